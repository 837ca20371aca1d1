/*
 * Drives SaleConSesBean against live databases reached through the DBConnectionManager pools
 * "enter" and "usr": fixture rows go in as raw SQL, and results come back through the bean's own
 * read methods or through direct queries. setUp runs once and seeds module column settings, users,
 * a client with its region, goods and a flow whose steps 1 and 2 name scj2 and scj3 as approvers.
 * create (page lists) and doSave (value beans) are the two ways a contract is inserted, and each
 * test then works through one area of the bean. Tests share one database and stay apart only by
 * using distinct contract numbers, so rows left by one test stay visible to the others.
 */
package syvilio;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Vector;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import common.db.DBConnectionManager;

/**
 * The sale contract jobs of SaleConSesBean on the default tenant's databases: contracts keyed
 * SCJ-..., the column settings of the contract modules, a contract flow with two approval steps.
 */
public class SaleContractJobsTest {
	/**
	 * Tenant id passed to the bean's constructor and methods, and also stored as c_tenantid in the
	 * ts_opt rows.
	 */
	static final String T = "DBA";

	/**
	 * Runs the statements in order on one connection borrowed from the named pool. The finally
	 * block gives the connection back even when a statement throws, and try-with-resources closes
	 * the Statement before that happens.
	 */
	static void sql(String pool, String... sqls) throws Exception {
		DBConnectionManager m = DBConnectionManager.getInstance();
		Connection c = m.getConnection(pool);
		try (Statement st = c.createStatement()) {
			// Stops at the first statement that throws, so the statements after it in the array
			// never run.
			for (String s : sqls) st.execute(s);
		} finally {
			m.freeConnection(pool, c);
		}
	}

	static void has(Object text, String part) {
		// String.valueOf turns maps and lists into their toString text and null into "null", so
		// this check works on any result, and the whole text becomes the failure message.
		assertTrue(String.valueOf(text).contains(part), String.valueOf(text));
	}

	static ArrayList row(Object... v) {
		// Copying into an ArrayList gives a resizable list. Because List.equals compares element
		// by element, such a list can be compared directly with the ArrayList or Vector rows the
		// bean returns.
		return new ArrayList(Arrays.asList(v));
	}

	/** Module columns: modnum, table, column names in order. */
	static void cols(String mod, String tbl, String... cs) throws Exception {
		// Inserts one row per column. Both c_ord and c_qryord take the array index, so display
		// order follows argument order: cols("T0105_fees", "tbt_salecontracth", "c_shipfee")
		// writes a single row with order 0. Every column is shown and open ('Y','Y'), has type 'C'
		// and length 80, and keeps its own name as both default and current name.
		for (int i = 0; i < cs.length; i++)
			sql("enter", "insert into DBA.ts_moddspqry (c_modnum,c_tblnum,c_colnum,c_coldftnam,c_colcurnam,c_dsplbl,c_openflg,c_ord,c_qryord,c_datatyp,c_length)"
					+ " values ('" + mod + "','" + tbl + "','" + cs[i] + "','" + cs[i] + "','" + cs[i] + "','Y','Y'," + i + "," + i + ",'C',80)");
	}

	@BeforeAll
	static void setUp() throws Exception {
		// Sets up the detail grid columns of T0105_edit and the header columns of T0105_Set; tests
		// refer to T0105_edit whenever they pass a module to the bean.
		cols("T0105_edit", "tbt_salecontractd", "c_goonum", "c_qty", "c_price", "c_amt", "c_otherqty", "c_otherunit");
		cols("T0105_Set", "tbt_salecontracth", "c_contractnum", "c_gesnum", "c_gesnam", "c_stfnum", "c_subdate", "c_cursys", "c_amt", "c_rmbamt");
		// Three active users, each linked to a staff id. scj2 and scj3 become the flow approvers,
		// and SCJS1 is the staff number used later by UpdateOnebill and the history queries.
		sql("enter", "insert into DBA.ts_opt (c_optnam,c_optval,c_tenantid) values ('PURADMINMODE','T','DBA')",
				"insert into DBA.ts_usr (c_id,c_actflg,c_nam,c_stf_id) values ('scj1','Y','User 1','SCJS1'),('scj2','Y','User 2','SCJS2'),('scj3','Y','User 3','SCJS3')");
		// The image list of SCJGOO1 starts with ';'. printData expects getLastPic to turn it into
		// two paths under the goods' folder plus a trailing empty entry.
		sql("usr", "insert into DBA.tba_gescod (c_gesnum,c_gesnam,c_reg) values ('SCJG1','Client 1','SCJR1')",
				"insert into DBA.ta_regset (c_regnum,c_regnam) values ('SCJR1','Asia')",
				"insert into DBA.tb_modprm (c_usrid,c_modid,c_amt) values ('scj1','T0105','T')",
				"insert into DBA.tba_goocod (c_goonum,c_goonam,c_gooimg) values ('SCJGOO1','Goods 1',';g1a.jpg;g1b.jpg')");
		// Step 0 is the submission step and has no approver; steps 1 and 2 name scj2 and scj3.
		// c_flownum is empty, which matches the "" that the approval tests pass as flownum.
		sql("usr", "insert into DBA.tbt_tradeflowreg (c_flowcode,c_flowname,c_appurl) values ('contractflow','出口合同','')",
				"insert into DBA.tbt_tradeflowsetting (c_flowcode,c_flownum,c_tacheseqno,c_tachename,c_appman,c_appterm,c_boxflg) values"
						+ " ('contractflow','','0','提交','',' ',''),('contractflow','','1','经理','scj2','',''),('contractflow','','2','总经理','scj3','','')");
	}

