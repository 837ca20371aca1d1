package syvilio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

/**
 * Builds contract part rows from the goods and goods-class tables, using the column layout
 * configured for a module.
 */
public class SaleConSesBean {
	static Logger log = new Logger();

	OptSesEJBBean optSesEJB = null;

	ModSesBean modSes = null;

	/**
	 * 通过商品编号得到信息,返回值放到VECTOR中
	 */
	private HashMap getConPartBygoonum(String goonum, String fagoonum, String tenantID, String oriseqno, String mudnum) {
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = null;
		ArrayList al_Tmp2 = null;
		ArrayList arraylist = null;
		Vector vct = new Vector();
		// The query starts with a constant empty column so that every configured column can be
		// appended with a leading comma and row slot 0 stays free for the sequence number.
		String strSql = "select '' ",c_colnum = "";
		String[] colnum_sql = null;
		int count = 0;
		String goonumvct = "";
		// Each comma-separated item loses one pair of surrounding single quotes and is re-quoted
		// with embedded quotes doubled. For example, "'A01', B'2" becomes 'A01','B''2'.
		String[] goonums = goonum.split(",");
		for (int i=0;i<goonums.length;i++) {
			String item = goonums[i].trim();
			if (item.length() >= 2 && item.startsWith("'") && item.endsWith("'")) {
				item = item.substring(1, item.length() - 1);
			}
			goonumvct += toSqlLiteral(item)+",";
		}
		if (goonumvct.length() > 0 ) {
			goonumvct = goonumvct.substring(0,goonumvct.length() -1);
		}
		try {
			String precision = optSesEJB.getOptVal("", "ITEMPRICEDECDIGITS");
			precision = Utils.nullToDefault(precision, "2");
			// A non-numeric precision option throws here, and the exception is rethrown as an
			// EJBException below.
			int precision1 = Integer.parseInt(precision);
			// Only columns whose open flag is 'Y' or '1' are selected, and a null flag counts as
			// empty.
			String colnum = " and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ";
			arraylist = modSes.getColPrpViaModNum(tenantID, mudnum, "c_qryord", "", colnum ,"");
			//取得查询语句中的字段
			colnum_sql = new String[arraylist.size()];
			// Each module number has its own mapping from configured column names to goods-table
			// expressions. Names not listed are read from the goods table under the same name.
			if (mudnum.equals("T0105_edit_songoo")) {
				for (int i=0; i < arraylist.size();i++){
	            	// Element 12 of each column-property row holds the column name, and a null
	            	// name is treated as empty.
	            	c_colnum = (((ArrayList)arraylist.get(i)).get(12)) == null ?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();
	            	colnum_sql[i] = c_colnum;
	            	if(c_colnum.equals("c_jlqty")) c_colnum = "''";
	            	else if(c_colnum.equals("c_packqty")) c_colnum = "''";
	            	else if(c_colnum.equals("c_ex13")) c_colnum = "gd.c_ex2";
	            	else if(c_colnum.equals("c_color")) c_colnum = "gd.c_ex26";
	            	else if(c_colnum.equals("c_personpic2")) c_colnum = "''";
	            	else if(c_colnum.equals("c_packunit")) c_colnum = "gd.c_ex4";
	            	else if(c_colnum.equals("c_long")) c_colnum = "gd.c_ex7";
	            	else if(c_colnum.equals("c_pcs")) c_colnum = "''";
	            	else if(c_colnum.equals("c_grossweight")) c_colnum = "''";
	            	else if(c_colnum.equals("c_epackmode")) c_colnum = "gd.c_epackmode";
	            	else if(c_colnum.equals("c_picmarkc")) c_colnum = "''";
	            	else if(c_colnum.equals("c_high")) c_colnum = "gd.c_ex9";
	            	else if(c_colnum.equals("c_perGW")) c_colnum = "gd.c_ex10";
	            	else if(c_colnum.equals("c_shipdate")) c_colnum = "''";
	            	else if(c_colnum.equals("c_40qty")) c_colnum = "gd.c_40qty";
	            	else if(c_colnum.equals("c_weightunit")) c_colnum = "gd.c_ex11";
	            	else if(c_colnum.equals("c_markc")) c_colnum = "''";
	            	else if(c_colnum.equals("c_personpic1")) c_colnum = "''";
	            	else if(c_colnum.equals("c_goonum")) c_colnum = toSqlLiteral(fagoonum);
	            	else if(c_colnum.equals("c_pic")) c_colnum = "gd.c_gooimg";
	            	else if(c_colnum.equals("c_splnam")) c_colnum = "gd.c_splnam";
	            	else if(c_colnum.equals("c_standard")) c_colnum = "gd.c_ex3";
	            	else if(c_colnum.equals("c_otherunit")) c_colnum = "gd.c_othunt";
	            	else if(c_colnum.equals("c_amt")) c_colnum = "''";
	            	else if(c_colnum.equals("c_packmode")) c_colnum = "gd.c_packmode";
	            	else if(c_colnum.equals("c_mark")) c_colnum = "''";
	            	else if(c_colnum.equals("c_filename")) c_colnum = "''";
	            	else if(c_colnum.equals("c_packzqty")) c_colnum = "gd.c_packzqty";
	            	else if(c_colnum.equals("c_picmark")) c_colnum = "''";
	            	else if(c_colnum.equals("c_goosize")) c_colnum = "gd.c_goosize";
	            	else if(c_colnum.equals("c_45hqty")) c_colnum = "gd.c_45hqty";
	            	else if(c_colnum.equals("c_leavedate")) c_colnum = "''";
	            	else if(c_colnum.equals("c_40hqty")) c_colnum = "gd.c_40hqty";
	            	else if(c_colnum.equals("c_packzsize")) c_colnum = "gd.c_packnsize";
	            	else if(c_colnum.equals("c_zunits")) c_colnum = "gd.c_zunits";
	            	else if(c_colnum.equals("c_gooweight")) c_colnum = "gd.c_gooweight";
	            	else if(c_colnum.equals("c_clsnum")) c_colnum = "gs.c_clsnum";
	            	else if(c_colnum.equals("c_jlunit")) c_colnum = "gd.c_basunt";
	            	else if(c_colnum.equals("c_goodes")) c_colnum = "gd.c_goodes";
	            	else if(c_colnum.equals("c_egoodes")) c_colnum = "gd.c_egoodes";
	            	else if(c_colnum.equals("c_estandard")) c_colnum = "gd.c_estandard";
	            	else if(c_colnum.equals("c_splgoonum")) c_colnum = "gd.c_splgoonum";
	            	else if(c_colnum.equals("c_gooname")) c_colnum = "gd.c_goonam";
	            	else if(c_colnum.equals("c_otherprice")) c_colnum = "''";
	            	else if(c_colnum.equals("c_otherqty")) c_colnum = "''";
	            	else if(c_colnum.equals("c_packsize")) c_colnum = "gd.c_ex5";
	            	else if(c_colnum.equals("c_clsnam")) c_colnum = "gs.c_clsnam";
	            	else if(c_colnum.equals("c_width")) c_colnum = "gd.c_ex8";
	            	else if(c_colnum.equals("c_percubage")) c_colnum = "gd.c_pervol";
	            	else if(c_colnum.equals("c_pervol")) c_colnum = "''";
	            	else if(c_colnum.equals("c_perNW")) c_colnum = "gd.c_perwgh";
	            	else if(c_colnum.equals("c_netweight")) c_colnum = "''";
	            	else if(c_colnum.equals("c_remark")) c_colnum = "gd.c_ex20";
	            	else if(c_colnum.equals("c_20qty")) c_colnum = "gd.c_20qty";
	            	else if(c_colnum.equals("c_splnum")) c_colnum = "gd.c_splnum";
	            	else if(c_colnum.equals("c_qty")) c_colnum = "''";
	            	else if(c_colnum.equals("c_unitqty")) c_colnum = "'1.00'";
	            	else if(c_colnum.equals("c_totalqty")) c_colnum = "'1.00'";
	            	else if(c_colnum.equals("c_songoonum")) c_colnum = "gd.c_goonum";
	            	else if(c_colnum.equals("c_contractnum")) c_colnum = "''";
				else if(colnum_sql[i].equals("c_originalprice")) c_colnum = "''";
				else c_colnum = "gd." + c_colnum;
				strSql += "," + c_colnum;
			}
			} else {
					
				for (int i=0; i < arraylist.size();i++){
					c_colnum = (((ArrayList)arraylist.get(i)).get(12)) == null ?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();
					colnum_sql[i] = c_colnum;
					if(c_colnum.equals("c_jlqty")) c_colnum = "''";
					else if(c_colnum.equals("c_gooengname")) c_colnum = "gd.c_ex2";
					else if(c_colnum.equals("c_gooname")) c_colnum = "gd.c_goonam";
					else if(c_colnum.equals("c_standard")) c_colnum = "gd.c_ex3";
					else if(c_colnum.equals("c_unit")) c_colnum = "gd.c_basunt";
					else if(c_colnum.equals("c_packsize")) c_colnum = "gd.c_ex5";
					else if(c_colnum.equals("c_packunit")) c_colnum = "gd.c_ex4";
					else if(c_colnum.equals("c_long")) c_colnum = "gd.c_ex7";
					else if(c_colnum.equals("c_width")) c_colnum = "gd.c_ex8";
					else if(c_colnum.equals("c_high")) c_colnum = "gd.c_ex9";
					else if(c_colnum.equals("c_pic")) c_colnum = "gd.c_gooimg";
					else if(c_colnum.equals("c_perGW")) c_colnum = "gd.c_ex10";
					else if(c_colnum.equals("c_perNW")) c_colnum = "gd.c_perwgh";
					else if(c_colnum.equals("c_weightunit")) c_colnum = "gd.c_ex11";
					else if(c_colnum.equals("c_remark")) c_colnum = "gd.c_ex20";
					else if(c_colnum.equals("c_vataxrate")) c_colnum = "gd.c_ex12";
					else if(c_colnum.equals("c_untreadtaxrate")) c_colnum = "gd.c_ex13";
					else if(c_colnum.equals("c_ciqgoonum")) c_colnum = "gd.c_ex1";
					else if(c_colnum.equals("c_cubage")) c_colnum = "'0.00'";
					else if(c_colnum.equals("c_grossweight")) c_colnum = "'0.00'";
					else if(c_colnum.equals("c_netweight")) c_colnum = "'0.00'";
					else if(c_colnum.equals("c_filename")) c_colnum = "''";
					else if(c_colnum.equals("c_songooflg")) c_colnum = "'N'";
					else if(c_colnum.equals("c_mgoonum")) c_colnum = toSqlLiteral(fagoonum);
					else if(c_colnum.equals("c_pcs")) c_colnum = "0.00";
					else if(c_colnum.equals("c_qty")) c_colnum = "'0.00'";
					else if(c_colnum.equals("c_sonqty")) c_colnum = "'1.00'";
					else if(c_colnum.equals("c_gesgoonum")) c_colnum = "''";
					else if(c_colnum.equals("c_qty")) c_colnum = "''";
					else if(c_colnum.equals("c_clsnam")) c_colnum = "''";
					else if(c_colnum.equals("c_asktype")) c_colnum = "''";
					else if(c_colnum.equals("c_followmannam")) c_colnum = "''";
					else if(c_colnum.equals("c_followman")) c_colnum = "''";
					else if(c_colnum.equals("c_goonum")) c_colnum = "gd.c_goonum";
					else c_colnum = "gd." + c_colnum;
					strSql += "," + c_colnum;
				}
			}
			dbManipulation = new DBManipulation1("usr",tenantID);
			strSql += " from tba_goocod as gd,tba_goocls as gs  " +
			          "where gd.c_clsnum*=gs.c_clsnum and gd.c_goonum in ("+goonumvct+") ";
			// The column count is one more than the configured columns because of the leading
			// placeholder column, so index 0 of every result row is that placeholder and real
			// values start at index 1.
			al_Tmp = dbManipulation.execSQL(strSql.toString(),arraylist.size()+1);
			Iterator it = al_Tmp.iterator();
			while(it.hasNext()){
				al_Tmp2 = (ArrayList)it.next();
				String strTmp = "";
				ArrayList al_Tmp3 = new ArrayList();
				al_Tmp3.add("");
				for (int i=1; i<colnum_sql.length+1; i++){
					strTmp = (al_Tmp2.get(i)==null)?"":al_Tmp2.get(i).toString().trim();
					if (colnum_sql[i-1].trim().equals("c_otherprice") || colnum_sql[i-1].trim().equals("c_costprice")) {//其它价格,成本价
	            		// An empty other price or cost price is read as 0.00. Any other
	            		// non-numeric text makes BigDecimal throw, which fails the whole call.
	            		if (strTmp==null || strTmp.equals("")) {
	            			strTmp="0.00";
	            		}
	            		strTmp=Utils.specialChar(strTmp);
	            		BigDecimal bigcost = new BigDecimal(strTmp);
	            		// Prices are rounded half-down to the configured digit count, which
	            		// defaults to 2. For example, 12.345 becomes 12.34 and 12.346 becomes
	            		// 12.35.
	            		bigcost = bigcost.setScale(precision1, BigDecimal.ROUND_HALF_DOWN);
	            		al_Tmp3.add(bigcost);
					} else if((colnum_sql[i-1].trim().equals("c_otherqty"))){//其它数量
						al_Tmp3.add(Utils.specialReal(strTmp));
					} else if((colnum_sql[i-1].trim().equals("c_goonum"))){
							al_Tmp3.add(Utils.specialReal(strTmp));
							// Slot 0 gets oriseqno only when c_goonum is among the configured
							// columns; otherwise it keeps the empty placeholder.
							al_Tmp3.set(0, oriseqno);
					} else{
						al_Tmp3.add(Utils.specialReal(strTmp));
					}
				}
				vct.add(al_Tmp3);
				count += 1;
			}
		} catch (Exception onfex) {
			// The failing SQL is printed and logged before the exception is rethrown as an
			// EJBException, so callers never get a partial result.
			System.out.println("SaleConSesBean-->getConPartBygoonum-->strSql="+strSql);
			String error = codsetf.ExceptionHandle.exceptionHandle(3,onfex.getMessage());
			log.writeLog("ERROR","","","SaleConSesBean","getConPartBygoonum",onfex.getMessage());
			throw new EJBException(error);
		}
		 finally {
			// If the failure happened before the connection object was created, the null call is
			// swallowed by this catch.
			try{ dbManipulation.disConnect(); } catch(Exception e1){}
		}
		hm.put("vct",vct);
		// allCount is the number of goods rows returned, given as a string.
		hm.put("allCount",String.valueOf(count));
		return hm;
	}

	/**
	 * Doubling single quotes keeps a value inside one SQL string literal. A null value becomes the
	 * literal 'null'.
	 */
	private static String toSqlLiteral(String value) {
		return "'" + String.valueOf(value).replace("'", "''") + "'";
	}

	public StringBuffer getContractPartForXML(String goonum, String fagoonum, String tenantID, String seqno) {
		// Uses the T0105_edit_songoo module number as the default.
		return this.getContractPartForXML(goonum,fagoonum,tenantID, seqno, "T0105_edit_songoo");
	}
}
