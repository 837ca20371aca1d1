package instock;

import common.db.DBConnectionManager;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.ejb.EJBException;

public class InstockBean{
  private static final String String = null;
  OptSesEJBBean optSesEJB = null;
  static Logger log = new Logger();// 日志类
  DBConnectionManager manager = DBConnectionManager.getInstance(); // 连接池
  /**
   * 取得采购订单未入库商品清单（分页）。
   * @param stfcod:当前员工代码<p>
   * colid:排序字段，e.g: c_goonam<p>
   * strorder:排序方式，des 或 dsc 为降序，其余为升序<p>
   * colnum_sql:要取得的字段名<p>
   * pageCount:每页记录数<p>
   * pageIndex:当前页<p>
   * strWhere:附加查询条件sql，e.g:  and c_goonam like 'test'<p>
   * return 商品信息集合（vct）及总记录数（allCount）
   */
  public HashMap getStockorderUninstockGoods(String tenantID,String stfcod,  
	        String colid, String strorder,
	        String[] colnum_sql, int pageCount,
	        int pageIndex, String strWhere,String language) 
                throws EJBException{
	Connection connUsr = null;
    ArrayList al = new ArrayList();
    Vector vct=new Vector();
    HashMap hm = new HashMap();
    String strstatus = "";
    String strSql = "";
    String strSql1 = "";
	String followClause = "";
    String colnum = "";
    String colnum1 = "";
    int count = 0;
    int i = 0;
    try {
        tenantID = Utils.getTenantID(tenantID);
        connUsr = manager.getConnection("usr", tenantID);	// 取得数据库连接
        language = Utils.nullToDefault(language,"zh-cn");

        stfcod = stfcod.trim();
        String salesfollowbillfalg = optSesEJB.getOptVal(tenantID, "SALESFOLLOWBILL");
        salesfollowbillfalg = Utils.nullToDefault(salesfollowbillfalg, "N");
        if(salesfollowbillfalg.equalsIgnoreCase("Y")){
        	followClause = " and mh.c_followman='"+stfcod.replace("'", "''")+"'";
	    }else{
	    	followClause = "";
	    }
        if (colnum_sql != null) {
          for (i = 0; i < colnum_sql.length; i++) {	
			if(colnum_sql[i].equals("c_manunum")){
				colnum1 += " md.c_mununum as "+colnum_sql[i]+",";
			}else if(colnum_sql[i].equals("c_goonam")){
				colnum1 += " gd."+colnum_sql[i]+" as "+colnum_sql[i]+",";
			}else if(colnum_sql[i].equals("c_splnam")){
				colnum1 += " spd."+colnum_sql[i]+" as "+colnum_sql[i]+",";
			}else if(colnum_sql[i].equals("c_status")){
				colnum1 += " mh."+colnum_sql[i]+" as "+colnum_sql[i]+",";
			}else if(colnum_sql[i].equals("c_uninstockqty")){
				colnum1 += " (isnull(md.c_otherqty,0)-isnull(md.c_instockqty,0)) as "+colnum_sql[i]+",";
			}else if(colnum_sql[i].equals("c_pic")){
				colnum1 += " md.c_pic as "+colnum_sql[i]+",";
			}else{
				colnum1 += " md."+colnum_sql[i]+" as "+colnum_sql[i]+",";
			}
		    colnum += colnum_sql[i] + ",";
          }
                }
        if(colid == null || "".equals(colid)){
        	colid = " c_manunum ";
        }
        if( strorder == null || "".equals(strorder)){
        	strorder = " asc";
        } else if( strorder.equals("des") || strorder.equals("dsc")) {
        	strorder = " desc";
        } else {
        	strorder = " asc";
        }

        int startCount = pageCount * (pageIndex -1) + 1;
        strSql = "select top " + pageCount + " start at " + startCount + " " + colnum + " c_seqno,mununum from (" 
       		    + " select "+colnum1+" md.c_seqno,md.c_mununum as mununum "
            		+" from tbt_manufactureh as mh left join ta_stfcod as sf"
            		+" on mh.c_followman = sf.c_stfnum ,"
            		+"      tbt_manufactured as md left join tba_goocod as gd"
            		+" on md.c_goonum = gd.c_goonum ,tba_splcod as spd "
            		+" where  mh.c_manunum = md.c_mununum"
            		+" and mh.c_billtype='S' and mh.c_status in ('2','5','9')"
            		+" and isnull(md.c_otherqty,0)>isnull(md.c_instockqty,0)"
            		+" and mh.c_splnum = spd.c_splnum " + followClause 
            		+ "  order by " + colid + strorder + " ) as t where 1=1 " + strWhere ;

		Statement st = connUsr.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
		ResultSet rs = st.executeQuery(strSql);

        strSql1 = "select count(1) from"
                + " ( "+"select md.c_goonum as c_goonum  ,c_standard  ,c_manunum, c_goonam,spd.c_splnam  "
				+ " from tbt_manufactureh as mh left join ta_stfcod as sf"
        		+ " on mh.c_followman = sf.c_stfnum ,"
        		+ "      tbt_manufactured as md left join tba_goocod as gd"
        		+ " on md.c_goonum = gd.c_goonum ,tba_splcod as spd "
        		+ " where  mh.c_manunum = md.c_mununum"
        		+ " and mh.c_billtype='S' and mh.c_status in ('2','5','9')"
        		+ " and isnull(md.c_otherqty,0)>isnull(md.c_instockqty,0)"
        		+ " and mh.c_splnum = spd.c_splnum " + followClause + " " + " ) as t where 1=1 "
                + strWhere ;
        // 取当前页的商品数据，最后一列为订单号
		while(rs.next())  {
		  String strTmp = "";
			  if (count >= pageCount) {
			    break;
			  }
			    ArrayList al_Tmp3 = new ArrayList();
			    for (i = 0; i < colnum_sql.length; i++) {
			          strTmp = rs.getString(i+1);                       
			          if(colnum_sql[i].trim().equals("c_status")){
				            if(language.equals("en-us")){
				            	switch (Integer.parseInt(strTmp)) {
	          					  case 0:
	          						strTmp = "invalid";
	          						break;
	          					  case 1:
	          						strTmp = "input";
	          						break;
	          					  case 2:
	          						strTmp = "confirm";
	          						break;
	          					  case 5:
	          						strTmp = "Partial storage";
	          						break;
	          					  case 6:
	          						strTmp = "Complete storage";
	          						break;
	          					 case 9:
	          						strTmp = "Approval by";
	          						break;
				            	}
			            	}
			            	else{
                            	switch (Integer.parseInt(strTmp)) {
        	      					  case 0:
        		      					strTmp = "作废";
        		      					break;
        		      				  case 1:
        		      					strTmp = "录入";
        		      					break;
        		      				  case 2:
        		      					strTmp = "确认";
        		      					break;
        		      				  case 5:
        		      					strTmp = "部分入库";
        		      					break;
        		      				  case 6:
        		      					strTmp = "完全入库";
        		      					break;
        		      				 case 9:
        		      					strTmp = "审批通过";
        		      					break;
        		      			}
                            }
			          }                        
			          al_Tmp3.add(strTmp);
		          }
			      al_Tmp3.add(rs.getString(colnum_sql.length+1));
			    vct.add(al_Tmp3);
			  count++;          
		}
		rs = st.executeQuery(strSql1);
		if (rs.next()) {
			count = rs.getInt(1);
		}
		rs.close();
		st.close();
    } catch (Exception ex) {
      // 转出错提示
      System.out.println("InstockBean-->getStockorderUninstockGoods-->strSql=" + strSql);
      String error = codset.ExceptionHandle.exceptionHandle(3, ex.getMessage());
      log.writeLog("ERROR", "", "", "InstockBean", "getStockorderUninstockGoods()", ex.getMessage());      
      throw new EJBException(error);
    }finally{
        try{
            if(connUsr != null ){
                manager.freeConnection("usr" + tenantID, connUsr);
            }                    
          }catch(Exception e){
    }

    }
    hm.put("vct",vct);
    hm.put("allCount",String.valueOf(count));
    return hm;
  }
}
