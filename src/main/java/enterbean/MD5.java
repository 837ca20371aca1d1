/*
 * Computes MD5 digests as lowercase hex text.
 */
package enterbean;

import java.security.MessageDigest;

/**
 * MD5 摘要
 */
public class MD5 {
	/**
	 * @return 字符串(UTF-8)的 MD5 摘要, 32 位小写十六进制
	 */
	public static String MD5StrEncodeToStr(String str) {
		try {
			byte[] b = MessageDigest.getInstance("MD5").digest((str == null ? "" : str).getBytes("UTF-8"));
			StringBuffer sb = new StringBuffer();
			for (int i = 0; i < b.length; i++) {
				// Setting bit 0x100 always gives three hex digits and the first is dropped, so
				// byte 0x0a becomes "0a" and not "a".
				sb.append(Integer.toHexString((b[i] & 0xff) | 0x100).substring(1));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e.getMessage());
		}
	}
}
