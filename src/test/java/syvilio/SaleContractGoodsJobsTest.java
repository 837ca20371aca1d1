/*
 * Drives one shared SaleConSesBean against two database pools, "usr" for business rows and "enter"
 * for settings, users and messages, and checks the XML text, maps and table rows it returns. setUp
 * seeds customers, a supplier, goods with a parts list, staff, one contract, and one shipment
 * whose line points back to the contract line. Tests add more rows and never delete them, so later
 * tests see them. Column settings from cols must exist before any bean call that reads that
 * module, and an in-memory SMTP server catches outgoing mail.
 */
package syvilio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import javax.mail.internet.MimeMessage;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.ServerSetupTest;

import common.db.DBManipulation1;

/**
 * Sale contract jobs around a contract: goods selection, quotations and samples, customers and
 * suppliers, custom formulas and nodes, invoice notifications, order tracking, messages and mail.
 * Rows carry the J10 prefix; module columns and options are set up as the settings pages would.
 */
public class SaleContractGoodsJobsTest {
	/**
	 * Starts an in-memory SMTP server on the test setup ports so mail sent by sendEmailForTrade
	 * can be read back through getReceivedMessages.
	 */
	@RegisterExtension
	static GreenMailExtension greenMail = new GreenMailExtension(ServerSetupTest.SMTP);

	/**
	 * Tenant id passed to every connection, every bean call and the option rows.
	 */
	static final String T = "DBA";
	/**
	 * Built once in setUp after all seed rows and settings exist, and shared by every test.
	 */
	static SaleConSesBean bean;

	/**
	 * Runs the statements in order on one connection, and a failing statement stops the rest.
	 */
	static void sql(String pool, String... sqls) throws Exception {
		DBManipulation1 d = new DBManipulation1(pool, T);
		try {
			for (String s : sqls) {
				d.execUpdate(s);
			}
		} finally {
			// In finally so the connection is released even when a statement throws.
			d.disConnect();
		}
	}

	/**
	 * Returns the query result as a list of rows, and each row prints as "[a, b]". In every call
	 * here, n equals the number of selected columns.
	 */
	static ArrayList rows(String pool, String sql, int n) throws Exception {
		DBManipulation1 d = new DBManipulation1(pool, T);
		try {
			return d.execSQL(sql, n);
		} finally {
			d.disConnect();
		}
	}

	/**
	 * Modules whose own setting rows were moved aside by cols and must be restored after the test.
	 * Modules starting with J10 are never added, so their rows stay for later tests.
	 */
	static List<String> swapped = new ArrayList<String>();

	/**
	 * Module columns as the column settings page stores them; "c_x@table" gives the table. A
	 * module other tests use too keeps its own columns aside until the test ends.
	 */
	static void cols(String mod, String... cs) throws Exception {
		// A module without the J10 prefix may be set up elsewhere, so its rows are renamed to
		// "J10~" plus the module instead of being overwritten.
		if (!mod.startsWith("J10")) {
			sql("enter", "update ts_moddspqry set c_modnum='J10~" + mod + "' where c_modnum='" + mod + "'");
			swapped.add(mod);
		}
		// Each entry becomes one visible column whose query order is its position plus one. For
		// example, "c_otherqty@tbt_salecontractd" fourth in the list gives c_colnum c_otherqty,
		// c_tblnum tbt_salecontractd and c_qryord 4.
		for (int i = 0; i < cs.length; i++) {
			String[] c = cs[i].split("@");
			sql("enter", "insert into ts_moddspqry(c_modnum,c_colnum,c_tblnum,c_coldftnam,c_colcurnam,c_dsplbl,c_openflg,"
					+ "c_qryord,c_length,c_datatyp) values('" + mod + "','" + c[0] + "','" + (c.length > 1 ? c[1] : "") + "','"
					+ c[0] + "','" + c[0] + "','Y','Y'," + (i + 1) + ",80,'C')");
		}
	}

	/**
	 * Runs after each test and puts back every module that cols moved aside during it.
	 */
	@AfterEach
	void restoreCols() throws Exception {
		// Deletes the test's rows before renaming the saved ones back. In the other order, the
		// restored rows would be deleted too.
		for (String mod : swapped) {
			sql("enter", "delete from ts_moddspqry where c_modnum='" + mod + "'",
					"update ts_moddspqry set c_modnum='" + mod + "' where c_modnum='J10~" + mod + "'");
		}
		// Clears the list so the next test restores only what it changed itself.
		swapped.clear();
	}

	/**
	 * Deletes before inserting, so the option ends up as one row with this value whatever was
	 * stored before.
	 */
	static void opt(String name, String value) throws Exception {
		sql("enter", "delete from ts_opt where c_tenantid='DBA' and c_optnam='" + name + "'",
				"insert into ts_opt(c_tenantid,c_optnam,c_optval) values('DBA','" + name + "','" + value + "')");
	}

