package instock;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import javax.ejb.EJBException;
import javax.ejb.FinderException;

import payment.CheckbookdBean;
import payment.CheckbookdData;

import salmng.ExceptionHandle;

public class InstockBean {

	private final static String String = null;
	OptSesEJBBean optSesEJB = null;
	static Logger log = new Logger();

    public void synchronizationShipmentQty(String instocknum) {
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        String strSql = "";
        String shipmentnum = "";
        String goonum = "";
        String status = "";
        try {
            String siqtyflag = optSesEJB.getOptVal("", "SIQTYSYNCHRONIZATION");
            if (siqtyflag == null)
                siqtyflag = "";
            dbManipulation = new DBManipulation1("usr");
            if (instocknum != null)
                instocknum = instocknum.trim();
            instocknum = sqlText(instocknum);
            if ("Y".equals(siqtyflag)) {
                System.out.println("出货明细单数量跟采购入库单数量同步");

                // 查询发货单状态，仅状态为1时执行同步

                strSql = "select c_status from tbt_shipmenth where c_shipmentnum=(select c_shipmentnum from tbt_instockh where c_instocknum='" + instocknum
                        + "')";

                al_Tmp = dbManipulation.execSQL(strSql, 1);
                Iterator it0 = al_Tmp.iterator();
                if (it0.hasNext()) {
                    al_Tmp2 = (ArrayList) it0.next();
                    if (al_Tmp2.get(0) == null)
                        status = "";
                    else
                        status = al_Tmp2.get(0).toString().trim();
                } else {
                    status = "";
                }



                if ("1".equals(status)) {
                    // 将入库单号写入对应的出货单
                    strSql = "update tbt_shipmenth as sh set sh.c_instocknum='" + instocknum + "'" + " where sh.c_shipmentnum=(select c_shipmentnum from tbt_instockh where c_instocknum='"
                            + instocknum + "')";
                    dbManipulation.execUpdate(strSql);
                    // 将出货明细单中多余的数据删除
                    strSql = "delete tbt_shipmentd where c_shipmentnum=(select c_shipmentnum from tbt_instockh where c_instocknum='"
                            + instocknum
                            + "')"
                            + " and c_goonum not in (select c_goonum from tbt_instockd where c_instocknum='"
                            + instocknum
                            + "')";
                    dbManipulation.execUpdate(strSql);
                    // 取出入库单对应的发货单和货品
                    strSql = "select ih.c_shipmentnum,id.c_goonum from tbt_instockh as ih,tbt_instockd as id where ih.c_instocknum=id.c_instocknum and ih.c_instocknum='"
                            + instocknum + "'";
                    al_Tmp = dbManipulation.execSQL(strSql, 2);
                    // 和出货单关联，得到出货单的明细。
                    Iterator it = al_Tmp.iterator();
                    int i = 0;
                    while (it.hasNext()) {
                        i++;
                        al_Tmp2 = (ArrayList) it.next();
                        if (al_Tmp2.get(0) == null)
                            shipmentnum = "";
                        else
                            shipmentnum = sqlText(al_Tmp2.get(0).toString().trim());
                        if (al_Tmp2.get(1) == null)
                            goonum = "";
                        else
                            goonum = sqlText(al_Tmp2.get(1).toString().trim());
                        strSql = "select 1 from tbt_shipmentd as sd where sd.c_shipmentnum='" + shipmentnum + "'" + " and sd.c_goonum='"
                                + goonum + "'";
                        al_Tmp = dbManipulation.execSQL(strSql, 1);
                        Iterator it1 = al_Tmp.iterator();
                        Date date = new Date();
                        // 以当前时间戳加序号作为新明细的序号
                        String id = "" + ((date.getTime() + i));
                        if (it1.hasNext()) {
                            // 存在则更新
                            strSql = "update tbt_shipmentd as sd set sd.c_pcs=id.c_pcs,sd.c_qty=id.c_qty,sd.c_otherqty=id.c_otherqty from tbt_instockd as id where id.c_instocknum='"
                                    + instocknum
                                    + "' and id.c_goonum='"
                                    + goonum
                                    + "'"
                                    + " and sd.c_shipmentnum='"
                                    + shipmentnum
                                    + "' and sd.c_goonum='" + goonum + "'";
                            dbManipulation.execUpdate(strSql);

                            strSql = "update tbt_shipmentd set c_amt=c_otherqty*c_otherprice where c_shipmentnum='" + shipmentnum + "'" + " and c_goonum='"
                                    + goonum + "'";
                            dbManipulation.execUpdate(strSql);

                        } else {
                            // 不存在则新增
                            strSql = "insert tbt_shipmentd (c_shipmentnum,c_seqno,c_oriseqno,c_goonum,c_gooname,c_gooengname,c_standard,c_unit,c_price,c_packsize,c_packunit,c_pcs,c_qty,c_amt,c_ex2,c_ex3,c_ex4,"
                                    + "c_otherunit,c_otherqty,c_cubage,c_netweight,c_grossweight,c_otherprice,c_ex9,c_ex10,c_ex11,c_ex12,c_ex17,c_ex18,c_ex19,c_middleprice,"
                                    + "c_ex21,c_ex22,c_ex23,c_ex27,c_ex28,c_ex34,c_ex35,c_ex36,c_ex37)"
                                    + "select '"
                                    + shipmentnum
                                    + "','"
                                    + id
                                    + "',0,'"
                                    + goonum
                                    + "',gd.c_goonam,"
                                    + "gd.c_ex2,id.c_standard,id.c_unit,0,id.c_packsize,"
                                    + "id.c_packunit,id.c_pcs,id.c_qty,0,0,"
                                    + "0,0,id.c_otherunit,id.c_otherqty,0,"
                                    + "0,0,0,0,0,"
                                    + "0,0,0,0,0,"
                                    + "0,0,0,0,0"
                                    + " from tbt_instockd as id,tba_goocod as gd"
                                    + " where id.c_goonum=gd.c_goonum and id.c_instocknum='"
                                    + instocknum
                                    + "' and id.c_goonum='"
                                    + goonum
                                    + "'";
                            dbManipulation.execUpdate(strSql);
                        }
                    }



                    // 出货单的对方金额是出货明细单对方金额的合计以及其他费用
                    // c_lcamt=c_shipfee+c_insurefee+c_otherfee+amt(出货明细单对方金额合计)
                    // c_lcamts=amt(出货明细单c_ex9合计)
                    strSql = "update tbt_shipmenth set c_lcamt=isnull(c_shipfee,0)+isnull(c_insurefee,0)+isnull(c_otherfee,0)+isnull((select sum(c_amt) from tbt_shipmentd where c_shipmentnum='"
                            + shipmentnum
                            + "'),0)"
                            + ",c_lcamts=isnull((select sum(c_ex9) from DBA.tbt_shipmentd where c_shipmentnum='"
                            + shipmentnum + "'),0)" + " where c_shipmentnum='" + shipmentnum + "'";
                    dbManipulation.execUpdate(strSql);

                }
            }
        } catch (Exception ex) {
            System.out.println("InstockBean-->synchronizationShipmentQty-->strSql:" + strSql);
            System.out.println("出现异常现象：" + ex.getMessage());
            throw new EJBException(ex.getMessage());
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception ex) {
            }

        }
    }

    public HashMap getCheckbookd(String splnum, String[] instocknums) {
        DBManipulation1 dbManipulation = null;
        CheckbookdBean checkbookdbean = null;
        CheckbookdData checkbookdData = null;
        HashMap hm = new HashMap();
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        String instocknum = "";
        String manunum = "";
        String amt = "";
        String bamt = "";
        double reamt = 0d;
        String strSql;
        String addedtaxinvoice = "";
        try {
            dbManipulation = new DBManipulation1("usr");
            checkbookdbean = new CheckbookdBean();
            if (instocknums != null) {
                for (int i = 0; i < instocknums.length; i++) {
                    instocknums[i] = instocknums[i].trim();
                    strSql = "select h.c_instocknum,h.c_manunum,h.c_amt,h.c_bamt," +
                            "(select top 1 c_addedtaxinvoice from tbt_addedtaxinformh " +
                            " where c_addedtaxinformnum in (select c_addedtaxinformnum from tbt_addedtaxinformd where c_manunum = h.c_manunum)) " +
                            "from tbt_instockh as h,tba_splcod as sd where h.c_splnum=sd.c_splnum and h.c_instocknum='" + sqlText(instocknums[i]) + "'";
                    al_Tmp = dbManipulation.execSQL(strSql, 5);
                    Iterator it = al_Tmp.iterator();
                    while (it.hasNext()) {
                        al_Tmp2 = (ArrayList) it.next();
                        if (al_Tmp2.get(0) == null)
                            instocknum = "";
                        else
                            instocknum = al_Tmp2.get(0).toString().trim();
                        instocknum = Utils.specialReal(instocknum);
                        instocknum = Utils.pasteStr(instocknum);

                        if (al_Tmp2.get(1) == null)
                            manunum = "";
                        else
                            manunum = al_Tmp2.get(1).toString().trim();
                        manunum = Utils.specialReal(manunum);
                        manunum = Utils.pasteStr(manunum);

                        if (al_Tmp2.get(2) == null || al_Tmp2.get(2).toString().trim().equals(""))
                            amt = "0.00";
                        else
                            amt = al_Tmp2.get(2).toString().trim();
                        amt = Utils.specialReal(amt);
                        amt = Utils.pasteStr(amt);

                        if (al_Tmp2.get(3) == null || al_Tmp2.get(3).toString().trim().equals(""))
                            bamt = "0.00";
                        else
                            bamt = al_Tmp2.get(3).toString().trim();
                        bamt = Utils.specialReal(bamt);
                        bamt = Utils.pasteStr(bamt);

                        reamt = Double.parseDouble(amt) - Double.parseDouble(bamt);

                        if (al_Tmp2.get(4) == null || al_Tmp2.get(4).toString().trim().equals(""))
                            addedtaxinvoice = "";
                        else
                            addedtaxinvoice = al_Tmp2.get(4).toString().trim();
                        addedtaxinvoice = Utils.specialReal(addedtaxinvoice);
                        addedtaxinvoice = Utils.pasteStr(addedtaxinvoice);

                        checkbookdData = new CheckbookdData();
                        checkbookdData.setInstocknum(instocknum);//单据编号
                        checkbookdData.setManunum(manunum);//生产号码
                        checkbookdData.setTotalamt(amt);//总金额
                        checkbookdData.setNotbamt(Double.toString(reamt));//未付金额
                        checkbookdData.setBilltype("SIO");//单据类型
                        checkbookdData.setAddedtaxinvoice(addedtaxinvoice);//税务发票号码
                        checkbookdbean.addRow(checkbookdData);
                    }
                }
            }
            hm.put("checkbookd", checkbookdbean);
            return hm;
        } catch (FinderException onfex) {
            String error = codset.ExceptionHandle.exceptionHandle(2, onfex.getMessage());
            log.writeLog("ERROR", "", "", "InstockBean", "getCheckbookd()", onfex.getMessage());
            throw new EJBException(error);
        } catch (Exception onfex) {
            String error = codset.ExceptionHandle.exceptionHandle(3, onfex.getMessage());
            log.writeLog("ERROR", "", "", "InstockBean", "getCheckbookd()", onfex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception ex) {
            }
        }
    }

    public void addbill(String instocknum, String splnam, String contractnum, String billdate, String usr_id) {
        addbill("", instocknum, splnam, contractnum, billdate, usr_id);
    }

    public void addbill(String tenantID, String instocknum, String splnam, String contractnum, String billdate, String usr_id) {
        DBManipulation1 dbManipulation = null;
        String strSql = "";
        try {
            if (tenantID == null)
                tenantID = "";
            tenantID = tenantID.trim();
            dbManipulation = new DBManipulation1("usr" + tenantID);

            strSql = "insert into tbt_billcourselist(c_billtype,c_coursetype,c_billno,c_operator,c_content,c_date,c_remark)" +
                    " values('C','S','" + sqlText(contractnum) + "','" + sqlText(usr_id) + "','采购入库','" + sqlText(billdate) + "','" + Utils.pasteStr(instocknum + splnam) + "')";
            dbManipulation.execUpdate(strSql);
        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "shipment", "addbill()", ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception ex) {
            }
        }
    }

    /**
     * 按状态统计采购入库单数量
     *
     * @param strwhere
     * @return String[]
     * @throws EJBException
     */
    public String[] getRecordCount(String strwhere) throws EJBException {
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        String[] status = {"0", "0", "0", "0", "0", "0"};
        int count = 0;
        String strSql = "";
        try {
            dbManipulation = new DBManipulation1("usr");
//     统计全部状态的采购入库单数量
            strSql = "SELECT count(*) FROM tbt_instockh as mh,tba_splcod as s where mh.c_status in('1','2','3','4','5') and " + strwhere;

            al_Tmp = dbManipulation.execSQL(strSql, 1);
            Iterator it = al_Tmp.iterator();
            if (it.hasNext()) {
                al_Tmp2 = (ArrayList) it.next();
                if (al_Tmp2.get(0) == null || al_Tmp2.get(0).toString().trim().equals(""))
                    status[count] = "0";
                else
                    status[count] = al_Tmp2.get(0).toString().trim();
                count++;
            }

            for (int i = 0; i < 5; i++) {
                if (i == 2) {
                    strSql = "SELECT count(*) FROM tbt_instockh as mh,tba_splcod as s where " + strwhere + " and mh.c_status in('2','5');";
                } else {
                    strSql = "SELECT count(*) FROM tbt_instockh as mh,tba_splcod as s where " + strwhere + " and mh.c_status='" + i + "'";
                }
                al_Tmp = dbManipulation.execSQL(strSql, 1);
                it = al_Tmp.iterator();
                if (it.hasNext()) {
                    al_Tmp2 = (ArrayList) it.next();
                    if (al_Tmp2.get(0) == null || al_Tmp2.get(0).toString().trim().equals(""))
                        status[count] = "0";
                    else
                        status[count] = al_Tmp2.get(0).toString().trim();
                    count++;
                }
            }
        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "InstockBean", "getRecordCount()", ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception ex1) {
                System.out.println("InstockBean-->getRecordCount():关闭数据库失败");
            }
        }

        return status;
    }

    /**
     * 根据入库单号，删除入库单主表和明细表
     *
     * @param instocknum
     * @throws EJBException
     */
    public void delInstock(String instocknum) {
        DBManipulation1 dbManipulation = null;
        String strSql = "";
        if (instocknum == null)
            instocknum = "";
        instocknum = instocknum.trim();

        try {
            dbManipulation = new DBManipulation1("usr");
            instocknum = Utils.pasteStr(instocknum);
            strSql = "delete from tbt_instockh where c_instocknum='" + instocknum + "';" + "delete from tbt_instockd where c_instocknum='" + instocknum + "'";
            dbManipulation.execUpdate(strSql);
        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "ManuSesBean", "delInstock()", ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                if (dbManipulation != null)
                    dbManipulation.disConnect();
            } catch (Exception ex) {
                System.out.println("ManuSesBean-->delInstock():关闭数据库失败");
            }
        }
    }

    private static String sqlText(String value) {
        return value == null ? null : Utils.pasteStr(value);
    }

    public StringBuffer getOneInstockToAdd(String dbURL, String modNum, String usr_id, String usrName) {
        return getOneInstockToAdd(dbURL, modNum, usr_id, usrName, "");
    }

}
