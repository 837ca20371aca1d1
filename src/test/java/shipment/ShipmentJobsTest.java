/*
 * Runs ShipmentdBean and Shipmentinform against the default tenant's usr and enter pools. setUp
 * creates the shared rows once: two companies, a factory, staff and users, four shipments with
 * fees, a contract, a production order with two receipts, detail rows and two approval flows. The
 * helpers sql, one and num borrow a pooled connection, run plain JDBC and return the connection in
 * finally. Tests that depend on a tenant option set it through opt and put the earlier value back
 * in finally. Several tests add rows of their own, which stay in the tables for the tests that run
 * after them.
 */
package shipment;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.dom4j.Document;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import common.db.DBConnectionManager;

/**
 * The shipment jobs of ShipmentdBean and Shipmentinform on the default tenant's databases: rows
 * keyed SJ14..., export date in 2031, a shipment notice flow numbered SJ14F with its own users.
 */
public class ShipmentJobsTest {
	/**
	 * Tenant id passed to the bean methods that take one.
	 */
	static final String T = "DBA";

	/**
	 * Runs the statements in order on one connection from the named pool. A failing statement
	 * stops the rest, and the connection is still returned in finally.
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
	 * Returns the first column of the first row as text, or null when the query finds no row;
	 * getString also gives null for a SQL null.
	 */
	static String one(String pool, String q) throws Exception {
		DBConnectionManager m = DBConnectionManager.getInstance();
		Connection c = m.getConnection(pool);
		try (Statement st = c.createStatement(); ResultSet rs = st.executeQuery(q)) {
			return rs.next() ? rs.getString(1) : null;
		} finally {
			m.freeConnection(pool, c);
		}
	}

	/**
	 * A missing row or a null value turns into NaN, so a numeric assertion fails on it instead of
	 * a parse throwing.
	 */
	static double num(String pool, String q) throws Exception {
		String v = one(pool, q);
		return v == null ? Double.NaN : Double.parseDouble(v);
	}