	@BeforeAll
	static void setUp() throws Exception {
		sql("usr", "insert into tba_goocls(c_clsnum,c_clsinnnum,c_clsnam,c_shareflag) values('J10CLS','J100','Shoes','Y')",
				"insert into tba_goocod(c_goonum,c_clsnum,c_goonam,c_ex2,c_ex3,c_ex31,c_ex32,c_refsalpri,c_refpurpri,c_basunt,c_splnum) "
						+ "values('J10A','J10CLS','Boot','boot en','std','42','red',12.5,8,'PCS','J10SPL')",
				"insert into tba_goocod(c_goonum,c_clsnum,c_goonam,c_ex31,c_ex32,c_refsalpri,c_basunt) values('J10B','J10CLS','Sole','43','red',1.5,'PCS')",
				"insert into tba_gescod(c_gesnum,c_gesnam,c_eml,c_gestyp,c_geslev,c_reg) values('J10GES','Acme','acme@example.com','J','JL','JR')",
				"insert into tba_gescod(c_gesnum,c_gesnam,c_eml,c_gestyp,c_geslev,c_reg) values('J10GES2','Acme old','old@example.com','J','JL','JR')",
				"insert into tba_gesgoocod(c_gesnum,c_goonum,c_gesgoonum,c_gesgoonam,c_price,c_ex31) values('J10GES','J10A','J10-CUST','Cust boot',15,'c31')",
				"insert into tba_splcod(c_splnum,c_splnam,c_eml) values('J10SPL','Supplier','spl@example.com')",
				"insert into tba_splgoocod(c_splcod,c_goonum,c_splgoonum,c_splgoonam,c_price) values('J10SPL','J10A','J10-SPL','Spl boot',7)",
				"insert into tbs_matmarset(c_fagoonum,c_songoonum,c_sonqty) values('J10A','J10B',2)",
				"insert into ta_stfcod(c_stfnum,c_stfnam,c_dptnum,c_eml,c_act) values('J10S1','Tester','J10D','s1@example.com','J10U1')",
				"insert into ta_stfcod(c_stfnum,c_stfnam,c_dptnum,c_eml,c_act) values('J10S2','Follower','J10D','s2@example.com','J10U2')",
				"insert into tbt_salecontracth(c_contractnum,c_gesnum,c_gesnam,c_status,c_stfnum,c_stfnam,c_followman,c_cursys,c_subdate,c_shipdate) "
						+ "values('J10C','J10GES','Acme','2','J10U1','Tester','J10S2','USD','2026-01-02','2026-02-01')",
				"insert into tbt_salecontractd(c_contractnum,c_seqno,c_goonum,c_gooname,c_standard,c_unit,c_qty,c_otherqty,c_sendqty,c_price,c_amt,c_orderid) "
						+ "values('J10C',91001,'J10A','Boot','std','PCS',10,10,4,15,150,'1')",
				"insert into tbt_shipmenth(c_shipmentnum,c_contractnum,c_gescod,c_gesnam,c_status,c_exportdate,c_stfnum) "
						+ "values('J10SH','J10C','J10GES','Acme','2','2026-01-05','J10S1')",
				"insert into tbt_shipmentd(c_shipmentnum,c_contractnum,c_seqno,c_oriseqno,c_goonum,c_gooname,c_standard,c_ex31,c_ex52,c_ex53,"
						+ "c_qty,c_otherqty,c_otherprice,c_price,c_amt) values('J10SH','J10C',92001,91001,'J10A','Boot','std','a','PCS','CTN',10,10,15,15,150)");
		// Logins J10U1 and J10U2 map to staff J10S1 and J10S2. J10S2 is the contract's follow-up
		// person, which the message and mail tests rely on.
		sql("enter", "insert into ts_usr(c_id,c_actflg,c_nam,c_stf_id) values('J10U1','Y','Tester','J10S1')",
				"insert into ts_usr(c_id,c_actflg,c_nam,c_stf_id) values('J10U2','Y','Follower','J10S2')");
		opt("A0309_CUST_OPENVALUES", "c_ex31");
		opt("EMAILFORSENDFLAG", "Y");
		opt("EMAILFORSEND", "erp@example.com");
		// Column sets for modules unique to these tests, so they are never moved aside or
		// restored.
		cols("J10_desk", "c_goonum", "c_goonam", "c_refsalpri");
		cols("J10_edit", "c_goonum", "c_gooname", "c_standard", "c_price", "c_qty");
		bean = new SaleConSesBean(T);
	}

