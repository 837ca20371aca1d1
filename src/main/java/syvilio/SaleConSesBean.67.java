package syvilio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.UsrPrmSesEJBBean;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class SaleConSesBean  {
	
	
	static Logger log = new Logger();
	UsrPrmSesEJBBean usrPrmSesEJB = null;
	

	private HashMap getAllBill(String stfnum,String bdate,String edate,String billtype,String gesnum,String gesnam)
	{
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;
		ArrayList arraylist = new ArrayList(); 
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String stfcod = "";
		String strSql = "";
		String d1 = "",d2= "";
		String httmpwhere = "";
		String chtmpwhere = "";
		String sctmpwhere = "";
//		 获取要查询的客户编号 或者 客户名
		if(gesnum.equals(""))
		{
			if(!gesnam.equals(""))
			{
				httmpwhere = " and c_gesnam like '%"+gesnam.replace("'","''")+"%'";
				chtmpwhere = " and s.c_gesnam like '%"+gesnam.replace("'","''")+"%'";
				sctmpwhere = " and s.c_gesnam like '%"+gesnam.replace("'","''")+"%'";
			}
		}else
		{
			// A non-empty gesnum takes priority and gesnam is then ignored. The name is matched as
			// a substring only when gesnum is empty, and both empty adds no customer filter.
			// Shipments compare the number with s.c_gescod, the other tables with c_gesnum.
			httmpwhere = " and c_gesnum = '"+gesnum.replace("'","''")+"'";
			chtmpwhere = " and s.c_gescod = '"+gesnum.replace("'","''")+"'";
			sctmpwhere = " and s.c_gesnum = '"+gesnum.replace("'","''")+"'";
		}
		try
		{
			dbManipulation = new DBManipulation1("usr");
			// 取出用户编码
			List usrLst1 = new ArrayList(usrPrmSesEJB.getUsrLstActive(""));
			// The user list is flat, four entries per user. Entry i is the code and i+2 is
			// compared with stfnum. If no user matches, stfcod stays empty.
			for(int i=0; i<usrLst1.size();i+=4)
			{
				if(((String)usrLst1.get(i+2)).equals(stfnum))
				{
					stfcod = ((String)usrLst1.get(i)).trim(); 
					break; 
				}
			}
			// 合同
			if("ht".equals(billtype))
			{
				
				// Only the contract query filters on the looked-up code stfcod; the shipment and
				// factory queries filter on stfnum itself. Status '1' shows 录入, '2' shows 确认, and
				// any other selected status (here '6') shows 审批通过.
				strSql = " SELECT c_contractnum,c_subdate,c_gesnam,c_remark,c_cursys,c_amt,c_destport,c_shipdate," +
						"(if (c_status = '1') then '录入' else (if(c_status ='2') then '确认' else '审批通过' endif) endif),c_stfnam FROM DBA.tbt_salecontracth " +
						"  where c_status in ('1','2','6') " +
				" and c_stfnum = '"+stfcod.replace("'","''")+"' and " +
				"c_subdate between '"+String.valueOf(bdate).replace("'","''")+"' and '"+String.valueOf(edate).replace("'","''")+"' "+httmpwhere+
				" order by c_contractnum desc  ";
				// The second argument equals the number of selected columns, ten here and eight in
				// the other branches.
				al_Tmp = dbManipulation.execSQL(strSql,10);
				Iterator it = al_Tmp.iterator();
				while(it.hasNext())
				{
					ArrayList al = new ArrayList();
					al_Tmp2 = (ArrayList)it.next();
					d1 = al_Tmp2.get(1) == null?"":al_Tmp2.get(1).toString().trim();
					d2 = al_Tmp2.get(7) == null?"":al_Tmp2.get(7).toString().trim();
					// Only the first 10 characters are kept, so a 19-character value becomes 10.
					// Shorter values pass unchanged, and null becomes "".
					if(d1.length() > 10)
					{
						d1 = d1.substring(0,10);
					}
					if(d2.length() > 10)
					{
						d2 = d2.substring(0,10);
					}
					// Output columns follow the select order with both dates replaced by their cut
					// forms; index 8 holds the status text.
					al.add(al_Tmp2.get(0));
					al.add(d1);
					al.add(al_Tmp2.get(2));
					al.add(al_Tmp2.get(3));
					al.add(al_Tmp2.get(4));
					al.add(al_Tmp2.get(5));
					al.add(al_Tmp2.get(6));
					al.add(d2);
					al.add(al_Tmp2.get(8));//状态
					al.add(al_Tmp2.get(9));
					arraylist.add(al);
				}
			}
			// 出货
			else if("ch".equals(billtype))
			{
				// 不抽取完成的单据
				strSql = " (SELECT s.c_shipmentnum,s.c_exportdate,s.c_gesnam,s.c_remark,e.c_compnam," +
				"s.c_contractnum,(if (s.c_status = '1') then '录入' else '确认' endif)," +
				"(select c_stfnam from ta_stfcod where c_stfnum = s.c_dzynum) " +
				"FROM DBA.tbt_shipmenth as s,DBA.tbt_exportincinfo as e "+
        "  where s.c_status in ('1','2') "+
				" and s.c_dzynum = '"+String.valueOf(stfnum).replace("'","''")+"' and " +
				"s.c_exportdate between '"+String.valueOf(bdate).replace("'","''")+"' and '"+String.valueOf(edate).replace("'","''")+"' "+chtmpwhere+
				" and s.c_compnum*=e.c_compnum order by s.c_shipmentnum desc" +
				" )";
				
				// *= is the Transact-SQL left outer join, so a shipment with no matching export
				// company row is still returned, with a null company name.
				al_Tmp = dbManipulation.execSQL(strSql,8);
				Iterator it = al_Tmp.iterator();
				while(it.hasNext())
				{
					ArrayList al = new ArrayList();
					al_Tmp2 = (ArrayList)it.next();
					d1 = al_Tmp2.get(1) == null?"":al_Tmp2.get(1).toString().trim();
					if(d1.length() > 10)
					{
						d1 = d1.substring(0,10);
					}
					al.add(al_Tmp2.get(0));
					al.add(d1);
					al.add(al_Tmp2.get(2));
					al.add(al_Tmp2.get(3));
					al.add(al_Tmp2.get(4));
					al.add(al_Tmp2.get(5));
					al.add(al_Tmp2.get(6));
					al.add(al_Tmp2.get(7));
					arraylist.add(al);
				}
				
			}
			// 厂购
			else if("cg".equals(billtype))
			{
				// cg and sc read the same table and differ only by c_billtype 'S' versus 'M'. cg
				// joins the supplier table and takes no customer filter; sc joins the customer
				// table.
				strSql = " SELECT m.c_manunum,m.c_contractnum,s.c_splnam,m.c_remark,m.c_leavedate,m.c_shipdate," +
				"(if (m.c_status = '1') then '录入' else (if(m.c_status ='2') then '确认' else '审批通过' endif) endif)," +
				"(select c_stfnam from ta_stfcod where c_stfnum = m.c_followman) " +
				"FROM DBA.tbt_manufactureh as m,DBA.tba_splcod as s "+
				" where m.c_status in ('1','2','9') and m.c_billtype = 'S' and m.c_followman = '"+String.valueOf(stfnum).replace("'","''")+"' and " +
				"m.c_billdate between '"+String.valueOf(bdate).replace("'","''")+"' and '"+String.valueOf(edate).replace("'","''")+"' " +
				"and s.c_splnum = m.c_splnum " +
				"order by m.c_manunum desc ";
				al_Tmp = dbManipulation.execSQL(strSql,8);
				Iterator it = al_Tmp.iterator();
				while(it.hasNext())
				{
					ArrayList al = new ArrayList();
					al_Tmp2 = (ArrayList)it.next();
					d1 = al_Tmp2.get(4) == null?"":al_Tmp2.get(4).toString().trim();
					d2 = al_Tmp2.get(5) == null?"":al_Tmp2.get(5).toString().trim();
					if(d1.length() > 10)
					{
						d1 = d1.substring(0,10);
					}
					if(d2.length() > 10)
					{
						d2 = d2.substring(0,10);
					}
					al.add(al_Tmp2.get(0));
					al.add(al_Tmp2.get(1));
					al.add(al_Tmp2.get(2));
					al.add(al_Tmp2.get(3));
					al.add(d1);
					al.add(d2);
					al.add(al_Tmp2.get(6));
					al.add(al_Tmp2.get(7));
					arraylist.add(al);
				}
			}
			// 厂加
			else if("sc".equals(billtype))
			{
				strSql = " SELECT m.c_manunum,m.c_contractnum,s.c_gesnam,m.c_remark,m.c_leavedate,m.c_shipdate," +
				"(if (m.c_status = '1') then '录入' else (if(m.c_status ='2') then '确认' else '审批通过' endif) endif)," +
				"(select c_stfnam from ta_stfcod where c_stfnum = m.c_followman) " +
				"FROM DBA.tbt_manufactureh as m,DBA.tba_gescod as s "+
				" where m.c_status in ('1','2','9') and m.c_billtype = 'M' and m.c_followman = '"+String.valueOf(stfnum).replace("'","''")+"' and " +
				"m.c_billdate between '"+String.valueOf(bdate).replace("'","''")+"' and '"+String.valueOf(edate).replace("'","''")+"' "+sctmpwhere+
				" and s.c_gesnum = m.c_gesnum " +
				"order by m.c_manunum desc ";
				al_Tmp = dbManipulation.execSQL(strSql,8);
				Iterator it = al_Tmp.iterator();
				while(it.hasNext())
				{
					ArrayList al = new ArrayList();
					al_Tmp2 = (ArrayList)it.next();
					d1 = al_Tmp2.get(4) == null?"":al_Tmp2.get(4).toString().trim();
					d2 = al_Tmp2.get(5) == null?"":al_Tmp2.get(5).toString().trim();
					if(d1.length() > 10)
					{
						d1 = d1.substring(0,10);
					}
					if(d2.length() > 10)
					{
						d2 = d2.substring(0,10);
					}
					al.add(al_Tmp2.get(0));
					al.add(al_Tmp2.get(1));
					al.add(al_Tmp2.get(2));
					al.add(al_Tmp2.get(3));
					al.add(d1);
					al.add(d2);
					al.add(al_Tmp2.get(6));
					al.add(al_Tmp2.get(7));
					arraylist.add(al);
				}
			}
		}
		catch(Exception ex)
		{
			System.out.println("SaleConSesBean-->getAllBill-->strSql:"+strSql);
			log.writeLog("ERROR","","","SaleConSesBean","getAllBill",ex.getMessage());
			// The error is logged and rethrown as EJBException. The finally block still closes the
			// connection and ignores failures on close.
			String error = ExceptionHandle.exceptionHandle(3,ex.getMessage() ); 
			throw new EJBException(error);
		}
		finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception e)
			{
				 
			}
		}
		// Callers read the rows under "partRecord".
		hm.put("partRecord",arraylist);
		return hm;
	}
	
	
	public void UpdateOnebill(String billtype,String billno,String stfnum)
	{
		String strSql = "";
		DBManipulation1 dbManipulation = null;
		String stfcod = "";
		String stfnam = "";
		String tmpnos = "";
		if(!billno.equals(""))
		{
			// billno is comma-separated; "A1,B'2" becomes 'A1','B''2' for the IN clause.
			String [] billnos = billno.split(",");
			for(int i = 0;i < billnos.length;i++)
			{
				if(i == 0)
				{
					tmpnos = "'"+billnos[i].replace("'","''") + "'";
				}
				else
				{
					tmpnos = tmpnos + ",'"+billnos[i].replace("'","''") + "'";
				}
			}
		}
		try
		{
			dbManipulation = new DBManipulation1("usr");
			// 取出用户编码
			List usrLst1 = new ArrayList(usrPrmSesEJB.getUsrLstActive(""));
			for(int i=0; i<usrLst1.size();i+=4)
			{
				if(((String)usrLst1.get(i+2)).equals(stfnum))
				{
					stfcod = ((String)usrLst1.get(i)).trim();
					stfnam = ((String)usrLst1.get(i+1)).trim(); 
					break; 
				}
			}
			if(billtype.equals("ht"))
			{
				// For contracts both the code and the name are taken from the user list; shipments
				// and factory bills store stfnum directly.
				strSql = " update tbt_salecontracth set c_stfnum = '"+stfcod.replace("'","''")+"',c_stfnam = '"+stfnam.replace("'","''")+"' " +
				"where c_contractnum in ("+tmpnos+")";
			}
			else if(billtype.equals("ch"))
			{
				strSql = " update tbt_shipmenth set c_dzynum = '"+String.valueOf(stfnum).replace("'","''")+"' " +
				"where c_shipmentnum in ("+tmpnos+")";
			}
			else if(billtype.equals("cg"))
			{
				strSql = " update tbt_manufactureh set c_followman = '"+String.valueOf(stfnum).replace("'","''")+"' " +
				"where c_manunum in ("+tmpnos+") and c_billtype = 'S'";
			}
			else if(billtype.equals("sc"))
			{
				strSql = "update tbt_manufactureh set c_followman = '"+String.valueOf(stfnum).replace("'","''")+"' " +
				"where c_manunum in ("+tmpnos+") and c_billtype = 'M'";
			}
			dbManipulation.execUpdate(strSql);
		}
		catch(Exception ex)
		{
			System.out.println("SaleConSesBean-->UpdateOnebill-->strSql:"+strSql);			
			log.writeLog("ERROR","","","SaleConSesBean","UpdateOnebill",ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3,ex.getMessage() ); 
			throw new EJBException(error);
		}
		finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception e)
			{
				 
			}
		}
	}
		
	
	private String IsCrestedManu(String contractnum)
	{
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		String strSql = "";
		String IsCrestedManu="";
		try
		{
			dbManipulation = new DBManipulation1("usr");
			// "Y" when at least one detail line of the contract has c_onqty above zero, with a
			// null quantity counted as 0.
			strSql = " select sd.c_contractnum from DBA.tbt_salecontractd as sd where sd.c_contractnum= '"+ String.valueOf(contractnum).replace("'","''") +"'"
						+ "and isnull(sd.c_onqty,0)>0";
			al_Tmp = dbManipulation.execSQL(strSql,1);
			if(al_Tmp.size()>0)
			{
				IsCrestedManu="Y";
			}else
			{
				IsCrestedManu="N";
			}
			return IsCrestedManu;
		}
		catch(Exception ex)
		{
			System.out.println("strSql=" +strSql);
			String error = codsetf.ExceptionHandle.exceptionHandle(3,ex.getMessage() ); 
			log.writeLog("ERROR","","","SaleConSesBean","IsCrested",ex.getMessage());
			throw new EJBException(error);
		}
		finally{
			try{
				if(dbManipulation!=null)
				{
					dbManipulation.disConnect();
				}
			}catch(Exception e)
			{
			}
		}
	}
	
