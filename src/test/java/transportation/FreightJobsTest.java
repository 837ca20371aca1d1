/*
 * Drives the freight beans against the usr and enter pools: shipment fees, freight check books
 * with payments, fee item lists, and the two in-memory lists of picked bills. Fee items are seeded
 * once, while each test writes its own shipments and check books under distinct numbers, so the
 * tests share no rows. Results are read back through bean getters or raw SQL via rows(), and the
 * lists' toString is compared. Cell order and scale (four decimals for amounts, six for rates) are
 * therefore part of every assertion.
 */
package transportation;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.ejb.EJBException;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import common.db.DBManipulation1;

/**
 * Freight jobs of the transportation package on the default tenant's database: fees of a
 * shipment, freight check books, fee items and the bills picked for a check. Rows carry the
 * prefix FJ.
 */
public class FreightJobsTest {

	/**
	 * disConnect runs in finally, so the connection is released even when an update fails.
	 */
	static void sql(String pool, String... sqls) throws Exception {
		DBManipulation1 db = new DBManipulation1(pool);
		try {
			db.execUpdate(sqls);
		} finally {
			db.disConnect();
		}
	}

	/**
	 * Callers pass the number of columns their select names, 5 or 2.
	 */
	static List rows(String sql, int n) throws Exception {
		DBManipulation1 db = new DBManipulation1("usr");
		try {
			return db.execSQL(sql, n);
		} finally {
			db.disConnect();
		}
	}

	/**
	 * The SQL is built by concatenation. Every shipment belongs to contract FJC and customer FJ客户,
	 * has equal export and shipment dates, and has rate 7.1, which is why later reads show 7.1000.
	 */
	static void shipment(String num, String forwarder, String exportdate) throws Exception {
		sql("usr", "insert into DBA.tbt_shipmenth (c_shipmentnum,c_contractnum,c_gesnam,c_exportdate,c_shipmentdate,"
				+ "c_forwarder,c_exchangerate) values ('" + num + "','FJC','FJ客户','" + exportdate + "','" + exportdate
				+ "','" + forwarder + "',7.1)");
	}

	static List record(Map hm) {
		return (List) hm.get("Record");
	}

	/**
	 * The date cell at index 1 is removed from each row in place and the same list is returned, so
	 * a check book's creation time does not enter the comparison.
	 */
	static List dropDate(List rows) {
		for (Object r : rows) {
			((List) r).remove(1);
		}
		return rows;
	}

	@BeforeAll
	static void items() throws Exception {
		// Item 9154's doubled quote stores a type containing a quote, which feeItems uses. Seqno
		// 9151 exists in both the fee and gathering item tables.
		sql("usr", "insert into DBA.tba_feeitem (c_seqno,c_feename,c_feetype,c_cursys) values"
				+ " (9151,'FJ海运费','1','USD'),(9152,'FJ报关费','1','RMB'),(9153,'FJ仓储费','FJ2','RMB'),(9154,'FJ杂费','FJ''3','RMB')",
				"insert into DBA.tba_gathitem (c_seqno,c_feename,c_feetype,c_cursys) values (9151,'FJ佣金','FJG','RMB')");
	}

