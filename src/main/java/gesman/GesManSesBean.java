/*
 * Looks up salespeople and the clients they currently handle. Staff lists come from ta_stfcod in
 * the tenant business database. Client lookups first map login IDs to staff numbers through ts_usr
 * in the platform database, then read the current rows of tba_usrges. The three fields set by
 * setService are shared by every method: the database URL goes to Utils.nullToDefault with each
 * tenant argument, and the IP and user only go into error log entries. Every failure is logged,
 * mapped through ExceptionHandle and rethrown as EJBException.
 */
package gesman;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

/**
 * 客户管理: 业务员(员工档案 ta_stfcod)与其负责的客户(tba_usrges, c_hismrk='Y' 为现负责)在租户业务库;
 * 登录号与员工编号的对应在平台库 ts_usr。
 */
public class GesManSesBean {
	static Logger log = new Logger();

	/**
	 * Stays "" until setService is called. Every lookup hands it to Utils.nullToDefault together
	 * with the tenant argument.
	 */
	private String strCommondbURL = "";
	private String strCommonIP = "";
	private String strCommonUser = "";

	public GesManSesBean() {
	}

	/**
	 * 设置调用环境: 租户、IP、用户
	 */
	public void setService(String dbURL, String inIP, String inUser) {
		// Nulls become "" and values are trimmed, so log calls never receive null for the IP or
		// the user.
		strCommondbURL = dbURL == null ? "" : dbURL.trim();
		strCommonIP = inIP == null ? "" : inIP.trim();
		strCommonUser = inUser == null ? "" : inUser.trim();
	}

	/**
	 * 取全部业务员, 每人 2 项: 员工编号, 姓名
	 */
	public Vector getAllStfcod(String tenantID) {
		String strSql = "select c_stfnum,c_stfnam from ta_stfcod order by c_stfnum";
		// The query has no filter, so an empty parameter array is passed.
		return getStfPairs(tenantID, strSql, new Object[0], "getAllStfcod()");
	}

	/**
	 * 取部门的业务员, 每人 2 项: 员工编号, 姓名
	 */
	public Vector getSaleSByDptcod(String tenantID, String dptcod) {
		String strSql = "select c_stfnum,c_stfnam from ta_stfcod where c_dptnum = ? order by c_stfnum";
		return getStfPairs(tenantID, strSql, new Object[] { Utils.nullToSpace(dptcod).trim() }, "getSaleSByDptcod()");
	}

