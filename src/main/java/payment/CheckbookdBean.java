package payment;

import java.io.Serializable;
import java.util.Vector;

/**
 * 付款核销明细
 * Keeps CheckbookdData rows in order.
 */
public class CheckbookdBean implements Serializable {
	Vector vctSCDData = new Vector();

	public void addRow(CheckbookdData scdData) {
		vctSCDData.add(scdData);
	}

	public Vector getVector() {
		return vctSCDData;
	}
}
