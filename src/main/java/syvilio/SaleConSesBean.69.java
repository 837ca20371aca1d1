package syvilio;

import com.gexin.rp.sdk.base.uitls.StringUtils;
import common.utils.Utils;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import enterepusr.EntUsrSesBean;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

public class SaleConSesBean
{
  OptSesEJBBean optSesEJB = null;
  UsrPrmSesEJBBean usrPrmSesEJB = null;
  EntUsrSesBean entUsrSes = null;
  ModSesBean modSes = null;

  public StringBuffer getListForContractXML(HashMap ma)
  {
    String tenantID = (String)ma.get("tenantID");
    String usr_id = (String)ma.get("usr_id");
    String contractnum = (String)ma.get("contractnum");
    String gesnum = (String)ma.get("gesnum");
    String gesnam = (String)ma.get("gesnam");
    String bdate = (String)ma.get("bdate");
    String edate = (String)ma.get("edate");
    String stat = (String)ma.get("stat");
    String goonum = (String)ma.get("goonum");
    String ex1 = (String)ma.get("ex1");
    String helpmark = (String)ma.get("helpmark");
    String helpmarkd = (String)ma.get("helpmarkd");
    int pageCount = Integer.parseInt((ma.get("pageCount") == null ? "0" : ma.get("pageCount")).toString());
    int pageIndex = Integer.parseInt((ma.get("pageIndex") == null ? "1" : ma.get("pageIndex")).toString());
    String colid = (String)ma.get("colid");
    String strorder = (String)ma.get("strorder");
    String sales = (String)ma.get("sales");
    String stf_nam = (String)ma.get("stf_nam");
    stf_nam = stf_nam == null ? "" : stf_nam;
    StringBuffer strXML = new StringBuffer("");
    StringBuffer strXMLTMP = new StringBuffer("");

    HashMap hm = null;
    String[] colnum_sql = (String[])null;
    HashMap perMission = new HashMap();
    try
    {
      bdate = bdate == null ? "" : bdate.trim();
      edate = edate == null ? "" : edate.trim();
      // default range: one year back to 90 days ahead
      if (bdate.equals(""))
      {
        Date date = new Date();
        long end = date.getTime();
        Date dateEnd = new Date(end + 7776000000L);
        SimpleDateFormat ffEnd = new SimpleDateFormat("yyyy-MM-dd");
        edate = ffEnd.format(dateEnd);
        Date dates = new Date(end - 31536000000L);
        SimpleDateFormat ffs = new SimpleDateFormat("yyyy-MM-dd");
        bdate = ffs.format(dates);
      }
      stat = Utils.nullToDefault(stat, "");
      gesnum = Utils.nullToDefault(gesnum, "");
      gesnam = Utils.nullToDefault(gesnam, "");
      gesnam = Utils.specialReal(gesnam);
      gesnam = Utils.pasteStr(gesnam);
      contractnum = Utils.nullToDefault(contractnum, "");
      contractnum = Utils.specialReal(contractnum);
      contractnum = Utils.pasteStr(contractnum);
      ex1 = Utils.nullToDefault(ex1, "");
      ex1 = Utils.specialReal(ex1);
      ex1 = Utils.pasteStr(ex1);
      goonum = Utils.nullToDefault(goonum, "");
      goonum = Utils.specialReal(goonum);
      goonum = Utils.pasteStr(goonum);
      helpmark = Utils.nullToDefault(helpmark, "");
      helpmark = Utils.specialReal(helpmark);
      helpmark = Utils.pasteStr(helpmark);
      helpmarkd = Utils.nullToDefault(helpmarkd, "");
      helpmarkd = Utils.specialReal(helpmarkd);
      helpmarkd = Utils.pasteStr(helpmarkd);
      colid = Utils.nullToDefault(colid, "");
      strorder = Utils.nullToDefault(strorder, "");
      sales = Utils.nullToSpace(sales);
      tenantID = Utils.getTenantID(tenantID);

      String flag = "N";
      Vector v = (Vector)this.usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "watalltrk", new Character('U'));
      for (int h = 0; h < v.size(); ++h)
        if ((h % 3 == 0) && 
          (v.get(h).toString().trim().equals(usr_id))) {
          flag = "Y";
          break;
        }

      String stfnam = "";
      List usrLst1 = new ArrayList(this.usrPrmSesEJB.getUsrLstActive(tenantID));
      if (!"".equals(usr_id))
      {
        for (int i = 0; i < usrLst1.size(); i += 4) {
          if (((String)usrLst1.get(i + 0)).equals(usr_id))
          {
            stfnam = ((String)usrLst1.get(i + 1)).trim();
            break;
          }
        }
      }
      String dptadminfalg = this.optSesEJB.getOptVal(tenantID, "PURADMINMODE");
      dptadminfalg = dptadminfalg == null ? "" : dptadminfalg;
      HashMap hmDptcod = new HashMap();
      ArrayList alDptcod = new ArrayList();
      String dptcod = "";
      if (dptadminfalg.equals("M")) {
        hmDptcod = this.entUsrSes.getDptmanager(tenantID, stfnam);
        alDptcod = 
          (ArrayList)hmDptcod.get("Record");
      }

      Vector vectorModprm = this.usrPrmSesEJB.getModprm(usr_id, "T0105", tenantID);

      String isDsp = "";
      String isDspdpt = "";
      String isAdd = "";
      String isDel = "";
      String isDeldpt = "";
      String amtflag = "";
      if ((vectorModprm.size() > 0) && (vectorModprm != null))
      {
        isDsp = vectorModprm.get(5).toString();
        isDsp = isDsp == null ? "" : isDsp;
        isDspdpt = vectorModprm.get(2).toString();
        isDspdpt = Utils.nullToDefault(isDspdpt, "");
        isAdd = vectorModprm.get(0).toString();
        isAdd = Utils.nullToDefault(isAdd, "");
        isDel = vectorModprm.get(6).toString();
        isDel = Utils.nullToDefault(isDel, "");
        isDeldpt = vectorModprm.get(3).toString();
        isDeldpt = Utils.nullToDefault(isDeldpt, "");
        amtflag = vectorModprm.get(8).toString();
        amtflag = Utils.nullToDefault(amtflag, "");
      }

      String optValue = this.optSesEJB.getOptUsrSet(tenantID, usr_id, "ROWPERDEFAULTPAG");
      optValue = Utils.nullToDefault(optValue, "20");

      String optValue2 = this.optSesEJB.getOptUsrSet(tenantID, usr_id, "ROWPERPAG");
      optValue2 = Utils.nullToDefault(optValue2, "5;10;20;50;100");
      StringTokenizer stToken2 = new StringTokenizer(optValue2, ";");
      ArrayList al1 = new ArrayList();
      while (stToken2.hasMoreTokens())
        al1.add(stToken2.nextToken());

      int Pflag = 0;
      for (int k = 0; k < al1.size(); ++k) {
        if (al1.get(k).toString().trim().equals(optValue)) {
          Pflag = 1;
          break;
        }
      }

      // default page size not among the allowed sizes: fall back to the first one
      if (Pflag != 1) {
        stToken2 = new StringTokenizer(optValue2, ";");
        optValue = stToken2.nextToken();
      }

      String interClose = this.optSesEJB.getOptVal(tenantID, "INTERFACECLOSED");
      interClose = Utils.nullToDefault(interClose, "N");

      String sysflag = "N";
      Vector vt = (Vector)this.usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "systemadmin", new Character('U'));
      for (int h = 0; h < vt.size(); ++h)
        if ((h % 3 == 0) && 
          (vt.get(h).toString().trim().equals(usr_id))) {
          sysflag = "Y";
          break;
        }

