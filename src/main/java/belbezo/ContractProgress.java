/*
 * Gathers everything recorded against one export sales contract: its header and detail lines,
 * letters of credit, production notices, shipments, receipts, fee bills and processing notes,
 * along with material orders. It also adds and deletes processing notes for the contract. Every
 * method opens its own DBManipulation1 on "usr", builds SQL by splicing in the value passed
 * through escapeSql, and releases the connection in finally. Calls need no set order, and no state
 * is shared between them except the static logger. Any failure is printed, logged, passed through
 * ExceptionHandle with code 3 and rethrown as an EJBException.
 */
package belbezo;

import common.db.DBConnectionManager;
import common.db.DBManipulation1;
import common.log.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.ejb.EJBException;

import syvilio.BillCourselist;

import salmng.ExceptionHandle;

/**
 * Each query result comes back as an ArrayList of rows, and each row is itself an ArrayList of
 * column values in the order of the select list.
 */
public class ContractProgress {
    DBConnectionManager manager = DBConnectionManager.getInstance();
    
    // 创建记录日志对象
	static Logger log = new common.log.Logger();
	
	// 转义单引号，防止SQL注入
	private static String escapeSql(String value){
		// Doubling every quote keeps a value such as O'Neil inside its SQL literal as O''Neil.
		// Null passes through unchanged, so string concatenation later puts the text null into the
		// query.
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * Returns a map with two entries. "Record" holds the header rows of the contract, at most one
	 * for a unique contract number and an empty list when none matches. "Record1" holds that
	 * contract's detail lines.
	 */
	public HashMap getContracth(String contractnum){
    	
    	DBManipulation1 dbManipulation=null;
        HashMap hm = new HashMap();
    	ArrayList al_Tmp  = new ArrayList();
    	ArrayList al_Tmp1 = new ArrayList(); 
 	    ArrayList al_Tmp2 = new ArrayList(); 
    	ArrayList arraylist=new ArrayList();
    	
    	String strSql="";
    	// Escaping happens before the try block, so the value is already escaped when it is logged
    	// with the statement on failure.
    	contractnum = escapeSql(contractnum);
    	try{    		    		
    		dbManipulation=new DBManipulation1("usr");
    		
    		//查询外贸合同主表
    		strSql="select c_contractnum,c_subdate,c_gesnum,c_gesnam,c_stfnam,c_priceterms,"+
    		"c_ex5,c_shipdate,c_tranterms,c_shipport,c_destport,c_paymode,c_payterms,c_amt,c_cursys,c_status,c_remark,"+
    		"(select sum(c_amt-c_costeamt) from tbt_salecontractd where c_contractnum='"+contractnum+"'),"+
    		"(select sum(c_untreadtaxamt) from tbt_salecontractd where c_contractnum='"+contractnum+"')"+    		
    		" from tbt_salecontracth where c_contractnum = '"+contractnum+"'";
    		// Besides the 17 header columns, two scalar subqueries add detail totals: the sum of
    		// c_amt minus c_costeamt, and the sum of c_untreadtaxamt. For lines with amounts 100
    		// and 50 and cost amounts 80 and 30, the first total is 20 + 20 = 40. The second
    		// argument, 19, matches the number of selected columns.
    		al_Tmp = dbManipulation.execSQL(strSql,19); 
    		
    		//查询外贸合同子表
    		strSql="select c_goonum,c_gesgoonum,c_gooname,c_gooengname,c_standard,c_packsize,c_pcs,c_otherqty,c_otherprice,c_amt from tbt_salecontractd"+
    		" where c_contractnum = '"+contractnum+"'";
    		al_Tmp1= dbManipulation.execSQL(strSql,10);
    		
    		// Copies the row references into a new list. The rows themselves are not duplicated.
    		Iterator it=al_Tmp1.iterator();    		
    		while(it.hasNext()){   			
    			al_Tmp2 = (ArrayList)it.next();
    			arraylist.add(al_Tmp2);
    		}
            hm.put("Record", al_Tmp);
            hm.put("Record1", arraylist);
            
            return hm;
    		    		    		
    	}catch(Exception ex){
    		// 控制台写日志
			System.out.println("belbezo-->getContracth-->strSql:" + strSql);
			
    		// 记录日志
			log.writeLog("ERROR","","",
					"belbezo","getContracth",
					ex.getMessage());
    		// The raw exception message is turned into the text of the EJBException, so callers
    		// see only that text and not the original exception.
    		String error = ExceptionHandle.exceptionHandle(
					3,ex.getMessage());
			throw new EJBException(error);
    	}finally{
    		// Any error from disConnect, including the one raised when the connection was never
    		// created, is swallowed here so it cannot replace the exception already being thrown.
    		try{
    			dbManipulation.disConnect();
			}catch(Exception e){}
    	}    	
   }
	
	/**
	 * Lists the letters of credit whose c_scnum equals the contract number, newest issuing date
	 * first. It returns an empty list when there are none.
	 */
	public ArrayList getLcreg(String contractnum){
		
		DBManipulation1 dbManipulation=null;
    	ArrayList al_Tmp  = new ArrayList();
    	ArrayList al_Tmp1 = new ArrayList(); 
    	ArrayList arraylist=new ArrayList();
    	
    	String strSql="";
    	contractnum = escapeSql(contractnum);
    	try{    		    		
    		dbManipulation=new DBManipulation1("usr");
    		
    		//查询信用证
    		strSql="select c_lcnum,c_issuingdate,c_expirydate,c_recdate,c_lcamt,c_issuingbank,c_notify"+
    		" from tbt_lcreg where c_scnum = '"+contractnum+"' order by c_issuingdate desc";
    		// Seven columns are read: number, issuing, expiry and receipt dates, amount, issuing
    		// bank, and notify party.
    		al_Tmp = dbManipulation.execSQL(strSql,7); 
    		    		
    		Iterator it=al_Tmp.iterator();    		
    		while(it.hasNext()){   			
    			al_Tmp1 = (ArrayList)it.next();
    			arraylist.add(al_Tmp1);
    		}
                       
            return arraylist;
    		    		    		
    	}catch(Exception ex){
    		// 控制台写日志
			System.out.println("belbezo-->getLcreg-->strSql:" + strSql);
			
    		// 记录日志
			log.writeLog("ERROR","","",
					"belbezo","getLcreg",
					ex.getMessage());
    		String error = ExceptionHandle.exceptionHandle(
					3,ex.getMessage());
			throw new EJBException(error);
    	}finally{
    		try{
    			dbManipulation.disConnect();
			}catch(Exception e){}
    	}    	
	}
	
	/**
	 * Lists the production notices for the contract, newest bill date first. Only notices whose
	 * status is one of 1, 2 or 5 to 9 are included.
	 */
	public ArrayList getManufactureh(String contractnum){
		
		DBManipulation1 dbManipulation=null;
    	ArrayList al_Tmp  = new ArrayList();
    	ArrayList al_Tmp1 = new ArrayList();     	
    	ArrayList arraylist=new ArrayList();
    	
    	String strSql="";
    	contractnum = escapeSql(contractnum);
    	try{    		    		
    		dbManipulation=new DBManipulation1("usr");
    		
    		//查询通知单
    		strSql="select mh.c_manunum,mh.c_operator,mh.c_splnum,mh.c_billdate,mh.c_followman,"+
    		"mh.c_leavedate,mh.c_remark,sp.c_splnam,mh.c_status,mh.c_billtype,sf.c_stfnam,"+
    		"(select sum(md.c_otherqty) from tbt_manufactured as md where mh.c_manunum=md.c_mununum ),"+
    		"(select sum(md.c_amt) from tbt_manufactured as md where mh.c_manunum=md.c_mununum ),"+
    		"it.c_instocknum,it.otherqty,it.amt  "+
    		"from tbt_manufactureh as mh,tba_splcod as sp,ta_stfcod as sf, "+
    		"(select ih.c_manunum,ih.c_instocknum,sum(id.c_otherqty) as otherqty,sum(id.c_amt) as amt  "+
    		"from tbt_instockh as ih,tbt_instockd as id,tbt_manufactureh as imh "+
    		"where ih.c_instocknum=id.c_instocknum and imh.c_contractnum = '"+contractnum+"' "+
    		"and imh.c_manunum=ih.c_manunum  group by ih.c_instocknum,ih.c_manunum) as it "+
    		" where mh.c_contractnum = '"+contractnum+"' and mh.c_status in ('1','2','5','6','7','8','9') "+
    		" and mh.c_splnum*=sp.c_splnum and mh.c_followman*=sf.c_stfnum and mh.c_manunum*=it.c_manunum order by mh.c_billdate desc";
    		// Each row carries the notice's total quantity and amount from tbt_manufactured,
    		// followed by in-stock totals from the derived table "it". "*=" is the Transact-SQL
    		// left outer join, so a notice with no supplier, follower or in-stock receipt still
    		// appears, with nulls in those columns. The derived table groups by in-stock number,
    		// so a notice with two receipts yields two rows that repeat the same notice totals.
    		al_Tmp = dbManipulation.execSQL(strSql,16);
    		    		
    		Iterator it=al_Tmp.iterator();    		
    		while(it.hasNext()){   			
    			al_Tmp1 = (ArrayList)it.next();
    			arraylist.add(al_Tmp1);
    		}
                     
            return arraylist;
    		    		    		
    	}catch(Exception ex){
    		// 控制台写日志
			System.out.println("belbezo-->getManufactureh-->strSql:" + strSql);
			
    		// 记录日志
			log.writeLog("ERROR","","",
					"belbezo","getManufactureh",
					ex.getMessage());
    		String error = ExceptionHandle.exceptionHandle(
					3,ex.getMessage());
			throw new EJBException(error);
    	}finally{
    		try{
    			dbManipulation.disConnect();
			}catch(Exception e){}
    	}    	
	}
	
	/**
	 * Lists the shipment documents for the contract, newest shipment date first, each with its
	 * total quantity from tbt_shipmentd.
	 */
	public ArrayList getShipment(String contractnum){
		
		DBManipulation1 dbManipulation=null;
    	ArrayList al_Tmp  = new ArrayList();
    	ArrayList al_Tmp1 = new ArrayList();     	
    	ArrayList arraylist=new ArrayList();
    	
    	String strSql="";
    	contractnum = escapeSql(contractnum);
    	try{    		    		
    		dbManipulation=new DBManipulation1("usr");
    		
    		//查询出运单据
    		strSql="select c_shipmentnum,c_inovicedate,c_appcustoms,c_containernum,c_shipmentdate,"+
    		"c_loosedate,c_billoflad,c_canaftvernum,c_invoiceamt,c_lcamt,c_status,(select sum(sd.c_otherqty) from tbt_shipmentd as sd "+
    		"where sd.c_shipmentnum=tbt_shipmenth.c_shipmentnum) "+
    		" from tbt_shipmenth where c_contractnum like '%"+contractnum+"%' order by c_shipmentdate desc";
    		// The LIKE '%...%' test matches any c_contractnum that contains the value. Shipments
    		// covering several contracts are therefore found, but so is any longer number that
    		// contains this one.
    		al_Tmp = dbManipulation.execSQL(strSql,12);
    		    		
    		Iterator it=al_Tmp.iterator();    		
    		while(it.hasNext()){   			
    			al_Tmp1 = (ArrayList)it.next();
    			arraylist.add(al_Tmp1);
    		}
                       
            return arraylist;
    		    		    		
    	}catch(Exception ex){
    		// 控制台写日志
			System.out.println("belbezo-->getShipment-->strSql:" + strSql);
			
    		// 记录日志
			log.writeLog("ERROR","","",
					"belbezo","getShipment",
					ex.getMessage());
    		String error = ExceptionHandle.exceptionHandle(
					3,ex.getMessage());
			throw new EJBException(error);
    	}finally{
    		try{
    			dbManipulation.disConnect();
			}catch(Exception e){}
    	}    	
	}
	
	/**
	 * Lists the money received for the contract, newest date first. This covers payments for goods
	 * and advance receipts.
	 */
	public ArrayList getGathering(String contractnum){
		
		DBManipulation1 dbManipulation=null;
    	ArrayList al_Tmp  = new ArrayList();
    	ArrayList al_Tmp1 = new ArrayList();     	
    	ArrayList arraylist=new ArrayList();
    	
    	String strSql="";
    	contractnum = escapeSql(contractnum);
    	try{    		    		
    		dbManipulation=new DBManipulation1("usr");
    		
    		//查询货款及预收款
    		strSql="select c_gadate,c_payterms,c_amt,c_cursys,c_otheramt,c_remark,c_type,c_status"+
    		" from (select c_gadate,c_payterms,c_amt,c_cursys,c_otheramt,(c_contractnum+':货款 '+c_remark) as c_remark,"+
    		"c_type,c_status from tbt_gathering where (c_contractnum like '%,"+contractnum+"%' "+
    		"or c_contractnum like '%"+contractnum+",%' or c_contractnum like '%,"+contractnum+",%' "+
    		"or c_contractnum = '"+contractnum+"')  "+
    		"and isnull(c_status,'')='2' and c_type='G' "+
    		" union all  "+
    		"select c_gadate,c_payterms,c_amt,c_cursys,c_otheramt,(c_contractnum+':预收款 '+c_remark) as c_remark,"+
    		"c_type,c_status from tbt_gathering "+
    		"where (c_contractnum like '%,"+contractnum+"%' or c_contractnum like '%"+contractnum+",%' "+
    		"or c_contractnum like '%,"+contractnum+",%' or c_contractnum = '"+contractnum+"') "+
    		"and (isnull(c_status,'')='' or isnull(c_status,'')='2') and c_type='P') as t "+
    		"order by c_gadate desc";
    		// c_contractnum in tbt_gathering can hold several contract numbers separated by
    		// commas. For contract A1, the four tests match "A1", "X,A1", "A1,Y" and "X,A1,Y".
    		// Type G rows count only when their status is 2. Type P rows count when their status
    		// is null, empty or 2. The remark is prefixed with the stored contract list and a
    		// label for the kind of receipt.
    		al_Tmp = dbManipulation.execSQL(strSql,7);
    		    		
    		Iterator it=al_Tmp.iterator();    		
    		while(it.hasNext()){   			
    			al_Tmp1 = (ArrayList)it.next();
    			arraylist.add(al_Tmp1);
    		}
                       
            return arraylist;
    		    		    		
    	}catch(Exception ex){
    		// 控制台写日志
			System.out.println("belbezo-->getGathering-->strSql:" + strSql);
			
    		// 记录日志
			log.writeLog("ERROR","","",
					"belbezo","getGathering",
					ex.getMessage());
    		String error = ExceptionHandle.exceptionHandle(
					3,ex.getMessage());
			throw new EJBException(error);
    	}finally{
    		try{
    			dbManipulation.disConnect();
			}catch(Exception e){}
    	}    	
	}
	
	/**
	 * Lists the fee bills whose contract number is exactly the value given, newest payment date
	 * first. The six columns run from c_paydate to c_remark.
	 */
	public ArrayList getPaymentlist(String contractnum){
		
		DBManipulation1 dbManipulation=null;
    	ArrayList al_Tmp  = new ArrayList();
    	ArrayList al_Tmp1 = new ArrayList();     	
    	ArrayList arraylist=new ArrayList();
    	
    	String strSql="";
    	contractnum = escapeSql(contractnum);
    	try{    		    		
    		dbManipulation=new DBManipulation1("usr");
    		
    		//查询费用单
    		strSql="select c_paydate,c_fornam,c_feename,c_paymode,c_ex2,c_remark"+
    		" from tbt_paymentlist where c_contractnum = '"+contractnum+"' order by c_paydate desc";
    		al_Tmp = dbManipulation.execSQL(strSql,6);
    		    		
    		Iterator it=al_Tmp.iterator();    		
    		while(it.hasNext()){   			
    			al_Tmp1 = (ArrayList)it.next();
    			arraylist.add(al_Tmp1);
    		}
                       
            return arraylist;
    		    		    		
    	}catch(Exception ex){
    		// 控制台写日志
			System.out.println("belbezo-->getPaymentlist-->strSql:" + strSql);
			
    		// 记录日志
			log.writeLog("ERROR","","",
					"belbezo","getPaymentlist",
					ex.getMessage());
    		String error = ExceptionHandle.exceptionHandle(
					3,ex.getMessage());
			throw new EJBException(error);
    	}finally{
    		try{
    			dbManipulation.disConnect();
			}catch(Exception e){}
    	}    	
	}
	
	/**
	 * Lists the processing notes whose c_billno is the contract number, newest first. The c_listno
	 * in the last column is the key that deleBillCourselist takes.
	 */
	public ArrayList getBillcourselist(String contractnum){
		
		DBManipulation1 dbManipulation=null;
    	ArrayList al_Tmp  = new ArrayList();
    	ArrayList al_Tmp1 = new ArrayList();     	
    	ArrayList arraylist=new ArrayList();
    	
    	String strSql="";
    	contractnum = escapeSql(contractnum);
    	try{    		    		
    		dbManipulation=new DBManipulation1("usr");
    		
    		//查询处理意见单
    		strSql="select c_billtype,c_coursetype,c_operator,c_content,c_date,c_remark,c_listno"+
    		" from tbt_billcourselist where c_billno = '"+contractnum+"'"+
    		" order by c_date desc";
    		al_Tmp = dbManipulation.execSQL(strSql,7);
    		    		
    		Iterator it=al_Tmp.iterator();    		
    		while(it.hasNext()){   			
    			al_Tmp1 = (ArrayList)it.next();
    			arraylist.add(al_Tmp1);
    		}
                       
            return arraylist;
    		    		    		
    	}catch(Exception ex){
    		// 控制台写日志
			System.out.println("belbezo-->getBillcourselist-->strSql:" + strSql);
			
    		// 记录日志
			log.writeLog("ERROR","","",
					"belbezo","getBillcourselist",
					ex.getMessage());
    		String error = ExceptionHandle.exceptionHandle(
					3,ex.getMessage());
			throw new EJBException(error);
    	}finally{
    		try{
    			dbManipulation.disConnect();
			}catch(Exception e){}
    	}    	
	}
	
    /**
     * Inserts one processing note for each BillCourselist in the list. Every row is stored with
     * bill type C and course type M. An empty list opens and closes a connection without writing
     * anything.
     */
    public void addBillCourselist(ArrayList arraylist){
    	
    	DBManipulation1 dbManipulation=null;
    	String strSql="";    	
    	String date="";
    	String operator="";
    	String content="";
    	String remark="";
    	String contractnum="";
    	
    	try{    		    		
    		dbManipulation=new DBManipulation1("usr");
    		
    		//插入处理意见
    		Iterator it=arraylist.iterator();
    		while(it.hasNext()){
    			BillCourselist billbean=new BillCourselist();
    			billbean=(BillCourselist)it.next();
    			
    			// Each bean field is escaped separately, because each one is spliced into its own
    			// quoted literal.
    			date=escapeSql(billbean.getDate());
    			operator=escapeSql(billbean.getOperator());
    			content=escapeSql(billbean.getContent());
    			remark=escapeSql(billbean.getRemark());
    			contractnum=escapeSql(billbean.getBillno());
    			
            	// c_listno is not supplied here, so any value it gets comes from the database
            	// side.
            	strSql="insert into tbt_billcourselist(c_billtype,c_coursetype,c_billno,"+
            	"c_operator,c_content,c_date,c_remark) values('C','M','"+contractnum+"','"+
            	operator+"','"+content+"','"+date+"','"+remark+"')";
            	// Rows are written one statement at a time. If one fails, the loop stops, the
            	// remaining beans are never inserted, and strSql still holds the failing statement
            	// for the log.
            	dbManipulation.execUpdate(strSql);         		
    		}
    		 		    		    		
    	}catch(Exception ex){
    		// 控制台写日志
			System.out.println("belbezo-->addBillCourselist-->strSql:" + strSql);
			
    		// 记录日志
			log.writeLog("ERROR","","",
					"belbezo","addBillCourselist",
					ex.getMessage());
    		String error = ExceptionHandle.exceptionHandle(
					3,ex.getMessage());
			throw new EJBException(error);
    	}finally{
    		try{
    			dbManipulation.disConnect();
			}catch(Exception e){}
    	}       	
    	
    }
    
    /**
     * Deletes every processing note whose c_listno equals the value given. No error is raised when
     * nothing matches.
     */
    public void deleBillCourselist(String listno){
    	
    	DBManipulation1 dbManipulation=null;
    	String strSql="";    	
    	listno = escapeSql(listno);
    	
    	try{    		    		
    		dbManipulation=new DBManipulation1("usr");
    		
    		//删除处理意见
    		strSql="delete from tbt_billcourselist where c_listno = '"+listno+"'";
    		// execUpdate is used because the statement returns no rows. Its result is not
    		// examined.
    		dbManipulation.execUpdate(strSql);
            		 		    		    		
    	}catch(Exception ex){
    		// 控制台写日志
			System.out.println("belbezo-->deleBillCourselist-->strSql:" + strSql);
			
    		// 记录日志
			log.writeLog("ERROR","","",
					"belbezo","deleBillCourselist",
					ex.getMessage());
    		String error = ExceptionHandle.exceptionHandle(
					3,ex.getMessage());
			throw new EJBException(error);
    	}finally{
    		try{
    			dbManipulation.disConnect();
			}catch(Exception e){}
    	}       	
    	
    }
    
    /**
     * Lists the material orders for the contract with warehouse and supplier names, newest order
     * date first. Only orders whose status is one of 1, 2 or 5 to 9 are included.
     */
    public ArrayList getMachlist(String contractnum){
		
		DBManipulation1 dbManipulation=null;
    	ArrayList al_Tmp  = new ArrayList();
    	ArrayList al_Tmp1 = new ArrayList();     	
    	ArrayList arraylist=new ArrayList();
    	
    	String strSql="";
    	contractnum = escapeSql(contractnum);
    	try{    		    		
    		dbManipulation=new DBManipulation1("usr");
    		
    		//查询进料通知单
    		strSql="select mh.c_machordernum,w.c_wahnam,mh.c_splnum,mh.c_orddate,mh.c_consdate,mh.c_remark,"+
    		"sp.c_splnam,mh.c_status from tbs_machorderh as mh,tba_splcod as sp,tba_wahset as w where mh.c_contractnum = '"+contractnum+"' "+
    		"and mh.c_status in ('1','2','5','6','7','8','9') "+
    		"and mh.c_splnum*=sp.c_splnum and mh.c_wahnum*= w.c_wahnum order by mh.c_orddate desc";
    		// The "*=" outer joins keep orders whose supplier or warehouse has no match, leaving
    		// the name columns null. The second argument, 8, matches the selected columns.
    		al_Tmp = dbManipulation.execSQL(strSql,8);
    		    		
    		Iterator it=al_Tmp.iterator();    		
    		while(it.hasNext()){   			
    			al_Tmp1 = (ArrayList)it.next();
    			arraylist.add(al_Tmp1);
    		}
                       
            return arraylist;
    		    		    		
    	}catch(Exception ex){
    		// 控制台写日志
			System.out.println("belbezo-->getMachlist-->strSql:" + strSql);
			
    		// 记录日志
			log.writeLog("ERROR","","",
					"belbezo","getMachlist",
					ex.getMessage());
    		String error = ExceptionHandle.exceptionHandle(
					3,ex.getMessage());
			throw new EJBException(error);
    	}finally{
    		try{
    			dbManipulation.disConnect();
			}catch(Exception e){}
    	}    	
	}


}
