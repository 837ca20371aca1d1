/*
 * Carries the header of one receipt as 23 independent values, each stored exactly as its setter
 * receives it and returned unchanged by its getter. No field is derived from another and nothing
 * is checked. Keeping the header consistent with its detail rows, and its amounts consistent with
 * each other, is left to the code that fills it.
 */
package instock;

import java.io.Serializable;

/**
 * Header of one warehouse receipt (tbt_instockh) held as plain strings. Dates, amounts and
 * rates are kept as text. Every field starts as null, meaning not set.
 */
public class InstockhBean implements Serializable {
	private String instocknum = null; // 入库单号
	/**
	 * realbilldates and billdate are separate fields; setting one never fills the other.
	 */
	private String realbilldates = null; // 开票日期
	private String manunum = null; // 生产号码
	private String splnum = null; // 供应商编号
	private String operator = null; // 经办人
	private String billdate = null; // 单据日期
	private String shipmentnum = null; // 出货计划单号
	private String shipmentdate = null; // 出货日期
	private String baladate = null; // 结算日期
	/**
	 * amt, strexrate and strrmbamt are stored separately, and the class never computes strrmbamt
	 * from the other two. After setAmt, strrmbamt still holds its old value until setStrrmbamt is
	 * called.
	 */
	private String amt = null; // 金额
	/**
	 * status and balastatus accept any string, including null and "", without checking it against
	 * a list of codes.
	 */
	private String status = null; // 单据状态
	private String remark = null; // 备注
	private String balastatus = null; // 结算状态
	/**
	 * subscription is kept apart from amt; nothing subtracts or compares them.
	 */
	private String subscription = null; // 定金
	private String compnum = null; // 公司编号
	private String strcursys = null; // 币种
	private String strexrate = null; // 汇率
	private String strrmbamt = null; // 人民币金额
	private String strwahnum = null; // 仓库编号
	private String filename = null; // 附件
	private String clsnum = null; // 品类组
	private String creatdate = null; // 建档日期
	private String contractnum = null; // 合同号

	/**
	 * Every getter returns null, not "", for a field whose setter was never called, so callers
	 * that concatenate or compare values must check for null first.
	 */
	public String getInstocknum() {
		return instocknum;
	}

	public void setInstocknum(String instocknum) {
		this.instocknum = instocknum;
	}

	public String getRealbilldates() {
		return realbilldates;
	}

	public void setRealbilldates(String realbilldates) {
		this.realbilldates = realbilldates;
	}

	public String getManunum() {
		return manunum;
	}

	public void setManunum(String manunum) {
		this.manunum = manunum;
	}

	public String getSplnum() {
		return splnum;
	}

	public void setSplnum(String splnum) {
		this.splnum = splnum;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getBilldate() {
		return billdate;
	}

	public void setBilldate(String billdate) {
		this.billdate = billdate;
	}

	public String getShipmentnum() {
		return shipmentnum;
	}

	public void setShipmentnum(String shipmentnum) {
		this.shipmentnum = shipmentnum;
	}

	public String getShipmentdate() {
		return shipmentdate;
	}

	public void setShipmentdate(String shipmentdate) {
		this.shipmentdate = shipmentdate;
	}

	public String getBaladate() {
		return baladate;
	}

	public void setBaladate(String baladate) {
		this.baladate = baladate;
	}

	public String getAmt() {
		return amt;
	}

	public void setAmt(String amt) {
		this.amt = amt;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getBalastatus() {
		return balastatus;
	}

	public void setBalastatus(String balastatus) {
		this.balastatus = balastatus;
	}

	public String getSubscription() {
		return subscription;
	}

	public void setSubscription(String subscription) {
		this.subscription = subscription;
	}

	public String getCompnum() {
		return compnum;
	}

	public void setCompnum(String compnum) {
		this.compnum = compnum;
	}

	public String getStrcursys() {
		return strcursys;
	}

	public void setStrcursys(String strcursys) {
		this.strcursys = strcursys;
	}

	public String getStrexrate() {
		return strexrate;
	}

	public void setStrexrate(String strexrate) {
		this.strexrate = strexrate;
	}

	public String getStrrmbamt() {
		return strrmbamt;
	}

	public void setStrrmbamt(String strrmbamt) {
		this.strrmbamt = strrmbamt;
	}

	public String getStrwahnum() {
		return strwahnum;
	}

	public void setStrwahnum(String strwahnum) {
		this.strwahnum = strwahnum;
	}

	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}

	public String getClsnum() {
		return clsnum;
	}

	public void setClsnum(String clsnum) {
		this.clsnum = clsnum;
	}

	public String getCreatdate() {
		return creatdate;
	}

	public void setCreatdate(String creatdate) {
		this.creatdate = creatdate;
	}

	public String getContractnum() {
		return contractnum;
	}

	public void setContractnum(String contractnum) {
		this.contractnum = contractnum;
	}
}
