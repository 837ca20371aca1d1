/*
 * Stores and looks up document templates and the documents generated from them for one tenant. It
 * keeps three things in step: text files under the EntsoftPath install tree, rows in
 * tbt_docmenttemplet (templates), and rows in tbt_documents (generated documents). Each database
 * method opens its own DBManipulation1 on the "usr" pool for tenantID and disconnects in finally.
 * Text values are spliced into SQL through sqlText or sqlTextList, and list queries return a
 * HashMap of "Record" rows plus an "allCount" string. The flag methods only test whether files
 * exist. Two XML readers describe a template's data sources from a separate JBoss deploy folder.
 */
package document;

import common.db.DBConnectionManager;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import enterbean.EntAsp;
import enterbean.EntSys;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.ejb.EJBException;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import salmng.ExceptionHandle;

public class DocumentSesBean {
	/**
	 * Shared pool; only saveName and getFileName take raw JDBC connections from it, while every
	 * other method goes through DBManipulation1.
	 */
	static DBConnectionManager manager = DBConnectionManager.getInstance();
	static Logger log = new Logger();
	/**
	 * Base install path from EntAsp, concatenated directly with "Entsoft..." in most methods, so
	 * whether it ends with a separator decides the final path.
	 */
	String EntsoftPath = "";
	/**
	 * Stays "" with the no-arg constructor; the tenant-path branches treat "" the same as "DBA".
	 */
	private String tenantID = "";
	
	/**
	 * Resolves the install path for "DBA" but leaves tenantID empty, so database connections are
	 * opened with "" as the tenant.
	 */
	public DocumentSesBean() {
		EntsoftPath=EntAsp.getEntsoftPath("DBA");
	}
	
	/**
	 * Uses the same tenant for the install path and for every DBManipulation1 connection this bean
	 * opens.
	 */
	public DocumentSesBean(String tenantID) {
		this.tenantID=tenantID;
		EntsoftPath=EntAsp.getEntsoftPath(tenantID);
	}

	/**
	 * Doubles each single quote so the value can sit inside a '...' SQL literal, e.g. O'Brien
	 * becomes O''Brien; String.valueOf turns null into the text "null" rather than throwing.
	 */
	private static String sqlText(String value) {
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * Takes a list already joined as A','B (the caller adds the outer quotes) and re-escapes each
	 * item; for example "A','O'K" splits into A and O'K and comes back as "A','O''K". A lone quote
	 * not next to a comma stays inside its item.
	 */
	private static String sqlTextList(String values) {
		// The regex splits on quote-comma-quote with optional whitespace around the comma; the -1
		// limit keeps trailing empty items, so the item count is preserved.
		String[] items = String.valueOf(values).split("'\\s*,\\s*'", -1);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < items.length; i++) {
			if (i > 0) {
				// Rejoins with no spaces, so the result fits between the caller's "('" and "')".
				sb.append("','");
			}
			sb.append(sqlText(items[i]));
		}
		return sb.toString();
	}
	
	/**
	 * Saves a generated document in one of two modes chosen by modtype. In mode "E" only the
	 * tbt_documents row is written. In any other mode a .tab file is written first and only rows
	 * with an empty modtype are touched. The row is updated if one matches shipment and document,
	 * otherwise it is inserted.
	 */
	public void savDocInfNewFil(String strpath, String strpath1, String outnum, String outnam, String filext, String usrid, String strdata,
			String flag, String modtype) throws EJBException {
		DBManipulation1 dbManipulation = null;
		Timestamp oprTim = new Timestamp(System.currentTimeMillis());
		ArrayList al_Tmp = new ArrayList();
		String strSql = "";
		String syspath = "", path = "", path1 = "";
		String str_file = "", str_fileName = "";
		File file = null;
		// Any modtype other than "E" becomes "", so only two modes exist, and the caller's filext
		// is always replaced (xls for E, tab otherwise).
		modtype = "E".equals(modtype) ? modtype : "";
		filext = "E".equals(modtype) ? "xls" : "tab";

		try {
			dbManipulation = new DBManipulation1("usr",tenantID);

			// Always the default-tenant enterdoc.war folder, whatever tenantID is.
			syspath = EntsoftPath+"Entsoft/enterdoc.war";

			path = strpath.trim();
			path1 = strpath1.trim();

			// Folder is enterdoc.war/<strpath>/<strpath1>; the trimmed strpath1 is also stored as
			// the shipment number.
			str_file = syspath + "/" + path + "/" + path1;
			file = new File(str_file);
			// mkdirs creates any missing parents; its result is not checked, so a failure only
			// shows up when the file is created below.
			if (file.exists() == false) {
				file.mkdirs();
			}
			String sqlwhere = "";
			// E mode writes no file; the filter limits the lookup and the update to rows marked E.
			if ("E".equals(modtype)) {
				sqlwhere = " and c_modtype='E'";
			} else {
				// Non-E rows are those with a null or empty c_modtype, matching the '' this method
				// inserts.
				sqlwhere = " and (c_modtype is null or c_modtype='')";
				str_fileName = str_file + "/" + outnum + "." + filext;
				file = new File(str_fileName);
				// The file is deleted and recreated; with append set to false, FileOutputStream
				// would also truncate it.
				if (file.exists() == true) {
					file.delete();
				}
				file.createNewFile();
				// Content is written in GBK, so anything reading these files must decode with the
				// same charset.
				OutputStreamWriter myWriter = new OutputStreamWriter(
						new FileOutputStream(str_fileName, false), "GBK");
				myWriter.write(strdata);
				myWriter.flush();
				myWriter.close();
			}
			// Whether a matching row exists decides between update and insert; the same sqlwhere
			// keeps E and non-E rows apart.
			strSql = "select c_shipmentnum,c_documentnum,c_filename,c_createdate,c_createman from tbt_documents where "
					+ "c_shipmentnum='" + sqlText(path1) + "'"
					+ " and c_documentnum='" + sqlText(outnum) + "'" + sqlwhere;
			al_Tmp = dbManipulation.execSQL(strSql, 5);
			Iterator it = al_Tmp.iterator();
			if (it.hasNext()) {
				// Only the date and creator are refreshed; filename, billtype and modtype keep the
				// values from the first insert.
				strSql = "update tbt_documents set "
						+ "c_createdate = '" + oprTim + "',"
						+ " c_createman = '" + sqlText(usrid) + "'"
						+ " where c_shipmentnum='" + sqlText(path1) + "'"
						+ " and c_documentnum='" + sqlText(outnum) + "'" + sqlwhere;
			} else {
				// INSERT without INTO, like isnull and CONVERT elsewhere in this class, is T-SQL
				// syntax. oprTim is written through Timestamp.toString as yyyy-mm-dd
				// hh:mm:ss.fffffffff.
				strSql = "insert tbt_documents (c_shipmentnum,c_documentnum,c_filename,c_createdate,c_createman,c_billtype,c_modtype) values "
						+ "('" + sqlText(path1) + "','"
						+ sqlText(outnum) + "','"
						+ sqlText(outnam) + "','"
						+ oprTim + "','"
						+ sqlText(usrid) + "','"
						+ sqlText(flag) + "','"+sqlText(modtype)+"')";
			}
			dbManipulation.execUpdate(strSql);
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "DocumentSesBean",
					"savDocInfNewFil", ex.getMessage());
			// Only the raw message is passed on here, without the ExceptionHandle mapping that the
			// list methods use.
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				// Disconnect errors are ignored so they cannot replace an exception already
				// thrown. The empty catch also covers dbManipulation still being null when its
				// constructor failed.
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
	}
	/**
	 * Returns "Y" only when both the document folder and its file exist, else "N". ext only picks
	 * the suffix: null or "" gives .tab, and any other value, even "abc", gives .xls.
	 */
	public String getModFlag(String documentnum, String ext) throws EJBException {
		String mod_flag = "N";
		if(ext==null||"".equals(ext)) ext = ".tab";
		else ext = ".xls";
		try {
			String syspath = "";
			String path = "";
			String path1 = "";
			String str_file = "", str_fileName = "";
			File file = null;
			String filepath="";
			String filepathdoc ="";
			// Default tenant ("" or "DBA") uses enterdoc.war; any other tenant T uses
			// T.war/enterdoc.
			if(tenantID.equals("")||tenantID.equals("DBA")){
				filepath = "/enterdoc";
				filepathdoc = "/enterdoc.war";
			}else{
				filepath = "/"+tenantID+"/enterdoc";
				filepathdoc = "/"+tenantID+".war/enterdoc";
			}
			// A "/" is placed before Entsoft here, unlike the one-argument overload. For tenant T1
			// and document 05 the file checked is EntsoftPath +
			// "/Entsoft/T1.war/enterdoc/EntDocument/05/05.xls".
			syspath = EntsoftPath+"/Entsoft"+filepathdoc;
			str_file = syspath + "/EntDocument/" + documentnum;
			file = new File(str_file);
			if (file.exists() == false) {
				mod_flag = "N";
			} else {
				
				str_fileName = str_file + "/" +documentnum + ext; 
				file = new File(str_fileName);
				if (file.exists() == false) {
					mod_flag = "N";
				} else {
					mod_flag = "Y";
				}
			}
		}catch(Exception e)
		{
			// Errors are only printed, and the method still returns a flag, "N" unless it was
			// already set.
			System.out.println("exception in DocumentSesBean->getModFlag(1,2):"+e.getMessage());
			e.printStackTrace();
		}
		return mod_flag;
	}
	
