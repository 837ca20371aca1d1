package syvilio;
import common.db.DBManipulation1;
import common.log.Logger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import salmng.ExceptionHandle;

/**
 * Maintains invoice notifications: a header in tbt_InvoiceNotificationh, two detail tables, and
 * tbt_shipmentd.c_invoiceqty. Status '1' is set on insert, '2' when approveFlag is Y, and '0' by
 * doAbolish. Writing methods return "1" after commit and "0" otherwise.
 */
public class SaleConSesBean {
	static Logger log = new Logger();

	/**
	 * Doubles single quotes so the value can sit inside a quoted SQL literal, e.g. O'Brien becomes
	 * O''Brien. A null value becomes the text "null".
	 */
	private static String sqlText(Object value) {
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * Allows only letters, digits and underscores; anything else throws, which the callers catch
	 * and turn into a rollback.
	 */
	private static String columnName(String name) {
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (!Character.isLetterOrDigit(c) && c != '_') {
				throw new IllegalArgumentException("invalid column name: " + name);
			}
		}
		return name;
	}


	//销售合同通知单新增
		public String doAddNotification(Map<String,Object> ma) {
			DBManipulation1 db = null;
			String strSql = "";
			String flag = "0";
			String orseq = "";
			String qty = "";
			try {
				// Both keys must be present; a missing one throws before a connection is opened
				// and the method returns "0".
				ma.get("usr_id").toString();
				ma.get("tenantID").toString();
				db = new DBManipulation1("usr", DBManipulation1.TRANSACTION_READ_UNCOMMITTED);

				String notificationnum = sqlText(ma.get("notificationnum").toString());
				String strName = "";
				String strValue = "";

				@SuppressWarnings("unchecked")
				Map<String, String> notesInfo = (Map<String, String>)ma.get("notesInfo");
				if(notesInfo!=null){
					Set<Map.Entry<String, String>> entryseSet = notesInfo.entrySet();  
					Iterator<Map.Entry<String, String>> it1 = entryseSet.iterator();  
					while(it1.hasNext()){  
						Map.Entry<String, String> mapentry = it1.next();
						String _key = mapentry.getKey(); //键
						String _value = mapentry.getValue(); //值

						// An empty value for these three date columns is stored as 1900-01-01.
						if(_key.equals("c_informdate") || _key.equals("c_billdate") || _key.equals("c_invoicedate")){
							if("".equals(_value)){
								_value = "1900-01-01";
							}
						}

						strName += columnName(_key) + ",";
						strValue += "'" + sqlText(_value)+ "',";
					}

					// Drops the trailing comma left by the loop.
					if(strName.length() > 1){
						strName = strName.substring(0, strName.length() - 1);
						strValue = strValue.substring(0, strValue.length() - 1);
					}
					// New notifications always start with status '1'.
					strName += ",c_status";
					strValue += ",'1'";

					strSql = "insert into tbt_InvoiceNotificationh(" + strName + ") " +
					"values(" + strValue + ")";
					db.execUpdate(strSql);
				}
				@SuppressWarnings("unchecked")
				List<ArrayList<Object>> sv = (ArrayList<ArrayList<Object>>)ma.get("shipGoods");
				if(sv != null){
					for(int i = 0; i < sv.size(); i ++){
						ArrayList<Object> itemsv = (ArrayList<Object>)sv.get(i);
						if(itemsv != null){
							strValue = "";
							for (int j = 0; j < itemsv.size(); j++) {
								// After skipping indices 8 and 9, the remaining values map by
								// position onto the column list below. A 15-item row gives 13
								// values: index 10 lands in c_qty, index 14 lands in c_orseqno,
								// and notificationnum fills the 14th column.
								if(j == 8 || j == 9){//这两列不入库
									continue;
								}
								if(j == 10){//开票数量
									qty = itemsv.get(j).toString();
								}
								if(j ==14){
									orseq = itemsv.get(j).toString();
								}
								strValue += "'" + sqlText(itemsv.get(j).toString()) + "',";
							}
							if(strValue.length() > 0){
								strValue = strValue.substring(0, strValue.length()-1);
							}
							strValue += ",'"+notificationnum +"'";
							strSql = "insert into tbt_InvoiceNotificationd(c_seqno,c_contractnum,c_shipmentnum,c_exportdate,c_gooname," +
							"c_ex31,c_standard,c_goodes,c_qty,c_price," +
							"c_amt,c_goonum,c_orseqno,c_notificationnum) " +
							"values(" + strValue + ")";
							db.execUpdate(strSql);
							// Runs after the detail insert and inside the same transaction, so the
							// recalculated total already includes this row.
							updateshipd(orseq, qty, db);
						}
					}
				}
				@SuppressWarnings("unchecked")
				List<ArrayList<Object>> fv = (ArrayList<ArrayList<Object>>)ma.get("inGoods");
				if(fv != null){
					for(int i = 0; i < fv.size(); i ++){
						ArrayList<Object> itemfv = (ArrayList<Object>)fv.get(i);
						if(itemfv != null){
							strValue = "";
							for (int j = 0; j < itemfv.size(); j++) {
								// Every element is written in order, so a row needs 9 values to
								// fill the 10 listed columns together with notificationnum.
								strValue += "'" + sqlText(itemfv.get(j).toString()) + "',";
							}
							if(strValue.length() > 0){
								strValue = strValue.substring(0, strValue.length()-1);
							}
							strValue += ",'"+notificationnum +"'";
							strSql = "insert into tbt_InvoiceNotificationformd(c_seqno,c_gooname,c_standard,c_unit,c_qty,c_price,c_amt,c_goonum," +
							"c_orseqno,c_notificationnum) " +
							"values(" + strValue + ")";
							db.execUpdate(strSql);
						}
					}
				}
				// Nothing is committed until the header and all detail rows succeed; any exception
				// rolls back the whole notification and leaves flag at "0".
				db.commit();
				flag = "1";
			}catch(Exception e){
				try {
					db.rollback();
				}catch (Exception e1) {
				}
				System.out.println("SaleConSesBean-->doAddNotification-->strSql="+strSql);
				log.writeLog("ERROR", "", "", "SaleConSesBean", "doAddNotification()", e.getMessage());
				ExceptionHandle.exceptionHandle(3, e.getMessage());
			}finally{
				try{
					// Runs on every path; errors while closing are ignored.
					db.disConnect();
				}catch (Exception e) {
				}
			}
			return flag;
		}


