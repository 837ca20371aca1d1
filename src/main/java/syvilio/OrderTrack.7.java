package syvilio;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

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
 * 类OrderTrack说明 订单跟踪
 */
public class OrderTrack {
	static Logger log = new Logger();
	
	/**
	 * Bean实例变量
	 */
	OptSesEJBBean optSesEJB = null;
	UsrPrmSesEJBBean usrPrmSesEJB = null;
	EntUsrSesBean entUsrSes = null;
	ModSesBean modSes = null;

	/**
	 * 获取展开明细时的订单跟踪信息 ---发货打印版
	 * @return HashMap 
	 */
	public HashMap getOrderTrackLoadForShipPrint(String tenantID,String usr_id, String modNum,String bdate, String edate, 
									   		 String contractnum, String manunum,String trkflag, String gesnam, 
									   		 String stanam, String goonum, String goonam,
									   		 String contractStu, String shipmentflg,
									   		 String gesnum, String splnum, String splnam, String ordernum, 
									   		 String standard, String shipmentnum, String instockflg, 
									   		 String shipdate, int pageCount, int pageIndex)  {
		HashMap hmap = new HashMap();
		
		ArrayList contCoblst = new ArrayList();
		ArrayList shipMentlst = new ArrayList();
		ArrayList shipCoblst = new ArrayList();
		ArrayList Recoderlst = new ArrayList();
		
		DBManipulation1 dbManipulation = null;
		String purflag = "";//--是否有权限查看所有部门
		String splflag = "";//--是否有权限查看所有人
		
		String strWhere_usrnum = "";		//--人员权限设置
		String instockurnum = "";			//--库人员权限设置
		String systemadmin = "";			//--标识是否系统管理员
		String strSql = "";
		String amtflag = "";
		String contAmtDspflg = "false";
		String manuAmtDspflg = "false";
		
		int totalcount = 0;
		
		String columns = "";

		int allCounttd = 0;
		
		ArrayList al_Tmp = new ArrayList();
		ArrayList contract_sg_al = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList contal_Tmp = new ArrayList();
		ArrayList contract_sg_alt = new ArrayList();	//--每个合同里的行数
		ArrayList contal_Tmp2 = new ArrayList();
		
		try {
			amtflag = usrPrmSesEJB.getOneModprm(usr_id, "T0105", "c_amt");
			amtflag = Utils.nullToSpace(amtflag);
			if(!amtflag.equals("T")) {
				contAmtDspflg = "true";
			}
			amtflag = usrPrmSesEJB.getOneModprm(usr_id, "T0115", "c_amt");
			amtflag = Utils.nullToSpace(amtflag);
			if(!amtflag.equals("T")) {
				manuAmtDspflg = "true";
			}
			tenantID = Utils.getTenantID(tenantID);
			modNum = Utils.nullToDefault(modNum, "OrdTrackShip");
			
			bdate = Utils.nullToDefault(bdate, "1900-01-01");
			edate = Utils.nullToDefault(edate, "2999-12-31");
			contractnum = Utils.nullToSpace(contractnum);
			manunum = Utils.nullToSpace(manunum);
			trkflag = Utils.nullToSpace(trkflag);
			stanam = Utils.nullToSpace(stanam);
			gesnam = Utils.nullToSpace(gesnam);
			goonum = Utils.nullToSpace(goonum);
			goonam = Utils.nullToSpace(goonam);
			contractStu = Utils.nullToSpace(contractStu);
			dbManipulation = new DBManipulation1("usr", tenantID);
			usr_id = Utils.nullToSpace(usr_id);
			String dptadminfalg = optSesEJB.getOptVal(tenantID, "PURADMINMODE");	//--M=部门经理获取该部门所有下属的订件记录，N=不是
			dptadminfalg = Utils.nullToSpace(dptadminfalg);
			if(!usr_id.equals("")){
				Vector v_flag = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "systemadmin",new Character('U'));
				if(v_flag.contains(usr_id)) {
					systemadmin = "Y";									//--是系统管理员，能查看所有人
				}
				v_flag = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "watalltrk",new Character('U'));
				if(v_flag.contains(usr_id)) {
					purflag = "Y";									//--是跟踪管理员,能查看部门的
				}
				v_flag = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "splcontroller",new Character('U'));
				if(v_flag.contains(usr_id)) {
					splflag = "Y";									//--是订件管理员,能查看所有人的
				}
				String dspflag = usrPrmSesEJB.getOneModprm(usr_id, "T0105", "c_dsp");	//--T表示能查看各人维护的数据，F表示是只能查看部门下的数据
				String dspdptflag = usrPrmSesEJB.getOneModprm(usr_id, "T0105", "c_dspdpt");	//--T表示能查看各人维护的数据，F表示是只能查看部门下的数据
				String T0115dspflag = usrPrmSesEJB.getOneModprm(usr_id, "T0115", "c_dsp");	//--供应商管理T表示能查看各人维护的数据，F表示是只能查看部门下的数据
				String T0115dspdptflag = usrPrmSesEJB.getOneModprm(usr_id, "T0115", "c_dspdpt");//--T表示能查看各人维护的数据，F表示是只能查看部门下的数据
				String stfnam_v = "";
				String opernum = "";
				String stfnumS = "''";
				String stfnamS = "''";

