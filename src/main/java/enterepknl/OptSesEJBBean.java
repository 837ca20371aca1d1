/*
 * Looks up option values for a tenant, and through getOptUsrSet for a single user, falling back to
 * the tenant value when the user has none. setService stores the fallback tenant along with the IP
 * and user used in log entries. Both reads go through DBManipulation1's static query on the
 * "enter" pool. A database failure is logged and rethrown as an EJBException.
 */
package enterepknl;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

/**
 * 系统选项: 各企业(租户)的选项值在平台库 ts_opt(按租户号 c_tenantid), 用户自己的设置在 ts_optusr。
 */
public class OptSesEJBBean {
	static Logger log = new Logger();

	private String strCommondbURL = "";
	private String strCommonIP = "";
	private String strCommonUser = "";

	public OptSesEJBBean() {
	}

	/**
	 * 设置调用环境: 租户、IP、用户
	 */
	public void setService(String dbURL, String inIP, String inUser) {
		strCommondbURL = dbURL == null ? "" : dbURL.trim();
		strCommonIP = inIP == null ? "" : inIP.trim();
		strCommonUser = inUser == null ? "" : inUser.trim();
	}

	/**
	 * 取企业选项值
	 * @param tenantID 租户(空时用 setService 给的租户, 再空为缺省租户)
	 * @param optnam 选项名
	 * @return 选项值, 没有设置时为 null
	 */
	public String getOptVal(String tenantID, String optnam) {
		String optval = null;
		String strSql = "select c_optval from ts_opt where c_tenantid = ? and c_optnam = ?";
		try {
			List params = new ArrayList();
			// The tenant is used in two ways: Utils.getTenantID of it becomes the c_tenantid
			// filter value, while the unconverted value picks the database that query runs
			// against.
			params.add(Utils.getTenantID(Utils.nullToDefault(tenantID, strCommondbURL)));
			params.add(optnam == null ? "" : optnam.trim());
			ArrayList al = DBManipulation1.query("enter", Utils.nullToDefault(tenantID, strCommondbURL), strSql, 1, params.toArray());
			// Only the first matching row counts; no row leaves optval null, not "", so callers
			// must check for null.
			if (al.size() > 0) {
				optval = (String) ((ArrayList) al.get(0)).get(0);
				if (optval != null) {
					optval = optval.trim();
				}
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", strCommonIP, strCommonUser, "OptSesEJBBean", "getOptVal()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		}
		return optval;
	}

	/**
	 * 取用户的选项设置; 用户没有设置时取企业的选项值
	 * @param tenantID 租户
	 * @param usrid 用户
	 * @param optnam 选项名
	 * @return 选项值, 都没有设置时为 null
	 */
	public String getOptUsrSet(String tenantID, String usrid, String optnam) {
		String optval = null;
		String strSql = "select c_optval from ts_optusr where c_usrid = ? and c_optnam = ?";
		try {
			List params = new ArrayList();
			params.add(usrid == null ? "" : usrid.trim());
			params.add(optnam == null ? "" : optnam.trim());
			// The user table is filtered by user and option name only, within the database chosen
			// by the tenant.
			ArrayList al = DBManipulation1.query("enter", Utils.nullToDefault(tenantID, strCommondbURL), strSql, 1, params.toArray());
			if (al.size() > 0) {
				optval = (String) ((ArrayList) al.get(0)).get(0);
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", strCommonIP, strCommonUser, "OptSesEJBBean", "getOptUsrSet()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		}
		// A stored null behaves like a missing row. This fallback runs outside the try, so its
		// errors are logged and rethrown by getOptVal itself.
		if (optval == null) {
			return getOptVal(tenantID, optnam);
		}
		return optval.trim();
	}
}
