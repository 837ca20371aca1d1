package enterepknl;

import common.db.DBConnectionManager;
import common.log.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

/**
 * 代码表(数据字典): 每个代码表(c_cdslstid, 如 0022 业务类别)的明细在平台库 ts_cdsdtl。
 */
public class CdsSesEJBBean {
	static Logger log = new Logger();
	DBConnectionManager manager = DBConnectionManager.getInstance();

	public CdsSesEJBBean() {
	}

	/**
	 * 取代码表的明细, 每项 4 个值: 代码, 名称, 英文名称, 备注
	 */
	public Vector cdsDtlGetLst(String tenantID, String cdslstid) {
		Vector vct = new Vector();
		String strSql = "select c_cdsdtlid,c_cdsdtlnam,c_cdsdtlenam,c_remark from ts_cdsdtl"
				+ " where c_cdslstid = ? order by c_ord,c_cdsdtlid";
		try {
			ArrayList al = queryRows(tenantID, strSql, params(cdslstid), 4);
			for (Iterator it = al.iterator(); it.hasNext();) {
				ArrayList row = (ArrayList) it.next();
				for (int i = 0; i < 4; i++) {
					vct.add(row.get(i) == null ? "" : ((String) row.get(i)).trim());
				}
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "CdsSesEJBBean", "cdsDtlGetLst()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		}
		return vct;
	}

	/**
	 * 取代码表的缺省项的名称, 没有缺省项时为 ""
	 */
	public String cdsDtlGetLstDft(String tenantID, String cdslstid) {
		String dftnam = "";
		String strSql = "select c_cdsdtlnam from ts_cdsdtl where c_cdslstid = ? and c_dftflg = 'Y'"
				+ " order by c_ord,c_cdsdtlid";
		try {
			ArrayList al = queryRows(tenantID, strSql, params(cdslstid), 1);
			if (al.size() > 0 && ((ArrayList) al.get(0)).get(0) != null) {
				dftnam = ((String) ((ArrayList) al.get(0)).get(0)).trim();
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "CdsSesEJBBean", "cdsDtlGetLstDft()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		}
		return dftnam;
	}

	/**
	 * 在代码表末尾加一项
	 */
	public void cdsDtlAddOne(String tenantID, String cdslstid, String cdsdtlid, String cdsdtlnam,
			String cdsdtlenam, String remark) {
		String strSql = "insert into ts_cdsdtl (c_cdslstid,c_cdsdtlid,c_cdsdtlnam,c_cdsdtlenam,c_remark,c_ord,c_dftflg)"
				+ " select ?,?,?,?,?,isnull(max(c_ord),0)+1,'N' from ts_cdsdtl where c_cdslstid = ?";
		Connection conn = null;
		PreparedStatement pstmt = null;
		try {
			cdslstid = cdslstid == null ? "" : cdslstid.trim();
			conn = manager.getConnection("enter", tenantID);
			pstmt = conn.prepareStatement(strSql);
			pstmt.setString(1, cdslstid);
			pstmt.setString(2, cdsdtlid == null ? "" : cdsdtlid.trim());
			pstmt.setString(3, cdsdtlnam == null ? "" : cdsdtlnam.trim());
			pstmt.setString(4, cdsdtlenam == null ? "" : cdsdtlenam.trim());
			pstmt.setString(5, remark == null ? "" : remark.trim());
			pstmt.setString(6, cdslstid);
			pstmt.executeUpdate();
			if (!conn.getAutoCommit()) {
				conn.commit();
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "CdsSesEJBBean", "cdsDtlAddOne()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				if (pstmt != null) {
					pstmt.close();
				}
			} catch (Exception e) {
			}
			manager.freeConnection("enter", conn);
		}
	}

	private static List params(String value) {
		List params = new ArrayList();
		params.add(value == null ? "" : value.trim());
		return params;
	}

	/**
	 * 在平台库执行带参数的查询, 每行取前 cols 列(String)
	 */
	private ArrayList queryRows(String tenantID, String sql, List params, int cols) throws SQLException {
		ArrayList rows = new ArrayList();
		Connection conn = manager.getConnection("enter", tenantID);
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
			manager.freeConnection("enter", conn);
		}
		return rows;
	}
}
