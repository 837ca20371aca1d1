/*
 * Runs InstockBean's receipt operations against a database that setUp seeds once. The seed data
 * includes supplier SP12, goods G12A, staff ST12, order M12-1 with one line tied to contract
 * C12-1, orders M12-0 and M12-2, import contract IC12-1, two approval flows, user u12, and column
 * layouts for each module. Every test shares the static bean and the seed rows. Each test works on
 * bill numbers of its own (IN12-x, IN30A-x, IN30B-x, IN30C-x) and adds any further rows it needs
 * through run. Results are checked through the bean's return values and through direct queries
 * made with one. The helpers head, detail, data, custom and customRow build the header and row
 * objects in the shapes the save methods take.
 */
package instock;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import common.db.DBManipulation1;
import payment.CheckbookdBean;
import payment.CheckbookdData;

/** Warehouse receipt jobs of InstockBean on rows of purchase order M12-1 and import contract IC12-1. */
public class InstockJobsTest {
	/**
	 * Created at the end of setUp, after all seed rows exist, and reused by every test.
	 */
	static InstockBean b;

	/**
	 * Opens a connection on the given pool with tenant "DBA" and runs each statement in order. The
	 * first statement for which execUpdate returns false fails the test, and that SQL becomes the
	 * failure message.
	 */
	static void run(String pool, String... sqls) throws Exception {
		DBManipulation1 d = new DBManipulation1(pool, "DBA");
		for (String s : sqls) assertTrue(d.execUpdate(s), s);
		d.disConnect();
	}

	/**
	 * Returns the first column of the first row as a String, or null when the query returns no
	 * rows. Checks further down also expect null for an empty cell of an existing row.
	 */
	static String one(String sql) throws Exception {
		DBManipulation1 d = new DBManipulation1("usr", "DBA");
		ArrayList rows = d.execSQL(sql, 1);
		d.disConnect();
		return rows.isEmpty() ? null : (String) ((ArrayList) rows.get(0)).get(0);
	}

	@BeforeAll
	static void setUp() throws Exception {
		// M12-1 has one line (orseqno 1, 100 at price 2, amount 200) linked to contract C12-1.
		// M12-0 is dated 2023 and has no lines. Flow F12 has one step with no condition. Flow
		// F12-BIG has a step whose condition selects the receipt when its amount is 1000 or more.
		// The doubled quotes store 'v_instocknum' as a quoted literal inside that condition.
		run("usr", "insert into tba_splcod(c_splnum,c_splnam) values('SP12','供应商12')",
				"insert into tba_goocod(c_goonum,c_goonam) values('G12A','商品A')",
				"insert into ta_stfcod(c_stfnum,c_stfnam) values('ST12','张三')",
				"insert into tbt_manufactureh(c_manunum,c_splnum,c_status,c_billtype,c_contractnum,c_billdate,c_cursys,c_exrate,c_amt)"
						+ " values('M12-1','SP12','2','S','C12-1','2024-01-05','RMB',1,200)",
				"insert into tbt_manufactured(c_mununum,c_seqno,c_orseqno,c_goonum,c_gooname,c_qty,c_otherqty,c_instockqty,c_price,c_amt,c_unit)"
						+ " values('M12-1',1,1,'G12A','商品A',100,100,0,2,200,'PCS')",
				"insert into tbt_manufactureh(c_manunum,c_splnum,c_status,c_billtype,c_billdate,c_amt) values('M12-0','SP12','2','S','2023-01-05',80)",
				"insert into tbt_manufactureh(c_manunum,c_splnum,c_status,c_billtype,c_billdate,c_amt) values('M12-2','SP12','2','S','2024-03-01',200)",
				"insert into tbt_manufactured(c_mununum,c_seqno,c_orseqno,c_goonum,c_otherqty,c_instockqty,c_price,c_amt) values('M12-2',1,1,'G12A',100,0,2,200)",
				"insert into tbt_importh(c_contractnum,c_splnum,c_splnam,c_stfnum,c_status,c_cursys,c_exrate,c_subdate)"
						+ " values('IC12-1','SP12','供应商12','ST12','2','RMB',1,'2024-01-03')",
				"insert into tbt_importd(c_contractnum,c_seqno,c_goonum,c_otherqty,c_iminqty,c_sendqty,c_otherprice,c_amt) values('IC12-1',1,'G12A',10,0,0,2.55,25.5)",
				"insert into tbt_instockd(c_instocknum,c_seqno) values('IN12-Z',7)",
				"insert into tbs_stockindepoth(c_stockindnum,c_splnum,c_stockordnum,c_status,c_amt) values('SI12-1','SP12','M12-1','2',50)",
				"insert into tbt_checkbookh(c_checknum,c_manunum,c_status,c_billtype,c_orderbilltype) values('CB12-1','M12-1','1','P','T')",
				"insert into tbt_tradeflowreg(c_flowcode,c_flowname,c_appurl) values('instockflow','采购入库单','instock/approve.jsp')",
				"insert into tbt_tradeflowsetting(c_flowcode,c_flownum,c_tacheseqno,c_tachename,c_appman,c_appterm)"
						+ " values('instockflow','F12',1,'主管审批','u12','')",
				"insert into tbt_tradeflowsetting(c_flowcode,c_flownum,c_tacheseqno,c_tachename,c_appman,c_appterm) values('instockflow','F12-BIG',1,'大额审批','u12',"
						+ "'select 1 from tbt_instockh where c_instocknum=''v_instocknum'' and c_amt>=1000')");
		// User rows go to the "enter" pool: u12 is linked to staff ST12 and has ASSPROCORSHIP set
		// to Y, which chkGoonums depends on.
		run("enter", "insert into ts_usr(c_id,c_nam,c_stf_id,c_actflg) values('u12','张三','ST12','Y')",
				"insert into ts_optusr(c_optnam,c_optval,c_usrid) values('ASSPROCORSHIP','Y','u12')");
		// Each array holds a module number followed by its columns in display order. T0125_edit
		// and Imin_edit list goods, quantity, price and amount, which is the cell order that
		// custom() produces.
		String[][] mods = { { "Imin_edit", "c_goonum", "c_otherqty", "c_otherprice", "c_amt" }, { "T0125_edit", "c_goonum", "c_otherqty", "c_otherprice", "c_amt" },
				{ "T0125_xls", "c_goonum", "c_otherqty", "c_otherprice" }, { "Imin_dai", "c_contractnum", "c_splnam" },
				{ "T0125_dai", "c_manunum", "c_splnum" }, { "T0125_daiinstock", "c_goonum", "c_otherqty" },
				{ "T0125_desk", "c_instocknum", "c_splnum" },
				{ "STORAGE", "c_goonum", "c_otherqty" }, { "T0125_qc", "c_splnam", "c_amt" },
				{ "T0125_sum", "tbt_instockh.c_instocknum", "tbt_instockh.c_manunum", "tbt_instockd.c_goonum", "tbt_instockd.c_otherqty" } };
		for (String[] m : mods)
			for (int i = 1; i < m.length; i++) {
				// A "table.column" entry splits into table and column. split takes a regex, so the
				// dot is escaped. A plain column name gets an empty table name.
				String[] tc = m[i].contains(".") ? m[i].split("\\.") : new String[] { "", m[i] };
				// Each column is stored as visible, open and editable, with query order and
				// display order both equal to its 1-based position, so the array order is the
				// column order.
				run("enter", "insert into ts_moddspqry(c_modnum,c_tblnum,c_colnum,c_coldftnam,c_colcurnam,c_dsplbl,c_openflg,c_qryord,c_ord,c_editflg)"
						+ " values('" + m[0] + "','" + tc[0] + "','" + tc[1] + "','" + tc[1] + "','" + tc[1] + "','Y','Y'," + i + "," + i + ",'Y')");
			}
		b = new InstockBean();
	}

