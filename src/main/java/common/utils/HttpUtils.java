/*
 * Sends an HTTP GET with Apache HttpClient. buildUrl joins the host, the path and a URL-encoded
 * query string, the given headers are added, and the raw response is returned for the caller to
 * read.
 */
package common.utils;

import java.net.URLEncoder;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.HttpClients;

/**
 * HTTP 请求
 */
public class HttpUtils {
	/**
	 * GET 请求
	 * @param host 如 https://api.example.com
	 * @param path 如 /list
	 * @param method "GET"
	 * @param headers 请求头
	 * @param querys 查询参数
	 * @return 应答, 应答体由调用者读取
	 */
	public static HttpResponse doGet(String host, String path, String method, Map<String, String> headers,
			Map<String, String> querys) throws Exception {
		HttpGet request = new HttpGet(buildUrl(host, path, querys));
		if (headers != null) {
			for (Map.Entry<String, String> e : headers.entrySet()) {
				request.addHeader(e.getKey(), e.getValue());
			}
		}
		// Each call creates a new default client.
		return HttpClients.createDefault().execute(request);
	}

	private static String buildUrl(String host, String path, Map<String, String> querys) throws Exception {
		StringBuffer url = new StringBuffer(host);
		if (path != null) {
			url.append(path);
		}
		if (querys != null && !querys.isEmpty()) {
			StringBuffer q = new StringBuffer();
			for (Map.Entry<String, String> e : querys.entrySet()) {
				if (q.length() > 0) {
					q.append("&");
				}
				// Keys and values are form-encoded as UTF-8, so a space becomes "+". A null value
				// yields a bare key, so {a=1, b=null} gives "?a=1&b", in the map's iteration
				// order.
				q.append(URLEncoder.encode(e.getKey(), "UTF-8"));
				if (e.getValue() != null) {
					q.append("=").append(URLEncoder.encode(e.getValue(), "UTF-8"));
				}
			}
			url.append("?").append(q);
		}
		return url.toString();
	}
}
