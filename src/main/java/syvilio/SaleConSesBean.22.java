package syvilio;
import common.db.DBConnectionManager;
import common.db.DBManipulation1;
import common.log.Logger;
import enterepknl.OptSesEJBBean;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

/**
 * The query methods shown return a HashMap with three keys. "Record" is a list of rows, each row a
 * list of values. "allCount" is the row count as a string. "columns" is the comma-separated list
 * of column names in row order.
 */
public class SaleConSesBean {

    // 模块日志对象
    static Logger log = new Logger();
    // 模块数据库操作对象
    DBConnectionManager manager = DBConnectionManager.getInstance();
    OptSesEJBBean optSesEJB = null;
    /**
     * 获取合同发货清单
     * @param bdate
     * @param edate
     * @param stfnum
     * @param gesnam
     * @param gescod
     * @param regnum
     * @param productid
     * @param contractnum
     * @param shipmentnum
     * @param chk1
     * @param standard
     */
    public HashMap getContractShipList(String bdate,String edate,String stfnum,String gesnam,String gescod,String regnum,String productid,String contractnum,String shipmentnum,String chk1,String standard) {
        // Lists contract shipments through DBA.p_getContractShipList. Blank filters widen to match
        // everything, except gescod, shipmentnum and chk1. Every returned value is a non-null
        // string.
        HashMap hm = new HashMap();
        Connection conn = null;
        CallableStatement csUsr = null;
        ResultSet rsUsr = null;
        ArrayList al_Tmp2 = new ArrayList();
        String strColumns = "";
        int count = 0;

        try {

            if (bdate == null) bdate = "";
            else                    bdate = bdate.trim();
            // A blank start date becomes 1900-01-01, and a blank end date becomes 3000-01-01 at
            // line 57. With these bounds the date range never narrows the result when the caller
            // gives no limit.
            if ("".equals(bdate)) bdate = "1900-01-01";

            if (edate == null) edate = "";
            else                    edate = edate.trim();
            if ("".equals(edate)) edate = "3000-01-01";

            if (stfnum == null) stfnum = "";
            else                    stfnum = stfnum.trim();
            if ("".equals(stfnum)) stfnum = "%";

            if (gesnam == null) gesnam = "";
            else                    gesnam = gesnam.trim()+"%";
            if ("".equals(gesnam)) gesnam = "%";

            // gescod, shipmentnum and chk1 are only trimmed. Unlike the other filters they stay ""
            // when blank rather than becoming "%", so the procedure receives an empty string for
            // them.
            if (gescod == null) gescod = "";
            else                    gescod = gescod.trim();

            if (regnum == null) regnum = "";
            else                    regnum = regnum.trim();
            if ("".equals(regnum)) regnum = "%";

            if (productid == null) productid = "";
            else                    productid = productid.trim();
            if ("".equals(productid)) productid = "%";

            if (contractnum == null) contractnum = "";
            else                    contractnum = contractnum.trim();
            if ("".equals(contractnum)) contractnum = "%";

            if (shipmentnum == null) shipmentnum = "";
            else                    shipmentnum = shipmentnum.trim();

            if (chk1 == null) chk1 = "";
            else chk1 = chk1.trim();

            if (standard == null) standard = "";
            else                    standard = standard.trim();
            if ("".equals(standard)) standard = "%";

            // The connection comes from the "usr" pool and is always closed in finally.
            conn = manager.getConnection("usr");
            // relstockflg is sent as the 12th procedure argument. A null or empty option value
            // falls back to "N".
            String relstockflg = this.optSesEJB.getOptVal("DBA", "ASSPROCORSHIP");
            if (relstockflg == null||relstockflg.equals("")){
            	relstockflg = "N";	
            }
            // All twelve arguments are strings and are bound by position. Reordering them would
            // silently swap filters without any type error.
            csUsr = conn.prepareCall("{call DBA.p_getContractShipList(?,?,?,?,?,?,?,?,?,?,?,?)}");
            csUsr.setString(1,bdate);
            csUsr.setString(2,edate);
            csUsr.setString(3,stfnum);
            csUsr.setString(4,gesnam);
            csUsr.setString(5,gescod);
            csUsr.setString(6,regnum);
            csUsr.setString(7,productid);
            csUsr.setString(8,contractnum);
            csUsr.setString(9,shipmentnum);
            csUsr.setString(10,chk1);
            csUsr.setString(11,standard);
            csUsr.setString(12,relstockflg);
            rsUsr = csUsr.executeQuery();

            String c_contractnum="";
            String c_subdate="";
            String c_gesnam="";
            String c_stfnam="";
            String c_shipport="";
            String c_priceterms="";
            String c_gooname="";
            String c_otherqty="";
            String c_shipmentnum="";
            String c_exportdate="";
            String c_otherprice="";
            String otherqty="";
            String c_amt="";
            String c_cursys="";
            String c_ordernum="";
            String c_compnam="";
            String c_splnam="";
            String c_standard="";
            String c_destport="";
            String c_remark="";
            String c_pcs="";
            String c_goonum="";
            String c_otherunit="";
            String c_ex2="";
            String sd_c_remark="";
            String sd_c_pcs="";
            String gesgoonum="";
            String md_price="";
            String c_ex1="";

            // Each row has 29 columns, read by position. A NULL column becomes "".
            while(rsUsr.next()) {
                ArrayList al_tmp = new ArrayList();

                if (rsUsr.getString(1) == null) c_contractnum="" ;
                else c_contractnum=rsUsr.getString(1);

                if (rsUsr.getString(2) == null) c_subdate="" ;
                else c_subdate=rsUsr.getString(2);

                if (rsUsr.getString(3) == null) c_gesnam="" ;
                else c_gesnam=rsUsr.getString(3);

                if (rsUsr.getString(4) == null) c_stfnam="" ;
                else c_stfnam=rsUsr.getString(4);

                if (rsUsr.getString(5) == null) c_shipport="" ;
                else c_shipport=rsUsr.getString(5);

                if (rsUsr.getString(6) == null) c_priceterms="" ;
                else c_priceterms=rsUsr.getString(6);

                if (rsUsr.getString(7) == null) c_gooname="" ;
                else c_gooname=rsUsr.getString(7);

                if (rsUsr.getString(8) == null) c_otherqty="" ;
                else c_otherqty=rsUsr.getString(8);

                if (rsUsr.getString(9) == null) c_shipmentnum="" ;
                else c_shipmentnum=rsUsr.getString(9);

                if (rsUsr.getString(10) == null) c_exportdate="" ;
                else c_exportdate=rsUsr.getString(10);

                if (rsUsr.getString(11) == null ) c_otherprice="";
                else c_otherprice = rsUsr.getString(11);

                // Column 12 is exposed as sf_otherqty in the column list, which keeps it distinct
                // from column 8, c_otherqty.
                if (rsUsr.getString(12) == null ) otherqty="";
                else otherqty = rsUsr.getString(12);

                if (rsUsr.getString(13) == null ) c_amt="";
                else c_amt = rsUsr.getString(13);

                if (rsUsr.getString(14) == null ) c_cursys="";
                else c_cursys = rsUsr.getString(14);

                if (rsUsr.getString(15) == null ) c_ordernum="";
                else c_ordernum = rsUsr.getString(15);

                if (rsUsr.getString(16) == null ) c_compnam="";
                else c_compnam = rsUsr.getString(16);

                if (rsUsr.getString(17) == null ) c_splnam="";
                else c_splnam = rsUsr.getString(17);

                if (rsUsr.getString(18) == null ) c_standard="";
                else c_standard = rsUsr.getString(18);

                if (rsUsr.getString(19) == null ) c_destport="";
                else c_destport = rsUsr.getString(19);

                if (rsUsr.getString(20) == null ) c_remark="";
                else c_remark = rsUsr.getString(20);

                if (rsUsr.getString(21) == null ) c_pcs="";
                else c_pcs = rsUsr.getString(21);

                if (rsUsr.getString(22) == null ) c_goonum="";
                else c_goonum = rsUsr.getString(22);

                if (rsUsr.getString(23) == null ) c_otherunit="";
                else c_otherunit = rsUsr.getString(23);

                if (rsUsr.getString(24) == null ) c_ex2="";
                else c_ex2 = rsUsr.getString(24);

                if (rsUsr.getString(25) == null ) sd_c_remark="";
                else sd_c_remark = rsUsr.getString(25);

                if (rsUsr.getString(26) == null ) sd_c_pcs="";
                else sd_c_pcs = rsUsr.getString(26);

                if (rsUsr.getString(27) == null ) gesgoonum="";
                else gesgoonum = rsUsr.getString(27);

                if (rsUsr.getString(28) == null ) md_price="";
                else md_price = rsUsr.getString(28);

                if (rsUsr.getString(29) == null ) c_ex1="";
                else c_ex1 = rsUsr.getString(29);

                // This add order must match the names in strColumns, because callers pair values
                // with column names by index.
                al_tmp.add(c_contractnum);
                al_tmp.add(c_subdate);
                al_tmp.add(c_gesnam);
                al_tmp.add(c_stfnam);
                al_tmp.add(c_shipport);
                al_tmp.add(c_priceterms);
                al_tmp.add(c_gooname);
                al_tmp.add(c_otherqty);
                al_tmp.add(c_shipmentnum);
                al_tmp.add(c_exportdate);
                al_tmp.add(c_otherprice);
                al_tmp.add(otherqty);
                al_tmp.add(c_amt);
                al_tmp.add(c_cursys);
                al_tmp.add(c_ordernum);
                al_tmp.add(c_compnam);
                al_tmp.add(c_splnam);
                al_tmp.add(c_standard);
                al_tmp.add(c_destport);
                al_tmp.add(c_remark);
                al_tmp.add(c_pcs);
                al_tmp.add(c_goonum);
                al_tmp.add(c_otherunit);
                al_tmp.add(c_ex2);
                al_tmp.add(sd_c_remark);
                al_tmp.add(sd_c_pcs);
                al_tmp.add(gesgoonum);
                al_tmp.add(md_price);
                al_tmp.add(c_ex1);
                al_Tmp2.add(al_tmp);
                count++;
            }
            // There are 29 names, one for each value added to a row. The name at position n labels
            // result-set column n.
            strColumns ="contractnum,subdate,gesnam,stfnam,shipport,priceterms,gooname,otherqty,shipmentnum,exportdate,otherprice,sf_otherqty,amt,cursys,ordernum,compnam,splnam,standard,destport,remark,pcs,goonum,otherunit,ex2,sd_c_remark,sd_c_pcs,gesgoonum,md_price,ex1";
            hm.put("Record",al_Tmp2);
            hm.put("allCount",String.valueOf(count));
            hm.put("columns",strColumns);
            // The ResultSet and statement are closed here and again in finally. JDBC treats
            // closing an already closed object as a no-op.
            rsUsr.close();
            csUsr.close();
            return hm;
        } catch(Exception ex) {
            log.writeLog("ERROR","","","SaleConSesBean","getContractShipList",ex.getMessage());
            // Only the message of the original exception reaches the caller; its type and stack
            // trace are dropped.
            throw new EJBException(ex.getMessage());
        } finally {
            // Close failures are swallowed so they cannot replace the returned map or the
            // exception already being thrown.
            try {
                if (rsUsr != null) rsUsr.close();
                if (csUsr != null)  csUsr.close();
                if (conn != null)   conn.close();
            } catch (Exception e) { }
        }
    }
    public HashMap gettclientFundStat(String bdate,String edate,String stfnam,String gesnum,String gesnam) {
        HashMap hm = new HashMap();
        Connection conn = null;
        PreparedStatement psUsr = null;
        ResultSet rsUsr = null;
        ArrayList params = new ArrayList();
        ArrayList arraylist = new ArrayList();
        ArrayList al_Tmp  = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        String    strSql  = "";
        int       count   = 0;
        String strcolumns="";
        String strbdate="";
        String stredate="";
        String strstfnam=""; 
        String strgesnum="";
        try {
            conn = manager.getConnection("usr");
            
            // 去除首尾空格
            if(bdate==null) strbdate="";
            else strbdate=bdate.trim();
            if(edate==null) stredate="";
            else stredate=edate.trim();
            if(stfnam==null) strstfnam="";
            else strstfnam=stfnam.trim();
            if(gesnum==null) strgesnum="";
            else strgesnum=gesnum.trim();
            if("".equals(strbdate)) strbdate="1900-01-01";
            if("".equals(stredate)) stredate="3000-01-01";
            // The gathering date range is always applied, using the same default bounds as
            // getContractShipList when either end is blank.
            strSql="select sh.c_stfnam,sh.c_gesnum,sh.c_gesnam,ga.c_amt from tbt_gathering as ga," 
                +"tbt_shipmenth as ph,tbt_salecontracth as sh where sh.c_contractnum=ph.c_contractnum "
                +"and ph.c_shipmentnum=ga.c_billno and ga.c_gadate between ? and ?";
            params.add(strbdate);
            params.add(stredate);
            // Each optional filter adds its placeholder and its value together. This keeps params
            // in the same order as the ? marks.
            if(!"".equals(strstfnam)) {//业务员不为空
                strSql+=" and sh.c_stfnam=?";
                params.add(strstfnam);
            }
            if(!"".equals(strgesnum)) {//客户不为空
                strSql+=" and sh.c_gesnum=?";
                params.add(strgesnum);
            }

            psUsr = conn.prepareStatement(strSql);
            // JDBC parameter indexes start at 1, so list entry i is bound to i + 1.
            for (int i = 0; i < params.size(); i++) {
                psUsr.setString(i + 1, (String) params.get(i));
            }
            rsUsr = psUsr.executeQuery();
            // Values are stored as returned, so NULL columns stay null here. In
            // getContractShipList they become "".
            while(rsUsr.next()) {
                ArrayList row = new ArrayList();
                row.add(rsUsr.getString(1));
                row.add(rsUsr.getString(2));
                row.add(rsUsr.getString(3));
                row.add(rsUsr.getString(4));
                al_Tmp.add(row);
            }
            // Each row is rebuilt from its first four values in the same order, so the result
            // holds the same content as al_Tmp.
            Iterator it=al_Tmp.iterator();
            while(it.hasNext()) {
                ArrayList al = new ArrayList();
                al_Tmp2= (ArrayList)it.next();
                al.add(al_Tmp2.get(0)); //业务员
                al.add(al_Tmp2.get(1)); //客户编码
                al.add(al_Tmp2.get(2)); //客户名
                al.add(al_Tmp2.get(3)); //回款金额
              
                arraylist.add(al);
                count++;
            }
            strcolumns ="stfnam,gesnum,gesnam,amt";
            hm.put("Record",arraylist);
            hm.put("allCount",String.valueOf(count));
            hm.put("columns",strcolumns);
            return hm;
        } catch (Exception ex) {
            log.writeLog("ERROR","","","SaleConSesBean","gettclientFundStat",ex.getMessage());
            // The message goes through ExceptionHandle with code 3 before it is wrapped.
            String error=ExceptionHandle.exceptionHandle(3,ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                if (rsUsr != null) rsUsr.close();
                if (psUsr != null) psUsr.close();
                if (conn != null)  conn.close();
            } catch (Exception e) {  }
        }
    }
    /*================================================================
    *  功能：客户业务员销售统计查询
    *  参数：strtype    客户 or 业务员
    *==============================================================*/
    public HashMap gettclientFundStatByGS(String strtype,String bdate,String edate,String deptnum,String stfnum) {
	// Delegates with strkey and strord set to "".
	return gettclientFundStatByGS(strtype,bdate,edate,deptnum,stfnum,"","");
	}
    public HashMap gettclientFundStatByGS(String strtype,String bdate,String edate,String deptnum,String stfnum,String strkey,String strord) {
    	// Delegates with "" as the added last argument.
    	return gettclientFundStatByGS(strtype,bdate,edate,deptnum,stfnum,strkey,strord,"");
    }
}
