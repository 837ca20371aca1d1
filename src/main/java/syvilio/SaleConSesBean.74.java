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
import trade.baseinfo.TradeflowregBean;

public class SaleConSesBean {
	static Logger log = new Logger();

	
	OptSesEJBBean optSesEJB = null;
	UsrPrmSesEJBBean usrPrmSesEJB = null;
	
	EntUsrSesBean entUsrSes = null;
	DocumentSesBean documentSes=null;

	/*
	 * 取得合同预结算资料
	 */
	public StringBuffer getOnePreContract(String dbURL, String modNum, String contractnum, String usr_id,
			String usrName) {

		// 定义输入、输出变量
		HashMap hm = null;
		SaleCostcalculatorData costcalculatorData = null;
		StringBuffer strXML = new StringBuffer("");
		// 是否有审批流程标志：Y，有；N，无
		String examineFlag = "N";
		// 定义SQL执行管理对象
		DBManipulation1 dbManipulation = null;
		// 业务流程审核：Y:有权限 ;N:无权限
		String purflag = "N";
		String[] colnum_sql = null;
		// 数据来源标志(S合同表，T草稿表)
		String stockdatasource = "S";
		// 取文件保存路径
		String syspath = "";
		String strSql = "";
		String contractnumSql = escapeSqlLiteral(contractnum);

		// 交易流程
		ArrayList tradeflowregList = new ArrayList();
		// 交易流程类
		TradeflowregBean tradeflowregBean = new TradeflowregBean();

		try {
			dbManipulation = new DBManipulation1("usr", dbURL);
			if (modNum == null) {
				modNum = "Tconsz";
			}
			modNum = modNum.trim();

			if (dbURL == null) {
				dbURL = "";
			}
			dbURL = dbURL.trim();
			if (dbURL.equals("")) {
				dbURL = "DBA";
			}

			// 操作用户ID
			if (usr_id == null) {
				usr_id = "";
			}
			usr_id = usr_id.trim();

			// 操作用户名称
			if (usrName == null) {
				usrName = "";
			}
			usrName = usrName.trim();
			
			// 合同资料
			Vector vector = getOneSalecontracth(contractnum);
			
			HashMap hmPrint = null;
			ArrayList alPrint = null;
			String datasource = "Tconsz";
			int incount = 0;
			String documentnum = "";
			String documentname = "";
			String createman = "";
			String createdate = "";

			syspath = this.optSesEJB.getOptVal(dbURL, "DOCINFFILSYSDFTPTH");
			
			//文档模板
			hmPrint = documentSes.getDocumentTempletList(datasource);
			if(hmPrint!=null)
				alPrint = (ArrayList)hmPrint.get("Record");
			if(alPrint!=null)
				incount=alPrint.size();
			if(incount==1){
				datasource = ((ArrayList)alPrint.get(0)).get(5).toString().trim();
				documentnum = ((ArrayList)alPrint.get(0)).get(0).toString().trim();
				documentname = ((ArrayList)alPrint.get(0)).get(1).toString().trim();

				HashMap hms = null;
				ArrayList als = null;
				hms = documentSes.getDocumentsList(contractnum,"S");
				if(hms!=null)
					als = (ArrayList)hms.get("Record");
				if(als!=null&&(als.size()>0)){
					if(documentnum.equals(((ArrayList)als.get(0)).get(1)==null?"":((ArrayList)als.get(0)).get(1).toString().trim())){
						if(((ArrayList)als.get(0)).get(2)==null)
							documentname="";
						else
							documentname=((ArrayList)als.get(0)).get(2).toString().trim();
						if(((ArrayList)als.get(0)).get(3)==null)
							createdate="";
						else{
							createdate=((ArrayList)als.get(0)).get(3).toString().trim();
							createdate = createdate.substring(0, 10);
						}
						if(((ArrayList)als.get(0)).get(4)==null)
							createman="";
						else
							createman=((ArrayList)als.get(0)).get(4).toString().trim();
					}
				}
			}
			
			// 语言种类
			String language = optSesEJB.getOptUsrSet(dbURL, usr_id, "LANGUAGEFLG");

			String updflag = usrPrmSesEJB.getOneModprm(usr_id, "Tconsz", "c_upd");
			String isUpddpt = usrPrmSesEJB.getOneModprm(usr_id, "Tconsz", "c_upddpt");//跟单员操作权限二级权限

			String dptadminfalg = "";
			String dptFlag = "";
			String isUpdptNum = "N";
			Vector vectorDptcod = new Vector();
			HashMap hmDptcod = new HashMap();
			ArrayList alDptcod = new ArrayList();
			if(isUpddpt.equals("T")){
				String stfnumS = "''";
				dptadminfalg = optSesEJB.getOptVal(dbURL, "PURADMINMODE");
				if (dptadminfalg == null)
					dptadminfalg = "";
				String dptcod = "";
				vectorDptcod = null;
				if (dptadminfalg.equals("M")) {
					hmDptcod = entUsrSes.getDptmanager(dbURL, usrName);
					alDptcod = (ArrayList) hmDptcod.get("Record");

					vectorDptcod = (Vector) entUsrSes.getDptNumAndNamViaStfNum(dbURL, usr_id);
					if (vectorDptcod != null && vectorDptcod.size() > 0)
						dptcod = (String) vectorDptcod.get(0);
					if (dptcod == null)
						dptcod = "";
				}
				List usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(dbURL));

				// 经理
				if ("M".equals(dptadminfalg)) {
					if (!dptcod.equals("") && !entUsrSes.getStfcode(dptcod, usrLst).trim().equals("")) {
						stfnumS += "," + entUsrSes.getStfcode(dptcod, usrLst);
					}
				}

				// 判读用户是否是经理或其所辖采购人员受订单方式
				int nI = stfnumS.indexOf(usr_id);
				if (nI == -1) {
					isUpdptNum = "N";
				} else {
					isUpdptNum = "Y";
				}

			}
			// 权限
			Vector vectorRight = null;
			vectorRight = new Vector(usrPrmSesEJB.getHavRgtMod(dbURL, usr_id));
			String strModid = "";
			if (vectorRight != null) {
				for (int i = 0; i < vectorRight.size(); i++) {
					if (i == 0) {
						strModid = ((String) vectorRight.get(i)).trim();
					} else {
						strModid += ";" + ((String) vectorRight.get(i)).trim();
					}
				}
			}
			String dspflag = "N";

			if (strModid.indexOf(";") >= 0) {
				if (strModid.indexOf("Tconsz;") == 0 || strModid.indexOf(";Tconsz;") > 0 || strModid.indexOf(";Tconsz") > 0) {
					dspflag = "Y";
				} else {
					dspflag = "N";
				}
			} else if (strModid.indexOf("Tconsz") >= 0) {
				dspflag = "Y";
			} else {
				dspflag = "N";
			}
			hm = getoneCostcalculator(contractnum);
			if (hm != null)
				costcalculatorData = (SaleCostcalculatorData) hm.get("costRecord");
			// 查有否此档期的审批流程
			Vector vec_audit = tradeflowregBean.getTradeappterm("contractflow", "0");
			if (vec_audit != null)
				examineFlag = "Y";
			Vector v = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL, "watalltrk", new Character('U'));
			for (int h = 0; h < v.size(); h++) {
				if (h % 3 == 0 && v.get(h).toString().trim().equals(usr_id)) {
					purflag = "Y";
					break;
				}
			}
			CompInfoBean company = new CompInfoBean();// 供应商
			ArrayList al1 = null;
			al1 = company.getAllCompNum();


