/*
 * Static string helpers shared across the code: escaping for XML, HTML, JSON and SQL literals,
 * null and blank handling, and decimal rounding. They also write a Base64 image to disk, resolve
 * the tenant ID from settings and split lists of numbers. The helpers share no state, and most
 * return "" for null input instead of throwing.
 */
package common.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Base64;

import enterbean.SystemConfig;

/**
 * 公用的字符串处理
 */
public class Utils {

	/**
	 * 转义 XML 中的特殊字符(& < > " '), 用于元素内容和属性值; null 返回空串
	 */
	public static String specialCharForXml(String str) {
		if (str == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer(str.length() + 16);
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			switch (c) {
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&apos;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * 转义 XML 属性值: 同 specialCharForXml, 另把回车换行写成字符引用, 使其在属性值中得以保留
	 */
	public static String replaceCharForXml(String str) {
		// Line breaks in an attribute value are normalised to spaces by XML parsers. Written as
		// character references, "a\r\nb" becomes "a&#13;&#10;b" and survives.
		return specialCharForXml(str).replace("\r", "&#13;").replace("\n", "&#10;");
	}

	/**
	 * 把页面上的特殊字符(& < > " ')换成 HTML 字符实体; null 返回空串
	 */
	public static String specialChar(String str) {
		if (str == null) {
			return "";
		}
		// & is replaced first so the entities made by later steps are not escaped again: "<" gives
		// "&lt;", not "&amp;lt;".
		return str.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&#39;");
	}

	/**
	 * specialChar 的逆转换: 把 HTML 字符实体还原成真实字符; null 返回空串
	 */
	public static String specialReal(String str) {
		if (str == null) {
			return "";
		}
		// &amp; is decoded last, so "&amp;lt;" comes back as "&lt;" rather than "<"; &apos; is
		// accepted as well.
		return str.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"")
				.replace("&#39;", "'").replace("&apos;", "'").replace("&amp;", "&");
	}

	/**
	 * null 转为空串
	 */
	public static String nullToSpace(String str) {
		return str == null ? "" : str;
	}

	/**
	 * null 或空串时返回缺省值, 否则返回去掉首尾空格的值
	 */
	public static String nullToDefault(String str, String def) {
		if (str == null || str.trim().equals("")) {
			return def;
		}
		return str.trim();
	}

	/**
	 * 拼入 SQL 字符串常量的值: 单引号加倍; null 返回空串
	 */
	public static String pasteStr(String str) {
		if (str == null) {
			return "";
		}
		// Example: O'B becomes O''B; every other character, including % and _, passes through
		// unchanged.
		return str.replace("'", "''");
	}

	/**
	 * 拼入模糊查询(like '%...%')的值: 单引号加倍; null 返回空串
	 */
	public static String replaceFuzzy(String str) {
		return pasteStr(str);
	}

	/**
	 * 拼入 SQL 的查询值: 单引号加倍; null 返回空串
	 */
	public static String specCharInSQL(String str) {
		return pasteStr(str);
	}

	/**
	 * 转义 JSON 字符串值中的特殊字符; null 返回空串
	 */
	public static String replaceStrForJSON(String str) {
		if (str == null) {
			return "";
		}
		StringBuffer sb = new StringBuffer(str.length() + 16);
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			switch (c) {
			case '\\':
				sb.append("\\\\");
				break;
			case '"':
				sb.append("\\\"");
				break;
			case '\n':
				sb.append("\\n");
				break;
			case '\r':
				sb.append("\\r");
				break;
			case '\t':
				sb.append("\\t");
				break;
			default:
				if (c < 0x20) {
					sb.append(String.format("\\u%04x", (int) c));
				} else {
					sb.append(c);
				}
			}
		}
		return sb.toString();
	}

	/**
	 * 日期时间值只取前 10 位(yyyy-mm-dd); 其他值原样返回; null 返回空串
	 */
	public static String emptyStrReturn10LengthTimestamp(String str) {
		if (str == null) {
			return "";
		}
		str = str.trim();
		// Only a value shaped yyyy-mm-dd, followed by a space or T and more text, is cut to its
		// first ten characters. A bare ten-character date, or any other text, is returned trimmed.
		if (str.length() > 10 && str.matches("\\d{4}-\\d{2}-\\d{2}[ T].*")) {
			return str.substring(0, 10);
		}
		return str;
	}

	/**
	 * 空串或 null 为 0, 否则转为整数
	 */
	public static int emptyStrToInteger(String str) {
		if (str == null || str.trim().equals("")) {
			return 0;
		}
		return Integer.parseInt(str.trim());
	}

	/**
	 * 保留小数位
	 * @param value 数值; 空串或 null 原样返回
	 * @param scale 小数位数
	 * @param mode "R" 四舍五入, "A" 进位, 其他舍去
	 */
	public static String setScale(String value, int scale, String mode) {
		if (value == null || value.trim().equals("")) {
			// Null or blank input is returned as given, not as "" or 0.
			return value;
		}
		RoundingMode round = RoundingMode.DOWN;
		if ("R".equals(mode)) {
			round = RoundingMode.HALF_UP;
		} else if ("A".equals(mode)) {
			round = RoundingMode.UP;
		}
		// Example: "1.231" at scale 2 gives 1.23 with R, 1.24 with A and 1.23 otherwise. A rounds
		// away from zero, so "-1.231" gives -1.24. A non-numeric value throws
		// NumberFormatException.
		return new BigDecimal(value.trim()).setScale(scale, round).toPlainString();
	}

	/**
	 * 把 Base64 编码的图片(可带 "data:image/...;base64," 前缀)写成文件
	 * @param imgStr 图片的 Base64 编码
	 * @param path 目录, 没有时创建
	 * @param fileName 文件名
	 * @return 成功为 true
	 */
	public static boolean GenerateImage(String imgStr, String path, String fileName) {
		if (imgStr == null || imgStr.trim().equals("")) {
			return false;
		}
		FileOutputStream out = null;
		try {
			String data = imgStr.trim();
			int comma = data.indexOf(",");
			// The prefix is dropped only when the text starts with data: and has a comma after
			// position 0. The MIME decoder then skips line breaks in the Base64.
			if (data.startsWith("data:") && comma > 0) {
				data = data.substring(comma + 1);
			}
			byte[] b = Base64.getMimeDecoder().decode(data);
			File dir = new File(path);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			out = new FileOutputStream(new File(dir, fileName));
			out.write(b);
			out.flush();
			return true;
		} catch (Exception e) {
			// Any failure, such as bad Base64 or an unwritable directory, yields false; the stream
			// is still closed in finally.
			return false;
		} finally {
			try {
				if (out != null) out.close();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 租户编号: 没有给出时为设置中的缺省租户
	 */
	public static String getTenantID(String tenantID) {
		if (tenantID == null || tenantID.trim().equals("")) {
			return SystemConfig.getValue("DefaultTenant");
		}
		return tenantID.trim();
	}

	/**
	 * 把 "'C001','O''B'" 或 "C001,C002" 拆成单号: 引号内的 '' 还原为 ', 空单号不要(也用于客户定制动作的商品编号)
	 */
	public static ArrayList splitNums(String connums) {
		ArrayList nums = new ArrayList();
		if (connums == null) {
			return nums;
		}
		StringBuffer cur = new StringBuffer();
		boolean quoted = false;
		// Example: "'C001','O''B'" gives [C001, O'B], and "C001, ,C002" gives [C001, C002]. Commas
		// inside quotes stay part of the number, and every number is trimmed.
		for (int i = 0; i < connums.length(); i++) {
			char c = connums.charAt(i);
			if (quoted) {
				if (c == '\'') {
					// Inside quotes, a doubled quote is one literal quote and the second one is
					// skipped; a single quote closes the quoting.
					if (i + 1 < connums.length() && connums.charAt(i + 1) == '\'') {
						cur.append('\'');
						i++;
					} else {
						quoted = false;
					}
				} else {
					cur.append(c);
				}
			} else if (c == '\'') {
				quoted = true;
			} else if (c == ',') {
				if (cur.toString().trim().length() > 0) {
					nums.add(cur.toString().trim());
				}
				cur = new StringBuffer();
			} else {
				cur.append(c);
			}
		}
		if (cur.toString().trim().length() > 0) {
			nums.add(cur.toString().trim());
		}
		return nums;
	}
}
