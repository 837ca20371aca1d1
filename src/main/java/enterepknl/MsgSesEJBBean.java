/*
 * Stores internal messages as unread rows in the platform database, one row per recipient.
 * setService keeps the caller's tenant, IP and user on the instance; the tenant is the fallback
 * when none is given, and the IP and user go into log entries. So setService should be called
 * before msgSnd. msgSnd opens its own DBManipulation1, inserts a row for every recipient and
 * commits once.
 */
package enterepknl;

import common.db.DBManipulation1;
import common.log.Logger;

import java.sql.Timestamp;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

/**
 * 站内消息: 发送的消息存入平台库 ts_msg, 每个接收人一行, 由接收人的消息页读取。
 */
public class MsgSesEJBBean {
	static Logger log = new Logger();

	private String strCommondbURL = "";
	private String strCommonIP = "";
	private String strCommonUser = "";

	public MsgSesEJBBean() {
	}

	/**
	 * 设置调用环境: 租户、IP、用户
	 */
	public void setService(String dbURL, String inIP, String inUser) {
		strCommondbURL = dbURL == null ? "" : dbURL.trim();
		strCommonIP = inIP == null ? "" : inIP.trim();
		strCommonUser = inUser == null ? "" : inUser.trim();
	}

	public void msgSnd(String tenantID, String msgtyp, String sndtyp, String sndusr, String rcvusr,
			String content, String title, String url, String remark, String msgcls) {
		// The shorter form sends with an empty mail flag.
		msgSnd(tenantID, msgtyp, sndtyp, sndusr, rcvusr, content, title, url, remark, msgcls, "");
	}

	/**
	 * 发送消息
	 * @param tenantID 租户(空时用 setService 给的租户)
	 * @param msgtyp 消息类型, 如 "L"
	 * @param sndtyp 发送方式, 如 "S"
	 * @param sndusr 发送人, 如 "System"
	 * @param rcvusr 接收人登录号, 多人以逗号分隔
	 * @param content 内容
	 * @param title 标题
	 * @param url 链接
	 * @param remark 备注
	 * @param msgcls 消息分类, 如 "业务消息"
	 * @param mailflg 是否另发邮件的标记
	 */
	public void msgSnd(String tenantID, String msgtyp, String sndtyp, String sndusr, String rcvusr,
			String content, String title, String url, String remark, String msgcls, String mailflg) {
		if (tenantID == null || tenantID.trim().equals("")) {
			tenantID = strCommondbURL;
		}
		String strSql = "insert into ts_msg (c_msgtyp,c_sndtyp,c_sndusr,c_rcvusr,c_content,c_title,c_url,"
				+ "c_remark,c_msgcls,c_mailflg,c_snddate,c_readflg) values (?,?,?,?,?,?,?,?,?,?,?,'N')";
		DBManipulation1 dbManipulation = null;
		try {
			// "a, b,,c" gives three rows because blank names are skipped; a null or empty list
			// inserts nothing but still commits.
			String[] rcvusrs = (rcvusr == null ? "" : rcvusr).split(",");
			// The timestamp is taken once, before the loop, so all recipients of one send share
			// the same send time.
			Timestamp snddate = new Timestamp(System.currentTimeMillis());
			dbManipulation = new DBManipulation1("enter", tenantID);
			for (int i = 0; i < rcvusrs.length; i++) {
				String usr = rcvusrs[i].trim();
				if (usr.equals("")) {
					continue;
				}
				// Every text value is trimmed and null becomes "", so no column is written as null
				// apart from the date.
				dbManipulation.execUpdate(strSql, nvl(msgtyp), nvl(sndtyp), nvl(sndusr), usr, nvl(content), nvl(title),
						nvl(url), nvl(remark), nvl(msgcls), nvl(mailflg), snddate);
			}
			dbManipulation.commit();
		} catch (Exception ex) {
			log.writeLog("ERROR", strCommonIP, strCommonUser, "MsgSesEJBBean", "msgSnd()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				if (dbManipulation != null) {
					// The connection is released even when an insert fails; errors while closing
					// are ignored so they cannot replace the original exception.
					dbManipulation.disConnect();
				}
			} catch (Exception e) {
			}
		}
	}

	private static String nvl(String str) {
		return str == null ? "" : str.trim();
	}
}
