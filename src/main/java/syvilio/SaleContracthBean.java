/*
 * Holds one sale-contract record as a flat set of String values that callers fill through setters
 * and read back through getters. No method validates, converts or combines anything: each setter
 * stores its argument as given, null and empty strings included, and each getter returns the field
 * unchanged. Every field starts as null, so a getter called before its setter returns null. The
 * class implements Serializable and all its state is String, so default Java serialization writes
 * the whole record with no custom code. Accessor names and field names do not always match, which
 * matters to any code that looks properties up by name.
 */
package syvilio;

import java.io.Serializable;

/**
 * It declares no constructor, so Java supplies a public no-argument one, and a new instance has
 * every field null until a setter runs.
 */
public class SaleContracthBean implements Serializable {
	/**
	 * Fields prefixed str are reached through accessors that drop the prefix, so strContractNum is
	 * read by getContractNum rather than getStrContractNum; JavaBeans introspection derives the
	 * property name from the accessor and so sees contractNum.
	 */
	private String strContractNum = null;
	private String strGesNum = null; // 客户编号
	private String strGesNam = null;
	private String strStfNum = null;
	private String strStfNam = null;
	private String strSubDate = null;
	private String strSubAdd = null;
	private String strSubNam = null;
	private String strShipPort = null;
	private String strDestPort = null;
	private String strShipDate = null;
	private String strPayMode = null;
	private String strPriceTerms = null;
	private String strCurSys = null;
	/**
	 * Rates such as this one are kept as text; nothing here parses them, so a value like "5" or
	 * "0.05" is stored and returned exactly as passed, and any scale or unit is decided by the
	 * code that reads it.
	 */
	private String strOverRate = null;
	private String strMark = null;
	private String strCommisionRate = null;
	private String strDiscrate = null;
	/**
	 * Only the name string is stored; the bean neither opens nor checks any file.
	 */
	private String strFileName = null;
	private String strPackTerms = null;
	/**
	 * Term fields like this are plain text; the bean does not trim or reformat them, so leading
	 * spaces and line breaks come back exactly as they were set.
	 */
	private String strCheckTerms = null;
	private String strInseTerms = null;
	private String strTranTerms = null;
	private String strPayTerms = null;
	private String strClaimTerms = null;
	/**
	 * The amount is a String too, so no arithmetic or rounding happens in this class; code that
	 * sums or converts it must parse it first, and Double.parseDouble throws NullPointerException
	 * on null and NumberFormatException on an empty string.
	 */
	private String strAmt = null;
	private String strStatus = null;
	private String strRemark = null;
	private String strOrdernum = null;
	/**
	 * strex1 to strex6 are read and written through getEx1 to getEx6 and setEx1 to setEx6; the
	 * accessors capitalise Ex while the fields are lower case, so introspection sees properties
	 * ex1 to ex6.
	 */
	private String strex1 = null;
	private String strex2 = null;
	private String strex3 = null;
	private String strex4 = null;
	private String strex5 = null;
	private String strex6 = null;
	/**
	 * instrcompnum is exposed as getCompnum and setCompnum, so the property name seen through
	 * introspection is compnum, not instrcompnum.
	 */
	private String instrcompnum = null;

	/**
	 * These fields have package access, so other classes in syvilio can read or write them
	 * directly without the accessors. The accessors add no logic, so both routes see the same
	 * value.
	 */
	String prepayrate = null;
	String frecompnum = null;
	String frecompname = null;
	String shipfee = null;
	String insurefee = null;
	String otherfee = null;
	String customfees1 = null;
	String customfees2 = null;
	String customfees3 = null;
	String customfees4 = null;
	String customfees5 = null;
	String quotnum = null;
	String opertype = null;
	/**
	 * These package-level fields pair with getEx8 to getEx12 and setEx8 to setEx12, following the
	 * same Ex accessor naming as strex1 to strex6.
	 */
	String strex8 = null;
	String strex9 = null;
	String strex10 = null;
	String strex11 = null;
	String strex12 = null;
	String sidemark = null;
	/**
	 * exrate, rmbamt and strAmt are set independently; the bean never recomputes one from the
	 * others, so setting exrate to "7" leaves rmbamt holding whatever it held before.
	 */
	String exrate = null;
	String rmbamt = null;
	/**
	 * From here the fields are private again, so the accessors below are the only way to reach
	 * them.
	 */
	private String qualityterms = null;
	private String consiterms = null;
	private String exprterms = null;
	private String customterms1 = null;
	private String customterms2 = null;
	private String customterms3 = null;
	private String customterms4 = null;
	private String customterms5 = null;
	private String picturemark = null;
	private String picturemarkpath = null;
	/**
	 * picturemark, picturemarkpath and picturemark64 are three separate fields with their own
	 * setters; writing one never changes the other two, and the same holds for the three
	 * picturesidemark fields.
	 */
	private String picturemark64 = null;
	private String picturesidemark = null;
	private String picturesidemarkpath = null;
	private String picturesidemark64 = null;
    /**
     * followman, clsnum, goodssupply, dzynum and followmnum have no initializer but, as instance
     * fields, still start as null like the rest.
     */
    private String followman;//客服
	private String clsnum;//业务员
	private String goodssupply;
	private String dzynum;//跟单员
	private String createdate = null;
	private String middlemun = null;
	private String followmnum;
	private String brand = null;

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getDzynum() {
		return dzynum;
	}