//  查询采购制单
	public StringBuffer getManuXML(String tenantID,String contractnum)
	{
		StringBuffer strXML = new StringBuffer("");
		HashMap hm = null;
		try{
			// A null or blank tenant falls back to "DBA".
			if(tenantID!=null && !tenantID.equals("")){
				tenantID = tenantID.trim();
			}else{
				tenantID = "DBA";
			}
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\"oGrid\">");
			// 这里需要设定表格的表头 
			strXML.append("<head>");
			String[] str = {"c_manunum","c_stfnam","c_billdate","c_contractnum","c_stfnum"};
			String[] strName = {"采购单号","制单人","制单日期","合同号","制单人编码"};
			String hide = "true";
			strXML.append("<column type=\"ch\" id=\"chk\" width=\"50\" align=\"center\" sort=\"na\">#master_checkbox</column>");
			for(int j=0; j<str.length;j++)
			{
				// The first three columns are shown; c_contractnum and c_stfnum are sent as hidden
				// columns.
				if(j<3){
					hide = "false";
					strXML.append("<column id=\""+String.valueOf(str[j])+"\" width=\"80\" hideFlag=\""+String.valueOf(hide)+"\" type=\"ro\" sort=\"na\">"+
					String.valueOf(strName[j])+"</column>");
				}
					// 后面的都是隐藏列 
					else{
						hide = "true";
						strXML.append("<column id=\""+String.valueOf(str[j])+"\" width=\"80\" hideFlag=\""+String.valueOf(hide)+"\" type=\"ro\" sort=\"na\">"+
						String.valueOf(strName[j])+"</column>");
				}
			}
			strXML.append("<settings><colwidth>px</colwidth></settings>");
			strXML.append("</head>");
			// 取出ArrayList 对象
			hm = getManuList(tenantID,contractnum);
			ArrayList al = null;
			if(hm !=null)
			{
				al = (ArrayList)hm.get("Record");
			}
			//要显示的记录条数
			int cnt = Integer.parseInt((String)hm.get("allCount")) ;
			if(cnt>0)
			{
				for(int i=0;i<cnt;i++)
				{	
					// 取出ArrayList中的一个元素
					ArrayList al_temp = (ArrayList)al.get(i);
					if(al_temp!=null)
					{
						Date date = new Date();
						// The id joins the millisecond time and the index as text. For example,
						// time 1000 and i=12 give "100012", not a sum.
						strXML.append("<row id=\""+date.getTime()+i+"\">");
						// This leading 0 fills the checkbox column, so the data cells line up with
						// the header columns.
						strXML.append("<cell>0</cell>");
						int j=0;
						for(j=0;j<al_temp.size();j++)
						{
							strXML.append("<cell>" 
							+ Utils.specialCharForXml((al_temp.get(j)==null?"":al_temp.get(j).toString().trim()) )+ "</cell>");
						}
						strXML.append("</row>");
					}
				}
			}
			strXML.append("</rows>");
			strXML.append("</metadata>"); 
			strXML.append("</root>");
		}
		catch(Exception onfex)
		{
			System.out.println("SaleConSesBean-->getManuXML-->strXML="+strXML);
			String error = codsetf.ExceptionHandle.exceptionHandle(3,onfex.getMessage() );
			log.writeLog("ERROR","","","SaleConSesBean","getManuXML",onfex.getMessage());
			throw new EJBException(error);
		}
		return strXML;
	}
	
	//根据合同找到对应的采购单
	private HashMap getManuList(String tenantID,String contractnum)
	{
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		ArrayList arraylist = new ArrayList();
		HashMap hm = new HashMap();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		int count = 0;
		try
		{
			if(tenantID!=null && !tenantID.equals("")){
				tenantID = tenantID.trim();
			}else{
				tenantID = "DBA";
			}
			dbManipulation = new DBManipulation1("usr",tenantID);
			
			// Staff are matched by name: c_operator holds a staff name, and the staff number comes
			// from ta_stfcod.
			strSql = " select  mh.c_manunum ,ts.c_stfnam,mh.c_billdate,mh.c_contractnum,ts.c_stfnum" +
						" from tbt_manufactureh  as mh,ta_stfcod  as ts "
						+" where ts.c_stfnam=mh.c_operator and mh.c_contractnum='"+ String.valueOf(contractnum).replace("'","''") +"'";

			
			al_Tmp = dbManipulation.execSQL(strSql,5);
			Iterator it = al_Tmp.iterator();
			while(it.hasNext())
			{
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList)it.next();
				al.add(al_Tmp2.get(0));
				al.add(al_Tmp2.get(1));
				// A date is cut to 10 characters only when it is longer than 10. A value of 10
				// characters or fewer gives an empty cell, unlike getAllBill, which keeps short
				// values.
				if(al_Tmp2.get(2)!=null && !al_Tmp2.get(2).equals("")){
					if(al_Tmp2.get(2).toString().length()>10)
					{
						al.add(al_Tmp2.get(2).toString().substring(0,10));
					}else{
						al.add("");
					}
				}else{
					al.add("");
				}
				al.add(al_Tmp2.get(3));
				al.add(al_Tmp2.get(4));
				arraylist.add(al);
				count  = count+1;
			}
		}
		catch(Exception ex)
		{
			System.out.println("strSql=" + strSql);
			log.writeLog("ERROR","","","SaleConSesBean","getManuList()",ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3,ex.getMessage() );
			throw new EJBException(error);
		}
		finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception e)
			{
			}
		}
		hm.put("Record",arraylist);
		hm.put("allCount",String.valueOf(count));
		return hm;
	}
	
