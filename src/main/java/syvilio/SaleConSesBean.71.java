package syvilio;
import common.db.DBManipulation1;
import common.log.Logger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class SaleConSesBean {
	
    static Logger log = new Logger();
   
	/**
	 * 按部门汇总的业绩查询（Excel导出用）
	 * @param year 查询年份
	 * @param month 查询月份
	 * @param type 查询类型
	 * @return 查询结果及列名
	 */
	public HashMap getExport(String year, String month, String type) {
		HashMap exc = new HashMap();
		DBManipulation1 dbManipulation1 = null;
		ArrayList tmp_al = new ArrayList();
		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList arraylist2 = new ArrayList();
		HashMap tmp_hm = null;
		ArrayList al = null;
		ArrayList al2 = null;
		String stfcod = "";
		String strcolumns = "";
		String strSql = "";
		// 当前
		String d1 = "";
		String d2 = "";
		String byear = "";
		String eyear = "";
		String bmonth = "";
		String emonth = "";
		// 上期
		String obmonth = "";
		String oemonth = "";
		String obyear = "";
		String oeyear = "";
	
		try {
			dbManipulation1 = new DBManipulation1("usr");
			// 当前
			byear = year + "-01-01 00:00:00.000";
			eyear = year + "-12-31 23:59:59.000";
			bmonth = year + "-" + month + "-01 00:00:00.000";
			if ("12".equals(month)) {
				emonth = (Integer.parseInt(year) + 1) + "-01";
			} else {
				emonth = year + "-" + (Integer.parseInt(month) + 1);
			}
			
			// 上期
			if ("01".equals(month)) {
				obmonth = (Integer.parseInt(year) - 1) + "-12-01 00:00:00.000";
				oemonth = (Integer.parseInt(year) - 1) + "-12-31 23:59:59.000";
			} else {
				obmonth = year + "-" + (Integer.parseInt(month) - 1)
						+ "-01 00:00:00.000";
				oemonth = year + "-" + month;
			}
			obyear = (Integer.parseInt(year) - 1) + "-01-01 00:00:00.000";
			oeyear = (Integer.parseInt(year) - 1) + "-12-31 23:59:59.000";
			if ("ch".equals(type)) // 出货
			{
				strSql = "SELECT dd.c_dptnam,sum(sh.c_rmbamt)   from tbt_shipmenth as sh,ta_stfcod as sd,ta_dptcod as dd where sh.c_status = '2' and dd.c_dptcod = sd.c_dptnum and sd.c_stfnam=sh.c_stfnam and sh.c_dingcdate >= '" + bmonth + "' and sh.c_dingcdate < '" + emonth + "' " + "group by dd.c_dptnam  ";
				al_Tmp = dbManipulation1.execSQL(strSql, 2);
				Iterator it = al_Tmp.iterator();
				tmp_hm = new HashMap();
				while (it.hasNext()) {
					al_Tmp2 = (ArrayList) it.next();
					tmp_hm.put(al_Tmp2.get(0), al_Tmp2.get(1));
				}
				arraylist.add(tmp_hm);

				// 获取上期月数据
				strSql = "SELECT dd.c_dptnam,sum(sh.c_rmbamt)   from tbt_shipmenth as sh,ta_stfcod as sd,ta_dptcod as dd where sh.c_status = '2' and dd.c_dptcod = sd.c_dptnum and sd.c_stfnam=sh.c_stfnam and sh.c_dingcdate >= '" + obmonth + "' and sh.c_dingcdate < '" + oemonth + "' " + "group by dd.c_dptnam  ";
				al_Tmp = dbManipulation1.execSQL(strSql, 2);
				it = al_Tmp.iterator();
				tmp_hm = new HashMap();
				while (it.hasNext()) {
					al_Tmp2 = (ArrayList) it.next();
					tmp_hm.put(al_Tmp2.get(0), al_Tmp2.get(1));
				}
				arraylist.add(tmp_hm);

				// 获取当期年数据
				strSql = "SELECT dd.c_dptnam,sum(sh.c_rmbamt)   from tbt_shipmenth as sh,ta_stfcod as sd,ta_dptcod as dd where sh.c_status = '2' and dd.c_dptcod = sd.c_dptnum and sd.c_stfnam=sh.c_stfnam and sh.c_dingcdate >= '" + byear + "' and sh.c_dingcdate < '" + eyear + "' " + "group by dd.c_dptnam  ";
				al_Tmp = dbManipulation1.execSQL(strSql, 2);
				it = al_Tmp.iterator();
				tmp_hm = new HashMap();
				while (it.hasNext()) {
					al_Tmp2 = (ArrayList) it.next();
					tmp_hm.put(al_Tmp2.get(0), al_Tmp2.get(1));
				}
				arraylist.add(tmp_hm);

				// 获取上期年数据
				strSql = "SELECT dd.c_dptnam,sum(sh.c_rmbamt)   from tbt_shipmenth as sh,ta_stfcod as sd,ta_dptcod as dd where sh.c_status = '2' and dd.c_dptcod = sd.c_dptnum and sd.c_stfnam=sh.c_stfnam and sh.c_dingcdate >= '" + obyear + "' and sh.c_dingcdate < '" + oeyear + "' " + "group by dd.c_dptnam  ";
				al_Tmp = dbManipulation1.execSQL(strSql, 2);
				it = al_Tmp.iterator();
				tmp_hm = new HashMap();
				while (it.hasNext()) {
					al_Tmp2 = (ArrayList) it.next();
					tmp_hm.put(al_Tmp2.get(0), al_Tmp2.get(1));
				}
				arraylist.add(tmp_hm);

			} else if ("dd".equals(type)) // 订单
			{
				strSql = "SELECT dd.c_dptnam,sum(sh.c_rmbamt)   from tbt_salecontracth as sh,ta_stfcod as sd,ta_dptcod as dd where sh.c_status in ('2','5','6')  and dd.c_dptcod = sd.c_dptnum and sd.c_stfnam=sh.c_stfnam and sh.c_subdate >= '" + bmonth + "' and sh.c_subdate < '" + emonth + "' " + "group by dd.c_dptnam  ";
				al_Tmp = dbManipulation1.execSQL(strSql, 2);
				Iterator it = al_Tmp.iterator();
				tmp_hm = new HashMap();
				while (it.hasNext()) {
					al_Tmp2 = (ArrayList) it.next();
					tmp_hm.put(al_Tmp2.get(0), al_Tmp2.get(1));
				}
				arraylist.add(tmp_hm);

				// 获取上期月数据
				strSql = "SELECT dd.c_dptnam,sum(sh.c_rmbamt)   from tbt_salecontracth as sh,ta_stfcod as sd,ta_dptcod as dd where sh.c_status in ('2','5','6')  and dd.c_dptcod = sd.c_dptnum and sd.c_stfnam=sh.c_stfnam and sh.c_subdate >= '" + obmonth + "' and sh.c_subdate < '" + oemonth + "' " + "group by dd.c_dptnam  ";
				al_Tmp = dbManipulation1.execSQL(strSql, 2);
				it = al_Tmp.iterator();
				tmp_hm = new HashMap();
				while (it.hasNext()) {
					al_Tmp2 = (ArrayList) it.next();
					tmp_hm.put(al_Tmp2.get(0), al_Tmp2.get(1));
				}
				arraylist.add(tmp_hm);

				// 获取当期年数据
				strSql = "SELECT dd.c_dptnam,sum(sh.c_rmbamt)   from tbt_salecontracth as sh,ta_stfcod as sd,ta_dptcod as dd where sh.c_status in ('2','5','6')  and dd.c_dptcod = sd.c_dptnum and sd.c_stfnam=sh.c_stfnam and sh.c_subdate >= '" + byear + "' and sh.c_subdate < '" + eyear + "' " + "group by dd.c_dptnam  ";
				al_Tmp = dbManipulation1.execSQL(strSql, 2);
				it = al_Tmp.iterator();
				tmp_hm = new HashMap();
				while (it.hasNext()) {
					al_Tmp2 = (ArrayList) it.next();
					tmp_hm.put(al_Tmp2.get(0), al_Tmp2.get(1));
				}
				arraylist.add(tmp_hm);

				// 获取上期年数据
				strSql = "SELECT dd.c_dptnam,sum(sh.c_rmbamt)   from tbt_salecontracth as sh,ta_stfcod as sd,ta_dptcod as dd where sh.c_status in ('2','5','6')  and dd.c_dptcod = sd.c_dptnum and sd.c_stfnam=sh.c_stfnam and sh.c_subdate >= '" + obyear + "' and sh.c_subdate < '" + oeyear + "' " + "group by dd.c_dptnam  ";
				al_Tmp = dbManipulation1.execSQL(strSql, 2);
				it = al_Tmp.iterator();
				tmp_hm = new HashMap();
				while (it.hasNext()) {
					al_Tmp2 = (ArrayList) it.next();
					tmp_hm.put(al_Tmp2.get(0), al_Tmp2.get(1));
				}
				arraylist.add(tmp_hm);

			} else if ("sk".equals(type)) // 收款
			{
				strSql = "SELECT dd.c_dptnam,sum(sh.c_retamt)   from tbt_salecontracth as sh,ta_stfcod as sd,ta_dptcod as dd where sh.c_status in ('2','5','6')  and dd.c_dptcod = sd.c_dptnum and sd.c_stfnam=sh.c_stfnam and sh.c_subdate >= '" + bmonth + "' and sh.c_subdate < '" + emonth + "' " + "group by dd.c_dptnam  ";
				al_Tmp = dbManipulation1.execSQL(strSql, 2);
				Iterator it = al_Tmp.iterator();
				tmp_hm = new HashMap();
				while (it.hasNext()) {
					al_Tmp2 = (ArrayList) it.next();
					tmp_hm.put(al_Tmp2.get(0), al_Tmp2.get(1));
				}
				arraylist.add(tmp_hm);

				// 获取上期月数据
				strSql = "SELECT dd.c_dptnam,sum(sh.c_retamt)   from tbt_salecontracth as sh,ta_stfcod as sd,ta_dptcod as dd where sh.c_status in ('2','5','6')  and dd.c_dptcod = sd.c_dptnum and sd.c_stfnam=sh.c_stfnam and sh.c_subdate >= '" + obmonth + "' and sh.c_subdate < '" + oemonth + "' " + "group by dd.c_dptnam  ";
				al_Tmp = dbManipulation1.execSQL(strSql, 2);
				it = al_Tmp.iterator();
				tmp_hm = new HashMap();
				while (it.hasNext()) {
					al_Tmp2 = (ArrayList) it.next();
					tmp_hm.put(al_Tmp2.get(0), al_Tmp2.get(1));
				}
				arraylist.add(tmp_hm);

				// 获取当期年数据
				strSql = "SELECT dd.c_dptnam,sum(sh.c_retamt)   from tbt_salecontracth as sh,ta_stfcod as sd,ta_dptcod as dd where sh.c_status in ('2','5','6')  and dd.c_dptcod = sd.c_dptnum and sd.c_stfnam=sh.c_stfnam and sh.c_subdate >= '" + byear + "' and sh.c_subdate < '" + eyear + "' " + "group by dd.c_dptnam  ";
				al_Tmp = dbManipulation1.execSQL(strSql, 2);
				it = al_Tmp.iterator();
				tmp_hm = new HashMap();
				while (it.hasNext()) {
					al_Tmp2 = (ArrayList) it.next();
					tmp_hm.put(al_Tmp2.get(0), al_Tmp2.get(1));
				}
				arraylist.add(tmp_hm);

				// 获取上期年数据
				strSql = "SELECT dd.c_dptnam,sum(sh.c_retamt)   from tbt_salecontracth as sh,ta_stfcod as sd,ta_dptcod as dd where sh.c_status in ('2','5','6')  and dd.c_dptcod = sd.c_dptnum and sd.c_stfnam=sh.c_stfnam and sh.c_subdate >= '" + obyear + "' and sh.c_subdate < '" + oeyear + "' " + "group by dd.c_dptnam  ";
				al_Tmp = dbManipulation1.execSQL(strSql, 2);
				it = al_Tmp.iterator();
				tmp_hm = new HashMap();
				while (it.hasNext()) {
					al_Tmp2 = (ArrayList) it.next();
					tmp_hm.put(al_Tmp2.get(0), al_Tmp2.get(1));
				}
				arraylist.add(tmp_hm);

			}
			// 本月数据
			HashMap tmp = (HashMap) arraylist.get(0);
			// 上月数据
			HashMap tmp1 = (HashMap) arraylist.get(1);
			// 本年数据
			HashMap tmp2 = (HashMap) arraylist.get(2);
			// 上年数据
			HashMap tmp3 = (HashMap) arraylist.get(3);

			// 按本年的部门合并
			for (Iterator iterator = tmp2.entrySet().iterator(); iterator
					.hasNext();) {
				ArrayList tmp_al2 = new ArrayList();
				Map.Entry entry = (Map.Entry) iterator.next();
				// 部门名
				String key = (String) entry.getKey();
				// 本年金额
				String val = (String) entry.getValue();
				tmp_al2.add(key);
				tmp_al2.add(tmp.get(key) == null ? "0" : tmp.get(key));
				tmp_al2.add(tmp1.get(key) == null ? "0" : tmp1.get(key));
				tmp_al2.add(val);
				tmp_al2.add(tmp3.get(key) == null ? "0" : tmp3.get(key));
				tmp_al.add(tmp_al2);
			}
			// 合并上年的部门
			for (Iterator iterator = tmp3.entrySet().iterator(); iterator
					.hasNext();) {
				Map.Entry entry = (Map.Entry) iterator.next();
				// 部门名
				String key = (String) entry.getKey();
				// 上年金额
				String val = (String) entry.getValue();

				for (Iterator iterator1 = tmp2.entrySet().iterator(); iterator1
						.hasNext();) {
					ArrayList tmp_al2 = new ArrayList();
					Map.Entry entry1 = (Map.Entry) iterator1.next();
					String key1 = (String) entry.getKey();
					String val1 = (String) entry.getValue();
					if (!key.equals(key1)) {
						tmp_al2.add(key);
						tmp_al2.add(tmp.get(key) == null ? "0" : tmp.get(key));
						tmp_al2
								.add(tmp1.get(key) == null ? "0" : tmp1
										.get(key));
						tmp_al2
								.add(tmp2.get(key) == null ? "0" : tmp2
										.get(key));
						tmp_al2.add(val);
						tmp_al.add(tmp_al2);
					}
				}

			}

			strcolumns = "dptnam,month,bmonth,year,byear";
		} catch (Exception e) {
			System.out.println("SaleConSesBean-->getAllBill-->strSql:"
					+ strSql);
			log.writeLog("ERROR", "", "", "SaleConSesBean", "getAllBill", e
					.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, e.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation1.disConnect();
			} catch (Exception ex) {
			}
		}
		
		exc.put("partRecord", tmp_al);
		exc.put("columns", strcolumns);
		return exc;
	
	}
	
}
