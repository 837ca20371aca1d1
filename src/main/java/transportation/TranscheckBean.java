package transportation;

import common.db.DBDataSources;
import common.db.DBManipulation1;
import common.log.Logger;

import java.sql.Date;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

/**
 * Instances hold no fields of their own; the two static fields below are shared by every instance.
 */
public class TranscheckBean {
	
	static Logger log = new Logger();
    /**
     * Starts as null and is replaced with a new DBDataSources each time a TranscheckBean is
     * constructed successfully, so all instances see the most recent one.
     */
    static DBDataSources dBDataSources = null;
    
    public TranscheckBean(){
    	// A failure while creating DBDataSources is only logged, so construction still completes
    	// and dBDataSources keeps its previous value, which is null for the first instance.
    	try {
            dBDataSources = new DBDataSources();
        } catch (Exception ex) {
            log.writeLog(Logger.ERROR, "", "", "TranscheckBean", "TranscheckBean()", ex.getMessage());
        }
    }

    //字符串常量中的单引号加倍
    private static String sqlText(String value) {
        // Doubles each single quote so the value can sit between quotes in a SQL literal; for
        // example, it's becomes it''s. A null comes back as null, which StringBuffer.append writes
        // as the four letters null, so a null argument ends up as the literal 'null' in the
        // statement.
        return value == null ? null : value.replaceAll("'", "''");
    }

    //查询已经存在的支票簿（包括使用支票簿和没有使用的支票簿）
    public  HashMap getCheckbookhall(){

        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        ArrayList alList = new ArrayList();
        HashMap hmRescords = null;
        int allCount = 0;
        String strSql = "";
        String strcolumns = "";

        try {
            dbManipulation = new DBManipulation1("usr");
            hmRescords = new HashMap();
            // Reads every header row with no filter on status or forwarder, so the result grows
            // with the table.
            strSql = "select c_checknum,c_checkdate,c_forwarder,c_amt,c_operator,c_status,c_usdamt from DBA.tbt_transcheckh";
            // The 7 matches the number of selected columns; each element of the result is an
            // ArrayList of values in select order, as the cast below relies on.
            al_Tmp = dbManipulation.execSQL(strSql,7);

            // Copies each row into a new list of the same seven values and counts rows for
            // allCount; an empty table gives an empty Record list and allCount "0".
            for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
                ArrayList list = new ArrayList();
                al_Tmp2 = (ArrayList) it.next();

                list.add(al_Tmp2.get(0));
                list.add(al_Tmp2.get(1));
                list.add(al_Tmp2.get(2));
                list.add(al_Tmp2.get(3));
                list.add(al_Tmp2.get(4));
                list.add(al_Tmp2.get(5));
                list.add(al_Tmp2.get(6));
                alList.add(list);
                allCount++;
            }

            // Names match the copied values by position, so index 3 is c_amt, the total of RMB fee
            // sums, and index 6 is c_usdamt, the USD total.
            strcolumns = "checknum,checkdate,forwarder,amt,operator,status,usdamt";

            hmRescords.put("Record", alList);
            hmRescords.put("allCount", String.valueOf(allCount));
            hmRescords.put("columns", strcolumns);

        } catch (Exception ex) {
            log.writeLog(Logger.ERROR, "", "", "TranscheckBean", "getCheckbookhall()", ex.getMessage());

            String exceptionMsg = ExceptionHandle.exceptionHandle(3, ex.getMessage());

            // The caller sees only EJBException with the mapped message; the original exception is
            // not attached, and only its message is logged.
            throw new EJBException(exceptionMsg);
        } finally {
            // If the DBManipulation1 constructor threw, dbManipulation is still null here; the
            // resulting NullPointerException is absorbed by the empty catch, as is any failure to
            // disconnect.
            try {
                dbManipulation.disConnect();
            } catch (Exception ex) {
            }
        }