	public void setDzynum(String dzynum) {
		this.dzynum = dzynum;
	}

	public String getClsnum() {
		return clsnum;
	}

	public void setClsnum(String clsnum) {
		this.clsnum = clsnum;
	}

	public String getFollowman() {
		return followman;
	}

	public void setFollowman(String followman) {
		this.followman = followman;
	}

	public String getPicturemark() {
		return picturemark;
	}

	public void setPicturemark(String picturemark) {
		this.picturemark = picturemark;
	}

	public String getPicturemark64() {
		return picturemark64;
	}

	/**
	 * The parameter is named picturemark, but the value goes into picturemark64; the picturemark
	 * field is left untouched.
	 */
	public void setPicturemark64(String picturemark) {
		this.picturemark64 = picturemark;
	}


	public String getPicturemarkpath() {
		return picturemarkpath;
	}

	public void setPicturemarkpath(String picturemarkpath) {
		this.picturemarkpath = picturemarkpath;
	}

	public String getPicturesidemark() {
		return picturesidemark;
	}

	public void setPicturesidemark(String picturesidemark) {
		this.picturesidemark = picturesidemark;
	}

	public String getPicturesidemark64() {
		return picturesidemark64;
	}

	/**
	 * The parameter is named picturesidemark, but the value goes into picturesidemark64; the
	 * picturesidemark field is left untouched.
	 */
	public void setPicturesidemark64(String picturesidemark) {
		this.picturesidemark64 = picturesidemark;
	}

	public String getPicturesidemarkpath() {
		return picturesidemarkpath;
	}

	public void setPicturesidemarkpath(String picturesidemarkpath) {
		this.picturesidemarkpath = picturesidemarkpath;
	}

	/**
	 * Stored under strContractNum; the number is kept as text, so a leading zero such as "007"
	 * survives, and no uniqueness or format check is made.
	 */
	public void setContractNum(String inStrContractNum) {
		this.strContractNum = inStrContractNum;
	}

	public String getContractNum() {
		return this.strContractNum;
	}

	public void setGesNum(String inStrGesNum) {
		this.strGesNum = inStrGesNum;
	}

	public String getGesNum() {
		return this.strGesNum;
	}

	public void setGesNam(String inStrGesNam) {
		this.strGesNam = inStrGesNam;
	}

	public String getGesNam() {
		return this.strGesNam;
	}

	public void setStfNum(String inStrStfNum) {
		this.strStfNum = inStrStfNum;
	}

	public String getStfNum() {
		return this.strStfNum;
	}

	public void setStfNam(String inStrStfNam) {
		this.strStfNam = inStrStfNam;
	}

	public String getStfNam() {
		return this.strStfNam;
	}

	public void setSubDate(String inStrSubDate) {
		this.strSubDate = inStrSubDate;
	}

	public String getSubDate() {
		return this.strSubDate;
	}

	public void setSubAdd(String inStrSubAdd) {
		this.strSubAdd = inStrSubAdd;
	}

	public String getSubAdd() {
		return this.strSubAdd;
	}

	public void setSubNam(String inStrSubNam) {
		this.strSubNam = inStrSubNam;
	}

	public String getSubNam() {
		return this.strSubNam;
	}

	public void setShipPort(String inStrShipPort) {
		this.strShipPort = inStrShipPort;
	}

	public String getShipPort() {
		return this.strShipPort;
	}

	public void setDestPort(String inStrDestPort) {
		this.strDestPort = inStrDestPort;
	}

	public String getDestPort() {
		return this.strDestPort;
	}

	public void setShipDate(String inStrShipDate) {
		this.strShipDate = inStrShipDate;
	}

	public String getShipDate() {
		return this.strShipDate;
	}

	public void setPayMode(String inStrPayMode) {
		this.strPayMode = inStrPayMode;
	}

	public String getPayMode() {
		return this.strPayMode;
	}

	public void setPriceTerms(String inStrPriceTerms) {
		this.strPriceTerms = inStrPriceTerms;
	}

