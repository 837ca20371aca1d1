package instock;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import java.util.ArrayList;
import java.util.Iterator;

import javax.ejb.EJBException;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

import salmng.ExceptionHandle;

public class InstockBean {
  private static final String String = null;
  static Logger log = new Logger();

  /**
   * 检查库名/属主名是否只由标识符字符和点组成
   */
  private static boolean isIdentifierPath(java.lang.String name) {
    for (int i = 0; i < name.length(); i++) {
      char c = name.charAt(i);
      if (!Character.isLetterOrDigit(c) && "_@#$.".indexOf(c) < 0) {
        return false;
      }
    }
    return true;
  }

  /**
   * 根据采购订单设置入库单明细参数
   */
  public InstockdBean setInstockDetail(String manunum,
                                       InstockdBean instockdBean) {
    //数据库操作
    DBManipulation1 dbManipulation = null;
    String strSql = "";

    InstockdBean instockd = null;
    InstockdData instockData = null;
    ArrayList al_Tmp = new ArrayList();
    ArrayList al_Tmp2 = new ArrayList();
    String seqno = "";
    String goonum = "";
    String unit = "";
    String standard = "";
    String price = "";
    String packsize = "";
    String packunit = "";
    String pcs = "";
    String otherunit="";
    String otherqty="";
    String otherprice="";
    String amt = "";
    String remark = "";
    String goonam="";
    String instockqty="";

    try {
      //数据库连接
      dbManipulation = new DBManipulation1("usr");
      instockd = new InstockdBean();
      // 单引号转义，防止SQL注入
      strSql =
          "select md.c_mununum,md.c_goonum,md.c_standard,md.c_unit,md.c_packsize,md.c_packunit,md.c_pcs,"+
          "md.c_qty,md.c_instockqty,md.c_price,md.c_amt,md.c_packing,md.c_quality,md.c_remark,md.c_otherunit,"+
          "md.c_otherqty,md.c_seqno,md.c_orseqno,md.c_ex1,md.c_ex2,md.c_ex3,md.c_ex4,md.c_ex5,md.c_otherprice,"+
          "md.c_gooname from tbt_manufactured as md where md.c_otherqty > md.c_instockqty and c_mununum='"+
          (manunum == null ? null : manunum.replace("'", "''"))+"'";
      al_Tmp = dbManipulation.execSQL(strSql, 25);
      for (Iterator it = al_Tmp.iterator(); it.hasNext(); ) {
        al_Tmp2 = (ArrayList) it.next();
        if(al_Tmp2.get(16)==null)
        {seqno="";}
        else
        {seqno = al_Tmp2.get(16).toString().trim();}
        if(al_Tmp2.get(1)==null)
        {goonum="";}
        else
        {goonum = al_Tmp2.get(1).toString().trim();}
        if(al_Tmp2.get(3)==null)
        {unit="";}
        else
        {unit = al_Tmp2.get(3).toString().trim();}
        if(al_Tmp2.get(2)==null)
        {standard="";}
        else
        {standard = al_Tmp2.get(2).toString().trim();}
        if(al_Tmp2.get(4)==null)
        {packsize="";}
        else
        {packsize = al_Tmp2.get(4).toString().trim();}
        if(al_Tmp2.get(5)==null)
        {packunit="";}
        else
        {packunit = al_Tmp2.get(5).toString().trim();}
        if(al_Tmp2.get(6)==null)
        {pcs="";}
        else
        {pcs = al_Tmp2.get(6).toString().trim();}
        if(al_Tmp2.get(8)==null)
        {instockqty="";}
        else
        {instockqty = al_Tmp2.get(8).toString().trim();}
        if(al_Tmp2.get(14)==null)
        {otherunit="";}
        else
        {otherunit = al_Tmp2.get(14).toString().trim();}
        if(al_Tmp2.get(15)==null)
        {otherqty="";}
        else
        {otherqty = al_Tmp2.get(15).toString().trim();}
        if(al_Tmp2.get(23)==null)
        {otherprice="";}
        else
        {otherprice = al_Tmp2.get(23).toString().trim();}
        if(al_Tmp2.get(10)==null)
        {amt="";}
        else
        {amt = al_Tmp2.get(10).toString().trim();}
        if(al_Tmp2.get(13)==null)
        {remark="";}
        else
        {remark = al_Tmp2.get(13).toString().trim();}
        if(al_Tmp2.get(24)==null)
        {goonam="";}
        else
        {goonam = al_Tmp2.get(24).toString().trim();}
        double otherOnqty = Double.parseDouble(otherqty)-Double.parseDouble(instockqty);
        String strOtherOnqty = java.lang.String.valueOf(otherOnqty);

        instockData = new InstockdData();
        instockData.setGoonum(goonum);
        instockData.setUnit(unit);
        instockData.setStandard(standard);
        instockData.setPrice(price);
        instockData.setPacksize(packsize);
        instockData.setPackunit(packunit);
        instockData.setPcs(pcs);
        instockData.setQty(strOtherOnqty);
        instockData.setOtherqty(strOtherOnqty);
        instockData.setOtherunit(otherunit);
        instockData.setOtherprice(otherprice);
        instockData.setAmt(amt);
        instockData.setRemark(remark);
        instockData.setSeqno("");
        instockData.setGooname(goonam);
        instockData.setOrseqno(seqno);
        instockData.setInstocknum("");
        instockd.addRow(instockData);
      }
      return instockd;
    }
    catch (Exception ex) {
      System.out.println("strSql:"+strSql);
      String error = codset.ExceptionHandle.exceptionHandle(3, ex.getMessage());
      log.writeLog("ERROR", "", "", "InstockBean",
                   "setInstockDetail()", ex.getMessage());
      throw new EJBException(error);
    }
    finally {
      try {
        if (dbManipulation != null) {
          dbManipulation.disConnect();
        }
      }
      catch (Exception e) {}
    }

  }

