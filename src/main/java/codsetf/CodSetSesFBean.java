/*
 * Reads the picture columns of one goods record and rounds numeric strings. Both picture getters
 * go through getGooCol, which queries tba_goocod in the default tenant's business database. It
 * returns the trimmed first column of the first row, or null, and logs database errors and
 * rethrows them as EJBException.
 */
package codsetf;

import common.db.DBManipulation1;
import common.log.Logger;

import java.math.BigDecimal;
import java.util.ArrayList;

import javax.ejb.EJBException;

/**
 * 商品编码: 商品图片(tba_goocod.c_gooimg, c_imgpathsign)和数值的小数位处理。
 */
public class CodSetSesFBean {
	static Logger log = new Logger();

	public CodSetSesFBean() {
	}

	/**
	 * 取商品的图片文件名(多个以 ; 分隔); 商品不存在或没有图片时为 null
	 */
	public String getOneGooImg(String goonum) {
		return getGooCol("c_gooimg", goonum, "getOneGooImg()");
	}

	/**
	 * 取商品图片的存放方式: D 在文档目录, S 在指定路径; 没有时为 null
	 */
	public String getGooimgPathSign(String goonum) {
		return getGooCol("c_imgpathsign", goonum, "getGooimgPathSign()");
	}

	/**
	 * 按小数位数四舍五入数值, 如 ("12.345", "2") 为 "12.35"; 不是数值时原样返回
	 */
	public String decimalProcess(String value, String decimalplaces) {
		if (value == null) {
			return "";
		}
		value = value.trim();
		try {
			int scale = Integer.parseInt(decimalplaces.trim());
			// Rounding is half-up: "2.5" at scale 0 gives "3", and "12.3" at scale 2 gives
			// "12.30". A non-numeric value, a non-integer places string or a null one all land in
			// the catch, which returns the trimmed value unchanged.
			return new BigDecimal(value).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString();
		} catch (Exception ex) {
			return value;
		}
	}

	private String getGooCol(String col, String goonum, String method) {
		String val = null;
		String strSql = "select " + col + " from tba_goocod where c_goonum = ?";
		try {
			ArrayList al = DBManipulation1.query("usr", "", strSql, 1, goonum == null ? "" : goonum.trim());
			if (al.size() > 0) {
				val = (String) ((ArrayList) al.get(0)).get(0);
				if (val != null) {
					val = val.trim();
				}
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "CodSetSesFBean", method, ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		}
		return val;
	}
}
