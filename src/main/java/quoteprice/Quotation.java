/*
 * Reads quotation headers, a paged quotation list and a quotation's cost measurement from the
 * database, and overwrites a quotation's attachment list. Every method opens its own
 * DBManipulation1 for the "usr" source and the instance's tenantID, runs one statement and
 * disconnects in finally, so the calls are independent and need no particular order. Query results
 * come back as positional row lists, and the column order in each SELECT fixes the index used to
 * read or return each value. Any failure is printed, logged, turned into a level-3 message by
 * ExceptionHandle and rethrown as an EJBException.
 */
package quoteprice;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

/**
 * <p>Title: 报价单的JavaBean类</p>
 * <p>Description: 报价单头(tbt_quotationh)和报价成本测算(tbt_costcalculator, c_type='Q')的查询,
 * 报价单附件的保存。合同从报价单带出条款、金额和成本测算时调用。</p>
 */
public class Quotation {
	/**
	 * Shared by all instances; every method writes its failures here under the class name
	 * "Quotation".
	 */
	static Logger log = new Logger();
	/**
	 * Passed to every DBManipulation1 the methods open; stays "" when the no-argument constructor
	 * is used.
	 */
	private String tenantID = "";

	public Quotation() {
	}

	public Quotation(String tenantID) {
		// A null tenant is stored as "", so the connection calls never receive null.
		this.tenantID = tenantID == null ? "" : tenantID;
	}

	/**
	 * 取一张报价单的单头
	 * @param where 条件(报价单头的别名为 qh), 如 " qh.c_quotnum='Q001'"
	 * @return "Record" 为 QuotationhBean; 没有此报价单时无 "Record"
	 */
	public HashMap getOneQuotationh(String where) throws EJBException {
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr", tenantID);
			// The 29 columns here are read back by position below, so adding, removing or
			// reordering one means changing the count passed to execSQL and every index in the
			// bean mapping.
			strSql = "select qh.c_clsnum,qh.c_gesnum,qh.c_gesnam,qh.c_cursys,qh.c_exrate,"
					+ "qh.c_priceterms,qh.c_priceterms2,qh.c_shipport,qh.c_destport,qh.c_paymode,"
					+ "qh.c_brand,qh.c_amt,qh.c_rmbamt,qh.c_qualityterms,qh.c_checkterms,"
					+ "qh.c_packterms,qh.c_consiterms,qh.c_inseterms,qh.c_tranterms,qh.c_payterms,"
					+ "qh.c_claimterms,qh.c_exprterms,qh.c_customterms1,qh.c_customterms2,qh.c_customterms3,"
					+ "qh.c_customterms4,qh.c_customterms5,qh.c_ex2,qh.c_compnum"
					+ " from DBA.tbt_quotationh as qh";
			// A blank or null condition reads the whole table; only the first returned row is
			// used, and with no order given that is whichever row the database returns first, so
			// the condition should single out one quotation.
			if (where != null && !where.trim().equals("")) {
				strSql += " where " + where;
			}
			al_Tmp = dbManipulation.execSQL(strSql, 29);
			// With no matching row the map stays empty, so callers must test for "Record" before
			// reading it.
			if (al_Tmp.size() > 0) {
				ArrayList al = (ArrayList) al_Tmp.get(0);
				QuotationhBean quotationhBean = new QuotationhBean();
				quotationhBean.setClsnum((String) al.get(0));
				quotationhBean.setGesnum((String) al.get(1));
				quotationhBean.setGesnam((String) al.get(2));
				quotationhBean.setCursys((String) al.get(3));
				quotationhBean.setExrate((String) al.get(4));
				quotationhBean.setPriceterms((String) al.get(5));
				quotationhBean.setPriceterms2((String) al.get(6));
				quotationhBean.setShipport((String) al.get(7));
				quotationhBean.setDestport((String) al.get(8));
				quotationhBean.setPaymode((String) al.get(9));
				quotationhBean.setBrand((String) al.get(10));
				quotationhBean.setAmt((String) al.get(11));
				quotationhBean.setRmbamt((String) al.get(12));
				quotationhBean.setQualityterms((String) al.get(13));
				quotationhBean.setCheckterms((String) al.get(14));
				quotationhBean.setPackterms((String) al.get(15));
				quotationhBean.setConsiterms((String) al.get(16));
				quotationhBean.setInseterms((String) al.get(17));
				quotationhBean.setTranterms((String) al.get(18));
				quotationhBean.setPayterms((String) al.get(19));
				quotationhBean.setClaimterms((String) al.get(20));
				quotationhBean.setExprterms((String) al.get(21));
				quotationhBean.setCustomterms1((String) al.get(22));
				quotationhBean.setCustomterms2((String) al.get(23));
				quotationhBean.setCustomterms3((String) al.get(24));
				quotationhBean.setCustomterms4((String) al.get(25));
				quotationhBean.setCustomterms5((String) al.get(26));
				quotationhBean.setEx2((String) al.get(27));
				quotationhBean.setCompnum((String) al.get(28));
				hm.put("Record", quotationhBean);
			}
		} catch (Exception ex) {
			// The failing SQL goes to standard output and the message to the log; ExceptionHandle
			// turns a message such as "x" into "系统错误: x" for the thrown EJBException.
			System.out.println("Quotation-->getOneQuotationh-->strSql=" + strSql);
			log.writeLog("ERROR", "", "", "Quotation", "getOneQuotationh()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			// Any exception from disconnecting is swallowed, including the one raised when the
			// constructor failed and dbManipulation is still null, so the error already being
			// thrown is the one that reaches the caller.
			try {
				dbManipulation.disConnect();
			} catch (Exception ee) {
			}
		}
		return hm;
	}