	/**
	 * Header for order M12-1 and contract C12-1 with rate 1. The amount is left at "0", and the
	 * tests expect the saved header amount to come from the rows (for example 100.0000 for one row
	 * of 50 at 2).
	 */
	static InstockhBean head(String num, String remark) {
		InstockhBean h = new InstockhBean();
		h.setInstocknum(num); h.setManunum("M12-1"); h.setSplnum("SP12"); h.setOperator("ST12"); h.setBilldate("2024-02-01");
		h.setStrcursys("RMB"); h.setStrexrate("1"); h.setAmt("0"); h.setContractnum("C12-1"); h.setRemark(remark); h.setClsnum("");
		return h;
	}

	/**
	 * Builds one row through setDetail with the quantity in two argument positions and the amount
	 * given separately. The amount is not derived here, so callers pass a value that matches price
	 * 2 (50 gives 100).
	 */
	static InstockdBean detail(String num, String qty, String amt) {
		InstockdBean d = new InstockdBean();
		d.setDetail(num, "", "G12A", "PCS", "std", "2", "10", "CTN", "5", qty, "PCS", qty, "2", amt, "r", "1", "商品A");
		return d;
	}

	static InstockdBean data(String qty) {
		InstockdData r = new InstockdData();
		r.setGoonum("G12A"); r.setQty(qty); r.setOtherqty(qty); r.setOtherunit("PCS"); r.setPrice("2"); r.setPcs("1"); r.setPacksize("10");
		r.setAmt(String.valueOf(2 * Integer.parseInt(qty))); r.setOrseqno("1"); r.setGooname("商品A");
		InstockdBean d = new InstockdBean();
		d.addRow(r);
		return d;
	}

	/** seqno, -, orseqno, the T0125_edit columns (goods, qty, price, amount), then ten trailing cells (order number 5th). */
	static Vector custom(String manunum, String qty, String amt) {
		// The trailing empty cells fill the remaining row positions, and manunum sits at the fifth
		// of the ten trailing cells.
		Vector v = new Vector();
		v.add(new ArrayList(Arrays.asList("1", "", "1", "G12A", qty, "2", amt, "", "", "", "", manunum, "", "", "", "", "")));
		return v;
	}

	@Test
	public void createEditAndDeleteReceipt() throws Exception {
		// Header column 8 holds the amount and column 11 the remark, as the later checks on
		// getOneInstockh read them.
		b.doSave("I", head("IN12-A", ""), detail("IN12-A", "50", "100"));
		assertEquals("Y", b.isExistInstocknum("IN12-A"));
		assertEquals("100.0000", b.getOneInstockh("IN12-A").get(8));
		// editing what getOneInstockd gives back keeps the order line link
		b.doUpd("I", head("IN12-A", "改"), (InstockdBean) b.getOneInstockd("IN12-A").get("instockd"));
		assertEquals("1", one("select c_orseqno from tbt_instockd where c_instocknum='IN12-A'"));
		assertEquals("改", b.getOneInstockh("IN12-A").get(11));
		// Replaces the rows with a quantity of 40, then updates the header with a new remark.
		b.updOneInstockd("IN12-A", detail("IN12-A", "40", "80"));
		b.updOneInstockh("DBA", "I", head("IN12-A", "再改"));
		assertEquals("40.0000", one("select c_qty from tbt_instockd where c_instocknum='IN12-A'"));

		b.doSave2("I", head("IN12-B", ""), data("30"));
		// getInstockd2 returns a map whose "instockd" entry is a bean holding the row objects.
		// Quantities come back with four decimals.
		InstockdData row = (InstockdData) ((InstockdBean) b.getInstockd2("IN12-B").get("instockd")).getVector().get(0);
		assertEquals("30.0000", row.getOtherqty());
		b.doUpd2("I", head("IN12-B", ""), data("20"));
		b.updOneInstockd2("IN12-B", data("25"));
		// 25 units at price 2, as computed by data(), give 50.
		assertEquals("50.0000", one("select c_amt from tbt_instockd where c_instocknum='IN12-B'"));

		// Builds one row for each line of order M12-1, and M12-1 has a single line.
		assertEquals(1, b.setInstockDetail("M12-1", new InstockdBean()).getVector().size());
		// The custom save reads the cells by the T0125_edit layout; the single row's amount 40
		// becomes the header amount.
		b.doSaveByCustom("DBA", "T0125_edit", "S", head("IN12-C", ""), custom("M12-1", "20", "40"));
		assertEquals("40.0000", b.getOneInstockh("IN12-C").get(8));
		b.doUpdByCustom("DBA", "T0125_edit", "S", head("IN12-C", ""), custom("M12-1", "15", "30"));
		assertEquals("30.0000", b.getOneInstockh("IN12-C").get(8));
		HashMap hs = new HashMap();
		hs.put("tenantID", "DBA"); hs.put("mod_id", "T0125"); hs.put("instocknum", "IN12-C");
		// judgePreservation takes its inputs as map entries: tenantID, mod_id and instocknum.
		assertEquals("1", b.judgePreservation(hs));
		b.updateFilename("IN12-C", "a.pdf");
		assertEquals("a.pdf", b.getFiles("IN12-C").get("filename"));
		b.addbill("DBA", "IN12-C", "供应商12", "C12-1", "2024-02-01", "u12");
		b.addbills("DBA", "IN12-C", "供应商12", "C12-1", "2024-02-01", "u12");
		// addbill and addbills each write one course-list row whose remark starts with the bill
		// number, so the two calls give a count of 2.
		assertEquals("2", one("select count(*) from tbt_billcourselist where c_remark like 'IN12-C%'"));
		b.delInstock("IN12-B");
		assertEquals("N", b.isExistInstocknum("IN12-B"));
		// Deleting the receipt removes its rows together with its header.
		assertNull(one("select c_goonum from tbt_instockd where c_instocknum='IN12-B'"));
	}