      String stfnum = "";

      for (int i = 0; i < usrLst1.size(); i += 4) {
        if (((String)usrLst1.get(i)).equals(usr_id))
        {
          stfnum = ((String)usrLst1.get(i + 2)).trim();
          break;
        }
      }

      String strwhere = "";
      String stfnumS = "''";

      strwhere = new StringBuilder(String.valueOf(strwhere)).append(" and (sh.c_subdate between '").append(Utils.specCharInSQL(bdate)).append("' and '").append(Utils.specCharInSQL(edate)).append("' or sh.c_subdate = '1900-01-01')").toString();

      if (!"".equals(stat)) {
        if ("268".equals(stat))
          strwhere = new StringBuilder(String.valueOf(strwhere)).append(" and sh.c_status in ('2','6','8')").toString();
        else if ("3A".equals(stat))
          strwhere = new StringBuilder(String.valueOf(strwhere)).append(" and sh.c_status in ('3','A')").toString();
        else if ("4B".equals(stat))
          strwhere = new StringBuilder(String.valueOf(strwhere)).append(" and sh.c_status in ('4','B')").toString();
        else
          strwhere = new StringBuilder(String.valueOf(strwhere)).append(" and sh.c_status='").append(Utils.specCharInSQL(stat)).append("'").toString();

      }
      else {
        strwhere = new StringBuilder(String.valueOf(strwhere)).append(" and sh.c_status <>'0'").toString();
      }
      if (!"".equals(contractnum)) {
        strwhere = new StringBuilder(String.valueOf(strwhere)).append(" and lower(sh.c_contractnum) like lower('%").append(Utils.replaceFuzzy(contractnum)).append("%')").toString();
      }

