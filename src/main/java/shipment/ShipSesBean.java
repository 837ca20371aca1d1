/*
 * Serves shipment headers in tbt_shipmenth: a paged list, reading and overwriting the two
 * attachment lists, and recomputing shipped quantities on sales contract details from shipment
 * details. The list method opens and closes its own DBManipulation1; the other methods call the
 * static query and update helpers of DBManipulation1 with "usr" and the instance's tenantID, and
 * the two attachment savers share the private update method for binding and error handling. Every
 * failure is printed, logged under the calling method's name and rethrown as an EJBException
 * carrying a level-3 ExceptionHandle message.
 */
package shipment;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

/**
 * <p>Title: 出货单的JavaBean类</p>
 * <p>Description: 出货单头(tbt_shipmenth)的查询、附件和单证附件的保存; 出货明细
 * (tbt_shipmentd)变动后回写合同明细的已发货量(tbt_salecontractd.c_sendqty)。</p>
 */
public class ShipSesBean {
	static Logger log = new Logger();
	/**
	 * Passed to every database call; "" with the no-argument constructor, and the other
	 * constructor stores null as "".
	 */
	private String tenantID = "";

	public ShipSesBean() {
	}

	public ShipSesBean(String tenantID) {
		this.tenantID = tenantID == null ? "" : tenantID;
	}

	/**
	 * 出货单头列表
	 * @param c_status 状态, 空时不限
	 * @param pageCount 每页行数
	 * @param pageIndex 页号(从 1 起)
	 * @param where 条件(出货单头, 别名 sh), 如 "c_shipmentnum ='S001'"
	 * @return "Record" 为本页各行(ArrayList), 每行: 0 出货单号, 1 合同号, 2 报关单号, 3 出货日期,
	 *         4 出口日期, 5 起运港, 6 目的港, 7 价格条款, 8 付款条款, 9 货柜号, 10 币种, 11 发票金额,
	 *         12 汇率, 13 金额, 14 本位币金额, 15 信用证金额, 16 结余金额, 17 退税金额, 18 LC信用证金额,
	 *         19 提单号, 20 发票号, 21 发票日期, 22 核销单号, 23 货柜数, 24 货柜类型, 25 品名,
	 *         26 备注, 27 客户编号, 28 单证员, 29 客户名称, 30 业务员编号, 31 业务员名称,
	 *         32 合同业务员编号, 33 合同业务员名称, 34 公司编号, 35 货代, 36 卸货人, 37 卸货日期,
	 *         38 出运日期, 39 申请押汇金额, 40 订舱日期, 41 订舱处理日期, 42 货源, 43 入库单号,
	 *         44 ex1, 45 ex2, 46 附件, 47 状态;
	 *         "allCount" 为符合条件的总行数
	 */
	public HashMap getOneShipmenth(String c_status, int pageCount, int pageIndex, String where) throws EJBException {
		HashMap hm = new HashMap();
		ArrayList arraylist = new ArrayList();
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		int count = 0;
		try {
			dbManipulation = new DBManipulation1("usr", tenantID);
			c_status = Utils.nullToSpace(c_status).trim();
			// Non-positive paging values become 1, so the page window never starts before row 0.
			if (pageCount <= 0) {
				pageCount = 1;
			}
			if (pageIndex <= 0) {
				pageIndex = 1;
			}
			strSql = "select sh.c_shipmentnum,sh.c_contractnum,sh.c_appcustoms,sh.c_shipmentdate,sh.c_exportdate,"
					+ "sh.c_shipport,sh.c_destport,sh.c_priceterms,sh.c_payterms,sh.c_containernum,"
					+ "sh.c_cursys,sh.c_invoiceamt,sh.c_exchangerate,sh.c_amt,sh.c_rmbamt,"
					+ "sh.c_lcamt,sh.c_balaamt,sh.c_refundamt,sh.c_lcamts,sh.c_billoflad,"
					+ "sh.c_invoicenum,sh.c_inovicedate,sh.c_canaftvernum,sh.c_counterqty,sh.c_countertype,"
					+ "sh.c_gooname,sh.c_remark,sh.c_gescod,sh.c_dzynum,sh.c_gesnam,"
					+ "sh.c_stfnum,sh.c_stfnam,sh.c_constfnum,sh.c_constfnam,sh.c_compnum,"
					+ "sh.c_forwarder,sh.c_loosenam,sh.c_loosedate,sh.c_shipdate,sh.c_applyamt,"
					+ "sh.c_bookingdate,sh.c_dingcdate,sh.c_goodssupply,sh.c_instocknum,sh.c_ex1,"
					+ "sh.c_ex2,sh.c_filename,sh.c_status"
					+ " from DBA.tbt_shipmenth as sh where 1=1";
			// where is raw SQL joined with "and" and must use the sh alias; the status filter, by
			// contrast, is bound as a parameter.
			if (where != null && !where.trim().equals("")) {
				strSql += " and " + where;
			}
			if (!c_status.equals("")) {
				strSql += " and sh.c_status = ?";
			}
			// A fixed sort by shipment number keeps page boundaries the same between calls.
			strSql += " order by sh.c_shipmentnum";
			// The parameter array holds one value exactly when the status placeholder was
			// appended, keeping the two in step.
			Object[] params = c_status.equals("") ? new Object[0] : new Object[] { c_status };
			// All matching rows, 48 columns each, are fetched; paging is done in memory.
			ArrayList rows = dbManipulation.execSQL(strSql, 48, params);
			count = rows.size();
			for (int i = 0; i < count; i++) {
				// Keeps indices in [pageCount*(pageIndex-1), pageCount*pageIndex): pageCount 20
				// and pageIndex 2 keep rows 20 to 39, while allCount stays the full count.
				if (i >= pageCount * (pageIndex - 1) && i < pageCount * pageIndex) {
					arraylist.add(rows.get(i));
				}
			}
		} catch (Exception ex) {
			System.out.println("ShipSesBean-->getOneShipmenth-->strSql=" + strSql);
			log.writeLog("ERROR", "", "", "ShipSesBean", "getOneShipmenth()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ee) {
			}
		}
		hm.put("Record", arraylist);
		hm.put("allCount", String.valueOf(count));
		return hm;
	}

