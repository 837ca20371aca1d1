/*
 * Keeps the tenant's tbt_hscod table of code records, and reads one row of tbs_color. It offers a
 * paged listing, an existence check, single insert, update and delete, and a batch
 * insert-or-update. Every method opens its own DBManipulation1 on "usr" with the stored tenantID,
 * runs its SQL and disconnects in a finally block. Failures are logged and rethrown as
 * EJBException. The only shared state is tenantID, set once by the constructor, so the methods
 * need no particular call order.
 */
package belbezo;

import com.gexin.rp.sdk.base.uitls.StringUtils;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class Hscod {
    /**
     * One logger shared by all instances; every catch block writes an ERROR entry tagged with the
     * method name before rethrowing.
     */
    static Logger log = new Logger();
    /**
     * Passed to every DBManipulation1 so each query runs against this tenant's data; the
     * no-argument constructor leaves it as the empty string.
     */
    private String tenantID = "";

    public Hscod() {
    }

    public Hscod(String tenantID) {
        this.tenantID = tenantID;
    }

    /**
     * Fetches every row that matches, then pages in memory. Rows with index
     * pageCount*(pageIndex-1) up to, but not including, pageCount*pageIndex are kept. For example,
     * pageCount=10 and pageIndex=3 keep rows 20 to 29. A pageIndex of 0 or less keeps nothing,
     * because the upper bound is then at most zero. The where text is raw SQL condition text
     * placed after " where ".
     */
    public HashMap getHscodList(int pageCount, int pageIndex, String where) {
        HashMap hm = new HashMap();
        DBManipulation1 dbManipulation = null;
        ArrayList arraylist = new ArrayList();
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        int count = 0;
        String strwhere = "";
        try {
            dbManipulation = new DBManipulation1("usr", this.tenantID);

            // A null or empty condition lists the whole table; the null test comes first so the
            // later checks never run on null.
            if (where == null || "".equals(where) || where.length() == 0) {
                strwhere = "";
            } else {
                strwhere = " where " + where.trim();
            }

            // Rows with a higher c_stockflg come first, then ascending code. The 13 selected
            // columns fix the index order (0 to 12) that callers read from each row.
            String strSql = "select c_hscod,c_hsnam,c_hsenam,c_vataxratio,c_drawbackratio,c_remark,c_stockflg,c_unit,c_minratio,c_comratio,c_exportratio,c_conratio,c_wardcon from tbt_hscod " + strwhere + " order by c_stockflg desc,c_hscod asc";
            // The 13 must equal the number of selected columns, or the get(0)..get(12) copies
            // below will not line up.
            al_Tmp = dbManipulation.execSQL(strSql, 13);
            Iterator it = al_Tmp.iterator();

            while (it.hasNext()) {
                ArrayList al = new ArrayList();
                al_Tmp2 = (ArrayList) it.next();
                // Only rows inside the requested page are copied; all others are just counted.
                if (count >= pageCount * (pageIndex - 1) && count < pageCount * pageIndex) {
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
                    arraylist.add(al);
                }

                // Every matched row is counted, not only those on the page, so allCount is the
                // total for the filter and the caller can work out the number of pages.
                ++count;
            }
        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "Hscod", "getHscodList()", ex.getMessage());
            throw new EJBException(ex.getMessage());
        } finally {
            try {
                // Runs on success and failure alike; any error while disconnecting is swallowed so
                // it cannot replace the result or the exception already thrown.
                dbManipulation.disConnect();
            } catch (Exception e) {
                ;
            }

        }

        // Callers read the page rows under "partRecord" and the total row count, as a string,
        // under "allCount".
        hm.put("partRecord", arraylist);
        hm.put("allCount", String.valueOf(count));
        return hm;
    }

    /**
     * Returns "Y" when a row with the trimmed code exists and "N" otherwise; a null code is looked
     * up as the empty code.
     */
    public String getJudge(String hscode) {
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        String reflag = "N";

        try {
            dbManipulation = new DBManipulation1("usr", this.tenantID);

            // Null is turned into "" so the trim below cannot fail; the same normalize-then-trim
            // pattern repeats in the methods below.
            if (hscode == null || "".equals(hscode) || hscode.length() == 0) {
                hscode = "";
            }

            hscode = hscode.trim();
            String strSql = "select 1 from tbt_hscod where c_hscod='" + Utils.pasteStr(hscode) + "'";
            al_Tmp = dbManipulation.execSQL(strSql, 1);
            Iterator it = al_Tmp.iterator();
            // Only whether a first row exists matters; the selected constant is never read.
            if (it.hasNext()) {
                reflag = "Y";
            } else {
                reflag = "N";
            }

        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "Hscod", "getJudge()", ex.getMessage());
            throw new EJBException(ex.getMessage());
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
                ;
            }

        }

        return reflag;
    }

    /**
     * Inserts one row with seven columns and leaves the other six newer columns to whatever the
     * table provides. No existence check is made, so how a duplicate code behaves depends on the
     * table.
     */
    public void addOneHscod(String hscode, String hsnam, String hsenam, String vataxratio, String drawbackratio, String remark, String stockflg) {
        DBManipulation1 dbManipulation = null;
        String strSql = "";

        try {
            dbManipulation = new DBManipulation1("usr", this.tenantID);
            if (hscode == null || "".equals(hscode) || hscode.length() == 0) {
                hscode = "";
            }

            hscode = hscode.trim();
            if (hsnam == null || "".equals(hsnam) || hsnam.length() == 0) {
                hsnam = "";
            }

            hsnam = hsnam.trim();
            if (hsenam == null || "".equals(hsenam) || hsenam.length() == 0) {
                hsenam = "";
            }

            hsenam = hsenam.trim();
            if (vataxratio == null || "".equals(vataxratio) || vataxratio.length() == 0) {
                vataxratio = "";
            }

            vataxratio = vataxratio.trim();
            if (drawbackratio == null || "".equals(drawbackratio) || drawbackratio.length() == 0) {
                drawbackratio = "";
            }

            drawbackratio = drawbackratio.trim();
            if (remark == null || "".equals(remark) || remark.length() == 0) {
                remark = "";
            }

            remark = remark.trim();
            if (stockflg == null || "".equals(stockflg)) {
                stockflg = "";
            }

            stockflg = stockflg.trim();
            // Every value, ratios included, is written as a quoted string after passing through
            // Utils.pasteStr.
            strSql = "insert tbt_hscod(c_hscod,c_hsnam,c_hsenam,c_vataxratio,c_drawbackratio,c_remark,c_stockflg) values('" + Utils.pasteStr(hscode) + "','" + Utils.pasteStr(hsnam) + "','" + Utils.pasteStr(hsenam) + "','" + Utils.pasteStr(vataxratio) + "','" + Utils.pasteStr(drawbackratio) + "','" + Utils.pasteStr(remark) + "','" + Utils.pasteStr(stockflg) + "');";
            dbManipulation.execUpdate(strSql);
        } catch (Exception ex) {
            // The statement is printed so the exact SQL that failed can be seen; it is still empty
            // if the failure came before it was built.
            System.out.println("Hscod-->addOneHscod-->strSql=" + strSql);
            log.writeLog("ERROR", "", "", "Hscod", "addOneHscod()", ex.getMessage());
            throw new EJBException(ex.getMessage());
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
                ;
            }

        }

    }

    /**
     * Parameterised update of the seven original columns, keyed by code. Unlike the 13-argument
     * overload, values are not trimmed here. The two ratio arguments use null as their default,
     * whereas the text columns use "".
     */
    public void updOneHscod(String hscode, String hsnam, String hsenam, String vataxratio, String drawbackratio, String remark, String stockflg) {
        DBManipulation1 dbManipulation = null;
        String strSql = "";

        try {
            dbManipulation = new DBManipulation1("usr", this.tenantID);
            // The bind values below are given in placeholder order, so the code comes last for the
            // where clause.
            strSql = "update tbt_hscod set c_hsnam=?,c_hsenam=?,c_vataxratio=?,c_drawbackratio=?,c_remark=?,c_stockflg=? where c_hscod=?";
            dbManipulation.execUpdate(strSql, Utils.nullToDefault(hsnam, ""), Utils.nullToDefault(hsenam, ""), Utils.nullToDefault(vataxratio, null), Utils.nullToDefault(drawbackratio, null), Utils.nullToDefault(remark, ""), Utils.nullToDefault(stockflg, ""), Utils.nullToDefault(hscode, ""));
        } catch (Exception ex) {
            System.out.println("Hscod-->updOneHscod-->strSql=" + strSql);
            log.writeLog("ERROR", "", "", "Hscod", "updOneHscod()", ex.getMessage());
            throw new EJBException(ex.getMessage());
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
                ;
            }

        }
    }

    /**
     * Updates all twelve non-key columns of the row whose trimmed code matches. A code with no row
     * changes nothing. Every value is trimmed and written as a quoted string.
     */
    public void updOneHscod(String hscode, String hsnam, String hsenam, String vataxratio, String drawbackratio, String remark, String stockflg, String unit, String minratio, String comratio, String exportratio, String conratio, String wardcon) {
        DBManipulation1 dbManipulation = null;
        String strSql = "";

        try {
            dbManipulation = new DBManipulation1("usr", this.tenantID);
            if (hscode == null || "".equals(hscode) || hscode.length() == 0) {
                hscode = "";
            }

            hscode = hscode.trim();
            if (hsnam == null || "".equals(hsnam) || hsnam.length() == 0) {
                hsnam = "";
            }

            hsnam = hsnam.trim();
            if (hsenam == null || "".equals(hsenam) || hsenam.length() == 0) {
                hsenam = "";
            }

            hsenam = hsenam.trim();
            if (vataxratio == null || "".equals(vataxratio) || vataxratio.length() == 0) {
                vataxratio = "";
            }

            vataxratio = vataxratio.trim();
            if (drawbackratio == null || "".equals(drawbackratio) || drawbackratio.length() == 0) {
                drawbackratio = "";
            }

            drawbackratio = drawbackratio.trim();
            if (remark == null || "".equals(remark) || remark.length() == 0) {
                remark = "";
            }

            remark = remark.trim();
            if (stockflg == null || "".equals(stockflg)) {
                stockflg = "";
            }

            stockflg = stockflg.trim();
            // These six fields are only null-checked, which is enough because trimming "" still
            // gives "".
            if (unit == null) {
                unit = "";
            }

            unit = unit.trim();
            if (minratio == null) {
                minratio = "";
            }

            minratio = minratio.trim();
            if (comratio == null) {
                comratio = "";
            }

            comratio = comratio.trim();
            if (exportratio == null) {
                exportratio = "";
            }

            exportratio = exportratio.trim();
            if (conratio == null) {
                conratio = "";
            }

            conratio = conratio.trim();
            if (wardcon == null) {
                wardcon = "";
            }

            wardcon = wardcon.trim();
            strSql = "update tbt_hscod set c_hsnam='" + Utils.pasteStr(hsnam) + "',c_hsenam='" + Utils.pasteStr(hsenam) + "',c_vataxratio='" + Utils.pasteStr(vataxratio) + "',c_drawbackratio='" + Utils.pasteStr(drawbackratio) + "',c_remark='" + Utils.pasteStr(remark) + "',c_stockflg='" + Utils.pasteStr(stockflg) + "',c_unit='" + Utils.pasteStr(unit) + "',c_minratio='" + Utils.pasteStr(minratio) + "',c_comratio='" + Utils.pasteStr(comratio) + "',c_exportratio='" + Utils.pasteStr(exportratio) + "',c_conratio='" + Utils.pasteStr(conratio) + "',c_wardcon='" + Utils.pasteStr(wardcon) + "' where c_hscod='" + Utils.pasteStr(hscode) + "'";
            dbManipulation.execUpdate(strSql);
        } catch (Exception ex) {
            System.out.println("Hscod-->updOneHscod-->strSql=" + strSql);
            log.writeLog("ERROR", "", "", "Hscod", "updOneHscod()", ex.getMessage());
            throw new EJBException(ex.getMessage());
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
                ;
            }

        }

    }

    /**
     * Looks up one colour in tbs_color by its trimmed c_clrid. The result is a Vector holding at
     * most one list made of the first three columns of the matched row, or an empty Vector when
     * there is no match.
     */
    public Vector getOneColour(String clrid) {
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        Vector vt = new Vector();

        try {
            dbManipulation = new DBManipulation1("usr", this.tenantID);
            if (clrid == null || "".equals(clrid) || clrid.length() == 0) {
                clrid = "";
            }

            clrid = clrid.trim();
            String strSql = "select * from tbs_color where c_clrid='" + Utils.pasteStr(clrid) + "'";
            // select * is read as three columns, so this relies on the table's first three columns
            // being the ones wanted.
            al_Tmp = dbManipulation.execSQL(strSql, 3);
            Iterator it = al_Tmp.iterator();

            if (it.hasNext()) {
                ArrayList al = new ArrayList();
                al_Tmp2 = (ArrayList) it.next();
                al.add(al_Tmp2.get(0));
                al.add(al_Tmp2.get(1));
                al.add(al_Tmp2.get(2));
                vt.add(al);
            }
        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "Colour", "getOneColour()", ex.getMessage());
            // Unlike the other methods, the message is passed through
            // ExceptionHandle.exceptionHandle with code 3 before it is rethrown.
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
                ;
            }

        }

        return vt;
    }

    /**
     * Deletes one code or several codes separated by ';'. Blank input deletes only rows whose code
     * is the empty string, never the whole table.
     */
    public void delOneHscod(String hscode) {

        DBManipulation1 dbManipulation = null;

        try {
            dbManipulation = new DBManipulation1("usr", this.tenantID);
            if (hscode == null || "".equals(hscode) || hscode.length() == 0) {
                hscode = "";
            }

            hscode = hscode.trim();

            // "1 = 1" lets the code condition be appended with " and " in both branches.
            String sqlWhere = " where 1 = 1 ";
            if (StringUtils.isNotBlank(hscode)) {
                // Quotes are stripped, then each ';' becomes a closing quote, comma and opening
                // quote. For example, "A01;B'02" becomes "A01;B02", which yields in ('A01','B02').
                // A trailing ';' adds an empty-string entry.
                sqlWhere += " and c_hscod in ('" + hscode.replaceAll("'", "").replaceAll(";", "','") + "')";
            } else {
                sqlWhere += " and c_hscod = '' ";
            }
            String strSql = "delete tbt_hscod " + sqlWhere;
            dbManipulation.execUpdate(strSql);

        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "Hscod", "delOneHscod()", ex.getMessage());
            throw new EJBException(ex.getMessage());
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
                ;
            }

        }

    }

    /**
     * Batch insert-or-update. Each element is a list of at least 13 values: code, name, English
     * name, VAT percent, drawback percent, remark, unit, minratio, comratio, exportratio,
     * conratio, wardcon and stockflg. This differs from getHscodList, where stockflg is at index
     * 6. Elements with an empty code are skipped. Any failure, such as a non-numeric percent,
     * stops the rest of the batch at that element.
     */
    public void addMoreHscod(ArrayList list) {
        DBManipulation1 dbManipulation = null;
        String strSql = "";

        try {
            dbManipulation = new DBManipulation1("usr", this.tenantID);
            // These are reused across iterations but every field is reassigned for each element,
            // so no value carries over from the previous row.
            String hscode = "";
            String hsnam = "";
            String hsenam = "";
            String vataxratio = "";
            String drawbackratio = "";
            String remark = "";
            String stockflg = "";
            String unit = "";
            String minratio = "";
            String comratio = "";
            String exportratio = "";
            String conratio = "";
            String wardcon = "";
            // A null or empty list runs no statements, though a connection is still opened and
            // closed.
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); ++i) {
                    ArrayList tmp = (ArrayList) list.get(i);
                    if (tmp.get(0) != null) {
                        hscode = tmp.get(0).toString().trim();
                    } else {
                        hscode = "";
                    }

                    if (!"".equals(hscode)) {
                        if (tmp.get(1) != null) {
                            hsnam = tmp.get(1).toString().trim();
                        } else {
                            hsnam = "";
                        }

                        if (tmp.get(2) != null) {
                            hsenam = tmp.get(2).toString().trim();
                        } else {
                            hsenam = "";
                        }

                        if (tmp.get(3) != null && !tmp.get(3).toString().trim().equals("")) {
                            // Input is a percent and is stored as a fraction: "13" gives 13.0/100
                            // = "0.13"; an empty or null cell stores "".
                            vataxratio = String.valueOf(Float.parseFloat(tmp.get(3).toString().trim()) / 100.0F);
                        } else {
                            vataxratio = "";
                        }

                        if (tmp.get(4) != null && !tmp.get(4).toString().trim().equals("")) {
                            drawbackratio = String.valueOf(Float.parseFloat(tmp.get(4).toString().trim()) / 100.0F);
                        } else {
                            drawbackratio = "";
                        }

                        if (tmp.get(5) != null) {
                            remark = tmp.get(5).toString().trim();
                        } else {
                            remark = "";
                        }

                        if (tmp.get(6) != null) {
                            unit = tmp.get(6).toString().trim();
                        } else {
                            unit = "";
                        }

                        if (tmp.get(7) != null) {
                            minratio = tmp.get(7).toString().trim();
                        } else {
                            minratio = "";
                        }

                        if (tmp.get(8) != null) {
                            comratio = tmp.get(8).toString().trim();
                        } else {
                            comratio = "";
                        }

                        if (tmp.get(9) != null) {
                            exportratio = tmp.get(9).toString().trim();
                        } else {
                            exportratio = "";
                        }

                        if (tmp.get(10) != null) {
                            conratio = tmp.get(10).toString().trim();
                        } else {
                            conratio = "";
                        }

                        if (tmp.get(11) != null) {
                            wardcon = tmp.get(11).toString().trim();
                        } else {
                            wardcon = "";
                        }

                        if (tmp.get(12) != null) {
                            stockflg = tmp.get(12).toString().trim();
                        } else {
                            stockflg = "";
                        }

                        // A probe query for the code chooses between insert and update, so
                        // rerunning the same batch overwrites rows instead of adding duplicates.
                        int flag = 0;
                        strSql = "select 1 from tbt_hscod where c_hscod='" + Utils.pasteStr(hscode) + "'";
                        ArrayList list_tmp1 = dbManipulation.execSQL(strSql, 1);
                        if (list_tmp1 != null && list_tmp1.size() > 0) {
                            flag = 1;
                        }

                        if (flag == 0) {
                            // The two ratios are placed without Utils.pasteStr, because they are
                            // either "" or text produced by String.valueOf of a float.
                            strSql = "insert tbt_hscod(c_hscod,c_hsnam,c_hsenam,c_vataxratio,c_drawbackratio,c_remark,c_stockflg,c_unit,c_minratio,c_comratio,c_exportratio,c_conratio,c_wardcon) values('" + Utils.pasteStr(hscode) + "','" + Utils.pasteStr(hsnam) + "','" + Utils.pasteStr(hsenam) + "','" + vataxratio + "','" + drawbackratio + "','" + Utils.pasteStr(remark) + "','" + Utils.pasteStr(stockflg) + "','" + Utils.pasteStr(unit) + "','" + Utils.pasteStr(minratio) + "','" + Utils.pasteStr(comratio) + "','" + Utils.pasteStr(exportratio) + "','" + Utils.pasteStr(conratio) + "','" + Utils.pasteStr(wardcon) + "')";
                        } else {
                            strSql = "Update tbt_hscod set c_hsnam='" + Utils.pasteStr(hsnam) + "',c_hsenam='" + Utils.pasteStr(hsenam) + "',c_vataxratio='" + vataxratio + "',c_drawbackratio='" + drawbackratio + "',c_remark='" + Utils.pasteStr(remark) + "',c_stockflg='" + Utils.pasteStr(stockflg) + "',c_unit='" + Utils.pasteStr(unit) + "',c_minratio='" + Utils.pasteStr(minratio) + "',c_comratio='" + Utils.pasteStr(comratio) + "',c_exportratio='" + Utils.pasteStr(exportratio) + "',c_conratio='" + Utils.pasteStr(conratio) + "',c_wardcon='" + Utils.pasteStr(wardcon) + "' where c_hscod = '" + Utils.pasteStr(hscode) + "'";
                        }

                        dbManipulation.execUpdate(strSql);
                    }
                }
            }
        } catch (Exception ex) {
            // Prints the last statement built, which is the one for the element that failed, or
            // the probe query if that failed.
            System.out.println("Hscod-->addMoreHscod-->strSql=" + strSql);
            log.writeLog("ERROR", "", "", "Hscod", "addMoreHscod", ex.getMessage());
            throw new EJBException(ex.getMessage());
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
                ;
            }

        }

    }
}
