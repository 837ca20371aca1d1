/*
 * Keeps SaleContractdData rows in a Vector addressed by zero-based position; getVector returns
 * that same list, not a copy.
 */
package syvilio;

import java.io.Serializable;
import java.util.Vector;

public class SaleContractdBean implements Serializable{
	Vector vctSCDData = new Vector();

	public void addRow(SaleContractdData scdData) {
		vctSCDData.add(scdData);
	}

	public void delRow(int id) {
		vctSCDData.remove(id);
	}

	public void updRow(int id, SaleContractdData scdData) {
		vctSCDData.set(id, scdData);
	}

	public Vector getVector() {
		return vctSCDData;
	}
}
