/*
 * Holds seven string values as a serializable JavaBean: seqno, contractnum, gathertype, plandate,
 * planamt, remark and remindstatus. Each value has a plain getter and setter with no parsing or
 * checking, so dates and amounts stay as text.
 */
package syvilio;

import java.io.Serializable;

public class PlanGatherBean implements Serializable {
	/**
	 * Every field starts as an empty string, so a getter returns null only after a setter stored
	 * null.
	 */
	private String seqno = "";
	private String contractnum = "";
	private String gathertype = "";
	private String plandate = "";
	private String planamt = "";
	private String remark = "";
	private String remindstatus = "";

	public String getContractnum() {
		return contractnum;
	}

	public void setContractnum(String contractnum) {
		this.contractnum = contractnum;
	}

	public String getGathertype() {
		return gathertype;
	}

	public void setGathertype(String gathertype) {
		this.gathertype = gathertype;
	}

	public String getPlanamt() {
		return planamt;
	}

	public void setPlanamt(String planamt) {
		this.planamt = planamt;
	}

	public String getPlandate() {
		return plandate;
	}

	public void setPlandate(String plandate) {
		this.plandate = plandate;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getRemindstatus() {
		return remindstatus;
	}

	public void setRemindstatus(String remindstatus) {
		this.remindstatus = remindstatus;
	}

	public String getSeqno() {
		return seqno;
	}

	public void setSeqno(String seqno) {
		this.seqno = seqno;
	}

}
