/*
 * Spells a money amount in English words ending in ONLY; for example, 12.05 becomes TWELVE POINT
 * ZERO FIVE ONLY. Each of the two public static converters first asks OptSesEJBBean for the
 * TYPECONVERSION option. When that option is F, the converter hands the amount to
 * NumberParser.parse. Otherwise it rounds the amount to two decimals with m4, spells the integer
 * part in three-digit groups with scale words, and reads the decimals as a number after POINT. The
 * instance methods forward the amount captured by the constructor, and the private helpers from
 * dotToBig down form a separate group-by-group speller over digit strings, built on the NUM, UNIT
 * and GRADE tables.
 */
package syvilio;

import common.utils.Utils;

import enterepknl.OptSesEJBBean;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.NumberFormat;

public class ChangeEAmt {
	/**
	 * Amount stored by the constructor and converted by the no-argument toBigAmt and toBigAmt2.
	 */
	private double amount = 0;
	/**
	 * Digit words indexed by digit value; entry 0 is empty so a zero digit adds no word.
	 */
	private static final String[] NUM0 = { "", "ONE", "TWO", "THREE", "FOUR",
			"FIVE", "SIX", "SEVEN", "EIGHT", "NINE" };
	/**
	 * Words for 10 to 19, indexed by the units digit.
	 */
	private static final String[] NUM1 = { "TEN", "ELEVEN", "TWELVE",
			"THIRTEEN", "FOURTEEN", "FIFTEEN", "SIXTEEN", "SEVENTEEN",
			"EIGHTEEN", "NINETEEN" };
	/**
	 * Tens words indexed by tens digit minus one, so UNIT0[1] is TWENTY.
	 */
	private static final String[] UNIT0 = { "TEN", "TWENTY", "THIRTY", "FORTY",
			"FIFTY", "SIXTY", "SEVENTY", "EIGHTY", "NINETY" };
	private static final String[] UNIT1 = { "HUNDRED", "THOUSAND", "MILLION",
			"BILLION" };
	/**
	 * Scale word for group i counted from the right, read as GRADEUNIT[i - 2], so group 2 is
	 * THOUSAND and group 3 MILLION.
	 */
	private static final String[] GRADEUNIT = { "THOUSAND", "MILLION",
			"BILLION" };
	/**
	 * Digits per group in intToBig and getNowGradeVal.
	 */
	private static final int GRADE = 3;
	private static final String SIGN = "$";
	private static final NumberFormat nf = new DecimalFormat("#0.###");


	/**
	 * Words for 0 to 19 used by toBigAmt and toBigAmt2; entry 0, ZERO, also marks a part that
	 * produced no words.
	 */
	private static final String[] smallNumbers = { "ZERO", "ONE", "TWO",
			"THREE", "FOUR", "FIVE", "SIX", "SEVEN", "EIGHT", "NINE", "TEN",
			"ELEVEN", "TWELVE", "THIRTEEN", "FOURTEEN", "FIFTEEN", "SIXTEEN",
			"SEVENTEEN", "EIGHTEEN", "NINETEEN" };
	/**
	 * Indexed directly by the tens digit; entries 0 and 1 are blank because 10 to 19 come from
	 * smallNumbers.
	 */
	private static final String[] tensNumbers = { "", "", "TWENTY", "THIRTY",
			"FORTY", "FIFTY", "SIXTY", "SEVENTY", "EIGHTY", "NINETY" };
	/**
	 * Scale word for each three-digit group, lowest group first; the lowest group has none.
	 */
	private static final String[] scaleNumers = { "", "THOUSAND", "MILLION",
			"BILLION" };
	/**
	 * Suffix appended to every spelled result other than ZERO on the non-F path.
	 */
	private static final String end = "ONLY";

	public ChangeEAmt(double dmoney) {
		amount = dmoney;
	}

