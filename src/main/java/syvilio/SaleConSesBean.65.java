package syvilio;

import codsetf.CodSetSesFBean;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Thumbnail;
import common.utils.Utils;
import enterbean.EntSys;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.StringTokenizer;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

/**
 * Builds the client grid XML listing goods still to ship on sale contracts. optSesEJB, modSes and
 * codSetSesF start as null and must be set before the method is called.
 */
public class SaleConSesBean {
    static Logger log = new Logger();
    OptSesEJBBean optSesEJB = null;
    ModSesBean modSes = null;
    CodSetSesFBean codSetSesF = null;

    /**
     * contractnum is a comma-separated list of contract numbers. tenantID selects the options, the
     * layout and the database. usr_id selects the display language.
     */
    public StringBuffer selectProductForXMLT0135(String contractnum, String billnum,
                                                 String modNum, String tenantID,
                                                 String usr_id) {
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        StringBuffer strXML = new StringBuffer("");
        String strSql = "";
        String[] colnum_sql = null;
        String qtyStyle = "c_sendqty";
        String syspath = "";
        // A null or empty list becomes the token '' so the IN clause below always has at least one
        // literal. That token is quoted like the others.
        if (contractnum == null || contractnum.equals(""))
            contractnum = "''";
        // Splits on commas and quotes each part. Example: "A01,B02" becomes 'A01','B02' after the
        // trailing comma is cut.
        StringTokenizer st = new StringTokenizer(contractnum, ",");
        String contractnums = "";
        while (st.hasMoreTokens()) {
            String strTmp = st.nextToken();
            // quote each contract number as an SQL literal, escaping embedded quotes
            contractnums += "'" + strTmp.replace("'", "''") + "',";
        }
        // Removes the trailing comma left by the loop. The check avoids cutting when no token was
        // produced.
        if (contractnums.length() > 1) {
            contractnums = contractnums.substring(0, contractnums.length() -
                                                                     1);
        }
        try {
            // Root folder for stored documents; goods and contract images are looked up beneath
            // it.
            syspath = optSesEJB.getOptVal(tenantID, "DOCINFFILSYSDFTPTH");
            dbManipulation = new DBManipulation1("usr", tenantID);
            String strhe = optSesEJB.getOptVal(tenantID, "GOODSCOMPOSITOR");
            // GOODSCOMPOSITOR picks the row order. C or an unset value sorts by goods number, N
            // sorts by goods name, and any other value adds no ORDER BY.
            if (strhe == null) {
                strhe = "C";
            } else {
                strhe = strhe.trim();
            }
            String language = optSesEJB.getOptUsrSet(tenantID, usr_id, "LANGUAGEFLG");
            // Users without a language setting get zh-cn. Only en-us switches labels and tooltips
            // to English below.
            language = Utils.nullToDefault(language, "zh-cn");
            strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            strXML.append("<root>");
            strXML.append("<metadata category=\"grid\">");
            strXML.append("<rows name=\"oGrid\">");
            strXML.append("<head>");
            strXML.append("<column type=\"ch\" id=\"chk\" width=\"50\" align=\"center\" sort=\"na\">#master_checkbox</column>");
            ArrayList arraylist = modSes.getColPrpViaModNum(tenantID,
                            "T0135_daishipdetail", "c_qryord", "",
                            " and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ",
                            "");
            String c_colnum = "";
            // These indices start at 0. If the layout has no c_pic, c_picmark, c_picmarkc,
            // c_filename or c_goonum column, the matching value in each row is read from result
            // column 0 instead.
            int pic_num = 0;
            int picmark_num = 0;
            int picmarkc_num = 0;
            int goonum_num = 0;
            int filename_num = 0;
            // colnum_sql keeps the layout order, and the select list below is built in that same
            // order. Position i in each result row therefore belongs to layout row i. Reordering
            // either side breaks every index taken in the header loop.
            colnum_sql = new String[arraylist.size()];
            String column = "";
            String c_coldftnam = "";
            String c_colcurnam = "";
            String c_dsplbl = "";
            String c_inputtyp = "";
            String c_datatyp = "";
            String c_editflg = "";
            String c_length = "";
            String c_colenam = "";
            for (int i = 0; i < arraylist.size(); i++) {
                // Fields of a layout row: 12 column number, 1 default name, 2 current name, 21
                // English name, 3 display flag, 15 input type, 16 data type, 17 edit flag, 18
                // width. Null values become "".
                c_colnum = ((ArrayList)arraylist.get(i)).get(12) == null ? "" :
                           ((ArrayList)arraylist.get(i)).get(12).toString().trim();
                c_coldftnam = ((ArrayList)arraylist.get(i)).get(1) ==
                              null ? "" :
                              ((ArrayList)arraylist.get(i)).get(1).toString().trim();
                c_colcurnam = ((ArrayList)arraylist.get(i)).get(2) ==
                              null ? "" :
                              ((ArrayList)arraylist.get(i)).get(2).toString().trim();
                c_colenam = ((ArrayList)arraylist.get(i)).get(21) ==
                            null ? "" :
                            ((ArrayList)arraylist.get(i)).get(21).toString().trim();
                c_dsplbl = ((ArrayList)arraylist.get(i)).get(3) == null ? "" :
                           ((ArrayList)arraylist.get(i)).get(3).toString().trim();
                c_inputtyp = ((ArrayList)arraylist.get(i)).get(15) ==
                             null ? "" :
                             ((ArrayList)arraylist.get(i)).get(15).toString().trim();
                c_datatyp = ((ArrayList)arraylist.get(i)).get(16) ==
                            null ? "" :
                            ((ArrayList)arraylist.get(i)).get(16).toString().trim();
                c_editflg = ((ArrayList)arraylist.get(i)).get(17) ==
                            null ? "" :
                            ((ArrayList)arraylist.get(i)).get(17).toString().trim();
                // Width falls back to 120 when it is null or blank.
                c_length = ((ArrayList)arraylist.get(i)).get(18) ==
                           null ? "120" :
                           ((ArrayList)arraylist.get(i)).get(18).toString().trim();
                if (c_length.equals("")) {
                    c_length = "120";
                }
                if (c_colnum.equals("c_goonum")) {
                    goonum_num = i;
                    colnum_sql[i] = c_colnum;
                } else {
                    colnum_sql[i] = c_colnum;
                }
                // A display flag of "Y" shows the column. Anything else, including blank, sets
                // hideFlag to true.
                if (c_dsplbl.equals("Y")) {
                    c_dsplbl = "false";
                } else {
                    c_dsplbl = "true";
                }
                // The English name replaces the current name only for en-us and only when it is
                // not blank. The header text then falls back to the default name if the current
                // name is blank.
                if (language.equals("en-us") && !c_colenam.equals("")) {
                    c_colcurnam = c_colenam;
                }
                // Columns that are not editable are always read-only ("ro"), whatever their input
                // type. An editable column with an unknown input type becomes "ed".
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
                // Only data type N sorts numerically. Every other type, including blank, sorts as
                // a string.
                if (c_datatyp.equals("C")) {
                    c_datatyp = "str";
                } else if (c_datatyp.equals("N")) {
                    c_datatyp = "int";
                } else {
                    c_datatyp = "str";
                }
                // The picture, mark, mark-c and file columns always render as image or
                // image-button cells, whatever their configured input and data type.
                if (c_colnum.equals("c_pic")) {
                    pic_num = i;
                    strXML.append("<column id=\"" + c_colnum +
                                  "\"  hideFlag=\"" + c_dsplbl +
                                  "\" type=\"img\" sort=\"na\" width=\"" +
                                  c_length + "\">" +
                                  Utils.specialCharForXml((c_colcurnam.equals("") ?
                            c_coldftnam : c_colcurnam)) +
                                  "</column>");
                } else if (c_colnum.equals("c_picmark")) {
                    picmark_num = i;
                    strXML.append("<column id=\"" + c_colnum +
                                  "\"  hideFlag=\"" + c_dsplbl +
                                  "\" type=\"img\" sort=\"na\" width=\"" +
                                  c_length + "\">" +
                                  Utils.specialCharForXml((c_colcurnam.equals("") ?
                            c_coldftnam : c_colcurnam)) +
                                  "</column>");
                } else if (c_colnum.equals("c_picmarkc")) {
                    picmarkc_num = i;
                    strXML.append("<column id=\"" + c_colnum +
                                  "\"  hideFlag=\"" + c_dsplbl +
                                  "\" type=\"img\" sort=\"na\" width=\"" +
                                  c_length + "\">" +
                                  Utils.specialCharForXml((c_colcurnam.equals("") ?
                            c_coldftnam : c_colcurnam)) +
                                  "</column>");
                } else if (c_colnum.equals("c_filename")) {
                    filename_num = i;
                    strXML.append("<column id=\"" + c_colnum +
                                  "\" hideFlag=\"" + c_dsplbl +
                                  "\" type=\"imgbtn\" width=\"" + c_length +
                                  "\" sort=\"na\">" +
                                  Utils.specialCharForXml((c_colcurnam.equals("") ?
                            c_coldftnam : c_colcurnam)) +
                                  "</column>");
                } else {
                    strXML.append("<column id=\"" + c_colnum +
                                  "\" hideFlag=\"" + c_dsplbl + "\" type=\"" +
                                  c_inputtyp + "\" sort=\"" + c_datatyp +
                                  "\" width=\"" + c_length + "\">" +
                                  Utils.specialCharForXml((c_colcurnam.equals("") ?
                            c_coldftnam : c_colcurnam)) +
                                  "</column>");
                }
            }
            // Hidden header for the trailing c_seqno cell that every row ends with.
            strXML.append("<column id=\"c_seqno\" hideFlag=\"true\" type=\"ro\" sort=\"na\">\u6d41\u6c34\u53f7</column>");
            strXML.append("<settings><colwidth>px</colwidth></settings>");
            strXML.append("</head>");
            if (colnum_sql != null) {
                for (int i = 0; i < colnum_sql.length; i++) {
                    // Most columns are read from the contract detail "sd" under their own name.
                    // That keeps result aliases equal to layout column numbers. The cases below
                    // are the ones that rename, format, take the value from the header "sh", or
                    // compute it.
                    if (colnum_sql[i].equals("c_shipdate")) {

                        column += " DATEFORMAT(sd.c_shipdate,'YYYY-MM-DD') as c_shipdate ,";

                    } else if (colnum_sql[i].equals("c_goonam")) {

                        column += "sd.c_gooname as " + colnum_sql[i] + ",";

                    } else if (colnum_sql[i].equals("c_gesnam") ||
                               colnum_sql[i].equals("c_gesnum")) {
                        column += "sh." + colnum_sql[i] + " as " +
                                  colnum_sql[i] + ",";
                    } else if (colnum_sql[i].equals("c_unsendqty")) {
                        // Unsent quantity is other minus sent, with NULL read as 0. Example: 10
                        // and 4 give 6.
                        column += " (isnull(sd.c_otherqty,0)-isnull(sd.c_sendqty,0) )as " +
                                  colnum_sql[i] + ",";
                    } else if (colnum_sql[i].trim().equals("c_stockqty")) {
                        column += " (select sum(isnull(c_qty,0)) from tbs_stock as ts where ts.c_goonum = gd.c_goonum) as c_stockqty,";
                    } else if (colnum_sql[i].trim().equals("c_ocyqty")) {
                        // Sums the undelivered quantity (other minus sent) on contract lines whose
                        // header status is 2, 6 or 8. It adds the quantity on shipment lines whose
                        // header status is 1 or 3 to 9. If no contract line matches, the first
                        // subquery yields NULL, which makes the whole sum NULL.
                        column += " ((select sum(isnull(tc.c_otherqty,0)-isnull(tc.c_sendqty,0)) from tbt_salecontracth as ts,tbt_salecontractd as tc where ts.c_contractnum=tc.c_contractnum and tc.c_goonum=gd.c_goonum and ts.c_status in('2','6','8'))+(select isnull(sum(isnull(td.c_otherqty,0)),0) from tbt_shipmentd as td,tbt_shipmenth as th where th.c_shipmentnum=td.c_shipmentnum and td.c_goonum=gd.c_goonum  and th.c_status in('1','3','4','5','6','7','8','9'))) as c_ocyqty,";
                    } else if (colnum_sql[i].trim().equals("c_ivtqty")) {
                        // Total stock for the goods minus the same two-part sum used for c_ocyqty.
                        // A NULL sum is treated as 0. Example: stock 50, contract 12, shipments 8
                        // gives 30.
                        column += " (select isnull(sum(isnull(c_qty,0)),0)-isnull(((select sum(isnull(tc.c_otherqty,0)-isnull(tc.c_sendqty,0)) from tbt_salecontracth as ts,tbt_salecontractd as tc where ts.c_contractnum=tc.c_contractnum and tc.c_goonum=gd.c_goonum and ts.c_status in('2','6','8'))+(select isnull(sum(isnull(td.c_otherqty,0)),0) from tbt_shipmentd as td,tbt_shipmenth as th where th.c_shipmentnum=td.c_shipmentnum and td.c_goonum=gd.c_goonum  and th.c_status in('1','3','4','5','6','7','8','9'))),0) from tbs_stock as aa where aa.c_goonum=gd.c_goonum) as c_ivtqty,";
                    } else if (colnum_sql[i].trim().equals("c_untqty")) {
                        // Quantity still to be stocked in. It is the open manufacture quantity
                        // (other minus in-stock) on bill type S orders with status 2, 5 or 9. It
                        // adds the in-stock quantity on bill type S in-stock bills with status 1,
                        // 3 or 4.
                        column += " ((select sum((isnull(md.c_otherqty,0)-isnull(md.c_instockqty,0))) from tbt_manufactured as md,tbt_manufactureh as mh where mh.c_manunum = md.c_mununum and mh.c_billtype='S' and mh.c_status in ('2','5','9') and md.c_goonum=gd.c_goonum)+(select isnull(sum(isnull(c_otherqty,0)),0) from tbt_instockd as itd,tbt_instockh as ith where itd.c_instocknum=ith.c_instocknum and ith.c_billtype='S' and ith.c_status in('1','3','4') and c_goonum=gd.c_goonum)) as c_untqty,";
                    } else {
                        column += "sd." + colnum_sql[i] + " as " +
                                  colnum_sql[i] + ",";
                    }
                }
            }
            // Only lines where c_otherqty exceeds the column named by qtyStyle (c_sendqty) are
            // returned, which are the lines with something left to ship. Example: other 10, sent 4
            // gives a row; other 10, sent 10 is left out. Missing values count as 0.
            strSql = "select " + column +
                     " sd.c_seqno from tbt_salecontracth as sh,tbt_salecontractd as sd left join tba_goocod as gd on sd.c_goonum = gd.c_goonum " +
                     " where sh.c_contractnum = sd.c_contractnum " +
                     " and c_contractnum in (" + contractnums +
                     ") and isnull(c_otherqty,0)>isnull(" + qtyStyle +
                     ",0)";
            if ("C".equals(strhe)) {
                strSql = strSql + " order by c_goonum";
            } else if ("N".equals(strhe)) {
                strSql = strSql + " order by c_gooname";
            }
            // The column count passed here is the configured columns plus one, for the trailing
            // sd.c_seqno in the select list. Result cell k therefore lines up with colnum_sql[k]
            // for every k below that count, and the last cell is always c_seqno.
            al_Tmp = dbManipulation.execSQL(strSql, colnum_sql.length + 1);
            Iterator it = al_Tmp.iterator();
            int i = 0;
            String strImg = "";
            String strImg_flag = "";
            while (it.hasNext()) {
                al_Tmp2 = (ArrayList)it.next();
                if (al_Tmp2 != null) {
                    String pic = al_Tmp2.get(pic_num) == null ? "" :
                                 al_Tmp2.get(pic_num).toString().trim();
                    String picmark = al_Tmp2.get(picmark_num) ==
                                     null ? "" :
                                     al_Tmp2.get(picmark_num).toString().trim();
                    String picmarkc = al_Tmp2.get(picmarkc_num) ==
                                      null ? "" :
                                      al_Tmp2.get(picmarkc_num).toString().trim();
                    String filename = al_Tmp2.get(filename_num) ==
                                      null ? "" :
                                      al_Tmp2.get(filename_num).toString().trim();
                    // The row id is the position in the result. It also advances for null rows, so
                    // ids may skip numbers. The id is passed to the client edit calls in the
                    // picture cells.
                    String id = String.valueOf(i);
                    strXML.append("<row id=\"" + id + "\">");
                    // The goods number is read without a null check. A null here throws, and the
                    // whole call ends in the EJBException below.
                    String goonum = al_Tmp2.get(goonum_num).toString().trim();
                    strXML.append("<userdata name=\"picmark\">" +
                                  Utils.specialCharForXml(picmark) +
                                  "</userdata>");
                    strXML.append("<userdata name=\"picmarkc\">" +
                                  Utils.specialCharForXml(picmarkc) +
                                  "</userdata>");
                    strXML.append("<userdata name=\"filename\">" +
                                  Utils.specialCharForXml(filename) +
                                  "</userdata>");
                    strXML.append("<userdata name=\"filename_path\">S</userdata>");
                    // A pic value of "1" takes the picture from the goods master. The flag is "1"
                    // only when the master returns a non-blank image, and the path marker is G.
                    // Any other value is passed through as is, with marker S.
                    if (pic.equals("1")) {
                        // "1" means the picture comes from the goods code master
                        strImg = codSetSesF.getOneGooImg(goonum);
                        if (strImg == null) {
                            strImg = "";
                        } else {
                            strImg = strImg.trim();
                        }
                        strImg_flag = "";
                        if (!strImg.equals("")) {
                            strImg_flag = "1";
                        }
                        strXML.append("<userdata name=\"pic\">" +
                                      Utils.specialCharForXml(strImg_flag) +
                                      "</userdata>");
                        strXML.append("<userdata name=\"pic_path\">G</userdata>");
                    } else {
                        strXML.append("<userdata name=\"pic\">" +
                                      Utils.specialCharForXml(pic) +
                                      "</userdata>");
                        strXML.append("<userdata name=\"pic_path\">S</userdata>");
                    }
                    // First cell feeds the checkbox column "chk" and is always 1.
                    strXML.append("<cell>" + 1 + "</cell>");
                    // The loop stops one short of the row size because the last result cell is
                    // c_seqno, which is written separately after the loop. This matches the hidden
                    // c_seqno header column added after the configured columns.
                    for (int k = 0; k < al_Tmp2.size() - 1; k++) {
                        if (colnum_sql[k].equals("c_pic")) {
                            String img = "../images/none_image.gif";
                            if (!pic.trim().equals("")) {
                                if (pic.equals("1")) {
                                    if (!strImg.equals("")) {
                                        String imgpathsign = codSetSesF.getGooimgPathSign(goonum);
                                        if (imgpathsign == null) {
                                            imgpathsign = "";
                                        } else {
                                            imgpathsign = imgpathsign.trim();
                                        }
                                        String path = "";
                                        String ext = "";
                                        // Only the first name of a ";"-separated list is shown.
                                        // The extension is everything after the last dot, or the
                                        // whole name when there is no dot.
                                        String[] strA = strImg.split(";");
                                        ext = strA[0].substring(strA[0].lastIndexOf(".") + 1,
                                                strA[0].length());
                                        ext = Utils.nullToSpace(ext).toLowerCase();
                                        if (ext.equalsIgnoreCase("jpg") ||
                                            ext.equalsIgnoreCase("gif") ||
                                            ext.equalsIgnoreCase("bmp") ||
                                            ext.equalsIgnoreCase("png")) {
                                            // For path sign D the image lives under
                                            // syspath/goocodimg/<goods number>/. The thumbnail
                                            // name joins base name and extension. Example: "a.png"
                                            // becomes "a_png.jpg".
                                            if (imgpathsign.equals("D")) {
                                                // image stored in the document directory; build a thumbnail if missing
                                                String destFilename =
                                                        strA[0].substring(0,
                                                        strA[0].lastIndexOf("."))
                                                        +
                                                        "_" + ext + ".jpg";
                                                path =
                                                        syspath + "/goocodimg/" +
                                                        goonum + "/";
                                                File srcFile = new File(path +
                                                        strA[0]);
                                                if (srcFile.exists()) {
                                                    File destFile =
                                                            new File(path +
                                                            destFilename);
                                                    // A thumbnail is built only when the source exists
                                                    // and no thumbnail exists yet. On failure the
                                                    // message is printed and the expected name is still
                                                    // used for the URL.
                                                    if (!destFile.exists()) {
                                                        try {
                                                            Thumbnail thum =
                                                                    new Thumbnail(path,
                                                                    strA[0]);
                                                            // resizeFix(94, 94) returns the file name it wrote,
                                                            // which replaces the computed one.
                                                            destFilename =
                                                                    thum.resizeFix(94,
                                                                    94);
                                                        } catch (Exception e) {
                                                            System.out.println("SaleConSesBean-->selectProductForXMLT0135-->\u4ea7\u54c1 " +
                                                                               goonum +
                                                                               " \u8f6c\u6362\u7f29\u7565\u56fe" +
                                                                               destFilename +
                                                                               "\u51fa\u9519!");
                                                        }
                                                    }
                                                }
                                                img =
                                                        "/enterdoc/goocodimg/" +
                                                        goonum + "/" +
                                                        destFilename;
                                            } else {
                                                // image stored inside the deployed web application
                                                String destFilename =
                                                        strImg.substring(0,
                                                        strImg.lastIndexOf(".")) +
                                                        "_" + ext +
                                                        ".jpg";
                                                // Any path sign other than D reads images from the
                                                // image/goocodimg folder of the deployed web
                                                // application under the JBoss path.
                                                path =
                                                        EntSys.getJbossPath() +
                                                        "EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
                                                File srcFile = new File(path +
                                                        strImg);
                                                if (srcFile.exists()) {
                                                    File destFile =
                                                            new File(path +
                                                            destFilename);
                                                    if (!destFile.exists()) {
                                                        try {
                                                            Thumbnail thum =
                                                                    new Thumbnail(path,
                                                                    strA[0]);
                                                            destFilename =
                                                                    thum.resizeFix(94,
                                                                    94);
                                                        } catch (Exception e) {
                                                            System.out.println("SaleConSesBean-->selectProductForXMLT0135-->\u4ea7\u54c1 " +
                                                                               goonum +
                                                                               " \u8f6c\u6362\u7f29\u7565\u56fe" +
                                                                               destFilename +
                                                                               "\u51fa\u9519!");
                                                        }
                                                    }
                                                }
                                                img =
                                                        "../image/goocodimg/" +
                                                        destFilename;
                                            }
                                        } else {
                                            // Non-image extensions show a generic icon instead of
                                            // a thumbnail.
                                            img = "../image/other.gif";
                                        }
                                    }
                                } else {

                                    // Pictures stored per contract and goods live under
                                    // syspath/Syvilio/<contract>/<goods>/. The same
                                    // first-name and thumbnail naming applies.
                                    String[] strA = pic.split(";");
                                    String ext =
                                            strA[0].substring(strA[0].lastIndexOf(".") +
                                                              1,
                                                              strA[0].length());
                                    ext = Utils.nullToSpace(ext).toLowerCase();
                                    if (ext.equalsIgnoreCase("jpg") ||
                                        ext.equalsIgnoreCase("gif") ||
                                        ext.equalsIgnoreCase("bmp") ||
                                        ext.equalsIgnoreCase("png")) {
                                        String destFilename =
                                                strA[0].substring(0,
                                                strA[0].lastIndexOf(".")) +
                                                "_" + ext + ".jpg";
                                        String path =
                                                syspath + "/Syvilio/" +
                                                contractnum + "/" + goonum +
                                                "/";
                                        // The source and the thumbnail must both resolve under
                                        // syspath/Syvilio/. If either does not, no thumbnail
                                        // is created, but the img URL below is still built from
                                        // the same names.
                                        File contractBase =
                                                new File(syspath + "/Syvilio/");
                                        File srcFile = new File(path + strA[0]);
                                        if (srcFile.exists() &&
                                            isInsideDir(contractBase, srcFile)) {
                                            File destFile =
                                                    new File(path +
                                                    destFilename);
                                            if (!destFile.exists() &&
                                                isInsideDir(contractBase, destFile)) {
                                                try {
                                                    Thumbnail thum =
                                                            new Thumbnail(path,
                                                            strA[0]);
                                                    destFilename =
                                                            thum.resizeFix(94,
                                                            94);
                                                } catch (Exception e) {
                                                    System.out.println("SaleConSesBean-->selectProductForXMLT0135-->\u4ea7\u54c1 " +
                                                                       goonum +
                                                                       " \u8f6c\u6362\u7f29\u7565\u56fe" +
                                                                       destFilename +
                                                                       "\u51fa\u9519!");
                                                }
                                            }
                                        }
                                        img =
                                                "/enterdoc/Syvilio/" +
                                                contractnum + "/" + goonum +
                                                "/" + destFilename;
                                    } else {
                                        img = "../image/other.gif";
                                    }
                                }
                            }
                            // Image cells hold ^-separated fields: image URL, tooltip text, two
                            // empty fields, then the client call with the row id.
                            strXML.append("<cell>" +
                                          Utils.specialCharForXml((img +
                                            "^\u67e5\u770b/\u4fee\u6539\u56fe\u7247^^^imgedit(\"" +
                                            String.valueOf(id) + "\")")) +
                                          "</cell>");
                        } else if (colnum_sql[k].equals("c_picmark")) {
                            // An empty mark value has no dot, so the extension is "" and the cell
                            // shows the generic icon rather than none_image.gif.
                            String img = "../images/none_image.gif";
                            String ext =
                                    picmark.substring(picmark.lastIndexOf(".") +
                                    1, picmark.length());
                            if (ext == null) {
                                ext = "";
                            } else {
                                ext = ext.trim();
                            }
                            ext = ext.toLowerCase();
                            if (ext.equalsIgnoreCase("jpg") ||
                                ext.equalsIgnoreCase("gif") ||
                                ext.equalsIgnoreCase("bmp") ||
                                ext.equalsIgnoreCase("png")) {
                                String destFilename =
                                        picmark.substring(0,
                                        picmark.lastIndexOf("."))
                                        +
                                        "_" + ext +
                                        ".jpg";
                                // Marks sit in a "mark" subfolder of the contract and goods
                                // folder.
                                String path =
                                        syspath + "/Syvilio/" + contractnum +
                                        "/" + goonum + "/mark/";
                                img = path + destFilename;
                            } else {
                                img = "../image/other.gif";
                            }
                            if (language.equals("en-us")) {
                                strXML.append("<cell>" +
                                              Utils.specialCharForXml((img +
                                                "^view/Modify picture^^^imgeditMark(\"" +
                                                String.valueOf(id) +
                                                "\")")) + "</cell>");
                            } else {
                                strXML.append("<cell>" +
                                              Utils.specialCharForXml((img +
                                                "^\u67e5\u770b/\u4fee\u6539\u56fe\u7247^^^imgeditMark(\"" +
                                                String.valueOf(id) +
                                                "\")")) + "</cell>");
                            }
                        } else if (colnum_sql[k].equals("c_picmarkc")) {
                            String img = "../images/none_image.gif";
                            String ext =
                                    picmarkc.substring(picmarkc.lastIndexOf(".") +
                                    1, picmarkc.length());
                            if (ext == null) {
                                ext = "";
                            } else {
                                ext = ext.trim();
                            }
                            ext = ext.toLowerCase();
                            if (ext.equalsIgnoreCase("jpg") ||
                                ext.equalsIgnoreCase("gif") ||
                                ext.equalsIgnoreCase("bmp") ||
                                ext.equalsIgnoreCase("png")) {
                                String destFilename =
                                        picmarkc.substring(0,
                                        picmarkc.lastIndexOf("."))
                                        +
                                        "_" + ext +
                                        ".jpg";
                                // Mark-c images sit in a "markc" subfolder of the contract and
                                // goods folder.
                                String path =
                                        syspath + "/Syvilio/" + contractnum +
                                        "/" + goonum + "/markc/";
                                img = path + destFilename;
                            } else {
                                img = "../image/other.gif";
                            }
                            if (language.equals("en-us")) {
                                strXML.append("<cell>" +
                                              Utils.specialCharForXml((img +
                                                "^view/Modify picture^^^imgeditMarkc(\"" +
                                                String.valueOf(id) +
                                                "\")")) + "</cell>");
                            } else {
                                strXML.append("<cell>" +
                                              Utils.specialCharForXml((img +
                                                "^\u67e5\u770b/\u4fee\u6539\u56fe\u7247^^^imgeditMarkc(\"" +
                                                String.valueOf(id) +
                                                "\")")) + "</cell>");
                            }
                        } else if (colnum_sql[k].equals("c_filename")) {
                            // The file column always shows the edit icon. The actual file name is
                            // carried in the "filename" userdata of the row.
                            strXML.append("<cell>" +
                                          Utils.specialCharForXml(("../image/edit.gif^\u76f8\u5173\u6587\u6863^^^openFilenameUpd(\"" +
                                          String.valueOf(id) +
                                          "\")")) + "</cell>");
                        } else {
                            strXML.append("<cell>" +
                                          Utils.specialCharForXml((al_Tmp2.get(k) ==
                                                                   null ? "" :
                                                                   al_Tmp2.get(k).toString().trim())) +
                                          "</cell>");
                        }
                    }
                    // Last cell is c_seqno, matching the hidden header column.
                    strXML.append("<cell>" +
                                  Utils.specialCharForXml((al_Tmp2.get(al_Tmp2.size() -
                                    1) == null ? "" : al_Tmp2.get(al_Tmp2.size() -
                                    1).toString().trim())) + "</cell>");
                    strXML.append("</row>");
                }
                i++;
            }
            strXML.append("</rows>");
            strXML.append("</metadata>");
            strXML.append("</root>");
        } catch (Exception onfex) {

            System.out.println("SaleConSesBean-->selectProductForXMLT0135-->strSql=" +
                               strSql);
            System.out.println("SaleConSesBean-->selectProductForXMLT0135-->strXML=" +
                               strXML);
            String error =
                    codsetf.ExceptionHandle.exceptionHandle(3, onfex.getMessage());
            log.writeLog("ERROR", "", "", "SaleConSesBean",
                         "selectProductForXMLT0135", onfex.getMessage());
            throw new EJBException(error);

        } finally {
            // disConnect runs even when the connection was never created. Any exception it raises,
            // including from a null manipulator, is ignored.
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
            }
        }
        return strXML;

    }

    /**
     * Compares canonical paths so that "..", symbolic links and relative parts are resolved first.
     * A separator is appended to the base before the prefix test. With base /d/Syvilio, the
     * file /d/SyvilioOld/a fails, while /d/Syvilio/x/a passes. A canonicalization
     * failure throws IOException, which the caller's outer catch turns into an EJBException.
     */
    private static boolean isInsideDir(File base, File file) throws IOException {
        String basePath = base.getCanonicalPath();
        String filePath = file.getCanonicalPath();
        return filePath.startsWith(basePath.endsWith(File.separator) ?
                                   basePath : basePath + File.separator);
    }

}
