/*
 * Converts one double, given at construction, into a Chinese capital-numeral amount. toBigAmt
 * rounds it to cents and splits off the sign, yuan, jiao and fen. It hands the yuan to intToBig,
 * which cuts the number at 亿 and 万 through withSection and recurses until each piece is below
 * 10000 for sectionToBig. The amount is the only state, so repeated calls to toBigAmt give the
 * same text.
 */
package syvilio;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

/**
 * Writes a double amount in Chinese capital numerals for contracts (金额大写), for example 1234.56
 * gives "壹仟贰佰叁拾肆元伍角陆分" and 1005 gives "壹仟零伍元整".
 * The amount is rounded half up to cents. A run of zeros between two non-zero digits is written
 * as one 零, but zeros at the end of a four-digit section (万, 亿) or of the whole part are not
 * written, as the amount is read: 107000 gives "壹拾万柒仟元整", 100005 gives "壹拾万零伍元整". A
 * whole-number amount, or one whose cents digit is 0, ends in 整. A negative amount starts with 负.
 */
public class ChangeAmt {
	private double amount = 0;
	/**
	 * Indexed by digit value, 0 to 9.
	 */
	private static final String[] NUM = { "零", "壹", "贰", "叁", "肆", "伍", "陆", "柒",
			"捌", "玖" };
	/**
	 * Indexed by digit position inside a four-digit section: 0 is ones, 1 tens, 2 hundreds and 3
	 * thousands.
	 */
	private static final String[] UNIT = { "", "拾", "佰", "仟" };
	private static final BigInteger WAN = BigInteger.valueOf(10000L);
	private static final BigInteger YI = BigInteger.valueOf(100000000L);

	public ChangeAmt(double dmoney) {
		amount = dmoney;
	}

	public String toBigAmt() {
		// Double.toString gives the shortest text of the double, so 0.1 stays 0.1 instead of its
		// binary value, and large amounts such as 1.0E10 are read whole.
		BigDecimal money = new BigDecimal(Double.toString(amount)).setScale(2,
				RoundingMode.HALF_UP);
		String sign = "";
		if (money.signum() < 0) {
			sign = "负";
			money = money.negate();
		}
		// Whole cents: 1234.56 gives 123456, which splits into yuan 1234, jiao 5 and fen 6.
		BigInteger cents = money.movePointRight(2).toBigInteger();
		BigInteger[] yuanAndCents = cents.divideAndRemainder(BigInteger.valueOf(100L));
		BigInteger yuan = yuanAndCents[0];
		int jiao = yuanAndCents[1].intValue() / 10;
		int fen = yuanAndCents[1].intValue() % 10;

		StringBuffer result = new StringBuffer(sign);
		if (yuan.signum() == 0) {
			// Below one yuan only 角 and 分 are written, e.g. 0.05 gives "伍分".
			if (jiao == 0 && fen == 0) {
				return "零元整";
			}
			if (jiao != 0) {
				result.append(NUM[jiao]).append("角");
			}
		} else {
			result.append(intToBig(yuan)).append("元");
			if (jiao != 0) {
				result.append(NUM[jiao]).append("角");
			} else if (fen != 0) {
				// 1000.05 gives "壹仟元零伍分".
				result.append("零");
			}
		}
		// A non-zero jiao with zero fen also ends in 整, so 1234.50 gives "壹仟贰佰叁拾肆元伍角整".
		if (fen != 0) {
			result.append(NUM[fen]).append("分");
		} else {
			result.append("整");
		}
		return result.toString();
	}

	/**
	 * Writes a positive whole number: 亿 and 万 split it into four-digit sections, so 100010000
	 * gives "壹亿零壹万" and 10^12 gives "壹万亿".
	 */
	private static String intToBig(BigInteger num) {
		if (num.compareTo(YI) >= 0) {
			return withSection(num.divide(YI), num.remainder(YI), "亿", 8);
		}
		if (num.compareTo(WAN) >= 0) {
			return withSection(num.divide(WAN), num.remainder(WAN), "万", 4);
		}
		// Below 10000 the value fits in an int.
		return sectionToBig(num.intValue());
	}

	/**
	 * Joins the part above a section unit with the part below it. A 零 goes between them when the
	 * low part starts with a zero, that is when it has fewer digits than the section is wide.
	 */
	private static String withSection(BigInteger high, BigInteger low, String unit, int width) {
		String result = intToBig(high) + unit;
		if (low.signum() != 0) {
			// low has no leading zeros, so a shorter string means the section's top digit is 0.
			// For 100010000, the low part 10000 has 5 digits, fewer than 8, which gives 零.
			if (low.toString().length() < width) {
				result += "零";
			}
			result += intToBig(low);
		}
		return result;
	}

	/**
	 * Writes 1 to 9999, e.g. 1005 gives "壹仟零伍" and 1200 gives "壹仟贰佰".
	 */
	private static String sectionToBig(int num) {
		String result = "";
		boolean zero = false;
		for (int i = 3; i >= 0; i--) {
			// Math.pow is exact for 10^0 to 10^3, so the cast gives 1000, 100, 10 and 1.
			int digit = (num / (int) Math.pow(10, i)) % 10;
			if (digit == 0) {
				// Only zeros after a written digit count; the next non-zero digit writes one 零.
				zero = result.length() > 0;
			} else {
				if (zero) {
					result += NUM[0];
					zero = false;
				}
				result += NUM[digit] + UNIT[i];
			}
		}
		return result;
	}
}