	@Test
	public void viewListAndPrintReceipts() throws Exception {
		b.doSave("S", head("IN12-V", ""), detail("IN12-V", "50", "100"));
		// Sets status '2' directly in the table, skipping the approval flow, before the list and
		// print queries run.
		run("usr", "update tbt_instockh set c_status='2' where c_instocknum='IN12-V'");
		// The filter is a raw SQL fragment that uses the alias h of the header table.
		String where = "h.c_instocknum='IN12-V'";
		assertEquals("1", b.getInstockh("S", where, 10, 1).get("allCount"));
		assertEquals("1", b.getInstockh("DBA", "S", where, 10, 1).get("allCount"));
		assertEquals("1", b.getInstockhPrint("S", where, 10, 1).get("allCount"));
		assertEquals("1", b.getInstockd("IN12-V").get("allCount"));
		assertEquals(1, ((InstockdBean) b.getInstockd2("IN12-V").get("instockd")).getVector().size());
		assertEquals("供应商12", b.getOneInstockh("IN12-V").get(13));
		assertEquals("1", b.getOneInstockd("IN12-V").get("allCount"));
		assertEquals("1", b.getOneInstockd("DBA", "IN12-V", new String[] { "c_goonum", "c_qty" }).get("allCount"));
		assertTrue(b.getOneInstock("DBA", "T0125_edit", "IN12-V", "u12", "ST12", "").toString().contains("G12A"));
		assertTrue(b.getOneInstockToAdd("DBA", "Imin_edit", "u12", "ST12", "I").toString().contains("新增进口入库单"));
		assertTrue(b.getOneInstockToAdd("DBA", "T0125_edit", "u12", "ST12", "").toString().contains("新增采购入库单"));
		assertTrue(b.getOneInstockBySale("DBA", "T0125_edit", "M12-1", "u12", "1").toString().contains("G12A"));
		// The seeded 10, 2.55 and 25.5 come back formatted as quantity with two decimals, price
		// with four and amount with two.
		assertTrue(b.getOneIminstockBySale("DBA", "Imin_edit", "IC12-1", "u12", "1").toString().contains("<cell>G12A</cell><cell>10.00</cell><cell>2.5500</cell><cell>25.50</cell>"));
		assertEquals("C12-1", b.getInstockContractnums("DBA", "IN12-V", "M12-1"));
		// This count query uses the alias mh rather than h.
		assertNotEquals("0", b.getRecordCount("mh.c_instocknum like 'IN12-V'")[0]);
		assertEquals("2", b.getFiles("IN12-V").get("status"));
		assertEquals("[[1, G12A, 25.50]]", b.getContractDNew("DBA", "IC12-1", new String[] { "c_goonum", "c_amt" }, "1").get("vct").toString());
		assertTrue(b.getListToContract("DBA", "u12", "ST12", 10, 1, "c_contractnum", "asc").toString().contains("IC12-1"));
		// The positional filters set the module T0125_sum, staff ST12, dates 2024-01-01 to
		// 2024-12-31, supplier SP12 and bill number IN12-V.
		assertTrue(b.getinstorkdbwhere("DBA", "u12", 10, 1, "", "", "T0125_sum", "ST12", "", "2024-01-01", "2024-12-31", "", "SP12", "", "", "IN12-V", "", "", "", "")
				.toString().contains("IN12-V"));
		assertNotEquals("0", b.getOrderDetailsList("DBA", " and sh.c_instocknum='IN12-V'", "", 10, 1, "", "", "").get("allCount"));
		// Goods numbers are passed as a quoted SQL list ('G12A').
		assertTrue(b.getInstockForXMLByGoonums("DBA", "u12", "Imin_edit", "SP12", "", "'G12A'", "RMB", "", "", new StringBuffer(), "M12-1")
				.toString().contains("G12A"));
		// Each sheet row holds goods, quantity and price in that order.
		ArrayList goods = new ArrayList(List.of(new ArrayList(List.of("G12A", "5", "3"))));
		ArrayList formula = new ArrayList(List.of("<c_otherqty>*<c_otherprice>=c_amt"));
		// The formula multiplies the quantity cell by the price cell into c_amt: 5 × 3 gives 15.0.
		assertTrue(b.getWarExcelXmlFG("DBA", "SP12", goods, formula).toString().contains("15.0"));
		assertNotNull(b.getWarExcelXmlZJ("DBA", "SP12", goods, "IN12-V", formula)); // rewrites the receipt's rows from the sheet
		// The sheet quantity 5 replaced the saved 50.
		assertEquals("5.0000", one("select c_otherqty from tbt_instockd where c_instocknum='IN12-V'"));
	}

	@Test
	public void chooseWhatToReceive() throws Exception {
		b.doSave("S", head("IN12-S", ""), detail("IN12-S", "50", "100"));
		// getManuforselect returns an XML document; the supplier filter SP12 lists M12-1.
		assertTrue(b.getManuforselect("DBA", "", "SP12").asXML().contains("<manunum>M12-1</manunum>"));
		// The stock-in bill SI12-1, seeded for SP12 and order M12-1, is offered for selection.
		assertTrue(b.getInstockforselect("DBA", "SP12", "S", "M12-1").asXML().contains("SI12-1"));
		assertEquals("1", b.getOneManufactured("DBA", "M12-1", new String[] { "c_goonum", "c_otherqty" }, "1").get("allCount"));
		// The date range starts at 1900-01-01 so that it covers every seeded bill.
		assertTrue(b.getListManuForXML("DBA", "u12", "ST12", "", "T0125_desk", "1900-01-01", "2024-12-31", "", "", "5", 10, 1, "", "", "",
				"", "IN12-S", "", "", "").toString().contains("<row id=\"IN12-S\">"));
		assertTrue(b.getManuTomakemanufactureForXML("DBA", "u12", "", "", "", 10, 1).toString().contains("<row id=\"M12-1\">"));
		assertTrue(b.getManuTomakemanufactureGoodsForXML("DBA", "u12", "", "", "", 10, 1).toString().contains("G12A"));
		assertTrue(b.getStockorderUninstock("DBA", "ST12", "", "", new String[] { "c_manunum" }, 10, 1, "", "zh-cn").get("vct").toString().contains("M12-1"));
		assertTrue(b.getStockorderUninstockGoods("DBA", "ST12", "", "", new String[] { "c_goonum" }, 10, 1, "", "zh-cn").get("vct").toString().contains("G12A"));
		assertTrue(b.selectProductForXML("DBA", "M12-1", "u12", "T0125_edit", "").toString().contains("<cell>G12A</cell>"));
		assertTrue(b.selectProductForXMLT0125("M12-1", "T0125_edit", "DBA", "u12").toString().contains("<cell>商品A</cell>"));
		assertTrue(b.chkManunum("DBA", "M12-1", "T"));
		// The check accepts M12-1, which has an order line and a contract, and rejects M12-0,
		// which has neither.
		assertFalse(b.chkManunum("DBA", "M12-0", "T"));
		// G12X is not on M12-1; for u12, with the option set to Y, the result is G12A.
		assertEquals("G12A", b.chkGoonums("DBA", "u12", "M", "M12-1", "G12A,G12X"));
		assertEquals("", b.chkGoonums("DBA", "u13", "M", "M12-1", "G12A,G12X")); // tenant's ASSPROCORSHIP N: no check
		assertEquals("N", b.getCheckmanunum("DBA", "IN12-S"));
		run("usr", "insert into tbt_shipmentd_portion(c_instocknum,c_qty) values('IN12-S',5)");
		// The answer turns to Y as soon as a shipment portion row refers to the receipt.
		assertEquals("Y", b.getCheckmanunum("DBA", "IN12-S"));
		// Returns the line number of G12A within order M12-1.
		assertEquals("1", b.getSeqnoByMununum("DBA", "G12A", "M12-1"));
	}

	@Test
	public void approveReceipt() throws Exception {
		b.doSave("S", head("IN12-P", ""), detail("IN12-P", "50", "100"));
		assertEquals("N", b.doAudit("IN12-P", "S", "", "1", "F12")); // handed to the approver of step 1
		// Status 3 after the bill is handed to a step approver; the test then shows 4 after a
		// send-back, 5 after approval at step 1 and 2 after immediate approval.
		assertEquals("3", b.getInstockStat("DBA", "u12", "IN12-P", "S"));
		HashMap todo = b.getInstockApprove("u12", " and ih.c_instocknum='IN12-P'");
		assertEquals("1", todo.get("allCount"));
		// Cell 16 of the to-do row joins the submitter's name, the flow name from tbt_tradeflowreg
		// and the bill number.
		assertEquals("张三 采购入库单 IN12-P", ((ArrayList) ((ArrayList) todo.get("partRecord")).get(0)).get(16));
		b.instockDoback("IN12-P", "", "u12", "F12");
		assertEquals("4", b.getInstockStat("DBA", "u12", "IN12-P", "S"));
		b.doAudit("IN12-P", "S", "", "1", "F12");
		b.instockDopass("IN12-P", "", "1", "u12", "F12");
		assertEquals("5", b.getInstockStat("DBA", "u12", "IN12-P", "S"));
		// setStatus writes the status directly, resetting the bill to 1 so that it can be
		// submitted again under the next flow.
		b.setStatus("DBA", "IN12-P", "1");
		assertEquals("1", b.getInstockStat("DBA", "u12", "IN12-P", "S"));
		// a flow without steps approves at once
		assertEquals("Y", b.doAudit("IN12-P", "S", "", "1", "F12-NONE"));
		assertEquals("2", b.getInstockStat("DBA", "u12", "IN12-P", "S"));
	}