		//销售合同通知单修改
		public String doUpdateNotification(Map<String,Object> ma) {
			DBManipulation1 db = null;
			String strSql = "";
			String flag = "0";
			String qty = "";
			String orseq = "";
			try {
				ma.get("usr_id").toString();
				ma.get("tenantID").toString();
				String approveFlag=ma.get("approveFlag").toString();
				if( approveFlag == null){
					approveFlag="N";
				}
				db = new DBManipulation1("usr", DBManipulation1.TRANSACTION_READ_UNCOMMITTED);


				// Escaped once here, so the statements below concatenate it directly.
				String notificationnum = sqlText(ma.get("notificationnum").toString());
				String strValue = "";

				@SuppressWarnings("unchecked")
				Map<String, String> notesInfo = (Map<String, String>)ma.get("notesInfo");
				if(notesInfo!=null){
					Set<Map.Entry<String, String>> entryseSet = notesInfo.entrySet();  
					Iterator<Map.Entry<String, String>> it1 = entryseSet.iterator();  
					while(it1.hasNext()){  
						Map.Entry<String, String> mapentry = it1.next();
						String _key = mapentry.getKey(); //键
						String _value = mapentry.getValue(); //值

						if(_key.equals("c_informdate") || _key.equals("c_billdate") || _key.equals("c_invoicedate")){
							if("".equals(_value)){
								_value = "1900-01-01";
							}
						}

						strValue += columnName(_key) + "='" + sqlText(_value) + "',";
					}

					if(strValue.length() > 1){
						strValue = strValue.substring(0, strValue.length() - 1);
					}
					strSql = "update tbt_InvoiceNotificationh set "+strValue+" where c_notificationnum='"+notificationnum+"'";
					db.execUpdate(strSql);
				}

				// Detail lines are replaced wholesale: existing rows for this notification are
				// deleted and the submitted ones inserted again.
				strSql = "delete tbt_InvoiceNotificationd where c_notificationnum='"+
				notificationnum+"'";
				db.execUpdate(strSql);
				@SuppressWarnings("unchecked")
				List<ArrayList<Object>> sv = (ArrayList<ArrayList<Object>>)ma.get("shipGoods");
				if(sv != null && sv.size() > 0){
					for(int i = 0; i < sv.size(); i ++){
						ArrayList<Object> itemsv = (ArrayList<Object>)sv.get(i);
						if(itemsv != null){
							strValue = "";
							for (int j = 0; j < itemsv.size(); j++) {
								if(j == 8 || j == 9){//这两列不入库
									continue;
								}
								if(j == 10){//开票数量
									qty = itemsv.get(j).toString();
								}
								if(j ==14){
									orseq = itemsv.get(j).toString();
								}
								strValue += "'" + sqlText(itemsv.get(j).toString()) + "',";
							}
							if(strValue.length() > 0){
								strValue = strValue.substring(0, strValue.length()-1);
							}
							strValue += ",'"+notificationnum +"'";
							strSql = "insert into tbt_InvoiceNotificationd(c_seqno,c_contractnum,c_shipmentnum,c_exportdate,c_gooname," +
							"c_ex31,c_standard,c_goodes,c_qty,c_price," +
							"c_amt,c_goonum,c_orseqno,c_notificationnum) " +
							"values(" + strValue + ")";
							db.execUpdate(strSql);
							updateshipd(orseq, qty, db);
						}
					}
				}

				strSql = "delete tbt_InvoiceNotificationformd where c_notificationnum='"+
				notificationnum+"'";
				db.execUpdate(strSql);
				@SuppressWarnings("unchecked")
				List<ArrayList<Object>> fv = (ArrayList<ArrayList<Object>>)ma.get("inGoods");
				if(fv != null && fv.size() > 0){
					for(int i = 0; i < fv.size(); i ++){
						ArrayList<Object> itemfv = (ArrayList<Object>)fv.get(i);
						strValue = "";
						if(itemfv != null){
							for (int j = 0; j < itemfv.size(); j++) {
								strValue += "'" + sqlText(itemfv.get(j).toString()) + "',";
							}
							if(strValue.length() > 0){
								strValue = strValue.substring(0, strValue.length()-1);
							}
							strValue += ",'"+notificationnum +"'";
							strSql = "insert into tbt_InvoiceNotificationformd(c_seqno,c_gooname,c_standard,c_unit,c_qty,c_price,c_amt,c_goonum," +
							"c_orseqno,c_notificationnum) " +
							"values(" + strValue + ")";
							db.execUpdate(strSql);
						}
					}
				}
				// Status '2' is set only after the details are rewritten, inside the same
				// transaction.
				if("Y".equals(approveFlag)){
					strSql = "update tbt_InvoiceNotificationh set c_status='2' where c_notificationnum='"+notificationnum+"'";
					db.execUpdate(strSql);
				}


				db.commit();
				flag = "1";
			}catch(Exception e){
				try {
					db.rollback();
				}catch (Exception e1) {
				}
				System.out.println("SaleConSesBean-->doUpdateNotification-->strSql="+strSql);
				log.writeLog("ERROR", "", "", "SaleConSesBean", "doUpdateNotification()", e.getMessage());
				ExceptionHandle.exceptionHandle(3, e.getMessage());
			}finally{
				try{
					db.disConnect();
				}catch (Exception e) {
				}
			}
			return flag;
		}
		public void updateshipd(String seqno,String qty,DBManipulation1 db) throws Exception{
			// Sets c_invoiceqty to the sum of c_qty over detail rows for this seqno whose header
			// status is not '0'. Lines of 3 and 5 give 8, and with no matching rows isnull yields
			// 0. Detail rows without a header fail the status test and are not counted.
			String sql="update tbt_shipmentd set c_invoiceqty = " +
			"isnull((select sum(d.c_qty) from tbt_InvoiceNotificationd as d left join tbt_InvoiceNotificationh as h on " +
			"d.c_notificationnum = h.c_notificationnum where d.c_orseqno='"+sqlText(seqno)+"' and h.c_status<>'0'),0) where c_seqno ='" +sqlText(seqno)+"'";
			db.execUpdate(sql);
		}

		
		public String doAbolish(Map<String,String> ma) {
			DBManipulation1 db = null;
			String flag = "0";
			String strSql = "";
			try {
				db = new DBManipulation1("usr", DBManipulation1.TRANSACTION_READ_UNCOMMITTED);

				String notificationnum = ma.get("notificationnum");

				strSql = "update tbt_InvoiceNotificationh set c_status='0'" +
				" where c_notificationnum = '"+sqlText(notificationnum)+"'";
				// The status must be '0' before the recalculation below, otherwise this
				// notification's lines would still be counted.
				db.execUpdate(strSql);
				updateshipdFordel(notificationnum, db);
				db.commit();
				flag = "1";
			}catch(Exception e){
				try {
					db.rollback();
				}catch (Exception e1) {
				}
				System.out.println("SaleConSesBean-->doAbolish-->strSql="+strSql);
				log.writeLog("ERROR", "", "", "SaleConSesBean", "doAbolish()", e.getMessage());
				ExceptionHandle.exceptionHandle(3, e.getMessage());
			}finally{
				try{
					db.disConnect();
				}catch (Exception e) {
				}
			}
			return flag;
		}
		public String delIn(Map<String,String> ma) {
			DBManipulation1 db = null;
			String strSql = "";
			String flag = "0";
			try {
				db = new DBManipulation1("usr", DBManipulation1.TRANSACTION_READ_UNCOMMITTED);

				String notificationnum = sqlText(ma.get("notificationnum"));

				// Removes the header and both detail tables for the notification in one
				// transaction.
				strSql = "delete tbt_InvoiceNotificationh " +
				"where c_notificationnum = '"+notificationnum+"'";
				db.execUpdate(strSql);

				strSql = "delete tbt_InvoiceNotificationd " +
				"where c_notificationnum = '"+notificationnum+"'";
				db.execUpdate(strSql);

				strSql = "delete tbt_InvoiceNotificationformd " +
				"where c_notificationnum = '"+notificationnum+"'";
				db.execUpdate(strSql);

				db.commit();
				flag = "1";
			}catch(Exception e){
				try {
					db.rollback();
				}catch (Exception e1) {
				}
				System.out.println("SaleConSesBean-->doAbolish-->strSql="+strSql);
				log.writeLog("ERROR", "", "", "SaleConSesBean", "doAbolish()", e.getMessage());
				ExceptionHandle.exceptionHandle(3, e.getMessage());
			}finally{
				try{
					db.disConnect();
				}catch (Exception e) {
				}
			}
			return flag;
		}

