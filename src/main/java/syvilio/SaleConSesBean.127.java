package syvilio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Map;

import salmng.ExceptionHandle;

public class SaleConSesBean {
	static Logger log = new Logger();
	OptSesEJBBean optSesEJB = null;
	private String tenantID="";

	
    public StringBuffer getOnIn(Map<String, String> ma) {
    	StringBuffer strXML=new StringBuffer();
		DBManipulation1	dbManipulation=null;
		String strSql = "";		
		/*
		 * 页面数据源
		 */
		String datasource = new StringBuffer().append("InvoiceC")//
				.append("','DetofShipment")//
				.append("','BLANKCONTROL")//
				.toString();
		try {
			String usr_id = ma.get("usr_id"); //用户ID
			String tenantID = ma.get("tenantID"); //机构
			//根据配置显示“小数点位数”
			String ITEMPRICEDECDIGITS = optSesEJB.getOptVal(tenantID,"ITEMPRICEDECDIGITS");
			//选项未配置则小数点位数默认为2位
			ITEMPRICEDECDIGITS = Utils.nullToDefault(ITEMPRICEDECDIGITS, "2");
			int precision1 = Integer.parseInt(ITEMPRICEDECDIGITS);
			String smallNum1="#.";
			for(int i=0;i<precision1;i++){
				//根据选项中配置循环“小数点位数”返回对应格式
				smallNum1+="#";
			}
			//格式化类
			DecimalFormat df1 = new DecimalFormat(smallNum1);	
			
			//根据配置显示“小数点位数”
			String ITEMQTYDECDIGITS = optSesEJB.getOptVal(tenantID,"ITEMQTYDECDIGITS");
			//选项未配置则小数点位数默认为2位
			ITEMQTYDECDIGITS = Utils.nullToDefault(ITEMQTYDECDIGITS, "2");
			int precision2 = Integer.parseInt(ITEMQTYDECDIGITS);
			String smallNum2="#.";
			for(int i=0;i<precision2;i++){
				//根据选项中配置循环“小数点位数”返回对应格式
				smallNum2+="#";
			}
			//格式化类
			DecimalFormat df2 = new DecimalFormat(smallNum2);	
			
			String notificationnum = ma.get("notificationnum");
			//单引号转义，防止SQL注入
			if(notificationnum!=null){
				notificationnum = notificationnum.replace("'", "''");
			}
			dbManipulation=new DBManipulation1("usr",tenantID);

			strSql = "select c_notificationnum,c_billdate,c_invoicedate,(select c_stfnam from ta_stfcod where c_stfnum=c_operator),c_operator,c_informdate,(select c_gesnam from tba_gescod where c_gesnum = c_splnum),c_splnum,c_addedtaxinvoice,c_remark,c_amt,c_status " +
					 "from tbt_InvoiceNotificationh where 1=1 " ;
			if(!"".equals(notificationnum)){
				strSql += "and c_notificationnum='"+notificationnum+"'";
			}
			//表头部分变量
			String c_notificationnum = "";
			String c_billdate = "";
			String c_invoicedate = "";
			String c_stfnam = "";
			String c_operator = "";
			String c_informdate = "";
			String c_gesnam = "";
			String c_splnum = "";
			String c_addedtaxinvoice = "";
			String c_remark = "";
			String c_amt = "";
			String c_status = "";
			
			ArrayList list = dbManipulation.execSQL(strSql, 12);
			if(list.size()>0){
					ArrayList row = (ArrayList)list.get(0);
					if(row!=null){
						c_notificationnum = row.get(0).toString(); 
						c_billdate = row.get(1).toString(); 
						if(c_billdate.length()>10){
							c_billdate = c_billdate.substring(0,10);
						}
						c_invoicedate = row.get(2).toString(); 
						if(c_invoicedate.length()>10){
							c_invoicedate = c_invoicedate.substring(0,10);
						}
						c_stfnam = row.get(3).toString();
						c_operator = row.get(4).toString(); 
						c_informdate = row.get(5).toString();
						if(c_informdate.length()>10){
							c_informdate= c_informdate.substring(0,10);
						}
						c_gesnam = row.get(6).toString(); 
						c_splnum = row.get(7).toString(); 
						c_addedtaxinvoice = row.get(8).toString();
						c_remark = row.get(9).toString(); 
						c_amt = row.get(10).toString();
						c_amt = new BigDecimal(c_amt).toPlainString();
						c_status = row.get(11).toString();
					}
			}
			
			strXML.append("<root>");				
			strXML.append("<metadata category=\"page\">");
			strXML.append("<item name=\"title\">开票申请</item>");
			strXML.append("</metadata>");	
			strXML.append("<setting>");
			strXML.append("<item name=\"datasource\">"+datasource+"</item>");
			strXML.append("</setting>");	
			
			strXML.append("<metadata category=\"form\" name=\"base-form\">");
			strXML.append("<item name=\"c_notificationnum\">"+Utils.specialCharForXml(c_notificationnum)+"</item>");
			strXML.append("<item name=\"c_billdate\">"+Utils.specialCharForXml(c_billdate)+"</item>");
			strXML.append("<item name=\"c_invoicedate\">"+Utils.specialCharForXml(c_invoicedate)+"</item>");
			strXML.append("<item name=\"c_stfnam\">"+Utils.specialCharForXml(c_stfnam)+"</item>");
			strXML.append("<item name=\"c_operator\">"+Utils.specialCharForXml(c_operator)+"</item>");
			strXML.append("<item name=\"c_informdate\">"+Utils.specialCharForXml(c_informdate)+"</item>");
			strXML.append("<item name=\"c_gesnam\">"+Utils.specialCharForXml(c_gesnam)+"</item>");
			strXML.append("<item name=\"c_splnum\">"+Utils.specialCharForXml(c_splnum)+"</item>");
			strXML.append("<item name=\"c_addedtaxinvoice\">"+Utils.specialCharForXml(c_addedtaxinvoice)+"</item>");
			strXML.append("<item name=\"c_remark\">"+ Utils.specialCharForXml(c_remark)+"</item>");
			strXML.append("<item name=\"c_amt\">"+Utils.specialCharForXml(c_amt)+"</item>");
			strXML.append("</metadata>");
			strXML.append("<metadata category=\"grid\">");	
			
			//明细第一页
			strXML.append("<rows name=\"grid1\">");
			strXML.append("<head>");
			strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");			
			strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
			strXML.append("<column id=\"c_contractnum\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">合同号</column>");
			strXML.append("<column id=\"c_shipmentnum\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">发票号</column>");
			strXML.append("<column id=\"c_exportdate\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">出口日期</column>");
			strXML.append("<column id=\"c_gooname\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">产品名称</column>");
			strXML.append("<column id=\"c_ex31\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">型号</column>");
			strXML.append("<column id=\"c_standard\" hideFlag=\"false\" type=\"ed\" sort=\"str\" width=\"120\">规格</column>");
			strXML.append("<column id=\"c_goodes\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">描述</column>");
			strXML.append("<column id=\"c_shipqty\" hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"120\">出货数量</column>");
			strXML.append("<column id=\"c_noneqty\" hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"120\">未开票数量</column>");
			strXML.append("<column id=\"c_qty\" hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"120\">本次开票数量</column>");
			strXML.append("<column id=\"c_price\" hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"120\">单价</column>"); 			 			
			strXML.append("<column id=\"c_amt\" hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"120\">金额</column>");
			strXML.append("<column id=\"c_goonum\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"120\">产品代码</column>");
			strXML.append("<column id=\"c_orseqno\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"120\">原始序号</column>");
			
			strXML.append("<beforeInit>");
			strXML.append("<call command=\"attachFooter\">");
			strXML.append("<param>"+Utils.specialCharForXml("合计,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,#stat_total,#stat_total,#stat_total,&nbsp;,#stat_total,&nbsp;,&nbsp;")+"</param>"); 
			strXML.append("</call>"); 
			strXML.append("</beforeInit>");		
			strXML.append("</head>");	

			strSql = "select d.c_seqno,d.c_contractnum,d.c_shipmentnum,d.c_exportdate,d.c_gooname,d.c_ex31,d.c_standard,d.c_goodes," +
					"(select sum(c_otherqty) from tbt_shipmentd where c_seqno = d.c_orseqno) as shipqty," +
					"shipqty - d.c_qty," +
					"d.c_qty,d.c_price,d.c_amt," +
					"d.c_goonum,d.c_orseqno " +
					"from tbt_InvoiceNotificationd as d  where 1=1 " ;			
			if(!"".equals(notificationnum)){
				strSql += "and c_notificationnum='"+notificationnum+"'";
			}
			list = dbManipulation.execSQL(strSql,15);
			if(list.size()>0){
				for(int i=0;i<list.size();i++){
					ArrayList row = (ArrayList)list.get(i);
					String id = row.get(0).toString();
					strXML.append("<row id=\""+ Utils.specialCharForXml(id) +"\">");	
					strXML.append("<cell>"+ (i+1) +"</cell>");  //序号
					strXML.append("<cell></cell>");  //复选框
					for(int j=1;j<row.size();j++){
						String value = row.get(j).toString();
						if(j == 8||j == 9||j == 10){   //出货数量、未开票数量和本次开票数量
							value = df2.format(Double.parseDouble(value));
						}
						if(j == 11){
							value = df1.format(Double.parseDouble(value));
						}
						strXML.append("<cell>"+ Utils.specialCharForXml(value) +"</cell>");	
					}
					strXML.append("</row>");	
				}
			}

			strXML.append("</rows>");

			//明细第二页
			strXML.append("<rows name=\"grid2\">");
			strXML.append("<head>");
			strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");			
			strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
			strXML.append("<column id=\"c_goonum\" hideFlag=\"false\" type=\"ed\" sort=\"str\" width=\"120\">中文名称</column>");
			strXML.append("<column id=\"c_standard\" hideFlag=\"false\" type=\"ed\" sort=\"str\" width=\"120\">中文规格</column>");
			strXML.append("<column id=\"c_unit\" hideFlag=\"false\" type=\"ed\" sort=\"str\" width=\"120\">计价单位</column>");
			strXML.append("<column id=\"c_qty\" hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"120\">数量</column>");
			strXML.append("<column id=\"c_price\" hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"120\">含税单价</column>"); 			 			
			strXML.append("<column id=\"c_amt\" hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"120\">金额</column>");
			strXML.append("<column id=\"c_goonum\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"120\">产品代码</column>");
			strXML.append("<column id=\"c_orseqno\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"120\">原始序号</column>");

			strXML.append("<beforeInit>");
			strXML.append("<call command=\"attachFooter\">");
			strXML.append("<param>"+Utils.specialCharForXml("合计,&nbsp;,&nbsp;,&nbsp;,&nbsp;,#stat_total,&nbsp;,#stat_total,&nbsp;,&nbsp;")+"</param>"); 
			strXML.append("</call>"); 
			strXML.append("</beforeInit>");		
			strXML.append("</head>");	

			strSql = "select c_seqno,c_gooname,c_standard,c_unit,c_qty,c_price,c_amt,c_goonum,c_orseqno " +
					"from tbt_InvoiceNotificationformd where 1=1 " ;			
			if(!"".equals(notificationnum)){
				strSql += "and c_notificationnum='"+notificationnum+"'";
			}
			list = dbManipulation.execSQL(strSql, 9);
			if(list.size()>0){
				for(int i=0;i<list.size();i++){
					ArrayList row = (ArrayList)list.get(i);
					String id = row.get(0).toString();
					strXML.append("<row id=\""+ Utils.specialCharForXml(id) +"\">");	
					strXML.append("<cell>"+ (i+1) +"</cell>");  //序号
					strXML.append("<cell></cell>");  //复选框
					for(int j=1;j<row.size();j++){
						String  value = row.get(j).toString();
						if(j == 4){//数量
							value = df2.format(Double.parseDouble(value));
						}
						if(j == 5){//含税单价
							value = df1.format(Double.parseDouble(value));
						}
						strXML.append("<cell>"+ Utils.specialCharForXml(value) +"</cell>");	
					}
					strXML.append("</row>");	
				}
			}
			strXML.append("</rows>");
			
			strXML.append("</metadata>");
			
			strXML.append("<setting>");
			strXML.append("<item name=\"status\">"+Utils.specialCharForXml(c_status)+"</item>");
			strXML.append("</setting>");	
				
			strXML.append("</root>");
		} catch (Exception e) {
			System.out.println("SaleConSesBean-->getShipXML-->strSql="+strSql);
			log.writeLog("ERROR", "", "", "SaleConSesBean","getShipXML()",e.getMessage());	
			ExceptionHandle.exceptionHandle(3,e.getMessage());
		} finally {
			try {
				 if(dbManipulation!=null)dbManipulation.disConnect();
			} catch (Exception e) {}
		} 
		
		return strXML;
    }
}
