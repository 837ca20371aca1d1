package syvilio;
import common.db.DBConnectionManager;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class SaleConSesBean {

	static Logger log = new Logger();
	DBConnectionManager manager = DBConnectionManager.getInstance();
	OptSesEJBBean optSesEJB = null;

	/**
	 * 保存提醒
	 * 
	 * @param tenantID
	 * @param strScNumber
	 * @param v
	 * @throws EJBException
	 */
	public void SaveAlertsBean(String tenantID, String strScNumber, Vector v)
			throws EJBException {

		DBManipulation1 dbManipulation = null;
		PlanGatherBean planGatherBean = null;

		if (strScNumber == null) {
			strScNumber = "";
		} else {
			strScNumber = strScNumber.trim();
		}
		strScNumber = Utils.specialReal(strScNumber);
		strScNumber = Utils.pasteStr(strScNumber);

		String strbillno = "";
		String strlistno = "";
		String strbilltype = "";
		String strsubject = "";
		String strexecdate = "";
		String strcontents = "";
		String strpromptdate = "";
		String strremark = "";
		String strflowflg = "";

		String strbillno1 = "";
		String strlistno1 = "";
		String strbilltype1 = "";
		String strsubject1 = "";
		String strexecdate1 = "";
		String strcontents1 = "";
		String strpromptdate1 = "";
		String strremark1 = "";
		String strflowflg1 = "";

		String strSql = "";
		try {

			dbManipulation = new DBManipulation1("usr");
			for (int i = 0; i < v.size(); i++) {
				ArrayList ms = (ArrayList) v.get(i);
				strbillno1 = ms.get(0).toString();
				if (strbillno1 == null)
					strbillno1 = "";
				strbillno1 = Utils.specialReal(strbillno1);
				strbillno1 = Utils.pasteStr(strbillno1);
				strbillno = strbillno1;
				strlistno1 = ms.get(1).toString();
				if (strlistno1 == null)
					strlistno1 = "";
				strlistno1 = Utils.specialReal(strlistno1);
				strlistno1 = Utils.pasteStr(strlistno1);
				strlistno = strlistno1;
				strbilltype1 = ms.get(2).toString();
				if (strbilltype1 == null)
					strbilltype1 = "";
				strbilltype1 = Utils.specialReal(strbilltype1);
				strbilltype1 = Utils.pasteStr(strbilltype1);
				strbilltype = strbilltype1;
				strsubject1 = ms.get(3).toString();
				if (strsubject1 == null)
					strsubject1 = "";
				strsubject1 = Utils.specialReal(strsubject1);
				strsubject1 = Utils.pasteStr(strsubject1);
				strsubject = strsubject1;
				strexecdate1 = ms.get(4).toString();
				if (strexecdate1 == null)
					strexecdate1 = "";
				strexecdate1 = Utils.specialReal(strexecdate1);
				strexecdate1 = Utils.pasteStr(strexecdate1);
				strexecdate = strexecdate1;
				strcontents1 = ms.get(5).toString();
				if (strcontents1 == null)
					strcontents1 = "";
				strcontents1 = Utils.specialReal(strcontents1);
				strcontents1 = Utils.pasteStr(strcontents1);
				strcontents = strcontents1;
				strpromptdate1 = ms.get(6).toString();
				if (strpromptdate1 == null)
					strpromptdate1 = "";
				strpromptdate1 = Utils.specialReal(strpromptdate1);
				strpromptdate1 = Utils.pasteStr(strpromptdate1);
				strpromptdate = strpromptdate1;
				strremark1 = ms.get(7).toString();
				if (strremark1 == null)
					strremark1 = "";
				strremark1 = Utils.specialReal(strremark1);
				strremark1 = Utils.pasteStr(strremark1);
				strremark = strremark1;
				strflowflg1 = ms.get(8).toString();
				if (strflowflg1 == null)
					strflowflg1 = "";
				strflowflg1 = Utils.specialReal(strflowflg1);
				strflowflg1 = Utils.pasteStr(strflowflg1);
				strflowflg = strflowflg1;

				strSql = "insert into tbt_tradealert(c_billno,c_listno,c_billtype,c_subject,c_execdate,c_contents,c_promptdate,c_remark,c_flowflg) values('"
						+ strbillno
						+ "',"
						+ "'"
						+ strlistno
						+ "',"
						+ "'"
						+ strbilltype
						+ "',"
						+ "'"
						+ strsubject
						+ "',"
						+ "'"
						+ strexecdate
						+ "',"
						+ "'"
						+ strcontents
						+ "',"
						+ "'"
						+ strpromptdate
						+ "',"
						+ "'"
						+ strremark
						+ "',"
						+ "'" + strflowflg + "')";
				dbManipulation.execUpdate(strSql);
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "SaleConSesBean",
					"SaveAlertsBean()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(
					3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 更新提醒信息
	 * 
	 * @param tenantID
	 * @param strScNumber
	 * @param v
	 * @throws EJBException
	 */
	public void UpdAlertsBean(String tenantID, String strScNumber, Vector v)
			throws EJBException {

		DBManipulation1 dbManipulation = null;
		PlanGatherBean planGatherBean = null;

		if (strScNumber == null) {
			strScNumber = "";
		} else {
			strScNumber = strScNumber.trim();
		}
		strScNumber = Utils.specialReal(strScNumber);
		strScNumber = Utils.pasteStr(strScNumber);

		String strbillno = "";
		String strlistno = "";
		String strbilltype = "";
		String strsubject = "";
		String strexecdate = "";
		String strcontents = "";
		String strpromptdate = "";
		String strremark = "";
		String strflowflg = "";

		String strbillno1 = "";
		String strlistno1 = "";
		String strbilltype1 = "";
		String strsubject1 = "";
		String strexecdate1 = "";
		String strcontents1 = "";
		String strpromptdate1 = "";
		String strremark1 = "";
		String strflowflg1 = "";

		String strSql = "";
		try {

			dbManipulation = new DBManipulation1("usr");
			String strSqlDel = "delete from tbt_tradealert where c_billno = '"
					+ strScNumber + "' and c_billtype='C'";
			dbManipulation.execUpdate(strSqlDel);
			if (v != null) {
				for (int i = 0; i < v.size(); i++) {
					ArrayList ms = (ArrayList) v.get(i);
					strbillno1 = ms.get(0).toString();
					if (strbillno1 == null)
						strbillno1 = "";
					strbillno1 = Utils.specialReal(strbillno1);
					strbillno1 = Utils.pasteStr(strbillno1);
					strbillno = strbillno1;
					strlistno1 = ms.get(1).toString();
					if (strlistno1 == null)
						strlistno1 = "";
					strlistno1 = Utils.specialReal(strlistno1);
					strlistno1 = Utils.pasteStr(strlistno1);
					strlistno = strlistno1;
					strbilltype1 = ms.get(2).toString();
					if (strbilltype1 == null)
						strbilltype1 = "";
					strbilltype1 = Utils.specialReal(strbilltype1);
					strbilltype1 = Utils.pasteStr(strbilltype1);
					strbilltype = strbilltype1;
					strsubject1 = ms.get(3).toString();
					if (strsubject1 == null)
						strsubject1 = "";
					strsubject1 = Utils.specialReal(strsubject1);
					strsubject1 = Utils.pasteStr(strsubject1);
					strsubject = strsubject1;
					strexecdate1 = ms.get(4).toString();
					if (strexecdate1 == null)
						strexecdate1 = "";
					strexecdate1 = Utils.specialReal(strexecdate1);
					strexecdate1 = Utils.pasteStr(strexecdate1);
					strexecdate = strexecdate1;
					strcontents1 = ms.get(5).toString();
					if (strcontents1 == null)
						strcontents1 = "";
					strcontents1 = Utils.specialReal(strcontents1);
					strcontents1 = Utils.pasteStr(strcontents1);
					strcontents = strcontents1;
					strpromptdate1 = ms.get(6).toString();
					if (strpromptdate1 == null)
						strpromptdate1 = "";
					strpromptdate1 = Utils.specialReal(strpromptdate1);
					strpromptdate1 = Utils.pasteStr(strpromptdate1);
					strpromptdate = strpromptdate1;
					strremark1 = ms.get(7).toString();
					if (strremark1 == null)
						strremark1 = "";
					strremark1 = Utils.specialReal(strremark1);
					strremark1 = Utils.pasteStr(strremark1);
					strremark = strremark1;
					strflowflg1 = ms.get(8).toString();
					if (strflowflg1 == null)
						strflowflg1 = "";
					strflowflg1 = Utils.specialReal(strflowflg1);
					strflowflg1 = Utils.pasteStr(strflowflg1);
					strflowflg = strflowflg1;

					strSql = "insert into tbt_tradealert(c_billno,c_listno,c_billtype,c_subject,c_execdate,c_contents,c_promptdate,c_remark,c_flowflg) values('"
							+ strbillno
							+ "',"
							+ "'"
							+ strlistno
							+ "',"
							+ "'"
							+ strbilltype
							+ "',"
							+ "'"
							+ strsubject
							+ "',"
							+ "'"
							+ strexecdate
							+ "',"
							+ "'"
							+ strcontents
							+ "',"
							+ "'"
							+ strpromptdate
							+ "',"
							+ "'"
							+ strremark
							+ "',"
							+ "'" + strflowflg + "')";
					dbManipulation.execUpdate(strSql);
				}
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "SaleConSesBean",
					"SaveAlertsBean()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(
					3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 获取合同的提醒信息
	 * 
	 * @param tenantID
	 * @param strScNumber
	 * @return
	 * @throws EJBException
	 */

	public HashMap getAlertsBeans(String tenantID, String strScNumber)
			throws EJBException {
		DBManipulation1 dbManipulation = null;
		HashMap hm = new HashMap();

		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp = new ArrayList(); // 全部结果集
		ArrayList al_Tmp2 = new ArrayList(); // 每行的字段
		PlanGatherBean planGatherBean = null;
		String strSql = "";

		try {
			dbManipulation = new DBManipulation1("usr");

			strSql = "select c_listno,c_subject,c_execdate,c_contents,c_promptdate,c_remark,c_flowflg  from tbt_tradealert "
					+ "where c_billno='"
					+ strScNumber.replaceAll("'", "''")
					+ "' and c_billtype='C'" + " order by c_listno";
			al_Tmp = dbManipulation.execSQL(strSql, 7);

			Iterator it = al_Tmp.iterator();
			while (it.hasNext()) {
				ArrayList mss = new ArrayList();
				al_Tmp2 = (ArrayList) it.next();
				if (al_Tmp2.get(0) == null) {
					mss.add("");
				} else {
					mss.add(al_Tmp2.get(0).toString());
				}
				if (al_Tmp2.get(1) == null) {
					mss.add("");
				} else {
					mss.add(al_Tmp2.get(1).toString());
				}
				if (al_Tmp2.get(2) == null) {
					mss.add("");
				} else {
					if (al_Tmp2.get(2).toString().length() > 10) {
						mss.add(al_Tmp2.get(2).toString().substring(0, 10));
					} else {
						mss.add("");
					}
				}
				if (al_Tmp2.get(3) == null) {
					mss.add("");
				} else {
					mss.add(al_Tmp2.get(3).toString());
				}
				if (al_Tmp2.get(4) == null) {
					mss.add("");
				} else {
					if (al_Tmp2.get(4).toString().length() > 10) {
						mss.add(al_Tmp2.get(4).toString().substring(0, 10));
					} else {
						mss.add("");
					}
				}

				if (al_Tmp2.get(5) == null) {
					mss.add("");
				} else {
					mss.add(al_Tmp2.get(5).toString());
				}
				if (al_Tmp2.get(6) == null) {
					mss.add("N");
				} else {
					mss.add(al_Tmp2.get(6).toString());
				}
				arraylist.add(mss);

			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "SaleConSesBean", "getAlertsBeans()",
					ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(
					3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		hm.put("record", arraylist);
		return hm;
	}

	/**
	 * 获取合同的出运集计
	 * 
	 * @param bdate
	 * @param edate
	 * @param stfnum
	 * @param dptnum
	 * @param clsnum
	 * @param sbdate
	 * @param sedate
	 * @return
	 */
	public HashMap getContractShipGatherList(String bdate, String edate,
			String stfnum, String dptnum, String clsnum, String sbdate,
			String sedate) {
		HashMap hm = new HashMap();
		Connection conn = null;
		CallableStatement csUsr = null;
		ResultSet rsUsr = null;
		ArrayList al_Tmp2 = new ArrayList();// 全部结果集

		String strColumns = ""; // 存放列名
		int count = 0;
		try {
			if (bdate == null) {
				bdate = "";
			} else {
				bdate = bdate.trim();
			}
			if ("".equals(bdate)) {
				bdate = "1900-01-01";
			}

			if (edate == null) {
				edate = "";
			} else {
				edate = edate.trim();
			}
			if ("".equals(edate)) {
				edate = "3000-01-01";
			}
			if (stfnum == null) {
				stfnum = "";
			} else {
				stfnum = stfnum.trim();
			}
			if (sbdate == null || "".equals(sbdate)) {
				sbdate = "1900-01-01";
			} else {
				sbdate = sbdate.trim();
			}
			if (sedate == null || "".equals(sedate)) {
				sedate = "3000-01-01";
			} else {
				sedate = sedate.trim();
			}
			if ("".equals(stfnum)) {
				stfnum = "%";
			}
			if (clsnum == null) {
				clsnum = "";
			} else {
				clsnum = clsnum.trim();
			}
			if ("".equals(clsnum)) {
				clsnum = "%";
			}

			if (dptnum == null) {
				dptnum = "";
			} else {
				dptnum = dptnum.trim();
			}
			if ("".equals(dptnum)) {
				dptnum = "%";
			}

			String precision = optSesEJB.getOptVal("", "ITEMPRICEDECDIGITS");
			precision = Utils.nullToDefault(precision, "2");
			int precision1 = Integer.parseInt(precision); // --单价小数位数

			String qtyision = optSesEJB.getOptVal("", "ITEMQTYDECDIGITS");
			if (qtyision == null)
				qtyision = "2";
			int qtyision1 = Integer.parseInt(qtyision); // --数量小数位数

			conn = manager.getConnection("usr");
			csUsr = conn
					.prepareCall("{call DBA.p_getContractShipGatherList(?,?,?,?,?,?,?)}");
			csUsr.setString(1, bdate);
			csUsr.setString(2, edate);
			csUsr.setString(3, stfnum);
			csUsr.setString(4, dptnum);
			csUsr.setString(5, clsnum);

			csUsr.setString(6, sbdate);
			csUsr.setString(7, sedate);
			rsUsr = csUsr.executeQuery();

			while (rsUsr.next()) {
				ArrayList al_tmp = new ArrayList();
				String c_clsnam = "";
				if (rsUsr.getString(1) == null) {
					c_clsnam = "";
				} else {
					c_clsnam = rsUsr.getString(1);
				}
				String c_subdate = "";
				if (rsUsr.getString(2) == null) {
					c_subdate = "";
				} else {
					c_subdate = rsUsr.getString(2);
				}
				String c_stfnam = "";
				if (rsUsr.getString(3) == null) {
					c_stfnam = "";
				} else {
					c_stfnam = rsUsr.getString(3);
				}

				String c_followman = "";
				if (rsUsr.getString(4) == null) {
					c_followman = "";
				} else {
					c_followman = rsUsr.getString(4);
				}

				String c_gesnam = "";
				if (rsUsr.getString(5) == null) {
					c_gesnam = "";
				} else {
					c_gesnam = rsUsr.getString(5);
				}

				String c_gesnum = "";
				if (rsUsr.getString(6) == null) {
					c_gesnum = "";
				} else {
					c_gesnum = rsUsr.getString(6);
				}
				String c_contractnum = "";
				if (rsUsr.getString(7) == null) {
					c_contractnum = "";
				} else {
					c_contractnum = rsUsr.getString(7);
				}
				String c_exportdate = "";
				if (rsUsr.getString(8) == null) {
					c_exportdate = "";
				} else {
					c_exportdate = rsUsr.getString(8);
				}
				String c_regnam = "";
				if (rsUsr.getString(9) == null) {
					c_regnam = "";
				} else {
					c_regnam = rsUsr.getString(9);
				}
				String c_goonum = "";
				if (rsUsr.getString(10) == null) {
					c_goonum = "";
				} else {
					c_goonum = rsUsr.getString(10);
				}
				String c_gooname = "";
				if (rsUsr.getString(11) == null) {
					c_gooname = "";
				} else {
					c_gooname = rsUsr.getString(11);
				}
				String c_standard = "";
				if (rsUsr.getString(12) == null) {
					c_standard = "";
				} else {
					c_standard = rsUsr.getString(12);
				}
				String c_gooengname = "";
				if (rsUsr.getString(13) == null) {
					c_gooengname = "";
				} else {
					c_gooengname = rsUsr.getString(13);
				}

				String c_otherqty = "";
				if (rsUsr.getString(14) == null) {
					c_otherqty = "0";
				} else {
					c_otherqty = rsUsr.getString(14);
				}
				BigDecimal bigqty = new BigDecimal(c_otherqty);
				bigqty = bigqty.setScale(qtyision1, BigDecimal.ROUND_HALF_DOWN);

				String c_otherprice = "";
				if (rsUsr.getString(15) == null) {
					c_otherprice = "0";
				} else {
					c_otherprice = rsUsr.getString(15);
				}
				if (c_otherprice.equals("OE-8")) {
					c_otherprice = "0";
				}
				BigDecimal bigpice = new BigDecimal(c_otherprice);
				bigpice = bigpice.setScale(precision1,
						BigDecimal.ROUND_HALF_DOWN);

				String c_amt = "";
				if (rsUsr.getString(16) == null) {
					c_amt = "0";
				} else {
					c_amt = rsUsr.getString(16);
				}

				String c_shipfee = ""; // 运费
				if (rsUsr.getString(17) == null) {
					c_shipfee = "0";
				} else {
					c_shipfee = rsUsr.getString(17);
				}
				String c_insurefee = "";
				if (rsUsr.getString(18) == null) {
					c_insurefee = "0";
				} else {
					c_insurefee = rsUsr.getString(18);
				}

				String c_otherfee = "";
				if (rsUsr.getString(19) == null) {
					c_otherfee = "0";
				} else {
					c_otherfee = rsUsr.getString(19);
				}
				String c_fee = "";
				if (rsUsr.getString(20) == null) {
					c_fee = "0";
				} else {
					c_fee = rsUsr.getString(20);
				}

				String c_lcamt = "";
				if (rsUsr.getString(21) == null) {
					c_lcamt = "0";
				} else {
					c_lcamt = rsUsr.getString(21);
				}

				String c_gadate = "";
				if (rsUsr.getString(22) == null) {
					c_gadate = "";
				} else {
					c_gadate = rsUsr.getString(22);
				}
				String c_realamt = "";
				if (rsUsr.getString(23) == null) {
					c_realamt = "0";
				} else {
					c_realamt = rsUsr.getString(23);
				}
				String c_refpurpri = "";
				if (rsUsr.getString(24) == null) {
					c_refpurpri = "0";
				} else {
					c_refpurpri = rsUsr.getString(24);
				}
				if (c_refpurpri.equals("OE-8")) {
					c_refpurpri = "0";
				}
				BigDecimal bigpurpri = new BigDecimal(c_refpurpri);
				bigpurpri = bigpurpri
						.setScale(precision1, BigDecimal.ROUND_HALF_DOWN);

				String c_cost = "";
				if (rsUsr.getString(25) == null) {
					c_cost = "0";
				} else {
					c_cost = rsUsr.getString(25);
				}

				String c_remark = "";
				if (rsUsr.getString(26) == null) {
					c_remark = "";
				} else {
					c_remark = rsUsr.getString(26);
				}

				String c_cursys = "";// 币种
				if (rsUsr.getString(27) == null) {
					c_cursys = "";
				} else {
					c_cursys = rsUsr.getString(27);
				}
				String c_shipmentnum = "";// 出运编号
				if (rsUsr.getString(28) == null) {
					c_shipmentnum = "";
				} else {
					c_shipmentnum = rsUsr.getString(28);
				}

				String c_gessrc = ""; // -- 来源
				if (rsUsr.getString(29) == null) {
					c_gessrc = "";
				} else {
					c_gessrc = rsUsr.getString(29);
				}

				String c_gesind = ""; // --出口报关标
				if (rsUsr.getString(30) == null) {
					c_gesind = "";
				} else {
					c_gesind = rsUsr.getString(30);
				}

				String c_gestyp = ""; // -- 收付类型名称
				if (rsUsr.getString(31) == null) {
					c_gestyp = "";
				} else {
					c_gestyp = rsUsr.getString(31);
				}
				String c_exrate = "";
				if (rsUsr.getString(32) == null) {
					c_exrate = "";
				} else {
					c_exrate = rsUsr.getString(32);
				}

				String c_priceterms = "";// -- 成交方式
				if (rsUsr.getString(33) == null) {
					c_priceterms = "";
				} else {
					c_priceterms = rsUsr.getString(33);
				}

				al_tmp.add(c_clsnam);
				al_tmp.add(c_subdate);
				al_tmp.add(c_stfnam);
				al_tmp.add(c_followman);
				al_tmp.add(c_gesnam);

				al_tmp.add(c_gesnum);
				al_tmp.add(c_shipmentnum);
				al_tmp.add(c_contractnum);
				al_tmp.add(c_exportdate);
				al_tmp.add(c_regnam);

				al_tmp.add(c_goonum);
				al_tmp.add(c_gooname);

				al_tmp.add(c_standard);
				al_tmp.add(c_gooengname);
				al_tmp.add(bigqty);
				al_tmp.add(bigpice);
				al_tmp.add(c_amt);

				al_tmp.add(c_shipfee);
				al_tmp.add(c_insurefee);
				al_tmp.add(c_otherfee);
				al_tmp.add(c_fee);
				al_tmp.add(c_lcamt);
				al_tmp.add(c_cursys);

				al_tmp.add(c_gadate);
				al_tmp.add(c_realamt);
				al_tmp.add(bigpurpri);
				al_tmp.add(c_cost);
				al_tmp.add(c_remark);
				al_tmp.add(c_gessrc);
				al_tmp.add(c_gesind);
				al_tmp.add(c_gestyp);
				al_tmp.add(c_exrate);
				al_tmp.add(c_priceterms);
				al_Tmp2.add(al_tmp);
			}

			strColumns = "clsnam,subdate,stfnam,followman,gesnam,gesnum,shipmentnum,"
					+ "contractnum,exportdate,regnam,goonum,gooname,standard,"
					+ "gooengname,otherqty,otherprice,amt,shipfee,insurefee,otherfee,"
					+ "fee,lcamt,cursys,gadate,realamt,refpurpri,cost,remark,"
					+ "gessrc,gesind,gestyp,exrate,priceterms";

			hm.put("Record", al_Tmp2);
			hm.put("allCount", String.valueOf(count));
			hm.put("columns", strColumns);
			rsUsr.close();
			csUsr.close();

		} catch (Exception ex) {
			ex.printStackTrace();
			log.writeLog("ERROR", "", "", "SaleConSesBean",
					"getContractShipGatherList", ex.getMessage());
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				if (rsUsr != null) {
					rsUsr.close();
				}
				if (csUsr != null) {
					csUsr.close();
				}
				if (conn != null) {
					conn.close();
				}
			} catch (Exception e) {
			}
		}
		return hm;
	}

}