/***
 * 合同记录数据写入或删除订单跟踪数据表
 * @param tenantID
 * @param contractnum
 * @param act---add 插入tbt_salecontracth_track数据,del 删除tbt_salecontracth_track数据
 * @return 更新结果
 */
public boolean actOneSaleOrderTrack(String tenantID,String contractnum,String act){
	boolean b=false;
	DBManipulation1 dbManipulation = null;
	String strSql = "";
	try
	{
		if(tenantID!=null && !tenantID.trim().equals("")){
			tenantID = tenantID.trim();
		}else{
			tenantID = "DBA";
		}
		dbManipulation = new DBManipulation1("usr",tenantID);

		if(contractnum==null){
			contractnum="";
		}else{
			contractnum = contractnum.trim();
		}
		if(act==null){
			act="";
		}else{
			act = act.trim();
		}

		// A null or blank act is treated as "add".
		if(act.equals("")){
			act="add";
		}
		
		// A blank contract number runs no statement, and the method returns false.
		if(!contractnum.equals("")){
			if(act.equals("add")){
				strSql="insert into tbt_salecontracth_track (c_contractnum) values ('"+Utils.pasteStr(contractnum)+"')";
			}else if(act.equals("del")){
				strSql="delete from tbt_salecontracth_track where c_contractnum='"+Utils.pasteStr(contractnum)+"'";
			}
			b=dbManipulation.execUpdate(strSql);
		}
	}
	catch(Exception ex)
	{
		System.out.println("SaleConSesBean-->actOneSaleOrderTrack-->strSql:"+strSql);
		log.writeLog("ERROR","","","SaleConSesBean","actOneSaleOrderTrack()",ex.getMessage());
		String error = ExceptionHandle.exceptionHandle(3,ex.getMessage() ); 
		throw new EJBException(error);
	}
	finally{
		try{
			dbManipulation.disConnect();
		}catch(Exception e)
		{
			 
		}
	}
	return b;
}
}
