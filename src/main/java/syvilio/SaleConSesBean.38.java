package syvilio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

/**
 *            销售订单管理——汇总统计
 *     
 */
public class SaleConSesBean {
	
	static Logger log = new Logger();
	//订单相关统计
		/**
		 * getordcolsgod
		 * @param strtype String
		 *            统计类型，G 按商品，其他按分类
		 * @param bdate String
		 *            开始日期
		 * @param edate String
		 *            结束日期
		 * @param deptnum String
		 *            部门
		 * @param stfnum String
		 *            员工           
		 * @param gesnum String
		 *            客户
		 * @param clsnum String
		 *            分类
		 * @param search String
		 *            过滤关键字
		 * @param strkey String
		 *            排序字段
		 * @param strord String
		 *            排序方式
		 * @param compnum String
		 *            公司
		 * @param curSys String
		 *            币种
		 * @param gesnam String
		 *            客户名称
		 * @param moredptcod String
		 *            多部门
		 * @return HashMap
		 */
	
		
		
	public HashMap getordcolsgod(String strtype, String bdate, String edate, String deptnum,
				String stfnum,String gesnum, String clsnum, String search,String strkey, String strord, String compnum, String curSys, String gesnam, String moredptcod){
			HashMap hm = new HashMap();
			DBManipulation1 dbManipulation = null;
			
			ArrayList arraylist = new ArrayList();
			ArrayList al_Tmp = new ArrayList();
			ArrayList al_Tmp2 = new ArrayList();
			String strSql = "",ordSql = "";
			int count = 0;
			String strcolumns = "",strbdate = "",stredate = "",strWhere = "",strGesnum = "";
			
	try {
				dbManipulation = new DBManipulation1("usr");
				if (strtype == null) {
					strtype = "";
				} else {
					strtype = strtype.trim();
				}
				if (bdate == null) {
					strbdate = "";
				} else {
					strbdate = Utils.pasteStr(bdate.trim());
				}
				if (edate == null) {
					stredate = "";
				} else {
					stredate = Utils.pasteStr(edate.trim());
				}
				if ("".equals(strbdate)) {
					strbdate = "1900-01-01";
				}
				if ("".equals(stredate)) {
					stredate = "3000-01-01";
				}
				if (deptnum == null) {
					deptnum = "";
				} else {
					deptnum = deptnum.trim();
				}
				if (stfnum == null) {
					stfnum = "";
				} else {
					stfnum = stfnum.trim();
				}
				if (gesnum == null) {
					gesnum = "";
				} else {
					gesnum = gesnum.trim();
				}
				gesnam = Utils.nullToSpace(gesnam);
				if(!"".equals(gesnum)){
					strGesnum = " and sah.c_gesnum = '" + Utils.pasteStr(gesnum) + "' ";
				}else{
					if(!"".equals(gesnam)){
						strGesnum = " and sah.c_gesnam like '%" + Utils.pasteStr(gesnam) + "%' ";
					}	
				}
				if (clsnum == null) {
					clsnum = "";
				} else {
					clsnum = Utils.pasteStr(clsnum.trim());
				}
				if (search == null) {
					search = "";
				} else {
					search = Utils.pasteStr(search.trim());
				}
				if (strkey == null || "".equals(strkey)) {
					strkey = "goonum";
				} else {
					strkey = strkey.trim();
					if (!strkey.matches("[A-Za-z0-9_.]+")) {
						strkey = "goonum";
					}
				}
				if (strord == null || "".equals(strord)) {
					strord = "0";
				} else {
					strord = strord.trim();
				}
				if (compnum == null) {
					compnum = "";
				} else {
					compnum = compnum.trim();
				}
				if(!compnum.equals("")){
					strWhere += " and sah.c_compnum = '" + Utils.pasteStr(compnum) + "' ";
				}
				if (curSys == null) {
					curSys = "";
				} else {
					curSys = curSys.trim();
				}
				if(!curSys.equals("")){
					strWhere += " and sah.c_cursys = '" + Utils.pasteStr(curSys) + "' ";
				}
				if (strord.equals("0")) {
					ordSql = " order by " + strkey + " desc";
				} else {
					ordSql = " order by " + strkey;
				}
				moredptcod = Utils.nullToSpace(moredptcod);
				strWhere += getstrWherebyseller(Utils.getTenantID(""),stfnum, moredptcod, deptnum, "sah");
				// 以商品为维度进行统计
				if ("G".equals(strtype)) {
					strSql = "select sad.c_goonum as goonum,sad.c_gooname as gooname " + ",isnull(sad.c_standard,'') as standard," 
							+ "isnull(sad.c_otherunit,'') as otherunit,sum(isnull(sad.c_otherqty,0)) as orderqty," 
							+ "sum(isnull(sad.c_amt,0)) as orderamt,sum(isnull(sad.c_sendqty,0)) as sendqty," 
							+ "floor(sum(isnull(sad.c_otherprice,0)*isnull(sad.c_sendqty,0))*100)/100 as sendamt,"
							+ "isnull(sah.c_cursys,'') as c_cursys,floor(sum(isnull(sah.c_exrate,1)*isnull(sad.c_amt,0)*100)/100) as c_rmbamt"
							+ " from DBA.tbt_salecontracth as sah,DBA.tbt_salecontractd as sad "
							+ " where sah.c_contractnum=sad.c_contractnum "
							+ " and sah.c_status in ('2','5','6','8') and sah.c_subdate between '"
							+ strbdate+ "' and '"+ stredate + "'"+strGesnum+
					        " and isnull(sad.c_clsnum,'') like '"+ clsnum + "%' "
						    + "and (sad.c_goonum like '%"+ search + "%' or sad.c_gooname like '%"+ search + "%'"
						    + " or sad.c_gooengname like '%"+ search + "%' or sad.c_standard like '%"+ search + "%')"
							+ strWhere + " group by sad.c_goonum,sad.c_gooname,standard,otherunit,c_cursys";
							strSql += ordSql;
						al_Tmp = dbManipulation.execSQL(strSql, 10);
						Iterator it = al_Tmp.iterator();
						String cur = "";
						String flag = "N";
						while (it.hasNext()) {
							ArrayList al = new ArrayList();
							al_Tmp2 = (ArrayList) it.next();
							al.add(al_Tmp2.get(0));
							al.add(al_Tmp2.get(1));
							al.add(al_Tmp2.get(2));
							al.add(al_Tmp2.get(3));
							al.add(al_Tmp2.get(4));
							al.add(al_Tmp2.get(5));
							al.add(al_Tmp2.get(6));
							al.add(al_Tmp2.get(7));
							al.add(al_Tmp2.get(8));
							// 出现多种币种时不汇总金额
							if (!cur.equals(al_Tmp2.get(8).toString().trim()) && !"".equals(cur) ) {
							  flag = "Y";
							}
							cur = al_Tmp2.get(8).toString().trim();
							al.add(al_Tmp2.get(9));
							arraylist.add(al);
							count++;
						}
						strSql = "select sum(isnull(sad.c_otherqty,0)),sum(isnull(sad.c_amt,0)),sum(isnull(sad.c_sendqty,0)),"
								 +"floor(sum(isnull(sad.c_otherprice,0)*isnull(sad.c_sendqty,0))*100)/100,floor(sum(isnull(sah.c_exrate,1)*isnull(sad.c_amt,0)*100)/100) as c_rmbamt"+ 
								" from DBA.tbt_salecontracth as sah,DBA.tbt_salecontractd as sad "+
								" where sah.c_contractnum=sad.c_contractnum "+
								" and sah.c_status in ('2','5','6','8') and sah.c_subdate between '"
								+ strbdate + "' and '"+ stredate + "'"+strGesnum+
							    " and isnull(sad.c_clsnum,'') like '"+ clsnum + "%' "+
							    " and (sad.c_goonum like '%"+ search + "%' or sad.c_gooname like '%"+ search + "%'"
							    + " or sad.c_gooengname like '%"+ search + "%' or sad.c_standard like '%"+ search + "%')"
								+ strWhere;
						al_Tmp = dbManipulation.execSQL(strSql, 5);
						it = al_Tmp.iterator();
						while (it.hasNext()) {
							ArrayList al = new ArrayList();
							al_Tmp2 = (ArrayList) it.next();
							al.add("");
							al.add("");
							al.add("");
							al.add("");
							al.add("");
							al.add(al_Tmp2.get(0));
							if (flag.equals("Y"))
								al.add("");
							else
								al.add(al_Tmp2.get(1));
							al.add(al_Tmp2.get(2));
							if (flag.equals("Y"))
								al.add("");
							else
								al.add(al_Tmp2.get(3));
							al.add(al_Tmp2.get(4));
							arraylist.add(al);
							count++;
						}
				}
				// 以分类进行统计
				else {
					strSql = "select (select gs.c_clsnum  from tba_goocls as gs,tba_goocod as gd1 where gd1.c_clsnum=gs.c_clsnum and sad.c_goonum=gd1.c_goonum ) as goonum,"+
							 " (select gs.c_clsnam  from tba_goocls as gs,tba_goocod as gd1 where gd1.c_clsnum=gs.c_clsnum and sad.c_goonum=gd1.c_goonum) as gooname,"+
							 "sum(isnull(sad.c_otherqty,0)) as orderqty,sum(isnull(sad.c_amt,0)) as orderamt,"
							 +"sum(isnull(sad.c_sendqty,0)) as sendqty,floor(sum(isnull(sad.c_otherprice,0)*isnull(sad.c_sendqty,0))*100)/100 as sendamt,"
							 +"sah.c_cursys,floor(sum(isnull(sah.c_exrate,1)*isnull(sad.c_amt,0)*100)/100) as c_rmbamt "
							 +"from DBA.tbt_salecontracth as sah,DBA.tbt_salecontractd as sad,DBA.tba_goocod as gd"
							 +" where sah.c_contractnum=sad.c_contractnum and sad.c_goonum=gd.c_goonum and sah.c_status in ('2','5','6','8') and sah.c_subdate between '"
							 + strbdate + "' and '"+ stredate + "'"+
							 " and isnull(gd.c_clsnum,'') like '"+ clsnum + "%'"+strGesnum+
							 " and (sad.c_goonum like '%"+ search + "%' or sad.c_gooname like '%"
				             + search+ "%'" + " or sad.c_gooengname like '%" + search+ "%' or sad.c_standard like '%"+ search+ "%')"
							 + strWhere + " group by goonum,gooname,sah.c_cursys ";
					strSql += ordSql;
					al_Tmp = dbManipulation.execSQL(strSql, 8);
					Iterator it = al_Tmp.iterator();
					String cur = "";
					String flag = "N";
					while (it.hasNext()) {
						ArrayList al = new ArrayList();
						al_Tmp2 = (ArrayList) it.next();
						al.add(al_Tmp2.get(0));
						al.add(al_Tmp2.get(1));
						al.add(al_Tmp2.get(2));
						al.add(al_Tmp2.get(3));
						al.add(al_Tmp2.get(4));
						al.add(al_Tmp2.get(5));
						al.add(al_Tmp2.get(6));
						// 出现多种币种时不汇总金额
						if (!cur.equals(al_Tmp2.get(6).toString().trim()) && !"".equals(cur) ) {
							flag = "Y";
						}
						cur = al_Tmp2.get(6).toString().trim();
						al.add(al_Tmp2.get(7));
						arraylist.add(al);
						count++;
					}
					strSql = "select sum(isnull(sad.c_otherqty,0)),sum(isnull(sad.c_amt,0)),sum(isnull(sad.c_sendqty,0)),"
						 +"floor(sum(isnull(sad.c_otherprice,0)*isnull(sad.c_sendqty,0))*100)/100,floor(sum(isnull(sah.c_exrate,1)*isnull(sad.c_amt,0)*100)/100) as c_rmbamt"+ 
						" from DBA.tbt_salecontracth as sah,DBA.tbt_salecontractd as sad,DBA.tba_goocod as gd"+
						" where sah.c_contractnum=sad.c_contractnum and sad.c_goonum=gd.c_goonum"+
						" and sah.c_status in ('2','5','6','8') and sah.c_subdate between '"
						+ strbdate + "' and '"+ stredate + "'"+strGesnum+
					    " and isnull(gd.c_clsnum,'') like '"+ clsnum + "%'"+
					    " and (sad.c_goonum like '%"+ search + "%' or sad.c_gooname like '%"+ search + "%'"
					    + " or sad.c_gooengname like '%"+ search + "%' or sad.c_standard like '%"+ search + "%')"
						+strWhere;
					al_Tmp = dbManipulation.execSQL(strSql, 5);
					it = al_Tmp.iterator();
					while (it.hasNext()) {
						ArrayList al = new ArrayList();
						al_Tmp2 = (ArrayList) it.next();
						al.add("");
						al.add("");
						al.add("");
						al.add(al_Tmp2.get(0));
						if (flag.equals("Y"))
							al.add("");
						else
							al.add(al_Tmp2.get(1));
						al.add(al_Tmp2.get(2));
						if (flag.equals("Y"))
							al.add("");
						else
							al.add(al_Tmp2.get(3));
						al.add(al_Tmp2.get(4));
						arraylist.add(al);
						count++;
					}
				}
				if ("G".equals(strtype)) {
					strcolumns = "goonum,gooname,standard,otherunit,sum_otherqty"+
					",sum_amt,sum_sendqty,floor_otherprice_sendqty"+
					",cursys,sum_rmbamt";
				} else {
					strcolumns = "clsnum,clsnam,sum_otherqty,sum_amt,sum_sendqty"+
					",floor_otherprice_sendqty,cursys,sum_rmbamt";
				}
			    
				hm.put("Record", arraylist);
				hm.put("allCount", String.valueOf(count));
				hm.put("columns", strcolumns);
				return hm;
			} catch (Exception ex) {
				System.out.println("SaleConSesBean-->getordcolsgod-->strSql:"+strSql);
				log.writeLog("ERROR", "", "", "SaleConSesBean",
						"getordcolsgod()", ex.getMessage());
				String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
				throw new EJBException(error);
			} finally {
				try {
					dbManipulation.disConnect();
				} catch (Exception ex) {}
			}
	}
}
