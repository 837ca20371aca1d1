/*
 * Exercises three page-side jobs against the live tenant databases and the document folder:
 * attachment upload and removal through NorriRiaBean.upload, XML page output through
 * CreateXML.writeDocument, and English amount words through ChangeEAmt. The request helper builds
 * a real multipart body and parses it with commons-fileupload, so the bean gets the same FileItem
 * list a page would put under "fileItems". The param helper fills the other keys the bean reads.
 * Each attachment case first inserts a bill row, then calls upload, then reads the stored list
 * back through column. Options in ts_opt are inserted before the checks that need them and deleted
 * in finally.
 */
package norriria;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import common.db.DBManipulation1;
import enterbean.EntAsp;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.ReadListener;
import javax.servlet.ServletInputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.junit.jupiter.api.Test;

import syvilio.ChangeEAmt;
import syvilio.CreateXML;

/**
 * Attachments of the bills (NorriRiaBean.upload, from a multipart request as the page gets it), XML
 * for a page (CreateXML) and amounts in English words (ChangeEAmt).
 */
public class AttachmentJobsTest {
	/**
	 * Root of the document folder where the assertions look for uploaded files; the module folder
	 * and the order number are appended to it, e.g. DOC + "Quote/Quotation/B16/".
	 */
	private static final String DOC = EntAsp.getEntsoftPath("DBA") + "Entsoft/enterdoc.war/";

	/** The file parts of a multipart request carrying one file in the field "Filename", parsed as the page does. */
	static List<FileItem> request(String name, String text) throws Exception {
		// The boundary must appear both in the body and in the Content-Type header, which is why
		// the proxy below builds its content type from b.
		String b = "b16xyz";
		// One part only, with the filename written exactly as given, so spaces, list separators
		// and backslash path parts reach the parser unchanged. The body is encoded as UTF-8 to
		// match what getCharacterEncoding reports.
		final byte[] body = ("--" + b + "\r\nContent-Disposition: form-data; name=\"Filename\"; filename=\"" + name
				+ "\"\r\nContent-Type: text/plain\r\n\r\n" + text + "\r\n--" + b + "--\r\n").getBytes("UTF-8");
		final ByteArrayInputStream in = new ByteArrayInputStream(body);
		// The parser only needs read. isFinished reports the end once the byte array is drained,
		// and no read listener is ever used.
		final ServletInputStream sin = new ServletInputStream() {
			public int read() {
				return in.read();
			}
			public boolean isFinished() {
				return in.available() == 0;
			}
			public boolean isReady() {
				return true;
			}
			public void setReadListener(ReadListener l) {
			}
		};
		// A dynamic proxy implements the whole request interface. Only the methods the upload
		// parser consults give an answer; every other call returns null.
		HttpServletRequest req = (HttpServletRequest) Proxy.newProxyInstance(AttachmentJobsTest.class.getClassLoader(),
				new Class[] { HttpServletRequest.class }, (p, m, a) -> {
					switch (m.getName()) {
					case "getContentType": return "multipart/form-data; boundary=" + b;
					case "getMethod": return "POST";
					case "getCharacterEncoding": return "UTF-8";
					// Both length forms are answered, and both give the body length in bytes (the
					// Chinese text in the tests takes more bytes than characters).
					case "getContentLength": return body.length;
					case "getContentLengthLong": return (long) body.length;
					case "getInputStream": return sin;
					default: return null;
					}
				});
		// DiskFileItemFactory keeps small parts in memory and writes larger ones to disk; the
		// returned list has one item per part.
		return new ServletFileUpload(new DiskFileItemFactory()).parseRequest(req);
	}

	/**
	 * Builds the map that upload reads. formID picks the action: "upload" stores the file found in
	 * fileItems, while "del" removes the names given in fileName (comma-separated). files is the
	 * attachment list as the page holds it, separated by semicolons. It is copied into
	 * strAffixStrTmp only for "del" and left empty otherwise.
	 */
	static Map<String, Object> param(String modId, String orderNum, String formID, String fileName, String files) {
		Map<String, Object> p = new HashMap<String, Object>();
		String[][] kv = { { "cst_id", "" }, { "usr_id", "u16" }, { "remoteAddr", "127.0.0.1" }, { "asp_cod", "DBA" },
				{ "urlurl", "erp.local" }, { "modId", modId }, { "flag", "N" }, { "goonum", "" }, { "orderNum", orderNum },
				{ "formID", formID }, { "method", "upload" }, { "fileName", fileName }, { "fileStrName", files },
				{ "strAffixStrTmp", "del".equals(formID) ? files : "" } };
		for (String[] e : kv) {
			p.put(e[0], e[1]);
		}
		return p;
	}

