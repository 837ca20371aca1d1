package syvilio;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import doclib.ExceptionHandle;

import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import enterepusr.EntUsrSesBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;

/**
 * 销售及采购订单跟踪接口
 */
public class OrderTrack {
	static Logger log = new Logger();	

	/**
	 * These are not created here and must be assigned before the method runs. A null one fails
	 * inside the try and surfaces as EJBException.
	 */
	OptSesEJBBean optSesEJB = null;
	UsrPrmSesEJBBean usrPrmSesEJB = null;
		
	EntUsrSesBean entUsrSes = null;
	ModSesBean modSes = null;
	
	/**
	 * 船务订单跟踪功能，并能查看每一单的明细
	 * @param ma
	 * @return
	 */
	public StringBuffer getOrderTrackLoadForTradeShip(HashMap<String, Object> ma) {
		// 变量定义区
		String tenantID = ma.get("tenantID") == null ? "" :ma.get("tenantID").toString();
		// Missing keys become "". The other inputs follow the same rule, except pageCount (0) and
		// pageIndex (1).
		String usr_id = ma.get("usr_id") == null ? "" :ma.get("usr_id").toString();
		String modNum = ma.get("modNum") == null ? "" :ma.get("modNum").toString();
		String bdate = ma.get("bdate") == null ? "" :ma.get("bdate").toString();
		String edate = ma.get("edate") == null ? "" :ma.get("edate").toString();
		String contractnum = ma.get("contractnum") == null ? "" :ma.get("contractnum").toString();
		String manunum = ma.get("manunum") == null ? "" :ma.get("manunum").toString();
		String trkflag = ma.get("trkflag") == null ? "" :ma.get("trkflag").toString();
		String gesnam = ma.get("gesnam") == null ? "" :ma.get("gesnam").toString();
		String stanam = ma.get("stanam") == null ? "" :ma.get("stanam").toString();
		String goonum = ma.get("goonum") == null ? "" :ma.get("goonum").toString();
		String goonam = ma.get("goonam") == null ? "" :ma.get("goonam").toString();
		String contractStu = ma.get("contractStu") == null ? "" :ma.get("contractStu").toString();
		String shipmentflg = ma.get("shipmentflg") == null ? "" :ma.get("shipmentflg").toString();
		String gesnum = ma.get("gesnum") == null ? "" :ma.get("gesnum").toString();	
		String splnum = ma.get("splnum") == null ? "" :ma.get("splnum").toString();
		String splnam = ma.get("splnam") == null ? "" :ma.get("splnam").toString();
		String ordernum = ma.get("ordernum") == null ? "" :ma.get("ordernum").toString();
		String standard = ma.get("standard") == null ? "" :ma.get("standard").toString();
		String shipmentnum = ma.get("shipmentnum") == null ? "" :ma.get("shipmentnum").toString();
		String instockflg = ma.get("instockflg") == null ? "" :ma.get("instockflg").toString();
		String shipdate = ma.get("shipdate") == null ? "" :ma.get("shipdate").toString();
		// Parsed before the try block, so a non-numeric value throws NumberFormatException to the
		// caller instead of EJBException.
		int pageCount = ma.get("pageCount") == null ? 0 :Integer.parseInt(ma.get("pageCount").toString());
		int pageIndex = ma.get("pageIndex") == null ? 1 :Integer.parseInt(ma.get("pageIndex").toString());
		// 接货时间条件
		String st = ma.get("st") == null ? "" :ma.get("st").toString();
		String et = ma.get("et") == null ? "" :ma.get("et").toString();		
		StringBuffer strXML = new StringBuffer("");
		DBManipulation1 dbManipulation = null;
		int totalcount = 0;
		String purflag="";//采购总管理
		String splflag = "";//下单员
		String strWhere_usrnum ="";
		//明细用
		String instockurnum = "";
		String instockusrnam = "";
		String systemadmin = "";
		String strSql = "";
		//合同tab页，客户采购单号明细查询权限
		String dspflag = "";
		//折叠表头合同页，生产单号明细查询权限
		String T0115dspflag = "";
		//入库页面
		String T0125dspflag = "";
		//发货页面
		String T0135dspflag = "";
		//合同金额权限
		String contAmtDspflg = "false";
		//生产金额权限
		String manuAmtDspflg = "false";
		//货运金额权限
		String shipAmtDspflg = "false";
		//客户采购单号明细链接页面
		String t0105oWin = "ro";
		//生产单号明细链接页面
		String t0115oWin = "ro";
		//入库页面
		String t0125oWin = "ro";
		//发货页面
		String t0135oWin = "ro";

		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp1 = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		
		ArrayList contal_Tmp = new ArrayList();
		ArrayList contal_Tmp1 = new ArrayList();
		ArrayList contal_Tmp2 = new ArrayList();
		
		try {
			/**获取各页面数据权限**/
			//检查用户是否有权查看金额
			String amtflag = usrPrmSesEJB.getOneModprm(usr_id,"T0105","c_amt");
			amtflag = Utils.nullToSpace(amtflag);
			if(!amtflag.equals("T")){
				contAmtDspflg = "true";
			}
			//检查用户是否有权查看生产合同金额()
			amtflag = usrPrmSesEJB.getOneModprm(usr_id,"T0115","c_amt");
			amtflag = Utils.nullToSpace(amtflag);
			if(!amtflag.equals("T")){
				manuAmtDspflg = "true";
			}
			//检查用户是否有权查看货运合同金额
			amtflag = usrPrmSesEJB.getOneModprm(usr_id,"T0135","c_amt");
			amtflag = Utils.nullToSpace(amtflag);
			if(!amtflag.equals("T")){
				shipAmtDspflg = "true";
			}
			tenantID = Utils.getTenantID(tenantID);		
			modNum = Utils.nullToDefault(modNum,"OrdTrackShip");
			
			bdate = Utils.nullToDefault(bdate,"1900-01-01");
			edate = Utils.nullToDefault(edate,"2999-12-31");
			contractnum = Utils.nullToSpace(contractnum);
			manunum = Utils.nullToSpace(manunum);
			trkflag = Utils.nullToSpace(trkflag);
			stanam = Utils.nullToSpace(stanam);
			gesnam = Utils.nullToSpace(gesnam);
			goonum = Utils.nullToSpace(goonum);
			goonam = Utils.nullToSpace(goonam);
			contractStu = Utils.nullToSpace(contractStu);
			// 直接拼入SQL的条件值，单引号转义
			trkflag = trkflag.replace("'", "''");
			bdate = bdate.replace("'", "''");
			edate = edate.replace("'", "''");
			gesnum = gesnum.replace("'", "''");
			goonum = goonum.replace("'", "''");
			st = st.replace("'", "''");
			et = et.replace("'", "''");
			splnum = splnum.replace("'", "''");
			ordernum = ordernum.replace("'", "''");
			// Opened here, after the permission lookups. The finally block closes it only if it
			// was created.
			dbManipulation = new DBManipulation1("usr",tenantID);			
			
			usr_id = Utils.nullToSpace(usr_id);
			// usr_id stays raw for the membership checks. This copy is the one put between quotes
			// in SQL.
			String usr_idSql = usr_id.replace("'", "''");
			/**获取部门管理模式，部门模式（M）和人员模式（I）**/
			String dptadminfalg = optSesEJB.getOptVal(tenantID,"PURADMINMODE");
			dptadminfalg = Utils.nullToSpace(dptadminfalg);	
			
			//如果用户账号为空则直接跳过
			if(!usr_id.equals("")){
			    /**HR表系统管理员**/
			    Vector v_flag = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"systemadmin",new Character('U'));
			    if(v_flag.contains(usr_id)) systemadmin="Y";
			    /**HR表采购总管理**/
			    v_flag = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"watalltrk",new Character('U'));
			    if(v_flag.contains(usr_id)) purflag="Y";	
			    /**HR下单员**/
			    v_flag = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"splcontroller",new Character('U'));
			    if(v_flag.contains(usr_id)) splflag = "Y";
			    /**客户链接判断权限**/
				dspflag = usrPrmSesEJB.getOneModprm(usr_id,"T0105","c_dsp");
				String dspdptflag = usrPrmSesEJB.getOneModprm(usr_id,"T0105","c_dspdpt");
				/**生产链接判断权限**/
				T0115dspflag = usrPrmSesEJB.getOneModprm(usr_id,"T0115","c_dsp"); 
				String T0115dspdptflag = usrPrmSesEJB.getOneModprm(usr_id,"T0115","c_dspdpt");
				/**入库链接判断权限**/
				T0125dspflag = usrPrmSesEJB.getOneModprm(usr_id,"T0125","c_dsp"); 
				/**发货链接判断权限**/
				T0135dspflag = usrPrmSesEJB.getOneModprm(usr_id,"T0135","c_dsp"); 
				
				/**链接格式中新增窗口或者跳转页**/
			    if(dspflag.equals("T")) t0105oWin = "oWin";
			    if(T0115dspflag.equals("T")) t0115oWin = "oWin";
			    if(T0125dspflag.equals("T")) t0125oWin = "oWin";
			    if(T0135dspflag.equals("T")) t0135oWin = "oWin";
				
