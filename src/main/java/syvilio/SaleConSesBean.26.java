package syvilio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;

import javax.ejb.EJBException;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

/**
 * Builds XML views of sales-contract goods for display and Excel export. optSesEJB must be
 * assigned before any call. It starts as null, so getOptVal would throw inside the try block and
 * the caller would get an EJBException.
 */
public class SaleConSesBean {

    OptSesEJBBean optSesEJB = null;

    static Logger log = new Logger();

    /**
     * 获取显示导出、和导出excel的销售合同商品
     * @param gesnum String
     * @return Document
     */
    public Document getPrtGesGooGodForSel(String gesnum) {
        // The result is a root <ent> with one <row> per contract goods line. Any failure is logged
        // and rethrown as EJBException, including a bad option value or a price that cannot be
        // parsed, so callers get either a complete document or none.
        DBManipulation1 exportData = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        //商品录入
        String goonum = "";

        String ciqgoonum = "";
        String goonam = "";
        String gooengname = "";
        String standard = "";
        String basunt = "";
        String refsalpri = "";
        String packsize = "";
        String packunit = "";
        String othunt = "";
        String c_ex6 = "";
        String c_ex7 = "";
        String c_ex8 = "";
        String c_ex9 = "";
        String pervol = "";
        String refpurpri = "";
        String perwgh = "";
        String c_ex10 = "";
        String c_ex14 = "";
        String c_ex15 = "";
        String c_ex16 = "";
        String c_ex17 = "";
        String c_ex19 = "";
        String c_ex27 = "";
        String precision = "";
        String gesprice = "";
        String c_ex30 = "";
        String c_ex31 = "";
        String c_ex32 = "";
        String c_ex33 = "";
        String qty20 = "";
        //销售合同商品
        String gsdRemark = "";
        String gesgoonum = "";
        String gesgoonam = "";
        String gsdPrice = "";
        String packmode = "";
        String length = "";
        String width = "";
        String height = "";
        String grossweight = "";
        String netweight = "";
        String gsdpacksize = "";
        String gesstandard = "";
        try {
            Timestamp oprTim = new Timestamp(System.currentTimeMillis());

            // The connection is opened before the option lookups, so the finally block closes it
            // even when a lookup throws.
            exportData = new DBManipulation1("usr");
            String strhe = optSesEJB.getOptVal("", "GOODSCOMPOSITOR");
            precision = optSesEJB.getOptVal("", "ITEMPRICEDECDIGITS");
            // ITEMPRICEDECDIGITS sets the scale of every price element, and 2 is the fallback. It
            // must be a plain integer, because a value such as "2.0" or any text makes parseInt
            // throw and the whole export fails.
            precision = Utils.nullToDefault(precision, "2");
            int precision1 = Integer.parseInt(precision);


            // GOODSCOMPOSITOR picks the ordering. A missing value means "C", which orders by goods
            // code, and "N" orders by goods name. Any other value adds no ORDER BY, so rows come
            // back in whatever order the database returns them.
            if (strhe == null) {
                strhe = "C";
            } else {
                strhe = strhe.trim();
            }
            // Positions in this select list are the indexes read below: 0 is gsd.c_goonum, 10 and
            // 11 are the reference prices, 26 is gd.c_ex1, 27 is gsd.c_gesgoonam, 28 to 46 are
            // gd.c_ex3 through c_ex27, 47 is the computed price, 48 to 52 are gd.c_ex30 to c_ex33
            // and c_20qty, and 53 to 63 are gsd columns. Adding, removing or moving a column
            // shifts every get(n) after it. The =* join keeps every gsd row even when no gd row
            // matches, so any gd column can be null. Single quotes in gesnum are doubled so they
            // stay inside the literal. A null gesnum is concatenated as the text null.
            String strSql = "select gsd.c_goonum," +
                            "gd.c_clsnum," +
                            "gd.c_goonam," +
                            "gd.c_goodes," +
                            "gd.c_basunt," +
                            "gd.c_othunt," +
                            "gd.c_hlpmrk," +
                            "gd.c_barcod," +
                            "gd.c_goothncls," +
                            "gd.c_lenrat," +
                            "gd.c_refpurpri," +
                            "gd.c_refsalpri," +
                            "gd.c_gooimg," +
                            "gd.c_drwnum," +
                            "gd.c_perwgh," +
                            "gd.c_pervol," +
                            "gd.c_wllthn," +
                            "gd.c_pubdifmin," +
                            "gd.c_pubdifmax," +
                            "gd.c_ratval," +
                            "gd.c_qlyprt," +
                            "gd.c_mrk," +
                            "gd.c_credat," +
                            "gd.c_upddat," +
                            "gd.c_creman," +
                            "gd.c_updman," +
                            "gd.c_ex1," +
                            "gsd.c_gesgoonam," +
                            "gd.c_ex3," +
                            "gd.c_ex4," +
                            "gd.c_ex5," +
                            "gd.c_ex6," +
                            "gd.c_ex7," +
                            "gd.c_ex8," +
                            "gd.c_ex9," +
                            "gd.c_ex10," +
                            "gd.c_ex11," +
                            "gd.c_ex12," +
                            "gd.c_ex13," +
                            "gd.c_ex14," +
                            "gd.c_ex15," +
                            "gd.c_ex16," +
                            "gd.c_ex17," +
                            "gd.c_ex18," +
                            "gd.c_ex19," +
                            "gd.c_ex20," +
                            "gd.c_ex27," +
                            //生效日为空，向后兼容
                            //生效日期未过返回原价格
                            "if(isnull(gsd.c_usefullife,'3000-01-01')>='" +
                            oprTim + "') then gsd.c_price else 0 endif," +
                            "gd.c_ex30," +
                            "gd.c_ex31," +
                            "gd.c_ex32," +
                            "gd.c_ex33," +
                            "gd.c_20qty,gsd.c_remark,gsd.c_gesgoonum,gsd.c_gesgoonam," +
                            "gsd.c_packmode,gsd.c_length,gsd.c_width,gsd.c_height,gsd.c_grossweight," +
                            "gsd.c_netweight,gsd.c_packsize,gsd.c_standard from DBA.tba_goocod as gd," +
                            "DBA.tba_gesgoocod as gsd" +
                            " where gd.c_goonum=*gsd.c_goonum" +
                            " and gsd.c_gesnum='" +
                            (gesnum == null ? null : gesnum.replace("'", "''")) + "'";

            if ("C".equals(strhe)) {
                strSql += " order by gd.c_goonum";
            } else if ("N".equals(strhe)) {
                strSql += " order by gd.c_goonam";
            }
            // The 64 here must equal the number of select columns. Each result row is an ArrayList
            // indexed by column position.
            al_Tmp = exportData.execSQL(strSql, 64);
            Iterator it = al_Tmp.iterator();
            Document doc = DocumentHelper.createDocument();
            Element ent = doc.addElement("ent");
            while (it.hasNext()) {
                al_Tmp2 = (ArrayList) it.next();
                Element row = ent.addElement("row");

                // Text "null" is treated like a database null for the fields up to pervol. From
                // perwgh onward that text is passed through unchanged.
                if (al_Tmp2.get(0) == null) {
                    goonum = "";
                } else {
                    goonum = al_Tmp2.get(0).toString().trim();
                }
                if ("null".equals(goonum)) {
                    goonum = "";
                }
                row.addElement("goonum").addText(goonum);
                // This gesgoonum comes from getGesGooCod. A second gesgoonum element, taken from
                // column 54, is appended later, so each row carries two elements with that name in
                // this order.
                gesgoonum = getGesGooCod(goonum,gesnum);
                row.addElement("gesgoonum").addText(gesgoonum);

                // ciqgoonum, standard, packunit and packsize are read from gd.c_ex1, c_ex3, c_ex4
                // and c_ex5, which are indexes 26, 28, 29 and 30.
                if (al_Tmp2.get(26) == null) {
                    ciqgoonum = "";
                } else {
                    ciqgoonum = al_Tmp2.get(26).toString().trim();
                }
                if ("null".equals(ciqgoonum)) {
                    ciqgoonum = "";
                }
                row.addElement("ciqgoonum").addText(ciqgoonum);

                if (al_Tmp2.get(2) == null) {
                    goonam = "";
                } else {
                    goonam = al_Tmp2.get(2).toString().trim();
                }
                if ("null".equals(goonam)) {
                    goonam = "";
                }
                row.addElement("goonam").addText(goonam);

                // Index 27 is gsd.c_gesgoonam from the contract goods table, not a gd column.
                if (al_Tmp2.get(27) == null) {
                    gooengname = "";
                } else {
                    gooengname = al_Tmp2.get(27).toString().trim();
                }
                if ("null".equals(gooengname)) {
                    gooengname = "";
                }
                row.addElement("gooengname").addText(gooengname);


                if (al_Tmp2.get(28) == null) {
                    standard = "";
                } else {
                    standard = al_Tmp2.get(28).toString().trim();
                }
                if ("null".equals(standard)) {
                    standard = "";
                }
                row.addElement("standard").addText(standard);


                if (al_Tmp2.get(4) == null) {
                    basunt = "";
                } else {
                    basunt = al_Tmp2.get(4).toString().trim();
                }
                if ("null".equals(basunt)) {
                    basunt = "";
                }
                row.addElement("basunt").addText(basunt);


                // A null, "NULL" or empty price becomes "0.00" before scaling. Any other
                // non-numeric text makes new BigDecimal throw and fails the whole export. That
                // includes lower-case "null" and a value of only spaces, which is empty after
                // trim.
                if (al_Tmp2.get(11) == null || al_Tmp2.get(11).equals("NULL") ||
                    al_Tmp2.get(11).equals("")) {
                    refsalpri = "0.00";
                } else {
                    refsalpri = al_Tmp2.get(11).toString().trim();
                }
                BigDecimal bigrefsalpri = new BigDecimal(refsalpri);
                // ROUND_HALF_DOWN at scale 2 turns 1.005 into 1.00, turns 1.0051 and 1.006 into
                // 1.01, and pads 5 to 5.00.
                bigrefsalpri = bigrefsalpri.setScale(precision1,
                                                     BigDecimal.ROUND_HALF_DOWN);
                row.addElement("refsalpri").addText(bigrefsalpri.toString());
                // packsize is never empty, because null, "null" and "" all become "0".
                if (al_Tmp2.get(30) == null) {
                    packsize = "0";
                } else {
                    packsize = al_Tmp2.get(30).toString().trim();
                }
                if ("null".equals(packsize)) {
                    packsize = "0";
                }
                if ("".equals(packsize)) {
                    packsize = "0";
                }

                row.addElement("packsize").addText(packsize);


                if (al_Tmp2.get(29) == null) {
                    packunit = "";
                } else {
                    packunit = al_Tmp2.get(29).toString().trim();
                }
                if ("null".equals(packunit)) {
                    packunit = "";
                }
                row.addElement("packunit").addText(packunit);


                if (al_Tmp2.get(5) == null) {
                    othunt = "";
                } else {
                    othunt = al_Tmp2.get(5).toString().trim();
                }
                if ("null".equals(othunt)) {
                    othunt = "";
                }
                row.addElement("othunt").addText(othunt);


                if (al_Tmp2.get(32) == null) {
                    c_ex7 = "";
                } else {
                    c_ex7 = al_Tmp2.get(32).toString().trim();
                }
                if ("null".equals(c_ex7)) {
                    c_ex7 = "";
                }
                row.addElement("c_ex7").addText(c_ex7);


                if (al_Tmp2.get(33) == null) {
                    c_ex8 = "";
                } else {
                    c_ex8 = al_Tmp2.get(33).toString().trim();
                }
                if ("null".equals(c_ex8)) {
                    c_ex8 = "";
                }
                row.addElement("c_ex8").addText(c_ex8);


                if (al_Tmp2.get(34) == null) {
                    c_ex9 = "";
                } else {
                    c_ex9 = al_Tmp2.get(34).toString().trim();
                }
                if ("null".equals(c_ex9)) {
                    c_ex9 = "";
                }
                row.addElement("c_ex9").addText(c_ex9);


                if (al_Tmp2.get(15) == null) {
                    pervol = "";
                } else {
                    pervol = al_Tmp2.get(15).toString().trim();
                }
                if ("null".equals(pervol)) {
                    pervol = "";
                }
                row.addElement("pervol").addText(pervol);

                // c_ex6 is index 31 (gd.c_ex6) and gets the same zero default, parsing and
                // rounding as the prices.
                if (al_Tmp2.get(31) == null || al_Tmp2.get(31).equals("NULL") ||
                    al_Tmp2.get(31).equals("")) {
                    c_ex6 = "0.00";
                } else {
                    c_ex6 = al_Tmp2.get(31).toString().trim();
                }
                BigDecimal bigc_ex6 = new BigDecimal(c_ex6);
                bigc_ex6 = bigc_ex6.setScale(precision1,
                                             BigDecimal.ROUND_HALF_DOWN);
                row.addElement("c_ex6").addText(bigc_ex6.toString());


                if (al_Tmp2.get(10) == null || al_Tmp2.get(10).equals("NULL") ||
                    al_Tmp2.get(10).equals("")) {
                    refpurpri = "0.00";
                } else {
                    refpurpri = al_Tmp2.get(10).toString().trim();
                }
                BigDecimal bigrefpurpri = new BigDecimal(refpurpri);
                bigrefpurpri = bigrefpurpri.setScale(precision1,
                                                     BigDecimal.ROUND_HALF_DOWN);
                row.addElement("refpurpri").addText(bigrefpurpri.toString());
                // Only a null or empty weight becomes "0". A null first becomes "" and is then
                // caught by the empty check.
                if (al_Tmp2.get(14) == null) {
                    perwgh = "";
                } else {
                    perwgh = al_Tmp2.get(14).toString().trim();
                }
                if ("".equals(perwgh)) {
                    perwgh = "0";
                }
                row.addElement("perwgh").addText(perwgh);

                // c_ex10 gets the same null and empty handling as perwgh.
                if (al_Tmp2.get(35) == null) {
                    c_ex10 = "";
                } else {
                    c_ex10 = al_Tmp2.get(35).toString().trim();
                }
                if ("".equals(c_ex10)) {
                    c_ex10 = "0";
                }
                row.addElement("c_ex10").addText(c_ex10);

                if (al_Tmp2.get(39) == null) {
                    c_ex14 = "";
                } else {
                    c_ex14 = al_Tmp2.get(39).toString().trim();
                }
                row.addElement("c_ex14").addText(c_ex14);


                if (al_Tmp2.get(46) == null) {
                    c_ex27 = "";
                } else {
                    c_ex27 = al_Tmp2.get(46).toString().trim();
                }
                row.addElement("c_ex27").addText(c_ex27);
                // Column 47 holds the contract price only while gsd.c_usefullife is at or after
                // oprTim, and a null validity never expires. An expired line yields 0, which shows
                // as 0.00 at scale 2. The comparison uses the text form of oprTim, yyyy-mm-dd
                // hh:mm:ss.fffffffff.
                if (al_Tmp2.get(47) == null || al_Tmp2.get(47).equals("NULL") ||
                    al_Tmp2.get(47).equals("")) {
                    gesprice = "0.00";
                } else {
                    gesprice = al_Tmp2.get(47).toString().trim();
                }
                BigDecimal biggesprice = new BigDecimal(gesprice);
                biggesprice = biggesprice.setScale(precision1,
                                                   BigDecimal.ROUND_HALF_DOWN);
                row.addElement("gesprice").addText(biggesprice.toString());
                //添加商品c_ex到头：30，31，32，33，

                if (al_Tmp2.get(48) == null) {
                    c_ex30 = "";
                } else {
                    c_ex30 = al_Tmp2.get(48).toString().trim();
                }
                row.addElement("c_ex30").addText(c_ex30);

                if (al_Tmp2.get(49) == null) {
                    c_ex31 = "";
                } else {
                    c_ex31 = al_Tmp2.get(49).toString().trim();
                }
                row.addElement("c_ex31").addText(c_ex31);

                if (al_Tmp2.get(50) == null) {
                    c_ex32 = "";
                } else {
                    c_ex32 = al_Tmp2.get(50).toString().trim();
                }
                row.addElement("c_ex32").addText(c_ex32);

                if (al_Tmp2.get(51) == null) {
                    c_ex33 = "";
                } else {
                    c_ex33 = al_Tmp2.get(51).toString().trim();
                }
                row.addElement("c_ex33").addText(c_ex33);

                if (al_Tmp2.get(52) == null) {
                    qty20 = "";
                } else {
                    qty20 = al_Tmp2.get(52).toString().trim();
                }
                row.addElement("qty20").addText(qty20);


                if (al_Tmp2.get(40) == null) {
                    c_ex15 = "";
                } else {
                    c_ex15 = al_Tmp2.get(40).toString().trim();
                }
                row.addElement("c_ex15").addText(c_ex15);
                if (al_Tmp2.get(41) == null) {
                    c_ex16 = "";
                } else {
                    c_ex16 = al_Tmp2.get(41).toString().trim();
                }
                row.addElement("c_ex16").addText(c_ex16);
                if (al_Tmp2.get(42) == null) {
                    c_ex17 = "";
                } else {
                    c_ex17 = al_Tmp2.get(42).toString().trim();
                }
                row.addElement("c_ex17").addText(c_ex17);
                if (al_Tmp2.get(44) == null) {
                    c_ex19 = "";
                } else {
                    c_ex19 = al_Tmp2.get(44).toString().trim();
                }
                row.addElement("c_ex19").addText(c_ex19);
                //销售合同商品备注
                if (al_Tmp2.get(53) == null) {
                    gsdRemark = "";
                } else {
                    gsdRemark = al_Tmp2.get(53).toString().trim();
                }
                row.addElement("gsdRemark").addText(gsdRemark);
                //销售合同商品编号
                if (al_Tmp2.get(54) == null) {
                    gesgoonum = "";
                } else {
                    gesgoonum = al_Tmp2.get(54).toString().trim();
                }
                row.addElement("gesgoonum").addText(gesgoonum);
                //销售合同商品名称
                if (al_Tmp2.get(55) == null) {
                    gesgoonam = "";
                } else {
                    gesgoonam = al_Tmp2.get(55).toString().trim();
                }
                row.addElement("gesgoonam").addText(gesgoonam);
                //包装方式
                if (al_Tmp2.get(56) == null) {
                    packmode = "";
                } else {
                    packmode = al_Tmp2.get(56).toString().trim();
                }
                row.addElement("packmode").addText(packmode);
                //长
                if (al_Tmp2.get(57) == null) {
                    length = "";
                } else {
                    length = al_Tmp2.get(57).toString().trim();
                }
                row.addElement("length").addText(length);
                //宽
                if (al_Tmp2.get(58) == null) {
                    width = "";
                } else {
                    width = al_Tmp2.get(58).toString().trim();
                }
                row.addElement("width").addText(width);
                //高
                if (al_Tmp2.get(59) == null) {
                    height = "";
                } else {
                    height = al_Tmp2.get(59).toString().trim();
                }
                row.addElement("height").addText(height);
                //毛重
                if (al_Tmp2.get(60) == null) {
                    grossweight = "";
                } else {
                    grossweight = al_Tmp2.get(60).toString().trim();
                }
                row.addElement("grossweight").addText(grossweight);
                //净重
                if (al_Tmp2.get(61) == null) {
                    netweight = "";
                } else {
                    netweight = al_Tmp2.get(61).toString().trim();
                }
                row.addElement("netweight").addText(netweight);
                //包装要求
                if (al_Tmp2.get(62) == null) {
                    gsdpacksize = "";
                } else {
                    gsdpacksize = al_Tmp2.get(62).toString().trim();
                }
                row.addElement("gsdpacksize").addText(gsdpacksize);
                //规格型号
                if (al_Tmp2.get(63) == null) {
                    gesstandard = "";
                } else {
                    gesstandard = al_Tmp2.get(63).toString().trim();
                }
                row.addElement("gesstandard").addText(gesstandard);

            }
            return doc;
        } catch (Exception onfex) {
            // The log keeps the raw message, while the EJBException carries the text returned by
            // exceptionHandle.
            String error = codsetf.ExceptionHandle.exceptionHandle(3, onfex.getMessage());
            log.writeLog("ERROR", "",
                         "", "SaleConSesBean", "getPrtGesGooGodForSel()",
                         onfex.getMessage());
            throw new EJBException(error);
        } finally {
            // If the DBManipulation1 constructor threw, exportData is null here. The resulting
            // exception is swallowed so it cannot replace the one already being thrown.
            try {
                exportData.disConnect();
            } catch (Exception sqlex) {
            }
        }
    }

}