	@BeforeAll
	static void setUp() throws Exception {
		// Every key starts with SJ14 so the assertions can find these rows in shared tables. The
		// tb_modprm row gives sj14u1 the T0135 module, which the account test relies on when the
		// manager sees all staff. Staff SJ14S0 and SJ14S9 are in department 01 as clerks, SJ14S1
		// in 01 and SJ14S2 in 02.
		sql("usr",
				"insert into tbt_exportincinfo (c_compnum,c_compnam) values ('SJ14C','SJ14公司'),('SJ14K','香港SJ14公司')",
				"insert into tba_splcod (c_splnum,c_splnam,c_add,c_tratel,c_contel,c_eml,c_conman) values ('SJ14P','SJ14工厂','厂址','0571-1','0571-2','f@x.cn','王工')",
				"insert into ta_stfcod (c_stfnum,c_stfnam,c_dptnum,c_mrk,c_dzyflg) values ('SJ14S0','SJ14单证','01','Y','Y'),('SJ14S9','SJ14闲员','01','Y','Y'),"
						+ "('SJ14S1','SJ14经理','01','',''),('SJ14S2','SJ14副经理','02','','')",
				"insert into tb_modprm (c_usrid,c_modid,c_dsp) values ('sj14u1','T0135','T')",
				// March: shipment A with fees and booked stock, B to book; April: A Hong Kong one, one not in the accounts
				"insert into tbt_shipmenth (c_shipmentnum,c_status,c_accountentry,c_exportdate,c_compnum,c_constfnum,c_constfnam,c_payterms,c_lcamt,c_exchangerate,c_rmbamt,c_refundamt,c_remark,c_gesnam,c_contractnum,c_shipdate)"
						+ " values ('SJ14-A','2','2031-03-05','2031-03-10','SJ14C','SJ14S0','SJ14单证','SJ14TT',1000,7,7000,130,'rA','客户A','SJ14-SC1','2031-03-08'),"
						+ "('SJ14-B','1',null,'2031-03-12','SJ14C','SJ14S0','SJ14单证','SJ14LC',null,null,null,null,null,null,null,null),"
						+ "('SJ14-H','5','2031-04-02','2031-04-03','SJ14K','SJ14S9',null,null,500,7,3500,100,'A & B',null,null,null),"
						+ "('SJ14-X','2',null,'2031-04-04','SJ14C','SJ14S9',null,null,1,1,1,null,null,null,null,null)",
				"insert into tbt_feepayment (c_shipmentnum,c_feename,c_rmbamt,c_payamt,c_cursys) values ('SJ14-A','海运费',200,30,'USD'),('SJ14-A','保险费',50,0,''),"
						+ "('SJ14-A','增值税额',100,0,''),('SJ14-A','快递费',30,0,''),('SJ14-A','罚款',10,0,''),('SJ14-H','海运费',100,0,''),('SJ14-H','银行手续费',5,0,'')",
				"insert into tbt_shipmentd_portion (c_seqno,c_shipmentnum,c_shipseqno,c_instocknum,c_instoseqno,c_qty) values ('p1','SJ14-A',1,'SJ14-I1',1,10)",
				// contract, production order, two receipts (10 at 20, 5 at 30); B ships 15, D wants 20
				"insert into tbt_salecontractd (c_contractnum,c_seqno,c_goonum,c_gooname,c_gooengname,c_unit,c_pcs,c_otherqty,c_otherprice,c_amt) values ('SJ14-SC1',1,'SJ14G1','杯子','cup','PCS',5,15,2,30)",
				"insert into tbt_manufactureh (c_manunum,c_contractnum,c_splnum,c_billtype,c_followman,c_status,c_billdate,c_gesnum,c_ex14) values ('SJ14-M1','SJ14-SC1','SJ14P','S','SJ14S0','2','2031-02-01','SJ14GS','x14')",
				"insert into tbt_manufactured (c_mununum,c_seqno,c_orseqno,c_goonum,c_gooname,c_otherqty,c_otherprice,c_amt,c_otherunit,c_ex13) values ('SJ14-M1',1,1,'SJ14G1','杯子',15,20,300,'PCS','cup')",
				"insert into tbt_instockh (c_instocknum,c_status,c_manunum,c_exrate) values ('SJ14-I1','2','SJ14-M1',1),('SJ14-I2','5','X,SJ14-M1',1)",
				"insert into tbt_instockd (c_instocknum,c_seqno,c_orseqno,c_goonum,c_otherqty,c_onqty,c_otherprice) values ('SJ14-I1',1,1,'SJ14G1',10,0,20),('SJ14-I2',1,1,'SJ14G1',5,0,30)",
				"insert into tbt_shipmentd (c_shipmentnum,c_seqno,c_oriseqno,c_contractnum,c_goonum,c_gooname,c_gooengname,c_otherqty,c_otherprice,c_amt,c_untreadtaxrate,c_orderid,c_otherunit)"
						+ " values ('SJ14-B',1,1,'SJ14-SC1','SJ14G1','杯子','cup',15,2,30,0.13,'1','PCS'),('SJ14-D',1,1,'SJ14-SC1','SJ14G1','','',20,0,0,0,'1','')",
				// flow SJ14F: manager(s), then general manager; SJ14G: step 1 by department (01, then 02), step 2 only for fees over 100
				"insert into tbt_tradeflowreg (c_flowcode,c_flowname) values ('shipmentnotices','发货通知单')",
				"insert into tbt_tradeflowsetting (c_flowcode,c_flownum,c_tacheseqno,c_tachename,c_appman,c_appterm) values ('shipmentnotices','SJ14F',1,'经理','sj14u1,sj14u2',''),"
						+ "('shipmentnotices','SJ14F',2,'总经理','sj14u3',''),('shipmentnotices','SJ14G',1,'部门','sj14u1,sj14u2,*01,02',''),('shipmentnotices','SJ14G',2,'总经理','sj14u3',"
						+ "'select 1 from tbt_shipmentinformh where c_shipmentinfnum=''v_shipmentinfnum'' and c_feeamt > 100')");
		// Users are tied to staff through c_stf_id, e.g. sj14u0 to SJ14S0, and c_actflg is Y for
		// each of them. The code entries register SJ14TT and SJ14LC, the payment terms of
		// shipments A and B.
		sql("enter",
				"insert into ts_usr (c_id,c_nam,c_stf_id,c_actflg) values ('sj14u0','SJ14单证','SJ14S0','Y'),('sj14u1','SJ14经理','SJ14S1','Y'),"
						+ "('sj14u2','SJ14副经理','SJ14S2','Y'),('sj14u3','SJ14总经理','SJ14S3','Y')",
				"insert into ts_cdsdtl (c_cdslstid,c_cdsdtlid,c_cdsdtlnam,c_ord) values ('0063','SJ14TT','SJ14TT',901),('0063','SJ14LC','SJ14LC',902)");
	}

	@AfterAll
	static void tearDown() throws Exception {
		sql("enter", "delete from ts_cdsdtl where c_cdsdtlid like 'SJ14%'");
	}

	/** Sets an option of the tenant (null: none) and gives back the value it had. */
	static String opt(String name, String value) throws Exception {
		// The old value is read before the delete, so a null return means there was no row.
		// Passing that null back later deletes the row again, which restores the absent state.
		String was = one("enter", "select c_optval from ts_opt where c_tenantid='DBA' and c_optnam='" + name + "'");
		sql("enter", "delete from ts_opt where c_tenantid='DBA' and c_optnam='" + name + "'");
		if (value != null) sql("enter", "insert into ts_opt (c_tenantid,c_optnam,c_optval) values ('DBA','" + name + "','" + value + "')");
		return was;
	}

	/**
	 * The detail rows form a list: addRow appends, and updRow and delRow act by index. Replacing
	 * row 0 with d3 and then deleting row 1 leaves only d3. getdateByShipmentnum gives 26 values
	 * for A: the number first, the remark last at index 25, and 200, 30 and 12 at indexes 1, 7 and
	 * 14.
	 */
	@Test
	public void shipmentDetailRows() throws Exception {
		ShipmentdBean b = new ShipmentdBean();
		ShipmentdData d1 = new ShipmentdData(), d2 = new ShipmentdData(), d3 = new ShipmentdData();
		b.addRow(d1);
		b.addRow(d2);
		b.updRow(0, d3);
		b.delRow(1);
		assertEquals(List.of(d3), b.getVector());

		ArrayList r = b.getdateByShipmentnum("SJ14-A");
		assertEquals(26, r.size());
		assertEquals("SJ14-A", r.get(0));
		assertEquals(200, Double.parseDouble((String) r.get(1)));
		assertEquals(30, Double.parseDouble((String) r.get(7)));
		assertEquals(12, Double.parseDouble((String) r.get(14)), 1e-9);
		assertEquals("rA", r.get(25));
	}

