package syvilio;
import common.log.Logger;
import common.utils.Utils;

import customer.CustomerSesAtion;

import document.DocumentSesBean;

import enterepknl.CdsSesEJBBean;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import belbezo.Cursys;
import belbezo.Hscod;
import belbezo.Interfaceconfig;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;

import trade.baseinfo.CompInfoBean;
import trade.baseinfo.TradeDocumentsPlan;
import trade.baseinfo.TradeflowregBean;

/**
 * This class builds the page definition XML for the new export contract screen. The service fields
 * start as null and must be assigned before addOneNewContract runs, since it calls each of them.
 */
public class SaleConSesBean {

    static Logger log = new Logger();

    OptSesEJBBean optSesEJB = null;
    UsrPrmSesEJBBean usrPrmSesEJB = null;
    ModSesBean modSes = null;
    CdsSesEJBBean cdsSesEJB = null;
    DocumentSesBean documentSes = null;

    /**
     * 生成新增出口合同界面的XML
     *
     * @param hm HashMap
     * @return StringBuffer
     * @throws EJBException
     */
    public StringBuffer addOneNewContract(HashMap hm) throws EJBException {
        // Output order: page metadata, setting flags, base-form, other-form, article-form, then
        // grid1 to grid7. On any exception nothing is returned; the partial buffer is only
        // printed.
        StringBuffer strXML = new StringBuffer("");
        String examineFlag = "N";
        String purflag = "N";
        String subdate = "";
        String shipdate = "";
        String createdate = "";
        String[] colnum_sql = null;

        String contractnum = "";
        String readflag = "N";
        String stockdatasource = "S";
        String showclsnum = "N";
        String addbillNumtype = "";
        String increasedproduct = "N";
        String showQSProPanel = "Y";

        String cursysstr = "{value:''}|";
        String ExRatestr = "{value:'1'}|";
        String opertypestr = "{value:'',selected:'selected'}|";

        String dbURL = "";
        String modNum = "";
        String usr_id = "";
        String usrName = "";
        String stfcod = "";
        // 报价传过来的流水号
        String quotnum = "";

        try {
            // A missing tenantID, modNum, usr_id, usrnam or stfcod key makes toString throw
            // NullPointerException, which surfaces as EJBException. quotnum is optional and may
            // stay null.
            dbURL = hm.get("tenantID").toString();
            modNum = hm.get("modNum").toString();
            usr_id = hm.get("usr_id").toString();
            usrName = hm.get("usrnam").toString();
            stfcod = hm.get("stfcod").toString();
            quotnum = (String) hm.get("quotnum");
            //是否分页
            String isSplitPage = optSesEJB.getOptVal(dbURL, "GRIDSPLITPAGESET");
            if (isSplitPage == null || "".equals(isSplitPage)) {
                isSplitPage = "N";
            }
            //初始化每页行数与页码
            int pageCount = 10000, pageCountList = 10000, pageIndex = 1;
            //分页
            if ("Y".equals(isSplitPage)) {
                pageCount = 50;
                pageCountList = 50;
                pageIndex = 1;
            }

            TradeflowregBean tradeflowregBean = new TradeflowregBean();

            modNum = Utils.nullToDefault(modNum, "T0105_edit");
            dbURL = Utils.getTenantID(dbURL);
            usr_id = Utils.nullToDefault(usr_id, "");
            usrName = Utils.nullToDefault(usrName, "");

            //判断单号是否自动生成
            Vector vc = getBillNumSe("T0105");
            contractnum = (String) vc.get(1);
            readflag = (String) vc.get(0);
            if (readflag.equals("H")) {
                List clsnum_list = null;
                if (showclsnum.equals("Y")) {
                    modSes.getclsList(dbURL);
                }
                readflag = "Y";
            } else {
                if (readflag.equals("Z")) {
                    addbillNumtype = "Z";
                }
                readflag = "N";
            }

            stockdatasource = optSesEJB.getOptVal(dbURL, "STOCKDATASOURCE");
            stockdatasource = Utils.nullToDefault(stockdatasource, "S");

            showclsnum = optSesEJB.getOptVal(dbURL, "CATEGORYGROUPFLAG");
            showclsnum = Utils.nullToDefault(showclsnum, "N");

            List clsnum_list = modSes.getclsList(dbURL);
            // 判断工作流设置界面是否设置了合同审核流程
            Vector vec_audit = tradeflowregBean.getTradeappterm("contractflow", "0");
            // Any non-null result, even an empty Vector, marks the contract as needing
            // examination.
            if (vec_audit != null) {
                examineFlag = "Y";
            }
            String bomexistencs = optSesEJB.getOptVal(dbURL, "BOMEXISTENCS");
            bomexistencs = Utils.nullToDefault(bomexistencs, "N");
            // Entries come in groups of three, and only the first of each group (index 0, 3, 6,
            // ...) is compared with usr_id after trimming. A list of 9 entries checks indexes 0, 3
            // and 6. The loop stops at the first match.
            Vector v = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL, "watalltrk", new Character('U'));
            for (int h = 0; h < v.size(); h++) {
                if ((h % 3) == 0) {
                    if (v.get(h).toString().trim().equals(usr_id)) {
                        purflag = "Y";
                        break;
                    }
                }
            }
            //单价小数位数
            String ITEMPRICEDECDIGITS = optSesEJB.getOptVal(dbURL, "ITEMPRICEDECDIGITS");
            // Null or empty falls back to two decimal places. Any other text is only trimmed, not
            // checked for being a number.
            if (ITEMPRICEDECDIGITS != null && !ITEMPRICEDECDIGITS.equals("")) {
                ITEMPRICEDECDIGITS = ITEMPRICEDECDIGITS.trim();
            } else {
                ITEMPRICEDECDIGITS = "2";
            }
            //合同名称
            String contractnamecustom = optSesEJB.getOptVal(dbURL, "CONTRACTNAMECUSTOM");
            contractnamecustom = Utils.nullToSpace(contractnamecustom);

            increasedproduct = optSesEJB.getOptVal(dbURL, "INCREASEDPRODUCT");
            increasedproduct = Utils.nullToDefault(increasedproduct, "N");

            // 是否显示快速成品查询面板
            showQSProPanel = optSesEJB.getOptVal(dbURL, "QUICKPROSEARCH");
            showQSProPanel = Utils.nullToDefault(showQSProPanel, "Y");

            String flowlenth = "";
            List list_flow = tradeflowregBean.getFlowListbystfnum(usr_id,"contractflow");
            // flowlenth encodes the user's contract flows: "0" for none, "1" for exactly one, "N"
            // for more than one.
            if(list_flow!=null && list_flow.size()>0){
                if(list_flow.size() == 1){
                    flowlenth = "1";
                } else {
                    flowlenth = "N";
                }
            } else{
                flowlenth = "0";
            }
            // 未通过审核的合同是否限制打印
            String printflag = optSesEJB.getOptVal(dbURL, "NOAUDITPASSCONTRACTRESTRICTPRINT");
            printflag = Utils.nullToDefault(printflag, "N");
            // This is normalised so that only Y or N reaches the page.
            if (!printflag.equals("Y")) {
                printflag = "N";
            }
            Date date = new Date();
            // SimpleDateFormat uses the JVM default time zone. All three values hold the same
            // current date as year-month-day. createdate feeds billdate, and subdate feeds the
            // c_subdate field.
            SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");
            subdate = sdFormat.format(date);
            shipdate = sdFormat.format(date);
            createdate = sdFormat.format(date);

            //新建单据/修改单据时，根据当前用户流水获取用户名称
            ArrayList usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(dbURL));
            //成交条件
            Vector cjtj = new Vector(cdsSesEJB.cdsDtlGetLst(dbURL, "0060"));
            //交货期限
            Vector jhqx = new Vector(cdsSesEJB.cdsDtlGetLst(dbURL, "0063"));
            //提前期
            Vector tqq = new Vector(cdsSesEJB.cdsDtlGetLst(dbURL, "0064"));
            //成交起始地
            Vector cjqsd = new Vector(cdsSesEJB.cdsDtlGetLst(dbURL, "0066"));
            //成交目的地
            Vector cjmdd = new Vector(cdsSesEJB.cdsDtlGetLst(dbURL, "0070"));

            Vector jbdw = new Vector(cdsSesEJB.cdsDtlGetLst(dbURL, "0022"));
            Vector bzdw = new Vector(cdsSesEJB.cdsDtlGetLst(dbURL, "0074"));//包装单位
            // These are users whose c_dzyflg is Y; they become the c_dzynum options.
            Vector vusr_DZY = usrPrmSesEJB.getUsrLstByWhere(dbURL, "  and c_dzyflg = 'Y' ");

            //单据打印模板数量
            HashMap hmPrint = null;
            ArrayList alPrint = null;
            // The four codes C, C1, C2 and C3 are joined by the three characters ',' and carry no
            // outer quotes.
            String datasource = "C','C1','C2','C3";
            int incount = 0;
            hmPrint = documentSes.getDocumentTempletList(datasource);
            if (hmPrint != null) {
                alPrint = (ArrayList) hmPrint.get("Record");
            }
            if (alPrint != null) {
                incount = alPrint.size();
            }

