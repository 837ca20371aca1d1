/*
 * Stand-in for the SQL Anywhere database server and its JDBC driver, which no registry serves.
 * URLs jdbc:sqlanywhere:<H2 database>[;<H2 settings>] (e.g. jdbc:sqlanywhere:mem:usr_DBA;DB_CLOSE_DELAY=-1)
 * open that H2 database in the MSSQLServer mode, with identifiers as written and matched without
 * regard to case, text compared without regard to case (as SQL Anywhere does by default) and DBA
 * as the default schema. Every SQL string then passes through SqlRewriter, an empty string inserted
 * into a number or date column becomes null (as SQL Anywhere stores it; so does a '' selected in a
 * union for a number or date column), and text read from a
 * TIMESTAMP column comes back as the old drivers gave it (yyyy-mm-dd hh:mm:ss.f).
 * The driver registers itself when the class is loaded (the settings name it under "drivers").
 */
package sqlanywhere;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.DriverPropertyInfo;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.logging.Logger;

/**
 * Stands in for the SQL Anywhere driver by handing each connection to an in-process H2 database
 * rather than a SQL Anywhere server, and by wrapping every connection, statement and result set it
 * returns in a dynamic proxy over the H2 object. Whether a statement runs or fails is therefore
 * decided by H2 after the rewriting, so a statement accepted here is shown to work only on H2, not
 * on a real SQL Anywhere server.
 */
public class StandInDriver implements Driver {
	public static final String PREFIX = "jdbc:sqlanywhere:";
	private static final String SETTINGS = ";MODE=MSSQLServer;DATABASE_TO_UPPER=FALSE;CASE_INSENSITIVE_IDENTIFIERS=TRUE"
			+ ";IGNORECASE=TRUE;INIT=CREATE SCHEMA IF NOT EXISTS DBA\\;SET SCHEMA DBA";
	private final Driver h2 = new org.h2.Driver();

