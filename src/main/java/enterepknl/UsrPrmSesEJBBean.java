/*
 * Answers user and permission questions by combining the platform database (the "enter" pool) with
 * the tenant business database (the "usr" pool). Module permissions all come from queryModprm,
 * whose rows hold the module id followed by the PRM_COLS values, so value i sits at row position
 * i+1. Staff lookups take two steps: staff are read from the business database, then matched to
 * user logins by staff number in the platform database. A tenant passed to a method wins over the
 * instance tenant set by the constructor or setService, though some methods use only the instance
 * tenant.
 */
package enterepknl;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

/**
 * 用户与权限。
 * 用户在平台库 ts_usr(c_id 登录号, c_nam 姓名, c_stf_id 员工编号, c_actflg 启用),
 * 权限组在 ts_prmgrp / ts_prmgrpusr; 模块权限在租户业务库 tb_modprm(每用户每模块一行);
 * 员工的部门在业务库 ta_stfcod。
 */
public class UsrPrmSesEJBBean {
	static Logger log = new Logger();

	/** 模块权限参数, 依次为 getModprm 返回的 Vector 的位置 0..8 */
	private static final String[] PRM_COLS = { "c_add", "c_upd", "c_dspdpt", "c_deldpt", "c_upddpt",
			"c_dsp", "c_del", "c_adddpt", "c_amt" };

	/**
	 * Fallback tenant for methods given an empty tenant; getOneModprm and getAllModprm use nothing
	 * else.
	 */
	private String tenantID = "";
	private String strCommonIP = "";
	private String strCommonUser = "";

	public UsrPrmSesEJBBean() {
	}

	public UsrPrmSesEJBBean(String tenantID) {
		this.tenantID = tenantID == null ? "" : tenantID.trim();
	}

	/**
	 * 设置调用环境: 租户、IP、用户
	 */
	public void setService(String dbURL, String inIP, String inUser) {
		tenantID = dbURL == null ? "" : dbURL.trim();
		strCommonIP = inIP == null ? "" : inIP.trim();
		strCommonUser = inUser == null ? "" : inUser.trim();
	}

