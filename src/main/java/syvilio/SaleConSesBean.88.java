package syvilio;
import common.db.DBConnectionManager;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import enterepusr.EntUsrSesBean;

import gesman.GesManSesBean;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.ejb.EJBException;

public class SaleConSesBean {

	static Logger log = new Logger();

	DBConnectionManager manager = DBConnectionManager.getInstance();

	OptSesEJBBean optSesEJB = null;

	UsrPrmSesEJBBean usrPrmSesEJB = null;

	EntUsrSesBean entUsrSes = null;

	GesManSesBean gesManSes = null;

	String strCommonIP = "";

	String strCommonUser = "";

	String strCommondbURL = "";

	public String getOneSaleImg(String contractnum, String goonum) {
		DBManipulation1 DBManipulation1 = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String salimg = "";
		try {
			DBManipulation1 = new DBManipulation1("usr");
			// quotes are doubled so the values cannot break out of the SQL literals
			String safeGoonum = goonum == null ? null : goonum.replace("'", "''");
			String safeContractnum = contractnum == null ? null : contractnum.replace("'", "''");
			String strSql = "";
			strSql = "select c_pic from tbt_salecontractd where c_goonum = '" + safeGoonum + "' and c_contractnum = '"
					+ safeContractnum + "'";
			al_Tmp = DBManipulation1.execSQL(strSql, 1);
			if (al_Tmp.size() > 0) {
				al_Tmp2 = (ArrayList) al_Tmp.get(0);
				if (al_Tmp2.get(0) != null)
					salimg = al_Tmp2.get(0).toString();
			}
			return salimg.trim();
		} catch (Exception onfex) {
			log.writeLog("ERROR", "", "", "SaleConSesBean", "getOneSaleImg", onfex.getMessage());
			String error = codsetf.ExceptionHandle.exceptionHandle(3, onfex.getMessage());
			log.writeLog("ERROR", "", "", "SaleConSesBean", "getOneSaleImg", onfex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				DBManipulation1.disConnect();
			} catch (Exception e) {
			}
		}
	}

