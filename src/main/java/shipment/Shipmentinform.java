/*
 * Stores and reads shipment notices, each kept as one header row in DBA.tbt_shipmentinformh plus
 * detail rows in DBA.tbt_shipmentinformd, and moves them through an approval flow via
 * TradeflowregBean. The public save and update methods take a header bean and a detail bean and
 * call a header helper before a detail helper. Each helper opens its own DBManipulation1 on "usr",
 * builds SQL by string concatenation and closes the handle in finally. Read methods return
 * HashMaps keyed "Record", "allCount" or "columns", detail beans prefilled from contract,
 * manufacture or shipment lines, or a dom4j Document. The c_status column is written 1 on save,
 * then 2 or 3 by doOk, 3 or 5 on approval and 4 on return, and every failure is logged and
 * rethrown as EJBException.
 */
package shipment;

import common.db.DBConnectionManager;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import enterepknl.MsgSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;

import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

import salmng.ExceptionHandle;

import trade.baseinfo.TradeflowregBean;
import trade.baseinfo.TradeflowsettingBean;
import trade.baseinfo.TradeflowsettingData;

/*
 * 发货通知单
*/

public class Shipmentinform {

	DBConnectionManager manager = DBConnectionManager.getInstance();

	/**
	 * Shared by all instances; every catch block writes an ERROR entry through it, tagged with a
	 * class and method label, before the exception is rethrown.
	 */
	static Logger log = new Logger();

	String strCommonIP = "";

	String strCommonUser = "";

