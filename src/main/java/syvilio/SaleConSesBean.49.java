package syvilio;

import codsetf.CodSetSesFBean;

import com.gexin.rp.sdk.base.uitls.StringUtils;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Thumbnail;
import common.utils.Utils;

import customer.CustomerSesAtion;

import document.DocumentSesBean;
import enterbean.EntSys;

import enterepknl.CdsSesEJBBean;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import enterepusr.EntUsrSesBean;

import belbezo.Cursys;
import belbezo.Hscod;
import belbezo.Interfaceconfig;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ejb.EJBException;

import postsample.PostSampleSesBean;

import trade.baseinfo.CompInfoBean;
import trade.baseinfo.TradeDocumentsPlan;
import trade.baseinfo.TradeflowregBean;

/**
 * Builds the XML data for the sale contract edit page: settings, forms and grids. The collaborator
 * fields start as null and must be assigned before any method here uses them.
 */
public class SaleConSesBean {
	static Logger log = new Logger();
	
	
	OptSesEJBBean optSesEJB=null;
	UsrPrmSesEJBBean usrPrmSesEJB=null;
	EntUsrSesBean entUsrSes=null;
	ModSesBean  modSes=null; 
	CdsSesEJBBean cdsSesEJB=null;
	DocumentSesBean documentSes=null;
	CodSetSesFBean codSetSesF=null;
	private String tenantID="";

	/**
	 * <p>
	 * Title: getOneContract
	 * </p>
	 * <p>
	 * Description: 根据主键取得合同属性
	 * </p>
	 * @return StringBuffer - strXML
	 * @throws EJBException
	 */
	public StringBuffer getOneContract(String dbURL,String modNum,String contractnum,String usr_id,String usrName,String flowcode,
			String tacheseqno,String flownum)  {
		// The document returned to the page. On failure the partly built content is printed for
		// diagnosis.
		StringBuffer strXML = new StringBuffer("");
		DBManipulation1 dbManipulation = null;
		
        ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		
		String examineFlag="N";//判断是否审核通过
		String purflag="N";//是否有采购审核流程
		
		String[] colnum_sql = null;
		String readflag="N";//控制仅读
		String stockdatasource="S";	//根据数据库控制来自商品还是来自于库存	
		String syspath ="";
		String showclsnum ="N";//显示类别码
		String prompt ="";
		String increasedproduct ="N";//是否开启自定义新增商品
		String showQSProPanel = "Y";
		String updCompleteContract = "N";
		String isGatherPlan = "N";
		HashMap hm = null;
		SaleCostcalculatorData costcalculatorData = null;
		 
		 String root = "";
		 
		 String purchase = "N";//采购显示控制
		 String shipmentplan = "N";//生产计划显示控制
		 String isgoonum = "N";//备品备件
		 String dcgflag = "";//
		 String value = "";
		 String status = "";
		 String middleman = "";
		 String c_filename = "";
		 String c_purfilename = "";
		 String strSql = "";
		 String excom = "";
		

		try {
            TradeflowregBean tradeflowregBean=new TradeflowregBean();
			// An empty module number defaults to the edit module T0105_edit, which also chooses
			// the goods grid configuration and the custom formulas.
			modNum = Utils.nullToDefault(modNum,"T0105_edit");
			dbURL=Utils.getTenantID(dbURL);
			usr_id = Utils.nullToDefault(usr_id,"");
			// The user record must contain c_stf_id; without it this line throws before any XML is
			// produced.
			String usenum = usrPrmSesEJB.getUsrinfByusrid("",usr_id).get("c_stf_id").toString();
			usrName = Utils.nullToDefault(usrName,"");
			
			dbManipulation = new DBManipulation1("usr",dbURL);
			arraylist = modSes.getColPrpViaModNum(dbURL,"T0105_Set", "c_ord", "total", " and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1')" ,"");
			String tabnam = "";
			String colnum = "";
			ArrayList listValue=new ArrayList();
			int stfnumnum=0;
			int gesnumnum=0;
			
			//获取sql
			String strLine = "";
			String tabname = "";
			String c_colenam = "";
			Vector vt = new Vector();
			// Builds the select list from the open columns of the T0105_Set configuration, kept in
			// their c_ord order. That order is what later ties each fetched value back to its
			// column by index. Row field 11 holds the table name and field 12 the column name.
			for(int i=0;i<arraylist.size();i++){
				tabnam = ((ArrayList) arraylist.get(i)).get(11)==null?""
				: ((ArrayList) arraylist.get(i)).get(11)
						.toString().trim(); // 表格名字
				
				colnum = ((ArrayList) arraylist.get(i)).get(12)==null?""
				: ((ArrayList) arraylist.get(i)).get(12)
						.toString().trim(); // 列名
				
				// These four rates are selected as percentages, with a null taken as 0. A stored
				// 0.05 therefore arrives as 5, which is why the form shows them directly and
				// formats c_prepayrate further below.
				if(colnum.equals("c_overrate")||colnum.equals("c_prepayrate")
						||colnum.equals("c_commisionrate") || colnum.equals("c_discrate")){
					strLine = new StringBuilder(String.valueOf(strLine))
					.append("isnull(").append(tabnam).append(".")
					.append(colnum).append(",0)*100,").toString();
				}else{
					strLine = new StringBuilder(String.valueOf(strLine))
					.append(tabnam).append(".").append(colnum).append(",").toString();
				}
				
				// Each table is recorded once, in the order it first appears, to form the FROM
				// list.
				if (!vt.contains(tabnam)) {
					vt.add(tabnam);
				}
				// Remembers where the staff and customer columns sit in the select list. If either
				// column is not configured, its index stays 0 and the first selected value is used
				// in its place.
				if ("c_stfnum".equals(colnum)) {
					stfnumnum = i;		
				} else if("c_gesnum".equals(colnum)) {
					gesnumnum = i;
				}
			}
			//去掉最后的逗号
			strLine = strLine.substring(0,strLine.length() - 1);
			
			//重组tabname
			tabname = vt.toString();
			// Vector.toString gives "[a, b]"; stripping the brackets leaves "a, b", a
			// comma-separated FROM list. The only condition added to it is the match on
			// tbt_salecontracth.c_contractnum, so that table must be among the configured ones.
			tabname = tabname.substring(1, tabname.length() - 1);
			
			strSql="select "+strLine
			        +",tbt_salecontracth.c_status"
			        +",tbt_salecontracth.c_filename"
			        +",tbt_salecontracth.c_purfilename"
			        +",(select c_gesnam from tba_gescod where c_gesnum = tbt_salecontracth.c_middlemun)"
			        + ",c_picturemark"
			        + ",c_picturemarkpath"
			        + ",c_picturesidemark"
			        + ",c_picturesidemarkpath"
			        + " from "+tabname
				    +" where tbt_salecontracth.c_contractnum = '"+Utils.pasteStr(contractnum)+"'";
			
			// The column count is the configured columns plus the eight fixed trailing columns
			// added above (status, two file names, middleman name, and four mark fields).
			al_Tmp = dbManipulation.execSQL(strSql, arraylist.size() + 8);
			Iterator it = al_Tmp.iterator();
			while (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next();				
				// Every returned row is flattened into one list. Only the first row's positions
				// are read afterwards. With no row at all, the positional reads below throw and
				// the request ends in EJBException.
				for (int i = 0; i < al_Tmp2.size(); i++) {
					listValue.add(al_Tmp2.get(i)==null?""
							: al_Tmp2.get(i).toString().trim());
				}
			}
			
			listValue.get(stfnumnum).toString();
			// The fixed trailing columns start right after the configured ones. With 20 configured
			// columns, status is at index 20, c_filename at 21, and so on up to
			// c_picturesidemarkpath at 27.
			status = listValue.get(arraylist.size()).toString();
			c_filename = listValue.get(arraylist.size()+1).toString();
			c_purfilename = listValue.get(arraylist.size()+2).toString();
			middleman = listValue.get(arraylist.size()+3).toString();			
			
			String c_picturemark = listValue.get(arraylist.size()+4)==null?""
					: listValue.get(arraylist.size()+4).toString();												
			String c_picturemarkpath = listValue.get(arraylist.size()+5)==null?""
					: listValue.get(arraylist.size()+5).toString();												
			String c_picturesidemark = listValue.get(arraylist.size()+6)==null?""
					: listValue.get(arraylist.size()+6).toString();												
			String c_picturesidemarkpath = listValue.get(arraylist.size()+7)==null?""
					: listValue.get(arraylist.size()+7).toString();			
			
			// The header record is read by fixed position throughout: 3 is the staff number, 25
			// the status, 67 the category code, 70 and 4 the bill date sources, and 39 to 41 and
			// 73 to 77 the fees.
			Vector vector = getOneSalecontracth(contractnum);
			String clsnum = vector.get(67).toString().trim();
			String sftnums = vector.get(3).toString().trim();

			prompt=getPrompt(dbURL,flowcode,tacheseqno,flownum);
			
			String isSplitPage = optSesEJB.getOptVal(dbURL,"GRIDSPLITPAGESET");
			if(isSplitPage == null || "".equals(isSplitPage)){
				isSplitPage = "N";
			}
			// Without split paging, 10000 rows per page in effect loads everything. With split
			// paging (GRIDSPLITPAGESET = Y), pages are 50 rows and loading starts at page 1.
			int pageCount = 10000;
			int pageCountList = 10000;
			int pageIndex = 1;
			if("Y".equals(isSplitPage)){
				pageCount = 50;	
				pageCountList = 50;
				pageIndex = 1;
			}
			
			int allCount = getContractDCount(dbURL,contractnum);
			
			HashMap hmPrint = null;
			ArrayList alPrint = null;
			// The list lacks its outer quotes, so it reads as a quoted list only once it is
			// wrapped in single quotes: 'C','C1',...,'C6'. When exactly one template matches, this
			// variable is overwritten with that template's own data source.
			String datasource="C','C1','C2','C3','C4','C5','C6";
			int incount=0;
			String documentnum="";
			String documentname="";
			String createman="";
			String documentype="";
			String documenturl="";
			String createdate="";
			String isEdFlag = "N";
			
			// Goods come from stock or from the product catalogue depending on this setting, which
			// defaults to S.
			stockdatasource = optSesEJB.getOptVal(dbURL,"STOCKDATASOURCE");
			stockdatasource = Utils.nullToDefault(stockdatasource,"S");
			showclsnum = optSesEJB.getOptVal(dbURL,"CATEGORYGROUPFLAG");
			showclsnum = Utils.nullToDefault(showclsnum,"N");
			// With category grouping on, the contract's category code becomes the root used when
			// loading the goods grid columns.
			if(showclsnum.equals("Y")){
				root = clsnum.trim();
			}
			List clsnum_list =modSes.getclsList(dbURL);
			
			 String flowlenth="";
			 
			  // flowlenth is "0" when the user has no contract flow, "1" when there is exactly
			  // one, and "N" when there are several.
			  List list_flow=tradeflowregBean.getFlowListbystfnum(usr_id,"contractflow");
			  if(list_flow!=null && list_flow.size()>0){
				   if(list_flow.size()==1){
					   flowlenth="1";
				   }else{
					   flowlenth="N";
				   }
			   }else{
				   flowlenth="0";
			   }
			   
			syspath = optSesEJB.getOptVal(dbURL,"DOCINFFILSYSDFTPTH");
			hmPrint=documentSes.getDocumentTempletList(datasource);
			
			if(hmPrint!=null){
				alPrint=(ArrayList)hmPrint.get("Record");
			}
			if(alPrint!=null){
				incount=alPrint.size();
			}
			
			// Template details go to the page only when exactly one print template exists. With
			// none or with several, the document fields stay empty and incount tells the page how
			// many there are.
			if(incount==1){
				datasource=((ArrayList)alPrint.get(0)).get(5).toString().trim();
				documentnum=((ArrayList)alPrint.get(0)).get(0).toString().trim();
				documentname=((ArrayList)alPrint.get(0)).get(1).toString().trim();
				documentype=((ArrayList)alPrint.get(0)).get(7).toString().trim();
				documenturl=((ArrayList)alPrint.get(0)).get(6).toString().trim();
				
				HashMap hms=null;
				ArrayList als=null;
				hms=documentSes.getDocumentsList(contractnum,"S");
				if(hms!=null){
					als=(ArrayList)hms.get("Record");
				}

				// The stored document is used only if its template number equals the single
				// template found above, and only then is isEdFlag set to Y. The date is cut to its
				// first 10 characters, so a stored timestamp must be at least that long.
				if(als!=null && als.size()>0){
					 if (documentnum.equals(((ArrayList)als.get(0)).get(1)==null?""
						 		:((ArrayList)als.get(0)).get(1).toString().trim())){
						 if(((ArrayList)als.get(0)).get(2)==null){
							 documentname="";
						 }else{
							 documentname=((ArrayList)als.get(0)).get(2).toString().trim();
						 }
						 if(((ArrayList)als.get(0)).get(3)==null){
							 createdate="";
						 }else{
							 createdate=((ArrayList)als.get(0)).get(3).toString().trim();
							 createdate=createdate.substring(0,10);
						 }
						 if(((ArrayList)als.get(0)).get(4)==null){
							 createman="";
						 }else{
							 createman=((ArrayList)als.get(0)).get(4).toString().trim();
						 }
						 isEdFlag = "Y";
					  }
				 }
			}
			String addflag=usrPrmSesEJB.getOneModprm(usr_id,"T0105","c_add");			
			addflag=Utils.nullToSpace(addflag);
			String updflag=usrPrmSesEJB.getOneModprm(usr_id,"T0105","c_upd");			
			updflag=Utils.nullToSpace(updflag);  
			String isUpddpt=usrPrmSesEJB.getOneModprm(usr_id,"T0105","c_upddpt");
			isUpddpt=Utils.nullToSpace(isUpddpt);
			String amtflag=usrPrmSesEJB.getOneModprm(usr_id,"T0105","c_amt");			
			amtflag=Utils.nullToSpace(amtflag);
			String procflag=usrPrmSesEJB.getOneModprm(usr_id,"T0115","c_amt");
			procflag=Utils.nullToSpace(procflag);
			// An empty purchase-contract amount permission falls back to the permission worked out
			// by getGoodJurisdiction.
			if ("".equals(procflag) || procflag==null){
				procflag=getGoodJurisdiction(usr_id,"T0115",dbURL);			
			}
			Vector vusr_DZY=usrPrmSesEJB.getUsrLstByWhere(dbURL,"  and c_dzyflg = 'Y' ");
			
			String bomexistencs=optSesEJB.getOptVal(dbURL,"BOMEXISTENCS");
			bomexistencs=Utils.nullToDefault(bomexistencs,"N");
			
			String dptadminfalg="";
			String dptFlag="";
			String isUpdptNum="N";
			
			Vector vectorDptcod=new Vector();//部门码 名
			HashMap hmDptcod=new HashMap();
			ArrayList alDptcod=new ArrayList();
			
			String language = optSesEJB.getOptUsrSet(dbURL,usr_id,"LANGUAGEFLG");
			// The department check runs only for users whose c_upddpt permission is T; for
			// everyone else isUpdptNum stays N. The list starts as '' so it is never empty even
			// when no staff codes are added.
			if(isUpddpt.equals("T")){
			String stfnumS="''";
			dptadminfalg = optSesEJB.getOptVal(dbURL,"PURADMINMODE");
			dptadminfalg = Utils.nullToDefault(dptadminfalg,"");
			
			String dptcod="";
			vectorDptcod = null;
			// In department-manager mode (PURADMINMODE = M), the staff codes of the user's own
			// department are appended to the list that is compared against the contract's staff
			// number.
			if(dptadminfalg.equals("M")){
				hmDptcod=entUsrSes.getDptmanager(dbURL,usrName);
				alDptcod=(ArrayList)hmDptcod.get("Record");
				vectorDptcod = (Vector)entUsrSes.getDptNumAndNamViaStfNum("",usenum);
				if(vectorDptcod!=null && vectorDptcod.size()>0){
					dptcod=(String)vectorDptcod.get(0);
				}
				dptcod=Utils.nullToDefault(dptcod,"");
			}		
			
			List usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(dbURL));
			
			if("M".equals(dptadminfalg)&& !dptcod.equals("")){
				if(!entUsrSes.getStfcode(dptcod,usrLst).trim().equals("")){	
					stfnumS=stfnumS+","+entUsrSes.getStfcode(dptcod,usrLst);		
				}
			}
			
			// isUpdptNum becomes Y when the contract's staff number occurs anywhere in the
			// collected staff-code string.
			int nI=stfnumS.indexOf(sftnums);
		    if(nI == -1){
				isUpdptNum="N";
			}else{
				isUpdptNum="Y";
			}	
			}
			hm = getoneCostcalculator(contractnum);
			if(hm!=null){
				costcalculatorData = (SaleCostcalculatorData)hm.get("costRecord");
			}
	        
	        if(readflag.equals("H")){
	        	readflag = "Y";
	        }else{
	        	readflag = "N";
	        }
			
			//判断是否存在审核流程
			Vector vec_audit=tradeflowregBean.getTradeappterm("contractflow","0");
			// Any non-null result counts as having an audit flow, even if it holds no entries.
			if(vec_audit != null){
				examineFlag="Y";
			}
			Vector v=(Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL,"watalltrk",new Character('U'));
			// The member list is flat, with three entries per member and the user id first in each
			// group. That is why only indexes 0, 3, 6, ... are compared.
			for(int h=0;h<v.size();h++){
				if(h%3==0){
					if(v.get(h).toString().trim().equals(usr_id)){
						purflag="Y";
						break;
				    }
			    } 
			}
			
			//查询客户公司
			CompInfoBean company = new CompInfoBean();
			ArrayList al1 = null;
			al1 = company.getAllCompNum();    
			
	        String printflag=optSesEJB.getOptVal(dbURL,"NOAUDITPASSCONTRACTRESTRICTPRINT");
	        printflag=Utils.nullToDefault(printflag,"N");
	        if(!printflag.equals("Y")){
	        	printflag="N";
	        }
	        String isupdateapprove = optSesEJB.getOptVal("","ISUPDATEAPPROVE");
			isupdateapprove = Utils.nullToDefault(isupdateapprove,"N");
			
			increasedproduct = optSesEJB.getOptVal(dbURL,"INCREASEDPRODUCT");
			increasedproduct = Utils.nullToDefault(increasedproduct,"N");
		
			//是否显示合同里快速搜寻商品框
			showQSProPanel = optSesEJB.getOptVal(dbURL,"QUICKPROSEARCH");
			showQSProPanel = Utils.nullToDefault(showQSProPanel,"Y");
			
			updCompleteContract = optSesEJB.getOptVal(dbURL,"SHIPCONFCON");
			updCompleteContract = Utils.nullToDefault(updCompleteContract,"N");
			
			//获取用户
			ArrayList usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(dbURL));
			
