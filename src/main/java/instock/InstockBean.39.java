package instock;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import javax.ejb.EJBException;

public class InstockBean {

    private static final String String = null;
	OptSesEJBBean optSesEJB = null;
	UsrPrmSesEJBBean usrPrmSesEJB = null;
	static Logger log = new Logger();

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
				// HH:mm:ss" part of a timestamp. A shorter value throws, and the catch below then
				// returns the partly built buffer without its closing bracket.
				resultBuffer.append("\"date\":\"" + currentClonum.get(2).toString().substring(0, 19) + "\",");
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
				resultBuffer.append("\"date\":\"" + currentClonum.get(2).toString().substring(0, 19) + "\",");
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

}