	/** Creates contract num with customer and two detail rows through addNewContractNew. */
	static void create(SaleConSesBean b, String num) {
		// Only the remark travels in the header bean. The header fields go through hm as the
		// parallel lists allLines and allValues, matched by position, so c_amt=300 and
		// c_rmbamt=2000. viewListAndSearch later reads back 300.0000 and this remark.
		SaleContracthBean h = new SaleContracthBean();
		h.setRemark("remark " + num);
		HashMap hm = new HashMap();
		// billNo is empty here, whereas editContract and historyAndPreContracts set it to the
		// existing contract number.
		hm.put("billNo", "");
		hm.put("allLines", row("c_contractnum", "c_gesnum", "c_gesnam", "c_stfnum", "c_subdate", "c_cursys", "c_amt", "c_rmbamt"));
		hm.put("allValues", row(num, "SCJG1", "Client 1", "scj1", "2026-01-05", "USD", "300", "2000"));
		hm.put("filename", "");
		hm.put("purfilename", "");
		// Each detail row is a positional list whose third value is the goods number. The
		// quantities 10 and 20 add up to 30, the grouped total that printData looks for.
		Vector d = new Vector();
		d.add(row("1", "", "SCJGOO1", "10", "10", "100", "10", "PCS", "", "1"));
		d.add(row("2", "", "SCJGOO2", "20", "10", "200", "20", "PCS", "", "2"));
		SaleCostcalculatorData cc = new SaleCostcalculatorData();
		// costCalculatorAndFees reads this back as 13.0000.
		cc.setUntreadtaxamt("13");
		b.addNewContractNew(T, "T0105_edit", h, cc, d, null, null, null, new HashMap(), hm);
	}

	/**
	 * Builds the value-bean form instead of page lists: one detail row for SCJGOO3.
	 */
	static void doSave(SaleConSesBean b, String num) throws Exception {
		SaleContracthBean h = new SaleContracthBean();
		h.setContractNum(num);
		h.setGesNum("SCJG1");
		h.setCurSys("USD");
		h.setSubDate("2026-01-05");
		SaleContractdBean rows = new SaleContractdBean();
		SaleContractdData r = new SaleContractdData();
		r.setGoonum("SCJGOO3");
		for (String f : new String[] { "Price", "Packsize", "Pcs", "Qty", "Amt", "Costprice", "Costamt" })
			SaleContractdData.class.getMethod("set" + f, String.class).invoke(r, "1");
		rows.addRow(r);
		b.doSave(h, rows);
	}

	@Test
	public void createContract() throws Exception {
		SaleConSesBean b = new SaleConSesBean(T);
		// Existence is reported as the strings "Y" and "N", not as a boolean.
		assertEquals("N", b.isExistContractnum("SCJ-1"));
		create(b, "SCJ-1");
		assertEquals("Y", b.isExistContractnum("SCJ-1"));
		// allCount comes back as a String, and "vct" holds one ArrayList per row. Element 0 is the
		// row's sequence number and the requested columns follow it, so index 1 is c_goonum.
		HashMap d = b.getContractDNew(T, "SCJ-1", new String[] { "c_goonum", "c_qty" }, null);
		assertEquals("2", d.get("allCount"));
		assertEquals("SCJGOO2", ((ArrayList) ((Vector) d.get("vct")).get(1)).get(1));
		// doSave: header and rows of the value beans, once per number
		doSave(b, "SCJ-2");
		assertEquals("Y", b.isExistContractnum("SCJ-2"));
		// bill numbers: generated with padding, or the prefix marked H when entered by hand
		sql("enter", "insert into DBA.ts_codingrule (c_type,c_genmode,c_length,c_maxnum,c_prefix) values ('SCJA','A',4,'7','')",
				"insert into DBA.ts_codingrule (c_type,c_genmode,c_prefix) values ('SCJH','H','SC')");
		// Rule SCJA starts with max 7. The next number is 8, padded to length 4 and prefixed with
		// the mode letter, giving "A0008". getBillNumSe then yields "0009", which shows that each
		// call raises the stored maximum.
		assertEquals("A0008", b.getBillNum("SCJA"));
		assertEquals(Arrays.asList("A", "0009"), b.getBillNumSe("SCJA"));
		// Mode H yields the mode letter plus the prefix, "HSC", with no number part.
		assertEquals("HSC", b.getBillNum("SCJH"));
		assertEquals("H", b.getBillNumSe("SCJH").get(0));
		b.setBillNum("SCJA", "100");
		// setBillNum sets the maximum to 100, so the next number is A0101.
		assertEquals("A0101", b.getBillNum("SCJA"));
		// the new contract page
		has(b.addOneNewContract(T, "T0105_edit", "scj1", "User 1"), "新增出口合同");
		// checknum is expected to answer "1" for a number that has never been stored.
		assertEquals("1", b.checknum("SCJ-N0"));
		HashMap p = new HashMap();
		p.put("tenantID", T);
		p.put("contractnum", "SCJ-1");
		// "0" means no production order counts for the contract;
		// contractWithOrdersCannotBeLeftUnperformed shows the "1" case.
		assertEquals("0", b.checkProductNum(p));
		// The fourth argument is the content written to the bill course line, and the query reads
		// back exactly that.
		b.addbill("SCJ-1", "2026-01-06", "scj1", "新增", "note");
		assertEquals("新增", one("select c_content from DBA.tbt_billcourselist where c_billno='SCJ-1'"));
		// rows added to a contract page by page
		Vector more = new Vector();
		more.add(row("7", "", "SCJGOO7", "5", "10", "50", "5", "PCS", "", "3"));
		// addContractDNew appends rows rather than replacing them, so the count goes from 2 to 3.
		b.addContractDNew(T, "T0105_edit", "SCJ-1", more, "SCJG1", new HashMap());
		assertEquals("3", b.getContractDNew(T, "SCJ-1", new String[] { "c_goonum" }, null).get("allCount"));
	}

	/**
	 * Returns the first column of the first row, or null when there are no rows. It always uses
	 * the "usr" pool, so it only reaches tables of that database.
	 */
	static String one(String q) throws Exception {
		DBConnectionManager m = DBConnectionManager.getInstance();
		Connection c = m.getConnection("usr");
		try (Statement st = c.createStatement(); java.sql.ResultSet rs = st.executeQuery(q)) {
			return rs.next() ? rs.getString(1) : null;
		} finally {
			m.freeConnection("usr", c);
		}
	}

