package syvilio;
import common.db.DBManipulation1;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class SaleConSesBean {
    OptSesEJBBean optSesEJB = null; //调用系统参数业务接口
    UsrPrmSesEJBBean usrPrmSesEJB = null; //调用用户权限业务接口
    public HashMap getSyvilioStatForData(String tenantID,String usr_id, String stfnum, int pageCount,
                                               int pageIndex,String strorder, String colid, String bdate,
                                               String edate,String gesnum,String gesnam,String goonum,
                                               String goonam,String contractnum,String colnum_sql[],
                                               String compnam,String strwhere) {
        //hm是结果的hashmap
        HashMap hm = new HashMap();
        //数据库操作接口
        DBManipulation1 dbManipulation = null;
        String colnum = ""; //查询的字段
        String strSql = "";
        String strWhere = "";
        String count="0";
        ArrayList al = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        
        try {
            //初始化查询字段
            for (int i = 0; i < colnum_sql.length; i++) {
            	if(colnum_sql[i].equals("sd.c_ship_otherqty")){
            		colnum += " (select isnull(sum(sd.c_otherqty),0) from tbt_shipmentd as sd,tbt_shipmenth as sh where sd.c_shipmentnum=sh.c_shipmentnum and c_oriseqno=td.c_seqno and td.c_contractnum=sd.c_contractnum and sh.c_status='2') "
                    +" as c_ship_otherqty,";
            	}else if(colnum_sql[i].equals("th.c_regnam")){
            		colnum += " (select c_regnam from ta_regset where c_regnum="
                    +"(select c_reg from tba_gescod where c_gesnum=th.c_gesnum)) as c_regnam,";
            	}else if(colnum_sql[i].equals("td.c_onqty")){
            		colnum += " (select isnull(sum(isnull(c_otherqty,0)),0) from tbt_shipmentd as sd,tbt_shipmenth as sh "
                    +"where sd.c_shipmentnum=sh.c_shipmentnum and sh.c_status in('1','3','4','5','6','7','8','9','A','B','C','E') "
                    +"and sd.c_contractnum=td.c_contractnum and sd.c_oriseqno=td.c_seqno) as c_onqty,";
            	}else if(colnum_sql[i].equals("td.c_unsendqty")){
            		colnum += " (isnull(c_otherqty,0)-isnull(c_sendqty,0)) as c_unsendqty,";
            	}else if(colnum_sql[i].equals("th.c_subdate")){
            		colnum += " DATEFORMAT(th.c_subdate,'YYYY-MM-DD') as c_subdate,";
            	}
            	else if(colnum_sql[i].equals("td.c_compnum")){
            		colnum +="(select tb.c_compnam from tbt_exportincinfo as tb where tb.c_compnum=th.c_compnum)as c_compnam, ";
            	}
                else{
                colnum += colnum_sql[i] + ",";
                }
            }
            if(!"".equals(colnum)){
            	colnum = colnum.substring(0,colnum.lastIndexOf(","));
            }
            //条件值中的单引号转义后再拼入SQL
            if(!"".equals(stfnum)){
        		HashMap hm2 = usrPrmSesEJB.getUsrinfBystfnum(tenantID,stfnum);//获取企业用户主键
        		String cid =hm2.get("c_id")==null?"":(String)hm2.get("c_id");
            	strWhere += " and th.c_stfnum = '"+cid+"'";
            }
            if(!"".equals(gesnum)){
            	strWhere += " and th.c_gesnum = '"+String.valueOf(gesnum).replace("'","''")+"'";
            }
            if(!"".equals(gesnam)){
            	strWhere += " and th.c_gesnam like '%"+String.valueOf(gesnam).replace("'","''")+"%'";
            }
            if(!"".equals(goonum)){
            	strWhere += " and td.c_goonum = '"+String.valueOf(goonum).replace("'","''")+"'";
            }
            if(!"".equals(goonam)){
            	strWhere += " and td.c_gooname like '%"+String.valueOf(goonam).replace("'","''")+"%'";
            }
            if(!"".equals(contractnum)){
            	strWhere += " and th.c_contractnum like '%"+String.valueOf(contractnum).replace("'","''")+"%'";
            }
            if(!"".equals(compnam)){
            	strWhere += " and th.c_compnum  = '"+String.valueOf(compnam).replace("'","''")+"'";
            }
            //根据参数排序
            if (colid != null && !"".equals(colid)) {
            	if(colid.equals("c_ship_otherqty")){
            		colid = " td.c_otherqty";
                } else if(colid.equals("c_subdate")){
                	colid = " c_subdate";
                }
            	else if(colid.equals("c_gesnam")){
                	colid = " th.c_gesnam";
                }
            	else if(colid.equals("c_regnam")){
                	colid = " c_regnam";
                }
            	else if(colid.equals("c_ship_otherqty")){
                	colid = " c_ship_otherqty";
                }
            	else if(colid.equals("c_onqty")){
                	colid = " c_onqty";
                }
            	else if(colid.equals("c_unsendqty")){
                	colid = " c_unsendqty";
                }
                else if (colid.matches("[A-Za-z_][A-Za-z0-9_]*")) {
                    colid = " td." + colid;
                }
                else {
                    colid = " th.c_subdate desc,th.c_contractnum";
                }
            } else {
                colid = " th.c_subdate desc,th.c_contractnum";
            }

            //排序方式
            if (strorder != null && !"".equals(strorder)) {
                if (strorder.equals("des") || strorder.equals("dsc")) {
                    strorder = " desc";
                } else {
                    strorder = " asc";
                }
            } else {
                strorder = " asc";
            }
          //同一精度
            String qtyision =  optSesEJB.getOptVal(tenantID, "ITEMQTYDECDIGITS"); //获取系统参数
            if(qtyision == null){
                qtyision = "2";
            }
            int qtyision1 = Integer.parseInt(qtyision);
            String  precision = optSesEJB.getOptVal("","ITEMPRICEDECDIGITS");
            precision = Utils.nullToDefault(precision,"2");
            int precision1 = Integer.parseInt(precision);
            // 创建dbManipulation实例
            dbManipulation = new DBManipulation1("usr");
            //翻页：从符合条件的记录中取出当前页的一部分记录
            int incount = pageCount * (pageIndex - 1) + 1;
            String bdateSql = String.valueOf(bdate).replace("'","''");
            String edateSql = String.valueOf(edate).replace("'","''");

            strSql="select top "+pageCount + " start at "+ incount + " " + "" + colnum + " from tbt_salecontracth as th,tbt_salecontractd as td" +
            " where td.c_contractnum=th.c_contractnum and th.c_status in ('2','6','8') and th.c_subdate between '" + bdateSql + "' and '" + edateSql + "' " + strWhere +
             strwhere + " order by " + colid +strorder;

                       //查询符合条件的记录总数
            String strSql1 = "select count(*) from tbt_salecontracth as th,tbt_salecontractd as td where  td.c_contractnum=th.c_contractnum " +
            "and th.c_status in ('2','6','8') and th.c_subdate between '" + bdateSql + "' and '" + edateSql + "' " + strWhere +
                        strwhere;
            al = dbManipulation.execSQL(strSql, colnum_sql.length);

            if (al != null && al.size() > 0) {
                    Iterator it = al.iterator();
                    while(it.hasNext()){
                    al = (ArrayList) it.next();
                    String strTmp ="";
                    ArrayList al_Tmp = new ArrayList();
                    //al_Tmp用于存放一条明细记录
                    for (int i1 = 0; i1 < colnum_sql.length; i1++) {
                        strTmp = al.get(i1) == null ? "" : al.get(i1).toString().trim();
                        if(colnum_sql[i1].equals("sd.c_ship_otherqty")||colnum_sql[i1].equals("td.c_otherqty")
                        		||colnum_sql[i1].equals("td.c_onqty")||colnum_sql[i1].equals("td.c_unsendqty")){//数量
                            if(strTmp == null || strTmp.equals("")){
                               strTmp = "0.00";
                           }
                           strTmp = Utils.specialChar(strTmp);
                           BigDecimal bigqty = new BigDecimal(strTmp);
                           bigqty = bigqty.setScale(qtyision1,5);  //四舍五入
                           al_Tmp.add(bigqty);
                       }else if(colnum_sql[i1].equals("td.c_otherprice")){  //单价
                           if(strTmp == null || strTmp.equals("")){
                               strTmp = "0.00";
                           }
                           strTmp = Utils.specialChar(strTmp);
                           BigDecimal bigprice= new BigDecimal(strTmp);
                           bigprice = bigprice.setScale(precision1,5); //四舍五入
                           al_Tmp.add(bigprice);
                       }else{
                           al_Tmp.add(strTmp);
                       }
                    }
                    al_Tmp2.add(al_Tmp);
                }
            }
            al = dbManipulation.execSQL(strSql1, 1);
            //取出总数
            if (al != null && al.size() > 0) {
                ArrayList altmp = (ArrayList) al.get(0);
                count = altmp.get(0).toString();
            }
            //将查询的数据放入hashmap中
            hm.put("Record", al_Tmp2);
            hm.put("allCount",count);
        }catch (Exception e) {
        } finally {
            try {
                if (dbManipulation != null) {
                    dbManipulation.disConnect();
                }
            } catch (Exception ex) {
                System.out.println(
                        "SaleConSesBean-->getSyvilioStatForData-->关闭连接失败");
            }
        }
        return hm;
    }
}
