package syvilio;
import common.db.DBConnectionManager;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.UsrPrmSesEJBBean;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class SaleConSesBean {

	static Logger log = new Logger();

	DBConnectionManager manager = DBConnectionManager.getInstance();

	UsrPrmSesEJBBean usrPrmSesEJB = null;

	/**
	 * 根据时间段查询客户摘要统计信息,通用查询
	 * @param bdate 时间段起始
	 * @param edate 时间段结束
	 * @param stfnam 业务员
	 * @param dptnum 部门
	 * @param purflag
	 * @param dptcod 部门编码
	 * @param strkey 排序
	 * @param strord 排序规则
	 * @param strcompnum 公司主体
	 */
	public HashMap getclientSpeakStat(String bdate, String edate,
			String stfnam, String dptnum,String purflag,String dptcod, String strkey,
			String strord, String strcompnum) {
		// Passes empty curSys and stfnum, which adds no currency filter and leaves staff filtering
		// to dptnum or dptcod.
		return getclientSpeakStat(bdate, edate, stfnam, dptnum, purflag, dptcod, strkey,
				strord, strcompnum, "", "");
	}

	/**
	 * 根据时间段查询所有的业务员的业务统计信息，通用查询
	 * @param bdate 开始时间
	 * @param edate 结束时间
	 * @param stfnam 业务员
	 * @param dptnum 部门
	 * @param purflag
	 * @param dptcod 部门编码
	 * @param strkey 排序
	 * @param strord 排序规则
	 * @param strcompnum 公司主体
	 */
	public HashMap getclientStats(String bdate, String edate, String stfnam,
			String dptnum,String purflag,String dptcod, String strkey, String strord, String strcompnum) {
		return getclientStats(bdate, edate, stfnam, dptnum, purflag, dptcod, strkey, strord, strcompnum, "", "");
	}

	/**
	 * 根据时间段查询出所有业务员及下属，订单的信息(查询出订单中的一些基本信息)
	 * @param bdate
	 * @param edate
	 * @param dptcod
	 * @param strkey
	 * @param strord
	 * @param compnum
	 */
	public HashMap getordcolsstf(String bdate,String edate,String dptcod,String strkey,String strord,String compnum) {
		return getordcolsstf(bdate, edate, dptcod, strkey, strord, compnum, "", "", "");
	}

	/**
	 * 通过部门得到所有的员工编号串
	 * @param dptnum
	 */
	public String getStfnum(String dptnum)
	{
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String strSql = "";
		// Prefix match: department "01" also selects staff in "0101", "0102" and so on.
		dptnum = dptnum + "%";
		int count = 0;
		String stfnumS="";
		try {
			strSql +=" SELECT c_stfnum,c_stfnam,c_dptnum FROM DBA.ta_stfcod  where c_dptnum like ? ";
			List params = new ArrayList();
			params.add(dptnum);
			al_Tmp = queryRows("usr", strSql, params, 3);
			Iterator it = al_Tmp.iterator();
			while (it.hasNext())
			{
				al_Tmp2 = (ArrayList) it.next();
				// Builds a quoted list for an IN clause. Rows A1 and B2 give "'A1',"B2'," and the
				// trailing comma is cut below. No rows gives "".
				stfnumS += "'"+al_Tmp2.get(0).toString()+"',";
				count++;
			}
			int ni = stfnumS.lastIndexOf(",");
			if (ni != -1) {
				stfnumS = stfnumS.substring(0,ni);
			}
		} catch (Exception ex) {
			System.out.println("strSql="+strSql);
			log.writeLog("ERROR", "", "", "SaleConSesBean", "getStfnum()",
					ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(
					3, ex.getMessage());
			throw new EJBException(error);
		}
		return stfnumS;
	}

	/**
	 * 得到商品统计信息(业务)
	 * @param strtype
	 * @param bdate
	 * @param edate
	 * @param deptnum
	 * @param stfnum
	 * @param gesnum
	 * @param clsnum
	 * @param search
	 * @param strkey
	 * @param strord
	 * @param compnum
	 */
	public HashMap getordcolsgod(String strtype, String bdate, String edate,
			String deptnum, String stfnum, String gesnum, String clsnum,
			String search, String strkey, String strord,String compnum) {
		return getordcolsgod(strtype, bdate, edate, deptnum, stfnum, gesnum, clsnum, search,
				strkey, strord, compnum, "", "", "");
	}

	/**
	 * 得到所有文件销售金额
	 * @param bdate
	 * @param edate
	 * @param stfnam
	 * @param gesnum
	 * @param gesnam
	 * @param deptnum
	 * @param dptcod
	 * @param strkey
	 * @param strord
	 * @param compnum
	 */
	public HashMap gettclientSellCollectStat(String bdate,String edate,String stfnam,String gesnum,String gesnam,String deptnum,
			String dptcod,String strkey,String strord,String compnum)
	{
		return gettclientSellCollectStat(bdate, edate, stfnam, "", gesnum, gesnam, deptnum, dptcod, strkey, strord, compnum,"");
	}

	/**
	 * 得到操作员跟所有文件销售金额
	 * @param bdate
	 * @param edate
	 * @param stfnam
	 * @param gesnum
	 * @param gesnam
	 * @param dptnum
	 * @param strkey
	 * @param strord
	 * @param compnum
	 */
	public HashMap gettoperatSellCollectStat(String bdate, String edate,
			String stfnam, String gesnum, String gesnam, String dptnum,
			 String strkey, String strord,String compnum) {
		return gettoperatSellCollectStat(bdate, edate, stfnam, gesnum, gesnam, dptnum, strkey, strord, compnum,"");
	}

	/**
	 * 得到商品统计信息(货仓)
	 * @param strtype
	 * @param bdate
	 * @param edate
	 * @param deptnum
	 * @param stfnum
	 * @param gesnum
	 * @param clsnum
	 * @param search
	 * @param strkey
	 * @param strord
	 * @param compnum
	 */
	public HashMap getsalcolsgod(String strtype, String bdate, String edate,
			String deptnum, String stfnum, String gesnum, String clsnum,
			String search, String strkey, String strord,String compnum) {
		return getsalcolsgod(strtype, bdate, edate, deptnum, stfnum, gesnum, clsnum, search,
				strkey, strord, compnum, "", "", "");
	}

	/** 判断销售合同是否已经生成出货通知单
	 * @param contractnum
	 * @return String 是否存在可生成出货通知单的明细相关信息
	 */
	public String IsCrested(String contractnum)  {
		ArrayList al_Tmp = new ArrayList();
		String strSql = "";
		String IsCrested = "";
		try {
			// Returns "Y" when some detail line can still go on a shipping notice. For lines
			// without c_songooflg 'Y', that means c_otherqty exceeds c_onqty. For 'Y' lines, it
			// means some songoo row for that c_seqno has c_qty above its c_onqty. Otherwise the
			// result is "".
			strSql = " select sd.c_contractnum from DBA.tbt_salecontractd as sd where sd.c_contractnum= ?"
					+ " and ((isnull(sd.c_songooflg,'')<>'Y' and isnull(sd.c_otherqty,0)>isnull(sd.c_onqty,0))  " +
							"or (isnull(sd.c_songooflg,'')='Y' and sd.c_contractnum in(select sg.c_contractnum from DBA.tbt_salecontractd_songoo as sg where sg.c_oriseqno=sd.c_seqno and isnull(sg.c_qty,0)>isnull(sg.c_onqty,0))))";

			List params = new ArrayList();
			params.add(contractnum);
			al_Tmp = queryRows("usr", strSql, params, 1);

			if (al_Tmp.size()>0)
			{
				IsCrested="Y";
			}

		} catch (Exception ex) {
			System.out.println("strSql="+strSql);
			String error = codsetf.ExceptionHandle.exceptionHandle(
					3, ex.getMessage());
			log.writeLog("ERROR", "", "", "SaleConSesBean", "IsCrested",
					ex.getMessage());
			throw new EJBException(error);
		}
		return IsCrested;
	}

	/** 判断销售合同是否已出货
	 * @param contractnum
	 * @return String 是否存在未全部出货的明细
	 */
	public String IsCresteShipd(String contractnum)  {
		ArrayList al_Tmp = new ArrayList();
		String strSql = "";
		String IsCrested = "";
		try {
			// "Y" when any detail line has c_otherqty above c_sendqty, treating nulls as 0.
			// Otherwise "".
			strSql = " select sd.c_contractnum from DBA.tbt_salecontractd as sd where sd.c_contractnum= ?"
					+ " and isnull(sd.c_otherqty,0)>isnull(sd.c_sendqty,0)";
			List params = new ArrayList();
			params.add(contractnum);
			al_Tmp = queryRows("usr", strSql, params, 1);

			if (al_Tmp.size()>0)
			{
				IsCrested="Y";
			}
		} catch (Exception ex) {
			System.out.println("strSql="+strSql);
			String error = codsetf.ExceptionHandle.exceptionHandle(
					3, ex.getMessage());
			log.writeLog("ERROR", "", "", "SaleConSesBean", "IsCresteShipd",
					ex.getMessage());
			throw new EJBException(error);
		}
		return IsCrested;
	}

	/** 修改销售合同设置报价单对应的状态
	 * @param contractnum
	 */
	public void updQuoteStat(String contractnum)  {
		ArrayList al_Tmp = new ArrayList();
		ArrayList listQ = new ArrayList();
		String strSql = "";
		String quotnum = "";
		int qNi = 0;
		try {
			strSql = "select c_quotnum from tbt_salecontracth where c_contractnum = ? ";
			List params = new ArrayList();
			params.add(contractnum);
			al_Tmp = queryRows("usr", strSql, params, 1);

			Iterator it = al_Tmp.iterator();
			// Only the last row's c_quotnum is kept; a null value counts as no quotation.
			while (it.hasNext())
			{
				listQ = (ArrayList) it.next();
				if (listQ.get(0)==null)
				{
					quotnum = "";
				}
				else
				{
					quotnum = listQ.get(0).toString();
				}
			}
			qNi = 0;
			if(!"".equals(quotnum))
			{
				qNi = quotnum.indexOf(",");
			}
			if (qNi==-1)
			{
				if (!"".equals(quotnum))
				{
					strSql = "update tbt_quotationh set c_status='9' where c_quotnum=?";
					List updParams = new ArrayList();
					updParams.add(quotnum);
					updateRows(strSql, updParams);
				}
			}
			else
			{
				// A comma-separated value updates each number separately: "Q1,Q2" runs two
				// updates. Each goes through updateRows on its own connection, so earlier ones
				// stay applied if a later one fails.
				String quotnums[] = quotnum.split(",");
				for (int ni=0;ni<quotnums.length;ni++)
				{
					strSql = "update tbt_quotationh set c_status='9' where c_quotnum=?";
					List updParams = new ArrayList();
					updParams.add(quotnums[ni]);
					updateRows(strSql, updParams);
				}
			}

		} catch (Exception ex) {
			System.out.println("strSql="+strSql);
			log.writeLog("ERROR", "", "", "SaleConSesBean", "updQuoteStat",
					ex.getMessage());
		}
		return;
	}

	/**
	 * 根据客户查看订单详情
	 */
	public List getOrderDetailByCustom(String tenantID,String stfnum,String cursys,String bdate,String edate,String gesnum){
		List list = new ArrayList();
		tenantID = Utils.getTenantID(tenantID);
		stfnum = Utils.nullToDefault(stfnum, "");
		cursys = Utils.nullToDefault(cursys, "");
		// Null dates default to an open range; null gesnum and cursys become "" and match only
		// empty values.
		bdate = Utils.nullToDefault(bdate, "1900-01-01");
		edate = Utils.nullToDefault(edate, "3000-01-01");
		gesnum = Utils.nullToDefault(gesnum, "");
		StringBuffer sql = new StringBuffer();
		sql.append("select c_contractnum,c_subnam,c_subdate,c_amt ")
		.append("from tbt_salecontracth ")
		.append("where c_status in ('2','5','6','8')")
		.append(" and c_subdate between ? and ?")
		.append(" and c_gesnum=?")
		.append(" and c_cursys=?");
		Connection connection = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		connection = manager.getConnection("usr",tenantID);
		try {
			pstmt = connection.prepareStatement(sql.toString());
			pstmt.setString(1, bdate);
			pstmt.setString(2, edate);
			pstmt.setString(3, gesnum);
			pstmt.setString(4, cursys);
			rs = pstmt.executeQuery();
			while(rs.next()){
				Map map = new HashMap();
				map.put("contract", rs.getString(1));
				map.put("subnam", rs.getString(2));
				map.put("subdate", rs.getString(3));
				map.put("amt", rs.getString(4));
				list.add(map);
			}
			rs.close();
			// The nulls set here stop the finally block from closing the result set and connection
			// a second time.
			rs = null;
			pstmt = null;
			connection.close();
			connection = null;
		} catch (SQLException ex) {
			System.out.println("SaleConSesBean-->getOrderDetailByCustom-->strSql="
					+ sql);
			log.writeLog("ERROR", "", "", "SaleConSesBean",
					"getOrderDetailByCustom", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(
					3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				if(rs != null){
					rs.close();
				}
				rs = null;
				pstmt = null;
				if(connection !=null){
					connection.close();
				}
				connection = null;
			} catch (SQLException ex) {
				ex.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * 根据时间段查询客户摘要统计信息,通用查询
	 * @param bdate 时间段起始
	 * @param edate 时间段结束
	 * @param stfnam 业务员
	 * @param dptnum 部门
	 * @param purflag
	 * @param dptcod 部门编码
	 * @param strkey 排序
	 * @param strord 排序规则
	 * @param strcompnum 公司主体
	 */
	public HashMap getclientSpeakStat(String bdate, String edate,
			String stfnam, String dptnum,String purflag,String dptcod, String strkey,
			String strord, String strcompnum, String curSys,String stfnum) {
		HashMap hm = new HashMap();
		ArrayList arraylist = new ArrayList();
		ArrayList al = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String strSql = "";
		int count = 0;
		String strcolumns = "";
		String strbdate = "";
		String stredate = "";
		String ordSql = "";
		String strDpt = "";
		String strWhere = "";
		List whereParams = new ArrayList();
		if (strcompnum == null) {
			strcompnum = "";
		}
		if (!strcompnum.trim().equals("")) {
			strWhere += " and ch.c_compnum = ? ";
			whereParams.add(strcompnum.trim());
		}
		if (curSys == null) {
			curSys = "";
		}
		if (!curSys.trim().equals("")) {
			strWhere += " and ch.c_cursys = ? ";
			whereParams.add(curSys.trim());
		}
		if (strkey == null || "".equals(strkey)) {
			strkey = "c_gesnam";
		} else {
			strkey = strkey.trim();
		}
		// strkey is concatenated into the ORDER BY text rather than bound, so anything other than
		// letters, digits and underscores falls back to c_gesnam.
		if (!strkey.matches("[A-Za-z0-9_]+")) {
			strkey = "c_gesnam";
		}
		if (strord == null || "".equals(strord)) {
			strord = "0";
		} else {
			strord = strord.trim();
		}

		// strord "0" (also the default for null or empty) sorts descending; any other value sorts
		// ascending.
		if (strord.equals("0")) {
			ordSql = " order by ch." + strkey + " desc";
			// Rows are grouped, so sorting by amount must use the aggregate; "c_amt" sorts by
			// sum(ch.c_amt), not by the raw column.
			if ("c_amt".equals(strkey)) {
				ordSql = " order by sum(ch.c_amt) desc";
			}
		} else {
			ordSql = " order by ch." + strkey;
			if ("c_amt".equals(strkey)) {
				ordSql = " order by sum(ch.c_amt)";
			}
		}
		String tenantID = Utils.getTenantID("");
		try {
			if (bdate == null) {
				bdate = "";
			}
			strbdate = bdate.trim();
			if (edate == null) {
				edate = "";
			}
			stredate = edate.trim();
			if (dptnum == null) {
				dptnum = "";
			}
			dptnum = dptnum.trim();
			if (dptcod == null) {
				dptcod = "";
			}
			dptcod = dptcod.trim();
			stfnum = Utils.nullToDefault(stfnum, "");
			// The staff filters are exclusive: stfnum wins over dptnum, and dptnum wins over
			// dptcod.
			if (!"".equals(stfnum)) {
				String sql = "select c_id from ts_usr where c_stf_id=?";
				List usrParams = new ArrayList();
				usrParams.add(stfnum);
				// stfnum is mapped to the ts_usr c_id, which is then matched against ch.c_stfnum.
				// With no matching user, the filter becomes c_stfnum = '' rather than being
				// dropped.
				List cod_list = queryRows("enter", sql, usrParams, 1);
				if (cod_list.size() > 0) {
					stfnum = String.valueOf(((List) cod_list.get(0)).get(0));
					strWhere += " and ch.c_stfnum = ? ";
					whereParams.add(stfnum.trim());
				} else {
					strWhere += " and ch.c_stfnum = ''";
				}
			} else if (!"".equals(dptnum)) {
				List stfcode_list = null;
				// getUsrLstByDptnum(tenantid, deptcode)
				stfcode_list = this.usrPrmSesEJB.getUsrLstByDptnum("", dptnum);
				// Builds one placeholder per user: one user gives "=?", three give " in (?,?,?)".
				// The value bound for each is the third column of its row.
				String stfcodmore = " in (";
				if (stfcode_list != null && stfcode_list.size() > 0) {
					for (int i = 0; i < stfcode_list.size(); i++) {
						if (stfcode_list.size() == 1) {
							stfcodmore = "=?";
						} else {
							if (i == stfcode_list.size() - 1) {
								stfcodmore += "?)";
							} else {
								stfcodmore += "?,";
							}
						}
						whereParams.add(String.valueOf(((List) stfcode_list.get(i)).get(2)));
					}
					strWhere += " and ch.c_stfnum " + stfcodmore;
				} else {
					strWhere += " and ch.c_stfnum=''";
				}
			} else if (!"".equals(dptcod)) {
				strWhere += getSqlWherebydptcod(tenantID, dptcod, "ch");
			}

			// Empty dates are widened to 1900-01-01 and 3000-01-01 so the BETWEEN acts as an open
			// range.
			if ("".equals(strbdate)) {
				strbdate = "1900-01-01";
			}
			if ("".equals(stredate)) {
				stredate = "3000-01-01";
			}
			strSql = "select ch.c_gesnum,ch.c_gesnam,count(1),sum(isnull(ch.c_amt,0)),ch.c_cursys,sum(isnull(ch.c_rmbamt,0)) "
					+ " from DBA.tbt_salecontracth as ch "
					+ " where ch.c_status in ('2','5','6','8') "
					+ " and ch.c_subdate between ? and ?"
					+ strWhere
					+ " group by ch.c_gesnum,ch.c_gesnam,ch.c_cursys";
			strSql += ordSql;
			// Bind order must follow placeholder order: the two dates first, then whereParams in
			// the order their clauses were appended to strWhere.
			List params = new ArrayList();
			params.add(strbdate);
			params.add(stredate);
			params.addAll(whereParams);
			al_Tmp = queryRows("usr", strSql, params, 6);
			Iterator it = al_Tmp.iterator();
			while (it.hasNext()) {
				al = new ArrayList();

				al_Tmp2 = (ArrayList) it.next();
				al.add(al_Tmp2.get(0));
				al.add(al_Tmp2.get(1));
				al.add(al_Tmp2.get(2));
				al.add(al_Tmp2.get(3));
				al.add(al_Tmp2.get(4));
				al.add(al_Tmp2.get(5));

				arraylist.add(al);
				count++;
			}

			// Each Record row holds its values in this order; allCount is the row count as a
			// String.
			strcolumns = "gesnum,gesnam,count,amt,cursys,rmbamt";
			hm.put("Record", arraylist);
			hm.put("allCount", String.valueOf(count));
			hm.put("columns", strcolumns);

		} catch (Exception ex) {
			System.out.println("SaleConSesBean-->getclientSpeakStat-->strSql="
					+ strSql);
			log.writeLog("ERROR", "", "", "SaleConSesBean",
					"getclientSpeakStat", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(
					3, ex.getMessage());
			throw new EJBException(error);
		}
		return hm;
	}

	/**
	 * Runs a SELECT with every parameter bound as a String, so callers must pass String values
	 * only. Each row becomes a list of the first cols columns read as Strings. The connection is
	 * closed in every case.
	 */
	private ArrayList queryRows(String pool, String sql, List params, int cols)
			throws SQLException {
		ArrayList rows = new ArrayList();
		// The connection is taken before the try, so a failure here leaves nothing to close.
		Connection connection = manager.getConnection(pool, Utils.getTenantID(""));
		PreparedStatement pstmt = null;
		ResultSet rs = null;
		try {
			pstmt = connection.prepareStatement(sql);
			for (int i = 0; i < params.size(); i++) {
				pstmt.setString(i + 1, (String) params.get(i));
			}
			rs = pstmt.executeQuery();
			while (rs.next()) {
				ArrayList row = new ArrayList();
				for (int i = 1; i <= cols; i++) {
					row.add(rs.getString(i));
				}
				rows.add(row);
			}
		} finally {
			if (rs != null) {
				rs.close();
			}
			if (pstmt != null) {
				pstmt.close();
			}
			connection.close();
		}
		return rows;
	}

	/**
	 * Executes a single update and commits only when the connection is not in autocommit mode.
	 * Each call is its own unit of work.
	 */
	private void updateRows(String sql, List params) throws SQLException {
		Connection connection = manager.getConnection("usr", Utils.getTenantID(""));
		PreparedStatement pstmt = null;
		try {
			pstmt = connection.prepareStatement(sql);
			for (int i = 0; i < params.size(); i++) {
				pstmt.setString(i + 1, (String) params.get(i));
			}
			pstmt.executeUpdate();
			if (!connection.getAutoCommit()) {
				connection.commit();
			}
		} finally {
			if (pstmt != null) {
				pstmt.close();
			}
			connection.close();
		}
	}

}