	/**
	 * 取出货单的单证附件集合
	 * @param shipmentnum 出货单号
	 * @return 附件文件名, 以 ";" 分隔; 没有时为 ""
	 */
	public String getOneDocumentFile(String shipmentnum) throws EJBException {
		String strSql = "";
		String documentfile = "";
		try {
			strSql = "select c_documentfile from DBA.tbt_shipmenth where c_shipmentnum = ?";
			// No connection object is held in this method; with no matching shipment the result
			// stays "".
			ArrayList rows = DBManipulation1.query("usr", tenantID, strSql, 1, Utils.nullToSpace(shipmentnum));
			if (rows.size() > 0) {
				documentfile = Utils.nullToSpace((String) ((ArrayList) rows.get(0)).get(0));
			}
		} catch (Exception ex) {
			System.out.println("ShipSesBean-->getOneDocumentFile-->strSql=" + strSql);
			log.writeLog("ERROR", "", "", "ShipSesBean", "getOneDocumentFile()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		}
		return documentfile;
	}

	/**
	 * 保存出货单的单证附件集合
	 * @param shipmentnum 出货单号
	 * @param changeValue 附件文件名, 以 ";" 分隔
	 */
	public void updateDocumentfile(String shipmentnum, String changeValue) throws EJBException {
		// Overwrites the whole document-file list in c_documentfile, which is kept apart from the
		// ordinary attachments in c_filename.
		update("updateDocumentfile()", "update DBA.tbt_shipmenth set c_documentfile = ? where c_shipmentnum = ?",
				changeValue, shipmentnum);
	}

	/**
	 * 保存出货单的附件集合
	 * @param shipmentnum 出货单号
	 * @param changeValue 附件文件名, 以 ";" 分隔
	 */
	public void updateFilename(String shipmentnum, String changeValue) throws EJBException {
		update("updateFilename()", "update DBA.tbt_shipmenth set c_filename = ? where c_shipmentnum = ?",
				changeValue, shipmentnum);
	}

	/**
	 * 由合同号重算合同各明细的已发货量: c_sendqty 为未作废(c_status&lt;&gt;'0')出货单中对应此明细
	 * (c_contractnum, c_oriseqno)的数量(c_otherqty)之和。
	 * @param connums 合同号, 以 SQL 字符串列出, 如 "'C001','C002'"(无引号时以 "," 分隔)
	 */
	public void updOneContractSqtyByConnums(String connums) throws EJBException {
		String strSql = "";
		// An empty parse returns at once, so no statement with an empty "in ()" list is ever sent.
		ArrayList nums = Utils.splitNums(connums);
		if (nums.size() == 0) {
			return;
		}
		try {
			// Each detail's c_sendqty is recomputed from scratch rather than adjusted, so repeated
			// calls give the same result. Example: a detail with seqno 2 shipped 100 on a shipment
			// with status '1' and 50 on one with status '0' gets 100; the inner isnull counts a
			// null quantity as 0, and the outer one turns a detail with no shipments into 0
			// instead of null.
			strSql = "update tbt_salecontractd set c_sendqty = "
					+ "(select isnull(sum(isnull(sd.c_otherqty,0)),0) from DBA.tbt_shipmentd as sd,DBA.tbt_shipmenth as sh"
					+ " where sd.c_shipmentnum = sh.c_shipmentnum and sh.c_status <> '0'"
					+ " and sd.c_contractnum = tbt_salecontractd.c_contractnum"
					+ " and sd.c_oriseqno = tbt_salecontractd.c_seqno)"
					+ " where c_contractnum in (" + DBManipulation1.marks(nums.size()) + ")";
			DBManipulation1.update("usr", tenantID, strSql, nums.toArray());
		} catch (Exception ex) {
			System.out.println("ShipSesBean-->updOneContractSqtyByConnums-->strSql=" + strSql);
			log.writeLog("ERROR", "", "", "ShipSesBean", "updOneContractSqtyByConnums()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		}
	}


	/**
	 * Shared by the two attachment savers: the value and the shipment number go through
	 * Utils.nullToSpace and are bound in that order, matching both statements' placeholders;
	 * method names the caller in the printed and logged error.
	 */
	private void update(String method, String strSql, String value, String shipmentnum) throws EJBException {
		try {
			DBManipulation1.update("usr", tenantID, strSql, Utils.nullToSpace(value), Utils.nullToSpace(shipmentnum));
		} catch (Exception ex) {
			System.out.println("ShipSesBean-->" + method + "-->strSql=" + strSql);
			log.writeLog("ERROR", "", "", "ShipSesBean", method, ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		}
	}
}