	/**
	 * B's 15 are booked against the receipts of order SJ14-M1: 10 from SJ14-I1 and 5 from SJ14-I2.
	 * SJ14-I2 is used even though its order field holds the comma list "X,SJ14-M1" and its status
	 * is 5.
	 */
	@Test
	public void stockBookingForShipment() throws Exception {
		ShipmentdBean b = new ShipmentdBean();
		assertTrue(b.automaticGetStockForXMLBook(T, "SJ14-B"));
		assertEquals(15, num("usr", "select c_outstockqty from tbt_shipmentd where c_shipmentnum='SJ14-B'"));
		assertEquals(10, num("usr", "select c_onqty from tbt_instockd where c_instocknum='SJ14-I1'"));
		assertEquals(5, num("usr", "select c_onqty from tbt_instockd where c_instocknum='SJ14-I2'"));
		// cost 10*20+5*30 = 350, refund 350/1.13*0.13
		assertEquals(350 / 1.13 * 0.13, num("usr", "select c_refundamt from tbt_shipmenth where c_shipmentnum='SJ14-B'"), 0.001);
		// booked once: a second call keeps the portions
		assertTrue(b.automaticGetStockForXMLBook(T, "SJ14-B"));
		// I1 still shows 10, not 20, so the second call booked nothing more.
		assertEquals(10, num("usr", "select c_onqty from tbt_instockd where c_instocknum='SJ14-I1'"));

		// A row of eleven text fields, with 15 at index 0, 10 at index 6 and "1" at index 9;
		// relcheck is expected to return false for it.
		ArrayList rows = new ArrayList();
		rows.add(new ArrayList(List.of("15", "", "", "", "", "", "10", "", "", "1", "")));
		assertFalse(b.relcheck(rows));
		// unbook
		assertTrue(b.automaticDoAddStockForBook(T, "SJ14-B", null));
		// Unbooking with null clears everything together: the portion rows, the receipts'
		// on-quantities, the shipped quantity and the refund.
		assertEquals(0, num("usr", "select count(*) from tbt_shipmentd_portion where c_shipmentnum='SJ14-B'"));
		assertEquals(0, num("usr", "select c_onqty from tbt_instockd where c_instocknum='SJ14-I1'"));
		assertEquals(0, num("usr", "select c_outstockqty from tbt_shipmentd where c_shipmentnum='SJ14-B'"));
		assertEquals(0, num("usr", "select c_refundamt from tbt_shipmenth where c_shipmentnum='SJ14-B'"));
	}

