package syvilio;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import document.DocumentSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import enterepusr.EntUsrSesBean;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;

import trade.baseinfo.CompInfoBean;

/**
 * Sale contract session logic. The four service fields are used without null checks, so they must
 * be set before getOnePreContractByS is called.
 */
public class SaleConSesBean {
	static Logger log = new Logger();
	OptSesEJBBean optSesEJB = null;
	UsrPrmSesEJBBean usrPrmSesEJB = null;
	EntUsrSesBean entUsrSes = null;
	DocumentSesBean documentSes = null;

	// Builds the pre-contract XML page for a sale contract, combining contract headers,
	// break-down figures, cost calculation and grid rows.
	public StringBuffer getOnePreContractByS(String dbURL, String modNum, String shipmentnum, String usr_id, String usrName) {
		String contractnum = shipmentnum;
		// quotes doubled for use inside SQL string literals
		String contractnumSql = contractnum == null ? null : contractnum.replace("'", "''");
		StringBuffer strXML = new StringBuffer("");
		String examineFlag = "N";
		DBManipulation1 dbManipulation = null;
		String purflag="N";
		String[] colnum_sql = null;
		
		
		String stockdatasource = "S";
		String syspath = "";
		String strSql = "";
		HashMap hm = null;
		SaleCostcalculatorData costcalculatorData = null;
		ArrayList alist = new ArrayList();
		ArrayList al_Tmp = null;
		
		// Any failure is logged and rethrown as EJBException with the original message. The
		// connection is closed in finally on both paths.
		try {
			dbManipulation = new DBManipulation1("usr", dbURL);
			
			modNum = (modNum == null) ? "Tconsz" : modNum.trim();
			// A null or blank dbURL becomes DBA for the option and permission lookups that follow.
			dbURL = (dbURL == null) ? "" : dbURL.trim();
			dbURL = (dbURL.equals("")) ? "DBA" : dbURL;
			usr_id = (usr_id == null) ? "" : usr_id.trim();
			usrName = (usrName == null) ? "" : usrName.trim();
			
			getOneSalecontracth(contractnum);		

			
			//合同附件
			HashMap hmPrint = null;
			ArrayList alPrint = null;
			String datasource="Tconsz";  //默认值为Tconsz
			int incount=0;
			String documentnum="";
			String documentname="";
			String createman="";
			String createdate="";
			//保存位置
			syspath=optSesEJB.getOptVal(dbURL, "DOCINFFILSYSDFTPTH");
			hmPrint=documentSes.getDocumentTempletList(datasource);           
			if(hmPrint!=null)  alPrint=(ArrayList) hmPrint.get("Record");              
			if(alPrint!=null)  incount=alPrint.size(); 
			
			String stfnam_v = "";
			String opernum = "";
			List usrLst1 = new ArrayList(usrPrmSesEJB.getUsrLstActive(""));
			if (!("").equals(usr_id)) {
				// usrLst1 is a flat list with four entries per user: id at offset 0, name at 1 and
				// operator number at 2. Stepping by 4 visits only the id slots, and the loop stops
				// at the first matching id.
				for (int i = 0; i < usrLst1.size(); i += 4) {
					if (((String) usrLst1.get(i)).equals(usr_id)) {
						stfnam_v = ((String) usrLst1.get(i + 1)).trim(); // 动态账号名称
						opernum = ((String) usrLst1.get(i+2)).trim();
						break;
					}
				}
			}
			
			// Only with exactly one template are its datasource (column 5), number (column 0) and
			// name (column 1) used. With none or several, the defaults stay and incount tells the
			// page how many exist.
			if(incount == 1){
        		datasource=((ArrayList) alPrint.get(0)).get(5).toString().trim();
    			documentnum=((ArrayList) alPrint.get(0)).get(0).toString().trim();        			        			
    			documentname=((ArrayList) alPrint.get(0)).get(1).toString().trim();
    			
    			HashMap hms=null;	
    			ArrayList als=null;
    			hms=documentSes.getDocumentsList(contractnum,"S");                   
    			if(hms!=null) als=(ArrayList)hms.get("Record");    			
    			// Only the first stored document for this contract is consulted, and only when its
    			// template number (column 1) equals the single template's number. A null template
    			// number compares as "", so it matches only an empty documentnum.
    			if(als != null  && als.size() > 0 && documentnum.equals(((ArrayList)als.get(0)).get(1)==null?"":((ArrayList)als.get(0)).get(1).toString().trim())){
    				if(((ArrayList)als.get(0)).get(2) == null)    				
    					documentname = "";
    				else
    					documentname = ((ArrayList)als.get(0)).get(2).toString().trim();
    				
    				if(((ArrayList)als.get(0)).get(3) == null)
    					createdate = "";
    				else{
    					createdate = ((ArrayList)als.get(0)).get(3).toString().trim();
    					// Keeps the first ten characters, the yyyy-MM-dd part of a timestamp. A
    					// shorter value throws StringIndexOutOfBoundsException, which lands in the
    					// catch below and fails the whole page.
    					createdate = createdate.substring(0,10);
    				}
    					
    				
    				if(((ArrayList)als.get(0)).get(4) == null)
    					createman = "";
    				else
    					createman = ((ArrayList)als.get(0)).get(4).toString().trim();
    			}
			}        	
			
			
			String updflag = usrPrmSesEJB.getOneModprm(usr_id, "Tconsz", "c_upd");
			String isUpddpt = usrPrmSesEJB.getOneModprm(usr_id, "Tconsz", "c_upddpt");
			//采购审批员
			String dptadminfalg="";
			String dptFlag = "";//拟稿员资格
			String isUpdptNum = "N";//是否拟稿员
			Vector vectorDptcod = new Vector();
			HashMap hmDptcod = new HashMap();    		
			ArrayList alDptcod = new ArrayList();
			// The drafter check runs only when the user's c_upddpt for Tconsz is "T". Otherwise
			// dptadminfalg stays "" and isUpdptNum stays N.
			if(isUpddpt.equals("T")){
	    		// stfnumS starts as "''" so it is never empty. Staff codes from getStfcode are
	    		// appended after a comma.
	    		String stfnumS = "''";
	    		dptadminfalg=optSesEJB.getOptVal(dbURL,"PURADMINMODE"); 
	    		if( dptadminfalg == null ) dptadminfalg = "";
	    		//如果采购审核模式为M，查看资格
	    		String dptcod = "";
	    		vectorDptcod = null;
	    		if(dptadminfalg.equals("M")){    			
	    			hmDptcod = entUsrSes.getDptmanager(dbURL,usrName);    			
	    			alDptcod = (ArrayList)hmDptcod.get("Record");
	    			vectorDptcod = (Vector)entUsrSes.getDptNumAndNamViaStfNum(dbURL, usr_id);
	    			if(vectorDptcod != null && vectorDptcod.size() > 0)
	    				dptcod = (String)vectorDptcod.get(0);
	    			if( dptcod == null ) dptcod = "";
	    		}
	    		
	    		List usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(dbURL));
	    		// Staff codes are added only in mode M, when the user's department was found and
	    		// getStfcode returns something non-blank.
	    		if(("M").equals(dptadminfalg)&&(!dptcod.equals(""))&&(!entUsrSes.getStfcode(dptcod,usrLst).trim().equals(""))){ 
	    			stfnumS += "," + entUsrSes.getStfcode(dptcod,usrLst);    			
	    		}
	    		
	    		// isUpdptNum is Y whenever usr_id occurs as a substring of stfnumS.
	    		int nI = stfnumS.indexOf(usr_id);    		
	    		if(nI == -1)
	    			isUpdptNum = "N";
	    		else
	    			isUpdptNum = "Y";
			}
			
			//判断是否有合同预结算建立权限
			Vector vectorRight = null;
			// Module ids the user has rights to are joined with ";", e.g. entries A, Tconsz, B
			// give "A;Tconsz;B". An empty vector leaves strModid empty, so dspflag stays N.
			vectorRight = new Vector(usrPrmSesEJB.getHavRgtMod(dbURL, usr_id));
			
			String strModid = "";		
			if (vectorRight != null) {
				for (int i = 0; i < vectorRight.size(); i++) {
					if (i == 0) {
						strModid = ((String) vectorRight.get(i)).trim();
					} else {
						strModid += ";"
								+ ((String) vectorRight.get(i)).trim();
					}
				}
			}
			
			String dspflag = "N";
			// With several ids, Tconsz must be first ("Tconsz;"), in the middle (";Tconsz;") or
			// last (";Tconsz"). With a single id a plain substring test is used. Example:
			// "A;Tconsz;B" gives Y, "A;B" gives N.
			if (strModid.indexOf(";") >= 0) {
				if ((strModid.indexOf("Tconsz;") == 0)
						|| (strModid.indexOf(";Tconsz;") > 0)
						|| (strModid.indexOf(";Tconsz") > 0)) {
					dspflag = "Y";
				} else {
					dspflag = "N";
				}
			} else {
				if (strModid.indexOf("Tconsz") >= 0) {
					dspflag = "Y";
				} else {
					dspflag = "N";
				}
			}
			////判断是否有合同预结算建立权限结束
			
			// 2.价格核算
			hm = getoneCostcalculator(contractnum);
			// Every cost-form item below calls costcalculatorData directly, so building the page
			// needs getoneCostcalculator to return a "costRecord".
			if (hm != null)
				costcalculatorData = (SaleCostcalculatorData) hm.get("costRecord");
			
			//判断是否有权限采购跟踪权限
			Vector v = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL,"watalltrk",new Character('U'));
			for(int h=0;h<v.size();h++){
				if(h%3==0){
					if(v.get(h).toString().trim().equals(usr_id)){
						purflag = "Y";// 有采购跟踪权限
						break;
					}
				}
			}
			CompInfoBean company = new CompInfoBean();
	    	ArrayList al1 = null;
	    	al1 = company.getAllCompNum();