				List usrLst1 = new ArrayList(usrPrmSesEJB.getUsrLstActive(tenantID)); //用户列表
				if(!"".equals(usr_id)){
					for (int i = 0; i < usrLst1.size(); i = i + 4) {
						if (((String) usrLst1.get(i)).equals(usr_id)) {
							stfnam_v = ((String) usrLst1.get(i + 1)).trim();
							opernum = ((String) usrLst1.get(i + 2)).trim();
							break;
						}
					}
				}
				if(!purflag.equals("Y") && !dspflag.equals("T")||!splflag.equals("Y") && !T0115dspflag.equals("T")) {
					HashMap hmDptcod = new HashMap();
					ArrayList alDptcod = new ArrayList();
					String dptcod = "";
					if(dptadminfalg.equals("M")){
						hmDptcod = entUsrSes.getDptmanager(tenantID,stfnam_v);
						alDptcod = (ArrayList)hmDptcod.get("Record");
						if(alDptcod != null){
							for(int m = 0; m<alDptcod.size(); m++){
								if(!entUsrSes.getStfcode(((ArrayList)alDptcod.get(m)).get(0).toString().trim(),usrLst1).trim().equals(""))
									stfnumS=stfnumS+","+entUsrSes.getStfcode(((ArrayList)alDptcod.get(m)).get(0).toString().trim(),usrLst1);
								if(!entUsrSes.getStfnam(((ArrayList)alDptcod.get(m)).get(0).toString().trim(),usrLst1).trim().equals(""))
									stfnamS=stfnamS+","+entUsrSes.getStfnam(((ArrayList)alDptcod.get(m)).get(0).toString().trim(),usrLst1);
							}
							if(dspdptflag.equals("T") && T0115dspdptflag.equals("T")){
								Vector vectorDptcod = null;
								vectorDptcod =  (Vector)entUsrSes.getDptNumAndNamViaStfNum(tenantID, opernum);
								if (vectorDptcod != null && vectorDptcod.size()>0 )
								dptcod = (String)vectorDptcod.get(0);
								dptcod = Utils.nullToSpace(dptcod);
								if(!dptcod.equals("")){
									if(!entUsrSes.getStfcode(dptcod,usrLst1).trim().equals(""))
									stfnumS=stfnumS+","+entUsrSes.getStfcode(dptcod,usrLst1);
									if(!entUsrSes.getStfnam(dptcod,usrLst1).trim().equals(""))
									stfnamS=stfnamS+","+entUsrSes.getStfnam(dptcod,usrLst1);
								}
							}else{
								int nI = stfnumS.indexOf(usr_id);
								
								if (nI == -1) {
									stfnumS += "," + "'" + Utils.pasteStr(usr_id) + "'";
									stfnamS += "," + "'" + stfnam_v + "'";
								}
							}
						}
						strWhere_usrnum = " tbt_salecontracth.c_stfnum in (" + stfnumS + ") ";
						instockurnum = " sh.c_stfnum in (" + stfnumS + ") ";
					}else{
						strWhere_usrnum = " tbt_salecontracth.c_stfnum = '" + Utils.pasteStr(usr_id) + "' ";
						instockurnum = " sh.c_stfnum = '" + Utils.pasteStr(usr_id) + "' ";
					}
					
				}
			}
			String Sqlwhere = "";
			String instockSqlwhere = "";
			Sqlwhere = Sqlwhere+" and isnull(tbt_salecontracth_track.c_contractnum,'')<>'' ";
			if(!strWhere_usrnum.equals("")){
				Sqlwhere = Sqlwhere+" and "+strWhere_usrnum;
				instockSqlwhere = instockSqlwhere+" and "+instockurnum;
			}
			Sqlwhere = Sqlwhere+" and tbt_salecontracth.c_status <> '0' and isnull(tbt_salecontracth.c_trkflag,'') = '"+Utils.pasteStr(trkflag)+"' ";//--做废的合同，就不能跟踪
			instockSqlwhere = instockSqlwhere+" and sh.c_status <> '0' and isnull(sh.c_trkflag,'') = '"+Utils.pasteStr(trkflag)+"' ";//--做废的合同，就不能跟踪
			if(!manunum.equals("")){
				instockSqlwhere = instockSqlwhere + " and md.c_mununum like '%"+Utils.pasteStr(manunum)+"%' ";
			}
			if (!bdate.equals("") && !edate.equals("")) {
				Sqlwhere += " and (tbt_salecontracth.c_subdate between '" + Utils.pasteStr(bdate) + "' and '" + Utils.pasteStr(edate) + "')";//--合同提交日期
				instockSqlwhere += " and (sh.c_subdate between '" + Utils.pasteStr(bdate) + "' and '" + Utils.pasteStr(edate) + "')";//--合同提交日期
			}
			if(!contractnum.equals("")){
				Sqlwhere = Sqlwhere+" and lower(tbt_salecontracth.c_contractnum) like lower('%"+Utils.pasteStr(contractnum)+"%')";
				instockSqlwhere = instockSqlwhere+" and lower(sh.c_contractnum) like lower('%"+Utils.pasteStr(contractnum)+"%')";
			}
			if(!gesnum.equals("")){
				Sqlwhere = Sqlwhere+" and tbt_salecontracth.c_gesnum ='"+Utils.pasteStr(gesnum)+"'";
			}
			
			Sqlwhere = Sqlwhere+" and lower(tbt_salecontracth.c_gesnam) like "+
				     " lower('%"+Utils.pasteStr(gesnam)+"%') "+
					  " and  tbt_salecontracth.c_stfnam like '%"+Utils.pasteStr(stanam)+"%'";
			instockSqlwhere = instockSqlwhere+" and lower(sh.c_gesnam) like "+
				     " lower('%"+Utils.pasteStr(gesnam)+"%') "+
					  " and  sh.c_stfnam like '%"+Utils.pasteStr(stanam)+"%'";
			//--商品代码直接限定；商品名称先查询到商品代码再限定
			String sqlcon = "";
			String sqlshi = "";
			if(!goonum.equals("")){
					Sqlwhere += " and tbt_salecontractd.c_goonum = '" + Utils.pasteStr(goonum) + "' and tbt_salecontractd.c_contractnum = tbt_salecontracth.c_contractnum";
					instockSqlwhere += " and sd.c_goonum = '" + Utils.pasteStr(goonum) + "' and sd.c_contractnum = sh.c_contractnum";	
					sqlcon = " and tbt_salecontractd.c_goonum = '" + Utils.pasteStr(goonum) + "'";
					sqlshi = " and tbt_shipmentd.c_goonum = '" + Utils.pasteStr(goonum) + "'";
			}else if(!goonam.equals("")){
					Sqlwhere += " and tbt_salecontractd.c_goonum in (select tba_goocod.c_goonum from tba_goocod where tba_goocod.c_goonam like '%"+
										Utils.pasteStr(goonam) +"%') " +
										"and tbt_salecontractd.c_contractnum = tbt_salecontracth.c_contractnum ";
					instockSqlwhere += " and sd.c_goonum in (select tba_goocod.c_goonum from tba_goocod where tba_goocod.c_goonam like '%"+
			                  Utils.pasteStr(goonam) +"%') " +	
			                  "and sd.c_contractnum = sh.c_contractnum ";
					sqlcon = " and tbt_salecontractd.c_goonum in (select tba_goocod.c_goonum from tba_goocod where tba_goocod.c_goonam like '%"+
					                  Utils.pasteStr(goonam) +"%') ";
					sqlshi = " and tbt_shipmentd.c_goonum in (select tba_goocod.c_goonum from tba_goocod where tba_goocod.c_goonam like '%"+
	                  Utils.pasteStr(goonam) +"%') ";
			}
			
			if(contractStu.equals("1")){							// 未下单
				Sqlwhere += " and tbt_salecontracth.c_status in ('2','5','6') and " +
						"(select isnull(t.countamt,0) from (" +
						"select sum(isnull(c_realamt,0)) as countamt  from tbt_gathering where tbt_gathering.c_type='P' and tbt_gathering.c_contractnum = tbt_salecontracth.c_contractnum" +
						")as t )<=0";
				instockSqlwhere += " and sh.c_status in ('2','5','6') and " +
            	"(select isnull(t.countamt,0) from (" +
            	"select sum(isnull(c_realamt,0)) as countamt  from tbt_gathering where tbt_gathering.c_type='P' and tbt_gathering.c_contractnum = sh.c_contractnum" +
            	")as t )<=0";	
			}else if(contractStu.equals("2")){					// 未生产
				Sqlwhere += " and (select sum(isnull(c_realamt,0)) as temp1  from tbt_gathering where tbt_gathering.c_type='P' and tbt_gathering.c_contractnum = tbt_salecontracth.c_contractnum)>0 " +
				"    and  (select sum(isnull(tbt_salecontractd.c_sendqty,0)) from tbt_salecontractd where tbt_salecontracth.c_contractnum = tbt_salecontractd.c_contractnum )=0 ";
				instockSqlwhere += " and (select sum(isnull(c_realamt,0)) as temp1  from tbt_gathering where tbt_gathering.c_type='P' and tbt_gathering.c_contractnum = sh.c_contractnum)>0 " +
				"    and  (select sum(isnull(tbt_salecontractd.c_sendqty,0)) from tbt_salecontractd where sh.c_contractnum = tbt_salecontractd.c_contractnum )=0 ";	
			}else if(contractStu.equals("3")){					// 未发国内
				Sqlwhere += " and isnull((select sum(t.temqty) from " +
					"(select (isnull(tbt_salecontractd.c_otherqty,0)- isnull(tbt_salecontractd.c_sendqty,0)) as temqty from tbt_salecontractd where tbt_salecontracth.c_contractnum = tbt_salecontractd.c_contractnum ) as t),0)" +
					" = 0 " +
					" and " +
					" isnull((select count(tbt_shipmenth.c_shipmentnum) from tbt_shipmenth where tbt_shipmenth.c_balastatus in('0','1') and " +
					"(tbt_salecontracth.c_contractnum =tbt_shipmenth.c_contractnum or tbt_shipmenth.c_contractnum like tbt_salecontracth.c_contractnum+',%' or " +
					" tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum+',%' or " +
					" tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum " +
					" ) " +
					"   ),0)>0 ";
				instockSqlwhere += " and isnull((select sum(t.temqty) from " +
            	"(select (isnull(tbt_salecontractd.c_otherqty,0)- isnull(tbt_salecontractd.c_sendqty,0)) as temqty from tbt_salecontractd where sh.c_contractnum = tbt_salecontractd.c_contractnum ) as t),0)" +
            	" = 0 " +
            	" and " +
            	" isnull((select count(tbt_shipmenth.c_shipmentnum) from tbt_shipmenth where tbt_shipmenth.c_balastatus in('0','1') and " +
            	"(sh.c_contractnum =tbt_shipmenth.c_contractnum or tbt_shipmenth.c_contractnum like sh.c_contractnum+',%' or " +
            	" tbt_shipmenth.c_contractnum like '%,'+sh.c_contractnum+',%' or " +
            	" tbt_shipmenth.c_contractnum like '%,'+sh.c_contractnum " +
            	" ) " +
            	"   ),0)>0 ";		
			}else if(contractStu.equals("4")){		// 发国内未出口完
				Sqlwhere += " and isnull((select sum(t.temqty) from " +
				"(select (isnull(tbt_salecontractd.c_otherqty,0)- isnull(tbt_salecontractd.c_sendqty,0)) as temqty from tbt_salecontractd where tbt_salecontracth.c_contractnum = tbt_salecontractd.c_contractnum ) as t)" +
				" ,0 ) = 0 " +
				" and isnull((select count(tbt_shipmenth.c_shipmentnum) from tbt_shipmenth where tbt_shipmenth.c_balastatus =2 and " +
				"(tbt_salecontracth.c_contractnum =tbt_shipmenth.c_contractnum or tbt_shipmenth.c_contractnum like tbt_salecontracth.c_contractnum+',%' or " +
				" tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum+',%' or " +
				" tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum " +
				" ) " +
				"   )" +
				",0)> 0 ";
		    instockSqlwhere += " and isnull((select sum(t.temqty) from " +
			"(select (isnull(tbt_salecontractd.c_otherqty,0)- isnull(tbt_salecontractd.c_sendqty,0)) as temqty from tbt_salecontractd where sh.c_contractnum = tbt_salecontractd.c_contractnum ) as t)" +
			" ,0 ) = 0 " +
			" and isnull((select count(tbt_shipmenth.c_shipmentnum) from tbt_shipmenth where tbt_shipmenth.c_balastatus =2 and " +
			"(sh.c_contractnum =tbt_shipmenth.c_contractnum or tbt_shipmenth.c_contractnum like sh.c_contractnum+',%' or " +
			" tbt_shipmenth.c_contractnum like '%,'+sh.c_contractnum+',%' or " +
			" tbt_shipmenth.c_contractnum like '%,'+sh.c_contractnum " +
			" ) " +
			"   )" +
			",0)> 0 ";	
			}else if(contractStu.equals("5")){
				Sqlwhere += " and isnull((select sum(t.temqty) from " +
				"(select (isnull(tbt_salecontractd.c_otherqty,0)- isnull(tbt_salecontractd.c_sendqty,0)) as temqty from tbt_salecontractd where tbt_salecontracth.c_contractnum = tbt_salecontractd.c_contractnum ) as t)" +
				" ,0 ) = 0 " +
				" and isnull((select count(tbt_shipmenth.c_shipmentnum) from tbt_shipmenth where " +
				" (tbt_salecontracth.c_contractnum =tbt_shipmenth.c_contractnum or tbt_shipmenth.c_contractnum like tbt_salecontracth.c_contractnum+',%' or " +
				" tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum+',%' or " +
				" tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum " +
				" ) " +
				"   )" +
				",0)> 0 ";
						instockSqlwhere += " and isnull((select sum(t.temqty) from " +
			"(select (isnull(tbt_salecontractd.c_otherqty,0)- isnull(tbt_salecontractd.c_sendqty,0)) as temqty from tbt_salecontractd where sh.c_contractnum = tbt_salecontractd.c_contractnum ) as t)" +
			" ,0 ) = 0 " +
			" and isnull((select count(tbt_shipmenth.c_shipmentnum) from tbt_shipmenth where " +
			"(sh.c_contractnum =tbt_shipmenth.c_contractnum or tbt_shipmenth.c_contractnum like sh.c_contractnum+',%' or " +
			" tbt_shipmenth.c_contractnum like '%,'+sh.c_contractnum+',%' or " +
			" tbt_shipmenth.c_contractnum like '%,'+sh.c_contractnum " +
			" ) " +
			"   )" +
			",0)> 0 ";		
			}
			String language = optSesEJB.getOptUsrSet(tenantID, usr_id, "LANGUAGEFLG");
			language = Utils.nullToDefault(language, "zh-cn");
			String relstockflg = optSesEJB.getOptVal(tenantID, "ASSPROCORSHIP");
			relstockflg = Utils.nullToDefault(relstockflg, "N");
			String[] tabnams=null;
			String[]colnams=null;
			String[] colnumnams=null;
			String[] colnumEnams=null;
			String[] editflg=null;
			String[] length=null;
			String[] dsplbl=null;
			String[]  inputtyp=null;
			String[] datatyp=null;
			if(relstockflg.equals("Y")){//--订件记录
				String tempwhere="";
				gesnum = Utils.nullToSpace(gesnum);
				splnum = Utils.nullToSpace(splnum);
				splnam = Utils.nullToSpace(splnam);
				ordernum = Utils.nullToSpace(ordernum);
				standard = Utils.nullToSpace(standard);
				shipmentnum = Utils.nullToSpace(shipmentnum);
				instockflg = Utils.nullToSpace(instockflg);
				shipdate = Utils.nullToSpace(shipdate);
				if(!gesnum.equals("")){
					tempwhere = tempwhere+"and  sh.c_gesnum='"+Utils.pasteStr(gesnum)+"'";
				}
				if(!splnum.equals("")){
					tempwhere=tempwhere+" and  ind.c_instocknum in(select c_instocknum from tbt_instockh where c_splnum='"+Utils.pasteStr(splnum)+"')";
				}else if(!splnam.equals("")){
					tempwhere=tempwhere+" and  ind.c_instocknum in(select c_instocknum from tbt_instockh as tpih,tba_splcod as tpsp where tpih.c_splnum=tpsp.c_splnum and tpsp.c_splnam like'%"+Utils.pasteStr(splnam)+"%' ) ";
				}
				if(!ordernum.equals("")){
					tempwhere = tempwhere+"and sh.c_ordernum ='"+Utils.pasteStr(ordernum)+"'";
				}
				if(!standard.equals("")){
					tempwhere = tempwhere+"and sd.c_standard like'%"+Utils.pasteStr(standard)+"%'";
				}
				if(!shipmentnum.equals("")){
					tempwhere = tempwhere+" and spd.c_shipmentnum like '"+Utils.pasteStr(shipmentnum)+"%'";
				}
				if(!instockflg.equals("")){
					if(instockflg.equals("1")){
						tempwhere=tempwhere+" and  ind.c_instocknum in(select c_instocknum from tbt_instockh as tpih where tpih.c_status='"+Utils.pasteStr(instockflg)+"' ) ";
					}else{
						tempwhere=tempwhere+" and  ind.c_instocknum in(select c_instocknum from tbt_instockh as tpih, tbt_manufactureh as mh where tpih.c_manunum=mh.c_manunum and mh.c_status='"+Utils.pasteStr(instockflg)+"' ) ";
					}
				}
				if(!shipdate.equals("")){
					tempwhere=tempwhere+" and ind.c_orseqno in (select c_seqno from tbt_manufactured as md,tbt_instockh as inh where inh.c_instocknum=ind.c_instocknum and inh.c_manunum=md.c_mununum and md.c_shipdate <='"+Utils.pasteStr(shipdate)+"' and isnull(md.c_shipdate,'1900-01-01')>'1900-01-01')";
				}
				instockSqlwhere = instockSqlwhere+tempwhere;
				tabnams= new String[]{"tbt_salecontracth","tbt_salecontracth","tbt_salecontracth","tbt_instockh",
						"tbt_salecontractd","tbt_salecontractd","tbt_salecontractd","tbt_salecontractd","tbt_salecontractd","tbt_salecontractd",
						"tbt_salecontractd","tbt_salecontractd",
						"tbt_instockh","tbt_instockh","tbt_instockh","tbt_instockh","tbt_instockh",
						"tbt_instockh","tbt_instockh",
						"tbt_instockd","tbt_shipmentd_portion","tbt_instockd",
						"tbt_shipmentd","tbt_shipmentd","tbt_shipmentd",
						"tbt_shipmenth","tbt_salecontracth"};
				colnams=new String[]{"c_contractnum","c_gesnam","c_ordernum",
						"c_shipdate",
						"c_goonum","c_gooname","c_gooengname","c_standard","c_otherqty","c_otherunit","c_otherprice","c_amt",
						"c_instocknum","c_manunum","c_otherqty","c_otherprice","c_amt","c_splnam","c_billdate",
						"c_otherqty","c_qty","c_unshipqty",
						"c_shipmentnum","c_baladate","c_otherqty",
						"c_loosedate","c_compnam"};
				colnumnams=new String[]{"出口合同","客户名称","客户订单号","客户装运期限",
						"产品代码","中文品名","英文品名","产品规格","订单数量","单位 ",
						"合同单价","总金额",
						"入库单号","采购订单号","采购数量","采购单价","总金额",
						"供应商","入库日期","入库数量",
						"本次发货数量","未发货数量","发票号","收汇结清日期","发货数量","开船日期","出口公司"};
				colnumEnams=new String[]{"Contract No.","Customer Name","Customer Ordernum","Customer Shipdate",
						"Product Code","Product Name","English Name","Standard","Order Quantity","Price Unit","Contract Price","Contract Amt",
						"Instock No.","Purcharse No.","Manu Quantity","Manu Price","Manu Amt",
						"Date storage","Spulier Name","Instock Quantity","Current Ship Quantity","Unship Quantity",
						"Shipment No.","Amt overdate","Shipped Quantity","Sail Date","Export company"};
				editflg=new String[]{"N","N","N","N","N","N",
						"N","N","N","N",
						"N","N","N","N","N",
						"N","N","N","N",
						"N","N","N",
						"N","N","N",
						"N","N"};
				length=new String[]{"120","120","120","120","80","80","80","80","80","80","80","80","80","80",
						"80","80","80","80","80","80","80","80","80","80","80","80","80"};
				dsplbl=new String[]{"false","false","false","false","false","false","false",
						"false","false","false",
						contAmtDspflg,contAmtDspflg,"false","false","false",
						manuAmtDspflg,manuAmtDspflg,"false","false","false",
						"false","false","false","false","false","false","false"};
				inputtyp=new String[]{"ro","ro","ro","ro","ro","ro","ro","ro","ro","ro",
						"ro","ro","ro","ro","ro","ro","ro","ro","ro","ro",
						"ro","ro","ro","ro","ro","ro","ro"};
				datatyp=new String[]{"str","str","str","str","str","str","str","str","int","str",
						"int","int","str","str","int","int","int","str","str","int","int",
						"int","str","str","int","str","str"};
				columns="shcontractnum,shgesnam,shordernum,shshipdate,sdgoonum,sdgooname,sdgooengname" +
				                       ",sdstandard,sdotherqty,sdotherunit,sdotherprice,sdamt,ihinstocknum,ihmanunum,mdotherqty" +
				                       ",mdprice,mdamt,ihsplnam,ihbilldate,ihotherqty,sdpqty,ihunshipqty,spshipmentnum,spbaladate,spotherqty,ploosedate,compnam";
				HashMap hmtd = null;
				if(shipmentflg.equals("1")){
					instockSqlwhere += " and   (select (if sum(isnull(tind.c_otherqty,0))>0 and sum(isnull(tind.c_onqty,0))<=0 then 1 else 0 endif)  from tbt_salecontracth as tsh,tbt_manufactureh as tmh ,tbt_instockh as tinh , tbt_instockd as tind   where tinh.c_manunum = tmh.c_manunum and sh.c_contractnum = tsh.c_contractnum   and tind.c_instocknum =tinh.c_instocknum  )=1  ";//没有发货
				}else if(shipmentflg.equals("2")){//已在库
					instockSqlwhere += " and   (select (if sum(isnull(tind.c_otherqty,0))>sum(isnull(tind.c_onqty,0)) and sum(isnull(tind.c_onqty,0))>0 then 1 else 0 endif)  from tbt_salecontracth as tsh,tbt_manufactureh as tmh ,tbt_instockh as tinh , tbt_instockd as tind   where tinh.c_manunum = tmh.c_manunum and sh.c_contractnum = tsh.c_contractnum   and tind.c_instocknum =tinh.c_instocknum  )=1  ";//已在库
				}else if(shipmentflg.equals("3")){//已发货
					instockSqlwhere = instockSqlwhere + " and isnull(ind.c_otherqty,0)>0 and isnull(ind.c_otherqty,0)=isnull(ind.c_onqty,0) ";//已发完货
				}
				hmtd = getmanushipTrackdetail(tenantID,instockSqlwhere, colnams , tabnams,
		                 pageCount, pageIndex);
				Recoderlst = (ArrayList)hmtd.get("Record");
				allCounttd = Integer.valueOf((String) hmtd.get("Count"));// 获取统计数
				int dsize = 0;
				dsize = allCounttd;
				al_Tmp = Recoderlst;
				boolean[] spancontflg = new boolean[dsize];//是否合并出口合同
				boolean[] spangoonumflg = new boolean[dsize];//是否合并产品代码
				int[] contspancout = new int[dsize];//合并合同的行数
				int[] goonumspancout = new int[dsize];//合并产品的行数
				String spancont = "";
				String spangoonum = "";
				int conti=0;//合并合同的行数
				int goonumi=0;//合并产品的行数
				ArrayList al_conti = new ArrayList();
				ArrayList al_goonumi = new ArrayList();
				
				for(int i=0 ; i < dsize; i++){
					if( i == 0 ){//第一行
						ArrayList al_tmp = (ArrayList)al_Tmp.get(i);
						
						spancont = al_tmp.get(0)==null? "":al_tmp.get(0).toString().trim();//合同号
						spangoonum = al_tmp.get(4)==null? "":al_tmp.get(4).toString().trim();//产品代码
						
						conti=1;
						goonumi=1;
						//第一行是合并的起始行
						spancontflg[0] = true;
						spangoonumflg[0] = true;	
					}else{
						ArrayList al_tmp = (ArrayList)al_Tmp.get(i);
						String tempcont = al_tmp.get(0)==null? "":al_tmp.get(0).toString().trim();
						String tempgoonum = al_tmp.get(4)==null? "":al_tmp.get(4).toString().trim();//产品代码
						String tempshipnum = al_tmp.get(11)==null? "":al_tmp.get(11).toString().trim();
						//合同号相同如果产品代码相同，继续，否则结束本次合并，添加后开始下次的
						if(tempcont.equals(spancont)){
							conti++;
							if(tempgoonum.equals(spangoonum)){
							goonumi++;
							}else{
								al_goonumi.add(goonumi);
								spangoonum = tempgoonum;
								goonumi=1;
								spangoonumflg[i] = true;
							}
						}else{
							al_conti.add(conti);
							al_goonumi.add(goonumi);
							spancont = tempcont;
							spangoonum = tempgoonum;
							
							conti=1;
							goonumi=1;
							
							spancontflg[i] = true;
							spangoonumflg[i] = true;
						}
					}
				}
				al_conti.add(conti);
				al_goonumi.add(goonumi);
				hmap.put("al_conti", al_conti);
				hmap.put("al_goonumi", al_goonumi);
			}else{
				String c_tblnum = "";
				String c_colnum = "";
				String c_dsplbl = "";
				String c_datatyp = "";
				String c_length = "";
				Vector vt = new Vector();
				String strLine = "";
				String strLine2 = "";	
				int concols = 0;
				int shipcols = 0;
				String tabname = "";	
				String c_colenam = "";
				int HTi = 0;
				int CGi = 0;
				ArrayList arraylist = modSes.getColPrpViaModNum(tenantID,modNum,"c_qryord","Y"," and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') and isnull(c_dsplbl,'')='Y' ");
				ArrayList salecontList = new ArrayList();
				int salecontListSize = 0;
				ArrayList shipnumsList = new ArrayList();
				int shipnumsListSize = 0;
				//--设置columns及合同、明细的查询列
				for(int i = 0 ; i < arraylist.size(); i++){
					c_tblnum = ((ArrayList)arraylist.get(i)).get(11) == null ?"":((ArrayList)arraylist.get(i)).get(11).toString().trim();
					c_colnum = ((ArrayList)arraylist.get(i)).get(12) == null ?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();
					c_dsplbl = ((ArrayList)arraylist.get(i)).get(3) == null ?"":((ArrayList)arraylist.get(i)).get(3).toString().trim();
					if(c_colnum.equals("c_contractnum")){//合同号所在的列
						HTi = i;
					}

					String tblcol = c_tblnum+"."+c_colnum;
					if(tblcol.equals("tbt_salecontracth.c_preamt")){
						salecontList.add(tblcol);
						concols++;
						strLine = strLine + "( (select isnull(temp1,0)  from " +
									  "(select sum(isnull(c_amt,0)) as temp1  from tbt_gathering where tbt_gathering.c_type='P' and tbt_gathering.c_contractnum = tbt_salecontracth.c_contractnum ) as tempt))as sc_preamt,";
					}else if(tblcol.equals("tbt_salecontracth.c_predate")){
						salecontList.add(tblcol);
						concols++;
						strLine = strLine + " ((select  isnull(tmdate,'1900-01-01 00:00:00.0')  from " +
								"(select min(c_gadate) as tmdate from tbt_gathering where tbt_gathering.c_type='P' and tbt_gathering.c_contractnum = tbt_salecontracth.c_contractnum )as temt)) as sc_predate,";
					}else if(tblcol.equals("tbt_salecontracth.c_leaveamt")){
						salecontList.add(tblcol);
						concols++;
						strLine = strLine + " ( isnull(tbt_salecontracth.c_amt,0)-(select isnull(temp1,0)  from " +
						 "(    select sum(isnull(c_amt,0)) as temp1  from tbt_gathering where  tbt_gathering.c_contractnum = tbt_salecontracth.c_contractnum ) as tempt)" +
						   "    ) as sc_leaveamt ,";
					}else if(tblcol.equals("tbt_salecontractd.c_goonam")){
						shipnumsList.add(tblcol);
						shipcols++;
						strLine2 = strLine2 + " ( select isnull(tgd.c_goonam,'') as c_goonam  from tba_goocod as tgd where tgd.c_goonum =  tbt_salecontractd.c_goonum ),";
					}else if(tblcol.equals("tbt_shipmenth.c_lcamt")){
						shipnumsList.add(tblcol);
						shipcols++;
						strLine2 = strLine2 + " (select isnull(tbt_shipmenth.c_lcamt,0 ) from tbt_shipmenth where tbt_shipmenth.c_shipmentnum= tbt_shipmentd.c_shipmentnum) as c_lamt ,";
					}else if(tblcol.equals("tbt_shipmenth.c_balaamt")){
						shipnumsList.add(tblcol);
						shipcols++;
						strLine2 = strLine2 + " (select isnull(tbt_shipmenth.c_balaamt,0 ) from tbt_shipmenth where tbt_shipmenth.c_shipmentnum= tbt_shipmentd.c_shipmentnum)  as c_balaamt ,";
					}else if(tblcol.equals("tbt_shipmenth.c_restamt")){
						shipnumsList.add(tblcol);
						shipcols++;
						strLine2 = strLine2 + " (select (isnull(tbt_shipmenth.c_lcamt,0)-isnull( tbt_shipmenth.c_balaamt,0)) from tbt_shipmenth where tbt_shipmenth.c_shipmentnum= tbt_shipmentd.c_shipmentnum) as c_restamt ,";
					}else if(tblcol.equals("tbt_salecontracth.c_compnum")){
						salecontList.add(tblcol);
						concols++;
						strLine = strLine + " (select c_compnam from tbt_exportincinfo  where tbt_exportincinfo.c_compnum=tbt_salecontracth.c_compnum) as c_compnam ,";
					}else if(tblcol.equals("tbt_shipmentd.c_goonam")){
						shipnumsList.add(tblcol);
						shipcols++;
						strLine2 = strLine2 + " ( select isnull(tgd.c_goonam,'') as c_goonam  from tba_goocod as tgd where tgd.c_goonum =  tbt_shipmentd.c_goonum )  ,";
					}else if(tblcol.equals("tbt_shipmentd.c_otherqty")){
						shipnumsList.add(tblcol);
						shipcols++;
						strLine2 = strLine2 + "  isnull(tbt_shipmentd.c_otherqty,0)," ;
					}else if(tblcol.equals("tbt_shipmentd.c_unsendqty")){//--未发的数量
						shipnumsList.add(tblcol);
						shipcols++;
						strLine2 = strLine2 + " isnull((select isnull(tbt_salecontractd.c_otherqty,0)-isnull(tbt_salecontractd.c_sendqty,0) " +
								"from tbt_salecontractd where tbt_salecontractd.c_contractnum = tbt_shipmentd.c_contractnum and tbt_salecontractd.c_seqno = tbt_shipmentd.c_seqno),0),";
					}
					else{
						if(c_tblnum.equals("tbt_shipmenth") || c_tblnum.equals("tbt_shipmentd")){
							shipnumsList.add(tblcol);
							shipcols++;
							if(c_tblnum.equals("tbt_shipmenth")){
							strLine2 = strLine2 + " (select "+ c_tblnum + "." +c_colnum+ " from  tbt_shipmenth " +
							   "where tbt_shipmenth.c_shipmentnum= tbt_shipmentd.c_shipmentnum) as "+ c_colnum+",";
							}else{
								strLine2 = strLine2 + c_tblnum+"."+c_colnum + ",";
							}
						}else{
							if(c_tblnum.equals("tbt_salecontractd")){//合同明细的列随明细数据一起查询
								shipnumsList.add(tblcol);
								shipcols++;
								strLine2 = strLine2 + c_tblnum+"."+c_colnum + ",";
							}else{
							salecontList.add(tblcol);
							concols++;
							strLine = strLine + c_tblnum+"."+c_colnum + ",";
							}
						}
					}
					if(!vt.contains(c_tblnum)){
						vt.add(c_tblnum);
					}
					String tempcol = c_colnum.substring(2);			
					if(c_tblnum.startsWith("tbt_syvilio")){
		 			 	columns+="s"+tempcol+",";
		 		 	}else if(c_tblnum.equals("tbt_salecontractd")&&c_colnum.equals("c_shipdate")){
		 			 	columns+="sdshipdate,";
		 		 	}else if(c_tblnum.startsWith("tbt_shipment")){
		 		 		columns+="p"+tempcol+",";
		 		 	}else{
		 		 		columns+=tempcol+",";
		 		 	}
				}
				salecontListSize = salecontList.size();
				shipnumsListSize = shipnumsList.size();
				tabname = " tbt_salecontracth  left join tbt_salecontracth_track on tbt_salecontracth.c_contractnum=tbt_salecontracth_track.c_contractnum  ";
				String orderby = ""; 
				orderby = orderby + " order by tbt_salecontracth.c_contractnum desc,tbt_salecontracth.c_subdate asc ";
				strSql = " select  distinct tbt_salecontracth.c_contractnum as c_contractnum from "+ tabname+",tbt_salecontractd where 1=1 " + Sqlwhere + " order by c_contractnum desc ";
				contal_Tmp = dbManipulation.execSQL(strSql, 1);
				Iterator it_con = contal_Tmp.iterator(),
				it_con_ct = contal_Tmp.iterator();
				
				int count = 0;
				while (it_con_ct.hasNext()) {
					it_con_ct.next();
					totalcount++;
				}
				it_con_ct = null;
				String contracts = "";
				ArrayList contal_Tmp0 = new ArrayList();
				while ( it_con.hasNext() && count < (pageCount*pageIndex)) {
					contal_Tmp0 = (ArrayList) it_con.next();						
					if(count >= (pageCount*(pageIndex-1))) {
						String temp = contal_Tmp0.get(0) == null?"":contal_Tmp0.get(0).toString().trim();
						contracts += " '" + temp + "',";
					}
					count++;
				}
				if (!contracts.equals("")){
					contracts = contracts.substring(0, contracts.length()-1);
				}
				if(!contracts.equals("")){
					int conttotal = 0;
					strSql = " select count( t.c_contractnum )  from " +
	                  		 "( select tbt_salecontracth.c_contractnum as c_contractnum  from tbt_salecontracth left join tbt_salecontractd on tbt_salecontracth.c_contractnum = tbt_salecontractd.c_contractnum ";
					strSql += sqlcon+" ";
					strSql += " left join tbt_shipmentd on tbt_salecontractd.c_contractnum = tbt_shipmentd.c_contractnum and  tbt_salecontractd.c_seqno = tbt_shipmentd.c_oriseqno "
							                 + sqlshi+" ";
					strSql += " where tbt_salecontracth.c_contractnum in ("+contracts+")  " +
                                      "order by tbt_salecontracth.c_contractnum desc )as t group by c_contractnum  ";
					contal_Tmp2 = dbManipulation.execSQL(strSql, 1);
					Iterator it_con2 = contal_Tmp2.iterator();
					contract_sg_alt = new ArrayList();	//--每个合同里的行数
					ArrayList contal_Tmp21 = new ArrayList();
					while (it_con2.hasNext()) {
						contal_Tmp21 = (ArrayList) it_con2.next();
						String temp = contal_Tmp21.get(0) ==null?"1":contal_Tmp21.get(0).toString().trim();
						contract_sg_alt.add(temp);
						conttotal = conttotal + Integer.valueOf(temp);
					}
					//--*********************获取合同数据*********************--//
					strLine = strLine.substring(0, strLine.length() - 1);
	                strSql = " select distinct tbt_salecontracth.c_contractnum, " + strLine +
               			  " from tbt_salecontracth left join tbt_salecontractd on tbt_salecontracth.c_contractnum = " +
               			  "tbt_salecontractd.c_contractnum left join tbt_salecontracth_track on tbt_salecontracth.c_contractnum = tbt_salecontracth_track.c_contractnum " +
               			  " where tbt_salecontracth.c_contractnum in ("+contracts+") " +
               			  sqlcon+" order by tbt_salecontracth.c_contractnum desc ";
	                  
					ArrayList contractalt = new ArrayList();
					contractalt = dbManipulation.execSQL(strSql, concols+1);//注：把第一列的合同编号也取出来
					Iterator contract_it = contractalt.iterator();
					
					//--*********************获取发货数据*********************--//
	                strLine2 = strLine2.substring(0, strLine2.length() - 1);
	                strSql = " select tbt_salecontracth.c_contractnum ,tbt_salecontractd.c_goonum ,"+strLine2 
	                		   + " from tbt_salecontracth left join tbt_salecontractd on tbt_salecontracth.c_contractnum = tbt_salecontractd.c_contractnum ";
					strSql += sqlcon+"  ";
	                		  
	                		   strSql += " left join tbt_shipmentd on tbt_salecontractd.c_contractnum = tbt_shipmentd.c_contractnum and  tbt_salecontractd.c_seqno = tbt_shipmentd.c_oriseqno "
							                   + sqlshi+" ";
					strSql += 		 " where tbt_salecontracth.c_contractnum in ("+contracts+") " +
                                      " order by tbt_salecontracth.c_contractnum desc ,tbt_salecontractd.c_goonum asc ";

					al_Tmp2 = dbManipulation.execSQL(strSql, shipcols + 2);//注：第一列是合同号，第二列是产品代码，也存下来啦
					Iterator ship_it = al_Tmp2.iterator();
					Iterator ship_it1 = al_Tmp2.iterator();
					ArrayList al_Tmp21 = new ArrayList();
	                ArrayList shipalt = new ArrayList();//--每个合同、产品下的明细行数
	                int shipcount = 0;
	                String shipcon = "";
	                String shipgoonum = "";
	                if(ship_it1.hasNext()){
	                	al_Tmp21 = (ArrayList) ship_it1.next();
						shipcon = al_Tmp21.get(0) ==null?"":al_Tmp21.get(0).toString().trim();	//--合同编码
	                	shipgoonum = al_Tmp21.get(1) ==null?"":al_Tmp21.get(1).toString().trim();	//--产品代码
						shipcount = 1;
	                }
	                while (ship_it1.hasNext()){
	                	String tempcon_ = "";
	                	String shipgoonum_ = "";
	                	al_Tmp21 = (ArrayList) ship_it1.next();
		                tempcon_ = al_Tmp21.get(0) ==null?"":al_Tmp21.get(0).toString().trim();	//--合同编码
		                shipgoonum_ = al_Tmp21.get(1) ==null?"":al_Tmp21.get(1).toString().trim();	//--产品代码
		                if(tempcon_.equals(shipcon) && shipgoonum_.equals(shipgoonum)){
		                	shipcount++;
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
					int tempconti = 0;
					int tempshipi = 0;
					int contsize = 0;
					int shipsize = 0;
					int sgtemp1 = 0;
					boolean contspace = false;
					boolean shipspace = false;
					//--*********************填充Recoderlst*********************--//
					for(int i=0;i<conttotal;i++){
						ArrayList contlist = new ArrayList();
						ArrayList shiplist = new ArrayList();
						if(i==0){
							contflg = true;
							shipflg = true;
							tempconti = Integer.valueOf(contract_sg_alt.get(0).toString().trim());
							if(shipalt.size()>0){
								tempshipi = Integer.valueOf(shipalt.get(shipsize) ==null?"1":shipalt.get(shipsize).toString().trim());
							}
							
							if(contract_it.hasNext()){
								contlist = (ArrayList)contract_it.next();
							}
							if(ship_it.hasNext()){
								shiplist = (ArrayList)ship_it.next();
								sgtemp1 = Integer.valueOf(contract_sg_alt.get(0) ==null?"1":contract_sg_alt.get(0).toString().trim());
								shipspace = false;
								shipflg = true;
							}else{
								shipflg = false;
							}
						}else{
							if(tempconti<1){
								contsize++;
								if(contract_it.hasNext()){
									contlist = (ArrayList)contract_it.next();
									contspace = false;
								}else{
									contspace = true;
								}
								tempconti = Integer.valueOf(contract_sg_alt.get(contsize).toString().trim());
								contflg = true;
								if(shipsize+1< shipalt.size()){
									sgtemp1 = Integer.valueOf(contract_sg_alt.get(contsize) ==null?"1":contract_sg_alt.get(contsize).toString().trim());
									shipsize++;
									tempshipi = Integer.valueOf(shipalt.get(shipsize) ==null?"1":shipalt.get(shipsize).toString().trim());
									shipflg = true;
								}
								if(ship_it.hasNext()){
									shiplist = (ArrayList)ship_it.next();
									shipspace = false;
								}else{
									shipspace = true;
								}
							}else{
								contflg = false;
								contspace = true;
								if(sgtemp1 > 0){
									if(ship_it.hasNext()){
										shiplist = (ArrayList)ship_it.next();
										shipspace = false;
									}else{
										shipspace = true;
									}
									if(tempshipi<1){
										if(shipsize+1< shipalt.size()){
											shipsize++;
											tempshipi = Integer.valueOf(shipalt.get(shipsize) ==null?"1":shipalt.get(shipsize).toString().trim());
											shipflg = true;
									}
									}
									else{
										shipflg = false;
									}
								}else{
									tempshipi = 1;
									shipspace = true;
								}
							}
						}
						//1.取出合同信息
						//2.取出明细信息
						//3填充recoder
						sgtemp1--;
						ArrayList recoder = new ArrayList();
						for(int j=0;j< arraylist.size();j++){
							String value = "";
		                 	c_tblnum = ((ArrayList)arraylist.get(j)).get(11) == null ?"":((ArrayList)arraylist.get(j)).get(11).toString().trim();
		                 	c_colnum = ((ArrayList)arraylist.get(j)).get(12) == null ?"":((ArrayList)arraylist.get(j)).get(12).toString().trim();
		                 	String tblcols =  c_tblnum+"."+c_colnum;
		                 	if(c_tblnum.startsWith("tbt_salecontracth")){
		                 		if(!contspace){
		                 			for(int k=0;k<salecontListSize;k++){
		                 				String contcol = salecontList.get(k) ==null?"":salecontList.get(k).toString().trim();
		                 				if(contcol.equals(tblcols)){
		                 					value = contlist.get(k+1) ==null?"":contlist.get(k+1).toString().trim();//--第一列是合同号，不用取
		                 					break;
		                 				}
		                 			}
		                 		}else{
		                 			value = "";
		                 		}
		                 	}else{
		                 		if(c_tblnum.startsWith("tbt_shipment") || c_tblnum.equals("tbt_salecontractd")){
		                 			if(!shipspace){
			                 			for(int k=0;k<shipnumsListSize;k++){
			                 				String shipcol = shipnumsList.get(k) ==null?"":shipnumsList.get(k).toString().trim();
			                 				if(shipcol.equals(tblcols)){
			                 					value = shiplist.get(k+2) ==null?"":shiplist.get(k+2).toString().trim();//--前2列是合同号和产品代码，不用取
			                 					break;
			                 				}
			                 			}
		                 			}else{
		                 				value = "";
		                 			}
		                 		}
		                 	}
		                 	if (c_colnum.equals("c_subdate") || c_colnum.equals("c_predate") || c_colnum.equals("c_billdate")|| c_colnum.equals("c_bookingdate") || c_colnum.equals("c_appcustoms") 
							||c_colnum.equals("c_shipmentdate") || c_colnum.equals("c_yloosedate") || c_colnum.equals("c_yreachdate") || c_colnum.equals("c_senddocdate") ||
							c_colnum.equals("c_loosedate") || c_colnum.equals("c_shipdate") || c_colnum.equals("c_baladate")) {
							  if(value.startsWith("1900-01-01")){
								  value = "";
							  }
	                 		value = Utils.emptyStrReturn10LengthTimestamp(value);
	                 	}
		                 	
		                 	recoder.add(value);
						}
						if(contflg){
							contCoblst.add(tempconti);
						}
						if(shipflg){
							shipCoblst.add(tempshipi);
						}else if(shipspace){
							shipCoblst.add(1);
						}
						Recoderlst.add(recoder);
						tempconti--;
						tempshipi--;
					}
				}
				for(int i = 0; i < contCoblst.size(); i++){
					allCounttd += Integer.valueOf(contCoblst.get(i).toString().trim());
				}
			}
			
			hmap.put("columns", columns);
			hmap.put("Record", Recoderlst);
			hmap.put("relstockflg", relstockflg);
			hmap.put("allCounttd", allCounttd);
			hmap.put("contCoblst", contCoblst);
			hmap.put("shipCoblst", shipCoblst);
		} catch (Exception onfex) {
			System.out.println("OrderTrack-->getOrderTrackLoadForShipPrint-->strSql="+strSql);
			log.writeLog("ERROR", "", "", "OrderTrack", "getOrderTrackLoadForShipPrint", onfex
					.getMessage());
			String error = salmng.ExceptionHandle
					.exceptionHandle(3, onfex.getMessage());
			throw new EJBException(error);
		} finally {
			try{
				if(dbManipulation!=null) dbManipulation.disConnect();
			}catch(Exception e){
				;
			}
		}
		return hmap;
	}
}