			List usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(dbURL));

			HashMap hmAllmodprm = null;
			HashMap hmModprm = null;
			String isMAdd = "";
			String isIAdd = "";
			String isSAdd = "";

			hmAllmodprm = usrPrmSesEJB.getAllModprm(usr_id);
			if (hmAllmodprm != null)
				hmModprm = (HashMap) hmAllmodprm.get("Tconsz");
			if (hmModprm != null) {
				isMAdd = (String) hmModprm.get("c_add");
				if (isMAdd == null) {
					isMAdd = "F";
				}
			}
			String sysflag = "N";
			v = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL, "systemadmin", new Character('U'));
			for (int h = 0; h < v.size(); h++) {
				if (h % 3 == 0 && v.get(h).toString().trim().equals(usr_id)) {
					sysflag = "Y";
					break;
				}
			}
			// 构造XML
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"page\">");
			if (language.equals("en-us")) {
				strXML.append("<item name=\"title\">Editing Contract Pre-Settlement</item>");
			} else {
				strXML.append("<item name=\"title\">合同预结算</item>");
			}
			strXML.append("</metadata>");

			// 设置参数
			strXML.append("<setting>");
			strXML.append("<item name=\"purflag\">" + purflag + "</item>");
			strXML.append("<item name=\"printflag\">Y</item>");
			strXML.append("<item name=\"updflag\">" + updflag + "</item>");
			strXML.append("<item name=\"dptadminfalg\">" + dptadminfalg + "</item>");
			strXML.append("<item name=\"isUpdptNum\">" + isUpdptNum + "</item>");
			strXML.append("<item name=\"dptFlag\">" + dptFlag + "</item>");
			strXML.append("<item name=\"datasource\">" + datasource + "</item>");
			strXML.append("<item name=\"documentnum\">"+String.valueOf(documentnum)+"</item>");
			strXML.append("<item name=\"incount\">"+String.valueOf(incount)+"</item>");
			strXML.append("<item name=\"documentname\">"+Utils.specialCharForXml(documentname)+"</item>");
			strXML.append("<item name=\"sysflag\">"+sysflag+"</item>");
			strXML.append("<item name=\"stfnum\">"+Utils.specialCharForXml(vector.get(3)==null?"":vector.get(3).toString().trim())+"</item>");
			strXML.append("<item name=\"dspflag\">" + dspflag + "</item>");
			strXML.append("<item name=\"type\">C</item>");
			strXML.append("</setting>");

			// 构造XML结束

			// 取基本资料
			ArrayList alist = new ArrayList();
			ArrayList al_Tmp = null;
			strSql = "select DATEFORMAT(c_subdate,'YYYY-MM-DD') as subdate,sh.c_stfnum,sh.c_stfnam,sh.c_priceterms,sh.c_gesnum," +
					"	sh.c_gesnam,sh.c_cursys,sh.c_exrate,sh.c_gooname,sh.c_amt,sh.c_rmbamt,sh.c_remark,rt.c_regnam,sh.c_paymode " +
					"	from tbt_salecontracth sh left join tba_gescod as gd on sh.c_gesnum = gd.c_gesnum" +
					" left join ta_regset as rt on gd.c_reg = rt.c_regnum where sh.c_contractnum='"+contractnumSql+"'"; 
			alist = dbManipulation.execSQL(strSql, 14);

			Iterator it = alist.iterator();
			strXML.append("<metadata category=\"form\" name=\"base-form\">");
			strXML.append("<item name=\"contractnum\">"+contractnum+"</item>");
			while (it.hasNext()) {
				al_Tmp = (ArrayList) it.next();

				strXML.append("<item name=\"subdate\">" 
						+ Utils.specialCharForXml((null == al_Tmp.get(0)) ? "" : al_Tmp.get(0).toString())
						+ "</item>");
				strXML.append("<item name=\"stfnum\">" 
						+ Utils.specialCharForXml((null == al_Tmp.get(1)) ? "" : al_Tmp.get(1).toString())
						+ "</item>");
				strXML.append("<item name=\"stfnam\">" 
						+ Utils.specialCharForXml((null == al_Tmp.get(2)) ? "" : al_Tmp.get(2).toString())
						+ "</item>");

				strXML.append("<item name=\"priceterms\">" 
						+ Utils.specialCharForXml((null == al_Tmp.get(3)) ? "" : al_Tmp.get(3).toString())
						+ "</item>");
				strXML.append("<item name=\"gesnum\">" 
						+ Utils.specialCharForXml((null == al_Tmp.get(4)) ? "" : al_Tmp.get(4).toString())
						+ "</item>");
				strXML.append("<item name=\"gesnam\">" 
						+ Utils.specialCharForXml((null == al_Tmp.get(5)) ? "" : al_Tmp.get(5).toString())
						+ "</item>");

				strXML.append("<item name=\"cursys\">" 
						+ Utils.specialCharForXml((null == al_Tmp.get(6)) ? "" : al_Tmp.get(6).toString())
						+ "</item>");
				strXML.append("<item name=\"exrate\">" 
						+ Utils.specialCharForXml((null == al_Tmp.get(7)) ? "0.0000" : al_Tmp.get(7).toString())
						+ "</item>");
				strXML.append("<item name=\"gooname\">" 
						+ Utils.specialCharForXml((null == al_Tmp.get(8)) ? "" : al_Tmp.get(8).toString())
						+ "</item>");
				
				strXML.append("<item name=\"remark\">" 
						+ Utils.specialCharForXml((null == al_Tmp.get(11)) ? "" : al_Tmp.get(11).toString())
						+ "</item>");
				strXML.append("<item name=\"regnam\">" 
						+ Utils.specialCharForXml((null == al_Tmp.get(12)) ? "" : al_Tmp.get(12).toString())
						+ "</item>");
				//付款方式
				strXML.append("<item name=\"paymode\">" 
						+ Utils.specialCharForXml((null == al_Tmp.get(13)) ? "" : al_Tmp.get(13).toString())
						+ "</item>");
			}

			// 采购成本合计
			strSql = "select sum(isnull(c_costamt,0)) from tbt_salecontractd where c_contractnum = '"+ contractnumSql + "'";
			ArrayList cost_tot = dbManipulation.execSQL(strSql, 1);