	/**
	 * First checks which staff each user may choose in the account query, then the account figures
	 * of shipment A with ASSPROCORSHIP set to N, its printed form, the head print and the bill of
	 * materials.
	 */
	@Test
	public void businessAccountQueryAndPrint() throws Exception {
		ShipmentdBean b = new ShipmentdBean();
		// a clerk sees himself (by staff number, selected); the manager (T0135 supervisor) sees all staff, himself selected
		assertTrue(b.initBusinessaccountQry(T, "sj14u0").toString().contains("value=\"SJ14S0\" selected=\"selected\">SJ14单证</item>"));
		String init = b.initBusinessaccountQry(T, "sj14u1").toString();
		assertTrue(init.contains("value=\"SJ14S1\" selected=\"selected\">SJ14经理</item>"));
		assertTrue(init.contains("value=\"SJ14S0\" >SJ14单证</item>"));

		// plain case (not Y): no goods amount from the booked receipts
		String was = opt("ASSPROCORSHIP", "N");
		try {
			String xml = b.doBusinessaccountQryForXML(T, "2031-03-01", "2031-03-31", "sj14u0", "SJ14S0").toString();
			// fees 200+50+30+10+100, VAT surcharge 12, stamp duty 1000/1.13*3/10000 + 200*5/10000 = 0.37
			assertTrue(xml.contains("<cell>SJ14-A</cell><cell>200.0000</cell><cell>50.0000</cell><cell>0</cell><cell>0.37</cell>"));
			// Stamp duty traced: 1000/1.13 = 884.96, and ×3/10000 gives 0.2655. Adding 200×5/10000
			// = 0.1 gives 0.3655, shown as 0.37. The total is 390 in fees + 12 + 0.37 = 402.37.
			assertTrue(xml.contains("<cell>12.000000</cell><cell>0</cell><cell>0</cell><cell>402.370000</cell>"));
			// profit 7000 + 130 - 0 - 402.37, all new customers
			assertTrue(xml.contains("<cell>0</cell><cell>402.370000</cell><cell></cell><cell>6727.630000</cell><cell>新</cell>"));
			assertTrue(xml.contains("<cell>SJ14公司</cell><cell></cell><cell>1个公司合计</cell>"));
			// The print call takes its filters in a map and selects the clerk by staff number
			// only, while the XML query also receives the user id.
			HashMap hm = new HashMap();
			hm.put("tenantID", T);
			hm.put("bdate", "2031-03-01");
			hm.put("edate", "2031-03-31");
			hm.put("stfnum", "SJ14S0");
			ArrayList rec = (ArrayList) b.doBusinessaccountPrint(hm).get("Record");
			// Record row 0 is the title line, row 3 the shipment, and row 6 has the profit at
			// index 8. The stamp duty comes back as a BigDecimal while the neighbouring cells are
			// strings.
			assertEquals("业务员 SJ14单证 业  务  核  算  表          2031年3月", ((List) rec.get(0)).get(0));
			assertEquals(List.of("SJ14-A", "200.0000", "50.0000", "0", new java.math.BigDecimal("0.37")), ((List) rec.get(3)).subList(0, 5));
			assertEquals("6727.630000", ((List) rec.get(6)).get(8).toString());
		} finally {
			// Restores the earlier option value, or removes the option if there was none.
			opt("ASSPROCORSHIP", was);
		}
		// The head print takes a where clause on alias th. Indexes 2 to 4 hold the number, the
		// payment term and the ship date, and 10 to 14 hold the fee figures.
		ArrayList h = (ArrayList) ((ArrayList) b.getPrintDatath("th.c_shipmentnum='SJ14-A'").get("Record")).get(0);
		assertEquals(List.of("SJ14-A", "SJ14TT", "2031-03-08"), h.subList(2, 5));
		assertEquals(List.of("200.0000", "30.0000", "50.0000", "0", "0"), h.subList(10, 15));
		// another contract's order with the same row and goods stays out
		sql("usr", "insert into tbt_manufactureh (c_manunum,c_contractnum,c_splnum) values ('SJ14-M2','SJ14-SC2','SJ14P')",
				"insert into tbt_manufactured (c_mununum,c_seqno,c_orseqno,c_goonum,c_otherqty) values ('SJ14-M2',1,1,'SJ14G1',9)");
		// Only SJ14-M1 is listed: SJ14-M2 has the same row and goods but contract SJ14-SC2, while
		// B's detail names SJ14-SC1. The last column repeats the shipment number asked for.
		ArrayList bom = (ArrayList) b.getprintdBom("SJ14-B").get("Record");
		assertEquals(List.of(List.of("SJ14-M1", "SJ14工厂", "15.0000", "20.0000", "300.0000", "x14", "SJ14-B")), bom);
	}

	/**
	 * Both statistics calls take page size 10 and page 1. The month view is asked in mode "2" with
	 * a date range and in mode "1" with empty dates. The mode "1" call is only checked to return a
	 * Record.
	 */
	@Test
	public void shipmentStatistics() {
		ShipmentdBean b = new ShipmentdBean();
		// clerk SJ14单证: shipment A (SJ14TT) and B (SJ14LC) for company SJ14公司
		HashMap hm = b.getShipstatisticsQry(T, "2031-03-01", "2031-03-31", "sj14u0", 10, 1);
		// count is expected to be 1 for this clerk and range.
		assertEquals(1, hm.get("count"));
		assertEquals(List.of("1", "1", "1", "1", "2"), stat(hm, "SJ14单证"));
		// the month view also lists the clerks without shipments
		HashMap m = b.getMonthShipstatisticsQry(T, "sj14u0", 10, 1, "2", "2031-03-01", "2031-03-31");
		assertEquals(List.of("1", "1", "1", "1", "2"), stat(m, "SJ14单证"));
		// SJ14闲员 has shipments only in the following month, so every column of that clerk's row
		// here is "0".
		assertEquals(List.of("0", "0", "0", "0", "0"), stat(m, "SJ14闲员"));
		assertNotNull(b.getMonthShipstatisticsQry(T, "sj14u0", 10, 1, "1", "", "").get("Record"));
	}

	/** The clerk's counts under SJ14公司SJ14TT, SJ14公司SJ14LC, SJ14TT合计, SJ14LC合计, 总票数. */
	static List stat(HashMap hm, String clerk) {
		List cols = (List) hm.get("clomes");
		for (Object o : (List) hm.get("Record")) {
			List r = (List) o;
			if (r.get(0).equals(clerk)) {
				List out = new ArrayList();
				for (String c : new String[] { "SJ14公司SJ14TT", "SJ14公司SJ14LC", "SJ14TT合计", "SJ14LC合计", "总票数" })
					out.add(r.get(cols.indexOf(c)));
				return out;
			}
		}
		return null;
	}

	/**
	 * The notice head is tied to the shared rows: contract SJ14-SC1, order SJ14-M1, factory SJ14P
	 * and shipment SJ14-B. Its fee of 12.5 is below the 100 that step 2 of flow SJ14G needs.
	 */
	static ShipmentinformhBean head(String num, String remark) {
		ShipmentinformhBean h = new ShipmentinformhBean();
		h.setShipmentinfnum(num);
		h.setInformdate("2031-03-02");
		h.setSubnum("SJ14S0");
		h.setSubnam("SJ14单证");
		h.setApplydate("");
		h.setContractnum("SJ14-SC1");
		h.setGesnam("客户A");
		h.setRemark(remark);
		h.setManunum("SJ14-M1");
		h.setFeeamt("12.5");
		h.setBilltype("1");
		h.setSplnum("SJ14P");
		h.setSplnam("SJ14工厂");
		h.setShipnum("SJ14-B");
		return h;
	}

