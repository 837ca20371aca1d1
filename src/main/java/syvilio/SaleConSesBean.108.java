package syvilio;

import com.gexin.rp.sdk.base.uitls.StringUtils;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Thumbnail;
import common.utils.Utils;

import customer.CustomerSesAtion;
import enterbean.EntAsp;
import enterbean.EntSys;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;

import java.io.File;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class SaleConSesBean {

	static Logger log=new Logger();
	OptSesEJBBean      optSesEJB = null;
    ModSesBean         modSes =null;  
    String EntsoftPath="";
    
    
    public StringBuffer getT0105XMLByGoonums(String tenantID,String splnum,   
            String gesnum , 
            ArrayList list_goo,
            String clsnum,
            String cursys,String contractnum ,Map<String,String> map )
    {    	
    	DBManipulation1 dbManipulation=null;
    	 ArrayList al_Tmp     = new ArrayList();
    	 ArrayList al_Tmp2     = new ArrayList();
    	 StringBuffer strXML = new StringBuffer("") ;
   	  	 String strSql = "";
   	  	 String precision ="";
   	  	 String strGoonum ="";
   	  	 String A0309_CUST_OPENVALUES  ="";
   	     String A0309_CUST_OPENVALUES_sql ="";
   	   String goonums ="";
   	     
		try {
			 Timestamp  oprTim = new Timestamp(System.currentTimeMillis()) ;

			dbManipulation = new DBManipulation1("usr",tenantID );
			String strhe = optSesEJB.getOptVal(tenantID,"GOODSCOMPOSITOR");
			precision = optSesEJB.getOptVal(tenantID,"ITEMPRICEDECDIGITS");
			A0309_CUST_OPENVALUES = optSesEJB.getOptVal(tenantID,"A0309_CUST_OPENVALUES");
            if(precision == null)
            	precision="2";
            int precision1 = Integer.parseInt(precision);
			if(strhe == null) strhe = "C";
			else  strhe = strhe.trim();
			
			clsnum=Utils.nullToSpace(clsnum);
			String splnumSql = sqlLiteral(splnum);
			String gesnumSql = sqlLiteral(gesnum);
			String cursysSql = sqlLiteral(cursys);
			if(!A0309_CUST_OPENVALUES.trim().equals(""))
				A0309_CUST_OPENVALUES_sql = "gd."+A0309_CUST_OPENVALUES.replaceAll(",", ",gd.");
			if(!A0309_CUST_OPENVALUES_sql.equals(""))
				A0309_CUST_OPENVALUES_sql = A0309_CUST_OPENVALUES_sql+",";
			
			String colnums ="";
			
			 strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			 strXML.append("<root>");
			 strXML.append("<metadata category=\"grid\">");
			 strXML.append("<rows name=\"grid1\">");
             boolean costboon = false;
             ArrayList arraylist = modSes.getColPrpViaModNum(tenantID, "T0105_edit", "c_qryord", "", " and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') ", clsnum);
             for(int k = 0; k < arraylist.size(); k++){
             	String c_colnum = ((ArrayList)arraylist.get(k)).get(12) == null ? "" : ((ArrayList)arraylist.get(k)).get(12).toString().trim();
             	if(c_colnum.equals("c_costeprice"))
             	{
             		costboon = true;
             		break;
             	}
             }
			 ArrayList arraylist2 = modSes.getColPrpViaModNum(tenantID, "T0105_xls", "c_qryord", "", " and isnull(c_dsplbl,'')='Y' ", "");
			 String c_colnum = "";
			 String c_colnum2="";
			 String sql_colnum = "gd.c_imgpathsign,";
			 String sql="";
			 int pic_num = 0;
			 int goo_num=0;
			 int goo_num_xls=0;
			 boolean  flag  = false;
			  
			 for(int k = 0; k < arraylist2.size(); k++){
				 	c_colnum2 = ((ArrayList)arraylist2.get(k)).get(12) == null ? "" : ((ArrayList)arraylist2.get(k)).get(12).toString().trim();
	            	if(c_colnum2.equals("c_goonum"))
	            	{
	            		goo_num_xls = k;
	            		break;
	            	}
			 }
			 if(list_goo!=null&& list_goo.size()>0){
			 for(int i = 0 ; i < list_goo.size();i++)
			 {
				ArrayList list_tmp = (ArrayList)list_goo.get(i);
				goonums += "'"+sqlLiteral(list_tmp.get(goo_num_xls).toString().trim())+"',";
			 }
			 }
			 else
				 return null;
			 if(goonums!="")
			 {
				 goonums = goonums.substring(0, goonums.lastIndexOf(","));
			 for(int i = 0; i < arraylist.size(); i++)
	         {
	             	c_colnum = ((ArrayList)arraylist.get(i)).get(12) == null ? "" : ((ArrayList)arraylist.get(i)).get(12).toString().trim();
	            	if(c_colnum.equals("c_price"))
	            	{
	            		if(gesnum!=null && !"".equals(gesnum)){
	            			sql_colnum+= "(select Top 1 if(isnull(gsd.c_usefullife,'3000-01-01')>='"+oprTim+"' and isnull(gsd.c_gesnum,'') != '' ) then (if(isnull(gsd.c_price,'')='' or isnull(gsd.c_price,'')=0) then gd.c_refsalpri else gsd.c_price endif) else gd.c_refsalpri endif from DBA.tba_goocod as gd,tba_gesgoocod as gsd where gd.c_goonum*=gsd.c_goonum and gsd.c_gesnum = '"+gesnumSql+"'),";
	            		}else {
		            		sql_colnum += "gd.c_refsalpri,";
		            	}
	            	}
	            	else if(c_colnum.equals("c_otherprice"))
	            	{
	            	 	sql_colnum += "if(isnull(gsd.c_usefullife,'3000-01-01')>='"+oprTim +"' and isnull(gsd.c_gesnum,'') != '' ) then (if(isnull(gsd.c_price,'')='' or isnull(gsd.c_price,'')=0) then "
	            	 		+ "(if(isnull(gd.c_salpri1cursys,'')='"+cursysSql+"') then gd.c_refsalpri else (if (isnull(gd.c_salpri2cursys,'')='"+cursysSql+"') then gd.c_ex6 else " +
	            	 				" (if (isnull(gd.c_salpri3cursys,'')='"+cursysSql+"') then gd.c_refsalpri3 else gd.c_refsalpri endif) endif) endif)"+
	            	 		" else gsd.c_price endif) else (if(isnull(gd.c_salpri1cursys,'')='"+cursysSql+"') then gd.c_refsalpri else (if (isnull(gd.c_salpri2cursys,'')='"+cursysSql+"') then gd.c_ex6 else " +
            	 				" (if (isnull(gd.c_salpri3cursys,'')='"+cursysSql+"') then gd.c_refsalpri3 else gd.c_refsalpri endif) endif) endif) endif,";    	
	            	}
	            	else if(c_colnum.equals("c_costeprice")&&costboon)
	            	{
	            		sql_colnum += "gd.c_refpurpri,";
	            	}
	            	else if(c_colnum.equals("c_costprice"))
	            	{
	            		sql_colnum += "isnull(gd.c_costprice,0),";
	            	}
	            	else if(c_colnum.equals("c_remark"))
	            	{
	            		if(gesnum!=null && !"".equals(gesnum)){
	            			sql_colnum+= "(select Top 1 if(isnull(gsd.c_usefullife,'3000-01-01')>='"+oprTim+"' and isnull(gsd.c_gesnum,'') != '' ) then (if(isnull(gsd.c_remark,'')!='')then gsd.c_remark else gd.c_ex20 endif) else gd.c_ex20 endif from DBA.tba_goocod as gd,tba_gesgoocod as gsd where gd.c_goonum*=gsd.c_goonum and gsd.c_gesnum = '"+gesnumSql+"'),";
	            		}else {
	            			sql_colnum+= "gd.c_ex20,";	
	            		}
	            	}
	            	else if(c_colnum.equals("c_clsnam"))
	            	{
	            		sql_colnum += "gs.c_clsnam ,";
	            	}
	            	else if(c_colnum.equals("c_picmark")||c_colnum.equals("c_picmarkc")||c_colnum.equals("c_filename")||c_colnum.equals("c_shipdate")||c_colnum.equals("c_costexrate")||
	            			c_colnum.equals("c_costeamt")||c_colnum.equals("c_gesgoonum")||c_colnum.equals("c_pcs")||c_colnum.equals("c_packing")||c_colnum.equals("c_mark")||
	            			c_colnum.equals("c_ex1")||c_colnum.equals("c_ex5")||c_colnum.equals("c_costamt")||c_colnum.equals("c_qty")||c_colnum.equals("c_untreadtaxamt")||c_colnum.equals("c_ex11")||
	            			c_colnum.equals("c_ex10")||c_colnum.equals("c_songooflg")||c_colnum.equals("c_markc")||c_colnum.equals("c_amt")||c_colnum.equals("c_quality")||c_colnum.equals("c_ex9")||
	            			c_colnum.equals("c_otherqty")||"c_packpic".equals(c_colnum))
	            	{
	            		sql_colnum += "'' ,";
	            	}
	            	else if(c_colnum.equals("c_pic"))
	            	{
	            		sql_colnum += "gd.c_gooimg ,";
	            		pic_num = i;
	            	}
	            	else if(c_colnum.equals("c_ex27"))
	            	{
	            		sql_colnum += "gd.c_pervol ,";
	            	}
	            	else if(c_colnum.equals("c_gooname"))
	            	{
	            		sql_colnum += "gd.c_goonam ,";
	            	}
	            	else if(c_colnum.equals("c_standard"))
	            	{
	            		sql_colnum += "gd.c_ex3 ,";
	            	}
	            	else if(c_colnum.equals("c_packsize"))
	            	{
	            		sql_colnum += "gd.c_ex5 ,";
	            	}
	            	else if(c_colnum.equals("c_ex3"))
	            	{
	            		sql_colnum += "gd.c_ex8 ,";
	            	}
	            	else if(c_colnum.equals("c_otherunit"))
	            	{
	            		sql_colnum += "gd.c_othunt ,";
	            	}
	            	else if(c_colnum.equals("c_perNW"))
	            	{
	            		sql_colnum += "gd.c_perwgh ,";
	            	}
	            	else if(c_colnum.equals("c_vataxrate"))
	            	{
	            		sql_colnum += "gd.c_ex12 ,";
	            	}
	            	else if(c_colnum.equals("c_perGW"))
	            	{
	            		sql_colnum += "gd.c_ex10 ,";
	            	}
	            	else if(c_colnum.equals("c_packqty"))
	            	{
	            		sql_colnum += "gd.c_ex5 ,";
	            	}
	            	else if(c_colnum.equals("c_untreadtaxrate"))
	            	{
	            		sql_colnum += "gd.c_ex13 ,";
	            	}
	            	else if(c_colnum.equals("c_weightunit"))
	            	{
	            		sql_colnum += "gd.c_ex11 ,";
	            	}
	            	else if(c_colnum.equals("c_ciqgoonum"))
	            	{
	            		sql_colnum += "gd.c_ex1 ,";
	            	}
	            	else if(c_colnum.equals("c_gooengname"))
	            	{
	            		sql_colnum += "gd.c_ex2 ,";
	            	}
	            	else if(c_colnum.equals("c_unit"))
	            	{
	            		sql_colnum += "gd.c_basunt ,";
	            	}
	            	else if(c_colnum.equals("c_packunit"))
	            	{
	            		sql_colnum += "gd.c_ex4 ,";
	            	}
	            	else if(c_colnum.equals("c_ex2"))
	            	{
	            		sql_colnum += "gd.c_ex7 ,";
	            	}
	            	else if(c_colnum.equals("c_ex4"))
	            	{
	            		sql_colnum += "gd.c_ex9 ,";
	            	}
	            	else if(c_colnum.equals("c_costcursys"))
	            	{
	            		sql_colnum += "gd.c_salpri1cursys ,";
	            	}
	            	else
	            	{
	            		sql_colnum += "gd."+c_colnum+",";
             	}
	            	if(c_colnum.equals("c_goonum"))
	            	{
	            		goo_num = i;	
	            	}
	         }
			 if(!goonums.equals(""))
			 {
				 strGoonum = " and gd.c_goonum in ("+goonums+") ";
			 }
			 if(!sql_colnum.equals(""))
			 {
				 sql_colnum = sql_colnum.substring(0, sql_colnum.lastIndexOf(","));
			 }
			 strSql="select "+sql_colnum+
			 		" from DBA.tba_goocod as gd,DBA.tba_goocls as gs,DBA.tba_splgoocod as sd,tba_gesgoocod as gsd"+
					" where  gd.c_goonum*=sd.c_goonum and sd.c_splcod='" + splnumSql +"'"+
					" and gd.c_goonum*=gsd.c_goonum and gd.c_clsnum*=gs.c_clsnum"+
					" and gsd.c_gesnum = '" + gesnumSql +"'"+
					strGoonum 
					;
			if("C".equals (strhe))
			{
				strSql =strSql + " order by gd.c_goonum" ;
			}
			else if ("N".equals (strhe))
			{
				strSql =strSql + " order by gd.c_goonam" ;
			}
			al_Tmp = dbManipulation.execSQL(strSql,arraylist.size()+1);

			 HashMap result = null;
			 if(gesnum != null && !gesnum.equals("")){
				 CustomerSesAtion customera = new CustomerSesAtion("");
				 HashMap ca = new HashMap();
				 result=new HashMap();
				 ca.put("tenantID",tenantID);
				 ca.put("gesnum",gesnum);
				 ca.put("goonums",goonums);
				 String hp =customera.implement("getGoodsDetail",ca);
				 if(!hp.equals("N")){
					// the reply reads like "{goonum=[v0,v1,...], ...}"; split it into goods number and bracketed values
					  String s1=hp.replace("{", "");
					  String s2=s1.replace("}", "");
					  String s3=s2.trim();
					  if(!s3.equals("")){
					  String []ordersArray=s3.split("],");
					  String gooKey="";
					  String gooValue="";
					  for(int i=0;i<=ordersArray.length-1;i++){
							  String trim = ordersArray[i].trim();
								int i2 = trim.indexOf("]");
								if(i2==-1){
									trim=trim+"]";
								}
							 String []ordersValue=trim.split("=");
							 gooKey=String.valueOf(ordersValue[0]);
							 gooValue=String.valueOf(ordersValue[1]);
							 result.put(gooKey, gooValue);
					 }
					  }
				 }
			 }
			 
			 int seqno = 0;

			 List hasgoonum = new ArrayList();
			 String goonums_Bom ="";
		     String seqnos_Bom ="";

		     Date date = new Date();
			 int thumbSize = 90;
			 thumbSize = Utils.emptyStrToInteger(Utils.nullToDefault(optSesEJB.getOptVal(tenantID,"THUMBSIZE"),"90"));
            String EntsoftPath=EntAsp.getEntsoftPath("");
            String filepathdoc="";
            	      filepathdoc="/enterdoc.war";
            String syspath=EntsoftPath+"/Entsoft"+filepathdoc;
            String filepath=syspath+"/Syvilio/";
            
            HashMap<String, ArrayList<String>> gooList_DB = new HashMap<String, ArrayList<String>>();
            for (Iterator it = al_Tmp.iterator(); it.hasNext();)
            { 
            	al_Tmp2 = (ArrayList) it.next(); 
        	    String goonum = al_Tmp2.get(goo_num+1) == null ? "" : al_Tmp2.get(goo_num+1).toString().trim();
        	    gooList_DB.put(goonum, al_Tmp2);
            }
			 for(int ii = 0 ; ii < list_goo.size();ii++)
			 {
					ArrayList list_tmp = (ArrayList)list_goo.get(ii);
					String goonum_0 = list_tmp.get(goo_num_xls).toString().trim();
					 String img1 = "" ;
	        	    String img2 = "" ;
	        	    String img3 = "" ;
	        	    String [] vals =null;
	        	    if(gooList_DB.get(goonum_0)!=null){
	        	        al_Tmp2 = gooList_DB.get(goonum_0);
					    hasgoonum.add(al_Tmp2.get(goo_num+1).toString().trim());
	        	        String goonum = al_Tmp2.get(goo_num+1) == null ? "" : al_Tmp2.get(goo_num+1).toString().trim();

						long timeNow = date.getTime();
						String id = String.valueOf(timeNow);
						int randomNum = (int) (Math.random() * 900000000) + 100000000;
						BigDecimal big   = new   BigDecimal(id);      
						BigDecimal big2   = new   BigDecimal(String.valueOf(randomNum));
						big = big.add(big2);  
						id = String.valueOf(big); 
			
			            goonums_Bom += String.valueOf(goonum)+",";
			            seqnos_Bom += String.valueOf(id)+",";

			            if(result!=null && result.containsKey(goonum)){
			                 String val=(String) result.get(goonum);
			                 val=val.substring(1, val.length()-1);
			                vals=val.split(",");
			            }
	        	   
					strXML.append("<row id=\"" + id + "\">");
			    	strXML.append("<userdata name=\"packpic\"></userdata>");
					String pi1 ="";
	        	    String pi2="";
			        String pi3="";
	        	    
	        	    if(map!=null)
	        	    {
	        	    	pi1 =map.get(goonum+"pic");
	    	    		pi2 =map.get(goonum+"picmark");
	    	    		pi3 =map.get(goonum+"picmarkc");
	    	    		if(StringUtils.isNotBlank(pi1))
	    	    		{
	   	    	    		img1 = "../image/noimages-sm.gif";
	    	    			String path = filepath +	"/"+contractnum+"/"+goonum+"/";
	   	    				String fileName = pi1;
	   	    				String destFilename = fileName.substring(0, fileName.lastIndexOf("."))+"_jpg.jpg";
	   	    				File srcFile = new File(path+fileName);
	   	    				if(srcFile.exists()){
	   		    				try{
	   		    					File destFile = new File(path+destFilename);
	   		    					if(!destFile.exists()){
	   		    					Thumbnail thum = new Thumbnail(path,fileName);
	   		    					destFilename = thum.resizeFix(thumbSize,thumbSize);
	   		    					}
	   		    				}catch(Exception e){
	   		    					e.printStackTrace();
	   		    					destFilename = "";
	   		    				}
	   	    				}
	   	    				if(destFilename.equals(""))
	    		    		{
	    		    			pi1 = "";
	    		    		}else{
	    		    			String aa ="/enterdoc/Syvilio/"+contractnum+"/"+goonum+"/";
	    		    			
	    		    			 img1 = aa+destFilename;
	    		    		}
	    	    		}else{
	    	    			pi1 = "";
		        	        String imgpathsign = al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0).toString().trim();
		        	        String gooimg = al_Tmp2.get(pic_num+1) == null ? "" : al_Tmp2.get(pic_num+1).toString().trim();
		    	    	    img1 = "../image/noimages-sm.gif";
		    	    	    if(!gooimg.equals(""))
		    	    	    {
		    	    	    	if(imgpathsign == null) imgpathsign = "";
		    	    	    	else imgpathsign = imgpathsign.trim();
		    	    	    
							   String path = "";
							   
							   String ext = "";
							   
							   String[] strA = gooimg.split(";");
							   ext = strA[0].substring((strA[0].lastIndexOf(".")+1),strA[0].length());
							   
							   if(ext == null) ext = "";
							   else ext = ext.trim();
							   
							   ext = ext.toLowerCase();
							   if(ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("bmp"))
							   {
							   if(imgpathsign.equals("D"))
							   {
							    String destFilename = strA[0].substring(0, strA[0].lastIndexOf("."))+"_"+ext+".jpg";
							    
							    path = EntsoftPath+"Entsoft/enterdoc.war/goocodimg/"+goonum+"/";
							    
							    File srcFile = new File(path+strA[0]);
							    if(srcFile.exists())
							    {
							    	File destFile = new File(path+destFilename);
							    	if(!destFile.exists()){
							    		Thumbnail thum = new Thumbnail(path,strA[0]);
							    		destFilename = thum.resizeFix(94,94);
							    	}
							    	
							    	img1 = "/enterdoc/goocodimg/"+goonum+"/"+destFilename;
							    	
							    }
							   }
							   else
							   {
							    String destFilename = gooimg.substring(0, gooimg.lastIndexOf("."))+"_"+ext+".jpg";
							    
							    path = EntSys.getJbossPath()+"EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
							    
							    File srcFile = new File(path+gooimg);
							    if(srcFile.exists())
							    {
							    	File destFile = new File(path+destFilename);
							    	if(!destFile.exists()){
							    		Thumbnail thum = new Thumbnail(path,gooimg);
							    		destFilename = thum.resizeFix(94,94);
							    	}
							    }
							    img1 = "../image/goocodimg/"+destFilename;
							   }
							   }
							   else
							   {
					    	      img1 = "../image/other.gif";
    					    	}
		    	    	   } 
	    	    		}
	    	    		if(StringUtils.isNotBlank(pi2))
	    	    		{
	   	    	    		img2 = "../image/noimages-sm.gif";
	    	    			String path = filepath +	"/"+contractnum+"/"+goonum+"/mark/";
	   	    				String fileName = pi2;
	   	    				String destFilename = fileName.substring(0, fileName.lastIndexOf("."))+"_jpg.jpg";
	   	    				File srcFile = new File(path+fileName);
	   	    				if(srcFile.exists()){
	   		    				try{
	   		    					File destFile = new File(path+destFilename);
	   		    					if(!destFile.exists()){
	   		    					Thumbnail thum = new Thumbnail(path,fileName);
	   		    					destFilename = thum.resizeFix(thumbSize,thumbSize);
	   		    					}
	   		    				}catch(Exception e){
	   		    					e.printStackTrace();
	   		    					destFilename = "";
	   		    				}
	   	    				}
	   	    				if(destFilename.equals(""))
	    		    		{
	    		    			pi2 ="";
	    		    		}else{
	    		    			String aa ="/enterdoc/Syvilio/"+contractnum+"/"+goonum+"/mark/";
	    		    			
	    		    			 img2 = aa+destFilename;
	    		    		}
	    	    		}else{
	    	    			pi2 = "";
		        	        String imgpathsign = al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0).toString().trim();
		        	        String gooimg = al_Tmp2.get(pic_num+1) == null ? "" : al_Tmp2.get(pic_num+1).toString().trim();
		    	    	    img2 = "../image/noimages-sm.gif";
		    	    	    if(!gooimg.equals(""))
		    	    	    {
		    	    	    	if(imgpathsign == null) imgpathsign = "";
		    	    	    	else imgpathsign = imgpathsign.trim();
		    	    	    
							   String path = "";
							   
							   String ext = "";
							   
							   String[] strA = gooimg.split(";");
							   ext = strA[0].substring((strA[0].lastIndexOf(".")+1),strA[0].length());
							   
							   if(ext == null) ext = "";
							   else ext = ext.trim();
							   
							   ext = ext.toLowerCase();
							   if(ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("bmp"))
							   {
							   if(imgpathsign.equals("D"))
							   {
							    String destFilename = strA[0].substring(0, strA[0].lastIndexOf("."))+"_"+ext+".jpg";
							    
							    path = EntsoftPath+"Entsoft/enterdoc.war/goocodimg/"+goonum+"/";
							    
							    File srcFile = new File(path+strA[0]);
							    if(srcFile.exists())
							    {
							    	File destFile = new File(path+destFilename);
							    	if(!destFile.exists()){
							    		Thumbnail thum = new Thumbnail(path,strA[0]);
							    		destFilename = thum.resizeFix(94,94);
							    	}
							    	
							    	img2 = "/enterdoc/goocodimg/"+goonum+"/"+destFilename;
							    	
							    }
							   }
							   else
							   {
							    String destFilename = gooimg.substring(0, gooimg.lastIndexOf("."))+"_"+ext+".jpg";
							    
							    path = EntSys.getJbossPath()+"EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
							    
							    File srcFile = new File(path+gooimg);
							    if(srcFile.exists())
							    {
							    	File destFile = new File(path+destFilename);
							    	if(!destFile.exists()){
							    		Thumbnail thum = new Thumbnail(path,gooimg);
							    		destFilename = thum.resizeFix(94,94);
							    	}
							    }
							    img2 = "../image/goocodimg/"+destFilename;
							   }
							   }
							   else
							   {
					    	      img2 = "../image/other.gif";
    					    	}
		    	    	   } 
	    	    		}
	    	    		if(StringUtils.isNotBlank(pi3))
	    	    		{
	   	    	    		img3 = "../image/noimages-sm.gif";
	    	    			String path = filepath +	"/"+contractnum+"/"+goonum+"/markc/";
	   	    				String fileName = pi3;
	   	    				String destFilename = fileName.substring(0, fileName.lastIndexOf("."))+"_jpg.jpg";
	   	    				File srcFile = new File(path+fileName);
	   	    				if(srcFile.exists()){
	   		    				try{
	   		    					File destFile = new File(path+destFilename);
	   		    					if(!destFile.exists()){
	   		    					Thumbnail thum = new Thumbnail(path,fileName);
	   		    					destFilename = thum.resizeFix(thumbSize,thumbSize);
	   		    					}
	   		    				}catch(Exception e){
	   		    					e.printStackTrace();
	   		    					destFilename = "";
	   		    				}
	   	    				}
	   	    				if(destFilename.equals(""))
	    		    		{
	    		    			pi3 ="";
	    		    		}else{
	    		    			String aa ="/enterdoc/Syvilio/"+contractnum+"/"+goonum+"/markc/";
	    		    			
	    		    			 img3 = aa+destFilename;
	    		    		}
	    	    		}else{
	    	    			pi3 = "";
		        	        String imgpathsign = al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0).toString().trim();
		        	        String gooimg = al_Tmp2.get(pic_num+1) == null ? "" : al_Tmp2.get(pic_num+1).toString().trim();
		    	    	    img3 = "../image/noimages-sm.gif";
		    	    	    if(!gooimg.equals(""))
		    	    	    {
		    	    	    	if(imgpathsign == null) imgpathsign = "";
		    	    	    	else imgpathsign = imgpathsign.trim();
		    	    	    
							   String path = "";
							   
							   String ext = "";
							   
							   String[] strA = gooimg.split(";");
							   ext = strA[0].substring((strA[0].lastIndexOf(".")+1),strA[0].length());
							   
							   if(ext == null) ext = "";
							   else ext = ext.trim();
							   
							   ext = ext.toLowerCase();
							   if(ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("bmp"))
							   {
							   if(imgpathsign.equals("D"))
							   {
							    String destFilename = strA[0].substring(0, strA[0].lastIndexOf("."))+"_"+ext+".jpg";
							    
							    path = EntsoftPath+"Entsoft/enterdoc.war/goocodimg/"+goonum+"/";
							    
							    File srcFile = new File(path+strA[0]);
							    if(srcFile.exists())
							    {
							    	File destFile = new File(path+destFilename);
							    	if(!destFile.exists()){
							    		Thumbnail thum = new Thumbnail(path,strA[0]);
							    		destFilename = thum.resizeFix(94,94);
							    	}
							    	
							    	img3 = "/enterdoc/goocodimg/"+goonum+"/"+destFilename;
							    	
							    }
							   }
							   else
							   {
							    String destFilename = gooimg.substring(0, gooimg.lastIndexOf("."))+"_"+ext+".jpg";
							    
							    path = EntSys.getJbossPath()+"EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
							    
							    File srcFile = new File(path+gooimg);
							    if(srcFile.exists())
							    {
							    	File destFile = new File(path+destFilename);
							    	if(!destFile.exists()){
							    		Thumbnail thum = new Thumbnail(path,gooimg);
							    		destFilename = thum.resizeFix(94,94);
							    	}
							    }
							    img3 = "../image/goocodimg/"+destFilename;
							   }
							   }
							   else
							   {
					    	      img3 = "../image/other.gif";
    					    	}
		    	    	   } 
	    	    		}
	        	    }
			    	
	        	    if(StringUtils.isNotBlank(pi1))
	        	    {
	        	    	strXML.append("<userdata name=\"pic\">"+Utils.specialCharForXml(pi1)+"</userdata>");
	        	    }
	        	    else
	        	    {
	        	    	strXML.append("<userdata name=\"pic\">1</userdata>");
	        	    }
	        	    
	        	    if(StringUtils.isNotBlank(pi2))
	        	    {
	        	    	strXML.append("<userdata name=\"picmark\">"+Utils.specialCharForXml(pi2)+"</userdata>");
	        	    }
	        	    else
	        	    {
	        	    	strXML.append("<userdata name=\"picmark\">1</userdata>");
	        	    }
	        	    
	        	    if(StringUtils.isNotBlank(pi3))
	        	    {
	        	    	strXML.append("<userdata name=\"picmarkc\">"+Utils.specialCharForXml(pi3)+"</userdata>");
	        	    }
	        	    else
	        	    {
	        	    	strXML.append("<userdata name=\"picmarkc\">1</userdata>");
	        	    }
			    	
					strXML.append("<userdata name=\"pic_path\">G</userdata>");
	        	    strXML.append("<userdata name=\"filename\"></userdata>");
	        	    strXML.append("<userdata name=\"filename_path\"></userdata>");
					strXML.append("<cell></cell>");
					strXML.append("<cell>0</cell>");
					if(al_Tmp2!=null){
					for(int k = 1; k < al_Tmp2.size(); k++){
						String value = al_Tmp2.get(k) == null ? "" : al_Tmp2.get(k).toString().trim();
						c_colnum = ((ArrayList)arraylist.get(k-1)).get(12) == null ? "" : ((ArrayList)arraylist.get(k-1)).get(12).toString().trim();
						for(int m = 0; m < arraylist2.size(); m++){
							 c_colnum2 = ((ArrayList)arraylist2.get(m)).get(12) == null ? "" : ((ArrayList)arraylist2.get(m)).get(12).toString().trim();
							 if(c_colnum.equals(c_colnum2))
							 {
								if(list_tmp.get(m)!=null && !"".equals(list_tmp.get(m).toString().trim()))
								value = list_tmp.get(m).toString().trim();
								break;
							 }
						}
						if(c_colnum.equals("c_pic"))
						{
							strXML.append("<cell>"+Utils.specialCharForXml(img1+"^查看/修改图片^^^imgedit(\""+goonum+"\")")+"</cell>");
						}
						else if(c_colnum.equals("c_picmark"))
						{
							strXML.append("<cell>"+Utils.specialCharForXml(img2+"^查看/修改图片^^^imgedit(\""+goonum+"\")")+"</cell>");
						}
						else if(c_colnum.equals("c_picmarkc"))
						{
							strXML.append("<cell>"+Utils.specialCharForXml(img3+"^查看/修改图片^^^imgedit(\""+goonum+"\")")+"</cell>");
						}
						else if(c_colnum.equals("c_amt") || c_colnum.equals("c_price") || c_colnum.equals("c_otherprice")|| c_colnum.equals("c_costeprice")|| c_colnum.equals("c_costprice"))
						{
							if(c_colnum.equals("c_otherprice")){
							    if(result!=null && result.containsKey(goonum)){
									value=vals[0].toString().trim();
								}
							}
							if(c_colnum.equals("c_costprice")||c_colnum.equals("c_costeprice")){
							    if(result!=null && result.containsKey(goonum)){
									value=vals[2].toString().trim();
								}
							}
							String price = Utils.specialChar(value);
							if(price.equals("") || price.equals("OE-8")){price="0";}
				    		BigDecimal bigsplprice = new BigDecimal(price);
							bigsplprice=bigsplprice.setScale(precision1, 5);
							strXML.append("<cell>"+String.valueOf(bigsplprice)+"</cell>");
						}
						else if(c_colnum.equals("c_splnam"))
						{
							if(result!=null && result.containsKey(goonum)){
								strXML.append("<cell>"+Utils.specialCharForXml((vals[3].toString().trim()))+"</cell>");
							}else{
								strXML.append("<cell>"+Utils.specialCharForXml(value)+"</cell>");
							}
						}
						else
		 				{
							if("0E-8".equals(value)) value = "0";
		 					strXML.append("<cell>"+Utils.specialCharForXml(value)+"</cell>");
		 				}
					}}
					strXML.append("</row>");
		        	    }
			    }
	            for (int i = 0; i < list_goo.size(); i++) {
		            ArrayList list_tmp = (ArrayList)list_goo.get(i);
		            String gooNum = list_tmp.get(goo_num_xls).toString().trim();
		            String pi1 ="";
		    	    String pi2="";
			        String pi3="";
			        if(map!=null)
		        	{
				           pi1 =map.get(gooNum+"pic");
				        		
				        	pi2 =map.get(gooNum+"picmark");
				        		
				        	pi3 =map.get(gooNum+"picmarkc");
		        	}
		            if(!hasgoonum.contains(gooNum))
		            {
						long timeNow = date.getTime();
						String id = String.valueOf(timeNow);
						int randomNum = (int) (Math.random() * 900000000) + 100000000;
						BigDecimal big   = new   BigDecimal(id);      
						BigDecimal big2   = new   BigDecimal(String.valueOf(randomNum));
						big = big.add(big2);  
						id = String.valueOf(big); 
			
			            goonums_Bom += String.valueOf(gooNum)+",";
			            seqnos_Bom += String.valueOf(id)+",";
			            
		            	strXML.append("<row id=\"" + id + "\">");
			    		strXML.append("<userdata name=\"packpic\"></userdata>");
		            	String img1 = "../image/noimages-sm.gif";
		            	String img2 = "../image/noimages-sm.gif";
		            	String img3 = "../image/noimages-sm.gif";
		            	
       	    	    	if(StringUtils.isNotBlank(pi1))
       	    	    	{
			    			String path = filepath +	"/"+contractnum+"/"+gooNum+"/";
	   	    				String fileName = pi1;
	   	    				String destFilename = fileName.substring(0, fileName.lastIndexOf("."))+"_jpg.jpg";
	   	    				File srcFile = new File(path+fileName);
	   	    				if(srcFile.exists()){
	   		    				try{
	   		    					File destFile = new File(path+destFilename);
	   		    					if(!destFile.exists()){
	   		    					Thumbnail thum = new Thumbnail(path,fileName);
	   		    					destFilename = thum.resizeFix(thumbSize,thumbSize);
	   		    					}
	   		    				}catch(Exception e){
	   		    					e.printStackTrace();
	   		    					destFilename = "";
	   		    				}
	   	    				}
	   	    				if(destFilename.equals(""))
	    		    		{
	    		    			pi1 = "";
	    		    		}else{
	    		    			String aa ="/enterdoc/Syvilio/"+contractnum+"/"+gooNum+"/";
	    		    			
	    		    			 img1 = aa+destFilename;
	    		    		}
       	    	    	}
       	    	    	else
       	    	    	{
       	    	    		pi1 = "";
       	    	    	}
       	    	    	
       	    	    	if(StringUtils.isNotBlank(pi2))
       	    	    	{
			    			String path = filepath +	"/"+contractnum+"/"+gooNum+"/mark/";
	   	    				String fileName = pi2;
	   	    				String destFilename = fileName.substring(0, fileName.lastIndexOf("."))+"_jpg.jpg";
	   	    				File srcFile = new File(path+fileName);
	   	    				if(srcFile.exists()){
	   		    				try{
	   		    					File destFile = new File(path+destFilename);
	   		    					if(!destFile.exists()){
	   		    					Thumbnail thum = new Thumbnail(path,fileName);
	   		    					destFilename = thum.resizeFix(thumbSize,thumbSize);
	   		    					}
	   		    				}catch(Exception e){
	   		    					e.printStackTrace();
	   		    					destFilename = "";
	   		    				}
	   	    				}
	   	    				if(destFilename.equals(""))
	    		    		{
	    		    			pi2 = "";
	    		    		}else{
	    		    			String aa ="/enterdoc/Syvilio/"+contractnum+"/"+gooNum+"/mark/";
	    		    			
	    		    			 img2 = aa+destFilename;
	    		    		}
       	    	    	}
       	    	    	else
       	    	    	{
       	    	    		pi2 = "";
       	    	    	}
       	    	    	
       	    	    	if(StringUtils.isNotBlank(pi3))
       	    	    	{
			    			String path = filepath +	"/"+contractnum+"/"+gooNum+"/markc/";
	   	    				String fileName = pi3;
	   	    				String destFilename = fileName.substring(0, fileName.lastIndexOf("."))+"_jpg.jpg";
	   	    				File srcFile = new File(path+fileName);
	   	    				if(srcFile.exists()){
	   		    				try{
	   		    					File destFile = new File(path+destFilename);
	   		    					if(!destFile.exists()){
	   		    					Thumbnail thum = new Thumbnail(path,fileName);
	   		    					destFilename = thum.resizeFix(thumbSize,thumbSize);
	   		    					}
	   		    				}catch(Exception e){
	   		    					e.printStackTrace();
	   		    					destFilename = "";
	   		    				}
	   	    				}
	   	    				if(destFilename.equals(""))
	    		    		{
	    		    			pi3 = "";
	    		    		}else{
	    		    			String aa ="/enterdoc/Syvilio/"+contractnum+"/"+gooNum+"/markc/";
	    		    			
	    		    			 img3 = aa+destFilename;
	    		    		}
       	    	    	}
       	    	    	else
       	    	    	{
       	    	    		pi3 = "";
       	    	    	}
       	    	    	
	        	    	strXML.append("<userdata name=\"picmark\">"+Utils.specialCharForXml(pi2)+"</userdata>");
	        	    
	        	    	strXML.append("<userdata name=\"picmarkc\">"+Utils.specialCharForXml(pi3)+"</userdata>");
	        	    
		    	    	strXML.append("<userdata name=\"pic\">"+Utils.specialCharForXml(pi1)+"</userdata>");
		    	    	
	    				strXML.append("<userdata name=\"pic_path\">S</userdata>");
		    	    	strXML.append("<userdata name=\"filename\"></userdata>");
		    	    	strXML.append("<userdata name=\"filename_path\"></userdata>");
		    	    	strXML.append("<cell></cell>");
		    			strXML.append("<cell>0</cell>");
		    			String value = "";
		            	for(int j = 0; j < arraylist.size(); j++)
				         {
				        	c_colnum = ((ArrayList)arraylist.get(j)).get(12) == null ? "" : ((ArrayList)arraylist.get(j)).get(12).toString().trim();
							 for(int k = 0; k < arraylist2.size(); k++){
								 c_colnum2 = ((ArrayList)arraylist2.get(k)).get(12) == null ? "" : ((ArrayList)arraylist2.get(k)).get(12).toString().trim();
								if(c_colnum.equals(c_colnum2))
								{
									if(list_tmp.get(k)!=null && !"".equals(list_tmp.get(k).toString().trim()))
									{
										flag = true;
										value = list_tmp.get(k).toString().trim();
									}
									break;
								} 
							}
								if(flag)
								{
									if("c_filename".equals(c_colnum))
									{
										strXML.append("<cell>../image/edit.gif^相关文档</cell>");
									}
									else if("c_pic".equals(c_colnum))
									{
										strXML.append("<cell>"+Utils.specialCharForXml(img1+"^查看/修改图片^^^imgedit(\""+seqno+"\")")+"</cell>");
									}
									else if("c_picmark".equals(c_colnum))
									{
										strXML.append("<cell>"+Utils.specialCharForXml(img2+"^查看/修改图片^^^imgedit(\""+seqno+"\")")+"</cell>");
									}
									else if("c_picmarkc".equals(c_colnum))
									{
										strXML.append("<cell>"+Utils.specialCharForXml(img3+"^查看/修改图片^^^imgedit(\""+seqno+"\")")+"</cell>");
									}
									else if("c_packpic".equals(c_colnum))
									{
										strXML.append("<cell>../images/none_image.gif^查看/修改图片^^^imgeditPack(\""+seqno+"\")"+"</cell>");
									}
									else if(c_colnum.equals("c_amt") || c_colnum.equals("c_price") || c_colnum.equals("c_otherprice")|| c_colnum.equals("c_costeprice")|| c_colnum.equals("c_costprice"))
									{
										String price = Utils.specialChar(value);
										if(price.equals("") || price.equals("OE-8")){price="0";}
							    		BigDecimal bigsplprice = new BigDecimal(price);
										bigsplprice=bigsplprice.setScale(precision1, 5);
										strXML.append("<cell>"+String.valueOf(bigsplprice)+"</cell>");
									}
									else {
										strXML.append("<cell>" + Utils.specialCharForXml(String.valueOf(value)) + "</cell>");
									}
									flag = false;
								}
								else
								{
									if("c_pic".equals(c_colnum))
									{
										strXML.append("<cell>"+Utils.specialCharForXml(img1+"^查看/修改图片^^^imgedit(\""+seqno+"\")")+"</cell>");
									}
									else if("c_picmark".equals(c_colnum))
									{
										strXML.append("<cell>"+Utils.specialCharForXml(img2+"^查看/修改图片^^^imgedit(\""+seqno+"\")")+"</cell>");
									}
									else if("c_picmarkc".equals(c_colnum))
									{
										strXML.append("<cell>"+Utils.specialCharForXml(img3+"^查看/修改图片^^^imgedit(\""+seqno+"\")")+"</cell>");
									}
									else if("c_packpic".equals(c_colnum))
									{
										strXML.append("<cell>../images/none_image.gif^查看/修改图片^^^imgeditPack(\""+seqno+"\")"+"</cell>");
									}
									else
									{
										strXML.append("<cell></cell>");
									}
						         }
				         }
		    			strXML.append("</row>");
		            }
	            }
				strXML.append("</rows>");
					
					if(!goonums_Bom.equals(""))
					  goonums_Bom = goonums_Bom.substring(0,goonums_Bom.length()-1);
					if(!seqnos_Bom.equals(""))
					  seqnos_Bom = seqnos_Bom.substring(0, seqnos_Bom.length()-1);
		
					
				strXML.append(getContractBomForXML(goonums_Bom,"T0105_edit",tenantID,seqnos_Bom,clsnum));
				
				strXML.append("</metadata>");
			    strXML.append("</root>");
			 }
			 else  return null;
		}
			 
		catch(Exception onfex) {
			System.out.println("SaleConSesBean-->getT0105XMLByGoonums-->strSql="+strSql);
    		System.out.println("SaleConSesBean-->getT0105XMLByGoonums-->strXML="+strXML);
            String error=codsetf.ExceptionHandle.exceptionHandle(3,onfex.getMessage()); 
            log.writeLog("ERROR", "", "","SaleConSesBean", "getT0105XMLByGoonums", onfex.getMessage());
            
            throw new EJBException(error);
        } finally{
            try {
                dbManipulation.disConnect();
            }catch(Exception epx){ }
        }
		return strXML;
    }

    private static String sqlLiteral(String s) {
        if (s == null) return null;
        return s.replace("\\", "\\\\").replace("'", "''");
    }

}
