package customer;

import common.db.DBConnectionManager;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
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
			params = new HashMap();
		}
		String address = getSapAddress();
		if (address.equals("")) {
			return "N";
		}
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
		List nums = splitNums(goonums);
		for (int i = 0; i < nums.size(); i++) {
			List cond = sap.getCondition(gesnum, (String) nums.get(i));
			if (cond != null) {
				detail.put(nums.get(i), cond);
			}
		}
		if (detail.size() == 0) {
			return "N";
		}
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
			PreparedStatement pr = dbManipulation.prepareSQL(strSql);
			pr.setString(1, contractnum);
			ResultSet rs = pr.executeQuery();
			if (!rs.next()) {
				rs.close();
				return "S";
			}
			Map header = new LinkedHashMap();
			header.put("contractnum", Utils.nullToSpace(rs.getString(1)));
			header.put("gesnum", Utils.nullToSpace(rs.getString(2)));
			header.put("gesnam", Utils.nullToSpace(rs.getString(3)));
			header.put("subdate", Utils.nullToSpace(rs.getString(4)));
			header.put("cursys", Utils.nullToSpace(rs.getString(5)));
			header.put("amt", Utils.nullToSpace(rs.getString(6)));
			header.put("sapcode", Utils.nullToSpace(rs.getString(7)));
			rs.close();

			strSql = "select c_seqno,c_goonum,c_gooname,c_otherqty,c_otherunit,c_otherprice,c_amt"
					+ " from DBA.tbt_salecontractd where c_contractnum = ? order by c_seqno";
			pr = dbManipulation.prepareSQL(strSql);
			pr.setString(1, contractnum);
			rs = pr.executeQuery();
			List lines = new ArrayList();
			while (rs.next()) {
				Map line = new LinkedHashMap();
				line.put("seqno", Utils.nullToSpace(rs.getString(1)));
				line.put("goonum", Utils.nullToSpace(rs.getString(2)));
				line.put("gooname", Utils.nullToSpace(rs.getString(3)));
				line.put("qty", Utils.nullToSpace(rs.getString(4)));
				line.put("unit", Utils.nullToSpace(rs.getString(5)));
				line.put("price", Utils.nullToSpace(rs.getString(6)));
				line.put("amt", Utils.nullToSpace(rs.getString(7)));
				lines.add(line);
			}
			rs.close();
			return sap.saveOrder(contractnum, header, lines);
		} catch (Exception ex) {
			System.out.println("CustomerSesAtion-->insertOrUpdateOrder-->strSql=" + strSql);
			log.writeLog("ERROR", "", "", "CustomerSesAtion", "insertOrUpdateOrder()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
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

	private static String str(Object o) {
		return o == null ? "" : o.toString().trim();
	}

	/**
	 * 把 "'G1','O''B'" 或 "G1,G2" 拆成编号: 引号内的 '' 还原为 ', 空编号不要
	 */
	private static List splitNums(String nums) {
		List list = new ArrayList();
		StringBuffer cur = new StringBuffer();
		boolean quoted = false;
		for (int i = 0; i < nums.length(); i++) {
			char c = nums.charAt(i);
			if (quoted) {
				if (c == '\'') {
					if (i + 1 < nums.length() && nums.charAt(i + 1) == '\'') {
						cur.append('\'');
						i++;
					} else {
						quoted = false;
					}
				} else {
					cur.append(c);
				}
			} else if (c == '\'') {
				quoted = true;
			} else if (c == ',') {
				if (cur.toString().trim().length() > 0) {
					list.add(cur.toString().trim());
				}
				cur = new StringBuffer();
			} else {
				cur.append(c);
			}
		}
		if (cur.toString().trim().length() > 0) {
			list.add(cur.toString().trim());
		}
		return list;
	}
}
