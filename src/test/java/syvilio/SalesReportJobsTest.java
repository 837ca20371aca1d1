/*
 * Seeds the enter and usr pools once with one contract, its shipment, purchase, freight and
 * gathering, then checks each SaleConSesBean report against figures worked out from that seed.
 * Every test reads through the field b and adds no rows of its own, so the tests depend only on
 * seed having run first. Reports come back as HashMaps whose "Record" (or a similar key) holds
 * rows as lists. rec fetches those rows, find picks one row by a column value, and n normalises
 * numbers before they are compared.
 */
package syvilio;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import common.db.DBConnectionManager;

/**
 * The sales statistics and reports of SaleConSesBean on one contract R11-C1 (two lines, 10 and 25
 * pieces at 20 USD = 700), one shipment R11-S1 of 4 pieces of line 1 (80, credit 80) and one
 * gathering of 50, all in July 2031, by staff R11S (user R11S, department R11D) for customer R11G;
 * two shipments R11-S2 (lines of 4 and 6) and R11-S3 of 10 each in September 2031.
 */
public class SalesReportJobsTest {
	/**
	 * BD and ED bound the month of the contract, the first shipment and the gathering. The two
	 * later shipments fall outside that month, so they appear only where a test passes their own
	 * period.
	 */
	static final String BD = "2031-07-01", ED = "2031-07-31";
	/**
	 * JUnit creates a new test instance for each test method, so each test gets a fresh bean for
	 * tenant "DBA".
	 */
	final SaleConSesBean b = new SaleConSesBean("DBA");

