/*
 * Keeps the list of trade documents to prepare for each bill in tbt_tradedocuments_plan. addPlan
 * copies the per-type default rows (blank bill number) into a new bill. updPlan replaces a bill's
 * rows with the grid's data, and addPlanForRenWu marks the open rows as tasks and messages their
 * operators once the bill is approved. getPlanHeadByXML and getPlanRowByXML produce the grid XML,
 * whose column order matches the row layout updPlan reads. Writes run in a transaction on the pool
 * from usrPool and go through rollback on failure, while reads use an ordinary connection.
 */
package trade.baseinfo;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import enterepknl.MsgSesEJBBean;
import enterepknl.OptSesEJBBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

/**
 * <b>title:</b>单证计划<br>
 * <b>description:</b>单据(如出口合同, 单据类型 "C")要制作的单证: tbt_tradedocuments_plan 中每项一行,
 * 依次为 序号 c_seqno、单证编号 c_documentnum、单证名称 c_documentname、负责人(用户编号) c_operator、
 * 计划日期 c_plandate、状态 c_status("0" 计划, "1" 已下达任务)、备注 c_remark。
 * 单号为空的行是该单据类型的缺省计划, 新单据按它生成计划。<br>
 * 页面表格(grid7)的列与 updPlan 收到的每行数据都按上面的顺序。
 */
public class TradeDocumentsPlan {
	static Logger log = new Logger();

	/** 计划 */
	private static final String STATUS_PLAN = "0";
	/** 已下达任务 */
	private static final String STATUS_TASK = "1";

	public TradeDocumentsPlan() {
	}

