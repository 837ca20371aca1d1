/*
 * A Serializable holder for one course-list entry. The setters store what they are given, null
 * included, so the empty-string defaults hold only until a setter is called. Nothing checks or
 * formats the date text.
 */
package syvilio;

import java.io.Serializable;

/**
 * One entry of a bill's course list (a row of tbt_billcourselist): which bill, who did what and
 * when. Every field starts as the empty string, so an unset value is written as ''.
 */
public class BillCourselist implements Serializable {
	private String date = ""; // 时间
	private String operator = ""; // 操作人
	private String content = ""; // 内容
	private String remark = ""; // 备注
	private String billno = ""; // 单据编号

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getOperator() {
		return operator;
	}

	public void setOperator(String operator) {
		this.operator = operator;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getBillno() {
		return billno;
	}

	public void setBillno(String billno) {
		this.billno = billno;
	}
}