	/**
	 * The statements run in order on one pooled connection, and the first one that fails stops the
	 * rest. The Statement is closed by try-with-resources before finally returns the connection,
	 * and the connection is returned even on failure.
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

	@BeforeAll
	static void seed() throws Exception {
		// The login R11S and the column definitions of the T0105_dcy and R11GrossProfit grids live
		// in the enter pool. c_qryord fixes the cell order that the XML assertions later rely on.
		sql("enter", "insert into ts_usr (c_id,c_actflg,c_nam,c_stf_id) values ('R11S','Y','R11甲','R11S')",
				"insert into ts_moddspqry (c_modnum,c_tblnum,c_colnum,c_coldftnam,c_dsplbl,c_openflg,c_qryord,c_datatyp) values"
						+ " ('T0105_dcy','tbt_salecontracth','c_contractnum','合同号','Y','Y',1,'C'),"
						+ " ('T0105_dcy','tbt_salecontractd','c_otherqty','数量','Y','Y',2,'N'),"
						+ " ('T0105_dcy','tbt_shipmentd','c_ship_otherqty','已出运','Y','Y',3,'N'),"
						+ " ('T0105_dcy','tbt_salecontractd','c_unsendqty','未出运','Y','Y',4,'N'),"
						+ " ('R11GrossProfit','tbt_salecontracth','c_contractnum','合同号','Y','Y',1,'C'),"
						+ " ('R11GrossProfit','tbt_salecontracth','c_rmbamt','人民币','Y','Y',2,'N'),"
						+ " ('R11GrossProfit','tbt_manufactureh','c_rmbamt','采购','Y','Y',3,'N'),"
						+ " ('R11GrossProfit','tbt_shipmenth','c_rmbtranscost','运费','Y','Y',4,'N'),"
						+ " ('R11GrossProfit','tbt_salecontracth','c_profitamt','毛利','Y','Y',5,'N')");
		sql("usr", "insert into ta_dptcod (c_dptcod,c_dptnam) values ('R11D','R11部')",
				"insert into ta_regset (c_regnum,c_regnam) values ('R11R','R11区')",
				// R11T works in the same department but has no login
				"insert into ta_stfcod (c_stfnum,c_stfnam,c_dptnum) values ('R11S','R11甲','R11D'), ('R11T','R11乙','R11D')",
				"insert into tb_modprm (c_usrid,c_modid,c_amt,c_dsp) values ('R11S','T0105','T','T')",
				"insert into tba_gescod (c_gesnum,c_gesnam,c_reg) values ('R11G','R11客户','R11R')",
				"insert into tba_goocls (c_clsnum,c_clsnam) values ('R11K','R11类')",
				"insert into tba_goocod (c_goonum,c_goonam,c_clsnum,c_refpurpri) values ('R11P1','R11货1','R11K',3), ('R11P2','R11货2','R11K',4)",
				"insert into tbt_exportincinfo (c_compnum,c_compnam) values ('R11E','R11公司')",
				"insert into tbt_exportincbank (c_id,c_compnum,c_banknam,c_banknum,c_adminflg) values ('R11B','R11E','R11银行','6222','Y')",
				"insert into tbt_salecontracth (c_contractnum,c_status,c_subdate,c_gesnum,c_gesnam,c_stfnum,c_stfnam,c_subnam,c_cursys,"
						+ "c_compnum,c_amt,c_rmbamt,c_retamt,c_ordernum,c_followman,c_exrate) values ('R11-C1','2','2031-07-10','R11G',"
						+ "'R11客户','R11S','R11甲','R11甲','USD','R11E',700,4900,350,'R11-O1','R11S',7)",
				"insert into tbt_salecontractd (c_contractnum,c_seqno,c_goonum,c_gooname,c_standard,c_otherunit,c_unit,c_otherqty,c_qty,"
						+ "c_otherprice,c_price,c_amt,c_sendqty,c_clsnum) values"
						+ " ('R11-C1',1,'R11P1','R11货1','S1','PCS','PCS',10,10,20,20,200,4,'R11K'),"
						+ " ('R11-C1',2,'R11P2','R11货2','S2','PCS','PCS',25,25,20,20,500,0,'R11K')",
				"insert into tbt_shipmenth (c_shipmentnum,c_status,c_exportdate,c_shipmentdate,c_dingcdate,c_cursys,c_compnum,c_stfnum,"
						+ "c_stfnam,c_constfnum,c_constfnam,c_gescod,c_gesnam,c_amt,c_lcamt,c_balaamt,c_rmbamt,c_exchangerate,c_contractnum)"
						+ " values ('R11-S1','2','2031-07-20','2031-07-18','2031-07-19','USD','R11E','R11S','R11甲','R11S','R11甲','R11G',"
						+ "'R11客户',80,80,30,560,7,'R11-C1')",
				"insert into tbt_shipmentd (c_shipmentnum,c_seqno,c_contractnum,c_oriseqno,c_goonum,c_gooname,c_standard,c_unit,"
						+ "c_otherunit,c_otherqty,c_qty,c_otherprice,c_price,c_amt,c_costamt) values"
						+ " ('R11-S1',1,'R11-C1',1,'R11P1','R11货1','S1','PCS','PCS',4,4,20,20,80,12)",
				"insert into tbt_manufactureh (c_manunum,c_contractnum,c_status,c_cursys,c_amt,c_rmbamt) values ('R11-M1','R11-C1','2','CNY',2100,2100)",
				"insert into tbt_transfees (c_shipmentnum,c_seqno,c_feeamt,c_exchangerate) values ('R11-S1',1,10,7)",
				"insert into tbt_gathering (c_billno,c_contractnum,c_cursys,c_gadate,c_gesnum,c_gesnam,c_amt,c_realamt,c_otheramt,"
						+ "c_intnalbankfee,c_status,c_stfnum,c_type) values ('R11-S1','R11-C1','USD','2031-07-25','R11G','R11客户',50,50,0,0,'2','R11S','G')",
				"insert into tbt_shipmenth (c_shipmentnum,c_status,c_exportdate,c_cursys,c_compnum,c_stfnum,c_stfnam,c_constfnum,c_constfnam,c_gescod,"
						+ "c_lcamt,c_balaamt) values ('R11-S2','2','2031-09-10','USD','R11E','R11S','R11甲','R11S','R11甲','R11G',10,0),"
						+ " ('R11-S3','2','2031-09-20','USD','R11E','R11S','R11甲','R11S','R11甲','R11G',10,0)",
				"insert into tbt_shipmentd (c_shipmentnum,c_seqno,c_goonum,c_amt) values ('R11-S2',1,'R11P1',4), ('R11-S2',2,'R11P2',6)");
	}

	/** A figure as written by the code, without trailing zeros. */
	static String n(Object v) {
		// Going through toString and trim lets BigDecimal, numeric strings and padded strings
		// compare alike. stripTrailingZeros turns "700.00" into 700, and toPlainString then prints
		// "700" instead of "7E+2". A null value throws NullPointerException.
		return new BigDecimal(v.toString().trim()).stripTrailingZeros().toPlainString();
	}

