package codset;

import common.db.DBConnectionManager;
import common.log.Logger;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;

import javax.ejb.EJBException;

/**
 * 基础编码: 客户档案 tba_gescod(租户业务库)。
 */
public class CodSetSesBean {
	static Logger log = new Logger();
	DBConnectionManager manager = DBConnectionManager.getInstance();

	public CodSetSesBean() {
	}

	/**
	 * 取一个客户的档案
	 * @return gesdtl: 每行(至多一行): 客户号, 客户名, 联系人, 联系电话, 传真, 邮箱, 级别, 类别, 地区
	 */
	public HashMap getOneGesCodforJSP(String tenantID, String gesnum) {
		HashMap hm = new HashMap();
		ArrayList arraylist = new ArrayList();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String strSql = "select c_gesnum,c_gesnam,c_conman,c_contel,c_tratel,c_eml,c_geslev,c_gestyp,c_reg"
				+ " from tba_gescod where c_gesnum = ?";
		try {
			conn = manager.getConnection("usr", tenantID);
			pstmt = conn.prepareStatement(strSql);
			pstmt.setString(1, gesnum == null ? "" : gesnum.trim());
			rs = pstmt.executeQuery();
			while (rs.next()) {
				ArrayList al = new ArrayList();
				for (int i = 1; i <= 9; i++) {
					String val = rs.getString(i);
					al.add(val == null ? "" : val.trim());
				}
				arraylist.add(al);
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "CodSetSesBean", "getOneGesCodforJSP()", ex.getMessage());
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
			manager.freeConnection("usr", conn);
		}
		hm.put("gesdtl", arraylist);
		return hm;
	}
}
