package syvilio;

import codset.CodSetSesBean;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.UsrPrmSesEJBBean;

import gesman.GesManSesBean;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class SaleConSesBean {

	static Logger log = new Logger();

	UsrPrmSesEJBBean usrPrmSesEJB = null;
	
	CodSetSesBean codSetSes=null;
	
	GesManSesBean gesManSes=null;

	String strCommonIP = "";
	String strCommonUser = "";
	String strCommondbURL = "";
	
//	合同统计业绩根据月，查出每月的交易总额	
	public HashMap getMonConstrue(String datasource, String date1, String date2) throws EJBException{
		java.util.HashMap hashMap = new java.util.HashMap();
		hashMap.put("datasource", datasource);
		hashMap.put("date1",date1);
		hashMap.put("date2",date2);
		hashMap.put("usrid", "");
		hashMap.put("gesnam", "");
		hashMap.put("gesnum", "");
		hashMap.put("strdeptnum", "");
		return getMonConstrue(hashMap);
	}
	public HashMap getMonConstrue(HashMap hashMap) throws EJBException{
		String datasource = hashMap.get("datasource").toString();
		String date1=hashMap.get("date2").toString();
		String date2=hashMap.get("date1").toString();
		String usrid=Utils.nullToSpace(hashMap.get("usrid").toString());
		String gesnam=Utils.nullToSpace(hashMap.get("gesnam").toString());
		String gesnum=Utils.nullToSpace(hashMap.get("gesnum").toString());
		String strdeptnum=Utils.nullToSpace(hashMap.get("strdeptnum").toString());
		
		Vector vctStfcod=null;
		String usrsNumList="";//一个部门的所有员工的工号的拼接字段
		String usrsNamList="";//一个部门的所有员工的姓名的拼接字段
		String usrsIdList="";//一个部门的所有员工的登录工号的拼接字段
		String usr_num="";//员工工号
		String usr_nam="";//员工姓名
		
		java.util.HashMap hm = new java.util.HashMap();
		DBManipulation1 dbManipulation = null;
		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String strSql = "";
		StringBuffer strbufSql = new StringBuffer("");
		String strbdate1 = "", strbdate2 = "";
		String date_sql = "";
		int count = 1;
		try {
			
			//根据代码查名称
			if(!"".equals(gesnum)){
				CodSetSesBean codSetSes=new CodSetSesBean();
				HashMap map = codSetSes.getOneGesCodforJSP("",gesnum);
				ArrayList al = null;
				if(map != null)
					al = (ArrayList)map.get("gesdtl");
				if(al != null && al.size() > 0){
					gesnam = ((ArrayList)al.get(0)).get(1).toString().trim();
				}	
			}
			
			/***********有部门，没员工，查部门下所有员工*************/
			if("".equals(usrid) && !"".equals(strdeptnum)){
				
				dbManipulation = new DBManipulation1("usr");
				gesManSes=new GesManSesBean();
				gesManSes.setService(strCommondbURL, strCommonIP,strCommonUser);
				vctStfcod=gesManSes.getSaleSByDptcod("",strdeptnum);
				String str_id=null;
				if(vctStfcod != null){
					for(int i=0;i<vctStfcod.size();i=i+2){
						usrsNumList=new StringBuilder(String.valueOf(usrsNumList)).append(Utils.pasteStr(vctStfcod.get(i).toString().trim())).append("','").toString();
						usrsNamList=new StringBuilder(String.valueOf(usrsNamList)).append(Utils.pasteStr(vctStfcod.get(i+1).toString().trim())).append("','").toString();
//						根据员工工号查员工登录工号
						str_id=(String) usrPrmSesEJB.getUsrinfBystfnum("DBA", vctStfcod.get(i).toString().trim()).get("c_id");
						if(str_id != null && !("".equals(str_id))){
							usrsIdList=new StringBuilder(String.valueOf(usrsIdList)).append(Utils.pasteStr(str_id)).append("','").toString();}
					}
				
					usrsNumList=usrsNumList.substring(0, usrsNumList.lastIndexOf(","));
					usrsNumList=usrsNumList.substring(0, usrsNumList.lastIndexOf("'"));
					usrsNamList=usrsNamList.substring(0, usrsNamList.lastIndexOf(","));
					usrsNamList=usrsNamList.substring(0, usrsNamList.lastIndexOf("'"));
					
					usrsIdList=usrsIdList.substring(0, usrsIdList.lastIndexOf(","));
					usrsIdList=usrsIdList.substring(0, usrsIdList.lastIndexOf("'"));
			}
			}
			
			count = new Integer(datasource).intValue();
			//有员工，查员工工号，依据注册工号查姓名
			if((count==2 ||count==3) && !"".equals(usrid)){
				HashMap hm_usr = usrPrmSesEJB.getUsrinfByusrid("DBA",usrid);
				usr_num=hm_usr.get("c_stf_id").toString();
				usr_nam=hm_usr.get("c_nam").toString();
			}
			dbManipulation = new DBManipulation1("usr");
			if(strbdate1 == null){
				strbdate1 = "";
			}else{
				strbdate1 = new StringBuilder(String.valueOf(date1.trim())).append("-01").toString();
			}
			if("".equals(strbdate1))
				strbdate1 = "1900-01-01";
			if(strbdate2 == null){
				strbdate2 = "";
			}else{
				strbdate2 = new StringBuilder(String.valueOf(date2.trim())).append("-01").toString();
			}
			if("".equals(strbdate2))
				strbdate2 = "3000-12-31";
			
			java.util.Calendar c2 = java.util.Calendar.getInstance();
			c2.set(1,new Integer(date2.substring(0,4)).intValue());
			c2.set(2,(new Integer(date2.substring(5))).intValue() - 1);
			strbdate2 = new StringBuilder(String.valueOf(date2.trim())).append("-").append(new Integer(c2.getActualMaximum(5))).toString();
//			第一种情况：合同
			if(count == 1){
				strbufSql.append("select DatePart(year,sah.c_subdate) as yy, DatePart(month,sah.c_subdate) as mm,sum(sah.c_amt) from DBA.tbt_salecontracth as sah ");
				strbufSql.append((new StringBuilder("where sah.c_subdate between '")).append(Utils.pasteStr(strbdate1)).append("' and '").append(Utils.pasteStr(strbdate2)).append("'").toString());
				if(!"".equals(gesnum))
					strbufSql.append((new StringBuilder(" and sah.c_gesnum='")).append(Utils.pasteStr(gesnum)).append("'").toString());
				else
				if(!"".equals(gesnam))
						strbufSql.append((new StringBuilder(" and sah.c_gesnam like '%")).append(Utils.replaceFuzzy(gesnam)).append("%'").toString());
				if(!"".equals(usrid))
					strbufSql.append((new StringBuilder(" and sah.c_stfnum='")).append(Utils.pasteStr(usrid)).append("'").toString());
				else if(!"".equals(strdeptnum) && !"".equals(usrsNamList)){//所有员工的登录工号的拼接字段
					strbufSql.append((new StringBuilder(" and sah.c_stfnum in ('")).append(usrsIdList).append("')").toString());
				}
				strbufSql.append("  and sah.c_status in ('2','5','6')  group by yy,mm order by yy,mm");
			}
//			第二种情况：出货单
			if(count == 2){
				date_sql = (new StringBuilder("  and shp.c_exportdate between '")).append(Utils.pasteStr(strbdate1)).append("' and '").append(Utils.pasteStr(strbdate2)).append("'").toString();
				strbufSql.append("select DatePart(year,shp.c_exportdate) as yy, DatePart(month,shp.c_exportdate) as mm,  sum(shp.c_lcamt) from DBA.tbt_shipmenth as shp where shp.c_status in ('2','5','6')");
				if(!"".equals(gesnum))
					strbufSql.append((new StringBuilder(" and shp.c_gesnam='")).append(Utils.pasteStr(gesnam)).append("'").toString());
				else
				if(!"".equals(gesnam))
					strbufSql.append((new StringBuilder(" and shp.c_gesnam like '%")).append(Utils.replaceFuzzy(gesnam)).append("%'").toString());
				if(!"".equals(usrid))
					strbufSql.append((new StringBuilder(" and shp.c_ex3='")).append(Utils.pasteStr(usr_nam)).append("'").toString());
				else if(!"".equals(strdeptnum) && !"".equals(usrsNamList)){//所有员工的员工姓名的拼接字段
					strbufSql.append((new StringBuilder(" and shp.c_ex3 in ('")).append(usrsNamList).append("')").toString());
				}
				strbufSql.append(date_sql);
				strbufSql.append("group by yy,mm order by yy,mm");
			}
//			第三种情况：收款单
			if(count == 3){
				date_sql = (new StringBuilder("  and gag.c_gadate between '")).append(Utils.pasteStr(strbdate1)).append("' and '").append(Utils.pasteStr(strbdate2)).append("'").toString();
				strbufSql.append("select DatePart(year,shp.c_exportdate) as yy, DatePart(month,gag.c_gadate) as mm,sum(gag.c_amt) from DBA.tbt_gathering as gag,DBA.tbt_shipmenth as shp where shp.c_status in ('2','5','6') and gag.c_billno=shp.c_shipmentnum");
				if(!"".equals(gesnum))
					strbufSql.append((new StringBuilder(" and gag.c_gesnam='")).append(Utils.pasteStr(gesnam)).append("'").toString());
				else if(!"".equals(gesnam))
					strbufSql.append((new StringBuilder(" and gag.c_gesnam like '%")).append(Utils.replaceFuzzy(gesnam)).append("%'").toString());
				if(!"".equals(usrid))
					strbufSql.append((new StringBuilder(" and gag.c_stfnum='")).append(Utils.pasteStr(usr_num)).append("'").toString());
				else if(!"".equals(strdeptnum) && !"".equals(usrsNumList)){//所有员工的员工工号的拼接字段
					strbufSql.append((new StringBuilder(" and gag.c_stfnum in ('")).append(usrsNumList).append("')").toString());
				}
				strbufSql.append(date_sql);
				strbufSql.append("group by yy,mm order by yy,mm");
			}
			strSql = strbufSql.toString();
			try{
			al_Tmp = dbManipulation.execSQL(strSql, 3);
			}catch (Exception e) {
				e.printStackTrace();
			}
			java.sql.Timestamp time2 = new java.sql.Timestamp(c2.getTimeInMillis());
			java.util.Calendar c1 = c2;
			c1.set(1,new Integer(date1.substring(0,4)).intValue());
			c1.set(2,(new Integer(date1.substring(5))).intValue() - 1);
			java.sql.Timestamp time1 = new java.sql.Timestamp(c1.getTimeInMillis());
			long time_long = time1.getTime();
			java.sql.Timestamp time_temp = new java.sql.Timestamp(time_long);
			java.util.Calendar c_temp = c2;
			for(; time_long <= time2.getTime(); time_long = c_temp.getTimeInMillis())
			{
				int _year = time_temp.getYear() + 1900;
				int _month = time_temp.getMonth() + 1;
				boolean break_flag = false;

				ArrayList list_temp = (ArrayList)al_Tmp.clone();
				for(Iterator it1 = list_temp.iterator(); it1.hasNext();)
				{
					ArrayList al = new ArrayList();
					al_Tmp2 = (ArrayList)it1.next();
					if((new StringBuilder()).append(_year).toString().equalsIgnoreCase((String)al_Tmp2.get(0)) && (new StringBuilder()).append(_month).toString().equalsIgnoreCase((String)al_Tmp2.get(1)))
					{
						al.add(al_Tmp2.get(0));
						al.add(al_Tmp2.get(1));
						al.add(al_Tmp2.get(2));
						arraylist.add(al);
						break_flag = true;
						break;
					}
				}

				if(!break_flag)
				{
					ArrayList al = new ArrayList();
					al.add((new StringBuilder()).append(_year).toString());
					al.add((new StringBuilder()).append(_month).toString());
					al.add("0.00");
					arraylist.add(al);
				}
				c_temp.set(2, c_temp.get(2) + 1);//下一个月
				time_temp = new java.sql.Timestamp(c_temp.getTimeInMillis());
			}

			hm.put("Record", arraylist);
			return hm;
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "SaleConSesBean", "getMonConstrue()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ex) {
			}
		}
	}
	public void moreGescodMergerTrade(String gesnum1,String gesnum2)throws EJBException{
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			if(gesnum1 == null){
				gesnum1 = "";
			}
			if(gesnum2 == null){
				gesnum2 = "";
			}
			gesnum1 = Utils.pasteStr(gesnum1);
			gesnum2 = Utils.pasteStr(gesnum2);
			strSql = "update DBA.tbt_quotationh as q set q.c_gesnum='"+gesnum2+"',q.c_gesnam="+
			"(select c_gesnam from DBA.tba_gescod as g where g.c_gesnum='"+gesnum2+"') where q.c_gesnum='"+gesnum1+"'";
			dbManipulation.execUpdate(strSql);
			
			strSql = "update DBA.tbt_salecontracth as sh set sh.c_gesnum='"+gesnum2+"',sh.c_gesnam="+
			"(select c_gesnam from DBA.tba_gescod as g where g.c_gesnum='"+gesnum2+"') where sh.c_gesnum='"+gesnum1+"'";
			dbManipulation.execUpdate(strSql);
			
			strSql = "update DBA.tbt_manufactureh as mh set mh.c_gesnum='"+gesnum2+"' where mh.c_gesnum='"+gesnum1+"'";
			dbManipulation.execUpdate(strSql);
			
			strSql = "update DBA.tbt_shipmentinformh as sh set sh.c_gescod='"+gesnum2+"',sh.c_gesnam="+
			"(select c_gesnam from DBA.tba_gescod as g where g.c_gesnum='"+gesnum2+"') where sh.c_gescod='"+gesnum1+"'";
			dbManipulation.execUpdate(strSql);
			
			strSql = "update DBA.tbt_shipmenth as sh set sh.c_gescod='"+gesnum2+"',sh.c_gesnam="+
			"(select c_gesnam from DBA.tba_gescod as g where g.c_gesnum='"+gesnum2+"') where sh.c_gescod='"+gesnum1+"'";
			dbManipulation.execUpdate(strSql);
			
			strSql = "update DBA.tbt_gathering as ga set ga.c_gesnum='"+gesnum2+"',ga.c_gesnam=" +
			"(select c_gesnam from DBA.tba_gescod as g where g.c_gesnum='"+gesnum2+"') where ga.c_gesnum='"+gesnum1+"'";
			dbManipulation.execUpdate(strSql);
			
			strSql = "update DBA.tbt_samplelist as sa set sa.c_gesnum='"+gesnum2+"',sa.c_gesname=" +
			"(select c_gesnam from DBA.tba_gescod as g where g.c_gesnum='"+gesnum2+"') where sa.c_gesnum='"+gesnum1+"'";
			dbManipulation.execUpdate(strSql);
		}catch (Exception ex) {
			log.writeLog("ERROR", "", "", "SaleConSesBean", "moreGescodMergerTrade()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ex) {
			}
		}
	}
	public String getSplGooCod(String goonum,String splnum) {
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String strSql = "";
		String splgoonum="";
		try {
			dbManipulation = new DBManipulation1("usr");
			strSql="select c_splgoonum from tba_splgoocod where c_goonum = '"+Utils.pasteStr(goonum)+"' and c_splcod = '"+Utils.pasteStr(splnum)+"'";
			al_Tmp = dbManipulation.execSQL(strSql, 1);
			Iterator it = al_Tmp.iterator();
			if (it.hasNext()){
				al_Tmp2 = (ArrayList) it.next();
				if(al_Tmp2.get(0)==null){
					splgoonum = "";
				}else{
					splgoonum = al_Tmp2.get(0).toString().trim();
				}
				if("null".equals(splgoonum)){
					splgoonum = "";
				}
			}
		} catch (Exception onfex) {
			String error = codsetf.ExceptionHandle.exceptionHandle(3, onfex
					.getMessage());
			log.writeLog("ERROR", "", "", "SaleConSesBean", "getGesGooCod",
					onfex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception err) {
			}
		}
		return splgoonum;
	}
}
