/*
 * Exercises DocumentSesBean on the database and on the tenant's document folder. Templates are
 * added, given a model file, listed, renamed and deleted, and a page model is read from an XML
 * file. Shipment, invoice and quotation documents are saved as files and rows. Each check reads
 * back either a file written under DOC or a list result: a map with an "allCount" string and a
 * "Record" list of rows. Call order matters, because a template's number is only known after it is
 * added and several flags change only once a model file has been saved.
 */
package document;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import common.db.DBManipulation1;
import enterbean.EntAsp;
import enterbean.EntSys;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Document templates and a shipment's documents (DocumentSesBean), in the tenant's document folder
 * of the settings.
 */
public class DocumentJobsTest {
	/**
	 * Root of the DBA tenant's document folder; files below it are read back to see what the bean
	 * wrote, while tenant T002 writes under a root of its own.
	 */
	private static final String DOC = EntAsp.getEntsoftPath("DBA") + "Entsoft/enterdoc.war/";

	/**
	 * Takes row i of a list result's "Record" list; an absent row fails the test with an index
	 * exception rather than an assertion.
	 */
	private static List row(HashMap hm, int i) {
		return (List) ((List) hm.get("Record")).get(i);
	}

	/**
	 * Decodes the whole file as GBK, so the expected Chinese text only matches when the bean wrote
	 * it in that charset.
	 */
	private static String read(String path) throws Exception {
		return new String(Files.readAllBytes(new File(path).toPath()), Charset.forName("GBK"));
	}

	/**
	 * addOneDocumentTemplet returns nothing, so the new number is read from column 0 of the first
	 * row listed for the data source; each caller uses a data source of its own so that row is the
	 * new template.
	 */
	private static String addTemplet(DocumentSesBean bean, String name, String datasource) {
		bean.addOneDocumentTemplet(name, datasource);
		return (String) row(bean.getDocumentTempletListByDatasource("DBA", datasource), 0).get(0);
	}

	@Test
	public void templates() throws Exception {
		DocumentSesBean bean = new DocumentSesBean("DBA");
		String num = addTemplet(bean, "装箱单16", "D16TPL");
		// Removes a model file left by an earlier run, so the flag checked below starts at "N".
		new File(DOC + "EntDocument/" + num + "/" + num + ".tab").delete();
		// A new template row: number, name, two nulls, deletable flag "Y", data source, folder
		// "EntDocument/<num>", two nulls.
		assertEquals(Arrays.asList(num, "装箱单16", null, null, "Y", "D16TPL", "EntDocument/" + num, null, null),
				row(bean.getDocumentTempletListByDatasource("DBA", "D16TPL"), 0));
		// listed for printing only once its model is saved
		assertEquals("0", bean.getDocumentTempletList("D16TPL").get("allCount"));
		// The flag follows the model file: "N" before savDocInfNewMod writes <num>/<num>.tab under
		// EntDocument, "Y" after.
		assertEquals("N", bean.getModFlag(num));
		bean.savDocInfNewMod(num, "模型数据");
		assertEquals("模型数据", read(DOC + "EntDocument/" + num + "/" + num + ".tab"));
		assertEquals("Y", bean.getModFlag(num));
		// An empty kind answers like the one-argument form, while kind "E" still gives "N" with
		// only the .tab model present.
		assertEquals("Y", bean.getModFlag(num, ""));
		assertEquals("N", bean.getModFlag(num, "E"));
		// The data source text is given as values joined by ',' so this call covers two sources;
		// column 7 of the listed row is "C".
		List listed = row(bean.getDocumentTempletList("D16TPL','NONE"), 0);
		assertEquals(Arrays.asList(num, "C"), Arrays.asList(listed.get(0), listed.get(7)));
		// a second template takes the next number
		String num2 = addTemplet(bean, "发票16", "D16TPL2");
		// Numbers are numeric strings and the next one is the previous plus one, for example 17
		// then 18.
		assertEquals(Integer.parseInt(num) + 1, Integer.parseInt(num2));
		boolean inAll = false;
		// The new template may be on any row of the full list, so every row's number is checked.
		for (Object r : (List) bean.getDocumentTempletListAll().get("Record")) {
			inAll |= num2.equals(((List) r).get(0));
		}
		assertTrue(inAll);
		bean.saveName("DBA", "packing.xls", num);
		assertEquals("packing.xls", bean.getFileName("DBA", num));
		// An empty answer means no document has been made from the template yet; afterwards the
		// list is empty and the model flag reads "N" again.
		assertEquals("", bean.getdocumentnumFlag(num));
		assertEquals("单证模板删除成功!", bean.delDocmenttemplet(num));
		assertEquals("0", bean.getDocumentTempletListByDatasource("DBA", "D16TPL").get("allCount"));
		assertEquals("N", bean.getModFlag(num));

		// the model of a page: its data sources and their fields, from the server's model file
		File model = new File(EntSys.getJbossPath() + "EnterCRM/server/default/deploy/entsoft.war/Trade/xfire/M16.xml");
		model.getParentFile().mkdirs();
		Files.write(model.toPath(), ("<Doc name=\"出货单\"><Model type=\"ship\" name=\"出货\"><Head><no>单号</no><date>日期</date></Head>"
				+ "<Detailed><goo>货号</goo></Detailed></Model><Model type=\"cst\" name=\"客户\"><nam>名称</nam></Model></Doc>")
				.getBytes("UTF-8"));
		// Title comes from the Doc name; each Model element gives a type and a name in document
		// order, and groupingList is true where the Model has Head/Detailed sections ("ship") and
		// false where its fields sit directly inside ("cst").
		HashMap m = bean.getModelByModId("M16");
		assertEquals("出货单", m.get("title"));
		assertEquals(Arrays.asList("ship", "cst"), m.get("modelList"));
		assertEquals(Arrays.asList("出货", "客户"), m.get("modelNameList"));
		assertEquals(Arrays.asList(true, false), m.get("groupingList"));
		// Fields of one section: element names in nodeNameList and their texts in nodeValueList;
		// an empty section name reads the Model's direct children.
		HashMap f = bean.getDataSourceByModId("M16", "ship", "Head");
		assertEquals(Arrays.asList("no", "date"), f.get("nodeNameList"));
		assertEquals(Arrays.asList("单号", "日期"), f.get("nodeValueList"));
		assertEquals(Arrays.asList("nam"), bean.getDataSourceByModId("M16", "cst", "").get("nodeNameList"));
		// A model id without a file gives an empty model list rather than an exception.
		assertEquals(new ArrayList(), bean.getModelByModId("NOFILE16").get("modelList"));
	}