	/**
	 * 为新单据生成单证计划: 单据还没有计划时, 按该单据类型的缺省计划生成
	 * @param tenantID 租户
	 * @param billno 单号
	 * @param billtype 单据类型, 如 "C" 出口合同
	 */
	public void addPlan(String tenantID, String billno, String billtype) {
		DBManipulation1 dbManipulation = null;
		billno = billno == null ? "" : billno.trim();
		billtype = billtype == null ? "" : billtype.trim();
		if ("".equals(billno)) {
			return;
		}
		try {
			// The tenant pool is opened with a transaction level, so the count and the insert
			// commit or roll back together.
			dbManipulation = new DBManipulation1(usrPool(tenantID), DBManipulation1.TRANSACTION_READ_UNCOMMITTED);
			ArrayList al = dbManipulation.execSQL("select count(*) from DBA.tbt_tradedocuments_plan"
					+ " where c_billno=? and c_billtype=?", 1, billno, billtype);
			// The count comes back as text and is parsed. Any existing row makes the call a no-op,
			// so calling addPlan twice does not duplicate the plan.
			int count = al.size() > 0 ? Integer.parseInt((String) ((ArrayList) al.get(0)).get(0)) : 0;
			if (count == 0) {
				// The insert-select copies every default row of this bill type, forcing the new
				// bill number and the plan status. With no default rows, nothing is inserted.
				dbManipulation.execUpdate("insert into DBA.tbt_tradedocuments_plan(c_billno,c_billtype,c_seqno,"
						+ "c_documentnum,c_documentname,c_operator,c_plandate,c_status,c_remark)"
						+ " select ?,c_billtype,c_seqno,c_documentnum,c_documentname,c_operator,c_plandate,?,c_remark"
						+ " from DBA.tbt_tradedocuments_plan where isnull(c_billno,'')='' and c_billtype=?",
						billno, STATUS_PLAN, billtype);
			}
			dbManipulation.commit();
		} catch (Exception ex) {
			throw rollback(dbManipulation, tenantID, "addPlan()", ex);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 单据审批完成后下达单证任务: 计划中的各项改为已下达, 并发消息通知各项的负责人
	 * @param tenantID 租户
	 * @param billno 单号
	 * @param billtype 单据类型, 如 "C" 出口合同
	 */
	public void addPlanForRenWu(String tenantID, String billno, String billtype) {
		DBManipulation1 dbManipulation = null;
		billno = billno == null ? "" : billno.trim();
		billtype = billtype == null ? "" : billtype.trim();
		if ("".equals(billno)) {
			return;
		}
		// Only type "C" gets a specific name in the message text; every other type reads as a
		// generic bill.
		String billname = "C".equals(billtype) ? "出口合同" : "单据";
		ArrayList tasks = new ArrayList();
		try {
			dbManipulation = new DBManipulation1(usrPool(tenantID), DBManipulation1.TRANSACTION_READ_UNCOMMITTED);
			// Rows already at task status are skipped, so a second call neither re-marks nor
			// re-notifies them.
			ArrayList al = dbManipulation.execSQL("select c_documentname,c_operator,c_plandate"
					+ " from DBA.tbt_tradedocuments_plan where c_billno=? and c_billtype=? and isnull(c_status,'')<>?"
					+ " order by c_seqno", 3, billno, billtype, STATUS_TASK);
			for (int i = 0; i < al.size(); i++) {
				ArrayList row = (ArrayList) al.get(i);
				String documentname = Utils.nullToSpace((String) row.get(0)).trim();
				String operator = Utils.nullToSpace((String) row.get(1)).trim();
				String plandate = dateStr((String) row.get(2));
				// Rows without an operator are still marked as tasks below, but nobody is messaged
				// for them.
				if (!"".equals(operator)) {
					tasks.add(new String[] { operator, "“" + billno + "”号" + billname + "已审批完成, 请制作单证: " + documentname
							+ ("".equals(plandate) ? "" : ", 计划日期 " + plandate) });
				}
			}
			// The update uses the same condition as the select, so exactly the rows read above
			// change status.
			dbManipulation.execUpdate("update DBA.tbt_tradedocuments_plan set c_status=?"
					+ " where c_billno=? and c_billtype=? and isnull(c_status,'')<>?", STATUS_TASK, billno, billtype, STATUS_TASK);
			dbManipulation.commit();
		} catch (Exception ex) {
			throw rollback(dbManipulation, tenantID, "addPlanForRenWu()", ex);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		// 通知负责人
		MsgSesEJBBean msgSesEJB = new MsgSesEJBBean();
		// Messages go out only after the commit and disconnect. A failed send therefore cannot
		// undo the status change, and a rolled-back update sends nothing.
		for (int i = 0; i < tasks.size(); i++) {
			String[] task = (String[]) tasks.get(i);
			msgSesEJB.msgSnd(tenantID, "L", "S", "System", task[0], task[1], "", "", "", "业务消息");
		}
	}

	/**
	 * 保存单据的单证计划(以 v 替换原有计划; v 为 null 时不改动)
	 * @param tenantID 租户
	 * @param billno 单号
	 * @param billtype 单据类型, 如 "C" 出口合同
	 * @param v 各行(List): 序号, 单证编号, 单证名称, 负责人, 计划日期, 状态, 备注; 按行的先后重新编序号,
	 *          状态为空时为计划
	 */
	public void updPlan(String tenantID, String billno, String billtype, Vector v) {
		DBManipulation1 dbManipulation = null;
		billno = billno == null ? "" : billno.trim();
		billtype = billtype == null ? "" : billtype.trim();
		// A null vector leaves the plan untouched, but an empty one deletes all rows of the bill.
		if (v == null || "".equals(billno)) {
			return;
		}
		try {
			dbManipulation = new DBManipulation1(usrPool(tenantID), DBManipulation1.TRANSACTION_READ_UNCOMMITTED);
			// Existing rows are deleted and reinserted in the same transaction, so a failed insert
			// restores the old plan on rollback.
			dbManipulation.execUpdate("delete from DBA.tbt_tradedocuments_plan where c_billno=? and c_billtype=?", billno, billtype);
			for (int i = 0; i < v.size(); i++) {
				List row = (List) v.get(i);
				String plandate = dateStr(cell(row, 4));
				String status = cell(row, 5);
				// Column 0 of the row is ignored, and sequence numbers are reassigned as i + 1;
				// the third grid row becomes seqno 3 whatever it held. A blank plan date is stored
				// as null, and a blank status as plan.
				dbManipulation.execUpdate("insert into DBA.tbt_tradedocuments_plan(c_billno,c_billtype,c_seqno,"
						+ "c_documentnum,c_documentname,c_operator,c_plandate,c_status,c_remark) values(?,?,?,?,?,?,?,?,?)",
						billno, billtype, i + 1, cell(row, 1), cell(row, 2), cell(row, 3),
						"".equals(plandate) ? null : plandate, "".equals(status) ? STATUS_PLAN : status, cell(row, 6));
			}
			dbManipulation.commit();
		} catch (Exception ex) {
			throw rollback(dbManipulation, tenantID, "updPlan()", ex);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 单证计划表格的表头
	 * @param tenantID 租户
	 * @param usr_id 用户(按其语言设置显示列名)
	 * @param readflag "Y" 时各列只读
	 * @return &lt;head&gt;...&lt;/head&gt;
	 */
	public StringBuffer getPlanHeadByXML(String tenantID, String usr_id, String readflag) {
		StringBuffer strXML = new StringBuffer();
		OptSesEJBBean optSesEJB = new OptSesEJBBean();
		// Only the exact setting "en-us" gives English headers; any other value, including none,
		// gives Chinese.
		String language = Utils.nullToSpace(optSesEJB.getOptUsrSet(tenantID, usr_id, "LANGUAGEFLG"));
		boolean readonly = "Y".equals(readflag);
		// Read-only mode turns the text and calendar columns into "ro". The document number and
		// status columns are read-only in both modes.
		String txt = readonly ? "ro" : "txt";
		String calendar = readonly ? "ro" : "calendar";
		boolean en = language.equals("en-us");
		strXML.append("<head>");
		strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">" + (en ? "No." : "序号") + "</column>");
		// The counter and checkbox columns come first, so the data columns start at the third cell
		// of each row.
		strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
		strXML.append("<column id=\"documentnum\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"80\">" + (en ? "Document No." : "单证编号") + "</column>");
		strXML.append("<column id=\"documentname\" type=\"" + txt + "\" sort=\"str\" width=\"160\">" + (en ? "Document" : "单证名称") + "</column>");
		strXML.append("<column id=\"operator\" type=\"" + txt + "\" sort=\"str\" width=\"100\">" + (en ? "Operator" : "负责人") + "</column>");
		strXML.append("<column id=\"plandate\" type=\"" + calendar + "\" align=\"center\" sort=\"str\" width=\"120\">" + (en ? "Plan Date" : "计划日期") + "</column>");
		strXML.append("<column id=\"status\" type=\"ro\" align=\"center\" sort=\"str\" width=\"60\">" + (en ? "Status" : "状态") + "</column>");
		strXML.append("<column id=\"remark\" type=\"" + txt + "\" sort=\"str\" width=\"*\">" + (en ? "Remark" : "备注") + "</column>");
		strXML.append("<settings><colwidth>px</colwidth></settings>");
		strXML.append("</head>");
		return strXML;
	}

	/**
	 * 单据的单证计划表格行
	 * @param tenantID 租户
	 * @param billno 单号
	 * @param billtype 单据类型, 如 "C" 出口合同
	 * @param status 只取该状态的行; 空时取全部
	 * @param usr_id 用户
	 * @return 各行 &lt;row&gt;: 序号, 选择, 单证编号, 单证名称, 负责人, 计划日期, 状态, 备注
	 */
	public StringBuffer getPlanRowByXML(String tenantID, String billno, String billtype, String status, String usr_id) {
		StringBuffer strXML = new StringBuffer();
		DBManipulation1 dbManipulation = null;
		status = status == null ? "" : status.trim();
		try {
			dbManipulation = new DBManipulation1("usr", tenantID);
			String strSql = "select c_seqno,c_documentnum,c_documentname,c_operator,c_plandate,c_status,c_remark"
					+ " from DBA.tbt_tradedocuments_plan where c_billno=? and c_billtype=?";
			if (!"".equals(status)) {
				strSql += " and c_status=?";
			}
			strSql += " order by c_seqno";
			ArrayList params = new ArrayList();
			params.add(billno == null ? "" : billno.trim());
			params.add(billtype == null ? "" : billtype.trim());
			if (!"".equals(status)) {
				params.add(status);
			}
			// The status filter is appended both to the SQL and to the parameter list, keeping
			// placeholders and values aligned.
			ArrayList al = dbManipulation.execSQL(strSql, 7, params.toArray());
			for (int i = 0; i < al.size(); i++) {
				ArrayList row = (ArrayList) al.get(i);
				String seqno = Utils.nullToSpace((String) row.get(0)).trim();
				// The sequence number doubles as the row id, so the grid addresses rows by seqno.
				strXML.append("<row id=\"").append(Utils.specialCharForXml(seqno)).append("\">");
				strXML.append("<cell>").append(Utils.specialCharForXml(seqno)).append("</cell>");
				// The checkbox cell always starts unchecked.
				strXML.append("<cell>0</cell>");
				// Indexes 1 to 6 follow c_seqno in select order. Index 4 is the plan date and is
				// cut to its date part.
				for (int j = 1; j < 7; j++) {
					String value = j == 4 ? dateStr((String) row.get(j)) : Utils.nullToSpace((String) row.get(j)).trim();
					strXML.append("<cell>").append(Utils.specialCharForXml(value)).append("</cell>");
				}
				strXML.append("</row>");
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", tenantID, usr_id, "TradeDocumentsPlan", "getPlanRowByXML()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		return strXML;
	}

	/**
	 * 撤销事务并记下错误
	 * @return 交给调用者的异常
	 */
	private EJBException rollback(DBManipulation1 dbManipulation, String tenantID, String method, Exception ex) {
		try {
			// Rollback errors, including those from a connection that was never opened, are
			// ignored so the original failure is the one reported.
			dbManipulation.rollback();
		} catch (Exception e) {
		}
		log.writeLog("ERROR", tenantID, "", "TradeDocumentsPlan", method, ex.getMessage());
		String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
		return new EJBException(error);
	}

	/**
	 * 租户业务库的连接池名(带租户编号, 供事务用)
	 */
	private String usrPool(String tenantID) {
		tenantID = Utils.getTenantID(tenantID);
		// Utils.getTenantID decides the suffix. When it returns null, the plain "usr" pool is
		// used.
		return tenantID == null ? "usr" : "usr" + tenantID;
	}

	/**
	 * 行中第 i 项(没有或为 null 时为 "")
	 */
	private String cell(List row, int i) {
		// Missing columns, short rows and null values all read as "", so updPlan accepts rows with
		// fewer than seven entries.
		if (row == null || i >= row.size() || row.get(i) == null) {
			return "";
		}
		return row.get(i).toString().trim();
	}

	/**
	 * 日期取 yyyy-MM-dd 部分
	 */
	private String dateStr(String date) {
		if (date == null) {
			return "";
		}
		date = date.trim();
		// Keeps the first 10 characters, so a 19-character "yyyy-MM-dd hh:mm:ss" value becomes
		// "yyyy-MM-dd". Shorter values pass unchanged.
		return date.length() > 10 ? date.substring(0, 10) : date;
	}
}
