package syvilio;

import common.utils.Utils;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.Vector;

public class SaleConSesBean {

	/**
	 *  新增时界面的显示
	 * @param ma
	 * @return StringBuffer
	 */
	public StringBuffer toAddXML(Map<String, String> ma) {
		StringBuffer strXML = new StringBuffer();
		String readflag = "N";
		String addbillNumtype = "";
		String notificationnum = "";
		// The ',' separators stay inside the string, so the datasource item carries three names as
		// one value.
		String Tablen = "InvoiceC','DetofShipment','BLANKCONTROL";
		try {
			String usr_id = ma.get("usr_id");
			String tenantID = ma.get("tenantID");
			String stfnam = (String) ma.get("stfnam");
			String stfcod = (String) ma.get("stfcod");

			String billdate = "";
			String informdate = "";

			Date date = new Date();
			SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");
			// Both dates are today's date in yyyy-MM-dd form. informdate also fills c_invoicedate.
			billdate = sdFormat.format(date);
			informdate = sdFormat.format(date);
			// getBillNumSe is expected to return the number mode flag at index 0 and the preset
			// bill number at index 1. A shorter result, or a null flag, throws before anything is
			// appended, so the method returns an empty buffer.
			Vector vc = this.getBillNumSe("InvoiceApp");
			notificationnum = (String) vc.get(1);
			readflag = (String) vc.get(0);
			// Only mode H makes the number editable (readflag Y). Z and A keep it read-only and
			// are passed on through addbillNumtype. Any other flag is read-only and leaves
			// addbillNumtype empty.
			if (readflag.equals("H")) {
				readflag = "Y";
				addbillNumtype = "H";
			} else if ("Z".equals(readflag)) {
				readflag = "N";
				addbillNumtype = "Z";
			} else if ("A".equals(readflag)) {
				readflag = "N";
				addbillNumtype = "A";
			} else {
				readflag = "N";
			}
			strXML.append("<root>");
			strXML.append("<metadata category=\"page\">");
			strXML.append("<item name=\"title\">开票申请</item>");
			strXML.append("</metadata>");
			strXML.append("<setting>");
			strXML.append("<item name=\"datasource\">" + Tablen + "</item>");
			strXML.append("</setting>");
			
			strXML.append("<metadata category=\"form\" name=\"base-form\">");
			strXML.append("<item name=\"c_notificationnum\" required=\"true\"");
			if (!"Y".equals(readflag))
			{
				strXML.append(" editable=\"false\"");
			}
			// The list tip is added only in mode Z.
			if ("Z".equals(addbillNumtype))
			{
				strXML.append(" tip=\"list\"");
			}
			strXML.append(">");
			strXML.append(notificationnum);
			strXML.append("</item>");
			strXML.append("<item name=\"c_billdate\">" + billdate + "</item>");
			// Concatenating a missing stfnam or stfcod writes the text null.
			strXML.append("<item name=\"c_stfnam\">" + stfnam + "</item>");
			strXML.append("<item name=\"c_operator\">" + stfcod + "</item>");
			strXML.append("<item name=\"c_informdate\">" + informdate
					+ "</item>");
			strXML.append("<item name=\"c_invoicedate\">"+informdate+"</item>");
			strXML.append("</metadata>");
			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\"grid1\">");
			strXML.append("<head>");
			strXML
					.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
			strXML
					.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
			strXML
					.append("<column id=\"c_contractnum\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">合同号</column>");
			strXML
					.append("<column id=\"c_shipmentnum\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">发票号</column>");
			strXML
					.append("<column id=\"c_exportdate\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">出口日期</column>");
			strXML
					.append("<column id=\"c_gooname\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">产品名称</column>");
			strXML
					.append("<column id=\"c_ex31\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">型号</column>");
			strXML
					.append("<column id=\"c_standard\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">规格</column>");
			strXML
					.append("<column id=\"c_goodes\" hideFlag=\"false\" type=\"ed\" sort=\"str\" width=\"120\">描述</column>");
			strXML
					.append("<column id=\"c_shipqty\" hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"120\">出货数量</column>");
			strXML
					.append("<column id=\"c_noneqty\" hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"120\">未开票数量</column>");
			strXML
					.append("<column id=\"c_qty\" hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"120\">本次开票数量</column>");
			strXML
					.append("<column id=\"c_price\" hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"120\">单价</column>");
			strXML
					.append("<column id=\"c_amt\" hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"120\">金额</column>");
			strXML
					.append("<column id=\"c_goonum\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"120\">产品代码</column>");
			strXML
					.append("<column id=\"c_orseqno\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"120\">原始序号</column>");
			strXML.append("<beforeInit>");
			strXML.append("<call command=\"attachFooter\">");
			// The footer has one entry per grid1 column, 16 in all. Totals fall on columns 10 to
			// 12 (shipped, uninvoiced and this-invoice quantity) and on column 14 (amount). The
			// price column stays blank. Adding or moving a column means editing this list too.
			strXML
					.append("<param>"
							+ Utils
									.specialCharForXml("合计,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,#stat_total,#stat_total,#stat_total,&nbsp;,#stat_total,&nbsp;,&nbsp;")
							+ "</param>");
			strXML.append("</call>");
			strXML.append("</beforeInit>");
			strXML.append("</head>");
			strXML.append("</rows>");
			strXML.append("<rows name=\"grid2\">");
			strXML.append("<head>");
			strXML
					.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");	
			strXML
					.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
			strXML
					.append("<column id=\"c_goonum\" hideFlag=\"false\" type=\"ed\" sort=\"str\" width=\"120\">中文名称</column>");
			strXML
					.append("<column id=\"c_standard\" hideFlag=\"false\" type=\"ed\" sort=\"str\" width=\"120\">中文规格</column>");
			strXML
					.append("<column id=\"c_unit\" hideFlag=\"false\" type=\"ed\" sort=\"str\" width=\"120\">计价单位</column>");
			strXML
					.append("<column id=\"c_qty\" hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"120\">数量</column>");
			strXML
					.append("<column id=\"c_price\" hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"120\">含税单价</column>");
			strXML
					.append("<column id=\"c_amt\" hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"120\">金额</column>");
			strXML
			.append("<column id=\"c_goonum\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"120\">产品代码</column>");
			strXML
			.append("<column id=\"c_orseqno\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"120\">原始序号</column>");
			strXML.append("<beforeInit>");
			strXML.append("<call command=\"attachFooter\">");
			// For grid2's 10 columns, only quantity (6) and amount (8) are totalled.
			strXML
					.append("<param>"
							+ Utils
									.specialCharForXml("合计,&nbsp;,&nbsp;,&nbsp;,&nbsp;,#stat_total,&nbsp;,#stat_total,&nbsp;,&nbsp;")
							+ "</param>");
			strXML.append("</call>");
			strXML.append("</beforeInit>");
			strXML.append("</head>");
			strXML.append("</rows>");
			strXML.append("</metadata>");
			strXML.append("<setting>");
			strXML.append("<item name=\"status\">" + 1 + "</item>");
			strXML.append("<item name=\"readflag\">" + readflag + "</item>");
			strXML.append("<item name=\"addbillNumtype\">" + addbillNumtype
					+ "</item>");
			strXML.append("</setting>");
			strXML.append("</root>");
		} catch (Exception e) {

		}
		return strXML;
	}

}
