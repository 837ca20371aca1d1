package syvilio;

import codsetf.CodSetSesFBean;
import common.log.Logger;
import common.utils.Thumbnail;
import common.utils.Utils;
import enterbean.EntSys;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import javax.ejb.EJBException;

/**
 * Sale contract session bean. Builds the XML grid of contract parts,
 * with image cells and row data, for a given contract.
 */
public class SaleConSesBean {

    /**
     * These beans start as null and must be set before getContractPartForXML runs. Otherwise the
     * NullPointerException surfaces as an EJBException.
     */
    static Logger log = new Logger();
    OptSesEJBBean optSesEJB = null;
    ModSesBean modSes = null;
    CodSetSesFBean codSetSesF = null;

    /**
     * Builds the grid XML of contract parts for one goods number. Each row holds the seqno, a
     * picture flag and one cell per open column of module modNum.
     */
    public StringBuffer getContractPartForXML(String goonum,String fagoonum,String tenantID,String seqno,String modNum){
        
         StringBuffer strXML = new StringBuffer("");
         HashMap hm = null;
        
         String[] colnum_sqlbom=null;
        try {
            // A null tenant becomes "" so that the trim below cannot throw.
            if(tenantID==null||"".equals(tenantID)){
                tenantID = "";
            }
            tenantID = tenantID.trim();
            // Only columns whose c_openflg is 'Y' or '1' are included, ordered by c_qryord.
            // Element 12 of each entry is the column name.
            ArrayList arraylist = modSes.getColPrpViaModNum(tenantID, modNum,"c_qryord", "", " and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ", "");
            String c_colnum = "";
            colnum_sqlbom = new String[arraylist.size()];
            int pic_flag    = 0;//图片
            int goonum_flag = 0;//料件编号
            
            for(int i=0;i<arraylist.size();i++){
                c_colnum = ((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();
                colnum_sqlbom[i] = c_colnum;
                    if(c_colnum.equals("c_pic")){
                        pic_flag=i;//获取图片的索引
                    }else if(c_colnum.equals("c_songoonum")){
                        goonum_flag=i;//获取料件编号的索引
                    }else if(c_colnum.equals("c_otherqty")){//判断是否备品备件
                     
                    }
            }
            strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            strXML.append("<root>");
            strXML.append("<metadata category=\"grid\">");
            // The quote module fills grid2 and every other module fills grid3. The caller's grid
            // name must match.
            if(modNum.equals("Quotegask_edit_songo"))
                strXML.append("<rows name=\"grid2\">");
            else
                strXML.append("<rows name=\"grid3\">");
            if(colnum_sqlbom!=null){
                hm = getConPartBygoonum(goonum,fagoonum, tenantID,seqno,modNum);
                Vector vcd=null;
                if(hm!=null && !hm.equals("")){
                    vcd = (Vector)hm.get("vct");
                }
                // allCount must be a numeric string. If hm is null or the value does not parse,
                // the exception is rethrown below as an EJBException.
                int cnt = Integer.parseInt((String)hm.get("allCount"));
                if(cnt>0){
                    ArrayList al;
                    for(int i=0;i<cnt;i++){
                        // vcd must hold at least allCount rows, or get(i) throws.
                        al = (ArrayList)vcd.get(i);
                        if(al!=null){
                            Date date = new Date();
                            String oriseqno = al.get(0)==null?"":al.get(0).toString().trim();//读取的seqno
                            // Row values are shifted one place after the leading seqno, so column
                            // index pic_flag is read at pic_flag+1. If no c_pic column is
                            // configured, pic_flag stays 0 and the first configured column is read
                            // instead.
                            String pic = al.get(pic_flag+1)==null?"":al.get(pic_flag+1).toString().trim();
                            if(pic==null)
                                pic = "";
                            // Any non-empty picture value becomes the flag "1", so only presence
                            // is sent in the pic userdata.
                            if(!pic.equals("")){
                                pic = "1";
                            }
                            //料件编号
                            String goonum_tmp = "";
                                if(modNum.equals("Quotegask_edit_songo"))
                                     goonum_tmp = al.get(goonum_flag+1)==null?"":al.get(goonum_flag+2).toString().trim();//料件编号
                                else
                                     goonum_tmp = al.get(goonum_flag+1)==null?"":al.get(goonum_flag+1).toString().trim();//料件编号
                            
                            String strImg     = codSetSesF.getOneGooImg(goonum_tmp);
                            if(strImg==null)
                                strImg     = "";
                            
                            // Adding the row index keeps ids distinct within one call. Each row
                            // takes a fresh time t at least as large as the previous row's, so row
                            // 2 gets t+2 and ids strictly increase. The same id is passed to the
                            // image edit handler.
                            long timeNow = date.getTime()+i;
                            strXML.append("<row id=\""+String.valueOf(timeNow)+"\">");
                            strXML.append("<userdata name=\"pic\">"+Utils.specialCharForXml(pic) + "</userdata>");
                            strXML.append("<userdata name=\"pic_path\">G</userdata>");//料件图片
                            if(modNum.equals("Quotegask_edit_songo")){
                                strXML.append("<userdata name=\"filename\"></userdata>");
                            }
                            // These three fixed cells (empty, 0, seqno) come before the configured
                            // columns. The grid's column layout must keep this order.
                            strXML.append("<cell></cell>");
                            strXML.append("<cell>0</cell>");
                            strXML.append("<cell>"+oriseqno+"</cell>");
                            String quotgesasknum = "";
                            // The loop starts at 1 because al.get(0) holds the seqno. Configured
                            // column j-1 therefore reads al.get(j), so the order of colnum_sqlbom
                            // must match the order of values in each row.
                            for(int j=1;j<colnum_sqlbom.length+1;j++){//赋值每一个CELL
                                if(colnum_sqlbom[j-1].equals("c_pic")){
                                    String img         = "../images/none_image.gif";
                                    if(!pic.trim().equals("")){
                                        String syspath     = optSesEJB.getOptVal(tenantID, "DOCINFFILSYSDFTPTH");
                                        if (!strImg.equals("")) {
                                            if(modNum.equals("Quotegask_edit_songo")){//询价单
                                                String imgpathsign = codSetSesF.getGooimgPathSign(goonum_tmp);
                                                if(imgpathsign==null)
                                                    imgpathsign = "";
                                                else
                                                    imgpathsign = imgpathsign.trim();

                                                String path = "";
                                                String destFilename = "";
                                                String ext = "";

                                                // Only the first name in the ";"-separated list is
                                                // used for the thumbnail.
                                                String[] strA = strImg.split(";");
                                                
                                                ext = strA[0].substring(strA[0].lastIndexOf(".") + 1, strA[0].length());
                                                if(ext==null)
                                                    ext = "";
                                                else
                                                    ext = ext.trim();
                                                ext = ext.toLowerCase();
                                                // Only these four extensions get a 94x94 thumbnail.
                                                // Any other extension shows other.gif.
                                                if(ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("bmp")){
                                                    // Sign "D" means the image sits in a per-part folder
                                                    // under the DOCINFFILSYSDFTPTH option path and is
                                                    // served from /enterdoc. Any other sign uses the
                                                    // image folder of the deployed web application.
                                                    if(imgpathsign.equals("D")){
                                                        destFilename = strA[0].substring(0, strA[0].lastIndexOf("."))+"_"+ext+".jpg";
                                                        path = syspath + "/goocodimg/" + goonum_tmp + "/";
                                                        File srcFile = new File(path + strA[0]);//原文件

                                                        // If the source file is missing, img keeps the
                                                        // none_image.gif default set for the cell.
                                                        if (srcFile.exists()) {
                                                            File destFile = new File(path + destFilename);//目标文件
                                                            //如果目标文件不存在
                                                            if (!destFile.exists()) {
                                                                Thumbnail thum = new Thumbnail(path, strA[0]);
                                                                // The name returned by resizeFix is used, not the
                                                                // computed one, so the link points at whatever file
                                                                // the thumbnail step wrote.
                                                                destFilename = thum.resizeFix(94, 94);//改变图片大小返回图片名称
                                                            }
                                                            img = "/enterdoc/goocodimg/" + goonum_tmp + "/" + destFilename;
                                                        }
                                                    }else{
                                                        destFilename = strImg.substring(0, strImg.lastIndexOf("."))+"_"+ext+".jpg";
                                                        path = EntSys.getJbossPath() + "EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
                                                        File srcFile = new File(path + strImg);//原文件
                                                        if (srcFile.exists()) {
                                                            File destFile = new File(path + destFilename);//目标文件
                                                            //如果目标文件不存在
                                                            if (!destFile.exists()) {
                                                                Thumbnail thum = new Thumbnail(path, strImg);
                                                                destFilename = thum.resizeFix(94, 94);//改变图片大小返回图片名称
                                                            }
                                                            img = "../image/goocodimg/" + destFilename;
                                                        }
                                                    }
                                                }else{
                                                    img = "../image/other.gif";
                                                }
                                                
                                            }else{
                                                String imgpathsign = codSetSesF.getGooimgPathSign(goonum_tmp);
                                                if(imgpathsign==null)
                                                    imgpathsign = "";
                                                else
                                                    imgpathsign = imgpathsign.trim();

                                                String path = "";
                                                String destFilename = "";
                                                String ext = "";

                                                String[] strA = strImg.split(";");
                                                
                                                ext = strA[0].substring(strA[0].lastIndexOf(".") + 1, strA[0].length());
                                                if(ext==null)
                                                    ext = "";
                                                else
                                                    ext = ext.trim();
                                                ext = ext.toLowerCase();
                                                if(ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("bmp")){
                                                    if(imgpathsign.equals("D")){
                                                        destFilename = strA[0].substring(0, strA[0].lastIndexOf("."))+"_"+ext+".jpg";
                                                        path = syspath + "/goocodimg/" + goonum_tmp + "/";
                                                        File srcFile = new File(path + strA[0]);//原文件

                                                        if (srcFile.exists()) {
                                                            File destFile = new File(path + destFilename);//目标文件
                                                            //如果目标文件不存在
                                                            if (!destFile.exists()) {
                                                                Thumbnail thum = new Thumbnail(path, strA[0]);
                                                                destFilename = thum.resizeFix(94, 94);//改变图片大小返回图片名称
                                                            }
                                                            img = "/enterdoc/goocodimg/" + goonum_tmp + "/" + destFilename;
                                                        }
                                                    }else{
                                                         destFilename = strA[0].substring(0, strA[0].lastIndexOf("."))+"_"+ext+".jpg";
                                                        path = EntSys.getJbossPath() + "EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
                                                        File srcFile = new File(path + strA[0]);//原文件

                                                        if (srcFile.exists()) {
                                                            File destFile = new File(path + destFilename);//目标文件
                                                            //如果目标文件不存在
                                                            if (!destFile.exists()) {
                                                                Thumbnail thum = new Thumbnail(path, strA[0]);
                                                                destFilename = thum.resizeFix(94, 94);//改变图片大小返回图片名称
                                                            }
                                                            img = "../image/goocodimg/" + destFilename;
                                                        }
                                                    }
                                                }else{
                                                    img = "../image/other.gif";
                                                }
                                            }
                                        }
                                    }

                                    
                                    if(modNum.equals("Quotegask_edit_songo"))//询价单
                                       strXML.append("<cell>" + Utils.specialCharForXml(img+"^查看/修改图片^^^imgedit(\""+String.valueOf(timeNow)+"\")") + "</cell>");
                                    else
                                       strXML.append("<cell>" + Utils.specialCharForXml(img+"^查看/修改图片^^^imgedit2(\""+String.valueOf(timeNow)+"\")") + "</cell>");
                                }
                                else if(colnum_sqlbom[j-1].equals("c_splnam")){
                                    strXML.append("<cell>"+Utils.specialCharForXml(al.get(j)==null?"":al.get(j).toString().trim())+"</cell>");
                                }else if(colnum_sqlbom[j-1].equals("c_clsnam")){
                                    strXML.append("<cell>"+Utils.specialCharForXml(al.get(j)==null?"":al.get(j).toString().trim())+"</cell>");
                                }else if(colnum_sqlbom[j-1].equals("c_followmannam")&&modNum.equals("Quotegask_edit_songo")){//询价单
                                    // The "^seleFollownam" suffix is added only when the value is
                                    // non-null. A null value gives an empty cell.
                                    strXML.append("<cell>"+Utils.specialCharForXml(al.get(j)==null?"":al.get(j).toString().trim()+"^seleFollownam")+"</cell>");//跟进人名称
                                }else
                                   strXML.append("<cell>"+Utils.specialCharForXml(al.get(j)==null?"":al.get(j).toString().trim())+"</cell>");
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
            // The partial XML is only printed, never returned. Any failure reaches the caller as
            // an EJBException carrying the handled message.
            System.out.println("SaleConSesBean-->getContractPartForXML-->strXML="+strXML);
            String error = codsetf.ExceptionHandle.exceptionHandle(3, onfex.getMessage());
            log.writeLog("ERROR", "", "", "SaleConSesBean", "getContractPartForXML", onfex.getMessage());
            throw new EJBException(error);
        }
        return strXML;
    }

}
