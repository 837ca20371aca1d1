package syvilio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.UUID;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

/**
 * Builds the invoice-application form XML from shipment detail rows, and checks whether an invoice
 * notification number is already taken.
 */
public class SaleConSesBean{
	static Logger log = new Logger();
	
	OptSesEJBBean optSesEJB = null;
	private String tenantID = "";
	
	/**
	 * Reads the user, tenant and customer fields and a comma-separated "seqno" list from ma, and
	 * returns the form XML with two grids. A null seqno throws before any XML is written.
	 */
	public StringBuffer getshipbyseqno(Map<String, String> ma)
	{
		StringBuffer strXML = new StringBuffer("");
		DBManipulation1 dbManipulation = null;
		String strSql = ""; 
		
		String addbillNumtype = "";
		String notificationnum = "";
		String readflag = "";
		try
		{
	
			String usr_id  = ma.get("usr_id");
			// This local tenantID shadows the field, so this method never reads or changes the
			// field.
			String tenantID = ma.get("tenantID");
			String stfnam = ma.get("stfnam");
			String stfcod = ma.get("stfcod");
			String gescod = ma.get("gescod");
			String gesnam = ma.get("gesnam");
			String billdate = "";
			String informdate = "";
			Date date1 = new Date();
			SimpleDateFormat sdFormat=new SimpleDateFormat("yyyy-MM-dd");  
            billdate =   sdFormat.format(date1);
            informdate = sdFormat.format(date1);
            
            String seqno = ma.get("seqno");
            // Builds the IN list, e.g. "12,34" becomes '12','34'. An empty string still yields one
            // entry, ''.
            String[] seqnos = seqno.split(",");
            seqno = "";
            for(int i = 0 ; i < seqnos.length ;i++)
            {
            	// quote each sequence number for the IN list, escaping embedded quotes
            	seqno += "'"+seqnos[i].replace("'", "''")+"',";
            }
            if(seqno.length()>0)
            {
            	seqno = seqno.substring(0, seqno.length()-1);
            }
            
    		Vector vc= getBillNumSe("InvoiceApp");
			notificationnum = (String)vc.get(1);
			readflag = (String)vc.get(0);
			
		 	// Only this second result is kept. Index 0 is the flag and index 1 is the proposed
		 	// number.
		 	Vector vct= getBillNumSe("InvoiceApp");
			notificationnum = (String)vct.get(1);
			readflag = (String)vct.get(0);
			
           
			// Only "H" makes the number field editable. "Z" and "A" keep it read-only but are
			// passed to the client as addbillNumtype. Any other flag leaves addbillNumtype empty.
			if(readflag.equals(new String("H")))
			{
				readflag="Y";
				addbillNumtype = "H";
			}
			else if ("Z".equals(readflag))
			{
				readflag="N";
				addbillNumtype = "Z";
			}
			else if ("A".equals(readflag))
			{
				readflag="N";
				addbillNumtype = "A";
			}
			else
			{
				readflag="N";
			}
			
			// Builds the price pattern from the option, defaulting to 2 places. For example, 2
			// gives "#.##", so 3.14159 prints as 3.14 and 5.0 prints as 5. A non-numeric option
			// value makes parseInt throw and aborts the form.
			String ITEMPRICEDECDIGITS = optSesEJB.getOptVal(tenantID, "ITEMPRICEDECDIGITS");
			ITEMPRICEDECDIGITS = Utils.nullToDefault(ITEMPRICEDECDIGITS, "2");
			int precision1 = Integer.parseInt(ITEMPRICEDECDIGITS);// 处理精度
			String str = "#.";  
			for (int i = 0; i < precision1; i++)  
			{  
			    str += "#";  
			}  
			DecimalFormat format = new DecimalFormat(str); 
			
			
			String ITEMQTYDECDIGITS = optSesEJB.getOptVal(tenantID, "ITEMQTYDECDIGITS");
			ITEMQTYDECDIGITS = Utils.nullToDefault(ITEMQTYDECDIGITS, "2");
			int precision2 = Integer.parseInt(ITEMQTYDECDIGITS);// 处理精度
			 str = "#.";  
			for (int i = 0; i < precision2; i++)  
			{  
			    str += "#";  
			}  
			DecimalFormat format2 = new DecimalFormat(str); 
			
			
			
			dbManipulation =new DBManipulation1("usr",tenantID);
			
			// The column order must match the grid1 head and the index checks below. Columns 8 and
			// 9 both hold the shipped quantity minus what existing notification lines already use.
			// They fill the uninvoiced quantity and this-time quantity, so the second starts at
			// the full remainder.
			strSql = "select h.c_contractnum,d.c_shipmentnum,h.c_exportdate,d.c_gooname,d.c_ex31,d.c_standard,d.c_ex52,d.c_otherqty,"
					+"c_otherqty-isnull((select sum(c_qty) from tbt_InvoiceNotificationd where c_orseqno = d.c_seqno),0),"
					+"c_otherqty-isnull((select sum(c_qty) from tbt_InvoiceNotificationd where c_orseqno = d.c_seqno),0),"
					+"d.c_otherprice,d.c_amt,d.c_goonum,d.c_seqno"
					+" from tbt_shipmentd as d left join tbt_shipmenth as h on d.c_shipmentnum = h.c_shipmentnum"
					+" where d.c_seqno in("+seqno+")";

			strXML.append("<root>");
			strXML.append("<metadata category=\"page\">");
			strXML.append("<item name=\"title\">开票申请</item>");
			strXML.append("</metadata>");
			strXML.append("<metadata category=\"form\" name=\"base-form\">");
		
			strXML.append("<item name=\"c_notificationnum\" required=\"true\"");

			// Client rule: a non-"Y" flag locks the number, and "Z" shows a list for it.
			if(!"Y".equals(readflag)){
				strXML.append(" editable=\"false\"");
			}
			if ("Z".equals(addbillNumtype)){
				strXML.append(" tip=\"list\"");
			}
			strXML.append(">");
			strXML.append(notificationnum);
			strXML.append("</item>");
			strXML.append("<item name=\"c_billdate\">"+billdate+"</item>");
			strXML.append("<item name=\"c_stfnam\">"+Utils.specialCharForXml(stfnam)+"</item>");
			strXML.append("<item name=\"c_operator\">"+Utils.specialCharForXml(stfcod)+"</item>");
			strXML.append("<item name=\"c_informdate\">"+informdate+"</item>");
			strXML.append("<item name=\"c_gesnam\">"+Utils.specialCharForXml(gesnam)+"</item>");
			strXML.append("<item name=\"c_splnum\">"+Utils.specialCharForXml(gescod)+"</item>");
			strXML.append("<item name=\"c_invoicedate\">"+informdate+"</item>");
			strXML.append("</metadata>");
		
			
		
			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\"grid1\">");
			
			strXML.append("<head>");
			strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
			strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
			strXML.append("<column id=\"c_contractnum\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">合同号</column>");
			strXML.append("<column id=\"c_shipmentnum\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">发票号</column>");
			strXML.append("<column id=\"c_exportdate\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">出口日期</column>");
			strXML.append("<column id=\"c_gooname\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">产品名称</column>");
			strXML.append("<column id=\"c_ex31\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">型号</column>");
			strXML.append("<column id=\"c_standard\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">规格</column>");
			strXML.append("<column id=\"c_ex52\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">描述</column>");
			strXML.append("<column id=\"c_shipqty\" hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"120\">出货数量</column>");
			strXML.append("<column id=\"c_noneqty\" hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"120\">未开票数量</column>");
			strXML.append("<column id=\"c_qty\" hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"120\">本次开票数量</column>");
			strXML.append("<column id=\"c_price\" hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"120\">单价</column>");
			strXML.append("<column id=\"c_amt\" hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"120\">金额</column>");
			strXML.append("<column id=\"c_goonum\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"120\">产品代码</column>");
			strXML.append("<column id=\"c_orseqno\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"120\">原始序号</column>");
			
			/********汇总********/
			strXML.append("<beforeInit>");
			strXML.append("<call command=\"attachFooter\">");
			// One footer entry per column: 2 fixed columns plus 14 data columns makes 16. Totals
			// are shown under the three quantities and the amount, not under the price.
			strXML.append("<param>"+Utils.specialCharForXml("合计,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,#stat_total,#stat_total,#stat_total,&nbsp;,#stat_total,&nbsp;,&nbsp;")+"</param>");
			strXML.append("</call>");
			strXML.append("</beforeInit>");
			strXML.append("</head>");
			
			// The count 14 must match the number of selected columns.
			ArrayList alltmp2 = dbManipulation.execSQL(strSql,14);
			
			if(alltmp2.size() > 0)
			{
				
				for(int i = 0; i < alltmp2.size() ; i++)
				{
					ArrayList tmp2 = (ArrayList)alltmp2.get(i);
					
					tmp2.get(0).toString();
					// The row id is a random UUID with hyphens removed, giving 32 hex characters.
					String uuid = UUID.randomUUID().toString();
					uuid=uuid.replace("-", "");
					
					strXML.append("<row id=\""+uuid+"\">");
					
					
					strXML.append("<cell>"+(i+1)+"</cell>");
					strXML.append("<cell></cell>");
			
					for(int j =0 ;j<tmp2.size() ;j++)
					{
						// Removes "&" and "nbsp;", so a "&nbsp;" value becomes an empty cell.
						String str1 = tmp2.get(j).toString().replace("&","").replace("nbsp;","");
						// Indices 7–9 are quantities and 10 is the price; the amount is not
						// reformatted. A non-numeric value here throws and stops the whole build.
						if(j==7 || j==8 || j==9)
						{
							str1 = format2.format(Double.parseDouble(str1));
						}
						if(j==10)
						{
							str1 = format.format(Double.parseDouble(str1));
						}
						strXML.append("<cell>"+str1+"</cell>");
					}
					strXML.append("</row>");
					
				}
	
				
			}
			strXML.append("</rows>");
			
			
			strXML.append("<rows name=\"grid2\">");
			
			strXML.append("<head>");
			strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
			strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
			strXML.append("<column id=\"c_goonum\" hideFlag=\"false\" type=\"ed\" sort=\"str\" width=\"120\">中文名称</column>");
			strXML.append("<column id=\"c_standard\" hideFlag=\"false\" type=\"ed\" sort=\"str\" width=\"120\">中文规格</column>");
			strXML.append("<column id=\"c_ex53\" hideFlag=\"false\" type=\"ed\" sort=\"str\" width=\"120\">计价单位</column>");
			strXML.append("<column id=\"c_qty\" hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"120\">数量</column>");
			strXML.append("<column id=\"c_price\" hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"120\">含税单价</column>");
			strXML.append("<column id=\"c_amt\" hideFlag=\"false\" type=\"ed\" sort=\"int\" width=\"120\">金额</column>");
			strXML.append("<column id=\"c_goonum\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"120\">产品代码</column>");
			strXML.append("<column id=\"c_orseqno\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"120\">原始序号</column>");
			
			/********汇总********/
			strXML.append("<beforeInit>");
			strXML.append("<call command=\"attachFooter\">");
			// 10 footer entries, one per grid2 column: quantity and amount are totalled.
			strXML.append("<param>"+Utils.specialCharForXml("合计,&nbsp;,&nbsp;,&nbsp;,&nbsp;,#stat_total,&nbsp;,#stat_total,&nbsp;,&nbsp;")+"</param>");
			strXML.append("</call>");
			strXML.append("</beforeInit>");
			strXML.append("</head>");
			
			// 8 columns in grid2 head order. Index 3 is the quantity and index 4 the price, which
			// drives the formatting below.
			strSql = "select c_gooname,c_standard,c_ex53,c_otherqty,c_otherprice,c_amt,c_goonum,c_seqno from tbt_shipmentd where c_seqno in("+seqno+")";

			
			ArrayList allTmp3 = dbManipulation.execSQL(strSql,8);
			
			if(allTmp3.size() > 0)
			{
				
				for(int i = 0; i < allTmp3.size() ; i++)
				{
					ArrayList tmp3 = (ArrayList)allTmp3.get(i);
					
				
					String uuid = UUID.randomUUID().toString();
					uuid=uuid.replace("-", "");
					strXML.append("<row id=\""+uuid+"\">");
					
					
					strXML.append("<cell>"+(i+1)+"</cell>");
					strXML.append("<cell></cell>");
			
					for(int j =0 ;j<tmp3.size() ;j++)
					{
						String str1 = tmp3.get(j).toString().replace("&","").replace("nbsp;","");
						if(j==3)
						{
							str1 = format2.format(Double.parseDouble(str1));
						}
						if(j==4)
						{
							str1 = format.format(Double.parseDouble(str1));
						}
						strXML.append("<cell>"+str1+"</cell>");
					}
				
					strXML.append("</row>");
					
				}
	
				
			}
			
			strXML.append("</rows>");
			strXML.append("</metadata>");

			strXML.append("<setting>");
			strXML.append("<item name=\"status\">1</item>");
			strXML.append("<item name=\"readflag\">"+readflag+"</item>");
			strXML.append("<item name=\"addbillNumtype\">"+addbillNumtype+"</item>");
			strXML.append("</setting>");
			
			
			strXML.append("</root>");

			
			
		}
		catch (Exception ex) 
		{
			System.out.println("SaleConSesBean-->getshipbyseqno-->strSql="+strSql);
			log.writeLog("ERROR", "", "", "SaleConSesBean", "getshipbyseqno()", ex.getMessage());
            ExceptionHandle.exceptionHandle(3, ex.getMessage()); 
           
        } finally {
			try {
				// dbManipulation is still null if an error occurred before it was created. The
				// resulting exception is swallowed.
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}

		return strXML;
	}
	
	/**
	 * Returns "1" when no notification header has this number, and "0" when one already exists.
	 * Errors are rethrown as EJBException, unlike getshipbyseqno.
	 */
	public String checknum(String innum)
	{
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		innum = Utils.nullToSpace(innum);
		String flag = "0";
		try
		{
			// The resolved tenant is stored back into the field, so later calls start from it.
			tenantID = Utils.getTenantID(tenantID);
			dbManipulation =new DBManipulation1("usr",tenantID);
			// Single quotes are doubled so the number stays one SQL literal.
			strSql = "select 1 from tbt_InvoiceNotificationh where c_notificationnum='"+innum.replace("'", "''")+"'";
			
			ArrayList li = dbManipulation.execSQL(strSql,1);
			if(li == null || li.size() == 0)
			{
				flag  = "1";
			}
		}
		catch (Exception ex) 
		{
			System.out.println("SaleConSesBean-->checknum-->strSql="+strSql);
			log.writeLog("ERROR", "", "", "SaleConSesBean", "checknum()", ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage()); 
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
		
		return flag;
	}
	
}
