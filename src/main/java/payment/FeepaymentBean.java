/*
 * Saves the attachment list of one fee payment request. updateFilename resolves the tenant, opens
 * a connection for it, runs one bound-parameter update keyed by c_paymentbillnum and disconnects
 * in finally, turning any failure into an EJBException.
 */
package payment;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

/**
 * <p>Title: 费用付款申请单的JavaBean类</p>
 * <p>Description: 费用付款申请单(tbt_feepayment)附件的保存。</p>
 */
public class FeepaymentBean {
	static Logger log = new Logger();

	public FeepaymentBean() {
	}

	/**
	 * 保存费用付款申请单的附件集合
	 * @param paymentbillnum 费用申请单号
	 * @param changeValue 附件文件名, 以 ";" 分隔
	 * @param tenantID 租户
	 */
	public void updateFilename(String paymentbillnum, String changeValue, String tenantID) throws EJBException {
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		try {
			tenantID = Utils.getTenantID(tenantID);
			dbManipulation = new DBManipulation1("usr", tenantID);
			strSql = "update DBA.tbt_feepayment set c_filename = ? where c_paymentbillnum = ?";
			// The whole c_filename value is replaced, so the caller must pass the full list, not
			// only new names. A number that matches no row changes nothing.
			dbManipulation.execUpdate(strSql, Utils.nullToSpace(changeValue), Utils.nullToSpace(paymentbillnum));
		} catch (Exception ex) {
			System.out.println("FeepaymentBean-->updateFilename-->strSql=" + strSql);
			log.writeLog("ERROR", "", "", "FeepaymentBean", "updateFilename()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ee) {
			}
		}
	}
}
