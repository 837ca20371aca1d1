package syvilio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import enterepusr.EntUsrSesBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;

import syscustom.SysCustomSesBean;

public class SaleConSesBean {

	static Logger log = new Logger();

	OptSesEJBBean optSesEJB = null;

	UsrPrmSesEJBBean usrPrmSesEJB = null;

	EntUsrSesBean entUsrSes = null;

	SysCustomSesBean sysCustomSesLocal = null;

	// for count
	/**
	 *
	 * @param dbURL
	 *            String
	 * @param syscustomId
	 *            String
	 * @param contractnums
	 *            String
	 * @param gesnams
	 *            String
	 * @param usr_id
	 *            String
	 * @return int
	 */
	public int getgetAllContrForCount(String dbURL, String syscustomId, String contractnums, String gesnams,
			String usr_id, String gesnum) {

		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String strSql = "";
		String strWhere_usr = "";
		int count = 0;

		dbURL = Utils.pasteStr(dbURL);
		syscustomId = Utils.pasteStr(syscustomId);
		contractnums = Utils.pasteStr(contractnums);
		gesnams = Utils.pasteStr(gesnams);
		usr_id = Utils.pasteStr(usr_id);
		gesnum = Utils.pasteStr(gesnum);

		try {
			if (dbURL == null) {
				dbURL = "";
			}

			dbURL = dbURL.trim();

			Vector v = sysCustomSesLocal.getOneSysCustomSql(dbURL, syscustomId);
			String strWhere_sys = "";
			if (v.size() > 0) {
				for (int i = 0; i < v.size(); i++) {
					Vector vTmp = (Vector) v.get(i);
					if (vTmp.get(3).toString().trim().equals("P")) {
						strWhere_sys = vTmp.get(2).toString().trim();
						int ni = strWhere_sys.indexOf(" order by");
						if (ni != -1) {
							strWhere_sys = strWhere_sys.substring(0, strWhere_sys.indexOf(" order by"));
						}
						break;
					}
				}
			}

			strWhere_sys += " and sh.c_contractnum like '%" + quoteLiteral(contractnums) + "%' and sh.c_gesnam like '%"
					+ quoteLiteral(gesnams) + "%' ";
			if (gesnum != null && !"".equals(gesnum)) {
				strWhere_sys += "and sh.c_gesnum ='" + quoteLiteral(gesnum) + "'";
			}

			// 增加用户权限，当前用户如果有 watalltrk 权限，可以查看所有记录，否则只能查看本人录入的记录
			if (usr_id == null) {
				usr_id = "";
			}
			usr_id = usr_id.trim();
			if (!usr_id.equals("")) {
				String flag = "N";
				Vector v_flag = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL, "watalltrk", new Character('U'));
				for (int h = 0; h < v_flag.size(); h++) {
					if ((h % 3 == 0) && ((v_flag.get(h).toString().trim()).equals(usr_id))) {
						flag = "Y";
						break;
					}
				}

				String dspflag = this.usrPrmSesEJB.getOneModprm(usr_id, "T0105", "c_dsp");

				String dspdptflag = this.usrPrmSesEJB.getOneModprm(usr_id, "T0105", "c_dspdpt");

				String stfnam_v = "";
				String opernum = "";

				String stfnumS = "''";

				List usrLst1 = new ArrayList(this.usrPrmSesEJB.getUsrLstActive(dbURL));

				if (!"".equals(usr_id)) {
					for (int i = 0; i < usrLst1.size(); i += 4) {
						if (((String) usrLst1.get(i)).equals(usr_id)) {
							stfnam_v = ((String) usrLst1.get(i + 1)).trim();
							opernum = ((String) usrLst1.get(i + 2)).trim();
							break;
						}
					}

				}

				if (!flag.equals("Y") && !dspflag.equals("T")) {

					String dptadminfalg = this.optSesEJB.getOptVal(dbURL, "PURADMINMODE");

					if (dptadminfalg == null) {
						dptadminfalg = "";
					}
					HashMap hmDptcod = new HashMap();
					ArrayList alDptcod = new ArrayList();
					String dptcod = "";
					if (dptadminfalg.equals("M")) {
						hmDptcod = entUsrSes.getDptmanager(dbURL, stfnam_v);
						alDptcod = (ArrayList) hmDptcod.get("Record");

						if (alDptcod != null) {
							for (int i = 0; i < alDptcod.size(); i++) {
								if (!this.entUsrSes
										.getStfcode(((ArrayList) alDptcod.get(i)).get(0).toString().trim(), usrLst1)
										.trim().equals("")) {
									stfnumS = stfnumS + "," + this.entUsrSes
											.getStfcode(((ArrayList) alDptcod.get(i)).get(0).toString().trim(), usrLst1);
								}
							}

							if (!dspdptflag.equals("T")) {
								int nI = stfnumS.indexOf(usr_id);
								if (nI == -1) {
									stfnumS = stfnumS + "," + "'" + quoteLiteral(usr_id) + "'";
								}
							} else {
								Vector vectorDptcod = null;
								vectorDptcod = (Vector) entUsrSes.getDptNumAndNamViaStfNum(dbURL, opernum);
								if (vectorDptcod != null && vectorDptcod.size() > 0) {
									dptcod = (String) vectorDptcod.get(0);
								}
								if (dptcod == null) {
									dptcod = "";
								}

								if (!dptcod.equals(""))
									if (!this.entUsrSes.getStfcode(dptcod, usrLst1).trim().equals(""))
										stfnumS = stfnumS + "," + this.entUsrSes.getStfcode(dptcod, usrLst1);

							}

						}
						strWhere_usr = " and sh.c_stfnum in (" + stfnumS + ") ";
					} else {
						strWhere_usr = new StringBuilder(" and sh.c_stfnum = '").append(quoteLiteral(usr_id)).append("' ").toString();
					}
				}
			}
			dbManipulation = new DBManipulation1("usr", dbURL);
			strSql = new StringBuilder("select count(1) from DBA.tbt_salecontracth as sh ").append(strWhere_sys)
					.append(strWhere_usr).toString();

			al_Tmp = dbManipulation.execSQL(strSql, 1);
			Iterator it = al_Tmp.iterator();
			while (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next();
				if (al_Tmp2.get(0) == null) {
					count = 0;
				} else {
					count = Integer.parseInt(al_Tmp2.get(0).toString().trim());
				}
			}
		} catch (Exception ex) {
			System.out.println(
					new StringBuilder("SaleConSesBean-->getgetAllContrForCount-->strSql:").append(strSql).toString());
			String error = codsetf.ExceptionHandle.exceptionHandle(3, ex.getMessage());
			log.writeLog("ERROR", "", "", "SaleConSesBean", "getgetAllContrForCount", ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				if (dbManipulation != null)
					dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		return count;
	}

	/**
	 *
	 * @param dbURL
	 *            String
	 * @param syscustomId
	 *            String
	 * @param pageCount
	 *            int
	 * @param pageIndex
	 *            int
	 * @param contractnums
	 *            String
	 * @param gesnams
	 *            String
	 * @return HashMap
	 */
	public HashMap getAllContrForSelect(String dbURL, String syscustomId, int pageCount, int pageIndex,
			String contractnums, String gesnams) {
		return this.getAllContrForSelect(dbURL, syscustomId, pageCount, pageIndex, contractnums, gesnams, "");
	}

	/**
	 *
	 * @param dbURL
	 *            String
	 * @param syscustomId
	 *            String
	 * @param pageCount
	 *            int
	 * @param pageIndex
	 *            int
	 * @param contractnums
	 *            String
	 * @param gesnams
	 *            String
	 * @param usr_id
	 *            String
	 * @return HashMap
	 */
	public HashMap getAllContrForSelect(String dbURL, String syscustomId, int pageCount, int pageIndex,
			String contractnums, String gesnams, String usr_id) {
		return getAllContrForSelect(dbURL, syscustomId, pageCount, pageIndex, contractnums, gesnams, usr_id, "");
	}

	public HashMap getAllContrForSelect(String dbURL, String syscustomId, int pageCount, int pageIndex,
			String contractnums, String gesnams, String usr_id, String gesnums) {
		DBManipulation1 dbManipulation = null;

		HashMap hm = new HashMap();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList arraylist = new ArrayList();
		String strSql = "";
		int count = 0;
		String contractnum = "";
		String gesnum = "";
		String gesnam = "";
		String subdate = "";
		String status = "";
		String stfnum = "";
		String stfnam = "";
		String remark = "";
		String paymode = "";
		String shipport = "";
		String ex6 = "";
		String compnum = "";
		String mark = "";
		String sidemark = "";
		String ex1 = "";
		String packterms = "";
		String ex2 = "";
		String qualityterms = "";
		String checkterms = "";
		String exprterms = "";
		String cursys = "";
		String strWhere_sys = "";
		String strWhere_usr = "";

		dbURL = Utils.pasteStr(dbURL);
		syscustomId = Utils.pasteStr(syscustomId);
		contractnums = Utils.pasteStr(contractnums);
		gesnams = Utils.pasteStr(gesnams);
		usr_id = Utils.pasteStr(usr_id);
		gesnums = Utils.pasteStr(gesnums);
		// pageIndex、pageCount 为 0 时取默认值
		if (pageIndex == 0)
			pageIndex = 1;
		if (pageCount == 0)
			pageCount = 20;

		try {
			if (dbURL == null) {
				dbURL = "";
			}
			dbManipulation = new DBManipulation1("usr", dbURL);
			Vector v = sysCustomSesLocal.getOneSysCustomSql(dbURL, syscustomId);
			if (v.size() > 0) {
				for (int i = 0; i < v.size(); i++) {
					Vector vTmp = (Vector) v.get(i);
					if (vTmp.get(3).toString().trim().equals("P")) {
						strWhere_sys = vTmp.get(2).toString().trim();
						break;
					}
				}
			}

			// 增加用户权限，当前用户如果有 watalltrk 权限，可以查看所有记录，否则只能查看本人录入的记录
			if (usr_id == null) {
				usr_id = "";
			}
			usr_id = usr_id.trim();
			if (!usr_id.equals("")) {
				String flag = "N";
				Vector v_flag = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL, "watalltrk", new Character('U'));

				for (int h = 0; h < v_flag.size(); h++) {
					if ((h % 3 == 0) && ((v_flag.get(h).toString().trim()).equals(usr_id))) {
						flag = "Y";
						break;
					}
				}

				String dspflag = this.usrPrmSesEJB.getOneModprm(usr_id, "T0105", "c_dsp");

				String dspdptflag = this.usrPrmSesEJB.getOneModprm(usr_id, "T0105", "c_dspdpt");

				String stfnam_v = "";
				String opernum = "";

				String stfnumS = "''";

				List usrLst1 = new ArrayList(this.usrPrmSesEJB.getUsrLstActive(dbURL));

				if (!"".equals(usr_id)) {
					for (int i = 0; i < usrLst1.size(); i += 4) {
						if (((String) usrLst1.get(i)).equals(usr_id)) {
							stfnam_v = ((String) usrLst1.get(i + 1)).trim();
							opernum = ((String) usrLst1.get(i + 2)).trim();
							break;
						}
					}

				}

				if (!flag.equals("Y") && !dspflag.equals("T")) {

					String dptadminfalg = this.optSesEJB.getOptVal(dbURL, "PURADMINMODE");

					if (dptadminfalg == null) {
						dptadminfalg = "";
					}
					HashMap hmDptcod = new HashMap();
					ArrayList alDptcod = new ArrayList();
					String dptcod = "";
					if (dptadminfalg.equals("M")) {
						hmDptcod = entUsrSes.getDptmanager(dbURL, stfnam_v);
						alDptcod = (ArrayList) hmDptcod.get("Record");

						if (alDptcod != null) {
							for (int i = 0; i < alDptcod.size(); i++) {

								if (!this.entUsrSes
										.getStfcode(((ArrayList) alDptcod.get(i)).get(0).toString().trim(), usrLst1)
										.trim().equals("")) {
									stfnumS = stfnumS + "," + this.entUsrSes
											.getStfcode(((ArrayList) alDptcod.get(i)).get(0).toString().trim(), usrLst1);
								}
							}

							if (!dspdptflag.equals("T")) {

								int nI = stfnumS.indexOf(usr_id);
								if (nI == -1) {
									stfnumS = stfnumS + "," + "'" + quoteLiteral(usr_id) + "'";
								}
							} else {
								Vector vectorDptcod = null;
								vectorDptcod = (Vector) entUsrSes.getDptNumAndNamViaStfNum(dbURL, opernum);
								if (vectorDptcod != null && vectorDptcod.size() > 0) {
									dptcod = (String) vectorDptcod.get(0);
								}
								if (dptcod == null) {
									dptcod = "";
								}

								if (!dptcod.equals(""))
									if (!this.entUsrSes.getStfcode(dptcod, usrLst1).trim().equals(""))
										stfnumS = stfnumS + "," + this.entUsrSes.getStfcode(dptcod, usrLst1);
							}
						}

						strWhere_usr = " and sh.c_stfnum in (" + stfnumS + ") ";
					} else {
						strWhere_usr = new StringBuilder(" and sh.c_stfnum = '").append(quoteLiteral(usr_id)).append("' ").toString();
					}
				}

			}

			if (gesnums != null && !"".equals(gesnums)) {
				strWhere_usr += " and sh.c_gesnum ='" + quoteLiteral(gesnums) + "'";
			}

			int ni = strWhere_sys.indexOf("order");
			if (ni != -1) {
				strWhere_sys = strWhere_sys.substring(0, ni) + " and sh.c_contractnum like '%" + quoteLiteral(contractnums)
						+ "%' and sh.c_gesnam like '%" + quoteLiteral(gesnams) + "%' " + strWhere_usr + " "
						+ strWhere_sys.substring(ni, strWhere_sys.length());
			} else {
				strWhere_sys += " and sh.c_contractnum like '%" + quoteLiteral(contractnums) + "%' and sh.c_gesnam like '%"
						+ quoteLiteral(gesnams) + "%' " + strWhere_usr;
			}
			strSql = new StringBuilder("select sh.c_contractnum,sh.c_gesnum,sh.c_gesnam,sh.c_stfnum,sh.c_subdate,sh.c_subadd,sh.c_subnam,sh.c_shipport,sh.c_destport,sh.c_shipdate,sh.c_paymode,sh.c_priceterms,sh.c_cursys,sh.c_overrate,sh.c_mark,")
					.append("sh.c_commisionrate,sh.c_discrate,sh.c_filename,sh.c_packterms,sh.c_checkterms,sh.c_inseterms,sh.c_tranterms,sh.c_payterms,sh.c_claimterms,sh.c_amt,sh.c_status,sh.c_remark,sh.c_ex1,")
					.append("sh.c_ex2,sh.c_ex3,sh.c_ex4,sh.c_ex5,sh.c_ex6,sh.c_stfnam,sh.c_compnum,sh.c_sidemark,sh.c_qualityterms,sh.c_exprterms,(select sum(isnull(gp.c_planamt,0)) from tbt_gatherplan as gp where isnull(gp.c_gathertype,'')='0' and gp.c_contractnum = sh.c_contractnum) ")
					.append("from tbt_salecontracth as sh ").append(strWhere_sys).toString();

			al_Tmp = dbManipulation.execSQL(strSql, 39);
			Iterator it = al_Tmp.iterator();
			while (it.hasNext()) {
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList) it.next();

				// 只返回第 pageIndex 页的 pageCount 行数据（pageIndex基于1）
				if ((count >= pageCount * (pageIndex - 1)) && count < pageCount * pageIndex) {
					if (al_Tmp2.get(0) == null) {
						contractnum = "";
					} else {
						contractnum = al_Tmp2.get(0).toString().trim();
					}
					if ("null".equals(contractnum)) {
						contractnum = "";
					}
					al.add(contractnum);
					if (al_Tmp2.get(1) == null) {
						gesnum = "";
					} else {
						gesnum = al_Tmp2.get(1).toString().trim();
					}
					if ("null".equals(gesnum)) {
						gesnum = "";
					}
					al.add(gesnum);
					if (al_Tmp2.get(2) == null) {
						gesnam = "";
					} else {
						gesnam = al_Tmp2.get(2).toString().trim();
					}
					if ("null".equals(gesnam)) {
						gesnam = "";
					}
					al.add(gesnam);

					if (al_Tmp2.get(14) == null) {
						mark = "";
					} else {
						mark = al_Tmp2.get(14).toString().trim();
					}
					if ("null".equals(mark)) {
						mark = "";
					}
					al.add(mark);
					if (al_Tmp2.get(35) == null) {
						sidemark = "";
					} else {
						sidemark = al_Tmp2.get(35).toString().trim();
					}
					if ("null".equals(sidemark)) {
						sidemark = "";
					}
					al.add(sidemark);
					if (al_Tmp2.get(27) == null) {
						ex1 = "";
					} else {
						ex1 = al_Tmp2.get(27).toString().trim();
					}
					if ("null".equals(ex1)) {
						ex1 = "";
					}
					al.add(ex1);
					if (al_Tmp2.get(18) == null) {
						packterms = "";
					} else {
						packterms = al_Tmp2.get(18).toString().trim();
					}
					if ("null".equals(packterms)) {
						packterms = "";
					}
					al.add(packterms);

					if (al_Tmp2.get(4) == null) {
						subdate = "";
					} else {
						subdate = al_Tmp2.get(4).toString().trim();
					}
					if ("null".equals(subdate)) {
						subdate = "";
					}

					if (!subdate.equals("") && subdate.length() > 10) {
						subdate = subdate.substring(0, 10);
					}

					al.add(subdate);
					if (al_Tmp2.get(25) == null) {
						status = "";
					} else {
						status = al_Tmp2.get(25).toString().trim();
					}
					if ("null".equals(status)) {
						status = "";
					}
					if ("1".equals(status)) {
						status = "录入";
					} else if ("2".equals(status)) {
						status = "确认";
					} else if ("3".equals(status)) {
						status = "申请";
					} else if ("4".equals(status)) {
						status = "审批返回";
					} else if ("6".equals(status)) {
						status = "审批通过";
					}
					al.add(status);
					if (al_Tmp2.get(32) == null) {
						ex6 = "";
					} else {
						ex6 = al_Tmp2.get(32).toString().trim();
					}
					al.add(ex6);

					if (al_Tmp2.get(7) == null) {
						shipport = "";
					} else {
						shipport = al_Tmp2.get(7).toString().trim();
					}
					al.add(shipport);
					if (al_Tmp2.get(3) == null) {
						stfnum = "";
					} else {
						stfnum = al_Tmp2.get(3).toString().trim();
					}
					if ("null".equals(stfnum)) {
						stfnum = "";
					}
					al.add(stfnum);
					if (al_Tmp2.get(33) == null) {
						stfnam = "";
					} else {
						stfnam = al_Tmp2.get(33).toString().trim();
					}
					if ("null".equals(stfnam)) {
						stfnam = "";
					}
					al.add(stfnam);
					if (al_Tmp2.get(26) == null) {
						remark = "";
					} else {
						remark = al_Tmp2.get(26).toString().trim();
					}
					al.add(remark);
					if (al_Tmp2.get(10) == null || al_Tmp2.get(10).equals("null")) {
						paymode = "";
					} else {
						paymode = al_Tmp2.get(10).toString().trim();
					}
					al.add(paymode);
					if (al_Tmp2.get(34) == null) {
						compnum = "";
					} else {
						compnum = al_Tmp2.get(34).toString().trim();
					}
					if ("null".equals(compnum)) {
						compnum = "";
					}
					al.add(compnum);

					if (al_Tmp2.get(28) == null) {
						ex2 = "";
					} else {
						ex2 = al_Tmp2.get(28).toString().trim();
					}
					al.add(ex2);
					if (al_Tmp2.get(36) == null) {
						qualityterms = "";
					} else {
						qualityterms = al_Tmp2.get(36).toString().trim();
					}
					al.add(qualityterms);
					if (al_Tmp2.get(19) == null) {
						checkterms = "";
					} else {
						checkterms = al_Tmp2.get(19).toString().trim();
					}
					al.add(checkterms);
					if (al_Tmp2.get(37) == null) {
						exprterms = "";
					} else {
						exprterms = al_Tmp2.get(37).toString().trim();
					}
					al.add(exprterms);
					if (al_Tmp2.get(12) == null) {
						cursys = "";
					} else {
						cursys = al_Tmp2.get(12).toString().trim();
					}
					al.add(cursys);

					al.add(al_Tmp2.get(38) == null ? "" : al_Tmp2.get(38).toString().trim());

					arraylist.add(al);
				}
				count++;
			}

			hm.put("Record", arraylist);
		} catch (Exception ex) {
			System.out.println(
					new StringBuilder("SaleConSesBean-->getAllContrForSelect-->strSql:").append(strSql).toString());
			String error = codsetf.ExceptionHandle.exceptionHandle(3, ex.getMessage());
			log.writeLog("ERROR", "", "", "SaleConSesBean", "getAllSaleForSelect", ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				if (dbManipulation != null)
					dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		return hm;
	}

	/**
	 * 销售_年度累计量条件统计
	 * 
	 * @param dbURL
	 *            String
	 * @param bdate
	 *            String
	 * @param edate
	 *            String
	 * @param pageCount
	 *            int
	 * @param pageIndex
	 *            int
	 * @param shipmentnum
	 *            String
	 * @param contractnum
	 *            String
	 * @param gesnam
	 *            String
	 * @param stfnam
	 *            String
	 * @param strWhere
	 *            String
	 * @return HashMap
	 */
	public HashMap getYearSellCollect(String dbURL, String bdate, String edate, int pageCount, int pageIndex,
			String shipmentnum, String contractnum, String gesnam, String stfnam, String strWhere) {
		return this.getYearSellCollect(dbURL, bdate, edate, pageCount, pageIndex, shipmentnum, contractnum, gesnam,
				stfnam, strWhere, "", "");
	}

	private static String quoteLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

}