	/**
	 * The cast is unchecked, so a key holding something other than a list of lists fails only when
	 * its rows are used.
	 */
	static List<List> rec(HashMap hm, String key) {
		return (List<List>) hm.get(key);
	}

	/** The row whose column col holds value. */
	static List find(List<List> rows, int col, String value) {
		// The first matching row is returned, so among duplicates the earlier row wins.
		for (List r : rows)
			if (value.equals(r.get(col))) return r;
		// fail throws, so the return of null below is never reached.
		fail("no row with " + value + " in " + rows);
		return null;
	}

	@Test
	void contractStatistics() {
		// allCount comes back as a String, and "2" counts the two contract lines. In each row,
		// index 11 is the region name, 8 the amount, 15 the goods number and 6 the quantity. The
		// third row is the totals row: 10 + 25 = 35 pieces and 200 + 500 = 700.
		HashMap hm = b.getSyvilioStat("R11S", BD, ED, "N", "R11D", "", "R11G", "R11-C", "", "", "", "", "");
		List<List> rows = rec(hm, "Record");
		assertEquals("2", hm.get("allCount"));
		assertEquals("R11区", rows.get(0).get(11));
		assertEquals("500.00", find(rows, 15, "R11P2").get(8));
		assertEquals("合计", rows.get(2).get(0));
		assertEquals("35", n(rows.get(2).get(6)));
		assertEquals("700.00", rows.get(2).get(8));
		// The two-argument form applies no staff or customer filter, so other data may appear, and
		// only the rows of R11-C1 are counted.
		assertEquals(2, rec(b.getSyvilioStat(BD, ED), "Record").stream().filter(r -> "R11-C1".equals(r.get(0))).count());

		hm = b.getSyvilioStat_dcy(BD, ED, "N", "", "R11", "R11G", "R11-C", "R11K", "", "10", "asc", new String[] { "c_sendqty" });
		rows = rec(hm, "Record");
		assertEquals("2", hm.get("allCount"));
		assertEquals("200", n(rows.get(0).get(8)));
		assertEquals("4", n(rows.get(0).get(25)));
		assertTrue(hm.get("columns").toString().endsWith(",ex8,c_sendqty"));

		String xml = b.getSyvilioStatForXML("DBA", "N", "R11S", "R11甲", 20, 1, "", "", BD, ED, "", "", "", "", "", "R11-C1", "").toString();
		assertTrue(xml.contains("<cell>R11-C1</cell><cell>10.00</cell><cell>4.00</cell><cell>6.00</cell>"), xml);
		assertTrue(xml.contains("<item name=\"allCount\">2</item>"), xml);

		// The record's cells follow the order of the requested column array. The company number
		// R11E is resolved to its name, and c_onqty reads 0.00.
		hm = b.getSyvilioStatForData("DBA", "R11S", "R11S", 20, 1, "", "", BD, ED, "R11G", "", "", "", "R11-C1",
				new String[] { "td.c_goonum", "td.c_onqty", "th.c_regnam", "td.c_compnum" }, "R11E", "");
		assertEquals("2", hm.get("allCount"));
		assertEquals("[R11P1, 0.00, R11区, R11公司]", rec(hm, "Record").get(0).toString());

		HashMap p = new HashMap();
		p.put("tenantID", "DBA");
		p.put("usr_id", "R11S");
		p.put("bdate", BD);
		p.put("edate", ED);
		p.put("contractnum", "R11-C1");
		p.put("pageCount", "20");
		// The print form takes every filter from the map. Each row has 88 cells, with shipped 4 at
		// index 23, unsent 6 at index 25 and the company name in the last cell.
		rows = rec(b.getSyvilioStatForPrint(p), "Record");
		List r1 = find(rows, 15, "R11P1");
		assertEquals(88, r1.size());
		assertEquals("4", n(r1.get(23)));
		assertEquals("6", n(r1.get(25)));
		assertEquals("R11公司", r1.get(87));
	}

