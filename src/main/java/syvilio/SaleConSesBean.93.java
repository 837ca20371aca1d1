package syvilio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;

/**
 * Sale contract operations over the tenant database. optSesEJB and usrPrmSesEJB start as null and
 * must be set before getDelConDetailRecord or getContractsById, which call them.
 */
public class SaleConSesBean 
{
	static Logger log=new Logger() ;
	OptSesEJBBean optSesEJB = null;
	UsrPrmSesEJBBean usrPrmSesEJB = null;

     /**
      * 删除合同草稿临时表明细
      */ 
      private int DelTempContractD(String dbURL,String conTempID){
         HashMap<String,String> htmReqArgs = new HashMap<String,String>();
         String c_sqlsent = "";
         DBManipulation1 pibde = null;
         
         // Each query opens its own connection, and the finally block closes it whether the query
         // succeeded or not.
         try {
         	
            pibde = new DBManipulation1("usr",dbURL);
            
            
            // 单引号转义,防止拼接SQL被注入
            c_sqlsent = "delete from tbt_salecontractd " +
           	            " where c_contractnum = '" + (conTempID == null ? null : conTempID.replace("'", "''")) +"';";
            pibde.execUpdate(c_sqlsent);
                        
            return 1;
         }catch (Exception e) {
        	System.out.println("strSql="+c_sqlsent );
            log.writeLog("ERROR","","","SaleConSesBean","DelTempContractD",e.getMessage());
            throw new EJBException(e.getMessage());
         } finally {
          	try {
               pibde.disConnect();
            } catch (Exception ex){
            }
         }
      }

