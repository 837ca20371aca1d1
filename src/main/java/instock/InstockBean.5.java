package instock;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;

import javax.ejb.EJBException;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class InstockBean {
    private static final String String = null;
    static Logger log = new Logger();

    private static String quoteIdentifier(String name) {
        return "[" + name.replace("]", "]]") + "]";
    }

    public Document getInstockforselect(String dbURL, String splnum, String billtype, String manunum) {
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        String strSql = "";
        String stockindnum = "";
        String billdate = "";
        String strstatus = "";
        String amt = "";
        String splnum_sql = "";
        String manunum_sql = "";
        try {
            if (dbURL == null || dbURL.trim().equals(""))
                dbURL = "DBA";
            else
                dbURL = dbURL.trim();

            if (billtype == null) billtype = "";
            else billtype = billtype.trim();
            if (manunum == null) manunum = "";
            else manunum = manunum.trim();
            manunum = Utils.pasteStr(manunum);
            dbManipulation = new DBManipulation1("usr", dbURL);//connect to DB
            if (splnum == null) splnum = "";
            else splnum = splnum.trim();
			splnum = Utils.pasteStr(splnum);
            Document doc = DocumentHelper.createDocument();
            Element ent = doc.addElement("ent");
            if (billtype.equals("S")) { //入库的,查询进销存库里面的单据
                if (!splnum.equals("")) {
                    splnum_sql = " and m.c_splnum='" + splnum + "' ";
                }
                if (!manunum.equals("")) {
                    manunum_sql = " and m.c_stockordnum='" + manunum + "' ";
                }
                strSql = "select m.c_stockindnum,m.c_operatdate,m.c_status,(isnull(m.c_amt,0)-isnull(m.c_bamt,0)) " +
                         " from " + quoteIdentifier(dbURL) + ".tbs_stockindepoth as m " +
                         " where isnull(m.c_status,'') in ('2','5') " + splnum_sql + manunum_sql +
                         " and isnull(m.c_balastatus,'1') in ('1','2') " +
                         " order by m.c_stockindnum desc";
                al_Tmp = dbManipulation.execSQL(strSql, 4);
                Iterator it = al_Tmp.iterator();
                it = al_Tmp.iterator();

                while (it.hasNext()) {
                    al_Tmp2 = (ArrayList) it.next();
                    Element row = ent.addElement("row");
                    if (al_Tmp2.get(0) == null) stockindnum = "";
                    else stockindnum = al_Tmp2.get(0).toString().trim();
                    if ("null".equals(stockindnum))
                        stockindnum = "";
                    row.addElement("stockindnum").addText(stockindnum);
                    if (al_Tmp2.get(1) == null) billdate = "";
                    else billdate = al_Tmp2.get(1).toString().trim();
                    if ("null".equals(billdate))
                        billdate = "";
                    if (billdate.indexOf(".") > 0)
                        billdate = billdate.substring(0, 10);
                    row.addElement("billdate").addText(billdate);
                    if (al_Tmp2.get(2) == null) strstatus = "";
                    else strstatus = al_Tmp2.get(2).toString().trim();
                    if("2".equals(strstatus))
                         strstatus = "确认";
                    else if("5".equals(strstatus))
                         strstatus = "审批通过";
                    row.addElement("status").addText(strstatus);

                    if (al_Tmp2.get(3) == null || al_Tmp2.get(3).equals("")) {
                        amt = "0.00";
                    } else {
                        amt = al_Tmp2.get(3).toString().trim();
                    }

                    row.addElement("amt").addText(amt);
                    row.addElement("DJLX").addText("S"); //采购入库单,(进销存,为其它入库单)
                    row.addElement("DJLXstr").addText("采购入库单(进销存)");
                }
            } else if (billtype.equals("M")) { //外加工入库的,查询制造信息库里面的单据
                if (!splnum.equals(""))
                    splnum_sql = " and m.c_splnum='" + splnum + "' ";
                if (!manunum.equals(""))
                    manunum_sql = " and m.c_machordnum='" + manunum + "' ";
                strSql = "select m.c_machindnum,m.c_operatdate,m.c_status,(isnull(m.c_amt,0)-isnull(m.c_bamt,0)) " +
                         " from " + quoteIdentifier(dbURL) + ".tbs_machindepoth as m " +
                         " where isnull(m.c_status,'') = '2' " + splnum_sql + manunum_sql +
                         " and isnull(m.c_balastatus,'1') in ('1','2') " +
                         " order by m.c_machindnum desc";
                al_Tmp = dbManipulation.execSQL(strSql, 4);
                Iterator it = al_Tmp.iterator();
                it = al_Tmp.iterator();
                while (it.hasNext()) {
                    al_Tmp2 = (ArrayList) it.next();
                    Element row = ent.addElement("row");
                    if (al_Tmp2.get(0) == null) stockindnum = "";
                    else stockindnum = al_Tmp2.get(0).toString().trim();
                    if ("null".equals(stockindnum))
                        stockindnum = "";
                    row.addElement("stockindnum").addText(stockindnum);

                    if (al_Tmp2.get(1) == null) billdate = "";
                    else billdate = al_Tmp2.get(1).toString().trim();
                    if ("null".equals(billdate))
                        billdate = "";
                    if (billdate.indexOf(".") > 0)
                        billdate = billdate.substring(0, 10);
                    row.addElement("billdate").addText(billdate);

                    if (al_Tmp2.get(2) == null) strstatus = "";
                    else strstatus = al_Tmp2.get(2).toString().trim();
                    if("2".equals(strstatus))
                         strstatus = "确认";

                    row.addElement("status").addText(strstatus);


                    if (al_Tmp2.get(3) == null || al_Tmp2.get(3).equals("")) {
                        amt = "0.00";
                    } else {
                        amt = al_Tmp2.get(3).toString().trim();
                    }
                    row.addElement("amt").addText(amt);
                    row.addElement("DJLX").addText("M"); //外加工厂入库单
                    row.addElement("DJLXstr").addText("外加工入库");
                }
                return doc;

            } else { //进销存入库单
                if (!splnum.equals(""))
                    splnum_sql = " and h.c_splnum='" + splnum + "' ";
                if (!manunum.equals(""))
                    manunum_sql = " and h.c_manunum='" + manunum + "' ";
                strSql = "select h.c_instocknum,h.c_billdate,h.c_status,(isnull(h.c_amt,0)-isnull(h.c_bamt,0)) " +
                         " from " + quoteIdentifier(dbURL) + ".tbt_instockh as h " +
                         " where isnull(h.c_billtype,'') ='S' " +
                         " and isnull(h.c_status,'') = '2' " + splnum_sql + manunum_sql +
                         " and isnull(h.c_balastatus,'1') in ('1','2') " +
                         " order by h.c_instocknum desc";
                al_Tmp = dbManipulation.execSQL(strSql, 4);
                Iterator it = al_Tmp.iterator();

                while (it.hasNext()) {
                    al_Tmp2 = (ArrayList) it.next();
                    Element row = ent.addElement("row");

                    if (al_Tmp2.get(0) == null) stockindnum = "";
                    else stockindnum = al_Tmp2.get(0).toString().trim();
                    if ("null".equals(stockindnum))
                        stockindnum = "";
                    row.addElement("stockindnum").addText(stockindnum);
                    if (al_Tmp2.get(1) == null) billdate = "";
                    else billdate = al_Tmp2.get(1).toString().trim();
                    if ("null".equals(billdate))
                        billdate = "";
                    if (billdate.indexOf(".") > 0)
                        billdate = billdate.substring(0, 10);
                    row.addElement("billdate").addText(billdate);
                    if (al_Tmp2.get(2) == null) strstatus = "";
                    else strstatus = al_Tmp2.get(2).toString().trim();
                    if("2".equals(strstatus))
                         strstatus = "确认";

                    row.addElement("status").addText(strstatus);
                    if (al_Tmp2.get(3) == null || al_Tmp2.get(3).equals("")) {
                        amt = "0.00";
                    } else {
                        amt = al_Tmp2.get(3).toString().trim();
                    }

                    row.addElement("amt").addText(amt);
                    row.addElement("DJLX").addText("T"); //采购入库单(其它)
                    row.addElement("DJLXstr").addText("采购入库单");

                }
            }
            return doc;
        } catch (Exception ex) {
            System.out.println("InstockBean-->getInstockforselect-->strSql:" + strSql);
            String error = codset.ExceptionHandle.exceptionHandle(3, ex.getMessage());
            log.writeLog("ERROR", "", "", "InstockBean",
                         "getInstockforselect", ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                if (dbManipulation != null)
                    dbManipulation.disConnect();
            } catch (Exception e) {;
            }
        }
    }

    /**
     * @param c_billtype String
     * @param instockhBean InstockhBean
     * @param instockdBean InstockdBean
     * @throws EJBException
     */
    public void doSave(String c_billtype, InstockhBean instockhBean, InstockdBean instockdBean) throws
            EJBException {
        String instocknum = "";
        try {
            addOneInstockh(c_billtype, instockhBean); // insert tbt_instockh
            instocknum = instockhBean.getInstocknum();
            addOneInstockd(instocknum, instockdBean); //insert tbt_instockd
        } catch (Exception e) {}
    }

    // saves the bill and then updates the manufacture send quantity
    public void doSave2(String c_billtype, InstockhBean instockhBean, InstockdBean instockdBean) throws
            EJBException {
        String instocknum = "";
        try {
            addOneInstockh(c_billtype, instockhBean);
            instocknum = instockhBean.getInstocknum();

            addOneInstockd2(instocknum, instockdBean);
            updOneManufactureSendqty(instocknum.trim());
        } catch (Exception e) {}
    }

    /**
     * @param c_billtype String
     * @param instockhBean InstockhBean
     * @throws EJBException
     */
    private void addOneInstockh(String c_billtype, InstockhBean instockhBean) throws
            EJBException {
        addOneInstockh("", c_billtype, instockhBean);
    }

    /**
     * @param dbURL String
     * @param c_billtype String
     * @param instockhBean InstockhBean
     * @throws EJBException
     */
    private void addOneInstockh(String dbURL, String c_billtype, InstockhBean instockhBean) throws
            EJBException {
        DBManipulation1 dbManipulation = null;
        String strinstocknum = null;
        String strmanunum = null;
        String strsplnum = null;
        String stroperator = null;
        String strbilldate = null;
        java.sql.Timestamp date_billdate = null;
        String strshipmentnum = null;
        String strshipmentdate = null;
        java.sql.Timestamp date_shipmentdate = null;
        String strbaladate = null;
        java.sql.Timestamp date_baladate = null;
        String stramt = null;
        String strbilltype = null;
        String strstatus = null;
        String strremark = null;
        String strbalastatus = null;
        String strsubscription = null;
        String strcompnum = null;
        String cursys = null;
        String exrate = null;
        String rmbamt = null;
        String wahnum = null;
        String fileName = "";
        String clsnum = null;
        String creatdate = null;
        String strrealbilldates = null;
        java.sql.Timestamp date_realbilldates = null;
        java.sql.Timestamp date_creatdate = null;
        String contractnum = null;

        String strSql = "";
        try {
            dbManipulation = new DBManipulation1("usr" + dbURL); //connect to DB
			// 接受明细表中的开票日期
			strrealbilldates = instockhBean.getRealbilldates();
			if (strrealbilldates == null)
				strrealbilldates = "";
			else
				strrealbilldates = strrealbilldates.trim();
			if (strrealbilldates.length() > 10){
				date_realbilldates = java.sql.Timestamp.valueOf(strrealbilldates);
			} else if (strrealbilldates.length() < 10) {
				date_realbilldates = java.sql.Timestamp.valueOf(
						"1900-01-01 00:00:00.0");
			} else {
				date_realbilldates = java.sql.Timestamp.valueOf(
						strrealbilldates + " 00:00:00.0");
			}
            // get input parameters
            strinstocknum = instockhBean.getInstocknum();
            if (strinstocknum == null)
                strinstocknum = "";
            else
                strinstocknum = strinstocknum.trim();
			strinstocknum = Utils.specialReal(strinstocknum);
			strinstocknum = Utils.pasteStr(strinstocknum);
            strmanunum = instockhBean.getManunum();
            if (strmanunum == null)
                strmanunum = "";
            else
                strmanunum = strmanunum.trim();
			strmanunum = Utils.specialReal(strmanunum);
			strmanunum = Utils.pasteStr(strmanunum);
            strsplnum = instockhBean.getSplnum();
            if (strsplnum == null)
                strsplnum = "";
            else
                strsplnum = strsplnum.trim();
			strsplnum = Utils.specialReal(strsplnum);
			strsplnum = Utils.pasteStr(strsplnum);
            stroperator = instockhBean.getOperator();
            if (stroperator == null)
                stroperator = "";
            else
                stroperator = stroperator.trim();
			stroperator = Utils.specialReal(stroperator);
			stroperator = Utils.pasteStr(stroperator);
            strbilldate = instockhBean.getBilldate();
            if (strbilldate == null) {
                strbilldate = "";
            } else {
                strbilldate = strbilldate.trim();
            }
            if (strbilldate.length() > 10) {
                date_billdate = java.sql.Timestamp.valueOf(strbilldate);
            } else if (strbilldate.length() < 10) {
                date_billdate = java.sql.Timestamp.valueOf(
                        "1900-01-01 00:00:00.0");
            } else {
                date_billdate = java.sql.Timestamp.valueOf(
                        strbilldate + " 00:00:00.0");
            }
            strshipmentnum = instockhBean.getShipmentnum();
            if (strshipmentnum == null)
                strshipmentnum = "";
            else
                strshipmentnum = strshipmentnum.trim();
			strshipmentnum = Utils.specialReal(strshipmentnum);
			strshipmentnum = Utils.pasteStr(strshipmentnum);

            strshipmentdate = instockhBean.getShipmentdate();
            if (strshipmentdate == null) {
                strshipmentdate = "";
            } else {
                strshipmentdate = strshipmentdate.trim();
            }
            if (strshipmentdate.length() > 10) {
                date_shipmentdate = java.sql.Timestamp.valueOf(strshipmentdate);
            } else if (strshipmentdate.length() < 10) {
                date_shipmentdate = java.sql.Timestamp.valueOf(
                        "1900-01-01 00:00:00.0");
            } else {
                date_shipmentdate = java.sql.Timestamp.valueOf(
                        strshipmentdate + " 00:00:00.0");
            }
            strbaladate = instockhBean.getBaladate();
            if (strbaladate == null)
                strbaladate = "";
            else
                strbaladate = strbaladate.trim();
            if (strbaladate.length() > 10) {
                date_baladate = java.sql.Timestamp.valueOf(strbaladate);
            } else if (strbaladate.length() < 10) {
                date_baladate = java.sql.Timestamp.valueOf(
                        "1900-01-01 00:00:00.0");
            } else {
                date_baladate = java.sql.Timestamp.valueOf(
                        strbaladate + " 00:00:00.0");
            }

            stramt = instockhBean.getAmt();
            if (stramt == null)
                stramt = "";
            else
                stramt = stramt.trim();
			stramt = Utils.pasteStr(stramt);
            strbilltype = c_billtype;
            if (strbilltype == null)
                strbilltype = "";
            else
                strbilltype = strbilltype.trim();
			strbilltype = Utils.specialReal(strbilltype);
			strbilltype = Utils.pasteStr(strbilltype);
            strstatus = instockhBean.getStatus();
            if (strstatus == null) {
                strstatus = "";
            } else {
                strstatus = strstatus.trim();
            }

            strremark = instockhBean.getRemark();
            if (strremark == null)
                strremark = "";
            else
                strremark = strremark.trim();
			strremark = Utils.specialReal(strremark);
			strremark = Utils.pasteStr(strremark);
            strbalastatus = instockhBean.getBalastatus();
            if (strbalastatus == null)
                strbalastatus = "";
            else
                strbalastatus = strbalastatus.trim();
            strsubscription = instockhBean.getSubscription();
            if (strsubscription == null)
                strsubscription = "0";
            else
                strsubscription = strsubscription.trim();
			strsubscription = Utils.pasteStr(strsubscription);
            strcompnum = instockhBean.getCompnum();
            if (strcompnum == null)
                strcompnum = "";
            else
                strcompnum = strcompnum.trim();
			strcompnum = Utils.specialReal(strcompnum);
			strcompnum = Utils.pasteStr(strcompnum);
            cursys = instockhBean.getStrcursys();
            if (cursys == null)
                cursys = "";
            else
                cursys = cursys.trim();
			cursys = Utils.pasteStr(cursys);
            exrate = instockhBean.getStrexrate();
            if (exrate == null)
                exrate = "";
            else
                exrate = exrate.trim();
			exrate = Utils.pasteStr(exrate);
            rmbamt = instockhBean.getStrrmbamt();
            if (rmbamt == null)
                rmbamt = "";
            else
                rmbamt = rmbamt.trim();
            BigDecimal bdc_rmbamt = new BigDecimal(rmbamt.equals("") ? "0" :
                    rmbamt);
            wahnum = instockhBean.getStrwahnum();
            if (wahnum == null)
                wahnum = "";
            else
                wahnum = wahnum.trim();
			wahnum = Utils.specialReal(wahnum);
			wahnum = Utils.pasteStr(wahnum);

            fileName = instockhBean.getFilename();
            if (fileName == null)
                fileName = "";
            else
                fileName = fileName.trim();
			fileName = Utils.pasteStr(fileName);

            clsnum = instockhBean.getClsnum();
            if (clsnum == null)
                clsnum = "";
            else
                clsnum = clsnum.trim();
			clsnum = Utils.pasteStr(clsnum);

            creatdate = instockhBean.getCreatdate();
            if (creatdate == null) {
                creatdate = "";
            } else {
                creatdate = creatdate.trim();
            }
            if (creatdate.length() > 10) {
                date_creatdate = java.sql.Timestamp.valueOf(creatdate);

            } else if (creatdate.length() < 10) {
                date_creatdate = java.sql.Timestamp.valueOf(
                        "1900-01-01 00:00:00.0");
            } else {
                date_creatdate = java.sql.Timestamp.valueOf(
                        creatdate + " 00:00:00.0");
            }

            contractnum = instockhBean.getContractnum();
            if (contractnum == null)
                contractnum = "";
            else
                contractnum = contractnum.trim();
			contractnum = Utils.specialReal(contractnum);
			contractnum = Utils.pasteStr(contractnum);

            // insert into tbt_instockh
            strSql = "insert tbt_instockh" +
                  " (c_instocknum,c_manunum,c_splnum,c_operator,c_billdate," +
                  "c_shipmentnum,c_shipmentdate,c_baladate,c_amt," +
                  "c_billtype,c_status,c_remark,c_subscription,c_compnum," +
                  "c_cursys,c_exrate,c_rmbamt,c_wahnum," +
                  "c_filename,c_clsnum,c_creatdate,c_realbilldates,c_contractnum) values(" +
                  "'" + strinstocknum + "','" + strmanunum + "','" +
                  strsplnum +
                  "','" + stroperator + "','" + date_billdate + "','" +
                  strshipmentnum + "','" + date_shipmentdate + "','" +
                  date_baladate + "','" + stramt + "','" + strbilltype +
                  "'," + "'1','" + strremark + "','" + strsubscription + "','" +
                  strcompnum +
                  "','" + cursys + "','" + exrate + "','" + bdc_rmbamt + "','" +
                  wahnum + "','" + fileName + "','" +
                  clsnum +
                  "','" + date_creatdate +
                  "','"  + date_realbilldates + "','" + contractnum+"')";

            dbManipulation.execUpdate(strSql);
        } catch (Exception ex) {
		    System.out.println("strSql:"+strSql);
            String error = codset.ExceptionHandle.exceptionHandle(3, ex.getMessage());
            log.writeLog("ERROR", "", "", "InstockBean",
                               "addOneInstockh", ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                if (dbManipulation != null)
                    dbManipulation.disConnect();
            } catch (Exception e) {;
            }
        }
    }




}
