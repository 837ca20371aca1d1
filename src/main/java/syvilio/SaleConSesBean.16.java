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

public class SaleConSesBean
{

  static Logger log = new Logger();
  OptSesEJBBean optSesEJB = null;


  public Document getPrtGooGodForSel(String clsnum, String gesnum)
  {
    DBManipulation1 dbManipulation = null;
    ArrayList al_Tmp = new ArrayList();
    ArrayList al_Tmp2 = new ArrayList();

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
    String c_ex22 = "";

    try
    {
      Timestamp oprTim = 
        new Timestamp(System.currentTimeMillis());
      dbManipulation = new DBManipulation1("usr");
      String strhe = optSesEJB.getOptVal("", "GOODSCOMPOSITOR");
      precision = optSesEJB.getOptVal("", "ITEMPRICEDECDIGITS");
      precision = common.utils.Utils.nullToDefault(precision, "2");
      int precision1 = Integer.parseInt(precision);
      

      if (strhe == null)
        strhe = "C";
      else
        strhe = strhe.trim();
      // quotes are doubled so the values stay inside their SQL string literals
      String strSql = 
        "select gd.c_goonum,gd.c_clsnum,gd.c_goonam,gd.c_goodes,gd.c_basunt,gd.c_othunt,gd.c_hlpmrk,gd.c_barcod,gd.c_goothncls,gd.c_lenrat,gd.c_refpurpri,gd.c_refsalpri,gd.c_gooimg,gd.c_drwnum,gd.c_perwgh,gd.c_pervol,gd.c_wllthn,gd.c_pubdifmin,gd.c_pubdifmax,gd.c_ratval,gd.c_qlyprt,gd.c_mrk,gd.c_credat,gd.c_upddat,gd.c_creman,gd.c_updman,gd.c_ex1,gd.c_ex2,gd.c_ex3,gd.c_ex4,gd.c_ex5,gd.c_ex6,gd.c_ex7,gd.c_ex8,gd.c_ex9,gd.c_ex10,gd.c_ex11,gd.c_ex12,gd.c_ex13,gd.c_ex14,gd.c_ex15,gd.c_ex16,gd.c_ex17,gd.c_ex18,gd.c_ex19,gd.c_ex20,gd.c_ex27,if(isnull(gsd.c_usefullife,'3000-01-01')>='" + 
        oprTim + "') then gsd.c_price else 0 endif,gd.c_ex30,gd.c_ex31," +
        "gd.c_ex32,gd.c_ex33,gd.c_20qty,gd.c_ex22" +
        " from DBA.tba_goocod as gd,DBA.tba_gesgoocod as gsd" +
        " where gd.c_goonum*=gsd.c_goonum and gsd.c_gesnum='" +
        (gesnum == null ? null : gesnum.replace("'", "''")) + 
        "' and gd.c_clsnum='" +
        (clsnum == null ? null : clsnum.replace("'", "''")) + "'";
      
      if ("C".equals(strhe)) {
          strSql += " order by gd.c_goonum";
        } else if ("N".equals(strhe)) {
          strSql += " order by gd.c_goonam";
        }
        al_Tmp = dbManipulation.execSQL(strSql, 54);
        
        Iterator it = al_Tmp.iterator();
        Document doc = DocumentHelper.createDocument();

        Element ent = doc.addElement("ent");

        Element row = null;
        while (it.hasNext())
        {
          al_Tmp2 = (ArrayList)it.next();
          row = ent.addElement("row");

          if (al_Tmp2.get(0) != null)//客户料号
            goonum = al_Tmp2.get(0).toString().trim();
          else
            goonum = "";
          if ("null".equals(goonum))
            goonum = "";
          row.addElement("goonum").addText(goonum);
          
          
          row.addElement("gesgoonum").addText(getGesGooCod(goonum, gesnum));


          if (al_Tmp2.get(26) != null)//客户自制型号
            ciqgoonum = al_Tmp2.get(26).toString().trim();
          else
            ciqgoonum = "";
          if ("null".equals(ciqgoonum))
            ciqgoonum = "";
          row.addElement("ciqgoonum").addText(ciqgoonum);

          if (al_Tmp2.get(2) != null)//产品名称
            goonam = al_Tmp2.get(2).toString().trim();
          else
            goonam = "";
          if ("null".equals(goonam))
            goonam = "";
          row.addElement("goonam").addText(goonam);



          if (al_Tmp2.get(27) != null)//英文品名
            gooengname = al_Tmp2.get(27).toString().trim();
          else
            gooengname = "";
          if ("null".equals(gooengname))
            gooengname = "";
          row.addElement("gooengname").addText(gooengname);

          if (al_Tmp2.get(28) != null)//产品规格
            standard = al_Tmp2.get(28).toString().trim();
          else
            standard = "";
          if ("null".equals(standard))
            standard = "";
          row.addElement("standard").addText(standard);

          if (al_Tmp2.get(4) != null)//库存单位
            basunt = al_Tmp2.get(4).toString().trim();
          else
            basunt = "";
          if ("null".equals(basunt))
            basunt = "";
          row.addElement("basunt").addText(basunt);

          if (al_Tmp2.get(11) != null&&!al_Tmp2.get(11).equals("NULL")&&!al_Tmp2.get(11).equals(""))//参考售价
            refsalpri = al_Tmp2.get(11).toString().trim();
          else
            refsalpri = "0.0000";
          refsalpri = common.utils.Utils.specialChar(refsalpri);
          BigDecimal bigrefsalpri = new BigDecimal(refsalpri);
          bigrefsalpri = bigrefsalpri.setScale(precision1,BigDecimal.ROUND_HALF_DOWN);
          row.addElement("refsalpri").addText(bigrefsalpri.toString());

          if (al_Tmp2.get(30) != null)//规格量值
            packsize = al_Tmp2.get(30).toString().trim();
          else
            packsize = "0";
          if ("null".equals(packsize))
            packsize = "0";
          if ("".equals(packsize))
            packsize = "0";
          row.addElement("packsize").addText(packsize);

          if (al_Tmp2.get(29) != null)//规格单位
            packunit = al_Tmp2.get(29).toString().trim();
          else
            packunit = "";
          if ("null".equals(packunit))
            packunit = "";
          row.addElement("packunit").addText(packunit);

          if (al_Tmp2.get(5) != null)//备选单位
            othunt = al_Tmp2.get(5).toString().trim();
          else
            othunt = "";
          if ("null".equals(othunt))
            othunt = "";
          row.addElement("othunt").addText(othunt);
          
          if (al_Tmp2.get(32) != null)//优先级
            c_ex7 = al_Tmp2.get(32).toString().trim();
          else
            c_ex7 = "";
          
          if ("null".equals(c_ex7))
            c_ex7 = "";
          row.addElement("c_ex7").addText(c_ex7);
          
          if (al_Tmp2.get(33) != null)//考核额
            c_ex8 = al_Tmp2.get(33).toString().trim();
          else
            c_ex8 = "";
          
          if ("null".equals(c_ex8))
            c_ex8 = "";
          row.addElement("c_ex8").addText(c_ex8);
          
          if (al_Tmp2.get(34) != null)//考核类
            c_ex9 = al_Tmp2.get(34).toString().trim();
          else
            c_ex9 = "";
          
          if ("null".equals(c_ex9))
            c_ex9 = "";
          row.addElement("c_ex9").addText(c_ex9);
          
          

          if (al_Tmp2.get(15) != null)//体积(cm^3)
            pervol = al_Tmp2.get(15).toString().trim();
          else
            pervol = "";
          if ("null".equals(pervol))
            pervol = "";
          row.addElement("pervol").addText(pervol);

          if (al_Tmp2.get(31) != null&&!al_Tmp2.get(31).equals("NULL")&&!al_Tmp2.get(31).equals(""))//标准价
            c_ex6 = al_Tmp2.get(31).toString().trim();
          else
            c_ex6 = "0.0000";
          c_ex6 = common.utils.Utils.specialChar(c_ex6);
          BigDecimal bigc_ex6 = new BigDecimal(c_ex6);
          bigc_ex6 = bigc_ex6.setScale(precision1,BigDecimal.ROUND_HALF_DOWN);
          row.addElement("c_ex6").addText(bigc_ex6.toString());

          if (al_Tmp2.get(10) != null&&!al_Tmp2.get(10).equals("NULL")&&!al_Tmp2.get(10).equals(""))//参考采购价
            refpurpri = al_Tmp2.get(10).toString().trim();
          else
            refpurpri = "0.0000";
          refpurpri = common.utils.Utils.specialChar(refpurpri);
          BigDecimal bigrefpurpri = new BigDecimal(refpurpri);
          bigrefpurpri = bigrefpurpri.setScale(precision1,BigDecimal.ROUND_HALF_DOWN);
          row.addElement("refpurpri").addText(bigrefpurpri.toString());

          if (al_Tmp2.get(14) != null)//重量(g)
            perwgh = al_Tmp2.get(14).toString().trim();
          else
            perwgh = "";
          if ("".equals(perwgh))
            perwgh = "0";
          row.addElement("perwgh").addText(perwgh);
          
          if (al_Tmp2.get(35) != null)//系统专家比
            c_ex10 = al_Tmp2.get(35).toString().trim();
          else
            c_ex10 = "";
          if ("".equals(c_ex10))
            c_ex10 = "0";
          row.addElement("c_ex10").addText(c_ex10);
          
          if (al_Tmp2.get(39) != null)//品牌
            c_ex14 = al_Tmp2.get(39).toString().trim();
          else
            c_ex14 = "";
          row.addElement("c_ex14").addText(c_ex14);
          
          
          if (al_Tmp2.get(46) != null)
            c_ex27 = al_Tmp2.get(46).toString().trim();
          else
            c_ex27 = "";
          row.addElement("c_ex27").addText(c_ex27);
          if (al_Tmp2.get(47) != null&&!al_Tmp2.get(47).equals("NULL")&&!al_Tmp2.get(47).equals(""))//当前价格
            gesprice = al_Tmp2.get(47).toString().trim();
          else
            gesprice = "0.0000";
          gesprice = common.utils.Utils.specialChar(gesprice);
          BigDecimal biggesprice = new BigDecimal(gesprice);
          biggesprice = biggesprice.setScale(precision1,BigDecimal.ROUND_HALF_DOWN);
          row.addElement("gesprice").addText(biggesprice.toString());
          
          if (al_Tmp2.get(48) != null)//预投数量
            c_ex30 = al_Tmp2.get(48).toString().trim();
          else
            c_ex30 = "";
          row.addElement("c_ex30").addText(c_ex30);
          if (al_Tmp2.get(49) != null)//预投金额
            c_ex31 = al_Tmp2.get(49).toString().trim();
          else
            c_ex31 = "";
          row.addElement("c_ex31").addText(c_ex31);
          if (al_Tmp2.get(50) != null)//预存数量
            c_ex32 = al_Tmp2.get(50).toString().trim();
          else
            c_ex32 = "";
          row.addElement("c_ex32").addText(c_ex32);
          if (al_Tmp2.get(51) != null)//预存金额
            c_ex33 = al_Tmp2.get(51).toString().trim();
          else
            c_ex33 = "";
          row.addElement("c_ex33").addText(c_ex33);
          if (al_Tmp2.get(52) != null)//20周需求
            qty20 = al_Tmp2.get(52).toString().trim();
          else
            qty20 = "";
          row.addElement("qty20").addText(qty20);
          
          
          if (al_Tmp2.get(40) != null)//订制性
            c_ex15 = al_Tmp2.get(40).toString().trim();
          else
            c_ex15 = "";
          row.addElement("c_ex15").addText(c_ex15);
          
          if (al_Tmp2.get(41) != null)//物料类型
            c_ex16 = al_Tmp2.get(41).toString().trim();
          else
            c_ex16 = "";
          row.addElement("c_ex16").addText(c_ex16);
          
          if (al_Tmp2.get(42) != null)//包装类型
            c_ex17 = al_Tmp2.get(42).toString().trim();
          else
            c_ex17 = "";
          row.addElement("c_ex17").addText(c_ex17);
          
          if (al_Tmp2.get(44) != null)//品质标准
            c_ex19 = al_Tmp2.get(44).toString().trim();
          else
            c_ex19 = "";
          row.addElement("c_ex19").addText(c_ex19);
          
          if (al_Tmp2.get(53) != null)
            c_ex22 = al_Tmp2.get(53).toString().trim();
          else
            c_ex22 = "";
          row.addElement("c_ex22").addText(c_ex22);
          
          
        }

        return doc;
    } catch (Exception onfex) {
        String error = 
          codsetf.ExceptionHandle.exceptionHandle(3, onfex.getMessage());
        log.writeLog("ERROR", "", "", "SaleConSesBean", 
                     "getPrtGooGodForSel", onfex.getMessage());
        throw new EJBException(error);
      } finally {
        try {
          dbManipulation.disConnect();
        } catch (Exception e) {
        }
      }
  }
}