	@Test
	public void transportAndGatheringFeesOfAShipment() throws Exception {
		shipment("FJS1", "FJ货代", "2026-03-05");
		TransfeesBean tb = new TransfeesBean();
		tb.addOneTransfees("FJS1", "9151", "FJ海运费", "1", "100.5", "USD");
		tb.addOneTransfees("FJS1", "9152", "FJ报关费", "1", "300", "RMB");
		// The update replaces the amount of item 9152, so it reads 350 with no second row.
		tb.updOneTransfees("FJS1", "9152", "FJ报关费", "1", "350", "RMB");
		assertEquals("[[FJS1, 9151, FJ海运费, 1, 100.5000, USD], [FJS1, 9152, FJ报关费, 1, 350.0000, RMB]]",
				record(tb.getTransfees("FJS1")).toString());
		// the array forms insert the first time, then change only the amounts
		String[] seq = { "9151" }, name = { "FJ佣金" }, type = { "1" }, cur = { "RMB" };
		tb.addOrupdTransfeess("FJS1A", seq, name, type, new String[] { "20" }, cur);
		// The second call only changes the amount, so the stored name stays FJ佣金 and the "x" is
		// not saved.
		tb.addOrupdTransfeess("FJS1A", seq, new String[] { "x" }, type, new String[] { "25" }, cur);
		assertEquals("[[FJS1A, 9151, FJ佣金, 1, 25.0000, RMB]]", record(tb.getTransfees("FJS1A")).toString());
		tb.addOrupdGathfeess("FJS1", seq, name, type, new String[] { "8" }, cur);
		tb.addOrupdGathfeess("FJS1", seq, name, type, new String[] { "9" }, cur);
		assertEquals("[[FJS1, 9151, FJ佣金, 1, 9.0000, RMB]]", record(tb.getGathfees("FJS1")).toString());
		// the grid's save replaces every fee row of the shipment
		Vector v = new Vector();
		// The cells are blank, item number, name, invoice number, currency and rate joined by
		// "^^", amount, rate, and RMB amount 10 × 7.1 = 71.
		v.add(new ArrayList(Arrays.asList("", "9151", "FJ海运费", "INV1", "USD^^7.1", "10", "7.1", "71")));
		tb.addOrupdTransfeess("FJS1", v);
		assertEquals("[[9151, FJ海运费, USD, 10.0000, 7.100000, 71.0000, INV1]]",
				record(tb.getTransFeesDetails("FJS1")).toString());
		// The three-argument form sets forwarder and rate together.
		tb.updShipmentforTransfees("FJS1", "FJ货代2", "6.9");
		assertEquals("[[FJS1, FJ货代2, 6.9000]]", record(tb.getOneShipmenth("FJS1")).toString());
		// This form changes only the forwarder. The map form then sets it back and stores a remark
		// containing an apostrophe, which reads back intact.
		tb.updShipmentforTransfees("FJS1", "FJ货代3");
		Map m = new HashMap();
		m.put("forwarder", "FJ货代");
		m.put("remark", "O'Neil");
		tb.updShipmentforTransfees("FJS1", m);
		assertEquals("[[FJS1, FJ客户, FJC, 2026-03-05 00:00:00.0, FJ货代, O'Neil]]",
				record(tb.getShipmenthDetails("FJS1")).toString());
		String xml = tb.toListTransfees("DBA", "", "FJS1", "fjusr", "").toString();
		assertTrue(xml.contains("<item name=\"shipmentnum\">FJS1</item>") && xml.contains("<item name=\"inovicedate\">2026-03-05</item>"));
		assertTrue(xml.contains("<row id=\"9151\"><cell>9151</cell><cell>FJ海运费</cell><cell>INV1</cell><cell>USD</cell>"
				+ "<cell>10.0000</cell><cell>7.100000</cell><cell>71.0000</cell></row>"), xml);
		// A shipment without fees yields null, not an empty record.
		assertNull(tb.getTransfees("FJS9"));
		assertNull(tb.getGathfees("FJS9"));
	}

