/*
 * Resolves a tenant's document root from the system settings. It tries the tenant-specific key
 * first, then falls back to the shared key, and gives a non-empty path a trailing slash.
 */
package enterbean;

/**
 * 租户(ASP)的系统设置
 */
public class EntAsp {
	/**
	 * 租户的文档根目录, 以 "/" 结尾; 文档在其下的 Entsoft/enterdoc.war 中。
	 * 取设置 EntsoftPath.租户, 没有时取 EntsoftPath。
	 * @param aspcod 租户编号
	 */
	public static String getEntsoftPath(String aspcod) {
		String path = null;
		if (aspcod != null && !aspcod.trim().equals("")) {
			path = SystemConfig.getValue("EntsoftPath." + aspcod.trim());
		}
		if (path == null) {
			path = SystemConfig.getValue("EntsoftPath");
		}
		if (path == null) {
			path = "";
		}
		if (!path.equals("") && !path.endsWith("/")) {
			path = path + "/";
		}
		return path;
	}
}
