/*
 * Stand-in for the SQL Anywhere database server and its JDBC driver, which no registry serves.
 * URLs jdbc:sqlanywhere:<H2 database>[;<H2 settings>] (e.g. jdbc:sqlanywhere:mem:usr_DBA;DB_CLOSE_DELAY=-1)
 * open that H2 database in the MSSQLServer mode, with identifiers as written and matched without
 * regard to case, text compared without regard to case (as SQL Anywhere does by default) and DBA
 * as the default schema. Every SQL string then passes through SqlRewriter, and text read from a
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
import java.sql.SQLException;
import java.sql.SQLFeatureNotSupportedException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.Properties;
import java.util.logging.Logger;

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
			}
			Object r;
			try {
				r = m.invoke(target, args);
			} catch (InvocationTargetException e) {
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
