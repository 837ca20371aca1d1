/*
 * Opens JDBC connections per pool and tenant from the system settings. The singleton registers the
 * configured drivers once. getConnection resolves the tenant, opens a new DriverManager connection
 * and, the first time a URL is seen, may run the pool's init script. freeConnection rolls back any
 * open transaction and closes the connection.
 */
package common.db;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.HashSet;
import java.util.StringTokenizer;

import javax.ejb.EJBException;

import common.log.Logger;
import common.utils.Utils;
import enterbean.SystemConfig;

/**
 * 数据库连接管理。连接池 "usr" 是租户的业务库, "enter" 是平台库; 每个连接池和租户的 JDBC URL、
 * 用户和口令在系统设置(sysconfig.properties)中:
 *   drivers            要登记的 JDBC 驱动类, 以空格分隔
 *   池.租户.url / 池.租户.user / 池.租户.password
 *   池.init            新库(其 DBA 用户下还没有表)第一次打开时执行的建库语句
 * 不给租户时用设置中的缺省租户(DefaultTenant)。
 */
public class DBConnectionManager {
	static Logger log = new Logger();
	private static DBConnectionManager instance = null;
	// 本进程中已检查过是否要建库的数据库 URL
	private HashSet<String> checked = new HashSet<String>();

	private DBConnectionManager() {
		String drivers = SystemConfig.getValue("drivers");
		if (drivers != null) {
			StringTokenizer st = new StringTokenizer(drivers);
			while (st.hasMoreTokens()) {
				String driver = st.nextToken();
				try {
					// Loading the class lets the driver register itself with DriverManager; a
					// class that fails to load is only logged.
					Class.forName(driver);
				} catch (Exception e) {
					log.writeLog(Logger.ERROR, "", "", "DBConnectionManager", "DBConnectionManager()", "JDBC 驱动登记失败: " + driver);
				}
			}
		}
	}

	public static synchronized DBConnectionManager getInstance() {
		if (instance == null) {
			instance = new DBConnectionManager();
		}
		return instance;
	}

	/**
	 * 取缺省租户的连接
	 * @param pool "usr" 或 "enter"
	 */
	public Connection getConnection(String pool) {
		return getConnection(pool, "");
	}

	/**
	 * 取租户的连接, 用完后交给 freeConnection
	 * @param pool "usr" 或 "enter"
	 * @param tenantID 租户编号, 空时为缺省租户
	 */
	public Connection getConnection(String pool, String tenantID) {
		tenantID = Utils.getTenantID(tenantID);
		// Example: pool "usr" and tenant "T01" read usr.T01.url, usr.T01.user and
		// usr.T01.password.
		String key = pool + "." + tenantID;
		String url = SystemConfig.getValue(key + ".url");
		if (url == null || url.equals("")) {
			log.writeLog(Logger.ERROR, tenantID, "", "DBConnectionManager", "getConnection()", "没有设置数据库: " + key);
			throw new EJBException("没有设置数据库: " + key);
		}
		try {
			Connection conn = DriverManager.getConnection(url, SystemConfig.getValue(key + ".user"),
					SystemConfig.getValue(key + ".password"));
			createDatabase(pool, url, conn);
			return conn;
		} catch (SQLException e) {
			log.writeLog(Logger.ERROR, tenantID, "", "DBConnectionManager", "getConnection()", e.getMessage());
			throw new EJBException(e.getMessage());
		}
	}

	/**
	 * 数据库第一次打开而还没有表时, 执行设置中的建库语句(池.init)
	 */
	private synchronized void createDatabase(String pool, String url, Connection conn) throws SQLException {
		// The method holds the instance lock, so two threads opening the same new database cannot
		// both run the script.
		if (checked.contains(url)) {
			return;
		}
		String init = SystemConfig.getValue(pool + ".init");
		if (init != null && !init.equals("")) {
			boolean empty = true;
			// The database counts as new only when the DBA schema has no tables at all.
			ResultSet rs = conn.getMetaData().getTables(null, "DBA", "%", new String[] { "TABLE" });
			try {
				empty = !rs.next();
			} finally {
				rs.close();
			}
			if (empty) {
				Statement st = conn.createStatement();
				try {
					st.execute(init);
				} finally {
					st.close();
				}
			}
		}
		// The URL is recorded even when no script is set or tables already exist, so each URL is
		// checked at most once per process. If the script throws, the URL stays unrecorded and is
		// checked again on the next connect.
		checked.add(url);
	}

	/**
	 * 交还连接
	 */
	public void freeConnection(String pool, Connection conn) {
		freeConnection(conn);
	}

	/**
	 * 交还连接
	 */
	public void freeConnection(Connection conn) {
		if (conn == null) {
			return;
		}
		try {
			if (!conn.isClosed()) {
				// A manual-commit connection is rolled back before it is closed, which is how
				// DBManipulation1 discards a transaction that disConnect ends without a commit.
				if (!conn.getAutoCommit()) {
					conn.rollback();
				}
				conn.close();
			}
		} catch (SQLException e) {
			log.writeLog(Logger.ERROR, "", "", "DBConnectionManager", "freeConnection()", e.getMessage());
		}
	}
}
