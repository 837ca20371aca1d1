/*
 * Takes DaltevioPro through the life of a delivery-into-depot notice. It lists order lines still
 * to deliver as grid XML, numbers a new notice from coding rule "Daltevio", saves it with lines,
 * then lists, counts, opens, prints, edits and cancels it. After each step it checks how
 * c_intodepotqty on tbt_manufactured moved. Another test saves a notice under tenant T002 into
 * copied tables. A third switches the rule to hand numbering and checks the document fields and
 * paging.
 */
package daltevio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import common.db.DBManipulation1;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Delivery into depot (DaltevioPro): purchase order lines still to deliver, notices with their lines,
 * edit, list, print and status, on the default tenant's database.
 */
public class DaltevioJobsTest {

	@BeforeAll
	static void rows() throws Exception {
		DBManipulation1 usr = new DBManipulation1("usr", "DBA");
		usr.execUpdate(new String[] {
				"insert into DBA.tba_splcod (c_splnum, c_splnam) values ('P16', '宏达工厂16')",
				"insert into DBA.ta_stfcod (c_stfnum, c_stfnam) values ('E16D', '经办16')",
				"insert into DBA.tbt_manufactureh (c_manunum, c_contractnum, c_splnum, c_status, c_leavedate) values ('M16-1', 'C16', 'P16', '2', '2024-05-20')",
				"insert into DBA.tbt_manufactured (c_mununum, c_seqno, c_goonum, c_gooname, c_standard, c_otherqty, c_packsize, c_pcs, c_pergw, c_percubage) values ('M16-1', 1, 'G16A', '杯子', '10cm', 100, 10, 10, 5, 0.2)",
				"insert into DBA.tbt_manufactured (c_mununum, c_seqno, c_goonum, c_gooname, c_standard, c_otherqty, c_intodepotqty) values ('M16-1', 2, 'G16B', '盘子', '20cm', 50, 50)",
				"insert into DBA.tbt_manufactured (c_mununum, c_seqno, c_goonum, c_gooname, c_otherqty, c_intodepotqty) values ('M16-1', 3, 'G16C', '碗', 40, 0)",
				// row 1 of another order, all delivered: not counted on M16-1's notices
				"insert into DBA.tbt_manufactured (c_mununum, c_seqno, c_goonum, c_otherqty, c_intodepotqty) values ('M16-2', 1, 'G16A', 7, 7)" });
		usr.disConnect();
		DBManipulation1 enter = new DBManipulation1("enter", "DBA");
		// Any old Daltevio rule is deleted first, so the insert leaves exactly one rule, generated
		// mode Z with prefix JC16-.
		enter.execUpdate(new String[] { "delete from DBA.ts_codingrule where c_type = 'Daltevio'",
				"insert into DBA.ts_codingrule (c_type, c_genmode, c_rule, c_length, c_prefix) values ('Daltevio', 'Z', 'N', 3, 'JC16-')" });
		enter.disConnect();
	}

	/**
	 * Reads one M16-1 line's delivered quantity as text with four decimals, for example "30.0000".
	 */
	private static String intodepotqty(int seqno) throws Exception {
		DBManipulation1 db = new DBManipulation1("usr", "DBA");
		try {
			return (String) ((List) db.execSQL("select c_intodepotqty from DBA.tbt_manufactured where c_mununum = 'M16-1' and c_seqno = " + seqno, 1).get(0)).get(0);
		} finally {
			db.disConnect();
		}
	}

	/** A grid line as the page sends it: seqno, order seqno, order, date, goods, name, order qty, qty, pack, pcs, GW, total GW, cube, total cube, delivered. */
	private static ArrayList line(String seqno, String orseqno, String goonum, String qty) {
		// Each line is for order M16-1 with the given quantity. The fixed pcs 3, GW 5 and cube 0.2
		// give total GW 3 × 5 = 15 and total cube 3 × 0.2 = 0.6.
		return new ArrayList(Arrays.asList(seqno, orseqno, "M16-1", "2024-05-20", goonum, "货" + goonum, "0", qty, "10", "3", "5", "15", "0.2", "0.6", "0"));
	}

