/*
 * Gives out the next document number for a document type, using the coding rule kept in the
 * platform database. getBillNumSe reads the rule through one stored procedure and works out the
 * next serial in Java. It writes that serial back through a second procedure on the same
 * connection, all under a class-wide lock. Manual types only return the prefix and never touch the
 * stored counter.
 */
package enterbean;

import common.db.DBConnectionManager;
import common.log.Logger;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

/**
 * 单据编号: 按平台库的编码规则(DBA.entsp_tscodingrule_findBytype 取, DBA.entsp_tscodingrule_update 写回)
 * 给出某类单据的下一个编号。
 */
public class BillNum {
	static Logger log = new Logger();
	DBConnectionManager manager = DBConnectionManager.getInstance();

	public BillNum() {
	}

	/**
	 * 取某类单据的下一个编号
	 * @param type 单据类型, 如 T0105、T0125、InvoiceApp
	 * @return [编号方式, 编号]: 编号方式 c_genmode 为 "A"(自动, 流水号)或 "Z"(自动, 前缀加流水号)时
	 *         编号已占用; 其他(手工, 含没有规则的类型)为 "H", 编号为规则的前缀, 由用户填写
	 */
	public Vector getBillNumSe(String type) {
		// The lock is on the class because every instance shares the same counter row; being a
		// Java lock, it orders callers within one JVM only.
		synchronized (BillNum.class) {
			Vector vc = new Vector();
			Connection conn = null;
			CallableStatement cs = null;
			ResultSet rs = null;
			String genmode = "";
			String rule = "";
			String maxdate = "";
			String maxnum = "";
			String length = "";
			String prefix = "";
			type = type == null ? "" : type.trim();
			try {
				conn = manager.getConnection("enter");
				cs = conn.prepareCall("{call DBA.entsp_tscodingrule_findBytype(?)}");
				cs.setString(1, type);
				rs = cs.executeQuery();
				if (rs.next()) {
					genmode = rs.getString("c_genmode");
					rule = rs.getString("c_rule");
					maxdate = rs.getString("c_maxdate");
					maxnum = rs.getString("c_maxnum");
					length = rs.getString("c_length");
					prefix = rs.getString("c_prefix");
				}
				rs.close();
				rs = null;
				cs.close();
				cs = null;
				genmode = genmode == null ? "" : genmode.trim();
				rule = rule == null ? "" : rule.trim();
				prefix = prefix == null ? "" : prefix.trim();
				// Any mode other than A or Z is treated as manual, including the empty mode left
				// when the type has no rule row.
				if (!"A".equals(genmode) && !"Z".equals(genmode)) {
					vc.add("H");
					vc.add(prefix);
					return vc;
				}
				maxdate = maxdate == null ? "" : maxdate.trim();
				// Keeps only the yyyy-MM-dd part of a longer date-time text so that it can be
				// compared with today.
				if (maxdate.length() > 10) {
					maxdate = maxdate.substring(0, 10);
				}
				maxnum = maxnum == null ? "" : maxnum.trim();
				if (maxnum.equals("")) {
					maxnum = "0";
				}
				int inlength = 1;
				if (length != null && !length.trim().equals("")) {
					inlength = Integer.parseInt(length.trim());
				}
				Date now = new Date();
				String today = new SimpleDateFormat("yyyy-MM-dd").format(now);
				String strnum = "";
				// Under rule D, when the stored date is today the last number is incremented, so
				// ...07 becomes ...08; on any other day numbering restarts at today's yyyyMMdd
				// followed by 01.
				if ("D".equals(rule)) {
					// 按日编号: 当天接着上一号, 新的一天从 yyyyMMdd01 起
					if (maxdate.equals(today)) {
						strnum = String.valueOf(Long.parseLong(maxnum) + 1);
					} else {
						strnum = new SimpleDateFormat("yyyyMMdd").format(now) + "01";
					}
				} else {
					// Other rules pad with leading zeros to c_length, so last number 41 with
					// length 5 gives 00042; a longer serial is kept whole.
					strnum = String.valueOf(Long.parseLong(maxnum) + 1);
					while (strnum.length() < inlength) {
						strnum = "0" + strnum;
					}
				}
				cs = conn.prepareCall("{call DBA.entsp_tscodingrule_update(?,?,?)}");
				cs.setString(1, type);
				cs.setTimestamp(2, new java.sql.Timestamp(now.getTime()));
				cs.setString(3, strnum);
				cs.executeUpdate();
				// The new counter is committed before the number is returned, unless the
				// connection already auto-commits.
				if (!conn.getAutoCommit()) {
					conn.commit();
				}
				vc.add(genmode);
				// Z joins prefix and serial, so prefix "PO" and 00042 give "PO00042"; A returns
				// the serial alone.
				vc.add("Z".equals(genmode) ? prefix + strnum : strnum);
			} catch (Exception ex) {
				log.writeLog("ERROR", "", "", "BillNum", "getBillNumSe()", ex.getMessage());
				String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
				throw new EJBException(error);
			} finally {
				try {
					if (rs != null) {
						rs.close();
					}
					if (cs != null) {
						cs.close();
					}
				} catch (Exception e) {
				}
				manager.freeConnection("enter", conn);
			}
			return vc;
		}
	}
}
