package syvilio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;

import javax.ejb.EJBException;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Builds XML goods lists for selection from DBA.tba_goocod, with per-customer values from
 * DBA.tba_gesgoocod where a row exists.
 */
public class SaleConSesBean
{
	static Logger log = new Logger();
	/**
	 * Must be set before getPrtGooGodForSel is called; while null, the first option lookup fails
	 * and the call ends in an EJBException.
	 */
	OptSesEJBBean optSesEJB = null;
	
	/**
	 * Returns an "ent" element with one "row" per goods. A non-empty helpmrk searches all classes
	 * and ignores clsnum; an empty one lists clsnum and every class whose inner number starts with
	 * its inner number. Unless controlflag is "Y", rows are limited to classes whose c_usrcls
	 * contains stfnum or whose c_shareflag is 'Y'. controlflag must not be null.
	 */
	public Document getPrtGooGodForSel(String clsnum, String gesnum,String helpmrk, String stfnum,String controlflag)
	{
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList(); 
		ArrayList al_Tmp2 = new ArrayList(); 
		String strSql = "";
		
		String goonum = "";
		String ciqgoonum = "";
		String goonam = "";
		String gooengname ="";
		String standard ="";
		String basunt = "";
		String refsalpri = "";
		String packsize = "";
		String packunit = "";
		String othunt = "";
		String c_ex6 = "";
		String c_ex7 = "";
		String c_ex8 = "";
		String c_ex9 = "";
		String pervol = "";
		String refpurpri = "";
		String perwgh = "";
		String c_ex10 = "";
		String c_ex11 = "";
		String c_ex14 = "";
		String c_ex15 = "";
		String c_ex16 = "";
		String c_ex17 = "";
		String c_ex19 = "";
		String c_ex26 = "";
		String c_ex27 = "";
		String precision = "";
		String gesprice = "";
		String c_ex30 = "";
		String c_ex31 = "";
		String c_ex32 = "";
		String c_ex33 = "";
		String qty20 = "";
		String c_ex22 = "";
		String c_ex20 = "";
		String gsdRemark = "";
		
		String packmode ="";//packing mode of tba_gesgoocod for this goods and gesnum, else the goods' own
		
		String gooimg ="";
		
		String moq = "";
		String epackmode = "";
		String ex5 = "";
		String estandard ="";
		
		Document doc = null;
		// Customer prices count only while c_usefullife is at or after this moment; a null life is
		// read as 3000-01-01, so it never expires.
		Timestamp oprTim = new Timestamp(System.currentTimeMillis());
		
		// quote-escaped copies for use inside SQL literals
		String gesnumSql = String.valueOf(gesnum).replace("'", "''");
		String helpmrkSql = String.valueOf(helpmrk).replace("'", "''");
		String stfnumSql = String.valueOf(stfnum).replace("'", "''");
		
		try 
		{	
			dbManipulation = new DBManipulation1("usr");
			String strhe = optSesEJB.getOptVal("","GOODSCOMPOSITOR");
			precision = optSesEJB.getOptVal("","ITEMPRICEDECDIGITS");
			// Decimal places for every price in the output default to 2; a non-numeric option
			// value makes parseInt throw, and the whole call fails.
			precision = Utils.nullToDefault(precision,"2");
			int precision1 = Integer.parseInt(precision);
			// A missing option sorts by goods number. "C" and "N" are the only values that add an
			// order by; any other value leaves the row order to the database.
			if(strhe == null)
				strhe = "C";
			else
				strhe = strhe.trim();				
			
			if(controlflag.equals("Y"))
			{
				if(helpmrk != null && !helpmrk.equals(""))
				{
					// Each scalar subquery returns the customer column when tba_gesgoocod has a
					// row for this goods and gesnum, and the goods' own column otherwise. The same
					// rule covers the name, the remark and the pack mode.
					strSql = "select gd.c_goonum,gd.c_clsnum,gd.c_goonam,gd.c_goodes,gd.c_basunt,"
						+ "gd.c_othunt,gd.c_hlpmrk,gd.c_barcod,gd.c_goothncls,gd.c_lenrat,gd.c_refpurpri,"
						+ "gd.c_refsalpri,gd.c_gooimg,gd.c_drwnum,gd.c_perwgh,gd.c_pervol,gd.c_wllthn,"
						+ "gd.c_pubdifmin,gd.c_pubdifmax,gd.c_ratval,gd.c_qlyprt,gd.c_mrk,gd.c_credat,"
						+ "gd.c_upddat,gd.c_creman,gd.c_updman,gd.c_ex1,"
						+ "if((SELECT c_gesgoonam FROM DBA.tba_gesgoocod where c_goonum = gd.c_goonum and c_gesnum='"+gesnumSql+"')is null)"
						+ "then  gd.c_ex2 else gsd.c_gesgoonam endif,gd.c_ex3,gd.c_ex4,"
						+ "gd.c_ex5,gd.c_ex6,gd.c_ex7,gd.c_ex8,gd.c_ex9,"
						+ "gd.c_ex10,gd.c_ex11,gd.c_ex12,gd.c_ex13,gd.c_ex14,"
						+ "gd.c_ex15,gd.c_ex16,gd.c_ex17,gd.c_ex18,gd.c_ex19,"
						+ "gd.c_ex20,gd.c_ex27,if(isnull(gsd.c_usefullife,'3000-01-01')>='"+oprTim+"') then gsd.c_price else 0 endif,gd.c_ex30,gd.c_ex31,"
						+ "gd.c_ex32,gd.c_ex33,gd.c_20qty,gd.c_ex22,"
						+ "if((SELECT c_remark FROM DBA.tba_gesgoocod where c_goonum = gd.c_goonum and c_gesnum='"+gesnumSql+"')is null)"
						+ "then  gd.c_ex20 else gsd.c_remark endif,"
						+ "if((SELECT c_packmode FROM DBA.tba_gesgoocod where c_goonum = gd.c_goonum and c_gesnum='"+gesnumSql+"')is null)"
						+ "then  gd.c_packmode else gsd.c_packmode endif,gd.c_moq"
						+ ",gd.c_ex26,gd.c_epackmode,gd.c_ex5,gd.c_estandard from DBA.tba_goocod as gd,DBA.tba_gesgoocod as gsd"
						+ " where gd.c_goonum*=gsd.c_goonum and gsd.c_gesnum='"+gesnumSql+"' "
						+ " and (upper(gd.c_hlpmrk) like upper('%"+helpmrkSql+"%') or upper(gd.c_goonam) like upper('%"+helpmrkSql+"%')"
						+ " or upper(gd.c_goonum) "
						+ " like upper('%"+helpmrkSql+"%') or upper(gd.c_ex1) like upper('%"+helpmrkSql+"%') or upper(gd.c_ex2) like upper('%"+helpmrkSql+"%') "
						+ " or upper(gd.c_ex3) like upper('%"+helpmrkSql+"%') or upper(gd.c_estandard) like upper('%"+helpmrkSql+"%'))";
				}
				else
				{
					// The class filter keeps the chosen class and all classes below it, matched by
					// prefix on c_clsinnnum.
					strSql = "select gd.c_goonum,gd.c_clsnum,gd.c_goonam,gd.c_goodes,gd.c_basunt,"
						+ "gd.c_othunt,gd.c_hlpmrk,gd.c_barcod,gd.c_goothncls,gd.c_lenrat,gd.c_refpurpri,"
						+ "gd.c_refsalpri,gd.c_gooimg,gd.c_drwnum,gd.c_perwgh,gd.c_pervol,gd.c_wllthn,"
						+ "gd.c_pubdifmin,gd.c_pubdifmax,gd.c_ratval,gd.c_qlyprt,gd.c_mrk,gd.c_credat,"
						+ "gd.c_upddat,gd.c_creman,gd.c_updman,gd.c_ex1,"
						+ "if((SELECT c_gesgoonam FROM DBA.tba_gesgoocod where c_goonum = gd.c_goonum and c_gesnum='"+gesnumSql+"')is null)"
						+ "then  gd.c_ex2 else gsd.c_gesgoonam endif,gd.c_ex3,gd.c_ex4,"
						+ "gd.c_ex5,gd.c_ex6,gd.c_ex7,gd.c_ex8,gd.c_ex9,"
						+ "gd.c_ex10,gd.c_ex11,gd.c_ex12,gd.c_ex13,gd.c_ex14,"
						+ "gd.c_ex15,gd.c_ex16,gd.c_ex17,gd.c_ex18,gd.c_ex19,"
						+ "gd.c_ex20,gd.c_ex27,if(isnull(gsd.c_usefullife,'3000-01-01')>='"+oprTim+"') then gsd.c_price else 0 endif,gd.c_ex30,gd.c_ex31,"
						+ "gd.c_ex32,gd.c_ex33,gd.c_20qty,gd.c_ex22,"
						+ "if((SELECT c_remark FROM DBA.tba_gesgoocod where c_goonum = gd.c_goonum and c_gesnum='"+gesnumSql+"')is null)"
						+ "then  gd.c_ex20 else gsd.c_remark endif,"
						+ "if((SELECT c_packmode FROM DBA.tba_gesgoocod where c_goonum = gd.c_goonum and c_gesnum='"+gesnumSql+"')is null)"
						+ "then  gd.c_packmode else gsd.c_packmode endif,gd.c_moq"
						+ ",gd.c_ex26,gd.c_epackmode,gd.c_ex5,gd.c_estandard from DBA.tba_goocod as gd,DBA.tba_gesgoocod as gsd"
						+ " where gd.c_goonum*=gsd.c_goonum and gsd.c_gesnum='"+gesnumSql+"' and gd.c_clsnum in ( select c_clsnum from tba_goocls "
						+ "where c_clsinnnum like ( select c_clsinnnum+'%' from tba_goocls "
						+ "where c_clsnum='"+Utils.pasteStr(clsnum)+"') )";
				}
			}	
			else
			{
				if(helpmrk != null && !helpmrk.equals(""))
				{	
					// This branch joins tba_goocls only to apply the staff filter, and the staff
					// number is matched as a substring of c_usrcls.
					strSql = "select gd.c_goonum,gd.c_clsnum,gd.c_goonam,gd.c_goodes,gd.c_basunt,"
						+ "gd.c_othunt,gd.c_hlpmrk,gd.c_barcod,gd.c_goothncls,gd.c_lenrat,gd.c_refpurpri,"
						+ "gd.c_refsalpri,gd.c_gooimg,gd.c_drwnum,gd.c_perwgh,gd.c_pervol,gd.c_wllthn,"
						+ "gd.c_pubdifmin,gd.c_pubdifmax,gd.c_ratval,gd.c_qlyprt,gd.c_mrk,gd.c_credat,"
						+ "gd.c_upddat,gd.c_creman,gd.c_updman,gd.c_ex1,"
						+ "if((SELECT c_gesgoonam FROM DBA.tba_gesgoocod where c_goonum = gd.c_goonum and c_gesnum='"+gesnumSql+"')is null)"
						+ "then  gd.c_ex2 else gsd.c_gesgoonam endif,gd.c_ex3,gd.c_ex4,"
						+ "gd.c_ex5,gd.c_ex6,gd.c_ex7,gd.c_ex8,gd.c_ex9,"
						+ "gd.c_ex10,gd.c_ex11,gd.c_ex12,gd.c_ex13,gd.c_ex14,"
						+ "gd.c_ex15,gd.c_ex16,gd.c_ex17,gd.c_ex18,gd.c_ex19,"
						+ "gd.c_ex20,gd.c_ex27,if(isnull(gsd.c_usefullife,'3000-01-01')>='"+oprTim+"') then gsd.c_price else 0 endif,gd.c_ex30,gd.c_ex31,"
						+ "gd.c_ex32,gd.c_ex33,gd.c_20qty,gd.c_ex22,"
						+ "if((SELECT c_remark FROM DBA.tba_gesgoocod where c_goonum = gd.c_goonum and c_gesnum='"+gesnumSql+"')is null)"
						+ "then  gd.c_ex20 else gsd.c_remark endif,"
						+ "if((SELECT c_packmode FROM DBA.tba_gesgoocod where c_goonum = gd.c_goonum and c_gesnum='"+gesnumSql+"')is null)"
						+ "then  gd.c_packmode else gsd.c_packmode endif,gd.c_moq"
						+ ",gd.c_ex26,gd.c_epackmode,gd.c_ex5,gd.c_estandard from DBA.tba_goocod as gd,DBA.tba_gesgoocod as gsd,DBA.tba_goocls as gl"
						+ " where gd.c_goonum*=gsd.c_goonum and gsd.c_gesnum='"+gesnumSql+"' "
						+ " and (upper(gd.c_hlpmrk) like upper('%"+helpmrkSql+"%') or upper(gd.c_goonam) like upper('%"+helpmrkSql+"%') "
						+ " or upper(gd.c_goonum) like upper('%"+helpmrkSql+"%') or upper(gd.c_ex1) like upper('%"+helpmrkSql+"%') "
						+ " or upper(gd.c_ex2) like upper('%"+helpmrkSql+"%') or upper(gd.c_ex3) like upper('%"+helpmrkSql+"%') or upper(gd.c_estandard) like upper('%"+helpmrkSql+"%')) "
						+ " and gd.c_clsnum=gl.c_clsnum and (gl.c_usrcls like '%"+stfnumSql+"%' or gl.c_shareflag='Y')";							
				}
				else
				{
					strSql = "select gd.c_goonum,gd.c_clsnum,gd.c_goonam,gd.c_goodes,gd.c_basunt,"
						+ "gd.c_othunt,gd.c_hlpmrk,gd.c_barcod,gd.c_goothncls,gd.c_lenrat,gd.c_refpurpri,"
						+ "gd.c_refsalpri,gd.c_gooimg,gd.c_drwnum,gd.c_perwgh,gd.c_pervol,gd.c_wllthn,"
						+ "gd.c_pubdifmin,gd.c_pubdifmax,gd.c_ratval,gd.c_qlyprt,gd.c_mrk,gd.c_credat,"
						+ "gd.c_upddat,gd.c_creman,gd.c_updman,gd.c_ex1,"
						+ "if((SELECT c_gesgoonam FROM DBA.tba_gesgoocod where c_goonum = gd.c_goonum and c_gesnum='"+gesnumSql+"')is null)"
						+ "then  gd.c_ex2 else gsd.c_gesgoonam endif,gd.c_ex3,gd.c_ex4,"
						+ "gd.c_ex5,gd.c_ex6,gd.c_ex7,gd.c_ex8,gd.c_ex9,"
						+ "gd.c_ex10,gd.c_ex11,gd.c_ex12,gd.c_ex13,gd.c_ex14,"
						+ "gd.c_ex15,gd.c_ex16,gd.c_ex17,gd.c_ex18,gd.c_ex19,"
						+ "gd.c_ex20,gd.c_ex27,if(isnull(gsd.c_usefullife,'3000-01-01')>='"+oprTim+"') then gsd.c_price else 0 endif,gd.c_ex30,gd.c_ex31,"
						+ "gd.c_ex32,gd.c_ex33,gd.c_20qty,gd.c_ex22,"
						+ "if((SELECT c_remark FROM DBA.tba_gesgoocod where c_goonum = gd.c_goonum and c_gesnum='"+gesnumSql+"')is null)"
						+ "then  gd.c_ex20 else gsd.c_remark endif,"
						+ "if((SELECT c_packmode FROM DBA.tba_gesgoocod where c_goonum = gd.c_goonum and c_gesnum='"+gesnumSql+"')is null)"
						+ "then  gd.c_packmode else gsd.c_packmode endif,gd.c_moq"
						+ ",gd.c_ex26,gd.c_epackmode,gd.c_ex5,gd.c_estandard from DBA.tba_goocod as gd,DBA.tba_gesgoocod as gsd,DBA.tba_goocls as gl"
						+ " where gd.c_goonum*=gsd.c_goonum and gsd.c_gesnum='"+gesnumSql+"' and gd.c_clsnum in ( select c_clsnum from tba_goocls "
						+ "where c_clsinnnum like ( select c_clsinnnum+'%' from tba_goocls "
						+ "where c_clsnum='"+Utils.pasteStr(clsnum)+"') ) and "
						+ " gd.c_clsnum=gl.c_clsnum and (gl.c_usrcls like '%"+stfnumSql+"%' or gl.c_shareflag='Y')";					
				}											
			}	
			// The sort clause is appended last, so every branch above must end with a complete
			// where clause.
			if("C".equals(strhe))
			{
				strSql = strSql+" order by gd.c_goonum";
			}
			else if("N".equals(strhe))
			{
				strSql = strSql+" order by gd.c_goonam";			
			}
			// 61 is the length of the select list, and the indexes below depend on its order. 26
			// is c_ex1, 27 is the customer name or c_ex2, 30 is c_ex5, 47 is the dated customer
			// price, and 54 and 55 are the customer remark and pack mode. Inserting a column
			// shifts every later index.
			al_Tmp = dbManipulation.execSQL(strSql,61);
			Iterator it = al_Tmp.iterator();
			doc = DocumentHelper.createDocument();
			Element	ent = doc.addElement("ent");
			while(it.hasNext())
			{
				al_Tmp2 = (ArrayList) (it.next());
				Element row = ent.addElement("row");
				
				// Both a SQL null and the literal text "null" become an empty string; most text
				// columns below follow this rule.
				if(al_Tmp2.get(0) == null)
					goonum = "";
				else
	                goonum = al_Tmp2.get(0).toString().trim();
				if("null".equals(goonum))
				    goonum = "";	
				Element goonumEm = row.addElement("goonum");
				goonumEm.addText(goonum);				
				Element gesgoonumEm = row.addElement("gesgoonum");
				// Runs one extra lookup for each row, using the unescaped gesnum.
				gesgoonumEm.addText(getGesGooCod(goonum,gesnum));

				if(al_Tmp2.get(26) == null)
					ciqgoonum = "";
				else
					ciqgoonum = al_Tmp2.get(26).toString().trim();
				if("null".equals(ciqgoonum))
				    ciqgoonum = "";	
				Element ciqgoonumEm = row.addElement("ciqgoonum");
				ciqgoonumEm.addText(ciqgoonum);				
				if(al_Tmp2.get(2) == null)
					goonam = "";
				else
	                goonam = al_Tmp2.get(2).toString().trim();
				if("null".equals(goonam))
				    goonam = "";	
				Element goonamEm = row.addElement("goonam");
				goonamEm.addText(goonam);

				if(al_Tmp2.get(27) == null)
					gooengname = "";
				else
					gooengname = al_Tmp2.get(27).toString().trim();
				if("null".equals(gooengname))
					gooengname = "";
				row.addElement("gooengname").addText(gooengname);
	
				if(al_Tmp2.get(28) == null)
					standard = "";
				else
					standard = al_Tmp2.get(28).toString().trim();
				if("null".equals(standard))
					standard = "";
				row.addElement("standard").addText(standard);
	
				if(al_Tmp2.get(4) == null)
					basunt = "";
				else
	                basunt = al_Tmp2.get(4).toString().trim();
				if("null".equals(basunt))
				    basunt = "";	
				Element basuntEm = row.addElement("basunt");
				basuntEm.addText(basunt);
				
				// Null, "NULL" and empty become zero first, so the BigDecimal constructor gets a
				// number. Any other non-numeric text throws, and the whole document is lost.
				if(al_Tmp2.get(11) == null||al_Tmp2.get(11).equals("NULL")||al_Tmp2.get(11).equals(""))
					refsalpri = "0.0000";
				else
	                refsalpri = al_Tmp2.get(11).toString().trim();
				refsalpri = Utils.specialChar(refsalpri);
				BigDecimal bigrefsalpri = new BigDecimal(refsalpri);
				// HALF_DOWN with precision 2 turns 12.345 into 12.34 and 12.346 into 12.35.
				bigrefsalpri = bigrefsalpri.setScale(precision1,BigDecimal.ROUND_HALF_DOWN);
				Element refsalpriEm = row.addElement("refsalpri");
				refsalpriEm.addText(bigrefsalpri.toString());

				if(al_Tmp2.get(12) == null||al_Tmp2.get(12).equals("NULL")||al_Tmp2.get(12).equals(""))
					gooimg = "";
				else
	                gooimg = al_Tmp2.get(12).toString().trim();
				Element gooimgEm = row.addElement("gooimg");
				gooimgEm.addText(gooimg);
					
				// packsize is c_ex5 and, unlike the other text columns, defaults to "0" rather
				// than empty.
				if(al_Tmp2.get(30) == null)
					packsize = "0";
				else
					packsize = al_Tmp2.get(30).toString().trim();
				if("null".equals(packsize))
				    packsize = "0";
				if("".equals(packsize))
				    packsize = "0";
				Element packsizeEm = row.addElement("packsize");
				packsizeEm.addText(packsize);
				
				if(al_Tmp2.get(29) == null)
					packunit = "";
				else
					packunit = al_Tmp2.get(29).toString().trim();
				if("null".equals(packunit))
					packunit = "";
				Element packunitEm = row.addElement("packunit");
				packunitEm.addText(packunit);					
	
				if(al_Tmp2.get(5) == null)
					othunt = "";
				else
					othunt = al_Tmp2.get(5).toString().trim();
				if("null".equals(othunt))
					othunt = "";
				Element othuntEm = row.addElement("othunt");
				othuntEm.addText(othunt);
	
				if(al_Tmp2.get(32) == null)
					c_ex7 = "";
				else
					c_ex7 = al_Tmp2.get(32).toString().trim();
				if("null".equals(c_ex7))
					c_ex7 = "";
				Element c_ex7Em = row.addElement("c_ex7");
				c_ex7Em.addText(c_ex7);
	
				if(al_Tmp2.get(33) == null)
					c_ex8 = "";
				else
					c_ex8 = al_Tmp2.get(33).toString().trim();
				if("null".equals(c_ex8))
					c_ex8 = "";
				Element c_ex8Em = row.addElement("c_ex8");
				c_ex8Em.addText(c_ex8);
	
				if(al_Tmp2.get(34) == null)
					c_ex9 = "";
				else
					c_ex9 = al_Tmp2.get(34).toString().trim();
				if("null".equals(c_ex9))
					c_ex9 = "";
				Element c_ex9Em = row.addElement("c_ex9");
				c_ex9Em.addText(c_ex9);	
	
				if(al_Tmp2.get(15) == null)
					pervol = "";
				else
					pervol = al_Tmp2.get(15).toString().trim();
				if("null".equals(pervol))
					pervol = "";
				Element pervolEm = row.addElement("pervol");
				pervolEm.addText(pervol);
	
				// Unlike the three price columns, this value is not passed through
				// Utils.specialChar before parsing.
				if(al_Tmp2.get(31) == null||al_Tmp2.get(31).equals("NULL")||al_Tmp2.get(31).equals(""))
					c_ex6 = "0.0000";
				else
					c_ex6 = al_Tmp2.get(31).toString().trim();
				BigDecimal bigc_ex6 = new BigDecimal(c_ex6);
				bigc_ex6 = bigc_ex6.setScale(precision1,BigDecimal.ROUND_HALF_DOWN);
				Element c_ex6Em = row.addElement("c_ex6");
				c_ex6Em.addText(bigc_ex6.toString());
	
				if(al_Tmp2.get(10) == null||al_Tmp2.get(10).equals("NULL")||al_Tmp2.get(10).equals(""))
					refpurpri = "0.0000";
				else
					refpurpri = al_Tmp2.get(10).toString().trim();
				refpurpri = Utils.specialChar(refpurpri);
				BigDecimal bigrefpurpri = new BigDecimal(refpurpri);
				bigrefpurpri = bigrefpurpri.setScale(precision1,BigDecimal.ROUND_HALF_DOWN);
				Element refpurpriEm = row.addElement("refpurpri");
				refpurpriEm.addText(bigrefpurpri.toString());
	
				// Only an empty value becomes "0" here; null also ends up as "0", but the text
				// "null" is kept.
				if(al_Tmp2.get(14) == null)
					perwgh = "";
				else
					perwgh = al_Tmp2.get(14).toString().trim();
				if("".equals(perwgh))
					perwgh = "0";
				Element perwghEm = row.addElement("perwgh");
				perwghEm.addText(perwgh);
	
				if(al_Tmp2.get(35) == null)
					c_ex10 = "";
				else
					c_ex10 = al_Tmp2.get(35).toString().trim();
				if("".equals(c_ex10))
					c_ex10 = "0";
				Element c_ex10Em = row.addElement("c_ex10");
				c_ex10Em.addText(c_ex10);
	
				if(al_Tmp2.get(36) == null)
					c_ex11 = "";
				else
					c_ex11 = al_Tmp2.get(36).toString().trim();
				if("".equals(c_ex11))
					c_ex11 = "";
				Element c_ex11Em = row.addElement("c_ex11");
				c_ex11Em.addText(c_ex11);	
	
				if(al_Tmp2.get(39) == null)
					c_ex14 = "";
				else
					c_ex14 = al_Tmp2.get(39).toString().trim();
				Element c_ex14Em = row.addElement("c_ex14");
				c_ex14Em.addText(c_ex14);

				if(al_Tmp2.get(46) == null)
					c_ex27 = "";
				else
					c_ex27 = al_Tmp2.get(46).toString().trim();
				Element c_ex27Em = row.addElement("c_ex27");
				c_ex27Em.addText(c_ex27);

				// Index 47 is already zero when the customer price has expired. It is null when
				// the goods has no customer row, and that also gives zero.
				if(al_Tmp2.get(47)==null||al_Tmp2.get(47).equals("NULL")||al_Tmp2.get(47).equals(""))
					gesprice = "0.0000";
				else
					gesprice = al_Tmp2.get(47).toString().trim();
				gesprice = Utils.specialChar(gesprice);
				BigDecimal biggesprice = new BigDecimal(gesprice);
				biggesprice = biggesprice.setScale(precision1,BigDecimal.ROUND_HALF_DOWN);
				Element c_gesprice = row.addElement("gesprice");
				c_gesprice.addText(biggesprice.toString());
	
				if(al_Tmp2.get(48) == null)
					c_ex30 = "";
				else
					c_ex30 = al_Tmp2.get(48).toString().trim();
				row.addElement("c_ex30").addText(c_ex30);
				if(al_Tmp2.get(49) == null)
					c_ex31 = "";
				else
					c_ex31 = al_Tmp2.get(49).toString().trim();
				row.addElement("c_ex31").addText(c_ex31);
				if(al_Tmp2.get(50) == null)
					c_ex32 = "";
				else
					c_ex32 = al_Tmp2.get(50).toString().trim();
				row.addElement("c_ex32").addText(c_ex32);
				if(al_Tmp2.get(51) == null)
					c_ex33 = "";
				else
					c_ex33 = al_Tmp2.get(51).toString().trim();
				row.addElement("c_ex33").addText(c_ex33);
				if(al_Tmp2.get(52) == null)
					qty20 = "";
				else
					qty20 = al_Tmp2.get(52).toString().trim();
				row.addElement("qty20").addText(qty20);
				if(al_Tmp2.get(40) == null)
					c_ex15 = "";
				else
					c_ex15 = al_Tmp2.get(40).toString().trim();
				row.addElement("c_ex15").addText(c_ex15);
				if(al_Tmp2.get(41) == null)
					c_ex16 = "";
				else
					c_ex16 = al_Tmp2.get(41).toString().trim();
				row.addElement("c_ex16").addText(c_ex16);
				if(al_Tmp2.get(42) == null)
					c_ex17 = "";
				else
					c_ex17 = al_Tmp2.get(42).toString().trim();
				row.addElement("c_ex17").addText(c_ex17);
				if(al_Tmp2.get(44) == null)
					c_ex19 = "";
				else
					c_ex19 = al_Tmp2.get(44).toString().trim();
				row.addElement("c_ex19").addText(c_ex19);
				if(al_Tmp2.get(53) == null)
					c_ex22 = "";
				else
					c_ex22 = al_Tmp2.get(53).toString().trim();
				row.addElement("c_ex22").addText(c_ex22);
				
				// comma-separated colour names of the goods
				c_ex26 = "";
				// Reset for every row, and filled only when c_ex22 is "Y". Column 57 (c_ex26) from
				// the main query is never read; the value is rebuilt from tbs_goocod_clr and
				// tbs_color.
				if(c_ex22.trim().equals("Y"))
				{
	            	ArrayList al_TmpClr = new ArrayList();
	            	ArrayList al_TmpClr2 = new ArrayList();
	            	String clrid = "";
		            String strSqlclr = "select gc.c_clrid from tbs_goocod_clr as gc where gc.c_goonum = '"+goonum.replace("'", "''")+"'";
		            al_TmpClr = dbManipulation.execSQL(strSqlclr,1);
		            Iterator itclr = al_TmpClr.iterator();
		            while(itclr.hasNext())
		            { 
		            	al_TmpClr2 = (ArrayList) (itclr.next());
		            	if(al_TmpClr2.get(0) == null)
		            		clrid = "";
		            	else
		            		clrid = al_TmpClr2.get(0).toString().trim();
		            	ArrayList al_TmpClr3 = new ArrayList();
		            	ArrayList al_TmpClr4 = new ArrayList();
		            	String strSqlclr2 = "select c_clrenam,c_clrnam from tbs_color where c_clrid = '"+clrid.replace("'", "''")+"'";
		            	al_TmpClr3 = dbManipulation.execSQL(strSqlclr2,2);
		            	Iterator itclr2 = al_TmpClr3.iterator();
		            	String c_ex26_v = "";
		            	// Only the first tbs_color row is used, and only c_clrenam is taken. A
		            	// colour id with no tbs_color row still adds an empty entry, so ids red, x
		            	// and blue give "Red,,Blue".
		            	if(itclr2.hasNext())
		            	{ 
		            		al_TmpClr4 = (ArrayList) (itclr2.next());
			            	if(al_TmpClr4.get(0) == null)
			            		c_ex26_v = "";
			            	else
			            		c_ex26_v = al_TmpClr4.get(0).toString().trim();
		            	}
		            	if (c_ex26.equals(""))
		            	{
		            		c_ex26 = c_ex26_v;
		            	}
		            	else
		            	{
		            		c_ex26 = c_ex26+","+c_ex26_v;
		            	}
	            	}
				}
				row.addElement("c_ex26").addText(c_ex26);							
					
				if(al_Tmp2.get(45) == null)
					c_ex20 = "";
				else
					c_ex20 = al_Tmp2.get(45).toString().trim();
				// This element is always the goods' own c_ex20; gsdRemark below carries the
				// customer remark with c_ex20 as fallback.
				c_ex20 = Utils.specialChar(c_ex20);
				row.addElement("c_ex20").addText(c_ex20);

				if(al_Tmp2.get(54) == null)
					gsdRemark = "";
				else
					gsdRemark = al_Tmp2.get(54).toString().trim();
				row.addElement("gsdRemark").addText(gsdRemark);

				if(al_Tmp2.get(55) == null)
					packmode = "";
				else
					packmode = al_Tmp2.get(55).toString().trim();
				row.addElement("packmode").addText(packmode);
				
				if(al_Tmp2.get(56) == null)
					moq = "";
				else
					moq = al_Tmp2.get(56).toString().trim();
				row.addElement("moq").addText(moq);
				
				if(al_Tmp2.get(58) == null)
					epackmode = "";
				else
					epackmode = al_Tmp2.get(58).toString().trim();
				row.addElement("epackmode").addText(epackmode);
				
				// Index 59 selects c_ex5 again, the same value as packsize but with no "0"
				// default.
				if(al_Tmp2.get(59) == null)
					ex5 = "";
				else
					ex5 = al_Tmp2.get(59).toString().trim();
				row.addElement("ex5").addText(ex5);

				if(al_Tmp2.get(60) == null)
					estandard = "";
				else
					estandard = al_Tmp2.get(60).toString().trim();
				row.addElement("estandard").addText(estandard);
			}
		}
		catch (Exception onfex) 
		{
			String error = codsetf.ExceptionHandle.exceptionHandle(3, onfex.getMessage());	
			log.writeLog("ERROR","","","SaleConSesBean", "getPrtGooGodForSel", onfex.getMessage());
			throw new EJBException(error);
		}
		finally
		{
			try
			{
				// If the connection was never created, this throws a NullPointerException, which
				// the catch below swallows so the original exception still propagates.
				dbManipulation.disConnect();
			}
			catch(Exception ex){}				
		}
		return doc;	
	}    
}
