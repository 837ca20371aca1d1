package syvilio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

/**
 * 业务类：销售合同会话实例类
 */
public class SaleConSesBean {
	static Logger log = new Logger();// 日志
	OptSesEJBBean optSesEJB = null;// 业务配置EJB
		/**
		 * Loads the product lines of the given quotations with the requested columns, in c_orderid
		 * order. Returns "vct", a Vector holding one list per row (c_oriseqno, then one value per
		 * entry of colnum_sql in the same order), and "allCount", the row count as a string.
		 */
		private HashMap getByquotationBom(String quotnum,String tenantID, String colnum_sql[]) {
		DBManipulation1 dbManipulation1 = null;
		String strSql = ""; 
		ArrayList al_Tmp = null;
		ArrayList al_Tmp2 = null;
		String colnum = "";
		Vector vct = new Vector();
		int count = 0;

		// 去掉末尾多余的一个字符
		if (quotnum != null && quotnum.length() > 0) {
			// With input "'Q1','Q2'," this gives "'Q1','Q2'". A one-character input becomes empty
			// and is then handled below.
			quotnum = quotnum.substring(0, quotnum.length() - 1);
		}

		if (quotnum == null || quotnum.equals("")) {
			// An empty list becomes IN (''), which matches no rows, so the SQL keeps a valid IN
			// clause.
			quotnum = "''";
		}

		try {
			// Price scale comes from the ITEMPRICEDECDIGITS option and defaults to 2. A
			// non-numeric value fails here and ends up as an EJBException.
			String precision = optSesEJB.getOptVal("",
					"ITEMPRICEDECDIGITS");
			precision = Utils.nullToDefault(precision, "2");
			int precision1 = Integer.parseInt(precision);
			if (colnum_sql != null) {
				for (int i = 0; i < colnum_sql.length; i++) {
					if (colnum_sql[i].equals("c_goonum")) {
						colnum += "qd.c_goonum,";
					} else if (colnum_sql[i].equals("c_songoonum")) {
						colnum += "qd.c_songoonum,";
					} else if (colnum_sql[i].equals("c_qty")) {
						colnum += "qd.c_qty,";
					} else if (colnum_sql[i].equals("c_unitqty")) {
						colnum += "qd.c_unitqty,";
					} else if (colnum_sql[i].equals("c_remark")) {
						colnum += "qd.c_remark,";
					} else if (colnum_sql[i].equals("c_splnum")) {
						colnum += "qd.c_splnum,";
					} else if (colnum_sql[i].equals("c_splnam")) {
						colnum += "qd.c_splnam,";
					} else if (colnum_sql[i].equals("c_gooengname")) {
						colnum += "gd.c_ex2,";
					} else if (colnum_sql[i].equals("c_gooname")) {
						colnum += "gd.c_goonam,";
					} else if (colnum_sql[i].equals("c_standard")) {
						colnum += "gd.c_ex3,";
					} else if (colnum_sql[i].equals("c_otherunit")) {
						colnum += "gd.c_basunt,";
					} else if (colnum_sql[i].equals("c_unit")) {
						colnum += "gd.c_basunt,";
					} else if (colnum_sql[i].equals("c_otherprice")) {
						colnum += "gd.c_refsalpri,";
					} else if (colnum_sql[i].equals("c_packsize")) {
						colnum += "gd.c_ex5,";
					} else if (colnum_sql[i].equals("c_packunit")) {
						colnum += "gd.c_ex4,";
					} else if (colnum_sql[i].equals("c_long")) {
						colnum += "gd.c_ex7,";
					} else if (colnum_sql[i].equals("c_width")) {
						colnum += "gd.c_ex8,";
					} else if (colnum_sql[i].equals("c_high")) {
						colnum += "gd.c_ex9,";
					} else if (colnum_sql[i].equals("c_costprice")) {
						colnum += "gd.c_refpurpri,";
					} else if (colnum_sql[i].equals("c_packmode")) {
						colnum += "gd.c_packmode,";
					} else if (colnum_sql[i].equals("c_ciqgoonum")) {
						colnum += "gd.c_ex1,";
					} else if (colnum_sql[i].equals("c_pic")) {
						colnum += "gd.c_gooimg,";
					} else if (colnum_sql[i].equals("c_perGW")) {
						colnum += "gd.c_ex10,";
					} else if (colnum_sql[i].equals("c_perNW")) {
						colnum += "gd.c_perwgh,";
					} else if (colnum_sql[i].equals("c_vataxrate")) {
						colnum += "gd.c_ex12,";
					} else if (colnum_sql[i].equals("c_untreadtaxrate")) {
						colnum += "gd.c_ex13,";
					} else if (colnum_sql[i].equals("c_weightunit")) {
						colnum += "gd.c_ex11,";
					} else if (colnum_sql[i].equals("c_clsnam")) {
						colnum += "gs.c_clsnam,";
					} else if (colnum_sql[i].equals("c_meaunit")) {
						colnum += "gd.c_basunt,";
					} else if (colnum_sql[i].equals("c_pcs")
							|| colnum_sql[i].equals("c_amt")
							|| colnum_sql[i].equals("c_gesgoonum")
							|| colnum_sql[i].equals("c_meaqty")
							|| colnum_sql[i].equals("c_untreadtaxamt")
							|| colnum_sql[i].equals("c_cubage")
							|| colnum_sql[i].equals("c_grossweight")
							|| colnum_sql[i].equals("c_netweight")
							|| colnum_sql[i].equals("c_songooflg")
							|| colnum_sql[i].equals("c_qty")
							|| colnum_sql[i].equals("c_packing")
							|| colnum_sql[i].equals("c_quality")
							|| colnum_sql[i].equals("c_mark")
							|| colnum_sql[i].equals("c_costamt")
							|| colnum_sql[i].equals("c_shipdate")
							|| colnum_sql[i].equals("c_markc")
							|| colnum_sql[i].equals("c_picmark")
							|| colnum_sql[i].equals("c_picmarkc")
							|| colnum_sql[i].equals("c_costexrate")
							|| colnum_sql[i].equals("c_costcursys")
							|| colnum_sql[i].equals("c_costeamt")
							|| colnum_sql[i].equals("c_costeprice")
							|| colnum_sql[i].equals("c_filename")
							|| colnum_sql[i].equals("c_otherqty")
							|| colnum_sql[i].equals("c_percubage")
							|| colnum_sql[i].equals("c_jlqty")
							|| colnum_sql[i].equals("c_leavedate")
							|| colnum_sql[i].equals("c_personpic2")
							|| colnum_sql[i].equals("c_contractnum")
							|| colnum_sql[i].equals("c_personpic1")
							|| colnum_sql[i].equals("c_jlunit")) {
						// These fields have no source column, so an empty literal is selected.
						// This keeps each result column at the same position as its name in
						// colnum_sql, and the reading loop below depends on that.
						colnum += "'',";
					} else {
						// Names not mapped above go straight into the select list as gd columns,
						// so only plain identifiers are accepted.
						if (!colnum_sql[i].matches("[A-Za-z_][A-Za-z0-9_]*")) {
							throw new IllegalArgumentException(
									"invalid column name: " + colnum_sql[i]);
						}
						colnum += "gd." + colnum_sql[i] + ",";
					}
				}
			}

			if (colnum.lastIndexOf(",") != -1) {
				colnum = colnum.substring(0, colnum.lastIndexOf(","));
			}

			dbManipulation1 = new DBManipulation1("usr", tenantID);
			strSql = "select qd.c_oriseqno,"
					+ colnum
					+ " from tbt_quotationd_songoo as qd,tba_goocod as gd,tba_goocls as gs "
					+ "where gd.c_clsnum*=gs.c_clsnum and qd.c_songoonum = gd.c_goonum and qd.c_quotnum in ("
					+ toSqlStringList(quotnum) + ") order by qd.c_orderid";
			// One column per requested name, plus c_oriseqno in front.
			al_Tmp = dbManipulation1.execSQL(strSql, colnum_sql.length + 1);

			Iterator it = al_Tmp.iterator();

			while (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next();
				String strTmp = "";
				ArrayList al_Tmp3 = new ArrayList();
				String oriseqno = al_Tmp2.get(0) == null ? ""
						: al_Tmp2.get(0).toString().trim();

				al_Tmp3.add(oriseqno);

				for (int i = 1; i < colnum_sql.length + 1; i++) {
					strTmp = al_Tmp2.get(i) == null ? "" : al_Tmp2.get(i)
							.toString().trim();

					// "0E-8" is how a zero with scale 8 prints as text, so it is shown as 0.00.
					if (strTmp.equals("0E-8")) {
						strTmp = "0.00";
					}

					if (colnum_sql[i - 1].trim().equals("c_otherprice")
							|| colnum_sql[i - 1].trim().equals("c_costprice")) {
						if (strTmp == null || strTmp.equals("")) {
							strTmp = "0.00";
						}

						strTmp = Utils.specialChar(strTmp);
						BigDecimal bigcost = new BigDecimal(strTmp);

						// HALF_DOWN rounding at 2 digits: 1.125 becomes 1.12 and 1.126 becomes
						// 1.13.
						bigcost = bigcost.setScale(precision1,
								BigDecimal.ROUND_HALF_DOWN);

						al_Tmp3.add(bigcost);
					} else if (colnum_sql[i - 1].trim().equals("c_otherqty")
							|| colnum_sql[i - 1].trim().equals("c_goonum")) {
						al_Tmp3.add(Utils.specialReal(strTmp));
					} else {
						al_Tmp3.add(Utils.specialReal(strTmp));
					}
				}

				vct.add(al_Tmp3);
				count++;
			}
		} catch (Exception onfex) {
			System.out.println("Quotation-->getByquotationBom-->strSql="
					+ strSql);

			String error = codsetf.ExceptionHandle.exceptionHandle(
					3, onfex.getMessage());

			log.writeLog("ERROR", "", "", "Quotation",
					"getByquotationBom", onfex.getMessage());
			throw new EJBException(error);
		} finally {
			// Close failures are ignored, including the case where the connection was never
			// created, so they do not hide the original exception.
			try {
				dbManipulation1.disConnect();
			} catch (Exception e) {
			}
		}

		HashMap hm = new HashMap();

		hm.put("vct", vct);
		hm.put("allCount", String.valueOf(count));

		return hm;
	}

	/**
	 * Rewrites a comma list as quoted SQL strings. Existing outer quotes are stripped and inner
	 * quotes are doubled, so "'A', O'K" becomes 'A','O''K'.
	 */
	private static String toSqlStringList(String list) {
		StringBuffer sb = new StringBuffer();
		String[] items = list.split(",");
		for (int i = 0; i < items.length; i++) {
			String item = items[i].trim();
			if (item.length() >= 2 && item.startsWith("'") && item.endsWith("'")) {
				item = item.substring(1, item.length() - 1);
			}
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append("'").append(item.replaceAll("'", "''")).append("'");
		}
		if (sb.length() == 0) {
			sb.append("''");
		}
		return sb.toString();
	}
	}
