/*
 * Reads the warehouse list and books incoming goods into stock in the tenant business database
 * reached as "usr". getAllWahSetInfo flattens every warehouse row into one Vector of trimmed
 * strings. renewalStock works on one connection: it may send scrap goods to the first scrap
 * warehouse, then locks the matching stock row, then either adds to that row or inserts a new one,
 * and commits only after that write. Both methods log a failure, pass its message through
 * ExceptionHandle and rethrow it as an EJBException.
 */
package stockmanager;

import common.db.DBManipulation1;
import common.log.Logger;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

/**
 * 库存: 仓库设置 tba_wahset, 库存 tbs_stock(每仓库、商品、颜色、仓位一行), 在租户业务库。
 */
public class StockManagerBean {
	/**
	 * Shared by all instances and used only in the catch blocks.
	 */
	static Logger log = new Logger();

	public StockManagerBean() {
	}

	/**
	 * 取全部仓库, 每个 4 项: 仓库号, 仓库名, 仓库类别(B 为报废仓), 备注
	 */
	public Vector getAllWahSetInfo() {
		// The result is flat: warehouse k sits at indexes 4k to 4k+3, so two warehouses give eight
		// entries and no warehouses give an empty Vector.
		Vector vct = new Vector();
		String strSql = "select c_wahnum,c_wahnam,c_wahtyp,c_remark from tba_wahset order by c_wahnum";
		try {
			ArrayList al = DBManipulation1.query("usr", "", strSql, 4);
			for (Iterator it = al.iterator(); it.hasNext();) {
				ArrayList row = (ArrayList) it.next();
				for (int i = 0; i < 4; i++) {
					// A null column becomes "". A value that is not a String fails the cast and
					// ends in the EJBException below.
					String val = (String) row.get(i);
					vct.add(val == null ? "" : val.trim());
				}
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "StockManagerBean", "getAllWahSetInfo()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		}
		return vct;
	}

	/**
	 * 入库更新库存: 该仓库、商品、颜色、仓位已有库存时加上数量和金额(单价为金额/数量),
	 * 否则新增一行。recmrk 为 "B"(废弃货)时入报废仓(仓库类别 B), 没有报废仓时入原仓库。
	 * @param qty 入库数量
	 * @param disqty 免检超收数量, 与入库数量一并入库
	 */
	public void renewalStock(String wahnum, String goonum, String color, String qty, String price,
			String amt, String remark, String recmrk, String disqty, String locationnum) {
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		try {
			// Key values are trimmed and null becomes "", so they compare equal to the
			// isnull(...,'') columns in the lookup and in the update.
			wahnum = nvl(wahnum);
			goonum = nvl(goonum);
			color = nvl(color);
			locationnum = nvl(locationnum);
			// Free over-receipt is stocked with the normal quantity, so qty "10" and disqty "2"
			// give 12. Empty or null text counts as 0, and non-numeric text throws and is rethrown
			// as an EJBException.
			BigDecimal bqty = num(qty).add(num(disqty));
			BigDecimal bprice = num(price);
			BigDecimal bamt = num(amt);
			dbManipulation = new DBManipulation1("usr", DBManipulation1.TRANSACTION_READ_UNCOMMITTED);
			// Only the first scrap warehouse by number is used. When there is none, or its number
			// is null, the caller's warehouse stays.
			if ("B".equals(nvl(recmrk))) {
				strSql = "select c_wahnum from tba_wahset where c_wahtyp = 'B' order by c_wahnum";
				ArrayList al = dbManipulation.execSQL(strSql, 1);
				if (al.size() > 0 && ((ArrayList) al.get(0)).get(0) != null) {
					wahnum = ((String) ((ArrayList) al.get(0)).get(0)).trim();
				}
			}
			// updlock and holdlock keep the row, or the empty key range, locked until commit. A
			// second call on the same key therefore waits instead of reading the same old
			// quantity.
			strSql = "select c_qty,c_amt from tbs_stock with (updlock, holdlock) where c_wahnum = ? and c_goonum = ?"
					+ " and isnull(c_color,'') = ? and isnull(c_locationnum,'') = ?";
			ArrayList al = dbManipulation.execSQL(strSql, 2, wahnum, goonum, color, locationnum);
			boolean exists = al.size() > 0;
			BigDecimal oldqty = exists ? num((String) ((ArrayList) al.get(0)).get(0)) : BigDecimal.ZERO;
			BigDecimal oldamt = exists ? num((String) ((ArrayList) al.get(0)).get(1)) : BigDecimal.ZERO;
			if (exists) {
				BigDecimal newqty = oldqty.add(bqty);
				BigDecimal newamt = oldamt.add(bamt);
				// The price is recomputed from the totals at 6 decimals, rounded half up: 10 at
				// 100 plus 5 at 60 gives 15, 160 and a price of 10.666667. When the new quantity
				// is 0, c_price is left unchanged so that nothing divides by zero.
				strSql = "update tbs_stock set c_qty = ?,c_amt = ?"
						+ (newqty.signum() != 0 ? ",c_price = ?" : "")
						+ " where c_wahnum = ? and c_goonum = ? and isnull(c_color,'') = ? and isnull(c_locationnum,'') = ?";
				// The parameter order must follow the placeholders, with the optional price placed
				// between the amount and the key columns.
				ArrayList params = new ArrayList();
				params.add(newqty);
				params.add(newamt);
				if (newqty.signum() != 0) {
					params.add(newamt.divide(newqty, 6, BigDecimal.ROUND_HALF_UP));
				}
				params.add(wahnum);
				params.add(goonum);
				params.add(color);
				params.add(locationnum);
				dbManipulation.execUpdate(strSql, params.toArray());
			} else {
				// A new row takes the caller's price as given; it is not computed as amount
				// divided by quantity.
				strSql = "insert into tbs_stock (c_wahnum,c_goonum,c_color,c_locationnum,c_qty,c_price,c_amt,c_remark)"
						+ " values (?,?,?,?,?,?,?,?)";
				dbManipulation.execUpdate(strSql, wahnum, goonum, color, locationnum, bqty, bprice, bamt, nvl(remark));
			}
			// No commit is issued if any step above throws.
			dbManipulation.commit();
		} catch (Exception ex) {
			System.out.println("StockManagerBean-->renewalStock-->strSql=" + strSql);
			log.writeLog("ERROR", "", "", "StockManagerBean", "renewalStock()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				// The empty catch also absorbs this call when the connection was never opened and
				// dbManipulation is still null.
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Null or blank text gives zero. Any other text is parsed after trimming.
	 */
	private static BigDecimal num(String value) {
		if (value == null || value.trim().equals("")) {
			return BigDecimal.ZERO;
		}
		return new BigDecimal(value.trim());
	}

	private static String nvl(String str) {
		return str == null ? "" : str.trim();
	}
}