	/**
	 * Only number and notice no. vary; the date, operator E16D, supplier P16 and remark are fixed.
	 */
	private static IntodepothBean head(String num, String no) {
		IntodepothBean h = new IntodepothBean();
		h.setIntodepotnum(num);
		h.setIntodepotno(no);
		h.setIntodepotdate("2024-06-01");
		h.setOperator("E16D");
		h.setSplnum("P16");
		h.setRemark("首批");
		return h;
	}

	@Test
	public void deliveryIntoDepot() throws Exception {
		DaltevioPro pro = new DaltevioPro();
		// order lines still to deliver: all of them, of one supplier, and the chosen ones
		String all = pro.getManufactureByXML("").toString();
		assertTrue(all.contains("<cell>0</cell><cell>M16-1</cell><cell>C16</cell><cell>P16</cell><cell>宏达工厂16</cell><cell>2024-05-20</cell><cell>G16A</cell><cell>杯子</cell><cell>10cm</cell><cell>100.0000</cell><cell>1</cell>"), all);
		assertTrue(!all.contains("G16B"));
		String manu = pro.getManuXML("DBA", "P16").toString();
		assertTrue(manu.contains("<cell>0</cell><cell>M16-1</cell><cell>G16A</cell><cell>杯子</cell><cell>100.0000</cell><cell>0.00</cell><cell>1</cell>"), manu);
		assertTrue(manu.contains("<cell>G16C</cell>") && !manu.contains("G16B"));
		// Orders, order seqnos and goods codes are passed as parallel comma lists, and two triples
		// give two rows.
		String chosen = DaltevioPro.getOneManuByXML("DBA", "M16-1,M16-1", "1,3", "G16A,G16C").toString();
		assertTrue(chosen.contains("<cell>1</cell><cell>M16-1</cell><cell>2024-05-20</cell><cell>G16A</cell><cell>杯子</cell><cell>100.0000</cell><cell>100.0000</cell><cell>10.0000</cell>"), chosen);
		assertEquals(2, chosen.split("<row ").length - 1);

		// a new notice: its number from the coding rule, then saved with two lines
		String form = pro.toAddOneDaltevio("DBA", "E16D", "经办16").toString();
		// Takes the generated number out of the form XML's intodepotnum item.
		String num = form.replaceAll("(?s).*name=\"intodepotnum\">([^<]*)<.*", "$1");
		assertTrue(num.startsWith("JC16-"), form);
		assertTrue(form.contains("<item name=\"readflag\">N</item>") && form.contains("<item name=\"stfnam\">经办16</item>"));
		assertEquals("N", pro.isExistIntodepotnum("DBA", num));
		Vector v = new Vector(Arrays.asList(line("1", "1", "G16A", "30"), line("2", "3", "G16C", "40")));
		pro.addNewDaltevioNew("DBA", head(num, "NO-16"), v);
		assertEquals("Y", pro.isExistIntodepotnum("DBA", num));
		assertEquals("30.0000", intodepotqty(1));
		assertEquals("40.0000", intodepotqty(3));

		// list, count, edit page and print
		HashMap list = pro.getAllIntodepoth("DBA", "2024-06-01", "2024-06-02", 10, 1, "宏达工厂16", "", "");
		assertEquals("1", list.get("allCount"));
		assertEquals(Arrays.asList(num, "NO-16", "2024-06-01", "宏达工厂16", "经办16", "首批", "E16D", "P16", "1"), ((List) list.get("Record")).get(0));
		assertEquals("1", pro.getCountDaltevioList("DBA", "2024-06-01", "2024-06-02", num));
		// Outside the notice's date the count is 0.
		assertEquals("0", pro.getCountDaltevioList("DBA", "2024-06-02", "2024-06-03", num));
		String edit = pro.getOneNewIntodepotnum("DBA", num).toString();
		assertTrue(edit.contains("name=\"splnam\">宏达工厂16</item>") && edit.contains("<item name=\"status\">1</item>"), edit);
		// The edit grid shows quantities with two decimals and pcs with four.
		assertTrue(edit.contains("<row id=\"1\"><cell></cell><cell>0</cell><cell>1</cell><cell>M16-1</cell><cell>2024-05-20</cell><cell>G16A</cell><cell>货G16A</cell>"
				+ "<cell>100.00</cell><cell>30.00</cell><cell>10.00</cell><cell>3.0000</cell><cell>5.00</cell><cell>15.00</cell><cell>0.20</cell><cell>0.60</cell><cell>30.00</cell></row>"), edit);
		assertEquals(Arrays.asList(num, "2024-06-01 00:00:00.0", "宏达工厂16", "经办16", "首批", "E16D", "P16", "1", "NO-16"),
				((List) pro.getOneIntodepothPrint("DBA", num).get("Record")).get(0));
		HashMap print = pro.getOneIntodepotdPrint("DBA", num);
		assertEquals("2", print.get("allCount"));
		// The second printed line is seqno 2, order seqno 3.
		assertEquals(Arrays.asList("2", "3", "M16-1"), ((List) ((List) print.get("Record")).get(1)).subList(0, 3));

		// edited: new header values and one line left
		IntodepothBean h = head(num, "NO-16B");
		h.setRemark("改");
		pro.doUpdDaltevio("DBA", h, new Vector(Arrays.asList(line("1", "1", "G16A", "20"))));
		HashMap edited = pro.getOneIntodepotdPrint("DBA", num);
		assertEquals("1", edited.get("allCount"));
		assertEquals("20.0000", ((List) ((List) edited.get("Record")).get(0)).get(7));
		assertEquals("改", ((List) ((List) pro.getOneIntodepothPrint("DBA", num).get("Record")).get(0)).get(4));
		// the order rows hold the edited quantities, not the old ones added again
		assertEquals("20.0000", intodepotqty(1));
		assertEquals("0.0000", intodepotqty(3));

		// cancelled (status 0): out of the list, and its lines' quantities leave the order again
		String before1 = intodepotqty(1), before3 = intodepotqty(3);
		pro.addNewDaltevioNew("DBA", head(num + "X", "NO-16X"), new Vector(Arrays.asList(line("1", "1", "G16A", "5"), line("2", "3", "G16C", "4"))));
		assertEquals(Double.parseDouble(before1) + 5, Double.parseDouble(intodepotqty(1)));
		// JC16 matches both notices' numbers.
		assertEquals("2", pro.getCountDaltevioList("DBA", "2024-06-01", "2024-06-02", "JC16"));
		pro.setStatus("DBA", num + "X", "0");
		assertEquals(before1, intodepotqty(1));
		assertEquals(before3, intodepotqty(3));
		assertEquals("50.0000", intodepotqty(2));
		assertEquals("1", pro.getCountDaltevioList("DBA", "2024-06-01", "2024-06-02", "JC16"));

		// a cancelled notice gives back only its own order row, also where the goods come again on another row
		DBManipulation1 usr = new DBManipulation1("usr", "DBA");
		usr.execUpdate("insert into DBA.tbt_manufactured (c_mununum, c_seqno, c_goonum, c_otherqty, c_intodepotqty) values ('M16-1', 4, 'G16A', 8, 8)");
		usr.disConnect();
		pro.addNewDaltevioNew("DBA", head(num + "Y", "NO-16Y"), new Vector(Arrays.asList(line("1", "1", "G16A", "5"))));
		pro.setStatus("DBA", num + "Y", "0");
		assertEquals(before1, intodepotqty(1));
		assertEquals("8.0000", intodepotqty(4));
	}

