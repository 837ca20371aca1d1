/*
 * A Serializable carrier for one contract detail row, filled and read through plain getters and
 * setters. Each setter stores the reference it receives and each getter returns it unchanged, with
 * no trimming, parsing or copying. Passing null returns a field to not set. Numeric columns such
 * as price, quantity, amount, cost and weights are text, so callers parse and format them, and
 * nothing keeps amt equal to price times qty. The odd-named fields, including ex2 to ex40, are
 * kept exactly like the others.
 */
package syvilio;

import java.io.Serializable;

/**
 * One detail row of a sale contract (tbt_salecontractd) held as plain strings. Prices,
 * quantities and amounts are kept as text; nothing here parses or checks them. Every field starts
 * as null, meaning not set.
 */
public class SaleContractdData implements Serializable {
	private String goonum = null; // 商品编号
	private String gesgoonum = null;
	private String ciqgoonum = null;
	private String gooname = null; // 商品名称
	private String gooengname = null; // 英文品名
	private String standard = null; // 规格
	private String unit = null; // 单位
	/**
	 * Text only; it is not checked against qty or amt.
	 */
	private String price = null; // 单价
	private String packsize = null; // 包装规格
	private String packunit = null; // 包装单位
	private String pcs = null; // 件数
	private String qty = null; // 数量
	/**
	 * Not derived here from price and qty; whatever the caller sets is kept.
	 */
	private String amt = null; // 金额
	private String packing = null; // 包装
	private String quality = null; // 品质
	private String mark = null; // 唛头
	private String remark = null; // 备注
	/**
	 * The second-unit fields are independent of unit, qty and price, so setting one group leaves
	 * the other untouched.
	 */
	private String otherunit = null; // 第二单位
	private String otherqty = null; // 第二数量
	private String otherprice = null; // 第二单位单价
	private String sizeunit = null;
	private String sizeid = null;
	private String color = null; // 颜色
	private String middleprice = null;
	private String ysqty = null;
	private String packmode = null;
	/**
	 * Cost values are kept apart from price and amt, and nothing here relates the two.
	 */
	private String costprice = null; // 成本单价
	private String costamt = null; // 成本金额
	private String pic = null;
	/**
	 * Stored as text, so this class gives rows no numeric order: "10" and "2" are just strings
	 * here.
	 */
	private String seqno = null; // 序号
	/**
	 * Weight and volume values are text, with no unit attached here.
	 */
	private String netweightd = null;
	private String grossweightd = null;
	private String cubaged = null;
	private String ysxl = null;
	private String quotnum = null; // 报价单号
	/**
	 * The ex fields are free string slots with no default beyond null and no rule linking them.
	 */
	private String ex2 = null;
	private String ex3 = null;
	private String ex4 = null;
	private String ex5 = null;
	private String ex6 = null;
	private String ex7 = null;
	private String ex8 = null;
	private String ex9 = null;
	private String ex10 = null;
	private String ex11 = null;
	private String ex12 = null;
	private String ex13 = null;
	private String ex14 = null;
	private String ex15 = null;
	private String ex16 = null;
	private String ex17 = null;
	private String ex18 = null;
	private String ex19 = null;
	private String ex20 = null;
	private String ex21 = null;
	private String ex22 = null;
	private String ex23 = null;
	private String ex24 = null;
	private String ex25 = null;
	private String ex26 = null;
	private String ex27 = null;
	private String ex29 = null;
	private String ex31 = null;
	private String ex32 = null;
	private String ex33 = null;
	private String ex34 = null;
	private String ex35 = null;
	private String ex36 = null;
	private String ex37 = null;
	private String ex38 = null;
	private String ex39 = null;
	private String ex40 = null;

	public String getGoonum() {
		return goonum;
	}

	public void setGoonum(String goonum) {
		this.goonum = goonum;
	}

	public String getGesgoonum() {
		return gesgoonum;
	}

	public void setGesgoonum(String gesgoonum) {
		this.gesgoonum = gesgoonum;
	}

	public String getCiqgoonum() {
		return ciqgoonum;
	}

	public void setCiqgoonum(String ciqgoonum) {
		this.ciqgoonum = ciqgoonum;
	}

	public String getGooname() {
		return gooname;
	}