	public String getPriceTerms() {
		return this.strPriceTerms;
	}

	public void setCurSys(String inStrCurSys) {
		this.strCurSys = inStrCurSys;
	}

	public String getCurSys() {
		return this.strCurSys;
	}

	public void setOverRate(String inStrOverRate) {
		this.strOverRate = inStrOverRate;
	}

	public String getOverRate() {
		return this.strOverRate;
	}

	public void setMark(String inStrMark) {
		this.strMark = inStrMark;
	}

	public String getMark() {
		return this.strMark;
	}

	public void setCommisionRate(String inStrCommisionRate) {
		this.strCommisionRate = inStrCommisionRate;
	}

	public String getCommisionRate() {
		return this.strCommisionRate;
	}

	public void setDiscrate(String inStrDiscrate) {
		this.strDiscrate = inStrDiscrate;
	}

	public String getDiscrate() {
		return this.strDiscrate;
	}

	public void setFileName(String inStrFileName) {
		this.strFileName = inStrFileName;
	}

	public String getFileName() {
		return this.strFileName;
	}

	public void setPackTerms(String inStrPackTerms) {
		this.strPackTerms = inStrPackTerms;
	}

	public String getPackTerms() {
		return this.strPackTerms;
	}

	public void setCheckTerms(String inStrCheckTerms) {
		this.strCheckTerms = inStrCheckTerms;
	}

	public String getCheckTerms() {
		return this.strCheckTerms;
	}

	public void setInseTerms(String inStrInseTerms) {
		this.strInseTerms = inStrInseTerms;
	}

	public String getInseTerms() {
		return this.strInseTerms;
	}

	public void setTranTerms(String inStrTranTerms) {
		this.strTranTerms = inStrTranTerms;
	}

	public String getTranTerms() {
		return this.strTranTerms;
	}

	public void setPayTerms(String inStrPayTerms) {
		this.strPayTerms = inStrPayTerms;
	}

	public String getPayTerms() {
		return this.strPayTerms;
	}

	public void setClaimTerms(String inStrClaimTerms) {
		this.strClaimTerms = inStrClaimTerms;
	}

	public String getClaimTerms() {
		return this.strClaimTerms;
	}

	public void setAmt(String inStrAmt) {
		this.strAmt = inStrAmt;
	}

	public String getAmt() {
		return this.strAmt;
	}

	public void setStatus(String inStrStatus) {
		this.strStatus = inStrStatus;
	}

	public String getStatus() {
		return this.strStatus;
	}

	public void setRemark(String inStrRemark) {
		this.strRemark = inStrRemark;
	}

	public String getRemark() {
		return this.strRemark;
	}

	public void setOrdernum(String inStrOrdernum) {
		this.strOrdernum = inStrOrdernum;
	}

	public String getOrdernum() {
		return this.strOrdernum;
	}

	public void setEx1(String inStrEx1) {
		this.strex1 = inStrEx1;
	}

	public String getEx1() {
		return this.strex1;
	}

	public void setEx2(String inStrEx2) {
		this.strex2 = inStrEx2;
	}

	public String getEx2() {
		return this.strex2;
	}

	public void setEx3(String inStrEx3) {
		this.strex3 = inStrEx3;
	}

	public String getEx3() {
		return this.strex3;
	}

	public void setEx4(String inStrEx4) {
		this.strex4 = inStrEx4;
	}

	public String getEx4() {
		return this.strex4;
	}

	public void setEx5(String inStrEx5) {
		this.strex5 = inStrEx5;
	}

	public String getEx5() {
		return this.strex5;
	}

	public void setEx6(String inStrEx6) {
		this.strex6 = inStrEx6;
	}

	public String getEx6() {
		return this.strex6;
	}

	public void setCompnum(String inStrCompnum) {
		this.instrcompnum = inStrCompnum;
	}

	public String getCompnum() {
		return this.instrcompnum;
	}

	public String getFrecompname() {
		return frecompname;
	}

	public void setFrecompname(String frecompname) {
		this.frecompname = frecompname;
	}

	public String getFrecompnum() {
		return frecompnum;
	}

	/**
	 * The capitalised parameter Frecompnum does not share the field's name, so the this. prefix is
	 * not needed here; the effect is the same plain assignment as the other setters.
	 */
	public void setFrecompnum(String Frecompnum) {
		this.frecompnum = Frecompnum;
	}

	public String getInsurefee() {
		return insurefee;
	}

	public void setInsurefee(String insurefee) {
		this.insurefee = insurefee;
	}

	public String getOtherfee() {
		return otherfee;
	}

	public void setOtherfee(String otherfee) {
		this.otherfee = otherfee;
	}

	public String getCustomfees1() {
		return customfees1;
	}