	@Test
	void byClientAndOperator() {
		// The cells are staff name, customer number, customer name, contract count 1, and the
		// amount 700 at index 4.
		List r = find(rec(b.getclientSpeakStat(BD, ED, ""), "Record"), 1, "R11G");
		assertEquals("[R11甲, R11G, R11客户, 1]", r.subList(0, 4).toString());
		assertEquals("700", n(r.get(4)));
		// Filtering by company and USD puts the RMB figure at index 5: 700 × 7 = 4900.
		r = rec(b.getclientSpeakStat(BD, ED, "R11甲", "R11D", "N", "", "", "", "R11E", "USD", ""), "Record").get(0);
		assertEquals("4900", n(r.get(5)));
		// The by-region rows hold the region code at index 5 and the amount at index 2.
		r = find(rec(b.getclientStats(BD, ED, "R11甲", "R11D", "N", "", "", "", "R11E", "USD", ""), "Record"), 5, "R11R");
		assertEquals("700", n(r.get(2)));

		// The first row has shipped 80, contract 700, count 1 and balance 30, which comes from
		// c_balaamt. The next row's index 3 holds the plain string "700", which is compared
		// without n.
		List<List> rows = rec(b.gettclientSellCollectStat(BD, ED, "", "R11S", "R11G", "", "", "", "", "", "R11E", "USD"), "Record");
		assertEquals("[80, 700, 1, 30]", "[" + n(rows.get(0).get(2)) + ", " + n(rows.get(0).get(3)) + ", " + rows.get(0).get(4) + ", "
				+ n(rows.get(0).get(5)) + "]");
		assertEquals("700", rows.get(1).get(3));
		rows = rec(b.gettoperatSellCollectStat(BD, ED, "", "R11G", "", "", "", "", "R11E", "USD", "R11S", ""), "Record");
		assertEquals("[R11甲, 80, 700, 1, 30]", "[" + rows.get(0).get(0) + ", " + n(rows.get(0).get(1)) + ", "
				+ n(rows.get(0).get(2)) + ", " + rows.get(0).get(3) + ", " + n(rows.get(0).get(4)) + "]");
		// two shipments in September: the customer's and the operator's contracts (4900 RMB) count once
		rows = rec(b.gettclientSellCollectStat("2031-09-01", "2031-09-30", "", "R11S", "R11G", "", "", "", "", "", "R11E", "USD"), "Record");
		// Shipped 20 is the two c_lcamt values of 10.
		assertEquals("[20, 2, 4900]", "[" + n(rows.get(0).get(2)) + ", " + rows.get(0).get(4) + ", " + n(rows.get(0).get(7)) + "]");
		rows = rec(b.gettoperatSellCollectStat("2031-09-01", "2031-09-30", "", "R11G", "", "", "", "", "R11E", "USD", "R11S", ""), "Record");
		assertEquals("[20, 2, 4900]", "[" + n(rows.get(0).get(1)) + ", " + rows.get(0).get(3) + ", " + n(rows.get(0).get(6)) + "]");
		assertEquals("50", n(rec(b.gettclientFundStat(BD, ED, "R11甲", "R11G", ""), "Record").get(0).get(3)));
		// Received 50 leaves 650 = 700 − 50 at index 9 and 4850 = 4900 − 50 at index 10.
		r = find(rec(b.gettclientFundStatByGS("G", BD, ED, "R11D", "R11S", "", "", "R11S"), "Record"), 0, "R11G");
		assertEquals("[50, 650, 4850]", "[" + n(r.get(5)) + ", " + n(r.get(9)) + ", " + n(r.get(10)) + "]");

		// With the trailing "1" the call returns a list of detail maps, whose first amount is the
		// shipped 80. Without it, the call returns one map holding the contract total of 700.
		assertEquals("80", n(((Map) b.showcustomselldetail("DBA", BD, ED, "R11S", "R11G", "R11E", "USD", "1").get(0)).get("amt")));
		assertEquals("700", n(b.showcustomselldetail("DBA", BD, ED, "R11S", "R11G", "R11E", "USD").get("amt")));
		// The two maps are the contract's two lines, and the second carries 500.
		List<Map> l = b.showorderdetailbysale("DBA", "R11S", BD, ED, "R11E", "USD", "1");
		assertEquals(2, l.size());
		assertEquals("500", n(l.get(1).get("amt")));
		// The "2" form returns a list whose column1 holds the contract number, while the shorter
		// form returns one map totalling 700.
		assertEquals("R11-C1", b.showsaleamtdetailbysales("DBA", "R11S", "USD", "R11E", BD, ED, "2", "R11G", "").get(0).get("column1"));
		assertEquals("700", n(b.showsaleamtdetailbysales("DBA", "R11S", "USD", "R11E", BD, ED, "R11G", "").get("amt")));
		assertEquals("700", n(((Map) b.getOrderDetailByCustom("DBA", "R11S", "USD", BD, ED, "R11G").get(0)).get("amt")));
		assertEquals("R11客户", ((Map) b.getOrderDetailByStats("DBA", BD, ED, "R11R", "USD", "R11S", "", "R11D").get(0)).get("gesnam"));
	}

