/*
 * Checks the two amount-to-words converters against fixed expected strings. ChangeAmt turns a
 * double into Chinese capital numerals with 元, 角 and 分 units. NumberParser.parse turns decimal
 * text into upper-case English words closed by ONLY. No state is shared between the assertions.
 */
package syvilio;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/**
 * Amounts in words for the contract print: ChangeAmt (Chinese capital numerals) and NumberParser
 * (the English words ChangeEAmt gives on its default "F" path).
 */
public class AmountWordsTest {

	/**
	 * A fresh ChangeAmt is built for each amount, so no value carries from one assertion to the
	 * next.
	 */
	private static String cn(double amount) {
		return new ChangeAmt(amount).toBigAmt();
	}

	@Test
	public void chineseCapitalAmounts() {
		// with and without cents
		assertEquals("壹仟贰佰叁拾肆元伍角陆分", cn(1234.56));
		assertEquals("壹佰元整", cn(100));
		assertEquals("壹拾元整", cn(10));
		// When there are no 分, 整 follows the 角; compare 1000.05 below, where a missing 角 becomes 零
		// and no 整 is written after the 分.
		assertEquals("壹元伍角整", cn(1.5));
		assertEquals("壹仟元零伍分", cn(1000.05));
		// Below one yuan, no 零元 prefix is written, yet zero itself gives 零元整.
		assertEquals("伍分", cn(0.05));
		assertEquals("伍角整", cn(0.5));
		assertEquals("零元整", cn(0));
		// In double arithmetic 0.1 + 0.2 is 0.30000000000000004, so the expected 叁角整 shows the
		// stray binary digits never reach the words.
		assertEquals("叁角整", cn(0.1 + 0.2));
		// 0.999 rounds up to a whole yuan rather than being cut to 玖角玖分.
		assertEquals("壹元整", cn(0.999));
		// zeros inside collapse to one 零; zeros closing a section are not written
		assertEquals("壹仟零伍元整", cn(1005));
		assertEquals("壹万零壹拾元整", cn(10010));
		assertEquals("壹拾万零伍元整", cn(100005));
		assertEquals("壹拾万柒仟元整", cn(107000));
		assertEquals("壹仟万壹仟元整", cn(10001000));
		assertEquals("壹亿零壹万元整", cn(100010000));
		assertEquals("壹亿零壹佰万元整", cn(101000000));
		// large values
		assertEquals("壹亿贰仟叁佰肆拾伍万陆仟柒佰捌拾玖元壹角贰分", cn(123456789.12));
		assertEquals("壹拾亿元整", cn(1.0E9));
		assertEquals("壹万亿元整", cn(1.0E12));
		assertEquals("负壹佰元整", cn(-100));
	}

	@Test
	public void englishWordsWithAndWithoutCents() {
		// A one-digit fraction is read as a digit (FIVE) and a two-digit one as a number (FIFTY
		// SIX); 12.05 keeps its leading ZERO, while 12.10 drops the trailing zero and reads ONE.
		assertEquals("ONE THOUSAND TWO HUNDRED AND THIRTY FOUR POINT FIVE ONLY", NumberParser.parse("1234.5"));
		assertEquals("ONE THOUSAND TWO HUNDRED AND THIRTY FOUR POINT FIFTY SIX ONLY", NumberParser.parse("1234.56"));
		assertEquals("ONE HUNDRED ONLY", NumberParser.parse("100"));
		assertEquals("ONE HUNDRED ONLY", NumberParser.parse("100.00"));
		assertEquals("TWELVE POINT ZERO FIVE ONLY", NumberParser.parse("12.05"));
		assertEquals("TWELVE POINT TWELVE ONLY", NumberParser.parse("12.12"));
		assertEquals("TWELVE POINT ONE ONLY", NumberParser.parse("12.10"));
		assertEquals("POINT FIVE ONLY", NumberParser.parse("0.5"));
		assertEquals("POINT ZERO ONE ONLY", NumberParser.parse("0.01"));
		assertEquals("POINT THREE ONLY", NumberParser.parse("0.30000000000000004"));
		// Zero, an amount under one cent and a negative value all give a bare ZERO with no ONLY.
		assertEquals("ZERO", NumberParser.parse("0"));
		assertEquals("ZERO", NumberParser.parse("0.004"));
		assertEquals("ZERO", NumberParser.parse("-5"));
	}

	@Test
	public void englishWordsZerosInsideAndLargeValues() {
		assertEquals("ONE THOUSAND FIVE ONLY", NumberParser.parse("1005"));
		assertEquals("ONE HUNDRED AND FIVE ONLY", NumberParser.parse("105"));
		assertEquals("ONE MILLION ONLY", NumberParser.parse("1000000"));
		assertEquals("ONE MILLION FIVE POINT ZERO FIVE ONLY", NumberParser.parse("1000005.05"));
		assertEquals("TWO HUNDRED AND FORTY THOUSAND ONE HUNDRED ONLY", NumberParser.parse("240100"));
		// exponent form, as ChangeEAmt.toBigAmt2 passes a double's own text
		assertEquals("TEN MILLION ONLY", NumberParser.parse("1.0E7"));
		assertEquals("ONE HUNDRED AND TWENTY THREE MILLION FOUR HUNDRED AND FIFTY SIX THOUSAND"
				+ " SEVEN HUNDRED AND EIGHTY NINE POINT TWELVE ONLY", NumberParser.parse("123456789.12"));
		assertEquals("THREE BILLION ONLY", NumberParser.parse("3000000000"));
		assertEquals("TWO TRILLION FIFTY BILLION ONLY", NumberParser.parse("2050000000000"));
		// The scale words stop at TRILLION, so 10^15 + 1 reads ONE THOUSAND TRILLION ONE.
		assertEquals("ONE THOUSAND TRILLION ONE ONLY", NumberParser.parse("1000000000000001"));
	}
}
