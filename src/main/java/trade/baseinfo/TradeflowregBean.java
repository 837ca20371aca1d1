/*
 * Drives bill approval through configured flows. Step settings are read by getSteps and shared by
 * every method: getTradeflowsetting lists steps from 1 up, getStepValue answers for one step and
 * its successor, and getFlowListbystfnum filters flows by the submit step 0. doAddtradeflowmove
 * moves a bill to a step, closing its open move records with closePending and opening one pending
 * record whose approvers may be narrowed to one department. doAddTradeflowappinfo then records the
 * result on that record. Writes share one transaction per call and are undone through rollback,
 * which wraps errors in EJBException.
 */
package trade.baseinfo;

import common.db.DBManipulation1;
import common.log.Logger;

import enterepknl.UsrPrmSesEJBBean;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

/**
 * <b>title:</b>审批流程<br>
 * <b>description:</b>单据(出口合同、采购入库单、发货通知单等)的审批流转。<br>
 * 流程登记 tbt_tradeflowreg: 每个流程代码(c_flowcode)一行, 流程名称 c_flowname、审批页面 c_appurl。<br>
 * 流程设置 tbt_tradeflowsetting: 流程代码 + 流程编号(c_flownum, 空为缺省流程)下每个环节一行:
 * 环节序号 c_tacheseqno、环节名称 c_tachename、审批人 c_appman、审批条件 c_appterm(SQL, 其中的 v_单号
 * 由调用者替换)、截点标识 c_boxflg、处理方式提示语 c_prompt。<br>
 * 环节 0 是提交环节: 其审批人是可以用该流程提交单据的用户(空为所有用户), 本身不审批;
 * 没有环节 0 的行时, 只要流程设有审批环节(1, 2, ...), 就当有一个无条件的提交环节。<br>
 * 审批人 c_appman: 以逗号分隔的用户编号, 其中任一人审批即可; 其后可用 "*" 接以逗号分隔的部门代码,
 * 如 "u1,u2,u3,*01,02": 该环节按部门依次审批, 在部门 01 由上列用户中属于部门 01(含下级部门)的审批,
 * 之后到部门 02。<br>
 * 流转记录 tbt_tradeflowmove: 单据每到一个环节(部门)一行; 待审批时 c_appstatus 为空、c_flowflag 为 '1';
 * 审批后记下审批结果 c_appstatus、审批人 c_appman/c_appmannam、审批时间 c_appdate、审批意见 c_appdec,
 * c_flowflag 为 '2'; 未记审批结果即转走或结束的记录 c_appstatus 为 'C'。
 */
public class TradeflowregBean {
	static Logger log = new Logger();

	/** 待审批 */
	private static final String FLOWFLAG_PENDING = "1";
	/** 已处理 */
	private static final String FLOWFLAG_DONE = "2";
	/** 未记审批结果即关闭 */
	private static final String APPSTATUS_CLOSED = "C";
	/** 退回 */
	private static final String APPSTATUS_BACK = "B";

	public TradeflowregBean() {
	}