	    	// Any option value other than "Y", null included, becomes N.
	    	String printflag=optSesEJB.getOptVal(dbURL,"NOAUDITPASSCONTRACTRESTRICTPRINT");    		
	    	if(printflag==null)    			
	    		printflag="N";                    
	        if(!printflag.equals("Y"))        		
	        	printflag="N";
	                    
	        //用户列表读取
			new ArrayList(usrPrmSesEJB.getUsrLstActive(dbURL));
			
			//判断登录用户是否对合同预结算有添加、修改、查询权限
			HashMap hmAllmodprm=null;
			HashMap hmModprm=null;
			String isMAdd="";
			String isIAdd="";
			String isSAdd="";
			hmAllmodprm=usrPrmSesEJB.getAllModprm(usr_id);
			// isMAdd becomes F only when Tconsz permissions exist without c_add. With no Tconsz
			// permissions at all it stays "".
			if(hmAllmodprm!=null)
			hmModprm=(HashMap)hmAllmodprm.get("Tconsz");
			if(hmModprm!=null){
			isMAdd=(String)hmModprm.get("c_add");
			if(isMAdd==null)
			isMAdd="F";
			
			}
			//判断登录用户是否对合同预结算有添加、修改、查询权限结束

			String sysflag = "N";
			// Same three-entries-per-member layout as the tracking check above; only indexes 0, 3,
			// 6, ... are ids.
			v = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL,"systemadmin",new Character('U'));
			for(int h=0;h<v.size();h++){
				if(h%3==0){
					if(v.get(h).toString().trim().equals(usr_id)){
						sysflag = "Y";// 是否系统管理员
						break;
					}
				}
			}
			
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"page\">");
			strXML.append("<item name=\"title\">合同预结算</item>");
			strXML.append("</metadata>");

			// form setting
			strXML.append("<setting>");
			strXML.append("<item name=\"purflag\">"+purflag+"</item>");
			strXML.append("<item name=\"printflag\">"+printflag+"</item>");
			strXML.append("<item name=\"updflag\">"+updflag+"</item>");
			strXML.append("<item name=\"dptadminfalg\">"+dptadminfalg+"</item>");
			strXML.append("<item name=\"isUpdptNum\">"+isUpdptNum+"</item>");
			strXML.append("<item name=\"dptFlag\">"+dptFlag+"</item>");
			strXML.append("<item name=\"datasource\">"+datasource+"</item>");
			strXML.append("<item name=\"documentnum\">"+documentnum+"</item>");
			
			strXML.append("<item name=\"incount\">"+incount+"</item>");
			strXML.append("<item name=\"documentname\">"+Utils.specialCharForXml(documentname)+"</item>");			
			strXML.append("<item name=\"sysflag\">"+sysflag+"</item>");
			strXML.append("<item name=\"stfnum\">"+opernum+"</item>");
			strXML.append("<item name=\"dspflag\">"+dspflag+"</item>");
			strXML.append("<item name=\"type\">S</item>");			
			strXML.append("</setting>");

			// form data
			strSql = "select DATEFORMAT(c_shipmentdate,'YYYY-MM-DD') as subdate,sh.c_stfnum,sh.c_stfnam,"
				+"\tsh.c_priceterms,sh.c_gescod,sh.c_gesnam,sh.c_cursys,sh.c_exchangerate,sh.c_gooname,"
				+"\tsh.c_contractnum,sh.c_lcamt,sh.c_rmbamt,sh.c_balaamt,sh.c_payterms,sh.c_remark,(select rt.c_regnam from tbt_shipmenth as sh,tba_gescod as gd,ta_regset as rt where sh.c_gescod = gd.c_gesnum and gd.c_reg=rt.c_regnum and sh.c_shipmentnum='"+contractnumSql+"') as c_regnam "
				+"\tfrom tbt_shipmenth as sh "
				+"\twhere sh.c_shipmentnum='"+contractnumSql+"'";
			// Sixteen columns are read per header row. Columns 10 to 12 are not written in this
			// loop, but the fallback branch further down reads 10 and 11 from the last row.
			alist = dbManipulation.execSQL(strSql,16);
			Iterator it = alist.iterator();
			strXML.append("<metadata category=\"form\" name=\"base-form\">");
			strXML.append("<item name=\"invoicenum\">"+Utils.specialCharForXml(String.valueOf(contractnum))+"</item>");//核算单号
			while (it.hasNext()) {
				al_Tmp = (ArrayList) it.next();
				strXML.append("<item name=\"subdate\">"+Utils.specialCharForXml((al_Tmp.get(0) == null) ? "" : al_Tmp.get(0).toString())+"</item>");
				strXML.append("<item name=\"stfnum\">"+Utils.specialCharForXml((al_Tmp.get(1) == null) ? "" : al_Tmp.get(1).toString())+"</item>");
				strXML.append("<item name=\"stfnam\">"+Utils.specialCharForXml((al_Tmp.get(2) == null) ? "" : al_Tmp.get(2).toString())+"</item>");
				strXML.append("<item name=\"priceterms\">"+Utils.specialCharForXml((al_Tmp.get(3) == null) ? "" : al_Tmp.get(3).toString())+"</item>");
				strXML.append("<item name=\"gesnum\">"+Utils.specialCharForXml((al_Tmp.get(4) == null) ? "" : al_Tmp.get(4).toString())+"</item>");
				strXML.append("<item name=\"gesnam\">"+Utils.specialCharForXml((al_Tmp.get(5) == null) ? "" : al_Tmp.get(5).toString())+"</item>");
				strXML.append("<item name=\"cursys\">"+Utils.specialCharForXml((al_Tmp.get(6) == null) ? "" : al_Tmp.get(6).toString())+"</item>");
				strXML.append("<item name=\"exrate\">"+Utils.specialCharForXml((al_Tmp.get(7) == null) ? "0.0000" : al_Tmp.get(7).toString())+"</item>");
				strXML.append("<item name=\"gooname\">"+Utils.specialCharForXml((al_Tmp.get(8) == null) ? "" : al_Tmp.get(8).toString())+"</item>");
				strXML.append("<item name=\"contractnum\">"+Utils.specialCharForXml((al_Tmp.get(9) == null) ? "" : al_Tmp.get(9).toString())+"</item>");
				strXML.append("<item name=\"paymode\">"+Utils.specialCharForXml((al_Tmp.get(13)==null ? "" : al_Tmp.get(13).toString()))+"</item>");
				strXML.append("<item name=\"remark\">"+Utils.specialCharForXml((al_Tmp.get(14)==null ? "" : al_Tmp.get(14).toString()))+"</item>");
				strXML.append("<item name=\"regnam\">"+Utils.specialCharForXml((al_Tmp.get(15)==null ? "" : al_Tmp.get(15).toString()))+"</item>");
			}
			
			
	        // A saved tbt_salebreakh row wins. Only when none exists are the figures rebuilt from
	        // the shipment and payment tables below. Columns come in two groups of six: the y
	        // amounts first, then the s amounts.
	        strSql="select c_amty,c_costamty,c_feeamty,c_untreadtaxamty,c_rmbamty,c_profity,c_amts,c_costamts,c_feeamts," +
	        		"c_untreadtaxamts,c_rmbamts,c_profits from tbt_salebreakh where c_billno='"+contractnumSql+"'";
	        alist = dbManipulation.execSQL(strSql,12);
	        if(alist.size()>0){   	// 有数据
				it = alist.iterator();
				while (it.hasNext()) {
					al_Tmp = (ArrayList) it.next();
					strXML.append("<item name=\"invoicef_amt\">"+Utils.specialCharForXml(al_Tmp.get(0) == null ? "0.00" : al_Tmp.get(0).toString())+"</item>");
					strXML.append("<item name=\"caigou_cost\">"+Utils.specialCharForXml(al_Tmp.get(1) == null ? "0.00" : al_Tmp.get(1).toString())+"</item>");
					strXML.append("<item name=\"allfeeFamty\">"+Utils.specialCharForXml(al_Tmp.get(2) == null ? "0.00" : al_Tmp.get(2).toString())+"</item>");
					strXML.append("<item name=\"untreadtaxamty\">"+Utils.specialCharForXml(al_Tmp.get(3) == null ? "0.00" : al_Tmp.get(3).toString())+"</item>");
					strXML.append("<item name=\"invoicer_amt\">"+Utils.specialCharForXml(al_Tmp.get(4) == null ? "0.00" : al_Tmp.get(4).toString())+"</item>");
					strXML.append("<item name=\"profit\">"+Utils.specialCharForXml(al_Tmp.get(5) == null ? "0.00" : al_Tmp.get(5).toString())+"</item>");
					strXML.append("<item name=\"gainf_amt\">"+Utils.specialCharForXml(al_Tmp.get(6) == null ? "0.00" : al_Tmp.get(6).toString())+"</item>");
					strXML.append("<item name=\"scaigou_cost\">"+Utils.specialCharForXml(al_Tmp.get(7) == null ? "0.00" : al_Tmp.get(7).toString())+"</item>");
					strXML.append("<item name=\"sallfeeFamt\">"+Utils.specialCharForXml(al_Tmp.get(8) == null ? "0.00" : al_Tmp.get(8).toString())+"</item>");
					strXML.append("<item name=\"suntreadtaxamt\">"+Utils.specialCharForXml(al_Tmp.get(9) == null ? "0.00" : al_Tmp.get(9).toString())+"</item>");
					strXML.append("<item name=\"gainr_amt\">"+Utils.specialCharForXml(al_Tmp.get(10) == null ? "0.00" : al_Tmp.get(10).toString())+"</item>");
					strXML.append("<item name=\"sprofit\">"+Utils.specialCharForXml(al_Tmp.get(11) == null ? "0.00" : al_Tmp.get(11).toString())+"</item>");
				}
	        } else {
	    		// 金额数据没有输入，从合同中取相关的数据
	        	strSql = "select sum(isnull(th.c_lcamt,0.00)) as c_lcamt,sum(isnull(td.c_costamt,0.00)) as c_costamt,"
	        		+"sum((select isnull(c_customfees1,0.00)+isnull(c_customfees2,0.00)+isnull(c_customfees3,0.00)+isnull(c_customfees4,0.00)+isnull(c_customfees5,0.00)+isnull(c_ex31,0.00)+isnull(c_ex32,0.00)+isnull(c_ex33,0.00)+isnull(c_ex34,0.00)+isnull(c_ex35,0.00)+isnull(c_ex36,0.00)+isnull(c_ex37,0.00)+isnull(c_ex38,0.00)+isnull(c_ex39,0.00)+isnull(c_ex40,0.00)+isnull(c_ex41,0.00)+isnull(c_ex42,0.00)+isnull(c_ex43,0.00)+isnull(c_ex44,0.00)+isnull(c_ex45,0.00)+isnull(c_ex46,0.00)+isnull(c_ex47,0.00)+isnull(c_ex48,0.00)+isnull(c_ex49,0.00)+isnull(c_ex50,0.00) from tbt_shipmenth where c_shipmentnum = '"+contractnumSql+"')) as allfee,"
	        		+"sum(isnull(th.c_refundAmt,0.00)) as c_refundAmt,"
	        		+"sum(isnull(th.c_rmbamt,0.00)) as c_rmbamt,"
	        		+"(c_rmbamt-allfee) "
	        		+"from tbt_shipmenth as th,tbt_shipmentd as td "
	        		+"where th.c_shipmentnum = td.c_shipmentnum "
	        		+"and th.c_shipmentnum = '"+contractnumSql+"'";
	        	
	        	alist = dbManipulation.execSQL(strSql,6);
	        	if(alist.size()>0){   	// 有数据
	    			it = alist.iterator();
	    			while (it.hasNext()) {
	    				al_Tmp = (ArrayList) it.next();
	    				strXML.append("<item name=\"invoicef_amt\">"+Utils.specialCharForXml(al_Tmp.get(0) == null ? "0.00" : al_Tmp.get(0).toString())+"</item>");
	    				strXML.append("<item name=\"caigou_cost\">"+Utils.specialCharForXml(al_Tmp.get(1) == null ? "0.00" : al_Tmp.get(1).toString())+"</item>");
	    				strXML.append("<item name=\"allfeeFamty\">"+Utils.specialCharForXml(al_Tmp.get(2) == null ? "0.00" : al_Tmp.get(2).toString())+"</item>");
	    				strXML.append("<item name=\"untreadtaxamty\">"+Utils.specialCharForXml(al_Tmp.get(3) == null ? "0.00" : al_Tmp.get(3).toString())+"</item>");
	    				strXML.append("<item name=\"invoicer_amt\">"+Utils.specialCharForXml(al_Tmp.get(4) == null ? "0.00" : al_Tmp.get(4).toString())+"</item>");
	    				strXML.append("<item name=\"profit\">"+Utils.specialCharForXml(al_Tmp.get(5) == null ? "0.00" : al_Tmp.get(5).toString())+"</item>");
	    			}	        		
	        		
	        	}else{
	        		// al_Tmp still holds the last row of the shipment header query near the top,
	        		// so columns 10 and 11 here are that row's c_lcamt and c_rmbamt. This branch
	        		// therefore relies on that query having returned a row. Keep both queries in
	        		// this order.
	        		strXML.append("<item name=\"invoicef_amt\">"+Utils.specialCharForXml(al_Tmp.get(10) == null ? "0.00" : al_Tmp.get(10).toString())+"</item>");
	        		strXML.append("<item name=\"caigou_cost\">"+Utils.specialCharForXml(costcalculatorData.getAllcostamt() == null ? "0.00" : costcalculatorData.getAllcostamt().trim())+"</item>");
	    			// A null, empty or zero fee total is shown as 0.00 here. The cost form below
	    			// shows the same case as an empty item.
	    			strXML.append("<item name=\"allfeeFamty\">"+Utils.specialCharForXml((costcalculatorData.getAllfeeFamt() == null || costcalculatorData.getAllfeeFamt().equals("") || (Double.parseDouble(costcalculatorData.getAllfeeFamt())==0))?"0.00":costcalculatorData.getAllfeeFamt().trim())+"</item>");
	    			strXML.append("<item name=\"untreadtaxamty\">"+Utils.specialCharForXml(costcalculatorData.getUntreadtaxamt() == null ? "0.00" : costcalculatorData.getUntreadtaxamt().trim())+"</item>");
	    			strXML.append("<item name=\"invoicer_amt\">"+Utils.specialCharForXml(al_Tmp.get(11) == null ? "0.00" : al_Tmp.get(11).toString())+"</item>");
	    			strXML.append("<item name=\"profit\">"+Utils.specialCharForXml(costcalculatorData.getGainRMBamt() == null ? "0.00" : costcalculatorData.getGainRMBamt().trim())+"</item>");
	    			
	    			String gainf_amt = "";//收入的外币
	    			String gainr_amt = "";//收入的人民币
	    			String sallfeeFamt = "";//支出的外币
	    			String scaigou_cost = "";//支出的人民币
	    			//1、收入的外币 gainf_amt
	    			strSql = "select sum(isnull(c_amt,0))-sum(isnull(c_otheramt,0))-sum(isnull(c_intnalbankfee,0)),sum(isnull(c_realamt,0)) from tbt_gathering where c_billno='"+contractnumSql+"'";
	            	alist = dbManipulation.execSQL(strSql,2);
	            	if(alist.size()>0){
	            		it = alist.iterator();
	            		gainf_amt = ((ArrayList)alist.get(0)).get(0).toString();
	            		gainr_amt = ((ArrayList)alist.get(0)).get(1).toString();
	            	}
	            	//2、支出的外币
	            	strSql = "select sum(c_amt) from DBA.tbt_paymentlist where c_shipmentnum='"+contractnumSql+"' and isnull(c_type,'')='F'";
	            	alist = dbManipulation.execSQL(strSql,1);
	            	if(alist.size()>0){
	            		sallfeeFamt = ((ArrayList)alist.get(0)).get(0).toString();
	            	}
	            	
					//"支出(本币)"
					strSql = "select sum(isnull(pay.c_amt,0))  as amt from DBA.tbt_paymentlist as pay where isnull(pay.c_type,'') = 'P' and pay.c_contractnum='"+contractnumSql+"'";	
					al_Tmp = dbManipulation.execSQL(strSql, 1);
					it = al_Tmp.iterator();
					String str1="0";
					if (it.hasNext())
						str1=((ArrayList) al_Tmp.get(0)).get(0).toString();
					// An empty result counts as 0 so the parseDouble below does not throw.
					if (str1.equals(""))
						str1="0";
					//采购(本币)
					strSql = "select sum(isnull(pay.c_amt,0)) as amt from tbt_paymentlist as pay where  isnull(pay.c_type,'') = 'A' and pay.c_contractnum='"+contractnumSql+"'";			
					al_Tmp = dbManipulation.execSQL(strSql, 1);
					it = al_Tmp.iterator();
					String str2="0";
					if (it.hasNext())
						str2=((ArrayList) al_Tmp.get(0)).get(0).toString();
					if (str2.equals(""))
						str2="0";
					
					//3、支出的人民币 scaigou_cost
					scaigou_cost = String.valueOf(Double.parseDouble(str1)+Double.parseDouble(str2));
					scaigou_cost = Utils.setScale(scaigou_cost,2,"R");
					
	            	
	            	// Blank totals are shown as 0.00. These four values are appended without
	            	// specialCharForXml.
	            	gainf_amt = (gainf_amt != null && !gainf_amt.equals("")) ? gainf_amt.trim() : "0.00";
	            	sallfeeFamt = (sallfeeFamt != null && !sallfeeFamt.equals("")) ? sallfeeFamt.trim() : "0.00";
	            	gainr_amt = (gainr_amt != null && !gainr_amt.equals("")) ? gainr_amt.trim() : "0.00";
	            	
	            	strXML.append("<item name=\"gainf_amt\">"+gainf_amt+"</item>");
	            	strXML.append("<item name=\"scaigou_cost\">"+scaigou_cost+"</item>");
	            	strXML.append("<item name=\"sallfeeFamt\">"+sallfeeFamt+"</item>");
	            	// In this fallback path the refund and s-profit figures are always 0.00.
	            	strXML.append("<item name=\"suntreadtaxamt\">0.00</item>");
	            	strXML.append("<item name=\"gainr_amt\">"+gainr_amt+"</item>");
	            	strXML.append("<item name=\"sprofit\">0.00</item>");
	        			        		
	        	}
	        }
			
			strXML.append("</metadata>");
			
			// form data
			strXML.append("<metadata category=\"form\" name=\"cost-form\" >");
			//采购成本(本)
			strXML.append("<item name=\"allcostamt\" >"+Utils.specialCharForXml(costcalculatorData.getAllcostamt() == null ? "" : costcalculatorData.getAllcostamt().trim())+"</item>");		
			//增值税率
			strXML.append("<item name=\"vataxrate\" >"+Utils.specialCharForXml(costcalculatorData.getVataxrate() == null ? "" : Float.toString(Float.parseFloat(costcalculatorData.getVataxrate().trim()) * 100))+"</item>");
			//增值额
			strXML.append("<item name=\"vataxamt\" >"+Utils.specialCharForXml(costcalculatorData.getVataxamt() == null ? "" : costcalculatorData.getVataxamt().trim())+"</item>");
			//退税率
			strXML.append("<item name=\"untreadtaxrate\" >"+Utils.specialCharForXml(costcalculatorData.getUntreadtaxrate() == null ? "" : Float.toString(Float.parseFloat(costcalculatorData.getUntreadtaxrate().trim()) * 100))+"</item>");
			//退税额
			strXML.append("<item name=\"untreadtaxamt\" >"+Utils.specialCharForXml(costcalculatorData.getUntreadtaxamt() == null ? "" : costcalculatorData.getUntreadtaxamt().trim())+"</item>");
			//费用一率
			strXML.append("<item name=\"fee1rate\" >"+Utils.specialCharForXml(costcalculatorData.getFee1rate() == null ? "" : costcalculatorData.getFee1rate().trim())+"</item>");
			//费用一额
			strXML.append("<item name=\"fee1amt\" >"+Utils.specialCharForXml(costcalculatorData.getFee1amt() == null ? "" : costcalculatorData.getFee1amt().trim())+"</item>");
			//费用二率
			strXML.append("<item name=\"fee2rate\" >"+Utils.specialCharForXml(costcalculatorData.getFee2rate() == null ? "" : costcalculatorData.getFee2rate().trim())+"</item>");
			//费用二额
			strXML.append("<item name=\"fee2amt\" >"+Utils.specialCharForXml(costcalculatorData.getFee2amt() == null ? "" : costcalculatorData.getFee2amt().trim())+"</item>");
			//费用三率
			strXML.append("<item name=\"fee3rate\" >"+Utils.specialCharForXml(costcalculatorData.getFee3rate() == null ? "" : costcalculatorData.getFee3rate().trim())+"</item>");
			//费用三额
			strXML.append("<item name=\"fee3amt\" >"+Utils.specialCharForXml(costcalculatorData.getFee3amt() == null ? "" : costcalculatorData.getFee3amt().trim())+"</item>");
			//费用四率
			strXML.append("<item name=\"fee4rate\" >"+Utils.specialCharForXml(costcalculatorData.getFee4rate() == null ? "" : costcalculatorData.getFee4rate().trim())+"</item>");
			//费用四额
			strXML.append("<item name=\"fee4amt\" >"+Utils.specialCharForXml(costcalculatorData.getFee4amt() == null ? "" : costcalculatorData.getFee4amt().trim())+"</item>");
			//其它费用率
			strXML.append("<item name=\"otherfeeFrate\" >"+Utils.specialCharForXml(costcalculatorData.getOtherfeeFrate() == null ? "" : costcalculatorData.getOtherfeeFrate().trim())+"</item>");
			//其它费用额
			strXML.append("<item name=\"otherfeeFamt\" >"+Utils.specialCharForXml(costcalculatorData.getOtherfeeFamt() == null ? "" : costcalculatorData.getOtherfeeFamt().trim())+"</item>");
			//费用合计率
			strXML.append("<item name=\"allfeeFrate\" >"+Utils.specialCharForXml((costcalculatorData.getAllfeeFrate() == null || costcalculatorData.getAllfeeFrate().equals("") || (Float.parseFloat(costcalculatorData.getAllfeeFrate())==0)) ? "" :  Float.toString(Float.parseFloat(costcalculatorData.getAllfeeFrate().trim()) * 100))+"</item>");
			//费用合计额
			strXML.append("<item name=\"allfeeFamt\" >"+Utils.specialCharForXml((costcalculatorData.getAllfeeFamt() == null || costcalculatorData.getAllfeeFamt().equals("") || (Double.parseDouble(costcalculatorData.getAllfeeFamt())==0)) ? "" :  costcalculatorData.getAllfeeFamt().trim())+"</item>");
			//备注F
			strXML.append("<item name=\"remarkF\" >"+Utils.specialCharForXml(costcalculatorData.getRemarkF() == null ? "" : costcalculatorData.getRemarkF().trim())+"</item>");

			//销售成本(本)
			strXML.append("<item name=\"allsellamt\" >"+Utils.specialCharForXml(costcalculatorData.getAllsellamt() == null ? "" : costcalculatorData.getAllsellamt().trim())+"</item>");	
			//运费率
			strXML.append("<item name=\"shipfeerate\" >"+Utils.specialCharForXml(costcalculatorData.getShipfeerate() == null ? "" : costcalculatorData.getShipfeerate().trim())+"</item>");
			//运费额
			strXML.append("<item name=\"shipfeeamt\" >"+Utils.specialCharForXml(costcalculatorData.getShipfeeamt() == null ? "" : costcalculatorData.getShipfeeamt().trim())+"</item>");
			//银行费率
			strXML.append("<item name=\"bankfeerate\" >"+Utils.specialCharForXml(costcalculatorData.getBankfeerate() == null ? "" : Float.toString(Float.parseFloat(costcalculatorData.getBankfeerate().trim()) * 100))+"</item>");
			//银行费额
			strXML.append("<item name=\"bankfeeamt\" >"+Utils.specialCharForXml(costcalculatorData.getBankfeeamt() == null ? "" : costcalculatorData.getBankfeeamt().trim())+"</item>");
			//险费率
			strXML.append("<item name=\"insurefeerate\" >"+Utils.specialCharForXml(costcalculatorData.getInsurefeerate() == null ? "" : Float.toString(Float.parseFloat(costcalculatorData.getInsurefeerate().trim()) * 100))+"</item>");
			//险费额
			strXML.append("<item name=\"insurefeeamt\" >"+Utils.specialCharForXml(costcalculatorData.getInsurefeeamt() == null ? "" : costcalculatorData.getInsurefeeamt().trim())+"</item>");
			//佣金率
			strXML.append("<item name=\"commisionrates\" >"+Utils.specialCharForXml(costcalculatorData.getCommisionrate() == null ? "" : Float.toString(Float.parseFloat(costcalculatorData.getCommisionrate().trim()) * 100))+"</item>");
			//佣金额
			strXML.append("<item name=\"commisionamt\" >"+Utils.specialCharForXml(costcalculatorData.getCommisionamt() == null ? "" : costcalculatorData.getCommisionamt().trim())+"</item>");
			//折扣率
			strXML.append("<item name=\"agiorate\" >"+Utils.specialCharForXml(costcalculatorData.getAgiorate() == null ? "" : Float.toString(Float.parseFloat(costcalculatorData.getAgiorate().trim()) * 100))+"</item>");
			//折扣额
			strXML.append("<item name=\"agioamt\" >"+Utils.specialCharForXml(costcalculatorData.getAgioamt() == null ? "" : costcalculatorData.getAgioamt().trim())+"</item>");
			//其它费用率
			strXML.append("<item name=\"otherfeeSrate\" >"+Utils.specialCharForXml(costcalculatorData.getOtherfeeSrate() == null ? "" : costcalculatorData.getOtherfeeSrate().trim())+"</item>");
			//其它费用额
			strXML.append("<item name=\"otherfeeSamt\" >"+Utils.specialCharForXml(costcalculatorData.getOtherfeeSamt() == null ? "" : costcalculatorData.getOtherfeeSamt().trim())+"</item>");
			//费用合计率
			strXML.append("<item name=\"allfeeSrate\" >"+Utils.specialCharForXml((costcalculatorData.getAllfeeSrate() == null || costcalculatorData.getAllfeeSrate().equals("") || (Float.parseFloat(costcalculatorData.getAllfeeSrate())==0)) ? "" :  Float.toString(Float.parseFloat(costcalculatorData.getAllfeeSrate().trim()) * 100))+"</item>");
			//费用合计额
			strXML.append("<item name=\"allfeeSamt\" >"+Utils.specialCharForXml((costcalculatorData.getAllfeeSamt() == null || costcalculatorData.getAllfeeSamt().equals("") || (Float.parseFloat(costcalculatorData.getAllfeeSamt())==0)) ? "" :  costcalculatorData.getAllfeeSamt().trim())+"</item>");
			//备注S
			strXML.append("<item name=\"remarkS\" >"+Utils.specialCharForXml(costcalculatorData.getRemarkS() == null ? "" : costcalculatorData.getRemarkS().trim())+"</item>");

			//汇率
			strXML.append("<item name=\"exchangerate\" >"+Utils.specialCharForXml(costcalculatorData.getExchangerate() == null ? "" : costcalculatorData.getExchangerate().trim())+"</item>");
			//利润率
			strXML.append("<item name=\"gainrate\" >"+Utils.specialCharForXml(costcalculatorData.getGainrate() == null ? "" : Float.toString(Float.parseFloat(costcalculatorData.getGainrate().trim()) * 100))+"</item>");
			//利润(美元)
			strXML.append("<item name=\"gainUSDamt\" >"+Utils.specialCharForXml(costcalculatorData.getGainUSDamt() == null ? "" : costcalculatorData.getGainUSDamt().trim())+"</item>");
			//本币
			strXML.append("<item name=\"gainRMBamt\" >"+Utils.specialCharForXml(costcalculatorData.getGainRMBamt() == null ? "" : costcalculatorData.getGainRMBamt().trim())+"</item>");							
			strXML.append("</metadata>");
			
			//合同预结算退税表体数据
			String total_column = "";
			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\"grid1\">");
			strXML.append("<head>");
		 	strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"40\">选择</column>");
			strXML.append("<column id=\"c_untreadtaxdate\"  hideFlag=\"false\" type=\"calendar\" sort=\"str\" width=\"80\">退税日期</column>");
			strXML.append("<column id=\"c_untreadtaxrate\"  hideFlag=\"false\" type=\"txt\" sort=\"int\" width=\"80\">退税率(%)</column>");
			strXML.append("<column id=\"c_untreadtaxamt\"  hideFlag=\"false\" type=\"txt\" sort=\"int\" width=\"80\">退税金额</column>");
			strXML.append("<column id=\"c_remark\" hideFlag=\"false\" type=\"txt\" sort=\"str\" width=\"*\">备注</column>");
			// Footer entries follow the column order: label under the checkbox, blanks under date
			// and rate, and a running total under the amount. The text is escaped because &nbsp;
			// contains &.
			total_column = "合计,&nbsp;,&nbsp;,#stat_total";
			strXML.append("<beforeInit>");
			strXML.append("<call command=\"attachFooter\">");
			strXML.append("<param>"+Utils.specialCharForXml(total_column)+"</param>");
			strXML.append("</call>");
			strXML.append("</beforeInit>");
			strXML.append("<settings><colwidth>px</colwidth></settings>");
			strXML.append("</head>");

			// display data
			strSql = "select sd.c_seqno,DATEFORMAT(sd.c_untreadtaxdate,'YYYY-MM-DD') as c_untreadtaxdate,sd.c_untreadtaxrate,sd.c_untreadtaxamt,sd.c_remark from tbt_salebreakd as sd,DBA.tbt_salebreakh as sh where sd.c_orseqno=sh.c_seqno and sh.c_billno='"+contractnumSql+"'";
			alist = dbManipulation.execSQL(strSql,5);
			it = alist.iterator();
	        // "00.00" gives at least two integer digits and exactly two decimals, e.g. rate 0.13
	        // shows as 13.00 and 0.05 as 05.00. A null rate shows "0.0000" instead.
	        DecimalFormat df = new DecimalFormat();
	        df.applyPattern("00.00");
			while (it.hasNext()) {
				al_Tmp = (ArrayList) it.next();
				// The row id is the detail sequence number and is not escaped. Every detail row
				// must carry a c_seqno, or toString throws.
				strXML.append("<row id=\"" + al_Tmp.get(0).toString().trim() + "\">");
		    	strXML.append("<cell>0</cell>");//checkbox
		    	strXML.append("<cell>"+Utils.specialCharForXml((al_Tmp.get(1) == null ? "" : al_Tmp.get(1).toString().trim()))+"</cell>");//退税日期
				strXML.append("<cell>"+Utils.specialCharForXml((al_Tmp.get(2) == null ? "0.0000" :  df.format(Double.parseDouble(al_Tmp.get(2).toString().trim())*100)+""))+"</cell>");//退税率(%)
				strXML.append("<cell>"+Utils.specialCharForXml((al_Tmp.get(3) == null ? "0.00" : al_Tmp.get(3).toString().trim()))+"</cell>");//退税金额
				strXML.append("<cell>"+Utils.specialCharForXml((al_Tmp.get(4) == null ? "" : al_Tmp.get(4).toString().trim()))+"</cell>");//备注
				strXML.append("</row>");
				}

			strXML.append("</rows>");
			strXML.append("</metadata>");
			strXML.append("</root>");
			
			return strXML;
		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println("SaleConSesBean-->getOnePreContractByS-->error-->strXML:"+strXML);
			log.writeLog("ERROR","","","SaleConSesBean","getOnePreContractByS",ex
					.getMessage());
			throw new EJBException(ex.getMessage());
		} finally {
			// A failure while closing is only printed, so it never replaces the result or the
			// exception from the try block.
			try {
				dbManipulation.disConnect();
			} catch (Exception e1) {
				e1.printStackTrace();
			}
		}
	}

}
