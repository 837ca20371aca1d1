package syvilio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import enterepusr.EntUsrSesBean;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

/**
 * 
 * 类的总体作用:　销售合同业务
 **/
public class SaleConSesBean
{

	static Logger log = new Logger(); // 日志

	OptSesEJBBean optSesEJB = null;

	UsrPrmSesEJBBean usrPrmSesEJB = null;

	EntUsrSesBean entUsrSes = null;

	ModSesBean modSes = null;

	/*
	 * 在销售合同毛利清单中列示合同 [参数]： arg0 :tenantid String arg1 :usr_id String arg2
	 * :stfcod String 工号 arg3 :modNum String 功能模块号 arg4 :bdate String
	 * 合同主表的起始日期 arg5 :edate String 合同主表的终止日期 arg6 :contractnum
	 * String 合同编号 arg7 :stanam String 雇员姓名 arg8 :contractStu String 合同状态 arg9
	 * :pageCount int 所需显示的列表行数 arg10 :pageIndex int 所需显示的页数 arg11 :strorder
	 * String 升序，降序 arg12 :colid String 排序列 [返回值]： strXML StringBuffer
	 * 要返回的接口数据
	 *  
	 */
	public StringBuffer toListGrossprofit(String tenantID, String usr_id,	String stfcod, 
			String modNum, String bdate, String edate, String contractnum, 	
			String stanam, String contractStu,int pageCount, int pageIndex, 
			String strorder, String colid)
	{

		StringBuffer strXML = new StringBuffer(""); // 要返回的接口数据
		DBManipulation1 dbManipulation = null; // 数据库连接
		String purflag = "N"; // 采购标记
		String splflag = "N"; // 是否销售员
		String systemadmin = ""; // 系统管理员标记
		String strSql = ""; // 接口SQL语句

		try
		{

			if (tenantID != null && !tenantID.trim().equals(""))
				tenantID = tenantID.trim();
			else
				tenantID = "DBA";
			if (modNum == null || modNum.equals(""))
			{
				modNum = "GrossProfit"; // 模块编号
			}
			modNum = modNum.trim();
			if (bdate == null || bdate.trim().equals(""))
			{ // 合同的起始日期
				bdate = "1900-01-01";
			}
			if (edate == null || edate.trim().equals(""))
			{ // 合同的终止日期
				edate = "2999-12-31";
			}
			if (contractnum == null)
				contractnum = ""; //合同编号
			contractnum = contractnum.trim();
			if (stanam == null)
				stanam = ""; // 雇员姓名
			stanam = stanam.trim() ;
			if (contractStu == null)
				contractStu = ""; //合同状态
			contractStu = contractStu.trim(); 

			dbManipulation = new DBManipulation1("usr", tenantID);
			// 获取当前用户id
			if (usr_id == null)
			{
				usr_id = "";
			}
			usr_id = usr_id.trim();

			String dptadminfalg = optSesEJB.getOptVal(tenantID, "PURADMINMODE");
			if (dptadminfalg == null)
				dptadminfalg = "";
			// 获取是否系统用户管理员授权
			Vector v = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,
					"watalltrk", new Character('U'));
			for (int h = 0; h < v.size(); h++)
			{
				if (h % 3 == 0)
				{
					if(v.get(h).toString().trim().equals(usr_id)){
						purflag = "Y";
						break;
					}
				}
			}
			/*
			 * 权限判断
			 */
			Vector vectorModprm = usrPrmSesEJB.getModprm(usr_id, "T0105",
					tenantID);
			String isDsp = "";
			String isDspdpt = "";
			if (vectorModprm.size() > 0 && vectorModprm != null)
			{
				isDsp = vectorModprm.get(5).toString();
				isDsp= Utils.nullToSpace(isDsp);
				isDspdpt = vectorModprm.get(2).toString();
				if(isDspdpt ==null) isDspdpt ="";
			}
			Vector vectorModprm2 = usrPrmSesEJB.getModprm(usr_id, "T0115",
					tenantID);
			String isAdd = ""; 
			if (vectorModprm2.size() > 0 && vectorModprm2 != null)
			{
				isAdd = vectorModprm2.get(0).toString();
				isAdd= Utils.nullToSpace(isAdd);
			}
			// 登陆用户名称
			String stfnam = ""; 
			// 登陆用户工号
			String stfnum = ""; 
			// 获取所有处于活动状态的用户登录号、姓名、雇员号和邮箱的列表
			List usrLst1 = new ArrayList(usrPrmSesEJB.getUsrLstActive(tenantID));
			if(!"".equals(usr_id)) {
				for (int i = 0; i < usrLst1.size(); i = i + 4)
				{
					// 如果登陆用户则获取
					if (((String) usrLst1.get(i + 0)).equals(usr_id))
					{
						stfnam = ((String) usrLst1.get(i + 1)).trim(); //登陆用户姓名
						stfnum = ((String) usrLst1.get(i + 2)).trim(); //登陆用户工号
						break;
					}
				}
			}
			dptadminfalg = optSesEJB.getOptVal(tenantID, "PURADMINMODE");
			dptadminfalg = Utils.nullToSpace(dptadminfalg);
			HashMap hmDptcod = new HashMap();
			ArrayList alDptcod = new ArrayList();
			if (dptadminfalg.equals("M"))
			{
				// 根据名字也就是管理员获取部门编号
				hmDptcod = entUsrSes.getDptmanager(tenantID, stfnam);
				alDptcod = (ArrayList) hmDptcod.get("Record");
			}
			String salesfollowbillfalg = optSesEJB.getOptVal(tenantID, "SALESFOLLOWBILL");
			if (salesfollowbillfalg == null)
				salesfollowbillfalg = "N";
			/*
			 * 对销售合同进行权限控制
			 */
			String stfnumS = "''";
			String strwhere = "";
			String dptcod = "";
			if ("Y".equals(purflag))
			{ //系统管理员
				strwhere = "";
			}
			else if (isDsp.equals("T"))
			{
				strwhere = "";
			}
			else
			{ // 销售员
				if( ("M".equals(dptadminfalg) && alDptcod.size()>0) || ("M".equals(dptadminfalg) && isDspdpt.equals("T")))
				{
					for (int i = 0; i < alDptcod.size();i++)
					{
						if( entUsrSes.getStfcode(((ArrayList) alDptcod.get(i)).get(0).toString().trim(), usrLst1)!= null && !entUsrSes.getStfcode(((ArrayList) alDptcod.get(i)).get(0).toString().trim(), usrLst1).equals("") ) 
						{
							stfnumS = stfnumS + ","+ entUsrSes.getStfcode(((ArrayList) alDptcod.get(i)).get(0).toString().trim(), usrLst1);
						}
					}
					int nI =stfnumS.indexOf(usr_id);
					if(!isDspdpt.equals("T") && nI == -1) stfnumS = stfnumS + "," + "'"+ Utils.pasteStr(usr_id) + "'";
					if(isDspdpt.equals("T"))
					{
						Vector vectorDptcod = null;
						if (dptadminfalg.equals("M"))
						{
							// 根据工号获取所在的部门编号
							vectorDptcod = (Vector) entUsrSes.getDptNumAndNamViaStfNum(tenantID, stfcod);
							if (vectorDptcod != null && vectorDptcod.size() > 0)
								dptcod = (String) vectorDptcod.get(0);
							if (dptcod == null)
							{
								dptcod = "";
							}
						}
						if (("M".equals(dptadminfalg)) && !dptcod.equals(""))
						{
							stfnumS = stfnumS + "," + entUsrSes.getStfcode(dptcod, usrLst1);
						}
					}
					strwhere = "and (tbt_salecontracth.c_stfnum in ("+ stfnumS + ") or tbt_salecontracth.c_followman='" + Utils.pasteStr(stfnum) + " ') ";
				}
				else{
					if ("Y".equals(salesfollowbillfalg))
					{
						strwhere = "and (tbt_salecontracth.c_stfnum='" + Utils.pasteStr(usr_id)
								+ "' or tbt_salecontracth.c_followman='" + Utils.pasteStr(stfnum)
								+ "')";
					}
					else
					{
						strwhere = "and tbt_salecontracth.c_followman='"
								+ Utils.pasteStr(stfnum)
								+ "'";
					}
				}
			}

			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\"grid1\">");
			strXML.append("<head>");
			String c_tblnum = ""; // 表编号
			String c_colnum = ""; // 列编号
			String c_coldftnam = ""; // 缺省名
			String c_colcurnam = ""; // 当前名
			String c_dsplbl = ""; // 显示列标记
			String c_inputtyp = ""; // 输入类型 T,A,M,S
			String c_datatyp = ""; // 数据类型 C,D,M,T,N
			String c_editflg = ""; // 编辑标记 Y/N
			String c_length = ""; // 长度
			String c_colenam = ""; //英文列名
			String strLine = "";
			String language = optSesEJB.getOptUsrSet(tenantID,usr_id, "LANGUAGEFLG");
			language = Utils.nullToDefault(language, "zh-cn");
			// 获取桌面列表字段属性
			ArrayList arraylist = modSes.getColPrpViaModNum(tenantID, modNum,"c_qryord", "Y"," and isnull(c_openflg,'') = 'Y'");
			ArrayList arraylist1 = new ArrayList();
			int salecontListSize = 0;
			for (int i = 0; i < arraylist.size(); i++)
			{
				// 获取字段列表相关属性
				c_tblnum = ((ArrayList) arraylist.get(i)).get(11) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(11).toString().trim();
				c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(12).toString().trim();
				c_coldftnam = ((ArrayList) arraylist.get(i)).get(1) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(1).toString().trim();
				c_colcurnam = ((ArrayList) arraylist.get(i)).get(2) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(2).toString().trim();
				c_colenam = ((ArrayList) arraylist.get(i)).get(21) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(21).toString().trim();
				c_dsplbl = ((ArrayList) arraylist.get(i)).get(3) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(3).toString().trim();
				c_inputtyp = ((ArrayList) arraylist.get(i)).get(15) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(15).toString().trim();
				c_datatyp = ((ArrayList) arraylist.get(i)).get(16) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(16).toString().trim();
				c_editflg = ((ArrayList) arraylist.get(i)).get(17) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(17).toString().trim();
				c_length = ((ArrayList) arraylist.get(i)).get(18) == null ? "120"
						: ((ArrayList) arraylist.get(i)).get(18).toString().trim();
				if (c_editflg.equals("Y"))
				{
					if (c_inputtyp.equals("T"))
					{
						c_inputtyp = "txt";
					}
					else
					{
						c_inputtyp = "ed";
					}
				}
				else
				{
					c_inputtyp = "ro";
				}
				if (c_datatyp.equals("N"))
				{
					c_datatyp = "int";
				}
				else
				{
					c_datatyp = "str";
				}
				if (c_dsplbl.equals("Y"))
				{
					c_dsplbl = "false";
				}
				else
				{
					c_dsplbl = "true";
				}
				if(language.equals("en-us") && !c_colenam.equals("")){
					c_colcurnam= c_colenam;
				}
				// 设置头文件
				strXML.append("<column id=\"" + c_tblnum + "." + c_colnum
						+ "\"  hideFlag=\"" + c_dsplbl + "\" type=\""
						+ c_inputtyp + "\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">")
						.append(Utils.specialCharForXml((c_colcurnam.equals("")?c_coldftnam:c_colcurnam)))
						.append("</column>");

				String tblcol = c_tblnum + "." + c_colnum;
				String sqlmanu = " (if (select isnull(t2.ct,0) from (select count(t1.countcursys)as ct from (select distinct tbt_manufactureh.c_cursys as countcursys from tbt_manufactureh where tbt_manufactureh.c_contractnum = tbt_salecontracth.c_contractnum) as t1)as t2) >1 "
					 + " then ''  " 
					 + " else (select isnull(t.cursys,'') from (select max(tbt_manufactureh.c_cursys) as cursys  from tbt_manufactureh where tbt_manufactureh.c_contractnum = tbt_salecontracth.c_contractnum)as t)  "
					 + " endif)  ";
				String sqltrans = " (if (select isnull(t2.ct,0) from " 
								+ "(select count(t1.countcursys)as ct from "
								+ "(select distinct tbt_shipmenth.c_cursys as countcursys from tbt_shipmenth "
								+ "where  (tbt_shipmenth.c_contractnum = tbt_salecontracth.c_contractnum  "
								+ "or tbt_shipmenth.c_contractnum like tbt_salecontracth.c_contractnum+',%'  "
								+ "or tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum+',%'  "
								+ "or tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum  "
								+ ")) as t1)as t2 ) >1  "
								+ "then ''  "
								+ "else  ( select isnull(t.countcursys,'') "
								+ "from (select max(tbt_shipmenth.c_cursys) as countcursys from tbt_shipmenth "
								+ "where  (tbt_shipmenth.c_contractnum = tbt_salecontracth.c_contractnum  "
								+ "or tbt_shipmenth.c_contractnum like tbt_salecontracth.c_contractnum+',%'  "
								+ "or tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum+',%'  "
								+ "or tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum  ))as t )  endif )  ";	
							
				if(tblcol.equals("tbt_manufactureh.c_amt")){
					strLine += " (if  "+sqlmanu+"=''"
							 + " then '' "
							 + " else  (select isnull(t.amt,0) from (select isnull(sum(c_amt),0) as amt from  tbt_manufactureh where tbt_manufactureh.c_contractnum = tbt_salecontracth.c_contractnum and tbt_manufactureh.c_status<>'0')as t) endif) as mhc_amt ,";
				}else if(tblcol.equals("tbt_manufactureh.c_cursys")){
					strLine += sqlmanu + " as mhc_cursys"+",";
				}else if(tblcol.equals("tbt_manufactureh.c_exrate")){
					strLine += " (if "+sqlmanu+"='' then '' "
							+" else (select isnull(t.exrate,'') from (select max(tbt_manufactureh.c_exrate) as exrate from tbt_manufactureh where tbt_manufactureh.c_contractnum = tbt_salecontracth.c_contractnum)as t)    endif) as mhc_exrate ,";				
				}else if(tblcol.equals("tbt_manufactureh.c_rmbamt")){
					strLine += " (select isnull(t.rmbamt,0) from (select isnull(sum(c_rmbamt),0) as rmbamt from  tbt_manufactureh where tbt_manufactureh.c_contractnum = tbt_salecontracth.c_contractnum and tbt_manufactureh.c_status<>'0') as t) as mhc_rmbamt ,";
				}else if(tblcol.equals("tbt_shipmenth.c_transcost")){
					strLine += " (if "+sqltrans+" ='' then ''"
							+" else  "
							+" (select sum(t.tranamt) from "
							+" (select "
							+" (if((select isnull(t.tamt,0) from (select sum(isnull(tbt_shipmentd.c_amt,0)) as tamt from tbt_shipmentd where tbt_shipmentd.c_shipmentnum=tbt_shipmenth.c_shipmentnum  )as t) <=0) then  ''"
							+" else"
							+" (select isnull(t.feeamt,0) from (select sum(isnull(tbt_transfees.c_feeamt,0)) as feeamt from tbt_transfees where tbt_transfees.c_shipmentnum=tbt_shipmenth.c_shipmentnum)as t)* (select isnull(t.camt,0) from (select sum(isnull(tbt_shipmentd.c_amt,0)) as camt from tbt_shipmentd where tbt_shipmentd.c_shipmentnum=tbt_shipmenth.c_shipmentnum and tbt_shipmentd.c_contractnum = tbt_salecontracth.c_contractnum )as t)/ (select isnull(t.tamt,0) from (select sum(isnull(tbt_shipmentd.c_amt,0)) as tamt from tbt_shipmentd where tbt_shipmentd.c_shipmentnum=tbt_shipmenth.c_shipmentnum  )as t) "
							+" endif)" 
							+" as tranamt"
							+" from tbt_shipmenth "
							+" where (tbt_shipmenth.c_contractnum = tbt_salecontracth.c_contractnum "
							+"     or tbt_shipmenth.c_contractnum like tbt_salecontracth.c_contractnum+',%' "
							+"     or tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum+',%' "
							+"     or tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum )"
							+" ) as t "
							+"  "
							+" )endif ) as  shc_transcost ,";
				}else if(tblcol.equals("tbt_shipmenth.c_cursys")){
					strLine += sqltrans + " as  shc_cursys "+",";	
				}else if(tblcol.equals("tbt_shipmenth.c_exchangerate")){
					strLine += " (if "+sqltrans+" ='' then ''"
							+" else  "
							+" ( select isnull(t.exchangerate,'') from (select max(tbt_shipmenth.c_exchangerate) as exchangerate from tbt_shipmenth where "
							+" (tbt_shipmenth.c_contractnum = tbt_salecontracth.c_contractnum "
							+" or tbt_shipmenth.c_contractnum like tbt_salecontracth.c_contractnum+',%' "
							+" or tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum+',%' "
							+" or tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum "
							+" ))as t )  endif ) as  shc_exchangerate ,";			
				}else if(tblcol.equals("tbt_shipmenth.c_rmbtranscost")){
					strLine += " ( select sum(t.tranamt) from  (select " 
							 +" (if((select isnull(t.tamt,0) from (select sum(isnull(tbt_shipmentd.c_amt,0)) as tamt from tbt_shipmentd where tbt_shipmentd.c_shipmentnum=tbt_shipmenth.c_shipmentnum  )as t) <=0) then  '' else (select isnull(t.feeamt,0) from (select sum(isnull(tbt_transfees.c_feeamt,0) * isnull(tbt_transfees.c_exchangerate,0)) as feeamt from tbt_transfees where tbt_transfees.c_shipmentnum=tbt_shipmenth.c_shipmentnum)as t)* (select isnull(t.camt,0) from (select sum(isnull(tbt_shipmentd.c_amt,0)) as camt from tbt_shipmentd where tbt_shipmentd.c_shipmentnum=tbt_shipmenth.c_shipmentnum and tbt_shipmentd.c_contractnum = tbt_salecontracth.c_contractnum )as t)/ (select isnull(t.tamt,0) from (select sum(isnull(tbt_shipmentd.c_amt,0)) as tamt from tbt_shipmentd where tbt_shipmentd.c_shipmentnum=tbt_shipmenth.c_shipmentnum  )as t)  endif) as tranamt from tbt_shipmenth "
							 +" where (tbt_shipmenth.c_contractnum = tbt_salecontracth.c_contractnum "
							 +"     or tbt_shipmenth.c_contractnum like tbt_salecontracth.c_contractnum+',%' "
							 +"     or tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum+',%' "
							 +"     or tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum"
							 +" ) ) as t   "
							 +" ) as  shc_rmbtranscost ,";						
				}else if(tblcol.equals("tbt_salecontracth.c_profitamt")){
					strLine +=" (isnull(tbt_salecontracth.c_rmbamt,0)-isnull(mhc_rmbamt,0)-isnull(shc_rmbtranscost,0))as sahc_profitamt,";  
				}else if(tblcol.equals("tbt_salecontracth.c_salesmargins")){
					strLine += " (if isnull(tbt_salecontracth.c_rmbamt,0)=0"
							 + " then 100"
							 + " else convert(numeric(13,2), (isnull(sahc_profitamt,0)/tbt_salecontracth.c_rmbamt))*100 endif) as sahc_salesmargins ,";
				}else if(tblcol.equals("tbt_salecontracth.c_costmargins")){
					strLine +=" (if (isnull(mhc_rmbamt,0)+isnull(shc_rmbtranscost,0))=0 then 100 "
						   +" else "
						   +"  convert(numeric(13,2),(isnull(sahc_profitamt,0)/(isnull(mhc_rmbamt,0)+isnull(shc_rmbtranscost,0))))*100 endif) as sahc_costmargins ,";	
				}else{
					strLine += tblcol + ",";
				}
			}
			// 合同编号
			String Sqlwhere=""; 
			Sqlwhere ="";
			if (!contractnum.equals(""))
			{
				Sqlwhere += " and upper(tbt_salecontracth.c_contractnum) like upper('%"
						+ Utils.pasteStr(contractnum) + "%')";
			}
			if (!bdate.equals("") && !edate.equals(""))
			{ //起始时间。终止时间
				Sqlwhere += " and (tbt_salecontracth.c_subdate between '" + Utils.pasteStr(bdate) + "' and '" + Utils.pasteStr(edate) + "')";
			} 
			// 雇员姓名
			Sqlwhere += " and  tbt_salecontracth.c_stfnam like '%"
					+ Utils.pasteStr(stanam) + "%'";

			// 合同主表状态 1、状态为2或6，2、全部合同，3、已了结
			if (contractStu.equals("1"))
			{
				Sqlwhere += " and  tbt_salecontracth.c_status in( '2','6') ";
			}
			else if (contractStu.equals("2"))
			{
				Sqlwhere += " and tbt_salecontracth.c_status in( '2','5','6') ";
			}
			//已了结
			else if (contractStu.equals("3"))
			{
				Sqlwhere += " and tbt_salecontracth.c_status in( '5') ";
			}
			// 排序(获取参数和点击列头时的各参数值)
			colid = Utils.nullToSpace(colid);
			if ("".equals(colid)) // 以合同下达日期
			{
				colid = " tbt_salecontracth.c_subdate desc,tbt_salecontracth.c_contractnum";
			}else if(colid.equals("tbt_manufactureh.c_amt")){
				colid = " mhc_amt";
			}else if(colid.equals("tbt_manufactureh.c_cursys")){
				colid = " mhc_cursys";
			}else if(colid.equals("tbt_manufactureh.c_exrate")){
				colid = " mhc_exrate";
			}else if(colid.equals("tbt_manufactureh.c_rmbamt")){
				colid = " mhc_rmbamt";
			}else if(colid.equals("tbt_shipmenth.c_transcost")){
				colid = " shc_transcost";	
			}else if(colid.equals("tbt_shipmenth.c_cursys")){
				colid = " shc_cursys";
			}else if(colid.equals("tbt_shipmenth.c_exchangerate")){
				colid = " shc_exchangerate";
			}else if(colid.equals("tbt_shipmenth.c_rmbtranscost")){
				colid = " shc_rmbtranscost";	
			}else if(colid.equals("tbt_salecontracth.c_profitamt")){
				colid = " sahc_profitamt";		
			}else if(colid.equals("tbt_salecontracth.c_salesmargins")){
				colid = " sahc_salesmargins";	
			}else if(colid.equals("tbt_salecontracth.c_costmargins")){
				colid = " sahc_costmargins";	
			}
			strorder = Utils.nullToSpace(strorder);
			if ("".equals(strorder))
			{
				//默认升序
				strorder = " asc";
			}
			else if (strorder.equals("des") || strorder.equals("dsc") || strorder.equals("desc"))
			{
				strorder = " desc";
			}else{
				strorder = " asc";
			}

			/*
			 * 每页行数
			 * 默认值不在可选列表中时取列表的第一项
			 */
			String optValue, optValue2;
			optValue = optSesEJB.getOptUsrSet(tenantID,usr_id, "ROWPERDEFAULTPAG");
			optValue = Utils.nullToDefault(optValue, "20");

			optValue2 = optSesEJB.getOptUsrSet(tenantID,usr_id, "ROWPERPAG");
			optValue2 = Utils.nullToDefault(optValue2, "5;10;20;50;100");

			StringTokenizer st2 = new StringTokenizer(optValue2, ";");

			ArrayList al1 = new ArrayList();
			while (st2.hasMoreTokens())
			{
				al1.add(st2.nextToken());
			}
			int Pflag = 0;
			for (int k = 0; k < al1.size(); k++)
			{
				if (al1.get(k).toString().trim().equals(optValue))
				{
					Pflag = 1;
					break;
				}
			}

			if (Pflag == 0)
			{
				st2 = new StringTokenizer(optValue2, ";");
				optValue = st2.nextToken();
			}

			if (pageCount == 0 && optValue != null)
			{
				pageCount = Integer.parseInt(optValue);
			}

			strLine = strLine.substring(0,strLine.length() - 1);
			int startCount = pageCount * (pageIndex - 1) + 1;

			strSql = " select  top "+ pageCount +" start at "+ startCount +" "+ strLine +" from tbt_salecontracth "
						+ " where tbt_salecontracth.c_status in('2','5','6')  "+ Sqlwhere +" " + strwhere +" "
						+ " order by " + colid + "  "+ strorder +" ";
			
			String strSql1 = " select  count(*) from tbt_salecontracth  where tbt_salecontracth.c_status in('2','5','6')  "+ Sqlwhere +" "+ strwhere +"  ";

			ArrayList contractalt = new ArrayList();

			contractalt = dbManipulation.execSQL(strSql, arraylist.size());
			Iterator contract_it = contractalt.iterator();
			int counts = 0;

			int icount = 0;
			int size = arraylist.size();
			String total[] = new String[size];
			for (int i = 0; i < size; i++)
				total[i] = "";
			strXML.append("<beforeInit><call command=\"attachFooter\">"); // attachFooter 方法来设置触发合计
			strXML.append("<param><![CDATA[");
			
			String countAll = "";
			NumberFormat f = NumberFormat.getInstance();
			// 格式化数字
			f.setMaximumFractionDigits(2);
			for (int j = 0; j < size; j++){
				c_colnum = ((ArrayList) arraylist.get(j)).get(12) == null ? ""
						: ((ArrayList) arraylist.get(j)).get(12).toString().trim();
				if(j == 0){
					countAll = "合计:,";
				}else{
						if (c_colnum.equals("c_amt") || c_colnum.equals("c_rmbamt") 
							|| c_colnum.equals("c_transcost")
							|| c_colnum.equals("c_rmbtranscost")
							|| c_colnum.equals("c_profitamt")){
						
							countAll += "#stat_total,";
						}else{
							countAll += "&nbsp;,";
						}
				}
			}
			//截取字符串
			countAll = countAll.substring(0,countAll.lastIndexOf(","));
			strXML.append(countAll + "]]></param></call></beforeInit><settings><colwidth>px</colwidth></settings>");
			strXML.append("</head>");
			if (contract_it.hasNext())
			{

				while (contract_it.hasNext())
				{
					ArrayList al_Tmp = new ArrayList();

					al_Tmp = (ArrayList) contract_it.next();

					strXML.append("<row id=\"" + String.valueOf(icount) + "\">");

					for (int j = 0; j < size; j++)
					{
						String value = "";

						c_tblnum = ((ArrayList) arraylist.get(j)).get(11) == null ? ""
								: ((ArrayList) arraylist.get(j)).get(11).toString().trim();
						c_colnum = ((ArrayList) arraylist.get(j)).get(12) == null ? ""
								: ((ArrayList) arraylist.get(j)).get(12).toString().trim();
						String tblcol = c_tblnum + "." + c_colnum;

						value = al_Tmp.get(j) == null ? "" : al_Tmp.get(j).toString().trim();

						//金额列转为数值
						if (c_colnum.equals("c_amt") 
								|| c_colnum.equals("c_rmbamt") 
								|| c_colnum.equals("c_transcost")
								|| c_colnum.equals("c_rmbtranscost")
								|| c_colnum.equals("c_profitamt")){
							Double temp = 0.0;
							if (value.equals(""))
							{
								temp = (double) 0.0;
							}
							else
							{
								temp = Double.valueOf(value);
							}
						}
						strXML.append("<cell");
						if (c_colnum.equals("c_subdate"))
						{
							if (value.equals("1900-01-01 00:00:00.0"))
							{
								value = "";
							}
							strXML.append(">" + Utils.emptyStrReturn10LengthTimestamp(value) + "</cell>");	// 合同下达日期
						}
						else if (c_colnum.equals("c_salesmargins") || c_colnum.equals("c_costmargins"))
						{
							strXML.append(">" +Utils.emptyStrReturn10LengthTimestamp(value) + "%</cell>");
						}else{
							strXML.append(">" + Utils.specialCharForXml(value) + "</cell>");
						}
					}
					strXML.append("</row>");
					icount++;
				}
			}
			//取得销售合同的总记录数
			ArrayList list1 = dbManipulation.execSQL(strSql1, 1);
			Iterator contract_it1 = list1.iterator();
			int allCount = 0;

			if (contract_it1.hasNext())
			{
				list1 = (ArrayList) contract_it1.next();
				String str1 = (String) list1.get(0);
				allCount = Integer.parseInt(str1);
			}
			
			strXML.append("</rows>");
			strXML.append("</metadata>");
			/*
			 * 封装setting里面的内容
			 */
			strXML.append("<setting>");
			strXML.append("<item name=\"systemadmin\">" + systemadmin + "</item>");
			strXML.append("<item name=\"pageCount\">" + pageCount + "</item>");
			strXML.append("<item name=\"pageCountList\">" + optValue2 + "</item>");
			strXML.append("<item name=\"allCount\">" + allCount + "</item>");
			
			strXML.append("</setting>");
			strXML.append("</root>");
			
			return strXML;
		}
		catch (Exception onfex)
		{
			System.out.println("SaleConSesBean-->toListGrossprofit-->strXML=" + strXML);
			System.out.println("SaleConSesBean-->toListGrossprofit-->strSql=" + strSql);
			log.writeLog("ERROR", "", "", "SaleConSesBean", "toListGrossprofit", onfex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, onfex
					.getMessage());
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
			{
			}
		}
	}

}