	@Test
	public void editContract() throws Exception {
		SaleConSesBean b = new SaleConSesBean(T);
		create(b, "SCJ-E1");
		HashMap hh = new HashMap();
		hh.put("billNo", "SCJ-E1");
		hh.put("allLines", row("c_contractnum", "c_gesnum", "c_gesnam", "c_stfnum", "c_subdate", "c_cursys", "c_amt", "c_rmbamt"));
		hh.put("allValues", row("SCJ-E1", "G2", "Client 2", "scj1", "2026-01-05", "EUR", "500", "3500"));
		hh.put("filename", "a.doc");
		hh.put("purfilename", "");
		Vector d = new Vector();
		d.add(row("1", "", "SCJGOO1", "30", "10", "300", "30", "PCS", "", "1"));
		d.add(row("3", "", "SCJGOO4", "20", "10", "200", "20", "PCS", "", "2"));
		// With billNo equal to an existing number, the update replaces the detail rows: row 1 is
		// kept with a new quantity, row 2 (SCJGOO2) is gone, and row 3 (SCJGOO4) is added, which
		// leaves 2 rows.
		b.doUpdByContractNew(T, "T0105_edit", new SaleContracthBean(), new SaleCostcalculatorData(), d, new Vector(), new Vector(),
				new Vector(), new HashMap(), new Vector(), hh, "scj1");
		Vector h = b.getOneSalecontracth("SCJ-E1");
		// The header comes back as a positional Vector: index 1 is the client, 12 the currency and
		// 24 the amount with four decimals; 17, 42, 83, 25 and 26 are used further down.
		assertEquals(Arrays.asList("G2", "EUR", "500.0000"), Arrays.asList(h.get(1), h.get(12), h.get(24)));
		HashMap rows = b.getContractDNew(T, "SCJ-E1", new String[] { "c_goonum", "c_qty" }, null);
		assertEquals("2", rows.get("allCount"));
		assertEquals(row("3", "SCJGOO4", "20.0000"), ((Vector) rows.get("vct")).get(1));
		// saveremark writes its value into the column named by the third argument. Here that is
		// the comma-separated quote numbers, which updQuoteStat reads afterwards.
		b.saveremark("SCJ-E1", "SCJQ1,SCJQ2", "c_quotnum");
		b.updateFilename("SCJ-E1", "b.doc");
		b.updatePurFilename("SCJ-E1", "p.doc");
		h = b.getOneSalecontracth("SCJ-E1");
		assertEquals(Arrays.asList("SCJQ1,SCJQ2", "b.doc", "p.doc"), Arrays.asList(h.get(42), h.get(17), h.get(83)));
		b.saveOneSaleImg("SCJ-E1", "SCJGOO4", "g4.jpg");
		assertEquals("g4.jpg", b.getOneSaleImg("SCJ-E1", "SCJGOO4"));
		// quotations of the contract: taken (9), given back (4)
		sql("usr", "insert into DBA.tbt_quotationh (c_quotnum,c_status) values ('SCJQ1','4'),('SCJQ2','4')");
		b.updQuoteStat("SCJ-E1");
		assertEquals("9", one("select c_status from DBA.tbt_quotationh where c_quotnum='SCJQ2'"));
		b.recoverQuoteStat("SCJ-E1");
		assertEquals("4", one("select c_status from DBA.tbt_quotationh where c_quotnum='SCJQ1'"));
		// change log
		codsetf.ModifyBean mb = new codsetf.ModifyBean();
		mb.setGesnum("SCJ-E1");
		mb.setStyle("T0105_edit");
		mb.setContent("qty 30");
		mb.setModifydate("2026-01-07");
		b.addmodify(mb, T);
		// Calling twice with the same bean gives two log entries, so entries are not deduplicated.
		b.addmodify(mb, T);
		HashMap mod = b.getmodify("T0105_edit", "SCJ-E1", T);
		assertEquals("2", mod.get("allCount"));
		// goods data into the contract rows, and the order hook of the customisation
		sql("usr", "insert into DBA.tba_goocod (c_goonum,c_goonam,c_basunt) values ('SCJGOO4','Goods 4','PCS')");
		// Copies the goods name from tba_goocod into the matching contract detail row.
		b.tongbucaigou("SCJ-E1", T);
		assertEquals("Goods 4", one("select c_gooname from DBA.tbt_salecontractd where c_contractnum='SCJ-E1' and c_goonum='SCJGOO4'"));
		// Nothing is asserted here; the call only has to complete without throwing.
		b.insertOrUpdateOrder("SCJ-E1");
		// doUpd: the value-bean form
		SaleContracthBean hb = new SaleContracthBean();
		hb.setContractNum("SCJ-E1");
		hb.setRemark("by doUpd");
		SaleContractdBean keep = new SaleContractdBean();
		SaleContractdData r = new SaleContractdData();
		// The kept row is identified by its stored seqno. The SCJGOO1 row is absent from the bean,
		// so doUpd deletes it and updates SCJGOO4 to quantity 5.
		r.setSeqno(one("select c_seqno from DBA.tbt_salecontractd where c_contractnum='SCJ-E1' and c_goonum='SCJGOO4'"));
		r.setGoonum("SCJGOO4");
		for (String f : new String[] { "Price", "Packsize", "Pcs", "Qty", "Amt", "Costprice", "Costamt" })
			SaleContractdData.class.getMethod("set" + f, String.class).invoke(r, "5");
		keep.addRow(r);
		b.doUpd(hb, keep);
		assertEquals("by doUpd", b.getOneSalecontracth("SCJ-E1").get(26));
		// the row taken out of the bean is deleted, the one kept updated
		assertEquals("SCJGOO4:5.0000", one("select list(c_goonum + ':' + string(c_qty)) from DBA.tbt_salecontractd where c_contractnum='SCJ-E1'"));
	}