	@Test
	public void goodsSelectionForContract() throws Exception {
		cols("T0105_edit", "c_goonum", "c_gooname", "c_standard", "c_price", "c_qty");
		cols("T0105_xls", "c_goonum", "c_qty");
		cols("T0105_edit_songoo", "c_songoonum", "c_gooname", "c_standard");
		cols("T0135_daishipdetail", "c_goonum", "c_otherqty");
		// Only J10A is expected in the grid. It is the goods tied to supplier J10SPL, while J10B
		// has no supplier.
		String grid = bean.getPrtGooGodSelForXML(T, "", "J10SPL", "", "J10S1", "", "", "J10GES", "", "10", "1", "asc",
				"c_goonum", new HashMap(), "J10U1", "Tester", "J10", "J10_desk").toString();
		assertTrue(grid.contains("<cell>J10A</cell>") && !grid.contains("<cell>J10B</cell>"), grid);
		assertEquals(1, bean.getPrtGooGodCount(T, "", "J10SPL", "Boot", "J10S1", "", "J10GES", ""));
		String byNums = bean.getPrtGooGodSelForXMLByGoonums(T, "J10SPL", "J10GES", "'J10A'", "", "USD", "J10C").toString();
		assertTrue(byNums.contains("<item id=\"c_goonum\">J10A</item>") && byNums.contains("Cust boot"), byNums);
		assertTrue(bean.getSpecialPrtGooGodSelForXMLByGoonums(T, "J10SPL", "J10GES", "'J10A'", "USD", "J10C").toString().contains("c31"));
		assertTrue(bean.getInfoForXMLByGoonums(T, "J10SPL", "J10GES", "'J10A'").toString().contains("boot en"));
		ArrayList sheet = new ArrayList(List.of(new ArrayList(List.of("J10A", "5"))));
		// The sheet row gives goods J10A with quantity 5. The expected price is 15.00, the
		// customer price, rather than the goods' reference price 12.5.
		String t0105 = bean.getT0105XMLByGoonums(T, "J10SPL", "J10GES", sheet, "", "USD", "J10C", new HashMap<String, String>()).toString();
		assertTrue(t0105.contains("<cell>J10A</cell><cell>Boot</cell><cell>std</cell><cell>15.00</cell><cell>5</cell>"), t0105);
		// The XML carries the customer's price for the class's goods, 15.00 for J10A.
		assertTrue(bean.getPrtGooGodForSel("J10CLS", "J10GES").asXML().contains("<gesprice>15.00</gesprice>"));
		assertTrue(bean.getPrtGooGodForSel("J10CLS", "J10GES", "boot", "J10S1", "").asXML().contains("<goonum>J10A</goonum>"));
		assertTrue(bean.getPrtGooGodForSel("J10CLS", "J10GES", "", "J10S1", "Y", "J10SPL").asXML().contains("<goonum>J10A</goonum>"));
		String spl = bean.getPrtGooGodForSplSel("J10CLS", "J10SPL", "", "J10S1", "").asXML();
		// The supplier selection carries J10SPL's own price of 7 for J10A.
		assertTrue(spl.contains("<goonum>J10A</goonum>") && spl.contains("7.00"), spl);
		assertEquals(1, bean.getPrtGooGodCount(T, "", "", "", "J10S1", "", "J10GES", "", new HashMap(), "J10U1", "Tester"));
		assertTrue(bean.getPrtGesGooGodForSel("J10GES").asXML().contains("<gesgoonum>J10-CUST</gesgoonum>"));
		assertTrue(bean.getPrtGesGooGodSelForXML(T, "J10GES", "", "").toString().contains("J10-CUST"));
		// Both goods of class J10CLS come back, J10A and J10B.
		assertEquals(2, bean.getGodcod("J10CLS", "J10GES").size());
		assertEquals("J10-CUST", bean.getGesGooCod("J10A", "J10GES"));
		assertEquals("J10-SPL", bean.getSplGooCod("J10A", "J10SPL"));
		// The JSON text shows the supplier price with four decimals.
		assertTrue(bean.getSplGoodInfo(T, "J10A", "J10SPL").contains("\"price\":\"7.0000\""));
		assertEquals("J10A", bean.getGoonumByGesgoonum(T, "J10-CUST"));
		assertEquals("J10A", bean.getGoonumBySplgoonum(T, "J10-SPL"));
		assertEquals(2, bean.getgoolistbygoonum(T, "'J10A','J10B'").size());
		// BOM and parts
		assertEquals("1", bean.getGoodPartFromMatmarset("J10A", T, "").get("allCount"));
		assertTrue(bean.getContractPartForXML("J10B", "J10A", T, "", "T0105_edit_songoo").toString().contains("<cell>J10B</cell><cell>Sole</cell>"));
		assertTrue(bean.getContractBomForXML("J10A", "T0105_edit_songoo", T, "", "").toString().contains("<cell>J10B</cell>"));
		assertTrue(bean.getByProductBomForXML("J10A", "T0105_edit_songoo", T, "", "").toString().contains("<cell>Sole</cell>"));
		String contract = bean.getContractForXMLByGoonums(T, "J10U1", "J10_edit", "J10SPL", "J10GES", "'J10A'", "USD", "J10C", "",
				new StringBuffer(), 1f).toString();
		assertTrue(contract.contains("<cell>J10A</cell>") && contract.contains("grid3"), contract);
		// contract lines, sizes and colours, sub goods
		String lines = bean.selectProductForXMLT0135("J10C", "", "T0135", T, "J10U1").toString();
		// The line for 91001 shows goods J10A, the contract quantity 10 and its row id.
		assertTrue(lines.contains("<cell>J10A</cell><cell>10.0000</cell><cell>91001</cell>"), lines);
		assertTrue(bean.selectProductForXML("J10C", "", "T0110_edit", T, "J10U1").toString().contains("J10A"));
		Map sizes = bean.getPrtSizeColor(T, "J10CLS", "c_ex31", "c_ex32");
		// Size values come from c_ex31 of the class's goods, 42 for J10A and 43 for J10B.
		assertEquals(List.of("42", "43"), List.of((String[]) sizes.get("sizeInfo")));
		assertEquals("J10A", ((String[][]) sizes.get("sizecolorInfo"))[0][2]);
		assertEquals(new HashSet<String>(List.of("'J10A'", "'J10B'")),
				new HashSet<String>(List.of(bean.getSubGoocodCodeByContractNumber("J10C").split(","))));
		DBManipulation1 db = new DBManipulation1("usr", T);
		try {
			// Part quantity is the contract quantity times the parts-list quantity, 10 × 2 = 20
			// for J10B.
			assertEquals(20.0, Double.parseDouble(bean.getGoonumNumByContractnum("J10C", db).get("J10B")));
			assertEquals("91001", bean.getOrseqnoByContractnum("J10C", db).get("J10A"));
			// The set passed in collects the parts found, here only J10B.
			assertEquals(Set.of("J10B"), bean.getSubGoonumByGoonum("J10A", new HashSet<String>(), db));
		} finally {
			db.disConnect();
		}
		assertTrue(bean.getManuXML(T, "J10C").toString().contains("c_manunum"));
		assertTrue(bean.getSelForXMLByExcel("J10U1", T, new ArrayList()).toString().contains("oGridbg"));
		// goods right through the user's goods popedom (1 grants it); a user without one has none
		sql("usr", "insert into tba_goodpopedom(c_usrid,c_popedom) values('J10U1','1')");
		assertEquals("T", bean.getGoodJurisdiction("J10U1", "T0105", T));
		assertEquals("", bean.getGoodJurisdiction("J10U2", "T0105", T));
	}

