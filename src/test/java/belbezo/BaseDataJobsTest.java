/*
 * Exercises the base-data classes against tenant DBA's "enter" and "usr" databases. Currencies are
 * added, looked up, re-rated by hand and from a bank-list entry, deleted and reopened. HS codes
 * are added, paged, updated in both argument forms, imported in bulk and deleted, and a colour is
 * looked up. Reminders are written into ts_msg, and the interface URL lookup and the number check
 * are tested. The private helpers open a DBManipulation1 for each call and disconnect in finally,
 * so tests can seed rows directly and read back what the classes stored.
 */
package belbezo;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import common.db.DBManipulation1;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBException;

import org.junit.jupiter.api.Test;

/**
 * Base data: currencies (Cursys), HS codes (Hscod), foreign-trade reminders (ForeignMsg),
 * interface addresses (Interfaceconfig) and the number check (IsNumber).
 */
public class BaseDataJobsTest {

	/**
	 * Runs one select on the given pool as tenant DBA and returns its rows of strings, where n is
	 * the column count passed to execSQL. The connection is released in finally, even when the
	 * query throws.
	 */
	private static List<List<String>> query(String pool, String sql, int n) throws Exception {
		DBManipulation1 db = new DBManipulation1(pool, "DBA");
		try {
			return db.execSQL(sql, n);
		} finally {
			db.disConnect();
		}
	}

	/**
	 * Passes all statements to a single execUpdate call and fails the test unless that call
	 * reports true. The connection is released in finally.
	 */
	private static void update(String pool, String... sqls) throws Exception {
		DBManipulation1 db = new DBManipulation1(pool, "DBA");
		try {
			assertTrue(db.execUpdate(sqls));
		} finally {
			db.disConnect();
		}
	}

