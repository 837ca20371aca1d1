/*
 * Caches URL filter settings, one cache per tenant. getInstance keeps the per-tenant caches in a
 * static map, and a null tenant shares the "" slot. getUrlFilter creates each filter once from the
 * system setting UrlFilter.<key> and returns that same object afterwards; nothing here ever
 * reloads or removes an entry.
 */
package common.cache.urlfilter;

import java.util.HashMap;

import enterbean.SystemConfig;

/**
 * 链接过滤设置的缓存, 每个租户一份; 各过滤项的参数取自系统设置 UrlFilter.过滤项名。
 */
public class UrlFilterCache {
	private static HashMap<String, UrlFilterCache> caches = new HashMap<String, UrlFilterCache>();
	private HashMap<String, UrlFilter> filters = new HashMap<String, UrlFilter>();

	private UrlFilterCache() {
	}

	/**
	 * @param tenantID 租户编号
	 */
	public static synchronized UrlFilterCache getInstance(String tenantID) {
		String key = tenantID == null ? "" : tenantID;
		UrlFilterCache cache = caches.get(key);
		if (cache == null) {
			cache = new UrlFilterCache();
			caches.put(key, cache);
		}
		return cache;
	}

	/**
	 * @param url 链接(空为所有链接)
	 * @param name 过滤项名
	 */
	public synchronized UrlFilter getUrlFilter(String url, String name) {
		// For url "a.jsp" and name "x" the key is "a.jsp.x", read from the setting
		// UrlFilter.a.jsp.x; a null or empty url gives just "x".
		String key = (url == null || url.equals("") ? "" : url + ".") + name;
		UrlFilter filter = filters.get(key);
		if (filter == null) {
			filter = new UrlFilter(SystemConfig.getValue("UrlFilter." + key));
			filters.put(key, filter);
		}
		return filter;
	}

	/**
	 * 一个过滤项
	 */
	public static class UrlFilter {
		private String parameter;

		UrlFilter(String parameter) {
			this.parameter = parameter == null ? "" : parameter;
		}

		public String getParameter() {
			return parameter;
		}
	}
}