            //当前用户有权限的模块
            Vector vectorRight = null;
            vectorRight = new Vector(usrPrmSesEJB.getHavRgtMod(dbURL, usr_id));
            // Module codes are trimmed and joined with ";", so T0105, T0110 and T0135 give
            // "T0105;T0110;T0135". An empty list leaves strModid empty, and all three display
            // flags stay N.
            String strModid = "";
            if (vectorRight != null) {
                for (int i = 0; i < vectorRight.size(); i++) {
                    if (i == 0) {
                        strModid = ((String) vectorRight.get(i)).trim();
                    } else {
                        strModid = strModid + ";" + ((String) vectorRight.get(i)).trim();
                    }
                }
            }
            String dspflag = "N";
            // With several modules, the code must sit at the start followed by ";", between two
            // separators, or after a separator. For example, "T0105;T0110" matches through
            // ";T0110" at index 5, and "T0110;T0105" matches through "T0110;" at index 0. With a
            // single module, any occurrence counts. T0115 and T0135 below follow the same rule.
            if (strModid.indexOf(";") >= 0) {
                if (strModid.indexOf("T0110;") == 0 || strModid.indexOf(";T0110;") > 0 || strModid.indexOf(";T0110") > 0) {
                    dspflag = "Y";
                } else {
                    dspflag = "N";
                }
            } else {
                if (strModid.indexOf("T0110") >= 0) {
                    dspflag = "Y";
                } else {
                    dspflag = "N";
                }
            }

            String dspCflag = "N";
            if (strModid.indexOf(";") >= 0) {
                if (strModid.indexOf("T0115;") == 0 || strModid.indexOf(";T0115;") > 0 || strModid.indexOf(";T0115") > 0) {
                    dspCflag = "Y";
                } else {
                    dspCflag = "N";
                }
            } else {
                if (strModid.indexOf("T0115") >= 0) {
                    dspCflag = "Y";
                } else {
                    dspCflag = "N";
                }
            }

            String dspSflag = "N";
            if (strModid.indexOf(";") >= 0) {
                if (strModid.indexOf("T0135;") == 0 || strModid.indexOf(";T0135;") > 0 || strModid.indexOf(";T0135") > 0) {
                    dspSflag = "Y";
                } else {
                    dspSflag = "N";
                }
            } else {
                if (strModid.indexOf("T0135") >= 0) {
                    dspSflag = "Y";
                } else {
                    dspSflag = "N";
                }
            }


            //判断当前用户在成品、原料、可用库存模块的新增权限及金额权限
            HashMap hmAllmodprm = null;
            HashMap hmModprm = null;
            String isMAdd = "";// 成品
            String isIAdd = "";
            String isSAdd = "";        //是否允许可用库存界面新增
            String amtflag = "";

            // This map is keyed by module code, and each value holds c_add and c_amt. amtflag must
            // be exactly "T" for amount fields and columns to be shown below; "", "F" or any other
            // value hides them.
            hmAllmodprm = usrPrmSesEJB.getAllModprm(usr_id);//map for all modify Group
            //--------------------成品库
            if (hmAllmodprm != null) {
                hmModprm = (HashMap) hmAllmodprm.get("T0110");
            }
            if (hmModprm != null) {
                isMAdd = (String) hmModprm.get("c_add");//新增权限
                isMAdd = Utils.nullToDefault(isMAdd, "F");
            }
            //--------------------原料库
            if (hmAllmodprm != null) {
                hmModprm = (HashMap) hmAllmodprm.get("T0115");
            }
            if (hmModprm != null) {
                isIAdd = (String) hmModprm.get("c_add");//新增权限
                isIAdd = Utils.nullToDefault(isIAdd, "F");
            }
            //--------------------可用库存库
            if (hmAllmodprm != null) {
                hmModprm = (HashMap) hmAllmodprm.get("T0135");
            }
            if (hmModprm != null) {
                isSAdd = (String) hmModprm.get("c_add");//新增权限
                isSAdd = Utils.nullToDefault(isSAdd, "F");
            }

            if (hmAllmodprm != null) {
                hmModprm = (HashMap) hmAllmodprm.get("T0105");
            }
            if (hmModprm != null) {
                amtflag = (String) hmModprm.get("c_amt");//金额权限
                amtflag = Utils.nullToDefault(amtflag, "F");
            }

            // The module-level c_amt for T0115 is tried first. Only an empty result falls back to
            // getGoodJurisdiction.
            String procflag = usrPrmSesEJB.getOneModprm(usr_id, "T0115", "c_amt");
            procflag = Utils.nullToSpace(procflag);
            if ("".equals(procflag) || procflag == null) {
                procflag = getGoodJurisdiction(usr_id, "T0115", dbURL);
            }

