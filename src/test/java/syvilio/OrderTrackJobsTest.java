/*
 * Drives OrderTrack and ContractProgress against a live database, seeded once with one contract
 * whose quantities and amounts are small round numbers, so every percentage can be checked by
 * hand. Business tables are written through the "usr" pool, while module columns, users, options
 * and messages go through "enter". The grids read their column lists from ts_moddspqry rows, which
 * cols inserts in display order. Rows that one test adds stay in place unless that test deletes
 * them, so other tests can see them: OTJ-C2, the tracking remark, custom links and bill course
 * entries.
 */
package syvilio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import belbezo.ContractProgress;
import common.db.DBConnectionManager;
import common.db.DBManipulation1;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Order tracking (OrderTrack) and contract progress (ContractProgress) on contract OTJ-C1: two
 * detail rows, a purchase order with its receipt and inspection, a shipment, a gathering and a
 * payment; grids of module columns OTJTrack (contract, purchase, shipment) and OTJShip (contract,
 * shipment).
 */
public class OrderTrackJobsTest {
	/**
	 * Tenant id handed to every OrderTrack call and to DBManipulation1.
	 */
	static final String T = "DBA";
	/**
	 * One OrderTrack and one ContractProgress instance are shared by all tests.
	 */
	static final OrderTrack ot = new OrderTrack();
	static final ContractProgress cp = new ContractProgress();

	/**
	 * Runs each statement in order on a single pooled connection; the connection goes back to the
	 * pool even when a statement throws, and the statements after it are then skipped.
	 */
	static void sql(String pool, String... sqls) throws Exception {
		DBConnectionManager m = DBConnectionManager.getInstance();
		Connection c = m.getConnection(pool);
		try (Statement st = c.createStatement()) {
			for (String s : sqls) st.execute(s);
		} finally {
			m.freeConnection(pool, c);
		}
	}

	/**
	 * Returns the rows of a query, with n passed on to execSQL; the connection is released in
	 * finally whether or not the query succeeds.
	 */
	static List<List<String>> rows(String pool, String q, int n) throws Exception {
		DBManipulation1 db = new DBManipulation1(pool, T);
		try {
			return db.execSQL(q, n);
		} finally {
			db.disConnect();
		}
	}

	/** Module columns: modnum, class, then table.column names in order. */
	static void cols(String mod, String cls, String... cs) throws Exception {
		// The class argument goes into the SQL unquoted, so callers pass the text null or a quoted
		// literal such as 'OTJCLS'; c_qryord takes the argument index, which fixes the column
		// order of the grid.
		for (int i = 0; i < cs.length; i++) {
			String[] tc = cs[i].split("\\.");
			sql("enter", "insert into ts_moddspqry (c_modnum,c_clsnum,c_tblnum,c_colnum,c_coldftnam,c_dsplbl,c_openflg,c_qryord,c_editflg)"
					+ " values ('" + mod + "'," + cls + ",'" + tc[0] + "','" + tc[1] + "','" + tc[1] + "','Y','Y'," + i + ",'N')");
		}
	}