      String strHelpMark = "";
      if ((!"".equals(goonum)) || (!"".equals(ex1))) {
        String s = "";
        if (!"".equals(goonum)) {
          s = new StringBuilder(String.valueOf(s)).append(" and sd.c_goonum = '").append(Utils.specCharInSQL(goonum)).append("'").toString();
        }
        if (!"".equals(ex1)) {
          s = new StringBuilder(String.valueOf(s)).append(" and sd.c_ciqgoonum = '").append(Utils.specCharInSQL(ex1)).append("'").toString();
        }
        strwhere = new StringBuilder(String.valueOf(strwhere)).append(" and sh.c_contractnum in (select sd.c_contractnum from tbt_salecontractd as sd where 1=1 ").append(s).append(") ").toString();

      }

      if (!gesnum.equals("")) {
        strwhere = new StringBuilder(String.valueOf(strwhere)).append(" and sh.c_gesnum ='").append(Utils.specCharInSQL(gesnum)).append("' ").toString();
      } else if (!gesnam.equals("")) {
        strwhere = new StringBuilder(String.valueOf(strwhere)).append(" and lower(isnull(sh.c_gesnam,'')) like lower('%").append(Utils.specCharInSQL(gesnam)).append("%') ").toString();
      }

      if (helpmark.equals(""))
      {
        strHelpMark = "";
      }
      else
      {
        strHelpMark = new StringBuilder(" and (lower(isnull(sh.c_contractnum,'')) like lower('%").append(Utils.specCharInSQL(helpmark)).append("%')").append(" or lower(sh.c_gesnam) like lower('%").append(Utils.specCharInSQL(helpmark)).append("%')").append(" or lower(sh.c_stfnam) like lower('%").append(Utils.specCharInSQL(helpmark)).append("%')").append(" or lower(isnull(sh.c_amt,'')) like lower('%").append(Utils.specCharInSQL(helpmark)).append("%')").append(" or lower(isnull(sh.c_remark,'')) like lower('%").append(Utils.specCharInSQL(helpmark)).append("%')").append(" or lower(isnull(sh.c_ordernum,'')) like lower('%").append(Utils.specCharInSQL(helpmark)).append("%') ").append(" or lower(isnull(sh.c_cursys,'')) like lower('%").append(Utils.specCharInSQL(helpmark)).append("%')").append(" or sh.c_contractnum in (select sd.c_contractnum from tbt_salecontractd as sd where 1=1 ").append(" and (lower(isnull(sd.c_gooname,'')) like lower('%").append(Utils.specCharInSQL(helpmark)).append("%') ").append(" or lower(isnull(sd.c_gooengname,'')) like lower('%").append(Utils.specCharInSQL(helpmark)).append("%')").append(" or lower(isnull(sd.c_gesgoonum,'')) like lower('%").append(Utils.specCharInSQL(helpmark)).append("%')").toString();

        // operation type keywords: 1 = own business, 2 = agency, 3 = other
        String opertype = "";
        if ((helpmark.contains("自")) || (helpmark.contains("营")) || (helpmark.equals("自营")))
        {
          opertype = "1";
          strHelpMark = new StringBuilder(String.valueOf(strHelpMark)).append(" or lower(isnull(sh.c_opertype,'')) like lower('%").append(Utils.specCharInSQL(opertype)).append("%')))").append(") ").toString();
        }
        else if ((helpmark.contains("理")) || (helpmark.contains("代")) || (helpmark.equals("代理"))) {
          opertype = "2";
          strHelpMark = new StringBuilder(String.valueOf(strHelpMark)).append(" or lower(isnull(sh.c_opertype,'')) like lower('%").append(Utils.specCharInSQL(opertype)).append("%')))").append(") ").toString();
        }
        else if ((helpmark.contains("其")) || (helpmark.contains("它")) || (helpmark.equals("其它"))) {
          opertype = "3";
          strHelpMark = new StringBuilder(String.valueOf(strHelpMark)).append(" or lower(isnull(sh.c_opertype,'')) like lower('%").append(Utils.specCharInSQL(opertype)).append("%')))").append(") ").toString();
        } else {
          strHelpMark = new StringBuilder(String.valueOf(strHelpMark)).append("))) ").toString();
        }
      }