	@Test
	public void viewListAndSearch() throws Exception {
		SaleConSesBean b = new SaleConSesBean(T);
		create(b, "SCJ-V1");
		// A raw SQL condition on the header alias sh, passed unchanged into both list queries.
		String w = "sh.c_contractnum = 'SCJ-V1'";
		HashMap l = b.getSalecontracth("1", 10, 1, w, "", T, "scj1");
		assertEquals("1", l.get("allCount"), l.toString());
		l = b.getSalecontracthByDH("1", 10, 1, w, "");
		// The same condition counts 2 here against 1 above, one per detail row of the contract.
		assertEquals("2", l.get("allCount"), l.toString());
		assertEquals("SCJ-V1", b.getOneSalecontracth("SCJ-V1").get(0));
		doSave(b, "SCJ-V2");
		HashMap dd = b.getSalecontractd("SCJ-V2");
		assertEquals("SCJGOO3", ((SaleContractdData) ((SaleContractdBean) dd.get("salecontractd")).getVector().get(0)).getGoonum(), dd.toString());
		SaleContracthBean hb = b.getOneSaleContracthByNum("SCJ-V1");
		assertEquals(Arrays.asList("SCJG1", "USD", "300.0000", "2026-01-05", "remark SCJ-V1"), Arrays.asList(hb.getGesNum(), hb.getCurSys(), hb.getAmt(), hb.getSubDate(), hb.getRemark()));
		// A number with no header gives null instead of an empty bean.
		assertNull(b.getOneSaleContracthByNum("SCJ-NONE"));
		Vector dv = b.getSaleContractdByNum("SCJ-V2").getVector();
		assertEquals(1, dv.size());
		assertEquals("SCJGOO3", ((SaleContractdData) dv.get(0)).getGoonum());
		// a page-saved contract: the columns its grid leaves out read as empty and 0
		SaleContractdData pd = (SaleContractdData) b.getSaleContractdByNum("SCJ-V1").getVector().get(1);
		// For a page-saved contract, columns the grid never set come back as "" for text and
		// 0.0000 for numbers, while otherqty holds 20.
		assertEquals(Arrays.asList("SCJGOO2", "20.0000", "200.0000", "", "", "0.0000"), Arrays.asList(pd.getGoonum(), pd.getOtherqty(), pd.getAmt(), pd.getGesgoonum(), pd.getGooname(), pd.getPcs()));
		has(b.getOneContract(T, "T0105_edit", "SCJ-V1", "scj1", "User 1"), "SCJGOO2");
		has(b.getListForConGrid1XML(T, "scj1", "SCJ-V1", 50, 1, "T0105_edit"), "SCJGOO2");
		HashMap t115 = b.getOneContractedForT0115(T, "SCJ-V1", new String[] { "c_goonum", "c_qty" }, "", "", "", "", "");
		assertEquals("2", t115.get("allCount"), t115.toString());
		HashMap cl = b.getContractList("scj1", "", "", "SCJ-V1", "", "", "2026-01-01", "2026-12-31", "", "", 10, 1, "", "", "");
		assertEquals("1", cl.get("allCount"), cl.toString());
		// Uses the same filters as getContractList, with the count in element 0.
		String[] rc = b.getRecordCount("scj1", "", "", "SCJ-V1", "", "", "2026-01-01", "2026-12-31", "", "", "", "");
		assertEquals("1", rc[0]);
		HashMap ma = new HashMap();
		ma.put("tenantID", T);
		ma.put("usr_id", "scj1");
		ma.put("contractnum", "SCJ-V1");
		ma.put("pageCount", "10");
		has(b.getListForContractXML(ma), "SCJ-V1");
		// The order number and the image flags are stored first, so that the lookup by ORD-V1
		// finds the contract's detail rows.
		b.saveremark("SCJ-V1", "ORD-V1", "c_ordernum");
		b.saveOneSaleImg("SCJ-V1", "SCJGOO1", "1");
		b.saveOneSaleImg("SCJ-V1", "SCJGOO2", "1");
		has(b.getContractDetailsById(T, "scj1", "ORD-V1"), "SCJGOO1");
		assertTrue(b.getContractsById(T, "scj1").length() > 0);
		assertEquals(row("SCJ-V1", "SCJG1"), b.getSaleContracthData(T, "select c_contractnum,c_gesnum from tbt_salecontracth where c_contractnum='SCJ-V1'", 2));
		assertEquals(2, b.getConDetailData(T, "select c_goonum from tbt_salecontractd where c_contractnum='SCJ-V1'", 1).size());
		assertEquals(4, b.getCount().length);
		assertNotNull(b.getCol(T, "scj1"));
		has(b.getTitleColumnXML("", T, "scj1", "T0105_edit"), "c_goonum");
		// The custom where clause doubles its inner quotes to fit inside the SQL literal; the
		// select and its count use the same filters and must agree on 1.
		sql("enter", "insert into DBA.ts_syscustomsql (c_customid,c_seqno,c_sql,c_sqltyp) values ('SCJSEL',1,'where sh.c_status <> ''0''','P')");
		HashMap sel = b.getAllContrForSelect(T, "SCJSEL", 10, 1, "SCJ-V1", "", "scj1", "SCJG1");
		assertEquals(1, b.getgetAllContrForCount(T, "SCJSEL", "SCJ-V1", "", "scj1", "SCJG1"), sel.toString());
		b.updateFilename("SCJ-V1", "v.doc");
		assertEquals("v.doc", b.getFiles("SCJ-V1").get("filename"));
		HashMap pm = new HashMap();
		pm.put("usr_id", "scj1");
		pm.put("flag", "Y");
		pm.put("colnum_sql", new String[] { "sh.c_gesnum" });
		pm.put("strwhere", " and sh.c_contractnum = 'SCJ-V1'");
		has(b.getOneListMissCon(T, pm), "SCJ-V1");
		HashMap hw = new HashMap();
		hw.put("tenantID", T);
		hw.put("usr_id", "scj1");
		hw.put("contractnum", "SCJ-V1");
		// pageIndex and pageCount are Integers in this map, while getListForContractXML above
		// receives pageCount as the String "10".
		hw.put("pageIndex", 1);
		hw.put("pageCount", 10);
		assertTrue(b.getSalecontracthWhere(hw).contains("SCJ-V1"));
		// The result must contain the value given for c_goonum, even though no goods SCJGOO9
		// exist.
		has(b.getOneContractEd(T, "scj1", "T0105_edit", "", "c_goonum", "SCJGOO9"), "SCJGOO9");
		b.UpdateOnebill("ht", "SCJ-V1", "SCJS1");
		// Lists the contract by the same staff id and bill type that UpdateOnebill used.
		has(b.getAllBillForXML("SCJS1", T, "2026-01-01", "2026-12-31", "ht"), "SCJ-V1");
		assertEquals("Y", b.getBill("select c_contractnum from tbt_salecontracth where c_contractnum='SCJ-V1'"));
	}

