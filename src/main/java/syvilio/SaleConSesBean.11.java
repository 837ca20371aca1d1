package syvilio;
import common.db.DBManipulation1;
import common.utils.Utils;
import enterepknl.MsgSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;
import trade.baseinfo.TradeDocumentsPlan;
import trade.baseinfo.TradeflowregBean;
import trade.baseinfo.TradeflowsettingBean;
import trade.baseinfo.TradeflowsettingData;

/**
 * Approval logic for export sales contracts. usrPrmSesEJB and msgSesEJB start as null and must be
 * set before doPass runs, otherwise the NullPointerException ends up as an EJBException.
 */
public class SaleConSesBean {
	/**
	 * 用户权限session bean
	 */
	UsrPrmSesEJBBean usrPrmSesEJB = null;
	/**
	 * 消息处理session bean
	 */
	MsgSesEJBBean msgSesEJB = null;

	/**
	 * 将文本转为SQL字符串字面量内容（单引号加倍）
	 */
	private static String sqlText(String value) {
		// Doubles each single quote so the value can sit inside a '...' SQL literal, e.g. O'Neil
		// becomes O''Neil. Only for text placed between single quotes; a null value throws
		// NullPointerException.
		return value.replace("'", "''");
	}

	/**
	 * 出口合同审批通过
	 * 
	 * @param hmpa
	 *            HashMap 参数：inStrContractNum 合同号, strwhere 定位条件, btacheseqno 环节序号,
	 *            actuserid 实际审批人, flownum 流程号, appdec 审批内容, tenantID 租户
	 * @throws javax.ejb.EJBException
	 */
	@SuppressWarnings("unchecked")
	public void doPass(HashMap hmpa) throws javax.ejb.EJBException {
		String inStrContractNum = (String)hmpa.get("inStrContractNum");    //合同号
        String strwhere = (String)hmpa.get("strwhere");                    //定位条件
        String btacheseqno = (String)hmpa.get("btacheseqno");              //环节序号
        String actuserid = (String)hmpa.get("actuserid");                  //实际审批人
        String flownum = (String)hmpa.get("flownum");                      //流程号
        String appdec = (String)hmpa.get("appdec");                        //审批内容
        // A missing tenant falls back to "DBA". The tenant is only used in ma for
        // sendEmailForTrade.
        String tenantID = (hmpa.get("tenantID") == null ? "DBA" : hmpa.get("tenantID").toString().trim());
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		Vector vector = null;
		Vector vector1 = null;
		TradeflowregBean tradeflowregBean = new TradeflowregBean();
		HashMap ma = new HashMap();
		ma.put("userid", actuserid);
		ma.put("contractnum", inStrContractNum);
		ma.put("tenantID", tenantID);
		// ma carries fixed module T0105 and an empty finance bill number to sendEmailForTrade.
		ma.put("modnum", "T0105");
		ma.put("financebillnum", "");
		String stfnum = "";
		String stfnam = "";
		String appterm = "";
		String boxflag = "";
		String actusername = "";
		String dptcod = "";
		String strSql = "";
		String strreturn = "";
		//消息对象
		hmpa.put("billNum", inStrContractNum);
		// These keys are written into the caller's map, so they stay there after the call and are
		// read again when hmpa goes to sendMsgForBill.
		hmpa.put("mod_id", "T0105");
		hmpa.put("taskNum", "14195");
		try {
			// Opened inside try so finally always disconnects. If this constructor throws,
			// dbManipulation stays null and the empty catch in finally absorbs the resulting
			// NullPointerException.
			dbManipulation = new DBManipulation1("usr");
			if (inStrContractNum == null)
				inStrContractNum = "";
			else
				inStrContractNum = inStrContractNum.trim();
			if (btacheseqno == null)
				btacheseqno = "";
			else
				btacheseqno = btacheseqno.trim();
			// The step may arrive as "step*dept", e.g. "2*D01" gives step "2" and dptcod "D01".
			// Only the first '*' splits. A non-empty dptcod selects the department move in both
			// branches below.
			if (btacheseqno.indexOf("*") >= 0) {
				dptcod = btacheseqno.substring(btacheseqno.indexOf("*") + 1);
				btacheseqno = btacheseqno.substring(0, btacheseqno.indexOf("*"));
			}
			// An empty step is treated as step 1.
			if ("".equals(btacheseqno))
				btacheseqno = "1";
			if (dptcod == null)
				dptcod = "";
			else
				dptcod = dptcod.trim();
			if (actuserid == null)
				actuserid = "";
			else
				actuserid = actuserid.trim();
			flownum = Utils.nullToSpace(flownum);
			String userid = "";
			// The contract's c_stfnum is used as the submitter's user id, and that user receives
			// the result messages. With no row, userid stays "" and no staff lookup happens.
			strSql = "select c_stfnum from DBA.tbt_salecontracth where c_contractnum='" + sqlText(inStrContractNum) + "'";
			al_Tmp = dbManipulation.execSQL(strSql, 1);
			Iterator it = al_Tmp.iterator();
			if (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next();
				if (al_Tmp2.get(0) == null)
					userid = "";
				else
					userid = al_Tmp2.get(0).toString().trim();
			}
			//usrLst 每四项一组：usr_id, usr_name, stfnum, ...
			List usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(""));
			if (!"".equals(userid)) {
				for (int i = 0;  i < usrLst.size(); i += 4) {
					if (((String) usrLst.get(i)).equals(userid)) {
						stfnum = ((String) usrLst.get(i + 2)).trim(); 
						break;
					}
				}
			}
			if (!"".equals(stfnum)) { 
				// Name of the first user sharing that staff number, shown in the messages to other
				// approvers.
				for (int i = 0; i < usrLst.size(); i += 4) {
					if (((String) usrLst.get(i + 2)).equals(stfnum)) {
						stfnam = ((String) usrLst.get(i + 1)).trim(); 
						break;
					}
				}
			}
			if (!"".equals(actuserid)) {
				for (int i = 0; i < usrLst.size(); i += 4) {
					if (((String) usrLst.get(i)).equals(actuserid)) {
						actusername = ((String) usrLst.get(i + 1)).trim(); 
						break;
					}
				}
			}
			// Non-numeric step text throws NumberFormatException, which is rethrown as
			// EJBException. Leading zeros are dropped, e.g. "02" becomes 2 and is passed on as
			// "2". i stays the current step: the notifications below match settings rows against
			// it even after t moves on.
			int i = Integer.valueOf(btacheseqno);
			// The vector's size picks the branch. Size 1 means the step has no condition item.
			// Size 2 means a condition SQL at index 0 and a following step number at index 1. Null
			// means no setting, and the method returns with nothing changed; any other size only
			// prints and returns.
			vector = tradeflowregBean.getTradeappterm("contractflow", String.valueOf(i), flownum);
			if (vector == null) {
				System.out.println("异常现象：无审核设置！");
				return;
			}
			if (vector.size() == 1) {// 无审批项
				if ("".equals(dptcod)) {
					ArrayList arraylistN = new ArrayList();
					// '6' marks completion and '3' marks in approval. The not in ('5','8') guard
					// means contracts in those states are never overwritten by any path here.
					strSql = "update DBA.tbt_salecontracth set c_status='6' where c_contractnum='" + sqlText(inStrContractNum) + "' and c_status not in ('5','8')";
					dbManipulation.execUpdate(strSql);
					sendEmailForTrade(ma);
					updQuoteStat(inStrContractNum);
					msgSesEJB.msgSnd("", "L", "S", "System", userid, "您的" + "“" + inStrContractNum + "”" + "号合同已审批完成!审批内容为：" + appdec, "", "", "", "业务消息", "N");
					// arraylistN carries the getmsg results followed by the acting approver as the
					// last element. It reaches sendMsgForBill through hmpa.
					arraylistN.addAll(getmsg(inStrContractNum));
					arraylistN.add(actuserid);
					hmpa.put("arraylistN", arraylistN);
					sendMsgForBill(hmpa);
					TradeDocumentsPlan tdp = new TradeDocumentsPlan();
					tdp.addPlanForRenWu("", inStrContractNum, "C");
					//通知本环节其他审批人
					TradeflowsettingBean tb = tradeflowregBean.getTradeflowsetting("contractflow",flownum);
					Vector v = tb.getVector();
					if (v != null) {
						for (int j = 0; j < v.size(); j++) {
							TradeflowsettingData scdData = (TradeflowsettingData) v.get(j);
							String appman = scdData.getAppman();
							String tacheseqnoTem = scdData.getTacheseqno();
							if (tacheseqnoTem.equals(String.valueOf(i))) {
								if (appman.indexOf("*") >= 0) {
									appman = appman.substring(0, appman.indexOf("*"));
									if (appman.indexOf(",") > 0) {
										appman = appman.substring(0,appman.lastIndexOf(","));
									}
								}
								if (appman.equals(""))
									continue;
								// A single name with no comma gets no message.
								if (appman.indexOf(",") > 0) {
									String appmans[] = appman.split(",");
									for (int k = 0; k < appmans.length; k++) {
										appman = appmans[k];
										if (appman.equals(actuserid)) {
											continue;
										} else {
											msgSesEJB.msgSnd("", "L", "S", "System",appman, "" + stfnam + "的“" + inStrContractNum	+ "”号出口合同已由 " + actusername + " 审批!", "", "", "", "业务消息", "N");
										}
									}
								}
							}
						}
					}
					insertOrUpdateOrder(inStrContractNum);
					return;
				} else {
					// "Y" keeps the contract in approval (status '3'). "N" completes it (status
					// '6'). Any other reply only prints and returns, leaving the status as it was.
					strreturn = tradeflowregBean.doAddtradeflowmove("contractflow", inStrContractNum, btacheseqno + "*" + dptcod, stfnum,flownum);
					if ("Y".equals(strreturn)) {
						strSql = "update DBA.tbt_salecontracth set c_status='3' where c_contractnum='" + sqlText(inStrContractNum) + "' and c_status not in ('5','8')";
						dbManipulation.execUpdate(strSql); // 通过
						msgSesEJB.msgSnd("", "L", "S", "System", userid, actusername + " 已通过您的“" + inStrContractNum + "”号合同!审批内容为：" + 	appdec, "", "", "", "业务消息", "N");
						return;
					} else if ("N".equals(strreturn)) {
						ArrayList arraylistN = new ArrayList();
						strSql = "update DBA.tbt_salecontracth set c_status='6' where c_contractnum='" + sqlText(inStrContractNum) + "' and c_status not in ('5','8')";// 完成
						dbManipulation.execUpdate(strSql);
						updQuoteStat(inStrContractNum);
						msgSesEJB.msgSnd("", "L", "S", "System", userid, "您的" + "“" + inStrContractNum + "”" + "号合同已审批完成!审批内容为：" + appdec, "", "", "", "业务消息", "N");
						arraylistN.addAll(getmsg(inStrContractNum));
						arraylistN.add(actuserid);
						hmpa.put("arraylistN", arraylistN);
						sendMsgForBill(hmpa);
						
						TradeDocumentsPlan tdp = new TradeDocumentsPlan();
						tdp.addPlanForRenWu("", inStrContractNum, "C");
						sendEmailForTrade(ma);
						insertOrUpdateOrder(inStrContractNum);
						return;
					} else {
						System.out.println("异常现象！");
						return;
					}
				}
			} else if (vector.size() == 2) {// 审批项只有一个
				// A "Y" reply ends the call. "N", and also any other reply after printing, falls
				// through to the condition walk.
				if (!"".equals(dptcod)) {
					strreturn = tradeflowregBean.doAddtradeflowmove("contractflow", inStrContractNum,btacheseqno + "*" + dptcod, stfnum, flownum);
					if ("Y".equals(strreturn)) {
						strSql = "update DBA.tbt_salecontracth set c_status='3' where c_contractnum='" + sqlText(inStrContractNum) + "' and c_status not in ('5','8')";
						dbManipulation.execUpdate(strSql); // 通过
						msgSesEJB.msgSnd("", "L", "S", "System", userid, actusername + " 已通过您的“" + inStrContractNum + "”号合同!审批内容为：" + appdec, "", "", "", "业务消息", "N");
						return;
					} else if (!"N".equals(strreturn)) {// 异常现象
						System.out.println("异常现象！");
					}
				}
				appterm = vector.get(0).toString().trim().trim();
				appterm = appterm.replace("v_contractnum", sqlText(inStrContractNum));
				String stacheseqno = vector.get(1).toString().trim().trim();
				int t = Integer.valueOf(stacheseqno);
				// Walks forward from the configured following step. t grows on an "N" reply or
				// when a condition does not stop the walk. The loop ends only through a return.
				while (t >= 0) {
					vector = tradeflowregBean.getTradeappterm("contractflow", 	String.valueOf(t), flownum);
					vector1 = tradeflowregBean.getTradeboxflg("contractflow",String.valueOf(t), flownum);
					if (vector == null) {
						System.out.println("合同审批通过异常现象：无审核设置！");
						return;
					}
					if (vector.size() == 1) {
						appterm = vector.get(0).toString().trim();
						// The condition is SQL text from the flow setting. Every occurrence of
						// v_contractnum is replaced with the escaped contract number before it
						// runs.
						appterm = appterm.replace("v_contractnum", sqlText(inStrContractNum));
						boxflag = vector1.get(0).toString().trim();
						if ("".equals(appterm)) {// 完全无审批项
							strreturn = tradeflowregBean.doAddtradeflowmove("contractflow", inStrContractNum, String.valueOf(t), stfnum, flownum);
							if ("Y".equals(strreturn)) {
								strSql = "update DBA.tbt_salecontracth set c_status='3' where c_contractnum='" + sqlText(inStrContractNum) + "' and c_status not in ('5','8')";
								dbManipulation.execUpdate(strSql); // 通过
								msgSesEJB.msgSnd("", "L", "S", "System", userid,actusername	+ " 已通过您的“" + inStrContractNum + "”号合同!审批内容为："	+ appdec, "", "", "", "业务消息", "N");
								//通知本环节其他审批人
								TradeflowsettingBean tb = tradeflowregBean.getTradeflowsetting("contractflow",flownum);
								Vector v = tb.getVector();
								if (v != null) {
									for (int j = 0; j < v.size(); j++) {
										TradeflowsettingData scdData = (TradeflowsettingData) v.get(j);
										String appman = scdData.getAppman();
										String tacheseqnoTem = scdData.getTacheseqno();
										if (tacheseqnoTem.equals(String.valueOf(i))) {
											if (appman.indexOf("*") >= 0) {
												appman = appman.substring(0, appman.indexOf("*"));
												if (appman.indexOf(",") > 0) {
													appman = appman.substring(0,appman.lastIndexOf(","));
												}
											}
											if (appman.equals(""))
												continue;
											if (appman.indexOf(",") > 0) {
												String appmans[] = appman.split(",");
												for (int k = 0; k < appmans.length; k++) {
													appman = appmans[k];
													if (appman.equals(actuserid)) {
														continue;
													} else {
														msgSesEJB.msgSnd("","L","S","System",appman, ""	+ stfnam + "的“"	+ inStrContractNum+ "”号出口合同已由 "	+ actusername+ " 审批!", "", "", "","业务消息", "N");
													}
												}
											}
										}
									}
								}
								return;
							} else if ("N".equals(strreturn)) {
								t++;
							} else {
								System.out.println("合同审批通过异常现象！");
								return;
							}
						} else {
							// Any returned row means the condition matched. With boxflag "3" the
							// contract is sent back. Otherwise it moves to step t. With no row,
							// boxflag "3" still moves it to step t, and any other flag completes
							// the contract here. The size-2 branch instead goes on to the next
							// step.
							al_Tmp = dbManipulation.execSQL(appterm, 1);
							it = al_Tmp.iterator();
							if (it.hasNext()) {
								if ("3".equals(boxflag)) {// 满足审批项条件且标志为3时退回
									// The bill log date has the form yyyy-MM-dd in the default
									// time zone.
									SimpleDateFormat ff = new SimpleDateFormat(
											"yyyy-MM-dd");
									String time = ff.format(new Date());
									String strAppman = "";
									strSql = "select c_appman from tbt_tradeflowsetting where c_flowcode='contractflow' and c_tacheseqno='"
											+ String.valueOf(t)	+ "' and isnull(c_flownum,'')='"+ sqlText(flownum) + "'";
									al_Tmp = dbManipulation.execSQL(strSql, 1);
									for (Iterator iterator = al_Tmp.iterator(); iterator.hasNext();) {
										al_Tmp2 = (ArrayList) iterator.next();
										if (al_Tmp2.get(0) == null)
											strAppman = "";
										else
											strAppman = al_Tmp2.get(0).toString().trim();
										break;
									}
									// For a comma list, the send-back target is the entry at
									// position i. The list needs more than i entries, otherwise
									// ArrayIndexOutOfBoundsException ends the call.
									if (strAppman.indexOf(",") != -1) {
										String[] strAppmans = strAppman.split(",");
										strAppman = strAppmans[i];
									}
									// Records a "B" entry for step i before the send-back and the
									// bill log, so the flow history shows the return.
									tradeflowregBean.doAddTradeflowappinfo("contractflow",
											inStrContractNum, String.valueOf(i),strAppman, "B", "", flownum);
									doBack(inStrContractNum, "", strAppman,	flownum, "该合同不符合提交条件,不允许申请审批.");
									addbill(inStrContractNum, time, strAppman,"审批退回", "");
									return;
								} else {
									strreturn = tradeflowregBean.doAddtradeflowmove("contractflow", inStrContractNum, String.valueOf(t), stfnum, flownum);
									if ("Y".equals(strreturn)) {
										strSql = "update DBA.tbt_salecontracth set c_status='3' where c_contractnum='"+ sqlText(inStrContractNum) + "' and c_status not in ('5','8')";
										// 将出口合同状态设置为审批中
										dbManipulation.execUpdate(strSql);
										msgSesEJB.msgSnd("", "L", "S", "System", userid,actusername+ " 已通过您的“" + inStrContractNum + "”号合同!审批内容为："+ appdec, "", "", "", "业务消息", "N");
										TradeflowsettingBean tb = tradeflowregBean.getTradeflowsetting("contractflow",flownum);
										Vector v = tb.getVector();
										if (v != null) {
											for (int j = 0; j < v.size(); j++) {
												TradeflowsettingData scdData = (TradeflowsettingData) v.get(j);
												String appman = scdData.getAppman();
												String tacheseqnoTem = scdData.getTacheseqno();
												if (tacheseqnoTem.equals(String.valueOf(i))) {
													if (appman.indexOf("*") >= 0) {
														appman = appman.substring(0, appman.indexOf("*"));
														if (appman.indexOf(",") > 0) {
															appman = appman.substring(0,appman.lastIndexOf(","));
														}
													}
													if (appman.equals(""))
														continue;
													if (appman.indexOf(",") > 0) {
														String appmans[] = appman.split(",");
														for (int k = 0; k < appmans.length; k++) {
															appman = appmans[k];
															if (appman.equals(actuserid)) {
																continue;
															} else {
																msgSesEJB.msgSnd("","L","S","System",appman,""+ stfnam+ "的“"+ inStrContractNum + "”号出口合同已由 "+ actusername+ " 审批!","","","","业务消息","N");
															}
														}
													}
												}
											}
										}
										return;
									} else if ("N".equals(strreturn)) {
										t++;
									} else {
										System.out.println("合同审批通过异常现象！");
										return;
									}
								}
							} else if ("3".equals(boxflag)) {
								strreturn = tradeflowregBean.doAddtradeflowmove("contractflow", inStrContractNum, String.valueOf(t), stfnum, flownum);
								if ("Y".equals(strreturn)) {
									strSql = "update DBA.tbt_salecontracth set c_status='3' where c_contractnum='"+ sqlText(inStrContractNum) + "' and c_status not in ('5','8')";
									dbManipulation.execUpdate(strSql); // 通过
									msgSesEJB.msgSnd("", "L", "S", "System", userid,actusername+ " 已通过您的“" + inStrContractNum + "”号合同!审批内容为："+ appdec, "", "", "", "业务消息", "N");
									TradeflowsettingBean tb = tradeflowregBean.getTradeflowsetting("contractflow",flownum);
									Vector v = tb.getVector();
									if (v != null) {
										for (int j = 0; j < v.size(); j++) {
											TradeflowsettingData scdData = (TradeflowsettingData) v.get(j);
											String appman = scdData.getAppman();
											String tacheseqnoTem = scdData.getTacheseqno();
											if (tacheseqnoTem.equals(String.valueOf(i))) {
												if (appman.indexOf("*") >= 0) {
													appman = appman.substring(0, appman.indexOf("*"));
													if (appman.indexOf(",") > 0) {
														appman = appman.substring(0,appman.lastIndexOf(","));
													}
												}
												if (appman.equals(""))
													continue;
												if (appman.indexOf(",") > 0) {
													String appmans[] = appman.split(",");
													for (int k = 0; k < appmans.length; k++) {
														appman = appmans[k];
														if (appman.equals(actuserid)) {
															continue;
														} else {
															msgSesEJB.msgSnd("","L","S","System",appman,""+ stfnam+ "的“"+ inStrContractNum + "”号出口合同已由 "+ actusername+ " 审批!","","","","业务消息","N");
														}
													}
												}
											}
										}
									}
									return;
								} else if ("N".equals(strreturn)) {
									t++;
								} else {
									System.out.println("合同审批通过异常现象！");
									return;
								}
							} else {
								ArrayList arraylistN = new ArrayList();
								strSql = "update DBA.tbt_salecontracth set c_status='6' where c_contractnum='" + sqlText(inStrContractNum) + "' and c_status not in ('5','8')";// 完成
								dbManipulation.execUpdate(strSql);
								updQuoteStat(inStrContractNum);
								msgSesEJB.msgSnd("", "L", "S", "System", userid, "您的" + "“" + inStrContractNum + "”" + "号合同已审批完成!审批内容为：" + appdec, "", "", "", "业务消息", "N");
								arraylistN.addAll(getmsg(inStrContractNum));
								arraylistN.add(actuserid);
								hmpa.put("arraylistN", arraylistN);
								sendMsgForBill(hmpa);
								TradeDocumentsPlan tdp = new TradeDocumentsPlan();
								tdp.addPlanForRenWu("", inStrContractNum, "C");
								//通知本环节其他审批人
								TradeflowsettingBean tb = tradeflowregBean.getTradeflowsetting("contractflow",flownum);
								Vector v = tb.getVector();
								if (v != null) {
									for (int j = 0; j < v.size(); j++) {
										TradeflowsettingData scdData = (TradeflowsettingData) v.get(j);
										String appman = scdData.getAppman();
										String tacheseqnoTem = scdData.getTacheseqno();
										if (tacheseqnoTem.equals(String.valueOf(i))) {
											if (appman.indexOf("*") >= 0) {
												appman = appman.substring(0, appman.indexOf("*"));
												if (appman.indexOf(",") > 0) {
													appman = appman.substring(0,appman.lastIndexOf(","));
												}
											}
											if (appman.equals(""))
												continue;
											if (appman.indexOf(",") > 0) {
												String appmans[] = appman.split(",");
												for (int k = 0; k < appmans.length; k++) {
													appman = appmans[k];
													if (appman.equals(actuserid)) {
														continue;
													} else {
														msgSesEJB.msgSnd("", "L", "S", "System",appman, "" + stfnam + "的“" + inStrContractNum	+ "”号出口合同已由 " + actusername + " 审批!", "", "", "", "业务消息", "N");
													}
												}
											}
										}
									}
								}
								sendEmailForTrade(ma);
								insertOrUpdateOrder(inStrContractNum);
								return;
							}
						}
					} else if (vector.size() == 2) {
						appterm = vector.get(0).toString().trim().trim();
						appterm = appterm.replace("v_contractnum",	sqlText(inStrContractNum));
						boxflag = vector1.get(0).toString().trim().trim();
						if ("".equals(appterm)) {// 完全无审批项
							strreturn = tradeflowregBean.doAddtradeflowmove("contractflow", 	inStrContractNum, String.valueOf(t), stfnum, flownum);
							if ("Y".equals(strreturn)) {
								strSql = "update DBA.tbt_salecontracth set c_status='3' where c_contractnum='" + sqlText(inStrContractNum) + "' and c_status not in ('5','8')";
								dbManipulation.execUpdate(strSql); // 通过
								msgSesEJB.msgSnd("", "L", "S", "System", userid, actusername + " 已通过您的“" + inStrContractNum + "”号合同!审批内容为：" + 	appdec, "", "", "", "业务消息", "N");
								//通知本环节其他审批人
								TradeflowsettingBean tb = tradeflowregBean.getTradeflowsetting("contractflow",flownum);
								Vector v = tb.getVector();
								if (v != null) {
									for (int j = 0; j < v.size(); j++) {
										TradeflowsettingData scdData = (TradeflowsettingData) v.get(j);
										String appman = scdData.getAppman();
										String tacheseqnoTem = scdData.getTacheseqno();
										if (tacheseqnoTem.equals(String.valueOf(i))) {
											if (appman.indexOf("*") >= 0) {
												appman = appman.substring(0, appman.indexOf("*"));
												if (appman.indexOf(",") > 0) {
													appman = appman.substring(0,appman.lastIndexOf(","));
												}
											}
											if (appman.equals(""))
												continue;
											if (appman.indexOf(",") > 0) {
												String appmans[] = appman.split(",");
												for (int k = 0; k < appmans.length; k++) {
													appman = appmans[k];
													if (appman.equals(actuserid)) {
														continue;
													} else {
														msgSesEJB.msgSnd("","L","S","System",appman, ""	+ stfnam + "的“"	+ inStrContractNum+ "”号出口合同已由 "	+ actusername+ " 审批!", "", "", "","业务消息", "N");
													}
												}
											}
										}
									}
								}
								return;
							} else if ("N".equals(strreturn)) {
								t++;
							} else {
								System.out.println("合同审批通过异常现象！");
								return;
							}
						} else if ("null".equals(appterm))// 无审批项
						{
							t++;
						} else {
							al_Tmp = dbManipulation.execSQL(appterm, 1);
							it = al_Tmp.iterator();
							if (it.hasNext()) {
								if ("3".equals(boxflag)) {// 满足审批项条件且标志为3时退回
									String strAppman = "";
									strSql = "select c_appman from tbt_tradeflowsetting where c_flowcode='contractflow' and c_tacheseqno='"
											+ String.valueOf(t)	+ "' and isnull(c_flownum,'')='"+ sqlText(flownum) + "'";
									al_Tmp = dbManipulation.execSQL(strSql, 1);
									for (Iterator iterator = al_Tmp.iterator(); iterator.hasNext();) {
										al_Tmp2 = (ArrayList) iterator.next();
										if (al_Tmp2.get(0) == null)
											strAppman = "";
										else
											strAppman = al_Tmp2.get(0).toString().trim();
										break;
									}
									if (strAppman.indexOf(",") != -1) {
										String[] strAppmans = strAppman.split(",");
										strAppman = strAppmans[i];
									}
									SimpleDateFormat ff = new SimpleDateFormat(
											"yyyy-MM-dd");
									String time = ff.format(new Date());
									tradeflowregBean.doAddTradeflowappinfo("contractflow",
											inStrContractNum, String.valueOf(i),strAppman, "B", "", flownum);
									doBack(inStrContractNum, "", strAppman,	flownum, "该合同不符合提交条件,不允许申请审批.");
									addbill(inStrContractNum, time, strAppman,"审批退回", "");
									return;
								} else {
									strreturn = tradeflowregBean.doAddtradeflowmove("contractflow", inStrContractNum, String.valueOf(t), stfnum, flownum);
									if ("Y".equals(strreturn)) {
										strSql = "update DBA.tbt_salecontracth set c_status='3' where c_contractnum='"	+ sqlText(inStrContractNum) + "' and c_status not in ('5','8')";
										// 将出口合同状态设为审批中
										dbManipulation.execUpdate(strSql);
										msgSesEJB.msgSnd("", "L", "S", "System", userid, actusername + " 已通过您的“" + inStrContractNum + "”号合同!审批内容为：" + appdec, "","", "", "业务消息", "N");
										TradeflowsettingBean tb = tradeflowregBean.getTradeflowsetting("contractflow",flownum);
										Vector v = tb.getVector();
										if (v != null) {
											for (int j = 0; j < v.size(); j++) {
												TradeflowsettingData scdData = (TradeflowsettingData) v.get(j);
												String appman = scdData.getAppman();
												String tacheseqnoTem = scdData.getTacheseqno();
												if (tacheseqnoTem.equals(String.valueOf(i))) {
													if (appman.indexOf("*") >= 0) {
														appman = appman.substring(0, appman.indexOf("*"));
														if (appman.indexOf(",") > 0) {
															appman = appman.substring(0,appman.lastIndexOf(","));
														}
													}
													if (appman.equals(""))
														continue;
													if (appman.indexOf(",") > 0) {
														String appmans[] = appman.split(",");
														for (int k = 0; k < appmans.length; k++) {
															appman = appmans[k];
															if (appman.equals(actuserid)) {
																continue;
															} else {
																msgSesEJB.msgSnd("","L","S","System",appman,""+ stfnam+ "的“"+ inStrContractNum+ "”号出口合同已由 "+ actusername+ " 审批!","","","","业务消息","N");
															}
														}
													}
												}
											}
										}
										return;
									} else if ("N".equals(strreturn)) {
										t++;
									} else {
										System.out.println("合同审批通过异常现象！");
										return;
									}
								}
							} else {
								t++;
							}
						}
					} else {
						System.out.println("合同审批通过异常现象！");
						return;
					}
				}
			} else {
				System.out.println("异常现象！");
				return;
			}

		} catch (Exception ex) {
			System.out.println("出现异常：syvilio doPass():" + ex.getMessage());
			throw new javax.ejb.EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
	}
	
}