	/**
	 * Returns the first column of the first row from the default tenant's usr database. get(0)
	 * throws on an empty result, so the row must exist. The connection is released in finally even
	 * when the lookup or the cast fails.
	 */
	static String column(String sql) throws Exception {
		DBManipulation1 db = new DBManipulation1("usr", "DBA");
		try {
			return (String) ((List) db.execSQL(sql, 1).get(0)).get(0);
		} finally {
			db.disConnect();
		}
	}

	/**
	 * For every module and both bean constructors, upload must save the file under
	 * DOC/<folder>/<order>/ and append its name to the list column after a semicolon. It must also
	 * report the file in data with the space URL-encoded as %20 in filesrc. A removal afterwards
	 * must leave only the uploaded name.
	 */
	@Test
	public void attachmentsOfEachModule() throws Exception {
		// module, folder, the bill row, the column that keeps the attachment list
		String[][] mods = {
				{ "T0145", "Shipmenth", "insert into DBA.tbt_shipmenth (c_shipmentnum, c_documentfile) values ('#', 'a16.txt')", "select c_documentfile from DBA.tbt_shipmenth where c_shipmentnum = '#'" },
				{ "T0135_edit", "Shipmenth", "insert into DBA.tbt_shipmenth (c_shipmentnum, c_filename) values ('#', 'a16.txt')", "select c_filename from DBA.tbt_shipmenth where c_shipmentnum = '#'" },
				{ "T0220", "sampleout", "insert into DBA.tbt_postsampleh (c_postsamplenum, c_filename) values ('#', 'a16.txt')", "select c_filename from DBA.tbt_postsampleh where c_postsamplenum = '#'" },
				{ "T0210", "comesample", "insert into DBA.tbt_samplelist (c_systemnum, c_filename) values ('#', 'a16.txt')", "select c_filename from DBA.tbt_samplelist where c_systemnum = '#'" },
				{ "T0105_sale", "Syvilio", "insert into DBA.tbt_salecontracth (c_contractnum, c_filename) values ('#', 'a16.txt')", "select c_filename from DBA.tbt_salecontracth where c_contractnum = '#'" },
				{ "T0105_purchase", "Syvilio_pur", "insert into DBA.tbt_salecontracth (c_contractnum, c_purfilename) values ('#', 'a16.txt')", "select c_purfilename from DBA.tbt_salecontracth where c_contractnum = '#'" },
				{ "Tqtext", "Quote/Quotation", "insert into DBA.tbt_quotationh (c_quotnum, c_filename) values ('#', 'a16.txt')", "select c_filename from DBA.tbt_quotationh where c_quotnum = '#'" },
				{ "T0115_edit", "Manufacture", "insert into DBA.tbt_manufactureh (c_manunum, c_filename) values ('#', 'a16.txt')", "select c_filename from DBA.tbt_manufactureh where c_manunum = '#'" },
				{ "T0125_edit", "Instock", "insert into DBA.tbt_instockh (c_instocknum, c_filename) values ('#', 'a16.txt')", "select c_filename from DBA.tbt_instockh where c_instocknum = '#'" },
				{ "Feepayment", "Feepayment", "insert into DBA.tbt_feepayment (c_paymentbillnum, c_filename) values ('#', 'a16.txt')", "select c_filename from DBA.tbt_feepayment where c_paymentbillnum = '#'" } };
		// as the pages create the bean: without and with the tenant
		NorriRiaBean[] beans = { new NorriRiaBean(), new NorriRiaBean("DBA") };
		// The bean index b ends each order number, e.g. A16-T0145-0 and then A16-T0145-1, so the
		// second pass inserts fresh rows instead of reusing the first pass's rows.
		for (int b = 0; b < beans.length; b++) {
			NorriRiaBean bean = beans[b];
			for (String[] m : mods) {
				String order = "A16-" + m[0] + "-" + b;
				// The row starts with a16.txt in its list column, so the assertion below shows
				// that the new name is appended to it rather than replacing it.
				DBManipulation1 db = new DBManipulation1("usr", "DBA");
				db.execUpdate(m[2].replace("#", order));
				db.disConnect();
				Map<String, Object> p = param(m[0], order, "upload", "", "a16.txt");
				// The uploaded name contains a space. The saved file and the list keep the space,
				// while filesrc encodes it.
				p.put("fileItems", request("r 16.txt", "报告" + m[0]));
				Map<String, Object> r = bean.upload(p);
				assertEquals("success", r.get("result"), m[0]);
				assertEquals("报告" + m[0], new String(Files.readAllBytes(new File(DOC + m[1] + "/" + order + "/r 16.txt").toPath()), "UTF-8"));
				assertEquals("a16.txt;r 16.txt", column(m[3].replace("#", order)), m[0]);
				// data is a map keyed by strings; the file just uploaded is expected under key
				// "1".
				Map f = (Map) ((Map) r.get("data")).get("1");
				assertEquals("r 16.txt", f.get("filename"));
				assertEquals("/enterdoc/" + m[1] + "/" + order + "/r%2016.txt", f.get("filesrc"));
				assertEquals("/" + m[1] + "/" + order + "/", f.get("path"));
				// removed from the list again
				r = bean.upload(param(m[0], order, "del", "a16.txt", "a16.txt;r 16.txt;"));
				assertEquals("success", r.get("result"), m[0]);
				// The list sent for removal ended with ";", yet the stored value keeps no trailing
				// separator.
				assertEquals("r 16.txt", column(m[3].replace("#", order)), m[0]);
			}
		}
	}

