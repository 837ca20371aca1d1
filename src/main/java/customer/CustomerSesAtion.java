/*
 * Runs a tenant's custom actions against its SAP system. implement looks up the tenant's SAP
 * address through a stored procedure in the platform database and returns "N" when none is set.
 * Otherwise it obtains a SapSystem for that address and dispatches by action name. The helpers
 * turn SAP results into strings: dropdown option text, a map of goods conditions, or the order
 * number for a contract read from the business database.
 */
package customer;

import common.db.DBConnectionManager;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;
import sap.SapSystem;

/**
 * <p>Title: 租户定制的动作</p>
 * <p>Description: 租户与其 SAP 系统的联动。SAP 的地址在平台的接口设置中(接口标识 "SAP"),
 * 没有设置的租户不联动。动作:</p>
 * <ul>
 * <li>getSapCorrelationMsg / getSapCorrelationMsgUpd (userId[, value]): 用户在 SAP 中可用的
 * SAP 编码, 作为下拉框的选项值 "{value:''}|编码{value:'编码'}|..."(Upd 时选中 value)</li>
 * <li>getGoodsDetail (gesnum, goonums): SAP 中客户各商品的条件, 回复如
 * "{G1=[售价, 币种, 成本价, 供应商], G2=[...]}"</li>
 * <li>insertOrUpdateOrder (contractnum): 把合同作为销售订单新建或更新到 SAP, 回复 SAP 订单号</li>
 * </ul>
 * <p>回复 "N": 租户没有联动 SAP(或动作不认识, 或 SAP 中没有这些商品的条件), 调用方照常处理;
 * 回复 "S": 已联动 SAP, 但 SAP 对此请求没有内容(用户没有 SAP 编码, 合同不存在), 调用方照常处理。</p>
 */
public class CustomerSesAtion {
	static Logger log = new Logger();
	DBConnectionManager manager = DBConnectionManager.getInstance();
	private String tenantID = "";

	public CustomerSesAtion(String tenantID) {
		this.tenantID = tenantID == null ? "" : tenantID;
	}

	/**
	 * 执行一个定制动作
	 * @param action 动作名
	 * @param params 动作的参数
	 * @return 动作的回复, 或 "N"、"S"(见类说明)
	 */
	public String implement(String action, HashMap params) throws EJBException {
		if (params == null) {
			// A null map is replaced, so each lookup below returns null, which str turns into "".
			params = new HashMap();
		}
		// The address is looked up on every call, even for an unknown action, and a failed lookup
		// throws EJBException rather than returning "N".
		String address = getSapAddress();
		if (address.equals("")) {
			return "N";
		}
		// The connection is made before the action is matched, so an unrecognised action still
		// connects and then gets "N".
		SapSystem sap = SapSystem.connect(address);
		if ("getSapCorrelationMsg".equals(action)) {
			return getSapCodes(sap, str(params.get("userId")), "");
		} else if ("getSapCorrelationMsgUpd".equals(action)) {
			return getSapCodes(sap, str(params.get("userId")), str(params.get("value")));
		} else if ("getGoodsDetail".equals(action)) {
			return getGoodsDetail(sap, str(params.get("gesnum")), str(params.get("goonums")));
		} else if ("insertOrUpdateOrder".equals(action)) {
			return insertOrUpdateOrder(sap, str(params.get("contractnum")));
		}
		return "N";
	}

	/**
	 * 用户可用的 SAP 编码, 作为下拉框的选项值
	 */
	private String getSapCodes(SapSystem sap, String userId, String value) {
		List codes = sap.getCodesOfUser(userId);
		if (codes.size() == 0) {
			return "S";
		}
		StringBuffer options = new StringBuffer("{value:''}");
		for (int i = 0; i < codes.size(); i++) {
			// Codes are HTML-escaped for output, but the selection test compares value with the
			// raw code, and an empty value selects nothing. Example: codes A1 and B2 with value B2
			// give "{value:''}|A1{value:'A1'}|B2{value:'B2',selected:'selected'}".
			String code = Utils.specialChar((String) codes.get(i));
			options.append("|").append(code).append("{value:'").append(code).append("'");
			if (!value.equals("") && value.equals(codes.get(i))) {
				options.append(",selected:'selected'");
			}
			options.append("}");
		}
		return options.toString();
	}