	/**
	 * Follows one notice from start to end: detail rows built from an order, a contract and a
	 * shipment, then save, lookups, an edit, a status change, counts, the purchase XML and
	 * deletion.
	 */
	@Test
	public void shipmentNotices() throws Exception {
		Shipmentinform s = new Shipmentinform();
		assertEquals("N", s.isExistShipInformnum("SJ14-N1"));
		// details taken from the contract, the production order and the shipment
		ShipmentinformdBean d = s.setShipmentinformdetialforM("SJ14-M1", null);
		ShipmentinformdData r = (ShipmentinformdData) d.getVector().get(0);
		assertEquals(List.of("SJ14G1", "杯子", "cup", "15.0000", "20.0000", "300.0000"),
				List.of(r.getGoonum(), r.getGooname(), r.getGooengname(), r.getQty(), r.getPrice(), r.getAmt()));
		// Built from the contract, the quantity is c_otherqty 15 and the price is the contract's
		// 2, not the order's 20.
		r = (ShipmentinformdData) s.setShipmentinformdetialforS("SJ14-SC1", null).getVector().get(0);
		assertEquals(List.of("1", "SJ14G1", "cup", "PCS", "5.0000", "15.0000", "2.0000"),
				List.of(r.getOriseqno(), r.getGoonum(), r.getGooengname(), r.getUnit(), r.getPcs(), r.getQty(), r.getPrice()));
		// Built from the shipment, the amount is B's 30, i.e. 15 × 2.
		r = (ShipmentinformdData) s.setShipmentinformdetialforSh("SJ14-B", null).getVector().get(0);
		assertEquals(List.of("SJ14G1", "PCS", "15.0000", "30.0000"), List.of(r.getGoonum(), r.getUnit(), r.getQty(), r.getAmt()));

		// The first row built from the order is saved as the notice's detail, after setting its
		// notice number and packing.
		r = (ShipmentinformdData) d.getVector().get(0);
		r.setShipmentinfnum("SJ14-N1");
		r.setPackunit("CTN");
		r.setPacksize("12");
		s.SaveOneShipinform("sj14u0", head("SJ14-N1", "first"), d);
		assertEquals("Y", s.isExistShipInformnum("SJ14-N1"));
		// no filter: all notices
		assertTrue(Integer.parseInt((String) s.getShipmentinformlist(10, 1, "").get("allCount")) > 0);
		// A null filter for the print and an empty filter for the head still return a record.
		assertFalse(((List) s.getOneShipinformhPrint(null).get("Record")).isEmpty());
		assertNotEquals("", ((ShipmentinformhBean) s.getOneShipinformh("").get("Record")).getShipmentinfnum());
		ShipmentinformhBean h = (ShipmentinformhBean) s.getOneShipinformh("sh.c_shipmentinfnum='SJ14-N1'").get("Record");
		// A newly saved notice has status "1", and the fee 12.5 comes back with four decimals.
		assertEquals(List.of("first", "1", "SJ14-M1", "12.5000", "SJ14-B"), List.of(h.getRemark(), h.getStatus(), h.getManunum(), h.getFeeamt(), h.getShipnum()));
		HashMap det = s.getOneShipinformd("SJ14-N1");
		assertEquals("1", det.get("allCount"));
		r = (ShipmentinformdData) ((ShipmentinformdBean) det.get("Record")).getVector().get(0);
		assertEquals(List.of("15.0000", "CTN", "12.0000"), List.of(r.getQty(), r.getPackunit(), r.getPacksize()));

		// edit: new remark, the details replaced
		ShipmentinformdData e = new ShipmentinformdData();
		e.setShipmentinfnum("SJ14-N1");
		e.setOriseqno("1");
		e.setGoonum("SJ14G2");
		e.setUnit("PCS");
		e.setPcs("1");
		e.setQty("7");
		e.setPrice("3");
		e.setAmt("21");
		e.setPackunit("BOX");
		e.setPacksize("6");
		// The same data object is added twice, so two identical detail rows are expected. The
		// earlier single row must be gone after UpdOneShipinform.
		ShipmentinformdBean d2 = new ShipmentinformdBean();
		d2.addRow(e);
		d2.addRow(e);
		s.UpdOneShipinform("sj14u0", head("SJ14-N1", "second"), d2);
		HashMap pr = s.getOneShipinformhPrint("sh.c_shipmentinfnum='SJ14-N1'");
		// Columns 15 to 23 of the head print are the remark, the status and then the factory's
		// fields from tba_splcod.
		assertEquals(List.of("second", "1", "SJ14P", "SJ14工厂", "厂址", "0571-1", "0571-2", "f@x.cn", "王工"),
				((List) ((List) pr.get("Record")).get(0)).subList(15, 24));
		HashMap pd = s.getOneShipinformdPrint("SJ14-N1");
		assertEquals("2", pd.get("allCount"));
		// Second detail row: goods at index 3, quantity at 8, pack unit at 9 and pack size at 10.
		List p1 = (List) ((List) pd.get("Record")).get(1);
		assertEquals(List.of("SJ14G2", "7.0000", "BOX", "6.0000"), List.of(p1.get(3), p1.get(8), p1.get(9), p1.get(10)));

		HashMap list = s.getShipmentinformlist(10, 1, "sh.c_shipmentinfnum like 'SJ14-N1%'");
		assertEquals("1", list.get("allCount"));
		s.SetStatus("SJ14-N1", "2");
		// After SetStatus "2", getRecordCount returns seven counters, and for this notice the test
		// expects 1 at positions 0 and 3.
		assertArrayEquals(new String[] { "1", "0", "0", "1", "0", "0", "0" }, s.getRecordCount("", "", "sh.c_shipmentinfnum='SJ14-N1'"));

		// The filter is passed with a leading " and ". Status 2 of SJ14-M1 is shown as 确认.
		Document doc = s.getPurchase(" and mh.c_manunum='SJ14-M1'");
		org.dom4j.Element row = doc.getRootElement().element("row");
		assertEquals(List.of("SJ14-M1", "SJ14工厂", "SJ14单证", "确认", "2031-02-01"), List.of(row.elementText("manunum"),
				row.elementText("splnam"), row.elementText("stfnam"), row.elementText("status"), row.elementText("billdate")));
		// after it an order in status 3 (no label) and one without status
		sql("usr", "insert into tbt_manufactureh (c_manunum,c_splnum,c_billtype,c_followman,c_status,c_billdate) values ('SJ14-M5','SJ14P','S','SJ14S0','3','2031-02-02'),"
				+ "('SJ14-M6','SJ14P','S','SJ14S0',null,'2031-02-03')",
				"insert into tbt_manufactured (c_mununum,c_seqno,c_orseqno,c_goonum,c_otherqty) values ('SJ14-M5',1,1,'SJ14G1',1),('SJ14-M6',1,1,'SJ14G1',1)");
		List<String> st = new ArrayList<>();
		for (Object o : s.getPurchase(" and mh.c_manunum like 'SJ14-M%'").getRootElement().elements("row"))
			st.add(((org.dom4j.Element) o).elementText("status"));
		// Only status 2 gets a label; status 3 and a null status both give empty text.
		assertEquals(List.of("确认", "", ""), st);

		// Deleting removes the head, so the number is free again, and it also removes every detail
		// row.
		s.delFactoryaskprice("SJ14-N1");
		assertEquals("N", s.isExistShipInformnum("SJ14-N1"));
		assertEquals("0", s.getOneShipinformd("SJ14-N1").get("allCount"));
	}