	/**
	 * 取流程的审批环节设置(环节 1 起, 按环节序号)
	 * @param flowcode 流程代码
	 * @param flownum 流程编号(空为缺省流程)
	 * @return TradeflowsettingBean, 每个环节一个 TradeflowsettingData(审批人、环节序号)
	 */
	public TradeflowsettingBean getTradeflowsetting(String flowcode, String flownum) {
		TradeflowsettingBean tradeflowsettingBean = new TradeflowsettingBean();
		DBManipulation1 dbManipulation = null;
		try {
			dbManipulation = new DBManipulation1("usr");
			ArrayList steps = getSteps(dbManipulation, flowcode, flownum);
			for (int i = 0; i < steps.size(); i++) {
				ArrayList step = (ArrayList) steps.get(i);
				// Step 0 and below form the submit step, not an approval step, so they are left
				// out.
				if (Integer.parseInt((String) step.get(0)) <= 0) {
					continue;
				}
				TradeflowsettingData scdData = new TradeflowsettingData();
				scdData.setTacheseqno((String) step.get(0));
				// The approver string is passed on whole, department part included.
				scdData.setAppman(step.get(2) == null ? "" : step.get(2).toString().trim());
				tradeflowsettingBean.addRow(scdData);
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "TradeflowregBean", "getTradeflowsetting()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		return tradeflowsettingBean;
	}

	/**
	 * 取某环节的审批条件(缺省流程; 没有缺省流程时取第一个流程)。
	 * 用 getTradeappterm(flowcode, "0") 可判断是否设有该审批流程。
	 * @see #getTradeappterm(String, String, String)
	 */
	public Vector getTradeappterm(String flowcode, String tacheseqno) {
		DBManipulation1 dbManipulation = null;
		String flownum = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			// Runs on its own connection, which is closed before the step lookup opens another.
			flownum = getDefaultFlownum(dbManipulation, flowcode);
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "TradeflowregBean", "getTradeappterm()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		// A null flow number means the flow code has no settings at all, and null is returned, as
		// for a missing step.
		if (flownum == null) {
			return null;
		}
		return getTradeappterm(flowcode, tacheseqno, flownum);
	}

	/**
	 * 取某环节的审批条件
	 * @param flowcode 流程代码
	 * @param tacheseqno 环节序号(可为 "环节序号*部门代码")
	 * @param flownum 流程编号(空为缺省流程)
	 * @return 没有该环节时为 null; 否则第 0 项为审批条件(没有为 ""), 有下一环节时第 1 项为下一环节序号
	 */
	public Vector getTradeappterm(String flowcode, String tacheseqno, String flownum) {
		return getStepValue(flowcode, tacheseqno, flownum, 3, "getTradeappterm()");
	}

	/**
	 * 取某环节的截点标识
	 * @param flowcode 流程代码
	 * @param tacheseqno 环节序号(可为 "环节序号*部门代码")
	 * @param flownum 流程编号(空为缺省流程)
	 * @return 没有该环节时为 null; 否则第 0 项为截点标识(没有为 "")
	 */
	public Vector getTradeboxflg(String flowcode, String tacheseqno, String flownum) {
		Vector vector = getStepValue(flowcode, tacheseqno, flownum, 4, "getTradeboxflg()");
		// getStepValue may add the next step number as a second entry. It is dropped here so only
		// the flag remains.
		if (vector != null && vector.size() > 1) {
			vector.setSize(1);
		}
		return vector;
	}

	/**
	 * 单据流转到某环节: 关闭该单据未处理的流转记录, 按环节的审批人生成一条待审批记录。
	 * 环节按部门审批时, "环节序号" 流转到该环节第一个有审批人的部门, "环节序号*部门代码"
	 * 流转到该部门之后下一个有审批人的部门。
	 * @param flowcode 流程代码
	 * @param billno 单据号
	 * @param tacheseqno 环节序号, 或 "环节序号*当前部门代码"
	 * @param stfnum 单据经办人工号
	 * @param flownum 流程编号(空为缺省流程)
	 * @return "Y" 已流转, 等待审批; "N" 该环节(之后的部门)没有审批人, 没有流转
	 */
	public String doAddtradeflowmove(String flowcode, String billno, String tacheseqno, String stfnum, String flownum) {
		DBManipulation1 dbManipulation = null;
		String strreturn = "N";
		String dptcod = "";
		flowcode = flowcode == null ? "" : flowcode.trim();
		billno = billno == null ? "" : billno.trim();
		tacheseqno = tacheseqno == null ? "" : tacheseqno.trim();
		stfnum = stfnum == null ? "" : stfnum.trim();
		flownum = flownum == null ? "" : flownum.trim();
		// A "seq*dept" value is split so that the department tells where the department walk
		// resumes.
		if (tacheseqno.indexOf("*") >= 0) {
			dptcod = tacheseqno.substring(tacheseqno.indexOf("*") + 1).trim();
			tacheseqno = tacheseqno.substring(0, tacheseqno.indexOf("*")).trim();
		}
		try {
			// A non-numeric step number throws here, before any connection is opened, and ends in
			// rollback and EJBException.
			int seq = Integer.parseInt(tacheseqno);
			dbManipulation = new DBManipulation1("usr", DBManipulation1.TRANSACTION_READ_UNCOMMITTED);

			// 该环节的设置
			ArrayList step = null;
			// A step number of 0 or below finds no step. Nothing is then pending, open records are
			// still closed, and "N" is returned.
			if (seq > 0) {
				ArrayList steps = getSteps(dbManipulation, flowcode, flownum);
				for (int i = 0; i < steps.size(); i++) {
					if (Integer.parseInt((String) ((ArrayList) steps.get(i)).get(0)) == seq) {
						step = (ArrayList) steps.get(i);
						break;
					}
				}
			}

			// 待审批人和部门
			String pendingappman = "";
			String pendingdpt = "";
			if (step != null) {
				String appman = step.get(2) == null ? "" : step.get(2).toString();
				ArrayList usrs = new ArrayList();
				ArrayList dpts = new ArrayList();
				// Text before "*" lists users and text after it lists departments; splitList also
				// removes duplicates.
				if (appman.indexOf("*") >= 0) {
					splitList(appman.substring(0, appman.indexOf("*")), usrs);
					splitList(appman.substring(appman.indexOf("*") + 1), dpts);
				} else {
					splitList(appman, usrs);
				}
				// Without departments, all listed users approve together. A call that names a
				// department gets nobody, since there is no department to continue from.
				if (dpts.size() == 0) {
					if ("".equals(dptcod)) {
						pendingappman = joinList(usrs);
					}
				} else {
					// Example: "u1,u2,u3,*01,02" with dptcod "01" gives start 1, so department 02
					// is tried next. An unknown dptcod puts start past the end, and nobody is
					// pending.
					int start = 0;
					if (!"".equals(dptcod)) {
						start = dpts.indexOf(dptcod) + 1;
						if (start == 0) {
							start = dpts.size();
						}
					}
					// User departments are looked up only when at least one department remains.
					// Otherwise usrDpt stays null, but the loop below then does not run, so it is
					// never read.
					ArrayList usrDpt = start < dpts.size() ? getUsrDptnum(usrs) : null;
					// The loop stops at the first department that has at least one matching user,
					// skipping departments with none.
					for (int i = start; i < dpts.size() && "".equals(pendingappman); i++) {
						String dpt = (String) dpts.get(i);
						ArrayList dptUsrs = new ArrayList();
						for (int j = 0; j < usrs.size(); j++) {
							String usrdptnum = (String) usrDpt.get(j);
							// Prefix matching counts sub-departments; for example, a user in
							// department 0103 approves for department 01. Users with no department
							// never match.
							if (usrdptnum != null && usrdptnum.startsWith(dpt)) {
								dptUsrs.add(usrs.get(j));
							}
						}
						if (dptUsrs.size() > 0) {
							pendingappman = joinList(dptUsrs);
							pendingdpt = dpt;
						}
					}
				}
			}

			// Closing happens whether or not a new record follows, so an "N" result still leaves
			// the bill with no pending record.
			Timestamp now = new Timestamp(System.currentTimeMillis());
			// 关闭该单据未处理的流转记录
			closePending(dbManipulation, billno, flowcode);

			if (!"".equals(pendingappman)) {
				// step is non-null here because pendingappman can only be filled from it.
				String tachename = step.get(1) == null ? "" : step.get(1).toString().trim();
				String prompt = step.get(5) == null ? "" : step.get(5).toString().trim();
				// 流转信息: "经办人 流程名称 单据号 提示语"
				String stfnam = stfnum;
				// The handler's name falls back to the job number when it is blank or not found.
				// The flow name falls back to the flow code.
				if (!"".equals(stfnum)) {
					ArrayList al = dbManipulation.execSQL("select c_stfnam from DBA.ta_stfcod where c_stfnum=?",
							1, stfnum);
					if (al.size() > 0 && ((ArrayList) al.get(0)).get(0) != null) {
						stfnam = ((ArrayList) al.get(0)).get(0).toString().trim();
					}
				}
				String flowname = flowcode;
				ArrayList al = dbManipulation.execSQL("select c_flowname from DBA.tbt_tradeflowreg where c_flowcode=?",
						1, flowcode);
				if (al.size() > 0 && ((ArrayList) al.get(0)).get(0) != null
						&& !"".equals(((ArrayList) al.get(0)).get(0).toString().trim())) {
					flowname = ((ArrayList) al.get(0)).get(0).toString().trim();
				}
				// The message is handler name, flow name and bill number separated by spaces, with
				// the step prompt appended only when one is set.
				String movemsg = stfnam + " " + flowname + " " + billno;
				if (!"".equals(prompt)) {
					movemsg = movemsg + " " + prompt;
				}

				// The department column is stored as null, not blank, when the step has no
				// department walk.
				dbManipulation.execUpdate("insert into DBA.tbt_tradeflowmove(c_billno,c_flowcode,c_flownum,c_tacheseqno,"
						+ "c_dptcod,c_tachename,c_pendingappman,c_movemsg,c_referdate,c_flowflag) values(?,?,?,?,?,?,?,?,?,?)",
						billno, flowcode, flownum, seq, "".equals(pendingdpt) ? null : pendingdpt, tachename,
						pendingappman, movemsg, now, FLOWFLAG_PENDING);
				strreturn = "Y";
			}
			dbManipulation.commit();
		} catch (Exception ex) {
			throw rollback(dbManipulation, "doAddtradeflowmove()", ex);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		return strreturn;
	}

	/**
	 * 记录审批结果: 写入该单据在该环节未记结果的流转记录(没有时新增一条), 并关闭该记录;
	 * 退回时同时关闭该单据其余未处理的流转记录。
	 * @param flowcode 流程代码
	 * @param billno 单据号
	 * @param tacheseqno 环节序号(可为 "环节序号*部门代码")
	 * @param appman 审批人用户编号
	 * @param appstatus 审批结果(如 "Y" 通过, "B" 退回)
	 * @param appdec 审批意见
	 * @param flownum 流程编号(空为缺省流程)
	 * @return 记录成功为 true
	 */
	public boolean doAddTradeflowappinfo(String flowcode, String billno, String tacheseqno, String appman,
			String appstatus, String appdec, String flownum) {
		DBManipulation1 dbManipulation = null;
		flowcode = flowcode == null ? "" : flowcode.trim();
		billno = billno == null ? "" : billno.trim();
		tacheseqno = tacheseqno == null ? "" : tacheseqno.trim();
		appman = appman == null ? "" : appman.trim();
		appstatus = appstatus == null ? "" : appstatus.trim();
		// The comment text is kept untrimmed, unlike the other arguments.
		appdec = appdec == null ? "" : appdec;
		flownum = flownum == null ? "" : flownum.trim();
		String dptcod = "";
		if (tacheseqno.indexOf("*") >= 0) {
			dptcod = tacheseqno.substring(tacheseqno.indexOf("*") + 1).trim();
			tacheseqno = tacheseqno.substring(0, tacheseqno.indexOf("*")).trim();
		}
		// A blank step number is treated as step 1.
		if ("".equals(tacheseqno)) {
			tacheseqno = "1";
		}
		try {
			int seq = Integer.parseInt(tacheseqno);
			// 审批人姓名
			String appmannam = appman;
			// The approver's display name comes from ts_usr on a separate connection that is
			// closed before the transaction opens. The user id is kept when no name is found.
			if (!"".equals(appman)) {
				DBManipulation1 dbEnter = null;
				try {
					dbEnter = new DBManipulation1("enter");
					ArrayList al = dbEnter.execSQL("select c_nam from ts_usr where c_id=?", 1, appman);
					if (al.size() > 0 && ((ArrayList) al.get(0)).get(0) != null) {
						appmannam = ((ArrayList) al.get(0)).get(0).toString().trim();
					}
				} finally {
					try {
						dbEnter.disConnect();
					} catch (Exception e) {
					}
				}
			}

			dbManipulation = new DBManipulation1("usr", DBManipulation1.TRANSACTION_READ_UNCOMMITTED);
			Timestamp now = new Timestamp(System.currentTimeMillis());
			// 该环节最近一条未记审批结果的记录
			String strSql = "select c_id from DBA.tbt_tradeflowmove where c_billno=? and c_flowcode=? and c_tacheseqno=?"
					+ " and c_appdate is null";
			ArrayList params = new ArrayList();
			params.add(billno);
			params.add(flowcode);
			params.add(tacheseqno);
			if (!"".equals(dptcod)) {
				strSql += " and c_dptcod=?";
				params.add(dptcod);
			}
			// Newest first, so only the latest open record of the step receives the result,
			// narrowed to the department when one was given.
			strSql += " order by c_referdate desc,c_id desc";
			ArrayList al = dbManipulation.execSQL(strSql, 1, params.toArray());
			if (al.size() > 0) {
				dbManipulation.execUpdate("update DBA.tbt_tradeflowmove set c_appstatus=?,c_flowflag=?,c_appman=?,"
						+ "c_appmannam=?,c_appdate=?,c_appdec=? where c_id=?", appstatus, FLOWFLAG_DONE, appman, appmannam, now,
						appdec, Integer.parseInt(((ArrayList) al.get(0)).get(0).toString().trim()));
			} else {
				// With no open record, a finished record is inserted instead. Its step name comes
				// from the settings, or is "" when the step is not configured.
				String tachename = "";
				ArrayList steps = getSteps(dbManipulation, flowcode, flownum);
				for (int i = 0; i < steps.size(); i++) {
					ArrayList step = (ArrayList) steps.get(i);
					if (Integer.parseInt((String) step.get(0)) == seq) {
						tachename = step.get(1) == null ? "" : step.get(1).toString().trim();
						break;
					}
				}
				dbManipulation.execUpdate("insert into DBA.tbt_tradeflowmove(c_billno,c_flowcode,c_flownum,c_tacheseqno,"
						+ "c_dptcod,c_tachename,c_referdate,c_appstatus,c_flowflag,c_appman,c_appmannam,c_appdate,c_appdec)"
						+ " values(?,?,?,?,?,?,?,?,?,?,?,?,?)", billno, flowcode, flownum, seq,
						"".equals(dptcod) ? null : dptcod, tachename, now, appstatus, FLOWFLAG_DONE, appman, appmannam, now, appdec);
			}
			// 退回: 单据退出流程
			if (APPSTATUS_BACK.equals(appstatus)) {
				// After a return, every other open record of the bill is marked closed. The record
				// just written already has a result and is not touched.
				closePending(dbManipulation, billno, flowcode);
			}
			dbManipulation.commit();
		} catch (Exception ex) {
			throw rollback(dbManipulation, "doAddTradeflowappinfo()", ex);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		// true is the only value returned; failures surface as EJBException instead.
		return true;
	}

	/**
	 * 取单据的审批记录(按审批时间)
	 * @param flowcode 流程代码
	 * @param billno 单据号
	 * @return HashMap: "Record" 各条记录(单据号, 流程代码, 环节序号, 环节名称, 审批时间, 审批人姓名, 审批意见,
	 *         审批结果, 审批人编号, 流程编号, 部门代码), "allCount" 条数
	 */
	public HashMap getTradeflowappinfo(String flowcode, String billno) {
		HashMap hm = new HashMap();
		ArrayList arraylist = new ArrayList();
		DBManipulation1 dbManipulation = null;
		try {
			dbManipulation = new DBManipulation1("usr");
			// Only records with an approval time are returned, in approval order. The name column
			// falls back to the user id when c_appmannam is null.
			ArrayList al_Tmp = dbManipulation.execSQL("select c_billno,c_flowcode,c_tacheseqno,c_tachename,c_appdate,"
					+ "isnull(c_appmannam,c_appman),c_appdec,c_appstatus,c_appman,c_flownum,c_dptcod from DBA.tbt_tradeflowmove"
					+ " where c_billno=? and c_flowcode=? and c_appdate is not null order by c_appdate,c_id",
					11, billno == null ? "" : billno.trim(), flowcode == null ? "" : flowcode.trim());
			arraylist.addAll(al_Tmp);
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "TradeflowregBean", "getTradeflowappinfo()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		hm.put("Record", arraylist);
		hm.put("allCount", String.valueOf(arraylist.size()));
		return hm;
	}

	/**
	 * 取用户有权限的模块
	 * @param tenantID 租户
	 * @param usr_id 用户编号
	 * @return 模块编号的 Vector
	 */
	public Vector getAllModbyusr(String tenantID, String usr_id) {
		UsrPrmSesEJBBean usrPrmSesEJB = new UsrPrmSesEJBBean(tenantID);
		return usrPrmSesEJB.getHavRgtMod(tenantID, usr_id);
	}

	/**
	 * 取用户可以提交单据的流程: 流程的提交环节(环节 0)没有设审批人, 或审批人中有该用户
	 * @param usr_id 用户编号
	 * @param flowcode 流程代码
	 * @return 流程编号(缺省流程为 "")的 List
	 */
	public List getFlowListbystfnum(String usr_id, String flowcode) {
		List list = new ArrayList();
		DBManipulation1 dbManipulation = null;
		usr_id = usr_id == null ? "" : usr_id.trim();
		try {
			dbManipulation = new DBManipulation1("usr");
			// Flow numbers are normalized, so a null number and "" both mean the default flow.
			ArrayList al_Tmp = dbManipulation.execSQL("select distinct isnull(c_flownum,'') from DBA.tbt_tradeflowsetting"
					+ " where c_flowcode=? order by 1", 1, flowcode == null ? "" : flowcode.trim());
			for (int i = 0; i < al_Tmp.size(); i++) {
				String flownum = ((ArrayList) al_Tmp.get(i)).get(0) == null ? "" : ((ArrayList) al_Tmp.get(i)).get(0).toString().trim();
				ArrayList steps = getSteps(dbManipulation, flowcode, flownum);
				// A flow without a step-0 row is open to every user. With one, a blank approver
				// list also allows everyone.
				boolean permitted = true;
				for (int j = 0; j < steps.size(); j++) {
					ArrayList step = (ArrayList) steps.get(j);
					if (Integer.parseInt((String) step.get(0)) == 0) {
						ArrayList usrs = new ArrayList();
						String appman = step.get(2) == null ? "" : step.get(2).toString();
						if (appman.indexOf("*") >= 0) {
							// Only the user part before "*" counts for submit permission.
							appman = appman.substring(0, appman.indexOf("*"));
						}
						splitList(appman, usrs);
						permitted = usrs.size() == 0 || usrs.contains(usr_id);
						break;
					}
				}
				// contains keeps a flow number from appearing twice after trimming.
				if (permitted && !list.contains(flownum)) {
					list.add(flownum);
				}
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "TradeflowregBean", "getFlowListbystfnum()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		return list;
	}

	/**
	 * 取某环节设置中的一项
	 * @param col 环节设置行中的列(3 审批条件, 4 截点标识)
	 * @return 没有该环节时为 null; 否则第 0 项为该列的值, 有下一环节时第 1 项为下一环节序号
	 */
	private Vector getStepValue(String flowcode, String tacheseqno, String flownum, int col, String method) {
		Vector vector = null;
		DBManipulation1 dbManipulation = null;
		tacheseqno = tacheseqno == null ? "" : tacheseqno.trim();
		// Only the step number matters here; the department part is dropped.
		if (tacheseqno.indexOf("*") >= 0) {
			tacheseqno = tacheseqno.substring(0, tacheseqno.indexOf("*")).trim();
		}
		int seq = 0;
		try {
			// A non-numeric step yields null rather than an exception.
			seq = Integer.parseInt(tacheseqno);
		} catch (NumberFormatException e) {
			return null;
		}
		try {
			dbManipulation = new DBManipulation1("usr");
			ArrayList steps = getSteps(dbManipulation, flowcode, flownum);
			ArrayList current = null;
			String next = null;
			// The first row, in the query's order, whose number exceeds seq becomes the next step.
			for (int i = 0; i < steps.size(); i++) {
				ArrayList step = (ArrayList) steps.get(i);
				int stepseq = Integer.parseInt((String) step.get(0));
				if (stepseq == seq) {
					current = step;
				} else if (stepseq > seq && next == null) {
					next = (String) step.get(0);
				}
			}
			// Step 0 with no row of its own still answers when a later step exists, giving "" as
			// the value; for example, steps 1 and 2 with seq 0 yield ["", "1"]. A last step yields
			// only its value.
			if (current != null || (seq == 0 && next != null)) {
				vector = new Vector();
				String value = current == null ? null : (String) current.get(col);
				vector.add(value == null ? "" : value);
				if (next != null) {
					vector.add(next);
				}
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "TradeflowregBean", method, ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		return vector;
	}

	/**
	 * 取流程的各环节设置(按环节序号)
	 * @return 各环节: 环节序号, 环节名称, 审批人, 审批条件, 截点标识, 提示语
	 */
	private ArrayList getSteps(DBManipulation1 dbManipulation, String flowcode, String flownum) throws Exception {
		// Blank and null flow numbers both match the default flow through isnull.
		return dbManipulation.execSQL("select c_tacheseqno,c_tachename,c_appman,c_appterm,c_boxflg,c_prompt"
				+ " from DBA.tbt_tradeflowsetting where c_flowcode=? and isnull(c_flownum,'')=? order by c_tacheseqno",
				6, flowcode == null ? "" : flowcode.trim(), flownum == null ? "" : flownum.trim());
	}

	/**
	 * 流程编号未给出时用的流程: 有缺省流程(编号为空)时为 "", 否则为编号最小的流程; 没有流程时为 null
	 */
	private String getDefaultFlownum(DBManipulation1 dbManipulation, String flowcode) throws Exception {
		// min over isnull(c_flownum,'') returns "" whenever a default flow exists, since "" sorts
		// before any other text. With no rows, the aggregate is null.
		ArrayList al = dbManipulation.execSQL("select min(isnull(c_flownum,'')) from DBA.tbt_tradeflowsetting where c_flowcode=?",
				1, flowcode == null ? "" : flowcode.trim());
		if (al.size() == 0 || ((ArrayList) al.get(0)).get(0) == null) {
			return null;
		}
		return ((ArrayList) al.get(0)).get(0).toString().trim();
	}

	/**
	 * 取各用户所属部门: 用户(ts_usr)的工号在职员表(ta_stfcod)中的部门
	 * @return 与 usrs 一一对应的部门代码(查不到为 null)
	 */
	private ArrayList getUsrDptnum(ArrayList usrs) throws Exception {
		ArrayList dptnums = new ArrayList();
		DBManipulation1 dbEnter = null;
		DBManipulation1 dbUsr = null;
		try {
			dbEnter = new DBManipulation1("enter");
			dbUsr = new DBManipulation1("usr");
			// Each user takes two lookups: the staff id from ts_usr, then its department from
			// ta_stfcod. A miss at either step yields null at that user's position, keeping the
			// list aligned with usrs.
			for (int i = 0; i < usrs.size(); i++) {
				String dptnum = null;
				ArrayList al = dbEnter.execSQL("select c_stf_id from ts_usr where c_id=?", 1, (String) usrs.get(i));
				if (al.size() > 0 && ((ArrayList) al.get(0)).get(0) != null) {
					al = dbUsr.execSQL("select c_dptnum from DBA.ta_stfcod where c_stfnum=?",
							1, ((ArrayList) al.get(0)).get(0).toString().trim());
					if (al.size() > 0 && ((ArrayList) al.get(0)).get(0) != null) {
						dptnum = ((ArrayList) al.get(0)).get(0).toString().trim();
					}
				}
				dptnums.add(dptnum);
			}
		} finally {
			try {
				dbEnter.disConnect();
			} catch (Exception e) {
			}
			try {
				dbUsr.disConnect();
			} catch (Exception e) {
			}
		}
		return dptnums;
	}

	/**
	 * 关闭单据在该流程中未记审批结果的流转记录
	 */
	private void closePending(DBManipulation1 dbManipulation, String billno, String flowcode) throws Exception {
		// Only records without a result are touched. They get "C" and the done flag, so they no
		// longer count as pending.
		dbManipulation.execUpdate("update DBA.tbt_tradeflowmove set c_appstatus=?,c_flowflag=?"
				+ " where c_billno=? and c_flowcode=? and c_appstatus is null", APPSTATUS_CLOSED, FLOWFLAG_DONE, billno, flowcode);
	}

	/**
	 * 撤销事务并记下错误
	 * @return 交给调用者的异常
	 */
	private EJBException rollback(DBManipulation1 dbManipulation, String method, Exception ex) {
		try {
			// Rollback failures are ignored, so the original error is the one logged and rethrown.
			dbManipulation.rollback();
		} catch (Exception e) {
		}
		log.writeLog("ERROR", "", "", "TradeflowregBean", method, ex.getMessage());
		String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
		return new EJBException(error);
	}

	/**
	 * 把逗号分隔的列表拆到 list(去掉空项)
	 */
	private void splitList(String str, ArrayList list) {
		// Blank entries and repeats are skipped; for example, "u1, ,u1,u2" adds u1 and u2.
		String[] items = str.split(",");
		for (int i = 0; i < items.length; i++) {
			String item = items[i].trim();
			if (!"".equals(item) && !list.contains(item)) {
				list.add(item);
			}
		}
	}

	/**
	 * 以逗号连接
	 */
	private String joinList(ArrayList list) {
		// Builds the comma-separated approver list stored in c_pendingappman, in the same form
		// splitList reads.
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < list.size(); i++) {
			if (i > 0) {
				sb.append(",");
			}
			sb.append(list.get(i));
		}
		return sb.toString();
	}
}
