package instock;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class InstockBean {
    private static final String String = null;
	static Logger log= new Logger() ;

    private static String escapeLiteral(String value) {
       return value == null ? null : value.replace("'", "''");
    }
  

    private void addOneInstockd(String instocknum,InstockdBean instockdBean)throws EJBException{
       DBManipulation1 dbManipulation = null;
       Vector vector = null;
       String goonum = "";
       String unit = "";
       String standard = "";
       String price = "";
       String packsize = "";
       String packunit = "";
       String pcs = "";
       String qty = "";
       String otherunit = "";
       String otherqty = "";
       String otherprice = "";
       String amt = "";
       String remark = "";
       String orseqno = "";
       String strSql = "";
       ArrayList al_Tmp = new ArrayList();
       ArrayList al_Tmp2 = new ArrayList();
       ArrayList al_Tmpm = new ArrayList();
       
       try {
           dbManipulation = new DBManipulation1("usr");
           if (instocknum == null) {
              instocknum = "";
           } else {
              instocknum = instocknum.trim();
           }
           instocknum = escapeLiteral(instocknum);
           vector = instockdBean.getDetail();
           for (int i = 0; i < ((Vector)vector.get(0)).size(); i++) {
               if (((Vector)vector.get(2)).get(i)==null) {                   
                    goonum = "";
                } else {                   
                    goonum = ((Vector)vector.get(2)).get(i).toString();
                }
                if (((Vector)vector.get(3)).get(i)==null) {                   
                    unit = "";
                } else {
                    unit = ((Vector)vector.get(3)).get(i).toString();
                }   
                if (((Vector)vector.get(4)).get(i)==null) {
                    standard = "";
                } else {
                    standard = ((Vector)vector.get(4)).get(i).toString();
                } 
                if (((Vector)vector.get(5)).get(i)==null) {
                    price = "";
                } else {                   
                    price = ((Vector)vector.get(5)).get(i).toString();
                }   
                if (((Vector)vector.get(6)).get(i)==null) {
                    packsize = "";
                } else {
                    packsize = ((Vector)vector.get(6)).get(i).toString();
                }
                if (((Vector)vector.get(7)).get(i)==null) {
                    packunit = "";
                } else {
                    packunit = ((Vector)vector.get(7)).get(i).toString();
                } 	
                if (((Vector)vector.get(8)).get(i)==null) {
                    pcs = "";
                } else {
                    pcs = ((Vector)vector.get(8)).get(i).toString();
                } 	
                if (((Vector)vector.get(9)).get(i)==null) {
                    qty = "";
                } else {
                    qty = ((Vector)vector.get(9)).get(i).toString();
                } 	
  		if (((Vector)vector.get(10)).get(i)==null) {                   
                    otherunit = "";
                } else {
                    otherunit = ((Vector)vector.get(10)).get(i).toString();
                }
                if (((Vector)vector.get(11)).get(i)==null) {                   
                    otherqty = "";
                } else {
                    otherqty = ((Vector)vector.get(11)).get(i).toString();
                }
                if (((Vector)vector.get(12)).get(i)==null) {                   
                    otherprice = "";
                } else {
                    otherprice = ((Vector)vector.get(12)).get(i).toString();
                }
                if (((Vector)vector.get(13)).get(i)==null) {                   
                    amt = "";
                } else {
                    amt = ((Vector)vector.get(13)).get(i).toString();
                }
                if (((Vector)vector.get(14)).get(i)==null) {                   
                    remark = "";
                } else {
                    remark = ((Vector)vector.get(14)).get(i).toString();
                }    	
  		if (((Vector)vector.get(15)).get(i)==null) {                   
                    orseqno = "";
                } else {
                    orseqno = ((Vector)vector.get(15)).get(i).toString();
                }
                Integer inseqno = null;
                String c_seqno = "";
                strSql = "select max(c_seqno)+1 from tbt_instockd";
                al_Tmpm = dbManipulation.execSQL(strSql, 1);
                Iterator itm = al_Tmpm.iterator();
                if (itm.hasNext()) {
                   al_Tmp2 = (ArrayList)itm.next();
                  if (al_Tmp2.get(0) == null) {
                     c_seqno = "1";                      
                  } else {
                     c_seqno = al_Tmp2.get(0).toString().trim();
                     
                  }
                  if("".equals(c_seqno)){
                    c_seqno = "1";
                  }
                  inseqno = Integer.valueOf(c_seqno);
                } else {
                  inseqno = Integer.valueOf("1");
                }
                  strSql = "insert \"DBA\".\"tbt_instockd\" (c_instocknum,c_seqno,c_goonum,c_unit,c_standard,"
                    + "c_price,c_packsize,c_packunit,c_pcs,c_qty,c_otherunit,c_otherqty,c_otherprice,"
                    + "c_amt,c_remark,c_orseqno) values('"
                    + instocknum + "','" + inseqno + "','"
                    + goonum + "','" + unit+ "','" + standard + "','" + price + "','" 
                    + packsize + "','" + packunit + "','" + pcs + "','" + qty + "','" 
                    + otherunit + "','" + otherqty + "','" + otherprice + "','" + amt + "','" 
                    + remark + "','" + orseqno + "');";
                  dbManipulation.execUpdate(strSql);   
           }

           String c_amt = "";
           strSql = "select sum(c_amt) from DBA.tbt_instockd where c_orseqno!=0 and c_instocknum='"+instocknum+"'";
           al_Tmp = dbManipulation.execSQL(strSql, 1);
           Iterator it = al_Tmp.iterator();
           if (it.hasNext()) {
              al_Tmp2 = (ArrayList)it.next();
              if (al_Tmp2.get(0) == null) {
                 c_amt = "";
              } else {
                 c_amt = al_Tmp2.get(0).toString().trim();
              }
           }
           BigDecimal bdc_amt = new BigDecimal(c_amt.equals("")?"0":c_amt);
           strSql = "update DBA.tbt_instockh set c_amt='"+bdc_amt+"' where c_instocknum='"+instocknum+"'";
           dbManipulation.execUpdate(strSql);
           
       } catch(Exception ex) {
            System.out.println("strSql:"+strSql);
          String error = codset.ExceptionHandle.exceptionHandle(3, ex.getMessage());
          log.writeLog("ERROR", "", "","InstockBean", "addOneInstockd", ex.getMessage());   
          throw  new EJBException(error);
       } finally {
          try {
             if (dbManipulation!=null) dbManipulation.disConnect();
          } catch(Exception eee) {
             // ignore
          }          
       }
        
    } 
    private void addOneInstockd2(String instocknum,InstockdBean instockdBean)throws EJBException{
       DBManipulation1 dbManipulation = null;
       Vector vector = null;
       String goonum = "";
       String unit = "";
       String standard = "";
       String price = "";
       String packsize = "";
       String packunit = "";
       String pcs ="";
       String qty = "";
       String otherunit= "";
       String otherqty="";
       String otherprice="";
       String amt = "";
       String remark="";
       String orseqno="";
       String goonam = "";
       String strSql = "";
       ArrayList al_Tmp = new ArrayList();
       ArrayList al_Tmp2 = new ArrayList();
       ArrayList al_Tmpm = new ArrayList();
       
       try {
           dbManipulation = new DBManipulation1("usr");
           if (instocknum == null) {
              instocknum = "";
           } else {
              instocknum = instocknum.trim();
           }
           vector=instockdBean.getVector();   
           instocknum = escapeLiteral(instocknum);
           for (int i=0;i < vector.size();i++){
                InstockdData instockdData = (InstockdData)vector.get(i);
                goonum=instockdData.getGoonum();
                if (goonum == null) {
                   goonum = "";
                } else {
                   goonum = goonum.trim();
                }
                goonum=Utils.specialReal(goonum);
                goonum=Utils.pasteStr(goonum);
                standard=instockdData.getStandard();
                if (standard == null) {
                   standard = "";
                } else {
                   standard = standard.trim();
                }
                standard=Utils.specialReal(standard);
                standard=Utils.pasteStr(standard);
                unit=instockdData.getUnit();
                if (unit == null) {
                   unit = "";
                } else {
                   unit = unit.trim();
                }               
                price=instockdData.getPrice();
                if (price == null) {
                   price = "";
                } else {
                    price = price.trim();
                }
                packunit=instockdData.getPackunit();
                if (packunit == null) {
                   packunit = "";
                } else {
                   packunit = packunit.trim();
                }               
                packsize=instockdData.getPacksize();
                if (packsize == null) {
                   packsize = "";
                } else{
                    packsize=packsize.trim();
                }
                pcs =instockdData.getPcs();
                if(pcs == null){
                    pcs="";
                } else {
                    pcs=pcs.trim();
                }                
                qty=instockdData.getQty();
                if (qty == null) {
                   qty = "";
                } else {
                   qty = qty.trim();
                }                 
                remark=instockdData.getRemark();
                if (remark == null) {
                   remark = "";
                } else {
                   remark = remark.trim();
                }
                remark=Utils.specialReal(remark);
                remark=Utils.pasteStr(remark);
                
                if (instockdData.getOtherunit() == null) {
                   otherunit = "";
                } else {
                   otherunit =instockdData.getOtherunit();
                }
                if (instockdData.getOtherqty() == null) {
                   otherqty = "";
                } else {
                   otherqty=instockdData.getOtherqty();
                }
                if (instockdData.getOrseqno() == null) {
                   orseqno = "0";
                } else {
                   orseqno=instockdData.getOrseqno();
                }
                if("".equals(orseqno)){
                   orseqno = "0";
                }
	        Integer intorseqno = Integer.valueOf(orseqno);               
                if (instockdData.getAmt() == null) {
                   amt = "0.00";
                } else {
                   amt=instockdData.getAmt();
                }	
		if (instockdData.getOtherprice() == null) {
                   otherprice = "0.0000";
                } else {
                   otherprice =instockdData.getOtherprice();
                }
                if (instockdData.getGooname() == null) {
                   goonam = "";
                } else {
                   goonam =instockdData.getGooname();
                }
                goonam = goonam.trim();
                goonam = Utils.pasteStr(goonam);
	        Integer inseqno = null;
                String c_seqno = "";
                strSql = "select max(c_seqno)+1 from DBA.tbt_instockd";
                al_Tmpm = dbManipulation.execSQL(strSql, 1);
                Iterator itm = al_Tmpm.iterator();
                if (itm.hasNext()) {
                   al_Tmp2 = (ArrayList)itm.next();
                  if (al_Tmp2.get(0) == null) {
                     c_seqno = "1";                      
                  } else {
                     c_seqno = al_Tmp2.get(0).toString().trim();
                  }
                  if("".equals(c_seqno)){
                    c_seqno = "1";
                  }
                  inseqno = Integer.valueOf(c_seqno);
                } else {
                
                  inseqno = Integer.valueOf("1");
                }
               strSql = "insert DBA.tbt_instockd (c_instocknum,c_seqno,c_goonum,c_unit,c_standard,"
                    + "c_price,c_packsize,c_packunit,c_pcs,c_qty,"
                    + "c_otherunit,c_otherqty,c_otherprice,c_amt,c_remark,c_orseqno,c_goonam) values('"
                    + instocknum + "','" + inseqno+ "','"
                    + goonum + "','" + unit+ "','" + standard + "','" + price + "','" 
                    + packsize + "','" + packunit + "','" + pcs + "','" + qty + "','" 
                    + otherunit + "','" + otherqty + "','" + otherprice +"','"  
                    + amt + "','" + remark+ "','" + intorseqno + "','" + goonam + "');";
        
                dbManipulation.execUpdate(strSql);           
           }
           String c_amt = "";
           strSql = "select sum(c_amt) from DBA.tbt_instockd where c_orseqno!=0 and c_instocknum='"+instocknum+"'";
           al_Tmp = dbManipulation.execSQL(strSql, 1);
           Iterator it = al_Tmp.iterator();
           if (it.hasNext()) {
              al_Tmp2 = (ArrayList)it.next();
              if (al_Tmp2.get(0) == null) {
                 c_amt = "";
              } else {
                 c_amt = al_Tmp2.get(0).toString().trim();
              }
           }
           BigDecimal bdc_amt = new BigDecimal(c_amt.equals("")?"0":c_amt);
           strSql = "update DBA.tbt_instockh set c_amt='"+bdc_amt+"' where c_instocknum='"+instocknum+"'";
           dbManipulation.execUpdate(strSql);
           
       } catch(Exception ex) {
            System.out.println("strSql:"+strSql);
            log.writeLog("ERROR", "", "","InstockBean", "addOneInstockd2", ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw  new EJBException(error);
       } finally {
          try {
             if (dbManipulation!=null) dbManipulation.disConnect();
          } catch(Exception eee) {
             // ignore
          }          
       }
        
    } 
    public String isExistInstocknum(String instocknum) {
       return isExistInstocknum("", instocknum);
    }
    public String isExistInstocknum(String tenantID, String instocknum) {
       DBManipulation1 dbManipulation = null;
       ArrayList al_Tmp = new ArrayList();
       String strSql = "";
       
       try {
          if (tenantID == null) tenantID = "";
          tenantID = tenantID.trim();
          dbManipulation = new DBManipulation1("usr" + tenantID);
          
          if (instocknum != null) instocknum = instocknum.trim();
          strSql = "select 1 from tbt_instockh where c_instocknum='"+escapeLiteral(instocknum)+"'";
          al_Tmp = dbManipulation.execSQL(strSql, 1);
          Iterator it = al_Tmp.iterator();
          if (it.hasNext()) {
             return "Y";
          } else {
             return "N";
          }          
       } catch(Exception ex) {
            System.out.println("strSql:"+strSql);
            log.writeLog("ERROR", "", "","InstockBean", "isExistInstocknum", ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw  new EJBException(error);
       } finally {
          try {
             dbManipulation.disConnect();
          } catch(Exception eee) {
             // ignore
          }          
       }
    }  
    public void doUpd(String c_billtype,InstockhBean instockhBean, InstockdBean instockdBean) {
       String instocknum = "";
       
       try {
          if (instockhBean!=null) {
             instocknum = instockhBean.getInstocknum();
             updOneInstockh(c_billtype, instockhBean);
          }
          if (instockdBean!=null)  {
             updOneInstockd(instocknum, instockdBean);
          }
       } catch(Exception ex) {
            String error = codset.ExceptionHandle.exceptionHandle(3, ex.getMessage());
            log.writeLog("ERROR", "", "","InstockBean", "addOneShipment", ex.getMessage());
           throw new EJBException(error);
       } 
    }
    public void doUpd2(String c_billtype,InstockhBean instockhBean, InstockdBean instockdBean) {
       String instocknum = "";
       
       try {
          if (instockhBean!=null) {
             instocknum = instockhBean.getInstocknum();
             updOneInstockh(c_billtype,instockhBean);
          }
          if (instockdBean!=null)  {
             updOneInstockd2(instocknum, instockdBean);
          }
          updOneManufactureSendqty(instocknum.trim());
       } catch(Exception ex) {
            String error = codset.ExceptionHandle.exceptionHandle(3, ex.getMessage());
            log.writeLog("ERROR", "", "","InstockBean", "addOneShipment", ex.getMessage());
           throw new EJBException(error);
       } 
    }
    public void updOneInstockh(String c_billtype, InstockhBean instockhBean) {
       updOneInstockh("", c_billtype, instockhBean);
    }
    


}
