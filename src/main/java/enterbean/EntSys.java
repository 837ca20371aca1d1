/*
 * Reads system-wide values from the system settings; a missing server path becomes "", and a
 * non-empty one gets a trailing slash.
 */
package enterbean;

/**
 * 系统的设置
 */
public class EntSys {
	/**
	 * 应用服务器目录, 以 "/" 结尾; 系统图片在其下的 EnterCRM/server/default/deploy/entsoft.war/image 中。
	 */
	public static String getJbossPath() {
		String path = SystemConfig.getValue("JbossPath");
		if (path == null) {
			path = "";
		}
		if (!path.equals("") && !path.endsWith("/")) {
			path = path + "/";
		}
		return path;
	}

	/**
	 * 系统注册时间(yyyy-MM-dd)
	 */
	public static String getSysRegistertime() {
		return SystemConfig.getValue("SysRegistertime");
	}
}
