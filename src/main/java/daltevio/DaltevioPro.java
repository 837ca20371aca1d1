/*
 * Backs the stock-in notice screens. It reads purchase order lines, notice headers
 * (tbt_intodepoth) and notice detail lines (tbt_intodepotd) through DBManipulation1, and renders
 * them as grid and form XML strings for the client. Saving writes the header first and then the
 * detail lines. Every detail line added or removed adjusts c_intodepotqty on the tbt_manufactured
 * row matched by order number, product code and sequence number, so that column tracks the
 * quantity booked on notices. Each helper opens its own connection and closes it in finally;
 * failures are logged and rethrown as EJBException, and an empty or null tenant falls back to the
 * DBA schema.
 */
package daltevio;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import document.DocumentSesBean;

import enterepknl.OptSesEJBBean;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

import syvilio.SaleConSesBean;

import salmng.ExceptionHandle;

/**
 * 
 * 进仓处理类
 * 
 */

public class DaltevioPro {
	/**
	 * Supplies the next notice number and the flag that says whether it may be edited; only
	 * toAddOneDaltevio uses it.
	 */
	SaleConSesBean saleConSes = null;
	/**
	 * Reads the ITEMQTYDECDIGITS option, which sets the decimal places for quantities in
	 * getOneIntodepotd.
	 */
	OptSesEJBBean optSesEJB = null;
	/**
	 * Looks up print templates and already printed documents for the settings block of the form
	 * pages.
	 */
	DocumentSesBean documentSes = null;
	/**
	 * Shared by all instances; every catch block writes to it before rethrowing.
	 */
	static Logger log = new Logger();
	/**
	 * Creates the three session beans directly. If a constructor throws, the error is only logged,
	 * and any field not yet assigned stays null.
	 */
	public DaltevioPro(){
		try{
			saleConSes = new SaleConSesBean();
			optSesEJB = new OptSesEJBBean();
			documentSes = new DocumentSesBean();
		}catch (Exception ex) {
			log.writeLog("ERROR", "", "", "InstockBean", "InstockBean()", 
					ex.getMessage());
		}
	}
	