      strwhere = new StringBuilder(String.valueOf(strwhere)).append(strHelpMark).toString();

      String strHelpMarkd = "";
      if (helpmarkd.equals(""))
      {
        strHelpMarkd = "";
      }
      else
      {
        helpmarkd = Utils.specCharInSQL(helpmarkd);
        strHelpMarkd = new StringBuilder(" and (isnull(sh.c_contractnum,'') in (select sd.c_contractnum from tbt_salecontractd as sd where lower(sd.c_goonum) like lower('%").append(helpmarkd).append("%') or lower(sd.c_gooname) like lower('%").append(helpmarkd).append("%') or lower(sd.c_gooengname) like lower('%").append(helpmarkd).append("%') ").append("or lower(sd.c_standard) like lower('%").append(helpmarkd).append("%') or lower(sd.c_estandard) like lower('%").append(helpmarkd).append("%') or lower(sd.c_filename) like lower('%").append(helpmarkd).append("%') ").append("or lower(sd.c_ex31) like lower('%").append(helpmarkd).append("%') or lower(sd.c_ex32) like lower('%").append(helpmarkd).append("%') or lower(sd.c_ex33) like lower('%").append(helpmarkd).append("%') ").append("or lower(sd.c_ex34) like lower('%").append(helpmarkd).append("%') or lower(sd.c_ex35) like lower('%").append(helpmarkd).append("%') or lower(sd.c_ex36) like lower('%").append(helpmarkd).append("%') ").append("or lower(sd.c_ex37) like lower('%").append(helpmarkd).append("%') or lower(sd.c_ex38) like lower('%").append(helpmarkd).append("%') or lower(sd.c_ex39) like lower('%").append(helpmarkd).append("%') ").append("or lower(sd.c_ex40) like lower('%").append(helpmarkd).append("%') or lower(sd.c_ex41) like lower('%").append(helpmarkd).append("%') or lower(sd.c_ex42) like lower('%").append(helpmarkd).append("%') ").append("or lower(sd.c_ex43) like lower('%").append(helpmarkd).append("%') or lower(sd.c_ex44) like lower('%").append(helpmarkd).append("%') or lower(sd.c_ex45) like lower('%").append(helpmarkd).append("%') ").append("or lower(sd.c_ex46) like lower('%").append(helpmarkd).append("%') or lower(sd.c_ex47) like lower('%").append(helpmarkd).append("%') or lower(sd.c_ex48) like lower('%").append(helpmarkd).append("%') ").append("or lower(sd.c_ex49) like lower('%").append(helpmarkd).append("%') or lower(sd.c_ex50) like lower('%").append(helpmarkd).append("%') or lower(sd.c_ex51) like lower('%").append(helpmarkd).append("%') ").append("or lower(sd.c_ex52) like lower('%").append(helpmarkd).append("%') or lower(sd.c_ex53) like lower('%").append(helpmarkd).append("%') or lower(sd.c_ex54) like lower('%").append(helpmarkd).append("%') ").append("or lower(sd.c_ex55) like lower('%").append(helpmarkd).append("%') or lower(sd.c_ex56) like lower('%").append(helpmarkd).append("%') or lower(sd.c_ex57) like lower('%").append(helpmarkd).append("%') ").append("or lower(sd.c_ex58) like lower('%").append(helpmarkd).append("%') or lower(sd.c_ex59) like lower('%").append(helpmarkd).append("%') or lower(sd.c_ex60) like lower('%").append(helpmarkd).append("%') ").append("or lower(sd.c_ex61) like lower('%").append(helpmarkd).append("%') or lower(sd.c_ex62) like lower('%").append(helpmarkd).append("%') or lower(sd.c_ex63) like lower('%").append(helpmarkd).append("%') ").append("or lower(sd.c_ex64) like lower('%").append(helpmarkd).append("%') or lower(sd.c_ex65) like lower('%").append(helpmarkd).append("%') or lower(sd.c_ex66) like lower('%").append(helpmarkd).append("%') ").append("or lower(sd.c_ex67) like lower('%").append(helpmarkd).append("%') or lower(sd.c_ex68) like lower('%").append(helpmarkd).append("%') or lower(sd.c_ex69) like lower('%").append(helpmarkd).append("%') ").append("or lower(sd.c_ex70) like lower('%").append(helpmarkd).append("%') or lower(sd.c_ex71) like lower('%").append(helpmarkd).append("%') or lower(sd.c_ex72) like lower('%").append(helpmarkd).append("%') ").append("or lower(sd.c_ex73) like lower('%").append(helpmarkd).append("%') or lower(sd.c_ex74) like lower('%").append(helpmarkd).append("%') or lower(sd.c_ex75) like lower('%").append(helpmarkd).append("%') ").append("or lower(sd.c_ex76) like lower('%").append(helpmarkd).append("%') or lower(sd.c_ex77) like lower('%").append(helpmarkd).append("%') or lower(sd.c_ex78) like lower('%").append(helpmarkd).append("%') ").append("or lower(sd.c_ex79) like lower('%").append(helpmarkd).append("%') or lower(sd.c_ex80) like lower('%").append(helpmarkd).append("%') or lower(sd.c_ex81) like lower('%").append(helpmarkd).append("%') ").append("or lower(sd.c_ex82) like lower('%").append(helpmarkd).append("%') or lower(sd.c_ex83) like lower('%").append(helpmarkd).append("%') or lower(sd.c_ex84) like lower('%").append(helpmarkd).append("%') ").append("or lower(sd.c_ex85) like lower('%").append(helpmarkd).append("%') or lower(sd.c_ex86) like lower('%").append(helpmarkd).append("%') or lower(sd.c_ex87) like lower('%").append(helpmarkd).append("%') ").append("or lower(sd.c_ex88) like lower('%").append(helpmarkd).append("%') or lower(sd.c_ex89) like lower('%").append(helpmarkd).append("%') or lower(sd.c_ex90) like lower('%").append(helpmarkd).append("%'))").append(")").toString();
      }

