/*
 * Creating one only forces the DBConnectionManager singleton into being, and with it JDBC driver
 * registration.
 */
package common.db;

/**
 * 数据源: 建立时登记设置中的 JDBC 驱动, 使各连接池可用。
 */
public class DBDataSources {
	public DBDataSources() {
		DBConnectionManager.getInstance();
	}
}
