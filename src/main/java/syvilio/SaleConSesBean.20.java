package syvilio;
import common.db.DBManipulation1;
import common.log.Logger;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

import salmng.ExceptionHandle;

/**
 * Session logic for sale contract statistics. Both bean fields start as null and must be assigned
 * before a report method is called.
 */
public class SaleConSesBean{
    
  static Logger log = new Logger();
  OptSesEJBBean optSesEJB = null;


  UsrPrmSesEJBBean usrPrmSesEJB = null;

  /**
   * Builds the sale contract detail report plus a totals row. It returns "Record" (rows),
   * "allCount" (number of detail rows) and "columns" (comma-separated names). bdate, edate and
   * purflag must not be null, and both bean fields must be assigned. Any failure is logged and
   * rethrown as an EJBException.
   */
  public HashMap getSyvilioStat(String usr_id, String bdate,String edate,String purflag,String dptcod,String stfnam,String gesnum,String contractnum,String colsnum,String goonum,String strkey,String strord,String strdeptnum){
    HashMap hm = new HashMap();
    DBManipulation1 dbManipulation = null;
    
    ArrayList arraylist = new ArrayList();
    
    ArrayList al_Tmp = new ArrayList();
    ArrayList al_Tmp2 = new ArrayList();
    String strSql = "";
    String ordSql = "";
    int count = 0;
    
    String strcolumns = "";

    String strbdate = "";
    String stredate = "";

    // Optional extra detail columns, configured as a comma-separated option value
    String A0309_CUST_OPENVALUES = "";
    String A0309_CUST_OPENVALUES_sql = "";

    try{
      A0309_CUST_OPENVALUES = optSesEJB.getOptVal("", "A0309_CUST_OPENVALUES");
      if (A0309_CUST_OPENVALUES == null) {
        A0309_CUST_OPENVALUES = "";
      }else{
        A0309_CUST_OPENVALUES = A0309_CUST_OPENVALUES.trim();
      }

      // Prefix every extra column with the detail table alias for the select list
      if(!A0309_CUST_OPENVALUES.equals("")){
        // Example: "c_a,c_b" becomes "d.c_a,d.c_b,". The trailing comma is needed because splnam2
        // follows in the select list.
        A0309_CUST_OPENVALUES_sql= "d." + (A0309_CUST_OPENVALUES.replaceAll(",", ",d.")) + ",";
      }

      String[] str=null;
      if(!A0309_CUST_OPENVALUES.equals("")){
         str = A0309_CUST_OPENVALUES.split(",");
      }else{
         str = new String[0];
      }

      // Column names without the "c_" prefix are appended to the returned column list
      if(!A0309_CUST_OPENVALUES.equals("")){
         // Every "c_" is removed, not only leading ones, and a comma is appended. For example,
         // "c_a,c_b" becomes "a,b,", which is added to the column names at the end.
         A0309_CUST_OPENVALUES = A0309_CUST_OPENVALUES.replaceAll("c_","") + ",";
      }

      dbManipulation = new DBManipulation1("usr");

      // Whether the user may see prices and amounts
      String isAmt = usrPrmSesEJB.getOneModprm(usr_id,"T0105","c_amt");
      isAmt = common.utils.Utils.nullToDefault(isAmt,"");
      
      strbdate = bdate.trim();
      stredate = edate.trim();

      gesnum = common.utils.Utils.pasteStr(gesnum);

      gesnum = common.utils.Utils.specCharInSQL(gesnum);

      goonum = common.utils.Utils.nullToDefault(goonum, "");
      
      // Empty dates widen the range to 1900-01-01 through 3000-01-01, so the between clause
      // matches every date.
      if("".equals(strbdate)){
        strbdate = "1900-01-01";
      }
      if("".equals(stredate)){
        stredate = "3000-01-01";
      }
      // These values are placed inside single-quoted literals, so embedded quotes are doubled.
      strbdate = quoteSql(strbdate);
      stredate = quoteSql(stredate);
      stfnam = quoteSql(stfnam);
      contractnum = quoteSql(contractnum);
      goonum = quoteSql(goonum);
      strdeptnum = quoteSql(strdeptnum);
      if(strkey==null||"".equals(strkey))
          strkey = "h.c_contractnum";
      else
          strkey = strkey.trim();
      // The sort key is concatenated unquoted into the order by clause, so only letters, digits,
      // underscore and dot are accepted. Anything else falls back to the contract number.
      if(!strkey.matches("[A-Za-z0-9_.]+"))
          strkey = "h.c_contractnum";
      if(strord==null||"".equals(strord))
          strord = "0";
      else
          strord = strord.trim();
      // "0" sorts descending
      if(strord.equals("0")){
          // An empty value or "0" gives descending order. Any other value gives ascending order.
          ordSql = " order by " + strkey + " desc";

      }else{
          ordSql = " order by " + strkey  ;
      }
      String dptcods = "";
      
      
      // The list is copied once before any filtering. The department loop below reads it in steps
      // of four.
      List usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(""));
      // With purflag "Y", no department prefix filter is applied. purflag must not be null.
      if (purflag.equals("Y")){

        strSql = "select h.c_contractnum,h.c_gesnam,h.c_subdate,d.c_gooname,d.c_standard,d.c_otherunit,d.c_otherqty,d.c_otherprice,d.c_amt,h.c_subnam,h.c_remark,"
                + "(select isnull(reg.c_regnam,'') from ta_regset as reg where reg.c_regnum = (select gs.c_reg from tba_gescod as gs where gs.c_gesnum = h.c_gesnum)),"
                + "h.c_ordernum,"
                + "(select min(mh.c_splnum) from tbt_manufactureh as mh,tbt_manufactured as md where mh.c_contractnum = h.c_contractnum and mh.c_manunum = md.c_mununum and md.c_goonum = d.c_goonum) as splnum,"
                + "(select spl.c_splnam from tba_splcod as spl where spl.c_splnum = splnum) as splnam,"
                + "d.c_goonum,h.c_shipdate,"
                + "(select min(mh.c_leavedate) from tbt_manufactureh as mh,tbt_manufactured as md where mh.c_contractnum = h.c_contractnum and mh.c_manunum = md.c_mununum and md.c_goonum = d.c_goonum) as leavedate,"

                + "h.c_stfnum,h.c_stfnam,d.c_gooengname,"
                + "d.c_seqno,"
                + "d.c_ex38,"
                + A0309_CUST_OPENVALUES_sql

                + "(select spl.c_splnam2 from tba_splcod as spl where spl.c_splnum = splnum) as splnam2 "

                + " from tbt_salecontracth as h,tbt_salecontractd as d "
                + " where h.c_contractnum=d.c_contractnum "
                + " and h.c_status in ('2','5','6') " +
                " and h.c_subdate between '" + strbdate + "' and '" +
                stredate + "' " + " and h.c_stfnam like '%" + stfnam + "%' and h.c_contractnum like " +
                " '%" + contractnum + "%' and h.c_gesnam like '%" + gesnum + "%'";
      }else{
                // Restrict to the given department code prefixes, separated by ';'
                if(dptcod!= null&&!dptcod.equals("")){
                  // Builds one prefix condition per token and then drops the final "or". For
                  // example, "01;02" gives stf.c_dptnum like '01%' or stf.c_dptnum like '02%'.
                  StringTokenizer st = new StringTokenizer(dptcod,";");
                     while(st.hasMoreTokens()){
                       dptcods = dptcods + " stf.c_dptnum like " + " '" + quoteSql(st.nextToken()) + "%' or";
                    }
                    if(dptcods.length() > 0)
                         dptcods = dptcods.substring(0,dptcods.length() - 2);
                  // The salesperson is joined to ta_stfcod by name (h.c_subnam = stf.c_stfnam), so
                  // the department prefix filter applies through that join.
                  strSql = "select h.c_contractnum,h.c_gesnam,h.c_subdate,d.c_gooname,d.c_standard,d.c_otherunit,d.c_otherqty,d.c_otherprice,d.c_amt,h.c_subnam,h.c_remark,"
                    + "(select isnull(reg.c_regnam,'') from ta_regset as reg where reg.c_regnum = (select gs.c_reg from tba_gescod as gs where gs.c_gesnum = h.c_gesnum)),"
                    + "h.c_ordernum,"
                    + "(select min(mh.c_splnum) from tbt_manufactureh as mh,tbt_manufactured as md where mh.c_contractnum = h.c_contractnum and mh.c_manunum = md.c_mununum and md.c_goonum = d.c_goonum) as splnum,"
                    + "(select spl.c_splnam from tba_splcod as spl where spl.c_splnum = splnum) as splnam,"
                    + "d.c_goonum,h.c_shipdate,"
                    + "(select min(mh.c_leavedate) from tbt_manufactureh as mh,tbt_manufactured as md where mh.c_contractnum = h.c_contractnum and mh.c_manunum = md.c_mununum and md.c_goonum = d.c_goonum) as leavedate,"

                    + "h.c_stfnum,h.c_stfnam,d.c_gooengname,"
                    + "d.c_seqno,"
                    + "d.c_ex38,"
                    + A0309_CUST_OPENVALUES_sql

                    + "(select spl.c_splnam2 from tba_splcod as spl where spl.c_splnum = splnum) as splnam2 "
                 + " from tbt_salecontracth as h,tbt_salecontractd as d,ta_stfcod as stf"
                 + " where h.c_contractnum=d.c_contractnum and h.c_subnam=stf.c_stfnam "
                + " and h.c_status in ('2','5','6') " +
                " and h.c_subdate between '" + strbdate + "' and '" + stredate + "' "
                + " and h.c_stfnam like '%" + stfnam + "%' and h.c_contractnum like " +
                " '%" + contractnum + "%' and h.c_gesnam like '%" + gesnum + "%' and (" + dptcods
                + ")";

              }
              else {

                strSql = "select h.c_contractnum,h.c_gesnam,h.c_subdate,d.c_gooname,d.c_standard,d.c_otherunit,d.c_otherqty,d.c_otherprice,d.c_amt,h.c_subnam,h.c_remark,"
                    + "(select isnull(reg.c_regnam,'') from ta_regset as reg where reg.c_regnum = (select gs.c_reg from tba_gescod as gs where gs.c_gesnum = h.c_gesnum)),"
                    + "h.c_ordernum,"
                    + "(select min(mh.c_splnum) from tbt_manufactureh as mh,tbt_manufactured as md where mh.c_contractnum = h.c_contractnum and mh.c_manunum = md.c_mununum and md.c_goonum = d.c_goonum) as splnum,"
                    + "(select spl.c_splnam from tba_splcod as spl where spl.c_splnum = splnum) as splnam,"
                    + "d.c_goonum,h.c_shipdate,"
                    + "(select min(mh.c_leavedate) from tbt_manufactureh as mh,tbt_manufactured as md where mh.c_contractnum = h.c_contractnum and mh.c_manunum = md.c_mununum and md.c_goonum = d.c_goonum) as leavedate,"

                    + "h.c_stfnum,h.c_stfnam,d.c_gooengname,"
                    + "d.c_seqno,"
                    + "d.c_ex38,"
                    + A0309_CUST_OPENVALUES_sql

                    + "(select spl.c_splnam2 from tba_splcod as spl where spl.c_splnum = splnum) as splnam2 "
                    + " from tbt_salecontracth as h,tbt_salecontractd as d"
                    + " where h.c_contractnum=d.c_contractnum " + " and h.c_status in ('2','5','6') "
                    + " and h.c_subdate between '" + strbdate + "' and '" + stredate + "' " +
                    " and h.c_stfnam like '%" + stfnam + "%' and h.c_contractnum like "
                    + " '%" + contractnum + "%' and h.c_gesnam like '%" + gesnum + "%'";
              }
       }

       if (!goonum.equals("")){
           strSql += " and d.c_goonum = '" + goonum + "'";
       }

       strSql += ordSql;
       

       // The column count passed to execSQL must match the select list: 24 fixed columns plus one
       // per extra column. With two extras, 26 columns are read, the extras land at indexes 23 and
       // 24, and splnam2 lands at 25.
       if("".equals(A0309_CUST_OPENVALUES)){
         al_Tmp = dbManipulation.execSQL(strSql,24);
       }else{
         al_Tmp = dbManipulation.execSQL(strSql,24+str.length);
       }
       Iterator it = al_Tmp.iterator();

      // Keep only rows whose salesperson belongs to the given department
      if(strdeptnum != null && !strdeptnum.equals("")){
              while(it.hasNext()){
                ArrayList al = new ArrayList();
                al_Tmp2 = (ArrayList) it.next();
                ArrayList al_Tmp3 = new ArrayList();
                    // usrLst holds four entries per user
                    for(int i = 0;i<usrLst.size();i+=4){
                        // Index 18 is h.c_stfnum. Within each four-entry block, entry i is
                        // compared with it and entry i+2 is used as the staff code.
                        if(usrLst.get(i) == al_Tmp2.get(18) || usrLst.get(i).equals(al_Tmp2.get(18))){
                            String stfcod = (String)usrLst.get(i+2);
                            // Unlike dptcod, which matches prefixes, this is an exact match on the
                            // department number. strdeptnum already had its quotes doubled above.
                            strSql = "select 1 from ta_stfcod as stf where stf.c_stfnum='"+quoteSql(stfcod)+"' and c_dptnum='"+strdeptnum+"'";
                            al_Tmp3 = dbManipulation.execSQL(strSql,1);
                            Iterator its = al_Tmp3.iterator();
                            if(its.hasNext()){
                    al.add(al_Tmp2.get(0));
                    al.add(al_Tmp2.get(1));
                    al.add(al_Tmp2.get(2));
                    al.add(al_Tmp2.get(3));
                    al.add(al_Tmp2.get(4));
                    al.add(al_Tmp2.get(5));
                    al.add(al_Tmp2.get(6));
                    // Price and amount are shown only when the user's T0105 c_amt permission is
                    // "T". They are rounded to two places, with null read as "0". Otherwise empty
                    // strings keep every later column in its position.
                    if (isAmt.equals("T")) {
                      al.add(common.utils.Utils.setScale((al_Tmp2.get(7) == null ? "0" :
                          al_Tmp2.get(7).toString().trim()), 2, "R"));
                      al.add(common.utils.Utils.setScale((al_Tmp2.get(8) == null ? "0" :
                          al_Tmp2.get(8).toString().trim()), 2, "R"));
                    }
                    else {
                      al.add("");
                      al.add("");
                    }
                    al.add(al_Tmp2.get(9));

                    al.add(al_Tmp2.get(10));
                    al.add(al_Tmp2.get(11));
                    al.add(al_Tmp2.get(12));
                    al.add(al_Tmp2.get(13));
                    al.add(al_Tmp2.get(14));//14
                    al.add(al_Tmp2.get(15));
                    al.add(al_Tmp2.get(16)); // date
                    al.add(al_Tmp2.get(17));
                    al.add(al_Tmp2.get(18));
                    al.add(al_Tmp2.get(19));
                    al.add(al_Tmp2.get(20));
                    al.add(al_Tmp2.get(21));
                    al.add(al_Tmp2.get(22));

                    if (!A0309_CUST_OPENVALUES.trim().equals("")) {
                      for (int e = 1; e < str.length + 1; e++) {
                        // Extras occupy indexes 23 through 22 + str.length. A null becomes "", and
                        // other values are trimmed.
                        al.add(al_Tmp2.get(22 + e) == null ? "" : al_Tmp2.get(22 + e).toString().trim());
                      }
                    }

                    // splnam2 is selected after the extra columns, so its index shifts with their
                    // count: 23 + str.length.
                    al.add(al_Tmp2.get(23+str.length));

                    arraylist.add(al);

                    // allCount counts detail rows only. The totals row is not included.
                    count++;
                }
            }
          }
              }

      }else{
      while(it.hasNext()){
        ArrayList al = new ArrayList();
        al_Tmp2 = (ArrayList) it.next();
        al.add(al_Tmp2.get(0));
        al.add(al_Tmp2.get(1));
        al.add(al_Tmp2.get(2));
        al.add(al_Tmp2.get(3));
        al.add(al_Tmp2.get(4));
        al.add(al_Tmp2.get(5));
        al.add(al_Tmp2.get(6));
        if (isAmt.equals("T")) {
          al.add(common.utils.Utils.setScale((al_Tmp2.get(7) == null ? "0" :
              al_Tmp2.get(7).toString().trim()), 2, "R"));
          al.add(common.utils.Utils.setScale((al_Tmp2.get(8) == null ? "0" :
              al_Tmp2.get(8).toString().trim()), 2, "R"));
        }
        else {
          al.add("");
          al.add("");
        }
        al.add(al_Tmp2.get(9));

        al.add(al_Tmp2.get(10));
        al.add(al_Tmp2.get(11));
        al.add(al_Tmp2.get(12));
        al.add(al_Tmp2.get(13));
        al.add(al_Tmp2.get(14));//14
        al.add(al_Tmp2.get(15));
        al.add(al_Tmp2.get(16)); // date
        al.add(al_Tmp2.get(17));
        al.add(al_Tmp2.get(18));
        al.add(al_Tmp2.get(19));
        al.add(al_Tmp2.get(20));
                    al.add(al_Tmp2.get(21));
                    al.add(al_Tmp2.get(22));

                    if (!A0309_CUST_OPENVALUES.trim().equals("")) {
                      for (int e = 1; e < str.length + 1; e++) {
                        al.add(al_Tmp2.get(22 + e) == null ? "" : al_Tmp2.get(22 + e).toString().trim());
                      }
                    }

                    al.add(al_Tmp2.get(23+str.length));

                    arraylist.add(al);

                    count++;
                    
        }
      }      
        // Totals row
        if (purflag.equals("Y")){
            strSql = "select sum(isnull(d.c_otherqty,0)),sum(isnull(d.c_amt,0)) from tbt_salecontracth as h,tbt_salecontractd as d where h.c_contractnum=d.c_contractnum "
                    + " and h.c_status in ('2','5','6') " +
                   " and h.c_subdate between '" + strbdate + "' and '" + stredate + "' "
                   + " and h.c_stfnam like '%" + stfnam + "%' and h.c_contractnum like " +
                   " '%" + contractnum + "%' and h.c_gesnum like '%" + gesnum + "%' and d.c_goonum like '%"
                   + goonum + "%'";
    }else{
        if(dptcod!= null&&!dptcod.equals("")){
            strSql = "select sum(isnull(d.c_otherqty,0)),sum(isnull(d.c_amt,0)) from tbt_salecontracth as h,tbt_salecontractd as d,ta_stfcod as stf where h.c_contractnum=d.c_contractnum and h.c_subnam=stf.c_stfnam "
                    +
    " and h.c_status in ('2','5','6') " +
    " and h.c_subdate between '" + strbdate + "' and '" + stredate + "' " +
             " and h.c_stfnam like '%" + stfnam + "%' and h.c_contractnum like " +
             " '%" + contractnum + "%' and h.c_gesnum like '%" + gesnum + "%' and (" + dptcods +
             ") and d.c_goonum like '%" + goonum + "%'";
         }else{
            strSql = "select sum(isnull(d.c_otherqty,0)),sum(isnull(d.c_amt,0)) from tbt_salecontracth as h,tbt_salecontractd as d where h.c_contractnum=d.c_contractnum "
                    +
    " and h.c_status in ('2','5','6') " +
    " and h.c_subdate between '" + strbdate + "' and '" + stredate + "' " +
             " and h.c_stfnam like '%" + stfnam + "%' and h.c_contractnum like " +
             " '%" + contractnum + "%' and h.c_gesnum like '%" + gesnum + "%' and d.c_goonum like '%"
             + goonum + "%'";
      }
    }

    // An aggregate without group by yields exactly one row, so one totals row is appended even
    // when no detail row matched. Sums over no rows come back null, and the amount then falls back
    // to "0".
    al_Tmp = dbManipulation.execSQL(strSql,2);

    it = al_Tmp.iterator();
    while(it.hasNext()){
        ArrayList al = new ArrayList();
        al_Tmp2 = (ArrayList) it.next();
        al.add("\u5408\u8ba1");

        al.add("");
        al.add("");
        al.add("");
        al.add("");
        al.add("");

        // Quantity and amount sit at indexes 6 and 8, the same positions as qty and amt in the
        // detail rows.
        al.add(al_Tmp2.get(0));
        al.add("");
        if (isAmt.equals("T")) {
          al.add(common.utils.Utils.setScale((al_Tmp2.get(1) == null ? "0" : al_Tmp2.get(1).
              toString().trim()), 2, "R"));
        }
        else {
          al.add("");
        }

        al.add("");
        al.add("");
        al.add("");
        al.add("");
        al.add("");
        al.add("");
        al.add("");
        al.add("");
        al.add("");
        al.add("");
        al.add("");
        al.add("");
        al.add("");

        if (!A0309_CUST_OPENVALUES.trim().equals("")) {
          for (int e = 1; e < str.length + 1; e++) {
            al.add("");
          }
        }
        al.add("");

        arraylist.add(al);
      }
      strcolumns = "contractnum,gesnam,subdate,gooname,standard,unit,qty,price,amt,subnam,remark,regnam,ordernum,splnum,splnam,goonum,shipdate,leavedate,stfnum,stfnam,gooengname,seqno,ex38,splnam2," +
              A0309_CUST_OPENVALUES;

      hm.put("Record",arraylist);
      hm.put("allCount",String.valueOf(count));
      hm.put("columns",strcolumns);

      return hm;
      } catch(Exception ex) {
        log.writeLog("ERROR", "", "", "SaleConSesBean", "getSyvilioStat", ex.getMessage());
        String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
        throw new javax.ejb.EJBException(error);
      } finally{
          try {
            // If the failure occurred before the connection was created, dbManipulation is still
            // null. The resulting exception is swallowed here, so the original error is the one
            // thrown.
            dbManipulation.disConnect();
          }catch(Exception eee){}
      }
  }
  
  /**
   * Per salesperson and customer, counts contracts and sums their amounts for statuses other than
   * '0' and '1'. bdate, edate and stfnum must not be null. An empty stfnum covers every
   * salesperson; otherwise it is compared with c_stfnam.
   */
  public HashMap getclientSpeakStat(String bdate,String edate,String stfnum){

      HashMap hm = new HashMap();
      DBManipulation1 dbManipulation = null;
      ArrayList arraylist = new ArrayList();
      
      ArrayList al_Tmp = new ArrayList();
      ArrayList al_Tmp2 = new ArrayList();
      String strSql = "";
      int count = 0;
      
      String strcolumns = "";

      String strbdate = "";
      String stredate = "";
      String strstfnum = "";

      try{
        dbManipulation = new DBManipulation1("usr");

        strbdate = bdate.trim();
        stredate = edate.trim();
        strstfnum = stfnum.trim();
        if("".equals(strbdate)){
          strbdate = "1900-01-01";
        }
        if("".equals(stredate)){
          stredate = "3000-01-01";
        }
        strbdate = quoteSql(strbdate);
        stredate = quoteSql(stredate);
        strstfnum = quoteSql(strstfnum);
        if("".equals(strstfnum)){
          strSql = "select c_stfnam,c_gesnum,c_gesnam,count(*),sum(c_amt) from DBA.tbt_salecontracth where c_status!='0' and c_status!='1' and c_subdate between '" + strbdate + "' and '" + stredate + "'" + " group by c_stfnam,c_gesnum,c_gesnam";
          
        }else{
          strSql = "select c_stfnam,c_gesnum,c_gesnam,count(*),sum(c_amt) from DBA.tbt_salecontracth where c_status!='0' and c_status!='1' and c_subdate between '" + strbdate + "' and '" + stredate + "'" + " and c_stfnam='" + strstfnum + "'" +
                      " group by c_stfnam,c_gesnum,c_gesnam";
        }
        al_Tmp = dbManipulation.execSQL(strSql,5);
        Iterator it = al_Tmp.iterator();
        while(it.hasNext()){
          ArrayList al = new ArrayList();
          al_Tmp2 = (ArrayList) it.next();
          al.add(al_Tmp2.get(0));
          al.add(al_Tmp2.get(1));
          al.add(al_Tmp2.get(2));
          al.add(al_Tmp2.get(3));
          al.add(al_Tmp2.get(4));
          arraylist.add(al);
          count++;
        }
        strcolumns = "stfnam,gesnum,gesnam,count,amt";
        hm.put("Record",arraylist);
        hm.put("allCount",String.valueOf(count));
        hm.put("columns",strcolumns);

        return hm;
      } catch(Exception ex) {
        log.writeLog("ERROR", "", "", "SaleConSesBean", "getclientSpeakStat", ex.getMessage());
        String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
        throw new javax.ejb.EJBException(error);
      } finally{
          try {
            dbManipulation.disConnect();
          }catch(Exception eee){}
      }
  }
  
  public HashMap getclientSpeakStat(String bdate,String edate,String stfnam,String dptnum,String purflag,String dptcod){
    // Delegates with an empty sort key and sort order.
    return getclientSpeakStat(bdate,edate,stfnam,dptnum,purflag,dptcod,"","");
  }

    public HashMap getclientSpeakStat(String bdate,String edate,String stfnam,String dptnum,String purflag,String dptcod,String strkey,String strord){
    // Delegates with an empty final argument.
    return getclientSpeakStat(bdate,edate,stfnam,dptnum,purflag,dptcod,strkey,strord,"");
  }

  /**
   * Doubles single quotes so a value stays within one SQL string literal: "a'b" becomes "a''b".
   * The characters % and _ are left unchanged and keep their like meaning. null is returned as
   * null.
   */
  private static String quoteSql(String value){
    return value == null ? null : value.replace("'", "''");
  }
}
