package syvilio;
import common.db.DBConnectionManager;
import common.db.DBManipulation1;
import common.log.Logger;

import enterbean.BillNum;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

import salmng.ExceptionHandle;

public class SaleConSesBean {

    static Logger log = new Logger();
    DBConnectionManager manager = DBConnectionManager.getInstance();
    OptSesEJBBean optSesEJB = null;
    ModSesBean modSes = null;

    /**
     * Returns the customer's code for one of our goods. It is empty when no row matches, the
     * column is null, or it holds the text "null". Failures are logged and rethrown as
     * EJBException.
     */
    public String getGesGooCod(String goonum, String gesnum) {
        Connection conn = null;
        PreparedStatement st = null;
        ResultSet rs = null;

        String strSql = "";
        String gesgoonum = "";
        try {
            conn = manager.getConnection("usr");
            strSql = "select c_gesgoonum from tba_gesgoocod where c_goonum = ? and c_gesnum = ?";
            st = conn.prepareStatement(strSql);
            st.setString(1, goonum);
            st.setString(2, gesnum);
            rs = st.executeQuery();
            if (rs.next()) {
                String value = rs.getString(1);
                if (value == null) {
                    gesgoonum = "";
                } else {
                    gesgoonum = value.trim();
                }
                if ("null".equals(gesgoonum)) {
                    gesgoonum = "";
                }
            }
            return gesgoonum;
        } catch (Exception onfex) {
            // This is codsetf.ExceptionHandle, not the imported salmng one.
            String error = codsetf.ExceptionHandle.exceptionHandle(3, onfex.getMessage());
            log.writeLog("ERROR", "", "", "SaleConSesBean", "getGesGooCod", onfex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (st != null) {
                    st.close();
                }
                manager.freeConnection(conn);
            } catch (Exception ex) {
            }
        }
    }

    public synchronized Vector getBillNumSe(String type) {
        BillNum billnum = null;
        billnum = new BillNum();
        Vector vc = billnum.getBillNumSe(type);
        return vc;
    }

