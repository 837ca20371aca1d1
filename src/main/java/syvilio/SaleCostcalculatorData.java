/*
 * Extends the inherited CostcalculatorData with three more string fields. Their setters store
 * values as given, and nothing here reads, parses, totals or checks them, so the fee amounts stay
 * text until a caller converts them.
 */
package syvilio;

import quoteprice.CostcalculatorData;

/**
 * The cost calculator of a sale contract (the tbt_costcalculator row of the contract) held as
 * plain strings: the quotation's calculator with the contract's own management and credit
 * insurance fees and the row type. Every field starts as null, meaning not set.
 */
public class SaleCostcalculatorData extends CostcalculatorData {
	private String managefeeamt = null;
	private String sinosurefeeamt = null;
	private String type = null;

	public String getManagefeeamt() {
		return managefeeamt;
	}

	public void setManagefeeamt(String managefeeamt) {
		this.managefeeamt = managefeeamt;
	}

	public String getSinosurefeeamt() {
		return sinosurefeeamt;
	}

	public void setSinosurefeeamt(String sinosurefeeamt) {
		this.sinosurefeeamt = sinosurefeeamt;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
