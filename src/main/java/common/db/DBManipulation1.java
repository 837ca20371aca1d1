/*
 * Wraps one JDBC connection for a series of queries and updates. The constructor resolves the pool
 * and tenant and takes a connection from DBConnectionManager. The list-returning execSQL and the
 * execUpdate forms close their statements at once. execSQL(String) and prepareSQL keep theirs open
 * until disConnect, which closes them and frees the connection; the static query and update
 * helpers run that whole cycle for one statement.
 */
package common.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

/**
 * 数据库操作: 一个对象用一个连接, 用完后 disConnect。
 * 连接池名可带租户, 如 "usr" + 租户编号。每条更新即时生效(自动提交); 以
 * TRANSACTION_READ_UNCOMMITTED 建立的对象则在读未提交隔离级下作为一个事务, 由 commit() 提交,
 * rollback() 或未提交就 disConnect() 时撤销。
 */
public class DBManipulation1 {
	/** 读未提交隔离级的事务, 代替租户编号传给构造函数, 用缺省租户 */
	public static final String TRANSACTION_READ_UNCOMMITTED = "TRANSACTION_READ_UNCOMMITTED";

	private String pool = null;
	private Connection conn = null;
	private ArrayList<Statement> statements = new ArrayList<Statement>();
	private PreparedStatement pstmt = null;

	/**
	 * @param pool "usr"、"enter", 或连接池名后接租户编号
	 */
	public DBManipulation1(String pool) throws SQLException {
		this(pool, "");
	}

	/**
	 * @param pool "usr" 或 "enter"
	 * @param tenantID 租户编号(空时为缺省租户), 或 TRANSACTION_READ_UNCOMMITTED
	 */
	public DBManipulation1(String pool, String tenantID) throws SQLException {
		boolean transaction = TRANSACTION_READ_UNCOMMITTED.equals(tenantID);
		// When the transaction marker is passed, tenant resolution goes on as if no tenant were
		// given.
		if (transaction || tenantID == null) {
			tenantID = "";
		}
		if (tenantID.trim().equals("")) {
			// The tenant can be folded into the pool name: "usrT01" becomes pool "usr" and tenant
			// "T01", and "enterT01" becomes pool "enter". A bare "usr" keeps an empty tenant,
			// which the manager maps to the default tenant.
			if (pool.startsWith("usr") && pool.length() > 3) {
				tenantID = pool.substring(3);
				pool = "usr";
			} else if (pool.startsWith("enter") && pool.length() > 5) {
				tenantID = pool.substring(5);
				pool = "enter";
			}
		}
		this.pool = pool;
		conn = DBConnectionManager.getInstance().getConnection(pool, tenantID);
		if (transaction) {
			conn.setTransactionIsolation(Connection.TRANSACTION_READ_UNCOMMITTED);
			// With auto-commit off, nothing this object updates is committed until commit().
			conn.setAutoCommit(false);
		}
	}

	/**
	 * 查询, 取每行前 n 列
	 * @return 各行的 ArrayList, 每行为 n 个列值(String, SQL NULL 为 null)的 ArrayList; 结果集不足 n 列时其余为 null
	 */
	public ArrayList execSQL(String sql, int n) throws SQLException {
		Statement st = conn.createStatement();
		try {
			return rows(st.executeQuery(sql), n);
		} finally {
			st.close();
		}
	}

	/**
	 * 带参数的查询, 取每行前 n 列
	 * @param params 依次设给语句中的 ?(String 和 null 以 setString, 其他以 setObject)
	 * @return 同 execSQL(String, int)
	 */
	public ArrayList execSQL(String sql, int n, Object... params) throws SQLException {
		PreparedStatement ps = prepare(sql, params);
		try {
			return rows(ps.executeQuery(), n);
		} finally {
			ps.close();
		}
	}

	/**
	 * 在连接池 pool 的租户库上做一次带参数的查询(取连接, 查询, 交还连接)
	 * @see #execSQL(String, int, Object...)
	 */
	public static ArrayList query(String pool, String tenantID, String sql, int n, Object... params)
			throws SQLException {
		DBManipulation1 db = new DBManipulation1(pool, tenantID);
		try {
			return db.execSQL(sql, n, params);
		} finally {
			db.disConnect();
		}
	}

	/**
	 * 在连接池 pool 的租户库上执行一条带参数的更新语句(取连接, 执行, 交还连接)
	 * @see #execUpdate(String, Object...)
	 */
	public static boolean update(String pool, String tenantID, String sql, Object... params) throws SQLException {
		DBManipulation1 db = new DBManipulation1(pool, tenantID);
		try {
			return db.execUpdate(sql, params);
		} finally {
			db.disConnect();
		}
	}