				/**获取USR表用户汉字姓名**/
			    String stfnam_v = "";
			    String opernum = "";
			    // Both lists start with '' so the IN (...) clauses are never empty and each
			    // addition is ",x". The getStfcode/getStfnam results are spliced in as-is, so they
			    // must already be quoted SQL list fragments.
			    String stfnumS = "''";
			    String stfnamS = "''";
			    List usrLst1 = new ArrayList();
			    usrLst1 = new ArrayList(usrPrmSesEJB.getUsrLstActive(tenantID));
			    if(!"".equals(usr_id)) {
					 // usrLst1 is a flat list with 4 entries per user: i = user id, i+1 = name,
					 // i+2 = operator number. Example: a match at i=8 reads 9 and 10. The list
					 // size must be a multiple of 4.
					 for(int i=0;i<usrLst1.size();i+=4){
						  if(((String)usrLst1.get(i)).equals(usr_id)){
							   stfnam_v = ((String)usrLst1.get(i+1)).trim();
							   opernum = ((String)usrLst1.get(i+2)).trim();
							   break;
						   }	   
					 }	
			    }
			    
			    //管理员，或者主管判断
				if((!purflag.equals("Y") && !dspflag.equals("T")) || (!splflag.equals("Y") && !T0115dspflag.equals("T"))){
					//处理相关人员的逻辑
    				HashMap hmDptcod = new HashMap();
    				ArrayList alDptcod = new ArrayList();
    				String dptcod = "";
    				if(dptadminfalg.equals("M")){
    					hmDptcod = entUsrSes.getDptmanager(tenantID, stfnam_v);
					    alDptcod = (ArrayList)hmDptcod.get("Record");
					    if(alDptcod!=null){
						    for(int i=0;i<alDptcod.size();i++) {
						    	if(!entUsrSes.getStfcode(((ArrayList)alDptcod.get(i)).get(0).toString().trim(), usrLst1).trim().equals("")){
						    		stfnumS = stfnumS+","+entUsrSes.getStfcode(((ArrayList)alDptcod.get(i)).get(0).toString().trim(), usrLst1);
						    	}
						    	if(!entUsrSes.getStfnam(((ArrayList)alDptcod.get(i)).get(0).toString().trim(), usrLst1).trim().equals("")){
						    		stfnamS = stfnamS+","+entUsrSes.getStfnam(((ArrayList)alDptcod.get(i)).get(0).toString().trim(), usrLst1);
						    	}
						    }
						    //主管有权限部门的情况
						    if(dspdptflag.equals("T")&&T0115dspdptflag.equals("T")){
						    	Vector vectorDptcod=null;
						    	vectorDptcod = (Vector)entUsrSes.getDptNumAndNamViaStfNum(tenantID,opernum);
					    		if(vectorDptcod != null && vectorDptcod.size()>0){
					    			dptcod=(String)vectorDptcod.get(0);
					    		 }
					    		dptcod = Utils.nullToSpace(dptcod);
					    		if(!dptcod.equals("")){
					    			if(!entUsrSes.getStfcode(dptcod, usrLst1).trim().equals("")){
							    		stfnumS = stfnumS+","+entUsrSes.getStfcode(dptcod, usrLst1);
							    	}
							    	if(!entUsrSes.getStfnam(dptcod, usrLst1).trim().equals("")){
							    		stfnamS = stfnamS+","+entUsrSes.getStfnam(dptcod, usrLst1);
							    	}						    	
					    		}
		    				}else{//本人数据
		    					// This is a substring test on the whole list text, so the id is
		    					// skipped if it appears anywhere inside it.
		    					int nI = stfnumS.indexOf(usr_id);
		    					if(nI == -1){
		    						stfnumS = stfnumS + "," + "'"+usr_idSql+"'";
		    						stfnamS = stfnamS + "," + "'"+stfnam_v.replace("'", "''")+"'";
		    					}		    					
						    }
					    }
					    strWhere_usrnum = " tbt_salecontracth.c_stfnum in ("+stfnumS+") ";	
					    instockurnum =" sh.c_stfnum in ("+stfnumS+") ";	
    				}else{
    					strWhere_usrnum = " tbt_salecontracth.c_stfnum = '"+usr_idSql+"' ";	
    					instockurnum =" sh.c_stfnum = '"+usr_idSql+"' ";	
    				}
					instockusrnam =" ind.c_instocknum in (select c_instocknum from tbt_instockh where c_manunum in ( select distinct c_manunum from tbt_manufactureh where c_operator in ("+stfnamS+") or c_followman in ("+stfnumS+")))";					
				}else{
					instockusrnam = " ind.c_instocknum in (select c_instocknum from tbt_instockh where c_manunum in (select distinct c_manunum from tbt_manufactureh where c_operator = '"+stfnam_v.replace("'", "''")+"' or c_followman = '"+stfnam_v.replace("'", "''")+"'))";
				}
			}
			
			String Sqlwhere = "";
			String instockSqlwhere = "";
			// The track row must exist with a non-empty contract number, which turns the left join
			// with tbt_salecontracth_track into a required match.
			Sqlwhere = Sqlwhere + " and isnull(tbt_salecontracth_track.c_contractnum,'')<>'' ";
			if(!strWhere_usrnum.equals(""))	{
				Sqlwhere = Sqlwhere + " and " + strWhere_usrnum;
				// Instock rows match when the sale contract is the user's, or when the purchase
				// order's operator or follower is in the lists.
				instockSqlwhere = instockSqlwhere + " and ("+ instockurnum + " or " +instockusrnam + ") ";
			}				
			// trkflag must match exactly. An empty trkflag selects rows whose flag is null or
			// empty, and "Y" selects completed ones. The button cell near the end of each row
			// depends on the same value.
			Sqlwhere = Sqlwhere + " and tbt_salecontracth.c_status <> '0' and isnull(tbt_salecontracth.c_trkflag,'') = '" + trkflag + "' "
			+ "";

			instockSqlwhere = instockSqlwhere + " and sh.c_status <> '0' and isnull(sh.c_trkflag,'') = '" + trkflag + "' ";
			//客户采购单号查询条件
			if(!manunum.equals("")){
				instockSqlwhere = instockSqlwhere + " and md.c_mununum like '%"+Utils.pasteStr(manunum)+"%'  " ;
			}
			
			if(!bdate.equals("") && !edate.equals("")){
				Sqlwhere = Sqlwhere + " and (tbt_salecontracth.c_subdate between '"+bdate+"' and '"+edate+"')";
				instockSqlwhere = instockSqlwhere + " and (sh.c_subdate between '"+bdate+"' and '"+edate+"')";
			}
			
			if(!contractnum.equals("")){
				Sqlwhere = Sqlwhere + " and lower(tbt_salecontracth.c_contractnum) like lower('%"+Utils.pasteStr(contractnum)+"%')";
				instockSqlwhere = instockSqlwhere + " and lower(sh.c_contractnum) like lower('%"+Utils.pasteStr(contractnum)+"%')";
			}
			if(!gesnum.equals("")){
				Sqlwhere = Sqlwhere + " and tbt_salecontracth.c_gesnum ='"+gesnum+"'";				
			}
			Sqlwhere = Sqlwhere + " and lower(tbt_salecontracth.c_gesnam) like  lower('%"+Utils.pasteStr(gesnam)+"%') " ;
			Sqlwhere = Sqlwhere + " and  tbt_salecontracth.c_stfnam like '%"+Utils.pasteStr(stanam)+"%'";	
			instockSqlwhere = instockSqlwhere + " and lower(sh.c_gesnam) like  lower('%"+Utils.pasteStr(gesnam)+"%') " ;
			instockSqlwhere = instockSqlwhere + " and  sh.c_stfnam like '%"+Utils.pasteStr(stanam)+"%'";	
			//按照接货时间
			if(!"".equals(st) || !"".equals(et)){
				if(!"".equals(st) && !"".equals(et)){
					instockSqlwhere = instockSqlwhere + " and sph.c_accountentry between '"+st+"' and '"+et+"'";
					
					Sqlwhere = Sqlwhere + " and tbt_shipmenth.c_accountentry between '"+st+"' and '"+et+"'";
				} else if(!"".equals(st)){
					instockSqlwhere = instockSqlwhere + " and sph.c_accountentry >'"+st+"'";
					
					Sqlwhere = Sqlwhere + " and tbt_shipmenth.c_accountentry >'"+st+"'";
				} else{
					instockSqlwhere = instockSqlwhere + " and sph.c_accountentry <='"+et+"'";	
					
					Sqlwhere = Sqlwhere + " and tbt_shipmenth.c_accountentry <='"+et+"'";
				}
			}
			
			String sqlcon = "";
			String sqlshi = "";
			if(!goonum.equals("")){
				// sqlcon/sqlshi repeat the goods filter inside the ON clauses of the paged detail
				// queries, so the detail rows match the contracts picked here.
				Sqlwhere = Sqlwhere + " and tbt_salecontractd.c_goonum = '"+goonum+"' and tbt_salecontractd.c_contractnum = tbt_salecontracth.c_contractnum";
				instockSqlwhere = instockSqlwhere + " and sd.c_goonum = '"+goonum+"' and sd.c_contractnum = sh.c_contractnum";
				sqlcon = " and tbt_salecontractd.c_goonum = '"+goonum+"'";
				sqlshi = " and tbt_shipmentd.c_goonum = '"+goonum+"'";
			} else if(!goonam.equals("")){
				Sqlwhere = Sqlwhere + " and tbt_salecontractd.c_goonum in (select tba_goocod.c_goonum from tba_goocod where tba_goocod.c_goonam like '%"+Utils.pasteStr(goonam)+"%') and tbt_salecontractd.c_contractnum = tbt_salecontracth.c_contractnum ";
				instockSqlwhere = instockSqlwhere + " and sd.c_goonum in (select tba_goocod.c_goonum from tba_goocod where tba_goocod.c_goonam like '%"+Utils.pasteStr(goonam)+"%') and sd.c_contractnum = sh.c_contractnum ";
				sqlcon = " and tbt_salecontractd.c_goonum in (select tba_goocod.c_goonum from tba_goocod where tba_goocod.c_goonam like '%"+Utils.pasteStr(goonam)+"%') ";
				sqlshi = " and tbt_shipmentd.c_goonum in (select tba_goocod.c_goonum from tba_goocod where tba_goocod.c_goonam like '%"+Utils.pasteStr(goonam)+"%') ";
			}
			
			// contractStu 1: status 2/5/6 and no type 'P' receipts. 2: receipts above 0 and
			// nothing sent. 3/4/5: per-contract sum of (otherqty - sendqty) is 0 and a shipment
			// exists with balastatus 0/1, balastatus 2, or any status. The sum nets across lines,
			// so +2 on one line and -2 on another also give 0.
			if(contractStu.equals("1")){
				Sqlwhere = Sqlwhere + " and tbt_salecontracth.c_status in ('2','5','6') and (select isnull(t.countamt,0) from (select sum(isnull(c_realamt,0)) as countamt  from tbt_gathering where tbt_gathering.c_type='P' and tbt_gathering.c_contractnum = tbt_salecontracth.c_contractnum)as t )<=0";
				instockSqlwhere = instockSqlwhere + " and sh.c_status in ('2','5','6') and (select isnull(t.countamt,0) from (select sum(isnull(c_realamt,0)) as countamt  from tbt_gathering where tbt_gathering.c_type='P' and tbt_gathering.c_contractnum = sh.c_contractnum)as t )<=0";
			}else if(contractStu.equals("2")){		
				Sqlwhere = Sqlwhere + " and (select sum(isnull(c_realamt,0)) as temp1  from tbt_gathering where tbt_gathering.c_type='P' and tbt_gathering.c_contractnum = tbt_salecontracth.c_contractnum)>0     and  (select sum(isnull(tbt_salecontractd.c_sendqty,0)) from tbt_salecontractd where tbt_salecontracth.c_contractnum = tbt_salecontractd.c_contractnum )=0 ";
				instockSqlwhere = instockSqlwhere + " and (select sum(isnull(c_realamt,0)) as temp1  from tbt_gathering where tbt_gathering.c_type='P' and tbt_gathering.c_contractnum = sh.c_contractnum)>0     and  (select sum(isnull(tbt_salecontractd.c_sendqty,0)) from tbt_salecontractd where sh.c_contractnum = tbt_salecontractd.c_contractnum )=0 ";				
			}else if(contractStu.equals("3")){
				Sqlwhere = Sqlwhere + " and isnull((select sum(t.temqty) from (select (isnull(tbt_salecontractd.c_otherqty,0)- isnull(tbt_salecontractd.c_sendqty,0)) as temqty from tbt_salecontractd where tbt_salecontracth.c_contractnum = tbt_salecontractd.c_contractnum ) as t),0) = 0" +
						"  and  isnull((select count(tbt_shipmenth.c_shipmentnum) from tbt_shipmenth where tbt_shipmenth.c_balastatus in('0','1')" +
						" and (tbt_salecontracth.c_contractnum =tbt_shipmenth.c_contractnum or tbt_shipmenth.c_contractnum like tbt_salecontracth.c_contractnum+',%' or  tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum+',%' or  tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum  )    ),0)>0 ";//发货中
				
				instockSqlwhere = instockSqlwhere + " and isnull((select sum(t.temqty) from (select (isnull(tbt_salecontractd.c_otherqty,0)- isnull(tbt_salecontractd.c_sendqty,0)) as temqty from tbt_salecontractd where sh.c_contractnum = tbt_salecontractd.c_contractnum ) as t),0) = 0" +
				"  and  isnull((select count(tbt_shipmenth.c_shipmentnum) from tbt_shipmenth where tbt_shipmenth.c_balastatus in('0','1')" +
				" and (sh.c_contractnum =tbt_shipmenth.c_contractnum or tbt_shipmenth.c_contractnum like sh.c_contractnum+',%' or  tbt_shipmenth.c_contractnum like '%,'+sh.c_contractnum+',%' or  tbt_shipmenth.c_contractnum like '%,'+sh.c_contractnum  )    ),0)>0 ";//发货中
				
			} else if(contractStu.equals("4")){
				Sqlwhere = Sqlwhere + " and isnull((select sum(t.temqty) from (select (isnull(tbt_salecontractd.c_otherqty,0)- isnull(tbt_salecontractd.c_sendqty,0)) as temqty from tbt_salecontractd where tbt_salecontracth.c_contractnum = tbt_salecontractd.c_contractnum ) as t) ,0 ) = 0 " +
						" and isnull((select count(tbt_shipmenth.c_shipmentnum) from tbt_shipmenth where tbt_shipmenth.c_balastatus =2" +
						" and (tbt_salecontracth.c_contractnum =tbt_shipmenth.c_contractnum or tbt_shipmenth.c_contractnum like tbt_salecontracth.c_contractnum+',%' or  tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum+',%' or  tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum  )    ),0)> 0 ";//已完货运
				
				instockSqlwhere = instockSqlwhere + " and isnull((select sum(t.temqty) from (select (isnull(tbt_salecontractd.c_otherqty,0)- isnull(tbt_salecontractd.c_sendqty,0)) as temqty from tbt_salecontractd where sh.c_contractnum = tbt_salecontractd.c_contractnum ) as t) ,0 ) = 0 " +
				" and isnull((select count(tbt_shipmenth.c_shipmentnum) from tbt_shipmenth where tbt_shipmenth.c_balastatus =2" +
				" and (sh.c_contractnum =tbt_shipmenth.c_contractnum or tbt_shipmenth.c_contractnum like sh.c_contractnum+',%' or  tbt_shipmenth.c_contractnum like '%,'+sh.c_contractnum+',%' or  tbt_shipmenth.c_contractnum like '%,'+sh.c_contractnum  )    ),0)> 0 ";//已完货运
				
			} else if(contractStu.equals("5")){
				Sqlwhere = Sqlwhere + " and isnull((select sum(t.temqty) from (select (isnull(tbt_salecontractd.c_otherqty,0)- isnull(tbt_salecontractd.c_sendqty,0)) as temqty from tbt_salecontractd where tbt_salecontracth.c_contractnum = tbt_salecontractd.c_contractnum ) as t) ,0 ) = 0 " +
						" and isnull((select count(tbt_shipmenth.c_shipmentnum) from tbt_shipmenth where " +
						" (tbt_salecontracth.c_contractnum =tbt_shipmenth.c_contractnum or tbt_shipmenth.c_contractnum like tbt_salecontracth.c_contractnum+',%' or  tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum+',%' or  tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum  )    ),0)> 0 ";
				instockSqlwhere = instockSqlwhere + " and isnull((select sum(t.temqty) from (select (isnull(tbt_salecontractd.c_otherqty,0)- isnull(tbt_salecontractd.c_sendqty,0)) as temqty from tbt_salecontractd where sh.c_contractnum = tbt_salecontractd.c_contractnum ) as t) ,0 ) = 0 " +
				" and isnull((select count(tbt_shipmenth.c_shipmentnum) from tbt_shipmenth where " +
				" (sh.c_contractnum =tbt_shipmenth.c_contractnum or tbt_shipmenth.c_contractnum like sh.c_contractnum+',%' or  tbt_shipmenth.c_contractnum like '%,'+sh.c_contractnum+',%' or  tbt_shipmenth.c_contractnum like '%,'+sh.c_contractnum  )    ),0)> 0 ";
			}
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\"grid1\">");
			//生成表头Start
			strXML.append("<head>");
	        /** 取出系统语言 **/
	        String language=optSesEJB.getOptUsrSet(tenantID, usr_id, "LANGUAGEFLG");
	        language=Utils.nullToDefault(language, "zh-cn");
	        
	    	String relstockflg = "";//配置项，是否与货运做了关联流程
	    	
	    	// Only "Y" selects the instock-detail layout. Null or empty counts as "N", which
	    	// selects the configured-column layout.
	    	relstockflg = optSesEJB.getOptVal(tenantID, "ASSPROCORSHIP");
	    	if(relstockflg == null || relstockflg.equals("")) 
	    		relstockflg = "N";
	    	
	    	if(relstockflg.equals("Y")){//与货运做了关联流程，按入库明细显示
				String tempwhere = "";
				gesnum = Utils.nullToSpace(gesnum);
				splnum = Utils.nullToSpace(splnum);
				splnam = Utils.nullToSpace(splnam);
				ordernum = Utils.nullToSpace(ordernum);
				standard = Utils.nullToSpace(standard);
				shipmentnum = Utils.nullToSpace(shipmentnum);
				instockflg = Utils.nullToSpace(instockflg);
				shipdate = Utils.nullToSpace(shipdate);
				if(!gesnum.equals("")){
					tempwhere = tempwhere + "and  sh.c_gesnum='"+gesnum+"'";
				}
				if(!splnum.equals("")){
					tempwhere = tempwhere + " and  ind.c_instocknum in(select c_instocknum from tbt_instockh where c_splnum='"+splnum+"')";
				}else if(!splnam.equals("")){
					tempwhere = tempwhere + " and  ind.c_instocknum in(select c_instocknum from tbt_instockh as tpih,tba_splcod as tpsp where tpih.c_splnum=tpsp.c_splnum and tpsp.c_splnam like'%"+Utils.pasteStr(splnam)+"%' ) ";
				}
				if(!ordernum.equals("")){
					tempwhere = tempwhere + "and sh.c_ordernum ='"+ordernum+"'";
				}
				if(!standard.equals("")){
					tempwhere = tempwhere + "and sd.c_standard like'%"+Utils.pasteStr(standard)+"%'";
				}
				if(!shipmentnum.equals("")){
					tempwhere = tempwhere + " and spd.c_shipmentnum like '"+Utils.pasteStr(shipmentnum)+"%'";
				}
				if(!instockflg.equals("")){
					if(instockflg.equals("1")){
						tempwhere = tempwhere + " and  ind.c_instocknum in(select c_instocknum from tbt_instockh as tpih where tpih.c_status='"+Utils.pasteStr(instockflg)+"' ) ";
					}else{
						tempwhere = tempwhere + " and  ind.c_instocknum in(select c_instocknum from tbt_instockh as tpih, tbt_manufactureh as mh where tpih.c_manunum=mh.c_manunum and mh.c_status='"+Utils.pasteStr(instockflg)+"' ) ";
					}
				}
				if(!shipdate.equals("")){
					tempwhere = tempwhere + " and ind.c_orseqno in (select c_seqno from tbt_manufactured as md,tbt_instockh as inh where inh.c_instocknum=ind.c_instocknum and inh.c_manunum=md.c_mununum and md.c_shipdate <='"+Utils.pasteStr(shipdate)+"' and isnull(md.c_shipdate,'1900-01-01')>'1900-01-01')";
				}
				instockSqlwhere = instockSqlwhere + tempwhere;
				//表头列所属表
				String[] tabnams = {"tbt_salecontracth", "tbt_salecontracth", "tbt_salecontracth", "tbt_instockh",
						"tbt_salecontractd", "tbt_salecontractd", "tbt_salecontractd", "tbt_salecontractd",
						"tbt_salecontractd", "tbt_salecontractd", "tbt_salecontractd", "tbt_salecontractd",
						"tbt_instockh", "tbt_instockh", "tbt_instockh", "tbt_instockh", "tbt_instockh", "tbt_instockh",
						"tbt_instockh", "tbt_instockd", "tbt_shipmentd_portion", "tbt_instockd", "tbt_shipmentd",
						"tbt_shipmentd", "tbt_shipmentd", "tbt_shipmenth", "tbt_salecontracth", "ta_regset"};
				String[] colnums = {"c_contractnum", "c_gesnam", "c_ordernum", "c_shipdate", "c_goonum", "c_gooname",
						"c_gooengname", "c_standard", "c_otherqty", "c_otherunit", "c_otherprice", "c_amt",
						"c_instocknum", "c_manunum", "c_otherqty", "c_otherprice", "c_amt", "c_splnam", "c_billdate",
						"c_otherqty", "c_qty", "c_unshipqty", "c_shipmentnum", "c_baladate", "c_otherqty",
						"c_loosedate", "c_compnam", "c_reg"};
				String[] colnumnams = {"\u51fa\u53e3\u5408\u540c", "\u5ba2\u6237\u540d\u79f0",
						"\u5ba2\u6237\u8ba2\u5355\u53f7", "\u5ba2\u6237\u88c5\u8fd0\u671f\u9650",
						"\u4ea7\u54c1\u4ee3\u7801", "\u4e2d\u6587\u54c1\u540d", "\u82f1\u6587\u54c1\u540d",
						"\u4ea7\u54c1\u89c4\u683c", "\u8ba2\u5355\u6570\u91cf", "\u5355\u4f4d ",
						"\u5408\u540c\u5355\u4ef7", "\u5408\u540c\u603b\u91d1\u989d", "\u5165\u5e93\u5355\u53f7",
						"\u91c7\u8d2d\u8ba2\u5355\u53f7", "\u91c7\u8d2d\u6570\u91cf", "\u91c7\u8d2d\u5355\u4ef7",
						"\u91c7\u8d2d\u603b\u91d1\u989d", "\u4f9b\u5e94\u5546", "\u5165\u5e93\u65e5\u671f",
						"\u5165\u5e93\u6570\u91cf", "\u672c\u6b21\u53d1\u8d27\u6570\u91cf",
						"\u672a\u53d1\u8d27\u6570\u91cf", "\u53d1\u7968\u53f7", "\u6536\u6c47\u7ed3\u6e05\u65e5\u671f",
						"\u53d1\u8d27\u6570\u91cf", "\u5f00\u8239\u65e5\u671f", "\u51fa\u53e3\u516c\u53f8",
						"\u56fd\u5bb6"};
				String[] colnumEnams = {"Contract No.", "Customer Name", "Customer Ordernum", "Customer Shipdate",
						"Product Code", "Product Name", "English Name", "Standard", "Order Quantity", "Price Unit",
						"Contract Price", "Contract Amt", "Instock No.", "Purcharse No.", "Manu Quantity", "Manu Price",
						"Manu Amt", "Spulier Name", "Date storage", "Instock Quantity", "Current Ship Quantity",
						"Unship Quantity", "Shipment No.", "Amt overdate", "Shipped Quantity", "Sail Date",
						"Export company", "Country"};
				String[] editflg = {"N", "N", "N", "N", "N", "N", "N", "N", "N", "N", "N", "N", "N", "N", "N", "N", "N",
						"N", "N", "N", "N", "N", "N", "N", "N", "N", "N", "N"};
				String[] length = {"120", "120", "120", "120", "80", "80", "80", "80", "80", "80", "80", "80", "80",
						"80", "80", "80", "80", "80", "80", "80", "80", "80", "80", "80", "80", "80", "80", "80"};
				// These values are written as hideFlag. Positions 10-11 (contract price/amount)
				// and 15-16 (purchase price/amount) are hidden unless the user holds c_amt = T.
				String[] dsplbl = {"false", "false", "false", "false", "false", "false", "false", "false", "false",
						"false", contAmtDspflg, contAmtDspflg, "false", "false", "false", manuAmtDspflg, manuAmtDspflg,
						"false", "false", "false", "false", "false", "false", "false", "false", "false", "false",
						"false"};
				// Link type per column: 0 contract, 12 instock, 13 purchase order, 22 shipment.
				String[] inputtyp = {t0105oWin, "ro", "ro", "ro", "ro", "ro", "ro", "ro", "ro", "ro", "ro", "ro",
						t0125oWin, t0115oWin, "ro", "ro", "ro", "ro", "ro", "ro", "ro", "ro", t0135oWin, "ro", "ro",
						"ro", "ro", "ro"};
				String[] datatyp = {"str", "str", "str", "str", "str", "str", "str", "str", "int", "str", "int", "int",
						"str", "str", "int", "int", "int", "str", "str", "int", "int", "int", "str", "str", "int",
						"str", "str", "str"};
				if(language.equals("en-us")){
					colnumnams = colnumEnams;
				}
				for(int i = 0;i<colnums.length;i++){
					strXML.append("<column id=\""+colnums[i]+"\"  hideFlag=\""+dsplbl[i]+"\" type=\""+inputtyp[i]+"\" sort=\""+datatyp[i]+"\" width=\""+length[i]+"\">"+Utils.specialCharForXml(colnumnams[i])+"</column>");
				}
				strXML.append("</head>");
				//取数的列，最后多取一列货号明细序号
				String[] colnumss = {"c_contractnum", "c_gesnam", "c_ordernum", "c_shipdate", "c_goonum", "c_gooname",
						"c_gooengname", "c_standard", "c_otherqty", "c_otherunit", "c_otherprice", "c_amt",
						"c_instocknum", "c_manunum", "c_otherqty", "c_otherprice", "c_amt", "c_splnam", "c_billdate",
						"c_otherqty", "c_qty", "c_unshipqty", "c_shipmentnum", "c_baladate", "c_otherqty",
						"c_loosedate", "c_compnam", "c_reg", "c_seqno"};
				String[] tabnamss = {"tbt_salecontracth", "tbt_salecontracth", "tbt_salecontracth", "tbt_instockh",
						"tbt_salecontractd", "tbt_salecontractd", "tbt_salecontractd", "tbt_salecontractd",
						"tbt_salecontractd", "tbt_salecontractd", "tbt_salecontractd", "tbt_salecontractd",
						"tbt_instockh", "tbt_instockh", "tbt_instockh", "tbt_instockh", "tbt_instockh", "tbt_instockh",
						"tbt_instockh", "tbt_instockd", "tbt_shipmentd_portion", "tbt_instockd", "tbt_shipmentd",
						"tbt_shipmentd", "tbt_shipmentd", "tbt_shipmenth", "tbt_salecontracth", "ta_regset",
						"tbt_salecontractd"};
				HashMap hmtd = null;
				//发货状态条件
				if(shipmentflg.equals("1")){
					instockSqlwhere = instockSqlwhere + " and   (select (if sum(isnull(tind.c_otherqty,0))>0 and sum(isnull(tind.c_onqty,0))<=0 then 1 else 0 endif)  from tbt_salecontracth as tsh,tbt_manufactureh as tmh ,tbt_instockh as tinh , tbt_instockd as tind   where tinh.c_manunum = tmh.c_manunum and sh.c_contractnum = tsh.c_contractnum   and tind.c_instocknum =tinh.c_instocknum and tsh.c_contractnum =tmh.c_contractnum  )=1  ";
				}else if(shipmentflg.equals("2")){
					instockSqlwhere = instockSqlwhere + " and   (select (if sum(isnull(tind.c_otherqty,0))>sum(isnull(tind.c_onqty,0)) and sum(isnull(tind.c_onqty,0))>0 then 1 else 0 endif)  from tbt_salecontracth as tsh,tbt_manufactureh as tmh ,tbt_instockh as tinh , tbt_instockd as tind   where tinh.c_manunum = tmh.c_manunum and sh.c_contractnum = tsh.c_contractnum   and tind.c_instocknum =tinh.c_instocknum and tsh.c_contractnum =tmh.c_contractnum  )=1  ";
				}else if(shipmentflg.equals("3")){
					instockSqlwhere = instockSqlwhere + " and isnull(ind.c_otherqty,0)>0 and isnull(ind.c_otherqty,0)=isnull(ind.c_onqty,0) ";
				}
				hmtd = getmanushipTrackdetail(tenantID, instockSqlwhere, colnumss, tabnamss, pageCount, pageIndex);
				al_Tmp = (ArrayList)hmtd.get("Record");
				// The arrays below are sized by "Count", while the row loop walks the whole
				// "Record" list, so Count must equal the number of records returned. "allCount" is
				// the total over all pages and goes to the totalcount setting.
				int dsize = Integer.valueOf((String)hmtd.get("Count"));
				totalcount = Integer.valueOf((String)hmtd.get("allCount"));
				Iterator it = al_Tmp.iterator();
				//合同号、货号行合并的起始标记和行数
				boolean[] spancontflg = new boolean[dsize];
				boolean[] spangoonumflg = new boolean[dsize];
				int[] contspancout = new int[dsize];
				int[] goonumspancout = new int[dsize];
				String spancont = "";
				String spangoonum = "";
				int conti = 0;
				int goonumi = 0;
				ArrayList al_conti = new ArrayList();
				ArrayList al_goonumi = new ArrayList();
				for(int i = 0;i<dsize;i++){
					if(i == 0){
						ArrayList al_tmp = (ArrayList)al_Tmp.get(i);
						spancont = al_tmp.get(0) ==null?"":al_tmp.get(0).toString().trim();
						spangoonum = al_tmp.get(28) ==null?"":al_tmp.get(28).toString().trim();
						conti = 1;
						goonumi = 1;
						spancontflg[0] = true;
						spangoonumflg[0] = true;
					}else{
						ArrayList al_tmp = (ArrayList)al_Tmp.get(i);
						String tempcont = al_tmp.get(0) ==null?"":al_tmp.get(0).toString().trim();
						String tempgoonum = al_tmp.get(28) ==null?"":al_tmp.get(28).toString().trim();
						if(tempcont.equals(spancont)){
							conti = conti + 1;
							// A new contract always starts a new detail group, even if its c_seqno
							// equals the previous one.
							if(tempgoonum.equals(spangoonum)){
								goonumi = goonumi + 1;
							}else{
								al_goonumi.add(goonumi);
								spangoonum = tempgoonum;
								goonumi = 1;
								spangoonumflg[i] = true;
							}
						}else{
							al_conti.add(conti);
							al_goonumi.add(goonumi);
							spancont = tempcont;
							spangoonum = tempgoonum;
							conti = 1;
							goonumi = 1;
							spancontflg[i] = true;
							spangoonumflg[i] = true;
						}
					}
				}
				// Closes the last open runs. With no rows, these single entries are never read,
				// because the loop below does not run.
				al_conti.add(conti);
				al_goonumi.add(goonumi);
				conti = 0;
				goonumi = 0;
				for(int i = 0;i<dsize;i++){
					if(spancontflg[i]){
						contspancout[i] = Integer.valueOf(al_conti.get(conti).toString());
						conti = conti + 1;
					}else{
						contspancout[i] = 0;
					}
					if(spangoonumflg[i]){
						goonumspancout[i] = Integer.valueOf(al_goonumi.get(goonumi).toString());
						goonumi = goonumi + 1;
					}else{
						goonumspancout[i] = 0;
					}
				}
				int i = 0;
				while(it.hasNext()){
					ArrayList al_tmp = (ArrayList)it.next();
					strXML.append("<row id =\""+String.valueOf(i)+"\">");
					//最后一列为货号明细序号，不输出
					for(int j = 0;j<al_tmp.size()-1;j++){
						strXML.append("<cell");
						if(tabnams[j].equals("tbt_salecontracth") && spancontflg[i]){
							strXML.append(" rowspan=\""+contspancout[i]+"\"");
						}else if(tabnams[j].equals("tbt_salecontractd") && spangoonumflg[i]){
							strXML.append(" rowspan=\""+goonumspancout[i]+"\"");
						}
						String value = al_tmp.get(j) ==null?"":al_tmp.get(j).toString().trim();
						if(!value.equals("") && colnums[j].equals("c_contractnum") && dspflag.equals("T")){
							// The cell text is "value^javascript:..." and is escaped for XML as a
							// whole, with value placed inside the double-quoted JS argument.
							strXML.append(">"+Utils.specialCharForXml(value+"^javascript:opencontdetail(\""+value+"\")")+"</cell>");
						}else if(!value.equals("") && colnums[j].equals("c_manunum") && T0115dspflag.equals("T")){
							strXML.append(">"+Utils.specialCharForXml(value+"^javascript:openmanudetail(\""+value+"\")")+"</cell>");
						}else if(!value.equals("") && colnums[j].equals("c_instocknum") && T0125dspflag.equals("T")){
							strXML.append(">"+Utils.specialCharForXml(value+"^javascript:openinstdetail(\""+value+"\")")+"</cell>");
						}else if(!value.equals("") && colnums[j].equals("c_shipmentnum") && T0135dspflag.equals("T")){
							strXML.append(">"+Utils.specialCharForXml(value+"^javascript:openshipdetail(\""+value+"\")")+"</cell>");
						}else{
							// Only the two-character sequence LF then CR is replaced. The
							// replacement is written already escaped, so it stays as text in the
							// XML.
							strXML.append(">"+Utils.specialCharForXml(value).replaceAll("\n\r", "&lt;br/&gt;")+"</cell>");
						}
					}
					strXML.append("</row>");
					i++;
				}
	    	}else{//没做联系（默认逻辑）
				String c_tblnum = "";
				String c_colnum = "";
				String c_coldftnam = "";
				String c_colcurnam = "";//当前语言
				String c_dsplbl = "";
				String c_inputtyp = "";
				String c_datatyp = "";
				String c_editflg = "";
				String c_length = "";//列的宽度
				
				Vector vt = new Vector();
				//创建1条sql，作first取值
				String strLine = "";
				String strLine2 = "";
				int concols = 0;
				int shipcols = 0;
				
				String tabname = "";
				//列的英文名字
				String c_colenam ="";
				
				int HTi = 0;
				int CGi = 0;
				
				// Column config rows. Index 1 is the default label, 2 the current-language label,
				// 3 the display flag, 11 the table, 12 the column, 15 the input type, 16 the data
				// type, 17 the edit flag, 18 the width, and 21 the English label.
				ArrayList arraylist = modSes.getColPrpViaModNum(tenantID,modNum,"c_qryord","Y"," and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') and isnull(c_dsplbl,'')='Y' ");
			
				//合同号数组
				ArrayList salecontList = new ArrayList();
				//合同号中数组的长度
				int salecontListSize = 0;
				
				//单据号数组
				ArrayList shipnumsList = new ArrayList();
				//单据号数组的长度
				int shipnumsListSize = 0;
				
		
				for(int i =0;i<arraylist.size();i++){				
					//表名
					c_tblnum = (((ArrayList)arraylist.get(i)).get(11)==null) ? "" : ((ArrayList)arraylist.get(i)).get(11).toString().trim();
					//列名
					c_colnum = (((ArrayList)arraylist.get(i)).get(12)==null) ? "" : ((ArrayList)arraylist.get(i)).get(12).toString().trim();
					//默认列明
					c_coldftnam = (((ArrayList)arraylist.get(i)).get(1)==null) ? "" :((ArrayList)arraylist.get(i)).get(1).toString().trim();
					//选择语言后的列明
					c_colcurnam = (((ArrayList)arraylist.get(i)).get(2)==null) ? "" :((ArrayList)arraylist.get(i)).get(2).toString().trim();
					//英文名
					c_colenam = (((ArrayList)arraylist.get(i)).get(21)==null) ? "" :((ArrayList)arraylist.get(i)).get(21).toString().trim();
					
					//显示标记
					c_dsplbl = (((ArrayList)arraylist.get(i)).get(3)==null) ? "" :((ArrayList)arraylist.get(i)).get(3).toString().trim();
					
					//输入方式
					c_inputtyp = (((ArrayList)arraylist.get(i)).get(15)==null) ? "" :((ArrayList)arraylist.get(i)).get(15).toString().trim();
					//数据类型
					c_datatyp = (((ArrayList)arraylist.get(i)).get(16)==null) ? "" :((ArrayList)arraylist.get(i)).get(16).toString().trim();
					//是否可编辑
					c_editflg = (((ArrayList)arraylist.get(i)).get(17)==null) ? "" :((ArrayList)arraylist.get(i)).get(17).toString().trim();
					//列的基本宽度
					c_length = (((ArrayList)arraylist.get(i)).get(18)==null) ? "120" :((ArrayList)arraylist.get(i)).get(18).toString().trim();
					
					//记录合同号的位置
					if(c_colnum.equals("c_contractnum"))
						HTi = i;
					/**客服合同号和生产合同号中先取消下拉列表**/
					c_inputtyp = "ro";
					if(c_datatyp.equals("N")){
						c_datatyp = "int";
					}else{
						c_datatyp = "str";
					}
					if(c_dsplbl.equals("Y"))
						c_dsplbl = "false";
					else
						c_dsplbl = "true";
					// Amount columns take the hide flag from the amount permissions instead of the
					// config.
					if(c_tblnum.startsWith("tbt_syvilio") && (c_colnum.equals("c_amt") || c_colnum.equals("c_preamt") || c_colnum.equals("c_leaveamt")))
						c_dsplbl = contAmtDspflg;
					if(c_tblnum.startsWith("tbt_shipment") && (c_colnum.equals("c_lcamt") || c_colnum.equals("c_balaamt") || c_colnum.equals("c_restamt")))
						c_dsplbl = shipAmtDspflg;
					if (language.equals("en-us") && !c_colenam.equals("")){
						c_colcurnam = c_colenam;
					}
					if((c_colnum.equals("c_contractnum") && t0105oWin.equals("oWin")) 
							|| (c_colnum.equals("c_shipmentnum") && t0135oWin.equals("oWin"))){						
						strXML.append("<column id=\""+c_tblnum+"."+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\"oWin\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");
					}else{
						strXML.append("<column id=\""+c_tblnum+"."+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");
					}
					//根据表结构和表名来获取数据，然后再通过显示表中确定项目是否进行显示
					//其中c_preamt，c_predate，c_leaveamt,c_compnum(出口公司)单独处理
					String tblcol = c_tblnum+"."+c_colnum;
					// sc_preamt is the sum of c_amt over type 'P' gathering rows only.
					if(tblcol.equals("tbt_salecontracth.c_preamt")){
						salecontList.add(tblcol);
						concols = concols + 1;
						strLine = strLine
								+ "( (select isnull(temp1,0)  from "
								+" (    select sum(isnull(c_amt,0)) as temp1  from tbt_gathering where tbt_gathering.c_type='P' and tbt_gathering.c_contractnum = tbt_salecontracth.c_contractnum ) as tempt))as sc_preamt,";
					} else if(tblcol.equals("tbt_salecontracth.c_predate")){	
						salecontList.add(tblcol);
						concols = concols + 1;
						// The '1900-01-01 00:00:00.0' default is blanked on output by the date
						// handling in the row loop.
						strLine = strLine	
								+ " ((select "
								+" isnull(tmdate,'1900-01-01 00:00:00.0')  from "
								+"(select min(c_gadate) as tmdate from tbt_gathering where tbt_gathering.c_type='P' and tbt_gathering.c_contractnum = tbt_salecontracth.c_contractnum )as temt)) as sc_predate,";					
					} else if(tblcol.equals("tbt_salecontracth.c_leaveamt")){	
						salecontList.add(tblcol);
						concols = concols + 1;
						// c_leaveamt subtracts gathering rows of every type, not just 'P'.
						// Example: contract 1000, gatherings 300 (P) and 200 (other) give 500.
						strLine = strLine	
								+ " ( isnull(tbt_salecontracth.c_amt,0)-(select "
								+" isnull(temp1,0)  from "
								+"(    select sum(isnull(c_amt,0)) as temp1  from tbt_gathering where  tbt_gathering.c_contractnum = tbt_salecontracth.c_contractnum ) as tempt)    ) as sc_leaveamt ,";
					} else if(tblcol.equals("tbt_salecontracth.c_compnum")){	
						salecontList.add(tblcol);
						concols = concols + 1;
						strLine = strLine	
								+ " (select c_compnam from tbt_exportincinfo  where tbt_exportincinfo.c_compnum=tbt_salecontracth.c_compnum) as c_compnam ,";					
					} else if(tblcol.equals("tbt_salecontractd.c_goonam")){		
						shipnumsList.add(tblcol);
						shipcols = shipcols + 1;
						strLine2 = strLine2
								+ " ( select isnull(tgd.c_goonam,'') as c_goonam  from tba_goocod as tgd where tgd.c_goonum =  tbt_salecontractd.c_goonum ),";					
					} else if(tblcol.equals("tbt_shipmenth.c_lcamt")){	
						shipnumsList.add(tblcol);
						shipcols = shipcols + 1;
						strLine2 = strLine2
								+ " (select isnull(tbt_shipmenth.c_lcamt,0 ) from tbt_shipmenth where tbt_shipmenth.c_shipmentnum= tbt_shipmentd.c_shipmentnum) as c_lamt ,";					
					}	else if(tblcol.equals("tbt_shipmenth.c_balaamt")){	
						shipnumsList.add(tblcol);
						shipcols = shipcols + 1;
						strLine2 = strLine2
								+ " (select isnull(tbt_shipmenth.c_balaamt,0 ) from tbt_shipmenth where tbt_shipmenth.c_shipmentnum= tbt_shipmentd.c_shipmentnum)  as c_balaamt ,";					
					}	else if(tblcol.equals("tbt_shipmenth.c_restamt")){	
						shipnumsList.add(tblcol);
						shipcols = shipcols + 1;
						strLine2 = strLine2
								+ " (select (isnull(tbt_shipmenth.c_lcamt,0)-isnull( tbt_shipmenth.c_balaamt,0)) from tbt_shipmenth where tbt_shipmenth.c_shipmentnum= tbt_shipmentd.c_shipmentnum) as c_restamt ,";					
					}	else if(tblcol.equals("tbt_shipmentd.c_goonam")){	
						shipnumsList.add(tblcol);
						shipcols = shipcols + 1;
						strLine2 = strLine2
								+ " ( select isnull(tgd.c_goonam,'') as c_goonam  from tba_goocod as tgd where tgd.c_goonum =  tbt_shipmentd.c_goonum )  ,";					
					} else if(tblcol.equals("tbt_shipmentd.c_otherqty")){	
						shipnumsList.add(tblcol);
						shipcols = shipcols + 1;
						strLine2 = strLine2
								+ "  isnull(tbt_shipmentd.c_otherqty,0),";						
					}	else if(tblcol.equals("tbt_shipmentd.c_unsendqty")){	
						shipnumsList.add(tblcol);
						shipcols = shipcols + 1;
						strLine2 = strLine2
								+ " isnull((select isnull(tbt_salecontractd.c_otherqty,0)-isnull(tbt_salecontractd.c_sendqty,0) from tbt_salecontractd where tbt_salecontractd.c_contractnum = tbt_shipmentd.c_contractnum and tbt_salecontractd.c_seqno = tbt_shipmentd.c_seqno),0),";					
					}	else if(tblcol.equals("ta_regset.c_reg")){	
						shipnumsList.add(tblcol);
						shipcols = shipcols + 1;
						strLine2 = strLine2
								+ "(select ta_regset.c_regnam from ta_regset left join tba_gescod on ta_regset.c_regnum=tba_gescod.c_reg where tba_gescod.c_gesnum=tbt_salecontracth.c_gesnum) as reg,";					
					} else {	//直接打到表中抽取
						// Fallback for plain columns. tbt_salecontractd goes to the detail query.
						// Non-shipment tables go to the header query, whose FROM joins only
						// salecontracth, salecontractd and salecontracth_track. Shipment header
						// columns come in through a correlated subquery on c_shipmentnum.
						if(!c_tblnum.equals("tbt_shipmenth") && !c_tblnum.equals("tbt_shipmentd")){
							if(c_tblnum.equals("tbt_salecontractd")){
								shipnumsList.add(tblcol);
								shipcols = shipcols + 1;
								//直接取tbt_salecontract的
								strLine2 = strLine2
								+ c_tblnum+"."+c_colnum+",";
							}else{
								salecontList.add(tblcol);
								concols = concols + 1;
								strLine = strLine
								    + c_tblnum+"."+c_colnum+",";
							}
						}else{
							shipnumsList.add(tblcol);//将tbt_shipmenth表和tbt_shipmentd表的字段放在同一个arrayList中。
							shipcols = shipcols + 1;
							if(c_tblnum.equals("tbt_shipmenth")){
									strLine2 = strLine2
								    + " (select "+c_tblnum+"."+c_colnum+" from  tbt_shipmenth where tbt_shipmenth.c_shipmentnum= tbt_shipmentd.c_shipmentnum) as "+c_colnum+",";
							}else{
								strLine2 = strLine2
							    + c_tblnum+"."+c_colnum+",";
							}
						}
					}		
					if(!vt.contains(c_tblnum)){
						vt.add(c_tblnum);
					}
					//生成表头End
				}
				salecontListSize = salecontList.size();
				shipnumsListSize = shipnumsList.size();
				
				//加处理标记。
				if(language.equals("en-us")){
					// This extra column is outside the configured list, and every row appends a
					// matching cell after its configured cells.
					strXML.append("<column id=\"tbt_salecontracth.c_trkflag\"  hideFlag=\"false\" type=\"imgbtn\" sort=\"str\" width=\"60\">The execution complete</column>"); 
				}else{
					strXML.append("<column id=\"tbt_salecontracth.c_trkflag\"  hideFlag=\"false\" type=\"imgbtn\" sort=\"str\" width=\"60\">执行完成</column>"); 
				}
				strXML.append("</head>");		
				//生成表体Start
				//表与表之间的连表部分 
				tabname = " tbt_salecontracth  left join tbt_salecontracth_track on tbt_salecontracth.c_contractnum=tbt_salecontracth_track.c_contractnum left join tbt_shipmenth on tbt_shipmenth.c_contractnum=tbt_salecontracth.c_contractnum  ";
				//加排序
				String orderby = "";
				orderby = orderby + " order by tbt_salecontracth.c_contractnum desc,tbt_salecontracth.c_subdate asc ";
				// distinct collapses the repeats caused by the shipment join and the comma join
				// with tbt_salecontractd. tbt_shipmenth is joined because the receipt-date filter
				// refers to it.
				strSql = " select  distinct tbt_salecontracth.c_contractnum as c_contractnum from "+tabname+" ,tbt_salecontractd where 1=1 "+Sqlwhere+" order by c_contractnum desc ";

				// Across these calls the second argument equals the number of selected columns: 1,
				// concols+1, shipcols+2.
				contal_Tmp = dbManipulation.execSQL(strSql,1);
				Iterator it_con = contal_Tmp.iterator();
				Iterator it_con_ct = contal_Tmp.iterator();
				//计算合同数
				int count = 0;
				// totalcount is the number of distinct matching contracts, not of grid rows.
				while(it_con_ct.hasNext() ){
					it_con_ct.next();
					totalcount++;
				}
				it_con_ct = null;
				String contracts = "";//合同号
				ArrayList contal_Tmp0 = new ArrayList();
				//计算分页的合同
				while(it_con.hasNext() && count < pageCount*pageIndex)
	            {
					contal_Tmp0 = (ArrayList)it_con.next();
					//只抽取页面上的合同号所有记录集
					if(count >= pageCount*(pageIndex-1)){
						String temp  = contal_Tmp0.get(0) ==null?"":contal_Tmp0.get(0).toString().trim();
						contracts = contracts + " '" + temp + "',";	
					}
					count++;
				}
				//删掉最后一个字段
				if(!contracts.equals("")){
					contracts = contracts.substring(0,contracts.length()-1);
				}
				
				if(!contracts.equals("")){
				//查询分页合同的合同和对应有多少发货
					int conttotal = 0;
					// One count per paged contract of its detail x shipment rows, using the same
					// sqlcon/sqlshi ON filters as the detail query. contract_sg_alt is read in
					// step with header rows sorted by contract desc, so these counts must come
					// back in that order.
					strSql = " select count( t.c_contractnum )  from "
						+ " ( select tbt_salecontracth.c_contractnum as c_contractnum  from tbt_salecontracth left join tbt_salecontractd on tbt_salecontracth.c_contractnum = tbt_salecontractd.c_contractnum "
						+sqlcon+" "
						+ " left join tbt_shipmentd on tbt_salecontractd.c_contractnum = tbt_shipmentd.c_contractnum and  tbt_salecontractd.c_seqno = tbt_shipmentd.c_oriseqno "
						+sqlshi+" "
						+ " where tbt_salecontracth.c_contractnum in ("+contracts+")  order by tbt_salecontracth.c_contractnum desc )"
						+"as t group by c_contractnum  ";
					contal_Tmp2 = dbManipulation.execSQL(strSql,1);
					Iterator it_con2 = contal_Tmp2.iterator();
					//合同号和合同中发货的数量
					ArrayList contract_sg_alt = new ArrayList();
					ArrayList contal_Tmp21 = new ArrayList();
					while(it_con2.hasNext()){
						contal_Tmp21 = (ArrayList)it_con2.next();
						// A null count is treated as 1, so every contract gets at least one row.
						String temp = contal_Tmp21.get(0) ==null?"1":contal_Tmp21.get(0).toString().trim();
						contract_sg_alt.add(temp);
						conttotal = conttotal + Integer.valueOf(temp);
					}
					
					if(strLine!=null && !"".equals(strLine)){
						strLine = strLine.substring(0,strLine.length()-1);
					}
					strSql = " select distinct tbt_salecontracth.c_contractnum, " + strLine
						+ " from tbt_salecontracth left join tbt_salecontractd on tbt_salecontracth.c_contractnum = tbt_salecontractd.c_contractnum left join tbt_salecontracth_track on tbt_salecontracth.c_contractnum = tbt_salecontracth_track.c_contractnum "
						+ " where tbt_salecontracth.c_contractnum in ("+contracts+") "+sqlcon+" order by tbt_salecontracth.c_contractnum desc ";

					ArrayList contractalt = new ArrayList();
					contractalt = dbManipulation.execSQL(strSql,concols+1);//多一列合同号
					//合同记录集
					Iterator contract_it = contractalt.iterator();
					
					// The detail query always selects contract number and goonum first, even with
					// no detail columns, so the run counting works.
					if(strLine2!=null && !"".equals(strLine2)){
						strLine2 = strLine2.substring(0,strLine2.length()-1);
						strSql = " select tbt_salecontracth.c_contractnum ,tbt_salecontractd.c_goonum ,"+strLine2
						+ " from tbt_salecontracth left join tbt_salecontractd on tbt_salecontracth.c_contractnum = tbt_salecontractd.c_contractnum "
						+sqlcon+ "  "
						+ " left join tbt_shipmentd on tbt_salecontractd.c_contractnum = tbt_shipmentd.c_contractnum and  tbt_salecontractd.c_seqno = tbt_shipmentd.c_oriseqno "
						+sqlshi+" " 
						+ " where tbt_salecontracth.c_contractnum in ("+contracts+")  order by tbt_salecontracth.c_contractnum desc ,tbt_salecontractd.c_goonum asc ";
					} else {
						strSql = " select tbt_salecontracth.c_contractnum ,tbt_salecontractd.c_goonum from tbt_salecontracth left join tbt_salecontractd on tbt_salecontracth.c_contractnum = tbt_salecontractd.c_contractnum "
						+sqlcon+ "  "
						+ " left join tbt_shipmentd on tbt_salecontractd.c_contractnum = tbt_shipmentd.c_contractnum and  tbt_salecontractd.c_seqno = tbt_shipmentd.c_oriseqno "
						+sqlshi+" " 
						+ " where tbt_salecontracth.c_contractnum in ("+contracts+")  order by tbt_salecontracth.c_contractnum desc ,tbt_salecontractd.c_goonum asc ";						
					}
					//shipcols+2 多代表，货号和合同号，将货号和合同号放在Iterator中，多作判断。
					al_Tmp2 = dbManipulation.execSQL(strSql,shipcols+2);					
					Iterator ship_it = al_Tmp2.iterator();
					Iterator ship_it1 = al_Tmp2.iterator();
					
					ArrayList al_Tmp21 = new ArrayList();
					//记录相同货号的发货数量。即每个发货单号的tr 所占的长度为多少
					ArrayList shipalt = new ArrayList();
					int shipcount = 0;
					String shipcon = "";
					String shipgoonum = "";
					if(ship_it1.hasNext()){
						al_Tmp21 = (ArrayList)ship_it1.next();
						shipcon = al_Tmp21.get(0) ==null?"":al_Tmp21.get(0).toString().trim();
						shipgoonum = al_Tmp21.get(1) ==null?"":al_Tmp21.get(1).toString().trim();
						shipcount = 1;
					}
					while(ship_it1.hasNext()){
						String tempcon_ = "" ;
						String shipgoonum_ = "";
						al_Tmp21 = (ArrayList)ship_it1.next();
						tempcon_ = al_Tmp21.get(0) ==null?"":al_Tmp21.get(0).toString().trim();
						shipgoonum_ = al_Tmp21.get(1) ==null?"":al_Tmp21.get(1).toString().trim();				
						if(tempcon_.equals(shipcon) && shipgoonum_.equals(shipgoonum)){
							shipcount = shipcount + 1;
						}else{
							shipalt.add(shipcount);
							shipcount = 1;
							shipcon = tempcon_;
							shipgoonum = shipgoonum_;
						}
					}
					shipalt.add(shipcount);
					
					boolean contflg = false;
					boolean shipflg = false;
					//计算发货数量
					int tempconti = 0;
					int tempshipi = 0;
					//合同梯级
					int  contsize = 0;
					//货号梯级
					int  shipsize = 0;
					//需要合并的货号数量
					int sgtemp1 = 0;
					boolean contspace = false;
					boolean shipspace = false;
					// One grid row per contract/detail/shipment combination. tempconti counts the
					// rows left for the current contract. When it drops below 1, the next header
					// row and the next count in contract_sg_alt are taken. conttotal is the sum of
					// those counts, so the advance never reads past the list. contflg marks the
					// first row of a contract, which is the only row that gets rowspan. contspace
					// blanks header cells on the remaining rows.
					for(int i =0;i<conttotal;i++)
					{
						//tr标签打开
						strXML.append("<row id=\""+String.valueOf(i)+"\">");
						ArrayList contlist = new ArrayList();
						ArrayList shiplist = new ArrayList();
						if(i == 0){
							//第一次抽取，假定合同是有货号的，肯定都不为空。
							//第一次全部置为true，才添加上tr标签
							contflg = true;
							shipflg = true;
							tempconti = Integer.valueOf(contract_sg_alt.get(contsize).toString().trim());
							if(shipalt.size()>0){
								tempshipi = Integer.valueOf(shipalt.get(shipsize) ==null?"1":shipalt.get(shipsize).toString().trim());
							}
							if(contract_it.hasNext()){
								contlist = (ArrayList)contract_it.next();
							}
							if(ship_it.hasNext()){
								shiplist = (ArrayList)ship_it.next();
								sgtemp1 = Integer.valueOf( contract_sg_alt.get(contsize)==null?"1":contract_sg_alt.get(contsize).toString().trim());//合同下发货单数
								shipspace = false;
								shipflg = true;
							} else {
								//第一次发货项先置为false
								shipflg = false;
							}
						}else if(tempconti<1){
							//小于1的时候，说明合同数量用完了，需要重新置值进去。合同梯级加一。
							if(contract_it.hasNext()){
								contlist = (ArrayList)contract_it.next();	
								contspace = false;
							}else{
								contspace = true;
							}
							contsize = contsize +1;
							tempconti = Integer.valueOf(contract_sg_alt.get(contsize).toString().trim());
							contflg = true;
							if(shipsize+1<shipalt.size()){
								sgtemp1 = Integer.valueOf( contract_sg_alt.get(contsize)==null?"1":contract_sg_alt.get(contsize).toString().trim());//合同下发货单数
								//货号梯级加一。
								tempshipi = Integer.valueOf(shipalt.get(++shipsize) ==null?"1":shipalt.get(shipsize).toString().trim());
								shipflg = true;
							}
							
							if(ship_it.hasNext()){
								shiplist = (ArrayList)ship_it.next();
								shipspace = false;
							}else{
								shipspace = true;
							}					
						}else{
							//假如还是相同的合同号、
							contflg = false;
							contspace = true;
							if(sgtemp1>0){
								if(ship_it.hasNext()){
									shiplist = (ArrayList)ship_it.next();
									shipspace = false;
								}else{
									shipspace = true;
								}
								if(tempshipi<1){
									//说明货号梯级要加1.重新置零。
									if(shipsize+1<shipalt.size()){
										shipsize = shipsize + 1;
										tempshipi = Integer.valueOf(shipalt.get(shipsize) ==null?"1":shipalt.get(shipsize).toString().trim());
										shipflg = true;
									}
								}else{
									shipflg = false;
								}
							}else{
								tempshipi = 1;
								shipspace = true;
							}
						}
						sgtemp1 = sgtemp1 - 1;
						//生成列
						for(int j = 0;j<arraylist.size();j++){
							String value = "";//列值
							c_tblnum = (((ArrayList)arraylist.get(j)).get(11)==null) ? "" : ((ArrayList)arraylist.get(j)).get(11).toString().trim();
							//列名
							c_colnum = (((ArrayList)arraylist.get(j)).get(12)==null) ? "" : ((ArrayList)arraylist.get(j)).get(12).toString().trim();
							String tblcols = c_tblnum+"."+c_colnum;
							// startsWith also catches tbt_salecontracth_track. Columns from any
							// table outside these two branches print an empty cell.
							if(c_tblnum.startsWith("tbt_salecontracth")){
								if(!contspace){//第一次新增之后，再取新内容
									for(int k = 0 ;k< salecontListSize;k++){
										String contcol = salecontList.get(k) ==null?"":salecontList.get(k).toString().trim();
										if(contcol.equals(tblcols)){
											value = contlist.get(k+1) ==null?"":contlist.get(k+1).toString().trim();
											break;
										}
									}
								}else{
									value = "";
								}
							}else if(c_tblnum.startsWith("tbt_shipment") || c_tblnum.equals("tbt_salecontractd") || c_tblnum.equals("ta_regset")){//取货号的值
								if(!shipspace){
									for(int k = 0 ; k < shipnumsListSize;k++){
										String shipcol = shipnumsList.get(k)==null?"":shipnumsList.get(k).toString().trim();
										if(shipcol.equals(tblcols)){
											// Offset 2 skips the contract number and goonum
											// selected ahead of strLine2.
											value = shiplist.get(k+2) ==null?"":shiplist.get(k+2).toString().trim();//由于多了两列增添了，货号和合同号。
											break;
										}
									}
								}else{
									value = "";
								}
							}

							strXML.append("<cell");
							//判断是否是可以进行行合并的情况
							if((c_tblnum.equals("tbt_salecontracth") || c_tblnum.equals("tbt_salecontracth_track")) && contflg ){
								strXML.append(" rowspan=\""+tempconti+"\"");
							}				
							/** 如果是日期列，显示的时候需要进行处理，如果是1900-01-01， 显示时候什么都不显示 **/
							if(c_colnum.equals("c_subdate") || c_colnum.equals("c_predate") || c_colnum.equals("c_billdate") || c_colnum.equals("c_bookingdate") 
								|| c_colnum.equals("c_appcustoms") || c_colnum.equals("c_shipmentdate") || c_colnum.equals("c_yloosedate") || c_colnum.equals("c_yreachdate") 
								|| c_colnum.equals("c_senddocdate") || c_colnum.equals("c_loosedate") || c_colnum.equals("c_shipdate") || c_colnum.equals("c_baladate")){

									if(value.startsWith("1900-01-01 ")) value = "";
									strXML.append(">"+Utils.emptyStrReturn10LengthTimestamp(value)+"</cell>");
									
							} else {
								if(!value.equals("") && c_colnum.equals("c_contractnum") && dspflag.equals("T")){									
									strXML.append(">"+Utils.specialCharForXml(value+"^javascript:opencontdetail(\""+value+"\")")+"</cell>");
								}else if(!value.equals("") && c_colnum.equals("c_shipmentnum") && T0135dspflag.equals("T")){
									strXML.append(">"+Utils.specialCharForXml(value+"^javascript:openshipdetail(\""+value+"\")")+"</cell>");
								}else{									
									strXML.append(">"+Utils.specialCharForXml(value)+"</cell>");
								}
							}
						}
					
						// The button cell spans like the contract header cells. "Y" (already
						// completed) offers doOK1 to return the row to tracking, anything else
						// offers doOK to mark it complete. Both get the grid row index.
						strXML.append("<cell");
						if(contflg ){
							strXML.append(" rowspan=\""+tempconti+"\"");
						}
						//加标识，执行完成。
						if("Y".equals(trkflag)) {
							if(language.equals("en-us")){
								strXML.append(">"+Utils.specialCharForXml("../image/buttonComplete_s.gif^Put the documents Instead of In the tracking^javascript:doOK1(\""+String.valueOf(i)+"\");^_self")+"</cell>");
							}else{
								strXML.append(">"+Utils.specialCharForXml("../image/buttonComplete_s.gif^把该单据改为跟踪中^javascript:doOK1(\""+String.valueOf(i)+"\");^_self")+"</cell>");
							}
						}
						else{
							if(language.equals("en-us")){
								strXML.append(">"+Utils.specialCharForXml("../image/buttonComplete_sh.gif^Put the documents Instead of Tracking completed^javascript:doOK(\""+String.valueOf(i)+"\");^_self")+"</cell>");
							}else{
								strXML.append(">"+Utils.specialCharForXml("../image/buttonComplete_sh.gif^把该单据改为跟踪完成^javascript:doOK(\""+String.valueOf(i)+"\");^_self")+"</cell>");
							}
						}
						strXML.append("</row>"); 
						tempconti  = tempconti - 1;
						tempshipi = tempshipi - 1;
					}
				}
			}
			strXML.append("</rows>");
			strXML.append("</metadata>");
			strXML.append("<setting>");
			// All four items share the name "systemadmin", so readers tell them apart by position:
			// systemadmin, T0105 c_dsp, T0125 c_dsp, T0135 c_dsp. Keep this order.
			strXML.append("<item name=\"systemadmin\">"+systemadmin+"</item>");
			strXML.append("<item name=\"systemadmin\">"+dspflag+"</item>");
			strXML.append("<item name=\"systemadmin\">"+T0125dspflag+"</item>");
			strXML.append("<item name=\"systemadmin\">"+T0135dspflag+"</item>");
			strXML.append("<item name=\"totalcount\">"+totalcount+"</item>");
			strXML.append("<item name=\"relstockflg\">"+relstockflg+"</item>");		
			strXML.append("</setting>");
			strXML.append("</root>");
		} catch (Exception onfex) {
			// Prints the partial XML and the last SQL built, then rethrows as EJBException.
			System.out.println("OrderTrack-->getOrderTrackLoadForTradeShip-->strXML=" + strXML);
			System.out.println("OrderTrack-->getOrderTrackLoadForTradeShip-->strSql=" + strSql);
			log.writeLog("ERROR","","","OrderTrack","getOrderTrackLoadForTradeShip",onfex.getMessage());
			String error = salmng.ExceptionHandle.exceptionHandle(3,onfex.getMessage());		
			throw new EJBException(error);
		}finally {
			// A failure while disconnecting is ignored so it does not hide an exception already
			// raised.
			try {
				if(dbManipulation!=null){
					dbManipulation.disConnect();					
				}
			} catch (Exception ex) {}
		}
		return strXML;
	}
}