	@Test
	void byStaffGoodsAndClass() {
		// The department list ends in ';'. The cells are name, contract count 1, quantity 35,
		// amount 700, shipped quantity 4 and shipped amount 80.
		List r = rec(b.getordcolsstf(BD, ED, "", "", "", "R11E", "USD", "", "R11D;"), "Record").get(0);
		assertEquals("[R11甲, 1, 35, 700, 4, 80]", "[" + r.get(0) + ", " + r.get(1) + ", " + n(r.get(2)) + ", " + n(r.get(3)) + ", "
				+ n(r.get(4)) + ", " + n(r.get(5)) + "]");
		// Mode "G" groups by goods. R11P2's index 9 is 500 × 7 = 3500, and the third row is the
		// totals row with 700 at index 6.
		List<List> rows = rec(b.getordcolsgod("G", BD, ED, "", "R11S", "R11G", "R11K", "", "", "", "R11E", "USD", "", ""), "Record");
		assertEquals("3500", n(find(rows, 0, "R11P2").get(9)));
		assertEquals("700", n(rows.get(2).get(6)));
		// Mode "C" groups by goods class, so both lines fold into R11K with 35 pieces, 700 and 4
		// shipped.
		r = rec(b.getordcolsgod("C", BD, ED, "", "R11S", "R11G", "", "", "", "", "R11E", "USD", "", ""), "Record").get(0);
		assertEquals("[R11K, 35, 700, 4]", "[" + r.get(0) + ", " + n(r.get(2)) + ", " + n(r.get(3)) + ", " + n(r.get(4)) + "]");
		r = rec(b.getsalcolsgod("G", BD, ED, "", "R11S", "R11G", "R11K", "", "", "", "R11E", "USD", "", ""), "Record").get(0);
		assertEquals("[R11P1, S1, 4, 80, 560]", "[" + r.get(0) + ", " + r.get(2) + ", " + n(r.get(4)) + ", " + n(r.get(5)) + ", "
				+ n(r.get(7)) + "]");

		// The trailing "SQ" gives shipment details, here 4 pieces for 80. The "OQ" call below
		// gives contract quantities instead.
		List<Map> l = b.getOrdcolsgodDetail("DBA", "R11P1", "R11货1", "S1", "PCS", "USD", BD, ED, "R11G", "", "R11E", "R11S", "", "", "SQ");
		assertEquals("[4, 80]", "[" + n(l.get(0).get("qty")) + ", " + n(l.get(0).get("amt")) + "]");
		l = b.getOrdcolsclsDetail("DBA", "R11K", "USD", BD, ED, "R11G", "", "R11E", "R11S", "", "", "OQ");
		assertEquals("[R11P2, 25]", "[" + l.get(0).get("goonum") + ", " + n(l.get(0).get("qty")) + "]");
		l = b.getShipmentDetailByProduct("DBA", "R11P1", "PCS", "R11E", "S1", "USD", BD, ED, "R11S", "", "R11G", "", "");
		assertEquals("[R11-S1, 4, 80]", "[" + l.get(0).get("shipment") + ", " + n(l.get(0).get("qty")) + ", " + n(l.get(0).get("amt")) + "]");
		assertEquals("80", n(((Map) b.getShipmentDetailByProductCode("DBA", "R11P1", "R11E", "USD", BD, ED, "R11S", "", "R11G", "", "").get(0)).get("amt")));
		assertEquals("R11P1", ((Map) b.getProductDetail("DBA", "R11K", "R11E", "USD", "R11S", "", "", BD, ED, "R11G", "").get(0)).get("itemcode"));
	}