	@BeforeAll
	static void setUp() throws Exception {
		sql("usr", "insert into tbt_salecontracth (c_contractnum,c_subdate,c_gesnum,c_gesnam,c_stfnum,c_stfnam,c_status,c_amt,c_retamt,c_ordernum,c_shipdate,c_clsnum)"
				+ " values ('OTJ-C1','2024-03-01','OTJ-G1','OTJ Customer','OTJS1','OTJ Sales','2',1000,400,'PO-OTJ1','2024-05-01','OTJCLS')",
				"insert into tbt_salecontractd (c_contractnum,c_seqno,c_goonum,c_gooname,c_otherqty,c_otherprice,c_amt,c_onqty,c_sendqty)"
						+ " values ('OTJ-C1',9101,'OTJ-GA','品A',100,5,500,60,40), ('OTJ-C1',9102,'OTJ-GB','品B',50,10,500,0,0)",
				"insert into tbt_ordertrack (c_seqno,c_contractnum,c_goonum,c_splnam,c_stfnam,c_oridate) values (9101,'OTJ-C1','OTJ-GA','OTJ Supplier','OTJ Sales','2024-04-01')",
				"insert into tbt_salecontracth_track (c_contractnum) values ('OTJ-C1')",
				"insert into tbt_manufactureh (c_manunum,c_contractnum,c_status,c_splnum,c_amt,c_bamt,c_billdate,c_orderdate,c_operator,c_followman)"
						+ " values ('OTJ-M1','OTJ-C1','2','OTJ-S1',300,150,'2024-03-05','2024-03-05','OTJ Sales','OTJS1')",
				"insert into tbt_manufactured (c_mununum,c_seqno,c_orseqno,c_goonum,c_otherqty,c_instockqty,c_amt) values ('OTJ-M1',9201,9101,'OTJ-GA',60,30,300)",
				"insert into tba_splcod (c_splnum,c_splnam) values ('OTJ-S1','OTJ Supplier')",
				"insert into tbt_instockh (c_instocknum,c_manunum,c_status,c_creatdate,c_splnum) values ('OTJ-I1','OTJ-M1','2','2024-03-20','OTJ-S1')",
				"insert into tbt_instockd (c_instocknum,c_seqno,c_orseqno,c_goonum,c_otherqty,c_onqty) values ('OTJ-I1',9401,9201,'OTJ-GA',30,10)",
				"insert into tbt_inspection (c_inspectionnum,c_manunum,c_orseqno,c_sendqty,c_inspectiondate) values ('OTJ-Q1','OTJ-M1',9201,50,'2024-03-18')",
				"insert into tbt_shipmenth (c_shipmentnum,c_contractnum,c_status,c_exportdate) values ('OTJ-SH1','OTJ-C1','2','2024-04-10')",
				"insert into tbt_shipmentd (c_shipmentnum,c_contractnum,c_oriseqno,c_otherqty,c_seqno,c_goonum) values ('OTJ-SH1','OTJ-C1',9101,40,9301,'OTJ-GA')",
				"insert into tbt_shipmentd_portion (c_shipmentnum,c_shipseqno,c_instocknum,c_instoseqno,c_qty) values ('OTJ-SH1',9301,'OTJ-I1',9401,10)",
				"insert into tbt_gathering (c_contractnum,c_type,c_status,c_gadate,c_amt,c_realamt,c_otheramt,c_intnalbankfee,c_remark)"
						+ " values ('OTJ-C1','G','2','2024-04-20',400,400,0,0,'r')",
				"insert into tbt_paymentlist (c_contractnum,c_manunum,c_type,c_amt,c_ex2,c_paydate,c_checknum,c_splnum,c_fornam,c_feename)"
						+ " values ('OTJ-C1','OTJ-M1','A',150,150,'2024-03-10','OTJ-P1','OTJ-S1','OTJ Supplier','fee')",
				"insert into tbt_lcreg (c_scnum,c_lcnum,c_issuingdate,c_lcamt) values ('OTJ-C1','OTJ-LC1','2024-03-02',1000)",
				"insert into tbs_machorderh (c_machordernum,c_contractnum,c_status,c_splnum,c_orddate) values ('OTJ-MO1','OTJ-C1','2','OTJ-S1','2024-03-03')");
		// Links login otj_u1 to staff OTJS1, the c_stfnum of the contract and the c_followman of
		// its purchase order; reminders and messages below are checked under this login.
		sql("enter", "insert into ts_usr (c_id,c_nam,c_stf_id,c_actflg) values ('otj_u1','OTJ Sales','OTJS1','Y')");
		cols("OTJTrack", "null", "tbt_salecontracth.c_contractnum", "tbt_salecontracth.c_preamt", "tbt_salecontracth_track.c_link1",
				"tbt_manufactureh.c_manunum", "tbt_manufactureh.c_splnam", "tbt_salecontractd.c_goonum", "tbt_manufactured.c_otherqty",
				"tbt_shipmenth.c_shipmentnum", "tbt_shipmentd.c_otherqty");
		cols("OTJShip", "null", "tbt_salecontracth.c_contractnum", "tbt_salecontracth.c_leaveamt", "tbt_salecontractd.c_goonum",
				"tbt_shipmenth.c_shipmentnum", "tbt_shipmentd.c_otherqty");
		// Column set for class OTJCLS, the c_clsnum of OTJ-C1; the product view reads these
		// columns.
		cols("T0105_edit", "'OTJCLS'", "d.c_pic", "d.c_gooname", "d.c_goonum", "d.c_standard", "d.c_otherunit", "d.c_otherprice",
				"d.c_amt", "d.c_remark", "d.c_otherqty", "d.c_unit");
	}

	/**
	 * Filters on contract number OTJ-C1 and passes contractStu through, with page size 10 and page
	 * 1.
	 */
	static StringBuffer trade(String mod, String contractStu) {
		return ot.getOrderTrackLoadForTrade(T, "", mod, "", "", "", "OTJ-C1", "", "", "", "", "", contractStu, "", "", "", "", "", "", "", "", 10, 1);
	}

