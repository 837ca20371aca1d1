package syvilio;

import com.alibaba.fastjson.JSON;

import common.db.DBManipulation1;
import common.log.Logger;

import doclib.ExceptionHandle;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBException;

/**
 * 销售合同跟踪
 */
public class OrderTrack {

    static Logger log = new Logger();

    /**
     * 获取销售合同的回款比例及合同日期
     */
    public HashMap getcollectionTotalData(String tenantID, String ht) {
        HashMap result = new HashMap();
        DBManipulation1 dbManipulation = null;
        String strSql = "";
        try {
            dbManipulation = new DBManipulation1("usr", tenantID);
            // 回款 已收款总金额
            strSql = new StringBuilder().append("select  DATEFORMAT(ts.c_subdate,'YYYY-MM-DD')")
                    .append(",ts.c_amt,isnull(c_retamt,0.00) as tis ").append("  ")
                    .append("FROM DBA.tbt_salecontracth as ts  where   ts.c_status in ('2','5','6','8')  and ts.c_contractnum  =")
                    .append(ht).toString();
            ArrayList rows = dbManipulation.execSQL(strSql,3);
            String sendqty = "0.00";
            String time = "";
            String c_amt = "0.00";
            String c_retamt = "0.00";
            if (rows.size() > 0) {
                time = ((ArrayList) rows.get(0)).get(0) == null ? "" : (String) ((ArrayList) rows.get(0)).get(0);
                c_amt = ((ArrayList) rows.get(0)).get(1) == null ? "0.00" : (String) ((ArrayList) rows.get(0)).get(1);
                c_retamt = ((ArrayList) rows.get(0)).get(2) == null ? "0.00" : (String) ((ArrayList) rows.get(0)).get(2);
            }
            if (sendqty.equals("")) {  //防止为空的情况
                sendqty = "0.00";
            }
            BigDecimal yhsl = new BigDecimal(c_retamt);
            BigDecimal amt = new BigDecimal(c_amt);
            if (amt.compareTo(BigDecimal.ZERO) == 0 || yhsl.compareTo(BigDecimal.ZERO) == 0) {
                result.put("percentage", "");
                result.put("c_class", "c_no");
            } else {
                BigDecimal dd = yhsl.divide(amt,2).multiply(new BigDecimal("100")).setScale(2,BigDecimal.ROUND_HALF_UP);
                result.put("percentage", dd.toString() + "%");
                if (dd.compareTo(new BigDecimal(100)) >= 0) {////贴小红旗
                    result.put("c_class", "c_ok");
                } else {
                    result.put("c_class", "c_atv");
                }
            }
            result.put("time", time);
        } catch (Exception ex) {
            System.out.println(new StringBuilder().append("OrderTrack-->getShipByHt-->strSql=").append(strSql).toString());
            String error = codsetf.ExceptionHandle.exceptionHandle(3, ex.getMessage());
            log.writeLog("ERROR", "", "", "OrderTrack", "getShipByHt", ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                if (dbManipulation != null) {
                    dbManipulation.disConnect();
                }
            } catch (Exception ex) {
            }
        }
        return result;
    }