	/**
	 * Doubles each single quote so a value placed between the quotes of the generated SQL stays
	 * one literal, e.g. O'Neil becomes O''Neil. A null comes back as null, and string
	 * concatenation then writes the four letters null inside the quotes.
	 */
	private static String sqlText(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	// 保存发货通知单主表
	private void SaveOneShipinformh(String usr_id, String informnum,
			ShipmentinformhBean shipmentinformhBean) {

		// Inserts exactly one header row from the bean. Whatever informnum the caller passes is
		// overwritten, because the notice number is always read from the bean itself; usr_id plays
		// no part in the row.
		DBManipulation1 dbManipulation = null;
		String informdate = "";
		String subnum = "";
		String subnam = "";
		String stfnum = "";
		String stfnam = "";
		String applydate = "";
		String counter = "";
		String comedate = "";
		String leavedate = "";
		String mark = "";
		String smark = "";
		String contranum = "";
		String gesnum = "";
		String gesnam = "";
		String remark = "";
		String manunum = "";
		String closecustomsdate = "";
		String locus = "";
		String feeamt = "";

		String billtype = "";
		String splnum = "";
		String splnam = "";
		String filename = "";
		String shipmentnum = "";

		String strSql = "";
		try {
			// The handle is opened per call and closed in finally, so this header insert and the
			// later detail inserts run on separate DBManipulation1 instances.
			dbManipulation = new DBManipulation1("usr");
			// 取单号
			informnum = shipmentinformhBean.getShipmentinfnum();
			// Free-text fields all get the same Utils.specialReal then Utils.pasteStr treatment
			// before being quoted, while the date fields, fee amount and bill type go through
			// sqlText only.
			informnum = Utils.specialReal(informnum);
			informnum = Utils.pasteStr(informnum);
			informdate = shipmentinformhBean.getInformdate();
			if (informdate == null) {
				informdate = "";
			} else {
				informdate = informdate.trim();
			}
			// An unset date is stored as the sentinel 1900-01-01 rather than left blank, e.g. "  "
			// trims to "" and becomes "1900-01-01"; reads later return that sentinel, not an empty
			// string. The same rule is applied to every date field below.
			if ("".equals(informdate)) {
				informdate = "1900-01-01";
			}
			subnum = shipmentinformhBean.getSubnum();
			subnum = Utils.specialReal(subnum);
			subnum = Utils.pasteStr(subnum);
			subnam = shipmentinformhBean.getSubnam();
			subnam = Utils.specialReal(subnam);
			subnam = Utils.pasteStr(subnam);
			stfnum = shipmentinformhBean.getStfnum();
			stfnum = Utils.specialReal(stfnum);
			stfnum = Utils.pasteStr(stfnum);
			stfnam = shipmentinformhBean.getStfnam();
			stfnam = Utils.specialReal(stfnam);
			stfnam = Utils.pasteStr(stfnam);
			applydate = shipmentinformhBean.getApplydate();
			if (applydate == null) {
				applydate = "";
			} else {
				applydate = applydate.trim();
			}
			if ("".equals(applydate)) {
				applydate = "1900-01-01";
			}
			counter = shipmentinformhBean.getCounter();
			counter = Utils.specialReal(counter);
			counter = Utils.pasteStr(counter);
			comedate = shipmentinformhBean.getComedate();
			if (comedate == null) {
				comedate = "";
			} else {
				comedate = comedate.trim();
			}
			if ("".equals(comedate)) {
				comedate = "1900-01-01";
			}
			leavedate = shipmentinformhBean.getLeavedate();
			if (leavedate == null) {
				leavedate = "";
			} else {
				leavedate = leavedate.trim();
			}
			if ("".equals(leavedate)) {
				leavedate = "1900-01-01";
			}
			mark = shipmentinformhBean.getMark();
			mark = Utils.specialReal(mark);
			mark = Utils.pasteStr(mark);
			smark = shipmentinformhBean.getSmark();
			smark = Utils.specialReal(smark);
			smark = Utils.pasteStr(smark);
			contranum = shipmentinformhBean.getContractnum();
			contranum = Utils.specialReal(contranum);
			contranum = Utils.pasteStr(contranum);
			gesnum = shipmentinformhBean.getGescod();
			gesnum = Utils.specialReal(gesnum);
			gesnum = Utils.pasteStr(gesnum);
			gesnam = shipmentinformhBean.getGesnam();
			gesnam = Utils.specialReal(gesnam);
			gesnam = Utils.pasteStr(gesnam);
			remark = shipmentinformhBean.getRemark();
			remark = Utils.specialReal(remark);
			remark = Utils.pasteStr(remark);
			manunum = shipmentinformhBean.getManunum();
			manunum = Utils.specialReal(manunum);
			manunum = Utils.pasteStr(manunum);
			closecustomsdate = shipmentinformhBean.getClosecustomsdate();
			if (closecustomsdate == null) {
				closecustomsdate = "";
			} else {
				closecustomsdate = closecustomsdate.trim();
			}
			if ("".equals(closecustomsdate)) {
				closecustomsdate = "1900-01-01";
			}
			locus = shipmentinformhBean.getLocus();
			locus = Utils.specialReal(locus);
			locus = Utils.pasteStr(locus);
			// Fee amount and bill type are taken as given; a null value reaches the SQL as the
			// text null between quotes.
			feeamt = shipmentinformhBean.getFeeamt();

			billtype = shipmentinformhBean.getBilltype();
			splnum = shipmentinformhBean.getSplnum();
			splnum = Utils.specialReal(splnum);
			splnum = Utils.pasteStr(splnum);
			splnam = shipmentinformhBean.getSplnam();
			splnam = Utils.specialReal(splnam);
			splnam = Utils.pasteStr(splnam);
			filename = shipmentinformhBean.getFilename();
			filename = Utils.specialReal(filename);
			filename = Utils.pasteStr(filename);
			shipmentnum = shipmentinformhBean.getShipnum();
			shipmentnum = Utils.specialReal(shipmentnum);
			shipmentnum = Utils.pasteStr(shipmentnum);


			// Columns and values are matched by position, 26 of each; a new column must be added
			// in both lists here, in UpdOneShipinformh, and in the select and index mapping of
			// getOneShipinformh. The literal '1' gives every new notice status 1, which doOk later
			// changes.
			strSql = "insert DBA.tbt_shipmentinformh(c_shipmentinfnum,c_informdate,c_subnum,c_subnam,c_stfnum,c_stfnam,c_applydate,c_counter,c_comedate,c_leavedate,c_mark,c_smark,c_contractnum,c_gescod,c_gesnam,c_remark,c_status,c_manunum,c_closecustomsdate,c_locus,c_feeamt,c_billtype,c_splnum,c_splnam,c_filename,c_shipmentnum)"+
					"values('" + informnum
							+ "','" + sqlText(informdate)
							+ "','" + subnum
							+ "','" + subnam
							+ "','" + stfnum
							+ "','" + stfnam
							+ "','" + sqlText(applydate)
							+ "','" + counter
							+ "','" + sqlText(comedate)
							+ "','" + sqlText(leavedate)
							+ "','" + mark
							+ "','" + smark
							+ "','" + contranum
							+ "','" + gesnum
							+ "','" + gesnam
							+ "','" + remark
							+ "','1" // 常量
							+ "','" + manunum

							+ "','" + sqlText(closecustomsdate)
							+ "','" + locus
							+ "','" + sqlText(feeamt)
							+ "','" + sqlText(billtype)
							+ "','" + splnum
							+ "','" + splnam
							+ "','" + filename
							+ "','" + shipmentnum
							+ "')";

			dbManipulation.execUpdate(strSql);

		} catch (Exception ex) {
			// The failing SQL is printed before logging, and the message is translated by
			// ExceptionHandle.exceptionHandle(3, ...) so callers see only that text inside the
			// EJBException.
			System.out.println("strSql=" + strSql);
			log.writeLog("ERROR", "", "", "Shipmentinform",
					"SaveOneShipinformh()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				// If the DBManipulation1 constructor threw, the handle is still null; the
				// resulting exception here is absorbed by the empty catch, so the EJBException
				// from the catch block is what propagates.
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
	}

	// 保存发货通知单详表
	private void SaveOneShipinformd(String usr_id, String informnum,
			ShipmentinformdBean shipmentinformdBean) {
		// Inserts one detail row per element of the bean's vector; an empty vector inserts
		// nothing. The informnum argument is overwritten per row, so each row is stored under the
		// notice number it carries itself.
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList al_Tmpm = new ArrayList();

		String oriseqno = "";
		String goonum = "";
		String gooname = "";
		String gooengname = "";
		String standard = "";
		String unit = "";
		String qty = "";
		String packunit = "";
		String packsize = "";
		String pcs = "";
		String remark = "";
		String price = "";
		String amt = "";
		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr");

			for (int i = 0; i < shipmentinformdBean.getVector().size(); i++) {
				ShipmentinformdData shipmentinformdData = new ShipmentinformdData();
				shipmentinformdData = (ShipmentinformdData) shipmentinformdBean
						.getVector().get(i);
				//发货通知单编码
				informnum = shipmentinformdData.getShipmentinfnum();
				informnum = Utils.specialReal(informnum);
				informnum = Utils.pasteStr(informnum);
				// 原订单详序号
				oriseqno = shipmentinformdData.getOriseqno();
				// Only a null is replaced here; the original-line sequence number is otherwise
				// passed through sqlText unchanged.
				if (oriseqno == null) {
					oriseqno = "";
				}
				//物料号
				goonum = shipmentinformdData.getGoonum();
				goonum = Utils.specialReal(goonum);
				goonum = Utils.pasteStr(goonum);
				//物料名称
				gooname = shipmentinformdData.getGooname();
				gooname = Utils.specialReal(gooname);
				gooname = Utils.pasteStr(gooname);
				
				gooengname = shipmentinformdData.getGooengname();
				gooengname = Utils.specialReal(gooengname);
				gooengname = Utils.pasteStr(gooengname);
				
				standard = shipmentinformdData.getStandard();
				standard = Utils.specialReal(standard);
				standard = Utils.pasteStr(standard);
				unit = shipmentinformdData.getUnit();
				// Unit, quantity and pieces are stored as given via sqlText, while pack unit and
				// pack size only get Utils.pasteStr at insert time.
				qty = shipmentinformdData.getQty();
				packunit = shipmentinformdData.getPackunit();
				packsize = shipmentinformdData.getPacksize();
				pcs = shipmentinformdData.getPcs();

				remark = shipmentinformdData.getRemark();
				remark = Utils.specialReal(remark);
				remark = Utils.pasteStr(remark);
				price = shipmentinformdData.getPrice();
				price = Utils.specialReal(price);
				price = Utils.pasteStr(price);
				amt = shipmentinformdData.getAmt();
				amt = Utils.specialReal(amt);
				amt = Utils.pasteStr(amt);
				String c_seqno = "";
				// The next c_seqno is the table-wide maximum plus one, not per notice. With a
				// current maximum of 41 the first row gets 42; the next iteration queries again
				// after that insert and gets 43.
				strSql = "select max(c_seqno)+1 from tbt_shipmentinformd";

				al_Tmpm = dbManipulation.execSQL(strSql, 1);

				Iterator itm = al_Tmpm.iterator();
				Integer inseqno;

				// An empty table makes max() return null, which, like an empty string or no row at
				// all, starts numbering at 1.
				if (itm.hasNext()) {
					al_Tmp2 = (ArrayList) itm.next();
					if (al_Tmp2.get(0) == null) {
						c_seqno = "1";
					} else {
						c_seqno = al_Tmp2.get(0).toString().trim();
					}
					if ("".equals(c_seqno)) {
						c_seqno = "1";
					}
					// The text must parse as an int, otherwise NumberFormatException ends the loop
					// and surfaces as EJBException with earlier rows already inserted.
					inseqno = Integer.valueOf(c_seqno);
				} else {
					inseqno = Integer.valueOf("1");
				}

				// c_seqno is written unquoted as a number; pack unit and pack size come last here,
				// a different order from the select in getOneShipinformd.
				strSql = "insert DBA.tbt_shipmentinformd(c_shipmentinfnum,c_seqno,c_oriseqno,c_goonum,c_gooname,c_gooengname,c_standard,c_unit,c_qty,c_pcs,c_remark,c_price,c_amt,c_packunit,c_packsize)"
						+ "values('" + informnum
						+ "'," + inseqno
						+ ",'" + sqlText(oriseqno)
						+ "','" + goonum
						+ "','" + gooname
						+ "','" + gooengname
						+ "','" + standard
						+ "','" + sqlText(unit)
						+ "','" + sqlText(qty)
						+ "','" + sqlText(pcs)
						+ "','" + remark
						+ "','" + price
						+ "','" + amt
						+ "','" + Utils.pasteStr(packunit)
						+ "','" + Utils.pasteStr(packsize)
						+ "')";

				dbManipulation.execUpdate(strSql);
			}

		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "Shipmentinform",
					"SaveOneShipinformd()", ex.getMessage());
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
	 * 保存发货通知单
	 * 
	 * @param usr_id
	 *            String
	 */
	public void SaveOneShipinform(String usr_id,
			ShipmentinformhBean shipmentinformhBean,
			ShipmentinformdBean shipmentinformdBean) {
		// Only a placeholder: both helpers read the notice number from their own beans and ignore
		// this value.
		String informnum = "";

		try {
			// Header first, then details; each helper already converts its failures into
			// EJBException, and the catch here logs again and wraps the message a second time.
			SaveOneShipinformh(usr_id, informnum, shipmentinformhBean);
			SaveOneShipinformd(usr_id, informnum, shipmentinformdBean);

		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "Quotation", "SaveOneQuotation()",
					ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		}
	}

	/**
	 * 获得发货通知单
	 * 
	 * @param pageCount
	 *            每页显示条数
	 * @param pageIndex
	 *            当前页
	 * @param where
	 *            String
	 * @return HashMap
	 */
	public HashMap getShipmentinformlist(int pageCount, int pageIndex,
			String where) {
		// The where argument is raw SQL appended after "where" and may refer to the header table
		// through alias sh; null or blank selects every notice via 1=1.
		DBManipulation1 dbManipulation = null;
		ArrayList arraylist = new ArrayList();
		HashMap hm = new HashMap();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();

		int count = 0;
		String strwhere = "";
		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			if (where == null || "".equals(where) || where.length() == 0) {
				strwhere = "1=1";
			} else {
				strwhere = where.trim();
			}

			strSql = "select sh.c_shipmentinfnum,sh.c_informdate,sh.c_subnum," +
					 "sh.c_subnam,sh.c_stfnum,sh.c_stfnam,sh.c_applydate," +
					 "sh.c_counter,sh.c_comedate,sh.c_leavedate,sh.c_mark," +
					 "sh.c_smark,sh.c_contractnum,sh.c_gescod,sh.c_gesnam," +
					 "sh.c_remark,sh.c_status" +
					 " from tbt_shipmentinformh as sh " +
					 " where " + strwhere;

			// All matching rows are fetched at once and paging is done in Java below; the column
			// count 17 matches the select list.
			al_Tmp = dbManipulation.execSQL(strSql, 17);

			Iterator it = al_Tmp.iterator();
			while (it.hasNext()) {
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList) it.next();
				// Keeps rows whose zero-based position falls in [pageCount*(pageIndex-1),
				// pageCount*pageIndex). With pageCount 10 and pageIndex 3, rows 20 to 29 are kept;
				// pageIndex 0 keeps none.
				if (count >= pageCount * (pageIndex - 1)
						&& count < pageCount * pageIndex) {
					al.add(al_Tmp2.get(0));
					al.add(al_Tmp2.get(1));
					al.add(al_Tmp2.get(2));
					al.add(al_Tmp2.get(3));
					al.add(al_Tmp2.get(4));
					al.add(al_Tmp2.get(5));
					al.add(al_Tmp2.get(6));
					al.add(al_Tmp2.get(7));
					al.add(al_Tmp2.get(8));
					al.add(al_Tmp2.get(9));
					al.add(al_Tmp2.get(10));
					al.add(al_Tmp2.get(11));
					al.add(al_Tmp2.get(12));
					al.add(al_Tmp2.get(13));
					al.add(al_Tmp2.get(14));
					al.add(al_Tmp2.get(15));
					al.add(al_Tmp2.get(16));

					arraylist.add(al);
				}
				// Incremented for every row, kept or not, so allCount is the total number of
				// matches rather than the page size.
				count++;
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "Quotation", "getQuotationList()",
					ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		// "partRecord" holds the page as lists of 17 raw column values, and "allCount" is the
		// total as a string.
		hm.put("partRecord", arraylist);
		hm.put("allCount", String.valueOf(count));
		return hm;
	}

	/**
	 * 根据发货通知单号获得发货通知主表
	 * 
	 * @param where
	 *            String
	 * @return HashMap
	 */
	public HashMap getOneShipinformh(String where) {

		// Loads one header into a ShipmentinformhBean. Null or blank where falls back to 1=1,
		// which returns the first row of the whole table.
		DBManipulation1 dbManipulation = null;
		HashMap hm = new HashMap();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();

		ShipmentinformhBean shipmentinformhBean = new ShipmentinformhBean();
		int count = 0;
		String strwhere = "";
		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			if (where == null || "".equals(where) || where.length() == 0) {
				strwhere = "1=1";
			} else {
				strwhere = where.trim();
			}

			strSql = "select sh.c_shipmentinfnum,sh.c_informdate,sh.c_subnum,sh.c_subnam," +
					"sh.c_stfnum,sh.c_stfnam,sh.c_applydate,sh.c_counter,sh.c_comedate," +
					"sh.c_leavedate,sh.c_mark,sh.c_smark,sh.c_contractnum," +
					"sh.c_gescod,sh.c_gesnam,sh.c_remark,sh.c_status,sh.c_manunum," +
					"sh.c_closecustomsdate,sh.c_locus,sh.c_feeamt ," +
					"sh.c_billtype,sh.c_splnum,sh.c_splnam,sh.c_filename,sh.c_shipmentnum " +
					" from DBA.tbt_shipmentinformh as sh" +
					" where " + strwhere;

			// 26 columns whose positions 0 to 25 map one-to-one to the setters below; the order
			// must stay aligned with the select list.
			al_Tmp = dbManipulation.execSQL(strSql, 26);

			Iterator it = al_Tmp.iterator();
			// Only the first row is used and there is no order by, so the where text needs to
			// identify a single notice.
			if (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next();
				// Every database null becomes an empty string, so the bean never holds null fields
				// after a successful read.
				if (al_Tmp2.get(0) == null) {
					shipmentinformhBean.setShipmentinfnum("");
				} else {
					shipmentinformhBean.setShipmentinfnum(al_Tmp2.get(0)
							.toString());
				}
				if (al_Tmp2.get(1) == null) {
					shipmentinformhBean.setInformdate("");
				} else {
					shipmentinformhBean
							.setInformdate(al_Tmp2.get(1).toString());
				}
				if (al_Tmp2.get(2) == null) {
					shipmentinformhBean.setSubnum("");
				} else {
					shipmentinformhBean.setSubnum(al_Tmp2.get(2).toString());
				}
				if (al_Tmp2.get(3) == null) {
					shipmentinformhBean.setSubnam("");
				} else {
					shipmentinformhBean.setSubnam(al_Tmp2.get(3).toString());
				}
				if (al_Tmp2.get(4) == null) {
					shipmentinformhBean.setStfnum("");
				} else {
					shipmentinformhBean.setStfnum(al_Tmp2.get(4).toString());
				}
				if (al_Tmp2.get(5) == null) {
					shipmentinformhBean.setStfnam("");
				} else {
					shipmentinformhBean.setStfnam(al_Tmp2.get(5).toString());
				}
				if (al_Tmp2.get(6) == null) {
					shipmentinformhBean.setApplydate("");
				} else {
					shipmentinformhBean.setApplydate(al_Tmp2.get(6).toString());
				}
				if (al_Tmp2.get(7) == null) {
					shipmentinformhBean.setCounter("");
				} else {
					shipmentinformhBean.setCounter(al_Tmp2.get(7).toString());
				}
				if (al_Tmp2.get(8) == null) {
					shipmentinformhBean.setComedate("");
				} else {
					shipmentinformhBean.setComedate(al_Tmp2.get(8).toString());
				}
				if (al_Tmp2.get(9) == null) {
					shipmentinformhBean.setLeavedate("");
				} else {
					shipmentinformhBean.setLeavedate(al_Tmp2.get(9).toString());
				}
				if (al_Tmp2.get(10) == null) {
					shipmentinformhBean.setMark("");
				} else {
					shipmentinformhBean.setMark(al_Tmp2.get(10).toString());
				}
				if (al_Tmp2.get(11) == null) {
					shipmentinformhBean.setSmark("");
				} else {
					shipmentinformhBean.setSmark(al_Tmp2.get(11).toString());
				}
				if (al_Tmp2.get(12) == null) {
					shipmentinformhBean.setContractnum("");
				} else {
					shipmentinformhBean.setContractnum(al_Tmp2.get(12)
							.toString());
				}
				if (al_Tmp2.get(13) == null) {
					shipmentinformhBean.setGescod("");
				} else {
					shipmentinformhBean.setGescod(al_Tmp2.get(13).toString());
				}
				if (al_Tmp2.get(14) == null) {
					shipmentinformhBean.setGesnam("");
				} else {
					shipmentinformhBean.setGesnam(al_Tmp2.get(14).toString());
				}
				if (al_Tmp2.get(15) == null) {
					shipmentinformhBean.setRemark("");
				} else {
					shipmentinformhBean.setRemark(al_Tmp2.get(15).toString());
				}
				if (al_Tmp2.get(16) == null) {
					shipmentinformhBean.setStatus("");
				} else {
					shipmentinformhBean.setStatus(al_Tmp2.get(16).toString());
				}
				if (al_Tmp2.get(17) == null) {
					shipmentinformhBean.setManunum("");
				} else {
					shipmentinformhBean.setManunum(al_Tmp2.get(17).toString());
				}
				if (al_Tmp2.get(18) == null) {
					shipmentinformhBean.setClosecustomsdate("");
				} else {
					shipmentinformhBean.setClosecustomsdate(al_Tmp2.get(18)
							.toString());
				}
				if (al_Tmp2.get(19) == null) {
					shipmentinformhBean.setLocus("");
				} else {
					shipmentinformhBean.setLocus(al_Tmp2.get(19).toString());
				}
				if (al_Tmp2.get(20) == null) {
					shipmentinformhBean.setFeeamt("");
				} else {
					shipmentinformhBean.setFeeamt(al_Tmp2.get(20).toString());
				}

				if (al_Tmp2.get(21) == null) {
					shipmentinformhBean.setBilltype("");
				} else {
					shipmentinformhBean.setBilltype(al_Tmp2.get(21).toString());
				}
				if (al_Tmp2.get(22) == null) {
					shipmentinformhBean.setSplnum("");
				} else {
					shipmentinformhBean.setSplnum(al_Tmp2.get(22).toString());
				}
				if (al_Tmp2.get(23) == null) {
					shipmentinformhBean.setSplnam("");
				} else {
					shipmentinformhBean.setSplnam(al_Tmp2.get(23).toString());
				}
				if (al_Tmp2.get(24) == null) {
					shipmentinformhBean.setFilename("");
				} else {
					shipmentinformhBean.setFilename(al_Tmp2.get(24).toString());
				}

				if (al_Tmp2.get(25) == null) {
					shipmentinformhBean.setShipnum("");
				} else {
					shipmentinformhBean.setShipnum(al_Tmp2.get(25).toString());
				}
			}
		} catch (Exception ex) {
			System.out.println("strSql=" + strSql);
			log.writeLog("ERROR", "", "", "Shipmentinform",
					"getOneShipinformh()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		// With no matching row the bean keeps whatever ShipmentinformhBean's constructor set, and
		// it is still returned under "Record".
		hm.put("Record", shipmentinformhBean);
		return hm;
	}

	/**
	 * 根据发货通知单号获得发货通知单详表
	 * 
	 * @param informnum
	 *            String
	 * @return HashMap
	 */
	public HashMap getOneShipinformd(String informnum) {
		// Loads all detail rows of one notice into a ShipmentinformdBean under "Record", with the
		// row count as a string under "allCount".
		DBManipulation1 dbManipulation = null;
		HashMap hm = new HashMap();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ShipmentinformdBean shipmentinformdBean = new ShipmentinformdBean();

		int count = 0;

		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			// Null or blank becomes an empty string, so the query then matches detail rows whose
			// notice number is empty.
			if (informnum == null || "".equals(informnum)
					|| informnum.length() == 0) {
				informnum = "";
			} else {
				informnum = informnum.trim();
			}

			// Fifteen columns with pack unit and pack size at positions 9 and 10, which the index
			// mapping below relies on.
			strSql = "select c_shipmentinfnum,c_seqno,c_oriseqno,c_goonum,c_gooname,c_gooengname,c_standard,c_unit,c_qty,c_packunit,c_packsize,c_pcs,c_remark,c_price" +
					",c_amt from DBA.tbt_shipmentinformd where c_shipmentinfnum='" + sqlText(informnum)
					+ "'";
			al_Tmp = dbManipulation.execSQL(strSql, 15);

			Iterator it = al_Tmp.iterator();
			while (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next();
				ShipmentinformdData shipmentinformdData = new ShipmentinformdData();

				if (al_Tmp2.get(0) == null) {
					shipmentinformdData.setShipmentinfnum("");
				} else {
					shipmentinformdData.setShipmentinfnum(al_Tmp2.get(0)
							.toString());
				}
				if (al_Tmp2.get(1) == null) {
					shipmentinformdData.setSeqno("");
				} else {
					shipmentinformdData.setSeqno(al_Tmp2.get(1).toString());
				}
				if (al_Tmp2.get(2) == null) {
					shipmentinformdData.setOriseqno("");
				} else {
					shipmentinformdData
							.setOriseqno(al_Tmp2.get(2).toString());
				}
				if (al_Tmp2.get(3) == null) {
					shipmentinformdData.setGoonum("");
				} else {
					shipmentinformdData.setGoonum(al_Tmp2.get(3).toString());
				}
				if (al_Tmp2.get(4) == null) {
					shipmentinformdData.setGooname("");
				} else {
					shipmentinformdData.setGooname(al_Tmp2.get(4).toString());
				}
				if (al_Tmp2.get(5) == null) {
					shipmentinformdData.setGooengname("");
				} else {
					shipmentinformdData
							.setGooengname(al_Tmp2.get(5).toString());
				}
				if (al_Tmp2.get(6) == null) {
					shipmentinformdData.setStandard("");
				} else {
					shipmentinformdData.setStandard(al_Tmp2.get(6).toString());
				}
				if (al_Tmp2.get(7) == null) {
					shipmentinformdData.setUnit("");
				} else {
					shipmentinformdData.setUnit(al_Tmp2.get(7).toString());
				}
				if (al_Tmp2.get(8) == null) {
					shipmentinformdData.setQty("");
				} else {
					shipmentinformdData.setQty(al_Tmp2.get(8).toString());
				}
				if (al_Tmp2.get(9) == null) {
					shipmentinformdData.setPackunit("");
				} else {
					shipmentinformdData.setPackunit(al_Tmp2.get(9).toString());
				}
				if (al_Tmp2.get(10) == null) {
					shipmentinformdData.setPacksize("");
				} else {
					shipmentinformdData.setPacksize(al_Tmp2.get(10).toString());
				}
				if (al_Tmp2.get(11) == null) {
					shipmentinformdData.setPcs("");
				} else {
					shipmentinformdData.setPcs(al_Tmp2.get(11).toString());
				}
				if (al_Tmp2.get(12) == null) {
					shipmentinformdData.setRemark("");
				} else {
					shipmentinformdData.setRemark(al_Tmp2.get(12).toString());
				}
				if (al_Tmp2.get(13) == null) {
					shipmentinformdData.setPrice("");
				} else {
					shipmentinformdData.setPrice(al_Tmp2.get(13).toString());
				}

				if (al_Tmp2.get(14) == null) {
					shipmentinformdData.setAmt("");
				} else {
					shipmentinformdData.setAmt(al_Tmp2.get(14).toString());
				}

				// Rows are appended in the order the database returns them; count mirrors the
				// number of rows added.
				shipmentinformdBean.addRow(shipmentinformdData);
				count++;
			}
			
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "Shipmentinform",
					"getOneShipinformd()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		hm.put("Record", shipmentinformdBean);
		hm.put("allCount", String.valueOf(count));
		return hm;
	}

	/**
	 * 更改发货通知单
	 * 
	 * @param usr_id
	 *            String
	 */
	public void UpdOneShipinform(String usr_id,
			ShipmentinformhBean shipmentinformhBean,
			ShipmentinformdBean shipmentinformdBean) {
		// The notice number comes from the header bean, trimmed, and is used both as the key of
		// the header update and for the detail delete.
		String informnum = "";
		try {
			informnum = shipmentinformhBean.getShipmentinfnum();
			if (informnum == null) {
				informnum = "";
			} else {
				informnum = informnum.trim();
			}
			// Header is updated before the details are replaced; each step uses its own database
			// handle.
			UpdOneShipinformh(usr_id, informnum, shipmentinformhBean);
			UpdOneShipinformd(usr_id, informnum, shipmentinformdBean);
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "Shipmentinform",
					"UpdOneShipinform()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		}
	}

	// 更改发货通知单主表
	private void UpdOneShipinformh(String usr_id, String informnum,
			ShipmentinformhBean shipmentinformhBean) {

		// Rewrites every editable header column for the given number; c_status and
		// c_shipmentinfnum are never changed here, so an edit keeps the current status.
		DBManipulation1 dbManipulation = null;

		String informdate = "";
		String subnum = "";
		String subnam = "";
		String stfnum = "";
		String stfnam = "";
		String applydate = "";
		String counter = "";
		String comedate = "";
		String leavedate = "";
		String mark = "";
		String smark = "";
		String contranum = "";
		String gesnum = "";
		String gesnam = "";
		String remark = "";
		String manunum = "";
		String closecustomsdate = "";
		String locus = "";
		String feeamt = "";

		String billtype = "";
		String splnum = "";
		String splnam = "";

		String filename = "";
		String shipmentnum = "";

		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			if (informnum == null) {
				informnum = "";
			} else {
				informnum = informnum.trim();
			}
			if (usr_id == null) {
				usr_id = "";
			} else {
				usr_id = usr_id.trim();
			}
			informdate = shipmentinformhBean.getInformdate();
			if (informdate == null) {
				informdate = "";
			} else {
				informdate = informdate.trim();
			}
			if ("".equals(informdate)) {
				informdate = "1900-01-01";
			}
			subnum = shipmentinformhBean.getSubnum();
			subnum = Utils.specialReal(subnum);
			subnum = Utils.pasteStr(subnum);
			subnam = shipmentinformhBean.getSubnam();
			subnam = Utils.specialReal(subnam);
			subnam = Utils.pasteStr(subnam);
			stfnum = shipmentinformhBean.getStfnum();
			stfnum = Utils.specialReal(stfnum);
			stfnum = Utils.pasteStr(stfnum);
			stfnam = shipmentinformhBean.getStfnam();
			stfnam = Utils.specialReal(stfnam);
			stfnam = Utils.pasteStr(stfnam);
			applydate = shipmentinformhBean.getApplydate();
			if (applydate == null) {
				applydate = "";
			} else {
				applydate = applydate.trim();
			}
			if ("".equals(applydate)) {
				applydate = "1900-01-01";
			}
			counter = shipmentinformhBean.getCounter();
			counter = Utils.specialReal(counter);
			counter = Utils.pasteStr(counter);
			comedate = shipmentinformhBean.getComedate();
			if (comedate == null) {
				comedate = "";
			} else {
				comedate = comedate.trim();
			}
			if ("".equals(comedate)) {
				comedate = "1900-01-01";
			}
			leavedate = shipmentinformhBean.getLeavedate();
			if (leavedate == null) {
				leavedate = "";
			} else {
				leavedate = leavedate.trim();
			}
			if ("".equals(leavedate)) {
				leavedate = "1900-01-01";
			}
			mark = shipmentinformhBean.getMark();
			mark = Utils.specialReal(mark);
			mark = Utils.pasteStr(mark);
			smark = shipmentinformhBean.getSmark();
			smark = Utils.specialReal(smark);
			smark = Utils.pasteStr(smark);
			contranum = shipmentinformhBean.getContractnum();
			contranum = Utils.specialReal(contranum);
			contranum = Utils.pasteStr(contranum);
			gesnum = shipmentinformhBean.getGescod();
			gesnum = Utils.specialReal(gesnum);
			gesnum = Utils.pasteStr(gesnum);
			gesnam = shipmentinformhBean.getGesnam();
			gesnam = Utils.specialReal(gesnam);
			gesnam = Utils.pasteStr(gesnam);
			remark = shipmentinformhBean.getRemark();
			remark = Utils.specialReal(remark);
			remark = Utils.pasteStr(remark);
			manunum = shipmentinformhBean.getManunum();
			manunum = Utils.specialReal(manunum);
			manunum = Utils.pasteStr(manunum);
			closecustomsdate = shipmentinformhBean.getClosecustomsdate();
			if (closecustomsdate == null) {
				closecustomsdate = "";
			} else {
				closecustomsdate = closecustomsdate.trim();
			}
			if ("".equals(closecustomsdate)) {
				closecustomsdate = "1900-01-01";
			}
			locus = shipmentinformhBean.getLocus();
			locus = Utils.specialReal(locus);
			locus = Utils.pasteStr(locus);
			feeamt = shipmentinformhBean.getFeeamt();

			billtype = shipmentinformhBean.getBilltype();
			splnum = shipmentinformhBean.getSplnum();
			splnum = Utils.specialReal(splnum);
			splnum = Utils.pasteStr(splnum);
			splnam = shipmentinformhBean.getSplnam();
			splnam = Utils.specialReal(splnam);
			splnam = Utils.pasteStr(splnam);
			filename = shipmentinformhBean.getFilename();
			filename = Utils.specialReal(filename);
			filename = Utils.pasteStr(filename);
			shipmentnum = shipmentinformhBean.getShipnum();
			shipmentnum = Utils.specialReal(shipmentnum);
			shipmentnum = Utils.pasteStr(shipmentnum);
			// The where clause uses the informnum argument, not the bean's number, so the caller
			// decides which row is rewritten.
			strSql = "update DBA.tbt_shipmentinformh set " + "c_informdate='"
					+ sqlText(informdate) + "',c_subnum='" + subnum
					+ "',c_subnam='" + subnam + "',c_stfnum='" + stfnum
					+ "',c_stfnam='" + stfnam + "',c_applydate='" + sqlText(applydate)
					+ "',c_counter='" + counter + "',c_comedate='" + sqlText(comedate)
					+ "',c_leavedate='" + sqlText(leavedate) + "',c_mark='" + mark
					+ "',c_smark='" + smark + "',c_contractnum='" + contranum
					+ "',c_gescod='" + gesnum + "',c_gesnam='" + gesnam
					+ "',c_remark='" + remark + "',c_manunum='" + manunum
					+ "',c_closecustomsdate='" + sqlText(closecustomsdate)
					+ "',c_locus='" + locus + "',c_feeamt='" + sqlText(feeamt)
					+ "',c_billtype='" + sqlText(billtype) + "',c_splnum='" + splnum
					+ "',c_splnam='" + splnam + "',c_filename='" + filename
					+ "',c_shipmentnum='" + shipmentnum
					+ "' where c_shipmentinfnum='" + sqlText(informnum) + "'";

			dbManipulation.execUpdate(strSql);

		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "Shipmentinform",
					"UpdOneShipinformh()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
	}

	// 更改发货通知单详表
	private void UpdOneShipinformd(String usr_id, String informnum,
			ShipmentinformdBean shipmentinformdBean) {

		// Replaces the details wholesale: all rows for the number are deleted, then the bean's
		// rows are inserted again with fresh table-wide c_seqno values, so sequence numbers change
		// on every update.
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			if (informnum == null) {
				informnum = "";
			} else {
				informnum = informnum.trim();

			}

			// 清空当前发货通知单详表
			strSql = "delete from DBA.tbt_shipmentinformd where c_shipmentinfnum='"
					+ sqlText(informnum) + "'";
			// This handle stays open while SaveOneShipinformd opens a second one for the inserts.
			dbManipulation.execUpdate(strSql);

			// 保存修改后的发货通知单详表
			SaveOneShipinformd(usr_id, informnum, shipmentinformdBean);
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "Shipmentinform",
					"UpdOneShipinformd()", ex.getMessage());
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
	 * Writes the given status text as is, with no check of the current status; the notice number
	 * and status both pass through sqlText.
	 */
	public void SetStatus(String informnum, String status) {
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			strSql = "update tbt_shipmentinformh set c_status='" + sqlText(status)
					+ "' where c_shipmentinfnum='" + sqlText(informnum) + "'";
			dbManipulation.execUpdate(strSql);
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "Shipmentinform", "SetStatus()", ex
					.getMessage());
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
	 * 根据外销合同号获取合同信息
	 * @param contractnum
	 *            String
	 * @return ShipmentinformdBean
	 */
	public ShipmentinformdBean setShipmentinformdetialforS(String contractnum,
			ShipmentinformdBean shipmentinformd) {
		// Builds detail rows from sales contract lines and returns them in a new bean; the bean
		// passed in is not touched.
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ShipmentinformdBean shipmentinformdBean = null;

		String strSql = "";

		String informnum = "";
		String seqno = "";
		String oriseqno = "";
		String goonum = "";
		String gooname = "";
		String gooengname = "";
		String standard = "";
		String unit = "";
		String pcs = "";
		String qty = "";
		String remark = "";
		String price = "";
		String amt = "";

		try {
			dbManipulation = new DBManipulation1("usr");
			shipmentinformdBean = new ShipmentinformdBean();
			// A comma-separated list of contract numbers, queried one by one in order, e.g.
			// "C1,C2" runs two queries. A null argument throws inside the try and surfaces as
			// EJBException.
			String[] contractnums = contractnum.split(",");

			for (int i = 0; i < contractnums.length; i++) {

				// *= is the outer-join operator, so contract lines are returned even without a
				// matching goods code; all selected columns come from the contract detail.
				strSql = "select sd.c_contractnum,sd.c_goonum,sd.c_gooname," +
						 "sd.c_gooengname,sd.c_standard,sd.c_unit,sd.c_pcs," +
						 "sd.c_otherqty,sd.c_remark,sd.c_seqno,sd.c_otherprice," +
						 "sd.c_amt " +
						 " from DBA.tbt_salecontractd as sd,DBA.tba_goocod as gd where sd.c_contractnum='"
						+ sqlText(contractnums[i])
						+ "'"
						+ " and sd.c_goonum*=gd.c_goonum";

				al_Tmp = dbManipulation.execSQL(strSql, 12);
				Iterator it = al_Tmp.iterator();
				while (it.hasNext()) {
					al_Tmp2 = (ArrayList) it.next();

					// Contract column 9 (c_seqno) becomes the original-line number, c_otherqty
					// becomes quantity and c_otherprice the price.
					if (al_Tmp2.get(9) == null) {
						oriseqno = "";
					} else {
						oriseqno = al_Tmp2.get(9).toString().trim();
					}
					if (al_Tmp2.get(1) == null) {
						goonum = "";
					} else {
						goonum = al_Tmp2.get(1).toString().trim();
					}
					if (al_Tmp2.get(2) == null) {
						gooname = "";
					} else {
						gooname = al_Tmp2.get(2).toString().trim();
					}
					if (al_Tmp2.get(3) == null) {
						gooengname = "";
					} else {
						gooengname = al_Tmp2.get(3).toString().trim();
					}
					if (al_Tmp2.get(4) == null) {
						standard = "";
					} else {
						standard = al_Tmp2.get(4).toString().trim();
					}
					if (al_Tmp2.get(5) == null) {
						unit = "";
					} else {
						unit = al_Tmp2.get(5).toString().trim();
					}
					if (al_Tmp2.get(6) == null) {
						pcs = "";
					} else {
						pcs = al_Tmp2.get(6).toString().trim();
					}
					if (al_Tmp2.get(7) == null) {
						qty = "";
					} else {
						qty = al_Tmp2.get(7).toString().trim();
					}
					if (al_Tmp2.get(8) == null) {
						remark = "";
					} else {
						remark = al_Tmp2.get(8).toString().trim();
					}
					if (al_Tmp2.get(10) == null) {
						price = "";
					} else {
						price = al_Tmp2.get(10).toString().trim();
					}
					if (al_Tmp2.get(11) == null) {
						amt = "";
					} else {
						amt = al_Tmp2.get(11).toString().trim();
					}
					
					// Notice number and sequence number stay empty strings. SaveOneShipinformd
					// computes its own c_seqno but inserts each row's own notice number, so that
					// number has to be filled in before saving.
					ShipmentinformdData shipmentinformdData = new ShipmentinformdData();

					shipmentinformdData.setShipmentinfnum(informnum);
					shipmentinformdData.setSeqno(seqno);
					shipmentinformdData.setOriseqno(oriseqno);
					shipmentinformdData.setGoonum(goonum);
					shipmentinformdData.setGooname(gooname);
					shipmentinformdData.setGooengname(gooengname);
					shipmentinformdData.setStandard(standard);
					shipmentinformdData.setUnit(unit);
					shipmentinformdData.setPcs(pcs);
					shipmentinformdData.setQty(qty);
					shipmentinformdData.setRemark(remark);
					shipmentinformdData.setPrice(price);
					shipmentinformdData.setAmt(amt);
					shipmentinformdBean.addRow(shipmentinformdData);
				}
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "shipmentinform",
					"setShipmentinformdetialforS", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		return shipmentinformdBean;
	}

	/**
	 * Returns "Y" when a header with this trimmed number exists and "N" otherwise; a database
	 * failure raises EJBException instead of answering either.
	 */
	public String isExistShipInformnum(String informnum) {
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			if (informnum != null) {
				informnum = informnum.trim();
			}
			strSql = "select 1 from DBA.tbt_shipmentinformh where c_shipmentinfnum='"
					+ sqlText(informnum) + "'";
			al_Tmp = dbManipulation.execSQL(strSql, 1);
			Iterator it = al_Tmp.iterator();
			// Returning here still runs finally, so the handle is closed on the "N" path too.
			if (!it.hasNext()) {
				return "N";
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "Shipmentinform", "isExistShipInformnum",
					ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		return "Y";
	}

	/**
	 * 根据发货通知单号获得发货通知主表
	 * 
	 * @param where
	 *            String
	 * @return HashMap
	 */
	public HashMap getOneShipinformhPrint(String where) {
		// Print variant of the header read: returns at most one row as a raw value list under
		// "Record" and the matching field names under "columns".
		DBManipulation1 dbManipulation = null;
		HashMap hm = new HashMap();
		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();

		ShipmentinformhBean shipmentinformhBean = new ShipmentinformhBean();
		int count = 0;
		String strwhere = "";

		String strcolumns = "";
		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			if (where == null || "".equals(where) || where.length() == 0) {
				strwhere = "1=1";
			} else {
				strwhere = where.trim();
			}
			// Each of the five subqueries pulls one supplier field from tba_splcod by the header's
			// c_splnum; a header without a matching supplier gets nulls in those positions. The
			// where text is joined after "1=1 and".
			strSql = "select sh.c_shipmentinfnum,sh.c_informdate,sh.c_subnum,sh.c_subnam,sh.c_stfnum,sh.c_stfnam,sh.c_applydate," +
					"sh.c_counter,sh.c_comedate,sh.c_leavedate,sh.c_mark,sh.c_smark,sh.c_contractnum,sh.c_gescod," +
					"sh.c_gesnam,sh.c_remark,sh.c_status,sh.c_splnum,sh.c_splnam," +
					"(select sp.c_add" +
					" from DBA.tba_splcod as sp" +
					" where sp.c_splnum = sh.c_splnum)," +
					"(select sp.c_tratel" +
					" from DBA.tba_splcod as sp" +
					" where sp.c_splnum = sh.c_splnum)," +
					"(select sp.c_contel" +
					" from DBA.tba_splcod as sp" +
					" where sp.c_splnum = sh.c_splnum),"+
					"(select sp.c_eml" +
					" from DBA.tba_splcod as sp" +
					" where sp.c_splnum = sh.c_splnum)," +
					"(select sp.c_conman" +
					" from DBA.tba_splcod as sp" +
					" where sp.c_splnum = sh.c_splnum)," +
					"sh.c_closecustomsdate,sh.c_locus,sh.c_feeamt " +
					" from DBA.tbt_shipmentinformh as sh " +
					" where 1=1 and " + strwhere;

			// 27 values per row, in the same order as the names set in finally.
			al_Tmp = dbManipulation.execSQL(strSql, 27);

			Iterator it = al_Tmp.iterator();
			// Only the first match is copied, so the list holds zero or one row.
			if (it.hasNext()) {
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
				al.add(al_Tmp2.get(9));
				al.add(al_Tmp2.get(10));
				al.add(al_Tmp2.get(11));
				al.add(al_Tmp2.get(12));
				al.add(al_Tmp2.get(13));
				al.add(al_Tmp2.get(14));
				al.add(al_Tmp2.get(15));
				al.add(al_Tmp2.get(16));
				al.add(al_Tmp2.get(17));
				al.add(al_Tmp2.get(18));
				al.add(al_Tmp2.get(19));
				al.add(al_Tmp2.get(20));
				al.add(al_Tmp2.get(21));
				al.add(al_Tmp2.get(22));
				al.add(al_Tmp2.get(23));
				al.add(al_Tmp2.get(24));
				al.add(al_Tmp2.get(25));
				al.add(al_Tmp2.get(26));

				arraylist.add(al);
				count=count+1;
			}
		} catch (Exception ex) {
			System.out.println("strSql=" + strSql);
			log.writeLog("ERROR", "", "", "Shipmentinform", "getOneShipinformhPrint()",
					ex.getMessage());
			// Unlike most methods, the raw exception message is rethrown without ExceptionHandle
			// translation.
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				// Names line up with row positions, e.g. position 19, "add", holds sp.c_add and
				// position 23, "conman", holds sp.c_conman. They are assigned in finally, before
				// disConnect, so a disconnect failure does not leave them empty.
				strcolumns = "shipmentinfnum,informdate,subnum,subnam,stfnum,stfnam,applydate,counter,comedate,leavedate,mark,smark,contractnum,gescod,gesnam,remark,status,splnum,splnam,add,tratel,contel,eml,conman,closecustomsdate,locus,feeamt";
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		hm.put("Record", arraylist);
		hm.put("columns", strcolumns);
		return hm;
	}

	/**
	 * 根据发货通知单号获得发货通知单详表
	 * 
	 * @param informnum
	 *            String
	 * @return HashMap
	 */
	public HashMap getOneShipinformdPrint(String informnum) {
		// Print variant of the detail read: raw value lists under "Record", the count under
		// "allCount" and field names under "columns".
		DBManipulation1 dbManipulation = null;
		HashMap hm = new HashMap();
		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();

		ShipmentinformdBean shipmentinformdBean = new ShipmentinformdBean();

		int count = 0;
		String strcolumns = "";
		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			if (informnum == null || "".equals(informnum)
					|| informnum.length() == 0) {
				informnum = "";
			} else {
				informnum = informnum.trim();
			}

			strSql = "select c_shipmentinfnum,c_seqno,c_oriseqno,c_goonum,c_gooname,c_gooengname,c_standard,c_unit,c_qty,c_packunit,c_packsize,c_pcs,c_remark,c_price" +
					",c_amt from DBA.tbt_shipmentinformd where c_shipmentinfnum='" + sqlText(informnum)
					+ "'";
			// Same 15-column select as getOneShipinformd; each result row is copied position by
			// position.
			al_Tmp = dbManipulation.execSQL(strSql, 15);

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
				al.add(al_Tmp2.get(9));
				al.add(al_Tmp2.get(10));
				al.add(al_Tmp2.get(11));
				al.add(al_Tmp2.get(12));
				al.add(al_Tmp2.get(13));
				al.add(al_Tmp2.get(14));

				arraylist.add(al);
				count++;
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "Shipmentinform", "getOneShipinformd()",
					ex.getMessage());
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				// Names follow the select order, so pack unit and pack size are positions 9 and
				// 10.
				strcolumns = "shipmentinfnum,seqno,oriseqno,goonum,gooname,gooengname,standard,unit,qty,packunit,packsize,pcs,remark,price,amt";
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		hm.put("Record", arraylist);
		hm.put("allCount", String.valueOf(count));
		hm.put("columns", strcolumns);
		return hm;
	}

	/**
	 * 根据生产单号获取生产信息
	 * @param manufacnum
	 *            String
	 * @return ShipmentinformdBean
	 */
	public ShipmentinformdBean setShipmentinformdetialforM(String manufacnum,
			ShipmentinformdBean shipmentinformd) {
		// Builds detail rows from manufacture order lines for a comma-separated list of order
		// numbers and returns them in a new bean; the bean passed in is not touched.
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ShipmentinformdBean shipmentinformdBean = null;

		String strSql = "";
		String informnum = "";
		String seqno = "";
		String oriseqno = "";
		String goonum = "";
		String gooname = "";
		String gooengname = "";
		String standard = "";
		String unit = "";
		String pcs = "";
		String qty = "";
		String remark = "";
		String price = "";
		String amt = "";

		try {
			dbManipulation = new DBManipulation1("usr");
			shipmentinformdBean = new ShipmentinformdBean();
			String[] manufacnums = manufacnum.split(",");

			for (int i = 0; i < manufacnums.length; i++) {

				// Mapping differs from the contract variant: unit comes from c_otherunit, the name
				// from md.c_gooname, the English name from md.c_ex13 and the original-line number
				// from md.c_seqno at position 7.
				strSql = "select md.c_mununum,md.c_goonum,md.c_standard," +
						 "md.c_otherunit,md.c_pcs,md.c_otherqty,md.c_remark," +
						 "md.c_seqno,md.c_otherprice,md.c_amt,md.c_gooname," +
						 "md.c_ex13 " +
						 " from DBA.tbt_manufactured as md,DBA.tba_goocod as gd where md.c_mununum='"
						+ sqlText(manufacnums[i])
						+ "'"
						+ " and md.c_goonum*=gd.c_goonum";

				al_Tmp = dbManipulation.execSQL(strSql, 12);
				Iterator it = al_Tmp.iterator();
				while (it.hasNext()) {
					al_Tmp2 = (ArrayList) it.next();

					if (al_Tmp2.get(7) == null) {
						oriseqno = "";
					} else {
						oriseqno = al_Tmp2.get(7).toString().trim();
					}
					if (al_Tmp2.get(1) == null) {
						goonum = "";
					} else {
						goonum = al_Tmp2.get(1).toString().trim();
					}
					if (al_Tmp2.get(10) == null) {
						gooname = "";
					} else {
						gooname = al_Tmp2.get(10).toString().trim();
					}
					if (al_Tmp2.get(11) == null) {
						gooengname = "";
					} else {
						gooengname = al_Tmp2.get(11).toString().trim();
					}
					if (al_Tmp2.get(2) == null) {
						standard = "";
					} else {
						standard = al_Tmp2.get(2).toString().trim();
					}
					if (al_Tmp2.get(3) == null) {
						unit = "";
					} else {
						unit = al_Tmp2.get(3).toString().trim();
					}
					if (al_Tmp2.get(4) == null) {
						pcs = "";
					} else {
						pcs = al_Tmp2.get(4).toString().trim();
					}
					if (al_Tmp2.get(5) == null) {
						qty = "";
					} else {
						qty = al_Tmp2.get(5).toString().trim();
					}
					if (al_Tmp2.get(6) == null) {
						remark = "";
					} else {
						remark = al_Tmp2.get(6).toString().trim();
					}
					if (al_Tmp2.get(8) == null) {
						price = "";
					} else {
						price = al_Tmp2.get(8).toString().trim();
					}
					if (al_Tmp2.get(9) == null) {
						amt = "";
					} else {
						amt = al_Tmp2.get(9).toString().trim();
					}

					// As with contract lines, notice number and sequence number are left as empty
					// strings.
					ShipmentinformdData shipmentinformdData = new ShipmentinformdData();
					shipmentinformdData.setShipmentinfnum(informnum);
					shipmentinformdData.setSeqno(seqno);
					shipmentinformdData.setOriseqno(oriseqno);
					shipmentinformdData.setGoonum(goonum);
					shipmentinformdData.setGooname(gooname);
					shipmentinformdData.setGooengname(gooengname);
					shipmentinformdData.setStandard(standard);
					shipmentinformdData.setUnit(unit);
					shipmentinformdData.setPcs(pcs);
					shipmentinformdData.setQty(qty);
					shipmentinformdData.setRemark(remark);
					shipmentinformdData.setPrice(price);
					shipmentinformdData.setAmt(amt);
					shipmentinformdBean.addRow(shipmentinformdData);
				}
			}
		} catch (Exception ex) {
			System.out.println("strSql=" + strSql);
			log.writeLog("ERROR", "", "", "shipmentinform",
					"setShipmentinformdetialforM", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		return shipmentinformdBean;
	}

	/**
	 * Returns seven counts as strings: slot 0 is all headers matching strwhere, slots 1 to 6 are
	 * the matches with c_status '0' through '5'.
	 */
	public String[] getRecordCount(String bcheckdate, String echeckdate,
			String strwhere) throws EJBException {
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		// Pre-filled with "0" so a slot keeps zero if its query returns no row.
		String[] status = { "0", "0", "0", "0", "0", "0", "0" };
		String strSql = "";

		int count = 0;
		String tbcheckdate = "";
		String techeckdate = "";
		int byear = 0;
		int eyear = 0;
		try {
			dbManipulation = new DBManipulation1("usr");
			if (bcheckdate == null || bcheckdate.equals("")) {
				tbcheckdate = "1900-01-01";
			} else {
				// The first four characters must be a year; a shorter or non-numeric start raises
				// an exception reported as EJBException, and in a non-leap year the checks below
				// also need at least ten characters.
				byear = Integer.parseInt(bcheckdate.trim().substring(0, 4));
				if ((byear % 4 == 0 && byear % 100 != 0)
						|| (byear % 400 == 0))
				{
					System.out
							.println("Shipmentinform:getRecordCount()-->"
									+ "提示:你输入的开始日期是润年,2月份是29天!");
				}
				else
				{
					if (bcheckdate.trim().substring(5, 7).trim().equals("02")
							|| bcheckdate.trim().substring(8, 10).trim()
									.equals("29"))
					{
						bcheckdate = bcheckdate.trim().substring(0, 8)
								.trim() + "28";
					}
				}
				tbcheckdate = bcheckdate.trim();
			}

			if (echeckdate == null || echeckdate.equals(""))
			{
				// A missing end date defaults to 3000-01-01, as a missing start date defaults to
				// 1900-01-01.
				techeckdate = "3000-01-01";
			} else {
				eyear = Integer.parseInt(echeckdate.trim().substring(0, 4));
				if ((eyear % 4 == 0 && eyear % 100 != 0)
						|| (eyear % 400 == 0))
				{
					System.out
							.println("Shipmentinform:getRecordCount()-->"
									+ "提示:你输入的结束日期是润年,2月份是29天!");
				}
				else
				{
					if (echeckdate.trim().substring(5, 7).trim().equals("02")
							|| echeckdate.trim().substring(8, 10).trim()
									.equals("29"))
					{
						echeckdate = echeckdate.trim().substring(0, 8)
								.trim()
								+ "28";
					}
				}
				techeckdate = echeckdate.trim();
			}
			// strwhere is required and must be a complete condition, since it follows "where" here
			// and "and" in the loop.
			strSql = "SELECT count(*) FROM DBA.tbt_shipmentinformh as sh where "
					+ strwhere;
			al_Tmp = dbManipulation.execSQL(strSql, 1);
			Iterator it = al_Tmp.iterator();
			if (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next();
				if (al_Tmp2.get(0) == null
						|| al_Tmp2.get(0).toString().trim().equals("")) {
					status[count] = "0";
				} else {
					status[count] = al_Tmp2.get(0).toString().trim();
				}
				count++;
			}
			// Status j lands in slot j+1; with 10 matches of which 3 have status '2', slots 0 and
			// 3 read "10" and "3". count(*) always returns a row, so the slots stay aligned.
			for (int j = 0; j < 6; j++) {
				strSql = "SELECT count(*) FROM DBA.tbt_shipmentinformh as sh where c_status='"
						+ j + "' and " + strwhere;

				al_Tmp = dbManipulation.execSQL(strSql, 1);
				it = al_Tmp.iterator();
				if (it.hasNext()) {
					al_Tmp2 = (ArrayList) it.next();
					if (al_Tmp2.get(0) == null
							|| al_Tmp2.get(0).toString().trim().equals("")) {
						status[count] = "0";
					} else {
						status[count] = al_Tmp2.get(0).toString().trim();
					}
					count++;
				}
			}
		} catch (Exception ex) {
			System.out.println("strsql=" + strSql);
			log.writeLog("ERROR", "", "", "shipmentinform", "getRecordCount()",
					ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ex) {
				System.out
						.println("Shipmentinform-->getRecordCount():关闭数据库失败");
			}
		}
		return status;
	}

	// 删除发货通知单
	public void delFactoryaskprice(String shipmentinfnum) {

		// Deletes the header and then every detail row of the given number as two separate
		// execUpdate calls; if the second fails, the header delete has already been issued.
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr");

			strSql = "delete DBA.tbt_shipmentinformh where c_shipmentinfnum='"
					+ sqlText(shipmentinfnum) + "'";
			dbManipulation.execUpdate(strSql);
			strSql = "delete DBA.tbt_shipmentinformd where c_shipmentinfnum='"
					+ sqlText(shipmentinfnum) + "'";
			dbManipulation.execUpdate(strSql);

		} catch (Exception ex) {
			System.out.println("strSql=" + strSql);
			log.writeLog("ERROR", "", "", "shipmentinform",
					"delFactoryaskprice()", ex.getMessage());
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
	 * 选单参照采购单据
	 * @param strWhere String
	 * @return Document
	 * @throws EJBException
	 */
	public Document getPurchase(String strWhere){
		// Lists manufacture orders for selection as a dom4j Document shaped
		// <ent><row><manunum/>...</row></ent>, one row element per order, ordered by bill date.
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();

		String manunum = "";
		String contractnum = "";
		String splnam = "";
		String stfnam = "";
		String leavedate = "";
		String shipdate = "";
		String status = "";
		String strstatus = "";
		String billdate = "";
		String splnum = "";
		String gesnum = "";
		String gesnam = "";



		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			// Only orders with c_billtype 'S' that have at least one detail line with c_otherqty
			// above zero qualify. strWhere is appended right after that subquery, so it must be
			// empty or start with " and".
			strSql = "select mh.c_manunum,mh.c_contractnum,sd.c_splnam," +
					 "sf.c_stfnam,mh.c_leavedate,mh.c_shipdate,mh.c_status," +
					 "mh.c_billdate,mh.c_splnum,mh.c_gesnum," +
					 "(select gd.c_gesnam" +
					 " from DBA.tba_gescod as gd" +
					 " where mh.c_gesnum = gd.c_gesnum) " +
					 " from DBA.tbt_manufactureh as mh,DBA.tba_splcod as sd," +
					 "DBA.ta_stfcod as sf" +
					 " where  mh.c_splnum = sd.c_splnum and  " +
					 "mh.c_billtype='S' and mh.c_followman=sf.c_stfnum " +
					 " and mh.c_manunum in " +
					 "(select md.c_mununum from DBA.tbt_manufactured as md where md.c_mununum=mh.c_manunum and isnull(md.c_otherqty,0)>0) "
					 + strWhere + " order by mh.c_billdate";
			al_Tmp = dbManipulation.execSQL(strSql, 11);
			Iterator it = al_Tmp.iterator();
			Document doc = DocumentHelper.createDocument();
			Element ent = doc.addElement("ent");
			while (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next();
				Element row = ent.addElement("row");
				if (al_Tmp2.get(0) == null) {
					manunum = "";
				} else {
					manunum = al_Tmp2.get(0).toString().trim();
				}
				row.addElement("manunum").addText(manunum);
				if (al_Tmp2.get(1) == null) {
					contractnum = "";
				} else {
					contractnum = al_Tmp2.get(1).toString().trim();
				}
				row.addElement("contractnum").addText(contractnum);
				if (al_Tmp2.get(2) == null) {
					splnam = "";
				} else {
					splnam = al_Tmp2.get(2).toString().trim();
				}
				row.addElement("splnam").addText(splnam);
				if (al_Tmp2.get(3) == null) {
					stfnam = "";
				} else {
					stfnam = al_Tmp2.get(3).toString().trim();
				}
				row.addElement("stfnam").addText(stfnam);
				if (al_Tmp2.get(4) == null) {
					leavedate = "";
				} else {
					leavedate = al_Tmp2.get(4).toString().trim();
				}
				// Non-empty dates are cut to their first ten characters; a non-empty value shorter
				// than ten characters would throw and surface as EJBException.
				if(!leavedate.equals("")){
					leavedate = leavedate.substring(0, 10);
				}
				row.addElement("leavedate").addText(leavedate);
				if (al_Tmp2.get(5) == null) {
					shipdate = "";
				} else {
					shipdate = al_Tmp2.get(5).toString().trim();
				}
				if(!shipdate.equals("")){
					shipdate = shipdate.substring(0, 10);
				}
				row.addElement("shipdate").addText(shipdate);

				if (al_Tmp2.get(6) == null) {
					status = "";
				} else {
					status = al_Tmp2.get(6).toString().trim();
				}
				strstatus = "";
				// Maps status codes to labels: 0 void, 1 entered, 2 confirmed, 5 partly received,
				// 6 fully received, 9 approved. Empty status maps to -1, and any unlisted code
				// leaves the text empty; non-numeric text throws.
				switch ("".equals(status) ? -1 : Integer.parseInt(status)) {
				case 0:
					strstatus = "作废";
					break;
				case 1:
					strstatus = "录入";
					break;
				case 2:
					strstatus = "确认";
					break;
				case 5:
					strstatus = "部分入库";
					break;
				case 6:
					strstatus = "完全入库";
					break;
				case 9:
					strstatus = "审批通过";
					break;

				}
				row.addElement("status").addText(strstatus);

				if (al_Tmp2.get(7) == null) {
					billdate = "";
				} else {
					billdate = al_Tmp2.get(7).toString().trim();
				}
				if(!billdate.equals("")){
					billdate = billdate.substring(0, 10);
				}
				row.addElement("billdate").addText(billdate);

				if (al_Tmp2.get(8) == null) {
						splnum = "";
					} else {
						splnum = al_Tmp2.get(8).toString().trim();
					}
				row.addElement("splnum").addText(splnum);

				if (al_Tmp2.get(9) == null) {
						gesnum = "";
					} else {
						gesnum = al_Tmp2.get(9).toString().trim();
					}
				row.addElement("gesnum").addText(gesnum);

				if (al_Tmp2.get(10) == null) {
						gesnam = "";
					} else {
						gesnam = al_Tmp2.get(10).toString().trim();
					}
				row.addElement("gesnam").addText(gesnam);



					}
			return doc;
		} catch (Exception ex) {
			System.out.println("strSql=" + strSql);
			// Uses codset.ExceptionHandle rather than the salmng class imported for the other
			// methods.
			String error = codset.ExceptionHandle.exceptionHandle(3, ex.getMessage());
			log.writeLog("ERROR", "", "", "shipmentinform", "getPurchase()", ex.getMessage());

			throw new EJBException(error);
		} finally {
			try {
				// Unlike most methods here, the handle is checked for null before closing.
				if (dbManipulation != null) {
					dbManipulation.disConnect();
				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * 根据流程和流程分支确认,确认完成后判断流程是否为空
	 *
	 * @param inStrNum
	 *            String
	 * @param btacheseqno
	 *            String
	 * @param flowcode
	 *            String
	 * @param flownum
	 *            String
	 */
	public void doOk(String inStrNum, String strwhere, String btacheseqno,
			String flowcode, String flownum) {
		// Submits a notice into the approval flow, starting at step btacheseqno of workflow
		// flowcode/flownum, and sets c_status to 2 when no approval is needed or 3 when a pending
		// approval record is created.
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		TradeflowregBean tradeflowregBean = new TradeflowregBean();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();

		Vector vector = null;

		String followman = "";
		String appterm = "";
		String shipmentinfnum = inStrNum;
		String strreturn = "";
		String stockdatasource = "S";

		ArrayList arraylist = null;
		String contractnum = "";
		String constfnum = "";
		String status = "";
		String billtype = "";
		String billname = "生产单";

		try {
			dbManipulation = new DBManipulation1("usr");

			if (shipmentinfnum == null) {
				shipmentinfnum = "";
			} else {
				shipmentinfnum = shipmentinfnum.trim();
			}
			if (btacheseqno == null) {
				btacheseqno = "";
			} else {
				btacheseqno = btacheseqno.trim();
			}
			// A missing step number starts the flow at step 1.
			if ("".equals(btacheseqno)) {
				btacheseqno = "1";
			}

			strSql = "select c_subnum,c_status,c_billtype " +
					" from DBA.tbt_shipmentinformh where c_shipmentinfnum='"
					+ sqlText(shipmentinfnum) + "'";
			al_Tmp = dbManipulation.execSQL(strSql, 3);

			Iterator it = al_Tmp.iterator();
			if (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next();
				// The header's c_subnum is passed to doAddtradeflowmove as the creator of the flow
				// record.
				followman = al_Tmp2.get(0) == null ? ""
						: al_Tmp2.get(0).toString().trim();
				// 区分是采购单还是生产单
				billtype = al_Tmp2.get(2) == null ? "" : al_Tmp2.get(2)
						.toString().trim();
				// billtype "1" labels messages as a production order and "2" as a purchase order;
				// anything else keeps the production-order default.
				if ("1".equals(billtype)) {
					billname = "生产单";
				} else if ("2".equals(billtype)) {
					billname = "采购单";
				}
			}
			// The loop only ever increments i, so it ends through one of the returns or an
			// exception, never through its condition.
			int i = Integer.valueOf(btacheseqno);
			while (i >= 0) {
				// 流程代码、环节顺序号、工作流代码
				vector = tradeflowregBean.getTradeappterm(flowcode, String
						.valueOf(i), flownum);
				// No condition configured for this step means no approval is required: the notice
				// is marked 2 immediately.
				if (vector == null) {
					strSql = "update DBA.tbt_shipmentinformh set c_status='2' " +
							" where c_shipmentinfnum='"
							+ sqlText(shipmentinfnum) + "'";
					dbManipulation.execUpdate(strSql);
					status = "2";
					return;
				} else if (vector.size() == 1) {
					appterm = vector.get(0).toString().trim();
					appterm = appterm.replaceAll("v_shipmentinfnum",
							shipmentinfnum);
					if ("".equals(appterm)) {
						// 单据ID 单据所在环节ID  生成人
						// 工作流代码
						strreturn = tradeflowregBean.doAddtradeflowmove(
								flowcode, shipmentinfnum, String.valueOf(i),
								followman, flownum);
						if ("Y".equals(strreturn)) {
							strSql = "update DBA.tbt_shipmentinformh set c_status='3' where c_shipmentinfnum='"
									+ sqlText(shipmentinfnum) + "'";
							dbManipulation.execUpdate(strSql);
							status = "3";
							return;
						} else if ("N".equals(strreturn)) {
							strSql = "update DBA.tbt_shipmentinformh set c_status='2' where c_shipmentinfnum='"
									+ sqlText(shipmentinfnum) + "'";
							dbManipulation.execUpdate(strSql);
							status = "2";
							return;
						} else {
							System.out.println("Shipmentinform->doOk->"
									+ "发货通知单 提交审批异常现象！1");
						}
					}
					// Reached also when the condition text is non-empty, which ends the call with
					// the status unchanged.
					return;
				} else if (vector.size() == 2) {
					appterm = vector.get(0).toString().trim().trim();
					appterm = appterm.replaceAll("v_shipmentinfnum",
							shipmentinfnum);
					if ("".equals(appterm)) {
						strreturn = tradeflowregBean.doAddtradeflowmove(
								flowcode, shipmentinfnum, String.valueOf(i),
								followman, flownum);
						if ("Y".equals(strreturn)) {
							strSql = "update DBA.tbt_shipmentinformh set c_status='3' where c_shipmentinfnum='"
									+ sqlText(shipmentinfnum) + "'";
							dbManipulation.execUpdate(strSql);
							status = "3";
							return;
						} else if ("N".equals(strreturn)) {
							i++;
							continue;
						} else {
							System.out
									.println("Shipmentinform->doOk->"
											+ billname + "提交审批异常现象！3");
							return;
						}
					} else if ("null".equals(appterm)) {
							i++;
					} else {
						return;
					}
				} else {
					System.out
							.println("Shipmentinform->doOk->" + billname
									+ "提交审批异常现象！5");
					return;
				}
			}
		} catch (Exception ex) {
			System.out.println("Shipmentinform-->doOk-->strSql=" + strSql);
			System.out.println("Shipmentinform->doOk()->" + billname
					+ "确认失败:" + ex.getMessage());
			// This method prints instead of logging, and prefixes the raw message with the bill
			// label, e.g. "生产单确认失败:" plus the cause.
			throw new EJBException(billname + "确认失败:" + ex.getMessage());
		} finally {
			try {
				if (dbManipulation != null) {
					dbManipulation.disConnect();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 获取需要审批的发货通知单信息
	 *
	 * @param strappman
	 *            String
	 * @return HashMap
	 * @throws EJBException
	 */
	public HashMap getShipmentinformlistApprove(String strappman,String flowcode)
			throws EJBException {
		// Lists notices awaiting the given approver: status '3', a flow record for flowcode, and
		// no approval status recorded yet. Each row has ten raw values under "Record".
		DBManipulation1 dbManipulation = null;
		HashMap hm = new HashMap();
		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();

		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			// Column 8 is the step number, with "*" and the department code appended when one is
			// set, e.g. "2*D01"; informnumDopass splits exactly this form. The four LIKE patterns
			// match the approver as the whole list, first, middle or last item, e.g. u7 in "u7",
			// "u7,u9", "u1,u7,u9" or "u1,u7".
			strSql = "select sh.c_shipmentinfnum,sh.c_informdate," +
					"sh.c_subnum,sh.c_subnam, sh.c_contractnum," +
					"sh.c_gesnam,sh.c_remark," +
					"if(isnull(tm.c_dptcod,'')<>'') then " +
					"String(tm.c_tacheseqno)+'*'+tm.c_dptcod else String(tm.c_tacheseqno) endif," +
					"tm.c_flownum,tm.c_flowflag" +
					"  from tbt_shipmentinformh as sh,tbt_tradeflowmove as tm,tbt_tradeflowreg as tw" +
					" where sh.c_status='3' and tm.c_flowcode=tw.c_flowcode and sh.c_shipmentinfnum=tm.c_billno and tm.c_flowcode='"+sqlText(flowcode)+"'" +
					" and (tm.c_pendingappman like '" + sqlText(strappman) + "'" +
					" or tm.c_pendingappman like '" + sqlText(strappman) + ",%'" +
					" or tm.c_pendingappman like '%," + sqlText(strappman) + ",%'" +
					" or tm.c_pendingappman like '%," + sqlText(strappman) + "')" +
					" and tm.c_appstatus is null";

			al_Tmp = dbManipulation.execSQL(strSql, 10);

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
				al.add(al_Tmp2.get(9));
				arraylist.add(al);
			}
		} catch (Exception ex) {
			System.out.println("Shipmentinform-->getShipmentinformlistApprove-->strSql=" + strSql);
			log.writeLog("ERROR", "", "", "Shipmentinform", "getShipmentinformlistApprove",
					ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		hm.put("Record", arraylist);
		return hm;
	}

	/**
	 * 发货通知单审批通过
	 *
	 * @param informnum
	 *            String
	 * @param btacheseqno
	 *            String
	 * @param actuserid
	 *            String
	 * @param flownum
	 *            String //工作流代码
	 * @throws EJBException
	 */
	public boolean informnumDopass(String informnum, String btacheseqno,
			String actuserid, String flownum) throws EJBException {
		// Records an approval at step btacheseqno of the "shipmentnotices" flow, then either
		// creates the next pending flow record (status 3) or marks the notice finished (status 5),
		// sending messages to the owner and fellow approvers.
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();

		Vector vector = null;
		UsrPrmSesEJBBean usrPrmSesEJB = null;
		MsgSesEJBBean msgSesEJB = null;
		TradeflowregBean tradeflowregBean = null;
		tradeflowregBean = new TradeflowregBean();

		String stfnum = "";
		String stfnam = "";
		String appterm = "";
		String actusername = "";
		boolean setflag = false;

		String billtype = "";
		String str = "";
		String dptcod = "";

		String strSql = "";
		String strreturn = "";

		try {
			usrPrmSesEJB = new UsrPrmSesEJBBean();
			msgSesEJB = new MsgSesEJBBean();
			dbManipulation = new DBManipulation1("usr");
			if (informnum == null) {
				informnum = "";
			} else {
				informnum = informnum.trim();
			}

			if (btacheseqno == null) {
				btacheseqno = "";
			} else {
				btacheseqno = btacheseqno.trim();
			}
			// Splits the combined form from getShipmentinformlistApprove, e.g. "2*D01" gives step
			// "2" and department "D01"; a plain "2" leaves the department empty.
			if (btacheseqno.indexOf("*") >= 0) {
				dptcod = btacheseqno.substring(btacheseqno.indexOf("*") + 1);
				btacheseqno = btacheseqno.substring(0, btacheseqno.indexOf("*"));
			}
			if ("".equals(btacheseqno)) {
				btacheseqno = "1";
			}
			if (dptcod == null) {
				dptcod = "";
			} else {
				dptcod = dptcod.trim();
			}

			if (actuserid == null) {
				actuserid = "";
			} else {
				actuserid = actuserid.trim();
			}
			flownum = Utils.nullToSpace(flownum);

			strSql = "select c_subnum,c_billtype from DBA.tbt_shipmentinformh where c_shipmentinfnum='"
					+ sqlText(informnum) + "'";

			al_Tmp = dbManipulation.execSQL(strSql, 2);
			Iterator it = al_Tmp.iterator();

			if (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next();

				if (al_Tmp2.get(0) == null) {
					stfnum = "";
				} else {
					stfnum = al_Tmp2.get(0).toString().trim();
				}
				if (al_Tmp2.get(1) == null) {
					billtype = "";
				} else {
					billtype = al_Tmp2.get(1).toString().trim();
				}

			}

			if (billtype.equals("1")) {
				str = "生产";
			} else if (billtype.equals("2")) {
				str = "采购";
			}

			String userid = "";
			// The active-user list is read as records of four entries: user id at i, display name
			// at i+1 and staff number at i+2. If several entries match, the last one wins.
			List usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(""));

			if (!"".equals(stfnum)) {
				for (int i = 0; i < usrLst.size(); i = i + 4) {
					if (((String) usrLst.get(i + 2)).equals(stfnum)) {
						userid = ((String) usrLst.get(i)).trim();
					}
				}
			}
			if (!"".equals(stfnum)) {
				for (int i = 0; i < usrLst.size(); i = i + 4) {
					if (((String) usrLst.get(i + 2)).equals(stfnum)) {
						stfnam = ((String) usrLst.get(i + 1)).trim();
					}
				}
			}
			if (!"".equals(actuserid)) {
				for (int i = 0; i < usrLst.size(); i = i + 4) {
					if (((String) usrLst.get(i)).equals(actuserid)) {
						actusername = ((String) usrLst.get(i + 1)).trim();
					}
				}
			}
			// The vector for the current step decides the path: null means no configuration, one
			// element means a condition only, two elements add a following step number.
			int i = Integer.valueOf(btacheseqno);
			vector = tradeflowregBean.getTradeappterm("shipmentnotices", String
					.valueOf(i), flownum);
			if (vector == null) {
				System.out.println("Shipmentinform-->informnumDopass-->"
						+ "异常现象：无审核设置！1");
				return setflag;
			} else if (vector.size() == 1) {
				// Without a department the step is final: status 5, a completion message to the
				// owner, then messages to the other approvers of this step.
				if ("".equals(dptcod)) {
					strSql = "update DBA.tbt_shipmentinformh set c_status='5' where c_shipmentinfnum='"
							+ sqlText(informnum) + "'";
					setflag = dbManipulation.execUpdate(strSql);

					msgSesEJB.msgSnd("", "L", "S", "System", userid, "您的“"
							+ informnum + "”号" + str + "发货通知单已审批完成!", "",
							"", "", "业务消息");
					// For each setting of this step, the approver text is cut at "*" and then at
					// its last comma, e.g. "u1,u2,*D01" becomes "u1,u2". Each listed user except
					// the acting one gets a message.
					TradeflowsettingBean tb = tradeflowregBean
							.getTradeflowsetting("shipmentnotices", flownum);
					Vector v = tb.getVector();
					if (v != null) {
						for (int j = 0; j < v.size(); j++) {
							TradeflowsettingData scdData = (TradeflowsettingData) v
									.get(j);
							String appman = scdData.getAppman(); // 外键人员
							// 流程环节顺序号
							String tacheseqnoTem = scdData.getTacheseqno();
							if (tacheseqnoTem.equals(String.valueOf(i))) {
								if (appman.indexOf("*") >= 0) {
									appman = appman.substring(0, appman.indexOf("*"));
									if (appman.indexOf(",") > 0) {
										appman = appman.substring(0,
												appman.lastIndexOf(","));
									}
								}
								// Messages go out only when at least two names remain, so a single
								// approver name produces no message.
								if (!appman.equals("") && appman.indexOf(",") > 0) {
									String[] appmans = appman.split(",");
									for (int k = 0; k < appmans.length; k++) {
										appman = appmans[k];
										if (!appman.equals(actuserid)) {
											msgSesEJB.msgSnd("", "L", "S",
													"System", appman, stfnam
													+ "的“" + informnum
													+ "”号" + str + "发货通知单已由 "
													+ actusername + " 审批!", "",
													"", "", "业务消息");
										}
									}
								}
							}
						}
					}
				}
				else {
					// 单据ID 流程环节ID 生成人
					strreturn = tradeflowregBean.doAddtradeflowmove(
							"shipmentnotices", informnum, btacheseqno
									+ "*" + dptcod, stfnum, flownum);
					// "Y" means another flow record was created, so the notice stays pending at 3;
					// "N" means nothing further, so it is finished at 5.
					if ("Y".equals(strreturn)) {
						strSql = "update DBA.tbt_shipmentinformh set c_status='3' where c_shipmentinfnum='"
								+ sqlText(informnum) + "'";
						setflag = dbManipulation.execUpdate(strSql);
						msgSesEJB.msgSnd("", "L", "S", "System", userid, actusername +
								" 已通过您的“" + informnum + "”号" + str
								+ "发货通知单!", "", "", "", "业务消息");
					} else if ("N".equals(strreturn)) {
						strSql = "update DBA.tbt_shipmentinformh set c_status='5' where c_shipmentinfnum='"
								+ sqlText(informnum) + "'";
						setflag = dbManipulation.execUpdate(strSql);
						msgSesEJB.msgSnd("", "L", "S", "System", userid, "您的“"
								+ informnum + "”号" + str + "发货通知已审批完成!", "",
								"", "", "业务消息");
					} else {
						System.out
								.println("Shipmentinform-->informnumDopass-->异常现象！2");
					}
				}
			} else if (vector.size() == 2) {
				// With a department, a flow record for "step*department" is tried first and "Y"
				// returns true at once. "N" falls through to the following-step search below.
				if (!"".equals(dptcod)) {
					strreturn = tradeflowregBean.doAddtradeflowmove(
							"shipmentnotices", informnum, btacheseqno
									+ "*" + dptcod, stfnum, flownum);
					if ("Y".equals(strreturn)) {
						strSql = "update DBA.tbt_shipmentinformh set c_status='3' where c_shipmentinfnum='"
								+ sqlText(informnum) + "'";
						setflag = dbManipulation.execUpdate(strSql);
						msgSesEJB.msgSnd("", "L", "S", "System", userid, actusername +
								" 已通过您的“" + informnum + "”号" + str
								+ "付款申请单!", "", "", "", "业务消息");
						return true;
					} else if ("N".equals(strreturn)) {
					} else {
						System.out
								.println("Shipmentinform-->informnumDopass-->异常现象！3");
					}
				}
				appterm = vector.get(0).toString().trim().trim();
				appterm = appterm.replaceAll("v_shipmentinfnum", informnum);

				// The second element names the next step, e.g. ["", "3"] makes the search start at
				// step 3.
				String stacheseqno = vector.get(1).toString().trim().trim();
				int t = Integer.valueOf(stacheseqno);

				// Walks forward from that step until a flow record is created, the flow is
				// finished, or no configuration is found.
				while (t >= 0) {
					vector = tradeflowregBean.getTradeappterm(
							"shipmentnotices", String.valueOf(t), flownum);
					if (vector == null) {
						System.out
								.println("Shipmentinform-->informnumDopass-->"
										+ "发货通知单审批通过异常现象：无审核设置！4");
						break;
					} else if (vector.size() == 1) {
						// Same single-condition rule as in doOk: an empty condition creates a flow
						// record for step t, and "N" moves on to t+1.
						appterm = vector.get(0).toString().trim();
						appterm = appterm.replaceAll("v_shipmentinfnum", sqlText(informnum));
						if ("".equals(appterm)) {
							strreturn = tradeflowregBean.doAddtradeflowmove(
									"shipmentnotices", informnum,
									String.valueOf(t), stfnum, flownum);
							if ("Y".equals(strreturn)) {
								strSql = "update DBA.tbt_shipmentinformh set c_status='3' where c_shipmentinfnum='"
										+ sqlText(informnum) + "'";
								setflag = dbManipulation.execUpdate(strSql);
								msgSesEJB.msgSnd("", "L", "S", "System", userid,
										 actusername + " 已通过您的“"
										 + informnum + "”号" + str + "付款申请单!",
										 "", "", "", "业务消息");
										TradeflowsettingBean tb = tradeflowregBean
										.getTradeflowsetting("shipmentnotices", flownum);
										Vector v = tb.getVector();
										if (v != null) {
											for (int j = 0; j < v.size(); j++) {
												TradeflowsettingData scdData = (TradeflowsettingData) v
														.get(j);
												String appman = scdData.getAppman(); // 外键人员
												// 流程环节顺序号
												String tacheseqnoTem = scdData.getTacheseqno();
												// Fellow approvers are looked up for step i, the
												// step just approved, not for step t.
												if (tacheseqnoTem.equals(String.valueOf(i))) {
													if (appman.indexOf("*") >= 0) {
														appman = appman.substring(0, appman.indexOf("*"));
														if (appman.indexOf(",") > 0) {
															appman = appman.substring(0, appman.lastIndexOf(","));
														}
													}
													if (!appman.equals("") && appman.indexOf(",") > 0) {
														String[] appmans = appman.split(",");
														for (int k = 0;k < appmans.length; k++) {
															appman = appmans[k];
															if (!appman.equals(actuserid)) {
																msgSesEJB.msgSnd("", "L", "S",
																				"System", appman, stfnam
																				+ "的“" + informnum
																				+ "”号" + str + "付款申请单已由 "
																				+ actusername
																				+ " 审批!", "",
																				"", "", "业务消息");
															}
														}
													}
												}
											}
										}
								break;
							} else if ("N".equals(strreturn)) {
								t++;
								continue;
							} else {
								System.out
										.println("Shipmentinform-->informnumDopass-->"
												+ "付款审批通过异常现象！5");
								break;
							}
						} else {
							// A non-empty condition is run as SQL returning one column, with the
							// notice number substituted for v_shipmentinfnum. Any row means the
							// condition holds and a record for step t is created; no row finishes
							// the notice at status 5.
							al_Tmp = dbManipulation.execSQL(appterm, 1);
							it = al_Tmp.iterator();
							if (it.hasNext()) {
								strreturn = tradeflowregBean.doAddtradeflowmove(
										"shipmentnotices", informnum,
										String.valueOf(t), stfnum, flownum);
								if ("Y".equals(strreturn)) {
									strSql = "update DBA.tbt_shipmentinformh set c_status='3' where c_shipmentinfnum='"
											+ sqlText(informnum) + "'";
									setflag = dbManipulation.execUpdate(strSql);
									msgSesEJB.msgSnd("", "L", "S", "System", userid,
											 actusername + " 已通过您的“"
											 + informnum + "”号" + str
											 + "发货通知单!", "", "", "", "业务消息");
									TradeflowsettingBean tb = tradeflowregBean
									.getTradeflowsetting("shipmentnotices", flownum);
									Vector v = tb.getVector();
									if (v != null) {
										for (int j = 0; j < v.size(); j++) {
											TradeflowsettingData scdData = (TradeflowsettingData) v
													.get(j);
											String appman = scdData.getAppman(); // 外键人员
											// 流程环节顺序号
											String tacheseqnoTem = scdData.getTacheseqno();
											if (tacheseqnoTem.equals(String.valueOf(i))) {
												if (appman.indexOf("*") >= 0) {
													appman = appman.substring(0, appman.indexOf("*"));
													if (appman.indexOf(",") > 0) {
														appman = appman.substring(0, appman.lastIndexOf(","));
													}
												}
												if (!appman.equals("") && appman.indexOf(",") > 0) {
													String[] appmans = appman.split(",");
													for (int k = 0; k < appmans.length; k++) {
														appman = appmans[k];
														if (!appman.equals(actuserid)) {
															msgSesEJB.msgSnd("", "L", "S",
																			"System", appman, stfnam
																			+ "的“" + informnum
																			+ "”号" + str + "发货通知单已由 "
																			+ actusername
																			+ " 审批!", "",
																			"", "", "业务消息");
														}
													}
												}
											}
										}
									}
									break;
								} else if ("N".equals(strreturn)) {
									t++;
									continue;
								} else {
									System.out
											.println("Shipmentinform-->informnumDopass-->"
													+ "付款审批通过异常现象！6");
									break;
								}
							} else {
								strSql = "update DBA.tbt_shipmentinformh set c_status='5' where c_shipmentinfnum='"
										+ sqlText(informnum) + "'";
								setflag = dbManipulation.execUpdate(strSql);
								msgSesEJB.msgSnd("", "L", "S", "System", userid,
										"您的“" + informnum + "”号" + str
										+ "发货通知单已审批完成!", "", "", "", "业务消息");
								break;
							}
						}
					} else if (vector.size() == 2) {
						// Two-element steps behave like doOk: an empty condition tries a flow
						// record and advances on "N".
						appterm = vector.get(0).toString().trim().trim();
						appterm = appterm.replaceAll("v_shipmentinfnum", sqlText(informnum));
						if ("".equals(appterm)) {
							strreturn = tradeflowregBean.doAddtradeflowmove(
									"shipmentnotices", informnum,
									String.valueOf(t), stfnum, flownum);
							if ("Y".equals(strreturn)) {
								strSql = "update DBA.tbt_shipmentinformh set c_status='3' where c_shipmentinfnum='"
										+ sqlText(informnum) + "'";
								setflag = dbManipulation.execUpdate(strSql);
								msgSesEJB.msgSnd("", "L", "S", "System", userid,
										actusername + " 已通过您的“"
										+ informnum + "”号" + str + "发货通知单!","", "", "", "业务消息");
										TradeflowsettingBean tb = tradeflowregBean
										.getTradeflowsetting("shipmentnotices", flownum);
										Vector v = tb.getVector();
										if (v != null) {
											for (int j = 0; j < v.size(); j++) {
												TradeflowsettingData scdData = (TradeflowsettingData) v
														.get(j);
												String appman = scdData.getAppman(); // 外键人员
												// 流程环节顺序号
												String tacheseqnoTem = scdData.getTacheseqno();
												if (tacheseqnoTem.equals(String.valueOf(i))) {
													if (appman.indexOf("*") >= 0) {
														appman = appman.substring(0, appman.indexOf("*"));
														if (appman.indexOf(",") > 0) {
															appman = appman.substring(0, appman.lastIndexOf(","));
														}
													}
													if (!appman.equals("") && appman.indexOf(",") > 0) {
														String[] appmans = appman.split(",");
														for (int k = 0; k < appmans.length; k++) {
															appman = appmans[k];
															if (!appman.equals(actuserid)) {
																msgSesEJB.msgSnd("", "L", "S",
																				"System", appman, stfnam
																				+ "的“" + informnum
																				+ "”号" + str + "发货通知单已由 "
																				+ actusername
																				+ " 审批!", "",
																				"", "", "业务消息");
															}
														}
													}
												}
											}
										}
								break;
							} else if ("N".equals(strreturn)) {
								t++;
								continue;
							} else {
								System.out
										.println("Shipmentinform-->informnumDopass-->"
												+ "付款审批通过异常现象！7");
								break;
							}
						} else if ("null".equals(appterm)) {
							t++;
							continue;
						} else {
							// A false condition here (no row) skips to the next step instead of
							// finishing the notice.
							al_Tmp = dbManipulation.execSQL(appterm, 1);
							it = al_Tmp.iterator();
							if (it.hasNext()) {
								strreturn = tradeflowregBean.doAddtradeflowmove(
										"shipmentnotices", informnum,
										String.valueOf(t), stfnum, flownum);
								if ("Y".equals(strreturn)) {
									strSql = "update DBA.tbt_shipmentinformh set c_status='3' where c_shipmentinfnum='"
											+ sqlText(informnum) + "'";
									setflag = dbManipulation.execUpdate(strSql);
									msgSesEJB.msgSnd("", "L", "S", "System", userid,
											 actusername + " 已通过您的“"
											 + informnum + "”号" + str
											 + "发货通知单!", "", "", "", "业务消息");
									TradeflowsettingBean tb = tradeflowregBean
									.getTradeflowsetting("shipmentnotices", flownum);
									Vector v = tb.getVector();
									if (v != null) {
										for (int j = 0; j < v.size(); j++) {
											TradeflowsettingData scdData = (TradeflowsettingData) v
													.get(j);
											String appman = scdData.getAppman(); // 外键人员
											// 流程环节顺序号
											String tacheseqnoTem = scdData.getTacheseqno();
											if (tacheseqnoTem.equals(String.valueOf(i))) {
												if (appman.indexOf("*") >= 0) {
													appman = appman.substring(0, appman.indexOf("*"));
													if (appman.indexOf(",") > 0) {
														appman = appman.substring(0, appman.lastIndexOf(","));
													}
												}
												if (!appman.equals("") && appman.indexOf(",") > 0) {
													String[] appmans = appman.split(",");
													for (int k = 0; k < appmans.length; k++) {
														appman = appmans[k];
														if (!appman.equals(actuserid)) {
															msgSesEJB.msgSnd("", "L", "S",
																			"System", appman, stfnam
																			+ "的“" + informnum
																			+ "”号" + str + "发货通知单已由 "
																			+ actusername
																			+ " 审批!", "",
																			"", "", "业务消息");
														}
													}
												}
											}
										}
									}
									break;
								} else if ("N".equals(strreturn)) {
									t++;
									continue;
								} else {
									System.out
											.println("Shipmentinform-->informnumDopass-->"
													+ "付款审批通过异常现象！8");
									break;
								}
							} else {
								t++;
							}
						}
					} else {
						System.out
								.println("Shipmentinform-->informnumDopass-->"
										+ "付款审批通过异常现象！9");
						break;
					}
				}
			} else {
				// An unexpected size for the first step returns false without touching the notice.
				System.out.println("Shipmentinform-->informnumDopass-->"
						+ "异常现象！10");
				return setflag;
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "Shipmentinform", "informnumDopass()",
					ex.getMessage());
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		// setflag is the result of the last status update run, so it stays false when no update
		// was issued.
		return setflag;
	}

	/**
	 * 发货通知单审批退回
	 *
	 * @param informnum
	 *            String
	 * @param actuserid
	 *            String
	 * @param flownum
	 *            String
	 * @throws EJBException
	 */
	public boolean informnumDoback(String informnum, String actuserid,
			String flownum) throws EJBException {
		// Returns a notice to its owner: sets status 4, messages the owner, and notifies
		// co-approvers listed in any setting that names the acting user.
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		UsrPrmSesEJBBean usrPrmSesEJB = null;

		String stfnum = "";
		String stfnam = "";
		String actusername = "";
		boolean setflag = false;

		String billtype = "";
		String str = "";

		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr");

			if (informnum == null) {
				informnum = "";
			} else {
				informnum = informnum.trim();
			}

			if (actuserid == null) {
				actuserid = "";
			} else {
				actuserid = actuserid.trim();
			}
			flownum = Utils.nullToSpace(flownum);
			TradeflowregBean tradeflowregBean = null;
			tradeflowregBean = new TradeflowregBean();
			MsgSesEJBBean msgSesEJB = null;
			usrPrmSesEJB = new UsrPrmSesEJBBean();
			msgSesEJB = new MsgSesEJBBean();

			strSql = "select c_subnum,c_billtype from DBA.tbt_shipmentinformh where " +
					"c_shipmentinfnum='"+ sqlText(informnum) + "'";

			al_Tmp = dbManipulation.execSQL(strSql, 2);
			Iterator it = al_Tmp.iterator();

			if (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next();

				if (al_Tmp2.get(0) == null) {
					stfnum = "";
				} else {
					stfnum = al_Tmp2.get(0).toString().trim();
				}
				if (al_Tmp2.get(1) == null) {
					billtype = "";
				} else {
					billtype = al_Tmp2.get(1).toString().trim();
				}

			}

			if (billtype.equals("1")) {
				str = "生产";
			} else if (billtype.equals("2")) {
				str = "采购";
			}

			// Same four-entries-per-user lookup as in informnumDopass, resolving the owner's user
			// id and name and the acting user's name.
			String userid = "";
			List usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(""));

			if (!"".equals(stfnum)) {
				for (int i = 0; i < usrLst.size(); i = i + 4) {
					if (((String) usrLst.get(i + 2)).equals(stfnum)) {
						userid = ((String) usrLst.get(i)).trim();
					}
				}
			}
			if (!"".equals(stfnum)) {
				for (int i = 0; i < usrLst.size(); i = i + 4) {
					if (((String) usrLst.get(i + 2)).equals(stfnum)) {
						stfnam = ((String) usrLst.get(i + 1)).trim();
					}
				}
			}
			if (!"".equals(actuserid)) {
				for (int i = 0; i < usrLst.size(); i = i + 4) {
					if (((String) usrLst.get(i)).equals(actuserid)) {
						actusername = ((String) usrLst.get(i + 1)).trim();
					}
				}
			}

			// The status is set unconditionally; the current status and step are not checked.
			strSql = "update DBA.tbt_shipmentinformh set c_status='4' where " +
					"c_shipmentinfnum='" + sqlText(informnum) + "'";
			setflag = dbManipulation.execUpdate(strSql);

			msgSesEJB.msgSnd("", "L", "S", "System", userid, "您的“" + informnum +
					"”号" + str + "发货通知单已被 " + actusername + " 退回!", "", "", "",
					"业务消息");

			// If the flow has no settings, the vector is null and only the owner is notified.
			TradeflowsettingBean tb = tradeflowregBean.getTradeflowsetting("shipmentnotices", flownum);
			Vector v = tb.getVector();
			if (v != null) {
				for (int j = 0; j < v.size(); j++) {
					TradeflowsettingData scdData = (TradeflowsettingData) v
							.get(j);
					String appman = scdData.getAppman(); // 外键人员
					// A substring test, so an empty actuserid matches every setting; the "*" and
					// last-comma trimming below is the same as in informnumDopass.
					if (appman.indexOf(actuserid) >= 0) {
						if (appman.indexOf("*") >= 0) {
							appman = appman.substring(0, appman.indexOf("*"));
							if (appman.indexOf(",") > 0) {
								appman = appman.substring(0, appman.lastIndexOf(","));
							}
						}
						if (!appman.equals("") && appman.indexOf(",") > 0) {
							String[] appmans = appman.split(",");
							for (int k = 0; k < appmans.length; k++) {
								appman = appmans[k];
								if (!appman.equals(actuserid)) {
									msgSesEJB.msgSnd("", "L", "S", "System",
											appman, stfnam + "的“" + informnum +
											"”号" + str + "付款申请单已由 "
											+ actusername + " 审批退回!",
											"", "", "", "业务消息");
								}
							}
						}
					}
				}
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "Shipmentinform", "CheckbookDoback()", ex
					.getMessage());
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		return setflag;
	}

	/**
	 * 根据送货通知单号获取送货通知单信息
	 *
	 * @param shipnum
	 *            String
	 * @return ShipmentinformdBean
	 */
	public ShipmentinformdBean setShipmentinformdetialforSh(String shipnum,
			ShipmentinformdBean shipmentinformd) {

		// Builds detail rows from shipment lines in DBA.tbt_shipmentd for a comma-separated list
		// of shipment numbers and returns them in a new bean; the bean passed in is not touched.
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ShipmentinformdBean shipmentinformdBean = null;

		String strSql = "";
		String informnum = "";
		String seqno = "";
		String oriseqno = "";
		String goonum = "";
		String gooname = "";
		String gooengname = "";
		String standard = "";
		String unit = "";
		String pcs = "";
		String qty = "";
		String remark = "";
		String price = "";
		String amt = "";

		try {
			dbManipulation = new DBManipulation1("usr");
			shipmentinformdBean = new ShipmentinformdBean();
			String[] shipnums = shipnum.split(",");

			for (int i = 0; i < shipnums.length; i++) {

				// Unlike the contract and manufacture variants there is no goods join: unit comes
				// from c_otherunit, price from c_otherprice and the original-line number from
				// sh.c_oriseqno.
				strSql =
						"select sh.c_shipmentnum,sh.c_goonum,sh.c_standard," +
						"sh.c_otherunit,sh.c_pcs,sh.c_otherqty,sh.c_remark," +
						"sh.c_oriseqno,sh.c_otherprice,sh.c_amt," +
						"sh.c_gooname,sh.c_gooengname " +
						"from DBA.tbt_shipmentd as sh " +
						" where sh.c_shipmentnum='" + sqlText(shipnums[i]) + "'";

				al_Tmp = dbManipulation.execSQL(strSql, 12);
				Iterator it = al_Tmp.iterator();
				while (it.hasNext()) {
					al_Tmp2 = (ArrayList) it.next();

					if (al_Tmp2.get(7) == null) {
						oriseqno = "";
					} else {
						oriseqno = al_Tmp2.get(7).toString().trim();
					}
					if (al_Tmp2.get(1) == null) {
						goonum = "";
					} else {
						goonum = al_Tmp2.get(1).toString().trim();
					}
					if (al_Tmp2.get(10) == null) {
						gooname = "";
					} else {
						gooname = al_Tmp2.get(10).toString().trim();
					}
					if (al_Tmp2.get(11) == null) {
						gooengname = "";
					} else {
						gooengname = al_Tmp2.get(11).toString().trim();
					}
					if (al_Tmp2.get(2) == null) {
						standard = "";
					} else {
						standard = al_Tmp2.get(2).toString().trim();
					}
					if (al_Tmp2.get(3) == null) {
						unit = "";
					} else {
						unit = al_Tmp2.get(3).toString().trim();
					}
					if (al_Tmp2.get(4) == null) {
						pcs = "";
					} else {
						pcs = al_Tmp2.get(4).toString().trim();
					}
					if (al_Tmp2.get(5) == null) {
						qty = "";
					} else {
						qty = al_Tmp2.get(5).toString().trim();
					}
					if (al_Tmp2.get(6) == null) {
						remark = "";
					} else {
						remark = al_Tmp2.get(6).toString().trim();
					}
					if (al_Tmp2.get(8) == null) {
						price = "";
					} else {
						price = al_Tmp2.get(8).toString().trim();
					}
					if (al_Tmp2.get(9) == null) {
						amt = "";
					} else {
						amt = al_Tmp2.get(9).toString().trim();
					}
					// Notice number and sequence number stay empty strings, as in the other
					// prefill methods.
					ShipmentinformdData shipmentinformdData = new ShipmentinformdData();
					shipmentinformdData.setShipmentinfnum(informnum);
					shipmentinformdData.setSeqno(seqno);
					shipmentinformdData.setOriseqno(oriseqno);
					shipmentinformdData.setGoonum(goonum);
					shipmentinformdData.setGooname(gooname);
					shipmentinformdData.setGooengname(gooengname);
					shipmentinformdData.setStandard(standard);
					shipmentinformdData.setUnit(unit);
					shipmentinformdData.setPcs(pcs);
					shipmentinformdData.setQty(qty);
					shipmentinformdData.setRemark(remark);
					shipmentinformdData.setPrice(price);
					shipmentinformdData.setAmt(amt);
					shipmentinformdBean.addRow(shipmentinformdData);
				}
			}
		} catch (Exception ex) {
			System.out
					.println("Shipmentinform-->setShipmentinformdetialforSh-->strSql="
							+ strSql);
			log.writeLog("ERROR", "", "", "shipmentinform",
					"setShipmentinformdetialforSh", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		return shipmentinformdBean;
	}

}