	/**
	 * Flow SJ14F has two steps. doOk starts it and puts the notice in status 3; each pass moves it
	 * on, the last pass sets status 5, and a send-back sets status 4. In the approval list,
	 * indexes 7 to 9 hold the step, the flow and the step again.
	 */
	@Test
	public void noticeApproval() throws Exception {
		Shipmentinform s = new Shipmentinform();
		s.SaveOneShipinform("sj14u0", head("SJ14-N2", "approve me"), new ShipmentinformdBean());
		// The third doOk argument is empty here and "1" for SJ14-N3; in both cases the flow
		// starts.
		s.doOk("SJ14-N2", "", "", "shipmentnotices", "SJ14F");
		assertEquals("3", one("usr", "select c_status from tbt_shipmentinformh where c_shipmentinfnum='SJ14-N2'"));
		List row = (List) ((List) s.getShipmentinformlistApprove("sj14u2", "shipmentnotices").get("Record")).stream()
				.filter(o -> ((List) o).get(0).equals("SJ14-N2")).findFirst().get();
		assertEquals(List.of("1", "SJ14F", "1"), row.subList(7, 10));

		// step 1 passed: on to step 2 (the general manager)
		assertTrue(s.informnumDopass("SJ14-N2", "1", "sj14u1", "SJ14F"));
		assertEquals("3", one("usr", "select c_status from tbt_shipmentinformh where c_shipmentinfnum='SJ14-N2'"));
		// The open move row, the one without an approval status, names the general manager sj14u3
		// once step 1 has passed.
		assertEquals("sj14u3", one("usr", "select c_pendingappman from tbt_tradeflowmove where c_billno='SJ14-N2' and c_appstatus is null"));
		// sj14u1 no longer sees the notice once step 1 has passed.
		assertTrue(s.getShipmentinformlistApprove("sj14u1", "shipmentnotices").toString().indexOf("SJ14-N2") < 0);
		// last step passed: approved, the clerk told
		assertTrue(s.informnumDopass("SJ14-N2", "2", "sj14u3", "SJ14F"));
		assertEquals("5", one("usr", "select c_status from tbt_shipmentinformh where c_shipmentinfnum='SJ14-N2'"));
		// Exactly one message goes to the clerk sj14u0, whose user is linked to the notice's staff
		// SJ14S0.
		assertEquals("1", one("enter", "select count(*) from ts_msg where c_rcvusr='sj14u0' and c_content like '%SJ14-N2%已审批完成%'"));

		// sent back
		s.SaveOneShipinform("sj14u0", head("SJ14-N3", "back"), new ShipmentinformdBean());
		s.doOk("SJ14-N3", "", "1", "shipmentnotices", "SJ14F");
		assertTrue(s.informnumDoback("SJ14-N3", "sj14u1", "SJ14F"));
		// A send-back sets status 4, and the clerk's message names the approver who sent it back.
		assertEquals("4", one("usr", "select c_status from tbt_shipmentinformh where c_shipmentinfnum='SJ14-N3'"));
		assertEquals("1", one("enter", "select count(*) from ts_msg where c_rcvusr='sj14u0' and c_content like '%SJ14-N3%SJ14经理 退回%'"));
		// the other approver of the notice flow is told as well
		assertEquals("1", one("enter", "select count(*) from ts_msg where c_rcvusr='sj14u2' and c_content like '%SJ14-N3%SJ14经理 审批退回%'"));
	}