	@Test
	public void updateStockAndOrders() throws Exception {
		// The header points at order M12-2, shipment SH12-1 and warehouse W12, so approval has a
		// shipment and a warehouse to update.
		InstockhBean h = head("IN12-K", ""); h.setManunum("M12-2"); h.setShipmentnum("SH12-1"); h.setStrwahnum("W12");
		b.doSaveByCustom("DBA", "T0125_edit", "S", h, custom("M12-2", "30", "60"));
		// Saving alone already raises the order line's received quantity to the 30 on the receipt.
		assertEquals("30.0000", one("select c_instockqty from tbt_manufactured where c_mununum='M12-2'"));
		run("usr", "insert into tbt_shipmenth(c_shipmentnum,c_status,c_exportdate) values('SH12-1','1','2024-04-01')");
		// The tenant option is switched on only around setStatus, and finally removes it even when
		// setStatus fails, so other tests never see it.
		run("enter", "insert into ts_opt(c_optnam,c_optval,c_tenantid) values('SIQTYSYNCHRONIZATION','Y','DBA')");
		try {
			b.setStatus("DBA", "IN12-K", "2"); // approved: order quantities, shipment rows and order status follow
		} finally {
			run("enter", "delete from ts_opt where c_optnam='SIQTYSYNCHRONIZATION'");
		}
		// 30 of the line's 100 are received, and the order status is 5.
		assertEquals("5", one("select c_status from tbt_manufactureh where c_manunum='M12-2'"));
		assertEquals("30.0000", one("select c_otherqty from tbt_shipmentd where c_shipmentnum='SH12-1' and c_goonum='G12A'"));
		assertEquals("IN12-K", one("select c_instocknum from tbt_shipmenth where c_shipmentnum='SH12-1'"));
		run("usr", "update tbt_manufactureh set c_status='6' where c_manunum='M12-2'");
		// Recomputing from the received quantities brings the status forced to 6 back to 5.
		b.editPurchaseStatus("M12-2");
		assertEquals("5", one("select c_status from tbt_manufactureh where c_manunum='M12-2'"));
		b.doUpdByCustom("DBA", "T0125_edit", "S", h, custom("M12-2", "100", "200"));
		b.updOneManufactureStatusBySendqty("IN12-K");
		// With the receipt raised to 100, the full 100 is received and the status becomes 6.
		assertEquals("6", one("select c_status from tbt_manufactureh where c_manunum='M12-2'"));
		assertTrue(b.dataSynchronization("DBA", "IN12-K", "1"));
		b.updOneManufactureSendqty("DBA", "IN12-K");
		assertEquals("100.0000", one("select c_instockqty from tbt_manufactured where c_mununum='M12-2'"));
		b.updStock("DBA", "IN12-K", "2");
		// Posting the receipt adds its 100 units of G12A to warehouse W12.
		assertEquals("100.0000", one("select c_qty from tbs_stock where c_wahnum='W12' and c_goonum='G12A'"));

		// The receipt row's own line number links it to the shipment row in the portion row below.
		String seq = one("select c_seqno from tbt_instockd where c_instocknum='IN12-K'");
		// Two chains are seeded: receipt row → shipment row 91201 of SH12-1 (5 units), and
		// machining-in row 91202 of MI12-1 → draw-out row 91203 of DO12-1 (4 units).
		run("usr", "insert into tbt_shipmentd(c_shipmentnum,c_seqno,c_goonum) values('SH12-1',91201,'G12A')",
				"insert into tbt_shipmentd_portion(c_instocknum,c_instoseqno,c_shipseqno,c_qty) values('IN12-K'," + seq + ",91201,5)",
				"insert into tbs_machindepotd(c_machindnum,c_seqno,c_goonum) values('MI12-1',91202,'G12A')",
				"insert into tbs_drawoutdepoth(c_drawoutindnum,c_recdat) values('DO12-1','2024-05-01')",
				"insert into tbs_drawoutdepotd(c_drawoutindnum,c_seqno) values('DO12-1',91203)",
				"insert into tbt_shipmentd_portion(c_instocknum,c_instoseqno,c_shipseqno,c_qty) values('MI12-1',91202,91203,4)");
		// In the returned JSON, the "instocknum" field carries the number of the outbound bill,
		// not the receipt's number.
		assertTrue(b.getOutboundDetailsS("IN12-K", "G12A", "DBA").contains("\"instocknum\":\"SH12-1\""));
		assertTrue(b.getOutboundDetailsM("MI12-1", "G12A", "DBA").contains("\"instocknum\":\"DO12-1\""));
	}