	/**
	 * Renders the grid of purchase order lines that can be picked: an 11-column head, then one row
	 * per line from getManufactureAptoc. Each row starts with a "0" cell for the unchecked c_check
	 * column, followed by the ten data values in header order. dbURL is only normalized here and
	 * does not pick the schema.
	 */
	public StringBuffer getManufactureByXML(String dbURL) {
		StringBuffer strXML = new StringBuffer();
		HashMap hm = null;
		try {
			if (dbURL == null || dbURL.equals("")) {
				dbURL = "";
			}
			dbURL = dbURL.trim();
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\"grid\">");
			strXML.append("<head>");
			String str[] = { "c_check", "c_manunum", "c_contractnum",
					"c_splnum", "c_splnam", "c_leavedate", "c_goonum",
					"c_gooname", "c_standard", "c_otherqty","c_seqno"};
            // Display labels are paired with str by index, so both arrays must keep the same
            // length and order.
            String strName[] = { "选择", "采购订单号", "出口合同号", "供应商代码", "供应商名称",
            		"交货日期", "产品代码", "产品名称", "规格", "数量" ,"序号"};
			String hide = "true";
			for (int j = 0; j < str.length; j++) {
				hide = "false";
				// Sequence number and supplier code are sent to the client but hidden. The
				// checkbox column is narrower and uses the ch type; every other column is
				// read-only text.
				if("c_seqno".equals(str[j]) || "c_splnum".equals(str[j])){
						hide = "true";
						strXML
						.append("<column id=\"" + str[j] + "\" width=\"100\" hideFlag=\""+hide+"\" type=\"ro\" sort=\"str\">"
								+ strName[j] + "</column>");
				}else if ("c_check".equals(str[j])) {
					strXML
							.append("<column id=\"" + str[j] + "\" width=\"50\" hideFlag=\""+hide+"\" type=\"ch\" sort=\"str\">"
									+ strName[j] + "</column>");
				} else {
					strXML
							.append("<column id=\"" + str[j] + "\" width=\"100\" hideFlag=\""+hide+"\" type=\"ro\" sort=\"str\">"
									+ strName[j] + "</column>");
				}
			}
			strXML.append("<settings><colwidth>px</colwidth></settings>");
			strXML.append("</head>");

			// Passing an empty tenant makes getManufactureAptoc read the DBA schema.
			hm = this.getManufactureAptoc("");
			ArrayList al = null;
			if (hm != null) {
				al = (ArrayList) hm.get("Record");
			}
			// allCount equals the number of rows in Record, so the index never runs past the list.
			int cnt = Integer.parseInt((String) hm.get("allCount"));
			if (cnt > 0) {
				for (int i = 0; i < cnt; i++) {
					ArrayList al_temp = (ArrayList) al.get(i); // 行
					if (al_temp != null) {
						Date date = new Date();
						// The id is the current millisecond value with the row index appended as
						// text. For example, time 1000 and index 12 give "100012".
						strXML.append("<row id=\"" + (date.getTime()) + i
								+ "\">");
						// 选择列
						strXML.append("<cell>0</cell>");
						// Each value is trimmed and escaped for XML; a null becomes an empty cell.
						for (int j = 0; j < al_temp.size(); j++) {
							// 列
							strXML
									.append("<cell>"
											+ Utils
													.specialCharForXml(al_temp
															.get(j) == null ? ""
															: al_temp.get(j)
																	.toString()
																	.trim())
											+ "</cell>");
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
			System.out.println("DaltevioPro-->getManufactureByXML-->error-->strXML:"+strXML);
			log.writeLog("ERROR", "", "", "DaltevioPro", "getManufactureByXML", 
					ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
	}

	/**
	 * Lists purchase order lines that are ready for stock-in: header status 2 or 9, and ordered
	 * quantity greater than quantity already received, with nulls counted as zero. Returns Record,
	 * a list of 10-value rows in select order with the newest delivery date first, and allCount as
	 * a string.
	 */
	private HashMap getManufactureAptoc(String tenantID) {
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		ArrayList arraylist = new ArrayList();
		HashMap hm = new HashMap();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		int count = 0;
		try {
			if (tenantID == null || tenantID.equals("")) {
				tenantID = "DBA";
			}
			tenantID = tenantID.trim();
			dbManipulation = new DBManipulation1("usr", tenantID);
			strSql = "  select  "
					+ "mh.c_manunum,"
					+ // 生产单号
					"mh.c_contractnum,"
					+ // 出口合同号
					"mh.c_splnum,"
					+ // 供应商代码
					"ts.c_splnam,"
					+ // 供应商名称
					"mh.c_leavedate,"
					+ // 交货日期
					"md.c_goonum,"
					+ // 产品代码
					"md.c_gooname,"
					+ // 产品名称
					"md.c_standard,"
					+ // 规格
					"md.c_otherqty,"
					+ // 数量
					"md.c_seqno" 
					+ // 序号
					" from  "
					+ tenantID
					+ ".tbt_manufactureh  mh, "
					+ tenantID
					+ ".tbt_manufactured md,"
					+ tenantID
					+ ".tba_splcod ts"
					+ " where mh.c_manunum=md.c_mununum"
					+ " and mh.c_splnum=ts.c_splnum"
					+ " and mh.c_status in ('2','9')"
					+" and isnull(md.c_otherqty,0)> isnull(md.c_intodepotqty,0)"
					+ " order by mh.c_leavedate desc";
			// The second argument tells execSQL how many columns each result row has; it must
			// match the 10 selected columns.
			al_Tmp = (ArrayList) dbManipulation.execSQL(strSql, 10);
			Iterator it = al_Tmp.iterator();
			while (it.hasNext()) {
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList) it.next();

				al.add(al_Tmp2.get(0));

				al.add(al_Tmp2.get(1));

				al.add(al_Tmp2.get(2));

				al.add(al_Tmp2.get(3));
				// The delivery date keeps only its first 10 characters, the date part of the
				// timestamp text. Null, and the sentinel timestamp compared below, become empty.
				if (al_Tmp2.get(4) == null) {
					al.add("");
				} else {
					if (al_Tmp2.get(4).toString().length() > 10) {
						if (al_Tmp2.get(4).toString().equals(
								"1900-01-01 00:00:00.0")) {
							al.add("");
						} else {
							al
									.add(al_Tmp2.get(4).toString().substring(0,
											10));
						}
					}
				}

				al.add(al_Tmp2.get(5));

				al.add(al_Tmp2.get(6));

				al.add(al_Tmp2.get(7));

				al.add(al_Tmp2.get(8));
				
				al.add(al_Tmp2.get(9));
				
				arraylist.add(al);
				// count ends equal to the size of arraylist and is returned as allCount.
				count = count + 1;
			}
		} catch (Exception ex) {
			System.out.println("strSql="+strSql);
			log.writeLog("ERROR", "", "", "DaltevioPro", "getManufactureAptoc()", 
					ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		hm.put("Record", arraylist);
		hm.put("allCount", String.valueOf(count));
		return hm;
	}
	
	/**
	 * Returns one page of notice headers that are dated between bdate and edate, whose supplier
	 * name or notice number contains helpmark, and whose status is not 0, newest first. Record
	 * holds only the rows of the requested page. allCount holds the total number of matching rows,
	 * not the page size.
	 */
	public HashMap getAllIntodepoth(String tenantID, String bdate, String edate,
			int pageCount, int pageIndex, String helpmark, String usrid,String strwhere) {
		DBManipulation1 dbManipulation = null;
		ArrayList arraylist = new ArrayList();
		HashMap hm = new HashMap();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		int count = 0;
		String strSql = "";
		try {
		if (tenantID == null || tenantID.equals("")) {
			tenantID = "DBA";
		}
		tenantID = tenantID.trim();
		dbManipulation = new DBManipulation1("usr", tenantID);
	
		// Staff and supplier are inner joins, so a header whose staff or supplier code has no
		// match is not listed. The date bounds are inclusive. An empty helpmark gives a %%
		// pattern, which matches any non-null name or number.
		strSql = "select th.c_intodepotnum,"   //进仓通知单	0
				+ "th.c_intodepotno,"  //进仓编号	1
				+ "th.c_intodepotdate," //进仓日期",	2
				+ "ts.c_splnam,"   //供应商名称	3
				+ "tas.c_stfnam,"   //'制单人	4
				+ "th.c_remark,"   //"备注	5
				+ "th.c_stfnum ,"  //制单人编号 6
				+ "th.c_splnum ,"  //供应商 7
				+ "th.c_status" 	//状态	8
				+ " from "
				+ tenantID + ".tbt_intodepoth th , "+tenantID+".ta_stfcod tas, "+tenantID+".tba_splcod ts"
				+ " where th.c_stfnum=tas.c_stfnum "
				+ " and th.c_splnum=ts.c_splnum"
				+ " and th.c_intodepotdate between '" + Utils.pasteStr(bdate)+"'"
		        + " and '" + Utils.pasteStr(edate) + "'"
		        +" and (ts.c_splnam like '%"+Utils.pasteStr(helpmark)+"%' or th.c_intodepotnum like '%"+Utils.pasteStr(helpmark)+"%')"
		        +" and th.c_status!='0'"
		        + " order by th.c_intodepotdate desc ";
			// The whole result set is fetched, and paging is done in memory below.
			al_Tmp = (ArrayList) dbManipulation.execSQL(strSql, 9);

			Iterator it = al_Tmp.iterator();
			while (it.hasNext()) {
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList) it.next();
				// Keeps rows by position, from pageCount*(pageIndex-1) up to but excluding
				// pageCount*pageIndex. For example, pageCount 10 and pageIndex 3 keep rows 20 to
				// 29. pageIndex starts at 1, and every row is still counted so that allCount stays
				// the total.
				if (count >= (pageCount * (pageIndex - 1)) && count < (pageCount * pageIndex)) {
					al.add(al_Tmp2.get(0));
					al.add(al_Tmp2.get(1));
					if(al_Tmp2.get(2) == null){
						al.add("");
					}else{
						if(al_Tmp2.get(2).toString().length() > 10){
							if(al_Tmp2.get(2).toString().equals("1900-01-01 00:00:00.0")){
								al.add("");
							}else{
								al.add(al_Tmp2.get(2).toString().substring(0,10));
							}
						}
					}
					al.add(al_Tmp2.get(3));
					al.add(al_Tmp2.get(4));
					al.add(al_Tmp2.get(5));
					al.add(al_Tmp2.get(6));
					al.add(al_Tmp2.get(7));
					al.add(al_Tmp2.get(8));
					arraylist.add(al);
				}
				count = count + 1;
			}
		} catch (Exception ex) {
			System.out.println("strSql="+strSql);
			log.writeLog("ERROR", "", "", "DaltevioPro", "getAllIntodepoth()", 
					ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		hm.put("Record", arraylist);
		hm.put("allCount", String.valueOf(count));
		return hm;
	}
	
	/**
	 * Builds the page for a new notice: a fresh notice number, today's date, print template
	 * settings, the form holding the creator's name and number, and a grid head with no rows. The
	 * grid column order matches the rows getOneManuByXML returns.
	 */
	public StringBuffer toAddOneDaltevio(String tenantID,String stfnum,String stfnam) {
		StringBuffer strXML = new StringBuffer("");
		String intodepotdate = "";
		String intodepotnum = "";
		String readflag = "N";    //编号是否显示的标志
		try {
			if (tenantID == null || tenantID.equals("")) {
				tenantID = "DBA";
			}
			tenantID = tenantID.trim();
			/***************************************************************
			 * 获得进仓单号
			 **************************************************************/
			Vector vc = saleConSes.getBillNumSe("Daltevio");
			intodepotnum = (String) vc.get(1);
			readflag = (String) vc.get(0);
			if(readflag.equals("H")){
				readflag = "Y";
			}else{
				readflag = "N";
			}
			Date date = new Date();
			SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");
			// The notice date defaults to today, formatted as yyyy-MM-dd text.
			intodepotdate = sdFormat.format(date);
			
			HashMap hmPrint = null;
			ArrayList alPrint = null;
			String documentnum = "";
			String datasource = "DALTEVIO"; 
			String documentname = ""; 
			String createman = "";
			String createdate = "";	
			int incount = 0;
			/***************************************************************
			 * 获得打印次数信息模板号，表英文名
			 **************************************************************/
			hmPrint = documentSes.getDocumentTempletList(datasource);
			if (hmPrint != null) {
				alPrint = (ArrayList) hmPrint.get("Record");
			}
			if (alPrint != null) {
				incount = alPrint.size(); // 共有该业务的
			}

			if (incount == 1) {

				// Columns read from the single template row: 5 is the table name, 0 the template
				// number and 1 the template name.
				datasource = ((ArrayList) alPrint.get(0)).get(5).toString()
						.trim();// 表英文名
				documentnum = ((ArrayList) alPrint.get(0)).get(0).toString()
						.trim();// 打印号

				documentname = ((ArrayList) alPrint.get(0)).get(1).toString()
						.trim();// 打印名称
				HashMap hms = null;
				ArrayList als = null;
				// Looks up documents already recorded for this number and examines only the first
				// one. Only when its column 1 equals the template number do its columns 2, 3 and 4
				// supply the document name, the print time (first 10 characters) and the printer.
				hms = documentSes.getDocumentsList(intodepotnum, datasource);
				if (hms != null) {
					als = (ArrayList) hms.get("Record");
				}
				if (als.size() > 0
						&& documentnum.equals(((ArrayList) als.get(0)).get(1) == null ? ""
								: ((ArrayList) als.get(0)).get(1).toString()
										.trim())) {
					if(((ArrayList) als.get(0)).get(2) == null){
						documentname = "";
					}else{
						documentname = ((ArrayList) als.get(0)).get(2)
								.toString().trim();// 打印名称
					}
					if(((ArrayList) als.get(0)).get(3) == null){
						createdate = "";
					}else{
						createdate = ((ArrayList) als.get(0)).get(3)
								.toString().trim();// 打印时间
						createdate = createdate.substring(0, 10);
					}
					if(((ArrayList) als.get(0)).get(4) == null){
						createman = "";
					}else{
						createman = ((ArrayList) als.get(0)).get(4)
								.toString().trim();// 打印人
					}
					
				}
			}
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			/**
			 * Master信息
			 */
			strXML.append("<metadata category=\"page\">");
			strXML.append("<item name=\"title\">新增进仓通知单</item>");
			strXML.append("</metadata>");
			
			// readflag tells the client whether the number may be edited. The status is fixed at
			// 1, the value SaveOneIntodepoth writes for a new notice. The print fields come from
			// the template lookup above.
			strXML.append("<setting>");
			//编号是否可编辑
			strXML.append("<item name=\"readflag\">"+readflag+"</item>");
			//状态
			strXML.append("<item name=\"status\">"+String.valueOf(1)+"</item>");
			//打印标志信息
			strXML.append("<item name=\"datasource\">"+datasource+"</item>");
			strXML.append("<item name=\"documentnum\">"+String.valueOf(documentnum)+"</item>");
			strXML.append("<item name=\"incount\">"+String.valueOf(incount)+"</item>");
			strXML.append("<item name=\"documentname\">"+Utils.specialCharForXml(documentname)+"</item>");
			strXML.append("</setting>");
			
			strXML
					.append("<metadata category=\"form\" name=\"base-form\" >");
			// The number and the supplier name are marked required; intodepotno starts blank for
			// the user to fill in.
			strXML.append("<item required = \"true\" name=\"intodepotnum\">" + intodepotnum
					+ "</item>");
			strXML.append("<item required = \"true\" name=\"intodepotno\"></item>");
			strXML.append("<item name=\"intodepotdate\">" + intodepotdate
					+ "</item>");
			strXML.append("<item required = \"true\" name=\"splnam\"></item>");
			strXML.append("<item name=\"stfnam\">" + Utils.specialCharForXml(stfnam)
					+ "</item>");
			strXML.append("<item name=\"operator\" >" + Utils.specialCharForXml(stfnum)
					+ "</item>");
			strXML.append("</metadata>");
			
			// Detail grid head: a counter, a checkbox, then 14 data columns in the same order as
			// the rows built by getOneIntodepotd and getOneManuList. Only stock-in quantity, pack
			// size, boxes, weight per box and volume per box are editable (ed).
			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\"grid1\">");
			strXML.append("<head>");
			strXML
					.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"35\">序号</column>");
			strXML
					.append("<column type=\"ch\" id=\"chk\" width=\"35\" align=\"center\" sort=\"na\">#master_checkbox</column>");
			strXML
					.append("<column id=\"c_orseqno\"  hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"120\">原始序号</column>");
			strXML
					.append("<column id=\"c_manunum\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">采购订单号</column>");
			strXML
				.append("<column id=\"c_leavedate\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">交货日期</column>");
			
			strXML
			.append("<column id=\"c_goonum\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">产品代码</column>");
			strXML
		        .append("<column id=\"c_gooname\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">产品名称</column>");
			strXML
	        .append("<column id=\"c_manuqty\"  hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"120\">订单数量</column>");
			strXML
	        .append("<column id=\"c_otherqty\"  hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"120\">进仓数量</column>");
			strXML
	        .append("<column id=\"c_packsize\"  hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"120\">包装数量</column>");
			strXML
	        .append("<column id=\"c_pcs\"  hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"120\">进仓箱数</column>");
			strXML
	        .append("<column id=\"c_perGW\"  hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"120\">每箱毛重</column>");
			strXML
	        .append("<column id=\"c_grossweight\"  hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"120\">进仓毛重</column>");
			strXML
	        .append("<column id=\"c_percubage\"  hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"120\">每箱体积</column>");
			strXML
	        .append("<column id=\"c_pervol\"  hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"120\">进仓体积</column>");
			strXML
	        .append("<column id=\"c_intodepotqty\"  hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"120\">已进仓数量</column>");
			 // One footer entry per grid column, 16 in all: a label under the counter, blanks, and
			 // stat_total markers under order quantity, stock-in quantity, boxes, gross weight,
			 // volume and received quantity. The entries must be kept aligned whenever columns are
			 // added or moved.
			 String total_column="合计,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,#stat_total,#stat_total,&nbsp;,#stat_total,&nbsp;,#stat_total,&nbsp;,#stat_total,#stat_total";
             strXML.append("<beforeInit>");
             strXML.append("<call command=\"attachFooter\">");
             strXML.append("<param>"+Utils.specialCharForXml(total_column)+"</param>");
             strXML.append("</call>");
             strXML.append("</beforeInit>");
			strXML
					.append("<settings><colwidth>px</colwidth></settings>");
			strXML.append("</head>");
			strXML.append("</rows>");
			strXML.append("</metadata>");
			strXML.append("</root>");
			return strXML;
		} catch (Exception ex) {
			System.out.println("DaltevioPro-->toAddOneDaltevio-->error-->strXML:"+strXML);
			log.writeLog("ERROR", "", "", "DaltevioPro", "toAddOneDaltevio", 
					ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
	}
	
	/**
	 * Builds the edit page for an existing notice. It uses the same template lookup as
	 * toAddOneDaltevio, takes the header from getOneIntodepoth and the grid rows from
	 * getOneIntodepotd. The number is never editable here (readflag N), and the status comes from
	 * the stored header.
	 */
	public StringBuffer getOneNewIntodepotnum(String tenantID, String intodepotnum) {
		StringBuffer strXML = new StringBuffer("");
		HashMap hm = null;
		try {
			if (tenantID == null || tenantID.equals("")) {
				tenantID = "DBA";
			}
			tenantID = tenantID.trim();
			
			HashMap hmPrint = null;
			ArrayList alPrint = null;
			String documentnum = "";
			String datasource = "DALTEVIO"; 
			String documentname = ""; 
			String createman = "";
			String createdate = "";	
			int incount = 0;
			/***************************************************************
			 * 获得打印次数信息模板号，表英文名
			 **************************************************************/
			hmPrint = documentSes.getDocumentTempletList(datasource);
			if (hmPrint != null) {
				alPrint = (ArrayList) hmPrint.get("Record");
			}
			if (alPrint != null) {
				incount = alPrint.size(); // 共有该业务的
			}

			// Same rule as in toAddOneDaltevio: template details are read only when exactly one
			// DALTEVIO template exists.
			if (incount == 1) {

				datasource = ((ArrayList) alPrint.get(0)).get(5).toString()
						.trim();// 表英文名
				documentnum = ((ArrayList) alPrint.get(0)).get(0).toString()
						.trim();// 打印号

				documentname = ((ArrayList) alPrint.get(0)).get(1).toString()
						.trim();// 打印名称
				HashMap hms = null;
				ArrayList als = null;
				hms = documentSes.getDocumentsList(intodepotnum, datasource);
				if (hms != null) {
					als = (ArrayList) hms.get("Record");
				}
				if (als.size() > 0
						&& documentnum.equals(((ArrayList) als.get(0)).get(1) == null ? ""
								: ((ArrayList) als.get(0)).get(1).toString()
										.trim())) {
					if(((ArrayList) als.get(0)).get(2) == null){
						documentname = "";
					}else{
						documentname = ((ArrayList) als.get(0)).get(2)
								.toString().trim();// 打印名称
					}
					if(((ArrayList) als.get(0)).get(3) == null){
						createdate = "";
					}else{
						createdate = ((ArrayList) als.get(0)).get(3)
								.toString().trim();// 打印时间
						createdate = createdate.substring(0, 10);
					}
					if(((ArrayList) als.get(0)).get(4) == null){
						createman = "";
					}else{
						createman = ((ArrayList) als.get(0)).get(4)
								.toString().trim();// 打印人
					}
					
				}
			}
			// getOneIntodepoth always puts a bean under Record, even when no header row matches
			// the number.
			IntodepothBean intodepothBean = null;
			hm = this.getOneIntodepoth(tenantID, intodepotnum);
			if (hm != null) {
				intodepothBean = (IntodepothBean) hm.get("Record");
			}
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			/**
			 * Master信息
			 */
			strXML.append("<metadata category=\"page\">");
			strXML.append("<item name=\"title\">编辑进仓通知单</item>");
			strXML.append("</metadata>");
			
			strXML.append("<setting>");
			//编号是否可编辑
			strXML.append("<item name=\"readflag\">N</item>");
			//状态
			strXML.append("<item name=\"status\">"+String.valueOf(intodepothBean.getStatus())+"</item>");
			//打印标志信息
			strXML.append("<item name=\"datasource\">"+datasource+"</item>");
			strXML.append("<item name=\"documentnum\">"+String.valueOf(documentnum)+"</item>");
			strXML.append("<item name=\"incount\">"+String.valueOf(incount)+"</item>");
			strXML.append("<item name=\"documentname\">"+Utils.specialCharForXml(documentname)+"</item>");
			strXML.append("</setting>");
			
			strXML
					.append("<metadata category=\"form\" name=\"base-form\" >");
			strXML.append("<item required = \"true\" name=\"intodepotnum\">" + intodepotnum
					+ "</item>");
			// Each header field is escaped for XML, and a null is written as empty.
			strXML
		    .append("<item name=\"intodepotno\">"+Utils.specialCharForXml((intodepothBean.getIntodepotno() == null ? "":intodepothBean.getIntodepotno()))+"</item>");
			strXML
		    .append("<item name=\"intodepotdate\">"+Utils.specialCharForXml((intodepothBean.getIntodepotdate() == null ? "":intodepothBean.getIntodepotdate()))+"</item>");
			strXML
		    .append("<item name=\"operator\">"+Utils.specialCharForXml((intodepothBean.getOperator() == null ? "":intodepothBean.getOperator()))+"</item>");
			strXML
		    .append("<item name=\"stfnam\" >"+Utils.specialCharForXml((intodepothBean.getStfnam() == null ? "":intodepothBean.getStfnam()))+"</item>");
			strXML
		    .append("<item name=\"splnum\">"+Utils.specialCharForXml((intodepothBean.getSplnum() == null ? "":intodepothBean.getSplnum()))+"</item>");
			strXML
		    .append("<item  required = \"true\" name=\"splnam\">"+Utils.specialCharForXml((intodepothBean.getSplnam() == null ? "":intodepothBean.getSplnam()))+"</item>");
			strXML
		    .append("<item name=\"remark\">"+Utils.specialCharForXml((intodepothBean.getRemark() == null ? "":intodepothBean.getRemark()))+"</item>");
			strXML.append("</metadata>");
			
			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\"grid1\">");
			strXML.append("<head>");
			strXML
					.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"35\">序号</column>");
			strXML
					.append("<column type=\"ch\" id=\"chk\" width=\"35\" align=\"center\" sort=\"na\">#master_checkbox</column>");
			strXML
					.append("<column id=\"c_orseqno\"  hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"120\">原始序号</column>");
			strXML
					.append("<column id=\"c_manunum\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">采购订单号</column>");
			strXML
				.append("<column id=\"c_leavedate\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">交货日期</column>");
			
			strXML
			.append("<column id=\"c_goonum\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">产品代码</column>");
			strXML
		        .append("<column id=\"c_gooname\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">产品名称</column>");
			strXML
	        .append("<column id=\"c_manuqty\"  hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"120\">订单数量</column>");
			strXML
	        .append("<column id=\"c_otherqty\"  hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"120\">进仓数量</column>");
			strXML
	        .append("<column id=\"c_packsize\"  hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"120\">包装数量</column>");
			strXML
	        .append("<column id=\"c_pcs\"  hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"120\">进仓箱数</column>");
			strXML
	        .append("<column id=\"c_perGW\"  hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"120\">每箱毛重</column>");
			strXML
	        .append("<column id=\"c_grossweight\"  hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"120\">进仓毛重</column>");
			strXML
	        .append("<column id=\"c_percubage\"  hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"120\">每箱体积</column>");
			strXML
	        .append("<column id=\"c_pervol\"  hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"120\">进仓体积</column>");
			strXML
	        .append("<column id=\"c_intodepotqty\"  hideFlag=\"false\" type=\"ro\" sort=\"int\" width=\"120\">已进仓数量</column>");
			 String total_column="合计,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,#stat_total,#stat_total,&nbsp;,#stat_total,&nbsp;,#stat_total,&nbsp;,#stat_total,#stat_total";
             strXML.append("<beforeInit>");
             strXML.append("<call command=\"attachFooter\">");
             strXML.append("<param>"+Utils.specialCharForXml(total_column)+"</param>");
             strXML.append("</call>");
             strXML.append("</beforeInit>");
			strXML
					.append("<settings><colwidth>px</colwidth></settings>");
			strXML.append("</head>");
			
			// Detail rows come back under the key vct rather than Record.
			hm = this.getOneIntodepotd(tenantID,intodepotnum);
			Vector vcd = null;
			if (hm != null) { 
				vcd = (Vector) hm.get("vct");
			}
			int cnt = Integer.parseInt((String) hm.get("allCount"));
			if (cnt > 0) {
				for (int i = 0; i < cnt; i++) {
					ArrayList al = (ArrayList) vcd.get(i);
					if (al != null) {
						// The row id is the line's c_seqno (element 0). An empty counter cell and
						// an unchecked checkbox cell follow, then elements 1 to 14 fill the 14
						// data columns.
						strXML.append("<row id=\""
								+ al.get(0).toString().trim() + "\">");
						strXML.append("<cell></cell>");
						strXML.append("<cell>0</cell>");
						for (int j = 1; j < al.size(); j++) {
							strXML.append("<cell>"
									+ Utils
											.specialCharForXml(al.get(j) == null ? ""
													: al.get(j).toString().trim())
									+ "</cell>");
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
			System.out.println("DaltevioPro-->getOneNewIntodepotnum-->error-->strXML:"+strXML);
			log.writeLog("ERROR", "", "", "DaltevioPro", "getOneNewIntodepotnum", 
					ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
	}
	
	/**
	 * Loads one notice header by number into an IntodepothBean, joined to the staff and supplier
	 * names. Only the first result row is read. Null columns become empty strings, and the date is
	 * cut to 10 characters, with the sentinel timestamp becoming empty.
	 */
	private HashMap getOneIntodepoth(String tenantID, String intodepotnum) {
		DBManipulation1 dbManipulation = null;
		HashMap hm = new HashMap();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		IntodepothBean intodepothBean = new IntodepothBean();
		String strSql = "";
		try {
			if (tenantID == null || tenantID.equals("")) {
				tenantID = "DBA";
			}
			tenantID = tenantID.trim();
			dbManipulation = new DBManipulation1("usr", tenantID);
		
		// Column 3 is the staff name and column 6 the staff number; they are stored as stfnam and
		// operator. Column 8 is the status.
		strSql = "select th.c_intodepotnum," 		//进仓通知单		0
			   + "th.c_intodepotno," 			//进仓编号			1
			   + "th.c_intodepotdate," 		//进仓日期",			2
			   + "sd.c_stfnam," 				//制单人			3
			   + "spd.c_splnam," 			//供应商名称			4
			   + "th.c_remark,"  				//"备注				5
			   + "th.c_stfnum  ,"				//经办人			6
			   + "th.c_splnum ,"  			//供应商				7
			   + "c_status"					//单据状态 			8
			   + " from  "
			   + tenantID + ".tbt_intodepoth as th, "+tenantID+".ta_stfcod as sd, "
			   +tenantID+".tba_splcod as spd "
			   + " where sd.c_stfnum = th.c_stfnum "
			   + "and spd.c_splnum = th.c_splnum "
			   +"and th.c_intodepotnum='"
			   + Utils.pasteStr(intodepotnum) + "'";
		al_Tmp = (ArrayList) dbManipulation.execSQL(strSql, 9);
		Iterator it = al_Tmp.iterator();
		if (it.hasNext()) {
			al_Tmp2 = (ArrayList) it.next();
			if(al_Tmp2.get(0) == null){
				intodepothBean.setIntodepotnum("");
			}else{
				intodepothBean.setIntodepotnum(al_Tmp2.get(0).toString());
			}
			if(al_Tmp2.get(1) == null){
				intodepothBean.setIntodepotno("");
			}else{
				intodepothBean.setIntodepotno(al_Tmp2.get(1).toString());
			}
			if(al_Tmp2.get(2) == null){
				intodepothBean.setIntodepotdate("");
			}else{
				if(al_Tmp2.get(2).toString().length() > 10){
					if(al_Tmp2.get(2).toString().equals("1900-01-01 00:00:00.0")){
						intodepothBean.setIntodepotdate("");
					}else{
						intodepothBean.setIntodepotdate(al_Tmp2.get(2).toString().substring(0,10));
					}
				}
			}
			if(al_Tmp2.get(3) == null){
				intodepothBean.setStfnam("");
			}else{
				intodepothBean.setStfnam(al_Tmp2.get(3).toString());
			}
			if(al_Tmp2.get(4) == null){
				intodepothBean.setSplnam("");
			}else{
				intodepothBean.setSplnam(al_Tmp2.get(4).toString());
			}
			if(al_Tmp2.get(5) == null){
				intodepothBean.setRemark("");
			}else{
				intodepothBean.setRemark(al_Tmp2.get(5).toString());
			}
			if(al_Tmp2.get(6) == null){
				intodepothBean.setOperator("");
			}else{
				intodepothBean.setOperator(al_Tmp2.get(6).toString());
			}
			if(al_Tmp2.get(7) == null){
				intodepothBean.setSplnum("");
			}else{
				intodepothBean.setSplnum(al_Tmp2.get(7).toString());
			}
			if(al_Tmp2.get(8) == null){
				intodepothBean.setStatus("");
			}else{
				intodepothBean.setStatus(al_Tmp2.get(8).toString());
			}
			
		}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "DaltevioPro", "getOneIntodepoth()", 
					ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}

		hm.put("Record", intodepothBean);
		return hm;
	}
	
	/**
	 * Loads the detail lines of one notice, excluding notices with status 0, as 15-element rows.
	 * Codes, names, sequence numbers and the date are text; quantities, weights and volumes are
	 * BigDecimal; the box count stays text. Returns the rows under vct and their number as
	 * allCount.
	 */
	private HashMap getOneIntodepotd(String tenantID, String intodepotnum) {
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;
		Vector vct = new Vector();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		int count = 0;
		String strSql = "";
		try {
			if (tenantID == null || tenantID.equals("")) {
				tenantID = "DBA";
			}
			tenantID = tenantID.trim();
			dbManipulation = new DBManipulation1("usr", tenantID);
			/*******************************************************************
			 * 得到精度
			 *******************************************************************/
			String qtyision =  optSesEJB.getOptVal(tenantID, "ITEMQTYDECDIGITS");
			if(qtyision == null){
				qtyision = "2";
			}
			int qtyision1= Integer.parseInt(qtyision);
		// distinct drops duplicate rows from the three-way join. Element 14 is a subquery that
		// sums c_intodepotqty over the tbt_manufactured rows sharing this line's order number,
		// product code and original sequence number.
		strSql =  " select distinct tid.c_seqno, "	//序号		0
			   + " tid.c_orseqno," 			//原始序号	1
			   + "tid.c_manunum," 				//采购订单号	2
			   + "tid.c_leavedate," 			//交货日期	3
			   + "tid.c_goonum," 				//产品代码	4
			   + "tid.c_gooname,"   			//产品名称	5
			   + "md.c_otherqty as c_manuqty," 	//订单数量 6
			   + "tid.c_otherqty ,"   			//进仓数量	7
			   + "tid.c_packsize,"   			//包装数量	8
			   + "tid.c_pcs, "  				//进仓箱数	9
			   + " tid.c_perGW,"   				//每箱毛重 	10
			   + "tid.c_grossweight,"   		//进仓毛重	11
			   + "tid.c_percubage,"  			//每箱体积	12
			   + "tid.c_pervol, "   			//进仓体积	13
			   + "(select sum(c_intodepotqty) from DBA.tbt_manufactured md where md.c_seqno=tid.c_orseqno and md.c_mununum=tid.c_manunum and md.c_goonum=tid.c_goonum) as c_intodepotqty "  		//已进仓数量 14
			   + " from "
			   + tenantID + ".tbt_intodepotd tid,"+tenantID+".tbt_manufactured md,"+tenantID+".tbt_intodepoth tih"
			   + " where md.c_mununum=tid.c_manunum and md.c_goonum=tid.c_goonum and md.c_seqno=tid.c_orseqno "
			   +" and tid.c_intodepotnum=tih.c_intodepotnum and tih.c_status<>'0'"
     		   +" and tid.c_intodepotnum = '"+ Utils.pasteStr(intodepotnum)+"'";
			al_Tmp = (ArrayList) dbManipulation.execSQL(strSql, 15);
			Iterator it = al_Tmp.iterator();
			while (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next();
				String strTmp = "";
				ArrayList al_Tmp3 = new ArrayList();
				al_Tmp3.add((al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0).toString()
						.trim()));
				al_Tmp3.add((al_Tmp2.get(1) == null ? "" : al_Tmp2.get(1).toString()
						.trim()));
				al_Tmp3.add((al_Tmp2.get(2) == null ? "" : al_Tmp2.get(2).toString()
						.trim()));
				// The date keeps only its first 10 characters; null and the sentinel timestamp
				// become empty.
				if(al_Tmp2.get(3) == null){
					al_Tmp3.add("");
				}else{
					if(al_Tmp2.get(3).toString().length() > 10){
						if(al_Tmp2.get(3).toString().equals("1900-01-01 00:00:00.0")){
							al_Tmp3.add("");
						}else{
							al_Tmp3.add(al_Tmp2.get(3).toString().substring(0,10));
						}
					}
				}
				al_Tmp3.add((al_Tmp2.get(4) == null ? "" : al_Tmp2.get(4).toString()
						.trim()));
				al_Tmp3.add((al_Tmp2.get(5) == null ? "" : al_Tmp2.get(5).toString()
						.trim()));
				
				// A null number becomes "0" before parsing. Each value is rounded HALF_DOWN to the
				// configured scale: with 2 places, 12.345 becomes 12.34, 12.346 becomes 12.35 and
				// 0 becomes 0.00. A non-numeric value makes the BigDecimal constructor throw.
				String manuqty =  (al_Tmp2.get(6) == null ? "0" : al_Tmp2.get(6).toString()
						.trim());//采购数量
				BigDecimal bigmanuqty=new BigDecimal(manuqty);
				bigmanuqty=bigmanuqty.setScale (qtyision1,BigDecimal.ROUND_HALF_DOWN);
				al_Tmp3.add(bigmanuqty);
				
				String otherqty =  (al_Tmp2.get(7) == null ? "0" : al_Tmp2.get(7).toString().trim());//进仓数量
				BigDecimal bigotherqty=new BigDecimal(otherqty);
				bigotherqty=bigotherqty.setScale (qtyision1,BigDecimal.ROUND_HALF_DOWN);
				al_Tmp3.add(bigotherqty); 
				
				
				String packsize =(al_Tmp2.get(8) == null ? "0" : al_Tmp2.get(8).toString().trim());//包装数量
				BigDecimal bigpacksize=new BigDecimal(packsize);
				bigpacksize=bigpacksize.setScale (qtyision1,BigDecimal.ROUND_HALF_DOWN);
				al_Tmp3.add(bigpacksize);
				// The box count is passed through as trimmed text, without rounding.
				al_Tmp3.add( (al_Tmp2.get(9) == null ? "0" : al_Tmp2.get(9).toString().trim()));//进仓箱数
				String perGW =  (al_Tmp2.get(10) == null ? "0" : al_Tmp2.get(10).toString().trim());//每箱毛重
				BigDecimal bigperGW=new BigDecimal(perGW);
				bigperGW=bigperGW.setScale (qtyision1,BigDecimal.ROUND_HALF_DOWN);
				al_Tmp3.add(bigperGW);   
  
			    String grossweight =  (al_Tmp2.get(11) == null ? "0" : al_Tmp2.get(11).toString().trim());//进仓毛重
				BigDecimal biggrossweight=new BigDecimal(grossweight);
				biggrossweight=biggrossweight.setScale (qtyision1,BigDecimal.ROUND_HALF_DOWN);
				al_Tmp3.add(biggrossweight);  
				
				String percubage =  (al_Tmp2.get(12) == null ? "0" : al_Tmp2.get(12).toString().trim());//每箱体积
				BigDecimal bigpercubage=new BigDecimal(percubage);
				bigpercubage=bigpercubage.setScale(qtyision1,BigDecimal.ROUND_HALF_DOWN);
				al_Tmp3.add(bigpercubage);  
				
				String pervol =  (al_Tmp2.get(13) == null ? "0" : al_Tmp2.get(13).toString().trim());//进仓体积
				BigDecimal bigpervol=new BigDecimal(pervol);
				bigpervol=bigpervol.setScale(qtyision1,BigDecimal.ROUND_HALF_DOWN);
				al_Tmp3.add(bigpervol);  
				 
				String intodepotqty =  (al_Tmp2.get(14) == null ? "0" : al_Tmp2.get(14).toString().trim());
				BigDecimal bigintodepotqty=new BigDecimal(intodepotqty);
				bigintodepotqty=bigintodepotqty.setScale(qtyision1,BigDecimal.ROUND_HALF_DOWN);
				al_Tmp3.add(bigintodepotqty);  
				
				
				vct.add(al_Tmp3);
				count = count + 1;
			}
		} catch (Exception ex) {
			System.out.println("strSql="+strSql);
			log.writeLog("ERROR", "", "", "DaltevioPro", "getOneIntodepotd", 
					ex.getMessage());
			throw new EJBException(ex.getMessage());
		}finally {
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
	 * Saves an edited notice: the header fields first, then the detail lines are replaced. The
	 * bean must carry the notice number, which selects both the header row and its lines.
	 */
	public void doUpdDaltevio(String tenantID, IntodepothBean intodepothBean, Vector v) {
		String intodepotnum = intodepothBean.getIntodepotnum();
		this.UpdOneIntodepoth(tenantID,intodepotnum,intodepothBean);
		this.UpdOneIntodepotd(tenantID,intodepotnum,v);
		
	}
	
	/**
	 * Overwrites number, date, supplier and remark on the header row. The staff number and status
	 * are left as stored.
	 */
	private void UpdOneIntodepoth(String tenantID, String intodepotnum, IntodepothBean intodepothBean) {
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		try {
			if (tenantID == null || tenantID.equals("")) {
				tenantID = "DBA";
			}
			tenantID = tenantID.trim();
			dbManipulation = new DBManipulation1("usr", tenantID);
			String intodepotno = intodepothBean.getIntodepotno();
			String intodepotdate = intodepothBean.getIntodepotdate();
			String splnum = intodepothBean.getSplnum();
			String remark = intodepothBean.getRemark();
			strSql = "update  " + tenantID + ".tbt_intodepoth set" 
			+" c_intodepotno='"+Utils.pasteStr(intodepotno) +"',"
			+" c_intodepotdate='"+Utils.pasteStr(intodepotdate) +"',"
			+" c_splnum='"+Utils.pasteStr(splnum)+"',"
			+" c_remark='"+Utils.pasteStr(remark)+"'"
			+" where c_intodepotnum='" + Utils.pasteStr(intodepotnum) + "'";
			dbManipulation.execUpdate(strSql);
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "DaltevioPro", "UpdOneIntodepoth()", 
					ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Replaces a notice's detail lines in three steps. Each existing line's quantity is subtracted
	 * from its order line by passing the negated amount to updateManuqty. All lines are deleted.
	 * Then v is inserted through addIntodepotd, which adds the new quantities back. Example: an
	 * order line with 100 received, an old line of 30 and a new line of 40 goes 100, then 70, then
	 * 110. The reversal must come before the delete, because afterwards the old amounts are gone.
	 */
	private void UpdOneIntodepotd(String tenantID, String intodepotnum, Vector v) {
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		try {
			if (tenantID == null || tenantID.equals("")) {
				tenantID = "DBA";
			}
			tenantID = tenantID.trim();
			dbManipulation = new DBManipulation1("usr", tenantID);
			strSql = "select isnull(c_otherqty,0),c_manunum,c_goonum,c_orseqno from " + tenantID + ".tbt_intodepotd "
					+ " where c_intodepotnum='" + Utils.pasteStr(intodepotnum) + "'";
			// The four columns are the old quantity (null as 0), order number, product code and
			// original sequence number.
			Iterator itOld = dbManipulation.execSQL(strSql, 4).iterator();
			while (itOld.hasNext()) {
				ArrayList al_Row = (ArrayList) itOld.next();
				// The first column is cast to String and negated as a float; for example, "30"
				// gives "-30.0".
				this.updateManuqty(tenantID, String.valueOf(-Float.parseFloat((String) al_Row.get(0))),
						(String) al_Row.get(1), (String) al_Row.get(2), (String) al_Row.get(3));
			}
			// When v is null, the notice is left with no detail lines.
			strSql = "delete " + tenantID + ".tbt_intodepotd "
					+ " where c_intodepotnum='" + Utils.pasteStr(intodepotnum) + "'";
			dbManipulation.execUpdate(strSql);
			//添加
			if(v != null){
				/****************************************************************
	    		 * 流水记录
	    		 ***************************************************************/	
	    		this.addIntodepotd(tenantID,intodepotnum,v);
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "DaltevioPro", "UpdOneIntodepotd()", 
					ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}

	}
	
	/**
	 * 流水记录信息数据
	 * 
	 * @param tenantID(String)
	 * @param intodepotnum(String)为进仓通知单号
	 * @param vector（Vector） 明细行
	 */
	private void addIntodepotd(String tenantID,String intodepotnum,Vector vector) {
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		String cloTxt = "";
		ArrayList al_Tmp = new ArrayList();
		String intodepotqty = "";//进仓数量
		String manunum = "";//定单号
		String goonum  = "";//产品代码
		String seqno  ="";//定单的序号
		try {
			if (tenantID == null || tenantID.equals("")) {
				tenantID = "DBA";
			}
			tenantID = tenantID.trim();
			dbManipulation = new DBManipulation1("usr", tenantID);
			// A null vector inserts nothing; the connection is already open at this point, and
			// finally still closes it.
			if (vector == null) {
				return;
			}
			// Each row must follow the 15-element layout of getOneIntodepotd. Indices 6 (order
			// quantity) and 14 (already received) are for display only and are skipped. The
			// remaining 13 values, placed after the notice number, fill the 14 listed columns in
			// order.
			for (int i = 0; i < vector.size(); i++) { // 分离出不同型号商品数据
				cloTxt = "";
				al_Tmp = (ArrayList) vector.get(i);
				for (int j = 0; j<al_Tmp.size();j++) {
					if (j==6||j==14) {

					} else {
						// Every value is inserted as a quoted string literal, numbers included; a
						// null becomes ''.
						String strTemp = (al_Tmp.get(j) == null ? "" : Utils
								.specialChar(al_Tmp.get(j).toString().trim()));
						cloTxt = cloTxt + "'" + strTemp + "',";
					}
				}
				// Element 7 is the stock-in quantity, 2 the order number, 4 the product code and 1
				// the original sequence number, which is matched against the order line's c_seqno.
				intodepotqty  =  al_Tmp.get(7).toString().trim(); 
				manunum  = al_Tmp.get(2).toString().trim();
				goonum = al_Tmp.get(4).toString().trim();
				seqno = al_Tmp.get(1).toString().trim();
				
				// The order line's received quantity is raised before this row's insert runs, and
				// each call uses its own connection.
				this.updateManuqty(tenantID,intodepotqty,manunum,goonum,seqno);
				if (cloTxt.length() > 0) {
					// Drops the trailing comma; for example, "'1','2'," becomes "'1','2'".
					cloTxt = cloTxt.substring(0, cloTxt.length() - 1);
				}
				strSql = " insert into  " + tenantID + ".tbt_intodepotd("
						+ "  c_intodepotnum,c_seqno,c_orseqno,c_manunum,c_leavedate,"
						+ "  c_goonum,c_gooname,c_otherqty,c_packsize,c_pcs,"
						+ "  c_perGW,c_grossweight,c_percubage,c_pervol"
						+ ")" + " values("
						+ "'" + Utils.pasteStr(intodepotnum) + "'," + cloTxt + ")";
				dbManipulation.execUpdate(strSql);
			}
		} catch (Exception ex) {
			System.out.println("strSql="+strSql);
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			log.writeLog("ERROR", "", "", "DaltevioPro", "addIntodepotd", 
					ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				if (dbManipulation != null) {
					dbManipulation.disConnect();
				}
			} catch (Exception e) {
			}
		}
	}
	/**
	 * 累加采购订单明细的已进仓数量
	 */
	private void updateManuqty(String tenantID, String intodepotqty, 
			String manunum, String goonum,String seqno) {
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		try {
			if (tenantID == null || tenantID.equals("")) {
				tenantID = "DBA";
			}
			tenantID = tenantID.trim();
			dbManipulation = new DBManipulation1("usr", tenantID);
			// Adds intodepotqty, which may be negative, to c_intodepotqty of the order line
			// matched by order number, product code and sequence number. Null or empty counts as
			// 0.0, and a non-numeric value makes parseFloat throw.
			if(intodepotqty == null || intodepotqty.equals("")){
				intodepotqty = "0.0";
			}
			float inqty = Float.parseFloat(intodepotqty);
		
			
			// The new value is the row's current value read by a subquery, with null as 0, plus
			// the float in its Java text form. For example, a current 50 and "20" give 50+20.0,
			// which is 70.
			strSql = " update " + tenantID + ".tbt_manufactured"
			       + " set c_intodepotqty="
			       +"(select isnull(c_intodepotqty,0)"
			       +" from  " 
			       + tenantID + ".tbt_manufactured "
			       +" where c_mununum='"+Utils.pasteStr(manunum)+"' and c_goonum='"+Utils.pasteStr(goonum)+"'"
			       +" and c_seqno='"+Utils.pasteStr(seqno)+"')+"+inqty 
			       + " where "
			       + " c_mununum='"+Utils.pasteStr(manunum)+"' and c_goonum='"+Utils.pasteStr(goonum)+"'"
			       +" and c_seqno='"+Utils.pasteStr(seqno)+"'";
            dbManipulation.execUpdate(strSql);
		} catch (Exception ex) {
			System.out.println("strSql="+strSql);
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			log.writeLog("ERROR", "", "", "DaltevioPro", "updateManuqty", 
					ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				if (dbManipulation != null) {
					dbManipulation.disConnect();
				}
			} catch (Exception e) {
			}
		}
		
	}
	
	/**
	 * Renders the order-line picker for one supplier as grid oGrid: a checkbox column, five
	 * visible columns and a hidden sequence number. Each row from getManuList gets a leading "0"
	 * checkbox cell followed by its six values.
	 */
	public StringBuffer getManuXML(String tenantID, String splnum) {
		StringBuffer strXML = new StringBuffer("");
		HashMap hm = null;
		try {
			if (tenantID == null || tenantID.equals("")) {
				tenantID = "DBA";
			}
			tenantID = tenantID.trim();
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			
			// 输出Grid列表信息meta data
			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\"oGrid\">");
			strXML.append("<head>");
			String str[] = { "c_manunum", "c_goonum", "c_goonam",
					"c_otherqty", "c_intodepotqty"};
            String strName[] = { "生产单号", "公司货号", "产品名称", "订单数量", "已进仓数量"};
			String hide = "true";

			strXML
			.append("<column type=\"ch\" id=\"chk\" width=\"50\" align=\"center\" sort=\"na\">#master_checkbox</column>");
			for (int j = 0; j < str.length; j++) {
				hide = "false";
				strXML
						.append("<column id=\"" + str[j] + "\" width=\"80\" hideFlag=\""+hide+"\" type=\"ro\" sort=\"na\">"
								+ strName[j] + "</column>");
			}// end for
			strXML
        	.append("<column id=\"c_seqno\" width=\"80\" hideFlag=\"true\" type=\"ro\" sort=\"na\">序号</column>");
			strXML.append("<settings><colwidth>px</colwidth></settings>");
			strXML.append("</head>");
			// Passing an empty tenant makes getManuList read the DBA schema, whatever tenantID was
			// given here.
			hm = this.getManuList("",splnum);
			ArrayList al = null;
			if (hm != null) {
				al = (ArrayList) hm.get("Record");
			}
			int cnt = Integer.parseInt((String) hm.get("allCount"));
			if (cnt > 0) {
				for (int i = 0; i < cnt; i++) {
					ArrayList al_temp = (ArrayList) al.get(i); // 行
					if (al_temp != null) {
						Date date = new Date();
						strXML.append("<row id=\"" + (date.getTime()) + i
								+ "\">");
						// 选择列
						strXML.append("<cell>0</cell>");
						for (int j = 0; j < al_temp.size(); j++) {
							// 列
							strXML
									.append("<cell>"
											+ Utils
													.specialCharForXml(al_temp
															.get(j) == null ? ""
															: al_temp.get(j)
																	.toString()
																	.trim())
											+ "</cell>");
						}
						strXML.append("</row>");
					}
				}
			}
			strXML.append("</rows>");
			strXML.append("</metadata>");
			strXML.append("</root>");
			return strXML;
		} catch (Exception onfex) {
			System.out.println("DaltevioPro-->getManuXML-->strXML="+strXML);
			String error = ExceptionHandle.exceptionHandle(3, onfex.getMessage());
			log.writeLog("ERROR", "", "", "AddedTaxInformSesBean", "getInstockByXML", 
					onfex.getMessage());
			throw new EJBException(error);
		}
	}
	
	/**
	 * Lists one supplier's order lines that still have quantity left to receive, with header
	 * status 2 or 9, newest delivery first. Each row has six values: order number, product code,
	 * name, ordered quantity, received quantity and sequence number.
	 */
	private HashMap getManuList(String tenantID,String splnum) {
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		ArrayList arraylist = new ArrayList();
		HashMap hm = new HashMap();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		int count = 0;
		try {
			if (tenantID == null || tenantID.equals("")) {
				tenantID = "DBA";
			}
			tenantID = tenantID.trim();
			dbManipulation = new DBManipulation1("usr", tenantID);
		strSql = " select mh.c_manunum," 	//生产单号	0
			   + "md.c_goonum," 			//公司货号	1
			   + "md.c_gooname," 			//产品名称	2
			   + "md.c_otherqty," 		//订单数量	3
			   + "md.c_intodepotqty, " 		//已进仓数量	4
			   + "md.c_seqno "      		//序号			5
			   + " from  " 
			   + tenantID +".tbt_manufactured md,"+tenantID+".tbt_manufactureh mh "
			   + " where md.c_mununum=mh.c_manunum  "
			   +" and isnull(md.c_otherqty,0)> isnull(md.c_intodepotqty,0) "
			   +" and  mh.c_status in('2','9')"
			   +" and mh.c_splnum= '" + Utils.pasteStr(splnum) +"'"
			   +" order by mh.c_leavedate desc";
			al_Tmp = (ArrayList) dbManipulation.execSQL(strSql, 6);
			Iterator it = al_Tmp.iterator();
			while (it.hasNext()) {
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList) it.next();
				al.add(al_Tmp2.get(0));
				al.add(al_Tmp2.get(1));
				al.add(al_Tmp2.get(2));
				al.add(al_Tmp2.get(3));
				// A null or empty received quantity is reported as "0.00", so the grid never shows
				// a blank.
				if(al_Tmp2.get(4) == null || al_Tmp2.get(4).equals("")){
					al.add("0.00");
				}else{
					al.add(al_Tmp2.get(4));
				}
				al.add(al_Tmp2.get(5));
				arraylist.add(al);
				count = count + 1;
			}
		} catch (Exception ex) {
			System.out.println("strSql="+strSql);
			log.writeLog("ERROR", "", "", "DaltevioPro", "getManuList()", 
					ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		hm.put("Record", arraylist);
		hm.put("allCount", String.valueOf(count));
		return hm;
	}
	
	/**
	 * Static, so it relies only on static helpers. Builds grid1 rows without a head for the
	 * selected order lines. Each row has an empty counter cell, an unchecked checkbox cell, then
	 * the 14 values from getOneManuList, matching the column order of the notice grid.
	 */
	public static StringBuffer getOneManuByXML(String tenantID, String manunum,String seqno,String goonum) {
		StringBuffer strXML = new StringBuffer("");
		HashMap hm = null;
		try {
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");

			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\"grid1\">");
			hm = getOneManuList(tenantID,manunum,seqno,goonum);
			ArrayList al = null;
			if (hm != null) {
				al = (ArrayList) hm.get("Record");
			}
			int cnt = Integer.parseInt((String) hm.get("allCount"));
			if (cnt > 0) {
				for (int i = 0; i < cnt; i++) {
					ArrayList al_temp = (ArrayList) al.get(i); // 行
					if (al_temp != null) {
						Date date = new Date();
						strXML.append("<row id=\"" + (date.getTime()) + i
								+ "\">");
						// 序号列
						strXML.append("<cell></cell>");
						strXML.append("<cell>0</cell>");
						// 内容
						for (int j = 0; j < al_temp.size(); j++) {
							// 列
							strXML
									.append("<cell>"
											+ Utils
													.specialCharForXml(al_temp
															.get(j) == null ? ""
															: al_temp.get(j)
																	.toString()
																	.trim())
											+ "</cell>");
						}
						strXML.append("</row>");
					}
				}
			}
			strXML.append("</rows>");
			strXML.append("</metadata>");
			strXML.append("</root>");
			return strXML;
		} catch (Exception onfex) {
			System.out.println("DaltevioPro-->getOneManuByXML-->strXML="+strXML);
			String error = ExceptionHandle.exceptionHandle(3, onfex.getMessage());
			log.writeLog("ERROR", "", "", "DaltevioPro", "getOneManuByXML", 
					onfex.getMessage());
			throw new EJBException(error);
		}
	}
	
	/**
	 * The three arguments are parallel comma lists: entry i of manunum, seqno and goonum together
	 * identify one order line. seqno and goonum need at least as many entries as manunum,
	 * otherwise indexing throws before the try block and the error is not logged.
	 */
	private static HashMap getOneManuList(String tenantID, String manunum,String seqno,String goonum) {
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		ArrayList arraylist = new ArrayList();
		HashMap hm = new HashMap();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		int count = 0;
		String manunums[] = manunum.split(",");
		String seqnos[] = seqno.split(",");
		String goonums[] = goonum.split(",");
		String str ="";
		for(int i = 0;i<manunums.length;i++){
			// Each triple becomes a bracketed AND group followed by "or", and the last two
			// characters then strip the trailing "or". For example, "A,B", "1,2" and "X,Y" give
			// one group for A, 1, X joined by or to one group for B, 2, Y.
			str+="(md.c_mununum = '"+Utils.pasteStr(manunums[i]) +
				 "' and md.c_seqno = '"+
						Utils.pasteStr(seqnos[i]) +
						"'and md.c_goonum = '"+
						Utils.pasteStr(goonums[i]) +
					"') or";
		}
		if(str.length()>0){
			str = str.substring(0, str.length()-2);
		}else{
			str = " 1=1";
		}
		
		String manunumsql = "";
		// Also restricts the header to the listed order numbers with an IN list, such as 'A','B'.
		for(int i = 0;i<manunums.length;i++){
			manunumsql +="'"+Utils.pasteStr(manunums[i])+"',";
		}
		if(manunumsql.length()>0){
			manunumsql=manunumsql.substring(0, manunumsql.length()-1);
		}else{
			manunumsql="''";
		}
		try {
			if (tenantID == null || tenantID.equals("")) {
				tenantID = "DBA";
			}
			tenantID = tenantID.trim();
			dbManipulation = new DBManipulation1("usr", tenantID);
		
		// Column 6 is the quantity still to receive (ordered minus received, nulls as zero) and
		// fills the stock-in quantity column. Gross weight and volume are selected as blanks and
		// replaced below.
		strSql = "select  md.c_seqno," 			//序号			0
		       + "md.c_mununum," 			//生产单号		1
		       + "mh.c_leavedate," 		//交货日期		2
		       + "md.c_goonum," 			//产品代码		3
		       + "md.c_gooname," 			//产品名称		4
		       + "md.c_otherqty, "  		//采购数量		5
		       + "isnull(md.c_otherqty,0)-isnull(md.c_intodepotqty,0) "
		       + " as intodepqty,"   //进仓数量		6
		       + "md.c_packsize,"           		//包装数量		7
		       + "md.c_pcs," 				//进仓箱数		8
		       + "md.c_perGW," 			//每箱毛重		9
		       + "'' as c_grossweight,"	//进仓毛重		10
		       + "md.c_percubage," 		//每箱体积		11
		       + "'' as c_pervol," 		//进仓体积		12
		       + "md.c_intodepotqty "      //已进仓数量	13
		       + " from "
		       + tenantID + ".tbt_manufactureh as mh ,"+tenantID+".tbt_manufactured as md "
		       + " where  mh.c_manunum=md.c_mununum"
		       +" and mh.c_manunum in ("+manunumsql+") and ("+str+") ";
			al_Tmp = (ArrayList) dbManipulation.execSQL(strSql, 14);
			Iterator it = al_Tmp.iterator();
			while (it.hasNext()) {
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList) it.next();
				al.add(al_Tmp2.get(0));//序号			0
				al.add(al_Tmp2.get(1));//生产单号		1
				// The delivery date keeps only its first 10 characters; null and the sentinel
				// timestamp become empty.
				if(al_Tmp2.get(2) == null){//交货日期	2
					al.add("");
				}else{
					if(al_Tmp2.get(2).toString().length() > 10){
						if(al_Tmp2.get(2).toString().equals("1900-01-01 00:00:00.0")){
							al.add("");
						}else{
							al.add(al_Tmp2.get(2).toString().substring(0,10));
						}
					}
				}
				al.add(al_Tmp2.get(3));//产品代码			3
				al.add(al_Tmp2.get(4));//产品名称			4
				al.add(al_Tmp2.get(5));//采购数量			5
				al.add(al_Tmp2.get(6));//进仓数量			6
				al.add(al_Tmp2.get(7));//包装数量			7
				al.add(al_Tmp2.get(8));//进仓箱数			8
				al.add(al_Tmp2.get(9));//每箱毛重			9
				// Gross weight and volume start at "0.00" for lines picked into a notice.
				al.add("0.00");//进仓毛重			10
			    al.add(al_Tmp2.get(11));//每箱体积			11
			    al.add("0.00");//进仓体积			12
				// A null or empty received quantity is reported as "0.00".
				if(al_Tmp2.get(13) == null || al_Tmp2.get(13).equals("")){//已进仓数量	13
					al.add("0.00");
				}else{
					al.add(al_Tmp2.get(13));
				}
				arraylist.add(al);
				count = count + 1;
			}
		} catch (Exception ex) {
			System.out.println("strSql="+strSql);
			log.writeLog("ERROR", "", "", "DaltevioPro", "getOneManu()", 
					ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		hm.put("Record", arraylist);
		hm.put("allCount", String.valueOf(count));
		return hm;
	}

	/**
	 * Returns "Y" when a header with this number exists and "N" when none does; the number is
	 * trimmed first. A query failure throws EJBException instead of returning either value. The
	 * early return still runs finally, so the connection is closed.
	 */
	public String isExistIntodepotnum(String tenantID, String intodepotnum) {
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		String strSql = "";
		try {
			if (tenantID == null || tenantID.equals("")) {
				tenantID = "DBA";
			}
			tenantID = tenantID.trim();
			dbManipulation = new DBManipulation1("usr", tenantID);
			if (intodepotnum != null) {
				intodepotnum = intodepotnum.trim();
			}
			strSql = "select 1 from  " + tenantID + ".tbt_intodepoth "
					+ " where c_intodepotnum='" + Utils.pasteStr(intodepotnum) + "'";
			al_Tmp = (ArrayList) dbManipulation.execSQL(strSql, 1);
			Iterator it = al_Tmp.iterator();
			if (!it.hasNext()) {
				return "N";
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "DaltevioPro", "isExistIntodepotnum", 
					ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}

		return "Y";
	}
	
	/**
	 * Creates a notice: inserts the header with status 1, then the detail lines along with their
	 * order-line increments. A null v saves the header only. Nothing here checks for an existing
	 * header with the same number; isExistIntodepotnum answers that.
	 */
	public void addNewDaltevioNew(String tenantID, 
			                            IntodepothBean intodepothBean, 
			                            Vector v) {
		String intodepotnum = intodepothBean.getIntodepotnum();
		this.SaveOneIntodepoth(tenantID, intodepotnum, intodepothBean);
		if(v != null){
			/****************************************************************
    		 * 流水记录
    		 ***************************************************************/	
    		this.addIntodepotd(tenantID,intodepotnum,v);
		}
	}
	
	/**
	 * 保存主单信息
	 */
	private void SaveOneIntodepoth(String tenantID, String intodepotnum,
			IntodepothBean intodepothBean) {
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		try {
			if (tenantID == null || tenantID.equals("")) {
				tenantID = "DBA";
			}
			tenantID = tenantID.trim();
			dbManipulation = new DBManipulation1("usr", tenantID);
			String intodepotno = intodepothBean.getIntodepotno();
			String intodepotdate = intodepothBean.getIntodepotdate();
			String operator = intodepothBean.getOperator();
			String splnum = intodepothBean.getSplnum();
			String remark = intodepothBean.getRemark();
			// The status is written as '1'. setStatus changes it later, and status 0 removes the
			// notice from the lists and detail loads.
			strSql = "insert " + tenantID + ".tbt_intodepoth("   
			+ "c_intodepotnum,c_intodepotno,c_intodepotdate,"
			+ "c_stfnum,c_splnum,c_status,"
			+ "c_remark"
			+ ")"
			+ "values('"
			+ Utils.pasteStr(intodepotnum) + "',"
			+ "'"+Utils.pasteStr(intodepotno)+"',"
			+ "'"+Utils.pasteStr(intodepotdate)+"',"
			+ "'"+Utils.pasteStr(operator)+"',"
			+ "'"+Utils.pasteStr(splnum)+"',"
			+ "'1',"	
			+ "'"+Utils.pasteStr(remark)+"')";
			dbManipulation.execUpdate(strSql);
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "DaltevioPro", "SaveOneIntodepoth()", 
					ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Sets the header status, then for every detail line subtracts its quantity from the order
	 * line's received quantity, undoing what addIntodepotd added. For example, 100 received and a
	 * line of 30 give 70.0. The subtraction happens whatever status is passed, so each call lowers
	 * the totals again.
	 */
	public void setStatus(String tenantID, String intodepotnum, String status) {
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		ArrayList al_Tmp = null;
		ArrayList al_Tmp2 = null;
		try {
			if (tenantID == null || tenantID.equals("")) {
				tenantID = "DBA";
			}
			tenantID = tenantID.trim();
			dbManipulation = new DBManipulation1("usr", tenantID);
			strSql = "update " + tenantID + ".tbt_intodepoth set" 
			+ " c_status='" + Utils.pasteStr(status) + "' "
			+ " where c_intodepotnum='"+ Utils.pasteStr(intodepotnum) + "'";
			dbManipulation.execUpdate(strSql);
			
			// Reads each line's quantity together with the order line's current received quantity,
			// both with null as 0, plus the keys needed for the update.
			strSql = "select tid.c_goonum,tid.c_manunum,isnull(tid.c_otherqty,0),isnull(md.c_intodepotqty,0),md.c_seqno  from " 
				   + " tbt_intodepotd tid,tbt_manufactured md" 
				   + " where tid.c_manunum=md.c_mununum and tid.c_goonum=md.c_goonum and tid.c_orseqno=md.c_seqno"
				   + " and tid.c_intodepotnum='"+Utils.pasteStr(intodepotnum)+"'";
				al_Tmp = (ArrayList) dbManipulation.execSQL(strSql, 5);
				Iterator it = al_Tmp.iterator();
				while (it.hasNext()) {
					al_Tmp2 = new ArrayList();
					al_Tmp2 = (ArrayList) it.next();
					String goonum =(String) al_Tmp2.get(0);
					String manunum =(String)  al_Tmp2.get(1);
					String otherqty =(String)  al_Tmp2.get(2);
					String intodepotqty =(String)  al_Tmp2.get(3);
					String seqno =(String)  al_Tmp2.get(4);
					float otherqty1 = Float.parseFloat(otherqty);
					float intodepotqty1 = Float.parseFloat(intodepotqty);
					// The result is stored as quoted float text, for example '70.0'.
					float qty = intodepotqty1-otherqty1; 
					strSql = "update tbt_manufactured set c_intodepotqty='"+qty+"'"
				           + " where c_mununum='"+Utils.pasteStr(manunum)+"' and c_goonum='"+Utils.pasteStr(goonum)+"' and " +
				           		"c_seqno='"+Utils.pasteStr(seqno)+"'";
					dbManipulation.execUpdate(strSql);
				}
		} catch (Exception ex) {
			System.out.println(strSql);
			log.writeLog("ERROR", "", "", "DaltevioPro", "setStatus()", 
					ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}

	}

	/**
	 * Returns one header for printing. Record holds at most one 9-value row, and columns lists the
	 * field names in the same order.
	 */
	public HashMap getOneIntodepothPrint(String tenantID, String intodepotnum) {
		DBManipulation1 dbManipulation = null;
		HashMap hm = new HashMap();
		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		int count = 0;
		String strcolumns = "";
		String strSql = "";
		try {
			if (tenantID == null || tenantID.equals("")) {
				tenantID = "DBA";
			}
			tenantID = tenantID.trim();
			dbManipulation = new DBManipulation1("usr", tenantID);
			
		strSql = "select th.c_intodepotnum,"   //进仓通知单	0
				+ "th.c_intodepotdate," //进仓日期		1
				+ "ts.c_splnam,"   //供应商名称		2
				+ "tas.c_stfnam,"   //'制单人		3
				+ "th.c_remark,"   //"备注		4
				+ "th.c_stfnum ,"  //制单人编号 	5
				+ "th.c_splnum ,"  //供应商 		6
				+ "th.c_status," 	//状态			7
				+ "th.c_intodepotno"  //进仓编号		8		
				+ " from "
				+ tenantID + ".tbt_intodepoth th , "+tenantID+".ta_stfcod tas, "+tenantID+".tba_splcod ts"
				+ " where th.c_stfnum=tas.c_stfnum "
				+ " and th.c_splnum=ts.c_splnum and "
				+"  th.c_intodepotnum='"+Utils.pasteStr(intodepotnum)+"'";
	   al_Tmp = (ArrayList) dbManipulation.execSQL(strSql, 9);
	   Iterator it = al_Tmp.iterator();
	   // Only the first matching row is read; if none matches, Record is empty.
	   if (it.hasNext()) {
			ArrayList al = new ArrayList();
			al_Tmp2 = (ArrayList) it.next();
			al.add(al_Tmp2.get(0));
			al.add(al_Tmp2.get(1));
			al.add(al_Tmp2.get(2));
			al.add(al_Tmp2.get(3));
			al.add(al_Tmp2.get(4));
			al.add(al_Tmp2.get(5));
			al.add(al_Tmp2.get(6));
			al.add(al_Tmp2.get(7));
			al.add(al_Tmp2.get(8));
			arraylist.add(al);
	   }
		} catch (Exception ex) {
			System.out.println("strSql="+strSql);
			log.writeLog("ERROR", "", "", "DaltevioPro", "getOneIntodepothPrint()", 
					ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				// Comma-separated field names, one for each value in a Record row.
				strcolumns = "intodepotnum,intodepotdate,splnam,stfnam,remark,stfnum,splnum,status,intodepotno";
				dbManipulation.disConnect();
			} catch (Exception e) {}
		}
		hm.put("Record", arraylist);
		hm.put("columns", strcolumns);
		return hm;
	}

	/**
	 * Returns all detail lines of a notice for printing: 15 raw values per row in the order given
	 * by columns, plus allCount. Unlike getOneIntodepotd, values are neither rounded nor
	 * null-filled, notices of any status are included, and element 14 is the order line's own
	 * received quantity.
	 */
	public HashMap getOneIntodepotdPrint(String tenantID, String intodepotnum) {
		DBManipulation1 dbManipulation = null;
		HashMap hm = new HashMap();
		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		int count = 0;
		String strcolumns = "";
		String strSql = "";
		try {
			if (tenantID == null || tenantID.equals("")) {
				tenantID = "DBA";
			}
			tenantID = tenantID.trim();
			dbManipulation = new DBManipulation1("usr", tenantID);
			
			strSql = "select "
				+ " tid.c_seqno,"  //0序号
				+ " tid.c_orseqno,"  //1原始序号
				+ "tid.c_manunum,"  //2采购订单号
				+ "tid.c_leavedate,"  //3交货日期
				+ "tid.c_goonum,"  //4产品代码
				+ "tid.c_gooname,"    //5产品名称
				+ "md.c_otherqty as c_manuqty," //6采购数量
				+ "tid.c_otherqty  as c_otherqty,"    //7进仓数量
				+ "tid.c_packsize,"    //8包装数量
				+ "tid.c_pcs, "  //9进仓箱数
				+ " tid.c_perGW,"    //10每箱毛重
				+ "tid.c_grossweight," //11进仓毛重
				+ "tid.c_percubage,"   //12每箱体积
				+ "tid.c_pervol, "          //13进仓体积
				+ "md.c_intodepotqty  "                 //14已进仓数量
				+ " from "
				+ tenantID + ".tbt_intodepotd tid,"+tenantID+".tbt_manufactured md"
				+ " where md.c_mununum=tid.c_manunum and md.c_goonum=tid.c_goonum and tid.c_orseqno = md.c_seqno"
				+ " and tid.c_intodepotnum = '"+ Utils.pasteStr(intodepotnum)+ "'";
		
		al_Tmp = (ArrayList) dbManipulation.execSQL(strSql, 15);
		Iterator it = al_Tmp.iterator();
		while (it.hasNext()) {
			ArrayList al = new ArrayList();
			al_Tmp2 = (ArrayList) it.next();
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
			al.add(al_Tmp2.get(14));
			arraylist.add(al);
			count=count+1;
		}
		} catch (Exception ex) {
			System.out.println("strSql="+strSql);
			log.writeLog("ERROR", "", "", "DaltevioPro", "getOneIntodepotdPrint()", 
					ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				strcolumns = "seqno,orseqno,manunum,leavedate,goonum,gooname,manuqty,otherqty," +
						"packsize,pcs,perGW,grossweight,percubage,pervol,intodepotqty";
				dbManipulation.disConnect();
			} catch (Exception e) {}
		}
		hm.put("Record", arraylist);
		hm.put("columns", strcolumns);
		hm.put("allCount", String.valueOf(count));
		return hm;
	}

	/**
	 * Counts headers with the same filters as getAllIntodepoth and returns the count as a string,
	 * so a caller can work out the number of pages. Returns "" if the query yields no row, and "0"
	 * when the count is null or empty.
	 */
	public String getCountDaltevioList(String tenantID, String bdate, 
			String edate, String helpmark) {
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String count = "";
		String strSql = "";
		try {
	
		if (tenantID == null || tenantID.equals("")) {
			tenantID = "DBA";
		}
		tenantID = tenantID.trim();
		dbManipulation = new DBManipulation1("usr", tenantID);
	
		strSql = "select count(th.c_intodepotnum)"
				+ " from "
				+ tenantID + ".tbt_intodepoth th, "+tenantID+".ta_stfcod tas, "+tenantID+".tba_splcod ts"
				+ " where th.c_stfnum=tas.c_stfnum "
				+ " and th.c_splnum=ts.c_splnum and th.c_status<>'0' "
				+ " and th.c_intodepotdate between '" + Utils.pasteStr(bdate)+"'"
			    + " and '" + Utils.pasteStr(edate) +"'"
			    +" and (ts.c_splnam like '%"+Utils.pasteStr(helpmark)+"%' or th.c_intodepotnum like '%"+Utils.pasteStr(helpmark)+"%') ";
		// The second argument is the number of columns per result row; this query returns a single
		// count column.
		al_Tmp = (ArrayList) dbManipulation.execSQL(strSql, 1);

		Iterator it = al_Tmp.iterator();
		if (it.hasNext()) {
			al_Tmp2 = (ArrayList) it.next();
			if(al_Tmp2.get(0) == null || al_Tmp2.get(0).toString().equals("")){
				count = "0";
			}else{
				count = al_Tmp2.get(0).toString().trim();
			}
		}
		} catch (Exception ex) {
			System.out.println("strSql="+strSql);
			log.writeLog("ERROR", "", "", "DaltevioPro", "getCountDaltevioList()", 
					ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		return count;
	}

}
