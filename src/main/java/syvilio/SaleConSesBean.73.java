package syvilio;
import common.db.DBManipulation1;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

public class SaleConSesBean {

	/**
	 * 查询预订舱入口
	 * @param colnum_sql 显示列SQL
	 * @param type 单据类型 C 合同 S货柜
	 * @param right_flag 查询条件
	 * @param pageCount 每页显示的记录数
	 * @param pageIndex 显示的当前页
	 * @param colid 排序列
	 * @param strorder 排序方式
	 * @return 包含当前页记录(vct)和总记录数(allCount)的Map
	 */
	private Map getDetailForPreContract(String tenantID,
			                             String[]   colnum_sql, 
			                             String type, 
			                             String right_flag, 
			                             int    pageCount, 
			                             int    pageIndex, 
			                             String colid, 
			                             String strorder) {
		Map  hm = new HashMap();
		//数据库操作对象 
		DBManipulation1 dbManipulation = null;
		Vector vct = new Vector();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String colnum = "";
		type = type != null && !"".equals(type) ? type.trim() : "C";
		int count = 0;
		String  strSql = "";
		colid = colid == null ? "" : colid.trim();
		strorder = strorder == null ? "" : strorder.trim();
		tenantID=tenantID!=null&&!"".equals(tenantID)?tenantID.trim():"DBA";
		try {
			//实例化数据库操作类
			dbManipulation = new DBManipulation1("usr",tenantID);
			//获取需要显示的列
			if (colnum_sql != null) {
				for (int i = 0; i < colnum_sql.length; i++) {
					colnum += colnum_sql[i] + ",";
				}
			}
			// 去掉末尾的逗号
			if (colnum.lastIndexOf(",") != -1) {
				colnum = colnum.substring(0, colnum.lastIndexOf(","));
			}
			if (right_flag == null) right_flag = "";  //判断查询条件是否为空

			// 排序规则
			if (!colid.matches("\\w+")) {
				colid = "";
			}
			if (colid != null && !"".equals(colid)) {
				if (colid.equals("c_subdate")) {
					colid = " subdate";
				} else if (colid.equals("c_shipmentdate")) {
					colid = " shipmentdate";
				} else if (colid.equals("c_amt") && type.equals("S") ){
					colid = " amt";
				} else {
					colid = " sh." + colid;
				}
			} else {
				if (type.equals("S")) { //货柜按出货日期降序，再按单据号排列
					colid = " shipmentdate desc,sh.c_shipmentnum";
				} else {
				    colid = " subdate desc,sh.c_contractnum";
				}
			}
			if (strorder != null && !"".equals(strorder)) {
				if(strorder.equals("des") || strorder.equals("dsc")) {
					strorder = " desc";
				} else {
					strorder = " asc";
				}
			} else {
				strorder = " asc";
			}
			if (type.equals("S")) //货柜
			   strSql = "select distinct " + colnum + " from tbt_shipmenth as sh " 
		                 + " where  sh.c_status='2' "+ right_flag
					      + " order by "+colid+ strorder;
			else                 //合同
				   strSql = "select distinct " + colnum + " from tbt_salecontracth as sh " 
		                    + " where  sh.c_status in('2','5','6') "+ right_flag
					        + " order by "+colid+ strorder;
			al_Tmp = dbManipulation.execSQL(strSql, colnum_sql.length);
			Iterator it = al_Tmp.iterator();
            while(it.hasNext()) {
		        al_Tmp2 = (ArrayList)it.next();
			    String strTmp = "";
			    //当前页范围内的记录添加到Vector中
			    if (count >= pageCount * (pageIndex - 1) && count < pageCount * pageIndex) {
			    	ArrayList al_Tmp3 = new ArrayList();
			    	for (int i = 0; i < colnum_sql.length; i++) {
			              if (colnum_sql[i].trim().equals("sh.c_contractnum")) {
			                   strTmp = al_Tmp2.get(i) == null ? "" 
			                 		                            : al_Tmp2.get(i).toString().trim();
			                   break;
			              }
			              else if (colnum_sql[i].trim().equals("sh.c_shipmentnum")) {
			                   strTmp = al_Tmp2.get(i) == null ? "" 
			                 		                            : al_Tmp2.get(i).toString().trim();
			                   break;
			              }
                    }
			    	al_Tmp3.add(strTmp);
			    	for (int i = 0; i < colnum_sql.length; i++) {
			              if (colnum_sql[i].trim().equals("sh.c_gesnum") || colnum_sql[i].trim().equals("sh.c_gescod")) {
			                   strTmp = al_Tmp2.get(i) == null ? "" 
			                 		                            : al_Tmp2.get(i).toString().trim();
			                   break;
			              }
			    	}
			    	al_Tmp3.add(strTmp);
			    	for (int i = 0; i < colnum_sql.length; i++) {
		    			strTmp = al_Tmp2.get(i) == null ? "" : al_Tmp2.get(i).toString().trim();
			    		al_Tmp3.add(strTmp);
			    	}
			        vct.add(al_Tmp3);
				}
			    count++;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("Strsql="+strSql);
		} finally {
			try{
				dbManipulation.disConnect();  //关闭数据库连接
			} catch (Exception e) {
				e.printStackTrace();
			}  
		}
		hm.put("vct", vct);
		hm.put("allCount", count+"");
		return hm;
	}
}
