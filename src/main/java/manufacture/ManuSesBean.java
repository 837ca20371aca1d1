/*
 * Reads and updates purchase and production orders: getOneManufactureh returns one order header,
 * updSyvilioOnqtyForT0115 recomputes the ordered quantities on the sales-contract lines that the
 * order belongs to, and updateFilename stores the order's attachment list. Each method opens its
 * own DBManipulation1 connection on the "usr" pool and disconnects it in finally. On failure, each
 * method prints the SQL and writes an ERROR log entry. It then rethrows the failure as an
 * EJBException whose message comes from ExceptionHandle.exceptionHandle(3, ...).
 * getOneManufactureh and updSyvilioOnqtyForT0115 take the tenant as a parameter. updateFilename
 * instead uses the tenant held by the instance.
 */
package manufacture;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import java.util.ArrayList;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

/**
 * <p>Title: 生产/采购订单的JavaBean类</p>
 * <p>Description: 订单头(tbt_manufactureh)的查询和附件保存; 订单明细(tbt_manufactured)
 * 变动后回写合同明细的已下达量(tbt_salecontractd.c_onqty)。</p>
 */
public class ManuSesBean {
	/**
	 * One logger shared by every instance, used only in the failure paths.
	 */
	static Logger log = new Logger();
	/**
	 * Tenant used only by updateFilename; the other methods pass their own tenantID argument
	 * through Utils.getTenantID.
	 */
	private String tenantID = "";

	public ManuSesBean() {
	}

	public ManuSesBean(String tenantID) {
		// A null tenant is kept as "", so updateFilename never passes null to DBManipulation1.
		this.tenantID = tenantID == null ? "" : tenantID;
	}