	static {
		try {
			DriverManager.registerDriver(new StandInDriver());
		} catch (SQLException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public boolean acceptsURL(String url) {
		return url != null && url.startsWith(PREFIX);
	}

	public Connection connect(String url, Properties info) throws SQLException {
		if (!acceptsURL(url)) {
			return null;
		}
		Connection conn = h2.connect("jdbc:h2:" + url.substring(PREFIX.length()) + SETTINGS, info);
		return (Connection) wrap(conn, Connection.class, null);
	}

	public DriverPropertyInfo[] getPropertyInfo(String url, Properties info) {
		return new DriverPropertyInfo[0];
	}

	public int getMajorVersion() {
		return 1;
	}

	public int getMinorVersion() {
		return 0;
	}

	public boolean jdbcCompliant() {
		return false;
	}

	public Logger getParentLogger() throws SQLFeatureNotSupportedException {
		throw new SQLFeatureNotSupportedException();
	}

	/** target behind a proxy of type that rewrites the SQL passed in and wraps what comes back. */
	static Object wrap(Object target, Class<?> type, Object parent) {
		if (target == null) {
			return null;
		}
		return Proxy.newProxyInstance(StandInDriver.class.getClassLoader(), new Class<?>[] { type },
				new Handler(target, parent));
	}

	private static class Handler implements InvocationHandler {
		private final Object target;
		private final Object parent; // the proxy that made this one (connection of a statement)

		Handler(Object target, Object parent) {
			this.target = target;
			this.parent = parent;
		}

		public Object invoke(Object proxy, Method m, Object[] args) throws Throwable {
			String name = m.getName();
			if (name.equals("equals") && args != null && args.length == 1) {
				return proxy == args[0];
			}
			if (name.equals("hashCode") && args == null) {
				return System.identityHashCode(proxy);
			}
			if (target instanceof ResultSet && name.equals("getString") && args.length == 1) {
				return getString((ResultSet) target, args[0]);
			}
			if ((name.equals("getConnection") || name.equals("getStatement")) && parent != null) {
				return parent;
			}
			if (args != null && args.length > 0 && args[0] instanceof String && !(target instanceof ResultSet)
					&& (name.startsWith("execute") || name.startsWith("prepare") || name.equals("addBatch")
							|| name.equals("nativeSQL"))) {
				args[0] = SqlRewriter.rewrite((String) args[0]);
				if (!name.equals("nativeSQL")) {
					args[0] = emptyToNull(target instanceof Connection ? (Connection) target
							: ((Statement) target).getConnection(), (String) args[0]);
				}
			}
			Object r;
			try {
				r = m.invoke(target, args);
			} catch (InvocationTargetException e) {
				// A failing call rethrows H2's own exception unchanged, so callers see H2's
				// messages, SQL states and error codes rather than the ones a SQL Anywhere server
				// reports.
				throw e.getCause();
			}
			if (r instanceof CallableStatement) {
				return wrap(r, CallableStatement.class, proxy);
			}
			if (r instanceof PreparedStatement) {
				return wrap(r, PreparedStatement.class, proxy);
			}
			if (r instanceof Statement) {
				return wrap(r, Statement.class, proxy);
			}
			if (r instanceof ResultSet) {
				return wrap(r, ResultSet.class, target instanceof Statement ? proxy : null);
			}
			return r;
		}

		/**
		 * insert into t (c, ...) values (..., '', ...): SQL Anywhere stores an empty string given
		 * to a number or date column as NULL, where H2 refuses it; such a '' becomes null.
		 */
		private static String emptyToNull(Connection conn, String sql) throws SQLException {
			if (sql.contains("''") && sql.toLowerCase().contains("union")) {
				sql = unionEmptyToNull(conn, sql);
			}
			if (sql.contains("''") && sql.trim().toLowerCase().startsWith("update")) {
				return updateEmptyToNull(conn, sql);
			}
			if (!sql.contains("''") || !sql.trim().toLowerCase().startsWith("insert")) {
				return sql;
			}
			List<SqlRewriter.Tok> t = SqlRewriter.tokenize(sql);
			List<List<Integer>> cols = new ArrayList<List<Integer>>(), vals = new ArrayList<List<Integer>>(), cur = null;
			int depth = 0, into = -1, open = -1;
			for (int i = 0; i < t.size(); i++) {
				SqlRewriter.Tok k = t.get(i);
				String x = k.kind == SqlRewriter.PUNCT ? k.text : "";
				if (depth == 0) {
					if (k.lower.equals("into") && into < 0) {
						into = i;
					} else if (k.lower.equals("values")) {
						cur = vals;
					} else if (x.equals("(")) {
						cur = cur == null ? cols : cur;
						if (!cur.isEmpty()) {
							return sql;
						}
						open = open < 0 ? i : open;
						cur.add(new ArrayList<Integer>());
						depth = 1;
					}
					continue;
				}
				if (x.equals("(")) {
					depth++;
				} else if (x.equals(")") && --depth == 0) {
					continue;
				}
				if (depth == 1 && x.equals(",")) {
					cur.add(new ArrayList<Integer>());
				} else if (k.kind != SqlRewriter.WS) {
					cur.get(cur.size() - 1).add(i);
				}
			}
			if (into < 0 || cols.isEmpty() || cols.size() != vals.size()) {
				return sql;
			}
			StringBuilder names = new StringBuilder(), out = new StringBuilder();
			for (int c = 0; c < cols.size(); c++) {
				names.append(c > 0 ? "," : "");
				for (int i : cols.get(c)) {
					names.append(t.get(i).text);
				}
			}
			for (int i = into + 1; i < open; i++) {
				out.append(t.get(i).text);
			}
			Statement st = conn.createStatement();
			try {
				ResultSetMetaData md = st.executeQuery("select " + names + " from " + out + " where 1=0").getMetaData();
				for (int c = 0; c < cols.size(); c++) {
					List<Integer> v = vals.get(c);
					int type = md.getColumnType(c + 1);
					if (v.size() == 1 && t.get(v.get(0)).text.equals("''") && type != Types.VARCHAR
							&& type != Types.CHAR && type != Types.CLOB && type != Types.LONGVARCHAR) {
						t.set(v.get(0), new SqlRewriter.Tok(SqlRewriter.OTHER, "null"));
					}
				}
			} catch (SQLException e) {
				return sql; // H2 reports the statement's own fault
			} finally {
				st.close();
			}
			out.setLength(0);
			for (SqlRewriter.Tok k : t) {
				out.append(k.text);
			}
			return out.toString();
		}

		/**
		 * select ..., '' [as n], ... union [all] select ..., x, ...: SQL Anywhere gives the column the
		 * type of x, the empty string becoming null where x is a number or date, where H2 fails on
		 * ''. Such a '' becomes null (types read from each branch prepared alone).
		 */
		private static String unionEmptyToNull(Connection conn, String sql) throws SQLException {
			List<SqlRewriter.Tok> t = SqlRewriter.tokenize(sql);
			int n = t.size();
			int[] group = new int[n + 1], close = new int[n + 1];
			List<Integer> opens = new ArrayList<Integer>(), unions = new ArrayList<Integer>();
			int g = -1;
			for (int i = 0; i < n; i++) {
				SqlRewriter.Tok k = t.get(i);
				if (k.kind == SqlRewriter.PUNCT && k.text.equals(")") && !opens.isEmpty()) {
					close[g + 1] = i;
					g = opens.remove(opens.size() - 1);
				}
				group[i] = g; // the '(' the token stands in, -1 at the top
				if (k.kind == SqlRewriter.PUNCT && k.text.equals("(")) {
					opens.add(g);
					g = i;
				} else if (k.kind == SqlRewriter.WORD && k.lower.equals("union") && !unions.contains(g)) {
					unions.add(g);
				}
			}
			close[0] = n;
			for (int u : unions) {
				// the branches of the union: token ranges of the select lists and of the whole selects
				List<List<List<Integer>>> items = new ArrayList<List<List<Integer>>>();
				List<String> texts = new ArrayList<String>();
				int end = close[u + 1];
				for (int i = u + 1; i < end;) {
					while (i < end && t.get(i).kind == SqlRewriter.WS) i++;
					if (i >= end || t.get(i).kind != SqlRewriter.WORD || !t.get(i).lower.equals("select")) {
						return sql; // a union of parenthesised selects: left to H2
					}
					List<List<Integer>> list = new ArrayList<List<Integer>>();
					list.add(new ArrayList<Integer>());
					StringBuilder text = new StringBuilder();
					boolean inList = true;
					int j = i;
					for (; j < end; j++) {
						SqlRewriter.Tok k = t.get(j);
						if (group[j] == u && (k.kind == SqlRewriter.WORD && (k.lower.equals("union") || k.lower.equals("order")
								|| k.lower.equals("offset") || k.lower.equals("fetch")) || k.text.equals(";"))) {
							break;
						}
						if (group[j] == u && k.kind == SqlRewriter.WORD && k.lower.equals("from")) {
							inList = false;
						} else if (inList && j > i && group[j] == u && k.text.equals(",")) {
							list.add(new ArrayList<Integer>());
						} else if (inList && j > i && k.kind != SqlRewriter.WS) {
							list.get(list.size() - 1).add(j);
						}
						text.append(k.text);
					}
					items.add(list);
					texts.add(text.toString());
					while (j < end && !(group[j] == u && t.get(j).kind == SqlRewriter.WORD && t.get(j).lower.equals("union"))) j++;
					i = j + 1;
					while (i < end && t.get(i).kind == SqlRewriter.WS) i++;
					if (i < end && (t.get(i).lower.equals("all") || t.get(i).lower.equals("distinct"))) i++;
				}
				ResultSetMetaData[] md = new ResultSetMetaData[items.size()];
				List<PreparedStatement> prepared = new ArrayList<PreparedStatement>();
				try {
					for (int c = 0; c < items.get(0).size(); c++) {
						List<Integer> empties = new ArrayList<Integer>();
						boolean typed = false;
						for (int b = 0; b < items.size(); b++) {
							List<Integer> it = c < items.get(b).size() ? items.get(b).get(c) : null;
							if (it == null) {
								return sql;
							}
							if (t.get(it.get(0)).text.equals("''") && (it.size() == 1 || it.size() == 2 && t.get(it.get(1)).kind == SqlRewriter.WORD
									|| it.size() == 3 && t.get(it.get(1)).lower.equals("as"))) {
								empties.add(it.get(0));
								continue;
							}
							if (md[b] == null) {
								PreparedStatement ps = conn.prepareStatement(texts.get(b));
								prepared.add(ps);
								md[b] = ps.getMetaData();
							}
							int type = md[b].getColumnType(c + 1);
							typed |= type != Types.VARCHAR && type != Types.CHAR && type != Types.CLOB && type != Types.LONGVARCHAR && type != Types.NULL;
						}
						for (int e : empties) {
							if (typed) {
								t.set(e, new SqlRewriter.Tok(SqlRewriter.OTHER, "null"));
							}
						}
					}
				} catch (SQLException e) {
					return sql; // H2 reports the statement's own fault
				} finally {
					for (PreparedStatement ps : prepared) {
						ps.close();
					}
				}
			}
			StringBuilder out = new StringBuilder();
			for (SqlRewriter.Tok k : t) {
				out.append(k.text);
			}
			return out.toString();
		}

		/** update t set c = '', ... [where ...]: the same for a '' set to a number or date column. */
		private static String updateEmptyToNull(Connection conn, String sql) throws SQLException {
			List<SqlRewriter.Tok> t = SqlRewriter.tokenize(sql);
			StringBuilder table = new StringBuilder();
			List<Integer> empties = new ArrayList<Integer>();
			List<String> names = new ArrayList<String>();
			int i = t.get(0).kind == SqlRewriter.WS ? 2 : 1, depth = 0;
			while (i < t.size() && !t.get(i).lower.equals("set")) {
				if (t.get(i).kind == SqlRewriter.WS && table.length() > 0) {
					if (!t.get(i + 1).lower.equals("set")) {
						return sql; // an alias or a join
					}
				} else if (t.get(i).kind != SqlRewriter.WS) {
					table.append(t.get(i).text);
				}
				i++;
			}
			List<Integer> seg = new ArrayList<Integer>();
			for (i++; i <= t.size(); i++) {
				SqlRewriter.Tok k = i < t.size() ? t.get(i) : null;
				String x = k != null && k.kind == SqlRewriter.PUNCT ? k.text : "";
				if (k == null || depth == 0 && (x.equals(",") || x.equals(";") || k.lower.equals("where") || k.lower.equals("from"))) {
					// one assignment: name = ''
					StringBuilder v = new StringBuilder();
					for (int j = seg.size() > 2 ? seg.get(2) : i; j < i; j++) {
						v.append(t.get(j).text);
					}
					String vt = v.toString().trim();
					if (seg.size() > 2 && t.get(seg.get(1)).text.equals("=") && (vt.equals("''") || vt.equalsIgnoreCase("CAST('' AS VARCHAR)"))) {
						names.add(t.get(seg.get(0)).text);
						empties.add(seg.get(2));
						empties.add(seg.get(seg.size() - 1));
					}
					if (k == null || !x.equals(",")) {
						break;
					}
					seg.clear();
					continue;
				}
				depth += x.equals("(") ? 1 : x.equals(")") ? -1 : 0;
				if (k.kind != SqlRewriter.WS) {
					seg.add(i);
				}
			}
			if (names.isEmpty()) {
				return sql;
			}
			Statement st = conn.createStatement();
			try {
				ResultSetMetaData md = st.executeQuery("select " + String.join(",", names) + " from " + table + " where 1=0").getMetaData();
				for (int c = 0; c < names.size(); c++) {
					int type = md.getColumnType(c + 1);
					if (type != Types.VARCHAR && type != Types.CHAR && type != Types.CLOB && type != Types.LONGVARCHAR) {
						for (int j = empties.get(2 * c); j <= empties.get(2 * c + 1); j++) {
							t.set(j, new SqlRewriter.Tok(SqlRewriter.OTHER, j == empties.get(2 * c) ? "null" : ""));
						}
					}
				}
			} catch (SQLException e) {
				return sql;
			} finally {
				st.close();
			}
			StringBuilder out = new StringBuilder();
			for (SqlRewriter.Tok k : t) {
				out.append(k.text);
			}
			return out.toString();
		}

		private static String getString(ResultSet rs, Object column) throws SQLException {
			int i = column instanceof Integer ? ((Integer) column).intValue() : rs.findColumn((String) column);
			if (rs.getMetaData().getColumnType(i) == Types.TIMESTAMP) {
				Timestamp t = rs.getTimestamp(i);
				return t == null ? null : t.toString();
			}
			return rs.getString(i);
		}
	}
}