//			每合同利润预测表
			strSql = "select c_amty,c_costamty,c_feeamty,c_untreadtaxamty,c_rmbamty,c_profity," +
					"c_amts,c_costamts,c_feeamts,c_untreadtaxamts,c_rmbamts,c_profits " +
					"from tbt_salebreakh where c_billno='"+contractnumSql+"'";
			alist = dbManipulation.execSQL(strSql, 12);
			if (alist.size() > 0) {
				it = alist.iterator();
				while (it.hasNext()) {
					al_Tmp = (ArrayList) it.next();
					//合同额()
					strXML.append("<item name=\"contractf_amt\">"+ Utils.specialCharForXml((null == al_Tmp.get(0)) ? "0.00" : al_Tmp.get(0).toString())+ "</item>");
					//采购成本
					strXML.append("<item name=\"caigou_cost\">"+ Utils.specialCharForXml((null == ((ArrayList)cost_tot.get(0)).get(0))?"":((ArrayList)cost_tot.get(0)).get(0).toString().trim()) + "</item>");
					//费用合计(RMB)
					strXML.append("<item name=\"allfeeFamty\">"+ Utils.specialCharForXml((null == al_Tmp.get(2)) ? "0.00" : al_Tmp.get(2).toString())+ "</item>");
//					退税差额(RMB)
					strXML.append("<item name=\"untreadtaxamty\">"+ Utils.specialCharForXml((null == al_Tmp.get(3)) ? "0.00" : al_Tmp.get(3).toString())+ "</item>");			
					//合同额
					strXML.append("<item name=\"contractr_amt\">"+ Utils.specialCharForXml((null == al_Tmp.get(4)) ? "0.00" : al_Tmp.get(4).toString())+ "</item>");
					
					//利润()（本位币已实现利润）
					strXML.append("<item name=\"profit\">"+ Utils.specialCharForXml((null == al_Tmp.get(5)) ? "0.00" : al_Tmp.get(5).toString())+ "</item>");
					strXML.append("<item name=\"gainf_amt\">"+ Utils.specialCharForXml((null == al_Tmp.get(6)) ? "0.00" : al_Tmp.get(6).toString())+ "</item>");
					strXML.append("<item name=\"scaigou_cost\">"+ Utils.specialCharForXml((null == al_Tmp.get(7)) ? "0.00" : al_Tmp.get(7).toString())+ "</item>");
					strXML.append("<item name=\"sallfeeFamt\">"+ Utils.specialCharForXml((null == al_Tmp.get(8)) ? "0.00" : al_Tmp.get(8).toString())+ "</item>");
					strXML.append("<item name=\"suntreadtaxamt\">"+ Utils.specialCharForXml((null == al_Tmp.get(9)) ? "0.00" : al_Tmp.get(9).toString())+ "</item>");
					strXML.append("<item name=\"gainr_amt\">"+ Utils.specialCharForXml((null == al_Tmp.get(10)) ? "0.00" : al_Tmp.get(10).toString())+ "</item>");
					strXML.append("<item name=\"sprofit\">"+ Utils.specialCharForXml((null == al_Tmp.get(11)) ? "0.00" : al_Tmp.get(11).toString())+ "</item>");
				}
			}
			//未计算每合同利润预测时，按成本计算表和收付款记录取值
			else{
				strXML.append("<item name=\"contractf_amt\">"+ Utils.specialCharForXml((null == al_Tmp.get(9)) ? "0.00" : al_Tmp.get(9).toString())+ "</item>");
				//采购成本
				strXML.append("<item name=\"caigou_cost\">"+ Utils.specialCharForXml((null == ((ArrayList)cost_tot.get(0)).get(0))?"":((ArrayList)cost_tot.get(0)).get(0).toString().trim()) + "</item>");
				//费用合计(RMB)
				strXML.append("<item name=\"allfeeFamty\">"+ Utils.specialCharForXml((costcalculatorData.getAllfeeFamt()!=null)&&!(costcalculatorData.getAllfeeFamt().equals(""))&&Double.parseDouble(costcalculatorData.getAllfeeFamt())!=0.0 ? costcalculatorData.getAllfeeFamt().trim() : "0.00")+ "</item>");
//				退税差额(RMB)
				strXML.append("<item name=\"untreadtaxamty\">"+ Utils.specialCharForXml((costcalculatorData.getUntreadtaxamt()==null) ? "" : costcalculatorData.getUntreadtaxamt().trim())+ "</item>");			
				//合同额(RMB)
				strXML.append("<item name=\"contractr_amt\">"+ Utils.specialCharForXml((null == al_Tmp.get(10)) ? "0.00" : al_Tmp.get(10).toString())+ "</item>");
				
				//利润()（本位币已实现利润）
				strXML.append("<item name=\"profit\">"+ Utils.specialCharForXml((costcalculatorData.getGainRMBamt()==null) ? "0.00" : costcalculatorData.getGainRMBamt().trim())+ "</item>");
				
					 
					String gainf_amt="";
					String gainr_amt="";
					String sallfeeFamt="";
					String scaigou_cost="";
					
					strSql = "select sum(isnull(c_amt,0))-sum(isnull(c_otheramt,0))-sum(isnull(c_intnalbankfee,0))," +
							"sum(isnull(c_realamt,0))" +
							" from tbt_gathering  " +
							"where c_type<>'M' " +
							"and (c_contractnum like '"+contractnumSql + "' or c_contractnum like '"+ contractnumSql +",%' or " +
									" c_contractnum like '%,"+ contractnumSql + ",%' or c_contractnum like '%," + contractnumSql + "')";
					alist = dbManipulation.execSQL(strSql, 2);
					if (alist.size() > 0) {
						it = alist.iterator();
						gainf_amt=((ArrayList)alist.get(0)).get(0).toString();//收款本位币
						gainr_amt=((ArrayList)alist.get(0)).get(1).toString();//已收金额
					}	
					strSql="select sum(c_ex2) from tbt_paymentlist where c_contractnum='"+ contractnumSql +"' and isnull(c_type,'')='F'";
					alist = dbManipulation.execSQL(strSql, 1);
					if (alist.size() > 0) {
						sallfeeFamt=((ArrayList)alist.get(0)).get(0).toString();//已付费用
					}
					
					//已付采购成本
					strSql = "select sum(isnull(pay.c_amt,0))  as amt " +
							"from DBA.tbt_paymentlist as pay " +
							"where isnull(pay.c_type,'') = 'P' and pay.c_contractnum='" + contractnumSql + "'";
					al_Tmp = dbManipulation.execSQL(strSql, 1);
					it = al_Tmp.iterator();
					String str1 = "0";
					while (it.hasNext()) {
						str1 = ((ArrayList) al_Tmp.get(0)).get(0).toString();
						break;
					}
					if(str1.equals("")){
						str1="0";
					}

					strSql = "select sum(isnull(tal.c_amt,0)) as amt " +
							"from tbt_paymentlist as pay,tbt_advanceapplist as tal " +
							"where  isnull(pay.c_type,'') = 'A' and tal.c_orlistno =* pay.c_listno " +
							"and pay.c_contractnum='" + contractnumSql + "'";
					al_Tmp = dbManipulation.execSQL(strSql, 1);
					it = al_Tmp.iterator();
					String str2 = "0";
					while (it.hasNext()) {
						str2 = ((ArrayList) al_Tmp.get(0)).get(0).toString();
						break;
					}
					if(str2.equals("")){
						str2="0";
					}
					strSql="select sum(th.c_exrate*tp.c_amt) " +
							"from tbt_checkbookh as th,tbt_paymentlist as tp " +
							"where tp.c_checknum=th.c_checknum " +
							"and (isnull(tp.c_type, '') = 'P' or isnull(tp.c_type, '') = 'A') and tp.c_contractnum='"+contractnumSql+"'";
					al_Tmp = dbManipulation.execSQL(strSql, 1);
					it = al_Tmp.iterator();
					if (it.hasNext()) {
						scaigou_cost=((ArrayList) al_Tmp.get(0)).get(0).toString();
					}
					//已付采购成本
					scaigou_cost = Utils.setScale(scaigou_cost, 2, "R");//保留两位小数
					gainf_amt=(gainf_amt!=null&&!gainf_amt.equals(""))?gainf_amt.trim():"0.00";
					sallfeeFamt=(sallfeeFamt!=null&&!sallfeeFamt.equals(""))?sallfeeFamt.trim():"0.00";
					gainr_amt=(gainr_amt!=null&&!gainr_amt.equals(""))?gainr_amt.trim():"0.00";
					String suntreadtaxamt = Utils.specialCharForXml((costcalculatorData.getUntreadtaxamt()==null) ? "" : costcalculatorData.getUntreadtaxamt().trim());
					String sprofit = gainr_amt;
					sprofit=Double.parseDouble(sprofit)-Double.parseDouble(sallfeeFamt)-
							Double.parseDouble(scaigou_cost)+Double.parseDouble(suntreadtaxamt)+"";
//				其中：已收货款
				strXML.append("<item name=\"gainf_amt\">"+ gainf_amt + "</item>");
//					  已付采购成本
				strXML.append("<item name=\"scaigou_cost\">"+  scaigou_cost+ "</item>");
//					  已付费用
				strXML.append("<item name=\"sallfeeFamt\">"+ sallfeeFamt + "</item>");
					//已付退税差额:
				strXML.append("<item name=\"suntreadtaxamt\">"+ suntreadtaxamt + "</item>");			
//				已收金额:
				strXML.append("<item name=\"gainr_amt\">"+ gainr_amt + "</item>");
//				已实现利润:
				strXML.append("<item name=\"sprofit\">"+ sprofit + "</item>");
			}
			// 构造XML结束
			strXML.append("</metadata>");
			// 成本计算表
			strXML.append("<metadata category=\"form\" name=\"cost-form\" >");
			
			//cost_tot=采购成本合计
			strXML.append("<item name=\"cost_tot\" >" 
					+ Utils.specialCharForXml((null == ((ArrayList)cost_tot.get(0)).get(0))?"":((ArrayList)cost_tot.get(0)).get(0).toString().trim()) 
					+ "</item>");
			
			//采购成本合计（本位币）
			strXML.append("<item name=\"allcostamt\" >" 
					+ Utils.specialCharForXml((costcalculatorData.getAllcostamt()==null) ? "" : costcalculatorData.getAllcostamt().trim()) 
					+ "</item>");
			//增值税率
			strXML.append("<item name=\"vataxrate\" >" 
					+ Utils.specialCharForXml((costcalculatorData.getVataxrate()==null) ? "" : (Float.toString(Float.parseFloat(costcalculatorData.getVataxrate().trim())*(float)100))) 
					+ "</item>");
			//增值税额
			strXML.append("<item name=\"vataxamt\" >" 
					+ Utils.specialCharForXml((costcalculatorData.getVataxamt()==null) ? "" : costcalculatorData.getVataxamt().trim()) 
					+ "</item>");
			//退税率
			strXML.append("<item name=\"untreadtaxrate\" >" 
					+ Utils.specialCharForXml((costcalculatorData.getUntreadtaxrate()==null) ? "" : (Float.toString(Float.parseFloat(costcalculatorData.getUntreadtaxrate().trim())*(float)100))) 
					+ "</item>");
			//退税额
			strXML.append("<item name=\"untreadtaxamt\" >" 
					+ Utils.specialCharForXml((costcalculatorData.getUntreadtaxamt()==null) ? "" : costcalculatorData.getUntreadtaxamt().trim()) 
					+ "</item>");
			//购货方银行费率
			strXML.append("<item name=\"fee1rate\" >" 
					+ Utils.specialCharForXml((costcalculatorData.getFee1rate()==null) ? "" : costcalculatorData.getFee1rate().trim()) 
					+ "</item>");
			//购货方银行费金额
			strXML.append("<item name=\"fee1amt\" >" 
					+ Utils.specialCharForXml((costcalculatorData.getFee1amt()==null) ? "" : costcalculatorData.getFee1amt().trim()) 
					+ "</item>");
			//代理费率或销售佣金率
			strXML.append("<item name=\"fee2rate\" >" 
					+ Utils.specialCharForXml((costcalculatorData.getFee2rate()==null) ? "" : costcalculatorData.getFee2rate().trim()) 
					+ "</item>");
			//代理费或销售佣金金额
			strXML.append("<item name=\"fee2amt\" >" 
					+ Utils.specialCharForXml((costcalculatorData.getFee2amt()==null) ? "" : costcalculatorData.getFee2amt().trim()) 
					+ "</item>");
			//报关费费率
			strXML.append("<item name=\"fee3rate\" >" 
					+ Utils.specialCharForXml((costcalculatorData.getFee3rate()==null) ? "" : costcalculatorData.getFee3rate().trim()) 
					+ "</item>");
			//报关费额
			strXML.append("<item name=\"fee3amt\" >" 
					+ Utils.specialCharForXml((costcalculatorData.getFee3amt()==null) ? "" : costcalculatorData.getFee3amt().trim()) 
					+ "</item>");
			//国内运输费率
			strXML.append("<item name=\"fee4rate\" >" 
					+ Utils.specialCharForXml((costcalculatorData.getFee4rate()==null) ? "" : costcalculatorData.getFee4rate().trim()) 
					+ "</item>");
			//国内运输费额
			strXML.append("<item name=\"fee4amt\" >" 
					+ Utils.specialCharForXml((costcalculatorData.getFee4amt()==null) ? "" : costcalculatorData.getFee4amt().trim()) 
					+ "</item>");
			//其它费率
			strXML.append("<item name=\"otherfeeFrate\" >" 
					+ Utils.specialCharForXml((costcalculatorData.getOtherfeeFrate()==null) ? "" : costcalculatorData.getOtherfeeFrate().trim()) 
					+ "</item>");
			//其它费额
			strXML.append("<item name=\"otherfeeFamt\" >" 
					+ Utils.specialCharForXml((costcalculatorData.getOtherfeeFamt()==null) ? "" : costcalculatorData.getOtherfeeFamt().trim()) 
					+ "</item>");
			//费用合计
			strXML.append("<item name=\"allfeeFrate\" >" 
					+ Utils.specialCharForXml(((costcalculatorData.getAllfeeFrate()==null)||(costcalculatorData.getAllfeeFrate().equals(""))||(Float.parseFloat(costcalculatorData.getAllfeeFrate())==0.0))?"":(Float.toString(Float.parseFloat(costcalculatorData.getAllfeeFrate().trim())*(float)100))) 
					+ "</item>");
			//费用合计
			strXML.append("<item name=\"allfeeFamt\" >" 
					+ Utils.specialCharForXml(((costcalculatorData.getAllfeeFamt()==null)||(costcalculatorData.getAllfeeFamt().equals(""))||(Double.parseDouble(costcalculatorData.getAllfeeFamt())==0.0))?"":costcalculatorData.getAllfeeFamt().trim()) 
					+ "</item>");
			//费用备注
			strXML.append("<item name=\"remarkF\" >" 
					+ Utils.specialCharForXml((costcalculatorData.getRemarkF()==null) ? "" : costcalculatorData.getRemarkF().trim()) 
					+ "</item>");
			//销售额合计（本位币）
			strXML.append("<item name=\"allsellamt\" >" 
					+ Utils.specialCharForXml((costcalculatorData.getAllsellamt()==null) ? "" : costcalculatorData.getAllsellamt().trim()) 
					+ "</item>");
			//国内运途保险费率
			strXML.append("<item name=\"shipfeerate\" >" 
					+ Utils.specialCharForXml((costcalculatorData.getShipfeerate()==null) ? "" : costcalculatorData.getShipfeerate().trim()) 
					+ "</item>");
			//国内运途保险费额
			strXML.append("<item name=\"shipfeeamt\" >" 
					+ Utils.specialCharForXml((costcalculatorData.getShipfeeamt()==null) ? "" : costcalculatorData.getShipfeeamt().trim()) 
					+ "</item>");
			//银行费率
			strXML.append("<item name=\"bankfeerate\" >" 
					+ Utils.specialCharForXml((costcalculatorData.getBankfeerate()==null) ? "" : (Float.toString(Float.parseFloat(costcalculatorData.getBankfeerate().trim())*(float)100))) 
					+ "</item>");
			//银行费用
			strXML.append("<item name=\"bankfeeamt\" >" 
					+ Utils.specialCharForXml((costcalculatorData.getBankfeeamt()==null) ? "" : costcalculatorData.getBankfeeamt().trim()) 
					+ "</item>");
			//保险费率
			strXML.append("<item name=\"insurefeerate\" >" 
					+ Utils.specialCharForXml((costcalculatorData.getInsurefeerate()==null) ? "" : (Float.toString(Float.parseFloat(costcalculatorData.getInsurefeerate().trim())*(float)100))) 
					+ "</item>");
			//保险费金额
			strXML.append("<item name=\"insurefeeamt\" >" 
					+ Utils.specialCharForXml((costcalculatorData.getInsurefeeamt()==null) ? "" : costcalculatorData.getInsurefeeamt().trim()) 
					+ "</item>");
			//销售佣金率
			strXML.append("<item name=\"commisionrates\" >" 
					+ Utils.specialCharForXml((costcalculatorData.getCommisionrate()==null) ? "" : (Float.toString(Float.parseFloat(costcalculatorData.getCommisionrate().trim())*(float)100))) 
					+ "</item>");
			//销售佣金
			strXML.append("<item name=\"commisionamt\" >" 
					+ Utils.specialCharForXml((costcalculatorData.getCommisionamt()==null) ? "" : costcalculatorData.getCommisionamt().trim()) 
					+ "</item>");
			//贴现费率
			strXML.append("<item name=\"agiorate\" >" 
					+ Utils.specialCharForXml((costcalculatorData.getAgiorate()==null) ? "" : (Float.toString(Float.parseFloat(costcalculatorData.getAgiorate().trim())*(float)100))) 
					+ "</item>");
			//贴现费用
			strXML.append("<item name=\"agioamt\" >" 
					+ Utils.specialCharForXml((costcalculatorData.getAgioamt()==null) ? "" : costcalculatorData.getAgioamt().trim()) 
					+ "</item>");
			//其它费率
			strXML.append("<item name=\"otherfeeSrate\" >" 
					+ Utils.specialCharForXml((costcalculatorData.getOtherfeeSrate()==null) ? "" : costcalculatorData.getOtherfeeSrate().trim()) 
					+ "</item>");
			//其它费用
			strXML.append("<item name=\"otherfeeSamt\" >" 
					+ Utils.specialCharForXml((costcalculatorData.getOtherfeeSamt()==null) ? "" : costcalculatorData.getOtherfeeSamt().trim()) 
					+ "</item>");
			//费用合计率
			strXML.append("<item name=\"allfeeSrate\" >" 
					+ Utils.specialCharForXml(((costcalculatorData.getAllfeeSrate()==null)||(costcalculatorData.getAllfeeSrate().equals(""))||(Float.parseFloat(costcalculatorData.getAllfeeSrate())==0.0))?"":(Float.toString(Float.parseFloat(costcalculatorData.getAllfeeSrate().trim())*(float)100))) 
					+ "</item>");
			//费用合计
			strXML.append("<item name=\"allfeeSamt\" >" 
					+ Utils.specialCharForXml(((costcalculatorData.getAllfeeSamt()==null)||(costcalculatorData.getAllfeeSamt().equals(""))||(Float.parseFloat(costcalculatorData.getAllfeeSamt())==0.0))?"":costcalculatorData.getAllfeeSamt().trim()) 
					+ "</item>");
			//费用备注
			strXML.append("<item name=\"remarkS\" >" 
					+ Utils.specialCharForXml((costcalculatorData.getRemarkS()==null) ? "" : costcalculatorData.getRemarkS().trim()) 
					+ "</item>");
			//汇率
			strXML.append("<item name=\"exchangerate\" >" 
					+ Utils.specialCharForXml((costcalculatorData.getExchangerate()==null) ? "" : costcalculatorData.getExchangerate().trim()) 
					+ "</item>");
			//购销毛利率
			strXML.append("<item name=\"gainrate\" >" 
					+ Utils.specialCharForXml((costcalculatorData.getGainrate()==null) ? "" : (Float.toString(Float.parseFloat(costcalculatorData.getGainrate().trim())*(float)100))) 
					+ "</item>");
			//毛利（美元）
			strXML.append("<item name=\"gainUSDamt\" >" 
					+ Utils.specialCharForXml((costcalculatorData.getGainUSDamt()==null) ? "" : costcalculatorData.getGainUSDamt().trim()) 
					+ "</item>");
			//毛利（本位币）
			strXML.append("<item name=\"gainRMBamt\" >" 
					+ Utils.specialCharForXml((costcalculatorData.getGainRMBamt()==null) ? "" : costcalculatorData.getGainRMBamt().trim()) 
					+ "</item>");
			strXML.append("</metadata>");
			// 退税
			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\"grid1\">");// 表名
			strXML.append("<head>");
			if (language.equals("en-us")) {
				strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"40\">choose</column>");
				strXML.append("<column id=\"c_untreadtaxdate\"  hideFlag=\"false\" type=\"calendar\" sort=\"str\" width=\"80\">Refund date</column>");
				strXML.append("<column id=\"c_untreadtaxrate\"  hideFlag=\"false\" type=\"txt\" sort=\"int\" width=\"80\">refund rates(%)</column>");
				strXML.append("<column id=\"c_untreadtaxamt\"  hideFlag=\"false\" type=\"txt\" sort=\"int\" width=\"80\">amount of refund tax</column>");
				strXML.append("<column id=\"c_remark\" hideFlag=\"false\" type=\"txt\" sort=\"str\" width=\"*\">remark</column>");
			} else {
				strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"40\">选择</column>");
				strXML.append("<column id=\"c_untreadtaxdate\"  hideFlag=\"false\" type=\"calendar\" sort=\"str\" width=\"80\">退税日期</column>");
				strXML.append("<column id=\"c_untreadtaxrate\"  hideFlag=\"false\" type=\"txt\" sort=\"int\" width=\"80\">退税率(%)</column>");
				strXML.append("<column id=\"c_untreadtaxamt\"  hideFlag=\"false\" type=\"txt\" sort=\"int\" width=\"80\">退税金额</column>");
				strXML.append("<column id=\"c_remark\" hideFlag=\"false\" type=\"txt\" sort=\"str\" width=\"*\">备注</column>");
			}
			

			String total_column = "合计,&nbsp;,&nbsp;,#stat_total";
			strXML.append("<beforeInit>");
			strXML.append("<call command=\"attachFooter\">");
			strXML.append("<param>" + Utils.specialCharForXml(total_column) + "</param>");
			strXML.append("</call>");
			strXML.append("</beforeInit>");
			strXML.append("<settings><colwidth>px</colwidth></settings>");
			strXML.append("</head>");
			
			strSql = "select sd.c_seqno,DATEFORMAT(sd.c_untreadtaxdate,'YYYY-MM-DD') as c_untreadtaxdate,sd.c_untreadtaxrate," +
					"sd.c_untreadtaxamt,sd.c_remark  " +
					"from tbt_salebreakd as sd,DBA.tbt_salebreakh as sh " +
					" where sd.c_orseqno=sh.c_seqno and sh.c_billno='"+contractnumSql+"'"; 
			 
			 alist = dbManipulation.execSQL(strSql,5);
			 it = alist.iterator();
			 DecimalFormat  df = new DecimalFormat();
			 df.applyPattern("00.00");
			 while (it.hasNext()) {
				 al_Tmp = (ArrayList) it.next();
				 
				 strXML.append("<row id=\"" + al_Tmp.get(0).toString().trim() + "\">");
				 strXML.append("<cell>0</cell>");
				 //退税日期
				 strXML.append("<cell>" 
						 + Utils.specialCharForXml((null == al_Tmp.get(1)) ? "" : al_Tmp.get(1).toString().trim()) 
						 + "</cell>");
				 //退税率
				 strXML.append("<cell>" 
						 + Utils.specialCharForXml((null == al_Tmp.get(2)) ? "0.0000" :( df.format(Double.parseDouble(al_Tmp.get(2).toString().trim())*100)+""))
						 + "</cell>");
				//退税金额
				 strXML.append("<cell>" 
						 + Utils.specialCharForXml((null == al_Tmp.get(3)) ? "0.00" : al_Tmp.get(3).toString().trim()) 
						 + "</cell>");
				 //备注
				 strXML.append("<cell>" 
						 + Utils.specialCharForXml((null == al_Tmp.get(4)) ? "" : al_Tmp.get(4).toString().trim()) 
						 + "</cell>");
				 strXML.append("</row>");
			 }
			strXML.append("</rows>");
			strXML.append("</metadata>");
			strXML.append("</root>");

			return strXML;

		} catch (Exception ex) {
			ex.printStackTrace();
			System.out.println("SaleConSesBean-->getOnePreContract-->error-->strXML:"+strXML);
			log.writeLog("ERROR", "", "", "SaleConSesBean", "getOnePreContract", ex.getMessage());
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

	}

	private static String escapeSqlLiteral(String value) {
		if (value == null) {
			return null;
		}
		return value.replaceAll("'", "''");
	}


}