	/**
	 * A flow code with no settings confirms the notice at once, with status 2. In SJ14G, step 1
	 * lists users and then departments marked with *, so the step key becomes 1*01 and later 1*02.
	 * Step 2 holds a condition query on the notice's fee.
	 */
	@Test
	public void approvalByDepartmentAndCondition() throws Exception {
		Shipmentinform s = new Shipmentinform();
		// no flow: confirmed at once
		s.SaveOneShipinform("sj14u0", head("SJ14-N5", ""), new ShipmentinformdBean());
		s.doOk("SJ14-N5", "", "", "shipmentnotices", "SJ14-none");
		assertEquals("2", one("usr", "select c_status from tbt_shipmentinformh where c_shipmentinfnum='SJ14-N5'"));

		s.SaveOneShipinform("sj14u0", head("SJ14-N4", ""), new ShipmentinformdBean());
		s.doOk("SJ14-N4", "", "", "shipmentnotices", "SJ14G");
		// N4's line in sj14u1's approval list shows the step key 1*01 and the flow SJ14G after the
		// notice fields.
		assertTrue(s.getShipmentinformlistApprove("sj14u1", "shipmentnotices").toString().contains("SJ14-N4, 2031-03-02 00:00:00.0, SJ14S0, SJ14单证, SJ14-SC1, 客户A, , 1*01, SJ14G"));
		// department 01 passes: on to department 02
		assertTrue(s.informnumDopass("SJ14-N4", "1*01", "sj14u1", "SJ14G"));
		// After department 01, the pending approver is sj14u2, the user of staff SJ14S2 in
		// department 02, and the notice stays in status 3.
		assertEquals("sj14u2", one("usr", "select c_pendingappman from tbt_tradeflowmove where c_billno='SJ14-N4' and c_appstatus is null"));
		assertEquals("3", one("usr", "select c_status from tbt_shipmentinformh where c_shipmentinfnum='SJ14-N4'"));
		// department 02 passes; step 2 is only for fees over 100 (this one has 12.5): approved
		assertTrue(s.informnumDopass("SJ14-N4", "1*02", "sj14u2", "SJ14G"));
		assertEquals("5", one("usr", "select c_status from tbt_shipmentinformh where c_shipmentinfnum='SJ14-N4'"));
	}

	/**
	 * The booking must give exactly 0.8, since both checks compare with no tolerance. In Java
	 * doubles, 0.1 + 0.7 is 0.7999999999999999, which would fail.
	 */
	@Test
	public void bookingOfFractionalQuantities() throws Exception {
		// 0.8 shipped from two receipts of 0.1 and 0.7
		sql("usr", "insert into tbt_manufactureh (c_manunum,c_contractnum,c_splnum) values ('SJ14-M7','SJ14-SC7','SJ14P')",
				"insert into tbt_manufactured (c_mununum,c_seqno,c_orseqno,c_goonum,c_otherqty) values ('SJ14-M7',1,1,'SJ14G7',0.8)",
				"insert into tbt_instockh (c_instocknum,c_status,c_manunum,c_exrate) values ('SJ14-I7','2','SJ14-M7',1),('SJ14-I8','2','SJ14-M7',1)",
				"insert into tbt_instockd (c_instocknum,c_seqno,c_orseqno,c_goonum,c_otherqty,c_onqty,c_otherprice) values ('SJ14-I7',1,1,'SJ14G7',0.1,0,1),('SJ14-I8',1,1,'SJ14G7',0.7,0,1)",
				"insert into tbt_shipmentd (c_shipmentnum,c_seqno,c_oriseqno,c_contractnum,c_goonum,c_otherqty,c_untreadtaxrate) values ('SJ14-F',1,1,'SJ14-SC7','SJ14G7',0.8,0)");
		assertTrue(new ShipmentdBean().automaticGetStockForXMLBook(T, "SJ14-F"));
		assertEquals(0.8, num("usr", "select c_outstockqty from tbt_shipmentd where c_shipmentnum='SJ14-F'"));
		assertEquals(0.8, num("usr", "select sum(c_onqty) from tbt_instockd where c_goonum='SJ14G7'"));
	}