	@Test
	public void sharePayments() throws Exception {
		b.doSave("S", head("IN12-Y", ""), detail("IN12-Y", "50", "100"));
		// Three approved bills for SP12 are seeded: receipt IN12-Y with amount 100, stock-in
		// SI12-2 with 50 and machining-in MI12-2 with 30.
		run("usr", "update tbt_instockh set c_status='2' where c_instocknum='IN12-Y'",
				"insert into tbs_stockindepoth(c_stockindnum,c_splnum,c_status,c_amt) values('SI12-2','SP12','2',50)",
				"insert into tbs_machindepoth(c_machindnum,c_splnum,c_status,c_amt) values('MI12-2','SP12','2',30)");
		// Each entry gives the order type, order number and advance amount. Each one creates
		// checkbook CB12-<type> with status '4' and that advance, plus a payment-list row for its
		// order with nothing yet applied.
		String[][] books = { { "T", "M12-1", "60" }, { "S", "SO12-1", "80" }, { "M", "MO12-1", "80" } };
		for (String[] k : books)
			run("usr", "insert into tbt_checkbookh(c_checknum,c_billtype,c_status,c_orderbilltype,c_splnum,c_badvanceamt) values('CB12-" + k[0] + "','P','4','" + k[0] + "','SP12'," + k[2] + ")",
					"insert into tbt_paymentlist(c_listno,c_checknum,c_manunum,c_amt,c_abfamt) values('PL12-" + k[0] + "','CB12-" + k[0] + "','" + k[1] + "'," + k[2] + ",0)");
		// The five-argument overload filters by contract and by a list of receipt numbers; an
		// empty contract puts no contract condition on the list.
		HashMap pay = b.getInstockpay("SP12", 10, 1, "", new String[] { "IN12-Y" });
		assertEquals(1, ((ArrayList) pay.get("partRecord")).size());
		run("usr", "insert into tbt_instockh(c_instocknum,c_splnum,c_manunum,c_status) values('IN12-U','SP12','M12-2','2')");
		pay = b.getInstockpay("SP12", 10, 1, "C12-1", new String[] { "IN12-Y", "IN12-U" }); // C12-1: M12-1's contract
		// IN12-U belongs to M12-2, which has no contract, so filtering by C12-1 leaves only
		// IN12-Y.
		assertEquals("[IN12-Y]", ((ArrayList) pay.get("partRecord")).stream().map(r -> ((ArrayList) r).get(0)).toList().toString());
		CheckbookdData d = (CheckbookdData) ((CheckbookdBean) b.getCheckbookd("SP12", new String[] { "IN12-Y" }).get("checkbookd")).getVector().get(0);
		// Nothing is paid on IN12-Y yet, so its whole 100 is unpaid.
		assertEquals(100.0, Double.parseDouble(d.getNotbamt()));
		assertEquals("Y", b.getPaymentStartFlagByInstocknum("IN12-Y", "DBA"));

		assertTrue(b.paymentSharingByType("DBA", "IN12-Y", "M12-1", "SP12", "T")); // 60 of the 100 paid
		// Sharing the advance of 60 against the amount of 100 gives c_bamt 60 and balance status
		// '1'.
		assertEquals("60.0000", one("select c_bamt from tbt_instockh where c_instocknum='IN12-Y'"));
		assertEquals("1", one("select c_balastatus from tbt_instockh where c_instocknum='IN12-Y'"));
		// The whole 60 advance was used, so the checkbook's remaining advance is 0.
		assertEquals("0.0000", one("select c_badvanceamt from tbt_checkbookh where c_checknum='CB12-T'"));
		assertTrue(b.paymentSharingT("DBA", "IN12-Y", "M12-1", "SP12", "")); // nothing left to share
		assertEquals("60.0000", one("select c_bamt from tbt_instockh where c_instocknum='IN12-Y'"));
		assertTrue(b.paymentSharingS("DBA", "SI12-2", "SO12-1", "SP12", "")); // 50 of 80 covers the bill
		// 50 of the 80 advance covers SI12-2 in full, giving balance status '2', and the 50 is
		// recorded as applied on the payment-list row.
		assertEquals("2", one("select c_balastatus from tbs_stockindepoth where c_stockindnum='SI12-2'"));
		assertEquals("50.0000", one("select c_abfamt from tbt_paymentlist where c_listno='PL12-S'"));
		assertTrue(b.paymentSharingByType("DBA", "MI12-2", "MO12-1", "SP12", "M"));
		// 30 of 80 covers MI12-2's amount of 30 in full.
		assertEquals("30.0000", one("select c_bamt from tbs_machindepoth where c_machindnum='MI12-2'"));
		// The count is restricted to IN12-Y and SI12-2, and each of them got one
		// advance-application row.
		assertEquals("2", one("select count(*) from tbt_advanceapplist where c_instocknum in ('IN12-Y','SI12-2')"));
	}

	@Test
	public void searchQualityComplaintsAndTimeliness() throws Exception {
		// A separate supplier, SP12Q, keeps these figures apart from SP12's. M12-Q1 (2024, 300,
		// due 2024-07-01, nothing received) and M12-Q0 (2023, 120) supply the yearly and late
		// figures. QC12-1 has four inspection rows, three of them with conclusion '1'.
		run("usr", "insert into tba_splcod(c_splnum,c_splnam) values('SP12Q','质检供应商')",
				"insert into tbt_manufactureh(c_manunum,c_splnum,c_status,c_billtype,c_billdate,c_leavedate,c_amt) values('M12-Q1','SP12Q','2','S','2024-03-05','2024-07-01',300)",
				"insert into tbt_manufactured(c_mununum,c_seqno,c_goonum,c_gooname,c_otherqty,c_instockqty,c_amt) values('M12-Q1',1,'G12A','商品A',10,0,300)",
				"insert into tbt_manufactureh(c_manunum,c_splnum,c_status,c_billtype,c_billdate,c_amt) values('M12-Q0','SP12Q','2','S','2023-03-05',120)",
				"insert into tbt_inspectionh(c_inspectionnum,c_splnum,c_inspectiondate) values('QC12-1','SP12Q','2024-06-01')",
				"insert into tbt_inspection(c_inspectionnum,c_conclusion) values('QC12-1','1')", "insert into tbt_inspection(c_inspectionnum,c_conclusion) values('QC12-1','1')",
				"insert into tbt_inspection(c_inspectionnum,c_conclusion) values('QC12-1','1')", "insert into tbt_inspection(c_inspectionnum,c_conclusion) values('QC12-1','0')");
		HashMap q = new HashMap();
		// The query map carries the tenant, user, date range 2024, supplier filter and paging; the
		// date-based queries read from it.
		q.put("tenantID", "DBA"); q.put("usr_id", "u12"); q.put("bdate", "2024-01-01"); q.put("edate", "2024-12-31");
		q.put("splnum", "SP12Q"); q.put("splnam", ""); q.put("pageCount", 10); q.put("pageIndex", 1); q.put("state", "");
		// 4 inspections, 3 passed: 75%
		assertTrue(b.getDateForQualifiedSearch("DBA", "T0125_qc", "u12", "张三", "2024-01-01", "2024-12-31", "SP12Q", "", 10, 1).toString()
				.contains("<cell>质检供应商</cell><cell>4</cell><cell>3</cell><cell>1</cell><cell>75.00</cell>"));
		// Supplier SP12Q has 1 order in the range, worth 300.
		assertTrue(b.getDateForComplaintSearch(q).toString().contains("<cell>质检供应商</cell><cell>1</cell><cell>300.0000</cell>"));
		// this year against the same months a year before
		assertTrue(b.getDataForComplaintByDate(q).toString().contains("<cell>质检供应商</cell><cell>120.0000</cell><cell>300.0000</cell>"));
		assertEquals("[[质检供应商, 120.0000, 300.0000]]", b.getDateForomplaintDetail(q).get("vct").toString());
		// Only M12-Q1 falls in 2024: 1 order worth 300.
		assertTrue(b.getDataForComplaintByYear(q).toString().contains("<cell>2024</cell><cell>1</cell><cell>300.0000</cell>"));
		// Each yearly row holds the year, the amount and the order count, with 2023 first.
		assertEquals("[[2023, 120.0000, 1], [2024, 300.0000, 1]]", b.getYearForomplaintDetail(q).get("vct").toString());
		// the order line was due 2024-07-01 and is not received: late with its quantity and amount
		assertTrue(b.getDateFortimelySearch("DBA", "T0125_qc", "u12", "张三", "2024-01-01", "2024-12-31", "SP12Q", "", "0", "0", 10, 1)
				.toString().contains("<cell>质检供应商</cell><cell>1</cell><cell>1</cell><cell>10.00</cell><cell>10.00</cell><cell>300.00</cell>"));
	}