	/**
	 * writeDocument is checked through a JspWriter whose output is collected in a StringWriter.
	 * ChangeEAmt is then checked first without the TYPECONVERSION option and then with it set to
	 * T.
	 */
	@Test
	public void pageXmlAndAmountsInWords() throws Exception {
		Document doc = DocumentHelper.createDocument();
		doc.addElement("root").addElement("item").addAttribute("name", "title").setText("合同 & 发票");
		final StringWriter sw = new StringWriter();
		// Every abstract JspWriter method is implemented, and all of them write into sw. close
		// throws an IOException instead of closing sw, and getRemaining reports no buffered space.
		JspWriter out = new JspWriter(8192, true) {
			public void write(char[] c, int o, int n) { sw.write(c, o, n); }
			public void newLine() { sw.write("\n"); }
			public void print(boolean b) { sw.write(String.valueOf(b)); }
			public void print(char c) { sw.write(c); }
			public void print(int i) { sw.write(String.valueOf(i)); }
			public void print(long l) { sw.write(String.valueOf(l)); }
			public void print(float f) { sw.write(String.valueOf(f)); }
			public void print(double d) { sw.write(String.valueOf(d)); }
			public void print(char[] s) { sw.write(s, 0, s.length); }
			public void print(String s) { sw.write(String.valueOf(s)); }
			public void print(Object o) { sw.write(String.valueOf(o)); }
			public void println() { newLine(); }
			public void println(boolean x) { print(x); newLine(); }
			public void println(char x) { print(x); newLine(); }
			public void println(int x) { print(x); newLine(); }
			public void println(long x) { print(x); newLine(); }
			public void println(float x) { print(x); newLine(); }
			public void println(double x) { print(x); newLine(); }
			public void println(char[] x) { print(x); newLine(); }
			public void println(String x) { print(x); newLine(); }
			public void println(Object x) { print(x); newLine(); }
			public void clear() { }
			public void clearBuffer() { }
			public void flush() { sw.flush(); }
			public void close() throws IOException { throw new IOException("closed by the bean"); }
			public int getRemaining() { return 0; }
		};
		new CreateXML().writeDocument(doc, out);
		// trim drops any line break written after the root, so the comparison only covers the
		// declaration and the elements.
		String xml = sw.toString().trim();
		// the format the bean sets: GBK declared, each element on a line of its own
		assertEquals("<?xml version=\"1.0\" encoding=\"GBK\"?>\n\n<root>\n<item name=\"title\">合同 &amp; 发票</item>\n</root>", xml);
		// Parsing the output again and removing its line breaks must give back the original root.
		// So the added line breaks are the only change, and the escaped ampersand reads back as
		// "&".
		assertEquals(doc.getRootElement().asXML(), DocumentHelper.parseText(xml).getRootElement().asXML().replace("\n", ""));

		// English words: by NumberParser (option TYPECONVERSION missing = "F"), and by the bean's own rules
		assertEquals("ONE THOUSAND TWO HUNDRED AND THIRTY FOUR POINT FIVE ONLY", new ChangeEAmt(1234.5).toBigAmt());
		// For ten million, toBigAmt2 and the static toBigAmt give the same words.
		assertEquals("TEN MILLION ONLY", new ChangeEAmt(1.0E7).toBigAmt2());
		assertEquals("TEN MILLION ONLY", ChangeEAmt.toBigAmt(1.0E7));
		DBManipulation1 enter = new DBManipulation1("enter", "DBA");
		// The option is inserted through the enter connection. The delete in finally matches the
		// option name for every tenant, not only DBA.
		enter.execUpdate("insert into DBA.ts_opt (c_tenantid, c_optnam, c_optval) values ('DBA', 'TYPECONVERSION', 'T')");
		try {
			// With T, cents are read as one two-digit number: .56 gives FIFTY SIX and .05 gives
			// ZERO FIVE. Without the option, .5 gave just FIVE.
			assertEquals("ONE THOUSAND TWO HUNDRED AND THIRTY FOUR POINT FIFTY SIX ONLY", ChangeEAmt.toBigAmt(1234.56));
			assertEquals("TWELVE POINT ZERO FIVE ONLY", new ChangeEAmt(12.05).toBigAmt());
			assertEquals("ONE MILLION FIVE ONLY", new ChangeEAmt(1000005).toBigAmt2());
			// past the int range, in the billions group
			assertEquals("THREE BILLION ONLY", ChangeEAmt.toBigAmt(3.0E9));
			assertEquals("THREE BILLION TWO HUNDRED MILLION FIVE POINT FIVE ONLY", new ChangeEAmt(3200000005.5).toBigAmt2());
			// With a zero whole part, 0.5 starts directly with POINT. 0.004 and the negative -3
			// both give only ZERO, without ONLY.
			assertEquals("POINT FIVE ONLY", ChangeEAmt.toBigAmt2(0.5));
			assertEquals("ZERO", ChangeEAmt.toBigAmt(0.004));
			assertEquals("ZERO", ChangeEAmt.toBigAmt2(-3));
		} finally {
			enter.execUpdate("delete from DBA.ts_opt where c_optnam = 'TYPECONVERSION'");
			enter.disConnect();
		}
	}

