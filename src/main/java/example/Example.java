package example;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import belbezo.Cursys;
import common.utils.Utils;

/**
 * Runs jobs of the beans as a JSP page would: opens the default tenant's database on the
 * SQL Anywhere stand-in (created from the schema on first use), creates the beans with the tenant
 * ID and prints what each job gives back from the database.
 */
public class Example {
	public static void main(String[] args) {
		String tenantID = Utils.getTenantID("");
		System.out.println("tenant: " + tenantID);

		// Currencies (belbezo.Cursys): add one, put it in use, list those in use
		Cursys cursys = new Cursys(tenantID);
		System.out.println("addOneCursys(USD): " + cursys.addOneCursys("USD", "$", "美元", "US Dollar", "7.1"));
		System.out.println("updOneCursysOpen(USD, 1): " + cursys.updOneCursysOpen(new String[] { "USD" }, "1"));
		HashMap hm = cursys.getCursysList();
		System.out.println("getCursysList: " + hm.get("allCount") + " row(s)");
		ArrayList list = (ArrayList) hm.get("partRecord");
		for (Iterator it = list.iterator(); it.hasNext();) {
			System.out.println("  " + it.next());
		}
	}
}