    /**
     * 获取采购合同的付款比例及最后付款日期
     */
    public HashMap getpaymentTotalData(String tenantID, String ht) {
        HashMap result = new HashMap();
        DBManipulation1 dbManipulation = null;
        String strSql = "";
        try {
            dbManipulation = new DBManipulation1("usr", tenantID);
            // c_bamt 合计
            strSql = new StringBuilder().append("select  sum(isnull(c_bamt,0.00))")
                    .append(" from tbt_manufactureh   where tbt_manufactureh.c_status in('1','2','5','6','7','8','9')")
                    .append(" and tbt_manufactureh.c_contractnum  =").append(ht).append(" group by tbt_manufactureh.c_contractnum  ").toString();
            ArrayList rows = dbManipulation.execSQL(strSql,1);
            String c_bamt = "0.00";
            if (rows.size() > 0) {
                HashMap row = new HashMap();
                c_bamt = ((ArrayList) rows.get(0)).get(0) == null ? "0.00" : (String) ((ArrayList) rows.get(0)).get(0);
            }
            BigDecimal c_amt = new BigDecimal(0);
            // c_amt 合计
            strSql = new StringBuilder().append("select  c_amt").append(" from tbt_manufactureh   where tbt_manufactureh.c_status in('1','2','5','6','7','8','9')")
                    .append(" and tbt_manufactureh.c_contractnum =").append(ht).toString();

            ArrayList rows2 = dbManipulation.execSQL(strSql,1);
            if (rows2.size() > 0) {
                for (int k = 0; k < rows2.size(); k++) {
                    String amt = ((ArrayList) rows2.get(k)).get(0) == null ? "0.00" : (String) ((ArrayList) rows2.get(k)).get(0);
                    if ("".equals(amt)) { //防止为空的情况
                        amt = "0.00";
                    }
                    c_amt = c_amt.add(new BigDecimal(amt));
                }
            }
            BigDecimal bamt = new BigDecimal(c_bamt);
            if (c_amt.compareTo(BigDecimal.ZERO) == 0 || bamt.compareTo(BigDecimal.ZERO) == 0) {
                result.put("percentage", "");
                result.put("c_class", "c_no");
            } else {
                BigDecimal dd = bamt.divide(c_amt, 2).multiply(new BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP);
                result.put("percentage", dd.toString() + "%");
                if (dd.compareTo(new BigDecimal(100)) >= 0) {////贴小红旗
                    result.put("c_class", "c_ok");
                } else {
                    result.put("c_class", "c_atv");
                }
            }
            //付款时间
            strSql = new StringBuilder().append(" select top 1 p.c_paydate from DBA.tbt_paymentlist as p ").append(" where ").append(" p.c_contractnum =").append(ht)
                    .append(" order by case when p.c_paydate is null then 0 ").append("else 1 end desc,p.c_paydate desc").toString();

            ArrayList rows3 = dbManipulation.execSQL(strSql,1);
            String time = "";
            if (rows3.size() > 0) {
                time = (String) ((ArrayList) rows3.get(0)).get(0);
            }
            result.put("time", time);
        } catch (Exception ex) {
            System.out.println(new StringBuilder().append("OrderTrack-->getShipByHt-->strSql=").append(strSql).toString());
            String error = codsetf.ExceptionHandle.exceptionHandle(3, ex.getMessage());
            log.writeLog("ERROR", "", "", "OrderTrack", "getShipByHt", ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                if (dbManipulation != null) {
                    dbManipulation.disConnect();
                }
            } catch (Exception ex) {
            }
        }
        return result;
    }

