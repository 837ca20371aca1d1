/*
 * Lists the export companies from DBA.tbt_exportincinfo, ordered by company code, in the database
 * reached as "usr". Each method opens its own connection, reads the whole table, trims values,
 * turns null into "" and disconnects in finally. getAllCompCod cuts the rows it read into a page
 * in memory, while getAllCompNum returns only the codes. Failures are logged and rethrown as an
 * EJBException.
 */
package trade.baseinfo;

import common.db.DBManipulation1;
import common.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

/**
 * <b>title:</b>本公司信息<br>
 * <b>description:</b>出口经营单位(tbt_exportincinfo)的列表。<br>
 */
public class CompInfoBean {
	static Logger log = new Logger();

	public CompInfoBean() {
	}

	/**
	 * 取全部公司
	 * @return HashMap: "partRecord" 各公司(公司代码, 中文名称, 英文名称; 空值为 ""), "allCount" 公司数
	 */
	public HashMap getAllCompCod() {
		// A page size of 0 turns paging off, so every company is returned.
		return getAllCompCod(0, 1);
	}

	/**
	 * 分页取公司(按公司代码)
	 * @param pageCount 每页条数(小于 1 时不分页)
	 * @param pageIndex 页号, 从 1 起
	 * @return HashMap: "partRecord" 该页各公司(公司代码, 中文名称, 英文名称), "allCount" 公司总数
	 */
	public HashMap getAllCompCod(int pageCount, int pageIndex) {
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;
		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		String strSql = "";
		int count = 0;
		try {
			dbManipulation = new DBManipulation1("usr");
			strSql = "select c_compnum,c_compnam,c_compengnam from DBA.tbt_exportincinfo order by c_compnum";
			al_Tmp = dbManipulation.execSQL(strSql, 3);
			count = al_Tmp.size();
			int first = 0;
			int last = count;
			if (pageCount > 0) {
				// With 25 companies and 10 per page, page 3 gives first 20 and last 25. Page 4
				// gives first 30, so the loop does not run and the page is empty while allCount
				// stays 25. A page number below 1 counts as page 1.
				first = pageCount * ((pageIndex < 1 ? 1 : pageIndex) - 1);
				last = Math.min(count, first + pageCount);
			}
			for (int i = first; i < last; i++) {
				ArrayList al_Tmp2 = (ArrayList) al_Tmp.get(i);
				ArrayList al = new ArrayList();
				for (int j = 0; j < al_Tmp2.size(); j++) {
					al.add(al_Tmp2.get(j) == null ? "" : al_Tmp2.get(j).toString().trim());
				}
				arraylist.add(al);
			}
		} catch (Exception ex) {
			System.out.println("CompInfoBean-->getAllCompCod-->strSql=" + strSql);
			log.writeLog("ERROR", "", "", "CompInfoBean", "getAllCompCod()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				// The empty catch also covers a null dbManipulation when the connection could not
				// be opened.
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		hm.put("partRecord", arraylist);
		// The total is stored as a String and is counted before paging.
		hm.put("allCount", String.valueOf(count));
		return hm;
	}

	/**
	 * 取全部公司代码
	 * @return 公司代码(String)的 ArrayList
	 */
	public ArrayList getAllCompNum() {
		DBManipulation1 dbManipulation = null;
		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			strSql = "select c_compnum from DBA.tbt_exportincinfo order by c_compnum";
			al_Tmp = dbManipulation.execSQL(strSql, 1);
			for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
				ArrayList al_Tmp2 = (ArrayList) it.next();
				// A null code becomes "", so the list has one entry per table row.
				arraylist.add(al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0).toString().trim());
			}
		} catch (Exception ex) {
			System.out.println("CompInfoBean-->getAllCompNum-->strSql=" + strSql);
			log.writeLog("ERROR", "", "", "CompInfoBean", "getAllCompNum()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		return arraylist;
	}
}