		public void updateshipdFordel(String notificationnum,DBManipulation1 db) throws Exception{
			// Recomputes every shipment line referenced by this notification's details, using the
			// same sum over headers not at status '0' as updateshipd.
			String sql="update tbt_shipmentd as sd set c_invoiceqty = " +
			"isnull((select sum(d.c_qty) from tbt_InvoiceNotificationd as d left join tbt_InvoiceNotificationh as h on " +
			"d.c_notificationnum = h.c_notificationnum where d.c_orseqno=sd.c_seqno and h.c_status<>'0'),0) where " +
			"c_seqno in(select c_orseqno  from tbt_InvoiceNotificationd as d left join tbt_InvoiceNotificationh as h on " +
			"d.c_notificationnum = h.c_notificationnum where h.c_notificationnum='"+sqlText(notificationnum)+"')";
			db.execUpdate(sql);

		}
		/**
		 * Returns counts as text: [0] statuses '0', '1' and '2' together, [1] status '1', [2]
		 * status '2', [3] status '0'. Each stays "0" if its query returns no rows or an earlier
		 * query throws.
		 */
		public String[] getCount(){
			DBManipulation1 db = null;
			String sql = "";
			String[] counts = {"0","0","0","0"};
			List<ArrayList<Object>> li = null;
			try {

				db = new DBManipulation1("usr");
				sql = "select count(1) from tbt_InvoiceNotificationh where c_status in('1','2','0')";
				li=db.execSQL(sql, 1);
				if(li!=null && li.size()>0){
					counts[0] = li.get(0).get(0).toString();
				}else{
					counts[0] = "0";
				}

				sql = "select count(1) from tbt_InvoiceNotificationh where c_status = '1'";
				li=db.execSQL(sql, 1);
				if(li!=null && li.size()>0){
					counts[1] = li.get(0).get(0).toString();
				}else{
					counts[1] = "0";
				}

				sql = "select count(1) from tbt_InvoiceNotificationh where c_status = '2'";
				li=db.execSQL(sql, 1);
				if(li!=null && li.size()>0){
					counts[2] = li.get(0).get(0).toString();
				}else{
					counts[2] = "0";
				}
				sql = "select count(1) from tbt_InvoiceNotificationh where c_status = '0'";
				li=db.execSQL(sql, 1);
				if(li!=null && li.size()>0){
					counts[3] = li.get(0).get(0).toString();
				}else{
					counts[3] = "0";
				}
			} catch (Exception e) {
				System.out.println("SaleConSesBean-->getCount-->sql="+sql);
				log.writeLog("ERROR", "", "", "SaleConSesBean", "getCount()", e.getMessage());
				ExceptionHandle.exceptionHandle(3, e.getMessage());
			}finally{
				try{
					db.disConnect();
				}catch (Exception e) {
				}
			}
			return counts;
		}
	}
