/*
 * Lists and totals supplier payments for one bill. getPaymentlistG picks the key column from the
 * type, reads the matching payment rows, then sums them converted at each check book's rate, and
 * returns both lists in a HashMap. Both queries use the same filter, so the list and the total
 * always cover the same rows.
 */
package payment;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

/**
 * <p>Title: 付款记录的JavaBean类</p>
 * <p>Description: 付款明细(tbt_paymentlist)中付给供应商的货款和预付款, 按合同、出货单或采购单查询,
 * 并以对账单(tbt_checkbookh)的汇率合计为本位币。</p>
 */
public class PaymentBean {
	static Logger log = new Logger();

	public PaymentBean() {
	}

	/**
	 * 一张单据的付款明细(货款 P 和预付款 A)
	 * @param tenantID 租户
	 * @param billnum 单号
	 * @param type 单号的种类: "S" 出货单, "M" 采购单, 其他(缺省 "C")为合同
	 * @return "Record" 为各行(ArrayList): 0 付款流水号, 1 供应商名称, 2 采购单号, 3 入库单号,
	 *         4 对账单号, 5 付款日期, 6 付款金额, 7 付款类型(P/A), 按付款日期排;
	 *         "Total" 为一行, 其 0 为本位币合计(保留两位小数, 没有付款时为 null)
	 */
	public HashMap getPaymentlistG(String tenantID, String billnum, String type) throws EJBException {
		HashMap hm = new HashMap();
		ArrayList arraylist = new ArrayList();
		ArrayList total = new ArrayList();
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		try {
			tenantID = Utils.getTenantID(tenantID);
			dbManipulation = new DBManipulation1("usr", tenantID);
			type = Utils.nullToDefault(type, "C");
			// keycol is always one of three fixed column names built here and never caller text,
			// while billnum stays a bound parameter. A type such as "X" falls back to the contract
			// column.
			String keycol = "p.c_contractnum";
			if (type.equals("S")) {
				keycol = "p.c_shipmentnum";
			} else if (type.equals("M")) {
				keycol = "p.c_manunum";
			}
			strSql = "select p.c_listno,(select sp.c_splnam from DBA.tba_splcod as sp where sp.c_splnum = p.c_splnum),"
					+ "p.c_manunum,p.c_instocknum,p.c_checknum,p.c_paydate,p.c_amt,p.c_type"
					+ " from DBA.tbt_paymentlist as p"
					+ " where " + keycol + " = ? and isnull(p.c_type,'') in ('P','A')"
					+ " order by p.c_paydate,p.c_listno";
			arraylist = dbManipulation.execSQL(strSql, 8, Utils.nullToSpace(billnum).trim());

			// The left outer join keeps payments that have no check book and counts them at rate
			// 1. Example: 100 with c_exrate 6.5 plus 50 with no check book gives 100*6.5 + 50*1 =
			// 700, returned as 700.00.
			strSql = "select sum(isnull(p.c_amt,0)*isnull(ch.c_exrate,1))"
					+ " from DBA.tbt_paymentlist as p left outer join DBA.tbt_checkbookh as ch on ch.c_checknum = p.c_checknum"
					+ " where " + keycol + " = ? and isnull(p.c_type,'') in ('P','A')";
			ArrayList al_Tmp = dbManipulation.execSQL(strSql, 1, Utils.nullToSpace(billnum).trim());
			if (al_Tmp.size() > 0) {
				ArrayList al = new ArrayList();
				al.add(Utils.setScale((String) ((ArrayList) al_Tmp.get(0)).get(0), 2, "R"));
				total.add(al);
			}
		} catch (Exception ex) {
			System.out.println("PaymentBean-->getPaymentlistG-->strSql=" + strSql);
			log.writeLog("ERROR", "", "", "PaymentBean", "getPaymentlistG()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ee) {
			}
		}
		// The map is filled only after the try succeeds; on failure the exception leaves before
		// this point, so no partial map is returned.
		hm.put("Record", arraylist);
		hm.put("Total", total);
		return hm;
	}
}