	public String toBigAmt() {
		return toBigAmt(amount);
	}
	public String toBigAmt2() {
		return toBigAmt2(amount);
	}
	/**
	 * Rounds to at most two decimals using DecimalFormat's default HALF_EVEN mode and drops
	 * trailing zeros, so 12.50 gives 12.5; with no required integer digit, 0.5 gives .5.
	 */
	public static String m4(double d){
		        DecimalFormat n = new DecimalFormat("#.##");
		        String mm = n.format(d);
		        return String.valueOf(mm);
		    }
	/**
	 * On the F path the double passes through BigDecimal.toPlainString, so NumberParser receives
	 * plain digits rather than exponent text such as 1.0E7.
	 */
	public static String toBigAmt(double dmoney) {

		OptSesEJBBean optSesEJB = new OptSesEJBBean();
		// The option is read on every call, so each conversion can take a different path.
		String typeConversion = optSesEJB.getOptVal("", "TYPECONVERSION");
		typeConversion = Utils.nullToDefault(typeConversion, "F");
		if ("F".equals(typeConversion)) {
			return NumberParser.parse(new BigDecimal(""+dmoney).toPlainString());
		}
		String money = "0";
		
		// All later parsing works on this rounded text, for example 1234.567 becomes 1234.57.
		money =  m4(dmoney);
		double dMoney = Double.parseDouble(money);
		// Anything below one cent after rounding, including negatives and 0.004, is reported as
		// ZERO.
		if (dMoney < 0.01)
			return "ZERO";
		String[] arrMoney = money.split("\\.");
		long decimals1 = 0;
		String decimals2str = "0";
		// Below 1 the integer text can be empty (.5 splits into an empty string and 5), so it is
		// not parsed.
		if (dMoney < 1)
			decimals1 = 0;
		else
			decimals1 = Long.parseLong(arrMoney[0]);
		// Whole numbers have no fraction part and keep decimals2str as 0.
		if (arrMoney.length > 1)
			decimals2str = arrMoney[1];

		// Both parts start as ZERO; a part still ZERO at the end is left out of the result.
		String combined1 = smallNumbers[0];
		String combined2 = smallNumbers[0];

		if (decimals1 != 0) {
			// Splits the integer part into four three-digit groups, lowest first, so 1234567 gives
			// 567, 234, 1, 0; integer parts up to 999,999,999,999 fit.
			int[] digitGroups = new int[4];
			for (int i = 0; i < 4; ++i) {
				digitGroups[i] = (int) (decimals1 % 1000);
				decimals1 /= 1000;
			}
			String[] groupText = { "", "", "", "" };
			for (int i = 0; i < 4; ++i) {
				int hundreds = digitGroups[i] / 100;
				int tensUnits = digitGroups[i] % 100;
				// Hundreds are joined to a nonzero remainder by AND: 305 reads THREE HUNDRED AND
				// FIVE, and 300 reads THREE HUNDRED.
				if (hundreds != 0) {
					groupText[i] += smallNumbers[hundreds] + " HUNDRED";
					if (tensUnits != 0) {
						groupText[i] += " AND ";
					}
				}
				int tens = tensUnits / 10;
				int units = tensUnits % 10;
				// From 20 up, the tens word and any unit are separate (FORTY TWO); below 20 one
				// smallNumbers word covers the value, and 0 adds nothing.
				if (tens >= 2) {
					groupText[i] += tensNumbers[tens];
					if (units != 0) {
						groupText[i] += " " + smallNumbers[units];
					}
				} else {
					if (tens < 2 && tens * 10 + units > 0)
						groupText[i] += smallNumbers[tens * 10 + units];
				}
			}
			// Builds from the lowest group upward, prefixing each nonzero higher group with its
			// scale word, and adds a space only when lower text exists, so 2000 gives TWO THOUSAND
			// with no trailing space.
			combined1 = groupText[0];
			for (int i = 1; i < 4; ++i) {
				if (digitGroups[i] != 0) {
					String prefix = groupText[i] + " " + scaleNumers[i];
					if (combined1.length() != 0) {
						prefix += " ";
					}
					combined1 = prefix + combined1;
				}
			}
		}

		// Parsing drops leading zeros, so a text length above the numeric length reveals one: 05
		// has lengths 2 and 1 and reads POINT ZERO FIVE.
		int decimals2 = Integer.parseInt(decimals2str);
		int strlength = decimals2str.length();
		int length = String.valueOf(decimals2).length();

		// The decimals are read as one number after POINT: .25 reads POINT TWENTY FIVE, .12 reads
		// POINT TWELVE and .5 reads POINT FIVE.
		if (decimals2 != 0) {
			int tens = decimals2 / 10;
			int units = decimals2 % 10;
			if (decimals2 >= 20) {
				combined2 = "POINT " + tensNumbers[tens];
				if (units != 0) {
					combined2 += " " + smallNumbers[units];
				}
			} else {
				if (decimals2 > 1) {
					if (strlength > length) {
						combined2 = "POINT ZERO " + smallNumbers[decimals2];
					} else
						combined2 = "POINT " + smallNumbers[decimals2];
				} else if (strlength > length)
					combined2 = "POINT ZERO " + smallNumbers[decimals2];
				else
					combined2 = "POINT " + smallNumbers[decimals2];
			}
		}

		// Joins the parts that are not ZERO and appends ONLY: 200 gives TWO HUNDRED ONLY, and 0.5
		// gives POINT FIVE ONLY.
		if (!combined1.equals("ZERO")) {
			if (!combined2.equals("ZERO")) {
				return combined1 + " " + combined2 + " " + end;
			} else {
				return combined1 + " " + end;
			}
		} else {
			if (!combined2.equals("ZERO")) {
				return combined2 + " " + end;
			} else {
				return "ZERO";
			}
		}
	}
	
