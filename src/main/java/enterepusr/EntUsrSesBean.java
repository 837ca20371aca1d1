/*
 * Answers staff and department lookups for other beans. It finds staff numbers under a department
 * prefix or a set of departments, the departments a named person manages, a staff member's own
 * department, and login IDs from either the platform database or a flat user list supplied by the
 * caller. Each query method runs one parameterised query through DBManipulation1, using "usr" for
 * the tenant business database or "enter" for the platform one, then reshapes the rows with the
 * shared helpers quotedList and trimRows. Any failure is logged, mapped through ExceptionHandle
 * and rethrown as EJBException, so callers never get a partial result. The class keeps no state
 * besides the static logger.
 */
package enterepusr;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

/**
 * 企业员工与部门: 员工档案 ta_stfcod(c_stfnum, c_stfnam, c_dptnum) 和部门档案
 * ta_dptcod(c_dptcod, c_dptnam, c_mannum 部门经理的员工编号)在租户业务库; 员工的登录号在平台库 ts_usr。
 */
public class EntUsrSesBean {
	static Logger log = new Logger();

	public EntUsrSesBean() {
	}

	/**
	 * 取部门(含下级部门)的员工编号串, 如 'S01','S02'; 没有员工时为 ""
	 */
	public String getStfnum(String dptnum) {
		String stfnumS = "";
		String strSql = "select c_stfnum from ta_stfcod where c_dptnum like ? order by c_stfnum";
		try {
			// The parameter is a prefix pattern, so department 01 also matches 0101 and 0102. An
			// empty or null dptnum trims to "" and becomes "%", which matches every staff member
			// with a department.
			ArrayList al = DBManipulation1.query("usr", "", strSql, 1, Utils.nullToSpace(dptnum).trim() + "%");
			// quotedList skips NULL staff numbers and doubles embedded quotes, so rows S01 and S02
			// give 'S01','S02', ready for an SQL IN list.
			stfnumS = quotedList(al, 0);
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "EntUsrSesBean", "getStfnum()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		}
		return stfnumS;
	}

	/**
	 * 从用户列表(UsrPrmSesEJBBean.getUsrLstActive, 每人 4 项: 登录号, 姓名, 员工编号, 部门号)
	 * 取该部门用户的登录号串, 如 'u1','u2'; 没有时为 ""
	 */
	public String getStfcode(String dptcod, List usrLst) {
		// Offset 0 of each four-item user entry is the login ID. getStfnam below uses offset 1,
		// the name.
		return getUsrOfDpt(dptcod, usrLst, 0);
	}

	/**
	 * 从用户列表取该部门用户的姓名串, 如 '张三','李四'; 没有时为 ""
	 */
	public String getStfnam(String dptcod, List usrLst) {
		return getUsrOfDpt(dptcod, usrLst, 1);
	}

	/**
	 * 取员工(按姓名)任经理的部门; 姓名为空时取全部部门
	 * @return Record: 每部门一行: 部门号, 经理员工编号, 部门名
	 */
	public HashMap getDptmanager(String tenantID, String stfnam) {
		HashMap hm = new HashMap();
		String strSql = "";
		try {
			ArrayList al = null;
			// A null or blank name lists every department rather than none.
			if (stfnam == null || stfnam.trim().equals("")) {
				strSql = "select c_dptcod,c_mannum,c_dptnam from ta_dptcod order by c_dptcod";
				al = DBManipulation1.query("usr", tenantID, strSql, 3);
			} else {
				// The join goes from the manager number to the staff number, so a name shared by
				// two staff returns the departments of both.
				strSql = "select d.c_dptcod,d.c_mannum,d.c_dptnam from ta_dptcod as d,ta_stfcod as s"
						+ " where d.c_mannum = s.c_stfnum and s.c_stfnam = ? order by d.c_dptcod";
				al = DBManipulation1.query("usr", tenantID, strSql, 3, Utils.nullToSpace(stfnam).trim());
			}
			// Rows are trimmed in place and NULL columns become "", so callers can compare the
			// strings without null checks.
			hm.put("Record", trimRows(al));
		} catch (Exception ex) {
			System.out.println("EntUsrSesBean-->getDptmanager-->strSql=" + strSql);
			log.writeLog("ERROR", "", "", "EntUsrSesBean", "getDptmanager()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		}
		return hm;
	}

	/**
	 * 取员工(按姓名)任经理的部门, 每部门一行: 部门号, 部门名
	 */
	public ArrayList getDptManList(String tenantID, String stfnam) {
		ArrayList list = new ArrayList();
		String strSql = "select d.c_dptcod,d.c_dptnam from ta_dptcod as d,ta_stfcod as s"
				+ " where d.c_mannum = s.c_stfnum and s.c_stfnam = ? order by d.c_dptcod";
		try {
			list = trimRows(DBManipulation1.query("usr", tenantID, strSql, 2, Utils.nullToSpace(stfnam).trim()));
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "EntUsrSesBean", "getDptManList()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		}
		return list;
	}

	/**
	 * 取员工(按姓名)任经理的部门号, 多个以 ; 分隔; 没有时为 ""
	 */
	public String getDptCltMag(String tenantID, String stfnam) {
		String dptcod = "";
		ArrayList al = getDptManList(tenantID, stfnam);
		for (Iterator it = al.iterator(); it.hasNext();) {
			// The value is never null here because getDptManList has already run trimRows. For
			// example, rows D1 and D2 give "D1;D2".
			String one = (String) ((ArrayList) it.next()).get(0);
			dptcod = dptcod.equals("") ? one : dptcod + ";" + one;
		}
		return dptcod;
	}

	/**
	 * 取员工所在部门: [部门号, 部门名]; 员工不存在时为空 Vector
	 */
	public Vector getDptNumAndNamViaStfNum(String tenantID, String stfnum) {
		Vector vct = new Vector();
		// The correlated subquery yields NULL when the department code has no ta_dptcod row.
		// trimRows turns that into "", so the Vector then holds [dptnum, ""].
		String strSql = "select s.c_dptnum,(select d.c_dptnam from ta_dptcod as d where d.c_dptcod = s.c_dptnum)"
				+ " from ta_stfcod as s where s.c_stfnum = ?";
		try {
			ArrayList al = trimRows(DBManipulation1.query("usr", tenantID, strSql, 2, Utils.nullToSpace(stfnum).trim()));
			if (al.size() > 0) {
				vct.addAll((ArrayList) al.get(0));
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "EntUsrSesBean", "getDptNumAndNamViaStfNum()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		}
		return vct;
	}

	/**
	 * 取多个部门(以 ; 或 , 分隔)的员工编号串, 如 'S01','S02'; 没有时为 ""
	 */
	public String getStfStrByMoreDptnum(String tenantID, String dptnums) {
		String stfnumS = "";
		String strSql = "";
		try {
			// Splits on either separator and strips single quotes, so quoted input is accepted.
			// Blanks and repeats are dropped: "'D1';D2,D1" yields [D1, D2].
			String[] arr = (dptnums == null ? "" : dptnums).split("[;,]");
			List params = new ArrayList();
			for (int i = 0; i < arr.length; i++) {
				String one = arr[i].replaceAll("'", "").trim();
				if (!one.equals("") && !params.contains(one)) {
					params.add(one);
				}
			}
			if (params.size() == 0) {
				// Returning here avoids building an IN clause with no values.
				return stfnumS;
			}
			// The number of marks must equal params.size(), because the values are bound by
			// position.
			strSql = "select c_stfnum from ta_stfcod where c_dptnum in (" + DBManipulation1.marks(params.size()) + ") order by c_stfnum";
			stfnumS = quotedList(DBManipulation1.query("usr", tenantID, strSql, 1, params.toArray()), 0);
		} catch (Exception ex) {
			System.out.println("EntUsrSesBean-->getStfStrByMoreDptnum-->strSql=" + strSql);
			log.writeLog("ERROR", "", "", "EntUsrSesBean", "getStfStrByMoreDptnum()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		}
		return stfnumS;
	}

	/**
	 * 取员工的登录号; 没有时为 ""
	 */
	public String getUserIDByStfnum(String tenantID, String stfnum) {
		String usrid = "";
		String strSql = "select c_id from ts_usr where c_stf_id = ? order by c_id";
		try {
			ArrayList al = DBManipulation1.query("enter", tenantID, strSql, 1, Utils.nullToSpace(stfnum).trim());
			// When a staff number has several logins, the ORDER BY makes the smallest c_id win. A
			// missing row or a NULL id leaves "".
			if (al.size() > 0 && ((ArrayList) al.get(0)).get(0) != null) {
				usrid = ((String) ((ArrayList) al.get(0)).get(0)).trim();
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "EntUsrSesBean", "getUserIDByStfnum()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		}
		return usrid;
	}

	/**
	 * 用户列表中部门号(每人第 4 项)为 dptcod 的人的第 pos 项, 以 'a','b' 连接
	 */
	private String getUsrOfDpt(String dptcod, List usrLst, int pos) {
		StringBuffer sb = new StringBuffer();
		dptcod = dptcod == null ? "" : dptcod.trim();
		// A blank department or a missing list returns "" before the scan, so entries whose
		// department is blank are never matched.
		if (dptcod.equals("") || usrLst == null) {
			return "";
		}
		// The list is flat, four items per user, with the department at offset 3. Stopping at i +
		// 3 < size ignores a trailing incomplete group. Example: [u1, A, S1, D1, u2, B, S2, D2]
		// with D1 and pos 1 gives 'A'.
		for (int i = 0; i + 3 < usrLst.size(); i += 4) {
			Object dpt = usrLst.get(i + 3);
			if (dpt != null && dptcod.equals(dpt.toString().trim())) {
				Object val = usrLst.get(i + pos);
				if (sb.length() > 0) {
					sb.append(",");
				}
				// Unlike quotedList, a null value still adds an empty '' entry, so there is one
				// entry per matching user.
				sb.append("'").append(val == null ? "" : val.toString().trim().replace("'", "''")).append("'");
			}
		}
		return sb.toString();
	}

	/**
	 * Joins column pos of every row as quoted, comma-separated values. Any single quote is doubled
	 * (O'Brien becomes 'O''Brien') and NULLs are skipped. An empty row list gives "".
	 */
	private static String quotedList(ArrayList rows, int pos) {
		StringBuffer sb = new StringBuffer();
		for (Iterator it = rows.iterator(); it.hasNext();) {
			Object val = ((ArrayList) it.next()).get(pos);
			if (val == null) {
				continue;
			}
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append("'").append(val.toString().trim().replace("'", "''")).append("'");
		}
		return sb.toString();
	}

	/**
	 * Trims every column of every row in place and replaces NULL with "". It returns the very list
	 * it was given, so the query result itself is changed.
	 */
	private static ArrayList trimRows(ArrayList rows) {
		for (Iterator it = rows.iterator(); it.hasNext();) {
			ArrayList row = (ArrayList) it.next();
			for (int i = 0; i < row.size(); i++) {
				row.set(i, row.get(i) == null ? "" : ((String) row.get(i)).trim());
			}
		}
		return rows;
	}
}