	/**
	 * Each refused name must give "failed", a non-empty error and no saved file. An order number
	 * that climbs out with ../ is refused with 文件路径无效. A file name with backslash path parts is
	 * saved under its last part inside the order's own folder.
	 */
	@Test
	public void refusedFilesAndPathsLeaveTheListAloneAndTheLastOneGoes() throws Exception {
		DBManipulation1 db = new DBManipulation1("usr", "DBA");
		db.execUpdate("insert into DBA.tbt_quotationh (c_quotnum, c_filename) values ('B16', 'a16.txt')");
		db.disConnect();
		NorriRiaBean bean = new NorriRiaBean("DBA");
		// Commas and semicolons are the separators of the removal names and of the stored list.
		// The test expects all five names to be refused, including the uppercase JSP extension.
		for (String name : new String[] { "a,b.txt", "a;b.txt", "a+b.txt", "page.JSP", "saved.mht" }) {
			Map<String, Object> p = param("Tqtext", "B16", "upload", "", "a16.txt");
			p.put("fileItems", request(name, "x"));
			Map<String, Object> r = bean.upload(p);
			assertEquals("failed", r.get("result"), name);
			assertTrue(String.valueOf(r.get("error")).length() > 0);
			assertFalse(new File(DOC + "Quote/Quotation/B16/" + name).exists());
		}
		Map<String, Object> p = param("Tqtext", "../../../B16", "upload", "", "a16.txt");
		p.put("fileItems", request("up.txt", "x"));
		assertEquals("文件路径无效", bean.upload(p).get("error"));
		p = param("Tqtext", "B16", "upload", "", "a16.txt");
		// The saved file is expected at B16/up16.txt, so the leading ..\ parts are dropped from
		// the name rather than followed.
		p.put("fileItems", request("..\\..\\..\\up16.txt", "x"));
		assertEquals("success", bean.upload(p).get("result"));
		assertTrue(new File(DOC + "Quote/Quotation/B16/up16.txt").exists());
		// a size limit of 0 MB refuses any file with content
		DBManipulation1 enter = new DBManipulation1("enter", "DBA");
		// The limit is read in megabytes, so 0 refuses even the one-byte file. The error text
		// carries the file name and the limit.
		enter.execUpdate("insert into DBA.ts_opt (c_tenantid, c_optnam, c_optval) values ('DBA', 'TRADEDOCSIZE', '0')");
		try {
			p = param("Tqtext", "B16", "upload", "", "a16.txt;up16.txt");
			p.put("fileItems", request("big16.txt", "x"));
			assertEquals("上传的big16.txt文件超过了最大0M的限制", bean.upload(p).get("error"));
		} finally {
			enter.execUpdate("delete from DBA.ts_opt where c_optnam = 'TRADEDOCSIZE'");
			enter.disConnect();
		}
		// No refused upload changed the column: it holds a16.txt plus up16.txt from the one
		// accepted upload.
		assertEquals("a16.txt;up16.txt", column("select c_filename from DBA.tbt_quotationh where c_quotnum = 'B16'"));
		// the last one removed, the list given without a closing ";"
		assertEquals("success", bean.upload(param("Tqtext", "B16", "del", "up16.txt", "a16.txt;up16.txt")).get("result"));
		assertEquals("a16.txt", column("select c_filename from DBA.tbt_quotationh where c_quotnum = 'B16'"));
		// several removed at once, the last of the list among them
		assertEquals("success", bean.upload(param("Tqtext", "B16", "del", "a16.txt,,,c16.txt", "a16.txt;b16.txt;c16.txt")).get("result"));
		// b16.txt was only in the list the page sent, not in the stored row (which held a16.txt),
		// and it is what remains. So the stored value is rebuilt from fileStrName, and empty
		// entries between commas are skipped.
		assertEquals("b16.txt", column("select c_filename from DBA.tbt_quotationh where c_quotnum = 'B16'"));
	}