	/**
	 * 取用户某模块的权限参数
	 * @return 9 个值: 0 c_add, 1 c_upd, 2 c_dspdpt, 3 c_deldpt, 4 c_upddpt, 5 c_dsp, 6 c_del,
	 *         7 c_adddpt, 8 c_amt; 没有设置的为 ""
	 */
	public Vector getModprm(String usrid, String modid, String tenantID) {
		Vector vct = new Vector();
		try {
			ArrayList al = queryModprm(Utils.nullToDefault(tenantID, this.tenantID), usrid, modid);
			// No permission row still gives nine "" values, so callers can always read positions 0
			// to 8.
			ArrayList row = al.size() > 0 ? (ArrayList) al.get(0) : null;
			for (int i = 0; i < PRM_COLS.length; i++) {
				String val = row == null ? null : (String) row.get(i + 1);
				vct.add(val == null ? "" : val.trim());
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", strCommonIP, strCommonUser, "UsrPrmSesEJBBean", "getModprm()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		}
		return vct;
	}

	/**
	 * 取用户某模块的一个权限参数
	 * @param prmnam 参数名(c_add, c_upd, c_del, c_dsp, c_amt, c_dspdpt, c_upddpt, c_deldpt, c_adddpt)
	 * @return 参数值, 没有设置时为 ""
	 */
	public String getOneModprm(String usrid, String modid, String prmnam) {
		String val = "";
		prmnam = prmnam == null ? "" : prmnam.trim();
		int idx = -1;
		// An unknown name returns "" before any query runs; "c_dsp" is index 5 and is read from
		// row position 6.
		for (int i = 0; i < PRM_COLS.length; i++) {
			if (PRM_COLS[i].equals(prmnam)) {
				idx = i;
			}
		}
		if (idx == -1) {
			return val;
		}
		try {
			// There is no tenant argument, so only the instance tenant is used.
			ArrayList al = queryModprm(this.tenantID, usrid, modid);
			if (al.size() > 0) {
				val = (String) ((ArrayList) al.get(0)).get(idx + 1);
				val = val == null ? "" : val.trim();
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", strCommonIP, strCommonUser, "UsrPrmSesEJBBean", "getOneModprm()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		}
		return val;
	}

	/**
	 * 取用户全部模块的权限
	 * @return 模块号 -> (参数名 -> 值) ; 只放有值的参数
	 */
	public HashMap getAllModprm(String usrid) {
		HashMap hm = new HashMap();
		try {
			ArrayList al = queryModprm(this.tenantID, usrid, null);
			for (Iterator it = al.iterator(); it.hasNext();) {
				ArrayList row = (ArrayList) it.next();
				HashMap hmPrm = new HashMap();
				for (int i = 0; i < PRM_COLS.length; i++) {
					String val = (String) row.get(i + 1);
					// A null parameter is left out of the inner map, so a missing key differs from
					// "", which means the value is set but empty.
					if (val != null) {
						hmPrm.put(PRM_COLS[i], val.trim());
					}
				}
				// The trimmed module id keys the outer map; rows come ordered by module, so each
				// module keeps its own row.
				hm.put(((String) row.get(0)).trim(), hmPrm);
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", strCommonIP, strCommonUser, "UsrPrmSesEJBBean", "getAllModprm()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		}
		return hm;
	}

	/**
	 * 取用户有权限的模块号
	 */
	public Vector getHavRgtMod(String tenantID, String usrid) {
		Vector vct = new Vector();
		try {
			ArrayList al = queryModprm(Utils.nullToDefault(tenantID, this.tenantID), usrid, null);
			for (Iterator it = al.iterator(); it.hasNext();) {
				vct.add(((String) ((ArrayList) it.next()).get(0)).trim());
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", strCommonIP, strCommonUser, "UsrPrmSesEJBBean", "getHavRgtMod()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		}
		return vct;
	}

	/**
	 * 取权限组的下级: type 为 'U' 时是组(含各级下级组)中的用户, 每人 3 项: 登录号, 姓名, 员工编号;
	 * 为 'G' 时是直接下级组, 每组 3 项: 组号, 组名, 上级组号
	 */
	public Vector getSubPrmGrpOrUsrDtl(String tenantID, String grpid, Character type) {
		Vector vct = new Vector();
		String strSql = "";
		tenantID = Utils.nullToDefault(tenantID, this.tenantID);
		grpid = grpid == null ? "" : grpid.trim();
		try {
			// A null type, or any letter other than G, takes the user branch.
			if (type != null && type.charValue() == 'G') {
				strSql = "select c_grpid,c_grpnam,c_pargrpid from ts_prmgrp where c_pargrpid = ? order by c_grpid";
				ArrayList al = DBManipulation1.query("enter", tenantID, strSql, 3, Utils.nullToSpace(grpid).trim());
				addFlat(vct, al);
			} else {
				// 组及其各级下级组
				ArrayList grps = new ArrayList();
				grps.add(grpid);
				strSql = "select c_grpid from ts_prmgrp where c_pargrpid = ?";
				// grps grows while it is walked, giving a breadth-first descent with one query per
				// group; the contains check queues each group only once, so a loop in the parent
				// links still ends.
				for (int i = 0; i < grps.size(); i++) {
					ArrayList al = DBManipulation1.query("enter", tenantID, strSql, 1, Utils.nullToSpace((String) grps.get(i)).trim());
					for (Iterator it = al.iterator(); it.hasNext();) {
						String sub = (String) ((ArrayList) it.next()).get(0);
						if (sub != null && !grps.contains(sub.trim())) {
							grps.add(sub.trim());
						}
					}
				}
				// One IN list covers the starting group and all its descendants; if G1 has the
				// child G2, both ids are bound.
				strSql = "select u.c_id,u.c_nam,u.c_stf_id from ts_prmgrpusr as g,ts_usr as u"
						+ " where g.c_usrid = u.c_id and g.c_grpid in (" + DBManipulation1.marks(grps.size()) + ") order by u.c_id";
				ArrayList al = DBManipulation1.query("enter", tenantID, strSql, 3, grps.toArray());
				HashSet done = new HashSet();
				for (Iterator it = al.iterator(); it.hasNext();) {
					ArrayList row = (ArrayList) it.next();
					// A user found in several of the groups appears only once, taken from their
					// first row.
					if (done.add(row.get(0))) {
						for (int i = 0; i < 3; i++) {
							vct.add(row.get(i) == null ? "" : ((String) row.get(i)).trim());
						}
					}
				}
			}
		} catch (Exception ex) {
			System.out.println("UsrPrmSesEJBBean-->getSubPrmGrpOrUsrDtl-->strSql=" + strSql);
			log.writeLog("ERROR", strCommonIP, strCommonUser, "UsrPrmSesEJBBean", "getSubPrmGrpOrUsrDtl()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		}
		return vct;
	}

	/**
	 * 按登录号取用户信息: c_id, c_nam, c_stf_id, c_actflg; 没有该用户时为空 HashMap
	 */
	public HashMap getUsrinfByusrid(String tenantID, String usrid) {
		// getUsrinf puts the column name into the SQL text; only c_id and c_stf_id are passed to
		// it.
		return getUsrinf(tenantID, "c_id", usrid, "getUsrinfByusrid()");
	}

	/**
	 * 按员工编号取用户信息: c_id, c_nam, c_stf_id, c_actflg; 没有该用户时为空 HashMap
	 */
	public HashMap getUsrinfBystfnum(String tenantID, String stfnum) {
		return getUsrinf(tenantID, "c_stf_id", stfnum, "getUsrinfBystfnum()");
	}

	/**
	 * 按姓名取用户信息: 同名的可有多人, c_id 为他们登录号的 ArrayList; c_nam, c_stf_id 为第一人的
	 */
	public HashMap getUsrinfBystfnam(String tenantID, String stfnam) {
		HashMap hm = new HashMap();
		String strSql = "select c_id,c_nam,c_stf_id from ts_usr where c_nam = ? order by c_id";
		try {
			ArrayList al = DBManipulation1.query("enter", Utils.nullToDefault(tenantID, this.tenantID), strSql, 3, Utils.nullToSpace(stfnam).trim());
			ArrayList ids = new ArrayList();
			for (int i = 0; i < al.size(); i++) {
				ArrayList row = (ArrayList) al.get(i);
				ids.add(row.get(0) == null ? "" : ((String) row.get(0)).trim());
				// Name and staff number come from the first user in login order; c_id is left out
				// when nobody has the name, so the map is then empty.
				if (i == 0) {
					hm.put("c_nam", row.get(1) == null ? "" : ((String) row.get(1)).trim());
					hm.put("c_stf_id", row.get(2) == null ? "" : ((String) row.get(2)).trim());
				}
			}
			if (ids.size() > 0) {
				hm.put("c_id", ids);
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", strCommonIP, strCommonUser, "UsrPrmSesEJBBean", "getUsrinfBystfnam()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		}
		return hm;
	}

	/**
	 * 取用户的姓名和员工编号: [c_nam, c_stf_id]; 没有该用户时为空 ArrayList
	 */
	public ArrayList getUsrNamStf(String tenantID, String usrid) {
		ArrayList al = new ArrayList();
		String strSql = "select c_nam,c_stf_id from ts_usr where c_id = ?";
		try {
			ArrayList rows = DBManipulation1.query("enter", Utils.nullToDefault(tenantID, this.tenantID), strSql, 2, Utils.nullToSpace(usrid).trim());
			if (rows.size() > 0) {
				ArrayList row = (ArrayList) rows.get(0);
				al.add(row.get(0) == null ? "" : ((String) row.get(0)).trim());
				al.add(row.get(1) == null ? "" : ((String) row.get(1)).trim());
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", strCommonIP, strCommonUser, "UsrPrmSesEJBBean", "getUsrNamStf()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		}
		return al;
	}

	/**
	 * 取启用的用户, 每人 4 项: 登录号, 姓名, 员工编号, 员工所在部门号
	 */
	public Vector getUsrLstActive(String tenantID) {
		Vector vct = new Vector();
		tenantID = Utils.nullToDefault(tenantID, this.tenantID);
		// A null c_actflg counts as active.
		String strSql = "select c_id,c_nam,c_stf_id from ts_usr where isnull(c_actflg,'Y') = 'Y' order by c_id";
		try {
			ArrayList al = DBManipulation1.query("enter", tenantID, strSql, 3);
			strSql = "select c_stfnum,c_dptnum from ta_stfcod";
			ArrayList alStf = DBManipulation1.query("usr", tenantID, strSql, 2);
			// Staff numbers are mapped to departments up front so each user needs a map lookup
			// rather than a query; a user without a staff record gets department "".
			HashMap hmDpt = new HashMap();
			for (Iterator it = alStf.iterator(); it.hasNext();) {
				ArrayList row = (ArrayList) it.next();
				if (row.get(0) != null) {
					hmDpt.put(((String) row.get(0)).trim(), row.get(1) == null ? "" : ((String) row.get(1)).trim());
				}
			}
			for (Iterator it = al.iterator(); it.hasNext();) {
				ArrayList row = (ArrayList) it.next();
				String stfid = row.get(2) == null ? "" : ((String) row.get(2)).trim();
				vct.add(row.get(0) == null ? "" : ((String) row.get(0)).trim());
				vct.add(row.get(1) == null ? "" : ((String) row.get(1)).trim());
				vct.add(stfid);
				vct.add(hmDpt.get(stfid) == null ? "" : (String) hmDpt.get(stfid));
			}
		} catch (Exception ex) {
			System.out.println("UsrPrmSesEJBBean-->getUsrLstActive-->strSql=" + strSql);
			log.writeLog("ERROR", strCommonIP, strCommonUser, "UsrPrmSesEJBBean", "getUsrLstActive()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		}
		return vct;
	}

	/**
	 * 取部门的用户, 每人一行: 员工编号, 姓名, 登录号
	 */
	public ArrayList getUsrLstByDptnum(String tenantID, String dptnum) {
		String strSql = "select c_stfnum,c_stfnam from ta_stfcod where c_dptnum = ?";
		return getUsrLstByStf(tenantID, strSql, new Object[] { Utils.nullToSpace(dptnum).trim() }, "getUsrLstByDptnum()");
	}

	/**
	 * 按员工档案的条件取用户, 每人一行: 员工编号, 员工姓名, 登录号(没有登录号的为 "")
	 * @param strWhere 员工档案 ta_stfcod 的条件, 以 and 开头, 如 " and c_dzyflg = 'Y' "
	 */
	public Vector getUsrLstByWhere(String tenantID, String strWhere) {
		// strWhere is appended after "1=1"; a null adds nothing and lists all staff.
		String strSql = "select c_stfnum,c_stfnam from ta_stfcod where 1=1 " + (strWhere == null ? "" : strWhere)
				+ " order by c_stfnum";
		// Copies the shared ArrayList result into a Vector; each element is still a three-item
		// ArrayList.
		return new Vector(getUsrLstByStf(tenantID, strSql, new Object[0], "getUsrLstByWhere()"));
	}

	/**
	 * 业务库员工查询的结果(员工编号, 员工姓名)对上平台库的用户: 员工编号, 姓名, 登录号
	 */
	private ArrayList getUsrLstByStf(String tenantID, String stfSql, Object[] stfParams, String method) {
		ArrayList result = new ArrayList();
		tenantID = Utils.nullToDefault(tenantID, this.tenantID);
		String strSql = stfSql;
		try {
			ArrayList alStf = DBManipulation1.query("usr", tenantID, strSql, 2, stfParams);
			// Returning early avoids building an IN list with no entries.
			if (alStf.size() == 0) {
				return result;
			}
			ArrayList stfnums = new ArrayList();
			for (Iterator it = alStf.iterator(); it.hasNext();) {
				ArrayList row = (ArrayList) it.next();
				stfnums.add(row.get(0) == null ? "" : ((String) row.get(0)).trim());
			}
			// The IN list has one entry per staff row and is bound from stfnums in the same order.
			strSql = "select c_stf_id,c_id from ts_usr where c_stf_id in (" + DBManipulation1.marks(stfnums.size()) + ")";
			ArrayList alUsr = DBManipulation1.query("enter", tenantID, strSql, 2, stfnums.toArray());
			HashMap hmUsr = new HashMap();
			for (Iterator it = alUsr.iterator(); it.hasNext();) {
				ArrayList row = (ArrayList) it.next();
				// If two users share a staff number, the later row's login replaces the earlier
				// one.
				hmUsr.put(((String) row.get(0)).trim(), row.get(1) == null ? "" : ((String) row.get(1)).trim());
			}
			// Output follows the staff query's order, and staff without a login still appear, with
			// "" as their login.
			for (Iterator it = alStf.iterator(); it.hasNext();) {
				ArrayList row = (ArrayList) it.next();
				String stfnum = row.get(0) == null ? "" : ((String) row.get(0)).trim();
				ArrayList al = new ArrayList();
				al.add(stfnum);
				al.add(row.get(1) == null ? "" : ((String) row.get(1)).trim());
				al.add(hmUsr.get(stfnum) == null ? "" : (String) hmUsr.get(stfnum));
				result.add(al);
			}
		} catch (Exception ex) {
			System.out.println("UsrPrmSesEJBBean-->" + method + "-->strSql=" + strSql);
			log.writeLog("ERROR", strCommonIP, strCommonUser, "UsrPrmSesEJBBean", method, ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		}
		return result;
	}

	private HashMap getUsrinf(String tenantID, String keycol, String keyval, String method) {
		HashMap hm = new HashMap();
		// Only the first matching row is used.
		String strSql = "select c_id,c_nam,c_stf_id,c_actflg from ts_usr where " + keycol + " = ?";
		try {
			ArrayList al = DBManipulation1.query("enter", Utils.nullToDefault(tenantID, this.tenantID), strSql, 4, Utils.nullToSpace(keyval).trim());
			if (al.size() > 0) {
				ArrayList row = (ArrayList) al.get(0);
				String[] keys = { "c_id", "c_nam", "c_stf_id", "c_actflg" };
				for (int i = 0; i < keys.length; i++) {
					hm.put(keys[i], row.get(i) == null ? "" : ((String) row.get(i)).trim());
				}
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", strCommonIP, strCommonUser, "UsrPrmSesEJBBean", method, ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		}
		return hm;
	}

	/**
	 * 业务库 tb_modprm 中用户的模块权限行: 模块号及 PRM_COLS 各列; modid 为 null 时取全部模块
	 */
	private ArrayList queryModprm(String tenantID, String usrid, String modid) throws SQLException {
		StringBuffer strSql = new StringBuffer("select c_modid");
		for (int i = 0; i < PRM_COLS.length; i++) {
			strSql.append(",").append(PRM_COLS[i]);
		}
		strSql.append(" from tb_modprm where c_usrid = ?");
		List params = new ArrayList();
		params.add(Utils.nullToSpace(usrid).trim());
		// null selects every module of the user, while an empty string still filters and matches
		// only a blank module id.
		if (modid != null) {
			strSql.append(" and c_modid = ?");
			params.add(modid.trim());
		}
		strSql.append(" order by c_modid");
		// One more column than PRM_COLS, to cover the leading c_modid.
		return DBManipulation1.query("usr", tenantID, strSql.toString(), PRM_COLS.length + 1, params.toArray());
	}

	/**
	 * Adds every value of every row in order, trimmed and with null as "", so a three-column query
	 * yields three entries per row.
	 */
	private static void addFlat(Vector vct, ArrayList rows) {
		for (Iterator it = rows.iterator(); it.hasNext();) {
			ArrayList row = (ArrayList) it.next();
			for (int i = 0; i < row.size(); i++) {
				vct.add(row.get(i) == null ? "" : ((String) row.get(i)).trim());
			}
		}
	}
}