	/**
	 * 取员工的登录号; 没有时为 ""
	 */
	public String getOneUserIdByStfnum(String tenantID, String stfnum) {
		String usrid = "";
		String strSql = "select c_id from ts_usr where c_stf_id = ? order by c_id";
		try {
			// Reads the platform database. If one staff number has several logins, the smallest
			// c_id is returned.
			ArrayList al = DBManipulation1.query("enter", Utils.nullToDefault(tenantID, strCommondbURL), strSql, 1, Utils.nullToSpace(stfnum).trim());
			if (al.size() > 0 && ((ArrayList) al.get(0)).get(0) != null) {
				usrid = ((String) ((ArrayList) al.get(0)).get(0)).trim();
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", strCommonIP, strCommonUser, "GesManSesBean", "getOneUserIdByStfnum()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		}
		return usrid;
	}

	/**
	 * 取用户现负责的客户号
	 * @param strJson 用户, 如 [{"usrid":"u1"},{"usrid":"u2"}]
	 */
	public HashSet getGesnumByUsrid(String tenantID, String strJson) {
		return getGesnum(tenantID, strJson, false, "getGesnumByUsrid()");
	}

	/**
	 * 取只由这些用户负责(没有别的业务员现负责)的客户号
	 * @param strJson 用户, 如 [{"usrid":"u1"}]
	 */
	public HashSet getUsrAloneGesById(String tenantID, String strJson) {
		return getGesnum(tenantID, strJson, true, "getUsrAloneGesById()");
	}

	/**
	 * Shared body of both client lookups. The alone flag adds the rule that no other staff member
	 * currently handles the client. Example: G1 is handled now by S1 and S3. Staff S1 and S2 get
	 * G1 when alone is false, but not when it is true.
	 */
	private HashSet getGesnum(String tenantID, String strJson, boolean alone, String method) {
		HashSet set = new HashSet();
		String strSql = "";
		tenantID = Utils.nullToDefault(tenantID, strCommondbURL);
		try {
			// 登录号 -> 员工编号
			List usrids = new ArrayList();
			// A null or blank JSON string is parsed as an empty array, which returns an empty set
			// without touching the database. Entries with a missing, blank or repeated usrid are
			// skipped.
			JSONArray arr = JSON.parseArray(strJson == null || strJson.trim().equals("") ? "[]" : strJson);
			for (int i = 0; i < arr.size(); i++) {
				JSONObject obj = arr.getJSONObject(i);
				String usrid = obj == null ? null : obj.getString("usrid");
				if (usrid != null && !usrid.trim().equals("") && !usrids.contains(usrid.trim())) {
					usrids.add(usrid.trim());
				}
			}
			if (usrids.size() == 0) {
				return set;
			}
			strSql = "select c_stf_id from ts_usr where c_id in (" + DBManipulation1.marks(usrids.size()) + ")";
			// Logins with no staff number or a blank one are dropped. If none remain, the empty
			// set is returned before the client query runs.
			ArrayList al = DBManipulation1.query("enter", tenantID, strSql, 1, usrids.toArray());
			List stfnums = new ArrayList();
			for (Iterator it = al.iterator(); it.hasNext();) {
				String stfnum = (String) ((ArrayList) it.next()).get(0);
				if (stfnum != null && !stfnum.trim().equals("")) {
					stfnums.add(stfnum.trim());
				}
			}
			if (stfnums.size() == 0) {
				return set;
			}
			List params = new ArrayList(stfnums);
			strSql = "select distinct ug.c_gesnum from tba_usrges as ug where ug.c_hismrk = 'Y' and ug.c_stfnum in ("
					+ DBManipulation1.marks(stfnums.size()) + ")";
			if (alone) {
				// The subquery has its own IN list, so the staff numbers are appended a second
				// time. Two staff numbers therefore bind four values, in the order the marks
				// appear.
				strSql += " and not exists (select 1 from tba_usrges as ot where ot.c_gesnum = ug.c_gesnum"
						+ " and ot.c_hismrk = 'Y' and ot.c_stfnum not in (" + DBManipulation1.marks(stfnums.size()) + "))";
				params.addAll(stfnums);
			}
			al = DBManipulation1.query("usr", tenantID, strSql, 1, params.toArray());
			for (Iterator it = al.iterator(); it.hasNext();) {
				String gesnum = (String) ((ArrayList) it.next()).get(0);
				if (gesnum != null) {
					// Values are trimmed before being added, so the set also merges numbers that
					// differed only by surrounding spaces.
					set.add(gesnum.trim());
				}
			}
		} catch (Exception ex) {
			// Prints the failing SQL to the console before logging.
			System.out.println("GesManSesBean-->" + method + "-->strSql=" + strSql);
			log.writeLog("ERROR", strCommonIP, strCommonUser, "GesManSesBean", method, ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		}
		return set;
	}

	/**
	 * Runs a two-column staff query and flattens the rows into one Vector, number then name, so n
	 * staff give 2n items, e.g. [S01, name1, S02, name2]. NULLs become "", so positions never
	 * shift.
	 */
	private Vector getStfPairs(String tenantID, String strSql, Object[] params, String method) {
		Vector vct = new Vector();
		try {
			ArrayList al = DBManipulation1.query("usr", Utils.nullToDefault(tenantID, strCommondbURL), strSql, 2, params);
			for (Iterator it = al.iterator(); it.hasNext();) {
				ArrayList row = (ArrayList) it.next();
				vct.add(row.get(0) == null ? "" : ((String) row.get(0)).trim());
				vct.add(row.get(1) == null ? "" : ((String) row.get(1)).trim());
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", strCommonIP, strCommonUser, "GesManSesBean", method, ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		}
		return vct;
	}
}
