/*
 * Reads the stored statement pieces of one custom query, ordered by sequence number, from the
 * platform database reached as "enter" for the given tenant. It returns them as one Vector per
 * row. A failure is logged and rethrown as an EJBException.
 */
package syscustom;

import common.db.DBManipulation1;
import common.log.Logger;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

/**
 * 系统自定义查询: 每个自定义查询(c_customid)的语句片段在平台库 ts_syscustomsql。
 */
public class SysCustomSesBean {
	static Logger log = new Logger();

	public SysCustomSesBean() {
	}

	/**
	 * 取一个自定义查询的语句片段
	 * @return 每段一个 Vector: 自定义查询号, 序号, 语句(如条件 " and ... order by ..."), 类别(如 P)
	 */
	public Vector getOneSysCustomSql(String tenantID, String customid) {
		Vector vct = new Vector();
		String strSql = "select c_customid,c_seqno,c_sql,c_sqltyp from ts_syscustomsql where c_customid = ? order by c_seqno";
		try {
			// A null id is queried as "".
			ArrayList al = DBManipulation1.query("enter", tenantID, strSql, 4, customid == null ? "" : customid.trim());
			for (Iterator it = al.iterator(); it.hasNext();) {
				Vector row = new Vector();
				for (Iterator itCol = ((ArrayList) it.next()).iterator(); itCol.hasNext();) {
					String val = (String) itCol.next();
					// Values are not trimmed, unlike in the stock and company beans, so the
					// leading spaces of a piece stay; only null becomes "".
					row.add(val == null ? "" : val);
				}
				vct.add(row);
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "SysCustomSesBean", "getOneSysCustomSql()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		}
		return vct;
	}
}