	@Test
	public void sheetImportAddsNewGoodsAndLaterReceiptsStillSave() throws Exception {
		// G12B is seeded in the goods table but is not yet on any receipt.
		run("usr", "insert into tba_goocod(c_goonum,c_goonam) values('G12B','商品B')");
		b.doSave("S", head("IN12-X", ""), detail("IN12-X", "50", "100"));
		// The sheet row for G12B, 4 at price 3, is added to IN12-X as a new row, and the formula
		// gives it an amount of 12.
		b.getWarExcelXmlZJ("DBA", "SP12", new ArrayList(List.of(new ArrayList(List.of("G12B", "4", "3")))), "IN12-X",
				new ArrayList(List.of("<c_otherqty>*<c_otherprice>=c_amt")));
		assertEquals("12.0000", one("select c_amt from tbt_instockd where c_instocknum='IN12-X' and c_goonum='G12B'"));
		// the imported row's number is a time stamp; the next receipt numbers its rows after it
		b.doSave("S", head("IN12-W", ""), detail("IN12-W", "10", "20"));
		assertEquals("20.0000", one("select c_amt from tbt_instockh where c_instocknum='IN12-W'"));
		b.doSave2("S", head("IN12-W2", ""), data("5"));
		assertEquals("5.0000", one("select c_otherqty from tbt_instockd where c_instocknum='IN12-W2'"));
		// two receipts of one order saved with doSave2 (rows without their own order number) add up per order row
		run("usr", "insert into tbt_manufactureh(c_manunum,c_splnum,c_status,c_billtype,c_billdate,c_amt) values('M12-3','SP12','2','S','2024-04-01',0)",
				"insert into tbt_manufactured(c_mununum,c_seqno,c_goonum,c_otherqty,c_instockqty) values('M12-3',1,'G12A',100,0)",
				"insert into tbt_manufactured(c_mununum,c_seqno,c_goonum,c_otherqty,c_instockqty) values('M12-3',2,'G12B',100,0)");
		for (String[] q : new String[][] { { "IN12-V1", "20", "5" }, { "IN12-V2", "40", "10" } }) {
			InstockdBean d = data(q[1]);
			InstockdData r = (InstockdData) data(q[2]).getVector().get(0);
			r.setGoonum("G12B"); r.setOrseqno("2");
			d.addRow(r);
			InstockhBean h = head(q[0], "");
			h.setManunum("M12-3");
			b.doSave2("S", h, d);
		}
		assertEquals("60.0000", one("select c_instockqty from tbt_manufactured where c_mununum='M12-3' and c_seqno=1"));
		assertEquals("15.0000", one("select c_instockqty from tbt_manufactured where c_mununum='M12-3' and c_seqno=2"));
	}

	@Test
	public void receiptAmountCountsOnlyOrderLines() throws Exception {
		InstockdBean d = detail("IN12-R", "50", "100");
		// A second setDetail call adds a second row: 7 units at price 1, amount 7, with "0" in the
		// argument where detail() passes "1".
		d.setDetail("IN12-R", "", "G12A", "PCS", "", "1", "", "", "", "7", "PCS", "7", "1", "7", "赠品", "0", "商品A");
		b.doSave("S", head("IN12-R", ""), d);
		// The header total stays at the first row's 100 rather than 107, while both rows are
		// stored.
		assertEquals("100.0000", b.getOneInstockh("IN12-R").get(8));
		assertEquals("2", b.getOneInstockd("IN12-R").get("allCount"));
	}

	@Test
	public void approvalStepConditionDecidesTheRoute() throws Exception {
		b.doSave("S", head("IN12-Q", ""), detail("IN12-Q", "50", "100"));
		assertEquals("Y", b.doAudit("IN12-Q", "S", "", "1", "F12-BIG")); // under 1000: no approver needed
		assertEquals("2", b.getInstockStat("DBA", "u12", "IN12-Q", "S"));
		b.doSave("S", head("IN12-Q2", ""), detail("IN12-Q2", "500", "1000"));
		// 500 units at 2 make an amount of 1000, which meets the step condition, so the bill goes
		// to an approver.
		assertEquals("N", b.doAudit("IN12-Q2", "S", "", "1", "F12-BIG"));
		assertEquals("3", b.getInstockStat("DBA", "u12", "IN12-Q2", "S"));
	}

	@Test
	public void unknownBillsAndSuppliers() {
		// An unknown bill number gives an empty header list rather than an exception.
		assertEquals(0, b.getOneInstockh("IN12-NONE").size());
		assertEquals("N", b.getPaymentStartFlagByInstocknum("IN12-NONE", "DBA"));
		HashMap q = new HashMap();
		q.put("tenantID", "DBA"); q.put("bdate", "2024-01-01"); q.put("edate", "2024-12-31"); q.put("splnum", "SP12-NONE");
		q.put("splnam", ""); q.put("pageCount", 10); q.put("pageIndex", 1);
		// No rows exist for this supplier, and the detail query throws an EJBException rather than
		// returning an empty result.
		assertThrows(javax.ejb.EJBException.class, () -> b.getDateForomplaintDetail(q));
	}

	/** a bill of order M30A, which has no rows, so saving it changes no other test's order quantities */
	static InstockhBean head30(String num, String remark) {
		InstockhBean h = head(num, remark);
		h.setManunum("M30A");
		return h;
	}

	@Test
	public void saveKeepsQuotesInDetailText() throws Exception {
		InstockdBean d = new InstockdBean();
		// Every text argument contains a single quote.
		d.setDetail("IN30A-Q", "", "G30'A", "P'CS", "s'td", "2", "10", "C'TN", "5", "3", "P'C", "3", "2", "6", "a'b", "1", "商品A");
		b.doSave("S", head30("IN30A-Q", ""), d);
		assertEquals("a'b", one("select c_remark from tbt_instockd where c_instocknum='IN30A-Q'"));
		// Concatenating the five text columns checks that all of them were stored unchanged, in
		// one query.
		assertEquals("G30'A P'CS s'td C'TN P'C", one("select c_goonum||' '||c_unit||' '||c_standard||' '||c_packunit||' '||c_otherunit from tbt_instockd where c_instocknum='IN30A-Q'"));
		InstockdBean d2 = data("4");
		InstockdData r = (InstockdData) d2.getVector().get(0);
		r.setUnit("P'CS"); r.setPackunit("C'TN"); r.setOtherunit("P'C"); r.setRemark("a'b");
		b.doSave2("S", head30("IN30A-Q2", ""), d2);
		assertEquals("P'CS C'TN P'C a'b", one("select c_unit||' '||c_packunit||' '||c_otherunit||' '||c_remark from tbt_instockd where c_instocknum='IN30A-Q2'"));
	}

	@Test
	public void failedSaveThrowsAndLeavesNoBill() throws Exception {
		// The quantity "5x" makes the save throw, and no header is left behind.
		assertThrows(javax.ejb.EJBException.class, () -> b.doSave("S", head30("IN30A-F", ""), detail("IN30A-F", "5x", "10")));
		assertEquals("N", b.isExistInstocknum("IN30A-F"));
		InstockdBean d = data("4");
		((InstockdData) d.getVector().get(0)).setQty("4x");
		assertThrows(javax.ejb.EJBException.class, () -> b.doSave2("S", head30("IN30A-F2", ""), d));
		assertEquals("N", b.isExistInstocknum("IN30A-F2"));
		// a number already saved: the second save fails and the first bill stays whole
		b.doSave("S", head30("IN30A-D", "first"), detail("IN30A-D", "5", "10"));
		// Saving the same number a second time throws, and the first bill's remark and quantity of
		// 5 remain.
		assertThrows(javax.ejb.EJBException.class, () -> b.doSave("S", head30("IN30A-D", "second"), detail("IN30A-D", "7", "14")));
		assertEquals("first", b.getOneInstockh("IN30A-D").get(11));
		assertEquals("5.0000", one("select c_qty from tbt_instockd where c_instocknum='IN30A-D'"));
	}

