package syvilio;
import common.db.DBConnectionManager;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class SaleConSesBean {

	static Logger log = new Logger();
	DBConnectionManager manager = DBConnectionManager.getInstance();

	/**
	 * 根据日期进行查询25个字段
	 */
	public HashMap getSyvilioStat_dcy(String bdate, String edate,
			String purflag, String dptcod, String stfnam, String gesnum,
			String contractnum, String colsnum, String goonum,
			String strkey, String strord, String[] colnum_sql) {
		HashMap hm = new HashMap();
		Connection conn = null;
		CallableStatement csUsr = null;
		ResultSet rsUsr = null;
		ArrayList al_Tmp2 = new ArrayList();
		String strColumns = "";
		int count = 0;
		String dptcods = "";
		if (dptcod != null && !dptcod.equals("") && !"Y".equals(purflag)) {
			for (StringTokenizer st = new StringTokenizer(dptcod, ";"); st
					.hasMoreTokens();) {
				// 将多选拆分，多选以‘;’隔开
				dptcods += " stf.c_dptnum like " + " '" + st.nextToken().replace("'", "''")
						+ "%' or";
			}
			if (dptcods.length() > 0) {
				dptcods = dptcods.substring(0, dptcods.length() - 2);
			}
			dptcods = "and " + dptcods;
		}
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

			if (purflag == null) {
				purflag = "";
			} else {
				purflag = purflag.trim();
			}
			if (stfnam == null) {
				stfnam = "";
			} else {
				stfnam = stfnam.trim();
			}
			if ("".equals(stfnam)) {
				stfnam = "%";
			}
			if (gesnum == null) {
				gesnum = "";
			} else {
				gesnum = gesnum.trim();
			}
			if ("".equals(gesnum)) {
				gesnum = "%";
			}
			if (contractnum == null) {
				contractnum = "";
			} else {
				contractnum = contractnum.trim();
			}
			if ("".equals(contractnum)) {
				contractnum = "%";
			}
			if (goonum == null) {
				goonum = "";
			} else {
				goonum = goonum.trim();
			}
			if ("".equals(goonum)) {
				goonum = "%";
			}

			// 排序字段编号转换为列名
			if (strkey != null && !"".equals(strkey) && !"0".equals(strkey)) {
				if ("1".equals(strkey)) {
					strkey = "c_gesnam";
				} else if ("2".equals(strkey)) {
					strkey = "c_regnam";
				} else if ("3".equals(strkey)) {
					strkey = "c_subdate";
				} else if ("4".equals(strkey)) {
					strkey = "c_gooname";
				} else if ("5".equals(strkey)) {
					strkey = "c_standard";
				} else if ("6".equals(strkey)) {
					strkey = "c_unit";
				} else if ("7".equals(strkey)) {
					strkey = "c_qty";
				} else if ("8".equals(strkey)) {
					strkey = "c_ex8";
				} else if ("9".equals(strkey)) {
					strkey = "c_otherprice";
				} else if ("10".equals(strkey)) {
					strkey = "c_amt";
				} else if ("11".equals(strkey)) {
					strkey = "c_remark";
				}
			} else {
				strkey = "c_contractnum";
			}
			if (strord != null && !"".equals(strord) && !"0".equals(strord)) {
				strord = strord.trim();
				if ("asc".equalsIgnoreCase(strord)) {
					strord = "asc";
				} else {
					strord = "desc";
				}
			} else {
				strord = "desc";
			}
			conn = manager.getConnection("usr");
			csUsr = conn
					.prepareCall("{call DBA.p_getContractShipList_dcy(?,?,?,?,?,?,?,?,?,?,?)}");
			csUsr.setString(1, bdate);
			csUsr.setString(2, edate);
			csUsr.setString(3, purflag);
			csUsr.setString(4, dptcods);
			csUsr.setString(5, stfnam);
			csUsr.setString(6, gesnum);
			csUsr.setString(7, contractnum);
			csUsr.setString(8, colsnum);
			csUsr.setString(9, goonum);
			csUsr.setString(10, strkey);
			csUsr.setString(11, strord);
			rsUsr = csUsr.executeQuery();
			while (rsUsr.next()) {
				ArrayList al_tmp = new ArrayList();
				String c_contractnum = "";// 合同编号
				if (rsUsr.getString(1) == null) {
					c_contractnum = "";
				} else {
					c_contractnum = rsUsr.getString(1);
				}
				String c_gesnam = "";// 客户名
				if (rsUsr.getString(2) == null) {
					c_gesnam = "";
				} else {
					c_gesnam = rsUsr.getString(2);
				}
				String c_subdate = "";// 签订日期
				if (rsUsr.getString(3) == null) {
					c_subdate = "";
				} else {
					c_subdate = rsUsr.getString(3);
				}
				String c_gooname = "";// 商品名
				if (rsUsr.getString(4) == null) {
					c_gooname = "";
				} else {
					c_gooname = rsUsr.getString(4);
				}
				String c_standard = "";// 规格
				if (rsUsr.getString(5) == null) {
					c_standard = "";
				} else {
					c_standard = rsUsr.getString(5);
				}
				String c_unit = "";// 单位
				if (rsUsr.getString(6) == null) {
					c_unit = "";
				} else {
					c_unit = rsUsr.getString(6);
				}
				String c_qty = "";// 数量
				if (rsUsr.getString(7) == null) {
					c_qty = "";
				} else {
					c_qty = rsUsr.getString(7);
				}
				String c_otherprice = "";// 单价
				if (rsUsr.getString(8) == null) {
					c_otherprice = "";
				} else {
					c_otherprice = rsUsr.getString(8);
				}
				String c_amt = "";// 总价
				if (rsUsr.getString(9) == null) {
					c_amt = "";
				} else {
					c_amt = rsUsr.getString(9);
				}

				String c_subnam = "";// 签订人
				if (rsUsr.getString(10) == null) {
					c_subnam = "";
				} else {
					c_subnam = rsUsr.getString(10);
				}
				String c_remark = "";// 备注
				if (rsUsr.getString(11) == null) {
					c_remark = "";
				} else {
					c_remark = rsUsr.getString(11);
				}
				String c_regnam = "";// 地区
				if (rsUsr.getString(12) == null) {
					c_regnam = "";
				} else {
					c_regnam = rsUsr.getString(12);
				}
				String c_ordernum = "";// 订单编号
				if (rsUsr.getString(13) == null) {
					c_ordernum = "";
				} else {
					c_ordernum = rsUsr.getString(13);
				}
				String c_splnum = "";// 供应商编号
				if (rsUsr.getString(14) == null) {
					c_splnum = "";
				} else {
					c_splnum = rsUsr.getString(14);
				}
				String c_splnam = "";// 供应商
				if (rsUsr.getString(15) == null) {
					c_splnam = "";
				} else {
					c_splnam = rsUsr.getString(15);
				}
				String c_goonum = "";// 商品编号
				if (rsUsr.getString(16) == null) {
					c_goonum = "";
				} else {
					c_goonum = rsUsr.getString(16);
				}

				String c_shipdate = "";// 到货日期
				if (rsUsr.getString(17) == null) {
					c_shipdate = "";
				} else {
					c_shipdate = rsUsr.getString(17);
				}
				String c_leavedate = "";// 离岗日期
				if (rsUsr.getString(18) == null) {
					c_leavedate = "";
				} else {
					c_leavedate = rsUsr.getString(18);
				}
				String c_stfnum = "";// 业务员编号
				if (rsUsr.getString(19) == null) {
					c_stfnum = "";
				} else {
					c_stfnum = rsUsr.getString(19);
				}
				String c_stfnam = "";// 业务员
				if (rsUsr.getString(20) == null) {
					c_stfnam = "";
				} else {
					c_stfnam = rsUsr.getString(20);
				}
				String c_gooenname = "";// 英文名
				if (rsUsr.getString(21) == null) {
					c_gooenname = "";
				} else {
					c_gooenname = rsUsr.getString(21);
				}

				String c_seqno = "";// 合同子项流水号
				if (rsUsr.getString(22) == null) {
					c_seqno = "";
				} else {
					c_seqno = rsUsr.getString(22);
				}
				String c_splnam2 = "";// 供应商表2
				if (rsUsr.getString(23) == null) {
					c_splnam2 = "";
				} else {
					c_splnam2 = rsUsr.getString(23);
				}
				String c_ex8 = "";// 条码
				if (rsUsr.getString(24) == null) {
					c_ex8 = "";
				} else {
					c_ex8 = rsUsr.getString(24);
				}
				String filename = "";// 照片路径
				if (rsUsr.getString(25) == null) {
					filename = "";
				} else {
					filename = rsUsr.getString(25);
				}
				al_tmp.add(c_contractnum);// 合同编号
				al_tmp.add(c_gesnam);
				al_tmp.add(c_subdate);
				al_tmp.add(c_gooname);
				al_tmp.add(c_standard);
				al_tmp.add(c_unit);
				al_tmp.add(c_qty);
				al_tmp.add(c_otherprice);
				al_tmp.add(c_amt);

				al_tmp.add(c_subnam);
				al_tmp.add(c_remark);
				al_tmp.add(c_regnam);
				al_tmp.add(c_ordernum);
				al_tmp.add(c_splnum);
				al_tmp.add(c_splnam);
				al_tmp.add(c_goonum);

				al_tmp.add(c_shipdate);
				al_tmp.add(c_leavedate);
				al_tmp.add(c_stfnum);
				al_tmp.add(c_stfnam);
				al_tmp.add(c_gooenname);
				al_tmp.add(c_seqno);// 合同子项流水号
				al_tmp.add(c_splnam2);
				al_tmp.add(c_ex8);
				al_tmp.add(filename);
				//添加自定义列开始
				if(colnum_sql!=null&&colnum_sql.length>0){
					for(int i=0;i<colnum_sql.length;i++){
						String tem=Utils.nullToSpace(rsUsr.getString(colnum_sql[i]));
						al_tmp.add(tem);
					}
				}
				
				//添加自定义列结束
				al_Tmp2.add(al_tmp);
				count++;
			}
			//拼自定义列 columns 字符串开始
			if(colnum_sql!=null&&colnum_sql.length>0){
				strColumns = "contractnum,gesnam,subdate,gooname,standard,unit,qty,price,amt,subnam,remark,regnam,ordernum,splnum,splnam,goonum,shipdate,leavedate,stfnum,stfnam,gooengname,seqno,splnam2,ex8";
				for(int i=0;i<colnum_sql.length;i++){
					strColumns+=","+colnum_sql[i];
				}
			}else{
				strColumns = "contractnum,gesnam,subdate,gooname,standard,unit,qty,price,amt,subnam,remark,regnam,ordernum,splnum,splnam,goonum,shipdate,leavedate,stfnum,stfnam,gooengname,seqno,splnam2,ex8";
			}
			//拼自定义列 columns 字符串结束
			hm.put("Record", al_Tmp2);
			hm.put("allCount", String.valueOf(count));
			hm.put("columns", strColumns);
			rsUsr.close();
			csUsr.close();

			return hm;
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "SaleConSesBean", "getSyvilioStatex",
					ex.getMessage());
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				if (rsUsr != null)
					rsUsr.close();
				if (csUsr != null)
					csUsr.close();
				if (conn != null)
					conn.close();
			} catch (Exception e) {
			}
		}
	}

	public HashMap getSyvilioStat(String bdate, String edate) {
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;
		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String strSql = "";
		int count = 0;
		String strcolumns = "";
		String strbdate = "";
		String stredate = "";

		try {
			dbManipulation = new DBManipulation1("usr");
			strbdate = bdate.trim();
			stredate = edate.trim();
			if ("".equals(strbdate)) {
				strbdate = "1900-01-01";
			}
			if ("".equals(stredate)) {
				stredate = "3000-01-01";
			}
			strSql = "select h.c_contractnum,h.c_gesnam,h.c_subdate,d.c_gooname,d.c_standard,"
					+ "d.c_unit,d.c_qty,d.c_price,d.c_amt from tbt_salecontracth as h,tbt_salecontractd as d"
					+ " where h.c_contractnum=d.c_contractnum and h.c_status!='0' and h.c_status!='1'"
					+ " and h.c_subdate between '"
					+ strbdate.replace("'", "''")
					+ "' and '"
					+ stredate.replace("'", "''")
					+ "'";
			al_Tmp = dbManipulation.execSQL(strSql, 9);
			Iterator it = al_Tmp.iterator();
			while (it.hasNext()) {
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList) it.next();
				al.add(al_Tmp2.get(0));// 合同编号
				al.add(al_Tmp2.get(1));
				al.add(al_Tmp2.get(2));
				al.add(al_Tmp2.get(3));
				al.add(al_Tmp2.get(4));
				al.add(al_Tmp2.get(5));
				al.add(al_Tmp2.get(6));
				al.add(al_Tmp2.get(7));
				al.add(al_Tmp2.get(8));
				arraylist.add(al);
				count++;
			}
			strcolumns = "contractnum,gesnam,subdate,gooname,standard,unit,qty,price,amt";
			hm.put("Record", arraylist);
			hm.put("allCount", String.valueOf(count));
			hm.put("columns", strcolumns);
			return hm;
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "SaleConSesBean", "getSyvilioStat",
					ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}

		}

	}

	public HashMap getSyvilioStat(String bdate, String edate,
			String purflag, String dptcod, String stfnam, String gesnum,
			String contractnum) {
		return getSyvilioStat(bdate, edate, purflag, dptcod, stfnam, gesnum, contractnum, "", "", "", "","");
	}



	public HashMap getSyvilioStat(String bdate, String edate,
			String purflag, String dptcod, String stfnam, String gesnum,
			String contractnum, String colsnum, String goonum,String strkey, String strord,String strdeptnum) {

		return getSyvilioStat("", bdate, edate, purflag, dptcod, stfnam, gesnum, contractnum, colsnum, goonum, strkey, strord,strdeptnum);
	}
	
	
	
	
}
