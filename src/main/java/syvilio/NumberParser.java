/*
 * Turns amount text into upper-case English words ending in ONLY. parse rounds the text to cents
 * and splits it into a whole part and a two-digit cents count. It then joins wholeToWords for the
 * whole part with centsToWords for the cents. wholeToWords builds three-digit groups through
 * groupToWords and attaches scale words; from 10^15 up it recurses on the count of trillions. All
 * methods are static and share only the word tables.
 */
package syvilio;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.math.RoundingMode;

/**
 * Spells an amount given as text in English words for ChangeEAmt, in the same words as ChangeEAmt's
 * own spelling: upper case, "AND" after HUNDRED inside a three-digit group, the cents after
 * "POINT", and "ONLY" at the end. For example, "1234.5" gives "ONE THOUSAND TWO HUNDRED AND THIRTY
 * FOUR POINT FIVE ONLY" and "1000000.05" gives "ONE MILLION POINT ZERO FIVE ONLY".
 */
public class NumberParser {
	/**
	 * Indexed by value, 0 to 19. It also supplies the hundreds digit and the units after a tens
	 * word.
	 */
	private static final String[] smallNumbers = { "ZERO", "ONE", "TWO",
			"THREE", "FOUR", "FIVE", "SIX", "SEVEN", "EIGHT", "NINE", "TEN",
			"ELEVEN", "TWELVE", "THIRTEEN", "FOURTEEN", "FIFTEEN", "SIXTEEN",
			"SEVENTEEN", "EIGHTEEN", "NINETEEN" };
	/**
	 * Indexed by the tens digit. Entries 0 and 1 are never read, because 0 to 19 come from
	 * smallNumbers.
	 */
	private static final String[] tensNumbers = { "", "", "TWENTY", "THIRTY",
			"FORTY", "FIFTY", "SIXTY", "SEVENTY", "EIGHTY", "NINETY" };
	/**
	 * Indexed by group position counted from the right. Index 4 is the highest scale, which is why
	 * larger amounts go through the recursive branch.
	 */
	private static final String[] scaleNumbers = { "", "THOUSAND", "MILLION",
			"BILLION", "TRILLION" };
	private static final BigInteger THOUSAND = BigInteger.valueOf(1000L);
	private static final BigInteger TRILLION = BigInteger.TEN.pow(12);
	private static final String end = "ONLY";

	/**
	 * The text may be plain ("10000000") or in exponent form ("1.0E7"). The amount is rounded half
	 * up to cents. Like ChangeEAmt, an amount below one cent, including every negative amount,
	 * gives "ZERO".
	 */
	public static String parse(String number) {
		// Null text throws NullPointerException and non-numeric text throws NumberFormatException;
		// neither is caught here. 0.004 rounds to 0.00 and so gives ZERO.
		BigDecimal money = new BigDecimal(number.trim()).setScale(2, RoundingMode.HALF_UP);
		if (money.compareTo(new BigDecimal("0.01")) < 0) {
			return "ZERO";
		}
		BigInteger whole = money.toBigInteger();
		// The fraction as whole cents: 1234.50 minus 1234 is 0.50, which moved two places gives
		// 50.
		int cents = money.subtract(new BigDecimal(whole)).movePointRight(2).intValue();

		String words = "";
		if (whole.signum() != 0) {
			words = wholeToWords(whole);
		}
		if (cents != 0) {
			// Amounts below 1 start with "POINT", so 0.5 gives "POINT FIVE ONLY".
			words = words.length() == 0 ? centsToWords(cents) : words + " " + centsToWords(cents);
		}
		// A whole amount has no POINT part, so 1000 gives "ONE THOUSAND ONLY".
		return words + " " + end;
	}

	/**
	 * Three-digit groups, highest first, each followed by its scale word. Zero groups are left out,
	 * so 1000005 gives "ONE MILLION FIVE". From a thousand trillion up, the count of trillions is
	 * itself spelled, e.g. "TWO THOUSAND TRILLION".
	 */
	private static String wholeToWords(BigInteger num) {
		// Below 10^15 the loop needs at most five groups, the last being TRILLION, so scaleNumbers
		// is never indexed past 4.
		if (num.compareTo(TRILLION.multiply(THOUSAND)) >= 0) {
			BigInteger[] parts = num.divideAndRemainder(TRILLION);
			String words = wholeToWords(parts[0]) + " " + scaleNumbers[4];
			if (parts[1].signum() != 0) {
				words += " " + wholeToWords(parts[1]);
			}
			return words;
		}
		String words = "";
		for (int i = 0; num.signum() != 0; i++) {
			BigInteger[] parts = num.divideAndRemainder(THOUSAND);
			// Each pass takes the lowest three digits. 1234567 gives 567, then 234 with THOUSAND,
			// then 1 with MILLION, each placed in front of the words built so far.
			int group = parts[1].intValue();
			if (group != 0) {
				String groupWords = groupToWords(group);
				if (i > 0) {
					groupWords += " " + scaleNumbers[i];
				}
				words = words.length() == 0 ? groupWords : groupWords + " " + words;
			}
			num = parts[0];
		}
		return words;
	}

	/**
	 * 1 to 999, e.g. 105 gives "ONE HUNDRED AND FIVE" and 40 gives "FORTY".
	 */
	private static String groupToWords(int group) {
		int hundreds = group / 100;
		int tensUnits = group % 100;
		String words = "";
		if (hundreds != 0) {
			words = smallNumbers[hundreds] + " HUNDRED";
			// AND is written only when something follows it, so 100 gives "ONE HUNDRED".
			if (tensUnits != 0) {
				words += " AND ";
			}
		}
		if (tensUnits >= 20) {
			words += tensNumbers[tensUnits / 10];
			if (tensUnits % 10 != 0) {
				words += " " + smallNumbers[tensUnits % 10];
			}
		} else if (tensUnits > 0) {
			words += smallNumbers[tensUnits];
		}
		return words;
	}

	/**
	 * The cents read as ChangeEAmt reads its two decimals once trailing zeros are dropped: .50 gives
	 * "POINT FIVE", .05 "POINT ZERO FIVE", .12 "POINT TWELVE" and .25 "POINT TWENTY FIVE".
	 */
	private static String centsToWords(int cents) {
		// cents is never 0 here, because parse skips that case. 50 takes this branch and gives
		// POINT FIVE.
		if (cents % 10 == 0) {
			return "POINT " + smallNumbers[cents / 10];
		}
		if (cents < 10) {
			return "POINT ZERO " + smallNumbers[cents];
		}
		if (cents < 20) {
			return "POINT " + smallNumbers[cents];
		}
		return "POINT " + tensNumbers[cents / 10] + " " + smallNumbers[cents % 10];
	}
}
