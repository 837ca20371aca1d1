/*
 * Runs SQL Anywhere syntax through DBManipulation1 on pool usr and checks the rows that come back.
 * The forms tested are IF expressions, TOP/START AT and OFFSET/FETCH paging, date, string and list
 * functions, *= and =* outer joins, a column alias reused in the same select, empty strings
 * compared with numbers, UPDATE ... FROM, a procedure call and commit/rollback. setUp rebuilds two
 * small tables and a procedure alias before each test, and tearDown disconnects. expect turns
 * pipe-separated strings into the wanted rows.
 */
package common.db;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Each SQL Anywhere form the stand-in rewrites, run through DBManipulation1 on the default
 * tenant's database, with the rows it must give back.
 */
public class StandInRewriteTest {
	/**
	 * Opened in setUp with an empty tenant and closed in tearDown, once per test.
	 */
	private DBManipulation1 db;

	/** Rows of DBA.zz_t as a table function, called through {call DBA.zz_rows(?)}. */
	public static ResultSet rows(Connection conn, String from) throws SQLException {
		return conn.createStatement().executeQuery(
				"select c_id, c_amt from DBA.zz_t where c_id >= '" + from + "' order by c_id");
	}

	@BeforeEach
	void setUp() throws Exception {
		// The tenant is empty, yet DBA-qualified and unqualified names such as zz_t below reach
		// the same tables.
		db = new DBManipulation1("usr", "");
		db.execUpdate("create table if not exists DBA.zz_t (c_id varchar(10), c_amt numeric(13,2), c_date timestamp)");
		db.execUpdate("create table if not exists DBA.zz_u (c_id varchar(10), c_amt numeric(13,2))");
		db.execUpdate("create alias if not exists DBA.zz_rows for \"common.db.StandInRewriteTest.rows\"");
		// Both tables are emptied because create if not exists keeps rows left by earlier tests.
		db.execUpdate(new String[] { "delete from DBA.zz_t", "delete from DBA.zz_u" });
		// The data is a = 1 with a full timestamp, b = 5 dated 1900-01-01, c = 9 with a null date,
		// and in zz_u only b = 50.
		db.execUpdate("insert DBA.zz_t (c_id, c_amt, c_date) values ('a', 1, '2024-03-05 10:11:12')");
		db.execUpdate("insert zz_t (c_id, c_amt, c_date) values ('b', 5, '1900-01-01')");
		db.execUpdate("insert zz_t values ('c', 9, null)");
		db.execUpdate("insert zz_u (c_id, c_amt) values ('b', 50)");
	}

	@AfterEach
	void tearDown() throws Exception {
		db.disConnect();
	}

	private List<List<String>> rows(String sql, int n) throws Exception {
		return db.execSQL(sql, n);
	}

	private static List<List<String>> expect(String... rows) {
		List<List<String>> list = new ArrayList<List<String>>();
		for (String r : rows) {
			// The -1 limit keeps trailing empty fields: "a|-1|" gives [a, -1, ""], whereas a plain
			// split would drop the last field.
			list.add(Arrays.asList(r.split("\\|", -1)));
		}
		return list;
	}