	@Test
	void analysesOverPeriods() {
		// The first cell is the staff name and index 1 the contract amount of 700.
		HashMap hm = b.getProportionConstrue(BD, ED, "R11D", "1");
		assertEquals("700", n(find(rec(hm, "Record"), 0, "R11甲").get(1)));
		// Record1 holds the first period and Record2 the earlier one. The empty earlier period
		// shows an unformatted "0".
		hm = b.getCycConstrue(BD, ED, "2030-07-01", "2030-07-31", "R11D", "1");
		assertEquals("700", n(find(rec(hm, "Record1"), 0, "R11甲").get(1)));
		assertEquals("0", find(rec(hm, "Record2"), 0, "R11甲").get(1));
		// Data type "3" with "P" groups by product. R11货2 gets the gathering's 50.
		hm = b.getCycConstrue(BD, ED, "2030-07-01", "2030-07-31", "R11D", "3", "P");
		assertEquals("50", n(find(rec(hm, "Record1"), 0, "R11货2").get(1)));
		// by product, each product's own line amounts: contract lines 200 and 500; shipment lines 4 and 6 against 80
		hm = b.getCycConstrue(BD, ED, "2030-07-01", "2030-07-31", "R11D", "1", "P");
		assertEquals("[200, 500]", "[" + n(find(rec(hm, "Record1"), 0, "R11货1").get(1)) + ", " + n(find(rec(hm, "Record1"), 0, "R11货2").get(1)) + "]");
		hm = b.getCycConstrue("2031-09-01", "2031-09-30", BD, ED, "R11D", "2", "P");
		assertEquals("[4, 6, 80]", "[" + n(find(rec(hm, "Record1"), 0, "R11货1").get(1)) + ", " + n(find(rec(hm, "Record1"), 0, "R11货2").get(1)) + ", "
				+ n(find(rec(hm, "Record2"), 0, "R11货1").get(1)) + "]");

		// date1 is the last month, date2 the first
		List<List> rows = rec(b.getMonConstrue("1", "2031-07", "2031-06"), "Record");
		// Rows run from date2 up to date1. The month without contracts shows "0.00" as text, and
		// the next month shows 700.
		assertEquals("[[2031, 6, 0.00], [2031, 7, 700]]", "[" + rows.get(0) + ", [2031, 7, " + n(rows.get(1).get(2)) + "]]");
		// The map form with datasource "3" and the customer filter returns the gathering's 50.
		HashMap p = new HashMap();
		p.put("datasource", "3");
		p.put("date1", "2031-07");
		p.put("date2", "2031-07");
		p.put("usrid", "R11S");
		p.put("gesnam", "");
		p.put("gesnum", "R11G");
		p.put("strdeptnum", "");
		assertEquals("50", n(rec(b.getMonConstrue(p), "Record").get(0).get(2)));

		// This report names its count key "allcount" in lower case. The first cells of a row are
		// shipment number, shipment date and export date.
		hm = b.getYearSellCollect("DBA", BD, ED, 20, 1, "", "R11-C1", "", "R11甲", "", "", "R11E");
		assertEquals("1", hm.get("allcount"));
		assertEquals("[R11-S1, 2031-07-18, 2031-07-20]", rec(hm, "Record").get(0).subList(0, 3).toString());
	}

