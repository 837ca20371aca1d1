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
 * The fields below are called without null checks, so they must be assigned before getOneSampNew
 * runs.
 */
public class SaleConSesBean {
    static Logger log = new Logger();
    OptSesEJBBean optSesEJB = null;
    UsrPrmSesEJBBean usrPrmSesEJB = null;
    ModSesBean modSes = null;
    CdsSesEJBBean cdsSesEJB = null;
    CodSetSesFBean codSetSesF = null;
    /**--------------------------------------对外提供接口方法CODE[start]----------------------------------------*/
    //编辑获得一个要编辑订单XML[新]
    public StringBuffer getOneSampNew(String dbURL, String modNum, String sampordernum, String usr_id) {
        // Builds the edit-form XML for one or more comma-separated sample order numbers. It
        // contains the terms and cost forms, the product grid taken from the temp contract table,
        // the settings block and the BOM grid "grid3". As a side effect it replaces this user's
        // temp contract rows.
        StringBuffer strXML = new StringBuffer("");
        String conTempID = "";

        try {
            // The page size is 10000, which is effectively unpaged, unless the GRIDSPLITPAGESET
            // option is "Y", which gives 50 per page. A missing or empty option counts as "N".
            String isSplitPage = optSesEJB.getOptVal(dbURL, "GRIDSPLITPAGESET");
            if (isSplitPage == null || "".equals(isSplitPage)) {
                isSplitPage = "N";
            }
            int pageCount = 10000;
            int pageCountList = 10000;
            // Only the first page is ever built here.
            int pageIndex = 1;
            if ("Y".equals(isSplitPage)) {
                pageCount = 50;
                pageCountList = 50;
            }


            int allCount = 0;

            // When no module number is given, the T0105_edit template is used.
            if (modNum == null) {
                modNum = "T0105_edit";
            }
            modNum = modNum.trim();
            // The temp key is built before usr_id is trimmed, so it uses usr_id exactly as passed.
            // For example, "T0105_edit" and "u01" give "T0105_edit_u01".
            conTempID = modNum + "_" + usr_id;

            if (dbURL == null) {
                dbURL = "";
            }
            dbURL = dbURL.trim();

            //*********************************取得此订单的模板权限**************************************************

            if (sampordernum == null) {
                sampordernum = "";
            }
            sampordernum = sampordernum.trim();
            String strQuotnum = "";


            // Only the last comma-separated order number is kept. For "S01,S02" strQuotnum becomes
            // "S02", and the quotation header below is looked up by it alone. If the list has no
            // tokens it stays "".
            java.util.StringTokenizer st = new java.util.StringTokenizer(sampordernum, ",");
            while (st.hasMoreTokens()) {
                strQuotnum = st.nextToken();
            }

            //===============================================================================================
            HashMap hmAllmodprm = null;
            HashMap hmModprm = null;
            // Permissions are read from the T0105 module entry. When that entry exists but has no
            // c_amt value, the flag defaults to "F"; when it is missing, the flag stays "".
            hmAllmodprm = usrPrmSesEJB.getAllModprm(usr_id);
            if (hmAllmodprm != null) {
                hmModprm = (HashMap) hmAllmodprm.get("T0105");
            }
            String amtflag = "";//标识q_amt,q_cost,q_rat 是否可以浏览

            if (hmModprm != null) {
                amtflag = (String) hmModprm.get("c_amt");
                amtflag = Utils.nullToDefault(amtflag, "F");
            }

            //================================================


            if (usr_id == null) {
                usr_id = "";
            }
            usr_id = usr_id.trim();

            //****************************************************************************
            new Vector(cdsSesEJB.cdsDtlGetLst(dbURL, "0022"));
            new Vector(cdsSesEJB.cdsDtlGetLst(dbURL, "0074"));
            //================================================


            String[] colnum_sql = null;
            String[] colnum_sqlbom = null;
            String root = "";


            String quotnum = "";

            HashMap map = null;
            HashMap hm = null;
            //**************************报价单据处理****************************************************
            Quotation quotation = new Quotation();

            // The quotation number comes from the first column of the first row of getOneSamp. It
            // stays "" when nothing is returned.
            List samphList = getOneSamp(sampordernum);
            if (samphList != null && samphList.size() > 0) {
                quotnum = (String) ((List) samphList.get(0)).get(0);

            }
            map = quotation.getoneCostcalculator(quotnum);
            CostcalculatorData costcalculatorData = null;
            if (map != null) {
                costcalculatorData = (CostcalculatorData) map.get("costRecord");
            }


            strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            strXML.append("<root>");

            //删除历史产生的临时数据
            DelTempContractD(dbURL, conTempID);

            QuotationhBean quotationhBean = null;
            // Single quotes are doubled before the value is placed inside the quoted SQL literal.
            // For example, O'B becomes 'O''B'.
            HashMap hmq = quotation.getOneQuotationh(" qh.c_quotnum='" + strQuotnum.replace("'", "''") + "'");
            if (hmq != null) {
                quotationhBean = (QuotationhBean) hmq.get("Record");

            }//if (hmq != null) {

            //=========================================================================

            //*****************************取得商品类组[最后一级]***********************************************
            String clsnum = quotationhBean == null ? "" : quotationhBean.getClsnum();
            clsnum = Utils.nullToSpace(clsnum);
            String showclsnum = optSesEJB.getOptVal(dbURL, "CATEGORYGROUPFLAG");//显示类组
            showclsnum = Utils.nullToDefault(showclsnum, "N");
            // The class group is passed as the template root only when CATEGORYGROUPFLAG is "Y".
            // Otherwise the template lookup gets "".
            if (showclsnum.equals("Y")) {
                root = clsnum;
            }//if (showclsnum.equals("Y")) {

            modSes.getclsList(dbURL);


            // Without a quotation header the result is only the prolog plus an empty root element.
            if (quotationhBean != null) {

                String goonums = "";
                String oriseqnos = "";


                strXML.append("<metadata category=\"form\" name=\"article-form\" >");


                // Each term is trimmed and XML-escaped. A null term becomes an empty item.
                strXML.append("<item name=\"qualityterms\">" + Utils.specialCharForXml(quotationhBean.getQualityterms() == null ? "" : quotationhBean.getQualityterms().trim()) + "</item>");
                strXML.append("<item name=\"checkterms\">" + Utils.specialCharForXml(quotationhBean.getCheckterms() == null ? "" : quotationhBean.getCheckterms().trim()) + "</item>");
                strXML.append("<item name=\"packterms\">" + Utils.specialCharForXml(quotationhBean.getPackterms() == null ? "" : quotationhBean.getPackterms().trim()) + "</item>");
                strXML.append("<item name=\"consiterms\">" + Utils.specialCharForXml(quotationhBean.getConsiterms() == null ? "" : quotationhBean.getConsiterms().trim()) + "</item>");
                strXML.append("<item name=\"inseterms\">" + Utils.specialCharForXml(quotationhBean.getInseterms() == null ? "" : quotationhBean.getInseterms().trim()) + "</item>");
                strXML.append("<item name=\"tranterms\">" + Utils.specialCharForXml(quotationhBean.getTranterms() == null ? "" : quotationhBean.getTranterms().trim()) + "</item>");
                strXML.append("<item name=\"payterms\">" + Utils.specialCharForXml(quotationhBean.getPayterms() == null ? "" : quotationhBean.getPayterms().trim()) + "</item>");
                strXML.append("<item name=\"claimterms\">" + Utils.specialCharForXml(quotationhBean.getClaimterms() == null ? "" : quotationhBean.getClaimterms().trim()) + "</item>");
                strXML.append("<item name=\"exprterms\">" + Utils.specialCharForXml(quotationhBean.getExprterms() == null ? "" : quotationhBean.getExprterms().trim()) + "</item>");
                strXML.append("<item name=\"customterms1\">" + Utils.specialCharForXml(quotationhBean.getCustomterms1() == null ? "" : quotationhBean.getCustomterms1().trim()) + "</item>");
                strXML.append("<item name=\"customterms2\">" + Utils.specialCharForXml(quotationhBean.getCustomterms2() == null ? "" : quotationhBean.getCustomterms2().trim()) + "</item>");
                strXML.append("<item name=\"customterms3\">" + Utils.specialCharForXml(quotationhBean.getCustomterms3() == null ? "" : quotationhBean.getCustomterms3().trim()) + "</item>");
                strXML.append("<item name=\"customterms4\">" + Utils.specialCharForXml(quotationhBean.getCustomterms4() == null ? "" : quotationhBean.getCustomterms4().trim()) + "</item>");
                strXML.append("<item name=\"customterms5\">" + Utils.specialCharForXml(quotationhBean.getCustomterms5() == null ? "" : quotationhBean.getCustomterms5().trim()) + "</item>");

                strXML.append("</metadata>");
                //报价单关于Bananceamt(报价金额)====================================================
                strXML.append("<metadata category=\"form\" name=\"cost-form\" >");

                strXML.append("<item name=\"bc_allcostamt\" >" + Utils.specialCharForXml(costcalculatorData.getAllcostamt() == null ? "" : costcalculatorData.getAllcostamt().trim()) + "</item>");
                // Stored rates are fractions and are shown as percentages. For example, "0.25"
                // becomes "25.0". A non-numeric stored value throws NumberFormatException and ends
                // in the catch below.
                strXML.append("<item name=\"bc_vataxrate\" >" + Utils.specialCharForXml(costcalculatorData.getVataxrate() == null ? "" : Float.toString(Float.parseFloat(costcalculatorData.getVataxrate().trim()) * 100)) + "</item>");
                strXML.append("<item name=\"bc_vataxamt\" >" + Utils.specialCharForXml(costcalculatorData.getVataxamt() == null ? "" : costcalculatorData.getVataxamt().trim()) + "</item>");
                strXML.append("<item name=\"bc_untreadtaxrate\" >" + Utils.specialCharForXml(costcalculatorData.getUntreadtaxrate() == null ? "" : Float.toString(Float.parseFloat(costcalculatorData.getUntreadtaxrate().trim()) * 100)) + "</item>");
                strXML.append("<item name=\"bc_untreadtaxamt\" >" + Utils.specialCharForXml(costcalculatorData.getUntreadtaxamt() == null ? "" : costcalculatorData.getUntreadtaxamt().trim()) + "</item>");

                // Fee rates 1 to 4 and the other fee rate are passed on as stored, not multiplied
                // by 100 like the tax, bank, insurance, commission and agio rates.
                strXML.append("<item name=\"bc_fee1rate\" >" + Utils.specialCharForXml(costcalculatorData.getFee1rate() == null ? "" : costcalculatorData.getFee1rate().trim()) + "</item>");
                strXML.append("<item name=\"bc_fee1amt\" >" + Utils.specialCharForXml(costcalculatorData.getFee1amt() == null ? "" : costcalculatorData.getFee1amt().trim()) + "</item>");
                strXML.append("<item name=\"bc_fee2rate\" >" + Utils.specialCharForXml(costcalculatorData.getFee2rate() == null ? "" : costcalculatorData.getFee2rate().trim()) + "</item>");
                strXML.append("<item name=\"bc_fee2amt\" >" + Utils.specialCharForXml(costcalculatorData.getFee2amt() == null ? "" : costcalculatorData.getFee2amt().trim()) + "</item>");
                strXML.append("<item name=\"bc_fee3rate\" >" + Utils.specialCharForXml(costcalculatorData.getFee3rate() == null ? "" : costcalculatorData.getFee3rate().trim()) + "</item>");
                strXML.append("<item name=\"bc_fee3amt\" >" + Utils.specialCharForXml(costcalculatorData.getFee3amt() == null ? "" : costcalculatorData.getFee3amt().trim()) + "</item>");
                strXML.append("<item name=\"bc_fee4rate\" >" + Utils.specialCharForXml(costcalculatorData.getFee4rate() == null ? "" : costcalculatorData.getFee4rate().trim()) + "</item>");
                strXML.append("<item name=\"bc_fee4amt\" >" + Utils.specialCharForXml(costcalculatorData.getFee4amt() == null ? "" : costcalculatorData.getFee4amt().trim()) + "</item>");
                strXML.append("<item name=\"bc_otherfeeFrate\" >" + Utils.specialCharForXml(costcalculatorData.getOtherfeeFrate() == null ? "" : costcalculatorData.getOtherfeeFrate().trim()) + "</item>");
                strXML.append("<item name=\"bc_otherfeeFamt\" >" + Utils.specialCharForXml(costcalculatorData.getOtherfeeFamt() == null ? "" : costcalculatorData.getOtherfeeFamt().trim()) + "</item>");
                // An empty or zero total rate is sent as an empty item instead of "0.0". A
                // non-zero value such as "0.1" is scaled to "10.0".
                strXML.append("<item name=\"bc_allfeeFrate\" >" + Utils.specialCharForXml((costcalculatorData.getAllfeeFrate() == null || costcalculatorData.getAllfeeFrate().equals("") || Float.parseFloat(costcalculatorData.getAllfeeFrate())==0)? "" : Float.toString(Float.parseFloat(costcalculatorData.getAllfeeFrate().trim()) * 100)) + "</item>");
                // An empty or zero total amount is sent as empty. Any other value is passed on
                // trimmed, without scaling.
                strXML.append("<item name=\"bc_allfeeFamt\" >" + Utils.specialCharForXml((costcalculatorData.getAllfeeFamt() == null || costcalculatorData.getAllfeeFamt().equals("") || Double.parseDouble(costcalculatorData.getAllfeeFamt())==0)? "": costcalculatorData.getAllfeeFamt().trim()) + "</item>");
                strXML.append("<item name=\"remarkF\" >" + Utils.specialCharForXml(costcalculatorData.getRemarkF() == null ? "" : costcalculatorData.getRemarkF().trim()) + "</item>");
                strXML.append("<item name=\"bc_allsellamt\" >" + Utils.specialCharForXml(costcalculatorData.getAllsellamt() == null ? "" : costcalculatorData.getAllsellamt().trim()) + "</item>");
                strXML.append("<item name=\"bc_shipfeerate\" >" + Utils.specialCharForXml(costcalculatorData.getShipfeerate() == null ? "" : costcalculatorData.getShipfeerate().trim()) + "</item>");
                strXML.append("<item name=\"bc_shipfeeamt\" >" + Utils.specialCharForXml(costcalculatorData.getShipfeeamt() == null ? "" : costcalculatorData.getShipfeeamt().trim()) + "</item>");
                strXML.append("<item name=\"bc_bankfeerate\" >" + Utils.specialCharForXml(costcalculatorData.getBankfeerate() == null ? "" : Float.toString(Float.parseFloat(costcalculatorData.getBankfeerate().trim()) * 100)) + "</item>");
                strXML.append("<item name=\"bc_bankfeeamt\" >" + Utils.specialCharForXml(costcalculatorData.getBankfeeamt() == null ? "" : costcalculatorData.getBankfeeamt().trim()) + "</item>");
                strXML.append("<item name=\"bc_insurefeerate\" >" + Utils.specialCharForXml(costcalculatorData.getInsurefeerate() == null ? "" : Float.toString(Float.parseFloat(costcalculatorData.getInsurefeerate().trim()) * 100)) + "</item>");
                strXML.append("<item name=\"bc_insurefeeamt\" >" + Utils.specialCharForXml(costcalculatorData.getInsurefeeamt() == null ? "" : costcalculatorData.getInsurefeeamt().trim()) + "</item>");

                strXML.append("<item name=\"bc_commisionrate\" >" + Utils.specialCharForXml(costcalculatorData.getCommisionrate() == null ? "" : Float.toString(Float.parseFloat(costcalculatorData.getCommisionrate().trim()) * 100)) + "</item>");
                strXML.append("<item name=\"bc_commisionamt\" >" + Utils.specialCharForXml(costcalculatorData.getCommisionamt() == null ? "" : costcalculatorData.getCommisionamt().trim()) + "</item>");
                strXML.append("<item name=\"bc_agiorate\" >" + Utils.specialCharForXml(costcalculatorData.getAgiorate() == null ? "" : Float.toString(Float.parseFloat(costcalculatorData.getAgiorate().trim()) * 100)) + "</item>");
                strXML.append("<item name=\"bc_agioamt\" >" + Utils.specialCharForXml(costcalculatorData.getAgioamt() == null ? "" : costcalculatorData.getAgioamt().trim()) + "</item>");
                strXML.append("<item name=\"bc_otherfeeSrate\" >" + Utils.specialCharForXml(costcalculatorData.getOtherfeeSrate() == null ? "" : costcalculatorData.getOtherfeeSrate().trim()) + "</item>");
                strXML.append("<item name=\"bc_otherfeeSamt\" >" + Utils.specialCharForXml(costcalculatorData.getOtherfeeSamt() == null ? "" : costcalculatorData.getOtherfeeSamt().trim()) + "</item>");
                strXML.append("<item name=\"bc_allfeeSrate\" >" + Utils.specialCharForXml((costcalculatorData.getAllfeeSrate() == null || costcalculatorData.getAllfeeSrate().equals("") || Float.parseFloat(costcalculatorData.getAllfeeSrate())==0) ? "" : Float.toString(Float.parseFloat(costcalculatorData.getAllfeeSrate().trim()) * 100)) + "</item>");
                strXML.append("<item name=\"bc_allfeeSamt\" >" + Utils.specialCharForXml((costcalculatorData.getAllfeeSamt() == null || costcalculatorData.getAllfeeSamt().equals("") || Float.parseFloat(costcalculatorData.getAllfeeSamt())==0)? "" : costcalculatorData.getAllfeeSamt().trim()) + "</item>");
                strXML.append("<item name=\"remarkS\" >" + Utils.specialCharForXml(costcalculatorData.getRemarkS() == null ? "" : costcalculatorData.getRemarkS().trim()) + "</item>");
                strXML.append("<item name=\"bc_exchangerate\" >" + Utils.specialCharForXml(costcalculatorData.getExchangerate() == null ? "" : costcalculatorData.getExchangerate().trim()) + "</item>");
                strXML.append("<item name=\"bc_gainrate\" >" + Utils.specialCharForXml(costcalculatorData.getGainrate() == null ? "" : Float.toString(Float.parseFloat(costcalculatorData.getGainrate().trim()) * 100)) + "</item>");
                strXML.append("<item name=\"bc_gainUSDamt\" >" + Utils.specialCharForXml(costcalculatorData.getGainUSDamt() == null ? "" : costcalculatorData.getGainUSDamt().trim()) + "</item>");
                strXML.append("<item name=\"bc_gainRMBamt\" >" + Utils.specialCharForXml(costcalculatorData.getGainRMBamt() == null ? "" : costcalculatorData.getGainRMBamt().trim()) + "</item>");
                strXML.append("</metadata>");
                //报价单按模板显示===========================================================
                ArrayList arraylist = modSes.getColPrpViaModNum(dbURL, modNum, "c_qryord", "", " and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ", root);
                //初始化
                String c_colnum = "";
                String c_coldftnam = "";
                String c_colcurnam = "";
                String c_colenam = "";
                String c_dsplbl = "";
                String c_inputtyp = "";

                String c_datatyp = "";
                String c_editflg = "";
                String c_length = "";

                //获取语言标识
                optSesEJB.getOptUsrSet(dbURL, usr_id, "LANGUAGEFLG");
                int pic_num = 0;        //图片在数组中的位置
                int filename_num = 0;  //附件名称在数组中的位置

                colnum_sql = new String[arraylist.size()];
                for (int i = 0; i < arraylist.size(); i++) {
                    c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? "" : ((ArrayList) arraylist.get(i)).get(12).toString().trim();
                    c_coldftnam = ((ArrayList) arraylist.get(i)).get(1) == null ? "" : ((ArrayList) arraylist.get(i)).get(1).toString().trim();
                    c_colcurnam = ((ArrayList) arraylist.get(i)).get(2) == null ? "" : ((ArrayList) arraylist.get(i)).get(2).toString().trim();
                    c_colenam = ((ArrayList) arraylist.get(i)).get(21) == null ? "" : ((ArrayList) arraylist.get(i)).get(21).toString().trim();
                    c_dsplbl = ((ArrayList) arraylist.get(i)).get(3) == null ? "" : ((ArrayList) arraylist.get(i)).get(3).toString().trim();
                    c_inputtyp = ((ArrayList) arraylist.get(i)).get(15) == null ? "" : ((ArrayList) arraylist.get(i)).get(15).toString().trim();
                    c_datatyp = ((ArrayList) arraylist.get(i)).get(16) == null ? "" : ((ArrayList) arraylist.get(i)).get(16).toString().trim();
                    c_editflg = ((ArrayList) arraylist.get(i)).get(17) == null ? "" : ((ArrayList) arraylist.get(i)).get(17).toString().trim();
                    // A null or blank column length falls back to 120.
                    c_length = ((ArrayList) arraylist.get(i)).get(18) == null ? "120" : ((ArrayList) arraylist.get(i)).get(18).toString().trim();

                    if (c_length.equals("")) {
                        c_length = "120";
                    }
                    //针对销售表的字段特殊处理:
                    if (c_colnum.equals("c_shipdate")) {
                        c_colnum = "''";
                    } else if (c_colnum.equals("c_markc")) {
                        c_colnum = "''";
                    } else if (c_colnum.equals("c_barcod")) {
                        c_colnum = "''";
                    } else if (c_colnum.equals("c_costeprice")) {//成本表
                        c_colnum = "''";
                    } else if (c_colnum.equals("c_costexrate")) {//成本表
                        c_colnum = "''";
                    } else if (c_colnum.equals("c_costcursys")) {//成本表
                        c_colnum = "''";
                    } else if (c_colnum.equals("c_costeamt")) {
                        c_colnum = "''";
                    } else if (c_colnum.equals("c_gesgoonum")) {
                        c_colnum = "''";
                    } else if (c_colnum.equals("c_ciqgoonum")) {
                        c_colnum = "''";
                    } else if (c_colnum.equals("c_gooengname")) {
                        c_colnum = "''";
                    } else if (c_colnum.equals("c_mark")) {
                        c_colnum = "''";
                    } else if (c_colnum.equals("c_ex1")) {
                        c_colnum = "''";
                    } else if (c_colnum.equals("c_ex2")) {
                        c_colnum = "c_long";
                    } else if (c_colnum.equals("c_ex3")) {
                        c_colnum = "c_width";
                    } else if (c_colnum.equals("c_ex4")) {
                        c_colnum = "c_high";
                    } else if (c_colnum.equals("c_ex5")) {
                        c_colnum = "c_pervol";
                    } else if (c_colnum.equals("c_ex6")) {
                        c_colnum = "''";
                    } else if (c_colnum.equals("c_otherprice")) {
                        c_colnum = "c_price";
                    } else if (c_colnum.equals("c_ex10")) {
                        c_colnum = "c_netweight";
                    } else if (c_colnum.equals("c_ex11")) {
                        c_colnum = "c_grossweight";
                    } else if (c_colnum.equals("c_costprice")) {//成本表
                        c_colnum = "''";
                    } else if (c_colnum.equals("c_costamt")) {
                        c_colnum = "''";
                    } else if (c_colnum.equals("c_vataxrate")) {
                        c_colnum = "''";
                    } else if (c_colnum.equals("c_untreadtaxrate")) {
                        c_colnum = "''";
                    } else if (c_colnum.equals("c_untreadtaxamt")) {
                        c_colnum = "''";
                    } else if (c_colnum.equals("c_songooflg")) {
                        c_colnum = "''";
                    } else if (c_colnum.equals("c_ex27")) {
                        c_colnum = "c_percubage";
                    } else if (c_colnum.equals("c_personalVlaue")) {
                        c_colnum = "''";
                    } else if (c_colnum.equals("c_picmark")) {//主图
                        c_colnum = "''";
                    } else if (c_colnum.equals("c_picmarkc")) {//主图
                        c_colnum = "''";
                    } else if (c_colnum.equals("c_filename")) {//附件标识
                        c_colnum = "''";
                    } else if (c_colnum.equals("c_pic")) {//图片
                        // c_pic keeps its column name. Only its position is recorded so the
                        // picture value can be picked out of each row later.
                        pic_num = i;
                    } else if (c_colnum.equals("c_filename")) {//附件
                        filename_num = i;
                    } else if (c_colnum.equals("c_price")) {//美金金额（报价销售=BOM业务）
                        c_colnum = "''";
                    }
                    // colnum_sql stays parallel to the template list, so index i in both refers to
                    // the same column.
                    colnum_sql[i] = c_colnum;
                }


                //=========================================================================================
                //*******************************************************************************
                //3、取得BOM表单据处理
                String sampordernums = "";

                if (colnum_sql != null) {

                    java.util.StringTokenizer sts = new java.util.StringTokenizer(sampordernum, ",");
                    while (sts.hasMoreTokens()) {
                        String strTmp = sts.nextToken();
                        // Each order number is quoted with its single quotes doubled and followed
                        // by a comma. "S01,S02" builds "'S01','S02',", including the trailing
                        // comma, and this list feeds the BOM query below.
                        sampordernums += "'" + strTmp.replace("'", "''") + "',";

                        hm = getOneSamplDNew(dbURL, strTmp, colnum_sql);
                        Vector v = null;
                        ArrayList lst = null;


                        if (hm != null) {
                            Vector vcd = null;
                            if (hm != null) {
                                vcd = (Vector) hm.get("vct");
                            }//if(hm!=null){
                            v = new Vector();
                            for (int i = 0; i < vcd.size(); i++) {
                                lst = new ArrayList();
                                ArrayList al = (ArrayList) vcd.get(i);
                                Date date = new Date();
                                // When a detail row has no id, the current time in milliseconds
                                // plus the row index is used. This keeps ids within one pass
                                // distinct, for example 1700000000000 and 1700000000001.
                                String timeNow = String.valueOf(date.getTime() + i);
                                //记录ID:

                                lst.add(al.get(0) == null ? timeNow : al.get(0).toString().trim());//---------oid
                                // Reserved empty column. The extra columns appended after the loop
                                // below must stay in this order, because addContractDNew receives
                                // them by position.
                                lst.add("");

                                for (int j = 1; j < al.size(); j++) {
                                    lst.add(al.get(j).toString().trim());
                                }//for(int j=1;j<al.size();j++) {
                                // Data row columns are offset by one against the template, since
                                // column 0 holds the record id. So template column pic_num is read
                                // at pic_num + 1. If the template has no c_pic or c_filename
                                // column, the index stays 0 and column 1 is read.
                                String pic = al.get(pic_num + 1) == null ? "" : al.get(pic_num + 1).toString().trim();
                                String document = al.get(filename_num + 1) == null ? "" : al.get(filename_num + 1).toString().trim();
                                lst.add("");
                                lst.add(Utils.specialCharForXml(document));//自定义11 c_document
                                lst.add("");
                                lst.add("");
                                lst.add(Utils.specialCharForXml(pic));//自定义10 缩略图地址c_pic

                                // A picture flag of "1" maps to path type "G". Any other value,
                                // including empty, maps to "Q".
                                if (pic.equals("1")) {
                                    lst.add("G");//c_pic_path
                                } else {
                                    lst.add("Q");//c_pic_path
                                }//}else{
                                lst.add(quotnum);//---mother 为 c_quotnum

                                // c_exnum is the 1-based position of the row within its own order,
                                // so it restarts at 1 for each order.
                                lst.add((i + 1));//c_exnum

                                v.add(lst);
                            }//for(int i=0;i<vcd.size();i++) {
                        }
                        // All orders share the customer number of the single quotation header
                        // found above.
                        String gesnum = quotationhBean.getGesnum();
                        HashMap hmPage = new HashMap();
                        hmPage.put("conTempID", conTempID);
                        hmPage.put("pageIndex", pageIndex);
                        hmPage.put("pageCount", pageCount);
                        hmPage.put("status", "toQuo");
                        // Every order in the list is written to the same temp key with status
                        // "toQuo". Rows from several orders therefore end up in one grid.
                        addContractDNew(dbURL, modNum, conTempID, v, gesnum, clsnum, hmPage);
                    }
                }//if(colnum_sql!=null){

                //==============================================================================

                //=========================================================================
                //Grid ROW数据对象
                HashMap pageMSG = new HashMap();
                pageMSG.put("pageCount", pageCount);
                pageMSG.put("pageIndex", pageIndex);
                // The product grid and allCount are read from the temp table. They must come after
                // every order has been written by addContractDNew above.
                strXML.append(getGrid1ForConXML(dbURL, usr_id, conTempID, pageCount, pageIndex, modNum));//商品信息
                // allCount is the total number of temp rows, not only the rows on this page.
                allCount = getContractDCount(dbURL, conTempID);//临时表记录数
                strXML.append("<setting>");

                String c_load = "";
                String c_quotnum = "";
                String c_gesnam = "";
                String c_gesnum = "";
                String c_ex2 = "";//VAT
                String hc_amt = "";
                String c_sursys = "";//币种
                String hc_exrate = "";//现汇汇率
                String ExRate = "";
                String hc_rmbamt = "";
                String c_paymode = "";

                // The header fields come from the first row of getOneSamp in fixed positions 0 to
                // 8. Positions 0 to 2 are the quotation number, name and number. The exchange rate
                // at position 6 fills both hc_exrate and ExRate.
                if (samphList != null && samphList.size() > 0) {
                    List li = (List) samphList.get(0);
                    if (li != null && li.size() > 0) {
                        c_quotnum = (String) li.get(0);
                        c_gesnam = (String) li.get(1);
                        c_gesnum = (String) li.get(2);
                        c_ex2 = (String) li.get(3);
                        hc_amt = (String) li.get(4);
                        c_sursys = (String) li.get(5);
                        hc_exrate = (String) li.get(6);
                        ExRate = (String) li.get(6);
                        hc_rmbamt = (String) li.get(7);
                        c_paymode = (String) li.get(8);
                    }
                }
                strXML.append("<item name=\"c_quotnum\">" + Utils.specialCharForXml(c_quotnum == null ? "" : c_quotnum) + "</item>");
                c_load += "c_quotnum,";
                strXML.append("<item name=\"c_gesnam\">" + Utils.specialCharForXml(c_gesnam == null ? "" : c_gesnam) + "</item>");
                c_load += "c_gesnam,";
                strXML.append("<item name=\"c_gesnum\">" + Utils.specialCharForXml(c_gesnum == null ? "" : c_gesnum) + "</item>");
                c_load += "c_gesnum,";
                strXML.append("<item name=\"c_ex2\">" + Utils.specialCharForXml(c_ex2 == null ? "" : c_ex2) + "</item>");
                c_load += "c_ex2,";
                strXML.append("<item name=\"hc_amt\">" + Utils.specialCharForXml(hc_amt == null ? "" : hc_amt) + "</item>");
                c_load += "hc_amt,";//美金金额（报价销售=BOM业务）
                strXML.append("<item name=\"c_sursys\">" + Utils.specialCharForXml(c_sursys == null ? "" : c_sursys) + "</item>");//币种
                c_load += "c_cursys,";
                strXML.append("<item name=\"hc_exrate\">" + Utils.specialCharForXml(hc_exrate == null ? "" : hc_exrate) + "</item>");//现汇汇率
                c_load += "hc_exrate,";
                strXML.append("<item name=\"ExRate\">" + Utils.specialCharForXml(ExRate == null ? "" : ExRate) + "</item>");//现汇汇率
                c_load += "ExRate,";
                strXML.append("<item name=\"hc_rmbamt\">" + Utils.specialCharForXml(hc_rmbamt == null ? "" : hc_rmbamt) + "</item>");//人民币金额（报价销售=BOM业务）
                c_load += "hc_rmbamt,";
                strXML.append("<item name=\"c_paymode\">" + Utils.specialCharForXml(c_paymode == null ? "" : c_paymode) + "</item>");//付款方式
                c_load += "c_paymode,";

                //去掉最后一个逗号
                strXML.append("<item name=\"c_load\">" + c_load.substring(0, c_load.length() - 1) + "</item>");
                //======================================================================================================
                strXML.append("<item name=\"pageCount\">" + pageCount + "</item>");
                strXML.append("<item name=\"pageCountList\">" + pageCountList + "</item>");
                strXML.append("<item name=\"allCount\">" + allCount + "</item>");
                strXML.append("<item name=\"isSplitPage\">" + isSplitPage + "</item>");//是否分页
                strXML.append("<item name=\"conTempID\">" + conTempID + "</item>");
                strXML.append("</setting>");
                //取得[BOM明细]表单据========================================================
                //构造items_BOM内容
                ArrayList arraylist2 = modSes.getColPrpViaModNum(dbURL, "T0105_edit_songoo", "c_qryord", "", " and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ", "");


                colnum_sqlbom = new String[arraylist2.size()];
                int pic_flag = 0;
                int goonum_flag = 0;
                // pic_flag and goonum_flag stay 0 when the BOM template lacks c_pic or c_goonum.
                for (int i = 0; i < arraylist2.size(); i++) {
                    c_colnum = ((ArrayList) arraylist2.get(i)).get(12) == null ? "" : ((ArrayList) arraylist2.get(i)).get(12).toString().trim();
                    colnum_sqlbom[i] = c_colnum;
                    if (c_colnum.equals("c_pic")) {//图片
                        pic_flag = i;
                    } else if (c_colnum.equals("c_goonum")) {//商品csolution  1决案图片  0车间图片
                        goonum_flag = i;
                    } else if (c_colnum.equals("c_otherqty")) {//非BOM数量

                    }
                }
                strXML.append("<metadata category=\"grid\">");//列信息
                strXML.append("<rows name=\"grid3\">");

                if (colnum_sqlbom != null) {
                    hm = getBySamplBom(sampordernums, "", colnum_sqlbom);
                    Vector vcd = null;

                    if (hm != null) {
                        vcd = (Vector) hm.get("vct");
                    }

                    // The loop runs to the count reported by the query, not to the size of vct.
                    // The two are expected to match.
                    int cnt = Integer.parseInt((String) hm.get("allCount"));
                    if (cnt > 0) {
                        for (int i = 0; i < cnt; i++) {
                            ArrayList al = (ArrayList) vcd.get(i);
                            if (al != null) {
                                Date date = new Date();
                                String oriseqno = "";
                                oriseqno = al.get(0) == null ? "" : al.get(0).toString().trim();
                                String pic = al.get(pic_flag) == null ? "" : al.get(pic_flag).toString().trim();
                                String goonum = al.get(goonum_flag) == null ? "" : al.get(goonum_flag).toString().trim();

                                String strImg = codSetSesF.getOneGooImg(goonum);
                                if (strImg == null) {
                                    strImg = "";
                                }
                                //记录ID:
                                long timeNow = date.getTime() + i;
                                //grid两个特殊列
                                strXML.append("<row id=\"" + String.valueOf(timeNow) + "\">");
                                strXML.append("<userdata name=\"pic\">" + Utils.specialCharForXml(pic) + "</userdata>");
                                strXML.append("<userdata name=\"pic_path\">G</userdata>");

                                // Every row starts with two fixed cells, an empty one and "0",
                                // then the origin sequence number. Template cells therefore begin
                                // at the fourth position.
                                strXML.append("<cell></cell>");
                                strXML.append("<cell>0</cell>");
                                strXML.append("<cell>" + Utils.specialCharForXml(oriseqno) + "</cell>");
                                // The loop starts at 1 because column 0 of each BOM row holds the
                                // origin sequence number. Template column j-1 is read from
                                // al.get(j).
                                for (int j = 1; j < colnum_sqlbom.length + 1; j++) {
                                    if (colnum_sqlbom[j - 1].equals("c_pic")) {//***********************图片*************************************
                                        //取ENTERDOC文档路径
                                        String img = "../images/none_image.gif";//非商品图片
                                        // The no-image placeholder is kept unless the row has a
                                        // picture value and the product has an image on record.
                                        if (!pic.trim().equals("")) {
                                            String syspath = optSesEJB.getOptVal(dbURL, "DOCINFFILSYSDFTPTH");
                                            if (!strImg.equals("")) {
                                                String imgpathsign = codSetSesF.getGooimgPathSign(goonum);
                                                if (imgpathsign == null) {
                                                    imgpathsign = "";
                                                } else {
                                                    imgpathsign = imgpathsign.trim();
                                                }

                                                String path = "";
                                                String ext = "";
                                                // The image field may list several names separated
                                                // by ";". The document branch uses only the first,
                                                // while the system-path branch uses the whole
                                                // string.
                                                String[] strA = strImg.split(";");
                                                // The extension is taken after the last dot and
                                                // lowercased, so "a.b.PNG" gives "png". A name with
                                                // no dot yields the whole name, which then falls
                                                // through to other.gif.
                                                ext = strA[0].substring(strA[0].lastIndexOf(".") + 1, strA[0].length());//取得扩展名
                                                if (ext == null) {
                                                    ext = "";
                                                } else {
                                                    ext = ext.trim();
                                                }
                                                ext = ext.toLowerCase();
                                                // Only jpg, gif, png and bmp get a thumbnail. Any
                                                // other extension shows the generic file icon.
                                                if ((ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("bmp"))) {
                                                    if (imgpathsign.equals("D")) {//企业文档
                                                        // The thumbnail name keeps the original extension in
                                                        // the name. For example, "shoe.png" becomes
                                                        // "shoe_png.jpg" in the same folder.
                                                        String destFilename = strA[0].substring(0, strA[0].lastIndexOf(".")) + "_" + ext + ".jpg";
                                                        path = syspath + "/goocodimg/" + goonum + "/";
                                                        //根据路径，查找文件，判断是否存在
                                                        File srcFile = new File(path + strA[0]);
                                                        // If the source file is missing, the cell keeps the
                                                        // placeholder image.
                                                        if (srcFile.exists()) {//文件存在
                                                            File destFile = new File(path + destFilename);
                                                            // A thumbnail is made only once, when none exists
                                                            // yet. The name returned by resizeFix is what gets
                                                            // linked.
                                                            if (!destFile.exists()) {
                                                                Thumbnail thum = new Thumbnail(path, strA[0]);
                                                                destFilename = thum.resizeFix(94, 94);//生成缩略图 94,94
                                                            }//if(!destFile.exists()){
                                                            // The web path mirrors the disk layout under
                                                            // goocodimg/<goonum>/.
                                                            img = "/enterdoc/goocodimg/" + goonum + "/" + destFilename;
                                                            //把路径放入image字段
                                                        }

                                                    } else {//系统路径
                                                        String destFilename = strImg.substring(0, strImg.lastIndexOf(".")) + "_" + ext + ".jpg";
                                                        path = EntSys.getJbossPath() + "EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
                                                        //根据路径，查找文件，判断是否存在
                                                        File srcFile = new File(path + strImg);
                                                        if (srcFile.exists()) {//文件存在
                                                            File destFile = new File(path + destFilename);
                                                            if (!destFile.exists()) {
                                                                Thumbnail thum = new Thumbnail(path, strImg);
                                                                destFilename = thum.resizeFix(94, 94);//生成缩略图 94,94
                                                            }//if(!destFile.exists()){
                                                            img = "../image/goocodimg/" + destFilename;
                                                        }
                                                    }
                                                } else {
                                                    img = "../image/other.gif";
                                                }

                                            }
                                        }//if(!pic.trim().equals("")){

                                        // The cell text is one string split on "^": image,
                                        // caption, two empty parts, and a call to imgedit2 with
                                        // this row's id. The row id must match the one written in
                                        // the row tag above.
                                        strXML.append("<cell>" + Utils.specialCharForXml(img + "^查看/修改图片^^^imgedit2(\"" + String.valueOf(timeNow) + "\")") + "</cell>");
                                    } else if (colnum_sqlbom[j - 1].equals("c_otherqty")) {//****************************
                                        strXML.append("<cell>" + Utils.specialCharForXml(al.get(j) == null ? "" : al.get(j).toString().trim()) + "</cell>");
                                    } else if (colnum_sqlbom[j - 1].equals("c_goonum")) {//*********************
                                        strXML.append("<cell>" + Utils.specialCharForXml(al.get(j) == null ? "" : al.get(j).toString().trim()) + "</cell>");
                                    } else if (colnum_sqlbom[j - 1].equals("c_splnam")) {//*******************
                                        strXML.append("<cell>" + Utils.specialCharForXml(al.get(j) == null ? "" : al.get(j).toString().trim()) + "</cell>");
                                    } else if (colnum_sqlbom[j - 1].equals("c_fobprice") || colnum_sqlbom[j - 1].equals("c_fobamt") ||
                                            colnum_sqlbom[j - 1].equals("c_cnfprice") || colnum_sqlbom[j - 1].equals("c_cnfamt") ||
                                            colnum_sqlbom[j - 1].equals("c_cifprice") || colnum_sqlbom[j - 1].equals("c_cifamt")) {
                                        //FOB/CNF/CIF价格列不输出
                                    } else {//*********************通用字段*********************************
                                        strXML.append("<cell>" + Utils.specialCharForXml(al.get(j) == null ? "" : al.get(j).toString().trim()) + "</cell>");
                                    }//else{
                                }//for(int j=1;j<colnum_sqlbom.length+1;j++){
                            }
                            strXML.append("</row>");
                        }//for (int i = 0; i < cnt; i++) {
                    }//if(cnt>0){
                }//if(colnum_sqlbom!=null){
                strXML.append("</rows>");
                strXML.append("</metadata>");
                //==============================================================================
            }//if(quotationhBean != null){
            strXML.append("</root>");
        } catch (java.lang.Exception ex) {
            System.out.println("SaleConSesBean-->getOneQuoteNew-->error-->strXML:" + strXML);
            log.writeLog("ERROR", "", "", "SaleConSesBean", "getOneQuoteNew", ex.getMessage());
            throw new EJBException(ex.getMessage());
        }
        return strXML;
    }//public StringBuffer getOneSampNew(String dbURL,String modNum,String sampordernum,String usr_id) {


}
