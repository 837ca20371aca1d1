/*
 * Drives one pass over several beans in order and prints what each read-back returns. The steps
 * are currencies, HS codes, a sale contract with two detail rows, a warehouse receipt against that
 * contract, a bill course entry, transport fees and a document template. Later steps reuse keys
 * set earlier: the receipt and the course entry point at contract EX-C1, and the template list is
 * read by the datasource it was saved with. Beans that take a tenant all get the one resolved at
 * the start.
 */
package example;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import belbezo.ContractProgress;
import belbezo.Cursys;
import belbezo.Hscod;
import common.db.DBManipulation1;
import common.utils.Utils;
import document.DocumentSesBean;
import instock.InstockBean;
import instock.InstockdBean;
import instock.InstockhBean;
import syvilio.BillCourselist;
import syvilio.ChangeAmt;
import syvilio.ChangeEAmt;
import syvilio.SaleConSesBean;
import syvilio.SaleContracthBean;
import syvilio.SaleCostcalculatorData;
import transportation.TransfeesBean;

/**
 * Runs jobs of the beans as a JSP page would: opens the default tenant's database on the
 * SQL Anywhere stand-in (created from the schema on first use), creates the beans with the tenant
 * ID and prints what each job gives back from the database.
 */
public class Example {
	public static void main(String[] args) throws Exception {
		// An empty argument asks Utils for the default tenant ID. That same value is handed to
		// every bean that takes one.
		String tenantID = Utils.getTenantID("");
		System.out.println("tenant: " + tenantID);

		// Currencies (belbezo.Cursys): add one, put it in use, list those in use
		Cursys cursys = new Cursys(tenantID);
		System.out.println("addOneCursys(USD): " + cursys.addOneCursys("USD", "$", "美元", "US Dollar", "7.1"));
		// The currency is put in use right after it is added, so the list of currencies in use
		// that follows can include USD.
		System.out.println("updOneCursysOpen(USD, 1): " + cursys.updOneCursysOpen(new String[] { "USD" }, "1"));
		HashMap hm = cursys.getCursysList();
		System.out.println("getCursysList: " + hm.get("allCount") + " row(s)");
		// partRecord holds the rows printed below, while allCount is the total printed above.
		ArrayList list = (ArrayList) hm.get("partRecord");
		for (Iterator it = list.iterator(); it.hasNext();) {
			System.out.println("  " + it.next());
		}

		// HS codes (belbezo.Hscod)
		Hscod hscod = new Hscod(tenantID);
		hscod.addOneHscod("8516.10", "电热水器", "Water heater", "0.13", "0.09", "家电", "Y");
		// The last argument is a condition on c_hscod, so only the code just added is printed.
		System.out.println("getHscodList: " + hscod.getHscodList(10, 1, "c_hscod = '8516.10'").get("partRecord"));

		// Sale contract (syvilio.SaleConSesBean): the detail columns of the contract page (module
		// T0105_edit, kept in the platform database), a contract with two rows, then its rows back
		DBManipulation1 enter = new DBManipulation1("enter", tenantID);
		String[] columns = { "c_goonum", "c_qty", "c_price", "c_amt", "c_otherqty", "c_otherunit" };
		for (int i = 0; i < columns.length; i++) {
			// Inserts one display row per column name. The loop index serves as both c_ord and
			// c_qryord, so the columns keep the order of the array.
			enter.execUpdate("insert into DBA.ts_moddspqry (c_modnum,c_tblnum,c_colnum,c_coldftnam,c_colcurnam,"
					+ "c_dsplbl,c_openflg,c_ord,c_qryord,c_datatyp,c_length) values ('T0105_edit','tbt_salecontractd',"
					+ "?,?,?,'Y','Y',?,?,'C',80)", columns[i], columns[i], columns[i], i, i);
		}
		// Releases the platform connection once the six inserts are done.
		enter.disConnect();
		SaleConSesBean saleCon = new SaleConSesBean(tenantID);
		HashMap head = new HashMap();
		head.put("billNo", "");
		head.put("allLines", new ArrayList(Arrays.asList("c_contractnum", "c_gesnum", "c_gesnam", "c_stfnum",
				"c_subdate", "c_cursys", "c_amt", "c_rmbamt")));
		// allLines and allValues are parallel lists. The last name, c_rmbamt, gets 2130, which is
		// the amount 300 times the USD rate 7.1 added above.
		head.put("allValues", new ArrayList(Arrays.asList("EX-C1", "G1", "Client 1", "admin", "2026-01-05", "USD",
				"300", "2130")));
		head.put("filename", "");
		head.put("purfilename", "");
		Vector rows = new Vector();
		// Each row has ten items. The amounts 100 (10 × 10) and 200 (20 × 10) add up to the header
		// amount 300.
		rows.add(new ArrayList(Arrays.asList("1", "", "GOO1", "10", "10", "100", "10", "PCS", "", "1")));
		rows.add(new ArrayList(Arrays.asList("2", "", "GOO2", "20", "10", "200", "20", "PCS", "", "2")));
		// Saved under module T0105_edit, whose column rows were inserted above.
		saleCon.addNewContractNew(tenantID, "T0105_edit", new SaleContracthBean(), new SaleCostcalculatorData(), rows,
				null, null, null, new HashMap(), head);
		System.out.println("isExistContractnum(EX-C1): " + saleCon.isExistContractnum("EX-C1"));
		// Only three of the six configured columns are requested, and the rows come back under the
		// vct key.
		System.out.println("getContractDNew(EX-C1): "
				+ saleCon.getContractDNew(tenantID, "EX-C1", new String[] { "c_goonum", "c_qty", "c_amt" }, null).get("vct"));
		// Both converters are given the same header amount of 300.
		System.out.println("amount in words: " + new ChangeAmt(300).toBigAmt() + " / " + ChangeEAmt.toBigAmt(300));

		// Warehouse receipt (instock.InstockBean): save one, list it
		InstockBean instock = new InstockBean();
		InstockhBean receipt = new InstockhBean();
		receipt.setInstocknum("EX-I1");
		receipt.setManunum("EX-M1");
		receipt.setSplnum("SP1");
		receipt.setOperator("admin");
		receipt.setBilldate("2026-01-10");
		receipt.setStrcursys("RMB");
		receipt.setStrexrate("1");
		receipt.setAmt("0");
		// Links the receipt to the sale contract saved above.
		receipt.setContractnum("EX-C1");
		receipt.setRemark("");
		receipt.setClsnum("");
		InstockdBean receiptRows = new InstockdBean();
		// Detail row for the same receipt number, EX-I1, and goods GOO1.
		receiptRows.setDetail("EX-I1", "", "GOO1", "PCS", "", "2", "10", "CTN", "1", "10", "PCS", "10", "2", "20", "",
				"1", "Goods 1");
		// The receipt is saved and then read back with the same "S" argument and a condition
		// naming its number.
		instock.doSave("S", receipt, receiptRows);
		System.out.println("getInstockh: "
				+ instock.getInstockh("S", "h.c_instocknum='EX-I1'", 10, 1).get("allCount") + " receipt(s)");

		// Bill course list of the contract (belbezo.ContractProgress)
		ContractProgress progress = new ContractProgress();
		BillCourselist course = new BillCourselist();
		course.setBillno("EX-C1");
		course.setDate("2026-01-11");
		course.setOperator("admin");
		course.setContent("合同已签");
		progress.addBillCourselist(new ArrayList(Arrays.asList(course)));
		// The entry is counted by the bill number it was stored under.
		System.out.println("getBillcourselist(EX-C1): " + progress.getBillcourselist("EX-C1").size() + " entry(ies)");

		// Transport fees of a shipment (transportation.TransfeesBean)
		TransfeesBean fees = new TransfeesBean();
		fees.addOneTransfees("EX-S1", "1", "海运费", "1", "100.5", "USD");
		// Read back by the same shipment number used when adding.
		System.out.println("getTransfees(EX-S1): " + fees.getTransfees("EX-S1"));

		// Document templates (document.DocumentSesBean)
		DocumentSesBean documents = new DocumentSesBean(tenantID);
		documents.addOneDocumentTemplet("Commercial invoice", "EXDS");
		// Listed by the datasource key EXDS that the template was added with.
		System.out.println("getDocumentTempletListByDatasource(EXDS): "
				+ documents.getDocumentTempletListByDatasource(tenantID, "EXDS").get("Record"));
	}
}