	@Test
	public void quotationsAndSamplesIntoContract() throws Exception {
		sql("usr", "insert into tbt_quotationh(c_quotnum,c_gesnum,c_gesnam,c_cursys,c_amt,c_clsnum,c_ex1,c_status,c_quotdate) "
				+ "values('J10Q','J10GES','Acme','USD',75,'J10CLS','brand X','1',now())",
				"insert into tbt_quotationd(c_quotnum,c_goonum,c_gooname,c_saleprice,c_qty,c_meaqty,c_amt,c_orderid,c_seqno,c_unit) "
						+ "values('J10Q','J10A','Boot',15,5,5,75,'1',93001,'PCS')",
				"insert into tbt_sampleorderh(c_sampleordernum,c_gesnum,c_gesnam,c_cursys,c_quotnum) values('J10SO','J10GES','Acme','USD','J10Q')",
				"insert into tbt_sampleorderd(c_sampleordernum,c_seqno,c_goonum,c_gooname,c_price,c_otherqty,c_orderid,c_quotnum) "
						+ "values('J10SO',94001,'J10A','Boot sample',3,2,'1','J10Q')",
				"insert into tbt_quotationd_songoo(c_quotnum,c_oriseqno,c_goonum,c_songoonum,c_qty,c_unitqty,c_remark,c_splnum,c_splnam,c_amt,c_orderid) "
						+ "values('J10Q',93001,'J10A','J10B',10,2,'sole','J10SPL','Supplier',3,'1')",
				"insert into tbt_sampleorderd_songoo(c_sampleordernum,c_oriseqno,c_mgoonum,c_goonum,c_qty,c_unitqty,c_remark,c_splnum,c_splnam) "
						+ "values('J10SO',94001,'J10A','J10B',4,2,'sole s','J10SPL','Supplier')");
		// Both part-column modules are moved aside and restored after this test.
		cols("J10_quote", "c_goonum", "c_gooname", "c_otherprice", "c_otherqty");
		cols("T0105_edit_songoo", "c_contractnum", "c_goonum", "c_songoonum", "c_qty", "c_unitqty", "c_remark", "c_splnum", "c_splnam");
		cols("Quotation_cust", "c_ex1");
		cols("T0105_cust", "c_ex1");
		// The first detail row built from quotation J10Q carries its goods number and name.
		SaleContractdData line = (SaleContractdData) bean.setContractDetail("J10Q").getVector().get(0);
		assertEquals("J10A", line.getGoonum());
		assertEquals("Boot", line.getGooname());
		String quote = bean.getOneQuoteNew(T, "J10_quote", "J10Q", "J10U1").toString();
		assertTrue(quote.contains("<item name=\"gesnum\">J10GES</item>") && quote.contains("<cell>J10A</cell>"), quote);
		// the quotation's parts: part row of quotation row 93001
		assertTrue(quote.contains("<cell>93001</cell><cell></cell><cell>J10A</cell><cell>J10B</cell><cell>10.0000</cell><cell>2.0000</cell><cell>sole</cell><cell>J10SPL</cell><cell>Supplier</cell>"), quote);
		// quotation history: the row copied into a contract form with a new row id, and its parts
		cols("J10_qh", "c_goonum", "c_qty");
		cols("Tqtext", "c_goonum", "c_qty", "c_amt", "c_remark", "c_splnum", "c_splnam");
		// Row ids and quotation numbers are passed as lists that each end with a comma.
		String qh = bean.dogetHistoryDetail(T, "93001,", "Q", "J10Q,", "J10_qh").toString();
		// The 3.00 here is the amount stored on the quotation's part row, next to its unit
		// quantity 2 and quantity 10.
		assertTrue(qh.contains("<cell>J10A</cell><cell>J10B</cell><cell>93001</cell><cell>2.0000</cell><cell>10.0000</cell><cell>3.00</cell><cell>sole</cell><cell>J10SPL</cell><cell>Supplier</cell>"), qh);
		// saved as the page saves it: the row under its new id, the part row under that id
		String id = qh.replaceFirst("(?s).*?<row id=\"(\\d+)\".*", "$1");
		// allLines and allValues are parallel lists of header columns and values, so the new
		// contract is numbered J10CQ.
		HashMap h = new HashMap(Map.of("billNo", "", "filename", "", "purfilename", "", "allLines", new ArrayList(List.of("c_contractnum", "c_gesnum")),
				"allValues", new ArrayList(List.of("J10CQ", "J10GES"))));
		// The row's id goes first, so the saved line keeps the id from the history XML. Its price
		// is 15 and its quantity 5.
		Vector r = new Vector(List.of(new ArrayList(List.of(id, "", "J10A", "Boot", "std", "15", "5", "1"))));
		// The last value is the parent row's id, which ties the part row to the line saved above.
		Vector bom = new Vector(List.of(new ArrayList(List.of("", "J10A", "J10B", "10", "2", "sole", "J10SPL", "Supplier", "", "", "J10CQ", "1", id))));
		bean.addNewContractNew(T, "J10_edit", new SaleContracthBean(), new SaleCostcalculatorData(), r, null, bom, null, new HashMap(), h);
		assertEquals("[[" + id + ", J10A, 5.0000]]", bean.getContractDNew(T, "J10CQ", new String[] { "c_goonum", "c_qty" }, null).get("vct").toString());
		// Saving also creates one order-track row that reuses the line's id.
		assertEquals("[[" + id + "]]", rows("usr", "select c_seqno from tbt_ordertrack where c_contractnum='J10CQ'", 1).toString());
		// The part row's c_oriseqno is the parent line's id, and its own c_seqno is a new
		// 32-character value.
		assertEquals("[[J10B, " + id + ", 32]]", rows("usr", "select c_songoonum,c_oriseqno,length(c_seqno) from tbt_salecontractd_songoo where c_contractnum='J10CQ'", 3).toString());
		// contract price column reads the quotation's sale price, and the goods' own price in the quotation currency
		HashMap d = bean.getOneQuoteDNew(T, "J10Q", new String[] { "c_goonum", "c_saleprice", "c_originalprice" });
		assertEquals("[93001, J10A, 15.00, 12.5000]", ((Vector) d.get("vct")).get(0).toString());
		// Quotation_cust lists only c_ex1, so only that header field comes back, with the
		// quotation's value.
		assertEquals(Map.of("c_ex1", "brand X"), bean.getCustomByContract(T, "J10U1", "J10Q"));
		// The first field of the sample order's row is the quotation it came from.
		assertEquals("J10Q", ((List) bean.getOneSamp("J10SO").get(0)).get(0));
		HashMap sd = bean.getOneSamplDNew(T, "J10SO", new String[] { "c_goonum", "c_price" });
		assertEquals("1", sd.get("allCount").toString());
		String samp = bean.getOneSampNew(T, "J10_quote", "J10SO", "J10U1").toString();
		assertTrue(samp.contains("<cell>Boot sample</cell>") && samp.contains("article-form"), samp);
		// The sample form keeps the order's currency and lists the currency and exchange-rate
		// fields together.
		assertTrue(samp.contains("<item name=\"c_cursys\">USD</item>") && samp.contains("c_cursys,hc_exrate"), samp);
		assertTrue(samp.contains("<cell>94001</cell><cell></cell><cell>J10A</cell><cell>J10B</cell><cell>4.0000</cell><cell>2.0000</cell><cell>sole s</cell><cell>J10SPL</cell><cell>Supplier</cell>"), samp);
	}

