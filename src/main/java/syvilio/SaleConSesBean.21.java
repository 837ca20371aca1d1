package syvilio;
import common.db.DBManipulation1;
import common.log.Logger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class SaleConSesBean  {
	static Logger log=new Logger();

	public Collection getUsrLstActive(String dptnum) {
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2=new ArrayList();
		String strSql="";
		Vector v;
		try {
			dbManipulation = new DBManipulation1("usr");
			v=new Vector();
			if("".equals(dptnum)) {
				strSql = "select c_stfnum,c_stfnam,c_dptnum from DBA.ta_stfcod";
			}
			else {
				// 转义单引号
				strSql = "select c_stfnum,c_stfnam,c_dptnum from DBA.ta_stfcod where c_dptnum='"+String.valueOf(dptnum).replace("'","''")+"'";
			}
			al_Tmp = dbManipulation.execSQL(strSql,3);
			for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
				al_Tmp2=(ArrayList)it.next();
				v.add(al_Tmp2.get(0).toString().trim());
				v.add(al_Tmp2.get(1).toString().trim());		
				v.add(al_Tmp2.get(2).toString().trim());		
			}
			return v;
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "SaleConSesBean", "getUsrLstActive", ex
					.getMessage());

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
	 * 客户销售情况统计
	 * @param bdate 起始日期
	 * @param edate 截止日期
	 * @param stfnam 业务员姓名
	 * @param gesnum 客户代码
	 * @param gesnam 客户名称
	 * @return HashMap
	 */
	public HashMap gettclientSellCollectStat(String bdate,String edate,String stfnam,String gesnum,String gesnam) {
		HashMap hm=new HashMap();
		DBManipulation1 dbManipulation = null;
		ArrayList arraylist=new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2= new ArrayList();
		String strSql="";
		int count=0;
		String strcolumns="";
		String strbdate="",stredate="",strstfnam="",strgesnum="";
		try {
			dbManipulation = new DBManipulation1("usr");
			
			strbdate=bdate.trim();
			stredate=edate.trim();
			strstfnam=stfnam.trim();
			strgesnum=gesnum.trim();
			if("".equals(strbdate)){
				strbdate="1900-01-01";
			}
			if("".equals(stredate)){
				stredate="3000-01-01";
			}
			// 转义单引号
			strbdate=strbdate.replace("'","''");
			stredate=stredate.replace("'","''");
			strstfnam=strstfnam.replace("'","''");
			strgesnum=strgesnum.replace("'","''");
			
			if("".equals(strstfnam)) {
				if("".equals(strgesnum)) {
					strSql="select ch.c_stfnam,ch.c_gesnum,ch.c_gesnam,sum(ph.c_lcamt),sum(ch.c_amt),count(*)"
						+" from tbt_shipmenth as ph,tbt_salecontracth as ch"
						+" where ph.c_contractnum=ch.c_contractnum and ph.c_status!='0' and ph.c_status!='1' and ch.c_status!='0' and ch.c_status!='1' and ph.c_exportdate between '"+strbdate+"' and '"+stredate+"'"
						+" group by ch.c_stfnam,ch.c_gesnum,ch.c_gesnam"
						+" order by ch.c_stfnam";
				}
				else {
					strSql="select ch.c_stfnam,ch.c_gesnum,ch.c_gesnam,sum(ph.c_lcamt),sum(ch.c_amt),count(*)"
						+" from tbt_shipmenth as ph,tbt_salecontracth as ch"
						+" where ph.c_contractnum=ch.c_contractnum and ph.c_status!='0' and ch.c_status!='0' and ph.c_status!='1' and ch.c_status!='1' and ph.c_exportdate between '"+strbdate+"' and '"+stredate+"'"
						+" and ch.c_gesnum='"+strgesnum+"'"
						+" group by ch.c_stfnam,ch.c_gesnum,ch.c_gesnam"
						+" order by ch.c_stfnam";
				}
			}
			else {
				if("".equals(strgesnum)) {
					strSql="select ch.c_stfnam,ch.c_gesnum,ch.c_gesnam,sum(ph.c_lcamt),sum(ch.c_amt),count(*)"
						+" from tbt_shipmenth as ph,tbt_salecontracth as ch"
						+" where ph.c_contractnum=ch.c_contractnum and ph.c_status!='0' and ch.c_status!='0' and ph.c_status!='1' and ch.c_status!='1' and ph.c_exportdate between '"+strbdate+"' and '"+stredate+"'"
						+" and ch.c_stfnam='"+strstfnam+"'"
						+" group by ch.c_stfnam,ch.c_gesnum,ch.c_gesnam"
						+" order by ch.c_stfnam";
				}
				else {
					strSql="select ch.c_stfnam,ch.c_gesnum,ch.c_gesnam,sum(ph.c_lcamt),sum(ch.c_amt),count(*)"
						+" from tbt_shipmenth as ph,tbt_salecontracth as ch"
						+" where ph.c_contractnum=ch.c_contractnum and ph.c_status!='0' and ch.c_status!='0' and ph.c_status!='1' and ch.c_status!='1' and ph.c_exportdate between '"+strbdate+"' and '"+stredate+"'"
						+" and ch.c_stfnam='"+strstfnam+"' and ch.c_gesnum='"+strgesnum+"'"
						+" group by ch.c_stfnam,ch.c_gesnum,ch.c_gesnam"
						+" order by ch.c_stfnam";
				}
			}
			
			al_Tmp= dbManipulation.execSQL(strSql,6);
			for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
				ArrayList al=new ArrayList();
				al_Tmp2=(ArrayList)it.next();
				al.add(al_Tmp2.get(0));
				al.add(al_Tmp2.get(1));
				al.add(al_Tmp2.get(2));
				al.add(al_Tmp2.get(3));
				al.add(al_Tmp2.get(4));
				al.add(al_Tmp2.get(5));
				arraylist.add(al);
				count++;
			}
			strcolumns="stfnam,gesnum,gesnam,lcamt,amt,count";
			hm.put("Record",arraylist);
			hm.put("allCount",String.valueOf(count));
			hm.put("columns",strcolumns);
			
			return hm;
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "SaleConSesBean", "gettclientSellCollectStat", ex
					.getMessage());

			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
	}
	public HashMap gettclientSellCollectStat(String bdate,String edate,String stfnam,String gesnum,String gesnam,String deptnum,String dptcod) {
		return gettclientSellCollectStat(bdate,edate,stfnam,gesnum,gesnam,deptnum,dptcod,"","");
	
	}
	public HashMap gettclientSellCollectStat(String bdate,String edate,String stfnam,String gesnum,String gesnam,String deptnum,String dptcod,String strkey,String strord) {
		return gettclientSellCollectStat(bdate,edate,stfnam,gesnum,gesnam,deptnum,dptcod,strkey,strord,"");
	
	}
	
	/**
	 * 业务员销售情况统计
	 * @param bdate 起始日期
	 * @param edate 截止日期
	 * @param stfnam 业务员姓名
	 * @param gesnum 客户代码
	 * @param gesnam 客户名称
	 * @return HashMap
	 */
	public HashMap gettoperatSellCollectStat(String bdate,String edate,String stfnam,String gesnum,String gesnam) {
		HashMap hm=new HashMap();
		DBManipulation1 dbManipulation = null;
		ArrayList arraylist=new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2= new ArrayList();
		String strSql="";
		int count=0;
		String strcolumns="";
		String strbdate="",stredate="",strstfnam="",strgesnum="";
		try {
			dbManipulation = new DBManipulation1("usr");
			
			strbdate=bdate.trim();
			stredate=edate.trim();
			strstfnam=stfnam.trim();
			strgesnum=gesnum.trim();
			if("".equals(strbdate)){
				strbdate="1900-01-01";
			}
			if("".equals(stredate)){
				stredate="3000-01-01";
			}
			// 转义单引号
			strbdate=strbdate.replace("'","''");
			stredate=stredate.replace("'","''");
			strstfnam=strstfnam.replace("'","''");
			strgesnum=strgesnum.replace("'","''");
			
			if("".equals(strstfnam)) {
				if("".equals(strgesnum)) {
					strSql="select ch.c_stfnam,sum(ph.c_lcamt),sum(ch.c_amt),count(*)"
						+" from tbt_shipmenth as ph,tbt_salecontracth as ch"
						+" where ph.c_contractnum=ch.c_contractnum and ph.c_status!='0' and ph.c_status!='1' and ch.c_status!='0' and ch.c_status!='1' and ph.c_exportdate between '"+strbdate+"' and '"+stredate+"'"
						+" group by ch.c_stfnam"
						+" order by ch.c_stfnam";
				}
				else {
					strSql="select ch.c_stfnam,sum(ph.c_lcamt),sum(ch.c_amt),count(*)"
						+" from tbt_shipmenth as ph,tbt_salecontracth as ch"
						+" where ph.c_contractnum=ch.c_contractnum and ph.c_status!='0' and ch.c_status!='0' and ph.c_status!='1' and ch.c_status!='1' and ph.c_exportdate between '"+strbdate+"' and '"+stredate+"'"
						+" and ch.c_gesnum='"+strgesnum+"'"
						+" group by ch.c_stfnam"
						+" order by ch.c_stfnam";
				}
			}
			else {
				if("".equals(strgesnum)) {
					strSql="select ch.c_stfnam,sum(ph.c_lcamt),sum(ch.c_amt),count(*)"
						+" from tbt_shipmenth as ph,tbt_salecontracth as ch"
						+" where ph.c_contractnum=ch.c_contractnum and ph.c_status!='0' and ch.c_status!='0' and ph.c_status!='1' and ch.c_status!='1' and ph.c_exportdate between '"+strbdate+"' and '"+stredate+"'"
						+" and ch.c_stfnam='"+strstfnam+"'"
						+" group by ch.c_stfnam"
						+" order by ch.c_stfnam";
				}
				else {
					strSql="select ch.c_stfnam,sum(ph.c_lcamt),sum(ch.c_amt),count(*)"
						+" from tbt_shipmenth as ph,tbt_salecontracth as ch"
						+" where ph.c_contractnum=ch.c_contractnum and ph.c_status!='0' and ch.c_status!='0' and ph.c_status!='1' and ch.c_status!='1' and ph.c_exportdate between '"+strbdate+"' and '"+stredate+"'"
						+" and ch.c_stfnam='"+strstfnam+"' and ch.c_gesnum='"+strgesnum+"'"
						+" group by ch.c_stfnam"
						+" order by ch.c_stfnam";
				}
			}
			
			al_Tmp= dbManipulation.execSQL(strSql,4);
			for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
				ArrayList al=new ArrayList();
				al_Tmp2=(ArrayList)it.next();
				al.add(al_Tmp2.get(0));
				al.add(al_Tmp2.get(1));
				al.add(al_Tmp2.get(2));
				al.add(al_Tmp2.get(3));
				arraylist.add(al);
				count++;
			}
			strcolumns="stfnam,lcamt,amt,count";
			hm.put("Record",arraylist);
			hm.put("allCount",String.valueOf(count));
			hm.put("columns",strcolumns);
			
			return hm;
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "SaleConSesBean", "gettoperatSellCollectStat()", ex
					.getMessage());

			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
	}
	public HashMap gettoperatSellCollectStat(String bdate,String edate,String stfnam,String gesnum,String gesnam,String dptnum) {
		return gettoperatSellCollectStat(bdate,edate,stfnam,gesnum,gesnam,dptnum,"","");
	}
    public HashMap gettoperatSellCollectStat(String bdate,String edate,String stfnam,String gesnum,String gesnam,String dptnum,String strkey,String strord) {
		return gettoperatSellCollectStat(bdate,edate,stfnam,gesnum,gesnam,dptnum,strkey,strord,"");
	}
	/**
	 * 合同反查
	 * @param contractnum 合同号
	 * @return HashMap
	 */
	public HashMap gettcontractFollow(String contractnum) {
		HashMap hm=new HashMap();
		DBManipulation1 dbManipulation = null;
		ArrayList arraylist=new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2= new ArrayList();
		String strSql="";
		int count=0;
		String strcolumns="";
		String strcontractnum="";
		try {
			dbManipulation = new DBManipulation1("usr");
			
			strcontractnum=contractnum.trim();
			
			if("".equals(strcontractnum)) {
				strSql="select h.c_contractnum,h.c_gesnam,d.c_gooname,d.c_standard,d.c_unit,d.c_qty,d.c_amt,d.c_sendqty,round(d.c_sendqty*d.c_price,2)"
					+" from tbt_salecontracth as h,tbt_salecontractd as d"
					+" where h.c_status!='0' and h.c_status!='1' and h.c_contractnum=d.c_contractnum";
			}
			else {
				// 转义单引号
				strSql="select h.c_contractnum,h.c_gesnam,d.c_gooname,d.c_standard,d.c_unit,d.c_qty,d.c_amt,d.c_sendqty,round(d.c_sendqty*d.c_price,2)"
					+" from tbt_salecontracth as h,tbt_salecontractd as d"
					+" where h.c_status!='0' and h.c_status!='1' and h.c_contractnum=d.c_contractnum and h.c_contractnum='"+contractnum.replace("'","''")+"'";
			}
			
			al_Tmp= dbManipulation.execSQL(strSql,9);
			for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
				ArrayList al=new ArrayList();
				al_Tmp2=(ArrayList)it.next();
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
				count++;
			}
			strcolumns="contractnum,gesnam,gooname,standard,unit,qty,amt,sendqty,sendamt";
			hm.put("Record",arraylist);
			hm.put("allCount",String.valueOf(count));
			hm.put("columns",strcolumns);
			
			return hm;
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "SaleConSesBean", "gettcontractFollow", ex
					.getMessage());

			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
	}
}
