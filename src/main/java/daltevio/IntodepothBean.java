/*
 * A serializable data holder for one stock-in document: its number, date, entry clerk, write-off
 * operator, supplier number and name, status and remark. Each value is a plain String with a
 * matching getter and setter. The class does no validation, parsing or cross-field checks, so any
 * format rules belong to the callers.
 */
package daltevio;

import java.io.Serializable;

public class IntodepothBean implements Serializable{
	/**
	 * Every field starts as the empty string instead of null, so a getter returns "" until its
	 * setter is called. A setter given null does store null.
	 */
	private String intodepotnum="";//入库单号
	private String intodepotno=""; // 生产制度
	private String intodepotdate ="";//入库日期
	private String stfnam ="";//录入人
	private String operator="";//核销人
	private String splnum="";//供应商编号
	private String splnam = "";//供应商名称
	private String status="";//单据状态
	private String remark="";//备注
	public String getIntodepotdate() {
		return intodepotdate;
	}
	public void setIntodepotdate(String intodepotdate) {
		this.intodepotdate = intodepotdate;
	}
	public String getIntodepotnum() {
		return intodepotnum;
	}
	public void setIntodepotnum(String intodepotnum) {
		this.intodepotnum = intodepotnum;
	}
	public String getOperator() {
		return operator;
	}
	public void setOperator(String operator) {
		this.operator = operator;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getSplnam() {
		return splnam;
	}
	public void setSplnam(String splnam) {
		this.splnam = splnam;
	}
	public String getSplnum() {
		return splnum;
	}
	public void setSplnum(String splnum) {
		this.splnum = splnum;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public String getStfnam() {
		return stfnam;
	}
	public void setStfnam(String stfnam) {
		this.stfnam = stfnam;
	}
	public String getIntodepotno() {
		return intodepotno;
	}
	public void setIntodepotno(String intodepotno) {
		this.intodepotno = intodepotno;
	}

	
	
}
