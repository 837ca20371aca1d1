package stockmanager;

import common.db.DBConnectionManager;
import common.log.Logger;

import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

/**
 * 库存: 仓库设置 tba_wahset, 库存 tbs_stock(每仓库、商品、颜色、仓位一行), 在租户业务库。
 */
public class StockManagerBean {
	static Logger log = new Logger();
	DBConnectionManager manager = DBConnectionManager.getInstance();

	public StockManagerBean() {
	}

	/**
	 * 取全部仓库, 每个 4 项: 仓库号, 仓库名, 仓库类别(B 为报废仓), 备注
	 */
	public Vector getAllWahSetInfo() {
		Vector vct = new Vector();
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String strSql = "select c_wahnum,c_wahnam,c_wahtyp,c_remark from tba_wahset order by c_wahnum";
		try {
			conn = manager.getConnection("usr");
			pstmt = conn.prepareStatement(strSql);
			rs = pstmt.executeQuery();
			while (rs.next()) {
				for (int i = 1; i <= 4; i++) {
					String val = rs.getString(i);
					vct.add(val == null ? "" : val.trim());
				}
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "StockManagerBean", "getAllWahSetInfo()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			close(rs, pstmt);
			manager.freeConnection("usr", conn);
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
		Connection conn = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		String strSql = "";
		try {
			wahnum = nvl(wahnum);
			goonum = nvl(goonum);
			color = nvl(color);
			locationnum = nvl(locationnum);
			BigDecimal bqty = num(qty).add(num(disqty));
			BigDecimal bprice = num(price);
			BigDecimal bamt = num(amt);
			conn = manager.getConnection("usr");
			if ("B".equals(nvl(recmrk))) {
				strSql = "select c_wahnum from tba_wahset where c_wahtyp = 'B' order by c_wahnum";
				pstmt = conn.prepareStatement(strSql);
				rs = pstmt.executeQuery();
				if (rs.next() && rs.getString(1) != null) {
					wahnum = rs.getString(1).trim();
				}
				close(rs, pstmt);
				rs = null;
				pstmt = null;
			}
			strSql = "select c_qty,c_amt from tbs_stock where c_wahnum = ? and c_goonum = ?"
					+ " and isnull(c_color,'') = ? and isnull(c_locationnum,'') = ?";
			pstmt = conn.prepareStatement(strSql);
			pstmt.setString(1, wahnum);
			pstmt.setString(2, goonum);
			pstmt.setString(3, color);
			pstmt.setString(4, locationnum);
			rs = pstmt.executeQuery();
			boolean exists = rs.next();
			BigDecimal oldqty = exists ? num(rs.getString(1)) : BigDecimal.ZERO;
			BigDecimal oldamt = exists ? num(rs.getString(2)) : BigDecimal.ZERO;
			close(rs, pstmt);
			rs = null;
			pstmt = null;
			if (exists) {
				BigDecimal newqty = oldqty.add(bqty);
				BigDecimal newamt = oldamt.add(bamt);
				strSql = "update tbs_stock set c_qty = ?,c_amt = ?"
						+ (newqty.signum() != 0 ? ",c_price = ?" : "")
						+ " where c_wahnum = ? and c_goonum = ? and isnull(c_color,'') = ? and isnull(c_locationnum,'') = ?";
				pstmt = conn.prepareStatement(strSql);
				int k = 1;
				pstmt.setBigDecimal(k++, newqty);
				pstmt.setBigDecimal(k++, newamt);
				if (newqty.signum() != 0) {
					pstmt.setBigDecimal(k++, newamt.divide(newqty, 6, BigDecimal.ROUND_HALF_UP));
				}
				pstmt.setString(k++, wahnum);
				pstmt.setString(k++, goonum);
				pstmt.setString(k++, color);
				pstmt.setString(k++, locationnum);
			} else {
				strSql = "insert into tbs_stock (c_wahnum,c_goonum,c_color,c_locationnum,c_qty,c_price,c_amt,c_remark)"
						+ " values (?,?,?,?,?,?,?,?)";
				pstmt = conn.prepareStatement(strSql);
				pstmt.setString(1, wahnum);
				pstmt.setString(2, goonum);
				pstmt.setString(3, color);
				pstmt.setString(4, locationnum);
				pstmt.setBigDecimal(5, bqty);
				pstmt.setBigDecimal(6, bprice);
				pstmt.setBigDecimal(7, bamt);
				pstmt.setString(8, nvl(remark));
			}
			pstmt.executeUpdate();
			if (!conn.getAutoCommit()) {
				conn.commit();
			}
		} catch (Exception ex) {
			System.out.println("StockManagerBean-->renewalStock-->strSql=" + strSql);
			log.writeLog("ERROR", "", "", "StockManagerBean", "renewalStock()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			close(rs, pstmt);
			manager.freeConnection("usr", conn);
		}
	}

	private static BigDecimal num(String value) {
		if (value == null || value.trim().equals("")) {
			return BigDecimal.ZERO;
		}
		return new BigDecimal(value.trim());
	}

	private static String nvl(String str) {
		return str == null ? "" : str.trim();
	}

	private static void close(ResultSet rs, PreparedStatement pstmt) {
		try {
			if (rs != null) {
				rs.close();
			}
			if (pstmt != null) {
				pstmt.close();
			}
		} catch (Exception e) {
		}
	}
}
