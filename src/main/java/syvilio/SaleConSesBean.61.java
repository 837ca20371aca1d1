package syvilio;

import codsetf.CodSetSesFBean;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Thumbnail;
import common.utils.Utils;
import enterbean.EntSys;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class SaleConSesBean {

    OptSesEJBBean optSesEJB = null;//查询选项session

    ModSesBean modSes = null;//模板session

    CodSetSesFBean codSetSesF = null;//基本資料session

    static Logger log = new Logger();

    /*根据商品编码获得配料表数据*/
    public StringBuffer getByProductBomForXML(String goonum, String modNum, String tenantID, String seqno, String clsnum) {
        StringBuffer strXML = new StringBuffer("");
        HashMap hm = null;
        String[] colnum_sqlbom = null;
        try {
            if(tenantID == null) tenantID = "";
            tenantID = tenantID.trim();
            strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            strXML.append("<root>");
            strXML.append("<metadata category=\"grid\">");
            ArrayList arraylist = null;
            arraylist = modSes.getColPrpViaModNum(tenantID, "T0105_edit_songoo", "c_qryord", "", " and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ", "");
            String c_colnum = "";
            colnum_sqlbom = new String[arraylist.size()];
            int pic_flag = 0;
            int goonum_flag = 0;

            int tempb = 0;
            for (int i = 0; i < arraylist.size(); i++) {
                c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? "" : (((ArrayList) arraylist.get(i)).get(12).toString().trim());
                colnum_sqlbom[i] = c_colnum;
                if (c_colnum.equals("c_pic")) {
                    pic_flag = i + tempb;
                } else if (c_colnum.equals("c_goonum")) {
                    goonum_flag = i + tempb;
                    tempb = tempb + 2; //由于displayname 与realname 是两列，故加2
                } else if (c_colnum.equals("c_otherqty")) {
                    tempb = tempb + 1;

                }
            }

            strXML.append("<rows name=\"grid3\">");
            if (colnum_sqlbom != null) {
                hm = getBygoonumBom(goonum, tenantID, seqno);
                Vector vcd = null;
                if (hm != null) {
                    vcd = (Vector) hm.get("vct");
                }
                int cnt = Integer.parseInt((String) hm.get("allCount"));
                if (cnt > 0) {
                    for (int i = 0; i < cnt; i++) {
                        ArrayList al = (ArrayList) vcd.get(i);
                        if (al != null) {
                            Date date = new Date();
                            String oriseqno = "";
                            oriseqno = al.get(0) == null ? "" : al.get(0).toString().trim();
                            String pic = al.get(pic_flag + 1) == null ? "" : al.get(pic_flag + 1).toString().trim();
                            if(pic == null) pic = "";
                            
                            if (!pic.equals("")) {
                                pic = "1";

                            } 

                            String goonum_tmp = al.get(goonum_flag + 1) == null ? "" : al.get(goonum_flag + 1).toString().trim();
                            String strImg = codSetSesF.getOneGooImg(goonum_tmp);
                            if(strImg == null) strImg = "";
                            long timeNow = date.getTime() + i;
                            strXML.append("<row id=\"" + String.valueOf(timeNow) + "\">");
                            
                            strXML.append("<userdata name=\"pic\">"+Utils.specialCharForXml(pic)+"</userdata>");
                            strXML.append("<userdata name=\"pic_path\">G</userdata>");
                            strXML.append("<cell></cell>");
                            strXML.append("<cell>0</cell>");
                            strXML.append("<cell>" + oriseqno + "</cell>");

                           for (int j = 1; j < colnum_sqlbom.length + 1; j++) {
                                if (colnum_sqlbom[j - 1].equals("c_pic")) {
                                    String img = "../images/none_image.gif";
                                    if (!pic.trim().equals("")) {
                                        String syspath = optSesEJB.getOptVal(tenantID, "DOCINFFILSYSDFTPTH");
                                        if (!strImg.equals("")) {//如果图片字段不空
                                            String imgpathsign = codSetSesF.getGooimgPathSign(goonum_tmp);
                                            if (imgpathsign == null) {
                                                imgpathsign = "";
                                            } else {
                                                imgpathsign = imgpathsign.trim();
                                            }
                                            String path = "";
                                            String ext = "";
                                            String[] strA = strImg.split(";");
                                            ext = strA[0].substring(strA[0].lastIndexOf(".") + 1, strA[0].length());
                                            if(ext == null) ext = "";
                                            else ext = ext.trim();
                                            ext = ext.toLowerCase();
                                            if (!ext.equalsIgnoreCase("jpg") && !ext.equalsIgnoreCase("gif") && !ext.equalsIgnoreCase("png") && !ext.equalsIgnoreCase("bmp")) {
                                                img = "../image/other.gif";
                                            } else {
                                                if (imgpathsign.equals("D")) {
                                                    String destFilename = strA[0].substring(0,strA[0].lastIndexOf("."))+"_"+ext+".jpg";
                                                    path = syspath + "/goocodimg/" + goonum_tmp+"/";
                                                    File srcFile = new File(path + strA[0]);
                                                    if (srcFile.exists()) {
                                                        File destFile = new File(path + destFilename);
                                                        if (!destFile.exists()) {
                                                            Thumbnail thum = new Thumbnail(path, strA[0]);
                                                            destFilename = thum.resizeFix(94, 94);
                                                        }
                                                        img = "/enterdoc/goocodimg/"+goonum_tmp+"/" + destFilename;
                                                    }

                                                } else {
                                                    String destFilename = strImg.substring(0,strImg.lastIndexOf("."))+"_"+ext+".jpg";
                                                    path = EntSys.getJbossPath() + "EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
                                                    File srcFile = new File(path + strImg);
                                                    if (srcFile.exists()) {
                                                        File destFile = new File(path + destFilename);
                                                        if (!destFile.exists()) {
                                                            Thumbnail thum = new Thumbnail(path, strImg);
                                                            destFilename = thum.resizeFix(94, 94);
                                                        }
                                                        img = "../image/goocodimg/" + destFilename;
                                                    }
                                                }
                                            }

                                        }

                                    }
                                    strXML.append("<cell>" + Utils.specialCharForXml(img + "^查看/修改图片^^^imgedit2(\"" + String.valueOf(timeNow) + "\")") + "</cell>");
                                } else if (colnum_sqlbom[j - 1].equals("c_splnam")) {
                                    strXML.append("<cell>" + Utils.specialCharForXml((al.get(j) == null) ? "" : al.get(j).toString().trim()) + "</cell>");
                                } else if (colnum_sqlbom[j - 1].equals("c_clsnam")) {
                                    strXML.append("<cell>" + Utils.specialCharForXml((al.get(j) == null) ? "" : al.get(j).toString().trim()) + "</cell>");                                
                                } else {
                                    strXML.append("<cell>" + Utils.specialCharForXml((al.get(j) == null) ? "" : al.get(j).toString().trim()) + "</cell>");
                                }
                            }
                        }
                        strXML.append("</row>");
                    }
                }
            }
            strXML.append("</rows>");
            strXML.append("</metadata>");
            strXML.append("</root>");
        } catch (Exception onfex) {

            System.out.println("SaleConSesBean-->getByProductBomForXML-->strXML=" + strXML);
            String error = codsetf.ExceptionHandle.exceptionHandle(3, onfex.getMessage());
            log.writeLog("ERROR", "", "", "SaleConSesBean", "getByProductBomForXML", onfex.getMessage());
            throw new EJBException(error);
        }
        return strXML;
    }
    
 /*根据合同编号获得配料表数据*/

 private HashMap getBycontractBom(String contractnum, String tenantID) {

        HashMap hm = new HashMap();

        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = null, al_Tmp2 = null;

        ArrayList arraylist = null;
        Vector vct = new Vector();
        String strSql = "select mt.c_oriseqno";
        String[] colnum_sql = null;
        String c_colnum = "";
        int count = 0;
        try {
            arraylist = modSes.getColPrpViaModNum(tenantID, "T0105_edit_songoo", "c_qryord", "", " and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ", "");
            colnum_sql = new String[arraylist.size()];
            for (int i = 0; i < arraylist.size(); i++) {
                c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? "" : (((ArrayList) arraylist.get(i)).get(12).toString().trim());
                colnum_sql[i] = c_colnum;
                c_colnum = "mt." + c_colnum;
                if (!"".equals(c_colnum)) {
                    strSql += "," + c_colnum;
                }
            }
            dbManipulation = new DBManipulation1("usr", tenantID);
            // 单引号转义，防止SQL注入
            String safeContractnum = contractnum == null ? null : contractnum.replace("'", "''");
            strSql += " from tbt_salecontractd_songoo as mt,tba_goocls as gs ";
            strSql += " where gs.c_clsnum=*mt.c_clsnum and mt.c_contractnum = '" + safeContractnum + "' ";
            strSql += "order by mt.c_orderid ";
            al_Tmp = dbManipulation.execSQL(strSql, arraylist.size() + 1);

            Iterator it = al_Tmp.iterator();
            while (it.hasNext()) {
                al_Tmp2 = (ArrayList) it.next();
                String strTmp = "";
                ArrayList al_Tmp3 = new ArrayList();
                strTmp = al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0).toString().trim();
                al_Tmp3.add(Utils.specialReal(strTmp));
                for (int i = 1; i < colnum_sql.length + 1; i++) {
                    strTmp = al_Tmp2.get(i) == null ? "" : al_Tmp2.get(i).toString().trim();
                    al_Tmp3.add(Utils.specialReal(strTmp));
                }
                vct.add(al_Tmp3);
                count++;
            }
        } catch (Exception onfex) {

            System.out.println("SaleConSesBean-->getBycontractBom-->strSql=" + strSql);
            String error = codsetf.ExceptionHandle.exceptionHandle(3, onfex.getMessage());
            log.writeLog("ERROR", "", "", "SaleConSesBean", "getBycontractBom", onfex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
            }
        }

        hm.put("vct", vct);
        hm.put("allCount", String.valueOf(count));
        return hm;
    }



    /*保存商品配料表数据*/
    private void SaveBomListBean(String tenantID, String contractnum, Vector v2) {
        DBManipulation1 dbManipulation = null;
        if (contractnum == null) {
            contractnum = "";
        } else {
            contractnum = contractnum.trim();
        }

        contractnum = Utils.specialReal(contractnum);
        contractnum = Utils.pasteStr(contractnum);

        String goonum = "";
        String songoonum = "";
        String unitqty = "";
        String qty = "";
        String remark = "";
        String oriseqno = "";
        String strSql = "";
        String c_colnum = "";
        int tempbom = 1;
        int goonum_num = 0, songoonum_num = 0, unitqty_num = 0, qty_num = 0, remark_num = 0, oriseqno_num = 0;
        int orderid = 0;
        try {
            dbManipulation = new DBManipulation1("usr", tenantID);
            ArrayList arraylist = modSes.getColPrpViaModNum(tenantID, "T0105_edit", "c_qryord", "", " and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ", "");
            for (int i = 0; i < arraylist.size(); i++) {
                c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? "" : (((ArrayList) arraylist.get(i)).get(12).toString().trim());
                if (c_colnum.equals("c_goonum")) {
                    goonum_num = i + tempbom;
                    songoonum_num = (i + tempbom) + 1;
                    oriseqno_num = (i + tempbom) + 2;
                    tempbom = tempbom + 2; //由于displayname 与realname 是两列，故加2
                } else if (c_colnum.equals("c_otherqty")) {
                    unitqty_num = i + tempbom;
                    qty_num = (i + tempbom) + 1;
                    tempbom = tempbom + 1;

                } else if (c_colnum.equals("c_remark")) {

                    remark_num = i + tempbom;

                }
            }
            for (int i = 0; i < v2.size(); i++) {
                goonum = ((ArrayList) v2.get(i)).get(goonum_num).toString();//商品编号
                songoonum = ((ArrayList) v2.get(i)).get(songoonum_num).toString();
                unitqty = ((ArrayList) v2.get(i)).get(unitqty_num).toString();//单位用量
                qty = ((ArrayList) v2.get(i)).get(qty_num).toString();//数量
                remark = ((ArrayList) v2.get(i)).get(remark_num).toString();//备注
                oriseqno = ((ArrayList) v2.get(i)).get(oriseqno_num).toString();

                goonum = Utils.specialReal(goonum);
                goonum = Utils.pasteStr(goonum);
                songoonum = Utils.specialReal(songoonum);
                songoonum = Utils.pasteStr(songoonum);

                if (unitqty == null) {
                    unitqty = "1";
                }
                if (qty == null) {
                    qty = "1";
                }
                if (remark == null) {
                    remark = "";
                }
                remark = Utils.specialReal(remark);
                remark = Utils.pasteStr(remark);
                unitqty = Utils.pasteStr(unitqty);
                qty = Utils.pasteStr(qty);
                oriseqno = Utils.pasteStr(oriseqno);
                // 每行最后一列为排序号
                orderid = Integer.parseInt(((ArrayList) v2.get(i)).get(((ArrayList) v2.get(i)).size() - 1).toString());
                strSql = "insert into tbt_salecontractd_songoo(c_contractnum,c_goonum,c_songoonum,c_unitqty,c_qty,c_remark,c_oriseqno,c_orderid ) values('" + contractnum + "',"
                        + "'" + goonum + "',"
                        + "'" + songoonum + "',"
                        + "'" + unitqty + "',"
                        + "'" + qty + "',"
                        + "'" + remark + "',"
                        + "'" + oriseqno + "',"
                        + orderid + ")";
                dbManipulation.execUpdate(strSql);
            }
        } catch (Exception ex) {
            System.out.println("strSql=" + strSql);
            log.writeLog("ERROR", "", "", "SaleConSesBean", "SaveBomListBean()", ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
            }
        }
    }

    /*修改商品配料表数据*/
    private void UpdBomListBean(String tenantID, String contractnum, Vector v2) {
        DBManipulation1 dbManipulation = null;
        if (contractnum == null) {
            contractnum = "";
        } else {
            contractnum = contractnum.trim();
        }

        contractnum = Utils.specialReal(contractnum);
        contractnum = Utils.pasteStr(contractnum);
        String strSql = "";
        String c_colnum = "", colnums = "";
        String[] colnumsAll = null;
        try {
            dbManipulation = new DBManipulation1("usr");
            strSql = "delete from tbt_salecontractd_songoo where c_contractnum = '" + contractnum + "'";
            dbManipulation.execUpdate(strSql);
            ArrayList arraylist = modSes.getColPrpViaModNum("", "T0105_edit_songoo", "c_qryord", "", " and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ", "");
            
            colnumsAll = new String[arraylist.size()];
            for (int i = 0; i < arraylist.size(); i++) {
                c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? "" : (((ArrayList) arraylist.get(i)).get(12).toString().trim());
                colnums += c_colnum + ",";
                colnumsAll[i] = c_colnum;
            }
            colnums += "c_orderid,c_oriseqno";

            if (v2 != null) {
                for (int i = 0; i < v2.size(); i++) {
                    String value = "";
                    String values = "";
                    ArrayList list = (ArrayList) v2.get(i);
                    for (int j = 0; j < list.size() - 5; j++) {
                        value = list.get(j).toString();
                        //数值字段不加引号
                        if (!colnumsAll[j].equals("c_unitqty") && !colnumsAll[j].equals("c_qty") && !colnumsAll[j].equals("c_onqty") && !colnumsAll[j].equals("c_orderid")
                                && !colnumsAll[j].equals("c_otherqty") && !colnumsAll[j].equals("c_pcs") && !colnumsAll[j].equals("c_otherprice") && !colnumsAll[j].equals("c_amt")
                                && !colnumsAll[j].equals("c_packqty") && !colnumsAll[j].equals("c_packsize") && !colnumsAll[j].equals("c_jlqty") && !colnumsAll[j].equals("c_long")
                                && !colnumsAll[j].equals("c_width") && !colnumsAll[j].equals("c_high") && !colnumsAll[j].equals("c_percubage") && !colnumsAll[j].equals("c_pervol")
                                && !colnumsAll[j].equals("c_perGW") && !colnumsAll[j].equals("c_grossweight") && !colnumsAll[j].equals("c_perNW") && !colnumsAll[j].equals("c_netweight")
                                && !colnumsAll[j].equals("c_packzqty") && !colnumsAll[j].equals("c_20qty") && !colnumsAll[j].equals("c_40qty") && !colnumsAll[j].equals("c_40hqty") && !colnumsAll[j].equals("c_45hqty")) {
                            if (colnumsAll[j].equals("c_shipdate") || colnumsAll[j].equals("c_leavedate") ) {
                                if (value == null || value.equals("") || value.equals("undefined")) {
                                    value = "1900-01-01";
                                }
                                values += "'" + Utils.pasteStr(value) + "',";
                            } else if (colnumsAll[j].equals("c_contractnum") ) {
                                value = list.get(list.size()- 3).toString();
                                value = Utils.nullToDefault(value, "");
                                if (value.equals("undefined")) {
                                    value = "";
                                }
                                values += "'" + Utils.pasteStr(value) + "',";
                            } else if (colnumsAll[j].equals("c_pic")) {
                                value = list.get(list.size()- 5).toString();
                                value = Utils.nullToDefault(value, "");
                                if (value.equals("undefined")) {
                                    value = "";
                                }
                                values += "'" + Utils.pasteStr(value) + "',";
                            } else {
                                value = Utils.nullToDefault(value, "");
                                if (value.equals("undefined")) {
                                    value = "";
                                }
                                values += "'" + Utils.pasteStr(value) + "',";
                            }
                        } else {
                            if (value == null || value.equals("") || value.equals("undefined")) {
                                value = "0";
                            }
                            values += numericLiteral(value) + ",";
                        }
                    }
                    values += numericLiteral(list.get(list.size() - 2).toString()) + ",";//存c_orderid值
                    values += "'" + Utils.pasteStr(list.get(list.size() - 1).toString()) + "',";//存c_oriseqno值
                    String seqno = UUID.randomUUID().toString();
                    seqno = seqno.replaceAll("-", "");
                    strSql = "insert into tbt_salecontractd_songoo("
                            + colnums + ", c_seqno "
                            + ") values("
                            + values + "'" + seqno + "')";
                    dbManipulation.execUpdate(strSql);
                }
            }
        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "SaleConSesBean", "updBomListBean()", ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
            }
        }

    }

    /*将数值字段转换为SQL数值文本*/
    private static String numericLiteral(String value) {
        return new BigDecimal(value.trim()).toPlainString();
    }

}
