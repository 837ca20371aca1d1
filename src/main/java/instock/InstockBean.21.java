package instock;

import common.db.DBConnectionManager;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

/**
 * 入库数据操作类
 * 完成与数据库相关的操作
 */
public class InstockBean {
	OptSesEJBBean optSesEJB = null;
	private static final String String = null;
    static Logger log = new Logger();
    DBConnectionManager manager = DBConnectionManager.getInstance();

    /**
     * 获取未完成入库单据数据信息
     * @param stfcod       员工代号
     * @param colid        按某个记录值排序的字段
     * @param strorder     按字段排序的方式
     * @param colnum_sql   查询字段
     * @param pageCount    每页显现的记录数
     * @param pageIndex    当前页码
     * @param strWhere     查询条件
     * @param language     语言
     * @return HashMap，"vct"为当前页数据，"allCount"为总记录数
     */

    public HashMap getStockorderUninstock(String tenantID,
            String stfcod, 
            String colid,
            String strorder, 
            String[] colnum_sql, 
            int pageCount, 
            int pageIndex, 
            String strWhere, 
            String language) throws EJBException {
       Connection connUsr = null;
       ArrayList al_Tmp = new ArrayList();
       Vector vct = new Vector();
        HashMap hm = new HashMap();
        String strstatus = "";
        String strSql = "";
        String str ="";
        String colnum = "";
        int count = 0;

        try {

            tenantID = Utils.getTenantID(tenantID);
            connUsr = manager.getConnection("usr",tenantID);

            language = Utils.nullToDefault(language, "zh-cn");
            stfcod = stfcod.trim();
            //determine if  only easuring sales order under follow-up's own data
            String salesfollowbillfalg = optSesEJB.getOptVal(tenantID, "SALESFOLLOWBILL");
            salesfollowbillfalg = Utils.nullToDefault(salesfollowbillfalg,"N");;
            if(salesfollowbillfalg.equalsIgnoreCase("Y")){
               str=" and mh.c_followman='"+stfcod.replace("'", "''")+"'";
            }else{
                str="";
            }
            if (colid != null && !"".equals(colid)) {

                if (colid.equals("c_manunum")) {
                    colid = " mh.c_manunum";
                } else if (colid.equals("c_stfnam")) {
                    colid = " sf.c_stfnam";
                } else if (colid.equals("c_splnam")) {
                    colid = " sd.c_splnam";
                } else {
                    colid = " mh." + colid;
                }

            } else {
                colid = " mh.c_billdate ";
            }

            if (strorder != null && !"".equals(strorder)) {
                if (strorder.equals("des") || strorder.equals("dsc")) {
                    strorder = " desc";
                } else {
                    strorder = " asc";
                }
            } else {
                strorder = " asc";
            }

            //组合查询字段
            if (colnum_sql != null) {
                for (int i = 0; i < colnum_sql.length; i++) {
                    colnum = colnum + colnum_sql[i] + ",";
                }
            }

            if (colnum.lastIndexOf(",") != -1) {
                colnum = colnum.substring(0, colnum.lastIndexOf(","));
            }

            //组合查询语句
           // sf.c_stfnum 员工代号,sd.c_splnum 客户代号,sd.c_splnam 客户名称,mh.c_followman 跟进人代号,sf.c_stfnam 跟进人名称
            int startCount = pageCount * (pageIndex - 1) + 1;
            strSql = "select top " + pageCount + " start at " + startCount + " " + colnum
            + " from tbt_manufactureh as mh left join ta_stfcod as sf on mh.c_followman=sf.c_stfnum ,tba_splcod as sd "
            + "where mh.c_splnum = sd.c_splnum and mh.c_billtype='S' and mh.c_status in ('2','5','9')"
            +" and mh.c_manunum in (select md.c_mununum from DBA.tbt_manufactured as md where md.c_mununum=mh.c_manunum"
            +" and isnull(md.c_otherqty,0)>isnull(md.c_instockqty,0)) "
            
            + str + " " + strWhere + " order by " + colid + strorder;

            //统计记录总数
            String strSql1 = "select count(1)  from tbt_manufactureh as mh left join ta_stfcod as sf on mh.c_followman=sf.c_stfnum ,tba_splcod as sd "
            + "where mh.c_splnum = sd.c_splnum and mh.c_billtype='S' and mh.c_status in ('2','5','9') "
            +"and mh.c_manunum in (select md.c_mununum from DBA.tbt_manufactured as md where md.c_mununum=mh.c_manunum and isnull(md.c_otherqty,0)>isnull(md.c_instockqty,0)) "

            + str + " " + strWhere;

            Statement st = connUsr.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
            ResultSet rs = st.executeQuery(strSql);
           
            while (rs.next()) {
               String strTmp = "";

                if (count >= pageCount) {
                    break;
                }
                 ArrayList al_Tmp3 = new ArrayList();
                    //对单据状态进行翻译
                    for (int i = 0; i < colnum_sql.length; i++) {
                        strTmp = rs.getString(i + 1);
                        if (colnum_sql[i].trim().equals("mh.c_status")) {
                            if (language.equals("en-us")) {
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
                                    default:
                                        break;
                                }
                            } else {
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
                                    default:
                                        break;
                                }
                            }
                        }
                        al_Tmp3.add(strTmp);
                    }                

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
        	System.out.println("InstockBean-->getStockorderUninstock-->strSql="+strSql);
        	String error = codset.ExceptionHandle.exceptionHandle(3,ex.getMessage());
            log.writeLog("ERROR", "", "", "InstockBean", "getStockorderUninstock()", ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                if (connUsr != null) {
                    manager.freeConnection("usr"+tenantID, connUsr);
                }
            } catch (Exception e) {
            }
        }
        hm.put("vct", vct);
        hm.put("allCount", String.valueOf(count));
        return hm ;
    }
    
    
	/* 
	 * 根据入库情况更新采购单的状态。
	 */
	public void editPurchaseStatus(String manunum){
		String strSql="";
		DBManipulation1 dbManipulation1 = null;
		try{
			 if(manunum != null && !"".equals(manunum)){
				 dbManipulation1 = new DBManipulation1("usr");
				 String escapedManunum = manunum.replace("'", "''");
				 strSql = " select md.c_seqno,ik.c_orseqno,"+
				 "(isnull(md.c_otherqty,0)-isnull(ik.c_otherqty,0)) as c_qty from tbt_manufactured md "+
				 "left join (select kd.c_orseqno,sum(isnull(kd.c_otherqty,0))  as c_otherqty "+
				 "from tbt_instockh kh inner join tbt_instockd kd on kh.c_instocknum = kd.c_instocknum "+
				 "where (kh.c_status = '2' or kh.c_status = '5') and kh.c_manunum = '"+escapedManunum+"' group by c_orseqno)"+
				 "as ik on md.c_seqno = ik.c_orseqno where  md.c_mununum = '"+escapedManunum+"' "; 
				          
				  ArrayList execSQL = dbManipulation1.execSQL(strSql,3);
				  Iterator iterator = execSQL.iterator();
			      boolean b =false;
			      int instocknum=0;
			      BigDecimal qty = null;
				  while(iterator.hasNext()){
					  ArrayList als =(ArrayList) iterator.next();
					  String seqno = (als.get(1)==null?"":als.get(1).toString());
					  qty = (als.get(2)==null?new BigDecimal("0"):new BigDecimal(als.get(2).toString()));
					  if(!"".equals(seqno))
						  instocknum++;
					  //"c_qty"为0是已经全入库了
					  if(qty.compareTo(BigDecimal.ZERO)==1){
						  b=true;//当标记为true是说明这些采购单所指定的采购单还有未入库的数量
						  break;
					  }
				  }
				  
				  //如果这些采购单所指定的采购单都还没有入库的数量（不包括作废的）,就把采购单【改为】全部未入库的状态（status=2）。
				  if(instocknum==0){
					  strSql = "update tbt_manufactureh set c_status='2' where c_manunum = '"+escapedManunum+"'";
					  dbManipulation1.execUpdate(strSql);
					  return;//只要当采购单没有被入的状态，就可以直接退出方法
				  }
				  
				  //全部入的状态（status为6）不作处理
				  //如果这些采购单所指定的采购单还有未入库的数量，就把采购单【改为】部分未入库的状态（status=5）。
				  if(b){
					  strSql = "update tbt_manufactureh set c_status='5' where c_manunum = '"+escapedManunum+"'";
					  dbManipulation1.execUpdate(strSql);
				  }
				 
			 }
		}catch(Exception ex){
			log.writeLog("ERROR", "", "","InstockBean", "editPurchaseStatus", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error);
		}finally{
			  try{
				  dbManipulation1.disConnect(); 
			  }catch(Exception e){
				  System.out.println("InstockBean->editPurchaseStatus:关闭数据库连接失败！");
			  }
		  }
	}
	
	/**
	 * 采购订单明细已入库数量同步到采购单已入库数量与采购订单状态中
	 * @param instocknum 入库单号
	 * @param strStatus  入库单状态 
	 */
	public boolean dataSynchronization(String tenantID,String instocknum ,String strStatus){	
		boolean b = false;
		try{			
			strStatus = Utils.nullToDefault(strStatus, "");
			tenantID = Utils.getTenantID(tenantID);
			if("2".equals(strStatus) || "0".equals(strStatus)){
				this.updOneManufactureSendqty(tenantID,instocknum);//处理多明细同步入库
	           	this.synchronizationShipmentQty(instocknum);
				this.updOneManufactureStatusBySendqty(instocknum);
		   }
		}catch(Exception ex){
			log.writeLog("ERROR", "", "","InstockBean", "dataSynchronization", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error);
		}
		b = true;
		return b;
	}	
	
}