	@Test
	void grossProfit() {
		// sold 4900 RMB, bought 2100, freight 10 USD at 7 on the whole shipment: 4900 - 2100 - 70 = 2730
		HashMap p = new HashMap();
		p.put("tenantID", "DBA");
		p.put("usr_id", "R11S");
		p.put("pageIndex", "1");
		p.put("pageCount", "20");
		// strwhere is appended to the query as written, so it must start with " and" and name the
		// contract table in full.
		p.put("strwhere", " and tbt_salecontracth.c_contractnum = 'R11-C1'");
		// Index 7 holds the RMB sale, 14 the purchase, 16 the freight and 17 the profit.
		List r = rec(b.getGrossprofitList(p), "Record").get(0);
		assertEquals("[R11-C1, 4900, 2100, 70, 2730]", "[" + r.get(0) + ", " + n(r.get(7)) + ", " + n(r.get(14)) + ", " + n(r.get(16)) + ", "
				+ n(r.get(17)) + "]");
		// The cell order comes from the R11GrossProfit definitions, so the contract number is the
		// first cell.
		String xml = b.toListGrossprofit("DBA", "R11S", "R11S", "R11GrossProfit", BD, ED, "R11-C1", "", "2", 20, 1).toString();
		assertTrue(xml.contains("<row id=\"0\"><cell>R11-C1</cell>"), xml);
		assertTrue(xml.contains("<item name=\"allCount\">1</item>"), xml);
	}

	@Test
	void shipmentListsThroughProcedures() {
		HashMap hm = b.getContractShipList(BD, ED, "", "R11客", "R11G", "R11R", "", "R11-C1", "", "", "");
		List<List> rows = rec(hm, "Record");
		assertEquals("2", hm.get("allCount"));
		List r = find(rows, 21, "R11P1");
		assertEquals("[R11-S1, 4, 80]", "[" + r.get(8) + ", " + n(r.get(11)) + ", " + n(r.get(12)) + "]");
		assertEquals("", find(rows, 21, "R11P2").get(8));

		// The row holds class name, shipment, region, shipped 80, gathered 50 and cost 12, the
		// last being the detail's c_costamt.
		hm = b.getContractShipGatherList(BD, ED, "R11S", "R11D", "R11K", BD, ED);
		r = rec(hm, "Record").get(0);
		assertEquals("1", hm.get("allCount"));
		assertEquals("[R11类, R11-S1, R11区, 80, 50, 12]", "[" + r.get(0) + ", " + r.get(6) + ", " + r.get(9) + ", " + n(r.get(16)) + ", "
				+ n(r.get(24)) + ", " + n(r.get(26)) + "]");
	}