	@Test
	public void otherTenantsNoticeUpdatesItsOwnOrderRows() throws Exception {
		DBManipulation1 t2 = new DBManipulation1("usr", "T002");
		try {
			// The tables are copied without rows; only one order line is seeded, with 60 ordered
			// and 0 delivered.
			t2.execUpdate(new String[] { "create schema if not exists T002",
					"create table T002.tbt_intodepoth as select * from DBA.tbt_intodepoth with no data",
					"create table T002.tbt_intodepotd as select * from DBA.tbt_intodepotd with no data",
					"create table T002.tbt_manufactured as select * from DBA.tbt_manufactured with no data",
					"insert into T002.tbt_manufactured (c_mununum, c_seqno, c_goonum, c_otherqty, c_intodepotqty) values ('M16-1', 1, 'G16A', 60, 0)" });
			new DaltevioPro().addNewDaltevioNew("T002", head("JC16-T1", "NO-T1"), new Vector(Arrays.asList(line("1", "1", "G16A", "12"))));
			// The T002 row goes from 0 to 12, the quantity saved under T002.
			assertEquals("12.0000", ((List) t2.execSQL("select c_intodepotqty from T002.tbt_manufactured", 1).get(0)).get(0));
		} finally {
			t2.disConnect();
		}
	}