    /**
     * 获取验货数量占比及最后验货日期
     */
    public HashMap getinspectionTotalData(String tenantID, String ht, BigDecimal sl) {
        HashMap result = new HashMap();
        DBManipulation1 dbManipulation = null;
        String strSql = "";
        try {
            dbManipulation = new DBManipulation1("usr", tenantID);
            //验货
            strSql = new StringBuilder().append("select sum(isnull(c_sendqty,0.00)) ").append("from tbt_inspection as tn").append(" where tn.c_manunum in ")
                    .append("(select c_manunum from tbt_manufactureh ma  ").append(" where ma.c_status in('1','2','5','6','7','8','9') and ")
                    .append(" ma.c_contractnum =").append(ht).append(")").toString();
            ArrayList rows = dbManipulation.execSQL(strSql,1);
            String sendqty = "0.00";
            if (rows.size() > 0) {
                sendqty = ((ArrayList) rows.get(0)).get(0) == null ? "0.00" : (String) ((ArrayList) rows.get(0)).get(0);
            }
            if (sendqty.equals("")) {  //防止为空的情况
                sendqty = "0.00";
            }
            BigDecimal yhsl = new BigDecimal(sendqty);
            if (sl.compareTo(BigDecimal.ZERO) == 0 || yhsl.compareTo(BigDecimal.ZERO) == 0) {
                result.put("percentage", "");
                result.put("c_class", "c_no");
            } else {
                BigDecimal dd = yhsl.divide(sl, 2).multiply(new BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP);
                result.put("percentage", dd.toString() + "%");
                if (dd.compareTo(new BigDecimal(100)) >= 0) {////贴小红旗
                    result.put("c_class", "c_ok");
                } else {
                    result.put("c_class", "c_atv");
                }
            }
            //验货时间
            strSql = new StringBuilder().append(" select top 1 DATEFORMAT(tn.c_inspectiondate,'YYYY-MM-DD') from tbt_inspection as tn ").append(" where ")
                    .append("tn.c_manunum in ").append("(select c_manunum from tbt_manufactureh ma   ")
                    .append(" where ma.c_status in('1','2','5','6','7','8','9') and ").append(" ma.c_contractnum =").append(ht)
                    .append("\t) order by case when tn.c_inspectiondate is null then 0 else 1 end desc,tn.c_inspectiondate desc").toString();
            ArrayList rows2 = dbManipulation.execSQL(strSql,1);
            String time = "";
            if (rows2.size() > 0) {
                ArrayList timeRow = (ArrayList) rows2.get(0);
                if (timeRow.size() > 0) {
                    time = (String) timeRow.get(0);
                }
            }
            result.put("time", time);
        } catch (Exception ex) {
            System.out.println(new StringBuilder().append("OrderTrack-->getShipByHt-->strSql=").append(strSql).toString());
            String error = codsetf.ExceptionHandle.exceptionHandle(3, ex.getMessage());
            log.writeLog("ERROR", "", "", "OrderTrack", "getShipByHt", ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                if (dbManipulation != null) {
                    dbManipulation.disConnect();
                }
            } catch (Exception ex) {
            }
        }
        return result;
    }

    /**
     * 获取入库数量占比及最后入库日期
     */
    public HashMap getwarehousingTotalData(String tenantID, String ht, BigDecimal sl) {
        HashMap result = new HashMap();
        DBManipulation1 dbManipulation = null;
        String strSql = "";
        try {
            dbManipulation = new DBManipulation1("usr", tenantID);
            //入库
            strSql = new StringBuilder().append(" select  sum(isnull(tbt_manufactured.c_instockqty,0.00)) ")
                    .append(" from  tbt_salecontracth left join tbt_manufactureh on tbt_salecontracth.c_contractnum=tbt_manufactureh.c_contractnum ")
                    .append(" and tbt_manufactureh.c_status in('1','2','5','6','7','8','9') left join tbt_manufactured on tbt_manufactureh.c_manunum = tbt_manufactured.c_mununum")
                    .append(" left join tbt_salecontractd on tbt_manufactured.c_orseqno = tbt_salecontractd.c_seqno")
                    .append(" and tbt_salecontracth.c_contractnum=tbt_salecontractd.c_contractnum")
                    .append(" where tbt_salecontracth.c_contractnum =").append(ht).toString();
            ArrayList rows = dbManipulation.execSQL(strSql,1);
            String c_instockqty = "0.00";
            if (rows.size() > 0) {
                c_instockqty = ((ArrayList) rows.get(0)).get(0) == null ? "0.00" : (String) ((ArrayList) rows.get(0)).get(0);
            }
            if (c_instockqty.equals("")) { //防止为空的情况
                c_instockqty = "0.00";
            }
            BigDecimal instockqty = new BigDecimal(c_instockqty);
            if (sl.compareTo(BigDecimal.ZERO) == 0 || instockqty.compareTo(BigDecimal.ZERO) == 0) {
                result.put("percentage", "");
                result.put("c_class", "c_no");
            } else {
                BigDecimal dd = instockqty.divide(sl, 2).multiply(new BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP);

                result.put("percentage", dd.toString() + "%");

                if (dd.compareTo(new BigDecimal(100)) >= 0) {////贴小红旗
                    result.put("c_class", "c_ok");
                } else {
                    result.put("c_class", "c_atv");
                }
            }
            //入库时间
            strSql = new StringBuilder().append(" select top 1 DATEFORMAT(tn.c_creatdate,'YYYY-MM-DD') from tbt_instockh as tn ").append(" where ")
                    .append("tn.c_manunum in ").append("(select c_manunum from tbt_manufactureh ma")
                    .append(" where ma.c_status in('1','2','5','6','7','8','9') and ").append(" ma.c_contractnum =")
                    .append(ht).append("\t) order by case when tn.c_creatdate is null then 0 else 1 end desc,tn.c_creatdate desc").toString();
            ArrayList rows2 = dbManipulation.execSQL(strSql,1);
            String time = "";
            if (rows2.size() > 0) {
                time = (String) ((ArrayList) rows2.get(0)).get(0);
            }
            result.put("time", time);
        } catch (Exception ex) {
            System.out.println(new StringBuilder().append("OrderTrack-->getShipByHt-->strSql=").append(strSql).toString());
            String error = codsetf.ExceptionHandle.exceptionHandle(3, ex.getMessage());
            log.writeLog("ERROR", "", "", "OrderTrack", "getShipByHt", ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                if (dbManipulation != null) {
                    dbManipulation.disConnect();
                }
            } catch (Exception ex) {
            }
        }
        return result;
    }