	@Test
	public void freightCheckBooks() throws Exception {
		shipment("FJS2", "FJ货代K", "2026-04-05");
		shipment("FJS3", "FJ货代K", "2026-04-20");
		TransfeesBean tb = new TransfeesBean();
		tb.addOneTransfees("FJS2", "9151", "FJ海运费", "1", "100", "USD");
		tb.addOneTransfees("FJS2", "9152", "FJ报关费", "1", "300", "RMB");
		tb.addOneTransfees("FJS3", "9152", "FJ报关费", "1", "50", "RMB");
		TranscheckBean cb = new TranscheckBean();
		// Both shipments of the forwarder are listed with export date and rate.
		assertEquals("[[FJS2, 2026-04-05 00:00:00.0, 7.1000, FJ货代K], [FJS3, 2026-04-20 00:00:00.0, 7.1000, FJ货代K]]",
				record(cb.getShipment("FJ货代K", "2026-04-01", "", "")).toString());
		cb.addCheckbookh("FJK1", "FJ货代K", "fjop");
		cb.addCheckbookd("FJK1", "FJS2");
		cb.addCheckbookd("FJK1", "FJS3");
		List all = record(cb.getCheckbookhall());
		// The head totals the details: 300 + 50 = 350 RMB and 100 USD.
		assertTrue(all.toString().matches(".*\\[FJK1, [-0-9: .]+, FJ货代K, 350.0000, fjop, 1, 100.0000\\].*"), all.toString());
		assertEquals(2, record(cb.getTranscheckdUpd("FJK1")).size());
		// FJS3 has no USD fee, so its USD cell is null rather than 0.
		assertEquals("[[FJS2, 2026-04-05 00:00:00.0, 300.0000, 0.0000, 100.0000, 0.0000], [FJS3, 2026-04-20 00:00:00.0, 50.0000, 0.0000, null, 0.0000]]",
				record(cb.getShipment("FJK1")).toString());
		assertEquals("N", cb.judgementPayment("FJK1"));
		String[] ships = { "FJS2", "FJS3" }, rmb = { "300", "50" }, usd = { "100", "0" };
		// The balances are set before the payment is recorded. A null pay date is stored as
		// 1900-01-01.
		cb.setShipmentBamt("FJK1", ships, rmb, usd);
		cb.addOnepayment("FJK1", ships, rmb, usd, new String[] { "2026-05-01", null }, new String[] { "p1", "p2" });
		assertEquals("[[FJS2, 300.0000, 100.0000, 2026-05-01 00:00:00.0, FJ货代K], [FJS3, 50.0000, 0.0000, 1900-01-01 00:00:00.0, FJ货代K]]",
				rows("select c_shippingnum,c_amt,c_usdamt,c_paydate,c_forwarder from DBA.tbt_feepaylist where c_checknum='FJK1' order by 1", 5).toString());
		// Once both shipments are paid, judgementPayment turns to "Y".
		assertEquals("Y", cb.judgementPayment("FJK1"));
		cb.setCheckbookhStatus("FJK1", "FJ2");
		// checknum, forwarder, RMB total, operator, RMB paid, USD total, USD paid (check date left out)
		assertEquals("[[FJK1, FJ货代K, 350.0000, fjop, 350.0000, 100.0000, 100.0000]]",
				dropDate(record(cb.getCheckbookh("FJ2"))).toString());
		// The fourth argument of getShipment filters by the balance status just set, so both
		// shipments match.
		cb.setInstockhBalastatus("FJK1", "FJY");
		assertEquals(2, record(cb.getShipment("", "", "", "FJY")).size());
		assertEquals("[[FJ货代K]]", record(cb.getPrintDatath("FJK1")).toString());
		Map td = cb.getPrintDatatd("FJK1");
		// The columns are the customer first, one c_<seqno> per fee item, the currency totals
		// c_RMB and c_USD, and the shipment number last.
		assertTrue(((String) td.get("columns")).matches("gesnam,.*,forwarder,.*c_9151,.*c_RMB,c_USD,shipmentnum"));
		List row = (List) record(td).get(0);
		// Row order is not fixed, so the FJS2 row is chosen by its last cell.
		row = "FJS2".equals(row.get(row.size() - 1)) ? row : (List) record(td).get(1);
		// Indexes 3 and 4 hold the month and day of the export date.
		assertEquals("[FJ客户, 04, 05, FJ货代K]", Arrays.asList(row.get(0), row.get(3), row.get(4), row.get(12)).toString());
		assertTrue(row.subList(row.size() - 3, row.size()).toString().equals("[300.0000, 100.0000, FJS2]"), row.toString());
		cb.delCheckbookd("FJK1");
		assertEquals(0, record(cb.getTranscheckdUpd("FJK1")).size());
		// Deleting the details also resets the head totals to zero.
		assertEquals("[[0.0000, 0.0000]]", rows("select c_amt,c_usdamt from DBA.tbt_transcheckh where c_checknum='FJK1'", 2).toString());
	}

	@Test
	public void feeItems() {
		FeeitemBean fb = new FeeitemBean();
		assertTrue(record(fb.getFeeitem("1")).toString().contains("[9151, FJ海运费, 1, USD], [9152, FJ报关费, 1, RMB]"));
		// several types joined by ',' and a quote inside a type
		assertEquals("[[9153, FJ仓储费, FJ2, RMB], [9154, FJ杂费, FJ'3, RMB]]", record(fb.getFeeitem(" FJ2','FJ'3 ")).toString());
		assertEquals("[[9151, FJ佣金, FJG, RMB]]", record(fb.getGathitem("FJG")).toString());
		// A null type returns an empty record with allCount "0".
		assertEquals("0", fb.getGathitem(null).get("allCount"));
	}

