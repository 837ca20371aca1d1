package syvilio;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.ejb.EJBException;

/**
 * 订单跟踪
 * */
public class OrderTrack {
	static Logger log = new Logger();

	 

	public boolean doUpdByKey(String tenantID, String rowID,String lineName,String value)
	{
		  
		boolean b = false;  
		DBManipulation1 dbManipulation = null;
		String strSql = "";

		try {
			tenantID = Utils.getTenantID(tenantID);
			dbManipulation = new DBManipulation1("usr", tenantID);

			rowID = Utils.pasteStr(Utils.nullToSpace(rowID));
			lineName = Utils.nullToSpace(lineName);
			value = Utils.pasteStr(Utils.nullToSpace(value));
			// 列名只能是合法的标识符
			if (!lineName.equals("") && lineName.matches("[A-Za-z_][A-Za-z0-9_]*")) {
				strSql = "update " + tenantID + ".tbt_ordertrack set "+lineName+"='"+value+"' where c_seqno='"+rowID+"'";
				b = dbManipulation.execUpdate(strSql);
			}
		} 

		catch (Exception ex) {
			System.out.println("OrderTrack-->doUpdByKey-->" + "strSql:" + strSql);
			log.writeLog("ERROR", "", "", "OrderTrack", "doUpdByKey()",
					ex.getMessage());
			String error = salmng.ExceptionHandle.exceptionHandle(
					3, ex.getMessage());
			throw new EJBException(error);
		} 

		finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		} 

		return b;
	}

	
	/**
	 * 生成订单跟踪列表的XML
	 */
	public StringBuffer getOrderTrackForXML(String tenantID,  String bdate, String edate, String gesnum,String c_seqno,String usr_id,String cdate,String ordernum,String stat,  String lineName,String sortType) {

		  
		StringBuffer strXML = new StringBuffer("");

		try {
			tenantID = Utils.getTenantID(tenantID);
	    
			
			HashMap hmtd=null;
			ArrayList al_Tmp = new ArrayList();
			ArrayList al_Tmp2 = new ArrayList(); 
			
			 hmtd = this.getOrderTrackD( tenantID,   bdate,   edate,   gesnum,    c_seqno,    usr_id,    cdate,  ordernum, stat, lineName, sortType);
			   al_Tmp = (ArrayList) hmtd.get("Record");
			   
			  Iterator it = al_Tmp.iterator();

				String contractnum = ""; 
				String seqno = "";
				String printflg = "";
				String pic ="";
				strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
				strXML.append("<root>");
				strXML.append("<metadata category=\"page\">");
				strXML.append("<item name=\"title\">订单跟踪</item>");
				strXML.append("</metadata>");

				strXML
						.append("<metadata category=\"grid\" name=\"grid1\" adapter=\"standard\" >");
				while (it.hasNext()) { 
				al_Tmp2 = (ArrayList) it.next();
				if (al_Tmp2==null)
				{ 
				}
				else
				{ 
					seqno = al_Tmp2.get(0)==null?"":al_Tmp2.get(0).toString().trim();
					contractnum = al_Tmp2.get(3)==null?"":al_Tmp2.get(3).toString().trim();
					
					printflg = al_Tmp2.get(35)==null?"":al_Tmp2.get(35).toString().trim();
					 
					pic = al_Tmp2.get(1)==null?"":al_Tmp2.get(1).toString().trim();
					if (pic.indexOf(";")!=-1)
						pic = pic.substring(0,pic.indexOf(";"));
					strXML.append("<item name=\"cell\" id=\"" + seqno
							+ "\">"
							+ Utils.specialCharForXml(pic)
							+ "</item>");
					
					strXML.append("<item name=\"cell\">"
							+ Utils.specialCharForXml(al_Tmp2.get(2)==null?"":al_Tmp2.get(2).toString().trim())
							+ "</item>");
					for ( int k=4;k<al_Tmp2.size();k++)
					{
						if (k==4 ||k==12 ||k==13 ||k==14 ||k==15 ||k==16 ||k==17)
						{ 
							strXML
							.append("<item name=\"cell\">"
									+ Utils.specialCharForXml(al_Tmp2.get(k)==null?"":al_Tmp2.get(k).toString().trim()).replaceAll("\n\r","&lt;br/&gt;")
									+ "</item>"); 
							continue;
						}
						else if (k==35 ||k==36||k==37||k==38||k==39||k==40||k==42||k==43||k==44||k==45)
						{
							continue;
						}
						strXML
						.append("<item name=\"cell\">"
								+ Utils.specialCharForXml(al_Tmp2.get(k)==null?"":al_Tmp2.get(k).toString().trim())
								+ "</item>"); 
					} 
					if (printflg.equals("1"))
					{
						//======判断是否打印过生产通知单
						strXML
						.append("<item name=\"cell\">"
								+ Utils.specialCharForXml("../image/buttonComplete_s.gif^已生成生产通知单^javascript:doProd(\""+contractnum+"\",\""+seqno+"\",1);^_self")
								+ "</item>"); 
					}
					else
					{
					strXML
					.append("<item name=\"cell\">"
							+ Utils.specialCharForXml("../image/edit1.gif^生成生产通知单^javascript:doProd(\""+contractnum+"\",\""+seqno+"\",0);^_self")
							+ "</item>"); 
					}
						
						
					 
				} 
				} 
				strXML.append("</metadata>");
				strXML.append("</root>");

				 
		} 

		catch (Exception onfex) {
			System.out.println("OrderTrack-->getOrderTrackForXML-->" + "strXML="+strXML);
			log.writeLog("ERROR", "", "", "OrderTrack", "getOrderTrackForXML", onfex.getMessage());
			String error = salmng.ExceptionHandle.exceptionHandle(3, onfex.getMessage());
			throw new EJBException(error);
		}

		return strXML;
	}

	public StringBuffer getOrderTrackLoadForTrade(String tenantID, String usr_id,
	        String modNum, String bdate, String edate, String manunum,
	        String contractnum, String trkflag, String gesnam, String stanam,
	        String goonum, String goonam, String contractStu, String gesnum,
	        String splnum, String splnam, String ordernum, String standard,
	        String shipmentnum, String instockflg, String shipdate, int pageCount,
	        int pageIndex) {
	    HashMap<String, Object> ma = new HashMap<String, Object>();       
	    ma.put("tenantID",tenantID);
	    ma.put("usr_id",usr_id);
	    ma.put("modNum",modNum);
	    ma.put("bdate",bdate);
	    ma.put("edate",edate);
	    ma.put("manunum",manunum);
	    ma.put("contractnum",contractnum);
	    ma.put("trkflag",trkflag);
	    ma.put("gesnam",gesnam);
	     ma.put("stanam",stanam);
	    ma.put("goonum",goonum);
	    ma.put("goonam",goonam);
	    ma.put("contractStu",contractStu);
	    ma.put("gesnum",gesnum);
	    ma.put("splnum",splnum);
	    ma.put("splnam",splnam);
	    ma.put("ordernum",ordernum);
	    ma.put("standard",standard);
	    ma.put("shipmentnum",shipmentnum);
	    ma.put("instockflg",instockflg);
	    ma.put("shipdate",shipdate);
	    ma.put("pageCount",pageCount);
	    ma.put("pageIndex",pageIndex);  
	    ma.put("st","");
	    ma.put("et","");

	    return getOrderTrackLoadForTrade(ma);
	}


}