      /**
       * 取回某个合同当前页的明细记录序号
       */
      private ArrayList getDelConDetailRecord(HashMap htmReqArgs,Vector exTmpDelConds){
         DBManipulation1 pibde = null;
         String c_sqlsent = "";        //临时变量
        
         ArrayList arryList=new ArrayList();
         ArrayList al_Tmp=new ArrayList();
         ArrayList al_Tmp2=new ArrayList();
         //取参数
         String strTenantID = "" ,contractnum="",selType="";
         
         try{
         	pibde = new DBManipulation1("usr",strTenantID);
            if (htmReqArgs != null){
               strTenantID = htmReqArgs.get("tenantID") == null ? "" : htmReqArgs.get("tenantID").toString().trim();
               contractnum = htmReqArgs.get("contractnum") == null ? "" : htmReqArgs.get("contractnum").toString().trim();
               selType     = htmReqArgs.get("selType") == null ? "" : htmReqArgs.get("selType").toString().trim();
            }
            
            String isSplitPage = this.optSesEJB.getOptVal(strTenantID, "GRIDSPLITPAGESET");
            // An unset option counts as "N", so paging stays off.
            if(isSplitPage == null || "".equals(isSplitPage)){
            	isSplitPage = "N";
            }
            // With paging off, one page holds 10000 rows, so usually everything is returned; with
            // "Y" a page holds 50 rows.
            int pageCount = 10000;
            int pageIndex = 1;
            if("Y".equals(isSplitPage)){
            	 pageCount = 50;//查询行数
                 pageIndex = 1;
            }
            if (htmReqArgs != null){
            	 // A missing or blank pageIndex means page 1, and a blank pageCount keeps the
            	 // default above. A non-numeric value makes parseInt throw, which surfaces as
            	 // EJBException.
            	 pageIndex = htmReqArgs.get("pageIndex") == null ? 1 : Integer.parseInt(!"".equals(htmReqArgs.get("pageIndex").toString().trim())?htmReqArgs.get("pageIndex").toString().trim():"1");
                 pageCount = htmReqArgs.get("pageCount") == null ? pageCount : !"".equals(htmReqArgs.get("pageCount").toString().trim())?Integer.parseInt(htmReqArgs.get("pageCount").toString().trim()):pageCount;
            }
            int endIndex = pageCount;
            // The page is the row range (endIndex - pageCount, endIndex]. With pageCount 50 and
            // pageIndex 3, endIndex is 150 and the query keeps c_orderid > 100 and <= 150.
            endIndex = pageCount*pageIndex;
            int startIndex = pageCount;
            if(exTmpDelConds == null){
            	startIndex = -pageCount;
            }else{
            	int vLength = exTmpDelConds.size();
            	startIndex =vLength - pageCount;
            }
            
            // Only selType "saled" builds a query.
            if("saled".equals(selType)){
                c_sqlsent=" select c_seqno FROM DBA.tbt_salecontractd where c_contractnum='" + contractnum.replace("'", "''") +"' and (c_orderid > " + (endIndex - pageCount)+ " and c_orderid <= " + (endIndex)+ ")";
            }else{
            	c_sqlsent = "";
            }
		    al_Tmp=pibde.execSQL(c_sqlsent,1);
		    Iterator iteProTypes=al_Tmp.iterator();
		    while(iteProTypes.hasNext())
		      {
               al_Tmp2=(ArrayList) iteProTypes.next();
               if (al_Tmp2 != null){
                  arryList.add(al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0).toString().trim());
               }
		      }
            return arryList;
         }catch (Exception e) {
        	System.out.println("SaleConSesBean-->getDelConDetailRecord-->strSql="+c_sqlsent);
            String errorMsg = codsetf.ExceptionHandle.exceptionHandle(3,e.getMessage());
            log.writeLog("ERROR","","","SaleConSesBean","getDelConDetailRecord",e.getMessage());
            throw new EJBException(errorMsg);
         } finally {
        	 try {
                if(pibde!=null){
                  pibde.disConnect();
                }
        	 } catch (Exception ex){
        	}
         }
      }
      
      
      /**
       * 根据合同号,获取唯一生产单号
       */
      private String getOneManunum(String c_tenantId,String c_contractnum){
         DBManipulation1 pibde = null;
         String c_sqlstr = "";
	     String manunum = "";
         ArrayList arryList=new ArrayList();
         ArrayList tmplist =new ArrayList();
         
         try{
        	 c_tenantId = Utils.getTenantID(c_tenantId);
        	 c_contractnum = Utils.nullToDefault(c_contractnum, "" );
        	 pibde = new DBManipulation1("usr",c_tenantId);  
        	 c_sqlstr = "select c_manunum from tbt_manufactureh " + 
			                " where c_contractnum = '" + c_contractnum.replace("'", "''") + "';"; 
		     arryList=pibde.execSQL(c_sqlstr,1);
		     
		     Iterator iterator = arryList.iterator(); 
		     // Only the first row is read; any further rows are ignored.
		     if(iterator.hasNext()){
		    	 tmplist =(ArrayList) iterator.next(); 
                 if (tmplist != null){
                	 manunum = tmplist.get(0) == null ? "" : tmplist.get(0).toString().trim();
                  }
		     }
         }catch (Exception e) {
        	System.out.println("strSql="+c_sqlstr);
            log.writeLog("ERROR","","","SaleConSesBean","getOneManunum",e.getMessage());
            throw new EJBException(e.getMessage());
         } finally {
          	try {
               pibde.disConnect();
            } catch (Exception ex){
            }
         }
		 return manunum;
      }
      

      //获取当前节点和相应的处理方式提示语
      private String getPrompt(String tenantID,String flowcode, String tacheseqno,String flownum) {

          DBManipulation1 pibde = null;
          ArrayList tmplist = new ArrayList();
          String strSql = "";
          String strRtnVal = "";

          try {
        	  tenantID=Utils.getTenantID(tenantID);
        	  flowcode = Utils.specialReal(flowcode);
        	  tacheseqno = Utils.specialReal(tacheseqno);
        	  flownum = Utils.specialReal(flownum);
              pibde = new DBManipulation1("usr",tenantID);
              strSql = " select c_prompt from tbt_tradeflowsetting "+
                       " where c_flowcode = '" + flowcode + "'"+
                       "and c_tacheseqno = '"+ tacheseqno +"'"+
                      "and c_flownum = '"+ flownum + "'";
              tmplist = pibde.execSQL(strSql,1);
              Iterator iterator = tmplist.iterator();
              if(iterator.hasNext()) {
                  tmplist = (ArrayList)iterator.next();
                  if(tmplist.get(0) == null){
                	  strRtnVal = "";
                  }else{
                	  strRtnVal = tmplist.get(0).toString();
                  }
              }
          } catch(Exception e) {
             System.out.println("SaleConSesBean-->getPrompt-->strSql="+ strSql);
             String errorMsg = codsetf.ExceptionHandle.exceptionHandle(3,e.getMessage());
             log.writeLog("ERROR","","","SaleConSesBean","getPrompt",e.getMessage());
             throw new EJBException(errorMsg);
          } finally {
            try {
                if(pibde != null){
                  pibde.disConnect();
                }
            } catch(Exception ex) {
            }
          }
          return strRtnVal;
      }
      
      /**
       * Builds the grid XML for online order assignment. A failure is logged and not rethrown, so
       * the caller gets whatever XML had been appended so far.
       */
      public StringBuffer getContractsById(String tenantID,String usr_id) {
  		tenantID = Utils.getTenantID(tenantID);
  		StringBuffer strXML = new StringBuffer();
  		DBManipulation1 pibde = null;
  		ArrayList c_array = new ArrayList();

  		String c_sql = "";
  		String language = "";
  		ArrayList arrUsr = new ArrayList();
  		String locklatest = "";
  		
  		try {
  			language = this.optSesEJB.getOptUsrSet(tenantID, usr_id,
  					"LANGUAGEFLG");
  			/* 取业务员列表 */
  			arrUsr = new ArrayList(this.usrPrmSesEJB.getUsrLstActive(tenantID));

  			locklatest = this.optSesEJB.getOptVal(tenantID,
  					"COORDERLASTUPDTIME");
  			if (locklatest == null || "".equals(locklatest.trim()))
  				locklatest = "1900-01-01 00:00:00.001";
  			// Keeps "yyyy-MM-dd HH:mm:ss": the default "1900-01-01 00:00:00.001" becomes
  			// "1900-01-01 00:00:00". A stored value shorter than 19 characters throws here.
  			locklatest = locklatest.substring(0, 19);
  			
  			pibde = new DBManipulation1("usr");
  			// isnull(x,'')='' matches both null and empty, so this selects contracts that have no
  			// status and no staff yet, oldest first. The query returns five columns.
  			c_sql = "select c_contractnum,c_gesnum,c_gesnam,substr(c_createdate,1,19),c_remark "
  					+ " from tbt_salecontracth "
  					+ "where isnull(c_status,'')='' and isnull(c_stfnum,'')='' order by c_createdate";

  			c_array = pibde.execSQL(c_sql, 5);

  			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
  			strXML.append("<root>");
  			strXML.append("<metadata category=\"page\">");
  			strXML.append("<item name=\"title\">在线订单分配</item>");
  			strXML.append("</metadata>");
  			strXML.append("<setting>");
  			strXML.append("<item name=\"sysflag\">Y</item>");
  			strXML.append("<item name=\"latest\">" + (locklatest) + "</item>");
  			strXML.append("</setting>");
  			strXML.append("<metadata category=\"form\"/>");
  			strXML.append("<metadata category=\"grid\">");
  			strXML.append("<rows name=\"grid1\">");
  			strXML.append("<head>");

  			// These arrays are parallel, with one index per column, and must keep the same length
  			// of six.
  			String colId[] = new String[] { "c_id", "c_gesordernum","c_gesnum","c_gesnam",
  					"c_crtdate", "c_remark" };
  			String hideFlag[] = new String[] { "false", "false", "false",
  					"false", "false", "false" };
  			String type[] = new String[] { "ro", "ro", "ro", "ro", "ro", "ro" };
  			String sort[] = new String[] { "na", "str", "str", "str", "str",
  					"na" };
  			String width[] = new String[] { "50", "200", "100", "180", "120",
  					"200" };
  			String colName[]={"序号","客户订单","客户编码","客户名称","下单时间","备注"};
  			String colName_en[]={"Num","GuestOrderId","GuestNumber","GuestName","OrderDate","Remark"};
  			String colNameA = "";
  			String colNameB = "";
  			// Only the exact value "en-us" gives English labels; any other language gets Chinese.
  			if(language.equals("en-us")){
  				colNameA="Staff";
  				colNameB="OK";
  			}else{
  				colNameA="业务员";
  				colNameB="确认";
  			}
  			
  			String c_colname = "";
  			for (int i = 0; i < colId.length; i++) {
  				if (language.equals("en-us")) {
  					c_colname = colName_en[i];
  				} else {
  					c_colname = colName[i];
  				}
  				strXML.append("<column id=\"" + (colId[i]) + "\" hideFlag=\""
  						+ (hideFlag[i]) + "\" type=\"" + (type[i])
  						+ "\" sort=\"" + (sort[i]) + "\" width=\""
  						+ (width[i]) + "\">" + (c_colname) + "</column>");
  			}
  			strXML.append("<column id=\"c_stf\" hideFlag=\"false\" type=\"co\" sort=\"na\" width=\"120\">"+colNameA);
  			if (arrUsr.size() > 0) {
  				// 业务员列表每4个元素为一条记录:编号、名称...
  				for (int i = 0; i < arrUsr.size(); i = i + 4) {
  					strXML.append("<option value=\""
  							+ (Utils.replaceCharForXml(arrUsr.get(i)
  									.toString())) + "\">"
  							+ (Utils.specialCharForXml(arrUsr.get(i + 1).toString().trim()))
  							+ "</option>");
  				}
  			}
  			strXML.append("</column>");
  			strXML.append("<column id=\"c_ok\" hideFlag=\"false\" type=\"imgbtn\" sort=\"na\" width=\"50\">"+colNameB+"</column>");
  			strXML.append("<settings>");
  			strXML.append("<colwidth>px</colwidth>");
  			strXML.append("</settings>");
  			strXML.append("</head>");

  			List tmp;
  			if (c_array != null) {
  				for (int n = 0; n < c_array.size(); n++) {
  					tmp = (List) c_array.get(n);
  					strXML.append("<row id=\"" + (tmp.get(0)) + "\">");
                    // Each row holds the sequence number plus the five query columns, which gives
                    // six cells for the six head columns above. An empty cell for the staff combo
                    // and the button cell follow, making eight in all to match the eight head
                    // columns.
                    strXML.append("<cell>" + (n + 1) + "</cell>");
  					for (int l = 0; l < tmp.size(); l++) {
  						String value = tmp.get(l) == null ? "" : tmp.get(l).toString();
  						strXML.append("<cell>" + (Utils.specialCharForXml(value)) + "</cell>");
  					}
  					strXML.append("<cell/>");
  					// The button cell is a '^'-separated string whose action calls doOk with the
  					// contract number, and it is escaped as a whole.
  					strXML.append("<cell>" + (Utils.specialCharForXml("../image/edit.gif^编辑^^^doOk(\""+tmp.get(0)+"\")")) + "</cell>");
  					strXML.append("</row>");
  				}
  			}
  			strXML.append("</rows>");
  			strXML.append("</metadata>");
  			strXML.append("</root>");
  		} catch (Exception e) {
  			System.out
  					.println("SaleConSesBean->getContractsById:" + c_sql);
  			log.writeLog("ERROR", "", "", "SaleConSesBean",
  					"getContractsById", e.getMessage());
  			e.printStackTrace();
  		} finally {
  			try {
  				if (pibde != null) {
  					pibde.disConnect();

  				}
  			} catch (Exception ex) {
  			}
  		}

  		return strXML;
  	}

}
