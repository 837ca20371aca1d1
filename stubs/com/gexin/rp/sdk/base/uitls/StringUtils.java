/*
 * Stand-in for StringUtils of the push-notification SDK the code imports (com.gexin.rp.sdk),
 * which no registry serves: the two checks the code calls, handed on to commons-lang.
 */
package com.gexin.rp.sdk.base.uitls;

public class StringUtils {
	public static boolean isBlank(String str) {
		return org.apache.commons.lang.StringUtils.isBlank(str);
	}

	public static boolean isNotBlank(String str) {
		return org.apache.commons.lang.StringUtils.isNotBlank(str);
	}
}
