package syscustom;

import common.db.DBConnectionManager;
import common.log.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

/**
 * 系统自定义查询: 每个自定义查询(c_customid)的语句片段在平台库 ts_syscustomsql。
 */
public class SysCustomSesBean {
	static Logger log = new Logger();
	DBConnectionManager manager = DBConnectionManager.getInstance();

	public SysCustomSesBean() {
	}

	/**
	 * 取一个自定义查询的语句片段
	 * @return 每段一个 Vector: 自定义查询号, 序号, 语句(如条件 " and ... order by ..."), 类别(如 P)
	 */
	public Vector getOneSysCustomSql(String tenantID, String customid) {
		Vector vct = new Vector();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String strSql = "select c_customid,c_seqno,c_sql,c_sqltyp from ts_syscustomsql where c_customid = ? order by c_seqno";
		try {
			conn = manager.getConnection("enter", tenantID);
			pstmt = conn.prepareStatement(strSql);
			pstmt.setString(1, customid == null ? "" : customid.trim());
			rs = pstmt.executeQuery();
			while (rs.next()) {
				Vector row = new Vector();
				for (int i = 1; i <= 4; i++) {
					String val = rs.getString(i);
					row.add(val == null ? "" : val);
				}
				vct.add(row);
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "SysCustomSesBean", "getOneSysCustomSql()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				if (pstmt != null) {
					pstmt.close();
				}
			} catch (Exception e) {
			}
			manager.freeConnection("enter", conn);
		}
		return vct;
	}
}