    /**
     * Reads the coding rule for type, computes the next number and writes it back. Synchronized,
     * so two callers on this instance cannot read the same maxnum. Any exception is printed and
     * swallowed, and the caller gets whatever strnum held, usually "".
     */
    public synchronized String getBillNum(String type) {
        Connection conn = null;
        ResultSet rs = null;
        CallableStatement cs = null;
        java.sql.Timestamp oprTim = new java.sql.Timestamp(System.currentTimeMillis());
        String strTim = "";
        String genmode = "";
        String rule = "";
        String maxdate = "";
        String maxnum = "";
        String length = "";
        String remark = "";
        String prefix = "";
        String strnum = "";

        int inyear = 0;
        int inmon = 0;
        String strmon = "";
        int indate = 0;
        String strdate = "";
        String strd = "";

        try {
            conn = manager.getConnection("enter");
            cs = conn.prepareCall("{call DBA.entsp_tscodingrule_findBytype(?)}");
            cs.setString(1, type);
            rs = cs.executeQuery();
            if (rs.next()) {
                genmode = rs.getString("c_genmode");
                rule = rs.getString("c_rule");
                maxdate = rs.getString("c_maxdate");
                maxnum = rs.getString("c_maxnum");
                length = rs.getString("c_length");
                remark = rs.getString("c_remark");
                prefix = rs.getString("c_prefix");
            }
            if (genmode == null) {
                genmode = "";
            } else {
                genmode = genmode.trim();
            }
            if (rule == null) {
                rule = "";
            } else {
                rule = rule.trim();
            }
            if (maxdate == null) {
                maxdate = "";
            } else {
                maxdate = maxdate.trim();
            }
            // Keeps only the yyyy-mm-dd part so maxdate can be compared with strTim.
            if (maxdate.length() > 10) {
                maxdate = maxdate.substring(0, 10);
            }
            if (maxnum == null) {
                maxnum = "";
            } else {
                maxnum = maxnum.trim();
            }
            if ("".equals(maxnum)) {
                maxnum = "0";
            }
            // Strips leading zeros, e.g. "007" becomes "7". A single "0" is left alone.
            if (maxnum.length() > 1) {
                while (maxnum.indexOf("0") == 0) {
                    maxnum = maxnum.substring(1);
                }
            }
            int inlength = 0;
            // A missing width means numbers are padded to at least one digit only.
            if (length == null || length.equals("") || length.equals("null")) {
                length = "1";
            } else {
                length = length.trim();
            }
            Integer ilength = new Integer(length);
            inlength = ilength.intValue();
            if (remark == null) {
                remark = "";
            } else {
                remark = remark.trim();
            }
            if (prefix == null || prefix.equals("null")) {
                prefix = "";
            } else {
                prefix = prefix.trim();
            }
            // strd is yyyyMMdd without separators and starts a new daily sequence. strTim is
            // yyyy-mm-dd from Timestamp.toString and matches the stored maxdate form.
            Date d = new Date();
            inyear = d.getYear() + 1900;
            inmon = d.getMonth() + 1;
            indate = d.getDate();
            strmon = inmon > 9 ? String.valueOf(inmon) : "0" + String.valueOf(inmon);
            strdate = indate > 9 ? String.valueOf(indate) : "0" + String.valueOf(indate);
            strd = String.valueOf(inyear) + strmon + strdate;
            strTim = oprTim.toString().trim();
            if (strTim.length() > 10) {
                strTim = strTim.substring(0, 10);
            }
            int i = 0;
            if ("A".equals(genmode)) {
                // Daily rule: on the same day the counter continues; on a new day it restarts at
                // strd + "01", e.g. yyyyMMdd01. No zero padding applies here.
                if ("D".equals(rule)) {
                    if (maxdate.equals(strTim)) {
                        Integer inmaxnum = new Integer(maxnum);
                        i = inmaxnum.intValue();
                        i++;
                        strnum = String.valueOf(i);
                    } else {
                        strnum = strd + "01";
                    }
                } else {
                    Integer inmaxnum = new Integer(maxnum);
                    i = inmaxnum.intValue();
                    i++;
                    strnum = String.valueOf(i);
                    // Left-pads to c_length, e.g. maxnum "41" with length 5 gives "00042". A
                    // longer number is not cut.
                    int k = inlength - strnum.length();
                    if (k > 0) {
                        for (int j = 0; j < k; j++) {
                            strnum = "0" + strnum;
                        }
                    }
                }
                // The "A" marks a generated number for the caller. It is cut off again before
                // storing, so c_maxnum holds only the digits.
                strnum = "A" + strnum;
                if (strnum != null) {
                    cs = conn.prepareCall("{call DBA.entsp_tscodingrule_update(?,?,?)}");
                    cs.setString(1, type);
                    // The operation timestamp becomes the new maxdate, which the next daily-rule
                    // call compares against.
                    cs.setTimestamp(2, oprTim);
                    cs.setString(3, strnum.substring(1, strnum.length()));
                    cs.executeUpdate();
                }
            } else {
                prefix = "H" + prefix;
                return prefix;
            }
        } catch (SQLException se) {
            System.out.println("se:" + se.getMessage());
        } catch (Exception ee) {
            System.out.println("ee:" + ee.getMessage());
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                }
                if (cs != null) {
                    cs.close();
                }
                manager.freeConnection(conn);
            } catch (SQLException se) {
                System.out.println(se.getMessage());
            } catch (Exception ee) {
                System.out.println(ee.getMessage());
            }
        }
        return strnum;
    }

    public void setBillNum(String type, String strmaxnum) {
    }

    /**
     * A null filter becomes "%", which turns that condition off through the ?='%' test. It is not
     * a LIKE pattern, so an empty string matches only empty values.
     */
    public org.dom4j.Document getGesByTypAndLevAndReg(String strTyp, String strLev, String strReg) {
        if (strTyp == null) {
            strTyp = "%";
        } else {
            strTyp = strTyp.trim();
        }
        if (strLev == null) {
            strLev = "%";
        } else {
            strLev = strLev.trim();
        }
        if (strReg == null) {
            strReg = "%";
        } else {
            strReg = strReg.trim();
        }
        Connection conn = null;
        PreparedStatement st = null;
        ResultSet rs = null;

        // create an empty document by using DocumentHelper class
        org.dom4j.Document doc = DocumentHelper.createDocument();
        Element ent = doc.addElement("ent"); // 创建根节点

        try {
            conn = manager.getConnection("usr");
            String strSQL = "select c_gesnum,c_gesnam,c_eml,c_geslev from tba_gescod where (c_reg=? or ?='%') "
                    + "and (c_gestyp=? or ?='%') "
                    + "and (c_geslev=? or ?='%')";
            st = conn.prepareStatement(strSQL);
            // Each filter is bound twice: once for the column match and once for the wildcard
            // test.
            st.setString(1, strReg);
            st.setString(2, strReg);
            st.setString(3, strTyp);
            st.setString(4, strTyp);
            st.setString(5, strLev);
            st.setString(6, strLev);
            rs = st.executeQuery();
            while (rs.next()) {
                Element row = ent.addElement("row");
                row.addElement("gesnum").addText(rs.getString("c_gesnum"));
                row.addElement("gesnam").addText(rs.getString("c_gesnam"));
                row.addElement("eml").addText(rs.getString("c_eml"));
                row.addElement("geslev").addText(rs.getString("c_geslev"));
            }
        } catch (SQLException se) {
            System.out.println(se.getMessage());
        } finally {
            try {
                if (rs != null) {
                    rs.close();
                    rs = null;
                }
                if (st != null) {
                    st.close();
                    st = null;
                }
                if (conn != null) {
                    conn.close();
                    conn = null;
                }
            } catch (SQLException se) {
                System.out.println(se.getMessage());
            }
        }
        return doc;
    }

    /**
     * Returns parallel arrays of column numbers and display names for the open query columns of
     * T0105_dcy. Both entries are put only at the end, so any exception, including an unset modSes
     * or optSesEJB, leaves the map empty.
     */
    public HashMap getCol(String tenantID, String usr_id) {
        HashMap hm = new HashMap();
        try {

            String colnum_sql[] = null;
            String calnam[] = null;
            //查找处理方式灵活的字段
            ArrayList arraylist = modSes.getColPrpViaModNum(tenantID, "T0105_dcy", "c_qryord", "", " and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ", "");
            String c_tblnum = "";
            String c_colnum = "";
            String c_coldftnam = "";
            String c_colcurnam = "";
            String c_colenam = "";
            int pic_num = 0;
            int picmark_num = 0;
            int picmarkc_num = 0;
            int goonum_num = 0;
            int filename_num = 0;
            String language = optSesEJB.getOptUsrSet(tenantID, usr_id, "LANGUAGEFLG");
            colnum_sql = new String[arraylist.size()];
            calnam = new String[arraylist.size()];
            for (int i = 0; i < arraylist.size(); i++) {
                // Row indexes: 11 table, 12 column number, 1 default name, 2 current name, 21
                // English name.
                c_tblnum = ((ArrayList) arraylist.get(i)).get(11) == null ? "" : ((ArrayList) arraylist.get(i)).get(11).toString().trim();
                c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? "" : ((ArrayList) arraylist.get(i)).get(12).toString().trim();
                c_coldftnam = ((ArrayList) arraylist.get(i)).get(1) == null ? "" : ((ArrayList) arraylist.get(i)).get(1).toString().trim();
                c_colcurnam = ((ArrayList) arraylist.get(i)).get(2) == null ? "" : ((ArrayList) arraylist.get(i)).get(2).toString().trim();
                c_colenam = ((ArrayList) arraylist.get(i)).get(21) == null ? "" : ((ArrayList) arraylist.get(i)).get(21).toString().trim();
                colnum_sql[i] = c_colnum;
                // English users see the English name when one is set; otherwise they see the
                // current name.
                if (language.equals("en-us") && !c_colenam.equals("")) {
                    c_colcurnam = c_colenam;
                }
                calnam[i] = c_colcurnam;
            }
            hm.put("colnum_sql", colnum_sql);
            hm.put("colnam", calnam);
        } catch (Exception ex) {
        }
        return hm;
    }

    public HashMap getSyvilioStat_dcy(String bdate, String edate,
            String purflag, String dptcod, String stfnam,
            String gesnum, String contractnum, String colsnum, String goonum,
            String strkey, String strord) {
        // Passes null as the last argument of the twelve-parameter overload.
        return getSyvilioStat_dcy(bdate, edate, purflag, dptcod,
                stfnam, gesnum, contractnum, colsnum, goonum,
                strkey, strord, null);
    }
}