	@Test
	void exportAndBankStatistics() {
		// Year and month go in as strings, and rows in partRecord are keyed by department name.
		// Mode "ch" gives 560 twice with raw zeros between.
		List r = find(rec(b.getExport("2031", "07", "ch"), "partRecord"), 0, "R11部");
		assertEquals("[560, 0, 560, 0]", "[" + n(r.get(1)) + ", " + r.get(2) + ", " + n(r.get(3)) + ", " + r.get(4) + "]");
		// Mode "dd" returns the contract's 4900 RMB.
		r = find(rec(b.getExport("2031", "07", "dd"), "partRecord"), 0, "R11部");
		assertEquals("4900", n(r.get(1)));
		String xml = b.getExportForXML("DBA", "2031", "07", "sk").toString();
		assertTrue(xml.contains("<row id=\"R11部\"><cell>"), xml);
		// Mode "sk" shows the contract's c_retamt of 350 at four decimals.
		assertTrue(xml.contains("<cell>R11部</cell><cell>350.0000</cell>"), xml);
		Map<String, String> p = new HashMap<String, String>();
		p.put("exportnum", "R11E");
		// The bank rows come back as maps, and concatenating them yields one bracket group per
		// bank of the company.
		assertEquals("[R11B, R11银行, 6222, Y]", b.getExportincbank(p).stream()
				.map(m -> "[" + m.get("id") + ", " + m.get("banknam") + ", " + m.get("banknum") + ", " + m.get("adminflg") + "]")
				.reduce("", String::concat));
	}

	@Test
	void sharedFilters() throws Exception {
		// R11T of the department has no login: only R11S's contracts are meant
		assertEquals(" and ph.c_stfnum = 'R11S'", b.getSqlWherebydptcod("DBA", "R11D;", "ph"));
		assertEquals(" and ph.c_conStfnum = 'R11S'", b.getSqlWherebydptcod2("DBA", "R11D;", "ph"));
		// The comparisons are exact, so the trailing space returned by this form is part of the
		// expected string.
		assertEquals(" and ph.c_stfnum = 'R11S' ", b.getstrWherebyseller("DBA", "R11S", "", "", "ph"));
		// A staff number without a login yields a comparison against an empty string.
		assertEquals(" and ph.c_stfnum = ''", b.getstrWherebyseller("DBA", "R11X", "", "", "ph"));
		assertEquals(" and ph.c_stfnum = 'R11S'", b.getstrWherebyseller("DBA", "", "R11D;", "", "ph"));
		// getStfnum lists every staff number of the department as quoted, comma-joined values,
		// including R11T, which has no login.
		assertEquals("'R11S','R11T'", b.getStfnum("R11D"));
		assertTrue(SaleConSesBean.isNumeric("2031"));
		// A decimal point makes the text non-numeric, so only digits pass.
		assertFalse(SaleConSesBean.isNumeric("20.5"));
	}

	@Test
	void departmentAmountAndStatusRules() {
		// the department of the contract's signer (by name); another department shows nothing
		assertEquals("2", b.getSyvilioStat_dcy(BD, ED, "N", "R11D", "", "", "R11-C1", "", "", "", "").get("allCount"));
		assertEquals("0", b.getSyvilioStat_dcy(BD, ED, "N", "R11X", "", "", "R11-C1", "", "", "", "").get("allCount"));
		// without the amount right of T0105 prices and amounts stay empty, the totals row keeps the quantity
		assertEquals("2", b.getSyvilioStat("R11S", BD, ED, "Y", "", "", "R11G", "R11-C1", "", "", "", "", "").get("allCount"));
		List<List> rows = rec(b.getSyvilioStat("", BD, ED, "N", "", "", "R11G", "R11-C1", "", "", "", "", ""), "Record");
		// Price and amount at indexes 7 and 8 are empty strings.
		assertEquals("[, ]", rows.get(0).subList(7, 9).toString());
		assertEquals("35", n(rows.get(2).get(6)));
		// only contracts in execution (chk1 1: status 5) are listed
		assertEquals("0", b.getContractShipList(BD, ED, "", "", "", "", "", "R11-C1", "", "1", "").get("allCount"));
		// shipments by customer, compared over two periods
		HashMap hm = b.getCycConstrue(BD, ED, "2030-07-01", "2030-07-31", "R11D", "2", "C");
		assertEquals("80", n(find(rec(hm, "Record1"), 0, "R11客户").get(1)));
		// A null begin date makes the call throw EJBException.
		assertThrows(javax.ejb.EJBException.class, () -> b.getSyvilioStat("R11S", null, ED, "N", "", "", "", "", "", "", "", "", ""));
	}
}