	public Map getOneListMissCon(String tenantID, HashMap perMission) {

		HashSet gesmanName = new HashSet();
		Connection connUsr = null;
		String dptcod = "";
		String stfnumS = "''";
		List usrLst1 = null;
		String strSql = "";
		String colidOrder = "";
		String strWhere = "";
		String stf_nam = (String)perMission.get("stf_nam");
		int count = 0;
		String colnum = "";
		Vector vct = new Vector();
		HashMap hm = new HashMap();
		String[] colnum_sql = null;
		try {
			GesManSesBean gesManSes = null;
			gesManSes = new GesManSesBean();
			gesManSes.setService(strCommondbURL, strCommonIP,
					strCommonUser);

			String flag = (perMission.get("flag") == null
					|| "".equals(perMission.get("flag").toString().trim())) ? "N" : perMission.get("flag").toString()
							.trim();

			String isDsp = perMission.get("isDsp") == null ? "" : perMission.get("isDsp").toString().trim();

			String dptadminfalg = perMission.get("dptadminfalg") == null
					|| "".equals(perMission.get("dptadminfalg").toString().trim()) ? "T" : perMission.get("dptadminfalg")
					.toString().trim();

			ArrayList alDptcod = (ArrayList) perMission.get("alDptcod");

			String isDspdpt = perMission.get("isDspdpt") == null ? "" : perMission.get("isDspdpt").toString().trim();

			String usr_id = perMission.get("usr_id") == null ? "" : perMission.get("usr_id").toString().trim();

			String stfnum = perMission.get("stfnum") == null ? "" : perMission.get("stfnum").toString().trim();

			colnum_sql = perMission.get("colnum_sql") == null ? null : (String[]) perMission.get("colnum_sql");

			String strWhereW = perMission.get("strwhere") == null ? "" : perMission.get("strwhere").toString().trim();

			int pageCount = perMission.get("pageCount") == null ? 1 : Integer.parseInt(perMission.get("pageCount")
					.toString());

			int pageIndex = perMission.get("pageIndex") == null ? 1 : Integer.parseInt(perMission.get("pageIndex")
					.toString());

			String strTmp = "";

			String colid = perMission.get("colid") == null ? "" : perMission.get("colid").toString().trim();

			String strorder = perMission.get("strorder") == null ? "" : perMission.get("strorder").toString().trim();

			String language = optSesEJB.getOptUsrSet(tenantID, usr_id, "LANGUAGEFLG");
			language = Utils.nullToDefault(language, "zh-cn");

			ArrayList al_Tmp3 = null;
			String isolate = optSesEJB.getOptVal(tenantID, "GESTRKORDBYSALEFLG");

			usrLst1 = new ArrayList(usrPrmSesEJB.getUsrLstActive(tenantID));
			Vector vectorDptcod = null;
			vectorDptcod = (Vector) entUsrSes.getDptNumAndNamViaStfNum("", stfnum);
			if (vectorDptcod != null && vectorDptcod.size() > 0)
				dptcod = (String) vectorDptcod.get(0);
			dptcod = Utils.nullToDefault(dptcod, "");
			int judgeSealNumber = judgeSealNumber(tenantID);
			String sqlBySealNumber = "";
			if (judgeSealNumber > 0) {
				// lets the followman condition also match the staff number inside a semicolon-separated list
				sqlBySealNumber = stfnum + "' or " + "sh.c_followman like '%;" + stfnum + ";%' or "
						+ "sh.c_followman like '" + stfnum + ";%' or " + "sh.c_followman like '%;" + stfnum;
			} else {
				sqlBySealNumber = stfnum;
			}
			if ((colnum_sql != null) || (colnum_sql.length > 0)) {
				if (colnum_sql != null) {
					for (int i = 0; i < colnum_sql.length; i++) {
						if ("sh.c_compnum".equals(colnum_sql[i]))
							colnum += "(select tb.c_compnam from tbt_exportincinfo as tb where tb.c_compnum=sh.c_compnum)as c_compnam,";
						else
							colnum += colnum_sql[i] + ",";
					}
				}
			}
			strSql = "select distinct " + colnum + "sh.c_ex8,sh.c_contractnum,sh.c_subdate from tbt_salecontracth as sh where 1=1 ";

			if ("".equals(colid))
				colid = " sh.c_subdate desc,sh.c_contractnum";
			else if ("c_compnum".equals(colid))
				colid = " c_compnam ";
			else
				colid = " sh." + colid;

			if (strorder == null || "".equals(strorder))
				strorder = " asc";
			else if (strorder.equals("des") || strorder.equals("dsc"))
				strorder = " desc";
			else
				strorder = " asc";

			colidOrder = " order by " + colid + strorder;
			if ("Y".equals(flag) || "T".equals(isDsp)) {
				strWhere = "";
			} else {
				if ("T".equals(dptadminfalg)) {// 是1级部门负责人
					if ("".equals(isDspdpt)) {// 不显示本部门的合同
						if ("Y".equals(isolate)) {// 按gesnum
							String strJosn1 = "[{\"usrid\":\"" + usr_id + "\"}]";
							HashSet gesmanNameA = gesManSes.getUsrAloneGesById("", strJosn1);
							String aloneGes = "";
							if (!gesmanNameA.isEmpty()) {
								Iterator itA = gesmanNameA.iterator();
								while (itA.hasNext()) {
									String gesnumA = itA.next().toString().trim();
									aloneGes = aloneGes + "'" + gesnumA + "',";
								}
								if (aloneGes.length() > 0)
									aloneGes = aloneGes.substring(0, aloneGes.length() - 1);
							}
							if (!"".equals(aloneGes.trim()))
								aloneGes = " or sh.c_gesnum in (" + aloneGes + ")";

							strWhere = " and ((sh.c_stfnum='" + usr_id + "' or sh.c_followman='" + sqlBySealNumber
									+ "' " + aloneGes + ") or c_stfnam = '" + stf_nam + "')";

						} else if ("N".equals(isolate)) {
							String strJosn = "[{\"usrid\":\"" + usr_id + "\"}]";
							gesmanName = gesManSes.getGesnumByUsrid("", strJosn);
							String strIn = "";
							if (!gesmanName.isEmpty()) {
								Iterator it = gesmanName.iterator();
								while (it.hasNext()) {
									String gesnum = it.next().toString().trim();
									strIn = strIn + "'" + gesnum + "',";
								}
								if (strIn.length() > 0)
									strIn = strIn.substring(0, strIn.length() - 1);
							}
							if (!"".equals(strIn.trim()))
								strIn = " or sh.c_gesnum in (" + strIn + ")";

							strWhere = " and ((sh.c_stfnum='" + usr_id + "' or sh.c_followman='" + sqlBySealNumber
									+ "' " + strIn + ") or c_stfnam = '" + stf_nam + "')";
						}
					} else if ("T".equals(isDspdpt)) {// 显示本部门的合同
						if ("Y".equals(isolate)) {// 按gesnum
							String strJosn1 = "[{\"usrid\":\"" + usr_id + "\"}]";
							HashSet gesmanNameA = gesManSes.getUsrAloneGesById("", strJosn1);
							String aloneGes = "";
							if (!gesmanNameA.isEmpty()) {
								Iterator itA = gesmanNameA.iterator();
								while (itA.hasNext()) {
									String gesnumA = itA.next().toString().trim();
									aloneGes = aloneGes + "'" + gesnumA + "',";
								}
								if (aloneGes.length() > 0)
									aloneGes = aloneGes.substring(0, aloneGes.length() - 1);
							}
							if (!"".equals(aloneGes.trim()))
								aloneGes = " or sh.c_gesnum in (" + aloneGes + ")";

							if (!dptcod.equals(""))
								if (!entUsrSes.getStfcode(dptcod, usrLst1).trim().equals(""))
									stfnumS = stfnumS + "," + entUsrSes.getStfcode(dptcod, usrLst1);

							strWhere = " and ((sh.c_stfnum in (" + stfnumS + ") or sh.c_followman='"
									+ sqlBySealNumber + "' " + aloneGes + ") or c_stfnam = '" + stf_nam + "')";
						} else if ("N".equals(isolate)) {
							String strJosn = "[{\"usrid\":\"" + usr_id + "\"}]";
							gesmanName = gesManSes.getGesnumByUsrid("", strJosn);
							String strIn = "";
							if (!gesmanName.isEmpty()) {
								Iterator it = gesmanName.iterator();
								while (it.hasNext()) {
									String gesnum = it.next().toString().trim();
									strIn = strIn + "'" + gesnum + "',";
								}
								if (strIn.length() > 0)
									strIn = strIn.substring(0, strIn.length() - 1);
							}
							if (!"".equals(strIn.trim()))
								strIn = " or sh.c_gesnum in (" + strIn + ")";

							dptcod = Utils.nullToDefault(dptcod, "");
							if (!dptcod.equals(""))
								if (!entUsrSes.getStfcode(dptcod, usrLst1).trim().equals(""))
									stfnumS = stfnumS + "," + entUsrSes.getStfcode(dptcod, usrLst1);
							strWhere += " and ((sh.c_stfnum in (" + stfnumS + ") or sh.c_followman='"
									+ sqlBySealNumber + "' " + strIn + ") or c_stfnam = '" + stf_nam + "')";
						}
					}
				} else if ("M".equals(dptadminfalg)) {// 是2级部门负责人
					if (alDptcod.size() == 0 && !"T".equals(isDspdpt)) {
						if ("Y".equals(isolate)) {
							String strJosn1 = "[{\"usrid\":\"" + usr_id + "\"}]";
							HashSet gesmanNameA = gesManSes.getUsrAloneGesById("", strJosn1);
							String aloneGes = "";
							if (!gesmanNameA.isEmpty()) {
								Iterator itA = gesmanNameA.iterator();
								while (itA.hasNext()) {
									String gesnumA = itA.next().toString().trim();
									aloneGes = aloneGes + "'" + gesnumA + "',";
								}
								if (aloneGes.length() > 0)
									aloneGes = aloneGes.substring(0, aloneGes.length() - 1);
							}
							if (!"".equals(aloneGes.trim()))
								aloneGes = " or sh.c_gesnum in (" + aloneGes + ")";
							strWhere += " and ((sh.c_stfnum='" + usr_id + "' or sh.c_followman='" + sqlBySealNumber
									+ "' " + aloneGes + ") or c_stfnam = '" + stf_nam + "')";
						} else if ("N".equals(isolate)) {
							String strJosn = "[{\"usrid\":\"" + usr_id + "\"}]";
							gesmanName = gesManSes.getGesnumByUsrid("", strJosn);
							String strIn = "";
							if (!gesmanName.isEmpty()) {
								Iterator it = gesmanName.iterator();
								while (it.hasNext()) {
									String gesnum = it.next().toString().trim();
									strIn = strIn + "'" + gesnum + "',";
								}
								if (strIn.length() > 0)
									strIn = strIn.substring(0, strIn.length() - 1);
							}
							if (!"".equals(strIn.trim()))
								strIn = " or sh.c_gesnum in (" + strIn + ")";
							strWhere += " and ((sh.c_stfnum='" + usr_id + "' or sh.c_followman='" + sqlBySealNumber
									+ "' " + strIn + ") or c_stfnam = '" + stf_nam + "')";
						}
					} else if (alDptcod.size() > 0) {
						if ("Y".equals(isolate)) {
							String strJosn1 = "[{\"usrid\":\"" + usr_id + "\"}]";
							HashSet gesmanNameA = gesManSes.getUsrAloneGesById("", strJosn1);
							String aloneGes = "";
							if (!gesmanNameA.isEmpty()) {
								Iterator itA = gesmanNameA.iterator();
								while (itA.hasNext()) {
									String gesnumA = itA.next().toString().trim();
									aloneGes = aloneGes + "'" + gesnumA + "',";
								}
								if (aloneGes.length() > 0)
									aloneGes = aloneGes.substring(0, aloneGes.length() - 1);
							}
							if (!"".equals(aloneGes.trim()))
								aloneGes = " or sh.c_gesnum in (" + aloneGes + ")";

							boolean conDpt = false;
							for (int i = 0; i < alDptcod.size(); i++) {
								String pdCode = ((ArrayList) alDptcod.get(i)).get(0).toString().trim();
								String strStfnumTemp = entUsrSes.getStfcode(pdCode, usrLst1);
								if (strStfnumTemp != null && !strStfnumTemp.equals(""))
									stfnumS = stfnumS + "," + strStfnumTemp;
								int nI = stfnumS.indexOf(usr_id);
								if (nI == -1) {// 接受部门中没有该员工
									stfnumS = stfnumS + "," + "'" + usr_id + "'";
									conDpt = true;
								}
							}
							if ("T".equals(isDspdpt) && conDpt) {
								dptcod = Utils.nullToDefault(dptcod, "");
								if (!dptcod.equals(""))
									if (!entUsrSes.getStfcode(dptcod, usrLst1).trim().equals(""))
										stfnumS = stfnumS + "," + entUsrSes.getStfcode(dptcod, usrLst1);
							}

							strWhere += " and ((sh.c_stfnum in (" + stfnumS + ") or sh.c_followman='"
									+ sqlBySealNumber + "'  " + aloneGes + ") or c_stfnam = '" + stf_nam + "')";
						}

						if ("N".equals(isolate)) {
							boolean conDpt = true;
							for (int i = 0; i < alDptcod.size(); i++) {
								String pdCode = ((ArrayList) alDptcod.get(i)).get(0).toString().trim();
								String strStfnumTemp = entUsrSes.getStfcode(pdCode, usrLst1);
								if (strStfnumTemp != null && !strStfnumTemp.equals("")) {
									if (usr_id.equals(strStfnumTemp))
										conDpt = false;
								}
							}

							String strJosn = "[{\"usrid\":\"" + usr_id + "\"}]";
							gesmanName = gesManSes.getGesnumByUsrid("", strJosn);
							String strIn = "";
							if (!gesmanName.isEmpty()) {
								Iterator it = gesmanName.iterator();
								while (it.hasNext()) {
									String gesnum = it.next().toString().trim();
									strIn = strIn + "'" + gesnum + "',";
								}
								if (strIn.length() > 0)
									strIn = strIn.substring(0, strIn.length() - 1);
							}
							if (!"".equals(strIn.trim()))
								strIn = " or sh.c_gesnum in (" + strIn + ")";

							if ("T".equals(isDspdpt) && conDpt) {
								dptcod = Utils.nullToDefault(dptcod, "");
								if (!dptcod.equals(""))
									if (!entUsrSes.getStfcode(dptcod, usrLst1).trim().equals(""))
										stfnumS = stfnumS + "," + entUsrSes.getStfcode(dptcod, usrLst1);
								strWhere += " and ((sh.c_stfnum in (" + stfnumS + ") or sh.c_followman='"
										+ sqlBySealNumber + "' " + strIn + ") or c_stfnam = '" + stf_nam + "')";
							} else {
								strWhere += " and ((sh.c_stfnum='" + usr_id + "' or sh.c_followman='"
										+ sqlBySealNumber + "' " + strIn + ") or c_stfnam = '" + stf_nam + "')";
							}
						}
					} else if ("T".equals(isDspdpt)) {
						if ("Y".equals(isolate)) {
							String strJosn1 = "[{\"usrid\":\"" + usr_id + "\"}]";
							HashSet gesmanNameA = gesManSes.getUsrAloneGesById("", strJosn1);
							String aloneGes = "";
							if (!gesmanNameA.isEmpty()) {
								Iterator itA = gesmanNameA.iterator();
								while (itA.hasNext()) {
									String gesnumA = itA.next().toString().trim();
									aloneGes = aloneGes + "'" + gesnumA + "',";
								}
								if (aloneGes.length() > 0)
									aloneGes = aloneGes.substring(0, aloneGes.length() - 1);
							}
							if (!"".equals(aloneGes.trim()))
								aloneGes = " or sh.c_gesnum in (" + aloneGes + ")";

							if (!dptcod.equals(""))
								if (!entUsrSes.getStfcode(dptcod, usrLst1).trim().equals(""))
									stfnumS = stfnumS + "," + entUsrSes.getStfcode(dptcod, usrLst1);

							strWhere += " and ((sh.c_stfnum in (" + stfnumS + ") or sh.c_followman='"
									+ sqlBySealNumber + "' " + aloneGes + ") or c_stfnam = '" + stf_nam + "')";
						} else if ("N".equals(isolate)) {
							String strJosn = "[{\"usrid\":\"" + usr_id + "\"}]";
							gesmanName = gesManSes.getGesnumByUsrid("", strJosn);
							String strIn = "";
							if (!gesmanName.isEmpty()) {
								Iterator it = gesmanName.iterator();
								while (it.hasNext()) {
									String gesnum = it.next().toString().trim();
									strIn = strIn + "'" + gesnum + "',";
								}
								if (strIn.length() > 0)
									strIn = strIn.substring(0, strIn.length() - 1);
							}
							if (!"".equals(strIn.trim()))
								strIn = " or sh.c_gesnum in (" + strIn + ")";

							if (!dptcod.equals(""))
								if (!entUsrSes.getStfcode(dptcod, usrLst1).trim().equals(""))
									stfnumS = stfnumS + "," + entUsrSes.getStfcode(dptcod, usrLst1);

							strWhere += " and ((sh.c_stfnum in (" + stfnumS + ") or sh.c_followman='"
									+ sqlBySealNumber + "' " + strIn + ") or c_stfnam = '" + stf_nam + "')";
						}
					}
				}
			}
			strSql += strWhere + " " + strWhereW + colidOrder;
			connUsr = manager.getConnection("usr", tenantID);

			Statement st = connUsr.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
			ResultSet rs = st.executeQuery(strSql);
			if (pageIndex > 1 && pageCount > 0) {
				rs.absolute(pageCount * (pageIndex - 1));
			}
			while (rs.next()) {
				strTmp = "";
				if (count >= pageCount)
					break;
				else {
					al_Tmp3 = new ArrayList();

					al_Tmp3.add(rs.getString(colnum_sql.length + 2));

					for (int i = 0; i < colnum_sql.length; i++) {
						strTmp = rs.getString(i + 1);
						if (colnum_sql[i].trim().equals("sh.c_status")) {
							if (language.equals("zh-cn")) {
								if ("A".equals(strTmp))
									strTmp = "3";
								else if ("B".equals(strTmp))
									strTmp = "4";
								else if ("C".equals(strTmp))
									strTmp = "9";
								switch (Integer.parseInt(strTmp)) {
								case 0:
									strTmp = "\u4f5c\u5e9f";
									break;
								case 1: // 录入
									strTmp = "\u5f55\u5165";
									break;
								case 2: // 确认
									strTmp = "\u786e\u8ba4";
									break;
								case 3: // 待审批
									strTmp = "\u5f85\u5ba1\u6279";
									break;
								case 4: // 审批退回
									strTmp = "\u5ba1\u6279\u9000\u56de";
									break;
								case 5: // 出运完成
									strTmp = "\u51fa\u8fd0\u5b8c\u6210";
									break;
								case 6: // 审批通过
									strTmp = "\u5ba1\u6279\u901a\u8fc7";
									break;
								case 7: // 未执行
									strTmp = "\u672a\u6267\u884c";
									break;
								case 8: // 部分出运
									strTmp = "\u90e8\u5206\u51fa\u8fd0";
									break;
								case 9: // 修改中
									strTmp = "\u4fee\u6539\u4e2d";
									break;
								default:
									strTmp = "\u5f55\u5165";
									break;
								}
							} else {
								if ("A".equals(strTmp))
									strTmp = "3";
								else if ("B".equals(strTmp))
									strTmp = "4";
								else if ("C".equals(strTmp))
									strTmp = "9";
								switch (Integer.parseInt(strTmp)) {
								case 0:
									strTmp = "Abolish";
									break;
								case 1: // 录入
									strTmp = "Entering";
									break;
								case 2: // 确认
									strTmp = "Confirm";
									break;
								case 3: // 待审批
									strTmp = "Application";
									break;
								case 4: // 审批退回
									strTmp = "Reject";
									break;
								case 5: // 出运完成
									strTmp = "Shipped complete";
									break;
								case 6: // 审批通过
									strTmp = "Approval";
									break;
								case 7: // 未执行
									strTmp = "Not implemented";
									break;
								case 8: // 部分出运
									strTmp = "Partly delivered";
									break;
								case 9: // 修改中
									strTmp = "Modifying";
									break;
								default:
									strTmp = "Entry";
									break;
								}
							}
						} else if (colnum_sql[i].trim().equals("sh.shipdate") || colnum_sql[i].trim().equals("sh.subdate")) {
							strTmp = Utils.emptyStrReturn10LengthTimestamp(strTmp);
							if (strTmp.equals("1900-01-01"))
								strTmp = "";
						}
						al_Tmp3.add(strTmp);
					}
					al_Tmp3.add(rs.getString(colnum_sql.length + 1));
					vct.add(al_Tmp3);
					count++;
				}
			}
			rs.last();
			count = rs.getRow();
			rs.close();
			st.close();
		} catch (Exception e) {
			System.out.println("SaleConSesBean-->getOneListMissCon-->error-->strSql:" + strSql);
			e.printStackTrace();
		} finally {
			try {
				if (connUsr != null)
					manager.freeConnection("usr", connUsr);
			} catch (Exception e) {
			}
		}
		hm.put("vct", vct);
		hm.put("allCount", count + "");
		hm.put("colnumSql", colnum_sql);
		return hm;
	}
}
