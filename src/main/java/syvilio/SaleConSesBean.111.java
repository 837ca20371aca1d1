package syvilio;
import common.db.DBManipulation1;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import enterepusr.EntUsrSesBean;

import gesman.GesManSesBean;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class SaleConSesBean {
    OptSesEJBBean optSesEJB = null;
    UsrPrmSesEJBBean usrPrmSesEJB = null;
    EntUsrSesBean entUsrSes = null;
    GesManSesBean gesManSes = null;

    /**
     * 描述 : 销售合同数量跟踪统计(打印)
     *
     * @param hmpa 查询参数,例如:tenantID,usr_id,stfnum,strorder,colid,bdate,edate,gesnum,gesnam,goonum,goonam,contractnum,compnum,pageCount,pageIndex
     * @return HashMap:
     *         key="columns" value="列名(逗号分隔)"
     *         key="Record"  value="本页记录集合(ArrayList)"
     */
    public HashMap getSyvilioStatForPrint(HashMap hmpa) {
        // Reads every filter as a String: a non-String value throws ClassCastException here,
        // outside the try, so it reaches the caller. A missing tenantID falls back to "DBA" and
        // every other filter falls back to "", which means no filter.
        String tenantID = hmpa.get("tenantID") == null ? "DBA" : (String) hmpa.get("tenantID");
        String usr_id = hmpa.get("usr_id") == null ? "" : (String) hmpa.get("usr_id");             //登入用户c_id
        String stfnum = hmpa.get("stfnum") == null ? "" : (String) hmpa.get("stfnum");             //业务员编号
        String strorder = hmpa.get("strorder") == null ? "" : (String) hmpa.get("strorder");          //strorder：表示排序规则。
        String colid = hmpa.get("colid") == null ? "" : (String) hmpa.get("colid");             //排序字段
        String bdate = hmpa.get("bdate") == null ? "" : (String) hmpa.get("bdate");                //表示开始。
        String edate = hmpa.get("edate") == null ? "" : (String) hmpa.get("edate");             //表示结束。
        String gesnum = hmpa.get("gesnum") == null ? "" : (String) hmpa.get("gesnum");         //客户编码
        String gesnam = hmpa.get("gesnam") == null ? "" : (String) hmpa.get("gesnam");         //客户名称
        String goonum = hmpa.get("goonum") == null ? "" : (String) hmpa.get("goonum");         //商品编码
        String goonam = hmpa.get("goonam") == null ? "" : (String) hmpa.get("goonam");         //商品名称
        String contractnum = hmpa.get("contractnum") == null ? "" : (String) hmpa.get("contractnum");    //销售合同编号
        String pCount = hmpa.get("pageCount") == null ? "0" : (String) hmpa.get("pageCount");
        String pIndex = hmpa.get("pageIndex") == null ? "1" : (String) hmpa.get("pageIndex");
        String compnum = hmpa.get("compnum") == null ? "" : (String) hmpa.get("compnum");    //公司

        // A non-numeric pageCount or pageIndex throws NumberFormatException to the caller. The
        // defaults are 0 rows and page 1.
        int pageCount = Integer.parseInt(pCount);
        int pageIndex = Integer.parseInt(pIndex);

        HashMap hm = new HashMap();
        DBManipulation1 dbManipulation = null;
        String strSql = "";
        String strWhere = "";
        String count = "0";
        ArrayList arraylist = new ArrayList();
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        String stfnam = "";

        List usrLst1 = null;

        String strColumns = "";
        try {
            String flag = "N";
            // The permission vector is read in groups of three, and only the first entry of each
            // group (0, 3, 6, ...) is compared with the login id. A match sets flag to "Y", which
            // later removes the salesman restriction entirely.
            Vector v = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "watalltrk", new Character('U'));//看是否有全部业务员权限
            for (int h = 0; h < v.size(); h++) {
                if (h % 3 == 0) {
                    if (v.get(h).toString().trim().equals(usr_id)) {
                        flag = "Y";
                        break;
                    }
                }
            }
            // usrLst1 is a flat list with four entries per user: i is the user c_id, i+1 the name
            // and i+2 the staff code. An empty usr_id leaves stfnam as "".
            usrLst1 = new ArrayList(usrPrmSesEJB.getUsrLstActive(tenantID));
            if (!"".equals(usr_id)) {
                for (int i = 0; i < usrLst1.size(); i += 4) {
                    if (((String) usrLst1.get(i + 0)).equals(usr_id)) {
                        stfnam = ((String) usrLst1.get(i + 1)).trim();
                        break;
                    }
                }
            }

            // PURADMINMODE selects the visibility rule below: "M" is department-manager mode and
            // "T" is the plain mode. null is treated as "", which adds no salesman restriction.
            String dptadminfalg = optSesEJB.getOptVal(tenantID, "PURADMINMODE");
            if (dptadminfalg == null)
                dptadminfalg = "";
            HashMap hmDptcod = new HashMap();
            ArrayList alDptcod = new ArrayList();
            String dptcod = "";

            if (dptadminfalg.equals("M")) {//当参数为M的时候 找出所管理的部门
                // Managed departments are looked up by the user's name, not the id. Each row of
                // "Record" is a list whose first entry is a department code.
                hmDptcod = entUsrSes.getDptmanager(tenantID, stfnam);
                alDptcod = (ArrayList) hmDptcod.get("Record");
            }

            //找出是否有系统管理员权限
            String sysflag = "N";
            Vector vt = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "systemadmin", new Character('U'));
            for (int h1 = 0; h1 < vt.size(); h1++) {
                if (h1 % 3 == 0) {
                    if (vt.get(h1).toString().trim().equals(usr_id)) {
                        sysflag = "Y";
                        break;
                    }
                }
            }
            String stfnum1 = "";
            int i = 0;
            // stfnum1 is the staff code, and it is matched against th.c_followman. th.c_stfnum is
            // matched against the c_id instead, as the stfnum filter below also does. stfnum1
            // stays "" when the user is not in the active list.
            for (i = 0; i < usrLst1.size(); i += 4) {
                if (((String) usrLst1.get(i)).equals(usr_id)) {
                    stfnum1 = ((String) usrLst1.get(i + 2)).trim();
                    break;
                }
            }
            // The IN list starts with the literal '' so it is never empty, and staff lists are
            // appended after a comma. For example "''" + ",'A','B'" gives in ('','A','B').
            // Anything appended must therefore already be a quoted, comma-separated list.
            String stfnumS = "''";
            // Single quotes are doubled for use inside a SQL literal, so O'Neil becomes O''Neil.
            String usrIdSql = usr_id.replace("'", "''");

            // Positions in the module permission vector are 0 add, 2 department display, 3
            // department delete, 5 display and 6 delete. A non-empty vector therefore needs at
            // least seven entries.
            Vector vectorModprm = usrPrmSesEJB.getModprm(usr_id, "T0105", tenantID);//模块权限

            String isDsp = "";
            String isDspdpt = "";
            String isAdd = "";
            String isDel = "";
            String isDeldpt = "";
            String amtflag = "";

            if (vectorModprm.size() > 0 && null != vectorModprm) {
                isDsp = vectorModprm.get(5).toString();     //是否显示
                if (isDsp == null)
                    isDsp = "";
                isDspdpt = vectorModprm.get(2).toString();     //是否部门显示
                isDspdpt = Utils.nullToDefault(isDspdpt, "");
                isAdd = vectorModprm.get(0).toString();     //是否新增
                isAdd = Utils.nullToDefault(isAdd, "");
                isDel = vectorModprm.get(6).toString();     //是否删除
                isDel = Utils.nullToDefault(isDel, "");
                isDeldpt = vectorModprm.get(3).toString();
                isDeldpt = Utils.nullToDefault(isDeldpt, "");
            }
            // GESTRKORDBYSALEFLG "Y" adds the user's followed customers and "N" adds the customers
            // linked to the user. Any other value leaves the branches below without a salesman
            // clause.
            String isolate = optSesEJB.getOptVal(tenantID, "GESTRKORDBYSALEFLG");   //跟进和拜访参数，为Y时分离，为N时不分离
            usrLst1 = new ArrayList(usrPrmSesEJB.getUsrLstActive(tenantID));
            Vector vectorDptcod = null;
            // This is the user's own department, found by staff code. The first entry is its code,
            // and "" means there is none.
            vectorDptcod = (Vector) entUsrSes.getDptNumAndNamViaStfNum("", stfnum1);
            if (null != vectorDptcod && vectorDptcod.size() > 0) {
                dptcod = (String) vectorDptcod.get(0);
            }
            dptcod = Utils.nullToDefault(dptcod, "");
            // All-salesman right or module display "T" shows every salesman's contracts. Otherwise
            // strWhere limits rows to the user, the follow-up staff code and the customer list.
            if ("Y".equals(flag) || "T".equals(isDsp)) {////有全部业务员权限则不用进来
                strWhere = "";
            } else {
                // In "T" mode, an empty department-display flag limits the user to their own
                // contracts, and "T" widens it to the staff of their department.
                if ("T".equals(dptadminfalg)) {
                    if ("".equals(isDspdpt)) {
                        if ("Y".equals(isolate)) {  //如果跟进客户和拜访客户分开
                            //加入我的关注客户
                            String strJosn1 = "[{\"usrid\":\"" + usr_id + "\"}]";
                            // The customer lookups take a one-element JSON array holding the login
                            // id. Each customer number is quoted as it stands, without doubling
                            // quotes.
                            HashSet gesmanNameA = gesManSes.getUsrAloneGesById("", strJosn1);

                            String aloneGes = "";
                            // Builds a quoted list and drops the trailing comma, so {A, B} gives
                            // 'A','B' and then " or th.c_gesnum in ('A','B')". An empty set adds
                            // no clause.
                            if (!gesmanNameA.isEmpty()) {
                                Iterator itA = gesmanNameA.iterator();
                                while (itA.hasNext()) {
                                    String gesnumA = itA.next().toString().trim();
                                    aloneGes += "'" + gesnumA + "',";
                                }
                                if (aloneGes.length() > 0) {
                                    aloneGes = aloneGes.substring(0, aloneGes.length() - 1);
                                }
                            }
                            if (!"".equals(aloneGes.trim())) {
                                aloneGes = " or th.c_gesnum in (" + aloneGes + ")";
                            }
                            strWhere = " and (th.c_stfnum='" + usrIdSql + "' or th.c_followman='" + stfnum1 + "' " + aloneGes + ")";
                        } else if ("N".equals(isolate)) {
                            String strJosn = "[{\"usrid\":\"" + usr_id + "\"}]";
                            HashSet gesmanName = gesManSes.getGesnumByUsrid("", strJosn);
                            String strIn = "";
                            if (!gesmanName.isEmpty()) {
                                Iterator it = gesmanName.iterator();
                                while (it.hasNext()) {
                                    String gesnum1 = it.next().toString().trim();
                                    strIn += "'" + gesnum1 + "',";
                                }
                                if (strIn.length() > 0) {
                                    strIn = strIn.substring(0, strIn.length() - 1);
                                }
                            }
                            if (!"".equals(strIn.trim())) {
                                strIn = " or th.c_gesnum in (" + strIn + ")";
                            }
                            strWhere = " and (th.c_stfnum='" + usrIdSql + "' or th.c_followman='" + stfnum1 + "' " + strIn + ")";
                        }
                    } else if ("T".equals(isDspdpt)) {
                        if ("Y".equals(isolate)) {
                            //加入我的关注客户
                            String strJosn1 = "[{\"usrid\":\"" + usr_id + "\"}]";
                            HashSet gesmanNameA = gesManSes.getUsrAloneGesById("", strJosn1);
                            String aloneGes = "";
                            if (!gesmanNameA.isEmpty()) {
                                Iterator itA = gesmanNameA.iterator();
                                while (itA.hasNext()) {
                                    String gesnumA = itA.next().toString().trim();
                                    aloneGes += "'" + gesnumA + "',";
                                }
                                if (aloneGes.length() > 0) {
                                    aloneGes = aloneGes.substring(0, aloneGes.length() - 1);
                                }
                            }
                            if (!"".equals(aloneGes.trim())) {
                                aloneGes = " or th.c_gesnum in (" + aloneGes + ")";
                            }
                            // getStfcode is appended only when the user has a department and it
                            // returns non-blank text. Otherwise the IN list holds only ''.
                            if (!dptcod.equals("") && !(entUsrSes.getStfcode(dptcod, usrLst1)).trim().equals("")) {
                                stfnumS += "," + entUsrSes.getStfcode(dptcod, usrLst1);
                            }
                            strWhere = " and (th.c_stfnum in (" + stfnumS + ") or th.c_followman='" + stfnum1 + "' " + aloneGes + ")";
                        } else if ("N".equals(isolate)) {
                            String strJosn = "[{\"usrid\":\"" + usr_id + "\"}]";
                            HashSet gesmanName = gesManSes.getGesnumByUsrid("", strJosn);
                            String strIn = "";
                            if (!gesmanName.isEmpty()) {
                                Iterator it = gesmanName.iterator();
                                while (it.hasNext()) {
                                    String gesnum1 = it.next().toString().trim();
                                    strIn += "'" + gesnum1 + "',";
                                }
                                if (strIn.length() > 0) {
                                    strIn = strIn.substring(0, strIn.length() - 1);
                                }
                            }
                            if (!"".equals(strIn.trim())) {
                                strIn = " or th.c_gesnum in (" + strIn + ")";
                            }
                            dptcod = Utils.nullToDefault(dptcod, "");
                            if (!dptcod.equals("") && !(entUsrSes.getStfcode(dptcod, usrLst1)).trim().equals("")) {
                                stfnumS += "," + entUsrSes.getStfcode(dptcod, usrLst1);
                            }
                            strWhere += " and (th.c_stfnum in (" + stfnumS + ") or th.c_followman='" + stfnum1 + "' " + strIn + ")";

                        }
                    }
                } else if ("M".equals(dptadminfalg)) {           //部门管理员模式
                    // In manager mode, a user with no managed departments and without department
                    // display sees only their own contracts.
                    if (alDptcod.size() == 0 && !"T".equals(isDspdpt)) {   //没有所管理的部门且无部门显示权限时只能看自己
                        if ("Y".equals(isolate)) {  //如果跟进客户和拜访客户分开
                            //加入我的关注客户
                            String strJosn1 = "[{\"usrid\":\"" + usr_id + "\"}]";
                            HashSet gesmanNameA = gesManSes.getUsrAloneGesById("", strJosn1);

                            String aloneGes = "";
                            if (!gesmanNameA.isEmpty()) {
                                Iterator itA = gesmanNameA.iterator();
                                while (itA.hasNext()) {
                                    String gesnumA = itA.next().toString().trim();
                                    aloneGes += "'" + gesnumA + "',";
                                }
                                if (aloneGes.length() > 0) {
                                    aloneGes = aloneGes.substring(0, aloneGes.length() - 1);
                                }
                            }
                            if (!"".equals(aloneGes.trim())) {
                                aloneGes = " or th.c_gesnum in (" + aloneGes + ")";
                            }
                            strWhere += " and (th.c_stfnum='" + usrIdSql + "' or th.c_followman='" + stfnum1 + "' " + aloneGes + ")";
                        } else if ("N".equals(isolate)) {
                            String strJosn = "[{\"usrid\":\"" + usr_id + "\"}]";
                            HashSet gesmanName = gesManSes.getGesnumByUsrid("", strJosn);
                            String strIn = "";
                            if (!gesmanName.isEmpty()) {
                                Iterator it = gesmanName.iterator();
                                while (it.hasNext()) {
                                    String gesnum1 = it.next().toString().trim();
                                    strIn += "'" + gesnum1 + "',";
                                }
                                if (strIn.length() > 0) {
                                    strIn = strIn.substring(0, strIn.length() - 1);
                                }
                            }
                            if (!"".equals(strIn.trim())) {
                                strIn = " or th.c_gesnum in (" + strIn + ")";
                            }
                            strWhere = " and (th.c_stfnum='" + usrIdSql + "' or th.c_followman='" + stfnum1 + "' " + strIn + ")";
                        }
                    } else if (alDptcod.size() > 0) {
                        if ("Y".equals(isolate)) {  //如果跟进客户和拜访客户分开
                            //加入我的关注客户
                            String strJosn1 = "[{\"usrid\":\"" + usr_id + "\"}]";
                            HashSet gesmanNameA = gesManSes.getUsrAloneGesById("", strJosn1);
                            String aloneGes = "";
                            if (!gesmanNameA.isEmpty()) {
                                Iterator itA = gesmanNameA.iterator();
                                while (itA.hasNext()) {
                                    String gesnumA = itA.next().toString().trim();
                                    aloneGes += "'" + gesnumA + "',";
                                }
                                if (aloneGes.length() > 0) {
                                    aloneGes = aloneGes.substring(0, aloneGes.length() - 1);
                                }
                            }
                            if (!"".equals(aloneGes.trim())) {
                                aloneGes = " or th.c_gesnum in (" + aloneGes + ")";
                            }
                            boolean conDpt = false;
                            for (int i1 = 0; i1 < alDptcod.size(); i1++) {
                                String pdCode = ((ArrayList) alDptcod.get(i1)).get(0).toString().trim();
                                String strStfnumTemp = entUsrSes.getStfcode(pdCode, usrLst1);
                                if (null != strStfnumTemp && !strStfnumTemp.equals("")) {
                                    stfnumS += "," + strStfnumTemp;
                                }
                                //判断所管理的部门中是否包含自己
                                int nI = stfnumS.indexOf(usr_id);
                                if (nI == -1) {
                                    stfnumS += "," + "'" + usrIdSql + "'";
                                    conDpt = true;
                                }
                            }
                            // The user's own department is added only with department display and
                            // when at least one check above appended the login id.
                            if ("T".equals(isDspdpt) && conDpt) {
                                dptcod = Utils.nullToDefault(dptcod, "");
                                if (!dptcod.equals("") && !(entUsrSes.getStfcode(dptcod, usrLst1)).trim().equals("")) {
                                    stfnumS += "," + entUsrSes.getStfcode(dptcod, usrLst1);
                                }
                            }
                            strWhere = " and (th.c_stfnum in (" + stfnumS + ") or th.c_followman='" + stfnum1 + "'  " + aloneGes + ")";
                        }
                        if ("N".equals(isolate)) {
                            // conDpt starts true and is cleared when any managed department's
                            // getStfcode result equals the login id exactly. In this branch the
                            // managed departments only decide conDpt; their staff never enter the
                            // IN list.
                            boolean conDpt = true;
                            for (int i1 = 0; i1 < alDptcod.size(); i1++) {
                                String pdCode = ((ArrayList) alDptcod.get(i1)).get(0).toString().trim();
                                String strStfnumTemp = entUsrSes.getStfcode(pdCode, usrLst1);//根据部门代码查找业务员代码
                                if (null != strStfnumTemp && !strStfnumTemp.equals("") && usr_id.equals(strStfnumTemp)) {
                                    conDpt = false;
                                }
                            }
                            String strJosn = "[{\"usrid\":\"" + usr_id + "\"}]";
                            HashSet gesmanName = gesManSes.getGesnumByUsrid("", strJosn);
                            String strIn = "";
                            if (!gesmanName.isEmpty()) {
                                Iterator it = gesmanName.iterator();
                                while (it.hasNext()) {
                                    String gesnum1 = it.next().toString().trim();
                                    strIn += "'" + gesnum1 + "',";
                                }
                                if (strIn.length() > 0) {
                                    strIn = strIn.substring(0, strIn.length() - 1);
                                }
                            }
                            if (!"".equals(strIn.trim())) {
                                strIn = " or th.c_gesnum in (" + strIn + ")";
                            }

                            // With department display and conDpt still true, the user's own
                            // department staff are visible. Otherwise only the user's own
                            // contracts are.
                            if ("T".equals(isDspdpt) && conDpt) {
                                dptcod = Utils.nullToDefault(dptcod, "");
                                if (!dptcod.equals("") && !(entUsrSes.getStfcode(dptcod, usrLst1)).trim().equals("")) {
                                    stfnumS += "," + entUsrSes.getStfcode(dptcod, usrLst1);
                                }
                                strWhere = " and (th.c_stfnum in (" + stfnumS + ") or th.c_followman='" + stfnum1 + "' " + strIn + ")";
                            } else {
                                strWhere = " and (th.c_stfnum='" + usrIdSql + "' or th.c_followman='" + stfnum1 + "' " + strIn + ")";
                            }
                        }
                    } else if ("T".equals(isDspdpt)) {
                        if ("Y".equals(isolate)) {
                            //加入我的关注客户
                            String strJosn1 = "[{\"usrid\":\"" + usr_id + "\"}]";
                            HashSet gesmanNameA = gesManSes.getUsrAloneGesById("", strJosn1);
                            String aloneGes = "";
                            if (!gesmanNameA.isEmpty()) {
                                Iterator itA = gesmanNameA.iterator();
                                while (itA.hasNext()) {
                                    String gesnumA = itA.next().toString().trim();
                                    aloneGes += "'" + gesnumA + "',";
                                }
                                if (aloneGes.length() > 0) {
                                    aloneGes = aloneGes.substring(0, aloneGes.length() - 1);
                                }
                            }
                            if (!"".equals(aloneGes.trim())) {
                                aloneGes = " or th.c_gesnum in (" + aloneGes + ")";
                            }
                            if (!dptcod.equals("") && !(entUsrSes.getStfcode(dptcod, usrLst1)).trim().equals("")) {
                                stfnumS += "," + entUsrSes.getStfcode(dptcod, usrLst1);
                            }
                            strWhere += " and (th.c_stfnum in (" + stfnumS + ") or th.c_followman='" + stfnum1 + "' " + aloneGes + ")";
                        }
                        if ("N".equals(isolate)) {
                            String strJosn = "[{\"usrid\":\"" + usr_id + "\"}]";
                            HashSet gesmanName = gesManSes.getGesnumByUsrid("", strJosn);
                            String strIn = "";
                            if (!gesmanName.isEmpty()) {
                                Iterator it = gesmanName.iterator();
                                while (it.hasNext()) {
                                    String gesnum1 = it.next().toString().trim();
                                    strIn += "'" + gesnum1 + "',";
                                }
                                if (strIn.length() > 0) {
                                    strIn = strIn.substring(0, strIn.length() - 1);
                                }
                            }
                            if (!"".equals(strIn.trim())) {
                                strIn = " or th.c_gesnum in (" + strIn + ")";
                            }
                            if (!dptcod.equals("") && !(entUsrSes.getStfcode(dptcod, usrLst1)).trim().equals("")) {
                                stfnumS += "," + entUsrSes.getStfcode(dptcod, usrLst1);
                            }
                            strWhere += " and (th.c_stfnum in (" + stfnumS + ") or th.c_followman='" + stfnum1 + "' " + strIn + ")";
                        }
                    }
                }
            }

            bdate = Utils.nullToSpace(bdate);
            edate = Utils.nullToSpace(edate);

            // When no start date is given, the range becomes the last 365 days ending today, and
            // any edate passed in is overwritten. The length is a fixed 365 × 86,400,000 ms =
            // 31,536,000,000 ms, so across a leap day the start is one calendar day later than the
            // same date last year.
            if (bdate.equals("")) {
                Date date = new Date();
                long end = date.getTime();
                Date dateEnd = new Date(end);
                SimpleDateFormat ffEnd = new SimpleDateFormat("yyyy-MM-dd");
                edate = ffEnd.format(dateEnd);

                // The 1000L keeps the product in long arithmetic. 31,536,000,000 exceeds
                // Integer.MAX_VALUE (2,147,483,647) and would wrap as an int.
                Date dates = new Date(end - 1000L * 60 * 60 * 24 * 365);
                SimpleDateFormat ffs = new SimpleDateFormat("yyyy-MM-dd");
                bdate = ffs.format(dates);
            }
            if (!"".equals(stfnum)) {
                // The staff code is translated to the user's c_id because th.c_stfnum is compared
                // with c_id. An unknown code gives "" and matches only rows with an empty
                // c_stfnum.
                HashMap hm2 = usrPrmSesEJB.getUsrinfBystfnum(tenantID, stfnum);
                String cid = hm2.get("c_id") == null ? "" : (String) hm2.get("c_id");
                strWhere += " and th.c_stfnum = '" + cid.replace("'", "''") + "'";
            }
            if (!"".equals(gesnum)) {
                strWhere += " and th.c_gesnum = '" + gesnum.replace("'", "''") + "'";
            }
            if (!"".equals(gesnam)) {
                // Name filters are substring matches. Quotes are doubled, but % and _ typed by the
                // user still act as LIKE wildcards.
                strWhere += " and th.c_gesnam like '%" + gesnam.replace("'", "''") + "%'";
            }
            if (!"".equals(goonum)) {
                strWhere += " and td.c_goonum = '" + goonum.replace("'", "''") + "'";
            }
            if (!"".equals(goonam)) {
                strWhere += " and td.c_gooname like '%" + goonam.replace("'", "''") + "%'";
            }
            if(!"".equals(compnum)){
                strWhere += " and th.c_compnum  = '" + compnum.replace("'", "''") + "'";
            }
            if (!"".equals(contractnum)) {
                strWhere += " and th.c_contractnum like '%" + contractnum.replace("'", "''") + "%'";
            }
            // Known sort keys map to header columns or to the computed aliases of the select list.
            // Any other key keeps only [A-Za-z0-9_] and is read as a detail column, so "c_ex31;x"
            // becomes " td.c_ex31x".
            if (colid == null || "".equals(colid)) {
                // The default sorts newest submission first. The direction appended below applies
                // only to th.c_contractnum.
                colid = " th.c_subdate desc,th.c_contractnum";
            } else {
                if (colid.equals("c_ship_otherqty")) {
                    colid = " sh.c_otherqty";
                } else if (colid.equals("c_subdate")) {
                    colid = " th.c_subdate";
                } else if (colid.equals("c_gesnam")) {
                    colid = " th.c_gesnam";
                } else if (colid.equals("c_regnam")) {
                    colid = " c_regnam";
                } else if (colid.equals("c_ship_otherqty")) {
                    colid = " c_ship_otherqty";
                } else if (colid.equals("c_onqty")) {
                    colid = " c_onqty";
                } else if (colid.equals("c_unsendqty")) {
                    colid = " c_unsendqty";
                } else {
                    //排序字段只保留列名字符
                    colid = " td." + colid.replaceAll("[^A-Za-z0-9_]", "");
                }
            }

            // Only the exact values "des" and "dsc" sort descending; every other value, including
            // "desc", sorts ascending.
            if (strorder == null || "".equals(strorder)) {
                strorder = " asc";
            } else if (strorder.equals("des") || strorder.equals("dsc")) {
                strorder = " desc";
            } else {
                strorder = " asc";
            }

            String qtyision = optSesEJB.getOptVal(tenantID, "ITEMQTYDECDIGITS");
            if (qtyision == null)
                qtyision = "2";
            Integer.parseInt(qtyision);
            String precision = optSesEJB.getOptVal("", "ITEMPRICEDECDIGITS");
            precision = Utils.nullToDefault(precision, "2");
            Integer.parseInt(precision);

            // The connection is opened against "usr" and is always closed in the finally block.
            dbManipulation = new DBManipulation1("usr");
            // 1-based start row for the page. pageCount 20 and pageIndex 3 give 20 × 2 + 1 = 41,
            // so rows 41 to 60 are returned. The default pageCount of 0 asks for no rows.
            int incount = pageCount * (pageIndex - 1) + 1;
            // Only contracts with status 2, 6 or 8 are returned, and BETWEEN includes both dates.
            // The select list yields 88 columns: 26 fixed ones (0–25), 60 extension columns
            // (26–85), then c_splgoonum (86) and c_compnam (87).
            strSql = "select top " + pageCount + " start at " + incount
                    + " th.c_contractnum,th.c_gesnam,th.c_subdate,td.c_gooname,td.c_standard,td.c_otherunit,td.c_otherqty,td.c_otherprice,td.c_amt,th.c_subnam,td.c_remark,"
                    + " (select c_regnam from ta_regset where c_regnum=(select c_reg from tba_gescod where c_gesnum=th.c_gesnum)) as c_regnam,th.c_ordernum,"
                    + " (select min(mh.c_splnum) from tbt_manufactureh as mh,tbt_manufactured as md where mh.c_contractnum = th.c_contractnum and mh.c_manunum = md.c_mununum and md.c_goonum = td.c_goonum),"
                    + " (select c_splnam from DBA.tba_splcod where c_splnum = (select min(isnull(mah.c_splnum,'')) from DBA.tbt_manufactureh as mah where isnull(mah.c_contractnum,'') = th.c_contractnum)), "
                    + " td.c_goonum,DATEFORMAT(th.c_shipdate,'YYYY-MM-DD'),(select DATEFORMAT(min(mh.c_leavedate),'YYYY-MM-DD') from tbt_manufactureh as mh,tbt_manufactured as md where"
                    + " mh.c_contractnum = th.c_contractnum and mh.c_manunum = md.c_mununum and md.c_goonum = td.c_goonum),th.c_stfnum,th.c_stfnam,td.c_gooengname,td.c_seqno,"
                    + " (select c_splnam2 from DBA.tba_splcod where c_splnum = (select min(isnull(mah.c_splnum,'')) from DBA.tbt_manufactureh as mah where isnull(mah.c_contractnum,'') = th.c_contractnum)),"
                    + " (select isnull(sum(sd.c_otherqty),0) from tbt_shipmentd as sd,tbt_shipmenth as sh "
                    + " where sd.c_shipmentnum=sh.c_shipmentnum and c_oriseqno=td.c_seqno and td.c_contractnum=sd.c_contractnum and sh.c_status='2')  as c_ship_otherqty, "
                    + " (select isnull(sum(isnull(c_otherqty,0)),0) from tbt_shipmentd as sd,tbt_shipmenth as sh where sd.c_shipmentnum=sh.c_shipmentnum and sh.c_status in('1','3','4','5','6','7','8','9','A','B','C','E') and "
                    + " sd.c_contractnum=td.c_contractnum and sd.c_oriseqno=td.c_seqno) as c_onqty, (isnull(c_otherqty,0)-isnull(c_sendqty,0)) as c_unsendqty,td.c_ex31,td.c_ex32,td.c_ex33,td.c_ex35,td.c_ex36,td.c_ex37,td.c_ex38,td.c_ex39,td.c_ex40,"
                    + " td.c_ex41,td.c_ex42,td.c_ex43,td.c_ex48,td.c_ex49,td.c_ex47,td.c_ex34,td.c_ex44,td.c_ex45,td.c_ex46,td.c_ex50,td.c_ex51,td.c_ex52,td.c_ex53,td.c_ex54,td.c_ex55,td.c_ex56,td.c_ex57,td.c_ex58,td.c_ex59,td.c_ex60,"
                    + " td.c_ex61, td.c_ex62, td.c_ex63, td.c_ex64, td.c_ex65, td.c_ex66, td.c_ex67, td.c_ex68, td.c_ex69, td.c_ex70,"
                    + " td.c_ex71, td.c_ex72, td.c_ex73, td.c_ex74, td.c_ex75, td.c_ex76, td.c_ex77, td.c_ex78, td.c_ex79, td.c_ex80,"
                    + " td.c_ex81, td.c_ex82, td.c_ex83, td.c_ex84, td.c_ex85, td.c_ex86, td.c_ex87, td.c_ex88, td.c_ex89, td.c_ex90, td.c_splgoonum, (select tb.c_compnam from tbt_exportincinfo as tb where tb.c_compnum=th.c_compnum)as c_compnam "
                    + " from tbt_salecontracth as th,tbt_salecontractd as td where td.c_contractnum=th.c_contractnum and th.c_status in ('2','6','8') and th.c_subdate between '"
                    + bdate.replace("'", "''") + "' and '" + edate.replace("'", "''") + "' "
                    + " " + strWhere
                    + " order by  " + colid + strorder;
            // Each result row is a list in select-list order. The copy below reads indexes 0 to
            // 87, so a shorter row throws, the exception is swallowed, and the caller gets an
            // empty map.
            al_Tmp = dbManipulation.execSQL(strSql, 88);       //得到满足条件的记录集合。

            // No rows leaves "Record" as an empty list rather than null.
            if (al_Tmp != null && al_Tmp.size() > 0) {
                for (Iterator it = al_Tmp.iterator(); it.hasNext(); ) {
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
                    al.add(al_Tmp2.get(27));
                    al.add(al_Tmp2.get(28));
                    al.add(al_Tmp2.get(29));
                    al.add(al_Tmp2.get(30));
                    al.add(al_Tmp2.get(31));
                    al.add(al_Tmp2.get(32));
                    al.add(al_Tmp2.get(33));
                    al.add(al_Tmp2.get(34));
                    al.add(al_Tmp2.get(35));
                    al.add(al_Tmp2.get(36));
                    al.add(al_Tmp2.get(37));
                    al.add(al_Tmp2.get(38));
                    al.add(al_Tmp2.get(39));
                    al.add(al_Tmp2.get(40));
                    al.add(al_Tmp2.get(41));
                    al.add(al_Tmp2.get(42));
                    al.add(al_Tmp2.get(43));
                    al.add(al_Tmp2.get(44));
                    al.add(al_Tmp2.get(45));
                    al.add(al_Tmp2.get(46));
                    al.add(al_Tmp2.get(47));
                    al.add(al_Tmp2.get(48));
                    al.add(al_Tmp2.get(49));
                    al.add(al_Tmp2.get(50));
                    al.add(al_Tmp2.get(51));
                    al.add(al_Tmp2.get(52));
                    al.add(al_Tmp2.get(53));
                    al.add(al_Tmp2.get(54));
                    al.add(al_Tmp2.get(55));
                    al.add(al_Tmp2.get(56));
                    al.add(al_Tmp2.get(57));
                    al.add(al_Tmp2.get(58));
                    al.add(al_Tmp2.get(59));
                    al.add(al_Tmp2.get(60));
                    al.add(al_Tmp2.get(61));
                    al.add(al_Tmp2.get(62));
                    al.add(al_Tmp2.get(63));
                    al.add(al_Tmp2.get(64));
                    al.add(al_Tmp2.get(65));
                    al.add(al_Tmp2.get(66));
                    al.add(al_Tmp2.get(67));
                    al.add(al_Tmp2.get(68));
                    al.add(al_Tmp2.get(69));
                    al.add(al_Tmp2.get(70));
                    al.add(al_Tmp2.get(71));
                    al.add(al_Tmp2.get(72));
                    al.add(al_Tmp2.get(73));
                    //第75、74列交换顺序
                    al.add(al_Tmp2.get(75));
                    al.add(al_Tmp2.get(74));
                    al.add(al_Tmp2.get(76));
                    al.add(al_Tmp2.get(77));
                    al.add(al_Tmp2.get(78));
                    al.add(al_Tmp2.get(79));
                    al.add(al_Tmp2.get(80));
                    al.add(al_Tmp2.get(81));
                    al.add(al_Tmp2.get(82));
                    al.add(al_Tmp2.get(83));
                    al.add(al_Tmp2.get(84));
                    al.add(al_Tmp2.get(85));
                    al.add(al_Tmp2.get(86));
                    al.add(al_Tmp2.get(87));


                    arraylist.add(al);

                }
            }

            // The labels map to row entries by position, 88 in all. Position 23 is labelled "ex8"
            // but holds c_ship_otherqty. Changing the select list, the copy above or this string
            // means keeping all three aligned.
            strColumns = "contractnum,gesnam,subdate,gooname,standard,unit,qty,price,amt,subnam,remark,regnam,ordernum,splnum,splnam,goonum,shipdate,leavedate,stfnum,stfnam,gooengname,seqno,splnam2,ex8,onqty,unsendqty,c_ex31,c_ex32,c_ex33,c_ex35,c_ex36,c_ex37,c_ex38,c_ex39,c_ex40,c_ex41,c_ex42,c_ex43,c_ex48,c_ex49,c_ex47,c_ex34,c_ex44,c_ex45,c_ex46,c_ex50,c_ex51,c_ex52,c_ex53,c_ex54,c_ex55,c_ex56,c_ex57,c_ex58,c_ex59,c_ex60,c_ex61,c_ex62,c_ex63,c_ex64,c_ex65,c_ex66,c_ex67,c_ex68,c_ex69,c_ex70,c_ex71,c_ex72,c_ex73,c_ex74,c_ex75,c_ex76,c_ex77,c_ex78,c_ex79,c_ex80,c_ex81,c_ex82,c_ex83,c_ex84,c_ex85,c_ex86,c_ex87,c_ex88,c_ex89,c_ex90,splgoonum,compnam";
            // Both keys are set only after the whole query and copy succeed. On any exception the
            // returned map has neither key.
            hm.put("Record", arraylist);
            hm.put("columns", strColumns);

        } catch (Exception e) {
        } finally {
            // A failure to disconnect is only printed and never replaces the result.
            try {
                if (dbManipulation != null)
                    dbManipulation.disConnect();
            } catch (Exception ex) {
                System.out.println("SaleConSesBean-->getSyvilioStatForPrint-->关闭连接失败");
            }
        }
        return hm;
    }
}
