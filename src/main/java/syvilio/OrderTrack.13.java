package syvilio;

import codsetf.CodSetSesFBean;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Thumbnail;
import common.utils.Utils;

import doclib.ExceptionHandle;

import enterbean.EntSys;

import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import belbezo.Cursys;
import belbezo.Hscod;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ejb.EJBException;

/**
 * 本类用于销售合同管理需要使用的函数
 */

public class OrderTrack {
    //ERROR日志文件初始化
    static Logger log = new Logger();
    
    OptSesEJBBean optSesEJB = null;
    UsrPrmSesEJBBean usrPrmSesEJB = null;
    
    ModSesBean modSes = null;
    
    /**
     * 将文本转为 SQL 字符串常量内容（单引号成对转义）
     */
    private static String quoteSqlText(String value) {
        return value == null ? "" : value.replace("'", "''");
    }
    
    /**
     * 获取列表字段及明细数据
     * 
     * @param tenantID
     * @param contractnum
     * @param usr_id
     * @return 含 herd（列表头）和 data（明细行）的 HashMap
     */
    private HashMap getProductDate(String tenantID,String contractnum,String usr_id){
        SaleConSesBean saleConSes = new SaleConSesBean();
        CodSetSesFBean codSetSesF = new CodSetSesFBean();
        HashMap resultMap =new HashMap();
        String clsnum = "";
        String root = "";
        String showclsnum = "";
        String isstatus = "";
        
        Vector vector = null;
        HashMap contractMap = null;
        int pic_num=-1;
        int goonum_num=-1;
        int picmark_num=-1;
        int picmarkc_num=-1;
        int filename_num=-1;
        int packpic_num=-1;//包装测试图片
        String strSql = "";
        int c_otherqty= -1;
        DBManipulation1 dbManipulation = null;
        
        try{
            dbManipulation = new DBManipulation1("usr",tenantID);
            //取销售合同主单
            vector = saleConSes.getOneSalecontracth(contractnum);
            if ((vector != null)&&(vector.size() != 0)) {
                clsnum = vector.get(67).toString().trim();
                showclsnum = optSesEJB.getOptVal (tenantID,"CATEGORYGROUPFLAG");
                showclsnum = Utils.nullToDefault(showclsnum,"N");
                if(showclsnum.equals("Y")){
                    root = clsnum.trim();
                }
                isstatus = Utils.specialCharForXml(vector.get(25)== null ? "1" :  vector.get(25).toString().trim());//单据状态
            }
            usr_id = Utils.nullToDefault(usr_id,"");
            String amtflag = usrPrmSesEJB.getOneModprm(usr_id,"T0105","c_amt");
            amtflag = Utils.nullToSpace(amtflag);//总价金额是否显示
            
            Hscod hscod = new Hscod();
            HashMap hscodMap = new HashMap();
            hscodMap = hscod.getHscodList(1000,1," 1=1 and isnull(c_stockflg,'') = 'Y'");
            ArrayList stockList = null;
            if(hscodMap != null){
                stockList = (ArrayList) hscodMap.get("partRecord");//hscod取得的列表(出货仓)
            }
            Cursys cursys = new Cursys();
            HashMap cursysMap = null;
            ArrayList cursysList = null;
            if(cursysMap != null){
                cursysList = (ArrayList) cursysMap.get("partRecord");
            }
            String syspath = optSesEJB.getOptVal("DBA","DOCINFFILSYSDFTPTH");
            ArrayList arraylist = modSes.getColPrpViaModNum(tenantID,"T0105_edit","c_qryord","", " and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') " ,root);
            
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
            
            List herd = new ArrayList();
            
            String language = optSesEJB.getOptUsrSet(tenantID,usr_id, "LANGUAGEFLG");//语言设置
            language = Utils.nullToDefault(language, "zh-cn");
            ArrayList<String> colnum_sql1 = new ArrayList<String>();//取列表的字段数据的sql字段名
            for (int i = 0; i < arraylist.size(); i++) {
                c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? "" :((ArrayList) arraylist.get(i)).get(12).toString().trim();//栏位编号
                c_coldftnam = ((ArrayList) arraylist.get(i)).get(1) == null ? "" : ((ArrayList) arraylist.get(i)).get(1).toString().trim();//显示中文默认栏位名称
                c_colcurnam = ((ArrayList) arraylist.get(i)).get(2) == null ? "" : ((ArrayList) arraylist.get(i)).get(2).toString().trim();//显示中文目前栏位名称
                c_colenam = ((ArrayList) arraylist.get(i)).get(21) == null ? "" : ((ArrayList) arraylist.get(i)).get(21).toString().trim();//显示英文默认栏位名称
                c_dsplbl = ((ArrayList) arraylist.get(i)).get(3) == null ? "" : ((ArrayList) arraylist.get(i)).get(3).toString().trim();//显示标签
                
                if(c_length.equals("")){
                    c_length = "120";
                }
                if(language.equals("en-us") && c_colenam !=""){//如果为英文环境并且显示英文默认列表字段名称不为空，给显示中文目前栏位名称赋值为英文名称
                    c_colcurnam = c_colenam;
                }
                if (c_dsplbl.equals("Y")) {//c_dsplbl=Y，显示标签字段
                    colnum_sql1.add(c_colnum);
                    HashMap map = new HashMap();//herd头
                    map.put("id", c_colnum);
                    map.put("width", c_length);
                    map.put("name", c_colcurnam.equals("") ? c_coldftnam : c_colcurnam);
                    herd.add(map);
                }
            }
        for (int i = 0; i < colnum_sql1.size(); i++) {
            if (colnum_sql1.get(i).equals("c_pic")){//产品物料图片
                pic_num = i;
            }
            if (colnum_sql1.get(i).equals("c_goonum")){
                goonum_num = i;
            }
            if (colnum_sql1.get(i).equals("c_picmark")){
                picmark_num = i;
            }
            if (colnum_sql1.get(i).equals("c_picmarkc")){
                picmarkc_num = i;
            }
            if (colnum_sql1.get(i).equals("c_packpic")){//包装测试图片
                packpic_num = i;
            }
            if (colnum_sql1.get(i).equals("c_otherqty")){
                c_otherqty = i;
            }
        }
        
        String[] last = {"采购数","采购完成率","出货数"," 出货完成率"};
        String[] last1 = {"purchases","completionRates","shipmentQuantity"," completionRate"};
        String[] colnum = {"purchases","completionRates","shipmentQuantity","completionRate"};
        
        for (int i = 0; i < last.length; i++) {
            HashMap map = new HashMap();//herd头
            map.put("id", colnum[i]);
            map.put("width", "120");
            if (language.equals("en-us")) {
                map.put("name", last1[i]);
            } else {
                map.put("name", last[i]);
            }
            herd.add(map);
        }
        resultMap.put("herd", herd);
            
            HashMap formulaMap = new HashMap();
            formulaMap = modSes.getCustomFormulasByModnum(tenantID,"");
        
            if(contractnum!=null&&!"".equals(contractnum)){
                HashMap pageMSG =new HashMap();
                pageMSG.put("pageCount", 1000);
                pageMSG.put("pageIndex", 1);
                
                if(colnum_sql1 != null ){
                    String[] colnum_sql = colnum_sql1.toArray(new String[colnum_sql1.size()]);//取列表的字段数据的sql字段名
                    contractMap =saleConSes.getContractDNew(tenantID,contractnum,colnum_sql,pageMSG);//销售合同取数据
                    Vector vcd =null;
                    if(contractMap!=null){
                    vcd = (Vector) contractMap.get("vct");
                    }
                    int cnt =  Integer.parseInt((String)contractMap.get("allCount")) ;
                    if(cnt>0){
                    ArrayList al = null;
                    List totalData = new ArrayList();
                    for (int i = 0; i < vcd.size(); i++) {
                        al =  (ArrayList) vcd.get(i);
                        List data = new ArrayList();
                        if(al != null){
                            String pic = "";
                            String picmark = "";
                            String picmarkc = "";
                            String filename = "";
                            String packpic = "";
                            if(pic_num != -1){
                                pic = al.get(pic_num+1) == null ? "" : al.get(pic_num+1).toString().trim();
                            }
                            if(picmark_num != -1){
                                picmark = al.get(picmark_num+1) == null ? "" : al.get(picmark_num+1).toString().trim();
                            }
                            if(picmarkc_num != -1){
                                picmarkc = al.get(picmarkc_num+1) == null ? "" : al.get(picmarkc_num+1).toString().trim();
                            }
                            if(filename_num != -1){
                                filename = al.get(filename_num+1) == null ? "" : al.get(filename_num+1).toString().trim();
                            }
                            if(packpic_num != -1){
                                packpic = al.get(packpic_num+1) == null ? "" : al.get(packpic_num+1).toString().trim();
                            }
                            String goonum = al.get(goonum_num+1) == null ? "" : al.get(goonum_num+1).toString().trim();
                            String strImg = codSetSesF.getOneGooImg(goonum);
                            if(strImg==null){
                                strImg="";
                            }
                            for (int j = 1; j < al.size(); j++) {
                                String decimalplaces = (String)formulaMap.get("d"+colnum_sql[j-1]);
                                if (colnum_sql[j-1].equals("c_pic")) {//默认物料图片
                                    String img = "../images/none_image.gif";
                                    
                                    if(!pic.trim().equals("")){
                                        if(pic.equals("1")){
                                            if(!strImg.equals("")){
                                                String imgpathsign = codSetSesF.getGooimgPathSign(goonum);
                                                if(imgpathsign==null){
                                                    imgpathsign = "";
                                                }else{
                                                    imgpathsign = imgpathsign.trim();
                                                }
                                                String path = "";
                                                String ext = "";
                                                String strA[] = strImg.split(";");
                                                ext = strA[0].substring(strA[0].lastIndexOf(".")+1,strA[0].length());
                                                if(ext==null){
                                                    ext = "";
                                                }else{
                                                    ext = ext.trim();
                                                }
                                                ext = ext.toLowerCase();
                                                
                                                if(!(ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("bmp"))){
                                                    img = "../image/other.gif";
                                                }else{
                                                    if(imgpathsign.equals("D")){
                                                        String destFilename = strA[0].substring(0,strA[0].lastIndexOf("."))+"_"+ext+".jpg";//目标文件名称
                                                        path = syspath+"/goocodimg/"+goonum+"/"; //文件目录
                                                        File srcFile = new File(path+strA[0]); // 源文件
                                                        if(srcFile.exists()){
                                                            File destFile = new File(path+destFilename);
                                                            if(!destFile.exists()){
                                                                Thumbnail thum;
                                                                try {
                                                                    thum = new Thumbnail(path, strA[0]);
                                                                    destFilename = thum.resizeFix(94,94);
                                                                } catch (Exception e) {
                                                                    log.writeLog("ERROR", "", "", "SaleConSesBean","Thumbnail" , e.getMessage());
                                                                    destFilename = "";
                                                                }
                                                            }
                                                            if(destFilename != null && !"".equals(destFilename)){
                                                                img = "/enterdoc/goocodimg/"+goonum+"/"+destFilename;    //缩略图存放路径（网站下）
                                                            }else{
                                                                img = "../images/none_image.gif";    //缩略图路径出错时，默认图片路径
                                                            }
                                                        }
                                                    }else{
                                                        String destFilename = strImg.substring(0,strImg.lastIndexOf("."))+"_"+ext+".jpg";//目标文件名称
                                                        path = EntSys.getJbossPath() +"EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
                                                        File srcFile = new File(path+strImg); // 源文件
                                                        if(srcFile.exists()){
                                                            File destFile = new File(path+destFilename);
                                                            if(!destFile.exists()){
                                                                Thumbnail thum;
                                                                try {
                                                                    thum = new Thumbnail(path, strImg);
                                                                    destFilename = thum.resizeFix(94,94);
                                                                }catch (Exception e) {
                                                                    log.writeLog("ERROR", "", "", "SaleConSesBean","Thumbnail" , e.getMessage());
                                                                    destFilename = "";
                                                                }
                                                            }
                                                            if(destFilename != null && !"".equals(destFilename)){
                                                                img = "../image/goocodimg/"+destFilename;
                                                            }else{
                                                                img = "../images/none_image.gif";
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }else{
                                            String strA[] = pic.split(";");
                                            String ext = strA[0].substring(strA[0].lastIndexOf(".")+1,strA[0].length());
                                            if(ext==null){
                                                ext = "";
                                            }else{
                                                ext = ext.trim();
                                            }
                                            ext = ext.toLowerCase();
                                            if(!(ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("bmp"))){
                                                img = "../image/other.gif";
                                            }else{
                                                String pic1 = strA[0].substring(0,strA[0].lastIndexOf("."))+"."+ext;
                                                String destFilename = strA[0].substring(0,strA[0].lastIndexOf("."))+"_"+ext+".jpg";//目标文件名称
                                                String path = syspath+"/Syvilio/"+contractnum+"/"+goonum+"/"; //文件目录
                                                File srcFile = new File(path+pic1); // 源文件
                                                if(srcFile.exists()){
                                                    File destFile = new File(path+destFilename);
                                                    if(!destFile.exists()){
                                                        Thumbnail thum;
                                                        try {
                                                            thum = new Thumbnail(path, strA[0]);
                                                            destFilename = thum.resizeFix(94,94);
                                                        } catch (Exception e) {
                                                            log.writeLog("ERROR", "", "", "SaleConSesBean","Thumbnail" , e.getMessage());
                                                            destFilename = "";
                                                        }
                                                    }
                                                    if(destFilename != null && !"".equals(destFilename)){
                                                        img = "/enterdoc/Syvilio/"+contractnum+"/"+goonum+"/"+destFilename;
                                                    }else{
                                                        img = "../images/none_image.gif";
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    data.add(img);
                                } else if (colnum_sql[j-1].equals("c_splnam")) {//供应商名称
                                    data.add(al.get(j)==null?"":al.get(j).toString().trim());
                                }
                                else if (colnum_sql[j-1].equals("c_picmark")) {
                                    String img = "../images/none_image.gif";
                                    String ext = picmark.substring(picmark.lastIndexOf(".")+1,picmark.length());
                                    if(ext==null){
                                        ext = "";
                                    }else{
                                        ext = ext.trim();
                                    }
                                    ext = ext.toLowerCase();
                                    
                                    if(!(ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("bmp"))){
                                        img = "../image/other.gif";
                                    }else{
                                        String destFilename = picmark.substring(0,picmark.lastIndexOf("."))+"_"+ext+".jpg";//目标文件名称
                                        String path = syspath+"/Syvilio/"+contractnum+"/"+goonum+"/mark/"; //文件目录
                                        File srcFile = new File(path+picmark); // 源文件
                                        if(srcFile.exists()){
                                            File destFile = new File(path+destFilename);
                                            if(!destFile.exists()){
                                                Thumbnail thum;
                                                try {
                                                    thum = new Thumbnail(path, picmark);
                                                    destFilename = thum.resizeFix(94,94);
                                                } catch (Exception e) {
                                                    log.writeLog("ERROR", "", "", "SaleConSesBean","Thumbnail" , e.getMessage());
                                                    destFilename = "";
                                                }
                                            }
                                            if(destFilename != null && !"".equals(destFilename)){
                                                img = "/enterdoc/Syvilio/"+contractnum+"/"+goonum+"/mark/"+destFilename;
                                            }else{
                                                img = "../images/none_image.gif";
                                            }
                                        }
                                    }
                                    data.add(img);
                                } 
                                else if (colnum_sql[j-1].equals("c_picmarkc")) {
                                    String img = "../images/none_image.gif";
                                    String ext = picmarkc.substring(picmarkc.lastIndexOf(".")+1,picmarkc.length());
                                    if(ext==null){
                                        ext = "";
                                    }else{
                                        ext = ext.trim();
                                    }
                                    ext = ext.toLowerCase();
                                    
                                    if(!(ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("bmp"))){
                                        img = "../image/other.gif";
                                    }else{
                                        String destFilename = picmarkc.substring(0,picmarkc.lastIndexOf("."))+"_"+ext+".jpg";//目标文件名称
                                        String path = syspath+"/Syvilio/"+contractnum+"/"+goonum+"/markc/"; //文件目录
                                        File srcFile = new File(path+picmarkc); // 源文件
                                        if(srcFile.exists()){
                                            File destFile = new File(path+destFilename);
                                            if(!destFile.exists()){
                                                Thumbnail thum;
                                                try {
                                                    thum = new Thumbnail(path, picmarkc);
                                                    destFilename = thum.resizeFix(94,94);
                                                } catch (Exception e) {
                                                    log.writeLog("ERROR", "", "", "SaleConSesBean","Thumbnail" , e.getMessage());
                                                    destFilename = "";
                                                }
                                            }
                                            if(destFilename != null && !"".equals(destFilename)){
                                                img = "/enterdoc/Syvilio/"+contractnum+"/"+goonum+"/markc/"+destFilename;
                                            }else{
                                                img = "../images/none_image.gif";
                                            }
                                        }
                                    }
                                    data.add(img);
                                }//包装测试图片开始
                                else if (colnum_sql[j-1].equals("c_packpic")) {
                                    String img = "../images/none_image.gif";
                                    String strA[] = packpic.split(";");
                                    String ext = strA[0].substring(strA[0].lastIndexOf(".")+1,strA[0].length());
                                    if(ext==null){
                                        ext = "";
                                    }else{
                                        ext = ext.trim();
                                    }
                                    ext = ext.toLowerCase();
                                    
                                    if(!(ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("bmp"))){
                                        img = "../image/other.gif";
                                    }else{
                                        String pic1 = strA[0].substring(0,strA[0].lastIndexOf("."))+"."+ext;
                                        String destFilename = strA[0].substring(0,strA[0].lastIndexOf("."))+"_"+ext+".jpg";//目标文件名称
                                        String path = syspath+"/Syvilio/"+contractnum+"/"+goonum+"/pack/"; //文件目录
                                        File srcFile = new File(path+pic1); // 源文件
                                        if(srcFile.exists()){
                                            File destFile = new File(path+destFilename);
                                            if(!destFile.exists()){
                                                Thumbnail thum;
                                                try {
                                                    thum = new Thumbnail(path, strA[0]);
                                                    destFilename = thum.resizeFix(94,94);
                                                } catch (Exception e) {
                                                    log.writeLog("ERROR", "", "", "SaleConSesBean","Thumbnail" , e.getMessage());
                                                    destFilename = "";
                                                }
                                            }
                                            if(destFilename != null && !"".equals(destFilename)){
                                                img = "/enterdoc/Syvilio/"+contractnum+"/"+goonum+"/pack/"+destFilename;
                                            }else{
                                                img = "../images/none_image.gif";
                                            }
                                        }
                                    }
                                    data.add(img);
                                }
                                //包装测试图片结束
                                else if (colnum_sql[j-1].equals("c_clsnam")) {//默认类别名称
                                    data.add(al.get(j)==null?"":al.get(j).toString().trim());
                                }else if (colnum_sql[j-1].equals("c_shipdate")) {//出货日期
                                    String temp=al.get(j)==null?"":al.get(j).toString().trim();
                                    
                                    if (temp.equals("1900-01-01") || temp.equals("1900-01-01 00:00:00.0")) {
                                        temp="";
                                    }
                                    data.add(Utils.emptyStrReturn10LengthTimestamp(temp));
                                }
                                else {
                                    if (decimalplaces != null) {
                                        int precision1 = Integer.parseInt(decimalplaces);
                                        String val = al.get(j)==null?"":al.get(j).toString().trim();
                                        if(val == null || "".equals(val)){
                                            val = "0.00";
                                        }
                                        val = Utils.specialChar(val);
                                        String regex = "(\\-|\\+)?[0-9]+\\.?[0-9]*((E|e)(\\-|\\+)[0-9]+)?";
                                        Pattern pattern = Pattern.compile(regex);
                                        Matcher matcher = pattern.matcher(val);
                                        if (matcher.matches()) {
                                            BigDecimal bigcost = new BigDecimal(val);
                                            bigcost = bigcost.setScale(precision1, BigDecimal.ROUND_HALF_DOWN);
                                            
                                            String temp = ".";
                                            if(bigcost.toString().indexOf("0E")!=-1){
                                                for(int k =0 ;k < precision1;k++){
                                                    temp = temp+"0";
                                                }
                                                val = "0"+temp;
                                                data.add(val+"");
                                                continue;
                                            }
                                            data.add(bigcost+"");
                                        }else{
                                            data.add(al.get(j)==null?"":al.get(j).toString().trim());
                                        }
                                    } else {
                                        data.add(al.get(j)==null?"":al.get(j).toString().trim());
                                    }
                                }
                            }
                        }
                        
                        String c_seqno = (String) al.get(0);
                        if(c_seqno != null && c_otherqty != -1){
                            String otherqty = (String)data.get(c_otherqty) == null? "0.00" : (String)data.get(c_otherqty);
                            //采购量
                            strSql = "select  isnull(c_otherqty,0.00)  from tbt_manufactured md where  isnull(md.c_orseqno,'')= '"+quoteSqlText(c_seqno)+"'";
                            ArrayList orderRows =  dbManipulation.execSQL(strSql, 1);
                            String orseqnos = "";
                            BigDecimal total = new BigDecimal("0.00");
                            if(orderRows.size()>0){
                                String caigoushu = (String)((ArrayList) orderRows.get(0)).get(0) == null? "0.00" : (String)((ArrayList) orderRows.get(0)).get(0);
                                total = new BigDecimal(caigoushu);
                            }
                            data.add(total);
                            BigDecimal htotherqty = new BigDecimal(otherqty);
                            if(htotherqty.compareTo(BigDecimal.ZERO) == 0){
                                data.add("0%");
                            }else{
                                BigDecimal dd = total.divide(htotherqty,2).multiply(new BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP);
                                data.add(dd.toString()+"%");
                            }
                            //出货量
                            strSql = "select  c_otherqty  from tbt_shipmentd sd where    isnull(sd.c_oriseqno,'')= '"+quoteSqlText(c_seqno)+"' and sd.c_contractnum ='"+quoteSqlText(contractnum)+"'";
                            ArrayList shipRows =  dbManipulation.execSQL(strSql, 1);
                            BigDecimal chuhuoshu  = new BigDecimal("0.00");
                            if(shipRows.size()>0){
                                String chuhuoshu1 = (String)((ArrayList) shipRows.get(0)).get(0) == null? "0.00" : (String)((ArrayList) shipRows.get(0)).get(0);
                                chuhuoshu = new BigDecimal(chuhuoshu1);
                            }
                            data.add(chuhuoshu);
                            if(htotherqty.compareTo(BigDecimal.ZERO) == 0){
                                data.add("0%");
                            }else{
                                BigDecimal dd = chuhuoshu.divide(htotherqty,2).multiply(new BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP);
                                data.add(dd.toString()+"%");
                            }
                        }else{
                            data.add("0.00");
                            data.add("0%");
                            data.add("0.00");
                            data.add("0%");
                        }
                        totalData.add(data);
                    }resultMap.put("data", totalData);
                    }
                }
            }
        return resultMap;
        
        }catch(Exception ex){
            System.out.println("OrderTrack-->getShipByHt-->strSql=");
            String error = codsetf.ExceptionHandle.exceptionHandle(3,ex.getMessage());
            log.writeLog("ERROR", "", "", "OrderTrack", "getShipByHt" , ex.getMessage());
            throw new EJBException(error);
        }finally{
            try {
                if (dbManipulation != null)
                {
                    dbManipulation.disConnect();
                }
            } catch (Exception e) {
            }
        }
    }
}