	@Test
	public void shipmentDocuments() throws Exception {
		DocumentSesBean bean = new DocumentSesBean("DBA");
		String num = addTemplet(bean, "商业发票16", "D16SHIP");
		// Before any document exists the flag is empty, which is what allows the template to be
		// deleted.
		assertEquals("", bean.getdocumentnumFlag(num));
		// Arguments are folder, shipment number, template number, name, extension, user, content,
		// kind and sub-kind; the content goes to <folder>/<shipment>/<template>.<ext>.
		bean.savDocInfNewFil("EntDocument", "S16-001", num, "商业发票", "tab", "u16a", "发票数据", "SHIP", "");
		assertEquals("发票数据", read(DOC + "EntDocument/S16-001/" + num + ".tab"));
		// Row columns: shipment, template, name, a value at index 3 that changes with every save,
		// user, path and sub-kind.
		List doc = row(bean.getDocumentsList("S16-001"), 0);
		assertEquals(Arrays.asList("S16-001", num, "商业发票"), doc.subList(0, 3));
		assertEquals(Arrays.asList("u16a", "EntDocument/" + num, ""), doc.subList(4, 7));
		assertEquals(Arrays.asList("商业发票", doc.get(3), "u16a"), row(bean.getOneDocument("S16-001", num), 0));
		// getMesFlag gives index 3 and the user of the document row as a two-element array.
		assertArrayEquals(new String[] { (String) doc.get(3), "u16a" }, bean.getMesFlag("S16-001", num));
		assertEquals("此单证模板已生成过单证!", bean.getdocumentnumFlag(num));
		// saved again by another user: the same document, now his
		Thread.sleep(5);
		bean.savDocInfNewFil("EntDocument", "S16-001", num, "商业发票", "tab", "u16b", "新数据", "SHIP", "");
		assertEquals("新数据", read(DOC + "EntDocument/S16-001/" + num + ".tab"));
		// Saving the same shipment, template and kind again updates the one row rather than adding
		// a second, and it takes the new user.
		assertEquals("1", bean.getOneDocument("S16-001", num).get("allCount"));
		assertEquals("u16b", bean.getMesFlag("S16-001", num)[1]);
		assertFalse(doc.get(3).equals(bean.getMesFlag("S16-001", num)[0]));
		// an Excel document of the same model is a row of its own, without a text file
		bean.savDocInfNewFil("EntDocument", "S16-001", num, "发票表", "", "u16a", "", "SHIP", "E");
		// Two kinds are selected at once, joined the same way as the data sources above.
		HashMap ship = bean.getDocumentsList("S16-001", "SHIP','KP");
		assertEquals("2", ship.get("allCount"));
		assertEquals(Arrays.asList("发票表", "SHIP", "E"), Arrays.asList(row(ship, 0).get(2), row(ship, 0).get(6), row(ship, 0).get(7)));
		// An unknown shipment gives null, not an empty array.
		assertNull(bean.getMesFlag("S16-009", num));

		// invoice (KP) documents of a user, kept by bill type
		bean.savDocInfNewFil("EntDocument", "S16-002", num, "开票", "tab", "u16a", "开票数据", "KP");
		bean.savDocInfNewFil("EntDocument", "S16-002", num, "开票", "tab", "u16c", "开票数据2", "KP");
		// The second save by u16c took over the single row, so u16a has none left.
		assertEquals("0", bean.getKpDocuments("S16-002", "u16a", "KP").get("allCount"));
		assertEquals(Arrays.asList("S16-002", num, "开票"), row(bean.getKpDocuments("S16-002", "u16c", "KP"), 0).subList(0, 3));
		assertEquals("1", bean.getDocumentsList("S16-002", "KP").get("allCount"));
		// The invoice model lives at EntDocument/kp/<num>/kp.tab; a leftover is deleted so the
		// flag starts at "N".
		new File(DOC + "EntDocument/kp/" + num + "/kp.tab").delete();
		assertEquals("N", bean.getKpModFlag(num));
		// Here the template number is passed as the shipment and "kp" as the template, so the row
		// is later found with getOneDocument(num, "kp").
		bean.savDocInfNewFil("EntDocument/kp", num, "kp", "开票模型", "tab", "u16a", "模型");
		assertEquals("Y", bean.getKpModFlag(num));
		bean.savDocInfNewFil("EntDocument/kp", num, "kp", "开票模型", "tab", "u16c", "模型2");
		assertEquals("1", bean.getOneDocument(num, "kp").get("allCount"));
		assertEquals("u16c", bean.getMesFlag(num, "kp")[1]);

		// a quotation document, filed under the salesman's staff number
		DBManipulation1 db = new DBManipulation1("usr", "DBA");
		// savDocNewFil finds the staff number from the salesman's name in this table and files the
		// quotation under EntDocument/quote/<staff>/<quote>.tab.
		db.execUpdate("insert into DBA.ta_stfcod (c_stfnum, c_stfnam) values ('E16', '业务员16')");
		db.disConnect();
		bean.savDocNewFil("业务员16", "Q16-0506", "tab", "u16a", "报价数据");
		assertEquals("报价数据", read(DOC + "EntDocument/quote/E16/Q16-0506.tab"));
		// Saving again overwrites the same file.
		bean.savDocNewFil("业务员16", "Q16-0506", "tab", "u16a", "报价数据2");
		assertEquals("报价数据2", read(DOC + "EntDocument/quote/E16/Q16-0506.tab"));
		int found = 0;
		// getOneDocument("", "00") lists quotations with the quote number at index 0 and the staff
		// number at index 2; exactly one row must match.
		for (Object r : (List) bean.getOneDocument("", "00").get("Record")) {
			found += Arrays.asList("Q16-0506", "E16").equals(Arrays.asList(((List) r).get(0), ((List) r).get(2))) ? 1 : 0;
		}
		assertEquals(1, found);
		// another salesman's quotation of the same date stays his when the first saves again
		db = new DBManipulation1("usr", "DBA");
		db.execUpdate("insert into DBA.ta_stfcod (c_stfnum, c_stfnam) values ('E16B', '业务员16B')");
		db.disConnect();
		bean.savDocNewFil("业务员16B", "Q16-0506", "tab", "u16b", "报价数据B");
		bean.savDocNewFil("业务员16", "Q16-0506", "tab", "u16a", "报价数据3");
		found = 0;
		for (Object r : (List) bean.getOneDocument("", "00").get("Record")) {
			found += Arrays.asList("Q16-0506", "E16B").equals(Arrays.asList(((List) r).get(0), ((List) r).get(2))) ? 1 : 0;
		}
		assertEquals(1, found);
	}

