/*
 * Reads one customer's record from tba_gescod in the given tenant's business database for a JSP
 * page. The customer number is bound as a query parameter through DBManipulation1.query, each row
 * is cleaned and the list is stored under the key gesdtl. Any failure is logged and rethrown as an
 * EJBException whose text comes from ExceptionHandle.
 */
package codset;

import common.db.DBManipulation1;
import common.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.ejb.EJBException;

/**
 * 基础编码: 客户档案 tba_gescod(租户业务库)。
 */
public class CodSetSesBean {
	static Logger log = new Logger();

	public CodSetSesBean() {
	}

	/**
	 * 取一个客户的档案
	 * @return gesdtl: 每行(至多一行): 客户号, 客户名, 联系人, 联系电话, 传真, 邮箱, 级别, 类别, 地区
	 */
	public HashMap getOneGesCodforJSP(String tenantID, String gesnum) {
		HashMap hm = new HashMap();
		ArrayList arraylist = new ArrayList();
		String strSql = "select c_gesnum,c_gesnam,c_conman,c_contel,c_tratel,c_eml,c_geslev,c_gestyp,c_reg"
				+ " from tba_gescod where c_gesnum = ?";
		try {
			ArrayList rows = DBManipulation1.query("usr", tenantID, strSql, 9, gesnum == null ? "" : gesnum.trim());
			for (Iterator it = rows.iterator(); it.hasNext();) {
				ArrayList al = (ArrayList) it.next();
				for (int i = 0; i < 9; i++) {
					String val = (String) al.get(i);
					// Each of the nine cells is trimmed and SQL NULL becomes "", so the page never
					// sees null; for example " C001 " becomes "C001".
					al.set(i, val == null ? "" : val.trim());
				}
				arraylist.add(al);
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "CodSetSesBean", "getOneGesCodforJSP()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		}
		hm.put("gesdtl", arraylist);
		return hm;
	}
}