	static String status(SaleConSesBean b, String num) {
		// Header index 25 holds the status code that the approval and lifecycle assertions
		// compare.
		return (String) b.getOneSalecontracth(num).get(25);
	}

	@Test
	public void approval() throws Exception {
		SaleConSesBean b = new SaleConSesBean(T);
		create(b, "SCJ-A1");
		HashMap a = new HashMap();
		a.put("inStrContractNum", "SCJ-A1");
		a.put("strwhere", "");
		a.put("btacheseqno", "1");
		a.put("flownum", "");
		a.put("tenantID", T);
		a.put("usr_id", "scj1");
		// The map form of doAudit at step 1 moves the status to 3, and the contract then waits for
		// step 1's approver.
		b.doAudit(a);
		assertEquals("3", status(b, "SCJ-A1"));
		HashMap ap = b.getAppmanAndTachename(T, "SCJ-A1", "contractflow");
		has(ap, "appman=User 2");
		HashMap pend = b.getContractApprove("scj2", "");
		has(pend.get("partRecord"), "SCJ-A1");
		HashMap ca = new HashMap();
		ca.put("usr_id", "scj2");
		ca.put("where", "");
		ca.put("colnum_sql", new String[] { "sh.c_contractnum" });
		has(b.getConApprove(ca), "SCJ-A1");
		// step 1 passes on to step 2, which sends it back
		b.doPass("SCJ-A1", "", "1", "scj2", "ok");
		assertEquals("3", status(b, "SCJ-A1"));
		has(b.getContractApprove("scj3", "").get("partRecord"), "SCJ-A1");
		b.doBack("SCJ-A1", "", "scj3", "price");
		assertEquals("4", status(b, "SCJ-A1"));
		// again through both steps
		b.doAudit("SCJ-A1", "", "1", "");
		b.doPass("SCJ-A1", "", "1", "scj2", "ok");
		b.doPass("SCJ-A1", "", "2", "scj3", "ok");
		// A second round through both steps ends with status 6.
		assertEquals("6", status(b, "SCJ-A1"));
		// approved contracts of a client (view bullet: they list only approved ones)
		HashMap g = new HashMap();
		g.put("gesnum", "SCJG1");
		g.put("tenentID", T);
		g.put("usr_id", "scj1");
		g.put("sqlColnum", "sd.c_contractnum,sd.c_goonum,sh.c_subdate");
		g.put("status", "");
		has(b.getConDetailByGes(g), "SCJ-A1");
		has(b.getConDetailByGesG(g), "SCJ-A1");
		// Once the contract is approved, the two Is... checks answer "Y". The two getexist...
		// calls answer "N" when there is no order or shipment, and the blocking number otherwise.
		assertEquals("Y", b.IsCrested("SCJ-A1"));
		assertEquals("Y", b.IsCresteShipd("SCJ-A1"));
		assertEquals("N", b.getexistMbyC("SCJ-A1"));
		assertEquals("N", b.getexistSbyC("SCJ-A1"));
		// The later status checks depend on this order of calls: doExecEnd gives 5, doNotperform
		// 7, doCancel 0, doRecover 1 and doOk 2.
		assertTrue(b.doUpdStat("SCJ-A1", "User 1", "1"));
		b.doExecEnd("SCJ-A1");
		assertEquals("5", status(b, "SCJ-A1"));
		b.doNotperform(T, "SCJ-A1");
		assertEquals("7", status(b, "SCJ-A1"));
		b.doCancel("SCJ-A1");
		assertEquals("0", status(b, "SCJ-A1"));
		b.doRecover("SCJ-A1");
		assertEquals("1", status(b, "SCJ-A1"));
		b.doOk("SCJ-A1");
		assertEquals("2", status(b, "SCJ-A1"));
	}

	@Test
	public void printData() throws Exception {
		SaleConSesBean b = new SaleConSesBean(T);
		create(b, "SCJ-P1");
		b.saveremark("SCJ-P1", "ORD-P1", "c_ordernum");
		HashMap h = b.getPrintDatath("SCJ-P1", "scj1");
		// The header map holds the amount 300 in words in two languages.
		has(h, "叁佰元整");
		has(h, "THREE HUNDRED");
		// Finds the position of ex10 in the comma-separated column list and reads that position
		// from the first record. create never filled it, so it is 0.0000.
		int ex10 = Arrays.asList(h.get("columns").toString().split(",")).indexOf("ex10");
		assertEquals("0.0000", ((ArrayList) ((ArrayList) h.get("Record")).get(0)).get(ex10)); // not on the page's form
		HashMap p = new HashMap();
		p.put("contractnum", "SCJ-P1");
		p.put("usr_id", "scj1");
		p.put("print", "Y");
		has(b.getPrintDatatd(p), "SCJGOO2");
		p.put("groupnam", "gooengname");
		has(b.getPrintDatatdGroup(p), "SCJGOO2");
		// Grouping by gooengname adds the two rows' quantities, 10 + 20 = 30.0000.
		has(b.getPrintDatacln("SCJ-P1", "gooengname"), "30.0000");
		has(b.getPrintDatathForTconsz("SCJ-P1", "C"), "SCJ-P1");
		has(b.getPrintDatatdForTconsz("SCJ-P1", "C"), "allcostamt");
		assertEquals(Arrays.asList("/enterdoc/goocodimg/SCJGOO1/g1a.jpg", "/enterdoc/goocodimg/SCJGOO1/g1b.jpg", ""), b.getLastPic("SCJ-P1", "SCJGOO1", "1").get("Record"));
		assertNotNull(b.getPreviewAccessoriesList("SCJ-P1"));
		// A notification of 300 with a single line tied to SCJ-P1, which both shipment prints must
		// find.
		sql("usr", "insert into DBA.tbt_invoicenotificationh (c_notificationnum,c_splnum,c_amt,c_status,c_billdate) values ('SCJ-N1','SCJG1',300,'1','2026-01-08')",
				"insert into DBA.tbt_invoicenotificationd (c_notificationnum,c_contractnum,c_goonum,c_qty,c_price,c_amt,c_seqno,c_orseqno) values ('SCJ-N1','SCJ-P1','SCJGOO1',10,10,100,1,1)");
		has(b.getOneShipmentPrint("SCJ-N1"), "SCJGOO1");
		has(b.getOneBlankcontrolPrint("SCJ-N1"), "SCJ-N1");
		// the bill of materials: the detail rows, then a part row with its quantity per unit
		sql("usr", "insert into DBA.tbt_salecontractd_songoo (c_contractnum,c_goonum,c_songoonum,c_gooname,c_qty,c_unitqty) values ('SCJ-P1','SCJGOO1','SCJGOO1','Part 1',4,2.5)");
		// Three rows come back: the two detail rows and then the part row. Only the part row
		// carries its quantity per unit, 2.5 formatted as "2.50"; the other rows end in "".
		ArrayList bom = (ArrayList) b.getprintdBom("SCJ-P1").get("Record");
		assertEquals(3, bom.size());
		for (Object o : bom) {
			ArrayList l = (ArrayList) o;
			assertEquals("Part 1".equals(l.get(4)) ? "2.50" : "", l.get(l.size() - 1), l.toString());
		}
	}

