package instock;

import codsetf.CodSetSesFBean;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.ejb.EJBException;

import org.apache.commons.lang.StringUtils;
import org.json.JSONObject;

import salmng.ExceptionHandle;

public class InstockBean {

private static final String String = null;
	OptSesEJBBean optSesEJB = null;
	ModSesBean modSes = null;
	UsrPrmSesEJBBean usrPrmSesEJB = null;
	CodSetSesFBean codSetSesF = null;
	static Logger log = new Logger();

	/**
	 * 根据具体条件获取满足查询条件的采购整理后的数据
	 * 
	 * @param (Map)
	 *            ma 条件列表
	 */
	public StringBuffer getinstorkdbwhere(Map<String, Object> ma) {

		String tenantID = (String) ma.get("tenantID");
		String usr_id = (String) ma.get("usr_id");
		int pageCount = ((Integer) ma.get("pageCount")).intValue();
		int pageIndex = ((Integer) ma.get("pageIndex")).intValue();
		String colid = (String) ma.get("colid");
		String strorder = (String) ma.get("strorder");

		String mod_id = (String) ma.get("mod_id");
		String stfcod = (String) ma.get("stfcod");
		String opernum = (String) ma.get("opernum");

		String bdate = (String) ma.get("bdate");
		String edate = (String) ma.get("edate");
		String splnam = (String) ma.get("splnam");
		String splnum = (String) ma.get("splnum");
		String contractnum = (String) ma.get("contractnum");
		String manunum = (String) ma.get("manunum");
		String instocknum = (String) ma.get("instocknum");
		String helpmark = (String) ma.get("helpmark");
		String goonum = (String) ma.get("goonum");
		String goonam = (String) ma.get("goonam");
		String standard = (String) ma.get("standard");
		String allsend = (String) ma.get("allsend");
		String qrbnam = (String) ma.get("qrbnam");
		String helper = (String) ma.get("helper"); //辅助属性
		helper = (helper == null) ? "" : helper.trim();
		String searchCust = (String) ma.get("searchCust"); //自定义检索字段
		
		String wahnam = (String) ma.get("wahnam");
		String goonum2 = (String) ma.get("goonum2");
		String clsnam = (String) ma.get("clsnam");
		StringBuffer strXML = new StringBuffer("");
		try {
			tenantID = Utils.getTenantID(tenantID);
			usr_id = Utils.nullToSpace(usr_id);

			String language = optSesEJB
					.getOptUsrSet(tenantID, usr_id, "LANGUAGEFLG");
			// =====获取一页显示的数据条数=====
			String optValue = optSesEJB.getOptUsrSet(tenantID, usr_id,
					"ROWPERDEFAULTPAG");
			optValue = Utils.nullToDefault(optValue, "20");

			// ====获取用户是否拥有查看该功能的金额权限======
			Vector vectorModprm2 = usrPrmSesEJB.getModprm(usr_id, "T0115",
					tenantID);
			String isMoney = "";
			if (vectorModprm2.size() > 0 && vectorModprm2 != null) {
				isMoney = vectorModprm2.get(8).toString();
				isMoney = Utils.nullToSpace(isMoney);
			}

			// ===获取下拉式页显示数据的条数===
			String optValue2 = optSesEJB.getOptUsrSet(tenantID, usr_id,
					"ROWPERPAG");
			optValue2 = Utils.nullToDefault(optValue2, "5;10;20;50;100");
			StringTokenizer stToken2 = new StringTokenizer(optValue2, ";");
			ArrayList al1 = new ArrayList();
			while (stToken2.hasMoreTokens()) {
				al1.add(stToken2.nextToken());
			}
			int Pflag = 0;
			for (int k = 0; k < al1.size(); k++) {
				if (al1.get(k).toString().trim().equals(optValue)) {
					Pflag = 1;
					break;
				}
			}

			if (Pflag == 0) {
				stToken2 = new StringTokenizer(optValue2, ";");
				optValue = stToken2.nextToken();
			}
			if (pageCount == 0) {
				pageCount = Integer.parseInt(optValue);
			}

			// =====字符串处理=====
			tenantID = Utils.getTenantID(tenantID);
			usr_id = Utils.nullToSpace(usr_id);

			splnam = Utils.nullToSpace(splnam);
			splnum = Utils.nullToSpace(splnum);

			splnam = Utils.pasteStr(splnam);
			colid = Utils.pasteStr(colid);
			strorder = Utils.pasteStr(strorder);

			stfcod = Utils.pasteStr(stfcod);

			opernum = Utils.pasteStr(opernum);

			contractnum = Utils.pasteStr(contractnum);
			manunum = Utils.pasteStr(manunum);
			instocknum = Utils.pasteStr(instocknum);
			helpmark = Utils.pasteStr(helpmark);
			goonum = Utils.pasteStr(goonum);
			goonam = Utils.pasteStr(goonam);
			standard = Utils.pasteStr(standard);
			helper = Utils.pasteStr(helper);
			
			wahnam = Utils.pasteStr(wahnam);
			goonum2 = Utils.pasteStr(goonum2);
			clsnam = Utils.pasteStr(clsnam);

			String purchaseStrwhere = "";
			String productionStrwhere = "";
			String[] colnum_sql = null;// 查询where 语句涉及的column集合

			bdate = bdate == null ? "" : bdate.trim();
			String addflag = "";
			String updflag = "";
			String delflag = "";
			String dspflag = "";
			String amtflag = "";
			if (bdate.equals("")) {//没传值为空,默认从一年前到三个月后
				Date date = new Date();
				long end = date.getTime();
				Date dateEnd = new Date(end + 1000L * 60 * 60 * 24 * 30 * 3);
				SimpleDateFormat ffEnd = new SimpleDateFormat("yyyy-MM-dd");
				edate = ffEnd.format(dateEnd);
				Date dates = new Date(end - 1000L * 60 * 60 * 24 * 365);
				SimpleDateFormat ffs = new SimpleDateFormat("yyyy-MM-dd");
				bdate = ffs.format(dates);
			}
			bdate = Utils.pasteStr(bdate);
			edate = Utils.pasteStr(edate);

			new ArrayList(usrPrmSesEJB.getUsrLstActive(tenantID));

			String flag="N";
			Vector vv=(Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "splcontroller",new Character('U'));
			if(vv.contains(usr_id)){
				flag="Y";
			}
			
			if (!"Y".equals(flag) && !dspflag.trim().equals("T")) {
				// =====只查询本人经办的已审核单据=====
				if(!"".equals(splnum)) {
					purchaseStrwhere = " and lower(isnull(sp.c_splnum,'')) like lower('%"+Utils.pasteStr(splnum)+"%') and sh.c_operator='"+stfcod+"' and sh.c_status in('2','5') and sh.c_billdate between '" + bdate
							+ "' and '" + edate + "'";
					productionStrwhere = " and lower(isnull(sp.c_splnum,'')) like lower('%"+Utils.pasteStr(splnum)+"%') and sh.c_operator='"+stfcod+"' and sh.c_status in('2','5') and sh.c_recdat between '" + bdate
							+ "' and '" + edate + "'";
				}else if(!"".equals(splnam)) {
					purchaseStrwhere = " and lower(isnull(sp.c_splnam,'')) like lower('%"+Utils.pasteStr(splnam)+"%') and sh.c_operator='"+stfcod+"' and sh.c_status in('2','5') and sh.c_billdate between '" + bdate
							+ "' and '" + edate + "'";
					productionStrwhere = " and lower(isnull(sp.c_splnam,'')) like lower('%"+Utils.pasteStr(splnam)+"%') and sh.c_operator='"+stfcod+"' and sh.c_status in('2','5') and sh.c_recdat between '" + bdate
							+ "' and '" + edate + "'";
				} else {
					purchaseStrwhere = " and sh.c_operator='"+stfcod+"' and sh.c_status in('2','5')" + " and sh.c_billdate between '" + bdate
							+ "' and '" + edate + "'";
					productionStrwhere = " and sh.c_operator='"+stfcod+"' and sh.c_status in('2','5')" + " and sh.c_recdat between '" + bdate
							+ "' and '" + edate + "'";
				}
			} else {
				if(!"".equals(splnum)) {
					purchaseStrwhere = " and lower(isnull(sp.c_splnum,'')) like lower('%"+Utils.pasteStr(splnum)+"%') and sh.c_status in('2','5') and sh.c_billdate between '" + bdate
							+ "' and '" + edate + "'";
					productionStrwhere = " and lower(isnull(sp.c_splnum,'')) like lower('%"+Utils.pasteStr(splnum)+"%') and sh.c_status in('2','5') and sh.c_recdat between '" + bdate
							+ "' and '" + edate + "'";
				}else if(!"".equals(splnam)) {
					purchaseStrwhere = " and lower(isnull(sp.c_splnam,'')) like lower('%"+Utils.pasteStr(splnam)+"%') and sh.c_status in('2','5') and sh.c_billdate between '" + bdate
							+ "' and '" + edate + "'";
					productionStrwhere = " and lower(isnull(sp.c_splnam,'')) like lower('%"+Utils.pasteStr(splnam)+"%') and sh.c_status in('2','5') and sh.c_recdat between '" + bdate
							+ "' and '" + edate + "'";
				} else {
					purchaseStrwhere = " and sh.c_status in('2','5')" + " and sh.c_billdate between '" + bdate
							+ "' and '" + edate + "'";
					productionStrwhere = " and sh.c_status in('2','5')" + " and sh.c_recdat between '" + bdate
							+ "' and '" + edate + "'";
				}
			}
			if (!"".equals(contractnum)) {
				purchaseStrwhere += " and sh.c_manunum in (select c_manunum from tbt_manufactureh where c_contractnum='"+contractnum+"')";
				productionStrwhere += " and sh.c_contractnum = '" + contractnum + "' ";
			}
			if (!"".equals(instocknum)) {
				purchaseStrwhere += " and sh.c_instocknum like '%" + instocknum + "%'";
				productionStrwhere += " and sh.c_machindnum like '%" + instocknum + "%'";
			}
			if (!"".equals(helpmark)) {
				purchaseStrwhere += " and sh.c_instocknum in (select c_instocknum " +
						" from tbt_instockd " +
						"where lower(isnull(c_goonum,'')) like lower('%" + helpmark + "%') or lower(isnull(c_goonam,'')) like lower('%" + helpmark + "%')" +
						" or lower(isnull(c_standard,'')) like lower('%" + helpmark + "%') " +
						" )";
				productionStrwhere += " and sh.c_machindnum in (select c_machindnum " +
						" from tbs_machindepotd " +
						"where lower(isnull(c_goonum,'')) like lower('%" + helpmark + "%') or lower(isnull(c_goonam,'')) like lower('%" + helpmark + "%')" +
						" or lower(isnull(c_standard,'')) like lower('%" + helpmark + "%') " +
						" )";
			}
			if(!"".equals(goonum2)){
				if(!"".equals(goonum)){
					goonum = goonum +"','"+ goonum2;
				}else{
					goonum = goonum2;
				}
			}
			if (!"".equals(goonum)) {
				purchaseStrwhere += " and sd.c_goonum in ('" + goonum + "')";
				productionStrwhere += " and sd.c_goonum in ('" + goonum + "')";
			}else if (!"".equals(goonam)) {
				purchaseStrwhere += " and lower(sd.c_goonam) like lower('%" + goonam + "%')";
				productionStrwhere += " and lower(sd.c_goonam) like lower('%" + goonam + "%')";
			}
			if (!"".equals(standard)) {
				purchaseStrwhere += " and lower(sd.c_standard) like lower('%" + standard + "%')";
				productionStrwhere += " and lower(sd.c_standard) like lower('%" + standard + "%')";
			}
			if (!"".equals(helper)){
				purchaseStrwhere += " and ((sd.c_ex31 like '%" + helper + "%') or (sd.c_ex32 like '%"
				+ helper + "%') " +
				"or (sd.c_ex33 like '%" + helper + "%') or (sd.c_ex34 like '%"
				+ helper + "%') " +
				"or (sd.c_ex35 like '%" + helper + "%') or (sd.c_ex36 like '%"
				+ helper + "%') " +
				"or (sd.c_ex37 like '%" + helper + "%') or (sd.c_ex38 like '%"
				+ helper + "%') " +
				"or (sd.c_ex39 like '%" + helper + "%') or (sd.c_ex40 like '%"
				+ helper + "%') " +
				"or (sd.c_ex41 like '%" + helper + "%') or (sd.c_ex42 like '%"
				+ helper + "%') " +
				"or (sd.c_ex43 like '%" + helper + "%') or (sd.c_ex44 like '%"
				+ helper + "%') " +
				"or (sd.c_ex45 like '%" + helper + "%') or (sd.c_ex46 like '%"
				+ helper + "%') " +
				"or (sd.c_ex47 like '%" + helper + "%') or (sd.c_ex48 like '%"
				+ helper + "%') " +
				"or (sd.c_ex49 like '%" + helper + "%') or (sd.c_ex50 like '%"
				+ helper + "%') " +
				"or (sd.c_ex51 like '%" + helper + "%') or (sd.c_ex52 like '%"
				+ helper + "%') " +
				"or (sd.c_ex53 like '%" + helper + "%') or (sd.c_ex54 like '%"
				+ helper + "%') " +
				"or (sd.c_ex55 like '%" + helper + "%') or (sd.c_ex56 like '%"
				+ helper + "%') " +
				"or (sd.c_ex57 like '%" + helper + "%') or (sd.c_ex58 like '%"
				+ helper + "%') " +
				"or (sd.c_ex59 like '%" + helper + "%') or (sd.c_ex60 like '%"
				+ helper + "%') " +
				"or (sd.c_ex61 like '%" + helper + "%') or (sd.c_ex62 like '%"
				+ helper + "%') " +
				"or (sd.c_ex63 like '%" + helper + "%') or (sd.c_ex64 like '%"
				+ helper + "%') " +
				"or (sd.c_ex65 like '%" + helper + "%') or (sd.c_ex66 like '%"
				+ helper + "%') " +
				"or (sd.c_ex67 like '%" + helper + "%') or (sd.c_ex68 like '%"
				+ helper + "%') " +
				"or (sd.c_ex69 like '%" + helper + "%') or (sd.c_ex70 like '%"
				+ helper + "%') " +
				"or (sd.c_ex71 like '%" + helper + "%') or (sd.c_ex72 like '%"
				+ helper + "%') " +
				"or (sd.c_ex73 like '%" + helper + "%') or (sd.c_ex74 like '%"
				+ helper + "%') " +
				"or (sd.c_ex75 like '%" + helper + "%') or (sd.c_ex76 like '%"
				+ helper + "%') " +
				"or (sd.c_ex77 like '%" + helper + "%') or (sd.c_ex78 like '%"
				+ helper + "%') " +
				"or (sd.c_ex79 like '%" + helper + "%') or (sd.c_ex80 like '%"
				+ helper + "%') " +
				"or (sd.c_ex81 like '%" + helper + "%') or (sd.c_ex82 like '%"
				+ helper + "%') " +
				"or (sd.c_ex83 like '%" + helper + "%') or (sd.c_ex84 like '%"
				+ helper + "%') " +
				"or (sd.c_ex85 like '%" + helper + "%') or (sd.c_ex86 like '%"
				+ helper + "%') " +
				"or (sd.c_ex87 like '%" + helper + "%') or (sd.c_ex88 like '%"
				+ helper + "%') " +
				"or (sd.c_ex89 like '%" + helper + "%') or (sd.c_ex90 like '%"
				+ helper + "%'))";
			}
			
			purchaseStrwhere += " and sh.c_billtype = 'S'";
			
			if (!"".equals(wahnam)) {
				purchaseStrwhere += " and lower(c_wahnam) like lower('%" + wahnam + "%')";
				productionStrwhere += " and lower(c_wahnam) like lower('%" + wahnam + "%')";
			}
			if (allsend.equals("1")) {
				purchaseStrwhere += " and isnull(sd.c_onqty,0)<>isnull(sd.c_otherqty,0)";
				productionStrwhere += " and isnull(sd.c_onqty,0)<>isnull(sd.c_qty,0)";
			}
			if (!"".equals(clsnam)) {
				purchaseStrwhere += " and lower(sd.c_clsnam) like lower('%" + clsnam + "%')";
				productionStrwhere += " and lower(goocls.c_clsnam) like lower('%" + clsnam + "%')";
			}
			if (!"".equals(manunum)) {
				purchaseStrwhere += " and sh.c_manunum like '%" + manunum + "%'";
				productionStrwhere += " and sh.c_contractnum in (select c_contractnum from tbt_manufactureh manu where manu.c_manunum like '%" + manunum + "%' )";
			}
			
			String searchCustWhere = "";
			if (StringUtils.isNotBlank(searchCust)) {
				JSONObject jsonObject = new JSONObject(searchCust);
				Iterator iterator = jsonObject.keys();
				while (iterator.hasNext()) {
					String key = (String) iterator.next();
					String value = Utils.pasteStr(jsonObject.getString(key));
					searchCustWhere += " and isnull(sd.[" + key.replace("]", "]]") + "],'') like '%" + value + "%' ";
				}
			}
			
			purchaseStrwhere += searchCustWhere;
			if (!"".equals(searchCustWhere)) {//有自定义查询条件，则生产入库不查询
				productionStrwhere = "and 1 != 1";
			}
			
			String interClose = optSesEJB.getOptVal(tenantID, "INTERFACECLOSED");
			interClose = Utils.nullToDefault(optValue2, "N");
			String sysflag = "N";
			Vector vt=(Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "systemadmin",new Character('U'));
			if(vt.contains(usr_id)){
				sysflag="Y";
			}

			ArrayList arrayCol = new ArrayList();
				arrayCol = modSes.getColPrpViaModNum(tenantID, mod_id, "c_qryord", "", " and isnull(c_dsplbl,'')='Y' and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1')", "");

			String[] tblnum = new String[arrayCol.size()];
			String[] colnum = new String[arrayCol.size()];
			String[] length = new String[arrayCol.size()];
			String[] sorts = new String[arrayCol.size()];// 排序类型
			String[] temp = new String[arrayCol.size()];
			String[] tempEN = new String[arrayCol.size()];
			String[] dsplbl = new String[arrayCol.size()];
			String[] type = new String[arrayCol.size()];
			String c_tblnum = "";
			String c_colnum = "";
			String c_coldftnam = "";
			String c_colcurnam = "";
			String c_dsplbl = "";
			String c_inputtyp = "";
			String c_datatyp = "";
			String c_editflg = "";
			String c_length = "";
			String c_colenam = "";
			int instocknum1=5000;
			int goonum1=5000;
			int manunum1=5000;
			int contractnum1=5000;
			int billdate=5000;

			language = Utils.nullToDefault(language, "zh-cn");
			String hjL = "&nbsp;,";// 统计最后一行
			for (int i = 0; i < arrayCol.size(); i++) {
				c_tblnum = ((ArrayList) arrayCol.get(i)).get(11) == null ? ""
						: ((ArrayList) arrayCol.get(i)).get(11).toString()
								.trim();
				c_colnum = ((ArrayList) arrayCol.get(i)).get(12) == null ? ""
						: ((ArrayList) arrayCol.get(i)).get(12).toString()
								.trim();
				c_coldftnam = ((ArrayList) arrayCol.get(i)).get(1) == null ? ""
						: ((ArrayList) arrayCol.get(i)).get(1).toString()
								.trim();
				c_colcurnam = ((ArrayList) arrayCol.get(i)).get(2) == null ? ""
						: ((ArrayList) arrayCol.get(i)).get(2).toString()
								.trim();
				c_colenam = ((ArrayList) arrayCol.get(i)).get(21) == null ? ""
						: ((ArrayList) arrayCol.get(i)).get(21).toString()
						.trim();
				c_dsplbl = ((ArrayList) arrayCol.get(i)).get(3) == null ? ""
						: ((ArrayList) arrayCol.get(i)).get(3).toString()
								.trim();
				c_inputtyp = ((ArrayList) arrayCol.get(i)).get(15) == null ? ""
						: ((ArrayList) arrayCol.get(i)).get(15).toString()
								.trim();
				c_datatyp = ((ArrayList) arrayCol.get(i)).get(16) == null ? ""
						: ((ArrayList) arrayCol.get(i)).get(16).toString()
								.trim();
				c_editflg = ((ArrayList) arrayCol.get(i)).get(17) == null ? ""
						: ((ArrayList) arrayCol.get(i)).get(17).toString()
								.trim();
				c_length = ((ArrayList) arrayCol.get(i)).get(18) == null ? "120"
						: ((ArrayList) arrayCol.get(i)).get(18).toString()
								.trim();

				if ("Y".equals(c_dsplbl))
					dsplbl[i] = "false";
				else
					dsplbl[i] = "true";

				tblnum[i] = c_tblnum;
				colnum[i] = c_colnum;
				if("c_instocknum".equals(c_colnum)){
					instocknum1 = i;
				}
				if("c_goonum".equals(c_colnum)){
					goonum1 = i;
				}
				if("c_manunum".equals(c_colnum)){
					manunum1 = i;
				}
				if("c_contractnum".equals(c_colnum)){
					contractnum1 = i;
				}
				if("c_creatdate".equals(c_colnum)){
					billdate = i;
				}
				if ("0".equals(c_length))
					c_length = "*";
				length[i] = c_length;
				if (c_datatyp.equals("N"))
					sorts[i] = "int";
				else if (c_datatyp.equals("C"))
					sorts[i] = "str";
				else
					sorts[i] = "str";
				type[i] = "ro";
				temp[i] = c_colcurnam;
				tempEN[i] = c_colenam;
				if (c_colnum.equals("c_amt")
						|| c_colnum.equals("c_otherqty")) {
						hjL += "#stat_total,";
				} else
					hjL += "&nbsp;,";
			}
			hjL = hjL.substring(0, hjL.lastIndexOf(",") - 1);

			// =====获取采购入库信息=======
			HashMap hm = null;
			hm = (HashMap) getOrderDetailsList(tenantID, purchaseStrwhere, productionStrwhere,
					pageCount, pageIndex, colid, strorder, tblnum,
					colnum, sorts, qrbnam);
			int cnt = 0;
			cnt = Integer.parseInt((String) hm.get("allCount"));
			ArrayList arraylist = new ArrayList();
			arraylist = (ArrayList) hm.get("Record");

			// =======组织XML==========
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"page\">");
			strXML.append("<item name=\"title\">采购入库明细查询</item>");
			strXML.append("</metadata>");

			strXML.append("<setting>");
			strXML.append("<item name=\"pageCount\">" + pageCount + "</item>");
			strXML.append("<item name=\"pageCountList\">" + optValue2
					+ "</item>");
			strXML.append("<item name=\"allCount\">" + cnt + "</item>");
			strXML.append("</setting>");
			strXML.append("<metadata category=\"form\">");
			strXML.append("</metadata>");

			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\"grid1\">");
			strXML.append("<head>");
			// --------根据语言环境判断列名--------------
			if (language.equals("en-us")) {// tempEN
				strXML.append("<column id=\"type\" hideFlag =\"false\" type =\"ro\" sort =\"str\" width =\"100\">type</column >");
				for (int i = 0; i < tempEN.length; i++) {
					strXML
							.append("<column id=\""
									+ colnum[i]
									+ "\" hideFlag=\""
									+ dsplbl[i]
									+ "\" type=\""
									+ type[i]
									+ "\" sort=\""
									+ sorts[i]
									+ "\" width=\""
									+ length[i]
									+ "\">"
									+ Utils.specialCharForXml((tempEN[i]
											.equals("") ? tempEN[i]
											: tempEN[i])) + "</column>");
				}
			} else {
				strXML.append("<column id=\"type\" hideFlag =\"false\" type =\"ro\" sort =\"str\" width =\"100\">类型</column >");
				for (int i = 0; i < temp.length; i++) {
					String tempstr = temp[i].equals("") ? temp[i] : temp[i];
					if(colnum[i].equals("c_leavedate")){
						tempstr = Utils.emptyStrReturn10LengthTimestamp(tempstr);
					}
					if ("c_onqty".equals(colnum[i])){
						strXML.append("<column id=\"" + colnum[i]
								+ "\" hideFlag=\"" + dsplbl[i] + "\" type=\""
								+ type[i] + "\" sort=\"" + "str" + "\" width=\""
								+ length[i] + "\">"
								+ Utils.specialCharForXml(tempstr)
								+ "</column>");
					}else{
						strXML.append("<column id=\"" + colnum[i]
								+ "\" hideFlag=\"" + dsplbl[i] + "\" type=\""
								+ type[i] + "\" sort=\"" + sorts[i] + "\" width=\""
								+ length[i] + "\">"
								+ Utils.specialCharForXml(tempstr)
								+ "</column>");
					}
				}
			}
			strXML.append("<beforeInit><call command=\"attachFooter\"><param>"
					+ Utils.specialCharForXml(hjL) + "</param></call></beforeInit>");
			strXML.append("</head>");