	public void setGooname(String gooname) {
		this.gooname = gooname;
	}

	public String getGooengname() {
		return gooengname;
	}

	public void setGooengname(String gooengname) {
		this.gooengname = gooengname;
	}

	public String getStandard() {
		return standard;
	}

	public void setStandard(String standard) {
		this.standard = standard;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	/**
	 * Returns the text as set, or null, so callers must parse it themselves.
	 */
	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPacksize() {
		return packsize;
	}

	public void setPacksize(String packsize) {
		this.packsize = packsize;
	}

	public String getPackunit() {
		return packunit;
	}

	public void setPackunit(String packunit) {
		this.packunit = packunit;
	}

	public String getPcs() {
		return pcs;
	}

	public void setPcs(String pcs) {
		this.pcs = pcs;
	}

	public String getQty() {
		return qty;
	}

	public void setQty(String qty) {
		this.qty = qty;
	}

	/**
	 * Returns the amount text exactly as the caller stored it, which may be null or blank.
	 */
	public String getAmt() {
		return amt;
	}

	public void setAmt(String amt) {
		this.amt = amt;
	}

	public String getPacking() {
		return packing;
	}

	public void setPacking(String packing) {
		this.packing = packing;
	}

	public String getQuality() {
		return quality;
	}

	public void setQuality(String quality) {
		this.quality = quality;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getOtherunit() {
		return otherunit;
	}

	public void setOtherunit(String otherunit) {
		this.otherunit = otherunit;
	}

	public String getOtherqty() {
		return otherqty;
	}

	public void setOtherqty(String otherqty) {
		this.otherqty = otherqty;
	}

	public String getOtherprice() {
		return otherprice;
	}

	public void setOtherprice(String otherprice) {
		this.otherprice = otherprice;
	}

	public String getSizeunit() {
		return sizeunit;
	}

	public void setSizeunit(String sizeunit) {
		this.sizeunit = sizeunit;
	}

	public String getSizeid() {
		return sizeid;
	}

	public void setSizeid(String sizeid) {
		this.sizeid = sizeid;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getMiddleprice() {
		return middleprice;
	}

	public void setMiddleprice(String middleprice) {
		this.middleprice = middleprice;
	}

	public String getYsqty() {
		return ysqty;
	}

	public void setYsqty(String ysqty) {
		this.ysqty = ysqty;
	}

	public String getPackmode() {
		return packmode;
	}

	public void setPackmode(String packmode) {
		this.packmode = packmode;
	}

	public String getCostprice() {
		return costprice;
	}

	public void setCostprice(String costprice) {
		this.costprice = costprice;
	}

	public String getCostamt() {
		return costamt;
	}

	public void setCostamt(String costamt) {
		this.costamt = costamt;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getSeqno() {
		return seqno;
	}

	public void setSeqno(String seqno) {
		this.seqno = seqno;
	}

	public String getNetweightd() {
		return netweightd;
	}

	public void setNetweightd(String netweightd) {
		this.netweightd = netweightd;
	}

	public String getGrossweightd() {
		return grossweightd;
	}

	public void setGrossweightd(String grossweightd) {
		this.grossweightd = grossweightd;
	}

	public String getCubaged() {
		return cubaged;
	}

	public void setCubaged(String cubaged) {
		this.cubaged = cubaged;
	}

	public String getYsxl() {
		return ysxl;
	}

	public void setYsxl(String ysxl) {
		this.ysxl = ysxl;
	}

	public String getQuotnum() {
		return quotnum;
	}

	public void setQuotnum(String quotnum) {
		this.quotnum = quotnum;
	}

	/**
	 * Like every getter here, it returns null when the matching setter was never called.
	 */
	public String getEx2() {
		return ex2;
	}

	public void setEx2(String ex2) {
		this.ex2 = ex2;
	}

	public String getEx3() {
		return ex3;
	}

	public void setEx3(String ex3) {
		this.ex3 = ex3;
	}

	public String getEx4() {
		return ex4;
	}

	public void setEx4(String ex4) {
		this.ex4 = ex4;
	}

	public String getEx5() {
		return ex5;
	}

	public void setEx5(String ex5) {
		this.ex5 = ex5;
	}

	public String getEx6() {
		return ex6;
	}

	public void setEx6(String ex6) {
		this.ex6 = ex6;
	}

	public String getEx7() {
		return ex7;
	}

	public void setEx7(String ex7) {
		this.ex7 = ex7;
	}

	public String getEx8() {
		return ex8;
	}

	public void setEx8(String ex8) {
		this.ex8 = ex8;
	}

	public String getEx9() {
		return ex9;
	}

	public void setEx9(String ex9) {
		this.ex9 = ex9;
	}

	public String getEx10() {
		return ex10;
	}

	public void setEx10(String ex10) {
		this.ex10 = ex10;
	}

	public String getEx11() {
		return ex11;
	}

	public void setEx11(String ex11) {
		this.ex11 = ex11;
	}

	public String getEx12() {
		return ex12;
	}

	public void setEx12(String ex12) {
		this.ex12 = ex12;
	}

	public String getEx13() {
		return ex13;
	}

	public void setEx13(String ex13) {
		this.ex13 = ex13;
	}

	public String getEx14() {
		return ex14;
	}

	public void setEx14(String ex14) {
		this.ex14 = ex14;
	}

	public String getEx15() {
		return ex15;
	}

	public void setEx15(String ex15) {
		this.ex15 = ex15;
	}

	public String getEx16() {
		return ex16;
	}

	public void setEx16(String ex16) {
		this.ex16 = ex16;
	}

	public String getEx17() {
		return ex17;
	}

	public void setEx17(String ex17) {
		this.ex17 = ex17;
	}

	public String getEx18() {
		return ex18;
	}

	public void setEx18(String ex18) {
		this.ex18 = ex18;
	}

	public String getEx19() {
		return ex19;
	}

	public void setEx19(String ex19) {
		this.ex19 = ex19;
	}

	public String getEx20() {
		return ex20;
	}

	public void setEx20(String ex20) {
		this.ex20 = ex20;
	}

	public String getEx21() {
		return ex21;
	}

	public void setEx21(String ex21) {
		this.ex21 = ex21;
	}

	public String getEx22() {
		return ex22;
	}

	public void setEx22(String ex22) {
		this.ex22 = ex22;
	}

	public String getEx23() {
		return ex23;
	}

	public void setEx23(String ex23) {
		this.ex23 = ex23;
	}

	public String getEx24() {
		return ex24;
	}

	public void setEx24(String ex24) {
		this.ex24 = ex24;
	}

	public String getEx25() {
		return ex25;
	}

	public void setEx25(String ex25) {
		this.ex25 = ex25;
	}

	public String getEx26() {
		return ex26;
	}

	public void setEx26(String ex26) {
		this.ex26 = ex26;
	}

	public String getEx27() {
		return ex27;
	}

	public void setEx27(String ex27) {
		this.ex27 = ex27;
	}

	public String getEx29() {
		return ex29;
	}

	public void setEx29(String ex29) {
		this.ex29 = ex29;
	}

	public String getEx31() {
		return ex31;
	}

	public void setEx31(String ex31) {
		this.ex31 = ex31;
	}

	public String getEx32() {
		return ex32;
	}

	public void setEx32(String ex32) {
		this.ex32 = ex32;
	}

	public String getEx33() {
		return ex33;
	}

	public void setEx33(String ex33) {
		this.ex33 = ex33;
	}

	public String getEx34() {
		return ex34;
	}

	public void setEx34(String ex34) {
		this.ex34 = ex34;
	}

	public String getEx35() {
		return ex35;
	}

	public void setEx35(String ex35) {
		this.ex35 = ex35;
	}

	public String getEx36() {
		return ex36;
	}

	public void setEx36(String ex36) {
		this.ex36 = ex36;
	}

	public String getEx37() {
		return ex37;
	}

	public void setEx37(String ex37) {
		this.ex37 = ex37;
	}

	public String getEx38() {
		return ex38;
	}

	public void setEx38(String ex38) {
		this.ex38 = ex38;
	}

	public String getEx39() {
		return ex39;
	}

	public void setEx39(String ex39) {
		this.ex39 = ex39;
	}

	public String getEx40() {
		return ex40;
	}

	public void setEx40(String ex40) {
		this.ex40 = ex40;
	}
}
