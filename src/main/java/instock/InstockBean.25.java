package instock;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import enterepusr.EntUsrSesBean;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.ejb.EJBException;

public class InstockBean {
	private static final String String = null;
	OptSesEJBBean optSesEJB = null;
	ModSesBean modSes = null;
	UsrPrmSesEJBBean usrPrmSesEJB = null;
	EntUsrSesBean entUsrSes = null;
	static Logger log = new Logger();

	/**
	 * 获取合同中尚未入库的明细
	 */
	public HashMap getContractDNew(String dbURL, String contractnum,
			String[] colnum_sql, String seqnos) {

		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;
		Vector vct = new Vector();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String colnum = "c_seqno,";
		int count = 0;
		String strSql = "";

		try {
			// 数据库新规接続
			dbManipulation = new DBManipulation1("usr" + dbURL);
			// 转义单引号，用于SQL字符串
			String contractnumSql = contractnum == null ? null : contractnum.replace("'", "''");
			String precision = optSesEJB.getOptVal(dbURL, "ITEMPRICEDECDIGITS");
			if (precision == null) {
				precision = "2";
			}
			Integer.parseInt(precision);
			int qtyision1 = 0;
			String qtyision = optSesEJB.getOptVal(dbURL, "ITEMQTYDECDIGITS");
			if (qtyision == null) {
				qtyision = "2";
			}
			qtyision1 = Integer.parseInt(qtyision);
			if (colnum_sql != null)

			{
				for (int i = 0; i < colnum_sql.length; i++) {
					if (colnum_sql[i].equals("c_otherqty")) {
						colnum = colnum
								+ "(isnull(c_otherqty,0)-isnull((select sum(isnull(md.c_otherqty,0)) from tbt_instockd md where md.c_instocknum in (select c_instocknum from tbt_instockh where c_manunum='"
								+ contractnumSql + "') ";
						colnum = colnum
								+ "and md.c_goonum=c_goonum and md.c_orseqno=c_seqno),0)),";
					} else if (colnum_sql[i].equals("c_amt")) {
						colnum = colnum
								+ "convert(numeric(20,2),c_otherprice*(isnull(c_otherqty,0)-isnull((select sum(isnull(md.c_otherqty,0)) from tbt_instockd md where md.c_instocknum in (select c_instocknum from tbt_instockh where c_manunum='"
								+ contractnumSql + "') ";
						colnum = colnum
								+ "and md.c_goonum=c_goonum and md.c_orseqno=c_seqno),0))),";

					} else if (colnum_sql[i].equals("c_pcs")) {
						// 包装数为0时取原件数，否则按剩余数量计算件数
						colnum = colnum
								+ "convert(numeric(12,0),(if isnull(c_packsize,0) = 0 then c_pcs else";
						colnum = colnum
								+ " CEILING((isnull(c_otherqty,0)-isnull((select sum(isnull(md.c_otherqty,0)) from tbt_instockd md where md.c_instocknum in (select c_instocknum from tbt_instockh where c_manunum='"
								+ contractnumSql + "') ";
						colnum = colnum
								+ "and md.c_goonum=c_goonum and md.c_orseqno=c_seqno),0))/isnull(c_packsize,0)) endif)),";
					} else if (colnum_sql[i].equals("c_manuno")) {
						colnum = colnum + "'',";
					} else {
						colnum = colnum + colnum_sql[i] + ",";
					}
				}
			}
			if (colnum.lastIndexOf(",") != -1) {

				colnum = colnum.substring(0, colnum.lastIndexOf(","));
			}

			String seqno = "";

			if (seqnos != null && !seqnos.equals("")) {
				String[] seqnoVec = seqnos
						.split(",");

				for (int i = 0; i < seqnoVec.length; i++) {

					seqno += "'" + seqnoVec[i] + "',";
				}

				if (seqno.length() > 0)

					seqno = seqno.substring(0, seqno.length() - 1);
			}

			String sql1 = "select sd.c_seqno from tbt_importd as sd  where sd.c_contractnum = '"
					+ contractnumSql
					+ "' "
					+ "and (isnull(c_otherqty,0)-"
					+ "isnull((select sum(isnull(md.c_otherqty,0)) from tbt_instockd md where md.c_instocknum in "
					+ "(select c_instocknum from tbt_instockh where c_manunum='"
					+ contractnumSql
					+ "') "
					+ "and md.c_goonum=sd.c_goonum and md.c_orseqno=sd.c_seqno),0))>0";

			strSql = "select "
					+ colnum
					+ " from tbt_importd "
					+ " where c_contractnum = '"
					+ contractnumSql
					+ "' "
					+ "  and c_seqno in ("
					+ sql1
					+ ")";
			al_Tmp = dbManipulation.execSQL(strSql, colnum_sql.length + 1);
			Iterator it = al_Tmp.iterator();
			while (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next();
				String strTmp = "";
				ArrayList al_Tmp3 = new ArrayList();
				al_Tmp3.add(al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0)
						.toString().trim());
				for (int i = 0; i < colnum_sql.length; i++) {
					strTmp = al_Tmp2.get(i + 1) == null ? "" : al_Tmp2
							.get(i + 1).toString().trim();

					if (colnum_sql[i].trim().equals("c_otherprice")
							|| colnum_sql[i].trim().equals("c_costprice")) {
						if (strTmp == null || strTmp.equals("")) {
							strTmp = "0.00";
						}
						strTmp = Utils.specialChar(strTmp);
						al_Tmp3.add(strTmp);
					} else if (colnum_sql[i].trim().equals("c_otherqty")
							|| colnum_sql[i].trim().equals("c_packsize")) {
						if (strTmp == null || strTmp.equals("")) {
							strTmp = "0.00";
						}
						strTmp = Utils.specialChar(strTmp);

						BigDecimal bigqty = new BigDecimal(strTmp);
						bigqty = bigqty.setScale(qtyision1,
								BigDecimal.ROUND_HALF_DOWN);
						al_Tmp3.add(bigqty);
					} else {
						al_Tmp3.add(Utils.specialReal(strTmp));
					}
				}
				vct.add(al_Tmp3);
				count++;
			}

		} catch (Exception ex) {
			System.out.println("strSql="
					+ strSql);
			log.writeLog("ERROR", "", "", "shipsesbean", "getContractDNew",
					ex.getMessage());
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}

