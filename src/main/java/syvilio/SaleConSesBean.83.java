package syvilio;

import codsetf.CodSetSesFBean;
import common.log.Logger;
import common.utils.Thumbnail;
import common.utils.Utils;
import enterbean.EntSys;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.ejb.EJBException;

public class SaleConSesBean {
    static Logger log = new Logger();
    OptSesEJBBean optSesEJB = null;
    UsrPrmSesEJBBean usrPrmSesEJB = null;
    ModSesBean modSes = null;
    CodSetSesFBean codSetSesF = null;

    public StringBuffer getConAndQuoHistoryDetail(String tenantID,String modid,String billno,String usr_id) {
        StringBuffer strXML = new StringBuffer("");
        HashMap hm = null;
        String[] colnum_sqlbom = null;
        
        try {
            if (tenantID == null) {
                tenantID = "";
            }
            tenantID = tenantID.trim();
            ArrayList arraylist = null;
            modid = Utils.nullToDefault(modid, "C");
            
            billno = Utils.nullToSpace(billno);
            //去掉最后一个逗号及其后面的字符串
            billno = billno.substring(0,billno.lastIndexOf(","));
            
            String[] billnos = billno.split(",");
            String where = "";
            
            //定义XML
            strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            strXML.append("<root>");
            String language = optSesEJB.getOptUsrSet(tenantID,usr_id,"LANGUAGEFLG");
            language = Utils.nullToDefault(language,"zh-cn");
            
            String c_colnum = "";
            String c_coldftnam = "";
            String c_colcurnam = "";
            String c_colenam = "";
            String c_dsplbl = "";
            String c_inputtyp = "";
            String c_datatyp = "";
            String c_editflg = "";
            String c_length = "";
            String cdslstid = "";
            strXML.append("<metadata category=\"grid1\">");
            strXML.append("<rows name=\"grid2\">");
            
            
            if(modid.equals("C")){
                arraylist =
                    modSes.getColPrpViaModNum(tenantID, "T0105_edit",
                                                         "c_qryord", "",
                                                         " and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ",
                                                         "");
                //通过用户群组、模块号取出用户权限
                Vector vectorModprm = usrPrmSesEJB.getModprm(usr_id, "T0105", tenantID);
                
                String amtflag = vectorModprm.get(8).toString();
                
                amtflag = amtflag == null?"":amtflag;
                
                strXML.append("<head>");
                //序号列
                if (language.equals("en-us")){
                    strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">" + "Serial number" + "</column>");
                }else{
                    strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">" + "序号" + "</column>");
                }
                //check box列
                strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
                
                //单据编号和合同签订日期栏目
                if (language.equals("en-us")){
                    strXML.append("<column id=\"c_quotnum\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">" + "Contract No." + "</column>");
                    strXML.append("<column id=\"c_createdate\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">" + "Date signed" + "</column>");
                }else{
                    strXML.append("<column id=\"c_quotnum\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">" + "出口合同号" + "</column>");
                    strXML.append("<column id=\"c_createdate\" hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">" + "合同签订日期" + "</column>");
                }
                
                //图片等栏位所在的下标
                int pic_flag = 0;
                int picmark_flag = 0;
                int picmarkc_flag = 0;
                int packpic_flag = 0;
                int goonum_flag = 0;
                int tempb = 0;
                
                colnum_sqlbom = new String[arraylist.size()]; //建立一个columnnum_sqlbom对象
                for (int i = 0; i < arraylist.size(); i++) {
                    c_colnum =
                            ((ArrayList)arraylist.get(i)).get(12) == null ? "" :
                            ((ArrayList)arraylist.get(i)).get(12).toString().trim();
                    c_coldftnam =
                            ((ArrayList)arraylist.get(i)).get(1) == null ? "" :
                            ((ArrayList)arraylist.get(i)).get(1).toString().trim();
                    c_colcurnam =
                            ((ArrayList)arraylist.get(i)).get(2) == null ? "" :
                            ((ArrayList)arraylist.get(i)).get(2).toString().trim();
                    c_colenam =
                            ((ArrayList)arraylist.get(i)).get(21) == null ? "" :
                            ((ArrayList)arraylist.get(i)).get(21).toString().trim();
                    c_dsplbl =
                            ((ArrayList)arraylist.get(i)).get(3) == null ? "" :
                            ((ArrayList)arraylist.get(i)).get(3).toString().trim();
                    c_inputtyp =
                            ((ArrayList)arraylist.get(i)).get(15) == null ? "" :
                            ((ArrayList)arraylist.get(i)).get(15).toString().trim();
                    c_datatyp =
                            ((ArrayList)arraylist.get(i)).get(16) == null ? "" :
                            ((ArrayList)arraylist.get(i)).get(16).toString().trim();
                    c_editflg =
                            ((ArrayList)arraylist.get(i)).get(17) == null ? "" :
                            ((ArrayList)arraylist.get(i)).get(17).toString().trim();
                    c_length =
                            ((ArrayList)arraylist.get(i)).get(18) == null ? "120" :
                            ((ArrayList)arraylist.get(i)).get(18).toString().trim();
                    cdslstid =
                            ((ArrayList)arraylist.get(i)).get(22) == null ? "" :
                            ((ArrayList)arraylist.get(i)).get(22).toString().trim();
                    
                    if(c_length.equals("")){
                        c_length = "120";
                    }

                    if (c_dsplbl.equals("Y")) {
                        c_dsplbl = "false";
                    } else {
                        c_dsplbl = "true";
                    }

                    // 判断权限
                    if (!amtflag.equals("T") && (c_colnum.equals("c_otherprice") ||
                    c_colnum.equals("c_amt") || c_colnum.equals("c_costprice") ||
                    c_colnum.equals("c_costamt"))) {
                        c_dsplbl = "true";
                    }
                    
                    c_inputtyp = "ro";
                    
                    colnum_sqlbom[i] = c_colnum;
                    //记录图片所在的下标
                    if (c_colnum.equals("c_pic")) {
                        pic_flag = i;
                    }else if(c_colnum.equals("c_goonum")){
                        goonum_flag = i;
                    }else if(c_colnum.equals("c_picmark")){
                        picmark_flag = i;
                    }else if(c_colnum.equals("c_picmarkc")){
                        picmarkc_flag = i;
                    }else if(c_colnum.equals("c_packpic")){
                        packpic_flag =i;
                    }

                    //column列之datatype
                    if (c_datatyp.equals("C"))
                        c_datatyp = "str";
                    else if (c_datatyp.equals("N"))
                        c_datatyp = "int";
                    else
                        c_datatyp = "str";
                    
                    //column列之配置
                    if (language.equals("en-us") && !c_colenam.equals("")) {
                        c_colcurnam = c_colenam;
                    }
                   
                    if(c_colnum.equals("c_pic")){
                        strXML.append("<column id=\"" + c_colnum +
                        "\"  hideFlag=\"" + c_dsplbl + "\" type=\"img\" sort=\"na\" width=\"" +
                        c_length + "\">" +
                        Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam :
                                c_colcurnam) + "</column>");
                    }else if(c_colnum.equals("c_untreadtaxamt")){
                        strXML.append("<column id=\"" + c_colnum +
                        "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp +
                        "\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">" +
                        Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam :
                                c_colcurnam) + "</column>");
                    }else if(c_colnum.equals("c_picmark")){
                        strXML.append("<column id=\"" + c_colnum +
                                                "\"  hideFlag=\"" + c_dsplbl + "\" type=\"img\" sort=\"na\" width=\"" +
                                                c_length + "\">" +
                                                Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam :
                                                c_colcurnam) + "</column>");
                    }else if(c_colnum.equals("c_packpic")){
                        strXML.append("<column id=\"" + c_colnum +
                                                "\"  hideFlag=\"" + c_dsplbl + "\" type=\"img\" sort=\"na\" width=\"" +
                                                c_length + "\">" +
                                                Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam :
                                                c_colcurnam) + "</column>");
                    }else if(c_colnum.equals("c_picmarkc")){
                        strXML.append("<column id=\"" + c_colnum +
                                                "\"  hideFlag=\"" + c_dsplbl + "\" type=\"img\" sort=\"na\" width=\"" +
                                                c_length + "\">" +
                                                Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam :
                                                c_colcurnam) + "</column>");
                    }else if(c_colnum.equals("c_pcs")){
                        strXML.append("<column id=\"" + c_colnum +
                        "\"  hideFlag=\"" + c_dsplbl + "\" type=\"uint\" sort=\"" +
                        c_datatyp + "\" width=\"" + c_length + "\">" +
                        Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam :
                                c_colcurnam) + "</column>");
                    }else if(c_colnum.equals("c_vataxrate") || c_colnum.equals("c_untreadtaxrate")){
                            strXML.append("<column id=\"" + c_colnum +
                                    "\"  hideFlag=\"" + c_dsplbl + "\" type=\"dec\" sort=\"" +
                            c_datatyp + "\" width=\"" + c_length + "\">" +
                            Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam :
                                    c_colcurnam) + "</column>");
                    }else if (c_colnum.equals("c_songooflg")) {
                            strXML.append("<column id=\"" + c_colnum +
                            "\"  hideFlag=\"" + c_dsplbl + "\" type=\"ch\" sort=\"" +
                            c_datatyp + "\" width=\"" + c_length + "\">" +
                            Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam :
                                    c_colcurnam) + "</column>");
                    }else if (c_colnum.equals("c_splnam")||c_colnum.equals("c_clsnam")) {
                        strXML.append("<column id=\"" + c_colnum +
                                        "\"  hideFlag=\"" + c_dsplbl + "\" type=\"ro\" sort=\"" +
                                        c_datatyp + "\" width=\"" + c_length + "\">" +
                                        Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam) + "</column>");
                    }else if (c_colnum.equals("c_ciqgoonum")) {                        
                        strXML.append("<column id=\"" + c_colnum +
                        "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp +
                        "\" sort=\"na\" width=\"" + c_length + "\">" +
                        Utils.specialCharForXml(c_colcurnam.equals("") ?
                                c_coldftnam : c_colcurnam));
                        strXML.append("</column>");
                    }else {
                        strXML.append("<column id=\"" + c_colnum +
                        "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp +
                        "\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">" +
                        Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam :
                                c_colcurnam) + "</column>");
                    }
                    
                }
                
                
                //合计栏目
                String total_column = "";
                if (language.equals("en-us")){
                    total_column = "total,&nbsp;,";
                }else{
                    total_column = "合计,&nbsp;,";
                }
                
                for (int i = 0; i < arraylist.size(); i++) {
                    c_colnum =
                            ((ArrayList)arraylist.get(i)).get(12) == null ? "" :
                            ((ArrayList)arraylist.get(i)).get(12).toString().trim();
                    //如果栏位为数量、价格、金额，则显示合计
                    if (c_colnum.equals("c_pcs") || c_colnum.equals("c_qty") || c_colnum.equals("c_otherqty")
                    || c_colnum.equals("c_costamt")||c_colnum.equals("c_amt")
                    ||c_colnum.equals("c_ex11")||c_colnum.equals("c_ex10")||c_colnum.equals("c_ex5")||c_colnum.equals("c_untreadtaxamt")) {
                        total_column += "#stat_total" + ",";
                    } else {
                        total_column += "&nbsp;" + ",";
                    }
                }
                total_column =
                        total_column.substring(0, total_column.length() - 1);
                
                //添加合计字符串
                strXML.append("<beforeInit>");
                strXML.append("<call command=\"attachFooter\">");
                strXML.append("<param>" + Utils.specialCharForXml(total_column) +
                "</param>");
                strXML.append("</call>");
                strXML.append("</beforeInit>");
                
                strXML.append("<settings><colwidth>px</colwidth></settings>");
                strXML.append("</head>");
                
                //组成查询的sql语句
                if (colnum_sqlbom != null) {
                    
                    //先查询附件的系统路径
                    String syspath =
                        optSesEJB.getOptVal(tenantID, "DOCINFFILSYSDFTPTH");
                                        
                    if(billnos.length != 1){
                        where = " where td.c_contractnum in (";
                           for(int i=0;i<billnos.length;i++){
                            where = where+"'"+billnos[i].replace("'", "''")+"'"+",";
                          }
                        where = where.substring(0,where.lastIndexOf(",")) + ")";
                    }else{
                        where = " where td.c_contractnum ='"+ billno.replace("'", "''") +"'";
                    }

                    hm = getHistoryDetail(tenantID,colnum_sqlbom,"C",where);
                    
                    Vector vcd = null;
                    if (hm != null) {
                        vcd = (Vector)hm.get("vct");
                    }
                    int cnt = Integer.parseInt((String)hm.get("allCount"));
                    if (cnt > 0) {
                        for (int i = 0; i < cnt; i++) {
                            ArrayList al = (ArrayList)vcd.get(i);
                            
                            if (al != null) {
                                String pic =
                                    al.get(pic_flag + 1) == null ? "" : al.get(pic_flag + 1).toString().trim();
                                String picmark =
                                    al.get(picmark_flag + 1) == null ? "" : al.get(picmark_flag + 1).toString().trim();
                                String picmarkc =
                                    al.get(picmarkc_flag + 1) == null ? "" : al.get(picmarkc_flag + 1).toString().trim();
                                String contractnutmp =
                                    al.get(colnum_sqlbom.length + 1) == null ? "" : al.get(colnum_sqlbom.length + 1).toString().trim();
                                String goonum_tmp = al.get(goonum_flag + 1) == null?"":al.get(goonum_flag + 1).toString().trim();
                                String packpic = al.get(packpic_flag + 1) == null?"":al.get(packpic_flag + 1).toString().trim();
                                
                                String strImg = codSetSesF.getOneGooImg(goonum_tmp);
                                strImg = strImg == null?"":strImg;
                                strXML.append("<row id=\"" +
                                al.get(0).toString().trim() + "\">"); 
                                strXML.append("<userdata name=\"pic\">" +
                                Utils.specialCharForXml(pic) +
                                "</userdata>");
                                strXML.append("<userdata name=\"pic_path\">G</userdata>");
                                
                                strXML.append("<userdata name=\"picmark\">" +
                                        Utils.specialCharForXml(picmark) +
                                        "</userdata>");
                                
                                strXML.append("<userdata name=\"picmarkc\">" +
                                        Utils.specialCharForXml(picmarkc) +
                                        "</userdata>");
                                
                                strXML.append("<cell></cell>");
                                strXML.append("<cell>0</cell>");
                                strXML.append("<cell>" +
                                        Utils.specialCharForXml(al.get(colnum_sqlbom.length+1) == null?"":al.get(colnum_sqlbom.length+1).toString().trim()) +
                                        "</cell>");
                                
                                //签订日期取前10位
                                String ht_date =  (String)al.get(colnum_sqlbom.length+2);
                                    ht_date = ht_date.substring(0,10);
                                strXML.append("<cell>" +
                                        Utils.specialCharForXml(ht_date == null?"":ht_date.toString().trim()) +
                                        "</cell>");
                                
                                //明细数据第0列为行id，栏位从第1列开始
                                int bomflag = 1;
                                 
                                for (int j = 0; j < colnum_sqlbom.length; j++) {
                                    if (colnum_sqlbom[j].equals("c_pic")) {
                                        String img =
                                            "../images/none_image.gif";
                                        if (!pic.trim().equals("") && !strImg.equals("")) {
                                            //判断商品图片存放标识
                                            String imgpathsign = codSetSesF.getGooimgPathSign(goonum_tmp);//获取商品图片路径标识
                                            imgpathsign = imgpathsign == null?"":imgpathsign.trim();
                                            String path = "";
                                            String ext ="";
                                            String[] strA=strImg.split(";");
                                            ext = strA[0].substring(strA[0].lastIndexOf(".")+1,strA[0].length());
                                            ext = ext == null?"":ext.trim();
                                            ext = ext.toLowerCase();
                                            if(!ext.equalsIgnoreCase("jpg")
                                               && !ext.equalsIgnoreCase("gif")
                                               && !ext.equalsIgnoreCase("png")
                                               && !ext.equalsIgnoreCase("bmp")){
                                                img = "../image/other.gif";
                                            }else{
                                                if(imgpathsign.equals("D") ){ //相对路径为D 且存在图片记录时执行
                                                    String destFilename = strA[0].substring(0,strA[0].lastIndexOf("."))+"_"+ext+".jpg";
                                                    path = syspath+"/goocodimg/"+goonum_tmp+"/";//实际附件路径
                                                    File srcFile = new File(path+strA[0]);
                                                    if(srcFile.exists()){
                                                        File destFile = new File(path+destFilename);
                                                        if(!destFile.exists()){
                                                            Thumbnail thum = new Thumbnail(path, strA[0]);
                                                            destFilename = thum.resizeFix(94,94);
                                                        }
                                                        img = "/enterdoc/goocodimg/"+goonum_tmp+"/"+destFilename;
                                                    }
                                                }else{
                                                    String destFilename = strImg.substring(0,strImg.lastIndexOf("."))+"_"+ext+".jpg";
                                                    path = EntSys.getJbossPath()+"EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";//实际附件路径
                                                    File srcFile = new File(path+strImg);
                                                    if(srcFile.exists()){
                                                        File destFile = new File(path+destFilename);
                                                        if(!destFile.exists()){
                                                            Thumbnail  thum = new Thumbnail (path,strImg);
                                                            destFilename= thum.resizeFix(94,94);
                                                        }
                                                        img = "../image/goocodimg/"+destFilename;
                                                    }
                                                }
                                            }
                                        }
                                        strXML.append("<cell>"+ Utils.specialCharForXml(img)+"</cell>");
                                        
                                    }else if(colnum_sqlbom[j].equals("c_picmark")){//单据查询合同图片单据带出显示
                                        String img ="../images/none_image.gif";
                                            
                                        String ext = picmark.substring(picmark.lastIndexOf(".") +
                                                                        1,
                                                                        picmark.length());
                                        ext = ext == null?"":ext.trim();
                                        ext = ext.toLowerCase();
                                        if(!ext.equalsIgnoreCase("jpg")
                                           && !ext.equalsIgnoreCase("gif")
                                           && !ext.equalsIgnoreCase("png")
                                           && !ext.equalsIgnoreCase("bmp")){
                                            img = "../image/other.gif";
                                        }else{
                                            String destFilename = picmark.substring(0,picmark.lastIndexOf("."))+"_"+ext+".jpg";
                                            //附件路径
                                            String path = syspath + "/Syvilio/" + contractnutmp + "/"+ goonum_tmp +"/mark/";
                                            File srcFile = new File(path+picmark);
                                            if(srcFile.exists()){
                                                File destFile = new File(path+destFilename);
                                                if(!destFile.exists()){
                                                    Thumbnail thum = new Thumbnail(path, picmark);
                                                    destFilename = thum.resizeFix(94,94);
                                                }
                                                img = "/enterdoc/Syvilio/" + contractnutmp + "/"+ goonum_tmp +"/mark/"+destFilename;
                                            }
                                        }
                                            
                                        strXML.append("<cell>"+ Utils.specialCharForXml(img)+"</cell>");
                                    }else if(colnum_sqlbom[j].equals("c_picmarkc")){//单据查询合同图片单据带出显示
                                        String img ="../images/none_image.gif";
                                            
                                         String ext = picmarkc.substring(picmarkc.lastIndexOf(".") +
                                                                        1,
                                                                        picmarkc.length());
                                         ext = ext == null?"":ext.trim();
                                         ext = ext.toLowerCase();
                                         if(!ext.equalsIgnoreCase("jpg")
                                            && !ext.equalsIgnoreCase("gif")
                                            && !ext.equalsIgnoreCase("png")
                                            && !ext.equalsIgnoreCase("bmp")){
                                             img = "../image/other.gif";
                                         }else{
                                             String destFilename = picmarkc.substring(0,picmarkc.lastIndexOf("."))+"_"+ext+".jpg";
                                             //附件路径
                                             String path = syspath + "/Syvilio/" + contractnutmp + "/"+ goonum_tmp +"/markc/";
                                             File srcFile = new File(path+picmarkc);
                                             if(srcFile.exists()){
                                                 File destFile = new File(path+destFilename);
                                                 if(!destFile.exists()){
                                                     Thumbnail thum = new Thumbnail(path, picmarkc);
                                                     destFilename = thum.resizeFix(94,94);
                                                 }
                                                 img = "/enterdoc/Syvilio/" + contractnutmp + "/"+ goonum_tmp +"/markc/"+destFilename;
                                             }
                                         }
                                            
                                        strXML.append("<cell>"+ Utils.specialCharForXml(img)+"</cell>");
                                    }else if(colnum_sqlbom[j].equals("c_packpic")){
                                        String img ="../images/none_image.gif";
                                        String[] strA=packpic.split(";");
                                        
                                        String ext = strA[0].substring(strA[0].lastIndexOf(".") +
                                                                        1,
                                                                        strA[0].length());
                                        ext = ext == null?"":ext.trim();
                                        ext = ext.toLowerCase();
                                        if(!ext.equalsIgnoreCase("jpg")
                                           && !ext.equalsIgnoreCase("gif")
                                           && !ext.equalsIgnoreCase("png")
                                           && !ext.equalsIgnoreCase("bmp")){
                                            img = "../image/other.gif";
                                        }else{
                                            String pic1 = strA[0].substring(0,strA[0].lastIndexOf("."))+"."+ext;
                                            String destFilename = strA[0].substring(0,strA[0].lastIndexOf("."))+"_"+ext+".jpg";
                                            //附件路径
                                            String path = syspath + "/Syvilio/" + contractnutmp + "/"+ goonum_tmp +"/pack/";
                                           
                                            File srcFile = new File(path+pic1);
                                            if(srcFile.exists()){
                                                File destFile = new File(path+destFilename);
                                                if(!destFile.exists()){
                                                    try{
                                                        Thumbnail thum = new Thumbnail(path, strA[0]);
                                                        destFilename = thum.resizeFix(94,94);
                                                    }catch(Exception e){
                                                        log.writeLog("ERROR",  "", "", "SaleConSesBean", "Thumbnail", e.getMessage());                                                
                                                        destFilename = "";
                                                    }
                                                    
                                                }
                                                if(destFilename != null && !"".equals(destFilename)){
                                                    img = "/enterdoc/Syvilio/" + contractnutmp + "/"+ goonum_tmp +"/pack/"+destFilename;
                                                }else{
                                                    img ="../images/none_image.gif";
                                                }      
                                            }
                                        }
                                        if (language.equals("en-us")){
                                             strXML.append(
                                                     "<cell>" +
                                                     Utils.specialCharForXml(img +
                                                                             "^view/Modify picture^^^imgeditPack(\"" +
                                                                             al.get(0).toString().trim() +
                                                                             "\")") +
                                                     "</cell>");
                                         }else{
                                             strXML.append(
                                                     "<cell>" +
                                                     Utils.specialCharForXml(img +
                                                                             "^查看/修改图片^^^imgeditPack(\"" +
                                                                             al.get(0).toString().trim() +
                                                                             "\")") +
                                                     "</cell>");
                                         }
                                            
                                    }else{
                                        strXML.append("<cell>"+ Utils.specialCharForXml(al.get(j+bomflag)==null?"": al.get(j+bomflag).toString().trim())+"</cell>");
                                    }
                                    
                                }
                            }
                            strXML.append("</row>");
                        }
                    }
                }
            }else{   
                
                arraylist = modSes.getColPrpViaModNum(tenantID,"Tqtext", "c_qryord", "", " and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') ", "");
                
                strXML.append("<head>");
                //序号列
                if (language.equals("en-us")){
                    strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">" + "Serial number" + "</column>");
                }else{
                    strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">" + "序号" + "</column>");
                }
                //check box列
                strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");                
                
                //定义图片所在的下标
                colnum_sqlbom = new String[arraylist.size()];
                int pic_flag = 0;
                int goonum_flag = 0;
                int tempb = 0;
                for (int i = 0; i < arraylist.size(); i++) {
                    c_colnum =
                            ((ArrayList)arraylist.get(i)).get(12) == null ? "" :
                            ((ArrayList)arraylist.get(i)).get(12).toString().trim();
                    c_coldftnam =
                            ((ArrayList)arraylist.get(i)).get(1) == null ? "" :
                            ((ArrayList)arraylist.get(i)).get(1).toString().trim();
                    c_colcurnam =
                            ((ArrayList)arraylist.get(i)).get(2) == null ? "" :
                            ((ArrayList)arraylist.get(i)).get(2).toString().trim();
                    c_colenam =
                            ((ArrayList)arraylist.get(i)).get(21) == null ? "" :
                            ((ArrayList)arraylist.get(i)).get(21).toString().trim();
                    c_dsplbl =
                            ((ArrayList)arraylist.get(i)).get(3) == null ? "" :
                            ((ArrayList)arraylist.get(i)).get(3).toString().trim();
                    c_inputtyp =
                            ((ArrayList)arraylist.get(i)).get(15) == null ? "" :
                            ((ArrayList)arraylist.get(i)).get(15).toString().trim();
                    c_datatyp =
                            ((ArrayList)arraylist.get(i)).get(16) == null ? "" :
                            ((ArrayList)arraylist.get(i)).get(16).toString().trim();
                    c_editflg =
                            ((ArrayList)arraylist.get(i)).get(17) == null ? "" :
                            ((ArrayList)arraylist.get(i)).get(17).toString().trim();
                    c_length =
                            ((ArrayList)arraylist.get(i)).get(18) == null ? "120" :
                            ((ArrayList)arraylist.get(i)).get(18).toString().trim();
                    cdslstid =
                            ((ArrayList)arraylist.get(i)).get(22) == null ? "" :
                            ((ArrayList)arraylist.get(i)).get(22).toString().trim();
                    
                    if(c_length.equals("")){
                        c_length = "120";
                    }

                    if (c_dsplbl.equals("Y")) {
                        c_dsplbl = "false";
                    } else {
                        c_dsplbl = "true";
                    }                 
                    
                    //栏位统一设为只读
                    c_inputtyp = "ro";
                    
                    //column列之datatype
                    if (c_datatyp.equals("C"))
                        c_datatyp = "str";
                    else if (c_datatyp.equals("N"))
                        c_datatyp = "int";
                    else
                        c_datatyp = "str";
                    
                    //column列之配置
                    if (language.equals("en-us") && !c_colenam.equals("")) {
                        c_colcurnam = c_colenam;
                    }
                    
                    if(c_colnum.equals("c_pic")){
                        strXML.append("<column id=\"" + c_colnum +
                        "\"  hideFlag=\"" + c_dsplbl + "\" type=\"img\" sort=\"na\" width=\"" +
                        c_length + "\">" +
                        Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam :
                                c_colcurnam) + "</column>");
                    }else if(c_colnum.equals("c_untreadtaxamt")){
                        strXML.append("<column id=\"" + c_colnum +
                        "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp +
                        "\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">" +
                        Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam :
                                c_colcurnam) + "</column>");
                    }else if(c_colnum.equals("c_pcs")){
                        strXML.append("<column id=\"" + c_colnum +
                        "\"  hideFlag=\"" + c_dsplbl + "\" type=\"uint\" sort=\"" +
                        c_datatyp + "\" width=\"" + c_length + "\">" +
                        Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam :
                                c_colcurnam) + "</column>");
                    }else if(c_colnum.equals("c_vataxrate") || c_colnum.equals("c_untreadtaxrate")){
                            strXML.append("<column id=\"" + c_colnum +
                                    "\"  hideFlag=\"" + c_dsplbl + "\" type=\"dec\" sort=\"" +
                            c_datatyp + "\" width=\"" + c_length + "\">" +
                            Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam :
                                    c_colcurnam) + "</column>");
                    }else if (c_colnum.equals("c_songooflg")) {
                            strXML.append("<column id=\"" + c_colnum +
                            "\"  hideFlag=\"" + c_dsplbl + "\" type=\"ch\" sort=\"" +
                            c_datatyp + "\" width=\"" + c_length + "\">" +
                            Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam :
                                    c_colcurnam) + "</column>");
                    }else if (c_colnum.equals("c_splnam")||c_colnum.equals("c_clsnam")) {
                        strXML.append("<column id=\"" + c_colnum +
                                        "\"  hideFlag=\"" + c_dsplbl + "\" type=\"ro\" sort=\"" +
                                        c_datatyp + "\" width=\"" + c_length + "\">" +
                                        Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam) + "</column>");
                    }else if (c_colnum.equals("c_ciqgoonum")) {
                        strXML.append("<column id=\"" + c_colnum +
                        "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp +
                        "\" sort=\"na\" width=\"" + c_length + "\">" +
                        Utils.specialCharForXml(c_colcurnam.equals("") ?
                                c_coldftnam : c_colcurnam));
                        strXML.append("</column>");
                    }else{
                        strXML.append("<column id=\"" + c_colnum +
                        "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp +
                        "\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">" +
                        Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam :
                                c_colcurnam) + "</column>");
                    }
                    
                    //记录图片所在的下标
                    colnum_sqlbom[i] = c_colnum;
                    if (c_colnum.equals("c_pic")) {
                        pic_flag = i;
                    }else if(c_colnum.equals("c_goonum")){
                        goonum_flag = i;
                    }
                }                
                //隐藏的报价单号栏位
                strXML.append("<column id=\"c_quotnum\" hideFlag=\"true\" type=\"ro\" sort=\"str\">c_quotnum</column>");

                //合计栏目
                String total_column = "";
                if (language.equals("en-us")){
                    total_column = "total,&nbsp;,";
                }else{
                    total_column = "合计,&nbsp;,";
                }
                
                for (int i = 0; i < arraylist.size(); i++) {
                    c_colnum =
                            ((ArrayList)arraylist.get(i)).get(12) == null ? "" :
                            ((ArrayList)arraylist.get(i)).get(12).toString().trim();
                    
                    if (c_colnum.equals("c_pcs") || c_colnum.equals("c_qty") || c_colnum.equals("c_otherqty")
                    || c_colnum.equals("c_costamt")||c_colnum.equals("c_amt")
                    ||c_colnum.equals("c_ex11")||c_colnum.equals("c_ex10")||c_colnum.equals("c_ex5")||c_colnum.equals("c_untreadtaxamt")) {
                        total_column += "#stat_total" + ",";
                    } else {
                        total_column += "&nbsp;" + ",";
                    }
                }
                total_column =
                        total_column.substring(0, total_column.length() - 1);
                
                //添加合计字符串
                strXML.append("<beforeInit>");
                strXML.append("<call command=\"attachFooter\">");
                strXML.append("<param>" + Utils.specialCharForXml(total_column) +
                "</param>");
                strXML.append("</call>");
                strXML.append("</beforeInit>");
                
                strXML.append("<settings><colwidth>px</colwidth></settings>");
                strXML.append("</head>");      
                
                //组成查询的sql语句
                
                if (colnum_sqlbom != null) {
                    
                    if(billnos.length != 1){
                        where = " where td.c_quotnum in (";
                           for(int i=0;i<billnos.length;i++){
                            where = where+"'"+billnos[i].replace("'", "''")+"'"+",";
                          }
                        where = where.substring(0,where.lastIndexOf(",")) + ")";
                    }else{
                        where = " where td.c_quotnum ='"+ billno.replace("'", "''") +"'";
                    }

                    hm = getHistoryDetail(tenantID,colnum_sqlbom,"Q",where);

                    Vector vcd = null;
                    if (hm != null) {
                        vcd = (Vector)hm.get("vct");
                    }
                    int cnt = Integer.parseInt((String)hm.get("allCount"));
                    if (cnt > 0) {
                        for (int i = 0; i < cnt; i++) {
                            ArrayList al = (ArrayList)vcd.get(i);
                            if (al != null) {
                                String pic =
                                    al.get(pic_flag + 1) == null ? "" : al.get(pic_flag + 1).toString().trim();
                                
                                String goonum_tmp = al.get(goonum_flag + 1) == null?"":al.get(goonum_flag + 1).toString().trim();
                                
                                String strImg = codSetSesF.getOneGooImg(goonum_tmp);
                                
                                strImg = strImg == null?"":strImg;
                                strXML.append("<row id=\"" +
                                al.get(0).toString().trim() + "\">");
                                strXML.append("<userdata name=\"pic\">" +
                                        Utils.specialCharForXml(pic) +
                                        "</userdata>");
                                strXML.append("<userdata name=\"pic_path\">G</userdata>");
                                strXML.append("<cell></cell>");
                                strXML.append("<cell>0</cell>");
                                
                                //明细数据第0列为行id，栏位从第1列开始
                                int bomflag = 1;
                                
                                for (int j = 0; j < colnum_sqlbom.length; j++) {
                                    if (colnum_sqlbom[j].equals("c_pic")) {
                                        String img =
                                            "../images/none_image.gif";
                                        if (!pic.trim().equals("")) {
                                            //附件的系统路径
                                            String syspath =
                                                optSesEJB.getOptVal(tenantID, "DOCINFFILSYSDFTPTH");
                                            
                                            if (!strImg.equals("")) {
                                                //判断商品图片存放标识
                                                String imgpathsign = codSetSesF.getGooimgPathSign(goonum_tmp);//获取商品图片路径标识
                                                imgpathsign = imgpathsign == null?"":imgpathsign.trim();
                                                String path = "";
                                                String ext ="";
                                                String[] strA=strImg.split(";");
                                                ext = strA[0].substring(strA[0].lastIndexOf(".")+1,strA[0].length());
                                                ext = ext == null?"":ext.trim();
                                                ext = ext.toLowerCase();
                                                if(!ext.equalsIgnoreCase("jpg")
                                                   && !ext.equalsIgnoreCase("gif")
                                                   && !ext.equalsIgnoreCase("png")
                                                    && !ext.equalsIgnoreCase("bmp")){
                                                    img = "../image/other.gif";
                                                }else{
                                                    if(imgpathsign.equals("D") ){ //相对路径为D 且存在图片记录时执行
                                                        String destFilename = strA[0].substring(0,strA[0].lastIndexOf("."))+"_"+ext+".jpg";
                                                        path = syspath+"/goocodimg/"+goonum_tmp+"/";//实际附件路径
                                                        File srcFile = new File(path+strA[0]);
                                                        if(srcFile.exists()){
                                                            File destFile = new File(path+destFilename);
                                                            if(!destFile.exists()){
                                                                Thumbnail thum = new Thumbnail(path, strA[0]);
                                                                destFilename = thum.resizeFix(94,94);
                                                            }
                                                            img = "/enterdoc/goocodimg/"+goonum_tmp+"/"+destFilename;
                                                        }
                                                    }else{
                                                        String destFilename = strImg.substring(0,strImg.lastIndexOf("."))+"_"+ext+".jpg";
                                                        path = EntSys.getJbossPath()+"EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";//实际附件路径
                                                        File srcFile = new File(path+strImg);
                                                        if(srcFile.exists()){                                                              
                                                            File destFile = new File(path+destFilename);
                                                            if(!destFile.exists()){
                                                                Thumbnail  thum = new Thumbnail (path,strImg);
                                                                destFilename= thum.resizeFix(94,94);
                                                            }
                                                            img = "../image/goocodimg/"+destFilename;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        strXML.append("<cell>" +
                                        Utils.specialCharForXml(img) +
                                        "</cell>");
                                                                                         
                                    } else {
                                        strXML.append("<cell>" +
                                        Utils.specialCharForXml(al.get(j +
                                        bomflag) == null ? "" :
                                        al.get(j +
                                        bomflag).toString().trim()) +
                                        "</cell>");
                                    }
                                }
                            }
                            strXML.append("<cell>" + Utils.specialCharForXml(al.get(colnum_sqlbom.length + 1) == null ? "" :
                                    al.get(colnum_sqlbom.length + 1).toString().trim()) + "</cell>");
                            strXML.append("</row>");
                        }
                    }
                }
            }
            //end row
            strXML.append("</rows>");
            strXML.append("</metadata>");
            strXML.append("</root>");
        } catch (Exception onfex) {
            System.out.println("SaleConSesBean-->getConAndQuoHistoryDetail-->strXML="+strXML);
            String error =
                codsetf.ExceptionHandle.exceptionHandle(3, onfex.getMessage());

            //write system logs.
            log.writeLog("ERROR", "", "", "SaleConSesBean",
                         "getConAndQuoHistoryDetail", onfex.getMessage());
            throw new EJBException(error);
        }
        return strXML;
    }
    
}
