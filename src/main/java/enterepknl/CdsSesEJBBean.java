/*
 * Reads and extends code tables in the platform database through DBManipulation1, one row per
 * code. The list and default lookups trim every text and turn null into "". The add method
 * computes the new item's order inside the insert statement itself. All three methods log a
 * failure and rethrow it as an EJBException.
 */
package enterepknl;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

/**
 * 代码表(数据字典): 每个代码表(c_cdslstid, 如 0022 业务类别)的明细在平台库 ts_cdsdtl。
 */
public class CdsSesEJBBean {
	static Logger log = new Logger();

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
			// Rows are flattened, so item k sits at positions 4k to 4k+3 of the Vector; a table
			// with 3 items gives 12 entries.
			ArrayList al = DBManipulation1.query("enter", tenantID, strSql, 4, Utils.nullToSpace(cdslstid).trim());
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
			ArrayList al = DBManipulation1.query("enter", tenantID, strSql, 1, Utils.nullToSpace(cdslstid).trim());
			// If several items carry the default flag, the first by c_ord and then by code wins.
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
		// The new c_ord is one more than the current maximum, or 1 for an empty table because
		// isnull turns the missing max into 0; a new item never starts as the default.
		String strSql = "insert into ts_cdsdtl (c_cdslstid,c_cdsdtlid,c_cdsdtlnam,c_cdsdtlenam,c_remark,c_ord,c_dftflg)"
				+ " select ?,?,?,?,?,isnull(max(c_ord),0)+1,'N' from ts_cdsdtl where c_cdslstid = ?";
		try {
			cdslstid = cdslstid == null ? "" : cdslstid.trim();
			// The list id is bound twice, once as the inserted value and once as the max(c_ord)
			// filter, so the new order is counted within that same list.
			DBManipulation1.update("enter", tenantID, strSql, cdslstid, cdsdtlid == null ? "" : cdsdtlid.trim(),
					cdsdtlnam == null ? "" : cdsdtlnam.trim(), cdsdtlenam == null ? "" : cdsdtlenam.trim(),
					remark == null ? "" : remark.trim(), cdslstid);
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "CdsSesEJBBean", "cdsDtlAddOne()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		}
	}
}