	@Test
	public void systemTemplatesStayAndTenantsKeepTheirOwnFolder() throws Exception {
		DocumentSesBean bean = new DocumentSesBean("DBA");
		DBManipulation1 db = new DBManipulation1("usr", "DBA");
		// A template row inserted directly with c_delable 'N'.
		db.execUpdate("insert into DBA.tbt_docmenttemplet (c_documentnum, c_documentname, c_delable, c_datasource, c_modtype) values ('916', '系统单证', 'N', 'D16SYS', 'P')");
		db.disConnect();
		// Deletion is refused with a message and the template stays listed.
		assertEquals("您无权限删除此单证模板！", bean.delDocmenttemplet("916"));
		assertEquals("1", bean.getDocumentTempletList("D16SYS").get("allCount"));

		DocumentSesBean t2 = new DocumentSesBean("T002");
		// Clears the same path under the DBA folder, so the DBA flag checked at the end cannot
		// come from an old file.
		new File(DOC + "EntDocument/T16/T16.tab").delete();
		// A T002 bean writes under its own folder, so T002 sees the model while DBA's flag stays
		// "N".
		t2.savDocInfNewMod("T16", "租户模型");
		assertEquals("租户模型", read(EntAsp.getEntsoftPath("T002") + "Entsoft/T002.war/enterdoc/EntDocument/T16/T16.tab"));
		assertEquals("Y", t2.getModFlag("T16"));
		assertEquals("N", bean.getModFlag("T16"));
	}
}
