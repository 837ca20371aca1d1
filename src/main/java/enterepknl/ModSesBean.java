/*
 * Serves module configuration from the platform database: column properties, per-user column
 * visibility, custom formulas with decimal places, and required columns. It also lists the root
 * product classes from the tenant business database. Most methods run one parameterised query
 * through DBManipulation1, trim the values and return maps, lists or JSON text. generatJsFormula
 * is the only writer: it turns formula text into JavaScript and stores one combined script per
 * column, which getCustomFormulasByColumn later reads back.
 */
package enterepknl;

import com.alibaba.fastjson.JSON;

import common.db.DBManipulation1;
import common.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

/**
 * 模块设置: 栏位属性(ts_moddspqry)、栏位可见性(ts_colvisible)、自定义公式(ts_customformulas,
 * ts_formula)、必填栏位(ts_mustinput), 都在平台库; 商品类属(tba_goocls)在租户业务库。
 */
public class ModSesBean {
	static Logger log = new Logger();

	/**
	 * getColPrpViaModNum 每行的栏位, 依次为位置 0..24
	 */
	private static final String COLPRP = "c_modnum,c_coldftnam,c_colcurnam,c_dsplbl,c_cndlbl,c_ord,c_qryord,"
			+ "c_srt,c_statyp,c_exmark,c_pagnum,c_tblnum,c_colnum,c_ordmark,c_sysmustselflg,c_inputtyp,"
			+ "c_datatyp,c_editflg,c_length,c_openflg,c_mainflg,c_colenam,c_cdslstid,c_setflg,c_sernum";
	/**
	 * Must equal the number of names in COLPRP, because query is told how many values to read from
	 * each row.
	 */
	private static final int COLPRP_COUNT = 25;

	/** 公式中的栏位引用, 如 [d_dc_pcs] */
	private static final Pattern FIELD = Pattern.compile("\\[([A-Za-z0-9_]+)\\]");

	public ModSesBean() {
	}

	/**
	 * The shorter overloads pass "" for the missing arguments, which means no extra condition and
	 * no class group.
	 */
	public ArrayList getColPrpViaModNum(String tenantID, String modnum, String ordcol) {
		return getColPrpViaModNum(tenantID, modnum, ordcol, "", "", "");
	}

	public ArrayList getColPrpViaModNum(String tenantID, String modnum, String ordcol, String flag) {
		return getColPrpViaModNum(tenantID, modnum, ordcol, flag, "", "");
	}

	public ArrayList getColPrpViaModNum(String tenantID, String modnum, String ordcol, String flag,
			String strWhere) {
		return getColPrpViaModNum(tenantID, modnum, ordcol, flag, strWhere, "");
	}

