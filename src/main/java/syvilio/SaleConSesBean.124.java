package syvilio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import enterepusr.EntUsrSesBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class SaleConSesBean {

    static Logger log = new Logger();

    OptSesEJBBean optSesEJB = null;

    UsrPrmSesEJBBean usrPrmSesEJB = null;

    EntUsrSesBean entUsrSes = null;

    private String tenantID = "";

	/**
	 * Build the gross profit list query.
	 * hmpa used keys: strwhere, pageIndex, pageCount, usr_id, tenantID, stfnam, stfcod
	 * Uses contract header, manufacture header and shipment data to compute cost, profit and margins.
	 * @return hashmap Record、columns
	 * 利润查询
	 */
	public HashMap getGrossprofitList(HashMap hmpa) {
		String strwhere = (String)hmpa.get("strwhere");		
		String pageIndex = (String)hmpa.get("pageIndex");		//页号		
		String pageCount = (String)hmpa.get("pageCount");		//每页记录数
		String usr_id = (String)hmpa.get("usr_id");		//当前用户
		String tenantID = (String)hmpa.get("tenantID");		
		String usrnam =((String)hmpa.get("stfnam"));
		String stfcod =((String)hmpa.get("stfcod"));
		
		String purflag = "N";			//采购权限标识
		
		String splflag = "N";			//销售标志默认没有权限
		String strSql = "";						//SQL语句
		HashMap hm = new HashMap();				//返回对象
		DBManipulation1 dbManipulation = null;					//数据库操作对象
		ArrayList arraylist = new ArrayList();	//返回数据集合
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp1 = new ArrayList();
		String strcolumns = "";					//字段名						
		try {
    		if(usr_id == null) usr_id = "";
    		usr_id = usr_id.trim();
    				

    		//部门管理员模式
    		String dptadminfalg = optSesEJB.getOptVal(tenantID, "PURADMINMODE");
    		if(dptadminfalg==null){
 			   dptadminfalg = "";
 			} 
    		//查询watalltrk权限组，当前用户在该组下时purflag置为Y
    		Vector v=(Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "watalltrk", new Character('U'));
    		for (int h=0;h<v.size();h++){

    			//每三条循环示用户
    			if (h%3==0){
    				if (v.get(h).toString().trim().equals(usr_id)){
    					purflag="Y";
    					break;
    				}			
    			}
    		}

			Vector vectorModprm = 
				usrPrmSesEJB.getModprm(usr_id, "T0105", tenantID);//获取用户销售模块
			String isDsp = "";//业务权限标识		
			String isDspdpt ="";	
			if(vectorModprm.size()>0&&vectorModprm!=null){	
				isDsp = vectorModprm.get(5).toString()	;//业务权限标识	
				isDsp=Utils.nullToSpace(isDsp);
				isDspdpt= vectorModprm.get(2).toString();
				if(isDspdpt==null){
					isDspdpt="";
				}
			}
			
			Vector vectorModprm2 = 
				usrPrmSesEJB.getModprm(usr_id, "T0115", tenantID);//获取用户销售模块
			String isAdd = "";//添加权限标识		
			if(vectorModprm2.size()>0&&vectorModprm2!=null){	
				isAdd = vectorModprm2.get(0).toString()	;
				isAdd=Utils.nullToSpace(isAdd);

			}	
			String stfnam = "";//通过用户id取姓名
			String stfnum = "";//通过用户id取员工编号
			List usrLst1 = new ArrayList(usrPrmSesEJB.getUsrLstActive(tenantID));
			int i;

			if (!"".equals(usr_id)) {
			    for ( i = 0; i < usrLst1.size(); i+=4) {
			    	if (((String) usrLst1.get(i+0)).equals(usr_id)) {
				    stfnam = ((String) usrLst1.get(i+1)).trim();
				    stfnum = ((String) usrLst1.get(i+2)).trim();
				    break;
			    	}
			    }
		        } 
    		
		       dptadminfalg = optSesEJB.getOptVal(tenantID, "PURADMINMODE");
    		dptadminfalg=Utils.nullToSpace(dptadminfalg);//确定部门权限设置
    		
           HashMap hmDptcod = new HashMap();
           ArrayList alDptcod = new ArrayList(); 
  		if (dptadminfalg.equals("M")){
      		//得到用户下属部门 
  			hmDptcod=entUsrSes.getDptmanager(tenantID, stfnam);
      		alDptcod = (ArrayList)hmDptcod.get("Record");
      		}
    		
    		
  		String salesfollowbillfalg=optSesEJB.getOptVal(tenantID, "SALESFOLLOWBILL");;//业务员跟单标识
  		if(salesfollowbillfalg == null) salesfollowbillfalg="N";	
  		
  		//按权限拼接过滤条件
    		String stfnumS = "''";//归属业务员或跟单员工
			String whereStf ="";
    
    		String dptcod = "";
    		if("Y".equals(purflag)) {
    		    whereStf = "";
    		}else if(isDsp.equals("T")){
    			whereStf ="";
    		}else if("M".equals(dptadminfalg) && alDptcod.size()>0 || "M".equals(dptadminfalg)&&isDspdpt.equals("T") ){//部门管理员模式
    			
    				
    			for (int i1=0;i1<alDptcod.size();i1++){
                    if (entUsrSes.getStfcode(((ArrayList)alDptcod.get(i1)).get(0).toString().trim(), usrLst1)!=null&&!entUsrSes.getStfcode(((ArrayList)alDptcod.get(i1)).get(0).toString().trim(), usrLst1).equals("")){
                        stfnumS+= "," + entUsrSes.getStfcode(((ArrayList)alDptcod.get(i1)).get(0).toString().trim(), usrLst1);
                    }
                }
               
               
    			int nI=stfnumS.indexOf(usr_id);
                if (!isDspdpt.equals("T")&&nI==-1){
                    stfnumS+=","+"'"+usr_id+"'";	
                }
    			//判断是否有完全看本位采购的权限   	
    			if(isDspdpt.equals("T")){
    				
    				Vector vectorDptcod = null;
        			if (dptadminfalg.equals("M")){
        				vectorDptcod = (Vector)entUsrSes.getDptNumAndNamViaStfNum(tenantID, stfcod);
        				
        				if(vectorDptcod!=null&&vectorDptcod.size()>0){
        					dptcod=(String)vectorDptcod.get(0);
        				}
        				if(dptcod==null){
    						dptcod="";
        				}
        			}
    				if("M".equals(dptadminfalg) && !dptcod.equals("")){//部门管理员模式
    					 stfnumS +=","+entUsrSes.getStfcode(dptcod, usrLst1);
    				}
    			}		    			
                whereStf = "and (tbt_salecontracth.c_stfnum in ("+stfnumS+") or tbt_salecontracth.c_followman='"+stfnum+" ') ";
    		}else if("Y".equals(salesfollowbillfalg)){         			
    			 whereStf="and (tbt_salecontracth.c_stfnum='" + usr_id + "' or tbt_salecontracth.c_followman='"+stfnum+"')";
    		}else{
                whereStf="and tbt_salecontracth.c_followman='"+stfnum+"'";
    		}
    		dbManipulation = new DBManipulation1("usr",tenantID);			//创建数据库操作对象

			int startCount = Integer.valueOf(pageCount).intValue() * (Integer.valueOf(pageIndex).intValue() - 1) + 1;	//计算起始记录号
			
			strSql = " select  top " + pageCount + " start at " + startCount + " " ;	//设置每页最多显示pageCount条记录 
		
		    strSql+=	"tbt_salecontracth.c_contractnum,tbt_salecontracth.c_gesnam,tbt_salecontracth.c_subdate,tbt_salecontracth.c_stfnam,tbt_salecontracth.c_cursys,tbt_salecontracth.c_exrate,tbt_salecontracth.c_amt,tbt_salecontracth.c_rmbamt," ;
		     strSql+=   "(if   (if (select isnull(t2.ct,0) from (select count(t1.countcursys)as ct from (select distinct tbt_manufactureh.c_cursys as countcursys from tbt_manufactureh where tbt_manufactureh.c_contractnum = tbt_salecontracth.c_contractnum) as t1)as t2) >1  then ''   else (select isnull(t.cursys,'') from (select max(tbt_manufactureh.c_cursys) as cursys  from tbt_manufactureh where tbt_manufactureh.c_contractnum = tbt_salecontracth.c_contractnum)as t)   endif)  ='' then ''  else  (select isnull(t.amt,0) from (select isnull(sum(c_amt),0) as amt from  tbt_manufactureh where tbt_manufactureh.c_contractnum = tbt_salecontracth.c_contractnum and tbt_manufactureh.c_status<>'0')as t) endif) as mhc_amt ,"; 
		    strSql+="(if (select isnull(t2.ct,0) from (select count(t1.countcursys)as ct from (select distinct tbt_manufactureh.c_cursys as countcursys from tbt_manufactureh where tbt_manufactureh.c_contractnum = tbt_salecontracth.c_contractnum) as t1)as t2) >1  then ''   else (select isnull(t.cursys,'') from (select max(tbt_manufactureh.c_cursys) as cursys  from tbt_manufactureh where tbt_manufactureh.c_contractnum = tbt_salecontracth.c_contractnum)as t)   endif)   as mhc_cursys, ";
		    strSql+="(if (select isnull(t2.ct,0) from (select count(t1.countcursys)as ct from (select distinct tbt_shipmenth.c_cursys as countcursys from tbt_shipmenth where  (tbt_shipmenth.c_contractnum = tbt_salecontracth.c_contractnum " ;
		    strSql+=" or tbt_shipmenth.c_contractnum like tbt_salecontracth.c_contractnum+',%' " ;
		    strSql+=" or tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum+',%'  or tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum " ;
		    strSql+= " )) as t1)as t2 ) >1  then ''  else  ( select isnull(t.countcursys,'') from (select max(tbt_shipmenth.c_cursys) as countcursys from tbt_shipmenth where " ;
		    strSql+=" (tbt_shipmenth.c_contractnum = tbt_salecontracth.c_contractnum  or tbt_shipmenth.c_contractnum like tbt_salecontracth.c_contractnum+',%' " ;
		    strSql+=" or tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum+',%'  or tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum " ;
		    strSql+=" ))as t ) " ;
		    strSql+=" endif )   as  shc_cursys ," ;
		    strSql+="(if  (if (select isnull(t2.ct,0) from (select count(t1.countcursys)as ct from (select distinct tbt_shipmenth.c_cursys as countcursys from tbt_shipmenth where  (tbt_shipmenth.c_contractnum = tbt_salecontracth.c_contractnum " ;
		    strSql+=" or tbt_shipmenth.c_contractnum like tbt_salecontracth.c_contractnum+',%' " ;
		    strSql+=" or tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum+',%'  or tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum " ;
		    strSql+= " )) as t1)as t2 ) >1  then ''  else  ( select isnull(t.countcursys,'') from (select max(tbt_shipmenth.c_cursys) as countcursys from tbt_shipmenth where " ;
		    strSql+=" (tbt_shipmenth.c_contractnum = tbt_salecontracth.c_contractnum  or tbt_shipmenth.c_contractnum like tbt_salecontracth.c_contractnum+',%' " ;
		    strSql+=" or tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum+',%'  or tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum " ;
		    strSql+=" ))as t )  endif )   ='' then '' else " ;
		    strSql+="  ( select isnull(t.exchangerate,'') from (select max(tbt_shipmenth.c_exchangerate) as exchangerate from tbt_shipmenth where " ;
		    strSql+=" (tbt_shipmenth.c_contractnum = tbt_salecontracth.c_contractnum  or tbt_shipmenth.c_contractnum like tbt_salecontracth.c_contractnum+',%' " ;
		    strSql+=" or tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum+',%'  or tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum " ;
		    strSql+=" ))as t )  endif ) as  shc_exchangerate , " ;
		    
		    strSql+= "(if (isnull(mhc_rmbamt,0)+isnull(shc_rmbtranscost,0))=0 then 100  else   convert(numeric(13,2),(isnull(sahc_profitamt,0)/(isnull(mhc_rmbamt,0)+isnull(shc_rmbtranscost,0))))*100 endif) as sahc_costmargins , ";
		    strSql+="(if  (if (select isnull(t2.ct,0) from (select count(t1.countcursys)as ct from (select distinct tbt_manufactureh.c_cursys as countcursys from tbt_manufactureh where tbt_manufactureh.c_contractnum = tbt_salecontracth.c_contractnum) as t1)as t2) >1  then ''   else (select isnull(t.cursys,'') from (select max(tbt_manufactureh.c_cursys) as cursys  from tbt_manufactureh where tbt_manufactureh.c_contractnum = tbt_salecontracth.c_contractnum)as t)   endif)  ='' then ''  else (select isnull(t.exrate,'') from (select max(tbt_manufactureh.c_exrate) as exrate from tbt_manufactureh where tbt_manufactureh.c_contractnum = tbt_salecontracth.c_contractnum)as t)    endif) as mhc_exrate , ";
		    strSql+="(select isnull(t.rmbamt,0) from (select isnull(sum(c_rmbamt),0) as rmbamt from  tbt_manufactureh where tbt_manufactureh.c_contractnum = tbt_salecontracth.c_contractnum and tbt_manufactureh.c_status<>'0') as t) as mhc_rmbamt , ";
		    strSql+="(if  (if (select isnull(t2.ct,0) from (select count(t1.countcursys)as ct from (select distinct tbt_shipmenth.c_cursys as countcursys from tbt_shipmenth where  (tbt_shipmenth.c_contractnum = tbt_salecontracth.c_contractnum " ;
		    strSql+=" or tbt_shipmenth.c_contractnum like tbt_salecontracth.c_contractnum+',%' " ;
		    strSql+=" or tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum+',%'  or tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum " ;
		    strSql+= " )) as t1)as t2 ) >1  then ''  else  ( select isnull(t.countcursys,'') from (select max(tbt_shipmenth.c_cursys) as countcursys from tbt_shipmenth where  (tbt_shipmenth.c_contractnum = tbt_salecontracth.c_contractnum " ;
		    strSql+=" or tbt_shipmenth.c_contractnum like tbt_salecontracth.c_contractnum+',%' " ;
		    strSql+=" or tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum+',%'  or tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum " ;
		    strSql+=" ))as t )  endif )   ='' then '' else  " ;
		    strSql+=" (select sum(t.tranamt) from  (select  (if((select isnull(t.tamt,0) from (select sum(isnull(tbt_shipmentd.c_amt,0)) as tamt from tbt_shipmentd where tbt_shipmentd.c_shipmentnum=tbt_shipmenth.c_shipmentnum  )as t) <=0) then  '' else (select isnull(t.feeamt,0) from (select sum(isnull(tbt_transfees.c_feeamt,0)) as feeamt from tbt_transfees where tbt_transfees.c_shipmentnum=tbt_shipmenth.c_shipmentnum)as t)*" ;
		    strSql+=" (select isnull(t.camt,0) from (select sum(isnull(tbt_shipmentd.c_amt,0)) as camt from tbt_shipmentd where tbt_shipmentd.c_shipmentnum=tbt_shipmenth.c_shipmentnum ";
		    strSql+="and tbt_shipmentd.c_contractnum = tbt_salecontracth.c_contractnum )as t)/" ;
		    strSql+=" (select isnull(t.tamt,0) from (select sum(isnull(tbt_shipmentd.c_amt,0)) as tamt from tbt_shipmentd where tbt_shipmentd.c_shipmentnum=tbt_shipmenth.c_shipmentnum  )as t) " ;
		    strSql+=" endif) as tranamt from tbt_shipmenth  where (tbt_shipmenth.c_contractnum = tbt_salecontracth.c_contractnum     " ;  
		    strSql+=" or tbt_shipmenth.c_contractnum like tbt_salecontracth.c_contractnum+',%'     " ; 
		    strSql+=" or tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum+',%'     " ;
		    strSql+=" or tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum ) ) as t    )" ;
		    strSql+="endif ) as  shc_transcost , ";

		   
		    strSql+="( select sum(t.tranamt) from  (select  (if((select isnull(t.tamt,0) from (select sum(isnull(tbt_shipmentd.c_amt,0)) as tamt from tbt_shipmentd where tbt_shipmentd.c_shipmentnum=tbt_shipmenth.c_shipmentnum  )as t) <=0) then  '' else (select isnull(t.feeamt,0) from (select sum(isnull(tbt_transfees.c_feeamt,0) * isnull(tbt_transfees.c_exchangerate,0)) as feeamt from tbt_transfees where tbt_transfees.c_shipmentnum=tbt_shipmenth.c_shipmentnum)as t)*" ;
		    strSql+=" (select isnull(t.camt,0) from (select sum(isnull(tbt_shipmentd.c_amt,0)) as camt from tbt_shipmentd where tbt_shipmentd.c_shipmentnum=tbt_shipmenth.c_shipmentnum ";
		    strSql+="and tbt_shipmentd.c_contractnum = tbt_salecontracth.c_contractnum )as t)/" ;
		    strSql+=" (select isnull(t.tamt,0) from (select sum(isnull(tbt_shipmentd.c_amt,0)) as tamt from tbt_shipmentd where tbt_shipmentd.c_shipmentnum=tbt_shipmenth.c_shipmentnum  )as t) endif) as tranamt from tbt_shipmenth  where (tbt_shipmenth.c_contractnum = tbt_salecontracth.c_contractnum     " ;  
		    strSql+=" or tbt_shipmenth.c_contractnum like tbt_salecontracth.c_contractnum+',%'     " ; 
		    strSql+=" or tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum+',%'     " ;
		    strSql+=" or tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum ) ) as t    ) as  shc_rmbtranscost ,  " ;	    
		    
		    strSql+="(isnull(tbt_salecontracth.c_rmbamt,0)-isnull(mhc_rmbamt,0)-isnull(shc_rmbtranscost,0))as sahc_profitamt,  ";
		    strSql+="(if isnull(tbt_salecontracth.c_rmbamt,0)=0 then 100 else convert(numeric(13,2), (isnull(sahc_profitamt,0)/tbt_salecontracth.c_rmbamt))*100 endif) as sahc_salesmargins " ;  
		    
		    strSql+=" from tbt_salecontracth "	+				
					" where tbt_salecontracth.c_status in('2','5','6')  "			
					+ whereStf + " "
					+ strwhere;							//封装SQL语句
				
			al_Tmp = dbManipulation.execSQL(strSql,19);//执行SQL语句
			Iterator it = al_Tmp.iterator();
			String value = "";
			while(it.hasNext()){
				ArrayList al = new ArrayList();
				al_Tmp1 = (ArrayList)it.next();
				al.add(al_Tmp1.get(0));
				al.add(al_Tmp1.get(1));
				al.add(al_Tmp1.get(2));
				al.add(al_Tmp1.get(3));
				al.add(al_Tmp1.get(4));
				al.add(al_Tmp1.get(5));
				al.add(al_Tmp1.get(6));
				al.add(al_Tmp1.get(7));
				al.add(al_Tmp1.get(8));
				al.add(al_Tmp1.get(9));
				al.add(al_Tmp1.get(10));
				al.add(al_Tmp1.get(11));
				al.add(al_Tmp1.get(12));
				al.add(al_Tmp1.get(13));
				al.add(al_Tmp1.get(14));
				al.add(al_Tmp1.get(15));
				al.add(al_Tmp1.get(16));
				al.add(al_Tmp1.get(17));
				al.add(al_Tmp1.get(18));
				arraylist.add(al);				
			}
			strcolumns = "c_contractnum,c_gesnam,c_subdate,c_stfnam,c_cursys,"
				+ "c_exrate,c_amt,c_rmbamt,mhc_amt,mhc_cursys,shc_cursys,shc_exchangerate,"
				+ "sahc_costmargins,mhc_exrate,mhc_rmbamt,shc_transcost,shc_rmbtranscost,"
				+ "sahc_profitamt,sahc_salesmargins";
			hm.put("columns",strcolumns);
			hm.put("Record",arraylist);			
			return hm;								
		} catch (Exception ex) {
			System.out.println("strSql="+strSql);
			String error = codsetf.ExceptionHandle.exceptionHandle(3, ex.getMessage());//错误处理
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();				//释放数据库
			} catch (Exception e) {
				//ignore
			}
		}

	}
 
	/**
	 * Update the attachment filename of a contract.
	 * contractnum: contract code
	 * changeValue: new filename
	 */
    public void updateFilename(String contractnum,String changeValue){
    	DBManipulation1 dbManipulation = null;
    	String strSql = "";
    	new ArrayList();
    	contractnum = Utils.nullToSpace(contractnum);
    	contractnum = Utils.pasteStr(contractnum);
    	changeValue = Utils.nullToSpace(changeValue);
    	changeValue = Utils.pasteStr(changeValue);
    	try {
    		tenantID = Utils.getTenantID(tenantID);
    		dbManipulation = new DBManipulation1("usr",tenantID);//创建数据库操作对象
    		strSql = "update tbt_salecontracth set c_filename = '"
    				+ changeValue
    				+ "' where c_contractnum = '"
    				+ contractnum + "' ";
    		dbManipulation.execUpdate(strSql);//执行sql语句	
    	} catch(Exception ex) {
    		System.out.println("SaleConSesBean-->checkProductNum-->strSql="+strSql);
			log.writeLog("ERROR", "", "", "SaleConSesBean",
					"updateFilename()", ex.getMessage());//记录日志到数据库
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());//错误处理	
			throw new EJBException(error);
    	} finally {
    		try {
    			dbManipulation.disConnect();	//释放数据库
    		} catch(Exception e) {
    			//ignore;
    		}
    	} 
    }
    
	/**
	 * Update the purchase attachment filename of a contract.
	 *
	 * @param contractnum
	 *            String
	 * @param changeValue
	 *            String
	 * 合同文件上传
	 */
    public void updatePurFilename(String contractnum,String changeValue){
    	DBManipulation1 dbManipulation = null;
    	String strSql = "";
    	new ArrayList();
    	contractnum = Utils.nullToSpace(contractnum);
    	contractnum = Utils.pasteStr(contractnum);
    	changeValue = Utils.nullToSpace(changeValue);
    	changeValue = Utils.pasteStr(changeValue);
    	try {
    		tenantID = Utils.getTenantID(tenantID);
    		dbManipulation = new DBManipulation1("usr",tenantID);//创建数据库操作对象
    		strSql = "update tbt_salecontracth set c_purfilename = '"
    				+ changeValue
    				+ "' where c_contractnum = '"
    				+ contractnum + "' ";
    		dbManipulation.execUpdate(strSql);//执行sql语句	
    	} catch(Exception ex) {
    		System.out.println("SaleConSesBean-->checkProductNum-->strSql="+strSql);
			log.writeLog("ERROR", "", "", "SaleConSesBean",
					"updatePurFilename()", ex.getMessage());//记录日志到数据库
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());//错误处理	
			throw new EJBException(error);
    	} finally {
    		try {
    			dbManipulation.disConnect();	//释放数据库
    		} catch(Exception e) {
    			//ignore;
    		}
    	} 
    }

}
