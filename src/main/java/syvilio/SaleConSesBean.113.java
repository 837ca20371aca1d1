package syvilio;
import common.db.DBConnectionManager;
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

public class SaleConSesBean
{
	static  Logger log = new Logger();
	DBConnectionManager manager =DBConnectionManager.getInstance();

	OptSesEJBBean optSesEJB = null;


	
	/**
	 * 按客戶編號取銷售合同明細，分頁返回
	 */
	public HashMap getConDetailByGesG(HashMap hmpa)
	{
		HashMap hm= new HashMap();
		Connection connUsr = null;
        ArrayList arraylist=new ArrayList();
        ArrayList al=new ArrayList();
        ArrayList alCol=new ArrayList();
        String gesnum = (String)hmpa.get("gesnum");
        String tenentID = (String)hmpa.get("tenentID");
        String usr_id = (String)hmpa.get("usr_id");
       
        String sqlColnum  = (String)hmpa.get("sqlColnum");
        int pageCount = Integer.parseInt(hmpa.get("pageCount") == null ? "50" : hmpa.get("pageCount").toString());
        int pageIndex = Integer.parseInt(hmpa.get("pageIndex") == null ? "1" : hmpa.get("pageIndex").toString());
        
        String goodsnum = hmpa.get("goodsnum") == null ? "" : hmpa.get("goodsnum").toString();
        String goodsnam = hmpa.get("goodsnam") == null ? "" : hmpa.get("goodsnam").toString();
        String SQuotationdate = hmpa.get("SQuotationdate") == null ? "" : hmpa.get("SQuotationdate").toString();
        String EQuotationdate = hmpa.get("EQuotationdate") == null ? "" : hmpa.get("EQuotationdate").toString();
        
        String status =hmpa.get("status").toString();
        String strSql ="";
        int count=0;
        String strcolumns="";
        
		try
		{
			if(sqlColnum !=null && !"".equals(sqlColnum)){
				
				String strWhere ="";
				//strWhere中各個?對應的參數值
				ArrayList whereParams = new ArrayList();
				if("NoBill".equals(status)){
	        		strWhere=" and isnull(td.c_invoiceqty,0)<isnull(td.c_otherqty,0)" ;
				}
		        if(!goodsnum.equals("")){
		        	strWhere += " and sd.c_goonum like ?";
		        	whereParams.add("%"+goodsnum+"%");
		        }
		        if(!goodsnam.equals("")){
		        	strWhere += " and sd.c_gooname like ?";
		        	whereParams.add("%"+goodsnam+"%");
		        }
		        if(!SQuotationdate.equals("")){
		        	strWhere += " and sh.c_subdate>?";
		        	whereParams.add(SQuotationdate);
		        }
		        if(!EQuotationdate.equals("")){
		        	strWhere += " and sh.c_subdate<?";
		        	whereParams.add(EQuotationdate);
		        }
		        String strWhereData = "";
	        	strWhereData = " and sh.c_gesnum=? and sh.c_status in (" +
	        		"'2','5','6','8') ";
		        	strSql = "select DISTINCT " +sqlColnum+ " from tbt_salecontractd as sd" +
			        		" left join tbt_salecontracth as sh" +
			        		" on sh.c_contractnum=sd.c_contractnum" +
			        		" left join tbt_shipmentd as td" +
			        		" on td.c_oriseqno = sd.c_seqno and td.c_contractnum=sd.c_contractnum" +
			        		" where 1=1 "+strWhereData+strWhere+" order by c_subdate desc ";
		        connUsr = manager.getConnection("usr");
				PreparedStatement st= connUsr.prepareStatement(strSql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
				st.setString(1, gesnum);
				for(int p=0;p<whereParams.size();p++){
					st.setString(p+2, (String)whereParams.get(p));
				}
	        	ResultSet rs = st.executeQuery();
	        	
	        	String precision = "";

				precision = optSesEJB.getOptVal("", "ITEMPRICEDECDIGITS");
				precision = Utils.nullToDefault(precision, "2");//默認為2

				int precision1 = Integer.parseInt(precision);

				String qtyision = optSesEJB.getOptVal("", "ITEMQTYDECDIGITS");
				if ( qtyision == null )
					qtyision = "2";
				int qtyision1 = Integer.parseInt(qtyision);

				
	        	String contractnum="";
	        	
	        	/*
	        	 *START分頁，移動到第n條結果，0-based 
	        	 */
	        	if(pageIndex>1 && pageCount>0){//從第2頁開始處理 
	        		rs.absolute(pageCount*(pageIndex-1));
	        	}
	        	
	        	/*
	        	 * END分頁處理_
	        	 */

			    while(rs.next() && count<pageCount)//count是當前檢查了第幾條記錄
			    {
		        ArrayList al1=new ArrayList();
	            for(int i=0;i<rs.getMetaData().getColumnCount();i++){

	        	  String strTmp = rs.getString(i+1) == null ? "" :rs.getString(i+1);
	        	  
		             if(rs.getMetaData().getColumnName(i+1).equals("c_otherprice") || rs.getMetaData().getColumnName(i+1).equals("c_amt")){
		            	
		            	 if(strTmp == null || strTmp.equals(""))
		            	    strTmp = "0.00"; 
		            	
		            	strTmp = Utils.specialChar(strTmp);
		 		        BigDecimal bigqty = new BigDecimal(strTmp);
		 		        bigqty=bigqty.setScale(precision1,BigDecimal.ROUND_HALF_DOWN);
		            	 al1.add(bigqty);  //將相應字段放到集合中去
		             }else if(rs.getMetaData().getColumnName(i+1).equals("c_otherqty") || rs.getMetaData().getColumnName(i+1).equals("c_sendqty") || rs.getMetaData().getColumnName(i+1).equals("unsendqty"))
		            	 
		            	 {
		            	 if(strTmp == null || strTmp.equals(""))
		            	    strTmp = "0.00"; 
		            	
		            	strTmp = Utils.specialChar(strTmp);
		           		BigDecimal bigqty = new BigDecimal(strTmp);
		           		bigqty=bigqty.setScale(qtyision1,BigDecimal.ROUND_HALF_DOWN);
		            	 al1.add(bigqty);  //將相應字段放到集合中去
		             }else if(rs.getMetaData().getColumnName(i+1).equals("c_subdate")){//c_subdate時間格式
		                   if(strTmp==null || strTmp.equals(""))
		                	   strTmp="1900-01-01";
		                       
		                       if (strTmp.startsWith("1900-01-01"))
		                		   strTmp = "";
		                	else if (!strTmp.equals(""))
		                		strTmp = strTmp.substring(0, 10);
		                
		                 al1.add(strTmp);  //將相應字段放到集合中去
		             }else if(rs.getMetaData().getColumnName(i+1).equals("c_contractnum")){
		            	contractnum=strTmp;
		            	al1.add(strTmp);
		             }else if(rs.getMetaData().getColumnName(i+1).equals("c_seqno")){
		            	al1.add(getShipNumber(contractnum,strTmp));
		             }else if(rs.getMetaData().getColumnName(i+1).equals("c_shipdate")){
		                   if(strTmp.startsWith("1900-01-01"))
		                   {
		                       strTmp="";
		                   }else if(!strTmp.equals("")&&strTmp.length()>10)
		                   {
		                       strTmp=strTmp.substring(0,10);
		                   }
		                 al1.add(strTmp);  //出貨日期
		             }else if(rs.getMetaData().getColumnName(i+1).equals("c_shipmentdate")){
		                   if(strTmp.startsWith("1900-01-01"))
		                   {
		                       strTmp="";
		                   }else if(!strTmp.equals("")&&strTmp.length()>10)
		                   {
		                       strTmp=strTmp.substring(0,10);
		                   }
		                 al1.add(strTmp);  //c_shipmentdate時間格式
		             }
			          else{
				         al1.add(rs.getString(i+1) == null ? "" : rs.getString(i+1));
			          } 
		             
            }
			    arraylist.add(al1);
			    count++;
			    }
			    rs.last();
	            //得到查詢結果集的總記錄數
	            count = rs.getRow();
	            String strcolumn="";
	            String col ="";
	            for(int i=0;i<rs.getMetaData().getColumnCount();i++){
	            	col = rs.getMetaData().getColumnName(i+1);
	            	if("c_seqno".equals(col)){
	            		col = "c_shipnumber";
	            	}
	        		strcolumns += col+",";
	            }
	            if(strcolumns !="")
	            	strcolumns = strcolumns.substring(0,strcolumns.lastIndexOf(","));
	            st.close();
		        rs.close();
			}else{
				String strWhere ="";
				String strWhereData = "";
				
					strWhereData= " and sh.c_gesnum=? and sh.c_contractnum=sd.c_contractnum and sh.c_status in ('2','5','6','8') ";
					

		        
		        strSql ="select sd.c_contractnum,sd.c_goonum, (select sum(sk.c_qty) from tbs_stock as sk where sk.c_goonum = sd.c_goonum) as c_stock,sd.c_seqno,(sd.c_otherprice*sd.c_sendqty) as c_shipamount," +
				"(select max(sph.c_exportdate) from tbt_shipmenth as sph, tbt_shipmentd as spd where sph.c_shipmentnum = spd.c_shipmentnum and spd.c_oriseqno = sd.c_seqno and spd.c_contractnum = sd.c_contractnum) as c_shipmentdate," +"sd.c_gooname,sd.c_clsnam,sd.c_sendqty,(sd.c_otherqty-sd.c_sendqty) as unsendqty,sh.c_subdate,"+
				"sd.c_costcursys,sd.c_otherprice,sd.c_otherqty,sd.c_amt,sh.c_remark,sd.c_standard," +
				"sd.c_packmode,sd.c_shipdate,sh.c_ordernum," +
				"sd.c_ex31,sd.c_ex33,sd.c_ex34,sd.c_ex35,sd.c_ex36," +
				"sd.c_ex37,sd.c_ex38,sd.c_ex39,sd.c_ex40,sd.c_ex41," +
				"sd.c_ex42,sd.c_ex43,sd.c_ex44,sd.c_ex45,sd.c_ex46," +
                "sd.c_ex47,sd.c_ex48,sd.c_ex53,sd.c_ex51,sd.c_ex49,sd.c_ex50," +
                "sd.c_ex52,sd.c_ex32,sd.c_ex54,sd.c_ex55,sd.c_ex56,sd.c_ex57," +
                "sd.c_ex58,sd.c_ex59,sd.c_ex60 " +
                "from tbt_salecontractd as sd,tbt_salecontracth as sh where 1=1 " +strWhereData+strWhere+ " order by c_subdate desc ";
			
		
		       connUsr = manager.getConnection("usr");
				PreparedStatement st= connUsr.prepareStatement(strSql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
				st.setString(1, gesnum);
	        	ResultSet rs = st.executeQuery();
	        	String precision = "";

				precision = optSesEJB.getOptVal("", "ITEMPRICEDECDIGITS");
				precision = Utils.nullToDefault(precision, "2");//默認為2

				int precision1 = Integer.parseInt(precision);

				String qtyision = optSesEJB.getOptVal("", "ITEMQTYDECDIGITS");
				if ( qtyision == null )
					qtyision = "2";
				int qtyision1 = Integer.parseInt(qtyision);

				
	        	String contractnum="";
	        	
	        	/*
	        	 *START分頁，移動到第n條結果，0-based 
	        	 */
	        	if(pageIndex>1 && pageCount>0){//從第2頁開始處理 
	        		rs.absolute(pageCount*(pageIndex-1));
	        	}
	        	
	        	/*
	        	 * END分頁處理_
	        	 */

			    while(rs.next() && count<pageCount)//count是當前檢查了第幾條記錄
			    {
			
		        ArrayList al1=new ArrayList();

	            for(int i=0;i<rs.getMetaData().getColumnCount();i++){

		              String strTmp = rs.getString(i+1) == null ? "" :rs.getString(i+1);
		        
		             if(rs.getMetaData().getColumnName(i+1).equals("c_otherprice") || rs.getMetaData().getColumnName(i+1).equals("c_amt")){
		            	 if(strTmp == null || strTmp.equals(""))
		            	    strTmp = "0.00"; 
		            	
		            	strTmp = Utils.specialChar(strTmp);
		 		        BigDecimal bigqty = new BigDecimal(strTmp);
		 		        bigqty=bigqty.setScale(precision1,BigDecimal.ROUND_HALF_DOWN);
		 		       
		            	 al1.add(bigqty);  //將相應字段放到集合中去
		             }else if(rs.getMetaData().getColumnName(i+1).equals("c_otherqty") || rs.getMetaData().getColumnName(i+1).equals("c_sendqty") || rs.getMetaData().getColumnName(i+1).equals("unsendqty"))
		            	 {
		            	 if(strTmp == null || strTmp.equals(""))
		            	    strTmp = "0.00"; 
		            	
		            	strTmp = Utils.specialChar(strTmp);
		           		BigDecimal bigqty = new BigDecimal(strTmp);
		           		bigqty=bigqty.setScale(qtyision1,BigDecimal.ROUND_HALF_DOWN);
		            	 al1.add(bigqty);  //將相應字段放到集合中去
		             }else if(rs.getMetaData().getColumnName(i+1).equals("c_subdate")){//c_subdate時間格式
		                   if(strTmp==null || strTmp.equals(""))
		                	   strTmp="1900-01-01";
		                       
		                       if (strTmp.startsWith("1900-01-01"))
		                		   strTmp = "";
		                	else if (!strTmp.equals(""))
		                		strTmp = strTmp.substring(0, 10);
		                
		                 al1.add(strTmp);  //將相應字段放到集合中去
		             }else if(rs.getMetaData().getColumnName(i+1).equals("c_contractnum")){
		            	contractnum=strTmp;
		            	al1.add(strTmp);
		             }else if(rs.getMetaData().getColumnName(i+1).equals("c_seqno")){
		            	al1.add(getShipNumber(contractnum,strTmp));
		             }
			          else{
				         al1.add(rs.getString(i+1) == null ? "" : rs.getString(i+1));
			          } 
		             
            }
	            
						
			    arraylist.add(al1);
			    count++;
			    }
			    rs.last();
	            //得到查詢結果集的總記錄數
	            count = rs.getRow();
	            String strcolumn="c_stock,c_shipamount,c_shipmentdate,unsendqty,";
	            String[] column = strcolumn.split(",");
	            String col = "";
	            for(int i=0;i<rs.getMetaData().getColumnCount();i++){
	            	if("c_seqno".equals(rs.getMetaData().getColumnName(i+1))){
	            		col = "c_shipnumber";
	            	}else{
	            		col = rs.getMetaData().getTableName(i+1)+"."+rs.getMetaData().getColumnName(i+1);
	            	}
	            	for(int k=0;k<column.length;k++){
	            		if(("c_"+column[k]).equals(rs.getMetaData().getColumnName(i+1)) || column[k].equals(rs.getMetaData().getColumnName(i+1))){
	            			col = column[k];
	            		}
	            	}
	        		strcolumns += col+",";
	            }
	            if(strcolumns !="")
	            	strcolumns = strcolumns.substring(0,strcolumns.lastIndexOf(","));
	            st.close();
		        rs.close();
			}
		        hm.put("Record",arraylist);
		        hm.put("allCount", String.valueOf(count));
		        hm.put("columns", strcolumns);

			    return hm;
	    
		}
		catch(Exception ex)
		{
			System.out.println("SaleConSesBean-->getPrintDatatd-->strSql="+strSql);

			log.writeLog("ERROR","","","SaleConSesBean","getPrintDatatd",ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error);
		}
		finally
		{
			try{if(connUsr != null) manager.freeConnection("usr",connUsr);}catch(Exception e){}
		}
	}
	
	public String getShipNumber(String contractnum,String seqno)
	{
		Connection connUsr = null;
		String strSql = "";
		String shipmentnum = "";
		String shipmentnumlist = "";
		try
		{
			strSql = "select c_shipmentnum from tbt_shipmentd where c_oriseqno=? and c_contractnum=?";
			connUsr = manager.getConnection("usr");
			PreparedStatement st= connUsr.prepareStatement(strSql, ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
			st.setString(1, seqno);
			st.setString(2, contractnum);
        	ResultSet rs = st.executeQuery();
        	
        	
			while(rs.next() )
			{
			
        		ArrayList al1=new ArrayList();
        		shipmentnum = rs.getString(1) == null ? "": rs.getString(1);
        		if(shipmentnum !=null && !"".equals(shipmentnum))
        			shipmentnumlist += shipmentnum + ",";
			}
        	if(!"".equals(shipmentnumlist))
        		shipmentnumlist = shipmentnumlist.substring(0,shipmentnumlist.length()-1);
        	return shipmentnumlist;
		}
		catch(Exception ex)
		{
			System.out.println("SaleConSesBean-->getShipNumber-->strSql="+strSql);

			log.writeLog("ERROR","","","SaleConSesBean","getShipNumber",ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error);
		}
		finally
		{
			try{if(connUsr != null) manager.freeConnection("usr",connUsr);}catch(Exception e){}
		}
	}
	
}
