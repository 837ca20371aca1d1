/*
 * Collects the detail rows of one receipt either as InstockdData objects or as 17 parallel string
 * columns. The constructor must build the columns before setDetail appends to them, and both
 * getters hand out the bean's own Vectors.
 */
package instock;

import java.io.Serializable;
import java.util.Vector;

/**
 * 入库单明细
 * Holds the detail rows of one warehouse receipt in two ways. addRow keeps InstockdData rows in
 * order (getVector). setDetail keeps one row as 17 strings, each appended to its own column, and
 * getDetail returns the 17 columns in setDetail's argument order, so column j, entry i is the j-th
 * value of the i-th row. The two ways are kept apart: a row added one way does not show up in the
 * other.
 */
public class InstockdBean implements Serializable {
	private static final int COLUMNS = 17;
	Vector vctSCDData = new Vector();
	Vector vctDetail = new Vector();

	/**
	 * Creates all 17 column Vectors up front, so setDetail can append by index without checks and
	 * getDetail on a fresh bean returns 17 empty columns.
	 */
	public InstockdBean() {
		for (int i = 0; i < COLUMNS; i++) {
			vctDetail.add(new Vector());
		}
	}

	public void addRow(InstockdData scdData) {
		vctSCDData.add(scdData);
	}

	public Vector getVector() {
		return vctSCDData;
	}

	/**
	 * Appends one detail row. The values go to columns 0 to 16 in this order: instocknum(入库单号),
	 * seqno(序号), goonum(商品编号), unit(单位), standard(规格), price(单价), packsize(包装规格),
	 * packunit(包装单位), pcs(件数), qty(数量), otherunit(第二单位), otherqty(第二数量),
	 * otherprice(第二单位单价), amt(金额), remark(备注), orseqno(原单序号), gooname(商品名称).
	 */
	public void setDetail(String instocknum, String seqno, String goonum, String unit,
			String standard, String price, String packsize, String packunit, String pcs,
			String qty, String otherunit, String otherqty, String otherprice, String amt,
			String remark, String orseqno, String gooname) {
		String[] row = { instocknum, seqno, goonum, unit, standard, price, packsize, packunit,
				pcs, qty, otherunit, otherqty, otherprice, amt, remark, orseqno, gooname };
		// Each call adds exactly one entry to every column, which keeps all columns the same
		// length; after two calls, column 2 holds the two goonum values in call order.
		for (int i = 0; i < COLUMNS; i++) {
			((Vector) vctDetail.get(i)).add(row[i]);
		}
	}

	/**
	 * Returns the live columns, not a copy.
	 */
	public Vector getDetail() {
		return vctDetail;
	}
}
