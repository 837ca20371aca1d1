package syvilio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.UsrPrmSesEJBBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class SaleConSesBean {
    static Logger log = new Logger();
    UsrPrmSesEJBBean usrPrmSesEJB = null;
    private String tenantID = "";

    /*
     * 说明：不再进行销售合同录入
     * @param tenantID 企业ID
     * @param contractnum 订货合同编号
     * @return 0----系统错误，1----预处理成功，2----已生成产品数据，3----已生成订货数据
     */
    public String doNotperform(String tenantID, String contractnum) {
        DBManipulation1 dbManipulation = null;
        String info = "0";
        String strSql = "";
        ArrayList al = new ArrayList();
        try {
            tenantID = Utils.getTenantID(tenantID);
            contractnum = Utils.nullToSpace(contractnum);
            dbManipulation = new DBManipulation1("usr", tenantID);
            //检查是否已生成产品数据
            strSql = "select 1 from tbt_manufactureh where c_contractnum = '" + Utils.pasteStr(contractnum) + "' and c_status <> '0'";
            al = dbManipulation.execSQL(strSql, 1);
            if (al.size() > 0) {
                info = "2";
            } else {
                //检查是否已生成订货数据
                strSql = "select 1 from tbt_shipmenth where (c_contractnum = '" + Utils.pasteStr(contractnum) + "'" +
                         " or c_contractnum like '" + Utils.pasteStr(contractnum) + ",%' " +
                         " or c_contractnum like '%," + Utils.pasteStr(contractnum) + "' " +
                         " or c_contractnum like '%," + Utils.pasteStr(contractnum) + ",%') and c_status <> '0'";
                al = dbManipulation.execSQL(strSql, 1);
                if (al.size() > 0) {
                    info = "3";
                } else {
                    //预处理
                    strSql = "update tbt_salecontracth set c_status = '7'  where c_contractnum = '" + Utils.pasteStr(contractnum) + "'";
                    dbManipulation.execUpdate(strSql);
                    info = "1";
                }
            }
        } catch (Exception ex) {
            System.out.println("SaleConSesBean-->doNotperform-->strSql=" + strSql);
            log.writeLog("ERROR", "", "", "SaleConSesBean", "doNotperform()", ex.getMessage()); //输出错误级别，用户，IP，所在文件，所在方法，错误信息
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage()); //转换成友好提示信息
            throw new EJBException(error);
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
            }
        }
        return info;
    }

    public HashMap getPrintDatacln(String contractnum, String groupnam) {
        HashMap hmpa = new HashMap();
        hmpa.put("contractnum", contractnum);
        hmpa.put("groupnam", groupnam);
        return getPrintDatacln(hmpa);
    }

    public HashMap getPrintDatacln(HashMap hmpa) {
        HashMap hm = new HashMap();
        DBManipulation1 dbManipulation = null;
        ArrayList arraylist = new ArrayList();
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        String contractnum = (String)hmpa.get("contractnum");
        String groupnam = (String)hmpa.get("groupnam");
        String usr_id = (String)hmpa.get("usr_id"); //用户ID
        String printflg = (String)hmpa.get("print"); //打印

        String print = "";
        String strSql = "";
        int count = 0;
        String strcolumns = "";
        String stramt = "";
        String amtflag = ""; //金额域权限
        try {
            dbManipulation = new DBManipulation1("usr");
            strSql = "select isnull(sd.c_clsnum,''),isnull(sd.c_gooengname,''),isnull(sd.c_otherprice,0), sum(isnull(sd.c_otherqty,0)),sum(isnull(sd.c_amt,0)) from tbt_salecontractd as sd where sd.c_contractnum = '" + Utils.pasteStr(Utils.nullToSpace(contractnum)) + "' " + print + " group by isnull(sd.c_clsnum,''),isnull(sd.c_gooengname,''),isnull(sd.c_otherprice,0) order by isnull(sd.c_clsnum,'')";
            al_Tmp = dbManipulation.execSQL(strSql, 5);
            Iterator it = al_Tmp.iterator();
            //判断 单价 总额 框栏域权限
            usrPrmSesEJB.getModprm("", "T0105", tenantID);
            amtflag = usrPrmSesEJB.getOneModprm(usr_id, "T0105", "c_amt");
            amtflag = Utils.nullToSpace(amtflag); //处理为'',T,F;
            while (it.hasNext()) {
                ArrayList al = new ArrayList();
                al_Tmp2 = (ArrayList)it.next();
                al.add(al_Tmp2.get(0));
                al.add(al_Tmp2.get(1));
                if (amtflag.equals("T")) {
                    al.add(al_Tmp2.get(2));
                } else {
                    al.add("***");
                }
                al.add(al_Tmp2.get(3));
                if (amtflag.equals("T")) {
                    al.add(al_Tmp2.get(4));
                    al.add(al_Tmp2.get(4));
                } else {
                    al.add("***");
                    al.add("***");
                }
                arraylist.add(al);
                count = count + 1;
            }
            strcolumns = "clsnum,gooengname,otherprice,otherqty,amt,amtd";
            hm.put("Record", arraylist);
            hm.put("allCount", String.valueOf(count));
            hm.put("columns", strcolumns);
            return hm;
        } catch (Exception ex) {
            System.out.println("SaleConSesBean-->getPrintDatacln-->strSql=" + strSql);
            log.writeLog("ERROR", "", "", "SaleConSesBean", "getPrintDatacln", ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
            }
        }
    }

    /*
     * 说明：销售订货单信息
     * @param tenantID      企业ID
     * @param usr_id        用户编号
     * @param usrName       用户名称
     * @param bdate         开始日期
     * @param edate         结束日期
     * @param stfnum        员工编号
     * @param gesnam        客户简称
     * @param gescod        客户编号
     * @param regnum        地区编号
     * @param productid     产品编号
     * @param contractnum   合同编号
     * @param shipmentnum   订货编号
     * @param chk1          订货状态
     * @param standard      订货单标准
     * @param pageCount     每页显示的行数
     * @param pageIndex     当前页码
     * @param colid         排序域名称
     * @param strorder      排序方向
     * @return              销售订货信息
     */
    public HashMap searchOrderShipPrint(String tenantID, String usr_id, String usrName, String bdate, String edate, String stfnum, String gesnam, String gescod, String regnum,
                                        String productid, String contractnum, String shipmentnum, String chk1, String standard, int pageCount,
                                        int pageIndex, String colid, String strorder) {
        HashMap hmpa = new HashMap();
        hmpa.put("tenantID", tenantID); //客户ID
        hmpa.put("usr_id", usr_id); //用户ID
        hmpa.put("usrName", usrName); //用户名称
        hmpa.put("bdate", bdate); //打印起始日期
        hmpa.put("edate", edate); //打印结束日期
        hmpa.put("stfnum", stfnum);
        hmpa.put("gesnam", gesnam);
        hmpa.put("gescod", gescod);
        hmpa.put("regnum", regnum);
        hmpa.put("productid", productid); //打印订货单品种
        hmpa.put("contractnum", contractnum); //打印销售合同编号
        hmpa.put("shipmentnum", shipmentnum); //打印销售订货编号
        hmpa.put("chk1", chk1); //打印订货状态
        hmpa.put("standard", standard); //客户订货单标准
        hmpa.put("pageCount", pageCount);
        hmpa.put("pageIndex", pageIndex);
        hmpa.put("colid", colid);
        hmpa.put("strorder", strorder);
        return searchOrderShipPrint(hmpa);
    }

}