	@Test
	public void cloneAndDelete() throws Exception {
		SaleConSesBean b = new SaleConSesBean(T);
		create(b, "SCJ-C1");
		// The clone copies the header and both detail rows to the new number with status 1.
		b.doCloneContract("SCJ-C1", "SCJ-C2", "scj1", "User 1");
		assertEquals("Y", b.isExistContractnum("SCJ-C2"));
		assertEquals("1", status(b, "SCJ-C2"));
		HashMap d = b.getContractDNew(T, "SCJ-C2", new String[] { "c_goonum", "c_qty" }, null);
		assertEquals("2", d.get("allCount"));
		// Makes a file under tmp/scj-docs/Syvilio/SCJ-C2/SCJGOO1. Going three parents up from dir
		// gives the scj-docs folder, which becomes the document root option, with backslashes
		// turned into slashes.
		java.io.File dir = new java.io.File(System.getProperty("java.io.tmpdir"), "scj-docs/Syvilio/SCJ-C2/SCJGOO1");
		dir.mkdirs();
		new java.io.FileOutputStream(new java.io.File(dir, "a.txt")).close();
		sql("enter", "insert into DBA.ts_opt (c_optnam,c_optval,c_tenantid) values ('DOCINFFILSYSDFTPTH','" + dir.getParentFile().getParentFile().getParent().replace('\\', '/') + "','DBA')");
		b.delSalecon("SCJ-C2");
		// The finally block removes the option even if delAllFile throws, so later tests never see
		// this root; the like pattern matches the stored path by its ending.
		try {
			b.delAllFile("T0105", "SCJ-C2");
		} finally {
			sql("enter", "delete from DBA.ts_opt where c_optnam='DOCINFFILSYSDFTPTH' and c_optval like '%scj-docs'");
		}
		assertEquals("N", b.isExistContractnum("SCJ-C2"));
		assertEquals("0", b.getContractDNew(T, "SCJ-C2", new String[] { "c_goonum" }, null).get("allCount"));
		// Deletion must remove the whole SCJ-C2 folder and leave the source contract SCJ-C1
		// untouched.
		assertFalse(dir.getParentFile().exists());
		assertEquals("Y", b.isExistContractnum("SCJ-C1"));
	}

	@Test
	public void costCalculatorAndFees() throws Exception {
		SaleConSesBean b = new SaleConSesBean(T);
		create(b, "SCJ-F1");
		SaleCostcalculatorData c = (SaleCostcalculatorData) b.getoneCostcalculator("SCJ-F1").get("costRecord");
		assertEquals("13.0000", c.getUntreadtaxamt());
		c.setVataxrate("17");
		c.setAgiorate("2");
		b.UpdOnecostcalculatorData("SCJ-F1", c);
		// Rates are entered as percentages and stored as fractions, so 17 reads back as 0.1700.
		assertEquals("0.1700", ((SaleCostcalculatorData) b.getoneCostcalculator("SCJ-F1").get("costRecord")).getVataxrate());
		has(b.getOneCostcalculator("scj1", "SCJ-F1"), "17");
		HashMap amt = b.getCostamt("SCJ-F1");
		// The cost amount equals the header amount 300 set in create.
		assertEquals("300.0000", amt.get("amt"), amt.toString());
		SaleCostcalculatorData n = new SaleCostcalculatorData();
		n.setUntreadtaxamt("5");
		// A cost record can be saved under a number that has no contract header.
		b.SaveOneCostcalculator("SCJ-F9", n);
		assertEquals("5.0000", ((SaleCostcalculatorData) b.getoneCostcalculator("SCJ-F9").get("costRecord")).getUntreadtaxamt());
		// custom fee columns: the column of the fee module, then the contract's row of fees
		cols("T0105_fees", "tbt_salecontracth", "c_shipfee");
		HashMap f = new HashMap();
		f.put("tenantID", T);
		f.put("modnum", "T0105_fees");
		// The fee row is set up from the fee module's columns first, and then the contract's own
		// fee row is added.
		b.addFeeRow(f);
		b.addSaleConFeeRow("SCJ-F1");
		b.updSaleConFee("SCJ-F1", "15", "c_ex6");
		assertEquals("15.0000", ((ArrayList) b.getSaleConFee("SCJ-F1").get(0)).get(0), b.getSaleConFee("SCJ-F1").toString());
		has(b.getSaleConFeeClom("SCJ-F1", "c_ex6"), "15");
		HashMap fp = new HashMap();
		fp.put("contractnum", "SCJ-F1");
		fp.put("usr_id", "scj1");
		// Each fee is one "label:value" line, and the total follows: c_shipfee is labelled by its
		// own name and is 0, c_ex6 has its custom label and 15, so 0 + 15 = 15.0.
		assertEquals("[[c_shipfee:0.0000\n自定义费用6:15.0000\n, 15.0]]", b.getFee(fp).get("Record").toString());
	}