			new Vector(cdsSesEJB.cdsDtlGetLst(dbURL,"0060"));
			new Vector(cdsSesEJB.cdsDtlGetLst(dbURL,"0063"));
			new Vector(cdsSesEJB.cdsDtlGetLst(dbURL,"0064"));
			new Vector(cdsSesEJB.cdsDtlGetLst(dbURL,"0066"));
			new Vector(cdsSesEJB.cdsDtlGetLst(dbURL,"0070"));
			Vector jbdw=new Vector(cdsSesEJB.cdsDtlGetLst(dbURL,"0022"));
			//获取包装单位
			Vector bzdw=new Vector(cdsSesEJB.cdsDtlGetLst(dbURL,"0074"));
			
			
			
			Vector vectorRight = null;
			vectorRight = new Vector(usrPrmSesEJB.getHavRgtMod(dbURL, usr_id));	
			
			String strModid = "";
			// Joins the user's permitted module ids with ";", so two modules give "T0105;T0110".
			if(vectorRight!=null){
				for(int i=0;i<vectorRight.size();i++){
					if(i==0){
						strModid=((String)vectorRight.get(i)).trim(); 
					}else{
						strModid=strModid+";"+((String)vectorRight.get(i)).trim();
					}
				}
			}
			String dspflag = "N";
			// A module counts as permitted only as a whole entry: at the start ("T0110;"), in the
			// middle (";T0110;") or at the end (";T0110"). For "T0110;T0135", dspflag and dspSflag
			// become Y and dspCflag stays N. With a single module there is no separator, so a
			// plain substring test is used.
			if(strModid.indexOf(";")>=0){
				if(strModid.indexOf("T0110;")==0 || strModid.indexOf(";T0110;")>0  || strModid.indexOf(";T0110")>0){
					dspflag = "Y";
				}else{
					dspflag = "N";
				}
			}else{
				if(strModid.indexOf("T0110")>=0){
					dspflag = "Y";
				}else{
					dspflag = "N";
				}
			}
			String dspCflag = "N";
			if(strModid.indexOf(";")>=0){
				if(strModid.indexOf("T0115;")==0 || strModid.indexOf(";T0115;")>0  || strModid.indexOf(";T0115")>0){
					dspCflag = "Y";
				}else{
					dspCflag = "N";
				}
			}else{
				if(strModid.indexOf("T0115")>=0){
					dspCflag = "Y";
				}else{
					dspCflag = "N";
				}
			}
			String dspSflag = "N";
			if(strModid.indexOf(";")>=0){
				if(strModid.indexOf("T0135;")==0 || strModid.indexOf(";T0135;")>0  || strModid.indexOf(";T0135")>0){
					dspSflag = "Y";
				}else{
					dspSflag = "N";
				}
			}else{
				if(strModid.indexOf("T0135")>=0){
					dspSflag = "Y";
				}else{
					dspSflag = "N";
				}
			}
			
			String ITEMPRICEDECDIGITS=optSesEJB.getOptVal(dbURL,"ITEMPRICEDECDIGITS");
			ITEMPRICEDECDIGITS=Utils.nullToDefault(ITEMPRICEDECDIGITS,"2");
			String contractnamecustom = optSesEJB.getOptVal(dbURL,"CONTRACTNAMECUSTOM");
			contractnamecustom=Utils.nullToSpace(contractnamecustom);
			
			HashMap hmAllmodprm=null;	
	  		HashMap hmModprm=null;
	  		String isMAdd="";
	  		String isIAdd="";
	  		String isSAdd="";
			hmAllmodprm=usrPrmSesEJB.getAllModprm(usr_id);
			if(hmAllmodprm!=null){
				hmModprm=(HashMap)hmAllmodprm.get("T0110");
			}
	  		// The add flag stays "" when the user has no permission record for the module, and
	  		// becomes "F" when the record exists but has no c_add entry. The same rule applies to
	  		// T0115 and T0135.
	  		if(hmModprm!=null){
	  			isMAdd=(String)hmModprm.get("c_add");
	   			if(isMAdd==null){
	   				isMAdd="F";
	   			}
	   		}
			if(hmAllmodprm!=null){
				hmModprm=(HashMap)hmAllmodprm.get("T0115");
			}
		  	if(hmModprm!=null){
		  		isIAdd=(String)hmModprm.get("c_add");
		   		if(isIAdd==null){
		   			isIAdd="F";
		   		}
		   	}
		  	if(hmAllmodprm!=null){
				hmModprm=(HashMap)hmAllmodprm.get("T0135");
			}
		  	if(hmModprm!=null){
		  		isSAdd=(String)hmModprm.get("c_add");
		   		if(isSAdd==null){
		   			isSAdd="F";
		   		}
		  	}
		  	String IsCrestedFlag=IsCrested(contractnum);
		  	String IsCresteShipdFlag =IsCresteShipd(contractnum);
		  	String IsCrestedManuFlag =IsCrestedManu(contractnum);
		  	
		  	String sysflag = "N";
			v=(Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL,"systemadmin",new Character('U'));
			// Same flat three-entries-per-member layout as the watalltrk list above, here for the
			// systemadmin group.
			for(int h=0;h<v.size();h++){
				if(h%3==0){
					if(v.get(h).toString().trim().equals(usr_id)){
						sysflag="Y";
						break;
				    }
			    }
			}
			String syviLioFlag = optSesEJB.getOptVal(dbURL,"SALECONTRACTCOSTCALCULATOR");
			syviLioFlag = Utils.nullToDefault(syviLioFlag,"");
			
			// Only an exact Y enables the cost calculator flag; any other value, empty included,
			// becomes N.
			if(!syviLioFlag.equals("Y")){
				syviLioFlag = "N";
			}
			
	        String  billreworkset=optSesEJB.getOptVal(dbURL,"BILLREWORKSET");
	        billreworkset=Utils.nullToDefault(billreworkset,"");
	        // Any setting other than C, including empty, is treated as R.
	        if(!billreworkset.equals("C")){
	        	billreworkset="R";
	        }
	        
	        String strexistM = "";
	        String strexistS = "";
	        strexistM = getexistMbyC(contractnum);
    		strexistS = getexistSbyC(contractnum);
	        
	        HashMap UpdMap=null;
			ArrayList aUpdlist =null;
			UpdMap= modSes.excQryEx("t0105H");
			if(UpdMap!=null){
				aUpdlist=(ArrayList)UpdMap.get("result");
			}
			// At this point the buffer is still empty, so no required marker can be inserted yet;
			// this pass matters only for setting isGatherPlan, which is written into the settings
			// block further down. The markers themselves are placed by the second pass, after the
			// forms have been built.
			for(int uI=0; uI<aUpdlist.size(); uI++){
				String c_colnum = "";
				if(((ArrayList)aUpdlist.get(uI)).get(0)==null){
					c_colnum="";
				}else{
					c_colnum =((String)((ArrayList)(aUpdlist.get(uI))).get(0)).trim();
				}
				if("plan_gather".equals(c_colnum)){
					isGatherPlan = "Y";
				}else{
					c_colnum = c_colnum.substring(2);
					int ni = strXML.indexOf("name=\""+c_colnum+"\"");
					if(ni != -1){	
						strXML.insert(ni,"required = \"true\" ");
					}
				}
			}
			String isstatus=Utils.specialCharForXml(vector.get(25)==null?"1":vector.get(25).toString().trim());
			// Only for users outside the watalltrk group, and only for these status codes, is the
			// spare-parts mode passed to the detail grid.
			if("N".equals(purflag) && 
					("B".equals(isstatus) || "2".equals(isstatus) || "5".equals(isstatus)
							|| "6".equals(isstatus) || "8".equals(isstatus))){
				isgoonum = "Y";
			}
			int notshownum = getNotShowNum(contractnum);
			// dcgflag is set to N only when nothing is hidden; otherwise it stays empty.
			if(notshownum==0){
				dcgflag = "N";
			}
			String totalrower = optSesEJB.getOptVal(dbURL,"T0105_Set_ROW");
			