	/**
	 * Same as toBigAmt except that the F path passes the double's own string, so values of ten
	 * million or more reach NumberParser in exponent form such as 1.0E7.
	 */
	public static String toBigAmt2(double amount) {

		OptSesEJBBean optSesEJB = new OptSesEJBBean();
		String typeConversion = optSesEJB.getOptVal("", "TYPECONVERSION");
		typeConversion = Utils.nullToDefault(typeConversion, "F");
		if ("F".equals(typeConversion)) {
			return NumberParser.parse(amount+"");
		}
		String money = "0";
		money =  m4(amount);
		double dMoney = Double.parseDouble(money);
		if (dMoney < 0.01)
			return "ZERO";
		String[] arrMoney = money.split("\\.");
		long decimals1 = 0;
		String decimals2str = "0";
		if (dMoney < 1)
			decimals1 = 0;
		else
			decimals1 = Long.parseLong(arrMoney[0]);
		if (arrMoney.length > 1)
			decimals2str = arrMoney[1];

		String combined1 = smallNumbers[0];
		String combined2 = smallNumbers[0];

		// The integer and decimal spelling below matches toBigAmt step for step.
		if (decimals1 != 0) {
			int[] digitGroups = new int[4];
			for (int i = 0; i < 4; ++i) {
				digitGroups[i] = (int) (decimals1 % 1000);
				decimals1 /= 1000;
			}
			String[] groupText = { "", "", "", "" };
			for (int i = 0; i < 4; ++i) {
				int hundreds = digitGroups[i] / 100;
				int tensUnits = digitGroups[i] % 100;
				if (hundreds != 0) {
					groupText[i] += smallNumbers[hundreds] + " HUNDRED";
					if (tensUnits != 0) {
						groupText[i] += " AND ";
					}
				}
				int tens = tensUnits / 10;
				int units = tensUnits % 10;
				if (tens >= 2) {
					groupText[i] += tensNumbers[tens];
					if (units != 0) {
						groupText[i] += " " + smallNumbers[units];
					}
				} else {
					if (tens < 2 && tens * 10 + units > 0)
						groupText[i] += smallNumbers[tens * 10 + units];
				}
			}
			combined1 = groupText[0];
			for (int i = 1; i < 4; ++i) {
				if (digitGroups[i] != 0) {
					String prefix = groupText[i] + " " + scaleNumers[i];
					if (combined1.length() != 0) {
						prefix += " ";
					}
					combined1 = prefix + combined1;
				}
			}
		}

		int decimals2 = Integer.parseInt(decimals2str);
		int strlength = decimals2str.length();
		int length = String.valueOf(decimals2).length();

		if (decimals2 != 0) {
			int tens = decimals2 / 10;
			int units = decimals2 % 10;
			if (decimals2 >= 20) {
				combined2 = "POINT " + tensNumbers[tens];
				if (units != 0) {
					combined2 += " " + smallNumbers[units];
				}
			} else {
				if (decimals2 > 1) {
					if (strlength > length) {
						combined2 = "POINT ZERO " + smallNumbers[decimals2];
					} else
						combined2 = "POINT " + smallNumbers[decimals2];
				} else if (strlength > length)
					combined2 = "POINT ZERO " + smallNumbers[decimals2];
				else
					combined2 = "POINT " + smallNumbers[decimals2];
			}
		}

		if (!combined1.equals("ZERO")) {
			if (!combined2.equals("ZERO")) {
				return combined1 + " " + combined2 + " " + end;
			} else {
				return combined1 + " " + end;
			}
		} else {
			if (!combined2.equals("ZERO")) {
				return combined2 + " " + end;
			} else {
				return "ZERO";
			}
		}
	}
	
