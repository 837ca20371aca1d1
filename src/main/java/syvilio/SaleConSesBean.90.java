package syvilio;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import enterepusr.EntUsrSesBean;

import gesman.GesManSesBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.ejb.EJBException;

public class SaleConSesBean {
    static Logger log = new Logger();
    OptSesEJBBean optSesEJB = null;
    UsrPrmSesEJBBean usrPrmSesEJB = null;
    EntUsrSesBean entUsrSes = null;
    GesManSesBean gesManSes = null;
    String strCommonIP = "";
    String strCommonUser = "";
    String strCommondbURL = "";

    /*
     * Builds the search conditions for shipment orders from the user's rights
     * and the filter values, then fetches the matching shipment list.
     */
    public HashMap searchOrderShipPrint(HashMap hmpa) {
        String tenantID = (String) hmpa.get("tenantID");
        String usr_id = (String) hmpa.get("usr_id");
        String usrName = (String) hmpa.get("usrName");
        String bdate = (String) hmpa.get("bdate");
        String edate = (String) hmpa.get("edate");
        String stfnum = (String) hmpa.get("stfnum");
        String gesnam = (String) hmpa.get("gesnam");
        String gescod = (String) hmpa.get("gescod");
        String regnum = (String) hmpa.get("regnum");
        String productid = (String) hmpa.get("productid");
        String contractnum = (String) hmpa.get("contractnum");
        String shipmentnum = (String) hmpa.get("shipmentnum");
        String chk1 = (String) hmpa.get("chk1");
        String standard = (String) hmpa.get("standard");
        int pageCount = hmpa.get("pageCount") == null ? 1 : Integer.parseInt("".equals(hmpa.get("pageCount").toString().trim()) ? "1" : hmpa.get("pageCount").toString().trim());
        int pageIndex = hmpa.get("pageIndex") == null ? 1 : Integer.parseInt("".equals(hmpa.get("pageIndex").toString().trim()) ? "1" : hmpa.get("pageIndex").toString().trim());
        String colid = (String) hmpa.get("colid");
        String strorder = (String) hmpa.get("strorder");
        String exportbdate = (String) hmpa.get("exportbdate");
        String exportedate = (String) hmpa.get("exportedate");
        String type = (String) hmpa.get("type");
        if ("S".equals(type.toUpperCase())) {
            pageCount = 0;
            pageIndex = 0;
        }
        HashMap hm = new HashMap();
        String strWhere = "";
        String strWhere1 = "";
        String stfnum1 = "";
        String usrIdSql = usr_id == null ? null : usr_id.replace("'", "''");
        stfnum = Utils.nullToSpace(stfnum);
        if (stfnum != null && !"".equals(stfnum)) {
            int y = stfnum.indexOf("(") + 1;
            int z = stfnum.indexOf(")");
            stfnum1 = stfnum.substring(y, z);
        }
        try {
            GesManSesBean gesManSes = null;
            gesManSes = new GesManSesBean();
            gesManSes.setService(strCommondbURL, strCommonIP, strCommonUser);
            String language = optSesEJB.getOptUsrSet(tenantID, usr_id, "LANGUAGEFLG");
            language = Utils.nullToDefault(language, "zh-cn");
            String optValue = optSesEJB.getOptUsrSet(tenantID, usr_id, "ROWPERDEFAULTPAG");
            optValue = Utils.nullToDefault(optValue, "20");
            String optValue2 = optSesEJB.getOptUsrSet(tenantID, usr_id, "ROWPERPAG");
            optValue2 = Utils.nullToDefault(optValue2, "5;10;20;50;100");
            StringTokenizer stToken2 = new StringTokenizer(optValue2, ";");
            ArrayList al1 = new ArrayList();
            while (stToken2.hasMoreTokens()) {
                al1.add(stToken2.nextToken());
            }
            int Pflag = 0;
            for (int k = 0; k < al1.size(); k++) {
                if (al1.get(k).toString().trim().equals(optValue)) {
                    Pflag = 1;
                    break;
                }
            }
            if (Pflag == 0) {
                stToken2 = new StringTokenizer(optValue2, ";");
                optValue = stToken2.nextToken();
            }
            bdate = Utils.nullToDefault(bdate, "1900-01-01");
            edate = Utils.nullToDefault(edate, "3000-01-01");
            exportbdate = Utils.nullToDefault(exportbdate, "1900-01-01");
            exportedate = Utils.nullToDefault(exportedate, "3000-01-01");
            strWhere1 = " where sah.c_subdate between '" + bdate.replace("'", "''") + "' and '" + edate.replace("'", "''") + "' and shh.c_exportdate between '" + exportbdate.replace("'", "''") + "' and '" + exportedate.replace("'", "''") + "'";
            stfnum1 = Utils.nullToSpace(stfnum1);
            String flag = "N";
            Vector v = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "watalltrk", new Character('U'));
            for (int h = 0; h < v.size(); h++) {
                if (h % 3 == 0 && v.get(h).toString().trim().equals(usr_id)) {
                    flag = "Y";
                    break;
                }
            }
            String stfnam = "";
            List usrLst1 = new ArrayList(usrPrmSesEJB.getUsrLstActive(tenantID));
            if (!"".equals(usr_id)) {
                for (int i = 0; i < usrLst1.size(); i += 4) {
                    if (((String) usrLst1.get(0 + i)).equals(usr_id)) {
                        stfnam = ((String) usrLst1.get(i + 1)).trim();
                        break;
                    }
                }
            }
            String dptadminfalg = optSesEJB.getOptVal(tenantID, "PURADMINMODE");
            if (dptadminfalg == null) {
                dptadminfalg = "";
            }
            HashMap hmDptcod = new HashMap();
            ArrayList alDptcod = new ArrayList();
            String dptcod = "";
            if (dptadminfalg.equals("M")) {
                hmDptcod = entUsrSes.getDptmanager(tenantID, stfnam);
                alDptcod = (ArrayList) hmDptcod.get("Record");
            }
            String sysflag = "N";
            Vector vt = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "systemadmin", new Character('U'));
            for (int h = 0; h < vt.size(); h++) {
                if (h % 3 == 0 && vt.get(h).toString().trim().equals(usr_id)) {
                    sysflag = "Y";
                    break;
                }
            }
            String stfnum2 = "";
            for (int i = 0; i < usrLst1.size(); i += 4) {
                if (((String) usrLst1.get(0 + i)).equals(usr_id)) {
                    stfnum2 = ((String) usrLst1.get(i + 2)).trim();
                    break;
                }
            }
            String stfnumS = "''";
            Vector vectorModprm = usrPrmSesEJB.getModprm(usr_id, "T0105", tenantID);
            String isDsp = "";
            String isDspdpt = "";
            String isAdd = "";
            String isDel = "";
            String isDeldpt = "";
            String amtflag = "";
            if (vectorModprm.size() > 0 && vectorModprm != null) {
                isDsp = vectorModprm.get(5).toString();
                if (isDsp == null) {
                    isDsp = "";
                }
                isDspdpt = vectorModprm.get(2).toString();
                isDspdpt = Utils.nullToDefault(isDspdpt, "");
                isAdd = vectorModprm.get(0).toString();
                isAdd = Utils.nullToDefault(isAdd, "");
                isDel = vectorModprm.get(6).toString();
                isDel = Utils.nullToDefault(isDel, "");
                isDeldpt = vectorModprm.get(3).toString();
                isDeldpt = Utils.nullToDefault(isDeldpt, "");
            }
            String isolate = optSesEJB.getOptVal(tenantID, "GESTRKORDBYSALEFLG");
            usrLst1 = new ArrayList(usrPrmSesEJB.getUsrLstActive(tenantID));
            Vector vectorDptcod = null;
            vectorDptcod = (Vector) entUsrSes.getDptNumAndNamViaStfNum("", stfnum2);
            if (vectorDptcod != null && vectorDptcod.size() > 0) {
                dptcod = (String) vectorDptcod.get(0);
            }
            dptcod = Utils.nullToDefault(dptcod, "");
            if ("Y".equals(flag) || "T".equals(isDsp)) {
                strWhere = "";
            } else if ("T".equals(dptadminfalg)) {
                if ("".equals(isDspdpt)) {
                    if ("Y".equals(isolate)) {
                        String strJosn1 = "[{\"usrid\":" + "\"" + usr_id + "\"}]";
                        HashSet gesmanNameA = gesManSes.getUsrAloneGesById("", strJosn1);
                        String aloneGes = "";
                        if (!gesmanNameA.isEmpty()) {
                            Iterator itA = gesmanNameA.iterator();
                            while (itA.hasNext()) {
                                String gesnumA = itA.next().toString().trim();
                                aloneGes = aloneGes + "'" + gesnumA + "',";
                            }
                            if (aloneGes.length() > 0) {
                                aloneGes = aloneGes.substring(0, aloneGes.length() - 1);
                            }
                        }
                        if (!"".equals(aloneGes.trim())) {
                            aloneGes = " or sah.c_gesnum in (" + aloneGes + ")";
                        }
                        strWhere = " and (sah.c_stfnum='" + usrIdSql + "'" + " or sah.c_followman='" + stfnum2 + "' " + aloneGes + ")";
                    } else if ("N".equals(isolate)) {
                        String strJosn = "[{\"usrid\":" + "\"" + usr_id + "\"}]";
                        HashSet gesmanName = gesManSes.getGesnumByUsrid("", strJosn);
                        String strIn = "";
                        if (!gesmanName.isEmpty()) {
                            Iterator it = gesmanName.iterator();
                            while (it.hasNext()) {
                                String gesnum = it.next().toString().trim();
                                strIn = strIn + "'" + gesnum + "',";
                            }
                            if (strIn.length() > 0) {
                                strIn = strIn.substring(0, strIn.length() - 1);
                            }
                        }
                        if (!"".equals(strIn.trim())) {
                            strIn = " or sah.c_gesnum in (" + strIn + ")";
                        }
                        strWhere = " and (sah.c_stfnum='" + usrIdSql + "'" + " or sah.c_followman='" + stfnum2 + "' " + strIn + ")";
                    }
                } else if ("T".equals(isDspdpt)) {
                    if ("Y".equals(isolate)) {
                        String strJosn1 = "[{\"usrid\":" + "\"" + usr_id + "\"}]";
                        HashSet gesmanNameA = gesManSes.getUsrAloneGesById("", strJosn1);
                        String aloneGes = "";
                        if (!gesmanNameA.isEmpty()) {
                            Iterator itA = gesmanNameA.iterator();
                            while (itA.hasNext()) {
                                String gesnumA = itA.next().toString().trim();
                                aloneGes = aloneGes + "'" + gesnumA + "',";
                            }
                            if (aloneGes.length() > 0) {
                                aloneGes = aloneGes.substring(0, aloneGes.length() - 1);
                            }
                        }
                        if (!"".equals(aloneGes.trim())) {
                            aloneGes = " or sah.c_gesnum in (" + aloneGes + ")";
                        }
                        if (!dptcod.equals("") && !entUsrSes.getStfcode(dptcod, usrLst1).trim().equals("")) {
                            stfnumS = stfnumS + "," + entUsrSes.getStfcode(dptcod, usrLst1);
                        }
                        strWhere = " and (sah.c_stfnum in (" + stfnumS + ")" + " or sah.c_followman='" + stfnum2 + "' " + aloneGes + ")";
                    } else if ("N".equals(isolate)) {
                        String strJosn = "[{\"usrid\":" + "\"" + usr_id + "\"}]";
                        HashSet gesmanName = gesManSes.getGesnumByUsrid("", strJosn);
                        String strIn = "";
                        if (!gesmanName.isEmpty()) {
                            Iterator it = gesmanName.iterator();
                            while (it.hasNext()) {
                                String gesnum = it.next().toString().trim();
                                strIn = strIn + "'" + gesnum + "',";
                            }
                            if (strIn.length() > 0) {
                                strIn = strIn.substring(0, strIn.length() - 1);
                            }
                        }
                        if (!"".equals(strIn.trim())) {
                            strIn = " or sah.c_gesnum in (" + strIn + ")";
                        }
                        dptcod = Utils.nullToDefault(dptcod, "");
                        if (!dptcod.equals("") && !entUsrSes.getStfcode(dptcod, usrLst1).trim().equals("")) {
                            stfnumS = stfnumS + "," + entUsrSes.getStfcode(dptcod, usrLst1);
                        }
                        strWhere = strWhere + " and (sah.c_stfnum in (" + stfnumS + ")" + " or sah.c_followman='" + stfnum2 + "' " + strIn + ")";
                    }
                }
            } else if ("M".equals(dptadminfalg)) {
                if (alDptcod.size() == 0 && !"T".equals(isDspdpt)) {
                    if ("Y".equals(isolate)) {
                        String strJosn1 = "[{\"usrid\":" + "\"" + usr_id + "\"}]";
                        HashSet gesmanNameA = gesManSes.getUsrAloneGesById("", strJosn1);
                        String aloneGes = "";
                        if (!gesmanNameA.isEmpty()) {
                            Iterator itA = gesmanNameA.iterator();
                            while (itA.hasNext()) {
                                String gesnumA = itA.next().toString().trim();
                                aloneGes = aloneGes + "'" + gesnumA + "',";
                            }
                            if (aloneGes.length() > 0) {
                                aloneGes = aloneGes.substring(0, aloneGes.length() - 1);
                            }
                        }
                        if (!"".equals(aloneGes.trim())) {
                            aloneGes = " or sah.c_gesnum in (" + aloneGes + ")";
                        }
                        strWhere = strWhere + " and (sah.c_stfnum='" + usrIdSql + "'" + " or sah.c_followman='" + stfnum2 + "' " + aloneGes + ")";
                    } else if ("N".equals(isolate)) {
                        String strJosn = "[{\"usrid\":" + "\"" + usr_id + "\"}]";
                        HashSet gesmanName = gesManSes.getGesnumByUsrid("", strJosn);
                        String strIn = "";
                        if (!gesmanName.isEmpty()) {
                            Iterator it = gesmanName.iterator();
                            while (it.hasNext()) {
                                String gesnum = it.next().toString().trim();
                                strIn = strIn + "'" + gesnum + "',";
                            }
                            if (strIn.length() > 0) {
                                strIn = strIn.substring(0, strIn.length() - 1);
                            }
                        }
                        if (!"".equals(strIn.trim())) {
                            strIn = " or sah.c_gesnum in (" + strIn + ")";
                        }
                        strWhere = " and (sah.c_stfnum='" + usrIdSql + "'" + " or sah.c_followman='" + stfnum2 + "' " + strIn + ")";
                    }
                } else if (alDptcod.size() > 0) {
                    if ("Y".equals(isolate)) {
                        String strJosn1 = "[{\"usrid\":" + "\"" + usr_id + "\"}]";
                        HashSet gesmanNameA = gesManSes.getUsrAloneGesById("", strJosn1);
                        String aloneGes = "";
                        if (!gesmanNameA.isEmpty()) {
                            Iterator itA = gesmanNameA.iterator();
                            while (itA.hasNext()) {
                                String gesnumA = itA.next().toString().trim();
                                aloneGes = aloneGes + "'" + gesnumA + "',";
                            }
                            if (aloneGes.length() > 0) {
                                aloneGes = aloneGes.substring(0, aloneGes.length() - 1);
                            }
                        }
                        if (!"".equals(aloneGes.trim())) {
                            aloneGes = " or sah.c_gesnum in (" + aloneGes + ")";
                        }
                        boolean conDpt = false;
                        for (int i = 0; i < alDptcod.size(); i++) {
                            String pdCode = ((ArrayList) alDptcod.get(i)).get(0).toString().trim();
                            String strStfnumTemp = entUsrSes.getStfcode(pdCode, usrLst1);
                            if (strStfnumTemp != null && !strStfnumTemp.equals("")) {
                                stfnumS = stfnumS + "," + strStfnumTemp;
                            }
                            int nI = stfnumS.indexOf(usr_id);
                            if (nI == -1) {
                                stfnumS = stfnumS + "," + "'" + usrIdSql + "'";
                                conDpt = true;
                            }
                        }
                        if ("T".equals(isDspdpt) && conDpt) {
                            dptcod = Utils.nullToDefault(dptcod, "");
                            if (!dptcod.equals("") && !entUsrSes.getStfcode(dptcod, usrLst1).trim().equals("")) {
                                stfnumS = stfnumS + "," + entUsrSes.getStfcode(dptcod, usrLst1);
                            }
                        }
                        strWhere = " and (sah.c_stfnum in (" + stfnumS + ")" + " or sah.c_followman='" + stfnum2 + "' " + " " + aloneGes + ")";
                    } else if ("N".equals(isolate)) {
                        boolean conDpt = true;
                        for (int i = 0; i < alDptcod.size(); i++) {
                            String pdCode = ((ArrayList) alDptcod.get(i)).get(0).toString().trim();
                            String strStfnumTemp = entUsrSes.getStfcode(pdCode, usrLst1);
                            if (strStfnumTemp != null && !strStfnumTemp.equals("") && usr_id.equals(strStfnumTemp)) {
                                conDpt = false;
                            }
                        }
                        String strJosn = "[{\"usrid\":" + "\"" + usr_id + "\"}]";
                        HashSet gesmanName = gesManSes.getGesnumByUsrid("", strJosn);
                        String strIn = "";
                        if (!gesmanName.isEmpty()) {
                            Iterator it = gesmanName.iterator();
                            while (it.hasNext()) {
                                String gesnum = it.next().toString().trim();
                                strIn = strIn + "'" + gesnum + "',";
                            }
                            if (strIn.length() > 0) {
                                strIn = strIn.substring(0, strIn.length() - 1);
                            }
                        }
                        if (!"".equals(strIn.trim())) {
                            strIn = " or sah.c_gesnum in (" + strIn + ")";
                        }
                        if ("T".equals(isDspdpt) && conDpt) {
                            dptcod = Utils.nullToDefault(dptcod, "");
                            if (!dptcod.equals("") && !entUsrSes.getStfcode(dptcod, usrLst1).trim().equals("")) {
                                stfnumS = stfnumS + "," + entUsrSes.getStfcode(dptcod, usrLst1);
                            }
                            strWhere = " and (sah.c_stfnum in (" + stfnumS + ")" + " or sah.c_followman='" + stfnum2 + "' " + strIn + ")";
                        } else {
                            strWhere = " and (sah.c_stfnum='" + usrIdSql + "'" + " or sah.c_followman='" + stfnum2 + "' " + strIn + ")";
                        }
                    }
                } else if ("T".equals(isDspdpt)) {
                    if ("Y".equals(isolate)) {
                        String strJosn1 = "[{\"usrid\":" + "\"" + usr_id + "\"}]";
                        HashSet gesmanNameA = gesManSes.getUsrAloneGesById("", strJosn1);
                        String aloneGes = "";
                        if (!gesmanNameA.isEmpty()) {
                            Iterator itA = gesmanNameA.iterator();
                            while (itA.hasNext()) {
                                String gesnumA = itA.next().toString().trim();
                                aloneGes = aloneGes + "'" + gesnumA + "',";
                            }
                            if (aloneGes.length() > 0) {
                                aloneGes = aloneGes.substring(0, aloneGes.length() - 1);
                            }
                        }
                        if (!"".equals(aloneGes.trim())) {
                            aloneGes = " or sah.c_gesnum in (" + aloneGes + ")";
                        }
                        if (!dptcod.equals("") && !entUsrSes.getStfcode(dptcod, usrLst1).trim().equals("")) {
                            stfnumS = stfnumS + "," + entUsrSes.getStfcode(dptcod, usrLst1);
                        }
                        strWhere = strWhere + " and (sah.c_stfnum in (" + stfnumS + ")" + " or sah.c_followman='" + stfnum2 + "' " + aloneGes + ")";
                    } else if ("N".equals(isolate)) {
                        String strJosn = "[{\"usrid\":" + "\"" + usr_id + "\"}]";
                        HashSet gesmanName = gesManSes.getGesnumByUsrid("", strJosn);
                        String strIn = "";
                        if (!gesmanName.isEmpty()) {
                            Iterator it = gesmanName.iterator();
                            while (it.hasNext()) {
                                String gesnum = it.next().toString().trim();
                                strIn = strIn + "'" + gesnum + "',";
                            }
                            if (strIn.length() > 0) {
                                strIn = strIn.substring(0, strIn.length() - 1);
                            }
                        }
                        if (!"".equals(strIn.trim())) {
                            strIn = " or sah.c_gesnum in (" + strIn + ")";
                        }
                        if (!dptcod.equals("") && !entUsrSes.getStfcode(dptcod, usrLst1).trim().equals("")) {
                            stfnumS = stfnumS + "," + entUsrSes.getStfcode(dptcod, usrLst1);
                        }
                        strWhere = strWhere + " and (sah.c_stfnum in (" + stfnumS + ")" + " or sah.c_followman='" + stfnum2 + "' " + strIn + ")";
                    }
                }
            }
            if (stfnum1 != "") {
                strWhere1 = strWhere1 + " and sah.c_stfnum = '" + stfnum1.replace("'", "''") + "'";
            } else {
                strWhere1 = strWhere1 + strWhere;
            }
            gesnam = Utils.nullToSpace(gesnam);
            gescod = Utils.nullToSpace(gescod);
            if (gescod != "") {
                strWhere1 = strWhere1 + " and sah.c_gesnum like '" + gescod.replace("'", "''") + "'";
            } else if (gesnam != "") {
                strWhere1 = strWhere1 + " and sah.c_gesnam like '%" + gesnam.replace("'", "''") + "%'";
            }
            regnum = Utils.nullToSpace(regnum);
            if (regnum != "") {
                strWhere1 = strWhere1 + " and sah.c_gesnum in (select c_gesnum from tba_gescod where c_reg = '" + regnum.replace("'", "''") + "')";
            }
            productid = Utils.nullToSpace(productid);
            if (productid != "") {
                strWhere1 = strWhere1 + " and sad.c_goonum ='" + productid.replace("'", "''") + "'";
            }
            contractnum = Utils.nullToSpace(contractnum);
            if (contractnum != "") {
                strWhere1 = strWhere1 + " and sah.c_contractnum = '" + contractnum.replace("'", "''") + "'";
            }
            if (shipmentnum != "") {
                strWhere1 = strWhere1 + " and shh.c_shipmentnum like '%" + String.valueOf(shipmentnum).replace("'", "''") + "%'";
            }
            standard = Utils.nullToSpace(standard);
            if (standard != "") {
                strWhere1 = strWhere1 + " and sad.c_standard like '%" + standard.replace("'", "''") + "%'";
            }
            chk1 = Utils.nullToSpace(chk1);
            if (chk1 != "") {
                if (chk1.equals("1")) {
                    strWhere1 = strWhere1 + " and sah.c_status in('5') ";
                } else {
                    if (chk1.equals("2")) {
                        strWhere1 = strWhere1 + " and sah.c_status in ('2','6') ";
                    } else {
                        if (chk1.equals("3")) {
                            strWhere1 = strWhere1 + " and sah.c_status in('8') ";
                        } else {
                            strWhere1 = strWhere1 + " and sah.c_status in ('2','5','6','8') ";
                        }
                    }
                }
            }
            hm = getshipmentforcontracts(tenantID, strWhere1, pageCount, pageIndex, colid, strorder);
            return hm;
        } catch (Exception e) {
            System.out.println("SaleConSesBean-->searchOrderShipPrint-->strWhere=" + strWhere);
            String error = codsetf.ExceptionHandle.exceptionHandle(3, e.getMessage());
            log.writeLog("ERROR", "", "", "SaleConSesBean", "searchOrderShip", e.getMessage());
            throw new EJBException(error);
        }
    }
}