			// purchase and shipmentplan reflect the result of getBill for rows of this contract
			// whose status is not 0.
			String sqlpurchase="select c_manunum from tbt_manufactureh where c_status<>'0' and c_contractnum='"+Utils.pasteStr(contractnum)+"'";
			purchase=this.getBill(sqlpurchase);
			String sqlshipmentplan="select c_shipmentnum from tbt_shipmenth where c_status<>'0' and c_contractnum='"+Utils.pasteStr(contractnum)+"'";
			shipmentplan=this.getBill(sqlshipmentplan);
			PostSampleSesBean postSample=new PostSampleSesBean();
			dbURL=Utils.getTenantID(dbURL);
			// Contacts of the contract's customer, taken from the customer column located while
			// building the select list. They feed the contact-person, phone, mobile and e-mail
			// drop-downs.
			ArrayList alCon = postSample.getConnamArr(dbURL, listValue.get(gesnumnum).toString());//根据客户查询联动所需的联系人信息
		
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"page\">"); 
		   	strXML.append("<item name=\"title\">"+"编辑出口合同"+"</item>");
			strXML.append("</metadata>");
	        strXML.append("<setting>");
	        strXML.append("<item name=\"totalrower\">").append(Utils.specialCharForXml(totalrower)).append("</item>"); 
	        strXML.append("<item name=\"examineFlag\">").append(examineFlag).append("</item>"); 
	        strXML.append("<item name=\"purflag\">").append(purflag).append("</item>");//是否有采购审核流程
	        strXML.append("<item name=\"purchase\">").append(purchase).append("</item>");
	        strXML.append("<item name=\"shipmentplan\">").append(shipmentplan).append("</item>");
	        strXML.append("<item name=\"readflag\">").append(readflag).append("</item>");
	        strXML.append("<item name=\"status\">").append(Utils.specialCharForXml(vector.get(25)==null?"1":vector.get(25).toString().trim())).append("</item>");
	        strXML.append("<item name=\"printflag\">").append(printflag).append("</item>");//打印控制
			strXML.append("<item name=\"addflag\">").append(addflag).append("</item>");
			strXML.append("<item name=\"updflag\">").append(updflag).append("</item>");
			strXML.append("<item name=\"dptadminfalg\">").append(dptadminfalg).append("</item>");
			strXML.append("<item name=\"isUpdptNum\">").append(isUpdptNum).append("</item>");
			strXML.append("<item name=\"dptFlag\">").append(dptFlag).append("</item>");
			strXML.append("<item name=\"datasource\">").append(datasource).append("</item>");
	        strXML.append("<item name=\"documentnum\">").append(String.valueOf(documentnum)).append("</item>");
	        strXML.append("<item name=\"documentype\">").append(String.valueOf(documentype)).append("</item>");
	        strXML.append("<item name=\"documenturl\">").append(Utils.specialCharForXml(documenturl)).append("</item>");
	        strXML.append("<item name=\"incount\">").append(String.valueOf(incount)).append("</item>");
	        strXML.append("<item name=\"documentname\">").append(Utils.specialCharForXml(documentname)).append("</item>");
	        
	        //dspflag输入值（Y/N）
	        strXML.append("<item name=\"dspflag\">").append(dspflag).append("</item>");
	        strXML.append("<item name=\"dspCflag\">").append(dspCflag).append("</item>");
	        strXML.append("<item name=\"dspSflag\">").append(dspSflag).append("</item>");
	        
	        strXML.append("<item name=\"IsCrestedFlag\">").append(IsCrestedFlag).append("</item>");
	        strXML.append("<item name=\"IsCrestedManuFlag\">").append(IsCrestedManuFlag).append("</item>");
	        strXML.append("<item name=\"IsCresteShipdFlag\">").append(IsCresteShipdFlag).append("</item>");
	        
			strXML.append("<item name=\"isMAdd\">").append(isMAdd).append("</item>");;
			strXML.append("<item name=\"isIAdd\">").append(isIAdd).append("</item>");;
			strXML.append("<item name=\"isSAdd\">").append(isSAdd).append("</item>");;
			strXML.append("<item name=\"sysflag\">").append(sysflag).append("</item>");
			strXML.append("<item name=\"syviLioFlag\">").append(syviLioFlag).append("</item>");
	        
			strXML.append("<item name=\"bomexistencs\">").append(bomexistencs).append("</item>");
			
			strXML.append("<item name=\"billreworkset\">").append(billreworkset).append("</item>");
	        strXML.append("<item name=\"strexistM\">").append(strexistM).append("</item>");
	        strXML.append("<item name=\"strexistS\">").append(strexistS).append("</item>");
	        
			strXML.append("<item name=\"stfnum\">").append(Utils.specialCharForXml(vector.get(3)==null?"":vector.get(3).toString().trim())).append("</item>");//
			strXML.append("<item name=\"stockdatasource\">").append(Utils.specialCharForXml(stockdatasource)).append("</item>");
			strXML.append("<item name=\"showclsnum\">").append(Utils.specialCharForXml(showclsnum)).append("</item>");//显示类别码
			strXML.append("<item name=\"isupdateapprove\">").append(Utils.specialCharForXml(isupdateapprove)).append("</item>");
			//流程
			strXML.append("<item name=\"flowlenth\">").append(Utils.specialCharForXml(flowlenth)).append("</item>"); 
			strXML.append("<item name=\"ITEMPRICEDECDIGITS\">").append(ITEMPRICEDECDIGITS).append("</item>");
			strXML.append("<item name=\"amtflag\">").append(amtflag).append("</item>");//金额隐藏控制
			strXML.append("<item name=\"procflag\">").append(procflag).append("</item>");
			strXML.append("<item name=\"contractnamecustom\">").append(Utils.specialCharForXml(contractnamecustom)).append("</item>");
			//分页
			strXML.append("<item name=\"pageCount\">").append(pageCount).append("</item>");
			strXML.append("<item name=\"pageCountList\">").append(pageCountList).append("</item>");
			strXML.append("<item name=\"allCount\">").append(allCount).append("</item>");
			strXML.append("<item name=\"isSplitPage\">").append(isSplitPage).append("</item>");
			strXML.append("<item name=\"prompt\">").append(prompt).append("</item>");
			strXML.append("<item name=\"dcgflag\">").append(dcgflag).append("</item>");
			
			strXML.append("<item name=\"increasedproduct\">").append(increasedproduct).append("</item>");//是否开启自定义新增商品
			strXML.append("<item name=\"showQSProPanel\">").append(showQSProPanel).append("</item>");//是否显示快速搜寻商品框
			strXML.append("<item name=\"updCompleteContract\">").append(updCompleteContract).append("</item>");
			
			//判断是否为审核人
			HashMap appMap = getAppmanAndTachename(dbURL,contractnum,"contractflow");
			String stfnum_s =  appMap.get("stfnum_s")==null?"":(String) appMap.get("stfnum_s");//审核人
			String isApprover = "N";
			// stfnum_s lists approver staff numbers separated by single spaces. The current user
			// is an approver only on an exact match with one of them.
			if (StringUtils.isNotBlank(stfnum_s)) {
				String[] split = stfnum_s.split(" ");
				for (int i = 0; i < split.length; i++) {
					if (usenum.equals(split[i])) {
						isApprover = "Y";
						break;
					}
				}
			}
			strXML.append("<item name=\"isApprover\">").append(isApprover).append("</item>");//判断是否要显示审核按钮
			//审核信息
        	String appman = appMap.get("appman")==null?"":(String) appMap.get("appman");//审核人
			String tachename = appMap.get("tachename")==null?"":(String) appMap.get("tachename");//审批节点
			String msg = appMap.get("msg")==null?"":(String) appMap.get("msg");//审批人信息
			String strappman = "";
			// With a flow number, the node name and the approver message are shown. Without one, a
			// waiting note in the user's language is shown, and only when a pending approver
			// exists. A null flownum is not equal to "" and so takes the first branch.
			if(!"".equals(flownum)){
				strappman = new StringBuilder(String.valueOf(tachename))
				.append("&nbsp;&nbsp;").append(msg).toString();
			}else{
				if(!"".equals(appman)){
			          if(language.equals("en-us")){
			        	  strappman = new StringBuilder(String.valueOf(tachename))
								.append("(Waiting for&nbsp;").append(appman).append("&nbsp;Approval)").toString();  
			          }else{
			        	  strappman = new StringBuilder(String.valueOf(tachename))
								.append("(正在等待&nbsp;").append(appman).append("&nbsp;审批)").toString();
			          }			        
			    }
			}
			strXML.append("<item name=\"approveInfo\">").append(Utils.specialCharForXml(strappman)).append("</item>");

			strXML.append("<item name=\"isGatherPlan\">").append(isGatherPlan).append("</item>");			
			strXML.append("</setting>");
			
			Cursys cursysC=new Cursys();
			HashMap hmC = new HashMap();
			ArrayList alcursys=null;
			hmC=cursysC.getCursysList();
			if(hmC!=null){
				alcursys=(ArrayList)hmC.get("partRecord");
			}
			// The list always starts with an entry whose value is 1, followed by one
			// "CODE{value:'rate'}|" entry per currency taken from columns 0 and 4 of each row. The
			// trailing "|" is cut afterwards, giving for example "{value:'1'}|USD{value:'7.1'}".
			String ExRatestr="{value:'1'}|";
			if(alcursys!=null){
				for (int k = 0; k < alcursys.size(); k++) {
					ExRatestr =new StringBuilder(String.valueOf(ExRatestr))
			        	   .append(((ArrayList)alcursys.get(k)).get(0).toString().trim())
			        	   .append("{value:'")
			        	   .append(((ArrayList)alcursys.get(k)).get(4).toString().trim())
			        	   .append("'}|").toString();	
				}
			}
			ExRatestr=ExRatestr.substring(0,ExRatestr.length()-1);	
			
			String UsrList = "{value:''}|";
    	    if (usrLst.size()>0){
    	       // The active-user list is flat with four entries per user: index i is the id used
    	       // as the value, and i+1 is the name used as the label.
    	       for(int i = 0;i<usrLst.size();i=i+4){
    	    	   UsrList =new StringBuilder(String.valueOf(UsrList))
    	             .append(Utils.specialCharForXml(usrLst.get(i+1).toString().trim())).append("{value:'")//name
    	           .append(Utils.specialChar(((String)usrLst.get(i)).trim())).append("'").toString();//value

    		       UsrList = new StringBuilder(String.valueOf(UsrList)).append("}|").toString();
	    	    }
    	    }
    	    UsrList=UsrList.substring(0,UsrList.length()-1);	
				
	        //get the customized fields 	
	        strXML.append("<metadata category=\"form\" name=\"base-form\" >");
		    arraylist=null;
		  	String coldftnam = ""; //字段默认名字
		  	String colcurnam = ""; //字段当前环境（即语言）显示的名字
		  	c_colenam = "";
		  	String dsplbl = "";//是否显示
			String editflg = "";//是否可以编辑
			colnum = "";//字段名称
			String length = "";//字段大小
			String inputtyp = "";//输入类型
			String datatyp = "";//字段类型
			String mainflg = "";//主表标识
			
			String tag = "";
			String vType = "";
			String sysmustselflg="";
			String required  = "";
			String areasid = "";
			String editable = "";
			String cdslstid = "";
			String type = "";
			
			String contnum="";
			language = optSesEJB.getOptUsrSet(dbURL,usr_id,"LANGUAGEFLG");
			language=Utils.nullToDefault(language,"zh-cn");
			arraylist = modSes.getColPrpViaModNum(dbURL,"T0105_Set", "c_ord", "total", " and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1')" ,"");
		
			String gesnamFlag = modSes.getVisibilityInfoByCol(dbURL,"ALL",usr_id,"gesnam");//根据权限获取客户栏位隐藏显示属性
	        if(language.equals("en-us")){
	        	strXML.append("<item laname=\"Exchange rate1\" name=\"ExRate\" tag=\"select\" classname=\"select\" required=\"false\" display=\"hidden\" value=\""+Utils.replaceCharForXml(ExRatestr)+"\" areasid=\"H\"></item>");
	        	strXML.append("<item laname=\"业务员1\" name=\"UsrList\" tag=\"select\" classname=\"select\" required=\"false\" display=\"hidden\" value=\""+Utils.replaceCharForXml(UsrList)+"\" areasid=\"H\"></item>");
			}else{
	        	strXML.append("<item laname=\"汇率1\" name=\"ExRate\" tag=\"select\" classname=\"select\" required=\"false\" display=\"hidden\" value=\""+Utils.replaceCharForXml(ExRatestr)+"\" areasid=\"H\"></item>");
	        	strXML.append("<item laname=\"Business man1\" name=\"UsrList\" tag=\"select\" classname=\"select\" required=\"false\" display=\"hidden\" value=\""+Utils.replaceCharForXml(UsrList)+"\" areasid=\"H\"></item>");
			}
			
		    for(int i=0;i<arraylist.size();i++){
		    	coldftnam = ((ArrayList)arraylist.get(i)).get(1)==null?""	: ((ArrayList)arraylist.get(i)).get(1).toString().trim();
				colcurnam = ((ArrayList)arraylist.get(i)).get(2)==null?""	: ((ArrayList)arraylist.get(i)).get(2).toString().trim();
				c_colenam = ((ArrayList) arraylist.get(i)).get(21)==null?""
			  		     : ((ArrayList) arraylist.get(i)).get(21).toString().trim();
				dsplbl = ((ArrayList)arraylist.get(i)).get(3)==null?""	: ((ArrayList)arraylist.get(i)).get(3).toString().trim();
				colnum = ((ArrayList)arraylist.get(i)).get(12)==null?""
				                     : ((ArrayList)arraylist.get(i)).get(12).toString().trim();
				sysmustselflg=((ArrayList)arraylist.get(i)).get(14)==null?"":((ArrayList) arraylist.get(i)).get(14).toString().trim();
				inputtyp=((ArrayList)arraylist.get(i)).get(15)==null?""	: ((ArrayList)arraylist.get(i)).get(15).toString().trim();
				datatyp=((ArrayList)arraylist.get(i)).get(16)==null?""	: ((ArrayList) arraylist.get(i)).get(16).toString().trim();
				editflg =((ArrayList)arraylist.get(i)).get(17)==null?""	: ((ArrayList)arraylist.get(i)).get(17).toString().trim();				
				length =((ArrayList)arraylist.get(i)).get(18)==null?"0"
				                     :((ArrayList) arraylist.get(i)).get(18).toString().trim();
	            mainflg = ((ArrayList)arraylist.get(i)).get(20)==null?"A"
								     : ((ArrayList) arraylist.get(i)).get(20).toString().trim(); 
	            cdslstid=((ArrayList)arraylist.get(i)).get(22)==null?"":((ArrayList) arraylist.get(i)).get(22).toString().trim();		
						
				if(inputtyp.equals("C"))
	  		    {
					type = " type=\"checkbox\"";
	  		    }
	  		    else
	  	 		{
	  		    	// Amount and commission columns are rendered as password inputs, which hides
	  		    	// their values, unless the user's c_amt permission is T. The customer name is
	  		    	// hidden the same way when the column-visibility rule for gesnam returns Y.
	  		    	if(amtflag.equals("T") || !(colnum.equals("c_amt") || colnum.equals("c_rmbamt") || colnum.equals("c_commisionrate") || colnum.equals("c_ex10") )){
	  		    		type = " type=\"text\"";
	  		    	}else{
	  		    		type = " type=\"password\"";
	  		    	}	
	  		    }	
	  		    if(gesnamFlag.equals("Y") && colnum.equals("c_gesnam")){
	  		    	type = " type=\"password\"";
	  		    }
				// A configured length of exactly "1" selects the long style. Any other value,
				// including the default "0" used when none is set, gets the normal width.
				if(inputtyp.equals("S"))
	  		    {
					if(length.equals("1")){
						tag = " tag=\"select\" classname=\"select-long\"";
					}else{
						tag = " tag=\"select\" classname=\"select\"";
					}
	  		    }
	  		    else if(inputtyp.equals("T"))
	  	 		{
	  	 			tag = " tag=\"textarea\" classname=\"editable area\"";
	  	 		}else if(inputtyp.equals("C")){
	  	 			tag = new StringBuilder(" tag=\"input\"").append(type).toString();
	  	 		}else if(inputtyp.equals("H")){
	  	 			if(length.equals("1")){
	  	 				tag = " tag=\"muttextarea\" classname=\"editable area\"";
	  	 			}else{
	  	 				tag = " tag=\"muttextarea\" classname=\"editable text\"";
	  	 			}
	  	 		}else{
	  	 			if(length.equals("1")){
	  	 				tag = new StringBuilder(" tag=\"input\" ").append(type).append(" classname=\"editable text-long\"").toString();
	  	 			}else{
	  	 				tag = new StringBuilder(" tag=\"input\" ").append(type).append(" classname=\"editable text\"").toString();
	  	 			}
	  	 		}
				// Numeric columns are validated as numbers, except c_periods, which must be an
				// integer.
				if(datatyp.equals("N")){
					if(colnum.equals("c_periods")){
		  	 			vType =" vType=\"integerz\"";
		  	 		}else{
		  	 			vType =" vType=\"numberz\"";
		  	 		}
	  	 		}else{
	  	 			vType ="";
	  	 		}
				if(sysmustselflg.equals("Y")){
					required = " required=\"true\"";
	  	 		}else{
	  	 			required = " required=\"false\"";
	  	 		}
				
				// Anything other than Y in the display flag hides the field by placing it in area
				// H.
				if(!dsplbl.equals("Y")){
					areasid = " areasid=\"H\"";
	  	 		}else{
	  	 			areasid = " areasid=\"0\"";
	  	 		}
				
				if(!editflg.equals("Y")){
					editable = " editable=\"false\"";
	  	 		}else{
	  	 			editable = "";
	  	 		}
				if(language.equals("en-us") && c_colenam!=""){
					colcurnam = c_colenam;
				}	
				// Values are read by position, so entry i of listValue must belong to column i of
				// this configuration list. This holds only while this call returns the same
				// columns in the same order as the query that built the SELECT at the top of the
				// method.
				value = listValue.get(i).toString();
				// The contract number is always required and never editable, and it is taken from
				// the request rather than from the fetched row. contnum is set only here, so if
				// c_contractnum is not configured, the fee lookup further down receives an empty
				// number.
				if(colnum.equals("c_contractnum")){	
					strXML.append("<item laname=\""+Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam)+"\" name=\""+colnum+"\" required=\"true\"")
					.append(tag).append(vType).append(areasid)
					.toString();
					strXML.append(" editable=\"false\"");
					strXML.append(">");
					strXML.append(Utils.specialCharForXml(contractnum));
					contnum= contractnum.trim();
				}else if(colnum.equals("c_subdate") || colnum.equals("c_shipdate") || colnum.equals("c_lastexportdate")){	
					strXML.append("<item laname=\""+Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam)+"\" name=\""+colnum+"\" ")
					.append(tag).append(vType).append(required).append(areasid).append(" editable=\"false\"")
					.append(" tip=\"date\">").toString();  
					// A non-blank date is cut to its first 10 characters, so stored dates must be
					// at least that long.
					if(StringUtils.isNotBlank(value)){
	  			  		strXML.append(Utils.specialCharForXml(value.substring(0, 10)));
	  			  	}else{
	  			  		strXML.append(Utils.specialCharForXml(value));
	  			  	}
				}else if(colnum.equals("c_shipport") || colnum.equals("c_destport") || colnum.equals("c_paymode") || colnum.equals("c_priceterms")){
					// Option strings use the format label{value:'v'} separated by "|", with an
					// empty option first. Code lists are flat with four entries per code, and
					// entry j+1 serves as both label and value.
					Vector vecterDtl=new Vector(cdsSesEJB.cdsDtlGetLst(dbURL,cdslstid));
					String tmpdetail = "{value:''}|";
					boolean booln = true;
					if(vecterDtl.size()>0){
						for (int j = 0; j < vecterDtl.size(); j = j+4) {	
							tmpdetail = new StringBuilder(String.valueOf(tmpdetail))
							          .append(Utils.specialChar(((String) vecterDtl.get(j+1)).trim()))
							          .append("{value:'")
							          .append(Utils.specialChar(((String) vecterDtl.get(j+1)).trim()))
							          .append("'").toString();
							if(value.equals(((String) vecterDtl.get(j+1)).trim())){
								booln = false;
								tmpdetail = new StringBuilder(String.valueOf(tmpdetail)).append(",selected:'selected'").toString();
							}
							tmpdetail = new StringBuilder(String.valueOf(tmpdetail)).append("}|").toString();
						}
					}
					// A stored value that is missing from the code list is added as an extra
					// selected option, so it still shows and is kept on save.
					if(booln && !"".equals(value)){
						tmpdetail = new StringBuilder(String.valueOf(tmpdetail))
	                      	  .append(Utils.specialChar(value))
	                      	  .append("{value:'").append(Utils.specialChar(value))
	                      	  .append("',selected:'selected'}|").toString();
					}
					tmpdetail=tmpdetail.substring(0,tmpdetail.length()-1);	
					strXML.append("<item laname=\""+Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam)+"\" name=\""+String.valueOf(colnum)+"\" ")
	            	   .append(tag)
	            	   .append(vType)
	            	   .append(areasid)
	            	   .append(required)
	            	   .append(editable)
	            	   .append(" value=\"").append(Utils.replaceCharForXml(tmpdetail)).append("\" tip=\"option\">").toString();
				}else if(colnum.equals("c_quotnum") || colnum.equals("c_frecompname")){
					strXML.append("<item laname=\""+Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam)+"\" name=\""+colnum+"\" ")
					.append(tag).append(vType).append(required).append(areasid).append(editable)
					.append(" tip=\"list\">").toString();
					strXML.append(Utils.specialCharForXml(value));
				}else if(colnum.equals("c_followmannam")){
					strXML.append("<item laname=\""+Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam)+"\" name=\""+colnum+"\" ")
					.append(tag).append(vType).append(required).append(areasid).append(" editable=\"false\"")
					.append(" tip=\"list\">").toString();
					strXML.append(Utils.specialCharForXml(value));
				}else if(colnum.equals("c_gesnam")){
					strXML.append("<item laname=\""+Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam)+"\" name=\""+colnum+"\" ")
					.append(tag).append(vType).append(required).append(areasid).append(" editable=\"false\"")
					.append(" tip=\"list\">").toString();
					strXML.append(Utils.specialCharForXml(value));
				}else if(colnum.equals("c_middlemun")){
					strXML.append("<item laname=\""+Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam)+"\" name=\""+String.valueOf("c_middlemun")+"\" ")
					.append(tag).append(vType).append(required).append(String.valueOf(" areasid=\"H\"")).append(" editable=\"false\"")
					.append(" tip=\"list\">").toString();
					strXML.append(Utils.specialCharForXml(value));
					strXML.append("</item>");
					strXML.append("<item laname=\""+Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam)+"\" name=\""+String.valueOf("c_middleman")+"\" ")
					.append(tag).append(vType).append(required).append(areasid).append(" editable=\"false\"")
					.append(" tip=\"list\">").toString();
					strXML.append(Utils.specialCharForXml(middleman));
				}else if(colnum.equals("c_overrate") || colnum.equals("c_prepayrate") || colnum.equals("c_commisionrate") || colnum.equals("c_discrate")){
					 // Only the prepayment rate is reformatted, to the decimal places configured
					 // for hc_prepayrate; an empty setting counts as 0. With 2 places, a value of
					 // 12.5 is shown as "12.50". The value must parse as a number here.
					 if(colnum.equals("c_prepayrate")){
						//合同预付比例显示按照具体精度
						String column="hc_prepayrate";
						String  modnum="T0105_edit";
						String modnumflg="T0105_edit_songoo";
						HashMap hm1=new HashMap();
						String formulasAll="";
						String formulasColnum="";
						String decimalplaces="";
						hm1=modSes.getCustomFormulasByColumn(tenantID,modnum,modnumflg,usr_id,column);
						if(hm1!=null){
							 decimalplaces=(String)hm1.get("decimalplaces");
							 if("".equals(decimalplaces)){
								 decimalplaces="0";
							 }
							 String tmp = new StringBuilder(String.valueOf(Integer.parseInt(decimalplaces))).toString();
							value=String.format(new StringBuilder("%.").append(tmp).append("f").toString(), Double.valueOf(Double.parseDouble(value)));
						}
					 }
						 // Rate fields are sent with an "h" prefix on the name, e.g. hc_discrate;
						 // the same applies to the exchange-rate, amount and c_ex31-and-above
						 // fields below.
						 strXML.append("<item laname=\""+Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam)+"\" name=\""
						+String.valueOf(new StringBuilder("h").append(colnum).toString())+"\" ")
						.append(tag)
						.append(vType)
						.append(required)
						.append(areasid)
						.append(editable).append(" tip=\"sign\">").toString();
						strXML.append(Utils.specialCharForXml(value));
				}
				else if(colnum.equals("c_exrate") || colnum.equals("c_ex10")){//汇率
					strXML.append("<item laname=\""+Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam)+"\" name=\""
							+String.valueOf(new StringBuilder("h").append(colnum).toString())+"\" ")
							.append(tag)
							.append(vType)
							.append(required)
							.append(areasid)
							.append(editable).append(">").toString();
							strXML.append(Utils.specialCharForXml(value));
				}else if(colnum.substring(0, 4).equals("c_ex") && colnum.length() >= 6 && Integer.parseInt(colnum.substring(4, 6)) >= 31){
					
					if(inputtyp.equals("S"))
		  		    {				    		
			    		Vector vecterDtl=new Vector(cdsSesEJB.cdsDtlGetLst(dbURL,cdslstid));
		    			String tmpdetail = "{value:''}|";
		   				
			    		if(vecterDtl.size()>0){
		    				for (int j = 0; j < vecterDtl.size(); j = j+4) {	
				    			tmpdetail = new StringBuilder(String.valueOf(tmpdetail))
				    			          .append(Utils.specialChar(((String) vecterDtl.get(j+1)).trim()))
				    			          .append("{value:'")
				    			          .append(Utils.specialChar(((String) vecterDtl.get(j+1)).trim()))
				    			          .append("'").toString();
				    			if(value.equals(((String) vecterDtl.get(j+1)).trim())){
				    				tmpdetail = new StringBuilder(String.valueOf(tmpdetail)).append(",selected:'selected'").toString();
				    			}
				    			tmpdetail = new StringBuilder(String.valueOf(tmpdetail)).append("}|").toString();
				    		}
			    		}
			    		tmpdetail=tmpdetail.substring(0,tmpdetail.length()-1);	
				    	strXML.append("<item laname=\""+Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam)+"\" name=\""
								+String.valueOf(new StringBuilder("h").append(colnum).toString())+"\" ")
								.append(tag)
								.append(vType)
								.append(areasid)
								.append(required)
								.append(editable)
       							.append(" value=\"").append(Utils.replaceCharForXml(tmpdetail)).append("\">").toString();
		  		    }else if(inputtyp.equals("D")){
				    	strXML.append("<item laname=\""+Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam)+"\" name=\""
								+String.valueOf(new StringBuilder("h").append(colnum).toString())+"\" ")
								.append(tag)
								.append(vType)
								.append(required)
								.append(String.valueOf(" editable=\"false\""))
								.append(String.valueOf(areasid))
								.append(" tip=\"date\">").toString();
		  		    	strXML.append(Utils.specialCharForXml(value));
			    	}else{
			    		strXML.append("<item laname=\""+Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam)+"\" name=\""
								+String.valueOf(new StringBuilder("h").append(colnum).toString())+"\" ")
								.append(tag)
								.append(vType)
								.append(required)
								.append(editable).append(String.valueOf(areasid)).append(">").toString();
			    		strXML.append(Utils.specialCharForXml(value));
			    	}
				}else if(colnum.equals("c_amt") || colnum.equals("c_rmbamt")){
			    	strXML.append("<item laname=\""+Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam)+"\" name=\""
							+String.valueOf(new StringBuilder("h").append(colnum).toString())+"\" ")
							.append(tag)
							.append(vType)
							.append(required)
							.append(areasid)
							.append(String.valueOf(" editable=\"false\"")).append(">").toString(); 
			    	strXML.append(Utils.specialCharForXml(value));
				}else{
					if(colnum.equals("c_cursys")){
			    		String tmpdetail = "{value:''}|";
			    		if(alcursys!=null){
			    			for (int j = 0; j < alcursys.size(); j++) {								    		
					    		tmpdetail = new StringBuilder(String.valueOf(tmpdetail))
			  		        		.append(Utils.specialChar(((ArrayList) alcursys.get(j))
			  		        			.get(0).toString().trim()))
			  		        		.append("{value:'")
			  		        		.append(Utils.specialChar(((ArrayList) alcursys.get(j))
			  		        			.get(0).toString().trim()))
			  		        		.append("'").toString();
			    				if(value.equals(((ArrayList) alcursys.get(j))
				  		        			.get(0).toString().trim())){								    		
								  	tmpdetail = new StringBuilder(String.valueOf(tmpdetail)).append(",selected:'selected'").toString();
								}
						    		tmpdetail = new StringBuilder(String.valueOf(tmpdetail)).append("}|").toString();
					    		}
					    	}
			    		tmpdetail=tmpdetail.substring(0,tmpdetail.length()-1);	
			    		strXML.append("<item laname=\""+Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam)+"\" name=\""
								+String.valueOf(colnum)+"\" ")
								.append(tag)
								.append(vType)
								.append(areasid)
								.append(required)
								.append(editable)
       							.append(" value=\"").append(Utils.replaceCharForXml(tmpdetail)).append("\">").toString();
			    	}else if(colnum.equals("c_opertype")){
			    		Interfaceconfig interfaceconfig = new Interfaceconfig();	
			    		String tmpdetail = "{value:''}|";
			    		
			    		// The operation type always offers exactly three options, 1, 2 and 3,
			    		// labelled from interface configuration. The last option has no trailing
			    		// "|", so no cut is needed before it is used.
			    		tmpdetail = new StringBuilder(String.valueOf(tmpdetail))
		        	  		        .append(Utils.nullToDefault(interfaceconfig.GetInterfaceconfig("","OPERTYPE1"),""))
			  			        	.append("{value:'1'").toString();
			    		if("1".equals(value)){
			    			tmpdetail = new StringBuilder(String.valueOf(tmpdetail)).append(",selected:'selected'").toString();
			    		}
			    		tmpdetail = new StringBuilder(String.valueOf(tmpdetail)).append("}|").toString();								    
				  		tmpdetail = new StringBuilder(String.valueOf(tmpdetail))
		        	  		        .append(Utils.nullToDefault(interfaceconfig.GetInterfaceconfig("","OPERTYPE2"),""))
		        	  		        .append("{value:'2'").toString();
			    		if("2".equals(value)){
			    			tmpdetail = new StringBuilder(String.valueOf(tmpdetail)).append(",selected:'selected'").toString();
			    		}
			    		tmpdetail = new StringBuilder(String.valueOf(tmpdetail)).append("}|").toString();									    
				  		tmpdetail = new StringBuilder(String.valueOf(tmpdetail))
		        	  		        .append(Utils.nullToDefault(interfaceconfig.GetInterfaceconfig("","OPERTYPE3"),""))
			  			      	    .append("{value:'3'").toString();
				  		if("3".equals(value)){
			    			tmpdetail = new StringBuilder(String.valueOf(tmpdetail)).append(",selected:'selected'").toString();
			    		}
				  		tmpdetail = new StringBuilder(String.valueOf(tmpdetail)).append("}").toString();	
				  		strXML.append("<item laname=\""+Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam)+"\" name=\""
								+String.valueOf(colnum)+"\" ")
								.append(tag)
								.append(vType)
								.append(areasid)
								.append(required)
								.append(editable)
       							.append(" value=\"").append(Utils.replaceCharForXml(tmpdetail)).append("\">").toString();
			    	}else if(colnum.equals("c_stfnam")){
			    		String tmpdetail = "{value:''}|";
			    		List usr = new ArrayList(usrPrmSesEJB.getUsrLstActive(dbURL));
			    		
			    		if (usr.size()>0){
		 		           	for(int j = 0;j<usr.size();j=j+4){
					    		tmpdetail = new StringBuilder(String.valueOf(tmpdetail))
				                    .append(Utils.specialChar(((String)usr.get(j+1)).trim()))
				                    .append("{value:'")
				                    .append(Utils.specialChar(((String)usr.get(j+1)).trim())).append("'").toString();
				    			if(value.equals(((String)usr.get(j+1)).trim()))
				    			{
				    				tmpdetail = new StringBuilder(String.valueOf(tmpdetail)).append(",selected:'selected'").toString();
				    			}
				    			tmpdetail = new StringBuilder(String.valueOf(tmpdetail)).append("}|").toString();
			    		    }
			    		 }
			    		
			    		tmpdetail=tmpdetail.substring(0,tmpdetail.length()-1);	
			    		strXML.append("<item laname=\""+Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam)+"\" name=\""
								+String.valueOf(colnum)+"\" ")
								.append(tag)
								.append(vType)
								.append(areasid)
								.append(required)
								.append(editable)
       							.append(" value=\"").append(Utils.replaceCharForXml(tmpdetail)).append("\">").toString();
			    	}else if(colnum.equals("c_stfnum")){
			    		strXML.append("<item laname=\""+Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam)+"\" name=\""+String.valueOf(colnum)+"\" ")
				            	   .append(tag)
				            	   .append(vType)
				            	   .append(String.valueOf(" areasid=\"H\""))
				            	   .append(required)
				            	   .append(String.valueOf(" editable=\"false\"")).append(">").toString();
			    		strXML.append(Utils.specialCharForXml(value));
			    	}else if(colnum.equals("c_gesnum")){
			    		strXML.append("<item laname=\""+Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam)+"\" name=\""+String.valueOf(colnum)+"\" ")
				            	   .append(tag)
				            	   .append(vType)
				            	   .append(String.valueOf(" areasid=\"H\""))
				            	   .append(required)
				            	   .append(String.valueOf(" editable=\"false\"")).append(">").toString();
			    		strXML.append(Utils.specialCharForXml(value));
			    	}else if(colnum.equals("c_followman")){
			    		strXML.append("<item laname=\""+Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam)+"\" name=\""+String.valueOf(colnum)+"\" ")
				            	   .append(tag)
				            	   .append(vType)
				            	   .append(String.valueOf(" areasid=\"H\""))
				            	   .append(required)
				            	   .append(String.valueOf(" editable=\"false\"")).append(">").toString();
			    		strXML.append(Utils.specialCharForXml(value));
			    	}else if(colnum.equals("c_frecompnum")){
			    		strXML.append("<item laname=\""+Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam)+"\" name=\""+String.valueOf(colnum)+"\" ")
				            	   .append(tag)
				            	   .append(vType)
				            	   .append(String.valueOf(" areasid=\"H\""))
				            	   .append(required)
				            	   .append(String.valueOf(" editable=\"false\"")).append(">").toString();
			    		strXML.append(Utils.specialCharForXml(value));
			    	}else if(colnum.equals("c_subnam")){
			    		strXML.append("<item laname=\""+Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam)+"\" name=\""+String.valueOf(colnum)+"\" ")
				            	   .append(tag)
				            	   .append(vType)
				            	   .append(required)
				            	   .append(String.valueOf(" areasid=\"H\""))
				            	   .append(String.valueOf(" editable=\"false\"")).append(">").toString();
			    		strXML.append(Utils.specialCharForXml(value));
			    	}else if(colnum.equals("c_clsnum")){
			    		if(!"Y".equals(showclsnum)){
			    			areasid = " areasid=\"H\"";
			    		}
			    		String tmpdetail = "{value:''}|";
			    		// The category list is flat with three entries per category: j is the code
			    		// used as the value, and j+1 the name used as the label. The field is
			    		// hidden unless category grouping is on.
			    		if(clsnum_list.size()>0){
			    			for (int j = 0; j < clsnum_list.size(); j = j+3) {	
				    			tmpdetail = new StringBuilder(String.valueOf(tmpdetail))
				    			          .append(Utils.specialChar(((String) clsnum_list.get(j+1)).trim()))
				    			          .append("{value:'")
				    			          .append(Utils.specialChar(((String) clsnum_list.get(j)).trim()))
				    			          .append("'").toString();
				    			if(value.equals(clsnum_list.get(j).toString().trim())){
				    				tmpdetail = new StringBuilder(String.valueOf(tmpdetail)).append(",selected:'selected'").toString();
				    			}
				    			tmpdetail = new StringBuilder(String.valueOf(tmpdetail)).append("}|").toString();
				    		}
			    		}
			    		tmpdetail=tmpdetail.substring(0,tmpdetail.length()-1);	
			    		strXML.append("<item laname=\""+Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam)+"\" name=\""+String.valueOf(colnum)+"\" ")
				            	   .append(tag)
				            	   .append(vType)
				            	   .append(areasid)
				            	   .append(required)
				            	   .append(editable)
				            	   .append(" value=\"").append(Utils.replaceCharForXml(tmpdetail)).append("\">").toString();
			    	}else if(colnum.equals("c_compnum")){
			    		String tmpdetail = "{value:''}|";
			    		HashMap hms = null;
			    		ArrayList ckgs = null;
			    		hms = company.getAllCompCod(10000, 1);
			    		if(hms!=null){
		            		ckgs =(ArrayList)hms.get("partRecord");
		            	}
		            	if(ckgs.size()>0){
		            		for (int j = 0; j < ckgs.size(); j++) {
								String compnum=((ArrayList)ckgs.get(j)).get(0).toString().trim();
								if(compnum==null){
									compnum="";
								}else{
									compnum=compnum.trim();
								}
								compnum = Utils.specialChar(compnum);
								String compnam =((ArrayList)ckgs.get(j)).get(1).toString().trim();
								if(compnam==null){
									compnam="";
								}else{
									compnam=compnam.trim();
								}
								compnam = Utils.specialChar(compnam);
				  		        tmpdetail = new StringBuilder(String.valueOf(tmpdetail))
				  		             .append(Utils.specialChar(compnam)).append("{value:'")
				  		             .append(Utils.specialChar(compnum)).append("'").toString();
				  		        // Remembers the selected company so the bank drop-down can list
				  		        // that company's banks. This works only if c_compnum comes before
				  		        // c_comBank in the configured column order; otherwise excom is
				  		        // still empty and the bank list has only the empty option.
				  		        if(value.equals(compnum)){
				  		        	tmpdetail = new StringBuilder(String.valueOf(tmpdetail)).append(",selected:'selected'").toString();
				  		        	excom = value;
				  		        }
						    	tmpdetail = new StringBuilder(String.valueOf(tmpdetail)).append("}|").toString();		
		            		}
		            	}
		            	tmpdetail=tmpdetail.substring(0,tmpdetail.length()-1);
			    		strXML.append("<item laname=\""+Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam)+"\" name=\""+String.valueOf(colnum)+"\" ")
				            	   .append(tag)
				            	   .append(vType)
				            	   .append(areasid)
				            	   .append(required)
				            	   .append(editable)
				            	   .append(" value=\"").append(Utils.replaceCharForXml(tmpdetail)).append("\">").toString();
			    	}else if(colnum.equals("c_comBank")){
			    		String tmpdetail = "{value:''}|";
			    		Map<String,String> hms = null;
			    		List<Map<String,String>> ckgs = null;
			    		if(!"".equals(excom)){
				    		Map<String,String> par = new HashMap<String,String>();
				    		par.put("exportnum", excom);
				    		ckgs = getExportincbank(par);
				    		if(ckgs.size()>0){
			            		for (int j = 0; j < ckgs.size(); j++) {
			            			hms = ckgs.get(j);
			            			String banknam = hms.get("banknam");
			            			String banknum = hms.get("banknum");
			            			// Banks without a bank number are left out of the list.
			            			if(banknum!=null && !banknum.equals("")){
			            				tmpdetail = new StringBuilder(String.valueOf(tmpdetail))
		            			          .append(Utils.specialChar(banknam))
		            			          .append("{value:'")
		            			          .append(Utils.specialChar(banknum))
		            			          .append("'").toString();
		            			          if(value.equals(banknum)){
		            			        	  tmpdetail = new StringBuilder(String.valueOf(tmpdetail)).append(",selected:'selected'").toString();
		            			          }
		            			          tmpdetail = new StringBuilder(String.valueOf(tmpdetail)).append("}|").toString();
			            			}
			            		}
			            	}
			    		}
		            	tmpdetail=tmpdetail.substring(0,tmpdetail.length()-1);	
			    		strXML.append("<item laname=\""+Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam)+"\" name=\""+String.valueOf(colnum)+"\" ")
		            	   .append(tag)
		            	   .append(vType)
		            	   .append(areasid)
		            	   .append(required)
		            	   .append(editable)
		            	   .append(" value=\"").append(Utils.replaceCharForXml(tmpdetail)).append("\">").toString();
			    	}else if(colnum.equals("c_dzynum")){
			    		String tmpdetail = "{value:''}|";
			    		if(vusr_DZY!=null || vusr_DZY.size()>0){
			    			for (int j = 0; j < vusr_DZY.size(); j++) {	
				    			tmpdetail = new StringBuilder(String.valueOf(tmpdetail))
				    			          .append(Utils.specialChar(((ArrayList) vusr_DZY.get(j))
										.get(1).toString()))
								  		  .append("{value:'")
								  		  .append(Utils.specialChar(((ArrayList) vusr_DZY.get(j))
										.get(0).toString()))
								  		  .append("'").toString();
				    			if(value.equals(((ArrayList) vusr_DZY.get(j)).get(0).toString())){
				    				tmpdetail = new StringBuilder(String.valueOf(tmpdetail)).append(",selected:'selected'").toString();
				    			}
				    			tmpdetail = new StringBuilder(String.valueOf(tmpdetail)).append("}|").toString();
				    		}
			    		}
			    		tmpdetail=tmpdetail.substring(0,tmpdetail.length()-1);	
			    		strXML.append("<item laname=\""+Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam)+"\" name=\""+String.valueOf(colnum)+"\" ")
				            	   .append(tag)
				            	   .append(vType)
				            	   .append(areasid)
				            	   .append(required)
				            	   .append(editable)
				            	   .append(" value=\"").append(Utils.replaceCharForXml(tmpdetail)).append("\">").toString();
			    	}else if(colnum.equals("c_conman")){
		  		        boolean booln = true;
		  		        String tmpdetail = "{value:''}|";
				    	if(alCon.size()>0){
				    		for (int j = 0; j < alCon.size(); j++) {
					    		tmpdetail = new StringBuilder(String.valueOf(tmpdetail))
					    				  .append(Utils.specialChar(((ArrayList) alCon.get(j))
					    						  .get(0)==null ? "" : ((ArrayList) alCon.get(j)).get(0).toString().trim()))
					    					.append("{value:'")
					    				  	.append(Utils.specialChar(((ArrayList) alCon.get(j))
					    				  		.get(0)==null ? "" : ((ArrayList) alCon.get(j)).get(0).toString().trim()))
					    				  	.append("'").toString();
				    			if(value.equals(((ArrayList) alCon.get(j)).get(0)==null ? "" : ((ArrayList) alCon.get(j)).get(0).toString().trim())){
				    				booln = false;
				    				tmpdetail = new StringBuilder(String.valueOf(tmpdetail)).append(",selected:'selected'").toString();
				    			}
				    			tmpdetail = new StringBuilder(String.valueOf(tmpdetail)).append("}|").toString();
				    		}
				    	}
				    	if(booln && !"".equals(value)){
				    		tmpdetail = new StringBuilder(String.valueOf(tmpdetail))
		                      	  .append(Utils.specialChar(value))
		                      	  .append("{value:'").append(Utils.specialChar(value))
		                      	  .append("',selected:'selected'}|").toString();
				    	}
				    	tmpdetail=tmpdetail.substring(0,tmpdetail.length()-1);	
				    	strXML.append("<item laname=\""+Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam)+"\" name=\""+String.valueOf(colnum)+"\" ")
		            	   .append(tag)
		            	   .append(vType)
		            	   .append(required)
		            	   .append(areasid)
		            	   .append(editable)
		            	   .append(" value=\"").append(Utils.replaceCharForXml(tmpdetail)).append("\" tip=\"option\">").toString();
			    	}else if(colnum.equals("c_offtel") || colnum.equals("c_movtel") || colnum.equals("c_email")){
			    		// Phone, mobile and e-mail read columns 2, 4 and 6 of each contact row.
			    		// Each one emits a hidden select named with a trailing "1" (e.g.
			    		// c_offtel1) next to the visible text field.
			    		int x = 0;
			    		if(colnum.equals("c_offtel")){
			    			x = 2;
			    		}else if(colnum.equals("c_movtel")){
			    			x = 4;
			    		}else if(colnum.equals("c_email")){
			    			x = 6;
			    		}
			    		String tmpdetail = "{value:''}|";
				    	if(alCon.size()>0){
				    		for (int j = 0; j < alCon.size(); j++) {
					    		tmpdetail = new StringBuilder(String.valueOf(tmpdetail))
					    			          .append(Utils.specialChar(((ArrayList) alCon.get(j))
					    				.get(x)==null ? "" : ((ArrayList) alCon.get(j)).get(x).toString().trim()))	
					    	          .append("{value:'")
					    	          .append(Utils.specialChar(((ArrayList) alCon.get(j))
					    				.get(x)==null ? "" : ((ArrayList) alCon.get(j)).get(x).toString().trim()))
					    	          .append("'").toString();
				    			if(value.equals(((ArrayList) alCon.get(j))
				    				.get(x)==null ? "" : ((ArrayList) alCon.get(j)).get(x).toString().trim())){
				    				tmpdetail = new StringBuilder(String.valueOf(tmpdetail)).append(",selected:'selected'").toString();
				    			}
				    			tmpdetail = new StringBuilder(String.valueOf(tmpdetail)).append("}|").toString();	
				    		}
				    	}
				    	tmpdetail=tmpdetail.substring(0,tmpdetail.length()-1);	
				    	strXML.append("<item laname=\""+Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam)+"\" name=\""+String.valueOf(new StringBuilder(String.valueOf(colnum)).append("1").toString())+"\"")
			            	   .append(" editable=\"false\"")
			            	   .append(String.valueOf(" tag=\"select\" classname=\"select\""))
			            	   .append(String.valueOf(" areasid=\"H\"")).append(" value=\"").append(Utils.replaceCharForXml(tmpdetail)).append("\">").toString();
			    		strXML.append("</item>");
			    		strXML.append("<item laname=\""+Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam)+"\" name=\""+String.valueOf(colnum)+"\" ")
		            	   .append(tag)
		            	   .append(vType)
		            	   .append(required)
		            	   .append(editable)
		            	   .append(areasid)
		            	   .append(">").toString();
		    			strXML.append(Utils.specialCharForXml(value));
			    	}else{
			    		boolean sapFlag = false;
			    		// If the lookup returns N or S, the field falls back to the normal
			    		// rendering below. Any other result is used as the field's option value.
			    		if(colnum.equals("c_ex36")){//根据客户关联用户框sap编码联动带出sap编码
			    			CustomerSesAtion customera = new CustomerSesAtion(""); 
			    			HashMap ca = new HashMap();
							ca.put("cdslstid", cdslstid);
							ca.put("userId", usr_id);
							ca.put("value", value);
							String mesg = customera.implement("getSapCorrelationMsgUpd", ca);
  		            	    if(!"N".equals(mesg) && !"S".equals(mesg)){
  		            	    	sapFlag = true;
  		            	    	strXML.append("<item laname=\""+Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam)+"\" name=\""
								+String.valueOf(colnum)+"\" ")
								.append(tag)
								.append(vType)
								.append(areasid)
								.append(required)
								.append(editable)
       							.append(" value=\"").append(Utils.replaceCharForXml(mesg)).append("\">").toString();
  		            	    }
			    		}
			    		if(!sapFlag){
			    			if(inputtyp.equals("S")){
					    		Vector vecterDtl=new Vector(cdsSesEJB.cdsDtlGetLst(dbURL,cdslstid));
				    			String tmpdetail = "{value:''}|";
					    		if(vecterDtl.size()>0){
				    				for (int j = 0; j < vecterDtl.size(); j = j+4) {	
						    			tmpdetail = new StringBuilder(String.valueOf(tmpdetail))
						    			          .append(Utils.specialChar(((String) vecterDtl.get(j+1)).trim()))
						    			          .append("{value:'")
						    			          .append(Utils.specialChar(((String) vecterDtl.get(j+1)).trim()))
						    			          .append("'").toString();
						    			if(value.equals(((String) vecterDtl.get(j+1)).trim())){
						    				tmpdetail = new StringBuilder(String.valueOf(tmpdetail)).append(",selected:'selected'").toString();
						    			}
						    			tmpdetail = new StringBuilder(String.valueOf(tmpdetail)).append("}|").toString();
						    		}
					    		}
					    		tmpdetail=tmpdetail.substring(0,tmpdetail.length()-1);	
						    	strXML.append("<item laname=\""+Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam)+"\" name=\""
										+String.valueOf(colnum)+"\" ")
										.append(tag)
										.append(vType)
										.append(areasid)
										.append(required)
										.append(editable)
		       							.append(" value=\"").append(Utils.replaceCharForXml(tmpdetail)).append("\">").toString();
				  		    }else if(inputtyp.equals("D")){
						    	strXML.append("<item laname=\""+Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam)+"\" name=\""
										+String.valueOf(colnum)+"\" ")
										.append(tag)
										.append(vType)
										.append(required)
										.append(String.valueOf(" editable=\"false\""))
										.append(String.valueOf(areasid))
										.append(" tip=\"date\">").toString();
				  		    	strXML.append(Utils.specialCharForXml(value));
					    	}else{
					    		strXML.append("<item laname=\""+Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam)+"\" name=\""
										+String.valueOf(colnum)+"\" ")
										.append(tag)
										.append(vType)
										.append(required)
										.append(editable).append(String.valueOf(areasid)).append(">").toString();
					    		strXML.append(Utils.specialCharForXml(value));
					    	}
			    		}
				    	
			    	}
		  		    
				}
				strXML.append("</item>");
			}
		    if(language.equals("en-us")){
				strXML.append("<item laname=\"Sale documents\" name=\"c_filename\"  editable=\"false\" tag=\"input\" type=\"text\" classname=\"editable text\" areasid=\"H\">"+Utils.specialCharForXml(c_filename)+"</item>");//相关销售单据
				strXML.append("<item laname=\"Purchase documents\" name=\"c_purfilename\"  editable=\"false\" tag=\"input\" type=\"text\" classname=\"editable text\" areasid=\"H\">"+Utils.specialCharForXml(c_purfilename)+"</item>");//相关采购单据
			}else{
				strXML.append("<item laname=\"销售文档\" name=\"c_filename\"  editable=\"false\" tag=\"input\" type=\"text\" classname=\"editable text\" areasid=\"H\">"+Utils.specialCharForXml(c_filename)+"</item>");//相关销售单据
				strXML.append("<item laname=\"采购文档\" name=\"c_purfilename\"  editable=\"false\" tag=\"input\" type=\"text\" classname=\"editable text\" areasid=\"H\">"+Utils.specialCharForXml(c_purfilename)+"</item>");//相关采购单据
			}			
			strXML.append("<item laname=\"ismsg\" name=\"c_ismsg\"  editable=\"false\" tag=\"input\" type=\"text\" classname=\"editable text\" areasid=\"H\"></item>");
			strXML.append("<item laname=\"modremark\" name=\"c_modremark\"  editable=\"false\" tag=\"input\" type=\"text\" classname=\"editable text\" areasid=\"H\"></item>");
			strXML.append("<item laname=\"图唛原文件\" name=\"c_source\"  editable=\"false\" tag=\"input\" type=\"text\" classname=\"editable text\" areasid=\"H\">"+Utils.specialCharForXml(c_picturemark)+"</item>");
			strXML.append("<item laname=\"图唛文件路径(文件名)\" name=\"c_preview\"  editable=\"false\" tag=\"input\" type=\"text\" classname=\"editable text\" areasid=\"H\">"+Utils.specialCharForXml(c_picturemarkpath)+"</item>");//文件路径
			strXML.append("<item laname=\"侧唛原文件\" name=\"c_cImksource\"  editable=\"false\" tag=\"input\" type=\"text\" classname=\"editable text\" areasid=\"H\">"+Utils.specialCharForXml(c_picturesidemark)+"</item>");
			strXML.append("<item laname=\"侧唛文件路径(文件名)\" name=\"c_cImkpreview\"  editable=\"false\" tag=\"input\" type=\"text\" classname=\"editable text\" areasid=\"H\">"+Utils.specialCharForXml(c_picturesidemarkpath)+"</item>");//文件路径
			strXML.append("</metadata>");
			
		    // The cost record must exist; if getoneCostcalculator yields nothing, this line throws
		    // and the page fails. The rate is shown as a percentage with two decimals rounded
		    // half-down, so an agio rate of "0.1234" becomes 12.34.
		    Float refsalpri = Float.parseFloat(costcalculatorData.getAgiorate()==null?"0":costcalculatorData.getAgiorate().trim())*100;
			BigDecimal bigrefsalpri = new BigDecimal(refsalpri.floatValue());
			bigrefsalpri = bigrefsalpri.setScale(2, BigDecimal.ROUND_HALF_DOWN);
			strXML.append("<metadata category=\"form\" name=\"other-form\" >");
			// The bill date is the first 10 characters of field 70 when that is present, otherwise
			// field 4, and "1900-01-01" when both are empty.
			String billdate = (vector.get(70)!=null && !"".equals(vector.get(70)))?vector.get(70).toString().trim().substring(0,10):(
							"".equals(vector.get(4)==null?"":vector.get(4).toString().trim())?"1900-01-01":vector.get(4).toString().trim()
											);
			strXML.append("<item name=\"billdate\">").append(billdate).append("</item>");
			strXML.append("<item name=\"subadd\" >").append(Utils.specialCharForXml(vector.get(5)==null?"":vector.get(5).toString().trim())).append("</item>");
			strXML.append("<item name=\"mark\" >").append(Utils.specialCharForXml(vector.get(14)==null?"":vector.get(14).toString().trim())).append("</item>");//唛头
			strXML.append("<item name=\"remark\" >").append(Utils.specialCharForXml(vector.get(26)==null?"":vector.get(26).toString().trim())).append("</item>");//备注
			strXML.append("<item name=\"sidemark\" >").append(Utils.specialCharForXml(vector.get(49)==null?"":vector.get(49).toString().trim())).append("</item>");//侧唛
			strXML.append("<item name=\"ex1\" >").append(Utils.specialCharForXml(vector.get(27)==null?"":vector.get(27).toString().trim())).append("</item>");
			strXML.append("</metadata>");
			strXML.append("<metadata category=\"form\" name=\"article-form\" >");
			strXML.append("<item name=\"qualityterms\" >").append(Utils.specialCharForXml(vector.get(54)==null?"":vector.get(54).toString().trim())).append("</item>");
			strXML.append("<item name=\"checkterms\" >").append(Utils.specialCharForXml(vector.get(19)==null?"":vector.get(19).toString().trim())).append("</item>");
			strXML.append("<item name=\"packterms\" >").append(Utils.specialCharForXml(vector.get(18)==null?"":vector.get(18).toString().trim())).append("</item>");
			strXML.append("<item name=\"consiterms\" >").append(Utils.specialCharForXml(vector.get(55)==null?"":vector.get(55).toString().trim())).append("</item>");
			strXML.append("<item name=\"inseterms\" >").append(Utils.specialCharForXml(vector.get(20)==null?"":vector.get(20).toString().trim())).append("</item>");
			strXML.append("<item name=\"tranterms\" >").append(Utils.specialCharForXml(vector.get(21)==null?"":vector.get(21).toString().trim())).append("</item>");
			strXML.append("<item name=\"payterms\" >").append(Utils.specialCharForXml(vector.get(22)==null?"":vector.get(22).toString().trim())).append("</item>");
			strXML.append("<item name=\"claimterms\" >").append(Utils.specialCharForXml(vector.get(23)==null?"":vector.get(23).toString().trim())).append("</item>");
			strXML.append("<item name=\"exprterms\" >").append(Utils.specialCharForXml(vector.get(56)==null?"":vector.get(56).toString().trim())).append("</item>");
			strXML.append("<item name=\"customterms1\" >").append(Utils.specialCharForXml(vector.get(57)==null?"":vector.get(57).toString().trim())).append("</item>");
			strXML.append("<item name=\"customterms2\" >").append(Utils.specialCharForXml(vector.get(58)==null?"":vector.get(58).toString().trim())).append("</item>");
			strXML.append("<item name=\"customterms3\" >").append(Utils.specialCharForXml(vector.get(59)==null?"":vector.get(59).toString().trim())).append("</item>");
			strXML.append("<item name=\"customterms4\" >").append(Utils.specialCharForXml(vector.get(60)==null?"":vector.get(60).toString().trim())).append("</item>");
			strXML.append("<item name=\"customterms5\" >").append(Utils.specialCharForXml(vector.get(61)==null?"":vector.get(61).toString().trim())).append("</item>");
			strXML.append("</metadata>");			

			strXML.append("<metadata category=\"form\" name=\"cost-form\" >");
			
			// Tax, gain, bank, insurance and commission rates are stored as fractions and sent
			// multiplied by 100. A stored 0.13 is shown as about 13.0, subject to float precision.
			strXML.append("<item name=\"bc_vataxrate\" >").append(Utils.specialCharForXml(costcalculatorData.getVataxrate()==null?"":Float.toString(Float.parseFloat(costcalculatorData.getVataxrate().trim())*100))).append("</item>");
			strXML.append("<item name=\"bc_vataxamt\" >").append(Utils.specialCharForXml(costcalculatorData.getVataxamt()==null?"":costcalculatorData.getVataxamt().trim())).append("</item>");
			strXML.append("<item name=\"bc_untreadtaxrate\" >").append(Utils.specialCharForXml(costcalculatorData.getUntreadtaxrate()==null?"":Float.toString(Float.parseFloat(costcalculatorData.getUntreadtaxrate().trim())*100))).append("</item>");
			strXML.append("<item name=\"bc_untreadtaxamt\" >").append(Utils.specialCharForXml(costcalculatorData.getUntreadtaxamt()==null?"":costcalculatorData.getUntreadtaxamt().trim())).append("</item>");
			strXML.append("<item name=\"bc_fee1rate\" >").append(Utils.specialCharForXml(costcalculatorData.getFee1rate()==null?"":costcalculatorData.getFee1rate().trim())).append("</item>");
			strXML.append("<item name=\"bc_fee1amt\" >").append(Utils.specialCharForXml(costcalculatorData.getFee1amt()==null?"":costcalculatorData.getFee1amt().trim())).append("</item>");
			strXML.append("<item name=\"bc_fee2rate\" >").append(Utils.specialCharForXml(costcalculatorData.getFee2rate()==null?"":costcalculatorData.getFee2rate().trim())).append("</item>");
			strXML.append("<item name=\"bc_fee2amt\" >").append(Utils.specialCharForXml(costcalculatorData.getFee2amt()==null?"":costcalculatorData.getFee2amt().trim())).append("</item>");
			strXML.append("<item name=\"bc_fee3rat\" >").append(Utils.specialCharForXml(costcalculatorData.getFee3rate()==null?"":costcalculatorData.getFee3rate().trim())).append("</item>");
			strXML.append("<item name=\"bc_fee3amt\" >").append(Utils.specialCharForXml(costcalculatorData.getFee3amt()==null?"":costcalculatorData.getFee3amt().trim())).append("</item>");
			strXML.append("<item name=\"bc_fee4rate\" >").append(Utils.specialCharForXml(costcalculatorData.getFee4rate()==null?"":costcalculatorData.getFee4rate().trim())).append("</item>");
			strXML.append("<item name=\"bc_fee4amt\" >").append(Utils.specialCharForXml(costcalculatorData.getFee4amt()==null?"":costcalculatorData.getFee4amt().trim())).append("</item>");
			strXML.append("<item name=\"bc_otherfeeFrate\" >").append(Utils.specialCharForXml(costcalculatorData.getOtherfeeFrate()==null?"":costcalculatorData.getOtherfeeFrate().trim())).append("</item>");
			strXML.append("<item name=\"bc_otherfeeFamt\" >").append(Utils.specialCharForXml(costcalculatorData.getOtherfeeFamt()==null?"":costcalculatorData.getOtherfeeFamt().trim())).append("</item>");
			// Total fee rates and amounts are left blank when they are null, empty or zero, so a
			// zero total never appears as 0.
			strXML.append("<item name=\"bc_allfeeFrate\" >").append(Utils.specialCharForXml(costcalculatorData.getAllfeeFrate()!=null && !costcalculatorData.getAllfeeFrate().equals("") && Float.parseFloat(costcalculatorData.getAllfeeFrate())!=0?Float.toString(Float.parseFloat(costcalculatorData.getAllfeeFrate().trim())*100):"")).append("</item>");
			strXML.append("<item name=\"bc_allfeeFamt\" >").append(Utils.specialCharForXml(costcalculatorData.getAllfeeFamt()!=null && !costcalculatorData.getAllfeeFamt().equals("") && Double.parseDouble(costcalculatorData.getAllfeeFamt())!=0?costcalculatorData.getAllfeeFamt().trim():"")).append("</item>");
			strXML.append("<item name=\"remarkF\" >").append(Utils.specialCharForXml(costcalculatorData.getRemarkF()==null?"":costcalculatorData.getRemarkF().trim())).append("</item>");
			strXML.append("<item name=\"bc_allcostamt\" >").append(Utils.specialCharForXml(costcalculatorData.getAllcostamt()==null?"":costcalculatorData.getAllcostamt().trim())).append("</item>");
			strXML.append("<item name=\"bc_allsellamt\" >").append(Utils.specialCharForXml(costcalculatorData.getAllsellamt()==null?"":costcalculatorData.getAllsellamt().trim())).append("</item>");
			strXML.append("<item name=\"bc_gainrate\" >").append(Utils.specialCharForXml(costcalculatorData.getGainrate()==null?"":Float.toString(Float.parseFloat(costcalculatorData.getGainrate().trim())*100))).append("</item>");
			strXML.append("<item name=\"bc_gainUSDamt\" >").append(Utils.specialCharForXml(costcalculatorData.getGainUSDamt()==null?"":costcalculatorData.getGainUSDamt().trim())).append("</item>");
			strXML.append("<item name=\"bc_gainRMBamt\" >").append(Utils.specialCharForXml(costcalculatorData.getGainRMBamt()==null?"":costcalculatorData.getGainRMBamt().trim())).append("</item>");
			strXML.append("<item name=\"bc_shipfeerate\" >").append(Utils.specialCharForXml(costcalculatorData.getShipfeerate()==null?"":costcalculatorData.getShipfeerate().trim())).append("</item>");
			strXML.append("<item name=\"bc_shipfeeamt\" >").append(Utils.specialCharForXml(costcalculatorData.getShipfeeamt()==null?"":costcalculatorData.getShipfeeamt().trim())).append("</item>");
			strXML.append("<item name=\"bc_bankfeerate\" >").append(Utils.specialCharForXml(costcalculatorData.getBankfeerate()==null?"":Float.toString(Float.parseFloat(costcalculatorData.getBankfeerate().trim())*100))).append("</item>");
			strXML.append("<item name=\"bc_bankfeeamt\" >").append(Utils.specialCharForXml(costcalculatorData.getBankfeeamt()==null?"":costcalculatorData.getBankfeeamt().trim())).append("</item>");
			strXML.append("<item name=\"bc_insurefeerate\" >").append(Utils.specialCharForXml(costcalculatorData.getInsurefeerate()==null?"":Float.toString(Float.parseFloat(costcalculatorData.getInsurefeerate().trim())*100))).append("</item>");
			strXML.append("<item name=\"bc_insurefeeamt\" >").append(Utils.specialCharForXml(costcalculatorData.getInsurefeeamt()==null?"":costcalculatorData.getInsurefeeamt().trim())).append("</item>");
			strXML.append("<item name=\"bc_commisionrate\" >").append(Utils.specialCharForXml(costcalculatorData.getCommisionrate()==null?"":Float.toString(Float.parseFloat(costcalculatorData.getCommisionrate().trim())*100))).append("</item>");
			strXML.append("<item name=\"bc_commisionamt\" >").append(Utils.specialCharForXml(costcalculatorData.getCommisionamt()==null?"":costcalculatorData.getCommisionamt().trim())).append("</item>");
			strXML.append("<item name=\"bc_agiorate\" >").append(Utils.specialCharForXml(costcalculatorData.getAgiorate()==null?"":bigrefsalpri.toString())).append("</item>");
			strXML.append("<item name=\"bc_agioamt\" >").append(Utils.specialCharForXml(costcalculatorData.getAgioamt()==null?"":costcalculatorData.getAgioamt().trim())).append("</item>");
			strXML.append("<item name=\"bc_otherfeeSrate\" >").append(Utils.specialCharForXml(costcalculatorData.getOtherfeeSrate()==null?"":costcalculatorData.getOtherfeeSrate().trim())).append("</item>");
			strXML.append("<item name=\"bc_otherfeeSamt\" >").append(Utils.specialCharForXml(costcalculatorData.getOtherfeeSamt()==null?"":costcalculatorData.getOtherfeeSamt().trim())).append("</item>");
			strXML.append("<item name=\"bc_allfeeSrate\" >").append(Utils.specialCharForXml(costcalculatorData.getAllfeeSrate()!=null && !costcalculatorData.getAllfeeSrate().equals("") && Float.parseFloat(costcalculatorData.getAllfeeSrate())!=0?Float.toString(Float.parseFloat(costcalculatorData.getAllfeeSrate().trim())*100):"")).append("</item>");
			strXML.append("<item name=\"bc_allfeeSamt\" >").append(Utils.specialCharForXml(costcalculatorData.getAllfeeSamt()!=null && !costcalculatorData.getAllfeeSamt().equals("") && Float.parseFloat(costcalculatorData.getAllfeeSamt())!=0?costcalculatorData.getAllfeeSamt().trim():"")).append("</item>");
			strXML.append("<item name=\"remarkS\" >").append(Utils.specialCharForXml(costcalculatorData.getRemarkS()==null?"":costcalculatorData.getRemarkS().trim())).append("</item>");
			strXML.append("<item name=\"bc_exchangerate\" >").append(Utils.specialCharForXml(costcalculatorData.getExchangerate()==null?"":costcalculatorData.getExchangerate().trim())).append("</item>");//汇率
			strXML.append("<item name=\"bc_managefeeSamt\" >").append(Utils.specialCharForXml(costcalculatorData.getManagefeeamt()==null?"":costcalculatorData.getManagefeeamt().trim())).append("</item>");
			strXML.append("<item name=\"bc_sinosurefeeSamt\" >").append(Utils.specialCharForXml(costcalculatorData.getSinosurefeeamt()==null?"":costcalculatorData.getSinosurefeeamt().trim())).append("</item>");
			strXML.append("</metadata>");
	// Second pass over the same mandatory-field list, now that the base, other, article and cost
	// forms exist in the buffer. For each configured code it inserts required = "true" in front of
	// the first name="..." attribute it finds, so only the first element with that name gets the
	// marker.
	for(int uI=0; uI<aUpdlist.size(); uI++){
		String c_colnum = "";
		if(((ArrayList)aUpdlist.get(uI)).get(0)==null){
			c_colnum="";
		}else{
			c_colnum =((String)((ArrayList)(aUpdlist.get(uI))).get(0)).trim();
		}
		if("plan_gather".equals(c_colnum)){
			isGatherPlan = "Y";
		}else{
			// The configured code carries two leading characters that the form names do not have,
			// and those two are dropped before the lookup. A code of fewer than two characters
			// throws here and aborts the whole page through the catch block.
			c_colnum = c_colnum.substring(2);
			int ni = strXML.indexOf("name=\""+c_colnum+"\"");
			if(ni != -1){	
				strXML.insert(ni,"required = \"true\" ");
			}
		}
	}	        
			Hscod hscod=new Hscod();
			HashMap hm1=new HashMap();
			// Customs codes offered in c_ciqgoonum: the first 1000 entries flagged for stock.
			hm1=hscod.getHscodList(1000,1," 1=1 and isnull(c_stockflg,'') = 'Y'");
			ArrayList al3=null;
			if(hm1!=null){
	    		al3=(ArrayList)hm1.get("partRecord");
	    	}
			
			arraylist = modSes.getColPrpViaModNum(dbURL,modNum,"c_qryord","",
					" and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ",root);
		    
	    	String c_colnum = "";
	    	String c_coldftnam = "";
	  		String c_colcurnam = "";
	  		c_colenam = "";
	  		String c_dsplbl = "";
	  		String c_inputtyp = "";
	  		String c_datatyp = "";
	  		String c_editflg = "";
	  		String c_length = "";
	  		cdslstid = "";
	  		
	  		int pic_num = 0;
	  		int picmark_num = 0;
	  		int picmarkc_num = 0;
	  		int goonum_num = 0;
	  		
	  		String total_column = "";
	  			
			// The goods detail grid is built by getGrid1ForConXML, using the page size chosen by
			// the split-page setting.
			strXML.append(getGrid1ForConXML(dbURL, usr_id, contractnum, pageCount, pageIndex,modNum,isgoonum));
			
			hm=getPlanGatherBeans(dbURL,contractnum);
			ArrayList al = new ArrayList();
			PlanGatherBean planGatherBean=new PlanGatherBean();
			if(hm!=null){
				al=(ArrayList)hm.get("record");
			}
			strXML.append("<metadata category=\"grid\">");
		

			strXML.append("<rows name=\""+"grid2"+"\">");
			strXML.append("<head>");
			if(language.equals("en-us")){
				strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">No.</column>");
	        	strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
				
				strXML.append("<column id=\"c_gathertype\" type=\"co\" sort=\"str\" width=\"120\">Collection type");
				strXML.append("<option value=\"0\">Pre-payment</option>");
				strXML.append("<option value=\"1\">Back to article</option>");
				strXML.append("<option value=\"2\">Balance due</option>");
				strXML.append("<option value=\"3\">One-time payment will</option>");
				strXML.append("</column>");
				strXML.append("<column id=\"c_plandate\" type=\"calendar\" align=\"center\" sort=\"str\" width=\"120\">Advances received date</column>");
				strXML.append("<column id=\"c_planamt\" type=\"txt\" sort=\"int\" width=\"120\">Advances received amount</column>");
				strXML.append("<column id=\"c_remark\" type=\"txt\" sort=\"str\" width = \"*\">Remark</column>");
			}else{
				strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
	        	strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
				
				strXML.append("<column id=\"c_gathertype\" type=\"co\" sort=\"str\" width=\"120\">收款类型");
				strXML.append("<option value=\"0\">预收款</option>");
				strXML.append("<option value=\"1\">回款</option>");
				strXML.append("<option value=\"2\">尾款</option>");
				strXML.append("<option value=\"3\">一次性回款</option>");
				strXML.append("</column>");
				strXML.append("<column id=\"c_plandate\" type=\"calendar\" align=\"center\" sort=\"str\" width=\"120\">预计收款日期</column>");
				strXML.append("<column id=\"c_planamt\" type=\"txt\" sort=\"int\" width=\"120\">预计收款金额</column>");
				strXML.append("<column id=\"c_remark\" type=\"txt\" sort=\"str\" width = \"*\">备注</column>");
			}
	
			strXML.append("<beforeInit>");
			strXML.append("<call command=\"attachFooter\">");
			strXML.append("<param>").append(Utils.specialCharForXml("&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;")).append("</param>");
			strXML.append("</call>");
			strXML.append("</beforeInit>");
			strXML.append("<settings><colwidth>px</colwidth></settings>");
			strXML.append("</head>");
			  // Collection-plan rows use the plan sequence number as the row id. The first two
			  // cells feed the counter and an unchecked checkbox.
			  if(al.size()>0){
	                   for(int i=0;i<al.size();i++)
	                   {   					
	                        planGatherBean=(PlanGatherBean)al.get(i); 
	                        if (planGatherBean != null)
	                        { 
	                           strXML.append("<row id=\"").append(planGatherBean.getSeqno().trim()).append("\">");
	                 	   	   strXML.append("<cell></cell>");
	                 	   	   strXML.append("<cell>0</cell>");
	                           strXML.append("<cell>").append(Utils.specialCharForXml(planGatherBean.getGathertype())).append("</cell>");
	                           strXML.append("<cell>").append(Utils.specialCharForXml(planGatherBean.getPlandate())).append("</cell>");
	                           strXML.append("<cell>").append(Utils.specialCharForXml(planGatherBean.getPlanamt())).append("</cell>");
	                           strXML.append("<cell>").append(Utils.specialCharForXml(planGatherBean.getRemark())).append("</cell>");
	                           strXML.append("</row>");
	                        }
	                    } 
	           }			
			strXML.append("</rows>");						  		
			strXML.append("</metadata>");
			 
			arraylist=modSes.getColPrpViaModNum(dbURL,"T0105_edit_songoo", "c_qryord","",
					" and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ","");
			colnum_sql = new String[arraylist.size()];
			int picflag = 0;
			int goonumflag = 0;
			int filename_num = 0;
			
			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\""+"grid3"+"\">");
			
			strXML.append("<head>");
			if(language.equals("en-us")){			
				strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">Serial number</column>");
			}else{			
				strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
			}
		
	        strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
	        strXML.append("<column type=\"ro\" id=\"c_oriseqno\" align=\"center\" sort=\"na\" hideFlag=\"true\" width=\"25\">成品序号</column>");

			for(int i = 0; i <arraylist.size();i++){	
	    		c_colnum = ((ArrayList)arraylist.get(i)).get(12)==null?""	: ((ArrayList)arraylist.get(i)).get(12).toString().trim();
				c_coldftnam = ((ArrayList)arraylist.get(i)).get(1)==null?""	: ((ArrayList)arraylist.get(i)).get(1).toString().trim();
				c_colcurnam = ((ArrayList)arraylist.get(i)).get(2)==null?""	: ((ArrayList)arraylist.get(i)).get(2).toString().trim();
				c_colenam = ((ArrayList)arraylist.get(i)).get(21)==null?""	: ((ArrayList)arraylist.get(i)).get(21).toString().trim();
	    		c_dsplbl = ((ArrayList)arraylist.get(i)).get(3)==null?""	: ((ArrayList)arraylist.get(i)).get(3).toString().trim();
				c_inputtyp = ((ArrayList)arraylist.get(i)).get(15)==null?""	: ((ArrayList)arraylist.get(i)).get(15).toString().trim();
				c_datatyp =  ((ArrayList)arraylist.get(i)).get(16)==null?""	: ((ArrayList)arraylist.get(i)).get(16).toString().trim();
	  			c_editflg =  ((ArrayList)arraylist.get(i)).get(17)==null?""	: ((ArrayList)arraylist.get(i)).get(17).toString().trim();
				// Column width defaults to 120 when it is not configured or empty.
				c_length =  ((ArrayList)arraylist.get(i)).get(18)==null?"120"	: ((ArrayList)arraylist.get(i)).get(18).toString().trim();
				if(c_length.equals("")){
					c_length = "120";
				}
				colnum_sql[i] = c_colnum;
				// The grid takes a hide flag, so the display flag is inverted: Y becomes hideFlag
				// false.
				if(c_dsplbl.equals("Y")){
					c_dsplbl = "false";
				}else{
					c_dsplbl = "true";
				}
				
				// Price, amount, cost and tax-refund columns are hidden unless the user's amount
				// permission is T.
				if(!amtflag.equals("T") && (c_colnum.equals("c_otherprice") || c_colnum.equals("c_amt") 
						|| c_colnum.equals("c_costprice") || c_colnum.equals("c_costamt") 
								|| c_colnum.equals("c_untreadtaxrate") || c_colnum.equals("c_untreadtaxamt"))){
					c_dsplbl = "true";
				}
				
				if(language.equals("en-us") && c_colenam!=""){
					c_colcurnam = c_colenam;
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
	  		    if(c_datatyp.equals("C")){
	  		    	c_datatyp = "str";
	  		    }else if(c_datatyp.equals("N")){
	  		    	c_datatyp = "int";
	  		    }else{
	  		    	c_datatyp = "str";
	  		    }
	  		    if(c_colnum.equals("c_otherunit")){
	  		    	strXML.append("<column id=\""+c_colnum+"\" hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\"na\" width=\""+c_length+"\">").append(Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam)).toString();
	  		    	if(jbdw.size()>0){
	  		    		for(int j=0;j<jbdw.size();j=j+4){	
	  		    			strXML.append("<option value=\"").append(Utils.replaceCharForXml(((String)jbdw.get(j+1)).trim())).append("\">").append(Utils.specialCharForXml(((String)jbdw.get(j+1)).trim())).append("</option>");
	               		   }
	               	   }
	  		    	strXML.append("</column>");
	  		    }else if(c_colnum.equals("c_jlunit")){
	  		    	strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\"na\" width=\""+c_length+"\">").append(Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam)).toString();
	  		    	if(jbdw.size()>0){
	  		    		for(int k=0;k<jbdw.size();k=k+4){
	  		    			strXML.append("<option value=\"").append(Utils.replaceCharForXml(((String)jbdw.get(k+1)).trim())).append("\">").append(Utils.specialCharForXml(((String)jbdw.get(k+1)).trim())).append("</option>");
		                   }
	                    }
	  		    	strXML.append("</column>");
	  		    }else if (c_colnum.equals("c_packunit")){
	  		    	strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\"na\" width=\""+c_length+"\">").append(Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam)).toString();
	  		    	if(bzdw.size()>0){
	  		    		for(int k=0;k<bzdw.size();k=k+4){
	  		    			strXML.append("<option value=\"").append(Utils.replaceCharForXml(((String)bzdw.get(k+1)).trim())).append("\">").append(Utils.specialCharForXml(((String)bzdw.get(k+1)).trim())).append("</option>");
		                   }
	                    }
	  		    	strXML.append("</column>");
	  		    }else if(c_colnum.equals("c_pic")){
	  		    	picflag = i;
	  		    	strXML.append("<column id=\"").append(c_colnum).append("\"  hideFlag=\"").append(c_dsplbl).append("\" type=\"").append("img").append("\" sort=\"na\" width=\"").append(c_length).append("\">").append(String.valueOf(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam)).append("</column>");
	  		    }else if(c_colnum.equals("c_pcs")){
	  		    	strXML.append("<column id=\"").append(c_colnum).append("\"  hideFlag=\"").append(c_dsplbl).append("\" type=\"uint\" sort=\"").append(c_datatyp).append("\" width=\"").append(c_length).append("\">").append(Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam)).append("</column>");
	  		    }else if(c_colnum.equals("c_remark")){
	  		    	strXML.append("<column id=\"").append(c_colnum).append("\"  hideFlag=\"").append(c_dsplbl).append("\" type=\"txt\" sort=\"").append(c_datatyp).append("\" width=\"").append(c_length).append("\">").append(Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam)).append("</column>");
	  		    }else if(c_colnum.equals("c_songooflg")){
	  		    	strXML.append("<column id=\"").append(c_colnum).append("\"  hideFlag=\"").append("true").append("\" type=\"uint\" sort=\"").append(c_datatyp).append("\" width=\"").append(c_length).append("\">").append(Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam)).append("</column>");
	  		    }else if(c_colnum.equals("c_songoonum")){
	  		    	goonumflag = i;
	  		    	strXML.append("<column id=\"").append(c_colnum).append("\"  hideFlag=\"").append(c_dsplbl).append("\" type=\"").append(c_inputtyp).append("\" sort=\"").append(c_datatyp).append("\" width=\"").append(c_length).append("\">").append(Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam)).append("</column>");
	  		    }else if(c_colnum.equals("c_splnam")){
	  		    	strXML.append("<column id=\"").append(c_colnum).append("\"  hideFlag=\"").append(c_dsplbl).append("\" type=\"ro\" sort=\"").append(c_datatyp).append("\" width=\"").append(c_length).append("\">").append(Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam)).append("</column>");
	  		    }else if(c_colnum.equals("c_clsnum")){
	  		    	strXML.append("<column id=\"").append(c_colnum).append("\"  hideFlag=\"").append(c_dsplbl).append("\" type=\"ro\" sort=\"").append(c_datatyp).append("\" width=\"").append(c_length).append("\">").append(Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam)).append("</column>");
	  		    }else if(c_colnum.equals("c_clsnam")){
	  		    	strXML.append("<column id=\"").append(c_colnum).append("\"  hideFlag=\"").append(c_dsplbl).append("\" type=\"ro\" sort=\"").append(c_datatyp).append("\" width=\"").append(c_length).append("\">").append(Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam)).append("</column>");
	  		    }else if(c_colnum.equals("c_ciqgoonum")){
	  		    	strXML.append("<column id=\"").append(c_colnum).append("\"  hideFlag=\"").append(c_dsplbl).append("\" type=\"").append(c_inputtyp).append("\" sort=\"na\" width=\"").append(c_length).append("\">").append(Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam)).toString();
	  		    	if(al3!=null){
	  		    		for(int k=0;k<al3.size();k++){
	  		    			strXML.append("<option value=\"").append(Utils.replaceCharForXml(((ArrayList)al3.get(k)).get(0).toString().trim())).append("\">").append(((ArrayList)al3.get(k)).get(0).toString().trim()).append("</option>");
		                   }
	                    }
	  		    	strXML.append("</column>");
	  		    }else if(c_colnum.equals("c_filename")){
	  		    	filename_num = i;
	  		    	strXML.append("<column id=\"").append(c_colnum).append("\" hideFlag=\"true\" type=\"imgbtn\" width=\"").append(c_length).append("\" sort=\"na\">").append(Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam)).append("</column>");	  		    	
	  		    }else{
	  		    	strXML.append("<column id=\"").append(c_colnum).append("\"  hideFlag=\"").append(c_dsplbl).append("\" type=\"").append(c_inputtyp).append("\" sort=\"").append(c_datatyp).append("\" width=\"").append(c_length).append("\">").append(Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam)).append("</column>");
	  		    }
	    	}
			// Footer entries give a column total for quantity, amount, volume, weights, tax refund
			// and other quantity, and a blank for every other column.
			total_column = "";
			if(language.equals("en-us")){
				total_column = "total,&nbsp;,";
			}else{
				total_column = "合计,&nbsp;,";
			}
			for(int i=0;i<arraylist.size();i++){
				c_colnum = ((ArrayList)arraylist.get(i)).get(12)==null?""	: ((ArrayList)arraylist.get(i)).get(12).toString().trim();
				if(c_colnum.equals("c_pcs") || c_colnum.equals("c_amt") || c_colnum.equals("c_cubage") 
						|| c_colnum.equals("c_netweight") || c_colnum.equals("c_grossweight")	
						|| c_colnum.equals("c_untreadtaxamt")  ){
					total_column = total_column+"#stat_total"+",";
				}else{
					if(c_colnum.equals("c_otherqty")){
						total_column = total_column+"#stat_total"+",";	
					}else{
						total_column = total_column+"&nbsp;"+",";	
                    }
				}
			}
			total_column = total_column.substring(0,total_column.length()-1);
			strXML.append("<beforeInit>");
			strXML.append("<call command=\"attachFooter\">");
			strXML.append("<param>").append(Utils.specialCharForXml(total_column)).append("</param>");
			strXML.append("</call>");
			strXML.append("</beforeInit>");
			strXML.append("<settings><colwidth>px</colwidth></settings>");
			strXML.append("</head>");
			// Per-column decimal places are keyed "p" plus the column name, for example pc_amt.
			HashMap hmm=new HashMap();
			hmm=modSes.getCustomFormulasByModnum(tenantID,modNum);
			if(colnum_sql!=null){
				hm = getBycontractBom(contractnum,dbURL);
				Vector vcd=null;
				if(hm!=null){
					vcd=(Vector)hm.get("vct");
				}
				// getBycontractBom must return a map holding allCount; with a null map this line
				// throws.
				int cnt = Integer.parseInt((String)hm.get("allCount"));
				if(cnt>0){
					for(int i=0;i<cnt;i++){
						Date dates = new Date();
						
						ArrayList al2 = (ArrayList)vcd.get(i);
						if(al2!=null){
							// Row values are offset by one because entry 0 is the original
							// sequence number. Column i of the configuration is therefore read at
							// i+1. An empty picture or file name becomes "1".
							String pic = al2.get(picflag+1)==null?"":al2.get(picflag+1).toString().trim();
							if(pic.equals("")){
								pic = "1";
							}
							String filename = al2.get(filename_num+1)==null?"":al2.get(filename_num+1).toString().trim();
							if(filename.equals("")){
								filename = "1";
							}
							String goonum = al2.get(goonumflag+1)==null?"":al2.get(goonumflag+1).toString().trim();
							String oriseqno = al2.get(0)==null?"":al2.get(0).toString().trim();
							String strImg = codSetSesF.getOneGooImg(goonum);
							if(strImg==null){
								strImg = "";
							}
							// The row id joins the current time in milliseconds with the row
							// index. For example, time 1234 and row 5 give "12345". The same id is
							// passed to imgedit2 and openFilenameUpd so they can find their row.
							strXML.append("<row id=\"").append(dates.getTime()).append(i).append("\">");
							strXML.append("<userdata name=\"pic\">").append(Utils.specialCharForXml(pic)).append("</userdata>");
							strXML.append("<userdata name=\"pic_path\">").append("G").append("</userdata>");
							strXML.append("<userdata name=\"filename\">").append(Utils.specialCharForXml(filename)).append("</userdata>");
							strXML.append("<userdata name=\"filename_path\">").append("S").append("</userdata>");
							strXML.append("<cell></cell>");
						    strXML.append("<cell>0</cell>");  	
						    strXML.append("<cell>").append(oriseqno).append("</cell>");	
						    for(int j=1;j<(colnum_sql.length+1);j++){			
								String decimalplaces=(String)hmm.get("p"+colnum_sql[j-1]);
								
								if(colnum_sql[j-1].equals("c_pic")){
									String img = "../images/none_image.gif";
									// The placeholder image is kept when the goods item has no
									// picture record.
									if(pic.trim().equals("") || pic.equals("") || strImg.equals("")){
									}else{																								
										String imgpathsign = codSetSesF.getGooimgPathSign(goonum);
										if(imgpathsign == null){
											imgpathsign = "";
										}else{
											imgpathsign = imgpathsign.trim();
										}
										String path = "";
										String ext = "";
										// Only the first of several ";"-separated image names is
										// used to pick the extension. Anything other than jpg,
										// gif, png or bmp is shown as a generic file icon.
										String[] strA = strImg.split(";");
										ext = strA[0].substring(strA[0].lastIndexOf(".")+1,strA[0].length());
										if(ext == null){
											ext = "";
										}else{
											ext = ext.trim();
										}
										ext = ext.toLowerCase();
										if(!(ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif") 
												|| ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("bmp"))){
											img = "../image/other.gif";
										}else{
											// A thumbnail named name_ext.jpg is created at 94x94
											// only when it does not already exist and the source
											// file is present. If the source is missing, the
											// placeholder image stays.
											if(imgpathsign.equals("D")){
												String destFilename = new StringBuilder(String.valueOf(strA[0].substring(0, strA[0].lastIndexOf(".")))).append("_").append(ext).append(".jpg").toString();
												path = new StringBuilder(String.valueOf(syspath)).append("/goocodimg/").append(goonum).append("/").toString();
												File srcFile = new File(new StringBuilder(String.valueOf(path)).append(strA[0]).toString());
												if(srcFile.exists()){
													File destFile = new File(new StringBuilder(String.valueOf(path)).append(destFilename).toString());
												    if(!destFile.exists()){
												    	Thumbnail thum = new Thumbnail(path,strA[0]);
												    	destFilename = thum.resizeFix(94, 94);
												    }
													img = new StringBuilder("/enterdoc/goocodimg/").append(goonum).append("/").append(destFilename).toString();
												}
											}else{
												String destFilename = new StringBuilder(String.valueOf(strImg.substring(0, strImg.lastIndexOf(".")))).append("_").append(ext).append(".jpg").toString();
												path = new StringBuilder(String.valueOf(EntSys.getJbossPath())).append("EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/").toString();
												File srcFile = new File(new StringBuilder(String.valueOf(path)).append(strImg).toString());
												if(srcFile.exists()){
													File destFile = new File(new StringBuilder(String.valueOf(path)).append(destFilename).toString());
												    if(!destFile.exists()){
												    	Thumbnail thum = new Thumbnail(path,strImg);
												    	destFilename = thum.resizeFix(94, 94);
												    }
													img = new StringBuilder("../image/goocodimg/").append(destFilename).toString();
												}
											}
										}									
									}
									if(language.equals("en-us")){
										strXML.append("<cell>").append(Utils.specialCharForXml(new StringBuilder(String.valueOf(img)).append("^view/Modify picture^^^imgedit2(\"").append(dates.getTime()).append(i).append("\")").toString())).append("</cell>");
									}else{
										strXML.append("<cell>").append(Utils.specialCharForXml(new StringBuilder(String.valueOf(img)).append("^查看/修改图片^^^imgedit2(\"").append(dates.getTime()).append(i).append("\")").toString())).append("</cell>");
									}
								}else if(colnum_sql[j-1].equals("c_splnam")){
									strXML.append("<cell>").append(Utils.specialCharForXml(al2.get(j)==null?"":al2.get(j).toString().trim())).append("</cell>");
								}else if(colnum_sql[j-1].equals("c_filename")){
									strXML.append("<cell>").append(Utils.specialCharForXml(new StringBuilder("../image/edit.gif^相关文档^^^openFilenameUpd(\"").append(dates.getTime()).append(i).append("\")").toString())).append("</cell>");									
								}else if(decimalplaces != null){
									// Numeric text is rounded half-down to the configured number
									// of places, and an empty value is treated as zero. With 3
									// places, "2.3456" becomes "2.346" and "" becomes "0.000".
									// Text that is not numeric is passed through unchanged.
									int precision1=Integer.parseInt(decimalplaces);  
									 String val =al2.get(j)==null?"":al2.get(j).toString().trim();
									 if(val==null || "".equals(val)){
										 val = "0.00";
									 }
									 val = Utils.specialChar(val);
									 String regex = "(\\-|\\+)?[0-9]+\\.?[0-9]*((E|e)(\\-|\\+)[0-9]+)?"; 
									 Pattern a = Pattern.compile(regex);
									 Matcher b = a.matcher(val);
									 if(b.matches()){
										 BigDecimal bigcost = new BigDecimal(val);
										 bigcost = bigcost.setScale(precision1, BigDecimal.ROUND_HALF_DOWN);
										 //值为0时会显示成0E-n，改为按精度补0显示
										 String temp = ".";
										 // Zero with a large scale prints in exponent form, e.g.
										 // "0E-8", so it is rebuilt by hand. With 8 places this
										 // gives "0.00000000".
										 if(bigcost.toString().indexOf("0E")!=-1){
											 for(int k = 0; k < precision1;k++){
												 temp = new StringBuilder(String.valueOf(temp)).append("0").toString();
					  		  			     }
											 val= new StringBuilder("0").append(temp).toString();
					  		  			    strXML.append("<cell>").append(Utils.specialCharForXml(new StringBuilder(String.valueOf(val)).toString())).append("</cell>");
										 }else{
											 strXML.append("<cell>").append(Utils.specialCharForXml(new StringBuilder().append(bigcost).toString())).append("</cell>");
										 }
									 }else{
										 strXML.append("<cell>").append(Utils.specialCharForXml(al2.get(j)==null?"":al2.get(j).toString().trim())).append("</cell>");
									 }
								 }else{
									strXML.append("<cell>").append(Utils.specialCharForXml(al2.get(j)==null?"":al2.get(j).toString().trim())).append("</cell>");
								 }
						    }
						}
						strXML.append("</row>");
					}
				}
			}
			
			strXML.append("</rows>");			
			strXML.append("</metadata>");			
			
			//主表更新日志
			String[]colnums={"c_version","c_user","c_content","c_modifydate"};
			String[]lengths={"60","150","*","150"};
			
			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\""+"grid4"+"\">");
			strXML.append("<head>");
			if(language.equals("en-us")){
				String[]colnams={"Version","Modify User","Modify Remark","Modify Date"};
				for(int i = 0; i < 4; i++){		
					strXML.append("<column id=\""+colnums[i]+"\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\""+lengths[i]+"\">").append(Utils.specialCharForXml(colnams[i])).append("</column>");
				}
			}else{
				String[]colnams={"版本号","修改人","修改备注","修改时间"};
				for(int i = 0; i < 4; i++){		
					strXML.append("<column id=\""+colnums[i]+"\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\""+lengths[i]+"\">").append(Utils.specialCharForXml(colnams[i])).append("</column>");
				}
			}
			strXML.append("<settings><colwidth>px</colwidth></settings>");
			strXML.append("</head>");
			hm = getmodify("t0105",contractnum,dbURL);
			Vector vcd=null;
			if(hm!=null){
				vcd=(Vector)hm.get("vct");
			}
			//控制栏位隐藏
			ArrayList columnList= modSes.getColPrpViaModNum(dbURL,modNum,"c_qryord","",
					" and  (isnull(c_dsplbl,'')='Y' or isnull(c_dsplbl,'')='1') and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ",root);
			// getmodify must return a map holding allCount; with a null map this line throws.
			int cnt = Integer.parseInt((String)hm.get("allCount"));
			if(cnt>0){
				// Drops goods-detail lines of the change log that refer to columns the user cannot
				// see, before the rows are written out.
				vcd=getVcdByDsplbl(vcd,columnList);
				
				for(int i=0;i<cnt;i++){
					ArrayList all = (ArrayList)vcd.get(i);
					strXML.append("<row id=\"").append(i).append("\">");
					for(int j=0;j<colnums.length;j++){
						strXML.append("<cell>").append(Utils.specialCharForXml(all.get(j)==null?"":all.get(j).toString().trim())).append("</cell>");
					}
					strXML.append("</row>");
				}
			}
			strXML.append("</rows>");
			strXML.append("</metadata>");
			
			//合同收支费用
			ArrayList arraylistf=modSes.getColPrpViaModNum(dbURL,"T0105_fees", "c_qryord");
			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\""+"grid5"+"\">");
			strXML.append("<head>");
			if (language.equals("en-us"))
			{
				strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">No.</column>");
				strXML.append("<column id=\"c_feesname\" type=\"ro\" align=\"center\" sort=\"str\" width=\"200\">Fees Name</column>");
				strXML.append("<column id=\"c_cost\" type=\"ed\" sort=\"int\" width=\"300\">Payments</column>");
			}
			else
			{
				strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
				strXML.append("<column id=\"c_feesname\" type=\"ro\" align=\"center\" sort=\"str\" width=\"200\">费用名称</column>");
				strXML.append("<column id=\"c_cost\" type=\"ed\" sort=\"int\" width=\"300\">支付金额</column>");
			}
			strXML.append("<beforeInit>");
			strXML.append("<call command=\"attachFooter\">");
			strXML.append("<param>").append(Utils.specialCharForXml("&nbsp;,&nbsp;,#stat_total")).append("</param>");
			strXML.append("</call>");
			strXML.append("</beforeInit>");
			strXML.append("<settings><colwidth>px</colwidth></settings>");
			strXML.append("</head>");

			// Only fee columns whose flag at index 19 is Y become rows. The label is the English
			// name when the language is en-us, with the default name as a fallback when the
			// localised name is null.
			if(arraylistf.size()>0){
				//获取合同收支 
				ArrayList salcothfee = getSaleConFee(contnum);
				for(int i=0;i<arraylistf.size();i++){
					String colID = ((ArrayList)arraylistf.get(i)).get(12).toString().trim();
					String strFlg = ((ArrayList)arraylistf.get(i)).get(19).toString().trim();
					if("Y".equals(strFlg)){
						strXML.append("<row id=\"").append(colID).append("\">");
						strXML.append("<cell></cell>");
						if(language.equals("en-us")){
							strXML.append("<cell>").append(Utils.specialCharForXml(((ArrayList)arraylistf.get(i)).get(21)==null?(((ArrayList)arraylistf.get(i)).get(1)).toString().trim():(((ArrayList)arraylistf.get(i)).get(21)).toString().trim())).append("</cell>");
						}else{
							strXML.append("<cell>").append(Utils.specialCharForXml(((ArrayList)arraylistf.get(i)).get(2)==null?(((ArrayList)arraylistf.get(i)).get(1)).toString().trim():(((ArrayList)arraylistf.get(i)).get(2)).toString().trim())).append("</cell>");
						}
						if("c_shipfee".equals(colID)){
							strXML.append("<cell>").append(Utils.specialCharForXml(vector.get(39)==null?"":vector.get(39).toString().trim())).append("</cell>");
						}else if("c_insurefee".equals(colID)){
							strXML.append("<cell>").append(Utils.specialCharForXml(vector.get(40)==null?"":vector.get(40).toString().trim())).append("</cell>");
						}else if("c_otherfee".equals(colID)){
							strXML.append("<cell>").append(Utils.specialCharForXml(vector.get(41)==null?"":vector.get(41).toString().trim())).append("</cell>");
						}else if("c_customfees1".equals(colID)){
							strXML.append("<cell>").append(Utils.specialCharForXml(vector.get(73)==null?"":vector.get(73).toString().trim())).append("</cell>");
						}else if("c_customfees2".equals(colID)){
							strXML.append("<cell>").append(Utils.specialCharForXml(vector.get(74)==null?"":vector.get(74).toString().trim())).append("</cell>");
						}else if("c_customfees3".equals(colID)){
							strXML.append("<cell>").append(Utils.specialCharForXml(vector.get(75)==null?"":vector.get(75).toString().trim())).append("</cell>");
						}else if("c_customfees4".equals(colID)){
							strXML.append("<cell>").append(Utils.specialCharForXml(vector.get(76)==null?"":vector.get(76).toString().trim())).append("</cell>");
						}else if("c_customfees5".equals(colID)){
							strXML.append("<cell>").append(Utils.specialCharForXml(vector.get(77)==null?"":vector.get(77).toString().trim())).append("</cell>");
						}
						// Custom fees c_ex6 to c_ex35 are read from the first fee record at
						// position j-6, so c_ex6 maps to 0 and c_ex35 to 29. Without a fee record
						// they show 0.00.
						for (int j = 6; j <= 35; j++)
						{
							String aa="c_ex";
							aa=new StringBuilder(String.valueOf(aa)).append(j).toString();
							if(aa.equals(colID))
							{
								if(salcothfee.size()>0)
								{
									String val=((ArrayList)salcothfee.get(0)).get(j-6).toString().trim();
									strXML.append("<cell>").append(Utils.specialCharForXml(val==null?"":val)).append("</cell>");
								}
								else
								{
									strXML.append("<cell>").append(Utils.specialCharForXml("0.00")).append("</cell>");
								}
							}
						}
						strXML.append("</row>");
					}
				}
			}
			strXML.append("</rows>");
			strXML.append("</metadata>");
			
			//合同提醒
			 hm=getAlertsBeans(dbURL,contractnum);
			 ArrayList alertMsg = new ArrayList();
			 alertMsg=(ArrayList)hm.get("record");
			 
			 strXML.append("<metadata category=\"grid\">");
			 strXML.append("<rows name=\""+"grid6"+"\">");
			 strXML.append("<head>");
			 if (language.equals("en-us")){
	        	strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">No.</column>");
	        	strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
	        	strXML.append("<column id=\"topics\" type=\"txt\" sort=\"str\" width=\"120\">Topics</column>");
			    strXML.append("<column id=\"Impdate\" type=\"calendar\" align=\"center\" sort=\"str\" width=\"120\">Implementation Date</column>");
			    strXML.append("<column id=\"coare\" type=\"txt\" sort=\"str\" width=\"300\">Content And Requirements</column>");
			    strXML.append("<column id=\"Tipdate\" type=\"calendar\" align=\"center\" sort=\"str\" width=\"120\">Date Tips</column>");
		        strXML.append("<column id=\"remark\" type=\"txt\" sort=\"str\" width=\"*\">Notes</column>");
		        strXML.append("<column id=\"SharPur\" type=\"ch\" sort=\"na\" align=\"center\" width=\"100\">Share With Purchase</column>");
			 }else{
		        strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
		        strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
			    strXML.append("<column id=\"topics\" type=\"txt\" sort=\"str\" width=\"120\">主题</column>");
			    strXML.append("<column id=\"Impdate\" type=\"calendar\" align=\"center\" sort=\"str\" width=\"120\">执行日期</column>");
			    strXML.append("<column id=\"coare\" type=\"txt\" sort=\"str\" width=\"300\">内容及要求</column>");
			    strXML.append("<column id=\"Tipdate\" type=\"calendar\" align=\"center\" sort=\"str\" width=\"120\">提示日期</column>");
		        strXML.append("<column id=\"remark\" type=\"txt\" sort=\"str\" width=\"*\">备注</column>");
		        strXML.append("<column id=\"SharPur\" type=\"ch\" sort=\"na\" align=\"center\" width=\"100\">采购共享</column>");
			 }
			 strXML.append("<beforeInit>");
			 strXML.append("<call command=\"attachFooter\">");
			 strXML.append("<param>").append(Utils.specialCharForXml("&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;")).append("</param>");
			 strXML.append("</call>");
			 strXML.append("</beforeInit>");
			 strXML.append("<settings><colwidth>px</colwidth></settings>");
			 strXML.append("</head>");

			 if(alertMsg!=null){
				 for(int i=0;i<alertMsg.size();i++){
					 ArrayList mss = (ArrayList)alertMsg.get(i);
					 strXML.append("<row id=\"").append(Utils.specialCharForXml(mss.get(0).toString())).append("\">");
					 strXML.append("<cell>").append(Utils.specialCharForXml(mss.get(0).toString())).append("</cell>");
					 strXML.append("<cell></cell>");
					 strXML.append("<cell>").append(Utils.specialCharForXml(mss.get(1).toString())).append("</cell>");
					 strXML.append("<cell>").append(Utils.specialCharForXml(mss.get(2).toString())).append("</cell>");
					 strXML.append("<cell>").append(Utils.specialCharForXml(mss.get(3).toString())).append("</cell>");
					 strXML.append("<cell>").append(Utils.specialCharForXml(mss.get(4).toString())).append("</cell>");
					 strXML.append("<cell>").append(Utils.specialCharForXml(mss.get(5).toString())).append("</cell>");
					 strXML.append("<cell>").append(Utils.specialCharForXml(mss.get(6).toString())).append("</cell>");
					 strXML.append("</row>");
				 }
			 }
			 strXML.append("</rows>");
		     strXML.append("</metadata>");
		    
			 //文件上传
			 strXML.append("<metadata category=\"grid\">");
			 strXML.append("<rows name=\"grid7\">");		
			 TradeDocumentsPlan tradeDocumentsPlan=new TradeDocumentsPlan();
			 StringBuffer sbPlan=tradeDocumentsPlan.getPlanHeadByXML(dbURL,usr_id,"");
			 strXML.append(sbPlan);
			 sbPlan=tradeDocumentsPlan.getPlanRowByXML(dbURL,contractnum,"C","",usr_id);
			 strXML.append(sbPlan);
			 strXML.append("</rows>");
			 strXML.append("</metadata>");		
		    strXML.append("</root>");
		    return strXML;

		} catch (Exception ex) {
			// Any failure is logged with the partly built XML and rethrown as EJBException
			// carrying only the message. The finally block still closes the connection and ignores
			// errors raised while doing so.
			ex.printStackTrace();		
			System.out.println("SaleConSesBean-->getOneContract-->error-->strXML:"+strXML);
			log.writeLog("ERROR","","","SaleConSesBean","getOneContract",ex.getMessage());
			throw new EJBException(ex.getMessage());
		} finally {
		      try {
		          if (dbManipulation != null) {
		              dbManipulation.disConnect();
		          }
		      } catch (Exception ex) {
		
		      }
		  }
	}

	/**
	 * Cleans the change-log texts in place and returns the same vector. Each visible column
	 * contributes a marker of the form ": <column name>从". A log line containing "商品明细-" is kept
	 * only if it contains one of these markers; all other lines are always kept.
	 */
	private static Vector getVcdByDsplbl(Vector vcd,ArrayList arraylist){
		ArrayList<String> li = new ArrayList<String>();
		for(int i=0;i<arraylist.size();i++){
			String c_colcurnam = ((ArrayList) arraylist.get(i)).get(2)==null?""
			: ((ArrayList) arraylist.get(i)).get(2).toString().trim();
			String sp = ": "+c_colcurnam+"从";
			li.add(sp);
		}
		//去掉修改内容中不在可见栏位里的商品明细项
		for(int i=0;i<vcd.size();i++){
			ArrayList all = (ArrayList)vcd.get(i);
			String name = all.get(2)==null?"":all.get(2).toString().trim();
			String[] split = name.split("<br/>");
			List<String> tempList = new ArrayList<String>(Arrays.asList(split));
			boolean a = true;
			for(int j=0;j<tempList.size();j++){
				String zd = tempList.get(j);
				if(zd.contains("商品明细-")){
					boolean b =false;
					for(int k=0;k<li.size();k++){
						String aa=li.get(k);
						if(zd.contains(aa)){
							b=true;
							break;
						}
					}
					if(!b){
						// Decrementing j after the removal makes the next pass look at the line
						// that moved into the freed slot.
						tempList.remove(j--);
						a=false;
					}
				}
			}
			// The text is rebuilt only when a line was removed; the rebuilt text ends with a
			// trailing "<br/>".
			if(!a){
				String aa="";
				for(String cc:tempList){
					aa+=cc+"<br/>";
				}
				all.set(2, aa);
				vcd.set(i, all);
			}
		}
		return vcd;
	}

	/**
	 * <p>Title: addOneNewContract</p>
	 * <p>Description: 将参数放入HashMap后显示一个新合同的界面</p>
	 * @return StringBuffer - strXML
	 * @throws EJBException
	 */
	public StringBuffer addOneNewContract(String dbURL,String modNum,String usr_id,String usrName) throws EJBException{
		// Convenience entry point: it packs the arguments under the keys the map-based overload
		// expects. The staff code is left empty.
		HashMap hm=new HashMap();
		hm.put("tenantID",dbURL);
		hm.put("modNum",modNum);
		hm.put("usr_id",usr_id);
		hm.put("usrnam",usrName);
		hm.put("stfcod","");
		return addOneNewContract(hm);
	}
	
}
