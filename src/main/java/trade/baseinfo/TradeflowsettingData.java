/*
 * Holds one approval-flow step as two strings, the step number and its approver, with getters and
 * setters that store and return the values unchanged.
 */
package trade.baseinfo;

import java.io.Serializable;

/**
 * One step of an approval flow setting (tbt_tradeflowsetting): the step number and its approvers.
 * Every field starts as null, meaning not set.
 */
public class TradeflowsettingData implements Serializable {
	private String appman = null; // 审批人(授权人)
	private String tacheseqno = null; // 审批环节序号

	public String getAppman() {
		return appman;
	}

	public void setAppman(String appman) {
		this.appman = appman;
	}

	public String getTacheseqno() {
		return tacheseqno;
	}

	public void setTacheseqno(String tacheseqno) {
		this.tacheseqno = tacheseqno;
	}
}