	@Test
	void trackingGridsAndPrintData() throws Exception {
		// a second contract, OTJ-C2 (listed first): three lines, two on purchase order OTJ-M2, all three shipped on OTJ-SH2
		sql("usr", "insert into tbt_salecontracth (c_contractnum,c_subdate,c_gesnam,c_stfnam,c_status,c_amt) values ('OTJ-C2','2024-03-02','G2','S','2',300)",
				"insert into tbt_salecontracth_track (c_contractnum) values ('OTJ-C2')",
				"insert into tbt_salecontractd (c_contractnum,c_seqno,c_goonum,c_otherqty) values ('OTJ-C2',9111,'OTJ-GC',1),('OTJ-C2',9112,'OTJ-GD',2),('OTJ-C2',9113,'OTJ-GE',3)",
				"insert into tbt_manufactureh (c_manunum,c_contractnum,c_status,c_splnum) values ('OTJ-M2','OTJ-C2','2','OTJ-S1')",
				"insert into tbt_manufactured (c_mununum,c_seqno,c_orseqno,c_goonum,c_otherqty) values ('OTJ-M2',9211,9111,'OTJ-GC',1),('OTJ-M2',9212,9112,'OTJ-GD',2)",
				"insert into tbt_shipmenth (c_shipmentnum,c_contractnum,c_status) values ('OTJ-SH2','OTJ-C2','2')",
				"insert into tbt_shipmentd (c_shipmentnum,c_contractnum,c_oriseqno,c_otherqty,c_seqno) values ('OTJ-SH2','OTJ-C2',9111,1,9311),('OTJ-SH2','OTJ-C2',9112,2,9312),('OTJ-SH2','OTJ-C2',9113,3,9313)");
		HashMap d = ot.getOrderTrackD(T, "", "", "OTJ-G1", "", "", "", "", "", "", "");
		List row = (List) ((List) d.get("Record")).get(0);
		// Columns 0, 3, 4 and 30 hold the tracking seqno, the contract, the goods cell (goods
		// number and contract joined by "\n\r") and c_oridate.
		assertEquals(Arrays.asList("9101", "OTJ-C1", "OTJ-GA\n\rOTJ-C1", "2024-04-01"), Arrays.asList(row.get(0), row.get(3), row.get(4), row.get(30)));
		assertTrue(ot.getOrderTrackForXML(T, "", "", "OTJ-G1", "", "", "", "", "", "", "").toString().contains("<item name=\"cell\" id=\"9101\">"));
		String xml = trade("OTJTrack", "").toString();
		// The supplier cell shows OTJ Supplier even though the purchase-order insert sets no
		// c_splnam; 60.0000 is the quantity on the order line, printed with four decimals.
		assertTrue(xml.contains("<cell rowspan=\"1\">OTJ-M1</cell><cell rowspan=\"1\">OTJ Supplier</cell><cell>OTJ-GA</cell><cell>60.0000</cell>"), xml);
		xml = ot.getOrderTrackLoadForTrade(T, "", "OTJTrack", "", "", "", "OTJ-C", "", "", "", "", "", "", "", "", "", "", "", "", "", "", 10, 1).toString();
		// The prefix OTJ-C matches both contracts. OTJ-C2 comes first and spans its three detail
		// lines, so OTJ-C1 starts at row id 3.
		assertTrue(xml.contains("<row id=\"0\"><cell rowspan=\"3\">OTJ-C2</cell>") && xml.contains("<row id=\"3\"><cell rowspan=\"1\">OTJ-C1</cell>"), xml);
		HashMap p = ot.getOrderTrackLoadForPrint(T, "", "OTJTrack", "", "", "", "OTJ-C", "", "", "", "", "", "", "", "", "", "", "", "", "", "", 10, 1);
		// Index 2, the c_link1 column, is removed before comparing. Row 2 is the third OTJ-C2
		// line, which has no purchase line: every cell before the shipment is blank.
		assertEquals(Arrays.asList("", "", "", "", "", "", "OTJ-SH2", "3.0000"), without((List) ((List) p.get("Record")).get(2), 2));
		assertEquals(Arrays.asList("OTJ-C1", "0", "OTJ-M1", "OTJ Supplier", "OTJ-GA", "60.0000", "OTJ-SH1", "40.0000"),
				without((List) ((List) p.get("Record")).get(3), 2));
		xml = ot.getOrderTrackLoadForTradeShip(T, "", "OTJShip", "", "", "OTJ-C", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", 10, 1).toString();
		assertTrue(xml.contains("<cell rowspan=\"3\">OTJ-C2</cell>"), xml);
		// Both OTJ-C1 cells span its two lines; 600.0000 equals the contract's 1000 less 400.
		assertTrue(xml.contains("<cell rowspan=\"2\">OTJ-C1</cell><cell rowspan=\"2\">600.0000</cell><cell>OTJ-GA</cell><cell>OTJ-SH1</cell><cell>40.0000</cell>"), xml);
		HashMap sp = ot.getOrderTrackLoadForShipPrint(T, "", "OTJShip", "", "", "OTJ-C", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", 10, 1);
		// Line OTJ-GB was never shipped, so its shipment cell is empty and its quantity reads 0.
		assertEquals("[[OTJ-C2, 300.0000, OTJ-GC, OTJ-SH2, 1.0000], [, , OTJ-GD, OTJ-SH2, 2.0000], [, , OTJ-GE, OTJ-SH2, 3.0000], [OTJ-C1, 600.0000, OTJ-GA, OTJ-SH1, 40.0000], [, , OTJ-GB, , 0]]", sp.get("Record").toString());
		String[] c = { "c_contractnum", "c_goonum", "c_shipmentnum", "c_instocknum", "c_splnam", "c_unshipqty" };
		String[] t = { "tbt_salecontracth", "tbt_salecontractd", "tbt_shipmentd", "tbt_instockd", "tbt_instockh", "tbt_instockd" };
		// The second argument is raw SQL appended to the query, so it must name the alias sh.
		HashMap sm = ot.getshipmanuTrackdetail(T, " and sh.c_contractnum = 'OTJ-C1'", c, t, 10, 1);
		// The unshipped quantity 20 equals the 30 received on OTJ-I1 less 10.
		assertEquals("[[OTJ-C1, OTJ-GA, OTJ-SH1, OTJ-I1, OTJ Supplier, 20.0000], [OTJ-C1, OTJ-GB, , , , 0]]", sm.get("Record").toString());
		HashMap ms = ot.getmanushipTrackdetail(T, " and sh.c_contractnum = 'OTJ-C1'", c, t, 10, 1);
		assertEquals("[[OTJ-C1, OTJ-GA, OTJ-SH1, OTJ-I1, OTJ Supplier, 20.0000], [OTJ-C1, OTJ-GB, , , , 0]]", ms.get("Record").toString());
		HashMap ma = new HashMap();
		ma.put("tenantID", T);
		ma.put("contractnum", "OTJ-C1");
		Map one = (Map) ((List) ot.getTradeSearch(ma).get("data")).get(0);
		// Amount 150 and total 1000 agree with the supplier payment and with the contract amount.
		assertEquals(Arrays.asList("150", "1000", "OTJ Customer"), Arrays.asList(one.get("amount"), one.get("total"), one.get("c_gesnam")));
		Map purchase = (Map) ((List) one.get("edit")).get(0);
		// 40.00% equals the 60 units ordered over the 150 units on both lines.
		assertEquals(Arrays.asList("c_purchase", "40.00%", "c_atv"), Arrays.asList(purchase.get("c_colnum"), purchase.get("percentage"), purchase.get("c_class")));
		// formatString rounds up (12.341 gives 12.35) and drops a zero fraction (12.0 gives 12).
		assertEquals(Arrays.asList("12.35", "12"), Arrays.asList(OrderTrack.formatString("12.341"), OrderTrack.formatString("12.0")));
	}

	/**
	 * Copies the list before removing, so the record inside the returned map is left as it was.
	 */
	static List without(List l, int i) {
		List r = new ArrayList(l);
		r.remove(i);
		return r;
	}

	@Test
	void updatingATrackingRow() {
		assertTrue(ot.doUpdByKey(T, "9101", "c_rmk", "urgent"));
		HashMap d = ot.getOrderTrackD(T, "", "", "OTJ-G1", "", "", "", "", "", "", "");
		// The rmk column is found by its name in the comma-separated column header rather than by
		// a fixed index.
		int rmk = Arrays.asList(d.get("columns").toString().split(",")).indexOf("rmk");
		assertEquals("urgent", ((List) ((List) d.get("Record")).get(0)).get(rmk));
		assertTrue(ot.doUpdByTrade(T, "tbt_salecontracth_track.c_link4", "OTJ-C1", "", "", "sample sent"));
		assertEquals("sample sent", ((Map) ot.getNodeMessagetByContract(T, "OTJ-C1", "c_link4").get(0)).get("content"));
		assertTrue(ot.doUpdByTrade(T, "tbt_salecontracth.c_remark", "OTJ-C1", "", "", "checked"));
		// Index 16 of the getContracth header row holds c_remark, written just above through
		// doUpdByTrade.
		assertEquals("checked", ((List) ((List) cp.getContracth("OTJ-C1").get("Record")).get(0)).get(16));
	}

	@Test
	void trackNodesAndTotals() throws Exception {
		assertEquals("[{amount=60.0000, percentage=60.00%, name=采购订单号, namen=Purchase order number, time=2024-03-05 00:00:00.0, seats=OTJ-M1}]",
				ot.getNodeMessagetByContract(T, "OTJ-C1", "c_purchase").toString());
		assertEquals(ot.getNodeByCg(T, "OTJ-C1"), ot.getNodeMessagetByContract(T, "OTJ-C1", "c_purchase"));
		Map q = (Map) ot.getNodeMessagetByContract(T, "OTJ-C1", "c_inspection").get(0);
		assertEquals(Arrays.asList("OTJ-Q1", "50.0000", "50.00%"), Arrays.asList(q.get("seats"), q.get("amount").toString(), q.get("percentage")));
		Map rk = (Map) ot.getNodeByRk(T, "OTJ-C1").get(0);
		assertEquals(Arrays.asList("OTJ-I1", "30.0000", "30.00%"), Arrays.asList(rk.get("seats"), rk.get("amount").toString(), rk.get("percentage")));
		Map sh = (Map) ot.getNodeByShip(T, "OTJ-C1", "'2'").get(0);
		assertEquals(Arrays.asList("OTJ-SH1", "40.0000", "40.00%"), Arrays.asList(sh.get("seats"), sh.get("amount").toString(), sh.get("percentage")));
		// The status is a quoted SQL literal; no shipment has status '5', so the list is empty.
		assertEquals(0, ot.getNodeByShip(T, "OTJ-C1", "'5'").size());
		Map fk = (Map) ot.getNodeByFuKuan(T, "OTJ-C1").get(0);
		// 50.00% equals the 150 paid over the purchase order's amount of 300.
		assertEquals(Arrays.asList("OTJ-P1", "预付款", "50.00%"), Arrays.asList(fk.get("seats"), fk.get("strtype"), fk.get("percentage")));
		Map sk = (Map) ot.getNodeByShoukuan(T, "OTJ-C1").get(0);
		assertEquals(Arrays.asList("400.0000", "40.00%"), Arrays.asList(sk.get("a_amt"), sk.get("percentage")));
		// The percentage is stored as given, "50", with no % sign added.
		assertEquals("保存成功!", ot.saveCustomContent(T, "otj_u1", "OTJ-C1", "c_link1", "50", "2024-04-01", "half way"));
		Map own = (Map) ot.getNodeMessagetByContract(T, "OTJ-C1", "c_link1").get(0);
		assertEquals(Arrays.asList("half way", "50", "2024-04-01"), Arrays.asList(own.get("content"), own.get("percentage"), own.get("time")));
		// a contract saved without a category field, its row under a page's row id, ordered in part
		sql("usr", "insert into tbt_salecontracth (c_contractnum,c_subdate,c_stfnam,c_amt) values ('OTJ-C19','2024-03-02','OTJ Sales',80)",
				"insert into tbt_salecontractd (c_contractnum,c_seqno,c_goonum,c_otherqty) values ('OTJ-C19',1709337600001,'OTJ-GA',8)",
				"insert into tbt_manufactured (c_mununum,c_seqno,c_orseqno,c_goonum,c_otherqty) values ('OTJ-M19',9219,1709337600001,'OTJ-GA',2)");
		cols("T0105_edit", "null", "d.c_pic", "d.c_gooname", "d.c_goonum", "d.c_standard", "d.c_otherunit", "d.c_otherprice", "d.c_amt", "d.c_remark", "d.c_otherqty", "d.c_unit");
		sql("enter", "update ts_opt set c_optval = 'Y' where c_optnam = 'CATEGORYGROUPFLAG' and c_tenantid = 'DBA'");
		try {
			List c19 = (List) ((List) ot.getProductByContract(T, "OTJ-C19", "列表", "otj_u1").get("data")).get(0);
			// 2 of the 8 units ordered gives 25.00%; nothing is shipped, so 0.00 and 0.00%.
			assertEquals("[2.0000, 25.00%, 0.00, 0.00%]", c19.subList(c19.size() - 4, c19.size()).toString());
			c19 = (List) ((List) ot.getProductByContract(T, "OTJ-C19", "明细", "otj_u1").get("data")).get(0);
			// The 明细 view carries the line quantity, 8.0000, in front of the four figures the 列表
			// view ends with.
			assertEquals("[8.0000, 2.0000, 25.00%, 0.00, 0.00%]", c19.subList(c19.size() - 5, c19.size()).toString());
			HashMap list = ot.getProductByContract(T, "OTJ-C1", "列表", "otj_u1");
			assertEquals(Arrays.asList("150", "1000", "OTJ Sales"), Arrays.asList(list.get("amount"), list.get("total"), list.get("c_stfnam")));
			List ga = (List) ((List) list.get("data")).get(0);
			assertEquals("[60.0000, 60.00%, 40.0000, 40.00%]", ga.subList(ga.size() - 4, ga.size()).toString());
			HashMap detail = ot.getProductByContract(T, "OTJ-C1", "明细", "otj_u1");
			List row = (List) ((List) detail.get("data")).get(0);
			assertEquals(Arrays.asList("品A", "OTJ-GA"), row.subList(1, 3));
			assertEquals("[100.0000, 60.0000, 60.00%, 40.0000, 40.00%]", row.subList(row.size() - 5, row.size()).toString());
		} finally {
			sql("enter", "update ts_opt set c_optval = 'N' where c_optnam = 'CATEGORYGROUPFLAG' and c_tenantid = 'DBA'", "delete from ts_moddspqry where c_modnum = 'T0105_edit' and c_clsnum is null");
			sql("usr", "delete from tbt_salecontracth where c_contractnum = 'OTJ-C19'", "delete from tbt_salecontractd where c_contractnum = 'OTJ-C19'",
					"delete from tbt_manufactured where c_mununum = 'OTJ-M19'");
		}
		// 40.00% equals the 400 gathered over the 1000 contract amount.
		assertEquals("{c_class=c_atv, percentage=40.00%, time=2024-03-01}", ot.getcollectionTotalData(T, "'OTJ-C1'").toString());
		assertEquals("50.00%", ot.getpaymentTotalData(T, "'OTJ-C1'").get("percentage"));
		BigDecimal qty = new BigDecimal(150);
		// The quantity passed in serves as the base: 50/150 is 33.333…%, shown as 33.34%, so it
		// rounds up as formatString does; received 30/150 gives 20.00% and shipped 40/150 gives
		// 26.67%.
		assertEquals("{c_class=c_atv, percentage=33.34%, time=2024-03-18}", ot.getinspectionTotalData(T, "'OTJ-C1'", qty).toString());
		assertEquals("{c_class=c_atv, percentage=20.00%, time=2024-03-20}", ot.getwarehousingTotalData(T, "'OTJ-C1'", qty).toString());
		assertEquals("{c_class=c_atv, percentage=26.67%, time=2024-04-10}", ot.getShipByHt(T, " 'OTJ-C1'", "'2'", qty).toString());
		assertEquals("OTJ-C1", ot.getContractByInstocknum(T, "OTJ-I1"));
	}

	@Test
	void customLinksRemindersAndMessages() throws Exception {
		// Each custom link is a list of 12 fields, and c_payment is among those read back here.
		List links = ot.getCustomLink(T, "N", "");
		assertTrue(links.contains(Arrays.asList("c_payment", "付款", "付款", "", "", "8", "Y", "Y", "0", "", "", "Payment")));
		// Given the eight built-in link names, it returns c_link1 as the next custom column.
		assertEquals("c_link1", ot.addCustomLink(T, "c_purchase,c_inspection,c_warehousing,c_bookingspace,c_packing,c_delivery,c_collection,c_payment"));
		List<Object> content = new ArrayList<Object>();
		content.add(Arrays.asList("c_link2", "质检", "OTJS1", "", "c_link2,前,0", "9", "1", "Y"));
		assertEquals("保存成功!", ot.saveCustomLink(T, "zh-cn", content));
		// When read back, the link holds the default name 自定义环节2, the title, the staff name
		// resolved from OTJS1, the setting with the title added, and login otj_u1.
		assertEquals(Arrays.asList("c_link2", "自定义环节2", "质检", "OTJ Sales", "c_link2,前,0,质检,", "9", "Y", "Y", "1", "OTJS1", "otj_u1", ""),
				ot.getCustomLink(T, "Y", "c_link2").get(0));
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		ot.saveCustomContent(T, "otj_u1", "OTJ-C1", "c_link2", "100", today, "goods checked");
		// Content saved today, with a setting of 前 and 0, makes the reminder write a ts_msg row
		// for otj_u1 holding the contract, the title and the content.
		assertEquals("1", ot.customLinkReminder(T));
		assertEquals(1, rows("enter", "select c_content from ts_msg where c_rcvusr = 'otj_u1' and c_content = '合同号 OTJ-C1 : 质检[ goods checked ]  自定义环节，请关注！'", 1).size());
		HashMap ma = new HashMap();
		ma.put("tenantID", T);
		ma.put("usr_id", "otj_u1");
		ma.put("contractnum", "OTJ-C1");
		Map all = ot.getAllNewByCustom(ma);
		assertEquals("[[otj_u1, OTJ Sales]]", all.get("salesman").toString());
		assertTrue(all.get("content").toString().contains("goods checked"));
		Map link2 = null;
		for (Object o : (List) all.get("edit")) if ("c_link2".equals(((Map) o).get("c_colnum"))) link2 = (Map) o;
		// A link filled in at 100 shows 100% with class c_ok and can be modified.
		assertEquals(Arrays.asList("质检", "100%", "c_ok", "Y"), Arrays.asList(link2.get("c_tit"), link2.get("percentage"), link2.get("c_class"), link2.get("modify")));
		ma.put("userIds", "otj_u1,");
		ma.put("content", "please ship OTJ-C1");
		assertEquals("发送成功", ot.sendAndSaveMsg(ma));
		assertEquals(1, rows("enter", "select c_content from ts_msg where c_rcvusr = 'otj_u1' and c_content = 'please ship OTJ-C1'", 1).size());
		// Sending a message also records a bill course entry for the contract, with 公屏提醒内容 at
		// index 3.
		assertEquals("公屏提醒内容", ((List) ot.getBillcourselist("OTJ-C1").get(0)).get(3));
		assertEquals("删除成功!", ot.delCustomLink(T, "c_link2,c_payment"));
		assertEquals(0, ot.getCustomLink(T, "N", "c_link2").size());
		// Of c_link2 and c_payment, only the custom link is deleted; the built-in c_payment stays.
		assertEquals(1, ot.getCustomLink(T, "N", "c_payment").size());
		// The node is still listed after deletion, but its content is empty.
		assertEquals("", ((Map) ot.getNodeMessagetByContract(T, "OTJ-C1", "c_link2").get(0)).get("content"));
	}

	@Test
	void billCourseList() {
		ot.addbill("OTJ-B1,OTJ-B2", "otj_u1", "生产通知", "OTJ-M9");
		// Adding OTJ-B1 a second time does not add a row: the list below holds one entry per bill
		// number.
		ot.addbill("OTJ-B1", "otj_u1", "生产通知", "OTJ-M9");
		List b1 = ot.getBillcourselist("OTJ-B1");
		assertEquals(1, b1.size());
		assertEquals(Arrays.asList("C", "S", "otj_u1", "生产通知"), ((List) b1.get(0)).subList(0, 4));
		assertEquals("OTJ-M9", ((List) b1.get(0)).get(5));
		assertEquals(1, ot.getBillcourselist("OTJ-B2").size());
		BillCourselist b = new BillCourselist();
		b.setBillno("OTJ-B1");
		b.setOperator("otj_u1");
		b.setContent("意见");
		b.setDate("2030-01-01 08:00:00");
		b.setRemark("call the customer");
		// Entries added through ContractProgress come back with kind M instead of the S that
		// addbill writes, and index 6 holds the key used to delete them.
		cp.addBillCourselist(new ArrayList(Arrays.asList(b)));
		List rows = cp.getBillcourselist("OTJ-B1");
		List first = (List) rows.get(0);
		assertEquals(Arrays.asList("C", "M", "otj_u1", "意见", "2030-01-01 08:00:00.0", "call the customer"), first.subList(0, 6));
		cp.deleBillCourselist((String) first.get(6));
		// After the delete, the list matches the one read before the entry was added.
		assertEquals(b1, cp.getBillcourselist("OTJ-B1"));
	}

	@Test
	void filtersAndGuardsOfTheGrids() {
		// A Y in the ninth filter argument removes the only tracking row of customer OTJ-G1.
		assertEquals(0, ((List) ot.getOrderTrackD(T, "", "", "OTJ-G1", "", "", "", "", "Y", "", "").get("Record")).size());
		// A column argument that carries SQL text, or a table other than the contract tables,
		// makes the update return false.
		assertFalse(ot.doUpdByKey(T, "9101", "c_rmk='x' --", "y"));
		assertFalse(ot.doUpdByTrade(T, "tbt_other.c_remark", "OTJ-C1", "", "", "y"));
		// states: 1 running without advance payment; 2 paid in advance, nothing sent; 3 all sent
		assertTrue(trade("OTJTrack", "1").toString().contains(">OTJ-C1</cell>"));
		assertFalse(trade("OTJTrack", "2").toString().contains(">OTJ-C1</cell>"));
		assertFalse(trade("OTJTrack", "3").toString().contains(">OTJ-C1</cell>"));
		String[] c = { "c_contractnum", "c_goonum" };
		String[] t = { "tbt_salecontracth", "tbt_salecontractd" };
		HashMap page2 = ot.getshipmanuTrackdetail(T, " and sh.c_contractnum = 'OTJ-C1'", c, t, 1, 2);
		// Page 2 with a page size of 1 is empty, with Count 0, while allCount is still 1.
		assertEquals(Arrays.asList("[]", "0", "1"), Arrays.asList(page2.get("Record").toString(), page2.get("Count"), page2.get("allCount")));
	}

	@Test
	void completionRatesAndReminderDay() throws Exception {
		// Shipped 40 over a base of 40 reaches 100% and class c_ok. With a base of zero the class
		// is c_no and the percentage is left empty instead of being divided.
		assertEquals("{c_class=c_ok, percentage=100.00%, time=2024-04-10}", ot.getShipByHt(T, "'OTJ-C1'", "'2'", new BigDecimal(40)).toString());
		assertEquals("{c_class=c_no, percentage=, time=2024-04-10}", ot.getShipByHt(T, "'OTJ-C1'", "'2'", BigDecimal.ZERO).toString());
		// A contract with no gathering gives c_no with both the percentage and the time empty.
		assertEquals("{c_class=c_no, percentage=, time=}", ot.getcollectionTotalData(T, "'OTJ-NONE'").toString());
		// a link done today reminds on the day its setting names, not a day later
		List<Object> content = new ArrayList<Object>();
		content.add(Arrays.asList("c_link3", "复核", "OTJS1", "", "c_link3,后,1", "10", "1", "Y"));
		ot.saveCustomLink(T, "zh-cn", content);
		String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		ot.saveCustomContent(T, "otj_u1", "OTJ-C1", "c_link3", "100", today, "re-checked");
		// The reminder returns "1" here as well, so its return value does not show whether a
		// message was written.
		assertEquals("1", ot.customLinkReminder(T));
		assertEquals(0, rows("enter", "select c_content from ts_msg where c_content like '%re-checked%'", 1).size());
		ot.delCustomLink(T, "c_link3");
	}



	@Test
	void contractProgress() {
		HashMap h = cp.getContracth("OTJ-C1");
		List head = (List) ((List) h.get("Record")).get(0);
		// Header fields 0, 3 and 13 are the contract number, the customer name and the amount;
		// Record1 holds the two detail lines.
		assertEquals(Arrays.asList("OTJ-C1", "OTJ Customer", "1000.0000"), Arrays.asList(head.get(0), head.get(3), head.get(13)));
		assertEquals(2, ((List) h.get("Record1")).size());
		assertEquals("OTJ-LC1", ((List) cp.getLcreg("OTJ-C1").get(0)).get(0));
		assertEquals("[OTJ-M1, OTJ Sales, OTJ-S1, 2024-03-05 00:00:00.0, OTJS1, null, null, OTJ Supplier, 2, null, null, 60.0000, 300.0000, OTJ-I1, 30.0000, null]",
				cp.getManufactureh("OTJ-C1").get(0).toString());
		List s = (List) cp.getShipment("OTJ-C1").get(0);
		assertEquals(Arrays.asList("OTJ-SH1", "2", "40.0000"), Arrays.asList(s.get(0), s.get(10), s.get(11)));
		// The remark column joins the contract number, 货款 and the gathering remark, and the row
		// ends with the type G.
		assertEquals("[2024-04-20 00:00:00.0, null, 400.0000, null, 0.0000, OTJ-C1:货款 r, G]", cp.getGathering("OTJ-C1").get(0).toString());
		assertEquals("[2024-03-10 00:00:00.0, OTJ Supplier, fee, null, 150.0000, null]", cp.getPaymentlist("OTJ-C1").get(0).toString());
		assertEquals("[OTJ-MO1, null, OTJ-S1, 2024-03-03 00:00:00.0, null, null, OTJ Supplier, 2]", cp.getMachlist("OTJ-C1").get(0).toString());
	}
}
