package syvilio;
import common.db.DBConnectionManager;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.UsrPrmSesEJBBean;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class SaleConSesBean
{
	static Logger log = new Logger();
	DBConnectionManager manager = DBConnectionManager.getInstance();

	UsrPrmSesEJBBean usrPrmSesEJB = null;

		public HashMap getordcolsstf(String bdate,String edate,String dptcod,String strkey,String strord,String compnum,String curSys,String stfnum,String moredptcod){
		HashMap hm=new HashMap();
		DBManipulation1 dbManipulation=null ;
		DBManipulation1 dbManipulation1=null;
		ArrayList arraylist=new ArrayList();
		ArrayList als=new ArrayList();
		ArrayList al_Tmp=new ArrayList();
		ArrayList al_Tmp2=new ArrayList();
		String strSql="";
		int count=0;
		String strcolumns="";
		String strbdate="",stredate="",strWhere="";
		String tenantID=Utils.getTenantID("");	
		String ordSql = "";

		if(strkey==null||"".equals(strkey))
			strkey="count";
		else{
			strkey=strkey.trim();
			if(!strkey.matches("[A-Za-z0-9_.]+"))
				strkey="count";
		}
		if(strord==null||"".equals(strord))
			strord="0";
		else
			strord=strord.trim();
		if(strord.equals("0"))
			ordSql = " order by " + strkey + " desc";
		else
			ordSql = " order by " + strkey;

		try{
			dbManipulation = new DBManipulation1("usr");
			dbManipulation1=new DBManipulation1("enter");
			// dates are only used inside SQL literals, so quotes are escaped here
			if(bdate==null)
				strbdate="";
			else
				strbdate=bdate.trim().replace("'","''");
			if(edate==null)
				stredate="";
			else
				stredate=edate.trim().replace("'","''");
			if("".equals(strbdate)) strbdate="1900-01-01";
			if("".equals(stredate)) stredate="3000-01-01";
			if(dptcod==null)
				dptcod="";
			else
				dptcod=dptcod.trim();
			moredptcod = Utils.nullToDefault(moredptcod, "");

			stfnum = ((stfnum == null) ? "" : stfnum.trim());
			if(!"".equals(stfnum)) {
				String sql = "select c_id from ts_usr where c_stf_id='" + stfnum.replace("'","''") + "'";
				List cod_list = dbManipulation1.execSQL(sql, 1);
				if(cod_list.size()>0) {
					stfnum = String.valueOf(((List)cod_list.get(0)).get(0));
					strWhere = strWhere + " and ch.c_stfnum = '" + stfnum.trim() + "' ";
				}
				else {
					strWhere = strWhere + " and ch.c_stfnum = ''";
				}
			}
			else if(!"".equals(dptcod)) {
				List stfcode_list=null;
				
				stfcode_list = usrPrmSesEJB.getUsrLstByDptnum("",dptcod);

				String stfcodmore=" in (";
				if(stfcode_list!=null&&stfcode_list.size()>0){
					for(int i =0;i<stfcode_list.size();i++){
						if(stfcode_list.size()==1){
							stfcodmore = "='"+((List)stfcode_list.get(i)).get(2)+"'";
						}else{
							if(i==stfcode_list.size()-1){
								stfcodmore = stfcodmore+"'"+((List)stfcode_list.get(i)).get(2)+"')";
							}else{
								stfcodmore = stfcodmore+"'"+((List)stfcode_list.get(i)).get(2)+"',";
							}
						}
					}
					strWhere=strWhere+" and ch.c_stfnum "+stfcodmore;
				}else{
					strWhere=strWhere+" and ch.c_stfnum=''";
				}
			}
			else if(moredptcod != "") {
				strWhere=strWhere + getSqlWherebydptcod(tenantID, moredptcod,"ch");
			}
			if(compnum==null)
				compnum="";
			else
				compnum=compnum.trim();
			if(!compnum.equals(""))
				strWhere = strWhere + " and ch.c_compnum ='" + compnum.replace("'","''") + "' ";
			if(curSys==null)
				curSys="";
			else
				curSys=curSys.trim();
			if(!curSys.equals(""))
				strWhere = strWhere + " and ch.c_cursys ='" + curSys.replace("'","''") + "' ";

			strSql = "select c_stfnum,c_cursys,'1',sum(orderqty),sum(sendqty),sum(otherprice),c_compnum,c_compnam,c_stfnam from " + 
				" (select ch.c_stfnum,ch.c_stfnam,ch.c_cursys,ch.c_compnum,(select c_compnam from tbt_exportincinfo as ei" + 
				" where ei.c_compnum=ch.c_compnum) as c_compnam," + 
				"sum(isnull(sad.c_otherqty,0)) as orderqty,sum(isnull(sad.c_sendqty,0)) as sendqty, " + 
				"floor(sum(isnull(sad.c_otherprice,0)*isnull(sad.c_sendqty,0))*100)/100 as otherprice " + 
				" from tbt_salecontractd as sad,tbt_salecontracth as ch " + 
				" where sad.c_contractnum=ch.c_contractnum and ch.c_status in ('2','5','6','8') and ch.c_subdate between '" + strbdate + "' and '" + stredate + "'  "+strWhere+" group by ch.c_stfnam,ch.c_cursys,ch.c_stfnum ,ch.c_compnum )"
				+" as tt "
				+" group by c_stfnum,c_stfnam,c_cursys,c_compnum,c_compnam order by c_stfnum ";

			al_Tmp=dbManipulation.execSQL(strSql,9);
			Iterator it=al_Tmp.iterator();

		 	while(it.hasNext()){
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
		 		als.add(al);
		 	}

		 	strSql="SELECT ch.c_stfnam as stfnam,"
					+"count(1) as count,"
					+"1,"
					+"sum(isnull(ch.c_amt,0)) as orderamt,"
					+"1,"
					+"1,"
					+"ch.c_cursys,"
					+"sum(isnull(ch.c_rmbamt,0)) as c_rmbamt , "
					+"ch.c_stfnum as stfnum ,'1',ch.c_compnum"
					+" FROM tbt_salecontracth as ch"
					+" where ch.c_status in ('2','5','6','8') and ch.c_subdate between '" + strbdate + "' and '" + stredate + "' "
					+strWhere
					+" group by ch.c_stfnam,ch.c_cursys,ch.c_stfnum,ch.c_compnum  "
					+ordSql;

			al_Tmp=dbManipulation.execSQL(strSql,11);
			it = al_Tmp.iterator();

			// join each contract total row with the detail totals of the same staff, currency, company and staff name
			while(it.hasNext()) {
				boolean boon=true;
				ArrayList al=new ArrayList();
				al_Tmp2=(ArrayList)it.next();

		 		al.add(al_Tmp2.get(0));
		 		al.add(al_Tmp2.get(1));

	 			for (int i=0;i<als.size();i++) {
			 		if(al_Tmp2.get(8).equals(((ArrayList)als.get(i)).get(0))&&
			 				al_Tmp2.get(6).equals(((ArrayList)als.get(i)).get(1))&&
			 				al_Tmp2.get(10).equals(((ArrayList)als.get(i)).get(6))&&
			 				al_Tmp2.get(0).equals(((ArrayList)als.get(i)).get(8))
			 				){
			 			al.add(((ArrayList)als.get(i)).get(3));
			 			al.add(al_Tmp2.get(3));
			 			al.add(((ArrayList)als.get(i)).get(4));
			 			al.add(((ArrayList)als.get(i)).get(5));
			 			boon=false;

			 			break;
			 		}
		 		}
		 		if(boon){
		 			al.add("");
			 		al.add(al_Tmp2.get(3));
			 		al.add("");
			 		al.add("");
		 		}

		 		al.add(al_Tmp2.get(6));

				al.add(al_Tmp2.get(7));
				al.add(al_Tmp2.get(8));
				boolean vv=true;

				for(int i=0;i<als.size();i++){
					if(al_Tmp2.get(8).equals(((ArrayList)als.get(i)).get(0))&&
							al_Tmp2.get(6).equals(((ArrayList)als.get(i)).get(1))&&
							al_Tmp2.get(10).equals(((ArrayList)als.get(i)).get(6))&&
							al_Tmp2.get(0).equals(((ArrayList)als.get(i)).get(8))
							){
						al.add(((ArrayList)als.get(i)).get(6));
						al.add(((ArrayList)als.get(i)).get(7));
						vv=false;

						break;
						}

				}
				if(vv){
					al.add("");
					al.add("");
				}

					arraylist.add(al);
				count=count+1;

			}

			strcolumns="stfnam,count,sum_aotherqty,sum_aamt,sum_hotherqty,sum_hamt,cursys,rmbamt,stfnum,compnum,compnam";
			hm.put("Record",arraylist);
			hm.put("allCount",String.valueOf(count));
			hm.put("columns",strcolumns);
		}catch(Exception ex){
			System.out.println("strSql:"+strSql);
			log.writeLog("ERROR","","","SaleConSesBean","getordcolsstf()",ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error);
		}finally{
			try{
				dbManipulation.disConnect();
				dbManipulation1.disConnect();
			}catch(Exception e){

			}
		}
		return hm;
		}
		//按商品查看订单明细显示
		public List getOrdcolsgodDetail(String tenantID,String goonum,String goonam,
			String standard,String unit,String cursys,
			String bdate,String edate,String gesnum,String gesnam,
			String compnum,String stfnum,String deptnum,String dptcod,String kind){
			List list=new ArrayList();
			String strWhere="";
			String sql="";
			tenantID=Utils.getTenantID(tenantID);
			goonum = Utils.nullToSpace(goonum);
			goonam = Utils.nullToSpace(goonam);
			standard = Utils.nullToSpace(standard);
			unit = (unit==null) ? Utils.nullToSpace(unit) : Utils.nullToSpace(unit.trim());
			cursys = Utils.nullToSpace(cursys);
			bdate=Utils.nullToDefault(bdate,"1900-01-01");
			edate=Utils.nullToDefault(edate,"3000-01-01");
			gesnum = Utils.nullToSpace(gesnum);
			gesnam = Utils.nullToSpace(gesnam);
			compnum = Utils.nullToSpace(compnum);
			stfnum = Utils.nullToSpace(stfnum);
			deptnum = Utils.nullToSpace(deptnum);
			dptcod = Utils.nullToSpace(dptcod);
			kind = Utils.nullToSpace(kind);

			Connection connection=null;
			PreparedStatement pstmt=null;
			ResultSet rs=null;
			connection=manager.getConnection("usr",tenantID);
			try{
				if(!"".equals(gesnum)){
					strWhere=" and sah.c_gesnum = '"+Utils.pasteStr(gesnum)+"' ";
				}else if(gesnam!=""){
					strWhere=" and sah.c_gesnam like '%"+Utils.pasteStr(gesnam)+"%' ";
				}

				strWhere=strWhere+getstrWherebyseller(Utils.getTenantID(""),stfnum,dptcod,deptnum,"sah");
				
				if(!compnum.equals(""))
					strWhere=strWhere+" and sah.c_compnum = '"+Utils.pasteStr(compnum)+"' ";

				if(kind.equals("OQ")){
					sql="select sad.c_contractnum,sad.c_otherqty,sah.c_stfnam,sah.c_gesnam,sad.c_amt from DBA.tbt_salecontracth as sah  "
						+" inner join DBA.tbt_salecontractd as sad on sah.c_contractnum=sad.c_contractnum"
						+" where sah.c_status in ('2','5','6','8') and sah.c_subdate between ? and ?" +
						" and sad.c_goonum=? and sad.c_gooname=? and isnull(sad.c_otherunit,'')=? and isnull(sah.c_cursys,'')=? and isnull(c_standard,'')=?"+strWhere +
						" order by sad.c_otherqty desc ";
				}else if(kind.equals("SQ")){
					sql="select sad.c_contractnum,isnull(sad.c_sendqty,0),"
						+"sah.c_stfnam,sah.c_gesnam,isnull(sad.c_otherprice,0)*isnull(sad.c_sendqty,0) from DBA.tbt_salecontracth as sah  "
						+" inner join DBA.tbt_salecontractd as sad on sah.c_contractnum=sad.c_contractnum"
						+" where sah.c_status in ('2','5','6','8') and sah.c_subdate between ? and ?" +
						" and sad.c_goonum=? and sad.c_gooname=? and isnull(sad.c_otherunit,'')=? and isnull(sah.c_cursys,'')=? and isnull(c_standard,'')=?"+strWhere +
						" order by sad.c_sendqty desc ";
				}
				pstmt=connection.prepareStatement(sql);
				if(kind.equals("OQ")||kind.equals("SQ")){
					pstmt.setString(1,bdate);
					pstmt.setString(2,edate);
					pstmt.setString(3,goonum);
					pstmt.setString(4,goonam);
					pstmt.setString(5,unit);
					pstmt.setString(6,cursys);
					pstmt.setString(7,standard);
				}
				rs=pstmt.executeQuery();
				while(rs.next()){
					Map map=new HashMap();
					map.put("contract",rs.getString(1));
					map.put("qty",rs.getString(2));
					map.put("stfnam",rs.getString(3));
					map.put("gesnam",rs.getString(4));
					map.put("amt",rs.getString(5));
					list.add(map);
				}
				rs.close();
				rs=null;
				pstmt=null;
			
			}catch(Exception ex){
				System.out.println("strSql:"+sql);
				log.writeLog("ERROR","","","SaleConSesBean","getOrdcolsgodDetail",ex.getMessage());
				String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
				throw new EJBException(error);
			}finally {
				try{
					if(rs!=null){
						rs.close();
						rs=null;
					}
					pstmt=null;
					if(connection!=null){
						connection.close();
						connection=null;
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
			return list;
		}
		
		public List getOrdcolsclsDetail(String tenantID, String clsnum,
			String cursys, String bdate, String edate, String gesnum,
			String gesnam, String compnum, String stfnum, String deptnum, 
			String dptcod, String kind)
		{
			List list=new ArrayList();
			String strWhere="";
			String sql="";
			tenantID=Utils.getTenantID(tenantID);
			clsnum =Utils.nullToSpace(clsnum);
			cursys = Utils.nullToSpace(cursys);
			bdate=Utils.nullToDefault(bdate,"1900-01-01");
			edate=Utils.nullToDefault(edate,"3000-01-01");
			gesnum = Utils.nullToSpace(gesnum);
			gesnam = Utils.nullToSpace(gesnam);
			compnum = Utils.nullToSpace(compnum);
			stfnum = Utils.nullToSpace(stfnum);
			deptnum = Utils.nullToSpace(deptnum);
			dptcod = Utils.nullToSpace(dptcod);
			kind = Utils.nullToSpace(kind);

			Connection connection=null;
			PreparedStatement pstmt=null;
			ResultSet rs=null;
			connection=manager.getConnection("usr",tenantID);
			try{
				if(!"".equals(gesnum)){
					strWhere=" and sah.c_gesnum = '"+Utils.pasteStr(gesnum)+"' ";
				}else if(gesnam!=""){
					strWhere=" and sah.c_gesnam like '%"+Utils.pasteStr(gesnam)+"%' ";
				}

				strWhere=strWhere+getstrWherebyseller(Utils.getTenantID(""),stfnum,dptcod,deptnum,"sah");
				
				if(!compnum.equals(""))
					strWhere=strWhere+" and sah.c_compnum = '"+Utils.pasteStr(compnum)+"' ";

				if(kind.equals("OQ")){
					sql="select sad.c_contractnum,sad.c_otherqty,sah.c_stfnam,sah.c_gesnam,sad.c_amt,gd.c_goonum "
						+" from DBA.tbt_salecontracth as sah "
						+" inner join DBA.tbt_salecontractd as sad on sah.c_contractnum=sad.c_contractnum "
						+" inner join DBA.tba_goocod as gd on sad.c_goonum=gd.c_goonum "
						+" where gd.c_clsnum = ? and sah.c_status in ('2','5','6','8') and sah.c_subdate between ? and ?"
						+strWhere+" and sah.c_cursys=? order by sad.c_otherqty desc ";
				}else if(kind.equals("SQ")){
					sql="select sad.c_contractnum,sad.c_sendqty,sah.c_stfnam,sah.c_gesnam,isnull(sad.c_otherprice,0)*isnull(sad.c_sendqty,0),gd.c_goonum"
						+" from DBA.tbt_salecontracth as sah "
						+" inner join DBA.tbt_salecontractd as sad on sah.c_contractnum=sad.c_contractnum "
						+" inner join DBA.tba_goocod as gd on sad.c_goonum=gd.c_goonum "
						+" where gd.c_clsnum =? and sah.c_status in ('2','5','6','8') and sah.c_subdate between ? and ?"
						+strWhere+" and sah.c_cursys=? order by sad.c_sendqty desc ";
				}

				pstmt=connection.prepareStatement(sql);
				if(kind.equals("OQ")||kind.equals("SQ")){
					pstmt.setString(1,clsnum);
					pstmt.setString(2,bdate);
					pstmt.setString(3,edate);
					pstmt.setString(4,cursys);
				}
				rs=pstmt.executeQuery();

				while(rs.next()){
					Map map=new HashMap();
					map.put("contract",rs.getString(1));
					map.put("qty",rs.getString(2));
					map.put("stfnam",rs.getString(3));
					map.put("gesnam",rs.getString(4));
					map.put("amt",rs.getString(5));
					map.put("goonum",rs.getString(6));
					list.add(map);
				}
				rs.close();
				rs=null;
				pstmt=null;
			}catch(Exception ex){
				System.out.println("strSql:"+sql);
				log.writeLog("ERROR","","","SaleConSesBean","getOrdcolsclsDetail",ex.getMessage());
				String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
				throw new EJBException(error);
			}finally {
				try{
					if(rs!=null){
						rs.close();
						rs=null;
					}
					pstmt=null;
					if(connection!=null){
						connection.close();
						connection=null;
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}
			return list;
		}
}