	@Test
	public void customSaveWithoutCategoryGroupAndFailedCustomSave() throws Exception {
		InstockhBean h = head30("IN30A-C", "");
		// A null category group does not stop the custom save.
		h.setClsnum(null);
		b.doSaveByCustom("DBA", "T0125_edit", "S", h, custom("M30A", "6", "12"));
		assertEquals("12.0000", b.getOneInstockh("IN30A-C").get(8));
		// a tenant without the category group option saves as with option N
		run("enter", "delete from ts_opt where c_optnam='CATEGORYGROUPFLAG' and c_tenantid='DBA'");
		try {
			b.doSaveByCustom("DBA", "T0125_edit", "S", head30("IN30A-C2", ""), custom("M30A", "7", "14"));
		} finally {
			// The option row is restored with value N even if the save fails, so later tests see
			// the seeded setting again.
			run("enter", "insert into ts_opt(c_tenantid,c_optnam,c_optval) values('DBA','CATEGORYGROUPFLAG','N')");
		}
		assertEquals("14.0000", b.getOneInstockh("IN30A-C2").get(8));
		// A non-numeric quantity makes the custom save throw, and neither a header nor any rows
		// remain.
		assertThrows(javax.ejb.EJBException.class, () -> b.doSaveByCustom("DBA", "T0125_edit", "S", head30("IN30A-CF", ""), custom("M30A", "6x", "12")));
		assertEquals("N", b.isExistInstocknum("IN30A-CF"));
		assertNull(one("select c_instocknum from tbt_instockd where c_instocknum='IN30A-CF'"));
	}

	/** A custom-page row: seqno, -, orseqno, goods, the module's other column cells, then ten trailing cells (order number 5th). */
	static ArrayList customRow(String seqno, String manunum, String... cells) {
		// The first four cells are the line number, an empty cell, order line "1" and goods G12A.
		// They match the cells before the T0125_edit columns in custom().
		ArrayList r = new ArrayList(Arrays.asList(seqno, "", "1", "G12A"));
		r.addAll(Arrays.asList(cells));
		r.addAll(Arrays.asList("", "", "", "", manunum, "", "", "", "", ""));
		return r;
	}

	@Test
	public void customReceiptRowsWithEmptyCellsAndUninvoicedRows() throws Exception {
		run("usr", "insert into tbt_manufactureh(c_manunum,c_splnum,c_status,c_billtype,c_billdate,c_amt) values('M30B-1','SP12','2','S','2024-05-01',0)",
				"insert into tbt_manufactured(c_mununum,c_seqno,c_orseqno,c_goonum,c_otherqty,c_instockqty) values('M30B-1',1,1,'G12A',100,0)");
		InstockhBean h = head("IN30B-1", "");
		h.setManunum("M30B-1");
		// a row without a quantity (numeric cell) and one without an amount (plain cell) keep their other cells in place
		Vector v = new Vector();
		// The first row has no quantity but an amount of 40; the second has a quantity of 5 but no
		// amount.
		v.add(customRow("1", "M30B-1", null, "2", "40"));
		v.add(customRow("2", "M30B-1", "5", "2", null));
		b.doSaveByCustom("DBA", "T0125_edit", "S", h, v);
		// The empty quantity cell is stored as 0, while the empty amount cell of the second row is
		// stored as NULL.
		assertEquals("0.0000", one("select c_otherqty from tbt_instockd where c_instocknum='IN30B-1' and c_seqno=1"));
		assertEquals("40.0000", one("select c_amt from tbt_instockd where c_instocknum='IN30B-1' and c_seqno=1"));
		assertEquals("5.0000", one("select c_otherqty from tbt_instockd where c_instocknum='IN30B-1' and c_seqno=2"));
		assertNull(one("select c_amt from tbt_instockd where c_instocknum='IN30B-1' and c_seqno=2"));
		assertEquals("M30B-1", one("select c_manunum from tbt_instockd where c_instocknum='IN30B-1' and c_seqno=2"));
		// The header total is 40 + nothing = 40.
		assertEquals("40.0000", b.getOneInstockh("IN30B-1").get(8));

		// a receipt page that also shows the invoice quantity: one row invoiced, the other left empty
		String[] cols = { "c_goonum", "c_otherqty", "c_otherprice", "c_amt", "c_invoiceqty" };
		// Defines module T30B_edit inside the test: the T0125_edit columns plus c_invoiceqty, in
		// positions 1 to 5.
		for (int i = 0; i < cols.length; i++)
			run("enter", "insert into ts_moddspqry(c_modnum,c_tblnum,c_colnum,c_coldftnam,c_colcurnam,c_dsplbl,c_openflg,c_qryord,c_ord,c_editflg)"
					+ " values('T30B_edit','','" + cols[i] + "','" + cols[i] + "','" + cols[i] + "','Y','Y'," + (i + 1) + "," + (i + 1) + ",'Y')");
		InstockhBean h2 = head("IN30B-2", "");
		h2.setManunum("M30B-1");
		Vector v2 = new Vector();
		v2.add(customRow("1", "M30B-1", "10", "2", "20", "3"));
		// The second row leaves the invoice cell as an empty string, which is stored as NULL.
		v2.add(customRow("2", "M30B-1", "6", "2", "12", ""));
		b.doSaveByCustom("DBA", "T30B_edit", "S", h2, v2);
		assertNull(one("select c_invoiceqty from tbt_instockd where c_instocknum='IN30B-2' and c_seqno=2"));
		h2.setRemark("改30B");
		v2 = new Vector();
		v2.add(customRow("1", "M30B-1", "8", "2", "16", ""));
		v2.add(customRow("2", "M30B-1", "7", "2", "14", ""));
		// The update passes empty invoice cells for both rows; the row invoiced with 3 keeps it
		// and the other stays NULL.
		b.doUpdByCustom("DBA", "T30B_edit", "S", h2, v2);
		assertEquals("改30B", b.getOneInstockh("IN30B-2").get(11));
		// 16 + 14 = 30.
		assertEquals("30.0000", b.getOneInstockh("IN30B-2").get(8));
		assertEquals("8.0000", one("select c_otherqty from tbt_instockd where c_instocknum='IN30B-2' and c_seqno=1"));
		assertEquals("7.0000", one("select c_otherqty from tbt_instockd where c_instocknum='IN30B-2' and c_seqno=2"));
		assertEquals("3.0000", one("select c_invoiceqty from tbt_instockd where c_instocknum='IN30B-2' and c_seqno=1"));
		assertNull(one("select c_invoiceqty from tbt_instockd where c_instocknum='IN30B-2' and c_seqno=2"));
	}

	@Test
	public void sheetImportFormulaOverAnEmptyValue() throws Exception {
		b.doSave("S", head("IN30B-X", ""), detail("IN30B-X", "50", "100"));
		// the sheet's row for the receipt's goods leaves the price empty: the formula counts it as 0
		b.getWarExcelXmlZJ("DBA", "SP12", new ArrayList(List.of(new ArrayList(List.of("G12A", "4", "")))), "IN30B-X",
				new ArrayList(List.of("<c_otherqty>*<c_otherprice>=c_amt")));
		assertEquals("4.0000", one("select c_otherqty from tbt_instockd where c_instocknum='IN30B-X' and c_goonum='G12A'"));
		// The empty price cell counts as 0 in the formula: 4 × 0 = 0.
		assertEquals("0.0000", one("select c_amt from tbt_instockd where c_instocknum='IN30B-X' and c_goonum='G12A'"));
	}

