package syvilio;
import common.db.DBManipulation1;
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

public class SaleConSesBean{
	UsrPrmSesEJBBean usrPrmSesEJB = null;
	
	/**
	 * 订单审核
	 * @param hmpa
	 *            参数(订单号、节点、流程编号、操作用户等)
	 * @throws EJBException
	 */
	public void doAudit(HashMap hmpa) throws EJBException {
		String inStrContractNum = (String) hmpa.get("inStrContractNum");
		String strwhere = (String) hmpa.get("strwhere");
		String btacheseqno = (String) hmpa.get("btacheseqno");
		String flownum = (String) hmpa.get("flownum");
		String tenantID = hmpa.get("tenantID")==null?"DBA":hmpa.get("tenantID").toString().trim();
		String usr_id = (String) hmpa.get("usr_id");
		String usrnam = (String) hmpa.get("usrnam");
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();// 临时数组
		ArrayList al_Tmp2 = new ArrayList();// 临时数组2
		TradeflowregBean tradeflowregBean = new TradeflowregBean(); 
		java.util.Vector vector = null;
		java.util.Vector vector1 = null;
		HashMap ma = new HashMap();
		ma.put("userid", usr_id);
		ma.put("contractnum", inStrContractNum);
		ma.put("tenantID", tenantID);
		ma.put("modnum", "T0105");
		ma.put("financebillnum", "");
		
		String stfnum = ""; // 业务人员
		String appterm = ""; // 审批条件
		String boxflag = "" ; // 截点标识
		String strSql = ""; // 操作数据库时的SQL语句
		String strreturn = ""; // 返回流程流转结果
		hmpa.put("billNum", inStrContractNum);
		hmpa.put("mod_id", "T0105");
		hmpa.put("taskNum", "14195");
		try {
			dbManipulation = new DBManipulation1("usr");
			if (inStrContractNum == null)
				inStrContractNum = "";
			else
				inStrContractNum = inStrContractNum.trim();
			if (strwhere == null)
				strwhere = "";
			else
				strwhere = strwhere.trim();
			if (btacheseqno == null)
				btacheseqno = "";
			else
				btacheseqno = btacheseqno.trim();
			
			if ("".equals(btacheseqno)) {
				btacheseqno = "1";
			}
			
			if (containsQuote(inStrContractNum) || containsQuote(flownum)) {
				throw new EJBException("合同号或流程编号含有非法字符");
			}
			
			strSql = "select c_stfnum from DBA.tbt_salecontracth" 
					 + " where c_contractnum='"+inStrContractNum+"'";
			al_Tmp = dbManipulation.execSQL(strSql, 1);
			Iterator it = al_Tmp.iterator();
			if (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next();
				if (al_Tmp2.get(0) == null) {
					stfnum = "";
				} else {
					stfnum = al_Tmp2.get(0).toString().trim();
				}
			}
			List usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(""));
			if (!"".equals(stfnum)) {
				for (int i = 0; i < usrLst.size(); i += 4) {
					if (((String)usrLst.get(i)).equals(stfnum)) {
						stfnum = ((String) usrLst.get(i+2)).trim();
						break;
					}
				}
			}
			int i=Integer.valueOf(btacheseqno);
			
			// 节点为-100时只修改状态,不进行流转
			if(btacheseqno.equals("-100")){
				strSql = "update DBA.tbt_salecontracth set c_status='C' where c_contractnum='"
					+ inStrContractNum + "' and c_status not in ('5','8')";
			dbManipulation.execUpdate(strSql);
			}
			while(i>=0){
				vector = tradeflowregBean.getTradeappterm("contractflow",
						String.valueOf(i),flownum);
				vector1 = tradeflowregBean.getTradeboxflg("contractflow",
						String.valueOf(i),flownum);
				if (vector == null) {
					// 已是最后一级
					ArrayList arraylistN= new ArrayList();
					strSql = "update DBA.tbt_salecontracth set c_status='2' where c_contractnum='"
							+ inStrContractNum + "' and c_status not in ('5','8')";
					dbManipulation.execUpdate(strSql);
					
					//更新报价单状态
					updQuoteStat(inStrContractNum);
					//审批完成 向对应的操作员添加生成单证代办    
					arraylistN.addAll(getmsg(inStrContractNum));
					arraylistN.add(usr_id);
					hmpa.put("arraylistN", arraylistN);
					sendMsgForBill(hmpa);
					
					
					TradeDocumentsPlan tdp = new TradeDocumentsPlan();
					tdp.addPlanForRenWu("", inStrContractNum, "C");    //'C'出口方向
					sendEmailForTrade(ma);
					//生成订单
					insertOrUpdateOrder(inStrContractNum);					
					return;
				} else if (vector.size() == 1) {
					appterm = vector.get(0).toString().trim();
					boxflag = vector1.get(0).toString().trim().trim();
				
					appterm = appterm.replaceAll("v_contractnum", inStrContractNum);
					if ("".equals(appterm)) {
						strreturn = tradeflowregBean.doAddtradeflowmove("contractflow",
								inStrContractNum, String.valueOf(i), stfnum, flownum);
						if ("Y".equals(strreturn)) {
							// 流转成功
							strSql = "select c_status from tbt_salecontracth where c_contractnum='"
									+ inStrContractNum + "'";
							al_Tmp = dbManipulation.execSQL(strSql, 1);
							it = al_Tmp.iterator();
							String c_status = "";
		
							if (it.hasNext()) {
								al_Tmp2 = (ArrayList) it.next();
								if (al_Tmp2.get(0) == null) {
									c_status = "";
								} else {
									c_status = al_Tmp2.get(0).toString().trim();
								}
							}
							// 更新状态
							if (!"1".equals(c_status) && !"4".equals(c_status))	
							{
								strSql = "update DBA.tbt_salecontracth set c_status='A' where c_contractnum='"
										+ inStrContractNum + "' and c_status not in ('5','8')";
							} else {
								strSql = "update DBA.tbt_salecontracth set c_status='3' where c_contractnum='"
										+ inStrContractNum + "' and c_status not in ('5','8')";
							}
							dbManipulation.execUpdate(strSql);
							
							break;//流转下一级
						} else if ("N".equals(strreturn)) {
							// 流转失败   审批完成
							ArrayList arraylistN= new ArrayList();
							strSql = "update DBA.tbt_salecontracth set c_status='2' where c_contractnum='"
									+ inStrContractNum + "' and c_status not in ('5','8')";
							dbManipulation.execUpdate(strSql);
							
							//更新报价单状态
							updQuoteStat(inStrContractNum);
							//向对应的操作员添加生成单证代办    
							arraylistN.addAll(getmsg(inStrContractNum));
							arraylistN.add(usr_id);
							hmpa.put("arraylistN", arraylistN);
							sendMsgForBill(hmpa);

							TradeDocumentsPlan tdp = new TradeDocumentsPlan();
							tdp.addPlanForRenWu("", inStrContractNum, "C");   //'C'出口方向
							
							sendEmailForTrade(ma);
							//生成订单
							insertOrUpdateOrder(inStrContractNum);
							break;
					    	 
						} else {
							// 流转未处理
							System.out.println("出口合同提交审批操作出现异常现象！");
							return;
						} 
					} else {
					al_Tmp = dbManipulation.execSQL(appterm, 1);
					it = al_Tmp.iterator();
					// 如果当前录入有审批条件固定审批人
					if (it.hasNext()) {
						// 截点标识为3时记录驳回信息并退回审批人

						if ("3".equals(boxflag)) {
							// 更新状态
							SimpleDateFormat ff = new SimpleDateFormat(
									"yyyy-MM-dd");
							String time = ff.format(new Date());
							String strAppman = "";
							strSql = "select c_appman from tbt_tradeflowsetting "
									+ "where c_flowcode='contractflow' and c_tacheseqno='"
									+ String.valueOf(i) + "' and isnull(c_flownum,'')='"+flownum+"'";
							al_Tmp = dbManipulation.execSQL(strSql, 1);
							it = al_Tmp.iterator();
							if (it.hasNext()) {
								al_Tmp2 = (ArrayList) it.next();
								if (al_Tmp2.get(0) == null) {
									strAppman = "";
								} else {
									strAppman = al_Tmp2.get(0).toString()
											.trim();
								}
							} else {
								strAppman = "";
							}
							if (strAppman.indexOf(",") != -1) {
								String[] strAppmans = strAppman.split(",");
								strAppman = strAppmans[i];
							}
							tradeflowregBean.doAddTradeflowappinfo(
										"contractflow", inStrContractNum,
										String.valueOf(i), usr_id, "B", "",flownum);
							doBack(inStrContractNum, "", strAppman, flownum,
										"该合同不符合提交条件,不允许申请审批.");
	
								addbill(inStrContractNum, time, strAppman,
										"审批退回", "");
							
							return;
							}
						

						strreturn = tradeflowregBean.doAddtradeflowmove("contractflow",
								inStrContractNum, String.valueOf(i), stfnum, flownum);
						if ("Y".equals(strreturn)) {
							// 流转成功
							strSql = "select c_status from tbt_salecontracth where c_contractnum='"
									+ inStrContractNum + "'";
							al_Tmp = dbManipulation.execSQL(strSql, 1);
							it = al_Tmp.iterator();
							String c_status = "";

							if (it.hasNext()) {
								al_Tmp2 = (ArrayList) it.next();
								if (al_Tmp2.get(0) == null) {
									c_status = "";
								} else {
									c_status = al_Tmp2.get(0).toString().trim();
								}
							}
							// 更新状态
							if (!"1".equals(c_status) && !"4".equals(c_status))	
							{
								strSql = "update DBA.tbt_salecontracth set c_status='A' where c_contractnum='"
										+ inStrContractNum + "' and c_status not in ('5','8')";
							} else {
								strSql = "update DBA.tbt_salecontracth set c_status='3' where c_contractnum='"
										+ inStrContractNum + "' and c_status not in ('5','8')";
							}
							dbManipulation.execUpdate(strSql);
							return;
						} else if ("N".equals(strreturn)) {							
								// 流转失败    审批完成
								ArrayList arraylistN= new ArrayList();
								strSql = "update DBA.tbt_salecontracth set c_status='2' where c_contractnum='"
										+ inStrContractNum + "' and c_status not in ('5','8')";
								dbManipulation.execUpdate(strSql);
								
								//更新报价单状态
								updQuoteStat(inStrContractNum);
								//向对应的操作员添加生成单证代办    
								arraylistN.addAll(getmsg(inStrContractNum));
								arraylistN.add(usr_id);
								hmpa.put("arraylistN", arraylistN);
								sendMsgForBill(hmpa);
								TradeDocumentsPlan tdp = new TradeDocumentsPlan();
								tdp.addPlanForRenWu("", inStrContractNum, "C");  //'C'出口方向
								
								sendEmailForTrade(ma);
								//生成订单
								insertOrUpdateOrder(inStrContractNum);								
						    	  
								
								return;
						} else {
							// 流转未处理
							System.out.println("出口合同提交审批操作出现异常现象！");
							return;
							}

					} else {
						// 审批条件无查询结果
							if ("3".equals(boxflag)) {
								// 更新状态
								strreturn = tradeflowregBean.doAddtradeflowmove(
										"contractflow", inStrContractNum, String
												.valueOf(i), stfnum, flownum);
								if ("Y".equals(strreturn)) {
									// 流转成功
									strSql = "select c_status from tbt_salecontracth where c_contractnum='"
											+ inStrContractNum + "'";
									al_Tmp = dbManipulation.execSQL(strSql, 1);
									it = al_Tmp.iterator();
									String c_status = "";

									if (it.hasNext()) {
										al_Tmp2 = (ArrayList) it.next();
										if (al_Tmp2.get(0) == null) {
											c_status = "";
										} else {
											c_status = al_Tmp2.get(0)
													.toString().trim();
										}
									}
									// 更新状态
									if (!"1".equals(c_status) && !"4".equals(c_status))
									{
										strSql = "update DBA.tbt_salecontracth set c_status='A' where c_contractnum='"
												+ inStrContractNum + "' and c_status not in ('5','8')";
									} else {
										strSql = "update DBA.tbt_salecontracth set c_status='3' where c_contractnum='"
												+ inStrContractNum + "' and c_status not in ('5','8')";
									}
									dbManipulation.execUpdate(strSql);
									return;
								} else if ("N".equals(strreturn)) {
									
										// 流转失败    审批完成
										ArrayList arraylistN= new ArrayList();
										strSql = "update DBA.tbt_salecontracth set c_status='2' where c_contractnum='"
												+ inStrContractNum + "' and c_status not in ('5','8')";
										dbManipulation.execUpdate(strSql);
										
										//更新报价单状态
										updQuoteStat(inStrContractNum);
										//向对应的操作员添加生成单证代办    
										arraylistN.addAll(getmsg(inStrContractNum));
										arraylistN.add(usr_id);
										hmpa.put("arraylistN", arraylistN);
										sendMsgForBill(hmpa);
										TradeDocumentsPlan tdp = new TradeDocumentsPlan();
										tdp.addPlanForRenWu("", inStrContractNum, "C");   //'C'出口方向
										sendEmailForTrade(ma);
								    	  
											
											return;
								} else {
									// 流转未处理
									System.out.println("出口合同提交审批操作出现异常现象！");
									return;
									}
								}

							// 审批完成
							ArrayList arraylistN= new ArrayList();
							strSql = "update DBA.tbt_salecontracth set c_status='2' where c_contractnum='"
									+ inStrContractNum + "' and c_status not in ('5','8')";
							dbManipulation.execUpdate(strSql);
							
							//更新报价单状态
							updQuoteStat(inStrContractNum);
							//向对应的操作员添加生成单证代办    
							arraylistN.addAll(getmsg(inStrContractNum));
							arraylistN.add(usr_id);
							hmpa.put("arraylistN", arraylistN);
							sendMsgForBill(hmpa);
							TradeDocumentsPlan tdp = new TradeDocumentsPlan();
							tdp.addPlanForRenWu("", inStrContractNum, "C");   //'C'出口方向
							sendEmailForTrade(ma);
							//生成订单
							insertOrUpdateOrder(inStrContractNum);
							return;
							}
						}
			} else if(vector.size() == 2){
					appterm = vector.get(0).toString().trim().trim();
					boxflag = vector1.get(0).toString().trim().trim();
					appterm = appterm.replaceAll("v_contractnum", inStrContractNum);
					if ("".equals(appterm)) {
						strreturn = tradeflowregBean.doAddtradeflowmove("contractflow",
								inStrContractNum, String.valueOf(i), stfnum, flownum);
						if ("Y".equals(strreturn)) {
							// 流转成功
							strSql = "select c_status from tbt_salecontracth where c_contractnum='"
									+ inStrContractNum + "'";
							al_Tmp = dbManipulation.execSQL(strSql, 1);
							it = al_Tmp.iterator();
							String c_status = "";
		
							if (it.hasNext()) {
								al_Tmp2 = (ArrayList) it.next();
								if (al_Tmp2.get(0) == null) {
									c_status = "";
								} else {
									c_status = al_Tmp2.get(0).toString().trim();
								}
							}
							// 更新状态
							if (!"1".equals(c_status) && !"4".equals(c_status))	
							{
								strSql = "update DBA.tbt_salecontracth set c_status='A' where c_contractnum='"
										+ inStrContractNum + "' and c_status not in ('5','8')";
							} else {
								strSql = "update DBA.tbt_salecontracth set c_status='3' where c_contractnum='"
										+ inStrContractNum + "' and c_status not in ('5','8')";
							}
							dbManipulation.execUpdate(strSql);
							
							break;//流转下一级
						} else if ("N".equals(strreturn)) {
							i++;
							continue;//流转到下一级
						} else {
							// 流转未处理
							System.out.println("出口合同提交审批操作出现异常现象！");
							return;
						} 
					} else {
						if("null".equals(appterm))
						{
							i++;
							continue;
						}
					al_Tmp = dbManipulation.execSQL(appterm, 1);
					it = al_Tmp.iterator();
					// 如果当前录入有审批条件固定审批人
					if (it.hasNext()) {
						// 截点标识为3时记录驳回信息并退回审批人

						if ("3".equals(boxflag)) {
							String strAppman = "";
							strSql = "select c_appman from tbt_tradeflowsetting "
									+ "where c_flowcode='contractflow' and c_tacheseqno='"
									+ String.valueOf(i) + "' and isnull(c_flownum,'')='"+flownum+"'";
							al_Tmp = dbManipulation.execSQL(strSql, 1);
							it = al_Tmp.iterator();
							if (it.hasNext()) {
								al_Tmp2 = (ArrayList) it.next();
								if (al_Tmp2.get(0) == null) {
									strAppman = "";
								} else {
									strAppman = al_Tmp2.get(0).toString()
											.trim();
								}
							} else {
								strAppman = "";
							}
							if (strAppman.indexOf(",") != -1) {
								String[] strAppmans = strAppman.split(",");
								strAppman = strAppmans[i];
							}
							SimpleDateFormat ff = new SimpleDateFormat(
									"yyyy-MM-dd");
								String time = ff.format(new Date());
								tradeflowregBean.doAddTradeflowappinfo(
										"contractflow", inStrContractNum,
										String.valueOf(i), usr_id, "B", "",flownum);
								doBack(inStrContractNum, "", strAppman, flownum,
										"该合同不符合提交条件,不允许申请审批.");

								addbill(inStrContractNum, time, strAppman,
										"审批退回", "");
							
							return;
							} else {
						

						strreturn = tradeflowregBean.doAddtradeflowmove("contractflow",
								inStrContractNum, String.valueOf(i), stfnum, flownum);
						if ("Y".equals(strreturn)) {
							// 流转成功
							strSql = "select c_status from tbt_salecontracth where c_contractnum='"
									+ inStrContractNum + "'";
							al_Tmp = dbManipulation.execSQL(strSql, 1);
							it = al_Tmp.iterator();
							String c_status = "";

							if (it.hasNext()) {
								al_Tmp2 = (ArrayList) it.next();
								if (al_Tmp2.get(0) == null) {
									c_status = "";
								} else {
									c_status = al_Tmp2.get(0).toString().trim();
								}
							}
							// 更新状态
							if (!"1".equals(c_status) && !"4".equals(c_status))	
							{
								strSql = "update DBA.tbt_salecontracth set c_status='A' where c_contractnum='"
										+ inStrContractNum + "' and c_status not in ('5','8')";
							} else {
								strSql = "update DBA.tbt_salecontracth set c_status='3' where c_contractnum='"
										+ inStrContractNum + "' and c_status not in ('5','8')";
							}
							dbManipulation.execUpdate(strSql);
							return;
						} else if ("N".equals(strreturn)) {
							i++;
							continue;//流转到下一级
						} else {
							// 流转未处理
							System.out.println("出口合同提交审批操作出现异常现象！");
							return;
							}
						}

					} else {
						i++;
						continue;//流转到下一级
			               				}
				               }
					     } else {
					// 流转未处理
					System.out.println("出口合同提交审批操作出现异常现象！");
					return;
				}
		}
			
			
			

		} catch (Exception ex) {
			System.out.println("strSql=" + strSql);
			System.out.println("出现异常：syvilio doAudit():"
					+ ex.getMessage());
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * @param inStrContractNum
	 *  订单号
	 * @param strwhere
	 *  当前节点(车间)
	 * @throws EJBException
	 */
	public void doPass(String inStrContractNum, String strwhere,String btacheseqno,String actuserid,String appdec)throws EJBException{
		doPass(inStrContractNum, strwhere, btacheseqno, actuserid,"", appdec);
		
		
	}
	
	/**
	 * 订单提交审批完成操作。
	 * @param inStrContractNum
	 *  订单号
	 * @param strwhere
	 *  当前节点（车间）
	 * @throws EJBException
	 */ 
	public void doPass(String inStrContractNum, String strwhere,String btacheseqno,String actuserid,String flownum,String appdec)
			throws EJBException {
		// 将参数值放入HashMap
		HashMap hmpa = new HashMap();
		hmpa.put("inStrContractNum", inStrContractNum); // 订单号
		hmpa.put("strwhere",strwhere);//当前节点(车间)
		hmpa.put("btacheseqno",btacheseqno);//当前节点
		hmpa.put("actuserid",actuserid);//当前操作人
		hmpa.put("flownum",flownum);//流程编号
		hmpa.put("appdec",appdec);//审批意见
		doPass(hmpa);
	}
	
	private static boolean containsQuote(String value) {
		return value != null && value.indexOf('\'') != -1;
	}
	
}