			optSesEJB.getOptVal(tenantID, "ITEMPRICEDECDIGITS");//单价小数位数 
			if (arraylist != null) {
				for (int i = 0; i < arraylist.size(); i++) {
					ArrayList al = (ArrayList) arraylist.get(i);
					if (al != null) {
						strXML.append("<row id=\"" + i + "\">");
						String goonm = al.get(goonum1+1).toString().trim();//获取商品编号
						String manunm = al.get(manunum1+1).toString().trim();//获取生产单号
						int num = al.size();// 获得一行的列数
						strXML.append("<cell>").append(
								al.get(0).toString().trim()).append("</cell>");
						for (int j = 1; j < num; j++) {
							strXML
									.append("<cell>");
							String tempvalue=al.get(j)==null?"":al.get(j).toString().trim();
							if(colnum[j-1].equals("c_creatdate")){
								if(tempvalue.equals("1900-01-01 00:00:00.0")){
									tempvalue ="";
								}else{
									tempvalue = Utils.emptyStrReturn10LengthTimestamp(tempvalue);
								}
							}
							if(colnum[j-1].equals("c_packsize") || colnum[j-1].equals("c_qty") || colnum[j-1].equals("c_amt")){
								tempvalue = Utils.setScale(tempvalue, 2, "R");
							}
							if(colnum[j-1].equals("c_otherprice")){
								HashMap hmm = new HashMap();
								hmm = modSes.getCustomFormulasByModnum(tenantID, "A0309_edit");
								String decimalplaces = (String) hmm.get("hc_refpurpri");
								if(decimalplaces != null){
									tempvalue = codSetSesF.decimalProcess(tempvalue, decimalplaces); 
								}
							}
							
							String value = Utils.specialCharForXml(tempvalue);
							if(instocknum1+1 == j){
								if(al.get(0).toString().trim().equals("采购")){
									strXML.append("<![CDATA[<a href=\"../ep/t0125_edit.jsp?formId=toUpd&instocknum=" +value+ "\" target=\"_blank\">" +value+ "</a>");
									strXML.append("]]>");
								}else{
									strXML.append("<![CDATA[<a href=\"../module/OutProcInstockAction.entweb?method=getOneH&act=edit&machindnum=" +value+ "\" target=\"_blank\">" +value+ "</a>");
									strXML.append("]]>");
								}
							}else if(colnum[j-1].equals("c_onqty")){
								if(instocknum1 < al.size() && goonum1 < al.size()){
									String instockNum = al.get(instocknum1+1) == null ? "" : al.get(instocknum1+1).toString().trim();
									String gooNum = al.get(goonum1+1) == null ? "" : al.get(goonum1+1).toString().trim();
									if(al.get(0).toString().trim().equals("采购")){
										strXML.append("<![CDATA[<a href=\"javascript:;\" onclick=\"queryOutboundDetails('S','"+instockNum+"','"+gooNum+"')\"; >" +value+ "</a>");
										strXML.append("]]>");
									}else{
										strXML.append("<![CDATA[<a href=\"javascript:;\" onclick=\"queryOutboundDetails('M','"+instockNum+"','"+gooNum+"')\"; >" +value+ "</a>");
										strXML.append("]]>");
									}
								
								}
							}else if(colnum[j-1].equals("c_oreceiptqy") || colnum[j-1].equals("c_sendqty") || colnum[j-1].equals("residue") || colnum[j-1].equals("c_orderqty")){
								if(manunm.indexOf(",") != -1){
									String[] manunms = manunm.split(",");
									ArrayList alt = getOreceiptqySendqty(tenantID,manunms,goonm);
									if(alt.size() >0 ){
										if(colnum[j-1].equals("residue")){
											strXML.append(((ArrayList) alt.get(0)).get(0).toString().trim());
										}else if(colnum[j-1].equals("c_oreceiptqy")){
											strXML.append(((ArrayList) alt.get(0)).get(1).toString().trim());
										}else if(colnum[j-1].equals("c_orderqty")){
											strXML.append(((ArrayList) alt.get(0)).get(2).toString().trim());
										}else if(colnum[j-1].equals("c_sendqty")){
											strXML.append(((ArrayList) alt.get(0)).get(3).toString().trim());
										}
									}
								}else{
									strXML.append(value);
								}
							}else{
								strXML.append(value);
							}
							strXML.append("</cell>");
						}	
						strXML.append("</row>");
					}
				}
			}
			strXML.append("</rows>");
			strXML.append("</metadata>");
			strXML.append("</root>");

			return strXML;

		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "ManuSesBean",
					"getManufacturedbywhere", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(
					3, ex
							.getMessage());
			throw new EJBException(error);
		}
	}
}
