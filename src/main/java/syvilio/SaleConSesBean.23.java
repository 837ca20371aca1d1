package syvilio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import enterepusr.EntUsrSesBean;

import gesman.GesManSesBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

/**
 * The three strCommon values are handed to GesManSesBean.setService, and each call opens and
 * closes its own DBManipulation1 connection.
 */
public class SaleConSesBean {
	static Logger log = new Logger();
	OptSesEJBBean optSesEJB = null;
	UsrPrmSesEJBBean usrPrmSesEJB = null;
	EntUsrSesBean entUsrSes = null;
	String strCommonIP="";
	String strCommonUser="";
	String strCommondbURL="";
	
	/**
	 * 收款账号统计
	 * @param strtype
	 * @param bdate
	 * @param edate
	 * @param deptnum
	 * @param stfnum
	 * @param strkey
	 * @param strord
	 * @param usr_id
	 * @return
	 */
	public HashMap gettclientFundStatByGS(String strtype,String bdate,String edate,String deptnum,String stfnum,String strkey,String strord,String usr_id){
		// Returns Record (detail rows followed by one totals row), allCount and columns. A strtype
		// of G groups by customer; any other value groups by salesperson and currency.
		HashMap hm =new HashMap();
		DBManipulation1 dbManipulation=null;
		ArrayList arraylist=new ArrayList();
		ArrayList al_Tmp=new ArrayList();
		ArrayList al_Tmp2=new ArrayList();
		String strSql="";
		int count=0;
		String strcolumns="";
		String strbdate="";
		String stredate="";
		String ordSql="";
		String usrs="";
		String usrname="";
		String dptcod="";
		Vector vctStfcod=null;
		String strwhereUsrs="";
		GesManSesBean gesManSes=null;
		try{
			dbManipulation=new DBManipulation1("usr");
			gesManSes=new GesManSesBean();
			gesManSes.setService(strCommondbURL,strCommonIP,strCommonUser);
			if (strtype==null) 	strtype="";
			else strtype=strtype.trim();
			if(bdate==null)	strbdate="";
			else strbdate=bdate.trim().replace("'", "''");
			if(edate==null)	stredate="";
			else stredate=edate.trim().replace("'", "''");
			
			// Missing dates become a wide range so the between clause always has both bounds.
			if("".equals(strbdate)){
				strbdate="1900-01-01";
			}
			if("".equals(stredate)){
				stredate="3000-01-01";
			}
			if(deptnum==null){
				deptnum="";
			}else{
				deptnum=deptnum.trim().replace("'", "''");
			}
			if("".equals(deptnum)){
				deptnum="";
			}
			if(stfnum==null){
				stfnum="";
			}else{
				stfnum=stfnum.trim();
			}
			if("".equals(stfnum)){
				stfnum="";
			}
			//排序字段
			if(strkey==null||strkey.equals("")){
				strkey="amt";
			}else{
				strkey=strkey.trim();
			}
			// the sort key goes into the SQL unquoted, so only a plain column name is accepted
			if(!strkey.matches("[A-Za-z0-9_.]+")){
				strkey="amt";
			}
			if(strord==null||strord.equals("")){
				strord="0";
			}else{
				strord=strord.trim();
			}
			// Only 0, or an empty value, sorts descending; any other value sorts ascending.
			if(strord.equals("0")){
				ordSql= " order by "+strkey+" desc";
			}else{
				ordSql=" order by "+strkey;
			}
			if(stfnum.equals("")){
				if(usr_id==null)usr_id="";
				usr_id=usr_id.trim();
				String purflag="N";
				// The returned vector holds three entries per user, and the user id is the first
				// of each three. A caller found there has the watalltrk right: no staff filter is
				// added, so every salesperson's rows are returned.
				Vector v=(Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl("","watalltrk",new Character('U'));
					for(int h=0;h<v.size();h++){
						if(h%3==0){
							if(v.get(h).toString().trim().equals(usr_id)){
								purflag="Y";
								break;
							}
						}
					}
					
				if(!purflag.equals("Y")){
					// The department limit applies only when PURADMINMODE is M. Otherwise usrs
					// stays empty and the caller sees only their own staff number.
					String dptadminfalg=optSesEJB.getOptVal("","PURADMINMODE");
					if(dptadminfalg==null)dptadminfalg="";
					if(dptadminfalg.equals("M")){
//						1查到usr_id对应的usrname
						ArrayList ausr=(ArrayList)usrPrmSesEJB.getUsrNamStf("",usr_id);
						if(ausr!=null){
							if(ausr.size()>0){
								usrname= ((String) ausr.get(0)).trim();
							}
						}
//						2根据usrname查到部门代码
						dptcod=entUsrSes.getDptCltMag("",usrname);
						if(dptcod==null)dptcod="";
//						3根据部门代码查到该部门的业务
						if(!dptcod.equals(""))vctStfcod=gesManSes.getSaleSByDptcod("",dptcod);
						if(vctStfcod!=null){
								// vctStfcod holds pairs, and the name is the second entry of each
								// pair. For names A and B the loop builds A','B',' and the two
								// cuts below leave A','B. Line 156 wraps that in quotes to give
								// 'A','B'.
								for(int i=0;i<vctStfcod.size();i=i+2){
									usrs=usrs+Utils.pasteStr(vctStfcod.get(i+1).toString().trim())+"','";
								}
								usrs = usrs.substring(0,usrs.lastIndexOf(","));
								usrs = usrs.substring(0,usrs.lastIndexOf("'"));
						}
					}
					
					// An empty department staff list falls back to the caller's own staff number.
					if(usrs.equals("")){
						strwhereUsrs = " and sh.c_stfnum = '"+usr_id.replace("'", "''")+"' ";
					}else{
						strwhereUsrs = " and sh.c_stfnam in (" + "'"+usrs +"') ";
					}
					
				}
				
			}
			String stfwhere=" ";
			if(!stfnum.equals("")){
				// Active users come in rows of four: the code at index 0 and the value compared
				// with stfnum at index 2. If no row matches, stfcod stays empty and the filter
				// becomes c_stfnum=''.
				List usrLst1 = new ArrayList(usrPrmSesEJB.getUsrLstActive(""));
				String stfcod="";
				for(int i=0;i<usrLst1.size();i=i+4){
					if(((String)usrLst1.get(i+2)).equals(stfnum)){
						stfcod=((String)usrLst1.get(i)).trim();
						break;
					}			
				}
				stfwhere=stfwhere+" and sh.c_stfnum='"+stfcod+"' ";
			}
			
			if("G".equals(strtype)){
				strSql="select ga.c_gesnum as gesnum,ga.c_gesnam as gesnam,reg.c_regnam as regnam,gc.c_setgesdat as setgesdat,ga.c_cursys as cursys" +
						", sum(ga.c_amt) as amt,sum(ga.c_otheramt) as otheramt,sum(ga.c_realamt) as realamt,sum(ga.c_intnalbankfee) as intnalbankfee" +
						", cast(round(sum(sh.c_amt)/count(sh.c_contractnum),2)-amt as numeric(50,2)) as unpaidamt"+
						", cast(round(sum(sh.c_rmbamt)/count(sh.c_contractnum),2)-realamt as numeric(50,2)) as unpaidrmbamt "+
						" from tbt_salecontracth as sh,ta_stfcod as stf,(tbt_gathering AS ga left join  tba_gescod AS gc  on ga.c_gesnum = gc.c_gesnum) left join ta_regset AS reg  on gc.c_reg = reg.c_regnum  " +
						"where  sh.c_contractnum=ga.c_contractnum and ga.c_gesnum=gc.c_gesnum and sh.c_stfnam = stf.c_stfnam  and stf.c_dptnum like '%"+deptnum+"%' " +
						stfwhere+
						" and ga.c_type in ('P','G') and sh.c_status in ('2','5','6','8') and ga.c_gadate between '"+strbdate+"' and '"+stredate+"'" +
						strwhereUsrs + " group by ga.c_gesnum,ga.c_gesnam,reg.c_regnam,gc.c_setgesdat,ga.c_cursys";
				strSql += ordSql;
				// The column count passed here must match the select list: 11 for the customer
				// query and 8 for the staff query.
				al_Tmp = dbManipulation.execSQL(strSql, 11);
				Iterator it = al_Tmp.iterator();
				while(it.hasNext()){
					ArrayList al = new ArrayList();
					al_Tmp2 = (ArrayList) it.next();	
					al.add(al_Tmp2.get(0));al.add(al_Tmp2.get(1));
					al.add(al_Tmp2.get(2));al.add(al_Tmp2.get(3));
					al.add(al_Tmp2.get(4));al.add(al_Tmp2.get(5));
					al.add(al_Tmp2.get(6));al.add(al_Tmp2.get(7));
					al.add(al_Tmp2.get(8));al.add(al_Tmp2.get(9));
					al.add(al_Tmp2.get(10));
					arraylist.add(al);
					count++;
				}
				//sum
				strSql="select sum(amt),sum(otheramt),sum(realamt),sum(intnalbankfee),sum(unpaidamt),sum(unpaidrmbamt) "+
						" from ("+strSql+") as t";
				
				al_Tmp = dbManipulation.execSQL(strSql, 6);
				it = al_Tmp.iterator();
				while(it.hasNext()){
					ArrayList al = new ArrayList();
					al_Tmp2 = (ArrayList) it.next();	
					// Five blanks line up with gesnum through cursys, so the totals fall under the
					// sum_ columns.
					al.add("");al.add("");
					al.add("");al.add("");
					al.add("");
					al.add(al_Tmp2.get(0));al.add(al_Tmp2.get(1));
					al.add(al_Tmp2.get(2));al.add(al_Tmp2.get(3));
					al.add(al_Tmp2.get(4));al.add(al_Tmp2.get(5));
					arraylist.add(al);
					count++;
				}
			}else{
				strSql="select sh.c_stfnam as stfnam,ga.c_cursys as cursys," +
						"sum(ga.c_amt) as amt,sum(ga.c_otheramt) as otheramt, sum(ga.c_realamt) as realamt,sum(ga.c_intnalbankfee) as intnalbankfee" +
						", cast(round(sum(sh.c_amt)/count(sh.c_contractnum),2)-amt as numeric(50,2)) as unpaidamt"+
						", cast(round(sum(sh.c_rmbamt)/count(sh.c_contractnum),2)-realamt as numeric(50,2)) as unpaidrmbamt "+
						" from tbt_salecontracth as sh,tbt_gathering as ga ,ta_stfcod as stf where " +
						"sh.c_contractnum=ga.c_contractnum and sh.c_stfnam=stf.c_stfnam and ga.c_type in ('P','G') " +
						"and sh.c_status in ('2','5','6','8') and ga.c_gadate between '"+strbdate+"' " +
						"and  '"+stredate+"' " +stfwhere+" and stf.c_dptnum like '%"+deptnum+"%' "+strwhereUsrs+""+
						" group by sh.c_stfnam,ga.c_cursys";
				strSql += ordSql;
				al_Tmp = dbManipulation.execSQL(strSql, 8);
				Iterator it = al_Tmp.iterator();
				while(it.hasNext()){
					ArrayList al = new ArrayList();
					al_Tmp2 = (ArrayList) it.next();	
					al.add(al_Tmp2.get(0));al.add(al_Tmp2.get(1));
					al.add(al_Tmp2.get(2));al.add(al_Tmp2.get(3));
					al.add(al_Tmp2.get(4));al.add(al_Tmp2.get(5));
					al.add(al_Tmp2.get(6));al.add(al_Tmp2.get(7));
					arraylist.add(al);
					count++;
				}
				//sum
				strSql="select sum(amt),sum(otheramt),sum(realamt),sum(intnalbankfee),sum(unpaidamt),sum(unpaidrmbamt) "+
						" from ("+strSql+") as t";
				
				al_Tmp = dbManipulation.execSQL(strSql, 6);
				it = al_Tmp.iterator();
				while(it.hasNext()){
					ArrayList al = new ArrayList();
					al_Tmp2 = (ArrayList) it.next();	
					// Two blanks line up with stfnam and cursys.
					al.add("");al.add("");
					al.add(al_Tmp2.get(0));al.add(al_Tmp2.get(1));
					al.add(al_Tmp2.get(2));al.add(al_Tmp2.get(3));
					al.add(al_Tmp2.get(4));al.add(al_Tmp2.get(5));
					arraylist.add(al);
					count++;
				}
			}
			// The order of these names must match the order in which each row's elements are added
			// above.
			if("G".equals(strtype)){
				strcolumns="gesnum,gesnam,regnam,setgesdat,cursys" +
						",sum_amt,sum_otheramt,sum_realamt,sum_intnalbankfee,sum_unpaidamt,sum_unpaidrmbamt";
			}else{
				strcolumns="stfnam,cursys,sum_amt,sum_otheramt,sum_realamt,sum_intnalbankfee,sum_unpaidamt,sum_unpaidrmbamt";
			}
			hm.put("Record", arraylist);
			// The count includes the totals row, so it is one more than the number of groups.
			hm.put("allCount", String.valueOf(count));
			hm.put("columns", strcolumns);
			return hm;
		}catch (Exception ex) {
			// strSql holds whichever statement was built last, which may be the totals query.
			log.writeLog("ERROR","","","SaleConSesBean","gettclientFundStatByGS()--strSql:"+strSql,ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error);
		}
		finally {
			try {
				dbManipulation.disConnect();
			}catch (Exception e) {
			}
		}
	}

	
	public String isExistContractnum(String contractnum) {
		DBManipulation1 dbManipulation=null;
		ArrayList al_Tmp=new ArrayList();
		String strSql="";
		try{
			dbManipulation=new DBManipulation1("usr");
			
			if(contractnum!=null)contractnum=contractnum.trim().replace("'", "''");
			
			// Answers Y if at least one contract row has this number, otherwise N.
			strSql = "select 1 from DBA.tbt_salecontracth where c_contractnum='"+contractnum+"'";
			al_Tmp = dbManipulation.execSQL(strSql, 1);
			Iterator it = al_Tmp.iterator();
			if(it.hasNext()){
				return "Y";
			}else{
				return "N";
			}
		}catch (Exception ex) {
			log.writeLog("ERROR","","","SaleConSesBean","isExistContractnum",ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error);
		}
		finally {
			try {
				dbManipulation.disConnect();
			}catch (Exception e) {
			}
		}
	}
	
	/**
	 * Returns the 19 customer columns in select order, plus a 20th string listing contacts as
	 * {name;role;email} separated by commas. The company mailbox from c_eml comes first when it is
	 * not blank. The vector is empty if no customer matches.
	 */
	public Vector getOneGesByNum(String gesnum) {
		DBManipulation1 dbManipulation=null;
		ArrayList al_Tmp=new ArrayList();
		ArrayList al_Tmp2=new ArrayList();
		ArrayList al_Tmp3=new ArrayList();
		Vector vector=new Vector();
		String strSql="";
		String eml="";
		StringBuffer connamInfo=new StringBuffer();
		try{
			dbManipulation=new DBManipulation1("usr");
			
			if(gesnum!=null)gesnum=gesnum.trim().replace("'", "''");
			
			strSql="select c_gesnum,c_gesnam,c_reg,c_add,c_pos,c_tratel,c_conman,c_condut,c_contel," +
					"c_conmbl,c_sex,c_eml,c_othereml,c_ecopro,c_bnkacc,c_opnbnk,c_taxnum,c_hlpmrk,c_oth from DBA.tba_gescod " +
					"where c_gesnum='"+gesnum+"'";
		
			al_Tmp=dbManipulation.execSQL(strSql,19);
			Iterator it = al_Tmp.iterator();
			if(it.hasNext()){
				al_Tmp2 = (ArrayList) it.next();
				vector.add(al_Tmp2.get(0));vector.add(al_Tmp2.get(1));vector.add(al_Tmp2.get(2));
				vector.add(al_Tmp2.get(3));vector.add(al_Tmp2.get(4));vector.add(al_Tmp2.get(5));
				vector.add(al_Tmp2.get(6));vector.add(al_Tmp2.get(7));vector.add(al_Tmp2.get(8));
				vector.add(al_Tmp2.get(9));vector.add(al_Tmp2.get(10));vector.add(al_Tmp2.get(11));
				vector.add(al_Tmp2.get(12));vector.add(al_Tmp2.get(13));vector.add(al_Tmp2.get(14));
				vector.add(al_Tmp2.get(15));vector.add(al_Tmp2.get(16));vector.add(al_Tmp2.get(17));
				vector.add(al_Tmp2.get(18));
				
				strSql="select c_connam,isnull(c_primrk,''),isnull(c_eml,'') from DBA.tba_gesconman " +
						"where c_gesnum='"+gesnum+"'";
				al_Tmp3=dbManipulation.execSQL(strSql, 3);
				Iterator it2 = al_Tmp3.iterator();
				// Index 11 is c_eml in the select list above.
				eml=al_Tmp2.get(11)==null?"":al_Tmp2.get(11).toString().trim();
				if(!eml.equals("")){
					connamInfo.append("{").append("公司邮箱;N;").append(eml).append("}");
				}
				while(it2.hasNext()){
					// A comma is added only after an existing entry, so the first entry never
					// starts with one, whether it is the company mailbox or a contact.
					if(!connamInfo.toString().equals("")){//不是第一个
						connamInfo.append(",");
					}
					// al_Tmp3 is reused as the current contact row; the iterator already holds the
					// full result.
					al_Tmp3 = (ArrayList) it2.next();
					connamInfo.append("{")
					.append(al_Tmp3.get(0)==null?"":al_Tmp3.get(0).toString().trim())//联系人姓名
					.append(";")
					.append(al_Tmp3.get(1)==null?"":al_Tmp3.get(1).toString().trim())//联系人角色
					.append(";")
					.append(al_Tmp3.get(2)==null?"":al_Tmp3.get(2).toString().trim())//联系人邮箱
					.append("}");
				}
				vector.add(connamInfo.toString());
			}
		}catch (Exception ex) {
			System.out.println("SaleConSesBean-->getOneGesByNum-->strSql:"+strSql);
			log.writeLog("ERROR","","","SaleConSesBean","getOneGesByNum",ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error);
		}
		finally {
			try {
				dbManipulation.disConnect();
			}catch (Exception e) {
			}
		}
		return vector;
	}
	
	/**
	 * Returns the 18 supplier columns in select order, or an empty vector if no supplier matches.
	 */
	public Vector getOneSplByNum(String splcod) {
		DBManipulation1 dbManipulation=null;
		ArrayList al_Tmp=new ArrayList();
		ArrayList al_Tmp2=new ArrayList();
		Vector vector=new Vector();
		String strSql="";
		try{
			dbManipulation=new DBManipulation1("usr");
			
			if(splcod!=null)splcod=splcod.trim().replace("'", "''");
			
			strSql="select c_splnum,c_splnam,c_reg,c_add,c_pos,c_tratel,c_conman,c_condut,c_contel," +
					"c_conmbl,c_eml,c_ecopro,c_bnkacc,c_opnbnk,c_taxnum,c_hlpmrk,c_oth,c_splhlpmrk from DBA.tba_splcod " +
					"where c_splnum='"+splcod+"'";
			al_Tmp=dbManipulation.execSQL(strSql, 18);
			Iterator it = al_Tmp.iterator();
			if(it.hasNext()){
				al_Tmp2 = (ArrayList) it.next();
				vector.add(al_Tmp2.get(0));vector.add(al_Tmp2.get(1));vector.add(al_Tmp2.get(2));
				vector.add(al_Tmp2.get(3));vector.add(al_Tmp2.get(4));vector.add(al_Tmp2.get(5));
				vector.add(al_Tmp2.get(6));vector.add(al_Tmp2.get(7));vector.add(al_Tmp2.get(8));
				vector.add(al_Tmp2.get(9));vector.add(al_Tmp2.get(10));vector.add(al_Tmp2.get(11));
				vector.add(al_Tmp2.get(12));vector.add(al_Tmp2.get(13));vector.add(al_Tmp2.get(14));
				vector.add(al_Tmp2.get(15));vector.add(al_Tmp2.get(16));vector.add(al_Tmp2.get(17));
			}
		}catch (Exception ex) {
			log.writeLog("ERROR","","","SaleConSesBean","getOneSplByNum",ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error);
		}
		finally {
			try {
				dbManipulation.disConnect();
			}catch (Exception e) {
			}
		}
		return vector;
	}
	
	public void doCloneContract(String oldcontractnum, String newcontractnum, String usrid, String usrnam) throws EJBException{
		doCloneContract(oldcontractnum, newcontractnum, usrid, usrnam, "");
	}
}
