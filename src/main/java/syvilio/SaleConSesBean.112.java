package syvilio;
import common.db.DBConnectionManager;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class SaleConSesBean {

	static Logger log = new Logger(); // 日志文件

	DBConnectionManager manager = DBConnectionManager.getInstance();

	OptSesEJBBean optSesEJB = null;

	/**
	 * 获取未显示的合同明细数量
	 * 
	 * @param contractnum
	 * @return
	 */
	private int getNotShowNum(String contractnum) {
		DBManipulation1 db = null;
		String sqlstr = "";
		ResultSet rs = null;
		int notShowNum = 0;
		try {
			// single quotes are doubled so the value stays inside the SQL literal
			String safeContractnum = contractnum == null ? null : contractnum.replace("'", "''");
			sqlstr = "select count(*) as notShowNum from tbt_salecontractd  where c_contractnum = '" + safeContractnum + "' and isnull(c_dcgflag,'')<>'N'";
			db = new DBManipulation1("usr");
			rs = db.execSQL(sqlstr);
			if (rs.next()) {
				notShowNum = rs.getInt("notShowNum");
			}
		} catch (Exception e) {
			log.writeLog("ERROR", "", "", "SaleConSesBean", "getNotShowNum", e.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, e.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				db.disConnect();
			} catch (Exception e) {
				System.out.println("SaleConSesBean>getNotShowNum>关闭连接失败");
			}
		}

		return notShowNum;

	}

	public HashMap getConDetailByGes(HashMap hmpa) {
		String strSql = "";
		HashMap hm = new HashMap();
		Connection connUsr = null;
		String sqlColnum = null;
		ArrayList arraylist = new ArrayList();

		String gesnum = "";
		String tenentID = "";
		String usr_id = "";
		gesnum = (String) hmpa.get("gesnum");
		tenentID = (String) hmpa.get("tenentID");
		usr_id = (String) hmpa.get("usr_id");
		sqlColnum = (String) hmpa.get("sqlColnum");
		int count = 0;

		String strcolumns = "";
		try {
			if (sqlColnum != null && !"".equals(sqlColnum)) {
				String strWhere = "";
				String strWhereData = "";

				strWhereData = " and sh.c_gesnum=? and sh.c_contractnum=sd.c_contractnum and sh.c_status in ('2','5','6','8') ";

				strSql = "select " + sqlColnum + " from tbt_salecontractd as sd,tbt_salecontracth as sh where 1=1 " + strWhereData
					+ strWhere + " order by c_subdate desc ";
				connUsr = manager.getConnection("usr");
				PreparedStatement st = connUsr.prepareStatement(strSql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
				st.setString(1, gesnum);
				ResultSet rs = st.executeQuery();
				String precision = "";
				precision = optSesEJB.getOptVal("", "ITEMPRICEDECDIGITS"); // 金额
				precision = Utils.nullToDefault(precision, "2");
				int precision1 = Integer.parseInt(precision);
				String qtyision = optSesEJB.getOptVal("", "ITEMQTYDECDIGITS"); // 数量
				if (qtyision == null) {
					qtyision = "2";
				}
				int qtyision1 = Integer.parseInt(qtyision);

				String contractnum = "";

				while (rs.next()) {

					ArrayList al = new ArrayList();

					for (int i = 0; i < rs.getMetaData().getColumnCount(); i++) {
						String strTmp = rs.getString(i + 1) == null ? "" : rs.getString(i + 1);
						if (rs.getMetaData().getColumnName(i + 1).equals("c_otherprice") || rs.getMetaData().getColumnName(i + 1).equals("c_amt")) {
							if (strTmp == null || strTmp.equals("")) {
								strTmp = "0.00";
							}
							strTmp = Utils.specialChar(strTmp);
							BigDecimal bigqty = new BigDecimal(strTmp);
							bigqty = bigqty.setScale(precision1, BigDecimal.ROUND_HALF_DOWN);
							al.add(bigqty);

						} else if (rs.getMetaData().getColumnName(i + 1).equals("c_otherqty") || rs.getMetaData().getColumnName(i + 1).equals("c_sendqty")
							|| rs.getMetaData().getColumnName(i + 1).equals("unsendqty")) {
							if (strTmp == null || strTmp.equals("")) {
								strTmp = "0.00";
							}
							strTmp = Utils.specialChar(strTmp);
							BigDecimal bigqty = new BigDecimal(strTmp);
							bigqty = bigqty.setScale(qtyision1, BigDecimal.ROUND_HALF_DOWN);
							al.add(bigqty);
						} else if (rs.getMetaData().getColumnName(i + 1).equals("c_subdate")) {

							if (strTmp == null || strTmp.equals("")) {
								strTmp = "1900-01-01";
							}
							if (strTmp.startsWith("1900-01-01")) {
								strTmp = "";
							} else if (!strTmp.equals("")) {
								strTmp = strTmp.substring(0, 10);
							}

							al.add(strTmp);
						} else if (rs.getMetaData().getColumnName(i + 1).equals("c_contractnum")) {
							contractnum = strTmp;
							al.add(strTmp);
						} else if (rs.getMetaData().getColumnName(i + 1).equals("c_seqno")) {
							al.add(getShipNumber(contractnum, strTmp));
						} else if (rs.getMetaData().getColumnName(i + 1).equals("c_shipdate")) {

							if (strTmp.startsWith("1900-01-01")) {
								strTmp = "";
							} else if (!strTmp.equals("") && strTmp.length() > 10) {
								strTmp = strTmp.substring(0, 10);
							}

							al.add(strTmp);

						} else if (rs.getMetaData().getColumnName(i + 1).equals("c_shipmentdate")) {

							if (strTmp.startsWith("1900-01-01")) {
								strTmp = "";
							} else if (!strTmp.equals("") && strTmp.length() > 10) {
								strTmp = strTmp.substring(0, 10);
							}
							al.add(strTmp);
						} else {
							al.add(rs.getString(i + 1) == null ? "" : rs.getString(i + 1));
						}

					}
					arraylist.add(al);
					count++;

				}
				String strcolumn = "";
				String col = "";
				for (int i = 0; i < rs.getMetaData().getColumnCount(); i++) {
					col = rs.getMetaData().getColumnName(i + 1);
					if ("c_seqno".equals(col))
						col = "c_shipnumber";
					strcolumns = strcolumns + col + ",";
				}
				if (strcolumns != "") {
					strcolumns = strcolumns.substring(0, strcolumns.lastIndexOf(","));
				}
				st.close();
				rs.close();

			} else {
				// 固定的时候
				String strWhere = "";
				String strWhereData = "";

				strWhereData = " and sh.c_gesnum=? and sh.c_contractnum=sd.c_contractnum and sh.c_status in ('2','5','6','8') ";

				strSql = "select sd.c_contractnum,sd.c_goonum, " + "(select sum(sk.c_qty) from tbs_stock as sk "
					+ "where sk.c_goonum = sd.c_goonum) as c_stock," + "sd.c_seqno," + "(sd.c_otherprice*sd.c_sendqty) as c_shipamount,"
					+ "(select max(sph.c_exportdate) from tbt_shipmenth as sph, tbt_shipmentd as spd where sph.c_shipmentnum = spd.c_shipmentnum "
					+ "and spd.c_oriseqno = sd.c_seqno and spd.c_contractnum = sd.c_contractnum)"
					+ " as c_shipmentdate," + "sd.c_gooname,sd.c_clsnam,sd.c_sendqty," + "(sd.c_otherqty-sd.c_sendqty) as unsendqty,"
					+ "sh.c_subdate," + "sd.c_costcursys," + "sd.c_otherprice," + "sd.c_otherqty," + "sd.c_amt," + "sh.c_remark,"
					+ "sd.c_standard,sd.c_packmode,sd.c_shipdate,sh.c_ordernum," + "sd.c_ex31,sd.c_ex33,sd.c_ex34,"
					+ "sd.c_ex35,sd.c_ex36,sd.c_ex37,sd.c_ex38," + "sd.c_ex39,sd.c_ex40,sd.c_ex41," + "sd.c_ex42,sd.c_ex43,sd.c_ex44,sd.c_ex45,"
					+ "sd.c_ex46,sd.c_ex47,sd.c_ex48," + "sd.c_ex53,sd.c_ex51,sd.c_ex49,sd.c_ex50,"
					+ "sd.c_ex52,sd.c_ex32,sd.c_ex54,sd.c_ex55,sd.c_ex56,"
					+ "sd.c_ex57,sd.c_ex58,sd.c_ex59,sd.c_ex60 from tbt_salecontractd as sd,tbt_salecontracth as sh where 1=1 " + strWhereData
					+ strWhere + " order by c_subdate desc ";
				connUsr = manager.getConnection("usr");
				PreparedStatement st = connUsr.prepareStatement(strSql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
				st.setString(1, gesnum);
				ResultSet rs = st.executeQuery();
				String precision = "";
				precision = optSesEJB.getOptVal("", "ITEMPRICEDECDIGITS"); // 金额
				precision = Utils.nullToDefault(precision, "2");
				int precision1 = Integer.parseInt(precision);
				String qtyision = optSesEJB.getOptVal("", "ITEMQTYDECDIGITS"); // 数量
				if (qtyision == null) {
					qtyision = "2";
				}
				int qtyision1 = Integer.parseInt(qtyision);

				String contractnum = "";

				while (rs.next()) {

					ArrayList al = new ArrayList();

					for (int i = 0; i < rs.getMetaData().getColumnCount(); i++) {
						String strTmp = rs.getString(i + 1) == null ? "" : rs.getString(i + 1);
						if (rs.getMetaData().getColumnName(i + 1).equals("c_otherprice") || rs.getMetaData().getColumnName(i + 1).equals("c_amt")) {
							if (strTmp == null || strTmp.equals("")) {
								strTmp = "0.00";
							}
							strTmp = Utils.specialChar(strTmp);
							BigDecimal bigqty = new BigDecimal(strTmp);
							bigqty = bigqty.setScale(precision1, BigDecimal.ROUND_HALF_DOWN);
							al.add(bigqty);

						} else if (rs.getMetaData().getColumnName(i + 1).equals("c_otherqty") || rs.getMetaData().getColumnName(i + 1).equals("c_sendqty")
							|| rs.getMetaData().getColumnName(i + 1).equals("unsendqty")) {
							if (strTmp == null || strTmp.equals("")) {
								strTmp = "0.00";
							}
							strTmp = Utils.specialChar(strTmp);
							BigDecimal bigqty = new BigDecimal(strTmp);
							bigqty = bigqty.setScale(qtyision1, BigDecimal.ROUND_HALF_DOWN);
							al.add(bigqty);
						} else if (rs.getMetaData().getColumnName(i + 1).equals("c_subdate")) {

							if (strTmp == null || strTmp.equals("")) {
								strTmp = "1900-01-01";
							}
							if (strTmp.startsWith("1900-01-01")) {
								strTmp = "";
							} else if (!strTmp.equals("")) {
								strTmp = strTmp.substring(0, 10);
							}

							al.add(strTmp);
						} else if (rs.getMetaData().getColumnName(i + 1).equals("c_contractnum")) {
							contractnum = strTmp;
							al.add(strTmp);
						} else if (rs.getMetaData().getColumnName(i + 1).equals("c_seqno")) {
							al.add(getShipNumber(contractnum, strTmp));
						} else {
							al.add(rs.getString(i + 1) == null ? "" : rs.getString(i + 1));
						}

					}
					arraylist.add(al);
					count++;
				}
				String strcolumn = "";
				strcolumn = "c_stock,c_shipamount,c_shipmentdate,unsendqty,";
				String[] column = strcolumn.split(",");
				String col = "";
				for (int i = 0; i < rs.getMetaData().getColumnCount(); i++) {
					if ("c_seqno".equals(rs.getMetaData().getColumnName(i + 1))) {
						col = "c_shipnumber";
					} else {
						col = rs.getMetaData().getTableName(i + 1) + "." + rs.getMetaData().getColumnName(i + 1);
					}

					for (int k = 0; k < column.length; k++) {
						if (("c_" + column[k]).equals(rs.getMetaData().getColumnName(i + 1)) || column[k].equals(rs.getMetaData().getColumnName(i + 1))) {
							col = column[k];
						}
					}
					strcolumns = strcolumns + col + ",";
				}
				if (strcolumns != "") {
					strcolumns = strcolumns.substring(0, strcolumns.lastIndexOf(","));
				}
				st.close();
				rs.close();
			}

			hm.put("Record", arraylist);
			hm.put("allCount", String.valueOf(count));
			hm.put("columns", strcolumns);
		} catch (Exception ex) {
			System.out.println("SaleConSesBean-->getPrintDatatd-->strSql=" + strSql);
			log.writeLog("ERROR", "", "", "SaleConSesBean", "getPrintDatatd", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);

		} finally {
			try {
				if (connUsr != null) {
					manager.freeConnection("usr", connUsr);
				}
			} catch (Exception e) {
			}
		}

		return hm;
	}

}
