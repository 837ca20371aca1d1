package syvilio;

import codsetf.CodSetSesFBean;
import common.log.Logger;
import common.utils.Thumbnail;
import common.utils.Utils;

import customer.CustomerSesAtion;
import enterbean.EntSys;
import enterbean.SystemConfig;

import enterepknl.CdsSesEJBBean;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import belbezo.Cursys;
import belbezo.Hscod;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.ejb.EJBException;

public class SaleConSesBean {
	static Logger log = new Logger();
    OptSesEJBBean optSesEJB = null;   //select from options
    UsrPrmSesEJBBean usrPrmSesEJB    = null;
    ModSesBean modSes   = null;
    CdsSesEJBBean cdsSesEJB = null;   //code setting bean
    CodSetSesFBean codSetSesF=null;
    String EntsoftPath="";           //Access path of business picture

    // Builds the grid XML for the goods of a sale contract, from the column settings and the goods rows.
    public StringBuffer getContractForXMLByGoonums(String tenantID, String usr_id, String modNum, String splnum, String gesnum, String goonums, String cursys, String contractnum, String clsnum, StringBuffer strXMLCell, float agiorate)
    {
        StringBuffer strXML = new StringBuffer();
        String[] colnum_sql = null;
        HashMap hm = null;
        String root= "" , goonums_Bom="" , seqnos_Bom="";
        HashMap hms =null ;
        try
        {
            // Without a module number, the column settings of "T0105_edit" are used.
            modNum = Utils.nullToDefault(modNum, "T0105_edit");
            Vector vector = getOneSalecontracth(contractnum);
            String showclsnum = optSesEJB.getOptVal(tenantID,"CATEGORYGROUPFLAG");   // 分类组功能标志；Y:开通，N：不开通
            showclsnum = Utils.nullToDefault(showclsnum, "N");
            // With the category group option on, column settings are read for the given category;
            // otherwise root stays empty.
            if (showclsnum.equals("Y"))
            {
                root = clsnum.trim();
            }
            String orderflag = SystemConfig.getValue("OrdFlg")==null?"":SystemConfig.getValue("OrdFlg");
            usr_id = Utils.nullToDefault(usr_id, "");
            String amtflag=usrPrmSesEJB.getOneModprm(usr_id, "T0105", "c_amt");
            amtflag = Utils.nullToSpace(amtflag);
            Hscod hscod=new Hscod();
            HashMap hm1 = new HashMap();
            // Reads at most 1000 HS codes, those with c_stockflg 'Y', as the option list for the
            // c_ciqgoonum column.
            hm1 = hscod.getHscodList(1000, 1,
                                     " 1=1 and isnull(c_stockflg,'') = 'Y'");
            ArrayList al3 = null;
            if (hm1 != null)
            {
                al3 = (ArrayList)hm1.get("partRecord");
            }
            Cursys cursysC = new Cursys();
            ArrayList alcursys = null;
            HashMap hmC = null;
            hmC = cursysC.getCursysList();
            if (hmC != null)
            {
                alcursys = (ArrayList)hmC.get("partRecord");
            }
            
           optSesEJB.getOptVal("DBA", "DOCINFFILSYSDFTPTH");
          
            strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");

            strXML.append("<root>");
            strXML.append("<metadata category=\"grid\">");
            ArrayList arraylist = modSes.getColPrpViaModNum(tenantID, modNum, "c_qryord", "", " and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ", root);
            String c_colnum = "";
            String c_coldftnam = "";
            String c_colcurnam = "";
            String c_colenam = "";
            String c_dsplbl = "";
            String c_inputtyp = "";
            String c_datatyp = "";
            String c_editflg = "";
            String c_length = "";
            String cdslstid="";
            int pic_num = 0;
            int picmark_num=0;
            int picmarkc_num = 0;
            int goonum_num = 0;
            int filename_num = 0;
            int packpic_num=0;
            int priceflg = 0;
            String language = optSesEJB.getOptUsrSet(tenantID, usr_id, "LANGUAGEFLG");
            colnum_sql = new String[arraylist.size()];
            List<String> customList = new ArrayList<String>();
            strXML.append("<rows name=\"grid1\">");  
            strXML.append("<head>");
            //sequence number
	        if(language.equals("en-us"))//en-us,cn-sim
	        {
	          strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">No.</column>");   
	        }
	        else
	        {
	        	strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");  
	        }
	        strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");

            for (int i = 0; i < arraylist.size(); i++)
            {
                // Positions in each column-setting row: 12 column id, 1 default name, 2 current
                // name, 21 English name, 3 display flag, 15 input type, 16 data type, 17 edit
                // flag, 18 width, 22 code list id.
                c_colnum = ((ArrayList)arraylist.get(i)).get(12) == null ? "" :
                        ((ArrayList)arraylist.get(i)).get(12).toString().trim();
                c_coldftnam = ((ArrayList)arraylist.get(i)).get(1) == null ? "" :
                              ((ArrayList)arraylist.get(i)).get(1).toString().trim();
                c_colcurnam=((ArrayList)arraylist.get(i)).get(2)==null?"":
                ((ArrayList)arraylist.get(i)).get(2).toString().trim();
                c_colenam=((ArrayList)arraylist.get(i)).get(21)==null?"":
                	((ArrayList)arraylist.get(i)).get(21).toString().trim();
                c_dsplbl = ((ArrayList)arraylist.get(i)).get(3) == null ? "" :
                           ((ArrayList)arraylist.get(i)).get(3).toString().trim();
                c_inputtyp = ((ArrayList)arraylist.get(i)).get(15) == null ?
                        "" : ((ArrayList)arraylist.get(i)).get(15).toString().
                        trim();
                c_datatyp = ((ArrayList)arraylist.get(i)).get(16) == null ? "" :
                            ((ArrayList)arraylist.get(i)).get(16).toString().trim();
                c_editflg = ((ArrayList)arraylist.get(i)).get(17) == null ? "" :
                            ((ArrayList)arraylist.get(i)).get(17).toString().trim();
                // Width falls back to 120 when the setting is null and also, below, when it is
                // blank.
                c_length = ((ArrayList)arraylist.get(i)).get(18) == null ? "120" : ((ArrayList)arraylist.get(i)).get(18).toString().
                           trim();
                cdslstid=((ArrayList)arraylist.get(i)).get(22)==null?"":((ArrayList)arraylist.get(i)).get(22).toString().trim();
                if(c_length.equals("")){
                	c_length="120";  
                }
                // colnum_sql keeps the configured column order. It is sent to getGoods as the
                // field list and is used later to match each cell to its column.
                colnum_sql[i] = c_colnum;	 //fields of sql query
               
                // These custom columns are collected in header order. getGoods may return their
                // values by position in custommap, and those values are read back with the counter
                // n below.
                if("c_costeprice".equals(c_colnum)||
                		"c_ex31".equals(c_colnum)||
                		"c_ex32".equals(c_colnum)||
                		"c_ex33".equals(c_colnum)||
                		"c_ex34".equals(c_colnum)||
                		"c_ex35".equals(c_colnum)||
                		"c_ex36".equals(c_colnum)||
                		"c_ex37".equals(c_colnum)||
                		"c_ex38".equals(c_colnum)||
                		"c_ex39".equals(c_colnum)||
                		"c_ex40".equals(c_colnum)||
                		"c_ex41".equals(c_colnum)||
                		"c_ex42".equals(c_colnum)||
                		"c_ex43".equals(c_colnum)||
                		"c_ex44".equals(c_colnum)||
                		"c_ex45".equals(c_colnum)||
                		"c_ex46".equals(c_colnum)||
                		"c_ex47".equals(c_colnum)||
                		"c_ex48".equals(c_colnum)||
                		"c_ex49".equals(c_colnum)||
                		"c_ex50".equals(c_colnum)||
                		"c_ex51".equals(c_colnum)||
                		"c_ex52".equals(c_colnum)||
                		"c_ex53".equals(c_colnum)||
                		"c_ex54".equals(c_colnum)||
                		"c_ex55".equals(c_colnum)||
                		"c_ex56".equals(c_colnum)||
                		"c_ex57".equals(c_colnum)||
                		"c_ex58".equals(c_colnum)||
                		"c_ex59".equals(c_colnum)||
                		"c_ex60".equals(c_colnum)||
                		"c_epackmode".equals(c_colnum)){
                	customList.add(c_colnum);
                }
                
                // A display flag of "Y" means the column is shown, so hideFlag becomes "false";
                // any other value hides it.
                if (c_dsplbl.equals("Y")) // display (and qualified for visual)
                {
                    c_dsplbl = "false";
                }
                else
                {
                    c_dsplbl = "true";		// hideFlag
                }
                // Unless the user's c_amt permission is "T", price, amount, cost and tax-return
                // columns are hidden, whatever their display setting says.
                if(!amtflag.equals("T") && (c_colnum.equals("c_otherprice") || c_colnum.equals("c_amt") || c_colnum.equals("c_costprice")
                		|| c_colnum.equals("c_costeprice")||c_colnum.equals("c_costamt")||c_colnum.equals("c_untreadtaxrate")
                		||c_colnum.equals("c_untreadtaxamt")) 
                		){
                	c_dsplbl = "true";
                }
                // priceflg tells getGoods whether a c_price column is present.
                if(c_colnum.equals("c_price")){
                	priceflg=1;
                }
                // The input type only maps to a grid editor when the column can be edited;
                // otherwise it is "ro". Only editable list-box columns reach the "co" branches
                // further down.
                if (c_editflg.equals("Y")) // can be edit
                {

                    if (c_inputtyp.equals("S")) // list box
                    {
                        c_inputtyp = "co";

                    }
                    else if (c_inputtyp.equals("T")) // text box
                    {
                        c_inputtyp = "txt";
                    }
                    else if (c_inputtyp.equals("D")) // date box
                    {
                        c_inputtyp = "calendar";
                    }
                    else if (c_inputtyp.equals("C")) // check box
                    {
                        c_inputtyp = "ch";
                    }
                    else if (c_inputtyp.equals("R")) // Radio box
                    {
                        c_inputtyp = "ra";
                    }
                    else if (c_inputtyp.equals("I")) // Image box
                    {
                        c_inputtyp = "img";
                    }
                    else
                    {
                        c_inputtyp = "ed";		// default txt_box
                    }

                }
                else	//can not be edited
                {
                    c_inputtyp = "ro";
                }

                // With ordering switched off by OrdFlg "N", every column gets sort "na", whatever
                // its data type is.
                if (orderflag.equals("N")) //does not open sorting function
                {
                    c_datatyp = "na";
                }
                else	//opens sorting function, and already judged the data sorting type
                {
                    if (c_datatyp.equals("C")) // character type
                    {

                        c_datatyp = "str";
                    }
                    else if (c_datatyp.equals("N")) // numeric type
                    {

                        c_datatyp = "int";
                    }
                    else	//default str
                    {

                        c_datatyp = "str";
                    }
                }
                // For English users, a non-blank English name replaces the current name. Below,
                // the default name is used whenever the current name is blank.
                if(language.equals("en-us") && !c_colenam.equals("")){
                	c_colcurnam=c_colenam;
                }
                // The positions of the picture, goods number and file name columns are remembered,
                // so that the same fields can be read from each goods row as al.get(position + 2).
                if(c_colnum.equals("c_pic"))
                {
                	pic_num=i;	//image field orderNo
                    strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" +
                            c_dsplbl + "\" type=\""+c_inputtyp+"\" sort=\"na\" width=\"" +
                    		c_length + "\">" +
                            Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam) + "</column>");
                }
                else if(c_colnum.equals("c_picmark")){
                	 picmark_num=i;
                     strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" +
                                 c_dsplbl + "\" type=\""+c_inputtyp+"\" sort=\"na\" width=\"" +
                         		c_length + "\">" +
                                 Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam) + "</column>");
                }
                else if(c_colnum.equals("c_picmarkc")){
               	 picmarkc_num=i;
                 strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" +
                             c_dsplbl + "\" type=\""+c_inputtyp+"\" sort=\"na\" width=\"" +
                     		c_length + "\">" +
                             Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam) + "</column>");
                }
                else if(c_colnum.equals("c_packpic")){
                	 packpic_num=i;
                     strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" +
                                 c_dsplbl + "\" type=\""+c_inputtyp+"\" sort=\"na\" width=\"" +
                         		c_length + "\">" +
                                 Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam) + "</column>");
                }
                else if (c_colnum.equals("c_goonum"))
                {
                	goonum_num=i;
                    strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" +
                            c_dsplbl + "\" type=\""+c_inputtyp+"\" sort=\"na\" width=\"" +
                    		c_length + "\">" +
                            Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam) + "</column>");
                }
                else if (c_colnum.equals("c_untreadtaxamt"))
                {
                	if(c_dsplbl.equals("false")){
                		int ni=strXML.indexOf("</setting>");
                		if(ni!=-1){
                			strXML.insert(ni, "<item name=\"isuntred\">Y</item> ");
                		}
                	}
                	strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" +
                            c_dsplbl + "\" type=\""+c_inputtyp+"\" sort=\"" + c_datatyp + "\" width=\"" +
                    		c_length + "\">" +
                            Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam) + "</column>");
                }
                else if (c_colnum.equals("c_pcs"))//packaging quantity, integer when it is edited
                {
                	strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" +
                            c_dsplbl + "\" type=\"uint\" sort=\"" + c_datatyp + "\" width=\"" +
                    		c_length + "\">" +
                            Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam) + "</column>");
                }
                else if (c_colnum.equals("c_vataxrate")||c_colnum.equals("c_untreadtaxrate"))
                {

                	strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" +
                            c_dsplbl + "\" type=\"dec\" sort=\"" + c_datatyp + "\" width=\"" +
                    		c_length + "\">" +
                            Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam) + "</column>");
                }
                else if (c_colnum.equals("c_songooflg"))
                {
                	strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" +
                            c_dsplbl + "\" type=\"ch\" sort=\"" + c_datatyp + "\" width=\"" +
                    		c_length + "\">" +
                            Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam) + "</column>");
                }
                else if (c_colnum.equals("c_splnam") || c_colnum.equals("c_clsnam"))
                {
                    strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" +
                             c_dsplbl + "\" type=\"slink\" sort=\"" + c_datatyp + "\" width=\"" +
                     		c_length + "\">" +
                             Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam) + "</column>");
                }
                else if (c_colnum.equals("c_filename"))
                {
                	filename_num=i;
                   strXML.append("<column id=\"" + c_colnum + "\" hideFlag=\""+c_dsplbl+"\" type=\"imgbtn\" width=\""+c_length+"\" sort=\"na\">"
                    		+ Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam) + "</column>");	
                }
                else if (c_colnum.equals("c_ciqgoonum"))
                {
                	strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" +
                            c_dsplbl + "\" type=\""+c_inputtyp+"\" sort=\"na\" width=\"" +
                    		c_length + "\">" +
                            Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam) );
                    if (al3 != null)
                    {
                        for (int k = 0; k < al3.size(); k++)
                        {
                            strXML.append("<option value=\"" +
                                    Utils.replaceCharForXml(((ArrayList)al3.get(k)).
                                    get(0).toString().trim()) +
                                    "\">" + ( (ArrayList) al3.get(k)).get(0).
                                    toString().trim() + "</option>");
                        }
                    }
                    strXML.append("</column>");
                     

                } 
                else if (c_inputtyp.equals("co") && !c_colnum.equals("c_costcursys"))
                {
                	strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" +
                            c_dsplbl + "\" type=\""+c_inputtyp+"\" sort=\"na\" width=\"" +
                    		c_length + "\">" +
                            Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam) );
                	Vector vecterDtl = new Vector(cdsSesEJB.cdsDtlGetLst(tenantID,cdslstid));
                	if (vecterDtl != null)
                    {
                        // The code details come back as a flat list with four entries per code;
                        // the second entry of each group is used as both the option value and its
                        // text.
                        for (int k = 0; k < vecterDtl.size(); k+=4)
                        {
                            strXML.append("<option value=\"" +
                                    Utils.replaceCharForXml(vecterDtl.get(k + 1).toString().trim()) +
                                "\">" + Utils.specialCharForXml(vecterDtl.get(k + 1).toString().trim()) + "</option>");
                        }
                    }
                    strXML.append("</column>");
                }
                else if (c_inputtyp.equals("co") && c_colnum.equals("c_costcursys"))
                {
                	strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" +
                            c_dsplbl + "\" type=\""+c_inputtyp+"\" sort=\"na\" width=\"" +
                    		c_length + "\">" +
                            Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam) );
                	String vCurSys = "";
                    // Every currency becomes an option; when there are none, a single empty option
                    // keeps the select valid.
                    if (alcursys != null&&alcursys.size()>0)
                    {
                        for (int k = 0; k < alcursys.size(); k++)
                        {
                            if ( ( (ArrayList) alcursys.get(k)).get(0) == null)
                            {
                                vCurSys = "";
                            }
                            else
                            {
                                vCurSys = ( (ArrayList) alcursys.get(k)).get(0).toString().
                                        trim();
                            }
                            // Position 12 of the contract header is compared with each currency.
                            if(vector!=null&&vector.size()!=0){
                            	if(((vector.get(12) == null) ? "" : vector.get(12).toString().trim()).equals(vCurSys)){
                            		strXML.append("<option    value=\"" +  Utils.replaceCharForXml(vCurSys) +  "\" >" + Utils.specialCharForXml(vCurSys) + "</option>");
                            		
                            	}
                            	else{
                            		strXML.append("<option    value=\"" +  Utils.replaceCharForXml(vCurSys) +  "\" >" + Utils.specialCharForXml(vCurSys) + "</option>");
                            		
                            	}
                            }
                            else{
                            	strXML.append("<option    value=\"" +  Utils.replaceCharForXml(vCurSys) +  "\" >" + Utils.specialCharForXml(vCurSys) + "</option>");
                            
                            }
                        }
                    }
                    else{
                    	strXML.append("<option></option>");
                    }
                    strXML.append("</column>");
                    }
                else{
                	strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" +c_dsplbl + "\" type=\""+c_inputtyp+"\" sort=\"" + c_datatyp + "\" width=\"" +c_length + "\">" +Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam) + "</column>");

                }
            }
            // This hidden column is added after the configured ones, so it is the last header
            // column.
            if (orderflag.equals("N"))
            {
                strXML.append("<column id=\"c_quotnum\" hideFlag=\"true\" type=\"ro\" sort=\"na\">c_quotnum</column>");
            }
            else
            {
                strXML.append("<column id=\"c_quotnum\" hideFlag=\"true\" type=\"ro\" sort=\"str\">c_quotnum</column>");
            }
            String total_column = "";
          // The footer needs one entry per header column. The first two entries cover the counter
          // and checkbox columns, then one entry follows for each configured column.
          if(language.equals("en-us"))
          {
        	  total_column ="total,&nbsp;,";
          }
          else
          {
        	  total_column ="合计,&nbsp;,";
          }
            for (int i = 0; i < arraylist.size(); i++)
            {
                c_colnum = ( (ArrayList) arraylist.get(i)).get(12) == null ? "" :
                        ( (ArrayList) arraylist.get(i)).get(12).toString().trim();
                // Only these columns get a running total. For example, columns c_goonum, c_qty and
                // c_amt give "total,&nbsp;,&nbsp;,#stat_total,#stat_total".
                if (c_colnum.equals("c_pcs") || c_colnum.equals("c_qty") || c_colnum.equals("c_otherqty") || c_colnum.equals("c_costamt") || c_colnum.equals("c_amt") ||c_colnum.equals("c_ex11") || c_colnum.equals("c_ex10")||c_colnum.equals("c_ex5")||c_colnum.equals("c_untreadtaxamt"))
                {
                    total_column = total_column +"#stat_total" + ",";
                }
                else
                {
                    total_column = total_column + "&nbsp;" + ",";
                }
            }
              // Drops the trailing comma. The string is never empty here, because it starts with
              // the two fixed entries.
              total_column = total_column.substring(0, total_column.length() - 1);
            //set sum
            
            strXML.append("<beforeInit>");
            strXML.append("<call command=\"attachFooter\">");
            strXML.append("<param>"+Utils.specialCharForXml(total_column) +"</param>");
            strXML.append("</call>");
            strXML.append("</beforeInit>");
            strXML.append("<settings><colwidth>px</colwidth></settings>");
            strXML.append("</head>");
           strXML.append(strXMLCell);
           HashMap result=null;
            if (colnum_sql != null)
            {
                hm = getGoods(tenantID,colnum_sql, goonums, gesnum,splnum, cursys, priceflg, agiorate,customList);
                if(!gesnum.equals("")){
                	
                	 CustomerSesAtion customera=new CustomerSesAtion("");
                	 HashMap ca=new HashMap();
                	 result=new HashMap();
                	 ca.put("usrid", usr_id);
                	 ca.put("tenantID", tenantID);
                	 ca.put("gesnum", gesnum);
                	 ca.put("goonums", goonums);
                	 ca.put("colnum_sql", colnum_sql);
                	 ca.put("hm", hm);
                	 
                	String hp= customera.implement("getGoodsDetail",ca);
                	// "N" means the call has no goods detail to offer, so result stays empty and
                	// every cell falls back to the values from getGoods.
                	if(!hp.equals("N")){
                		// The reply is read as a map printed as text, for example "{G1=[10, a, 8,
                		// S1], G2=[12, b, 9, S2]}". Dropping the braces and splitting on "],"
                		// gives "G1=[10, a, 8, S1" and "G2=[12, b, 9, S2]".
                		String s1=hp.replace("{", "");
                		String s2=s1.replace("}", "");
                		String s3=s2.trim();	
                		if(!s3.equals("")){
                		String[] split=s3.split("],");		
                		
                		String gooKey="";
                		String gooValue="";
                		
                		
                		for(int k=0;k<=split.length-1;k++){
                			
                			String trim=split[k].trim();
                			// The split removes the closing bracket from every entry but the last,
                			// so it is put back here, making each value look like "[10, a, 8,
                			// S1]".
                			if(!(trim.indexOf("]")!=-1)){
                				trim=trim+"]";
                			}
                			// A key or value that holds "=" is split further; only the first two
                			// pieces are kept.
                			String[] split1=trim.split("=");
                			gooKey=String.valueOf(split1[0]);
                				gooValue=String.valueOf(split1[1]);
            					result.put(gooKey, gooValue);
                			
                			
                		  
                		} 
                	}
                	}}
                
                String[] vals=null;
                Vector vcd = null;
                Map<String,ArrayList> custommap=null;
                if (hm != null)
                {
                    vcd = (Vector)hm.get("vct");
                    custommap=(Map)hm.get("custommap");
                }
                // Rows are written only when the count is above zero.
                int cnt = Integer.parseInt( (String)hm.get("allCount"));
                if (cnt > 0)
                {
                    String img = "";
                    for (int i = 0; i < vcd.size(); i++)
                    {
                        ArrayList al = (ArrayList)vcd.get(i);
                        if( al != null )
                        {
                            String czSetCod="1";
                            String picmark=al.get(picmark_num+2)==null?"":al.get(picmark_num+2).toString().trim();
                            String picmarkc=al.get(picmarkc_num+2)==null?"":al.get(picmarkc_num+2).toString().trim();
                            String filename=al.get(filename_num+2)==null?"":al.get(filename_num+2).toString().trim();
                            String packpic=al.get(packpic_num+2)==null?"":al.get(packpic_num+2).toString().trim();   
                            String goonum= al.get(goonum_num+2)==null?"":al.get(goonum_num+2).toString().trim();
							// vals is only set when this row's goods number is in result;
							// otherwise it keeps the values of the last row that matched.
							if(result!=null&&result.containsKey(goonum)){
								String val=(String)result.get(goonum);
								// Strips the brackets and splits on commas, so "[10, a, 8, S1]"
								// gives vals {"10", " a", " 8", " S1"}. Index 0 then feeds
								// c_otherprice, 2 feeds c_costprice and c_costeprice, and 3 feeds
								// c_splnam.
								val=val.substring(1, val.length()-1);
								vals=val.split(",");
							}
                          //according to goodNo get code images
                            String strImg=codSetSesF.getOneGooImg(goonum);
                            if(strImg==null){
                            	strImg="";
                            }
                            Date date=new Date();
                           
                            // Row id = current time in milliseconds + row index + a random number
                            // from 100000000 to 999999999. For example, t = 5000 + 2 and ra =
                            // 100000001 give the id 100005003.
                            long t=date.getTime()+i;
                            String id=String.valueOf(t);
                            int ra=(int)(Math.random() * 900000000)+100000000;
                            BigDecimal b = new BigDecimal(id);
                        	BigDecimal b1 = new BigDecimal(String.valueOf(ra));
                        	b = b.add(b1);
                        	id=String.valueOf(b);
                            //uniform id value
                            strXML.append("<row id=\"" +id + "\">");
                            //uniform goonums and id value
                            goonums_Bom=goonums_Bom+String.valueOf(goonum)+",";
                            seqnos_Bom=seqnos_Bom+String.valueOf(id)+",";
                            strXML.append("<userdata name=\"picmark\">"+Utils.specialCharForXml(picmark)+"</userdata>");
                            strXML.append("<userdata name=\"picmarkc\">"+Utils.specialCharForXml(picmarkc)+"</userdata>");
                            strXML.append("<userdata name=\"packpic\">"+Utils.specialCharForXml(packpic)+"</userdata>");
                            //Save the img flag
                            String strImg_flag="";    
                            // pic is "1" only when the goods has at least one code image; the grid
                            // reads it as user data.
                            if(!strImg.equals("")){
                            	strImg_flag="1";
                            }
                            strXML.append("<userdata name=\"pic_path\">"+"G"+"</userdata>");
                            strXML.append("<userdata name=\"pic\">"+Utils.specialCharForXml(strImg_flag)+"</userdata>");
                            strXML.append("<userdata name=\"filename\">"+Utils.specialCharForXml(filename)+"</userdata>");
                            // filename_path is "Q" only for the contract number built as
                            // "T0105_edit_" + user id; for any other contract it is empty.
                            if(contractnum.equals("T0105_edit_"+usr_id)){
                            	  strXML.append("<userdata name=\"filename_path\">"+"Q"+"</userdata>");
                            }
                            else{
                            	 strXML.append("<userdata name=\"filename_path\">"+""+"</userdata>");
                            }
                         
                            //cntr
                            
                            strXML.append("<cell>"+""+"</cell>");
                            
                            //checkbox
                            strXML.append("<cell>0</cell>");
                            String c_goonum= (al.get(1)==null?"":al.get(1).toString().trim());
                            ArrayList custom_al=null;
                            
                              if(custommap!=null&&custommap.size()>0){
                            	  custom_al = custommap.get(c_goonum);
                              }
                              int n=0;
                            // Cell j of a goods row belongs to colnum_sql[j - 2], because
                            // positions 0 and 1 of the row come before the configured columns and
                            // position 1 holds the goods number. Header order and cell order
                            // therefore must stay in step.
                            for (int j = 2; j < al.size(); j++)
                            {    
                            	 if (colnum_sql[j - 2].equals("c_pic")) //picture field
                                 {

                                    // img url
                                    
                                    img = "../images/none_image.gif";
                                    // czSetCod is always "1" here, so this test only checks that
                                    // the goods has an image.
                                    if(czSetCod.equals("1")&&!strImg.equals("")){
                                    	String imgpathsign = codSetSesF.getGooimgPathSign(goonum);
                                    	//img path sign D:database image G:server image
                                    	if(imgpathsign==null){imgpathsign="";}else{imgpathsign=imgpathsign.trim();}
                                    	String path="";
                                    	String ext="";
                                    	 // strImg may list several files separated by ";"; only
                                    	 // the first one is shown.
                                    	 String[] strA=strImg.split(";");
                                    	 // For a name without a dot, lastIndexOf gives -1, so ext
                                    	 // is the whole name. It then fails the picture check
                                    	 // below, which keeps the substring calls in the picture
                                    	 // branches from getting -1.
                                    	 ext=strA[0].substring(strA[0].lastIndexOf(".")+1,strA[0].length());
                                    	 if(ext==null){ext="";}else{ext=ext.trim();}
                                    	 ext=ext.toLowerCase();  //text trimming
                                    // Files that are not jpg, gif, png or bmp get a generic icon,
                                    // and no thumbnail is made for them.
                                    if(!(ext.equalsIgnoreCase("jpg")||ext.equalsIgnoreCase("gif")||ext.equalsIgnoreCase("png")||ext.equalsIgnoreCase("bmp"))){  //extension does not belong to picture type
                                    img="../image/other.gif";	
                                    }
                                    else {
                                    // Path sign "D" serves the image from the document area under
                                    // EntsoftPath; any other sign serves it from the server image
                                    // folder.
                                    if (imgpathsign.equals("D"))
                                    {       		

                                    	String s_fl = strA[0].substring(0, strA[0].lastIndexOf("."));	
                                    	// The thumbnail name keeps the extension inside the name,
                                    	// so "a.png" becomes "a_png.jpg". The original file
                                    	// therefore never collides with its thumbnail.
                                    	String destFilename=s_fl + "_"+ext+".jpg"; //under thumbnail directory filename
                                        path = EntsoftPath +
                                                "Entsoft/enterdoc.war/goocodimg/"+goonum+"/";
                                        File srcFile = new File(path + strA[0]);

                                        // When the original file is missing, img keeps the "none"
                                        // placeholder.
                                        if (srcFile.exists()) //original photo exists
                                        {

                                            File destFile = new File(path + destFilename);
                                            // A missing thumbnail is created once at 94 x 94, and
                                            // the name that resizeFix returns is the one that gets
                                            // used.
                                            if (!destFile.exists()) //thumbnail photo does not exist and need to be generated
                                            {
                                                Thumbnail thum = new Thumbnail(path,
                                                        strA[0]);
                                             destFilename = thum.resizeFix(94, 94); //thumbnail size
                                            }
                                           img="/enterdoc/goocodimg/"+goonum+"/"+destFilename;
                                        }
                                       
                                        
                                    }
                                    else             // server picture && other pictures
                                    {
                                    	String s_fl = strA[0].substring(0, strA[0].lastIndexOf("."));	
                                      	String destFilename=s_fl + "_"+ext+".jpg"; //under thumbnail directory filename
                                        path = EntSys.getJbossPath()+"EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
                                        File srcFile = new File(path + strA[0]);

                                        if (srcFile.exists()) //original photo exists
                                        {

                                            File destFile = new File(path + destFilename);
                                            if (!destFile.exists()) //thumbnail photo does not exist and need to be generated
                                            {
                                                Thumbnail thum = new Thumbnail(path,
                                                        strA[0]);
                                             destFilename = thum.resizeFix(94, 94); //thumbnail size
                                            }
                                           img="../image/goocodimg/"+destFilename;
                                        }
                                    }
                                    }
                                    }

                                    //url
                                    if(language.equals("en-us"))
                                	{
                                    // Picture cells are "^"-separated fields: image path, tooltip,
                                    // and the handler called with this row's id.
                                    strXML.append("<cell>"+Utils.specialCharForXml(img+"^view/Modify picture^^^imgedit(\"" +id +"\")")+"</cell>");
                                	}
                                	else
                                	{
                                		strXML.append("<cell>"+Utils.specialCharForXml(img+"^查看/修改图片^^^imgedit(\"" +id +"\")")+"</cell>");
                                	}
                                }
                            	 else if (colnum_sql[j - 2].equals("c_splnam") )    //supplier
                             	{
                                    if(result!=null&&result.containsKey(goonum)){
                                    	
                                    	// The supplier lookup is keyed by the goods number taken
                                    	// from the c_goonum column, while the price lookups below
                                    	// are keyed by position 1 of the row.
                                    	strXML.append("<cell>"+Utils.specialCharForXml(vals[3].toString().trim()+"^seleSpl")+"</cell>");
                                    }
                                    else{
                                    	// The "^seleSpl" suffix is added only to a value that is
                                    	// not null; a null value gives an empty cell with no
                                    	// suffix.
                                    	strXML.append("<cell>"+Utils.specialCharForXml(al.get(j)==null?"":al.get(j).toString().trim()+"^seleSpl")+"</cell>");
                                    }
                            	}
                           	 	else if (colnum_sql[j - 2].equals("c_picmark"))  
                                {

                                   //  img url
                                    
                                    img = "../images/none_image.gif";
                                    
                                    //url
                                   if(language.equals("en-us"))
                                   {
                                   strXML.append("<cell>"+Utils.specialCharForXml(img+"^view/Modify picture^^^imgeditMark(\"" +id +"\")")+"</cell>");
                                   }
                                   else
                                   {
                                       strXML.append("<cell>"+Utils.specialCharForXml(img+"^查看/修改图片^^^imgeditMark(\"" +id +"\")")+"</cell>");
                                   }
                                } 
                            	 else if (colnum_sql[j - 2].equals("c_picmarkc"))  
                                 {

                                    //  img url
                                     
                                     img = "../images/none_image.gif";
                                     
                                     //url
                                    if(language.equals("en-us"))
                                    {
                                    strXML.append("<cell>"+Utils.specialCharForXml(img+"^view/Modify picture^^^imgeditMarkc(\"" +id +"\")")+"</cell>");
                                    }
                                    else
                                    {
                                        strXML.append("<cell>"+Utils.specialCharForXml(img+"^查看/修改图片^^^imgeditMarkc(\"" +id +"\")")+"</cell>");
                                    }
                                 } 
                            	 else if (colnum_sql[j - 2].equals("c_packpic"))  
                                 {

                                    //  img url
                                     
                                     img = "../images/none_image.gif";
                                     
                                     //url
                                    if(language.equals("en-us"))
                                    {
                                    strXML.append("<cell>"+Utils.specialCharForXml(img+"^view/Modify picture^^^imgeditPack(\"" +id +"\")")+"</cell>");
                                    }
                                    else
                                    {
                                        strXML.append("<cell>"+Utils.specialCharForXml(img+"^查看/修改图片^^^imgeditPack(\"" +id +"\")")+"</cell>");
                                    }
                                 } 
                            	 else if (colnum_sql[j - 2].equals("c_clsnam") )    //category
                             	{
                                    // As with the supplier cell, a null category gives an empty
                                    // cell and only a value that is not null gets the "^seleCls"
                                    // suffix.
                                    strXML.append("<cell>"+Utils.specialCharForXml(al.get(j)==null?"":al.get(j).toString().trim()+"^seleCls")+"</cell>");
                             	}
                            	 else if (colnum_sql[j - 2].equals("c_otherprice"))    //Export prices
                              	{
                            		 if(result!=null&&result.containsKey(c_goonum)){
                                     	strXML.append("<cell>"+Utils.specialCharForXml(vals[0].toString().trim())+"</cell>");
                                     }
                                     else{
                                     	strXML.append("<cell>"+Utils.specialCharForXml(al.get(j)==null?"":al.get(j).toString().trim())+"</cell>");
                                     }
                              	}
                            	 else if (colnum_sql[j - 2].equals("c_costprice"))
                            	 {
                            		 if(result!=null&&result.containsKey(c_goonum)){
                                     	strXML.append("<cell>"+Utils.specialCharForXml(vals[2].toString().trim())+"</cell>");
                                     }
                                     else{
                                    	 strXML.append("<cell>"+Utils.specialCharForXml(al.get(j)==null?"":al.get(j).toString().trim())+"</cell>");
                                     }
                            	 }
                            	 
                            	 else if (colnum_sql[j - 2].equals("c_filename"))    
                            	 {
                            		//to related document screen
                            		if(language.equals("en-us"))
                                    {
                            			strXML.append("<cell>"+Utils.specialCharForXml("../image/edit.gif^Related Documents^^^openFilenameUpd(\"" +id +"\")")+"</cell>");
                                    }
                                    else
                                    {       	
                                        strXML.append("<cell>"+Utils.specialCharForXml("../image/edit.gif^相关文档^^^openFilenameUpd(\"" +id +"\")")+"</cell>");
                                    }
                            	 }else if("c_costeprice".equals(colnum_sql[j - 2])||
                                		"c_ex31".equals(colnum_sql[j - 2])||
                                		"c_ex32".equals(colnum_sql[j - 2])||
                                		"c_ex33".equals(colnum_sql[j - 2])||
                                		"c_ex34".equals(colnum_sql[j - 2])||
                                		"c_ex35".equals(colnum_sql[j - 2])||
                                		"c_ex36".equals(colnum_sql[j - 2])||
                                		"c_ex37".equals(colnum_sql[j - 2])||
                                		"c_ex38".equals(colnum_sql[j - 2])||
                                		"c_ex39".equals(colnum_sql[j - 2])||
                                		"c_ex40".equals(colnum_sql[j - 2])||
                                		"c_ex41".equals(colnum_sql[j - 2])||
                                		"c_ex42".equals(colnum_sql[j - 2])||
                                		"c_ex43".equals(colnum_sql[j - 2])||
                                		"c_ex44".equals(colnum_sql[j - 2])||
                                		"c_ex45".equals(colnum_sql[j - 2])||
                                		"c_ex46".equals(colnum_sql[j - 2])||
                                		"c_ex47".equals(colnum_sql[j - 2])||
                                		"c_ex48".equals(colnum_sql[j - 2])||
                                		"c_ex49".equals(colnum_sql[j - 2])||
                                		"c_ex50".equals(colnum_sql[j - 2])||
                                		"c_ex51".equals(colnum_sql[j - 2])||
                                		"c_ex52".equals(colnum_sql[j - 2])||
                                		"c_ex53".equals(colnum_sql[j - 2])||
                                		"c_ex54".equals(colnum_sql[j - 2])||
                                		"c_ex55".equals(colnum_sql[j - 2])||
                                		"c_ex56".equals(colnum_sql[j - 2])||
                                		"c_ex57".equals(colnum_sql[j - 2])||
                                		"c_ex58".equals(colnum_sql[j - 2])||
                                		"c_ex59".equals(colnum_sql[j - 2])||
                                		"c_ex60".equals(colnum_sql[j - 2])||
                                		"c_epackmode".equals(colnum_sql[j - 2])){
                            		 
                            		 // c_costeprice takes the detail value when there is one;
                            		 // otherwise custom columns use custommap, and the plain row
                            		 // value is used only when this goods has no custom values.
                            		 if(result!=null&&result.containsKey(c_goonum)&&"c_costeprice".equals(colnum_sql[j - 2])){
                                     	strXML.append("<cell>"+Utils.specialCharForXml(vals[2].toString().trim())+"</cell>");
                                     }
                                     else if(custom_al!=null&&custom_al.size()>0){
                                    	 // custom_al is read by position: n counts the custom
                                    	 // columns in the order they appear in colnum_sql, which
                                    	 // is the order customList was built in. n moves on for
                                    	 // every such column, even when its value comes from vals
                                    	 // or from the row.
                                    	 strXML.append("<cell>"+Utils.specialCharForXml(custom_al.get(n)==null?"":custom_al.get(n).toString().trim())+"</cell>");
                                     }
                                     else {
                                    	 strXML.append("<cell>"+Utils.specialCharForXml(al.get(j)==null?"":al.get(j).toString().trim())+"</cell>");
                                    	
                                     }
                                    // This increment belongs to every custom column, whatever
                                    // source filled the cell; moving it into one branch would
                                    // shift every later custom value by one.
                                    n++;	
                            	 }
                            	 else
                                 {

                                     strXML.append("<cell>" + Utils.specialCharForXml(al.get(j)==null?"":al.get(j).toString().trim())+"</cell>");
                                 }
                            }
                        }
                        //gridrow BomInfo
                        strXML.append("<cell>0</cell>");
                        strXML.append("</row>");
                    }
                }
            }
            strXML.append("</rows>");
            if(!goonums_Bom.equals("")){
            	// The trailing comma is cut only when something was added; if there are no rows,
            	// both lists stay empty.
            	goonums_Bom=goonums_Bom.substring(0, goonums_Bom.length()-1);
            }
            if(!seqnos_Bom.equals("")){
            	 seqnos_Bom=seqnos_Bom.substring(0, seqnos_Bom.length()-1);
            }
            // The BOM XML gets the goods numbers and row ids in the same order as the rows above,
            // so that its entries can be joined to the grid rows.
            strXML.append(getContractBomForXML(goonums_Bom, modNum, tenantID, seqnos_Bom, clsnum)); //write multi_level editable XML
            strXML.append("</metadata>");
            strXML.append("</root>");
            
            return strXML;

        }
        catch (Exception e)
        {
        	// Any failure is logged and raised again as an EJBException carrying only the original
        	// message.
        	log.writeLog("ERROR", "", "", "SaleConSesBean", "getContractForXMLByGoonums", e.getMessage());
            throw new EJBException(e.getMessage());
        }

    }

}