            //是否是系统管理员
            String sysflag = "N";
            // This is the same three-entry scan as for watalltrk, this time against the
            // systemadmin group.
            v = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL, "systemadmin", new Character('U'));
            for (int h = 0; h < v.size(); h++) {
                if ((h % 3) == 0) {
                    if (v.get(h).toString().trim().equals(usr_id)) {
                        sysflag = "Y";
                        break;
                    }
                }
            }

            String syviLioFlag = optSesEJB.getOptVal(dbURL, "SALECONTRACTCOSTCALCULATOR");
            syviLioFlag = Utils.nullToDefault(syviLioFlag, "");
            if (!syviLioFlag.equals("Y")) {
                syviLioFlag = "N";
            }

            String billreworkset = optSesEJB.getOptVal(dbURL, "BILLREWORKSET");
            billreworkset = Utils.nullToDefault(billreworkset, "");
            // Only "C" is kept; every other value, including empty, becomes "R".
            if (!billreworkset.equals("C")) {
                billreworkset = "R";
            }
            
            // 需设为必填的字段
            HashMap UpdMap = null;
            ArrayList aUpdlist = null;
            // The first value of each row in "result" names a field to force as required. It is
            // applied after the forms are built, in the loop before the HS code list.
            UpdMap = modSes.excQryEx("t0105H");
            if (UpdMap != null) {
                aUpdlist = (ArrayList) UpdMap.get("result");
            }

            String totalrower = optSesEJB.getOptVal(dbURL, "T0105_Set_ROW");

            //XML 开始
            strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            strXML.append("<root>");

            //设置标题
            strXML.append("<metadata category=\"page\">");
            strXML.append("<item name=\"title\">新增出口合同</item>");
            strXML.append("</metadata>");

            strXML.append("<setting>");
            strXML.append("<item name=\"examineFlag\">" + examineFlag + "</item>");
            strXML.append("<item name=\"purflag\">" + purflag + "</item>");
            strXML.append("<item name=\"readflag\">" + readflag + "</item>");
            strXML.append("<item name=\"status\">" + 1 + "</item>");
            strXML.append("<item name=\"printflag\">" + printflag + "</item>");
            strXML.append("<item name=\"addflag\">T</item>");
            strXML.append("<item name=\"updflag\">T</item>");
            strXML.append("<item name=\"dptadminfalg\">M</item>");
            strXML.append("<item name=\"isUpdptNum\">Y</item>");
            strXML.append("<item name=\"dptFlag\">Y</item>");
            strXML.append("<item name=\"bomexistencs\">" + bomexistencs + "</item>");
            strXML.append("<item name=\"datasource\">C</item>");
            strXML.append("<item name=\"documentnum\"></item>");
            strXML.append("<item name=\"incount\">" + incount + "</item>");
            strXML.append("<item name=\"documentname\"></item>");
            strXML.append("<item name=\"isEdFlag\">N</item>");
            strXML.append("<item name=\"dspflag\">" + dspflag + "</item>");
            strXML.append("<item name=\"dspCflag\">" + dspCflag + "</item>");
            strXML.append("<item name=\"dspSflag\">" + dspSflag + "</item>");
            strXML.append("<item name=\"IsCrestedFlag\">N</item>");
            strXML.append("<item name=\"IsCresteShipdFlag\">N</item>");
            strXML.append("<item name=\"isMAdd\">" + isMAdd + "</item>");
            strXML.append("<item name=\"isIAdd\">" + isIAdd + "</item>");
            strXML.append("<item name=\"isSAdd\">" + isSAdd + "</item>");
            strXML.append("<item name=\"sysflag\">" + sysflag + "</item>");
            strXML.append("<item name=\"syviLioFlag\">" + syviLioFlag + "</item>");
            strXML.append("<item name=\"billreworkset\">" + billreworkset + "</item>");
            strXML.append("<item name=\"strexistM\">N</item>");
            strXML.append("<item name=\"strexistS\">N</item>");
            strXML.append("<item name=\"stfnum\">" + usr_id + "</item>");
            strXML.append("<item name=\"stockdatasource\">" + Utils.specialCharForXml(stockdatasource) + "</item>");
            strXML.append("<item name=\"showclsnum\">" + Utils.specialCharForXml(showclsnum) + "</item>");
            strXML.append("<item name=\"flowlenth\">" + Utils.specialCharForXml(flowlenth) + "</item>");
            strXML.append("<item name=\"ITEMPRICEDECDIGITS\">" + ITEMPRICEDECDIGITS + "</item>");
            strXML.append("<item name=\"amtflag\">" + amtflag + "</item>");
            strXML.append("<item name=\"procflag\">" + procflag + "</item>");
            strXML.append("<item name=\"addbillNumtype\">" + addbillNumtype + "</item>");
            strXML.append("<item name=\"contractnamecustom\">" + Utils.specialCharForXml(contractnamecustom) + "</item>"); //合同名称
            //分页设置
            strXML.append("<item name=\"pageCount\">" + pageCount + "</item>");
            strXML.append("<item name=\"pageCountList\">" + pageCountList + "</item>");
            strXML.append("<item name=\"isSplitPage\">" + isSplitPage + "</item>");
            strXML.append("<item name=\"allCount\">0</item>");
            strXML.append("<item name=\"dcgflag\"></item>");
            strXML.append("<item name=\"increasedproduct\">" + increasedproduct + "</item>");
            // 是否显示快速成品查询面板
            strXML.append("<item name=\"showQSProPanel\">" + showQSProPanel + "</item>");
            strXML.append("<item name=\"totalrower\">" + Utils.specialCharForXml(totalrower) + "</item>");
            strXML.append("</setting>");

            //+++++++++++++++++++++币别及汇率+++++++++++++++++++++++++++++++++++
            Cursys cursys = new Cursys();
            HashMap hmt = new HashMap();
            ArrayList alcursys = null;
            hmt = cursys.getCursysList();
            if (hmt != null) {
                alcursys = (ArrayList) hmt.get("partRecord");
            }
            String exrate = "0";
            boolean bool = true;

            // Each currency row holds the code at index 0 and the rate at index 4. Any row at all
            // clears bool, so the fallback USD entry below is added only when the list is null or
            // empty. Only a USD row, matched case-insensitively, is preselected and sets exrate.
            // With rows but no USD, nothing is preselected and exrate stays "0".
            if (alcursys != null) {
                for (int k = 0; k < alcursys.size(); k++) {
                    bool = false;
                    if (((ArrayList) alcursys.get(k)).get(0).toString().trim().equalsIgnoreCase("USD")) {
                        exrate = ((ArrayList) alcursys.get(k)).get(4).toString().trim();
                        cursysstr = cursysstr + ((ArrayList) alcursys.get(k)).get(0).toString().trim() + "{value:'" + ((ArrayList) alcursys.get(k)).get(0).toString().trim() + "',selected:'selected'}|";
                    } else {
                        cursysstr = cursysstr + ((ArrayList) alcursys.get(k)).get(0).toString().trim() + "{value:'" + ((ArrayList) alcursys.get(k)).get(0).toString().trim() + "'}|";
                    }
                    ExRatestr = ExRatestr + ((ArrayList) alcursys.get(k)).get(0).toString().trim() + "{value:'" + ((ArrayList) alcursys.get(k)).get(4).toString().trim() + "'}|";
                }
            }

            if (bool) {
                cursysstr = cursysstr + "USD{value:'USD',selected:'selected'}|";
                ExRatestr = ExRatestr + "USD{value:'1.00'}|";
            }

            // A rate of "0" (no USD row), or any value that parses to zero, becomes "1.000000".
            // Rate text that is not a number makes parseFloat throw NumberFormatException, which
            // ends in the EJBException below.
            if (Float.parseFloat(exrate) == 0) {
                exrate = "1.000000";
            }

            // Every option string starts with the blank "{value:''}|" entry, so it is never empty
            // and always ends in "|" before this cut. Removing one character drops only that final
            // separator. For example, "{value:''}|USD{value:'USD',selected:'selected'}|" becomes
            // "{value:''}|USD{value:'USD',selected:'selected'}".
            cursysstr = cursysstr.substring(0, cursysstr.length() - 1);
            ExRatestr = ExRatestr.substring(0, ExRatestr.length() - 1);

            //+++++++++++++++++++++业务员下拉列表+++++++++++++++++++++
            String UsrList = "{value:''}|";
            if (usrLst.size() > 0) {
                // The loop steps four entries per user, so the entry at i + 1 must exist for each
                // i. The user whose id matches usr_id is preselected.
                for (int i = 0; i < usrLst.size(); i += 4) {
                    UsrList = UsrList + Utils.specialCharForXml(usrLst.get(i + 1).toString().trim()) + "{value:'" + Utils.specialChar(((String) usrLst.get(i)).trim()) + "'";
                    if (usr_id.equals(usrLst.get(i).toString().trim())) {
                        UsrList = UsrList + ",selected:'selected'";
                    }
                    UsrList = UsrList + "}|";
                }
            }
            UsrList = UsrList.substring(0, UsrList.length() - 1);

            //Forms单据信息
            strXML.append("<metadata category=\"form\" name=\"base-form\" >");
            ArrayList arraylist = null;
            String coldftnam = "";
            String colcurnam = "";
            String c_colenam = "";
            String dsplbl = "";
            String editflg = "";
            String colnum = "";
            String length = "";
            String inputtyp = "";
            String datatyp = "";
            String mainflg = "";
            String tag = "";
            String vType = "";
            String sysmustselflg = "";
            String required = "";
            String areasid = "";
            String editable = "";
            String cdslstid = "";
            String type = "";
            String language = optSesEJB.getOptUsrSet(dbURL, usr_id, "LANGUAGEFLG");
            language = Utils.nullToDefault(language, "zh-cn");
            // Row layout used below: 1 default label, 2 current label, 3 display flag, 12 column
            // code, 14 required flag, 15 input type, 16 data type, 17 edit flag, 18 length, 20
            // main flag, 21 English label, 22 code list id. Only columns whose c_openflg is Y or 1
            // are returned. The row order sets the field order in base-form.
            arraylist = modSes.getColPrpViaModNum(dbURL, "T0105_Set", "c_ord", "total", " and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1')", "");
            HashMap customByContract = null;
            // Values are loaded only for a non-empty quotnum. They prefill plain-text extension
            // fields whose column code is a key of the map.
            if (quotnum != null && !"".equals(quotnum)) {
                customByContract = this.getCustomByContract(dbURL, usr_id, quotnum);
            }

            if (language.equals("en-us")) {
                strXML.append("<item laname=\"Exchange rate1\" name=\"ExRate\" tag=\"select\" classname=\"select\" required=\"false\" display=\"hidden\" value=\"" + Utils.replaceCharForXml(ExRatestr) + "\" areasid=\"H\"></item>");
                strXML.append("<item laname=\"业务员1\" name=\"UsrList\" tag=\"select\" classname=\"select\" required=\"false\" display=\"hidden\" value=\"" + Utils.replaceCharForXml(UsrList) + "\" areasid=\"H\"></item>");
            } else {
                strXML.append("<item laname=\"汇率1\" name=\"ExRate\" tag=\"select\" classname=\"select\" required=\"false\" display=\"hidden\" value=\"" + Utils.replaceCharForXml(ExRatestr) + "\" areasid=\"H\"></item>");
                strXML.append("<item laname=\"Business man1\" name=\"UsrList\" tag=\"select\" classname=\"select\" required=\"false\" display=\"hidden\" value=\"" + Utils.replaceCharForXml(UsrList) + "\" areasid=\"H\"></item>");
            }
            for (int i = 0; i < arraylist.size(); i++) {
                coldftnam = ((ArrayList) arraylist.get(i)).get(1) == null ? "" : ((ArrayList) arraylist.get(i)).get(1).toString().trim();
                colcurnam = ((ArrayList) arraylist.get(i)).get(2) == null ? "" : ((ArrayList) arraylist.get(i)).get(2).toString().trim();
                c_colenam = ((ArrayList) arraylist.get(i)).get(21) == null ? "" : ((ArrayList) arraylist.get(i)).get(21).toString().trim(); //c_colenam
                dsplbl = ((ArrayList) arraylist.get(i)).get(3) == null ? "" : ((ArrayList) arraylist.get(i)).get(3).toString().trim();
                colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? "" : ((ArrayList) arraylist.get(i)).get(12).toString().trim();
                sysmustselflg = ((ArrayList) arraylist.get(i)).get(14) == null ? "" : ((ArrayList) arraylist.get(i)).get(14).toString().trim();
                inputtyp = ((ArrayList) arraylist.get(i)).get(15) == null ? "" : ((ArrayList) arraylist.get(i)).get(15).toString().trim();
                datatyp = ((ArrayList) arraylist.get(i)).get(16) == null ? "" : ((ArrayList) arraylist.get(i)).get(16).toString().trim();
                editflg = ((ArrayList) arraylist.get(i)).get(17) == null ? "" : ((ArrayList) arraylist.get(i)).get(17).toString().trim();
                // Only a length of "1" selects the long variant (select-long, text-long, area).
                // Any other value, including the "0" default, gives the normal size.
                length = ((ArrayList) arraylist.get(i)).get(18) == null ? "0" : ((ArrayList) arraylist.get(i)).get(18).toString().trim();
                mainflg = ((ArrayList) arraylist.get(i)).get(20) == null ? "A" : ((ArrayList) arraylist.get(i)).get(20).toString().trim();
                cdslstid = ((ArrayList) arraylist.get(i)).get(22) == null ? "" : ((ArrayList) arraylist.get(i)).get(22).toString().trim();

                // The type is fixed first because the checkbox and plain input tags below embed
                // it. Amount-like fields are masked as password inputs whenever amtflag is not
                // exactly "T".
                if (inputtyp.equals("C")) {
                    type = " type=\"checkbox\"";
                } else {//无金额权限时金额一律不显示
                    if (!amtflag.equals("T") && (colnum.equals("c_amt") || colnum.equals("c_rmbamt") || colnum.equals("c_commisionrate") || colnum.equals("c_ex10"))) {
                        type = " type=\"password\"";
                    } else {
                        type = " type=\"text\"";
                    }
                    
                }

                if (inputtyp.equals("S")) {
                    if (length.equals("1")) {
                        tag = " tag=\"select\" classname=\"select-long\"";
                    } else {
                        tag = " tag=\"select\" classname=\"select\"";
                    }

                } else if (inputtyp.equals("T")) {
                    tag = " tag=\"textarea\" classname=\"editable area\"";
                } else if (inputtyp.equals("C")) {
                    tag = " tag=\"input\"" + type;
                } else if (inputtyp.equals("H")) {
                    if (length.equals("1")) {
                        tag = " tag=\"muttextarea\" classname=\"editable area\"";
                    } else {
                        tag = " tag=\"muttextarea\" classname=\"editable text\"";
                    }
                } else {
                    if (length.equals("1")) {
                        tag = " tag=\"input\" " + type + " classname=\"editable text-long\"";
                    } else {
                        tag = " tag=\"input\" " + type + " classname=\"editable text\"";
                    }
                }

                // Numeric fields validate as numbers, except c_periods, which must be an integer.
                if (datatyp.equals("N")) {
                    if (colnum.equals("c_periods")) {
                        vType = " vType=\"integerz\"";
                    } else {
                        vType = " vType=\"numberz\"";
                    }
                } else {
                    vType = "";
                }
                if (sysmustselflg.equals("Y")) {
                    required = " required=\"true\"";
                } else {
                    required = " required=\"false\"";
                }

                // Only Y puts the field in area "0". Every other value, including empty, puts it
                // in area "H", the same area used by the hidden ExRate and UsrList items.
                if (!dsplbl.equals("Y")) {
                    areasid = " areasid=\"H\"";
                } else {
                    areasid = " areasid=\"0\"";
                }

                if (!editflg.equals("Y")) {
                    editable = " editable=\"false\"";
                } else {
                    editable = "";
                }

                
                // The English label replaces the current one only for exactly en-us, and only when
                // it is not empty. The label then falls back to the default name if the current
                // one is empty.
                if (language.equals("en-us") && !c_colenam.equals("")) {
                    colcurnam = c_colenam;
                }

                // This field is always required, whatever the column settings say. It is editable
                // only when the numbering mode set readflag to Y, and mode "Z" adds the list tip.
                if (colnum.equals("c_contractnum")) {//合同号
                    strXML.append("<item laname=\"" + Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam) + "\" name=\"" + colnum + "\" required=\"true\"" + tag + vType + areasid);
                    if (!"Y".equals(readflag)) {
                        strXML.append(" editable=\"false\"");
                    }
                    if ("Z".equals(addbillNumtype)) {
                        strXML.append(" tip=\"list\"");
                    }
                    strXML.append(">");
                    strXML.append(contractnum);
                } else if (colnum.equals("c_subdate") || colnum.equals("c_shipdate") || colnum.equals("c_lastexportdate")) {//日期字段
                    strXML.append("<item laname=\"" + Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam) + "\" name=\"" + colnum + "\" " + tag + vType + required + areasid + " editable=\"false\"" + " tip=\"date\">");
                    if (colnum.equals("c_subdate")) {
                        strXML.append(Utils.specialCharForXml(subdate));
                    }
                } else if (colnum.equals("c_shipport") || colnum.equals("c_destport") || colnum.equals("c_paymode") || colnum.equals("c_priceterms")) {
                    // The code list has four entries per item, and the entry at j + 1 serves as
                    // both label and value. The item equal to the list default is preselected.
                    // Select-type extension fields below use the same pattern.
                    Vector vecterDtl = new Vector(cdsSesEJB.cdsDtlGetLst(dbURL, cdslstid));
                    String dftVal = cdsSesEJB.cdsDtlGetLstDft(dbURL, cdslstid);
                    String tmpdetail = "{value:''}|";

                    if (vecterDtl.size() > 0) {
                        for (int j = 0; j < vecterDtl.size(); j = j + 4) {
                            tmpdetail = tmpdetail + Utils.specialChar(((String) vecterDtl.get(j + 1)).trim()) + "{value:'" + Utils.specialChar(((String) vecterDtl.get(j + 1)).trim()) + "'";
                            //默认值选中
                            if (dftVal.equals(((String) vecterDtl.get(j + 1)).trim())) {
                                tmpdetail = tmpdetail + ",selected:'selected'";
                            }
                            tmpdetail = tmpdetail + "}|";
                        }
                    }
                    tmpdetail = tmpdetail.substring(0, tmpdetail.length() - 1);
                    strXML.append("<item laname=\"" + Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam) + "\" name=\"" + colnum + "\" " + tag + vType + areasid + required + editable + " value=\"" + Utils.replaceCharForXml(tmpdetail) + "\" tip=\"option\">");
                } else if (colnum.equals("c_quotnum") || colnum.equals("c_frecompname")) {//报价单号、直接客户
                    strXML.append("<item laname=\"" + Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam) + "\" name=\"" + colnum + "\" " + tag + vType + required + areasid + editable + " tip=\"list\">");
                } else if (colnum.equals("c_followmannam")) {
                    strXML.append("<item laname=\"" + Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam) + "\" name=\"" + colnum + "\" " + tag + vType + required + areasid + " editable=\"false\" tip=\"list\">");

                } else if (colnum.equals("c_gesnam")) {//供方名称
                    strXML.append("<item laname=\"" + Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam) + "\" name=\"" + colnum + "\" " + tag + vType + required + areasid + " editable=\"false\" tip=\"list\">");

                } else if (colnum.equals("c_middlemun")) {//中间人
                    // This emits two items: c_middlemun, always in area H, and c_middleman, with
                    // the configured area. The closing tag for the second item comes from the
                    // common close after the branches.
                    strXML.append("<item laname=\"" + Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam) + "\" name=\"" + "c_middlemun" + "\" " + tag + vType + required + " areasid=\"H\"" + " editable=\"false\" tip=\"list\">");
                    strXML.append("</item>");
                    strXML.append("<item laname=\"" + Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam) + "\" name=\"" + "c_middleman" + "\" " + tag + vType + required + areasid + " editable=\"false\" tip=\"list\">");
                } else if (colnum.equals("c_overrate") || colnum.equals("c_prepayrate") || colnum.equals("c_commisionrate") || colnum.equals("c_discrate")) {
                    //超溢率、预付款比例、佣金比例、折扣比例
                    strXML.append("<item laname=\"" + Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam) + "\" name=\"h" + colnum + "\" " + tag + vType + required + areasid + editable + " tip=\"sign\">");
                    strXML.append(Utils.specialCharForXml("0.00"));
                } else if (colnum.equals("c_exrate") || colnum.equals("c_ex10")) {//汇率
                    // c_exrate starts with the USD rate found above, or 1.000000; c_ex10 starts at
                    // 0.00.
                    strXML.append("<item laname=\"" + Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam) + "\" name=\"h" + colnum + "\" " + tag + vType + required + areasid + editable + ">");
                    if (colnum.equals("c_exrate")) {
                        strXML.append(Utils.specialCharForXml(exrate));
                    } else {
                        strXML.append(Utils.specialCharForXml("0.00"));
                    }
                } else if (colnum.substring(0, 4).equals("c_ex") && colnum.length() >= 6 && Integer.parseInt(colnum.substring(4, 6)) >= 31) {

                    //扩展字段,下拉框根据cdslstid读取数据字典
                    if (inputtyp.equals("S")) {
                        Vector vecterDtl = new Vector(cdsSesEJB.cdsDtlGetLst(dbURL, cdslstid));
                        String dftVal = cdsSesEJB.cdsDtlGetLstDft(dbURL, cdslstid);
                        String tmpdetail = "{value:''}|";

                        if (vecterDtl.size() > 0) {
                            for (int j = 0; j < vecterDtl.size(); j = j + 4) {
                                tmpdetail = tmpdetail + Utils.specialChar(((String) vecterDtl.get(j + 1)).trim()) + "{value:'" + Utils.specialChar(((String) vecterDtl.get(j + 1)).trim()) + "'";
                                //默认值选中
                                if (dftVal.equals(((String) vecterDtl.get(j + 1)).trim())) {
                                    tmpdetail = tmpdetail + ",selected:'selected'";
                                }
                                tmpdetail = tmpdetail + "}|";
                            }
                        }
                        tmpdetail = tmpdetail.substring(0, tmpdetail.length() - 1);

                        strXML.append("<item laname=\"" + Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam) + "\" name=\"h" + colnum + "\" " + tag + vType + areasid + required + editable + " value=\"" + Utils.replaceCharForXml(tmpdetail) + "\">");
                    } else if (inputtyp.equals("D")) {

                        strXML.append("<item laname=\"" + Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam) + "\" name=\"h" + colnum + "\" " + tag + vType + required + " editable=\"false\"" + areasid + " tip=\"date\">");
                    } else {


                        strXML.append("<item laname=\"" + Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam) + "\" name=\"h" + colnum + "\" " + tag + vType + required + editable + areasid + ">");
                        if (customByContract != null && customByContract.containsKey(colnum)) {
                            strXML.append(Utils.specialCharForXml(customByContract.get(colnum).toString()));
                        }
                    }
                } else if (colnum.equals("c_amt") || colnum.equals("c_rmbamt")) {//金额
                    strXML.append("<item laname=\"" + Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam) + "\" name=\"h" + colnum + "\" " + tag + vType + required + areasid + " editable=\"false\"" + ">");
                } else if (colnum.equals("c_cursys")) {
                    //币别

                    strXML.append("<item laname=\"" + Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam) + "\" name=\"" + colnum + "\" " + tag + vType + areasid + required + editable + " value=\"" + Utils.replaceCharForXml(cursysstr) + "\">");
                } else if (colnum.equals("c_opertype")) {
                    //换汇方式
                    Interfaceconfig interfaceconfig = new Interfaceconfig();
                    // The values 1, 2 and 3 are fixed; only the labels come from the interface
                    // configuration, with null treated as empty. The last entry has no trailing
                    // "|", so nothing needs to be cut.
                    opertypestr = opertypestr + Utils.nullToDefault(interfaceconfig.GetInterfaceconfig("", "OPERTYPE1"), "") + "{value:'1'}|";
                    opertypestr = opertypestr + Utils.nullToDefault(interfaceconfig.GetInterfaceconfig("", "OPERTYPE2"), "") + "{value:'2'}|";
                    opertypestr = opertypestr + Utils.nullToDefault(interfaceconfig.GetInterfaceconfig("", "OPERTYPE3"), "") + "{value:'3'}";
                    strXML.append("<item laname=\"" + Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam) + "\" name=\"" + colnum + "\" " + tag + vType + areasid + required + editable + " value=\"" + Utils.replaceCharForXml(opertypestr) + "\">");
                } else if (colnum.equals("c_subnam")) {
                    //制单人
                    strXML.append("<item laname=\"" + Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam) + "\" name=\"" + colnum + "\" " + tag + vType + required + " areasid=\"H\" editable=\"false\">");
                    strXML.append(Utils.specialCharForXml(usrName));
                } else if (colnum.equals("c_stfnum")) {
                    strXML.append("<item laname=\"" + Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam) + "\" name=\"" + colnum + "\" " + tag + vType + " areasid=\"H\"" + required + " editable=\"false\">");
                    strXML.append(Utils.specialCharForXml(usr_id));
                } else if (colnum.equals("c_gesnum")) {//供方编号
                    strXML.append("<item laname=\"" + Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam) + "\" name=\"" + colnum + "\" " + tag + vType + " areasid=\"H\""+ required + " editable=\"false\">");
                } else if (colnum.equals("c_followman")) {
                    strXML.append("<item laname=\"" + Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam) + "\" name=\"" + colnum + "\" " + tag + vType + " areasid=\"H\""+ required + " editable=\"false\">");
                } else if (colnum.equals("c_frecompnum")) {//直接客户编号
                    strXML.append("<item laname=\"" + Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam) + "\" name=\"" + colnum + "\" " + tag + vType + " areasid=\"H\""+ required + " editable=\"false\">");
                } else if (colnum.equals("c_stfnam")) {
                    // Label and value are both the display name at j + 1, while preselection
                    // compares the id at j with usr_id.
                    String tmpdetail = "{value:''}|";
                    List usr = new ArrayList(usrPrmSesEJB.getUsrLstActive(dbURL));

                    if (usr.size() > 0) {
                        for (int j = 0; j < usr.size(); j = j + 4) {
                            tmpdetail = tmpdetail + Utils.specialChar(((String) usr.get(j + 1)).trim()) + "{value:'" + Utils.specialChar(((String) usr.get(j + 1)).trim()) + "'";
                            if (usr_id.equals(usr.get(j).toString().trim())) {
                                tmpdetail = tmpdetail + ",selected:'selected'";
                            }
                            tmpdetail = tmpdetail + "}|";
                        }
                    }
                    tmpdetail = tmpdetail.substring(0, tmpdetail.length() - 1);
                    strXML.append("<item laname=\"" + Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam) + "\" name=\"" + colnum + "\" " + tag + vType + areasid + required + editable + " value=\"" + Utils.replaceCharForXml(tmpdetail) + "\">");
                } else if (colnum.equals("c_clsnum")) {//中类
                    // This field is hidden unless CATEGORYGROUPFLAG is exactly Y. Classes come
                    // three entries each: the code at j is the value, and the name at j + 1 is the
                    // label.
                    if (!"Y".equals(showclsnum)) {
                        areasid = " areasid=\"H\"";
                    }
                    String tmpdetail = "{value:''}|";
                    if (clsnum_list.size() > 0) {
                        for (int j = 0; j < clsnum_list.size(); j = j + 3) {
                            tmpdetail = tmpdetail + Utils.specialChar(((String) clsnum_list.get(j + 1)).trim()) + "{value:'" + Utils.specialChar(((String) clsnum_list.get(j)).trim()) + "'";
                            tmpdetail = tmpdetail + "}|";
                        }
                    }
                    tmpdetail = tmpdetail.substring(0, tmpdetail.length() - 1);

                    strXML.append("<item laname=\"" + Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam) + "\" name=\"" + colnum + "\" " + tag + vType + areasid + required + editable + " value=\"" + Utils.replaceCharForXml(tmpdetail) + "\">");
                } else if (colnum.equals("c_compnum")) {//公司
                    String tmpdetail = "{value:'',selected:'selected'}|";
                    HashMap hms = null;
                    ArrayList ckgs = null;
                    CompInfoBean company = new CompInfoBean();
                    // This reads up to 10000 companies from page 1. Row index 0 is the code
                    // (value), and index 1 is the name (label). The leading blank entry is
                    // preselected.
                    hms = company.getAllCompCod(10000, 1);
                    if (hms != null) {
                        ckgs = (ArrayList) hms.get("partRecord");
                    }
                    if (ckgs.size() > 0) {
                        for (int j = 0; j < ckgs.size(); j++) {
                            String compnum = ((ArrayList) ckgs.get(j)).get(0).toString().trim();
                            if (compnum == null) {
                                compnum = "";
                            } else {
                                compnum = compnum.trim();
                            }
                            compnum = Utils.specialChar(compnum);

                            String compnam = ((ArrayList) ckgs.get(j)).get(1).toString().trim();
                            if (compnam == null) {
                                compnam = "";
                            } else {
                                compnam = compnam.trim();
                            }
                            compnam = Utils.specialChar(compnam);

                            tmpdetail = tmpdetail + Utils.specialChar(compnam) + "{value:'" + Utils.specialChar(compnum) + "'";
                            tmpdetail = tmpdetail + "}|";
                        }
                    }
                    tmpdetail = tmpdetail.substring(0, tmpdetail.length() - 1);
                    strXML.append("<item laname=\"" + Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam) + "\" name=\"" + colnum + "\" " + tag + vType + areasid + required + editable + " value=\"" + Utils.replaceCharForXml(tmpdetail) + "\">");
                } else if (colnum.equals("c_dzynum")) {
                    // Row index 0 is the value and index 1 the label. Index 2 is compared with
                    // usr_id to preselect the current user.
                    String tmpdetail = "{value:''}|";
                    if (vusr_DZY != null && vusr_DZY.size() > 0) {
                        for (int j = 0; j < vusr_DZY.size(); j++) {
                            tmpdetail = tmpdetail + Utils.specialChar(((ArrayList) vusr_DZY.get(j)).get(1).toString()) + "{value:'" + Utils.specialChar(((ArrayList) vusr_DZY.get(j)).get(0).toString()) + "'";
                            if (usr_id.equals(((ArrayList) vusr_DZY.get(j)).get(2).toString())) {
                                tmpdetail = tmpdetail + ",selected:'selected'";
                            }
                            tmpdetail = tmpdetail + "}|";
                        }
                    }
                    tmpdetail = tmpdetail.substring(0, tmpdetail.length() - 1);
                    strXML.append("<item laname=\"" + Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam) + "\" name=\"" + colnum + "\" " + tag + vType + areasid + required + editable + " value=\"" + Utils.replaceCharForXml(tmpdetail) + "\">");
                } else if (colnum.equals("c_ex3") || colnum.equals("c_ex4")) {
                    strXML.append("<item laname=\"" + Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam) + "\" name=\"" + colnum + "\" " + tag + vType + areasid + required + editable + ">");
                    strXML.append(Utils.specialCharForXml("N"));
                } else if (colnum.equals("c_conman")) {
                    strXML.append("<item laname=\"" + Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam) + "\" name=\"" + colnum + "\" " + tag + vType + required + areasid + editable + " value=\"" + Utils.replaceCharForXml("{value:''}") + "\" tip=\"option\">");
                } else if (colnum.equals("c_offtel") || colnum.equals("c_movtel") || colnum.equals("c_email")) {
                    //直接客户联系信息
                    strXML.append("<item laname=\"" + Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam) + "\" name=\"" + colnum + "1" + "\""  + " editable=\"false\"" + " tag=\"select\" classname=\"select\"" + " areasid=\"H\"" + " value=\"" + Utils.replaceCharForXml("{value:''}") + "\">");
                    strXML.append("</item>");
                    strXML.append("<item laname=\"" + Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam) + "\" name=\"" + colnum + "\" " + tag + vType + required + editable + areasid + ">");
                } else {//SAP 相关字段
                    boolean sapFlag = false;
                    if (colnum.equals("c_ex36")) {
                        CustomerSesAtion customera = new CustomerSesAtion("");
                        HashMap ca = new HashMap();
                        ca.put("cdslstid", cdslstid);//数据字典流水
                        ca.put("userId", usr_id);
                        String mesg = customera.implement("getSapCorrelationMsg", ca);
                        if (!("N").equals(mesg) && !("S").equals(mesg) ) {//只有启用了SAP才显示该下拉列表
                            sapFlag = true;
                            strXML.append("<item laname=\"" + Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam) + "\" name=\"" + colnum + "\" " + tag + vType + areasid + required + editable + " value=\"" + Utils.replaceCharForXml(mesg) + "\">");
                        }
                    }



                    if (!sapFlag) {

                        //扩展字段,下拉框根据cdslstid读取数据字典
                        if (inputtyp.equals("S")) {
                            Vector vecterDtl = new Vector(cdsSesEJB.cdsDtlGetLst(dbURL, cdslstid));
                            String dftVal = cdsSesEJB.cdsDtlGetLstDft(dbURL, cdslstid);
                            String tmpdetail = "{value:''}|";

                            if (vecterDtl.size() > 0) {
                                for (int j = 0; j < vecterDtl.size(); j = j + 4) {
                                    tmpdetail = tmpdetail + Utils.specialChar(((String) vecterDtl.get(j + 1)).trim()) + "{value:'" + Utils.specialChar(((String) vecterDtl.get(j + 1)).trim()) + "'";
                                    //默认值选中
                                    if (dftVal.equals(((String) vecterDtl.get(j + 1)).trim())) {
                                        tmpdetail = tmpdetail + ",selected:'selected'";
                                    }
                                    tmpdetail = tmpdetail + "}|";
                                }
                            }
                            tmpdetail = tmpdetail.substring(0, tmpdetail.length() - 1);

                            strXML.append("<item laname=\"" + Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam) + "\" name=\"" + colnum + "\" " + tag + vType + areasid + required + editable + " value=\"" + Utils.replaceCharForXml(tmpdetail) + "\">");

                        } else if (inputtyp.equals("D")) {
                            strXML.append("<item laname=\"" + Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam) + "\" name=\"" + colnum + "\" " + tag + vType + required + " editable=\"false\"" + areasid + " tip=\"date\">");
                        } else {

                            strXML.append("<item laname=\"" + Utils.replaceCharForXml(colcurnam.equals("") ? coldftnam : colcurnam) + "\" name=\"" + colnum + "\" " + tag + vType + required + editable + areasid + ">");
                            if (customByContract != null && customByContract.containsKey(colnum)) {
                                strXML.append(Utils.specialCharForXml(customByContract.get(colnum).toString()));
                            }
                        }
                    }

                }
                // This closes whichever item the branch above opened.
                strXML.append("</item>");
            }

            //附件
            if (language.equals("en-us")) {
                strXML.append("<item laname=\"Sale documents\" name=\"c_filename\"  editable=\"false\" tag=\"input\" type=\"text\" classname=\"editable text\" areasid=\"H\"></item>");
                strXML.append("<item laname=\"Purchase documents\" name=\"c_purfilename\"  editable=\"false\" tag=\"input\" type=\"text\" classname=\"editable text\" areasid=\"H\"></item>");
            } else {
                strXML.append("<item laname=\"销售文档\" name=\"c_filename\"  editable=\"false\" tag=\"input\" type=\"text\" classname=\"editable text\" areasid=\"H\"></item>");
                strXML.append("<item laname=\"采购文档\" name=\"c_purfilename\"  editable=\"false\" tag=\"input\" type=\"text\" classname=\"editable text\" areasid=\"H\"></item>");
            }
            strXML.append("<item laname=\"ismsg\" name=\"c_ismsg\"  editable=\"false\" tag=\"input\" type=\"text\" classname=\"editable text\" areasid=\"H\"></item>");
            // 修改备注
            strXML.append("<item laname=\"modremark\" name=\"c_modremark\"  editable=\"false\" tag=\"input\" type=\"text\" classname=\"editable text\" areasid=\"H\"></item>");
            // 唛头文件
            strXML.append("<item laname=\"图唛原文件\" name=\"c_source\"  editable=\"false\" tag=\"input\" type=\"text\" classname=\"editable text\" areasid=\"H\"></item>");
            strXML.append("<item laname=\"图唛文件路径(文件名)\" name=\"c_preview\"  editable=\"false\" tag=\"input\" type=\"text\" classname=\"editable text\" areasid=\"H\"></item>");
            strXML.append("<item laname=\"侧唛原文件\" name=\"c_cImksource\"  editable=\"false\" tag=\"input\" type=\"text\" classname=\"editable text\" areasid=\"H\"></item>");
            strXML.append("<item laname=\"侧唛文件路径(文件名)\" name=\"c_cImkpreview\"  editable=\"false\" tag=\"input\" type=\"text\" classname=\"editable text\" areasid=\"H\"></item>");
            strXML.append("</metadata>");

            strXML.append("<metadata category=\"form\" name=\"other-form\" >");
            strXML.append("<item name=\"billdate\">" + createdate + "</item>");
            strXML.append("<item name=\"subadd\" ></item>");
            strXML.append("<item name=\"mark\" ></item>");
            strXML.append("<item name=\"sidemark\" ></item>");
            strXML.append("<item name=\"ex1\" ></item>");
            strXML.append("<item name=\"remark\" ></item>");
            strXML.append("</metadata>");
            
            //条款信息
            strXML.append("<metadata category=\"form\" name=\"article-form\" >");
            strXML.append("<item name=\"qualityterms\" ></item>");
            strXML.append("<item name=\"checkterms\" ></item>");
            strXML.append("<item name=\"packterms\" ></item>");
            strXML.append("<item name=\"consiterms\" ></item>");
            strXML.append("<item name=\"inseterms\" ></item>");
            strXML.append("<item name=\"tranterms\" ></item>");
            strXML.append("<item name=\"payterms\" ></item>");
            strXML.append("<item name=\"claimterms\" ></item>");
            strXML.append("<item name=\"exprterms\" ></item>");
            strXML.append("</metadata>");

            // This runs after the three form blocks are closed and before any grid is appended, so
            // the search can only hit form items. Each entry's first value loses its first two
            // characters, and the rest is looked up as name="..." in the whole buffer. Only the
            // first match gets required = "true" inserted in front of it. Form items emitted as
            // "h" plus the column code carry that prefix in their name, so the trimmed entry must
            // include it to match them.
            for (int uI = 0; uI < aUpdlist.size(); uI++) {
                String c_colnum = "";
                if (((ArrayList) aUpdlist.get(uI)).get(0) == null) {
                    c_colnum = "";
                } else {
                    c_colnum = ((String) ((ArrayList) aUpdlist.get(uI)).get(0)).trim();
                }
                c_colnum = c_colnum.substring(2);
                int ni = strXML.indexOf("name=\"" + c_colnum + "\"");

                if (ni != -1) {
                    strXML.insert(ni, "required = \"true\" ");
                }
            }

            //HS编码列表
            Hscod hscod = new Hscod();
            HashMap hm1 = new HashMap();
            // This fetches at most 1000 HS codes from page 1, limited to rows with c_stockflg Y.
            // Their codes become the options of the c_ciqgoonum column.
            hm1 = hscod.getHscodList(1000, 1, " 1=1 and isnull(c_stockflg,'') = 'Y'");
            ArrayList al2 = null;
            if (hm1 != null) {
                al2 = (ArrayList) hm1.get("partRecord");
            }

            String c_colnum = "";
            String c_coldftnam = "";
            String c_colcurnam = "";
            c_colenam = "";
            String c_dsplbl = "";
            String c_inputtyp = "";
            String c_datatyp = "";
            String c_editflg = "";
            String c_length = "";
            cdslstid = "";
            language = optSesEJB.getOptUsrSet(dbURL, usr_id, "LANGUAGEFLG");
            language = Utils.nullToDefault(language, "zh-cn");
            String total_column = "";
            //订单明细信息
            strXML.append(getGrid1ForConXML(dbURL, usr_id, "", pageCount, pageIndex, modNum));

            strXML.append("<metadata category=\"grid\">");
            strXML.append("<rows name=\"grid2\">");
            strXML.append("<head>");
            if (language.equals("en-us")) {
                strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">Serial number</column>");
                strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
                strXML.append("<column id=\"c_gathertype\" type=\"co\" sort=\"str\" width=\"120\">Collection type");
                strXML.append("<option value=\"0\">Pre-payment</option>");
                strXML.append("<option value=\"1\">Back to article</option>");
                strXML.append("<option value=\"2\">Balance due</option>");
                strXML.append("<option value=\"3\">One-time payment will</option>");
                strXML.append("</column>");
                strXML.append("<column id=\"c_plandate\" type=\"calendar\" align=\"center\" sort=\"str\" width=\"120\">Expected date of receipt of</column>");
                strXML.append("<column id=\"c_planamt\" type=\"txt\" sort=\"int\" width=\"120\" >Estimated amount receivable</column>");
                strXML.append("<column id=\"c_remark\" type=\"txt\" sort=\"str\" width=\"*\">Remark</column>");
            } else {
                strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
                strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
                strXML.append("<column id=\"c_gathertype\" type=\"co\" sort=\"str\" width=\"120\">收款类型");
                strXML.append("<option value=\"0\">预收款</option>");
                strXML.append("<option value=\"1\">回款</option>");
                strXML.append("<option value=\"2\">尾款</option>");
                strXML.append("<option value=\"3\">一次性回款</option>");
                strXML.append("</column>");
                strXML.append("<column id=\"c_plandate\" type=\"calendar\" align=\"center\" sort=\"str\" width=\"120\">预计收款日期</column>");
                strXML.append("<column id=\"c_planamt\" type=\"txt\" sort=\"int\" width=\"120\" >预计收款金额</column>");
                strXML.append("<column id=\"c_remark\" type=\"txt\" sort=\"str\" width=\"*\">备注</column>");
            }
           
            // The footer has one entry per column; grid2 has six columns, so there are six blanks.
            strXML.append("<beforeInit>");
            strXML.append("<call command=\"attachFooter\">");
            strXML.append("<param>" + Utils.specialCharForXml("&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;") + "</param>");
            strXML.append("</call>");
            strXML.append("</beforeInit>");
            strXML.append("<settings><colwidth>px</colwidth></settings>");
            strXML.append("</head>");
            strXML.append("</rows>");
            strXML.append("</metadata>");


            arraylist = modSes.getColPrpViaModNum(dbURL, "T0105_edit_songoo", "c_qryord", "", " and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ", "");
            colnum_sql = new String[arraylist.size()];
            int picflag = 0;
            int goonumflag = 0;
            int filename_num = 0;
            strXML.append("<metadata category=\"grid\">");
            strXML.append("<rows name=\"grid3\">");
            strXML.append("<head>");
            if (language.equals("en-us")) {
                strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">Serial number</column>");
            } else {
                strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
            }
            strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
            strXML.append("<column type=\"ro\" id=\"c_oriseqno\" align=\"center\" sort=\"na\" hideFlag=\"true\" width=\"25\">成品序号</column>");

            for (int i = 0; i < arraylist.size(); i++) {
                c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? "" : ((ArrayList) arraylist.get(i)).get(12).toString().trim();
                c_coldftnam = ((ArrayList) arraylist.get(i)).get(1) == null ? "" : ((ArrayList) arraylist.get(i)).get(1).toString().trim();
                c_colcurnam = ((ArrayList) arraylist.get(i)).get(2) == null ? "" : ((ArrayList) arraylist.get(i)).get(2).toString().trim();
                c_colenam = ((ArrayList) arraylist.get(i)).get(21) == null ? "" : ((ArrayList) arraylist.get(i)).get(21).toString().trim(); //c_colenam
                c_dsplbl = ((ArrayList) arraylist.get(i)).get(3) == null ? "" : ((ArrayList) arraylist.get(i)).get(3).toString().trim();
                c_inputtyp = ((ArrayList) arraylist.get(i)).get(15) == null ? "" : ((ArrayList) arraylist.get(i)).get(15).toString().trim();
                c_datatyp = ((ArrayList) arraylist.get(i)).get(16) == null ? "" : ((ArrayList) arraylist.get(i)).get(16).toString().trim();
                c_editflg = ((ArrayList) arraylist.get(i)).get(17) == null ? "" : ((ArrayList) arraylist.get(i)).get(17).toString().trim();
                // Width falls back to 120 when null or empty.
                c_length = ((ArrayList) arraylist.get(i)).get(18) == null ? "120" : ((ArrayList) arraylist.get(i)).get(18).toString().trim();
                if (c_length.equals("")) {
                    c_length = "120";
                }
                colnum_sql[i] = c_colnum;
                // The display flag is inverted into hideFlag: Y shows the column (false), and
                // anything else hides it.
                if (c_dsplbl.equals("Y")) {
                    c_dsplbl = "false";
                } else {
                    c_dsplbl = "true";
                }

                //无金额权限时金额一律不显示
                if (!amtflag.equals("T") && (c_colnum.equals("c_otherprice") || c_colnum.equals("c_amt") || c_colnum.equals("c_costprice") || c_colnum.equals("c_costamt") || c_colnum.equals("c_untreadtaxrate") || c_colnum.equals("c_untreadtaxamt"))) {
                    c_dsplbl = "true";
                }

                
                if (language.equals("en-us") && !c_colenam.equals("")) {
                    c_colcurnam = c_colenam;
                }

                if (c_editflg.equals("Y")) {
                    if (c_inputtyp.equals("S")) {
                        c_inputtyp = "co";
                    } else if (c_inputtyp.equals("T")) {
                        c_inputtyp = "txt";
                    } else if (c_inputtyp.equals("D")) {
                        c_inputtyp = "calendar";
                    } else if (c_inputtyp.equals("C")) {
                        c_inputtyp = "ch";
                    } else if (c_inputtyp.equals("R")) {
                        c_inputtyp = "ra";
                    } else if (c_inputtyp.equals("I")) {
                        c_inputtyp = "img";
                    } else {
                        c_inputtyp = "ed";
                    }
                } else {
                    c_inputtyp = "ro";
                }

                // Only N sorts numerically; C and all other values sort as text.
                if (c_datatyp.equals("C")) {
                    c_datatyp = "str";
                } else if (c_datatyp.equals("N")) {
                    c_datatyp = "int";
                } else {
                    c_datatyp = "str";
                }

                if (c_colnum.equals("c_otherunit")) {//计价单位
                    // c_otherunit and c_jlunit both take their options from code list 0022 (jbdw),
                    // and c_packunit takes them from 0074 (bzdw). Each option uses the entry at j
                    // + 1 as both value and text.
                    strXML.append("<column id=\"" + c_colnum + "\" hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp + "\" sort=\"na\" width=\"" + c_length + "\">" + Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam));
                    if (jbdw.size() > 0) {
                        for (int j = 0; j < jbdw.size(); j += 4) {
                            strXML.append("<option value=\"" + Utils.replaceCharForXml(((String) jbdw.get(j + 1)).trim()) + "\">" + Utils.specialCharForXml(((String) jbdw.get(j + 1)).trim()) + "</option>");
                        }
                    }
                    strXML.append("</column>");
                } else if (c_colnum.equals("c_jlunit")) {//计量单位
                    strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp + "\" sort=\"na\" width=\"" + c_length + "\">" + Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam));
                    if (jbdw.size() > 0) {
                        for (int k = 0; k < jbdw.size(); k += 4) {
                            strXML.append("<option value=\"" + Utils.replaceCharForXml(((String) jbdw.get(k + 1)).trim()) + "\">" + Utils.specialCharForXml(((String) jbdw.get(k + 1)).trim()) + "</option>");
                        }
                    }
                    strXML.append("</column>");
                } else if (c_colnum.equals("c_packunit")) {//包装单位
                    strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp + "\" sort=\"na\" width=\"" + c_length + "\">" + Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam));
                    if (bzdw.size() > 0) {
                        for (int k = 0; k < bzdw.size(); k += 4) {
                            strXML.append("<option value=\"" + Utils.replaceCharForXml(((String) bzdw.get(k + 1)).trim()) + "\">" + Utils.specialCharForXml(((String) bzdw.get(k + 1)).trim()) + "</option>");
                        }
                    }
                    strXML.append("</column>");
                } else if (c_colnum.equals("c_pic")) {
                    picflag = i;
                    strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + "img" + "\" sort=\"na\" width=\"" + c_length + "\">" + String.valueOf(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam) + "</column>");
                } else if (c_colnum.equals("c_pcs")) {//件数
                    strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"uint\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">" + Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam) + "</column>");
                } else if (c_colnum.equals("c_remark")) {
                    strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"txt\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">" + Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam) + "</column>");
                } else if (c_colnum.equals("c_songooflg")) {
                    // This column is always hidden, whatever its display flag.
                    strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + "true" + "\" type=\"uint\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">" + Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam) + "</column>");
                } else if (c_colnum.equals("c_songoonum")) {
                    goonumflag = i;
                    strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp + "\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">" + Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam) + "</column>");
                } else if (c_colnum.equals("c_splnam")) {
                    strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"ro\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">" + Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam) + "</column>");
                } else if (c_colnum.equals("c_clsnum")) {
                    strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"ro\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">" + Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam) + "</column>");
                } else if (c_colnum.equals("c_clsnam")) {
                    strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"ro\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">" + Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam) + "</column>");
                } else if (c_colnum.equals("c_ciqgoonum")) {
                    strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp + "\" sort=\"na\" width=\"" + c_length + "\">" + Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam));
                    if (al2 != null) {
                        for (int k = 0; k < al2.size(); k++) {
                            strXML.append("<option value=\"" + Utils.replaceCharForXml((((ArrayList) al2.get(k)).get(0).toString().trim())) + "\">" + (((ArrayList) al2.get(k)).get(0).toString().trim()) + "</option>");
                        }
                    }
                    strXML.append("</column>");
                } else if (c_colnum.equals("c_filename")) {
                    filename_num = i;
                    strXML.append("<column id=\"" + c_colnum + "\" hideFlag=\"true\" type=\"imgbtn\" width=\"" + c_length + "\" sort=\"na\">" + Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam) + "</column>");
                } else {
                    strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp + "\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">" + Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam) + "</column>");
                }
            }
  
            // The footer starts with entries for the counter and checkbox columns, then adds one
            // per configured column. The columns listed below get #stat_total, and all others get
            // a blank. For example, configured columns c_pcs and c_remark give
            // "合计,&nbsp;,#stat_total,&nbsp;" once the trailing comma is cut.
            total_column = "";
            if (language.equals("en-us")) {
                total_column = "total,&nbsp;,";
            } else {
                total_column = "合计,&nbsp;,";
            }
            for (int i = 0; i < arraylist.size(); i++) {
                c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? "" : ((ArrayList) arraylist.get(i)).get(12).toString().trim();
                if (c_colnum.equals("c_pcs") || c_colnum.equals("c_amt") || c_colnum.equals("c_cubage") || c_colnum.equals("c_netweight") || c_colnum.equals("c_grossweight") || c_colnum.equals("c_untreadtaxamt")) {
                    total_column = total_column + "#stat_total" + ",";
                } else {
                    if (c_colnum.equals("c_otherqty")) {
                        total_column = total_column + "#stat_total" + ",";
                    } else {
                        total_column = total_column + "&nbsp;" + ",";
                    }
                }
            }
            total_column = total_column.substring(0, total_column.length() - 1);


            strXML.append("<beforeInit>");
            strXML.append("<call command=\"attachFooter\">");
            strXML.append("<param>" + Utils.specialCharForXml(total_column) + "</param>");
            strXML.append("</call>");
            strXML.append("</beforeInit>");

            strXML.append("<settings><colwidth>px</colwidth></settings>");
            strXML.append("</head>");
            strXML.append("</rows>");
            strXML.append("</metadata>");
            // The three arrays are indexed together, so each must keep four entries in the same
            // order.
            String[] colnums = {"c_version", "c_user", "c_content", "c_modifydate"};
            String[] colnams;
            String[] lengths = {"60", "150", "*", "150"};

            strXML.append("<metadata category=\"grid\">");
            strXML.append("<rows name=\"grid4\">");
            strXML.append("<head>");
            if (language.equals("en-us")) {
                String[] colnams1 = {"Version", "Modify User", "Modify Remark", "Modify Date"};
                colnams = colnams1;
                for (int i = 0; i < 4; i++) {
                    strXML.append("<column id=\"" + colnums[i] + "\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"" + lengths[i] + "\">" + Utils.specialCharForXml(colnams[i]) + "</column>");
                }
            } else {
                String[] colnams1 = {"版本号", "修改人", "修改备注", "修改时间"};
                colnams = colnams1;
                for (int i = 0; i < 4; i++) {
                    strXML.append("<column id=\"" + colnums[i] + "\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"" + lengths[i] + "\">" + Utils.specialCharForXml(colnams[i]) + "</column>");
                }
            }

            strXML.append("<settings><colwidth>px</colwidth></settings>");
            strXML.append("</head>");
            strXML.append("</rows>");
            strXML.append("</metadata>");
            //费用
            ArrayList arraylistf = modSes.getColPrpViaModNum(dbURL, "T0105_fees", "c_qryord");

            strXML.append("<metadata category=\"grid\">");
            strXML.append("<rows name=\"grid5\">");
            strXML.append("<head>");
            if (language.equals("en-us")) {
                strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">Serial number</column>");
                strXML.append("<column id=\"c_feesname\" type=\"ro\" align=\"center\" sort=\"str\" width=\"300\">Fees Name</column>");
                strXML.append("<column id=\"c_cost\" type=\"ed\"  sort=\"int\" width=\"300\">Payments</column>");
            } else {
                strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
                strXML.append("<column id=\"c_feesname\" type=\"ro\" align=\"center\" sort=\"str\" width=\"300\">费用名称</column>");
                strXML.append("<column id=\"c_cost\" type=\"ed\" sort=\"int\" width=\"300\">支付金额</column>");
            }
            strXML.append("<beforeInit>");
            strXML.append("<call command=\"attachFooter\">");
            // There are three columns; only the third, c_cost, is summed.
            strXML.append("<param>" + Utils.specialCharForXml("&nbsp;,&nbsp;,#stat_total") + "</param>");
            strXML.append("</call>");
            strXML.append("</beforeInit>");
            strXML.append("<settings><colwidth>px</colwidth></settings>");
            strXML.append("</head>");

            if (arraylistf.size() > 0) {
                for (int i = 0; i < arraylistf.size(); i++) {
                    String strFlg = ((ArrayList) arraylistf.get(i)).get(19).toString().trim();
                    if ("Y".equals(strFlg)) {
                        strXML.append("<row id=\"" + ((ArrayList) arraylistf.get(i)).get(12).toString().trim() + "\">");
                        strXML.append("<cell></cell>");
                        if (language.equals("en-us")) {
                            strXML.append("<cell>" + Utils.specialCharForXml(((ArrayList) arraylistf.get(i)).get(21) == null ? ((ArrayList) arraylistf.get(i)).get(1).toString().trim() : ((ArrayList) arraylistf.get(i)).get(21).toString().trim()) + "</cell>");
                        } else {
                            strXML.append("<cell>" + Utils.specialCharForXml(((ArrayList) arraylistf.get(i)).get(2) == null ? ((ArrayList) arraylistf.get(i)).get(1).toString().trim() : ((ArrayList) arraylistf.get(i)).get(2).toString().trim()) + "</cell>");
                        }
                        strXML.append("<cell></cell>");
                        strXML.append("</row>");
                    }
                }
            }
            strXML.append("</rows>");
            strXML.append("</metadata>");

            strXML.append("<metadata category=\"grid\">");
            strXML.append("<rows name=\"grid6\">");

            strXML.append("<head>");
            if (language.equals("en-us")) {
                strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">Serial number</column>");
                strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
                strXML.append("<column id=\"topics\" type=\"txt\" sort=\"str\" width=\"120\">Topics</column>");
                strXML.append("<column id=\"Impdate\" type=\"calendar\" align=\"center\" sort=\"str\" width=\"120\">Implementation Date</column>");
                strXML.append("<column id=\"coare\" type=\"txt\" sort=\"str\" width=\"300\">Content And Requirements</column>");
                strXML.append("<column id=\"Tipdate\" type=\"calendar\" align=\"center\" sort=\"str\" width=\"120\">Date Tips</column>");
                strXML.append("<column id=\"remark\" type=\"txt\" sort=\"str\" width=\"*\">Remark</column>");
                strXML.append("<column id=\"SharPur\" type=\"ch\" sort=\"na\" align=\"center\" width=\"100\">Share Purchase</column>");
            } else {
                strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
                strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
                strXML.append("<column id=\"topics\" type=\"txt\" sort=\"str\" width=\"120\">主题</column>");
                strXML.append("<column id=\"Impdate\" type=\"calendar\" align=\"center\" sort=\"str\" width=\"120\">执行日期</column>");
                strXML.append("<column id=\"coare\" type=\"txt\" sort=\"str\" width=\"300\">内容及要求</column>");
                strXML.append("<column id=\"Tipdate\" type=\"calendar\" align=\"center\" sort=\"str\" width=\"120\">提示日期</column>");
                strXML.append("<column id=\"remark\" type=\"txt\" sort=\"str\" width=\"*\">备注</column>");
                strXML.append("<column id=\"SharPur\" type=\"ch\" sort=\"na\" align=\"center\" width=\"100\">采购共享</column>");
            }
            strXML.append("<beforeInit>");
            strXML.append("<call command=\"attachFooter\">");
            // There are eight columns, so there are eight blank footer entries.
            strXML.append("<param>" + Utils.specialCharForXml("&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;") + "</param>");
            strXML.append("</call>");
            strXML.append("</beforeInit>");
            strXML.append("<settings><colwidth>px</colwidth></settings>");
            strXML.append("</head>");

            strXML.append("</rows>");
            strXML.append("</metadata>");

            strXML.append("<metadata category=\"grid\">");
            strXML.append("<rows name=\"grid7\">");

            TradeDocumentsPlan tradeDocumentsPlan = new TradeDocumentsPlan();
            // The grid7 head comes from TradeDocumentsPlan and is wrapped in the rows element
            // here.
            StringBuffer sbPlan = tradeDocumentsPlan.getPlanHeadByXML(dbURL, usr_id, "");

            strXML.append(sbPlan);
            strXML.append("</rows>");
            strXML.append("</metadata>");

            strXML.append("</root>");
        } catch (Exception ex) {
            // The partial XML is printed to show how far building got. The error is then logged
            // and rethrown as EJBException carrying the message text.
            System.out.println("SaleConSesBean-->addOneNewContract-->error-->strXML:" + strXML);
            log.writeLog("ERROR", "", "", "SaleConSesBean", "addOneNewContract", ex.getMessage());
            throw new EJBException(ex.getMessage());
        }

        return strXML;
    }



}
