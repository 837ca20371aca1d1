package syvilio;

import codsetf.CodSetSesFBean;
import common.log.Logger;
import common.utils.Thumbnail;
import common.utils.Utils;
import enterbean.EntSys;

import enterepknl.CdsSesEJBBean;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.ejb.EJBException;

import quoteprice.CostcalculatorData;
import quoteprice.Quotation;
import quoteprice.QuotationhBean;

/**
 * Assembles contract XML from quotation data. Its collaborator fields start as null and must be
 * set before any method runs.
 */
public class SaleConSesBean {
	
	static Logger log = new Logger();
	OptSesEJBBean optSesEJB = null;
	UsrPrmSesEJBBean usrPrmSesEJB = null;
	ModSesBean modSes=null;
	CdsSesEJBBean cdsSesEJB = null;
	CodSetSesFBean codSetSesF = null;

	/**
	 * Builds the XML for a new contract from quotation numbers given as a comma-separated list.
	 * The output holds header, article and cost forms, the detail grid filled through temporary
	 * rows under conTempID, settings, and grid3 from getByquotationBom.
	 */
	public StringBuffer getOneQuoteNew(String dbURL,String modNum,String quotnum,String usr_id){

		StringBuffer strXML = new StringBuffer("");

		HashMap hm = null;
		HashMap hmAllmodprm=null;
		HashMap hmModprm=null;
		String[] colnum_sql = null ;
		String[] colnum_sqlbom = null ;
		String amtflag = "";
		String root="";

		String conTempID = "";
		HashMap map = null;
		QuotationhBean quotationhBean=null;
		try 
		{
			// When GRIDSPLITPAGESET is "Y", both grids are limited to 50 rows a page. A missing or
			// any other value allows up to 10000. pageIndex stays 1, so only the first page is
			// built here.
			String isSplitPage = optSesEJB.getOptVal(dbURL, "GRIDSPLITPAGESET");
			if(isSplitPage==null||"".equals(isSplitPage)){isSplitPage="N";}

			int pageCount = 10000;
			int pageCountList = 10000;
			int pageIndex = 1;
			if("Y".equals(isSplitPage))
			{
				pageCount = 50;
				pageCountList = 50;
			}
			int allCount = 0;

			if(modNum==null){modNum="T0105_edit";}
			modNum=modNum.trim();

			// conTempID is built before usr_id is trimmed. A null usr_id becomes the text "null"
			// here, giving "T0105_edit_null" for the default module.
			conTempID = modNum + "_" + usr_id;

			if(dbURL == null){dbURL="";}
			dbURL=dbURL.trim();

			if(quotnum == null){quotnum="";}
			quotnum=quotnum.trim();

			// the last quotation number of the comma-separated list supplies the header
			String strQuotnum = "";
			StringTokenizer st=new StringTokenizer(quotnum,",");
			while (st.hasMoreTokens() )
			{
				strQuotnum = st.nextToken();
			}

			// amtflag stays "" when the user has no T0105 permissions, and becomes "F" when the
			// entry has no c_amt. Only "T" shows the header amounts unmasked.
			hmAllmodprm=usrPrmSesEJB.getAllModprm(usr_id);
			if(hmAllmodprm!=null)
			{
				hmModprm=(HashMap)hmAllmodprm.get("T0105");
			}
			if(hmModprm!=null)
			{
				amtflag = (String)hmModprm.get("c_amt");
				amtflag=Utils.nullToDefault(amtflag,"F");
			}
			// The permission lookup and conTempID above have already used the untrimmed value.
			if(usr_id==null){usr_id="";}
			usr_id=usr_id.trim();

			new Vector(cdsSesEJB.cdsDtlGetLst(dbURL, "0022"));
			new Vector(cdsSesEJB.cdsDtlGetLst(dbURL, "0074"));
			Quotation quotation =new Quotation();
			map=quotation.getoneCostcalculator(quotnum);
			CostcalculatorData costcalculatorData=null;
			if(map!=null)
			{
				costcalculatorData = (CostcalculatorData)map.get("costRecord");
			}

		    strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");

			// This runs before any rows are added under conTempID. The grid and count built later
			// read everything stored under that ID.
			DelTempContractD(dbURL, conTempID);
			
			// Single quotes are doubled before the number goes into the SQL literal, so O'Neil is
			// sent as O''Neil.
			HashMap hmq = quotation.getOneQuotationh(" qh.c_quotnum='" + strQuotnum.replace("'", "''") + "'");
			if(hmq!=null)
			{
				quotationhBean = (QuotationhBean)hmq.get("Record");

			}

			String clsnum = quotationhBean != null ? quotationhBean.getClsnum() : null;
			clsnum = Utils.nullToSpace(clsnum);
		    String showclsnum = optSesEJB.getOptVal(dbURL, "CATEGORYGROUPFLAG");
		    showclsnum=Utils.nullToDefault(showclsnum,"N");
		    // root stays empty unless CATEGORYGROUPFLAG is "Y". It is passed as the last argument
		    // of the column lookup below.
		    if (showclsnum.equals("Y")){root =clsnum;}

			List clsnum_list = modSes.getclsList(dbURL);

			// Without a header record, only the XML declaration and an empty root element are
			// returned, even though DelTempContractD has already run.
			if(quotationhBean!=null)
			{
				String goonums = "";
				String oriseqnos = "";
				strXML.append("<metadata category=\"form\" name=\"base-form\" >");
				strXML.append("<item name=\"quotnum\">"+Utils.specialCharForXml(quotnum)+"</item>");
				strXML.append("<item name=\"gesnum\">"+Utils.specialCharForXml(quotationhBean.getGesnum())+"</item>");
				strXML.append("<item name=\"gesnam\">"+Utils.specialCharForXml(quotationhBean.getGesnam())+"</item>");

				if(quotationhBean.getCursys()!=null&&!quotationhBean.getCursys().trim().equals(""))
				{
					strXML.append("<item name=\"cursys\" selected=\"selected\" value=\""+Utils.replaceCharForXml(quotationhBean.getCursys())+"\">"+Utils.specialCharForXml(quotationhBean.getCursys())+"</item>");
					strXML.append("<item name=\"CurSys_ExRate\" force=\"true\" value=\""+Utils.replaceCharForXml(quotationhBean.getExrate())+"\"></item>");
				}
				if(quotationhBean.getExrate()!=null&&!quotationhBean.getExrate().trim().equals(""))
				{
					strXML.append("<item name=\"hc_exrate\" >"+Utils.specialCharForXml(quotationhBean.getExrate())+"</item>");
				}
				if(quotationhBean.getPriceterms()!=null&&!quotationhBean.getPriceterms().trim().equals(""))
				{
					strXML.append("<item name=\"priceterms\" selected=\"selected\" value=\""+Utils.replaceCharForXml(quotationhBean.getPriceterms())+"\" >"+Utils.specialCharForXml(quotationhBean.getPriceterms()) + " </item>");
				}
				strXML.append("<item name=\"ex5\">"+Utils.specialCharForXml(quotationhBean.getPriceterms2())+"</item>");
				if(quotationhBean.getShipport()!=null&&!quotationhBean.getShipport().trim().equals(""))
				{
					strXML.append("<item name=\"shipport\" selected=\"selected\" value=\""+Utils.replaceCharForXml(quotationhBean.getShipport()==null?"":quotationhBean.getShipport().trim())+"\" >"+Utils.specialCharForXml(quotationhBean.getShipport()==null?"":quotationhBean.getShipport().trim()) + " </item>");
				}
				if(quotationhBean.getDestport()!=null&&!quotationhBean.getDestport().trim().equals(""))
				{
					strXML.append("<item name=\"destport\" selected=\"selected\" value=\""+Utils.replaceCharForXml(quotationhBean.getDestport()==null?"":quotationhBean.getDestport().trim())+"\" >"+Utils.specialCharForXml(quotationhBean.getDestport()==null?"":quotationhBean.getDestport().trim()) + " </item>");
				}
				if(quotationhBean.getPaymode()!=null&&!quotationhBean.getPaymode().trim().equals(""))
				{
					strXML.append("<item name=\"paymode\" selected=\"selected\" value=\""+Utils.replaceCharForXml(quotationhBean.getPaymode()==null?"":quotationhBean.getPaymode().trim())+"\" >"+Utils.specialCharForXml(quotationhBean.getPaymode()==null?"":quotationhBean.getPaymode().trim()) + " </item>");
				}
				if(quotationhBean.getBrand()!=null&&!quotationhBean.getBrand().trim().equals(""))
				{
					strXML.append("<item name=\"brand\">"+Utils.specialCharForXml(quotationhBean.getBrand())+"</item>");
				}
				// clsnum_list is flat, with three entries per class: the code at i and the display
				// name at i+1; the third entry is not read. Only the entry matching the header's
				// class is marked selected.
				if(clsnum_list!=null && clsnum_list.size()>0)
				{
					for(int i = 0;i<clsnum_list.size();i+=3)
					{
						if(clsnum_list.get(i).toString().trim().equals(clsnum))
						{
							strXML.append("<item name=\"clsnum\" selected=\"selected\" value=\""+Utils.replaceCharForXml(clsnum_list.get(i).toString().trim())+"\" >"+Utils.specialCharForXml(clsnum_list.get(i+1).toString().trim()) +" </item>");
						}
						else
						{
							strXML.append("<item name=\"clsnum\"  value=\""+Utils.replaceCharForXml(clsnum_list.get(i).toString().trim())+"\" >"+Utils.specialCharForXml(clsnum_list.get(i+1).toString().trim()) +" </item>");
						}
					}
				}
				// Any flag other than "T" sends the amounts with stat="password", so the form
				// masks them. The setting section below sends the same amounts without that
				// attribute.
				if(amtflag.equals("T"))
				{
					strXML.append("<item name=\"hc_amt\">"+Utils.specialCharForXml(quotationhBean.getAmt())+"</item>");
					strXML.append("<item name=\"hc_rmbamt\">"+Utils.specialCharForXml(quotationhBean.getRmbamt())+"</item>");
				}
				else
				{
					strXML.append("<item name=\"hc_amt\" stat=\"password\">"+Utils.specialCharForXml(quotationhBean.getAmt())+"</item>");
					strXML.append("<item name=\"hc_rmbamt\" stat=\"password\">"+Utils.specialCharForXml(quotationhBean.getRmbamt())+"</item>");
				}
				// Rates are stored as fractions and shown as percentages: "0.5" becomes "50.0". A
				// value that is not a number throws NumberFormatException, which the catch below
				// turns into an EJBException.
				strXML.append("<item name=\"hc_commisionrate\" >"+Utils.specialCharForXml(costcalculatorData.getCommisionrate()==null?"":Float.toString(Float.parseFloat(costcalculatorData.getCommisionrate().trim())*100))+"</item>");
				strXML.append("<item name=\"hc_ex10\" >"+Utils.specialCharForXml(costcalculatorData.getCommisionamt()==null?"":costcalculatorData.getCommisionamt().trim())+"</item>");
				strXML.append("</metadata>");
				strXML.append("<metadata category=\"form\" name=\"article-form\" >");
				strXML.append("<item name=\"qualityterms\">"+Utils.specialCharForXml(quotationhBean.getQualityterms()==null?"":quotationhBean.getQualityterms().trim())+"</item>");
				strXML.append("<item name=\"checkterms\">"+Utils.specialCharForXml(quotationhBean.getCheckterms()==null?"":quotationhBean.getCheckterms().trim())+"</item>");
				strXML.append("<item name=\"packterms\">"+Utils.specialCharForXml(quotationhBean.getPackterms()==null?"":quotationhBean.getPackterms().trim())+"</item>");
				strXML.append("<item name=\"consiterms\">"+Utils.specialCharForXml(quotationhBean.getConsiterms()==null?"":quotationhBean.getConsiterms().trim())+"</item>");
				strXML.append("<item name=\"inseterms\">"+Utils.specialCharForXml(quotationhBean.getInseterms()==null?"":quotationhBean.getInseterms().trim())+"</item>");
				strXML.append("<item name=\"tranterms\">"+Utils.specialCharForXml(quotationhBean.getTranterms()==null?"":quotationhBean.getTranterms().trim())+"</item>");
				strXML.append("<item name=\"payterms\">"+Utils.specialCharForXml(quotationhBean.getPayterms()==null?"":quotationhBean.getPayterms().trim())+"</item>");
				strXML.append("<item name=\"claimterms\">"+Utils.specialCharForXml(quotationhBean.getClaimterms()==null?"":quotationhBean.getClaimterms().trim())+"</item>");
				strXML.append("<item name=\"exprterms\">"+Utils.specialCharForXml(quotationhBean.getExprterms()==null?"":quotationhBean.getExprterms().trim())+"</item>");
				strXML.append("<item name=\"customterms1\">"+Utils.specialCharForXml(quotationhBean.getCustomterms1()==null?"":quotationhBean.getCustomterms1().trim())+"</item>");
				strXML.append("<item name=\"customterms2\">"+Utils.specialCharForXml(quotationhBean.getCustomterms2()==null?"":quotationhBean.getCustomterms2().trim())+"</item>");
				strXML.append("<item name=\"customterms3\">"+Utils.specialCharForXml(quotationhBean.getCustomterms3()==null?"":quotationhBean.getCustomterms3().trim())+"</item>");
				strXML.append("<item name=\"customterms4\">"+Utils.specialCharForXml(quotationhBean.getCustomterms4()==null?"":quotationhBean.getCustomterms4().trim())+"</item>");
				strXML.append("<item name=\"customterms5\">"+Utils.specialCharForXml(quotationhBean.getCustomterms5()==null?"":quotationhBean.getCustomterms5().trim())+"</item>");
				strXML.append("</metadata>");
				strXML.append("<metadata category=\"form\" name=\"cost-form\" >");
				strXML.append("<item name=\"bc_allcostamt\" >"+Utils.specialCharForXml(costcalculatorData.getAllcostamt()==null?"":costcalculatorData.getAllcostamt().trim())+"</item>");
				strXML.append("<item name=\"bc_vataxrate\" >"+Utils.specialCharForXml(costcalculatorData.getVataxrate()==null?"":Float.toString(Float.parseFloat(costcalculatorData.getVataxrate().trim())*100))+"</item>");
				strXML.append("<item name=\"bc_vataxamt\" >"+Utils.specialCharForXml(costcalculatorData.getVataxamt()==null?"":costcalculatorData.getVataxamt().trim())+"</item>");
				strXML.append("<item name=\"bc_untreadtaxrate\" >"+Utils.specialCharForXml(costcalculatorData.getUntreadtaxrate()==null?"":Float.toString(Float.parseFloat(costcalculatorData.getUntreadtaxrate().trim())*100))+"</item>");
				strXML.append("<item name=\"bc_untreadtaxamt\" >"+Utils.specialCharForXml(costcalculatorData.getUntreadtaxamt()==null?"":costcalculatorData.getUntreadtaxamt().trim())+"</item>");
				// Fee rates 1 to 4, the other-fee rates and the ship-fee rate are passed through
				// as stored, without the ×100 scaling.
				strXML.append("<item name=\"bc_fee1rate\" >"+Utils.specialCharForXml(costcalculatorData.getFee1rate()==null?"":costcalculatorData.getFee1rate().trim())+"</item>");
				strXML.append("<item name=\"bc_fee1amt\" >"+Utils.specialCharForXml(costcalculatorData.getFee1amt()==null?"":costcalculatorData.getFee1amt().trim())+"</item>");
				strXML.append("<item name=\"bc_fee2rate\" >"+Utils.specialCharForXml(costcalculatorData.getFee2rate()==null?"":costcalculatorData.getFee2rate().trim())+"</item>");
				strXML.append("<item name=\"bc_fee2amt\" >"+Utils.specialCharForXml(costcalculatorData.getFee2amt()==null?"":costcalculatorData.getFee2amt().trim())+"</item>");
				strXML.append("<item name=\"bc_fee3rate\" >"+Utils.specialCharForXml(costcalculatorData.getFee3rate()==null?"":costcalculatorData.getFee3rate().trim())+"</item>");
				strXML.append("<item name=\"bc_fee3amt\" >"+Utils.specialCharForXml(costcalculatorData.getFee3amt()==null?"":costcalculatorData.getFee3amt().trim())+"</item>");
				strXML.append("<item name=\"bc_fee4rate\" >"+Utils.specialCharForXml(costcalculatorData.getFee4rate()==null?"":costcalculatorData.getFee4rate().trim())+"</item>");
				strXML.append("<item name=\"bc_fee4amt\" >"+Utils.specialCharForXml(costcalculatorData.getFee4amt()==null?"":costcalculatorData.getFee4amt().trim())+"</item>");
				strXML.append("<item name=\"bc_otherfeeFrate\" >"+Utils.specialCharForXml(costcalculatorData.getOtherfeeFrate()==null?"":costcalculatorData.getOtherfeeFrate().trim())+"</item>");
				strXML.append("<item name=\"bc_otherfeeFamt\" >"+Utils.specialCharForXml(costcalculatorData.getOtherfeeFamt()==null?"":costcalculatorData.getOtherfeeFamt().trim())+"</item>");
				// A blank or zero total rate produces an empty element rather than "0.0". Any
				// other value is scaled to a percentage like the other rates.
				strXML.append("<item name=\"bc_allfeeFrate\" >"+Utils.specialCharForXml(!(costcalculatorData.getAllfeeFrate()==null||
												(costcalculatorData.getAllfeeFrate().equals(""))||
												(Float.parseFloat(costcalculatorData.getAllfeeFrate())==0))?
												Float.toString(Float.parseFloat(costcalculatorData.getAllfeeFrate().trim())*100):"")+"</item>");
				strXML.append("<item name=\"bc_allfeeFamt\" >"+Utils.specialCharForXml(!(costcalculatorData.getAllfeeFamt()==null||
						(costcalculatorData.getAllfeeFamt().equals(""))||
						(Double.parseDouble(costcalculatorData.getAllfeeFamt())==0))?
						costcalculatorData.getAllfeeFamt().trim():"")+"</item>");

				strXML.append("<item name=\"remarkF\" >"+Utils.specialCharForXml(costcalculatorData.getRemarkF()==null?"":costcalculatorData.getRemarkF().trim())+"</item>");
				strXML.append("<item name=\"bc_allsellamt\" >"+Utils.specialCharForXml(costcalculatorData.getAllsellamt()==null?"":costcalculatorData.getAllsellamt().trim())+"</item>");
				strXML.append("<item name=\"bc_shipfeerate\" >"+Utils.specialCharForXml(costcalculatorData.getShipfeerate()==null?"":costcalculatorData.getShipfeerate().trim())+"</item>");
				strXML.append("<item name=\"bc_shipfeeamt\" >"+Utils.specialCharForXml(costcalculatorData.getShipfeeamt()==null?"":costcalculatorData.getShipfeeamt().trim())+"</item>");
				strXML.append("<item name=\"bc_bankfeerate\" >"+Utils.specialCharForXml(costcalculatorData.getBankfeerate()==null?"":Float.toString(Float.parseFloat(costcalculatorData.getBankfeerate().trim())*100))+"</item>");
				strXML.append("<item name=\"bc_bankfeeamt\" >"+Utils.specialCharForXml(costcalculatorData.getBankfeeamt()==null?"":costcalculatorData.getBankfeeamt().trim())+"</item>");
				strXML.append("<item name=\"bc_insurefeerate\" >"+Utils.specialCharForXml(costcalculatorData.getInsurefeerate()==null?"":Float.toString(Float.parseFloat(costcalculatorData.getInsurefeerate().trim())*100))+"</item>");
				strXML.append("<item name=\"bc_insurefeeamt\" >"+Utils.specialCharForXml(costcalculatorData.getInsurefeeamt()==null?"":costcalculatorData.getInsurefeeamt().trim())+"</item>");
				strXML.append("<item name=\"bc_commisionrate\" >"+Utils.specialCharForXml(costcalculatorData.getCommisionrate()==null?"":Float.toString(Float.parseFloat(costcalculatorData.getCommisionrate().trim())*100))+"</item>");
				strXML.append("<item name=\"bc_commisionamt\" >"+Utils.specialCharForXml(costcalculatorData.getCommisionamt()==null?"":costcalculatorData.getCommisionamt().trim())+"</item>");
				strXML.append("<item name=\"bc_agiorate\" >"+Utils.specialCharForXml(costcalculatorData.getAgiorate()==null?"":Float.toString(Float.parseFloat(costcalculatorData.getAgiorate().trim())*100))+"</item>");
				strXML.append("<item name=\"bc_agioamt\" >"+Utils.specialCharForXml(costcalculatorData.getAgioamt()==null?"":costcalculatorData.getAgioamt().trim())+"</item>");
				strXML.append("<item name=\"bc_otherfeeSrate\" >"+Utils.specialCharForXml(costcalculatorData.getOtherfeeSrate()==null?"":costcalculatorData.getOtherfeeSrate().trim())+"</item>");
				strXML.append("<item name=\"bc_otherfeeSamt\" >"+Utils.specialCharForXml(costcalculatorData.getOtherfeeSamt()==null?"":costcalculatorData.getOtherfeeSamt().trim())+"</item>");
				strXML.append("<item name=\"bc_allfeeSrate\" >"+Utils.specialCharForXml(!(costcalculatorData.getAllfeeSrate()==null||
						(costcalculatorData.getAllfeeSrate().equals(""))||
						(Float.parseFloat(costcalculatorData.getAllfeeSrate())==0))?
						Float.toString(Float.parseFloat(costcalculatorData.getAllfeeSrate().trim())*100):"")+"</item>");
				strXML.append("<item name=\"bc_allfeeSamt\" >"+Utils.specialCharForXml(!(costcalculatorData.getAllfeeSamt()==null||
						(costcalculatorData.getAllfeeSamt().equals(""))||
						(Float.parseFloat(costcalculatorData.getAllfeeSamt())==0))?
						costcalculatorData.getAllfeeSamt().trim():"")+"</item>");

				strXML.append("<item name=\"remarkS\" >"+Utils.specialCharForXml(costcalculatorData.getRemarkS()==null?"":costcalculatorData.getRemarkS().trim())+"</item>");
				strXML.append("<item name=\"bc_exchangerate\" >"+Utils.specialCharForXml(costcalculatorData.getExchangerate()==null?"":costcalculatorData.getExchangerate().trim())+"</item>");
				strXML.append("<item name=\"bc_gainrate\" >"+Utils.specialCharForXml(costcalculatorData.getGainrate()==null?"":Float.toString(Float.parseFloat(costcalculatorData.getGainrate().trim())*100))+"</item>");
				strXML.append("<item name=\"bc_gainUSDamt\" >"+Utils.specialCharForXml(costcalculatorData.getGainUSDamt()==null?"":costcalculatorData.getGainUSDamt().trim())+"</item>");
				strXML.append("<item name=\"bc_gainRMBamt\" >"+Utils.specialCharForXml(costcalculatorData.getGainRMBamt()==null?"":costcalculatorData.getGainRMBamt().trim())+"</item>");
				strXML.append("</metadata>");

				// Only columns with c_openflg "Y" or "1" are returned, ordered by c_qryord. Each
				// entry is a list read by position, with the column name at index 12.
				ArrayList arraylist = modSes.getColPrpViaModNum(dbURL,modNum,"c_qryord","" ," and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ",root);

				String c_colnum="";
				String c_coldftnam="";
				String c_colcurnam="";
				String c_colenam="";
				String c_dsplbl="";
				String c_inputtyp="";
				String c_datatyp="";
				String c_editflg="";
				String c_length="";

				optSesEJB.getOptUsrSet(dbURL,usr_id,"LANGUAGEFLG");

				int pic_num = 0;
				int filename_num = 0;

				// map each contract grid column to the matching quotation detail column
				colnum_sql = new String[arraylist.size()];
				for(int i=0;i<arraylist.size();i++)
				{
					c_colnum = ((ArrayList)arraylist.get(i)).get(12)==null ? "":((ArrayList)arraylist.get(i)).get(12).toString().trim();
					c_coldftnam = ((ArrayList)arraylist.get(i)).get(1)==null ? "":((ArrayList)arraylist.get(i)).get(1).toString().trim();
					c_colcurnam = ((ArrayList)arraylist.get(i)).get(2)==null ? "":((ArrayList)arraylist.get(i)).get(2).toString().trim();
					c_colenam = ((ArrayList)arraylist.get(i)).get(21)==null ? "":((ArrayList)arraylist.get(i)).get(21).toString().trim();
					c_dsplbl = ((ArrayList)arraylist.get(i)).get(3)==null ? "":((ArrayList)arraylist.get(i)).get(3).toString().trim();
					c_inputtyp = ((ArrayList)arraylist.get(i)).get(15)==null ? "":((ArrayList)arraylist.get(i)).get(15).toString().trim();
					c_datatyp = ((ArrayList)arraylist.get(i)).get(16)==null ? "":((ArrayList)arraylist.get(i)).get(16).toString().trim();
					c_editflg = ((ArrayList)arraylist.get(i)).get(17)==null ? "":((ArrayList)arraylist.get(i)).get(17).toString().trim();
					c_length=((ArrayList)arraylist.get(i)).get(18)==null ? "120":((ArrayList)arraylist.get(i)).get(18).toString().trim();
					if(c_length.equals("")){c_length="120";}

					// Contract and quotation detail name the same fields differently, and some
					// names cross: contract c_otherqty reads quotation c_qty, while contract c_qty
					// reads c_meaqty. The units follow the same pattern. Each branch tests an
					// exact name, so changing the order of the branches has no effect.
					if(c_colnum.equals("c_costprice"))
					{
						colnum_sql[i] = "c_cost";
					}
					else if(c_colnum.equals("c_ex27"))
					{
						colnum_sql[i] = "c_perCB";
					}
					else if(c_colnum.equals("c_ex2"))
					{
						colnum_sql[i] = "c_long";
					}
					else if(c_colnum.equals("c_ex3"))
					{
						colnum_sql[i] = "c_width";
					}
					else if(c_colnum.equals("c_ex4"))
					{
						colnum_sql[i] = "c_high";
					}
					else if(c_colnum.equals("c_ex5"))
					{
						colnum_sql[i] = "c_cubage";
					}
					else if(c_colnum.equals("c_otherprice"))
					{
						colnum_sql[i] = "c_saleprice";
					}
					else if(c_colnum.equals("c_ex11"))
					{
						colnum_sql[i] = "c_grossweight";
					}
					else if(c_colnum.equals("c_ex10"))
					{
						colnum_sql[i] = "c_netweight";
					}
					else if(c_colnum.equals("c_otherunit"))
					{
						colnum_sql[i] = "c_unit";
					}
					else if(c_colnum.equals("c_otherqty"))
					{
						colnum_sql[i] = "c_qty";
					}
					else if(c_colnum.equals("c_qty"))
					{
						colnum_sql[i] = "c_meaqty";
					}
					else if(c_colnum.equals("c_unit"))
					{
						colnum_sql[i] = "c_meaunit";
					}
					else if(c_colnum.equals("c_costamt"))
					{
						// Cost amount is computed in SQL as cost times quantity, with nulls
						// counting as 0, rounded to two decimals. For example, cost 2.5 and
						// quantity 3 give 7.50.
						colnum_sql[i] = "convert(numeric(16,2),isnull(c_cost,0)*isnull(c_qty,0))" ;
					}
					else if(c_colnum.equals("c_packing")||c_colnum.equals("c_quality")||c_colnum.equals("c_mark")||c_colnum.equals("c_color")||c_colnum.equals("c_songooflg")||c_colnum.equals("c_shipdate")|| c_colnum.equals("c_markc")||c_colnum.equals("c_picmark")||c_colnum.equals("c_picmarkc")||c_colnum.equals("c_packpic")||c_colnum.equals("c_costeamt")||c_colnum.equals("c_costexrate")||c_colnum.equals("c_barcod"))
					{
						// These columns are selected as an empty literal, so the contract rows
						// start with them blank whatever the quotation holds.
						colnum_sql[i] = "''" ;
					}
					else if(c_colnum.equals("c_pic"))
					{
						colnum_sql[i] = c_colnum ;
						// Index of the picture column within colnum_sql. It stays 0 when the
						// module has no c_pic column, and the picture value is then read from the
						// first selected column.
						pic_num = i;
					}
					else if(c_colnum.equals("c_filename"))
					{
						colnum_sql[i] = c_colnum ;
						filename_num = i;
					}
					else if(c_colnum.equals("c_price"))
					{
						colnum_sql[i] = "c_originalprice" ;
					}
					else if(c_colnum.equals("c_costcursys"))
					{
						colnum_sql[i] = "c_cbcursys" ;
					}
					else
					{
						colnum_sql[i] = c_colnum;
					}
				}

				String quotnums = "";
				if(colnum_sql != null)
				{
					StringTokenizer sts=new StringTokenizer(quotnum,",");
					while (sts.hasMoreTokens() )
					{
						String strTmp = sts.nextToken();
						// Builds a quoted SQL list with a trailing comma and doubled single
						// quotes: "A,B'C" becomes "'A','B''C',". getByquotationBom below consumes
						// this list.
						quotnums=quotnums+"'"+strTmp.replace("'", "''")+"',";
						hm =getOneQuoteDNew(dbURL,strTmp,colnum_sql);
						Vector v=null;
						Vector vcd = null;
						ArrayList al = null;
						ArrayList lst = null;
						if(hm!=null)
						{
							vcd = null;
							if(hm!=null)
							{
							   vcd = (Vector)hm.get("vct");
							}
					      
							v=new Vector();
							// Each result row holds the key at position 0, followed by the columns
							// in colnum_sql order. Column i is therefore at i+1, which is why
							// pic_num+1 and filename_num+1 are used below.
							for(int i=0;i<vcd.size();i++)
							{
								// Row layout passed to addContractDNew, in order: key, blank, the
								// selected columns, two blanks, document, two blanks, picture,
								// source flag ("G" when the picture value is "1", otherwise "Q"),
								// quotation list, then a 1-based sequence.
								lst = new ArrayList();
								al = (ArrayList)vcd.get(i);
								Date date = new Date();
								String timeNow = String.valueOf((date.getTime()+i));
								// Rows without a key get the current time in milliseconds plus the
								// row index. This keeps their ids distinct within one quotation.
								lst.add(al.get(0)==null?timeNow:al.get(0).toString().trim());
								lst.add("");
								for(int j=1;j<al.size();j++)
								{
									lst.add(al.get(j).toString().trim());
								}
								String pic = al.get(pic_num+1)==null?"":al.get(pic_num+1).toString().trim();
								String document = al.get(filename_num+1)==null?"":al.get(filename_num+1).toString().trim();
								lst.add("");
								lst.add("");
								lst.add(Utils.specialCharForXml(document));
								lst.add("");
								lst.add("");
								lst.add(Utils.specialCharForXml(pic));
								if(pic.equals("1")){
									lst.add("G");
								}else{
									lst.add("Q");
								}
								// The whole comma-separated list is stored here, not the single
								// number strTmp, so rows from every quotation carry the same
								// value.
								lst.add(quotnum);
								lst.add(i+1);
								v.add(lst);
							}
						}
						String gesnum = quotationhBean.getGesnum();

						HashMap hmPage = new HashMap();
						hmPage.put("conTempID",conTempID);
						hmPage.put("pageIndex",pageIndex);
						hmPage.put("pageCount",pageCount);
						hmPage.put("status","toQuo");

						// This runs once per quotation number under the same conTempID. Rows from
						// all listed quotations therefore accumulate in one temporary set, which
						// the grid and count below read.
						addContractDNew(dbURL,modNum, conTempID, v,gesnum, clsnum, hmPage);
					}
				}

				HashMap pageMSG = new HashMap();
				pageMSG.put("pageCount",pageCount);
				pageMSG.put("pageIndex",pageIndex);

				strXML.append(getGrid1ForConXML(dbURL, usr_id, conTempID,pageCount,pageIndex, modNum,"", "Q"));

				allCount = getContractDCount(dbURL,conTempID);

				strXML.append("<setting>");
				// c_load collects the name of every setting item emitted, joined by commas. It
				// always holds at least "c_quotnum,", so removing the trailing comma never meets
				// an empty string.
				String c_load = "";
				strXML.append("<item name=\"c_quotnum\">"+Utils.specialCharForXml(quotnum)+"</item>");
				c_load += "c_quotnum,";
				strXML.append("<item name=\"c_gesnum\">"+Utils.specialCharForXml(quotationhBean.getGesnum())+"</item>");
				c_load += "c_gesnum,";
				strXML.append("<item name=\"c_gesnam\">"+Utils.specialCharForXml(quotationhBean.getGesnam())+"</item>");
				c_load += "c_gesnam,";
				if(quotationhBean.getCursys()!=null&&!quotationhBean.getCursys().trim().equals(""))
				{
					strXML.append("<item name=\"c_cursys\">"+Utils.specialCharForXml(quotationhBean.getCursys())+"</item>");
					c_load += "c_cursys,";
					strXML.append("<item name=\"ExRate\">"+Utils.specialCharForXml(quotationhBean.getExrate())+"</item>");
					c_load += "ExRate,";
				}
				if(quotationhBean.getExrate()!=null&&!quotationhBean.getExrate().trim().equals(""))
				{
					strXML.append("<item name=\"hc_exrate\">"+Utils.specialCharForXml(quotationhBean.getExrate())+"</item>");
					c_load += "hc_exrate,";
				}
				if(quotationhBean.getPriceterms()!=null&&!quotationhBean.getPriceterms().trim().equals("")){
					strXML.append("<item name=\"c_priceterms\">"+Utils.specialCharForXml(quotationhBean.getPriceterms())+"</item>");
					c_load += "c_priceterms,";
				}
				strXML.append("<item name=\"c_ex5\">"+Utils.specialCharForXml(quotationhBean.getPriceterms2())+"</item>");
				c_load += "c_ex5,";
				if(quotationhBean.getShipport()!=null&&!quotationhBean.getShipport().trim().equals(""))
				{
					strXML.append("<item name=\"c_shipport\">"+Utils.specialCharForXml(quotationhBean.getShipport()==null?"":quotationhBean.getShipport().trim())+"</item>");
					c_load += "c_shipport,";
				}
				if(quotationhBean.getDestport()!=null&&!quotationhBean.getDestport().trim().equals(""))
				{
					strXML.append("<item name=\"c_destport\">"+Utils.specialCharForXml(quotationhBean.getDestport()==null?"":quotationhBean.getDestport().trim())+"</item>");
					c_load += "c_destport,";
				}
				if(quotationhBean.getPaymode()!=null&&!quotationhBean.getPaymode().trim().equals(""))
				{
					strXML.append("<item name=\"c_paymode\">"+Utils.specialCharForXml(quotationhBean.getPaymode()==null?"":quotationhBean.getPaymode().trim())+"</item>");
					c_load += "c_paymode,";
				}
				if(quotationhBean.getBrand()!=null&&!quotationhBean.getBrand().trim().equals(""))
				{
					strXML.append("<item name=\"c_brand\">"+Utils.specialCharForXml(quotationhBean.getBrand())+"</item>");
					c_load += "c_brand,";
				}
				// c_clsnum is emitted only when the header's class appears in clsnum_list.
				if(clsnum_list!=null && clsnum_list.size()>0)
				{
					for(int i = 0;i<clsnum_list.size();i+=3)
					{
						if(clsnum_list.get(i).toString().trim().equals(clsnum))
						{
							strXML.append("<item name=\"c_clsnum\">"+Utils.specialCharForXml(clsnum) +"</item>");
							c_load += "c_clsnum,";
						}
					}
				}
				strXML.append("<item name=\"hc_amt\">"+Utils.specialCharForXml(quotationhBean.getAmt())+"</item>");
				c_load += "hc_amt,";
				strXML.append("<item name=\"hc_rmbamt\">"+Utils.specialCharForXml(quotationhBean.getRmbamt())+"</item>");
				c_load += "hc_rmbamt,";
				strXML.append("<item name=\"hc_commisionrate\">"+Utils.specialCharForXml(costcalculatorData.getCommisionrate()==null?"":Float.toString(Float.parseFloat(costcalculatorData.getCommisionrate().trim())*100))+"</item>");
				c_load += "hc_commisionrate,";
				strXML.append("<item name=\"hc_ex10\">"+Utils.specialCharForXml(costcalculatorData.getCommisionamt()==null?"":costcalculatorData.getCommisionamt().trim())+"</item>");
				c_load += "hc_ex10,";
				strXML.append("<item name=\"c_conman\">"+Utils.specialCharForXml(quotationhBean.getEx2()==null?"":quotationhBean.getEx2().trim())+"</item>");
				c_load += "c_conman,";
				strXML.append("<item name=\"c_compnum\">"+Utils.specialCharForXml(quotationhBean.getCompnum()==null?"":quotationhBean.getCompnum().trim())+"</item>");
				c_load += "c_compnum,";

				strXML.append("<item name=\"c_load\">"+c_load.substring(0,c_load.length()-1)+"</item>");

				strXML.append("<item name=\"pageCount\">"+pageCount+"</item>");
				strXML.append("<item name=\"pageCountList\">"+pageCountList+"</item>");
				strXML.append("<item name=\"allCount\">"+allCount+"</item>");
				strXML.append("<item name=\"isSplitPage\">"+isSplitPage+"</item>");
				strXML.append("<item name=\"conTempID\">"+conTempID+"</item>");

				strXML.append("</setting>");

				// grid3 takes its columns from the fixed module "T0105_edit_songoo" with an empty
				// last argument, regardless of modNum and root.
				ArrayList arraylist2 = modSes.getColPrpViaModNum(dbURL,"T0105_edit_songoo","c_qryord","" ," and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ","");

				colnum_sqlbom = new String[arraylist2.size()];
				int pic_flag = 0;
				int goonum_flag = 0;
				for(int i=0;i<arraylist2.size();i++)
				{
					c_colnum = ((ArrayList)arraylist2.get(i)).get(12)==null ? "":((ArrayList)arraylist2.get(i)).get(12).toString().trim();
					colnum_sqlbom[i] = c_colnum;
					if(c_colnum.equals("c_pic"))
					{
						pic_flag = i;
					}
					else if(c_colnum.equals("c_goonum"))
					{
						goonum_flag = i;
					}
					else
					{
						c_colnum.equals("c_otherqty");
					}
				}

				strXML.append("<metadata category=\"grid\">");
				strXML.append("<rows name=\"grid3\">");
				if(colnum_sqlbom != null)
				{
					// quotnums is the quoted list built in the loop above, trailing comma
					// included.
					hm =getByquotationBom(quotnums,"",colnum_sqlbom);
					Vector vcd = null;
					if(hm!=null)
					{
					   vcd = (Vector)hm.get("vct");
					}
					// allCount arrives as a string, and the loop reads that many rows from vct.
					int cnt = Integer.parseInt((String)hm.get("allCount"));
					ArrayList al = null;
					if(cnt>0)
					{
						for(int i=0;i<cnt;i++)
						{
							al = (ArrayList)vcd.get(i);
							if(al!=null)
							{
								Date date = new Date();

								String oriseqno = al.get(0)==null?"":al.get(0).toString().trim();
								String pic = al.get(pic_flag)==null?"":al.get(pic_flag).toString().trim();
								String goonum = al.get(goonum_flag)==null?"":al.get(goonum_flag).toString().trim();
								String strImg = codSetSesF.getOneGooImg(goonum);
								if(strImg==null){strImg="";}
								long timeNow = date.getTime() + i;
								// Row ids are the current time in milliseconds plus the row index.
								// The same id is passed to imgedit2 in the picture cell.
								strXML.append("<row id=\""+String.valueOf(timeNow)+"\">");
								strXML.append("<userdata name=\"pic\">"+Utils.specialCharForXml(pic)+"</userdata>");
								strXML.append("<userdata name=\"pic_path\">G</userdata>");
								// The first three cells are fixed: an empty cell, "0", and
								// oriseqno. The column cells follow them.
								strXML.append("<cell></cell>");
								strXML.append("<cell>0</cell>");
								strXML.append("<cell>"+oriseqno+"</cell>");
								// al holds oriseqno at position 0, so column j-1 of colnum_sqlbom
								// is found at al[j].
								for(int j=1;j<colnum_sqlbom.length+1;j++)
								{
									if(colnum_sqlbom[j-1].equals("c_pic"))
									{
										// show a 94x94 thumbnail of the goods image, creating it when missing
										String img = "../images/none_image.gif";
										if(!(pic.trim()).equals(""))
										{
											String syspath=optSesEJB.getOptVal(dbURL, "DOCINFFILSYSDFTPTH");
											if (!strImg.equals(""))
											{
												String imgpathsign = codSetSesF.getGooimgPathSign(goonum);
												if(imgpathsign==null){imgpathsign="";}else{imgpathsign=imgpathsign.trim();}
												String path = "";
												String ext = "";
												// Only the first ";"-separated entry names the
												// image, and its extension is lower-cased:
												// "a.JPG;b.png" gives "jpg".
												String[] strA = strImg.split(";");
												ext  = strA[0].substring(strA[0].lastIndexOf(".")+1,strA[0].length());
												if(ext==null){ext="";}else{ext=ext.trim();}
												ext=ext.toLowerCase();
												if(ext.equalsIgnoreCase("jpg")||ext.equalsIgnoreCase("gif")||ext.equalsIgnoreCase("png")||ext.equalsIgnoreCase("bmp"))
												{
													// Path sign "D" keeps images per goods number under
													// the DOCINFFILSYSDFTPTH directory, served as
													// /enterdoc/goocodimg/<goonum>/. Any other sign uses
													// the goocodimg folder of the deployed web
													// application, with the whole strImg as the file
													// name.
													if(imgpathsign.equals("D"))
													{
														String filename = strA[0];
														String path1 = filename.substring(0,filename.lastIndexOf("."));
														// The thumbnail name is the source name with the
														// extension folded in: "a.JPG" becomes "a_jpg.jpg".
														// An existing thumbnail is reused. A new one is
														// created only when missing, and the name returned
														// by resizeFix is then used.
														String destFilename = path1+"_"+ext+".jpg";
														path=syspath+"/goocodimg/"+goonum+"/";
														File srcFile = new File(path+strA[0]);
														if(srcFile.exists())
														{
															File destFile = new File(path+destFilename);
															if(!destFile.exists())
															{
																Thumbnail thum = new Thumbnail(path,strA[0]);
																destFilename = thum.resizeFix(94, 94);
															}
															img="/enterdoc/goocodimg/"+goonum+"/"+destFilename;
														}
													}
													else
													{
														String filename = strImg;
														String path1 = filename.substring(0,filename.lastIndexOf("."));
														String destFilename = path1+"_"+ext+".jpg";
														path=EntSys.getJbossPath()+"EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
														File srcFile = new File(path+strImg);
														if(srcFile.exists())
														{
															File destFile = new File(path+destFilename);
															if(!destFile.exists())
															{
																Thumbnail thum = new Thumbnail(path,strImg);
																destFilename = thum.resizeFix(94, 94);
															}
															img="../image/goocodimg/"+destFilename;
														}
													}
												}
												else
												{
													// Extensions other than jpg, gif, png and bmp show
													// the generic other.gif icon.
													img="../image/other.gif";
												}
											}
										}
										// The cell packs the image URL, the label and the imgedit2
										// call with this row's id, separated by "^".
										strXML.append("<cell>"+Utils.specialCharForXml(img+"^查看/修改图片^^^imgedit2(\"" + String.valueOf(timeNow) + "\")")+"</cell>");
									}
									else if(colnum_sqlbom[j-1].equals("c_otherqty"))
									{
										strXML.append("<cell>"+Utils.specialCharForXml(al.get(j)==null?"":al.get(j).toString().trim())+"</cell>");
									}
									else if(colnum_sqlbom[j-1].equals("c_goonum"))
									{
										strXML.append("<cell>"+Utils.specialCharForXml(al.get(j)==null?"":al.get(j).toString().trim())+"</cell>");
									}
									else if(colnum_sqlbom[j-1].equals("c_splnam"))
									{
										strXML.append("<cell>"+Utils.specialCharForXml(al.get(j)==null?"":al.get(j).toString().trim())+"</cell>");
									}
									else if(	!colnum_sqlbom[j-1].equals("c_fobprice")&&
											!colnum_sqlbom[j-1].equals("c_fobamt")&&
											!colnum_sqlbom[j-1].equals("c_cnfprice")&&
											!colnum_sqlbom[j-1].equals("c_cnfamt")&&
											!colnum_sqlbom[j-1].equals("c_cifprice")&&
											!colnum_sqlbom[j-1].equals("c_cifamt"))
									{
										strXML.append("<cell>"+Utils.specialCharForXml(al.get(j)==null?"":al.get(j).toString().trim())+"</cell>");
									}
								}
							}
							strXML.append("</row>");
						}
					}
				}
				strXML.append("</rows>");
				strXML.append("</metadata>");

			}

            strXML.append("</root>");
            return strXML;
		}
		catch(Exception ex)
		{
			System.out.println("SaleConSesBean-->getOneQuoteNew-->error-->strXML:"+strXML);
			log.writeLog("ERROR", "", "", "SaleConSesBean", "getOneQuoteNew", ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
	}

	/**
	 * Delegates to the seven-argument overload with an empty string as the sixth argument.
	 */
	public void uptContractDNew(String tenantID, String modNum, String contractnum, Vector vector, String gesnum, HashMap hm)throws EJBException
	{
		uptContractDNew(tenantID, modNum, contractnum, vector, gesnum, "", hm);
	}

}