	static PlanGatherBean plan(String seq, String type, String date, String amt) {
		PlanGatherBean p = new PlanGatherBean();
		p.setSeqno(seq);
		p.setGathertype(type);
		p.setPlandate(date);
		p.setPlanamt(amt);
		return p;
	}

	@Test
	public void gatheringPlansAndAlerts() throws Exception {
		SaleConSesBean b = new SaleConSesBean(T);
		create(b, "SCJ-G1");
		Vector v = new Vector();
		v.add(plan("1", "0", "2026-02-01", "100"));
		v.add(plan("2", "1", "2026-03-01", "200"));
		b.SavePlanGatherBean(T, "SCJ-G1", v);
		ArrayList r = (ArrayList) b.getPlanGatherBeans(T, "SCJ-G1").get("record");
		assertEquals(2, r.size());
		assertEquals("200.0000", ((PlanGatherBean) r.get(1)).getPlanamt());
		v.remove(0);
		((PlanGatherBean) v.get(0)).setPlanamt("250");
		// The update replaces the whole set rather than merging: the first plan, dropped from the
		// Vector, is deleted, and the remaining one now holds 250.
		b.UpdPlanGatherBean(T, "SCJ-G1", v);
		r = (ArrayList) b.getPlanGatherBeans(T, "SCJ-G1").get("record");
		assertEquals(1, r.size());
		assertEquals("250.0000", ((PlanGatherBean) r.get(0)).getPlanamt());
		// alerts: bill, list number, type, subject, run date, contents, prompt date, remark, flow flag
		Vector a = new Vector();
		a.add(row("SCJ-G1", "1", "C", "Deposit", "2026-02-01", "ask deposit", "2026-01-25", "", "N"));
		b.SaveAlertsBean(T, "SCJ-G1", a);
		ArrayList al = (ArrayList) b.getAlertsBeans(T, "SCJ-G1").get("record");
		has(al, "ask deposit");
		a.set(0, row("SCJ-G1", "1", "C", "Balance", "2026-03-01", "ask balance", "2026-02-25", "", "N"));
		// Alerts are also replaced as a set, so one row remains and it carries the new run date.
		b.UpdAlertsBean(T, "SCJ-G1", a);
		al = (ArrayList) b.getAlertsBeans(T, "SCJ-G1").get("record");
		assertEquals(1, al.size());
		has(al, "2026-03-01");
	}

	@Test
	public void historyAndPreContracts() throws Exception {
		SaleConSesBean b = new SaleConSesBean(T);
		create(b, "SCJ-H1");
		HashMap hh = new HashMap();
		hh.put("billNo", "SCJ-H1");
		hh.put("allLines", row("c_contractnum", "c_gesnum", "c_gesnam", "c_stfnum", "c_subdate", "c_cursys", "c_amt", "c_rmbamt"));
		hh.put("allValues", row("SCJ-H1", "SCJG1", "Client 1", "scj1", "2026-01-05", "EUR", "300", "2000"));
		Vector d = new Vector();
		d.add(row("1", "", "SCJGOO1", "15", "10", "150", "15", "PCS", "", "1"));
		SaleCostcalculatorData cc = new SaleCostcalculatorData();
		cc.setVataxrate("14");
		// The VAT rate is stored as 14 beforehand, so the history call below finds it unchanged.
		b.UpdOnecostcalculatorData("SCJ-H1", cc);
		cc.setUntreadtaxrate("9");
		b.addContractHistory(T, hh, new SaleContracthBean(), cc, d, null, null, null, null, "scj1", new HashMap());
		// The log records the currency change and the refund rate going from 0.0 to 9.0, but not
		// the unchanged VAT rate; the module is looked up here in lower case.
		String log = b.getmodify("t0105", "SCJ-H1", T).get("vct").toString();
		has(log, "EUR");
		has(log, "退税率从 : “0.0” 改为: “9.0”"); // a rate unchanged at 14% is not logged
		assertFalse(log.contains("增值税率"), log);
		String[] cs = { "c_goonum", "c_qty" };
		HashMap h = b.getHistoryDetail(T, cs, "C", " where td.c_contractnum = 'SCJ-H1'");
		assertEquals(2, ((Vector) h.get("vct")).size(), h.toString());
		assertNotNull(b.getHistoryDetailSongoo(T, cs, "C", " where mt.c_contractnum = 'SCJ-H1'"));
		assertNotNull(b.getHistoryDetailSongoo2(T, cs, "C", " where mt.c_contractnum = 'SCJ-H1'"));
		// The number lists are comma-terminated, and each cell of the grid text is one column of a
		// history row.
		has(b.dogetHistoryDetail(T, "1,", "C", "SCJ-H1,", "T0105_edit"), "<cell>0</cell><cell>SCJGOO1</cell>");
		has(b.getConAndQuoHistoryDetail(T, "C", "SCJ-H1,", "scj1"), "SCJGOO1");
		// pre-contract: profit breakdown of an approved contract
		b.doOk("SCJ-H1");
		has(b.getConAndQuoHistory(T, "", "SCJG1", "SCJS1", "2026-01-01", "2026-12-31", "", "C", "scj1", "User 1", ""), "SCJ-H1");
		cols("Tconsz_con", "tbt_salecontracth", "c_contractnum", "c_gesnam", "c_subdate", "c_amt");
		has(b.getListPreContract(T, "scj1", "Tconsz_con", "2026-01-01", "2026-12-31", "C", "", 10, 1, "", ""), "SCJ-H1");
		Vector rows = new Vector();
		rows.add(row("2026-02-01", "0.13", "39", "tax"));
		assertTrue(b.updPreContract(T, "Tconsz_con", "scj1", new SaleCostcalculatorData(), rows, "SCJ-H1", "200", "20", "39", "41", "0.13",
				"41", "200", "20", "39", "280", "300", "2100"));
		has(b.getOnePreContract(T, "Tconsz_con", "SCJ-H1", "scj1", "User 1"), "SCJ-H1");
		has(b.getPayDetail(T, "Tconsz_con", "SCJ-H1", "scj1", "C"), "付款金额");
		sql("usr", "insert into DBA.tbt_shipmenth (c_shipmentnum,c_contractnum,c_status,c_gescod,c_rmbamt,c_lcamt,c_customfees1) values ('SCJ-S1','SCJ-H1','2','SCJG1',2100,300,30)",
				"insert into DBA.tbt_shipmentd (c_shipmentnum,c_contractnum,c_goonum,c_costamt) values ('SCJ-S1','SCJ-H1','SCJGOO1',200),('SCJ-S1','SCJ-H1','SCJGOO2',50)");
		String ps = b.getOnePreContractByS(T, "Tconsz_shp", "SCJ-S1", "scj1", "User 1").toString(); // header once over two rows
		// The two shipment rows add up to a purchase cost of 200 + 50 = 250, while the header
		// amount 300 and the fees 30 are counted once, not once per row.
		has(ps, "amt\">300.0000</item><item name=\"caigou_cost\">250.0000</item><item name=\"allfeeFamty\">30.0000<");
		// The profit is the RMB amount less the fees: 2100 − 30 = 2070.
		has(ps, "amt\">2100.0000</item><item name=\"profit\">2070.0000<");
		b.saveremark("SCJ-H1", "ORD-H1", "c_ordernum");
		HashMap co = new HashMap();
		co.put("c_id", "ORD-H1");
		co.put("c_stfnum", "SCJS1");
		// Found through the order number stored by saveremark, the contract returns to status 1.
		assertTrue(b.saveCOContract(T, co));
		assertEquals("1", status(b, "SCJ-H1"));
	}

