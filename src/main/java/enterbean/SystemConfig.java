/*
 * Keeps the system settings in one lazily loaded Properties that every getValue call shares. The
 * first call loads it under the class lock and later calls reuse it, so edits to the file are not
 * picked up by the running class.
 */
package enterbean;

import java.io.InputStream;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * System settings, read once from sysconfig.properties on the class path: the databases of each
 * pool and tenant, the default tenant, the folders and the other system values.
 * ${name} in a value is replaced by the Java system property of that name (e.g. java.io.tmpdir).
 */
public class SystemConfig {
	private static Properties props = null;

	private static synchronized Properties load() {
		if (props == null) {
			Properties p = new Properties();
			InputStream in = null;
			try {
				in = SystemConfig.class.getResourceAsStream("/sysconfig.properties");
				// A missing file or a read error leaves an empty set, so every key then reads as
				// null instead of failing.
				if (in != null) {
					p.load(new java.io.InputStreamReader(in, "UTF-8"));
				}
			} catch (Exception e) {
				System.err.println("SystemConfig-->load-->" + e.getMessage());
			} finally {
				try {
					if (in != null) in.close();
				} catch (Exception e) {
				}
			}
			props = p;
		}
		return props;
	}

	/**
	 * 取系统设置值
	 * @param key 设置项
	 * @return 设置值, 没有此设置项时为 null
	 */
	public static String getValue(String key) {
		String value = load().getProperty(key);
		if (value == null) {
			return null;
		}
		Matcher m = Pattern.compile("\\$\\{([^}]+)\\}").matcher(value);
		StringBuffer sb = new StringBuffer();
		while (m.find()) {
			// An unknown system property becomes "", so "${no.such}/x" yields "/x"; the whole
			// result is then trimmed.
			String sys = System.getProperty(m.group(1), "");
			m.appendReplacement(sb, Matcher.quoteReplacement(sys));
		}
		m.appendTail(sb);
		return sb.toString().trim();
	}
}