	@Test
	public void billsPickedForACheck() {
		// The bills are kept in four parallel Vectors of number, date, rate and flag. setVector
		// appends to each, resetVector replaces one position, removeVector drops a position from
		// all four, and getVectorbyid reads one position across them.
		Selectedbills s = new Selectedbills();
		s.setVector("FJS1", "2026-03-05", "7.1", "A");
		s.setVector("FJS2", "2026-04-05", "6.9", "B");
		s.resetVector(1, "FJS3", "2026-04-20", "7.0", "C");
		s.removeVector(0);
		assertEquals("[[FJS3], [2026-04-20], [7.0], [C]]", s.getVector().toString());
		assertEquals("[FJS3, 2026-04-20, 7.0, C]", s.getVectorbyid(0).toString());
		Onselectbills o = new Onselectbills();
		o.setVector("FJS1", "2026-03-05", "7.1", "A");
		o.setVector("FJS2", "2026-04-05", "6.9", "B");
		o.removeVector(1);
		o.resetVector(0, "FJS4", "2026-05-01", "7.2", "D");
		assertEquals("[FJS4, 2026-05-01, 7.2, D]", o.getVectorbyid(0).toString());
		assertEquals(1, ((Vector) o.getVector().get(3)).size());
		// Only one bill remains, so removing position 1 throws Vector's
		// ArrayIndexOutOfBoundsException.
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> o.removeVector(1));
	}

	@Test
	public void feeGridOffersCurrencyCodesAndAPaymentMayBeInUsdOnly() throws Exception {
		sql("usr", "insert into DBA.tba_cursys (c_cursys,c_cname,c_exrate,c_open) values ('FJD','FJ元',6.5,1)");
		// The en-us language option of user fjen switches the fee list's title to English.
		sql("enter", "insert into DBA.ts_optusr (c_usrid,c_optnam,c_optval) values ('fjen','LANGUAGEFLG','en-us')");
		shipment("FJS4", "FJ货代U", "2026-06-01");
		TransfeesBean tb = new TransfeesBean();
		Vector v = new Vector();
		// The rate cell is blank, and the amount 20 has a separate RMB figure of 130.
		v.add(new ArrayList(Arrays.asList("", "9151", "FJ海运费", "", "FJD^^6.5", "20", "", "130")));
		tb.addOrupdTransfeess("FJS4", v);
		String xml = tb.toListTransfees("DBA", "", "FJS4", "fjen", "").toString();
		// the option carries the currency code that the check books sum by; a blank rate shows as 1
		assertTrue(xml.contains("<item name=\"title\">Shipping Costs</item>")
				&& xml.contains("<option name=\"cursys\" value=\"FJD^^6.500000\">FJD</option>")
				&& xml.contains("<cell>FJD</cell><cell>20.0000</cell><cell>1.000000</cell><cell>130.0000</cell>"), xml);
		// a shipment with USD fees only: the payment has no RMB amount and is still listed
		tb.addOneTransfees("FJS4", "9151", "FJ海运费", "1", "20", "USD");
		TranscheckBean cb = new TranscheckBean();
		cb.addCheckbookh("FJK2", "FJ货代U", "fjop");
		cb.addCheckbookd("FJK2", "FJS4");
		cb.addOnepayment("FJK2", new String[] { "FJS4" }, new String[] { "" }, new String[] { "20" },
				new String[] { "2026-06-02" }, new String[] { "" });
		// The blank RMB amount is stored as null, and the payment row still exists.
		assertEquals("[[null, 20.0000]]", rows("select c_amt,c_usdamt from DBA.tbt_feepaylist where c_checknum='FJK2'", 2).toString());
		cb.setShipmentBamt("FJK2", new String[] { "FJS4" }, new String[] { null }, new String[] { "20" });
		assertEquals("Y", cb.judgementPayment("FJK2"));
	}

	@Test
	public void badInputIsRefusedOrWritesNothing() throws Exception {
		shipment("FJS5", "FJ货代E", "2026-07-01");
		TransfeesBean tb = new TransfeesBean();
		// A non-integer item number and a non-numeric amount both write nothing, so the read below
		// is null.
		tb.addOneTransfees("FJS5", "1.5", "FJ海运费", "1", "20", "USD");
		tb.addOneTransfees("FJS5", "9151", "FJ海运费", "1", "abc", "USD");
		assertNull(tb.getTransfees("FJS5"));
		// A blank item number and a blank amount are stored as 0. A null Vector changes nothing.
		tb.addOneTransfees("FJS5", "", "FJ杂费", "1", "", "RMB");
		tb.addOrupdTransfeess("FJS5", (Vector) null);
		assertEquals("[[FJS5, 0, FJ杂费, 1, 0.0000, RMB]]", record(tb.getTransfees("FJS5")).toString());
		// the grid's save with a non-numeric amount in a later row keeps the saved fees
		Vector v = new Vector();
		v.add(new ArrayList(Arrays.asList("", "9151", "FJ海运费", "", "USD", "10", "7.1", "71")));
		v.add(new ArrayList(Arrays.asList("", "9152", "FJ报关费", "", "RMB", "abc", "1", "")));
		// The bad amount in the second row abandons the whole save, so the earlier row is not
		// written either.
		tb.addOrupdTransfeess("FJS5", v);
		assertEquals("[[FJS5, 0, FJ杂费, 1, 0.0000, RMB]]", record(tb.getTransfees("FJS5")).toString());
		// A non-numeric rate throws EJBException and leaves the stored 7.1 unchanged.
		assertThrows(EJBException.class, () -> tb.updShipmentforTransfees("FJS5", "FJ货代E", "abc"));
		assertEquals("[[FJS5, FJ货代E, 7.1000]]", record(tb.getOneShipmenth("FJS5")).toString());
		// A date written with slashes makes the query throw.
		assertThrows(EJBException.class, () -> new TranscheckBean().getShipment("FJ货代E", "2026/07/01", "", ""));
		// An unknown check number yields "N".
		assertEquals("N", new TranscheckBean().judgementPayment("FJK9"));
	}
}