		hm.put("vct", vct);
		hm.put("allCount", String.valueOf(count));
		return hm;

	}

	/**
	 * 获取待入库合同列表
	 */
	public StringBuffer getListToContract(String tenantID, String usr_id,
			String stfcod, int pageCount, int pageIndex, String colid,
			String sort) {

		StringBuffer strXML = new StringBuffer("");
		HashMap hm = null;
		String[] colnum_sql = null;

		try {
			String purflag = "N";// 是否全量数据查看权限
			Vector v = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl("",
					"watalltrk", new Character('U'));
			if (v.contains(usr_id)) {
				purflag = "Y";
			}

			Vector vectorModprm = usrPrmSesEJB.getModprm(usr_id, "Import",
					tenantID);
			String isDsp = "";
			String isDspdpt = "";
			if (vectorModprm.size() > 0 && vectorModprm != null) {
				isDsp = vectorModprm.get(5).toString();
				if (isDsp == null) {
					isDsp = "";
				}
				isDspdpt = vectorModprm.get(2).toString();
				if (isDspdpt == null) {
					isDspdpt = "";
				}
			}

			Vector vectorModprm2 = usrPrmSesEJB.getModprm(usr_id, "Imin",
					tenantID);

			String isAdd = "";
			if (vectorModprm2.size() > 0 && vectorModprm2 != null) {
				isAdd = vectorModprm2.get(0).toString();
				if (isAdd == null) {
					isAdd = "";
				}
			}

			String stfnam = "";
			String stfnum = "";
			List usrLst1 = new ArrayList(usrPrmSesEJB.getUsrLstActive(tenantID));

			/* 获得当前登陆人的StuffNumber和姓名 */
			if (!"".equals(usr_id)) {
				for (int i = 0; i < usrLst1.size(); i = i + 4) {
					if (((String) usrLst1.get(i + 0)).equals(usr_id)) {
						stfnam = ((String) usrLst1.get((i + 1))).trim();
						stfnum = ((String) usrLst1.get((i + 2))).trim();
						break;
					}
				}
			}
			/* 判断是否为部门管理员模式 */
			String dptadminfalg = optSesEJB.getOptVal(tenantID,
					"PURADMINMODE");
			if (dptadminfalg == null) {
				dptadminfalg = "";// 不是部门管理员模式
			}

			/* 根据员工姓名StuffName，查询出当前员工是哪些部门的经理 */
			HashMap hmDptcod = new HashMap();
			ArrayList alDptcod = new ArrayList();
			if (dptadminfalg.equals("M")) {
				hmDptcod = entUsrSes.getDptmanager("", stfnam);
				alDptcod = (ArrayList) hmDptcod.get("Record");
			}
			/* 判断是否维护销售协助信息 */
			String salesfollowbillfalg = optSesEJB.getOptVal(tenantID,
					"SALESDOCUMENT");

			if (salesfollowbillfalg == null) {
				salesfollowbillfalg = "N";// 不维护
			}

			// 转义单引号，用于SQL字符串
			String usrIdSql = usr_id == null ? null : usr_id.replace("'", "''");
			String stfnumSql = stfnum.replace("'", "''");
			String stfnumS = "''";
			String strwhere = "";
			String dptcod = "";
			if (("Y").equals(salesfollowbillfalg)) {
				if ("Y".equals(purflag)) {
					strwhere = "";
				} else {
					if (isDsp.equals("T")) {
						strwhere = "";
					} else if ((("M").equals(dptadminfalg) && alDptcod.size() > 0)
							|| (("M").equals(dptadminfalg) && isDspdpt.equals("T"))) {
						for (int i = 0; i < alDptcod.size(); i++) {
							if (entUsrSes.getStfcode(
									((ArrayList) alDptcod.get(i)).get(0)
											.toString().trim(), usrLst1) != null
									&& !entUsrSes.getStfcode(
											((ArrayList) alDptcod.get(i)).get(0)
													.toString().trim(), usrLst1)
											.equals("")) {
								stfnumS += ","
										+ entUsrSes.getStfcode(
												((ArrayList) alDptcod.get(i))
														.get(0).toString()
														.trim(), usrLst1);
							}
						}
						int nI = stfnumS.indexOf(usr_id);

						if (!isDspdpt.equals("T") && nI == -1) {
							stfnumS = stfnumS + "," + "'" + usrIdSql + "'";
						}

						if (isDspdpt.equals("T")) {
							Vector vectorDptcod = null;
							if (dptadminfalg.equals("M")) {
								vectorDptcod = (Vector) entUsrSes
										.getDptNumAndNamViaStfNum("",
												stfcod);
								if (vectorDptcod != null
										&& vectorDptcod.size() > 0) {
									dptcod = (String) vectorDptcod.get(0);
								}

								if (dptcod == null) {
									dptcod = "";
								}
							}
							if ((("M").equals(dptadminfalg))
									&& !dptcod.equals("")
									&& !entUsrSes.getStfcode(dptcod, usrLst1)
											.equals("")) {
								stfnumS = stfnumS
										+ ","
										+ entUsrSes.getStfcode(dptcod, usrLst1);
							}
						}
						strwhere = "and (sh.c_stfnum in (" + stfnumS
								+ ") or sh.c_followman='" + stfnumSql + "')";
					} else {
						strwhere = "and (sh.c_stfnum='" + usrIdSql
								+ "' or sh.c_followman='" + stfnumSql + "')";
					}
				}
			} else {
				strwhere = "";
			}

			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"page\">");
			strXML.append("<item name=\"title\">待入库合同</item>");
			strXML.append("</metadata>");
			strXML.append("<metadata category=\"form\">");
			strXML.append("</metadata>");
			strXML.append("<metadata category=\"grid\">");
			ArrayList arraylist = modSes.getColPrpViaModNum("", "Imin_dai",
					"c_qryord");
			String c_colnum = "";
			String c_coldftnam = "";
			String c_colcurnam = "";
			String c_dsplbl = "";
			String c_inputtyp = "";
			String c_datatyp = "";
			String c_editflg = "";
			String c_length = "";
			colnum_sql = new String[arraylist.size()];
			strXML.append("<rows name=\"grid1\">");
			strXML.append("<head>");
			int ContrNUM = 0;
			for (int i = 0; i < arraylist.size(); i++) {
				// 列明
				c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(12).toString()
								.trim();
				c_coldftnam = ((ArrayList) arraylist.get(i)).get(1) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(1).toString()
								.trim();
				c_colcurnam = ((ArrayList) arraylist.get(i)).get(2) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(2).toString()
								.trim();
				c_dsplbl = ((ArrayList) arraylist.get(i)).get(3) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(3).toString()
								.trim();
				c_inputtyp = ((ArrayList) arraylist.get(i)).get(15) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(15).toString()
								.trim();
				c_datatyp = ((ArrayList) arraylist.get(i)).get(16) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(16).toString()
								.trim();
				c_editflg = ((ArrayList) arraylist.get(i)).get(17) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(17).toString()
								.trim();
				c_length = ((ArrayList) arraylist.get(i)).get(18) == null ? "120"
						: ((ArrayList) arraylist.get(i)).get(18).toString()
								.trim();
				if (c_length.equals(""))
					c_length = "120";

				if (c_colnum.equals("c_subdate")) {
					colnum_sql[i] = "DATEFORMAT(sh.c_subdate,'YYYY-MM-DD') as subdate";
				} else if (c_colnum.equals("c_shipdate")) {
					colnum_sql[i] = "DATEFORMAT(sh.c_shipdate,'YYYY-MM-DD') as shipdate";
				} else {
					colnum_sql[i] = "sh." + c_colnum;
				}

				if (c_dsplbl.equals("Y")) {
					c_dsplbl = "false";
				} else {
					c_dsplbl = "true";
				}
				if (c_editflg.equals("Y")) {
					if (c_inputtyp.equals("S")) {
						c_inputtyp = "co";
					} else if (c_inputtyp.equals("T")) {
						c_inputtyp = "txt";
					} else if (c_inputtyp.equals("D")) {
						c_inputtyp = "calendar";
					} else if (c_inputtyp.equals("C")) {
						c_inputtyp = "ch";
					} else if (c_inputtyp.equals("R")) {
						c_inputtyp = "ra";
					} else if (c_inputtyp.equals("I")) {
						c_inputtyp = "img";
					} else {
						c_inputtyp = "ed";
					}
				} else {
					c_inputtyp = "ro";
				}
				if (c_datatyp.equals("C")) {
					c_datatyp = "str";
				} else if (c_datatyp.equals("N")) {
					c_datatyp = "int";
				} else {
					c_datatyp = "str";
				}
				if (c_colnum.equals("c_contractnum")) {
					ContrNUM = i;
					strXML.append("<column id=\"" + c_colnum
							+ "\" hideFlag=\"" + c_dsplbl + "\" type=\"oWin\" "
							+ "sort=\"" + c_datatyp + "\" width=\"" + c_length
							+ "\">"
							+ Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam
									: c_colcurnam) + "</column>");
				} else if ("c_gesnam".equals(c_colnum)) {
					strXML.append("<column id=\"" + c_colnum
							+ "\" hideFlag=\"" + c_dsplbl + "\" type=\""
							+ c_inputtyp + "\" " + "sort=\"" + c_datatyp
							+ "\" width=\"" + "*" + "\">"
							+ Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam
									: c_colcurnam) + "</column>");
				} else {
					strXML.append("<column id=\"" + c_colnum
							+ "\" hideFlag=\"" + c_dsplbl + "\" type=\""
							+ c_inputtyp + "\" " + "sort=\"" + c_datatyp
							+ "\" width=\"" + c_length + "\">"
							+ Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam
									: c_colcurnam) + "</column>");
				}

			}
			strXML.append("<column id=\"c_editContr\" hideFlag=\"false\" type=\"imgbtn\" sort=\"na\" width=\"80\">生成进口入库</column>");
			strXML.append("<settings><colwidth>px</colwidth></settings>");
			strXML.append("</head>");
			int cnt = 0;
			if (colnum_sql != null) {
				
				hm = this.getOneListToContract(tenantID, colnum_sql, strwhere,
						pageCount, pageIndex, colid, sort);
				Vector vcd = null;

				if (hm != null) {
					vcd = (Vector) hm.get("vct");
				}
				cnt = Integer.parseInt((String) hm.get("allCount"));
				if (vcd != null) {
					for (int i = 0; i < vcd.size(); i++) {
						ArrayList al = (ArrayList) vcd.get(i);
						if (al != null) {
							strXML.append("<row id=\""
									+ Utils.replaceCharForXml(al.get(0)
											.toString().trim()) + "\">");
							for (int j = 1; j < al.size() - 1; j++) {
								if (ContrNUM == j - 1)
									strXML.append("<cell>"
											+ Utils.specialCharForXml(al
													.get(j) == null ? "" : al
													.get(j).toString().trim())
											+ "^opendetail(\""
											+ al.get(0).toString().trim()
											+ "\")^1</cell>");
								else
									strXML.append("<cell>"
											+ Utils.specialCharForXml(al
													.get(j) == null ? "" : al
													.get(j).toString().trim())
											+ "</cell>");

							}
							strXML.append("<cell>"
									+ Utils.specialCharForXml("../image/edit.gif^生成入库单^^^openSeleproduct(\""
											+ al.get(0).toString().trim()
											+ "\",\""
											+ al.get(al.size() - 1).toString()
													.trim() + "\")")
									+ "</cell>");
							strXML.append("</row>");
						}
					}
				}
			}
			strXML.append("</rows>");
			strXML.append("</metadata>");

			String optValue = optSesEJB.getOptUsrSet(tenantID, usr_id,
					"ROWPERDEFAULTPAG");

			if (optValue == null) {
				optValue = "";
			} else {
				optValue = optValue.trim();
			}
			String optValue2 = optSesEJB.getOptUsrSet(tenantID, usr_id,
					"ROWPERPAG");

			if (optValue2 == null || optValue2.equals("")) {
				optValue2 = "5;10;20;50;100";
			}
			StringTokenizer stToken2 = new StringTokenizer(optValue2,
					";");
			ArrayList al = new ArrayList();
			while (stToken2.hasMoreTokens()) {
				al.add(stToken2.nextToken());
			}

			int Pflag = 0;
			for (int k = 0; k < al.size(); k++) {
				if (al.get(k).toString().trim().equals(optValue)) {
					Pflag = 1;
					break;
				}
			}

			if (Pflag == 0) {
				stToken2 = new StringTokenizer(optValue2, ";");
				optValue = stToken2.nextToken();

			}

			// 系统管理员判断标志
			String sysflag = "N";

			Vector vt = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,
					"systemadmin", new Character('U'));

			if (vt.contains(usr_id)) {
				sysflag = "Y";
			}

			strXML.append("<setting>");
			strXML.append("<item name=\"pageCount\">" + optValue + "</item>");
			strXML.append("<item name=\"pageCountList\">" + optValue2
					+ "</item>");
			strXML.append("<item name=\"allCount\">" + cnt + "</item>");
			strXML.append("<item name=\"dptadminfalg\">" + dptadminfalg
					+ "</item>");
			strXML.append("<item name=\"isDsp\">" + isDsp + "</item>");
			strXML.append("<item name=\"isDspdpt\">" + isDspdpt + "</item>");
			strXML.append("<item name=\"isAdd\">" + isAdd + "</item>");
			strXML.append("<item name=\"salesfollowbillfalg\">"
					+ salesfollowbillfalg + "</item>");
			strXML.append("<item name=\"sysflag\">" + sysflag + "</item>");
			strXML.append("</setting>");
			strXML.append("</root>");
			return strXML;
		} catch (Exception e) {
			System.out
					.println("Error!-->ShipSesBean-->getListToContract-->strXML="
							+ strXML);
			log.writeLog("ERROR", "", "", "ShipSesBean",
					"getListToContract", e.getMessage());
			throw new EJBException(e.getMessage());
		}

	}

}