	/**
	 * SAP 中客户各商品的条件; 一件都没有时为 "N"
	 */
	private String getGoodsDetail(SapSystem sap, String gesnum, String goonums) {
		Map detail = new LinkedHashMap();
		List nums = Utils.splitNums(goonums);
		for (int i = 0; i < nums.size(); i++) {
			// Goods whose condition is null are left out. A repeated number keeps its first
			// position but holds the last condition fetched.
			List cond = sap.getCondition(gesnum, (String) nums.get(i));
			if (cond != null) {
				detail.put(nums.get(i), cond);
			}
		}
		if (detail.size() == 0) {
			return "N";
		}
		// The map's toString gives the reply format, for example {G1=[...], G2=[...]}, in input
		// order.
		return detail.toString();
	}

	/**
	 * 把合同的单头(客户、签约日期、币种、金额、SAP 编码)和明细交给 SAP
	 * @return SAP 订单号; 合同不存在时为 "S"
	 */
	private String insertOrUpdateOrder(SapSystem sap, String contractnum) throws EJBException {
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr", tenantID);
			strSql = "select c_contractnum,c_gesnum,c_gesnam,c_subdate,c_cursys,c_amt,c_ex36"
					+ " from DBA.tbt_salecontracth where c_contractnum = ?";
			ArrayList rows = dbManipulation.execSQL(strSql, 7, contractnum);
			if (rows.size() == 0) {
				return "S";
			}
			// The keys must follow the select's column order; c_ex36 is passed under the key
			// sapcode.
			String[] headerKeys = { "contractnum", "gesnum", "gesnam", "subdate", "cursys", "amt", "sapcode" };
			Map header = toMap(headerKeys, (ArrayList) rows.get(0));

			strSql = "select c_seqno,c_goonum,c_gooname,c_otherqty,c_otherunit,c_otherprice,c_amt"
					+ " from DBA.tbt_salecontractd where c_contractnum = ? order by c_seqno";
			// Lines come in c_seqno order; a contract with no lines still goes to saveOrder, with
			// an empty list.
			rows = dbManipulation.execSQL(strSql, 7, contractnum);
			String[] lineKeys = { "seqno", "goonum", "gooname", "qty", "unit", "price", "amt" };
			List lines = new ArrayList();
			for (int i = 0; i < rows.size(); i++) {
				lines.add(toMap(lineKeys, (ArrayList) rows.get(i)));
			}
			return sap.saveOrder(contractnum, header, lines);
		} catch (Exception ex) {
			// strSql holds whichever statement was assigned last, which shows the step that
			// failed.
			System.out.println("CustomerSesAtion-->insertOrUpdateOrder-->strSql=" + strSql);
			log.writeLog("ERROR", "", "", "CustomerSesAtion", "insertOrUpdateOrder()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				// This runs on every exit, including the "S" return, so an obtained connection is
				// freed; errors here are swallowed.
				dbManipulation.disConnect();
			} catch (Exception ee) {
			}
		}
	}

	/**
	 * 平台接口设置中租户的 SAP 地址; 没有设置时为 ""
	 */
	private String getSapAddress() throws EJBException {
		Connection conn = null;
		String address = "";
		try {
			conn = manager.getConnection("enter", tenantID);
			CallableStatement call = conn.prepareCall("{call DBA.entsp_ts_interfaceconfig(?)}");
			call.setString(1, "SAP");
			ResultSet rs = call.executeQuery();
			if (rs != null) {
				if (rs.next()) {
					// Only the first row's c_url is read; a NULL or blank URL counts as not set.
					address = Utils.nullToSpace(rs.getString("c_url")).trim();
				}
				rs.close();
			}
			call.close();
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "CustomerSesAtion", "getSapAddress()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			manager.freeConnection("enter", conn);
		}
		return address;
	}

	/**
	 * 一行的各列值(null 为 "")按 keys 依次放入
	 */
	private static Map toMap(String[] keys, ArrayList row) {
		Map map = new LinkedHashMap();
		for (int i = 0; i < keys.length; i++) {
			// A row needs at least keys.length columns; the rows from execSQL here always have
			// seven, matching both key arrays.
			map.put(keys[i], Utils.nullToSpace((String) row.get(i)));
		}
		return map;
	}

	private static String str(Object o) {
		return o == null ? "" : o.toString().trim();
	}
}