	/**
	 * 取模块的栏位属性。每行 25 项: 0 c_modnum, 1 c_coldftnam(缺省名), 2 c_colcurnam(当前名),
	 * 3 c_dsplbl(显示), 4 c_cndlbl(条件), 5 c_ord, 6 c_qryord, 7 c_srt, 8 c_statyp, 9 c_exmark,
	 * 10 c_pagnum, 11 c_tblnum(表名), 12 c_colnum(栏位名), 13 c_ordmark, 14 c_sysmustselflg(必填),
	 * 15 c_inputtyp(输入方式), 16 c_datatyp(数据类型), 17 c_editflg(可编辑), 18 c_length(宽度),
	 * 19 c_openflg(启用), 20 c_mainflg, 21 c_colenam(英文名), 22 c_cdslstid(代码表), 23 c_setflg,
	 * 24 c_sernum
	 * @param ordcol 排序栏位, 如 c_qryord 或 c_ord
	 * @param flag 调用方所给的标记("", "Y", "total"), 不影响所取的行
	 * @param strWhere 附加条件, 以 and 开头
	 * @param root 商品类属组(根类属号): 该组有自己的栏位设置时取该组的, 否则取不分组的设置
	 */
	public ArrayList getColPrpViaModNum(String tenantID, String modnum, String ordcol, String flag,
			String strWhere, String root) {
		ArrayList arraylist = new ArrayList();
		String strSql = "";
		modnum = modnum == null ? "" : modnum.trim();
		root = root == null ? "" : root.trim();
		ordcol = ordcol == null ? "" : ordcol.trim();
		// ordcol is placed straight into the ORDER BY text, so anything but a plain identifier
		// becomes c_qryord: "c_ord" is kept, while "c_ord desc" is replaced.
		if (!ordcol.matches("[A-Za-z_][A-Za-z0-9_]*")) {
			ordcol = "c_qryord";
		}
		try {
			List params = new ArrayList();
			params.add(modnum);
			// By default only rows without a class number are read, and a null class counts as
			// empty.
			String clsWhere = " and isnull(c_clsnum,'') = '' ";
			if (!root.equals("")) {
				params.add(root);
				strSql = "select count(*) from ts_moddspqry where c_modnum = ? and c_clsnum = ?";
				ArrayList al = DBManipulation1.query("enter", tenantID, strSql, 1, params.toArray());
				// The count decides between the group's own rows and the ungrouped rows; if the
				// group has none, its bound value is removed so the parameters match the single
				// placeholder left.
				if (Integer.parseInt(((ArrayList) al.get(0)).get(0).toString().trim()) > 0) {
					clsWhere = " and c_clsnum = ? ";
				} else {
					params.remove(1);
				}
			}
			// strWhere is appended unchanged after the class filter, and c_sernum breaks ties
			// within the chosen order.
			strSql = "select " + COLPRP + " from ts_moddspqry where c_modnum = ? " + clsWhere
					+ (strWhere == null ? "" : strWhere) + " order by " + ordcol + ",c_sernum";
			arraylist = DBManipulation1.query("enter", tenantID, strSql, COLPRP_COUNT, params.toArray());
		} catch (Exception ex) {
			System.out.println("ModSesBean-->getColPrpViaModNum-->strSql=" + strSql);
			log.writeLog("ERROR", "", "", "ModSesBean", "getColPrpViaModNum()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		}
		return arraylist;
	}

	/**
	 * 用户的某栏位是否隐藏
	 * @param modnum 模块号, "ALL" 的设置对所有模块有效
	 * @return "Y" 隐藏, "N" 显示
	 */
	public String getVisibilityInfoByCol(String tenantID, String modnum, String usrid, String colnum) {
		String hideflg = "N";
		String strSql = "select c_hideflg from ts_colvisible where c_usrid = ? and c_colnum = ?"
				+ " and (c_modnum = ? or c_modnum = 'ALL')";
		try {
			List params = new ArrayList();
			params.add(usrid == null ? "" : usrid.trim());
			params.add(colnum == null ? "" : colnum.trim());
			params.add(modnum == null ? "" : modnum.trim());
			ArrayList al = DBManipulation1.query("enter", tenantID, strSql, 1, params.toArray());
			for (Iterator it = al.iterator(); it.hasNext();) {
				String val = (String) ((ArrayList) it.next()).get(0);
				// A row for the module and an "ALL" row may both match; a Y in either hides the
				// column, so a module-level N cannot undo a hide.
				if (val != null && val.trim().equals("Y")) {
					hideflg = "Y";
				}
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", usrid, "ModSesBean", "getVisibilityInfoByCol()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		}
		return hideflg;
	}

	/**
	 * 取模块的自定义公式
	 * @return formulasAll: 栏位 -> 该栏位改变时要执行的 JS(generatJsFormula 生成) 的 JSON 对象;
	 *         formulasColnum: 有公式的栏位的 JSON 数组; decimalplaces: colnum 的小数位数(没有设置为 "")
	 */
	public HashMap getCustomFormulasByColumn(String tenantID, String modnum, String modnumflg, String usrid,
			String colnum) {
		HashMap hm = new HashMap();
		String strSql = "select c_colnum,c_jsformula,c_decimalplaces from ts_customformulas where c_modnum = ? order by c_colnum";
		colnum = colnum == null ? "" : colnum.trim();
		try {
			List params = new ArrayList();
			params.add(modnum == null ? "" : modnum.trim());
			ArrayList al = DBManipulation1.query("enter", tenantID, strSql, 3, params.toArray());
			LinkedHashMap formulasAll = new LinkedHashMap();
			ArrayList formulasColnum = new ArrayList();
			String decimalplaces = "";
			for (Iterator it = al.iterator(); it.hasNext();) {
				ArrayList row = (ArrayList) it.next();
				String col = row.get(0) == null ? "" : ((String) row.get(0)).trim();
				String js = row.get(1) == null ? "" : ((String) row.get(1)).trim();
				// Rows arrive ordered by column and only the first non-empty script per column is
				// kept; the LinkedHashMap keeps that order, and formulasColnum lists the same
				// columns.
				if (!js.equals("") && !formulasAll.containsKey(col)) {
					formulasAll.put(col, js);
					formulasColnum.add(col);
				}
				// Every row of the requested column is checked, so when it occurs twice the last
				// non-null value wins.
				if (col.equals(colnum) && row.get(2) != null) {
					decimalplaces = ((String) row.get(2)).trim();
				}
			}
			// Both values are serialised as JSON text with fastjson; when there are no formulas
			// they are "{}" and "[]".
			hm.put("formulasAll", JSON.toJSONString(formulasAll));
			hm.put("formulasColnum", JSON.toJSONString(formulasColnum));
			hm.put("decimalplaces", decimalplaces);
		} catch (Exception ex) {
			log.writeLog("ERROR", "", usrid, "ModSesBean", "getCustomFormulasByColumn()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		}
		return hm;
	}

	/**
	 * 取模块各栏位的小数位数: 栏位(如 dc_amt) -> 小数位数; modnum 为空时取全部模块
	 */
	public HashMap getCustomFormulasByModnum(String tenantID, String modnum) {
		HashMap hm = new HashMap();
		// There is no ordering and each put overwrites, so a column set in several modules keeps
		// whichever row came last.
		String strSql = "select c_colnum,c_decimalplaces from ts_customformulas";
		modnum = modnum == null ? "" : modnum.trim();
		try {
			List params = new ArrayList();
			if (!modnum.equals("")) {
				strSql += " where c_modnum = ?";
				params.add(modnum);
			}
			ArrayList al = DBManipulation1.query("enter", tenantID, strSql, 2, params.toArray());
			for (Iterator it = al.iterator(); it.hasNext();) {
				ArrayList row = (ArrayList) it.next();
				// Rows with a null column or null decimal places are left out rather than mapped
				// to "".
				if (row.get(0) != null && row.get(1) != null) {
					hm.put(((String) row.get(0)).trim(), ((String) row.get(1)).trim());
				}
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "ModSesBean", "getCustomFormulasByModnum()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		}
		return hm;
	}

	/**
	 * 由模块的公式(ts_formula)生成各栏位的 JS, 存入 ts_customformulas.c_jsformula。
	 * 栏位的 c_formulasid 列出依次执行的公式号; 公式中的 [栏位] 变为 f["栏位"], 页面以 f 传入栏位值。
	 * @param modnumflg 与该模块配对的明细栏位设置的模块号, 生成时不需要
	 */
	public void generatJsFormula(String modnum, String tenantID, String modnumflg) {
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		modnum = modnum == null ? "" : modnum.trim();
		try {
			// One DBManipulation1 serves all the reads and updates, and the updates are committed
			// together after the loop.
			dbManipulation = new DBManipulation1("enter", tenantID);
			HashMap formulas = new HashMap();
			strSql = "select c_id,c_formula from ts_formula where c_modnum = ?";
			ArrayList al = dbManipulation.execSQL(strSql, 2, modnum);
			for (Iterator it = al.iterator(); it.hasNext();) {
				ArrayList row = (ArrayList) it.next();
				String id = (String) row.get(0);
				String formula = (String) row.get(1);
				if (id != null && formula != null) {
					// Formulas are keyed by trimmed id and translated once, even when several
					// columns use the same formula.
					formulas.put(id.trim(), toJs(formula.trim()));
				}
			}

			strSql = "select c_id,c_formulasid from ts_customformulas where c_modnum = ?";
			ArrayList rows = dbManipulation.execSQL(strSql, 2, modnum);

			strSql = "update ts_customformulas set c_jsformula = ? where c_id = ?";
			for (Iterator it = rows.iterator(); it.hasNext();) {
				ArrayList row = (ArrayList) it.next();
				String ids = row.get(1) == null ? "" : (String) row.get(1);
				StringBuffer js = new StringBuffer();
				// For c_formulasid "3,1" the script is formula 3 and then formula 1, each on its
				// own line; unknown or empty ids are skipped, so a column's script can come out
				// empty.
				String[] arrId = ids.split(",");
				for (int i = 0; i < arrId.length; i++) {
					String one = (String) formulas.get(arrId[i].trim());
					if (one != null && !one.equals("")) {
						js.append(one);
						// A separator is added unless the text already ends with ";" or "}", so
						// f["a"]=f["b"]*2 becomes f["a"]=f["b"]*2;.
						if (!one.endsWith(";") && !one.endsWith("}")) {
							js.append(";");
						}
						js.append("\n");
					}
				}
				// Every column row is rewritten, including those whose script came out empty, so a
				// script from an earlier run does not survive.
				dbManipulation.execUpdate(strSql, js.toString(), (String) row.get(0));
			}
			dbManipulation.commit();
		} catch (Exception ex) {
			System.out.println("ModSesBean-->generatJsFormula-->strSql=" + strSql);
			log.writeLog("ERROR", "", "", "ModSesBean", "generatJsFormula()", ex.getMessage());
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
	 * 取商品类属组(根类属, 内码 4 位): 每组 3 项: 类属号, 类属名, 内码
	 */
	public ArrayList getclsList(String tenantID) {
		ArrayList list = new ArrayList();
		// Root classes are the ones whose internal code is exactly four characters long; unlike
		// the rest of this class, this reads the "usr" database.
		String strSql = "select c_clsnum,c_clsnam,c_clsinnnum from tba_goocls where length(c_clsinnnum) = 4 order by c_clsinnnum";
		try {
			ArrayList al = DBManipulation1.query("usr", tenantID, strSql, 3);
			for (Iterator it = al.iterator(); it.hasNext();) {
				ArrayList row = (ArrayList) it.next();
				for (int i = 0; i < 3; i++) {
					list.add(row.get(i) == null ? "" : ((String) row.get(i)).trim());
				}
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "ModSesBean", "getclsList()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		}
		return list;
	}

	/**
	 * 取单据的必填栏位
	 * @param tblnum 单据, 如 t0105H、Instockh
	 * @return result: 每行一项栏位名(如 c_remark; plan_gather 表示要有收汇计划)
	 */
	public HashMap excQryEx(String tblnum) {
		HashMap hm = new HashMap();
		String strSql = "select c_colnum from ts_mustinput where c_tblnum = ? order by c_ord,c_colnum";
		try {
			List params = new ArrayList();
			params.add(tblnum == null ? "" : tblnum.trim());
			// An empty tenant is passed to query, and the raw rows, each a one-item list, are
			// returned without trimming.
			hm.put("result", DBManipulation1.query("enter", "", strSql, 1, params.toArray()));
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "ModSesBean", "excQryEx()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		}
		return hm;
	}

	/**
	 * 公式文字变为 JS: [栏位] -> f["栏位"]
	 */
	private static String toJs(String formula) {
		Matcher m = FIELD.matcher(formula);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			// quoteReplacement keeps quotes, $ and \ literal, so "[qty]*[price]" becomes
			// f["qty"]*f["price"].
			m.appendReplacement(sb, Matcher.quoteReplacement("f[\"" + m.group(1) + "\"]"));
		}
		m.appendTail(sb);
		return sb.toString();
	}
}
