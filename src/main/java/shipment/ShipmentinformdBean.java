/*
 * Collects notice detail rows in insertion order; getVector returns the live Vector, so changes
 * made through it show here.
 */
package shipment;

import java.io.Serializable;
import java.util.Vector;

/**
 * 出运通知单明细
 * Keeps ShipmentinformdData rows in order.
 */
public class ShipmentinformdBean implements Serializable {
	Vector vctSCDData = new Vector();

	public void addRow(ShipmentinformdData scdData) {
		vctSCDData.add(scdData);
	}

	public Vector getVector() {
		return vctSCDData;
	}
}