  /**
   * 外加工单选择
   */
  public Document getManuforselect(String dbURL, String modID, String splnum) {
    DBManipulation1 dbManipulation = null;
    String strSql = "";
    ArrayList al_Tmp = new ArrayList();
    ArrayList al_Tmp2 = new ArrayList();
    String manunum = "";
    String contractnum = "";
    String splnam = "";
    String billdate = "";
    String strstatus = "";
    String amt = "";
    String bamt = "";
    String splnum_sql = "";

    try {
      if (dbURL == null || dbURL.trim().equals("")) {
        dbURL = "DBA";
      } else {
        dbURL = dbURL.trim();
      }
      if (!isIdentifierPath(dbURL)) {
        throw new IllegalArgumentException("invalid dbURL: " + dbURL);
      }
      if (modID == null) {
        modID = "";
      } else {
        modID = modID.trim();
      }
      dbManipulation = new DBManipulation1("usr", dbURL);
      if (splnum == null) {
        splnum = "";
      } else {
        splnum = splnum.trim();
      }
      splnum = Utils.pasteStr(splnum);
      Document doc = DocumentHelper.createDocument();
      Element ent = doc.addElement("ent");
      Element row;

      if (modID.equals("Stkbpayapp")) {
        //查询采购订单
        if (!splnum.equals("")) {
          splnum_sql = " and h.c_splnum='" + splnum + "' ";
        }
        strSql =
            " select h.c_manunum,h.c_contractnum,h.c_billdate,h.c_status,h.c_amt,sd.c_splnam,h.c_bamt, "
                 + " isnull((select count(*) from tbt_checkbookh where c_splnum = h.c_splnum and isnull(c_manunum,'') = h.c_manunum and c_billtype = 'P' and  c_status in ('1','2','3','4','6','7')),0)"
                + " from " + dbURL + ".tbt_manufactureh as h," + dbURL +
                ".tba_splcod as sd "
                + " where h.c_splnum *= sd.c_splnum "
                + " and isnull(h.c_billtype,'') ='S' "
                + " and isnull(h.c_status,'') in ('2','5','9')" + splnum_sql +
                " and isnull(h.c_balastatus,'1') in ('1','2') "
                + " order by h.c_manunum";
      } else {
        if (!splnum.equals("")) {
          splnum_sql = " and h.c_splnum='" + splnum + "' ";
        }
        strSql =
            "select h.c_manunum,h.c_contractnum,h.c_billdate,h.c_status,h.c_amt,sd.c_splnam "
                + " from tbt_manufactureh as h,tba_splcod as sd "
                + " where h.c_splnum *= sd.c_splnum "
                + " and isnull(h.c_billtype,'') ='S' "
                + " and isnull(h.c_status,'') in('1','2','5','6','7','8','9')" +
                splnum_sql + " and isnull(h.c_balastatus,'1')='1' "
                + " order by h.c_manunum";

      }
      al_Tmp = dbManipulation.execSQL(strSql, 8);
      for (Iterator it = al_Tmp.iterator(); it.hasNext(); ) {
        al_Tmp2 = (ArrayList) it.next();
        if (al_Tmp2.get(4) != null && !al_Tmp2.get(4).equals("")) {
          amt = (String) al_Tmp2.get(4).toString().trim();
        } else {
          amt = "0.00";
        }
        if (modID.equals("Stkbpayapp")) {
          if (Float.valueOf(amt).floatValue() == 0) {
            continue;
          }
        }

       row = ent.addElement("row");
        if (al_Tmp2.get(0) == null) {
          manunum = "";
        } else {
          manunum = al_Tmp2.get(0).toString().trim();
        }
        if("null".equals(manunum))
        { manunum=""; }
        row.addElement("manunum").addText(manunum);
        if (al_Tmp2.get(1) == null) {
          contractnum = "";
        } else {
          contractnum = al_Tmp2.get(1).toString().trim();
        }
        if("null".equals(contractnum))
        { contractnum=""; }
        row.addElement("contractnum").addText(contractnum);
        if (al_Tmp2.get(2) == null) {
          billdate = "";
        } else {
          billdate = al_Tmp2.get(2).toString().trim();
        }
        if("null".equals(billdate))
        { billdate=""; }
        if (billdate.indexOf(".") > 0) //剔除时间值
        {
          billdate = billdate.substring(0, 10);
        }
        row.addElement("billdate").addText(billdate);
        if (al_Tmp2.get(3) == null) {
          strstatus = "";
        } else {
          strstatus = al_Tmp2.get(3).toString().trim();
        }
        if ("2".equals(strstatus)) {
          strstatus = "确认";
        } else if ("5".equals(strstatus)) {
          strstatus = "部分入库";
        } else if ("9".equals(strstatus)) {
          strstatus = "审批通过";
        }
        row.addElement("status").addText(strstatus);
        row.addElement("amt").addText(amt);
        if (al_Tmp2.get(5) == null) {
          splnam = "";
        } else {
          splnam = al_Tmp2.get(5).toString().trim();
        }
        if("null".equals(splnam))
        { splnam=""; }
        row.addElement("splnam").addText(splnam);
        if (al_Tmp2.get(6) != null && !al_Tmp2.get(6).equals("")) {
          bamt = (String) al_Tmp2.get(6).toString().trim();
        } else {
          bamt = "0.00";
        }
        row.addElement("bamt").addText(bamt);
        row.addElement("DJLX").addText("T");
        row.addElement("DJLXstr").addText("采购订单");
        String chkflg = "0";
        if (al_Tmp2.get(7) != null && ! al_Tmp2.get(7).equals("")){
              chkflg=al_Tmp2.get(7).toString().trim();
        }else{
              chkflg="0";
        }
        row.addElement("chkflg").addText(chkflg);
      }
      if (!splnum.equals("")) {
        //查询外加工单
        splnum_sql = " and m.c_splnum='" + splnum + "' ";
      }
      strSql =
          "select m.c_machordernum,m.c_contractnum,m.c_operatdate,m.c_status,m.c_amt,sd.c_splnam,m.c_bamt "
              + " from " + dbURL + ".tbs_machorderh as m," + dbURL +
              ".tba_splcod as sd "
              + " where m.c_splnum *= sd.c_splnum "
              + " and isnull(m.c_status,'') in ('2','3','8') " + splnum_sql +
              " and isnull(m.c_balastatus,'1') in ('1','2') "
              + " order by m.c_machordernum";
      al_Tmp = dbManipulation.execSQL(strSql, 7);
      for (Iterator it = al_Tmp.iterator(); it.hasNext(); ) {
        al_Tmp2 = (ArrayList) it.next();

        row = ent.addElement("row");
        if (al_Tmp2.get(0) == null) {
          manunum = "";
        } else {
          manunum = al_Tmp2.get(0).toString().trim();
        }
        if("null".equals(manunum))
        { manunum=""; }
        row.addElement("manunum").addText(manunum);
        if (al_Tmp2.get(1) == null) {
          contractnum = "";
        } else {
          contractnum = al_Tmp2.get(1).toString().trim();
        }
        if("null".equals(contractnum))
        { contractnum=""; }
        row.addElement("contractnum").addText(contractnum);
        if (al_Tmp2.get(2) == null) {
          billdate = "";
        } else {
          billdate = al_Tmp2.get(2).toString().trim();
        }
        if("null".equals(billdate))
        { billdate=""; }

        if (billdate.indexOf(".") > 0) //剔除时间值
        {
          billdate = billdate.substring(0, 10);

        }
        row.addElement("billdate").addText(billdate);

        if (al_Tmp2.get(3) == null) {
          strstatus = "";
        } else {
          strstatus = al_Tmp2.get(3).toString().trim();
        }
        if ("2".equals(strstatus)) {
          strstatus = "确认";
        } else if ("3".equals(strstatus)) {
          strstatus = "部分入库";
        } else if ("8".equals(strstatus)) {
          strstatus = "审批通过";
        }
        row.addElement("status").addText(strstatus);

        if (al_Tmp2.get(4) != null && !al_Tmp2.get(4).equals("")) {
          amt = (String) al_Tmp2.get(4).toString().trim();
        } else {
          amt = "0.00";
        }
        row.addElement("amt").addText(amt);


        if (al_Tmp2.get(5) == null) {
          splnam = "";
        } else {
          splnam = al_Tmp2.get(5).toString().trim();
        }
        if("null".equals(splnam))
        { splnam=""; }
        row.addElement("splnam").addText(splnam);
        if (al_Tmp2.get(6) != null && !al_Tmp2.get(6).equals("")) {
          bamt = (String) al_Tmp2.get(6).toString().trim();
        } else {
          bamt = "0.00";
        }
        row.addElement("bamt").addText(bamt);
        row.addElement("DJLX").addText("M");
        row.addElement("DJLXstr").addText("外加工单");
        row.addElement("chkflg").addText("0");
      }
      if (!splnum.equals("")) {
        splnum_sql = " and m.c_splnum='" + splnum + "' ";
      }
      strSql =
          "select m.c_stockordernum,m.c_contractnum,m.c_orddate,m.c_status,m.c_amt,sd.c_splnam,m.c_bamt "
              + " from " + dbURL + ".tbs_stockorderh as m," + dbURL +
              ".tba_splcod as sd "
              + " where m.c_splnum *= sd.c_splnum "
              + " and isnull(m.c_status,'') in ('2','3','5','8') " + splnum_sql +
              " and isnull(m.c_balastatus,'1') in ('1','2') "
              + " order by m.c_stockordernum";
      al_Tmp = dbManipulation.execSQL(strSql, 7);
      for (Iterator it = al_Tmp.iterator(); it.hasNext(); ) {
        al_Tmp2 = (ArrayList) it.next();
        row = ent.addElement("row");
        if (al_Tmp2.get(0) == null) {
          manunum = "";
        } else {
          manunum = al_Tmp2.get(0).toString().trim();
        }
        if("null".equals(manunum))
        { manunum=""; }
        row.addElement("manunum").addText(manunum);
        if (al_Tmp2.get(1) == null) {
          contractnum = "";
        } else {
          contractnum = al_Tmp2.get(1).toString().trim();
        }
        if("null".equals(contractnum))
        { contractnum=""; }
        row.addElement("contractnum").addText(contractnum);
        if (al_Tmp2.get(2) == null) {
          billdate = "";
        } else {
          billdate = al_Tmp2.get(2).toString().trim();
        }
        if("null".equals(billdate))
        { billdate=""; }
        if (billdate.indexOf(".") > 0) //剔除时间值
        {
          billdate = billdate.substring(0, 10);

        }
        row.addElement("billdate").addText(billdate);
        if (al_Tmp2.get(3) == null) {
          strstatus = "";
        } else {
          strstatus = al_Tmp2.get(3).toString().trim();
        }
        if ("2".equals(strstatus)) {
          strstatus = "确认";
        } else if ("3".equals(strstatus)) {
          strstatus = "部分入库";
        } else if ("5".equals(strstatus)) {
          strstatus = "完全入库";
        } else if ("8".equals(strstatus)) {
          strstatus = "审批通过";
        }
        row.addElement("status").addText(strstatus);

        if (al_Tmp2.get(4) != null && !al_Tmp2.get(4).equals("")) {
          amt = (String) al_Tmp2.get(4).toString().trim();
        } else {
          amt = "0.00";
        }
        row.addElement("amt").addText(amt);
        if (al_Tmp2.get(5) == null) {
          splnam = "";
        } else {
          splnam = al_Tmp2.get(5).toString().trim();
        }
        if("null".equals(splnam))
        { splnam=""; }
        row.addElement("splnam").addText(splnam);
        if (al_Tmp2.get(6) != null && !al_Tmp2.get(6).equals("")) {
          bamt = (String) al_Tmp2.get(6).toString().trim();
        } else {
          bamt = "0.00";
        }
        row.addElement("bamt").addText(bamt);
        row.addElement("DJLX").addText("S");
        row.addElement("DJLXstr").addText("采购订单(进销存)");
        row.addElement("chkflg").addText("0");

      }
      return doc;
    } catch (Exception ex) {
      System.out.println(
          "InstockBean-->getManuforselect-->strSql:" + strSql);
      String error = codset.ExceptionHandle.exceptionHandle(3, ex.getMessage());
      log.writeLog("ERROR", "", "", "InstockBean",
                   "getManuforselect", ex.getMessage());
      throw new EJBException(error);
    } finally {
      try {
        if (dbManipulation != null) {
          dbManipulation.disConnect();
        }
      } catch (Exception e) {}
    }

  }

}
