/*
 * Carries one receipt detail row between the code that fills it and the code that reads it, as the
 * row type that InstockdBean.addRow collects. Each setter stores the exact reference it is given
 * and each getter returns it: nothing is parsed, trimmed or checked, and no field is computed from
 * another. Readers must handle null for any column that was never filled.
 */
package instock;

import java.io.Serializable;

/**
 * One detail row of a warehouse receipt (tbt_instockd) held as plain strings. Every field starts
 * as null, meaning not set.
 */
public class InstockdData implements Serializable {
	private String instocknum = null; // 入库单号
	private String seqno = null; // 序号
	private String goonum = null; // 商品编号
	private String unit = null; // 单位
	private String standard = null; // 规格
	private String price = null; // 单价
	private String packsize = null; // 包装规格
	private String packunit = null; // 包装单位
	/**
	 * pcs, qty, price and amt are independent: changing qty leaves amt as it was, so a caller that
	 * changes a quantity must reset amt itself.
	 */
	private String pcs = null; // 件数
	private String qty = null; // 数量
	/**
	 * otherunit, otherqty and otherprice form a separate set beside unit, qty and price; setting
	 * one set never touches the other.
	 */
	private String otherunit = null; // 第二单位
	private String otherqty = null; // 第二数量
	private String otherprice = null; // 第二单位单价
	private String amt = null; // 金额
	private String remark = null; // 备注
	private String orseqno = null; // 原单序号
	private String gooname = null; // 商品名称

	public String getInstocknum() {
		return instocknum;
	}

	public void setInstocknum(String instocknum) {
		this.instocknum = instocknum;
	}

	public String getSeqno() {
		return seqno;
	}

	public void setSeqno(String seqno) {
		this.seqno = seqno;
	}

	public String getGoonum() {
		return goonum;
	}

	public void setGoonum(String goonum) {
		this.goonum = goonum;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public String getStandard() {
		return standard;
	}

	public void setStandard(String standard) {
		this.standard = standard;
	}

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

	public String getAmt() {
		return amt;
	}

	public void setAmt(String amt) {
		this.amt = amt;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getOrseqno() {
		return orseqno;
	}

	public void setOrseqno(String orseqno) {
		this.orseqno = orseqno;
	}

	public String getGooname() {
		return gooname;
	}

	public void setGooname(String gooname) {
		this.gooname = gooname;
	}
}