	public void setCustomfees1(String Customfees1) {
		this.customfees1 = Customfees1;
	}

	public String getCustomfees2() {
		return customfees2;
	}

	public void setCustomfees2(String Customfees2) {
		this.customfees2 = Customfees2;
	}

	public String getCustomfees3() {
		return customfees3;
	}

	public void setCustomfees3(String Customfees3) {
		this.customfees3 = Customfees3;
	}

	public String getCustomfees4() {
		return customfees4;
	}

	public void setCustomfees4(String Customfees4) {
		this.customfees4 = Customfees4;
	}

	public String getCustomfees5() {
		return customfees5;
	}

	public void setCustomfees5(String Customfees5) {
		this.customfees5 = Customfees5;
	}

	public String getPrepayrate() {
		return prepayrate;
	}

	public void setPrepayrate(String prepayrate) {
		this.prepayrate = prepayrate;
	}

	public String getShipfee() {
		return shipfee;
	}

	public void setShipfee(String shipfee) {
		this.shipfee = shipfee;
	}

	public String getQuotnum() {
		return quotnum;
	}

	public void setQuotnum(String quotnum) {
		this.quotnum = quotnum;
	}

	public String getOpertype() {
		return opertype;
	}

	public void setOpertype(String opertype) {
		this.opertype = opertype;
	}

	public void setEx8(String inStrEx8) {
		this.strex8 = inStrEx8;
	}

	public String getEx8() {
		return this.strex8;
	}

	public void setEx9(String inStrEx9) {
		this.strex9 = inStrEx9;
	}

	public String getEx9() {
		return this.strex9;
	}

	public void setEx10(String inStrEx10) {
		this.strex10 = inStrEx10;
	}

	public String getEx10() {
		return this.strex10;
	}

	public void setEx11(String inStrEx11) {
		this.strex11 = inStrEx11;
	}

	public String getEx11() {
		return this.strex11;
	}

	public void setEx12(String inStrEx12) {
		this.strex12 = inStrEx12;
	}

	public String getEx12() {
		return this.strex12;
	}

	/**
	 * sidemark is independent of picturesidemark and its path and 64 fields; setting any one of
	 * them leaves the others as they were.
	 */
	public void setSidemark(String sidemark) {
		this.sidemark = sidemark;
	}

	public String getSidemark() {
		return this.sidemark;
	}

	public void setExrate(String exrate) {
		this.exrate = exrate;
	}

	public String getExrate() {
		return this.exrate;
	}

	public void setRmbamt(String rmbamt) {
		this.rmbamt = rmbamt;
	}

	public String getRmbamt() {
		return this.rmbamt;
	}

	public String getConsiterms() {
		return consiterms;
	}

	public void setConsiterms(String consiterms) {
		this.consiterms = consiterms;
	}

	public String getCustomterms1() {
		return customterms1;
	}

	public void setCustomterms1(String customterms1) {
		this.customterms1 = customterms1;
	}

	public String getCustomterms2() {
		return customterms2;
	}

	public void setCustomterms2(String customterms2) {
		this.customterms2 = customterms2;
	}

	public String getCustomterms3() {
		return customterms3;
	}

	public void setCustomterms3(String customterms3) {
		this.customterms3 = customterms3;
	}

	public String getCustomterms4() {
		return customterms4;
	}

	public void setCustomterms4(String customterms4) {
		this.customterms4 = customterms4;
	}

	public String getCustomterms5() {
		return customterms5;
	}

	public void setCustomterms5(String customterms5) {
		this.customterms5 = customterms5;
	}

	public String getExprterms() {
		return exprterms;
	}

	public void setExprterms(String exprterms) {
		this.exprterms = exprterms;
	}

	public String getQualityterms() {
		return qualityterms;
	}

	public void setQualityterms(String qualityterms) {
		this.qualityterms = qualityterms;
	}

	public void setGoodssupply(String goodssupply) {
		this.goodssupply =goodssupply;
	}
	public String getGoodssupply() {
		return goodssupply;
	}

	/**
	 * The date is stored as text with no parsing or format check, so any string is accepted and
	 * comparisons on it, if made elsewhere as strings, follow character order rather than calendar
	 * order.
	 */
	public void setCreatedate(String createdate) {
		this.createdate =createdate;
	}

	public String getCreatedate() {
		return createdate;
	}

	public String getMiddlemun() {
		return middlemun;
	}

	public void setMiddlemun(String middlemun) {
		this.middlemun =middlemun;
	}

	public String getFollowmnum() {
		return followmnum;
	}

	/**
	 * followmnum and followman are separate fields with separate accessors; setting one leaves the
	 * other unchanged.
	 */
	public void setFollowmnum(String followmnum) {
		this.followmnum =followmnum;
	}

}