	@Test
	public void customersAndSuppliers() throws Exception {
		// Index 1 of the customer row is the name, and index 10 of the supplier row is the mail
		// address.
		assertEquals("Acme", bean.getOneGesByNum("J10GES").get(1));
		assertEquals("spl@example.com", bean.getOneSplByNum("J10SPL").get(10));
		assertTrue(bean.getGesByTypAndLevAndReg("J", "JL", "JR").asXML().contains("<gesnum>J10GES</gesnum>"));
		List gs = (List) bean.getNoContraGes("2020-01-01", "2030-01-01", "JL", "S", "", "", 50, 1).get("Record");
		// "J10GES," with its comma keeps J10GES2 from matching. J10GES2 has no contract, while
		// J10GES holds approved contract J10C in this period.
		assertTrue(gs.toString().contains("J10GES2") && !gs.toString().contains("J10GES,"), gs.toString());
		sql("usr", "insert into tbt_salecontracth(c_contractnum,c_gesnum,c_gesnam,c_status) values('J10CM','J10GES2','Acme old','1')");
		// Merging J10GES2 into J10GES moves the contracts of J10GES2 to J10GES, as the check on
		// J10CM shows.
		bean.moreGescodMergerTrade("J10GES2", "J10GES");
		assertEquals("J10GES", rows("usr", "select c_gesnum from tbt_salecontracth where c_contractnum='J10CM'", 1).get(0).toString().replaceAll("[\\[\\]]", ""));
		bean.addDropBox("T/T", "J10PAY");
		// Adding the same entry to a list twice still leaves one row.
		bean.addDropBox("T/T", "J10PAY");
		assertEquals(1, rows("enter", "select c_cdsdtlnam from ts_cdsdtl where c_cdslstid='J10PAY'", 1).size());
		sql("usr", "update tbt_salecontracth set c_followman='J10S1;J10S2' where c_contractnum='J10CM'");
		assertTrue(bean.judgeSealNumber(T) >= 1);
	}