	@Test
	void rewritesSqlAnywhereSyntax() throws Exception {
		// a (1) is low and b (5) is mid; c (9) reaches the nested if and is high because zz_u has
		// one row.
		assertEquals(expect("a|low", "b|mid", "c|high"), rows("select c_id, if c_amt < 2 then 'low' elseif c_amt < 6 then"
				+ " 'mid' else if (select count(1) from zz_u) > 0 then 'high' endif end if from zz_t order by c_id", 2));
		assertEquals(expect("b", "c"), rows("select top 2 start at 2 c_id from zz_t order by c_id", 1));
		// Ordered c, b, a, skipping one and taking one leaves b; the subquery counts zz_u's single
		// row.
		assertEquals(expect("b|1"), rows("select c_id, (select top 1 start at 1 count(*) from zz_u) from zz_t"
				+ " order by c_id desc offset 1 rows fetch next 1 rows only;", 2));
		// b's date-only value comes back as a full timestamp string, 1900-01-01 00:00:00.0.
		assertEquals(expect("2024-03-05|2024|3|1900-01-01 00:00:00.0"), rows("select dateformat(c_date, 'yyyy-mm-dd'),"
				+ " datepart(year, c_date), datepart(mm, c_date), (select c_date from zz_t where c_id = 'b') from zz_t where c_id = 'a'", 4));
		// string() formats 5 as 5.00 and joins its arguments, and list joins with "," unless a
		// separator is given.
		assertEquals(expect("5.00|b-5.00|a,b,c|a;b;c"), rows("select string(c_amt), string(c_id, '-', c_amt),"
				+ " (select list(c_id) from zz_t), (select list(distinct c_id, ';') from zz_t) from zz_t where c_id = 'b'", 4));
		// Style 21 gives milliseconds, and the uuid string is 36 characters long.
		assertEquals(expect("2024-03-05 10:11:12.000|36"), rows("select convert(varchar(100), c_date, 21),"
				+ " length(uuidtostr(newid())) from zz_t where c_id = 'a'", 2));
		// The u.c_amt > 10 test belongs to the *= outer join, so every t row stays: b pairs with
		// 50, and a and c get null, shown as "-".
		assertEquals(expect("a|-", "b|b", "c|-"), rows("select t.c_id, isnull(u.c_id, '-') from zz_t as t, zz_u as u"
				+ " where (t.c_id *= u.c_id and u.c_amt > 10) order by t.c_id", 2));
		// =* keeps all of t, and t.c_amt > 6 then leaves only c, which has no u partner.
		assertEquals(expect("c|-"), rows("select t.c_id, isnull(u.c_id, '-') from zz_u as u, zz_t as t"
				+ " where u.c_id =* t.c_id and t.c_amt > 6", 2));
		// amt1 is used in the same select list: 1 + 1 = 2, then 2 × 2 = 4.
		assertEquals(expect("a|2.00|4.00"), rows("select c_id, c_amt + 1 as amt1, amt1 * 2 as amt2 from zz_t where c_id = 'a'", 3));
		// '' in a union against a number: null; '' in an in list: equals no number
		assertEquals(expect("a|-1|", "b|5.00|b"), rows("select t.c_id, isnull(t.n, -1), t.s from (select c_id, '' as n, '' as s from zz_t"
				+ " where c_id = 'a' union all select c_id, c_amt, c_id from zz_t where c_id = 'b') as t order by 1", 3));
		// '' matches no amount or id, so only '5' excludes b, and only a and c are picked by the
		// in list.
		assertEquals(expect("a", "c"), rows("select c_id from zz_t where c_amt not in ('', '5') and c_id in ('', 'a', 'c') order by c_id", 1));
		// Only b has a zz_u partner, so only b changes, from 5 to 50.
		db.execUpdate("update zz_t as t set t.c_amt = u.c_amt from zz_u as u where u.c_id = t.c_id");
		assertEquals(expect("a|1.00", "b|50.00", "c|9.00"), rows("select c_id, c_amt from zz_t order by c_id", 2));
	}

	@Test
	void callsProceduresAndKeepsTransactions() throws Exception {
		// Taken straight from the pool and handed back with freeConnection after reading.
		Connection conn = DBConnectionManager.getInstance().getConnection("usr");
		CallableStatement cs = conn.prepareCall("{call DBA.zz_rows(?)}");
		cs.setString(1, "b");
		ResultSet rs = cs.executeQuery();
		List<String> ids = new ArrayList<String>();
		while (rs.next()) {
			ids.add(rs.getString("c_id") + "=" + rs.getString(2));
		}
		DBConnectionManager.getInstance().freeConnection("usr", conn);
		assertEquals(Arrays.asList("b=5.00", "c=9.00"), ids);

		// a's delete is rolled back and b's is committed. c's delete is never committed before
		// disConnect, so a and c remain.
		DBManipulation1 tx = new DBManipulation1("usr", DBManipulation1.TRANSACTION_READ_UNCOMMITTED);
		tx.execUpdate("delete zz_t where c_id = 'a'");
		tx.rollback();
		tx.execUpdate("delete zz_t where c_id = 'b'");
		tx.commit();
		tx.execUpdate("delete zz_t where c_id = 'c'");
		tx.disConnect();
		assertEquals(expect("a", "c"), rows("select c_id from zz_t order by c_id", 1));
	}
}