	/**
	 * Trims the spaces that getSubUnitDo places around its words, so the fraction 20 gives TWENTY.
	 */
	private static String dotToBig(String dotPart) {
		String strRet = "";
		strRet = getSubUnitDo(dotPart);
		if (strRet == null)
			strRet = "";
		else
			strRet = strRet.trim();
		return strRet;
	}

	/**
	 * Walks the three-digit groups from the most significant. grade counts the groups rounding up,
	 * so 1234567 has 3, and each group except the last is followed by its scale word.
	 */
	private static String intToBig(String intPart) {
		String result = "";
		String strTmp = "";
		int grade = intPart.length() / GRADE;
		if (intPart.length() % GRADE != 0)
			grade++;
		for (int i = grade; i >= 1; i--) {
			strTmp = getNowGradeVal(intPart, i);
			if (!"000".equals(strTmp)) {
				result += getSubUnit(strTmp);
			}
			result = dropZero(result);
			if (i > 1)
				result += " " + GRADEUNIT[i - 2];
		}

		result = result.replaceAll("  ", " ");
		result = result.replaceAll("   ", " ");
		return result;
	}

	/**
	 * Returns group number grade counted from the right, where the leftmost group may be shorter:
	 * for 1234567, grade 3 gives 1, grade 2 gives 234 and grade 1 gives 567.
	 */
	private static String getNowGradeVal(String strVal, int grade) {
		String rst;
		if (strVal.length() <= grade * GRADE) {
			rst = strVal
					.substring(0, strVal.length() - (grade - 1) * GRADE);
		} else {
			rst = strVal.substring(strVal.length() - grade * GRADE,
					strVal.length() - (grade - 1) * GRADE);
		}
		return rst;
	}

