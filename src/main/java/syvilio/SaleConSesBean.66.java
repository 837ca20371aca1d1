package syvilio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

/**
 * 销售合同业务处理会话EJB
 * 
 * 数据库中对应的表：销售合同表头表:tbt_salecontracth 销售合同表体表:tbt_salecontractd
 */

public class SaleConSesBean
{

    static Logger log = new Logger();

    OptSesEJBBean optSesEJB = null;

    private HashMap getAllBill(String stfnum, String bdate, String edate, String billtype)
    {
        return getAllBill(stfnum, bdate, edate, billtype, "", "");
    }

    /**
     * 功能：将合同明细行（合同号 + 行号）的 c_ex38 更新为指定的人员名称 返回：是否更新成功 参数：合同号，人员名称，行号
     */
    public boolean doUpdStat(String contractnum, String stfnam, String seq)
    {
        boolean flg = false;
        String strSql = "";
        DBManipulation1 dbManipulation = null;
        if (contractnum == null)
        {
            contractnum = "";
        }
        else
        {
            contractnum = contractnum.trim();
        }
        contractnum = Utils.specialReal(contractnum);
        contractnum = Utils.pasteStr(contractnum);
        if (stfnam == null)
        {
            stfnam = "";
        }
        else
        {
            stfnam = stfnam.trim();
        }
        if (seq == null)
        {
            seq = "";
        }
        else
        {
            seq = seq.trim();
        }
        // 转义单引号，避免拼接到SQL字符串常量中出错
        stfnam = stfnam.replace("'", "''");
        seq = seq.replace("'", "''");
        try
        {
            dbManipulation = new DBManipulation1("usr");
            strSql = "update tbt_salecontractd set c_ex38 = '" + stfnam + "' where c_contractnum = '"
                            + contractnum + "' and c_seqno = '" + seq + "'";
            flg = dbManipulation.execUpdate(strSql);
        }
        catch (Exception ex)
        {
            log.writeLog("ERROR", "", "", "SaleConSesBean", "doUpdStat()", ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
        }
        finally
        {
            try
            {
                dbManipulation.disConnect();
            }
            catch (Exception e)
            {
            }
        }
        return flg;
    }

    /**
     * 根据查询条件获得销售合同表头和表体相关数据列表（分页）
     * 
     */

    public HashMap getSalecontracthByDH(String c_status, int pageCount, int pageIndex, String where, String strOrder)
    {
        HashMap hm = new HashMap();
        DBManipulation1 dbManipulation = null;
        ArrayList arraylist = new ArrayList();
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        int count = 0;

        String strwhere = "";
        String strSql = "";
        try
        {
            dbManipulation = new DBManipulation1("usr");
            if (strOrder == null)
            {
                strOrder = " order by sh.c_subdate desc";
            }
            if (where == null)
            {
                where = "";
            }
            if (!where.trim().equals(""))
            {
                strwhere = " and " + where;
            }
            strSql = "select sh.c_contractnum,sh.c_gesnum,sh.c_gesnam,sh.c_stfnum,sh.c_subdate,sh.c_subadd,sh.c_subnam,sh.c_shipport,sh.c_destport,sh.c_shipdate,sh.c_paymode,sh.c_priceterms,sh.c_cursys,sh.c_overrate,sh.c_mark,sh.c_commisionrate,sh.c_discrate,sh.c_filename,sh.c_packterms,sh.c_checkterms,sh.c_inseterms,sh.c_tranterms,sh.c_payterms,sh.c_claimterms,sh.c_amt,sh.c_status,sh.c_remark,sh.c_ex1,sh.c_ex2,sh.c_ex3,sh.c_ex4,sh.c_ex5,sh.c_ex6,sh.c_stfnam,sh.c_ordernum,sh.c_recamt,sh.c_retamt,sh.c_redamt,sh.c_compnum,sh.c_creinsflag,sh.c_ex8,sh.c_ex9,sh.c_ex10,sh.c_ex11,sh.c_ex12,sh.c_prepayrate,sh.c_frecompnum,sh.c_frecompname,sh.c_shipfee,sh.c_insurefee,sh.c_otherfee,sh.c_quotnum,sh.c_opertype,sh.c_remindstate,sh.c_remindstated,sh.c_sidemark,sh.c_exrate,sh.c_rmbamt,sh.c_qualityterms,sh.c_consiterms,sh.c_exprterms,sh.c_customterms1,sh.c_customterms2,sh.c_customterms3,sh.c_customterms4,sh.c_customterms5,sd.c_goonum,sd.c_pic,sd.c_otherprice,sd.c_ex31  from DBA.tbt_salecontracth as sh,DBA.tbt_salecontractd as sd where sh.c_contractnum = sd.c_contractnum "
                            + strwhere + strOrder;
            al_Tmp = dbManipulation.execSQL(strSql, 70);
            Iterator it = al_Tmp.iterator();
            while (it.hasNext())
            {
                ArrayList al = new ArrayList();

                al_Tmp2 = (ArrayList) it.next();
                if (count >= pageCount * (pageIndex - 1) && count < pageCount * pageIndex)
                {
                    for (int i = 0; i < 70; i++)
                    {
                        al.add(i, al_Tmp2.get(i));
                    }
                    arraylist.add(al);
                }
                count++;
            }
        }
        catch (Exception ex)
        {
            System.out.println("SaleConSesBean-->getSalecontracthByDH-->strSql:" + strSql);
            log.writeLog("ERROR", "", "", "SaleConSesBean", "getSalecontracthByDH", ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
        }
        finally
        {
            try
            {
                dbManipulation.disConnect();
            }
            catch (Exception e)
            {
            }
        }
        hm.put("partRecord", arraylist);
        hm.put("allCount", String.valueOf(count));
        return hm;
    }

    /**
     * 得到对应业务员当前单据的全部数据，生成表格XML<br>
     * stfnum 业务员,bdate、edate 单据日期范围<br>
     * billtype单据类型
     */
    public StringBuffer getAllBillForXML(String stfnum, String tenantID, String bdate, String edate, String billtype)
    {
        return getAllBillForXML(stfnum, tenantID, bdate, edate, billtype, "", "", "");
    }

    public StringBuffer getAllBillForXML(String stfnum, String tenantID, String bdate, String edate, String billtype,
                    String gesnum, String gesnam, String usr_id)
    {
        StringBuffer strXML = new StringBuffer("");
        String strSql = "";
        try
        {
            String language = optSesEJB.getOptUsrSet(tenantID, usr_id, "LANGUAGEFLG");
            strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            strXML.append("<root>");
            strXML.append("<metadata category=\"grid\">");
            strXML.append("<rows name=\"oGrid\">");
            strXML.append("<head>");
            strXML
                            .append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
            if ("ht".equals(billtype))
            {
                // 合同号 c_billno
                // 签约日期 c_subdate
                // 客户名称 c_gesnam
                // 备注 c_remark
                // 币种 c_cursys
                // 金额 c_amt 目的口岸 c_destport
                // 装运日期c_shipdate
                // 单据状态 c_status
                // 业务员 c_stfnam
                String[] str =
                {
                                "c_billno", "c_subdate", "c_gesnam", "c_remark", "c_cursys", "c_amt", "c_destport",
                                "c_shipdate", "c_status", "c_stfnam"
                };
                String[] strName =
                {
                                "合同号", "签约日期", "客户名称", "备注", "币种", "金额", "目的口岸", "装运日期", "单据状态", "业务员"
                };
                String[] strEnName =
                {
                                "Contract No.", "Contract Date", "Customer Name", "Mark", "Currey", "Amt", "DestProt",
                                "Ship Date", "Doc Status", "sales"
                };
                if (language.equals("en-us"))
                {
                    strName = strEnName;
                }
                for (int j = 0; j < str.length; j++)
                {
                    if ("c_edit".equals(str[j]))
                    {
                        strXML.append("<column id=\"" + String.valueOf(str[j])
                                        + "\" hideFlag=\"false\" type=\"img\" sort=\"na\" width=\"60\">"
                                        + String.valueOf(strName[j]) + "</column>");
                    }
                    else if ("c_gesnam".equals(str[j]))
                    {
                        strXML.append("<column id=\"" + String.valueOf(str[j])
                                        + "\" width=\"250\" hideFlag=\"false\" type=\"ro\" sort=\"na\">"
                                        + String.valueOf(strName[j]) + "</column>");
                    }
                    else if ("c_remark".equals(str[j]))
                    {
                        strXML.append("<column id=\"" + String.valueOf(str[j])
                                        + "\" width=\"250\" hideFlag=\"false\" type=\"ro\" sort=\"na\">"
                                        + String.valueOf(strName[j]) + "</column>");
                    }
                    else
                    {
                        strXML.append("<column id=\"" + String.valueOf(str[j])
                                        + "\" width=\"100\" hideFlag=\"false\" type=\"ro\" sort=\"na\">"
                                        + String.valueOf(strName[j]) + "</column>");
                    }
                }
            }
            else
            {
                if ("ch".equals(billtype))
                {
                    // 出货单号 c_billno
                    // 出口日期 c_exportdate
                    // 客户名称 c_gesnam
                    // 备注 c_remark
                    // 单证员 c_stfnam
                    String[] str =
                    {
                                    "c_billno", "c_exportdate", "c_gesnam", "c_remark", "c_compnum", "c_contractnum",
                                    "c_status", "c_stfnam"
                    };
                    String[] strName =
                    {
                                    "出货单号", "出口日期", "客户名称", "备注", "出口公司", "合同号", "单据状态", "单证员"
                    };
                    String[] strEnName =
                    {
                                    "Shipmentnum", "Ship Date", "Customer Name", "Mark", "Export Company",
                                    "Contract No.", "Doc Status", "documents operator"
                    };
                    if (language.equals("en-us"))
                    {
                        strName = strEnName;
                    }
                    for (int j = 0; j < str.length; j++)
                    {
                        if ("c_edit".equals(str[j]))
                        {
                            strXML.append("<column id=\"" + String.valueOf(str[j])
                                            + "\" hideFlag=\"false\" type=\"img\" sort=\"na\" width=\"60\">"
                                            + String.valueOf(strName[j]) + "</column>");
                        }
                        else if ("c_gesnam".equals(str[j]))
                        {
                            strXML.append("<column id=\"" + String.valueOf(str[j])
                                            + "\" width=\"250\" hideFlag=\"false\" type=\"ro\" sort=\"na\">"
                                            + String.valueOf(strName[j]) + "</column>");
                        }
                        else if ("c_remark".equals(str[j]))
                        {
                            strXML.append("<column id=\"" + String.valueOf(str[j])
                                            + "\" width=\"250\" hideFlag=\"false\" type=\"ro\" sort=\"na\">"
                                            + String.valueOf(strName[j]) + "</column>");
                        }
                        else
                        {
                            strXML.append("<column id=\"" + String.valueOf(str[j])
                                            + "\" width=\"100\" hideFlag=\"false\" type=\"ro\" sort=\"na\">"
                                            + String.valueOf(strName[j]) + "</column>");
                        }
                    }
                }
                if ("cg".equals(billtype))
                {
                    // 采购单号 c_billno
                    // 合同号 c_contractnum
                    // 供应商名称 c_splnam
                    // 备注 c_remark 交货日期 c_leavedate 装船日期 c_shipdate
                    // 单据状态 c_status
                    // 跟单员 c_stfnam
                    String[] str =
                    {
                                    "c_billno", "c_contractnum", "c_splnam", "c_remark", "c_leavedate",
                                    "c_shipdate", "c_status", "c_stfnam"
                    };
                    String[] strName =
                    {
                                    "采购单号", "合同号", "供应商名称", "备注", "交货日期", "装船日期", "单据状态", "跟单员"
                    };
                    String[] strEnName =
                    {
                                    "Purchase No.", "Contract No.", "Suplier Name", "Mark", "", "Shipment Date",
                                    "Doc Status", "Merchandiser"
                    };
                    if (language.equals("en-us"))
                    {
                        strName = strEnName;
                    }
                    for (int j = 0; j < str.length; j++)
                    {
                        if ("c_edit".equals(str[j]))
                        {
                            strXML.append("<column id=\"" + String.valueOf(str[j])
                                            + "\" hideFlag=\"false\" type=\"img\" sort=\"na\" width=\"60\">"
                                            + String.valueOf(strName[j]) + "</column>");
                        }
                        else if ("c_splnam".equals(str[j]))
                        {
                            strXML.append("<column id=\"" + String.valueOf(str[j])
                                            + "\" width=\"250\" hideFlag=\"false\" type=\"ro\" sort=\"na\">"
                                            + String.valueOf(strName[j]) + "</column>");
                        }
                        else if ("c_remark".equals(str[j]))
                        {
                            strXML.append("<column id=\"" + String.valueOf(str[j])
                                            + "\" width=\"250\" hideFlag=\"false\" type=\"ro\" sort=\"na\">"
                                            + String.valueOf(strName[j]) + "</column>");
                        }
                        else
                        {
                            strXML.append("<column id=\"" + String.valueOf(str[j])
                                            + "\" width=\"100\" hideFlag=\"false\" type=\"ro\" sort=\"na\">"
                                            + String.valueOf(strName[j]) + "</column>");
                        }
                    }
                }
                if ("sc".equals(billtype))
                {
                    // 生产单号 c_billno
                    // 合同号 c_contractnum
                    // 客户名称 c_gesnam
                    // 备注 c_remark
                    // 出厂日期 c_leavedate
                    // 装船日期 c_shipdate
                    // 单据状态 c_status
                    // 跟单员 c_stfnam
                    String[] str =
                    {
                                    "c_billno", "c_contractnum", "c_gesnam", "c_remark", "c_leavedate", "c_shipdate",
                                    "c_status", "c_stfnam"
                    };
                    String[] strName =
                    {
                                    "生产单号", "合同号", "客户名称", "备注", "出厂日期", "装船日期", "单据状态", "跟单员"
                    };
                    String[] strEnName =
                    {
                                    "Manufacture", "Contract No.", "Customer name", "Mark", "Leave Date",
                                    "Shipment Date", "Doc Status", "Merchandiser"
                    };
                    if (language.equals("en-us"))
                    {
                        strName = strEnName;
                    }
                    for (int j = 0; j < str.length; j++)
                    {
                        if ("c_edit".equals(str[j]))
                        {
                            strXML.append("<column id=\"" + String.valueOf(str[j])
                                            + "\" hideFlag=\"false\" type=\"img\" sort=\"na\" width=\"60\">"
                                            + String.valueOf(strName[j]) + "</column>");
                        }
                        else if ("c_gesnam".equals(str[j]))
                        {
                            strXML.append("<column id=\"" + String.valueOf(str[j])
                                            + "\" width=\"250\" hideFlag=\"false\" type=\"ro\" sort=\"na\">"
                                            + String.valueOf(strName[j]) + "</column>");
                        }
                        else if ("c_remark".equals(str[j]))
                        {
                            strXML.append("<column id=\"" + String.valueOf(str[j])
                                            + "\" width=\"250\" hideFlag=\"false\" type=\"ro\" sort=\"na\">"
                                            + String.valueOf(strName[j]) + "</column>");
                        }
                        else
                        {
                            strXML.append("<column id=\"" + String.valueOf(str[j])
                                            + "\" width=\"100\" hideFlag=\"false\" type=\"ro\" sort=\"na\">"
                                            + String.valueOf(strName[j]) + "</column>");
                        }
                    }
                }
            }
            strXML.append("<settings><colwidth>px</colwidth></settings>");
            strXML.append("</head>");
            int i;
            HashMap hm = getAllBill(stfnum, bdate, edate, billtype, gesnum, gesnam);
            ArrayList al = null;
            if (hm != null)
            {
                al = (ArrayList) hm.get("partRecord");
            }
            if (al != null)
            {
                for (i = 0; i < al.size(); i++)
                {
                    ArrayList al_Tmp2 = (ArrayList) al.get(i);
                    strXML.append("<row id=\""
                                    + Utils.specialCharForXml((al_Tmp2.get(0) == null) ? "" : al_Tmp2.get(0).toString()
                                                    .trim()) + "\">");
                    strXML.append("<cell>0</cell>");
                    for (int k = 0; k < al_Tmp2.size(); k++)
                    {
                        strXML.append("<cell>"
                                        + Utils.specialCharForXml((al_Tmp2.get(k) == null) ? "" : al_Tmp2.get(k)
                                                        .toString().trim()) + "</cell>");
                    }
                    strXML.append("</row>");
                }
            }
            strXML.append("</rows>");
            strXML.append("</metadata>");
            strXML.append("</root>");
        }
        catch (Exception onfex)
        {
            System.out.println("SaleConSesBean-->getAllBillForXML-->strSql=" + strSql);
            System.out.println("SaleConSesBean-->getAllBillForXML-->strXML=" + strXML);
            String error = codsetf.ExceptionHandle.exceptionHandle(3, onfex.getMessage());
            log.writeLog("ERROR", "", "", "SaleConSesBean", "getAllBillForXML", onfex.getMessage());
            throw new EJBException(error);
        }
        return strXML;
    }
}
