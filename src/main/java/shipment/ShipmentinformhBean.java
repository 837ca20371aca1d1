/*
 * Carries the header of one shipment notice as text fields set one by one, keeping every value
 * exactly as passed, with no parsing or format check. Code and name pairs such as stfnum and
 * stfnam, gescod and gesnam, splnum and splnam, or subnum and subnam are separate fields, so
 * setting a code never updates its name.
 */
package shipment;

import java.io.Serializable;

/**
 * Header of one shipment notice (tbt_shipmentinformh) held as plain strings. Every field starts
 * as null, meaning not set.
 */
public class ShipmentinformhBean implements Serializable {
	private String shipmentinfnum = null; // 出运通知单号
	/**
	 * Held as text in whatever format the caller sets; nothing here checks or converts it.
	 */
	private String informdate = null; // 通知日期
	private String subnum = null;
	private String subnam = null;
	private String stfnum = null; // 业务员编号
	private String stfnam = null; // 业务员
	private String applydate = null;
	private String counter = null;
	private String comedate = null;
	private String leavedate = null;
	private String mark = null; // 唛头
	private String smark = null;
	/**
	 * Only a copy of the contract number; nothing here links the notice to that contract's data.
	 */
	private String contractnum = null; // 合同号
	private String gescod = null; // 客户编号
	private String gesnam = null; // 客户名称
	private String remark = null; // 备注
	private String manunum = null; // 生产号码
	private String closecustomsdate = null;
	private String locus = null;
	/**
	 * Held as text, so it must be parsed before any sum; null means not set.
	 */
	private String feeamt = null;
	private String billtype = null; // 单据类型
	private String splnum = null; // 供应商编号
	private String splnam = null; // 供应商名称
	/**
	 * Stores whatever attachment value the caller gives; no separator or format is checked here.
	 */
	private String filename = null; // 附件
	private String shipnum = null;
	/**
	 * A status code string; no allowed values are defined or checked in this class.
	 */
	private String status = null; // 单据状态

	public String getShipmentinfnum() {
		return shipmentinfnum;
	}

	public void setShipmentinfnum(String shipmentinfnum) {
		this.shipmentinfnum = shipmentinfnum;
	}

	public String getInformdate() {
		return informdate;
	}

	public void setInformdate(String informdate) {
		this.informdate = informdate;
	}

	public String getSubnum() {
		return subnum;
	}

	public void setSubnum(String subnum) {
		this.subnum = subnum;
	}

	public String getSubnam() {
		return subnam;
	}

	public void setSubnam(String subnam) {
		this.subnam = subnam;
	}

	public String getStfnum() {
		return stfnum;
	}

	public void setStfnum(String stfnum) {
		this.stfnum = stfnum;
	}

	public String getStfnam() {
		return stfnam;
	}

	public void setStfnam(String stfnam) {
		this.stfnam = stfnam;
	}

	public String getApplydate() {
		return applydate;
	}

	public void setApplydate(String applydate) {
		this.applydate = applydate;
	}

	public String getCounter() {
		return counter;
	}

	public void setCounter(String counter) {
		this.counter = counter;
	}

	public String getComedate() {
		return comedate;
	}

	public void setComedate(String comedate) {
		this.comedate = comedate;
	}

	public String getLeavedate() {
		return leavedate;
	}

	public void setLeavedate(String leavedate) {
		this.leavedate = leavedate;
	}

	public String getMark() {
		return mark;
	}

	public void setMark(String mark) {
		this.mark = mark;
	}

	public String getSmark() {
		return smark;
	}

	public void setSmark(String smark) {
		this.smark = smark;
	}

	public String getContractnum() {
		return contractnum;
	}

	public void setContractnum(String contractnum) {
		this.contractnum = contractnum;
	}

	public String getGescod() {
		return gescod;
	}

	public void setGescod(String gescod) {
		this.gescod = gescod;
	}

	public String getGesnam() {
		return gesnam;
	}

	public void setGesnam(String gesnam) {
		this.gesnam = gesnam;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getManunum() {
		return manunum;
	}

	public void setManunum(String manunum) {
		this.manunum = manunum;
	}

	public String getClosecustomsdate() {
		return closecustomsdate;
	}

	public void setClosecustomsdate(String closecustomsdate) {
		this.closecustomsdate = closecustomsdate;
	}

	public String getLocus() {
		return locus;
	}

	public void setLocus(String locus) {
		this.locus = locus;
	}

	public String getFeeamt() {
		return feeamt;
	}

	public void setFeeamt(String feeamt) {
		this.feeamt = feeamt;
	}

	public String getBilltype() {
		return billtype;
	}

	public void setBilltype(String billtype) {
		this.billtype = billtype;
	}

	public String getSplnum() {
		return splnum;
	}

	public void setSplnum(String splnum) {
		this.splnum = splnum;
	}

	public String getSplnam() {
		return splnam;
	}

	public void setSplnam(String splnam) {
		this.splnam = splnam;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getShipnum() {
		return shipnum;
	}

	public void setShipnum(String shipnum) {
		this.shipnum = shipnum;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		// Stores the value as given; passing null returns the field to its not-set state.
		this.status = status;
	}
}