	/**
	 * The T002 connection stays open across the bean call and is closed in finally. The DBA row is
	 * read afterwards to show it still holds m30d-dba.txt.
	 */
	@Test
	public void orderAttachmentsOfOtherTenant() throws Exception {
		// the same order number in the default tenant and in T002: only T002's list is saved
		DBManipulation1 db = new DBManipulation1("usr", "DBA");
		db.execUpdate("insert into DBA.tbt_manufactureh (c_manunum, c_filename) values ('M30D-1', 'm30d-dba.txt')");
		db.disConnect();
		// Both connections run the same DBA-qualified SQL yet see different rows, so the tenant is
		// chosen by the connection and not by the SQL.
		DBManipulation1 t2 = new DBManipulation1("usr", "T002");
		try {
			t2.execUpdate("insert into DBA.tbt_manufactureh (c_manunum, c_filename) values ('M30D-1', 'm30d-a.txt;m30d-b.txt')");
			assertEquals("success", new NorriRiaBean("T002").upload(param("T0115_edit", "M30D-1", "del", "m30d-b.txt", "m30d-a.txt;m30d-b.txt")).get("result"));
			assertEquals("m30d-a.txt", ((List) t2.execSQL("select c_filename from DBA.tbt_manufactureh where c_manunum = 'M30D-1'", 1).get(0)).get(0));
		} finally {
			t2.disConnect();
		}
		assertEquals("m30d-dba.txt", column("select c_filename from DBA.tbt_manufactureh where c_manunum = 'M30D-1'"));
	}
}
