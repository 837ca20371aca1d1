package instock;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class InstockBean {
	private static final String String = null;
	static Logger log = new Logger();

	//入库单头
	public void updOneInstockh(String tenantID,String c_billtype, InstockhBean instockhBean)
	{
	    DBManipulation1 dbManipulation = null;

	    String strinstocknum = null;//入库单

	    String strmanunum = null;//生产任务单号

	    String strsplnum = null;//供应商

	    String stroperator = null;//经办人

	    String strbilldate = null;//订单开票日期字符串

	    Timestamp date_billdate = null;//订单开票日期

	    String strshipmentnum = null;//发票号

	    String strshipmentdate = null;//发票开票日期

	    Timestamp date_shipmentdate = null;//发票开票日期

	    String strbaladate = null;//平衡日期

	    Timestamp date_baladate = null;//平衡日期

	    String stramt = null;//发票总金额

	    String strbilltype = null;//发票类型

	    String strremark = null;//发票备注

	    String strsubscription = null;//标记

	    String strcompnum = null;

	    String cursys = null;

	    String exrate = null;

	    String rmbamt = null;

	    String wahnum = null;

	    String fileName = null;

	    String clsnum = null;
	    
	    String creatdate = null;

		Timestamp date_creatdate = null;
		
		String strrealbilldates = null;

		Timestamp date_realbilldates = null;
	    

		String contractnum = null;
		String strSql = "";
		try
	    {
	    	if(tenantID==null){
	    		tenantID="";
	    	}
	    	tenantID = tenantID.trim();
	    	dbManipulation = new DBManipulation1("usr",tenantID);
	    	strinstocknum = instockhBean.getInstocknum();
	    	strinstocknum = Utils.specialReal(strinstocknum);    	
	    	strinstocknum = Utils.pasteStr(strinstocknum);

	    	strmanunum = instockhBean.getManunum();
	    	strmanunum = Utils.specialReal(strmanunum);    	
	    	strmanunum = Utils.pasteStr(strmanunum);

	    	strsplnum = instockhBean.getSplnum();
	    	strsplnum = Utils.specialReal(strsplnum);   	
	    	strsplnum = Utils.pasteStr(strsplnum);

	    	stroperator = instockhBean.getOperator();
	    	stroperator = Utils.specialReal(stroperator);   	
	    	stroperator = Utils.pasteStr(stroperator);

	        strrealbilldates = instockhBean.getRealbilldates();
	        if (strrealbilldates == null) {
				strrealbilldates = "";
			} else {
				strrealbilldates = strrealbilldates.trim();
			}
			if (strrealbilldates.length() > 10) {
				date_realbilldates = Timestamp.valueOf(strrealbilldates);
			} else {
				if (strrealbilldates.length() < 10) {
					date_realbilldates = Timestamp.valueOf("1900-01-01 00:00:00.0");
				} else {
					date_realbilldates = Timestamp.valueOf(strrealbilldates + " 00:00:00.0");
				}
			}
	        
	    	strbilldate = instockhBean.getBilldate();
	    	if(strbilldate==null){
	    		strbilldate="";
	    	}else{
	    		strbilldate = strbilldate.toString().trim();
	    	}
	    	if(strbilldate.length()>10){
	    		date_billdate = Timestamp.valueOf(strbilldate);
	    	}else{
	    		if (strbilldate.length()<10) {
	    			date_billdate= Timestamp.valueOf("1900-01-01 00:00:00.0");
	    		}
	    		else{
	    			date_billdate = Timestamp.valueOf(strbilldate + " 00:00:00.0");
	    		}
	    	}
	    	strshipmentnum = instockhBean.getShipmentnum();
	    	strshipmentnum = Utils.specialReal(strshipmentnum);   	
	    	strshipmentnum = Utils.pasteStr(strshipmentnum);
	    	
	    	strshipmentdate = instockhBean.getShipmentdate();
	    	if(strshipmentdate==null){
	    		strshipmentdate="";
	    	}else{
	    		strshipmentdate = strshipmentdate.toString().trim();
	    	}
	    	if(strshipmentdate.length()>10){
	    		date_shipmentdate = Timestamp.valueOf(strshipmentdate);
	    	}else{
	    		if (strshipmentdate.length()<10) {
	    			date_shipmentdate= Timestamp.valueOf("1900-01-01 00:00:00.0");
	    		}
	    		else{
	    			date_shipmentdate = Timestamp.valueOf(strshipmentdate + " 00:00:00.0");
	    		}
	    	}

	    	strbaladate = instockhBean.getBaladate();
	    	if(strbaladate==null){
	    		strbaladate="";
	    	}else{
	    		strbaladate = strbaladate.toString().trim();
	    	}
	    	if(strbaladate.length()>10){
	    		date_baladate = Timestamp.valueOf(strbaladate);
	    	}else{
	    		if (strbaladate.length()<10) {
	    			date_baladate= Timestamp.valueOf("1900-01-01 00:00:00.0");
	    		}
	    		else{
	    			date_baladate = Timestamp.valueOf(strbaladate + " 00:00:00.0");
	    		}
	    	}
	    	stramt = instockhBean.getAmt();
	    	strbilltype = c_billtype;
	    	strremark = instockhBean.getRemark();
	    	strremark = Utils.specialReal(strremark);   	
	    	strremark = Utils.pasteStr(strremark);
	    	
	    	strsubscription = instockhBean.getSubscription();
			if (strsubscription == null) {
				strsubscription = "0";
			} else {
				strsubscription = strsubscription.trim();
			}

			strcompnum = instockhBean.getCompnum();
			if(strcompnum==null){
	    		strcompnum="";
	    	}else{
	    		strcompnum = strcompnum.trim();
	    	}
			strcompnum = Utils.specialReal(strcompnum);   	
			strcompnum = Utils.pasteStr(strcompnum);
			
			cursys = instockhBean.getStrcursys();
			if(cursys==null){
	    		cursys="";
	    	}else{
	    		cursys = cursys.trim();
	    	}

	    	exrate = instockhBean.getStrexrate();
	    	if(exrate==null){
	    		exrate="";
	    	}else{
	    		exrate = exrate.trim();
	    	}
	    	rmbamt = instockhBean.getStrrmbamt();
	    	if(rmbamt==null){
	    		rmbamt="";
	    	}else{
	    		rmbamt = rmbamt.trim();
	    	}
	    	BigDecimal bdc_rmbamt=new BigDecimal(rmbamt.equals("")?"0":rmbamt);
	    	
	    	wahnum = instockhBean.getStrwahnum();
	    	if(wahnum==null){
	    		wahnum="";
	    	}else{
	    		wahnum = wahnum.trim();
	    	}
	    	wahnum = Utils.specialReal(wahnum);   	
	    	wahnum = Utils.pasteStr(wahnum);
	    	
	    	fileName = instockhBean.getFilename();
	    	if(fileName==null){
	    		fileName="";
	    	}else{
	    		fileName = fileName.trim();
	    	}
	    	fileName = Utils.specialReal(fileName);   	
	    	fileName = Utils.pasteStr(fileName);
	    	
	    	clsnum = instockhBean.getClsnum();
	    	if(clsnum == null){
	    		clsnum = "";
	    	}
	    	clsnum = clsnum.trim();
	    	clsnum = Utils.specialReal(clsnum);
	    	clsnum = Utils.pasteStr(clsnum);
	    	
	    	creatdate = instockhBean.getCreatdate();
	    	if(creatdate==null){
	    		creatdate="";
	    	}else{
	    		creatdate = creatdate.trim();
	    	}
	    	if(creatdate.length()>10){
	    		date_creatdate = Timestamp.valueOf(creatdate);
	    	}else{
	    		if (creatdate.length()<10) {
	    			date_creatdate= Timestamp.valueOf("1900-01-01 00:00:00.0");
	    		}
	    		else{
	    			date_creatdate = Timestamp.valueOf(creatdate + " 00:00:00.0");
	    		}
	    	}
	    	
	    	contractnum = instockhBean.getContractnum();
	    	if(contractnum == null){
	    		contractnum = "";
	    	}
	    	contractnum = contractnum.trim();
	    	contractnum = Utils.specialReal(contractnum);
	    	contractnum = Utils.pasteStr(contractnum);
	    	
	    	
	    	strSql = "update DBA.tbt_instockh set c_manunum='"+strmanunum+"',c_splnum='"+strsplnum+"',c_operator='"+stroperator+"',c_billdate='"+date_billdate+"',"
	    	+"c_shipmentnum='"+strshipmentnum+"',c_shipmentdate='"+date_shipmentdate+"',c_baladate='"+date_baladate+"',c_amt='"+stramt+"',c_billtype='"+strbilltype
			+"',c_remark='"+strremark+"',c_subscription='"+strsubscription+"',c_compnum='"+strcompnum+"',c_cursys='"+cursys+"',c_exrate='"+exrate+"',c_rmbamt='"+bdc_rmbamt
			+"',c_wahnum='"+wahnum+"',c_filename='"+fileName+"',c_clsnum='"+clsnum+"',c_creatdate='"+date_creatdate+"',c_realbilldates='"+date_realbilldates
			+"',c_contractnum='"+contractnum
			+"' where c_instocknum='"+strinstocknum+"'";
	    	
	        dbManipulation.execUpdate(strSql);
	    }
	    catch (Exception ex)
	    {
	    	System.out.println("strSql:"+strSql);
	    	String error = codset.ExceptionHandle.exceptionHandle(3,ex.getMessage());
	    	log.writeLog("ERROR", "", "", "ShipSesBean", "updOneShipmenth", ex.getMessage());
	    	throw new EJBException(error);
	    }
	    finally
	    {
	        try
	        {
	            if (dbManipulation != null)
	                dbManipulation.disConnect();
	        }
	        catch (Exception e)
	        {}
	    }
	}

	public void updOneInstockd(String instocknum, InstockdBean instockdBean)
	{
	    DBManipulation1 dbManipulation = null;

	    String strSql = "";
	    try
	    {
	       	dbManipulation = new DBManipulation1("usr");

	    	if(instocknum==null){
	    		instocknum="";
	    	}else{
	    		instocknum = instocknum.trim();
	    	}
	    	strSql = "delete DBA.tbt_instockd where c_instocknum='"+Utils.pasteStr(instocknum)+"'";
	    	dbManipulation.execUpdate(strSql);
	    	//插入新的数据
	    	addOneInstockd(instocknum, instockdBean);
	    }
	    catch (Exception ex)
	    {
	    	System.out.println("strSql:"+strSql);
	    	String error = codset.ExceptionHandle.exceptionHandle(3,ex.getMessage());
	    	log.writeLog("ERROR", "", "", "ShipSesBean", "addOneShipmentd", ex.getMessage());
	    	throw new EJBException(error);
	    }
	    finally
	    {
	        try
	        {
	            if (dbManipulation != null)
	                dbManipulation.disConnect();
	        }
	        catch (Exception e)
	        {}
	    }
	}

	public void updOneInstockd2(String instocknum, InstockdBean instockdBean)
	{
	    DBManipulation1 dbManipulation = null;

	    String strSql = "";
	    try
	    {
	       	dbManipulation = new DBManipulation1("usr");

	    	if(instocknum==null){
	    		instocknum="";
	    	}else{
	    		instocknum = instocknum.trim();
	    	}
	    	strSql = "delete DBA.tbt_instockd where c_instocknum='"+Utils.pasteStr(instocknum)+"'";
	    	dbManipulation.execUpdate(strSql);
	    	//插入新的数据
	    	addOneInstockd2(instocknum, instockdBean);
	    }
	    catch (Exception ex)
	    {
	    	System.out.println("strSql:"+strSql);
	    	String error = codset.ExceptionHandle.exceptionHandle(3,ex.getMessage());
	    	log.writeLog("ERROR", "", "", "ShipSesBean", "addOneShipmentd", ex.getMessage());
	    	throw new EJBException(error);
	    }
	    finally
	    {
	        try
	        {
	            if (dbManipulation != null)
	                dbManipulation.disConnect();
	        }
	        catch (Exception e)
	        {}
	    }
	}
	
	
	 
	public void setStatus(String instocknum, String strStatus) {
		setStatus("", instocknum, strStatus);
	}
     
	public void setStatus(String tenantID, String instocknum, String strStatus) {
	    DBManipulation1 dbManipulation = null;
	    String strSql = "";
	    try
	    {
	    	strStatus=Utils.nullToDefault(strStatus, "");
	    	tenantID =Utils.getTenantID(tenantID);
	        dbManipulation = new DBManipulation1("usr",tenantID);
        			//设置入库单状态
	        strSql = "update tbt_instockh set c_status='" + strStatus + "'"+ " where c_instocknum='" + Utils.pasteStr(instocknum) + "'";
	        dbManipulation.execUpdate(strSql);
	        // 同步数据
	        dataSynchronization(tenantID, instocknum, strStatus);
	    }
	    catch (Exception ex)
	    {
	      	System.out.println("strSql:"+strSql);
	    	log.writeLog("ERROR", "", "", "InstockBean", "setStatus", ex.getMessage());
	    	String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
	    	throw new EJBException(error);
	    }
	    finally
	    {
	        try
	        {
	            dbManipulation.disConnect();
	        }
	        catch (Exception e)
	        {}
	    }
	}
	
	
	public void updOneManufactureSendqty(String instocknum)
	{
		updOneManufactureSendqty("", instocknum);
	}
	
	public void updOneManufactureSendqty(String dbURL,String instocknum)
	{
	    DBManipulation1 dbManipulation = null;

	    ArrayList al_Tmp = new ArrayList();
	    ArrayList al_Tmp2 = new ArrayList();

	    String strSql = "";

	    String strflag = "";
	    try
	    {
	    	dbURL =Utils.getTenantID(dbURL);
	    	dbManipulation = new DBManipulation1("usr",dbURL);
	    	
	    	//查找该单据的类型
	    	strSql = "select c_billtype from tbt_instockh where c_instocknum='"+Utils.pasteStr(instocknum)+"'";
	    	
	    	al_Tmp = dbManipulation.execSQL(strSql,1);
	    	
	        Iterator it = al_Tmp.iterator();

	        while (it.hasNext())
	        {
	            al_Tmp2 = (ArrayList)it.next();
	            if (al_Tmp2.get(0)==null)
	            	strflag = "";
	            else
	            	strflag = al_Tmp2.get(0).toString().trim();
	            
	            break;
	        }

	    	if("S".equals(strflag)){
		    	//更新生产任务单明细的已入库数量
		    	strSql = "update tbt_manufactured as md set md.c_instockqty=isnull((select sum(isnull(id.c_otherqty,0)) from tbt_instockh as ih,tbt_instockd as id where ih.c_instocknum=id.c_instocknum and id.c_orseqno=md.c_seqno and ih.c_status<>'0' and id.c_manunum in (select c_manunum from tbt_instockh where c_instocknum='"+Utils.pasteStr(instocknum)+"')),0) "
	    		+"where md.c_mununum in (select c_manunum from tbt_instockh where c_instocknum='"+Utils.pasteStr(instocknum)+"')";
		    	
		    	dbManipulation.execUpdate(strSql);
	    	}
	    	else if("M".equals(strflag)){
	    		// M 类型不更新数量
	    	}
	    	else if("I".equals(strflag)){
	    		//更新进口单明细的已入库数量
		    	strSql = "update tbt_importd as md set md.c_iminqty=isnull((select sum(isnull(id.c_otherqty,0)) from tbt_instockh as ih,tbt_instockd as id where ih.c_instocknum=id.c_instocknum and id.c_orseqno=md.c_seqno and ih.c_status<>'0' and ih.c_manunum=(select c_manunum from tbt_instockh where c_instocknum='"+Utils.pasteStr(instocknum)+"')),0) "
	    		+"where md.c_mununum=(select c_manunum from tbt_instockh where c_instocknum='"+Utils.pasteStr(instocknum)+"')";
		    	
		    	dbManipulation.execUpdate(strSql);
	    	}
	    }
	    catch (Exception ex)
	    {
	    	System.out.println("InstockBean-->updOneManufactureSendqty-->strSql:"+strSql);
	    	log.writeLog("ERROR", "", "", "InstockBean", "updOneManufactureSendqty", ex.getMessage());
	    	String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
	    	throw new EJBException(error);
	    }
	    finally
	    {
	        try
	        {
	            dbManipulation.disConnect();
	        }
	        catch (Exception e)
	        {}
	    }
	}
	
	public void updOneManufactureStatusBySendqty(String instocknum)
	{
	    DBManipulation1 dbManipulation = null;

	    ArrayList al_Tmp = new ArrayList();
	    ArrayList al_Tmp2 = new ArrayList();

	    String strSql = "";
	    
	    String strmanuno = "";
	    String strflag = "";
	    String status = "";

	    try
	    {
	    	dbManipulation = new DBManipulation1("usr");
	    	
	    	if(instocknum!=null){
	    		instocknum =instocknum.trim();
	    	}
	    	//查找入库单的生产任务单号、类型和状态
	    	strSql = "select c_manunum,c_billtype,c_status from tbt_instockh where c_instocknum='"+Utils.pasteStr(instocknum)+"'";
	    	
	    	al_Tmp = dbManipulation.execSQL(strSql,3);

	        Iterator it = al_Tmp.iterator();

	        while (it.hasNext())
	        {
	            al_Tmp2 = (ArrayList)it.next();
	            if (al_Tmp2.get(0) != null){
	            	strmanuno = al_Tmp2.get(0).toString().trim();
	            	strflag = al_Tmp2.get(1)==null?"S":al_Tmp2.get(1).toString().trim();//默认为S
	            	status = al_Tmp2.get(2)==null?"":al_Tmp2.get(2).toString().trim();
	            }
	            break;
	        }
			String strmanunos[] = strmanuno.split(",");
			//仅在状态为2或5时，根据数量更新状态
            if(!("S".equals(strflag)  && ("2".equals(status)||"5".equals(status)))){
                return;
            }
	    	for(int i=0;i<strmanunos.length;i++)
	    	{
	    		String manuno = Utils.pasteStr(strmanunos[i]);
		    	strSql = "update tbt_manufactureh as mh set mh.c_status=(select top 1 " 
		    	+"if ((select count(1) from tbt_manufactured as md where md.c_instockqty<md.c_otherqty and md.c_instockqty<>0 and md.c_mununum='"+manuno+"')>0 " 
	    		+"or ((select count(1) from tbt_manufactured as md where md.c_instockqty=0 and md.c_mununum='"+manuno+"')>0 and (select count(1) from tbt_manufactured as md where md.c_instockqty>=md.c_otherqty  and md.c_mununum='"+manuno+"')>0)) " 
	    		+"then '5' else (if (select count(1) " 
	    		+"from tbt_manufactured as md " 
	    		+"where md.c_instockqty>=md.c_otherqty and md.c_mununum='"+manuno+"')>0 then '6' else '2' endif) endif " 
	    		+"from tbt_manufactured where c_mununum='"+manuno+"') where mh.c_manunum='"+manuno+"'";
	    		
	    		dbManipulation.execUpdate(strSql);
	    	}
	    }
	    catch (Exception ex)
	    {
	    	System.out.println("InstockBean-->updOneManufactureStatusBySendqty-->strSql:"+strSql);
	    	log.writeLog("ERROR", "", "", "InstockBean", "updOneManufactureStatusBySendqty", ex.getMessage());
	    	String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
	    	throw new EJBException(error);
	    }
	    finally
	    {
	        try
	        {
	            dbManipulation.disConnect();
	        }
	        catch (Exception e)
	        {}
	    }
	}
	


}
