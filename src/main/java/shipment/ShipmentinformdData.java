/*
 * Carries one detail row of a shipment notice, holding every value, including quantity, piece
 * count, price and amount, as text exactly as set. Nothing here parses the values or checks that
 * amt equals qty times price, so any arithmetic or validation belongs to whoever fills or reads
 * the row. ShipmentinformdBean gathers these rows in order.
 */
package shipment;

import java.io.Serializable;

/**
 * One detail row of a shipment notice (tbt_shipmentinformd) held as plain strings. Every field
 * starts as null, meaning not set.
 */
public class ShipmentinformdData implements Serializable {
	/**
	 * Ties the row to its notice header through the same number as ShipmentinformhBean's
	 * shipmentinfnum; nothing here enforces that the two match.
	 */
	private String shipmentinfnum = null; // 出运通知单号
	/**
	 * Kept apart from seqno below; setting one never changes the other.
	 */
	private String oriseqno = null; // 原单序号
	private String goonum = null; // 商品编号
	private String gooname = null; // 商品名称
	private String gooengname = null; // 英文品名
	private String standard = null; // 规格
	private String unit = null; // 单位
	/**
	 * Text, not a number: it may be null or "", and callers must handle both before any
	 * arithmetic.
	 */
	private String qty = null; // 数量
	private String packunit = null; // 包装单位
	private String packsize = null; // 包装规格
	private String pcs = null; // 件数
	private String remark = null; // 备注
	private String price = null; // 单价
	private String amt = null; // 金额
	private String seqno = null; // 序号

	public String getShipmentinfnum() {
		return shipmentinfnum;
	}

	public void setShipmentinfnum(String shipmentinfnum) {
		this.shipmentinfnum = shipmentinfnum;
	}

	public String getOriseqno() {
		return oriseqno;
	}

	public void setOriseqno(String oriseqno) {
		this.oriseqno = oriseqno;
	}

	public String getGoonum() {
		return goonum;
	}

	public void setGoonum(String goonum) {
		this.goonum = goonum;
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

	public String getQty() {
		return qty;
	}

	public void setQty(String qty) {
		this.qty = qty;
	}

	public String getPackunit() {
		return packunit;
	}

	public void setPackunit(String packunit) {
		this.packunit = packunit;
	}

	public String getPacksize() {
		return packsize;
	}

	public void setPacksize(String packsize) {
		this.packsize = packsize;
	}

	public String getPcs() {
		return pcs;
	}

	public void setPcs(String pcs) {
		this.pcs = pcs;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getAmt() {
		return amt;
	}

	public void setAmt(String amt) {
		this.amt = amt;
	}

	public String getSeqno() {
		return seqno;
	}

	/**
	 * Stores the given reference without trimming, so any surrounding spaces from input are kept.
	 */
	public void setSeqno(String seqno) {
		this.seqno = seqno;
	}
}
