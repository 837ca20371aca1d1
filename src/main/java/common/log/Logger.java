/*
 * Writes each entry as one line to standard error: the timestamp, the bracketed level, the tenant
 * and user (null printed as empty), then class.method and the message.
 */
package common.log;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志: 每条记录一行, 写到标准错误输出。
 */
public class Logger {
	public static final String ERROR = "ERROR";

	public Logger() {
	}

	/**
	 * 写一条日志
	 * @param level 级别(Logger.ERROR 等)
	 * @param tenantID 租户
	 * @param usrID 用户
	 * @param cls 类名
	 * @param method 方法名
	 * @param msg 内容
	 */
	public void writeLog(String level, String tenantID, String usrID, String cls, String method, String msg) {
		// A new SimpleDateFormat is made per call, since that class is not safe to share between
		// threads.
		String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		System.err.println(time + " [" + level + "] " + (tenantID == null ? "" : tenantID) + " "
				+ (usrID == null ? "" : usrID) + " " + cls + "." + method + ": " + msg);
	}
}
