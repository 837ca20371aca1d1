/*
 * Collects TradeflowsettingData rows in the order addRow receives them, and getVector returns that
 * same Vector, so changes made through it change the bean.
 */
package trade.baseinfo;

import java.io.Serializable;
import java.util.Vector;

/**
 * 审批流程设置
 * Keeps the steps of one approval flow (TradeflowsettingData rows) in order.
 */
public class TradeflowsettingBean implements Serializable {
	Vector vctSCDData = new Vector();

	public void addRow(TradeflowsettingData scdData) {
		vctSCDData.add(scdData);
	}

	public Vector getVector() {
		return vctSCDData;
	}
}