        return hmRescords;

    }


	
	//按货代、出口日期区间和结算状态查询提单
    public  HashMap getShipment(String forwarder,String bshipmentdate,String eshipmentdate,String balastatus){

        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        ArrayList alList = new ArrayList();
        HashMap hmRescords = null;
        java.sql.Date dbshipmentdate=null;
        java.sql.Date deshipmentdate=null;
        int allCount = 0;
        String strSql = "";
        String strcolumns = "";
        

        try {
            dbManipulation = new DBManipulation1("usr");
            hmRescords = new HashMap();
            
            // A null forwarder becomes empty, which drops the forwarder condition from the query
            // below; otherwise surrounding spaces are trimmed.
            if(forwarder==null){
            	forwarder="";
            }else{
            	forwarder = forwarder.trim();
            }
            
            // Unlike forwarder and balastatus, a null date is not defaulted: trim throws
            // NullPointerException, which ends in EJBException.
            bshipmentdate = bshipmentdate.trim();
            // An empty start date becomes a far-early bound and an empty end date a far-late one,
            // so leaving both blank searches every export date.
            if("".equals(bshipmentdate)){
            	bshipmentdate="1000-01-01";
            }
            
            eshipmentdate = eshipmentdate.trim();
            if("".equals(eshipmentdate)){
            	eshipmentdate="3000-01-01";
            }
            
            // Date.valueOf needs the yyyy-[m]m-[d]d form; other text, such as a date written with
            // slashes, throws IllegalArgumentException. Its toString gives yyyy-mm-dd, which is
            // the text placed in the SQL.
            dbshipmentdate=Date.valueOf(bshipmentdate);
            deshipmentdate=Date.valueOf(eshipmentdate);
            
            if(balastatus ==null){
            	balastatus="";
            }else{
            	balastatus = balastatus.trim();
            }
            
            
            // An empty status or the literal text "null" selects shipments whose c_transstatus is
            // null or empty, so shipments given a non-empty status by setInstockhBalastatus drop
            // out of this listing.
            if("null".equals(balastatus)||"".equals(balastatus)){
            	
            	if(!"".equals(forwarder)){
            		// BETWEEN includes both bounds, and the forwarder must match exactly after
            		// trimming.
            		strSql = new StringBuffer("select c_shipmentnum,c_exportdate,c_exchangerate,c_forwarder").append(
		                " from DBA.tbt_shipmenth where c_forwarder='").append(sqlText(forwarder)).append("'").append(
		                " and c_exportdate between '").append(dbshipmentdate).append("' and '").append(deshipmentdate).append("'").append(
	                    " and (c_transstatus is null or c_transstatus='')").toString();
            	}else{
            		
            		strSql = new StringBuffer("select c_shipmentnum,c_exportdate,c_exchangerate,c_forwarder").append(
	                " from DBA.tbt_shipmenth where c_exportdate between '").append(dbshipmentdate).append("' and '").append(deshipmentdate).append("'").append(
                    " and (c_transstatus is null or c_transstatus='')").toString();
            	}
            	
            }else{
            	
            	// Any other status value must equal c_transstatus exactly, so shipments marked
            	// through setInstockhBalastatus can be found by the value it wrote.
            	if(!"".equals(forwarder)){
            		strSql = new StringBuffer("select c_shipmentnum,c_exportdate,c_exchangerate,c_forwarder").append(
	                " from DBA.tbt_shipmenth where c_forwarder='").append(sqlText(forwarder)).append("'").append(
	                " and c_exportdate between '").append(dbshipmentdate).append("' and '").append(deshipmentdate).append("'").append(
	                " and c_transstatus='").append(sqlText(balastatus)).append("'").toString();
            	} else{
            		strSql = new StringBuffer("select c_shipmentnum,c_exportdate,c_exchangerate,c_forwarder").append(
	                " from DBA.tbt_shipmenth where c_exportdate between '").append(dbshipmentdate).append("' and '").append(deshipmentdate).append("'").append(
	                " and c_transstatus='").append(sqlText(balastatus)).append("'").toString();
            	}
            }

            // Every branch selects the same four columns, so 4 is passed here and four values are
            // copied per row below.
            al_Tmp = dbManipulation.execSQL(strSql,4);

            for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
                ArrayList list = new ArrayList();
                al_Tmp2 = (ArrayList) it.next();

                list.add(al_Tmp2.get(0));
                list.add(al_Tmp2.get(1));
                list.add(al_Tmp2.get(2));
                list.add(al_Tmp2.get(3));
                alList.add(list);
                allCount++;
            }

            // Same names and order as getTranscheckdUpd returns, so both results fit the same row
            // layout.
            strcolumns = "shipmentnum,exportdate,exchangerate,forwarder";

            hmRescords.put("Record", alList);
            hmRescords.put("allCount", String.valueOf(allCount));
            hmRescords.put("columns", strcolumns);

        } catch (Exception ex) {
            log.writeLog(Logger.ERROR, "", "", "TranscheckBean", "getShipment()", ex.getMessage());

            String exceptionMsg = ExceptionHandle.exceptionHandle(3, ex.getMessage());

            throw new EJBException(exceptionMsg);
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception ex) {
            }
        }

        return hmRescords;

    }
    
    
    
    
    //启用支票簿
    public  void addCheckbookh(String checknum,String forwarder,String operator)throws EJBException{

        DBManipulation1 dbManipulation = null;
        // The insert time becomes c_checkdate; Timestamp.toString puts yyyy-mm-dd hh:mm:ss with
        // fractional seconds inside the quotes.
        Timestamp oprTim = new Timestamp(System.currentTimeMillis());
        // c_amt is written as an empty literal and c_usdamt is not in the column list;
        // addCheckbookd later replaces null totals with 0.00 before adding fee sums.
        String amt = "";
        // A new check starts with status "1"; setCheckbookhStatus changes it, and getCheckbookh
        // filters on it.
        String status = "1";
        String strSql = "";


        try {
            dbManipulation = new DBManipulation1("usr");

            strSql = new StringBuffer("insert DBA.tbt_transcheckh (c_checknum,c_checkdate,c_forwarder,c_amt,c_operator,c_status)").append(
                    "values('").append(sqlText(checknum)).append("','").append(oprTim).append("','").append(sqlText(forwarder)).append("','").append(amt).append("','").append(
                    sqlText(operator)).append("','").append(status).append("')").toString();

            // Check number, forwarder and operator are stored as given apart from quote doubling;
            // they are not trimmed here.
            dbManipulation.execUpdate(strSql);

        } catch (Exception ex) {
            log.writeLog(Logger.ERROR, "", "", "TranscheckBean", "addCheckbookh()", ex.getMessage());

            String exceptionMsg = ExceptionHandle.exceptionHandle(3, ex.getMessage());

            throw new EJBException(exceptionMsg);
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception ex) {
            }
        }
    }
    
    
    //增加支票簿明细
    public  void addCheckbookd(String checknum,String shipmentnum){

        DBManipulation1 dbManipulation = null;
        Timestamp oprTim = new Timestamp(System.currentTimeMillis());
        String amt = "";
        String status = "1";
        String strSql = "";

        try {
            dbManipulation = new DBManipulation1("usr");

            // Links one shipment to the check; calling this once per selected shipment builds up
            // the detail set and the header totals together.
            strSql = new StringBuffer("insert DBA.tbt_transcheckd(c_checknum,c_shipmentnum)").append(
                    "values('").append(sqlText(checknum)).append("','").append(sqlText(shipmentnum)).append("')").toString();

            dbManipulation.execUpdate(strSql);
            
            
            // Null totals are set to 0.00 before the addition below because adding a number to a
            // null column yields null in SQL, which would leave the total empty. These updates
            // affect every header row with a null total, not only this check.
            strSql = "update DBA.tbt_transcheckh set c_amt = '0.00' where c_amt is null;";
            
            dbManipulation.execUpdate(strSql);
            
            strSql = "update DBA.tbt_transcheckh set c_usdamt = '0.00' where c_usdamt is null;";
            
            dbManipulation.execUpdate(strSql);
                     
            // Adds this shipment's RMB and USD fee sums to the check totals (0 for a currency
            // without fee rows). The amounts are cumulative, so adding the same shipment twice
            // counts its fees twice.
            strSql = new StringBuffer("update DBA.tbt_transcheckh set c_amt = c_amt+").append(
            "isnull((select sum(c_feeamt) from DBA.tbt_transfees where c_cursys='RMB' and c_shipmentnum='").
            append(sqlText(shipmentnum)).append("'),0)").append(
            ",").append(" c_usdamt = c_usdamt+").append(
            "isnull((select sum(c_feeamt)").append(" from DBA.tbt_transfees where c_cursys='USD' and c_shipmentnum='").append(sqlText(shipmentnum)).append("'),0)").append(
            " where c_checknum='").append(sqlText(checknum)).append("'").toString();
            dbManipulation.execUpdate(strSql);
            
            // Totals still null are set to 0.00, again across the whole table.
            strSql = "update DBA.tbt_transcheckh set c_amt = '0.00' where c_amt is null;";
            
            dbManipulation.execUpdate(strSql);
            
            strSql = "update DBA.tbt_transcheckh set c_usdamt = '0.00' where c_usdamt is null;";
            
            dbManipulation.execUpdate(strSql);

        } catch (Exception ex) {
            log.writeLog(Logger.ERROR, "", "", "TranscheckBean", "addCheckbookd()", ex.getMessage());

            String exceptionMsg = ExceptionHandle.exceptionHandle(3, ex.getMessage());

            throw new EJBException(exceptionMsg);
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception ex) {
            }
        }
    }
    
    //删除支票簿明细
    public  void delCheckbookd(String checknum)throws EJBException{

        DBManipulation1 dbManipulation = null;
        
        String strSql = "";
        
        try {
            dbManipulation = new DBManipulation1("usr");

            // Removes every detail row of the check in one statement; the header row stays.
            strSql = new StringBuffer("delete DBA.tbt_transcheckd where c_checknum='").append(sqlText(checknum)).append("'"
                    ).toString();
            
            dbManipulation.execUpdate(strSql);
            
            // Totals are reset to 0.00 rather than recomputed, which matches the now empty detail
            // set; shipment paid amounts and c_transstatus are not touched. Re-adding shipments
            // through addCheckbookd rebuilds the totals from fee sums.
            strSql = new StringBuffer("update DBA.tbt_transcheckh set c_amt = '0.00',c_usdamt = '0.00' where c_checknum='").append(sqlText(checknum)).append("'").toString();
        
            dbManipulation.execUpdate(strSql);

        } catch (Exception ex) {
            log.writeLog(Logger.ERROR, "", "", "TranscheckBean", "delCheckbookd()", ex.getMessage());

            String exceptionMsg = ExceptionHandle.exceptionHandle(3, ex.getMessage());

            throw new EJBException(exceptionMsg);
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception ex) {
            }
        }
    }
    
    //查询支票簿明细（用于修改）
    public  HashMap getTranscheckdUpd(String checknum){

        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        ArrayList alList = new ArrayList();
        HashMap hmRescords = null;
        int allCount = 0;
        String strSql = "";
        String strcolumns = "";

        try {
            dbManipulation = new DBManipulation1("usr");
            hmRescords = new HashMap();
            // Inner join on shipment number, so a detail row whose shipment is missing from
            // tbt_shipmenth is left out, and allCount can be lower than the number of detail rows.
            strSql = new StringBuffer("select td.c_shipmentnum,sh.c_exportdate,sh.c_exchangerate,sh.c_forwarder from tbt_transcheckd as td,tbt_shipmenth as sh").append(" where td.c_shipmentnum=sh.c_shipmentnum and td.c_checknum='").append(sqlText(checknum)).append("'").toString();
            al_Tmp = dbManipulation.execSQL(strSql,4);

            for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
                ArrayList list = new ArrayList();
                al_Tmp2 = (ArrayList) it.next();

                list.add(al_Tmp2.get(0));
                list.add(al_Tmp2.get(1));
                list.add(al_Tmp2.get(2));
                list.add(al_Tmp2.get(3));
                
                alList.add(list);
                allCount++;
            }

            strcolumns = "shipmentnum,exportdate,exchangerate,forwarder";

            hmRescords.put("Record", alList);
            hmRescords.put("allCount", String.valueOf(allCount));
            hmRescords.put("columns", strcolumns);

        } catch (Exception ex) {
            log.writeLog(Logger.ERROR, "", "", "TranscheckBean", "getTranscheckdUpd()", ex.getMessage());

            String exceptionMsg = ExceptionHandle.exceptionHandle(3, ex.getMessage());

            throw new EJBException(exceptionMsg);
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception ex) {
            }
        }

        return hmRescords;

    }
    
  //设定支票簿状态
    public  void setCheckbookhStatus(String checknum,String status){

        DBManipulation1 dbManipulation = null;
        
        String strSql = "";
        
        try {
            dbManipulation = new DBManipulation1("usr");

            // Writes the status text as given, with no check on its value; an unknown check number
            // updates no rows.
            strSql = new StringBuffer("update DBA.tbt_transcheckh set c_status='").append(sqlText(status)).append("'"
                    ).append(" where c_checknum='").append(sqlText(checknum)).append("'").toString();
            
            dbManipulation.execUpdate(strSql);

        } catch (Exception ex) {
            log.writeLog(Logger.ERROR, "", "", "TranscheckBean", "setCheckbookhStatus()", ex.getMessage());

            String exceptionMsg = ExceptionHandle.exceptionHandle(3, ex.getMessage());

            throw new EJBException(exceptionMsg);
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception ex) {
            }
        }
    }
    
    
    
  //按状态查询支票簿及其提单已付金额合计
    public  HashMap getCheckbookh(String status){

        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        ArrayList alList = new ArrayList();
        HashMap hmRescords = null;
        Timestamp tbcheckdate=null;
        Timestamp techeckdate=null;
        int allCount = 0;
        String strSql = "";
        String strcolumns = "";

        try {
            dbManipulation = new DBManipulation1("usr");
            hmRescords = new HashMap();
            // Inner joins with details and shipments, so a check with no detail rows does not
            // appear. Grouping by every header column gives one row per check with its shipments'
            // paid amounts summed; for example, two linked shipments with c_transbamt 100 and 50
            // give 150 beside c_amt.
            strSql = new StringBuffer("select th.c_checknum,th.c_checkdate,th.c_forwarder,th.c_amt,th.c_operator,sum(sh.c_transbamt),th.c_usdamt,sum(sh.c_transusdbamt) from DBA.tbt_transcheckh as th,DBA.tbt_transcheckd as td,DBA.tbt_shipmenth as sh where th.c_checknum=td.c_checknum and td.c_shipmentnum=sh.c_shipmentnum and th.c_status='").append(sqlText(status)).append("'").append(" group by th.c_checknum,th.c_checkdate,th.c_forwarder,th.c_amt,th.c_operator,th.c_usdamt").toString();
            // Eight selected columns, copied in the same order into each row.
            al_Tmp = dbManipulation.execSQL(strSql,8);

            for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
                ArrayList list = new ArrayList();
                al_Tmp2 = (ArrayList) it.next();

                list.add(al_Tmp2.get(0));
                list.add(al_Tmp2.get(1));
                list.add(al_Tmp2.get(2));
                list.add(al_Tmp2.get(3));
                list.add(al_Tmp2.get(4));
                list.add(al_Tmp2.get(5));
                list.add(al_Tmp2.get(6));
                list.add(al_Tmp2.get(7));
                
                alList.add(list);
                allCount++;
            }

            // transbamt and transusdbamt are the summed paid amounts, placed next to amt and
            // usdamt so each check total can be compared with what has been paid.
            strcolumns = "checknum,checkdate,forwarder,amt,operator,transbamt,usdamt,transusdbamt";

            hmRescords.put("Record", alList);
            hmRescords.put("allCount", String.valueOf(allCount));
            hmRescords.put("columns", strcolumns);

        } catch (Exception ex) {
            log.writeLog(Logger.ERROR, "", "", "TranscheckBean", "getCheckbookh()", ex.getMessage());

            String exceptionMsg = ExceptionHandle.exceptionHandle(3, ex.getMessage());

            throw new EJBException(exceptionMsg);
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception ex) {
            }
        }

        return hmRescords;

    }
    //查询已经存在的支票簿明细
    public  HashMap getShipment(String checknum){

        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        ArrayList alList = new ArrayList();
        HashMap hmRescords = null;
        int allCount = 0;
        String strSql = "";
        String strcolumns = "";

        try {
            dbManipulation = new DBManipulation1("usr");
            hmRescords = new HashMap();
            // The two scalar subqueries sum a shipment's fee rows per currency; with no fee rows
            // in a currency the sum is null and is passed through as null, unlike
            // judgementPayment, which counts it as 0.
            strSql = new StringBuffer("select td.c_shipmentnum,sh.c_exportdate,(select sum(tss.c_feeamt) from tbt_transfees as tss where tss.c_shipmentnum=sh.c_shipmentnum and tss.c_cursys='RMB') as feeamt,sh.c_transbamt,(select sum(tss.c_feeamt) from tbt_transfees as tss where tss.c_shipmentnum=sh.c_shipmentnum and tss.c_cursys='USD') as usdfeeamt,sh.c_transusdbamt from tbt_transcheckd as td,tbt_shipmenth as sh").append(" where td.c_shipmentnum=sh.c_shipmentnum and td.c_checknum='").append(sqlText(checknum)).append("'").toString();
            // Six columns follow shipment number and export date: the RMB fee sum and paid amount,
            // then the USD fee sum and paid amount.
            al_Tmp = dbManipulation.execSQL(strSql,6);

            for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
                ArrayList list = new ArrayList();
                al_Tmp2 = (ArrayList) it.next();

                list.add(al_Tmp2.get(0));
                list.add(al_Tmp2.get(1));
                list.add(al_Tmp2.get(2));
                list.add(al_Tmp2.get(3));
                list.add(al_Tmp2.get(4));
                list.add(al_Tmp2.get(5));
                
                alList.add(list);
                allCount++;
            }

            strcolumns = "shipmentnum,exportdate,feeamt,transbamt,usdfeeamt,transusdbamt";

            hmRescords.put("Record", alList);
            hmRescords.put("allCount", String.valueOf(allCount));
            hmRescords.put("columns", strcolumns);

        } catch (Exception ex) {
            log.writeLog(Logger.ERROR, "", "", "TranscheckBean", "getShipment()", ex.getMessage());

            String exceptionMsg = ExceptionHandle.exceptionHandle(3, ex.getMessage());

            throw new EJBException(exceptionMsg);
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception ex) {
            }
        }

        return hmRescords;

    }
    
    //累加提单已付金额（人民币和美元）
    public  void setShipmentBamt(String checknum,String[] shipmentnums,String[] namts,String[] usdnamts){

        DBManipulation1 dbManipulation = null;
        
        String shipmentnum="";
        String namt="";
        String usdnamt="";
        
        String strSql = "";
        
        try {
            dbManipulation = new DBManipulation1("usr");
            
            if(checknum == null){
            	checknum = "";
            }else{
            	checknum = checknum.trim();
            	
            }
            
            // A null array means nothing is updated. namts and usdnamts are read at the same index
            // as shipmentnums, so they must be at least as long; a shorter one throws
            // ArrayIndexOutOfBoundsException after earlier rows were already sent to execUpdate.
            if (shipmentnums != null) {
            	
				for (int i = 0; i < shipmentnums.length; i++) {
					shipmentnum = shipmentnums[i];
					if(shipmentnum == null){
						shipmentnum = "0.00";
					}else{
						shipmentnum = shipmentnum.toString().trim();
					}
							
					namt =namts[i];	
					// A null amount becomes 0.00, which leaves that paid amount unchanged.
					if(namt == null){
						namt = "0.00";
					}else{
						namt=namt.toString().trim();
						
					}
					
					usdnamt =usdnamts[i];	
					if(usdnamt == null){
						usdnamt = "0.00";
					}else{
						usdnamt=usdnamt.toString().trim();
						
					}
					
					// Adds to the current paid amounts rather than replacing them, so repeating a
					// call counts the payment twice; for example, c_transbamt 100 with namt " 25.5
					// " becomes 125.5 after trimming.
					strSql = new StringBuffer("update DBA.tbt_shipmenth set c_transbamt=c_transbamt +'").append(sqlText(namt)).append("',"
                    ).append("c_transusdbamt=c_transusdbamt +'").append(sqlText(usdnamt)).append("'").append(" where c_shipmentnum='").append(sqlText(shipmentnum)).append("'").toString();
            
					dbManipulation.execUpdate(strSql);
					
				}
				
				
			}
            
            
        } catch (Exception ex) {
            log.writeLog(Logger.ERROR, "", "", "TranscheckBean", "setShipmentBamt", ex.getMessage());

            String exceptionMsg = ExceptionHandle.exceptionHandle(3, ex.getMessage());

            throw new EJBException(exceptionMsg);
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception ex) {
            }
        }
    }
    //add payment;
    public  void addOnepayment(String checknum,String[] shipmentnums,String[] namts,String[] usdnamts,String[] ndates,String[] nremarks){

        DBManipulation1 dbManipulation = null;
        Timestamp oprTim = new Timestamp(System.currentTimeMillis());
        String shipmentnum="";
        String namt="";
        String usdnamt="";
        String ndate="";
        Timestamp tndate=null;
        String nremark="";
        String strSql = "";

        try {
            dbManipulation = new DBManipulation1("usr");
            
            // The trimmed check number is stored on every payment row this call inserts.
            if(checknum == null){
            	checknum="";
            }else{
            	checknum = checknum.toString().trim();	
            }
            
            // All five arrays are read at the same index as shipmentnums; any shorter array throws
            // ArrayIndexOutOfBoundsException, and rows inserted before that index have already
            // been sent.
            if (shipmentnums != null) {
					for (int i = 0; i < shipmentnums.length; i++) {
						
						shipmentnum = shipmentnums[i];
						if(shipmentnum == null){
							shipmentnum = "";
						}else{
							shipmentnum = shipmentnum.toString().trim();
							
						}
						
						namt = namts[i];
						if(namt == null){
							namt ="";
						}else{
							namt = namt.toString().trim();
						}
						
						usdnamt = usdnamts[i];
						if(usdnamt == null){
							usdnamt = "";
						}else{
							usdnamt = usdnamt.toString().trim();
						}
						
						ndate = ndates[i];
						if(ndate == null){
							// A missing date becomes a fixed placeholder timestamp rather than the
							// current time.
							ndate = "1900-01-01 00:00:00.000";
						}else{
							ndate = ndate.toString().trim();
							
						}
						// A date-only value of up to 10 characters, such as yyyy-mm-dd, gets
						// midnight appended so Timestamp.valueOf can parse it. An empty string
						// becomes just the time part and makes valueOf throw
						// IllegalArgumentException.
						if(ndate.length()<= 10){
							ndate = new StringBuffer(ndate).append(" 00:00:00.000").toString(); 
						}
						tndate=Timestamp.valueOf(ndate);
						
						nremark = nremarks[i];
						if(nremark == null){
							nremark = "";
						}else{
							nremark = nremark.toString().trim();
						}
						
						// A row with neither an RMB nor a USD amount is skipped; an empty amount
						// is stored as null.
						if(!"".equals(namt) || !"".equals(usdnamt)){
							
							// c_forwarder is taken from the shipment row through a subquery, so
							// the caller does not pass it; an unknown shipment number gives a null
							// forwarder.
							strSql = new StringBuffer("insert DBA.tbt_feepaylist (c_forwarder,c_paydate,c_amt,c_remark,c_shippingnum,c_checknum,c_usdamt)"
		
		                    ).append(" values ((select c_forwarder from tbt_shipmenth where c_shipmentnum='").append(sqlText(shipmentnum)).append("')").append(",'"
		                    ).append(tndate).append("','"
	                        ).append(sqlText(namt)).append("','"
		                    ).append(sqlText(nremark)).append("','"
		                    ).append(sqlText(shipmentnum)).append("','"
		                    ).append(sqlText(checknum)).append("','"
		                    ).append(sqlText(usdnamt)).append("')").toString();
		            
		           
							dbManipulation.execUpdate(strSql);
						}	
						
					} 
				}
           
        } catch (Exception ex) {
        log.writeLog(Logger.ERROR, "", "", "TranscheckBean", "addCheckbookd()", ex.getMessage());

        String exceptionMsg = ExceptionHandle.exceptionHandle(3, ex.getMessage());

        throw new EJBException(exceptionMsg);
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception ex) {
            }
        }
    }
    
    //判断付款是否正确,提单中的收费金额是否小于等于总付款明细金额
    public  String judgementPayment(String checknum){

        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        String strSql = "";
              
        try {
            dbManipulation = new DBManipulation1("usr");
            
            // A null check number is searched as empty text.
            if(checknum == null){
            	checknum = "";
            }else{
            	checknum = checknum.trim();
            }
           
        	
        	// Returns a row only when the check has detail rows and every linked shipment's paid
        	// RMB and USD amounts are at least its RMB and USD fee sums. The covered-shipment
        	// count must equal the total shipment count for this check. A currency with no fee
        	// rows counts as a fee sum of 0.
        	strSql = new StringBuffer("select 1 from DBA.tbt_shipmenth as sh,DBA.tbt_transcheckd as td where td.c_shipmentnum=sh.c_shipmentnum and sh.c_transbamt>=isnull((select sum(ts.c_feeamt) from tbt_transfees as ts where ts.c_shipmentnum=sh.c_shipmentnum and ts.c_cursys='RMB'),0) and sh.c_transusdbamt>=isnull((select sum(ts.c_feeamt) from tbt_transfees as ts where ts.c_shipmentnum=sh.c_shipmentnum and ts.c_cursys='USD'),0) and( select count(*) from DBA.tbt_shipmenth as sh,DBA.tbt_transcheckd as td where td.c_shipmentnum=sh.c_shipmentnum and sh.c_transbamt>=isnull((select sum(ts.c_feeamt) from tbt_transfees as ts where ts.c_shipmentnum=sh.c_shipmentnum and ts.c_cursys='RMB'),0) and sh.c_transusdbamt>=isnull((select sum(ts.c_feeamt) from tbt_transfees as ts where ts.c_shipmentnum=sh.c_shipmentnum and ts.c_cursys='USD'),0) and td.c_checknum='").append(sqlText(checknum)).append("'").append(")=( select  count(*)").append(" from DBA.tbt_shipmenth as sh,DBA.tbt_transcheckd as td").append(" where td.c_shipmentnum=sh.c_shipmentnum").append(
            " and td.c_checknum='").append(sqlText(checknum)).append("')").append(" and td.c_checknum='").append(sqlText(checknum)).append("'").toString();
			// One column is enough because only whether any row comes back matters; the same row
			// can repeat once per linked shipment.
			al_Tmp = dbManipulation.execSQL(strSql,1);
			
			// Returns "Y" on the first row without reading it. For example, three linked shipments
			// of which two are fully paid give counts 2 and 3, so no row comes back and the method
			// falls through to "N".
			for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
                return "Y";
            }
           
        } catch (Exception ex) {
            log.writeLog(Logger.ERROR, "", "", "TranscheckBean", "judgementPayment()", ex.getMessage());

            String exceptionMsg = ExceptionHandle.exceptionHandle(3, ex.getMessage());

            throw new EJBException(exceptionMsg);
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception ex) {
            }
        }
        
        // Reached only when the query returned no rows; a failing query throws EJBException
        // instead of returning "N".
        return "N";
    }

    //更新提单内部支票簿支付标志
    public  void setInstockhBalastatus(String checknum,String balastatus) throws EJBException{

        DBManipulation1 dbManipulation = null;
        String strSql = "";

        try {
            dbManipulation = new DBManipulation1("usr");

            // UPDATE ... FROM joins through the detail rows, so every shipment linked to the check
            // gets the same c_transstatus. A non-empty value removes those shipments from the
            // default unsettled listing of the four-argument getShipment.
            strSql = new StringBuffer("update DBA.tbt_shipmenth as h set h.c_transstatus='").append(sqlText(balastatus)).append("'").append(" from tbt_transcheckd as d").append(" where h.c_shipmentnum=d.c_shipmentnum").append(" and d.c_checknum='").append(sqlText(checknum)).append("'").toString();

            dbManipulation.execUpdate(strSql);

        } catch (Exception ex) {
            log.writeLog(Logger.ERROR, "", "", "TranscheckBean", "setInstockhBalastatus()", ex.getMessage());

            String exceptionMsg = ExceptionHandle.exceptionHandle(3, ex.getMessage());

            throw new EJBException(exceptionMsg);
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception ex) {
            }
        }
    }
    /**
     * getPrintDatath 获取打印付款清单抬头的数据
     *
     * @param checknum String
     * @return HashMap
     */
    public HashMap getPrintDatath(String checknum) {

    	HashMap hmRescords = new HashMap();
        DBManipulation1 dbManipulation = null;
        ArrayList alList = new ArrayList();
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        String strSql = "";
        int allCount = 0;
        String strcolumns = "";
        String stramt = "";
        double damt = 0.00;
        String capamt = "";
        String ecapamt = "";
        String chm = "";

        try {
            dbManipulation = new DBManipulation1("usr");
            // Finds the forwarder of each shipment linked to the check, one row per detail row.
            strSql = new StringBuffer("select th.c_forwarder from DBA.tbt_shipmenth as th,DBA.tbt_transcheckd as td where td.c_shipmentnum=th.c_shipmentnum and td.c_checknum='").append(sqlText(checknum)).append("'").toString();
            al_Tmp = dbManipulation.execSQL(strSql, 1);

            // 只取第一行的货代
            Iterator it = al_Tmp.iterator();
            // No ORDER BY is given, so when linked shipments have different forwarders, the one
            // reported depends on the order the database returns; allCount is 0 or 1.
            if (it.hasNext()) {
                ArrayList list = new ArrayList();
                al_Tmp2 = (ArrayList) it.next();
                list.add(al_Tmp2.get(0));

                alList.add(list);
                allCount++;
            }
            strcolumns = "forwarder";

            hmRescords.put("Record", alList);
            hmRescords.put("allCount", String.valueOf(allCount));
            hmRescords.put("columns", strcolumns);

        } catch (Exception ex) {
            log.writeLog(Logger.ERROR,"", "", "TranscheckBean", "getPrintDatath", ex.getMessage());
            String exceptionMsg = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(exceptionMsg);

        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception ex) {}
        }
        return hmRescords;
    }

    /**
     * getPrintDatatd 获取打印付款清单明细的数据
     *
     * @param checknum String
     * @return HashMap
     */
    public HashMap getPrintDatatd(String checknum) {

    	HashMap hmRescords = new HashMap();
        DBManipulation1 dbManipulation = null;
        ArrayList alList = new ArrayList();
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        String strSql = "";
        int allCount = 0;
        String strcolumns = "";
        String stramt = "";
        String mhm="";
        String ihm="";
        String ihd="";
        String shipmentdate="";
        String shipmentdatem="";
        String shipmentdated="";
        String strcount = "";
        int fcount = 0;

        try {
            dbManipulation = new DBManipulation1("usr");
            // Each fee item's c_seqno becomes one extra column below, so the width of the result
            // depends on how many rows tba_feeitem holds when this runs.
            strSql = "select c_seqno from DBA.tba_feeitem";
            al_Tmp = dbManipulation.execSQL(strSql, 1);
            Iterator iti = al_Tmp.iterator();
            ArrayList ali = new ArrayList();
            // ali keeps the sequence numbers in the order read, and both the SQL and the column
            // names are built from it in that order, which keeps values and names aligned.
            while (iti.hasNext()) {
              al_Tmp2 = (ArrayList) iti.next();
              ali.add(al_Tmp2.get(0));
              fcount++;
            }
            // Twelve fixed columns come first. c_shipmentdate is selected once but reported as two
            // columns, month and day, hence shipmentdatem and shipmentdated in the names.
            strSql = "select sh.c_gesnam,sh.c_shipport,sh.c_destport,sh.c_shipmentdate,sh.c_billoflad,sh.c_loosenam,sh.c_invoicenum,sh.c_canaftvernum,sh.c_counterqty,sh.c_countertype,sh.c_applyamt,sh.c_forwarder,";
            strcolumns = "gesnam,shipport,destport,shipmentdatem,shipmentdated,billoflad,loosenam,invoicenum,canaftvernum,counterqty,countertype,applyamt,forwarder,";
            for (int i = 0; i < fcount; i++) {
              // For each fee item, a scalar subquery returns this shipment's fee for that sequence
              // number under the alias c_ followed by the number; with no matching fee row the
              // value is null.
              strSql = new StringBuffer(strSql).append("(select ts.c_feeamt from tbt_transfees as ts where ts.c_shipmentnum=sh.c_shipmentnum and ts.c_seqno='").append(sqlText(ali.get(i).toString().trim()) ).append("') as c_").append(ali.get(i).toString().trim() ).append(",").toString();
              strcolumns = new StringBuffer(strcolumns).append("c_").append(ali.get(i).toString().trim()).append(",").toString();
             }
            // Next come the RMB and USD fee sums and the shipment number, joined through the
            // header so only this check's shipments appear.
            strSql = new StringBuffer(strSql).append("(select sum(ts.c_feeamt) from tbt_transfees as ts where ts.c_shipmentnum=sh.c_shipmentnum and ts.c_cursys='RMB') as c_RMB,").append("(select sum(ts.c_feeamt) from tbt_transfees as ts where ts.c_shipmentnum=sh.c_shipmentnum and ts.c_cursys='USD') as c_USD,").append("sh.c_shipmentnum").append(" from DBA.tbt_shipmenth as sh,DBA.tbt_transcheckh as th,DBA.tbt_transcheckd as td").append(" where th.c_checknum=td.c_checknum").append(" and td.c_shipmentnum=sh.c_shipmentnum").append(" and th.c_checknum='").append(sqlText(checknum)).append("'").toString();
            strcolumns = new StringBuffer(strcolumns).append("c_RMB,c_USD,shipmentnum").toString();           
            String shipdate = "";
            // The query has 12 fixed columns, then fcount fee columns, then 3 trailing ones. With
            // 2 fee items that is 17 columns: fees at indexes 12 and 13, c_RMB at 14, c_USD at 15
            // and the shipment number at 16.
            al_Tmp = dbManipulation.execSQL(strSql, 15+fcount);
            for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
                ArrayList list = new ArrayList();
                al_Tmp2 = (ArrayList) it.next();

                list.add(al_Tmp2.get(0));
                list.add(al_Tmp2.get(1));
                list.add(al_Tmp2.get(2));
                
                // A null or empty ship date is replaced by a placeholder whose month and day parts
                // both read 00.
                if(al_Tmp2.get(3) == null){
        			shipmentdate = "0000-00-00 ";
        		} else{
        			shipmentdate = al_Tmp2.get(3).toString().trim();
        		}
        		if("".equals(shipmentdate)){
        			shipmentdate = "0000-00-00 ";
        		}
        		// Positions 5-6 and 8-9 are the month and day of a yyyy-mm-dd value; a non-empty
        		// value shorter than 10 characters makes substring throw, ending in EJBException.
        		shipmentdatem = shipmentdate.substring(5,7);
        		list.add(shipmentdatem);
        		shipmentdated = shipmentdate.substring(8,10);
        		list.add(shipmentdated);
        		
                list.add(al_Tmp2.get(4));
                list.add(al_Tmp2.get(5));
                list.add(al_Tmp2.get(6));
                list.add(al_Tmp2.get(7));
                list.add(al_Tmp2.get(8));
                list.add(al_Tmp2.get(9));                
                list.add(al_Tmp2.get(10));
                list.add(al_Tmp2.get(11));   
                // Fee columns start at query index 12, right after c_forwarder at 11. Each output
                // row holds one more entry than the query row because of the split date.
                for(int j=0;j<fcount;j++){
                	list.add(al_Tmp2.get(j+12));
                }             
             	// The trailing three values are read after the fee columns, at indexes 14, 15 and
             	// 16 when fcount is 2.
             	list.add(al_Tmp2.get(12 + fcount));
             	list.add(al_Tmp2.get(13 + fcount)); 
             	list.add(al_Tmp2.get(14 + fcount));
                alList.add(list);
                allCount++;
            }
         
            hmRescords.put("Record", alList);
            hmRescords.put("allCount", String.valueOf(allCount));
            hmRescords.put("columns", strcolumns);

        } catch (Exception ex) {
            log.writeLog(Logger.ERROR,"", "", "PaymentBean", "getPrintDatatd", ex.getMessage());
            String exceptionMsg = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(exceptionMsg);

        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception ex) {}
        }
        return hmRescords;
    }
}
