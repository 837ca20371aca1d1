/*
 * Reads one import contract header from tbt_importh as a 40-item Vector of strings. It opens its
 * own connection, binds the contract number as the only parameter, and releases the connection in
 * finally whether or not the query worked.
 */
package imbusiness;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import java.util.ArrayList;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

/**
 * <p>Title: 进口合同的JavaBean类</p>
 * <p>Description: 进口合同头(tbt_importh; 明细在 tbt_importd)的查询, 进口入库时带出供应商、
 * 币种、汇率和品类组。</p>
 */
public class Import {
	static Logger log = new Logger();

	public Import() {
	}

	/**
	 * 取一张进口合同的单头
	 * @param contractnum 进口合同号
	 * @return 各栏依次为: 0 合同号, 1 供应商编号, 2 供应商名称, 3 业务员编号, 4 签约日期,
	 *         5 签约地点, 6 签约人, 7 起运港, 8 目的港, 9 交货日期, 10 付款方式, 11 价格条款, 12 币种,
	 *         13 唛头, 14 附件, 15 包装条款, 16 检验条款, 17 保险条款, 18 运输条款, 19 付款条款,
	 *         20 索赔条款, 21 金额, 22 备注, 23 状态, 24 ex1, 25 ex2, 26 业务员名称, 27 公司编号,
	 *         28 汇率, 29 本位币金额, 30 ex3, 31 ex4, 32 ex5, 33 品质条款, 34 交货条款, 35 有效期条款,
	 *         36 跟单人, 37 单证员, 38 建单日期, 39 品类组;
	 *         日期为 yyyy-MM-dd, SQL NULL 为 ""。没有此合同时为空 Vector。
	 */
	public Vector getOneSalecontracth(String contractnum) throws EJBException {
		DBManipulation1 dbManipulation = null;
		Vector vector = new Vector();
		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			strSql = "select c_contractnum,c_splnum,c_splnam,c_stfnum,c_subdate,"
					+ "c_subadd,c_subnam,c_shipport,c_destport,c_shipdate,"
					+ "c_paymode,c_priceterms,c_cursys,c_mark,c_filename,"
					+ "c_packterms,c_checkterms,c_inseterms,c_tranterms,c_payterms,"
					+ "c_claimterms,c_amt,c_remark,c_status,c_ex1,"
					+ "c_ex2,c_stfnam,c_compnum,c_exrate,c_rmbamt,"
					+ "c_ex3,c_ex4,c_ex5,c_qualityterms,c_consiterms,"
					+ "c_exprterms,c_followman,c_dzynum,c_createdate,c_clsnum"
					+ " from DBA.tbt_importh where c_contractnum = ?";
			// Requests 40 columns to match the select list, and only the first row is used.
			ArrayList al = dbManipulation.execSQL(strSql, 40, Utils.nullToSpace(contractnum).trim());
			if (al.size() > 0) {
				// i runs from 1 to 40, so position i reads column index i - 1.
				for (int i = 1; i <= 40; i++) {
					String value = Utils.nullToSpace((String) ((ArrayList) al.get(0)).get(i - 1));
					// 签约日期、交货日期、建单日期只取日期部分
					if ((i == 5 || i == 10 || i == 39) && value.length() > 10) {
						value = value.substring(0, 10);
					}
					vector.add(value);
				}
			}
		} catch (Exception ex) {
			System.out.println("Import-->getOneSalecontracth-->strSql=" + strSql);
			log.writeLog("ERROR", "", "", "Import", "getOneSalecontracth()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			// Errors while closing are swallowed, so they cannot replace the result or an
			// EJBException already thrown.
			try {
				dbManipulation.disConnect();
			} catch (Exception ee) {
			}
		}
		return vector;
	}
}
