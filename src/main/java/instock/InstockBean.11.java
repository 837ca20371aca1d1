package instock;

import codsetf.CodSetSesFBean;
import common.log.Logger;
import common.utils.Thumbnail;
import common.utils.Utils;

import document.DocumentSesBean;
import enterbean.EntSys;

import enterepknl.CdsSesEJBBean;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import belbezo.Cursys;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ejb.EJBException;

import syvilio.SaleConSesBean;

import stockmanager.StockManagerBean;
import trade.baseinfo.TradeflowregBean;

public class InstockBean {
	
	private static final String String = null;
	OptSesEJBBean optSesEJB = null;
	ModSesBean modSes = null;
	SaleConSesBean saleConSes = null;
	
	UsrPrmSesEJBBean usrPrmSesEJB = null;
	
	CdsSesEJBBean cdsSesEJB = null;
	DocumentSesBean documentSes=null;
	StockManagerBean stock = null;
	CodSetSesFBean codSetSesF = null;
	
	static Logger log = new Logger();
	
	
	/**
	 * getOneInstock 编辑采购入库单（billtype为"I"时为进口入库单）的XML数据
	 */	
	
	public StringBuffer getOneInstock(String tenantID,String modNum,String instocknum,String usr_id,String stfnum,String billtype){
		
		StringBuffer strXML = new StringBuffer("");
		String paymentFlag = "N"; //判断有没有权限（付款申请单）
		String paymentstartFlag = "N"; 
		String billreworkset = ""; //订单可重复设置
		String sysflag = "N"; //系统管理员的标志
		String purflag = "N";
		String billdate = "";
		String baladate = "";
		String[] colnum_sql = null;
		String readflag = "N";
		String siqtyflag = "";
		String wahflag = "";
		
		HashMap hm = null;
		ArrayList al = null;
		String showclsnum = "N"; //是否使用商品类属组
		String root = "";
		int goonum_num = 0;
		String syspath = "";

		try{
			if("".equals(billtype)){
				modNum = Utils.nullToDefault(modNum, "T0125_edit");
			}else if("I".equals(billtype)){
				modNum = Utils.nullToDefault(modNum, "Imin_edit");
			}
			tenantID = Utils.getTenantID(tenantID);
			usr_id = Utils.nullToSpace(usr_id);
			stfnum = Utils.nullToSpace(stfnum);
			
			syspath = optSesEJB.getOptVal(tenantID, "DOCINFFILSYSDFTPTH"); //系统路径路径

			//取是否进行数电核算
			siqtyflag = optSesEJB.getOptVal(tenantID, "SIQTYSYNCHRONIZATION");
			siqtyflag = Utils.nullToSpace(siqtyflag);
			//是否采用货区管理
			wahflag = optSesEJB.getOptVal(tenantID, "SHIPMENTCONTROL");
			wahflag = Utils.nullToSpace(wahflag);
			//系统管理员的标志
			Vector vl = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"systemadmin", new Character('U'));
			// 判断这个usr_id是否是系统管理员
			if (vl.contains(usr_id)) {
				sysflag = "Y";
			}
			Vector v =(Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"splcontroller", new Character('U'));
			if(v.contains( usr_id ) ){
				purflag = "Y";
			}
			
			String modboarddataft = optSesEJB.getOptVal(tenantID, "MODBOARDDATAFT");
			modboarddataft = Utils.nullToSpace(modboarddataft);
			
			String printflag = optSesEJB.getOptVal(tenantID, "NOAUDITPASSMANUFACTURERESTRICTPR");
			printflag = Utils.nullToDefault(printflag, "N");
			
			
			/****************取用户权限标志*******************/
			//该模块的UPD权限标志
			String addflag = "";
			String updflag = "";
			String amtflag = "";
			if("".equals(billtype)){
				addflag = usrPrmSesEJB.getOneModprm(usr_id, "T0125", "c_add");
				updflag = usrPrmSesEJB.getOneModprm(usr_id, "T0125", "c_upd");
				amtflag = usrPrmSesEJB.getOneModprm(usr_id, "T0125", "c_amt");
			}else if("I".equals(billtype)){
				addflag = usrPrmSesEJB.getOneModprm(usr_id, "Imin", "c_add");
				updflag = usrPrmSesEJB.getOneModprm(usr_id, "Imin", "c_upd");
				amtflag = usrPrmSesEJB.getOneModprm(usr_id, "Imin", "c_amt");
			}
			amtflag = Utils.nullToSpace(amtflag);
			
			/*****************判断流程*******************/
			String flowlenth = "";
			TradeflowregBean tradeflowregBean = new TradeflowregBean();
			List list_flow = tradeflowregBean.getFlowListbystfnum(usr_id, "instockflow");
			if (list_flow != null && list_flow.size() > 0) {
				flowlenth =  (list_flow.size()==1)?"1":"N";
			} else {
				flowlenth = "0";
			}
			String isupdateapprove = optSesEJB.getOptVal("", "ISUPDATEAPPROVE");
			isupdateapprove = Utils.nullToDefault(isupdateapprove, "N");
			
			
			/***********************单据扫描附件标签**************************/
		    HashMap hmPrint = null;  //打印方案list记录集合
			ArrayList alPrint = null;   //打印方案coloum记录
			String datasource ="M";
			if("".equals(billtype)){
				datasource = "StockInOrder";
			}else if("I".equals(billtype)){
				datasource = "Imin";
			}
			int incount = 0;
			String documentnum = "";
			String documentname = "";
			String createman = "";
			String createdate = "";
			String documentype = "";
			String documenturl = "";
			String isEdFlag = "N";
			//获取打印方案list记录集合
			hmPrint = documentSes.getDocumentTempletList(datasource);
	    	if(hmPrint != null){
	    		alPrint = (ArrayList)hmPrint.get("Record");
	    	} 
	    	if(alPrint != null){  //判断是否有打印方案存在
	    		incount = alPrint.size();
	    	}
	    	if(incount == 1){
				//获取打印方案coloum记录
		    	datasource = ((ArrayList)alPrint.get(0)).get(5).toString().trim(); 
		    	documentnum =((ArrayList)alPrint.get(0)).get(0).toString().trim(); 
		    	documentname =((ArrayList)alPrint.get(0)).get(1).toString().trim(); 
		    	documentype =((ArrayList)alPrint.get(0)).get(7).toString().trim(); 
		    	documenturl =((ArrayList)alPrint.get(0)).get(6).toString().trim(); 
		    	HashMap hms = null;
				ArrayList als = null;
		    	hms = documentSes.getDocumentsList(instocknum,datasource);
		    	if(hms != null){
		    		als = (ArrayList)hms.get("Record");
		    	}
		    	if(als.size()>0){
		    		if(documentnum.equals((((ArrayList)als.get(0)).get(1)==null?"":((ArrayList)als.get(0)).get(1).toString().trim())))
			    	{
		    			if(((ArrayList)als.get(0)).get(2)==null)
				    			{
		    				documentname = "";
				    			}
		    			else{
		    				documentname = ((ArrayList)als.get(0)).get(2).toString().trim();
		    			}
		    			
		    			if(((ArrayList)als.get(0)).get(3)==null)
		    			{
		    				createdate = "";
		    			}
		    			else{
		    				createdate = ((ArrayList)als.get(0)).get(3).toString().trim();
		    				createdate = Utils.emptyStrReturn10LengthTimestamp(createdate);
		    			}
		    			
		    			if(((ArrayList)als.get(0)).get(4)==null)
		    			{
		    				createman = "";
		    			}
		    			else{
		    				createman = ((ArrayList)als.get(0)).get(4).toString().trim();
		    			}
		    			isEdFlag = "Y";
			    	}
		    	}
	    	}
	    	/********************基础部分数据开始*******************************/
			new Vector(cdsSesEJB.cdsDtlGetLst(tenantID,"0022"));
			new Vector(cdsSesEJB.cdsDtlGetLst(tenantID,"0074"));
			
			/*************************仓库编码以及仓库名称*****************************************/
			Vector vwahset = stock.getAllWahSetInfo(); 
			/*********************币种******************************/
			Cursys cursys_hm = new Cursys();
			HashMap hmcursys = new HashMap();
			ArrayList alcursys = null;
			hmcursys = cursys_hm.getCursysList();
			if(hmcursys != null){
				alcursys = (ArrayList)hmcursys.get("partRecord");
			}
			/********************基础部分数据结束*******************************/
			
			if("".equals(billtype)){
				hm = getInstockh(tenantID,"S","c_instocknum ='"+quoteSqlLiteral(instocknum)+"'",1,1);
			}else if("I".equals(billtype)){
				hm = getInstockh(tenantID,"I","c_instocknum ='"+quoteSqlLiteral(instocknum)+"'",1,1);
			}
			if(hm != null){
				al = (ArrayList)hm.get("partRecord");							
			}
			/*********************判断栏位是否可编辑*************************/
			HashMap UpdMap = null;
			ArrayList aUpdlist = null;
			UpdMap = modSes.excQryEx("Instockh");
			if (UpdMap !=null){
				aUpdlist = (ArrayList) UpdMap.get("result");
			} 
			
			String clsnum =((ArrayList)al.get(0)).get(24)==null?"":((ArrayList)al.get(0)).get(24).toString().trim();
			/*********************用户是否使用商品类属组的权限标志****************************/
			showclsnum = optSesEJB.getOptVal(tenantID, "CATEGORYGROUPFLAG");
			showclsnum = Utils.nullToDefault(showclsnum, "N");
			if (showclsnum.equals("Y")){
				root = clsnum;
			}
			
			 Vector prePayment_v = tradeflowregBean.getAllModbyusr(tenantID, usr_id);
			 for (int p = 0; p < prePayment_v.size(); p++){
				 if (prePayment_v.get(p).toString().trim().equals("Stkpayapp")){
					 paymentFlag = "Y";
					 break;
				 }
			 }
			 
			 //判断是否递推付款申请单
			 paymentstartFlag = getPaymentStartFlagByInstocknum(instocknum,tenantID);
			
			List clsnum_list = modSes.getclsList(tenantID);//取商品类属
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			if (al != null) {  //al不空
				/**发货人**/
				String operator = ((ArrayList)al.get(0)).get(28)==null?"":((ArrayList)al.get(0)).get(28).toString().trim();
				/**录入人**/
				String stfnam =((ArrayList)al.get(0)).get(3)==null?"":((ArrayList)al.get(0)).get(3).toString().trim();
				strXML.append("<metadata category=\"page\">");
				if("".equals(billtype)){
					strXML.append("<item name=\"title\">编辑采购入库单</item>");
				}else if("I".equals(billtype)){
					strXML.append("<item name=\"title\">编辑进口入库单</item>");
				}
				//判断是否有付款申请单权限
				String paymentJt = getPayment(instocknum);
				strXML.append("</metadata>");
				strXML.append("<setting>");
				strXML.append("<item name=\"billreworkset\">"+billreworkset+"</item>");	
				strXML.append("<item name=\"sysflag\">"+sysflag+"</item>");
				strXML.append("<item name=\"paymentJt\">"+paymentJt+"</item>");
				strXML.append("<item name=\"purflag\">"+purflag+"</item>");
				strXML.append("<item name=\"readflag\">"+readflag+"</item>");
				strXML.append("<item name=\"status\">"+(((ArrayList)al.get(0)).get(10)==null?"":((ArrayList)al.get(0)).get(10).toString().trim())+"</item>");
				/** 用户自定义数据是否可以编辑*/
				strXML.append("<item name=\"modboarddataft\">"+modboarddataft+"</item>");
				strXML.append("<item name=\"printflag\">"+printflag+"</item>");
				
				strXML.append("<item name=\"addflag\">"+addflag+"</item>");
				strXML.append("<item name=\"updflag\">"+updflag+"</item>");
				/**单据扫描附件**/
				strXML.append("<item name=\"createman\">"+createman+"</item>");
				strXML.append("<item name=\"createdate\">"+createdate+"</item>");
				strXML.append("<item name=\"datasource\">"+datasource+"</item>");
				strXML.append("<item name=\"documentype\">"+documentype+"</item>");
				strXML.append("<item name=\"documenturl\">"+documenturl+"</item>");
				strXML.append("<item name=\"documentnum\">"+documentnum+"</item>");
				strXML.append("<item name=\"incount\">"+incount+"</item>");
				strXML.append("<item name=\"documentname\">"+Utils.specialCharForXml(documentname)+"</item>");
				strXML.append("<item name=\"isEdFlag\">"+isEdFlag+"</item>");
				/**数电核算标志**/
				strXML.append("<item name=\"siqtyflag\">"+siqtyflag+"</item>");
				/**货区管理标志**/
				strXML.append("<item name=\"wahflag\">"+wahflag+"</item>");
				/** 发货人 **/
				strXML.append("<item name=\"operator\">"+Utils.specialCharForXml(((ArrayList)al.get(0)).get(3)==null?"":((ArrayList)al.get(0)).get(3).toString().trim())+"</item>");
				/** 是否使用商品类属组标志*/
				strXML.append("<item name=\"showclsnum\">"+Utils.specialCharForXml(showclsnum)+"</item>");
				//流程数
				strXML.append("<item name=\"flowlenth\">"+Utils.specialCharForXml(flowlenth)+"</item>");
				strXML.append("<item name=\"isupdateapprove\">"+Utils.specialCharForXml(isupdateapprove)+"</item>");
				
				HashMap appMap = saleConSes.getAppmanAndTachename(tenantID, instocknum, "instockflow");
	        	String appman = appMap.get("appman")==null?"":(String)appMap.get("appman");
	        	String tachename = appMap.get("tachename")==null?"":(String)appMap.get("tachename");
	        	String msg = appMap.get("msg")==null?"":(String)appMap.get("msg");
	        	String strappman = "";
	        	String language = optSesEJB.getOptUsrSet(tenantID,usr_id,"LANGUAGEFLG");
	        	language = Utils.nullToDefault(language,"zh-cn");
	        	if(!"".equals(appman))
	        	{
	        		if(language.equals("en-us"))
	        		{
	        			strappman = tachename+"(Waiting for&nbsp;"+appman+"&nbsp;Approval)";
	        		}else{
	        			strappman = tachename+"(正在等待&nbsp;"+appman+"&nbsp;审批)";
	        		}
	        	}
				strXML.append("<item name=\"approveInfo\">"+Utils.specialCharForXml(strappman)+"</item>");
				strXML.append("<item name=\"paymentFlag\">"+Utils.specialCharForXml(paymentFlag)+"</item>");
				strXML.append("<item name=\"paymentstartFlag\">"+Utils.specialCharForXml(paymentstartFlag)+"</item>");
				strXML.append("</setting>");
				strXML.append("<metadata category=\"form\">");
				
				strXML.append("<item name=\"instocknum\" required = \"true\">"+instocknum+"</item>");
				/**采购订单号**/
				strXML.append("<item name=\"manunum\">"+Utils.specialCharForXml(((ArrayList)al.get(0)).get(1)==null?"":((ArrayList)al.get(0)).get(1).toString().trim())+"</item>");
				/** 发货人 **/
				strXML.append("<item name=\"operator\">"+Utils.specialCharForXml(operator)+"</item>");
				//录入人
				strXML.append("<item name=\"openam\">"+Utils.specialCharForXml(stfnam)+"</item>");
				/** 客户*/
				strXML.append("<item name=\"compnum\">"+Utils.specialCharForXml(((ArrayList)al.get(0)).get(16)==null?"":((ArrayList)al.get(0)).get(16).toString().trim())+"</item>");
				/** 客户名称*/
				strXML.append("<item name=\"compnam\">"+Utils.specialCharForXml(((ArrayList)al.get(0)).get(26)==null?"":((ArrayList)al.get(0)).get(26).toString().trim())+"</item>");
				
				/**合同号**/
				strXML.append("<item name=\"contractnum\">"+Utils.specialCharForXml(getInstockContractnums(tenantID, instocknum, ""))+"</item>");
				
				/** 供应商*/
				strXML.append("<item name=\"splnum\">"+Utils.specialCharForXml(((ArrayList)al.get(0)).get(2)==null?"":((ArrayList)al.get(0)).get(2).toString().trim())+"</item>");
				/** 供应商*/
				strXML.append("<item name=\"splnam\">"+Utils.specialCharForXml(((ArrayList)al.get(0)).get(13)==null?"":((ArrayList)al.get(0)).get(13).toString().trim())+"</item>");
				/** 制单日期*/
				billdate = ((ArrayList)al.get(0)).get(4)==null?"":((ArrayList)al.get(0)).get(4).toString().trim();
				strXML.append("<item name=\"billdate\">"+billdate+"</item>");
				strXML.append("<item name=\"billdates\">"+billdate.substring(2, 19)+"</item>");
				/** 结算日期*/
				baladate = ((ArrayList)al.get(0)).get(7)==null?"":((ArrayList)al.get(0)).get(7).toString().trim();
				baladate = Utils.emptyStrReturn10LengthTimestamp(baladate);
				strXML.append("<item name=\"baladate\">"+baladate+"</item>");
				/** 录入日期*/
				baladate = ((ArrayList)al.get(0)).get(25)==null?"":((ArrayList)al.get(0)).get(25).toString().trim();
				strXML.append("<item name=\"creatdate\">"+baladate+"</item>");
				strXML.append("<item name=\"creatdates\">"+baladate.substring(2, 19)+"</item>");
				/**客户认购**/
				strXML.append("<item name=\"subscription\">"+(((ArrayList)al.get(0)).get(14)==null?"":((ArrayList)al.get(0)).get(14).toString().trim())+"</item>");
				/**发运单号**/
				strXML.append("<item name=\"shipmentnum\">"+(((ArrayList)al.get(0)).get(5)==null?"":((ArrayList)al.get(0)).get(5).toString().trim())+"</item>");
				if (alcursys !=null)
				{
					for(int i = 0;i<alcursys.size();i++){
						if ((((ArrayList)al.get(0)).get(19)==null?"":((ArrayList)al.get(0)).get(19).toString().trim()).equals(((ArrayList)alcursys.get(i)).get(0).toString().trim()))
						{
							/**结算币别**/
							strXML.append("<item name=\"cursys\" value=\""+Utils.replaceCharForXml(((ArrayList)alcursys.get(i)).get(0).toString().trim())+"\" selected=\"selected\">"+Utils.specialCharForXml(((ArrayList)alcursys.get(i)).get(0).toString().trim())+"</item>");
							/** 币种汇率*/
							strXML.append("<item name=\"CurSys_ExRate\" force=\"true\" value=\""+Utils.replaceCharForXml(((ArrayList)alcursys.get(i)).get(4).toString().trim())+"\" selected=\"selected\">"+Utils.specialCharForXml(((ArrayList)alcursys.get(i)).get(4).toString().trim())+"</item>");
							break;
						}else if (i==alcursys.size()-1)
						{
							strXML.append("<item name=\"cursys\" value=\""+Utils.replaceCharForXml(((ArrayList)al.get(0)).get(19)==null?"":((ArrayList)al.get(0)).get(19).toString().trim())+"\" selected=\"selected\">"+Utils.specialCharForXml(((ArrayList)al.get(0)).get(19)==null?"":((ArrayList)al.get(0)).get(19).toString().trim())+"</item>");
							strXML.append("<item name=\"CurSys_ExRate\" force=\"true\" value=\"\" selected=\"selected\"></item>");
						}
					}
					
					for(int i = 0;i<alcursys.size();i++){
						if ((((ArrayList)al.get(0)).get(19)==null?"":((ArrayList)al.get(0)).get(19).toString().trim()).equals(((ArrayList)alcursys.get(i)).get(0).toString().trim()))
						{
							continue;
						}else
						{
							/**结算币别**/
							strXML.append("<item name=\"cursys\" value=\""+Utils.replaceCharForXml(((ArrayList)alcursys.get(i)).get(0).toString().trim())+"\">"+Utils.specialCharForXml(((ArrayList)alcursys.get(i)).get(0).toString().trim())+"</item>");
							/** 币种汇率*/
							strXML.append("<item name=\"CurSys_ExRate\" force=\"true\" value=\""+Utils.replaceCharForXml(((ArrayList)alcursys.get(i)).get(4).toString().trim())+"\">"+Utils.specialCharForXml(((ArrayList)alcursys.get(i)).get(4).toString().trim())+"</item>");
						}
					}
				}
				else {
					/**结算币别**/
					strXML.append("<item name=\"cursys\" value=\""+Utils.replaceCharForXml(((ArrayList)al.get(0)).get(19)==null?"":((ArrayList)al.get(0)).get(19).toString().trim())+"\" selected=\"selected\">"+Utils.specialCharForXml(((ArrayList)al.get(0)).get(19)==null?"":((ArrayList)al.get(0)).get(19).toString().trim())+"</item>");
					/** 币种汇率*/
					strXML.append("<item name=\"CurSys_ExRate\" force=\"true\" value=\""+Utils.replaceCharForXml(((ArrayList)al.get(0)).get(20)==null?"1.00":((ArrayList)al.get(0)).get(20).toString().trim())+"\" selected=\"selected\">"+Utils.specialCharForXml(((ArrayList)al.get(0)).get(20)==null?"1.00":((ArrayList)al.get(0)).get(20).toString().trim())+"</item>");
				}
				
				strXML.append("<item name=\"hc_exrate\">"+Utils.specialCharForXml(((ArrayList)al.get(0)).get(20)==null?"1.00":((ArrayList)al.get(0)).get(20).toString().trim())+"</item>");
				/** 币种金额 和 人民币金额*/
				if (!amtflag.equals("T")){
					strXML.append("<item name=\"hc_amt\" stat=\"password\">"+(((ArrayList)al.get(0)).get(8)==null?"":((ArrayList)al.get(0)).get(8).toString().trim())+"</item>");
					strXML.append("<item name=\"hc_rmbamt\" stat=\"password\">"+Utils.specialCharForXml(((ArrayList)al.get(0)).get(21)==null?"":((ArrayList)al.get(0)).get(21).toString().trim())+"</item>");
				}else{
					strXML.append("<item name=\"hc_amt\">"+(((ArrayList)al.get(0)).get(8)==null?"":((ArrayList)al.get(0)).get(8).toString().trim())+"</item>");
					strXML.append("<item name=\"hc_rmbamt\">"+Utils.specialCharForXml(((ArrayList)al.get(0)).get(21)==null?"":((ArrayList)al.get(0)).get(21).toString().trim())+"</item>");
				}
				if(vwahset.size() >0){
					for (int i = 0; i < vwahset.size();i+=4){
						if ((((ArrayList)al.get(0)).get(22)==null?"":((ArrayList)al.get(0)).get(22).toString().trim()).equals(((String)vwahset.get(i)).trim()))
						{
							/** 仓库*/
							strXML.append("<item name=\"wahnum\" value=\""+Utils.replaceCharForXml(((String)vwahset.get(i)).trim())+"\" selected=\"selected\">"+Utils.specialCharForXml(((String)vwahset.get(i+1)).trim())+"</item>");
							break;
						}else if (i==vwahset.size()-4)
						{
							strXML.append("<item name=\"wahnum\" value=\""+Utils.replaceCharForXml(((ArrayList)al.get(0)).get(22)==null?"":((ArrayList)al.get(0)).get(22).toString().trim())+"\" selected=\"selected\">"+Utils.specialCharForXml(((ArrayList)al.get(0)).get(22)==null?"":((ArrayList)al.get(0)).get(22).toString().trim())+"</item>");
						}
					}
					
					for(int k = 0;k<vwahset.size();k+=4){
						if ((((ArrayList)al.get(0)).get(22)==null?"":((ArrayList)al.get(0)).get(22).toString().trim()).equals(((String)vwahset.get(k)).trim()))
						{
							continue;
						}else
						{
							/** 仓库*/
							strXML.append("<item name=\"wahnum\" value=\""+Utils.replaceCharForXml(((String)vwahset.get(k)).trim())+"\">"+Utils.specialCharForXml(((String)vwahset.get(k+1)).trim())+"</item>");
						}
					}
				}else{
					/** 仓库*/
					strXML.append("<item name=\"wahnum\" value=\""+Utils.replaceCharForXml(((ArrayList)al.get(0)).get(22)==null?"":((ArrayList)al.get(0)).get(22).toString().trim())+"\" selected=\"selected\">"+Utils.replaceCharForXml(((ArrayList)al.get(0)).get(22)==null?"":((ArrayList)al.get(0)).get(22).toString().trim())+"</item>");
				}
				
				/** remark*/
				strXML.append("<item name=\"remark\">"+Utils.specialCharForXml(((ArrayList)al.get(0)).get(11)==null?"":((ArrayList)al.get(0)).get(11).toString().trim())+"</item>");
				/** 附件拟上传文件名*/
				strXML.append("<item name=\"fileName\">"+Utils.specialCharForXml(((ArrayList)al.get(0)).get(23)==null?"":((ArrayList)al.get(0)).get(23).toString().trim())+"</item>");
				//商品类属组				
				if (clsnum_list != null&&clsnum_list.size()>0)
				{
					for(int i=0;i<clsnum_list.size();i=i+3)
					{
						if(clsnum_list.get(i).toString().trim().equals(clsnum)){
							strXML.append("<item name=\"clsnum\" selected=\"selected\" value=\""+Utils.replaceCharForXml(clsnum_list.get(i).toString().trim())+"\" >"+Utils.specialCharForXml(clsnum_list.get(i+1).toString().trim())+" </item>");
						}else{
							strXML.append("<item name=\"clsnum\"  value=\""+Utils.replaceCharForXml(clsnum_list.get(i).toString().trim())+"\" >"+Utils.specialCharForXml(clsnum_list.get(i+1).toString().trim())+" </item>");
						}
					}
				}
				/**订单实际生成日期**/
				strXML.append("<item name=\"realbilldates\">"+Utils.specialCharForXml(((ArrayList)al.get(0)).get(27)==null?"":((ArrayList)al.get(0)).get(27).toString().trim())+"</item>");
				strXML.append("</metadata>");
				
				/****************表头表尾*******************/
				//编辑修改必填标签
				for (int uI = 0; uI < aUpdlist.size();uI++){
					String c_colnum = "";
					if (((ArrayList)aUpdlist.get(uI)).get(0)==null){
						c_colnum = "";
					}else{
						c_colnum = ((String)((ArrayList) aUpdlist.get(uI)).get(0)).trim();
					}
					
					c_colnum = c_colnum.substring(2);
					//必填栏位加required属性
					int ni = strXML.indexOf("name=\""+c_colnum+"\"");
					if (ni!=-1){
						strXML.insert(ni,"required = \"true\" " );
					}
				
				}
				strXML.append("<metadata category=\"grid\">");
				ArrayList arraylist = modSes.getColPrpViaModNum(tenantID,modNum,"c_qryord","" ," and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ",root);
				String c_colnum = "";
				String c_coldftnam = "";
				String c_colcurnam = "";
				String c_dsplbl = "";
				String c_inputtyp = "";
				String c_datatyp = "";
				String c_editflg = "";
				String c_length = "";
				String c_colenam = "";
				String cdslstid = "";
				int filename_num = 0;
				int pic_num = 0;
				int picmark_num = 0;
				int picmarkc_num = 0;
				int personpic1_num = 0;
				int personpic2_num = 0;
				colnum_sql = new String[arraylist.size()+1];
				strXML.append("<rows name=\"grid1\">");
				strXML.append("<head>");
				
				if (language.equals("zh-cn")){
					strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
					strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
					strXML.append("<column type=\"ro\" id=\"c_orseqno\" hideFlag=\"true\" width=\"35\">原始序号</column>");
				}else{
					strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">Serial number</column>");
					strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
					strXML.append("<column type=\"ro\" id=\"c_orseqno\" hideFlag=\"true\" width=\"35\">The original serial number</column>");
				}
				
				for(int i=0;i<arraylist.size();i++){
					c_colnum = ((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();
					c_coldftnam =((ArrayList)arraylist.get(i)).get(1)==null?"":((ArrayList)arraylist.get(i)).get(1).toString().trim();
					c_colcurnam = ((ArrayList)arraylist.get(i)).get(2)==null?"":((ArrayList)arraylist.get(i)).get(2).toString().trim();
					c_colenam = ((ArrayList)arraylist.get(i)).get(21)==null?"":((ArrayList)arraylist.get(i)).get(21).toString().trim();
					c_dsplbl = ((ArrayList)arraylist.get(i)).get(3)==null?"":((ArrayList)arraylist.get(i)).get(3).toString().trim();
					c_inputtyp = ((ArrayList)arraylist.get(i)).get(15)==null?"":((ArrayList)arraylist.get(i)).get(15).toString().trim();
					c_datatyp = ((ArrayList)arraylist.get(i)).get(16)==null?"":((ArrayList)arraylist.get(i)).get(16).toString().trim();
					c_editflg = ((ArrayList)arraylist.get(i)).get(17)==null?"":((ArrayList)arraylist.get(i)).get(17).toString().trim();
					c_length = ((ArrayList)arraylist.get(i)).get(18)==null?"120":((ArrayList)arraylist.get(i)).get(18).toString().trim();
					cdslstid = ((ArrayList)arraylist.get(i)).get(22)==null?"":((ArrayList)arraylist.get(i)).get(22).toString().trim();
					if(c_length.equals("")){
						c_length = "120";
					}
					if(c_colnum.equals("c_goonum")){ //系统商品编号
						goonum_num = i;
						colnum_sql[i] = c_colnum;
					}else{
						colnum_sql[i] = c_colnum;
					}
					if(c_dsplbl.equals("Y")){
						c_dsplbl="false";
					}else{
						c_dsplbl="true";
					}
					
					if(!amtflag.equals("T")){
						if (c_colnum.equals("c_otherprice")|| c_colnum.equals("c_amt")){//无金额权限时隐藏价格和金额
							c_dsplbl="true";
						}
					}
					if(c_editflg.equals("Y")){
						if(c_inputtyp.equals("S")){
							c_inputtyp = "co";
						}else if(c_inputtyp.equals("T")){	
							c_inputtyp = "txt";
						}else if(c_inputtyp.equals("D")){
							c_inputtyp = "calendar";
						}else if(c_inputtyp.equals("C")){
							c_inputtyp = "ch";
						}else if(c_inputtyp.equals("R")){
							c_inputtyp = "ra";
						}else if(c_inputtyp.equals("I")){
							c_inputtyp = "img";
						}else{
							c_inputtyp = "ed";
						}
					}else{
						c_inputtyp = "ro";
					}
					
					if(language.equals("en-us")&&c_colenam!=""){
						c_colcurnam = c_colenam;
					}
					
					if(c_datatyp.equals("N")){
						c_datatyp = "int";
					}else{
						c_datatyp = "str";
					}
					if(c_colnum.equals("c_pcs")){ 
						strXML.append("<column id=\""+c_colnum+"\" hideFlag=\""+c_dsplbl+"\" type=\"uint\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");
					}else if(c_colnum.equals("c_clsnam")){ 
						strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\"slink\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");
					}
					/**商品相关文档**/
					else if(c_colnum.equals("c_filename")){ 
						filename_num = i;
						strXML.append("<column id=\""+c_colnum+"\" hideFlag=\""+c_dsplbl+"\" type=\"imgbtn\" width=\""+c_length+"\" sort=\"na\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");
					/**商品照片**/
					}else if(c_colnum.equals("c_pic")){ //商品照片
						pic_num = i;
						strXML.append("<column id=\""+c_colnum+"\" hideFlag=\""+c_dsplbl+"\" type=\"img\" width=\""+c_length+"\" sort=\"na\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");
					/**商品介绍配图**/
					}else if(c_colnum.equals("c_picmark")|c_colnum.equals("c_picmarkc")|c_colnum.equals("c_personpic1")|c_colnum.equals("c_personpic2")){
						strXML.append("<column id=\""+c_colnum+"\" hideFlag=\""+c_dsplbl+"\" type=\"img\" width=\""+c_length+"\" sort=\"na\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");
						if(c_colnum.equals("c_picmarkc")){
							picmarkc_num = i;
						}else if(c_colnum.equals("c_picmark")){
							picmark_num = i;
						}else if(c_colnum.equals("c_personpic1")){
							personpic1_num = i;
						}else if(c_colnum.equals("c_personpic2")){
							personpic2_num = i;
						}
					}else{
						if(c_inputtyp.equals("co")){
							strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\"na\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam));
							Vector vecterDtl = new Vector(cdsSesEJB.cdsDtlGetLst(tenantID,cdslstid));
							if(vecterDtl != null){
								for(int k = 0; k < vecterDtl.size();k+=4){
								strXML.append("<option value=\""+Utils.replaceCharForXml(vecterDtl.get(k+1).toString().trim())+"\">"+vecterDtl.get(k+1).toString().trim()+"</option>");
								}
							}
							strXML.append("</column>");
						}else{
							strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");
						}
					}
				}
				/**采购订单号**/
				strXML.append("<column id=\"c_manunum\"  hideFlag=\"true\" type=\"ro\" sort=\"na\" width=\"80\">"+Utils.specialCharForXml("采购订单号")+"</column>");
				colnum_sql[colnum_sql.length-1] ="c_manunum";
				strXML.append("<settings><colwidth>px</colwidth></settings>");
				String hjL = "";
				if (language.equals("en-us")){
					hjL = "total,&nbsp;,&nbsp;,";
				}else{
					hjL = "合计,&nbsp;,&nbsp;,";
				}
				for(int i=0;i<arraylist.size();i++){
					c_colnum = ((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();
					if(c_colnum.equals("c_pcs")||c_colnum.equals("c_qty")||c_colnum.equals("c_otherqty")||c_colnum.equals("c_amt")){
						hjL = hjL + "#stat_total,";
					}else{
						hjL = hjL + "&nbsp;,";
					}
				}
				hjL = hjL.substring(0, hjL.lastIndexOf(",")-1);
				strXML.append("<beforeInit><call command=\"attachFooter\"><param>"+Utils.specialCharForXml(hjL)+"</param></call></beforeInit>");
				strXML.append("</head>");
				/**************表身记录************************/
				String strImg = "";
				String strImg_flag = "";
				HashMap hmm = new HashMap();
				hmm = modSes.getCustomFormulasByModnum(tenantID,modNum); //取字段精度
				if(colnum_sql != null){
					hm = getOneInstockd(tenantID,instocknum,colnum_sql);	
					Vector vcd = null;
					if(hm != null){
						vcd = (Vector)hm.get("vct");						
					}
					int cnt = Integer.parseInt((String)hm.get("allCount"));
					if(cnt > 0){
						for(int i=0;i<cnt;i++){
							
							ArrayList alTmp = (ArrayList)vcd.get(i);
							String filename =  alTmp.get(filename_num+2)==null?"":alTmp.get(filename_num+2).toString().trim();
							String pic =  alTmp.get(pic_num+2)==null?"":alTmp.get(pic_num+2).toString().trim();
							
							String goonum = alTmp.get(goonum_num+2)==null?"":alTmp.get(goonum_num+2).toString().trim();
							
							String picmark = alTmp.get(picmark_num+2)==null?"":alTmp.get(picmark_num+2).toString().trim();
							String picmarkc = alTmp.get(picmarkc_num+2)==null?"":alTmp.get(picmarkc_num+2).toString().trim();
							String personpic1 = alTmp.get(personpic1_num+2)==null?"":alTmp.get(personpic1_num+2).toString().trim();
							String personpic2 = alTmp.get(personpic2_num+2)==null?"":alTmp.get(personpic2_num+2).toString().trim();
							strXML.append("<row id=\""+alTmp.get(0).toString().trim()+"\">");
							strXML.append("<userdata name=\"picmark\">"+Utils.specialCharForXml(picmark)+"</userdata>");
							strXML.append("<userdata name=\"picmarkc\">"+Utils.specialCharForXml(picmarkc)+"</userdata>");
							strXML.append("<userdata name=\"personpic1\">"+Utils.specialCharForXml(personpic1)+"</userdata>");
							strXML.append("<userdata name=\"personpic2\">"+Utils.specialCharForXml(personpic2)+"</userdata>");
							strXML.append("<userdata name=\"filename\">"+Utils.specialCharForXml(filename)+"</userdata>");
							strXML.append("<userdata name=\"filename_path\"></userdata>");
							if (pic.trim().equals("1")){//该商品能显示图片
								strImg = codSetSesF.getOneGooImg(goonum);
								strImg = Utils.nullToSpace(strImg);
								if (!strImg.equals("")) strImg_flag = "1";
								strXML.append("<userdata name=\"pic\">"+Utils.specialCharForXml(strImg_flag)+"</userdata>");
								strXML.append("<userdata name=\"pic_path\">G</userdata>");
							}else{
								strXML.append("<userdata name=\"pic\">"+Utils.specialCharForXml(pic)+"</userdata>");
								strXML.append("<userdata name=\"pic_path\">M</userdata>");
							}
							strXML.append("<cell></cell>");
							strXML.append("<cell>0</cell>");
							strXML.append("<cell>"+alTmp.get(1).toString().trim()+"</cell>");
							
							if(alTmp != null){
								for(int j = 2;j<alTmp.size();j++){
									
									String decimalplaces = (String)hmm.get("d"+colnum_sql[j-2]); //小数点后的位数
									if(colnum_sql[j-2].equals("c_clsnam")){
										strXML.append("<cell>"+Utils.specialCharForXml(alTmp.get(j)==null?"":alTmp.get(j).toString().trim()+"^seleCls")+"</cell>"); 
									}
									else if(colnum_sql[j-2].equals("c_shipdate")||colnum_sql[j-2].equals("c_leavedate")){ //检测合同中带日期需要的YYYY-MM-DD
										String temp = alTmp.get(j)==null?"":alTmp.get(j).toString().trim();											
										if(temp.equals("1900-01-01 00:00:00.0")){													
											temp = "";
										}
										strXML.append("<cell>"+Utils.emptyStrReturn10LengthTimestamp(temp)+"</cell>");
									}
									else if(colnum_sql[j-2].equals("c_filename")){
										strXML.append("<cell>"+Utils.specialCharForXml("../image/edit.gif^相关文档^^^openFilenameUpd(\""+alTmp.get(0).toString().trim()+"\")")+"</cell>");
									}
									else if(colnum_sql[j-2].equals("c_pic")){
										String img="../images/none_image.gif";
										if (!pic.trim().equals("")){
											if (pic.equals("1")){
												if (!strImg.equals("")){
													String imgpathsign = codSetSesF.getGooimgPathSign(goonum);
													if (imgpathsign==null) {imgpathsign = "";} else{imgpathsign = imgpathsign.trim();}
													String path="";
													String ext = "";
													String[] strA= strImg.split(";");
													ext=strA[0].substring(strA[0].lastIndexOf(".")+1,strA[0].length());
													ext = Utils.nullToSpace(ext).toLowerCase();
													if (ext.equalsIgnoreCase("jpg")||ext.equalsIgnoreCase("gif")||ext.equalsIgnoreCase("bmp")||ext.equalsIgnoreCase("png")){
														if (imgpathsign.equals("D")){
															String destFilename = strA[0].substring(0,strA[0].lastIndexOf("."))+"_"+ext+".jpg";
															path = syspath + "/goocodimg/" + goonum + "/";
															File srcFile = new File(path + strA[0]);
															if (srcFile.exists()) {
																File destFile = new File(path + destFilename);
									                            if (!destFile.exists()) {
									                            	try{
										                            	Thumbnail thum = new Thumbnail(path,strA[0]);
										                            	destFilename = thum.resizeFix(94, 94);
									                            	}catch (Exception e){
									                            		System.out.println("InstockBean-->getOneInstock-->产品 "+goonum+" 转换缩略图"+destFilename+"出错!");
									                            	}
									                            }
															}
															img = "/enterdoc/goocodimg/" + goonum + "/" + destFilename;
														}else{
															String destFilename = strImg.substring(0,strImg.lastIndexOf("."))+"_"+ext+".jpg";
															path = EntSys.getJbossPath()+"EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
									                        File srcFile = new File(path + strImg);
									                        if (srcFile.exists()) {	
									                           
									                           File destFile = new File(path + destFilename);
									                            if (!destFile.exists()) {
									                            	try{
									                            		Thumbnail thum = new Thumbnail(path,strImg);
										                            	destFilename = thum.resizeFix(94, 94);
									                            	}catch (Exception e){
									                            		System.out.println("InstockBean-->getOneInstock-->产品 "+goonum+" 转换缩略图"+destFilename+"出错!");
									                            	}
									                            }
									                            
									                         }
									                        img = "../image/goocodimg/" + destFilename;
														}
													}else{
														img = "../image/other.gif";
													}
												}
											}else{
												String[] strA= pic.split(";");
												String ext = "";
												ext=strA[0].substring(strA[0].lastIndexOf(".")+1,strA[0].length());
												ext = Utils.nullToSpace(ext).toLowerCase();
												if (ext.equalsIgnoreCase("jpg")||ext.equalsIgnoreCase("gif")||ext.equalsIgnoreCase("bmp")||ext.equalsIgnoreCase("png")){
												
												
												String destFilename = strA[0].substring(0,strA[0].lastIndexOf("."))+"_"+ext+".jpg";
												String path = syspath + "/Instock/" + instocknum + "/" + goonum + "/";
												File srcFile = new File(path + strA[0]);
												if (srcFile.exists()) {
													File destFile = new File(path + destFilename);
									                if (!destFile.exists()) {
									                	try{
									                		Thumbnail thum = new Thumbnail(path,strA[0]);
										                	destFilename = thum.resizeFix(94, 94);
									                	}catch (Exception e){
									                		System.out.println("InstockBean-->getOneInstock-->产品 "+goonum+" 转换缩略图"+destFilename+"出错!");
									                	}
									                }
												}
												img =  "/enterdoc/Instock/" + instocknum + "/" + goonum + "/" + destFilename;
												}else{
													img = "../image/other.gif";
												}
											}
										}
										if (language.equals("en-us")){
											strXML.append("<cell>"+Utils.specialCharForXml(img+"^view/Modify picture^^^imgedit(\""+alTmp.get(0).toString().trim()+"\")")+"</cell>");
										}else{
											strXML.append("<cell>"+Utils.specialCharForXml(img+"^查看/修改图片^^^imgedit(\""+alTmp.get(0).toString().trim()+"\")")+"</cell>");
										}
									}else if(colnum_sql[j-2].equals("c_picmark")){
										String img="../images/none_image.gif";
										String ext = picmark.substring(picmark.lastIndexOf(".")+1,picmark.length());
										ext = ext==null?"":ext.trim();
										ext = ext.toLowerCase();
										if (ext.equalsIgnoreCase("jpg")||ext.equalsIgnoreCase("gif")||ext.equalsIgnoreCase("bmp")||ext.equalsIgnoreCase("png")){
											String destFilename = picmark.substring(0,picmark.lastIndexOf("."))+"_"+ext+".jpg";
											String path = syspath + "/Instock/" + instocknum + "/" + goonum + "/mark/";
											File srcFile = new File(path + picmark);
											if (srcFile.exists()) {
												File destFile = new File(path + destFilename);
									            if (!destFile.exists()) {
									            	Thumbnail thum = new Thumbnail(path,picmark);
										            destFilename = thum.resizeFix(94, 94);
									            }
									            img =  "/enterdoc/Instock/" + instocknum + "/" + goonum + "/mark/" + destFilename;
											}
										}
										if (language.equals("en-us")){
											strXML.append("<cell>"+Utils.specialCharForXml(img+"^view/Modify picture^^^imgeditMark(\""+alTmp.get(0).toString().trim()+"\")")+"</cell>");										
										}else{
											strXML.append("<cell>"+Utils.specialCharForXml(img+"^查看/修改图片^^^imgeditMark(\""+alTmp.get(0).toString().trim()+"\")")+"</cell>");	
										}
									}
									else if(colnum_sql[j-2].equals("c_picmarkc")){
										String img="../images/none_image.gif";
										String ext = picmarkc.substring(picmarkc.lastIndexOf(".")+1,picmarkc.length());
										ext = ext==null?"":ext.trim();
										ext = ext.toLowerCase();
										if (ext.equalsIgnoreCase("jpg")||ext.equalsIgnoreCase("gif")||ext.equalsIgnoreCase("bmp")||ext.equalsIgnoreCase("png")){
											String destFilename = picmarkc.substring(0,picmarkc.lastIndexOf("."))+"_"+ext+".jpg";
											String path = syspath + "/Instock/" + instocknum + "/" + goonum + "/markc/";
											File srcFile = new File(path + picmarkc);
											if (srcFile.exists()) {
												File destFile = new File(path + destFilename);
									            if (!destFile.exists()) {
									            	Thumbnail thum = new Thumbnail(path,picmarkc);
										            destFilename = thum.resizeFix(94, 94);
									            }
									            img =  "/enterdoc/Instock/" + instocknum + "/" + goonum + "/markc/" + destFilename;
											}
										}
										if (language.equals("en-us")){
											strXML.append("<cell>"+Utils.specialCharForXml(img+"^view/Modify picture^^^imgeditMarkc(\""+alTmp.get(0).toString().trim()+"\")")+"</cell>");
										}else{
											strXML.append("<cell>"+Utils.specialCharForXml(img+"^查看/修改图片^^^imgeditMarkc(\""+alTmp.get(0).toString().trim()+"\")")+"</cell>");
										}
									}
									else if(colnum_sql[j-2].equals("c_personpic1")){
										String img="../images/none_image.gif";
										String ext = personpic1.substring(personpic1.lastIndexOf(".")+1,personpic1.length());
										ext = ext==null?"":ext.trim();
										ext = ext.toLowerCase();
										if (ext.equalsIgnoreCase("jpg")||ext.equalsIgnoreCase("gif")||ext.equalsIgnoreCase("bmp")||ext.equalsIgnoreCase("png")){
											String destFilename = personpic1.substring(0,personpic1.lastIndexOf("."))+"_"+ext+".jpg";
											
											String path = syspath+"/Instock/" + instocknum + "/" + goonum + "/personpic1/";
				                            File srcFile = new File(path + personpic1);
				                            if (srcFile.exists()) {
				                            	
				                            	File destFile = new File(path + destFilename);
					                            if (!destFile.exists()) {
					                            	try{
					                            		Thumbnail thum = new Thumbnail(path,personpic1);
						                            	destFilename = thum.resizeFix(94, 94);
					                            	}catch (Exception e){
					                            		System.out.println("ManusesBean-->getOneManufactureUpdForT0115-->产品 "+goonum+" 转换缩略图"+destFilename+"出错!");
					                            	}
					                            }
				                             img = "/enterdoc/Instock/" + instocknum + "/" + goonum  + "/personpic1/" + destFilename;
				                            }
										}
										if (language.equals("en-us")){
											strXML.append("<cell>"+Utils.specialCharForXml(img+"^view/Modify picture^^^imgeditpersonpic(\""+alTmp.get(0).toString().trim()+"\")")+"</cell>");
										}else{
											strXML.append("<cell>"+Utils.specialCharForXml(img+"^查看/修改图片^^^imgeditpersonpic(\""+alTmp.get(0).toString().trim()+"\")")+"</cell>");
										}
									}
									else if(colnum_sql[j-2].equals("c_personpic2")){
										String img="../images/none_image.gif";
										String ext = personpic2.substring(personpic2.lastIndexOf(".")+1,personpic2.length());
										ext = ext==null?"":ext.trim();
										ext = ext.toLowerCase();
										if (ext.equalsIgnoreCase("jpg")||ext.equalsIgnoreCase("gif")||ext.equalsIgnoreCase("bmp")||ext.equalsIgnoreCase("png")){
											String destFilename = personpic2.substring(0,personpic2.lastIndexOf("."))+"_"+ext+".jpg";
											String path = syspath+"/Instock/" + instocknum + "/" + goonum + "/personpic2/";
				                            File srcFile = new File(path + personpic2);
				                            if (srcFile.exists()) {
				                            	
				                            	File destFile = new File(path + destFilename);
					                            if (!destFile.exists()) {
					                            	try{
					                            		Thumbnail thum = new Thumbnail(path,personpic2);
						                            	destFilename = thum.resizeFix(94, 94);
					                            	}catch (Exception e){
					                            		System.out.println("ManusesBean-->getOneManufactureUpdForT0115-->产品 "+goonum+" 转换缩略图"+destFilename+"出错!");
					                            	}
					                            }
				                             img = "/enterdoc/Instock/" + instocknum + "/" + goonum  + "/personpic2/" + destFilename;
				                            }
										}
										if (language.equals("en-us")){
											strXML.append("<cell>"+Utils.specialCharForXml(img+"^view/Modify picture^^^imgeditpersonpic1(\""+alTmp.get(0).toString().trim()+"\")")+"</cell>");
										}else{
											strXML.append("<cell>"+Utils.specialCharForXml(img+"^查看/修改图片^^^imgeditpersonpic1(\""+alTmp.get(0).toString().trim()+"\")")+"</cell>");
										}
									}
									else if (colnum_sql[j-2].equals("c_otherprice")){
										HashMap hm3 = new HashMap();
										hm3 = modSes.getCustomFormulasByModnum(tenantID,"T0125_edit"); //取字段精度
										String decimalplaces2 = (String)hm3.get("dc_otherprice");
										String val = alTmp.get(j)==null?"":(String)alTmp.get(j).toString().trim();
										if (decimalplaces2!=null){
											val = codSetSesF.decimalProcess(val,decimalplaces2);
										}
										strXML.append("<cell>"+Utils.specialCharForXml(val+"")+"</cell>");
									}
									else{
										if(decimalplaces != null){
											int precision1 = Integer.parseInt(decimalplaces);
											String val = alTmp.get(j)==null?"":(String)alTmp.get(j).toString().trim();
											//常规精度
											if(val == null || "".equals(val)){
												val = "0.00";
											}
											val = Utils.specialChar(val);
											String regex = "(\\-|\\+)?[0-9]+\\.?[0-9]*((E|e)(\\-|\\+)[0-9]+)?";
											Pattern pattern = Pattern.compile(regex);
											Matcher matcher = pattern.matcher(val);
											if( matcher.matches()){
												BigDecimal bigcost = new BigDecimal(val);
												bigcost = bigcost.setScale(precision1,BigDecimal.ROUND_HALF_DOWN);
												String temp = ".";
												if(bigcost.toString().indexOf("0E") != -1){
													for(int k = 0;k<precision1;k++){
														temp = temp + "0";
													}
													val = "0"+temp;
													strXML.append("<cell>"+Utils.specialCharForXml(val+"")+"</cell>");
													continue;
												}else{
													strXML.append("<cell>"+Utils.specialCharForXml(bigcost+"")+"</cell>");
												}
											}else{
												strXML.append("<cell>"+Utils.specialCharForXml(alTmp.get(j)==null?"":alTmp.get(j).toString().trim())+"</cell>");
											}
										}else{
											strXML.append("<cell>"+Utils.specialCharForXml(alTmp.get(j)==null?"":alTmp.get(j).toString().trim())+"</cell>");
										}
									}
								}						
							
							}
							strXML.append("</row>");
						}
						
					}
				}
				strXML.append("</rows>");
				strXML.append("</metadata>");
			}
			strXML.append("</root>");				
		} catch (Exception ex) {
			System.out.println("InstockBean-->getOneInstock-->error-->strXML:"+strXML);
			log.writeLog("ERROR", "", "", "InstockBean", "getOneInstock", ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
		return strXML;
	}
	
	/**
	 * 将字符串中的单引号转义，用于SQL字符串常量
	 */
	private static String quoteSqlLiteral(String value){
		return value == null ? null : value.replace("'", "''");
	}
	
}