	/**
	 * n 个参数的占位符, 如 "?,?,?"
	 */
	public static String marks(int n) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < n; i++) {
			// Example: marks(3) is "?,?,?", and marks(0) or a negative n is "".
			sb.append(i == 0 ? "?" : ",?");
		}
		return sb.toString();
	}

	/**
	 * 读出结果集各行的前 n 列并关闭结果集; 结果集不足 n 列时其余为 null
	 */
	private static ArrayList rows(ResultSet rs, int n) throws SQLException {
		ArrayList rows = new ArrayList();
		try {
			int cols = rs.getMetaData().getColumnCount();
			while (rs.next()) {
				// Each row always has exactly n entries, so callers can index it without checking
				// its size. An n of 0 gives empty rows, and a negative n makes the ArrayList
				// constructor throw.
				ArrayList row = new ArrayList(n);
				for (int i = 1; i <= n; i++) {
					row.add(i <= cols ? rs.getString(i) : null);
				}
				rows.add(row);
			}
		} finally {
			rs.close();
		}
		return rows;
	}

	private PreparedStatement prepare(String sql, Object[] params) throws SQLException {
		PreparedStatement ps = conn.prepareStatement(sql);
		try {
			for (int i = 0; i < params.length; i++) {
				// A null goes through setString, so it is bound as SQL NULL; a String is bound as
				// text, and any other value by setObject.
				if (params[i] == null || params[i] instanceof String) {
					ps.setString(i + 1, (String) params[i]);
				} else {
					ps.setObject(i + 1, params[i]);
				}
			}
		} catch (SQLException e) {
			// On a binding error the statement is closed before the exception is rethrown, since
			// the caller never receives it to close.
			ps.close();
			throw e;
		}
		return ps;
	}

	/**
	 * 查询, 结果集在 disConnect 时关闭
	 */
	public ResultSet execSQL(String sql) throws SQLException {
		Statement st = conn.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
		statements.add(st);
		// The result set is scroll-insensitive and read-only, and it stays usable until disConnect
		// closes its statement.
		return st.executeQuery(sql);
	}

	/**
	 * 执行一条更新语句
	 * @return 执行成功为 true
	 */
	public boolean execUpdate(String sql) throws SQLException {
		Statement st = conn.createStatement();
		try {
			st.executeUpdate(sql);
		} finally {
			st.close();
		}
		return true;
	}

	/**
	 * 执行一条带参数的更新语句
	 * @param params 依次设给语句中的 ?(同 execSQL(String, int, Object...))
	 * @return 执行成功为 true
	 */
	public boolean execUpdate(String sql, Object... params) throws SQLException {
		PreparedStatement ps = prepare(sql, params);
		try {
			ps.executeUpdate();
		} finally {
			ps.close();
		}
		return true;
	}

	/**
	 * 在一个事务中执行多条更新语句: 都成功才提交, 否则全部撤销
	 * @return 执行成功为 true
	 */
	public boolean execUpdate(String[] sqls) throws SQLException {
		// A null array returns false; an empty one executes nothing and returns true.
		if (sqls == null) {
			return false;
		}
		// On a connection already in manual-commit mode, such as a transaction object, the
		// statements join the caller's transaction, and commit or rollback is left to the caller.
		boolean autoCommit = conn.getAutoCommit();
		conn.setAutoCommit(false);
		Statement st = conn.createStatement();
		try {
			for (int i = 0; i < sqls.length; i++) {
				st.executeUpdate(sqls[i]);
			}
			if (autoCommit) {
				conn.commit();
			}
		} catch (SQLException e) {
			if (autoCommit) {
				conn.rollback();
			}
			throw e;
		} finally {
			st.close();
			if (autoCommit) {
				// Auto-commit is restored only if this method turned it off.
				conn.setAutoCommit(true);
			}
		}
		return true;
	}

	/**
	 * 准备一条带参数的语句, 设好参数后由 executeUpdate() 执行
	 */
	public PreparedStatement prepareSQL(String sql) throws SQLException {
		pstmt = conn.prepareStatement(sql);
		statements.add(pstmt);
		return pstmt;
	}

	/**
	 * 执行 prepareSQL 准备的语句
	 * @return 更新的行数
	 */
	public int executeUpdate() throws SQLException {
		// prepareSQL must have been called first, and must be called again after disConnect, which
		// clears pstmt.
		return pstmt.executeUpdate();
	}

	/**
	 * In auto-commit mode each statement has already committed, so commit and rollback do nothing.
	 */
	public void commit() throws SQLException {
		if (!conn.getAutoCommit()) {
			conn.commit();
		}
	}

	public void rollback() throws SQLException {
		if (!conn.getAutoCommit()) {
			conn.rollback();
		}
	}

	/**
	 * 关闭语句, 交还连接(未提交的事务被撤销)
	 */
	public void disConnect() throws SQLException {
		for (int i = 0; i < statements.size(); i++) {
			// A failed close is ignored so every remaining statement still gets closed.
			try {
				statements.get(i).close();
			} catch (SQLException e) {
			}
		}
		statements.clear();
		pstmt = null;
		if (conn != null) {
			DBConnectionManager.getInstance().freeConnection(pool, conn);
			conn = null;
		}
	}
}