    public HashMap getShipByHt(String tenantID, String ht, String c_status, BigDecimal sl) {
        HashMap result = new HashMap();
        DBManipulation1 dbManipulation = null;
        String strSql = "";
        String colnum = "";
        try {
            dbManipulation = new DBManipulation1("usr", tenantID);
            // 去掉合同号两端的引号
            ht = ht.trim().substring(1, ht.trim().length() - 1);
            //报运
            strSql = new StringBuilder().append(" select sum(td.c_otherqty)").append("   from tbt_shipmenth as th left join tbt_shipmentd  td on").append(" th.c_shipmentnum=td.c_shipmentnum ").append(" where").append(" isnull(th.c_status,'')  in (")
                    .append(c_status).append(") and td.c_contractnum = '").append(ht).append("'").toString();
            ArrayList rows = dbManipulation.execSQL(strSql,1);
            String c_otherqty = "0.00";
            if (rows.size() > 0) {
                c_otherqty = ((ArrayList) rows.get(0)).get(0) == null ? "0.00" : (String) ((ArrayList) rows.get(0)).get(0);
            }
            if (c_otherqty.equals("")) {  //防止为空的情况
                c_otherqty = "0.00";
            }
            //装船！
            strSql = new StringBuilder().append(" select top 1  DATEFORMAT(th.c_exportdate,'YYYY-MM-DD') from tbt_shipmenth as th ").append(" where isnull(th.c_status,'') in (")
                    .append(c_status).append(") and (th.c_contractnum like '").append(ht).append("' or th.c_contractnum like '").append(ht).append(",%' or th.c_contractnum like '%,").append(ht).append(",%' or th.c_contractnum like '%,").append(ht).append("')")
                    .append(" order by case when th.c_exportdate is null then 0 else 1 end desc,th.c_exportdate desc").toString();
            ArrayList rows2 = dbManipulation.execSQL(strSql,1);
            String time = "";
            if (rows2.size() > 0) {
                time = (String) ((ArrayList) rows2.get(0)).get(0);
            }
            BigDecimal instockqty = new BigDecimal(c_otherqty);
            if (sl.compareTo(BigDecimal.ZERO) == 0 || instockqty.compareTo(BigDecimal.ZERO) == 0) {
                result.put("percentage", "");
                result.put("c_class", "c_no");
            } else {
                BigDecimal dd = instockqty.divide(sl, 2).multiply(new BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP);
                result.put("percentage", dd.toString() + "%");
                if (dd.compareTo(new BigDecimal(100)) >= 0) {////贴小红旗
                    result.put("c_class", "c_ok");
                } else {
                    result.put("c_class", "c_atv");
                }
            }
            result.put("time", time);
        } catch (Exception ex) {
            System.out.println(new StringBuilder().append("OrderTrack-->getShipByHt-->strSql=").append(strSql).toString());
            String error = codsetf.ExceptionHandle.exceptionHandle(3, ex.getMessage());
            log.writeLog("ERROR", "", "", "OrderTrack", "getShipByHt", ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                if (dbManipulation != null) {
                    dbManipulation.disConnect();
                }
            } catch (Exception ex) {
            }
        }
        return result;
    }

