/*
 * Holds a contract number, a type value and thirty further String columns named c_ex6 to c_ex35,
 * each with a plain getter and setter. Nothing is computed or checked: setters store their
 * argument as given, null and empty strings included, and getters return it unchanged, so every
 * field reads null until it is set. The class does not implement Serializable, so unlike
 * SaleContracthBean it cannot be written with Java object serialization.
 */
package syvilio;

/**
 * It declares no constructor, so Java provides a public no-argument one, and since every field is
 * private the accessors are the only way in.
 */
public class SaleContracthFee {

	/**
	 * Here the accessors keep the str prefix, so introspection sees the property strContractNum,
	 * whereas SaleContracthBean exposes its own strContractNum as contractNum.
	 */
	private String strContractNum=null;
	private String strType=null;
	/**
	 * Numbering runs from c_ex6 to c_ex35, which is 30 fields; the getter getC_ex6 gives the
	 * introspected property name c_ex6, because the character after C is not upper case and so the
	 * first letter is lowered.
	 */
	private String c_ex6=null;
	private String c_ex7=null;
	private String c_ex8=null;
	private String c_ex9=null;
	private String c_ex10=null;
	private String c_ex11=null;
	private String c_ex12=null;
	private String c_ex13=null;
	private String c_ex14=null;
	private String c_ex15=null;
	private String c_ex16=null;
	private String c_ex17=null;
	private String c_ex18=null;
	private String c_ex19=null;
	private String c_ex20=null;
	private String c_ex21=null;
	private String c_ex22=null;
	private String c_ex23=null;
	private String c_ex24=null;
	private String c_ex25=null;
	private String c_ex26=null;
	private String c_ex27=null;
	private String c_ex28=null;
	private String c_ex29=null;
	private String c_ex30=null;
	private String c_ex31=null;
	private String c_ex32=null;
	private String c_ex33=null;
	private String c_ex34=null;
	private String c_ex35=null;


	public String getStrContractNum() {
		return strContractNum;
	}

	public void setStrContractNum(String strContractNum) {
		this.strContractNum = strContractNum;
	}

	public String getStrType() {
		return strType;
	}

	/**
	 * The type is free text; no list of allowed values is checked, so any string, including null,
	 * is accepted.
	 */
	public void setStrType(String strType) {
		this.strType = strType;
	}

	public String getC_ex6() {
		return c_ex6;
	}

	/**
	 * The parameter cEx6 differs from the field name, so the assignment needs no this. prefix;
	 * every c_ex setter below follows the same pattern.
	 */
	public void setC_ex6(String cEx6) {
		c_ex6 = cEx6;
	}

	public String getC_ex7() {
		return c_ex7;
	}

	public void setC_ex7(String cEx7) {
		c_ex7 = cEx7;
	}

	public String getC_ex8() {
		return c_ex8;
	}

	public void setC_ex8(String cEx8) {
		c_ex8 = cEx8;
	}

	public String getC_ex9() {
		return c_ex9;
	}

	public void setC_ex9(String cEx9) {
		c_ex9 = cEx9;
	}

	public String getC_ex10() {
		return c_ex10;
	}

	public void setC_ex10(String cEx10) {
		c_ex10 = cEx10;
	}

	public String getC_ex11() {
		return c_ex11;
	}

	public void setC_ex11(String cEx11) {
		c_ex11 = cEx11;
	}

	public String getC_ex12() {
		return c_ex12;
	}

	public void setC_ex12(String cEx12) {
		c_ex12 = cEx12;
	}

	public String getC_ex13() {
		return c_ex13;
	}

	public void setC_ex13(String cEx13) {
		c_ex13 = cEx13;
	}

	public String getC_ex14() {
		return c_ex14;
	}

	public void setC_ex14(String cEx14) {
		c_ex14 = cEx14;
	}

	public String getC_ex15() {
		return c_ex15;
	}

	public void setC_ex15(String cEx15) {
		c_ex15 = cEx15;
	}

	public String getC_ex16() {
		return c_ex16;
	}

	public void setC_ex16(String cEx16) {
		c_ex16 = cEx16;
	}

	public String getC_ex17() {
		return c_ex17;
	}

	public void setC_ex17(String cEx17) {
		c_ex17 = cEx17;
	}

	public String getC_ex18() {
		return c_ex18;
	}

	public void setC_ex18(String cEx18) {
		c_ex18 = cEx18;
	}

	public String getC_ex19() {
		return c_ex19;
	}

	public void setC_ex19(String cEx19) {
		c_ex19 = cEx19;
	}

	public String getC_ex20() {
		return c_ex20;
	}

	public void setC_ex20(String cEx20) {
		c_ex20 = cEx20;
	}

	public String getC_ex21() {
		return c_ex21;
	}

	public void setC_ex21(String cEx21) {
		c_ex21 = cEx21;
	}

	public String getC_ex22() {
		return c_ex22;
	}

	public void setC_ex22(String cEx22) {
		c_ex22 = cEx22;
	}

	public String getC_ex23() {
		return c_ex23;
	}

	public void setC_ex23(String cEx23) {
		c_ex23 = cEx23;
	}

	public String getC_ex24() {
		return c_ex24;
	}

	public void setC_ex24(String cEx24) {
		c_ex24 = cEx24;
	}

	public String getC_ex25() {
		return c_ex25;
	}

	public void setC_ex25(String cEx25) {
		c_ex25 = cEx25;
	}

	public String getC_ex26() {
		return c_ex26;
	}

	public void setC_ex26(String cEx26) {
		c_ex26 = cEx26;
	}

	public String getC_ex27() {
		return c_ex27;
	}

	public void setC_ex27(String cEx27) {
		c_ex27 = cEx27;
	}

	public String getC_ex28() {
		return c_ex28;
	}

	public void setC_ex28(String cEx28) {
		c_ex28 = cEx28;
	}


	public String getC_ex29() {
		return c_ex29;
	}

	public void setC_ex29(String cEx29) {
		c_ex29 = cEx29;
	}

	public String getC_ex30() {
		return c_ex30;
	}

	public void setC_ex30(String cEx30) {
		c_ex30 = cEx30;
	}

	public String getC_ex31() {
		return c_ex31;
	}

	public void setC_ex31(String cEx31) {
		c_ex31 = cEx31;
	}

	public String getC_ex32() {
		return c_ex32;
	}

	public void setC_ex32(String cEx32) {
		c_ex32 = cEx32;
	}

	public String getC_ex33() {
		return c_ex33;
	}

	public void setC_ex33(String cEx33) {
		c_ex33 = cEx33;
	}

	public String getC_ex34() {
		return c_ex34;
	}

	public void setC_ex34(String cEx34) {
		c_ex34 = cEx34;
	}

	public String getC_ex35() {
		return c_ex35;
	}

	/**
	 * Last of the c_ex setters; nothing in the class loops over the fields, so a further column
	 * needs its own field plus its own getter and setter.
	 */
	public void setC_ex35(String cEx35) {
		c_ex35 = cEx35;
	}

	


	
	





}