	/**
	 * 报价单列表
	 * @param pageSize 每页行数
	 * @param page 页号(从 1 起)
	 * @param where 条件(报价单头的别名为 qh)
	 * @param where2 另加的条件, 空时不加
	 * @param bdate 报价日期起(yyyy-MM-dd), 空时不限
	 * @param edate 报价日期止(yyyy-MM-dd), 空时不限
	 * @param orderby 排序, 如 " order by qh.c_quotdate desc"
	 * @return "partRecord" 为本页各行(ArrayList), 每行: 0 报价单号, 1 报价日期, 2 业务员编号,
	 *         3 客户编号, 4 客户名称, 5 币种, 6 汇率, 7 金额, 8 本位币金额, 9 价格条款, 10 价格条款2,
	 *         11 付款方式, 12 起运港, 13 目的港, 14 品牌, 15 品类组, 16 公司编号, 17 状态, 18 附件,
	 *         19 ex1, 20 ex2, 21 品质条款, 22 检验条款, 23 包装条款, 24 交货条款, 25 保险条款,
	 *         26 运输条款, 27 付款条款, 28 索赔条款, 29 业务员名称;
	 *         "allCount" 为符合条件的总行数
	 */
	public HashMap getQuotationList(int pageSize, int page, String where, String where2,
			String bdate, String edate, String orderby) throws EJBException {
		HashMap hm = new HashMap();
		ArrayList arraylist = new ArrayList();
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		int count = 0;
		try {
			dbManipulation = new DBManipulation1("usr", tenantID);
			bdate = Utils.nullToSpace(bdate).trim();
			edate = Utils.nullToSpace(edate).trim();
			// Page size and page number below 1 are raised to 1, so the slice arithmetic below
			// never starts before row 0.
			if (pageSize <= 0) {
				pageSize = 1;
			}
			if (page <= 0) {
				page = 1;
			}
			// The last column is a correlated subquery giving the name from ta_stfcod; it is null
			// when no staff row matches the quotation's c_stfnum.
			strSql = "select qh.c_quotnum,qh.c_quotdate,qh.c_stfnum,qh.c_gesnum,qh.c_gesnam,"
					+ "qh.c_cursys,qh.c_exrate,qh.c_amt,qh.c_rmbamt,qh.c_priceterms,"
					+ "qh.c_priceterms2,qh.c_paymode,qh.c_shipport,qh.c_destport,qh.c_brand,"
					+ "qh.c_clsnum,qh.c_compnum,qh.c_status,qh.c_filename,qh.c_ex1,"
					+ "qh.c_ex2,qh.c_qualityterms,qh.c_checkterms,qh.c_packterms,qh.c_consiterms,"
					+ "qh.c_inseterms,qh.c_tranterms,qh.c_payterms,qh.c_claimterms,"
					+ "(select sf.c_stfnam from DBA.ta_stfcod as sf where sf.c_stfnum = qh.c_stfnum)"
					+ " from DBA.tbt_quotationh as qh where 1=1";
			// where and where2 are inserted as raw SQL after "1=1", so each must be a complete
			// condition written against the qh alias.
			if (where != null && !where.trim().equals("")) {
				strSql += " and " + where;
			}
			if (where2 != null && !where2.trim().equals("")) {
				strSql += " and " + where2;
			}
			// The date bounds use placeholders; the order of the two adds below must match the
			// order of these two appends, start date before end date.
			if (!bdate.equals("")) {
				strSql += " and qh.c_quotdate >= ?";
			}
			if (!edate.equals("")) {
				strSql += " and qh.c_quotdate <= ?";
			}
			// orderby is appended last, after every condition, and must carry its own "order by"
			// keyword.
			if (orderby != null && !orderby.trim().equals("")) {
				strSql += " " + orderby;
			}
			ArrayList params = new ArrayList();
			if (!bdate.equals("")) {
				params.add(bdate);
			}
			if (!edate.equals("")) {
				params.add(edate);
			}
			// Every matching row is fetched, 30 columns each, and paging happens in memory
			// afterwards.
			ArrayList al_Tmp = dbManipulation.execSQL(strSql, 30, params.toArray());
			count = al_Tmp.size();
			// Example: pageSize 10, page 3 and 25 matching rows give first = 20, so rows 20 to 24
			// are returned; page 4 gives first = 30 and an empty page, with allCount still "25".
			int first = (page - 1) * pageSize;
			for (int i = first; i < count && i < first + pageSize; i++) {
				arraylist.add(al_Tmp.get(i));
			}
		} catch (Exception ex) {
			System.out.println("Quotation-->getQuotationList-->strSql=" + strSql);
			log.writeLog("ERROR", "", "", "Quotation", "getQuotationList()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ee) {
			}
		}
		// Reached only on success; both keys are set even when the page is empty, and allCount is
		// the full match count as a string.
		hm.put("partRecord", arraylist);
		hm.put("allCount", String.valueOf(count));
		return hm;
	}

