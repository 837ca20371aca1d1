/*
 * Prefixes a level label to msg: level 3 with "x" gives "系统错误: x"; any level but 1 or 2 gets 系统错误,
 * and null msg becomes "".
 */
package salmng;

/**
 * 异常处理: 把异常信息整理成给页面看的出错信息。
 */
public class ExceptionHandle {
	/**
	 * @param level 1 提示, 2 数据错误, 3 系统错误
	 * @param msg 异常信息
	 * @return 出错信息
	 */
	public static String exceptionHandle(int level, String msg) {
		String kind;
		switch (level) {
		case 1:
			kind = "提示";
			break;
		case 2:
			kind = "数据错误";
			break;
		default:
			kind = "系统错误";
		}
		return kind + ": " + (msg == null ? "" : msg);
	}
}
