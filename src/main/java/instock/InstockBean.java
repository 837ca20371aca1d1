package instock;

import codsetf.CodSetSesFBean;

import common.db.DBConnectionManager;
import common.db.DBManipulation1;
import common.log.Logger;

import document.DocumentSesBean;

import enterbean.EntAsp;

import enterepknl.CdsSesEJBBean;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import enterepusr.EntUsrSesBean;

import imbusiness.Import;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.ejb.EJBException;

import manufacture.ManuSesBean;

import syvilio.SaleConSesBean;

import salmng.ExceptionHandle;

import stockmanager.StockManagerBean;

import belbezo.Cursys;
import common.utils.Thumbnail;
import common.utils.Utils;
import enterbean.EntSys;
import enterepknl.MsgSesEJBBean;
import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.ejb.FinderException;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;
import org.apache.commons.lang.StringUtils;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;
import org.json.JSONObject;
import payment.CheckbookdBean;
import payment.CheckbookdData;
import trade.baseinfo.EnterFileControl;
import trade.baseinfo.TradeflowregBean;
import trade.baseinfo.TradeflowsettingBean;
import trade.baseinfo.TradeflowsettingData;

@SuppressWarnings({"unchecked","rawtypes"})
public class InstockBean
{

	/**
	 * Calls written as String.valueOf in this class resolve to this field, not the type. valueOf
	 * is static, so the null value is never dereferenced and the result matches
	 * java.lang.String.valueOf.
	 */
	private static final String String = null;
	OptSesEJBBean optSesEJB = null;
	ModSesBean modSes = null;
	SaleConSesBean saleConSes = null;
	UsrPrmSesEJBBean usrPrmSesEJB = null;
	CdsSesEJBBean cdsSesEJB = null;
	DocumentSesBean documentSes = null;
	ManuSesBean manuSes = null;
	StockManagerBean stock = null;
	Import imp = null;
	EntUsrSesBean entUsrSes = null;
	CodSetSesFBean codSetSesF = null;
	static Logger log = new Logger();
	DBConnectionManager manager = DBConnectionManager.getInstance();
	String EntsoftPath = EntAsp.getEntsoftPath("DBA");

	public InstockBean()
	{
		try
		{
			optSesEJB = new OptSesEJBBean();
			modSes = new ModSesBean();
			saleConSes = new SaleConSesBean();
			usrPrmSesEJB = new UsrPrmSesEJBBean();
			cdsSesEJB = new CdsSesEJBBean();
			documentSes = new DocumentSesBean();
			manuSes = new ManuSesBean();
			stock = new StockManagerBean();
			entUsrSes = new EntUsrSesBean();
			codSetSesF = new CodSetSesFBean();
			imp = new Import();

		} catch (Exception ex)
		{ log.writeLog("ERROR","","","InstockBean","InstockBean()",ex.getMessage()); }
	}

	public HashMap getInstockpay(String splnum, int pageCount, int pageIndex)
	{
		return getInstockpay(splnum, pageCount, pageIndex, "");
	}
	public HashMap getInstockpay(String splnum, int pageCount, int pageIndex, String helpmark)
	{
		return getInstockpay(splnum, pageCount, pageIndex, helpmark, null);
	}
	public HashMap getInstockpay(String splnum, int pageCount, int pageIndex, String helpmark, String[] data)
	{
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;
		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String strsplnum = "";
		String allDataSql = "";
		String strSql = "";
		int acount = 0;
		String sqlhelpmark_1 = "", sqlhelpmark_2 = "", sqlhelpmark_3 = "";
		String paging = "";
		String dataStr = "", dataWhere1 = "", dataWhere2 = "", dataWhere3 = "", dataWhere4 = "";
		try
		{
			dbManipulation = new DBManipulation1("usr");
			if (splnum != null && !"".equals(splnum) && splnum.length() != 0)
			{
				strsplnum = splnum.trim().replace("'", "''");
			}else{
				strsplnum = "";
			}
			// 添加分页功能
			if (pageIndex > 1)
				paging = "top " +pageCount +" start at "+ (pageCount * (pageIndex - 1) + 1);
			else
				paging = "top " +pageCount;
			if (helpmark != null && !"".equals(helpmark))
			{
				helpmark = helpmark.replace("'", "''");
				sqlhelpmark_1 =  " and (h.c_instocknum like'%"+helpmark+"%' or h.c_manunum like '%"+helpmark
									+"%' or contractnum like '%"+helpmark+"%') ";
				sqlhelpmark_2 =  " and (tbs_machindepoth.c_machindnum like'%"+helpmark+"%' or tbs_machindepoth.c_machordnum like '%"+helpmark
									+"%' or tbs_machorderh.c_contractnum like '%"+helpmark+"%') ";
				sqlhelpmark_3 =  " and (c_drawoutindnum like '%"+helpmark+"%' or c_contractnum like '%"+helpmark+"%') ";
			}
			// 每条 data 的第一个逗号分隔字段为单号
			if (data != null && data.length > 0)
			{
				for (int i = 0; i < data.length; i++)
				{
					String[] currData = data[i].split(",");
					dataStr += "'"+currData[0].replace("'", "''")+"',";
				}
				if (dataStr.length() > 0)
					dataStr = dataStr.substring(0, dataStr.lastIndexOf(","));
			}
			if (dataStr.length() > 0)
			{
				dataWhere1 = " and h.c_instocknum in ("+dataStr+") ";
				dataWhere2 = " and c_stockindnum in ("+dataStr+") ";
				dataWhere3 = " and tbs_machindepoth.c_machindnum in ("+dataStr+") ";
				dataWhere4 = " and c_drawoutindnum in ("+dataStr+") ";
			}
			// ---- part1 tbt_instockh ----
			String part1_count = "select count(1) from (SELECT h.c_instocknum AS instocknum, 'SIO' AS type, h.c_manunum AS manunm, h.c_amt AS amt, h.c_bamt AS bamt, h.c_status AS thisstatus, h.c_balastatus AS balastatus, h.c_shipmentnum AS shipmentnum, CONVERT( VARCHAR (100), h.c_shipmentdate, 21) AS shipmentdate, h.c_remark AS remark, CONVERT (varchar,isnull( ( SELECT count(*) FROM tbt_checkbookh AS ch, tbt_checkbookd AS cd WHERE cd.c_instocknum = h.c_instocknum AND cd.c_checknum = ch.c_checknum AND"+" ch.c_status IN ('1', '2', '3', '4', '7', '6') ), 0 )) AS existflag, h.c_shipflg AS shipflag, ( SELECT list (c_contractnum) FROM tbt_manufactureh WHERE (h.c_manunum LIKE '%,' + c_manunum + ',%' or h.c_manunum LIKE '%,' + c_manunum or h.c_manunum LIKE  c_manunum + ',%' or h.c_manunum = c_manunum ) AND h.c_splnum = c_splnum ) AS contractnum, ( SELECT top 1 c_addedtaxinvoice FROM tbt_addedtaxinformh WHERE c_addedtaxinformnum IN ( SELECT c_addedtaxinformnum FROM tbt_addedtaxinformd WHERE c_manunum = h.c_manunum and c_instocknum=h.c_instocknum) ORDER BY c_addedtaxinvoice ) AS addedtaxinvoice, h.c_billdate AS orderdate" +
							" FROM tbt_instockh AS h, tba_splcod AS sd, tbt_exportincinfo AS exp" + " WHERE h.c_splnum = sd.c_splnum AND h.c_compnum *= exp.c_compnum AND"+" ( h.c_status = '2' OR h.c_status = '5' ) AND ( h.c_balastatus IS NULL OR h.c_balastatus != '2' ) AND h.c_splnum = '"+strsplnum+"' "+sqlhelpmark_1+dataWhere1+" ) as allCount";
			String part1_data = "SELECT h.c_instocknum AS instocknum, 'SIO' AS type, h.c_manunum AS manunm, h.c_amt AS amt, h.c_bamt AS bamt, h.c_status AS thisstatus, h.c_balastatus AS balastatus, h.c_shipmentnum AS shipmentnum, CONVERT( VARCHAR (100), h.c_shipmentdate, 21) AS shipmentdate, h.c_remark AS remark, CONVERT (varchar,isnull( ( SELECT count(*) FROM tbt_checkbookh AS ch, tbt_checkbookd AS cd WHERE cd.c_instocknum = h.c_instocknum AND cd.c_checknum = ch.c_checknum AND ch.c_status IN ('1', '2', '3', '4', '7', '6') ), 0 )) AS existflag, h.c_shipflg AS shipflag, ( SELECT list (c_contractnum) FROM tbt_manufactureh WHERE (h.c_manunum LIKE '%,' + c_manunum + ',%' or h.c_manunum LIKE '%,' + c_manunum or h.c_manunum LIKE  c_manunum + ',%' or h.c_manunum = c_manunum ) AND h.c_splnum = c_splnum ) AS contractnum, ( SELECT top 1 c_addedtaxinvoice FROM tbt_addedtaxinformh WHERE c_addedtaxinformnum IN ( SELECT c_addedtaxinformnum FROM tbt_addedtaxinformd WHERE c_manunum = h.c_manunum and  c_instocknum=h.c_instocknum) ORDER BY c_addedtaxinvoice ) AS addedtaxinvoice, h.c_billdate AS orderdate" +
							" FROM tbt_instockh AS h, tba_splcod AS sd, tbt_exportincinfo AS exp" + " WHERE h.c_splnum = sd.c_splnum AND h.c_compnum *= exp.c_compnum AND"+" ( h.c_status = '2' OR h.c_status = '5' ) AND ( h.c_balastatus IS NULL OR h.c_balastatus != '2' ) AND h.c_splnum = '"+strsplnum+"' "+sqlhelpmark_1+dataWhere1;

			al_Tmp = dbManipulation.execSQL(part1_count, 1);
			acount = Integer.parseInt(((ArrayList) al_Tmp.get(0)).get(0).toString());
			if (acount > 0 && "".equals(allDataSql))
			{
				allDataSql += part1_data;
			}
			// ---- part2 tbs_stockindepoth ----
			String part2_count = "SELECT count(1)" +" FROM tbs_stockindepoth " + "WHERE c_status = '2' AND" +"( c_balastatus IS NULL OR c_balastatus != '2') AND c_splnum = '"+strsplnum+"' "+dataWhere2;
			String part2_data = "SELECT c_stockindnum AS instocknum, CASE c_recmrk WHEN 'I' THEN 'SI' WHEN 'B' THEN 'SO' ELSE 'SI' END AS type, c_stockordnum AS manunm, c_amt AS amt, c_bamt AS bamt, c_status AS thisstatus, c_balastatus AS balastatus, '' AS shipmentnum, '' AS shipmentdate, c_remark AS remark, '0' AS existflag, '4' AS shipflag, c_contractnum AS contractnum, '' AS addedtaxinvoice, c_operatdate AS orderdate" +
							" FROM tbs_stockindepoth WHERE c_status = '2' AND" + "( c_balastatus IS NULL OR c_balastatus != '2') AND c_splnum = '"+strsplnum+"' "+dataWhere2;
			al_Tmp = dbManipulation.execSQL(part2_count, 1);
			acount = Integer.parseInt(((ArrayList) al_Tmp.get(0)).get(0).toString());
			if (acount > 0)
			{
				if ("".equals(allDataSql))
				{
					allDataSql += part2_data;
				}
				else
				{
					allDataSql += " UNION ALL " + part2_data;
				}
			}
			// ---- part3 tbs_machindepoth ----
			String part3_count = "SELECT count(1)" +
							" FROM tbs_machindepoth, tbs_machorderh " +
							"WHERE tbs_machorderh.c_machordernum = tbs_machindepoth.c_machordnum AND" + " tbs_machindepoth.c_status = '2' AND ( tbs_machindepoth.c_balastatus IS NULL OR tbs_machindepoth.c_balastatus != '2' ) AND" + " tbs_machindepoth.c_splnum = '"+strsplnum+"' "+sqlhelpmark_2+dataWhere3;

			String part3_data = "SELECT tbs_machindepoth.c_machindnum AS instocknum, 'MI' AS type, tbs_machindepoth.c_machordnum AS manunm, tbs_machindepoth.c_amt AS amt, tbs_machindepoth.c_bamt AS bamt, tbs_machindepoth.c_status AS thisstatus, tbs_machindepoth.c_balastatus AS balastatus, '' AS shipmentnum, '' AS shipmentdate, tbs_machindepoth.c_remark AS remark, CONVERT (varchar,isnull(( SELECT count(*) FROM tbt_checkbookh AS ch, tbt_checkbookd AS cd WHERE cd.c_instocknum = c_machindnum AND cd.c_checknum = ch.c_checknum AND ch.c_status IN ('1', '2', '3', '4', '7', '6')), 0 )) AS existflag, '4' AS shipflag, tbs_machorderh.c_contractnum AS contractnum, '' AS addedtaxinvoice, tbs_machindepoth.c_operatdate AS orderdate" +
							" FROM tbs_machindepoth, tbs_machorderh " +
							"WHERE tbs_machorderh.c_machordernum = tbs_machindepoth.c_machordnum AND" + " tbs_machindepoth.c_status = '2' AND ( tbs_machindepoth.c_balastatus IS NULL OR tbs_machindepoth.c_balastatus != '2' ) AND" + " tbs_machindepoth.c_splnum = '"+strsplnum+"' "+sqlhelpmark_2+dataWhere3;

			al_Tmp = dbManipulation.execSQL(part3_count, 1);
			acount = Integer.parseInt(((ArrayList) al_Tmp.get(0)).get(0).toString());
			if (acount > 0)
			{
				if ("".equals(allDataSql))
				{
					allDataSql += part3_data;
				}
				else
				{
					allDataSql += " UNION ALL " + part3_data;
				}
			}
			// ---- part4 tbs_drawoutdepoth ----
			String part4_count = "SELECT count(1)" +" FROM tbs_drawoutdepoth " + "WHERE c_status = '2' AND" +"( c_balastatus IS NULL OR c_balastatus != '2') AND isnull(c_drawtype, '') = 'O' AND"
									+" c_splnam = (" +" SELECT sp.c_splnam FROM tba_splcod AS sp WHERE sp.c_splnum = '"+strsplnum+"')"+" "+sqlhelpmark_3+dataWhere4;
			String part4_data = "SELECT c_drawoutindnum AS instocknum, 'MO' AS type, '' AS manunm, c_amt AS amt, c_bamt AS bamt, c_status AS thisstatus, c_balastatus AS balastatus, '' AS shipmentnum, '' AS shipmentdate, c_remark AS remark, '0' AS existflag, '4' AS shipflag, c_contractnum AS contractnum, '' AS addedtaxinvoice, c_operatdate AS orderdate" +
							" FROM tbs_drawoutdepoth " + "WHERE c_status = '2' AND" +"( c_balastatus IS NULL OR c_balastatus != '2') AND isnull(c_drawtype, '') = 'O' AND" +" c_splnam = (" +" SELECT sp.c_splnam FROM tba_splcod AS sp WHERE sp.c_splnum = '"+strsplnum+"')"+" "+sqlhelpmark_3+dataWhere4;

			al_Tmp = dbManipulation.execSQL(part4_count, 1);
			acount = Integer.parseInt(((ArrayList) al_Tmp.get(0)).get(0).toString());
			if (acount > 0)
			{
				if ("".equals(allDataSql))
				{
					allDataSql += part4_data;
				}
				else
				{
					allDataSql += " UNION ALL " + part4_data;
				}
			}
			// ---- 取得汇总列表 ----
			if (!"".equals(allDataSql))
			{
				strSql = "select "+paging+" * from ("+allDataSql+") as alldata order by orderdate desc, instocknum desc;";
				al_Tmp = dbManipulation.execSQL(strSql, 15);

				for (Iterator it = al_Tmp.iterator(); it.hasNext();)
				{
					ArrayList al = new ArrayList();
					al_Tmp2 = (ArrayList)it.next();

					al.add(al_Tmp2.get(0));//instockno
					al.add(al_Tmp2.get(1));//billtype
					al.add(al_Tmp2.get(2));//manunum
					al.add(al_Tmp2.get(3));//amt
					al.add(al_Tmp2.get(4));//bamt
					al.add(al_Tmp2.get(5));//status
					al.add(al_Tmp2.get(6));//balastatus

					al.add(al_Tmp2.get(7));//shipmentnum
					al.add(al_Tmp2.get(8));//shipmentdate
					al.add(al_Tmp2.get(9));//remark
					al.add(al_Tmp2.get(10));//existflag
					al.add(al_Tmp2.get(11));//shipflg
					al.add(al_Tmp2.get(12));//contractnum
					al.add(al_Tmp2.get(13));//addedtaxinvoice

					arraylist.add(al);
				}
				// 总条目
				strSql = "select count(1) from ("+allDataSql+") as alldata;";
				al_Tmp = dbManipulation.execSQL(strSql, 1);
				acount = Integer.parseInt(((ArrayList) al_Tmp.get(0)).get(0).toString());
			}else{
				acount = 0;
			}
			hm.put("partRecord", arraylist);
			hm.put("acount", acount);
		} catch (Exception ex)
		{
			System.out.println("strSql:"+strSql);
			log.writeLog("ERROR","","","InstockBean","getInstockpay",ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally
		{
			try {
				dbManipulation.disConnect();
			} catch (Exception e) { }
		}
		return hm;
	}
	/**
	 *
	 * @param billtype    标识
	 * @param where       条件
	 * @param pageCount   每页条目数
	 * @param pageIndex   所在页数
	 */
	public HashMap getInstockh(String billtype, String where, int pageCount, int pageIndex)
	{
		return getInstockh("", billtype, where, pageCount, pageIndex);
	}
	
	/**
	 * 获得入库单主表信息
	 *@param  dbURL,公司主键
	 * 		  billtype,单据类型（S或I）
	 * 		  where,查询源文件需要的条件
	 * 		  pageCount,页面显示记录数
	 * 		  pageIndex,页面当前页号，pageCount*(pageIndex-1)为页面起始记录
	 * @return   HashMap，内容为：
     *  	   allCount：存放与查询条件相符合的所有记录数 
	 * 		   partRecord：存放查询出来的数据（ArrayList[]），按pageCount, pageIndex截取
     * 		   columns：存放字段名
     * @exception EJBException
	 */
	public HashMap getInstockh(String dbURL,String billtype,String where,int pageCount,int pageIndex){
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;
		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		int count = 0;
		String strwhere = "";
		String strSql = "";
		String strcolumns = "";
		try{
			if (dbURL != null && !dbURL.trim().equals("")) {
        		dbURL = dbURL.trim();
        	}
        	else {
        		dbURL = "DBA";
        	}
			dbManipulation = new DBManipulation1("usr",dbURL);
			if(where==null||"".equals(where)||where.length()==0){
				strwhere="";
			}else{
				strwhere=where.trim();
			}
			if("S".equals(billtype)){   //入库单分为对账单
				strSql = "select top 20 h.c_instocknum,h.c_manunum,h.c_splnum,h.c_operator,h.c_billdate,h.c_shipmentnum,h.c_shipmentdate,h.c_baladate,h.c_amt,h.c_billtype,h.c_status,h.c_remark,h.c_balastatus,sd.c_splnam,h.c_subscription,h.c_bamt,h.c_compnum,'/enterdoc/Exportincinfo/'+exp.c_compnum+'/'+exp.c_logo,(if(h.c_status='2' or h.c_status='5' or h.c_status='6' or h.c_status='9') then '/enterdoc/Exportincinfo/'+exp.c_compnum+'/'+exp.c_signature else '' endif),h.c_cursys,h.c_exrate,h.c_rmbamt,h.c_wahnum ,h.c_filename ,h.c_clsnum,h.c_creatdate,(select c_compnam from tbt_exportincinfo as teo where teo.c_compnum=isnull(h.c_compnum,'')),c_realbilldates ," +
						"(select c_wahnam from tba_wahset where tba_wahset.c_wahnum=isnull(h.c_wahnum,'')) as c_wahnam," +
						"(SELECT c_contractnum FROM tbt_manufactureh WHERE tbt_manufactureh.c_manunum = isnull(h.c_manunum, '')) " +
						"AS contractnum," +
						"(SELECT c_ordernum FROM tbt_salecontracth WHERE tbt_salecontracth.c_contractnum = contractnum ) AS c_ordernum " +
						"from tbt_instockh as h,tba_splcod as sd,tbt_exportincinfo as exp where h.c_splnum*=sd.c_splnum and h.c_compnum*=exp.c_compnum and "+
						strwhere+" order by c_billdate desc,c_instocknum desc";
			}else if("I".equals(billtype)){  //非对账单
				strSql = "select top 20 h.c_instocknum,h.c_manunum,h.c_splnum,h.c_operator,h.c_billdate,h.c_shipmentnum,h.c_shipmentdate,h.c_baladate,h.c_amt,h.c_billtype,h.c_status,h.c_remark,h.c_balastatus,sd.c_splnam,h.c_subscription,h.c_bamt,h.c_compnum,'/enterdoc/Exportincinfo/'+exp.c_compnum+'/'+exp.c_logo,(if(h.c_status='2' or h.c_status='5' or h.c_status='6' or h.c_status='9') then '/enterdoc/Exportincinfo/'+exp.c_compnum+'/'+exp.c_signature else '' endif),h.c_cursys,h.c_exrate,h.c_rmbamt,h.c_wahnum ,h.c_filename ,h.c_clsnum ,h.c_creatdate,(select c_compnam from tbt_exportincinfo as teo where teo.c_compnum=isnull(h.c_compnum,'')),c_realbilldates ," +
						"(select c_wahnam from tba_wahset where tba_wahset.c_wahnum=isnull(h.c_wahnum,'')) as c_wahnam," +
						"(SELECT c_contractnum FROM tbt_manufactureh WHERE tbt_manufactureh.c_manunum = isnull(h.c_manunum, '')) " +
						"AS contractnum," +
						"(SELECT c_ordernum FROM tbt_salecontracth WHERE tbt_salecontracth.c_contractnum = contractnum ) AS c_ordernum " +
						"from tbt_instockh as h,tba_splcod as sd,tbt_exportincinfo as exp where h.c_splnum=sd.c_splnum and h.c_compnum*=exp.c_compnum and "+
						strwhere+" and h.c_billtype ='"+billtype +"'"+ " order by c_billdate desc,c_instocknum desc";
			}
			al_Tmp = dbManipulation.execSQL(strSql,31);
			for(Iterator it=al_Tmp.iterator();it.hasNext();){
				ArrayList al = new ArrayList();  //存放一条入库单主表记录
				al_Tmp2 = (ArrayList)it.next();
				if(count < pageCount*(pageIndex-1) || count >= pageCount*pageIndex){			
				}else{
				    al.add(al_Tmp2.get(0));//c_instocknum
					al.add(al_Tmp2.get(1));//c_manunum
					al.add(al_Tmp2.get(2));//c_splnum
					HashMap hm1 = usrPrmSesEJB.getUsrinfBystfnum(dbURL,al_Tmp2.get(3).toString());
					String stfnam = "";
					if (hm1 != null && hm1.size() > 0) {
						stfnam = hm1.get("c_nam").toString().trim();
					}
					al.add(stfnam);//c_operator
					al.add(al_Tmp2.get(4));//c_billdate
					al.add(al_Tmp2.get(5));//c_shipmentnum
					al.add(al_Tmp2.get(6));//c_shipmentdate
					al.add(al_Tmp2.get(7));//c_baladate
					al.add(al_Tmp2.get(8));//c_amt
					al.add(al_Tmp2.get(9));//c_billtype
					al.add(al_Tmp2.get(10));//c_status
					al.add(al_Tmp2.get(11));//c_remark
					al.add(al_Tmp2.get(12));//c_balastatus
					al.add(al_Tmp2.get(13));//c_splnam
					al.add(al_Tmp2.get(14));//c_subscription
					al.add(al_Tmp2.get(15));//c_bamt:对账总金额
					al.add(al_Tmp2.get(16));//c_compnum		
					al.add(al_Tmp2.get(17));//logo
					al.add(al_Tmp2.get(18));//signature
					al.add(al_Tmp2.get(19));//c_cursys
					al.add(al_Tmp2.get(20));//c_exrate
					al.add(al_Tmp2.get(21));//c_rmbamt
					al.add(al_Tmp2.get(22));//c_wahnum
					al.add(al_Tmp2.get(23));//c_filename
					al.add(al_Tmp2.get(24));//c_clsnum
					al.add(al_Tmp2.get(25));//c_creatdate
					al.add(al_Tmp2.get(26));//c_compnam
					al.add(al_Tmp2.get(27));//c_realbilldates 实际到单日期
					al.add(al_Tmp2.get(3));  //操作员编号
					al.add(al_Tmp2.get(28));  //仓库名称
					al.add(al_Tmp2.get(29));  //合同编号
					al.add(al_Tmp2.get(30));  //订货单号
					arraylist.add(al);//将al保存到还有二维数组的ArrayList对象里面
				}
				count++;
			}
			strcolumns = "instocknum,manunum,splnum,operator,billdate,shipmentnum,shipmentdate,baladate,amt,billtype,status,remark,balastatus,splnam,subscription,bamt,compnum,logo,signature,cursys,exrate,rmbamt,wahnum, fileName,clsnum,creatdate,compnam,realbilldates,operatorNumber,wahnam," +
					"contractnum," +
					"ordernum";
		}catch(Exception ex){
			System.out.println("strSql:"+strSql);
			log.writeLog("ERROR","" ,"", "InstockBean", "getInstockh", ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
		}finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception ex){}
		}
		
		hm.put("partRecord",arraylist);
        hm.put("allCount",String.valueOf(count));
        hm.put("columns", strcolumns);
        
        return hm;
	}
	
	/**
	 * 获得入库单主表信息(用于打印Excel)
	 *@param  billtype,单据类型（S或I）
	 * 		  where,查询源文件需要的条件
	 * 		  pageCount,页面显示记录数
	 * 		  pageIndex,页面当前页号，pageCount*(pageIndex-1)为页面起始记录
	 * @return   HashMap，内容为：
     *  	   allCount：存放与查询条件相符合的所有记录数 
	 * 		   partRecord：存放查询出来的数据（ArrayList[]），按pageCount, pageIndex截取
     * 		   columns：存放字段名
     * @exception EJBException
	 */
	public HashMap getInstockhPrint(String billtype,String where,int pageCount,int pageIndex){
		HashMap hm = new HashMap();

		Connection connUsr = null;
		ArrayList arraylist = new ArrayList();
		int count = 0;
		String strwhere = "";
		String strSql = "";
		String strcolumns = "";
		String dbURL = "";
		try{
			if (dbURL != null && !dbURL.trim().equals("")) {
        		dbURL = dbURL.trim();
        	}
        	else {
        		dbURL = "DBA";
        	}
			if(where==null||"".equals(where)||where.length()==0){
				strwhere="";
			}else{
				strwhere=where.trim();
			}
			if("S".equals(billtype)){   //入库单分为对账单
				strSql = "select top 20 h.c_instocknum,h.c_manunum,h.c_splnum," +
						"(select c_stfnam from ta_stfcod where c_stfnum=h.c_operator) as c_operator," +
						"h.c_billdate,h.c_shipmentnum," +
						"h.c_shipmentdate,h.c_baladate,h.c_amt,h.c_billtype,h.c_status," +
						"h.c_remark,h.c_balastatus,h.c_bamt,h.c_subscription,h.c_compnum," +
						"(select c_compnam from tbt_exportincinfo as teo where teo.c_compnum=isnull(h.c_compnum,'')) as compnam," +
						"h.c_cursys,h.c_exrate,h.c_rmbamt,h.c_wahnum ,h.c_filename ,h.c_clsnum,h.c_shipflg,h.c_creatdate,sd.c_splnam," +
						"('/enterdoc/Exportincinfo/'+exp.c_compnum+'/'+exp.c_logo) as logo," +
						"(if(h.c_status='2' or h.c_status='5' or h.c_status='6' or h.c_status='9') then '/enterdoc/Exportincinfo/'+exp.c_compnum+'/'+exp.c_signature else '' endif) as signature, " +
						" isnull((select sh.c_stfnam from tbt_manufactureh as mh,tbt_salecontracth as sh " +
						"where sh.c_contractnum= isnull(mh.c_contractnum,'')and mh.c_manunum=h.c_manunum),'') as stfnam , " +
						"( select c_wahnam from tba_wahset where c_wahnum=isnull(h.c_wahnum,'')) as wahnam,(select c_gesnam from tbt_salecontracth " +
						"where c_contractnum=(select c_contractnum from tbt_manufactureh where c_manunum=h.c_manunum)) as gesnam" +
						"  from tbt_instockh as h,tba_splcod as sd," +
						"tbt_exportincinfo as exp where h.c_splnum*=sd.c_splnum and h.c_compnum*=exp.c_compnum and "+strwhere+
						" order by c_billdate desc,c_instocknum desc";
			}else if("I".equals(billtype)){  //非对账单
				strSql = "select top 20 h.c_instocknum,h.c_manunum,h.c_splnum," +
						"(select c_stfnam from ta_stfcod where c_stfnum=h.c_operator) as c_operator," +
						"h.c_billdate,h.c_shipmentnum,h.c_shipmentdate,h.c_baladate,h.c_amt,h.c_billtype,h.c_status," +
						"h.c_remark,h.c_balastatus,h.c_bamt,h.c_subscription,h.c_compnum,(select c_compnam from tbt_exportincinfo as teo where teo.c_compnum=isnull(h.c_compnum,'')) as compnam,h.c_cursys,h.c_exrate," +
						"h.c_rmbamt,h.c_wahnum ,h.c_filename ,h.c_clsnum ,h.c_shipflg,h.c_creatdate,sd.c_splnam," +
						"('/enterdoc/Exportincinfo/'+exp.c_compnum+'/'+exp.c_logo) as logo," +
						"(if(h.c_status='2' or h.c_status='5' or h.c_status='6' or h.c_status='9') then '/enterdoc/Exportincinfo/'+exp.c_compnum+'/'+exp.c_signature else '' endif) as signature, " +
						"isnull((select sh.c_stfnam from tbt_manufactureh as mh,tbt_salecontracth as sh " +
						"where sh.c_contractnum= isnull(mh.c_contractnum,'')and mh.c_manunum=h.c_manunum),'') as stfnam , " +
						"( select c_wahnam from tba_wahset where c_wahnum=isnull(h.c_wahnum,'')) as wahnam,(select c_gesnam from tbt_salecontracth " +
						"where c_contractnum=(select c_contractnum from tbt_manufactureh where c_manunum=h.c_manunum)) as gesnam" +
						"  from tbt_instockh as h,tba_splcod as sd," +
						"tbt_exportincinfo as exp where h.c_splnum=sd.c_splnum and h.c_compnum*=exp.c_compnum and "+strwhere+" and h.c_billtype ='"+billtype +"'"+
						" order by c_billdate desc,c_instocknum desc";
			}
			connUsr = manager.getConnection("usr",dbURL);
			Statement st = connUsr.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
        	ResultSet rs = st.executeQuery(strSql);
			while(rs.next()){
				ArrayList al = new ArrayList();
				if(count < pageCount*(pageIndex-1) || count >= pageCount*pageIndex){			
				}else{
					for(int i=0;i<rs.getMetaData().getColumnCount();i++){
				    	al.add(rs.getString(i+1)==null?"":rs.getString(i+1));
				    }
					arraylist.add(al);//将al保存到还有二维数组的ArrayList对象里面
				}
				count++;
			}
			String strcolumn = "instocknum,manunum,splnum,operator,billdate,shipmentnum,shipmentdate,baladate,amt,billtype,status,remark,balastatus,splnam,subscription,bamt,compnum,logo,signature,cursys,exrate,rmbamt,wahnum, fileName,clsnum,creatdate,compnam,stfnam,wahnam,gesnam";
			String column [] =strcolumn.split(",");
			String col="";
			// 列名与strcolumn中的名称（或加c_前缀）相符时用该名称，否则用"表名.列名"
			for(int i=0;i<rs.getMetaData().getColumnCount();i++){
				col = rs.getMetaData().getTableName(i+1)+"."+rs.getMetaData().getColumnName(i+1);
				for(int k=0;k<column.length;k++){
					if(("c_"+column[k]).equals(rs.getMetaData().getColumnName(i+1))||column[k].equals(rs.getMetaData().getColumnName(i+1))){
						col=column[k];
					}
				}
				strcolumns =strcolumns+col+",";
			}
			if(strcolumns!=""){
				strcolumns=strcolumns.substring(0,strcolumns.lastIndexOf(","));
			}
			st.close();
			rs.close();
		}catch(Exception ex){
			System.out.println("strSql:"+strSql);
			log.writeLog("ERROR","" ,"", "InstockBean", "getInstockh", ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
		}finally{
			try{
				if (connUsr != null)
	                 manager.freeConnection("usr", connUsr);
			}catch(Exception ex){}
		}
		
		hm.put("partRecord",arraylist);
        hm.put("allCount",String.valueOf(count));
        hm.put("columns", strcolumns);
        
        return hm;
	}

	
	
	/**
	 * 根据入库单号，查询出明细信息
	 * 
	 * @param instocknum
	 *            String 入库单号
	 * @return HashMap 返回HashMap类型的查询结果集
	 * 
	 * @exception EJBException
	 */
	public HashMap getInstockd(String instocknum)
	{
		HashMap hm = null;
		Connection connUsr = null;
		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		int count = 0;
		String strSql = "";
	
		String strcolumns = "";
		String A0309_CUST_OPENVALUES = "";
		String A0309_CUST_OPENVALUES_sql = "";
		//开放客户
		try
		{
			 A0309_CUST_OPENVALUES = this.optSesEJB.getOptVal("", "A0309_CUST_OPENVALUES");
			 if(A0309_CUST_OPENVALUES == null){
				 A0309_CUST_OPENVALUES = "";
			 }else{
				 A0309_CUST_OPENVALUES = A0309_CUST_OPENVALUES.trim();
			 }
			if(!A0309_CUST_OPENVALUES.equals("")){
				// The option holds a comma list of detail column names, inserted between c_goonam
				// and c_invoiceqty. For example, "c_a,c_b" becomes "td.c_a,td.c_b,". The trailing
				// comma joins it to the next fixed column.
				A0309_CUST_OPENVALUES_sql = "td."+A0309_CUST_OPENVALUES.replaceAll(",", ",td.")+",";
			}
				
			String [] optColumns = null;
			if(!A0309_CUST_OPENVALUES.equals("")){
				optColumns = A0309_CUST_OPENVALUES.split(",");
			}else{
				optColumns = new String[0];
			}
			if(!A0309_CUST_OPENVALUES.equals("")){
				// This removes every "c_", not only the leading one, so "c_a,c_b" becomes "a,b,".
				// The result lines up with the short-name list that follows.
				A0309_CUST_OPENVALUES = A0309_CUST_OPENVALUES.replaceAll("c_", "")+",";
			}

			//查询结果集发到页面		
			hm = new HashMap();
	
			strSql ="select td.c_instocknum,td.c_seqno,td.c_goonum,td.c_unit,td.c_standard,td.c_price,td.c_packsize,td.c_packunit,td.c_pcs,td.c_qty,td.c_otherunit,td.c_otherqty,td.c_otherprice,td.c_amt," +
					"td.c_remark,td.c_orseqno,td.c_goonam," +
					A0309_CUST_OPENVALUES_sql +
					"td.c_invoiceqty,td.c_grossweight,td.c_netweight,td.c_pervol,td.c_clsnum," +
					"td.c_clsnam,td.c_leavedate,td.c_shipdate,td.c_onqty,td.c_splgoonum," +
					"td.c_manunum,td.c_estandard,td.c_color,td.c_epackmode,td.c_goodes,td.c_egoodes," +
					"td.c_packqty,td.c_packmode,td.c_gesgoonum,td.c_long,td.c_width,td.c_high," +
					"td.c_percubage,td.c_perGW,td.c_perNW,td.c_20qty,td.c_40qty,td.c_40hqty," +
					"td.c_weightunit,td.c_packzsize,td.c_packzqty,td.c_zunits,td.c_goosize," +
					"td.c_gooweight,td.c_45hqty,td.c_mark,td.c_picmark,td.c_markc,td.c_picmarkc," +
					"td.c_personpic1,td.c_personpic2,td.c_locationnum," +
					"(SELECT top 1 c_ex2 FROM tba_goocod where c_goonum = td.c_goonum) as gooennam," +
					"td.c_ex2,td.c_filename,c_pic"+//c_pic比filename多了个c_前缀
					" from tbt_instockd as td,tba_goocod as gd" +
					" where td.c_goonum*=gd.c_goonum" +
					" and c_instocknum=?";
					
			connUsr = this.manager.getConnection("usr");
			// These values are ResultSet.TYPE_SCROLL_SENSITIVE and ResultSet.CONCUR_READ_ONLY.
			PreparedStatement st = connUsr.prepareStatement(strSql, 1005, 1007);
			st.setString(1, instocknum);
			ResultSet rs = st.executeQuery();
			
			// 取图片路径
			String syspath = this.optSesEJB.getOptVal("DBA", "DOCINFFILSYSDFTPTH");

			while (rs.next()) {
				// Column 3 is td.c_goonum, which is used to build both image folders.
				String goonum=rs.getString(3);
				
				String strImg = "";
				String strImg_flag = ""; 
				ArrayList al = new ArrayList();
				for(int i = 0; i<rs.getMetaData().getColumnCount(); i++){
					// The picture column must stay last in the select list. Only that column is
					// expanded into image paths, and every other column is copied as text. A null
					// c_pic makes trim() throw, and the catch below turns that into an
					// EJBException.
					if(i==rs.getMetaData().getColumnCount()-1){
						String pic = rs.getString(i+1);		//允许上传多张图片		
						// "1" means the row has no picture of its own, so the goods code's images
						// are used instead. Any other value is a ";"-separated list of file names,
						// each adding exactly one entry to the row. Rows can therefore have
						// different lengths. An empty value still adds one "" entry.
						if(!pic.trim().equals("1")) {
							String[] fileNames = pic.split(";");
							for(int k=0; k<fileNames.length; k++) {
								// The extension is the text after the last dot, e.g. "a.b.JPG"
								// gives "jpg". A name without a dot is taken whole, so it fails
								// the check and adds "".
								String ext = fileNames[k].substring(fileNames[k].lastIndexOf(".") + 1,
										fileNames[k].length());
								ext = Utils.nullToSpace(ext);
								ext = ext.toLowerCase();
								if(!(ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif")
										|| ext.equalsIgnoreCase("bmp") || ext.equalsIgnoreCase("png"))){
									//type - 不能识别
									al.add("");
									continue;
								}
								String destFilename = fileNames[k];
								// The file is checked on disk under the system document path. The
								// page is given the matching /enterdoc URL instead.
								String path = syspath+"/Instock/"+ instocknum+"/"+goonum+"/";
								File srcFile = new File(path+fileNames[k]);
								if(srcFile.exists()) {
									al.add("/enterdoc/Instock/"+ instocknum+"/"+goonum+"/"+destFilename);
								} else {
									// type - 确实没有值
									al.add("");
								}
							}
						}else{ //没有图片时去找商品代码里的图片
							// Fallback images are looked up under goocodimg/<goonum>, using the
							// same extension and existence rules as the row's own pictures.
							strImg = codSetSesF.getOneGooImg(goonum);
							strImg = Utils.nullToSpace(strImg);
							
							if(!strImg.equals(""))
								strImg_flag = "1";
								
							if(!strImg.equals("")){
								String path = "";
								String ext = "";
								String[] imgNames = strImg.split(";");	
								for(int k=0; k<imgNames.length; k++) {
									ext = imgNames[k].substring(imgNames[k].lastIndexOf(".")+1, imgNames[k].length());
									ext = Utils.nullToSpace(ext);
									ext = ext.toLowerCase();
									if(!(ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif")
											|| ext.equalsIgnoreCase("bmp") || ext.equalsIgnoreCase("png"))){
										//type - 不能识别
										al.add("");
										continue;
									}
									String destFilename = imgNames[k];
									path = syspath+"/goocodimg/"+goonum+"/";
									File srcFile = new File(path+destFilename);
									if(srcFile.exists()) {
										al.add("/enterdoc/goocodimg/"+goonum+"/"+destFilename);
									}else{
										// type - 确实没有值
										al.add("");
									}
								}
							}else{
								// type - 确实没有值
								al.add("");
							}
						}
					}else{
						// A null column becomes "" so the page never receives null.
						String tmp = rs.getString(i+1);
						if(tmp == null)
							tmp = "";
						al.add(tmp);
					}
				}
				
				arraylist.add(al);
				count++;
			}
					
			//循环结果集取到名字
			String strcolumn = ("instocknum,seqno,goonum,unit,standard,price,packsize,packunit,pcs,qty,otherunit,otherqty,otherprice,amt,remark,orseqno,goonam," +
			//将A0309_CUST_OPENVALUES里的字段分隔后加入
				A0309_CUST_OPENVALUES+
								"invoiceqty,grossweight,netweight,pervol,clsnum," +
								"clsnam,leavedate,shipdate,onqty,splgoonum," +
								"manunum,estandard,color,epackmode,goodes,egoodes," +
								"packqty,packmode,gesgoonum,long,width,high," +
								"percubage,perGW,perNW,20qty,40qty,40hqty," +
								"weightunit,packzsize,packzqty,zunits,goosize," +
								"gooweight,45hqty,mark,picmark,markc,picmarkc," +
								"personpic1,personpic2,locationnum,gooennam,ex2,filename,pic");
				String []column = strcolumn.split(",");
				String col = "";
				//循环结果集
				for(int i=0; i<rs.getMetaData().getColumnCount(); i++){
							col = rs.getMetaData().getTableName(i+1)+"."+rs.getMetaData().getColumnName(i+1);
						 
						for(int k=0; k<column.length; k++){
								if(("c_"+column[k]).equals(rs.getMetaData().getColumnName(i+1)) || column[k].equals(rs.getMetaData().getColumnName(i+1))){
									col = column[k];
								}
							}
							strcolumns += col +",";
				}
				if(strcolumns != ""){
					strcolumns = strcolumns.substring(0, strcolumns.lastIndexOf(","));
				}
				
				
			st.close();
			rs.close();
			// The page reads the rows, the row count as a string, and the comma-joined column
			// names under these three keys.
			hm.put("Record", arraylist);
			hm.put("allCount", String.valueOf(count));
			hm.put("columns", strcolumns);
			return hm;
			
		} 
		catch (Exception ex)
		{
			System.out.println("strSql:"+strSql);
			log.writeLog("ERROR", "", "", "InstockBean", "getInstockd", ex
					.getMessage());
			String error = ExceptionHandle.exceptionHandle(
					3, ex.getMessage());
			throw new EJBException(error);
		}
		finally
		{
			try
			{
				if (connUsr != null)
				{
					// The connection goes back to the pool under the same "usr" name it was taken
					// from. Failures while freeing it are ignored.
					this.manager.freeConnection("usr", connUsr);
				}
			}
			catch (Exception e)
			{
			}
		}
	}
	
	
	
	/**
	 * 根据入库单号，查询出明细信息
	 * 
	 * @param instocknum
	 *            String 入库单号
	 * @return HashMap 返回HashMap类型的查询结果集
	 * 
	 * @exception EJBException
	 */
	public HashMap getInstockd2(String instocknum)
	{	
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;	
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		InstockdBean instockdBean = null;
		int count = 0;
		String strSql = "";

 
		try
		{
			dbManipulation = new DBManipulation1("usr");
			instockdBean = new InstockdBean();
			
			strSql = "select td.c_instocknum,td.c_seqno,td.c_goonum,td.c_unit,td.c_standard,td.c_price,td.c_packsize,td.c_packunit,td.c_pcs,td.c_qty," +
					 "td.c_otherunit,td.c_otherqty,td.c_otherprice,td.c_amt,td.c_remark,td.c_orseqno," +
					 "(if(isnull(td.c_goonam,'')='') then (select md.c_gooname from tbt_manufactured as md,tbt_instockh as ih where ih.c_instocknum=td.c_instocknum and ih.c_manunum=md.c_mununum and md.c_goonum=td.c_goonum) else td.c_goonam endif)"+
					 " from tbt_instockd as td where td.c_instocknum='"+ (instocknum == null ? null : instocknum.replace("'", "''")) +"'";
			
			// 17 is the number of columns selected above. It must change together with the select
			// list.
			al_Tmp = dbManipulation.execSQL(strSql, 17);
			Iterator it = al_Tmp.iterator();
			
			while(it.hasNext()){
				al_Tmp2 = (ArrayList) it.next();
				
				InstockdData instockdData = new InstockdData();
				instockdData.setInstocknum(al_Tmp2.get(0).toString().trim()); 
				instockdData.setSeqno(al_Tmp2.get(1).toString().trim()); 
				instockdData.setGoonum(al_Tmp2.get(2).toString().trim()); 
				instockdData.setUnit(al_Tmp2.get(3).toString().trim()); 
				instockdData.setStandard(al_Tmp2.get(4).toString().trim()); 
				instockdData.setPrice(al_Tmp2.get(5).toString().trim()); 
				instockdData.setPacksize(al_Tmp2.get(6).toString().trim()); 
				instockdData.setPackunit(al_Tmp2.get(7).toString().trim()); 
				instockdData.setPcs(al_Tmp2.get(8).toString().trim()); 
				instockdData.setQty(al_Tmp2.get(9).toString().trim()); 
				instockdData.setOtherunit(al_Tmp2.get(10).toString().trim()); 
				instockdData.setOtherqty(al_Tmp2.get(11).toString().trim()); 
				instockdData.setOtherprice(al_Tmp2.get(12).toString().trim()); 
				instockdData.setAmt(al_Tmp2.get(13).toString().trim()); 
				instockdData.setRemark(al_Tmp2.get(14).toString().trim()); 
				instockdData.setOrseqno(al_Tmp2.get(15).toString().trim());
				instockdData.setGooname(al_Tmp2.get(16).toString().trim());
				
				instockdBean.addRow(instockdData);
				count++;
			}
		} 
		catch (Exception ex)
		{
			System.out.println("strSql:"+strSql);
			log.writeLog("ERROR", "", "", "InstockBean", "getInstockd", ex
					.getMessage());
			String error = ExceptionHandle.exceptionHandle(
					3, ex.getMessage());
			throw new EJBException(error);
		}
		finally
		{
			try
			{
				// If creating dbManipulation failed, this throws on null, and the empty catch
				// absorbs it.
				dbManipulation.disConnect();
			}
			catch (Exception e)
			{
			}
		}
		hm.put("instockd", instockdBean);
		return hm;
	}
	
	
	
	
	/**
	 * 根据入库单号，查询出入库基本信息
	 * 
	 * @param instocknum
	 *            String 入库单号
	 * @return vectore 返回值类型的查询结果集
	 * 
	 * @exception EJBException
	 */
	public Vector getOneInstockh(String instocknum)
	{
		
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		Vector vector = new Vector();
		String strSql = "";

		try
		{
			dbManipulation = new DBManipulation1("usr");

			if (instocknum == null)
			{
				instocknum = "";
			}
			else
			{
				instocknum = instocknum.trim();
			}

			// The inner join with tba_splcod means a header whose supplier is missing from that
			// table is not found. The operator name is looked up separately, taking one match.
			strSql = "select h.c_instocknum,h.c_manunum,h.c_splnum,(SELECT top 1 c_stfnam FROM ta_stfcod where c_stfnum=h.c_operator) AS stfnam,"
					+ "h.c_billdate,h.c_shipmentnum,h.c_shipmentdate,h.c_baladate,h.c_amt,h.c_billtype,h.c_status,h.c_remark,h.c_balastatus,sd.c_splnam,h.c_subscription"
			        + " from tbt_instockh as h,tba_splcod as sd where h.c_splnum=sd.c_splnum and h.c_instocknum='"
			        + instocknum.replace("'", "''")+"'";

			// 15 is the number of selected columns.
			al_Tmp = dbManipulation.execSQL(strSql, 15);

			Iterator it = al_Tmp.iterator();
			
			// Only the first row is used. With no match, an empty Vector is returned rather than
			// null.
			if (it.hasNext())
			{
				al_Tmp2 = (ArrayList) it.next();
				vector.add(al_Tmp2.get(0));
				// The Vector keeps the select order, so callers read fields by position.
				vector.add(al_Tmp2.get(1));
				vector.add(al_Tmp2.get(2));
				vector.add(al_Tmp2.get(3));
				vector.add(al_Tmp2.get(4));
				vector.add(al_Tmp2.get(5));
				vector.add(al_Tmp2.get(6));
				vector.add(al_Tmp2.get(7));
				vector.add(al_Tmp2.get(8));
				vector.add(al_Tmp2.get(9));
				vector.add(al_Tmp2.get(10));
				vector.add(al_Tmp2.get(11));
				vector.add(al_Tmp2.get(12));
				vector.add(al_Tmp2.get(13));
				vector.add(al_Tmp2.get(14));
			}
		}
		catch (Exception ex)
		{
			System.out.println("strSql:"+strSql);
			log.writeLog("ERROR", "", "", "InstockBean", "getOneInstockh", ex
					.getMessage());
			String error = ExceptionHandle.exceptionHandle(
					3, ex.getMessage());

			throw new EJBException(error);
		}
		finally
		{
			try
			{
				dbManipulation.disConnect();
			}
			catch (Exception e)
			{
			}
		}
		return vector;
	}
	

	/**
	 * 根据入库单号，查询出明细信息
	 * 
	 * @param instocknum
	 *            String 入库单号
	 * @return HashMap 返回HashMap类型的查询结果集
	 * 
	 * @exception EJBException
	 */
	public HashMap getOneInstockd(String instocknum)
	{
		
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		int count = 0;
		InstockdBean instockdBean = null;
		String seqno = "";
		String goonum = "";
		String unit = "";
		String standard = "";
		String price = "";
		String packsize = "";
		String packunit = "";
		String pcs = "";
		String qty = "";
		String otherunit = "";
		String otherqty = "";
		String otherprice = "";
		String amt = "";
		String remark = "";
		String goonam = "";
		String strSql = "";
		try
		{
			dbManipulation = new DBManipulation1("usr");
			instockdBean = new InstockdBean();
			
			if (instocknum == null)
			{
				instocknum = "";
			}
			else
			{
				instocknum = instocknum.trim();
			}

			// This is the same goods-name fallback as in getInstockd2, with the order line number
			// last, so 17 columns are selected.
			strSql = "select td.c_instocknum,td.c_seqno,td.c_goonum,td.c_unit,td.c_standard,td.c_price,td.c_packsize,td.c_packunit,td.c_pcs,td.c_qty,"
					+ "td.c_otherunit,td.c_otherqty,td.c_otherprice,td.c_amt,td.c_remark,(if(isnull(td.c_goonam,'')='') then (select md.c_gooname from tbt_manufactured as md,tbt_instockh as ih where ih.c_instocknum=td.c_instocknum and ih.c_manunum=md.c_mununum and md.c_goonum=td.c_goonum) else td.c_goonam endif),td.c_orseqno"
					+ " from tbt_instockd as td where td.c_instocknum='"
					+ instocknum.replace("'", "''") + "'";

			al_Tmp = dbManipulation.execSQL(strSql, 17);

			Iterator it = al_Tmp.iterator();
			
			while (it.hasNext())
			{
				al_Tmp2 = (ArrayList) it.next();

				// Null columns become "" before trimming, which keeps toString() from failing on
				// empty database values.
				if (al_Tmp2.get(1) == null)
				{
					seqno = "";
				}
				else
				{
					seqno = al_Tmp2.get(1).toString().trim();
				}

				if (al_Tmp2.get(2) == null)
				{
					goonum = "";
				}
				else
				{
					goonum = al_Tmp2.get(2).toString().trim();
				}

				if (al_Tmp2.get(3) == null)
				{
					unit = "";
				}
				else
				{
					unit = al_Tmp2.get(3).toString().trim();
				}

				if (al_Tmp2.get(4) == null)
				{
					standard = "";

				}
				else
				{
					standard = al_Tmp2.get(4).toString().trim();
				}

				if (al_Tmp2.get(5) == null)
				{
					price = "";
				}
				else
				{
					price = al_Tmp2.get(5).toString().trim();
				}

				if (al_Tmp2.get(6) == null)
				{
					packsize = "";
				}
				else
				{
					packsize = al_Tmp2.get(6).toString().trim();
				}

				if (al_Tmp2.get(7) == null)
				{
					packunit = "";
				}
				else
				{
					packunit = al_Tmp2.get(7).toString().trim();
				}

				if (al_Tmp2.get(8) == null)
				{
					pcs = "";
				}
				else
				{
					pcs = al_Tmp2.get(8).toString().trim();
				}

				if (al_Tmp2.get(9) == null)
				{
					qty = "";
				}
				else
				{
					qty = al_Tmp2.get(9).toString().trim();
				}

				if (al_Tmp2.get(10) == null)
				{
					otherunit = "";
				}
				else
				{
					otherunit = al_Tmp2.get(10).toString().trim();
				}

				if (al_Tmp2.get(11) == null)
				{
					otherqty = "";
				}
				else
				{
					otherqty = al_Tmp2.get(11).toString().trim();
				}

				if (al_Tmp2.get(12) == null)
				{
					otherprice = "";
				}
				else
				{
					otherprice = al_Tmp2.get(12).toString().trim();
				}

				if (al_Tmp2.get(13) == null)
				{
					amt = "";
				}
				else
				{
					amt = al_Tmp2.get(13).toString().trim();
				}

				if (al_Tmp2.get(14) == null)
				{
					remark = "";
				}
				else
				{
					remark = al_Tmp2.get(14).toString().trim();
				}

				if (al_Tmp2.get(15) == null)
				{
					goonam = "";
				}
				else
				{
					goonam = al_Tmp2.get(15).toString().trim();
				}

				instockdBean.setDetail(instocknum, seqno, goonum, unit, standard,
						price, packsize, packunit, pcs, qty, otherunit,
						otherqty, otherprice, amt, remark, al_Tmp2.get(16) == null ? "" : al_Tmp2.get(16).toString().trim(), goonam);

				count++;
			}
			
		}
		catch (Exception ex)
		{
			System.out.println("strSql:"+strSql);
			log.writeLog("ERROR", "", "", "ManuSesBean", "getSalecontractd", ex
					.getMessage());
			String error = ExceptionHandle.exceptionHandle(
					3, ex.getMessage());
			throw new EJBException(error);
		}
		finally
		{
			try
			{
				dbManipulation.disConnect();
			}
			catch (Exception e)
			{
			}

		}
		hm.put("instockd", instockdBean);
		// allCount is the number of detail rows added to instockdBean, as a string.
		hm.put("allCount", String.valueOf(count));
		return hm;
	}

  /**
   * 检查库名/属主名是否只由标识符字符和点组成
   */
  private static boolean isIdentifierPath(java.lang.String name) {
    for (int i = 0; i < name.length(); i++) {
      char c = name.charAt(i);
      if (!Character.isLetterOrDigit(c) && "_@#$.".indexOf(c) < 0) {
        return false;
      }
    }
    return true;
  }

  /**
   * 根据采购订单设置入库单明细参数
   */
  public InstockdBean setInstockDetail(String manunum,
                                       InstockdBean instockdBean) {
    //数据库操作
    DBManipulation1 dbManipulation = null;
    String strSql = "";

    InstockdBean instockd = null;
    InstockdData instockData = null;
    ArrayList al_Tmp = new ArrayList();
    ArrayList al_Tmp2 = new ArrayList();
    String seqno = "";
    String goonum = "";
    String unit = "";
    String standard = "";
    String price = "";
    String packsize = "";
    String packunit = "";
    String pcs = "";
    String otherunit="";
    String otherqty="";
    String otherprice="";
    String amt = "";
    String remark = "";
    String goonam="";
    String instockqty="";

    try {
      //数据库连接
      dbManipulation = new DBManipulation1("usr");
      instockd = new InstockdBean();
      // 单引号转义，防止SQL注入
      strSql =
          "select md.c_mununum,md.c_goonum,md.c_standard,md.c_unit,md.c_packsize,md.c_packunit,md.c_pcs,"+
          "md.c_qty,md.c_instockqty,md.c_price,md.c_amt,md.c_packing,md.c_quality,md.c_remark,md.c_otherunit,"+
          "md.c_otherqty,md.c_seqno,md.c_orseqno,md.c_ex1,md.c_ex2,md.c_ex3,md.c_ex4,md.c_ex5,md.c_otherprice,"+
          "md.c_gooname from tbt_manufactured as md where md.c_otherqty > md.c_instockqty and c_mununum='"+
          (manunum == null ? null : manunum.replace("'", "''"))+"'";
      al_Tmp = dbManipulation.execSQL(strSql, 25);
      for (Iterator it = al_Tmp.iterator(); it.hasNext(); ) {
        al_Tmp2 = (ArrayList) it.next();
        if(al_Tmp2.get(16)==null)
        {seqno="";}
        else
        {seqno = al_Tmp2.get(16).toString().trim();}
        if(al_Tmp2.get(1)==null)
        {goonum="";}
        else
        {goonum = al_Tmp2.get(1).toString().trim();}
        if(al_Tmp2.get(3)==null)
        {unit="";}
        else
        {unit = al_Tmp2.get(3).toString().trim();}
        if(al_Tmp2.get(2)==null)
        {standard="";}
        else
        {standard = al_Tmp2.get(2).toString().trim();}
        if(al_Tmp2.get(4)==null)
        {packsize="";}
        else
        {packsize = al_Tmp2.get(4).toString().trim();}
        if(al_Tmp2.get(5)==null)
        {packunit="";}
        else
        {packunit = al_Tmp2.get(5).toString().trim();}
        if(al_Tmp2.get(6)==null)
        {pcs="";}
        else
        {pcs = al_Tmp2.get(6).toString().trim();}
        if(al_Tmp2.get(8)==null)
        {instockqty="";}
        else
        {instockqty = al_Tmp2.get(8).toString().trim();}
        if(al_Tmp2.get(14)==null)
        {otherunit="";}
        else
        {otherunit = al_Tmp2.get(14).toString().trim();}
        if(al_Tmp2.get(15)==null)
        {otherqty="";}
        else
        {otherqty = al_Tmp2.get(15).toString().trim();}
        if(al_Tmp2.get(23)==null)
        {otherprice="";}
        else
        {otherprice = al_Tmp2.get(23).toString().trim();}
        if(al_Tmp2.get(10)==null)
        {amt="";}
        else
        {amt = al_Tmp2.get(10).toString().trim();}
        if(al_Tmp2.get(13)==null)
        {remark="";}
        else
        {remark = al_Tmp2.get(13).toString().trim();}
        if(al_Tmp2.get(24)==null)
        {goonam="";}
        else
        {goonam = al_Tmp2.get(24).toString().trim();}
        double otherOnqty = Double.parseDouble(otherqty)-Double.parseDouble(instockqty);
        String strOtherOnqty = java.lang.String.valueOf(otherOnqty);

        instockData = new InstockdData();
        instockData.setGoonum(goonum);
        instockData.setUnit(unit);
        instockData.setStandard(standard);
        instockData.setPrice(price);
        instockData.setPacksize(packsize);
        instockData.setPackunit(packunit);
        instockData.setPcs(pcs);
        instockData.setQty(strOtherOnqty);
        instockData.setOtherqty(strOtherOnqty);
        instockData.setOtherunit(otherunit);
        instockData.setOtherprice(otherprice);
        instockData.setAmt(amt);
        instockData.setRemark(remark);
        instockData.setSeqno("");
        instockData.setGooname(goonam);
        instockData.setOrseqno(seqno);
        instockData.setInstocknum("");
        instockd.addRow(instockData);
      }
      return instockd;
    }
    catch (Exception ex) {
      System.out.println("strSql:"+strSql);
      String error = codset.ExceptionHandle.exceptionHandle(3, ex.getMessage());
      log.writeLog("ERROR", "", "", "InstockBean",
                   "setInstockDetail()", ex.getMessage());
      throw new EJBException(error);
    }
    finally {
      try {
        if (dbManipulation != null) {
          dbManipulation.disConnect();
        }
      }
      catch (Exception e) {}
    }

  }

  /**
   * 外加工单选择
   */
  public Document getManuforselect(String dbURL, String modID, String splnum) {
    DBManipulation1 dbManipulation = null;
    String strSql = "";
    ArrayList al_Tmp = new ArrayList();
    ArrayList al_Tmp2 = new ArrayList();
    String manunum = "";
    String contractnum = "";
    String splnam = "";
    String billdate = "";
    String strstatus = "";
    String amt = "";
    String bamt = "";
    String splnum_sql = "";

    try {
      if (dbURL == null || dbURL.trim().equals("")) {
        dbURL = "DBA";
      } else {
        dbURL = dbURL.trim();
      }
      if (!isIdentifierPath(dbURL)) {
        throw new IllegalArgumentException("invalid dbURL: " + dbURL);
      }
      if (modID == null) {
        modID = "";
      } else {
        modID = modID.trim();
      }
      dbManipulation = new DBManipulation1("usr", dbURL);
      if (splnum == null) {
        splnum = "";
      } else {
        splnum = splnum.trim();
      }
      splnum = Utils.pasteStr(splnum);
      Document doc = DocumentHelper.createDocument();
      Element ent = doc.addElement("ent");
      Element row;

      if (modID.equals("Stkbpayapp")) {
        //查询采购订单
        if (!splnum.equals("")) {
          splnum_sql = " and h.c_splnum='" + splnum + "' ";
        }
        strSql =
            " select h.c_manunum,h.c_contractnum,h.c_billdate,h.c_status,h.c_amt,sd.c_splnam,h.c_bamt, "
                 + " isnull((select count(*) from tbt_checkbookh where c_splnum = h.c_splnum and isnull(c_manunum,'') = h.c_manunum and c_billtype = 'P' and  c_status in ('1','2','3','4','6','7')),0)"
                + " from " + dbURL + ".tbt_manufactureh as h," + dbURL +
                ".tba_splcod as sd "
                + " where h.c_splnum *= sd.c_splnum "
                + " and isnull(h.c_billtype,'') ='S' "
                + " and isnull(h.c_status,'') in ('2','5','9')" + splnum_sql +
                " and isnull(h.c_balastatus,'1') in ('1','2') "
                + " order by h.c_manunum";
      } else {
        if (!splnum.equals("")) {
          splnum_sql = " and h.c_splnum='" + splnum + "' ";
        }
        strSql =
            "select h.c_manunum,h.c_contractnum,h.c_billdate,h.c_status,h.c_amt,sd.c_splnam,h.c_bamt "
                + " from tbt_manufactureh as h,tba_splcod as sd "
                + " where h.c_splnum *= sd.c_splnum "
                + " and isnull(h.c_billtype,'') ='S' "
                + " and isnull(h.c_status,'') in('1','2','5','6','7','8','9')" +
                splnum_sql + " and isnull(h.c_balastatus,'1')='1' "
                + " order by h.c_manunum";

      }
      al_Tmp = dbManipulation.execSQL(strSql, 8);
      for (Iterator it = al_Tmp.iterator(); it.hasNext(); ) {
        al_Tmp2 = (ArrayList) it.next();
        if (al_Tmp2.get(4) != null && !al_Tmp2.get(4).equals("")) {
          amt = al_Tmp2.get(4).toString().trim();
        } else {
          amt = "0.00";
        }
        if (modID.equals("Stkbpayapp")) {
          if (Float.valueOf(amt).floatValue() == 0) {
            continue;
          }
        }

       row = ent.addElement("row");
        if (al_Tmp2.get(0) == null) {
          manunum = "";
        } else {
          manunum = al_Tmp2.get(0).toString().trim();
        }
        if("null".equals(manunum))
        { manunum=""; }
        row.addElement("manunum").addText(manunum);
        if (al_Tmp2.get(1) == null) {
          contractnum = "";
        } else {
          contractnum = al_Tmp2.get(1).toString().trim();
        }
        if("null".equals(contractnum))
        { contractnum=""; }
        row.addElement("contractnum").addText(contractnum);
        if (al_Tmp2.get(2) == null) {
          billdate = "";
        } else {
          billdate = al_Tmp2.get(2).toString().trim();
        }
        if("null".equals(billdate))
        { billdate=""; }
        if (billdate.indexOf(".") > 0) //剔除时间值
        {
          billdate = billdate.substring(0, 10);
        }
        row.addElement("billdate").addText(billdate);
        if (al_Tmp2.get(3) == null) {
          strstatus = "";
        } else {
          strstatus = al_Tmp2.get(3).toString().trim();
        }
        if ("2".equals(strstatus)) {
          strstatus = "确认";
        } else if ("5".equals(strstatus)) {
          strstatus = "部分入库";
        } else if ("9".equals(strstatus)) {
          strstatus = "审批通过";
        }
        row.addElement("status").addText(strstatus);
        row.addElement("amt").addText(amt);
        if (al_Tmp2.get(5) == null) {
          splnam = "";
        } else {
          splnam = al_Tmp2.get(5).toString().trim();
        }
        if("null".equals(splnam))
        { splnam=""; }
        row.addElement("splnam").addText(splnam);
        if (al_Tmp2.get(6) != null && !al_Tmp2.get(6).equals("")) {
          bamt = al_Tmp2.get(6).toString().trim();
        } else {
          bamt = "0.00";
        }
        row.addElement("bamt").addText(bamt);
        row.addElement("DJLX").addText("T");
        row.addElement("DJLXstr").addText("采购订单");
        String chkflg = "0";
        if (al_Tmp2.get(7) != null && ! al_Tmp2.get(7).equals("")){
              chkflg=al_Tmp2.get(7).toString().trim();
        }else{
              chkflg="0";
        }
        row.addElement("chkflg").addText(chkflg);
      }
      if (!splnum.equals("")) {
        //查询外加工单
        splnum_sql = " and m.c_splnum='" + splnum + "' ";
      }
      strSql =
          "select m.c_machordernum,m.c_contractnum,m.c_operatdate,m.c_status,m.c_amt,sd.c_splnam,m.c_bamt "
              + " from " + dbURL + ".tbs_machorderh as m," + dbURL +
              ".tba_splcod as sd "
              + " where m.c_splnum *= sd.c_splnum "
              + " and isnull(m.c_status,'') in ('2','3','8') " + splnum_sql +
              " and isnull(m.c_balastatus,'1') in ('1','2') "
              + " order by m.c_machordernum";
      al_Tmp = dbManipulation.execSQL(strSql, 7);
      for (Iterator it = al_Tmp.iterator(); it.hasNext(); ) {
        al_Tmp2 = (ArrayList) it.next();

        row = ent.addElement("row");
        if (al_Tmp2.get(0) == null) {
          manunum = "";
        } else {
          manunum = al_Tmp2.get(0).toString().trim();
        }
        if("null".equals(manunum))
        { manunum=""; }
        row.addElement("manunum").addText(manunum);
        if (al_Tmp2.get(1) == null) {
          contractnum = "";
        } else {
          contractnum = al_Tmp2.get(1).toString().trim();
        }
        if("null".equals(contractnum))
        { contractnum=""; }
        row.addElement("contractnum").addText(contractnum);
        if (al_Tmp2.get(2) == null) {
          billdate = "";
        } else {
          billdate = al_Tmp2.get(2).toString().trim();
        }
        if("null".equals(billdate))
        { billdate=""; }

        if (billdate.indexOf(".") > 0) //剔除时间值
        {
          billdate = billdate.substring(0, 10);

        }
        row.addElement("billdate").addText(billdate);

        if (al_Tmp2.get(3) == null) {
          strstatus = "";
        } else {
          strstatus = al_Tmp2.get(3).toString().trim();
        }
        if ("2".equals(strstatus)) {
          strstatus = "确认";
        } else if ("3".equals(strstatus)) {
          strstatus = "部分入库";
        } else if ("8".equals(strstatus)) {
          strstatus = "审批通过";
        }
        row.addElement("status").addText(strstatus);

        if (al_Tmp2.get(4) != null && !al_Tmp2.get(4).equals("")) {
          amt = al_Tmp2.get(4).toString().trim();
        } else {
          amt = "0.00";
        }
        row.addElement("amt").addText(amt);


        if (al_Tmp2.get(5) == null) {
          splnam = "";
        } else {
          splnam = al_Tmp2.get(5).toString().trim();
        }
        if("null".equals(splnam))
        { splnam=""; }
        row.addElement("splnam").addText(splnam);
        if (al_Tmp2.get(6) != null && !al_Tmp2.get(6).equals("")) {
          bamt = al_Tmp2.get(6).toString().trim();
        } else {
          bamt = "0.00";
        }
        row.addElement("bamt").addText(bamt);
        row.addElement("DJLX").addText("M");
        row.addElement("DJLXstr").addText("外加工单");
        row.addElement("chkflg").addText("0");
      }
      if (!splnum.equals("")) {
        splnum_sql = " and m.c_splnum='" + splnum + "' ";
      }
      strSql =
          "select m.c_stockordernum,m.c_contractnum,m.c_orddate,m.c_status,m.c_amt,sd.c_splnam,m.c_bamt "
              + " from " + dbURL + ".tbs_stockorderh as m," + dbURL +
              ".tba_splcod as sd "
              + " where m.c_splnum *= sd.c_splnum "
              + " and isnull(m.c_status,'') in ('2','3','5','8') " + splnum_sql +
              " and isnull(m.c_balastatus,'1') in ('1','2') "
              + " order by m.c_stockordernum";
      al_Tmp = dbManipulation.execSQL(strSql, 7);
      for (Iterator it = al_Tmp.iterator(); it.hasNext(); ) {
        al_Tmp2 = (ArrayList) it.next();
        row = ent.addElement("row");
        if (al_Tmp2.get(0) == null) {
          manunum = "";
        } else {
          manunum = al_Tmp2.get(0).toString().trim();
        }
        if("null".equals(manunum))
        { manunum=""; }
        row.addElement("manunum").addText(manunum);
        if (al_Tmp2.get(1) == null) {
          contractnum = "";
        } else {
          contractnum = al_Tmp2.get(1).toString().trim();
        }
        if("null".equals(contractnum))
        { contractnum=""; }
        row.addElement("contractnum").addText(contractnum);
        if (al_Tmp2.get(2) == null) {
          billdate = "";
        } else {
          billdate = al_Tmp2.get(2).toString().trim();
        }
        if("null".equals(billdate))
        { billdate=""; }
        if (billdate.indexOf(".") > 0) //剔除时间值
        {
          billdate = billdate.substring(0, 10);

        }
        row.addElement("billdate").addText(billdate);
        if (al_Tmp2.get(3) == null) {
          strstatus = "";
        } else {
          strstatus = al_Tmp2.get(3).toString().trim();
        }
        if ("2".equals(strstatus)) {
          strstatus = "确认";
        } else if ("3".equals(strstatus)) {
          strstatus = "部分入库";
        } else if ("5".equals(strstatus)) {
          strstatus = "完全入库";
        } else if ("8".equals(strstatus)) {
          strstatus = "审批通过";
        }
        row.addElement("status").addText(strstatus);

        if (al_Tmp2.get(4) != null && !al_Tmp2.get(4).equals("")) {
          amt = al_Tmp2.get(4).toString().trim();
        } else {
          amt = "0.00";
        }
        row.addElement("amt").addText(amt);
        if (al_Tmp2.get(5) == null) {
          splnam = "";
        } else {
          splnam = al_Tmp2.get(5).toString().trim();
        }
        if("null".equals(splnam))
        { splnam=""; }
        row.addElement("splnam").addText(splnam);
        if (al_Tmp2.get(6) != null && !al_Tmp2.get(6).equals("")) {
          bamt = al_Tmp2.get(6).toString().trim();
        } else {
          bamt = "0.00";
        }
        row.addElement("bamt").addText(bamt);
        row.addElement("DJLX").addText("S");
        row.addElement("DJLXstr").addText("采购订单(进销存)");
        row.addElement("chkflg").addText("0");

      }
      return doc;
    } catch (Exception ex) {
      System.out.println(
          "InstockBean-->getManuforselect-->strSql:" + strSql);
      String error = codset.ExceptionHandle.exceptionHandle(3, ex.getMessage());
      log.writeLog("ERROR", "", "", "InstockBean",
                   "getManuforselect", ex.getMessage());
      throw new EJBException(error);
    } finally {
      try {
        if (dbManipulation != null) {
          dbManipulation.disConnect();
        }
      } catch (Exception e) {}
    }

  }

    private static String quoteIdentifier(String name) {
        return "[" + name.replace("]", "]]") + "]";
    }

    public Document getInstockforselect(String dbURL, String splnum, String billtype, String manunum) {
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        String strSql = "";
        String stockindnum = "";
        String billdate = "";
        String strstatus = "";
        String amt = "";
        String splnum_sql = "";
        String manunum_sql = "";
        try {
            if (dbURL == null || dbURL.trim().equals(""))
                dbURL = "DBA";
            else
                dbURL = dbURL.trim();

            if (billtype == null) billtype = "";
            else billtype = billtype.trim();
            if (manunum == null) manunum = "";
            else manunum = manunum.trim();
            manunum = Utils.pasteStr(manunum);
            dbManipulation = new DBManipulation1("usr", dbURL);//connect to DB
            if (splnum == null) splnum = "";
            else splnum = splnum.trim();
			splnum = Utils.pasteStr(splnum);
            Document doc = DocumentHelper.createDocument();
            Element ent = doc.addElement("ent");
            if (billtype.equals("S")) { //入库的,查询进销存库里面的单据
                if (!splnum.equals("")) {
                    splnum_sql = " and m.c_splnum='" + splnum + "' ";
                }
                if (!manunum.equals("")) {
                    manunum_sql = " and m.c_stockordnum='" + manunum + "' ";
                }
                strSql = "select m.c_stockindnum,m.c_operatdate,m.c_status,(isnull(m.c_amt,0)-isnull(m.c_bamt,0)) " +
                         " from " + quoteIdentifier(dbURL) + ".tbs_stockindepoth as m " +
                         " where isnull(m.c_status,'') in ('2','5') " + splnum_sql + manunum_sql +
                         " and isnull(m.c_balastatus,'1') in ('1','2') " +
                         " order by m.c_stockindnum desc";
                al_Tmp = dbManipulation.execSQL(strSql, 4);
                Iterator it = al_Tmp.iterator();
                it = al_Tmp.iterator();

                while (it.hasNext()) {
                    al_Tmp2 = (ArrayList) it.next();
                    Element row = ent.addElement("row");
                    if (al_Tmp2.get(0) == null) stockindnum = "";
                    else stockindnum = al_Tmp2.get(0).toString().trim();
                    if ("null".equals(stockindnum))
                        stockindnum = "";
                    row.addElement("stockindnum").addText(stockindnum);
                    if (al_Tmp2.get(1) == null) billdate = "";
                    else billdate = al_Tmp2.get(1).toString().trim();
                    if ("null".equals(billdate))
                        billdate = "";
                    if (billdate.indexOf(".") > 0)
                        billdate = billdate.substring(0, 10);
                    row.addElement("billdate").addText(billdate);
                    if (al_Tmp2.get(2) == null) strstatus = "";
                    else strstatus = al_Tmp2.get(2).toString().trim();
                    if("2".equals(strstatus))
                         strstatus = "确认";
                    else if("5".equals(strstatus))
                         strstatus = "审批通过";
                    row.addElement("status").addText(strstatus);

                    if (al_Tmp2.get(3) == null || al_Tmp2.get(3).equals("")) {
                        amt = "0.00";
                    } else {
                        amt = al_Tmp2.get(3).toString().trim();
                    }

                    row.addElement("amt").addText(amt);
                    row.addElement("DJLX").addText("S"); //采购入库单,(进销存,为其它入库单)
                    row.addElement("DJLXstr").addText("采购入库单(进销存)");
                }
            } else if (billtype.equals("M")) { //外加工入库的,查询制造信息库里面的单据
                if (!splnum.equals(""))
                    splnum_sql = " and m.c_splnum='" + splnum + "' ";
                if (!manunum.equals(""))
                    manunum_sql = " and m.c_machordnum='" + manunum + "' ";
                strSql = "select m.c_machindnum,m.c_operatdate,m.c_status,(isnull(m.c_amt,0)-isnull(m.c_bamt,0)) " +
                         " from " + quoteIdentifier(dbURL) + ".tbs_machindepoth as m " +
                         " where isnull(m.c_status,'') = '2' " + splnum_sql + manunum_sql +
                         " and isnull(m.c_balastatus,'1') in ('1','2') " +
                         " order by m.c_machindnum desc";
                al_Tmp = dbManipulation.execSQL(strSql, 4);
                Iterator it = al_Tmp.iterator();
                it = al_Tmp.iterator();
                while (it.hasNext()) {
                    al_Tmp2 = (ArrayList) it.next();
                    Element row = ent.addElement("row");
                    if (al_Tmp2.get(0) == null) stockindnum = "";
                    else stockindnum = al_Tmp2.get(0).toString().trim();
                    if ("null".equals(stockindnum))
                        stockindnum = "";
                    row.addElement("stockindnum").addText(stockindnum);

                    if (al_Tmp2.get(1) == null) billdate = "";
                    else billdate = al_Tmp2.get(1).toString().trim();
                    if ("null".equals(billdate))
                        billdate = "";
                    if (billdate.indexOf(".") > 0)
                        billdate = billdate.substring(0, 10);
                    row.addElement("billdate").addText(billdate);

                    if (al_Tmp2.get(2) == null) strstatus = "";
                    else strstatus = al_Tmp2.get(2).toString().trim();
                    if("2".equals(strstatus))
                         strstatus = "确认";

                    row.addElement("status").addText(strstatus);


                    if (al_Tmp2.get(3) == null || al_Tmp2.get(3).equals("")) {
                        amt = "0.00";
                    } else {
                        amt = al_Tmp2.get(3).toString().trim();
                    }
                    row.addElement("amt").addText(amt);
                    row.addElement("DJLX").addText("M"); //外加工厂入库单
                    row.addElement("DJLXstr").addText("外加工入库");
                }
                return doc;

            } else { //进销存入库单
                if (!splnum.equals(""))
                    splnum_sql = " and h.c_splnum='" + splnum + "' ";
                if (!manunum.equals(""))
                    manunum_sql = " and h.c_manunum='" + manunum + "' ";
                strSql = "select h.c_instocknum,h.c_billdate,h.c_status,(isnull(h.c_amt,0)-isnull(h.c_bamt,0)) " +
                         " from " + quoteIdentifier(dbURL) + ".tbt_instockh as h " +
                         " where isnull(h.c_billtype,'') ='S' " +
                         " and isnull(h.c_status,'') = '2' " + splnum_sql + manunum_sql +
                         " and isnull(h.c_balastatus,'1') in ('1','2') " +
                         " order by h.c_instocknum desc";
                al_Tmp = dbManipulation.execSQL(strSql, 4);
                Iterator it = al_Tmp.iterator();

                while (it.hasNext()) {
                    al_Tmp2 = (ArrayList) it.next();
                    Element row = ent.addElement("row");

                    if (al_Tmp2.get(0) == null) stockindnum = "";
                    else stockindnum = al_Tmp2.get(0).toString().trim();
                    if ("null".equals(stockindnum))
                        stockindnum = "";
                    row.addElement("stockindnum").addText(stockindnum);
                    if (al_Tmp2.get(1) == null) billdate = "";
                    else billdate = al_Tmp2.get(1).toString().trim();
                    if ("null".equals(billdate))
                        billdate = "";
                    if (billdate.indexOf(".") > 0)
                        billdate = billdate.substring(0, 10);
                    row.addElement("billdate").addText(billdate);
                    if (al_Tmp2.get(2) == null) strstatus = "";
                    else strstatus = al_Tmp2.get(2).toString().trim();
                    if("2".equals(strstatus))
                         strstatus = "确认";

                    row.addElement("status").addText(strstatus);
                    if (al_Tmp2.get(3) == null || al_Tmp2.get(3).equals("")) {
                        amt = "0.00";
                    } else {
                        amt = al_Tmp2.get(3).toString().trim();
                    }

                    row.addElement("amt").addText(amt);
                    row.addElement("DJLX").addText("T"); //采购入库单(其它)
                    row.addElement("DJLXstr").addText("采购入库单");

                }
            }
            return doc;
        } catch (Exception ex) {
            System.out.println("InstockBean-->getInstockforselect-->strSql:" + strSql);
            String error = codset.ExceptionHandle.exceptionHandle(3, ex.getMessage());
            log.writeLog("ERROR", "", "", "InstockBean",
                         "getInstockforselect", ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                if (dbManipulation != null)
                    dbManipulation.disConnect();
            } catch (Exception e) {;
            }
        }
    }

    /**
     * @param c_billtype String
     * @param instockhBean InstockhBean
     * @param instockdBean InstockdBean
     * @throws EJBException
     */
    public void doSave(String c_billtype, InstockhBean instockhBean, InstockdBean instockdBean) throws
            EJBException {
        String instocknum = "";
        try {
            addOneInstockh(c_billtype, instockhBean); // insert tbt_instockh
            instocknum = instockhBean.getInstocknum();
            addOneInstockd(instocknum, instockdBean); //insert tbt_instockd
        } catch (Exception e) {
            if (!"".equals(instocknum)) delInstock(instocknum); // header saved: drop the half saved bill
            throw e;
        }
    }

    // saves the bill and then updates the manufacture send quantity
    public void doSave2(String c_billtype, InstockhBean instockhBean, InstockdBean instockdBean) throws
            EJBException {
        String instocknum = "";
        try {
            addOneInstockh(c_billtype, instockhBean);
            instocknum = instockhBean.getInstocknum();

            addOneInstockd2(instocknum, instockdBean);
            updOneManufactureSendqty(instocknum.trim());
        } catch (Exception e) {
            if (!"".equals(instocknum)) delInstock(instocknum); // header saved: drop the half saved bill
            throw e;
        }
    }

    /**
     * @param c_billtype String
     * @param instockhBean InstockhBean
     * @throws EJBException
     */
    private void addOneInstockh(String c_billtype, InstockhBean instockhBean) throws
            EJBException {
        addOneInstockh("", c_billtype, instockhBean);
    }

    /**
     * @param dbURL String
     * @param c_billtype String
     * @param instockhBean InstockhBean
     * @throws EJBException
     */
    private void addOneInstockh(String dbURL, String c_billtype, InstockhBean instockhBean) throws
            EJBException {
        DBManipulation1 dbManipulation = null;
        String strinstocknum = null;
        String strmanunum = null;
        String strsplnum = null;
        String stroperator = null;
        String strbilldate = null;
        java.sql.Timestamp date_billdate = null;
        String strshipmentnum = null;
        String strshipmentdate = null;
        java.sql.Timestamp date_shipmentdate = null;
        String strbaladate = null;
        java.sql.Timestamp date_baladate = null;
        String stramt = null;
        String strbilltype = null;
        String strstatus = null;
        String strremark = null;
        String strbalastatus = null;
        String strsubscription = null;
        String strcompnum = null;
        String cursys = null;
        String exrate = null;
        String rmbamt = null;
        String wahnum = null;
        String fileName = "";
        String clsnum = null;
        String creatdate = null;
        String strrealbilldates = null;
        java.sql.Timestamp date_realbilldates = null;
        java.sql.Timestamp date_creatdate = null;
        String contractnum = null;

        String strSql = "";
        try {
            dbManipulation = new DBManipulation1("usr" + dbURL); //connect to DB
			// 接受明细表中的开票日期
			strrealbilldates = instockhBean.getRealbilldates();
			if (strrealbilldates == null)
				strrealbilldates = "";
			else
				strrealbilldates = strrealbilldates.trim();
			if (strrealbilldates.length() > 10){
				date_realbilldates = java.sql.Timestamp.valueOf(strrealbilldates);
			} else if (strrealbilldates.length() < 10) {
				date_realbilldates = java.sql.Timestamp.valueOf(
						"1900-01-01 00:00:00.0");
			} else {
				date_realbilldates = java.sql.Timestamp.valueOf(
						strrealbilldates + " 00:00:00.0");
			}
            // get input parameters
            strinstocknum = instockhBean.getInstocknum();
            if (strinstocknum == null)
                strinstocknum = "";
            else
                strinstocknum = strinstocknum.trim();
			strinstocknum = Utils.specialReal(strinstocknum);
			strinstocknum = Utils.pasteStr(strinstocknum);
            strmanunum = instockhBean.getManunum();
            if (strmanunum == null)
                strmanunum = "";
            else
                strmanunum = strmanunum.trim();
			strmanunum = Utils.specialReal(strmanunum);
			strmanunum = Utils.pasteStr(strmanunum);
            strsplnum = instockhBean.getSplnum();
            if (strsplnum == null)
                strsplnum = "";
            else
                strsplnum = strsplnum.trim();
			strsplnum = Utils.specialReal(strsplnum);
			strsplnum = Utils.pasteStr(strsplnum);
            stroperator = instockhBean.getOperator();
            if (stroperator == null)
                stroperator = "";
            else
                stroperator = stroperator.trim();
			stroperator = Utils.specialReal(stroperator);
			stroperator = Utils.pasteStr(stroperator);
            strbilldate = instockhBean.getBilldate();
            if (strbilldate == null) {
                strbilldate = "";
            } else {
                strbilldate = strbilldate.trim();
            }
            if (strbilldate.length() > 10) {
                date_billdate = java.sql.Timestamp.valueOf(strbilldate);
            } else if (strbilldate.length() < 10) {
                date_billdate = java.sql.Timestamp.valueOf(
                        "1900-01-01 00:00:00.0");
            } else {
                date_billdate = java.sql.Timestamp.valueOf(
                        strbilldate + " 00:00:00.0");
            }
            strshipmentnum = instockhBean.getShipmentnum();
            if (strshipmentnum == null)
                strshipmentnum = "";
            else
                strshipmentnum = strshipmentnum.trim();
			strshipmentnum = Utils.specialReal(strshipmentnum);
			strshipmentnum = Utils.pasteStr(strshipmentnum);

            strshipmentdate = instockhBean.getShipmentdate();
            if (strshipmentdate == null) {
                strshipmentdate = "";
            } else {
                strshipmentdate = strshipmentdate.trim();
            }
            if (strshipmentdate.length() > 10) {
                date_shipmentdate = java.sql.Timestamp.valueOf(strshipmentdate);
            } else if (strshipmentdate.length() < 10) {
                date_shipmentdate = java.sql.Timestamp.valueOf(
                        "1900-01-01 00:00:00.0");
            } else {
                date_shipmentdate = java.sql.Timestamp.valueOf(
                        strshipmentdate + " 00:00:00.0");
            }
            strbaladate = instockhBean.getBaladate();
            if (strbaladate == null)
                strbaladate = "";
            else
                strbaladate = strbaladate.trim();
            if (strbaladate.length() > 10) {
                date_baladate = java.sql.Timestamp.valueOf(strbaladate);
            } else if (strbaladate.length() < 10) {
                date_baladate = java.sql.Timestamp.valueOf(
                        "1900-01-01 00:00:00.0");
            } else {
                date_baladate = java.sql.Timestamp.valueOf(
                        strbaladate + " 00:00:00.0");
            }

            stramt = instockhBean.getAmt();
            if (stramt == null)
                stramt = "";
            else
                stramt = stramt.trim();
			stramt = Utils.pasteStr(stramt);
            strbilltype = c_billtype;
            if (strbilltype == null)
                strbilltype = "";
            else
                strbilltype = strbilltype.trim();
			strbilltype = Utils.specialReal(strbilltype);
			strbilltype = Utils.pasteStr(strbilltype);
            strstatus = instockhBean.getStatus();
            if (strstatus == null) {
                strstatus = "";
            } else {
                strstatus = strstatus.trim();
            }

            strremark = instockhBean.getRemark();
            if (strremark == null)
                strremark = "";
            else
                strremark = strremark.trim();
			strremark = Utils.specialReal(strremark);
			strremark = Utils.pasteStr(strremark);
            strbalastatus = instockhBean.getBalastatus();
            if (strbalastatus == null)
                strbalastatus = "";
            else
                strbalastatus = strbalastatus.trim();
            strsubscription = instockhBean.getSubscription();
            if (strsubscription == null)
                strsubscription = "0";
            else
                strsubscription = strsubscription.trim();
			strsubscription = Utils.pasteStr(strsubscription);
            strcompnum = instockhBean.getCompnum();
            if (strcompnum == null)
                strcompnum = "";
            else
                strcompnum = strcompnum.trim();
			strcompnum = Utils.specialReal(strcompnum);
			strcompnum = Utils.pasteStr(strcompnum);
            cursys = instockhBean.getStrcursys();
            if (cursys == null)
                cursys = "";
            else
                cursys = cursys.trim();
			cursys = Utils.pasteStr(cursys);
            exrate = instockhBean.getStrexrate();
            if (exrate == null)
                exrate = "";
            else
                exrate = exrate.trim();
			exrate = Utils.pasteStr(exrate);
            rmbamt = instockhBean.getStrrmbamt();
            if (rmbamt == null)
                rmbamt = "";
            else
                rmbamt = rmbamt.trim();
            BigDecimal bdc_rmbamt = new BigDecimal(rmbamt.equals("") ? "0" :
                    rmbamt);
            wahnum = instockhBean.getStrwahnum();
            if (wahnum == null)
                wahnum = "";
            else
                wahnum = wahnum.trim();
			wahnum = Utils.specialReal(wahnum);
			wahnum = Utils.pasteStr(wahnum);

            fileName = instockhBean.getFilename();
            if (fileName == null)
                fileName = "";
            else
                fileName = fileName.trim();
			fileName = Utils.pasteStr(fileName);

            clsnum = instockhBean.getClsnum();
            if (clsnum == null)
                clsnum = "";
            else
                clsnum = clsnum.trim();
			clsnum = Utils.pasteStr(clsnum);

            creatdate = instockhBean.getCreatdate();
            if (creatdate == null) {
                creatdate = "";
            } else {
                creatdate = creatdate.trim();
            }
            if (creatdate.length() > 10) {
                date_creatdate = java.sql.Timestamp.valueOf(creatdate);

            } else if (creatdate.length() < 10) {
                date_creatdate = java.sql.Timestamp.valueOf(
                        "1900-01-01 00:00:00.0");
            } else {
                date_creatdate = java.sql.Timestamp.valueOf(
                        creatdate + " 00:00:00.0");
            }

            contractnum = instockhBean.getContractnum();
            if (contractnum == null)
                contractnum = "";
            else
                contractnum = contractnum.trim();
			contractnum = Utils.specialReal(contractnum);
			contractnum = Utils.pasteStr(contractnum);

            // insert into tbt_instockh
            strSql = "insert tbt_instockh" +
                  " (c_instocknum,c_manunum,c_splnum,c_operator,c_billdate," +
                  "c_shipmentnum,c_shipmentdate,c_baladate,c_amt," +
                  "c_billtype,c_status,c_remark,c_subscription,c_compnum," +
                  "c_cursys,c_exrate,c_rmbamt,c_wahnum," +
                  "c_filename,c_clsnum,c_creatdate,c_realbilldates,c_contractnum) values(" +
                  "'" + strinstocknum + "','" + strmanunum + "','" +
                  strsplnum +
                  "','" + stroperator + "','" + date_billdate + "','" +
                  strshipmentnum + "','" + date_shipmentdate + "','" +
                  date_baladate + "','" + stramt + "','" + strbilltype +
                  "'," + "'1','" + strremark + "','" + strsubscription + "','" +
                  strcompnum +
                  "','" + cursys + "','" + exrate + "','" + bdc_rmbamt + "','" +
                  wahnum + "','" + fileName + "','" +
                  clsnum +
                  "','" + date_creatdate +
                  "','"  + date_realbilldates + "','" + contractnum+"')";

            dbManipulation.execUpdate(strSql);
        } catch (Exception ex) {
		    System.out.println("strSql:"+strSql);
            String error = codset.ExceptionHandle.exceptionHandle(3, ex.getMessage());
            log.writeLog("ERROR", "", "", "InstockBean",
                               "addOneInstockh", ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                if (dbManipulation != null)
                    dbManipulation.disConnect();
            } catch (Exception e) {;
            }
        }
    }

    private static String escapeLiteral(String value) {
       return value == null ? null : value.replace("'", "''");
    }
  

    private void addOneInstockd(String instocknum,InstockdBean instockdBean)throws EJBException{
       DBManipulation1 dbManipulation = null;
       Vector vector = null;
       String goonum = "";
       String unit = "";
       String standard = "";
       String price = "";
       String packsize = "";
       String packunit = "";
       String pcs = "";
       String qty = "";
       String otherunit = "";
       String otherqty = "";
       String otherprice = "";
       String amt = "";
       String remark = "";
       String orseqno = "";
       String strSql = "";
       ArrayList al_Tmp = new ArrayList();
       ArrayList al_Tmp2 = new ArrayList();
       ArrayList al_Tmpm = new ArrayList();
       
       try {
           dbManipulation = new DBManipulation1("usr");
           if (instocknum == null) {
              instocknum = "";
           } else {
              instocknum = instocknum.trim();
           }
           instocknum = escapeLiteral(instocknum);
           vector = instockdBean.getDetail();
           for (int i = 0; i < ((Vector)vector.get(0)).size(); i++) {
               if (((Vector)vector.get(2)).get(i)==null) {                   
                    goonum = "";
                } else {                   
                    goonum = ((Vector)vector.get(2)).get(i).toString();
                }
                if (((Vector)vector.get(3)).get(i)==null) {                   
                    unit = "";
                } else {
                    unit = ((Vector)vector.get(3)).get(i).toString();
                }   
                if (((Vector)vector.get(4)).get(i)==null) {
                    standard = "";
                } else {
                    standard = ((Vector)vector.get(4)).get(i).toString();
                } 
                if (((Vector)vector.get(5)).get(i)==null) {
                    price = "";
                } else {                   
                    price = ((Vector)vector.get(5)).get(i).toString();
                }   
                if (((Vector)vector.get(6)).get(i)==null) {
                    packsize = "";
                } else {
                    packsize = ((Vector)vector.get(6)).get(i).toString();
                }
                if (((Vector)vector.get(7)).get(i)==null) {
                    packunit = "";
                } else {
                    packunit = ((Vector)vector.get(7)).get(i).toString();
                } 	
                if (((Vector)vector.get(8)).get(i)==null) {
                    pcs = "";
                } else {
                    pcs = ((Vector)vector.get(8)).get(i).toString();
                } 	
                if (((Vector)vector.get(9)).get(i)==null) {
                    qty = "";
                } else {
                    qty = ((Vector)vector.get(9)).get(i).toString();
                } 	
  		if (((Vector)vector.get(10)).get(i)==null) {                   
                    otherunit = "";
                } else {
                    otherunit = ((Vector)vector.get(10)).get(i).toString();
                }
                if (((Vector)vector.get(11)).get(i)==null) {                   
                    otherqty = "";
                } else {
                    otherqty = ((Vector)vector.get(11)).get(i).toString();
                }
                if (((Vector)vector.get(12)).get(i)==null) {                   
                    otherprice = "";
                } else {
                    otherprice = ((Vector)vector.get(12)).get(i).toString();
                }
                if (((Vector)vector.get(13)).get(i)==null) {                   
                    amt = "";
                } else {
                    amt = ((Vector)vector.get(13)).get(i).toString();
                }
                if (((Vector)vector.get(14)).get(i)==null) {                   
                    remark = "";
                } else {
                    remark = ((Vector)vector.get(14)).get(i).toString();
                }    	
  		if (((Vector)vector.get(15)).get(i)==null) {                   
                    orseqno = "";
                } else {
                    orseqno = ((Vector)vector.get(15)).get(i).toString();
                }
                Long inseqno = null;
                String c_seqno = "";
                strSql = "select max(c_seqno)+1 from tbt_instockd";
                al_Tmpm = dbManipulation.execSQL(strSql, 1);
                Iterator itm = al_Tmpm.iterator();
                if (itm.hasNext()) {
                   al_Tmp2 = (ArrayList)itm.next();
                  if (al_Tmp2.get(0) == null) {
                     c_seqno = "1";                      
                  } else {
                     c_seqno = al_Tmp2.get(0).toString().trim();
                     
                  }
                  if("".equals(c_seqno)){
                    c_seqno = "1";
                  }
                  inseqno = Long.valueOf(c_seqno);
                } else {
                  inseqno = Long.valueOf("1");
                }
                  strSql = "insert \"DBA\".\"tbt_instockd\" (c_instocknum,c_seqno,c_goonum,c_unit,c_standard,"
                    + "c_price,c_packsize,c_packunit,c_pcs,c_qty,c_otherunit,c_otherqty,c_otherprice,"
                    + "c_amt,c_remark,c_orseqno) values('"
                    + instocknum + "','" + inseqno + "','"
                    + escapeLiteral(goonum) + "','" + escapeLiteral(unit) + "','" + escapeLiteral(standard) + "','" + escapeLiteral(price) + "','" 
                    + escapeLiteral(packsize) + "','" + escapeLiteral(packunit) + "','" + escapeLiteral(pcs) + "','" + escapeLiteral(qty) + "','" 
                    + escapeLiteral(otherunit) + "','" + escapeLiteral(otherqty) + "','" + escapeLiteral(otherprice) + "','" + escapeLiteral(amt) + "','" 
                    + escapeLiteral(remark) + "','" + escapeLiteral(orseqno) + "');";
                  dbManipulation.execUpdate(strSql);   
           }

           String c_amt = "";
           strSql = "select sum(c_amt) from DBA.tbt_instockd where c_orseqno!=0 and c_instocknum='"+instocknum+"'";
           al_Tmp = dbManipulation.execSQL(strSql, 1);
           Iterator it = al_Tmp.iterator();
           if (it.hasNext()) {
              al_Tmp2 = (ArrayList)it.next();
              if (al_Tmp2.get(0) == null) {
                 c_amt = "";
              } else {
                 c_amt = al_Tmp2.get(0).toString().trim();
              }
           }
           BigDecimal bdc_amt = new BigDecimal(c_amt.equals("")?"0":c_amt);
           strSql = "update DBA.tbt_instockh set c_amt='"+bdc_amt+"' where c_instocknum='"+instocknum+"'";
           dbManipulation.execUpdate(strSql);
           
       } catch(Exception ex) {
            System.out.println("strSql:"+strSql);
          String error = codset.ExceptionHandle.exceptionHandle(3, ex.getMessage());
          log.writeLog("ERROR", "", "","InstockBean", "addOneInstockd", ex.getMessage());   
          throw  new EJBException(error);
       } finally {
          try {
             if (dbManipulation!=null) dbManipulation.disConnect();
          } catch(Exception eee) {
             // ignore
          }          
       }
        
    } 
    private void addOneInstockd2(String instocknum,InstockdBean instockdBean)throws EJBException{
       DBManipulation1 dbManipulation = null;
       Vector vector = null;
       String goonum = "";
       String unit = "";
       String standard = "";
       String price = "";
       String packsize = "";
       String packunit = "";
       String pcs ="";
       String qty = "";
       String otherunit= "";
       String otherqty="";
       String otherprice="";
       String amt = "";
       String remark="";
       String orseqno="";
       String goonam = "";
       String strSql = "";
       ArrayList al_Tmp = new ArrayList();
       ArrayList al_Tmp2 = new ArrayList();
       ArrayList al_Tmpm = new ArrayList();
       
       try {
           dbManipulation = new DBManipulation1("usr");
           if (instocknum == null) {
              instocknum = "";
           } else {
              instocknum = instocknum.trim();
           }
           vector=instockdBean.getVector();   
           instocknum = escapeLiteral(instocknum);
           for (int i=0;i < vector.size();i++){
                InstockdData instockdData = (InstockdData)vector.get(i);
                goonum=instockdData.getGoonum();
                if (goonum == null) {
                   goonum = "";
                } else {
                   goonum = goonum.trim();
                }
                goonum=Utils.specialReal(goonum);
                goonum=Utils.pasteStr(goonum);
                standard=instockdData.getStandard();
                if (standard == null) {
                   standard = "";
                } else {
                   standard = standard.trim();
                }
                standard=Utils.specialReal(standard);
                standard=Utils.pasteStr(standard);
                unit=instockdData.getUnit();
                if (unit == null) {
                   unit = "";
                } else {
                   unit = unit.trim();
                }               
                price=instockdData.getPrice();
                if (price == null) {
                   price = "";
                } else {
                    price = price.trim();
                }
                packunit=instockdData.getPackunit();
                if (packunit == null) {
                   packunit = "";
                } else {
                   packunit = packunit.trim();
                }               
                packsize=instockdData.getPacksize();
                if (packsize == null) {
                   packsize = "";
                } else{
                    packsize=packsize.trim();
                }
                pcs =instockdData.getPcs();
                if(pcs == null){
                    pcs="";
                } else {
                    pcs=pcs.trim();
                }                
                qty=instockdData.getQty();
                if (qty == null) {
                   qty = "";
                } else {
                   qty = qty.trim();
                }                 
                remark=instockdData.getRemark();
                if (remark == null) {
                   remark = "";
                } else {
                   remark = remark.trim();
                }
                remark=Utils.specialReal(remark);
                remark=Utils.pasteStr(remark);
                
                if (instockdData.getOtherunit() == null) {
                   otherunit = "";
                } else {
                   otherunit =instockdData.getOtherunit();
                }
                if (instockdData.getOtherqty() == null) {
                   otherqty = "";
                } else {
                   otherqty=instockdData.getOtherqty();
                }
                if (instockdData.getOrseqno() == null) {
                   orseqno = "0";
                } else {
                   orseqno=instockdData.getOrseqno();
                }
                if("".equals(orseqno)){
                   orseqno = "0";
                }
	        Integer intorseqno = Integer.valueOf(orseqno);               
                if (instockdData.getAmt() == null) {
                   amt = "0.00";
                } else {
                   amt=instockdData.getAmt();
                }	
		if (instockdData.getOtherprice() == null) {
                   otherprice = "0.0000";
                } else {
                   otherprice =instockdData.getOtherprice();
                }
                if (instockdData.getGooname() == null) {
                   goonam = "";
                } else {
                   goonam =instockdData.getGooname();
                }
                goonam = goonam.trim();
                goonam = Utils.pasteStr(goonam);
	        Long inseqno = null;
                String c_seqno = "";
                strSql = "select max(c_seqno)+1 from DBA.tbt_instockd";
                al_Tmpm = dbManipulation.execSQL(strSql, 1);
                Iterator itm = al_Tmpm.iterator();
                if (itm.hasNext()) {
                   al_Tmp2 = (ArrayList)itm.next();
                  if (al_Tmp2.get(0) == null) {
                     c_seqno = "1";                      
                  } else {
                     c_seqno = al_Tmp2.get(0).toString().trim();
                  }
                  if("".equals(c_seqno)){
                    c_seqno = "1";
                  }
                  inseqno = Long.valueOf(c_seqno);
                } else {
                
                  inseqno = Long.valueOf("1");
                }
               strSql = "insert DBA.tbt_instockd (c_instocknum,c_seqno,c_goonum,c_unit,c_standard,"
                    + "c_price,c_packsize,c_packunit,c_pcs,c_qty,"
                    + "c_otherunit,c_otherqty,c_otherprice,c_amt,c_remark,c_orseqno,c_goonam) values('"
                    + instocknum + "','" + inseqno+ "','"
                    + goonum + "','" + escapeLiteral(unit) + "','" + standard + "','" + escapeLiteral(price) + "','" 
                    + escapeLiteral(packsize) + "','" + escapeLiteral(packunit) + "','" + escapeLiteral(pcs) + "','" + escapeLiteral(qty) + "','" 
                    + escapeLiteral(otherunit) + "','" + escapeLiteral(otherqty) + "','" + escapeLiteral(otherprice) +"','"  
                    + escapeLiteral(amt) + "','" + remark+ "','" + intorseqno + "','" + goonam + "');";
        
                dbManipulation.execUpdate(strSql);           
           }
           String c_amt = "";
           strSql = "select sum(c_amt) from DBA.tbt_instockd where c_orseqno!=0 and c_instocknum='"+instocknum+"'";
           al_Tmp = dbManipulation.execSQL(strSql, 1);
           Iterator it = al_Tmp.iterator();
           if (it.hasNext()) {
              al_Tmp2 = (ArrayList)it.next();
              if (al_Tmp2.get(0) == null) {
                 c_amt = "";
              } else {
                 c_amt = al_Tmp2.get(0).toString().trim();
              }
           }
           BigDecimal bdc_amt = new BigDecimal(c_amt.equals("")?"0":c_amt);
           strSql = "update DBA.tbt_instockh set c_amt='"+bdc_amt+"' where c_instocknum='"+instocknum+"'";
           dbManipulation.execUpdate(strSql);
           
       } catch(Exception ex) {
            System.out.println("strSql:"+strSql);
            log.writeLog("ERROR", "", "","InstockBean", "addOneInstockd2", ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw  new EJBException(error);
       } finally {
          try {
             if (dbManipulation!=null) dbManipulation.disConnect();
          } catch(Exception eee) {
             // ignore
          }          
       }
        
    } 
    public String isExistInstocknum(String instocknum) {
       return isExistInstocknum("", instocknum);
    }
    public String isExistInstocknum(String tenantID, String instocknum) {
       DBManipulation1 dbManipulation = null;
       ArrayList al_Tmp = new ArrayList();
       String strSql = "";
       
       try {
          if (tenantID == null) tenantID = "";
          tenantID = tenantID.trim();
          dbManipulation = new DBManipulation1("usr" + tenantID);
          
          if (instocknum != null) instocknum = instocknum.trim();
          strSql = "select 1 from tbt_instockh where c_instocknum='"+escapeLiteral(instocknum)+"'";
          al_Tmp = dbManipulation.execSQL(strSql, 1);
          Iterator it = al_Tmp.iterator();
          if (it.hasNext()) {
             return "Y";
          } else {
             return "N";
          }          
       } catch(Exception ex) {
            System.out.println("strSql:"+strSql);
            log.writeLog("ERROR", "", "","InstockBean", "isExistInstocknum", ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw  new EJBException(error);
       } finally {
          try {
             dbManipulation.disConnect();
          } catch(Exception eee) {
             // ignore
          }          
       }
    }  
    public void doUpd(String c_billtype,InstockhBean instockhBean, InstockdBean instockdBean) {
       String instocknum = "";
       
       try {
          if (instockhBean!=null) {
             instocknum = instockhBean.getInstocknum();
             updOneInstockh(c_billtype, instockhBean);
          }
          if (instockdBean!=null)  {
             updOneInstockd(instocknum, instockdBean);
          }
       } catch(Exception ex) {
            String error = codset.ExceptionHandle.exceptionHandle(3, ex.getMessage());
            log.writeLog("ERROR", "", "","InstockBean", "addOneShipment", ex.getMessage());
           throw new EJBException(error);
       } 
    }
    public void doUpd2(String c_billtype,InstockhBean instockhBean, InstockdBean instockdBean) {
       String instocknum = "";
       
       try {
          if (instockhBean!=null) {
             instocknum = instockhBean.getInstocknum();
             updOneInstockh(c_billtype,instockhBean);
          }
          if (instockdBean!=null)  {
             updOneInstockd2(instocknum, instockdBean);
          }
          updOneManufactureSendqty(instocknum.trim());
       } catch(Exception ex) {
            String error = codset.ExceptionHandle.exceptionHandle(3, ex.getMessage());
            log.writeLog("ERROR", "", "","InstockBean", "addOneShipment", ex.getMessage());
           throw new EJBException(error);
       } 
    }
    public void updOneInstockh(String c_billtype, InstockhBean instockhBean) {
       updOneInstockh("", c_billtype, instockhBean);
    }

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
		    	strSql = "update tbt_manufactured as md set md.c_instockqty=isnull((select sum(isnull(id.c_otherqty,0)) from tbt_instockh as ih,tbt_instockd as id where ih.c_instocknum=id.c_instocknum and id.c_orseqno=md.c_seqno and ih.c_status<>'0' and isnull(id.c_manunum, ih.c_manunum) in (select c_manunum from tbt_instockh where c_instocknum='"+Utils.pasteStr(instocknum)+"')),0) "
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

    public void synchronizationShipmentQty(String instocknum) {
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        String strSql = "";
        String shipmentnum = "";
        String goonum = "";
        String status = "";
        try {
            String siqtyflag = optSesEJB.getOptVal("", "SIQTYSYNCHRONIZATION");
            if (siqtyflag == null)
                siqtyflag = "";
            dbManipulation = new DBManipulation1("usr");
            if (instocknum != null)
                instocknum = instocknum.trim();
            instocknum = sqlText(instocknum);
            if ("Y".equals(siqtyflag)) {
                System.out.println("出货明细单数量跟采购入库单数量同步");

                // 查询发货单状态，仅状态为1时执行同步

                strSql = "select c_status from tbt_shipmenth where c_shipmentnum=(select c_shipmentnum from tbt_instockh where c_instocknum='" + instocknum
                        + "')";

                al_Tmp = dbManipulation.execSQL(strSql, 1);
                Iterator it0 = al_Tmp.iterator();
                if (it0.hasNext()) {
                    al_Tmp2 = (ArrayList) it0.next();
                    if (al_Tmp2.get(0) == null)
                        status = "";
                    else
                        status = al_Tmp2.get(0).toString().trim();
                } else {
                    status = "";
                }



                if ("1".equals(status)) {
                    // 将入库单号写入对应的出货单
                    strSql = "update tbt_shipmenth as sh set sh.c_instocknum='" + instocknum + "'" + " where sh.c_shipmentnum=(select c_shipmentnum from tbt_instockh where c_instocknum='"
                            + instocknum + "')";
                    dbManipulation.execUpdate(strSql);
                    // 将出货明细单中多余的数据删除
                    strSql = "delete tbt_shipmentd where c_shipmentnum=(select c_shipmentnum from tbt_instockh where c_instocknum='"
                            + instocknum
                            + "')"
                            + " and c_goonum not in (select c_goonum from tbt_instockd where c_instocknum='"
                            + instocknum
                            + "')";
                    dbManipulation.execUpdate(strSql);
                    // 取出入库单对应的发货单和货品
                    strSql = "select ih.c_shipmentnum,id.c_goonum from tbt_instockh as ih,tbt_instockd as id where ih.c_instocknum=id.c_instocknum and ih.c_instocknum='"
                            + instocknum + "'";
                    al_Tmp = dbManipulation.execSQL(strSql, 2);
                    // 和出货单关联，得到出货单的明细。
                    Iterator it = al_Tmp.iterator();
                    int i = 0;
                    while (it.hasNext()) {
                        i++;
                        al_Tmp2 = (ArrayList) it.next();
                        if (al_Tmp2.get(0) == null)
                            shipmentnum = "";
                        else
                            shipmentnum = sqlText(al_Tmp2.get(0).toString().trim());
                        if (al_Tmp2.get(1) == null)
                            goonum = "";
                        else
                            goonum = sqlText(al_Tmp2.get(1).toString().trim());
                        strSql = "select 1 from tbt_shipmentd as sd where sd.c_shipmentnum='" + shipmentnum + "'" + " and sd.c_goonum='"
                                + goonum + "'";
                        al_Tmp = dbManipulation.execSQL(strSql, 1);
                        Iterator it1 = al_Tmp.iterator();
                        Date date = new Date();
                        // 以当前时间戳加序号作为新明细的序号
                        String id = "" + ((date.getTime() + i));
                        if (it1.hasNext()) {
                            // 存在则更新
                            strSql = "update tbt_shipmentd as sd set sd.c_pcs=id.c_pcs,sd.c_qty=id.c_qty,sd.c_otherqty=id.c_otherqty from tbt_instockd as id where id.c_instocknum='"
                                    + instocknum
                                    + "' and id.c_goonum='"
                                    + goonum
                                    + "'"
                                    + " and sd.c_shipmentnum='"
                                    + shipmentnum
                                    + "' and sd.c_goonum='" + goonum + "'";
                            dbManipulation.execUpdate(strSql);

                            strSql = "update tbt_shipmentd set c_amt=c_otherqty*c_otherprice where c_shipmentnum='" + shipmentnum + "'" + " and c_goonum='"
                                    + goonum + "'";
                            dbManipulation.execUpdate(strSql);

                        } else {
                            // 不存在则新增
                            strSql = "insert tbt_shipmentd (c_shipmentnum,c_seqno,c_oriseqno,c_goonum,c_gooname,c_gooengname,c_standard,c_unit,c_price,c_packsize,c_packunit,c_pcs,c_qty,c_amt,c_ex2,c_ex3,c_ex4,"
                                    + "c_otherunit,c_otherqty,c_cubage,c_netweight,c_grossweight,c_otherprice,c_ex9,c_ex10,c_ex11,c_ex12,c_ex17,c_ex18,c_ex19,c_middleprice,"
                                    + "c_ex21,c_ex22,c_ex23,c_ex27,c_ex28,c_ex34,c_ex35,c_ex36,c_ex37)"
                                    + "select '"
                                    + shipmentnum
                                    + "','"
                                    + id
                                    + "',0,'"
                                    + goonum
                                    + "',gd.c_goonam,"
                                    + "gd.c_ex2,id.c_standard,id.c_unit,0,id.c_packsize,"
                                    + "id.c_packunit,id.c_pcs,id.c_qty,0,0,"
                                    + "0,0,id.c_otherunit,id.c_otherqty,0,"
                                    + "0,0,0,0,0,"
                                    + "0,0,0,0,0,"
                                    + "0,0,0,0,0,0,0,0,0,0"
                                    + " from tbt_instockd as id,tba_goocod as gd"
                                    + " where id.c_goonum=gd.c_goonum and id.c_instocknum='"
                                    + instocknum
                                    + "' and id.c_goonum='"
                                    + goonum
                                    + "'";
                            dbManipulation.execUpdate(strSql);
                        }
                    }



                    // 出货单的对方金额是出货明细单对方金额的合计以及其他费用
                    // c_lcamt=c_shipfee+c_insurefee+c_otherfee+amt(出货明细单对方金额合计)
                    // c_lcamts=amt(出货明细单c_ex9合计)
                    strSql = "update tbt_shipmenth set c_lcamt=isnull(c_shipfee,0)+isnull(c_insurefee,0)+isnull(c_otherfee,0)+isnull((select sum(c_amt) from tbt_shipmentd where c_shipmentnum='"
                            + shipmentnum
                            + "'),0)"
                            + ",c_lcamts=isnull((select sum(c_ex9) from DBA.tbt_shipmentd where c_shipmentnum='"
                            + shipmentnum + "'),0)" + " where c_shipmentnum='" + shipmentnum + "'";
                    dbManipulation.execUpdate(strSql);

                }
            }
        } catch (Exception ex) {
            System.out.println("InstockBean-->synchronizationShipmentQty-->strSql:" + strSql);
            System.out.println("出现异常现象：" + ex.getMessage());
            throw new EJBException(ex.getMessage());
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception ex) {
            }

        }
    }

    public HashMap getCheckbookd(String splnum, String[] instocknums) {
        DBManipulation1 dbManipulation = null;
        CheckbookdBean checkbookdbean = null;
        CheckbookdData checkbookdData = null;
        HashMap hm = new HashMap();
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        String instocknum = "";
        String manunum = "";
        String amt = "";
        String bamt = "";
        double reamt = 0d;
        String strSql;
        String addedtaxinvoice = "";
        try {
            dbManipulation = new DBManipulation1("usr");
            checkbookdbean = new CheckbookdBean();
            if (instocknums != null) {
                for (int i = 0; i < instocknums.length; i++) {
                    instocknums[i] = instocknums[i].trim();
                    strSql = "select h.c_instocknum,h.c_manunum,h.c_amt,h.c_bamt," +
                            "(select top 1 c_addedtaxinvoice from tbt_addedtaxinformh " +
                            " where c_addedtaxinformnum in (select c_addedtaxinformnum from tbt_addedtaxinformd where c_manunum = h.c_manunum)) " +
                            "from tbt_instockh as h,tba_splcod as sd where h.c_splnum=sd.c_splnum and h.c_instocknum='" + sqlText(instocknums[i]) + "'";
                    al_Tmp = dbManipulation.execSQL(strSql, 5);
                    Iterator it = al_Tmp.iterator();
                    while (it.hasNext()) {
                        al_Tmp2 = (ArrayList) it.next();
                        if (al_Tmp2.get(0) == null)
                            instocknum = "";
                        else
                            instocknum = al_Tmp2.get(0).toString().trim();
                        instocknum = Utils.specialReal(instocknum);
                        instocknum = Utils.pasteStr(instocknum);

                        if (al_Tmp2.get(1) == null)
                            manunum = "";
                        else
                            manunum = al_Tmp2.get(1).toString().trim();
                        manunum = Utils.specialReal(manunum);
                        manunum = Utils.pasteStr(manunum);

                        if (al_Tmp2.get(2) == null || al_Tmp2.get(2).toString().trim().equals(""))
                            amt = "0.00";
                        else
                            amt = al_Tmp2.get(2).toString().trim();
                        amt = Utils.specialReal(amt);
                        amt = Utils.pasteStr(amt);

                        if (al_Tmp2.get(3) == null || al_Tmp2.get(3).toString().trim().equals(""))
                            bamt = "0.00";
                        else
                            bamt = al_Tmp2.get(3).toString().trim();
                        bamt = Utils.specialReal(bamt);
                        bamt = Utils.pasteStr(bamt);

                        reamt = Double.parseDouble(amt) - Double.parseDouble(bamt);

                        if (al_Tmp2.get(4) == null || al_Tmp2.get(4).toString().trim().equals(""))
                            addedtaxinvoice = "";
                        else
                            addedtaxinvoice = al_Tmp2.get(4).toString().trim();
                        addedtaxinvoice = Utils.specialReal(addedtaxinvoice);
                        addedtaxinvoice = Utils.pasteStr(addedtaxinvoice);

                        checkbookdData = new CheckbookdData();
                        checkbookdData.setInstocknum(instocknum);//单据编号
                        checkbookdData.setManunum(manunum);//生产号码
                        checkbookdData.setTotalamt(amt);//总金额
                        checkbookdData.setNotbamt(Double.toString(reamt));//未付金额
                        checkbookdData.setBilltype("SIO");//单据类型
                        checkbookdData.setAddedtaxinvoice(addedtaxinvoice);//税务发票号码
                        checkbookdbean.addRow(checkbookdData);
                    }
                }
            }
            hm.put("checkbookd", checkbookdbean);
            return hm;
        } catch (FinderException onfex) {
            String error = codset.ExceptionHandle.exceptionHandle(2, onfex.getMessage());
            log.writeLog("ERROR", "", "", "InstockBean", "getCheckbookd()", onfex.getMessage());
            throw new EJBException(error);
        } catch (Exception onfex) {
            String error = codset.ExceptionHandle.exceptionHandle(3, onfex.getMessage());
            log.writeLog("ERROR", "", "", "InstockBean", "getCheckbookd()", onfex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception ex) {
            }
        }
    }

    public void addbill(String instocknum, String splnam, String contractnum, String billdate, String usr_id) {
        addbill("", instocknum, splnam, contractnum, billdate, usr_id);
    }

    public void addbill(String tenantID, String instocknum, String splnam, String contractnum, String billdate, String usr_id) {
        DBManipulation1 dbManipulation = null;
        String strSql = "";
        try {
            if (tenantID == null)
                tenantID = "";
            tenantID = tenantID.trim();
            dbManipulation = new DBManipulation1("usr" + tenantID);

            strSql = "insert into tbt_billcourselist(c_billtype,c_coursetype,c_billno,c_operator,c_content,c_date,c_remark)" +
                    " values('C','S','" + sqlText(contractnum) + "','" + sqlText(usr_id) + "','采购入库','" + sqlText(billdate) + "','" + Utils.pasteStr(instocknum + splnam) + "')";
            dbManipulation.execUpdate(strSql);
        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "shipment", "addbill()", ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * 按状态统计采购入库单数量
     *
     * @param strwhere
     * @return String[]
     * @throws EJBException
     */
    public String[] getRecordCount(String strwhere) throws EJBException {
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        String[] status = {"0", "0", "0", "0", "0", "0"};
        int count = 0;
        String strSql = "";
        try {
            dbManipulation = new DBManipulation1("usr");
//     统计全部状态的采购入库单数量
            strSql = "SELECT count(*) FROM tbt_instockh as mh,tba_splcod as s where mh.c_status in('1','2','3','4','5') and " + strwhere;

            al_Tmp = dbManipulation.execSQL(strSql, 1);
            Iterator it = al_Tmp.iterator();
            if (it.hasNext()) {
                al_Tmp2 = (ArrayList) it.next();
                if (al_Tmp2.get(0) == null || al_Tmp2.get(0).toString().trim().equals(""))
                    status[count] = "0";
                else
                    status[count] = al_Tmp2.get(0).toString().trim();
                count++;
            }

            for (int i = 0; i < 5; i++) {
                if (i == 2) {
                    strSql = "SELECT count(*) FROM tbt_instockh as mh,tba_splcod as s where " + strwhere + " and mh.c_status in('2','5');";
                } else {
                    strSql = "SELECT count(*) FROM tbt_instockh as mh,tba_splcod as s where " + strwhere + " and mh.c_status='" + i + "'";
                }
                al_Tmp = dbManipulation.execSQL(strSql, 1);
                it = al_Tmp.iterator();
                if (it.hasNext()) {
                    al_Tmp2 = (ArrayList) it.next();
                    if (al_Tmp2.get(0) == null || al_Tmp2.get(0).toString().trim().equals(""))
                        status[count] = "0";
                    else
                        status[count] = al_Tmp2.get(0).toString().trim();
                    count++;
                }
            }
        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "InstockBean", "getRecordCount()", ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception ex1) {
                System.out.println("InstockBean-->getRecordCount():关闭数据库失败");
            }
        }

        return status;
    }

    /**
     * 根据入库单号，删除入库单主表和明细表
     *
     * @param instocknum
     * @throws EJBException
     */
    public void delInstock(String instocknum) {
        DBManipulation1 dbManipulation = null;
        String strSql = "";
        if (instocknum == null)
            instocknum = "";
        instocknum = instocknum.trim();

        try {
            dbManipulation = new DBManipulation1("usr");
            instocknum = Utils.pasteStr(instocknum);
            strSql = "delete from tbt_instockh where c_instocknum='" + instocknum + "';" + "delete from tbt_instockd where c_instocknum='" + instocknum + "'";
            dbManipulation.execUpdate(strSql);
        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "ManuSesBean", "delInstock()", ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                if (dbManipulation != null)
                    dbManipulation.disConnect();
            } catch (Exception ex) {
                System.out.println("ManuSesBean-->delInstock():关闭数据库失败");
            }
        }
    }

    private static String sqlText(String value) {
        return value == null ? null : Utils.pasteStr(value);
    }

    public StringBuffer getOneInstockToAdd(String dbURL, String modNum, String usr_id, String usrName) {
        return getOneInstockToAdd(dbURL, modNum, usr_id, usrName, "");
    }

/**
 * Builds the XML that opens a new purchase or import instock bill page.
 */


/**
 * 功能：新增采购入库单的XML数据
 * @param dbURL 数据库标识
 * @param modNum 模块编号
 * @param usr_id 用户编号
 * @param stfcod 经办人代号
 * @param billtype 单据类型（空为采购入库单，I为进口入库单）
 * @return 成功返回XML数据
 */
public StringBuffer getOneInstockToAdd(String dbURL,String modNum,String usr_id,String stfcod,String billtype){
    StringBuffer strXML = new StringBuffer("");
    String  billreworkset ="";
    String  sysflag ="N";
    String  purflag ="N";
    String  billdate    ="";
    String baladate    ="";
    String[] colnum_sql =null;
    String instocknum ="";
    String readflag = "N";
    String siqtyflag = "";
    String wahflag = "";
    String showclsnum = "N";
    String addbillNumtype = "";
    String paymentFlag = "N";                   //预付款标志
    String paymentstartFlag = "N";                   //预付款标志
    try{       
//  判断进口入库单
    if ("".equals(billtype)){
        modNum = Utils.nullToDefault(modNum,"T0125_edit");
    }else if("I".equals(billtype)){
        modNum = Utils.nullToDefault(modNum,"Imin_edit");
    }
    dbURL = Utils.getTenantID(dbURL);
    usr_id =usr_id==null?"":usr_id.trim();
    stfcod = Utils.nullToSpace(stfcod);
    
    HashMap hm  =usrPrmSesEJB.getUsrinfBystfnum(dbURL,stfcod);
    String stfnam =hm.get("c_nam").toString().trim();
    

    Vector vc= saleConSes.getBillNumSe( "T0125");
    instocknum  = (String) vc.get(1);
    readflag    = (String) vc.get(0);
    // Index 0 of the vector is the numbering mode and index 1 the next bill number. "H" makes the
    // number read-only (readflag Y). "Z" is passed on as addbillNumtype. Every other mode gives
    // readflag N.
    if(readflag.equals("H")){
        readflag="Y";
    }else{
        if(readflag.equals("Z")){
            addbillNumtype = "Z";
        }
        readflag="N";
    }
    
    siqtyflag= optSesEJB.getOptVal(dbURL,"SIQTYSYNCHRONIZATION");
    siqtyflag            = Utils.nullToSpace(siqtyflag);
    wahflag= optSesEJB.getOptVal(dbURL,"SHIPMENTCONTROL");
    wahflag            = Utils.nullToSpace(wahflag);
    
    //判断单据号状态
    billreworkset    = optSesEJB.getOptVal(dbURL,"BILLREWORKSET");
    billreworkset    = Utils.nullToSpace(billreworkset);
    showclsnum  = optSesEJB.getOptVal(dbURL,"CATEGORYGROUPFLAG");
    showclsnum    =Utils.nullToDefault(showclsnum.trim(),"N");
    List clsnum_list = modSes.getclsList(dbURL);
    // Membership in the systemadmin and splcontroller groups is checked by user id, so a blank id
    // never matches.
    Vector vl = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL,"systemadmin",new Character('U'));
    if(vl.contains(usr_id)){
        sysflag = "Y";
    }
    Vector v = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL,"splcontroller",new Character('U'));
    if(v.contains(usr_id)){
        purflag = "Y";
    }
    String flowlenth       ="";
    TradeflowregBean tradeflowregBean = new TradeflowregBean();
    List list_flow = tradeflowregBean.getFlowListbystfnum(usr_id,"instockflow");
    if(list_flow!=null&&list_flow.size()>0){
        // flowlenth is "0" for no instock flow, "1" for exactly one and "N" for several.
        if(list_flow.size()==1){
            flowlenth       ="1";
        }else{
            flowlenth       ="N";
        }
    }else{
        flowlenth       ="0";
    }
    String modboarddataft       = optSesEJB.getOptVal(dbURL,"MODBOARDDATAFT");
    modboarddataft                 = Utils.nullToSpace(modboarddataft);
    
    String amtflag = null;
    if ("".equals(billtype)){
        amtflag = usrPrmSesEJB.getOneModprm(usr_id,"T0125","c_amt");
    }else if("I".equals(billtype)){
        amtflag = usrPrmSesEJB.getOneModprm(usr_id,"Imin","c_amt");
    }
    amtflag                 = Utils.nullToSpace(amtflag);
    
    String  printflag       = optSesEJB.getOptVal(dbURL,"NOAUDITPASSMANUFACTURERESTRICTPR");
    printflag                = Utils.nullToDefault(printflag,"N");
    // Anything other than "Y", including blank, is turned into "N", so the page only ever sees Y
    // or N.
    if(!printflag.equals("Y")){
        printflag          ="N";
    }
    HashMap hmPrint = null;
    ArrayList alPrint = null;
    String datasource="M";
    int incount = 0;
    String documentnum = "";
    String   documentname  = "";
    if ("".equals(billtype)){
        datasource = "StockInOrder";
    }else if("I".equals(billtype)){
        datasource = "Imin";
    }
    
    
    hmPrint = documentSes.getDocumentTempletList(datasource);
    if(hmPrint != null){
        alPrint  = (ArrayList)hmPrint.get("Record");
    }
    if(alPrint != null){
        incount = alPrint.size();
    }
    
    // A default print template is set only when exactly one template exists. Its column 5 then
    // replaces datasource, which is the value sent to the page.
    if(incount == 1){
        datasource =((ArrayList)alPrint.get(0)).get(5).toString().trim();
        documentnum   =  ((ArrayList)alPrint.get(0)).get(0).toString().trim() ;
        documentname    = ((ArrayList)alPrint.get(0)).get(1).toString().trim();
        HashMap  hms = null;    
        ArrayList als = null;
        hms = documentSes.getDocumentsList(instocknum,datasource);
        if(hms != null){
            als  = (ArrayList)hms.get("Record");
        }   
        // The default name is replaced by the name saved for this bill number, but only when the
        // saved template number in column 1 equals the default template number.
        if( als.size()>0 && documentnum.equals(((ArrayList)als.get(0)).get(1) == null ? "" : ((ArrayList)als.get(0)).get(1).toString().trim())){
            if(((ArrayList)als.get(0)).get(2) == null){
                documentname = "";
            }else{
                documentname = ((ArrayList)als.get(0)).get(2).toString().trim();
            }
        }
    }

    //计算日期及时间
    java.util.Date date  = new java.util.Date();
    SimpleDateFormat   sdFormat   =   new   SimpleDateFormat( "yyyy-MM-dd HH:mm:ss.SSS");
    SimpleDateFormat   sdFormat1   =   new   SimpleDateFormat( "yyyy-MM-dd");
    billdate         = sdFormat.format(date);
    baladate         = sdFormat1.format(date);
    
    /* 业务类别 */
    new Vector(cdsSesEJB.cdsDtlGetLst(dbURL,"0022"));

    /* 合同类别 */
    new Vector(cdsSesEJB.cdsDtlGetLst(dbURL,"0074"));
    /*仓库设置*/
    Vector vwahset= stock.getAllWahSetInfo();
     
      //cursys币种名称
    Cursys cursys_hm  =new Cursys();
    HashMap hmcursys = new HashMap();
    ArrayList alcursys = null;
    hmcursys = cursys_hm.getCursysList();
    if(hmcursys != null){
        alcursys  = (ArrayList)hmcursys .get("partRecord");
    } 

     //查询单据临时表的表名和列名
    HashMap UpdMap = null;
    ArrayList aUpdlist = null;
    UpdMap = modSes.excQryEx("Instockh");
    if(UpdMap != null){
        aUpdlist = (ArrayList)UpdMap.get("result");
    }
    
  //取得该人员的具体模块权限
    Vector prePayment_V = tradeflowregBean.getAllModbyusr(dbURL,usr_id);
    // Payment is flagged as soon as the user has the Stkpayapp module. Once one match is found,
    // the rest are not checked.
    for(int p=0;p<prePayment_V.size();p++){
      if(prePayment_V.get(p).toString().trim().equals("Stkpayapp")){
        paymentFlag="Y";
        break;
      }        
    }
//============ROOT ====
strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
strXML.append("<root>");
strXML.append("<metadata category=\"page\">");
//============ METADATA,PAGE ==========
if ("".equals(billtype)){
    String language = optSesEJB.getOptUsrSet(dbURL,usr_id,"LANGUAGEFLG");
    if(language.equals("en-us")){
        strXML.append("<item name=\"title\">add purchase storage document</item>");//页面显示的名称
    }else{
        strXML.append("<item name=\"title\">新增采购入库单</item>");//页面显示的名称
    }
}else if("I".equals(billtype)){
    strXML.append("<item name=\"title\">新增进口入库单</item>");//页面显示的名称
}

strXML.append("</metadata>");
//============METADATA,sETTING =====
strXML.append("<setting>");
strXML.append("<item name=\"billreworkset\">"+billreworkset+"</item>");
strXML.append("<item name=\"sysflag\">"+sysflag+"</item>");
strXML.append("<item name=\"purflag\">"+purflag+"</item>");
strXML.append("<item name=\"readflag\">"+readflag+"</item>");
strXML.append("<item name=\"status\">1</item>");
strXML.append("<item name=\"modboarddataft\">"+modboarddataft+"</item>");
strXML.append("<item name=\"printflag\">"+printflag+"</item>");
strXML.append("<item name=\"addflag\">T</item>");         //用于新增数据权限
strXML.append("<item name=\"updflag\">T</item>");       //用于更新数据权限
strXML.append("<item name=\"dptadminfalg\"></item>");    //用于部门管理员权限
strXML.append("<item name=\"isUpdptNum\">Y</item>");
strXML.append("<item name=\"dptFlag\"></item>");          //用于部门经理标志更新
strXML.append("<item name=\"createman\"></item>");
strXML.append("<item name=\"createdate\"></item>");

strXML.append("<item name=\"datasource\">"+ datasource +"</item>");  //用于打印数据源
strXML.append("<item name=\"documentnum\">"+java.lang.String.valueOf(documentnum)+"</item>");  //用于默认打印模板编号
strXML.append("<item name=\"incount\">"+java.lang.String.valueOf(incount)+"</item>");    //用于打印模板的个数
strXML.append("<item name=\"documentname\">"+Utils.specialCharForXml(documentname)+"</item>");    //用于默认打印模板名称
strXML.append("<item name=\"siqtyflag\">"+java.lang.String.valueOf(siqtyflag)+"</item>");
strXML.append("<item name=\"addbillNumtype\">"+java.lang.String.valueOf(addbillNumtype)+"</item>");
strXML.append("<item name=\"wahflag\">"+java.lang.String.valueOf(wahflag)+"</item>");
strXML.append("<item name=\"showclsnum\">"+Utils.specialCharForXml(showclsnum)+"</item>");
strXML.append("<item name=\"flowlenth\">"+Utils.specialCharForXml(flowlenth)+"</item>");
strXML.append("<item name=\"paymentFlag\">"+Utils.specialCharForXml(paymentFlag)+"</item>");
strXML.append("<item name=\"paymentstartFlag\">"+Utils.specialCharForXml(paymentstartFlag)+"</item>");
strXML.append("</setting>");    
//============METADATA,FORM =======
strXML.append("<metadata category=\"form\">");
strXML.append("<item name=\"instocknum\" required = \"true\">"+instocknum+"</item>");    //入库单号
strXML.append("<item name=\"manunum\"></item>");     //采购合同号
strXML.append("<item name=\"operator\">"+Utils.specialCharForXml(stfcod)+"</item>");     //经办人代号
strXML.append("<item name=\"openam\">"+Utils.specialCharForXml(stfnam)+"</item>");       //经办人姓名
strXML.append("<item name=\"splnam\"></item>");      //供应商名称
strXML.append("<item name=\"compnum\"></item>");     //采购单位代号
strXML.append("<item name=\"shipmentnum\"></item>"); //退货通知单号
strXML.append("<item name=\"remark\"></item>");      //备注

//币别下拉列表
strXML.append("<item name=\"cursys\" value=\"\"></item>");    
strXML.append("<item name=\"CurSys_ExRate\" force=\"true\" value=\"\"></item>");    
// Each currency adds a cursys item and a CurSys_ExRate item in the same order, so the nth code
// lines up with the nth rate. Both lists start with an empty entry.
if(alcursys != null){
    for(int k = 0; k < alcursys.size(); k ++){

        strXML.append("<item name=\"cursys\" value=\"" + Utils.replaceCharForXml(((ArrayList)alcursys.get(k)).get(0).toString().trim()) + "\"></item>");
        strXML.append("<item name=\"CurSys_ExRate\" force=\"true\" value=\"" + Utils.replaceCharForXml(((ArrayList)alcursys.get(k)).get(4).toString().trim()) + "\"></item>");

    }
                        
}

strXML.append("<item name=\"wahnum\" value=\"\"></item>");    // 采购仓库

	if(vwahset.size()>0){
	    // The warehouse vector is flat with four values per warehouse: the code at k becomes the
	    // option value and the name at k+1 the label. A trailing group shorter than two values
	    // would throw.
	    for(int k = 0; k < vwahset.size(); k +=4 ){
	
	        strXML.append("<item name=\"wahnum\" value=\"" + Utils.replaceCharForXml(((String)vwahset.get(k)).trim()) + "\">" + Utils.specialCharForXml(((String)vwahset.get(k+1)).trim()) + "</item>");    // 采购仓库
	
	    }
	}
// If the user lacks the amount right ("T"), the header totals are sent masked as password fields
// with 0. The matching grid columns are hidden further down.
if(!amtflag.equals("T")){
    strXML.append("<item name=\"hc_amt\" stat=\"password\">0</item>"); //原币总金额
    strXML.append("<item name=\"hc_rmbamt\" stat=\"password\">0</item>");    //人民币总金额
}
    
strXML.append("<item name=\"hc_exrate\">1.000000</item>");    //汇率
strXML.append("<item name=\"billdate\">"+billdate+"</item>");        //建立时间
// The timestamp is "yyyy-MM-dd HH:mm:ss.SSS" (23 chars). Taking 2 to 19 drops the first two year
// digits and the milliseconds, leaving "yy-MM-dd HH:mm:ss".
strXML.append("<item name=\"billdates\">"+billdate.substring(2,19)+"</item>");        //建立时间
strXML.append("<item name=\"baladate\">"+baladate+"</item>");        //缺省仓库平账时间
// The first 10 characters are the date only, the same text as baladate.
strXML.append("<item name=\"realbilldates\">"+billdate.substring(0,10)+"</item>");    //真正的建立动作日期时、年、月、日

strXML.append("<item name=\"creatdate\">"+billdate+"</item>");        //单据创建日期
strXML.append("<item name=\"creatdates\">"+billdate.substring(2,19)+"</item>");        //单据创建日期

// 标记必填字段
for(int uI=0;uI<aUpdlist.size();uI++){
    String c_colnum = "";
    c_colnum = ((ArrayList)aUpdlist.get(uI)).get(0) == null ? "" : ((String)((ArrayList)aUpdlist.get(uI)).get(0)).trim();
    // The first two characters are dropped to turn the stored column name into the form item name,
    // e.g. "c_remark" becomes "remark". A null or one-character name throws here, and the catch
    // turns that into an EJBException.
    c_colnum = c_colnum.substring(2); 
    // Marking works by searching the XML built so far, so it must run after the form items are
    // appended; items added later, such as clsnum, are never marked. Only the first match gets the
    // attribute, so for repeated names like cursys or wahnum only the leading empty entry is
    // marked. The text goes just before name=, which keeps it inside the tag.
    int ni = strXML.indexOf("name=\"" + c_colnum + "\"" );
    if(ni!=-1){
        strXML.insert(ni," required = \"true\" ");
    }
    
}

if(clsnum_list != null && clsnum_list.size()>0){
    // The category list is flat with three values per category: the value at i and the label at
    // i+1.
    for(int i=0;i<clsnum_list.size();i+=3){
         strXML.append("<item name=\"clsnum\" value=\"" +  Utils.replaceCharForXml(clsnum_list.get(i).toString().trim()) + "\" >" +  Utils.specialCharForXml(clsnum_list.get(i+1).toString().trim()) + " </item>");    
    }
}
strXML.append("</metadata>");
//===========METADATA ,DETAIL ===  
strXML.append("<metadata category=\"grid\">");

ArrayList  arraylist = modSes.getColPrpViaModNum(dbURL,modNum,"c_qryord","", " and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ");


String  c_colnum         = "";        //字段名
String  c_coldftnam      = "";        //字段缺省名称
String  c_colcurnam       ="";        //字段自定义名字
String c_dsplbl           = "";        //字段显示
String c_inputtyp         = "";        //字段形式
String c_datatyp         = "";        //字段数据类型
String c_editflg         = "";        //字段是否可修改
String c_length          = "";        //字段显示长度
String c_colenam         = "";        //字段英文自定义名字
String cdslstid          = "";
String language = optSesEJB.getOptUsrSet(dbURL,usr_id,"LANGUAGEFLG");
// When no language is set it defaults to zh-cn. Any other value gets the English header texts
// below.
language =Utils.nullToDefault(language,"zh-cn");

colnum_sql = new String[arraylist.size()];
strXML.append("<rows name=\"grid1\">");
strXML.append("<head>");
if(language.equals("zh-cn")){
    strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
    strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
    strXML.append("<column type=\"ro\" id=\"c_orseqno\" align=\"center\" hideFlag=\"true\" width=\"35\">原始序号</column>");
}else{
    strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">Serial number</column>");
    strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
    strXML.append("<column type=\"ro\" id=\"c_orseqno\" align=\"center\" hideFlag=\"true\" width=\"35\">The original serial number</column>");
}
for(int i = 0; i < arraylist.size(); i++){
    c_colnum        = ((ArrayList)arraylist.get(i)).get(12) == null ? "" : ((ArrayList)arraylist.get(i)).get(12).toString().trim();
    c_coldftnam     = ((ArrayList)arraylist.get(i)).get(1) == null ? "" : ((ArrayList)arraylist.get(i)).get(1).toString().trim();
    c_colcurnam     = ((ArrayList)arraylist.get(i)).get(2) == null ? "" : ((ArrayList)arraylist.get(i)).get(2).toString().trim();
    c_colenam       = ((ArrayList)arraylist.get(i)).get(21) == null ? "" : ((ArrayList)arraylist.get(i)).get(21).toString().trim();
    c_dsplbl        = ((ArrayList)arraylist.get(i)).get(3) == null ? "" : ((ArrayList)arraylist.get(i)).get(3).toString().trim();
    c_inputtyp      = ((ArrayList)arraylist.get(i)).get(15) == null ? "" : ((ArrayList)arraylist.get(i)).get(15).toString().trim();
    c_datatyp       = ((ArrayList)arraylist.get(i)).get(16) == null ? "" : ((ArrayList)arraylist.get(i)).get(16).toString().trim();
    c_editflg       = ((ArrayList)arraylist.get(i)).get(17) == null ? "" : ((ArrayList)arraylist.get(i)).get(17).toString().trim();
    // The width defaults to 120 when it is null or blank.
    c_length        = ((ArrayList)arraylist.get(i)).get(18) == null ? "120" : ((ArrayList)arraylist.get(i)).get(18).toString().trim();
    cdslstid        = ((ArrayList)arraylist.get(i)).get(22) == null ? "" : ((ArrayList)arraylist.get(i)).get(22).toString().trim();
    if(c_length.equals("")){
        c_length = "120";
    }
    colnum_sql[i] = c_colnum;
    
    // The stored flag means "display", while the grid attribute means "hide", so the value is
    // inverted: Y gives hideFlag false.
    if(c_dsplbl.equals("Y")){
        c_dsplbl = "false";
    }else{
        c_dsplbl = "true";
    }
    
    if(!amtflag.equals("T") && (c_colnum.equals("c_otherprice") || c_colnum.equals("c_amt"))){
        c_dsplbl = "true";
    }
    
    // Columns that cannot be edited are always read-only ("ro"), whatever their input type.
    // Editable columns with an unknown input type fall back to "ed".
    if(c_editflg.equals("Y")){
        if(c_inputtyp.equals("S")){
            c_inputtyp = "co";
        }else if(c_inputtyp.equals("T")){
            c_inputtyp = "txt";
        }else if(c_inputtyp.equals("D")){
            c_inputtyp = "calendar";
        }else if (c_inputtyp.equals("C")){
            c_inputtyp = "ch";
        }else if (c_inputtyp.equals("R")){
            c_inputtyp = "ra";
        }else if (c_inputtyp.equals("I")){
            c_inputtyp = "img";
        }else{
            c_inputtyp =  "ed" ;
        }
    }else{
        c_inputtyp = "ro";
    }
    
    // The English name is used only for en-us and only when one is set. Otherwise the custom name
    // is used, then the default name.
    if(language.equals("en-us") && !c_colenam.equals("")){
        c_colcurnam = c_colenam;
    }
    if(c_datatyp.equals("N")){
        c_datatyp = "int";
    }else{
        c_datatyp = "str";        
    }

    // These column names get a fixed grid type that overrides the type worked out from the input
    // settings.
    if(c_colnum.equals("c_pcs")){
        strXML.append("<column id=\"" + c_colnum + "\" hideFlag=\"" + c_dsplbl + "\" type=\"uint\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">" + Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam) + "</column>");
    }else if(c_colnum.equals("c_clsnam")){
        strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"slink\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">" + Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam) + "</column>");
    }else if(c_colnum.equals("c_filename")){
        strXML.append("<column id=\"" + c_colnum + "\" hideFlag=\"" + c_dsplbl + "\" type=\"imgbtn\" width=\"" + c_length + "\" sort=\"na\">" + Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam) + "</column>");
    }else if(c_colnum.equals("c_pic")){
        strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"img\" sort=\"na\" width=\"" + c_length + "\">" + Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam) + "</column>");
    }else if(c_inputtyp.equals("co")){
        strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp + "\" sort=\"na\" width=\"" + c_length + "\">" + Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)  );            
        Vector vecterDtl = new Vector(cdsSesEJB.cdsDtlGetLst(dbURL,cdslstid));
        if(vecterDtl != null ){
		// The code list is flat with four values per entry, and only the value at k+1 is used, as
		// both option value and text.
		for(int k = 0; k < vecterDtl.size(); k +=4 ){
                    strXML.append("<option value=\"" + Utils.replaceCharForXml(vecterDtl.get(k+1).toString().trim()) + "\">" + vecterDtl.get(k+1).toString().trim() + "</option>" );
		}
	}
        strXML.append("</column>");
    }
    else{
    
        strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp + "\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">" + Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam) + "</column>");
    }
}
    strXML.append("<column id=\"c_manunum\"  hideFlag=\"true\" type=\"ro\" sort=\"na\" width=\"80\">" + Utils.specialCharForXml("采购订单号") + "</column>");
strXML.append("<settings><colwidth>px</colwidth></settings>");

//合计 组件
String hjL = "合计,&nbsp;,&nbsp;,";
// The footer needs one entry per grid column. It starts with three entries for the serial,
// checkbox and original-serial columns, then adds one per configured column, with a total only for
// the four quantity and amount columns.
for(int i = 0; i < arraylist.size(); i++){
    c_colnum = ((ArrayList)arraylist.get(i)).get(12) == null ? ""
                                                            : ((ArrayList)arraylist.get(i)).get(12).toString().trim();

   if(c_colnum.equals("c_pcs") || c_colnum.equals("c_qty") || c_colnum.equals("c_otherqty") || c_colnum.equals("c_amt")){
       hjL =hjL +"#stat_total,";
   } else{
       hjL =hjL +"&nbsp;,";
   }
}
hjL = hjL.substring(0,hjL.lastIndexOf(",") - 1);

strXML.append("<beforeInit><call command=\"attachFooter\"><param>" +Utils.specialCharForXml(hjL) + "</param></call></beforeInit>"); 

strXML.append("</head>");
strXML.append("</rows>");
strXML.append("</metadata>");
strXML.append("</root>");
}catch(Exception ex){
System.out.println("ManuSesBean-->getOneInstockToAdd-->error-->strXML:" + strXML);
log.writeLog("ERROR","","","ManuSesBean","getOneInstockToAdd",ex.getMessage());
throw new  EJBException(ex.getMessage());
}
return strXML;
}

	/*
	 * 自定义方式下的数据保存到入库单
	 */
	public void doSaveByCustom(String dbURL,String modNum, String c_billtype,
			InstockhBean instockhBean, Vector vd) throws EJBException {
		String instocknum = "";
		try {

			addOneInstockh(dbURL, c_billtype, instockhBean);
			instocknum = instockhBean.getInstocknum();// 取得插入单据头后的流水号
			String clsnum = instockhBean.getClsnum(); // 取出主表保存的品类组
			clsnum = Utils.nullToSpace(clsnum).trim(); // 品类组空时默认为""
			String showclsnum = "";
			try {
				showclsnum = this.optSesEJB.getOptVal(dbURL,
						"CATEGORYGROUPFLAG");
			} catch (Exception e) {
				e.printStackTrace();
			}
			showclsnum = Utils.nullToDefault(showclsnum, "N");
			if (!showclsnum.equals("Y")) { // 品类组选项为N 则品类组列的显示值置为空
				clsnum = "";
			}
			// 插入单据体
			addOneInstockdByCustom(dbURL, modNum, instocknum, vd, clsnum);
			updOneManufactureSendqty(dbURL, instocknum.trim());
		} catch (Exception e) {
			if (!"".equals(instocknum)) { // 单据头已保存: 删去这张未存全的单据
				try {
					DBManipulation1.update("usr", dbURL, "delete from tbt_instockd where c_instocknum=?", instocknum);
					DBManipulation1.update("usr", dbURL, "delete from tbt_instockh where c_instocknum=?", instocknum.trim());
				} catch (Exception ex) {
				}
			}
			throw e;
		}
	}

	private void addOneInstockdByCustom(String tenantID, String modNum,
			String instocknum, Vector vector, String clsnum) throws EJBException {
		this.addOneInstockdByCustom(tenantID, modNum, instocknum, vector,
				clsnum, null);
	}

    /**
     * 插入单据体各行（额外字段 c_seqno,c_orseqno,c_manunum），并回填单据头金额
     *
     * @param tenantID
     * @param modNum
     * @param instocknum
     * @param vector
     * @param clsnum
     * @param kpmx
     * @throws EJBException
     */
	private void addOneInstockdByCustom(String tenantID, String modNum,
			String instocknum, Vector vector, String clsnum, HashMap kpmx) throws EJBException {
		DBManipulation1 dbManipulation = null;
		String strSql = "", c_colnum = "", cloTxt = "", strCol = "";
		ArrayList al_Tmp = new ArrayList(), al_Tmp2 = new ArrayList();
		// 特别注意c_colnum和cloTxt中各字段的数量必须相等
		try {
			tenantID = Utils.getTenantID(tenantID);// 若传入参数为空时处理默认数据库
			dbManipulation = new DBManipulation1("usr", tenantID);

			modNum = Utils.nullToDefault(modNum, "T0125_edit");
			ArrayList arraylist = modSes.getColPrpViaModNum(tenantID, modNum,
					"c_qryord", "",
					" and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ",
					clsnum); // 品类组列显示值
			// 取得自定义字段中的字段名，以逗号分隔

			for (int i = 0; i < arraylist.size(); i++) {
				c_colnum += (((ArrayList) arraylist.get(i)).get(12) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(12).toString()
								.trim()
								+ ",");
			}
			c_colnum += "c_seqno,c_orseqno,c_manunum"; // 字段名作单据体额外字段

			instocknum = Utils.nullToSpace(instocknum); // 将空替换成''
			EnterFileControl enterfilecontrol = new EnterFileControl();
			String syspath = optSesEJB.getOptVal(tenantID, "DOCINFFILSYSDFTPTH");
			if (vector != null) {
				for (int i = 0; i < vector.size(); i++) {
					String inseqno = "", inorseqno = "", filename = "", filename_path = "", pic = "", pic_path = "", picmark = "", picmarkc = "", personpic1 = "", personpic2 = "",mununum = "",goonum = "";
					cloTxt = ""; // 置空

					al_Tmp = (ArrayList) vector.get(i);// 单据体详细的内容
					for (int j = 0; j < arraylist.size(); j++) {// 取得货号
						strCol = (((ArrayList) arraylist.get(j)).get(12) == null ? ""
								: ((ArrayList) arraylist.get(j)).get(12)
										.toString().trim());
						if(strCol.equals("c_goonum")){
							goonum = (al_Tmp.get(j + 3) == null ? "" : al_Tmp
									.get(j + 3).toString().trim());
							break;
						} 
					}
					for (int j = 0; j < arraylist.size(); j++) {// 循环扫描所有的字段
						strCol = (((ArrayList) arraylist.get(j)).get(12) == null ? ""
								: ((ArrayList) arraylist.get(j)).get(12)
										.toString().trim());
						if (strCol.equals("c_packsize")
								|| strCol.equals("c_otherqty")
								|| strCol.equals("c_otherprice")
								|| strCol.equals("c_qty")) { // 处理数值型字段
							cloTxt += (al_Tmp.get(j + 3) == null ? "0" : Utils.pasteStr(al_Tmp
									.get(j + 3).toString().trim()))
									+ "','";
						} else if (strCol.equals("c_shipdate")
								|| strCol.equals("c_leavedate")) { // 处理日期型字段

							String temp = (al_Tmp.get(j + 3) == null ? "" : Utils.pasteStr(al_Tmp
									.get(j + 3).toString().trim()));
							if(temp.equals(""))
								temp ="1900-01-01 00:00:00.0";
							cloTxt += temp+ "','";

						} else if (strCol.equals("c_filename")) { // 文档file
							filename = al_Tmp.get(al_Tmp.size() - 1) == null ? ""
									: Utils.pasteStr(al_Tmp.get(al_Tmp.size() - 1).toString()
											.trim());
							filename_path = al_Tmp.get(al_Tmp.size() - 2) == null ? ""
									: Utils.pasteStr(al_Tmp.get(al_Tmp.size() - 2).toString()
											.trim());
							mununum = al_Tmp.get(al_Tmp.size() - 10) == null ? ""
									: Utils.pasteStr(al_Tmp.get(al_Tmp.size() - 10).toString()
											.trim());
							if (filename_path.equals("M")) {
								String url_from =
								        syspath + "/Manufacture/" + mununum + "/"
										+ goonum + "/doc";
								String url_to =
								        syspath + "/Instock/" + instocknum + "/"
										+ goonum + "/doc";
								enterfilecontrol
										.moveAllDocs(url_from, url_to,
												filename, "");
							}
							cloTxt += filename + "','";
						} else if (strCol.equals("c_pic")) { // 图片pic
							pic = al_Tmp.get(al_Tmp.size() - 4) == null ? ""
									: Utils.pasteStr(al_Tmp.get(al_Tmp.size() - 4).toString()
											.trim());
							pic_path = al_Tmp.get(al_Tmp.size() - 5) == null ? ""
									: Utils.pasteStr(al_Tmp.get(al_Tmp.size() - 5).toString()
											.trim());
							mununum = al_Tmp.get(al_Tmp.size() - 10) == null ? ""
									: Utils.pasteStr(al_Tmp.get(al_Tmp.size() - 10).toString()
											.trim());
							if (pic_path.equals("M")) {
								String url_from =
								        syspath + "/Stock/" + mununum + "/"
										+ goonum;
								String url_to =
								        syspath + "/Instock/" + instocknum + "/"
										+ goonum;
								enterfilecontrol
										.moveAllDocs(url_from, url_to, pic, "");
							}
							cloTxt += pic + "','";
						} else if (strCol.equals("c_picmark")) { // 图片picmark
							picmark = al_Tmp.get(al_Tmp.size() - 9) == null ? ""
									: Utils.pasteStr(al_Tmp.get(al_Tmp.size() - 9).toString()
											.trim());
							cloTxt += picmark + "','";
						} else if (strCol.equals("c_picmarkc")) { // 图片picmarkc
							picmarkc = al_Tmp.get(al_Tmp.size() - 8) == null ? ""
									: Utils.pasteStr(al_Tmp.get(al_Tmp.size() - 8).toString()
											.trim());
							cloTxt += picmarkc + "','";
						} else if (strCol.equals("c_personpic1")) { // 图片personpic1
							personpic1 = al_Tmp.get(al_Tmp.size() - 7) == null ? ""
									: Utils.pasteStr(al_Tmp.get(al_Tmp.size() - 7).toString()
											.trim());
							cloTxt += personpic1 + "','";
						} else if (strCol.equals("c_personpic2")) { // 图片personpic2
							personpic2 = al_Tmp.get(al_Tmp.size() - 6) == null ? ""
									: Utils.pasteStr(al_Tmp.get(al_Tmp.size() - 6).toString()
											.trim());
							cloTxt += personpic2 + "','";
						} else {
							cloTxt += (al_Tmp.get(j + 3) == null ? "" : Utils.pasteStr(
									al_Tmp.get(j + 3).toString().trim()))
									+ "','";
						}

					}

					inseqno = (al_Tmp.get(0) == null ? "1" : al_Tmp.get(0)
							.toString().trim());
					inorseqno = (al_Tmp.get(2) == null ? "1" : al_Tmp.get(2)
							.toString().trim());
					mununum = al_Tmp.get(al_Tmp.size() - 6) == null ? "" : Utils.pasteStr(al_Tmp.get(al_Tmp.size() - 6).toString()
							.trim());
					cloTxt += Utils.pasteStr(inseqno) + "','" + Utils.pasteStr(inorseqno) + "','"+mununum;
					strSql = "insert into tbt_instockd (c_instocknum," + c_colnum
					+ ") values('" + Utils.pasteStr(instocknum) + "','" + cloTxt + "')";
					dbManipulation.execUpdate(strSql);

					// 回填发票数量 c_invoiceqty
					if(kpmx != null && kpmx.get(inseqno+goonum)!=null){
						strSql = "update tbt_instockd set c_invoiceqty='"+Utils.pasteStr(kpmx.get(inseqno+goonum).toString().trim())+"' where c_seqno='"+Utils.pasteStr(inseqno)+"' and c_goonum='"+Utils.pasteStr(goonum)+"' and c_instocknum='"+Utils.pasteStr(instocknum)+"'";
						dbManipulation.execUpdate(strSql);
					}

					String c_amt = "";
					// 将新的入库单金额 回填到 c_amt
					strSql = "select sum(isnull(c_amt,0)) from "+"tbt_instockd where c_instocknum='"+Utils.pasteStr(instocknum)+"'";
					al_Tmp = dbManipulation.execSQL(strSql, 1);
					Iterator it = al_Tmp.iterator();
					if (it.hasNext()) {
						al_Tmp2 = (ArrayList) it.next();

						c_amt = al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0).toString().trim();
					}
					BigDecimal bdc_amt = new BigDecimal(c_amt.equals("") ? "0": c_amt);
					strSql = "update "+"tbt_instockh set c_amt='"+bdc_amt+"' where c_instocknum='"+Utils.pasteStr(instocknum)+"'";
					dbManipulation.execUpdate(strSql);
				}
			}else{// 无单据体时单据头的金额回填为 0
				strSql = "update "+"tbt_instockh set c_amt=0 where c_instocknum='"+Utils.pasteStr(instocknum)+"'";
				dbManipulation.execUpdate(strSql);
			}
		} catch (Exception ex) {
			System.out.println("InstockBean-->addOneInstockdByCustom-->strSql="+ strSql);
			String error = codset.ExceptionHandle.exceptionHandle(3, ex.getMessage());
			log.writeLog("ERROR", "", "", "InstockBean",
					"addOneInstockdByCustom", ex.getMessage());
			throw new EJBException(error);

		} finally {
			try {
				if (dbManipulation != null)
					dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 读取一条入库单
	 * 
	 * @param tenantID
	 *            数据库
	 * @param modNum
	 *            模块号
	 * @param instocknum
	 *            单据号
	 * @param usr_id
	 *            用户名
	 * @param stfnum
	 *            登录单位

	 */
	public StringBuffer getOneInstock(String tenantID, String modNum, String instocknum,String usr_id,String stfnum) {
		return getOneInstock(tenantID, modNum, instocknum, usr_id, stfnum,"");
	}
	
	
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
										String val = alTmp.get(j)==null?"":alTmp.get(j).toString().trim();
										if (decimalplaces2!=null){
											val = codSetSesF.decimalProcess(val,decimalplaces2);
										}
										strXML.append("<cell>"+Utils.specialCharForXml(val+"")+"</cell>");
									}
									else{
										if(decimalplaces != null){
											int precision1 = Integer.parseInt(decimalplaces);
											String val = alTmp.get(j)==null?"":alTmp.get(j).toString().trim();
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

	/**
	 * 查询入库单对应的制令单的合同号
	 * @param dbURL 租户号，为空时使用 DBA
	 * @param instocknum 入库单
	 * @param manunumber 制令单
	 * @return 逗号分隔的合同号
	 */
	public String getInstockContractnums(String dbURL,String instocknum,String manunumber) {
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String[] manunums = null;
		String strSql = "";
		String contractnums = "";
		try {
			if (dbURL != null && !dbURL.trim().equals("")) {
				dbURL = dbURL.trim();
			} else {
				dbURL = "DBA";
			}
			dbManipulation = new DBManipulation1("usr", dbURL);
			if(!instocknum.equals("")){
				strSql = "select isnull(c_manunum,'') as c_manunum from tbt_instockh where c_instocknum = '"
					+ escapeLiteral(instocknum) + "'";
					al_Tmp = dbManipulation.execSQL(strSql, 1);
					String manunum = ((ArrayList) al_Tmp.get(0)).get(0).toString().trim();
					//制令单逗号分割
					if(manunum.indexOf(",") != -1){
						manunums = manunum.split(",");
					}else{
						manunums = new String[] {manunum};
					}
					strSql = "SELECT isnull(c_contractnum,'') as contractnum FROM tbt_manufactureh WHERE c_manunum in (";
					for (int i = 0; i < manunums.length; i++) {
						strSql += "'" + escapeLiteral(manunums[i]) + "',";
						if(i == manunums.length -1){
							strSql += "'" + escapeLiteral(manunums[i]) + "') group by contractnum";
						}
					}
					al_Tmp2 = dbManipulation.execSQL(strSql,1);
					for (int i = 0; i < al_Tmp2.size(); i++) {
						if (!(((ArrayList) al_Tmp2.get(i)).get(0).toString().trim().equals(""))) {
							contractnums += (((ArrayList) al_Tmp2.get(i)).get(0).toString()).trim()+",";
						}
					}
					if (contractnums.indexOf(",") != -1) {
						contractnums = contractnums.substring(0, contractnums.length() - 1);
					}
					return contractnums;
			}
			if (!manunumber.equals("")) {
				if(manunumber.indexOf(",") != -1){
					manunums = manunumber.split(",");
				}else{
					manunums = new String[] {manunumber};
				}
				strSql = "SELECT isnull(c_contractnum,'') as contractnum FROM tbt_manufactureh WHERE c_manunum in (";
				for (int i = 0; i < manunums.length; i++) {
					strSql += "'" + escapeLiteral(manunums[i]) + "',";
					if(i == manunums.length -1){
						strSql += "'" + escapeLiteral(manunums[i]) + "') group by contractnum";
					}
				}
				al_Tmp2 = dbManipulation.execSQL(strSql,1);
				for (int i = 0; i < al_Tmp2.size(); i++) {
					if (!(((ArrayList) al_Tmp2.get(i)).get(0).toString().trim().equals(""))) {
						contractnums += (((ArrayList) al_Tmp2.get(i)).get(0).toString()).trim()+",";
					}
				}
				if (contractnums.indexOf(",") != -1) {
					contractnums = contractnums.substring(0, contractnums.length() - 1);
				}
				return contractnums;
			}
		} catch (Exception ex) {
			System.out.println("strSql:"+strSql);
			log.writeLog("ERROR", "", "", "InstockBean", "getInstockContractnums", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex
					.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		return contractnums;
	}

	/**
	 * 提取入库单明细
	 * 
	 * @param dbURL   corpcode
	 * @param instocknum   入库单号
	 * @param colnum_sql    提取的字段数组
	 * @return vct 为明细行，allCount 为行数
	 */
	public HashMap getOneInstockd(String dbURL,
			String instocknum, String[] colnum_sql) {		
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;
		Vector vct = new Vector();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String colnum = "c_seqno,c_orseqno,";
		int count = 0;
		String strSql = "";		
		try {			
			dbURL = Utils.getTenantID(dbURL);
			dbManipulation = new DBManipulation1("usr", dbURL);
			if (colnum_sql != null) {				
				for (int i = 0; i < colnum_sql.length; i++) {
					// 提取的字段
					colnum += colnum_sql[i] + ",";					
				}
			}
			if (colnum.lastIndexOf(",") != -1) {
				colnum = colnum.substring(0, colnum.lastIndexOf(","));
			}
			strSql = "select " + colnum
					+ " from tbt_instockd  where c_instocknum = '"
					+ escapeLiteral(instocknum) + "'";			
			al_Tmp = dbManipulation.execSQL(strSql, colnum_sql.length + 2);
			Iterator it = al_Tmp.iterator();
			while (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next();
				String strTmp = "";
				ArrayList al_Tmp3 = new ArrayList();
				al_Tmp3.add((al_Tmp2.get(0) == null) ? "" : al_Tmp2.get(0).toString()
						.trim());
				al_Tmp3.add((al_Tmp2.get(1) == null) ? "" : al_Tmp2.get(1).toString()
						.trim());				
				for (int i = 0; i < colnum_sql.length; i++) {
					strTmp = (al_Tmp2.get(i + 2) == null) ? "" : al_Tmp2.get(i + 2).toString()
							.trim();
					al_Tmp3.add(strTmp);
				}
				vct.add(al_Tmp3);
				count++;
			}
		} catch (Exception ex) {
			System.out.println("strSql="+strSql);
			log.writeLog("ERROR", "", "", "InstockBean", "getOneInstockd", ex.getMessage());
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				if(dbManipulation!=null){
				dbManipulation.disConnect();}
			} catch (Exception e) {
			}
		}
		hm.put("vct", vct);
		hm.put("allCount", java.lang.String.valueOf(count));
		return hm;
	}

	
	/**
	 * 修改入库单：修改主表，删除原明细后重新增加明细
	 * 
	 * @param tenantID
	 * @param modNum
	 * @param c_billtype 	仓库管理单据类型
	 * @param instockhBean 	入库单主表bean
	 * @param v 入库单明细
	 */
	public void doUpdByCustom(String tenantID, String modNum,
			String c_billtype, InstockhBean instockhBean,
			Vector	v) {
		DBManipulation1 dbManipulation = null;
		String instocknum = "";
		String strSql = "";

		try {
			if (instockhBean != null) {
				instocknum = instockhBean.getInstocknum();
				if (instocknum != null) {
					instocknum = instocknum.trim(); // 入库单号
				}
				// 修改入库单主表
				updOneInstockh(tenantID, c_billtype, instockhBean);
			}
		
			dbManipulation = new DBManipulation1("usr", tenantID);
			strSql = "select c_seqno,c_goonum,c_invoiceqty from tbt_instockd where  c_instocknum='"
				+ escapeLiteral(instocknum) + "'";			
			ArrayList execSQL = dbManipulation.execSQL(strSql, 3);
			
			// 原明细的开票数量，键为序号+物料号
			HashMap hm=new HashMap();
			for (int i = 0; i < execSQL.size(); i++) {
				 ArrayList als=	(ArrayList)execSQL.get(i);				 
				 hm.put(als.get(0).toString().trim()+als.get(1).toString().trim(), als.get(2) == null ? null : als.get(2).toString());
			}

			// 删除对应入库单明细
			strSql = "delete from tbt_instockd where c_instocknum='"
					+ escapeLiteral(instocknum) + "'";
			dbManipulation.execUpdate(strSql);

			String clsnum = instockhBean.getClsnum();
			
			clsnum = Utils.nullToSpace(clsnum);
			
			String showclsnum="";
			try
			{
				showclsnum=optSesEJB.getOptVal(tenantID,"CATEGORYGROUPFLAG");
			}
			catch (Exception e) {
				e.printStackTrace();
			}	
			showclsnum = Utils.nullToDefault(showclsnum, "N");
			
			if (!showclsnum.equals("Y")) {
				clsnum = "";
			}

			// 增加新的入库单明细
			addOneInstockdByCustom(tenantID, modNum, instocknum,
					v, clsnum,hm);

			updOneManufactureSendqty(tenantID, instocknum);

		} catch (Exception ex) {
			System.out.println("InstockBean-->doUpdByCustom-->strSql:"+strSql);
			String error = codset.ExceptionHandle.exceptionHandle(3, ex
					.getMessage());
			log.writeLog("ERROR", "", "", "InstockBean", "doUpdByCustom", ex
					.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				if(dbManipulation!=null){
					dbManipulation.disConnect();
					}
			} catch (Exception e) {
			}
		}
	}
	
	/*
	 * method: getOneInstockBySale 
	 * description: 按销售单查询 
	 * parameter: tenantID 租户号 
	 * 			  modNum 模块号 
	 * 			  mununum 制令单号 
	 * 			  usr_id 用户 
	 */
	public StringBuffer getOneInstockBySale(String tenantID, String modNum,
			String mununum, String usr_id) {
		return getOneInstockBySale(tenantID, modNum, mununum, usr_id, "");
	}

	public StringBuffer getOneInstockBySale(String tenantID, String modNum,
			String mununum, String usr_id, String seqnos) {
		return getOneInstockBySale(tenantID, modNum, mununum, usr_id, seqnos,
				new StringBuffer(""));
	}

	public StringBuffer getOneInstockBySale(String tenantID, String modNum,
			String mununum, String usr_id, String seqnos, StringBuffer strXMLCell) {
		StringBuffer strXML = new StringBuffer("");
		Vector vc = null, vcd = null;
		HashMap hm = null;
		String[] colnum_sql = null;
		String root = "";
		String syspath = "";
		try {
			syspath = optSesEJB.getOptVal(tenantID, "DOCINFFILSYSDFTPTH");
			modNum = Utils.nullToDefault(modNum, "T0125_edit");
			tenantID = Utils.getTenantID(tenantID);
			mununum = Utils.nullToSpace(mununum);
			seqnos = Utils.nullToSpace(seqnos);
			String amtflag = usrPrmSesEJB.getOneModprm(usr_id, "T0125", "c_amt");
			amtflag = Utils.nullToSpace(amtflag);

			usr_id = Utils.nullToSpace(usr_id);

			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			String[] nums = null;
			String num = "";
			if (mununum.indexOf(",") != -1) {
				nums = mununum.split(",");
				num = nums[0];
			} else {
				num = mununum;
			}
			vc = manuSes.getOneManufactureh(tenantID, num);
			String clsnum = vc.get(47).toString().trim();
			clsnum = Utils.nullToSpace(clsnum);
			String showclsnum = optSesEJB.getOptVal(tenantID,
					"CATEGORYGROUPFLAG");
			showclsnum = Utils.nullToDefault(showclsnum, "N");

			if (showclsnum.equals("Y")) {
				root = clsnum;
			}
			List clsnum_list = modSes.getclsList(tenantID);
			if (vc != null) {
				strXML.append("<metadata category=\"form\">");
				strXML.append("<item name=\"manunum\">" + mununum + "</item>");// 采购单号
				strXML.append("<item name=\"contractnum\">" + getInstockContractnums(tenantID,"",mununum) + "</item>");// 关联合同/项目号
				strXML.append("<item name=\"splnum\">"
						+ vc.get(3).toString().trim() + "</item>");// 供应商编号
				strXML.append("<item name=\"splnam\">"
						+ Utils.specialCharForXml(vc.get(23).toString().trim())
						+ "</item>");// 供应商名称
				strXML.append("<item name=\"cursys\" value=\""
						+ vc.get(37).toString().trim() + "\" selected=\"selected\"></item>");// 用于显示本位币和汇率
				strXML.append("<item name=\"CurSys_ExRate\" force=\"true\" value=\""
						+ vc.get(38).toString().trim() + "\" selected=\"selected\"></item>");
				strXML.append("<item name=\"hc_exrate\">"
						+ vc.get(38).toString().trim() + "</item>");

				strXML.append("<item name=\"compnum\">"
						+ Utils.specialCharForXml(vc.get(26) == null ? "" : vc
								.get(26).toString().trim()) + "</item>");// 公司编号
				strXML.append("<item name=\"compnam\">"
						+ Utils.specialCharForXml(vc.get(53) == null ? "" : vc
								.get(53).toString().trim()) + "</item>");// 公司名称

				strXML.append("<item name=\"hc_amt\">"
						+ Utils.specialCharForXml(vc.get(12) == null ? "" : vc
								.get(12).toString().trim()) + "</item>");// 单据总金额
				strXML.append("<item name=\"hc_rmbamt\">"
						+ Utils.specialCharForXml(vc.get(39) == null ? "" : vc
								.get(39).toString().trim()) + "</item>");// 单据本位币总金额

				strXML.append("<item name=\"remark\">"
						+ Utils.specialCharForXml(vc.get(14) == null ? "" : vc
								.get(14).toString().trim()) + "</item>");// 备注

				strXML.append("<item name=\"paymentdate\">"
						+ Utils.specialCharForXml(vc.get(46) == null ? "" : vc
								.get(46).toString().trim()) + "</item>");// 付款日

				if (clsnum_list != null && clsnum_list.size() > 0) {
					for (int i = 0; i < clsnum_list.size(); i += 3) {
						if ((clsnum_list.get(i).toString().trim()).equals(clsnum)) {// 类别
							strXML.append("<item name=\"clsnum\" selected=\"selected\" value=\""
									+ Utils.replaceCharForXml(clsnum_list.get(i).toString().trim())
									+ "\" >"
									+ Utils.specialCharForXml(clsnum_list.get(i + 1).toString().trim())
									+ " </item>");
						} else {
							strXML.append("<item name=\"clsnum\"  value=\""
									+ Utils.replaceCharForXml(clsnum_list.get(i).toString().trim())
									+ "\" >"
									+ Utils.specialCharForXml(clsnum_list.get(i + 1).toString().trim())
									+ " </item>");
						}
					}
				}
				strXML.append("</metadata>");

				// 计量单位
				Vector jbdw = new Vector(cdsSesEJB.cdsDtlGetLst(tenantID, "0022"));

				// 包装单位
				Vector bzdw = new Vector(cdsSesEJB.cdsDtlGetLst(tenantID, "0074"));

				strXML.append("<metadata category=\"grid\">");
				// 得到模块的所有列
				ArrayList arraylist = modSes.getColPrpViaModNum(tenantID,
						modNum, "c_qryord", "",
						" and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ",
						root);

				String c_colnum = "", c_coldftnam = "", c_colcurnam = "", c_dsplbl = "", c_inputtyp = "", c_datatyp = "", c_editflg = "", c_length = "";
				String c_colenam = "";
				int filename_num = 0;
				int goonum_num = 0;
				int pic_num = 0;
				int picmark_num = 0;
				int picmarkc_num = 0;
				int personpic1_num = 0;
				int personpic2_num = 0;
				// 得到usr_id用户的语言选择，根据语言选择对相应字段进行语言替换
				String language = "";
				language = optSesEJB.getOptUsrSet(tenantID, usr_id,
						"LANGUAGEFLG");
				language = Utils.nullToDefault(language, "zh-cn");

				colnum_sql = new String[arraylist.size() + 1];
				strXML.append("<rows name=\"grid1\">");
				strXML.append("<head>");
				if (language.equals("zh-cn")) {
					strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
					strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
					strXML.append("<column type=\"ro\" id=\"c_orseqno\" align=\"center\" hideFlag=\"true\" width=\"35\">原始序号</column>");
				} else {
					strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">Serial number</column>");
					strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
					strXML.append("<column type=\"ro\" id=\"c_orseqno\" align=\"center\" hideFlag=\"true\" width=\"35\">The original serial number</column>");
				}
				// 显示列
				for (int i = 0; i < arraylist.size(); i++) {
					c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(12).toString()
									.trim();// 列号
					c_coldftnam = ((ArrayList) arraylist.get(i)).get(1) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(1).toString()
									.trim();// 默认列名
					c_colcurnam = ((ArrayList) arraylist.get(i)).get(2) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(2).toString()
									.trim();// 当前列名
					c_colenam = ((ArrayList) arraylist.get(i)).get(21) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(21).toString()
									.trim();// 英文名称
					c_dsplbl = ((ArrayList) arraylist.get(i)).get(3) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(3).toString()
									.trim();// 是否显示
					c_inputtyp = ((ArrayList) arraylist.get(i)).get(15) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(15).toString()
									.trim();// 显示类型
					c_datatyp = ((ArrayList) arraylist.get(i)).get(16) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(16).toString()
									.trim();// 数据类型
					c_editflg = ((ArrayList) arraylist.get(i)).get(17) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(17).toString()
									.trim();// 是否可以编辑
					c_length = ((ArrayList) arraylist.get(i)).get(18) == null ? "120"
							: ((ArrayList) arraylist.get(i)).get(18).toString()
									.trim();// 列宽
					if (c_length.equals("")) {
						c_length = "120"; // 如果数据库中没有，则默认为120PX
					}

					if (c_colnum.equals("c_goonam")) {// 产品名称,c_goonam非真实字段
						colnum_sql[i] = "c_gooname";
					} else if (c_colnum.equals("c_goonum")) {
						goonum_num = i;
						colnum_sql[i] = c_colnum;
					} else {
						colnum_sql[i] = c_colnum;
					}

					if (c_dsplbl.equals("Y")) {
						c_dsplbl = "false";
					} else {
						c_dsplbl = "true";
					}

					if (!amtflag.equals("T")) {
						if (c_colnum.equals("c_otherprice")
								|| c_colnum.equals("c_amt")) {// 无金额权限时隐藏金额类字段
							c_dsplbl = "true";
						}
					}

					// 对数据显示类型做处理
					if (c_editflg.equals("Y")) {
						if (c_inputtyp.equals("S")) {
							c_inputtyp = "co";
						} else if (c_inputtyp.equals("T")) {
							c_inputtyp = "txt";
						} else if (c_inputtyp.equals("D")) {
							c_inputtyp = "calendar";
						} else if (c_inputtyp.equals("C")) {
							c_inputtyp = "ch";
						} else if (c_inputtyp.equals("R")) {
							c_inputtyp = "ra";
						} else if (c_inputtyp.equals("I")) {
							c_inputtyp = "img";
						} else {
							c_inputtyp = "ed";
						}
					} else {
						c_inputtyp = "ro";
					}

					// 得到用户的语言选择项，如果是ENGLISH则把原来的c_colcurnam替换成c_colenam
					if (language.equals("en-us") && !c_colenam.equals("")) {
						c_colcurnam = c_colenam;
					}

					// 对数据显示显示做处理
					if (c_datatyp.equals("N")) {
						c_datatyp = "int";
					} else {
						c_datatyp = "str";
					}
					if (c_colnum.equals("c_otherunit")
							|| c_colnum.equals("c_unit")) {

						strXML.append("<column id=\"" + c_colnum
								+ "\" hideFlag=\"" + c_dsplbl + "\" type=\""
								+ c_inputtyp + "\" sort=\"na\" width=\""
								+ c_length + "\">"
								+ Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam
										: c_colcurnam));
						if (jbdw.size() > 0) {
							for (int j = 0; j < jbdw.size(); j += 4) {
								strXML.append("<option value=\""
										+ Utils.replaceCharForXml(((String) jbdw.get(j + 1)).trim())
										+ "\">"
										+ Utils.specialCharForXml(((String) jbdw.get(j + 1)).trim())
										+ "</option>");
							}
						}
						strXML.append("</column>");
					} else if (c_colnum.equals("c_pcs")) {
						strXML.append("<column id=\""
								+ c_colnum
								+ "\" hideFlag=\""
								+ c_dsplbl
								+ "\" type=\"uint\" sort=\""
								+ c_datatyp
								+ "\" width=\""
								+ c_length
								+ "\">"
								+ Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam
										: c_colcurnam) + "</column>");
					} else if (c_colnum.equals("c_clsnam")) {
						strXML.append("<column id=\""
								+ c_colnum
								+ "\"  hideFlag=\""
								+ c_dsplbl
								+ "\" type=\"slink\" sort=\""
								+ c_datatyp
								+ "\" width=\""
								+ c_length
								+ "\">"
								+ Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam
										: c_colcurnam) + "</column>");
					} else if (c_colnum.equals("c_packunit")) {
						strXML.append("<column id=\"" + c_colnum
								+ "\"  hideFlag=\"" + c_dsplbl + "\" type=\""
								+ c_inputtyp + "\" sort=\"na\" width=\""
								+ c_length + "\">"
								+ Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam
										: c_colcurnam));

						if (bzdw.size() > 0) {
							for (int k = 0; k < bzdw.size(); k += 4) {
								strXML.append("<option value=\""
										+ Utils.replaceCharForXml(((String) bzdw.get(k + 1)).trim())
										+ "\">"
										+ Utils.specialCharForXml(((String) bzdw.get(k + 1)).trim())
										+ "</option>");
							}
						}
						strXML.append("</column>");
					} else if (c_colnum.equals("c_filename")) {
						filename_num = i;
						strXML.append("<column id=\""
								+ c_colnum
								+ "\" hideFlag=\""
								+ c_dsplbl
								+ "\" type=\"imgbtn\" width=\""
								+ c_length
								+ "\" sort=\"na\">"
								+ Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam
										: c_colcurnam) + "</column>");
					} else if (c_colnum.equals("c_pic")) {
						pic_num = i;
						strXML.append("<column id=\""
								+ c_colnum
								+ "\" hideFlag=\""
								+ c_dsplbl
								+ "\" type=\"img\" width=\""
								+ c_length
								+ "\" sort=\"na\">"
								+ Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam
										: c_colcurnam) + "</column>");
					} else if (c_colnum.equals("c_picmark")
							|| c_colnum.equals("c_picmarkc")
							|| c_colnum.equals("c_personpic1")
							|| c_colnum.equals("c_personpic2")) {
						if (c_colnum.equals("c_picmarkc")) {
							picmarkc_num = i;
						} else if (c_colnum.equals("c_picmark")) {
							picmark_num = i;
						} else if (c_colnum.equals("c_personpic1")) {
							personpic1_num = i;
						} else if (c_colnum.equals("c_personpic2")) {
							personpic2_num = i;
						}
						strXML.append("<column id=\""
								+ c_colnum
								+ "\" hideFlag=\""
								+ c_dsplbl
								+ "\" type=\"img\" width=\""
								+ c_length
								+ "\" sort=\"na\">"
								+ Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam
										: c_colcurnam) + "</column>");
					} else {
						strXML.append("<column id=\"" + c_colnum
								+ "\"  hideFlag=\"" + c_dsplbl + "\" type=\""
								+ c_inputtyp + "\" sort=\"" + c_datatyp
								+ "\" width=\"" + c_length + "\">"
								+ Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam
										: c_colcurnam) + "</column>");
					}
				}

				strXML
						.append("<column id=\"c_manunum\"  hideFlag=\"true\" type=\"ro\" sort=\"na\" width=\"80\">"
								+ Utils.specialCharForXml("采购订单号")
								+ "</column>");
				colnum_sql[colnum_sql.length - 1] = "c_manunum";
				strXML.append("<settings><colwidth>px</colwidth></settings>");
				String hjL = "合计,&nbsp;,&nbsp;,";
				for (int i = 0; i < arraylist.size(); i++) {
					c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(12).toString()
									.trim();// 列号
					if (c_colnum.equals("c_pcs") || c_colnum.equals("c_qty")
							|| c_colnum.equals("c_otherqty")
							|| c_colnum.equals("c_amt")) {
						hjL += "#stat_total,";
					} else {
						hjL += "&nbsp;,";
					}
				}
				hjL = hjL.substring(0, hjL.lastIndexOf(",") - 1);
				strXML.append("<beforeInit><call command=\"attachFooter\"><param>"
						+ Utils.specialCharForXml(hjL) + "</param></call></beforeInit>");
				strXML.append("</head>");

				strXML.append(strXMLCell);
				// 添加多行
				vcd = null;
				String strImg = "", strImg_flag = "";
				if (colnum_sql != null) {
					hm = getOneManufactured(tenantID, mununum, colnum_sql,
							seqnos);

					if (hm != null) {
						vcd = (Vector) hm.get("vct");
					}

					int cnt = Integer.parseInt((String) hm.get("allCount"));
					if (cnt > 0) {
						for (int i = 0; i < vcd.size(); i++) {
							java.util.Date date = new java.util.Date();
							ArrayList al = (ArrayList) vcd.get(i);
							String id = java.lang.String.valueOf(date.getTime() + i);
							strXML.append("<row id=\"" + java.lang.String.valueOf(id)
									+ "\">");
							String pic = al.get(pic_num + 1) == null ? ""
									: al.get(pic_num + 1).toString().trim();
							String goonum = al.get(goonum_num + 1).toString()
									.trim();
							if (pic == null || pic.equals("")) {
								pic = "1";
							}

							String picmark = al.get(picmark_num + 1) == null ? ""
									: al.get(picmark_num + 1).toString().trim();
							String picmarkc = al.get(picmarkc_num + 1) == null ? ""
									: al.get(picmarkc_num + 1).toString()
											.trim();
							String personpic1 = al.get(personpic1_num + 1) == null ? ""
									: al.get(personpic1_num + 1).toString()
											.trim();
							String personpic2 = al.get(personpic2_num + 1) == null ? ""
									: al.get(personpic2_num + 1).toString()
											.trim();
							strXML.append("<userdata name=\"picmark\">"
									+ Utils.specialCharForXml(picmark) + "</userdata>");
							strXML.append("<userdata name=\"picmarkc\">"
									+ Utils.specialCharForXml(picmarkc) + "</userdata>");
							strXML.append("<userdata name=\"personpic1\">"
									+ Utils.specialCharForXml(personpic1) + "</userdata>");
							strXML.append("<userdata name=\"personpic2\">"
									+ Utils.specialCharForXml(personpic2) + "</userdata>");

							String filename = al.get(filename_num + 1) == null ? ""
									: al.get(filename_num + 1).toString().trim();
							strXML.append("<userdata name=\"filename\">"
									+ Utils.specialCharForXml(filename) + "</userdata>");
							strXML
									.append("<userdata name=\"filename_path\">M</userdata>");

							// 首先确定是系统图片还是外部图片
							if (pic.equals("1")) {// 存在系统图片
								// 得到产品图片的名称
								strImg = codSetSesF.getOneGooImg(goonum);
								strImg = (strImg == null ? "" : strImg.trim());
								if (!strImg.equals("")) {
									strImg_flag = "1";
								}
								strXML.append("<userdata name=\"pic\">" + Utils.specialCharForXml(strImg_flag)
										+ "</userdata>");
								strXML
										.append("<userdata name=\"pic_path\">G</userdata>");
							} else {
								strXML.append("<userdata name=\"pic\">" + Utils.specialCharForXml(pic)
										+ "</userdata>");
								strXML
										.append("<userdata name=\"pic_path\">M</userdata>");
							}

							strXML.append("<cell></cell>");
							strXML.append("<cell>0</cell>");
							strXML.append("<cell>" + al.get(0).toString().trim() + "</cell>");

							if (al != null) {
								for (int j = 1; j < al.size(); j++) {

									if (colnum_sql[j - 1].equals("c_clsnam")) { // 类别名称
										strXML.append("<cell>"
												+ Utils.specialCharForXml(al.get(j) == null ? ""
														: ((al.get(j).toString().trim()) + "^seleCls"))
												+ "</cell>");
									} else if (colnum_sql[j - 1]
											.equals("c_clsnam")) {
										strXML.append("<cell>"
												+ Utils.specialCharForXml(al.get(j) == null ? ""
														: ((al.get(j).toString().trim()) + "^seleCls"))
												+ "</cell>");
									} else if (colnum_sql[j - 1]
											.equals("c_shipdate")
											|| "c_leavedate".equals(colnum_sql[j - 1])
											|| colnum_sql[j - 1]
													.trim()
													.equals(
															"( select c_leavedate from tbt_manufactureh where c_manunum = '"
																	+ mununum
																	+ "') as c_leavedate")) {
										String temp = al.get(j) == null ? ""
												: al.get(j).toString().trim();

										if (temp.equals("1900-01-01 00:00:00.0")) {
											temp = "";
										}
										strXML
												.append("<cell>"
														+ Utils.emptyStrReturn10LengthTimestamp(temp)
														+ "</cell>");
									} else if (colnum_sql[j - 1]
											.equals("c_filename")) {
										strXML
												.append("<cell>"
														+ Utils.specialCharForXml("../image/edit.gif^相关文档^^^openFilenameUpd(\""
																+ java.lang.String
																		.valueOf((date
																				.getTime() + i))
																+ "\")")
														+ "</cell>");
									} else if (colnum_sql[j - 1].equals("c_pic")) {
										String img = "../images/none_image.gif";
										if (!pic.trim().equals("")) {
											if (pic.equals("1")) { // 系统图片
												if (!strImg.equals("")) {// 该产品第一张图片是系统图片

													String imgpathsign = codSetSesF
															.getGooimgPathSign(goonum);
													imgpathsign = (imgpathsign == null ? ""
															: imgpathsign.trim());

													String path = "";
													String ext = "";
													String destFilename = "";
													String[] strA = strImg
															.split(";");
													ext = strA[0].substring(strA[0]
															.lastIndexOf(".") + 1,
															strA[0].length());
													ext = Utils.nullToSpace(ext)
															.toLowerCase();
													if (ext
															.equalsIgnoreCase("jpg")
															|| ext
																	.equalsIgnoreCase("gif")
															|| ext
																	.equalsIgnoreCase("bmp")
															|| ext
																	.equalsIgnoreCase("png")) {
														if (imgpathsign
																.equals("D")) {// 存储在文件系统
															destFilename = strA[0]
																	.substring(
																			0,
																			strA[0]
																					.lastIndexOf("."))
																	+ "_"
																	+ ext
																	+ ".jpg";
															path = syspath
																	+ "/goocodimg/"
																	+ goonum + "/";
															File srcFile = new File(
																	path
																			+ strA[0]);
															if (srcFile.exists()) {
																File destFile = new File(
																		path
																				+ destFilename);
																if (!destFile
																		.exists()) {// 目标文件不存在,自动生成
																	try {
																		Thumbnail thum = new Thumbnail(
																				path,
																				strA[0]);
																		destFilename = thum
																				.resizeFix(
																						94,
																						94);
																	} catch (Exception e) {
																		System.out
																				.println("InstockBean-->getOneInstockBySale-->产品 "
																						+ goonum
																						+ " 转换缩略图"
																						+ destFilename
																						+ "出错!");
																	}
																}
															}
															img = "/enterdoc/goocodimg/"
																	+ goonum
																	+ "/"
																	+ destFilename;
														} else {
															destFilename = strImg
																	.substring(
																			0,
																			strImg
																					.lastIndexOf("."))
																	+ "_"
																	+ ext
																	+ ".jpg";
															path = EntSys
																	.getJbossPath()
																	+ "EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
															File srcFile = new File(
																	path + strImg);
															if (srcFile.exists()) {
																File destFile = new File(
																		path
																				+ destFilename);
																if (!destFile
																		.exists()) {// 目标文件不存在,自动生成
																	try {
																		Thumbnail thum = new Thumbnail(
																				path,
																				strA[0]);
																		destFilename = thum
																				.resizeFix(
																						94,
																						94);
																	} catch (Exception e) {
																		System.out
																				.println("InstockBean-->getOneInstockBySale-->产品 "
																						+ goonum
																						+ " 转换缩略图"
																						+ destFilename
																						+ "出错!");
																	}
																}
															}
															img = "../image/goocodimg/"
																	+ destFilename;
														}
													} else {
														img = "../image/other.gif";
													}
												}

											} else {
												String path = "";
												String ext = "";
												String destFilename = "";
												String[] strA = pic.split(";");
												ext = strA[0].substring(strA[0]
														.lastIndexOf(".") + 1,
														strA[0].length());
												ext = Utils.nullToSpace(ext)
														.toLowerCase();
												if (ext.equalsIgnoreCase("jpg")
														|| ext
																.equalsIgnoreCase("gif")
														|| ext
																.equalsIgnoreCase("bmp")
														|| ext
																.equalsIgnoreCase("png")) {

													destFilename = strA[0]
															.substring(
																	0,
																	strA[0]
																			.lastIndexOf("."))
															+ "_" + ext + ".jpg";
													path = syspath + "/Stock/"
															+ mununum + "/" + goonum
															+ "/";
													File srcFile = new File(path
															+ strA[0]);
													File destFile = new File(
															path + destFilename);
													String stockBase = syspath + "/Stock/";
													if (isWithin(stockBase, srcFile)
															&& isWithin(stockBase, destFile)
															&& srcFile.exists()) {
														if (!destFile.exists()) {// 目标文件不存在,自动生成
															try {
																Thumbnail thum = new Thumbnail(
																		path, strA[0]);
																destFilename = thum
																		.resizeFix(
																				94,
																				94);
															} catch (Exception e) {
																System.out
																		.println("InstockBean-->getOneInstockBySale-->产品 "
																				+ goonum
																				+ " 转换缩略图"
																				+ destFilename
																				+ "出错!");
															}
														}
													}
													img = "/enterdoc/Stock/"
															+ mununum + "/" + goonum
															+ "/" + destFilename;
												} else {
													img = "../image/other.gif";
												}

											}
										}
										strXML
												.append("<cell>"
														+ Utils.specialCharForXml(img
																+ "^查看/修改图片^^^imgedit(\""
																+ java.lang.String.valueOf(id)
																+ "\")")
														+ "</cell>");
									} else {
										strXML.append("<cell>" + Utils.specialCharForXml(al.get(j) == null ? ""
												: al.get(j).toString().trim())
												+ "</cell>");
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
			return strXML;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new EJBException(ex.getMessage());
		}
	}

	private static boolean isWithin(String base, File file) {
		try {
			String basePath = new File(base).getCanonicalPath();
			String filePath = file.getCanonicalPath();
			return filePath.equals(basePath)
					|| filePath.startsWith(basePath.endsWith(File.separator) ? basePath
							: basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

    private static boolean isColumnName(String name) {
        return name != null && name.matches("[A-Za-z_][A-Za-z0-9_]*");
    }


public HashMap getOneManufactured(String tenantID,String mununum,String[] colnum_sql){
	return getOneManufactured(tenantID, mununum,colnum_sql,"");
}
public HashMap getOneManufactured(String tenantID,String mununum,String[] colnum_sql,String seqnos){
	return getOneManufactured(tenantID, mununum,colnum_sql,seqnos,true);
}

	public HashMap getOneManufactured(
			String tenantID,			//公司编号
			String mununum,				//生产编号
			String[] colnum_sql,		//所需取的列值
			String seqnos,				//工件序号
			boolean isInSeqnos			//是否取选定的工件信息
	){
			HashMap hm = new HashMap();
			DBManipulation1 dbManipulation = null;//数据库连接

			Vector vct = new Vector();//返回单据信息 
			ArrayList al_Tmp = new ArrayList();
			ArrayList al_Tmp2 = new ArrayList();

			String colnum = "c_seqno,";// 查询的字段
			String whrseqno = "";
			String temno = "";
			String[] tempseqno = null;
			if (!seqnos.equals("")){
				tempseqno = seqnos.split(",");
				for (int i=0;i<tempseqno.length;i++){
					temno = temno + "'" + Utils.pasteStr(tempseqno[i]) + "',";
				}
				temno = temno.substring(0,temno.length()-1);
				if (isInSeqnos){
					whrseqno = " and c_seqno in(" + temno + ")";
				}else{
					whrseqno = " and c_seqno not in(" + temno + ")";					
				}
			}
			mununum = Utils.pasteStr(mununum);
			if (mununum.indexOf(",")!=-1){
				mununum = mununum.replaceAll(",","','");
			}
			int count = 0;// 查询的记录条数
			String strSql = "";
			String instockcontrol = "";
			String strwhere = "";//增加输出检验合格品的filter
			try {
				dbManipulation = new DBManipulation1("usr" + tenantID);

				instockcontrol = optSesEJB.getOptVal(tenantID, "INSTOCKCONTROL"); //制造部申请入库时外购件是否需要输出检验合格后才可申请入库
				if ( instockcontrol == null) instockcontrol = "N";
				if ( instockcontrol.equals("Y") ) {
					strwhere = " and td.c_conclusion='1'"; 
				}
				
				String precision = "0";
				precision = optSesEJB.getOptVal(tenantID, "ITEMPRICEDECDIGITS");
				if (precision == null) precision = "2";
				// 仅校验价格位数设置是否为数字
				Integer.parseInt(precision);
				
				String qtydecd = optSesEJB.getOptVal(tenantID, "ITEMQTYDECDIGITS");//数量的有效位数
				if (qtydecd == null || qtydecd.trim().equals("")) qtydecd = "2";
				int qtydecd1 = Integer.parseInt(qtydecd.trim());// 数量的有效位数

				if (colnum_sql != null) {
					for (int i = 0; i < colnum_sql.length; i++) {
						if (colnum_sql[i].trim().equals("c_otherqty")){
							colnum = colnum + "(isnull(c_otherqty,0)-isnull(c_instockqty,0)) as otherqty,";
						}else if (colnum_sql[i].trim().equals("c_qty")) {
							colnum = colnum + "(isnull(c_qty,0)-isnull(c_instockqty,0)) as qty,";
						} else if (colnum_sql[i].trim().equals("c_amt")) {
							colnum = colnum + "td.c_amt as amt,";
						} else if (colnum_sql[i].trim().equals("c_pcs")) {
							colnum = colnum + "Cast(if(isnull(c_packsize,0))=0 then " +
										"'0' " +
										"else if round((isnull(otherqty,0)/c_packsize),0) < isnull((isnull(otherqty,0)/c_packsize),0) then round((isnull(otherqty,0)/c_packsize),0)+1 else round((isnull(otherqty,0)/c_packsize),0) endif endif as int) as pcs,";
						} else if (colnum_sql[i].equals("c_leavedate")) {
							colnum = colnum + "th.c_leavedate,";
						} else if (colnum_sql[i].equals("c_manunum")) {
							colnum = colnum + "td.c_mununum,";
						} else if (colnum_sql[i].equals("c_locationnum")) {
							colnum = colnum + "'',";
						}else {
							String colname = colnum_sql[i].trim();
							if (!isColumnName(colname)) {
								throw new IllegalArgumentException("invalid column name: " + colname);
							}
							colnum = colnum + "td." + colname + ",";
						}

					}
				}

				if (colnum.lastIndexOf(",") != -1) {
					colnum = colnum.substring(0, colnum.lastIndexOf(","));
				}

				strSql = "select "
						+ colnum + ",isnull(c_otherqty,0),isnull(c_instockqty,0)"//多出的2位是用于比较otherqty和instockqty的
						+ " from tbt_manufactured as td,tbt_manufactureh as th"
						+ " where th.c_manunum=td.c_mununum" + " and c_mununum in ('"
						+ mununum + "') "
						+ whrseqno + " " + strwhere;

				al_Tmp = dbManipulation.execSQL(strSql, colnum_sql.length + 3);// 执行查询

				// 为返回数据赋值
				Iterator it = al_Tmp.iterator();

				while (it.hasNext()) {
					al_Tmp2 = (ArrayList) it.next();
					String strTmp = "";
					ArrayList al_Tmp3 = new ArrayList();

					al_Tmp3.add(al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0)
							.toString().trim());
					
					double c_otherqty = Double.parseDouble( al_Tmp2.get( al_Tmp2.size()-2 ).toString().trim() );
					double c_instockqty = Double.parseDouble( al_Tmp2.get( al_Tmp2.size()-1 ).toString().trim() );

					for (int i = 0; i < colnum_sql.length; i++) {
						strTmp = (al_Tmp2.get(i + 1) == null ? "" : al_Tmp2.get(
								i + 1).toString().trim());
						if ( !colnum_sql[i].trim().equals("c_cost") && !colnum_sql[i].trim().equals("c_otherprice")){
							if (colnum_sql[i].trim().equals("c_otherqty")|| colnum_sql[i].trim().equals("c_qty") || colnum_sql[i].trim().equals("c_packsize")){
								if (strTmp == null || strTmp.equals("")){ strTmp = "0.00";}
								strTmp = Utils.specialChar(strTmp);
								BigDecimal bigqty = new BigDecimal(strTmp);
								bigqty = bigqty.setScale(qtydecd1,5);
								al_Tmp3.add(bigqty);
							}else{
								al_Tmp3.add(strTmp);
							}		
						}else{
							if (strTmp==null || strTmp.equals("")) strTmp = "0.00";
							strTmp = Utils.specialChar(strTmp);
							al_Tmp3.add(strTmp);
						}
					}

                    /* 判断工件未入库数量和工件已入库数量是否>0可以采购入库 */
					if ( ( c_otherqty > 0.00 && c_otherqty > c_instockqty ) || ( c_otherqty < 0.00 && c_otherqty < c_instockqty ) ){
						vct.add(al_Tmp3);
					}
					
					count++;
				}// end while()

			} catch (Exception ex) {
				System.out.println("strSql=" + strSql);
				log.writeLog("ERROR", "", "", "InstockBean", "getOneManufactured", ex.getMessage());
				throw new EJBException(ex.getMessage());
			} finally {
				try {
					dbManipulation.disConnect();
				} catch (Exception e) {

				}
			}

			hm.put("vct", vct);
			hm.put("allCount", String.valueOf(count));

			return hm;
		}

	public boolean paymentSharingByType( String tenantID, 
			 							 String instocknum,
										 String manunum,
										 String splnum,
										 String orderbilltype
										)
	{
		return paymentSharingByType(tenantID,instocknum,manunum,splnum,orderbilltype,"");
	}
 /**
    * 票据申请后同时将票据金额分摊到相应的订单号中
    * @param tenantID 公司编号
    * @param      instocknum     必须
    * @param      manunum        
    * @param      splnum         必须
    * @return  boolean value
    */

	public boolean paymentSharingByType( String tenantID, 
			 							 String instocknum,
										 String manunum,
										 String splnum,
										 String orderbilltype,
										 String listno
										) 
	{
		orderbilltype = Utils.nullToSpace(orderbilltype);
		if ( orderbilltype.equals("S") ){
			return paymentSharingS(tenantID,instocknum,manunum,splnum,listno);
		} else if ( orderbilltype.equals("M") ){
			return paymentSharingM(tenantID,instocknum,manunum,splnum,listno);
		} else if ( orderbilltype.equals("DT") ){
			return paymentSharingDT(tenantID, instocknum,manunum,splnum,listno);
			
		} else {
			return paymentSharingT(tenantID,instocknum,manunum,splnum,listno);
		}
	}	

	/**
	 * 订单类型为T(或空)的票据金额分摊到入库单 tbt_instockh
	 */
    public boolean paymentSharingT(	String tenantID,
    									String instocknum,
									  	String manunum,
									  	String splnum,
									  	String listnoV
									 )
    {
        boolean b = false;
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        ArrayList al_Tmp3 = new ArrayList();
        String strSql = "";
        double amtTmp = 0;
        String amt = "0";
        double fantanamt = 0;
        double yu = 0;
        String listno = "";
        String amttmp2 = "0";
        String badvanceamt = "0";
        String checknum = "";
        String strlistnoV = "";

        try {
            tenantID = Utils.getTenantID(tenantID);
            dbManipulation = new DBManipulation1("usr", tenantID);

            Date date = new Date();
            SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");
            String billdate = sdFormat.format(date);
            

            manunum = Utils.nullToSpace(manunum);
            splnum = Utils.nullToSpace(splnum);
            listnoV = Utils.nullToSpace(listnoV);

            if ( ! listnoV.equals("") )
            	strlistnoV = " and pl.c_listno = '"+Utils.pasteStr(listnoV)+"' ";

            strSql = "select isnull(ih.c_amt,0)-isnull(ih.c_bamt,0) as amt from tbt_instockh as ih where ih.c_instocknum = '" + Utils.pasteStr(instocknum) + "'";
            al_Tmp = dbManipulation.execSQL(strSql, 1);

            for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
                al_Tmp2 = (ArrayList) it.next();
                amt = (al_Tmp2.get(0) == null ? "0" : al_Tmp2.get(0).toString().trim());
                if ( amt.equals("") )amt = "0";
            }

            if (Double.parseDouble(amt) > 0) {
            strSql = "select pl.c_listno,pl.c_instocknum,pl.c_manunum,isnull(pl.c_amt,0)-isnull(pl.c_abfamt,0),ch.c_checknum,isnull(ch.c_badvanceamt,0) "
            		 + " from tbt_checkbookh as ch,tbt_paymentlist as pl "
            		 + " where ch.c_billtype = 'P' "
            		 + " and pl.c_checknum = ch.c_checknum "
            		 + " and ABS(isnull(pl.c_amt,0)) > ABS(isnull(pl.c_abfamt,0)) "
            		 + " and pl.c_manunum = '"+Utils.pasteStr(manunum)+"'"
            		 + " and ch.c_status in ('4','5','7') "
            		 + " and (isnull(ch.c_orderbilltype,'T') = 'T' "
            		 + " or isnull(ch.c_orderbilltype,'T') = '') "
            		 + strlistnoV  
            		 + " order by pl.c_listno desc";

            al_Tmp = dbManipulation.execSQL(strSql, 6);

            for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
                al_Tmp3 = (ArrayList) it.next();
                listno      	= (al_Tmp3.get(0) == null ? "" : al_Tmp3.get(0).toString().trim());
                amttmp2     	= (al_Tmp3.get(3) == null ? "0" : al_Tmp3.get(3).toString().trim());
                if ( amttmp2.trim().equals(""))amttmp2 = "0";
                badvanceamt 	= (al_Tmp3.get(5) == null ? "0" : al_Tmp3.get(5).toString().trim());
                if ( badvanceamt.trim().equals(""))badvanceamt = "0";
                amtTmp += Double.parseDouble(amttmp2);
                checknum    	= (al_Tmp3.get(4) == null ? "0" : al_Tmp3.get(4).toString().trim());

                if (amtTmp <= Double.parseDouble(amt)) {
                    fantanamt = Double.parseDouble(amttmp2);
                    yu        = Double.parseDouble(badvanceamt)-amtTmp;
                } else {
                    fantanamt = Double.parseDouble(amttmp2) - (amtTmp - Double.parseDouble(amt));
                    yu        = Double.parseDouble(badvanceamt) - Double.parseDouble(amt);
                }

                if ( fantanamt <= 0 ) continue;

                strSql = "insert into tbt_advanceapplist (c_orlistno,c_instocknum,c_manunum,c_contractnum,c_appdate,c_amt,c_bamt) "
		        		 + " values ('" + listno + "','" + Utils.pasteStr(instocknum) + "','" + Utils.pasteStr(manunum)
		        		 + "',(select c_contractnum from tbt_manufactureh where c_manunum = '"
		        		 + Utils.pasteStr(manunum) + "')," + "'" + billdate + "','" + fantanamt
		        		 + "','" + yu + "')";

                dbManipulation.execUpdate(strSql);

                //process tbt_paymentlist
                strSql = "update tbt_paymentlist set c_abfamt = isnull(c_abfamt,0) + '" + fantanamt
                		 + "' where c_listno = '" + listno + "'";
                dbManipulation.execUpdate(strSql);

                //process tbt_checkbookh
                strSql = "update tbt_checkbookh set c_badvanceamt = isnull(c_badvanceamt,0)-'"
	                	 + fantanamt + "' "
	                	 + "" + " where c_checknum = '"
	                	 + checknum + "'";

                dbManipulation.execUpdate(strSql);

                //process tbt_instockh
                strSql = "update tbt_instockh set c_bamt=isnull(c_bamt,0)+'" + fantanamt + "'" + " where c_instocknum='" + Utils.pasteStr(instocknum) + "'";
                dbManipulation.execUpdate(strSql);
            }
            }


            //process tbt_instockh
            strSql = "update DBA.tbt_instockh set c_balastatus=if(isnull(c_amt,0)>isnull(c_bamt,0)) then if(isnull(c_bamt,0)=0) then null else '1' endif  else '2' endif where c_instocknum='" + Utils.pasteStr(instocknum) + "'";

            dbManipulation.execUpdate(strSql);

            b = true;
        }// end try
        catch (Exception ex) {
            System.out.println("InstockBean-->paymentSharingT-->strSql=" + strSql);
            log.writeLog("ERROR", "", "", "InstockBean", "paymentSharingT",
					ex.getMessage());
            throw new EJBException(ex.getMessage());
        }// end catch
        finally {

            try {
                dbManipulation.disConnect();
            } catch (Exception e) {

            }
        }

        return b;
    }

    /**
     * 订单类型为S的票据金额分摊到 tbs_stockindepoth
     */
    public boolean paymentSharingS(	String tenantID,
			 						String instocknum,
									String manunum,
									String splnum,
				  	         		String listnoV
								)
	{
		boolean b = false;
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList al_Tmp3 = new ArrayList();
		String strSql = "";
		double amtTmp = 0;
		String amt = "0";
		double fantanamt = 0;
		double yu = 0;
		String listno = "";
		String amttmp2 = "0";
		String badvanceamt = "0";
	    String checknum = "";
	    String strlistnoV = "";

		try {
			tenantID = Utils.getTenantID(tenantID);
			dbManipulation = new DBManipulation1("usr", tenantID);

			Date date = new Date();
			SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");
			String billdate = sdFormat.format(date);

            manunum = Utils.nullToSpace(manunum);
            splnum = Utils.nullToSpace(splnum);
            listnoV = Utils.nullToSpace(listnoV);

       	if ( ! listnoV.equals("") )
       		strlistnoV = " and pl.c_listno = '"+Utils.pasteStr(listnoV)+"' ";
            strSql = "select isnull(ih.c_amt,0)-isnull(ih.c_bamt,0) as amt from tbs_stockindepoth as ih where ih.c_stockindnum = '" + Utils.pasteStr(instocknum) + "'";
			al_Tmp = dbManipulation.execSQL(strSql, 1);
            for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
                al_Tmp2 = (ArrayList) it.next();
                amt = (al_Tmp2.get(0) == null ? "0" : al_Tmp2.get(0).toString().trim());
                if ( amt.equals("") )amt = "0";
            }
            if (Double.parseDouble(amt) > 0) {
			strSql = "select pl.c_listno,pl.c_instocknum,pl.c_manunum,isnull(pl.c_amt,0)-isnull(pl.c_abfamt,0),ch.c_checknum,isnull(ch.c_badvanceamt,0) "
					 + " from tbt_checkbookh as ch,tbt_paymentlist as pl "
					 + " where ch.c_billtype = 'P' "
					 + " and pl.c_checknum = ch.c_checknum "
					 + " and isnull(pl.c_amt,0) > isnull(pl.c_abfamt,0) "
					 + " and pl.c_manunum = '"+Utils.pasteStr(manunum)+"'"
					 + " and ch.c_status in ('4','5','7') "	
					 + " and isnull(ch.c_orderbilltype,'T') = 'S'"
					 + strlistnoV 
        			 + " order by pl.c_listno desc";

			al_Tmp = dbManipulation.execSQL(strSql, 6);

			for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
				al_Tmp3 = (ArrayList) it.next();
				listno      	= (al_Tmp3.get(0) == null ? "" : al_Tmp3.get(0).toString().trim());
				amttmp2     	= (al_Tmp3.get(3) == null ? "0" : al_Tmp3.get(3).toString().trim());
					if ( amttmp2.trim().equals(""))amttmp2 = "0";
				badvanceamt 	= (al_Tmp3.get(5) == null ? "0" : al_Tmp3.get(5).toString().trim());
					if ( badvanceamt.trim().equals(""))badvanceamt = "0";
				amtTmp += Double.parseDouble(amttmp2);
				checknum    	= (al_Tmp3.get(4) == null ? "0" : al_Tmp3.get(4).toString().trim());

				if (amtTmp <= Double.parseDouble(amt)) {
					fantanamt = Double.parseDouble(amttmp2);
					yu        = Double.parseDouble(badvanceamt)-amtTmp;
				} else {
					fantanamt = Double.parseDouble(amttmp2) - (amtTmp - Double.parseDouble(amt));
					yu = Double.parseDouble(badvanceamt) - Double.parseDouble(amt);
				}

				strSql = "insert into tbt_advanceapplist (c_orlistno,c_instocknum,c_manunum,c_contractnum,c_appdate,c_amt,c_bamt) "
        		 + " values ('" + listno + "','" + Utils.pasteStr(instocknum) + "','" + Utils.pasteStr(manunum)
        		 + "',(select c_contractnum from tbs_stockorderh where c_stockordernum = '"
        		 + Utils.pasteStr(manunum) + "'),"+ "'" + billdate + "','" + fantanamt
        		 + "','" + yu + "')";

				dbManipulation.execUpdate(strSql);

				//process tbt_paymentlist
				strSql = "update tbt_paymentlist set c_abfamt = isnull(c_abfamt,0) + '" + fantanamt
						 + "' where c_listno = '" + listno + "'";
				dbManipulation.execUpdate(strSql);

				//process tbt_checkbookh
                strSql = "update tbt_checkbookh set c_badvanceamt = isnull(c_badvanceamt,0)-'"
	                	 + fantanamt + "' "
	                	 + "" + " where c_checknum = '"
	                	 + checknum + "'";
				dbManipulation.execUpdate(strSql);

				//process tbs_stockindepoth
				strSql = "update tbs_stockindepoth set c_bamt=isnull(c_bamt,0)+'" + fantanamt + "'" + " where c_stockindnum='" + Utils.pasteStr(instocknum) + "'";
				dbManipulation.execUpdate(strSql);
			}
            }


			//process tbs_stockindepoth
			strSql = "update tbs_stockindepoth set c_balastatus=if(isnull(c_amt,0)>isnull(c_bamt,0)) then if(isnull(c_bamt,0)=0) then null else '1' endif  else '2' endif where c_stockindnum='" + Utils.pasteStr(instocknum) + "'";
			dbManipulation.execUpdate(strSql);

			b = true;
		}// end try
		catch (Exception ex) {
			System.out.println("InstockBean-->paymentSharingS-->strSql=" + strSql);
			log.writeLog("ERROR", "", "", "InstockBean", "paymentSharingS",
						 ex.getMessage());
			throw new EJBException(ex.getMessage());
		}// end catch
		finally {

			try {
				dbManipulation.disConnect();
			} catch (Exception e) {

			}
		}

		return b;
	}

	/**
	 * 功能描述：入库单模块
	 * 
	 */

	/**
	 * 库别作为表名前缀时，只允许标识符字符
	 */
	private static String schemaName(String tenantID) {
		for (int i = 0; i < tenantID.length(); i++) {
			char c = tenantID.charAt(i);
			if (!Character.isLetterOrDigit(c) && c != '_' && c != '@'
					&& c != '#' && c != '$') {
				throw new IllegalArgumentException("tenantID: " + tenantID);
			}
		}
		return tenantID;
	}
	
	
	/**
	 * 对账：将预付款分摊到入库单
	 * 
	 * @param tenantID
	 *            库别
	 * @param instocknum
	 *            入库单号
	 * @param manunum
	 *            合同号
	 * @param splnum
	 *            厂商号
	 * @param listnoV
	 *            付款单号
	 */
	public boolean paymentSharingM(String tenantID, String instocknum,
			String manunum, String splnum, String listnoV) {
		boolean b = false;
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList al_Tmp3 = new ArrayList();
		String strSql = "";
		
		double amtTmp = 0;
		// 合同未勾兑金额
		String amt = "0";
		// 可分摊额
		double fantanamt = 0;
		//合同余额
		double yu = 0;
		// 付款单号
		String listno = "";
		// 该余额
		String amttmp2 = "0";
		// 预付款基数
		String badvanceamt = "0";
		// 支票号
		String checknum = "";		
		// 付款单号条件
		String strlistnoV = "";
		try {
			tenantID = Utils.getTenantID(tenantID);
			dbManipulation = new DBManipulation1("usr", tenantID);
			Date date = new Date();
			SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");
			String billdate = sdFormat.format(date);
			manunum = Utils.nullToSpace(manunum);
			splnum = Utils.nullToSpace(splnum);
			listnoV = Utils.nullToSpace(listnoV);
			if (!listnoV.equals("")) {
				strlistnoV = " and pl.c_listno = '" + Utils.pasteStr(listnoV) + "' ";
			}
			
			//取得合同金额
			strSql = "select isnull(ih.c_amt,0)-isnull(ih.c_bamt,0) as amt "
					+ "from tbs_machindepoth as ih where ih.c_machindnum = '"
					+ Utils.pasteStr(instocknum) + "'";
			
			al_Tmp = dbManipulation.execSQL(strSql, 1);
			Iterator it = al_Tmp.iterator();
			while (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next();
				amt = (al_Tmp2.get(0) == null) ? "0" : al_Tmp2.get(0).toString()
						.trim();
				if (amt.equals("")) {
					amt = "0";
				}				
			}	
			if (Double.parseDouble(amt) > 0) {
				strSql = "select pl.c_listno,pl.c_instocknum,pl.c_manunum,isnull(pl.c_amt,0)-isnull(pl.c_abfamt,0),ch.c_checknum,isnull(ch.c_badvanceamt,0) "
						+ " from tbt_checkbookh as ch,tbt_paymentlist as pl "
						+ " where ch.c_billtype = 'P' and pl.c_checknum = ch.c_checknum and isnull(pl.c_amt,0) > isnull(pl.c_abfamt,0) "
						+ " and pl.c_manunum = '"
						+ Utils.pasteStr(manunum)
						+ "' and ch.c_status in ('4','5','7') and isnull(ch.c_orderbilltype,'T') = 'M'"
						+ strlistnoV + " order by pl.c_listno desc";
				al_Tmp = dbManipulation.execSQL(strSql, 6);
				// 付款单的明细注册数据
				Iterator it1 = al_Tmp.iterator();
				while (it1.hasNext()) {
					al_Tmp3 = (ArrayList) it1.next();
					listno = (al_Tmp3.get(0) == null) ? "" : al_Tmp3.get(0)
							.toString().trim();
					amttmp2 = (al_Tmp3.get(3) == null) ? "0" : al_Tmp3.get(3)
							.toString().trim();
					if (amttmp2.trim().equals(""))
						amttmp2 = "0";
					badvanceamt = (al_Tmp3.get(5) == null) ? "0" : al_Tmp3.get(
							5).toString().trim();
					if (badvanceamt.trim().equals(""))
						badvanceamt = "0";
					// 勾兑记录
					amtTmp = amtTmp + Double.parseDouble(amttmp2);
					checknum = (al_Tmp3.get(4) == null) ? "0" : al_Tmp3.get(4)
							.toString().trim();
					if (amtTmp <= Double.parseDouble(amt)) {
						fantanamt = Double.parseDouble(amttmp2);
						yu = Double.parseDouble(badvanceamt) - amtTmp;
					} else {
						fantanamt = Double.parseDouble(amttmp2)
								- (amtTmp - Double.parseDouble(amt));
						yu = Double.parseDouble(badvanceamt)
								- Double.parseDouble(amt);
					}
					
					//预付扣款分摊登记
					strSql = "insert into tbt_advanceapplist (c_orlistno,c_instocknum,c_manunum,c_contractnum,c_appdate,c_amt,c_bamt) "
							+ " values ('"
							+ listno
							+ "','"
							+ Utils.pasteStr(instocknum)
							+ "','"
							+ Utils.pasteStr(manunum)
							+ "',(select c_contractnum from tbs_machorderh where c_machordernum = '"
							+ Utils.pasteStr(manunum) + "'),'" + billdate
							+ "','" + fantanamt + "','" + yu + "')";
					dbManipulation.execUpdate(strSql);
					//支付信息分摊金额(预付款)
					strSql = "update tbt_paymentlist set c_abfamt = isnull(c_abfamt,0) + '"
							+ fantanamt
							+ "' where c_listno = '"
							+ listno
							+ "'";
					dbManipulation.execUpdate(strSql);
					strSql = "update tbt_checkbookh set c_badvanceamt = isnull(c_badvanceamt,0)-'"
							+ fantanamt
							+ "' "
							+ " where c_checknum = '"
							+ checknum + "'";
					dbManipulation.execUpdate(strSql);

					strSql = "update tbs_machindepoth set c_bamt=isnull(c_bamt,0)+'"
							+fantanamt
							+ "'"
							+ " where c_machindnum='"
							+ Utils.pasteStr(instocknum)
							+ "'";
					dbManipulation.execUpdate(strSql);
				}
			}
			//更新预付款状态
			strSql = "update tbs_machindepoth set c_balastatus=" +
					"if(isnull(c_amt,0)>isnull(c_bamt,0)) then " +
					"if(isnull(c_bamt,0)=0) then null else '1' endif " +
					" else '2' endif where c_machindnum='" +Utils.pasteStr(instocknum)+"'";
			dbManipulation.execUpdate(strSql);
			b = true;
		} catch (Exception ex) {
			System.out.println("InstockBean-->paymentSharingM-->strSql="+strSql);
			log.writeLog("ERROR", "", "", "InstockBean", "paymentSharingM", ex.getMessage());
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception f) {
			}
		}
		return b;
	}

	/**
	 * @param tenantID
	 *            库别
	 * @return 功能描述：检查合同号是是不存在
	 */
	public boolean chkManunum(String tenantID, String manunum, String orderbilltype) {
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		
		String strSql = "";
		try {
			if ((tenantID == null) || (tenantID.trim().equals(""))) {
				tenantID = "DBA";
			}
			tenantID = schemaName(tenantID.trim());
			// 连接数据库
			dbManipulation = new DBManipulation1("usr", tenantID);
			if (manunum == null) {
				manunum = "";
			} else {
				manunum = manunum.trim();
			}
			
			if (orderbilltype == null) {
				orderbilltype = "";
			} else {
				orderbilltype = orderbilltype.trim();
			}
			strSql = "select 1 from " + tenantID + ".tbt_checkbookh where c_manunum='" + Utils.pasteStr(manunum) + "' "
					+ "and isnull(c_status,'') not in ('0','5') and c_billtype = 'P' and isnull(c_orderbilltype,'T') = '" + Utils.pasteStr(orderbilltype) + "'";
			al_Tmp = dbManipulation.execSQL(strSql, 1);
			Iterator it = al_Tmp.iterator();
			if (it.hasNext()) {
				return true;
			} else {
				return false;
			}
		} catch (Exception ex) {
			System.out.println("strSql:"+strSql);
			log.writeLog("ERROR", "", "", "InstockBean", "chkManunum", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception f) {
			}
		}
	}

	/**
	 * @param tenantID
	 *            库别
	 * @param instocknum
	 *            入库单号
	 * @return 功能描述：通过入库单设置其对应产品在库存中更新时的默认值
	 */
	public boolean updStock(String tenantID, String instocknum) {
		return updStock(tenantID, instocknum, "");
	}

	public boolean updStock(String tenantID, String instocknum, String status) {
		System.out.println("设置对库存的处理方法。。。。。入库单号为：" + instocknum
				+ ",入库单状态为：" + status);
		boolean b = false;
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		
		String strSql = "";
		// 实际入库仓库
		String wahnum = "";
		// 商品编号
		String goonum = "";
		// 颜色
		String color = "";
		// 数量
		String qty = "0";
		// 单价
		String price = "0";
		// 金额
		String amt = "0";
		String remark = "";

		// 实际入库仓位
		String locationNum = "";

		// 标记(标记是否废弃货要放入报废仓)
		String recmrk = "";
		// 免检超收
		String disqty = "0";
		try {
			if ((tenantID == null) || (tenantID.trim().equals(""))) {
				tenantID = "DBA";
			}
			tenantID = schemaName(tenantID.trim());
			// 连接数据库
			dbManipulation = new DBManipulation1("usr", tenantID);
			if (instocknum == null) {
				instocknum = "";
			} else {
				instocknum = instocknum.trim();
			}
			
			// 废弃货决定报废仓
			if (status.equals("0")) {
				recmrk = "B";
			}
			// 取入库单明细及对应检验的免检超收数量
			strSql = "select inh.c_wahnum,ind.c_goonum,ind.c_otherqty,ind.c_otherprice,ind.c_amt,ind.c_remark,ind.c_locationnum, inn.c_nomeasureupqty  from "
					+ tenantID
					+ ".tbt_instockh as inh,"
					+ tenantID
					+ ".tbt_instockd as ind left join "
					+ tenantID
					+ ".tbt_inspection as inn "
					+ " on ind.c_orseqno = inn.c_orseqno and isnull(inn.c_orseqno,'') <> '' "
					+ " where inh.c_instocknum = ind.c_instocknum and ind.c_instocknum = '"
					+ Utils.pasteStr(instocknum) + "' order by ind.c_goonum";
			System.out.println("第一条sql:" + strSql);
			al_Tmp = dbManipulation.execSQL(strSql, 8);
			System.out.println("第一条SQL的执行结果：" + al_Tmp);
			Iterator it = al_Tmp.iterator();
			while (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next();
				// 取出数据。
				wahnum = (al_Tmp2.get(0) == null) ? "" : al_Tmp2.get(0)
						.toString().trim();
				goonum = (al_Tmp2.get(1) == null) ? "" : al_Tmp2.get(1)
						.toString().trim();
				qty = (al_Tmp2.get(2) == null) ? "0" : al_Tmp2.get(2)
						.toString().trim();
				if (qty.equals("")) {
					qty = "0";
				}
				price = (al_Tmp2.get(3) == null) ? "" : al_Tmp2.get(3)
						.toString().trim();
				if (price.equals("")) {
					price = "0";
				}
				amt = (al_Tmp2.get(4) == null) ? "" : al_Tmp2.get(4).toString()
						.trim();
				if (amt.equals("")) {
					amt = "0";
				}
				remark = (al_Tmp2.get(5) == null) ? "" : al_Tmp2.get(5)
						.toString().trim();

				locationNum = (al_Tmp2.get(6) == null) ? "" : al_Tmp2.get(6)
						.toString().trim();

				disqty = (al_Tmp2.get(7) == null) ? "" : al_Tmp2.get(7)
						.toString().trim();
				
				System.out.println("产品" + goonum + "准备进入修改库存的方法");
				stock.renewalStock(wahnum, goonum, color, qty, price, amt,
						remark, recmrk, disqty, locationNum);
				System.out.println("产品" + goonum + "修改结束");
			}
		} catch (Exception ex) {
			System.out.println("InstockBean-->updStock-->strSql:"+strSql);
			log.writeLog("ERROR", "", "", "InstockBean", "updStock", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception f) {
			}
		}
		return b;
	}

	public StringBuffer getListManuForXML(String tenantID, String usr_id,
			String usrnam, String opernum, String mod_id, String bdate,
			String edate, String splnam, String splnum, String stat,
			int pageCount, int pageIndex, String colid, String strorder) {
		return getListManuForXML(tenantID, usr_id, usrnam, opernum, mod_id,
				bdate, edate, splnam, splnum, stat, pageCount, pageIndex,
				colid, strorder, "", "", "", "");
	}

	public StringBuffer getListManuForXML(String tenantID, String usr_id,
			String usrnam, String opernum, String mod_id, String bdate,
			String edate, String splnam, String splnum, String stat,
			int pageCount, int pageIndex, String colid, String strorder,
			String contractnum, String manunum, String instocknum,
			String helpmark) {
		return getListManuForXML(tenantID, usr_id, usrnam, opernum, mod_id,
				bdate, edate, splnam, splnum, stat, pageCount, pageIndex,
				colid, strorder, contractnum, manunum, instocknum, helpmark, "");
	}

	public StringBuffer getListManuForXML(String tenantID, String usr_id,
			String usrnam, String opernum, String mod_id, String bdate,
			String edate, String splnam, String splnum, String stat,
			int pageCount, int pageIndex, String colid, String strorder,
			String contractnum, String manunum, String instocknum,
			String helpmark, String billtype) {
		return getListManuForXML(tenantID, usr_id, usrnam, opernum, mod_id,
				bdate, edate, splnam, splnum, stat, pageCount, pageIndex,
				colid, strorder, contractnum, manunum, instocknum, helpmark,
				billtype, "");
	}
	/**
	 * 采购入库（billtype为空）和进口入库（billtype为I）共用此方法
	 */
	public StringBuffer getListManuForXML(String tenantID, String usr_id,
			String stfcod, String opernum, String mod_id, String bdate,
			String edate, String splnam, String splnum, String stat,
			int pageCount, int pageIndex, String colid, String strorder,
			String contractnum,String manunum,String instocknum,String helpmark,String billtype,String helpmarkd) {

		StringBuffer strXML = new StringBuffer("");
		StringBuffer strXMLTMP = new StringBuffer("");
		String flag = "N"; //供应商控制器，直接进行汇总查询
		String addflag ="";//增加权限标记
		String updflag="";//修改权限标记
		String delflag="";//删除权限标记
		String dspflag="";//查看权限标记
		String amtflag="";//显示金额权限标记
		tenantID = Utils.getTenantID(tenantID);
		usr_id=Utils.nullToSpace(usr_id);//操作用户账号
		if("".equals(billtype)){
			mod_id=Utils.nullToDefault(mod_id, "T0125");//模块编号 当前账号操作的模块功能
		}else if("I".equals(billtype)){
			mod_id=Utils.nullToDefault(mod_id,"Imin");
		}


		splnam=Utils.nullToSpace(splnam);//供应渠道客户名称
		splnum=Utils.nullToSpace(splnum);//供应渠道客户代码

		splnam=Utils.pasteStr(splnam);
		stat=Utils.pasteStr(stat);//流程状态
		colid=Utils.pasteStr(colid);
		strorder=Utils.pasteStr(strorder);//排序情况的字符串
		stfcod=Utils.pasteStr(stfcod);//负责人代码
		opernum=Utils.pasteStr(opernum);//经手人代码
		contractnum=Utils.pasteStr(contractnum);//合同编号
		manunum=Utils.pasteStr(manunum);//生产单号
		instocknum=Utils.pasteStr(instocknum);//入库商品单号
		helpmark=Utils.pasteStr(helpmark);// 商品编码，辅助标志
		helpmarkd=Utils.pasteStr(helpmarkd);//搜索值



		String strwhere="";
		String[] colnum_sql=null;
		Map hm = new HashMap();

		bdate = bdate==null?"":bdate.trim();
		if(bdate.equals("")){	//如果没有传入日期 则默认从365天前到90天后

			Date date = new Date();//当前 年月日时分秒
			long end = date.getTime();//当前时间的毫秒值
			Date dateEnd = new Date(end+90L*24*60*60*1000);//当前日期向后推90天的日期
			SimpleDateFormat ffEnd = new SimpleDateFormat("yyyy-MM-dd");//设置日期字符串时间的格式
			edate = ffEnd.format(dateEnd);//当前日期向后推90天的日期

			Date dates = new Date(end-365L*24*60*60*1000);//当前日期向前推365天的日期
			SimpleDateFormat ffs = new SimpleDateFormat("yyyy-MM-dd");//设置日期字符串时间的格式
			bdate = ffs.format(dates);//当前日期向前推365天的日期
		}
		bdate=Utils.pasteStr(bdate);//开始日期
		if(edate!=null){
			edate=Utils.pasteStr(edate);//结束日期
		}

		try{
			new ArrayList(usrPrmSesEJB.getUsrLstActive(tenantID));
			String salesfollowbillfalg=optSesEJB.getOptVal(tenantID, "SALESFOLLOWBILL");//销售控制是否跟单
			if(salesfollowbillfalg==null){
				salesfollowbillfalg="N";//默认是不跟单的
			}

			//判断是否是供应商控制器
			Vector vv =(Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "splcontroller",new Character('U'));
			if(vv.contains(usr_id)){
				flag="Y";
			}

			 //增加权限标记
			if("".equals(billtype)){
				addflag=usrPrmSesEJB.getOneModprm(usr_id, "T0125", "c_add");
				updflag=usrPrmSesEJB.getOneModprm(usr_id, "T0125", "c_upd");
				delflag=usrPrmSesEJB.getOneModprm(usr_id, "T0125", "c_del");
				dspflag= usrPrmSesEJB.getOneModprm(usr_id, "T0125", "c_dsp");
				amtflag= usrPrmSesEJB.getOneModprm(usr_id, "T0125", "c_amt");
			}else if ("I".equals(billtype)){
				addflag=usrPrmSesEJB.getOneModprm(usr_id, "Imin", "c_add");
				updflag=usrPrmSesEJB.getOneModprm(usr_id, "Imin", "c_upd");
				delflag=usrPrmSesEJB.getOneModprm(usr_id, "Imin", "c_del");
				dspflag= usrPrmSesEJB.getOneModprm(usr_id, "Imin", "c_dsp");
				amtflag= usrPrmSesEJB.getOneModprm(usr_id, "Imin", "c_amt");
			}
			amtflag=Utils.nullToSpace(amtflag);//如果没有设置 默认为不进行显示


			if(strwhere.equals("")){
				//既不是控制器又没有查看权限时，只能查询本人经手的单据
				if (!"Y".equals(flag) && !dspflag.trim().equals("T")) {
					if (!"".equals(splnam)) { //供货商名称
						if ("1".equals(stat)) {
							strwhere = " mh.c_splnum=s.c_splnum and lower(isnull(s.c_splnam,'')) like lower('%"
									+ Utils.pasteStr(splnam)
									+ "%') and mh.c_operator='"+ stfcod+"'"
									+ " and mh.c_status='1' and isnull(mh.c_realbilldates,'1900-01-01 00:00:00.000') between '"
									+ bdate + "' and '" + edate + "'";
						} else if ("0".equals(stat)) {
							strwhere = " mh.c_splnum=s.c_splnum and lower(isnull(s.c_splnam,'')) like lower('%"
									+ Utils.pasteStr(splnam)
									+ "%') and mh.c_operator='"+ stfcod+"'"
									+ " and mh.c_status='0' and isnull(mh.c_realbilldates,'1900-01-01 00:00:00.000') between '"
									+ bdate + "' and '" + edate + "'";
						} else if ("2".equals(stat)) {
							strwhere = " mh.c_splnum=s.c_splnum and lower(isnull(s.c_splnam,'')) like lower('%"
									+ Utils.pasteStr(splnam) + "%') and mh.c_operator='"+ stfcod+"' and mh.c_status in('2','5')"
									+ " and isnull(mh.c_realbilldates,'1900-01-01 00:00:00.000') between '"
									+ bdate + "' and '" + edate + "'";
						} else if ("3".equals(stat)) {
							strwhere = " mh.c_splnum=s.c_splnum and lower(isnull(s.c_splnam,'')) like lower('%"
									+ Utils.pasteStr(splnam)
									+ "%') and mh.c_operator='"+ stfcod+"'"
									+ " and mh.c_status='3' and isnull(mh.c_realbilldates,'1900-01-01 00:00:00.000') between '"
									+ bdate + "' and '" + edate + "'";
						} else if ("4".equals(stat)) {
							strwhere = " mh.c_splnum=s.c_splnum and lower(isnull(s.c_splnam,'')) like lower('%"
									+ Utils.pasteStr(splnam)
									+ "%') and mh.c_operator='"+ stfcod+"'"
									+ " and mh.c_status='4' and isnull(mh.c_realbilldates,'1900-01-01 00:00:00.000') between '"
									+ bdate + "' and '" + edate + "'";
						} else {
							strwhere = " mh.c_splnum=s.c_splnum and lower(isnull(s.c_splnam,'')) like lower('%"
									+ Utils.pasteStr(splnam)
									+ "%') and mh.c_operator='"+ stfcod+"'"
									+ " and mh.c_status in ('1','2','3','4','5')"
									+ " and isnull(mh.c_realbilldates,'1900-01-01 00:00:00.000') between '"
									+ bdate + "' and '" + edate + "'";
						}
					} else {
						if ("1".equals(stat)) {
							strwhere = " mh.c_splnum*=s.c_splnum and mh.c_operator='"+ stfcod+"' and mh.c_status='1'"
									+ " and isnull(mh.c_realbilldates,'1900-01-01 00:00:00.000') between '"
									+ bdate + "' and '" + edate + "'";
						} else if ("0".equals(stat)) {
							strwhere = " mh.c_splnum*=s.c_splnum and mh.c_operator='"+ stfcod+"' and mh.c_status='0'"
									+ " and isnull(mh.c_realbilldates,'1900-01-01 00:00:00.000') between '"
									+ bdate + "' and '" + edate + "'";
						} else if ("2".equals(stat)) {
							strwhere = " mh.c_splnum*=s.c_splnum and mh.c_operator='"+ stfcod +"' and mh.c_status in('2','5')"
									+ " and isnull(mh.c_realbilldates,'1900-01-01 00:00:00.000') between '"
									+ bdate + "' and '" + edate + "'";
						} else if ("3".equals(stat)) {
							strwhere = " mh.c_splnum*=s.c_splnum and mh.c_operator='"+ stfcod+"' and mh.c_status='3'"
									+ " and isnull(mh.c_realbilldates,'1900-01-01 00:00:00.000') between '"
									+ bdate + "' and '" + edate+ "'";
						}	else if ("4".equals(stat)) {
							strwhere = " mh.c_splnum*=s.c_splnum and mh.c_operator='"+ stfcod+"' and mh.c_status='4'"
									+ " and isnull(mh.c_realbilldates,'1900-01-01 00:00:00.000') between '"
									+ bdate + "' and '" + edate+ "'";
						} else {
							strwhere = " mh.c_splnum*=s.c_splnum and mh.c_operator='"+ stfcod+"' and mh.c_status in ('1','2','3','4','5')"
									+ " and isnull(mh.c_realbilldates,'1900-01-01 00:00:00.000') between '"
									+ bdate + "' and '" + edate+ "'";
						}
					}
				} else {
					if (!"".equals(splnam)) {
						if ("1".equals(stat)) {
							strwhere = " mh.c_splnum=s.c_splnum and lower(isnull(s.c_splnam,'')) like lower('%"
									+ Utils.pasteStr(splnam)
									+ "%') and mh.c_status='1'"
									+ " and isnull(mh.c_realbilldates,'1900-01-01 00:00:00.000') between '"
									+ bdate + "' and '" + edate + "'";
						} else if ("0".equals(stat)) {
							strwhere = " mh.c_splnum=s.c_splnum and lower(isnull(s.c_splnam,'')) like lower('%"
									+ Utils.pasteStr(splnam)
									+ "%') and mh.c_status='0'"
									+ " and isnull(mh.c_realbilldates,'1900-01-01 00:00:00.000') between '"
									+ bdate + "' and '" + edate + "'";
						} else if ("2".equals(stat)) {
							strwhere = " mh.c_splnum=s.c_splnum and lower(isnull(s.c_splnam,'')) like lower('%"
									+ Utils.pasteStr(splnam)
									+ "%') and mh.c_status in('2','5')"
									+ " and isnull(mh.c_realbilldates,'1900-01-01 00:00:00.000') between '"
									+ bdate + "' and '" + edate + "'";
						} else if ("3".equals(stat)) {
							strwhere = " mh.c_splnum=s.c_splnum and lower(isnull(s.c_splnam,'')) like lower('%"
									+ Utils.pasteStr(splnam)
									+ "%') and mh.c_status='3'"
									+ " and isnull(mh.c_realbilldates,'1900-01-01 00:00:00.000') between '"
									+ bdate + "' and '" + edate + "'";
						}	else if ("4".equals(stat)) {
							strwhere = " mh.c_splnum=s.c_splnum and lower(isnull(s.c_splnam,'')) like lower('%"
									+ Utils.pasteStr(splnam)
									+ "%') and mh.c_status='4'"
									+ " and isnull(mh.c_realbilldates,'1900-01-01 00:00:00.000') between '"
									+ bdate + "' and '" + edate + "'";
						} else {
							strwhere = " mh.c_splnum=s.c_splnum and lower(isnull(s.c_splnam,'')) like lower('%"
									+ Utils.pasteStr(splnam)
									+ "%') and mh.c_status in ('1','2','3','4','5')"
									+ " and isnull(mh.c_realbilldates,'1900-01-01 00:00:00.000') between '"
									+ bdate + "' and '" + edate + "'";
						}
					} else {
						if ("1".equals(stat)) {
							strwhere = " mh.c_splnum*=s.c_splnum and mh.c_status='1' and isnull(mh.c_realbilldates,'1900-01-01 00:00:00.000') between '"
									+ bdate + "' and '" + edate + "'";
						} else if ("0".equals(stat)) {
							strwhere = " mh.c_splnum*=s.c_splnum and mh.c_status='0'"
									+ " and isnull(mh.c_realbilldates,'1900-01-01 00:00:00.000') between '"
									+ bdate + "' and '" + edate + "'";
						} else if ("2".equals(stat)) {
							strwhere = " mh.c_splnum*=s.c_splnum and mh.c_status in('2','5')"
									+ " and isnull(mh.c_realbilldates,'1900-01-01 00:00:00.000') between '"
									+ bdate + "' and '" + edate + "'";
						} else if ("3".equals(stat)) {
							strwhere = " mh.c_splnum*=s.c_splnum and mh.c_status='3'"
									+ " and isnull(mh.c_realbilldates,'1900-01-01 00:00:00.000') between '"
									+ bdate + "' and '" + edate + "'";
						}	else if ("4".equals(stat)) {
							strwhere = " mh.c_splnum*=s.c_splnum and mh.c_status='4'"
									+ " and isnull(mh.c_realbilldates,'1900-01-01 00:00:00.000') between '"
									+ bdate + "' and '" + edate + "'";
						} else {
							strwhere = " mh.c_splnum*=s.c_splnum and mh.c_status in ('1','2','3','4','5')"
									+ " and isnull(mh.c_realbilldates,'1900-01-01 00:00:00.000') between '"
									+ bdate + "' and '" + edate + "'";
						}
					}
				}
			}
			if(manunum!=""){
				strwhere +=" and mh.c_manunum = '"+manunum+"'" ;// 生产单号
			}

			if(contractnum!=""){
				strwhere +=" and mh.c_manunum in (select c_manunum from tbt_manufactureh where c_contractnum='"+contractnum+"')" ;//合同编号
			}

			if(instocknum!=""){
				strwhere +=" and mh.c_instocknum ='"+instocknum+"'" ;//入库商品单号
			}

			if(helpmark != ""){
				strwhere +=" and ("
						+ " (mh.c_instocknum in (select c_instocknum  from tbt_instockd where lower(isnull(c_goonum,'')) like lower('%"+helpmark+"%') or lower(isnull(c_goonam,'')) like lower('%"+helpmark+"%')"
						+" or lower(isnull(c_standard,'')) like lower('%"+helpmark+"%') or lower(isnull(c_instocknum,'')) like lower('%"+helpmark+"%')))"
						+"or( mh.c_manunum  like lower('%"+helpmark+"%')) "//生产单号
						+"or( mh.c_splnum in(select c_splnum  from tba_splcod where lower(isnull(c_splnam,'')) like lower('%"+helpmark+"%'))) or lower(isnull(mh.c_instocknum, '')) like lower('%"+helpmark+"%'))";
			}

			if(helpmarkd != ""){
				strwhere +=" and (isnull(mh.c_instocknum,'') in (select md.c_instocknum from tbt_instockd as md where lower(md.c_goonum) like lower('%"+helpmarkd+"%') or lower(md.c_goonam) like lower('%"+helpmarkd+"%') "
						+"or lower(md.c_standard) like lower('%"+helpmarkd+"%') or lower(md.c_filename) like lower('%"+helpmarkd+"%') "
						+"or lower(md.c_ex31) like lower('%"+helpmarkd+"%') or lower(md.c_ex32) like lower('%"+helpmarkd+"%') or lower(md.c_ex33) like lower('%"+helpmarkd+"%') "
						+"or lower(md.c_ex34) like lower('%"+helpmarkd+"%') or lower(md.c_ex35) like lower('%"+helpmarkd+"%') or lower(md.c_ex36) like lower('%"+helpmarkd+"%') "
						+"or lower(md.c_ex37) like lower('%"+helpmarkd+"%') or lower(md.c_ex38) like lower('%"+helpmarkd+"%') or lower(md.c_ex39) like lower('%"+helpmarkd+"%') "
						+"or lower(md.c_ex40) like lower('%"+helpmarkd+"%') or lower(md.c_ex41) like lower('%"+helpmarkd+"%') or lower(md.c_ex42) like lower('%"+helpmarkd+"%') "
						+"or lower(md.c_ex43) like lower('%"+helpmarkd+"%') or lower(md.c_ex44) like lower('%"+helpmarkd+"%') or lower(md.c_ex45) like lower('%"+helpmarkd+"%') "
						+"or lower(md.c_ex46) like lower('%"+helpmarkd+"%') or lower(md.c_ex47) like lower('%"+helpmarkd+"%') or lower(md.c_ex48) like lower('%"+helpmarkd+"%') "
						+"or lower(md.c_ex49) like lower('%"+helpmarkd+"%') or lower(md.c_ex50) like lower('%"+helpmarkd+"%') or lower(md.c_ex51) like lower('%"+helpmarkd+"%') "
						+"or lower(md.c_ex52) like lower('%"+helpmarkd+"%') or lower(md.c_ex53) like lower('%"+helpmarkd+"%') or lower(md.c_ex54) like lower('%"+helpmarkd+"%') "
						+"or lower(md.c_ex55) like lower('%"+helpmarkd+"%') or lower(md.c_ex56) like lower('%"+helpmarkd+"%') or lower(md.c_ex57) like lower('%"+helpmarkd+"%') "
						+"or lower(md.c_ex58) like lower('%"+helpmarkd+"%') or lower(md.c_ex59) like lower('%"+helpmarkd+"%') or lower(md.c_ex60) like lower('%"+helpmarkd+"%')))";
			}

			if("I".equals(billtype)){
				strwhere +=" and mh.c_billtype = 'I'";
			}

			if(strwhere==null||strwhere==""){
				strwhere=" 1=1 ";
			}
			String optValue=optSesEJB.getOptUsrSet(tenantID, usr_id, "ROWPERDEFAULTPAG");  //	用户每页显示默认行数
			optValue=Utils.nullToDefault(optValue,"20");
			String optValue2=optSesEJB.getOptUsrSet(tenantID, usr_id, "ROWPERPAG");      //用户每页显示条数选项
			optValue2=Utils.nullToDefault(optValue2,"5;10;20;50;100");
			StringTokenizer stToken2=new StringTokenizer(optValue2,";");
			ArrayList al1=new ArrayList();
			while(stToken2.hasMoreTokens()){
				al1.add(stToken2.nextToken());
			}
			int Pflag=0;
			for(int k=0;k<al1.size();k++){
				if(al1.get(k).toString().trim().equals(optValue)){
					Pflag=1;
					break;
				}
			}
			if(Pflag==0){
				stToken2=new StringTokenizer(optValue2,";");//如果用户设置的默认每页行数不在每页显示里 则以第一个为默认
				optValue=stToken2.nextToken();
			}

			String interClose = optSesEJB.getOptVal(tenantID, "INTERFACECLOSED");
			interClose=Utils.nullToDefault(interClose, "N");

			String sysflag = "N";
			Vector vt =(Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "systemadmin",new Character('U'));
			if(vt.contains(usr_id)){
				sysflag = "Y";
			}

			//取模块描述中打开显示的列
			ArrayList arraylist=new ArrayList();
			if("".equals(billtype)){
				arraylist = modSes.getColPrpViaModNum(tenantID,"T0125_desk", "c_qryord","",
						" and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') and isnull(c_dsplbl,'')='Y' ");
			}else if("I".equals(billtype)){
				arraylist = modSes.getColPrpViaModNum(tenantID,"Imin_desk", "c_qryord");
			}

			String c_colnum="";
			String c_coldftnam="";
			String c_colcurnam="";
			String c_dsplbl="";
			String c_inputtyp="";
			String c_datatyp="";
			String c_editflg="";
			String c_length="";
			String  c_colenam="";

			String language=optSesEJB.getOptUsrSet(tenantID, usr_id, "LANGUAGEFLG");
			language=Utils.nullToDefault(language, "zh-cn");
			colnum_sql=new String[arraylist.size()];
			for(int i=0;i<arraylist.size();i++){
				c_colnum=((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();
				c_coldftnam=((ArrayList)arraylist.get(i)).get(1)==null?"":((ArrayList)arraylist.get(i)).get(1).toString().trim();
				c_colcurnam=((ArrayList)arraylist.get(i)).get(2)==null?"":((ArrayList)arraylist.get(i)).get(2).toString().trim();
				c_colenam=((ArrayList)arraylist.get(i)).get(21)==null?"":((ArrayList)arraylist.get(i)).get(21).toString().trim();
				c_dsplbl=((ArrayList)arraylist.get(i)).get(3)==null?"":((ArrayList)arraylist.get(i)).get(3).toString().trim();
				c_inputtyp=((ArrayList)arraylist.get(i)).get(15)==null?"":((ArrayList)arraylist.get(i)).get(15).toString().trim();
				c_datatyp=((ArrayList)arraylist.get(i)).get(16)==null?"":((ArrayList)arraylist.get(i)).get(16).toString().trim();
				c_editflg=((ArrayList)arraylist.get(i)).get(17)==null?"":((ArrayList)arraylist.get(i)).get(17).toString().trim();
				c_length=((ArrayList)arraylist.get(i)).get(18)==null?"120":((ArrayList)arraylist.get(i)).get(18).toString().trim();
				if(c_length.equals("")){
					c_length="120";
				}
				if(c_length.equals("0")){
					c_length="*";
				}

				if(c_colnum.equals("c_billdate")){  //单据日期
					colnum_sql[i]="mh.c_realbilldates as billdate";
				} else if(c_colnum.equals("c_splnam")){ //客户名称
					colnum_sql[i]="s.c_splnam";
				} else if(c_colnum.equals("c_operator")){
					colnum_sql[i]="(SELECT top 1 c_stfnam FROM ta_stfcod where c_stfnum=mh."+c_colnum+") AS stfnam";
				} else {
					colnum_sql[i]="mh."+c_colnum;
				}

				if(c_dsplbl.equals("Y")){
					c_dsplbl="false";
				}else{
					c_dsplbl="true";
				}
				if (!amtflag.equals("T")) {
					if (c_colnum.equals("c_amt")) {
						c_dsplbl="true";
					}
				}

				if(c_editflg.equals("Y")){
					if(c_inputtyp.equals("S")){
						c_inputtyp="co";
					}else if(c_inputtyp.equals("T")){
						c_inputtyp="txt";
					}else if(c_inputtyp.equals("D")){
						c_inputtyp="calendar";
					}else if(c_inputtyp.equals("C")){
						c_inputtyp="ch";
					}else if(c_inputtyp.equals("R")){
						c_inputtyp="ra";
					}else if(c_inputtyp.equals("I")){
						c_inputtyp="img";
					}else{
						c_inputtyp="ed";
					}
				}else{
					c_inputtyp="ro";
				}

				if(language.equals("en-us")&&c_colenam!=""){
					c_colcurnam=c_colenam;
				}

				if(c_datatyp.equals("C")){
					c_datatyp="str";
				}else if(c_datatyp.equals("N")){
					c_datatyp="int";
				}else{
					c_datatyp="str";
				}

				strXMLTMP.append("<column id=\"" + c_colnum + "\" hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp + "\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">" + Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam: c_colcurnam) + "</column>");
			}

			if(pageCount==0) pageCount=Integer.parseInt(optValue);
			hm = getListStockin(tenantID, mod_id,colnum_sql, strwhere,pageCount, pageIndex, colid, strorder, usr_id);

			int cnt=0;

			cnt=Integer.parseInt((String)hm.get("allCount"));

			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"page\">");
			if("".equals(billtype)){
				strXML.append("<item name=\"title\">采购入库单</item>");//标题 采购入库
			} else if("I".equals(billtype)){
				strXML.append("<item name=\"title\">进口入库单</item>");//标题 进口入库
			}
			strXML.append("</metadata>");
			strXML.append("<setting>");
			strXML.append("<item name=\""+ "salesfollowbillfalg"+ "\">"+ salesfollowbillfalg+ "</item>");	//销售跟单
			strXML.append("<item name=\""+ "pageCount" + "\">"+ pageCount + "</item>"); //每页显示行数
			strXML.append("<item name=\""+ "pageCountList" + "\">"+ optValue2 + "</item>"); //默认选项
			strXML.append("<item name=\""+ "allCount" + "\">"+ cnt + "</item>");   //查询结果总数
			strXML.append("<item name=\""+ "interClose" + "\">"+ interClose + "</item>"); //接口数据是否被关闭
			strXML.append("<item name=\""+ "sysflag" + "\">"+ sysflag + "</item>"); //是否是系统管理员
			strXML.append("<item name=\""+ "flag" + "\">"+ flag + "</item>"); //是否是供应商控制器
			strXML.append("<item name=\""+ "sysflag" + "\">"+ sysflag + "</item>"); //是否是系统管理员

			strXML.append("<item name=\""+ "addflag" + "\">"+ addflag + "</item>"); //增加权限标志
			strXML.append("<item name=\""+ "delflag" + "\">"+ delflag + "</item>"); //删除权限标志
			strXML.append("</setting>");
			strXML.append("<metadata category=\"form\">");
			strXML.append("</metadata>");
			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\"grid1\">");
			strXML.append("<head>");
			if (delflag.trim().equals("T")) {
				if(language.equals("en-us")){
					strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"50\">choose</column>");
				}else{
					strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"50\">选择</column>");
				}
			}
			strXML.append(strXMLTMP);
			language.equals("en-us");
			if (language.equals("en-us")) {
				strXML.append("<column id=\"File\" hideFlag=\"false\" type=\"imgbtn\" sort=\"na\" width=\"130\">File</column>");
				strXML.append("<column id=\"ContractApproveSchedule\" hideFlag=\"false\" type=\"imgbtn\" sort=\"na\" width=\"130\">Processing information</column>");
			} else {
				strXML.append("<column id=\"File\" hideFlag=\"false\" type=\"imgbtn\" sort=\"na\" width=\"130\" >相关文档</column>");
				strXML.append("<column id=\"ContractApproveSchedule\" hideFlag=\"false\" type=\"imgbtn\" sort=\"na\" width=\"130\" >审批信息</column>");
			}
			strXML.append("<settings><colwidth>px</colwidth></settings>");
			strXML.append("</head>");

			if (colnum_sql!=null){
				Vector vcd=null;
				//明细
				if (hm!=null){
					vcd=(Vector)hm.get("vct");
				}
				if (vcd!=null){
					for(int i=0;i<vcd.size();i++){
						ArrayList al=(ArrayList)vcd.get(i);
						if(al!=null){
							HashMap appMap = saleConSes.getAppmanAndTachename(tenantID, al.get(0).toString().trim(),"instockflow");
							String appman = appMap.get("appman")==null?"":(String)appMap.get("appman");
							String tachename = appMap.get("tachename")==null?"":(String)appMap.get("tachename");
							String msg = appMap.get("msg")==null?"":(String)appMap.get("msg");
							if(!"".equals(tachename)){
								tachename = "("+tachename+")"+msg;
							}
							String str="";
							if(!"".equals(appman)){
								if(language.equals("en-us")){
									str="Waiting for "+appman+" Approval";
								}else{
									str="正在等待 "+appman+" 审批";
								}
							}
							if(language.equals("en-us")){
								if(StringUtils.isBlank(str)){
									str="Processing information";
								}
							}else{
								if(StringUtils.isBlank(str)){
									str="审批信息";
								}
							}

							strXML.append("<row id=\""+Utils.replaceCharForXml(al.get(0).toString().trim())+"\">");
							if (delflag.trim().equals("T")) {
								strXML.append("<cell>0</cell>");
							}
							int num = al.size();
							for (int j=1;j<num;j++){
								if(colnum_sql[j-1].equals("mh.c_instocknum")){
									String instockNum = al.get(j)==null?"":al.get(j).toString().trim();
									strXML.append("<cell>"+Utils.specialCharForXml("<a href=\"#\" onClick='opendetail(\""+al.get(0).toString().trim()+"\")'>"+instockNum+"</a>")+"</cell>");
								}else{
									strXML.append("<cell>"+Utils.specialCharForXml(al.get(j)==null?"":al.get(j).toString().trim())+"</cell>");
								}
							}
							HashMap hmp = getFiles(al.get(0).toString().trim());
							if (language.equals("en-us")) {
								if((hmp.get("filename").equals("")) && (hmp.get("filename").equals(""))){
									strXML.append("<cell>"+Utils.specialCharForXml("../image/btn_wendang_no.png^File^^^opendocuments(\"\")")+"</cell>");
								}else{
									strXML.append("<cell>"+Utils.specialCharForXml("../image/btn_wendang.png^File^^^opendocuments(\"" + al.get(0).toString().trim() + "\")")+"</cell>");
								}
							} else {
								if((hmp.get("filename").equals("")) && (hmp.get("filename").equals(""))){
									strXML.append("<cell>"+Utils.specialCharForXml("../image/btn_wendang_no.png^相关文档^^^opendocuments(\"\")")+"</cell>");
								}else{
									strXML.append("<cell>"+Utils.specialCharForXml("../image/btn_wendang.png^相关文档^^^opendocuments(\"" + al.get(0).toString().trim() + "\")")+"</cell>");
								}
							}
							if (language.equals("en-us")) {
								strXML.append("<cell>"+Utils.specialCharForXml("../image/ContractApproveSchedule.png^" + str + "^^^openApproveSchedule(\"" + al.get(0).toString().trim() + "\")")+"</cell>");
							}else{
								strXML.append("<cell>"+Utils.specialCharForXml("../image/ContractApproveSchedule.png^" + str + "^^^openApproveSchedule(\"" + al.get(0).toString().trim() + "\")")+"</cell>");
							}
							strXML.append("</row>");
						}
					}
				}
			}

			strXML.append("</rows>");
			strXML.append("</metadata>");
			strXML.append("</root>");
		}catch(Exception e){
			System.out.println("ERROR-->InstockBean-->getListManuForXML:"
					+ strXML.toString());
			log.writeLog("ERROR", "", "", "InstockBean", "getListManuForXML", e.getMessage());
		}

		return strXML;
	}

	public StringBuffer getinstorkdbwhere(String tenantID, String usr_id,
			int pageCount, int pageIndex, String colid, String strorder,
			String mod_id, String stfcod, String opernum, String bdate,
			String edate, String splnam, String splnum, String contractnum,
			String manunum, String instocknum, String helpmark, String goonum,
			String goonam, String standard) {
		Map<String,Object> ma=new HashMap<String,Object>();
		ma.put("tenantID", tenantID);
		ma.put("usr_id", usr_id);
		ma.put("pageCount", pageCount);
		ma.put("pageIndex", pageIndex);
		ma.put("colid", colid);
		ma.put("strorder", strorder);
		ma.put("mod_id", mod_id);
		ma.put("stfcod", stfcod);
		ma.put("opernum", opernum);
		ma.put("bdate", bdate);
		ma.put("edate", edate);
		ma.put("splnam", splnam);
		ma.put("splnum", splnum);
		ma.put("contractnum", contractnum);
		ma.put("manunum", manunum);
		ma.put("instocknum", instocknum);
		ma.put("helpmark", helpmark);
		ma.put("goonum", goonum);
		ma.put("goonam", goonam);
		ma.put("standard", standard);
		ma.put("allsend", "1");
		ma.put("qrbnam", "0");

		return getinstorkdbwhere(ma);
	}

	/**
	 * 根据具体条件获取满足查询条件的采购整理后的数据
	 * 
	 * @param (Map)
	 *            ma 条件列表
	 */
	public StringBuffer getinstorkdbwhere(Map<String, Object> ma) {

		String tenantID = (String) ma.get("tenantID");
		String usr_id = (String) ma.get("usr_id");
		int pageCount = ((Integer) ma.get("pageCount")).intValue();
		int pageIndex = ((Integer) ma.get("pageIndex")).intValue();
		String colid = (String) ma.get("colid");
		String strorder = (String) ma.get("strorder");

		String mod_id = (String) ma.get("mod_id");
		String stfcod = (String) ma.get("stfcod");
		String opernum = (String) ma.get("opernum");

		String bdate = (String) ma.get("bdate");
		String edate = (String) ma.get("edate");
		String splnam = (String) ma.get("splnam");
		String splnum = (String) ma.get("splnum");
		String contractnum = (String) ma.get("contractnum");
		String manunum = (String) ma.get("manunum");
		String instocknum = (String) ma.get("instocknum");
		String helpmark = (String) ma.get("helpmark");
		String goonum = (String) ma.get("goonum");
		String goonam = (String) ma.get("goonam");
		String standard = (String) ma.get("standard");
		String allsend = (String) ma.get("allsend");
		String qrbnam = (String) ma.get("qrbnam");
		String helper = (String) ma.get("helper"); //辅助属性
		helper = (helper == null) ? "" : helper.trim();
		String searchCust = (String) ma.get("searchCust"); //自定义检索字段
		
		String wahnam = (String) ma.get("wahnam");
		String goonum2 = (String) ma.get("goonum2");
		String clsnam = (String) ma.get("clsnam");
		StringBuffer strXML = new StringBuffer("");
		try {
			tenantID = Utils.getTenantID(tenantID);
			usr_id = Utils.nullToSpace(usr_id);

			String language = optSesEJB
					.getOptUsrSet(tenantID, usr_id, "LANGUAGEFLG");
			// =====获取一页显示的数据条数=====
			String optValue = optSesEJB.getOptUsrSet(tenantID, usr_id,
					"ROWPERDEFAULTPAG");
			optValue = Utils.nullToDefault(optValue, "20");

			// ====获取用户是否拥有查看该功能的金额权限======
			Vector vectorModprm2 = usrPrmSesEJB.getModprm(usr_id, "T0115",
					tenantID);
			String isMoney = "";
			if (vectorModprm2.size() > 0 && vectorModprm2 != null) {
				isMoney = vectorModprm2.get(8).toString();
				isMoney = Utils.nullToSpace(isMoney);
			}

			// ===获取下拉式页显示数据的条数===
			String optValue2 = optSesEJB.getOptUsrSet(tenantID, usr_id,
					"ROWPERPAG");
			optValue2 = Utils.nullToDefault(optValue2, "5;10;20;50;100");
			StringTokenizer stToken2 = new StringTokenizer(optValue2, ";");
			ArrayList al1 = new ArrayList();
			while (stToken2.hasMoreTokens()) {
				al1.add(stToken2.nextToken());
			}
			int Pflag = 0;
			for (int k = 0; k < al1.size(); k++) {
				if (al1.get(k).toString().trim().equals(optValue)) {
					Pflag = 1;
					break;
				}
			}

			if (Pflag == 0) {
				stToken2 = new StringTokenizer(optValue2, ";");
				optValue = stToken2.nextToken();
			}
			if (pageCount == 0) {
				pageCount = Integer.parseInt(optValue);
			}

			// =====字符串处理=====
			tenantID = Utils.getTenantID(tenantID);
			usr_id = Utils.nullToSpace(usr_id);

			splnam = Utils.nullToSpace(splnam);
			splnum = Utils.nullToSpace(splnum);

			splnam = Utils.pasteStr(splnam);
			colid = Utils.pasteStr(colid);
			strorder = Utils.pasteStr(strorder);

			stfcod = Utils.pasteStr(stfcod);

			opernum = Utils.pasteStr(opernum);

			contractnum = Utils.pasteStr(contractnum);
			manunum = Utils.pasteStr(manunum);
			instocknum = Utils.pasteStr(instocknum);
			helpmark = Utils.pasteStr(helpmark);
			goonum = Utils.pasteStr(goonum);
			goonam = Utils.pasteStr(goonam);
			standard = Utils.pasteStr(standard);
			helper = Utils.pasteStr(helper);
			
			wahnam = Utils.pasteStr(wahnam);
			goonum2 = Utils.pasteStr(goonum2);
			clsnam = Utils.pasteStr(clsnam);

			String purchaseStrwhere = "";
			String productionStrwhere = "";
			String[] colnum_sql = null;// 查询where 语句涉及的column集合

			bdate = bdate == null ? "" : bdate.trim();
			String addflag = "";
			String updflag = "";
			String delflag = "";
			String dspflag = "";
			String amtflag = "";
			if (bdate.equals("")) {//没传值为空,默认从一年前到三个月后
				Date date = new Date();
				long end = date.getTime();
				Date dateEnd = new Date(end + 1000L * 60 * 60 * 24 * 30 * 3);
				SimpleDateFormat ffEnd = new SimpleDateFormat("yyyy-MM-dd");
				edate = ffEnd.format(dateEnd);
				Date dates = new Date(end - 1000L * 60 * 60 * 24 * 365);
				SimpleDateFormat ffs = new SimpleDateFormat("yyyy-MM-dd");
				bdate = ffs.format(dates);
			}
			bdate = Utils.pasteStr(bdate);
			edate = Utils.pasteStr(edate);

			new ArrayList(usrPrmSesEJB.getUsrLstActive(tenantID));

			String flag="N";
			Vector vv=(Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "splcontroller",new Character('U'));
			if(vv.contains(usr_id)){
				flag="Y";
			}
			dspflag = usrPrmSesEJB.getOneModprm(usr_id, "T0125", "c_dsp");
			
			if (!"Y".equals(flag) && !dspflag.trim().equals("T")) {
				// =====只查询本人经办的已审核单据=====
				if(!"".equals(splnum)) {
					purchaseStrwhere = " and lower(isnull(sp.c_splnum,'')) like lower('%"+Utils.pasteStr(splnum)+"%') and sh.c_operator='"+stfcod+"' and sh.c_status in('2','5') and sh.c_billdate between '" + bdate
							+ "' and '" + edate + "'";
					productionStrwhere = " and lower(isnull(sp.c_splnum,'')) like lower('%"+Utils.pasteStr(splnum)+"%') and sh.c_operator='"+stfcod+"' and sh.c_status in('2','5') and sh.c_recdat between '" + bdate
							+ "' and '" + edate + "'";
				}else if(!"".equals(splnam)) {
					purchaseStrwhere = " and lower(isnull(sp.c_splnam,'')) like lower('%"+Utils.pasteStr(splnam)+"%') and sh.c_operator='"+stfcod+"' and sh.c_status in('2','5') and sh.c_billdate between '" + bdate
							+ "' and '" + edate + "'";
					productionStrwhere = " and lower(isnull(sp.c_splnam,'')) like lower('%"+Utils.pasteStr(splnam)+"%') and sh.c_operator='"+stfcod+"' and sh.c_status in('2','5') and sh.c_recdat between '" + bdate
							+ "' and '" + edate + "'";
				} else {
					purchaseStrwhere = " and sh.c_operator='"+stfcod+"' and sh.c_status in('2','5')" + " and sh.c_billdate between '" + bdate
							+ "' and '" + edate + "'";
					productionStrwhere = " and sh.c_operator='"+stfcod+"' and sh.c_status in('2','5')" + " and sh.c_recdat between '" + bdate
							+ "' and '" + edate + "'";
				}
			} else {
				if(!"".equals(splnum)) {
					purchaseStrwhere = " and lower(isnull(sp.c_splnum,'')) like lower('%"+Utils.pasteStr(splnum)+"%') and sh.c_status in('2','5') and sh.c_billdate between '" + bdate
							+ "' and '" + edate + "'";
					productionStrwhere = " and lower(isnull(sp.c_splnum,'')) like lower('%"+Utils.pasteStr(splnum)+"%') and sh.c_status in('2','5') and sh.c_recdat between '" + bdate
							+ "' and '" + edate + "'";
				}else if(!"".equals(splnam)) {
					purchaseStrwhere = " and lower(isnull(sp.c_splnam,'')) like lower('%"+Utils.pasteStr(splnam)+"%') and sh.c_status in('2','5') and sh.c_billdate between '" + bdate
							+ "' and '" + edate + "'";
					productionStrwhere = " and lower(isnull(sp.c_splnam,'')) like lower('%"+Utils.pasteStr(splnam)+"%') and sh.c_status in('2','5') and sh.c_recdat between '" + bdate
							+ "' and '" + edate + "'";
				} else {
					purchaseStrwhere = " and sh.c_status in('2','5')" + " and sh.c_billdate between '" + bdate
							+ "' and '" + edate + "'";
					productionStrwhere = " and sh.c_status in('2','5')" + " and sh.c_recdat between '" + bdate
							+ "' and '" + edate + "'";
				}
			}
			if (!"".equals(contractnum)) {
				purchaseStrwhere += " and sh.c_manunum in (select c_manunum from tbt_manufactureh where c_contractnum='"+contractnum+"')";
				productionStrwhere += " and sh.c_contractnum = '" + contractnum + "' ";
			}
			if (!"".equals(instocknum)) {
				purchaseStrwhere += " and sh.c_instocknum like '%" + instocknum + "%'";
				productionStrwhere += " and sh.c_machindnum like '%" + instocknum + "%'";
			}
			if (!"".equals(helpmark)) {
				purchaseStrwhere += " and sh.c_instocknum in (select c_instocknum " +
						" from tbt_instockd " +
						"where lower(isnull(c_goonum,'')) like lower('%" + helpmark + "%') or lower(isnull(c_goonam,'')) like lower('%" + helpmark + "%')" +
						" or lower(isnull(c_standard,'')) like lower('%" + helpmark + "%') " +
						" )";
				productionStrwhere += " and sh.c_machindnum in (select c_machindnum " +
						" from tbs_machindepotd " +
						"where lower(isnull(c_goonum,'')) like lower('%" + helpmark + "%') or lower(isnull(c_goonam,'')) like lower('%" + helpmark + "%')" +
						" or lower(isnull(c_standard,'')) like lower('%" + helpmark + "%') " +
						" )";
			}
			if(!"".equals(goonum2)){
				if(!"".equals(goonum)){
					goonum = goonum +"','"+ goonum2;
				}else{
					goonum = goonum2;
				}
			}
			if (!"".equals(goonum)) {
				purchaseStrwhere += " and sd.c_goonum in ('" + goonum + "')";
				productionStrwhere += " and sd.c_goonum in ('" + goonum + "')";
			}else if (!"".equals(goonam)) {
				purchaseStrwhere += " and lower(sd.c_goonam) like lower('%" + goonam + "%')";
				productionStrwhere += " and lower(sd.c_goonam) like lower('%" + goonam + "%')";
			}
			if (!"".equals(standard)) {
				purchaseStrwhere += " and lower(sd.c_standard) like lower('%" + standard + "%')";
				productionStrwhere += " and lower(sd.c_standard) like lower('%" + standard + "%')";
			}
			if (!"".equals(helper)){
				purchaseStrwhere += " and ((sd.c_ex31 like '%" + helper + "%') or (sd.c_ex32 like '%"
				+ helper + "%') " +
				"or (sd.c_ex33 like '%" + helper + "%') or (sd.c_ex34 like '%"
				+ helper + "%') " +
				"or (sd.c_ex35 like '%" + helper + "%') or (sd.c_ex36 like '%"
				+ helper + "%') " +
				"or (sd.c_ex37 like '%" + helper + "%') or (sd.c_ex38 like '%"
				+ helper + "%') " +
				"or (sd.c_ex39 like '%" + helper + "%') or (sd.c_ex40 like '%"
				+ helper + "%') " +
				"or (sd.c_ex41 like '%" + helper + "%') or (sd.c_ex42 like '%"
				+ helper + "%') " +
				"or (sd.c_ex43 like '%" + helper + "%') or (sd.c_ex44 like '%"
				+ helper + "%') " +
				"or (sd.c_ex45 like '%" + helper + "%') or (sd.c_ex46 like '%"
				+ helper + "%') " +
				"or (sd.c_ex47 like '%" + helper + "%') or (sd.c_ex48 like '%"
				+ helper + "%') " +
				"or (sd.c_ex49 like '%" + helper + "%') or (sd.c_ex50 like '%"
				+ helper + "%') " +
				"or (sd.c_ex51 like '%" + helper + "%') or (sd.c_ex52 like '%"
				+ helper + "%') " +
				"or (sd.c_ex53 like '%" + helper + "%') or (sd.c_ex54 like '%"
				+ helper + "%') " +
				"or (sd.c_ex55 like '%" + helper + "%') or (sd.c_ex56 like '%"
				+ helper + "%') " +
				"or (sd.c_ex57 like '%" + helper + "%') or (sd.c_ex58 like '%"
				+ helper + "%') " +
				"or (sd.c_ex59 like '%" + helper + "%') or (sd.c_ex60 like '%"
				+ helper + "%') " +
				"or (sd.c_ex61 like '%" + helper + "%') or (sd.c_ex62 like '%"
				+ helper + "%') " +
				"or (sd.c_ex63 like '%" + helper + "%') or (sd.c_ex64 like '%"
				+ helper + "%') " +
				"or (sd.c_ex65 like '%" + helper + "%') or (sd.c_ex66 like '%"
				+ helper + "%') " +
				"or (sd.c_ex67 like '%" + helper + "%') or (sd.c_ex68 like '%"
				+ helper + "%') " +
				"or (sd.c_ex69 like '%" + helper + "%') or (sd.c_ex70 like '%"
				+ helper + "%') " +
				"or (sd.c_ex71 like '%" + helper + "%') or (sd.c_ex72 like '%"
				+ helper + "%') " +
				"or (sd.c_ex73 like '%" + helper + "%') or (sd.c_ex74 like '%"
				+ helper + "%') " +
				"or (sd.c_ex75 like '%" + helper + "%') or (sd.c_ex76 like '%"
				+ helper + "%') " +
				"or (sd.c_ex77 like '%" + helper + "%') or (sd.c_ex78 like '%"
				+ helper + "%') " +
				"or (sd.c_ex79 like '%" + helper + "%') or (sd.c_ex80 like '%"
				+ helper + "%') " +
				"or (sd.c_ex81 like '%" + helper + "%') or (sd.c_ex82 like '%"
				+ helper + "%') " +
				"or (sd.c_ex83 like '%" + helper + "%') or (sd.c_ex84 like '%"
				+ helper + "%') " +
				"or (sd.c_ex85 like '%" + helper + "%') or (sd.c_ex86 like '%"
				+ helper + "%') " +
				"or (sd.c_ex87 like '%" + helper + "%') or (sd.c_ex88 like '%"
				+ helper + "%') " +
				"or (sd.c_ex89 like '%" + helper + "%') or (sd.c_ex90 like '%"
				+ helper + "%'))";
			}
			
			purchaseStrwhere += " and sh.c_billtype = 'S'";
			
			if (!"".equals(wahnam)) {
				purchaseStrwhere += " and lower(c_wahnam) like lower('%" + wahnam + "%')";
				productionStrwhere += " and lower(c_wahnam) like lower('%" + wahnam + "%')";
			}
			if (allsend.equals("1")) {
				purchaseStrwhere += " and isnull(sd.c_onqty,0)<>isnull(sd.c_otherqty,0)";
				productionStrwhere += " and isnull(sd.c_onqty,0)<>isnull(sd.c_qty,0)";
			}
			if (!"".equals(clsnam)) {
				purchaseStrwhere += " and lower(sd.c_clsnam) like lower('%" + clsnam + "%')";
				productionStrwhere += " and lower(goocls.c_clsnam) like lower('%" + clsnam + "%')";
			}
			if (!"".equals(manunum)) {
				purchaseStrwhere += " and sh.c_manunum like '%" + manunum + "%'";
				productionStrwhere += " and sh.c_contractnum in (select c_contractnum from tbt_manufactureh manu where manu.c_manunum like '%" + manunum + "%' )";
			}
			
			String searchCustWhere = "";
			if (StringUtils.isNotBlank(searchCust)) {
				JSONObject jsonObject = new JSONObject(searchCust);
				Iterator iterator = jsonObject.keys();
				while (iterator.hasNext()) {
					String key = (String) iterator.next();
					String value = Utils.pasteStr(jsonObject.getString(key));
					searchCustWhere += " and isnull(sd.[" + key.replace("]", "]]") + "],'') like '%" + value + "%' ";
				}
			}
			
			purchaseStrwhere += searchCustWhere;
			if (!"".equals(searchCustWhere)) {//有自定义查询条件，则生产入库不查询
				productionStrwhere = "and 1 != 1";
			}
			
			String interClose = optSesEJB.getOptVal(tenantID, "INTERFACECLOSED");
			interClose = Utils.nullToDefault(optValue2, "N");
			String sysflag = "N";
			Vector vt=(Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "systemadmin",new Character('U'));
			if(vt.contains(usr_id)){
				sysflag="Y";
			}

			ArrayList arrayCol = new ArrayList();
				arrayCol = modSes.getColPrpViaModNum(tenantID, mod_id, "c_qryord", "", " and isnull(c_dsplbl,'')='Y' and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1')", "");

			String[] tblnum = new String[arrayCol.size()];
			String[] colnum = new String[arrayCol.size()];
			String[] length = new String[arrayCol.size()];
			String[] sorts = new String[arrayCol.size()];// 排序类型
			String[] temp = new String[arrayCol.size()];
			String[] tempEN = new String[arrayCol.size()];
			String[] dsplbl = new String[arrayCol.size()];
			String[] type = new String[arrayCol.size()];
			String c_tblnum = "";
			String c_colnum = "";
			String c_coldftnam = "";
			String c_colcurnam = "";
			String c_dsplbl = "";
			String c_inputtyp = "";
			String c_datatyp = "";
			String c_editflg = "";
			String c_length = "";
			String c_colenam = "";
			int instocknum1=5000;
			int goonum1=5000;
			int manunum1=5000;
			int contractnum1=5000;
			int billdate=5000;

			language = Utils.nullToDefault(language, "zh-cn");
			String hjL = "&nbsp;,";// 统计最后一行
			for (int i = 0; i < arrayCol.size(); i++) {
				c_tblnum = ((ArrayList) arrayCol.get(i)).get(11) == null ? ""
						: ((ArrayList) arrayCol.get(i)).get(11).toString()
								.trim();
				c_colnum = ((ArrayList) arrayCol.get(i)).get(12) == null ? ""
						: ((ArrayList) arrayCol.get(i)).get(12).toString()
								.trim();
				c_coldftnam = ((ArrayList) arrayCol.get(i)).get(1) == null ? ""
						: ((ArrayList) arrayCol.get(i)).get(1).toString()
								.trim();
				c_colcurnam = ((ArrayList) arrayCol.get(i)).get(2) == null ? ""
						: ((ArrayList) arrayCol.get(i)).get(2).toString()
								.trim();
				c_colenam = ((ArrayList) arrayCol.get(i)).get(21) == null ? ""
						: ((ArrayList) arrayCol.get(i)).get(21).toString()
						.trim();
				c_dsplbl = ((ArrayList) arrayCol.get(i)).get(3) == null ? ""
						: ((ArrayList) arrayCol.get(i)).get(3).toString()
								.trim();
				c_inputtyp = ((ArrayList) arrayCol.get(i)).get(15) == null ? ""
						: ((ArrayList) arrayCol.get(i)).get(15).toString()
								.trim();
				c_datatyp = ((ArrayList) arrayCol.get(i)).get(16) == null ? ""
						: ((ArrayList) arrayCol.get(i)).get(16).toString()
								.trim();
				c_editflg = ((ArrayList) arrayCol.get(i)).get(17) == null ? ""
						: ((ArrayList) arrayCol.get(i)).get(17).toString()
								.trim();
				c_length = ((ArrayList) arrayCol.get(i)).get(18) == null ? "120"
						: ((ArrayList) arrayCol.get(i)).get(18).toString()
								.trim();

				if ("Y".equals(c_dsplbl))
					dsplbl[i] = "false";
				else
					dsplbl[i] = "true";

				tblnum[i] = c_tblnum;
				colnum[i] = c_colnum;
				if("c_instocknum".equals(c_colnum)){
					instocknum1 = i;
				}
				if("c_goonum".equals(c_colnum)){
					goonum1 = i;
				}
				if("c_manunum".equals(c_colnum)){
					manunum1 = i;
				}
				if("c_contractnum".equals(c_colnum)){
					contractnum1 = i;
				}
				if("c_creatdate".equals(c_colnum)){
					billdate = i;
				}
				if ("0".equals(c_length))
					c_length = "*";
				length[i] = c_length;
				if (c_datatyp.equals("N"))
					sorts[i] = "int";
				else if (c_datatyp.equals("C"))
					sorts[i] = "str";
				else
					sorts[i] = "str";
				type[i] = "ro";
				temp[i] = c_colcurnam;
				tempEN[i] = c_colenam;
				if (c_colnum.equals("c_amt")
						|| c_colnum.equals("c_otherqty")) {
						hjL += "#stat_total,";
				} else
					hjL += "&nbsp;,";
			}
			hjL = hjL.substring(0, hjL.lastIndexOf(",") - 1);

			// =====获取采购入库信息=======
			HashMap hm = null;
			hm = (HashMap) getOrderDetailsList(tenantID, purchaseStrwhere, productionStrwhere,
					pageCount, pageIndex, colid, strorder, tblnum,
					colnum, sorts, qrbnam);
			int cnt = 0;
			cnt = Integer.parseInt((String) hm.get("allCount"));
			ArrayList arraylist = new ArrayList();
			arraylist = (ArrayList) hm.get("Record");

			// =======组织XML==========
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"page\">");
			strXML.append("<item name=\"title\">采购入库明细查询</item>");
			strXML.append("</metadata>");

			strXML.append("<setting>");
			strXML.append("<item name=\"pageCount\">" + pageCount + "</item>");
			strXML.append("<item name=\"pageCountList\">" + optValue2
					+ "</item>");
			strXML.append("<item name=\"allCount\">" + cnt + "</item>");
			strXML.append("</setting>");
			strXML.append("<metadata category=\"form\">");
			strXML.append("</metadata>");

			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\"grid1\">");
			strXML.append("<head>");
			// --------根据语言环境判断列名--------------
			if (language.equals("en-us")) {// tempEN
				strXML.append("<column id=\"type\" hideFlag =\"false\" type =\"ro\" sort =\"str\" width =\"100\">type</column >");
				for (int i = 0; i < tempEN.length; i++) {
					strXML
							.append("<column id=\""
									+ colnum[i]
									+ "\" hideFlag=\""
									+ dsplbl[i]
									+ "\" type=\""
									+ type[i]
									+ "\" sort=\""
									+ sorts[i]
									+ "\" width=\""
									+ length[i]
									+ "\">"
									+ Utils.specialCharForXml((tempEN[i]
											.equals("") ? tempEN[i]
											: tempEN[i])) + "</column>");
				}
			} else {
				strXML.append("<column id=\"type\" hideFlag =\"false\" type =\"ro\" sort =\"str\" width =\"100\">类型</column >");
				for (int i = 0; i < temp.length; i++) {
					String tempstr = temp[i].equals("") ? temp[i] : temp[i];
					if(colnum[i].equals("c_leavedate")){
						tempstr = Utils.emptyStrReturn10LengthTimestamp(tempstr);
					}
					if ("c_onqty".equals(colnum[i])){
						strXML.append("<column id=\"" + colnum[i]
								+ "\" hideFlag=\"" + dsplbl[i] + "\" type=\""
								+ type[i] + "\" sort=\"" + "str" + "\" width=\""
								+ length[i] + "\">"
								+ Utils.specialCharForXml(tempstr)
								+ "</column>");
					}else{
						strXML.append("<column id=\"" + colnum[i]
								+ "\" hideFlag=\"" + dsplbl[i] + "\" type=\""
								+ type[i] + "\" sort=\"" + sorts[i] + "\" width=\""
								+ length[i] + "\">"
								+ Utils.specialCharForXml(tempstr)
								+ "</column>");
					}
				}
			}
			strXML.append("<beforeInit><call command=\"attachFooter\"><param>"
					+ Utils.specialCharForXml(hjL) + "</param></call></beforeInit>");
			strXML.append("</head>");

			optSesEJB.getOptVal(tenantID, "ITEMPRICEDECDIGITS");//单价小数位数 
			if (arraylist != null) {
				for (int i = 0; i < arraylist.size(); i++) {
					ArrayList al = (ArrayList) arraylist.get(i);
					if (al != null) {
						strXML.append("<row id=\"" + i + "\">");
						String goonm = al.get(goonum1+1).toString().trim();//获取商品编号
						String manunm = al.get(manunum1+1).toString().trim();//获取生产单号
						int num = al.size();// 获得一行的列数
						strXML.append("<cell>").append(
								al.get(0).toString().trim()).append("</cell>");
						for (int j = 1; j < num; j++) {
							strXML
									.append("<cell>");
							String tempvalue=al.get(j)==null?"":al.get(j).toString().trim();
							if(colnum[j-1].equals("c_creatdate")){
								if(tempvalue.equals("1900-01-01 00:00:00.0")){
									tempvalue ="";
								}else{
									tempvalue = Utils.emptyStrReturn10LengthTimestamp(tempvalue);
								}
							}
							if(colnum[j-1].equals("c_packsize") || colnum[j-1].equals("c_qty") || colnum[j-1].equals("c_amt")){
								tempvalue = Utils.setScale(tempvalue, 2, "R");
							}
							if(colnum[j-1].equals("c_otherprice")){
								HashMap hmm = new HashMap();
								hmm = modSes.getCustomFormulasByModnum(tenantID, "A0309_edit");
								String decimalplaces = (String) hmm.get("hc_refpurpri");
								if(decimalplaces != null){
									tempvalue = codSetSesF.decimalProcess(tempvalue, decimalplaces); 
								}
							}
							
							String value = Utils.specialCharForXml(tempvalue);
							if(instocknum1+1 == j){
								if(al.get(0).toString().trim().equals("采购")){
									strXML.append("<![CDATA[<a href=\"../ep/t0125_edit.jsp?formId=toUpd&instocknum=" +value+ "\" target=\"_blank\">" +value+ "</a>");
									strXML.append("]]>");
								}else{
									strXML.append("<![CDATA[<a href=\"../module/OutProcInstockAction.entweb?method=getOneH&act=edit&machindnum=" +value+ "\" target=\"_blank\">" +value+ "</a>");
									strXML.append("]]>");
								}
							}else if(colnum[j-1].equals("c_onqty")){
								if(instocknum1 < al.size() && goonum1 < al.size()){
									String instockNum = al.get(instocknum1+1) == null ? "" : al.get(instocknum1+1).toString().trim();
									String gooNum = al.get(goonum1+1) == null ? "" : al.get(goonum1+1).toString().trim();
									if(al.get(0).toString().trim().equals("采购")){
										strXML.append("<![CDATA[<a href=\"javascript:;\" onclick=\"queryOutboundDetails('S','"+instockNum+"','"+gooNum+"')\"; >" +value+ "</a>");
										strXML.append("]]>");
									}else{
										strXML.append("<![CDATA[<a href=\"javascript:;\" onclick=\"queryOutboundDetails('M','"+instockNum+"','"+gooNum+"')\"; >" +value+ "</a>");
										strXML.append("]]>");
									}
								
								}
							}else if(colnum[j-1].equals("c_oreceiptqy") || colnum[j-1].equals("c_sendqty") || colnum[j-1].equals("residue") || colnum[j-1].equals("c_orderqty")){
								if(manunm.indexOf(",") != -1){
									String[] manunms = manunm.split(",");
									ArrayList alt = getOreceiptqySendqty(tenantID,manunms,goonm);
									if(alt.size() >0 ){
										if(colnum[j-1].equals("residue")){
											strXML.append(((ArrayList) alt.get(0)).get(0).toString().trim());
										}else if(colnum[j-1].equals("c_oreceiptqy")){
											strXML.append(((ArrayList) alt.get(0)).get(1).toString().trim());
										}else if(colnum[j-1].equals("c_orderqty")){
											strXML.append(((ArrayList) alt.get(0)).get(2).toString().trim());
										}else if(colnum[j-1].equals("c_sendqty")){
											strXML.append(((ArrayList) alt.get(0)).get(3).toString().trim());
										}
									}
								}else{
									strXML.append(value);
								}
							}else{
								strXML.append(value);
							}
							strXML.append("</cell>");
						}	
						strXML.append("</row>");
					}
				}
			}
			strXML.append("</rows>");
			strXML.append("</metadata>");
			strXML.append("</root>");

			return strXML;

		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "ManuSesBean",
					"getManufacturedbywhere", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(
					3, ex
							.getMessage());
			throw new EJBException(error);
		}
	}

	/**
	 * 采购入库
	 * 
	 */

	/**
	 * 分页查询采购入库与加工入库的明细列表(union all 合并)
	 * 
	 * @param tenantID
	 * @param strkey
	 *            排序字段
	 * @param strord
	 *            排序方式, 为null时降序
	 * @return Record: 明细行列表; allCount: 总记录数
	 */
	private Map getOrderDetailsList(String tenantID, String purchaseStrwhere, String productionStrwhere, int pageCount,int pageIndex, String strkey, String strord, String[] tblnum, String[] colnum, String[] sorts,String qrbnam)
	{
		HashMap hm = new HashMap();
		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String columns = "";

		int count = 0;

		String strSql = "";
		String strSql2 = "";
		String ordSql = "";

		int occqtyNum=-1;
		int untqtyNum=-1;	
		int avaqtyNum=-1;	
		int goonumNum = -1;
		int otherpriceNum = -1;
		DBManipulation1 dbManipulation = null;
		
		if (qrbnam.equals("0")){
		// 对strkey做些特殊处理, 关联两个表的字段必须前面加别名
			if (strkey != null && !strkey.equals(""))
			{
				strkey = strkey.trim();
				if (!isResultColumn(strkey, colnum))
				{
					strkey = "c_instocknum ";
				}
			}
			else
			{
				strkey = "c_instocknum ";
			}
	
			if ( strkey.equals("c_contractnum") || strkey.equals("c_manunum") || strkey.equals("c_creatdate"))
			{
				ordSql = " order by " + strkey;
			}
			
			else if ( strkey.equals("c_splnum") || strkey.equals("c_splnam"))
			{
				ordSql = " order by " + strkey;
			}
			else if (strkey.equals("c_weiqty") || strkey.equals("c_wahnam"))
			{
				ordSql = " order by " + strkey;
			}
			else
			{
				ordSql = " order by " + strkey;
			}

			// 注意strOrd为null 表示倒序
			if (null == strord)
			{
				ordSql += " desc ";
			}
			else
			{
				strord = strord.trim();
				if (strord.equalsIgnoreCase("desc"))
				{
					ordSql += " desc";
				}
				else
				{
					ordSql += " asc";
				}
			}
		}
		else{ //加工入库单 按照商品和单号排序
			if (null == strord)
			{
				ordSql=" order by c_goonum desc,c_instocknum desc";//生产入库单默认排序
			}
			else
			{
				String direction = "desc".equalsIgnoreCase(strord.trim()) ? "desc" : "asc";
				ordSql=" order by c_goonum "+direction+",c_instocknum "+direction;
			}
		}
	
		tenantID = Utils.getTenantID(tenantID);
		try
		{
			dbManipulation = new DBManipulation1("usr",tenantID);
			String selStr ="'采购' as type,";
			String macStr ="'加工' as type,";
			for (int i = 0; i < tblnum.length; i++)
			{
				if ("tbt_instockd".equals(tblnum[i]))
				{
					if ("c_goonum".equals(colnum[i]))
					{
						goonumNum = i;
					}
					selStr += "isnull(sd." + colnum[i] + ","+"'')" + " as " + colnum[i] + ",";
					if ("c_otherqty".equals(colnum[i]))
					{
						macStr += "isnull(sd.c_qty,'')" + " as " + colnum[i] + ",";
					}
					else if ("c_clsnam".equals(colnum[i]))
					{
						macStr += "isnull(goocls.c_clsnam,'')" + " as " + colnum[i] + ",";
					}
					else if ("c_otherprice".equals(colnum[i]))
					{
						macStr += "isnull(sd.c_price,'')" + " as " + colnum[i] + ",";
						otherpriceNum = i;
					}
					else if ("c_packunit".equals(colnum[i]))
					{
						macStr += "''" + " as " + colnum[i] + ",";
					}
					else if ("c_packsize".equals(colnum[i]))
					{
						macStr += "''" + " as " + colnum[i] + ",";
					}
					else if ("c_otherunit".equals(colnum[i]))
					{
						macStr += "''" + " as " + colnum[i] + ",";
					}
					else if (colnum[i].indexOf("c_ex")>=0)
					{
						macStr += "''" + " as " + colnum[i] + ",";
					}
					else
					{
						macStr += "isnull(sd." + colnum[i] + ",''" + ") as " + colnum[i] + ",";
					}
				}
				else if ("tbt_instockh".equals(tblnum[i]))
				{
					if ("c_creatdate".equals(colnum[i]))
					{
						selStr += "sh." + colnum[i] + " as " + colnum[i] + ",";
						macStr += "sh.c_operatdate as " + colnum[i] + ",";
					}
					else
					{
						selStr += "isnull(sh." + colnum[i]+ ","+"'')" + " as " + colnum[i] + ",";
						if ("c_instocknum".equals(colnum[i])){
							macStr += "isnull(sh.c_machindnum,'') as " + colnum[i] + ",";	
						}
						else if ("c_manunum".equals(colnum[i])){
							macStr += "isnull(sh.c_machordnum,'') as " + colnum[i] + ",";
						}
						else{					
							macStr += "isnull(sh." + colnum[i] + ",'') "+" as " + colnum[i] + ",";
						}
					}
				}
				else if ("tba_splcod".equals(tblnum[i]))
				{
					selStr += "isnull(sp." + colnum[i]+ ", '')"  +" as " + colnum[i] + ",";
					macStr += "isnull(sp." + colnum[i]+ ", '')"  +" as " + colnum[i] + ",";
				}
				else if ("Funfilled_orders".equals(tblnum[i]))
				{
					//计算未交货数量   订货-已发
					selStr += "isnull(sd.c_otherqty,0)-isnull((select sum(isnull(tsp.c_qty,0)) from tbt_shipmentd_portion as tsp,tbt_shipmenth as th where tsp.c_instocknum=sh.c_instocknum and tsp.c_instoseqno=sd.c_seqno and tsp.c_shipmentnum=th.c_shipmentnum and th.c_status<>'0'),0) as c_weiqty,";
					macStr += "isnull(sd.c_qty,0)-isnull((sd.c_onqty),0) as c_weiqty,";
				}
				else if("tba_wahset".equals(tblnum[i]))
				{
					selStr += "isnull((select tw.c_wahnam from tba_wahset as tw where tw.c_wahnum=sh.c_wahnum),'') as c_wahnam,";
					macStr += "isnull((select tw.c_wahnam from tba_wahset as tw where tw.c_wahnum=sh.c_wahnum),'') as c_wahnam,";
				}
				else if("tba_goocod".equals(tblnum[i])){
					selStr += "isnull(tg." + colnum[i]+ ",'')" + " as " + colnum[i] + ",";
					selStr = selStr.replaceAll("tg","sd");
					if (colnum[i].indexOf("c_ex")>=0)
					{
						macStr += "''" +" as " + colnum[i] + ",";
					}else{
						macStr += "isnull(tg." + colnum[i]+ ",'')" +" as " + colnum[i] + ",";
						macStr = macStr.replaceAll("tg","sd");
					}
				}
				else if ("tbt_salecontractd".equals(tblnum[i]))
				{
					if ("residue".equals(colnum[i]))
					{
						selStr += "isnull(td.c_otherqty,0)-isnull(td.c_sendqty,0) as residue," ;
						macStr += "isnull(td.c_otherqty,0)-isnull(td.c_sendqty,0) as residue," ;
					}
					else if ("c_orderqty".equals(colnum[i]))
					{
						selStr += "isnull(td.c_otherqty,0) as c_orderqty,"  ;
						macStr += "isnull(td.c_otherqty,0) as c_orderqty,"  ;
					}
					else if ("c_oreceiptqy".equals(colnum[i]))
					{
						selStr += "isnull(td.c_onqty,0) as c_oreceiptqy,"  ;
						macStr += "isnull(td.c_onqty,0) as c_oreceiptqy,"  ;
					}
					else{					
						selStr += "isnull(td."+colnum[i] + ","+"'')" +" as " + colnum[i] + ",";
						macStr += "isnull(td."+colnum[i] + ","+"'')" +" as " + colnum[i] + ",";
					}
				}
				else if ("tbs_stock".equals(tblnum[i]))
				{
					if ("c_qty".equals(colnum[i]))
					{
						selStr += "(select isnull(sum(isnull(c_qty,0)),0) from tbs_stock as aa where aa.c_goonum=tg.c_goonum) as qty,"  ;
						macStr += "(select isnull(sum(isnull(c_qty,0)),0) from tbs_stock as aa where aa.c_goonum=tg.c_goonum) as qty,"  ;
					}
					else if ("c_occqty".equals(colnum[i]))
					{
						selStr += "0 as occqty,"  ;
						macStr += "0 as occqty,"  ;
						occqtyNum=i;
					}
					else if ("c_untqty".equals(colnum[i]))
					{
						selStr += "0 as untqty,"  ;
						macStr += "0 as untqty,"  ;
						untqtyNum=i;
					}
					else if ("c_avaqty".equals(colnum[i]))
					{
						selStr += "0 as avaqty,"  ;
						macStr += "0 as avaqty,"  ;
						avaqtyNum=i;
					}
				}
			}
			if (selStr.length() > 0)
			{
				selStr = selStr.substring(0, selStr.length() - 1);
				macStr = macStr.substring(0, macStr.length() - 1);
			}
			// 采购入库部分
			strSql = " SELECT " + selStr
					+ " FROM tbt_instockh as sh "+
					"left join tbt_instockd as sd on sh.c_instocknum = sd.c_instocknum "+
					"left join tba_splcod as sp on sp.c_splnum = sh.c_splnum "+
					"left join tba_goocod as tg on sd.c_goonum=tg.c_goonum"+
					" left join  tbt_manufactured  as  ma  " +
					"on  ma.c_seqno  =sd.c_orseqno and (sh.c_manunum=ma.c_mununum or isnull(sh.c_manunum,'')='') " +
					" left join  tbt_salecontractd  td " +
					"on td.c_seqno= ma.c_orseqno and" +
					" (sh.c_contractnum=td.c_contractnum ) "+
					" where 1=1 " + purchaseStrwhere;

			// 加工入库部分
			strSql2 = " SELECT " + macStr
					+ " FROM tbs_machindepoth as sh left join tbs_machindepotd as sd on sh.c_machindnum = sd.c_machindnum "+
					"left join tba_splcod as sp on sp.c_splnum = sh.c_splnum "+
					"left join tba_goocod as tg on sd.c_goonum=tg.c_goonum"+
					" LEFT JOIN tbt_salecontractd td ON td.c_goonum = sd.c_goonum and td.c_contractnum = sh.c_contractnum"+
					" LEFT JOIN tba_goocls goocls ON goocls.c_clsnum = tg.c_clsnum"+
					" where 1=1 " + productionStrwhere;

			String temp = "";
			if (!"".equals(pageCount) && !"".equals(pageIndex))
			{
				if(pageCount != 0)
				{
					temp  = " top "+pageCount+" start at "+(pageCount*(pageIndex-1)+1)+" ";
				}
			}

			String strSqlCount=" select count(1) from ("+ strSql+ " union all " + strSql2 + ") as allData";
			 
			strSql = " select " + temp + "t.* from (select * from (" + strSql  
				+ " union all "+strSql2+") as allData"+ ordSql + ") as t";
			al_Tmp = dbManipulation.execSQL(strSql, colnum.length+1);
			ResultSet rs = dbManipulation.execSQL(strSqlCount);
			Iterator it = al_Tmp.iterator();
			while (it.hasNext())
			{
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList) it.next();
				HashMap map=new HashMap();
				if(goonumNum!=-1){
					String goonum=(String) al_Tmp2.get(goonumNum + 1);		
					map=getQuantity(tenantID, occqtyNum, untqtyNum, avaqtyNum,goonum);
				}

				al.add(al_Tmp2.get(0));
				for (int i = 1; i < al_Tmp2.size(); i++)
				{					
					if(i==(untqtyNum+1) ||i==(occqtyNum+1)||i==(avaqtyNum+1)){
						String object=(String )map.get(colnum[i-1]);
						al.add(object);
					}
					else{
						if ("int".equals(sorts[i - 1].toString().trim()))
						{	
							String x=al_Tmp2.get(i).toString().trim();
							String z="";
							if (i==(otherpriceNum+1)) {
								//参照采购价的小数位数要依据配置项的小数位数进行设置
								HashMap hmm=new HashMap(); 
								hmm = modSes.getCustomFormulasByModnum(tenantID, "A0309_edit");
								String decimalplaces=(String)hmm.get("hc_refpurpri");
								if (decimalplaces!=null) {
									z=codSetSesF.decimalProcess(x, decimalplaces);
								}
							}
							else{
								z=Utils.setScale(x, 2, "A");
							}
							al.add(z);
						}
						else
						{
							al.add(al_Tmp2.get(i));
						}
					}
				}
				arraylist.add(al);
			}
			if (rs.next()){
				count = rs.getInt(1);
			}
		}
		catch (Exception ex)
		{
			System.out.println("ERROR-->ManuSesBean-->getOrderDetailsList::strSql=" + strSql);
			log.writeLog("ERROR", "", "", "ManuSesBean", "getOrderDetailsList", ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
		finally
		{
			try
			{
				dbManipulation.disConnect();
			}catch (Exception disex){}
		}
		hm.put("Record", arraylist);
		hm.put("allCount", java.lang.String.valueOf(count));
		return hm;
	}

	private static boolean isResultColumn(String name, String[] colnum)
	{
		if ("type".equals(name) || "c_weiqty".equals(name) || "c_wahnam".equals(name)
				|| "qty".equals(name) || "occqty".equals(name) || "untqty".equals(name) || "avaqty".equals(name))
		{
			return true;
		}
		if (colnum != null)
		{
			for (int i = 0; i < colnum.length; i++)
			{
				if (name.equals(colnum[i]))
				{
					return true;
				}
			}
		}
		return false;
	}

	private ArrayList getOreceiptqySendqty(String tenantID ,String[] manunms,String goonum){
		ArrayList arraylist=new ArrayList();
		String sql = "";
		DBManipulation1 dbManipulation=null;
		try
		{
			if(tenantID==null){
				tenantID="";
			}
			tenantID=tenantID.trim();
			dbManipulation = new DBManipulation1("usr" + tenantID);
			sql = "select sum(isnull(sd.c_otherqty,0)-isnull(sd.c_sendqty,0)) as residue,sum(isnull(sd.c_onqty,0)) as c_oreceiptqy,sum(isnull(sd.c_otherqty,0)) as c_orderqty,sum(isnull(sd.c_sendqty,0)) as c_sendqty from tbt_salecontractd as sd,tbt_manufactureh as mh,tbt_manufactured as md"
					+ " where mh.c_manunum = md.c_mununum and sd.c_contractnum = mh.c_contractnum and sd.c_seqno = md.c_orseqno and sd.c_goonum = '"+java.lang.String.valueOf(goonum).replace("'", "''")+"' "+
					"and md.c_mununum in (";
			for(int i=0;i<manunms.length;i++ ){
				sql +="'"+java.lang.String.valueOf(manunms[i]).replace("'", "''")+"',";
				if(i==manunms.length-1){
					sql =sql.substring(0, sql.length()-1);
					sql +=")";
				}
			}

			ArrayList al_Tmp = dbManipulation.execSQL(sql, 4);
			Iterator it = al_Tmp.iterator();
			while (it.hasNext())
			{
				ArrayList al = new ArrayList();
				ArrayList al_Tmp2 = (ArrayList)it.next();
				for (int i = 0; i < al_Tmp2.size(); i++)
				{
					al.add(al_Tmp2.get(i).toString().trim());
				}
				arraylist.add(al);
			}
		}
		catch (Exception ex)
		{
			log.writeLog("ERROR", "", "", "InstockBean", "getOreceiptqySendqty()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		}
		finally
		{
			try
			{
				dbManipulation.disConnect();
			}
			catch (Exception ex1)
			{
			}
		}
		return arraylist;
	}//获取相应的剩余数量、已收货数量、订货数量和已发货数量
	
	/** 
	 * getQuantity 获取可用量，在库量，占用点量
	 * @param tenantID
	 * @param occqtyNum
	 * @param untqtyNum
	 * @param avaqtyNum
	 * @param goonum
	 * @return
	 */
	private HashMap getQuantity(String tenantID, int occqtyNum, int untqtyNum, int avaqtyNum, String goonum)
	{
		HashMap map = new HashMap();

		String selStr = "";
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		try {
			if (tenantID == null) {
				tenantID = "";
			}
			tenantID = tenantID.trim();
			dbManipulation = new DBManipulation1("usr" + tenantID);

			if (occqtyNum != -1)
			{
				selStr = selStr + "((select sum(isnull(tc.c_otherqty,0)-isnull(tc.c_sendqty,0)) from tbt_salecontracth as ts,tbt_salecontractd as tc where ts.c_contractnum=tc.c_contractnum and tc.c_goonum=tg.c_goonum and ts.c_status in('2','6','8'))+(select isnull(sum(isnull(td.c_otherqty,0)),0) from tbt_shipmentd as td,tbt_shipmenth as th where th.c_shipmentnum=td.c_shipmentnum and td.c_goonum=tg.c_goonum  and th.c_status in('1','3','4','5','6','7','8','9','A','B','C','E'))) as occqty,";
			}
			else
			{
				selStr = selStr + "0 as occqty,";
			}

			if (untqtyNum != -1)
			{
				selStr = selStr + "((select sum((isnull(md.c_otherqty,0)-isnull(md.c_instockqty,0))) from tbt_manufactured as md,tbt_manufactureh as mh where mh.c_manunum = md.c_mununum and mh.c_billtype='S' and mh.c_status in ('2','5','9') and md.c_goonum=tg.c_goonum)+(select isnull(sum(isnull(c_otherqty,0)),0) from tbt_instockd as itd,tbt_instockh as ith where itd.c_instocknum=ith.c_instocknum and ith.c_billtype='S' and ith.c_status in('1','3','4') and c_goonum=tg.c_goonum)) as untqty,";
			}
			else
			{
				selStr = selStr + "0 as untqty,";
			}

			if (avaqtyNum != -1)
			{
				selStr = selStr + "(select isnull(sum(isnull(c_qty,0)),0)-isnull(occqty,0) from tbs_stock as aa where aa.c_goonum=tg.c_goonum) as avaqty,";
			}
			else
			{
				selStr = selStr + "0 as avaqty,";
			}

			if (selStr.length() > 0)
			{
				selStr = selStr.substring(0, selStr.length() - 1);
			}

			strSql = " SELECT " + selStr + " FROM  tba_goocod as tg where tg.c_goonum='" + (goonum == null ? "" : goonum.replace("'", "''")) + "'";
			ResultSet rs = dbManipulation.execSQL(strSql);
			if (rs.next()) {
				String count1;
				count1 = rs.getString(1) == null ? "0" : rs.getString(1);
				String count2;
				count2 = rs.getString(2) == null ? "0" : rs.getString(2);
				String count3;
				count3 = rs.getString(3) == null ? "0" : rs.getString(3);

				map.put("c_occqty", count1);
				map.put("c_untqty", count2);
				map.put("c_avaqty", count3);
			} else {
				map.put("c_occqty", "0");
				map.put("c_untqty", "0");
				map.put("c_avaqty", "0");
			}
		}
		catch (Exception ex) {
			log.writeLog("ERROR", "", "", "InstockBean", "getQuantity()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		}
		finally {
			try {
				dbManipulation.disConnect();
			}
			catch (Exception localException)
			{
			}
		}

		return map;
	}
	
	   public Map getOrderDetailsList(String tenantID, String strwhere, String strwhere2, int pageCount, int pageIndex, String strkey, String strord, String qrbnam)
	    {
	    	String strSql = "";
	    	String strSql2 = "";
	        DBManipulation1 dbManipulation = null;
	        ArrayList arraylist = new ArrayList();
	        String columns = "";
	        int count = 0;
	        HashMap hm = new HashMap();

	        ArrayList al = new ArrayList();
	        ArrayList al_Tmp = new ArrayList();
	        ArrayList al_Tmp2 = new ArrayList();

	        String sortord = "";

	       
	        ArrayList qryList;
	        tenantID = Utils.getTenantID(tenantID);
	        qryList = new ArrayList();
	        String custStr = "";
			String custStr2 ="";
	        int custStrSize = 0;
	        String c_tblnum = "";
	        String c_colnum = "";	
	        ArrayList arrayCol = new ArrayList();

	        arrayCol = modSes.getColPrpViaModNum(tenantID,"STORAGE","c_qryord", "", " and isnull(c_dsplbl,'')='Y' ", "");
	        for (int i = 0; i < arrayCol.size(); i++) 
	        {
	          c_tblnum = (((ArrayList)arrayCol.get(i)).get(11) == null) ? "" : ((ArrayList)arrayCol.get(i)).get(11).toString().trim();
	          c_colnum = (((ArrayList)arrayCol.get(i)).get(12) == null) ? "" : ((ArrayList)arrayCol.get(i)).get(12).toString().trim();
	          if ((c_colnum.contains("c_ex"))) 
	          {
	    	      custStr += ",sd." + c_colnum;
                  custStr2 += ",''";
                  custStrSize += 1;
	          }
	        }
	        
	        
	        strord = sortDirection(strord);
	        if (qrbnam.equals("0"))
	        {
	          if ((strkey != null) && (!strkey.equals("")))
	          {
	            strkey = strkey.trim();
	          } else {
	        	  strkey = "c_instocknum ";
	          }
	          if (!isSortColumn(strkey, custStr))
	          {
	            strkey = "c_instocknum ";
	          }
	          if ((strkey.equals("c_contractnum")) || (strkey.equals("c_manunum")) || (strkey.equals("c_creatdate")))
	          {
	            sortord = " order by " + strkey;
	          }
	          else {
	            if ((strkey.equals("c_splnum")) || (strkey.equals("c_splnam")))
	            {
	              sortord = " order by " + strkey;
	            }
	            else if ((strkey.equals("c_weiqty")) || (strkey.equals("c_wahnam")))
	            {
	              sortord = " order by " + strkey;
	            }
	            else
	            {
	              sortord = " order by " + strkey;
	            }

	          }

	          if (strord == null)
	          {
	            sortord = sortord + " desc ";
	          }
	          else
	          {
	            sortord = sortord + " " + strord;
	          }
	        } else if (strord == null) {
	            sortord = " order by c_goonum desc,c_instocknum desc";
	          } else {
	            sortord = " order by c_goonum " + strord + ",c_instocknum " + strord;
	          }

	        try
	        {
	          dbManipulation = new DBManipulation1("usr",tenantID);
	          strSql = "SELECT isnull(sp.c_splnam,'') as c_splnam,isnull(sh.c_instocknum,'') as c_instocknum,isnull(sh.c_manunum,'') as c_manunum,isnull(sd.c_goonum,'') as c_goonum,isnull(sd.c_goonam,'') as c_goonam,isnull(sd.c_standard,'') as c_standard,isnull(sd.c_clsnam,'') as c_clsnam,isnull(sd.c_otherprice,'') as c_otherprice,isnull(sd.c_packsize,'') as c_packsize,isnull(sd.c_packunit,'') as c_packunit,isnull(sd.c_otherqty,'') as c_otherqty1,isnull(sd.c_otherunit,'') as c_otherunit,isnull(sd.c_amt,'') as c_amt,isnull(sd.c_remark,'') as c_remark,sh.c_creatdate as c_creatdate,isnull(sd.c_otherqty,0)-isnull((select sum(isnull(tsp.c_qty,0)) from tbt_shipmentd_portion as tsp,tbt_shipmenth as th where tsp.c_instocknum=sh.c_instocknum and tsp.c_instoseqno=sd.c_seqno and tsp.c_shipmentnum=th.c_shipmentnum and th.c_status<>'0'),0) as c_weiqty,isnull(sd.c_onqty,'') as c_onqty,td.c_otherqty as c_otherqty,td.c_onqty as c_onqty1,td.c_sendqty as c_sendqty,isnull(td.c_otherqty,0)-isnull(td.c_sendqty,0) as residue ,(select isnull(sum(isnull(c_qty,0)),0) from tbs_stock as aa where aa.c_goonum=tg.c_goonum) as qty,0 as occqty,0 as untqty,0 as avaqty,isnull((select tw.c_wahnam from tba_wahset as tw where tw.c_wahnum=sh.c_wahnum),'') as wahnam,isnull(sd.c_pic,'') as pic,'采购' AS type,sh.c_billdate as c_billdate,isnull(td.c_contractnum,'') as c_contractnum"+custStr+" FROM tbt_instockh as sh left join tbt_instockd as sd on sh.c_instocknum = sd.c_instocknum "
                      + " left join tba_splcod as sp on sp.c_splnum = sh.c_splnum "
                      + " left join tbt_manufactured as ma on ma.c_seqno = sd.c_orseqno and (sh.c_manunum=ma.c_mununum or isnull(sh.c_manunum,'')='') "
                      + " left join tbt_salecontractd td on td.c_seqno = ma.c_orseqno and (sh.c_contractnum=td.c_contractnum or isnull(sh.c_contractnum,'')='') "
	                  + " left join tba_goocod as tg on sd.c_goonum = tg.c_goonum "	
	                  + " where 1=1 " + strwhere;
	          
	          strSql2 = "SELECT isnull(sp.c_splnam,'') as c_splnam,isnull(sh.c_machindnum,'') as c_instocknum,"//instocknum
	        	        + "isnull(sh.c_machordnum,'') as c_manunum,"
	        	        + "isnull(sd.c_goonum,'') as c_goonum,"
	        	        + "isnull(sd.c_goonam,'') as c_goonam,"
	        	        + "isnull(sd.c_standard,'') as c_standard,"
	        	        + "isnull(goocls.c_clsnam,'') as c_clsnam,"
	        	        + "isnull(sd.c_price,'') as c_otherprice,"//otherprice
	        	        + "'' as c_packsize,"
	        	        + "'' as c_packunit,"
	        	        + "isnull(sd.c_qty,'') as c_otherqty1,"//otherqty1
	        	        + "'' as c_otherunit,"//otherunit
	        	        + "isnull(sd.c_amt,'') as c_amt,"
	        	        + "isnull(sd.c_remark,'') as c_remark,"
	        	        + "sh.c_operatdate as c_creatdate,"//creatdate
	        	        + "isnull(sd.c_qty, 0) - isnull((sd.c_onqty), 0) AS c_weiqty,"//weiqty
	        	        + "isnull(sd.c_onqty,'') as c_onqty,"//onqty
	        	        + "td.c_otherqty as c_otherqty,"//otherqty
	        	        + "td.c_onqty as c_onqty1,"//onqty1
	        	        + "td.c_sendqty as c_sendqty,"//sendqty
	        	        + "isnull(td.c_otherqty,0)-isnull(td.c_sendqty,0) as residue ,"//residue
	        	        + "(SELECT isnull(sum(isnull(c_qty, 0)), 0) FROM tbs_stock AS aa WHERE aa.c_goonum = tg.c_goonum ) AS qty,"
	        	        + "0 as occqty,"
	        	        + "0 as untqty,"
	        	        + "0 as avaqty,"
	        	        + "isnull((select tw.c_wahnam from tba_wahset as tw where tw.c_wahnum=sh.c_wahnum),'') as wahnam,"//wahnam
	        	        + "'' as pic,"//pic
	        	        + "'加工' AS type,sh.c_recdat as c_billdate,isnull(sh.c_contractnum,'') as c_contractnum"+custStr2//billdate
	        	        + " FROM tbs_machindepoth as sh "
	        	        + " left join tbs_machindepotd as sd on sh.c_machindnum = sd.c_machindnum "
	        	        + " left join tba_splcod as sp on sp.c_splnum = sh.c_splnum "
	        	        + " LEFT JOIN tba_goocod AS tg ON sd.c_goonum = tg.c_goonum "
	        	        + " LEFT JOIN tbt_salecontractd td ON td.c_goonum = sd.c_goonum AND td.c_contractnum = sh.c_contractnum"
	        	        + " LEFT JOIN tba_goocls goocls ON goocls.c_clsnum = tg.c_clsnum "
	        	        + " where 1=1 "
	        	        + strwhere2;

	                 strSql = "select * from ("+strSql+" union all "+strSql2+") as allData"+sortord;
	          
	          
	          		al_Tmp = dbManipulation.execSQL(strSql,30+custStrSize);
	          
		            Iterator its = al_Tmp.iterator();
		            Map map = new HashMap();
		            String pic = "";
		            String strImg = "";
		            String strImg_flag = "";
		            String picture = "";
		            String instocknum = "";// 入库号
		            String goonum = "";// 货码
		            String syspath = optSesEJB.getOptVal("DBA", "DOCINFFILSYSDFTPTH");
		           
		            while (its.hasNext()) 
		            {
		              al = new ArrayList();
		              al_Tmp2 = (ArrayList)its.next();

		              map = new HashMap();
		              if ((count >= pageCount * (pageIndex - 1)) && (count < pageCount * pageIndex))
		              {
		                map = getQuantity(tenantID, 22, 23, 24, al_Tmp2.get(3).toString());
		                al.add(al_Tmp2.get(0));
		                al.add(al_Tmp2.get(1));
		                al.add(al_Tmp2.get(2));
		                al.add(al_Tmp2.get(3));
		                al.add(al_Tmp2.get(4));
		                al.add(al_Tmp2.get(5));
		                al.add(al_Tmp2.get(6));
		                al.add(al_Tmp2.get(7));
		                al.add(al_Tmp2.get(8));
		                al.add(al_Tmp2.get(9));
		                al.add(al_Tmp2.get(10));
		                al.add(al_Tmp2.get(11));
		                al.add(al_Tmp2.get(12));
		                al.add(al_Tmp2.get(13));
		                al.add(al_Tmp2.get(14).toString().subSequence(0, 10));
		                al.add(al_Tmp2.get(15));
		                al.add(al_Tmp2.get(16));
		                if (al_Tmp2.get(2).toString().indexOf(",") != -1) {
		                    String manunms[] = al_Tmp2.get(2).toString().split(",");
		                    ArrayList alt = getOreceiptqySendqty(tenantID, manunms, al_Tmp2.get(3).toString());
		                    if (alt.size() > 0) {
		                      al.add(((ArrayList) alt.get(0)).get(2).toString().trim());
		                      al.add(((ArrayList) alt.get(0)).get(1).toString().trim());
		                      al.add(((ArrayList) alt.get(0)).get(3).toString().trim());
		                      al.add(((ArrayList) alt.get(0)).get(0).toString().trim());
		                    }
		                  } else {
		                    al.add(al_Tmp2.get(17));
		                    al.add(al_Tmp2.get(18));
		                    al.add(al_Tmp2.get(19));
		                    al.add(al_Tmp2.get(20));
		                  }
		                al.add(al_Tmp2.get(21));
		                al.add((String)map.get("c_occqty"));
		                al.add((String)map.get("c_untqty"));
		                al.add((String)map.get("c_avaqty"));
		                al.add(al_Tmp2.get(25));
		                pic = al_Tmp2.get(26).toString();
		                strImg = "";
	                  	strImg_flag = "";
	                  	instocknum = al_Tmp2.get(1).toString();
	                    goonum = al_Tmp2.get(3).toString();
		                
	                    picture = "";
		                if (!pic.trim().equals("1"))
		                {
		        			String[] strA = pic.split(";");//图片文件名，;分割
		        			for (int k = 0; k < strA.length; k++)
		        			{
		        				String ext = strA[k].substring(strA[k].lastIndexOf(".") + 1, strA[k].length());
		        				ext = Utils.nullToSpace(ext).toLowerCase();
		        				if(ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("bmp") || ext.equalsIgnoreCase("png"))
		        				{
		        					String destFilename = strA[k];
		        					String path = syspath + "/Instock/"+ instocknum + "/" + goonum + "/";
		        					
		                            File srcFile = new File(path + strA[k]);
		                            if (srcFile.exists()) 
		                            {
		                            	picture += "/enterdoc.war/Instock/"+ instocknum + "/" + goonum + "/" + destFilename + ",";
		                            }
		        				}
		        			}
		                }else{
		                	strImg = codSetSesF.getOneGooImg(goonum);
		                	strImg = Utils.nullToSpace(strImg);
		                	if (!strImg.equals(""))
		                		strImg_flag = "1";
		                	if (!strImg.equals(""))
		                	{
			        			String destFilename  = "";
			        			String path = "";
			        			String ext = "";
			        			String[] strA = strImg.split(";");
			        			for (int k = 0; k < strA.length; k++)
			        			{
			        				ext = strA[k].substring(strA[k].lastIndexOf(".") + 1, strA[k].length());
			        				ext = Utils.nullToSpace(ext).toLowerCase();
			        				if(ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("bmp") || ext.equalsIgnoreCase("png"))
			        				{
			        					destFilename = strA[k];
			        					path = syspath + "/goocodimg/"+goonum+"/";
			        					
			                            File srcFile = new File(path + destFilename);
			                            if (srcFile.exists()) 
			                            {
				                            	picture += "/enterdoc.war/goocodimg/"+goonum+"/" + destFilename + ",";
		                            	}
			        				}
			        				
			        			}
		                	}
		         
		                }
		                if(StringUtils.isNotBlank(picture)&&picture.lastIndexOf(",")!=-1) {
			                picture = picture.substring(0, picture.lastIndexOf(","));
			             }
		                al.add(picture);
		                al.add(al_Tmp2.get(27));
		                al.add(al_Tmp2.get(28));
		                al.add(al_Tmp2.get(29));
		                for (int i = 0; i < custStrSize; i++) {
			                  al.add(al_Tmp2.get(30+ i));
			    	     }
		                arraylist.add(al);
		              }
		              count++;
		            }
	            columns = "splnam,instocknum,manunum,goonum,goonam,standard,clsnam,price,packsize,packunit,otherqty1,unit,amt,remark,creatdate,weiqty,onqty,otherqty,onqty1,sendqty,residue,qty,occqty,untqty,avaqty,wahnam,pic,type,billdate,contractnum"+custStr.replace("sd.c_","");
	        } catch (Exception ex) {
	          System.out.println("ERROR-->ManuSesBean-->getOrderDetailsList::strSql=" + strSql);
	          log.writeLog("ERROR", "", "", "ManuSesBean", "getOrderDetailsList", ex.getMessage());
	          throw new EJBException(ex.getMessage());
	        } finally {
	          try {
	            
	            dbManipulation.disConnect();
	          } catch (Exception e) {
	          }
	        }
	        hm.put("Record", arraylist);
	        hm.put("columns", columns);
		    return hm;
    }

	private static String sortDirection(String strord)
	{
		if (strord == null) {
			return null;
		}
		strord = strord.trim();
		if (strord.equals("") || strord.equalsIgnoreCase("asc") || strord.equalsIgnoreCase("desc")) {
			return strord;
		}
		return "desc";
	}

	private static boolean isSortColumn(String key, String custStr)
	{
		String[] cols = { "c_splnam", "c_instocknum", "c_manunum", "c_goonum", "c_goonam", "c_standard", "c_clsnam",
				"c_otherprice", "c_packsize", "c_packunit", "c_otherqty1", "c_otherunit", "c_amt", "c_remark",
				"c_creatdate", "c_weiqty", "c_onqty", "c_otherqty", "c_onqty1", "c_sendqty", "residue", "qty",
				"occqty", "untqty", "avaqty", "wahnam", "pic", "type", "c_billdate", "c_contractnum" };
		String k = key.trim();
		for (int i = 0; i < cols.length; i++) {
			if (cols[i].equalsIgnoreCase(k)) {
				return true;
			}
		}
		String[] cust = custStr.split(",");
		for (int i = 0; i < cust.length; i++) {
			String c = cust[i].startsWith("sd.") ? cust[i].substring(3) : cust[i];
			if (c.length() > 0 && c.equalsIgnoreCase(k)) {
				return true;
			}
		}
		return false;
	}


	private Map getListStockin(String tenantID,String modNum,String[] colnum_sql,String strwhere,int pageCount,int pageIndex,String colid,String strorder,String usrId){
	HashMap hm = new HashMap();
		String strSql;
		String strTmp;
		int count = 0;
		Connection connUsr = null;
		Vector vct = new Vector();
		ArrayList al_Tmp3;
		strSql = "";
	String colnum = "";
	ResultSet rs= null;
	tenantID = Utils.getTenantID(tenantID);
		strwhere = Utils.nullToDefault(strwhere, " and 1=1 ");

		colid = Utils.nullToSpace(colid);
		strorder = Utils.nullToSpace(strorder);
		try {
			String language = "";
			//得到用户语言版本类型
			language = optSesEJB.getOptUsrSet(tenantID,usrId, "LANGUAGEFLG");
			language = Utils.nullToDefault(language, "zh-cn");
			connUsr = manager.getConnection("usr",tenantID);
			if(colnum_sql !=null ){
			for(int i= 0;i<colnum_sql.length;i++){
				colnum += colnum_sql[i] + ",";
			}
			}
			if(colnum.lastIndexOf(",")!=-1){
				colnum = colnum.substring(0,colnum.lastIndexOf(","));
			}
			if(colid!=null && !"".equals(colid)){
			// 排序列映射为带表别名的列
			if(colid.equals("c_instocknum")){
				colid = " mh.c_instocknum";
			}else if(colid.equals("c_billdate")){
				colid = " mh.c_billdate";
			}else if(colid.equals("c_splnam")){
				colid = " s.c_splnam";
			}else if(colid.equals("c_operator")){
				colid = " stfnam ";
            }else if(colid.matches("[A-Za-z0-9_]+")){
				colid =" mh."+colid;
			}else{
				colid = " mh.c_billdate desc,mh.c_instocknum";
			}
			}else{
				colid = " mh.c_billdate desc,mh.c_instocknum";
			}
			// 初始排序方式
			if(strorder!=null && !"".equals(strorder)){
				if(!strorder.equals("des") && !strorder.equals("dsc")){
					strorder = " asc";
				}else{
				strorder = " desc";
				}
			}else{
				strorder = " asc";
			}
			strSql = "select "+colnum+" from tbt_instockh as mh,tba_splcod as s  where 1=1 and "+strwhere+" order by "+colid+strorder;
			Statement st = connUsr.createStatement(1005, 1007);
			rs = st.executeQuery(strSql);


				//跳到相应页
				if(pageIndex>1 && pageCount>0){
					rs.absolute(pageCount*(pageIndex-1));
				}

				while(rs.next()){
					strTmp = "";
					if(count < pageCount){
						al_Tmp3 = new ArrayList();
						for(int i=0;i<colnum_sql.length;i++){
						 	if(colnum_sql[i].trim().equals("mh.c_instocknum")){
							 strTmp = rs.getString(i+1);
							 break;
							} 
						} 
						al_Tmp3.add(strTmp);
						for(int i=0;i<colnum_sql.length;i++){
							strTmp = rs.getString(i+1);
							if("mh.c_status".equals(colnum_sql[i])) {
								if(language.equals("zh-cn")){
									switch (Integer.parseInt(strTmp)){
										case 0:
											strTmp = "作废";
											break;
										case 1:
											strTmp = "录入";
											break;
										case 2:
											strTmp = "确认";
											break;
										case 3:
											strTmp = "待审批";
											break;
										case 4:
											strTmp = "审批退回";
											break;
										case 5:
											strTmp = "审批通过";
											break;
										default:
											strTmp = "录入";
									}
								} else {
									switch (Integer.parseInt(strTmp)){
										case 0:
											strTmp = "Abolish";
											break;
										case 1:
											strTmp = "Entering";
											break;
										case 2:
											strTmp = "Confirm";
											break;
										case 3:
											strTmp = "Application";
											break;
										case 4:
											strTmp = "Reject";
											break;
										case 5:
											strTmp = "Approval";
											break;
										default:
											strTmp = "Entry";
									}
								}
							}else if("mh.c_billdate as billdate".equals(colnum_sql[i])) {  //去掉前面的20格式。
							 strTmp = strTmp.substring(2,19);
							}
							al_Tmp3.add(strTmp);
						}
						vct.add(al_Tmp3);
						count ++;
					}else{
						break;
					}
				}
				rs.last();
				count = rs.getRow();
				rs.close();
			st.close();
		} catch (Exception e) {
			System.out.println("ERROR-->" + "InstockBean-->getListStockin::strSql=" + strSql);
			log.writeLog("ERROR", "", "", "InstockBean", "getListStockin"
					, e.getMessage());
			throw new EJBException(e.getMessage());
		} finally {
			try {if(connUsr!=null)manager.freeConnection("usr",connUsr);}catch( Exception e){e.printStackTrace();}
		}
		hm.put("vct", vct);
		hm.put("allCount", String.valueOf(count));
		return hm;
	}



	/**
	* 功能：待入库的采购订单
	* @param tenantID String:
	* @param user_id String:用户id
	* @param strwhere String:查询条件
	* @param colid String:排序第字段
	* @param strorder String:升降序 desc  asc
	* @param pageCount int:每页条数
	* @param pageIndex int:第几页
	* @return StringBuffer:输出xml
	*/
	public StringBuffer getManuTomakemanufactureForXML(String tenantID,String user_id,String strwhere,String colid,String strorder,int pageCount,int pageIndex) {
		StringBuffer strXML = new StringBuffer("");
		StringBuffer strXMLTMP = new StringBuffer("");
		tenantID = Utils.getTenantID(tenantID);
		user_id = Utils.nullToSpace(user_id);
		colid = Utils.nullToSpace(colid);
		strorder = Utils.nullToSpace(strorder);
		strwhere = Utils.nullToSpace(strwhere);
		HashMap hm = null;
		String[] colnum_sql = null;


		try {

			String salesfollowbillfalg = optSesEJB.getOptVal(tenantID,"SALESFOLLOWBILL");
			salesfollowbillfalg = Utils.nullToDefault(salesfollowbillfalg, "N");
			// 接口关闭选项，默认为 N
			String interClose=optSesEJB.getOptVal(tenantID,"INTERFACECLOSED") ;
			interClose=Utils.nullToDefault(interClose,"N");

			// 当前用户是否为系统管理员
			String sysflag="N";
			Vector vt = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"systemadmin", new Character('U'));
			if(vt.contains(user_id)){
				sysflag="Y";
			}
			// 当前用户是否属于 splcontroller
			String flag = "N";
			Vector v = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"splcontroller", new Character('U'));
			if(v.contains(user_id)){
				flag = "Y";
			}
			String optValue2 = optSesEJB.getOptUsrSet(tenantID,user_id, "ROWPERPAG");
			optValue2 = Utils.nullToDefault(optValue2, "5;10;20;50;100");
			StringTokenizer strtk2 = new StringTokenizer(optValue2, ";");
			String addflag = "";
			addflag = usrPrmSesEJB.getOneModprm(user_id,"T0125","c_add");
			String dspflag ="";
			dspflag = usrPrmSesEJB.getOneModprm(user_id,"T0125","c_dsp");

			String amtflag = "";
			amtflag = usrPrmSesEJB.getOneModprm(user_id,"T0115","c_amt");//T0115(供货商全码用T0115)
			amtflag = Utils.nullToSpace(amtflag);
			// 得到列头信息
			ArrayList arraylist = null;
			arraylist = modSes.getColPrpViaModNum(tenantID, "T0125_dai", "c_qryord");
			String c_colnum = "";
			String c_coldftnam = "";
			String c_colcurnam = "";
			String c_dsplbl = "";
			String c_inputtyp = "";
			String c_datatyp = "";
			String c_editflg = "";
			String c_length = "";
			String c_colenam = "";
			// 判断是 中文 还是英文
			String language = optSesEJB.getOptUsrSet(tenantID,user_id,"LANGUAGEFLG");
			language = Utils.nullToDefault(language, "zh-cn");
			colnum_sql = new String[arraylist.size() + 1];
			colnum_sql[0]= "mh.c_manunum";
			for (int i = 0; i < arraylist.size(); i++) {
				// 获得字段名称
				c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(12).toString()
								.trim();
				// 获得字段 默认名称
				c_coldftnam = ((ArrayList) arraylist.get(i)).get(1) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(1).toString()
								.trim();
				// 获得字段 当前名称
				c_colcurnam = ((ArrayList) arraylist.get(i)).get(2) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(2).toString()
						.trim();
				// 获得字段 英文名称
				c_colenam = ((ArrayList) arraylist.get(i)).get(21) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(21).toString()
						.trim();
				// 获得是否隐藏列 Y 显示 N 隐藏
				c_dsplbl = ((ArrayList) arraylist.get(i)).get(3) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(3).toString()
								.trim();
				// 获得列节点默认类型 S co T txt D calendar C ch R ra I img 空或其他 ed
				c_inputtyp = ((ArrayList) arraylist.get(i)).get(15) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(15).toString()
								.trim();
				// 获得列默认数据类型 C str N int
				c_datatyp = ((ArrayList) arraylist.get(i)).get(16) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(16).toString()
								.trim();
				// 可否编辑 Y 可编辑
				c_editflg = ((ArrayList) arraylist.get(i)).get(17) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(17).toString()
								.trim();
				// 列默认长度
				c_length = ((ArrayList) arraylist.get(i)).get(18) == null ? "120"
						: ((ArrayList) arraylist.get(i)).get(18).toString()
								.trim();
				c_length = c_length.equals("") ? "120" : c_length;
				
				// 送货日期和发货日期格式化为 YYYY-MM-DD
				if (c_colnum.equals("c_leavedate")) {
					colnum_sql[i + 1] = "DATEFORMAT(mh.c_leavedate,'YYYY-MM-DD') as leavedate";}
				else if (c_colnum.equals("c_shipdate")) {
					colnum_sql[i + 1] = "DATEFORMAT(mh.c_shipdate,'YYYY-MM-DD') as shipdate";
				}
				else if (c_colnum.equals("c_splnam")) {
					colnum_sql[i + 1] = "sd.c_splnam";
					}else if (c_colnum.equals("c_stfnam")) {
					        colnum_sql[i + 1] = "sf.c_stfnam";
				}
				else {
				// 组织展开内容
				colnum_sql[i + 1] = "mh." + c_colnum;
				}
				c_dsplbl = c_dsplbl.equals("Y") ? "false" : "true";
				if (!amtflag.equals("T") && c_colnum.equals("c_amt")) {
					c_dsplbl = "true";
				}
				if (c_editflg.equals("Y")) {
					// S co T txt D calendar C ch R ra I img 空或其他 ed
					if (c_inputtyp.equals("S")) {
						c_inputtyp = "co";
					} else if (c_inputtyp.equals("T")) {
						c_inputtyp = "txt";
					} else if (c_inputtyp.equals("D")) {
						c_inputtyp = "calendar";
					} else if (c_inputtyp.equals("C")) {
						c_inputtyp = "ch";
					} else if (c_inputtyp.equals("R")) {
						c_inputtyp = "ra";
					} else if (c_inputtyp.equals("I")) {
						c_inputtyp = "img";
					} else {
						c_inputtyp = "ed";
					}
				} else {
					c_inputtyp = "ro";
				}
				// 当前语言为 英文 切列默认英文名存在 则列当前名称为英文
				if (language.equals("en-us") && c_colenam != "") {
					c_colcurnam = c_colenam;
				}
				// 列 数据类型
				if (c_datatyp.equals("C")) {
					c_datatyp = "str";
				} else if (c_datatyp.equals("N")) {
					c_datatyp = "int";
				} else {
					c_datatyp = "str";
				}
				// 字段 //字段 显示名称 //类型 //数据类型 //宽度
				if (c_colnum.equals("c_manunum")) {
				if (!(flag.trim().equals("Y") || dspflag.trim().equals("T"))) {
						strXMLTMP.append("<column id=\"" + c_colnum
								+ "\" hideFlag=\"" + c_dsplbl + "\" type=\"ro\" sort=\""
								+ c_datatyp + "\" width=\"" + c_length + "\">"
								+ Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam
										: c_colcurnam) + "</column>");
					} else {
						strXMLTMP.append("<column id=\"" + c_colnum
								+ "\" hideFlag=\"" + c_dsplbl
								+ "\" type=\"oWin\" sort=\"" + c_datatyp + "\" width=\""
								+ c_length + "\">"
								+ Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam
										: c_colcurnam) + "</column>");
					}
				} else if (c_colnum.equals("c_splnam")) {
							strXMLTMP.append("<column id=\"" + c_colnum
									+ "\" hideFlag=\"" + c_dsplbl + "\" type=\""
									+ c_inputtyp + "\" sort=\"" + c_datatyp + "\" width=\"*\">"
									+ Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam
											: c_colcurnam) + "</column>");
				} else {
					strXMLTMP.append("<column id=\"" + c_colnum
								+ "\" hideFlag=\"" + c_dsplbl + "\" type=\""
								+ c_inputtyp + "\" sort=\"" + c_datatyp + "\" width=\""
								+ c_length + "\">"
							+ Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam
									: c_colcurnam) + "</column>");
				}
			}

			//********************生成xml******************************

			HashMap UsrMsg = usrPrmSesEJB.getUsrinfByusrid(tenantID, user_id);
			String stfcod = ""; //根据 当前用户 找到对应的 当前员工 进行过滤
			stfcod = (String) UsrMsg.get("c_stf_id");
			stfcod = stfcod==null?"":stfcod;


			//取得采购订单与供货商列表
			hm = getStockorderUninstock(tenantID,stfcod,colid, strorder,colnum_sql, pageCount, pageIndex,strwhere,language);
			int cnt=0;
			cnt=Integer.parseInt((String)hm.get("allCount"));
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"page\">");
			if (language.equals("en-us")) {
				strXML.append("<item name=\"title\">For the purchase order</item>");
			} else {
				strXML.append("<item name=\"title\">待入库的采购订单</item>");
			}

			strXML.append("</metadata>");
			strXML.append("<setting>");
			strXML.append("<item name=\"pageCount\">" + pageCount + "</item>");
			strXML.append("<item name=\"salesfollowbillfalg\">" + salesfollowbillfalg + "</item>");
			strXML.append("<item name=\"pageCountList\">" + optValue2 + "</item>");
			strXML.append("<item name=\"allCount\">" + cnt + "</item>");
			strXML.append("<item name=\"interClose\">"+interClose+"</item>");
			strXML.append("<item name=\"sysflag\">"+sysflag+"</item>");
			strXML.append("<item name=\"flag\">" + flag + "</item>");
			strXML.append("<item name=\"addflag\">" + addflag + "</item>");
			strXML.append("<item name=\"dspflag\">" + dspflag + "</item>");
			strXML.append("</setting>");
			strXML.append("<metadata category=\"form\">");
			strXML.append("</metadata>");

			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\"grid1\">");
			strXML.append("<head>");
			strXML.append(strXMLTMP);
			if (flag.equals("Y") || addflag.equals("T")) {
				if (language.equals("en-us")) {
					strXML.append("<column id=\"c_editContr\" hideFlag=\"false\" type=\"ro\" sort=\"na\" width=\"96\">Operation</column>");
				} else {
					strXML.append("<column id=\"c_editContr\" hideFlag=\"false\" type=\"ro\" sort=\"na\" width=\"96\">操作</column>");
				}
			} else {

				strXML.append("<column id=\"c_editContr\" hideFlag=\"true\" type=\"ro\" sort=\"na\" width=\"96\">操作</column>");
			}

			strXML.append("<settings><colwidth>px</colwidth></settings>");
			strXML.append("</head>");
			ArrayList al;
			Vector vcd=null;
			if(hm!=null){
				vcd = (Vector)hm.get("vct");
			}
			if(vcd!=null){
				for (int i = 0; i < vcd.size(); i++) {
					al = (ArrayList)vcd.get(i);
					if (al != null) {
						strXML.append("<row id=\"" + Utils.replaceCharForXml(al.get(0).toString().trim()) + "\">");
						for (int j = 1; j < al.size(); j++) {
							if (colnum_sql[j].equals("mh.c_manunum") && ((flag.trim().equals("Y") || dspflag.trim().equals("T")))) {
								strXML.append("<cell>"
										+ Utils
												.specialCharForXml( (al.get(j)==null?"":(al.get(j).toString().trim()+"^opendetail(\"" + al.get(j).toString().trim() +"\")"))
														) + "</cell>");
							} else if (colnum_sql[j].equals("DATEFORMAT(mh.c_leavedate,'YYYY-MM-DD') as leavedate")||colnum_sql[j].equals("DATEFORMAT(mh.c_shipdate,'YYYY-MM-DD') as shipdate")){
								// 把1900-01-01 改为空
								String var = Utils.specialCharForXml(al.get(j)==null?"":al.get(j).toString().trim());
								if("1900-01-01".equals(var)){
									var = "";
								}
								strXML.append("<cell>"+ var + "</cell>");
							}else{
							strXML.append("<cell>" +Utils
									.specialCharForXml( (al.get(j)==null?"":al.get(j).toString().trim())
											) + "</cell>");
							}
						}
						if (language.equals("en-us")) {
							strXML.append("<cell>"+ Utils.specialCharForXml("<a href=\"#\" class=\"newQuote\" onClick=\"edit('"+al.get(0).toString().trim()+"')\" >Generate GRN</a>")+ "</cell>");
						} else {
							strXML.append("<cell>"+ Utils.specialCharForXml("<a href=\"#\" class=\"newQuote\" onClick=\"edit('"+al.get(0).toString().trim()+"')\" >生成入库单</a>")+ "</cell>");
						}
						strXML.append("</row>");
					}
				}
			}
			strXML.append("</rows>");
			strXML.append("</metadata>");
			strXML.append("</root>");
		} catch (Exception e) {
			System.out.println("ERROR-->" + "InstockBean-->getManuTomakemanufactureForXML:");
			log.writeLog("ERROR", "", "", "InstockBean", "getManuTomakemanufactureForXML"
					, e.getMessage());
		}
		return strXML;
	}

	/**
	 * 入库数据操作类
	 * 完成与数据库相关的操作
	 */

    /**
     * 获取未完成入库单据数据信息
     * @param stfcod       员工代号
     * @param colid        按某个记录值排序的字段
     * @param strorder     按字段排序的方式
     * @param colnum_sql   查询字段
     * @param pageCount    每页显现的记录数
     * @param pageIndex    当前页码
     * @param strWhere     查询条件
     * @param language     语言
     * @return HashMap，"vct"为当前页数据，"allCount"为总记录数
     */

    public HashMap getStockorderUninstock(String tenantID,
            String stfcod, 
            String colid,
            String strorder, 
            String[] colnum_sql, 
            int pageCount, 
            int pageIndex, 
            String strWhere, 
            String language) throws EJBException {
       Connection connUsr = null;
       ArrayList al_Tmp = new ArrayList();
       Vector vct = new Vector();
        HashMap hm = new HashMap();
        String strstatus = "";
        String strSql = "";
        String str ="";
        String colnum = "";
        int count = 0;

        try {

            tenantID = Utils.getTenantID(tenantID);
            connUsr = manager.getConnection("usr",tenantID);

            language = Utils.nullToDefault(language, "zh-cn");
            stfcod = stfcod.trim();
            //determine if  only easuring sales order under follow-up's own data
            String salesfollowbillfalg = optSesEJB.getOptVal(tenantID, "SALESFOLLOWBILL");
            salesfollowbillfalg = Utils.nullToDefault(salesfollowbillfalg,"N");;
            if(salesfollowbillfalg.equalsIgnoreCase("Y")){
               str=" and mh.c_followman='"+stfcod.replace("'", "''")+"'";
            }else{
                str="";
            }
            if (colid != null && !"".equals(colid)) {

                if (colid.equals("c_manunum")) {
                    colid = " mh.c_manunum";
                } else if (colid.equals("c_stfnam")) {
                    colid = " sf.c_stfnam";
                } else if (colid.equals("c_splnam")) {
                    colid = " sd.c_splnam";
                } else if (colid.matches("[A-Za-z0-9_]+")) {
                    colid = " mh." + colid;
                } else {
                    colid = " mh.c_billdate ";
                }

            } else {
                colid = " mh.c_billdate ";
            }

            if (strorder != null && !"".equals(strorder)) {
                if (strorder.equals("des") || strorder.equals("dsc")) {
                    strorder = " desc";
                } else {
                    strorder = " asc";
                }
            } else {
                strorder = " asc";
            }

            //组合查询字段
            if (colnum_sql != null) {
                for (int i = 0; i < colnum_sql.length; i++) {
                    colnum = colnum + colnum_sql[i] + ",";
                }
            }

            if (colnum.lastIndexOf(",") != -1) {
                colnum = colnum.substring(0, colnum.lastIndexOf(","));
            }

            //组合查询语句
           // sf.c_stfnum 员工代号,sd.c_splnum 客户代号,sd.c_splnam 客户名称,mh.c_followman 跟进人代号,sf.c_stfnam 跟进人名称
            int startCount = pageCount * (pageIndex - 1) + 1;
            strSql = "select top " + pageCount + " start at " + startCount + " " + colnum
            + " from tbt_manufactureh as mh left join ta_stfcod as sf on mh.c_followman=sf.c_stfnum ,tba_splcod as sd "
            + "where mh.c_splnum = sd.c_splnum and mh.c_billtype='S' and mh.c_status in ('2','5','9')"
            +" and mh.c_manunum in (select md.c_mununum from DBA.tbt_manufactured as md where md.c_mununum=mh.c_manunum"
            +" and isnull(md.c_otherqty,0)>isnull(md.c_instockqty,0)) "
            
            + str + " " + strWhere + " order by " + colid + strorder;

            //统计记录总数
            String strSql1 = "select count(1)  from tbt_manufactureh as mh left join ta_stfcod as sf on mh.c_followman=sf.c_stfnum ,tba_splcod as sd "
            + "where mh.c_splnum = sd.c_splnum and mh.c_billtype='S' and mh.c_status in ('2','5','9') "
            +"and mh.c_manunum in (select md.c_mununum from DBA.tbt_manufactured as md where md.c_mununum=mh.c_manunum and isnull(md.c_otherqty,0)>isnull(md.c_instockqty,0)) "

            + str + " " + strWhere;

            Statement st = connUsr.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
            ResultSet rs = st.executeQuery(strSql);
           
            while (rs.next()) {
               String strTmp = "";

                if (count >= pageCount) {
                    break;
                }
                 ArrayList al_Tmp3 = new ArrayList();
                    //对单据状态进行翻译
                    for (int i = 0; i < colnum_sql.length; i++) {
                        strTmp = rs.getString(i + 1);
                        if (colnum_sql[i].trim().equals("mh.c_status")) {
                            if (language.equals("en-us")) {
                                switch (Integer.parseInt(strTmp)) {

                                    case 0:
                                        strTmp = "invalid";
                                        break;
                                    case 1:
                                        strTmp = "input";
                                        break;
                                    case 2:
                                        strTmp = "confirm";
                                        break;
                                   case 5:
                                       strTmp = "Partial storage";
                                       break;
                                   case 6:
                                       strTmp = "Complete storage";
                                       break;
                                   case 9:
                                       strTmp = "Approval by";
                                       break;
                                    default:
                                        break;
                                }
                            } else {
                                switch (Integer.parseInt(strTmp)) {

                                    case 0:
                                        strTmp = "作废";
                                        break;
                                    case 1:
                                        strTmp = "录入";
                                        break;
                                    case 2:
                                        strTmp = "确认";
                                        break;
                                   case 5:
                                       strTmp = "部分入库";
                                       break;
                                   case 6:
                                       strTmp = "完全入库";
                                       break;
                                   case 9:
                                       strTmp = "审批通过";
                                       break;
                                    default:
                                        break;
                                }
                            }
                        }
                        al_Tmp3.add(strTmp);
                    }                

                vct.add(al_Tmp3);
                count++;
            }

            rs = st.executeQuery(strSql1);
            if (rs.next()) {
                count = rs.getInt(1);
            }

            rs.close();
            st.close();

        } catch (Exception ex) {
        	System.out.println("InstockBean-->getStockorderUninstock-->strSql="+strSql);
        	String error = codset.ExceptionHandle.exceptionHandle(3,ex.getMessage());
            log.writeLog("ERROR", "", "", "InstockBean", "getStockorderUninstock()", ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                if (connUsr != null) {
                    manager.freeConnection("usr", connUsr);
                }
            } catch (Exception e) {
            }
        }
        hm.put("vct", vct);
        hm.put("allCount", String.valueOf(count));
        return hm ;
    }
    
    
	/* 
	 * 根据入库情况更新采购单的状态。
	 */
	public void editPurchaseStatus(String manunum){
		String strSql="";
		DBManipulation1 dbManipulation1 = null;
		try{
			 if(manunum != null && !"".equals(manunum)){
				 dbManipulation1 = new DBManipulation1("usr");
				 String escapedManunum = manunum.replace("'", "''");
				 strSql = " select md.c_seqno,ik.c_orseqno,"+
				 "(isnull(md.c_otherqty,0)-isnull(ik.c_otherqty,0)) as c_qty from tbt_manufactured md "+
				 "left join (select kd.c_orseqno,sum(isnull(kd.c_otherqty,0))  as c_otherqty "+
				 "from tbt_instockh kh inner join tbt_instockd kd on kh.c_instocknum = kd.c_instocknum "+
				 "where (kh.c_status = '2' or kh.c_status = '5') and kh.c_manunum = '"+escapedManunum+"' group by c_orseqno)"+
				 "as ik on md.c_seqno = ik.c_orseqno where  md.c_mununum = '"+escapedManunum+"' "; 
				          
				  ArrayList execSQL = dbManipulation1.execSQL(strSql,3);
				  Iterator iterator = execSQL.iterator();
			      boolean b =false;
			      int instocknum=0;
			      BigDecimal qty = null;
				  while(iterator.hasNext()){
					  ArrayList als =(ArrayList) iterator.next();
					  String seqno = (als.get(1)==null?"":als.get(1).toString());
					  qty = (als.get(2)==null?new BigDecimal("0"):new BigDecimal(als.get(2).toString()));
					  if(!"".equals(seqno))
						  instocknum++;
					  //"c_qty"为0是已经全入库了
					  if(qty.compareTo(BigDecimal.ZERO)==1){
						  b=true;//当标记为true是说明这些采购单所指定的采购单还有未入库的数量
						  break;
					  }
				  }
				  
				  //如果这些采购单所指定的采购单都还没有入库的数量（不包括作废的）,就把采购单【改为】全部未入库的状态（status=2）。
				  if(instocknum==0){
					  strSql = "update tbt_manufactureh set c_status='2' where c_manunum = '"+escapedManunum+"'";
					  dbManipulation1.execUpdate(strSql);
					  return;//只要当采购单没有被入的状态，就可以直接退出方法
				  }
				  
				  //全部入的状态（status为6）不作处理
				  //如果这些采购单所指定的采购单还有未入库的数量，就把采购单【改为】部分未入库的状态（status=5）。
				  if(b){
					  strSql = "update tbt_manufactureh set c_status='5' where c_manunum = '"+escapedManunum+"'";
					  dbManipulation1.execUpdate(strSql);
				  }
				 
			 }
		}catch(Exception ex){
			log.writeLog("ERROR", "", "","InstockBean", "editPurchaseStatus", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error);
		}finally{
			  try{
				  dbManipulation1.disConnect(); 
			  }catch(Exception e){
				  System.out.println("InstockBean->editPurchaseStatus:关闭数据库连接失败！");
			  }
		  }
	}
	
	/**
	 * 采购订单明细已入库数量同步到采购单已入库数量与采购订单状态中
	 * @param instocknum 入库单号
	 * @param strStatus  入库单状态 
	 */
	public boolean dataSynchronization(String tenantID,String instocknum ,String strStatus){	
		boolean b = false;
		try{			
			strStatus = Utils.nullToDefault(strStatus, "");
			tenantID = Utils.getTenantID(tenantID);
			if("2".equals(strStatus) || "0".equals(strStatus)){
				this.updOneManufactureSendqty(tenantID,instocknum);//处理多明细同步入库
	           	this.synchronizationShipmentQty(instocknum);
				this.updOneManufactureStatusBySendqty(instocknum);
		   }
		}catch(Exception ex){
			log.writeLog("ERROR", "", "","InstockBean", "dataSynchronization", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error);
		}
		b = true;
		return b;
	}	
	
	public StringBuffer getManuTomakemanufactureGoodsForXML(String tenantID, String user_id,
			String strwhere, String colid, String strorder, int pageCount, int pageIndex){
		
		String salesfollowbillfalg;
		String interClose;
		String sysflag;
		
		StringBuffer strXML = new StringBuffer("");
		StringBuffer strXMLTMP= new StringBuffer("");
		tenantID = Utils.getTenantID(tenantID);
		user_id = Utils.nullToSpace(user_id);
		colid = Utils.nullToSpace(colid);
		strorder = Utils.nullToSpace(strorder);
		strwhere = Utils.nullToSpace(strwhere);	
		HashMap hm = null;
		String[] colnum_sql= null;
		String optValue;
		String optValue2;
		int pic_num=0;
		int goonum_num = 0;
		int mannum_num = 0;
		String syspath="";
		
		try{
			//首选项销售订单随从单据
			salesfollowbillfalg = this.optSesEJB.getOptVal(tenantID,"SALESFOLLOWBILL");
			salesfollowbillfalg = Utils.nullToDefault(salesfollowbillfalg,"N");
			optValue = salesfollowbillfalg;
			//首选项接口关闭
			interClose = this.optSesEJB.getOptVal(tenantID,"INTERFACECLOSED");// 取得编码首选项的数据接口是否关闭
			interClose = Utils.nullToDefault(interClose,"N");
			//判断是否有系统管理员权限
			sysflag = "N";
			Vector vt = (Vector) this.usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"systemadmin",new Character('U'));
			if(vt.contains(user_id)){
				sysflag = "Y";
			}
			String flag = "N";
			Vector v = (Vector)this.usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"splcontroller",new Character('U'));
			if(v.contains(user_id)) flag="Y";

			String optValue4 = this.optSesEJB.getOptUsrSet(tenantID,user_id,"ROWPERPAG");
			optValue2 = Utils.nullToDefault(optValue4,"5;10;20;50;100");
			
			new StringTokenizer(optValue2,";");
			//权限修改
			
			String addflag = this.usrPrmSesEJB.getOneModprm(user_id,"T0125","c_add");				
			//金额权限
			String amtflag = this.usrPrmSesEJB.getOneModprm(user_id,"T0115","c_amt");	
			amtflag = Utils.nullToSpace(amtflag);
			// Only columns whose open flag is 'Y' or '1' and whose display label is 'Y' come back.
			// Their order sets both the grid column order and the colnum_sql order.
			ArrayList arraylist = this.modSes.getColPrpViaModNum(tenantID,"T0125_daiinstock","c_qryord","", " and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') and isnull(c_dsplbl,'')='Y' ");

			// 字段名称
			String c_colnum = "";
			String c_coldftnam = "";
			String c_colcurnam = "";
			String c_dsplbl = "";
			String c_inputtyp = "";
			String c_datatyp = "";
			String c_editflg = "";
			String c_length = "";
			String c_colenam = "";
			
			
			String language;
			language = this.optSesEJB.getOptUsrSet(tenantID,user_id,"LANGUAGEFLG");// 得到语言种类
			language = Utils.nullToDefault(language,"zh-cn");
	
			// 循环产生的XML
			colnum_sql = new String[arraylist.size()];
			// Each metadata row is read by fixed position: 12 is the column id, 1 the default
			// name, 2 the current name, 21 the English name, 3 the display flag, 15 the input
			// type, 16 the data type, 17 the edit flag and 18 the width.
			for (int i = 0; i < arraylist.size(); i++) {
				c_colnum = ((ArrayList)arraylist.get(i)).get(12) == null ? "" : ((ArrayList)arraylist.get(i)).get(12).toString().trim();
				c_coldftnam = ((ArrayList)arraylist.get(i)).get(1) == null ? "" : ((ArrayList)arraylist.get(i)).get(1).toString().trim();
				c_colcurnam = ((ArrayList)arraylist.get(i)).get(2) == null ? "" : ((ArrayList)arraylist.get(i)).get(2).toString().trim();
				c_colenam = ((ArrayList)arraylist.get(i)).get(21) == null ? "" : ((ArrayList)arraylist.get(i)).get(21).toString().trim();
				c_dsplbl = ((ArrayList)arraylist.get(i)).get(3) == null ? "" : ((ArrayList)arraylist.get(i)).get(3).toString().trim();
				c_inputtyp = ((ArrayList)arraylist.get(i)).get(15) == null ? "" : ((ArrayList)arraylist.get(i)).get(15).toString().trim();
				c_datatyp = ((ArrayList)arraylist.get(i)).get(16) == null ? "" : ((ArrayList)arraylist.get(i)).get(16).toString().trim();
				c_editflg = ((ArrayList)arraylist.get(i)).get(17) == null ? "" : ((ArrayList)arraylist.get(i)).get(17).toString().trim();
				// A null or blank width becomes 120, and "0" becomes "*".
				c_length = ((ArrayList)arraylist.get(i)).get(18) == null ? "120" : ((ArrayList)arraylist.get(i)).get(18).toString().trim();
				
				if(c_length.equals("")) c_length = "120";
				if(c_length.equals("0")) c_length = "*";
				// goonum_num and mannum_num stay 0 when no c_goonum or c_manunum column is
				// configured, so the first data field is read for them instead.
				if(c_colnum.equals("c_goonum")){
					goonum_num = i;
					colnum_sql[i] = c_colnum;
				}else{
					colnum_sql[i] = c_colnum;
				}
				
				

				// The stored flag means "show" while the grid attribute means "hide", so the value
				// is inverted.
				if (c_dsplbl.equals("Y")) {
					c_dsplbl = "false";
				} else {
					c_dsplbl = "true";
				}
				//金额列
				if (!amtflag.equals("T") && c_colnum.equals("c_amt")){
					c_dsplbl = "true";
				}
				
				
				// A column that is not editable is always "ro", whatever its input type.
				if (c_editflg.equals("Y")) {
					if (c_inputtyp.equals("S")) {
						c_inputtyp = "co";
					} else if (c_inputtyp.equals("T")) {
						c_inputtyp = "txt";
					} else if (c_inputtyp.equals("D")) {
						c_inputtyp = "calendar";
					} else if (c_inputtyp.equals("C")) {
						c_inputtyp = "ch";
					} else if (c_inputtyp.equals("R")) {
						c_inputtyp = "ra";
					} else if (c_inputtyp.equals("I")) {
						c_inputtyp = "img";
					} else {
						c_inputtyp = "ed";
					}
				} else {
					c_inputtyp = "ro";
				}
				// The English caption replaces the current name only for en-us and only when it is
				// not blank.
				if(language.equals("en-us") && !c_colenam.equals("")){
					c_colcurnam = c_colenam;
				}
				if (c_datatyp.equals("C")) {
					c_datatyp = "str";
				} else if (c_datatyp.equals("N")) {
					c_datatyp = "int";
				} else {
					c_datatyp = "str";
				}
			
				// The c_manunum and c_pic columns get fixed grid types, so their edit flag and
				// input type are ignored.
				if (c_colnum.equals("c_manunum")){
					mannum_num = i;
					strXMLTMP.append("<column id=\"" + c_colnum + "\" hideFlag=\"" + c_dsplbl + "\" type=\"oWin\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">" +
						Utils.specialCharForXml((c_colcurnam.equals("")) ? c_coldftnam : c_colcurnam) +"</column>");
				}else if (c_colnum.equals("c_pic")){	
					strXMLTMP.append("<column id=\"" + c_colnum + "\" hideFlag=\"" + c_dsplbl + "\" type=\"img\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">" +
						Utils.specialCharForXml((c_colcurnam.equals("")) ? c_coldftnam : c_colcurnam) +"</column>");
					pic_num = i;
				}else{				
					strXMLTMP.append("<column id=\"" + c_colnum + "\" hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp + "\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">" +
						Utils.specialCharForXml((c_colcurnam.equals("")) ? c_coldftnam : c_colcurnam) +"</column>");
				}
			}
			// The hidden c_seqno column always comes after all configured columns.
			strXMLTMP.append("<column id=\"c_seqno\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"10\"></column>");

			//得到登陆用户的信息
			HashMap UsrMsg = usrPrmSesEJB.getUsrinfByusrid(tenantID,user_id);
			String stfcod="";
			stfcod = (String)UsrMsg.get("c_stf_id");
			hm = getStockorderUninstockGoods(tenantID,stfcod, colid, strorder, colnum_sql, pageCount , pageIndex , strwhere, language);
			
			//得到查询的结果集
			int cnt= 0;
			// If hm is null or allCount is not numeric, this throws. The catch then returns the
			// unclosed XML built so far.
			cnt = Integer.parseInt((String)hm.get("allCount"));
			//数据集的总数
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"page\">");
			if(language.equals("en-us")){
				strXML.append("<item name=\"title\">For the purchase order</item>");
			}else{
				strXML.append("<item name=\"title\">待入库的采购订单</item>");
			}
			strXML.append("</metadata>");
			strXML.append("<setting>");
			strXML.append("<item name=\"pageCount\">" + pageCount + "</item>");
		
			
			strXML.append("<item name=\"salesfollowbillfalg\">" + optValue + "</item>");
			
	
			strXML.append("<item name=\"pageCountList\">" + optValue2 + "</item>");
			strXML.append("<item name=\"allCount\">" + cnt + "</item>");
			strXML.append("<item name=\"interClose\">" + interClose + "</item>");
			strXML.append("<item name=\"sysflag\">" + sysflag + "</item>");
			strXML.append("</setting>");
			strXML.append("<metadata category=\"form\">");
			strXML.append("</metadata>");
			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\"grid1\">");
				strXML.append("<head>");
				if(language.equals("en-us")){
					// The checkbox column comes first, so every row starts with the extra
					// "<cell>0</cell>". Data field j therefore lands in grid column j+1.
					strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"50\">Choose</column>");
				}else{
					strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"50\">选择</column>");
				}
				strXML.append(strXMLTMP);
			strXML.append("<settings><colwidth>px</colwidth></settings>");
   			strXML.append("</head>");	
			//根据查询结果组成XML datas
   			Vector vcd = null;
   			String pic = "";
   			String strImg = "";
   			String strImg_flag = "";
			if (hm != null) {
				vcd = (Vector) hm.get("vct");
			}				
			if(vcd != null) {			
				for (int i = 0; i < vcd.size(); i++) {
					ArrayList al = (ArrayList) vcd.get(i);
					if (al != null) {
						// The row id counts across pages from a 1-based pageIndex. For example,
						// page 3 with 20 rows per page gives 41 for the first row.
						int   id = (pageIndex - 1) * pageCount + (i+1);
						strXML.append("<row id=\"" + id + "\">");					
							
						//对列表中图片的处理
								
							String goonum = ((ArrayList)al).get(goonum_num).toString().trim();
							String mannum = ((ArrayList)al).get(mannum_num).toString().trim();
							// A pic value of "1" means the image comes from the goods code set
							// (pic_path G). Any other value is itself the stored file name list
							// (pic_path M).
							pic = ((ArrayList)al).get(pic_num)==null ? "":((ArrayList)al).get(pic_num).toString().trim();
							if(pic.equals("1")){
								syspath = this.optSesEJB.getOptVal(tenantID,"DOCINFFILSYSDFTPTH"); //系统文件路径					
								strImg = this.codSetSesF.getOneGooImg(goonum);
								if(strImg == null){ strImg = "";
								}else{ strImg = strImg.trim(); }
								if(!strImg.equals("")) strImg_flag="1";
								strXML.append("<userdata name=\"pic\">"+Utils.specialCharForXml(strImg_flag)+"</userdata>");
								strXML.append("<userdata name=\"pic_path\">G</userdata>");
							}else{
								strXML.append("<userdata name=\"pic\">"+Utils.specialCharForXml(pic)+"</userdata>");
								strXML.append("<userdata name=\"pic_path\">M</userdata>");
							}
			
							strXML.append("<cell>0</cell>");
							
							
							for (int j = 0; j < al.size(); j++){
							
								// Data rows can hold more fields than configured columns. Fields
								// beyond colnum_sql are written as plain cells. The manufacture
								// number becomes a detail link only for splcontroller members or
								// users whose add permission is "T".
								if (j < colnum_sql.length && colnum_sql[j].equals("c_manunum") && (flag.trim().equals("Y") || (addflag.trim().equals("T"))) ) {
									strXML.append("<cell>"+Utils.specialCharForXml((al.get(j)==null)?"":al.get(j).toString().trim()
											+"^opendetail(\""+al.get(j).toString().trim()+"\")")+"</cell>");
								} else if(j < colnum_sql.length && colnum_sql[j].equals("c_pic")){
									// The placeholder image stays when pic is blank or when the
									// goods code set returns no image.
									String img = "../images/none_image.gif";
									String destFilename = "";
									String path = "";
									if(!pic.trim().equals("")){
										if(pic.equals("1")){
											if(!strImg.equals("")){
												
												String imgpathsign = this.codSetSesF.getGooimgPathSign(goonum);
												if(imgpathsign == null){imgpathsign="";
												}else{imgpathsign = imgpathsign.trim();}
												String ext = "";
												// Several file names may be separated by ';'. Only
												// the first decides the extension and the thumbnail.
												String[] strA = strImg.split(";");
												ext = strA[0].substring(strA[0].lastIndexOf(".")+1,strA[0].length());
												ext = Utils.nullToSpace(ext).toLowerCase();
												if(ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("bmp") || ext.equalsIgnoreCase("png")){
													// Path sign "D" reads files under the document file
													// system path. Any other sign reads from the
													// deployed web application's image folder.
													if(imgpathsign.equals("D")){
														// The thumbnail name keeps the old extension in the
														// name. For example, "a.png" gives "a_png.jpg".
														destFilename = strA[0].substring(0,strA[0].lastIndexOf(".")) + "_" + ext + ".jpg";
														path = syspath + "/goocodimg/" + goonum + "/";
														File srcFile = new File(path + strA[0]);
														//如果不存在,只使用源文件
														if(srcFile.exists()){
															File destFile = new File(path + destFilename);
															//如果目标文件不存在，创建目标文件
															if(!destFile.exists()) {
																try{
																	Thumbnail thum = new Thumbnail(path,strA[0]);
																	destFilename = thum.resizeFix(94,94);
																}catch(Exception e){
																	 System.out.println("InstockBean-->getManuTomakemanufactureGoodsForXML-->产品 "+goonum+" 转换缩略图"+destFilename+"出错!");
																}
															}
														}
														img = "/enterdoc/goocodimg/"+goonum+"/" + destFilename;
													}else{
														destFilename = strImg.substring(0,strImg.lastIndexOf(".")) + "_" + ext + ".jpg";
														path = EntSys.getJbossPath() + "EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
														File srcFile = new File(path + strImg);
														//如果不存在,只使用源文件
														if(srcFile.exists()){
															File destFile = new File(path + destFilename);
															//如果目标文件不存在，创建目标文件
															if(!destFile.exists()) {
																try{
																	Thumbnail thum = new Thumbnail(path,strA[0]);
																	destFilename = thum.resizeFix(94,94);
																}catch(Exception e){
																	 System.out.println("InstockBean-->getManuTomakemanufactureGoodsForXML-->产品 "+goonum+" 转换缩略图"+destFilename+"出错!");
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
											String ext = "";
											String[] strA = pic.split(";");
											ext = strA[0].substring(strA[0].lastIndexOf(".")+1,strA[0].length());
											ext = Utils.nullToSpace(ext).toLowerCase();
											if(ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("bmp") || ext.equalsIgnoreCase("png")){
												destFilename = strA[0].substring(0,strA[0].lastIndexOf(".")) + "_" + ext + ".jpg";
												path = syspath + "/Stock/" + mannum + "/" + goonum + "/";
												File srcFile = new File(path + strA[0]);
												//如果不存在,只使用源文件
												if(srcFile.exists()){
													File destFile = new File(path + destFilename);
													//如果目标文件不存在，创建目标文件
													if(!destFile.exists()) {
														try{
															Thumbnail thum = new Thumbnail(path,strA[0]);
															destFilename = thum.resizeFix(94,94);
														}catch(Exception e){
															 System.out.println("InstockBean-->getManuTomakemanufactureGoodsForXML-->产品 "+goonum+" 转换缩略图"+destFilename+"出错!");
														}
													}
												}
												img = "/enterdoc/Stock/"+mannum+"/"+goonum+"/" + destFilename;
											}else{
												img = "../image/other.gif";
											}
										}
									}
									// The cell value is "image^caption^^^handler", with '^'
									// separating the fields. The handler gets the row number
									// within this page (i+1), not the row id.
									strXML.append("<cell>"+Utils.specialCharForXml(img + "^查看/修改图片^^^imgedit(\"" +(i+1) + "\")") + "</cell>");
								} else {
									strXML.append("<cell>"+Utils.specialCharForXml((al.get(j)==null)?"":al.get(j).toString().trim())+"</cell>");								
								}
							}
						strXML.append("</row>");
					}
				}
			}
			strXML.append("</rows>");
			strXML.append("</metadata>");
			strXML.append("</root>");
			
			return strXML;
		}catch(Exception e){
			 System.out.println("ERROR-->InstockBean-->getManuTomakemanufactureGoodsForXML:"+strXML);
			 log.writeLog("ERROR","","","InstockBean","getManuTomakemanufactureGoodsForXML",e.getMessage());
		}
		return strXML;
	}
  /**
   * 取得采购订单未入库商品清单（分页）。
   * @param stfcod:当前员工代码<p>
   * colid:排序字段，e.g: c_goonam<p>
   * strorder:排序方式，des 或 dsc 为降序，其余为升序<p>
   * colnum_sql:要取得的字段名<p>
   * pageCount:每页记录数<p>
   * pageIndex:当前页<p>
   * strWhere:附加查询条件sql，e.g:  and c_goonam like 'test'<p>
   * return 商品信息集合（vct）及总记录数（allCount）
   */
  public HashMap getStockorderUninstockGoods(String tenantID,String stfcod,  
	        String colid, String strorder,
	        String[] colnum_sql, int pageCount,
	        int pageIndex, String strWhere,String language) 
                throws EJBException{
	Connection connUsr = null;
    ArrayList al = new ArrayList();
    Vector vct=new Vector();
    HashMap hm = new HashMap();
    String strstatus = "";
    String strSql = "";
    String strSql1 = "";
	String followClause = "";
    String colnum = "";
    String colnum1 = "";
    int count = 0;
    int i = 0;
    try {
        tenantID = Utils.getTenantID(tenantID);
        connUsr = manager.getConnection("usr", tenantID);	// 取得数据库连接
        language = Utils.nullToDefault(language,"zh-cn");

        stfcod = stfcod.trim();
        String salesfollowbillfalg = optSesEJB.getOptVal(tenantID, "SALESFOLLOWBILL");
        salesfollowbillfalg = Utils.nullToDefault(salesfollowbillfalg, "N");
        if(salesfollowbillfalg.equalsIgnoreCase("Y")){
        	followClause = " and mh.c_followman='"+stfcod.replace("'", "''")+"'";
	    }else{
	    	followClause = "";
	    }
        if (colnum_sql != null) {
          for (i = 0; i < colnum_sql.length; i++) {	
			if(colnum_sql[i].equals("c_manunum")){
				colnum1 += " md.c_mununum as "+colnum_sql[i]+",";
			}else if(colnum_sql[i].equals("c_goonam")){
				colnum1 += " gd."+colnum_sql[i]+" as "+colnum_sql[i]+",";
			}else if(colnum_sql[i].equals("c_splnam")){
				colnum1 += " spd."+colnum_sql[i]+" as "+colnum_sql[i]+",";
			}else if(colnum_sql[i].equals("c_status")){
				colnum1 += " mh."+colnum_sql[i]+" as "+colnum_sql[i]+",";
			}else if(colnum_sql[i].equals("c_uninstockqty")){
				colnum1 += " (isnull(md.c_otherqty,0)-isnull(md.c_instockqty,0)) as "+colnum_sql[i]+",";
			}else if(colnum_sql[i].equals("c_pic")){
				colnum1 += " md.c_pic as "+colnum_sql[i]+",";
			}else{
				colnum1 += " md."+colnum_sql[i]+" as "+colnum_sql[i]+",";
			}
		    colnum += colnum_sql[i] + ",";
          }
                }
        if(colid == null || !colid.matches("[A-Za-z0-9_]+")){
        	colid = " c_manunum ";
        }
        if( strorder == null || "".equals(strorder)){
        	strorder = " asc";
        } else if( strorder.equals("des") || strorder.equals("dsc")) {
        	strorder = " desc";
        } else {
        	strorder = " asc";
        }

        int startCount = pageCount * (pageIndex -1) + 1;
        strSql = "select top " + pageCount + " start at " + startCount + " " + colnum + " c_seqno,mununum from (" 
       		    + " select "+colnum1+" md.c_seqno,md.c_mununum as mununum "
            		+" from tbt_manufactureh as mh left join ta_stfcod as sf"
            		+" on mh.c_followman = sf.c_stfnum ,"
            		+"      tbt_manufactured as md left join tba_goocod as gd"
            		+" on md.c_goonum = gd.c_goonum ,tba_splcod as spd "
            		+" where  mh.c_manunum = md.c_mununum"
            		+" and mh.c_billtype='S' and mh.c_status in ('2','5','9')"
            		+" and isnull(md.c_otherqty,0)>isnull(md.c_instockqty,0)"
            		+" and mh.c_splnum = spd.c_splnum " + followClause 
            		+ "  order by " + colid + strorder + " ) as t where 1=1 " + strWhere ;

		Statement st = connUsr.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE, ResultSet.CONCUR_READ_ONLY);
		ResultSet rs = st.executeQuery(strSql);

        strSql1 = "select count(1) from"
                + " ( "+"select md.c_goonum as c_goonum  ,c_standard  ,c_manunum, c_goonam,spd.c_splnam  "
				+ " from tbt_manufactureh as mh left join ta_stfcod as sf"
        		+ " on mh.c_followman = sf.c_stfnum ,"
        		+ "      tbt_manufactured as md left join tba_goocod as gd"
        		+ " on md.c_goonum = gd.c_goonum ,tba_splcod as spd "
        		+ " where  mh.c_manunum = md.c_mununum"
        		+ " and mh.c_billtype='S' and mh.c_status in ('2','5','9')"
        		+ " and isnull(md.c_otherqty,0)>isnull(md.c_instockqty,0)"
        		+ " and mh.c_splnum = spd.c_splnum " + followClause + " " + " ) as t where 1=1 "
                + strWhere ;
        // 取当前页的商品数据，最后一列为订单号
		while(rs.next())  {
		  String strTmp = "";
			  if (count >= pageCount) {
			    break;
			  }
			    ArrayList al_Tmp3 = new ArrayList();
			    for (i = 0; i < colnum_sql.length; i++) {
			          strTmp = rs.getString(i+1);                       
			          if(colnum_sql[i].trim().equals("c_status")){
				            if(language.equals("en-us")){
				            	switch (Integer.parseInt(strTmp)) {
	          					  case 0:
	          						strTmp = "invalid";
	          						break;
	          					  case 1:
	          						strTmp = "input";
	          						break;
	          					  case 2:
	          						strTmp = "confirm";
	          						break;
	          					  case 5:
	          						strTmp = "Partial storage";
	          						break;
	          					  case 6:
	          						strTmp = "Complete storage";
	          						break;
	          					 case 9:
	          						strTmp = "Approval by";
	          						break;
				            	}
			            	}
			            	else{
                            	switch (Integer.parseInt(strTmp)) {
        	      					  case 0:
        		      					strTmp = "作废";
        		      					break;
        		      				  case 1:
        		      					strTmp = "录入";
        		      					break;
        		      				  case 2:
        		      					strTmp = "确认";
        		      					break;
        		      				  case 5:
        		      					strTmp = "部分入库";
        		      					break;
        		      				  case 6:
        		      					strTmp = "完全入库";
        		      					break;
        		      				 case 9:
        		      					strTmp = "审批通过";
        		      					break;
        		      			}
                            }
			          }                        
			          al_Tmp3.add(strTmp);
		          }
			      al_Tmp3.add(rs.getString(colnum_sql.length+1));
			    vct.add(al_Tmp3);
			  count++;          
		}
		rs = st.executeQuery(strSql1);
		if (rs.next()) {
			count = rs.getInt(1);
		}
		rs.close();
		st.close();
    } catch (Exception ex) {
      // 转出错提示
      System.out.println("InstockBean-->getStockorderUninstockGoods-->strSql=" + strSql);
      String error = codset.ExceptionHandle.exceptionHandle(3, ex.getMessage());
      log.writeLog("ERROR", "", "", "InstockBean", "getStockorderUninstockGoods()", ex.getMessage());      
      throw new EJBException(error);
    }finally{
        try{
            if(connUsr != null ){
                manager.freeConnection("usr", connUsr);
            }                    
          }catch(Exception e){
    }

    }
    hm.put("vct",vct);
    hm.put("allCount",String.valueOf(count));
    return hm;
  }

	/*获得采购入库-输入数据 单据体 */

	public StringBuffer getOneIminstockBySale(String tenantID, String modNum,
			String mununum, String usr_id, String seqnos) {
		try {

			// Builds one XML document: root, then a form metadata block for the contract header,
			// then a grid metadata block with the column head and one row per contract line.
			StringBuffer strXML = new StringBuffer("");
			Vector vc = null;
			HashMap hm = null;


			String[] colnum_sql = null;
			String root = "";
			modNum = Utils.nullToDefault(modNum,"Imin_edit");
			tenantID = Utils.getTenantID(tenantID);
			mununum = Utils.nullToSpace(mununum);
			seqnos = Utils.nullToSpace(seqnos);

			String amtflag = usrPrmSesEJB.getOneModprm(usr_id, "Imin", "c_amt");
			amtflag = Utils.nullToSpace(amtflag);
			usr_id = Utils.nullToSpace(usr_id);

			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");

			vc = imp.getOneSalecontracth(mununum);
			String clsnum = vc.get(39).toString().trim();
			clsnum = Utils.nullToSpace(clsnum);

			String showclsnum = optSesEJB
					.getOptVal(tenantID,"CATEGORYGROUPFLAG");
			showclsnum = Utils.nullToDefault(showclsnum, "N");
			if (showclsnum.equals("Y")) {              //开启品目分组查询
				// With category grouping on, the contract's category code (element 39) becomes the
				// root that limits which grid columns are loaded for this module.
				root = clsnum;
			}
			List clsnum_list = modSes.getclsList(tenantID	);

			if (vc != null) {
				strXML.append("<metadata category=\"form\">");

				strXML.append("<item name=\"manunum\">"+Utils.specialCharForXml(mununum)+"</item>");

				strXML.append("<item name=\"splnum\">"
						+ Utils.specialCharForXml(vc.get(1).toString().trim()) + "</item>");
				strXML.append("<item name=\"splnam\">"
						+ Utils.specialCharForXml(vc.get(2).toString().trim())
						+ "</item>");


				strXML.append("<item name=\"cursys\" value=\""
						+ (vc.get(12).toString().trim())
						+ "\" selected=\"selected\"></item>");
				strXML
						.append("<item name=\"CurSys_ExRate\" force=\"true\" value=\""
								+ ((vc.get(28).toString().trim()) )
								+ "\" selected=\"selected\"></item>");
				strXML.append("<item name=\"hc_exrate\">"
						+ ( vc.get(28).toString().trim() )
						+ "</item>");
				strXML.append("<item name=\"compnum\">"
						+ Utils.specialCharForXml((vc.get(27) == null) ? ""
								: vc.get(27).toString().trim()) + "</item>");
				strXML.append("<item name=\"hc_rmbamt\">"
						+ Utils.specialCharForXml((vc.get(29) == null) ? ""
								: vc.get(29).toString().trim()) + "</item>");
				strXML.append("<item name=\"remark\">"
						+ Utils.specialCharForXml((vc.get(22) == null) ? ""
								: vc.get(22).toString().trim()) + "</item>");
				//品目
				if(clsnum_list !=null && clsnum_list.size()>0){
					// The category list is flat, three entries per category: code at i, display
					// name at i + 1. The entry matching the contract's category is marked
					// selected.
					for (int i = 0; i < clsnum_list.size(); i+=3) {
						if(clsnum_list.get(i).toString().trim().equals(clsnum)){
							strXML.append("<item name=\"clsnum\" selected=\"selected\" value=\""
									+ Utils.replaceCharForXml(clsnum_list.get(i).toString().trim())+ "\" >"+
									Utils.specialCharForXml(clsnum_list.get(i+1).toString().trim())
									+ " </item>");
						}else{
							strXML.append("<item name=\"clsnum\"  value=\""
									+ Utils.replaceCharForXml(clsnum_list.get(i).toString().trim())+ "\" >"+
									Utils.specialCharForXml(clsnum_list.get(i+1).toString().trim())
									+ " </item>");
						}
					}
				}


				strXML.append("</metadata>");
				Vector jbdw=new Vector(cdsSesEJB.cdsDtlGetLst(tenantID, "0022"));
				Vector bzdw=new Vector(cdsSesEJB.cdsDtlGetLst(tenantID, "0074"));
				strXML.append("<metadata category=\"grid\">");

				ArrayList arraylist = modSes.getColPrpViaModNum(tenantID, modNum,
						"c_qryord", "", " and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ", root);//分品目分類
				String c_colnum = "";
				String c_coldftnam = "";
				String c_colcurnam = "";
				String c_dsplbl = "";
				String c_inputtyp = "";
				String c_datatyp = "";
				String c_editflg = "";
				String c_length = "";
				String c_colenam = "";

				String language = optSesEJB.getOptUsrSet(tenantID,usr_id,"LANGUAGEFLG");
				language = Utils.nullToDefault(language,"zh-cn");

				// One SQL column expression per configured grid column, in display order. Data row
				// element j maps to colnum_sql[j - 1], because element 0 holds the original line
				// number.
				colnum_sql = new String[arraylist.size()];
				strXML.append("<rows name=\"grid1\">");
				strXML.append("<head>");
				if(language.equals("zh-cn")){
					strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
					strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
					strXML.append("<column type=\"ro\" id=\"c_orseqno\" align=\"center\" hideFlag=\"true\" width=\"35\">原始序号</column>");
				}else{
					strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">Serial number</column>");
					strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
					strXML.append("<column type=\"ro\" id=\"c_orseqno\" align=\"center\" hideFlag=\"true\" width=\"35\">The original serial number</column>");
				}


				for (int i = 0; i < arraylist.size(); i++) {
					c_colnum = (((ArrayList) arraylist.get(i)).get(12) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(12).toString()
							.trim());
					c_coldftnam = (((ArrayList) arraylist.get(i)).get(1) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(1).toString()
							.trim());
					c_colcurnam = (((ArrayList) arraylist.get(i)).get(2) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(2).toString()
							.trim());
					//英文欄位名 
					c_colenam = (((ArrayList) arraylist.get(i)).get(21) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(21).toString()
							.trim());
					c_dsplbl = (((ArrayList) arraylist.get(i)).get(3) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(3).toString()
							.trim());
					c_inputtyp = (((ArrayList) arraylist.get(i)).get(15) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(15).toString()
							.trim());
					c_datatyp = (((ArrayList) arraylist.get(i)).get(16) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(16).toString()
							.trim());
					c_editflg = (((ArrayList) arraylist.get(i)).get(17) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(17).toString()
							.trim());
					c_length = (((ArrayList) arraylist.get(i)).get(18) == null ? "120"
							: ((ArrayList) arraylist.get(i)).get(18).toString()
							.trim());
					if (c_length.equals("")) {
						c_length = "120";
					}
					if (c_colnum.equals("c_goonam")) {
						// Columns not taken from the contract lines are selected as an empty
						// literal, so their cells come out blank.
						colnum_sql[i] = "c_gooname";
					} else if (c_colnum.equals("c_leavedate")) {
						colnum_sql[i] = "''";
					}else if (c_colnum.equals("c_grossweight")) {
						colnum_sql[i] = "''";
					}else if (c_colnum.equals("c_netweight")) {
						colnum_sql[i] = "''";
					}else if (c_colnum.equals("c_pervol")) {
						colnum_sql[i] = "''";
					}else {
						colnum_sql[i] = c_colnum;
					}
					// 是否显示
					if (c_dsplbl.equals("Y")) {
						c_dsplbl = "false";
					} else {
						c_dsplbl = "true";
					}
					// 根据金额参数
					if (!amtflag.equals("T")
							&& (c_colnum.equals("c_otherprice") || c_colnum
							.equals("c_amt"))) {
						c_dsplbl = "true";
					}
					// 输入模式 根据编辑标志来定
					if (c_editflg.equals("Y")) {
						// 根据编辑类型来定
						if (c_inputtyp.equals("S")) {
							c_inputtyp = "co";
						} else if (c_inputtyp.equals("T")) {
							c_inputtyp = "txt";
						} else if (c_inputtyp.equals("D")) {
							c_inputtyp = "calendar";
						} else if (c_inputtyp.equals("C")) {
							c_inputtyp = "ch";
						} else if (c_inputtyp.equals("R")) {
							c_inputtyp = "ra";
						} else if (c_inputtyp.equals("I")) {
							c_inputtyp = "img";
						} else {
							c_inputtyp = "ed";
						}
					} else {
						c_inputtyp = "ro";
					}
					// 取得栏位名称
					if(language.equals("en-us")&&!c_colenam.equals("")){
						c_colcurnam = c_colenam;
					}
					// 比较规则
					if (c_datatyp.equals("N")) {
						c_datatyp = "int";
					} else {
						c_datatyp = "str";
					}

					// Unit columns list options from code set "0022", and the pack unit from
					// "0074". Both lists are flat with four entries per code; entry j + 1 serves
					// as both value and label.
					if ((c_colnum.equals("c_otherunit") || c_colnum
							.equals("c_unit"))) {
						strXML
								.append("<column id=\""
										+ c_colnum
										+ "\" hideFlag=\""
										+ c_dsplbl
										+ "\" type=\""
										+ c_inputtyp
										+ "\" sort=\"na\" width=\""
										+ c_length
										+ "\">"
										+ Utils
										.specialCharForXml((c_colcurnam
												.equals("") ? c_coldftnam : c_colcurnam)) + ""
										);
						if (jbdw.size() > 0) {
							for (int j = 0; j < jbdw.size(); j += 4) {
								strXML.append("<option value=\""
										+ Utils
										.replaceCharForXml(((String) jbdw
												.get(j + 1)).trim())
										+ "\">"
										+ Utils
										.specialCharForXml(((String) jbdw.get(j + 1)).trim())
										+ "</option>");
							}
						}
						strXML.append("</column>");
					} else if (c_colnum.equals("c_pcs")) {
						strXML
						.append("<column id=\""
								+ c_colnum
								+ "\" hideFlag=\""
								+ c_dsplbl
								+ "\" type=\"uint\" sort=\""
								+ c_datatyp
								+ "\" width=\""
								+ c_length
								+ "\">"
								+ Utils
								.specialCharForXml((c_colcurnam
										.equals("") ? c_coldftnam : c_colcurnam))
										+ "</column>");
					} else if (c_colnum.equals("c_clsnam")) {
						// The "slink" type pairs with the "^seleCls" suffix added to category name
						// cells below.
						strXML
						.append("<column id=\"" + c_colnum
								+ "\"  hideFlag=\"" + c_dsplbl
								+ "\" type=\"slink\" sort=\""
								+ c_datatyp + "\" width=\"" + c_length
								+ "\">"
								+ Utils
								.specialCharForXml((c_colcurnam
										.equals("") ? c_coldftnam : c_colcurnam))
										+ "</column>");
					} else if(c_colnum.equals("c_packunit")){
						strXML
						.append("<column id=\"" + c_colnum
								+ "\"  hideFlag=\"" + c_dsplbl
								+ "\" type=\"" + c_inputtyp
								+ "\" sort=\"na\" width=\"" + c_length
								+ "\">"
								+ Utils
								.specialCharForXml((c_colcurnam
										.equals("") ? c_coldftnam : c_colcurnam)));
						if (bzdw.size() > 0) {
							for (int j = 0; j < bzdw.size(); j += 4) {
								strXML.append("<option value=\""
										+ Utils
										.replaceCharForXml(((String) bzdw
												.get(j + 1)).trim())
										+ "\">"
										+ Utils
										.specialCharForXml(((String) bzdw.get(j + 1)).trim())
										+ "</option>");
							}

						}
						strXML.append("</column>");
					} else {
						strXML
						.append("<column id=\"" + c_colnum
								+ "\"  hideFlag=\"" + c_dsplbl
								+ "\" type=\"" + c_inputtyp
								+ "\" sort=\"" + c_datatyp + "\" width=\""
								+ c_length + "\">"
								+ Utils
								.specialCharForXml((c_colcurnam
										.equals("") ? c_coldftnam : c_colcurnam))
										+ "</column>");
					}
				}
				strXML.append("<settings><colwidth>px</colwidth></settings>");
				// 求和
				String hjL = "合计,&nbsp;,&nbsp;,";
				for (int i = 0; i < arraylist.size(); i++) {
					c_colnum = (((ArrayList) arraylist.get(i)).get(12) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(12).toString()
							.trim());
					if (c_colnum.equals("c_pcs") || c_colnum.equals("c_qty")||c_colnum.equals("c_otherqty") || c_colnum.equals("c_amt")) {
						hjL += "#stat_total,";
					} else {
						hjL += "&nbsp;,";
					}
				}

				hjL = hjL.substring(0, hjL.lastIndexOf(",") - 1);
				strXML
						.append("<beforeInit><call command=\"attachFooter\"><param>"
								+ Utils.specialCharForXml(hjL)
								+ "</param></call></beforeInit>");
				strXML.append("</head>");

				if (colnum_sql != null) {
					hm = this.getContractDNew(tenantID, mununum, colnum_sql, seqnos);
					Vector vcd = null;
					if (hm != null) {
						vcd = (Vector) hm.get("vct");
					}
					// allCount is parsed as a string. No rows are written when it is zero.
					int cnt = Integer.parseInt((String) hm.get("allCount"));
					if (cnt > 0) {
						for (int i = 0; i < vcd.size(); i++) {

							java.util.Date date = new java.util.Date();
							ArrayList al = (ArrayList) vcd.get(i);
							// The row id is the current time in milliseconds plus the row index.
							// Since the time never decreases during the loop, ids rise strictly
							// within one response.
							strXML.append("<row id=" + "\""+java.lang.String.valueOf(date.getTime()+i) + "\"" + ">");
							// These three cells match the three fixed head columns: counter,
							// checkbox unchecked (0), and the original line number.
							strXML.append("<cell></cell>");
							strXML.append("<cell>"+0 + "</cell>");
							strXML.append("<cell>"+al.get(0).toString().trim() + "</cell>");
							if (al != null) {
								for (int j = 1; j < al.size(); j++) {
                                    if ((colnum_sql[j-1].equals("c_clsnam"))) {
										strXML
												.append("<cell>"
														+ Utils
																.specialCharForXml((al.get(j) == null ? ""
																		: al.get(j)
																				.toString()
																				.trim()+"^seleCls"))
														+ "</cell>");
									} 
                                    else if((colnum_sql[j-1].equals("c_clsnam"))){
                                		strXML
                                		.append("<cell>"
                                		+ Utils
                                		.specialCharForXml((al.get(j) == null ? ""
                                		: al.get(j)
                                		.toString()
                                		.trim()+"^seleCls"))
                                		+ "</cell>");
                                	} 
                                    else if (colnum_sql[j-1].equals("c_shipdate")||
											colnum_sql[j-1].equals("c_leavedate"))/*日期时间型的去除10位以后显示*/
                                    {
										String temp = (al.get(j) == null ? ""
												: al.get(j).toString()
														.trim());
										// This timestamp is treated as an empty date and shown as
										// a blank cell.
										if(temp.equals("1900-01-01 00:00:00.0")){
											temp = "";	
										}
										strXML
												.append("<cell>"
														
																+ Utils
																		.emptyStrReturn10LengthTimestamp(temp)+ "</cell>");
									}
                                    else {
										strXML
												.append("<cell>"
														+ Utils
																.specialCharForXml((al.get(j) == null ? ""
																		: al.get(j)
																				.toString()
																				.trim()))
														+ "</cell>");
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

			return strXML;
		} catch (Exception ex) {
			ex.printStackTrace();
			// Every failure is rethrown as EJBException carrying only the original message. The
			// stack trace is printed here first.
			throw new EJBException(ex.getMessage());
		}
	}

	/**
	 * 获取合同中尚未入库的明细
	 */
	public HashMap getContractDNew(String dbURL, String contractnum,
			String[] colnum_sql, String seqnos) {

		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;
		Vector vct = new Vector();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String colnum = "c_seqno,";
		int count = 0;
		String strSql = "";

		try {
			// 数据库新规接続
			dbManipulation = new DBManipulation1("usr" + dbURL);
			// 转义单引号，用于SQL字符串
			String contractnumSql = contractnum == null ? null : contractnum.replace("'", "''");
			String precision = optSesEJB.getOptVal(dbURL, "ITEMPRICEDECDIGITS");
			if (precision == null) {
				precision = "2";
			}
			Integer.parseInt(precision);
			int qtyision1 = 0;
			String qtyision = optSesEJB.getOptVal(dbURL, "ITEMQTYDECDIGITS");
			if (qtyision == null) {
				qtyision = "2";
			}
			qtyision1 = Integer.parseInt(qtyision);
			if (colnum_sql != null)

			{
				for (int i = 0; i < colnum_sql.length; i++) {
					if (colnum_sql[i].equals("c_otherqty")) {
						colnum = colnum
								+ "(isnull(c_otherqty,0)-isnull((select sum(isnull(md.c_otherqty,0)) from tbt_instockd md where md.c_instocknum in (select c_instocknum from tbt_instockh where c_manunum='"
								+ contractnumSql + "') ";
						colnum = colnum
								+ "and md.c_goonum=c_goonum and md.c_orseqno=c_seqno),0)),";
					} else if (colnum_sql[i].equals("c_amt")) {
						colnum = colnum
								+ "convert(numeric(20,2),c_otherprice*(isnull(c_otherqty,0)-isnull((select sum(isnull(md.c_otherqty,0)) from tbt_instockd md where md.c_instocknum in (select c_instocknum from tbt_instockh where c_manunum='"
								+ contractnumSql + "') ";
						colnum = colnum
								+ "and md.c_goonum=c_goonum and md.c_orseqno=c_seqno),0))),";

					} else if (colnum_sql[i].equals("c_pcs")) {
						// 包装数为0时取原件数，否则按剩余数量计算件数
						colnum = colnum
								+ "convert(numeric(12,0),(if isnull(c_packsize,0) = 0 then c_pcs else";
						colnum = colnum
								+ " CEILING((isnull(c_otherqty,0)-isnull((select sum(isnull(md.c_otherqty,0)) from tbt_instockd md where md.c_instocknum in (select c_instocknum from tbt_instockh where c_manunum='"
								+ contractnumSql + "') ";
						colnum = colnum
								+ "and md.c_goonum=c_goonum and md.c_orseqno=c_seqno),0))/isnull(c_packsize,0)) endif)),";
					} else if (colnum_sql[i].equals("c_manuno")) {
						colnum = colnum + "'',";
					} else {
						colnum = colnum + colnum_sql[i] + ",";
					}
				}
			}
			if (colnum.lastIndexOf(",") != -1) {

				colnum = colnum.substring(0, colnum.lastIndexOf(","));
			}

			String seqno = "";

			if (seqnos != null && !seqnos.equals("")) {
				String[] seqnoVec = seqnos
						.split(",");

				for (int i = 0; i < seqnoVec.length; i++) {

					seqno += "'" + seqnoVec[i] + "',";
				}

				if (seqno.length() > 0)

					seqno = seqno.substring(0, seqno.length() - 1);
			}

			String sql1 = "select sd.c_seqno from tbt_importd as sd  where sd.c_contractnum = '"
					+ contractnumSql
					+ "' "
					+ "and (isnull(c_otherqty,0)-"
					+ "isnull((select sum(isnull(md.c_otherqty,0)) from tbt_instockd md where md.c_instocknum in "
					+ "(select c_instocknum from tbt_instockh where c_manunum='"
					+ contractnumSql
					+ "') "
					+ "and md.c_goonum=sd.c_goonum and md.c_orseqno=sd.c_seqno),0))>0";

			strSql = "select "
					+ colnum
					+ " from tbt_importd "
					+ " where c_contractnum = '"
					+ contractnumSql
					+ "' "
					+ "  and c_seqno in ("
					+ sql1
					+ ")";
			al_Tmp = dbManipulation.execSQL(strSql, colnum_sql.length + 1);
			Iterator it = al_Tmp.iterator();
			while (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next();
				String strTmp = "";
				ArrayList al_Tmp3 = new ArrayList();
				al_Tmp3.add(al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0)
						.toString().trim());
				for (int i = 0; i < colnum_sql.length; i++) {
					strTmp = al_Tmp2.get(i + 1) == null ? "" : al_Tmp2
							.get(i + 1).toString().trim();

					if (colnum_sql[i].trim().equals("c_otherprice")
							|| colnum_sql[i].trim().equals("c_costprice")) {
						if (strTmp == null || strTmp.equals("")) {
							strTmp = "0.00";
						}
						strTmp = Utils.specialChar(strTmp);
						al_Tmp3.add(strTmp);
					} else if (colnum_sql[i].trim().equals("c_otherqty")
							|| colnum_sql[i].trim().equals("c_packsize")) {
						if (strTmp == null || strTmp.equals("")) {
							strTmp = "0.00";
						}
						strTmp = Utils.specialChar(strTmp);

						BigDecimal bigqty = new BigDecimal(strTmp);
						bigqty = bigqty.setScale(qtyision1,
								BigDecimal.ROUND_HALF_DOWN);
						al_Tmp3.add(bigqty);
					} else {
						al_Tmp3.add(Utils.specialReal(strTmp));
					}
				}
				vct.add(al_Tmp3);
				count++;
			}

		} catch (Exception ex) {
			System.out.println("strSql="
					+ strSql);
			log.writeLog("ERROR", "", "", "shipsesbean", "getContractDNew",
					ex.getMessage());
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}

		hm.put("vct", vct);
		hm.put("allCount", String.valueOf(count));
		return hm;

	}

	/**
	 * 获取待入库合同列表
	 */
	public StringBuffer getListToContract(String tenantID, String usr_id,
			String stfcod, int pageCount, int pageIndex, String colid,
			String sort) {

		StringBuffer strXML = new StringBuffer("");
		HashMap hm = null;
		String[] colnum_sql = null;

		try {
			String purflag = "N";// 是否全量数据查看权限
			Vector v = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl("",
					"watalltrk", new Character('U'));
			if (v.contains(usr_id)) {
				purflag = "Y";
			}

			Vector vectorModprm = usrPrmSesEJB.getModprm(usr_id, "Import",
					tenantID);
			String isDsp = "";
			String isDspdpt = "";
			if (vectorModprm.size() > 0 && vectorModprm != null) {
				isDsp = vectorModprm.get(5).toString();
				if (isDsp == null) {
					isDsp = "";
				}
				isDspdpt = vectorModprm.get(2).toString();
				if (isDspdpt == null) {
					isDspdpt = "";
				}
			}

			Vector vectorModprm2 = usrPrmSesEJB.getModprm(usr_id, "Imin",
					tenantID);

			String isAdd = "";
			if (vectorModprm2.size() > 0 && vectorModprm2 != null) {
				isAdd = vectorModprm2.get(0).toString();
				if (isAdd == null) {
					isAdd = "";
				}
			}

			String stfnam = "";
			String stfnum = "";
			List usrLst1 = new ArrayList(usrPrmSesEJB.getUsrLstActive(tenantID));

			/* 获得当前登陆人的StuffNumber和姓名 */
			if (!"".equals(usr_id)) {
				for (int i = 0; i < usrLst1.size(); i = i + 4) {
					if (((String) usrLst1.get(i + 0)).equals(usr_id)) {
						stfnam = ((String) usrLst1.get((i + 1))).trim();
						stfnum = ((String) usrLst1.get((i + 2))).trim();
						break;
					}
				}
			}
			/* 判断是否为部门管理员模式 */
			String dptadminfalg = optSesEJB.getOptVal(tenantID,
					"PURADMINMODE");
			if (dptadminfalg == null) {
				dptadminfalg = "";// 不是部门管理员模式
			}

			/* 根据员工姓名StuffName，查询出当前员工是哪些部门的经理 */
			HashMap hmDptcod = new HashMap();
			ArrayList alDptcod = new ArrayList();
			if (dptadminfalg.equals("M")) {
				hmDptcod = entUsrSes.getDptmanager("", stfnam);
				alDptcod = (ArrayList) hmDptcod.get("Record");
			}
			/* 判断是否维护销售协助信息 */
			String salesfollowbillfalg = optSesEJB.getOptVal(tenantID,
					"SALESDOCUMENT");

			if (salesfollowbillfalg == null) {
				salesfollowbillfalg = "N";// 不维护
			}

			// 转义单引号，用于SQL字符串
			String usrIdSql = usr_id == null ? null : usr_id.replace("'", "''");
			String stfnumSql = stfnum.replace("'", "''");
			String stfnumS = "''";
			String strwhere = "";
			String dptcod = "";
			if (("Y").equals(salesfollowbillfalg)) {
				if ("Y".equals(purflag)) {
					strwhere = "";
				} else {
					if (isDsp.equals("T")) {
						strwhere = "";
					} else if ((("M").equals(dptadminfalg) && alDptcod.size() > 0)
							|| (("M").equals(dptadminfalg) && isDspdpt.equals("T"))) {
						for (int i = 0; i < alDptcod.size(); i++) {
							if (entUsrSes.getStfcode(
									((ArrayList) alDptcod.get(i)).get(0)
											.toString().trim(), usrLst1) != null
									&& !entUsrSes.getStfcode(
											((ArrayList) alDptcod.get(i)).get(0)
													.toString().trim(), usrLst1)
											.equals("")) {
								stfnumS += ","
										+ entUsrSes.getStfcode(
												((ArrayList) alDptcod.get(i))
														.get(0).toString()
														.trim(), usrLst1);
							}
						}
						int nI = stfnumS.indexOf(usr_id);

						if (!isDspdpt.equals("T") && nI == -1) {
							stfnumS = stfnumS + "," + "'" + usrIdSql + "'";
						}

						if (isDspdpt.equals("T")) {
							Vector vectorDptcod = null;
							if (dptadminfalg.equals("M")) {
								vectorDptcod = (Vector) entUsrSes
										.getDptNumAndNamViaStfNum("",
												stfcod);
								if (vectorDptcod != null
										&& vectorDptcod.size() > 0) {
									dptcod = (String) vectorDptcod.get(0);
								}

								if (dptcod == null) {
									dptcod = "";
								}
							}
							if ((("M").equals(dptadminfalg))
									&& !dptcod.equals("")
									&& !entUsrSes.getStfcode(dptcod, usrLst1)
											.equals("")) {
								stfnumS = stfnumS
										+ ","
										+ entUsrSes.getStfcode(dptcod, usrLst1);
							}
						}
						strwhere = "and (sh.c_stfnum in (" + stfnumS
								+ ") or sh.c_followman='" + stfnumSql + "')";
					} else {
						strwhere = "and (sh.c_stfnum='" + usrIdSql
								+ "' or sh.c_followman='" + stfnumSql + "')";
					}
				}
			} else {
				strwhere = "";
			}

			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"page\">");
			strXML.append("<item name=\"title\">待入库合同</item>");
			strXML.append("</metadata>");
			strXML.append("<metadata category=\"form\">");
			strXML.append("</metadata>");
			strXML.append("<metadata category=\"grid\">");
			ArrayList arraylist = modSes.getColPrpViaModNum("", "Imin_dai",
					"c_qryord");
			String c_colnum = "";
			String c_coldftnam = "";
			String c_colcurnam = "";
			String c_dsplbl = "";
			String c_inputtyp = "";
			String c_datatyp = "";
			String c_editflg = "";
			String c_length = "";
			colnum_sql = new String[arraylist.size()];
			strXML.append("<rows name=\"grid1\">");
			strXML.append("<head>");
			int ContrNUM = 0;
			for (int i = 0; i < arraylist.size(); i++) {
				// 列明
				c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(12).toString()
								.trim();
				c_coldftnam = ((ArrayList) arraylist.get(i)).get(1) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(1).toString()
								.trim();
				c_colcurnam = ((ArrayList) arraylist.get(i)).get(2) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(2).toString()
								.trim();
				c_dsplbl = ((ArrayList) arraylist.get(i)).get(3) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(3).toString()
								.trim();
				c_inputtyp = ((ArrayList) arraylist.get(i)).get(15) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(15).toString()
								.trim();
				c_datatyp = ((ArrayList) arraylist.get(i)).get(16) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(16).toString()
								.trim();
				c_editflg = ((ArrayList) arraylist.get(i)).get(17) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(17).toString()
								.trim();
				c_length = ((ArrayList) arraylist.get(i)).get(18) == null ? "120"
						: ((ArrayList) arraylist.get(i)).get(18).toString()
								.trim();
				if (c_length.equals(""))
					c_length = "120";

				if (c_colnum.equals("c_subdate")) {
					colnum_sql[i] = "DATEFORMAT(sh.c_subdate,'YYYY-MM-DD') as subdate";
				} else if (c_colnum.equals("c_shipdate")) {
					colnum_sql[i] = "DATEFORMAT(sh.c_shipdate,'YYYY-MM-DD') as shipdate";
				} else {
					colnum_sql[i] = "sh." + c_colnum;
				}

				if (c_dsplbl.equals("Y")) {
					c_dsplbl = "false";
				} else {
					c_dsplbl = "true";
				}
				if (c_editflg.equals("Y")) {
					if (c_inputtyp.equals("S")) {
						c_inputtyp = "co";
					} else if (c_inputtyp.equals("T")) {
						c_inputtyp = "txt";
					} else if (c_inputtyp.equals("D")) {
						c_inputtyp = "calendar";
					} else if (c_inputtyp.equals("C")) {
						c_inputtyp = "ch";
					} else if (c_inputtyp.equals("R")) {
						c_inputtyp = "ra";
					} else if (c_inputtyp.equals("I")) {
						c_inputtyp = "img";
					} else {
						c_inputtyp = "ed";
					}
				} else {
					c_inputtyp = "ro";
				}
				if (c_datatyp.equals("C")) {
					c_datatyp = "str";
				} else if (c_datatyp.equals("N")) {
					c_datatyp = "int";
				} else {
					c_datatyp = "str";
				}
				if (c_colnum.equals("c_contractnum")) {
					ContrNUM = i;
					strXML.append("<column id=\"" + c_colnum
							+ "\" hideFlag=\"" + c_dsplbl + "\" type=\"oWin\" "
							+ "sort=\"" + c_datatyp + "\" width=\"" + c_length
							+ "\">"
							+ Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam
									: c_colcurnam) + "</column>");
				} else if ("c_gesnam".equals(c_colnum)) {
					strXML.append("<column id=\"" + c_colnum
							+ "\" hideFlag=\"" + c_dsplbl + "\" type=\""
							+ c_inputtyp + "\" " + "sort=\"" + c_datatyp
							+ "\" width=\"" + "*" + "\">"
							+ Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam
									: c_colcurnam) + "</column>");
				} else {
					strXML.append("<column id=\"" + c_colnum
							+ "\" hideFlag=\"" + c_dsplbl + "\" type=\""
							+ c_inputtyp + "\" " + "sort=\"" + c_datatyp
							+ "\" width=\"" + c_length + "\">"
							+ Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam
									: c_colcurnam) + "</column>");
				}

			}
			strXML.append("<column id=\"c_editContr\" hideFlag=\"false\" type=\"imgbtn\" sort=\"na\" width=\"80\">生成进口入库</column>");
			strXML.append("<settings><colwidth>px</colwidth></settings>");
			strXML.append("</head>");
			int cnt = 0;
			if (colnum_sql != null) {
				
				hm = this.getOneListToContract(tenantID, colnum_sql, strwhere,
						pageCount, pageIndex, colid, sort);
				Vector vcd = null;

				if (hm != null) {
					vcd = (Vector) hm.get("vct");
				}
				cnt = Integer.parseInt((String) hm.get("allCount"));
				if (vcd != null) {
					for (int i = 0; i < vcd.size(); i++) {
						ArrayList al = (ArrayList) vcd.get(i);
						if (al != null) {
							strXML.append("<row id=\""
									+ Utils.replaceCharForXml(al.get(0)
											.toString().trim()) + "\">");
							for (int j = 1; j < al.size() - 1; j++) {
								if (ContrNUM == j - 1)
									strXML.append("<cell>"
											+ Utils.specialCharForXml(al
													.get(j) == null ? "" : al
													.get(j).toString().trim())
											+ "^opendetail(\""
											+ al.get(0).toString().trim()
											+ "\")^1</cell>");
								else
									strXML.append("<cell>"
											+ Utils.specialCharForXml(al
													.get(j) == null ? "" : al
													.get(j).toString().trim())
											+ "</cell>");

							}
							strXML.append("<cell>"
									+ Utils.specialCharForXml("../image/edit.gif^生成入库单^^^openSeleproduct(\""
											+ al.get(0).toString().trim()
											+ "\",\""
											+ al.get(al.size() - 1).toString()
													.trim() + "\")")
									+ "</cell>");
							strXML.append("</row>");
						}
					}
				}
			}
			strXML.append("</rows>");
			strXML.append("</metadata>");

			String optValue = optSesEJB.getOptUsrSet(tenantID, usr_id,
					"ROWPERDEFAULTPAG");

			if (optValue == null) {
				optValue = "";
			} else {
				optValue = optValue.trim();
			}
			String optValue2 = optSesEJB.getOptUsrSet(tenantID, usr_id,
					"ROWPERPAG");

			if (optValue2 == null || optValue2.equals("")) {
				optValue2 = "5;10;20;50;100";
			}
			StringTokenizer stToken2 = new StringTokenizer(optValue2,
					";");
			ArrayList al = new ArrayList();
			while (stToken2.hasMoreTokens()) {
				al.add(stToken2.nextToken());
			}

			int Pflag = 0;
			for (int k = 0; k < al.size(); k++) {
				if (al.get(k).toString().trim().equals(optValue)) {
					Pflag = 1;
					break;
				}
			}

			if (Pflag == 0) {
				stToken2 = new StringTokenizer(optValue2, ";");
				optValue = stToken2.nextToken();

			}

			// 系统管理员判断标志
			String sysflag = "N";

			Vector vt = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,
					"systemadmin", new Character('U'));

			if (vt.contains(usr_id)) {
				sysflag = "Y";
			}

			strXML.append("<setting>");
			strXML.append("<item name=\"pageCount\">" + optValue + "</item>");
			strXML.append("<item name=\"pageCountList\">" + optValue2
					+ "</item>");
			strXML.append("<item name=\"allCount\">" + cnt + "</item>");
			strXML.append("<item name=\"dptadminfalg\">" + dptadminfalg
					+ "</item>");
			strXML.append("<item name=\"isDsp\">" + isDsp + "</item>");
			strXML.append("<item name=\"isDspdpt\">" + isDspdpt + "</item>");
			strXML.append("<item name=\"isAdd\">" + isAdd + "</item>");
			strXML.append("<item name=\"salesfollowbillfalg\">"
					+ salesfollowbillfalg + "</item>");
			strXML.append("<item name=\"sysflag\">" + sysflag + "</item>");
			strXML.append("</setting>");
			strXML.append("</root>");
			return strXML;
		} catch (Exception e) {
			System.out
					.println("Error!-->ShipSesBean-->getListToContract-->strXML="
							+ strXML);
			log.writeLog("ERROR", "", "", "ShipSesBean",
					"getListToContract", e.getMessage());
			throw new EJBException(e.getMessage());
		}

	}
		
	/**********************************
	 * 分页取出尚有未入库数量的合同
	 * @param tenantID
	 * @param colnum_sql
	 * @param strwhere
	 * @param pageCount
	 * @param pageIndex
	 * @param colid
	 * @param sort
	 *********************************
	 */
	private HashMap getOneListToContract(String tenantID ,String[] colnum_sql ,String strwhere ,int pageCount ,int pageIndex,String colid,String sort) {
		HashMap hm = new HashMap();
	    DBManipulation1 dbManipulation = null;
	    Vector vct = new Vector();
	    ArrayList al_Tmp = new ArrayList();
	    ArrayList al_Tmp2 = new ArrayList();
	    ArrayList al_Tmp3 = new ArrayList();
	    String colnum = "";
	    int count = 0;
	    String strTmp = "";
	    String strSql = "";
	    String contractnum ="";
	    try {
	        dbManipulation = new DBManipulation1("usr");
//	        语句中的列由外部传入
			if(colnum_sql!=null){	    
				for(int i=0; i<colnum_sql.length; i++){
		            colnum += colnum_sql[i] + ",";
				}
			}
			if(colnum.lastIndexOf(",")!=-1)
	    		colnum = colnum.substring(0, colnum.lastIndexOf(","));
			if(strwhere==null)
		        strwhere = "";
			if(colid == null)//  向外不传，则源码指定两个条件
		        colid = "subdate,sh.c_contractnum";
			else if(colid.equals("c_subdate"))//  向外传c_subdate
			    colid = "subdate" ;
			else if(colid.equals("c_shipdate"))//  向外传c_shipdate
			    colid = "shipdate" ;
			else//  根据传入的colid的值进行排序
			    colid = "sh."+colid.trim();
			if(sort == null)//  向外不传默认asc
			 sort = " asc";
			else if(sort.equals("des")||sort.equals("dsc"))//  向外传des||dsc
			 sort = " desc";
			else//  其他正常默认asc 
			 sort = " asc";

            strSql = "select " + colnum +" ,(select count(c_goonum) from tbt_importd where c_contractnum = sh.c_contractnum and isnull(c_otherqty,0)>isnull(c_sendqty,0))"
                   		+" from DBA.tbt_importh as sh"
            		+" where sh.c_status in('2','6') and sh.c_contractnum in ("
                   		+"select sd.c_contractnum from DBA.tbt_importd as sd"
                     		+" where sd.c_contractnum=sh.c_contractnum and isnull(sd.c_otherqty,0)>isnull(sd.c_iminqty,0)"
                     			+") "+strwhere+" order by "+colid+sort;
			al_Tmp = dbManipulation.execSQL(strSql,colnum_sql.length+1);
			Iterator it = al_Tmp.iterator();
			while(it.hasNext()) {//循环，将al_Tmp中的值赋给al_Tmp2
				al_Tmp2 = (ArrayList)it.next();
				strTmp = "";
				if(count >= pageCount*(pageIndex-1) && count < pageCount*pageIndex) {
					al_Tmp3 = new ArrayList();
					for(int i=0; i<colnum_sql.length+1; i++) {//找出合同号所在的列
						if(colnum_sql[i].trim().equals("sh.c_contractnum")){
						  contractnum = (al_Tmp2.get(i)==null)?"":al_Tmp2.get(i).toString().trim();
						  break;
						}
					}
					al_Tmp3.add(contractnum);//首位记录合同号
					for(int i=0; i<colnum_sql.length+1; i++) {//依次加入各列的值
						strTmp = (al_Tmp2.get(i)==null)?"":al_Tmp2.get(i).toString().trim();
						al_Tmp3.add(strTmp);
					}
					vct.add(al_Tmp3);
				}
				count++;
			}
	    } catch (Exception ex) {
	        System.out.println("ERROR-->ShipSesBean-->getOneListToContract"+"::strSql="+strSql);
			log.writeLog("ERROR", "", "", "InstockBean", "getOneListToContract", ex.getMessage());
	        throw new EJBException(ex.getMessage());
	    } finally {
	        try {
	            dbManipulation.disConnect();
	        } catch (Exception e) {}
	    }
		hm.put("vct", vct);//当前页的合同数据
		hm.put("allCount",String.valueOf(count));//合同总条数
		return hm;
	}

	/**********************************************
	 * 根据传入参数，得到供应商交货准时率一览的XML
	 * @param tenantID
	 * @param modNum
	 * @param usr_id
	 * @param usrName
	 * @param bdate
	 * @param edate
	 * @param splnum
	 * @param splnam
	 * @param hord
	 * @param dord
	 * @param pageCount
	 * @param pageIndex
	 **********************************************
	 */
	public StringBuffer getDateFortimelySearch(String tenantID,String modNum,String usr_id,String usrName,String bdate,String edate,String splnum,String splnam,String hord,String dord,int pageCount,int pageIndex){
		StringBuffer strXML = new StringBuffer("");
		String sysflag = "N";
		int totalsplcnt = 0;
		String[] colnum_sql = null;//SQL的列

		try{
			tenantID = Utils.getTenantID(tenantID);
			usr_id = Utils.nullToSpace(usr_id);
			usrName = Utils.nullToSpace(usrName);
			  if(bdate == null || bdate.trim().equals(""))
				bdate = "1900-01-01";
			  if(edate == null || edate.trim().equals(""))
				edate = "2999-12-31";
			String optValue = optSesEJB.getOptUsrSet(tenantID,usr_id,"ROWPERDEFAULTPAG");
			optValue = Utils.nullToDefault(optValue, "20");
			if(pageCount == 0)//pageCount为0时取用户设定的每页行数，默认20行
				pageCount = Integer.parseInt(optValue);
			String precision = optSesEJB.getOptVal(tenantID,"ITEMPRICEDECDIGITS");
			precision = Utils.nullToDefault(precision, "2");
			int precision1 = Integer.parseInt(precision);
			String qtyision = optSesEJB.getOptVal(tenantID,"ITEMQTYDECDIGITS");
			if(qtyision==null)
				qtyision = "2";
			  int qtyision1 = Integer.parseInt(qtyision);
			  BigDecimal big = null;	
			
		    Vector vl = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"systemadmin",new Character('U'));
			if(vl.contains(usr_id))
				sysflag = "Y";
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
//		======================Metadata===============================
			strXML.append("<metadata category=\"page\">");
			strXML.append("</metadata>");
//			Setting
			strXML.append("<setting>");
			strXML.append("<item name=\"sysflag\">"+sysflag+"</item>");
			strXML.append("<item name=\"status\">1</item>");
			strXML.append("<item name=\"dptadminfalg\"></item>");
			strXML.append("<item name=\"isUpdptNum\">Y</item>");
			strXML.append("<item name=\"dptFlag\"></item>");
			strXML.append("</setting>");
//End -- Setting
			strXML.append("<metadata category=\"grid\">");

			ArrayList arraylist = modSes.getColPrpViaModNum(tenantID, modNum, "c_qryord");
			String language = optSesEJB.getOptUsrSet(tenantID,usr_id,"LANGUAGEFLG");
			language = Utils.nullToDefault(language, "zh-cn");
			
			colnum_sql = new String[arraylist.size()];
//			======================Rows===============================
			strXML.append("<rows name=\"grid1\">");
//			<!--Setting
			strXML.append("<head>");
			if(dord.equals("2")) { //明细
				String[] colnums = {"c_splnam","c_manunum","c_goonam","c_standard","c_goonam","c_egoonam","c_otherqty","c_amt","c_mleavedate","c_ileavedate","c_laterdays","c_rate"};
				String[] colnumnams = {"供应商","采购合同","产品名称","规格","中文品名","英文品名","数量","总价","预交货日期","实际交货完结日期","延迟天数","准时率(%)"};
				String[] colnumEnams = {"Suplier Name","Manu No.","Product Name","Standard","Chinese Name","English Name","Quantity","Total Amt","Plan Leavedate","Real Leavedate","Later Days","Delivery Rate"};
				String[] editflg = {"N","N","N","N","N","N","N","N","N","N","N","N"};
				String[] length = {"120","120","80","120","80","80","80","80","80","120","80","80"};
				String[] dsplbl = {"false","false","false","false","false","false","false","false","false","false","false","false"};
				String[] inputtyp = {"ro","ro","ro","ro","ro","ro","ro","ro","ro","ro","ro","ro"};
				String[] datatyp = {"str","str","str","str","str","str","int","int","str","str","int","int"};
				if(language.equals("en-us"))
					colnumnams = colnumEnams;
				strXML.append("<column type=\"ro\" id=\"inde\" align=\"center\" sort=\"int\" width=\"40\">"+"序号"+"</column>");
				for(int i=0; i<colnums.length; i++){
					strXML.append("<column id=\""+colnums[i]+"\"  hideFlag=\""+dsplbl[i]+"\" type=\""+inputtyp[i]+"\" sort=\""+datatyp[i]+"\" width=\""+length[i]+"\">"+Utils.specialCharForXml(colnumnams[i])+"</column>");
				}
			} else {//按供应商汇总
				String[] colnums = {"c_splnam","c_allbills","c_latebills","c_allgoods","c_lategoods","c_allamt","c_lateamt","c_latedays","c_rate"};
				String[] colnumnams = {"供应商","合计签单数","延迟单数","成交数量","延迟商品数量","总计金额","延迟金额","平均每单延迟天数","准时率(%)"};
				String[] colnumEnams = {"Suplier Name","Total Bills","Later Bills","Total Goods Quantity","later Quantity","Total Amt","Later Amt","Later Days per bills","Delivery Rate"};
				String[] editflg = {"N","N","N","N","N","N","N","N","N"};
				String[] length = {"120","80","80","80","120","80","80","120","80"};
				String[] dsplbl = {"false","false","false","false","false","false","false","false","false"};
				String[] inputtyp = {"ro","ro","ro","ro","ro","ro","ro","ro","ro"};
				String[] datatyp = {"str","int","int","int","int","int","int","int","int"};
                  
				if(language.equals("en-us"))
					colnumnams = colnumEnams;
				strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">"+"序号"+"</column>");
				for(int i=0; i<colnums.length; i++){
					strXML.append("<column id=\""+colnums[i]+"\"  hideFlag=\""+dsplbl[i]+"\" type=\""+inputtyp[i]+"\" sort=\""+datatyp[i]+"\" width=\""+length[i]+"\">"+Utils.specialCharForXml(colnumnams[i])+"</column>");
				}
			}
			strXML.append("<settings>");
			strXML.append("<colwidth>px</colwidth>");
			strXML.append("</settings>");
			strXML.append("</head>");
//			!-- Setting end
			
			HashMap hmtd = null;
			hmtd = getDateFortimelyDetail(tenantID,bdate,edate,splnum,splnam,null,null,dord,pageCount,pageIndex);
			if(hmtd!=null){
				ArrayList splspanLst = (ArrayList)hmtd.get("splspanLst");
				totalsplcnt = Integer.valueOf((String)hmtd.get("splnumcnt")).intValue();
				Integer.valueOf((String)hmtd.get("allCount")).intValue();
				ArrayList al_Tmp = (ArrayList)hmtd.get("Record");
				ArrayList splal_Tmp = (ArrayList)hmtd.get("splRecord");
				
				int dsize = Integer.valueOf((String)hmtd.get("Count")).intValue();
				String timely = "0.00";
				if(dord.equals("2")){ //明细
					if(al_Tmp!=null){
						int tmpi0 = 0;
						int spans0 = 0;
						int tmpi = 0;
						int spans = 0;
						int index = 0;
						int spantmpi0 = pageCount*(pageIndex-1);
						int spantmpi = pageCount*(pageIndex-1);
						for(int i=0; i<dsize; i++){
							ArrayList al_Tmp2 = (ArrayList)al_Tmp.get(i);
							strXML.append("<row id =\""+String.valueOf(i)+"\">");
						    
						    String[] value = new String[12];
						    String tmpsplnum = (al_Tmp2.get(0)==null)?"":al_Tmp2.get(0).toString().trim();
							value[0] = (al_Tmp2.get(1)==null)?tmpsplnum+"该供应商名称未设置":al_Tmp2.get(1).toString().trim();//供应商名称
							value[1] = (al_Tmp2.get(2)==null)?"":al_Tmp2.get(2).toString().trim();//采购合同
							value[2] = (al_Tmp2.get(4)==null)?"":al_Tmp2.get(4).toString().trim();//产品名称
							value[3] = (al_Tmp2.get(5)==null)?"":al_Tmp2.get(5).toString().trim();//规格
							value[4] = (al_Tmp2.get(6)==null)?"未设置":al_Tmp2.get(6).toString().trim();//中文品名
						    value[5] = (al_Tmp2.get(7)==null)?"":al_Tmp2.get(7).toString().trim();//英文品名
						    value[6] = (al_Tmp2.get(8)==null)?"0.00":al_Tmp2.get(8).toString().trim();//数量
							big = new BigDecimal(value[6]);	
							value[6] = big.setScale(qtyision1,5) + "";
							value[7] = (al_Tmp2.get(9)==null)?"0.00":al_Tmp2.get(9).toString().trim();//总价
							big = new BigDecimal(value[7]);	
							value[7] = big.setScale(precision1,5)+ "";
						    value[8] = (al_Tmp2.get(12)==null)?"":Utils.emptyStrReturn10LengthTimestamp(al_Tmp2.get(12).toString().trim());
							if (value[8].startsWith("1900-01-01")) {
								value[8] = "";
							}
						    value[9] = (al_Tmp2.get(13)==null)?"":Utils.emptyStrReturn10LengthTimestamp(al_Tmp2.get(13).toString().trim());
							if (value[9].startsWith("1900-01-01")) {
								value[9] = "";
							}
						    value[10] = (al_Tmp2.get(14)==null)?"0.00":al_Tmp2.get(14).toString().trim();
						    
						    // 同一供应商的行合并序号和供应商单元格
						    if(i==0){
								spans0 = Integer.valueOf((splspanLst.get(spantmpi0)==null)?"1":splspanLst.get(spantmpi0).toString().trim()).intValue();
								index++;
								strXML.append("<cell rowspan=\""+spans0+"\">"+String.valueOf(index)+"</cell>");
								strXML.append("<cell rowspan=\""+spans0+"\">"+Utils.specialCharForXml(value[0]).replaceAll("\n\r", "&lt;br/&gt;")+"</cell>");
							} else if(spans0<1){
								tmpi0++;
								spantmpi0++;
								spans0 = Integer.valueOf((splspanLst.get(spantmpi0)==null)?"1":splspanLst.get(spantmpi0).toString().trim()).intValue();
								index++;
								strXML.append("<cell rowspan=\""+spans0+"\">"+String.valueOf(index)+"</cell>");
								strXML.append("<cell rowspan=\""+spans0+"\">"+Utils.specialCharForXml(value[0]).replaceAll("\n\r", "&lt;br/&gt;")+"</cell>");
							}else{
								strXML.append("<cell>"+String.valueOf(index)+"</cell>");
								strXML.append("<cell>"+Utils.specialCharForXml(value[0]).replaceAll("\n\r", "&lt;br/&gt;")+"</cell>");
							}
							for(int j=1; j<11; j++){
							      strXML.append("<cell>"+Utils.specialCharForXml(value[j]).replaceAll("\n\r", "&lt;br/&gt;")+"</cell>");
							    }
							if(i==0){
								spans = Integer.valueOf((splspanLst.get(spantmpi)==null)?"1":splspanLst.get(spantmpi).toString().trim()).intValue();
								timely = ((ArrayList)splal_Tmp.get(0)).get(7+Integer.valueOf(hord).intValue())==null?"100":((ArrayList)splal_Tmp.get(0)).get(7+Integer.valueOf(hord).intValue()).toString().trim();
								strXML.append("<cell rowspan=\""+spans+"\">"+Utils.specialCharForXml(timely).replaceAll("\n\r", "&lt;br/&gt;")+"</cell>");
							} else if(spans<1){
								tmpi++;
								spantmpi++;
								spans = Integer.valueOf((splspanLst.get(spantmpi)==null)?"1":splspanLst.get(spantmpi).toString().trim()).intValue();
								timely = ((ArrayList)splal_Tmp.get(tmpi)).get(7+Integer.valueOf(hord).intValue())==null?"100":((ArrayList)splal_Tmp.get(tmpi)).get(7+Integer.valueOf(hord).intValue()).toString().trim();
								strXML.append("<cell rowspan=\""+spans+"\">"+Utils.specialCharForXml(timely).replaceAll("\n\r", "&lt;br/&gt;")+"</cell>");
							}
						    spans0--;
							spans--;
							strXML.append("</row>");
						}
					}
				} else {//按供应商汇总
					String value = "";
					if(splal_Tmp!=null){
						for(int i=0; i<splal_Tmp.size(); i++){
							ArrayList al_Tmp2 = (ArrayList)splal_Tmp.get(i);
							strXML.append("<row id =\""+String.valueOf(i)+"\">");
							strXML.append("<cell>"+String.valueOf(i+1)+"</cell>");
							for(int j=0; j<8; j++){
							      value = (al_Tmp2.get(j)==null)?"":al_Tmp2.get(j).toString().trim();
							      strXML.append("<cell>"+Utils.specialCharForXml(value).replaceAll("\n\r", "&lt;br/&gt;")+"</cell>");
							}
							timely = (al_Tmp2.get(7+Integer.valueOf(hord).intValue())==null)?"0.00":al_Tmp2.get(7+Integer.valueOf(hord).intValue()).toString().trim();//准时率
							strXML.append("<cell>"+Utils.specialCharForXml(timely).replaceAll("\n\r", "&lt;br/&gt;")+"</cell>");
							strXML.append("</row>");
						}
					}
				}
			}
			strXML.append("</rows>");
			strXML.append("</metadata>");
			strXML.append("<setting>");
			strXML.append("<item name=\"totalcount\">"+totalsplcnt+"</item>");
			strXML.append("<item name=\"pageCount\">"+pageCount+"</item>");
			strXML.append("</setting>");
			strXML.append("</root>");
		}catch(Exception ex){
		    System.out.println("ManuSesBean-->getOneInstockToAdd-->error-->strXML:"+strXML);
			log.writeLog("ERROR", "", "", "ManuSesBean", "getOneInstockToAdd", ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
		return strXML;
	}

	/**
	 * 获取准时交货明细List
	 * @param tenantID 组织代码
	 * @param splnum 供应商编号
	 * @return HashMap
	 * @throws EJBException
	 */
	private HashMap getDateFortimelyDetail(String tenantID, String bdate,
			String edate, String splnum, String splnam, String[] colnums,
			String[] tabnams, String dord, int pageCount, int pageIndex) {
		HashMap hm = new HashMap();
		Connection conn = null;
		CallableStatement csUsr = null;

		ResultSet rsUsr = null;
		Vector vct = new Vector();
		ArrayList al_Tmp = null;
		ArrayList splRecord = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();

		int count = 0;
		int splnumcnt = 0;
		String strSql = "";
		try {
			if (tenantID == null || tenantID.trim().equals("")) {
				tenantID = "DBA";
			} else {
				tenantID = tenantID.trim();
			}
			String precision = optSesEJB
					.getOptVal(tenantID, "ITEMPRICEDECDIGITS");
			precision = Utils.nullToDefault(precision, "2");
			int precision1 = Integer.parseInt(precision);

			String qtyision = optSesEJB.getOptVal(tenantID,
					"ITEMQTYDECDIGITS");
			if (qtyision == null) {
				qtyision = "2";
			}
			int qtyision1 = Integer.parseInt(qtyision);
			BigDecimal big = null;

			/* 调用存储过程p_getTmelyDateList 获取准时交货明细 */
			conn = manager.getConnection("usr");
			csUsr = conn.prepareCall("{call DBA.p_getTmelyDateList(?,?,?,?)}");

			csUsr.setString(1, bdate);
			csUsr.setString(2, edate);
			csUsr.setString(3, splnum);
			csUsr.setString(4, splnam);
			rsUsr = csUsr.executeQuery();

			String rssplnum = "";
			ArrayList splspanLst = new ArrayList();
			int spani = 0;

			while (rsUsr.next()) {
				al_Tmp = new ArrayList();
				String tmpsplnum = rsUsr.getString(1);
				if (count == 0) {
					rssplnum = rsUsr.getString(1);
					spani = 1;
					splnumcnt = 1;
				} else {
					if (tmpsplnum.equals(rssplnum)) {
						spani++;
					} else {
						splspanLst.add(spani);
						rssplnum = tmpsplnum;
						spani = 1;
						splnumcnt++;
					}
				}

				if (splnumcnt > (pageCount * (pageIndex - 1))
						&& splnumcnt <= (pageCount * pageIndex)) {
					for (int i = 0; i < 15; i++) {
						al_Tmp.add(rsUsr.getString(i + 1));
					}
					al_Tmp2.add(al_Tmp);
				}
				count++;
			}
			splspanLst.add(spani);
			String spln = "";
			String splname = "";
			String manu = "";
			String goonum = "";
			int manus = 0;
			int good = 0;
			float goods = 0.0f;
			double amts = 0.0f;
			float laterdays = 0.0f;
			float manulatedays = 0.0f;
			int latemanus = 0;
			int latemanusflg = 0;
			float lategoods = 0.0f;
			double lateamts = 0.0f;
			ArrayList tmplst = null;
			for (int i = 0; i < al_Tmp2.size(); i++) {
				al_Tmp = (ArrayList) al_Tmp2.get(i);
				String tmpsplnum = al_Tmp.get(0) == null ? "" : al_Tmp.get(0)
						.toString().trim();
				String tmpsplname = al_Tmp.get(1) == null ? "" : al_Tmp.get(1)
						.toString().trim();
				String tmpmanu = al_Tmp.get(2) == null ? "" : al_Tmp.get(2)
						.toString().trim();
				String tmpgoonum = al_Tmp.get(3) == null ? "" : al_Tmp.get(3)
						.toString().trim();
				float tmplater = Float.valueOf(
						al_Tmp.get(14) == null ? "0.00" : al_Tmp.get(14)
								.toString().trim()).floatValue();

				goods = goods
						+ Float.valueOf(al_Tmp.get(8) == null ? "0.00" : al_Tmp
								.get(8).toString().trim()).floatValue();

				amts = amts
						+ Double.valueOf(al_Tmp.get(9) == null ? "0.00" : al_Tmp
								.get(9).toString().trim()).doubleValue();

				lateamts = lateamts
						+ Double
								.valueOf(
										al_Tmp.get(11) == null ? "0.00" : al_Tmp
												.get(11).toString().trim())
								.doubleValue();

				float tmpgoods = Float
						.valueOf(
								al_Tmp.get(10) == null ? "0.00" : al_Tmp.get(10)
										.toString().trim()).floatValue();

				tmplst = new ArrayList();
				if (i == 0) {
					spln = tmpsplnum;
					splname = tmpsplname;
					manu = tmpmanu;
					laterdays += tmplater;
					manus++;
					good++;
					if (tmplater > 0) {
						lategoods = lategoods + tmpgoods;
						latemanusflg = 1;
						manulatedays = tmplater;
					}
				} else {
					if (spln.equals(tmpsplnum)) {
						if (tmplater > 0) {
							lategoods = lategoods + tmpgoods;
						}
						if (manu.equals(tmpmanu)) {
							good++;
							manulatedays += tmplater;
							if (tmplater > 0) {
								latemanusflg = 1;
							}
						} else {
							laterdays += (float) manulatedays / good;
							manus++;
							latemanus += latemanusflg;
							if (tmplater > 0) {
								manulatedays = tmplater;
								latemanusflg = 1;
							} else {
								manulatedays = tmplater;
								latemanusflg = 0;
							}

							good = 1;
							manu = tmpmanu;
						}
					} else {
						tmplst.add(splname.equals("")?(spln+"(供应商名称未设置)"):splname);
						
						splname = tmpsplname;
						tmplst.add(manus);
						tmplst.add(latemanus);
						big = new BigDecimal(goods);
						tmplst.add(big.setScale(qtyision1,
								BigDecimal.ROUND_HALF_DOWN));

						big = new BigDecimal(lategoods);
						tmplst.add(big.setScale(qtyision1,
								BigDecimal.ROUND_HALF_DOWN));

						big = new BigDecimal(amts);
						tmplst.add(big.setScale(precision1,
								BigDecimal.ROUND_HALF_DOWN));
						big = new BigDecimal(lateamts);
						tmplst.add(big.setScale(precision1,
								BigDecimal.ROUND_HALF_DOWN));
						tmplst.add(latemanus == 0 ? "0.00" : (laterdays / latemanus));
						tmplst.add(manus == 0.0f ? "100" : (int)(1.0*(manus - latemanus)/manus * 100));
						tmplst.add(goods == 0.0f ? "100" : ((int)(1.0*(goods - lategoods) / goods * 100)));
						tmplst.add(amts == 0.0f ? "100" : ((int)(1.0*(amts - lateamts)/amts * 100)));
						splRecord.add(tmplst);
						
						
						manus = 1;
						good = 1;
						manu = tmpmanu;
						latemanus = 0;
						spln = tmpsplnum;
						goods = Float
								.valueOf(
										al_Tmp.get(8) == null ? "0.00" : al_Tmp
												.get(8).toString().trim())
								.floatValue();
						amts = Double
								.valueOf(
										al_Tmp.get(9) == null ? "0.00" : al_Tmp
												.get(9).toString().trim())
								.doubleValue();
						lateamts = Double
								.valueOf(
										al_Tmp.get(11) == null ? "0.00" : al_Tmp
												.get(11).toString().trim())
								.doubleValue();
						manulatedays = tmplater;

							if(tmplater > 0){
								latemanusflg = 1;
								manulatedays = tmplater;
								lategoods = Float
										.valueOf(
												al_Tmp.get(10) == null ? "0.00"
														: al_Tmp.get(10)
																.toString().trim())
										.floatValue();
							}else{
								latemanusflg = 0;
								lategoods = 0.0f;
							}

					}
				}

				if (i == (al_Tmp2.size() - 1)) {
					latemanus = latemanus + latemanusflg;
					tmplst = new ArrayList();

					tmplst.add(splname.equals("")?(spln+"(供应商名称未设置)"):splname);
					tmplst.add(manus);
					tmplst.add(latemanus);

					big = new BigDecimal(goods);
					tmplst.add(big.setScale(qtyision1,
							BigDecimal.ROUND_HALF_DOWN));

					big = new BigDecimal(lategoods);
					tmplst.add(big.setScale(qtyision1,
							BigDecimal.ROUND_HALF_DOWN));

					big = new BigDecimal(amts);
					tmplst.add(big.setScale(precision1,
							BigDecimal.ROUND_HALF_DOWN));

					big = new BigDecimal(lateamts);
					tmplst.add(big.setScale(precision1,
							BigDecimal.ROUND_HALF_DOWN));
					tmplst.add(latemanus == 0 ? "0.00" : (laterdays / latemanus));
					tmplst.add(manus == 0.0f ? "100" : (int)(1.0*(manus - latemanus)/manus * 100));
					tmplst.add(goods == 0.0f ? "100" : ((int)(1.0*(goods - lategoods) / goods * 100)));
					tmplst.add(amts == 0.0f ? "100" : ((int)(1.0*(amts - lateamts)/amts * 100)));
					splRecord.add(tmplst);
				}

			}
			hm.put("splspanLst", splspanLst); // 各供应商明细行数
			hm.put("splnumcnt", String.valueOf(splnumcnt)); // 供应商数
			hm.put("allCount", String.valueOf(count)); // 明细总行数
			hm.put("Record", al_Tmp2); // 准时交货件数明细信息
			hm.put("splRecord", splRecord); // 准时交货件数供应商合计信息
			hm.put("Count", String.valueOf(al_Tmp2.size())); // 准时交货件数件数信息

			return hm;

		} catch (Exception ex) {
			System.out.println("ERROR-->InstockBean-->getDateFortimelyBrief::"
					+ "strSql=" + strSql);
			log.writeLog("ERROR", "", "", "InstockBean",
					"getDateFortimelyBrief", ex.getMessage());
			throw new EJBException(ex.getMessage());

		} finally {
			try {
				if (rsUsr != null) {
					rsUsr.close();
					rsUsr = null;
				}
				if (csUsr != null) {
					csUsr.close();
					csUsr = null;
				}
				if (conn != null) {
					conn.close();
				}
			} catch (Exception e) {
			}
		}
	}

	public String chkGoonums(String tenantID, String usr_id, String billtype,
			String billnos, String goonums) {

		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		String strResult = "";
		String strTab = ""; // 表名
		String where = ""; // 条件
		String strSql = "";

		try {
			// 检查组织代码
			tenantID = Utils.getTenantID(tenantID);

			// 获取usr_id的系统选项 ASSPROCORSHIP
			String assprocorship = optSesEJB.getOptUsrSet(tenantID, usr_id,
					"ASSPROCORSHIP");
			if (assprocorship.equals("N")) {

			} else if (assprocorship.equals("Y")) {

				billtype = Utils.nullToDefault(billtype, "S");

				dbManipulation = new DBManipulation1("usr", tenantID);

				// 按逗号拆分单号和商品编号
				billnos = Utils.nullToSpace(billnos);
				String billno_i[] = billnos.split(",");
				goonums = Utils.nullToSpace(goonums);
				String goonum_i[] = goonums.split(",");

				// 判断billtype的值
				if ("M".equals(billtype)) {// 若Billtype='M'
					// 明确责任表 c_mununum为生产单号
					strTab = ".tbt_manufactured ";
					where = " where c_mununum='";
				} else if ("S".equals(billtype)) {// 若Billtype='S'
					// 合同 c_contractnum为合同号
					strTab = ".tbt_salecontractd ";
					where = " where c_contractnum='";
				} else if ("B".equals(billtype)) {// 若Billtype='B'
					// tbt_shipmentd 出货单号c_shipmentnum
					strTab = ".tbt_shipmentd ";
					where = " where c_shipmentnum='";
				}

				for (int j = 0; j < goonum_i.length; j++) {
					if (goonum_i[j].equals("")) {
						continue;
					}
					for (int i = 0; i < billno_i.length; i++) {
						if (billno_i[i].equals("")) {
							continue;
						}

						strSql = "select 1 from " + tenantID + strTab + where
								+ Utils.pasteStr(billno_i[i])
								+ "' and c_goonum='"
								+ Utils.pasteStr(goonum_i[j]) + "'";
						al_Tmp = dbManipulation.execSQL(strSql, 1);

						Iterator it = al_Tmp.iterator();
						if (it.hasNext()) {
							if (strResult.equals("")) {
								strResult = goonum_i[j];
							} else {
								strResult = strResult + "," + goonum_i[j];
							}
							break;
						}
					}
				}
			}
		} catch (Exception ex) {
			System.out.println("ERROR-->InstockBean-->chkGoonums::strSql:"
					+ strSql);
			log.writeLog("ERROR", "", "", "InstockBean",
					"chkGoonums", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(
					3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		return strResult;
	}

	public String getInstockStat(String tenantID, String usr_id, String billno,
			String billtype) {

		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp1 = new ArrayList();
		String strResult = "";

		String strSql = "";

		try {
			// 检查组织代码
			tenantID = Utils.getTenantID(tenantID);
			dbManipulation = new DBManipulation1("usr", tenantID);

			billno = Utils.nullToSpace(billno);
			if ("".equals(billtype)) {
				billtype = "S";
			}
			// 查询入库单状态
			strSql = "SELECT c_status FROM tbt_instockh WHERE c_instocknum='"
					+ Utils.pasteStr(billno) + "' AND c_billtype='"
					+ Utils.pasteStr(billtype) + "';";

			al_Tmp = dbManipulation.execSQL(strSql, 1);

			Iterator it = al_Tmp.iterator();
			if (it.hasNext()) {
				al_Tmp1 = (ArrayList) it.next();
				strResult = al_Tmp1.get(0) == null ? "" : al_Tmp1.get(0)
						.toString().trim();
			}

		} catch (Exception ex) {
			System.out.println("ERROR-->InstockBean-->getInstockStat::strSql:"
					+ strSql);
			log.writeLog("ERROR", "", "", "InstockBean",
					"getInstockStat", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(
					3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
				dbManipulation = null;
				al_Tmp = null;
				al_Tmp1 = null;
				strSql = null;
			} catch (Exception e) {
			}
		}
		return strResult;
	}

    public String doAudit(String instocknum,String billtype,String strwhere,String btacheseqno,String flownum) throws EJBException
    {
      DBManipulation1 dbmpl = null;
      ArrayList al_Tmp = new ArrayList();
      ArrayList al_Tmp2 = new ArrayList();
      Iterator it;
      TradeflowregBean tradeflowregBean = new TradeflowregBean();
      Vector vector = null;

      String stfnum = "";
      String appterm ="";
      String staus = "N";
      String strSql = "";
      String strreturn = "";
      String billdate = "";
      try
      {
          dbmpl = new DBManipulation1("usr");
          if(instocknum==null)
              instocknum = "";
          else
              instocknum = instocknum.trim();
          if(billtype==null||"".equals(billtype))
              billtype = "S";
          else
              billtype = billtype.trim();
          if(strwhere==null)
              strwhere = "";
          else
              strwhere = strwhere.trim();
          if(btacheseqno==null)
              btacheseqno = "";
          else
              btacheseqno = btacheseqno.trim();
          if("".equals(btacheseqno))
              btacheseqno = "1";

          //SQL中使用的值, 单引号转义
          String sqlInstocknum = instocknum.replace("'", "''");
          String sqlBilltype = billtype.replace("'", "''");

          strSql = "select c_operator from DBA.tbt_instockh where c_instocknum='"+sqlInstocknum+"' AND c_billtype='"+sqlBilltype+"'";

          al_Tmp = dbmpl.execSQL(strSql,1);
          it = al_Tmp.iterator();
          if(it.hasNext())
          {
              al_Tmp2 = (ArrayList)it.next();
              if(al_Tmp2.get(0)==null)
                  stfnum = "";
              else
                  stfnum = al_Tmp2.get(0).toString().trim();
          }

          Date date = new Date();
          java.text.SimpleDateFormat sdFormat = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
          billdate = sdFormat.format(date);

          for (int i = Integer.valueOf(btacheseqno).intValue(); i >= 0; i++)
          {
            //获取某步骤的判断条件
            vector = tradeflowregBean.getTradeappterm("instockflow",String.valueOf(i),flownum);

            //最后判断结束后的处理操作 开始===================================================================
            if (vector == null)
            {
              //如果最后步骤的判断条件为空那么直接将该订单的状态变为通过（状态=2）
                strSql = "update DBA.tbt_instockh set c_status='2',c_billdate='"+billdate+"' where c_instocknum='" + sqlInstocknum + "' AND c_billtype='"+sqlBilltype+"'";
                dbmpl.execUpdate(strSql);
                staus = "Y";
                break;
            }
            //最后判断结束后的处理操作 结束====================================================================

            //正常流程开始=============================================================================
            //如果该步骤只有一个判断条件的情况
            if (vector.size() == 1)
            {
                appterm = vector.get(0).toString().trim();
                appterm = appterm.replaceAll("v_instocknum",sqlInstocknum);
                //如果该步骤所取得判断条件为 空  那么视为判断条件满足返回值为yes
                if ("".equals(appterm))
                {
                    //将采购流程动态字段表中对应的字段变为 yes, 并返回下一步骤的审核人
                    strreturn = tradeflowregBean.doAddtradeflowmove("instockflow",instocknum,String.valueOf(i),stfnum,flownum);
                    //如果是通过
                    if("Y".equals(strreturn))
                    {
                        strSql = "update DBA.tbt_instockh set c_status='3' where c_instocknum='" + sqlInstocknum + "' AND c_billtype='"+sqlBilltype+"'";
                        dbmpl.execUpdate(strSql);
                        break;
                    }
                    //如果没有确定生成的下一审核人, 那么直接将该订单的状态变为通过（状态=2）
                    else if("N".equals(strreturn))
                    {
                        strSql = "update DBA.tbt_instockh set c_status='2' ,c_billdate='"+billdate+"' where c_instocknum='" + sqlInstocknum + "' AND c_billtype='"+sqlBilltype+"'";
                        dbmpl.execUpdate(strSql);
                        staus = "Y";
                        break;
                    }
                    else
                    {
                        System.out.println("采购入库(生产单)提交审批操作出现异常现象！");
                        break;
                    }
                }
                //如果该步骤所取得判断条件不为 空  那么视为判断条件满足危险需要根据判断结构获取相应操作
                else
                {
                    //将判断条件通过执行ＳＱＬ语句可以获取返回值
                    al_Tmp = dbmpl.execSQL(appterm,1);
                    it = al_Tmp.iterator();
                    if (it.hasNext())
                    {
                        strreturn = tradeflowregBean.doAddtradeflowmove("instockflow",instocknum,String.valueOf(i),stfnum,flownum);
                        //如果是通过
                        if("Y".equals(strreturn))
                        {
                            strSql = "update DBA.tbt_instockh set c_status='3' where c_instocknum='" + sqlInstocknum + "' AND c_billtype='"+sqlBilltype+"'";
                            dbmpl.execUpdate(strSql);
                            break;
                        }
                        else if("N".equals(strreturn))
                        {
                            strSql = "update DBA.tbt_instockh set c_status='2' ,c_billdate='"+billdate+"' where c_instocknum='" + sqlInstocknum + "' AND c_billtype='"+sqlBilltype+"'";
                            dbmpl.execUpdate(strSql);
                            staus = "Y";
                            break;
                        }
                        else
                        {
                            System.out.println("采购入库(生产单)提交审批操作出现异常现象！");
                            break;
                        }
                    }
                    //判断条件没有返回值, 那么直接将该单据的状态变为通过（状态=2）
                    else
                    {
                        strSql = "update DBA.tbt_instockh set c_status='2',c_billdate='"+billdate+"' where c_instocknum='" + sqlInstocknum + "' AND c_billtype='"+sqlBilltype+"'";
                        dbmpl.execUpdate(strSql);
                        staus = "Y";
                        break;
                    }
                }
            }
            //如果该步骤的判断条件有多个的情况
            else if (vector.size() == 2)
            {
                appterm = vector.get(0).toString().trim().trim();
                appterm = appterm.replaceAll("v_instocknum",sqlInstocknum);
                //如果该步骤所取得判断条件为 空  那么视为判断条件满足返回值为yes
                if ("".equals(appterm))
                {
                    //将采购流程动态字段表中对应的字段变为 yes, 并返回下一步骤的审核人
                    strreturn = tradeflowregBean.doAddtradeflowmove("instockflow",instocknum,String.valueOf(i),stfnum,flownum);
                    //如果是通过
                    if("Y".equals(strreturn))
                    {
                        strSql = "update DBA.tbt_instockh set c_status='3' where c_instocknum='" + sqlInstocknum + "' AND c_billtype='"+sqlBilltype+"'";
                        dbmpl.execUpdate(strSql);
                        break;
                    }
                    //如果没有确定生成的下一审核人, 那么继续判断下一步骤
                    else if("N".equals(strreturn))
                    {
                        continue; 
                    }
                    else
                    {
                        System.out.println("采购入库(生产单)提交审批操作出现异常现象！");
                        break;
                    }
                }
                //如果该步骤所取得判断条件不为 空  那么视为判断条件满足危险需要根据判断结构获取相应操作
                else
                {
                    if (("null").equals(appterm))
                    {
                        continue;
                    }
                    //将判断条件通过执行ＳＱＬ语句可以获取返回值
                    al_Tmp = dbmpl.execSQL(appterm,1);
                    it = al_Tmp.iterator();
                    if (it.hasNext())
                    {
                        strreturn = tradeflowregBean.doAddtradeflowmove("instockflow",instocknum,String.valueOf(i),stfnum,flownum);
                        //如果是通过
                        if("Y".equals(strreturn))
                        {
                            strSql = "update DBA.tbt_instockh set c_status='3' where c_instocknum='" + sqlInstocknum + "' AND c_billtype='"+sqlBilltype+"'";
                            dbmpl.execUpdate(strSql);
                            break;
                        }
                        else if("N".equals(strreturn))
                        {
                            continue;
                        }
                        else
                        {
                            System.out.println("采购入库(生产单)提交审批操作出现异常现象！");
                            break;
                        }
                    }
                    //判断条件没有返回值, 那么继续判断下一步骤
                    else
                    {
                        continue;
                    }
                }
            }
            else
            {
                System.out.println("采购入库(生产单)提交审批操作出现异常现象！");
                break;
            }
          }
      }
      catch(Exception e)
      {
          System.out.println("strSql="+strSql);
          System.out.println("出现异常：instock doAudit():"+e.getMessage());
          throw new EJBException(e.getMessage());
      }
      finally
      {
          try{
            dbmpl.disConnect();
          }catch(Exception e){}
      }
    return staus;    
        
    }

    public HashMap getInstockApprove(String strappman,String strwhere)
    {
      HashMap hm = new HashMap();
      DBManipulation1 dbmpl = null;
      ArrayList arraylist = new ArrayList();
      ArrayList al_Tmp = new ArrayList();
      ArrayList al_Tmp2 = new ArrayList();
      Iterator it;
      String strSql = "";
      int int_Tmp = 0;
      try
      {
          dbmpl = new DBManipulation1("usr");
          //SQL中使用的值, 单引号转义
          String sqlAppman = strappman == null ? null : strappman.replace("'", "''");
          strSql="select ih.c_instocknum,ih.c_manunum,ih.c_splnum,(SELECT c_splnam FROM tba_splcod where c_splnum=ih.c_splnum) as c_splnam,"
             +"ih.c_operator,(SELECT c_stfnam FROM ta_stfcod where c_stfnum=ih.c_operator) as c_stfnam,"
             +"ih.c_creatdate,ih.c_billdate,ih.c_baladate,ih.c_cursys,ih.c_amt,ih.c_rmbamt,tm.c_flowcode,"
             +"if(isnull(tm.c_dptcod,'')<>'') then String(tm.c_tacheseqno)+'*'+tm.c_dptcod else String(tm.c_tacheseqno) endif,tm.c_tachename,"
             +"tm.c_pendingappman,tm.c_movemsg,tm.c_appstatus,tw.c_appurl,tm.c_referdate,tm.c_flownum,tm.c_flowflag "
             +"from DBA.tbt_instockh as ih,DBA.tbt_tradeflowmove as tm,DBA.tbt_tradeflowreg as tw "
             +"where tm.c_flowcode=tw.c_flowcode and ih.c_instocknum=tm.c_billno and tm.c_flowcode='instockflow' "
             +"and isnull(tm.c_flowflag,'')<>2 and (tm.c_pendingappman like '" + sqlAppman + "' or tm.c_pendingappman like '" + sqlAppman + ",%'"
             +" or tm.c_pendingappman like '%," + sqlAppman + ",%' or tm.c_pendingappman like '%," + sqlAppman + "') " + strwhere;
          al_Tmp = dbmpl.execSQL(strSql,22);
          it = al_Tmp.iterator();
          while (it.hasNext())
          {
            ArrayList al = new ArrayList();
            al_Tmp2 = (ArrayList)it.next();
            
            al.add(al_Tmp2.get(0)); //入库单号
            al.add(al_Tmp2.get(1));
            al.add(al_Tmp2.get(2)); //供应商代码
            al.add(al_Tmp2.get(3)); //供应商名称
            al.add(al_Tmp2.get(4)); //制单人编码
            al.add(al_Tmp2.get(5)); //制单人名称
            
            al.add(al_Tmp2.get(6)); //制单日期
            al.add(al_Tmp2.get(7)); //入库日期
            al.add(al_Tmp2.get(8)); //财务凭证日期
            al.add(al_Tmp2.get(9));
            al.add(al_Tmp2.get(10)); //外币金额
            al.add(al_Tmp2.get(11)); //人民币金额
            
            al.add(al_Tmp2.get(12)); //流程代码
            al.add(al_Tmp2.get(13)); //步骤档次
            al.add(al_Tmp2.get(14)); //步骤名称
            al.add(al_Tmp2.get(15)); //步骤待审核人
            al.add(al_Tmp2.get(16)); //操作信息
            al.add(al_Tmp2.get(17)); //操作标志
            al.add(al_Tmp2.get(18)); //审批地址
            al.add(al_Tmp2.get(19)); //提交日期
            al.add(al_Tmp2.get(20)); //流水号
            al.add(al_Tmp2.get(21)); //流程状态
            
            arraylist.add(al);

            int_Tmp++;
          }
      }
      catch(Exception e)
      {
          System.out.println("出现异常：InstockBean getInstockApprove():"+e.getMessage());
          throw new EJBException(e.getMessage());
      }
      finally
      {
          try{
            dbmpl.disConnect();
          }catch(Exception e){}
      }
      hm.put("partRecord",arraylist);
      hm.put("allCount",String.valueOf(int_Tmp));
      return hm;
    }
    
    public void instockDopass(String instocknum,
			      String strwhere,
			      String btacheseqno,
			      String actuserid,
			      String flownum) {
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        Vector vector = null;
        String stfnum = "";
        String stfnam = "";
        String appterm = "";
        String actusername = "";
        String dptcod = "";
        String strSql = "";
        String strreturn = "";
	String billdate = "";
        try {
	    TradeflowregBean tradeflowregBean =new TradeflowregBean();
	    MsgSesEJBBean msgSesEJB=null;
	    msgSesEJB = new MsgSesEJBBean();
            dbManipulation = new DBManipulation1("usr");
            
            if (instocknum == null) {
                instocknum = "";
            } else {
                instocknum = instocknum.trim();
            }
	    if (btacheseqno == null) {
		btacheseqno = "";
            } else {
                btacheseqno = btacheseqno.trim();
            }
	    // "环节号*部门代码" 形式时拆出部门代码
	    if(btacheseqno.indexOf("*") >= 0){
		dptcod = btacheseqno.substring(btacheseqno.indexOf("*") + 1);
		btacheseqno = btacheseqno.substring(0,btacheseqno.indexOf("*"));
        }
	    if ("".equals(btacheseqno)) {
		btacheseqno = "1";
            }
            if (dptcod == null) {
                dptcod = "";
            } else {
                dptcod = dptcod.trim();
            }
            
            if (actuserid == null) {
                actuserid = "";
            } else {
                actuserid = actuserid.trim();
            }
	    flownum = common.utils.Utils.nullToSpace(flownum);

            strSql =
	       "select c_operator"+
		   " from DBA.tbt_instockh"+
		   " where c_instocknum='"+Utils.pasteStr(instocknum)+"'";
	    al_Tmp = dbManipulation.execSQL(strSql,1);
            Iterator it = al_Tmp.iterator();
            if(it.hasNext()){
                al_Tmp2 = (ArrayList)it.next();
                // A null operator counts as none. The lookups below are then skipped, and messages
                // meant for the bill's owner go to an empty user id.
                if(al_Tmp2.get(0)==null){
                    stfnum = "";
                }
                else{
                    stfnum =al_Tmp2.get(0).toString().trim();
                }
            }
            
	    // 根据工号找到用户名
	    String userid="";
		    List usrLst =new ArrayList(usrPrmSesEJB.getUsrLstActive(""));
	    if(!"".equals(stfnum)){
		// The user list is flat, with four entries per user: index 0 is the user id, 1 the name
		// and 2 the staff number. Each scan keeps the first match only.
		for(int i=0;i<usrLst.size();i=i+4){ 
		if(((String)usrLst.get(i+2)).equals(stfnum)){
		    userid=((String)usrLst.get(i)).trim();
			break;
		}
		}
}
	    if(!"".equals(stfnum)){
		for(int i=0;i<usrLst.size();i=i+4){ 
		if(((String)usrLst.get(i+2)).equals(stfnum)){
		    stfnam=((String)usrLst.get(i+1)).trim();
			break;
		}
		}
}
	    if(!"".equals(actuserid)){
		for(int i=0;i<usrLst.size();i=i+4){ 
		if(((String)usrLst.get(i)).equals(actuserid)){
		    actusername=((String)usrLst.get(i+1)).trim();
			break;
		}
		}
	    }
	    // 找出当前时间
	    Date date = new Date();
	    SimpleDateFormat sdFormat =
		new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
	    billdate = sdFormat.format(date);	
	    
	    // 查询采购入库单审核规则
	    int i = Integer.valueOf(btacheseqno).intValue();
	    vector = tradeflowregBean.getTradeappterm("instockflow",String.valueOf(i),flownum);
	    // A rule comes back as one element or two. One element is the condition alone, when there
	    // is no further step. Two elements are the condition SQL and the number of the next step.
	    // Any other size is reported and the approval stops without changes.
	    if (vector == null || vector.size() ==1){
		// 没有后续审核规则,审批完成
		if ("".equals(dptcod)) {
		    // Status '5' and the bill date are written only when the flow ends. Status '3' is
		    // written when the bill moves on to a further step.
		    strSql =
			"update DBA.tbt_instockh"+
			" set c_status='5',c_billdate='"+billdate+"'"+
			" where c_instocknum='" +
			Utils.pasteStr(instocknum)+"'";
                    dbManipulation.execUpdate(strSql);

		    msgSesEJB.msgSnd("", "L", "S", "System", userid,
				     "您的“"+instocknum+"”号采购入库单已审批完成!", "", "","","业务消息");
		    TradeflowsettingBean tb = tradeflowregBean.getTradeflowsetting("instockflow",flownum);

		    Vector v = tb.getVector();
		    String tacheseqnoTem = "";
		    if (v != null ) {
			for (int j = 0; j < v.size(); j++) {
			    TradeflowsettingData scdData = (TradeflowsettingData) v.get(j);
			    String appman = scdData.getAppman();
			    tacheseqnoTem = scdData.getTacheseqno();
			    // This matches the step just approved (i), not the step the bill moves to.
			    if (tacheseqnoTem.equals(String.valueOf(i))) {
				// Approver lists look like "u1,u2,*D01". The part from "*" is dropped, then
				// everything after the last comma, giving "u1,u2". Only a list that still has a
				// comma after its first character is notified, so a single approver gets no
				// message. The acting user is always skipped.
				if(appman.indexOf("*")>=0){
				    appman = appman.substring(0,appman.indexOf("*"));  // 去掉*
				    if(appman.indexOf(",")>0){
					appman = appman.substring(0,appman.lastIndexOf(","));  // 去尾
				    }					
				}
				if (!appman.equals("") && appman.indexOf(",")>0) {
				    String[] appmans = appman.split(",");
				    for (int k = 0; k < appmans.length; k++) {
					appman = appmans[k];
					if(!appman.equals(actuserid)){
					    msgSesEJB.msgSnd("", "L", "S",
							     "System", appman, stfnam+"的“"+instocknum+"”号采购入库单已由 "+ actusername +" 审批!", "", "","","业务消息");
					}
				    }
				}
			    }
			}
		    }
		    return;
		}
		else{
		    // With a department code, only the bill's operator is told that approval is complete.
		    // The step's approvers get no message.
		    strSql =
			"update DBA.tbt_instockh"+
			" set c_status='5',c_billdate='"+billdate+"'"+
			"  where c_instocknum='"
			+ Utils.pasteStr(instocknum)+"'";
                    dbManipulation.execUpdate(strSql);
		    msgSesEJB.msgSnd("", "L", "S",
				     "System", userid, "您的“"+instocknum+"”号采购入库单已审批完成!", "", "","","业务消息");
		    return;
		}
	    }
	    else if(vector.size() == 2){
		// 当前节点存在一个节点审核规则(规则)
		if(!"".equals(dptcod)){
		    strreturn =
			tradeflowregBean.doAddtradeflowmove("instockflow",instocknum,btacheseqno+"*"+dptcod,stfnum,flownum);
		    if ("Y".equals(strreturn)) {
			strSql =
			    "update DBA.tbt_instockh"+
			    " set c_status='3' where c_instocknum='" +
			    Utils.pasteStr(instocknum)+"'";
			dbManipulation.execUpdate(strSql);
		    
			msgSesEJB.msgSnd("", "L", "S",
					 "System", userid, actusername+" 已通过您的“"+instocknum+"”号采购入库单!", "", "","","业务消息");
			return;
		    } else if (!"N".equals(strreturn)) {
			System.out.println("异常现象！");
		    }
		}
		appterm = vector.get(0).toString().trim().trim();
		// 替换其中变量
		appterm = appterm.replaceAll("v_instocknum",Matcher.quoteReplacement(Utils.pasteStr(instocknum)));
		
		String stacheseqno = vector.get(1).toString().trim().trim();
		int t = Integer.valueOf(stacheseqno).intValue();
		// Each pass reads the rule of step t. An "N" reply from doAddtradeflowmove skips to step
		// t+1, as does a condition of the literal text "null" or a two-element rule whose
		// condition query returns no rows. Every other branch returns.
		while (t >= 0) {
		    vector = tradeflowregBean.getTradeappterm("instockflow",
					String.valueOf(t),flownum);
		    if(vector==null) {
			System.out.println("出口采购入库单审批通过异常现象：无审核设置！");
			return;
		    }
		    if(vector.size()==1){
			appterm = vector.get(0).toString().trim();
			appterm = appterm.replaceAll("v_instocknum",Matcher.quoteReplacement(Utils.pasteStr(instocknum)));
			// An empty condition means the step needs no check, so the bill is moved to step t
			// directly.
			if ("".equals(appterm)) {
			    strreturn =
				tradeflowregBean.doAddtradeflowmove("instockflow",instocknum,String.valueOf(t),stfnum,flownum);
			    if ("Y".equals(strreturn)) {
				strSql =
				    "update DBA.tbt_instockh"+
				    " set c_status='3' where c_instocknum='" +
				    Utils.pasteStr(instocknum)+"'";
				dbManipulation.execUpdate(strSql);
			    
				msgSesEJB.msgSnd("", "L", "S",
						 "System", userid, actusername+" 已通过您的“"+instocknum+"”号采购入库单!", "", "","","业务消息");
				TradeflowsettingBean tb = tradeflowregBean.getTradeflowsetting("instockflow",flownum);

				Vector v = tb.getVector();
				String tacheseqnoTem = "";
				if (v != null ) {
				    for (int z = 0; z < v.size(); z++) {
					TradeflowsettingData scdData = (TradeflowsettingData) v.get(z);
					String appman = scdData.getAppman();
					tacheseqnoTem = scdData.getTacheseqno();
					if (tacheseqnoTem.equals(String.valueOf(i))) {
					    if(appman.indexOf("*")>=0){
						appman = appman.substring(0,appman.indexOf("*"));  // 去掉*
						if(appman.indexOf(",")>0){
						    appman = appman.substring(0,appman.lastIndexOf(","));  // 去尾
						}					
					    }
					    if (!appman.equals("") && appman.indexOf(",")>0) {
						String[] appmans = appman.split(",");
						for (int k = 0; k < appmans.length; k++) {
						    appman = appmans[k];
						    if(!appman.equals(actuserid)){
							msgSesEJB.msgSnd("", "L", "S",
									 "System", appman, stfnam+"的“"+instocknum+"”号采购入库单已由 "+ actusername +" 审批!", "", "","","业务消息");
						    }
						}
					    }
					}
				    }
				}
				return;
			    } else if ("N".equals(strreturn)) {
				t++;
				continue;
			    } else {
				System.out.println("采购入库单审批通过异常现象！");
				return;
			    }
			    
			}
			// On the last step, a condition that returns rows moves the bill to step t. No rows
			// ends the flow.
			al_Tmp = dbManipulation.execSQL(appterm,1);
			it = al_Tmp.iterator();
			if(it.hasNext()){			
			    strreturn =
				tradeflowregBean.doAddtradeflowmove("instockflow",instocknum,String.valueOf(t),stfnum,flownum);
			    if ("Y".equals(strreturn)) {
				strSql =
				    "update DBA.tbt_instockh"+
				    " set c_status='3' where c_instocknum='" +
				    Utils.pasteStr(instocknum)+"'";
				dbManipulation.execUpdate(strSql);
			    
				msgSesEJB.msgSnd("", "L", "S",
						 "System", userid, actusername+" 已通过您的“"+instocknum+"”号采购入库单!", "", "","","业务消息");
				TradeflowsettingBean tb = tradeflowregBean.getTradeflowsetting("instockflow",flownum);

				Vector v = tb.getVector();
				String tacheseqnoTem = "";
				if (v != null ) {
				    for (int z = 0; z < v.size(); z++) {
					TradeflowsettingData scdData = (TradeflowsettingData) v.get(z);
					String appman = scdData.getAppman();
					tacheseqnoTem = scdData.getTacheseqno();
					if (tacheseqnoTem.equals(String.valueOf(i))) {
					    if(appman.indexOf("*")>=0){
						appman = appman.substring(0,appman.indexOf("*"));  // 去掉*
						if(appman.indexOf(",")>0){
						    appman = appman.substring(0,appman.lastIndexOf(","));  // 去尾
						}					
					    }
					    if (!appman.equals("") && appman.indexOf(",")>0) {
						String[] appmans = appman.split(",");
						for (int k = 0; k < appmans.length; k++) {
						    appman = appmans[k];
						    if(!appman.equals(actuserid)){
							msgSesEJB.msgSnd("", "L", "S",
									 "System", appman, stfnam+"的“"+instocknum+"”号采购入库单已由 "+ actusername +" 审批!", "", "","","业务消息");
						    }
						}
					    }
					}
				    }
				}
				return;
			    } else if ("N".equals(strreturn)) {
				t++;
				continue;
			    } else {
				System.out.println("采购入库单审批通过异常现象！");
				return;
			    }
			}
			else{
			    strSql =
				"update DBA.tbt_instockh"+
				" set c_status='5',c_billdate='"+billdate+"'"+
				" where c_instocknum='"
				+ Utils.pasteStr(instocknum)+"'";
			    dbManipulation.execUpdate(strSql);
			    msgSesEJB.msgSnd("", "L", "S", "System", userid,
					     "您的“"+instocknum+"”号报价单已审批完成!", "", "","","业务消息");
			    return;

			}
		    }
		    else if(vector.size()==2){
			// 看是否有人
			appterm = vector.get(0).toString().trim().trim();
			// 替换其中变量
			appterm = appterm.replaceAll("v_instocknum",Matcher.quoteReplacement(Utils.pasteStr(instocknum)));
			// An empty condition here also moves the bill to step t without a query.
			if ("".equals(appterm)) {//没人
			    strreturn =
				tradeflowregBean.doAddtradeflowmove("instockflow",instocknum,String.valueOf(t),stfnum,flownum);
			    if ("Y".equals(strreturn)) {
				strSql =
				    "update DBA.tbt_instockh"+
				    " set c_status='3' where c_instocknum='" +
				    Utils.pasteStr(instocknum)+"'";
				dbManipulation.execUpdate(strSql);
			    
				msgSesEJB.msgSnd("", "L", "S",
						 "System", userid, actusername+" 已通过您的“"+instocknum+"”号报价单!", "", "","","业务消息");
				TradeflowsettingBean tb = tradeflowregBean.getTradeflowsetting("instockflow",flownum);

				Vector v = tb.getVector();
				String tacheseqnoTem = "";
				if (v != null ) {
				    for (int z = 0; z < v.size(); z++) {
					TradeflowsettingData scdData = (TradeflowsettingData) v.get(z);
					String appman = scdData.getAppman();
					tacheseqnoTem = scdData.getTacheseqno();
					if (tacheseqnoTem.equals(String.valueOf(i))) {
					    if(appman.indexOf("*")>=0){
						appman = appman.substring(0,appman.indexOf("*"));  // 去掉*
						if(appman.indexOf(",")>0){
						    appman = appman.substring(0,appman.lastIndexOf(","));  // 去尾
						}					
					    }
					    if (!appman.equals("") && appman.indexOf(",")>0) {
						String[] appmans = appman.split(",");
						for (int k = 0; k < appmans.length; k++) {
						    appman = appmans[k];
						    if(!appman.equals(actuserid)){
							msgSesEJB.msgSnd("", "L", "S",
									 "System", appman, stfnam+"的“"+instocknum+"”号采购入库单已由 "+ actusername +" 审批!", "", "","","业务消息");
						    }
						}
					    }
					}
				    }
				}
				return;
			    } else if ("N".equals(strreturn)) {
				t++;
				continue;
			    } else {
				System.out.println("采购入库单审批通过异常现象！");
				return;
			    }
			}
			else if("null".equals(appterm)){
			    //无效
			    t++;
			    continue;
			}
			else{
			    // A condition query with no rows leaves this branch and the loop tries the next
			    // step.
			    al_Tmp = dbManipulation.execSQL(appterm,1);
			    it = al_Tmp.iterator();
			    if(it.hasNext()){
				strreturn =
				    tradeflowregBean.doAddtradeflowmove("instockflow",instocknum,String.valueOf(t),stfnum,flownum);
				if ("Y".equals(strreturn)) {
				    strSql =
					"update DBA.tbt_instockh"+
					" set c_status='3' where c_instocknum='" +
					Utils.pasteStr(instocknum)+"'";
				    dbManipulation.execUpdate(strSql);
				    
				    msgSesEJB.msgSnd("", "L", "S",
					 "System", userid, actusername+" 已通过您的“"+instocknum+"”号报价单!", "", "","","业务消息");
				    TradeflowsettingBean tb = tradeflowregBean.getTradeflowsetting("instockflow",flownum);

				    Vector v = tb.getVector();
				    String tacheseqnoTem = "";
				    if (v != null ) {
					for (int z = 0; z < v.size(); z++) {
					    TradeflowsettingData scdData = (TradeflowsettingData) v.get(z);
					    String appman = scdData.getAppman();
					    tacheseqnoTem = scdData.getTacheseqno();
					    if (tacheseqnoTem.equals(String.valueOf(i))) {
						if(appman.indexOf("*")>=0){
						    appman = appman.substring(0,appman.indexOf("*"));  // 去掉*
						    if(appman.indexOf(",")>0){
							appman = appman.substring(0,appman.lastIndexOf(","));  // 去尾
						    }					
						}
						if (!appman.equals("") && appman.indexOf(",")>0) {
						    String[] appmans = appman.split(",");
						    for (int k = 0; k < appmans.length; k++) {
							appman = appmans[k];
							if(!appman.equals(actuserid)){
							    msgSesEJB.msgSnd("", "L", "S",
									 "System", appman, stfnam+"的“"+instocknum+"”号采购入库单已由 "+ actusername +" 审批!", "", "","","业务消息");
							}
						    }
						}
					    }
					}
				    }
				    return;
				} else if ("N".equals(strreturn)) {
				    t++;
				    continue;
				} else {
				    System.out.println("采购入库单审批通过异常现象！");
				    return;
				}
			    }
			}
		    }
		    else{
			System.out.println("采购入库单审批通过异常现象！");
			return;
		    }
		    t++;
		}
		return;
	    }
	    else{
		System.out.println("异常现象！");
		return;
	    }
        } catch (Exception ex) {
            // Only the message of ex is kept in the log and in the EJBException. The stack trace
            // is not passed on.
            log.writeLog("ERROR", "", "", "Quotation", "QuoteDopass()",
			 ex.getMessage());

            throw new EJBException(ex.getMessage());
        } finally {
            try {
                // Any failure while disconnecting is ignored, including when the connection was
                // never opened, so it cannot replace the exception thrown above.
                dbManipulation.disConnect();
            } catch (Exception ee) {
            }
        }
	
    }

	/**
	 * <p>Title:入库单bean</p>
	 *
	 */


	/**
	 * 退回
	 * @param instocknum String
	 * @param strwhere String
	 * @param actuserid String
	 * @param flownum String
	 * @throws EJBException
	 */
	public void instockDoback(String instocknum,String strwhere,String actuserid,String flownum) //instockDoback
	{
		DBManipulation1 dbManipulation = null;
		ArrayList          al_Tmp    = new ArrayList();
		ArrayList          al_Tmp2    = new ArrayList();
		String             stfnum   = "";
		String             stfnam   = "";
		String             actusername   = "";
		String             strSql   = "";//SQL语句
		try
		{
			TradeflowregBean tradeflowregBean = new TradeflowregBean();
			MsgSesEJBBean msgSesEJB=null;
			msgSesEJB = new MsgSesEJBBean();
			dbManipulation = new DBManipulation1("usr");
            
			if(instocknum==null) instocknum="";
			else instocknum=instocknum.trim();
			if(actuserid==null) actuserid="";
			else actuserid=actuserid.trim();

			strSql = "select c_operator from DBA.tbt_instockh where c_instocknum='"+Utils.pasteStr(instocknum)+"'";

			al_Tmp = dbManipulation.execSQL(strSql, 1);
			Iterator it = al_Tmp.iterator();
			if (it.hasNext())
			{
				al_Tmp2 = (ArrayList) it.next();
				if (al_Tmp2.get(0) == null)
					stfnum = "";
				else
					stfnum = al_Tmp2.get(0).toString().trim();
			}
			String userid="";
			List usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(""));
			if(!"".equals(stfnum))
				for (int i = 0; i < usrLst.size(); i+=4)
					if(((String) usrLst.get(i + 2)).equals(stfnum))
					{
						userid = ((String) usrLst.get(i + 0)).trim();
						break;
					}
			if(!"".equals(stfnum))
				for (int i = 0; i < usrLst.size(); i+=4)
					if(((String) usrLst.get(i + 2)).equals(stfnum))
					{
						stfnam = ((String) usrLst.get(i + 1)).trim();
						break;
					}
			if(!"".equals(actuserid))
				for (int i = 0; i < usrLst.size(); i+=4)
					if(((String) usrLst.get(i + 0)).equals(actuserid))
					{
						actusername = ((String) usrLst.get(i + 1)).trim();
						break;
					}
			strSql = "update DBA.tbt_instockh set c_status='4' where c_instocknum='"+Utils.pasteStr(instocknum)+"'";
			dbManipulation.execUpdate(strSql);
			msgSesEJB.msgSnd("", "L", "S", "System", userid, "您的“"+instocknum+"”号采购入库单已被 "+actusername+" 退回!", 
					"", "", "", "业务消息"); //向入库单制单人发送一条消息
			TradeflowsettingBean tb=tradeflowregBean.getTradeflowsetting("instockflow",flownum);
			Vector v = tb.getVector();
			if (v!=null) {
				for (int j=0;j<v.size();j++) {
					TradeflowsettingData scdData=(TradeflowsettingData) v.get(j);
					String appman=scdData.getAppman();					
					if (appman.indexOf(actuserid)>=0){
						if (appman.indexOf("*")>=0)
						{	appman=appman.substring(0,appman.indexOf("*"));
						if (appman.indexOf(",")>0){
							appman=appman.substring(0,appman.lastIndexOf(","));
						}
						}
						if (!appman.equals("")&&appman.indexOf(",")>0){
							String[] appmans = appman.split(",");
							for (int k = 0; k<appmans.length;k++) {
								appman=appmans[k];
								if (!appman.equals(actuserid)){
									msgSesEJB.msgSnd("", "L", "S", "System", appman, 
											stfnam+"的“"+instocknum+"”号采购入库单已由 "+actusername+" 审批退回!", "", "", "", "业务消息");							
								}
							}
						}
					}
				}
			}
		}
		catch (Exception ex)
		{
			log.writeLog("ERROR", "", "", "Quotation", "QuoteDoback()", ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
		finally
		{
			try
			{
				dbManipulation.disConnect();
			}
			catch (Exception e)
			{
			}
		}
	} //end instockDoback

	/**
	 * Both paths are made canonical first, so ".." segments and links are resolved before the
	 * prefix test. A trailing separator is added so that "/a/b" does not match "/a/bc". For
	 * example, "/d/goocodimg/../x.jpg" becomes "/d/x.jpg", which gives false. An IOException also
	 * gives false, and the caller then skips the thumbnail step.
	 */
	private static boolean isUnderFolder(String base, String target) {
		try {
			String basePath = new File(base).getCanonicalPath();
			String targetPath = new File(target).getCanonicalPath();
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			return targetPath.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}
	/**
	 * Builds the grid XML for a product list. The header column order must match the cell order of
	 * each row: counter, checkbox, original serial number, the module columns, c_manunum, then
	 * pic. All failures are rethrown as EJBException.
	 */
	public StringBuffer selectProductForXML(String tenantID, String manunum,
			String usr_id, String modNum, String seqnos) {
		StringBuffer strXML = new StringBuffer("");
		String[] colnum_sql = null;// 要显示的数据库字段
		HashMap hm = null;
		try {
	
			usr_id = Utils.nullToSpace(usr_id);
			// 取得要显示的所有的字段的信息
			ArrayList arraylist = modSes.getColPrpViaModNum(tenantID, modNum,
					"c_qryord", "", " and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ");
			String c_colnum = ""; // 列名
			String c_coldftnam = ""; // 默认列名
			String c_colcurnam = ""; // 当前语言列名
			String c_dsplbl; // 列的字签
			String c_inputtyp = "";
			String c_datatyp = "";
			String c_editflg = "";
			String c_length = "";
			String c_colenam = "";

			int filename_num=0;
			int goonum_num=0;//本模块产品代号在返回结果中的位置
			int pic_num=0;
			String language = optSesEJB.getOptUsrSet(tenantID, usr_id,"LANGUAGEFLG");
			// Falls back to zh-cn when no language is set. Header labels are Chinese only for
			// zh-cn; column names switch to the English name only for en-us.
			language = Utils.nullToDefault(language, "zh-cn");

			// The array has one slot per module column, plus a last slot reserved for c_manunum.
			colnum_sql = new String[arraylist.size()+1];
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\"oGrid\">");				
			strXML.append("<head>");	
			
			if(language.equals("zh-cn")){
				strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
				strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
				strXML.append("<column type=\"ro\" id=\"c_orseqno\" align=\"center\" hideFlag=\"true\" width=\"35\">原始序号</column>");
			}else{
				strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">Serial number</column>");
				strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
				strXML.append("<column type=\"ro\" id=\"c_orseqno\" align=\"center\" hideFlag=\"true\" width=\"35\">The original serial number</column>");
			}
			
			for (int i = 0; i < arraylist.size(); i++) {					
			    																			    	
				c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? "": ((ArrayList) arraylist.get(i)).get(12).toString().trim();
				c_coldftnam = ((ArrayList) arraylist.get(i)).get(1) == null ? "": ((ArrayList) arraylist.get(i)).get(1).toString().trim();
				c_colcurnam = ((ArrayList) arraylist.get(i)).get(2) == null ? "": ((ArrayList) arraylist.get(i)).get(2).toString().trim();
				c_colenam = ((ArrayList) arraylist.get(i)).get(21) == null ? "": ((ArrayList) arraylist.get(i)).get(21).toString().trim();
				c_dsplbl = ((ArrayList) arraylist.get(i)).get(3) == null ? "": ((ArrayList) arraylist.get(i)).get(3).toString().trim();

				c_inputtyp = ((ArrayList) arraylist.get(i)).get(15) == null ? "": ((ArrayList) arraylist.get(i)).get(15).toString().trim();
				c_datatyp = ((ArrayList) arraylist.get(i)).get(16) == null ? "": ((ArrayList) arraylist.get(i)).get(16).toString().trim();
				c_editflg = ((ArrayList) arraylist.get(i)).get(17) == null ? "": ((ArrayList) arraylist.get(i)).get(17).toString().trim();
				c_length = ((ArrayList) arraylist.get(i)).get(18) == null ? "120": ((ArrayList) arraylist.get(i)).get(18).toString().trim();		
				c_length = c_length.equals("")?"120":c_length;//列宽默认为120
				
						
				// The c_goonam display column is queried under the field name c_gooname.
				if (c_colnum.equals("c_goonam")) {  //产品名称列查询字段为c_gooname
					colnum_sql[i] = "c_gooname";									
				} else if (c_colnum.equals("c_goonum")) {
					// These positions index colnum_sql. Row values are offset by one because
					// al.get(0) holds the original serial number. For example, if pic_num is 3,
					// the value is read from al.get(4).
					goonum_num=i;
					colnum_sql[i] = c_colnum;
				} 								
				else if (c_colnum.equals("c_pic")) {
					pic_num=i;
					colnum_sql[i] = c_colnum;
				}				
				else {
					colnum_sql[i] = c_colnum;
				}
				
				if (language.equals("en-us")&&!c_colenam.equals("")) {				
					c_colcurnam = c_colenam;										
				}
				
   				 // Only product number, name, standard and remark are visible. Every other module
   				 // column is sent hidden.
   				 if(!(c_colnum.equals("c_goonum")||c_colnum.equals("c_goonam")||c_colnum.equals("c_standard")||c_colnum.equals("c_remark"))){
					strXML.append("<column id=\"" + c_colnum + "\" hideFlag=\"true\"" + " type=\"ro\"" + " sort=\"na\">"
						+Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam)+"</column>");
				}else{
					strXML.append("<column id=\"" + c_colnum + "\" width=\"150\" hideFlag=\"false\"" + " type=\"ro\"" + " sort=\"na\">"
							+Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam)+"</column>");
				}
					
			}
			
						
			strXML.append("<column id=\"c_manunum\"  hideFlag=\"true\" type=\"ro\" sort=\"na\" width=\"80\">"+Utils.specialCharForXml("采购订单号")+"</column>");			
			strXML.append("<column id=\"pic\" hideFlag=\"true\" type=\"ro\" sort=\"na\">"+Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam)+"</column>");
			colnum_sql[colnum_sql.length-1] = "c_manunum"; // 增加订单号字段
			
			strXML.append("<settings><colwidth>px</colwidth></settings>");							
	        strXML.append("</head>");
			
			
			
			String strImg = ""; //产品目录下的图片名称(可能有多张,用“;”分隔开)
			String strImg_flag="";//判断产品目录下面是否有图片的标志
			//取得数据
			if (colnum_sql != null) {
				hm = this.getOneManufactured(tenantID, manunum, colnum_sql,seqnos,false);
				Vector vcd = null;
				if (hm!= null) {
				vcd = (Vector) hm.get("vct");					
				}
				// When the count is 0, only the header and closing tags are emitted.
				int cnt = Integer.parseInt((String) hm.get("allCount"));
				
				if (cnt > 0){
					for (int i = 0; i < vcd.size(); i++) {							
						Date date = new Date();
						ArrayList al = (ArrayList) vcd.get(i);
						// The row id is the current time in milliseconds plus the row index. The
						// document link below rebuilds it from the same date and i, so the link
						// points back to this row.
						String id = String.valueOf(date.getTime()+i);
						
						strXML.append("<row id=\"" + id + "\">");
						
						String filename=al.get(1+filename_num)==null?"":al.get(1+filename_num).toString().trim();									
						String pic=al.get(1+pic_num)==null?"":al.get(1+pic_num).toString().trim();	
                        String goonum=al.get(1+goonum_num).toString().trim();
						strXML.append("<userdata name=\"filename\">"+Utils.specialCharForXml(filename)+"</userdata>");									
						// A pic value of "1" means the image comes from the product catalog. Any
						// other non-empty value is a ";"-separated list of file names. strImg is
						// declared outside the row loop and is only reassigned on this branch.
						if(pic.trim().equals("1")){                        
                            strImg = codSetSesF.getOneGooImg(goonum);
                            strImg = Utils.nullToSpace(strImg);
                            if(!strImg.equals("")){
                            	strImg_flag = "1";     
                            }                                                                                                                                                                                                                                                                                                 										            
							strXML.append("<userdata name=\"pic_path\">G</userdata>");
						}else{
							strXML.append("<userdata name=\"pic_path\">M</userdata>");
						}
						// These are the empty counter cell and the unchecked checkbox cell,
						// matching the first two header columns.
						strXML.append("<cell></cell>");
						strXML.append("<cell>0</cell>");
		           
		             strXML.append("<cell>" + al.get(0).toString().trim() + "</cell>");

					   if (al != null) {
							for (int j = 1; j < al.size(); j++) {
							// al.get(j) belongs to colnum_sql[j-1], because index 0 is the serial
							// number.
							if (colnum_sql[j-1].equals("c_clsnam")) { // 配装流程单独处理
							   strXML.append("<cell>"+ Utils.specialCharForXml(al.get(j) == null ? "": al.get(j).toString().trim()+"^seleCls") +"</cell>");
						    } 
						    else  if(colnum_sql[j-1].equals("c_clsnam")) {	
						    strXML.append("<cell>"+ Utils.specialCharForXml(al.get(j) == null ? "": al.get(j).toString().trim()+"^seleCls") +"</cell>");
						    }else if (colnum_sql[j-1].equals("c_shipdate") || colnum_sql[j-1].equals("c_leavedate")) {  //发货时间和离港时间
						    	
						    	String temp=al.get(j)==null?"":al.get(j).toString().trim();
								
								// A stored date of 1900-01-01 is treated as "no date" and shown
								// empty.
								if(temp.equals("1900-01-01 00:00:00.0")){
									temp="";
								}
								
						    	strXML.append("<cell>"+ Utils.emptyStrReturn10LengthTimestamp(temp)+"</cell>");
						    }									    
						     //添加操作相关文档列
						     else if (colnum_sql[j-1].equals("c_filename")) {
									
								strXML.append("<cell>"+Utils.specialCharForXml("../image/edit.gif"+"^"+
										    "相关文档"+"^^^openFilenameUpd(\""+String.valueOf(date.getTime()+i)+"\")")+"</cell>");
		                     }								
						    else if(colnum_sql[j-1].equals("c_pic"))
						    {													    	
						    	
						    	// This default is kept when pic is empty or when no catalog image
						    	// was found.
						    	String img="../images/none_image.gif";
						    	if(!pic.trim().equals("")){										    	
							    	String syspath=optSesEJB.getOptVal(tenantID, "DOCINFFILSYSDFTPTH");						    	
							    	if(pic.equals("1"))  //图片取自产品目录
							    	{										    		
							    		if(!strImg.equals("")){								    									    	
							    	  	String imgpathsign = codSetSesF.getGooimgPathSign(goonum);
							    	  	if(imgpathsign==null)
								       	{
							    	  		imgpathsign="";
								       	}else{
								       		imgpathsign=imgpathsign.trim();
								       	}							  
						                String path="";
						                String ext="";	
						               String [] strA=strImg.split(";");
						               // Only the first file of the list is used. The extension is
						               // the text after the last '.'.
						               ext = strA[0].substring(strA[0].lastIndexOf(".")+1, strA[0].length());
						               ext = Utils.nullToSpace(ext).toLowerCase();
	    	                           // Non-image extensions get a generic icon, and no thumbnail
	    	                           // is made for them.
	    	                           if(!(ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("bmp") || ext.equalsIgnoreCase("png"))){
	    	                        	    img="../image/other.gif";
	    	                           }else{	    	                        	   
	    	                        		    // Sign "D" means catalog images live under the
	    	                        		    // DOCINFFILSYSDFTPTH option path, in
	    	                        		    // goocodimg/<goonum>/, and are served from
	    	                        		    // /enterdoc. Any other sign means they live in the
	    	                        		    // deployed web app's image/goocodimg folder.
	    	                        		    if(imgpathsign.equals("D")){
							                    	// Thumbnail name example: "a.png" becomes
							                    	// "a_png.jpg".
							                    	String destFilename=strA[0].substring(0, strA[0].lastIndexOf("."))+"_"+ext+".jpg";					                    	
							                    	path =syspath+"/goocodimg/"+goonum+"/";
												    File srcFile = new File(path+strA[0]);								    									    						    													    												   
												    // The thumbnail is only built when both source and
												    // target stay inside the image folder and the source
												    // exists. An existing thumbnail is reused.
												    if(isUnderFolder(syspath+"/goocodimg/", path+strA[0]) && isUnderFolder(syspath+"/goocodimg/", path+destFilename) && srcFile.exists())
												    {												   												
												    	File destFile = new File(path+destFilename);											    
												    	if(!destFile.exists())
												    	{     	
												    		try{
												    			 Thumbnail thum=new Thumbnail(path,strA[0]);										    																											    			   
												    			 // The 94x94 resize returns the file name to use. If
												    			 // it fails, the derived name is still put in the
												    			 // URL.
												    			 destFilename = thum.resizeFix(94, 94);
												    			}catch(Exception e)
												    			{
												    				  System.out.println("InstockBean-->selectProductForXML-->产品 "+goonum+" 转换缩略图"+destFilename+"出错!");
												    			}
												    	}											    													    	
												    }
												    img = "/enterdoc/goocodimg/"+goonum+"/"+destFilename;
							                    }else{
							                    	String destFilename=strImg.substring(0, strImg.lastIndexOf("."))+"_"+ext+".jpg";					                    	
							                    	path =EntSys.getJbossPath() + "EnterCRM/server/default/deploy/entsoft.war/image/"+"goocodimg/";
												    File srcFile = new File(path+strImg);								    									    						    													    												   
												    if(isUnderFolder(path, path+strImg) && isUnderFolder(path, path+destFilename) && srcFile.exists())
												    {												   												
												    	File destFile = new File(path+destFilename);											    
												    	if(!destFile.exists())
												    	{   
												    		try{
												    			 Thumbnail thum=new Thumbnail(path,strImg);										    																											    			   
												    			 destFilename = thum.resizeFix(94, 94);
												    			}catch(Exception e)
												    			{
												    				System.out.println("InstockBean-->selectProductForXML-->产品 "+goonum+" 转换缩略图"+destFilename+"出错!");
												    			}
												    	}											    													    	
												    }
												    img = "../image/goocodimg/"+destFilename;
							                    }  
	    	                        	   }										                                      													           						                										                     												                     										        
		                     }							    		
							    	}
							    	else
							    	{	 	 
						    		String [] strA=pic.split(";");
						    		String ext = strA[0].substring(strA[0].lastIndexOf(".")+1, strA[0].length());
						    		ext = Utils.nullToSpace(ext).toLowerCase();
		    	                if(!(ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("bmp") || ext.equalsIgnoreCase("png"))){
		    	                	img="../image/other.gif";
		    	                }else{	    	    	                
						    		// Images for an order item are stored in
						    		// Stock/<manunum>/<goonum>/ under the DOCINFFILSYSDFTPTH path.
						    		String destFilename=strA[0].substring(0, strA[0].lastIndexOf("."))+"_"+ext+".jpg";						    							    		
								    String path = syspath+"/Stock/"+manunum+"/"+goonum+"/";									    
								    File srcFile = new File(path+strA[0]);
								    if(isUnderFolder(syspath+"/Stock/", path+strA[0]) && isUnderFolder(syspath+"/Stock/", path+destFilename) && srcFile.exists())
								    {	    	
								    	File destFile = new File(path+destFilename);
								    	if(!destFile.exists())
								    	{     	
								    		try{
								    			 Thumbnail thum=new Thumbnail(path,strA[0]);										    																											    			   
								    			 destFilename = thum.resizeFix(94, 94);
								    			}catch(Exception e)
								    			{
								    				  System.out.println("InstockBean-->selectProductForXML-->产品 "+goonum+" 转换缩略图"+destFilename+"出错!");
								    			}
								    	}
								   }								   
									img = "/enterdoc/Stock/"+manunum+"/"+goonum+"/"+destFilename;									   																																				    
								}
						    	}
						    	}										    	
						    	
						     if (language.equals("en-us")) {											    			 
							  strXML.append("<cell>"+Utils.specialCharForXml(img+"^view/Modify picture"+"^^^imgedit(\"" + "id" + "\")") +"</cell>");
						     } else {											    			 
						     strXML.append("<cell>"+ Utils.specialCharForXml(img+"^查看/修改图片"+"^^^imgedit(\"" + "id" + "\")") +"</cell>");
						     }
						    	
						 }  									    
						    else										
									strXML.append("<cell>"+ Utils.specialCharForXml(al.get(j)==null?"":al.get(j).toString().trim()) +"</cell>");
											}
									} // end for j    
									
									// The final cell carries the raw pic value under the pic
									// header column.
									strXML.append("<cell>"+Utils.specialCharForXml(pic)+"</cell>");
									
									strXML.append("</row>");
					    } // end for i

				}
			}			

			strXML.append("</rows>");
			strXML.append("</metadata>");
			strXML.append("</root>");
									
		} 
		catch (Exception onfex) {
			System.out.println("ShipSesBean-->selectProductForXML-->strXML="+strXML);
			String error = codset.ExceptionHandle.exceptionHandle(3, onfex.getMessage());
			log.writeLog("ERROR", "", "", "ShipSesBean", "selectProductForXML", onfex.getMessage());
			throw new EJBException(error);
		}
		return strXML;
	}

	//默认的入库商品(供选择使用)
	public StringBuffer getInstockForXMLByGoonums(String dbURL, String usr_id,
			String modNum, String splnum, String gesnum,String goonums,
			String cursys,String language,String clsnum,
		
			StringBuffer strXMLCell,String manunum
		) {
		StringBuffer strXML = new StringBuffer();
		String[] colnum_sql = null;
		
		HashMap hm = null;

		try {
			String amtflag= usrPrmSesEJB.getOneModprm(usr_id, "T0125", "c_amt");
		    amtflag=Utils.nullToSpace(amtflag);

			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"grid\">"); 

			// Only columns whose c_openflg is Y or 1 are taken, ordered by c_qryord.
			ArrayList arraylist = modSes.getColPrpViaModNum(dbURL, modNum,"c_qryord","", " and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ",clsnum);
		    String c_colnum ="";
		    String c_coldftnam ="";
		    String c_colcurnam ="";
		    String c_dsplbl ="";
		    String c_inputtyp ="";
		    String c_datatyp ="";
		    String c_editflg ="";
		    String c_length ="";
		    String c_colenam ="";
		    String cdslstid ="";
		    
		    int filename_num = 0;
		    int pic_num = 0;		   
		    int goonum_num = 0;
		    // A missing language defaults to zh-cn.
		    language = Utils.nullToDefault(language, "zh-cn");

			// colnum_sql keeps the configured column order, which sets both the header order and
			// the order of the columns requested from getInstockGoods.
			colnum_sql = new String[arraylist.size()];

			strXML.append("<rows name=\"grid1\">");
			strXML.append("<head>");
			
			if(language.equals("zh-cn")){
				strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
				strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
				strXML.append("<column type=\"ro\" id=\"c_orseqno\" hideFlag=\"true\" width=\"35\">原始序号</column>");
			}else{
				strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">Serial number</column>");
				strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
				strXML.append("<column type=\"ro\" id=\"c_orseqno\" hideFlag=\"true\" width=\"35\">The original serial number</column>");
			}

			for ( int i = 0; i < arraylist.size(); i++) {
				c_colnum = (((ArrayList)arraylist.get(i)).get(12) == null) ? "" : ((ArrayList)arraylist.get(i)).get(12).toString().trim();
				c_coldftnam = (((ArrayList)arraylist.get(i)).get(1) == null) ? "" : ((ArrayList)arraylist.get(i)).get(1).toString().trim();
				c_colcurnam = (((ArrayList)arraylist.get(i)).get(2) == null) ? "" : ((ArrayList)arraylist.get(i)).get(2).toString().trim();
                c_colenam= (((ArrayList)arraylist.get(i)).get(21) == null) ? "":((ArrayList)arraylist.get(i)).get(21).toString().trim();
				c_dsplbl = (((ArrayList)arraylist.get(i)).get(3) == null)? "" : ((ArrayList)arraylist.get(i)).get(3).toString().trim();
				c_inputtyp = (((ArrayList)arraylist.get(i)).get(15) == null)? "":((ArrayList)arraylist.get(i)).get(15).toString().trim();
				c_datatyp = (((ArrayList)arraylist.get(i)).get(16) == null)? "": ((ArrayList)arraylist.get(i)).get(16).toString().trim();
				c_editflg = (((ArrayList)arraylist.get(i)).get(17) == null)? "": ((ArrayList)arraylist.get(i)).get(17).toString().trim();
				// A missing or empty width falls back to 120.
				c_length = (((ArrayList)arraylist.get(i)).get(18) == null) ?"120": ((ArrayList)arraylist.get(i)).get(18).toString().trim();
				cdslstid= (((ArrayList)arraylist.get(i)).get(22) == null) ? "": ((ArrayList)arraylist.get(i)).get(22).toString().trim();
				if(c_length.equals("")){
				c_length="120"; 
				}

				// If no column is c_goonum, goonum_num stays 0 and the first column's value is
				// used as the goods number for image and serial lookups.
				if(c_colnum.equals("c_goonum")){
					goonum_num =i;
					colnum_sql[i] = c_colnum ;
				}else{
					colnum_sql[i] = c_colnum ;
				}
				
				// A display label of "Y" means the column is shown. It is turned into the grid's
				// hideFlag, which has the opposite sense.
				if(c_dsplbl.equals("Y")){
					c_dsplbl ="false";
				}else{
					c_dsplbl ="true";
				}
				// Amount columns are hidden unless the user's T0125/c_amt parameter is "T". This
				// overrides the column's own display flag.
				if(!amtflag.equals("T")&&(c_colnum.equals("c_otherprice")||c_colnum.equals("c_amt"))  ){
					c_dsplbl ="true";
				}
				if (c_editflg.equals("Y")) {
					if (c_inputtyp.equals("S")) {
						c_inputtyp = "co";
					} else if (c_inputtyp.equals("T")) {
						c_inputtyp = "txt";
					} else if (c_inputtyp.equals("D")) {
						c_inputtyp = "calendar";
					} else if (c_inputtyp.equals("C")) {
						c_inputtyp = "ch";
					} else if (c_inputtyp.equals("R")) {
						c_inputtyp = "ra";
					} else if (c_inputtyp.equals("I")) {
						c_inputtyp = "img";
					} else {
						c_inputtyp = "ed";						
					}
				}else {
						c_inputtyp = "ro";
				}

				// The English name replaces the current name only for en-us when one is set. The
				// header falls back to the default name when the current name is empty.
				if ( language.equals("en-us") && !c_colenam.equals("")){
					c_colcurnam = c_colenam;
				}
				

				// Numeric data types sort as int; all others sort as strings.
				if (c_datatyp.equals("N")) {
					c_datatyp = "int";
				} else {
					c_datatyp = "str";
				}
				// These columns get fixed grid types whatever input type is configured.
				if (c_colnum.equals("c_pcs")) {
					strXML.append("<column id=\"" + c_colnum + "\" hideFlag=\""
							+ c_dsplbl + "\" type=\"uint\" sort=\""
							+ c_datatyp + "\" width=\"" + c_length + "\">"
							+ Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam: c_colcurnam) + "</column>");
				} 
				else if (c_colnum.equals("c_clsnam")) {
					strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\""
							+ c_dsplbl + "\" type=\"slink\" sort=\""
							+ c_datatyp + "\" width=\"" + c_length + "\">"
							+ Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam: c_colcurnam)+ "</column>");
				}else if (c_colnum.equals("c_filename")) {
					filename_num =i;
					strXML.append("<column id=\"" + c_colnum + "\" hideFlag=\""
							+ c_dsplbl + "\" type=\"imgbtn\" width=\"" + c_length
							+ "\" sort=\"na\">"
							+ Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam: c_colcurnam)+ "</column>");
				}
				else if (c_colnum.equals("c_pic")) {
					pic_num =i;
					strXML.append("<column id=\"" + c_colnum + "\" hideFlag=\""
							+ c_dsplbl + "\" type=\"img\" width=\"" + c_length
							+ "\" sort=\"na\">"
							+ Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam: c_colcurnam)+ "</column>");
				}
                else if (c_colnum.equals("c_picmark")||c_colnum.equals("c_picmarkc")||c_colnum.equals("c_personpic1")||c_colnum.equals("c_personpic2")) {
		            
				    strXML.append("<column id=\"" + c_colnum + "\" hideFlag=\""
						+ c_dsplbl + "\" type=\"img\" width=\"" + c_length
						+ "\" sort=\"na\">"
						+ Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam: c_colcurnam)+ "</column>");
		        }
				else if (c_inputtyp.equals("co")) {
					strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\""
							+ c_dsplbl + "\" type=\"" + c_inputtyp
							+ "\" sort=\"na\" width=\"" + c_length + "\">"
							+ Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam: c_colcurnam));

					Vector vecterDtl =new Vector(cdsSesEJB.cdsDtlGetLst(dbURL, cdslstid));
					if (vecterDtl != null) {
						// The code list holds entries in groups of four. Only the second entry of
						// each group is used, as both the option value and its label.
						for (int k = 0; k < vecterDtl.size(); k += 4) {
							strXML.append("<option value=\""+Utils.replaceCharForXml(vecterDtl.get(k+1).toString().trim())+"\">"+vecterDtl.get(k + 1).toString().trim() + "</option>");
						}
					}
					strXML.append("</column>");
				}
				else {
					strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\""
							+ c_dsplbl + "\" type=\"" + c_inputtyp
							+ "\" sort=\"" + c_datatyp + "\" width=\""
							+ c_length + "\">"
							+ Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam: c_colcurnam) + "</column>");
				}
			}
			strXML.append("<settings><colwidth>px</colwidth></settings>");

			String hjL = "";
			if(language.equals("en-us")){
				hjL = "total,&nbsp;,&nbsp;,";			
			}else{
				hjL = "合计,&nbsp;,&nbsp;,";
			}

           
			// The footer needs one entry per grid column: three for the counter, checkbox and
			// original serial number, then one per configured column. Only quantity and amount
			// columns get totals. For columns c_qty and c_nam the English result is
			// "total,&nbsp;,&nbsp;,#stat_total,&nbsp;".
			for (int i = 0; i < arraylist.size(); i++) { 
				
			c_colnum= (((ArrayList)arraylist.get(i)).get(12) == null) ? "" : ((ArrayList)arraylist.get(i)).get(12).toString().trim();
				if(c_colnum.equals("c_pcs")||c_colnum.equals("c_qty")||c_colnum.equals("c_otherqty")||c_colnum.equals("c_amt")){
				hjL = hjL + "#stat_total,";
				}else{
					hjL = hjL + "&nbsp;,";
				}
			}
			// This drops the trailing comma left by the loop.
			hjL = hjL.substring(0, hjL.lastIndexOf(","));

			strXML.append("<beforeInit><call command=\"attachFooter\"><param>"+  Utils.specialCharForXml(hjL)+"</param></call></beforeInit>");

			strXML.append("</head>");
			// Caller-supplied XML is inserted after the head and before the data rows.
			strXML.append(strXMLCell);
		    
			String strImg ="";
			String strImg_flag ="";
			if (colnum_sql != null) {			
				hm = getInstockGoods(dbURL, colnum_sql, goonums, splnum, gesnum,cursys);

				Vector vcd = null;
				if(hm != null){
					vcd = (Vector) hm.get("vct");
				}
								
				// The result map carries the rows under "vct" and the row count, as a string,
				// under "allCount".
				int cnt = Integer.parseInt((String) hm.get("allCount"));								
				
				if (cnt > 0){
					for ( int i = 0; i < vcd.size(); i++) {
						ArrayList al = (ArrayList) vcd.get(i);
						if (al != null) {
						Date date = new Date();
						// The row id is the current time in milliseconds plus the loop index, so
						// ids within one response differ. The same id is passed to openFilenameUpd
						// and imgedit so the page can find the row.
						long timeNow = date.getTime()+i;
						String goonum = (al.get(goonum_num) == null) ? "" : al.get(goonum_num).toString().trim();
						
						strXML.append("<row id=\"" + String.valueOf(timeNow) + "\">");
						strXML.append("<userdata name=\"picmark\"></userdata>");
						strXML.append("<userdata name=\"picmarkc\"></userdata>");
						strXML.append("<userdata name=\"personpic1\"></userdata>");
						strXML.append("<userdata name=\"personpic2\"></userdata>");
						strXML.append("<userdata name=\"filename\"></userdata>");
						strImg =codSetSesF.getOneGooImg(goonum);
						strImg =Utils.nullToSpace(strImg);
						strImg_flag ="";
						if(!strImg.equals("")){
							strImg_flag ="1";
						}
						// The pic userdata is "1" when the goods has an image and empty otherwise.
						strXML.append("<userdata name=\"pic_path\">G</userdata>");
						strXML.append("<userdata name=\"pic\">"+Utils.specialCharForXml(strImg_flag)+"</userdata>");
						strXML.append("<userdata name=\"filename\"></userdata>");
						strXML.append("<userdata name=\"filename_path\"></userdata>");
						// These three cells match the fixed head columns: empty counter, unchecked
						// box ("0"), and the original serial number.
						strXML.append("<cell></cell>");
						strXML.append("<cell>0</cell>");
						
						// The original serial number is looked up only when manunum is not blank.
						if(StringUtils.isNotBlank(manunum)){
							String ysxh = getSeqnoByMununum(dbURL, goonum, manunum);
							strXML.append("<cell>"+Utils.specialCharForXml(ysxh)+"</cell>");
						}else{
							strXML.append("<cell></cell>");
						}
						
						// Cells are read by position j, so each row returned by getInstockGoods
						// must list its values in colnum_sql order.
						for (int j = 0; j < colnum_sql.length; j++) {
							if(colnum_sql[j].equals("c_clsnam")){
								strXML.append("<cell>"+Utils.specialCharForXml( (al.get(j) == null )?  "":(al.get(j).toString().trim())+"^seleCls")+"</cell>");
							}else if (colnum_sql[j].equals("c_filename")) {
								if(language.equals("en-us")){
									strXML.append("<cell>"+Utils.specialCharForXml("../image/edit.gif^Related Documents^^^openFilenameUpd(\""+String.valueOf(timeNow)+"\")")+"</cell>");
								}else{
									strXML.append("<cell>"+Utils.specialCharForXml("../image/edit.gif^相关文档^^^openFilenameUpd(\""+String.valueOf(timeNow)+"\")")+"</cell>");
								}
							}else if (colnum_sql[j].equals("c_pic")) {
								
								String img="../images/none_image.gif";
								
								if (!strImg.equals("")){
									String imgpathsign =codSetSesF.getGooimgPathSign(goonum);
									if(imgpathsign==null){
										imgpathsign ="";
									}else{
										imgpathsign =imgpathsign.trim();
									}
									String path="";
									String ext ="";
									String destFilename ="";
									String[] strA = strImg.split(";");
									// The extension comes from the first ';'-separated file name,
									// after its last dot, so "a.png;b.gif" gives "png".
									ext = strA[0].substring(strA[0].lastIndexOf(".")+1,strA[0].length());
									ext = Utils.nullToSpace(ext).toLowerCase();
									
									if (!ext.equalsIgnoreCase("jpg") && !ext.equalsIgnoreCase("gif") 
											&& !ext.equalsIgnoreCase("png") && !ext.equalsIgnoreCase("bmp")){
										// Files that are not jpg, gif, png or bmp show a generic
										// icon instead of a thumbnail.
										img="../image/other.gif";										
									} else{								
										if (imgpathsign.equals("D")){
											
											// The thumbnail name keeps the extension in the base
											// name, so "a.png" becomes "a_png.jpg". It is
											// generated at 94x94 only when it does not exist yet.
											destFilename = strA[0].substring(0, strA[0].lastIndexOf(".")) + "_" + ext + ".jpg";
											path=EntsoftPath + "Entsoft/enterdoc.war/goocodimg/"+goonum+"/";
											File srcFile = new File(path+strA[0]);
											if (srcFile.exists()){
												File destFile = new File(path+destFilename);
												if (!destFile.exists()){
													Thumbnail thum = new Thumbnail(path,strA[0]);
													destFilename=thum.resizeFix(94, 94) ;
												}
												// In this branch the picture is set only when the
												// source file exists; otherwise the placeholder
												// stays.
												img="/enterdoc/goocodimg/"+goonum+"/"+destFilename;
											}
										}
										else
										{
											destFilename = strA[0].substring(0, strA[0].lastIndexOf(".")) + "_" + ext + ".jpg";
											path=EntSys.getJbossPath() + "EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
											
											File srcFile = new File(path+strA[0]);
											if (srcFile.exists()){
												File destFile = new File(path+destFilename);
												if (!destFile.exists()){
													Thumbnail thum = new Thumbnail(path,strA[0]);
													destFilename=thum.resizeFix(94, 94) ;
												}
											}
											// Unlike the "D" branch, this path is set even when
											// the source file is missing.
											img="../image/goocodimg/"+destFilename;
										}
									}
								}
								if(language.equals("en-us")){
									strXML.append("<cell>"+Utils.specialCharForXml(img+"^view/Modify picture^^^imgedit(\""+String.valueOf(timeNow)+"\")")+"</cell>");
								}else{
									strXML.append("<cell>"+Utils.specialCharForXml(img+"^查看/修改图片^^^imgedit(\""+String.valueOf(timeNow)+"\")")+"</cell>");
								}
								
							}else if(colnum_sql[j].equals("c_picmark")||colnum_sql[j].equals("c_picmarkc")||colnum_sql[j].equals("c_personpic1")||colnum_sql[j].equals("c_personpic2")){
							
								String img="../images/none_image.gif";
								
								if(language.equals("en-us")){
									strXML.append("<cell>"+Utils.specialCharForXml(img+"^view/Modify picture^^^imgeditMarkc(\""+String.valueOf(timeNow)+"\")")+"</cell>");
								}else{
									strXML.append("<cell>"+Utils.specialCharForXml(img+"^查看/修改图片^^^imgeditMark(\""+String.valueOf(timeNow)+"\")")+"</cell>");
								}
							}
							else{
								strXML.append("<cell>"+Utils.specialCharForXml((al.get(j) == null )?  "":(al.get(j).toString().trim()))+"</cell>");				
							}
						}
						}
						strXML.append("<cell></cell>");
						strXML.append("</row>");
					}
				}				
			}
			strXML.append("</rows>");
			strXML.append("</metadata>");
			strXML.append("</root>");
			
			return strXML;
		} catch (Exception e) {
			log.writeLog("ERROR", "", "", "InstockBean",
					"getInstockGoodsForXMLByGoonums", e.getMessage());
			throw new EJBException(e.getMessage());
		}
	}

	private HashMap getInstockGoods(String dbURL,String[] colnum_sql,String goonums,String splnum,String gesnum,String cursys){
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;
		Vector vct = new Vector();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		Date date = new Date();
		long currTime = date.getTime();
		String colnum = "";
		int count = 0;
		String strSql = "";
		String strGoonum = "";
		Timestamp oprTim =new Timestamp(System.currentTimeMillis());
		try{
			dbManipulation = new DBManipulation1("usr"+dbURL);
			String precision = this.optSesEJB.getOptVal(dbURL,"ITEMPRICEDECDIGITS");
			if(precision == null){
				precision = "2";
			}
			int precisionint = Integer.parseInt(precision);
			String qtyision = this.optSesEJB.getOptVal(dbURL,"ITEMQTYDECDIGITS");
			if(qtyision == null){
				qtyision = "2";
			}
			int qtyisionint = Integer.parseInt(qtyision);
			
			if(colnum_sql != null){
				for(int i = 0;i < colnum_sql.length;i++){
					if(colnum_sql[i].equals("c_filename") || colnum_sql[i].equals("c_markc") || colnum_sql[i].equals("c_mark") 
							|| colnum_sql[i].equals("c_picmarkc") || colnum_sql[i].equals("c_picmark") 
							|| colnum_sql[i].equals("c_leavedate")
							|| colnum_sql[i].equals("c_personpic1") || colnum_sql[i].equals("c_personpic2") 
							|| colnum_sql[i].equals("c_shipdate") || colnum_sql[i].equals("c_locationnum")
							){
						colnum += "'',";
					}else if(colnum_sql[i].equals("c_gesgoonum")){
						colnum += "gsd.c_gesgoonum,";
					
					}else if(colnum_sql[i].equals("c_long")){
						colnum += "gd.c_ex7,";
						
					}else if(colnum_sql[i].equals("c_width")){
						colnum += "gd.c_ex8,";
						
					}else if(colnum_sql[i].equals("c_high")){
						colnum += "gd.c_ex9,";
						
					}else if(colnum_sql[i].equals("c_color")){
						colnum += "gd.c_ex26,";
						
					}else if(colnum_sql[i].equals("c_weightunit")){
						colnum += "gd.c_ex11,";
						
					}else if(colnum_sql[i].equals("c_perGW")){
						colnum += "gd.c_ex10,";
						
					}else if(colnum_sql[i].equals("c_perNW")){
						colnum += "gd.c_perwgh,";
						
					}else if(colnum_sql[i].equals("c_percubage")){
						colnum += "gd.c_pervol,";
					
					}else if(colnum_sql[i].equals("c_unit")){
						colnum += "gd.c_basunt,";
					
					}else if(colnum_sql[i].equals("c_standard")){
						colnum += "gd.c_ex3,";
						
					}else if(colnum_sql[i].equals("c_packsize")){
						colnum += "gd.c_ex5,";
						
					}else if(colnum_sql[i].equals("c_packunit")){
						colnum += "gd.c_ex4,";
					
					}else if (colnum_sql[i].equals("c_qty")){
						colnum += "'',";	
					
						}else if (colnum_sql[i].equals("c_pcs")){
							colnum += "'',";
						}else if (colnum_sql[i].equals("c_amt")){
							colnum += "'',";
						}else if (colnum_sql[i].equals("c_remark")){
							colnum += "if(isnull(sd.c_usefullife,'3000-01-01')>='"+oprTim+"' and isnull(sd.c_splcod,'') != '' ) then (if(isnull(sd.c_splgoonam,'') != '') then sd.c_splgoonam else gd.c_ex20 endif) else gd.c_ex20 endif,";
						}else if (colnum_sql[i].equals("c_grossweight")){
							colnum += "'',";
						}else if (colnum_sql[i].equals("c_netweight")){
							colnum += "'',";
						}else if (colnum_sql[i].equals("c_clsnam")){
							colnum += "gs.c_clsnam,";
						}else if (colnum_sql[i].equals("c_otherqty")){
							colnum += "'',";
							
						}else if (colnum_sql[i].equals("c_otherunit")){
							colnum += "gd.c_othunt,";
							
						}else if (colnum_sql[i].equals("c_otherprice")){
							colnum += "gd.c_refpurpri,";
						
					}else if (colnum_sql[i].equals("c_pic")){
						colnum += "gd.c_gooimg,";
					
					}else{
							colnum += "gd."+colnum_sql[i]+",";
						
					}
				}
			}
			
			if(colnum.lastIndexOf(",")!= -1)
				colnum = colnum.substring(0,colnum.lastIndexOf(","));
			if(!goonums.equals(""))
				strGoonum = " and gd.c_goonum in ("+goonums+") ";
						
			strSql = "select "+colnum+"  "
				   + " from DBA.tba_goocod as gd,DBA.tba_goocls as gs,DBA.tba_splgoocod as sd,tba_gesgoocod as gsd"
				   + " where gd.c_goonum*=sd.c_goonum and sd.c_splcod='"+Utils.pasteStr(splnum)+"' and gd.c_goonum*=gsd.c_goonum and gd.c_clsnum*=gs.c_clsnum and gsd.c_gesnum = '"+Utils.pasteStr(gesnum)+"' "+strGoonum+"";
			
			al_Tmp = dbManipulation.execSQL(strSql,colnum_sql.length);
			Iterator it = al_Tmp.iterator();
			while(it.hasNext()){
				al_Tmp2 = (ArrayList) it.next();
				String strTmp = "";
				ArrayList al_Tmp3 = new ArrayList();
				for(int i = 0;i<colnum_sql.length;i++){
					strTmp = (al_Tmp2.get(i) == null ? "":al_Tmp2.get(i).toString().trim());
					// 单价或成本字段保留数据库原值,其余字段经specialReal处理
					if (colnum_sql[i].trim().equals("c_otherprice") 
								||colnum_sql[i].trim().equals("c_costprice")){
									if (strTmp == null || strTmp.equals(""))
									   {    strTmp = "0.00"; 
									   }
								   strTmp = common.utils.Utils.specialChar(strTmp);
								   String price=String.valueOf(strTmp);//科学计数法表示的零值按0.00处理
								   if("".equals(price) || "OE-8".equals(price)|| "0E-8".equals(price) || "0E-7".equals(price)){
									   price="0.00";
								   }
								al_Tmp3.add(price);
							}else{
							if ("OE-8".equals(strTmp)||"0E-8".equals(strTmp)||"0E-7".equals(strTmp)) {	//科学计数法表示的零值按0.00处理
								strTmp = "0.00";
							}
						al_Tmp3.add(common.utils.Utils.specialReal(strTmp));
						}
								   }
				vct.add(al_Tmp3);
				count ++;
			}
		}catch(Exception ex){
			System.out.println("strSql="+strSql);
			log.writeLog("ERROR", "", "", "instock", "getInstockGoods", ex.getMessage());            
            throw new EJBException(ex.getMessage());
		}finally{
			try{
				dbManipulation.disConnect();
		    }catch(Exception ex){}
		}
		
		hm.put("vct",vct);
		hm.put("allCount",String.valueOf(count));
		return hm;
	}
	
	/**
	 * 
	 * @function:判断入库单是否已经生成了付款
	 * @param instocknum 入库单编号
	 * @return "Y"已生成付款 "N"未付款
	 */
	private String getPayment(String instocknum){
		DBManipulation1 dbManip = null;
	    String strSql="";
        ArrayList al_Tmp=new ArrayList();
		String bool="N";
		try{
			dbManip = new DBManipulation1("usr");
			strSql = "select c_instocknum  from DBA.tbt_checkbookd as td,DBA.tbt_checkbookh as th  where td.c_instocknum='"+Utils.pasteStr(instocknum)+"' and td.c_checknum=th.c_checknum and th.c_status<>'0'" ;
			al_Tmp=dbManip.execSQL(strSql,1);
			Iterator it = al_Tmp.iterator();
	        if(it.hasNext()){
	        	bool="Y";
	        }
		}catch(Exception e){
			log.writeLog("ERROR", "", "", "InstockBean", "getPayment()", e.getMessage());            
			String error = ExceptionHandle.exceptionHandle(3, e.getMessage());
			throw new EJBException(error);
		}finally{
			try {
			    dbManip.disConnect();
			}catch(Exception ex){}
		}
		return bool;
	}
	
	/**
	 * 支付分摊
	 * @param tenantID
	 * @param instocknum
	 * @param manunum
	 * @param splnum
	 * @param listnoV
	 * @return
	 */
	private boolean paymentSharingDT(String tenantID,String instocknum,String manunum,String splnum,String listnoV){
		boolean b=false;
		DBManipulation1 dbManip = null;
		 ArrayList al_Tmp = new ArrayList();
		 ArrayList al_Tmp2 = new ArrayList();
	   	 ArrayList al_Tmp3 = new ArrayList();
		 String strSql ="";
		 double amtTmp = 0;
		 String amt = "0";
         double fantanamt = 0;
         double yu = 0;
         String listno = "";
         String amttmp2 = "0";
         String badvanceamt = "0";
         String checknum = "";
         String strlistnoV = "";
		 try{
			 tenantID = common.utils.Utils.getTenantID(tenantID);
			 dbManip = new DBManipulation1("usr", tenantID);
			Date date = new Date();
		    java.text.SimpleDateFormat sdFormat = new java.text.SimpleDateFormat ("yyyy-MM-dd");
		    String strDate = sdFormat.format(date);  	
		    
			manunum = common.utils.Utils.nullToSpace(manunum);
			splnum = common.utils.Utils.nullToSpace(splnum);
			listnoV = common.utils.Utils.nullToSpace(listnoV);
			 if(!listnoV.equals("")){
				 strlistnoV = " and pl.c_listno = '"+listnoV+"' ";
			 }
			
			strSql = "select isnull(ih.c_bamt,0),c_manunum,c_splnum as amt from tbt_instockh as ih where ih.c_instocknum = '"+common.utils.Utils.pasteStr(instocknum)+"'";
			al_Tmp=dbManip.execSQL(strSql,3);
			Iterator it=al_Tmp.iterator();
			while(it.hasNext()){
				al_Tmp2=(ArrayList) it.next();
				amt = al_Tmp2.get(0)==null ? "0":al_Tmp2.get(0).toString().trim();
			
				//取得预付款额度
				if(amt.equals("")){
					amt = "0";
				}
				manunum = al_Tmp2.get(1)==null ? "0":al_Tmp2.get(1).toString().trim();
				splnum = al_Tmp2.get(2)==null ? "0":al_Tmp2.get(2).toString().trim();
				
			}
			
			//预付款额度大于零时,回收中间表及核销表的预付款
			if(Double.parseDouble(amt) > 0){
				strSql = "select tt.c_orlistno,tt.c_amt,(select ch.c_checknum from tbt_checkbookh as ch,tbt_paymentlist as pl where pl.c_checknum = ch.c_checknum and pl.c_listno=tt.c_orlistno group by ch.c_checknum) from tbt_advanceapplist tt where tt.c_instocknum='"+common.utils.Utils.pasteStr(instocknum)+"' and tt.c_manunum='"+common.utils.Utils.pasteStr(manunum)+"'";
				al_Tmp = dbManip.execSQL(strSql,3);
				Iterator it1 = al_Tmp.iterator();
				while(it1.hasNext()){
					al_Tmp3 = (ArrayList) it1.next();
					listno = al_Tmp3.get(0)==null ? "":al_Tmp3.get(0).toString().trim();//获取申请编号
					fantanamt = Double.parseDouble(al_Tmp3.get(1) == null?"0":al_Tmp3.get(1).toString().trim());//反摊销金额
					checknum = al_Tmp3.get(2) == null?"0":al_Tmp3.get(2).toString().trim();
					strSql = "update tbt_paymentlist set c_abfamt = isnull(c_abfamt,0) - '"+fantanamt+"' where c_listno = '"+common.utils.Utils.pasteStr(listno)+"'";
					dbManip.execUpdate(strSql);

					strSql = "update tbt_checkbookh set c_badvanceamt = isnull(c_badvanceamt,0)+'"+fantanamt+"' "
							+" where c_checknum = '"+common.utils.Utils.pasteStr(checknum)+"'";
					dbManip.execUpdate(strSql);

					//更新入库表预付款金额
					strSql = "update tbt_instockh set c_bamt=0 where c_instocknum='"+common.utils.Utils.pasteStr(instocknum)+"'";
					
					dbManip.execUpdate(strSql);
				}
				
				strSql = "delete from tbt_advanceapplist where c_instocknum='"+common.utils.Utils.pasteStr(instocknum)+"' and c_manunum='"+common.utils.Utils.pasteStr(manunum)+"'";
				dbManip.execUpdate(strSql);
			}
			//更新入库状态
			strSql = "update DBA.tbt_instockh set c_balastatus="
				+ "if(isnull(c_amt,0)>isnull(c_bamt,0)) then "
					+ "if(isnull(c_bamt,0)=0) then null "
					+ "else '1' endif "
				+ " else '2' endif where c_instocknum='"+common.utils.Utils.pasteStr(instocknum)+"'";
			dbManip.execUpdate(strSql);
			
			 b = true;
		 }catch(Exception ex){
			 System.out.println("InstockBean-->paymentSharingT-->strSql="+strSql);
			 log.writeLog("ERROR", "", "", "InstockBean", "paymentSharingT", ex.getMessage());            
	          throw new EJBException(ex.getMessage());
		 }finally{
			 try {
				  dbManip.disConnect();
		     }catch(Exception ex){}
		}
		 return b;
	}
	 
	/**
	 * 入库作废时在TBT_BILLCOURSELIST插入作废数据
	 */
	public void addbills(String instocknum,String splnam,String contractnum,String billdate,String usr_id){
		addbills("",instocknum,splnam,contractnum,billdate,usr_id);
	}

	public void addbills(String tenantID,String instocknum,String splnam,String contractnum,String billdate,String usr_id){
		DBManipulation1 dbManip = null;
		String strSql = "";
		try{
            if (tenantID == null)
               tenantID = "";
            tenantID = tenantID.trim();
            dbManip = new DBManipulation1("usr" + tenantID);
			//插入作废数据
			strSql = "insert into tbt_billcourselist(c_billtype,c_coursetype,c_billno,c_operator,c_content,c_date,c_remark)"
				+ " values('C','S','" + Utils.pasteStr(contractnum) + "','" + Utils.pasteStr(usr_id) + "','作废采购入库','" + Utils.pasteStr(billdate) + "','" + Utils.pasteStr(instocknum + splnam) + "')";
			dbManip.execUpdate(strSql);
		} catch (Exception ex) {
            log.writeLog("ERROR", "", "", "shipment", "addbills()", ex.getMessage());            
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
		}finally{
			try {
			    dbManip.disConnect();
			}catch(Exception ex){}
		}
	}

    /**
     * 描述：  入库管理模块
     */
    /**
     * 描述：合格率分析
     * 参数：租约ID，模块ID，登陆ID，页面行数，页码
     * 返回值：查询结果
     */
    @SuppressWarnings("unchecked")
	public StringBuffer getDateForQualifiedSearch(String tenantID,
            String modNum, String usr_id,String usrName,String bdate,String edate,String splnum,String splnam,
            int pageCount, int pageIndex) {
        StringBuffer strXML = new StringBuffer("");
        String sysflag = "N";//系统管理员标志
        int totalsplcnt = 0;// 记录供应商总条数
        String[] colnum_sql = null;
        try {
          //获取租约号
            tenantID = Utils.getTenantID(tenantID);

            usr_id = Utils.nullToSpace(usr_id);
            usrName = Utils.nullToSpace(usrName);
            if(bdate==null || bdate.trim().equals("")){
            	bdate="1900-01-01";
            }
            if(edate==null || edate.trim().equals("")){
            	edate="2999-12-31";
            }

            // 获取用户参数
            String optValue = optSesEJB.getOptUsrSet(tenantID, usr_id,
                    "ROWPERDEFAULTPAG");
            optValue = Utils.nullToDefault(optValue, "20");
            //    	获取分页行数
            if (pageCount == 0) {
                pageCount = Integer.parseInt(optValue);
            }
            //    	小数点后显示位数
            String precision = optSesEJB
                    .getOptVal(tenantID, "ITEMPRICEDECDIGITS");
            precision = Utils.nullToDefault(precision, "2");
            int intPrecision = Integer.parseInt(precision);
            String qtyision =optSesEJB.getOptVal(tenantID, "ITEMQTYDECDIGITS");
            if(qtyision==null){
            	qtyision = "2";
            }
            int intQtyision = Integer.parseInt(qtyision);
            BigDecimal big = null;
            //判断是否是系统管理员
            Vector vl = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "systemadmin", new Character('U'));
            if (vl.contains(usr_id)) {
                sysflag = "Y";
            }

            strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            strXML.append("<root>");

            strXML.append("<metadata category=\"page\">");

            strXML.append("</metadata>");
            strXML.append("<setting>");
            strXML.append("<item name=\"sysflag\">" + sysflag + "</item>");
            strXML.append("<item name=\"status\">1</item>");
            strXML.append("<item name=\"dptadminfalg\"></item>");
            strXML.append("<item name=\"isUpdptNum\">Y</item>");
            strXML.append("<item name=\"dptFlag\"></item>");
            strXML.append("</setting>");
            strXML.append("<metadata category=\"grid\">");

            ArrayList arraylist = modSes.getColPrpViaModNum(tenantID, modNum,"c_qryord");
            String language = optSesEJB.getOptUsrSet(tenantID, usr_id,"LANGUAGEFLG");
            language = Utils.nullToDefault(language, "zh-cn");
            colnum_sql = new String[arraylist.size()];
            strXML.append("<rows name=\"grid1\">");
            strXML.append("<head>");
            String colnums[] = {"c_splnam", "c_inspection", "c_qualified","c_unqualified", "c_qualifiedrate"};

            String colnumnams[] = {"供应商", "验货次数", "合格次数","不合格次数", "验货合格率(%)"};

            String colnumEnams[] = {"Suplier Name", "Inspection times", "Qualified  number","Unqualified number", "Inspection qualified rate"};
            String editflg[] = {"N", "N", "N", "N", "N", "N", "N", "N", "N"};
            String length[] = {"120","80", "80", "80", "120","80","80", "120", "80"};
            String dsplbl[] = {"false", "false", "false", "false", "false","false", "false", "false", "false"};
            String inputtyp[] = {"ro", "ro", "ro", "ro", "ro","ro", "ro", "ro", "ro"};
            String datatyp[] = {"str", "int", "int", "int", "int","int", "int", "int", "int"};

            if (language.equals("en-us")) {
                colnumnams = colnumEnams;
            }
            strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
            for (int i = 0; i < colnums.length; i++) {
                strXML.append("<column id=\"" + colnums[i] + "\"  hideFlag=\""
                        + dsplbl[i] + "\" type=\"" + inputtyp[i] + "\" sort=\""
                        + datatyp[i] + "\" width=\"" + length[i] + "\">" +
                        Utils.specialCharForXml(colnumnams[i]) + "</column>");
            }
            strXML.append("<settings>");
            /*加入该标签控制列的固定列宽*/
            strXML.append("<colwidth>px</colwidth>");
            strXML.append("</settings>");
            strXML.append("</head>");

            HashMap hmtd = null;
                
            hmtd = getDateForQualifiedDetail(tenantID, bdate,edate,splnum,splnam, null, null, pageCount, pageIndex);

            if (hmtd != null) {
                int totalcount = Integer.valueOf((String) hmtd.get("allCount"));

                totalsplcnt = totalcount;// 记录供应商总条数

                Vector vcd = (Vector) hmtd.get("vct");
                int dsize = Integer.valueOf((String) hmtd.get("Count"));
                if (dsize > 0) {
                    for (int i = 0; i < vcd.size(); i++) {
                        ArrayList al_Tmp2 = (ArrayList) vcd.get(i);

                        strXML.append("<row id =\'"
                                + String.valueOf(i + 1)
                                + "\' >");
                        strXML.append("<cell>" +
                                String.valueOf(i + 1) +
                                "</cell>");
                        for (int j = 0; j < al_Tmp2.size(); j++) {

                            strXML.append("<cell>"+Utils.specialCharForXml((al_Tmp2.get(j) == null ? "" : al_Tmp2.get(j).toString().trim()))+"</cell>");

                        }

                        strXML.append("</row>");
                    }

                }
            }
            strXML.append("</rows>");
            strXML.append("</metadata>");

            strXML.append("<setting>");
            strXML.append("<item name=\"totalcount\">"+ totalsplcnt + "</item>");
            //每页行数
            strXML.append("<item name=\"pageCount\">" + pageCount + "</item>");
            strXML.append("</setting>");
            strXML.append("</root>");

            return strXML;
        } catch (Exception ex) {
        	System.out.println("ManuSesBean-->getDateForQualifiedSearch-->error-->strXML:" + strXML);
            log.writeLog("ERROR", "", "", "ManuSesBean", "getDateForQualifiedSearch", ex.getMessage());
            throw new EJBException(ex.getMessage());
        }
    }
   /**
    * 描述：合格率分析详情页面
    * 参数：租约ID
    * 返回值：
    */
    private HashMap getDateForQualifiedDetail(String tenantID, String bdate,String edate,String splnum,String splnam,
                                            String colnums[], String[] tabnams,int pageCount, int pageIndex) {
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        ArrayList al_Tmp3 = new ArrayList();

        HashMap hm = new HashMap();
        Vector vct = new Vector();
        int count = 0;
        int splnumcnt = 0;
        String strSql = "";
        String strSplnum = "";
        try {
            dbManipulation = new DBManipulation1("usr");

            if (tenantID != null && !tenantID.trim().equals("")) {
                tenantID = tenantID.trim();
            } else {
                tenantID = "DBA";
            }
            //    	小数点后显示位数
            String precision = optSesEJB.getOptVal(tenantID, "ITEMPRICEDECDIGITS");
            precision = Utils.nullToDefault(precision, "2");
            int intPrecision = Integer.parseInt(precision);
            String qtyision =optSesEJB.getOptVal(tenantID, "ITEMQTYDECDIGITS");
            if(qtyision==null){
            	qtyision = "2";
            }
            int intQtyision = Integer.parseInt(qtyision);
            BigDecimal big = null;

            // 转义单引号，防止SQL注入
            bdate = bdate == null ? null : bdate.replace("'", "''");
            edate = edate == null ? null : edate.replace("'", "''");
            splnam = splnam == null ? null : splnam.replace("'", "''");
            if(splnum!=null && !splnum.equals("")){
            	splnum=splnum.trim().replace("'", "''");
            	strSql = "select c_splnam,c_splnum from tba_splcod where c_splnum in " +
                "(select c_splnum from tbt_inspectionh where c_splnum = '" + splnum + "' " +
                	"and c_inspectiondate between '"+bdate+"' and '"+edate+"' )";
            }else{
            	splnum="";
            	strSql = "select c_splnam,c_splnum from tba_splcod where c_splnum in " +
            	"(select c_splnum from tbt_inspectionh where c_splnum in " +
            	"(select c_splnum from tba_splcod where c_splnam like '%"+splnam+"%') " +
            	"and c_inspectiondate between '"+bdate+"' and '"+edate+"' )";
            }
            //返回供应商
            al_Tmp = dbManipulation.execSQL(strSql, 2);
            Iterator it = al_Tmp.iterator();
            while (it.hasNext()) {
                al_Tmp2 = (ArrayList) it.next();
                ArrayList al_Tmp4 = new ArrayList();
                int c_conclusion = 0;
            	//查找合格次数，不合格次数
            	strSql = "select count(*), (select count(*) from tbt_inspection where c_inspectionnum in " +
            	"(select c_inspectionnum from tbt_inspectionh where c_splnum='"+al_Tmp2.get(1)+"') and c_conclusion='0') "+
            	"from tbt_inspection where c_inspectionnum in " +
            	"(select c_inspectionnum from tbt_inspectionh where c_splnum='"+al_Tmp2.get(1)+"')  and c_conclusion='1'";
                al_Tmp = dbManipulation.execSQL(strSql, 2);
                Iterator itr = al_Tmp.iterator();
                if (itr.hasNext()) {
                    al_Tmp3 = (ArrayList) itr.next();
                    c_conclusion = Integer.parseInt((String) al_Tmp3.get(0))+Integer.parseInt((String) al_Tmp3.get(1));
                    if(c_conclusion>0){
	                    if ((splnumcnt + 1 > pageCount * (pageIndex - 1)) &&
	                            (splnumcnt + 1 <= pageCount * pageIndex)) {

	                    	al_Tmp4.add(al_Tmp2.get(0));
	                    	al_Tmp4.add(c_conclusion);
	                    	al_Tmp4.add(al_Tmp3.get(0));
	                    	al_Tmp4.add(al_Tmp3.get(1));
	                    	String strTmp = (Double.parseDouble((String) al_Tmp3.get(0)) * 100 / c_conclusion) + "";
				    	    if (strTmp == null || strTmp.equals(""))
				    	        strTmp = "0.00";
				    	    strTmp = Utils.specialChar(strTmp);
				    	    BigDecimal bigqty = new BigDecimal(strTmp);
				    	    bigqty = bigqty.setScale(2, BigDecimal.ROUND_HALF_DOWN);
	                    	al_Tmp4.add(bigqty);
	                        vct.add(al_Tmp4); //明细信息
	                    }
	                    splnumcnt = splnumcnt + 1;
                    }
                }
                if(c_conclusion>0){
                	count=count+1;
                }

            }
            hm.put("allCount", String.valueOf(count)); //总记录数，用做分页
            hm.put("vct", vct); //存放要传到客户端的记录
            hm.put("Count", String.valueOf(vct.size())); //记录到客户端的页面记录数

            return hm;
        } catch (Exception ex) {
        	System.out.println("ERROR-->InstockBean-->getDateForQualifiedDetail::strSql=" + strSql);
            log.writeLog("ERROR", "", "", "InstockBean",
                    "getDateForQualifiedDetail", ex.getMessage());
            throw new EJBException(ex.getMessage()); //抛出异常，是 页面显示的错误信息
        } finally {
            try {
                if (dbManipulation != null) {
                    dbManipulation.disConnect();
                }

            } catch (Exception ex) {
            }
        }

    }

    public StringBuffer getDateForComplaintSearch(HashMap hm) {
        String tenantID = hm.get("tenantID")==null?"DBA":(String)hm.get("tenantID");
        String usr_id = hm.get("usr_id")==null?"":(String)hm.get("usr_id");
        String bdate = hm.get("bdate")==null?"":(String)hm.get("bdate");
        String edate = hm.get("edate")==null?"":(String)hm.get("edate");
        String splnum = hm.get("splnum")==null?"":(String)hm.get("splnum");
        String splnam = hm.get("splnam")==null?"":(String)hm.get("splnam");
        int pageCount = hm.get("pageCount")==null?0:((Integer)hm.get("pageCount")).intValue();
        int pageIndex = hm.get("pageIndex")==null?1:((Integer)hm.get("pageIndex")).intValue();
        StringBuffer strXML = new StringBuffer("");
        String sysflag = "N";//系统管理员标志
        int totalsplcnt = 0;// 记录供应商总条数
        String[] colnum_sql = null;
        try {
          //获取租约号
            tenantID = Utils.getTenantID(tenantID);

            usr_id = Utils.nullToSpace(usr_id);
            if(bdate==null || bdate.trim().equals("")){
            	bdate="1900-01-01";
            }
            if(edate==null || edate.trim().equals("")){
            	edate="2999-12-31";
            }

            // 获取用户参数
            String optValue = optSesEJB.getOptUsrSet(tenantID, usr_id,
                    "ROWPERDEFAULTPAG");
            optValue = Utils.nullToDefault(optValue, "20");
            //    	获取分页行数
            if (pageCount == 0) {
                pageCount = Integer.parseInt(optValue);
            }
            //    	小数点后显示位数
            String precision = optSesEJB
                    .getOptVal(tenantID, "ITEMPRICEDECDIGITS");
            precision = Utils.nullToDefault(precision, "2");
            int intPrecision = Integer.parseInt(precision);
            String qtyision =optSesEJB.getOptVal(tenantID, "ITEMQTYDECDIGITS");
            if(qtyision==null){
            	qtyision = "2";
            }
            int intQtyision = Integer.parseInt(qtyision);
            BigDecimal big = null;
            //判断是否是系统管理员
            Vector vl = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "systemadmin", new Character('U'));
            if (vl.contains(usr_id)) {
                sysflag = "Y";
            }

            strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            strXML.append("<root>");

            strXML.append("<metadata category=\"page\">");

            strXML.append("</metadata>");
            strXML.append("<setting>");
            strXML.append("<item name=\"sysflag\">" + sysflag + "</item>");
            strXML.append("<item name=\"status\">1</item>");
            strXML.append("<item name=\"dptadminfalg\"></item>");
            strXML.append("<item name=\"isUpdptNum\">Y</item>");
            strXML.append("<item name=\"dptFlag\"></item>");
            strXML.append("</setting>");
            strXML.append("<metadata category=\"grid\">");

            String language = optSesEJB.getOptUsrSet(tenantID, usr_id,"LANGUAGEFLG");
            language = Utils.nullToDefault(language, "zh-cn");
            strXML.append("<rows name=\"grid1\">");
            strXML.append("<head>");
            String colnums[] = {"c_splnam", "c_list", "c_amt","c_complaint", "c_comamt","c_complaintRate"};

            String colnumnams[] = {"供应商", "合计签单数","合计金额","被投诉次数","被投诉金额","投诉率(%)"};

            String colnumEnams[] = {"Suplier Name", "List number", "Total Amount","Complaints number", "Amount complaint","Complaint rate"};
            String editflg[] = {"N", "N", "N", "N", "N","N", "N", "N", "N"};
            String length[] = {"120","100","100", "100", "100","100"};
            String dsplbl[] = {"false", "false", "false", "false", "false","false"};
            String inputtyp[] = {"ro", "ro", "ro", "ro", "ro","ro"};
            String datatyp[] = {"str", "int", "int", "int", "int","int"};

            if (language.equals("en-us")) {
                colnumnams = colnumEnams;
            }
            strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
            for (int i = 0; i < colnums.length; i++) {
                strXML.append("<column id=\"" + colnums[i] + "\"  hideFlag=\""
                        + dsplbl[i] + "\" type=\"" + inputtyp[i] + "\" sort=\""
                        + datatyp[i] + "\" width=\"" + length[i] + "\">" +
                        Utils.specialCharForXml(colnumnams[i]) + "</column>");
            }
            strXML.append("<settings>");
            /*加入该标签控制列的固定列宽*/
            strXML.append("<colwidth>px</colwidth>");
            strXML.append("</settings>");
            strXML.append("</head>");

            HashMap hmtd = null;
                
            hmtd = getDateForomplaintDetail(tenantID, bdate,edate,splnum,splnam, null, null, pageCount, pageIndex);

            if (hmtd != null) {
                int totalcount = Integer.valueOf((String) hmtd.get("allCount"));

                totalsplcnt = totalcount;// 记录供应商总条数

                Vector vcd = (Vector) hmtd.get("vct");
                int dsize = Integer.valueOf((String) hmtd.get("Count"));
                if (dsize > 0) {
                    for (int i = 0; i < vcd.size(); i++) {
                        ArrayList al_Tmp2 = (ArrayList) vcd.get(i);

                        strXML.append("<row id =\'"
                                + String.valueOf(i + 1)
                                + "\' >");
                        strXML.append("<cell>" +
                                String.valueOf(i + 1) +
                                "</cell>");
                        for (int j = 0; j < al_Tmp2.size(); j++) {

                            strXML.append("<cell>"+Utils.specialCharForXml((al_Tmp2.get(j) == null ? "" : al_Tmp2.get(j).toString().trim()))+"</cell>");

                        }

                        strXML.append("</row>");
                    }

                }
            }
            strXML.append("</rows>");
            strXML.append("</metadata>");

            strXML.append("<setting>");
            strXML.append("<item name=\"totalcount\">"+ totalsplcnt + "</item>");
            //每页行数
            strXML.append("<item name=\"pageCount\">" + pageCount + "</item>");
            strXML.append("</setting>");
            strXML.append("</root>");

            return strXML;
        } catch (Exception ex) {
        	System.out.println("InstockBean-->getDateForComplaintSearch-->error-->strXML:" + strXML);
            log.writeLog("ERROR", "", "", "InstockBean", "getDateForComplaintSearch", ex.getMessage());
            throw new EJBException(ex.getMessage());
        }
    }


	/**
	 * 取不合格品组织各个查询条件之间的对应品质状况查询明细数据
	 * @param: String tenantID
	 * @param: String bdate,String edate
	 * @param: String splnum,String splnam  供应商编号 供应商名
	 * @param: String[] colnums,String[] tabnams
	 * @param: int pageCount,int pageIndex
	 * @return: HashMap
	 */
	private HashMap getDateForomplaintDetail(String tenantID,String bdate,String edate,String splnum,String splnam,
												   String[] colnums,String[] tabnams,int pageCount,int pageIndex){
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList al_Tmp3 = new ArrayList();
		HashMap hm = new HashMap();
		Vector vct = new Vector();
		int Count=0;
		int splnumcnt = 0;
		String strSql = "";
		String strSplnum = "";
		try{
			dbManipulation = new DBManipulation1("usr");
			// With no tenant given, the default tenant "DBA" is used.
			if(tenantID != null && !tenantID.trim().equals("")){
				tenantID = tenantID.trim();
			}else{
				tenantID = "DBA";
			}
			BigDecimal big = null;
			bdate = sqlLiteral(bdate);
			edate = sqlLiteral(edate);
			//构造查询供应商的sql，有供应商编号以供应商编号查依据，无供应商编号还是依供应商名
			if(splnum!=null && !splnum.equals("")){
				splnum = splnum.trim();
                strSql ="select c_splnam,c_splnum from tba_splcod where c_splnum in (select c_splnum from tbt_manufactureh where c_splnum = '" + sqlLiteral(splnum) + "' "
                	  + "and c_billdate between '"+bdate + "' and '"+ edate +"' )";
			}else{
				splnum = "";
				strSql ="select c_splnam,c_splnum from tba_splcod where c_splnum in (select c_splnum from tbt_manufactureh where c_splnum in (select c_splnum from tba_splcod where c_splnam like '%"+ sqlLiteral(splnam) + "%') "
                	  + "and c_billdate between '"+bdate + "' and '"+ edate +"' )";
			}
			al_Tmp = dbManipulation.execSQL(strSql,2);
		    // The iterator keeps the supplier list, so reassigning al_Tmp inside the loop does not
		    // affect which suppliers are visited.
		    for(Iterator it=al_Tmp.iterator();it.hasNext();){
		     al_Tmp2 = (ArrayList)it.next();
		     int c_conclusion = 0;
		     // A null supplier number becomes the text "null" here.
		     String splnumLit = sqlLiteral(String.valueOf(al_Tmp2.get(1)));
		     strSql = "select count(*),(select isnull(sum(c_amt),0) from tbt_manufactureh where c_splnum='" + splnumLit
		             + "' and c_billdate between '"+bdate + "' and '"+ edate +"'),"
				     + "(select count(*) from tbr_idvtrk where c_id in (select c_id from tbr_idvtrkd where c_manunum in (select c_manunum from tbt_manufactureh where c_status in ('2','5','6','9') and c_splnum='" + splnumLit + "' "
				     + "and c_billdate between '"+bdate + "' and '"+ edate +"'))),"
				     + "(select isnull(sum(c_amt),0) from tbt_manufactureh where c_manunum in (select c_manunum from tbr_idvtrkd where c_splnum='" + splnumLit
				     + "') and c_billdate between '"+bdate + "' and '"+ edate +"') from tbt_manufactureh as th where c_status in ('2','5','6','9') "
				     + "and c_splnum='" + splnumLit + "' and c_billdate between '"+bdate + "' and '"+ edate +"'";
		     al_Tmp = dbManipulation.execSQL(strSql,4);
		     Iterator itr=al_Tmp.iterator();
		     if(itr.hasNext()){
		      al_Tmp3 = (ArrayList)itr.next();
		      ArrayList al_Tmp4 = new ArrayList();
		      // The first column is the count of matching orders, parsed as an int.
		      c_conclusion = Integer.parseInt((String)al_Tmp3.get(0));
		      if(c_conclusion > 0){
		    	  // Paging counts only suppliers with at least one matching order, and pageIndex
		    	  // starts at 1. For example, pageCount=10 and pageIndex=2 keep the 11th to 20th
		    	  // such suppliers.
		    	  if(splnumcnt+1 > pageCount*(pageIndex-1) && splnumcnt+1 <= pageCount*pageIndex){
		    	   al_Tmp4.add(al_Tmp2.get(0));
		    	   al_Tmp4.add(al_Tmp3.get(0));
		    	   al_Tmp4.add(al_Tmp3.get(1));
		    	   al_Tmp4.add(al_Tmp3.get(2));
		    	   al_Tmp4.add(al_Tmp3.get(3));
		    	   // The third column is multiplied by 100 and divided by the order count. For
		    	   // example, 3 and 12 give 25.0, which becomes 25.00 below. c_conclusion is above
		    	   // zero here, so the division is never by zero.
		    	   String strTmp = (Double.parseDouble((String)al_Tmp3.get(2))*100/c_conclusion)+"";
					if(strTmp == null || strTmp.equals("")){
						strTmp = "0.00";
					}
					strTmp = Utils.specialChar(strTmp);
					BigDecimal bigqty = new BigDecimal(strTmp);
					// Halves round down, so 12.345 becomes 12.34.
					bigqty = bigqty.setScale(2,BigDecimal.ROUND_HALF_DOWN);
		    	   al_Tmp4.add(bigqty);
		           vct.add(al_Tmp4);
		          }
		       splnumcnt = splnumcnt+1;
		      }
		     }
		     if(c_conclusion > 0){
		      Count = Count+1;
		     }
		    }
		    // allCount is the number of suppliers with orders across all pages, while Count is
		    // only the rows kept for this page.
		    hm.put("allCount", ""+Count);
            hm.put("vct",vct);
            hm.put("Count",""+vct.size());

		 return hm;
		 }catch (Exception ex) {
			System.out.println("ERROR-->InstockBean-->getDateForQualifiedDetail::strSql=" + strSql);
			log.writeLog("ERROR", "", "", "InstockBean",
	                "getDateForQualifiedDetail", ex.getMessage());
	    	throw new EJBException(ex.getMessage());
		} finally {
			try {
				//关闭数据库连接
				if(dbManipulation != null){
					dbManipulation.disConnect();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Returns "Y" if any shipment portion row carries this instock number, otherwise "N". Database
	 * errors are rethrown as EJBException.
	 */
	public String getCheckmanunum( String tenantID,String instocknum){
	    String resr = "N";

	   DBManipulation1 dbManipulation = null;
       	ArrayList al_Tmp = new ArrayList();
		String strSql = "";

		try {
   		    dbManipulation = new DBManipulation1("usr");

			if(tenantID != null && !tenantID.trim().equals("")){
				tenantID = tenantID.trim();
			}else{
				tenantID = "DBA";
			} //如果没有登录信息，则设定TenantID = "DBA"

			BigDecimal big = null;

			strSql = "select c_instocknum from tbt_shipmentd_portion where c_instocknum ='" + sqlLiteral(instocknum) + "'" ;

             al_Tmp = dbManipulation.execSQL(strSql,1);
   			Iterator it = al_Tmp.iterator();
			if(it.hasNext()){
			    resr = "Y" ;


			   }
			return resr;
		} catch (Exception ex) {
			System.out.println("ERROR-->InstockBean-->getCheckmanunum::strSql=" + strSql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				//关闭数据库连接
				if(dbManipulation != null){
					dbManipulation.disConnect();
				}
			} catch (Exception e) {
			}
		}
	}


	public StringBuffer selectProductForXMLT0125(String manunum,String modNum,String tenantID,String usr_id){
		DBManipulation1 dbManipulation = null;
    	ArrayList al_Tmp = new ArrayList();
    	ArrayList al_Tmp2 = new ArrayList();
    	StringBuffer strXML = new StringBuffer("");
    	String strSql = "";
    	String[] colnum_sql = null;
    	// Quotes are doubled before commas are replaced, so the inserted quotes stay single. For
    	// example, "A,B" becomes "A','B", which the query wraps as ('A','B').
    	manunum = sqlLiteral(manunum);
    	//将选择的多个采购订单号用','隔开，分割后替换为','
    	if(manunum != null && !"".equals(manunum) && manunum.indexOf(",")!=-1){
    		manunum = manunum.replaceAll(",", "','");
    	}


		try{
			dbManipulation = new DBManipulation1("usr",tenantID);
			String language = optSesEJB.getOptUsrSet(tenantID,usr_id,"LANGUAGEFLG");
			language = Utils.nullToDefault(language,"zh-cn");

			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        	strXML.append("<root>");
        	strXML.append("<metadata category=\"grid\">");
        	strXML.append("<rows name=\"oGrid\">");
        	strXML.append("<head>");
        	strXML.append("<column type=\"ch\" id=\"chk\" width=\"50\" align=\"center\" sort=\"na\">#master_checkbox</column>");
        	strXML.append("<column id=\"c_seqno\" hideFlag=\"true\" type=\"ro\" sort=\"na\">序号</column>");
        	String[] colnum = {"c_manunum","c_goonum","c_gooname","c_splnam"};
			String[] colnam = {"采购订单号","产品代码","产品名称","供应商"};
			for(int i = 0 ; i < colnum.length ; i ++){
				strXML.append("<column id=\"" + colnum[i] + "\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">"
				+ Utils.specialCharForXml(colnam[i]) +"</column>");
			}
			strXML.append("<settings><colwidth>px</colwidth></settings>");
			strXML.append("</head>");

            // This keeps only lines whose other quantity is larger than the quantity already in
            // stock, with null counted as 0.
            strSql = "select td.c_seqno,td.c_mununum,td.c_goonum,td.c_gooname,(select c_splnam from tba_splcod where c_splnum=th.c_splnum) as c_splnam from tbt_manufactureh as th,tbt_manufactured as td "
                  + "where th.c_manunum=td.c_mununum and th.c_manunum in ('" + manunum + "') and isnull(td.c_otherqty,0)>isnull(td.c_instockqty,0) order by td.c_mununum";
             al_Tmp = dbManipulation.execSQL(strSql,5);
     	     Iterator it = al_Tmp.iterator();
		     int i = 0;
		     String strImg = "";
		     String strImg_flag="";
		     while(it.hasNext()){
			    al_Tmp2 = (ArrayList)it.next();
			    if(al_Tmp2 != null){
				    // The row id is c_seqno. The row has six cells: the checkbox value "1" and
				    // then all five selected columns, matching the six head columns.
				    strXML.append("<row id=\"" + al_Tmp2.get(0).toString() + "\">");
				    strXML.append("<cell>1</cell>");
				    for(int k = 0 ; k < al_Tmp2.size() ; k ++){
					    strXML.append("<cell>"
					    + Utils.specialCharForXml(al_Tmp2.get(k) == null ? "" : al_Tmp2.get(k).toString().trim())
					    + "</cell>");
				    }
				    strXML.append("</row>");
			    }
			    i = i + 1;
            }
			strXML.append("</rows>");
			strXML.append("</metadata>");
			strXML.append("</root>");
             return strXML;
		} catch (Exception onfex) {
			System.out.println("InstockBean-->selectProductForXMLT0125-->strSql=" + strSql);
			System.out.println("InstockBean-->selectProductForXMLT0125-->strXML=" + strXML);
 			String error = codset.ExceptionHandle.exceptionHandle(3,onfex.getMessage());
			log.writeLog("ERROR","","","InstockBean","selectProductForXMLT0125",onfex.getMessage());
			throw new EJBException(error);

		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}

	}
	/**
	 * Returns "1" only when mod_id is T0125 and the instock number has at least one detail row.
	 * Any other mod_id leaves strSql empty, so no query runs and "0" is returned.
	 */
	public String judgePreservation(HashMap hs){
		String boon="0";
		String strSql = "";
		DBManipulation1 dbManipulation = null;
		ArrayList al_Sql = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String tenantID =(String)hs.get("tenantID");
		// Only an empty string falls back to "DBA", and a null tenant is passed on unchanged.
		if("".equals(tenantID)){
			tenantID = "DBA";
		}
		String mod_id =(String)hs.get("mod_id");
		String instocknum =(String)hs.get("instocknum");

		try{
			dbManipulation = new DBManipulation1("usr",tenantID);

			if("T0125".equals(mod_id)){
			     strSql = "select c_goonum from tbt_instockd where c_instocknum='"+ sqlLiteral(instocknum) + "'";
	        }

			if (!"".equals(strSql)) {
				al_Tmp = dbManipulation.execSQL(strSql, 1);
				for(Iterator it = al_Tmp.iterator();it.hasNext();){
					al_Tmp2 = (ArrayList)it.next();
					boon="1";
					break;
				}
		    }
	    } catch (Exception ex) {
			log.writeLog("ERROR", "", "", "InstockBean",
	                "judgePreservation()", ex.getMessage()+"strSql:"+strSql);
	    	String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error);

		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		return boon;
	}

	/**
	 * Doubles each single quote so the value can sit inside a quoted SQL literal. Null is returned
	 * as null.
	 */
	private static String sqlLiteral(String value){
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Builds the XML a grid loads from a list of goods rows, matching each row against data fetched by
	 * goods number or by manufacturer link.
	 */
 
    /**
     * 出库明细表
     * @param tenantID
     * @param splnum
     * @param list_goo
     * @param formula
     * @return
     */
 
	public StringBuffer getWarExcelXmlFG(String tenantID,String splnum,ArrayList list_goo,ArrayList formula){
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList al_Tmp3 = new ArrayList();
		ArrayList al_Tmp4 = new ArrayList();
	    StringBuffer strXML = new StringBuffer("");
	    String strSql = "";
	    String precision = "";
	    HashSet reConGrp = new HashSet();//是否要合并单据组
	    String goonums="";
	    try{
	    	Timestamp oprTim = new java.sql.Timestamp(System.currentTimeMillis());	    	
	    	dbManipulation = new DBManipulation1("usr",tenantID);
	    	//进行金额小数位数控制
	    	precision = optSesEJB.getOptVal(tenantID,"ITEMPRICEDECDIGITS");//进货或销售时金额小数位数控制
	    	// Only checks that the decimal-digit option is numeric. The parsed value is discarded,
	    	// and a non-numeric option makes this throw, which ends in the EJBException below.
	    	Integer.parseInt(precision);
	    	//用户的明细记录控制栏目
	    	String colnums = "";
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");	
			strXML.append("<root>");
			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\"grid1\">");
			ArrayList arraylist = modSes.getColPrpViaModNum(tenantID, "T0125_edit", "c_qryord", "", " and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ", "");
			ArrayList arraylist2 =  modSes.getColPrpViaModNum(tenantID, "T0125_xls", "c_qryord", "", " and isnull(c_dsplbl,'')='Y' ", ""); 
			boolean bo =false;
			int manunum_xls =0;
			for(int i = 0 ;i < arraylist2.size();i ++){
			    // Element 12 of each column-property row holds the column name.
			    String c_colnum = ((ArrayList)arraylist2.get(i)).get(12) == null ? "" : ((ArrayList)arraylist2.get(i)).get(12).toString().trim();
			    if(c_colnum.equals("c_manunum")){
			    	bo = true;
			    	manunum_xls = i;
			    }
			    colnums += "," + c_colnum;
			}
			
			// Drops the leading comma. For example, ",c_goonum,c_manunum" becomes
			// "c_goonum,c_manunum". An empty string stays empty because indexOf gives -1 and -1+1
			// is 0.
			colnums = colnums.substring(colnums.indexOf(",")+1,colnums.length());
		    String[] colnum  = colnums.split(",");
		    String c_colnum = "",c_colnum2="",sql="";
		    int pic_num=0,goo_num=0,goo_num_xls=0;
		    boolean flag = false;
		    // If no c_goonum column exists, goo_num_xls stays 0 and the first cell is read as the
		    // goods number.
		    for(int k = 0 ;k < arraylist2.size();k ++){
		      c_colnum2 = ((ArrayList)arraylist2.get(k)).get(12) == null ? "" : ((ArrayList)arraylist2.get(k)).get(12).toString().trim();
		      if(c_colnum2.equals("c_goonum")){
		       goo_num_xls=k;
		       break;
		      }
		    }
		    for(int i = 0 ;i < arraylist.size();i ++){
			    c_colnum = ((ArrayList)arraylist.get(i)).get(12) == null ? "" : ((ArrayList)arraylist.get(i)).get(12).toString().trim();
			    if(c_colnum.equals("c_pic"))
			    	pic_num = i;
			    else if(c_colnum.equals("c_goonum"))
			     goo_num = i;
			}
		    // The copy lets rows matched by manufacturer be removed while list_goo keeps its
		    // original indices. Those indices are still needed by the second pass and the fallback
		    // pass.
		    ArrayList list_goo1= (ArrayList)list_goo.clone();
		    List<Integer> r=new ArrayList();
		    if(list_goo != null&& list_goo.size() > 0){
		    	for(int i = 0;i < list_goo.size();i ++){
		    		ArrayList list_tmp = (ArrayList)list_goo.get(i);
		    		String goonum = list_tmp.get(goo_num_xls).toString().trim();
		    		if(bo){//判断有没有厂牌
		    			String manunum = list_tmp.get(manunum_xls).toString().trim();
		    			if(manunum == null || "".equals(manunum)){
		    				// Quotes are doubled for an SQL literal, so goonums grows like
		    				// "'A1','B''2',". The trailing comma is cut off before the query.
		    				goonums += "'" + goonum.replace("'", "''") + "',";
		    			}else{//如果厂牌不等于空
		    				//判断这个商品号与厂牌有没有对应关系
		    				String c_seqno = getSeqnoByMununum(tenantID, goonum, manunum);
		    				if(c_seqno == null || "".equals(c_seqno)){//没有对应关系
		    					goonums += "'" + goonum.replace("'", "''") + "',";
		    				}else{//有对应关系
		    					//判断出库单/采购单有没有这种互换关系的厂牌
		    					al_Tmp3 = getPurchaseByMununum(tenantID,list_tmp,c_seqno,manunum,arraylist,arraylist2);//有采购
			    				// A non-empty purchase result marks this input row as already
			    				// satisfied, so it is left out of the goods-number query.
			    				if(al_Tmp3.size() > 0){
			    					r.add(i);
			    					if(formula.size() > 0)
			    						al_Tmp3 = calculationFormula(al_Tmp3, formula,arraylist);
			    					al_Tmp4.addAll(al_Tmp3);
			    				}
		    				}
		    			}
		    		}else{
		    			goonums += "'" + goonum.replace("'", "''") + "',";
		    		}
		    	}
		    	if(r.size()>0){
		    		// r holds indices in ascending order, so removing from the end keeps the
		    		// earlier indices valid. For example, r=[1,3] on five rows removes index 3
		    		// first, then index 1.
		    		for(int i=r.size()-1;i>=0;i--){//如果不减的话，集合里面的索引是不符合的，要么数组越界要么定位得不准
		    			if(i<=list_goo1.size())
		    			list_goo1.remove(r.get(i).intValue());
		    		}
		    	}
		    }else{
		    	return null;
		    }
		    // Returns null when there is nothing to query and no manufacturer-matched rows.
		    if("".equals(goonums) && al_Tmp4.size() == 0){
			    return null;
			}else{
				if(goonums != ""){
					goonums = goonums.substring(0,goonums.lastIndexOf(","));
					al_Tmp = getInstockByProduct(tenantID, oprTim, goonums,arraylist,arraylist2,list_goo1,goo_num,goo_num_xls);
					if(formula.size() > 0)
						al_Tmp = calculationFormula(al_Tmp, formula,arraylist);
				}
			}
			// seqno grows with every emitted row. Adding it to the current millis keeps ids
			// distinct when several rows are built in the same millisecond.
			int seqno = 0;
			String hasgoonum ="";
			// Second pass, run once per input row. The list scanned depends on the manufacturer
			// link, and only result rows with the same goods number are emitted, so one input row
			// can yield several grid rows or none.
			for(int ii = 0;ii < list_goo.size();ii ++){//加上已经厂牌匹配了的数据
				ArrayList list_tmp = (ArrayList)list_goo.get(ii);
				String goonum_0 = list_tmp.get(goo_num_xls).toString().trim();
				Iterator it = null;
				if(bo){
					String manunum = list_tmp.get(manunum_xls).toString().trim();
					if(manunum == null || "".equals(manunum)){//如果厂牌等于null
						it = al_Tmp.iterator();
					}else{//如果厂牌不等于空
	    				//判断这个商品号与厂牌有没有对应关系
	    				String c_seqno = getSeqnoByMununum(tenantID, goonum_0, manunum);
	    				if(c_seqno == null || "".equals(c_seqno)){//没有对应关系
	    					it = al_Tmp.iterator();
	    				}else{//有对应关系
	    					//出库单出来的已经是有关系的了。
	    					it = al_Tmp4.iterator();
	    				}
	    			}
				}else{
					it = al_Tmp.iterator();
				}
		    	String strImg="";
				String strImg_flag="";
				while(it != null && it.hasNext()){
		   	 		al_Tmp2 = (ArrayList)it.next();
		   	 		// This records every goods number iterated, matched or not. Input rows whose
		   	 		// number is not found here get a row built from their own cells further down.
		   	 		hasgoonum += al_Tmp2.get(goo_num).toString().trim() + ",";
		   			String goonum = al_Tmp2.get(goo_num) == null ? "" : al_Tmp2.get(goo_num).toString().trim();
		   			if(goonum_0.equals(goonum)){
		   				seqno ++;
		   				java.util.Date date = new java.util.Date();
		   				long timeNow = date.getTime() + seqno;
		   				strXML.append("<row id=\""+String.valueOf(timeNow) + "\">");
		   				strXML.append("<userdata name=\"picmark\"></userdata>");//标注
		   				strXML.append("<userdata name=\"picmarkc\"></userdata>");//标注附注
		   				strXML.append("<userdata name=\"personpic1\"></userdata>");//标注人员
		   			    strXML.append("<userdata name=\"personpic2\"></userdata>");//标注人员2
		   				strXML.append("<userdata name=\"filename\"></userdata>");//相关文件表的主键ID
		   				strImg = codSetSesF.getOneGooImg(goonum);
		   				strImg = common.utils.Utils.nullToSpace(strImg);
		   				if(!strImg.equals(""))
		   					strImg_flag="1";
		   				strXML.append("<userdata name=\"pic_path\">"+"G"+"</userdata>");
		   				strXML.append("<userdata name=\"pic\">"+Utils.specialCharForXml(strImg_flag)+"</userdata>");
		   				strXML.append("<userdata name=\"filename\"></userdata>");//相关文件名称
		   				strXML.append("<userdata name=\"filename_path\"></userdata>");//相关文件路径
		   				
		   				// The three cells before the column cells are: blank, "0", and the source
		   				// sequence number.
		   				strXML.append("<cell></cell>");
				   		strXML.append("<cell>0</cell>");
				   		String cgdh = "";
				   		if(bo){
			    			String manunum = list_tmp.get(manunum_xls).toString().trim();//采购厂牌
			    			if(manunum == null || "".equals(manunum)){//如果厂牌等于null
			    				strXML.append("<cell></cell>");
			    			}else{//如果厂牌不等于空
			    				//判断这个商品号与厂牌有没有对应关系
			    				String ysxh = getSeqnoByMununum(tenantID, goonum, manunum);
			    				strXML.append("<cell>" + Utils.specialCharForXml(ysxh) + "</cell>");//有采购订单的来源序号
				    			if(!(ysxh == null || "".equals(ysxh))){
				    				// Only manufacturers that map to a sequence number are
				    				// collected. The set removes duplicates before they go into
				    				// reConnums.
				    				reConGrp.add(manunum);	
				    				cgdh = manunum;
				    			}
			    			}
			    		}else{
			    			strXML.append("<cell></cell>");//来源序号
			    		}
		    			if(al_Tmp2 != null)
				  			for(int k = 0;k < al_Tmp2.size(); k ++){
				  				String value = al_Tmp2.get(k) == null ? "" : al_Tmp2.get(k).toString().trim();
				  				String c_colnums = ((ArrayList)arraylist.get(k)).get(12) == null ? "" : ((ArrayList)arraylist.get(k)).get(12).toString().trim();
				  				if(c_colnums.equals("c_clsnam")){
				  					strXML.append("<cell>" + Utils.specialCharForXml(value + "^" + "seleCls") + "</cell>");//商品类别
				  				}else if(c_colnums.equals("c_filename")){//相关文档
						  			strXML.append("<cell>" + Utils.specialCharForXml("../image/edit.gif"+ "^相关文档^^^" + "openFilenameUpd(" + "\"" + String.valueOf(timeNow)+"\")") + "</cell>");
						  		}else if(c_colnums.equals("c_pic")){//图片
						  			String img="../images/none_image.gif";//目录路径+文件名
						  			if(!strImg.equals("") ){
						  				String imgpathsign = codSetSesF.getGooimgPathSign(goonum);
						  				if(imgpathsign == null)
						  					imgpathsign ="";
						  				else
						  					imgpathsign = imgpathsign.trim();
								  	   	String path = "";
								  	   	String ext = ""; 	
								  	   	// Only the first name in a semicolon-separated list is
								  	   	// used. For "a.JPG;b.png", ext becomes "jpg" and the
								  	   	// thumbnail name becomes "a_jpg.jpg".
								  	   	String[] strA = strImg.split(";");//因为产品图片有可能是多个，产品图片名称用分号“;”隔开
								  	   	ext = strA[0].substring(strA[0].lastIndexOf(".")+1,strA[0].length());//取得扩展名
								  	   	ext = common.utils.Utils.nullToSpace(ext).toLowerCase();
								  	   	if(ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("bmp")){
								  	   		// Sign "D" keeps images in a folder per goods number.
								  	   		// Otherwise they sit in one shared folder.
								  	   		if(imgpathsign.equals("D")){
								  	   			String destFilename = strA[0].substring(0,strA[0].lastIndexOf(".")) + "_" + ext + ".jpg";
										  	   	path = EntsoftPath + "Entsoft/enterdoc.war/goocodimg/" + goonum + "/"; 
											  	File srcFile = new File(path + strA[0]);	
											  	if(srcFile.exists()){	
											  		File destFile = new File(path + destFilename);
											  		// The 94x94 thumbnail is created only when it does
											  		// not exist yet, so later calls reuse it.
											  		if(!destFile.exists()){
											  			Thumbnail thum = new Thumbnail(path,strA[0]);
											  			destFilename = thum.resizeFix(94, 94);	  	
											  		}
											  		img = "/enterdoc/goocodimg/" + goonum +"/" + destFilename;	
											  	}
								  	   		}else{
								  	   			String destFilename = strA[0].substring(0,strA[0].lastIndexOf(".")) + "_" + ext + ".jpg";
									  	   		path = EntSys.getJbossPath() + "EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
									  	   		File srcFile = new File(path + strA[0]);		  	   		
											  	if(srcFile.exists()){	
											  		File destFile = new File(path + destFilename);
											  		if(!destFile.exists()){
											  			Thumbnail thum = new Thumbnail(path,strA[0]);
											  			destFilename = thum.resizeFix(94, 94);	  	
											  		}
											  	}
											  	img = "../image/goocodimg/" + destFilename;
								  	   		}
								  	   	}else{
								  	   		// Files with other extensions show a generic icon
								  	   		// instead of a thumbnail.
								  	   		img = "../image/other.gif";
								  	   	}				
						  			}		
						  			strXML.append("<cell>" + Utils.specialCharForXml(img + "^查看/修改图片^^^" + "imgedit(" + "\"" + String.valueOf(timeNow)+"\")") + "</cell>");//图片					  				
						  		}else if(c_colnums.equals("c_picmark")){//标注图片
						  			String img = "../images/none_image.gif";//目录路径+文件名
						  			strXML.append("<cell>" + Utils.specialCharForXml(img + "^查看/修改图片^^^" + "imgeditMark(" + "\"" + String.valueOf(timeNow)+"\")") + "</cell>");
						  		}else if(c_colnums.equals("c_picmarkc")){//标注附注图片
						  			String img = "../images/none_image.gif";//目录路径+文件名
						  			strXML.append("<cell>" + Utils.specialCharForXml(img + "^查看/修改图片^^^" + "imgeditMarkc(" + "\"" + String.valueOf(timeNow)+"\")") + "</cell>");
						  		}else if(c_colnums.equals("c_personpic1")){//标注人员图片
						  			String img = "../images/none_image.gif";//目录路径+文件名
						  			strXML.append("<cell>" + Utils.specialCharForXml(img + "^查看/修改图片^^^" + "imgeditpersonpic(" + "\"" + String.valueOf(timeNow)+"\")") + "</cell>");
						  		}else if(c_colnums.equals("c_personpic2")){//标注人员图片2
						  			String img = "../images/none_image.gif";//目录路径+文件名
						  			strXML.append("<cell>" + Utils.specialCharForXml(img + "^查看/修改图片^^^" + "imgeditpersonpic1(" + "\"" + String.valueOf(timeNow)+"\")") + "</cell>");
						  		}else{
				  					strXML.append("<cell>" + Utils.specialCharForXml(value) + "</cell>");
				  				}
				  			}
				  			// The last cell carries the manufacturer only for rows linked through
				  			// a sequence number; otherwise it is empty.
				  			strXML.append("<cell>" + Utils.specialCharForXml(cgdh) + "</cell>");//厂牌
		   					strXML.append("</row>");
		   			}
		   		}
			}
			
			for(int i = 0;i < list_goo.size();i ++){
				HashMap seqMap = new HashMap();
				ArrayList list_tmp = (ArrayList)list_goo.get(i);
				String goonum1 = list_tmp.get(goo_num_xls).toString().trim();
				if(hasgoonum.indexOf(goonum1) == -1){
					// Pairs the j-th name from the column list with the j-th cell of the input
					// row. Columns beyond the row's length become empty.
					for(int j = 0;j < colnum.length; j++){
						if(j < list_tmp.size())
							seqMap.put(colnum[j], list_tmp.get(j));
						else
							seqMap.put(colnum[j], "");
					}
				seqno ++;
				java.util.Date date = new java.util.Date();
				long timeNow = date.getTime() + seqno;
				String strImg="";//图片
	 			String strImg_flag="";//有图片的标记符
	 			strXML.append("<row id=\""+String.valueOf(timeNow) + "\">");
	 			strXML.append("<userdata name=\"picmark\"></userdata>");//标注
	 			strXML.append("<userdata name=\"picmarkc\"></userdata>");//标注附注
	 			strXML.append("<userdata name=\"personpic1\"></userdata>");//标注人员
	 		    strXML.append("<userdata name=\"personpic2\"></userdata>");//标注人员2
	 			strXML.append("<userdata name=\"filename\"></userdata>");//相关文件表的主键ID
	 			strImg = codSetSesF.getOneGooImg(goonum1);
	 			strImg = common.utils.Utils.nullToSpace(strImg);
	 			if(!strImg.equals(""))
	 				strImg_flag="1";
	 			strXML.append("<userdata name=\"pic_path\">"+"G"+"</userdata>");
	 			strXML.append("<userdata name=\"pic\">"+Utils.specialCharForXml(strImg_flag)+"</userdata>");
	 			strXML.append("<userdata name=\"filename\"></userdata>");//相关文件名称
	 			strXML.append("<userdata name=\"filename_path\"></userdata>");//相关文件路径
	 			
	 			strXML.append("<cell></cell>");
				strXML.append("<cell>0</cell>");
				strXML.append("<cell></cell>");//来源序号
				String value = "";
				for(int j = 0; j < arraylist.size(); j++){
					String c_colnums = ((ArrayList)arraylist.get(j)).get(12) == null ? "" : ((ArrayList)arraylist.get(j)).get(12).toString().trim();
					String cell = Utils.specialCharForXml((String)seqMap.get(c_colnums));
					if(cell == null)  cell = "";
					if("c_filename".equals(c_colnums)){
		  				// Rows without any stock match get static link text, with no handler bound
		  				// to a row id.
		  				strXML.append("<cell>../image/edit.gif^相关文档</cell>");
					}else
						if("c_picmarkc".equals(c_colnums) || "c_picmark".equals(c_colnums) || "c_personpic2".equals(c_colnums) || "c_personpic1".equals(c_colnums)  || "c_pic".equals(c_colnums)){
						strXML.append("<cell>../images/none_image.gif^查看/修改图片</cell>");
					}else{
		  				strXML.append("<cell>" + cell + "</cell>");
		  			}
				}
				strXML.append("<cell></cell>");//厂牌
				strXML.append("</row>");
				}
			}
			
			strXML.append("</rows>");
			strXML.append("</metadata>");
    		String reConnums = ""; //是否要合并单据组
			if(reConGrp.size() > 0){
				Iterator it = reConGrp.iterator();
				while(it.hasNext()){
					String connum = it.next().toString();
					if(connum != null && !"".equals(connum)){
						reConnums += connum + ",";
					}
				}
			}
			// Joins the set with commas, for example {"M1","M2"} gives "M1,M2". The order follows
			// the HashSet and is not fixed.
			if(reConnums.length() > 0)
				reConnums = reConnums.substring(0,reConnums.length() - 1);
			
			strXML.append("<setting>");
				strXML.append("<item name=\"reConnums\">" + Utils.specialCharForXml(reConnums) + "</item>");//合并单据组
				strXML.append("</setting>");
			strXML.append("</root>");
	    	return strXML;
		}catch(Exception onfex){
			System.out.println("InstockBean-->getWarExcelXmlFG-->strSql=" + strSql);
	    	System.out.println("InstockBean-->getWarExcelXmlFG-->strXML=" + strXML );
	    	// Any failure is logged and rethrown as EJBException, so callers never receive partial
	    	// XML.
	    	String error = codset.ExceptionHandle.exceptionHandle(3, onfex.getMessage());
		    log.writeLog("ERROR", "", "", "InstockBean", "getWarExcelXmlFG", onfex.getMessage());
		    throw new EJBException(error);
		}finally{
		    try{
		        // Exceptions while disconnecting are ignored so they do not hide an exception
		        // thrown by the try block.
		        dbManipulation.disConnect();
		    } catch(Exception _ex){}
		}
	}

    /*
     入库
    */
    private ArrayList calculationFormula(ArrayList al_Tmp3,ArrayList formula,ArrayList arraylist){
        ArrayList al_Tmp2=new ArrayList();
        String c_colnum = "";
        String c_colnum2 = "";
        String c_colcurnam = "";
        List gsjh=new ArrayList();
        List xbjh=new ArrayList();
        List gsName=new ArrayList();
        ScriptEngineManager sem = new ScriptEngineManager();
        ScriptEngine jse =sem.getEngineByName("JavaScript");
        try{
            for(int i=0;i<formula.size();i++){ //将公式内容全部改为索引指定
                String jsgs=(String) formula.get(i);
                String[] split = jsgs.split("=");
                String parameter = split[0];  //等号左边的公式
                String mc=split[1];   //等号右边的结果字段
                Pattern p = Pattern.compile("(<[^>]*>)");  
                Matcher m = p.matcher(parameter); 
                List list=new ArrayList();
                List xb=new ArrayList();
                List<String> name=new ArrayList<String>();
                list.add(mc);
                while (m.find()) {
                   list.add(m.group());  //找出对象名称集合
                }
                for (int j2 = 0; j2 < list.size(); j2++) {
                    for (int j = 0; j < arraylist.size(); j++) {   
                        c_colcurnam = (((ArrayList) arraylist.get(j)).get(2)==null?"":((ArrayList) arraylist.get(j)).get(2).toString().trim());
                            if(list.get(j2).toString().replaceAll("<","").replaceAll(">","").trim().equals(c_colcurnam)){
                                name.add(c_colcurnam);  //找出对象名称集合
                                xb.add(j);//从对象集合找出对象位置
                                break;
                            }
                        }
                    }
                    gsjh.add(parameter);
                    xbjh.add(xb);
                    gsName.add(name);
                }
                /////////////通过索引找到值//////////////
                for(int i=0;i<al_Tmp3.size();i++){
                    al_Tmp2=(ArrayList) al_Tmp3.get(i);
                    for(int j=0;j<gsjh.size();j++){
                        String gs=(String) gsjh.get(j);
                        Object result=null;
                        ArrayList jb=(ArrayList) xbjh.get(j);
                        ArrayList na=(ArrayList) gsName.get(j);
                        int mc;
                        for(int k=1;k<jb.size();k++){
                            int ob=(Integer) jb.get(k);
                            String a = (String) na.get(k);
                            double d="".equals(al_Tmp2.get(ob))?0:Double.parseDouble((String) al_Tmp2.get(ob));
                            gs=gs.replace(a, d+"");
                        }
                        mc=(Integer) jb.get(0);
                        result= jse.eval(gs.replaceAll("<","").replaceAll(">","").trim());
                        ((ArrayList) al_Tmp3.get(i)).set(mc, result);
                    }
                }
                return al_Tmp3;
            }
            catch (ScriptException e){
                return al_Tmp3;
            }
    }
    
    /*
     @ 作用:  获取所有商品 
     @ 参数： dbURL 数据库连接; 
               oprTim 当前时间  有效期
               goonums 商品编码集合
               arraylist 商品表字段集合 ArrayList of ArrayList
               arraylist2 xls字段集合
               list_goo  xls每个商品数据表信息 ArrayList of ArrayList
               goo_num  按商品编号字段查找集合得到的位置
               goo_num_xls  按商品编号字段查找xls集合得到的位置
     @ 返回值： ArrayList of ArrayList
    */    
    private ArrayList getInstockByProduct(String dbURL,  Timestamp oprTim,String goonums,ArrayList arraylist,ArrayList arraylist2, 
            ArrayList list_goo,int goo_num,int goo_num_xls ) {
        String c_colnum = "";
        String c_colnum2 = "";
        String sql_colnum = "";
        String strSql = ""; //动态SQL
        ArrayList al_Tmp3 = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        DBManipulation1 dbManipulation = null;
        String[] colnum_sql=null;
        colnum_sql=new String[arraylist.size()];
        try {
            dbManipulation = new DBManipulation1("usr",dbURL);            
            
            for (int i = 0; i < arraylist.size(); i++) {
                c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null?"":((ArrayList) arraylist.get(i)).get(12).toString().trim(); //表字段名
                colnum_sql[i]= c_colnum;
            }
            String colnum="";
            
            if (colnum_sql != null) {
                for (int i = 0; i < colnum_sql.length; i++) { //按数据库表字段顺序的字段集合
                    if ((colnum_sql[i].equals("c_filename")) || (colnum_sql[i].equals("c_markc"))|| 
                            (colnum_sql[i].equals("c_mark")) || (colnum_sql[i].equals("c_picmarkc"))|| 
                            (colnum_sql[i].equals("c_picmark")) || (colnum_sql[i].equals("c_leavedate"))|| 
                            (colnum_sql[i].equals("c_personpic1")) || (colnum_sql[i].equals("c_personpic2"))||
                            (colnum_sql[i].equals("c_shipdate")) || (colnum_sql[i].equals("c_locationnum"))
                            ) {
                        colnum=colnum+ "" + "'" + ""+ "'"+","  ;
                    }else if (colnum_sql[i].equals("c_gesgoonum")) {  //GesCoo
                        colnum = colnum+"(select top 1 gsd.c_gesgoonum from tba_gesgoocod as gsd where gd.c_goonum=gsd.c_goonum),";//c_gesgoonum from tba_gesgoocod
                    }  else if (colnum_sql[i].equals("c_long")) {
                        colnum = colnum+"gd.c_ex7,";
                    } else if (colnum_sql[i].equals("c_width")) {
                        colnum = colnum+"gd.c_ex8,";
                    } else if (colnum_sql[i].equals("c_high")) {
                        colnum = colnum+"gd.c_ex9,";
                    } else if (colnum_sql[i].equals("c_weightunit")) {
                        colnum = colnum+"gd.c_ex11,";
                    } else if (colnum_sql[i].equals("c_perGW")) {  //G/W
                        colnum = colnum+"gd.c_ex10,";
                    } else if (colnum_sql[i].equals("c_perNW")) {  //net w
                        colnum = colnum+"gd.c_perwgh,";
                    } else if (colnum_sql[i].equals("c_percubage")) {  //Size
                        colnum = colnum+"gd.c_pervol,";
                    } else if (colnum_sql[i].equals("c_unit")) {  //Unit
                        colnum = colnum+"gd.c_basunt,";
                    } else if (colnum_sql[i].equals("c_standard")) {  //Standard
                        colnum = colnum+"gd.c_ex3,";
                    } else if (colnum_sql[i].equals("c_packsize")) {  //PkgSize
                        colnum = colnum+"gd.c_ex5,";
                    } else if (colnum_sql[i].equals("c_packunit")) {  //Type
                        colnum = colnum+"gd.c_ex4,";
                    } else if (colnum_sql[i].equals("c_qty")) {  //QTY
                        colnum = colnum+"'',";
                    } else if (colnum_sql[i].equals("c_pcs")) {  //PCS
                        colnum = colnum+"'',";
                    } else if (colnum_sql[i].equals("c_amt")) {  //AMT
                        colnum = colnum+"'',";
                    } else if (colnum_sql[i].equals("c_remark")) {
                        colnum = colnum+"(select top 1 if(isnull(sd.c_usefullife,'3000-01-01')>='"+oprTim+"' and isnull(sd.c_splcod,'') != '' ) then (if(isnull(sd.c_splgoonam,'') != '') "+
                                " then sd.c_splgoonam else gd.c_ex20 endif) else gd.c_ex20 endif"
                                +" from DBA.tba_splgoocod as sd where gd.c_goonum=sd.c_goonum),";
                    } else if (colnum_sql[i].equals("c_grossweight")) {  //G/W
                        colnum = colnum+"'',";
                    } else if (colnum_sql[i].equals("c_netweight")) {  //N/W
                        colnum = colnum+"'',";
                    }   
                    else if (colnum_sql[i].equals("c_clsnam")) {  //商品分类名称
                        colnum = colnum+"(select top 1 gs.c_clsnam from DBA.tba_goocls as gs where gd.c_clsnum=gs.c_clsnum),";
                    } else if (colnum_sql[i].equals("c_otherqty")) {  //贸易数量
                        colnum = colnum+"'',";
                    } else if (colnum_sql[i].equals("c_otherunit")) {  //贸易单位
                        colnum = colnum+"gd.c_othunt,";
                    } else if (colnum_sql[i].equals("c_otherprice")) {  //贸易单价
                        colnum = colnum+"'',";
                    } else if (colnum_sql[i].equals("c_pic")) {  //获取图片
                        colnum = colnum+"gd.c_gooimg,";
                    } else {
                        colnum = colnum+ "gd." + colnum_sql[i] + ",";    //按数据库表字段顺序的字段集合
                    }
                }
            }
             if (colnum.lastIndexOf(",")!=-1){
                colnum=colnum.substring(0,colnum.lastIndexOf(","));
                   }
            String strGoonum = "";  //商品编号 多个合集
           
            if (!goonums.equals("")) {
                  strSql = "select " +colnum
                                + " from DBA.tba_goocod as gd where " +" gd.c_goonum in ("+goonums+") " ;
            }
            
            al_Tmp3 = dbManipulation.execSQL(strSql, arraylist.size());
            ///找出并填入具体内容
            String goonum_0="";   //xls中的商品编码
            String goonum="";   //查询结果中的商品编码
            String value="";
            for (int ii=0;ii<list_goo.size();ii++){  //xls每个商品
                ArrayList list_tmp = (ArrayList)list_goo.get(ii);
                goonum_0=list_tmp.get(goo_num_xls).toString().trim();
                Iterator it=null;
            for(int x=0;x<al_Tmp3.size();x++){
            al_Tmp2 = (ArrayList)al_Tmp3.get(x);
            goonum=al_Tmp2.get(goo_num)==null?"":al_Tmp2.get(goo_num).toString().trim();
            if(goonum_0.equals(goonum)){
            if(al_Tmp2!=null){
                //比较两个字段否相同，值不为空的保存
                for(int y=0;y<al_Tmp2.size();y++){
                    value=al_Tmp2.get(y)==null?"":al_Tmp2.get(y).toString().trim();
                    c_colnum=((ArrayList) arraylist.get(y)).get(12)==null?"":((ArrayList) arraylist.get(y)).get(12).toString().trim();
                    for(int z=0;z<arraylist2.size();z++){  //找出表里字段等于xls字段复制其数值
                        c_colnum2=((ArrayList) arraylist2.get(z)).get(12)==null?"":((ArrayList) arraylist2.get(z)).get(12).toString().trim();
                        if(!c_colnum.equals(c_colnum2)) continue;
                        if(list_tmp.get(z) !=null && !"".equals(list_tmp.get(z).toString().trim())){  //第一个判断是当不存在时空指针
                                    value=list_tmp.get(z).toString().trim();
                                    ((ArrayList) al_Tmp3.get(x)).set(y, value);
                                }
                        break;  //只取第一个相同字段
                            }
                        }   
                    }             
                }
            }
            }
        } catch (Exception ex) {
             System.out.println("strSql="+strSql);
             log.writeLog("ERROR", "", "", "shipsesbean", "getContractDNew", ex.getMessage());
            throw new EJBException(ex.getMessage());
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
            }
        }
        return al_Tmp3;
    }
    /*
     @ 作用:  获取所有商品 
     @ 参数： dbURL 数据库连接; 
               list_tmp 栏位表字段for循环集合
               seqno 本次番号  番号
               mununum 生产指示书  指示书
               arraylist 商品表字段集合 ArrayList of ArrayList
               arraylist2 xls字段集合
     @ 返回值： ArrayList of ArrayList 
    */
    private ArrayList getPurchaseByMununum(String dbURL,ArrayList list_tmp,String seqno,String mununum,
            ArrayList arraylist,ArrayList arraylist2 ) {
        String c_colnum = "";
        String c_colnum2 = "";
        String wherestr="";
        String instockcontrol="";
        String strSql = ""; //动态SQL
        String strSql1 = ""; //动态SQL
        ArrayList al_Tmp3 = new ArrayList();
        ArrayList al_Tmp4 = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        DBManipulation1 dbManipulation = null;
        String[] colnum_sql=null;
        colnum_sql=new String[arraylist.size()];
        for (int i = 0; i < arraylist.size(); i++) {
            c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null?"":(((ArrayList) arraylist.get(i)).get(12).toString().trim()); //表字段名
            
            if (c_colnum.equals("c_goonam")) c_colnum = "c_gooname"; //实际表字段用语显示
            else if (c_colnum.equals("c_goonum") ) c_colnum = c_colnum; //实际表字段用语显示
            else c_colnum=c_colnum; 
            colnum_sql[i]=c_colnum;
        }
        String colnum = "";
        try {
            instockcontrol=optSesEJB.getOptVal(dbURL, "INSTOCKCONTROL");//入库控制
            if (instockcontrol==null)  instockcontrol = "N";
            if (instockcontrol.equals("Y"))wherestr=" and td.c_conclusion='1'";           
            dbManipulation = new DBManipulation1("usr",dbURL);            
            if (colnum_sql != null) {
                for (int i = 0; i < colnum_sql.length; i++) {  //按数据库表字段顺序的字段集合
                    if (colnum_sql[i].trim().equals("c_otherqty")){  //数据剩余量
                        colnum = colnum+ "(isnull(c_otherqty,0)-isnull(c_instockqty,0)) as otherqty,";
                    } else if(colnum_sql[i].trim().equals("c_qty")){
                        colnum = colnum+"(isnull(c_qty,0)-isnull(c_instockqty,0)) as qty,";
                    } else if(colnum_sql[i].trim().equals("c_amt")){
                        colnum = colnum+"td.c_amt as amt,";
                    } else if(colnum_sql[i].trim().equals("c_pcs")){
                        colnum = colnum+"Cast(if(isnull(c_packsize,0))=0 then '0' else if round((isnull(otherqty,0)/c_packsize),0)"
                                + " < isnull((isnull(otherqty,0)/c_packsize),0) then round((isnull(otherqty,0)/c_packsize),0)+1 else round((isnull(otherqty,0)/c_packsize),0) "
                                + "endif endif as int) as pcs,";
                    } else if (colnum_sql[i].equals("c_leavedate")){  //出库日期
                        colnum = colnum+"th.c_leavedate,";
                    }else if (colnum_sql[i].equals("c_manunum")){  //指示书
                        colnum = colnum+"td.c_mununum,";
                    } else if (colnum_sql[i].equals("c_locationnum")){  //仓库号
                        colnum = colnum+"'',";
                    } else {
                        colnum=colnum+"td."+colnum_sql[i]+",";
                    }
                }
                if (colnum.lastIndexOf(",")!=-1){
                    colnum=colnum.substring(0,colnum.lastIndexOf(","));
                   }
                String mununumLiteral = quoteLiteral(mununum);
                String seqnoLiteral = quoteLiteral(seqno);
                strSql = "select " + colnum+",isnull(c_otherqty,0),isnull(c_instockqty,0) "
                            + "from tbt_manufactured as td,tbt_manufactureh as th "
                            + "where th.c_manunum=td.c_mununum and td.c_mununum = '"+mununumLiteral+"' and td.c_seqno ='"+seqnoLiteral+"'"
                            +wherestr;
                strSql1 = "select isnull(c_otherqty,0),isnull(c_instockqty,0) "
                            + "from tbt_manufactured as td,tbt_manufactureh as th "
                            + "where th.c_manunum=td.c_mununum and td.c_mununum = '"+mununumLiteral+"' and td.c_seqno ='"+seqnoLiteral+"'"
                            +wherestr;
            }

            al_Tmp3 = dbManipulation.execSQL(strSql, colnum_sql.length);
            al_Tmp4 = dbManipulation.execSQL(strSql1, 2);
            
            //将剩余数量为0的去除
            List<Integer> r = new ArrayList<Integer>();
            for(int a=0;a<al_Tmp3.size();a++){
                double max=0.0;         //贸易数量
                double min=0.0;         //已入库数量
                al_Tmp2 = (ArrayList)al_Tmp3.get(a);
                
                if(al_Tmp2!=null){
                    if (al_Tmp4!=null){
                        max=Double.parseDouble(((ArrayList) al_Tmp4.get(a)).get(0).toString().trim());
                        min=Double.parseDouble(((ArrayList) al_Tmp4.get(a)).get(1).toString().trim());
                    }
                    if ((max>0&&max>min)||(max<0&&max<min)){
                        String value="";
                    for(int y=0;y<al_Tmp2.size();y++){
                        value=al_Tmp2.get(y)==null?"":al_Tmp2.get(y).toString().trim();
                        c_colnum=((ArrayList) arraylist.get(y)).get(12)==null?"":(((ArrayList) arraylist.get(y)).get(12).toString().trim());
                        for(int z=0;z<arraylist2.size();z++){  //找出表里字段等于xls字段复制其数值
                            c_colnum2=((ArrayList) arraylist2.get(z)).get(12)==null?"":(((ArrayList) arraylist2.get(z)).get(12).toString().trim());
                            if(!c_colnum.equals(c_colnum2)) continue;
                            if(list_tmp.get(z) !=null && !"".equals(list_tmp.get(z).toString().trim())){  //第一个判断是当不存在时空指针
                                        value=list_tmp.get(z).toString().trim();
                                        ((ArrayList) al_Tmp3.get(a)).set(y, value);
                                    }
                            break;  //只取第一个相同字段
                                }
                            }  
                    } else {
                        r.add(a);
                    }
                }
            }
            if (r.size() > 0) {
                //删除元素      
                 for (int i = r.size() - 1; i >= 0; i--) {
                         if(i<=al_Tmp3.size())
                            al_Tmp3.remove(r.get(i).intValue());   //去除数量为0的数据
                  }
           }      
       } catch (Exception ex) {
            System.out.println("strSql="+strSql);
            log.writeLog("ERROR", "", "", "InstockBean", "getPurchaseByMununum()", ex.getMessage());   
             throw new EJBException(ex.getMessage());
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
            }
        }
        return al_Tmp3;
    }

    private static String quoteLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }

	/**
	 * 根据产品编号和生产单号获取状态为('2','5','9')的生产单中该产品的序号(C_SEQNO)
	 * 
	 * @param tenantID
	 *            租户ID；
	 * @param goonum
	 *            产品编号
	 * @param manunum
	 *            生产单号(多个以','号分隔)
	 * @return 序号（c_seqno），仅存在一条记录时返回，否则为空串
	 */
	public String getSeqnoByMununum(String tenantID, String goonum, String manunum) {
		String c_seqno = "";
		String strSql = "";

		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();

		if ("".equals(tenantID)) {
			tenantID = "DBA";
		}
		String str = "";
		String[] manunums = manunum.split(",");
		for (int i = 0; i < manunums.length; i++) {
			if (StringUtils.isNotBlank(manunums[i])) {
				str += "'" + manunums[i].replace("'", "''") + "',";
			}
		}
		if (str.length() > 0) {
			str = str.substring(0, str.length() - 1);
		}
		try {
			dbManipulation = new DBManipulation1("usr", tenantID);
			strSql = " select md.c_seqno from tbt_manufactured md,tbt_manufactureh mh where md.c_mununum=mh.c_manunum   "
					+ " and  mh.c_status in ('2','5','9') "
					+ " and md.c_goonum='" + java.lang.String.valueOf(goonum).replace("'", "''")
					+ "' and md.c_mununum in (" + str + ")";
			al_Tmp = dbManipulation.execSQL(strSql, 1);
			Iterator it = al_Tmp.iterator();
			if (al_Tmp.size() == 1 && it.hasNext()) { // 仅存在一个序号时,按此序号处理
				al_Tmp2 = (ArrayList) it.next();
				c_seqno = al_Tmp2.get(0).toString().trim();
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "InstockBean", "getSeqnoByMununum()",
					ex.getMessage() + "strSql:" + strSql);
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ex) {
			}
		}

		return c_seqno;
	}

	/**
	 * 按导入的明细更新或生成生产入库明细
	 * 
	 * @param tenantID
	 *            租户ID；
	 * @param splnum
	 *            未使用；
	 * @param list_goo
	 *            导入的明细行；
	 * @param instocknum
	 *            入库单号；
	 * @param formula
	 *            计算公式；
	 * @return 无导入数据时为null
	 */
	public StringBuffer getWarExcelXmlZJ(String tenantID, String splnum, ArrayList list_goo, String instocknum,
			ArrayList formula) {
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList al_Tmp3 = new ArrayList();
		ArrayList al_Tmp4 = new ArrayList();
		Timestamp oprTim = null;
		StringBuffer strXML = new StringBuffer("");
		HashSet reConGrp = new HashSet();

		String strSql = "";
		String precision = "";
		String goonums = "";
		try {
			oprTim = new Timestamp(System.currentTimeMillis());
			dbManipulation = new DBManipulation1("usr", tenantID);
			precision = optSesEJB.getOptVal(tenantID, "ITEMPRICEDECDIGITS");
			int precision_int = Integer.parseInt(precision);
			String instocknumSql = java.lang.String.valueOf(instocknum).replace("'", "''");

			String colnums = "";

			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");

			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\"grid1\">");

			// 查询生产入库ui配置
			ArrayList arraylist = modSes.getColPrpViaModNum(tenantID, "T0125_edit", "c_qryord", "",
					" and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ", "");
			// 查询上传文件中的布局
			ArrayList arraylist2 = modSes.getColPrpViaModNum(tenantID, "T0125_xls", "c_qryord", "",
					" and isnull(c_dsplbl,'')='Y' ", "");

			boolean bo = false;
			int manunum_xls = 0;
			for (int i = 0; i < arraylist2.size(); i++) {
				String c_colnum = (((ArrayList) arraylist2.get(i)).get(12) == null ? ""
						: ((ArrayList) arraylist2.get(i)).get(12).toString().trim());
				if (c_colnum.equals("c_manunum")) {
					bo = true;
					manunum_xls = i;
				}
				colnums += "," + c_colnum;
			}
			// 去除第一个","
			colnums = colnums.substring(colnums.indexOf(",") + 1, colnums.length());

			String[] colnum = colnums.split(",");

			String c_colnum = "";
			String c_colnum2 = "";
			String sql = "";

			int pic_num = 0;

			int goo_num = 0;
			int goo_num_xls = 0;
			boolean flag = false;

			for (int k = 0; k < arraylist2.size(); k++) {
				c_colnum2 = (((ArrayList) arraylist2.get(k)).get(12) == null ? ""
						: ((ArrayList) arraylist2.get(k)).get(12).toString().trim());
				if (c_colnum2.equals("c_goonum")) {
					goo_num_xls = k;
					break;
				}
			}

			for (int i = 0; i < arraylist.size(); i++) {
				c_colnum = (((ArrayList) arraylist.get(i)).get(12) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(12).toString().trim());
				if (c_colnum.equals("c_pic")) {
					pic_num = i;
				} else if (c_colnum.equals("c_goonum")) {
					goo_num = i;
				}
			}

			ArrayList list_goo1 = (ArrayList) list_goo.clone(); // 需在下面将已挂接采购订单的数据清空，剩余一次导入但是没有生成采购订单的产品

			List<Integer> r = new ArrayList<Integer>();
			if (list_goo != null && list_goo.size() > 0) {
				for (int i = 0; i < list_goo.size(); i++) {
					ArrayList list_tmp = (ArrayList) list_goo.get(i);
					String goonum = list_tmp.get(goo_num_xls).toString().trim(); // 产品编号
					String goonumSql = goonum.replace("'", "''");
					if (bo) {

						String manunum = list_tmp.get(manunum_xls).toString().trim();
						if (manunum == null || "".equals(manunum)) {
							goonums += "'" + goonumSql + "',";
							continue;
						}
						String c_seqno = getSeqnoByMununum(tenantID, goonum, manunum);
						if (c_seqno == null || "".equals(c_seqno)) {
							goonums += "'" + goonumSql + "',";
							continue; // 采购单中无此产品则跳过
						}

						al_Tmp3 = getPurchaseByMununum(tenantID, list_tmp, c_seqno, manunum, arraylist, arraylist2);

						// 判断采购订单产品是否存在,存在将exce表中产品移除
						if (al_Tmp3.size() > 0) {
							r.add(i);
							if (formula.size() > 0) {
								al_Tmp3 = calculationFormula(al_Tmp3, formula, arraylist);
							}
							al_Tmp4.addAll(al_Tmp3);
						}
					} else {
						goonums += "'" + goonumSql + "',";
					}
				}
				if (r.size() > 0) {
					for (int i = r.size() - 1; i >= 0; i--) {
						if (i <= list_goo1.size()) {
							list_goo1.remove((int) r.get(i));
						}
					}
				}
				if ("".equals(goonums) && al_Tmp4.size() == 0) {
					return null;
				}
				if (goonums != "") {
					goonums = goonums.substring(0, goonums.lastIndexOf(","));

					al_Tmp = getInstockByProduct(tenantID, oprTim, goonums, arraylist, arraylist2, list_goo1, goo_num,
							goo_num_xls);
					if (formula.size() > 0) {
						al_Tmp = calculationFormula(al_Tmp, formula, arraylist);
					}
				}
			} else {
				return null;
			}

			// 生成旧的入库明细
			int seqno = 0;
			String hasgoonum = "";
			String goonumBase = "";
			int count = 0;

			String s = "";
			// 获取原始生产入库中的采购订单号
			strSql = "SELECT c_manunum" + " FROM tbt_instockh where c_instocknum='" + instocknumSql + "'";
			ArrayList al_Tmp5 = dbManipulation.execSQL(strSql, 1);
			Iterator iterat = al_Tmp5.iterator();
			if (iterat.hasNext()) {
				ArrayList al = (ArrayList) iterat.next();
				String conInstockNum = al.get(0) == null ? "" : al.get(0).toString().trim();
				String[] connumInstocks = conInstockNum.split(",");
				for (int i = 0; i < connumInstocks.length; i++) {
					reConGrp.add(connumInstocks[i].trim());
				}
			}
			String strSql2 = "select c_goonum from tbt_instockd where c_instocknum='" + instocknumSql + "'";
			ArrayList al_Tmp6 = dbManipulation.execSQL(strSql2, 1);
			for (Iterator it = al_Tmp6.iterator(); it.hasNext();) {
				count += 1;
				ArrayList al = (ArrayList) it.next();
				goonumBase += al.get(0).toString().trim() + ",";
			}
			Vector v = new Vector();
			for (int ii = 0; ii < list_goo.size(); ii++) {
				ArrayList list_tmp = (ArrayList) list_goo.get(ii);
				String goonum_0 = list_tmp.get(goo_num_xls).toString().trim(); // 产品编号
				if (goonumBase.indexOf(goonum_0) != -1) {
					boolean result = false;
					String sqlSet = "";
					HashMap map1 = new HashMap();
					for (int j = 0; j < colnum.length; j++) {
						// 更新product内容
						if (!"c_manunum".equals(colnum[j])) {
							if (j < list_tmp.size()) {
								sqlSet += (colnum[j] + "='"
										+ java.lang.String.valueOf(list_tmp.get(j)).replace("'", "''") + "',");
							} else {
								sqlSet += (colnum[j] + "='',");
							}
						}

					}
					sqlSet = sqlSet.substring(0, sqlSet.length() - 1);
					String sqlWhere = " where 1=1 and c_instocknum = '" + instocknumSql + "'" + "and c_goonum = '"
							+ goonum_0.replace("'", "''") + "'";
					sql = " update tbt_instockd set " + sqlSet + sqlWhere;
					result = dbManipulation.execUpdate(sql);
					String[] colnum_sql = new String[arraylist.size()];
					// 获取生产入库布局 ui配置
					for (int i = 0; i < arraylist.size(); i++) {
						c_colnum = (((ArrayList) arraylist.get(i)).get(12) == null ? ""
								: ((ArrayList) arraylist.get(i)).get(12).toString().trim());
						colnum_sql[i] = c_colnum;
					}
					String colnum1 = "";
					if (colnum_sql != null) {
						for (int i = 0; i < colnum_sql.length; i++) {
							colnum1 += colnum_sql[i] + ",";
						}
					}
					if (colnum1.lastIndexOf(",") != -1) {
						colnum1 = colnum1.substring(0, colnum1.lastIndexOf(","));
					}
					s = "select " + colnum1 + " from tbt_instockd  where c_instocknum ='" + instocknumSql + "'"
							+ "and c_goonum" + "='" + goonum_0.replace("'", "''") + "'";
					// 获取数据
					ArrayList aa = dbManipulation.execSQL(s, colnum_sql.length);
					// 公式集合
					List gsjh = new ArrayList();
					// 列数集合
					List xbjh = new ArrayList();
					List gsName = new ArrayList();
					// 引擎处理运行公式
					ScriptEngine jse = new ScriptEngineManager().getEngineByName("JavaScript");
					// 获取公式
					for (int i = 0; i < formula.size(); i++) {
						String jsgs = (String) formula.get(i);
						String[] split = jsgs.split("=");
						String parameter = split[0];
						String mc = split[1];
						Pattern p = Pattern.compile("(<[^>]*>)");
						Matcher m = p.matcher(parameter);
						List list = new ArrayList();
						List xb = new ArrayList();
						list.add(mc);
						List<String> name = new ArrayList<String>();
						while (m.find()) {
							list.add(m.group());
						}
						// 存储对应的列名和列数
						for (int j2 = 0; j2 < list.size(); j2++) {
							for (int j = 0; j < arraylist.size(); j++) {
								String c_colcurnam = (((ArrayList) arraylist.get(j)).get(2) == null ? ""
										: ((ArrayList) arraylist.get(j)).get(2).toString().trim());
								if (list.get(j2).toString().replaceAll("<", "").replaceAll(">", "").trim()
										.equals(c_colcurnam)) {
									name.add(c_colcurnam);
									xb.add(j);
									break;
								}
							}
						}
						// 公式集合
						gsjh.add(parameter);
						// 列数集合
						xbjh.add(xb);
						gsName.add(name);
					}
					for (int i = 0; i < aa.size(); i++) {
						ArrayList al_Te = (ArrayList) aa.get(i);
						for (int j = 0; j < gsjh.size(); j++) {
							String gs = (String) gsjh.get(j);
							ArrayList jb = (ArrayList) xbjh.get(j);
							ArrayList na = (ArrayList) gsName.get(j);
							for (int k = 1; k < jb.size(); k++) {
								int ob = (int) jb.get(k);
								String a = (String) na.get(k);
								double d = Double.parseDouble(Utils.nullToDefault((String) al_Te.get(ob), "0"));
								gs = gs.replace(a, d + "");
							}
							Object eval = jse.eval(gs.replaceAll("<", "").replaceAll(">", "").trim());
							String mcdm = (((ArrayList) arraylist.get((int) jb.get(0))).get(12) == null ? ""
									: ((ArrayList) arraylist.get((int) jb.get(0))).get(12).toString().trim());
							if (mcdm != "") {
								String sq = " update tbt_instockd set " + mcdm + "='" + eval
										+ "' where 1=1 and c_instocknum = '" + instocknumSql + "'"
										+ "and c_goonum = '" + goonum_0.replace("'", "''") + "'";
								result = dbManipulation.execUpdate(sq);
							}
						}
					}
					continue;
				}
				String strImg = "";
				String strImg_flag = "";
				Iterator it = null;
				if (bo) {
					String manunum = list_tmp.get(manunum_xls).toString().trim();
					if (manunum == null || "".equals(manunum)) {
						it = al_Tmp.iterator();
					} else {
						String c_seqno = getSeqnoByMununum(tenantID, goonum_0, manunum);
						if (c_seqno == null || "".equals(c_seqno)) {
							it = al_Tmp.iterator();
						} else {
							it = al_Tmp4.iterator();
						}
					}
				} else {
					it = al_Tmp.iterator();
				}
				ArrayList lst = null;
				while (it != null && it.hasNext()) {
					al_Tmp2 = (ArrayList) it.next();
					lst = new ArrayList();
					hasgoonum += al_Tmp2.get(goo_num).toString().trim() + ",";

					String goonum = (al_Tmp2.get(goo_num) == null ? ""
							: al_Tmp2.get(goo_num).toString().trim());
					if (goonum_0.equals(goonum)) {
						seqno = seqno + 1;

						Date date = new Date();
						long timeNow = date.getTime() + seqno;
						lst.add(timeNow);
						lst.add("");
						String cgdh = "";
						if (bo) {
							String manunum = list_tmp.get(manunum_xls).toString().trim();
							if (manunum == null || "".equals(manunum)) {
								lst.add("");
							} else {
								String ysxh = getSeqnoByMununum(tenantID, goonum, manunum);
								lst.add(ysxh);
								if (ysxh == null || "".equals(ysxh)) {
								} else {
									reConGrp.add(manunum);
									cgdh = manunum;
								}
							}
						} else {
							lst.add("");
						}
						if (al_Tmp2 != null) {
							for (int k = 0; k < al_Tmp2.size(); k++) {
								String value = (al_Tmp2.get(k) == null ? ""
										: al_Tmp2.get(k).toString().trim());
								lst.add(value);
							}
						}
						lst.add(cgdh);
						lst.add("");
						lst.add("");
						lst.add(cgdh);
						lst.add("");
						lst.add("");
						v.add(lst);

					}
				}

			}
			ArrayList lst1 = null;
			// 生成新的入库明细
			for (int i = 0; i < list_goo.size(); i++) {
				lst1 = new ArrayList();
				HashMap seqMap = new HashMap();
				ArrayList list_tmp = (ArrayList) list_goo.get(i);
				String goonum1 = list_tmp.get(goo_num_xls).toString().trim(); // 产品编号
				if (hasgoonum.indexOf(goonum1) != -1 || goonumBase.indexOf(goonum1) != -1) {
					// 所有已经在入库表存在的产品将无法添加
					continue;
				}
				for (int j = 0; j < colnum.length; j++) {
					if (j < list_tmp.size()) {
						seqMap.put(colnum[j], list_tmp.get(j));
					} else {
						seqMap.put(colnum[j], "");
					}
				}
				// 插入数据
				seqno = seqno + 1;
				Date date = new Date();
				long timeNow = date.getTime() + seqno;
				String strImg = "";
				String strImg_flag = "";

				seqno = seqno + 1;
				lst1.add(new Date().getTime() + seqno + "");
				lst1.add("");
				lst1.add("");
				String value = "";
				String c_colnums = "";

				for (int j = 0; j < arraylist.size(); j++) {
					c_colnums = (((ArrayList) arraylist.get(j)).get(12) == null ? ""
							: ((ArrayList) arraylist.get(j)).get(12).toString().trim());
					String cell;
					cell = Utils.specialCharForXml((String) seqMap.get(c_colnums));
					if (cell == null) {
						cell = "";
					}
					if ("c_filename".equals(c_colnums)) {
						lst1.add("");
						continue;
					}
					if ("c_picmarkc".equals(c_colnums) || "c_picmark".equals(c_colnums)
							|| "c_personpic2".equals(c_colnums) || "c_personpic1".equals(c_colnums)
							|| "c_pic".equals(c_colnums)) {

						lst1.add("");
						continue;
					}
					lst1.add(cell);
				}
				lst1.add("");
				lst1.add("");
				lst1.add("");
				lst1.add("");
				lst1.add("");
				lst1.add("");
				v.add(lst1);

			}
			addOneInstockdByCustom(tenantID, "T0125_edit", instocknum, v, "");
			String connums = "";
			String connums1 = "";
			if (reConGrp.size() > 0) {
				Iterator a = reConGrp.iterator();
				while (a.hasNext()) {
					String connum = a.next().toString();
					if (connum != null && !"".equals(connum)) {
						connums += ("'" + connum + "',");
						connums1 += (connum + ",");
					}
				}
			}
			if (connums.length() > 0) {
				connums = connums.substring(0, connums.length() - 1);
			}
			if (connums1.length() > 0) {
				connums1 = connums1.substring(0, connums1.length() - 1);
			}
			strSql = "update DBA.tbt_instockh set c_manunum='" + connums1.replace("'", "''")
					+ "' where c_instocknum='" + instocknumSql + "'";
			dbManipulation.execUpdate(strSql);
			updOneManufactureSendqty(tenantID, instocknum.trim());
			return strXML;
		} catch (Exception onfex) {
			System.out.println("InstockBean-->getWarExcelXmlZJ-->strSql=" + strSql);
			System.out.println("InstockBean-->getWarExcelXmlZJ-->strXML=" + strXML);
			String error = codset.ExceptionHandle.exceptionHandle(3, onfex.getMessage());
			log.writeLog("ERROR", "", "", "InstockBean", "getWarExcelXmlZJ", onfex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ex) {
			}
		}
	}

	public String getOutboundDetailsS(String storageNum, String goocodNum , String tenantID)
	{
		DBManipulation1 dbManipulation = null;
		StringBuffer resultBuffer = new StringBuffer();
		try
		{
			dbManipulation = new DBManipulation1("usr",tenantID);

			// Two result sets are stacked, each tagged with a literal type label. The WHERE on id
			// columns drops portion rows with no matching instock detail. The isnull filter drops
			// rows whose header join found nothing, so only portions tied to a real shipment or
			// drawout remain.
			String strSql = ""
					+ "SELECT '销售出库', sh.c_shipmentnum, sh.c_exportdate, tsp.c_qty "
					+ "FROM tbt_shipmentd_portion AS tsp "
					+ "LEFT JOIN tbt_instockd AS id ON id.c_seqno = tsp.c_instoseqno and id.c_instocknum = tsp.c_instocknum "
					+ "LEFT JOIN tbt_shipmentd AS sd ON sd.c_seqno = tsp.c_shipseqno "
					+ "LEFT JOIN tbt_shipmenth AS sh ON sh.c_shipmentnum = sd.c_shipmentnum "
					+ "WHERE id.c_goonum = '" + escapeSqlValue(goocodNum) + "' "
					+ "AND id.c_instocknum = '" + escapeSqlValue(storageNum) + "' "
					+ "AND isnull(sh.c_shipmentnum, '') != '' "
					+ "UNION ALL "
					+ "SELECT '领料出库', dh.c_drawoutindnum, dh.c_recdat, tsp.c_qty "
					+ "FROM tbt_shipmentd_portion AS tsp "
					+ "LEFT JOIN tbt_instockd AS id ON id.c_seqno = tsp.c_instoseqno  and id.c_instocknum = tsp.c_instocknum "
					+ "LEFT JOIN tbs_drawoutdepotd AS dd ON dd.c_seqno = tsp.c_shipseqno "
					+ "LEFT JOIN tbs_drawoutdepoth AS dh ON dh.c_drawoutindnum = dd.c_drawoutindnum "
					+ "WHERE id.c_goonum = '" + escapeSqlValue(goocodNum) + "' "
					+ "AND id.c_instocknum = '" + escapeSqlValue(storageNum) + "' "
					+ "AND isnull(dh.c_drawoutindnum, '') != '' ";
			// Each row holds four columns in SELECT order: type, document number, date and
			// quantity.
			ArrayList result = dbManipulation.execSQL(strSql, 4);

			resultBuffer.append("[");

			for (int i = 0; i < result.size(); i++)
			{
				ArrayList currentClonum = (ArrayList) result.get(i);

				resultBuffer.append("{");

				resultBuffer.append("\"type\":\"" + currentClonum.get(0) + "\",");
				resultBuffer.append("\"instocknum\":\"" + currentClonum.get(1) + "\",");
				// The first 19 characters of the value's text are kept, which is the "yyyy-MM-dd
				// HH:mm:ss" part of a timestamp; a missing date (not yet given) is left empty. A
				// shorter value throws, and the catch below then returns the partly built buffer
				// without its closing bracket.
				resultBuffer.append("\"date\":\"" + (currentClonum.get(2) == null ? "" : currentClonum.get(2).toString().substring(0, 19)) + "\",");
				resultBuffer.append("\"number\":\"" + currentClonum.get(3) + "\"");

				// Only the last object is closed without a trailing comma, so the array stays
				// valid JSON. An empty result gives "[]".
				if (result.size() == i + 1)
				{
					resultBuffer.append("}");
				}
				else
				{
					resultBuffer.append("},");
				}
			}

			resultBuffer.append("]");
		}
		catch (Exception e)
		{
			// Any failure is only printed; callers get whatever was built so far, possibly an
			// empty string.
			e.printStackTrace();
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
		return resultBuffer.toString();
	}

	/**
	 * Same JSON shape as getOutboundDetailsS, but portions are matched against machining inbound
	 * details and only drawout rows are listed.
	 */
	public String getOutboundDetailsM(String storageNum, String goocodNum , String tenantID)
	{
		DBManipulation1 dbManipulation = null;
		StringBuffer resultBuffer = new StringBuffer();
		try
		{
			dbManipulation = new DBManipulation1("usr",tenantID);

			String strSql = ""
					+ "SELECT '领料出库', dh.c_drawoutindnum, dh.c_recdat, tsp.c_qty "
					+ "FROM tbt_shipmentd_portion AS tsp LEFT JOIN tbs_machindepotd AS md ON md.c_seqno = tsp.c_instoseqno and md.c_machindnum = tsp.c_instocknum "
					+ "LEFT JOIN tbs_drawoutdepotd AS dd ON dd.c_seqno = tsp.c_shipseqno "
					+ "LEFT JOIN tbs_drawoutdepoth AS dh ON dh.c_drawoutindnum = dd.c_drawoutindnum "
					+ "WHERE md.c_goonum = '" + escapeSqlValue(goocodNum) + "' "
					+ "AND md.c_machindnum = '" + escapeSqlValue(storageNum) + "' "
					+ "AND isnull(dh.c_drawoutindnum, '') != ''";
			ArrayList result = dbManipulation.execSQL(strSql, 4);
			resultBuffer.append("[");
			for (int i = 0; i < result.size(); i++)
			{
				ArrayList currentClonum = (ArrayList) result.get(i);

				resultBuffer.append("{");

				resultBuffer.append("\"type\":\"" + currentClonum.get(0) + "\",");
				resultBuffer.append("\"instocknum\":\"" + currentClonum.get(1) + "\",");
				resultBuffer.append("\"date\":\"" + (currentClonum.get(2) == null ? "" : currentClonum.get(2).toString().substring(0, 19)) + "\",");
				resultBuffer.append("\"number\":\"" + currentClonum.get(3) + "\"");

				if (result.size() == i + 1)
				{
					resultBuffer.append("}");
				}
				else
				{
					resultBuffer.append("},");
				}
			}

			resultBuffer.append("]");
		}
		catch (Exception e)
		{
			e.printStackTrace();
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
		return resultBuffer.toString();
	}

	public String getPaymentStartFlagByInstocknum(String instocknum, String tenantID)
	{
		DBManipulation1 dbManipulation = null;
		String paymentStartFlag = "N";
		try
		{
			dbManipulation = new DBManipulation1("usr",tenantID);

			// CONVERT to VARCHAR makes the count come back as text, so the String cast below
			// holds.
			String strSql = "SELECT h.c_balastatus, CONVERT ( VARCHAR, isnull((SELECT count(*) FROM tbt_checkbookh AS ch, tbt_checkbookd AS cd WHERE cd.c_instocknum = h.c_instocknum AND cd.c_checknum = ch.c_checknum),0)) AS existflag FROM tbt_instockh h WHERE c_instocknum = '" + escapeSqlValue(instocknum) + "'";
			ArrayList result = dbManipulation.execSQL(strSql, 2);
			if (result.size() > 0)
			{
				ArrayList currentClonum = (ArrayList) result.get(0);
				String balastatus = (String) currentClonum.get(0);
				String existflag = (String) currentClonum.get(1);
				// "Y" only when the balance status is not "2" and no checkbook detail references
				// this instock number. A missing instock row or any error leaves "N".
				if (!"2".equals(balastatus) && ("".equals(existflag) || "0".equals(existflag)))
				{
					paymentStartFlag = "Y";
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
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
		return paymentStartFlag;
	}

	/**供应商付款总额报表（本年度与上年度对比），返回表格XML*/
	public StringBuffer getDataForComplaintByDate(HashMap hm) throws Exception {

		// Missing map keys fall back to defaults here, so the callee always receives every key it
		// reads.
		String tenantID = hm.get("tenantID")==null?"DBA":(String)hm.get("tenantID");
		String usr_id = hm.get("usr_id")==null?"":(String)hm.get("usr_id");
		String bdate = hm.get("bdate")==null?"":(String)hm.get("bdate");
		String edate = hm.get("edate")==null?"":(String)hm.get("edate");
		String splnum = hm.get("splnum")==null?"":(String)hm.get("splnum");
		String splnam = hm.get("splnam")==null?"":(String)hm.get("splnam");

		int pageCount = hm.get("pageCount")==null?0:(Integer)hm.get("pageCount");
		int pageIndex = hm.get("pageIndex")==null?1:(Integer)hm.get("pageIndex");

		StringBuffer strXML = new StringBuffer("");
		String sysflag = "N";
		int totalsplcnt = 0;

		HashMap hmtd = null;
		String[] colnum_sql = null;
		String lastbdate = "";
		String lastedate = "";
		try
		{
		tenantID= Utils.getTenantID(tenantID);

		usr_id = Utils.nullToSpace(usr_id);

		Date date = new Date();
		SimpleDateFormat sdMd = new SimpleDateFormat("MM-dd");
		SimpleDateFormat sdYear = new SimpleDateFormat("yyyy");

		Calendar  c = Calendar.getInstance();

		c.setTime(new Date());
		c.add(Calendar.YEAR,-1);
		Date start = c.getTime();

		// An empty begin date becomes January 1 of the current year. An empty end date becomes
		// today. Both stay in "yyyy-MM-dd" form, which the callee's year arithmetic relies on.
		if (bdate==null || bdate.trim().equals("")){

			bdate =  new StringBuilder( String.valueOf( sdYear.format(date) ) ).append( "-01-01").toString();;
		}

		if (edate==null || edate.trim().equals("")){

			edate =  new StringBuilder( String.valueOf( sdYear.format(date) ) ).append( "-").append( sdMd.format(date)).toString();
		}

		String optValue = optSesEJB.getOptUsrSet(tenantID, usr_id, "ROWPERDEFAULTPAG");//每页显示记录条数
		optValue = Utils.nullToDefault(optValue, "20");

		// A page size of 0 means use the user's ROWPERDEFAULTPAG option, or 20 when that option is
		// unset.
		if (pageCount == 0){

			pageCount = Integer.parseInt(optValue);

		}

		String precision = optSesEJB.getOptVal(tenantID,"ITEMPRICEDECDIGITS");
		precision = Utils.nullToDefault(precision, "2");//单价小数位数

		// A non-numeric option value throws here and surfaces as an EJBException.
		int decDigitsDisp = Integer.parseInt(precision);

		String qtyision = optSesEJB.getOptVal(tenantID,"ITEMQTYDECDIGITS");
		if (qtyision==null) qtyision = "2";

		int qtyDigitsDisp = Integer.parseInt(qtyision);

		BigDecimal big = null;

		Vector vl = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"systemadmin",new Character('U'));//为了获取系统管理员列表
		// sysflag is "Y" only when the user id is in the systemadmin group list.
		if (vl.contains(usr_id)){

			sysflag = "Y";

		}//判断用户是否为系统管理员

		//页面的XML
		strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		strXML.append("<root>");
		strXML.append("<metadata category=\"page\">");

		strXML.append("</metadata>");

		strXML.append("<setting>");
		strXML.append(new StringBuilder( "<item name=\"sysflag\">" ).append( sysflag ).append( "</item>" ).toString());
		strXML.append("<item name=\"status\">1</item>");
		strXML.append("<item name=\"dptadminfalg\"></item>");
		strXML.append("<item name=\"isUpdptNum\">Y</item>");
		strXML.append("<item name=\"dptFlag\"></item>");
		strXML.append("</setting>");

		strXML.append("<metadata category=\"grid\">");

		String language = optSesEJB.getOptUsrSet(tenantID, usr_id, "LANGUAGEFLG");
		language = Utils.nullToDefault(language, "zh-cn");

		strXML.append("<rows name=\"grid1\">");
		strXML.append("<head>");


		// These arrays are matched by index and must keep the same length. colnums order (name,
		// last year, this year) must match the cell order the callee puts in each row.
		String[] colnums={"c_splnam","lastyear_amt","c_amt"};
		String[] colnumnams={"供应商","上年度合计付款","本年度合计付款"};
		String[] colnumEnams={"Suplier Name", "LastYear Total Amount", "Total Amount"};
		String[] editflg={"N","N","N"};
		String[] length={"160","100","100"};
		String[] dsplbl={"false","false","false"};
		String[] inputtyp={"ro","ro","ro"};
		String[] datatyp={"str","int","int"};

		// Only "en-us" switches the headers; any other language keeps the default labels.
		if (language.equals("en-us")) colnumnams = colnumEnams;

		// The counter column sits outside the arrays and is filled by the row loop with i + 1.
		strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");

		for (int i=0;i<colnums.length;i++){

			strXML.append(new StringBuilder( "<column id=\"" ).append( colnums[i] ).append( "\"  hideFlag=\"" ).append( dsplbl[i] ).append( "\" type=\"" ).append( inputtyp[i] ).append( "\" sort=\"" ).append( datatyp[i] ).append( "\" width=\"" ).append( length[i] ).append( "\">" ).append( Utils.specialCharForXml(colnumnams[i]) ).append( "</column>" ).toString());
		}

		strXML.append("<settings>");
		strXML.append("<colwidth>px</colwidth>");
		strXML.append("</settings>");
		strXML.append("</head>");

		HashMap hp = new HashMap();
		hp.put("tenantID", tenantID);
		hp.put("bdate", bdate);
		hp.put("edate", edate);
		hp.put("splnum", splnum);
		hp.put("splnam", splnam);
		hp.put("pageCount", pageCount);
		hp.put("pageIndex", pageIndex);
		hp.put("lastbdate", lastbdate);
		hp.put("lastedate", lastedate);


		// The callee works out the prior-year range itself from bdate and edate.
		hmtd = getDateForomplaintDetail(hp);
		if (hmtd != null){

			Vector vcd = (Vector)hmtd.get("vct");

			// The callee adds a single row, so this count is 1 whenever details come back.
			totalsplcnt =  vcd.size();


			if (vcd.size() > 0){

				for (int i = 0;i < vcd.size();i++){

					ArrayList al_Tmp2 = (ArrayList)vcd.get(i);

					strXML.append(new StringBuilder( "<row id ='" ).append( String.valueOf( ( i + 1 ) ) ).append( "' >" ).toString());

					strXML.append(new StringBuilder( "<cell>" ).append( String.valueOf( ( i + 1 ) ) ).append( "</cell>" ).toString());

					for (int j=0;j<al_Tmp2.size();j++){
						// Null or empty cells are shown as "0.00".
						strXML.append("<cell>"+Utils.specialCharForXml(((al_Tmp2.get(j)!=null&&!al_Tmp2.get(j).equals(""))?al_Tmp2.get(j).toString().trim():"0.00"))+"</cell>");
					}//for (int j=0;j<al_Tmp2.size();j++)

					strXML.append("</row>");
				}//for (int i = 0;i < vcd.size();i++)

			}//if (vcd.size() > 0)

		}//if (hmtd != null)

		strXML.append("</rows>");
		strXML.append("</metadata>");

		strXML.append("<setting>");
		strXML.append(new StringBuilder( "<item name=\"totalcount\">" ).append( String.valueOf( totalsplcnt ) ).append( "</item>" ).toString());
		strXML.append(new StringBuilder( "<item name=\"pageCount\">" ).append( String.valueOf( pageCount ) ).append( "</item>" ).toString());
		strXML.append("</setting>");

		strXML.append("</root>");

		return strXML;
		}
		catch(Exception ex)
		{

			System.out.println(new StringBuilder( "InstockBean-->getDataForComplaintByDate-->error-->strXML:" ).append( strXML ).toString());

			log.writeLog("ERROR", "", "", "InstockBean", "getDataForComplaintByDate", ex.getMessage());
			// Only the message is carried into the EJBException; the original stack trace is not.
			throw new EJBException(ex.getMessage());
		}

	}

	/**查询供应商本年度与上年度同期的付款合计*/
	public HashMap getDateForomplaintDetail(HashMap hp){

		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp1 = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList al_Tmp4 = new ArrayList();
		HashMap hm = new HashMap();
		Vector vct = new Vector();

		int count = 0;
		int splnumcnt = 0;

		String strSql = "";
		String strSql1 = "";
		String strSql2 = "";
		String strSplnum = "";

	try{

		dbManipulation = new DBManipulation1("usr");

	    java.util.Date date = new java.util.Date();
	    SimpleDateFormat sdfomt = new SimpleDateFormat("yyyy-MM-dd");
	    String today = sdfomt.format(date);
	    String year = today.substring(0,4);//获取当前日期的 年

	    // Every key is read with toString(), so a missing key throws. The caller always puts all
	    // of them.
	    String tenantID = hp.get("tenantID").toString();
	    if(tenantID!=null&&!tenantID.trim().equals("")){
	    	tenantID = tenantID.trim();
	    }else{
	    	tenantID = "DBA";
	    }

	    String splnum = hp.get("splnum").toString();
	    if(splnum!=null&&!splnum.trim().equals("")){
	    	splnum = splnum.trim();
	    }else{
	    	splnum = "";
	    }

	    String splnam = hp.get("splnam").toString();
	    if(splnam!=null&&!splnam.trim().equals("")){
	    	splnam = splnam.trim();
	    }else{
	    	splnam = "";
	    }

	    int pageCount = (Integer)hp.get("pageCount");
	    if(pageCount<=0) pageCount = 20;

	    int pageIndex = (Integer)hp.get("pageIndex");
	    if(pageIndex<=0) pageIndex = 1;

	    String bdate = hp.get("bdate").toString();
	    if(bdate!=null&&!bdate.trim().equals("")){
	    	bdate = bdate.trim();
	    }else if(bdate==null||bdate.trim().equals("")){
	    	bdate = year + "-01-01";
	    }

	    String edate = hp.get("edate").toString();
	    if(edate!=null&&!edate.trim().equals("")){
	    	edate = edate.trim();
	    }else if(edate==null||edate.trim().equals("")){
	    	edate = today;
	    }

	    // The prior-year range keeps the "-MM-dd" part and lowers the four-digit year by one. This
	    // needs dates that start with a four-digit year.
	    String md1 = bdate.substring(4);
	    String year1 = bdate.substring(0,4);
	    int ly1 = Integer.valueOf(year1);
	    int lb1 = ly1-1;
	    String lastyear1 = String.valueOf(lb1);
	    String lastbdate = lastyear1+md1;//上年度同期的开始日期
	    String md2 = edate.substring(4);
	    String year2 = edate.substring(0,4);
	    int ly2 = Integer.valueOf(year2);
	    int lb2 = ly2-1;
	    String lastyear2 = String.valueOf(lb2);
	    String lastedate = lastyear2+md2;//上年度同期的结束日期

	    ArrayList alt = new ArrayList();

		// The looked-up supplier name becomes the first cell. An unknown supplier number gives an
		// empty result, and get(0) then throws.
		if(splnum!=null&&!splnum.equals("")){

			strSql = "select c_splnam from tba_splcod where c_splnum = '"+escapeSqlValue(splnum)+"'";

			al_Tmp = dbManipulation.execSQL(strSql, 1);
			alt.add(((ArrayList)al_Tmp.get(0)).get(0).toString().trim());
		}else{
			alt.add("所有供应商");
		}

		// Number and name are matched case-insensitively as substrings. An empty filter matches
		// every supplier.
		if((splnum!=null&&!splnum.equals(""))||(splnam!=null&&!splnam.equals(""))){

			splnum = splnum.trim();
			splnam = splnam.trim();

			// Appending " 23:59:59.999" to the end date makes BETWEEN include the whole end day.
			strSql1 = "select ts.c_splnam as c_splnam ,sum(isnull(tm.c_amt,0.00)) as c_amt from tbt_manufactureh as tm,tba_splcod as ts where ts.c_splnum = tm.c_splnum and lower(isnull(ts.c_splnum,'')) like lower('%"+escapeSqlValue(splnum)+"%') and lower(isnull(ts.c_splnam,'')) like lower('%"+escapeSqlValue(splnam)+"%') "
					+ "and tm.c_billdate between '"+escapeSqlValue(bdate)+"' and '"+escapeSqlValue(edate)+" 23:59:59.999' group by c_splnam";

			strSql2 = "select ts.c_splnam as c_splnam ,sum(isnull(tm.c_amt,0.00)) as c_amt from tbt_manufactureh as tm,tba_splcod as ts where ts.c_splnum = tm.c_splnum and lower(isnull(ts.c_splnum,'')) like lower('%"+escapeSqlValue(splnum)+"%') and lower(isnull(ts.c_splnam,'')) like lower('%"+escapeSqlValue(splnam)+"%') "
					+ "and tm.c_billdate between '"+escapeSqlValue(lastbdate)+"' and '"+escapeSqlValue(lastedate)+" 23:59:59.999' group by c_splnam ";


		}else {

			strSql1 = "select '所有供应商' as c_splnam , sum(isnull(c_amt,0.00)) as c_amt from tbt_manufactureh  where c_billdate between '"+escapeSqlValue(bdate)+"' and '"+escapeSqlValue(edate)+" 23:59:59.999' ";

			strSql2 = "select '所有供应商' as c_splnam , sum(isnull(c_amt,0.00)) as c_amt from tbt_manufactureh  where c_billdate between '"+escapeSqlValue(lastbdate)+"' and '"+escapeSqlValue(lastedate)+" 23:59:59.999' ";
		}

		// Only the first row of each result is read below, even when the grouping returns several
		// suppliers.
		al_Tmp1 = dbManipulation.execSQL(strSql1, 2);
		al_Tmp2 = dbManipulation.execSQL(strSql2, 2);

		// Last year is added before this year in both alt and data, matching the lastyear_amt then
		// c_amt column order.
		String data = "{"+"supplierData:{"+"spiOri:[";

		if(al_Tmp2.size()>0){

			ArrayList al2 = (ArrayList)al_Tmp2.get(0);
			alt.add(al2.get(1).toString().trim());
			data = data+"[\"上年度合计付款\",\"" + ((al2.get(1) != null && !"".equals(al2.get(1)))?al2.get(1).toString().trim():"0.00") + "\"],";
		}else {
			// With no rows, the amount cell holds a number rather than a string. It still renders
			// as text through toString().
			alt.add(0.00);
			data = data+"[\"上年度合计付款\",\"0.00\"],";
		}

		if(al_Tmp1.size()>0){

			ArrayList al1 = (ArrayList)al_Tmp1.get(0);
			alt.add(al1.get(1).toString().trim());
			data = data+"[\"本年度合计付款\",\"" + ((al1.get(1) != null && !"".equals(al1.get(1)))?al1.get(1).toString().trim():"0.00") + "\"]";
		}else {
			alt.add(0.00);
			data = data+"[\"本年度合计付款\",\"0.00\"]";
		}

		data = data + "]"+"}"+"}";

		vct.add(alt);

		hm.put("vct", vct);
			hm.put("data", data);

		return hm;

	}

	 catch (Exception ex)
     {
		 // Only the current-year query text is logged.
		 System.out.println("ERROR-->InstockBean-->getDateForomplaintDetail::strSql="+strSql1);
		 log.writeLog("ERROR", "", "", "InstockBean", "getDateForomplaintDetail", ex.getMessage());
		 throw new EJBException(ex.getMessage());
     }
     finally
     {
        try
        {
           if (dbManipulation!= null)
               dbManipulation.disConnect();
        }
        catch(Exception ex){}
     }


	}//end getDateForomplaintDetail

	/**转义SQL字符串常量中的单引号，null 原样返回*/
	private static String escapeSqlValue(String value)
	{
		// Doubling single quotes keeps the value inside its '...' literal. A null comes back as
		// null, which string concatenation writes as "null".
		return value == null ? null : value.replace("'", "''");
	}
	 
	public StringBuffer getDataForComplaintByYear(HashMap hm) 
	{    
		String tenantID = hm.get("tenantID")==null ? "DBA" : (String)hm.get("tenantID");

		String usr_id = hm.get("usr_id")==null ? "" : (String)hm.get("usr_id");
		String bdate = hm.get("bdate")==null ? "" : (String)hm.get("bdate");
		String edate = hm.get("edate")==null ? "" : (String)hm.get("edate");
		String splnum = hm.get("splnum")==null ? "" : (String)hm.get("splnum");
		String splnam = hm.get("splnam")==null ? "" : (String)hm.get("splnam");
		String state = hm.get("state")==null ? "1" : (String)hm.get("state");
		int pageCount = hm.get("pageCount")==null ? 0 : ((Integer)hm.get("pageCount")).intValue();
		int pageIndex = hm.get("pageIndex")==null ? 1 : ((Integer)hm.get("pageIndex")).intValue();
		
		StringBuffer strXML = new StringBuffer("");
		String sysflag = "N";
		int totalsplcnt = 0;  
		String []colnum_sql = null;
		String lastbdate = "";
		String lastedate = "";
		try {
			tenantID = Utils.getTenantID(tenantID);
			usr_id = Utils.nullToSpace(usr_id);
			//综合日期分析开始
			Date date = new Date(); 
			SimpleDateFormat sdMd = new SimpleDateFormat("MM-dd"); 
			SimpleDateFormat sdYear = new SimpleDateFormat("yyyy"); 
			Calendar c = Calendar.getInstance();
			c.setTime(new Date()); 
			c.add(Calendar.YEAR, -1);//年份减一  
			c.getTime(); 
			
			if(bdate==null || bdate.trim().equals("")){
				bdate = sdYear.format(date)+"-01-01";//本期开始时间
			}
			if(edate==null || edate.trim().equals("")){//第一次进页面的时候edate.equals("").否则就是页面传过来的时间参数
				edate = sdYear.format(date)+"-"+sdMd.format(date);//本期结束时间
			}
			
			//综合日期分析结束
			
			String optValue = optSesEJB.getOptUsrSet(tenantID,usr_id,"ROWPERDEFAULTPAG");
			optValue = Utils.nullToDefault(optValue,"20");
			if (pageCount==0) {
				pageCount = Integer.parseInt(optValue);
			} 
			String precision = optSesEJB.getOptVal(tenantID,"ITEMPRICEDECDIGITS");
			precision = Utils.nullToDefault(precision,"2");
			int precis = Integer.parseInt(precision);
			String qtyision = optSesEJB.getOptVal(tenantID,"ITEMQTYDECDIGITS");
			if(qtyision==null){
				qtyision = "2";
			}
			int qtyis = Integer.parseInt(qtyision);
			BigDecimal big = null;

			Vector vl = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"systemadmin",new Character('U'));
			if (vl.contains(usr_id)) {
				sysflag = "Y" ;
			}else{
				sysflag = "N";
			}
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"); 
			strXML.append("<root>");
			strXML.append("<metadata category=\"page\">"); //metadata开始
			strXML.append("</metadata>");//metadata结束
			strXML.append("<setting>");
				strXML.append("<item name=\"sysflag\">"+sysflag+"</item>");	
				strXML.append("<item name=\"status\">"+"1"+"</item>");
				strXML.append("<item name=\"dptadminfalg\">"+""+"</item>");
				strXML.append("<item name=\"isUpdptNum\">"+"Y"+"</item>");
				strXML.append("<item name=\"dptFlag\">"+""+"</item>");
			strXML.append("</setting>");
			strXML.append("<metadata category=\"grid\">"); //metadata开始
			String language = optSesEJB.getOptUsrSet(tenantID,usr_id,"LANGUAGEFLG");
			language = Utils.nullToDefault(language,"zh-cn");
			strXML.append("<rows name=\"grid1\">");//网格开始
			strXML.append("<head>");//表头开始
				String []colnums = {"date","qty","amt"};
				// zh-cn
				String [] colnumnams = { new String("日期"), new String("合计数量"), new String("合计金额")};
				// en-us
				String[] colnumEnams = { new String("Date"), new String("Total Quantity"), new String("Total Amount") };
					
				String []editflg = {"N","N","N"};
				String []length = {"120","100","180"};
				String []dsplbl = {"false","false","false"};
				String []inputtyp = {"ro","ro","ro"};
				String []datatyp = {"str","int","int"};
				if (language.equals("en-us")) {
					colnumnams = colnumEnams;
				} 
				for(int i = 0; i<(colnums.length); i++){
					strXML.append("<column id=\""+colnums[i]+
							"\"  hideFlag=\""+dsplbl[i]+"\" type=\""+inputtyp[i]+"\" sort=\""+datatyp[i]+"\" width=\""+length[i]+"\">"+ Utils.specialCharForXml(colnumnams[i])+"</column>");		
				}
				strXML.append("<settings>");
				strXML.append("<colwidth>px</colwidth>"); 
				strXML.append("</settings>");
			strXML.append("</head>");//表头结束			
			HashMap hp = new HashMap();
			hp.put("tenantID", tenantID);
			hp.put("bdate", bdate);
			hp.put("edate", edate);
			hp.put("splnum", splnum);
			hp.put("splnam", splnam);
			hp.put("state", state);
			hp.put("pageCount", pageCount);
			hp.put("pageIndex", pageIndex);
			hp.put("lastbdate", lastbdate);
			hp.put("lastedate", lastedate);
			ArrayList al_Tmp = null;
			HashMap hmtd = null;
			 
			hmtd = this.getYearForomplaintDetail(hp);
			
			if(hmtd != null){
				Vector vcd = (Vector) hmtd.get("vct");
				totalsplcnt = vcd.size();
				if(vcd.size()>0){
					for(int i=0;i<vcd.size();i++){
						al_Tmp = (ArrayList)vcd.get(i);
						strXML.append("<row id ='"+String.valueOf(i+1)+"' >");
						//每行依次为：日期、金额、数量，输出顺序为日期、数量、金额
				        for(int k=0;k<al_Tmp.size();){
				        	strXML.append("<cell>"+String.valueOf(al_Tmp.get(k))+"</cell>");
				        	k++;
				        	strXML.append("<cell>"+String.valueOf(al_Tmp.get(k+1))+"</cell>");
				        	strXML.append("<cell>"+String.valueOf(al_Tmp.get(k))+"</cell>");
				            k+=2;
				        }
				        strXML.append("</row>");
					}
				}
						
			}
			strXML.append("</rows>");//网格结束
			strXML.append("</metadata>");//metadata结束
			strXML.append("</root>");
			return strXML;
		}  catch (Exception ex) {
			System.out.println("InstockBean-->getDataForComplaintByYear-->error-->strXML:"+strXML);
			log.writeLog("ERROR", "", "", "InstockBean", "getDataForComplaintByYear",ex.getMessage()); 
			throw new EJBException(ex.getMessage()); 
		} 
	} 
	
	public HashMap getYearForomplaintDetail(HashMap hp)
	{     
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp1 = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList al_Tmp3 = new ArrayList();
		ArrayList al_Tmp4 = new ArrayList();
		HashMap hm = new HashMap();
		Vector vct = new Vector();
		int count = 0;
		int splnumcnt = 0;
		String strSql1 = "";
		String strSql2 = "";
		String strSql3 = "";
		String strSql4 = "";
		String strSplnum = "";
		try { 
			dbManipulation = new DBManipulation1("usr");	
			//综合日期分析开始Start***
			Date date = new Date(); 
			SimpleDateFormat sdfomt = new SimpleDateFormat("yyyy-MM-dd");
			String today = sdfomt.format(date);
			String year = today.substring(0,4);//获取年
			String tenantID = hp.get("tenantID").toString();
			if(tenantID==null || tenantID.trim().equals("")){
				tenantID = "DBA";
			}else{
				tenantID = tenantID.trim();
			}
			String splnum = hp.get("splnum").toString();
			if(splnum==null || splnum.trim().equals("")){
				splnum = "";
			}else{
				splnum = splnum.trim();
			}
			String splnam = hp.get("splnam").toString();
			if(splnam==null || splnam.trim().equals("")){
				splnam = "";
			}else{
				splnam = splnam.trim();
			}
			String state = hp.get("state").toString();
			if(state==null || state.trim().equals("")){
				state = "1";
			}else{
				state = state.trim();
			}
			int pageCount = (Integer) hp.get("pageCount");
			if (pageCount <= 0)
				pageCount = 20;
			int pageIndex = (Integer) hp.get("pageIndex");
			if (pageIndex <= 0)
				pageIndex = 1;
			String bdate = hp.get("bdate").toString();
			if(bdate!=null && !bdate.trim().equals("")){
				bdate = Utils.pasteStr(bdate.trim());
			}else if(bdate==null || bdate.trim().equals("")){
				bdate = year+"-01-01";//本期开始时间
			}
			
			String edate = hp.get("edate").toString();
			if(edate!=null && !edate.trim().equals("")){
				edate = Utils.pasteStr(edate.trim());
			}else if(edate==null || edate.trim().equals("")){
				edate = today;//本期结束时间
			}
			
			String thisbmonth = edate.substring(0,7)+"-01";//本期结束时间所在月的第一天

			//本期开始时间按照年来算,此时bdate的年=本期的年
			String md1 = bdate.substring(4);
			String year1 = bdate.substring(0,4);
			int ly1 = Integer.valueOf(year1);
			int lb1 = ly1-1;
			String lastyear1 = String.valueOf(lb1);
			String lastbdate = lastyear1+md1;//本期开始时间对应的去年同期时间
			
			String md2 = edate.substring(4);
			String year2 = edate.substring(0,4);
			int ly2 = Integer.valueOf(year2);
			int lb2 = ly2-1;
			String lastyear2 = String.valueOf(lb2);
			String lastedate = lastyear2+md2;//本期结束时间对应的去年同期时间
			
			//根据本期结束时间推算上个月的开始和结束时间
			String mouth1 = edate.substring(5,7);
			String day1 = edate.substring(8);
			int mt1 = Integer.valueOf(mouth1);
			int dy1 = Integer.valueOf(day1);
			int lm1 = 0;
			if((dy1==28 || dy1==29) && mt1==2){//2月28号或29号：上月为1月，截止日31号
				dy1=31;
				mt1 = mt1-1;
			}else if(dy1==30 && (mt1==4 || mt1==6 || mt1==9 || mt1==11)){//小月30号：上月截止日31号，月减一
				dy1=31;
				mt1 = mt1-1;
			}else if((dy1==30 || dy1==31) && mt1==3){//3月30号或31号：上月为2月，截止日按闰年和非闰年取29号或28号
				if(ly2%4==0 && ly2%100!=0){
					dy1=29;//闰年
				}else if(ly2%400==0){
					dy1=29;//闰年
				}else{
					dy1=28;//非闰年
				}
				mt1 = mt1-1;
			}else if(dy1==31){//31号：上月截止日为30号或31号，月减一
				if(mt1==1){
					ly2 = ly2-1;
				}else if(mt1==8){
					dy1=31;
				}else{
					dy1=30;
				}
				
				if(mt1==1){
					mt1 = 12;
				}else{
					mt1 = mt1-1;
				}				
			}else{//其他日期：直接取上个月份
				if(mt1==1){
					ly2 = ly2-1;
					mt1 = 12;
				}else{
					mt1 = mt1-1;
				}
			}
			
			String lastbmonth = String.valueOf(ly2)+"-"+String.valueOf(mt1)+"-01";//上月第一天
			
			if(String.valueOf(mt1).length()<2){
				lastbmonth = String.valueOf(ly2)+"-0"+String.valueOf(mt1)+"-01";//上月第一天
			}
			String lastemonth = String.valueOf(ly2)+"-"+String.valueOf(mt1)+"-"+String.valueOf(dy1);
			
			//综合日期分析end******
			 
			if ((splnum==null || splnum.equals("")) && (splnam==null || splnam.equals(""))){
				strSql1 = "select sum(isnull(c_amt,0.00)) as c_amt ,count(*) as c_qty from tbt_manufactureh where c_billdate between '" +bdate
						         +"' and '"+edate+" 23:59:59.999' ";
				
				strSql2 = "select sum(isnull(c_amt,0.00)) as c_amt ,count(*) as c_qty from tbt_manufactureh where c_billdate between '" +lastbdate
                         +"' and '"+lastedate+" 23:59:59.999' ";

				strSql3 = "select sum(isnull(c_amt,0.00)) as c_amt ,count(*) as c_qty from tbt_manufactureh where c_billdate between '" +thisbmonth
                         +"' and '"+edate+" 23:59:59.999' ";
				strSql4 = "select sum(isnull(c_amt,0.00)) as c_amt ,count(*) as c_qty from tbt_manufactureh where c_billdate between '" +lastbmonth
                         +"' and '"+lastemonth+" 23:59:59.999' ";
			}else{
				splnum = Utils.pasteStr(splnum.trim());
				splnam = Utils.pasteStr(splnam.trim());
				 
				strSql1 = "select sum(isnull(tm.c_amt,0.00)) as c_amt ,count(*) as c_qty from tbt_manufactureh as tm,tba_splcod as ts "+
						  "where ts.c_splnum = tm.c_splnum and lower(isnull(ts.c_splnum,'')) like lower('%"+splnum+"%') and lower(isnull(ts.c_splnam,'')) like lower('%"+splnam+"%') " +
						  		"and tm.c_billdate between '" +bdate+"' and '"+edate+" 23:59:59.999' " +
						  		"group by c_splnam";

				strSql2 = "select sum(isnull(tm.c_amt,0.00)) as c_amt ,count(*) as c_qty from tbt_manufactureh as tm,tba_splcod as ts "+
						  "where ts.c_splnum = tm.c_splnum and lower(isnull(ts.c_splnum,'')) like lower('%"+splnum+"%') and lower(isnull(ts.c_splnam,'')) like lower('%"+splnam+"%') " +
						  		"and tm.c_billdate between '" +lastbdate+"' and '"+lastedate+" 23:59:59.999' " +
						  				"group by c_splnam ";
				
				strSql3 = "select sum(isnull(tm.c_amt,0.00)) as c_amt ,count(*) as c_qty from tbt_manufactureh as tm,tba_splcod as ts "+
						  "where ts.c_splnum = tm.c_splnum and lower(isnull(ts.c_splnum,'')) like lower('%"+splnum+"%') and lower(isnull(ts.c_splnam,'')) like lower('%"+splnam+"%') " +
						  		"and tm.c_billdate between '" +thisbmonth+"' and '"+edate+" 23:59:59.999' " +
						  				"group by c_splnam";

				strSql4 = "select sum(isnull(tm.c_amt,0.00)) as c_amt ,count(*) as c_qty from tbt_manufactureh as tm,tba_splcod as ts "+
						  "where ts.c_splnum = tm.c_splnum and lower(isnull(ts.c_splnum,'')) like lower('%"+splnum+"%') and lower(isnull(ts.c_splnam,'')) like lower('%"+splnam+"%') " +
				  		  "and tm.c_billdate between '" +lastbmonth+"' and '"+lastemonth+" 23:59:59.999' " +
		  				  "group by c_splnam ";
			}
			al_Tmp1 = dbManipulation.execSQL(strSql1,2);
			al_Tmp2 = dbManipulation.execSQL(strSql2,2);
			al_Tmp3 = dbManipulation.execSQL(strSql3,2);
			al_Tmp4 = dbManipulation.execSQL(strSql4,2);
			String data = "";
			ArrayList al1 = new ArrayList();
			ArrayList al2 = new ArrayList();
			ArrayList al3 = new ArrayList();
			ArrayList al4 = new ArrayList();
			ArrayList alt = new ArrayList();
			alt.add("0.00");
			alt.add("0");
			if(al_Tmp1.size()>0){
				al1 = (ArrayList) al_Tmp1.get(0);
			}else{
				al1.add("0.00");
				al1.add("0");
			}
			if(al_Tmp2.size()>0){
				al2 = (ArrayList) al_Tmp2.get(0);
			}else{
				al2.add("0.00");
				al2.add("0");
			}
			if(al_Tmp3.size()>0){
				al3 = (ArrayList) al_Tmp3.get(0);
			}else{
				al3.add("0.00");
				al3.add("0");
			}
			if(al_Tmp4.size()>0){
				al4 = (ArrayList) al_Tmp4.get(0);
			}else{
				al4.add("0.00");
				al4.add("0");
			}
			ArrayList alt1 = new ArrayList();
			ArrayList alt2 = new ArrayList();
			ArrayList alt3 = new ArrayList();
			ArrayList alt4 = new ArrayList();
			if(state.equals("1")){
				alt2.add(lastyear1);
				alt2.add(al2.get(0)==null||"".equals(al2.get(0))?"0.00":al2.get(0).toString().trim());
				alt2.add(al2.get(1)==null||"".equals(al2.get(1))?"0":al2.get(1).toString().trim());
				vct.add(alt2);
				alt1.add(year1);
				alt1.add(al1.get(0)==null||"".equals(al1.get(0))?"0.00":al1.get(0).toString().trim());
				alt1.add(al1.get(1)==null||"".equals(al1.get(1))?"0":al1.get(1).toString().trim());
				vct.add(alt1);
			}else if(state.equals("2")){
				alt4.add(lastbmonth.substring(2, 7));
				alt4.add(al4.get(0)==null||"".equals(al4.get(0))?"0.00":al4.get(0).toString().trim());
				alt4.add(al4.get(1)==null||"".equals(al4.get(1))?"0":al4.get(1).toString().trim());
				vct.add(alt4);
				alt3.add(thisbmonth.substring(2, 7));
				alt3.add(al3.get(0)==null||"".equals(al3.get(0))?"0.00":al3.get(0).toString().trim());
				alt3.add(al3.get(1)==null||"".equals(al3.get(1))?"0":al3.get(1).toString().trim());
				vct.add(alt3);
			}
			for(int i=0;i<vct.size();i = i+3){
				ArrayList alt11 = (ArrayList) vct.get(i);
				ArrayList alt21 = (ArrayList) vct.get(i+1);
				data = "{supplierData:{spiOri:[[\""+alt11.get(0).toString().trim()+"\",\""+alt11.get(1).toString().trim()+"\",\""+alt11.get(2).toString().trim()+"\"],"+
								    "[\""+alt21.get(0).toString().trim()+"\",\""+alt21.get(1).toString().trim()+"\",\""+alt21.get(2).toString().trim()+"\"]"+
								    "]}}";
			}
			hm.put("vct", vct);
			hm.put("data", data);
			return hm; 
		} catch (Exception ex)
		{
			System.out.println("ERROR-->InstockBean-->getYearForomplaintDetail::strSql="+strSql1);
			log.writeLog("ERROR", "", "", "InstockBean", "getYearForomplaintDetail",ex.getMessage()); 
			throw new EJBException(ex.getMessage());   
		}finally
		{
			try
			{   
				if(dbManipulation!= null)
				{
					dbManipulation.disConnect();
				}
			}catch (Exception e)
			{
			} 
		}
	}

	public HashMap getFiles(String instocknum){
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		String status = "";
		String filename = "";
		ArrayList arraylist = new ArrayList();
		try{
			dbManipulation = new DBManipulation1("usr");
			strSql = "select c_status,c_filename from tbt_instockh where c_instocknum = '"+Utils.pasteStr(instocknum)+"'";
			arraylist = dbManipulation.execSQL(strSql, 2);
			status = ((ArrayList)arraylist.get(0)).get(0)==null?"":((ArrayList)arraylist.get(0)).get(0).toString().trim();
			filename = ((ArrayList)arraylist.get(0)).get(1)==null?"":((ArrayList)arraylist.get(0)).get(1).toString().trim();
			
		}catch (Exception ex){
			System.out.println("Error!!!!!! InstockBean-->getFiles() catch Exception： "+ex.getMessage());
		}finally{
			try{
				if(dbManipulation!=null){
					dbManipulation.disConnect();
				}
			}catch (Exception e) {
			}
		}
		hm.put("status", status);
		hm.put("filename", filename);
		return hm;
	} 
	
	/**
	 * 修改入库单的文件名
	 * @param instocknum 入库单号
	 * @param changeValue 新文件名
	 */
	public void updateFilename(String instocknum,String changeValue){
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		ArrayList arraylist = new ArrayList();
		instocknum = Utils.nullToSpace(instocknum);
		instocknum = Utils.pasteStr(instocknum);
		changeValue = Utils.nullToSpace(changeValue);
		changeValue = Utils.pasteStr(changeValue);
		try{
			dbManipulation = new DBManipulation1("usr","");
			
			strSql = "update tbt_instockh set c_filename = '" + changeValue + "' where c_instocknum = '" + instocknum + "' ";
			dbManipulation.execUpdate(strSql);
		}catch(Exception ex){
			System.out.println("InstockBean-->checkProductNum-->strSql="+strSql);
			log.writeLog("ERROR", "", "", "InstockBean", "updateFilename()",ex.getMessage()); 
			String error = ExceptionHandle.exceptionHandle(3,
					ex.getMessage());
			throw new EJBException(error);
		}finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception e){
			}
		}		
	}
}