	/**
	 * Checks only for <num>/<num>.tab under the tenant-specific EntDocument folder, the same path
	 * savDocInfNewMod writes to. Errors are mapped through ExceptionHandle and rethrown.
	 */
	public String getModFlag(String documentnum) throws EJBException {
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String strSql = "";
		String mod_flag = "N";
		try {

			try {
				String syspath = "";
				String path = "";
				String path1 = "";
				String str_file = "", str_fileName = "";
				File file = null;
				String filepath="";
				String filepathdoc ="";
				if(tenantID.equals("")||tenantID.equals("DBA")){
					filepath = "/enterdoc";
					filepathdoc = "/enterdoc.war";
				}else{
					filepath = "/"+tenantID+"/enterdoc";
					filepathdoc = "/"+tenantID+".war/enterdoc";
				}
				// No separator between EntsoftPath and Entsoft, the same form savDocInfNewMod
				// uses.
				syspath = EntsoftPath+"Entsoft"+filepathdoc;
				str_file = syspath + "/EntDocument/" + documentnum;
				
				file = new File(str_file);
				if (file.exists() == false) {
					mod_flag = "N";
				} else {
					str_fileName = str_file + "/" +documentnum + ".tab"; 
					file = new File(str_fileName);
					if (file.exists() == false) {
						mod_flag = "N";
					} else {
						mod_flag = "Y";
					}
				}
			} catch (Exception ex) {
				log.writeLog("ERROR", "", "", "DocumentSesBean", "getModFlag()",
						ex.getMessage());
				String error = ExceptionHandle.exceptionHandle(3, ex
						.getMessage());
				throw new EJBException(error);
			}
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		return mod_flag;
	}

	/**
	 * Lists every generated document of a shipment, newest first. Each row has 7 columns:
	 * shipment, document number, filename, create date, creator, template URL, modtype. The second
	 * execSQL argument equals the number of selected columns.
	 */
	public HashMap getDocumentsList(String shipmentnum) throws EJBException {
		DBManipulation1 dbManipulation = null;
		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		HashMap hm = null;
		int count = 0;
		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr",tenantID);
			hm = new HashMap();
			// Inner join with the templates, so documents whose number has no template row are
			// left out.
			strSql = "select d.c_shipmentnum,d.c_documentnum,d.c_filename,d.c_createdate,d.c_createman,t.c_url,d.c_modtype from tbt_documents as d,tbt_docmenttemplet as t where d.c_shipmentnum='"
					+ sqlText(shipmentnum) + "' and d.c_documentnum=t.c_documentnum"+" order by c_createdate desc";

			al_Tmp = dbManipulation.execSQL(strSql, 7);
			Iterator it = al_Tmp.iterator();
			while (it.hasNext()) {
				// Each row is copied column by column into a new list in SELECT order, so callers
				// index columns by position.
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList) it.next();
				al.add(al_Tmp2.get(0));
				al.add(al_Tmp2.get(1));
				al.add(al_Tmp2.get(2));
				al.add(al_Tmp2.get(3));
				al.add(al_Tmp2.get(4));
				al.add(al_Tmp2.get(5));
				al.add(al_Tmp2.get(6));
				arraylist.add(al);
				count++;
			}
			hm.put("Record", arraylist);
			// allCount is a String equal to the size of Record; it is "0" when nothing matched.
			hm.put("allCount", String.valueOf(count));
			return hm;
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "DocumentSesBean", "getDocumentsList",
					ex.getMessage());
			// The message passes through ExceptionHandle.exceptionHandle with code 3 before it is
			// wrapped.
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
	}
	

	
	/**
	 * Templates whose c_datasource is in the given quoted list and whose modtype is E, C, P or R.
	 * A template created by addOneDocumentTemplet has no modtype, so it appears here only after
	 * savDocInfNewMod marks it C. Each row has 8 columns.
	 */
	public HashMap getDocumentTempletList(String datasource) throws EJBException {
		DBManipulation1 dbManipulation = null;
		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		HashMap hm = null;
		int count = 0;
		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr",tenantID);
			hm = new HashMap();
			// datasource must be in A','B form; a single value X gives in ('X').
			strSql = "select c_documentnum,c_documentname," +
					"c_moddate,c_docnum,c_delable,c_datasource,c_url,c_modtype from tbt_docmenttemplet where c_datasource in ('"+
					sqlTextList(datasource) +"') and (c_modtype='E' or c_modtype='C' or c_modtype='P' or c_modtype='R')";
			al_Tmp = dbManipulation.execSQL(strSql, 8);
			Iterator it = al_Tmp.iterator();
			while (it.hasNext()) {
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList) it.next();
				al.add(al_Tmp2.get(0));
				al.add(al_Tmp2.get(1));
				al.add(al_Tmp2.get(2));
				al.add(al_Tmp2.get(3));
				al.add(al_Tmp2.get(4));
				al.add(al_Tmp2.get(5));
				al.add(al_Tmp2.get(6));
				al.add(al_Tmp2.get(7));
				arraylist.add(al);
				count++;
			}
			hm.put("Record", arraylist);
			hm.put("allCount", String.valueOf(count));
			return hm;
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "DocumentSesBean", "getDocumentTempletList",
					ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
	}


	/**
	 * Every template with no filter; the ninth column, c_firstname, is the value saveName stores.
	 */
	public HashMap getDocumentTempletListAll() throws EJBException {
		DBManipulation1 dbManipulation = null;
		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		HashMap hm = null;
		int count = 0;
		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr",tenantID);
			hm = new HashMap();
			strSql = "select c_documentnum,c_documentname," +
					"c_moddate,c_docnum,c_delable,c_datasource,c_url,c_modtype,c_firstname from tbt_docmenttemplet";
			al_Tmp = dbManipulation.execSQL(strSql, 9);
			Iterator it = al_Tmp.iterator();
			while (it.hasNext()) {
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList) it.next();
				al.add(al_Tmp2.get(0));
				al.add(al_Tmp2.get(1));
				al.add(al_Tmp2.get(2));
				al.add(al_Tmp2.get(3));
				al.add(al_Tmp2.get(4));
				al.add(al_Tmp2.get(5));
				al.add(al_Tmp2.get(6));
				al.add(al_Tmp2.get(7));
				al.add(al_Tmp2.get(8));
				arraylist.add(al);
				count++;
			}
			hm.put("Record", arraylist);
			hm.put("allCount", String.valueOf(count));
			return hm;
		} catch (Exception ex) {
			// Errors from this method are logged under the getDocumentTempletList label.
			log.writeLog("ERROR", "", "", "DocumentSesBean", "getDocumentTempletList",
					ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
	}
	
	
	/**
	 * Creates a deletable template row numbered one above the current numeric maximum and
	 * zero-padded to two digits. For example, a maximum of 7 gives "08", a maximum of 12 gives
	 * "13", and an empty table gives "01". Its URL points at the EntDocument/<num> folder that
	 * savDocInfNewMod later fills.
	 */
	public void addOneDocumentTemplet(String strdocumentname,String datasource) throws EJBException {
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String strSql = "";
		String documentname = "";
		String documentnum = "";
		String url = "";
		try {
			dbManipulation = new DBManipulation1("usr",tenantID);
			if (strdocumentname == null)
				documentname = "";
			else
				documentname = strdocumentname.trim();

			// CONVERT to int makes the maximum numeric, so "10" beats "09"; a non-numeric
			// c_documentnum in the table makes this query fail.
			strSql = "select max(CONVERT(int,c_documentnum)) from tbt_docmenttemplet";
			al_Tmp = dbManipulation.execSQL(strSql, 1);
			Iterator it = al_Tmp.iterator();
			if (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next();
				// MAX over an empty table returns one row holding null, which is handled here as
				// "0".
				if (al_Tmp2.get(0) == null)
					documentnum = "0";
				else
					documentnum = al_Tmp2.get(0).toString().trim();
				if ("".equals(documentnum)) {
					documentnum="0";
				}
			} else {
				documentnum = "0";
			}

			// Throws NumberFormatException on non-integer text, which is caught and turned into an
			// EJBException below.
			Integer indocumentnum = Integer.valueOf(documentnum);

			int i = indocumentnum.intValue();

			// Pre-increment, then pad: only values 1 to 9 get a leading zero; 100 and above keep
			// all their digits.
			if (++i < 10) {
				documentnum = "0" + String.valueOf(i);
			} else {
				documentnum = String.valueOf(i);
			}
			// c_delable 'Y' marks the row as one delDocmenttemplet may remove; modtype is left
			// unset.
			url = "EntDocument/"+documentnum;		
			strSql = "insert tbt_docmenttemplet "
					+ "(c_documentnum,c_documentname,c_delable,c_datasource,c_url)"
					+ "values" + "('" + sqlText(documentnum) + "','" + sqlText(documentname)
					+ "','Y','"+sqlText(datasource)+"','" + sqlText(url) + "')";
			dbManipulation.execUpdate(strSql);
		} catch (Exception ex) {
			// Prints the SQL before logging so a failing statement can be seen.
			System.out.println("DocumentSesBean-->addOneDocumentTemplet-->strSql="+strSql);
			log.writeLog("ERROR", "", "", "DocumentSesBean", "addOneDocmentTemplet",
					ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Always writes <outnum>.<filext> with the caller's extension, then upserts the tbt_documents
	 * row without billtype or modtype. The lookup skips E rows. The update WHERE has no modtype
	 * filter, so it touches every row with that shipment and document number.
	 */
	public void savDocInfNewFil(String strpath, String strpath1, String outnum,
			String outnam, String filext, String usrid, String strdata) {
		DBManipulation1 dbManipulation = null;
		Timestamp oprTim = new Timestamp(System.currentTimeMillis());
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String strSql = "";
		String syspath = "", path = "", path1 = "";
		String str_file = "", str_fileName = "";
		File file = null;

		try {
			dbManipulation = new DBManipulation1("usr",tenantID);

			syspath = EntsoftPath+"Entsoft/enterdoc.war";

			path = strpath.trim();
			path1 = strpath1.trim();

			str_file = syspath + "/" + path + "/" + path1;
			file = new File(str_file);
			if (file.exists() == false) {
				file.mkdirs();
			}
			str_fileName = str_file + "/" + outnum + "." + filext;
			file = new File(str_fileName);
			if (file.exists() == true) {
				file.delete();
			}
			file.createNewFile();
			OutputStreamWriter myWriter = new OutputStreamWriter(
					new FileOutputStream(str_fileName, false), "GBK");
			myWriter.write(strdata);
			myWriter.flush();
			myWriter.close();

			strSql = "select c_shipmentnum,c_documentnum,c_filename,c_createdate,c_createman from tbt_documents where "
					+ "c_shipmentnum='" + sqlText(path1) + "'"
					+ " and c_documentnum='" + sqlText(outnum) + "' and isnull(c_modtype,'')<>'E' ";
			al_Tmp = dbManipulation.execSQL(strSql, 5);
			Iterator it = al_Tmp.iterator();
			if (it.hasNext()) {
				strSql = "update tbt_documents set "
						+ "c_createdate = '" + oprTim + "',"
						+ " c_createman = '" + sqlText(usrid) + "'"
						+ " where c_shipmentnum='" + sqlText(path1) + "'"
						+ " and c_documentnum='" + sqlText(outnum) + "'";
			} else {
				// c_billtype and c_modtype are left unset, so these rows drop out of the
				// billtype-filtered getDocumentsList overload.
				strSql = "insert tbt_documents (c_shipmentnum,c_documentnum,c_filename,c_createdate,c_createman) values "
						+ "('" + sqlText(path1) + "','"
						+ sqlText(outnum) + "','"
						+ sqlText(outnam) + "','"
						+ oprTim + "','"
						+ sqlText(usrid) + "')";
			}
			dbManipulation.execUpdate(strSql);
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "DocumentSesBean",
					"savDocInfNewFil", ex.getMessage());
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
	}
	/**
	 * Saves quote content as a file named <servdate>.<filext> in a folder per sales person. It
	 * records the file in tbt_documents as document number '00' with an empty shipment, keyed by
	 * filename and creator.
	 */
	public void savDocNewFil(String salenam,String servdate, String filext, String usrid, String strdata) {
		DBManipulation1 dbManipulation = null;
		Timestamp oprTim = new Timestamp(System.currentTimeMillis());
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String strSql = "";
		String syspath = "", path = "";
		String str_file = "", str_fileName = "";
		File file = null;

		try {
			dbManipulation = new DBManipulation1("usr",tenantID);

			syspath = EntsoftPath+"Entsoft/enterdoc.war/EntDocument/quote";

			
			// Resolves the sales person's name to a staff number, which replaces salenam for the
			// folder and the creator column.
			strSql = "select c_stfnum from ta_stfcod where c_stfnam='" + sqlText(salenam) + "'";
			
			al_Tmp = dbManipulation.execSQL(strSql, 1);
			Iterator it0 = al_Tmp.iterator();
			// Only the first matching staff row is used. If no row matches, salenam keeps the name
			// passed in; if c_stfnum is null, it becomes "".
			if (it0.hasNext()) {
				al_Tmp2 = (ArrayList) it0.next();
				if (al_Tmp2.get(0) == null)
					salenam = "";
				else
					salenam = al_Tmp2.get(0).toString().trim();
			}
			
			path = salenam;
			
			

			// Adding the char '/' to a String gives the same text as "/". An empty path puts the
			// file directly in the quote folder.
			str_file = syspath + '/' + path;
			file = new File(str_file);
			if (file.exists() == false) {
				file.mkdirs();
			}
			str_fileName = str_file + "/" + servdate + "." + filext;
			file = new File(str_fileName);
			if (file.exists() == true) {
				file.delete();
			}
			file.createNewFile();
			OutputStreamWriter myWriter = new OutputStreamWriter(
					new FileOutputStream(str_fileName, false), "GBK");
			myWriter.write(strdata);
			myWriter.flush();
			myWriter.close();

			strSql = "select c_shipmentnum,c_documentnum,c_filename,c_createdate,c_createman from tbt_documents where "
					+ "c_filename='" + sqlText(servdate) + "'and c_documentnum='00' " +
							"and c_createman='" + sqlText(salenam) + "'";
			al_Tmp = dbManipulation.execSQL(strSql, 5);
			Iterator it = al_Tmp.iterator();
			if (it.hasNext()) {
				// The creator is set to the value already required by the WHERE clause, so in
				// effect only the date changes.
				strSql = "update tbt_documents set "
						+ "c_createdate = '" + oprTim + "',"
						+ " c_createman = '" + sqlText(salenam) + "'"
						+ " where c_filename='" + sqlText(servdate) + "'" +
								"and c_documentnum='00'" +
								" and c_createman='" + sqlText(salenam) + "'";
				dbManipulation.execUpdate(strSql);
			} else {
				strSql = "insert tbt_documents (c_shipmentnum,c_documentnum,c_filename,c_createdate,c_createman) values "
						+ "('','00','"
						+ sqlText(servdate) + "','"
						+ oprTim + "','"
						+ sqlText(salenam) + "')";
				dbManipulation.execUpdate(strSql);
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "DocumentSesBean",
					"savDocNewFil", ex.getMessage());
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
	}
	/**
	 * Writes a template's content to EntDocument/<num>/<num>.tab under the tenant-specific folder,
	 * then stamps the template row with the current time and modtype C. After this,
	 * getModFlag(num) returns "Y" and getDocumentTempletList includes the template.
	 */
	public void savDocInfNewMod(String documentnum, String strdata) {
		DBManipulation1 dbManipulation = null;
		Timestamp oprTim = new Timestamp(System.currentTimeMillis());
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String strSql = "";
		String syspath = "", path = "", path1 = "";
		String str_file = "", str_fileName = "";
		File file = null;

		try {
			dbManipulation = new DBManipulation1("usr",tenantID);

			String filepath="";
			String filepathdoc ="";
			if(tenantID.equals("")||tenantID.equals("DBA")){
				filepath = "/enterdoc";
				filepathdoc = "/enterdoc.war";
			}else{
				filepath = "/"+tenantID+"/enterdoc";
				filepathdoc = "/"+tenantID+".war/enterdoc";
			}
			syspath = EntsoftPath+"Entsoft"+filepathdoc;
			
			str_file = syspath + "/EntDocument/" + documentnum;
			file = new File(str_file);
			if (file.exists() == false) {
				file.mkdirs();
			}
			str_fileName = str_file+ "/" + documentnum + ".tab";
			file = new File(str_fileName);
			if (file.exists() == true) {
				file.delete();
			}
			file.createNewFile();
			OutputStreamWriter myWriter = new OutputStreamWriter(
					new FileOutputStream(str_fileName, false), "GBK");
			myWriter.write(strdata);
			myWriter.flush();
			myWriter.close();
			// Runs after the file is written, so the file exists even if no template row has that
			// number.
			strSql = "update tbt_docmenttemplet set c_moddate='"+oprTim+"',c_modtype='C' where c_documentnum='"+sqlText(documentnum)+"'";
			dbManipulation.execUpdate(strSql);
		} catch (Exception ex) {
			// Logged under the savDocInfNewFil label, so log searches for this method must use
			// that name.
			log.writeLog("ERROR", "", "", "DocumentSesBean",
					"savDocInfNewFil", ex.getMessage());
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Deletes a template only when its c_delable is 'Y'. It returns one readable message on
	 * success and another that refuses for lack of permission; a missing row also gets the
	 * refusal. Files are removed from the default-tenant enterdoc.war path whatever tenantID is.
	 */
	public String delDocmenttemplet(String documentnum) {
		DBManipulation1 dbManipulation = null;
		Timestamp oprTim = new Timestamp(System.currentTimeMillis());
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String strSql = "";
		String syspath = "", path = "", path1 = "";
		String str_file = "", str_fileName = "";
		File file = null;
		String strReturn = "";
		String delable = "";
		try {
			syspath = EntsoftPath+"Entsoft/enterdoc.war";
			dbManipulation = new DBManipulation1("usr",tenantID);
			strSql = "select c_delable from tbt_docmenttemplet where c_documentnum='"+sqlText(documentnum)+"'";
			al_Tmp = dbManipulation.execSQL(strSql, 1);
			Iterator it = al_Tmp.iterator();
			if (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next();
				if (al_Tmp2.get(0) == null)
					delable = "";
				else
					delable = al_Tmp2.get(0).toString().trim();
				delable = delable.trim();
				
			}
			// An absent row leaves delable as "", which leads to the refusal message.
			if("Y".equals(delable))
			{
				// The row is deleted first; File.delete reports failure by returning false rather
				// than throwing, so the success message is returned even if the files remain.
				strSql = "delete tbt_docmenttemplet where c_documentnum='"+sqlText(documentnum)+"'";
				dbManipulation.execUpdate(strSql);
				str_file = syspath + "/EntDocument/" + documentnum;
				str_fileName = str_file + "/" +documentnum +".tab"; 
				file = new File(str_fileName);
				if (file.exists() == true) {
					file.delete();
				}
				// Deleting a directory succeeds only when it is empty, so any other file in the
				// folder keeps the folder in place.
				file = new File(str_file);
				if (file.exists() == true) {
					file.delete();
				}
				strReturn = "单证模板删除成功!";
			}
			else
			{
				strReturn = "您无权限删除此单证模板！";
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "DocumentSesBean",
					"delDocmenttemplet", ex.getMessage());
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		return strReturn;
	}
	/**
	 * Returns a non-empty message when any tbt_documents row already uses this template number,
	 * else "". Callers can test for "" before allowing a delete.
	 */
	public String getdocumentnumFlag(String documentnum) {
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		String strSql = "";
		String strReturn = "";
		try {
			dbManipulation = new DBManipulation1("usr",tenantID);
			Iterator it = al_Tmp.iterator();
			strSql = "select c_documentnum from tbt_documents where c_documentnum='" + sqlText(documentnum) +"'";
			al_Tmp = dbManipulation.execSQL(strSql, 1);
			it = al_Tmp.iterator();
			if (it.hasNext()) {
				strReturn= "此单证模板已生成过单证!";
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "DocumentSesBean", "getdocumentnumFlag",
					ex.getMessage());
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		return strReturn;
	}
	
	/**
	 * Returns {create date, creator} from the first row for the shipment and document, trimmed,
	 * with null turned into "". Returns null when no row exists, so callers must check for null.
	 * No modtype filter is applied.
	 */
	public String[] getMesFlag(String shipmentnum,String documentnum) {
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr",tenantID);
			String[] mesflag = new String[2];
			strSql = "select c_createdate,c_createman from tbt_documents where " +
					"c_shipmentnum='" + sqlText(shipmentnum) + "'" +
							" and c_documentnum='" + sqlText(documentnum)+"'";
			al_Tmp = dbManipulation.execSQL(strSql, 2);
			Iterator it = al_Tmp.iterator();
			if (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next();
				if (al_Tmp2.get(0) == null)
					mesflag[0] = "";
				else
					mesflag[0] = al_Tmp2.get(0).toString().trim();
				if (al_Tmp2.get(1) == null)
					mesflag[1] = "";
				else
					mesflag[1] = al_Tmp2.get(1).toString().trim();
			} else {
				// The return still runs the finally block, so the connection is closed on this
				// path too.
				return null;
			}
			return mesflag;
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "DocumentSesBean", "getMesFlag",
					ex.getMessage());
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * All rows for one shipment and document, 3 columns (filename, create date, creator), with no
	 * modtype filter and no ordering.
	 */
	public HashMap getOneDocument(String shipmentnum, String documentnum) throws EJBException {
		DBManipulation1 dbManipulation = null;
		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		HashMap hm = null;
		int count = 0;
		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr",tenantID);
			hm = new HashMap();
			strSql = "select c_filename,c_createdate,c_createman from tbt_documents where c_shipmentnum='"
					+ sqlText(shipmentnum)
					+ "' and c_documentnum = '"
					+ sqlText(documentnum)
					+ "'";

			al_Tmp = dbManipulation.execSQL(strSql, 3);
			Iterator it = al_Tmp.iterator();
			while (it.hasNext()) {
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList) it.next();
				al.add(al_Tmp2.get(0));
				al.add(al_Tmp2.get(1));
				al.add(al_Tmp2.get(2));
				arraylist.add(al);
				count++;
			}
			hm.put("Record", arraylist);
			hm.put("allCount", String.valueOf(count));
			return hm;
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "DocumentSesBean", "getOneDocument",
					ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
	}
	/**
	 * Same file write and lookup as the seven-argument overload, but flag is also stored as
	 * c_billtype. The insert sets it, and the update overwrites it on every matching row.
	 */
	public void savDocInfNewFil(String strpath, String strpath1, String outnum,
			String outnam, String filext, String usrid, String strdata,
			String flag) throws EJBException {
		DBManipulation1 dbManipulation = null;
		Timestamp oprTim = new Timestamp(System.currentTimeMillis());
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String strSql = "";
		String syspath = "", path = "", path1 = "";
		String str_file = "", str_fileName = "";
		File file = null;

		try {
			dbManipulation = new DBManipulation1("usr",tenantID);

			syspath = EntsoftPath+"Entsoft/enterdoc.war";

			path = strpath.trim();
			path1 = strpath1.trim();

			str_file = syspath + "/" + path + "/" + path1;
			file = new File(str_file);
			if (file.exists() == false) {
				file.mkdirs();
			}
			str_fileName = str_file + "/" + outnum + "." + filext;
			file = new File(str_fileName);
			if (file.exists() == true) {
				file.delete();
			}
			file.createNewFile();
			OutputStreamWriter myWriter = new OutputStreamWriter(
					new FileOutputStream(str_fileName, false), "GBK");
			myWriter.write(strdata);
			myWriter.flush();
			myWriter.close();

			strSql = "select c_shipmentnum,c_documentnum,c_filename,c_createdate,c_createman from tbt_documents where "
					+ "c_shipmentnum='" + sqlText(path1) + "'"
					+ " and c_documentnum='" + sqlText(outnum) + "' and isnull(c_modtype,'')<>'E' ";
			al_Tmp = dbManipulation.execSQL(strSql, 5);
			Iterator it = al_Tmp.iterator();
			if (it.hasNext()) {
				strSql = "update tbt_documents set "
						+ "c_createdate = '" + oprTim + "',"
						+ " c_billtype = '" + sqlText(flag) + "'," 
						+ " c_createman = '" + sqlText(usrid) + "'"
						+ " where c_shipmentnum='" + sqlText(path1) + "'"
						+ " and c_documentnum='" + sqlText(outnum) + "'";
			} else {
				strSql = "insert tbt_documents (c_shipmentnum,c_documentnum,c_filename,c_createdate,c_createman,c_billtype) values "
						+ "('" + sqlText(path1) + "','"
						+ sqlText(outnum) + "','"
						+ sqlText(outnam) + "','"
						+ oprTim + "','"
						+ sqlText(usrid) + "','"
						+ sqlText(flag) + "')";
			}
			dbManipulation.execUpdate(strSql);
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "DocumentSesBean",
					"savDocInfNewFil", ex.getMessage());
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Like the one-argument list, but also filtered by a quoted billtype list and with billtype
	 * and modtype as columns 7 and 8. Rows with a null c_billtype never match IN, so documents
	 * saved without a flag are excluded.
	 */
	public HashMap getDocumentsList(String shipmentnum,String billtype) throws EJBException {
		DBManipulation1 dbManipulation = null;
		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		HashMap hm = null;
		int count = 0;
		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr",tenantID);
			hm = new HashMap();
			strSql = "select d.c_shipmentnum,d.c_documentnum,d.c_filename,d.c_createdate,d.c_createman,t.c_url,d.c_billtype,d.c_modtype  from tbt_documents as d,tbt_docmenttemplet as t where d.c_shipmentnum='"
					+ sqlText(shipmentnum) + "' and d.c_documentnum=t.c_documentnum"+
							" and d.c_billtype in ('"+sqlTextList(billtype)+"') "+
							" order by c_createdate desc";

			al_Tmp = dbManipulation.execSQL(strSql, 8);
			Iterator it = al_Tmp.iterator();
			while (it.hasNext()) {
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList) it.next();
				al.add(al_Tmp2.get(0));
				al.add(al_Tmp2.get(1));
				al.add(al_Tmp2.get(2));
				al.add(al_Tmp2.get(3));
				al.add(al_Tmp2.get(4));
				al.add(al_Tmp2.get(5));
				al.add(al_Tmp2.get(6));
				al.add(al_Tmp2.get(7));
				arraylist.add(al);
				count++;
			}
			hm.put("Record", arraylist);
			hm.put("allCount", String.valueOf(count));
			return hm;
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "DocumentSesBean", "getDocumentsList",
					ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
	}
	

	/**
	 * Returns "Y" only when EntDocument/kp/<num>/kp.tab exists under the default-tenant
	 * enterdoc.war folder; the file name does not depend on documentnum.
	 */
	public String getKpModFlag(String documentnum) throws EJBException {
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		String mod_flag = "N";
		try {

			try {
				String syspath = "";
				String str_file = "", str_fileName = "";
				File file = null;

				syspath = EntsoftPath+"Entsoft/enterdoc.war";
				str_file = syspath + "/EntDocument/kp/" + documentnum;
				file = new File(str_file);
				if (file.exists() == false) {
					mod_flag = "N";
				} else {
					str_fileName = str_file + "/kp.tab"; 
					file = new File(str_fileName);
					if (file.exists() == false) {
						mod_flag = "N";
					} else {
						mod_flag = "Y";
					}
				}
			} catch (Exception ex) {
				log.writeLog("ERROR", "", "", "DocumentSesBean", "getKpModFlag()",
						ex.getMessage());
				String error = ExceptionHandle.exceptionHandle(3, ex
						.getMessage());
				throw new EJBException(error);
			}
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		return mod_flag;
	}

	/**
	 * Documents of one shipment for a single billtype and creator, newest first, with 5 columns.
	 * There is no template join, so documents without a template row are included.
	 */
	public HashMap getKpDocuments(String shipmentnum,String usr_id,String billtype) throws EJBException {
		DBManipulation1 dbManipulation = null;
		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		HashMap hm = null;
		int count = 0;
		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr",tenantID);
			hm = new HashMap();
			strSql = "select d.c_shipmentnum,d.c_documentnum,d.c_filename,d.c_createdate,d.c_createman  from tbt_documents as d  where d.c_shipmentnum='"
					+ sqlText(shipmentnum) + "' "+
							" and d.c_billtype = '"+sqlText(billtype)+"' "+
							" and d.c_createman= '"+sqlText(usr_id)+"' "+
							" order by c_createdate desc ";

			al_Tmp = dbManipulation.execSQL(strSql, 5);
			Iterator it = al_Tmp.iterator();
			while (it.hasNext()) {
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList) it.next();
				al.add(al_Tmp2.get(0));
				al.add(al_Tmp2.get(1));
				al.add(al_Tmp2.get(2));
				al.add(al_Tmp2.get(3));
				al.add(al_Tmp2.get(4));
				arraylist.add(al);
				count++;
			}
			hm.put("Record", arraylist);
			hm.put("allCount", String.valueOf(count));
			return hm;
		} catch (Exception ex) {
			// Errors here are logged under the getDocumentsList label.
			log.writeLog("ERROR", "", "", "DocumentSesBean", "getDocumentsList",
					ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Stores filename as c_firstname for one template, using bound parameters instead of spliced
	 * text. The tenantID parameter is used as given, unlike getFileName, which first passes it
	 * through Utils.getTenantID. The value is read back by getFileName and by the nine-column list
	 * methods.
	 */
	public void saveName(String tenantID,String filename,String documentnum) throws EJBException {
		Connection connection = null;
		PreparedStatement call = null;
		ResultSet stf = null;
		String sql = "";
		StringBuilder sb = new StringBuilder();
		try {
			
			sql = "update tbt_docmenttemplet set c_firstname=? where c_documentnum=?";
			connection = manager.getConnection("usr",tenantID);
			call = connection.prepareStatement(sql);
			call.setString(1, filename);
			call.setString(2, documentnum);
			call.executeUpdate();
			
			
		}catch (Exception e) {
			// The SQL text is logged instead of the exception message, which only travels in the
			// EJBException.
			log.writeLog("ERROR", "", "", "DocumentSesBean","saveName", sql);
			throw new EJBException(e.getMessage());
		} finally 
		{
			try {
				if (call != null)
					call.close();
			} catch (Exception e) {
			}
			try {
				if (connection != null)
				manager.freeConnection("usr", connection);
			}catch (Exception ex) {
				// Throwing from finally replaces any exception already leaving the try block.
				throw new EJBException(ex.getMessage());
			}
		}
	}
	

	/**
	 * Reads c_firstname for a template. It returns "" when no row matches and null when the column
	 * is SQL NULL (JDBC getString). With several rows, the last one read wins.
	 */
	public String getFileName(String tenantID,String documentnum) throws EJBException {
		Connection connection = null;
		PreparedStatement ps = null;
		ResultSet rs = null;
		String sql = "";
		String filename = "";
		// Only the parameter is normalized; the tenantID field is untouched.
		tenantID=Utils.getTenantID(tenantID);
		try {
			sql = "select c_firstname from tbt_docmenttemplet where c_documentnum=?";
			connection = manager.getConnection("usr",tenantID);
			ps = connection.prepareStatement(sql);
			ps.setString(1, documentnum);
			rs = ps.executeQuery();
			while(rs.next()){
				filename = rs.getString("c_firstname");
			}
			
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "DocumentSesBean","getFileName", sql);
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				if (rs != null)
					rs.close();
			} catch (Exception e) {
			}
			try {
				if (ps != null)
					ps.close();
			} catch (Exception e) {
			}
			try {
				if (connection != null)
					manager.freeConnection("usr", connection);

			} catch (Exception ex) {
				throw new EJBException(ex.getMessage());
			}
		}
		return filename;
	}
	
	/**
	 * Like getDocumentTempletList but with no modtype filter, nine columns, and the tenant taken
	 * from the parameter instead of the field.
	 */
	public HashMap getDocumentTempletListByDatasource(String tenantID,String datasource) throws EJBException {
		DBManipulation1 dbManipulation = null;
		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		HashMap hm = null;
		int count = 0;
		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr",tenantID);
			hm = new HashMap();
			strSql = "select c_documentnum,c_documentname," +
					"c_moddate,c_docnum,c_delable,c_datasource,c_url,c_modtype,c_firstname from tbt_docmenttemplet "+
					" where c_datasource in ('"+
					sqlTextList(datasource) +"')";
			al_Tmp = dbManipulation.execSQL(strSql, 9);
			Iterator it = al_Tmp.iterator();
			while (it.hasNext()) {
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList) it.next();
				al.add(al_Tmp2.get(0));
				al.add(al_Tmp2.get(1));
				al.add(al_Tmp2.get(2));
				al.add(al_Tmp2.get(3));
				al.add(al_Tmp2.get(4));
				al.add(al_Tmp2.get(5));
				al.add(al_Tmp2.get(6));
				al.add(al_Tmp2.get(7));
				al.add(al_Tmp2.get(8));
				arraylist.add(al);
				count++;
			}
			hm.put("Record", arraylist);
			hm.put("allCount", String.valueOf(count));
			return hm;
		} catch (Exception ex) {
			// Prints the failing SQL before logging.
			System.out.println("DocumentSesBean-->getDocumentTempletListByDatasource-->"+strSql);
			log.writeLog("ERROR", "", "", "DocumentSesBean", "getDocumentTempletListByDatasource",
					ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * 通过模板id获取模板名称、模板主要数据源，各数据源的分组及解析字段
	 * 
	 * @param mod_id 模板id
	 * @return 模板名称、数据源集合、数据源名称集合及分组标识集合
	 * @throws EJBException
	 */
	public HashMap getModelByModId(String mod_id) throws EJBException {
		Element element = null;
		HashMap hm = new HashMap();
		// Read from the JBoss deploy tree, not EntsoftPath, with mod_id used directly as the file
		// name. A missing file returns a null title and three empty lists, not an error.
		File dataSource = new File(EntSys.getJbossPath() + "EnterCRM/server/default/deploy/entsoft.war/Trade/xfire/" + mod_id + ".xml");
		DocumentBuilder db = null;
		DocumentBuilderFactory dbf = null;
		ArrayList modelList = new ArrayList();//记录数据源集合
		ArrayList modelNameList = new ArrayList();//记录数据源名称
		ArrayList groupingList = new ArrayList();
		String model = null;
		String modelName = null;
		HashMap modelMap = null;
		String title=null;
		try {
			if (dataSource.exists()) {
				dbf = DocumentBuilderFactory.newInstance();
				// External general and parameter entities, external DTD loading and entity
				// expansion are turned off, so the parser reads only this file.
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				dbf.setExpandEntityReferences(false);
				db = dbf.newDocumentBuilder();
				Document dt = db.parse(dataSource);
				element = dt.getDocumentElement(); 
				// The root element must have a name attribute; if it is absent, getNamedItem
				// returns null and the NullPointerException becomes an EJBException.
				title = element.getAttributes().getNamedItem("name").getNodeValue();//获取模板名称
				NodeList childNodes=element.getChildNodes();
				if(childNodes!=null&&childNodes.getLength()>0){
					for(int i=0;i<childNodes.getLength();i++){
						//重置分组标识
						boolean hasGrouping=false;
						Node node1=childNodes.item(i);
						// Only direct children of the root named Model are used; whitespace text
						// nodes fail the name test and are skipped.
						if("Model".equals(node1.getNodeName())){
							//获取数据源key
							model = node1.getAttributes().getNamedItem("type").getNodeValue();
							modelName=node1.getAttributes().getNamedItem("name").getNodeValue();
							// The three lists line up by index only when every Model has a
							// non-empty name and at least one child node, because groupingList
							// gets its entry independently of this check.
							if(modelName!=null&&!"".equals(modelName)){
								modelList.add(model);
								modelNameList.add(modelName);
							}
							//获取下级节点
							NodeList childNodes2=node1.getChildNodes();
							// Whitespace between tags counts as a child node, so a Model holding
							// only whitespace still adds a false entry.
							if(childNodes2!=null&&childNodes2.getLength()>0){
								//遍历子节点，找到有分组标识的节点
								for(int j=0;j<childNodes2.getLength();j++){
									Node node2=childNodes2.item(j);
									// A Head or Detailed child marks the Model as grouped; the
									// first one found ends the scan.
									if("Head".equals(node2.getNodeName())){
										//有分组标识
										hasGrouping=true;
										break;
									}else if("Detailed".equals(node2.getNodeName())){
										hasGrouping=true;
										break;
									}
								}
								// The boolean is autoboxed, so callers read Boolean objects from
								// groupingList.
								groupingList.add(hasGrouping);
							}
						}
					}
				}
			}
			// Keys: title (String or null), modelList (type attributes), modelNameList (name
			// attributes), groupingList (Booleans).
			hm.put("title", title);
			hm.put("modelList", modelList);
			hm.put("modelNameList", modelNameList);
			hm.put("groupingList", groupingList);
			return hm;
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "DocumentSesBean", "getModelByModId",
					ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		}
	}
	/**
	 * 通过模板id，数据源key和分组key获取数据源属性名称和属性属性值
	 * 
	 * @param mod_id 模板id
	 * @param model 数据源key
	 * @param group 分组key
	 * @return 属性名称集合及属性值集合
	 * @throws EJBException
	 */
	public HashMap getDataSourceByModId(String mod_id,String model,String group) throws EJBException {
		Element element = null;
		File dataSource = new File(EntSys.getJbossPath() + "EnterCRM/server/default/deploy/entsoft.war/Trade/xfire/" + mod_id + ".xml");
		DocumentBuilder db = null;
		DocumentBuilderFactory dbf = null;
		HashMap modelMap =new HashMap();
		ArrayList nodeNameList=new ArrayList();
		ArrayList nodeValueList=new ArrayList();
		try {
			if (dataSource.exists()) {
				dbf = DocumentBuilderFactory.newInstance();
				dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				dbf.setExpandEntityReferences(false);
				db = dbf.newDocumentBuilder();
				Document dt = db.parse(dataSource);
				element = dt.getDocumentElement(); 
				NodeList childNodes=element.getChildNodes();
				if(childNodes!=null&&childNodes.getLength()>0){
					for(int i=0;i<childNodes.getLength();i++){
						Node node1=childNodes.item(i);
						//匹配指定数据源的Model节点
						if("Model".equals(node1.getNodeName())&&model.equals(node1.getAttributes().getNamedItem("type").getNodeValue())){
							//获取下级节点
							NodeList childNodes2=node1.getChildNodes();
							if(childNodes2!=null&&childNodes2.getLength()>0){
								//遍历子节点，获取属性字段对应的节点
								for(int j=0;j<childNodes2.getLength();j++){
									Node node2=childNodes2.item(j);
									// With no group, every element child of the Model is listed,
									// including Head or Detailed themselves. getTextContent joins
									// all descendant text, so <Head><no>1</no></Head> gives the
									// name Head with the value 1.
									if (group == null || "".equals(group)) {//判断是否有group,没有则直接获取该节点
										if (node2 instanceof Element) {
											nodeNameList.add(node2.getNodeName());
											nodeValueList.add(node2.getTextContent());
										}
									} else {
										// With a group, only element children of the child named
										// group are listed; for the same XML and group "Head", the
										// names are [no] and the values are [1].
										if(group.equals(node2.getNodeName())){
											//获取属性字段对应的子节点
											NodeList childNodes3=node2.getChildNodes();
											if(childNodes3!=null&&childNodes3.getLength()>0){
												//遍历子节点，获取属性字段对应的节点
												for(int k=0;k<childNodes3.getLength();k++){
													Node node3=childNodes3.item(k);
													if (node3 instanceof Element) {
														nodeNameList.add(node3.getNodeName());
														nodeValueList.add(node3.getTextContent());
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
			// Names and values line up by index, one pair per element found; both lists are empty
			// when the file or the Model is missing.
			modelMap.put("nodeNameList",nodeNameList);
			modelMap.put("nodeValueList",nodeValueList);
			return modelMap;
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "DocumentSesBean", "getDataSourceByModId",
					ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		}
	}
	
}
