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

public class InstockBean
{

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
				paging = "top " +pageCount +" start at "+ (pageCount * (pageIndex - 1));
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

}
