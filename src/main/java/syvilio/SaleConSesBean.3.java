package syvilio;

import com.gexin.rp.sdk.base.uitls.StringUtils;
import common.db.DBConnectionManager;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.UsrPrmSesEJBBean;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;
import trade.baseinfo.TradeflowregBean;

public class SaleConSesBean
{
  static Logger log = new Logger();
  DBConnectionManager manager = DBConnectionManager.getInstance();
  UsrPrmSesEJBBean usrPrmSesEJB = null;

  /**
   * Builds print data for one sale contract. hmpa must hold "contractnum" and "usr_id". Any
   * exception is logged and rethrown as EJBException.
   */
  public HashMap getPrintDatath(HashMap hmpa) {
    HashMap hm = new HashMap();
    DBManipulation1 dbManipulation = null;
    Connection connUsr = null;
    ArrayList arraylist = new ArrayList();
    ArrayList arcolumn = new ArrayList();
    ArrayList arcolumnName = new ArrayList();
    ArrayList failedstfnum = new ArrayList();

    String contractnum = (String)hmpa.get("contractnum");
    String usr_id = (String)hmpa.get("usr_id");

    ArrayList al1 = null;

    String strSql = "";
    int count = 0;
    String strcolumns = "";
    String strcolumns1 = "";
    String stramt = "";
    double damt = 0.0D;
    String capamt = "";
    String ecapamt = "";
    String ecapamt2 = "";

    String capRamt = "";
    String ecapRamt = "";
    String ecapRamt2 = "";
    String cursEname = "";
    String picturemarkpath = "";
    String picturesidemarkpath = "";
    String detailAmt = "";
    String stfenam = ""; String stfeml = ""; String msn = ""; String phn = ""; String mbl = "";
    String numberTotal = "";
    try
    {
      numberTotal = getnumberTotal(contractnum);

      dbManipulation = new DBManipulation1("usr");
      // Customer, export company and forwarder use "*=" outer joins, so missing rows there give
      // nulls. The cost calculator row (c_type 'C') is an inner join, so a contract without one
      // returns no rows. Several columns, such as capamt, ecapamt2 and qianzhang, are selected
      // only as placeholders whose values are replaced in the loop below.
      strSql = "select h.c_contractnum,h.c_gesnum,h.c_gesnam,h.c_stfnum,c_subdate,h.c_subadd,h.c_conman,h.c_subnam,h.c_shipport,h.c_destport, DATEFORMAT(c_shipdate,'YYYY-MM-DD') as shipdate,h.c_paymode,h.c_priceterms,h.c_cursys,h.c_overrate,h.c_mark,h.c_commisionrate,h.c_discrate,h.c_filename,h.c_packterms,h.c_checkterms,h.c_inseterms,h.c_tranterms,h.c_payterms,h.c_claimterms,h.c_amt,h.c_amt as capamt,h.c_amt as ecapamt2,h.c_status,h.c_remark,h.c_ex1,h.c_ex2,h.c_ex3,h.c_ex4,h.c_ex5,h.c_ex6,h.c_stfnam,h.c_ordernum,h.c_recamt,h.c_retamt,h.c_redamt,h.c_compnum,h.c_creinsflag,h.c_ex8,h.c_ex9,h.c_ex10,h.c_ex11,h.c_ex12,h.c_prepayrate,h.c_frecompnum as frenum,forw.c_compename as frengname,h.c_shipfee,h.c_insurefee,h.c_otherfee,h.c_quotnum,h.c_opertype,h.c_remindstate,h.c_remindstated,h.c_sidemark,h.c_exrate,h.c_rmbamt,h.c_qualityterms,h.c_consiterms,h.c_exprterms,h.c_customterms1,h.c_customterms2,h.c_customterms3,h.c_customterms4,h.c_customterms5,h.c_picturemark,h.c_picturemarkpath,h.c_picturesidemark,h.c_picturesidemarkpath ,h.c_trkflag,h.c_gooname,h.c_followman,h.c_clsnum,h.c_goodssupply,h.c_createdate,h.c_dzynum,h.c_middlemun,h.c_customfees1,h.c_customfees2,h.c_customfees3,h.c_customfees4,h.c_customfees5,h.c_followmannam,g.c_gesnam,g.c_add,g.c_tratel,g.c_conmbl,h.c_priceterms+' '+h.c_ex5 as qs_priceterms,'From '+h.c_shipport+' To '+h.c_destport+' '+h.c_ex2 as qs_shipport,exp.c_compengnam,exp.c_banknum,exp.c_banknam,exp.c_telephone,exp.c_fax,exp.c_compengadd,g.c_conman as gesconman,g.c_contel as gescontel,g.c_eml as geseml,exp.c_compnam,exp.c_compadd,exp.c_postalcode,exp.c_ciqcode, exp.c_bankename,exp.c_swiftno,exp.c_taxnum,exp.c_email,'/enterdoc/Exportincinfo/'+exp.c_compnum+'/'+exp.c_logo as logo,forw.c_telephone as frecall,forw.c_faxnum as frefax,forw.c_linkman as frelinkman,(if(h.c_status='2' or h.c_status='6') then '/enterdoc/Exportincinfo/'+exp.c_compnum+'/'+exp.c_signature else '' endif) as signature,h.c_conman as connam,h.c_offtel as offtel,(select gm.c_confax from tba_gesconman as gm where gm.c_gesnum=h.c_gesnum and gm.c_primrk='Y') as confax,h.c_priceterms + ' '+h.c_ex5 as priceterms_priceterms1,(select c_untreadtaxamt from tbt_costcalculator where c_billno = h.c_contractnum and c_type = 'C') as untreadtaxamt,(select c_allfeeFamt from tbt_costcalculator where c_billno = h.c_contractnum and c_type = 'C') as allfeeFamt,isnull((select sum(c_costamt) from tbt_salecontractd where c_contractnum = h.c_contractnum ),0.00) as costamt,(select c_gainUSDamt from tbt_costcalculator where c_billno = h.c_contractnum and c_type = 'C') as gainUSDamt,(select c_gainRMBamt from tbt_costcalculator where c_billno = h.c_contractnum and c_type = 'C') as gainRMBamt,(select c_gainrate from tbt_costcalculator where c_billno = h.c_contractnum and c_type = 'C') as gainrate,(select isnull(max(c_version),0) FROM tba_gescodmodify where c_gesnum=h.c_contractnum and c_style='t0105') as version,(select c_stfnam from ta_stfcod where c_stfnum =h.c_dzynum) as dzynam,(select ges.c_gesnam from tba_gescod as ges where ges.c_gesnum = h.c_middlemun) as middleman,(select re.c_regnam from ta_regset as re where re.c_regnum = (select c_reg from tba_gescod where c_gesnum = h.c_gesnum)) as cregnam,g.c_ex4 as cex4,g.c_geslev, (select c_stfnam from ta_stfcod where c_stfnum=(select c_setgesusr from tba_gescod where c_gesnum = h.c_gesnum)) as setgesusr,DATEFORMAT(g.c_setgesdat,'YYYY-MM-DD') as setgesdat,g.c_gessrc as gessrc,(select ges.c_add from tba_gescod as ges where ges.c_gesnum = h.c_middlemun) as gadd,(select ges.c_conmbl from tba_gescod as ges where ges.c_gesnum = h.c_middlemun) as gconmbl,(select ges.c_tratel from tba_gescod as ges where ges.c_gesnum = h.c_middlemun) as gtratel,(select gman.c_connam from tba_gesconman as gman where gman.c_gesnum = h.c_middlemun and gman.c_primrk='Y') as gnconnam,(select gman.c_offtel from tba_gesconman as gman where gman.c_gesnum = h.c_middlemun and gman.c_primrk='Y') as gnofftel,(select gman.c_conmbl from tba_gesconman as gman where gman.c_gesnum = h.c_middlemun and gman.c_primrk='Y') as gnconmbl,(select gman.c_confax from tba_gesconman as gman where gman.c_gesnum = h.c_middlemun and gman.c_primrk='Y') as gnconfax,(select tgd.c_hlpmrk from tba_gescod as tgd where tgd.c_gesnum=h.c_gesnum) as hlpmrk,exp.c_compnam,exp.c_compengnam,(select c_ename from tba_cursys where c_cursys = h.c_cursys) as ecapamt,(select '$'+STRING(sum(c_amt)) from tbt_salecontractd where c_contractnum=h.c_contractnum) as qs_amt,(select isnull(sum(isnull(c_amt,0)),0) from tbt_salecontractd where c_contractnum=h.c_contractnum) as Dtotalamt,(select isnull(sum(isnull(c_amt,0)),0) from tbt_salecontractd where c_contractnum=h.c_contractnum) as capDtotalamt,(select isnull(sum(isnull(c_amt,0)),0) from tbt_salecontractd where c_contractnum=h.c_contractnum) as ecapDtotalamt,(select gm.c_eml from tba_gesconman as gm where gm.c_gesnum=h.c_gesnum and gm.c_primrk='Y') as geseml_zlxr,'' as qianzhang,h.c_ex1 as ex1,h.c_ex2 as ex2h,h.c_ex3 as ex3h,h.c_ex4 as ex4h,h.c_ex5 as ex5h,h.c_ex6 as ex6h,h.c_ex10 as ex10,h.c_brand as brand,cs.c_vataxrate,cs.c_vataxamt,cs.c_untreadtaxrate,cs.c_untreadtaxamt,cs.c_fee1rate,cs.c_fee1amt,cs.c_fee2rate,cs.c_fee2amt,cs.c_fee3rate,cs.c_fee3amt,cs.c_fee4rate,cs.c_fee4amt,cs.c_otherfeeFrate,cs.c_otherfeeFamt,cs.c_allfeeFrate,cs.c_allfeeFamt,cs.c_remarkF,cs.c_allcostamt,cs.c_shipfeerate,cs.c_shipfeeamt,cs.c_bankfeerate,cs.c_bankfeeamt,cs.c_insurefeerate,cs.c_insurefeeamt,cs.c_commisionrate as commisionrate2,cs.c_commisionamt,cs.c_agiorate,cs.c_agioamt,cs.c_otherfeeSrate,cs.c_otherfeeSamt,cs.c_allfeeSrate,cs.c_allfeeSamt,cs.c_remarkS,cs.c_allsellamt,cs.c_exchangerate,cs.c_gainrate,cs.c_gainUSDamt,h.c_ex31 as ex31h,h.c_ex32 as ex32h,h.c_ex33 as ex33h,h.c_ex34 as ex34h,h.c_ex35 as ex35h,h.c_ex36 as ex36h,h.c_ex37 as ex37h,h.c_ex38 as ex38h,h.c_ex39 as ex39h,h.c_ex40 as ex40h,h.c_ex41 as ex41h,h.c_ex42 as ex42h,h.c_ex43 as ex43h,h.c_ex44 as ex44h,h.c_ex45 as ex45h,h.c_ex46 as ex46h,h.c_ex47 as ex47h,h.c_ex48 as ex48h,h.c_ex49 as ex49h,h.c_ex50 as ex50h,h.c_remark as remarkh,h.c_mark as markh,h.c_amt as amth,h.c_ex1 as ex1h,h.c_ex10 as ex10h,h.c_ex9 as c_ex9h,isnull((select sum(c_costamt) from tbt_salecontractd where c_contractnum = h.c_contractnum ),0.00) as costamth,h.c_gesnam as gesnamh,h.c_contractnum as contractnumh,h.c_email as emailh,(select c_untreadtaxamt from tbt_costcalculator where c_billno = h.c_contractnum and c_type = 'C') as untreadtaxamth,(select isnull(sum(isnull(c_amt,0)),0) from tbt_salecontractd where c_contractnum=h.c_contractnum) as Dtotalamth,(select c_managefeeamt from tbt_costcalculator where c_billno = h.c_contractnum and c_type = 'C') as managefee,(select c_sinosurefeeamt from tbt_costcalculator where c_billno = h.c_contractnum and c_type = 'C') as sinosurefee,(select tgcm.c_eml from tba_gesconman as tgcm where tgcm.c_primrk='Y' and tgcm.c_gesnum=h.c_gesnum ) as geslxreml,(select tgcm.c_othereml from tba_gesconman as tgcm where tgcm.c_primrk='Y' and tgcm.c_gesnum=h.c_gesnum ) as geslxrotheml,(select tgcm.c_conmbl from tba_gesconman as tgcm where tgcm.c_primrk='Y' and tgcm.c_gesnum=h.c_gesnum ) as geslxrconmbl,h.c_movtel as c_mbl ,(select c_add from tba_forwarderinfo where c_compnum = h.c_frecompnum) as frecompadd,(select c_oth from tba_gescod where c_gesnum=h.c_gesnum) as oth,(select c_taxnum from tba_gescod where c_gesnum=h.c_gesnum) as taxnum,(select c_bankName from tba_gescodbank where c_gescod=h.c_gesnum and c_isMajor = 'Y') as gesbankName,(select c_code from tba_gescodbank where c_gescod=h.c_gesnum and c_isMajor = 'Y') as gesbankcode,(select c_pos from tba_gescod where c_gesnum=h.c_gesnum) as pos,h.c_lastexportdate,exp.c_telephone as comptel,exp.c_fax as compfax,h.c_consignee,g.c_ex1  as ex1g,g.c_ex2  as ex2g,g.c_ex3  as ex3g,g.c_ex5  as ex5g,g.c_ex6 as ex6g,g.c_ex7 as ex7g,g.c_ex8 as ex8g,g.c_ex9 as ex9g,g.c_ex10 as ex10g,g.c_ex11 as ex11g,g.c_ex12 as ex12g,g.c_ex13 as ex13g,g.c_ex14 as ex14g,g.c_ex15 as ex15g,g.c_ex16 as ex16g,g.c_ex17 as ex17g,g.c_ex18 as ex18g,g.c_ex19 as ex19g,g.c_ex20 as ex20g,g.c_ex21 as ex21g,g.c_ex22 as ex22g,g.c_ex23 as ex23g,g.c_ex24 as ex24g,g.c_ex25 as ex25g,g.c_ex26 as ex26g,g.c_ex27 as ex27g,g.c_ex28 as ex28g,g.c_ex29 as ex29g,g.c_ex30 as ex30g,g.c_ex31 as ex31g,g.c_ex32 as ex32g  from tbt_salecontracth as h,tba_gescod as g,tbt_exportincinfo as exp,tba_forwarderinfo as forw,tbt_costcalculator as cs  where h.c_gesnum*=g.c_gesnum   and h.c_compnum*=exp.c_compnum and h.c_frecompnum*=forw.c_compnum and cs.c_type='C' and cs.c_billno=h.c_contractnum and h.c_contractnum=?";

      connUsr = this.manager.getConnection("usr");
      // 1005 and 1007 are the JDBC ResultSet constants TYPE_SCROLL_SENSITIVE and CONCUR_READ_ONLY.
      PreparedStatement st = connUsr.prepareStatement(strSql, 1005, 1007);
      st.setString(1, contractnum);
      ResultSet rs = st.executeQuery();
      String stid = "";
      ArrayList al = new ArrayList();

      String strcolumn = "";

      String amtflag = "";

      String appMsg = "";
      // amounts are masked with "***" unless the user holds the amount permission
      amtflag = this.usrPrmSesEJB.getOneModprm(usr_id, "T0105", "c_amt");
      amtflag = Utils.nullToSpace(amtflag);

      while (rs.next()) {
        // A null or blank amount falls back to "0.0D". Double.valueOf accepts the D suffix and
        // yields 0.0.
        if ((rs.getString("c_amt") != null) && (!rs.getString("c_amt").toString().trim().equals(""))) {
          stramt = rs.getString("c_amt").toString().trim();
        }
        else {
          stramt = "0.0D";
        }
        Double d = Double.valueOf(stramt);
        damt = d.doubleValue();

        ChangeAmt changeAmt = new ChangeAmt(damt);
        capamt = changeAmt.toBigAmt();
        ChangeEAmt changeEAmt = new ChangeEAmt(damt);

        // Without the "T" flag, both the Chinese and English amount texts are replaced, even
        // though capamt was already computed.
        if (amtflag.equals("T")) {
          ecapamt = changeEAmt.toBigAmt();
        }
        else {
          capamt = "***";
          ecapamt = "***";
        }
        // Every branch below must add exactly one value per result column, so that value i lines
        // up with name i in the columns string built later. Masked values stay in place as "***"
        // instead of being dropped.
        for (int i = 0; i < rs.getMetaData().getColumnCount(); i++) {
          if (rs.getMetaData().getColumnName(i + 1).equals("capamt")) {
            al.add(capamt);
          }
          else if (rs.getMetaData().getColumnName(i + 1).equals("ecapamt"))
          {
            if (rs.getString("ecapamt") == null) {
              cursEname = "";
            }
            else
              cursEname = rs.getString("ecapamt").toString();
            // The ecapamt column holds the currency's English name from tba_cursys. The output is
            // "<name> <amount text>", or "<name> ***" when masked.
            al.add(cursEname + " " + ecapamt);
          }
          else if (rs.getMetaData().getColumnName(i + 1).equals("qs_amt")) {
            al.add(rs.getString("qs_amt").toString());
          }
          else if (rs.getMetaData().getColumnName(i + 1).equals("ecapamt2")) {
            ecapamt2 = changeEAmt.toBigAmt2();
            if (!amtflag.equals("T"))
              ecapamt2 = "***";
            al.add(ecapamt2);
          }
          else if (rs.getMetaData().getColumnName(i + 1).equals("c_picturemarkpath"))
          {
            picturemarkpath = rs.getString("c_picturemarkpath") == null ? "" : rs.getString("c_picturemarkpath").toString().trim();

            if (!picturemarkpath.equals(""))
              al.add("/enterdoc.war/Syvilio/" + contractnum + "/mark/" + picturemarkpath);
            else
              al.add("");
          }
          else if (rs.getMetaData().getColumnName(i + 1).equals("c_picturesidemarkpath")) {
            picturesidemarkpath = rs.getString("c_picturesidemarkpath") == null ? "" : rs.getString("c_picturesidemarkpath").toString().trim();

            if (!picturesidemarkpath.equals(""))
              al.add("/enterdoc.war/Syvilio/" + contractnum + "/mark/" + picturesidemarkpath);
            else
              al.add("");
          }
          else if (rs.getMetaData().getColumnName(i + 1).equals("c_commisionrate")) {
            String commisionrate = rs.getString("c_commisionrate") == null ? "" : rs.getString("c_commisionrate").trim();

            if (amtflag.equals("T"))
              al.add(commisionrate);
            else
              al.add("***");
          }
          else if (rs.getMetaData().getColumnName(i + 1).equals("Dtotalamt")) {
            detailAmt = rs.getString("Dtotalamt").toString().trim();
            // The detail sum is multiplied by the header exchange rate. A missing rate becomes
            // "0D", so the result is 0, and 1000 × 6.5 gives "6500.0". Dtotalamth below repeats
            // this rule.
            detailAmt = String.valueOf(Double.valueOf(detailAmt).doubleValue() * Double.valueOf(rs.getString("c_exrate") != null && !rs.getString("c_exrate").toString().trim().equals("") ? rs.getString("c_exrate").toString() : "0D").doubleValue());
            if (!amtflag.equals("T"))
              detailAmt = "***";
            al.add(detailAmt);
          }
          else if (rs.getMetaData().getColumnName(i + 1).equals("capDtotalamt")) {
            // This is the same detail sum as Dtotalamt, but without the exchange rate, rendered
            // through ChangeAmt.
            detailAmt = rs.getString("capDtotalamt").toString().trim();
            if (amtflag.equals("T"))
              al.add(new ChangeAmt(Double.valueOf(detailAmt).doubleValue()).toBigAmt());
            else
              al.add("***");
          }
          else if (rs.getMetaData().getColumnName(i + 1).equals("ecapDtotalamt")) {
            detailAmt = rs.getString("ecapDtotalamt").toString().trim();
            if (amtflag.equals("T"))
              al.add(new ChangeEAmt(Double.valueOf(detailAmt).doubleValue()).toBigAmt2());
            else
              al.add("***");
          }
          else if (rs.getMetaData().getColumnName(i + 1).equals("version")) {
            // The max version comes from tba_gescodmodify and is 0 when there are none. Version 0
            // prints the bare contract number, otherwise it prints "<contractnum>-<version>", such
            // as "SC001-2".
            if (rs.getString("version").toString().trim().equals("0")) {
              al.add(rs.getString("c_contractnum").toString().trim());
            } else {
              al.add(rs.getString("c_contractnum").toString().trim() + "-" + rs.getString("version").toString().trim());
            }
          }
          else if (rs.getMetaData().getColumnName(i + 1).equals("qianzhang")) {
            String status = rs.getString("c_status").toString().trim();
            // The stamp image appears for status 2, 5, 6 or 8. The signature path in the query is
            // only set for status 2 or 6.
            if ((status.equals("2")) || (status.equals("5")) || (status.equals("6")) || (status.equals("8"))) {
              al.add("/enterdoc/qianzhang.png");
            }
            else al.add("");
          }
          else if (rs.getMetaData().getColumnName(i + 1).equals("costamt")) {
            if (amtflag.equals("T"))
              al.add(rs.getString("costamt").toString().trim());
            else
              al.add("***");
          }
          else if (rs.getMetaData().getColumnName(i + 1).equals("costamth")) {
            if (amtflag.equals("T"))
              al.add(rs.getString("costamth").toString().trim());
            else
              al.add("***");
          }
          else if (rs.getMetaData().getColumnName(i + 1).equals("untreadtaxamt")) {
            if (amtflag.equals("T"))
              al.add(rs.getString("untreadtaxamt").toString().trim());
            else
              al.add("***");
          }
          else if (rs.getMetaData().getColumnName(i + 1).equals("untreadtaxamth")) {
            if (amtflag.equals("T"))
              al.add(rs.getString("untreadtaxamth").toString().trim());
            else
              al.add("***");
          }
          else if (rs.getMetaData().getColumnName(i + 1).equals("Dtotalamth")) {
            detailAmt = rs.getString("Dtotalamth").toString().trim();
            detailAmt = String.valueOf(Double.valueOf(detailAmt).doubleValue() * Double.valueOf(rs.getString("c_exrate") != null && !rs.getString("c_exrate").toString().trim().equals("") ? rs.getString("c_exrate").toString() : "0D").doubleValue());

            if (!amtflag.equals("T"))
              detailAmt = "***";
            al.add(detailAmt);
          }

          else if (rs.getMetaData().getColumnName(i + 1).equals("c_amt")) {
            if (amtflag.equals("T"))
              al.add(rs.getString("c_amt").toString().trim());
            else {
              al.add("***");
            }
          }
          else if (rs.getMetaData().getColumnName(i + 1).equals("c_ex10")) {
            if (amtflag.equals("T"))
              al.add(rs.getString("c_ex10").toString().trim());
            else {
              al.add("***");
            }
          }
          else if (rs.getMetaData().getColumnName(i + 1).equals("c_rmbamt")) {
            if (amtflag.equals("T"))
              al.add(rs.getString("c_rmbamt").toString().trim());
            else
              al.add("***");
          }
          else
          {
            al.add(rs.getString(i + 1) == null ? "" : rs.getString(i + 1));
          }
        }
        // stid keeps the staff number of the last row read. It drives the staff lookup below.
        stid = rs.getString("c_stfnum").toString().trim();
        // numberTotal is appended after all query columns, which matches the "numberTotal" name
        // added to the columns string after the naming loop.
        al.add(numberTotal);
        arraylist.add(al);
        count++;
      }

      // This is a lookup list of output names, not a list in select order. Entries only take
      // effect where they match a result column. Duplicates such as gesnam or compnam simply map
      // to the same name.
      strcolumn = "contractnum,gesnum,gesnam,stfnum,subdate,subadd,subnam,shipport,destport,shipdate,paymode,priceterms,cursys,overrate,mark,commisionrate,discrate,filename,packterms,checkterms,inseterms,tranterms,payterms,claimterms,amt,status,remark,ex1,ex2,ex3,ex4,ex5,ex6,stfnam,c_ordernum,gesnam,add,tratel,conmbl,qs_priceterms,qs_shipport,compengnam,banknum,banknam,telephone,fax,compengadd,gesconman,gescontel,geseml,frenum,frengname,frecall,frefax,frelinkman,prepayrate,shipfee,capamt,ecapamt,qs_amt,insurefee,otherfee,sidemark,ex10,compnam,compadd,postalcode,ciqcode,bankename,swiftno,taxnum,email,logo,signature,exrate,rmbamt,ecapamt2,connam,offtel,confax,qualityterms,consiterms,exprterms,customterms1,customterms2,customterms3,customterms4,customterms5,picturemarkpath,picturesidemarkpath,priceterms_priceterms1,untreadtaxamt,allfeeFamt,costamt,gainUSDamt,gainRMBamt,gainrate,Dtotalamt,capDtotalamt,ecapDtotalamt,goodssupply,version,dzynam,createdate,followman,middlemun,middleman,customfees1,customfees2,customfees3,customfees4,customfees5,cregnam,cex4,geslev,setgesusr,setgesdat,gessrc,gadd,gconmbl,gtratel,gnconnam,gnofftel,gnconmbl,gnconfax,hlpmrk,compnam,compengnam,geseml_zlxr,qianzhang,ex1h,ex2h,ex3h,ex4h,ex5h,ex6h,ex10h,brand,ex31h,ex32h,ex33h,ex34h,ex35h,ex36h,ex37h,ex38h,ex39h,ex40h,ex41h,ex42h,ex43h,ex44h,ex45h,ex46h,ex47h,ex48h,ex49h,ex50h,commisionrate2,remarkh,markh,amth,ex1h,ex10h,c_ex9h,costamth,gesnamh,contractnumh,emailh,untreadtaxamth,Dtotalamth,managefee,sinosurefee,geslxreml,geslxrotheml,geslxrconmbl,c_mbl,frecompadd,oth,taxnum,gesbankName,gesbankcode,pos,lastexportdate,comptel,compfax,consignee,ex1g,ex2g,ex3g,ex5g,ex6g,ex7g,ex8g,ex9g,ex10g,ex11g,ex12g,ex13g,ex14g,ex15g,ex16g,ex17g,ex18g,ex19g,ex20g,ex21g,ex22g,ex23g,ex24g,ex25g,ex26g,ex27g,ex28g,ex29g,ex30g,ex31g,ex32g";

      String[] column = strcolumn.split(",");
      String col = "";
      // Names each result column in select order. The default name is the table-qualified column
      // name. It becomes an entry of strcolumn when the entry equals the column name or "c_" plus
      // the entry equals it, for example c_contractnum becomes "contractnum". The inner loop does
      // not stop at the first match, so the last matching entry wins.
      for (int i = 0; i < rs.getMetaData().getColumnCount(); i++) {
        col = rs.getMetaData().getTableName(i + 1) + "." + rs.getMetaData().getColumnName(i + 1);
        for (int k = 0; k < column.length; k++) {
          if ((("c_" + column[k]).equals(rs.getMetaData().getColumnName(i + 1))) || (column[k].equals(rs.getMetaData().getColumnName(i + 1))))
          {
            col = column[k];
          }
        }
        strcolumns = strcolumns + col + ",";
      }

      // This must stay in the same position as the numberTotal value appended to each row, or
      // every later name shifts by one.
      strcolumns = strcolumns + "numberTotal,";

      // Staff details are added only when a contract row was found and its staff number is not
      // empty.
      if (!stid.equals("")) {
        String usr_num = "";

        HashMap hm_usr = this.usrPrmSesEJB.getUsrinfByusrid("DBA", stid);
        if (!hm_usr.equals(null)) {
          usr_num = (String)hm_usr.get("c_stf_id");
          if ((usr_num == null) || (usr_num.equals("null")))
            usr_num = "";
        }
        if ((usr_num != "") && (usr_num != null)) {
          String sql = "select c_stfenam,c_eml as stfeml,c_ex2 as msn,c_phn as phonenum,c_mbl as mbl,c_stfnum,c_dptnum,c_dut,c_stfidy,c_sex,c_nat,c_kng,c_mbl,c_add,c_poscod,c_brt,c_entdat,c_mrk,c_stfhlpmrk,c_wrkageyea,c_wrkagemth,c_wrkageadjyea,c_wrkageadjmth,c_bthage,c_wrksrt,c_ntvplc,c_facnum,c_bwnnum,c_roonum,c_tchttl,c_mrgsta,c_pic,c_ex1,c_ex3,c_ex4,c_ex5,c_ex6,c_ex7,c_ex8,c_ex9,c_ex10,c_ex11,c_ex12,c_ex13,c_ex14,c_ex15,c_ex16,c_ex17,c_ex18,c_ex19,c_ex20,c_gdyflg,c_dzyflg from ta_stfcod where c_stfnum = ?";

          // The first statement is closed before the variable is reused. Closing it also closes
          // the contract result set, whose rows have all been read by now.
          st.close();
          st = connUsr.prepareStatement(sql, 1005, 1007);
          st.setString(1, usr_num);
          rs = st.executeQuery();
          // Staff values go onto the same list object al that was already added to arraylist, so
          // they become trailing values of the contract record. Their names come from the loop
          // below.
          while (rs.next()) {
            for (int i = 0; i < rs.getMetaData().getColumnCount(); i++) {
              al.add(rs.getString(i + 1) == null ? "" : rs.getString(i + 1));
            }
          }
          // Staff columns use the same naming rule. c_eml is aliased as stfeml and so matches
          // "stfeml", and c_stfenam matches "c_" + "stfenam". Unmatched columns keep their
          // table-qualified name.
          String strcolumn1 = "stfenam,stfeml,msn,phonenum,mbl";
          String[] column1 = strcolumn1.split(",");
          String col1 = "";
          for (int i = 0; i < rs.getMetaData().getColumnCount(); i++) {
            col1 = rs.getMetaData().getTableName(i + 1) + "." + rs.getMetaData().getColumnName(i + 1);
            for (int k = 0; k < column1.length; k++) {
              if ((("c_" + column1[k]).equals(rs.getMetaData().getColumnName(i + 1))) || (column1[k].equals(rs.getMetaData().getColumnName(i + 1))))
              {
                col1 = column1[k];
              }
            }
            strcolumns1 = strcolumns1 + col1 + ",";
          }
        }
      }

      // strcolumns always ends with "numberTotal," at this point, so cutting at the last comma
      // removes only the trailing separator.
      strcolumns = strcolumns + strcolumns1;
      if (strcolumns != "") {
        strcolumns = strcolumns.substring(0, strcolumns.lastIndexOf(","));
      }

      HashMap hmapp = null;
      ArrayList alapp = null;

      TradeflowregBean tradeflowregBean = new TradeflowregBean();

      // This fetches the approval history of the "contractflow" workflow for this contract.
      hmapp = tradeflowregBean.getTradeflowappinfo("contractflow", contractnum);

      if (hmapp != null) {
        alapp = (ArrayList)hmapp.get("Record");
      }

      if (alapp != null) {
        String appman = "";
        String appdate = "";
        String appdec = "";
        for (int t = 0; t < alapp.size(); t++) {
          // In each history row, index 4 is the date, cut to its first 10 characters; index 5 is
          // the approver; index 6 is the comment. Each entry reads "name(yyyy-mm-dd):comment" and
          // ends with "\n\r".
          appdate = ((ArrayList)alapp.get(t)).get(4) == null ? "" : ((ArrayList)alapp.get(t)).get(4).toString().trim();
          appdate = appdate.substring(0, 10);
          appman = ((ArrayList)alapp.get(t)).get(5) == null ? "" : ((ArrayList)alapp.get(t)).get(5).toString().trim();
          appdec = Utils.specialChar(((ArrayList)alapp.get(t)).get(6) == null ? "" : ((ArrayList)alapp.get(t)).get(6).toString().trim());

          appMsg = appMsg + appman + "(" + appdate + "):" + appdec + "\n\r";
        }
      }
      // appmsg is always appended to both values and names, even when no history exists, so it is
      // present in every result.
      al.add(appMsg);
      strcolumns = strcolumns + ",appmsg";
      st.close();
      rs.close();
      // Fee data is optional. When present, only the first two values of its first row are
      // appended to the first contract record, followed by its column names.
      HashMap hp = getFee(hmpa);
      ArrayList alt = (ArrayList)hp.get("Record");
      String str = (String)hp.get("columns");
      if ((alt != null) && (alt.size() > 0) && (StringUtils.isNotBlank(str))) {
        ((ArrayList)arraylist.get(0)).add(((ArrayList)alt.get(0)).get(0).toString().trim());
        ((ArrayList)arraylist.get(0)).add(((ArrayList)alt.get(0)).get(1).toString().trim());
        strcolumns = strcolumns + "," + str;
      }

      // Record holds the rows, allCount holds the number of contract rows read, and columns holds
      // the comma-separated names in the same order as the row values.
      hm.put("Record", arraylist);
      hm.put("allCount", String.valueOf(count));
      hm.put("columns", strcolumns);
      return hm;
    }
    catch (Exception ex) {
      // The failing SQL is printed so the statement can be checked, then the error is rethrown
      // wrapped in EJBException.
      System.out.println("SaleConSesBean-->getPrintDatath-->strSql=" + strSql);
      log.writeLog("ERROR", "", "", "SaleConSesBean", "getPrintDatath", ex.getMessage());
      String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
      throw new EJBException(error);
    } finally {
      // The connection goes back to the "usr" pool and dbManipulation is disconnected. Errors
      // raised during this cleanup are ignored, so they cannot hide the original result or
      // exception.
      try {
        if (connUsr != null)
          this.manager.freeConnection("usr", connUsr);
        dbManipulation.disConnect();
      }
      catch (Exception e)
      {
      }
    }
  }

}