	/**
	 * 取一张订单的单头
	 * @param tenantID 租户
	 * @param manunum 订单号
	 * @return 各栏依次为: 0 订单号, 1 合同号, 2 单据类型, 3 供应商编号, 4 制单人, 5 开单日期,
	 *         6 客户编号, 7 跟单人, 8 下单日期, 9 交货日期, 10 状态, 11 结算状态, 12 金额, 13 送货地址,
	 *         14 备注, 15-22 ex1-ex8, 23 供应商名称, 24 唛头, 25 包装, 26 公司编号, 27-32 ex9-ex14,
	 *         33 唤醒保护期, 34 还原保护期, 35 附件, 36 预计生产日期, 37 币种, 38 汇率, 39 本位币金额,
	 *         40 退税率, 41-43 自定义字段1-3, 44 订单下单日期, 45 ex15,
	 *         46 付款方式, 47 品类组, 48-52 订单条款1-5, 53 公司名称;
	 *         SQL NULL 为 ""。没有此订单时为空 Vector。
	 */
	public Vector getOneManufactureh(String tenantID, String manunum) throws EJBException {
		DBManipulation1 dbManipulation = null;
		Vector vector = new Vector();
		String strSql = "";
		try {
			// The tenant argument is normalised before the connection is opened, so the connection
			// and the query use the same tenant.
			tenantID = Utils.getTenantID(tenantID);
			dbManipulation = new DBManipulation1("usr", tenantID);
			strSql = "select mh.c_manunum,mh.c_contractnum,mh.c_billtype,mh.c_splnum,mh.c_operator,"
					+ "mh.c_billdate,mh.c_gesnum,mh.c_followman,mh.c_leavedate,mh.c_shipdate,"
					+ "mh.c_status,mh.c_balastatus,mh.c_amt,mh.c_deladd,mh.c_remark,"
					+ "mh.c_ex1,mh.c_ex2,mh.c_ex3,mh.c_ex4,mh.c_ex5,"
					+ "mh.c_ex6,mh.c_ex7,mh.c_ex8,(select sp.c_splnam from DBA.tba_splcod as sp where sp.c_splnum = mh.c_splnum),mh.c_mark,"
					+ "mh.c_packing,mh.c_compnum,mh.c_ex9,mh.c_ex10,mh.c_ex11,"
					+ "mh.c_ex12,mh.c_ex13,mh.c_ex14,mh.c_awoketerm,mh.c_awagaincyc,"
					+ "mh.c_filename,mh.c_exenum,mh.c_cursys,mh.c_exrate,mh.c_rmbamt,"
					+ "mh.c_overrate,mh.c_customfees1,mh.c_customfees2,mh.c_customfees3,mh.c_orderdate,"
					+ "mh.c_ex15,mh.c_paymentdate,mh.c_clsnum,mh.c_customterms1,mh.c_customterms2,"
					+ "mh.c_customterms3,mh.c_customterms4,mh.c_customterms5,"
					+ "(select ei.c_compnam from DBA.tbt_exportincinfo as ei where ei.c_compnum = mh.c_compnum)"
					+ " from DBA.tbt_manufactureh as mh where mh.c_manunum = ?";
			// Asks for 54 columns, which matches the 54 select items above, including the two
			// correlated subqueries for the supplier name and company name; the order number is
			// trimmed and null becomes "".
			ArrayList al = dbManipulation.execSQL(strSql, 54, Utils.nullToSpace(manunum).trim());
			// Only the first row is read, because c_manunum is matched exactly; if no row is found
			// the method returns the empty Vector.
			if (al.size() > 0) {
				for (int i = 0; i < 54; i++) {
					// Each cell passes through nullToSpace, so a NULL column, such as a missing
					// supplier name from the subquery, becomes "" and the positions documented
					// above do not shift.
					vector.add(Utils.nullToSpace((String) ((ArrayList) al.get(0)).get(i)));
				}
			}
		} catch (Exception ex) {
			System.out.println("ManuSesBean-->getOneManufactureh-->strSql=" + strSql);
			log.writeLog("ERROR", "", "", "ManuSesBean", "getOneManufactureh()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			// Closing failures are swallowed, so the exception from the try block is the one the
			// caller sees.
			try {
				dbManipulation.disConnect();
			} catch (Exception ee) {
			}
		}
		return vector;
	}

	/**
	 * 重算订单所属合同各明细的已下达量: 合同明细的 c_onqty 为该合同所有未作废订单(生产任务、
	 * 外包单、采购单, c_status&lt;&gt;'0')中对应此明细(c_orseqno)的数量(c_otherqty)之和。
	 * @param tenantID 租户
	 * @param manunum 订单号, 空时不处理
	 */
	public void updSyvilioOnqtyForT0115(String tenantID, String manunum) throws EJBException {
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		manunum = Utils.nullToSpace(manunum).trim();
		// A blank order number returns before any connection is opened.
		if (manunum.equals("")) {
			return;
		}
		try {
			tenantID = Utils.getTenantID(tenantID);
			dbManipulation = new DBManipulation1("usr", tenantID);
			// Worked case: contract C has line seqno 1, and two orders with status other than '0'
			// have lines with c_orseqno 1 and c_otherqty 30 and 20, so c_onqty becomes 50. A line
			// with no matching order rows gets 0 through the outer isnull. A NULL c_otherqty
			// counts as 0 through the inner isnull.
			strSql = "update tbt_salecontractd set c_onqty = "
					+ "(select isnull(sum(isnull(md.c_otherqty,0)),0) from DBA.tbt_manufactured as md,DBA.tbt_manufactureh as mh"
					+ " where md.c_mununum = mh.c_manunum and mh.c_status <> '0'"
					+ " and mh.c_contractnum = tbt_salecontractd.c_contractnum"
					+ " and md.c_orseqno = tbt_salecontractd.c_seqno)"
					+ " where c_contractnum = (select max(c_contractnum) from DBA.tbt_manufactureh where c_manunum = ?)";
			// If the order does not exist, max() yields NULL, the outer where matches no contract
			// lines, and nothing is updated.
			dbManipulation.execUpdate(strSql, manunum);
		} catch (Exception ex) {
			System.out.println("ManuSesBean-->updSyvilioOnqtyForT0115-->strSql=" + strSql);
			log.writeLog("ERROR", "", "", "ManuSesBean", "updSyvilioOnqtyForT0115()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ee) {
			}
		}
	}

	/**
	 * 保存订单的附件集合
	 * @param manunum 订单号
	 * @param changeValue 附件文件名, 以 ";" 分隔
	 */
	public void updateFilename(String manunum, String changeValue) throws EJBException {
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		try {
			// Uses the instance tenant as given and does not pass it through Utils.getTenantID.
			dbManipulation = new DBManipulation1("usr", tenantID);
			strSql = "update DBA.tbt_manufactureh set c_filename = ? where c_manunum = ?";
			// Null values become "" and are not trimmed, so the order number must match exactly.
			dbManipulation.execUpdate(strSql, Utils.nullToSpace(changeValue), Utils.nullToSpace(manunum));
		} catch (Exception ex) {
			System.out.println("ManuSesBean-->updateFilename-->strSql=" + strSql);
			log.writeLog("ERROR", "", "", "ManuSesBean", "updateFilename()", ex.getMessage());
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