	@Test
	public void businessAccountOfDepartmentManager() throws Exception {
		// SJ14副经理 (no supervisor rights) heads department 01: its staff are his to choose
		sql("usr", "insert into ta_dptcod (c_dptcod,c_dptnam,c_mannum) values ('01','SJ14一部','SJ14S2')");
		// With PURADMINMODE M and SJ14S2 as the manager of department 01, sj14u2 may choose that
		// department's staff, SJ14S0 and SJ14S1, even though SJ14S2 itself belongs to 02.
		String was = opt("PURADMINMODE", "M");
		try {
			String init = new ShipmentdBean().initBusinessaccountQry(T, "sj14u2").toString();
			assertTrue(init.contains(">SJ14单证</item>"));
			assertTrue(init.contains(">SJ14经理</item>"));
		} finally {
			opt("PURADMINMODE", was);
		}
	}

	@Test
	public void businessAccountOfOtherTenant() throws Exception {
		DBConnectionManager m = DBConnectionManager.getInstance();
		// The rows go straight into T002 through the two-argument getConnection, so T002 gets a
		// fee of 300 that DBA does not have.
		Connection c = m.getConnection("usr", "T002");
		try (Statement st = c.createStatement()) {
			st.execute("insert into tbt_exportincinfo (c_compnum,c_compnam) values ('SJ14C','SJ14公司')");
			st.execute("insert into tbt_shipmenth (c_shipmentnum,c_status,c_accountentry,c_exportdate,c_compnum,c_constfnum,c_rmbamt) values ('SJ14-T','2','2031-05-02','2031-05-03','SJ14C','SJ14S0',700)");
			st.execute("insert into tbt_feepayment (c_shipmentnum,c_feename,c_rmbamt) values ('SJ14-T','海运费',300)");
		} finally {
			m.freeConnection("usr", c);
		}
		// the fees come from the tenant's own database
		String xml = new ShipmentdBean().doBusinessaccountQryForXML("T002", "2031-05-01", "2031-05-31", "sj14u0", "SJ14S0").toString();
		assertTrue(xml.contains("<cell>SJ14-T</cell><cell>300.0000</cell>"));
	}

	/**
	 * A refused booking writes nothing: there are no portion rows and the shipped quantity stays
	 * null.
	 */
	@Test
	public void bookingRefusedWhenReceiptsFallShort() throws Exception {
		// 20 wanted, the receipts hold 15 at most
		assertFalse(new ShipmentdBean().automaticGetStockForXMLBook(T, "SJ14-D"));
		assertEquals(0, num("usr", "select count(*) from tbt_shipmentd_portion where c_shipmentnum='SJ14-D'"));
		assertNull(one("usr", "select c_outstockqty from tbt_shipmentd where c_shipmentnum='SJ14-D'"));
	}

	/**
	 * With ASSPROCORSHIP Y and staff SJ14S9, the April account lists SJ14-H, which has status 5
	 * and an account entry. Profit traced: 3500 − 105 in fees = 3395, with H's refund of 100 not
	 * counted.
	 */
	@Test
	public void businessAccountOfHongKongCompany() throws Exception {
		String was = opt("ASSPROCORSHIP", "Y");
		try {
			String xml = new ShipmentdBean().doBusinessaccountQryForXML(T, "2031-04-01", "2031-04-30", "sj14u0", "SJ14S9").toString();
			// the Hong Kong layout: fees 100 + 5, no refund; SJ14-X has no account entry and stays out
			assertTrue(xml.contains("<cell>SJ14-H</cell><cell>100.0000</cell><cell>0</cell><cell>0</cell><cell>0</cell><cell>5.0000</cell><cell>0</cell><cell>0</cell><cell>0</cell><cell>0</cell><cell>105.0000</cell>"));
			assertTrue(xml.contains("<cell>0.00</cell><cell>0</cell><cell>105.0000</cell><cell>0.00</cell><cell>3395.0000</cell><cell>新</cell>"));
			assertTrue(xml.contains("<cell>香港SJ14公司</cell><cell></cell><cell>1个公司合计</cell>"));
			// the remark in both grids, well-formed
			org.dom4j.DocumentHelper.parseText(xml);
			// Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one is
			// the exact number of escaped remarks, and two are expected.
			assertEquals(2, xml.split("<cell>A &amp; B</cell>", -1).length - 1);
		} finally {
			opt("ASSPROCORSHIP", was);
		}
	}

	@Test
	public void printBomOfShipmentNumberWithQuote() throws Exception {
		// a shipment number with a quote in it: its order rows are printed, not an error
		sql("usr", "insert into tbt_manufactureh (c_manunum,c_contractnum,c_splnum,c_ex14) values ('S30D-M1','S30D-SC1','SJ14P','s30d')",
				"insert into tbt_manufactured (c_mununum,c_seqno,c_orseqno,c_goonum,c_otherqty,c_otherprice,c_amt) values ('S30D-M1',1,1,'S30DG1',4,5,20)",
				"insert into tbt_shipmentd (c_shipmentnum,c_seqno,c_oriseqno,c_contractnum,c_goonum,c_otherqty,c_orderid) values ('O''B-S30D',1,1,'S30D-SC1','S30DG1',4,'1')");
		// In the SQL literal the quote is doubled. The bean gets the plain O'B-S30D and gives the
		// same text back in the last column.
		ArrayList bom = (ArrayList) new ShipmentdBean().getprintdBom("O'B-S30D").get("Record");
		assertEquals(List.of(List.of("S30D-M1", "SJ14工厂", "4.0000", "5.0000", "20.0000", "s30d", "O'B-S30D")), bom);
	}
}