	@Test
	public void customFormulasAndNodes() throws Exception {
		String json = bean.rollbackCustomFormula("J10U1", T, "Tqtext", "", "");
		assertTrue(json.contains("formulasAll"), json);
		assertEquals("8", rows("enter", "select c_decimalplaces from ts_customformulas where c_modnum='Tqtext' and c_colnum='dc_meaqty'", 1)
				.get(0).toString().replaceAll("[\\[\\]]", ""));
		// An empty answer means the node was linked, and the link is stored in the contract's
		// c_ex8.
		assertEquals("", bean.associatedNode(T, "T0105", "J10U1", "J10C", "J10NODE"));
		assertEquals("J10NODE", rows("usr", "select c_ex8 from tbt_salecontracth where c_contractnum='J10C'", 1).get(0).toString().replaceAll("[\\[\\]]", ""));
		// the node is taken: the answer names the contract holding it
		assertTrue(bean.associatedNode(T, "T0105", "J10U1", "J10CM2", "J10NODE").contains("J10C"));
	}

	static Map<String, Object> notification(String qty, String amt) {
		Map<String, Object> ma = new HashMap<String, Object>();
		ma.put("usr_id", "J10U1");
		ma.put("tenantID", T);
		ma.put("notificationnum", "J10IN");
		// A LinkedHashMap, so the header fields keep the order in which they are listed.
		Map<String, String> h = new LinkedHashMap<String, String>();
		String[][] kv = { { "c_notificationnum", "J10IN" }, { "c_splnum", "J10GES" }, { "c_informdate", "2026-01-10" }, { "c_billdate", "" },
				{ "c_invoicedate", "2026-01-11" }, { "c_operator", "J10S1" }, { "c_addedtaxinvoice", "VAT1" }, { "c_remark", "r" }, { "c_amt", amt } };
		for (String[] e : kv) {
			h.put(e[0], e[1]);
		}
		ma.put("notesInfo", h);
		ArrayList ship = new ArrayList(List.of(new ArrayList<Object>(List.of("1", "J10C", "J10SH", "2026-01-05", "Boot", "a", "std", "d", "x", "y",
				qty, "15", amt, "J10A", "92001"))));
		ma.put("shipGoods", ship);
		ma.put("inGoods", new ArrayList(List.of(new ArrayList<Object>(List.of("1", "Boot", "std", "PCS", qty, "15.5", amt, "J10A", "92001")))));
		return ma;
	}

	/**
	 * Takes key and value pairs after the tenant and user defaults, and a later pair replaces a
	 * default. An odd number of arguments throws, since the last key has no value.
	 */
	static Map<String, String> page(String... kv) {
		Map<String, String> m = new HashMap<String, String>();
		m.put("tenantID", T);
		m.put("usr_id", "J10U1");
		for (int i = 0; i < kv.length; i += 2) {
			m.put(kv[i], kv[i + 1]);
		}
		return m;
	}

	static String invoiced() throws Exception {
		return rows("usr", "select c_invoiceqty from tbt_shipmentd where c_seqno=92001", 1).get(0).toString();
	}

	@Test
	public void invoiceNotifications() throws Exception {
		String lines = bean.getShipXML(page("gescod", "J10GES", "helpMerk", "", "pageCount", "10", "pageIndex", "1", "sort", "", "colid", "")).toString();
		assertTrue(lines.contains("<cell>J10SH</cell>") && lines.contains("<cell>PCS</cell>"), lines);
		assertTrue(bean.toAddXML(page("stfcod", "J10S1", "stfnam", "Tester")).toString().contains("<item name=\"c_stfnam\">Tester</item>"));
		String one = bean.getshipbyseqno(page("seqno", "92001", "gescod", "J10GES", "gesnam", "Acme", "stfcod", "J10S1", "stfnam", "Tester")).toString();
		assertTrue(one.contains("<cell>J10SH</cell>"), one);
		// "1" reports success. Adding a notice for 4 pieces sets the shipment line's invoiced
		// quantity to 4.
		assertEquals("1", bean.doAddNotification(notification("4", "60")));
		assertEquals("[4.0000]", invoiced());
		String in = bean.getOnIn(page("notificationnum", "J10IN")).toString();
		assertTrue(in.contains("VAT1") && in.contains("Acme") && in.contains("Tester") && in.contains("<cell>J10SH</cell>"), in);
		String list = bean.getinList(page("pageCount", "10", "pageIndex", "1", "status", "", "sDate", "", "eDate", "", "gesNum", "J10GES", "helper", "",
				"mod_id", "T0105", "opernum", "", "sort", "", "colid", "", "stfcod", "J10S1", "usrnam", "Tester")).toString();
		assertTrue(list.contains("J10IN") && list.contains("<cell>录入</cell>") && list.contains("<cell>60</cell>"), list);
		Map<String, Object> upd = notification("6", "90");
		upd.put("approveFlag", "Y");
		// The update replaces the quantity instead of adding to it, so the line shows 6, not 4 + 6
		// = 10. approveFlag Y moves the notice to status 2.
		assertEquals("1", bean.doUpdateNotification(upd));
		assertEquals("[6.0000]", invoiced());
		assertEquals("2", rows("usr", "select c_status from tbt_invoicenotificationh where c_notificationnum='J10IN'", 1).get(0).toString().replaceAll("[\\[\\]]", ""));
		// gooname, standard, unit, qty, price, amount, goods number
		assertEquals("[Boot, std, PCS, 6, 15.5, 90, J10A]", ((List) bean.getBlankcontrolList("J10IN", T).get("Record")).get(0).toString());
		assertEquals("J10SH", bean.getShipNumber("J10C", "91001"));
		// Index 11 of the customer row is the mail address.
		assertEquals("acme@example.com", bean.getEml("J10GES").get(11));
		// Abolishing the notice sets the invoiced quantity back to 0.
		assertEquals("1", bean.doAbolish(page("notificationnum", "J10IN")));
		assertEquals("[0.0000]", invoiced());
		assertEquals("1", bean.delIn(page("notificationnum", "J10IN")));
		assertEquals(0, rows("usr", "select 1 from tbt_invoicenotificationd where c_notificationnum='J10IN'", 1).size());
		DBManipulation1 db = new DBManipulation1("usr", T);
		try {
			// Called after the notice's rows are gone, and the invoiced quantity stays 0.
			bean.updateshipd("92001", "0", db);
			bean.updateshipdFordel("J10IN", db);
		} finally {
			db.disConnect();
		}
		assertEquals("[0.0000]", invoiced());
	}

