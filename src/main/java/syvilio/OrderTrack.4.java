package syvilio;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import doclib.ExceptionHandle;

import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import enterepusr.EntUsrSesBean;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;

public class OrderTrack {
	static Logger log = new Logger();
	OptSesEJBBean optSesEJB = null;// session客户化选项接口实体化对象
	UsrPrmSesEJBBean usrPrmSesEJB = null;// session用户权限性选项接口实体化对象
	EntUsrSesBean entUsrSes = null;
	ModSesBean modSes = null;// session模式接口
	/*
	 * 合约跟踪-外贸状态介面
	 */
	public StringBuffer getOrderTrackLoadForTrade(HashMap<String, Object> ma) {
		String tenantID = (ma.get("tenantID") == null ? "" : ma
				.get("tenantID").toString());
		String usr_id = (ma.get("usr_id") == null ? "" : ma
				.get("usr_id").toString());
		String modNum = (ma.get("modNum") == null ? "" : ma
				.get("modNum").toString());
		String bdate = (ma.get("bdate") == null ? "" : ma.get("bdate").toString());
		String edate = (ma.get("edate") == null ? "" : ma.get("edate").toString());
		String manunum = (ma.get("manunum") == null ? "" : ma
				.get("manunum").toString());// 生产单号
		String contractnum = (ma.get("contractnum") == null ? "" : ma
				.get("contractnum").toString());
		String trkflag = (ma.get("trkflag") == null ? "" : ma
				.get("trkflag").toString());// 跟踪标志
		String gesnam = (ma.get("gesnam") == null ? "" : ma
				.get("gesnam").toString());
		String stanam = (ma.get("stanam") == null ? "" : ma
				.get("stanam").toString());// 业务员
		String goonum = (ma.get("goonum") == null ? "" : ma
				.get("goonum").toString());// 产品编码
		String goonam = (ma.get("goonam") == null ? "" : ma
				.get("goonam").toString());// 产品名称
		String contractStu = (ma.get("contractStu") == null ? "" : ma
				.get("contractStu").toString());// 合约状态
		String gesnum = (ma.get("gesnum") == null ? "" : ma
				.get("gesnum").toString());// 客户编码
		String splnum = (ma.get("splnum") == null ? "" : ma
				.get("splnum").toString());// 入库供应商编码
		String splnam = (ma.get("splnam") == null ? "" : ma
				.get("splnam").toString());// 入库供应商名称
		String ordernum = (ma.get("ordernum") == null ? "" : ma
				.get("ordernum").toString());// 客户订单号
		String standard = (ma.get("standard") == null ? "" : ma
				.get("standard").toString());// 产品规格
		String shipmentnum = (ma.get("shipmentnum") == null ? "" : ma
				.get("shipmentnum").toString());// 发票号
		String instockflg = (ma.get("instockflg") == null ? "" : ma
				.get("instockflg").toString());// 入库单据状态
		String shipdate = (ma.get("shipdate") == null ? "" : ma
				.get("shipdate").toString());// 客户装运期限
		int pageCount = (ma.get("pageCount") == null ? 0 : Integer
				.parseInt(ma.get("pageCount").toString()));// 分页大小
		int pageIndex = (ma.get("pageIndex") == null ? 1 : Integer
				.parseInt(ma.get("pageIndex").toString()));// 分页页码
		String st = (ma.get("st") == null ? "" : ma.get("st").toString());
		String et = (ma.get("et") == null ? "" : ma.get("et").toString());
		StringBuffer strXML = new StringBuffer("");
		DBManipulation1 dbManipulation = null;
		String purflag = "";
		String splflag = "";
		String strWhere_usrnum = "";
		String instockusrnum = "";
		String strWhere_usrnam = "";
		String instockusrnam = "";
		String systemadmin = "";
		String strSql = "";
		String dspflag = "";// 合约单查看权限
		String T0115dspflag = "";// 生产单查看权限
		String T0125dspflag = "";// 入库单查看权限
		String T0135dspflag = "";// 装运单查看权限
		String contAmtDspflg = "false";
		String manuAmtDspflg = "false";
		String shipAmtDspflg = "false";
		String t0105oWin = "ro";
		String t0115oWin = "ro";
		String t0125oWin = "ro";
		String t0135oWin = "ro";
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp1 = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList contal_Tmp = new ArrayList();
		ArrayList contal_Tmp1 = new ArrayList();
		ArrayList contal_Tmp2 = new ArrayList();
		int totalcount = 0;// 总单子数
		String stockSqlwhere = "";// 入库单where条件

		try {
			// 金额查看权限
			String amtflag = usrPrmSesEJB.getOneModprm(usr_id, "T0105", "c_amt");
			amtflag = Utils.nullToSpace(amtflag);
			if (!amtflag.equals("T")) {
				contAmtDspflg = "true";
			}
			amtflag = usrPrmSesEJB.getOneModprm(usr_id, "T0115", "c_amt");
			amtflag = Utils.nullToSpace(amtflag);
			if (!amtflag.equals("T")) {
				manuAmtDspflg = "true";
			}
			amtflag = usrPrmSesEJB.getOneModprm(usr_id, "T0135", "c_amt");
			amtflag = Utils.nullToSpace(amtflag);
			if (!amtflag.equals("T")) {
				shipAmtDspflg = "true";
			}
			tenantID = Utils.getTenantID(tenantID);
			modNum = Utils.nullToDefault(modNum, "OrdTrack");
			bdate = Utils.nullToDefault(bdate, "1900-01-01");
			edate = Utils.nullToDefault(edate, "2999-12-31");
			manunum = Utils.nullToSpace(manunum);
			contractnum = Utils.nullToSpace(contractnum);
			trkflag = Utils.nullToSpace(trkflag);
			stanam = Utils.nullToSpace(stanam);
			gesnam = Utils.nullToSpace(gesnam);
			goonum = Utils.nullToSpace(goonum);
			goonam = Utils.nullToSpace(goonam);
			contractStu = Utils.nullToSpace(contractStu);
			dbManipulation = new DBManipulation1("usr", tenantID);
			/*
			 * 判断部门经理,组长权限 usr_id = 登录用户
			 */
			usr_id = Utils.nullToSpace(usr_id);

			String dptadminfalg = optSesEJB.getOptVal(tenantID, "PURADMINMODE");
			dptadminfalg = Utils.nullToSpace(dptadminfalg);// M:可查看下级数据
			if (!usr_id.equals("")) {
				Vector v_flag = null;
				v_flag = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,
						"systemadmin", new Character('U'));
				if (v_flag.contains(usr_id)) // 管理员
				{
					systemadmin = "Y";
				}
				v_flag = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,
						"watalltrk", new Character('U'));
				if (v_flag.contains(usr_id)) // 查看全部数据权限
				{
					purflag = "Y";
				}

				v_flag = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,
						"splcontroller", new Character('U'));
				if (v_flag.contains(usr_id))
				{
					splflag = "Y";
				}
				// 合约单
				dspflag = usrPrmSesEJB.getOneModprm(usr_id, "T0105", "c_dsp");
				String dspdptflag = usrPrmSesEJB.getOneModprm(usr_id, "T0105",
						"c_dspdpt");// 部门查看贸易合同
				// 生产单
				T0115dspflag = usrPrmSesEJB.getOneModprm(usr_id, "T0115",
						"c_dsp");
				String T0115dspdptflag = usrPrmSesEJB.getOneModprm(usr_id,
						"T0115", "c_dspdpt");// 部门查看生产单
				// 入库单
				T0125dspflag = usrPrmSesEJB.getOneModprm(usr_id, "T0125",
						"c_dsp");
				// 装运单
				T0135dspflag = usrPrmSesEJB.getOneModprm(usr_id, "T0135",
						"c_dsp");
				if (dspflag.equals("T"))// 合约单查看权限
				{
					t0105oWin = "oWin";
				}
				if (T0115dspflag.equals("T"))// 生产单查看权限
				{
					t0115oWin = "oWin";
				}
				if (T0125dspflag.equals("T"))// 入库单提单查看权限
				{
					t0125oWin = "oWin";
				}
				if (T0135dspflag.equals("T"))// 装运单提单查看权限
				{
					t0135oWin = "oWin";
				}
				String stfnam_v = "";// 本账号对照的业务员的名称
				String opernum = "";
				String stfnumS = "''";
				String stfnamS = "''";
				List usrLst1 = new ArrayList(
						usrPrmSesEJB.getUsrLstActive(tenantID));
				if (!"".equals(usr_id)) {
					for (int i = 0; i < usrLst1.size(); i = i + 4) {
						if (((String) usrLst1.get(i)).equals(usr_id)) {
							stfnam_v = ((String) usrLst1.get(i + 1)).trim();
							opernum = ((String) usrLst1.get(i + 2)).trim();
							break;
						}
					}
				}
				// 如果没有查看全部数据的权限
				if (!((purflag.equals("Y") || dspflag.equals("T")) && (splflag
						.equals("Y") || T0115dspflag.equals("T")))) {
					HashMap hmDptcod = new HashMap();
					ArrayList alDptcod = new ArrayList();
					String dptcod = "";// 部门代码
					if (dptadminfalg.equals("M")) {
						hmDptcod = entUsrSes.getDptmanager(tenantID,
								stfnam_v);
						alDptcod = (ArrayList) hmDptcod.get("Record");
						// 得到该经理细分(所有的下级)人员编码
						if (alDptcod != null) {
							for (int i = 0; i < alDptcod.size(); i++) {
								if (!entUsrSes.getStfcode(
										((ArrayList) alDptcod.get(i)).get(0)
												.toString().trim(), usrLst1)
										.trim().equals("")) {
									stfnumS = stfnumS
											+ ","
											+ entUsrSes.getStfcode(
													((ArrayList) alDptcod
															.get(i)).get(0)
															.toString().trim(),
													usrLst1);
								}

								if (!entUsrSes.getStfnam(
										((ArrayList) alDptcod.get(i)).get(0)
												.toString().trim(), usrLst1)
										.trim().equals("")) {
									stfnamS = stfnamS
											+ ","
											+ entUsrSes
													.getStfnam(
															((ArrayList) alDptcod
																	.get(i))
																	.get(0)
																	.toString()
																	.trim(),
															usrLst1);
								}

							}
							// 如果有贸易合约单查看部门权限
							if (dspdptflag.equals("T")
									&& T0115dspdptflag.equals("T")) {
								Vector vectorDptcod = null;
								// 得到该经理所在的部门编码
								vectorDptcod = (Vector) entUsrSes
										.getDptNumAndNamViaStfNum(tenantID,
												opernum);
								if (vectorDptcod != null) {
									if (vectorDptcod != null
											&& vectorDptcod.size() > 0) {
										dptcod = (String) vectorDptcod.get(0);
									}
								}
								if (dptcod == null) {
									dptcod = "";
								}
								if (!dptcod.equals("")) {
									// 得到该经理部门人员编码
									if (!entUsrSes.getStfcode(dptcod, usrLst1)
											.trim().equals("")) {
										stfnumS = stfnumS
												+ ","
												+ entUsrSes.getStfcode(dptcod,
														usrLst1);
									}
									// 得到该经理部门人员名称
									if (!entUsrSes.getStfnam(dptcod, usrLst1)
											.trim().equals("")) {
										stfnamS = stfnamS
												+ ","
												+ entUsrSes.getStfnam(dptcod,
														usrLst1);
									}
								}
							} else {
								// 当是主管只能看到自己的账号数据
								int nI = stfnumS.indexOf(usr_id);
								if (nI == -1) {
									stfnumS = stfnumS + "," + "'" + usr_id
											+ "'";
									stfnamS = stfnamS + "," + "'" + stfnam_v
											+ "'";
								}
							}
						}
						strWhere_usrnum = " tbt_salecontracth.c_stfnum in ("
								+ stfnumS + ") ";

						strWhere_usrnam = " ("
								+ "tbt_manufactureh.c_operator in (" + stfnamS
								+ ")" + " or "
								+ "tbt_manufactureh.c_followman in ("
								+ stfnumS + "))";

						instockusrnum = " sh.c_stfnum in (" + stfnumS + ") ";

						instockusrnam = " ind.c_instocknum in "
								+ "(select c_instocknum from tbt_instockh where c_manunum in "
								+ "( select distinct c_manunum from tbt_manufactureh where "
								+ "c_operator in (" + stfnamS + ")"
								+ " or c_followman in (" + stfnumS + ")))";

					} else {
						strWhere_usrnum = " tbt_salecontracth.c_stfnum = '"
								+ usr_id + "' ";

						strWhere_usrnam = " ("
								+ "tbt_manufactureh.c_operator = '" + stfnam_v
								+ "'" + " or "
								+ "tbt_manufactureh.c_followman = '" + stfnam_v
								+ "')";

						instockusrnum = " sh.c_stfnum = '" + usr_id + "' ";

						instockusrnam = " ind.c_instocknum in"
								+ " (select c_instocknum from tbt_instockh where c_manunum in"
								+ " (select distinct c_manunum from tbt_manufactureh "
								+ "where c_operator = '" + stfnam_v + "'"
								+ " or c_followman = '" + stfnam_v + "'))";
					}
				}

			}
			// where
			String Sqlwhere = "";
			Sqlwhere += " and isnull(tbt_salecontracth_track.c_contractnum,'')<>'' ";
			if (!strWhere_usrnum.equals("") && !strWhere_usrnam.equals("")) {
				Sqlwhere += " and (" + strWhere_usrnum + " or "
						+ strWhere_usrnam + ") ";

				stockSqlwhere += " and (" + instockusrnum + " or "
						+ instockusrnam + ") ";
			}
			Sqlwhere += " and tbt_salecontracth.c_status <> '0' and isnull(tbt_salecontracth.c_trkflag,'') = '"
					+ Utils.pasteStr(trkflag) + "' ";

			stockSqlwhere += " and sh.c_status <> '0' and isnull(sh.c_trkflag,'') = '"
					+ Utils.pasteStr(trkflag) + "' ";
			if (!manunum.equals("")) {
				Sqlwhere += " and tbt_manufactureh.c_manunum like '%"
						+ Utils.pasteStr(manunum) + "%'";

				stockSqlwhere += " and ind.c_instocknum in"
						+ "(select c_instocknum from tbt_instockh "
						+ "as sth where sth.c_manunum like '%"
						+ Utils.pasteStr(manunum) + "%') ";
			}
			if (!contractnum.equals("")) {
				Sqlwhere += " and lower(tbt_salecontracth.c_contractnum) like lower('%"
						+ Utils.pasteStr(contractnum) + "%')";

				stockSqlwhere += " and lower(sh.c_contractnum) like lower('%"
						+ Utils.pasteStr(contractnum) + "%')";
			}
			if ((!bdate.equals("")) && (!edate.equals(""))) {
				Sqlwhere += " and (tbt_salecontracth.c_subdate between '"
						+ Utils.pasteStr(bdate) + "' and '" + Utils.pasteStr(edate) + "')";

				stockSqlwhere += " and (sh.c_subdate between '" + Utils.pasteStr(bdate)
						+ "' and '" + Utils.pasteStr(edate) + "')";
			}

			// 介面客戶編號
			if (!gesnum.equals("")) {
				Sqlwhere += " and tbt_salecontracth.c_gesnum ='" + Utils.pasteStr(gesnum) + "'";
			}
			Sqlwhere = Sqlwhere + " and lower(tbt_salecontracth.c_gesnam)"
					+ " like  lower('%" + Utils.pasteStr(gesnam)
					+ "%') "
					+ " and  tbt_salecontracth.c_stfnam like '%"
					+ Utils.pasteStr(stanam) + "%'";

			stockSqlwhere = stockSqlwhere + " and lower(sh.c_gesnam) like "
					+ " lower('%" + Utils.pasteStr(gesnam) + "%') "
					+ " and  sh.c_stfnam like '%" + Utils.pasteStr(stanam)
					+ "%'";
			// 装运单入账日期
			if(!"".equals(st)||!"".equals(et))
			{
				if(!"".equals(st)&&!"".equals(et))
				{
					stockSqlwhere += " and sph.c_accountentry between '"+Utils.pasteStr(st)+"' and '"+Utils.pasteStr(et)+"'";
					Sqlwhere += " and tbt_shipmenth.c_accountentry between '"+Utils.pasteStr(st)+"' and '"+Utils.pasteStr(et)+"'";
				}
				else if(!"".equals(st))
				{
					stockSqlwhere += " and sph.c_accountentry >'"+Utils.pasteStr(st)+"'";
					Sqlwhere += " and tbt_shipmenth.c_accountentry >'"+Utils.pasteStr(st)+"'";
				}
				else
				{
					stockSqlwhere += " and sph.c_accountentry <='"+Utils.pasteStr(et)+"'";
					Sqlwhere += " and tbt_shipmenth.c_accountentry <='"+Utils.pasteStr(et)+"'";
				}
			}
			String sqlcon = "";
			String sqlman = "";
			String sqlshi = "";
			if (!goonum.equals("")) {
				Sqlwhere += " and tbt_salecontractd.c_goonum = '" + Utils.pasteStr(goonum)
						+ "'";

				stockSqlwhere += " and sd.c_goonum = '" + Utils.pasteStr(goonum) + "'";

				sqlcon = " and tbt_salecontractd.c_goonum = '" + Utils.pasteStr(goonum) + "'";
				sqlman = " and tbt_manufactured.c_goonum = '" + Utils.pasteStr(goonum) + "'";
				sqlshi = " and tbt_shipmentd.c_goonum = '" + Utils.pasteStr(goonum) + "'";
			} else if (!goonam.equals("")) {
				Sqlwhere += " and tbt_salecontractd.c_goonum "
						+ "in (select tba_goocod.c_goonum from tba_goocod where "
						+ "tba_goocod.c_goonam like '%" + Utils.pasteStr(goonam)
						+ "%') ";

				stockSqlwhere += " and sd.c_goonum "
						+ "in (select tba_goocod.c_goonum from tba_goocod where "
						+ "tba_goocod.c_goonam like '%" + Utils.pasteStr(goonam)
						+ "%') ";

				sqlcon = " and tbt_salecontractd.c_goonum "
						+ "in (select tba_goocod.c_goonum from tba_goocod where "
						+ "tba_goocod.c_goonam like '%" + Utils.pasteStr(goonam)
						+ "%') ";

				sqlman = " and tbt_manufactured.c_goonum "
						+ "in (select tba_goocod.c_goonum from tba_goocod where "
						+ "tba_goocod.c_goonam like '%" + Utils.pasteStr(goonam)
						+ "%') ";

				sqlshi = " and tbt_shipmentd.c_goonum "
						+ "in (select tba_goocod.c_goonum from tba_goocod where "
						+ "tba_goocod.c_goonam like '%" + Utils.pasteStr(goonam)
						+ "%') ";

			}
			if (contractStu.equals("1"))// 1:執行中(沒有收款)
			{
				Sqlwhere += " and tbt_salecontracth.c_status in ('2','5','6')"
						+ " and (select "
						+ "isnull(t.countamt,0) from (select sum(isnull(c_realamt,0)) as countamt "
						+ "from tbt_gathering where tbt_gathering.c_type='P'"
						+ " and tbt_gathering.c_contractnum = "
						+ "tbt_salecontracth.c_contractnum)as t )<=0";

				stockSqlwhere += " and sh.c_status in ('2','5','6')"
						+ " and (select "
						+ "isnull(t.countamt,0) from (select sum(isnull(c_realamt,0)) as countamt "
						+ "from tbt_gathering where tbt_gathering.c_type='P'"
						+ " and tbt_gathering.c_contractnum = "
						+ "sh.c_contractnum)as t )<=0";

			} else if (contractStu.equals("2"))// 2:執行中 (已收款但尚未發貨)
			{
				Sqlwhere += " and (select "
						+ " sum(isnull(c_realamt,0)) as temp1 "
						+ " from tbt_gathering where "
						+ " tbt_gathering.c_type='P' "
						+ " and tbt_gathering.c_contractnum = "
						+ "tbt_salecontracth.c_contractnum)>0 "
						+ "     and  (select "
						+ "sum(isnull(tbt_salecontractd.c_sendqty,0)) from tbt_salecontractd where "
						+ "tbt_salecontracth.c_contractnum = tbt_salecontractd.c_contractnum )=0 ";

				stockSqlwhere += " and (select "
						+ " sum(isnull(c_realamt,0)) as temp1 "
						+ " from tbt_gathering where "
						+ " tbt_gathering.c_type='P' "
						+ " and tbt_gathering.c_contractnum = "
						+ "sh.c_contractnum)>0 "
						+ "     and  (select "
						+ "sum(isnull(tbt_salecontractd.c_sendqty,0)) from tbt_salecontractd where "
						+ "sh.c_contractnum = tbt_salecontractd.c_contractnum )=0 ";

			} else if (contractStu.equals("3"))// 3:已執行完(可執行中)
			{
				Sqlwhere += " and "
						+ "isnull((select sum(t.temqty)  from "
						+ "(select (isnull(tbt_salecontractd.c_otherqty,0)-"
						+ " isnull(tbt_salecontractd.c_sendqty,0)) as"
						+ " temqty from tbt_salecontractd where tbt_salecontracth."
						+ "c_contractnum = tbt_salecontractd.c_contractnum ) as t),0)"
						+ " = 0  and "
						+ " isnull((select count(tbt_shipmenth.c_shipmentnum) from "
						+ "tbt_shipmenth where tbt_shipmenth.c_balastatus in('0','1') and (tbt_salecontracth.c_contractnum "
						+ "=tbt_shipmenth.c_contractnum or "
						+ "tbt_shipmenth.c_contractnum like tbt_salecontracth.c_contractnum+',%' or  "
						+ "tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum+',%' or  "
						+ "tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum  "
						+ ")    ),0)>0 ";

				stockSqlwhere += " and "
						+ "isnull((select sum(t.temqty)  from "
						+ "(select (isnull(tbt_salecontractd.c_otherqty,0)-"
						+ " isnull(tbt_salecontractd.c_sendqty,0)) as"
						+ " temqty from tbt_salecontractd where sh."
						+ "c_contractnum = tbt_salecontractd.c_contractnum ) as t),0)"
						+ " = 0  and "
						+ " isnull((select count(tbt_shipmenth.c_shipmentnum) from "
						+ "tbt_shipmenth where tbt_shipmenth.c_balastatus in('0','1') and (sh.c_contractnum "
						+ "=tbt_shipmenth.c_contractnum or "
						+ "tbt_shipmenth.c_contractnum like sh.c_contractnum+',%' or  "
						+ "tbt_shipmenth.c_contractnum like '%,'+sh.c_contractnum+',%' or  "
						+ "tbt_shipmenth.c_contractnum like '%,'+sh.c_contractnum  "
						+ ")    ),0)>0 ";

			} else if (contractStu.equals("4"))// 4:收尾中
			{
				Sqlwhere += " and  isnull((select sum(t.temqty)  from (select"
						+ " (isnull(tbt_salecontractd.c_otherqty,0)-"
						+ "isnull(tbt_salecontractd.c_sendqty,0)) as temqty "
						+ "from tbt_salecontractd where "
						+ "tbt_salecontracth.c_contractnum = "
						+ "tbt_salecontractd.c_contractnum ) as t) ,0 ) = 0  and "
						+ "isnull((select count(tbt_shipmenth.c_shipmentnum) from tbt_shipmenth"
						+ " where tbt_shipmenth.c_balastatus ='2'"
						+ " and (tbt_salecontracth.c_contractnum =tbt_shipmenth.c_contractnum"
						+ " or tbt_shipmenth.c_contractnum like tbt_salecontracth.c_contractnum+',%'"
						+ " or  tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum+',%'"
						+ " or  tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum  "
						+ ")    ),0)> 0 ";

				stockSqlwhere += " and  isnull((select sum(t.temqty)  from (select"
						+ " (isnull(tbt_salecontractd.c_otherqty,0)-"
						+ "isnull(tbt_salecontractd.c_sendqty,0)) as temqty "
						+ "from tbt_salecontractd where "
						+ "sh.c_contractnum = "
						+ "tbt_salecontractd.c_contractnum ) as t) ,0 ) = 0  and "
						+ "isnull((select count(tbt_shipmenth.c_shipmentnum) from tbt_shipmenth"
						+ " where tbt_shipmenth.c_balastatus ='2'"
						+ " and (sh.c_contractnum =tbt_shipmenth.c_contractnum"
						+ " or tbt_shipmenth.c_contractnum like sh.c_contractnum+',%'"
						+ " or  tbt_shipmenth.c_contractnum like '%,'+sh.c_contractnum+',%'"
						+ " or  tbt_shipmenth.c_contractnum like '%,'+sh.c_contractnum  "
						+ ")    ),0)> 0 ";

			} else if (contractStu.equals("5"))// 5:已全部發貨且有裝運單
			{
				Sqlwhere += " and  isnull((select sum(t.temqty)  from (select"
						+ " (isnull(tbt_salecontractd.c_otherqty,0)-"
						+ "isnull(tbt_salecontractd.c_sendqty,0)) as temqty "
						+ "from tbt_salecontractd where "
						+ "tbt_salecontracth.c_contractnum = "
						+ "tbt_salecontractd.c_contractnum ) as t) ,0 ) = 0  and "
						+ "isnull((select count(tbt_shipmenth.c_shipmentnum) from tbt_shipmenth"
						+ " where "
						+ " (tbt_salecontracth.c_contractnum =tbt_shipmenth.c_contractnum"
						+ " or tbt_shipmenth.c_contractnum like tbt_salecontracth.c_contractnum+',%'"
						+ " or  tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum+',%'"
						+ " or  tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum  "
						+ ")    ),0)> 0 ";

				stockSqlwhere += " and  isnull((select sum(t.temqty)  from (select"
						+ " (isnull(tbt_salecontractd.c_otherqty,0)-"
						+ "isnull(tbt_salecontractd.c_sendqty,0)) as temqty "
						+ "from tbt_salecontractd where "
						+ "sh.c_contractnum = "
						+ "tbt_salecontractd.c_contractnum ) as t) ,0 ) = 0  and "
						+ "isnull((select count(tbt_shipmenth.c_shipmentnum) from tbt_shipmenth"
						+ " where "
						+ " (sh.c_contractnum =tbt_shipmenth.c_contractnum"
						+ " or tbt_shipmenth.c_contractnum like sh.c_contractnum+',%'"
						+ " or  tbt_shipmenth.c_contractnum like '%,'+sh.c_contractnum+',%'"
						+ " or  tbt_shipmenth.c_contractnum like '%,'+sh.c_contractnum  "
						+ ")    ),0)> 0 ";

			}

			// 以下为合约单状态查询表格展示
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"grid\">");

			strXML.append("<rows name=\"grid1\">");
			strXML.append("<head>");
			String language = optSesEJB.getOptUsrSet(tenantID, usr_id,
					"LANGUAGEFLG");
			language = Utils.nullToDefault(language, "zh-cn");// 语言标准

			String relstockflg = optSesEJB.getOptVal(tenantID, "ASSPROCORSHIP");
			relstockflg = Utils.nullToDefault(relstockflg, "N");// Y:按入库明细关联显示
			if (relstockflg.equals("Y")) {
				String tempwhere = "";
				gesnum = Utils.nullToSpace(gesnum);
				splnum = Utils.nullToSpace(splnum);
				splnam = Utils.nullToSpace(splnam);
				ordernum = Utils.nullToSpace(ordernum);
				standard = Utils.nullToSpace(standard);
				shipmentnum = Utils.nullToSpace(shipmentnum);
				instockflg = Utils.nullToSpace(instockflg);
				shipdate = Utils.nullToSpace(shipdate);
				if (!gesnum.equals("")) {
					tempwhere += " and  sh.c_gesnum='" + Utils.pasteStr(gesnum) + "'";
				}
				if (!splnum.equals("")) {
					tempwhere += " and  ind.c_instocknum in"
							+ "(select c_instocknum from"
							+ " tbt_instockh where c_splnum='" + Utils.pasteStr(splnum) + "')";
				} else if (!splnam.equals("")) {
					tempwhere += " and  ind.c_instocknum in"
							+ "(select c_instocknum from"
							+ " tbt_instockh as tpih,tba_splcod as tpsp where "
							+ "tpih.c_splnum=tpsp.c_splnum and tpsp.c_splnam"
							+ " like'%" + Utils.pasteStr(splnam) + "%' ) ";
				}
				if (!ordernum.equals("")) {
					tempwhere += " and sh.c_ordernum ='" + Utils.pasteStr(ordernum) + "'";
				}
				if (!standard.equals("")) {
					tempwhere += " and sd.c_standard like'%"
							+ Utils.pasteStr(standard) + "%'";
				}
				if (!shipmentnum.equals("")) {
					tempwhere += " and spd.c_shipmentnum like '"
							+ Utils.pasteStr(shipmentnum) + "%'";
				}
				if (!instockflg.equals("")) {
					if (instockflg.equals("1"))// 按入库单状态
					{
						tempwhere += " and  ind.c_instocknum in"
								+ "(select c_instocknum from"
								+ " tbt_instockh as tpih where tpih.c_status='"
								+ Utils.pasteStr(instockflg) + "' ) ";
					} else// 按生产单状态
					{
						tempwhere += " and  ind.c_instocknum in"
								+ "(select c_instocknum from"
								+ " tbt_instockh as tpih, tbt_manufactureh as mh where tpih.c_manunum=mh.c_manunum and mh.c_status='"
								+ Utils.pasteStr(instockflg) + "' ) ";
					}
				}
				if (!shipdate.equals("")) {
					tempwhere += " and ind.c_orseqno in (select c_seqno from tbt_manufactured as md,tbt_instockh as inh where"
							+ " inh.c_instocknum=ind.c_instocknum and inh.c_manunum=md.c_mununum and md.c_shipdate <='"
							+ Utils.pasteStr(shipdate)
							+ "' and isnull(md.c_shipdate,'1900-01-01')>'1900-01-01')";

				}
				stockSqlwhere += tempwhere;

				String[] tabnams = { "tbt_salecontracth", // =c_contractnum
						"tbt_salecontracth", // =c_gesnam
						"tbt_salecontracth", // =c_ordernum
						"tbt_instockh", // =c_shipdate
						"tbt_salecontractd", // 商品编号_key
						"tbt_salecontractd", // =c_gooname
						"tbt_salecontractd", // =c_gooengname
						"tbt_salecontractd", // =c_standard
						"tbt_salecontractd", // =c_otherqty
						"tbt_salecontractd", // 计价单位_key
						"tbt_salecontractd", // =c_otherprice
						"tbt_salecontractd", // =c_amt
						"tbt_shipmentd", // =c_shipmentnum
						"tbt_shipmentd", // =c_baladate
						"tbt_shipmentd", // =c_otherqty
						"tbt_instockd", // =c_instocknum
						"tbt_instockh", // =供应商名称_key
						"tbt_instockh", // =c_manunum
						"tbt_instockh", // =c_otherqty
						"tbt_instockh", // =c_otherprice
						"tbt_instockh", // =c_amt
						"tbt_instockh", // =c_billdate
						"tbt_instockd", // =入库数量_key
						"tbt_shipmentd_portion", // =装运数量_key
						"tbt_instockd", // =未发数量_key
						"tbt_shipmenth", // 开船日期=c_loosedate
						"tbt_salecontracth", // =出口公司
						"ta_regset" }; // reg
				String[] colnums = { "c_contractnum", "c_gesnam", "c_ordernum",
						"c_shipdate", "c_goonum", "c_gooname", "c_gooengname",
						"c_standard", "c_otherqty", "c_otherunit",
						"c_otherprice", "c_amt", "c_shipmentnum", "c_baladate",
						"c_otherqty", "c_instocknum", "c_splnam", "c_manunum",
						"c_otherqty", "c_otherprice", "c_amt", "c_billdate",
						"c_otherqty", "c_qty", "c_unshipqty", "c_loosedate",
						"c_compnam", "c_reg" };
				String[] colnumnams = { "出口合同", "客户名称", "客户订单号", "客户装运期限",
						"产品代码", "中文品名", "英文品名", "产品规格", "订单数量", "计价单位 ", "合同单价",
						"合同总金额", "发票号", "收汇结清日期", "发货数量", "入库单号", "供应商名称",
						"采购订单号", "采购数量", "采购单价", "采购总金额", "入库日期", "入库数量",
						"本次发货数量", "未发货数量", "开船日期", "出口公司", "国家" };
				String[] colnumEnams = { "Contract No.", "Customer Name",
						"Customer Ordernum", "Customer Shapdate",
						"Product Code", "Product Name", "English Name",
						"Standard", "Order Quantity", "Price Unit",
						"Contract Price", "Contract Amt", "Shipment No.",
						"Amt OverDate", "Shipped Quantity", "Instock No.",
						"Spulier Name", "Purcharse No.", "Manu Quantity",
						"Manu Price", "Manu Amt", "Date storage",
						"Instock Quantity", "Current Ship Quantity",
						"Unship Quantity", "Sail Date", "Export company",
						"Country" };
				String[] length = { "120", "120", "120", "120", "80", "80",
						"80", "80", "80", "80", "80", "80", "80", "80", "80",
						"80", "80", "80", "80", "80", "80", "80", "80", "80",
						"80", "80", "80", "80" };
				String[] dsplbl = { "false", "false", "false", "false",
						"false", "false", "false", "false", "false", "false",
						contAmtDspflg, contAmtDspflg, "false", "false",
						"false", "false", "false", "false", "false",
						manuAmtDspflg, manuAmtDspflg, "false", "false", "false",
						"false", "false", "false", "false" };
				String[] inputtyp = { t0105oWin, "ro", "ro", "ro", "ro", "ro",
						"ro", "ro", "ro", "ro", "ro", "ro", t0135oWin, "ro",
						"ro", t0125oWin, "ro", t0115oWin, "ro", "ro", "ro",
						"ro", "ro", "ro", "ro", "ro", "ro", "ro" };
				String[] datatyp = { "str", "str", "str", "str", "str", "str",
						"str", "str", "int", "str", "int", "int", "str", "str",
						"int", "str", "str", "str", "int", "int", "int", "str",
						"int", "int", "int", "str", "str", "str" };
				if (language.equals("en-us")) {
					colnumnams = colnumEnams;
				}
				for (int i = 0; i < colnums.length; i++) {
					strXML.append("<column id=\"" + colnums[i] + "\"  "
							+ "hideFlag=\"" + dsplbl[i] + "\" "
							+ "type=\"" + inputtyp[i] + "\" sort=\"" + datatyp[i]
							+ "\" width=\"" + length[i] + "\">"
							+ Utils.specialCharForXml(colnumnams[i])
							+ "</column>");
				}
				strXML.append("</head>");
				String[] tabnamss = { "tbt_salecontracth", // =c_contractnum
						"tbt_salecontracth", // =c_gesnam
						"tbt_salecontracth", // =c_ordernum
						"tbt_instockh", // =c_shipdate
						"tbt_salecontractd", // 商品编号_key
						"tbt_salecontractd", // =c_gooname
						"tbt_salecontractd", // =c_gooengname
						"tbt_salecontractd", // =c_standard
						"tbt_salecontractd", // =c_otherqty
						"tbt_salecontractd", // 计价单位_key
						"tbt_salecontractd", // =c_otherprice
						"tbt_salecontractd", // =c_amt
						"tbt_shipmentd", // =c_shipmentnum
						"tbt_shipmentd", // =c_baladate
						"tbt_shipmentd", // =c_otherqty
						"tbt_instockd", // =c_instocknum
						"tbt_instockh", // =供应商名称_key
						"tbt_instockh", // =c_manunum
						"tbt_instockh", // =c_otherqty
						"tbt_instockh", // =c_otherprice
						"tbt_instockh", // =c_amt
						"tbt_instockh", // =c_billdate
						"tbt_instockd", // =入库数量_key
						"tbt_shipmentd_portion", // =装运数量_key
						"tbt_instockd", // =未发数量_key
						"tbt_shipmenth", // 开船日期=c_loosedate
						"tbt_salecontracth", // =出口公司
						"ta_regset", // reg
						"tbt_salecontractd" };
				String[] colnumss = { "c_contractnum", "c_gesnam", "c_ordernum",
						"c_shipdate", "c_goonum", "c_gooname", "c_gooengname",
						"c_standard", "c_otherqty", "c_otherunit",
						"c_otherprice", "c_amt", "c_shipmentnum", "c_baladate",
						"c_otherqty", "c_instocknum", "c_splnam", "c_manunum",
						"c_otherqty", "c_otherprice", "c_amt", "c_billdate",
						"c_otherqty", "c_qty", "c_unshipqty", "c_loosedate",
						"c_compnam", "c_reg", "c_seqno" };
				HashMap hmtd = null;
				// 査詢子表中的數據集
				hmtd = getshipmanuTrackdetail(tenantID, stockSqlwhere,
						colnumss, tabnamss, pageCount, pageIndex);
				al_Tmp = (ArrayList) hmtd.get("Record");// 获取当前页的数据集
				int dsize = Integer.valueOf((String) hmtd.get("Count"));// 获取页面数据量
				totalcount = Integer.valueOf((String) hmtd.get("allCount"));// 获取sql查询的所有数据量
				Iterator it = al_Tmp.iterator();
				boolean[] spancontflg = new boolean[dsize];// 合同号合并
				boolean[] spangoonumflg = new boolean[dsize];// 产品合并
				boolean[] spanshipnumflg = new boolean[dsize];// 发票号合并
				int[] contspancout = new int[dsize];// 合同号合并合并行数
				int[] goonumspancout = new int[dsize];// 产品合并合并行数
				int[] shipnumspancout = new int[dsize];// 发票号合并合并行数

				String spancont = "";
				String spangoonum = "";
				String spanshipnum = "";
				int conti = 0;
				int goonumi = 0;
				int shipnumi = 0;
				ArrayList al_conti = new ArrayList();
				ArrayList al_goonumi = new ArrayList();
				ArrayList al_shipnumi = new ArrayList();
				for (int i = 0; i < dsize; i++)// 循環處理跨行列合併的數據
				{
					if (i == 0) {
						ArrayList al_tmp = (ArrayList) al_Tmp.get(i);
						spancont = (al_tmp.get(0) == null ? "" : al_tmp.get(0)
								.toString().trim());
						spangoonum = (al_tmp.get(28) == null ? "" : al_tmp.get(
								28).toString().trim());
						spanshipnum = (al_tmp.get(12) == null ? "" : al_tmp
								.get(12).toString().trim());
						conti = 1;
						goonumi = 1;
						shipnumi = 1;
						spancontflg[0] = true;
						spangoonumflg[0] = true;
						spanshipnumflg[0] = true;
					} else {
						ArrayList al_tmp = (ArrayList) al_Tmp.get(i);
						String tempcont = (al_tmp.get(0) == null ? "" : al_tmp
								.get(0).toString().trim());
						String tempgoonum = (al_tmp.get(28) == null ? "" : al_tmp
								.get(28).toString().trim());
						String tempshipnum = (al_tmp.get(12) == null ? "" : al_tmp
								.get(12).toString().trim());
						if (tempcont.equals(spancont)) {
							conti++;
							if (tempgoonum.equals(spangoonum)) {
								goonumi++;
								if (tempshipnum.equals(spanshipnum)) {
									shipnumi++;
								} else {
									al_shipnumi.add(shipnumi);
									spanshipnum = tempshipnum;
									shipnumi = 1;
									spanshipnumflg[i] = true;
								}
							} else {
								al_goonumi.add(goonumi);
								al_shipnumi.add(shipnumi);
								spangoonum = tempgoonum;
								spanshipnum = tempshipnum;
								goonumi = 1;
								shipnumi = 1;
								spangoonumflg[i] = true;
								spanshipnumflg[i] = true;
							}
						} else {
							al_conti.add(conti);
							al_goonumi.add(goonumi);
							al_shipnumi.add(shipnumi);
							spancont = tempcont;
							spangoonum = tempgoonum;
							spanshipnum = tempshipnum;
							conti = 1;
							goonumi = 1;
							shipnumi = 1;
							spancontflg[i] = true;
							spangoonumflg[i] = true;
							spanshipnumflg[i] = true;
						}

					}
				}
				al_conti.add(conti);
				al_goonumi.add(goonumi);
				al_shipnumi.add(shipnumi);
				conti = 0;
				goonumi = 0;
				shipnumi = 0;
				for (int i = 0; i < dsize; i++)// 記錄下跨行的行數
				{
					if (spancontflg[i]) {
						contspancout[i] = Integer
								.valueOf(al_conti.get(conti).toString());
						conti++;
					} else {
						contspancout[i] = 0;
					}
					if (spangoonumflg[i]) {
						goonumspancout[i] = Integer.valueOf(al_goonumi.get(
								goonumi).toString());
						goonumi++;
					} else {
						goonumspancout[i] = 0;
					}
					if (spanshipnumflg[i]) {
						shipnumspancout[i] = Integer.valueOf(al_shipnumi.get(
								shipnumi).toString());
						shipnumi++;
					} else {
						shipnumspancout[i] = 0;
					}
				}
				int i = 0;
				// 處理從數據庫中查詢出來的記錄
				while (it.hasNext()) {
					ArrayList al_tmp = (ArrayList) it.next();
					strXML.append("<row id =\"" + String.valueOf(i) + "\">");
					for (int j = 0; j < al_tmp.size() - 1; j++) {
						strXML.append("<cell");
						if (tabnams[j].equals("tbt_salecontracth")
								&& spancontflg[i]) {
							strXML.append(" rowspan=\"" + contspancout[i] + "\"");
						} else if (tabnams[j].equals("tbt_salecontractd")
								&& spangoonumflg[i]) {
							strXML.append(" rowspan=\"" + goonumspancout[i]
									+ "\"");
						} else if (tabnams[j].equals("tbt_shipmentd")
								&& spanshipnumflg[i]) {
							strXML.append(" rowspan=\"" + shipnumspancout[i]
									+ "\"");
						}
						String value = (al_tmp.get(j) == null ? "" : al_tmp
								.get(j).toString().trim());

						if (!value.equals("") && colnums[j].equals("c_contractnum") && dspflag.equals("T")) {
							strXML.append(">"
									+ Utils.specialCharForXml(value+ "^javascript:opencontdetail(\"" + value + "\")")
									+ "</cell>");
						} else if (!value.equals("") && colnums[j].equals("c_manunum") && T0115dspflag.equals("T")) {
							strXML.append(">"
									+ Utils.specialCharForXml(value+ "^javascript:openmanudetail(\"" + value + "\")")
									+ "</cell>");
						} else if (!value.equals("") && colnums[j].equals("c_instocknum") && T0125dspflag.equals("T")) {
							strXML.append(">"
									+ Utils.specialCharForXml(value+ "^javascript:openinstdetail(\"" + value + "\")")
									+ "</cell>");
						} else if (!value.equals("") && colnums[j].equals("c_shipmentnum") && T0135dspflag.equals("T")) {
							strXML.append(">"
									+ Utils.specialCharForXml(value+ "^javascript:openshipdetail(\"" + value + "\")")
									+ "</cell>");
						} else {
							strXML.append(">"
									+ Utils.specialCharForXml(value)
											.replaceAll("\n\r", "&lt;br/&gt;")
									+ "</cell>");
						}

					}
					strXML.append("</row>");
					i++;
				}
			} else {
				String c_tblnum = "";
				String c_colnum = "";
				String c_coldftnam = "";
				String c_colcurnam = "";
				String c_dsplbl = "";
				String c_inputtyp = "";
				String c_datatyp = "";
				String c_editflg = "";
				String c_length = "";

				Vector vt = new Vector();
				String strLine = "";
				String strLine1 = "";
				String strLine2 = "";
				int concols = 0;
				int manucols = 0;
				int shipcols = 0;
				String tabname = "";
				String c_colenam = "";
				int HTi = 0;
				int CGi = 0;
				ArrayList arraylist = modSes.getColPrpViaModNum(tenantID,
						modNum, "c_qryord", "Y",
						" and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') "
								+ "and isnull(c_dsplbl,'')='Y' ");// 合约单的顯示字段信息
				ArrayList salecontList = new ArrayList();// 子表合同字段信息
				int salecontListSize = 0;
				ArrayList manunumsList = new ArrayList();// 子表生产单字段信息
				int manunumsListSzie = 0;
				ArrayList shipnumsList = new ArrayList();// 子表装运单字段信息
				int shipnumsListSize = 0;

				for (int i = 0; i < arraylist.size(); i++) {
					c_tblnum = (((ArrayList) arraylist.get(i)).get(11) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(11).toString()
									.trim());
					c_colnum = (((ArrayList) arraylist.get(i)).get(12) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(12).toString()
									.trim());
					c_coldftnam = (((ArrayList) arraylist.get(i)).get(1) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(1).toString()
									.trim());
					c_colcurnam = (((ArrayList) arraylist.get(i)).get(2) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(2).toString()
									.trim());
					c_colenam = (((ArrayList) arraylist.get(i)).get(21) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(21).toString()
									.trim());
					c_dsplbl = (((ArrayList) arraylist.get(i)).get(3) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(3).toString()
									.trim());
					c_inputtyp = (((ArrayList) arraylist.get(i)).get(15) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(15).toString()
									.trim());
					c_datatyp = (((ArrayList) arraylist.get(i)).get(16) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(16).toString()
									.trim());
					c_editflg = (((ArrayList) arraylist.get(i)).get(17) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(17).toString()
									.trim());
					c_length = (((ArrayList) arraylist.get(i)).get(18) == null ? "120"
							: ((ArrayList) arraylist.get(i)).get(18).toString()
									.trim());
					if (c_colnum.equals("c_contractnum")) {
						HTi = i;
					}
					if (c_colnum.equals("c_manunum")) {
						CGi = i;
					}
					if (c_editflg.equals("Y")) {
						if (c_inputtyp.equals("T")) {
							c_inputtyp = "txt";
						} else {
							c_inputtyp = "ed";
						}
					} else {
						c_inputtyp = "ro";
					}
					if (c_datatyp.equals("N")) {
						c_datatyp = "int";
					} else {
						c_datatyp = "str";
					}
					if (c_dsplbl.equals("Y")) {
						c_dsplbl = "false";
					} else {
						c_dsplbl = "true";
					}
					// 金额列按权限隐藏
					if (c_colnum.equals("c_otherpriceT")
							|| (c_tblnum.startsWith("tbt_syvilio") && (c_colnum
									.equals("c_amt")
									|| c_colnum.equals("c_preamt") || c_colnum
									.equals("c_leaveamt")))) {

						c_dsplbl = contAmtDspflg;
					}

					if ((c_tblnum.startsWith("tbt_manufacture"))
							&& (c_colnum.equals("c_otherprice")
									|| c_colnum.equals("c_amt")
									|| c_colnum.equals("c_preamt") || c_colnum
										.equals("c_leaveamt"))) {
						c_dsplbl = manuAmtDspflg;
					}
					if (c_tblnum.startsWith("tbt_shipment")
							&& (c_colnum.equals("c_lcamt")
									|| c_colnum.equals("c_balaamt") || c_colnum
										.equals("c_restamt"))) {
						c_dsplbl = shipAmtDspflg;
					}
					if (language.equals("en-us") && !c_colenam.equals("")) {
						c_colcurnam = c_colenam;
					}

					if ((c_colnum.equals("c_contractnum") && t0105oWin
							.equals("oWin"))
							|| (c_colnum.equals("c_manunum") && t0115oWin
									.equals("oWin"))
							|| ((c_colnum.equals("c_shipmentnum")) && (t0135oWin
									.equals("oWin")))) {
						strXML.append("<column id=\"" + c_tblnum + "." + c_colnum + "\"  "
								+ "hideFlag=\"" + c_dsplbl + "\" "
								+ "type=\"oWin\" sort=\"" + c_datatyp
								+ "\" width=\"" + c_length + "\">"
								+ Utils.specialCharForXml(
										(c_colcurnam.equals("") ? c_coldftnam
												: c_colcurnam)

								) + "</column>");
					} else {
						strXML.append("<column id=\"" + c_tblnum + "." + c_colnum + "\"  "
								+ "hideFlag=\"" + c_dsplbl + "\" "
								+ "type=\"" + c_inputtyp + "\" sort=\"" + c_datatyp
								+ "\" width=\"" + c_length + "\">"
								+ Utils.specialCharForXml(
										(c_colcurnam.equals("") ? c_coldftnam
												: c_colcurnam)

								) + "</column>");

					}

					String tblcol = c_tblnum + "." + c_colnum;
					/*
					 * 合约表 tbt_salecontracth
					 */
					if (tblcol.equals("tbt_salecontracth.c_preamt")) {
						salecontList.add(tblcol);
						concols++;
						strLine += "( (select isnull(temp1,0)  "
								+ " from (    select sum(isnull(c_amt,0)) as temp1 "
								+ " from tbt_gathering where "
								+ " tbt_gathering.c_type='P' "
								+ " and tbt_gathering.c_contractnum = tbt_salecontracth.c_contractnum ) "
								+ "as tempt))as sc_preamt,"; // 收款金额

					} else if (tblcol.equals("tbt_salecontracth.c_predate")) {
						salecontList.add(tblcol);
						concols++;
						strLine += " ((select  isnull(tmdate,'1900-01-01 00:00:00.0')"
								+ " from (select min(c_gadate) as tmdate from tbt_gathering "
								+ "where tbt_gathering.c_type='P' and tbt_gathering.c_contractnum "
								+ "= tbt_salecontracth.c_contractnum )"
								+ "as temt)) as sc_predate,"; // 首次收款日期

					} else if (tblcol.equals("tbt_salecontracth.c_leaveamt")) {
						salecontList.add(tblcol);
						concols++;
						strLine += " ("
								+ " isnull(tbt_salecontracth.c_amt,0)-(select isnull(temp1,0)  "
								+ " from (    select sum(isnull(c_amt,0)) as temp1 "
								+ " from tbt_gathering where "
								+ " tbt_gathering.c_contractnum = tbt_salecontracth.c_contractnum "
								+ "and c_type in ('P','G') "
								+ ") as tempt)"
								+ "   ) as sc_leaveamt ,"; // 合约欠款

					} else if (tblcol.equals("tbt_salecontracth.c_compnum")) {
						// =出口公司_key
						salecontList.add(tblcol);
						concols++;
						strLine += " (select c_compnam from tbt_exportincinfo  "
								+ "where tbt_exportincinfo.c_compnum="
								+ "tbt_salecontracth.c_compnum) as c_compnam ,";
					}
					/*
					 * 生产主表tbt_manufactureh 
					 */
					else if (c_tblnum.equals("tbt_salecontractd")) {
						manunumsList.add(tblcol);
						manucols++;
						strLine1 += tblcol + ",";
					} else if (tblcol.equals("tbt_manufactureh.c_splnam")) {
						manunumsList.add(tblcol);
						manucols++;
						strLine1 += " if(tbt_manufactureh.c_splnum is null) then '' else "
								+ " (select ts.c_splnam from tba_splcod as ts "
								+ "where ts.c_splnum = tbt_manufactureh.c_splnum) endif as splnam,";
					} else if (tblcol.equals("tbt_manufactureh.c_followman")) {
						manunumsList.add(tblcol);
						manucols++;
						strLine1 += " if(tbt_manufactureh.c_followman is null) "
								+ " then '' else  (select stf.c_stfnam from "
								+ "ta_stfcod as stf "
								+ "where stf.c_stfnum = tbt_manufactureh.c_followman) "
								+ "endif as stfnam,";
					} else if (tblcol.equals("tbt_manufactureh.c_preamt")) {

						manunumsList.add(tblcol);
						manucols++;
						strLine1 += "(select isnull(temp1,0) from (    select sum(isnull(c_ex2,0)) as temp1 "
								+ " from tbt_paymentlist where c_type='A' "
								+ "and tbt_paymentlist.c_contractnum = tbt_salecontracth.c_contractnum "
								+ "and c_manunum = tbt_manufactureh.c_manunum ) "
								+ "as tempt)  as mc_preamt,"; // 付款金额
					} else if (tblcol.equals("tbt_manufactureh.c_predate")) {
						manunumsList.add(tblcol);
						manucols++;
						strLine1 += " (select  isnull(tmdate,'1900-01-01 00:00:00.0') "
								+ "from (select min(c_paydate) as tmdate from tbt_paymentlist "
								+ "where c_type='A' and tbt_paymentlist.c_contractnum = "
								+ "tbt_salecontracth.c_contractnum "
								+ "and c_manunum = tbt_manufactureh.c_manunum)"
								+ "as temt) as mc_predate,"; // 首次付款日期
					} else if (tblcol.equals("tbt_manufactureh.c_leaveamt")) {
						manunumsList.add(tblcol);
						manucols++;
						strLine1 += " ( isnull(tbt_manufactureh.c_amt,0)-(select isnull(temp1,0)  "
								+ " from (    select sum(isnull(c_ex2,0)) as temp1 "
								+ " from tbt_paymentlist where tbt_paymentlist.c_contractnum "
								+ "= tbt_salecontracth.c_contractnum "
								+ "and c_manunum = tbt_manufactureh.c_manunum ) "
								+ "as tempt)) as mc_leaveamt ,"; // 生产欠款
					} else if (tblcol.equals("tbt_manufactured.c_goonam")) {
						manunumsList.add(tblcol);
						manucols++;
						strLine1 += " (select isnull(tgd.c_goonam,'') "
								+ " from tba_goocod as tgd where tgd.c_goonum =  "
								+ "tbt_manufactured.c_goonum ) as tgdc_goonam,"; // 产品名
					} else if (tblcol.equals("tbt_manufactured.c_unbuyqty")) {
						manunumsList.add(tblcol);
						manucols++;
						strLine1 += "(isnull(tbt_salecontractd.c_otherqty,0)-"
								+ "isnull( tbt_salecontractd.c_onqty,0)) as "
								+ "c_unbuyqty ,"; // 未采购数
					} else if (tblcol.equals("tbt_manufactured.c_uninstock")) {
						manunumsList.add(tblcol);
						manucols++;
						strLine1 += "(isnull(tbt_manufactured.c_otherqty,0)-"
								+ "isnull( tbt_manufactured.c_instockqty,0))"
								+ " as c_uninstock ,"; // 未入库数
					} else if (tblcol.equals("tbt_manufactured.c_otherpriceT")) {
						manunumsList.add(tblcol);
						manucols++;
						strLine1 += " tbt_salecontractd.c_otherprice"
								+ " as c_otherpriceT ,"; // 合同单价
					}
					/*
					 * 装运主表tbt_shipmenth 
					 */
					else if (tblcol.equals("tbt_shipmenth.c_lcamt")) {
						shipnumsList.add(tblcol);
						shipcols++;
						strLine2 += " isnull(tbt_shipmenth.c_lcamt,0 ) as c_lamt ,"; // LC金额
					} else if (tblcol.equals("tbt_shipmenth.c_balaamt")) {
						shipnumsList.add(tblcol);
						shipcols++;
						strLine2 += " isnull(tbt_shipmenth.c_balaamt,0 ) as c_balaamt ,"; // LC金额平衡
					} else if (tblcol.equals("tbt_shipmenth.c_restamt")) {
						shipnumsList.add(tblcol);
						shipcols++;
						strLine2 += "(isnull(tbt_shipmenth.c_lcamt,0)-isnull( tbt_shipmenth.c_balaamt,0)) as c_restamt ,"; // LC金额尾差
					}
					/*
					 * 装运子 tbt_shipmentd
					 */
					else if (tblcol.equals("tbt_shipmentd.c_goonam")) {
						shipnumsList.add(tblcol);
						shipcols++;
						strLine2 += " ( select isnull(tgd.c_goonam,'') "
								+ " from tba_goocod as tgd where tgd.c_goonum = "
								+ " tbt_shipmentd.c_goonum ) as tgdc_goonam2,"; // 中文品名
					} else if (tblcol.equals("tbt_shipmentd.c_otherqty")) {
						shipnumsList.add(tblcol);
						shipcols++;
						strLine2 += " "
								+ " isnull(tbt_shipmentd.c_otherqty,0) as shdc_otherqty,"; // 发票数量
					} else if (tblcol.equals("tbt_shipmentd.c_unsendqty")) {
						shipnumsList.add(tblcol);
						shipcols++;
						strLine2 += " isnull(" + "(select isnull"
								+ "(tbt_salecontractd.c_otherqty,0)-"
								+ "isnull(tbt_salecontractd.c_sendqty,0) "
								+ "from tbt_salecontractd where tbt_salecontractd.c_contractnum = "
								+ "tbt_shipmentd.c_contractnum "
								+ "and tbt_salecontractd.c_seqno = "
								+ "tbt_shipmentd.c_oriseqno),0) as"
								+ " shdc_unsendqty,"; // 未发数量
					}/*
					 * 區域表 
					 * ta_regset
					 */
					else if (tblcol.equals("ta_regset.c_reg")) {
						shipnumsList.add(tblcol);
						shipcols++;
						strLine2 += "(select "
								+ "ta_regset.c_regnam from ta_regset "
								+ "left join tba_gescod on ta_regset.c_regnum=tba_gescod.c_reg "
								+ "where tba_gescod.c_gesnum=tbt_salecontracth.c_gesnum) as reg,";
					}
					/*
					 * 通常匹配 
					 */
					else if (c_tblnum.equals("tbt_manufactureh")
							|| c_tblnum.equals("tbt_manufactureh_track")
							|| c_tblnum.equals("tbt_manufactured")
							|| c_tblnum.equals("tbt_manufactured_track")) {
						manunumsList.add(tblcol);
						manucols++;
						strLine1 += c_tblnum + "." + c_colnum + ",";
					} else if (c_tblnum.equals("tbt_shipmenth")
							|| c_tblnum.equals("tbt_shipmentd")) {
						shipnumsList.add(tblcol);
						shipcols++;
						strLine2 += c_tblnum + "." + c_colnum + ",";
					} else {
						salecontList.add(tblcol);
						concols++;
						strLine += c_tblnum + "." + c_colnum + ",";
					}
					// 记录列所属的表

					if (!vt.contains(c_tblnum)) {
						vt.add(c_tblnum);
					}
				}
				salecontListSize = salecontList.size();
				manunumsListSzie = manunumsList.size();
				shipnumsListSize = shipnumsList.size();
				if (vt.contains("tbt_manufactured_track")) {
					strXML.append("<column id=\"tbt_manufactured.c_seqno\"  "
							+ "hideFlag=\"true\" "
							+ "type=\"ro\" sort=\"str\" width=\"10\">序号</column>");
				}
				if (language.equals("en-us")) {
					strXML
							.append("<column id=\"tbt_salecontracth.c_trkflag\"  "
									+ "hideFlag=\"false\" "
									+ "type=\"imgbtn\" sort=\"str\" width=\"60\">"
									+ "The execution complete</column>");
				} else {
					strXML
							.append("<column id=\"tbt_salecontracth.c_trkflag\"  "
									+ "hideFlag=\"false\" "
									+ "type=\"imgbtn\" sort=\"str\" width=\"60\">"
									+ "执行完成</column>");
				}
				strXML.append("</head>");

				// 多主表 主子表查詢
				tabname = " tbt_salecontracth  left join tbt_salecontracth_track "
						+ "on tbt_salecontracth.c_contractnum=tbt_salecontracth_track.c_contractnum "
						+ " "
						+ " left join tbt_manufactureh on tbt_salecontracth.c_contractnum=tbt_manufactureh.c_contractnum "
						+ " and tbt_manufactureh.c_status in('1','2','5','6','7','8','9') "
						+ " left join tbt_manufactureh_track  on tbt_manufactureh.c_manunum=tbt_manufactureh_track.c_manunum "
						+ "  left join tbt_manufactured on "
						+ "tbt_manufactureh.c_manunum = tbt_manufactured.c_mununum "
						+ " left join tbt_manufactured_track "
						+ "on tbt_manufactured.c_mununum = tbt_manufactured_track.c_manunum "
						+ "and tbt_manufactured.c_seqno = "
						+ "tbt_manufactured_track.c_seqno "
						+ " left join tbt_salecontractd "
						+ "on tbt_manufactured.c_orseqno = tbt_salecontractd.c_seqno"
						+ " and tbt_salecontracth.c_contractnum=tbt_salecontractd.c_contractnum "
						+ "left join tbt_shipmenth "
						+ "on tbt_shipmenth.c_contractnum = tbt_salecontracth.c_contractnum ";

				String orderby = "";
				if (vt.contains("tbt_salecontracth")) {
					if (vt.contains("tbt_manufactureh")) {
						orderby += " order by tbt_salecontracth.c_contractnum desc,"
								+ "tbt_manufactureh.c_manunum desc,"
								+ "tbt_salecontracth.c_subdate asc ";
					} else {

						orderby += " order by tbt_salecontracth.c_contractnum desc,"
								+ "tbt_salecontracth.c_subdate asc ";
					}
				} else {
					if (vt.contains("tbt_manufactureh")) {
						orderby += " order by tbt_manufactureh.c_manunum desc,"
								+ "tbt_manufactureh.c_billdate asc ";
					} else {

						orderby = orderby
								+ " order by tbt_manufactured.c_mununum desc ";
					}
				}

				strSql = " select "
						+ " distinct  tbt_salecontracth.c_contractnum "
						+ "as c_contractnum from "
						+ tabname + " where 1=1 " + Sqlwhere
						+ " order by c_contractnum desc ";
				contal_Tmp = dbManipulation.execSQL(strSql, 1);// 查詢出所有記錄
				Iterator it_con = contal_Tmp.iterator();
				Iterator it_con_ct = contal_Tmp.iterator();
				int count = 0;
				// 獲取總記錄數
				while (it_con_ct.hasNext()) {
					it_con_ct.next();
					totalcount++;
				}
				it_con_ct = null;

				String contracts = "";
				ArrayList contal_Tmp0 = new ArrayList();
				while (it_con.hasNext() && count < pageCount * pageIndex) {
					contal_Tmp0 = (ArrayList) it_con.next();// 取得查詢的合同集合
					if (count >= pageCount * (pageIndex - 1)) {
						String temp = (contal_Tmp0.get(0) == null ? ""
								: contal_Tmp0.get(0).toString().trim());
						contracts += " '" + temp + "',";
					}
					count++;
				}
				if (!contracts.equals("")) {
					contracts = contracts.substring(0, contracts.length() - 1);
				}
				if (!contracts.equals("")) {

					String conWhere = "";
					if (!contractnum.equals("")) {
						conWhere += " and lower(tbt_salecontracth.c_contractnum) "
								+ "like lower('%" + Utils.pasteStr(contractnum) + "%') ";
					}
					// 處理合約單信息
					if (strLine != null && !"".equals(strLine)) {
						strLine = strLine.substring(0, strLine.length() - 1);
					}
					strSql = " select  "
							+ "distinct tbt_salecontracth.c_contractnum, "
							+ strLine
							+ " from tbt_salecontracth "
							+ "left join tbt_salecontractd "
							+ "on tbt_salecontracth.c_contractnum = "
							+ "tbt_salecontractd.c_contractnum "
							+ "left join tbt_salecontracth_track "
							+ "on tbt_salecontracth.c_contractnum = "
							+ "tbt_salecontracth_track.c_contractnum"
							+ " where "
							+ "tbt_salecontracth.c_contractnum in ("
							+ contracts + ") " + sqlcon + conWhere
							+ " order by tbt_salecontracth.c_contractnum desc";

					ArrayList contractalt = new ArrayList();
					contractalt = dbManipulation.execSQL(strSql, concols + 1);// 查询出的合约信息集合
					Iterator contract_it = contractalt.iterator();
					// 處理生產信息
					strLine1 += "tbt_manufactured.c_seqno,tbt_salecontracth.c_subdate ";
					String strSqlman = " select  distinct tbt_salecontracth.c_contractnum"
							+ " as c_contractnum ,tbt_manufactureh.c_manunum, "
							+ strLine1
							+ " from "
							+ tabname
							+ " "
							+ " where tbt_salecontracth.c_contractnum in ("
							+ contracts
							+ ") "
							+ sqlman
							+ conWhere
							+ " "
							+ orderby;

					al_Tmp1 = dbManipulation.execSQL(strSqlman, manucols + 4);// 查詢出生產信息集合
					Iterator manu_it = al_Tmp1.iterator();
					Iterator manu_it1 = al_Tmp1.iterator();
					ArrayList manualt = new ArrayList();
					int manucount = 0;
					String manucon = "";
					String tempmanunum = "";
					ArrayList al_Tmp11 = new ArrayList();
					if (manu_it1.hasNext()) {
						al_Tmp11 = (ArrayList) manu_it1.next();
						manucon = (al_Tmp11.get(0) == null ? "" : al_Tmp11
								.get(0).toString().trim());
						tempmanunum = (al_Tmp11.get(1) == null ? "" : al_Tmp11
								.get(1).toString().trim());
						manucount = 1;
					}
					while (manu_it1.hasNext()) {
						String tempmanucon = "";
						String tempmanu = "";
						al_Tmp11 = (ArrayList) manu_it1.next();
						tempmanucon = (al_Tmp11.get(0) == null ? "" : al_Tmp11
								.get(0).toString().trim());
						tempmanu = (al_Tmp11.get(1) == null ? "" : al_Tmp11
								.get(1).toString().trim());
						if (tempmanucon.equals(manucon)
								&& tempmanu.equals(tempmanunum)) {
							manucount++;
						} else {
							manualt.add(manucount);
							manucount = 1;
							manucon = tempmanucon;
							tempmanunum = tempmanu;
						}
					}
					manualt.add(manucount);
					/*
					 *    處理装运信息
					 */ 
					if (!contractnum.equals("")) {
						conWhere = " and lower(tbt_shipmentd.c_contractnum)  "
								+ "like lower('%" + Utils.pasteStr(contractnum) + "%') ";
					}

					String strSqlship = "";
					if (strLine2 != null && !"".equals(strLine2)) {
						strLine2 = strLine2.substring(0, strLine2.length() - 1);
						strSqlship = " select distinct tbt_salecontracth.c_contractnum as "
								+ " c_contractnum,tbt_shipmenth.c_shipmentnum,"
								+ strLine2
								+ " ,tbt_shipmentd.c_seqno from tbt_salecontracth   "
								+ " left join tbt_shipmenth "
								+ " on(tbt_shipmenth.c_shipmentnum in "
								+ "(select tbt_shipmentd.c_shipmentnum from "
								+ "tbt_shipmentd where 1=1 "
								+ sqlshi
								+ ") "
								+ "and tbt_shipmenth.c_contractnum = tbt_salecontracth.c_contractnum "
								+ "or tbt_shipmenth.c_contractnum like  tbt_salecontracth.c_contractnum+',%'  "
								+ "or tbt_shipmenth.c_contractnum like  '%,'+tbt_salecontracth.c_contractnum+',%' "
								+ "or tbt_shipmenth.c_contractnum like  '%,'+tbt_salecontracth.c_contractnum ) "
								+ " left join tbt_shipmentd  on tbt_shipmenth.c_shipmentnum = tbt_shipmentd.c_shipmentnum  "
								+ sqlshi
								+ " "
								+ conWhere
								+ " where tbt_salecontracth.c_contractnum in ("+contracts+") "
								+ "order by tbt_salecontracth.c_contractnum desc ,tbt_shipmenth.c_shipmentnum asc ";

					} else {
						strSqlship = " select "
								+ "distinct tbt_salecontracth.c_contractnum as "
								+ " c_contractnum,tbt_shipmenth.c_shipmentnum "
								+ ",tbt_shipmentd.c_seqno from tbt_salecontracth   "
								+ " left join tbt_shipmenth  on(tbt_shipmenth.c_shipmentnum in "
								+ "(select tbt_shipmentd.c_shipmentnum from tbt_shipmentd where 1=1 "
								+ sqlshi
								+ ") "
								+ "and tbt_shipmenth.c_contractnum = tbt_salecontracth.c_contractnum "
								+ "or tbt_shipmenth.c_contractnum like  tbt_salecontracth.c_contractnum+',%'  "
								+ "or tbt_shipmenth.c_contractnum like  '%,'+tbt_salecontracth.c_contractnum+',%' "
								+ "or tbt_shipmenth.c_contractnum like  '%,'+tbt_salecontracth.c_contractnum ) "
								+ " left join tbt_shipmentd  on tbt_shipmenth."
								+ "c_shipmentnum = tbt_shipmentd.c_shipmentnum "
								+ sqlshi
								+ " "
								+ conWhere
								+ " where tbt_salecontracth.c_contractnum in ("+contracts+")  "
								+ "order by tbt_salecontracth.c_contractnum desc ,tbt_shipmenth.c_shipmentnum asc ";

					}
					al_Tmp2 = dbManipulation.execSQL(strSqlship, shipcols + 2);
					Iterator ship_it = al_Tmp2.iterator();
					Iterator ship_it1 = al_Tmp2.iterator();
					ArrayList al_Tmp21 = new ArrayList();
					ArrayList shipalt = new ArrayList();
					int shipcount = 0;
					String shipcon = "";
					String tempshipnum = "";
					if (ship_it1.hasNext()) {
						al_Tmp21 = (ArrayList) ship_it1.next();
						shipcon = (al_Tmp21.get(0) == null ? "" : al_Tmp21
								.get(0).toString().trim());
						tempshipnum = (al_Tmp21.get(1) == null ? "" : al_Tmp21
								.get(1).toString().trim());
						shipcount = 1;
					}
					while (ship_it1.hasNext()) {
						String tempcon_ = "";
						String tempship_ = "";
						al_Tmp21 = (ArrayList) ship_it1.next();
						tempcon_ = (al_Tmp21.get(0) == null ? "" : al_Tmp21
								.get(0).toString().trim());
						tempship_ = (al_Tmp21.get(1) == null ? "" : al_Tmp21
								.get(1).toString().trim());
						if (tempcon_.equals(shipcon)
								&& tempship_.equals(tempshipnum)) {
							shipcount++;
						} else {
							shipalt.add(shipcount);
							shipcount = 1;
							shipcon = tempcon_;
							tempshipnum = tempship_;
						}
					}
					shipalt.add(shipcount);

					strSqlman = strSqlman.replace("distinct",
							"distinct top 10000");
					strSql = " select  count( t.c_contractnum )  "
							+ " from (" + strSqlman
							+ ") as t group by c_contractnum  ";
					contal_Tmp1 = dbManipulation.execSQL(strSql, 1);
					Iterator it_con1 = contal_Tmp1.iterator();
					ArrayList contract_mg_alt = new ArrayList();
					ArrayList contal_Tmp11 = new ArrayList();
					while (it_con1.hasNext()) {
						contal_Tmp11 = (ArrayList) it_con1.next();
						String temp = (contal_Tmp11.get(0) == null ? "1"
								: contal_Tmp11.get(0).toString().trim());
						contract_mg_alt.add(temp);
					}

					strSqlship = strSqlship.replace("distinct",
							"distinct top 10000");
					strSql = " select  count( t.c_contractnum )  "
							+ " from (" + strSqlship + " )as t group by "
							+ "c_contractnum  ";
					contal_Tmp2 = dbManipulation.execSQL(strSql, 1);
					Iterator it_con2 = contal_Tmp2.iterator();
					ArrayList contract_sg_alt = new ArrayList();
					ArrayList contal_Tmp21 = new ArrayList();
					while (it_con2.hasNext()) {
						contal_Tmp21 = (ArrayList) it_con2.next();
						String temp = (contal_Tmp21.get(0) == null ? "1"
								: contal_Tmp21.get(0).toString().trim());
						contract_sg_alt.add(temp);
					}

					int conttotal = 0;
					int cont_ = contract_mg_alt.size();
					int[] contractAll = new int[cont_];
					int mgtemp = 0;
					int sgtemp = 0;
					int tempi = 0;
					for (int i = 0; i < cont_; i++) {
						mgtemp = Integer.valueOf(contract_mg_alt.get(i) == null ? "1"
								: contract_mg_alt.get(i).toString().trim());
						sgtemp = Integer.valueOf(contract_sg_alt.get(i) == null ? "1"
								: contract_sg_alt.get(i).toString().trim());
						tempi = (mgtemp >= sgtemp ? mgtemp : sgtemp);
						conttotal += tempi;
						contractAll[i] = tempi;
					}

					// 價格精度
					String precision = optSesEJB.getOptVal(tenantID,
							"ITEMPRICEDECDIGITS");
					precision = Utils.nullToDefault(precision, "2");// 价格小数位数
					int precision1 = Integer.parseInt(precision);
					BigDecimal bigqty = null;

					boolean contflg = false;
					boolean manuflg = false;
					boolean shipflg = false;
					int tempconti = 0;
					int tempmanui = 0;
					int tempshipi = 0;
					int contsize = 0;
					int manusize = 0;
					int shipsize = 0;
					int mgtemp1 = 0;
					int sgtemp1 = 0;
					boolean contspace = false;
					boolean manuspace = false;
					boolean shipspace = false;
					// 把從數據庫查詢的合約-生產-装运數據組合起來
					for (int i = 0; i < conttotal; i++) {
						strXML.append("<row id=\"" + String.valueOf(i) + "\">");
						ArrayList contlist = new ArrayList();
						ArrayList manulist = new ArrayList();
						ArrayList shiplist = new ArrayList();
						if (i == 0) {
							contflg = true;
							manuflg = true;
							shipflg = true;
							tempconti = contractAll[contsize];
							if (manualt.size() > 0) {
								tempmanui = Integer.valueOf(manualt
										.get(manusize) == null ? "1" : manualt
										.get(manusize).toString().trim());
							}
							if (shipalt.size() > 0) {
								tempshipi = Integer.valueOf(shipalt
										.get(shipsize) == null ? "1" : shipalt
										.get(shipsize).toString().trim());
							}
							if (contract_it.hasNext()) {
								contlist = (ArrayList) contract_it.next();
							}
							if (manu_it.hasNext()) {
								manulist = (ArrayList) manu_it.next();
								mgtemp1 = Integer
										.valueOf(contract_mg_alt.get(contsize) == null ? "1"
												: contract_mg_alt.get(contsize)
														.toString().trim());
								manuspace = false;
								manuflg = true;
							} else {
								manuflg = false;
							}

							if (ship_it.hasNext()) {
								shiplist = (ArrayList) ship_it.next();
								sgtemp1 = Integer
										.valueOf(contract_sg_alt.get(contsize) == null ? "1"
												: contract_sg_alt.get(contsize)
														.toString().trim());
								shipspace = false;
								shipflg = true;
							} else {
								shipflg = false;
							}
						} else {
							if (tempconti < 1) {
								if (contract_it.hasNext()) {
									contlist = (ArrayList) contract_it.next();
									contspace = false;
								} else {
									contspace = true;
								}
								contsize++;
								tempconti = contractAll[contsize];
								contflg = true;

								if (manusize + 1 < manualt.size()) {
									mgtemp1 = Integer
											.valueOf(contract_mg_alt.get(contsize) == null ? "1"
													: contract_mg_alt.get(
															contsize).toString()
															.trim());
									tempmanui = Integer
											.valueOf((manualt.get(++manusize) == null ? "1"
													: manualt.get(manusize)
															.toString().trim()));
									manuflg = true;
								}

								if (manu_it.hasNext()) {
									manulist = (ArrayList) manu_it.next();
									manuspace = false;
								} else {
									manuspace = true;
								}

								if (shipsize + 1 < shipalt.size()) {
									sgtemp1 = Integer
											.valueOf(contract_sg_alt.get(contsize) == null ? "1"
													: contract_sg_alt.get(
															contsize).toString()
															.trim());
									tempshipi = Integer
											.valueOf((shipalt.get(++shipsize) == null ? "1"
													: shipalt.get(shipsize)
															.toString().trim()));
									shipflg = true;
								}
								if (ship_it.hasNext()) {
									shiplist = (ArrayList) ship_it.next();
									shipspace = false;
								} else {
									shipspace = true;
								}
							} else {
								contflg = false;
								contspace = true;
								if (mgtemp1 > 0) {
									if (manu_it.hasNext()) {
										manulist = (ArrayList) manu_it.next();
										manuspace = false;
									} else {
										manuspace = true;
									}
									if (tempmanui < 1) {
										if (manusize + 1 < manualt.size()) {
											manusize++;
											tempmanui = Integer
													.valueOf((manualt.get(manusize) == null ? "1"
															: manualt.get(
																	manusize)
																	.toString()
																	.trim()));
											manuflg = true;
										}
									} else {
										manuflg = false;
									}
								} else {
									tempmanui = 1;
									manuspace = true;
								}

								if (sgtemp1 > 0) {
									if (ship_it.hasNext()) {
										shiplist = (ArrayList) ship_it.next();
										shipspace = false;
									} else {
										shipspace = true;
									}
									if (tempshipi < 1) {
										if (shipsize + 1 < shipalt.size()) {
											shipsize++;
											tempshipi = Integer
													.valueOf((shipalt.get(shipsize) == null ? "1"
															: shipalt.get(
																	shipsize)
																	.toString()
																	.trim()));
											shipflg = true;
										}
									} else {
										shipflg = false;
									}
								} else {
									tempshipi = 1;
									shipspace = true;
								}
							}
						}

						mgtemp1--;
						sgtemp1--;

						for (int j = 0; j < arraylist.size(); j++) {
							String value = "";
							c_tblnum = (((ArrayList) arraylist.get(j)).get(11) == null ? ""
									: ((ArrayList) arraylist.get(j)).get(11)
											.toString().trim());
							c_colnum = (((ArrayList) arraylist.get(j)).get(12) == null ? ""
									: ((ArrayList) arraylist.get(j)).get(12)
											.toString().trim());
							String tblcols = c_tblnum + "." + c_colnum;
							/*
							 * 检查表字段抓数据
							 */
							if (c_tblnum.equals("tbt_salecontracth")
									|| c_tblnum
											.equals("tbt_salecontracth_track")) {
								if (!contspace) {
									for (int k = 0; k < salecontListSize; k++) {
										String contcol = (salecontList.get(k) == null ? ""
												: salecontList.get(k)
														.toString().trim());
										if (contcol.equals(tblcols)) {
											value = (contlist.get(k + 1) == null ? ""
													: contlist.get(k + 1)
															.toString().trim());
											break;
										}
									}
								} else {
									value = "";
								}
							} else if (c_tblnum.equals("tbt_manufactureh")
									|| c_tblnum
											.equals("tbt_manufactureh_track")
									|| c_tblnum.equals("tbt_manufactured")
									|| c_tblnum
											.equals("tbt_manufactured_track")
									|| c_tblnum.equals("tbt_salecontractd")) {
								if (!manuspace) {
									for (int k = 0; k < manunumsListSzie; k++) {
										String manucol = (manunumsList.get(k) == null ? ""
												: manunumsList.get(k)
														.toString().trim());
										if (manucol.equals(tblcols)) {
											value = (manulist.get(k + 2) == null ? ""
													: manulist.get(k + 2)
															.toString().trim());
											// 单价和金额按价格小数位数舍入
											if(!value.equals("")&&(tblcols.startsWith("tbt_manufactured.c_otherprice") ||tblcols.equals("tbt_manufactured.c_amt"))){
												bigqty = new BigDecimal(value);
												bigqty = bigqty.setScale(
														precision1,
														BigDecimal.ROUND_HALF_DOWN);
												value = bigqty.toString();
											}
											break;
										}
									}
								} else {
									value = "";
								}
							} else if (c_tblnum.equals("tbt_shipmenth")
									|| c_tblnum.equals("tbt_shipmentd")
									|| c_tblnum.equals("ta_regset")) {
								if (!shipspace) {
									for (int k = 0; k < shipnumsListSize; k++) {
										String shipcol = (shipnumsList.get(k) == null ? ""
												: shipnumsList.get(k)
														.toString().trim());
										if (shipcol.equals(tblcols)) {
											value = (shiplist.get(k + 2) == null ? ""
													: shiplist.get(k + 2)
															.toString().trim());
											break;
										}
									}
								} else {
									value = "";
								}
							}

							strXML.append("<cell");
							if ((c_tblnum.equals("tbt_salecontracth") || c_tblnum
									.equals("tbt_salecontracth_track"))
									&& contflg) {
								strXML.append(" rowspan=\"" + tempconti + "\"");
							} else if ((c_tblnum.equals("tbt_manufactureh") || c_tblnum
									.equals("tbt_manufactureh_track"))
									&& manuflg) {
								strXML.append(" rowspan=\"" + tempmanui + "\"");
							} else if (c_tblnum.equals("tbt_shipmenth")
									&& shipflg) {
								strXML.append(" rowspan=\"" + tempshipi + "\"");
							}
							if (c_colnum.equals("c_subdate")
									|| c_colnum.equals("c_predate")
									|| c_colnum.equals("c_billdate")
									|| c_colnum.equals("c_bookingdate")
									|| c_colnum.equals("c_appcustoms")
									|| c_colnum.equals("c_shipmentdate")
									|| c_colnum.equals("c_yloosedate")
									|| c_colnum.equals("c_yreachdate")
									|| c_colnum.equals("c_senddocdate")
									|| c_colnum.equals("c_loosedate")
									|| c_colnum.equals("c_shipdate")
									|| c_colnum.equals("c_billdate")
									|| c_colnum.equals("c_baladate")
									|| c_colnum.equals("c_leavedate")) {

								if (value.startsWith("1900-01-01 ")) {
									value = "";
								}
								strXML.append(">"
										+ Utils
												.emptyStrReturn10LengthTimestamp(value)
										+ "</cell>");
							} else {
								if (!value.equals("") && c_colnum.equals("c_contractnum") && dspflag.equals("T")) {
									strXML.append(">"
											+ Utils.specialCharForXml(value+ "^javascript:opencontdetail(\"" + value + "\")")
											+ "</cell>");
								} else if (!value.equals("") && c_colnum.equals("c_manunum") && T0115dspflag.equals("T")) {
									strXML.append(">"
											+ Utils.specialCharForXml(value+ "^javascript:openmanudetail(\"" + value + "\")")
											+ "</cell>");
								} else if (!value.equals("") && c_colnum.equals("c_shipmentnum") && T0135dspflag.equals("T")) {
									strXML.append(">"
											+ Utils.specialCharForXml(value+ "^javascript:openshipdetail(\"" + value + "\")")
											+ "</cell>");
								} else {
									strXML.append(">"
											+ Utils.specialCharForXml(value)
											+ "</cell>");
								}

							}
						}
						if (vt.contains("tbt_manufactured_track")) {
							strXML.append("<cell");
							if (manuflg) {
								strXML.append(" rowspan=\"1\"");
							}
							if (manuspace) {
								strXML.append("></cell>");
							} else {
								strXML
										.append(">"
												+ Utils
														.specialCharForXml((manulist.get(manulist
																.size() - 1) == null ? ""
																: manulist
																		.get(manulist
																				.size() - 1)
																		.toString()
																		.trim()))
												+ "</cell>");
							}
						}
						strXML.append("<cell");
						if (contflg) {
							strXML.append(" rowspan=\"" + tempconti + "\"");
						}
						// 合約
						if ("Y".equals(trkflag)) {
							if (language.equals("en-us")) {
								strXML
										.append(">"
												+ Utils
														.specialCharForXml(("../image/buttonComplete_s.gif^Put the documents Instead of In the tracking^javascript:doOK1(\""
																+ String.valueOf(i) + "\");^_self"))
												+ "</cell>");
							} else {
								strXML
										.append(">"
												+ Utils
														.specialCharForXml(("../image/buttonComplete_s.gif^把该单据改为跟踪中^javascript:doOK1(\""
																+ String.valueOf(i) + "\");^_self"))
												+ "</cell>");
							}
						} else {
							if (language.equals("en-us")) {
								strXML
										.append(">"
												+ Utils
														.specialCharForXml(("../image/buttonComplete_sh.gif^Put the documents Instead of Tracking completed^javascript:doOK(\""
																+ String.valueOf(i) + "\");^_self"))
												+ "</cell>");
							} else {
								strXML
										.append(">"
												+ Utils
														.specialCharForXml(("../image/buttonComplete_sh.gif^把该单据改为跟踪完成^javascript:doOK(\""
																+ String.valueOf(i) + "\");^_self"))
												+ "</cell>");
							}
						}

						strXML.append("</row>");
						tempconti--;
						tempmanui--;
						tempshipi--;
					}
				}
			}

			strXML.append("</rows>");
			strXML.append("</metadata>");
			strXML.append("<setting>");
			strXML.append("<item name=\"systemadmin\">" + systemadmin
					+ "</item>");
			strXML.append("<item name=\"systemadmin\">" + dspflag + "</item>");
			strXML.append("<item name=\"systemadmin\">" + T0115dspflag
					+ "</item>");
			strXML.append("<item name=\"systemadmin\">" + T0125dspflag
					+ "</item>");
			strXML.append("<item name=\"systemadmin\">" + T0135dspflag
					+ "</item>");

			strXML.append("<item name=\"totalcount\">" + totalcount + "</item>");
			strXML.append("<item name=\"relstockflg\">" + relstockflg
					+ "</item>");

			strXML.append("</setting>");
			strXML.append("</root>");
		} catch (Exception onfex) {
			System.out
					.println("OrderTrack-->getOrderTrackLoadForTrade-->strXML="
							+ strXML);
			System.out
					.println("OrderTrack-->getOrderTrackLoadForTrade-->strSql="
							+ strSql);
			log.writeLog("ERROR", "", "", "OrderTrack",
					"getOrderTrackLoadForTrade", onfex.getMessage());
			String error = salmng.ExceptionHandle.exceptionHandle(3, onfex
					.getMessage());
			throw new EJBException(error);

		} finally {
			try {
				// 釋放資源
				if (dbManipulation != null) {
					dbManipulation.disConnect();
				}
			} catch (Exception e) {
			}
		}
		return strXML;
	}

	/*
	 * 合約跟踪-外贸状态-修改
	 */
	public boolean doUpdByTrade(String tenantID, String lineName,
			String contractnum, String manunum, String seqno, String value) {
		boolean b = false;
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		String strWhere = "";
		try {
			tenantID = Utils.getTenantID(tenantID);
			dbManipulation = new DBManipulation1("usr", tenantID);
			contractnum = Utils.nullToDefault(contractnum, "");
			manunum = Utils.nullToDefault(manunum, "");
			lineName = Utils.nullToDefault(lineName, "");
			value = Utils.nullToDefault(value, "");
			if (!lineName.equals("")) {
				String[] str = lineName.split("\\.");
				if (str[0].equals("tbt_salecontracth_track")
						|| str[0].equals("tbt_salecontracth")) {
					strWhere = "c_contractnum = '"
							+ Utils.pasteStr(contractnum) + "'";
				} else if (str[0].equals("tbt_manufactureh_track")) {
					strWhere = "c_manunum = '" + Utils.pasteStr(manunum) + "'";
				} else if (str[0].equals("tbt_manufactured_track")) {
					strWhere = "c_manunum = '" + Utils.pasteStr(manunum) + "'"
							+ " and  c_seqno = '" + Utils.pasteStr(seqno) + "'";
				}
				if (!strWhere.equals("") && str.length == 2
						&& isColumnName(str[1])) {
					strSql = "update " + tenantID + "." + str[0] + " set "
							+ str[1] + "='" + Utils.pasteStr(value)
							+ "' where " + strWhere;
					b = dbManipulation.execUpdate(strSql);
				}
			}

		} catch (Exception ex) {
			System.out.println("OrderTrack-->doUpdByTrade-->strSql:" + strSql);
			log.writeLog("ERROR", "", "", "OrderTrack", "doUpdByTrade()",
					ex.getMessage());
			String error = salmng.ExceptionHandle.exceptionHandle(3, ex
					.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		return b;
	}

	private static boolean isColumnName(String name) {
		return name != null && name.matches("[A-Za-z_][A-Za-z0-9_]*");
	}
}
