package syvilio;

import codsetf.CodSetSesFBean;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Thumbnail;
import common.utils.Utils;
import enterbean.EntSys;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import java.io.File;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class SaleConSesBean {

    static Logger log = new Logger();

    /**
     * These three beans must be set before any method runs; while they are null every call fails
     * inside the try block.
     */
    OptSesEJBBean optSesEJB = null;
    UsrPrmSesEJBBean usrPrmSesEJB = null;
    CodSetSesFBean codSetSesF = null;

    public StringBuffer getContractDetailsById(String tenantID, String usr_id,
            String contractnum) {
        tenantID = Utils.getTenantID(tenantID);
        // A blank or null number is replaced with a fixed non-empty value, so the trim, replace
        // and path building below never get null.
        contractnum = (contractnum == null || "".equals(contractnum.trim())) ? "x-9x9x9-x" : contractnum;
        StringBuffer strXML = new StringBuffer();
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        String strSql = "";
        try {
            String syspath = optSesEJB.getOptVal("DBA", "DOCINFFILSYSDFTPTH");
            String language = optSesEJB.getOptUsrSet(tenantID, usr_id,
                "LANGUAGEFLG");
            String colId[] = new String[] { "c_id", "c_pic", "c_goonum",
                "c_goonam", "c_gooennam", "c_standard", "c_qty", "c_price",
                "c_cursys", "c_amt", "c_remark" };
            String hideFlag[] = new String[] { "false", "false", "false",
                "false", "false", "false", "false", "false", "false", "false",
                "false" };
            String type[] = new String[] { "ro", "img", "ro", "ro", "ro", "ro",
                "ro", "ro", "ro", "ro", "ro" };
            String sort[] = new String[] { "na", "na", "str", "str", "str",
                "str", "int", "int", "str", "int", "na" };
            String width[] = new String[] { "50", "120", "120", "120", "120",
                "100", "100", "100", "80", "100", "200" };
            String colName[] = new String[] { "序号", "图片", "产品代码", "中文品名",
                "英文名称", "中文规格", "数量", "单价", "币种", "金额", "备注" };
            String colName_en[] = new String[] { "Num", "Picture",
                "GoodNumber", "GoodName", "GoodEnName", "Standard",
                "Quantity", "Price", "Currency", "Amt", "Remark" };

            dbManipulation = new DBManipulation1("usr");
            String columns[] = { "c_pic", "c_goonum", "c_gooname",
                "c_gooengname", "c_standard", "c_otherqty", "c_otherprice",
                "(select c_salpri1cursys from tba_goocod where c_goonum=sd.c_goonum)",
                "c_amt", "c_remark" };
            String strCol = "";
            for (int i = 0; i < columns.length; i++) {
                strCol += columns[i] + ",";
            }
            strCol = strCol.substring(0, strCol.length() - 1);
            strSql = "select " + strCol
                + " from tbt_salecontractd sd where c_contractnum=(select top 1 c_contractnum from tbt_salecontracth where c_ordernum='"
                + contractnum.replace("'", "''") + "')";
            al_Tmp = dbManipulation.execSQL(strSql, columns.length);
            strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            strXML.append("<root>");
            strXML.append("<metadata category=\"page\">");
            strXML.append("<item name=\"title\">在线订单分配</item>");
            strXML.append("</metadata>");
            strXML.append("<setting>");
            strXML.append("<item name=\"sysflag\">Y</item>");
            strXML.append("</setting>");
            strXML.append("<metadata category=\"form\"/>");
            strXML.append("<metadata category=\"grid\">");
            strXML.append("<rows name=\"grid1\">");
            strXML.append("<head>");
            for (int i = 0; i < colId.length; i++) {
                String c_colname = "";
                // Any language other than "en-us" gets the Chinese headers.
                if (language.equals("en-us"))
                    c_colname = colName_en[i];
                else
                    c_colname = colName[i];
                strXML.append("<column id=\"" + colId[i] + "\" hideFlag=\""
                    + hideFlag[i] + "\" type=\"" + type[i] + "\" sort=\""
                    + sort[i] + "\" width=\"" + width[i] + "\">" + c_colname
                    + "</column>");
            }
            strXML.append("<settings>");
            strXML.append("<colwidth>px</colwidth>");
            strXML.append("</settings>");
            strXML.append("</head>");
            if (al_Tmp != null) {
                String value;
                // 数字精度
                String precision = optSesEJB.getOptVal(tenantID,"ITEMPRICEDECDIGITS");
                // A missing option means 2 decimal digits.
                precision=Utils.nullToDefault(precision, "2");
                int precision1=Integer.parseInt(precision);
                for (int i = 0; i < al_Tmp.size(); i++) {
                    List tmp = (List) al_Tmp.get(i);
                    String goonum = tmp.get(1) == null ? "" : tmp.get(1).toString().trim();
                    String strImg = codSetSesF.getOneGooImg(goonum);
                    if (strImg == null) {
                        strImg="";
                    }
                    // The row id is the product code (index 1), so it repeats when a contract
                    // lists the same product twice.
                    strXML.append("<row id=\"" + tmp.get(1) + "\">");
                    strXML.append("<cell>" + (i + 1) + "</cell>");
                    // The first output cell is the row number, so colId[0] pairs with it and
                    // colId[1..10] pair with columns[0..9]; reordering either array shifts every
                    // header off its data.
                    for (int j = 0; j < columns.length; j++) {
                        value = "";
                        if ("c_pic".equals(columns[j])) {
                            String pic = tmp.get(j).toString();
                            strXML.append("<userdata name=\"pic\">"
                                + Utils.specialCharForXml(pic)
                                + "</userdata>");
                            // "1" means the picture comes from the goods master (G); any other
                            // value is the contract's own file list (S).
                            if(pic.equals("1")){
                                strXML.append("<userdata name=\"pic_path\">"
                                        + "G"
                                        + "</userdata>");
                            }
                            else{
                                strXML.append("<userdata name=\"pic_path\">"
                                    + "S"
                                    + "</userdata>");
                            }
                            // This placeholder stays unless a source file exists and both its
                            // paths stay under their base folder.
                            String img="../images/none_image.gif";
                            if(!pic.trim().equals("")){
                                if(pic.equals("1")){
                                    if(!strImg.equals("")){
                                        String imgpathsign = codSetSesF.getGooimgPathSign(goonum);
                                        if (imgpathsign == null) {
                                            imgpathsign="";
                                        } else {
                                            imgpathsign=imgpathsign.trim();
                                        }
                                        String path="";
                                        String ext="";
                                        String[] strA = strImg.split(";");
                                        ext = strA[0].substring(strA[0].lastIndexOf(".")+1,strA[0].length());
                                        if (ext == null) {
                                            ext="";
                                        } else {
                                            ext=ext.trim();
                                        }
                                        ext=ext.toLowerCase();
                                        if (!ext.equalsIgnoreCase("jpg") && !ext.equalsIgnoreCase("gif")
                                            && !ext.equalsIgnoreCase("png") && !ext.equalsIgnoreCase("bmp")) {
                                            img="../image/other.gif";
                                        } else {
                                            if (imgpathsign.equals("D")) {
                                                // For "a.b.JPG;c.png" only the first entry counts:
                                                // ext is "jpg" and the thumbnail name is
                                                // "a.b_jpg.jpg".
                                                String destFilename = strA[0].substring(0,
                                                    strA[0].lastIndexOf(".")) + "_" + ext + ".jpg";
                                                path=syspath+"/goocodimg/"+goonum+"/";
                                                File srcFile = new File(path+strA[0]);
                                                File imgBaseDir = new File(syspath+"/goocodimg/");

                                                // 源文件是否存在
                                                if (isUnderDir(imgBaseDir, srcFile)
                                                    && isUnderDir(imgBaseDir, new File(path+destFilename))
                                                    && srcFile.exists()) {
                                                    File destFile = new File(path+destFilename);

                                                    // A thumbnail is made only once; resizeFix returns
                                                    // the name actually written, which then replaces the
                                                    // predicted one.
                                                    if (!destFile.exists()) {
                                                        Thumbnail thum = new Thumbnail(path, strA[0]);
                                                        destFilename = thum.resizeFix(94,
                                                            94);
                                                    }
                                                    img = "/enterdoc/goocodimg/" + goonum + "/"
                                                        + destFilename;
                                                }
                                            } else {
                                                // This branch uses the whole strImg, not only its
                                                // first ";" entry, to build both the source and
                                                // thumbnail names.
                                                String destFilename = strImg.substring(0,
                                                    strImg.lastIndexOf(".")) + "_" + ext + ".jpg";
                                                path=EntSys.getJbossPath()+"EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
                                                File srcFile = new File(path+strImg);

                                                // 源文件是否存在
                                                if (srcFile.exists()) {
                                                    File destFile = new File(path+destFilename);

                                                    if (!destFile.exists()) {
                                                        Thumbnail thum = new Thumbnail(path, strImg);
                                                        destFilename = thum.resizeFix(94,
                                                            94);
                                                    }
                                                    img = "../image/goocodimg/" + destFilename;
                                                }
                                            }
                                        }
                                    }
                                }
                                else{
                                    String[] strA = pic.split(";");
                                    String ext = strA[0].substring(strA[0].lastIndexOf(".")+1,strA[0].length());
                                    if (ext == null) {
                                        ext="";
                                    } else {
                                        ext=ext.trim();
                                    }
                                    ext=ext.toLowerCase();
                                    if (!ext.equalsIgnoreCase("jpg") && !ext.equalsIgnoreCase("gif")
                                        && !ext.equalsIgnoreCase("png") && !ext.equalsIgnoreCase("bmp")) {
                                        img="../image/other.gif";
                                    } else {
                                        // The file on disk is looked up with a lower-cased
                                        // extension, so "photo.JPG" is expected as "photo.jpg",
                                        // while the thumbnail is made from the name as stored.
                                        String pic1 = strA[0].substring(0, strA[0].lastIndexOf("."))
                                            + "." + ext;
                                        String destFilename = strA[0].substring(0,
                                            strA[0].lastIndexOf("."))
                                            + "_" + ext + ".jpg";
                                        String path = syspath + "/Syvilio/" + contractnum
                                            + "/" + goonum + "/";
                                        File srcFile = new File(path + pic1);
                                        File conBaseDir = new File(syspath + "/Syvilio/");

                                        // 源文件是否存在
                                        if (isUnderDir(conBaseDir, srcFile)
                                            && isUnderDir(conBaseDir, new File(path + destFilename))
                                            && srcFile.exists()) {
                                            File destFile = new File(path + destFilename);

                                            if (!destFile.exists()) {
                                                Thumbnail thum = new Thumbnail(path, strA[0]);
                                                destFilename = thum.resizeFix(94, 94);
                                            }
                                            img = "/enterdoc/Syvilio/" + contractnum + "/"
                                                + goonum + "/" + destFilename;
                                        }
                                    }
                                }
                            }
                            // The cell packs image URL, link label and click handler into one
                            // caret-separated string, and the whole string is XML-escaped.
                            if (language.equals("en-us"))
                                value = Utils.specialCharForXml(img
                                    + "^view/Modify picture^^^imgedit(\"" + goonum
                                    + "\")");
                            else
                                value = Utils.specialCharForXml(img
                                    + "^查看/修改图片^^^imgedit(\"" + goonum + "\")");
                        }else if("c_otherprice".equals(columns[j])){
                        	String v=(tmp.get(j)==null||tmp.get(j).equals(""))?"0.00":tmp.get(j).toString();
							v=Utils.specialChar(v);
						    BigDecimal big = new BigDecimal(v);
						    // HALF_DOWN sends exact ties toward zero: with 2 digits, 12.345 gives
						    // 12.34 but 12.346 gives 12.35. An empty or null price is shown as 0
						    // at the configured scale.
						    value=big.setScale(precision1,BigDecimal.ROUND_HALF_DOWN).toString();
                        }
                        else {
                            value = Utils.specialCharForXml(tmp.get(j) == null ? "" : tmp
                                .get(j).toString());
                        }
                        strXML.append("<cell>" + value + "</cell>");
                    }
                    strXML.append("</row>");
                }
            }
            strXML.append("</rows>");
            strXML.append("</metadata>");
            strXML.append("</root>");
        } catch (Exception e) {
            System.out.println("SaleConSesBean->getContractDetailsById:"
                + strSql);
            log.writeLog("ERROR", "", "", "SaleConSesBean",
                "getContractDetailsById", e.getMessage());
            e.printStackTrace();
        } finally {
            // Errors while disconnecting are ignored so they cannot replace the result or the
            // earlier exception.
            try {
                if (dbManipulation != null)
                    dbManipulation.disConnect();
            } catch (Exception e) {
            }
        }
        return strXML;
    }

    /**
     * 保存订单
     *
     * @param tenantID
     *            String
     * @param data
     *            Map
     * @return boolean
     */
    public boolean saveCOContract(String tenantID, Map data) {
        tenantID = Utils.getTenantID(tenantID);
        DBManipulation1 dbManipulation = null;
        String strSql = "";
        try {
            // The time part is always the literal text 00:00:00.0, so only the day of submission
            // is kept.
            DateFormat df = new SimpleDateFormat("yyyy-MM-dd 00:00:00.0");
            dbManipulation = new DBManipulation1("usr");
            // A missing "c_id" or "c_stfnum" key throws here, which makes the method return false.
            String c_id = data.get("c_id").toString();
            String c_stfnum = data.get("c_stfnum").toString();
            // 取出操作员姓名
            Vector stf = new Vector(usrPrmSesEJB.getUsrNamStf(tenantID,
                c_stfnum));
            String c_stfnam = "";
            // Without a matching staff record the name is saved as an empty string.
            if (stf != null && stf.size() > 0)
                c_stfnam = stf.get(0).toString().trim();
            String c_subdate = df.format(new Date());
            // 币种
            String c_cursys = "";
            // The currency comes only from the product on detail line c_orderid '1'; with no such
            // line it stays empty.
            strSql = "select c_salpri1cursys from tba_goocod where c_goonum=(select c_goonum from tbt_salecontractd where c_contractnum=(select c_contractnum from tbt_salecontracth where c_ordernum='"
                + c_id.replace("'", "''") + "') and c_orderid='1')";
            List tmpLst = dbManipulation.execSQL(strSql, 1);
            if (tmpLst != null && tmpLst.size() > 0) {
                List tmp = (List) tmpLst.get(0);
                c_cursys = tmp.get(0) == null ? "" : tmp.get(0).toString();
            }
            // 金额合计
            double c_amt = 0;
            strSql = "select c_amt from tbt_salecontractd where c_contractnum=(select c_contractnum from tbt_salecontracth where c_ordernum='"
                + c_id.replace("'", "''") + "')";
            tmpLst = dbManipulation.execSQL(strSql, 1);
            if (tmpLst != null) {
                for (int i = 0; i < tmpLst.size(); i++) {
                    List t = (List) tmpLst.get(i);
                    // Null amounts count as zero. The total is a double, so it can carry binary
                    // rounding into c_amt.
                    String v = t.get(0) == null ? "0.00" : t.get(0).toString();
                    c_amt += Double.parseDouble(v);
                }
            }
            // Marks the order as submitted (status '1') and records who submitted it, with the
            // currency and the summed amount.
            strSql = "update tbt_salecontracth set c_status='1',c_subdate='"
                + c_subdate + "',c_stfnum='" + c_stfnum.replace("'", "''") + "'," + "c_stfnam='"
                + c_stfnam.replace("'", "''") + "',c_cursys='" + c_cursys.replace("'", "''") + "',c_amt='" + c_amt
                + "' where c_ordernum='" + c_id.replace("'", "''") + "'";
            dbManipulation.execUpdate(strSql);
        } catch (Exception e) {
            System.out.println("SaleConSesBean->saveCOContract:" + strSql);
            log.writeLog("ERROR", "", "", "SaleConSesBean", "saveCOContract",
                e.getMessage());
            e.printStackTrace();
            // False means an exception occurred. An update that matches no order still returns
            // true.
            return false;
        } finally {
            try {
                if (dbManipulation != null)
                    dbManipulation.disConnect();
            } catch (Exception e) {
            }
        }
        return true;
    }

    /**
     * 销售合同历史明细，modnum 取空串
     *
     * @param tenantID
     *            String
     * @param colnum_sql
     *            String[]
     * @param modid
     *            页面编号
     * @param where
     *            String
     * @return 结果
     */
    public HashMap getHistoryDetailSongoo(String tenantID, String[] colnum_sql,
        String modid, String where) {
        // Passes an empty modnum to the five-argument version.
        return getHistoryDetailSongoo(tenantID, colnum_sql, modid, where, "");
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links, so a name stored in the
     * database cannot point outside the base folder. A failure to resolve throws IOException,
     * which ends the whole grid build.
     */
    private static boolean isUnderDir(File base, File f) throws IOException {
        String b = base.getCanonicalPath();
        String p = f.getCanonicalPath();
        // The trailing separator stops a sibling such as "goocodimg2" from passing as inside
        // "goocodimg".
        String prefix = b.endsWith(File.separator) ? b : b + File.separator;
        return p.startsWith(prefix);
    }

}
