package syvilio;

import codsetf.CodSetSesFBean;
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
import java.util.Vector;

import javax.ejb.EJBException;

public class SaleConSesBean {

    static Logger log = new Logger();
	OptSesEJBBean optSesEJB = null;
	ModSesBean modSes = null;
	CodSetSesFBean codSetSesF = null;

    //合同/报价历史明细（明细及配件表格）
    public StringBuffer dogetHistoryDetail(String tenantID,String seqno,String modid,String billno,String modNum,String clsnum){
        StringBuffer strXML = new StringBuffer();
        HashMap hm = null;
        String colnum_sqlbom[] = null;
        try {
            if(tenantID == null){
                tenantID = "";
            }
            tenantID = tenantID.trim();
            modNum = Utils.nullToDefault(modNum, "T0105_edit");
            modid = Utils.nullToDefault(modid, "C");
            billno = Utils.nullToSpace(billno);
            billno = billno.substring(0,billno.lastIndexOf(","));
            //单引号转义，用于拼接SQL条件
            billno = billno.replace("'", "''");
            String billnos[] = billno.split(",");
            seqno = Utils.nullToSpace(seqno);
            seqno = seqno.substring(0,seqno.lastIndexOf(","));
            seqno = seqno.replace("'", "''");
            String seqnos[] = seqno.split(",");
            clsnum = Utils.nullToDefault(clsnum, "");
            String where = "";
            strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            strXML.append("<root>");
            String []oriseqnos = null;
            String []goonums = null;
            strXML.append("<metadata category=\"grid\">");
            if(!modNum.equals("T0105_edit")){
                ArrayList arraylist = this.modSes.getColPrpViaModNum(tenantID,modNum,"c_qryord");
                String c_colnum = "";
                colnum_sqlbom = new String[arraylist.size()];
                int pic_flag = 0;
                int goonum_flag = 0;
                int filename_num = 0;
                int tempb = 0;
                for(int i=0;i<arraylist.size();i++){
                    c_colnum = ((ArrayList)arraylist.get(i)).get(12)==null?"":
                        ((ArrayList)arraylist.get(i)).get(12).toString().trim();
                    colnum_sqlbom[i] = c_colnum;
                    if(c_colnum.equals("c_pic")){
                        pic_flag = i;
                    }else if(c_colnum.equals("c_goonum")){
                        goonum_flag = i;
                    }else if(c_colnum.equals("c_filename")){
                        filename_num = i;
                    }
                }
                strXML.append("<rows name=\"grid1\">");
                if(colnum_sqlbom!=null){
                    if(billnos.length != 1){
                        where = " where ";
                        for(int i=0;i<billnos.length;i++){
                            where += "(td.c_quotnum ='"+billnos[i]+"' and c_seqno = '"+seqnos[i]+"') or ";
                        }
                        where = where.substring(0,where.lastIndexOf("or"));
                    }else{
                        where = " where td.c_quotnum ='"+billno+"' and c_seqno = '"+seqno+"'";
                    }
                    hm = getHistoryDetail(tenantID,colnum_sqlbom,"Q",where);
                    Vector vcd = null;
                    if(null != hm){
                        vcd = (Vector)hm.get("vct");
                    }
                    int cnt = Integer.parseInt((String) hm.get("allCount"));
                    oriseqnos = new String[cnt];
                    goonums = new String[cnt];
                    if (cnt > 0) {
                        for (int i = 0; i < cnt; i++) {
                            ArrayList al = (ArrayList)vcd.get(i);
                            if(null != al){
                                String pic = (al.get(pic_flag+1)==null?"":al.get(pic_flag+1).toString().trim());
                                String goonum_tmp = (al.get(goonum_flag+1)==null?"":al.get(goonum_flag+1).toString().trim());
                                String filename = (al.get(filename_num+1)==null?"":al.get(filename_num + 1).toString().trim());
                                String strImg = this.codSetSesF.getOneGooImg(goonum_tmp);
                                if(strImg == null){
                                    strImg = "";
                                }
                                Date date = new Date();
                                String timeNow = String.valueOf(date.getTime()+i);
                                strXML.append("<row id=\""+timeNow+"\">");
                                oriseqnos[i] = String.valueOf(timeNow);
                                goonums[i] = goonum_tmp;
                                strXML.append("<userdata name=\"pic\">"+Utils.specialCharForXml(pic)+"</userdata>");
                                strXML.append("<userdata name=\"pic_path\">G</userdata>");
                                strXML.append("<userdata name=\"filename\">"+Utils.specialCharForXml(filename)+"</userdata>");
                                strXML.append("<userdata name=\"filename_path\">Q</userdata>");
                                strXML.append("<cell></cell>");//GRID中显示的暂用
                                strXML.append("<cell>0</cell>");//grid中显示的暂用
                                int bomflag = 1;
                                for(int j=0;j<colnum_sqlbom.length;j++){
                                    if(colnum_sqlbom[j].equals("c_pic")){
                                        String img = "../images/none_image.gif";
                                        if(!pic .trim().equals("")){
                                            String syspath = this.optSesEJB.getOptVal(tenantID,"DOCINFFILSYSDFTPTH");
                                            if(!strImg.equals("")){
                                                String imgpathsign = this.codSetSesF.getGooimgPathSign(goonum_tmp);
                                                if (imgpathsign == null){
                                                    imgpathsign="";
                                                }else{
                                                    imgpathsign = imgpathsign.trim();
                                                }
                                                String path = "";
                                                String ext = "";
                                                String [] strA = strImg.split(";");
                                                ext = strA[0].substring(strA[0].lastIndexOf(".")+1,strA[0].length());
                                                if(ext == null){
                                                    ext = "";
                                                }else{
                                                    ext = ext.trim();
                                                }
                                                ext = ext.toLowerCase();
                                                if(!ext.equalsIgnoreCase("jpg")&&!ext.equalsIgnoreCase("gif")&&!ext.equalsIgnoreCase("png")&&
                                                        !ext.equalsIgnoreCase("bmp")){
                                                    img = "../image/other.gif";
                                                }else{
                                                    if(imgpathsign.equals("D")){
                                                        String destFilename = strA[0].substring(0,strA[0].lastIndexOf("."))
                                                            +"_"+ext+".jpg";
                                                        path = syspath+"/goocodimg/"+goonum_tmp+"/";
                                                        File srcFile = new File(path+strA[0]);
                                                        if(srcFile.exists()){
                                                            File destFile = new File(path+destFilename);
                                                            if(!destFile.exists()){
                                                                Thumbnail thum = new Thumbnail(path,strA[0]);
                                                                destFilename = thum.resizeFix(94,94);
                                                            }
                                                            img ="/enterdoc/goocodimg/"+goonum_tmp+"/"+destFilename;
                                                        }
                                                    }else{
                                                        String destFilename = strImg.substring(0,strImg.lastIndexOf("."))
                                                            +"_"+ext+".jpg";
                                                        path =  EntSys.getJbossPath()+"EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
                                                        File srcFile = new File(path+strImg);
                                                        if(srcFile.exists()){
                                                            File destFile = new File(path+destFilename);
                                                            if(!destFile.exists()){
                                                                Thumbnail thum = new Thumbnail(path,strImg);
                                                                destFilename = thum.resizeFix(94,94);
                                                            }
                                                            img ="../image/goocodimg/"+destFilename;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        strXML.append("<cell>"+Utils.specialCharForXml(img+"^查看/修改图片"
                                            +"^^^imgedit(\""+String.valueOf(timeNow) +"\")")+"</cell>");
                                    }else if(colnum_sqlbom[j].equals("c_filename")){
                                        strXML.append("<cell>"+Utils.specialCharForXml("../image/edit.gif^相关文档^^^openFilenameUpd(\""+String.valueOf(date.getTime()+i)+"\")")+"</cell>");
                                    }else{
                                        strXML.append("<cell>"+Utils.specialCharForXml(al.get(j+bomflag)==null?"":al.get(j+bomflag).toString().trim())+"</cell>");
                                    }
                                }
                            }

                            strXML.append("<cell>0</cell>");//grid中显示的暂用

                            strXML.append("</row>");
                        }
                    }
                }
                strXML.append("</rows>");
                strXML.append("</metadata>");

                HashMap hmgc = null;
                strXML.append("<metadata category=\"grid\">");
                strXML.append("<rows name=\"grid3\">");//配件
                int bomtemp=0;
                arraylist = this.modSes.getColPrpViaModNum(tenantID,"Tqtext","c_qryord");
                String[] colnums = new String[arraylist.size()];
                for(int i=0;i<arraylist.size();i++){
                    c_colnum = ((ArrayList)arraylist.get(i)).get(12)==null?"":
                        ((ArrayList)arraylist.get(i)).get(12).toString().trim();
                    if(c_colnum.equals("c_perCB")){
                        c_colnum = "c_pervol";//后台=，前台名称不同
                    }else if(c_colnum.equals("c_pic")){
                        pic_flag = i+bomtemp;
                    }else if(c_colnum.equals("c_goonum")){
                        goonum_flag = i+bomtemp+1;
                        bomtemp+=2;
                    }else if(c_colnum.equals("c_filename")){
                        filename_num=i+bomtemp;
                    }else if(c_colnum.equals("c_qty")){
                        bomtemp ++;
                    }
                    colnums[i] = c_colnum;
                }
                if(billnos.length != 1){
                    where = " ";
                    for(int i=0;i<billnos.length;i++){
                        where += "(mt.c_quotnum ='"+billnos[i]+"' and mt.c_oriseqno = '"+seqnos[i]+"') or ";
                    }
                    where = where.substring(0,where.lastIndexOf("or"));
                    where = " where ("+where+")";
                }else{
                    where = " where mt.c_quotnum ='"+billno+"' and mt.c_oriseqno = '"+seqno+"'";
                }
                if(colnums!=null){
                    hmgc = getHistoryDetailSongoo(tenantID,colnums,modid,where,"Tqtext");
                    Vector vcd = null;
                    int cnt = 0;
                    if(null != hmgc){
                        vcd = (Vector)hmgc.get("vct");
                        cnt = Integer.parseInt((String) hmgc.get("allCount"));
                    }
                    if (cnt > 0) {
                        for (int i = 0; i < cnt; i++) {
                            ArrayList al = (ArrayList)vcd.get(i);
                            if(null != al){
                                int bomflag = 0;
                                Date date = new Date();
                                String pic = "";
                                String	goonum = "";
                                pic = (al.get(pic_flag)==null?"":al.get(pic_flag).toString().trim());
                                goonum = (al.get(goonum_flag)==null?"":al.get(goonum_flag).toString().trim());
                                String strImg = this.codSetSesF.getOneGooImg(goonum);
                                if(strImg == null){
                                    strImg = "";
                                }
                                long timeNow = date.getTime()+i;
                                strXML.append("<row id=\""+String.valueOf(timeNow)+"\">");
                                strXML.append("<userdata name=\"pic\">"+Utils.specialCharForXml(pic)+"</userdata>");
                                strXML.append("<userdata name=\"pic_path\"></userdata>");
                                strXML.append("<cell></cell>");//GRID中显示的暂用
                                strXML.append("<cell>0</cell>");//grid中显示的暂用
                                for(int j=0;j<colnums.length;j++){
                                    if(colnums[j].equals("c_pic")){
                                        String img = "../images/none_image.gif";
                                        if(!pic .trim().equals("")){
                                            String syspath = this.optSesEJB.getOptVal(tenantID,"DOCINFFILSYSDFTPTH");
                                            if(!strImg.equals("")){
                                                String imgpathsign = this.codSetSesF.getGooimgPathSign(goonum);
                                                if (imgpathsign == null){
                                                    imgpathsign="";
                                                }else{
                                                    imgpathsign = imgpathsign.trim();
                                                }
                                                String path = "";
                                                String ext = "";
                                                String [] strA = strImg.split(";");
                                                ext = strA[0].substring(strA[0].lastIndexOf(".")+1,strA[0].length());
                                                if(ext == null){
                                                    ext = "";
                                                }else{
                                                    ext = ext.trim();
                                                }
                                                ext = ext.toLowerCase();
                                                if(!ext.equalsIgnoreCase("jpg")&&!ext.equalsIgnoreCase("gif")&&!ext.equalsIgnoreCase("png")&&
                                                        !ext.equalsIgnoreCase("bmp")){
                                                    img = "../image/other.gif";
                                                }else{
                                                    if(imgpathsign.equals("D")){
                                                        String destFilename = strA[0].substring(0,strA[0].lastIndexOf(".")) +"_"+ext+".jpg";
                                                        path = syspath+"/goocodimg/"+goonum+"/";
                                                        File srcFile = new File(path+strA[0]);
                                                        if(srcFile.exists()){
                                                            File destFile = new File(path+destFilename);
                                                            if(!destFile.exists()){
                                                                Thumbnail thum = new Thumbnail(path,strA[0]);
                                                                destFilename = thum.resizeFix(94,94);
                                                            }
                                                            img ="/enterdoc/goocodimg/"+goonum+"/"+destFilename;
                                                        }
                                                    }else{
                                                        String destFilename = strImg.substring(0,strImg.lastIndexOf("."))
                                                            +"_"+ext+".jpg";
                                                        path =  EntSys.getJbossPath()+"EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
                                                        File srcFile = new File(path+strImg);
                                                        if(srcFile.exists()){
                                                            File destFile = new File(path+destFilename);
                                                            if(!destFile.exists()){
                                                                Thumbnail thum = new Thumbnail(path,strImg);
                                                                destFilename = thum.resizeFix(94,94);
                                                            }
                                                            img ="../image/goocodimg/"+destFilename;
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        strXML.append("<cell>"+Utils.specialCharForXml(img+"^查看/修改图片"
                                            +"^^^imgedit2(\""+String.valueOf(timeNow) +"\")")+"</cell>");
                                    }else if(colnums[j].equals("c_fobprice")||colnums[j].equals("c_fobamt")||colnums[j].equals("c_cnfprice")||colnums[j].equals("c_cnfamt")
                                            ||colnums[j].equals("c_cifprice")||colnums[j].equals("c_cifamt")){
                                        continue;
                                    }else if(colnums[j].equals("c_qty")){
                                        strXML.append("<cell>"+Utils.specialCharForXml(al.get(j+bomflag)==null?"":al.get(j+bomflag).toString().trim())+"</cell>");
                                        strXML.append("<cell>"+Utils.specialCharForXml(al.get(j+bomflag+1)==null?"":al.get(j+bomflag+1).toString().trim())+"</cell>");
                                        bomflag ++;
                                    }else if(colnums[j].equals("c_goonum")){
                                        strXML.append("<cell>"+Utils.specialCharForXml(al.get(j+bomflag)==null?"":al.get(j+bomflag).toString().trim())+"</cell>");
                                        strXML.append("<cell>"+Utils.specialCharForXml(al.get(j+bomflag+1)==null?"":al.get(j+bomflag+1).toString().trim())+"</cell>");
                                        strXML.append("<cell>"+Utils.specialCharForXml(al.get(j+bomflag+2)==null?"":al.get(j+bomflag+2).toString().trim())+"</cell>");
                                        bomflag = bomflag +2 ;
                                    }else if("c_amt".equals(colnums[j])){
                                        String stramt =al.get(j+bomflag)!=null&& !al.get(j+bomflag).toString().trim().equals("")?al.get(j+bomflag).toString().trim():"0D";
                                        String precision = this.optSesEJB.getOptVal(tenantID, "ITEMPRICEDECDIGITS");
                                        precision = Utils.nullToDefault(precision, "2");
                                        int precision1 = Integer.parseInt(precision);
                                        stramt = Utils.specialChar(stramt);
                                        java.math.BigDecimal bigcost=new BigDecimal(stramt);
                                        bigcost=bigcost.setScale(precision1,5);
                                        strXML.append("<cell>"+Utils.specialCharForXml(bigcost.toString())+"</cell>");
                                    }else{
                                        strXML.append("<cell>"+Utils.specialCharForXml(al.get(j+bomflag)==null?"":al.get(j+bomflag).toString().trim())+"</cell>");
                                    }
                                }
                            }

                            strXML.append("</row>");
                        }
                    }
                }
                strXML.append("</rows>");
                strXML.append("</metadata>");
            }else{
                strXML.append("<rows name=\"grid1\">");//明细
                ArrayList arraylist = this.modSes.getColPrpViaModNum(tenantID,modNum,"c_qryord",""," and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ",clsnum);
                colnum_sqlbom = new String[arraylist.size()];
                String c_colnum = "";
                int pic_flag = 0;
                int picmark_flag = 0;
                int picmarkc_flag = 0;
                int goonum_flag = 0;
                int packpic_flag = 0;
                int tempb = 0;
                int filename_num = 0;
                int c_otherqtyNum = 0;
                if(modid.equals("C")){
                    for(int i=0;i<arraylist.size();i++){
                        c_colnum = ((ArrayList)arraylist.get(i)).get(12)==null?"":
                            ((ArrayList)arraylist.get(i)).get(12).toString().trim();
                        colnum_sqlbom[i] = c_colnum;
                        if(c_colnum.equals("c_pic")){
                            pic_flag = i;
                        }else if(c_colnum.equals("c_goonum")){
                            goonum_flag = i;
                        }else if(c_colnum.equals("c_picmark")){
                            picmark_flag=i;
                        }else if(c_colnum.equals("c_picmarkc")){
                            picmarkc_flag= i;
                        }else if(c_colnum.equals("c_filename")){
                            filename_num = i;
                        }else if(c_colnum.equals("c_packpic")){
                            packpic_flag = i;
                        }else if(c_colnum.equals("c_otherqty")){
                            c_otherqtyNum= i;
                        }
                    }

                    if(billnos.length == 1){
                        where = " where td.c_contractnum ='"+billno+"' and c_seqno = '"+seqno+"'";
                    }else{
                        where = " where ";
                        for(int i=0;i<billnos.length;i++){
                            where += "(td.c_contractnum ='"+billnos[i]+"' and c_seqno = '"+seqnos[i]+"') or ";
                        }
                        where = where.substring(0,where.lastIndexOf("or"));
                    }
                }else{
                    for(int i=0;i<arraylist.size();i++){
                        c_colnum = ((ArrayList)arraylist.get(i)).get(12)==null?"":
                            ((ArrayList)arraylist.get(i)).get(12).toString().trim();
                        if(c_colnum.equals("c_costprice")||c_colnum.equals("c_qty")||
                                c_colnum.equals("c_otherunit")||c_colnum.equals("c_songooflg")||
                                c_colnum.equals("c_ex27")||c_colnum.equals("c_ex11")||
                                c_colnum.equals("c_shipdate")||c_colnum.equals("c_costamt")||c_colnum.equals("c_mark")||
                                c_colnum.equals("c_packing")||c_colnum.equals("c_quality")||
                                c_colnum.equals("c_markc")||c_colnum.equals("c_picmark")||c_colnum.equals("c_picmarkc")||
                                c_colnum.equals("c_costcursys")||c_colnum.equals("c_costexrate")||c_colnum.equals("c_costeprice")||c_colnum.equals("c_costeamt")||c_colnum.equals("c_barcod")||
                                c_colnum.equals("c_splgoonum")){//C画面suo引要显示“”
                            colnum_sqlbom[i] = "''";
                        }else if(c_colnum.equals("c_otherprice")){
                            colnum_sqlbom[i] = "c_saleprice";
                        }else if(c_colnum.equals("c_otherqty")){
                            colnum_sqlbom[i] = "c_qty";
                        }else if(c_colnum.equals("c_price")){
                            colnum_sqlbom[i] = "c_originalprice";
                        }else{
                            colnum_sqlbom[i] = c_colnum;
                        }
                        if(c_colnum.equals("c_pic")){
                            pic_flag = i;
                        }else if(c_colnum.equals("c_goonum")){
                            goonum_flag = i;
                        }else if(c_colnum.equals("c_picmark")){
                            picmark_flag=i;
                        }else if(c_colnum.equals("c_picmarkc")){
                            picmarkc_flag= i;
                        }else if(c_colnum.equals("c_packpic")){
                            packpic_flag = i;
                        }else if(c_colnum.equals("c_filename")){
                            filename_num = i;
                        }else if(c_colnum.equals("c_otherqty")){
                            c_otherqtyNum= i;
                        }
                    }

                    if(billnos.length == 1){
                        where = " where td.c_quotnum ='"+billno+"' and c_seqno = '"+seqno+"'";
                    }else{
                        where = " where ";
                        for(int i=0;i<billnos.length;i++){
                            where += "(td.c_quotnum ='"+billnos[i]+"' and c_seqno = '"+seqnos[i]+"') or ";
                        }
                        where = where.substring(0,where.lastIndexOf("or"));
                    }
                }
                if(colnum_sqlbom!=null){
                    hm = getHistoryDetail(tenantID,colnum_sqlbom,modid,where);
                    Vector vcd = null;
                    if(null != hm){
                        vcd = (Vector)hm.get("vct");
                    }
                    int cnt = Integer.parseInt((String) hm.get("allCount"));
                    oriseqnos = new String[cnt];
                    goonums = new String[cnt];
                    if (cnt > 0) {
                        for (int i = 0; i < cnt; i++) {
                            ArrayList al = (ArrayList)vcd.get(i);
                            if(null != al){
                                String pic = (al.get(pic_flag+1)==null?"":al.get(pic_flag+1).toString().trim());
                                String filename = (al.get(filename_num + 1)==null?"":al.get(filename_num + 1).toString().trim());
                                String picmark = "";
                                String picmarkc = "";
                                String packpic = "";
                                String contractnutmp=(al.get(colnum_sqlbom.length+1)==null?"":al.get(colnum_sqlbom.length+1).toString().trim());
                                //货号
                                String goonum_tmp = (al.get(goonum_flag+1)==null?"":al.get(goonum_flag+1).toString().trim());
                                String strImg = this.codSetSesF.getOneGooImg(goonum_tmp);
                                if(strImg == null){
                                    strImg = "";
                                }
                                Date date = new Date();
                                long timeNow = date.getTime()+i;
                                strXML.append("<row id=\""+String.valueOf(timeNow)+"\">");
                                oriseqnos[i] = String.valueOf(timeNow);
                                goonums[i] = goonum_tmp;
                                strXML.append("<userdata name=\"pic\">"+Utils.specialCharForXml(pic)+"</userdata>");
                                if(modid.equals("C")){
                                    strXML.append("<userdata name=\"pic_path\">C</userdata>");
                                }else{
                                    if (!pic.equals("1")&&!pic.equals("")) {
                                        strXML.append("<userdata name=\"pic_path\">G</userdata>");
                                    } else {
                                        strXML.append("<userdata name=\"pic_path\">G</userdata>");
                                    }
                                }
                                if(modid.equals("C")){
                                    picmark = (al.get(picmark_flag+1)==null?"":al.get(picmark_flag+1).toString().trim());
                                    picmarkc = (al.get(picmarkc_flag+1)==null?"":al.get(picmarkc_flag+1).toString().trim());
                                    packpic = (al.get(packpic_flag+1)==null?"":al.get(packpic_flag+1).toString().trim());
                                    strXML.append("<userdata name=\"picmark\">"+Utils.specialCharForXml(picmark)+"</userdata>");
                                    strXML.append("<userdata name=\"picmarkc\">"+Utils.specialCharForXml(picmarkc)+"</userdata>");
                                    strXML.append("<userdata name=\"packpic\">"+Utils.specialCharForXml(packpic)+"</userdata>");
                                    strXML.append("<userdata name=\"billno\">"+Utils.specialCharForXml(contractnutmp)+"</userdata>");
                                    strXML.append("<userdata name=\"goonum_tmp\">"+Utils.specialCharForXml(goonum_tmp)+"</userdata>");
                                }else{
                                    picmark ="";
                                    picmarkc = "";
                                    strXML.append("<userdata name=\"picmark\">"+Utils.specialCharForXml("")+"</userdata>");
                                    strXML.append("<userdata name=\"picmarkc\">"+Utils.specialCharForXml("")+"</userdata>");
                                }
                                strXML.append("<userdata name=\"filename\">"+Utils.specialCharForXml(filename)+"</userdata>");
                                strXML.append("<userdata name=\"filename_path\">S</userdata>");
                                strXML.append("<cell></cell>");//GRID中显示的暂用
                                strXML.append("<cell>0</cell>");//grid中显示的暂用
                                int bomflag = 1;
                                String syspath = this.optSesEJB.getOptVal(tenantID,"DOCINFFILSYSDFTPTH");
                                for(int j=0;j<colnum_sqlbom.length;j++){
                                    if(colnum_sqlbom[j].equals("c_pic")){
                                        String img = "../images/none_image.gif";
                                        if(modid.equals("C")){
                                            if(!pic .trim().equals("")&&!pic .trim().equals("1")){
                                                if (!pic.trim().equals("")) {
                                                    String[] strA = pic.split(";");
                                                    String ext = strA[0].substring(strA[0]
                                                            .lastIndexOf(".") + 1, strA[0]
                                                            .length());
                                                    if (ext == null) {
                                                        ext = "";
                                                    } else {
                                                        ext = ext.trim();
                                                    }
                                                    ext = ext.toLowerCase();
                                                    if (!ext.equalsIgnoreCase("jpg")
                                                            && !ext.equalsIgnoreCase("gif")
                                                            && !ext.equalsIgnoreCase("png")
                                                            && !ext.equalsIgnoreCase("bmp")) {
                                                        img = "../image/other.gif";
                                                    } else {
                                                        String pic1 = strA[0].substring(0, strA[0].lastIndexOf("."))+"."+ext;
                                                        String destFilename = strA[0].substring(0, strA[0].lastIndexOf("."))
                                                            +"_"+ext+".jpg";
                                                        String path = syspath+"/Syvilio/"+contractnutmp+"/"+goonum_tmp+"/";
                                                        File srcFile = new File(path+pic1);
                                                        if(srcFile.exists()){
                                                            File destFile = new File(path+destFilename);
                                                            if(!destFile.exists()){
                                                                Thumbnail thum = new Thumbnail(path,strA[0]);
                                                                destFilename = thum.resizeFix(94,94);
                                                            }
                                                            img = "/enterdoc/Syvilio/"+contractnutmp+"/"+goonum_tmp+"/"+destFilename;
                                                        }
                                                    }
                                                }
                                            }else if(!strImg.equals("")){
                                                String imgpathsign = this.codSetSesF.getGooimgPathSign(goonum_tmp);
                                                if (imgpathsign == null){
                                                    imgpathsign="";
                                                }else{
                                                    imgpathsign = imgpathsign.trim();
                                                }
                                                String path = "";
                                                String ext = "";
                                                String [] strA = strImg.split(";");
                                                ext = strA[0].substring(strA[0].lastIndexOf(".")+1,strA[0].length());
                                                if(ext == null){
                                                    ext = "";
                                                }else{
                                                    ext = ext.trim();
                                                }
                                                ext = ext.toLowerCase();
                                                if(!ext.equalsIgnoreCase("jpg")&&!ext.equalsIgnoreCase("gif")&&!ext.equalsIgnoreCase("png")&&
                                                        !ext.equalsIgnoreCase("bmp")){
                                                    img = "../image/other.gif";
                                                }else{
                                                    if(imgpathsign.equals("D")){
                                                        String destFilename = strA[0].substring(0,strA[0].lastIndexOf(".")) +"_"+ext+".jpg";
                                                        path = syspath+"/goocodimg/"+goonum_tmp+"/";
                                                        File srcFile = new File(path+strA[0]);
                                                        if(srcFile.exists()){
                                                            File destFile = new File(path+destFilename);
                                                            if(!destFile.exists()){
                                                                Thumbnail thum = new Thumbnail(path,strA[0]);
                                                                destFilename = thum.resizeFix(94,94);
                                                            }
                                                            img = "/enterdoc/goocodimg/"+goonum_tmp+"/"+destFilename;
                                                        }
                                                    }else{
                                                        String destFilename = strImg.substring(0,strImg.lastIndexOf(".")) +"_"+ext+".jpg";
                                                        path =  EntSys.getJbossPath()+"EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
                                                        File srcFile = new File(path+strImg);
                                                        if(srcFile.exists()){
                                                            File destFile = new File(path+destFilename);
                                                            if(!destFile.exists()){
                                                                Thumbnail thum = new Thumbnail(path,strImg);
                                                                destFilename = thum.resizeFix(94,94);
                                                            }
                                                            img = "../image/goocodimg/"+destFilename;
                                                        }
                                                    }
                                                }
                                            }
                                        }else if(!pic.trim().equals("") && !strImg.equals("")){
                                            String imgpathsign = this.codSetSesF.getGooimgPathSign(goonum_tmp);
                                            if (imgpathsign == null){
                                                imgpathsign="";
                                            }else{
                                                imgpathsign = imgpathsign.trim();
                                            }
                                            String path = "";
                                            String ext = "";
                                            String [] strA = strImg.split(";");
                                            ext = strA[0].substring(strA[0].lastIndexOf(".")+1,strA[0].length());
                                            if(ext == null){
                                                ext = "";
                                            }else{
                                                ext = ext.trim();
                                            }
                                            ext = ext.toLowerCase();
                                            if(!ext.equalsIgnoreCase("jpg")&&!ext.equalsIgnoreCase("gif")&&!ext.equalsIgnoreCase("png")&&
                                                    !ext.equalsIgnoreCase("bmp")){
                                                img = "../image/other.gif";
                                            }else{
                                                if(imgpathsign.equals("D")){
                                                    String destFilename = strA[0].substring(0,strA[0].lastIndexOf(".")) +"_"+ext+".jpg";
                                                    path = syspath+"/goocodimg/"+goonum_tmp+"/";
                                                    File srcFile = new File(path+strA[0]);
                                                    if(srcFile.exists()){
                                                        File destFile = new File(path+destFilename);
                                                        if(!destFile.exists()){
                                                            Thumbnail thum = new Thumbnail(path,strA[0]);
                                                            destFilename = thum.resizeFix(94,94);
                                                        }
                                                        img = "/enterdoc/goocodimg/"+goonum_tmp+"/"+destFilename;
                                                    }
                                                }else{
                                                    String destFilename = strImg.substring(0,strImg.lastIndexOf(".")) +"_"+ext+".jpg";
                                                    path =  EntSys.getJbossPath()+"EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
                                                    File srcFile = new File(path+strImg);
                                                    if(srcFile.exists()){
                                                        File destFile = new File(path+destFilename);
                                                        if(!destFile.exists()){
                                                            Thumbnail thum = new Thumbnail(path,strImg);
                                                            destFilename = thum.resizeFix(94,94);
                                                        }
                                                        img = "../image/goocodimg/"+destFilename;
                                                    }
                                                }
                                            }
                                        }
                                        strXML.append("<cell>"+Utils.specialCharForXml(img+"^查看/修改图片"
                                            +"^^^imgedit(\""+timeNow +"\")")+"</cell>");
                                    }else if(modid.equals("C")&&colnum_sqlbom[j].equals("c_picmark")){
                                        String img = "../images/none_image.gif";
                                        String ext = picmark.substring(picmark.lastIndexOf(".")+1,picmark.length());
                                        if(ext == null){
                                            ext = "";
                                        }else{
                                            ext = ext.trim();
                                        }
                                        ext = ext.toLowerCase();
                                        if(!ext.equalsIgnoreCase("jpg")&&!ext.equalsIgnoreCase("gif")&&!ext.equalsIgnoreCase("png")&&
                                                !ext.equalsIgnoreCase("bmp")){
                                            img = "../image/other.gif";
                                        } else {
                                            String destFilename = picmark.substring(0,picmark.lastIndexOf("."))+"_"+ext+".jpg";
                                            String path = syspath+"/Syvilio/"+contractnutmp+"/"+goonum_tmp+"/mark/";
                                            File srcFile = new File(path+picmark);
                                            if(srcFile.exists()){
                                                File destFile = new File(path+destFilename);
                                                if(!destFile.exists()){
                                                    Thumbnail thum = new Thumbnail(path,picmark);
                                                    destFilename = thum.resizeFix(94,94);
                                                }
                                                img ="/enterdoc/Syvilio/"+contractnutmp+"/"+goonum_tmp+"/mark/"+destFilename;
                                            }
                                        }
                                        strXML.append("<cell>"+Utils.specialCharForXml(img+"^查看/修改图片"
                                            +"^^^imgeditMark(\""+timeNow +"\")")+"</cell>");
                                    }else if(modid.equals("C")&&colnum_sqlbom[j].equals("c_packpic")){
                                        String img = "../images/none_image.gif";
                                        String[] strA = packpic.split(";");
                                        String ext = strA[0].substring(strA[0].lastIndexOf(".")+1,strA[0].length());
                                        if(ext == null){
                                            ext = "";
                                        }else{
                                            ext = ext.trim();
                                        }
                                        ext = ext.toLowerCase();
                                        if(!ext.equalsIgnoreCase("jpg")&&!ext.equalsIgnoreCase("gif")&&!ext.equalsIgnoreCase("png")&&
                                                !ext.equalsIgnoreCase("bmp")){
                                            img = "../image/other.gif";
                                        } else {
                                            String pic1 = strA[0].substring(0, strA[0].lastIndexOf("."))+"."+ext;
                                            String destFilename = strA[0].substring(0,strA[0].lastIndexOf("."))+"_"+ext+".jpg";
                                            String path = syspath+"/Syvilio/"+contractnutmp+"/"+goonum_tmp+"/pack/";
                                            File srcFile = new File(path+pic1);
                                            if(srcFile.exists()){
                                                File destFile = new File(path+destFilename);
                                                if(!destFile.exists()){
                                                    try{Thumbnail thum = new Thumbnail(path,strA[0]);
                                                    destFilename = thum.resizeFix(94,94);}catch(Exception ex){
                                                         log.writeLog("ERROR", "", "", "SaleConSesBean", "Thumbnail", ex.getMessage());
                                                         destFilename = "";
                                                    }

                                                }
                                                if(destFilename!=null && !"".equals(destFilename))
                                                    img ="/enterdoc/Syvilio/"+contractnutmp+"/"+goonum_tmp+"/pack/"+destFilename;
                                                else
                                                    img ="../images/none_image.gif";
                                            }
                                        }
                                        strXML.append("<cell>"+Utils.specialCharForXml(img+"^查看/修改图片"
                                            +"^^^imgeditPack(\""+timeNow +"\")")+"</cell>");
                                    }else if(modid.equals("C")&&colnum_sqlbom[j].equals("c_picmarkc")){
                                        String img = "../images/none_image.gif";
                                        String ext = picmarkc.substring(picmarkc.lastIndexOf(".")+1,picmarkc.length());
                                        if(ext == null){
                                            ext = "";
                                        }else{
                                            ext = ext.trim();
                                        }
                                        ext = ext.toLowerCase();
                                        if(!ext.equalsIgnoreCase("jpg")&&!ext.equalsIgnoreCase("gif")&&!ext.equalsIgnoreCase("png")&&
                                                !ext.equalsIgnoreCase("bmp")){
                                            img = "../image/other.gif";
                                        } else {
                                            String destFilename = picmarkc.substring(0,picmarkc.lastIndexOf("."))+"_"+ext+".jpg";
                                            String path = syspath+"/Syvilio/"+contractnutmp+"/"+goonum_tmp+"/markc/";
                                            File srcFile = new File(path+picmarkc);
                                            if(srcFile.exists()){
                                                File destFile = new File(path+destFilename);
                                                if(!destFile.exists()){
                                                    Thumbnail thum = new Thumbnail(path,picmarkc);
                                                    destFilename = thum.resizeFix(94,94);
                                                }
                                                img ="/enterdoc/Syvilio/"+contractnutmp+"/"+goonum_tmp+"/markc/"+destFilename;
                                            }
                                        }
                                        strXML.append("<cell>"+Utils.specialCharForXml(img+"^查看/修改图片"
                                            +"^^^imgeditMarkc(\""+timeNow +"\")")+"</cell>");
                                    }else if(j ==picmark_flag && !modid.equals("C")){
                                        String img = "../images/none_image.gif";
                                        strXML.append("<cell>"+Utils.specialCharForXml(img+"^查看/修改图片"
                                            +"^^^imgeditMark(\""+timeNow +"\")")+"</cell>");
                                    }else if(j ==picmarkc_flag && !modid.equals("C")){
                                        String img = "../images/none_image.gif";
                                        strXML.append("<cell>"+Utils.specialCharForXml(img+"^查看/修改图片"
                                            +"^^^imgeditMarkc(\""+timeNow +"\")")+"</cell>");
                                    }else if(j ==packpic_flag && !modid.equals("C")){
                                        String img = "../images/none_image.gif";
                                        strXML.append("<cell>"+Utils.specialCharForXml(img+"^查看/修改图片"
                                            +"^^^imgeditPack(\""+timeNow +"\")")+"</cell>");
                                    }else if(j==filename_num){
                                        strXML.append("<cell>"+Utils.specialCharForXml("../image/edit.gif^相关文档^^^openFilenameUpd(\""+String.valueOf(timeNow)+"\")")+"</cell>");
                                    }else{
                                        strXML.append("<cell>"+Utils.specialCharForXml(al.get(j+bomflag)==null?"":al.get(j+bomflag).toString().trim())+"</cell>");
                                    }
                                }
                            }

                            strXML.append("</row>");
                        }
                    }
                }
                strXML.append("</rows>");
                strXML.append("</metadata>");
                HashMap hmgc = null;
                strXML.append("<metadata category=\"grid\">");
                strXML.append("<rows name=\"grid3\">");
                if("C".equals(modid)){//明细－－配件
                    arraylist = modSes.getColPrpViaModNum(tenantID,"T0105_edit_songoo","c_qryord",""," and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ","");
                    String[] colnums = new String[arraylist.size()];
                    for(int i=0;i<arraylist.size();i++){
                        c_colnum = ((ArrayList)arraylist.get(i)).get(12)==null?"":
                            ((ArrayList)arraylist.get(i)).get(12).toString().trim();
                        colnums[i] = c_colnum;
                        if(c_colnum.equals("c_pic")){
                            pic_flag = i;
                        }else if(c_colnum.equals("c_goonum")){
                            goonum_flag = i;
                        }else if(c_colnum.equals("c_filename")){
                            filename_num = i;
                        }
                    }
                    if(billnos.length != 1){
                        where = " ";
                        for(int i=0;i<billnos.length;i++){
                            if("C".equals(modid))
                                where += "(mt.c_contractnum ='"+billnos[i]+"' and mt.c_oriseqno = '"+seqnos[i]+"') or ";
                            else
                                where += "(mt.c_quotnum ='"+billnos[i]+"' and mt.c_oriseqno = '"+seqnos[i]+"') or ";
                        }
                        where = where.substring(0,where.lastIndexOf("or"));
                        where = " where ("+where+")";
                    }else{
                        if("C".equals(modid))
                            where = " where mt.c_contractnum ='"+billno+"' and mt.c_oriseqno = '"+seqno+"'";
                        else
                            where = " where mt.c_quotnum ='"+billno+"' and mt.c_oriseqno = '"+seqno+"'";
                    }
                    if(colnums!=null){
                        hmgc = getHistoryDetailSongoo2(tenantID,colnums,modid,where);
                        Vector vcd = null;
                        int cnt = 0;
                        if(null != hmgc){
                            vcd = (Vector)hmgc.get("vct");
                            cnt = Integer.parseInt((String) hmgc.get("allCount"));
                        }
                        if (cnt > 0) {
                            for (int i = 0; i < cnt; i++) {
                                ArrayList al = (ArrayList)vcd.get(i);
                                if(null != al){
                                    Date date = new Date();
                                    String pic = "";
                                    String	goonum = "";
                                    pic = (al.get(pic_flag+1)==null?"":al.get(pic_flag+1).toString().trim());
                                    goonum = (al.get(goonum_flag+1)==null?"":al.get(goonum_flag+1).toString().trim());
                                    String oriseqno = "";
                                    for(int n=0;n<goonums.length;n++){
                                        if(goonum.equals(goonums[n])){
                                            oriseqno = oriseqnos[n];
                                            break;
                                        }
                                    }
                                    String strImg = this.codSetSesF.getOneGooImg(goonum);
                                    if(strImg == null){
                                        strImg = "";
                                    }
                                    long timeNow = date.getTime()+i;
                                    strXML.append("<row id=\""+String.valueOf(timeNow)+"\">");
                                    strXML.append("<userdata name=\"pic\">"+Utils.specialCharForXml(pic)+"</userdata>");
                                    strXML.append("<userdata name=\"pic_path\">G</userdata>");
                                    strXML.append("<userdata name=\"filename\"></userdata>");
                                    strXML.append("<userdata name=\"filename_path\">S</userdata>");
                                    strXML.append("<cell></cell>");//GRID中显示的暂用
                                    strXML.append("<cell>0</cell>");//grid中显示的暂用
                                    strXML.append("<cell>"+oriseqno+"</cell>");//grid中显示的暂用
                                    for(int j=1;j<colnums.length+1;j++){
                                        if(colnums[j-1].equals("c_pic")){
                                            String img = "../images/none_image.gif";
                                            if(!pic .trim().equals("")){
                                                String syspath = this.optSesEJB.getOptVal(tenantID,"DOCINFFILSYSDFTPTH");
                                                if(!strImg.equals("")){
                                                    String imgpathsign = this.codSetSesF.getGooimgPathSign(goonum);
                                                    if (imgpathsign == null){
                                                        imgpathsign="";
                                                    }else{
                                                        imgpathsign = imgpathsign.trim();
                                                    }
                                                    String path = "";
                                                    String ext = "";
                                                    String [] strA = strImg.split(";");
                                                    ext = strA[0].substring(strA[0].lastIndexOf(".")+1,strA[0].length());
                                                    if(ext == null){
                                                        ext = "";
                                                    }else{
                                                        ext = ext.trim();
                                                    }
                                                    ext = ext.toLowerCase();
                                                    if(!ext.equalsIgnoreCase("jpg")&&!ext.equalsIgnoreCase("gif")&&!ext.equalsIgnoreCase("png")&&
                                                            !ext.equalsIgnoreCase("bmp")){
                                                        img = "../image/other.gif";
                                                    }else{
                                                        if(imgpathsign.equals("D")){
                                                            String destFilename = strA[0].substring(0,strA[0].lastIndexOf(".")) +"_"+ext+".jpg";
                                                            path = syspath+"/goocodimg/"+goonum+"/";
                                                            File srcFile = new File(path+strA[0]);
                                                            if(srcFile.exists()){
                                                                File destFile = new File(path+destFilename);
                                                                if(!destFile.exists()){
                                                                    Thumbnail thum = new Thumbnail(path,strA[0]);
                                                                    destFilename = thum.resizeFix(94,94);
                                                                }
                                                                img = "/enterdoc/goocodimg/"+goonum+"/"+destFilename;
                                                            }
                                                        }else{
                                                            String destFilename = strImg.substring(0,strImg.lastIndexOf(".")) +"_"+ext+".jpg";
                                                            path =  EntSys.getJbossPath()+"EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
                                                            File srcFile = new File(path+strImg);
                                                            if(srcFile.exists()){
                                                                File destFile = new File(path+destFilename);
                                                                if(!destFile.exists()){
                                                                    Thumbnail thum = new Thumbnail(path,strImg);
                                                                    destFilename = thum.resizeFix(94,94);
                                                                }
                                                                img = "../image/goocodimg/"+destFilename;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            strXML.append("<cell>"+Utils.specialCharForXml(img+"^查看/修改图片"
                                                +"^^^imgedit2(\""+String.valueOf(timeNow) +"\")")+"</cell>");
                                        }else if(colnums[j-1].equals("c_splnam")){
                                            strXML.append("<cell>"+Utils.specialCharForXml(al.get(j)==null?"":al.get(j).toString().trim())+"</cell>");
                                        }
                                        else if(colnums[j-1].equals("c_filename")){
                                            strXML.append("<cell>"+Utils.specialCharForXml("../image/edit.gif^相关文档^^^openFilenameUpd(\""+String.valueOf(timeNow)+"\")")+"</cell>");
                                        }else{
                                            strXML.append("<cell>"+Utils.specialCharForXml(al.get(j)==null?"":al.get(j).toString().trim())+"</cell>");
                                        }
                                    }
                                }

                                strXML.append("</row>");
                            }
                        }
                    }

                }else{//明细－－配件
                    if(billnos.length != 1){
                        where = " ";
                        for(int i=0;i<billnos.length;i++){
                            if("C".equals(modid))
                                where += "(mt.c_contractnum ='"+billnos[i]+"' and mt.c_oriseqno = '"+seqnos[i]+"') or ";
                            else
                                where += "(mt.c_quotnum ='"+billnos[i]+"' and mt.c_oriseqno = '"+seqnos[i]+"') or ";
                        }
                        where = where.substring(0,where.lastIndexOf("or"));
                        where = " where ("+where+")";
                    }else{
                        if("C".equals(modid))
                            where = " where mt.c_contractnum ='"+billno+"' and mt.c_oriseqno = '"+seqno+"'";
                        else
                            where = " where mt.c_quotnum ='"+billno+"' and mt.c_oriseqno = '"+seqno+"'";
                    }
                    if(colnum_sqlbom!=null){
                        hmgc = getHistoryDetailSongoo(tenantID,colnum_sqlbom,modid,where);
                        Vector vcd = null;
                        int cnt = 0;
                        if(null != hmgc){
                            vcd = (Vector)hmgc.get("vct");
                            cnt = Integer.parseInt((String) hmgc.get("allCount"));
                        }
                        if (cnt > 0) {
                            for (int i = 0; i < cnt; i++) {
                                ArrayList al = (ArrayList)vcd.get(i);
                                if(null != al){
                                    int bomflag = 0;
                                    Date date = new Date();
                                    String pic = "";
                                    String	goonum = "";
                                    if(pic_flag<c_otherqtyNum&&pic_flag<goonum_flag){//c_pic在c_otherqty和c_goonum前面的
                                        pic = (al.get(pic_flag)==null?"":al.get(pic_flag).toString().trim());
                                        goonum = (al.get(goonum_flag)==null?"":al.get(goonum_flag).toString().trim());
                                    }else if(pic_flag<c_otherqtyNum&&pic_flag>goonum_flag){//c_pic在c_goonum后面的
                                        pic = (al.get(pic_flag)==null?"":al.get(pic_flag).toString().trim());
                                        goonum = (al.get(goonum_flag)==null?"":al.get(goonum_flag).toString().trim());
                                    }
                                    pic = (al.get(pic_flag)==null?"":al.get(pic_flag).toString().trim());
                                    goonum = (al.get(goonum_flag)==null?"":al.get(goonum_flag).toString().trim());
                                    String strImg = this.codSetSesF.getOneGooImg(goonum);
                                    if(strImg == null){
                                        strImg = "";
                                    }
                                    long timeNow = date.getTime()+i;
                                    strXML.append("<row id=\""+String.valueOf(timeNow)+"\">");
                                    strXML.append("<userdata name=\"pic\">"+Utils.specialCharForXml(pic)+"</userdata>");
                                    strXML.append("<userdata name=\"pic_path\">G</userdata>");
                                    strXML.append("<userdata name=\"filename\"></userdata>");
                                    strXML.append("<userdata name=\"filename_path\">S</userdata>");
                                    strXML.append("<cell></cell>");//GRID中显示的暂用
                                    strXML.append("<cell>0</cell>");//grid中显示的暂用
                                    for(int j=0;j<colnum_sqlbom.length;j++){
                                        if(colnum_sqlbom[j].equals("c_pic")){
                                            String img = "../images/none_image.gif";
                                            if(!pic .trim().equals("")){
                                                String syspath = this.optSesEJB.getOptVal(tenantID,"DOCINFFILSYSDFTPTH");
                                                if(!strImg.equals("")){
                                                    String imgpathsign = this.codSetSesF.getGooimgPathSign(goonum);
                                                    if (imgpathsign == null){
                                                        imgpathsign="";
                                                    }else{
                                                        imgpathsign = imgpathsign.trim();
                                                    }
                                                    String path = "";
                                                    String ext = "";
                                                    String [] strA = strImg.split(";");
                                                    ext = strA[0].substring(strA[0].lastIndexOf(".")+1,strA[0].length());
                                                    if(ext == null){
                                                        ext = "";
                                                    }else{
                                                        ext = ext.trim();
                                                    }
                                                    ext = ext.toLowerCase();
                                                    if(!ext.equalsIgnoreCase("jpg")&&!ext.equalsIgnoreCase("gif")&&!ext.equalsIgnoreCase("png")&&
                                                            !ext.equalsIgnoreCase("bmp")){
                                                        img = "../image/other.gif";
                                                    }else{
                                                        if(imgpathsign.equals("D")){
                                                            String destFilename = strA[0].substring(0,strA[0].lastIndexOf(".")) +"_"+ext+".jpg";
                                                            path = syspath+"/goocodimg/"+goonum+"/";
                                                            File srcFile = new File(path+strA[0]);
                                                            if(srcFile.exists()){
                                                                File destFile = new File(path+destFilename);
                                                                if(!destFile.exists()){
                                                                    Thumbnail thum = new Thumbnail(path,strA[0]);
                                                                    destFilename = thum.resizeFix(94,94);
                                                                }
                                                                img = "/enterdoc/goocodimg/"+goonum+"/"+destFilename;
                                                            }
                                                        }else{
                                                            String destFilename = strImg.substring(0,strImg.lastIndexOf(".")) +"_"+ext+".jpg";
                                                            path =  EntSys.getJbossPath()+"EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
                                                            File srcFile = new File(path+strImg);
                                                            if(srcFile.exists()){
                                                                File destFile = new File(path+destFilename);
                                                                if(!destFile.exists()){
                                                                    Thumbnail thum = new Thumbnail(path,strImg);
                                                                    destFilename = thum.resizeFix(94,94);
                                                                }
                                                                img = "../image/goocodimg/"+destFilename;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            strXML.append("<cell>"+Utils.specialCharForXml(img+"^查看/修改图片"
                                                +"^^^imgedit2(\""+String.valueOf(timeNow) +"\")")+"</cell>");
                                        }else if(colnum_sqlbom[j].equals("c_otherqty")){
                                            strXML.append("<cell>"+Utils.specialCharForXml(al.get(j+bomflag)==null?"":al.get(j+bomflag).toString().trim())+"</cell>");
                                            strXML.append("<cell>"+Utils.specialCharForXml(al.get(j+bomflag+1)==null?"":al.get(j+bomflag+1).toString().trim())+"</cell>");
                                            bomflag ++;
                                        }else if(colnum_sqlbom[j].equals("c_goonum")){
                                            String strTmp = al.get(j+bomflag)==null?"":al.get(j+bomflag).toString().trim();
                                            strXML.append("<cell>"+Utils.specialCharForXml(al.get(j+bomflag)==null?"":al.get(j+bomflag).toString().trim())+"</cell>");
                                            bomflag ++ ;
                                            strXML.append("<cell>"+Utils.specialCharForXml(al.get(j+bomflag)==null?"":al.get(j+bomflag).toString().trim())+"</cell>");
                                            bomflag ++ ;
                                            strXML.append("<cell>"+Utils.specialCharForXml(al.get(j+bomflag)==null?"":al.get(j+bomflag).toString().trim())+"</cell>");
                                        }else if(colnum_sqlbom[j].equals("c_splnam")){
                                            strXML.append("<cell>"+Utils.specialCharForXml(al.get(j+bomflag)==null?"":al.get(j+bomflag).toString().trim())+"</cell>");
                                        }
                                        else if(colnum_sqlbom[j].equals("c_filename")){
                                            strXML.append("<cell>"+Utils.specialCharForXml("../image/edit.gif^相关文档^^^openFilenameUpd(\""+String.valueOf(timeNow)+"\")")+"</cell>");
                                        }else{
                                            strXML.append("<cell>"+Utils.specialCharForXml(al.get(j+bomflag)==null?"":al.get(j+bomflag).toString().trim())+"</cell>");
                                        }
                                    }
                                }

                                strXML.append("</row>");
                            }
                        }
                    }
                }
                strXML.append("</rows>");
                strXML.append("</metadata>");
            }
            strXML.append("</root>");
            return strXML;

        }catch (Exception onfex) {
            System.out.println("SaleConSesBean-->getConAndQuoHistoryDetail-->strXML=" + strXML);
            String error = codsetf.ExceptionHandle.exceptionHandle(3, onfex.getMessage());
            log.writeLog("ERROR", "", "", "SaleConSesBean", "getConAndQuoHistoryDetail", onfex.getMessage());
            throw new EJBException(error);
        }
    }

    //将查询条件放入HashMap后调用searchOrderShip(HashMap)
    public StringBuffer searchOrderShip(String tenantID,String usr_id,String usrName,
    		String bdate,String edate,String stfnum,String gesnam,String gescod,String regnum,String productid,String contractnum,String shipmentnum,String chk1,String standard,
    		int pageCount,int pageIndex,String colid,String strorder){
    	 HashMap hmpa = new HashMap();
    	 hmpa.put("tenantID", tenantID);
    	 hmpa.put("usr_id", usr_id);
    	 hmpa.put("usrName",usrName);
    	 hmpa.put("bdate", bdate);
    	 hmpa.put("edate", edate);
    	 hmpa.put("stfnum", stfnum);
    	 hmpa.put("gesnam", gesnam);
    	 hmpa.put("gescod", gescod);
    	 hmpa.put("regnum", regnum);
    	 hmpa.put("productid", productid);
    	 hmpa.put("contractnum", contractnum);
    	 hmpa.put("shipmentnum", shipmentnum);
    	 hmpa.put("chk1", chk1);
    	 hmpa.put("standard", standard);
    	 hmpa.put("pageCount", pageCount);
    	 hmpa.put("pageIndex", pageIndex);
    	 hmpa.put("colid", colid);
    	 hmpa.put("strorder", strorder);
    	 return searchOrderShip(hmpa);
    }
}