    public List getNodeMessagetByContract(String tenantID, String contractnum, String c_colnum) {
        DBManipulation1 dbManipulation = null;
        String strSql = "";
        String colnum = "";
        try {
            dbManipulation = new DBManipulation1("usr", tenantID);
            if (c_colnum.equals("c_purchase")) {
                return getNodeByCg(tenantID, contractnum);
            } else if (c_colnum.equals("c_inspection")) {
                return getNodeByYh(tenantID, contractnum);
            } else if (c_colnum.equals("c_warehousing")) {
                return getNodeByRk(tenantID, contractnum);
            } else if (c_colnum.equals("c_bookingspace")) {
                return getNodeByShip(tenantID, contractnum, "'5','6','2'");
            } else if (c_colnum.equals("c_packing")) {
                return getNodeByShip(tenantID, contractnum, "'6','2'");
            } else if (c_colnum.equals("c_delivery")) {
                return getNodeByShip(tenantID, contractnum, "'2'");
            } else if (c_colnum.equals("c_collection")) {
                return getNodeByShoukuan(tenantID, contractnum);
            } else if (c_colnum.equals("c_payment")) {
                return getNodeByFuKuan(tenantID, contractnum);
            } else {
                List list = new ArrayList();
                String customData = getCustomData(tenantID, contractnum, c_colnum);
                Map maps = new HashMap();
                // 非json格式的自定义内容直接放入content
                if (customData != null && !"".equals(customData) && customData.contains("content")) {
                    maps = (Map) JSON.parse(customData);
                } else {
                    maps.put("content", customData == null ? "" : customData.toString());
                }
                list.add(maps);

                return list;
            }
        } catch (Exception ex) {
            System.out.println(new StringBuilder().append("OrderTrack-->getShipByHt-->strSql=").append(strSql).toString());
            String error = codsetf.ExceptionHandle.exceptionHandle(3, ex.getMessage());
            log.writeLog("ERROR", "", "", "OrderTrack", "getShipByHt", ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                if (dbManipulation != null) {
                    dbManipulation.disConnect();
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * 从tbt_salecontracth_track读取自定义的跟进内容
     *
     * @param contractnum
     * @param c_colnum
     * @return
     */
    private String getCustomData(String tenantID, String contractnum, String c_colnum) {
        String jsonString = "";
        DBManipulation1 dbManipulation = null;
        String strSql = "";
        String colnum = "";
        try {
            dbManipulation = new DBManipulation1("usr", tenantID);
            strSql = new StringBuilder().append("select ").append(c_colnum).append(" from tbt_salecontracth_track ").append("  where c_contractnum =").append(contractnum).toString();
            ArrayList rows = dbManipulation.execSQL(strSql,1);
            if (rows.size() > 0) {
                jsonString = ((ArrayList) rows.get(0)).get(0) == null ? "" : (String) ((ArrayList) rows.get(0)).get(0);
            }
        } catch (Exception ex) {
            System.out.println(new StringBuilder().append("OrderTrack-->getCustomData-->strSql=").append(strSql).toString());
            String error = codsetf.ExceptionHandle.exceptionHandle(3, ex.getMessage());
            log.writeLog("ERROR", "", "", "OrderTrack", "getCustomData", ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                if (dbManipulation != null) {
                    dbManipulation.disConnect();
                }
            } catch (Exception ex) {
            }
        }
        return jsonString;
    }
}
