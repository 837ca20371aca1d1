package syvilio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;
import trade.baseinfo.EnterFileControl;

/**
 * <p>Description: 销售合同Bean</p>
 */
public class SaleConSesBean {
    static Logger log = new Logger();
    OptSesEJBBean optSesEJB = null;
    UsrPrmSesEJBBean usrPrmSesEJB = null;

    /**
     * 出货合计/出货金额合计
     * @return HashMap hm
     */
    public HashMap getsalcolsgod(String strtype, String bdate, String edate,
                                 String deptnum, String stfnum, String gesnum,
                                 String clsnum, String search, String strkey,
                                 String strord, String compnum, String curSys,
                                 String gesnam, String dptcod) {
        HashMap hm = new HashMap();
        DBManipulation1 dbManipulation = null;
        // 返回参数
        ArrayList arraylist = new ArrayList();
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        // SQL
        String strSql = "";
        int count = 0;
        // ============================================//
        String strcolumns = "";
        String strbdate = "";
        String stredate = "";
        String ordSql = "";
        String strWhere = "";
        String strClsnum = "";
        double fhContD = 0;
        double fhAmtD = 0;
        double rmbamtD = 0;
        // ============end=================//
        try {
            dbManipulation = new DBManipulation1("usr");

            // 金额小数控制
            String precision = optSesEJB.getOptVal("", "ITEMPRICEDECDIGITS");
            precision = Utils.nullToDefault(precision, "2");
            int precision1 = Integer.parseInt(precision);
            String str = "#.";
            for (int j = 0; j < precision1; j++) {
                str += "#";
            }
            DecimalFormat df2 = new DecimalFormat(str);
            // =====================//
            if (strtype == null) {
                strtype = "";
            } else {
                strtype = strtype.trim();
            }
            if (bdate == null) {
                bdate = "";
            } else {
                strbdate = bdate.trim();
            }
            if (edate == null) {
                edate = "";
            } else {
                stredate = edate.trim();
            }
            // 设置初始时间
            if ("".equals(strbdate)) {
                strbdate = "1900-01-01"; //默认起始日期 1900-01-01
            }
            if ("".equals(stredate)) {
                stredate = "3000-01-01"; //默认结束日期
            }
            strbdate = Utils.pasteStr(strbdate);
            stredate = Utils.pasteStr(stredate);
            if (deptnum == null) {
                deptnum = "";
            } else {
                deptnum = deptnum.trim();
            }
            Utils.getTenantID("");

            if (stfnum == null) {
                stfnum = "";
            } else {
                stfnum = stfnum.trim();
            }
            if (!"".equals(stfnum)) { //工号
                strWhere = strWhere + " and shh.c_conStfnum = '" + Utils.pasteStr(stfnum) + "'";
            } else if (!"".equals(deptnum)) { //部门
                List stfcode_list = null;
                stfcode_list = usrPrmSesEJB.getUsrLstByDptnum("", deptnum);

                String stfcodmore = " in (";
                if (stfcode_list != null && stfcode_list.size() > 0) {
                    for (int i = 0; i < stfcode_list.size(); i++) {
                        if (stfcode_list.size() == 1) {
                            stfcodmore = "='" + ( ( List) stfcode_list.get(i)).get(0) +
                                "'";
                        } else {
                            if (i == stfcode_list.size() - 1) {
                                stfcodmore = stfcodmore + "'" + ( ( List)
                                    stfcode_list.get(i)).get(0) + "')";
                            } else {
                                stfcodmore += "'" + ( (List) stfcode_list.get(i)).
                                    get(0) + "',";
                            }
                        }
                    }

                    strWhere = strWhere + " and shh.c_conStfnum " +
                        stfcodmore;
                } else {
                    strWhere = strWhere + " and shh.c_conStfnum = ''";

                }

            } else if (!"".equals(dptcod)) {
                if (dptcod.lastIndexOf(";") != -1) {
                    dptcod = dptcod.substring(0, dptcod.lastIndexOf(";"));
                }
                dptcod = Utils.pasteStr(dptcod).replaceAll(";", "','");
                strWhere = strWhere + " and shh.c_conStfnum in ('" + dptcod +
                    "')";

            }

            gesnum = Utils.nullToSpace(gesnum);
            gesnam = Utils.nullToSpace(gesnam);

            if (!gesnum.equals("")) {
                strWhere = strWhere + " and shh.c_gescod = '" + Utils.pasteStr(gesnum.trim()) +
                    "' ";
            } else if (!gesnam.equals("")) {
                strWhere = strWhere + " and shh.c_gesnam like '%" +
                    Utils.pasteStr(gesnam)
                    + "%' ";
            }

            if (clsnum == null) {
                clsnum = "";
            } else {
                clsnum = clsnum.trim();
            }
            if (!"".equals(clsnum)) {
                strClsnum = " and gd.c_clsnum = '" + Utils.pasteStr(clsnum) + "'";
            }
            if (search == null) {
                search = "";
            } else {
                search = Utils.pasteStr(search.trim());
            }
            if (strkey == null || "".equals(strkey)) {
                strkey = "goonum";
            }
            if ("S".equals(strtype)) {
                strkey = "gs.c_clsnum";
            } else {
                strkey = strkey.trim();
                if (!strkey.matches("[A-Za-z_][A-Za-z0-9_.]*")) {
                    strkey = "goonum";
                }
            }
            if (strord == null || "".equals(strord)) {
                strord = "0";
            } else {
                strord = strord.trim();
            }
            if (strord.equals("0")) {
                ordSql = " order by " + strkey + " desc";
            } else {
                ordSql = " order by " + strkey;
            }
            if (compnum == null) {
                compnum = "";
            } else {
                compnum = compnum.trim();
            }
            if (!compnum.equals("")) { //公司标识
                strWhere += " and shh.c_compnum = '" + Utils.pasteStr(compnum) + "'";
            }
            if (curSys == null) {
                curSys = "";
            } else {
                curSys = curSys.trim();
            }
            if (!curSys.equals("")) { //币种查询
                strWhere += " and shh.c_cursys = '" + Utils.pasteStr(curSys) + "' ";
            }
            if ("G".equals(strtype)) {
                strSql =
                    "select shd.c_goonum as goonum,gd.c_goonam as gooname,shd.c_standard," +
                    "shd.c_otherunit,sum(isnull(shd.c_otherqty,0)) as otherqty," +
                    "sum(isnull(shd.c_amt,0)) as amt,shh.c_cursys as cursys," +
                    "floor(sum(isnull(shh.c_exchangerate,1)*isnull(shd.c_amt,0)*1000)/1000) as c_rmbamt,shh.c_compnum " +
                    "from tbt_shipmenth as shh,tbt_shipmentd as shd,tba_goocod as gd,tbt_salecontracth as ch where shd.c_contractnum *= ch.c_contractnum and shh.c_shipmentnum=shd.c_shipmentnum  and  shd.c_goonum=gd.c_goonum and ch.c_status not in ('0','1') " +
                    " and shh.c_status='2' " +
                    "and shh.c_exportdate between '" + strbdate + "' and '" +
                    stredate + "'" +
                    strClsnum + " and (shd.c_goonum like '%" + search +
                    "%' or shd.c_gesgoonum like '%" + search + "%' " +
                    " or shd.c_ciqgoonum like '%" + search +
                    "%' or shd.c_gooname like '%" + search +
                    "%' or shd.c_gooengname like '%" +
                    search + "%'" +
                    " or shd.c_standard like '%" + search + "%')" + strWhere +
                    " group by shd.c_goonum,gd.c_goonam,shd.c_standard,shd.c_otherunit,shh.c_cursys,shh.c_compnum";
                strSql = strSql +
                    ordSql;
                al_Tmp = dbManipulation.execSQL(strSql, 9);
                Iterator it = al_Tmp.iterator();
                String cur = "";
                String flag = "N"; //参数 表示记录集中是否有两种以上币种

               while (it.hasNext()) {
                   ArrayList al = new ArrayList();
                   al_Tmp2 = (ArrayList) it.next();
                   al.add(al_Tmp2.get(0)); //成品货号
                   al.add(al_Tmp2.get(1)); //品名
                   al.add(al_Tmp2.get(2)); //规格型号
                   al.add(al_Tmp2.get(3)); //单位
                   al.add(al_Tmp2.get(4)); //出货数量
                   al.add(al_Tmp2.get(5)); //出货金额
                   al.add(al_Tmp2.get(6)); //币种
                   if (!cur.equals(al_Tmp2.get(6).toString().trim()) && !"".equals(cur)) {
                       flag = "Y";
                   }
                   cur = al_Tmp2.get(6).toString().trim();
                   al.add(al_Tmp2.get(7)); //出货合同时时汇率 *出货金额*1000
                   al.add(al_Tmp2.get(8)); //公司

                   arraylist.add(al);

                   if (al_Tmp2.get(4) != null && !al_Tmp2.get(4).equals("")) {
                       fhContD = fhContD +
                           Double.parseDouble(al_Tmp2.get(4).toString().trim()) * 1000;
                   } else {
                       fhContD = fhContD + 0;
                   }
                   if (al_Tmp2.get(5) != null && !al_Tmp2.get(5).equals("")) {
                       fhAmtD = fhAmtD +
                           Double.parseDouble(al_Tmp2.get(5).toString().trim()) * 1000;
                   } else {
                       fhAmtD = fhAmtD + 0;
                   }
                   if (al_Tmp2.get(7) != null && !al_Tmp2.get(7).equals("")) {
                       rmbamtD = rmbamtD +
                           Double.parseDouble(al_Tmp2.get(7).toString().trim()) * 1000;
                   } else {
                       rmbamtD = rmbamtD + 0;
                   }
                   count++;
               }
               // 合计行
               ArrayList al = new ArrayList();
               al.add("");
               al.add("");
               al.add("");
               al.add("");
               al.add(df2.format(fhContD / (double) 1000));
               if (!(flag.equals("Y"))) {
                   al.add(df2.format(fhAmtD / (double) 1000));
               } else {
                   al.add("");
               }
               al.add("");
               al.add(df2.format(rmbamtD / (double) 1000));
               arraylist.add(al);
               count++;
           } else if ("S".equals(strtype)) {
                strSql =
                    "select gs.c_clsnum as clsnum,gs.c_clsnam as clsnam,sum(isnull(shd.c_otherqty,0)) as otherqty," +
                    "sum(isnull(shd.c_amt,0)) as amt,shh.c_cursys as cursys,floor(sum(isnull(shh.c_exchangerate,1)*isnull(shd.c_amt,0)*1000)/1000) as c_rmbamt,shh.c_compnum from" +
                    " tbt_shipmenth as shh,tbt_shipmentd as shd,tba_goocod as gd,tba_goocls as gs," +
                    "tbt_salecontracth as ch where shd.c_contractnum *= ch.c_contractnum and shh.c_shipmentnum=shd.c_shipmentnum " +
                    " and shd.c_goonum=gd.c_goonum and gd.c_clsnum*=gs.c_clsnum and ch.c_status not in ('0','1') " +
                    " and shh.c_status='2' and shh.c_exportdate between '" +
                    strbdate + "' and '" + stredate + "'" +
                    strClsnum + " and (shd.c_goonum like '%" + search +
                    "%' or shd.c_gesgoonum like '%" + search + "%' or shd.c_ciqgoonum like '%" +
                    search + "%'" +
                    " or shd.c_gooname like '%" + search +
                    "%' or shd.c_gooengname like '%" + search +
                    "%'  or shd.c_standard like '%" + search + "%')" + strWhere +
                    " group by gs.c_clsnum,gs.c_clsnam,shh.c_cursys,shh.c_compnum";

                strSql = strSql +
                    ordSql;
                al_Tmp = dbManipulation.execSQL(strSql, 7);


                Iterator it = al_Tmp.iterator();
                String cur = "";
                String flag = "N";

                while (it.hasNext()) {
                    ArrayList al = new ArrayList();
                    al_Tmp2 = (ArrayList) it.next();
                    al.add(al_Tmp2.get(0)); //实报分类
                    al.add(al_Tmp2.get(1)); //分类名称
                    al.add(al_Tmp2.get(2)); //出货数量
                    al.add(al_Tmp2.get(3)); //出货金额
                    al.add(al_Tmp2.get(4)); //币种
                    if (!cur.equals(al_Tmp2.get(4).toString().trim()) && !"".equals(cur)) {
                        flag = "Y";

                    }
                    cur = al_Tmp2.get(4).toString().trim();
                    al.add(al_Tmp2.get(5)); //出货合同时时汇率 *出货金额*1000
                    al.add(al_Tmp2.get(6)); //公司


                    arraylist.add(al);
                    if (al_Tmp2.get(2) != null && !al_Tmp2.get(2).equals("")) {

                        fhContD = fhContD +
                            Double.parseDouble(al_Tmp2.get(2).toString().trim()) *
                            1000;
                    } else {
                        fhContD = fhContD + 0;
                    }
                    if (al_Tmp2.get(3) != null && !al_Tmp2.get(3).equals("")) {
                        fhAmtD = fhAmtD +
                            Double.parseDouble(al_Tmp2.get(3).toString().trim()) *
                            1000;
                    } else {
                        fhAmtD = fhAmtD + 0;
                    }
                    if (al_Tmp2.get(5) != null && !al_Tmp2.get(5).equals("")) {
                        rmbamtD = rmbamtD +
                            Double.parseDouble(al_Tmp2.get(5).toString().trim()) *
                            1000;
                    } else {
                        rmbamtD = rmbamtD + 0;

                    }
                    count++;

                }
               // 合计行
               ArrayList al = new ArrayList();
               al.add("");
               al.add("");
               al.add(df2.format(fhContD / (double) 1000));
               if (!(flag.equals("Y"))) {
                   al.add(df2.format(fhAmtD / (double) 1000));
               } else {
                   al.add("");
               }
               al.add("");
               al.add(df2.format(rmbamtD / (double) 1000));
               arraylist.add(al);
               count++;
           } else {

                strSql =
                    "select shd.c_goonum as goonum,shd.c_gooname as gooname,gd.c_ex3,gd.c_othunt,sum(isnull(shd.c_otherqty,0)) as otherqty," +
                    "sum(isnull(shd.c_amt,0)) as amt,shh.c_cursys as cursys," +
                    "floor(sum(isnull(shh.c_exchangerate,1)*isnull(shd.c_amt,0)*1000)/1000) as c_rmbamt,shh.c_compnum " +
                    "from tbt_shipmenth as shh,tbt_shipmentd as shd,tba_goocod as gd,tbt_salecontracth as ch where shd.c_contractnum *= ch.c_contractnum and shh.c_shipmentnum=shd.c_shipmentnum " +
                    " and shd.c_goonum=gd.c_goonum and ch.c_status not in ('0','1') " +
                    " and shh.c_status='2' " +
                    "and shh.c_exportdate between '" + strbdate + "' and '" +
                    stredate + "'" +
                    strClsnum + " and (shd.c_goonum like '%" + search +
                    "%' or shd.c_gesgoonum like '%" + search + "%' " +
                    " or shd.c_ciqgoonum like '%" + search +
                    "%' or shd.c_gooname like '%" + search +
                    "%' or shd.c_gooengname like '%" +
                    search + "%'" +
                    " or shd.c_standard like '%" + search + "%')" + strWhere +
                    " group by shd.c_goonum,shd.c_gooname,gd.c_ex3,gd.c_othunt,shh.c_cursys,shh.c_compnum";
                strSql = strSql +
                    ordSql;
                al_Tmp = dbManipulation.execSQL(strSql, 9);
                Iterator it = al_Tmp.iterator();
                String cur = "";
                String flag = "N"; //参数 表示记录集中是否有两种以上币种

                while (it.hasNext()) {
                    ArrayList al = new ArrayList();
                    al_Tmp2 = (ArrayList) it.next();
                    al.add(al_Tmp2.get(0)); //成品货号
                    al.add(al_Tmp2.get(1)); //品名
                    al.add(al_Tmp2.get(2)); //型号
                    al.add(al_Tmp2.get(3)); //单位
                    al.add(al_Tmp2.get(4)); //出货数量
                    al.add(al_Tmp2.get(5)); //出货金额
                    al.add(al_Tmp2.get(6)); //币种
                    if (!cur.equals(al_Tmp2.get(6).toString().trim()) && !"".equals(cur)) {
                        flag = "Y";
                    }
                    cur = al_Tmp2.get(6).toString().trim();
                    al.add(al_Tmp2.get(7)); //出货合同时时汇率 *出货金额*1000
                    al.add(al_Tmp2.get(8)); //公司

                    arraylist.add(al);

                    if (al_Tmp2.get(4) != null && !al_Tmp2.get(4).equals("")) {
                        fhContD = fhContD +
                            Double.parseDouble(al_Tmp2.get(4).toString().trim()) * 1000;
                    } else {
                        fhContD = fhContD + 0;
                    }
                    if (al_Tmp2.get(5) != null && !al_Tmp2.get(5).equals("")) {
                        fhAmtD = fhAmtD +
                            Double.parseDouble(al_Tmp2.get(5).toString().trim()) * 1000;
                    } else {
                        fhAmtD = fhAmtD + 0;
                    }
                    if (al_Tmp2.get(7) != null && !al_Tmp2.get(7).equals("")) {
                        rmbamtD = rmbamtD +
                            Double.parseDouble(al_Tmp2.get(7).toString().trim()) * 1000;
                    } else {
                        rmbamtD = rmbamtD + 0;
                    }
                    count++;
                }
                ArrayList al = new ArrayList();
                al.add("");
                al.add("");
                al.add("");
                al.add("");
                al.add(df2.format(fhContD / (double) 1000));
                if (!(flag.equals("Y"))) {
                    al.add(df2.format(fhAmtD / (double) 1000));
                } else {
                    al.add("");
                }
                al.add("");
                al.add(df2.format(rmbamtD / (double) 1000));
                arraylist.add(al);
                count++;
            }

            if ("G".equals(strtype)) {
                strcolumns =
                    "goonum,gooname,standard,unit,sum_otherqty,sum_amt,cursys,rmbamt,compnum";
            } else {
                if ("S".equals(strtype)) {
                    strcolumns =
                        "clsnum,clsnam,sum_otherqty,sum_amt,cursys,rmbamt,compnum";
                } else {
                    strcolumns =
                        "goonum,gooname,standard,unit,sum_otherqty,sum_amt,cursys,rmbamt,compnum";
                }
            }

            hm.put("Record", arraylist);
            hm.put("allCount", String.valueOf(count));
            hm.put("columns", strcolumns);

            return hm;
        } catch (Exception ex) {
            System.out.println("SaleConSesBean-->getsalcolsgod-->" + "strSql:" +
                               strSql);
            log.writeLog("ERROR", "", "", "SaleConSesBean", "getsalcolsgod()",
                         ex.getMessage());

            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
            }
        }
    }

    public void delSalecon(String contractnum) {
        DBManipulation1 dbManipulation = null;
        // SQL
        String strSql = "";
        try {
            dbManipulation = new DBManipulation1("usr");

            String sqlContractnum = Utils.pasteStr(contractnum);

            strSql = "delete DBA.tbt_salecontracth where c_contractnum='" +
                     sqlContractnum + "'";
            dbManipulation.execUpdate(strSql);

            strSql = "delete DBA.tbt_salecontractd where c_contractnum='" +
                     sqlContractnum + "'";
            dbManipulation.execUpdate(strSql);

            strSql = "delete DBA.tbt_salecontractd_songoo where c_contractnum='" +
                     sqlContractnum + "'";
            dbManipulation.execUpdate(strSql);

            strSql = "delete DBA.tbt_ordertrack where c_contractnum='" +
                     sqlContractnum + "'";
            dbManipulation.execUpdate(strSql);

            strSql = "delete DBA.tbt_costcalculator where c_billno='" +
                     sqlContractnum + "' and c_type = 'C' ";
            dbManipulation.execUpdate(strSql);

            strSql = "delete DBA.tbt_documents where c_shipmentnum='" +
                     sqlContractnum + "' and c_billtype='S'";
            dbManipulation.execUpdate(strSql);

            strSql = "delete DBA.tbt_tradealert where c_billno='" +
                     sqlContractnum + "' and c_billtype='C'";
            dbManipulation.execUpdate(strSql);

            actOneSaleOrderTrack("", contractnum, "del");

            strSql = "delete from tbt_tradedocuments_plan where c_billno = '" +
                     sqlContractnum + "' and c_billtype = 'C'";
            dbManipulation.execUpdate(strSql);

           strSql =
                    "delete from DBA.tbt_gatherplan where c_contractnum='" + sqlContractnum +
                    "'";
                dbManipulation.execUpdate(strSql);

           // 附件
         EnterFileControl enterfilecontrol = new EnterFileControl();
         enterfilecontrol.delAllFile("T0105", contractnum);
        } catch (Exception ex) {
            System.out.println("strSql=" + strSql);
            log.writeLog("ERROR", "", "", "SaleConSesBean", "delSalecon()",
                         ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
            }
        }
    }
    public List<Map> showsaleamtdetailbysales(String tenantID,String stfnum, String cursys, String compnum, String bdate,
		String edate, String amtkind) {
	return this.showsaleamtdetailbysales(tenantID, stfnum, cursys, compnum, bdate, edate, amtkind, "","");
}
}
