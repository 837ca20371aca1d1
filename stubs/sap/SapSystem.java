/*
 * Stand-in for the tenant's SAP system, the outside ERP that the tenant customisation
 * (customer.CustomerSesAtion) talks to at the address the platform's interface configuration
 * gives for the symbol "SAP". No registry serves a SAP connector, so this keeps SAP's side of the
 * link in memory, one system per address: the SAP codes each user may use, the goods conditions
 * per customer (sale price, currency, cost price, supplier) and the sales orders handed over.
 */
package sap;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SapSystem {
	private static final Map<String, SapSystem> systems = new HashMap<String, SapSystem>();

	private final String address;
	private final Map<String, List<String>> userCodes = new HashMap<String, List<String>>();
	private final Map<String, List<String>> conditions = new HashMap<String, List<String>>();
	private final Map<String, Map<String, Object>> orders = new LinkedHashMap<String, Map<String, Object>>();
	private int lastOrder = 0;

	private SapSystem(String address) {
		this.address = address;
	}

	/**
	 * The SAP system at an address; the same address always reaches the same system.
	 */
	public static synchronized SapSystem connect(String address) {
		if (address == null || address.trim().equals("")) {
			throw new IllegalArgumentException("no SAP address");
		}
		address = address.trim();
		SapSystem sys = systems.get(address);
		if (sys == null) {
			sys = new SapSystem(address);
			systems.put(address, sys);
		}
		return sys;
	}

	public String getAddress() {
		return address;
	}

	/** Lets a user work with a SAP code (user master data kept in SAP). */
	public synchronized void assignCode(String userId, String sapCode) {
		List<String> codes = userCodes.get(userId);
		if (codes == null) {
			codes = new ArrayList<String>();
			userCodes.put(userId, codes);
		}
		if (!codes.contains(sapCode)) {
			codes.add(sapCode);
		}
	}

	/** The SAP codes a user may work with, in the order they were assigned. */
	public synchronized List<String> getCodesOfUser(String userId) {
		List<String> codes = userCodes.get(userId);
		return codes == null ? new ArrayList<String>() : new ArrayList<String>(codes);
	}

	/** Sets the condition of a goods item for a customer. */
	public synchronized void putCondition(String customer, String goonum, String price, String currency,
			String cost, String supplier) {
		List<String> cond = new ArrayList<String>();
		cond.add(price);
		cond.add(currency);
		cond.add(cost);
		cond.add(supplier);
		conditions.put(customer + "\u0000" + goonum, cond);
	}

	/**
	 * The condition of a goods item for a customer: sale price, currency, cost price, supplier;
	 * null when SAP has none.
	 */
	public synchronized List<String> getCondition(String customer, String goonum) {
		List<String> cond = conditions.get(customer + "\u0000" + goonum);
		return cond == null ? null : new ArrayList<String>(cond);
	}

	/**
	 * Creates the sales order of an outside order number, or replaces its header and lines when it
	 * exists.
	 * @return the SAP order number, kept when the order is updated
	 */
	public synchronized String saveOrder(String orderNo, Map<String, String> header, List<Map<String, String>> lines) {
		Map<String, Object> order = orders.get(orderNo);
		String sapNo;
		if (order == null) {
			lastOrder++;
			sapNo = String.valueOf(lastOrder);
			while (sapNo.length() < 10) {
				sapNo = "0" + sapNo;
			}
			order = new HashMap<String, Object>();
			order.put("sapNo", sapNo);
			orders.put(orderNo, order);
		} else {
			sapNo = (String) order.get("sapNo");
		}
		order.put("header", new LinkedHashMap<String, String>(header));
		List<Map<String, String>> copy = new ArrayList<Map<String, String>>();
		for (Map<String, String> line : lines) {
			copy.add(new LinkedHashMap<String, String>(line));
		}
		order.put("lines", copy);
		return sapNo;
	}

	/** The sales order of an outside order number ("sapNo", "header", "lines"); null when none. */
	public synchronized Map<String, Object> getOrder(String orderNo) {
		return orders.get(orderNo);
	}
}
