/*
 * Carries one payable bill as text values that are set and read one by one. Nothing is parsed or
 * computed from another field.
 */
package payment;

import java.io.Serializable;

/**
 * One bill offered to a payment check book: a warehouse receipt with its order number, total
 * and unpaid amount. Every field starts as null, meaning not set.
 */
public class CheckbookdData implements Serializable {
	private String instocknum = null; // 入库单号
	private String manunum = null; // 生产号码
	private String totalamt = null; // 总金额
	/**
	 * notbamt is stored apart from totalamt: setting totalamt leaves notbamt unchanged, and
	 * nothing compares the two.
	 */
	private String notbamt = null; // 未付金额
	/**
	 * billtype accepts any text; no list of types is checked here.
	 */
	private String billtype = null; // 单据类型
	private String addedtaxinvoice = null; // 税务发票号码

	public String getInstocknum() {
		return instocknum;
	}

	public void setInstocknum(String instocknum) {
		this.instocknum = instocknum;
	}

	public String getManunum() {
		return manunum;
	}

	public void setManunum(String manunum) {
		this.manunum = manunum;
	}

	public String getTotalamt() {
		return totalamt;
	}

	public void setTotalamt(String totalamt) {
		this.totalamt = totalamt;
	}

	public String getNotbamt() {
		return notbamt;
	}

	public void setNotbamt(String notbamt) {
		this.notbamt = notbamt;
	}

	public String getBilltype() {
		return billtype;
	}

	public void setBilltype(String billtype) {
		this.billtype = billtype;
	}

	public String getAddedtaxinvoice() {
		return addedtaxinvoice;
	}

	public void setAddedtaxinvoice(String addedtaxinvoice) {
		this.addedtaxinvoice = addedtaxinvoice;
	}
}
