package syvilio;

import codsetf.CodSetSesFBean;
import common.log.Logger;
import java.util.ArrayList;
import java.util.HashMap;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class SaleConSesBean {
    static Logger log = new Logger();
    CodSetSesFBean codSetSesF = null;
    
    /**
     * Builds the paths of up to three pictures of a good in a sale contract.
     * The first entry of the ';'-separated picture list is skipped; missing
     * pictures are filled with empty strings.
     */
    public HashMap getLastPic(String strcontractnum,String goocod,String pic){
        HashMap hm = new HashMap();
        
        String strSql = "";
        String strcolumns = "";
        ArrayList al = new ArrayList();
        String pic1 = "";
        try {
            pic1 = pic;
            
            if(pic1.equals("1")){//FG 通过goocod取图片
                String pic_name = "";
                String pic_v = codSetSesF.getOneGooImg(goocod);
                // split drops trailing empty entries, so "a;b;" gives length 2 and ";" gives
                // length 0. Entry 0 is never used as a picture name.
                String[] pic_a = pic_v.split(";");
                int pic_size = pic_a.length;
                // Every branch adds exactly three entries, one per name in strcolumns, with ""
                // where no picture exists.
                if (pic_size == 0 || pic_size == 1) {
                    for (int i = 0; i < 3; i++) {
                            al.add("");
                        
                    }
                }else if(pic_size == 2){
                    for (int i = 0; i < 3; i++) {
                        if(i==0){
                        String docnum="/enterdoc/goocodimg";
                        pic_name = docnum+"/"+goocod+"/"+pic_a[1];
                        al.add(pic_name);
                        }else{
                            al.add("");
                        }
                    }
                }else if(pic_size == 3){
                    for (int i = 0; i < 3; i++) {
                        if(i==0){
                            String docnum="/enterdoc/goocodimg";
                            pic_name = docnum+"/"+goocod+"/"+pic_a[1];
                            al.add(pic_name);
                        }else if(i==1){
                            String docnum="/enterdoc/goocodimg";
                            pic_name = docnum+"/"+goocod+"/"+pic_a[2];
                            al.add(pic_name);
                        }else{
                            al.add("");
                        }
                    }
                }else{//>3
                    // Only entries 1 to 3 are used. For "x;a;b;c;d", "d" is ignored.
                    for (int i = 1; i < 4; i++) {
                        String docnum = "/enterdoc/goocodimg";
                        pic_name = docnum+"/"+goocod+"/"+pic_a[i];
                        al.add(pic_name);
                    }
                }
                                
            }
            else if(!pic1.equals("1")){//UG
                String pic_name = "";
                String pic_v = pic1;
                String[] pic_b = pic_v.split(";");
                int pic_size = pic_b.length;
                if (pic_size == 0 || pic_size == 1) {
                        for (int i = 0; i < 3; i++) {
                                al.add("");
                            
                        }
                }else if(pic_size == 2){
                    for (int i = 0; i < 3; i++) {
                        if(i==0){
                        String docnum="/enterdoc/Syvilio";
                        // For contract C1, good G1 and pic ";p.jpg", the result is
                        // "/enterdoc/Syvilio/C1/G1/p.jpg", "", "".
                        pic_name = docnum+"/"+strcontractnum+"/"+goocod+"/"+pic_b[1];
                        al.add(pic_name);
                        }else{
                            al.add("");
                        }
                    }
                }else if(pic_size == 3){
                    for (int i = 0; i < 3; i++) {
                        if(i==0){
                            String docnum="/enterdoc/Syvilio";
                            pic_name = docnum+"/"+strcontractnum+"/"+goocod+"/"+pic_b[1];
                            al.add(pic_name);
                        }else if(i==1){
                            String docnum="/enterdoc/Syvilio";
                            pic_name = docnum+"/"+strcontractnum+"/"+goocod+"/"+pic_b[2];
                            al.add(pic_name);
                        }else{
                            al.add("");
                        }
                    }
                }else{//>3
                    for (int i = 1; i < 4; i++) {
                        String docnum = "/enterdoc/Syvilio";
                        pic_name = docnum+"/"+strcontractnum+"/"+goocod+"/"+pic_b[i];
                        al.add(pic_name);
                    }
                }                
            }
            
            // The column order matches the order of paths in Record.
            strcolumns = "pic2,pic3,pic4";
            
            hm.put("Record", al);
            hm.put("columns", strcolumns);
        } catch (Exception ex) {
            System.out.println("Quotation-->getOneQuotationdBomPrint-->strSql="+strSql);
            log.writeLog("ERROR", "", "", "Quotation", "getOneQuotationdBomPrint()", ex.getMessage());
            
            // Any failure, including a null pic, reaches the caller as an EJBException built from
            // the message.
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
	    throw new EJBException(error);
        } 
        return hm;
    }
    
    /**
     * Packs the two arguments under the keys "contractnum" and "usr_id" for the map-based
     * overload.
     */
    public HashMap getPrintDatath(String contractnum, String usr_id) {
        HashMap hmpa = new HashMap();
        hmpa.put("contractnum", contractnum);
        hmpa.put("usr_id", usr_id);
        return getPrintDatath(hmpa);
    }
}