	/**
	 * 取报价单的成本测算
	 * @param quotnum 报价单号
	 * @return "costRecord" 为 CostcalculatorData(没有测算时各项为 null)
	 */
	public HashMap getoneCostcalculator(String quotnum) throws EJBException {
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		CostcalculatorData costcalculatorData = new CostcalculatorData();
		try {
			dbManipulation = new DBManipulation1("usr", tenantID);
			// 38 columns, read back below by position into the same order of setters; c_type = 'Q'
			// restricts the match to measurement rows of type 'Q'.
			strSql = "select c_vataxrate,c_vataxamt,c_untreadtaxrate,c_untreadtaxamt,c_fee1rate,c_fee1amt,c_fee2rate,c_fee2amt,c_fee3rate,c_fee3amt,"
					+ "c_fee4rate,c_fee4amt,c_otherfeeFrate,c_otherfeeFamt,c_allfeeFrate,c_allfeeFamt,c_remarkF,c_allcostamt,c_shipfeerate,c_shipfeeamt,"
					+ "c_bankfeerate,c_bankfeeamt,c_insurefeerate,c_insurefeeamt,c_commisionrate,c_commisionamt,c_agiorate,c_agioamt,c_otherfeeSrate,c_otherfeeSamt,"
					+ "c_allfeeSrate,c_allfeeSamt,c_remarkS,c_allsellamt,c_exchangerate,c_gainrate,c_gainUSDamt,c_gainRMBamt"
					+ " from DBA.tbt_costcalculator where c_billno = ? and c_type = 'Q'";
			// The quotation number, trimmed, is the only bind value.
			ArrayList al_Tmp = dbManipulation.execSQL(strSql, 38, Utils.nullToSpace(quotnum).trim());
			if (al_Tmp.size() > 0) {
				// The first row is copied into a 38-slot String array; if the row were shorter,
				// the slots past its end stay null.
				String[] v = (String[]) ((ArrayList) al_Tmp.get(0)).toArray(new String[38]);
				// SQL NULL 保持为 null
				costcalculatorData.setVataxrate(v[0]);
				costcalculatorData.setVataxamt(v[1]);
				costcalculatorData.setUntreadtaxrate(v[2]);
				costcalculatorData.setUntreadtaxamt(v[3]);
				costcalculatorData.setFee1rate(v[4]);
				costcalculatorData.setFee1amt(v[5]);
				costcalculatorData.setFee2rate(v[6]);
				costcalculatorData.setFee2amt(v[7]);
				costcalculatorData.setFee3rate(v[8]);
				costcalculatorData.setFee3amt(v[9]);
				costcalculatorData.setFee4rate(v[10]);
				costcalculatorData.setFee4amt(v[11]);
				costcalculatorData.setOtherfeeFrate(v[12]);
				costcalculatorData.setOtherfeeFamt(v[13]);
				costcalculatorData.setAllfeeFrate(v[14]);
				costcalculatorData.setAllfeeFamt(v[15]);
				costcalculatorData.setRemarkF(v[16]);
				costcalculatorData.setAllcostamt(v[17]);
				costcalculatorData.setShipfeerate(v[18]);
				costcalculatorData.setShipfeeamt(v[19]);
				costcalculatorData.setBankfeerate(v[20]);
				costcalculatorData.setBankfeeamt(v[21]);
				costcalculatorData.setInsurefeerate(v[22]);
				costcalculatorData.setInsurefeeamt(v[23]);
				costcalculatorData.setCommisionrate(v[24]);
				costcalculatorData.setCommisionamt(v[25]);
				costcalculatorData.setAgiorate(v[26]);
				costcalculatorData.setAgioamt(v[27]);
				costcalculatorData.setOtherfeeSrate(v[28]);
				costcalculatorData.setOtherfeeSamt(v[29]);
				costcalculatorData.setAllfeeSrate(v[30]);
				costcalculatorData.setAllfeeSamt(v[31]);
				costcalculatorData.setRemarkS(v[32]);
				costcalculatorData.setAllsellamt(v[33]);
				costcalculatorData.setExchangerate(v[34]);
				costcalculatorData.setGainrate(v[35]);
				costcalculatorData.setGainUSDamt(v[36]);
				costcalculatorData.setGainRMBamt(v[37]);
			}
		} catch (Exception ex) {
			System.out.println("Quotation-->getoneCostcalculator-->strSql=" + strSql);
			log.writeLog("ERROR", "", "", "Quotation", "getoneCostcalculator()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ee) {
			}
		}
		// costRecord is always present; with no measurement row it is the new CostcalculatorData
		// left untouched.
		hm.put("costRecord", costcalculatorData);
		return hm;
	}

	/**
	 * 保存报价单的附件集合
	 * @param quotnum 报价单号
	 * @param changeValue 附件文件名, 以 ";" 分隔
	 */
	public void updateFilename(String quotnum, String changeValue) throws EJBException {
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr", tenantID);
			// The whole attachment list is replaced by changeValue, so callers pass the complete
			// ";"-separated set rather than only new files; a number that matches no quotation
			// updates no row.
			strSql = "update DBA.tbt_quotationh set c_filename = ? where c_quotnum = ?";
			dbManipulation.execUpdate(strSql, Utils.nullToSpace(changeValue), Utils.nullToSpace(quotnum));
		} catch (Exception ex) {
			System.out.println("Quotation-->updateFilename-->strSql=" + strSql);
			log.writeLog("ERROR", "", "", "Quotation", "updateFilename()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ee) {
			}
		}
	}
}
