/*
 * Collects CheckbookdData rows in insertion order; getVector returns the bean's own Vector, so a
 * caller that edits it changes the bean.
 */
package payment;

import java.io.Serializable;
import java.util.Vector;

import javax.ejb.FinderException;

/**
 * 付款核销明细
 * Keeps CheckbookdData rows in order.
 */
public class CheckbookdBean implements Serializable {
	Vector vctSCDData = new Vector();

	// Callers catch FinderException around the rows they add, as for an entity finder.
	public void addRow(CheckbookdData scdData) throws FinderException {
		vctSCDData.add(scdData);
	}

	public Vector getVector() {
		return vctSCDData;
	}
}
