package syvilio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;

import gesman.GesManSesBean;

import java.io.File;
import java.math.BigDecimal;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class SaleConSesBean {
	static Logger log = new Logger();   //日志 
	OptSesEJBBean  optSesEJB= null;
	ModSesBean modSes = null;
	
	GesManSesBean gesManSes=null;
	String strCommonIP = "";
	String strCommonUser = "";
	String strCommondbURL = "";
	
	/**
	 * 获取销售合同或报价单子项历史物品信息
	 * @param tenantID
	 * @param colnum_sql
	 * @param modid
	 * @param where
	 * @param modnum
	 * @return
	 */
	public HashMap getHistoryDetailSongoo(String tenantID,String[] colnum_sql,String modid, String where,String modnum){
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation=null; //声明数据库连接
        ArrayList al_Tmp =null, al_Tmp2 = null,arraylist=null;
        Vector vct = new Vector();//前台表格显示内容
        String strSql="select ";
        int count=0;//定义条数
        try{
        	dbManipulation=new DBManipulation1("usr",tenantID);
        	String precision = optSesEJB.getOptVal("", "ITEMPRICEDECDIGITS");
            precision = Utils.nullToDefault(precision, "2");
            int precision1 = Integer.parseInt(precision);
        	String c_colnum="";
        	for(int i=0;i<colnum_sql.length;i++){
        		c_colnum=colnum_sql[i];
        		if(c_colnum.equals("c_shipdate")){
        			c_colnum="''";
        		}else if(c_colnum.equals("c_goonum")){
        			c_colnum="mt.c_goonum,mt.c_songoonum,mt.c_oriseqno";
        		}else if((c_colnum.equals("c_otherqty")&&modid.equals("C"))||(c_colnum.equals("c_qty")&&modid.equals("Q"))){
        			c_colnum="mt.c_unitqty,mt.c_qty";
        		}else if(colnum_sql[i].equals("c_splnum")){
        			c_colnum="mt.c_splnum";
        		}else if(colnum_sql[i].equals("c_splnam")){
        			c_colnum="mt.c_splnam";
        		}else if(c_colnum.equals("c_pic")){
        			c_colnum="gd.c_gooimg";
        		}else if(c_colnum.equals("c_songooflg")){
        			c_colnum="''";
        		}else if(c_colnum.equals("c_gooengname")){
        			c_colnum="gd.c_ex2";
        		}else if(c_colnum.equals("c_gooname")){
        			c_colnum="gd.c_goonam";
        		}else if(c_colnum.equals("c_standard")){
        			c_colnum="gd.c_ex3";
        		}else if(c_colnum.equals("c_otherunit")){
        			c_colnum="gd.c_basunt";
        		}else if(c_colnum.equals("c_unit")){
        			c_colnum="gd.c_basunt";
        		}else if(c_colnum.equals("c_otherprice")){
        			c_colnum="gd.c_refsalpri";
        		}else if(c_colnum.equals("c_ex6")){
        			c_colnum="gd.c_ex6";
        		}else if(c_colnum.equals("c_packsize")){
        			c_colnum="gd.c_ex5";
        		}else if(c_colnum.equals("c_packunit")){
        			c_colnum="gd.c_ex4";
        		}else if(c_colnum.equals("c_ex2")||c_colnum.equals("c_long")){
        			c_colnum="gd.c_ex7";
        		}else if(c_colnum.equals("c_ex3")||c_colnum.equals("c_width")){
        			c_colnum="gd.c_ex8";
        		}else if(c_colnum.equals("c_ex4")||c_colnum.equals("c_high")){
        			c_colnum="gd.c_ex9";
        		}else if(c_colnum.equals("c_costprice")){
        			c_colnum="gd.c_refpurpri";
        		}else if(c_colnum.equals("c_ciqgoonum")){
        			c_colnum="gd.c_ex1";
        		}else if(c_colnum.equals("c_clsnam")){
        			c_colnum="gs.c_clsnam";
        		}else if(c_colnum.equals("c_perGW")){
        			c_colnum="gd.c_ex10";
        		}else if(c_colnum.equals("c_perNW")){
        			c_colnum="gd.c_perwgh";
        		}else if(c_colnum.equals("c_amt")||c_colnum.equals("c_meaunit")||c_colnum.equals("c_cost")){
        			if(modnum.equals("Tqtext")&&modid.equals("Q")){
	        			if(c_colnum.equals("c_amt")){
	        				c_colnum = "isnull(mt.c_amt,0)";
	        			}else if(c_colnum.equals("c_meaunit")){
	        				c_colnum = "gd.c_basunt";//c_meaunit
	        			}else if(c_colnum.equals("c_cost")){
	        				c_colnum = "gd.c_refpurpri";//c_cost
	        			}
        			}else{
        				c_colnum = "''";
        			}
        		}else if(c_colnum.equals("c_costamt")||c_colnum.equals("c_pcs")||c_colnum.equals("c_costeprice")||
        				c_colnum.equals("c_costeamt")||c_colnum.equals("c_costcursys")||c_colnum.equals("c_costexrate")||
        				c_colnum.equals("c_untreadtaxrate")||(c_colnum.equals("c_qty")&&modid.equals("C"))||c_colnum.equals("c_gesgoonum")||
        				c_colnum.equals("c_packing")||c_colnum.equals("c_quality")||c_colnum.equals("c_mark")||
        				c_colnum.equals("c_markc")||c_colnum.equals("c_picmark")||c_colnum.equals("c_picmarkc")||
        				c_colnum.equals("c_vataxrate")||c_colnum.equals("c_untreadtaxamt")||c_colnum.equals("c_filename")||
        				c_colnum.equals("c_saleprice")||c_colnum.equals("c_margin")||c_colnum.equals("c_grossweight")||
        				c_colnum.equals("c_netweight")||c_colnum.equals("c_cubage")||c_colnum.equals("c_perCB")||c_colnum.equals("c_meaqty")||
        				c_colnum.equals("c_cbcursys")||c_colnum.equals("c_cifamt")||c_colnum.equals("c_fobamt")||c_colnum.equals("c_cnfamt")||
        				c_colnum.equals("c_cnfprice")||c_colnum.equals("c_cifprice")||c_colnum.equals("c_originalprice")||c_colnum.equals("c_packpic")){//这些字段取空值
        			c_colnum="''";
        		}else if(c_colnum.equals("c_remark")){
        			c_colnum="mt.c_remark";
        		}else if(c_colnum.equals("c_weightunit")){
        			c_colnum="gd.c_ex11";
        		}else if(c_colnum.equals("c_fobprice")){
        			c_colnum="gd.c_largeqprice";
        		}else if(!c_colnum.equals("''")){
        			c_colnum="gd."+c_colnum;
        		}
        		if(!"".equals(c_colnum)){
	        		if(i==0){
	        			strSql+=c_colnum;
	        		}else{
	        			strSql=strSql+","+c_colnum;
	        		}
        		}
        	}
        	if(modid.equals("C")){
        		strSql += " from tba_goocod as gd,tbt_salecontractd_songoo as mt,tba_goocls as gs  "+where+
        				  " and gs.c_clsnum=gd.c_clsnum and gd.c_goonum = mt.c_songoonum  order by mt.c_orderid ";
        	}else{
        		strSql += " from tbt_quotationd_songoo as mt,tba_goocod as gd,tba_goocls as gs "+where+
        				  " and gs.c_clsnum=gd.c_clsnum and mt.c_songoonum = gd.c_goonum order by mt.c_orderid";
        	}
        	
        	al_Tmp = dbManipulation.execSQL(strSql,colnum_sql.length+3);
        	Iterator it = al_Tmp.iterator();
        	while(it.hasNext()){
        		al_Tmp2=(ArrayList)it.next();
        		String strTmp="";
        		ArrayList al_Tmp3 = new ArrayList();
        		int intTem = 0 ;
        		for(int i=0;i<colnum_sql.length;i++){
        			strTmp= (al_Tmp2.get(i+intTem)==null)?"":al_Tmp2.get(i+intTem).toString().trim();
        			if(colnum_sql[i].equals("c_otherprice")||colnum_sql[i].equals("c_saleprice")||colnum_sql[i].equals("c_cost")||colnum_sql[i].equals("c_costprice")||colnum_sql[i].equals("c_fobprice")){
        				if(strTmp==null||strTmp.equals("")||strTmp.equals("OE-8")){
	        	            strTmp="0.00";  
	        	        }
        				strTmp = Utils.specialChar(strTmp);
        	        	BigDecimal bigcost = new BigDecimal(strTmp);
        	        	bigcost = bigcost.setScale(precision1, BigDecimal.ROUND_HALF_DOWN);
        				al_Tmp3.add(bigcost);
        			}
        			else{
	        			if((colnum_sql[i].equals("c_otherqty")&&modid.equals("C"))||(colnum_sql[i].equals("c_qty")&&modid.equals("Q"))){
	        				al_Tmp3.add(Utils.specialReal(strTmp));//可供量
		        			strTmp= (al_Tmp2.get(i+intTem+1)==null)?"":al_Tmp2.get(i+intTem+1).toString().trim();
		        			al_Tmp3.add(Utils.specialReal(strTmp));//未生成订单单量
		        			intTem++;
	        			}else if(colnum_sql[i].equals("c_goonum")){
	        				al_Tmp3.add(Utils.specialReal(strTmp));//本厂货号
		        			strTmp= (al_Tmp2.get(i+intTem+1)==null)?"":al_Tmp2.get(i+intTem+1).toString().trim();
		        			al_Tmp3.add(Utils.specialReal(strTmp));//供方货号
		        			strTmp= (al_Tmp2.get(i+intTem+2)==null)?"":al_Tmp2.get(i+intTem+2).toString().trim();
		        			al_Tmp3.add(Utils.specialReal(strTmp));//原序号
		        			intTem=intTem+2;
	        			}else{
	        				al_Tmp3.add(Utils.specialReal(strTmp));
	        			}
        			}
        		}
        		vct.add(al_Tmp3);
        		count++;
        	}
        }catch(Exception onfex){
        	System.out.println("SaleConSesBean-->getHistoryDetailSongoo-->strSql="+strSql);
        	String error  =  codsetf.ExceptionHandle.exceptionHandle(3,onfex.getMessage());
            log.writeLog("ERROR","","","SaleConSesBean","getHistoryDetailSongoo",onfex.getMessage());
        	throw new EJBException(error);
        }finally{
        	try{
        		dbManipulation.disConnect();
        	}catch(Exception e){
        	}
        }
    	hm.put("vct", vct);
    	hm.put("allCount", String.valueOf(count));
    	return hm;		
	}
	/**
	 * 获取销售合同或报价单子项历史物品信息(只查开启的字段)
	 * @param tenantID
	 * @param colnum_sql
	 * @param modid
	 * @param where
	 * @return
	 */
	public HashMap getHistoryDetailSongoo2(String tenantID,String[] colnum_sql,String modid, String where){
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation=null; //声明数据库连接
        ArrayList al_Tmp =null, al_Tmp2 = null,arraylist=null;
        Vector vct = new Vector();//前台表格显示内容
        String[] colnums=null;
        String strSql="select mt.c_oriseqno";
        int count=0;//定义条数
        try{
        	dbManipulation=new DBManipulation1("usr",tenantID);
        	String precision = optSesEJB.getOptVal("", "ITEMPRICEDECDIGITS");
            precision = Utils.nullToDefault(precision, "2");
            int precision1 = Integer.parseInt(precision);
            arraylist=modSes.getColPrpViaModNum(tenantID, "T0105_edit_songoo", "c_qryord", "", " and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ", "");
            colnums = new String[arraylist.size()];
            String c_colnum="";
            for(int i=0;i<arraylist.size();i++){
            	c_colnum=((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();
            	colnums[i]=c_colnum;
	        	strSql+=",mt."+c_colnum;
        	}
        	if(modid.equals("C")){
        		strSql += " from tba_goocod as gd,tbt_salecontractd_songoo as mt,tba_goocls as gs  "+where+
        				  " and gs.c_clsnum=gd.c_clsnum and gd.c_goonum = mt.c_songoonum  order by mt.c_orderid ";
        	}else{
        		strSql += " from tbt_quotationd_songoo as mt,tba_goocod as gd,tba_goocls as gs "+where+
        				  " and gs.c_clsnum=gd.c_clsnum and mt.c_songoonum = gd.c_goonum order by mt.c_orderid";
        	}
        	al_Tmp = dbManipulation.execSQL(strSql,colnums.length+1);
        	Iterator it = al_Tmp.iterator();
        	while(it.hasNext()){
        		al_Tmp2=(ArrayList)it.next();
        		String strTmp="";
        		ArrayList al_Tmp3 = new ArrayList();
        		al_Tmp3.add((al_Tmp2.get(0)==null)?"":al_Tmp2.get(0).toString().trim());//原序号
        		for(int i=1;i<colnums.length+1;i++){
        			strTmp= (al_Tmp2.get(i)==null)?"":al_Tmp2.get(i).toString().trim();
        			if(colnums[i-1].equals("c_otherprice")||colnums[i-1].equals("c_saleprice")||colnums[i-1].equals("c_cost")||
        					colnums[i-1].equals("c_costprice")||colnums[i-1].equals("c_fobprice")){
        				if(strTmp==null||strTmp.equals("")||strTmp.equals("OE-8")){
	        	            strTmp="0.00";  
	        	        }
        				strTmp = Utils.specialChar(strTmp);
        	        	BigDecimal bigcost = new BigDecimal(strTmp);
        	        	bigcost = bigcost.setScale(precision1, BigDecimal.ROUND_HALF_DOWN);
        				al_Tmp3.add(bigcost);
        			}
        			else{
	        			if((colnums[i-1].equals("c_otherqty")&&modid.equals("C"))||(colnums[i-1].equals("c_qty")&&modid.equals("Q"))){
	        				al_Tmp3.add(Utils.specialReal(strTmp));//可供量
		        		}else if(colnums[i-1].equals("c_goonum")){
	        				al_Tmp3.add(Utils.specialReal(strTmp));//本厂货号
		        		}else{
	        				al_Tmp3.add(Utils.specialReal(strTmp));
	        			}
        			}
        		}
        		vct.add(al_Tmp3);
        		count++;
        	}
        }catch(Exception onfex){
        	System.out.println("SaleConSesBean-->getHistoryDetailSongoo2-->strSql="+strSql);
        	String error  =  codsetf.ExceptionHandle.exceptionHandle(3,onfex.getMessage());
            log.writeLog("ERROR","","","SaleConSesBean","getHistoryDetailSongoo2",onfex.getMessage());
        	throw new EJBException(error);
        }finally{
        	try{
        		dbManipulation.disConnect();
        	}catch(Exception e){
        	}
        }
    	hm.put("vct", vct);
    	hm.put("allCount", String.valueOf(count));
    	return hm;		
	}
	public void delAllFile(String modNum, String billNum) throws Exception{
		String url = "";
		try{
			String syspath = optSesEJB.getOptVal("DBA", "DOCINFFILSYSDFTPTH");
			String modUrl = "Syvilio";
			if(modNum.equals("T0105")){
				modUrl="Syvilio";
			}else if(modNum.equals("T0115")){
				modUrl="Manufacture";
			}
			url = syspath+"/"+modUrl+"/"+billNum;
			File files = new File(url);
			if(files.exists()){
				delFile(url);
				files.delete();
			}
		}catch(Exception ex){
        	System.out.println("SaleConSesBean-->delAllFile"+url);
            log.writeLog("ERROR","","","SaleConSesBean","delAllFile",ex.getMessage());
			
		}
	}
	static void delFile(String url){
		File files = new File(url);
		File[] filelist = null;
		filelist=files.listFiles();
		for(int i=0; i<filelist.length; i++){
			if(filelist[i].isFile()){
				 filelist[i].delete();
			}else{
		         delFile(filelist[i].toString());
		         File[] filelist2 = null;
		         filelist2 = filelist[i].listFiles();
		         if(filelist2.length==0){
		           filelist[i].delete();
		         }
			}
		}
	}
	public String getSqlWherebydptcod2(String tenantID,String moredptcod,String after) throws Exception{
		DBManipulation1 dbManipulation1 = null;//连接数据库
		String strWhere="";
		try{
	    dbManipulation1 = new DBManipulation1("enter");
		 GesManSesBean gesManSes = null;//调接口        
		gesManSes = new GesManSesBean();
		gesManSes.setService(strCommondbURL, strCommonIP, strCommonUser);
	 	moredptcod=moredptcod.substring(0,moredptcod.lastIndexOf(";"));
	 	String[] tmp = moredptcod.split(";");
	 	moredptcod="";
	 	for (int j = 0; j < tmp.length; j++) {
	 		Vector vc = gesManSes.getSaleSByDptcod(tenantID, tmp[j]);
	 		for(int i=0;i<vc.size();i+=2){
				if(vc.get(i)!=null){
					moredptcod = moredptcod + "'" + String.valueOf(vc.get(i)).trim() + "',";
				}
	 		}
		}
		moredptcod=moredptcod.substring(0,moredptcod.lastIndexOf(","));
		if(moredptcod==""){
			strWhere += " and " + after + ".c_conStfnum = ''";
		}else{
			if(moredptcod.indexOf(",")==-1){ //只要一个
	
					String sql = "select c_id from ts_usr where c_stf_id="+moredptcod;
					List cod_list = dbManipulation1.execSQL(sql, 1);
						if(cod_list.size()>0){
							String s=String.valueOf(((List) cod_list.get(0)).get(0));
							strWhere += " and "+ after+".c_conStfnum = '" + s.trim() + "' ";	
						}else{
							strWhere += " and " + after + ".c_conStfnum = ''" ;  
						}
			}else{
					//不止一个
					String sql = "select c_id from ts_usr where c_stf_id in ("+moredptcod+")";
					List cod_list = dbManipulation1.execSQL(sql, 1);
					String strstfcodmore ="";
					if(cod_list.size()>0){
						for(int i=0;i<cod_list.size();i++){
							String s=String.valueOf(((List) cod_list.get(i)).get(0));
							if(s!=null){
								strstfcodmore+="'"+s.trim()+"',";
							}
						}
						strstfcodmore=strstfcodmore.substring(0,strstfcodmore.lastIndexOf(","));
						if(strstfcodmore==""){
							strWhere += " and " + after + ".c_conStfnum = ''";
						}else{
							if(strstfcodmore.indexOf(",")==-1){ //就一个
								strWhere += " and " + after + ".c_conStfnum = " + strstfcodmore ;
							}else{
								strWhere += " and " + after + ".c_conStfnum in ("+ strstfcodmore +")";
							}
						}
					}else{
						strWhere += " and "+after+".c_conStfnum = ''" ;
					}
			}
		}
		}catch(SQLException e){
			e.printStackTrace();
		}finally{
			try {
				dbManipulation1.disConnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return strWhere;
	}
}
