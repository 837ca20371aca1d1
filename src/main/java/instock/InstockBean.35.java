package instock;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class InstockBean {



      /**
       * A variable hides a type of the same name, so String.valueOf in this class goes through
       * this null field. valueOf is static, so the call still runs.
       */
      private static final String String = null;

	OptSesEJBBean optSesEJB = null;

	static Logger log = new Logger();


	/**
	 * 取不合格品组织各个查询条件之间的对应品质状况查询明细数据
	 * @param: String tenantID
	 * @param: String bdate,String edate
	 * @param: String splnum,String splnam  供应商编号 供应商名
	 * @param: String[] colnums,String[] tabnams
	 * @param: int pageCount,int pageIndex
	 * @return: HashMap
	 */
	private HashMap getDateForomplaintDetail(String tenantID,String bdate,String edate,String splnum,String splnam,
												   String[] colnums,String[] tabnams,int pageCount,int pageIndex){
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList al_Tmp3 = new ArrayList();
		HashMap hm = new HashMap();
		Vector vct = new Vector();
		int Count=0;
		int splnumcnt = 0;
		String strSql = "";
		String strSplnum = "";
		try{
			dbManipulation = new DBManipulation1("usr");
			// With no tenant given, the default tenant "DBA" is used.
			if(tenantID != null && !tenantID.trim().equals("")){
				tenantID = tenantID.trim();
			}else{
				tenantID = "DBA";
			}
			BigDecimal big = null;
			bdate = sqlLiteral(bdate);
			edate = sqlLiteral(edate);
			//构造查询供应商的sql，有供应商编号以供应商编号查依据，无供应商编号还是依供应商名
			if(splnum!=null && !splnum.equals("")){
				splnum = splnum.trim();
                strSql ="select c_splnam,c_splnum from tba_splcod where c_splnum in (select c_splnum from tbt_manufactureh where c_splnum = '" + sqlLiteral(splnum) + "' "
                	  + "and c_billdate between '"+bdate + "' and '"+ edate +"' )";
			}else{
				splnum = "";
				strSql ="select c_splnam,c_splnum from tba_splcod where c_splnum in (select c_splnum from tbt_manufactureh where c_splnum in (select c_splnum from tba_splcod where c_splnam like '%"+ sqlLiteral(splnam) + "%') "
                	  + "and c_billdate between '"+bdate + "' and '"+ edate +"' )";
			}
			al_Tmp = dbManipulation.execSQL(strSql,2);
		    // The iterator keeps the supplier list, so reassigning al_Tmp inside the loop does not
		    // affect which suppliers are visited.
		    for(Iterator it=al_Tmp.iterator();it.hasNext();){
		     al_Tmp2 = (ArrayList)it.next();
		     int c_conclusion = 0;
		     // A null supplier number becomes the text "null" here.
		     String splnumLit = sqlLiteral(String.valueOf(al_Tmp2.get(1)));
		     strSql = "select count(*),(select isnull(sum(c_amt),0) from tbt_manufactureh where c_splnum='" + splnumLit
		             + "' and c_billdate between '"+bdate + "' and '"+ edate +"'),"
				     + "(select count(*) from tbr_idvtrk where c_id in (select c_id from tbr_idvtrkd where c_manunum in (select c_manunum from tbt_manufactureh where c_status in ('2','5','6','9') and c_splnum='" + splnumLit + "' "
				     + "and c_billdate between '"+bdate + "' and '"+ edate +"'))),"
				     + "(select isnull(sum(c_amt),0) from tbt_manufactureh where c_manunum in (select c_manunum from tbr_idvtrkd where c_splnum='" + splnumLit
				     + "') and c_billdate between '"+bdate + "' and '"+ edate +"') from tbt_manufactureh as th where c_status in ('2','5','6','9') "
				     + "and c_splnum='" + splnumLit + "' and c_billdate between '"+bdate + "' and '"+ edate +"'";
		     al_Tmp = dbManipulation.execSQL(strSql,4);
		     Iterator itr=al_Tmp.iterator();
		     if(itr.hasNext()){
		      al_Tmp3 = (ArrayList)itr.next();
		      ArrayList al_Tmp4 = new ArrayList();
		      // The first column is the count of matching orders, parsed as an int.
		      c_conclusion = Integer.parseInt((String)al_Tmp3.get(0));
		      if(c_conclusion > 0){
		    	  // Paging counts only suppliers with at least one matching order, and pageIndex
		    	  // starts at 1. For example, pageCount=10 and pageIndex=2 keep the 11th to 20th
		    	  // such suppliers.
		    	  if(splnumcnt+1 > pageCount*(pageIndex-1) && splnumcnt+1 <= pageCount*pageIndex){
		    	   al_Tmp4.add(al_Tmp2.get(0));
		    	   al_Tmp4.add(al_Tmp3.get(0));
		    	   al_Tmp4.add(al_Tmp3.get(1));
		    	   al_Tmp4.add(al_Tmp3.get(2));
		    	   al_Tmp4.add(al_Tmp3.get(3));
		    	   // The third column is multiplied by 100 and divided by the order count. For
		    	   // example, 3 and 12 give 25.0, which becomes 25.00 below. c_conclusion is above
		    	   // zero here, so the division is never by zero.
		    	   String strTmp = (Double.parseDouble((String)al_Tmp3.get(2))*100/c_conclusion)+"";
					if(strTmp == null || strTmp.equals("")){
						strTmp = "0.00";
					}
					strTmp = Utils.specialChar(strTmp);
					BigDecimal bigqty = new BigDecimal(strTmp);
					// Halves round down, so 12.345 becomes 12.34.
					bigqty = bigqty.setScale(2,BigDecimal.ROUND_HALF_DOWN);
		    	   al_Tmp4.add(bigqty);
		           vct.add(al_Tmp4);
		          }
		       splnumcnt = splnumcnt+1;
		      }
		     }
		     if(c_conclusion > 0){
		      Count = Count+1;
		     }
		    }
		    // allCount is the number of suppliers with orders across all pages, while Count is
		    // only the rows kept for this page.
		    hm.put("allCount", ""+Count);
            hm.put("vct",vct);
            hm.put("Count",""+vct.size());

		 return hm;
		 }catch (Exception ex) {
			System.out.println("ERROR-->InstockBean-->getDateForQualifiedDetail::strSql=" + strSql);
			log.writeLog("ERROR", "", "", "InstockBean",
	                "getDateForQualifiedDetail", ex.getMessage());
	    	throw new EJBException(ex.getMessage());
		} finally {
			try {
				//关闭数据库连接
				if(dbManipulation != null){
					dbManipulation.disConnect();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Returns "Y" if any shipment portion row carries this instock number, otherwise "N". Database
	 * errors are rethrown as EJBException.
	 */
	public String getCheckmanunum( String tenantID,String instocknum){
	    String resr = "N";

	   DBManipulation1 dbManipulation = null;
       	ArrayList al_Tmp = new ArrayList();
		String strSql = "";

		try {
   		    dbManipulation = new DBManipulation1("usr");

			if(tenantID != null && !tenantID.trim().equals("")){
				tenantID = tenantID.trim();
			}else{
				tenantID = "DBA";
			} //如果没有登录信息，则设定TenantID = "DBA"

			BigDecimal big = null;

			strSql = "select c_instocknum from tbt_shipmentd_portion where c_instocknum ='" + sqlLiteral(instocknum) + "'" ;

             al_Tmp = dbManipulation.execSQL(strSql,1);
   			Iterator it = al_Tmp.iterator();
			if(it.hasNext()){
			    resr = "Y" ;


			   }
			return resr;
		} catch (Exception ex) {
			System.out.println("ERROR-->InstockBean-->getCheckmanunum::strSql=" + strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				//关闭数据库连接
				if(dbManipulation != null){
					dbManipulation.disConnect();
				}
			} catch (Exception e) {
			}
		}
	}


	public StringBuffer selectProductForXMLT0125(String manunum,String modNum,String tenantID,String usr_id){
		DBManipulation1 dbManipulation = null;
    	ArrayList al_Tmp = new ArrayList();
    	ArrayList al_Tmp2 = new ArrayList();
    	StringBuffer strXML = new StringBuffer("");
    	String strSql = "";
    	String[] colnum_sql = null;
    	// Quotes are doubled before commas are replaced, so the inserted quotes stay single. For
    	// example, "A,B" becomes "A','B", which the query wraps as ('A','B').
    	manunum = sqlLiteral(manunum);
    	//将选择的多个采购订单号用','隔开，分割后替换为','
    	if(manunum != null && !"".equals(manunum) && manunum.indexOf(",")!=-1){
    		manunum = manunum.replaceAll(",", "','");
    	}


		try{
			dbManipulation = new DBManipulation1("usr",tenantID);
			String language = optSesEJB.getOptUsrSet(tenantID,usr_id,"LANGUAGEFLG");
			language = Utils.nullToDefault(language,"zh-cn");

			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        	strXML.append("<root>");
        	strXML.append("<metadata category=\"grid\">");
        	strXML.append("<rows name=\"oGrid\">");
        	strXML.append("<head>");
        	strXML.append("<column type=\"ch\" id=\"chk\" width=\"50\" align=\"center\" sort=\"na\">#master_checkbox</column>");
        	strXML.append("<column id=\"c_seqno\" hideFlag=\"true\" type=\"ro\" sort=\"na\">序号</column>");
        	String[] colnum = {"c_manunum","c_goonum","c_gooname","c_splnam"};
			String[] colnam = {"采购订单号","产品代码","产品名称","供应商"};
			for(int i = 0 ; i < colnum.length ; i ++){
				strXML.append("<column id=\"" + colnum[i] + "\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">"
				+ Utils.specialCharForXml(colnam[i]) +"</column>");
			}
			strXML.append("<settings><colwidth>px</colwidth></settings>");
			strXML.append("</head>");

            // This keeps only lines whose other quantity is larger than the quantity already in
            // stock, with null counted as 0.
            strSql = "select td.c_seqno,td.c_mununum,td.c_goonum,td.c_gooname,(select c_splnam from tba_splcod where c_splnum=th.c_splnum) as c_splnam from tbt_manufactureh as th,tbt_manufactured as td "
                  + "where th.c_manunum=td.c_mununum and th.c_manunum in ('" + manunum + "') and isnull(td.c_otherqty,0)>isnull(td.c_instockqty,0) order by td.c_mununum";
             al_Tmp = dbManipulation.execSQL(strSql,5);
     	     Iterator it = al_Tmp.iterator();
		     int i = 0;
		     String strImg = "";
		     String strImg_flag="";
		     while(it.hasNext()){
			    al_Tmp2 = (ArrayList)it.next();
			    if(al_Tmp2 != null){
				    // The row id is c_seqno. The row has six cells: the checkbox value "1" and
				    // then all five selected columns, matching the six head columns.
				    strXML.append("<row id=\"" + al_Tmp2.get(0).toString() + "\">");
				    strXML.append("<cell>1</cell>");
				    for(int k = 0 ; k < al_Tmp2.size() ; k ++){
					    strXML.append("<cell>"
					    + Utils.specialCharForXml(al_Tmp2.get(k) == null ? "" : al_Tmp2.get(k).toString().trim())
					    + "</cell>");
				    }
				    strXML.append("</row>");
			    }
			    i = i + 1;
            }
			strXML.append("</rows>");
			strXML.append("</metadata>");
			strXML.append("</root>");
             return strXML;
		} catch (Exception onfex) {
			System.out.println("InstockBean-->selectProductForXMLT0125-->strSql=" + strSql);
			System.out.println("InstockBean-->selectProductForXMLT0125-->strXML=" + strXML);
 			String error = codset.ExceptionHandle.exceptionHandle(3,onfex.getMessage());
			log.writeLog("ERROR","","","InstockBean","selectProductForXMLT0125",onfex.getMessage());
			throw new EJBException(error);

		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}

	}
	/**
	 * Returns "1" only when mod_id is T0125 and the instock number has at least one detail row.
	 * Any other mod_id leaves strSql empty, so no query runs and "0" is returned.
	 */
	public String judgePreservation(HashMap hs){
		String boon="0";
		String strSql = "";
		DBManipulation1 dbManipulation = null;
		ArrayList al_Sql = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String tenantID =(String)hs.get("tenantID");
		// Only an empty string falls back to "DBA", and a null tenant is passed on unchanged.
		if("".equals(tenantID)){
			tenantID = "DBA";
		}
		String mod_id =(String)hs.get("mod_id");
		String instocknum =(String)hs.get("instocknum");

		try{
			dbManipulation = new DBManipulation1("usr",tenantID);

			if("T0125".equals(mod_id)){
			     strSql = "select c_goonum from tbt_instockd where c_instocknum='"+ sqlLiteral(instocknum) + "'";
	        }

			if (!"".equals(strSql)) {
				al_Tmp = dbManipulation.execSQL(strSql, 1);
				for(Iterator it = al_Tmp.iterator();it.hasNext();){
					al_Tmp2 = (ArrayList)it.next();
					boon="1";
					break;
				}
		    }
	    } catch (Exception ex) {
			log.writeLog("ERROR", "", "", "InstockBean",
	                "judgePreservation()", ex.getMessage()+"strSql:"+strSql);
	    	String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error);

		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		return boon;
	}

	/**
	 * Doubles each single quote so the value can sit inside a quoted SQL literal. Null is returned
	 * as null.
	 */
	private static String sqlLiteral(String value){
		return value == null ? null : value.replace("'", "''");
	}

}