	@Test
	public void orderTrackingMessagesAndMail() throws Exception {
		cols("OrderShip", "c_contractnum", "c_gesnam", "c_goonum", "c_otherqty@tbt_salecontractd");
		Vector lines = new Vector(List.of(new ArrayList(List.of("91001"))));
		assertTrue(bean.addOneOrderTrack(T, "J10C", lines, new ArrayList(List.of("91001"))));
		assertEquals("[J10A, Tester, 2026-02-01 00:00:00.0]", rows("usr", "select c_goonum,c_stfnam,c_oridate from tbt_ordertrack where c_contractnum='J10C'", 3).get(0).toString());
		// An empty action creates the contract's header track row, and "del" removes it again.
		assertTrue(bean.actOneSaleOrderTrack(T, "J10C", ""));
		assertEquals(1, rows("usr", "select 1 from tbt_salecontracth_track where c_contractnum='J10C'", 1).size());
		assertTrue(bean.actOneSaleOrderTrack(T, "J10C", "del"));
		HashMap hm = new HashMap(Map.of("tenantID", T, "usr_id", "J10U1", "usrnam", "Tester", "billNum", "J10C", "mod_id", "T0105", "taskNum", "14195"));
		bean.sendMsgForBill(hm);
		// The message reaches J10U2, the login of the follow-up staff J10S2 named on J10C.
		assertEquals(1, rows("enter", "select 1 from ts_msg where c_rcvusr='J10U2' and c_content like '合同J10C%'", 1).size());
		bean.callStaff(T, "J10M1", "J10S2", "J10C", "");
		assertEquals(1, rows("enter", "select 1 from ts_msg where c_rcvusr='J10U2' and c_content like '%J10M1%J10C%'", 1).size());
		// Only J10S2's address comes back. J10S1 is the staff of the calling user J10U1.
		assertEquals("s2@example.com", bean.getEmailByID(new String[] { "J10S1", "J10S2" }, T, "J10U1"));
		bean.sendEmailForTrade(new HashMap(Map.of("contractnum", "J10C", "userid", "J10U1", "tenantID", T, "modnum", "T0105")));
		MimeMessage[] mails = greenMail.getReceivedMessages();
		// Exactly one mail is sent, and its only recipient is the follow-up staff's address.
		assertEquals(1, mails.length);
		assertEquals("合同【J10C】已审核通过，请及时跟进。", mails[0].getSubject());
		assertEquals("s2@example.com", mails[0].getAllRecipients()[0].toString());
		// The active staff of J10D come back as number, name and department, one staff after
		// another.
		assertEquals(List.of("J10S1", "Tester", "J10D", "J10S2", "Follower", "J10D"), new ArrayList(bean.getUsrLstActive("J10D")));
		HashMap q = new HashMap();
		// Sets each listed filter key to an empty string, so only the keys set below narrow the
		// search.
		for (String k : "bdate edate chk1 colid contractnum exportbdate exportedate gescod gesgoonum gesnam groupnam print productid regnum shipmentnum standard stfnum strorder type".split(" ")) {
			q.put(k, "");
		}
		q.putAll(Map.of("tenantID", T, "usr_id", "J10U1", "usrName", "Tester", "pageCount", "10", "pageIndex", "1", "contractnum", "J10C"));
		assertTrue(bean.searchOrderShip(q).toString().contains("<cell>J10C</cell>"));
		// One record for contract J10C, with customer name, goods and the line's quantity 10.
		assertEquals("[[J10C, Acme, J10A, 10.0000]]", bean.searchOrderShipPrint(q).get("Record").toString());
		// the page's field form (no type, no export dates) finds the same two shipments as the map form
		sql("usr", "insert into tbt_salecontracth(c_contractnum,c_gesnum,c_gesnam,c_status,c_stfnum,c_subdate) values('J10CP','J10GES','Acme','2','J10U1','2026-01-03')",
				"insert into tbt_salecontractd(c_contractnum,c_seqno,c_goonum,c_otherqty) values('J10CP',91101,'J10A',6)",
				"insert into tbt_shipmenth(c_shipmentnum,c_contractnum,c_status,c_exportdate) values('J10SH2','J10CP','2','2026-01-06')",
				"insert into tbt_shipmentd(c_shipmentnum,c_contractnum,c_seqno,c_oriseqno,c_goonum,c_otherqty) values('J10SH2','J10CP',92101,91101,'J10A',6)");
		// The contract filter is cleared. Shipment number J10SH is expected to match both J10SH
		// and J10SH2, so two records come back.
		q.putAll(Map.of("contractnum", "", "shipmentnum", "J10SH"));
		List both = (List) bean.searchOrderShipPrint(q).get("Record");
		assertEquals(2, both.size(), both.toString());
		// The positional form, given the same user and shipment number, must return the same
		// records as the map form.
		assertEquals(both.toString(), bean.searchOrderShipPrint(T, "J10U1", "Tester", "", "", "", "", "", "", "", "", "J10SH", "", "", 10, 1, "", "").get("Record").toString());
		assertEquals("[[J10C, Acme, Boot, std, PCS, 10.0000, 150.0000, 4.0000, 60.00]]", bean.gettcontractFollow("J10C").get("Record").toString());
	}