	@Test
	public void contractWithOrdersCannotBeLeftUnperformed() throws Exception {
		SaleConSesBean b = new SaleConSesBean(T);
		create(b, "SCJ-M1");
		HashMap p = new HashMap();
		p.put("tenantID", T);
		p.put("contractnum", "SCJ-M1");
		sql("usr", "insert into DBA.tbt_manufactureh (c_manunum,c_contractnum,c_status) values ('SCJ-MO1','SCJ-M1','0')");
		// An order in status '0' does not count, so doNotperform returns "1" and goes ahead.
		assertEquals("0", b.checkProductNum(p)); // a cancelled order does not count
		assertEquals("1", b.doNotperform(T, "SCJ-M1"));
		sql("usr", "update DBA.tbt_manufactureh set c_status='2' where c_manunum='SCJ-MO1'");
		assertEquals("1", b.checkProductNum(p));
		assertEquals("SCJ-MO1", b.getexistMbyC("SCJ-M1"));
		b.doRecover("SCJ-M1");
		// With an order in status '2', doNotperform returns "2" and leaves the status at 1.
		assertEquals("2", b.doNotperform(T, "SCJ-M1"));
		assertEquals("1", status(b, "SCJ-M1"));
		// The shipment names several contracts in one field; SCJ-M2 comes second and still blocks,
		// with code "3".
		sql("usr", "insert into DBA.tbt_shipmenth (c_shipmentnum,c_contractnum,c_status) values ('SCJ-SH1','SCJ-X,SCJ-M2','1')");
		create(b, "SCJ-M2");
		assertEquals("3", b.doNotperform(T, "SCJ-M2"));
		assertEquals("SCJ-SH1", b.getexistSbyC("SCJ-M2"));
	}

	@Test
	public void billNumbersDailyAndSaveOnce() throws Exception {
		SaleConSesBean b = new SaleConSesBean(T);
		String today = new java.text.SimpleDateFormat("yyyyMMdd").format(new java.util.Date());
		sql("enter", "insert into DBA.ts_codingrule (c_type,c_genmode,c_rule,c_maxnum,c_maxdate) values ('SCJD','A','D','2024010105','2024-01-01')");
		// The stored maximum belongs to an older day, so numbering restarts at today's date
		// followed by 01. The next call adds 1, so a result ending in 01 is followed by one ending
		// in 02.
		assertEquals("A" + today + "01", b.getBillNum("SCJD")); // a new day starts again
		assertEquals("A" + (Long.parseLong(today + "01") + 1), b.getBillNum("SCJD"));
		// a number is saved once: a second doSave leaves the first contract as it is
		doSave(b, "SCJ-D1");
		b.saveremark("SCJ-D1", "first", "c_remark");
		// A second doSave with the same number changes nothing: the remark stays "first" and there
		// is still one detail row.
		doSave(b, "SCJ-D1");
		assertEquals("first", b.getOneSalecontracth("SCJ-D1").get(26));
		assertEquals("1", one("select count(*) from DBA.tbt_salecontractd where c_contractnum='SCJ-D1'"));
		// a column name that is not a plain name is refused
		b.saveremark("SCJ-D1", "x", "c_remark='y',c_status");
		assertEquals("first", b.getOneSalecontracth("SCJ-D1").get(26));
	}

	@Test
	public void approvalRefusesQuotesAndAnApprovedListOnlyHoldsApproved() throws Exception {
		SaleConSesBean b = new SaleConSesBean(T);
		// A quote inside the contract number makes doAudit throw EJBException instead of running
		// the update.
		assertThrows(javax.ejb.EJBException.class, () -> b.doAudit("SCJ'1", "", "1", ""));
		create(b, "SCJ-L1");
		HashMap g = new HashMap();
		g.put("gesnum", "SCJG1");
		g.put("tenentID", T);
		g.put("usr_id", "scj1");
		g.put("sqlColnum", "sd.c_contractnum,sh.c_subdate");
		g.put("status", "");
		// Before doOk the contract is not approved, so this list leaves it out.
		assertFalse(b.getConDetailByGes(g).toString().contains("SCJ-L1"));
		b.doOk("SCJ-L1");
		has(b.getConDetailByGes(g), "SCJ-L1");
	}
}
