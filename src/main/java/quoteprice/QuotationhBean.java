/*
 * Carries the header fields of one quotation that getOneQuotationh fills, one setter per selected
 * column, for code that copies terms, amounts and currency from a quotation. Values are stored
 * exactly as passed, with no trimming, parsing or null check, so a SQL NULL stays null and the
 * amounts and exchange rate remain text.
 */
package quoteprice;

import java.io.Serializable;

/**
 * Header of one quotation (tbt_quotationh) held as plain strings. Every field starts as null,
 * meaning not set.
 */
public class QuotationhBean implements Serializable {
	/**
	 * Filled from column 0 of the header query; each following field takes the next column in
	 * declaration order.
	 */
	private String clsnum = null; // 品类组
	private String gesnum = null; // 客户编号
	private String gesnam = null; // 客户名称
	private String cursys = null; // 币种
	private String exrate = null; // 汇率
	private String priceterms = null; // 价格条款
	/**
	 * Filled from qh.c_priceterms2, column 6 of the header query.
	 */
	private String priceterms2 = null;
	private String shipport = null; // 起运港
	private String destport = null; // 目的港
	private String paymode = null; // 付款方式
	private String brand = null; // 品牌
	/**
	 * Kept as text like rmbamt and exrate; no relation between the three is computed or checked
	 * here.
	 */
	private String amt = null; // 金额
	private String rmbamt = null; // 人民币金额
	/**
	 * Filled from qh.c_qualityterms, column 13; the term fields that follow, through customterms5,
	 * take columns 14 to 26 in declaration order.
	 */
	private String qualityterms = null;
	private String checkterms = null;
	private String packterms = null;
	private String consiterms = null;
	private String inseterms = null;
	private String tranterms = null;
	private String payterms = null;
	private String claimterms = null;
	private String exprterms = null;
	private String customterms1 = null;
	private String customterms2 = null;
	private String customterms3 = null;
	private String customterms4 = null;
	private String customterms5 = null;
	/**
	 * Filled from qh.c_ex2, column 27; the header query does not select c_ex1, so the bean has no
	 * field for it.
	 */
	private String ex2 = null;
	/**
	 * Filled from column 28, the last one the header query selects.
	 */
	private String compnum = null; // 公司编号

	public String getClsnum() {
		return clsnum;
	}

	/**
	 * Like every setter here, stores the value as given, so a null read from the query leaves the
	 * field null.
	 */
	public void setClsnum(String clsnum) {
		this.clsnum = clsnum;
	}

	public String getGesnum() {
		return gesnum;
	}

	public void setGesnum(String gesnum) {
		this.gesnum = gesnum;
	}

	public String getGesnam() {
		return gesnam;
	}

	public void setGesnam(String gesnam) {
		this.gesnam = gesnam;
	}

	public String getCursys() {
		return cursys;
	}

	public void setCursys(String cursys) {
		this.cursys = cursys;
	}

	public String getExrate() {
		return exrate;
	}

	public void setExrate(String exrate) {
		this.exrate = exrate;
	}

	public String getPriceterms() {
		return priceterms;
	}

	public void setPriceterms(String priceterms) {
		this.priceterms = priceterms;
	}

	public String getPriceterms2() {
		return priceterms2;
	}

	public void setPriceterms2(String priceterms2) {
		this.priceterms2 = priceterms2;
	}

	public String getShipport() {
		return shipport;
	}

	public void setShipport(String shipport) {
		this.shipport = shipport;
	}

	public String getDestport() {
		return destport;
	}

	public void setDestport(String destport) {
		this.destport = destport;
	}

	public String getPaymode() {
		return paymode;
	}

	public void setPaymode(String paymode) {
		this.paymode = paymode;
	}

	public String getBrand() {
		return brand;
	}

	public void setBrand(String brand) {
		this.brand = brand;
	}

	public String getAmt() {
		return amt;
	}

	public void setAmt(String amt) {
		this.amt = amt;
	}

	public String getRmbamt() {
		return rmbamt;
	}

	public void setRmbamt(String rmbamt) {
		this.rmbamt = rmbamt;
	}

	public String getQualityterms() {
		return qualityterms;
	}

	public void setQualityterms(String qualityterms) {
		this.qualityterms = qualityterms;
	}

	public String getCheckterms() {
		return checkterms;
	}

	public void setCheckterms(String checkterms) {
		this.checkterms = checkterms;
	}

	public String getPackterms() {
		return packterms;
	}

	public void setPackterms(String packterms) {
		this.packterms = packterms;
	}

	public String getConsiterms() {
		return consiterms;
	}

	public void setConsiterms(String consiterms) {
		this.consiterms = consiterms;
	}

	public String getInseterms() {
		return inseterms;
	}

	public void setInseterms(String inseterms) {
		this.inseterms = inseterms;
	}

	public String getTranterms() {
		return tranterms;
	}

	public void setTranterms(String tranterms) {
		this.tranterms = tranterms;
	}

	public String getPayterms() {
		return payterms;
	}

	public void setPayterms(String payterms) {
		this.payterms = payterms;
	}

	public String getClaimterms() {
		return claimterms;
	}

	public void setClaimterms(String claimterms) {
		this.claimterms = claimterms;
	}

	public String getExprterms() {
		return exprterms;
	}

	public void setExprterms(String exprterms) {
		this.exprterms = exprterms;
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

	public String getEx2() {
		return ex2;
	}

	public void setEx2(String ex2) {
		this.ex2 = ex2;
	}

	public String getCompnum() {
		return compnum;
	}

	public void setCompnum(String compnum) {
		this.compnum = compnum;
	}
}