	@Test
	public void handNumberedNoticeShowsItsPrintRecord() throws Exception {
		DaltevioPro pro = new DaltevioPro();
		DBManipulation1 enter = new DBManipulation1("enter", "DBA");
		// The rule switches to hand mode H, and finally restores Z so generated numbering in other
		// tests is unaffected.
		enter.execUpdate("update DBA.ts_codingrule set c_genmode = 'H' where c_type = 'Daltevio'");
		try {
			String form = pro.toAddOneDaltevio("DBA", "E16D", "经办16").toString();
			// In hand mode readflag is Y and the number holds just the prefix JC16-.
			assertTrue(form.contains("<item name=\"readflag\">Y</item>") && form.contains("name=\"intodepotnum\">JC16-</item>"), form);
		} finally {
			enter.execUpdate("update DBA.ts_codingrule set c_genmode = 'Z' where c_type = 'Daltevio'");
			enter.disConnect();
		}
		IntodepothBean h = head("JC16-H1", "NO-H1");
		h.setIntodepotdate("2024-07-01");
		// Saved with a null line vector, and the edit page below shows no grid rows.
		pro.addNewDaltevioNew("DBA", h, null);
		DBManipulation1 usr = new DBManipulation1("usr", "DBA");
		// A template and a document row tie document 917 to notice JC16-H1 with bill type
		// DALTEVIO.
		usr.execUpdate(new String[] {
				"insert into DBA.tbt_docmenttemplet (c_documentnum, c_documentname, c_delable, c_datasource, c_modtype, c_url) values ('917', '进仓单', 'Y', 'DALTEVIO', 'C', 'EntDocument/J16')",
				"insert into DBA.tbt_documents (c_shipmentnum, c_documentnum, c_filename, c_createdate, c_createman, c_billtype) values ('JC16-H1', '917', '进仓单16', '2024-06-03 09:00:00', 'u16', 'DALTEVIO')" });
		usr.disConnect();
		String edit = pro.getOneNewIntodepotnum("DBA", "JC16-H1").toString();
		assertTrue(edit.contains("<item name=\"documentnum\">917</item><item name=\"incount\">1</item><item name=\"documentname\">进仓单16</item>"), edit);
		assertEquals(0, edit.split("<row ").length - 1);
		// one notice a page: the second page is empty, the count is all
		HashMap page = pro.getAllIntodepoth("DBA", "2024-07-01", "2024-07-02", 1, 2, "JC16-H1", "", "");
		assertEquals("1", page.get("allCount"));
		assertEquals(0, ((List) page.get("Record")).size());
	}
}
