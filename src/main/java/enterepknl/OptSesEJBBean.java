package enterepknl;

import common.db.DBConnectionManager;
import common.log.Logger;
import common.utils.Utils;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

/**
 * 系统选项: 各企业(租户)的选项值在平台库 ts_opt(按租户号 c_tenantid), 用户自己的设置在 ts_optusr。
 */
public class OptSesEJBBean {
	static Logger log = new Logger();
	DBConnectionManager manager = DBConnectionManager.getInstance();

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
			params.add(Utils.getTenantID(tenant(tenantID)));
			params.add(optnam == null ? "" : optnam.trim());
			ArrayList al = queryRows("enter", tenant(tenantID), strSql, params, 1);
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
			ArrayList al = queryRows("enter", tenant(tenantID), strSql, params, 1);
			if (al.size() > 0) {
				optval = (String) ((ArrayList) al.get(0)).get(0);
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", strCommonIP, strCommonUser, "OptSesEJBBean", "getOptUsrSet()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		}
		if (optval == null) {
			return getOptVal(tenantID, optnam);
		}
		return optval.trim();
	}

	private String tenant(String tenantID) {
		if (tenantID == null || tenantID.trim().equals("")) {
			return strCommondbURL;
		}
		return tenantID.trim();
	}

	/**
	 * 执行带参数的查询, 每行取前 cols 列(String)
	 */
	private ArrayList queryRows(String pool, String tenantID, String sql, List params, int cols)
			throws SQLException {
		ArrayList rows = new ArrayList();
		Connection conn = manager.getConnection(pool, tenantID);
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			pstmt = conn.prepareStatement(sql);
			for (int i = 0; i < params.size(); i++) {
				pstmt.setString(i + 1, (String) params.get(i));
			}
			rs = pstmt.executeQuery();
			while (rs.next()) {
				ArrayList row = new ArrayList();
				for (int i = 1; i <= cols; i++) {
					row.add(rs.getString(i));
				}
				rows.add(row);
			}
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (pstmt != null) {
				pstmt.close();
			}
			manager.freeConnection(pool, conn);
		}
		return rows;
	}
}