	/**
	 * Returns true when any row's first column equals key. Calling key.equals keeps a null first
	 * column from throwing, and an empty list gives false.
	 */
	private static boolean has(List rows, String key) {
		for (Object r : rows) {
			if (key.equals(((List) r).get(0))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Lists what ts_msg holds for one receiver as "class:content", ordered by content so the
	 * asserts can compare lists. For example, content 报价Q16R将过期 with class 报价提醒 becomes
	 * "报价提醒:报价Q16R将过期".
	 */
	private static List<String> messages(String usr) throws Exception {
		List<String> l = new ArrayList<String>();
		for (List<String> r : query("enter", "select c_content, c_msgcls from DBA.ts_msg where c_rcvusr = '" + usr + "' order by c_content", 2)) {
			l.add(r.get(1) + ":" + r.get(0));
		}
		return l;
	}

	@Test
	public void currencies() throws Exception {
		Cursys cur = new Cursys("DBA");
		// Z16 must be absent at first, so the checks after the add see only the row added here.
		assertEquals("N", cur.getJudge("Z16"));
		// The code is passed with spaces around it, yet the lookups below find it as "Z16", and
		// getJudge answers Y for the lower-case "z16" too.
		assertTrue(cur.addOneCursys(" Z16 ", "Z$", "祖币16", "Zed16", "6.5"));
		assertEquals("Y", cur.getJudge("z16"));
		assertEquals("Y", cur.getJudgeByName("祖币16"));
		assertEquals("N", cur.getJudgeByName("无币16"));
		// getOneCursys returns code, symbol, name, English name and rate, with the rate shown to
		// six decimals: 6.5 comes back as 6.500000.
		assertEquals(Arrays.asList("Z16", "Z$", "祖币16", "Zed16", "6.500000"), cur.getOneCursys("Z16").get(0));
		assertTrue(has((List) cur.getCursysList().get("partRecord"), "Z16"));
		assertTrue(cur.updOneCursys("Z16", "Z$", "祖币16", "Zed dollar", "7"));
		assertEquals(Arrays.asList("Z16", "Z$", "祖币16", "Zed dollar", "7.000000"), cur.getOneCursys("Z16").get(0));
		Map<String, Object> m = new HashMap<String, Object>();
		m.put("curid", "Z16");
		m.put("c_exrate", "7.1");
		// updOneCursysExrate reads the code from "curid" and the new rate from "c_exrate".
		assertTrue(cur.updOneCursysExrate(m));
		assertEquals("7.100000", ((List) cur.getOneCursys("Z16").get(0)).get(4));

		// rate of the bank list: the kind the option names (A: buying rate), in units of 100
		update("enter", "delete from DBA.ts_opt where c_optnam in ('CursysFrom', 'CURSYSSYNCHRONIZATION')",
				"insert into DBA.ts_opt (c_tenantid, c_optnam, c_optval) values ('DBA', 'CursysFrom', 'A')");
		// A bank-list entry as updOneCursysExrate2 takes it: code and name pick the currency, day
		// and time together make the update time, and hui_in and zhesuan are the two rate kinds,
		// both per 100 units.
		Map<String, Object> bank = new HashMap<String, Object>();
		bank.put("code", "Z16");
		bank.put("name", "祖币16");
		bank.put("day", "2099-01-02");
		bank.put("time", "10:30:00");
		bank.put("hui_in", "4.8736");
		bank.put("zhesuan", "4.8751");
		try {
			assertTrue(cur.updOneCursysExrate2(bank));
			List<Object> row = null;
			for (Object r : (List) cur.getMainCursysList().get("cursysList")) {
				row = "Z16".equals(((List) r).get(0)) ? (List) r : row;
			}
			// Columns 4 to 6 of the main list are the rate in use, the bank rate and its time.
			// With synchronisation off, the rate in use stays 7.100000 while the bank rate becomes
			// 4.8736 / 100 = 0.048736.
			assertEquals(Arrays.asList("7.100000", "0.048736", "2099-01-02 10:30:00.0"), row.subList(4, 7));
			assertEquals("2099-01-02 10:30:00.0", cur.getUpdatetime().get("updatetime"));
			// with synchronisation on, the rate in use follows; a missing kind falls back to the middle rate
			update("enter", "delete from DBA.ts_opt where c_optnam = 'CursysFrom'",
					"insert into DBA.ts_opt (c_tenantid, c_optnam, c_optval) values ('DBA', 'CursysFrom', 'D')",
					"insert into DBA.ts_opt (c_tenantid, c_optnam, c_optval) values ('DBA', 'CURSYSSYNCHRONIZATION', 'Y')");
			// Kind D has no key in the map, so 4.8751 / 100 = 0.048751 is taken, and because
			// CURSYSSYNCHRONIZATION is Y it also replaces the rate in use.
			assertTrue(cur.updOneCursysExrate2(bank));
			assertEquals("0.048751", ((List) cur.getOneCursys("Z16").get(0)).get(4));
		} finally {
			// Both options are removed in finally, so a failed assert leaves no rate kind or
			// synchronisation flag behind for later tests.
			update("enter", "delete from DBA.ts_opt where c_optnam in ('CursysFrom', 'CURSYSSYNCHRONIZATION')");
		}
		// the bank list is fetched only until the registration day, long past: nothing changes
		cur.updateCursys();
		assertEquals("0.048751", ((List) cur.getOneCursys("Z16").get(0)).get(4));

		// After delOneCursys the code drops out of getCursysList but remains a row: cursysChosen
		// lists it under unChosen, and updOneCursysOpen with "1" moves it back to chosen.
		assertTrue(cur.delOneCursys(new String[] { "Z16" }));
		assertFalse(has((List) cur.getCursysList().get("partRecord"), "Z16"));
		assertTrue(has((List) cur.cursysChosen().get("unChosen"), "Z16"));
		assertTrue(cur.updOneCursysOpen(new String[] { "Z16" }, "1"));
		assertTrue(has((List) cur.cursysChosen().get("chosen"), "Z16"));
		assertFalse(has((List) cur.cursysChosen().get("unChosen"), "Z16"));
	}

	@Test
	public void hsCodes() throws Exception {
		Hscod hs = new Hscod("DBA");
		assertEquals("N", hs.getJudge("8516.16"));
		// Ratios are given as fractions here, and the list shows them to four decimals, so 0.13
		// appears as 0.1300.
		hs.addOneHscod("8516.16", "电热水器", "Water heater", "0.13", "0.09", "家电", "Y");
		hs.addOneHscod("8516.17", "电熨斗", "Iron", "0.13", "", "", "");
		// The padded " 8516.16 " still matches, so getJudge works on the trimmed code.
		assertEquals("Y", hs.getJudge(" 8516.16 "));
		// getHscodList takes page size, page number and a where clause. It returns the total as a
		// string under "allCount" and the page's rows under "partRecord", so size 1 with page 2
		// holds the second of the two codes.
		HashMap list = hs.getHscodList(10, 1, "c_hscod like '8516.1%'");
		assertEquals("2", list.get("allCount"));
		// There are thirteen columns: code, two names, the VAT and drawback ratios, class and
		// stock flag, then unit, four more ratios and a condition. The last six stay null until
		// the thirteen-argument update sets them.
		assertEquals(Arrays.asList("8516.16", "电热水器", "Water heater", "0.1300", "0.0900", "家电", "Y", null, null, null, null, null, null),
				((List) list.get("partRecord")).get(0));
		assertEquals(1, ((List) hs.getHscodList(1, 2, "c_hscod like '8516.1%'").get("partRecord")).size());
		hs.updOneHscod("8516.17", "电熨斗", "Steam iron", "0.17", "0.05", "改", "N");
		// The thirteen-argument form also writes the unit, the four extra ratios (0.1 to 0.4) and
		// the condition AB.
		hs.updOneHscod("8516.16", "电热水器", "Water heater", "0.13", "0.09", "家电", "Y", "台", "0.1", "0.2", "0.3", "0.4", "AB");
		assertEquals(Arrays.asList("8516.16", "电热水器", "Water heater", "0.1300", "0.0900", "家电", "Y", "台", "0.1000", "0.2000", "0.3000", "0.4000", "AB"),
				((List) hs.getHscodList(10, 1, "c_hscod = '8516.16'").get("partRecord")).get(0));
		assertEquals("Steam iron", ((List) ((List) hs.getHscodList(10, 1, "c_hscod = '8516.17'").get("partRecord")).get(0)).get(2));
		// the seven-argument update keeps the unit, the other ratios and the ward condition
		hs.updOneHscod("8516.16", "电热水器", "Water heater", "0.13", "", "家电", "Y");
		// The empty drawback ratio is stored as null, while 台, 0.1000 to 0.4000 and AB survive
		// from the thirteen-argument update.
		assertEquals(Arrays.asList("8516.16", "电热水器", "Water heater", "0.1300", null, "家电", "Y", "台", "0.1000", "0.2000", "0.3000", "0.4000", "AB"),
				((List) hs.getHscodList(10, 1, "c_hscod = '8516.16'").get("partRecord")).get(0));
		// imported rows: ratios given in percent; a known code is updated, a new one added, an empty one skipped
		ArrayList rows = new ArrayList();
		// Import columns are code, name, English name, VAT percent, drawback percent, class, unit,
		// five more fields and the stock flag at index 12.
		rows.add(new ArrayList(Arrays.asList("8516.17", "熨斗", "Iron", "13", "9", "", "个", "", "", "", "", "", "Y")));
		rows.add(new ArrayList(Arrays.asList("8516.18", "吹风机", "Hair dryer", "17", "", "新", "个", "", "", "", "", "", "N")));
		rows.add(new ArrayList(Arrays.asList("", "空", "", "", "", "", "", "", "", "", "", "", "")));
		hs.addMoreHscod(rows);
		// Reads the rows back straight from tbt_hscod: 13 percent becomes 0.1300, 9 becomes 0.0900
		// and an empty ratio becomes null.
		List<List<String>> got = query("usr", "select c_hscod, c_hsnam, c_vataxratio, c_drawbackratio, c_unit, c_stockflg from DBA.tbt_hscod where c_hscod like '8516.1_' order by c_hscod", 6);
		// Row 0 is 8516.16. The known 8516.17 was updated in place, so its name is now 熨斗 and its
		// drawback ratio 0.0900.
		assertEquals(Arrays.asList("8516.17", "熨斗", "0.1300", "0.0900", "个", "Y"), got.get(1));
		assertEquals(Arrays.asList("8516.18", "吹风机", "0.1700", null, "个", "N"), got.get(2));
		// Codes are joined by ";", so both imported codes go and only 8516.16 is left.
		hs.delOneHscod("8516.17;8516.18");
		assertEquals("1", hs.getHscodList(10, 1, "c_hscod like '8516.1%'").get("allCount"));
		// An empty list deletes nothing, and 8516.16 stays.
		hs.delOneHscod("");
		assertEquals("Y", hs.getJudge("8516.16"));

		update("usr", "insert into DBA.tbs_color (c_clrid, c_clrnam, c_clrenam) values ('CLR16', '红', 'Red')");
		List colour = (List) hs.getOneColour("CLR16").get(0);
		assertEquals("CLR16", colour.get(0));
		// Only that both names are present is checked, not which column holds each.
		assertTrue(colour.containsAll(Arrays.asList("红", "Red")));
		// An unknown colour id gives an empty list, not an exception.
		assertEquals(0, hs.getOneColour("NOCLR16").size());
	}

	@Test
	public void remindersInterfaceAndNumberCheck() throws Exception {
		// u16r2 exists only as a user named 李四16; the LC16 row lists 张三16;李四16 as the names to
		// remind, and u16r2 is expected to get that reminder too. The interface URL is stored with
		// spaces around it.
		update("enter", "insert into DBA.ts_usr (c_id, c_nam, c_actflg) values ('u16r2', '李四16', 'Y')",
				"insert into DBA.ts_interfaceconfig (c_symbol, c_url) values ('SAP16', ' http://sap.example/16 ')");
		// Q16S (status 2) and LC16F (expiring 2099) sit beside the due rows and are expected to
		// produce no message. The quotation, sample and ask-price rows carry staff number E16R,
		// while the writing-off and LC rows carry the name 张三16.
		update("usr", "insert into DBA.ta_stfcod (c_stfnum, c_stfnam) values ('E16R', '张三16')",
				"insert into DBA.tbt_quotationh (c_quotnum, c_quotdate, c_remindnd, c_status, c_stfnum, c_gesnam) values ('Q16R', '2024-03-01', 3, '4', 'E16R', '客户16')",
				"insert into DBA.tbt_quotationh (c_quotnum, c_quotdate, c_remindnd, c_status, c_stfnum, c_gesnam) values ('Q16S', '2024-03-01', 3, '2', 'E16R', '客户16')",
				"insert into DBA.tbt_canafterver (c_cannum, c_mailerforsend, c_maildateforsend, c_tocorp, c_awoketerm, c_awagaincyc, c_status) values ('K16', '张三16', '2024-03-02', '外管局', 5, 3, 'J')",
				"insert into DBA.tbt_lcreg (c_lcnum, c_expirydate, c_remindnd, c_remindnam) values ('LC16', '2024-03-03', 10, '张三16;李四16')",
				"insert into DBA.tbt_lcreg (c_lcnum, c_expirydate, c_remindnd, c_remindnam) values ('LC16F', '2099-03-03', 10, '张三16')",
				"insert into DBA.tbt_postsampleh (c_postsamplenum, c_postdate, c_postperson, c_gesnam) values ('PS16', '2024-03-04', 'E16R', '客户16')",
				"insert into DBA.tbt_factoryaskpriceh (c_factoryasknum, c_askdate, c_status, c_stfnum, c_splnam) values ('FA16', '2024-03-05', '2', 'E16R', '工厂16')");
		ForeignMsg msg = new ForeignMsg();
		// Called with user u16r, staff E16R and name 张三16, so rows tied to either the number or
		// the name are reminded.
		msg.foreignMessage("", "u16r", "E16R", "张三16");
		assertEquals(Arrays.asList("业务消息:信用证:LC16,将在2024-03-03到期！",
				"业务消息:您在2024-03-01给 客户16 报价！报价单号为：Q16R 请注意跟进！",
				"业务消息:您在2024-03-02给 外管局 寄出核销单！核销单号为：K16 请注意跟进！",
				"业务消息:您在2024-03-04给 客户16 寄样！寄样单号为：PS16 请注意跟进！",
				"业务消息:您在2024-03-05向 工厂16 询价！询价单号为：FA16 请注意跟进！"), messages("u16r"));
		assertEquals(Arrays.asList("业务消息:信用证:LC16,将在2024-03-03到期！"), messages("u16r2"));
		// After the first run, the writing-off row's c_remindtime reads 1.
		assertEquals(Arrays.asList("1"), query("usr", "select c_remindtime from DBA.tbt_canafterver where c_cannum = 'K16'", 1).get(0));
		// each reminds once; the writing-off reminder comes back a cycle later
		msg.foreignMessage("", "u16r", "E16R", "张三16");
		// Five messages become six: only K16 is written again.
		assertEquals(6, messages("u16r").size());
		// tquoteMessage files its text under class 报价提醒.
		msg.tquoteMessage("u16r3", "报价Q16R将过期");
		assertEquals(Arrays.asList("报价提醒:报价Q16R将过期"), messages("u16r3"));

		Interfaceconfig ic = new Interfaceconfig();
		// The stored URL comes back without its surrounding spaces.
		assertEquals("http://sap.example/16", ic.GetInterfaceconfig("", "SAP16"));
		// An unknown symbol gives an empty string rather than null.
		assertEquals("", ic.GetInterfaceconfig("", "NONE16"));

		IsNumber isn = new IsNumber();
		// Padded decimals, a signed exponent, empty and null all answer Y; a comma decimal and
		// letters answer N.
		assertEquals(Arrays.asList("Y", "Y", "Y", "Y", "N", "N"), Arrays.asList(isn.IsNumberbean(" 12.5 "), isn.IsNumberbean("-3e2"),
				isn.IsNumberbean(""), isn.IsNumberbean(null), isn.IsNumberbean("12,5"), isn.IsNumberbean("abc")));
	}

	@Test
	public void remindersWithoutNamesStillSent() throws Exception {
		// These rows leave out customer, mail-to and supplier names, and no ta_stfcod row exists
		// for E16N.
		update("usr", "insert into DBA.tbt_quotationh (c_quotnum, c_quotdate, c_remindnd, c_status, c_stfnum) values ('Q16N', '2024-03-01', 3, '4', 'E16N')",
				"insert into DBA.tbt_canafterver (c_cannum, c_mailerforsend, c_maildateforsend, c_awoketerm, c_status) values ('K16N', '王五16', '2024-03-02', 5, 'J')",
				"insert into DBA.tbt_postsampleh (c_postsamplenum, c_postdate, c_postperson) values ('PS16N', '2024-03-04', 'E16N')",
				"insert into DBA.tbt_factoryaskpriceh (c_factoryasknum, c_askdate, c_status, c_stfnum) values ('FA16N', '2024-03-05', '2', 'E16N')");
		new ForeignMsg().foreignMessage("", "u16n", "E16N", "王五16");
		// Each reminder is still written, with the missing name left empty, so two spaces stand
		// between 给 or 向 and the action.
		assertEquals(Arrays.asList("业务消息:您在2024-03-01给  报价！报价单号为：Q16N 请注意跟进！",
				"业务消息:您在2024-03-02给  寄出核销单！核销单号为：K16N 请注意跟进！",
				"业务消息:您在2024-03-04给  寄样！寄样单号为：PS16N 请注意跟进！",
				"业务消息:您在2024-03-05向  询价！询价单号为：FA16N 请注意跟进！"), messages("u16n"));
	}

	@Test
	public void duplicateKeysFailAndQuotesStayText() throws Exception {
		Cursys cur = new Cursys("DBA");
		assertTrue(cur.addOneCursys("Y16", "Y", "尤币16", "Yu16", "1"));
		// Adding a code that exists makes addOneCursys throw EJBException rather than return
		// false.
		assertThrows(EJBException.class, () -> cur.addOneCursys("Y16", "Y", "尤币16", "Yu16", "2"));
		// The quote and the or clause are read as part of the code, so no row matches and the
		// answer is N.
		assertEquals("N", cur.getJudge("Y16' or '1'='1"));
		// Quotes inside the code, name and English name are stored and read back unchanged.
		assertTrue(cur.addOneCursys("Q'16", "Q", "奥'币", "O'16", "3"));
		assertEquals(Arrays.asList("Q'16", "Q", "奥'币", "O'16", "3.000000"), cur.getOneCursys("Q'16").get(0));
		Hscod hs = new Hscod("DBA");
		hs.addOneHscod("9016.1", "天平", "Balance", "0.13", "0.1", "", "Y");
		assertThrows(EJBException.class, () -> hs.addOneHscod("9016.1", "天平", "Balance", "0.13", "0.1", "", "Y"));
		assertEquals("N", hs.getJudge("x' or '1'='1"));
		// The whole string, quote included, is taken as one code; none matches, so 9016.1 stays.
		hs.delOneHscod("9016.1' or '1'='1");
		assertEquals("Y", hs.getJudge("9016.1"));
	}
}
