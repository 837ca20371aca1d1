/*
 * Reads a user's goods-permission code from tba_goodpopedom for the tenant given at construction.
 * Callers compare the returned code to decide which price columns and goods data a user may see.
 */
package trade.baseinfo;

import common.db.DBManipulation1;
import common.log.Logger;

import java.util.ArrayList;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

/**
 * <b>title:</b>货品权限<br>
 * <b>description:</b>每个用户的货品权限(tba_goodpopedom.c_popedom)。页面据此隐藏价格列:
 * "5"、"6" 不显示参考采购价和供应商, "7"、"8" 不显示参考销售价, 没有设置时两种参考价都不显示;
 * "1" 至 "4"、"7"、"8" 可以使用货品资料。<br>
 */
public class GoodpopedomBean {
	static Logger log = new Logger();
	private String tenantID = "";

	public GoodpopedomBean() {
	}

	public GoodpopedomBean(String tenantID) {
		// A null tenant is stored as "", so the connection is always given a string.
		this.tenantID = tenantID == null ? "" : tenantID.trim();
	}

	/**
	 * 取用户的货品权限
	 * @param usr_id 用户编号
	 * @return 权限代码, 没有设置时为 ""
	 */
	public String getgoodpop(String usr_id) {
		DBManipulation1 dbManipulation = null;
		String popedom = "";
		try {
			dbManipulation = new DBManipulation1("usr", tenantID);
			ArrayList al = dbManipulation.execSQL("select c_popedom from DBA.tba_goodpopedom where c_usrid=?", 1,
					usr_id == null ? "" : usr_id.trim());
			// Only the first row is used. A missing row or a null column leaves the result "",
			// which the class description treats as no setting.
			if (al.size() > 0 && ((ArrayList) al.get(0)).get(0) != null) {
				popedom = ((String) ((ArrayList) al.get(0)).get(0)).trim();
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", tenantID, usr_id, "GoodpopedomBean", "getgoodpop()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			// Query errors are logged and rethrown as EJBException. The empty catch below also
			// covers a connection that was never opened.
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		return popedom;
	}
}