	/** Item values of one goods in the goods XML (from its c_goonum item up to the next goods). */
	static String goods(String xml, String goonum) {
		String part = xml.substring(xml.indexOf("<item id=\"c_goonum\">" + goonum + "</item>"));
		// Searching from index 1 skips this goods' own c_goonum item and finds the start of the
		// next goods.
		int next = part.indexOf("<item id=\"c_goonum\">", 1);
		return next < 0 ? part : part.substring(0, next);
	}

	@Test
	public void partnerPricesFallBackToGoodsPrices() throws Exception {
		sql("usr", "insert into tba_goocod(c_goonum,c_clsnum,c_goonam,c_refsalpri,c_refpurpri,c_basunt) values('J10P','J10CLS','Pen',3,2,'PCS')",
				"insert into tba_splgoocod(c_splcod,c_goonum,c_splgoonum,c_price) values('J10SPL','J10P','J10-SPL-P',0)",
				"insert into tba_gesgoocod(c_gesnum,c_goonum,c_gesgoonum) values('J10GES','J10P','J10-CUST-P')");
		// J10A has both partner prices, while J10P has a supplier price of 0 and a customer row
		// without a price.
		String xml = bean.getPrtGooGodSelForXMLByGoonums(T, "J10SPL", "J10GES", "'J10A','J10P'").toString();
		// supplier price 7 and customer price 15 are taken as given
		assertTrue(goods(xml, "J10A").contains("<item id=\"c_refpurpri\">7.00</item>"), xml);
		assertTrue(goods(xml, "J10A").contains("<item id=\"gsd_price\">15.00</item>"), xml);
		// a supplier price of 0 and a missing customer price fall back to the goods' own prices
		assertTrue(goods(xml, "J10P").contains("<item id=\"c_refpurpri\">2.00</item>"), xml);
		assertTrue(goods(xml, "J10P").contains("<item id=\"gsd_price\">3.00</item>"), xml);
	}

	@Test
	public void filtersByShippedQuantityAndContractPeriod() throws Exception {
		cols("T0135_daishipdetail", "c_goonum", "c_otherqty");
		sql("usr", "insert into tbt_salecontracth(c_contractnum,c_gesnum,c_gesnam,c_status,c_stfnum) values('J10CS','J10GES','Acme','2','J10U1')",
				"insert into tbt_salecontractd(c_contractnum,c_seqno,c_goonum,c_otherqty,c_sendqty) values('J10CS',91101,'J10A',5,5)",
				"insert into tbt_salecontractd(c_contractnum,c_seqno,c_goonum,c_otherqty,c_sendqty) values('J10CS',91102,'J10B',5,2)");
		String lines = bean.selectProductForXMLT0135("J10CS", "", "T0135", T, "J10U1").toString();
		assertTrue(lines.contains("<cell>91102</cell>") && !lines.contains("91101"), lines);
		// J10GES holds an approved contract of 2026-01-02: listed only for a period without it
		assertTrue(bean.getNoContraGes("2025-01-01", "2025-12-31", "JL", "S", "", "", 50, 1).get("Record").toString().contains("J10GES,"));
		assertFalse(bean.getNoContraGes("2026-01-01", "2026-01-31", "JL", "S", "", "", 50, 1).get("Record").toString().contains("J10GES,"));
	}

	@Test
	public void emptyOrMissingInputGivesEmptyResults() throws Exception {
		// Two quotation numbers joined by a comma give an empty map.
		assertTrue(bean.getCustomByContract(T, "J10U1", "J10Q,J10Q2").isEmpty());
		assertFalse(bean.actOneSaleOrderTrack(T, " ", "add"));
		// An empty sheet gives null, not an empty result.
		assertEquals(null, bean.getT0105XMLByGoonums(T, "J10SPL", "J10GES", new ArrayList(), "", "USD", "J10C", null));
		assertEquals("", bean.getSubGoocodCodeByContractNumber("J10NONE"));
		// J10B has no customer goods row for J10GES, so the code is empty.
		assertEquals("", bean.getGesGooCod("J10B", "J10GES"));
		// A map without notesInfo or goods lists gives "0", not "1".
		assertEquals("0", bean.doAddNotification(new HashMap<String, Object>(Map.of("usr_id", "J10U1", "tenantID", T))));
	}
}
