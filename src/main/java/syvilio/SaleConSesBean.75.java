package syvilio;

import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import payment.PaymentBean;

public class SaleConSesBean {
    /**
     * Must be assigned before getPayDetail runs, since the language lookup calls it without a null
     * check.
     */
    OptSesEJBBean optSesEJB = null;

    // Builds the XML payment-detail response for a contract: fetches the payment lists,
    // localises the column headers and emits one grid row per payment record.
    public StringBuffer getPayDetail(String tenantID, String modNum,
                                         String contractnum, String usr_id, String type) {
        StringBuffer strXML = new StringBuffer("");
        // Empty or null tenant falls back to "DBA"; otherwise surrounding spaces are trimmed
        // before the lookup.
        tenantID = tenantID == null || "".equals(tenantID) ? "DBA" : tenantID.trim();
        modNum = modNum == null ? "Tconsz" : modNum.trim();
        contractnum = contractnum == null ? "" : contractnum
                .trim();
                // An empty or null type defaults to "C" and is passed straight to getPaymentlistG.
                type = type== null || "".equals(type) ?"C":type.trim();
        HashMap hm = null;
        PaymentBean payment1 = null;
        try {
            payment1= new PaymentBean();
            // The result map is read under two keys: "Total" for the summary rows and "Record" for
            // the grid rows. Either key may be absent.
            hm = payment1.getPaymentlistG(tenantID,contractnum,type);
            ArrayList at = new ArrayList();
            if(hm!=null)
            at = (ArrayList)hm.get("Total");
            String message = "";
            if(at !=null){
                String totalamt = "";
                // Each total row adds its own prefixed amount with no separator. For example,
                // totals 100 and 200 give "人民币:100人民币:200". A null amount adds just the prefix.
                for(int k=0;k<at.size();k++){
                    if (((ArrayList) at.get(k)).get(0) == null) {
                        totalamt = "";
                    } else {
                         totalamt = ((ArrayList) at.get(k)).get(0).toString().trim();
                         }
                     message += "人民币:"+totalamt;
                }
            }
            String language=optSesEJB.getOptUsrSet(tenantID, usr_id,"LANGUAGEFLG");

            strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            strXML.append("<root>");
            strXML.append("<metadata category=\"page\">");
            strXML.append("<item name=\"title\">收款明细</item>");
            strXML.append("</metadata>");
            strXML.append("<setting>");
            strXML.append("<item name=\"message\">").append(Utils.specialCharForXml(message)).append("</item>");
            strXML.append("</setting>");

            strXML.append("<metadata category=\"form\">");
            strXML.append("</metadata>");

            strXML.append("<metadata category=\"grid\">");
            strXML.append("<rows name=\"grid1\">");
            strXML.append("<head>");
            // Only the exact value "en-us" selects English headers; any other setting gets the
            // Chinese ones. Both branches must keep the same seven columns in the same order as
            // the cells below.
            if(language.equals("en-us")){
            strXML
            .append("<column id=\"gadate\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"*\">provider</column>");
            strXML
            .append("<column id=\"payterms\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">Purchase Order</column>");
            strXML
            .append("<column id=\"cursys\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">godown entry</column>");
            strXML
                .append("<column id=\"amt\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">Statement no.</column>");
            strXML
                    .append("<column id=\"otheramt\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">Payment Time</column>");
            strXML
                    .append("<column id=\"intnalbankfee\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">payment amount</column>");
            strXML
                        .append("<column id=\"midamt\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">Payment Type</column>");
            }else{
            strXML
             .append("<column id=\"gadate\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"*\">供应商</column>");
             strXML
             .append("<column id=\"payterms\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">采购订单</column>");
             strXML
             .append("<column id=\"cursys\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">入库单</column>");
             strXML
                 .append("<column id=\"amt\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">对账单号</column>");
             strXML
                     .append("<column id=\"otheramt\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">付款时间</column>");
             strXML
                     .append("<column id=\"intnalbankfee\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">付款金额</column>");
             strXML
                     .append("<column id=\"midamt\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">付款类型</column>");
            }
            strXML.append("<settings><colwidth>px</colwidth></settings>");
            strXML.append("</head>");
            ArrayList al = new ArrayList();
            if(hm!=null)
            al = (ArrayList) hm.get("Record");
            if (al != null) {
                String splnam = "";
                String manunum = "";
                String instocknum = "";
                String checknum = "";
                String paydate = "";
                String amt = "";
                String type1 = "";
                for (int k = 0; k < al.size(); k++) {
                     // Each record row is read by position: 1 supplier, 2 order, 3 in-stock slip,
                     // 4 statement number, 5 pay date, 6 amount, 7 type. Index 0 is not shown.
                     // Every row must hold at least eight entries.
                     if (((ArrayList) al.get(k)).get(1) == null) {
                         splnam = "";
                     } else {
                          splnam = ((ArrayList) al.get(k)).get(1).toString().trim();
                          }

                     if (((ArrayList) al.get(k)).get(2) == null) {
                         manunum = "";
                     } else {
                          manunum = ((ArrayList) al.get(k)).get(2).toString().trim();
                          }
                     if (((ArrayList) al.get(k)).get(3) == null) {
                         instocknum = "";
                     } else {
                       instocknum = ((ArrayList) al.get(k)).get(3).toString().trim();
                          }

                     if (((ArrayList) al.get(k)).get(4) == null) {
                         checknum = "";
                     } else {
                         checknum = ((ArrayList) al.get(k)).get(4).toString().trim();
                          }

                     if (((ArrayList) al.get(k)).get(5) == null) {
                         paydate = "";
                     } else {
                              paydate = ((ArrayList) al.get(k)).get(5).toString().trim();
                          }
                          // Keeps only the first 10 characters, so a timestamp like yyyy-MM-dd
                          // HH:mm:ss becomes yyyy-MM-dd. Shorter values pass through unchanged.
                          if(paydate.length()>10){
                            paydate = paydate.substring(0,10);
                          }
                     if (((ArrayList) al.get(k)).get(6) == null) {
                         amt = "";
                     } else {
                             amt = ((ArrayList) al.get(k)).get(6).toString().trim();
                         }
                     if (((ArrayList) al.get(k)).get(7) == null) {
                         type1 = "";
                     } else {
                               type1 = ((ArrayList) al.get(k)).get(7).toString().trim();
                               // Only codes P and A get labels, and those labels are Chinese for
                               // every language. Any other code is shown as stored.
                               if(type1.equals("P")) type1 = "货款";
                               if(type1.equals("A")) type1 = "预付款";
                         }

                    // The row id is the current millisecond plus k. The clock never goes back
                    // during the loop and k grows, so ids are strictly increasing and unique
                    // within one response.
                    Date date = new Date();
                    strXML.append("<row id = '").append(
                    (date.getTime() + k)).append("'>");
                    strXML.append("<cell>").append(Utils.specialCharForXml(splnam)).append(
                    "</cell>");
                    strXML.append("<cell>").append(Utils.specialCharForXml(manunum)).append("</cell>");
                    strXML.append("<cell>").append(Utils.specialCharForXml(instocknum)).append(
                    "</cell>");
                    strXML.append("<cell>").append(Utils.specialCharForXml(checknum)).append(
                    "</cell>");
                    strXML.append("<cell>").append(Utils.specialCharForXml(paydate)).append("</cell>");
                    strXML.append("<cell>").append(Utils.specialCharForXml(amt)).append("</cell>");
                    strXML.append("<cell>").append(Utils.specialCharForXml(type1)).append("</cell>");
                    strXML.append("</row>");
                   }
                }

            strXML.append("</rows>");
            strXML.append("</metadata>");
            strXML.append("</root>");
            } catch (Exception e) {
            // Any failure is printed and swallowed. The caller then receives whatever XML had been
            // appended so far, which may lack its closing tags.
            e.printStackTrace();
           }
        return strXML;
    }
}