	/**
	 * Spells a digit group of up to three characters, with a space before each word; null or blank
	 * input counts as 0.
	 */
	private static String getSubUnit(String strVal) {
		String rst = "";
		String s = "";
		int num = 0;
		String s0 = "";
		String s1 = "";
		String s2 = "";
		int num0 = 0;
		int num1 = 0;
		int num2 = 0;
		if (strVal == null)
			strVal = "0";
		else
			strVal = strVal.trim();

		if ("".equals(strVal))
			strVal = "0";
		num = Integer.parseInt(strVal);

		if (strVal.length() == 0)
			return rst;
		// A single digit maps straight to NUM0, so 0 yields a bare space.
		if (strVal.length() == 1) {
			rst += " " + NUM0[num];
			return rst;
		} else if (strVal.length() == 2) {
			s0 = strVal.substring(0, 1);
			s1 = strVal.substring(1);
			num0 = Integer.parseInt(s0);
			num1 = Integer.parseInt(s1);
			if (num < 20)
				rst += " " + NUM1[num1];
			else
				rst += " " + UNIT0[num0 - 1] + " " + NUM0[num1];

		} else if (strVal.length() == 3) {
			// Reads hundreds, then AND with the rest: 305 gives THREE HUNDRED AND FIVE, 342 gives
			// THREE HUNDRED AND FORTY TWO, 315 ends AND FIFTEEN, and 300 stops after HUNDRED.
			s0 = strVal.substring(0, 1);
			s1 = strVal.substring(1, 2);
			s2 = strVal.substring(2);
			num0 = Integer.parseInt(s0);
			num1 = Integer.parseInt(s1);
			num2 = Integer.parseInt(s2);
			if (num0 == 0)
				rst += " " + NUM0[num0];
			else
				rst += " " + NUM0[num0] + " " + UNIT1[0];


			if (num1 >= 2) {
				rst += " " + "AND" + " " + UNIT0[num1 - 1] + " " + NUM0[num2];
			} else {
				if (num1 == 0 && num2 != 0) {
					rst += " " + "AND" + " " + NUM0[num2];
				}
				if (num1 == 1)
					rst += " " + "AND" + " " + NUM1[num2];
			}
		}
		return rst;
	}

	/**
	 * Spells fraction digits as cents: one digit is read as tens, so 5 gives FIFTY, while two
	 * digits are read as a number, so 05 gives FIVE, 15 gives FIFTEEN and 25 gives TWENTY FIVE.
	 */
	private static String getSubUnitDo(String strVal) {
		String rst = "";
		String s = "";
		int num = 0;
		String s0 = "";
		String s1 = "";
		String s2 = "";
		int num0 = 0;
		int num1 = 0;
		int num2 = 0;
		if (strVal == null)
			strVal = "0";
		else
			strVal = strVal.trim();

		if ("".equals(strVal))
			strVal = "0";
		num = Integer.parseInt(strVal);

		if (strVal.length() == 0)
			return rst;
		if (strVal.length() == 1) {
			if (!"0".equals(strVal))
				rst += " " + UNIT0[num - 1];
			return rst;
		} else if (strVal.length() == 2) {
			s0 = strVal.substring(0, 1);
			s1 = strVal.substring(1);
			num0 = Integer.parseInt(s0);
			num1 = Integer.parseInt(s1);
			if (num < 10)
				rst += " " + NUM0[num1];
			else if (num < 20)
				rst += " " + NUM1[num1];
			else
				rst += " " + UNIT0[num0 - 1] + " " + NUM0[num1];

		}
		return rst;
	}

	private static String dropZero(String strVal) {

		String strBefore = strVal.substring(0, 1);
		String strRst = strBefore;
		for (int i = 1; i < strVal.length(); i++) {

			String strNow = strVal.substring(i, i + 1);
			if (strNow.equals("ZERO") && strBefore.equals("ZERO")) {
			} else {
				strRst += strNow;
			}

			strBefore = strNow;
		}

		if (strRst.substring(strRst.length() - 1, strRst.length()).equals(
				"ZERO"))
			strRst = strRst.substring(0, strRst.length() - 1);
		return strRst;
	}

	/**
	 * Prints the spelling of 200, which runs the same TYPECONVERSION lookup as any other call.
	 */
	public static void main(String[] args) {
		System.out.println(toBigAmt2(200d));
	}
}