      if (!strwhere.equals("")) {
        strwhere = new StringBuilder(String.valueOf(strwhere)).append(strHelpMarkd).toString();
      }
      if (sales != "") {
        strwhere = new StringBuilder(String.valueOf(strwhere)).append(" and sh.c_stfnum ='").append(Utils.specCharInSQL(sales)).append("'").toString();
      }

      if ((strwhere == null) || (strwhere == ""))
        strwhere = " and 1=1 ";

      if (pageCount == 0) {
        pageCount = Integer.parseInt(optValue);
      }
      ArrayList arraylist = this.modSes.getColPrpViaModNum(tenantID, "T0105_desk", "c_qryord", "total", " and isnull(c_dsplbl,'')='Y' ", "");

      String c_colnum = "";
      String c_coldftnam = "";
      String c_colcurnam = "";
      String c_colenam = "";
      String c_dsplbl = "";
      String c_inputtyp = "";
      String c_datatyp = "";
      String c_editflg = "";
      String c_length = "";
      String language = this.optSesEJB.getOptUsrSet(tenantID, usr_id, "LANGUAGEFLG");

      colnum_sql = new String[arraylist.size()];

      for (int i = 0; i < arraylist.size(); ++i) {
        c_colnum = ((ArrayList)arraylist.get(i)).get(12) == null ? "" : 
          ((ArrayList)arraylist.get(i)).get(12).toString().trim();
        c_coldftnam = ((ArrayList)arraylist.get(i)).get(1) == null ? "" : 
          ((ArrayList)arraylist.get(i)).get(1).toString().trim();
        c_colcurnam = ((ArrayList)arraylist.get(i)).get(2) == null ? "" : 
          ((ArrayList)arraylist.get(i)).get(2).toString().trim();
        c_colenam = ((ArrayList)arraylist.get(i)).get(21) == null ? "" : 
          ((ArrayList)arraylist.get(i)).get(21).toString().trim();
        c_dsplbl = ((ArrayList)arraylist.get(i)).get(3) == null ? "" : 
          ((ArrayList)arraylist.get(i)).get(3).toString().trim();
        c_inputtyp = ((ArrayList)arraylist.get(i)).get(15) == null ? "" : 
          ((ArrayList)arraylist.get(i)).get(15).toString().trim();
        c_datatyp = ((ArrayList)arraylist.get(i)).get(16) == null ? "" : 
          ((ArrayList)arraylist.get(i)).get(16).toString().trim();
        c_editflg = ((ArrayList)arraylist.get(i)).get(17) == null ? "" : 
          ((ArrayList)arraylist.get(i)).get(17).toString().trim();
        c_length = ((ArrayList)arraylist.get(i)).get(18) == null ? "120" : 
          ((ArrayList)arraylist.get(i)).get(18).toString().trim();
        if (c_length.equals(""))
          c_length = "120";
        if ("0".equals(c_length))
          c_length = "*";

        if ((language.equals("en-us")) && 
          (c_colenam != "")) {
          c_colcurnam = c_colenam;
        }
        colnum_sql[i] = ("sh." + c_colnum);
        if (c_dsplbl.equals("Y")) {
          c_dsplbl = "false";
        }
        else {
          c_dsplbl = "true";
        }

        if ((!amtflag.equals("T")) && (c_colnum.equals("c_amt"))) {
          c_dsplbl = "true";
        }
        if (c_editflg.equals("Y")) {
          if (c_inputtyp.equals("S"))
            c_inputtyp = "co";
          else if (c_inputtyp.equals("T"))
            c_inputtyp = "txt";
          else if (c_inputtyp.equals("D"))
            c_inputtyp = "calendar";
          else if (c_inputtyp.equals("C"))
            c_inputtyp = "ch";
          else if (c_inputtyp.equals("R"))
            c_inputtyp = "ra";
          else if (c_inputtyp.equals("I"))
            c_inputtyp = "img";
          else
            c_inputtyp = "ed";
        }
        else {
          c_inputtyp = "ro";
        }
        if (c_datatyp.equals("C"))
          c_datatyp = "str";
        else if (c_datatyp.equals("N"))
          c_datatyp = "int";
        else {
          c_datatyp = "str";
        }
        strXMLTMP.append(new StringBuilder("<column id=\"").append(c_colnum).append("\" hideFlag=\"").append(c_dsplbl).append("\" type=\"").append(c_inputtyp).append("\" sort=\"").append(c_datatyp).append("\" width=\"").append(c_length).append("\">").append(Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam)).append("</column>").toString());
      }

      perMission.put("flag", flag);
      perMission.put("isDsp", isDsp);
      perMission.put("dptadminfalg", dptadminfalg);
      perMission.put("alDptcod", alDptcod);
      perMission.put("isDspdpt", isDspdpt);
      perMission.put("usr_id", usr_id);
      perMission.put("stfnum", stfnum);
      perMission.put("colnum_sql", colnum_sql);
      perMission.put("strwhere", strwhere);
      perMission.put("pageCount", Integer.valueOf(pageCount));
      perMission.put("pageIndex", Integer.valueOf(pageIndex));
      perMission.put("colid", colid);
      perMission.put("strorder", strorder);
      perMission.put("stf_nam", stf_nam);

      hm = (HashMap)getOneListMissCon(tenantID, perMission);

      int cnt = 0;
      cnt = Integer.parseInt((String)hm.get("allCount"));

      strXML
        .append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
      strXML.append("<root>");
      strXML.append("<metadata category=\"page\">");
      strXML.append("<item name=\"title\">出口合同</item>");
      strXML.append("</metadata>");
      strXML.append("<setting>");
      strXML.append(new StringBuilder("<item name=\"dptadminfalg\">").append(dptadminfalg).append("</item>").toString());
      strXML.append(new StringBuilder("<item name=\"isDsp\">").append(isDsp).append("</item>").toString());
      strXML.append(new StringBuilder("<item name=\"isDspdpt\">").append(isDspdpt).append("</item>").toString());
      strXML.append(new StringBuilder("<item name=\"isAdd\">").append(isAdd).append("</item>").toString());
      strXML.append(new StringBuilder("<item name=\"isDel\">").append(isDel).append("</item>").toString());
      strXML.append(new StringBuilder("<item name=\"isDeldpt\">").append(isDeldpt).append("</item>").toString());
      strXML.append(new StringBuilder("<item name=\"flag\">").append(flag).append("</item>").toString());
      strXML.append(new StringBuilder("<item name=\"alDptcodSIZE\">").append(alDptcod.size()).append("</item>").toString());
      strXML.append(new StringBuilder("<item name=\"pageCount\">").append(pageCount).append("</item>").toString());
      strXML.append(new StringBuilder("<item name=\"pageCountList\">").append(optValue2).append("</item>").toString());
      strXML.append(new StringBuilder("<item name=\"interClose\">").append(interClose).append("</item>").toString());
      strXML.append(new StringBuilder("<item name=\"sysflag\">").append(sysflag).append("</item>").toString());
      strXML.append(new StringBuilder("<item name=\"allCount\">").append(String.valueOf(cnt)).append("</item>").toString());
      strXML.append("</setting>");
      strXML.append("<metadata category=\"form\">");

      strXML.append("</metadata>");
      strXML.append("<metadata category=\"grid\">");

      strXML.append("<rows name=\"grid1\">");
      strXML.append("<head>");
      if ((isDel.equals("T")) || (("M".equals(dptadminfalg)) && (isDeldpt.equals("T"))) || (flag.equals("Y")) || ((dptadminfalg.equals("M")) && (alDptcod.size() > 0)) || (isAdd.equals("T")))
      {
        if (language.equals("en-us"))
          strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"50\">Choose</column>");
        else {
          strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"50\">选择</column>");
        }
      }
      strXML.append(strXMLTMP);
      if (language.equals("en-us")) {
        strXML.append("<column id=\"openfile\" hideFlag=\"false\" type=\"imgbtn\" sort=\"na\" width=\"70\">File</column>");
        strXML.append("<column id=\"openprogress\" hideFlag=\"false\" type=\"imgbtn\" sort=\"na\" width=\"70\">execution process</column>");
        strXML.append("<column id=\"ContractApproveSchedule\" hideFlag=\"false\" type=\"imgbtn\" sort=\"na\" width=\"130\">Processing information</column>");
      } else {
        strXML.append("<column id=\"openfile\" hideFlag=\"false\" type=\"imgbtn\" sort=\"na\" width=\"70\">相关文档</column>");
        strXML.append("<column id=\"openprogress\" hideFlag=\"false\" type=\"imgbtn\" sort=\"na\" width=\"70\">执行进程</column>");
        strXML.append("<column id=\"ContractApproveSchedule\" hideFlag=\"false\" type=\"imgbtn\" sort=\"na\" width=\"130\" >审批信息</column>");
      }

      strXML.append("<settings><colwidth>px</colwidth></settings>");

      strXML.append("</head>");

      if (colnum_sql != null) {
        Vector vcd = null;
        if (hm != null) {
          vcd = (Vector)hm.get("vct");
        }

        if (vcd != null) {
          int j = 0;
          String contnum = "";
          for (int i = 0; i < vcd.size(); ++i) {
            ArrayList al = (ArrayList)vcd.get(i);
            contnum = "";
            if (al != null) {
              strXML.append(new StringBuilder("<row id=\"").append(Utils.replaceCharForXml(al.get(0).toString().trim())).append("\">").toString());
              if ((isDel.equals("T")) || (("M".equals(dptadminfalg)) && (isDeldpt.equals("T"))) || (flag.equals("Y")) || ((dptadminfalg.equals("M")) && (alDptcod.size() > 0)) || (isAdd.equals("T")))
              {
                strXML.append("<cell>0</cell>");
              }
              for (j = 1; j < al.size() - 1; ++j)
              {
                if (colnum_sql[(j - 1)].equals("sh.c_contractnum")) {
                  contnum = al.get(j) == null ? "" : al.get(j).toString().trim();
                  strXML.append(new StringBuilder("<cell>").append(Utils.specialCharForXml(new StringBuilder("<a href=\"javascript:void(0)\" onClick='openUpd(\"").append(al.get(0).toString().trim()).append("\")'>").append(contnum).append("</a>").toString())).append("</cell>").toString());
                }
                else if ((colnum_sql[(j - 1)].equals("sh.c_subdate")) || 
                  (colnum_sql[(j - 1)].equals("sh.c_shipdate"))) {
                  String contnum1 = Utils.emptyStrReturn10LengthTimestamp(al.get(j) == null ? "" : al.get(j).toString().trim());
                  if (contnum1.equals("1900-01-01"))
                  {
                    strXML.append("<cell></cell>");
                  }
                  else {
                    strXML.append(new StringBuilder("<cell>").append(contnum1).append("</cell>").toString());
                  }
                } else {
                  strXML.append(new StringBuilder("<cell>").append(Utils.specialCharForXml(al.get(j) == null ? "" : 
                    al.get(j).toString().trim())).append("</cell>").toString());
                }

              }

              HashMap appMap = getAppmanAndTachename(tenantID, contnum, "contractflow");
              String appman = appMap.get("appman") == null ? "" : (String)appMap.get("appman");
              String tachename = appMap.get("tachename") == null ? "" : (String)appMap.get("tachename");
              String msg = appMap.get("msg") == null ? "" : (String)appMap.get("msg");
              if (!"".equals(tachename)) {
                tachename = new StringBuilder("(").append(tachename).append(")").append(msg).toString();
              }

              String str = "";
              if (!"".equals(appman)) {
                if (language.equals("en-us"))
                  str = new StringBuilder("Waiting for ").append(appman).append(" Approval").toString();
                else {
                  str = new StringBuilder("正在等待 ").append(appman).append(" 审批").toString();
                }

              }

              if (language.equals("en-us")) {
                if (StringUtils.isBlank(str))
                  str = "Processing information";
              }
              else if (StringUtils.isBlank(str)) {
                str = "审批信息";
              }
              HashMap hmp = getFiles(al.get(0).toString().trim());
              if (language.equals("en-us"))
              {
                if ((hmp.get("filename").equals("")) && (hmp.get("filename").equals("")))
                  strXML.append(new StringBuilder("<cell>").append(Utils.specialCharForXml("../image/btn_wendang_no.png^File^^^opendocuments(\"\")")).append("</cell>").toString());
                else {
                  strXML.append(new StringBuilder("<cell>").append(Utils.specialCharForXml(new StringBuilder("../image/btn_wendang.png^File^^^opendocuments(\"").append(al.get(0).toString().trim()).append("\")").toString())).append("</cell>").toString());
                }

                strXML.append(new StringBuilder("<cell>").append(Utils.specialCharForXml(new StringBuilder("../image/openprogress.png^Execution process^^^openprogress(\"").append(al.get(0).toString().trim()).append("\")").toString())).append("</cell>").toString());

                strXML.append(new StringBuilder("<cell>").append(Utils.specialCharForXml(new StringBuilder("../image/ContractApproveSchedule.png^").append(str).append("^^^openContractApproveSchedule(\"").append(al.get(0).toString().trim()).append("\")").toString())).append("</cell>").toString());
              }
              else
              {
                if ((hmp.get("filename").equals("")) && (hmp.get("filename").equals("")))
                  strXML.append(new StringBuilder("<cell>").append(Utils.specialCharForXml("../image/btn_wendang_no.png^相关文档^^^opendocuments(\"\")")).append("</cell>").toString());
                else {
                  strXML.append(new StringBuilder("<cell>").append(Utils.specialCharForXml(new StringBuilder("../image/btn_wendang.png^相关文档^^^opendocuments(\"").append(al.get(0).toString().trim()).append("\")").toString())).append("</cell>").toString());
                }

                strXML.append(new StringBuilder("<cell>").append(Utils.specialCharForXml(new StringBuilder("../image/openprogress.png^执行进程^^^openprogress(\"").append(al.get(0).toString().trim()).append("\")").toString())).append("</cell>").toString());

                strXML.append(new StringBuilder("<cell>").append(Utils.specialCharForXml(new StringBuilder("../image/ContractApproveSchedule.png^").append(str).append("^^^openContractApproveSchedule(\"").append(al.get(0).toString().trim()).append("\")").toString())).append("</cell>").toString());
              }

              strXML.append("</row>");
            }
          }
        }
      }
      strXML.append("</rows>");
      strXML.append("</metadata>");
      strXML.append("</root>");
    } catch (Exception e) {
      e.printStackTrace();
    }
    return strXML;
  }
}
