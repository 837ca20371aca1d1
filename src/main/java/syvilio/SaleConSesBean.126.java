package syvilio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;

import salmng.ExceptionHandle;

/**
 * Builds grid XML for sales-contract screens. optSesEJB must be assigned before getShipXML is
 * called, since every call reads tenant and user settings through it.
 */
public class SaleConSesBean {
	/**
	 *日志对象
	 */
	static Logger log = new Logger();
	/** OptSesEJBBean对象 */
	OptSesEJBBean optSesEJB = null;

	//当前租户
	private String tenantID = "";

	
	
	/**
	 * 出口：获取发票列表
	 * 
	 */
	public StringBuffer getShipXML(Map<String, String> ma) {
		// Reads the "helpMerk", "gescod", "pageCount", "pageIndex", "colid", "sort", "usr_id" and
		// "tenantID" entries from the map and returns a root document with the grid head, one row
		// per open shipment line, and the paging settings.
		DBManipulation1 dbManipulation = null;
		StringBuffer strXML = new StringBuffer("");
		String strSql = "";
		String strWhere = "";
		String order = "";
		try {
			String helpMerk = ma.get("helpMerk");
			if (helpMerk == null)
				helpMerk = "";
			String usrId = ma.get("usr_id");
			// This local tenantID hides the field, so the queries and settings always use the
			// tenant from the map.
			String tenantID = ma.get("tenantID");
			String gescod = ma.get("gescod");
			if (gescod == null)
				gescod = "";
			// An absent pageCount means 100 rows; an explicit 0 is replaced below by the user's
			// default row count.
			int pageCount = Integer.parseInt((ma.get("pageCount") == null ? "100"
					: (String) ma.get("pageCount")).toString());
			int pageIndex = Integer.parseInt((ma.get("pageIndex") == null ? "1"
					: (String) ma.get("pageIndex")).toString());
			String colid = ma.get("colid");
			String sort = ma.get("sort");
			dbManipulation = new DBManipulation1("usr", tenantID);
			String language = optSesEJB.getOptUsrSet(tenantID, usrId,
					"LANGUAGEFLG");

			// 获取单价保留位数，默认为2
			String itemPriceDecDigits = optSesEJB.getOptVal(tenantID, "ITEMPRICEDECDIGITS");
			itemPriceDecDigits = Utils.nullToDefault(
					itemPriceDecDigits, "2");
			int precision1 = Integer.parseInt(itemPriceDecDigits);// 用于设定小数点后的保留位数
			// With 2 digits the pattern is "#.##", so 12.5 shows as "12.5" and 3.0 as "3";
			// trailing zeros are dropped.
			String pattern = "#.";
			for (int i = 0; i < precision1; i++) {
				pattern += "#";
			}
			DecimalFormat priceFormat = new DecimalFormat(pattern);
			// 获取数量保留位数
			String itemQtyDecDigits = optSesEJB.getOptVal(tenantID, "ITEMQTYDECDIGITS");
			itemQtyDecDigits = Utils.nullToDefault(itemQtyDecDigits,
					"2");
			int precision2 = Integer.parseInt(itemQtyDecDigits);// 用于设定小数点后的保留位数
			pattern = "#.";
			for (int i = 0; i < precision2; i++) {
				pattern += "#";
			}
			DecimalFormat qtyFormat = new DecimalFormat(pattern);

			// The text may match the start, the end or any part of either the contract number or
			// the shipment number. Doubling single quotes keeps it inside the SQL literal.
			if (!"".equals(helpMerk)) {
				// 转义单引号
				helpMerk = helpMerk.replace("'", "''");
				strWhere = strWhere
						+ " and (sh.c_contractnum like '%"
						+ helpMerk
						+ "' or sh.c_contractnum like '"
						+ helpMerk
						+ "%' or sh.c_contractnum like '%"
						+ helpMerk
						+ "%'"
						+ " or sd.c_shipmentnum like '%"
						+ helpMerk
						+ "' or sd.c_shipmentnum like '"
						+ helpMerk
						+ "%' or sd.c_shipmentnum like '%"
						+ helpMerk
						+ "%') ";
			}
			if(!"".equals(gescod)){
				// 转义单引号
				gescod = gescod.replace("'", "''");
				strWhere = strWhere + " and sh.c_gescod = '" +  gescod +"' ";
			}
			String rowsPerDefault = optSesEJB.getOptUsrSet(tenantID, usrId,
					"ROWPERDEFAULTPAG"); //条数默认值，20
			rowsPerDefault = Utils.nullToDefault(rowsPerDefault, "20");
			String rowsPerPageList = optSesEJB.getOptUsrSet(tenantID, usrId,
					"ROWPERPAG");//分号分隔的条数列表；5;10;20;50;100
			rowsPerPageList = Utils.nullToDefault(rowsPerPageList,
					"5;10;20;50;100");
			StringTokenizer st = new StringTokenizer(rowsPerPageList, ";");
			ArrayList list = new ArrayList();
			while (st.hasMoreTokens()) {
				list.add(st.nextToken());
			}
			boolean dufFlag = false;
			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).toString().trim().equals(rowsPerDefault)) {
					dufFlag = true;
					break;
				}
			}
			// A default that is not among the listed choices falls back to the first choice. An
			// empty list makes nextToken throw, which the catch below handles.
			if (!dufFlag) {
				st = new StringTokenizer(rowsPerPageList, ";");
				rowsPerDefault = st.nextToken();
			}
			if (pageCount == 0) {
				pageCount = Integer.parseInt(rowsPerDefault);
			}

			// colid must be word characters only before it goes into the ORDER BY, and sort is
			// reduced to exactly "asc" or "desc". The c_qty and c_price grid columns sort on
			// c_otherqty and c_otherprice, the columns actually selected.
			if (colid != null && colid.matches("\\w+") && sort != null
					&& !"".equals(sort)) {
				sort = "desc".equalsIgnoreCase(sort.trim()) ? "desc" : "asc";
				if ("c_seqno".equals(colid) || "c_shipmentnum".equals(colid)
						|| "c_gooname".equals(colid)
						|| "c_ex31".equals(colid)
						|| "c_standard".equals(colid)
						|| "c_unit".equals(colid)
						|| "c_amt".equals(colid)
						|| "c_gescod".equals(colid)
						|| "c_goodes".equals(colid)
						|| "c_ex52".equals(colid)
						|| "c_ex53".equals(colid))
					order = " order by sd." + colid + " " + sort;
				else if ("c_shipmentnum".equals(colid)
						|| "c_exportdate".equals(colid))
					order = " order by sh." + colid + " " + sort;
				else if ("c_qty".equals(colid))
					order = " order by sd.c_otherqty " + sort;
				else if ("c_price".equals(colid))
					order = " order by sd.c_otherprice " + sort;
				else
					order = " order by ch." + colid + " " + sort;
			}
			// Paging starts at row pageCount * (pageIndex - 1) + 1, so 20 rows on page 3 start at
			// row 41. Only lines whose invoiced quantity is below the shipped quantity, with
			// header status '2', are listed.
			strSql = "select top "
					+ pageCount
					+ " start at "
					+ (pageCount * (pageIndex - 1) + 1)
					+ " sd.c_seqno,ch.c_gesnam,sh.c_contractnum,sd.c_shipmentnum,sh.c_exportdate,sd.c_gooname,sd.c_ex31,"
					+ "sd.c_standard,sd.c_ex52,sd.c_otherqty,sd.c_ex53,sd.c_otherprice,sd.c_amt,sh.c_gescod "
					+ "from tbt_shipmentd as sd left join tbt_shipmenth as sh on sd.c_shipmentnum=sh.c_shipmentnum "
					+ "left join tbt_salecontracth as ch on ch.c_contractnum=sh.c_contractnum"
					+ " where isnull(sd.c_invoiceqty,0) < isnull(sd.c_otherqty,0) and sh.c_status = '2' "
					+ strWhere + order;
			// Uses the same joins and filters without paging or ordering, so allCount is the total
			// across all pages.
			String countSql = "select count(*) from tbt_shipmentd as sd left join tbt_shipmenth as sh on sd.c_shipmentnum=sh.c_shipmentnum "
					+ "left join tbt_salecontracth as ch on ch.c_contractnum=sh.c_contractnum"
					+ " where 1=1 and isnull(sd.c_invoiceqty,0) < isnull(sd.c_otherqty,0) and sh.c_status = '2' "
					+ strWhere;
					ArrayList dataAL = dbManipulation.execSQL(countSql, 1);
					Iterator iterator = dataAL.iterator();
					int allCount = 0;
					if (iterator.hasNext()) {
						dataAL = (ArrayList) iterator.next();
						String allCountStr = (String) dataAL.get(0);
						allCount = Integer.parseInt(allCountStr);
					}

					strXML.append("<root>");
					strXML.append("<metadata category=\"page\">");
					strXML.append("<item name=\"title\">开票申请</item>");
					strXML.append("</metadata>");
					strXML.append("<metadata category=\"form\">");
					strXML.append("</metadata>");

					strXML.append("<metadata category=\"grid\">");
					strXML.append("<rows name=\"grid1\">");
					strXML.append("<head>");
					// Only "en-us" gets English headers; any other language gets Chinese ones.
					// Header order must follow the select list, because cells are written by
					// position.
					if (language.equals("en-us")) {
						strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
						strXML.append("<column type=\"ro\" hideFlag=\"false\" id=\"c_gesnam\" align=\"center\" sort=\"str\" width=\"100\">Customer name</column>");
						strXML.append("<column type=\"ro\" hideFlag=\"false\" id=\"c_contractnum\" align=\"center\" sort=\"str\" width=\"100\">Contract number</column>");
						
						strXML.append("<column type=\"ro\" hideFlag=\"false\" id=\"c_shipmentnum\" align=\"center\" sort=\"str\" width=\"100\">Shipment Schedule</column>");
						strXML.append("<column type=\"ro\" hideFlag=\"false\" id=\"c_exportdate\" align=\"center\" sort=\"str\" width=\"100\">Export date</column>");
						
						strXML.append("<column type=\"ro\" hideFlag=\"false\" id=\"c_gooname\" align=\"center\" sort=\"str\" width=\"100\">Name</column>");
						strXML.append("<column type=\"ro\" hideFlag=\"false\" id=\"c_ex31\" align=\"center\" sort=\"str\" width=\"100\">Model</column>");
						strXML.append("<column type=\"ro\" hideFlag=\"false\" id=\"c_standard\" align=\"center\" sort=\"str\" width=\"100\">Specifications</column>");
						strXML.append("<column type=\"ro\" hideFlag=\"false\" id=\"c_ex52\" align=\"center\" sort=\"str\" width=\"100\">Describe</column>");
						strXML.append("<column type=\"ro\" hideFlag=\"false\" id=\"c_qty\" align=\"center\" sort=\"str\" width=\"100\">Number</column>");
						strXML.append("<column type=\"ro\" hideFlag=\"false\" id=\"c_ex53\" align=\"center\" sort=\"str\" width=\"100\">Company</column>");
						strXML.append("<column type=\"ro\" hideFlag=\"false\" id=\"c_price\" align=\"center\" sort=\"str\" width=\"100\">Unit Price</column>");
						strXML.append("<column type=\"ro\" hideFlag=\"false\" id=\"c_amt\" align=\"center\" sort=\"str\" width=\"100\">Amount of money</column>");
						strXML.append("<column type=\"ro\" hideFlag=\"true\" id=\"c_gescod\" align=\"center\" sort=\"str\" width=\"100\">GESNUM</column>");
					} else {
						strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
						strXML.append("<column type=\"ro\" hideFlag=\"false\" id=\"c_gesnam\" align=\"center\" sort=\"str\" width=\"100\">客户名称</column>");
						strXML.append("<column type=\"ro\" hideFlag=\"false\" id=\"c_contractnum\" align=\"center\" sort=\"str\" width=\"100\">合同号码</column>");
						
						strXML.append("<column type=\"ro\" hideFlag=\"false\" id=\"c_shipmentnum\" align=\"center\" sort=\"str\" width=\"100\">发票号</column>");
						strXML.append("<column type=\"ro\" hideFlag=\"false\" id=\"c_exportdate\" align=\"center\" sort=\"str\" width=\"100\">出口日期</column>");
						
						strXML.append("<column type=\"ro\" hideFlag=\"false\" id=\"c_gooname\" align=\"center\" sort=\"str\" width=\"100\">中文品名</column>");
						strXML.append("<column type=\"ro\" hideFlag=\"false\" id=\"c_ex31\" align=\"center\" sort=\"str\" width=\"100\">型号</column>");
						strXML.append("<column type=\"ro\" hideFlag=\"false\" id=\"c_standard\" align=\"center\" sort=\"str\" width=\"100\">中文规格</column>");
						strXML.append("<column type=\"ro\" hideFlag=\"false\" id=\"c_ex52\" align=\"center\" sort=\"str\" width=\"100\">货物描述</column>");
						strXML.append("<column type=\"ro\" hideFlag=\"false\" id=\"c_qty\" align=\"center\" sort=\"str\" width=\"100\">数量</column>");
						strXML.append("<column type=\"ro\" hideFlag=\"false\" id=\"c_ex53\" align=\"center\" sort=\"str\" width=\"100\">单位</column>");
						strXML.append("<column type=\"ro\" hideFlag=\"false\" id=\"c_price\" align=\"center\" sort=\"str\" width=\"100\">单价</column>");
						strXML.append("<column type=\"ro\" hideFlag=\"false\" id=\"c_amt\" align=\"center\" sort=\"str\" width=\"100\">金额</column>");
						strXML.append("<column type=\"ro\" hideFlag=\"true\" id=\"c_gescod\" align=\"center\" sort=\"str\" width=\"100\">客户代码</column>");
					}
					strXML.append("<settings>");
					strXML.append("<colwidth>px</colwidth>");
					strXML.append("</settings>");
					strXML.append("</head>");
			// Like the 1 in the count query, 14 equals the number of columns selected.
			dataAL = dbManipulation.execSQL(strSql, 14);
			if (dataAL != null) {
				for (int index = 0; index < dataAL.size(); index++) {
					ArrayList listitem = (ArrayList) dataAL.get(index);
					// Column 0 (c_seqno) becomes the row id and is not shown as a cell.
					String key = listitem.get(0).toString();
					strXML.append("<row id=\"" + key + "\"" + ">");
					// Fills the checkbox column, unchecked.
					strXML.append("<cell>0</cell>");
					for (int i = 1; i < listitem.size(); i++) {

						// Column 4 is the export date; only its first 10 characters are kept.
						if (i == 4) {
							// 出口日期只取前10位
							String str1 = listitem.get(i).toString().trim().replace("&", "").replace("nbsp;", "");
							if (str1.length() > 10) {
								str1 = str1.substring(0, 10);
							}
							strXML.append("<cell>" + str1 + "</cell>");
							continue;

						}
						// 总数量格式化
						if (i == 9) {
							// A null quantity counts as zero. A non-numeric value makes
							// parseDouble throw, which ends the whole list in the catch.
							String value = listitem.get(i) == null ? "0.00" : listitem
											.get(i).toString().trim();

							value = qtyFormat.format(Double
									.parseDouble(value));
							strXML.append("<cell>" + value + "</cell>");
						} else if (i == 11) {
							// 单价格式化
							String value = listitem.get(i) == null ? "0.00" : listitem
									.get(i).toString().trim();
							value = priceFormat.format(Double
									.parseDouble(value));

							strXML.append("<cell>" + value + "</cell>");
						} else if (i == 12) {
							// 金额格式化
							String value = listitem.get(i) == null ? "0.00" : listitem
									.get(i).toString().trim();
							// The amount always uses at most two decimals, whatever the price
							// precision setting says.
							DecimalFormat dataFormat = new DecimalFormat(
									"#.##");
							value = dataFormat.format(Double
									.parseDouble(value));
							strXML.append("<cell>" + value + "</cell>");
						} else {
							// Removing "&" and then "nbsp;" drops "&nbsp;" placeholders from the
							// text.
							strXML.append("<cell>" + listitem.get(i).toString().trim()
							.replace("&", "").replace("nbsp;", "")
							+ "</cell>");
						}
						
					}
					strXML.append("</row>");
				}
			}
			strXML.append("</rows>");
			strXML.append("</metadata>");
			strXML.append("<setting>");
			// These are the effective values, after the pageCount default has been applied.
			strXML.append("<item name=\"pageCount\">" + pageCount + "</item>");
			strXML.append("<item name=\"pageIndex\">" + pageIndex + "</item>");
			strXML.append("<item name=\"pageCountList\">" + rowsPerPageList
					+ "</item>");
			strXML.append("<item name=\"allCount\">" + allCount + "</item>");
			strXML.append("</setting>");
			strXML.append("</root>");
			
			
		} catch (Exception e) {
			System.out.println("SaleConSesBean-->getShipXML-->strSql="+strSql);
			log.writeLog("ERROR", "", "", "SaleConSesBean", "getShipXML()",e.getMessage()
							);
			ExceptionHandle.exceptionHandle(3,e.getMessage());
		} finally {
			// Errors while disconnecting are ignored so the result is still returned.
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {}
		}
		return strXML;
		
	}


}