	@Test
	public void uninstockedOrderListSortsOnlyByColumn() throws Exception {
		run("usr", "insert into tba_splcod(c_splnum,c_splnam) values('IN30C-SP2','供应商30C2')",
				"insert into tbt_manufactureh(c_manunum,c_splnum,c_status,c_billtype,c_billdate,c_amt) values('IN30C-A2','IN30C-SP2','2','S','2024-01-01',100)",
				"insert into tbt_manufactured(c_mununum,c_seqno,c_goonum,c_otherqty,c_instockqty) values('IN30C-A2',1,'G12A',10,0)",
				"insert into tbt_manufactureh(c_manunum,c_splnum,c_status,c_billtype,c_billdate,c_amt) values('IN30C-B2','IN30C-SP2','2','S','2024-02-01',50)",
				"insert into tbt_manufactured(c_mununum,c_seqno,c_goonum,c_otherqty,c_instockqty) values('IN30C-B2',1,'G12A',10,0)");
		// The filter is appended to the query as a raw fragment on alias mh, limiting the list to
		// the two orders seeded here.
		String where = " and mh.c_splnum='IN30C-SP2'";
		String byAmt = b.getManuTomakemanufactureForXML("DBA", "u12", where, "c_amt", "asc", 10, 1).toString();
		// Ascending by amount puts IN30C-B2 (50) ahead of IN30C-A2 (100).
		assertTrue(byAmt.indexOf("<row id=\"IN30C-B2\">") >= 0 && byAmt.indexOf("<row id=\"IN30C-B2\">") < byAmt.indexOf("<row id=\"IN30C-A2\">"), byAmt);
		// a sort value that is more than a column name is not put into the query: the list keeps its order by bill date
		String other = b.getManuTomakemanufactureForXML("DBA", "u12", where, "c_amt desc", "asc", 10, 1).toString();
		assertTrue(other.indexOf("<row id=\"IN30C-A2\">") >= 0 && other.indexOf("<row id=\"IN30C-A2\">") < other.indexOf("<row id=\"IN30C-B2\">"), other);
		// the same for the list of order rows not yet received
		assertTrue(b.getManuTomakemanufactureGoodsForXML("DBA", "u12", "", "c_goonum desc", "asc", 100, 1).toString().contains("<row id=\"1\">"));
	}

	@Test
	public void outboundDetailsOfReceiptGiveBackConnectionAndListUndatedShipment() throws Exception {
		run("usr", "insert into tbt_instockd(c_instocknum,c_seqno,c_goonum) values('IN30C-O1',93001,'G12A')",
				"insert into tbt_shipmenth(c_shipmentnum,c_status) values('IN30C-SH1','1')", // no export date yet
				"insert into tbt_shipmentd(c_shipmentnum,c_seqno,c_goonum) values('IN30C-SH1',93002,'G12A')",
				"insert into tbt_shipmentd_portion(c_instocknum,c_instoseqno,c_shipseqno,c_qty) values('IN30C-O1',93001,93002,3)",
				"insert into tbs_machindepotd(c_machindnum,c_seqno,c_goonum) values('IN30C-MI1',93003,'G12A')",
				"insert into tbs_drawoutdepoth(c_drawoutindnum) values('IN30C-DO1')", // no date yet
				"insert into tbs_drawoutdepotd(c_drawoutindnum,c_seqno) values('IN30C-DO1',93004)",
				"insert into tbt_shipmentd_portion(c_instocknum,c_instoseqno,c_shipseqno,c_qty) values('IN30C-MI1',93003,93004,2)");
		// Every call to one opens and closes its own session, so the before and after counts are
		// taken on an equal footing.
		String sessions = "select count(*) from INFORMATION_SCHEMA.SESSIONS";
		String before = one(sessions);
		String s = b.getOutboundDetailsS("IN30C-O1", "G12A", "DBA");
		String m = b.getOutboundDetailsM("IN30C-MI1", "G12A", "DBA");
		assertEquals(before, one(sessions)); // both calls closed their connection
		// The shipment has no export date, so the date is "", and the quantity has four decimals.
		assertEquals("[{\"type\":\"销售出库\",\"instocknum\":\"IN30C-SH1\",\"date\":\"\",\"number\":\"3.0000\"}]", s);
		assertEquals("[{\"type\":\"领料出库\",\"instocknum\":\"IN30C-DO1\",\"date\":\"\",\"number\":\"2.0000\"}]", m);
	}

	@Test
	public void receiptDetailQueryShowsOthersBillsToViewAllUser() throws Exception {
		// IN30C-U1 gets the display flag 'T' for module T0125; IN30C-U2 has no such row.
		run("usr", "insert into tb_modprm(c_usrid,c_modid,c_dsp) values('IN30C-U1','T0125','T')",
				"insert into tbt_instockh(c_instocknum,c_splnum,c_operator,c_status,c_billtype,c_billdate) values('IN30C-V1','SP12','ST12','2','S','2024-05-01')",
				"insert into tbt_instockd(c_instocknum,c_seqno,c_goonum,c_otherqty) values('IN30C-V1',93011,'G12A',5)");
		// IN30C-U1 (staff IN30C-ST1) may view all receipts; IN30C-U2 (staff IN30C-ST2) only the own ones
		assertTrue(b.getinstorkdbwhere("DBA", "IN30C-U1", 10, 1, "", "", "T0125_sum", "IN30C-ST1", "", "2024-01-01", "2024-12-31", "", "", "", "", "IN30C-V1", "", "", "", "")
				.toString().contains("IN30C-V1"));
		assertFalse(b.getinstorkdbwhere("DBA", "IN30C-U2", 10, 1, "", "", "T0125_sum", "IN30C-ST2", "", "2024-01-01", "2024-12-31", "", "", "", "", "IN30C-V1", "", "", "", "")
				.toString().contains("IN30C-V1"));
	}

	@Test
	public void payableReceiptListPagesDoNotRepeatRows() throws Exception {
		run("usr", "insert into tba_splcod(c_splnum,c_splnam) values('IN30C-SP9','供应商30C9')",
				"insert into tbt_instockh(c_instocknum,c_splnum,c_status,c_billdate,c_amt) values('IN30C-P1','IN30C-SP9','2','2024-05-01',10)",
				"insert into tbt_instockh(c_instocknum,c_splnum,c_status,c_billdate,c_amt) values('IN30C-P2','IN30C-SP9','2','2024-05-02',20)",
				"insert into tbt_instockh(c_instocknum,c_splnum,c_status,c_billdate,c_amt) values('IN30C-P3','IN30C-SP9','2','2024-05-03',30)");
		// Collects the first cell of every row from two pages of two rows each.
		ArrayList nums = new ArrayList();
		for (int page = 1; page <= 2; page++)
			for (Object r : (ArrayList) b.getInstockpay("IN30C-SP9", 2, page).get("partRecord"))
				nums.add(((ArrayList) r).get(0));
		assertEquals("[IN30C-P3, IN30C-P2, IN30C-P1]", nums.toString()); // the second page starts after the first page's last row
	}

	@Test
	public void orderChoiceOutsidePaymentShowsPaidAmount() throws Exception {
		run("usr", "insert into tba_splcod(c_splnum,c_splnam) values('IN30C-SP6','供应商30C6')",
				"insert into tbt_manufactureh(c_manunum,c_splnum,c_status,c_billtype,c_billdate,c_amt,c_bamt) values('IN30C-M6','IN30C-SP6','2','S','2024-05-01',100,40)");
		String xml = b.getManuforselect("DBA", "", "IN30C-SP6").asXML();
		assertTrue(xml.contains("<manunum>IN30C-M6</manunum>"), xml);
		assertTrue(xml.contains("<bamt>40.0000</bamt>"), xml);
		// With the module argument "Stkbpayapp" the paid amount is shown as well.
		assertTrue(b.getManuforselect("DBA", "Stkbpayapp", "IN30C-SP6").asXML().contains("<bamt>40.0000</bamt>"));
	}
}
