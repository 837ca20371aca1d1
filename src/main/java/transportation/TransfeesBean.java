/*
 * Stores and reads per-shipment fee rows in DBA.tbt_transfees and DBA.tbt_gathfees, updates the
 * forwarder, exchange rate and remark of a DBA.tbt_shipmenth row, and renders the shipment fee
 * page as XML. Each method opens its own DBManipulation1 on "usr", builds SQL by concatenation
 * with text values passed through escapeSql, and disconnects in finally, so calls share no
 * connection or query state. toListTransfees joins shipment header data, the fee item list and the
 * saved fee details into a grid whose currency options carry "currency^^rate" values. The Vector
 * overload of addOrupdTransfeess takes that grid back, strips the rate part and replaces every fee
 * row of the shipment. Methods that insert or update fee rows log and swallow failures, while the
 * readers, toListTransfees and the tbt_shipmenth updates log and rethrow as EJBException.
 */
package transportation;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import enterepknl.OptSesEJBBean;

import belbezo.Cursys;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.ejb.EJBException;
import javax.naming.Context;
import javax.naming.InitialContext;

import salmng.ExceptionHandle;

import shipment.ShipSesBean;

/**
 * Beyond optSesEJB the instance keeps no state between calls; each method takes the shipment
 * number and opens its own connection.
 */
public class TransfeesBean {
	/**
	 * Shared by every catch block; the method label passed to writeLog is a literal, so search the
	 * log by that text: getTransFeesDetails and toListTransfees also write "getTransfees".
	 */
	static Logger Log = new Logger();
	/**
	 * Read only by toListTransfees, which asks it for the user's LANGUAGEFLG setting; it stays
	 * null when construction fails.
	 */
	OptSesEJBBean optSesEJB = null;
	public TransfeesBean() {
		try {			
			this.optSesEJB = new OptSesEJBBean();			
		} catch (Exception ex) {
			// The failure is only logged, so the bean is still built and the database methods keep
			// working; toListTransfees would then fail on the null field and rethrow.
			Log.writeLog("ERROR", "", "", "TransfeesBean", "TransfeesBean()", ex.getMessage());
		}

	}	
	
	/**
	 * 转义SQL字符串常量中的单引号
	 */
	private static String escapeSql(String value) {
		// Doubles each single quote so the value stays inside a quoted SQL literal, e.g. O'Brien
		// becomes O''Brien; null is passed through as null.
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * 保存运输费用
	 * @param shipmentnum
	 * @param seqno
	 * @param feename
	 * @param feetype
	 * @param feeamt
	 * @param cursys
	  */
	public void addOneTransfees(String shipmentnum,
			String seqno, 						
			String feename, 
			String feetype,
			String feeamt,
			String cursys) {	
		// Stays null if the DBManipulation1 constructor throws; the disConnect call in finally
		// then throws too and the empty catch there swallows it.
		DBManipulation1 dbManipulation = null;
		BigDecimal bdfeeamt=null;
		String strSql = "";

		try {
			dbManipulation = new DBManipulation1("usr");
			
			// Every text argument gets the same treatment: null becomes "" and anything else is
			// trimmed before it is used in SQL.
			if(shipmentnum== null) {
				shipmentnum = ""; 
			} else {
				shipmentnum=shipmentnum.trim();
			}
			
			if(seqno== null) {
				seqno = ""; 
			} else {
				seqno=seqno.trim();
			}		
			
			// A blank sequence number becomes "0" so Integer.valueOf has something to parse; text
			// such as "a1" throws NumberFormatException, which the catch below logs, and nothing
			// is inserted.
			if("".equals(seqno)){
				seqno="0";
			}
			
			// Parsing normalizes the number, e.g. " 07 " is trimmed to "07" and written as 7.
			Integer inseqno=Integer.valueOf(seqno);
			
			if(feename== null) {
				feename = ""; 
			} else {
				feename=feename.trim();
			}
			
			if(feetype== null) {
				feetype = ""; 
			} else {
				feetype=feetype.trim();
			}
						
			if(feeamt== null) {
				feeamt = ""; 
				
			} else {
				feeamt=feeamt.trim();
			}
			// A blank amount is stored as 0; BigDecimal keeps the given scale, so "12.50" is
			// written as 12.50, and non-numeric text throws here, before any SQL is built.
			bdfeeamt=new BigDecimal(feeamt.equals("")?"0":feeamt);
			
			if(cursys== null) {
				cursys = ""; 
			} else {
				cursys=cursys.trim();
			}
			
			// Numeric values are also written as quoted literals; the column order here must match
			// the value order in the concatenation below.
			strSql = "insert DBA.tbt_transfees (c_shipmentnum,c_seqno,c_feename,c_feetype,c_feeamt,c_cursys) values('"+
					escapeSql(shipmentnum)+"','"    +
					inseqno+"','"	+	
					escapeSql(feename)+"','"	+	
					escapeSql(feetype)+"','"	+	
					bdfeeamt+"','"	+	
					escapeSql(cursys)+"')";
					
			// A single insert with no prior check, so whether a repeated shipment and sequence
			// pair is rejected is left to the table.
			dbManipulation.execUpdate(strSql);

		} catch (Exception ex) {
			// The error is logged and swallowed, so the caller cannot tell that no row was
			// written.
			Log.writeLog("ERROR", "", "", "TransfeesBean",
					"addTransfees()", ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		
	}
	/**
	  * 根据输入参数添加或修改
	  * 条件单号
	  * 要生成insert 或 update语句，并执行
	  */
	public void addOrupdTransfeess(String shipmentnum,/*主键*/
			String[] seqnos,/*主键*/
			String[] feenames,
			String[] feetypes,
			String[] feeamts,
			String[] cursyss ){	
		// The same normalization as addOneTransfees is applied to each array element at index i.
		DBManipulation1 dbManipulation = null;
		
		ArrayList al_Tmp = new ArrayList();
		BigDecimal bdfeeamt=null;
		String 	seqno="",	
				feename="",				
				feetype="",
				feeamt="",
				cursys="";			
		String strSql = "";		
		try {
			dbManipulation = new DBManipulation1("usr");
			if(shipmentnum== null) {
				shipmentnum = ""; 
			} else {
				shipmentnum=shipmentnum.trim();
			}					
			// With a null seqnos array nothing is read or written; only the connection is opened
			// and closed.
			if(seqnos!=null){
				//先判断数据库有没有记录
				strSql = "select 1 from DBA.tbt_transfees where " +
				"c_shipmentnum='"+escapeSql(shipmentnum)+"'";
								
				// The second argument matches the number of selected columns, one here; any row at
				// all for the shipment selects the update branch for every entry.
				al_Tmp = dbManipulation.execSQL(strSql,1);
				Iterator it = al_Tmp.iterator();
				//update
				if (it.hasNext()){
					System.out.println("有数据(upd)");
					// feenames, feetypes, feeamts and cursyss must be at least as long as seqnos;
					// a shorter array throws, the error is logged, and statements already run stay
					// applied because each one executes on its own.
					for(int i=0;i<seqnos.length;i++){
					seqno=seqnos[i];
					if(seqno== null) {
						seqno = ""; 
					} else {
						seqno=seqno.trim();
					}
					if("".equals(seqno)){
						seqno="0";
					}
					Integer inseqno=Integer.valueOf(seqno);
										
					feename=feenames[i];
					if(feename== null) {
						feename = ""; 
					} else {
						feename=feename.trim();
					}
					
					feetype=feetypes[i];
					if(feetype== null) {
						feetype = ""; 
					} else {
						feetype=feetype.trim();
					}
								
					feeamt=feeamts[i];
					if(feeamt== null) {
						feeamt = ""; 	
					} else {
						feeamt=feeamt.trim();
					}
					bdfeeamt=new BigDecimal(feeamt.equals("")?"0":feeamt);
					
					cursys=cursyss[i];
					if(cursys== null) {
						cursys = ""; 
					} else {
						cursys=cursys.trim();
					}
					
					// Only c_feeamt is set, on the row matched by shipment number and sequence
					// number.
					strSql = "update DBA.tbt_transfees set " +					
						"c_feeamt='"+bdfeeamt+"'" +							
						" where c_shipmentnum='"+escapeSql(shipmentnum)+"'"+
						" and c_seqno='"+inseqno+"'";
						
						
					dbManipulation.execUpdate(strSql);	
					}
				}
				//insert
				else{
					System.out.println("没数据(add)");
					// No rows exist yet for this shipment, so every entry becomes a new row in
					// array order.
					for(int i=0;i<seqnos.length;i++){
						seqno=seqnos[i];
						if(seqno== null) {
							seqno = ""; 
						} else {
							seqno=seqno.trim();
						}
						if("".equals(seqno)){
							seqno="0";
						}
						Integer inseqno=Integer.valueOf(seqno);
												
						feename=feenames[i];
						if(feename== null) {
							feename = ""; 
						} else {
							feename=feename.trim();
						}
						
						feetype=feetypes[i];
						if(feetype== null) {
							feetype = ""; 
						} else {
							feetype=feetype.trim();
						}
									
						feeamt=feeamts[i];
						if(feeamt== null) {
							feeamt = ""; 	
						} else {
							feeamt=feeamt.trim();
						}
						bdfeeamt=new BigDecimal(feeamt.equals("")?"0":feeamt);
						
						cursys=cursyss[i];
						if(cursys== null) {
							cursys = ""; 
						} else {
							cursys=cursys.trim();
						}
						// Same insert shape and column order as addOneTransfees.
						strSql = "insert DBA.tbt_transfees (c_shipmentnum,c_seqno,c_feename,c_feetype,c_feeamt,c_cursys) values('"+
						escapeSql(shipmentnum)+"','"    +
						inseqno+"','"	+	
						escapeSql(feename)+"','"	+	
						escapeSql(feetype)+"','"	+	
						bdfeeamt+"','"	+	
						escapeSql(cursys)+"')";
								
						dbManipulation.execUpdate(strSql);	
					}
				}
			}
		} catch (Exception ex) {
			Log.writeLog("ERROR", "", "", "TransfeesBean",
					"addOrupdTransfeess()", ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
	
	}
	
	/**
	  * 根据输入参数添加或修改
	  * 条件单号
	  * 要生成insert 或 update语句，并执行
	  */
	public void addOrupdTransfeess(String shipmentnum,/*主键*/
			Vector v){	
		// Each element of v is an ArrayList whose indices 1 to 7 hold the same fields, in the same
		// order, as the grid columns built by toListTransfees: sequence number, fee name, invoice,
		// currency, amount, exchange rate and RMB amount.
		DBManipulation1 dbManipulation = null;
		
		ArrayList al_Tmp = new ArrayList();
		String 	seqno="",	
				feename="",				
				feetype="",
				cursys="",
				feeamt="",
				exchangerate="",
				rmbamt="",
				invoice="";
					
		String strSql = "";		
		try {
			dbManipulation = new DBManipulation1("usr");
			if(shipmentnum== null) {
				shipmentnum = ""; 
			} else {
				shipmentnum=shipmentnum.trim();
			}				
			// A null vector leaves the table untouched; an empty vector still reaches the delete
			// and removes all of the shipment's rows.
			if(v!=null){
				// Replacing rather than merging: all saved rows for the shipment are deleted and
				// every element of v is inserted afresh.
				strSql = "delete from DBA.tbt_transfees where " +
				"c_shipmentnum='"+escapeSql(shipmentnum)+"'";
								
				// The delete and the inserts run together only after every element has been read, so
				// a null cell or a non-numeric amount leaves the saved rows as they were.
				ArrayList updates = new ArrayList();
				updates.add(strSql);
				for(int i=0;i<v.size();i++){
					ArrayList als=(ArrayList)v.get(i);
					
					feeamt=als.get(5).toString().trim();
					if(feeamt== null) {
						feeamt = ""; 
					} else {
						feeamt=feeamt.trim();
					}
					// Passing the amount through BigDecimal and back checks that it is a number
					// and normalizes it, e.g. " 100 " becomes "100" and a blank cell becomes "0".
					feeamt=(new BigDecimal(feeamt.equals("")?"0":feeamt)).toString();
					
					seqno=als.get(1).toString().trim();
					if(seqno== null) {
						seqno = ""; 
					} else {
						seqno=seqno.trim();
					}
					if("".equals(seqno)){
						seqno="0";
					}
					Integer inseqno=Integer.valueOf(seqno);
					
					feename=als.get(2).toString().trim();
					if(feename== null) {
						feename = ""; 
					} else {
						feename=feename.trim();
					}
					
					invoice=als.get(3).toString().trim();
					if(invoice== null) {
						invoice = ""; 
					} else {
						invoice=invoice.trim();
					}
					
					// Every row saved by this overload gets fee type "1", whatever the caller
					// sent.
					feetype="1";
					
					cursys=als.get(4).toString().trim();
					if(cursys== null) {
						cursys = ""; 
					} else {
						cursys=cursys.trim();
					}
					// 币种下拉值格式为 "币种^^汇率"，只取币种部分
					int x = cursys.indexOf("^^");
					if(x!=-1) {
						cursys = cursys.substring(0, x);
					}
					
					exchangerate=als.get(6).toString().trim();
					if(exchangerate== null) {
						exchangerate = ""; 
					} else {
						exchangerate=exchangerate.trim();
					}
					// A blank exchange rate is stored as 0; toListTransfees later shows a stored
					// 0.000000 as 1.000000.
					exchangerate=(new BigDecimal(exchangerate.equals("")?"0":exchangerate)).toString();
					
					rmbamt=als.get(7).toString().trim();
					if(cursys== null) {
						cursys = ""; 
					} else {
						cursys=cursys.trim();
					}
					// The RMB amount is normalized through BigDecimal the same way, a blank cell
					// becoming "0".
					rmbamt=(new BigDecimal(rmbamt.equals("")?"0":rmbamt)).toString();
					
					// Unlike the other inserts this one also writes the exchange rate, the RMB
					// amount and the invoice number.
					strSql = "insert DBA.tbt_transfees (c_shipmentnum,c_seqno,c_feename,c_feetype,c_feeamt,c_cursys,c_exchangerate,c_rmbamt,c_cost_invoice) values('"+
					escapeSql(shipmentnum)+"','"    +
					inseqno+"','"	+	
					escapeSql(feename)+"','"	+	
					escapeSql(feetype)+"','"	+	
					feeamt+"','"	+	
					escapeSql(cursys)+"','"	+	
					exchangerate+"','"	+	
					rmbamt+"','"	+
					escapeSql(invoice)+"')";
							
					updates.add(strSql);
				}
				// One call carries the whole array: the delete at index 0, then one insert per
				// element in vector order.
				dbManipulation.execUpdate((String[]) updates.toArray(new String[0]));
			}
		} catch (Exception ex) {
			Log.writeLog("ERROR", "", "", "TransfeesBean",
					"addOrupdTransfeess()", ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
	
	}
	
	
	/*
	  * 根据输入参数添加或修改
	  * 条件单号
	  * 要生成insert 或 update语句，并执行
	  */
	public void addOrupdGathfeess(String shipmentnum,/*主键*/
			String[] seqnos,/*主键*/
			String[] feenames,
			String[] feetypes,
			String[] feeamts,
			String[] cursyss ){	
		// Same flow as the array overload of addOrupdTransfeess, against DBA.tbt_gathfees instead
		// of DBA.tbt_transfees.
		DBManipulation1 dbManipulation = null;
		
		ArrayList al_Tmp = new ArrayList();
		BigDecimal bdfeeamt=null;
		String 	seqno="",	
				feename="",				
				feetype="",
				feeamt="",
				cursys="";			
		String strSql = "";		
		try {
			dbManipulation = new DBManipulation1("usr");
			if(shipmentnum== null) {
				shipmentnum = ""; 
			} else {
				shipmentnum=shipmentnum.trim();
			}					
			// With a null seqnos array nothing is read or written.
			if(seqnos!=null){
				//先判断数据库有没有记录
				strSql = "select 1 from DBA.tbt_gathfees where " +
				"c_shipmentnum='"+escapeSql(shipmentnum)+"'";
								
				// Any existing gathfees row for the shipment puts every entry on the update path.
				al_Tmp = dbManipulation.execSQL(strSql,1);
				Iterator it = al_Tmp.iterator();
				//update
				if (it.hasNext()){
					System.out.println("有数据(upd)");
					// The other four arrays must be at least seqnos.length long; a shorter one
					// throws after the earlier statements have already run.
					for(int i=0;i<seqnos.length;i++){
					seqno=seqnos[i];
					if(seqno== null) {
						seqno = ""; 
					} else {
						seqno=seqno.trim();
					}
					if("".equals(seqno)){
						seqno="0";
					}
					Integer inseqno=Integer.valueOf(seqno);
										
					feename=feenames[i];
					if(feename== null) {
						feename = ""; 
					} else {
						feename=feename.trim();
					}
					
					feetype=feetypes[i];
					if(feetype== null) {
						feetype = ""; 
					} else {
						feetype=feetype.trim();
					}
								
					feeamt=feeamts[i];
					if(feeamt== null) {
						feeamt = ""; 	
					} else {
						feeamt=feeamt.trim();
					}
					bdfeeamt=new BigDecimal(feeamt.equals("")?"0":feeamt);
					
					cursys=cursyss[i];
					if(cursys== null) {
						cursys = ""; 
					} else {
						cursys=cursys.trim();
					}
					
					// Only c_feeamt is changed, on the row matched by shipment number and sequence
					// number; an unmatched entry changes nothing.
					strSql = "update DBA.tbt_gathfees set " +					
						"c_feeamt='"+bdfeeamt+"'" +							
						" where c_shipmentnum='"+escapeSql(shipmentnum)+"'"+
						" and c_seqno='"+inseqno+"'";
						
						
					dbManipulation.execUpdate(strSql);	
					}
				}
				//insert
				else{
					System.out.println("没数据(add)");
					for(int i=0;i<seqnos.length;i++){
						seqno=seqnos[i];
						if(seqno== null) {
							seqno = ""; 
						} else {
							seqno=seqno.trim();
						}
						if("".equals(seqno)){
							seqno="0";
						}
						Integer inseqno=Integer.valueOf(seqno);
												
						feename=feenames[i];
						if(feename== null) {
							feename = ""; 
						} else {
							feename=feename.trim();
						}
						
						feetype=feetypes[i];
						if(feetype== null) {
							feetype = ""; 
						} else {
							feetype=feetype.trim();
						}
									
						feeamt=feeamts[i];
						if(feeamt== null) {
							feeamt = ""; 	
						} else {
							feeamt=feeamt.trim();
						}
						bdfeeamt=new BigDecimal(feeamt.equals("")?"0":feeamt);
						
						cursys=cursyss[i];
						if(cursys== null) {
							cursys = ""; 
						} else {
							cursys=cursys.trim();
						}
						// Inserts all six columns for each entry, in array order.
						strSql = "insert DBA.tbt_gathfees (c_shipmentnum,c_seqno,c_feename,c_feetype,c_feeamt,c_cursys) values('"+
						escapeSql(shipmentnum)+"','"    +
						inseqno+"','"	+	
						escapeSql(feename)+"','"	+	
						escapeSql(feetype)+"','"	+	
						bdfeeamt+"','"	+	
						escapeSql(cursys)+"')";
								
						dbManipulation.execUpdate(strSql);	
					}
				}
			}
		} catch (Exception ex) {
			Log.writeLog("ERROR", "", "", "TransfeesBean",
					"addOrupdGathfeess()", ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
	
	}
	
	
	
	
	/**
	 * 修改一笔运输费用
	 * @param shipmentnum 订单编号
	 * @param seqno 序号
	 * @param feename 费用名称	
	 * @param feetype 费用类型
	 * @param feeamt 费用金额
	 * @param cursys 币制	 
	 */
	public void updOneTransfees(String shipmentnum,
			String seqno,							
			String feename, 
			String feetype,
			String feeamt,
			String cursys
			) {
		
		DBManipulation1 dbManipulation = null;
		BigDecimal bdfeeamt=null;
		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			if(shipmentnum== null) {
				shipmentnum = ""; 
			} else {
				shipmentnum=shipmentnum.trim();
			}
			
			if(seqno== null) {
				seqno = ""; 
			} else {
				seqno=seqno.trim();
			}		
			
			if("".equals(seqno)){
				seqno="0";
			}			
			Integer inseqno=Integer.valueOf(seqno);
			
			if(feename== null) {
				feename = ""; 
			} else {
				feename=feename.trim();
			}
			
			if(feetype== null) {
				feetype = ""; 
			} else {
				feetype=feetype.trim();
			}
			
						
			if(feeamt== null) {
				feeamt = ""; 
				
			} else {
				feeamt=feeamt.trim();
			}
			bdfeeamt=new BigDecimal(feeamt.equals("")?"0":feeamt);
			
			
			if(cursys== null) {
				cursys = ""; 
			} else {
				cursys=cursys.trim();
			}
			
			
			// Rewrites name, type, amount and currency of one row keyed by shipment number and
			// sequence number; when no row matches, the update affects nothing and no error is
			// raised.
			strSql = "update DBA.tbt_transfees set " +
					"c_feename='"   +  escapeSql(feename)+"',"  +
					"c_feetype='"	+  escapeSql(feetype)+"',"	+		
					"c_feeamt='"	+  bdfeeamt+"',"	+
					"c_cursys='"	+  escapeSql(cursys)+"'"	+	
				" where c_shipmentnum='"+escapeSql(shipmentnum)+"'"+
				" and c_seqno='"+inseqno+"'";
					
			dbManipulation.execUpdate(strSql);

		} catch (Exception ex) {
			// Logged and swallowed, like the other fee writers, so callers get no signal of
			// failure.
			Log.writeLog("ERROR", "", "", "TransfeesBean",
					"updOneTransfees()", ex.getMessage());

		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}

	}	
	
	
	
	/** 根据条件单号获得运输费用
	  * 条件单号
	  */
	public HashMap getTransfees(String shipmentnum) {

		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;
		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		int count = 0;
		String strSql = "";		

		try {
			dbManipulation = new DBManipulation1("usr");
			if(shipmentnum== null) {
				shipmentnum = ""; 
			} else {
				shipmentnum=shipmentnum.trim();
			}
			
			//获取字段
			strSql = "select c_shipmentnum,c_seqno,c_feename,c_feetype,c_feeamt,c_cursys from DBA.tbt_transfees"+
					" where c_shipmentnum='"+escapeSql(shipmentnum)+"'"+
					" order by c_seqno asc";
					
			// Reads six columns; the second argument matches that count, and rows come back
			// ordered by sequence number.
			al_Tmp = dbManipulation.execSQL(strSql,6);
			
			Iterator it = al_Tmp.iterator();
				
			// No saved rows gives null rather than an empty map, so callers must check for null;
			// the finally block still disconnects.
			if (!it.hasNext())				
				return null;
				
			while (it.hasNext()) {
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList) it.next();
				
				// Copies the six values into a new list, in select order, for each row.
				al.add(al_Tmp2.get(0));
				al.add(al_Tmp2.get(1));
				al.add(al_Tmp2.get(2));
				al.add(al_Tmp2.get(3));
				al.add(al_Tmp2.get(4));
				al.add(al_Tmp2.get(5));

				arraylist.add(al);
				count++;
			}

		} catch (Exception ex) {
			Log.writeLog("ERROR", "", "", "TransfeesBean",
					"getTransfees", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			// Unlike the fee writers, read failures are rethrown as EJBException with text built
			// by ExceptionHandle.
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}

		// "Record" holds the row lists and "allCount" holds the row count as a String, e.g. three
		// rows give "3".
		hm.put("Record", arraylist);
		hm.put("allCount", String.valueOf(count));
		return hm;
	}
	/** 根据条件单号获得运输费用
	  * 条件单号
	  */
	public HashMap getTransFeesDetails(String shipmentnum) {

		HashMap hm =  new HashMap();
		DBManipulation1 dbManipulation = null;
		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		int count = 0;
		String strSql = "";		

		try {
			dbManipulation = new DBManipulation1("usr");
			if(shipmentnum== null) {
				shipmentnum = ""; 
			} else {
				shipmentnum=shipmentnum.trim();
			}
			
			//获取字段
			strSql = "select c_seqno,c_feename,c_cursys,c_feeamt,c_exchangerate,c_rmbamt,c_cost_invoice from DBA.tbt_transfees"+
					" where c_shipmentnum='"+escapeSql(shipmentnum)+"'"+
					" order by c_seqno asc";
					
			// Seven columns in the order seqno, feename, cursys, feeamt, exchangerate, rmbamt,
			// cost_invoice; toListTransfees reads them by these positions.
			al_Tmp = dbManipulation.execSQL(strSql,7);
			
			Iterator it = al_Tmp.iterator();
				
			// Returns null when the shipment has no fee rows; toListTransfees then uses an empty
			// list.
			if (!it.hasNext())				
				return null;
				
			while (it.hasNext()) {
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList) it.next();
				
				al.add(al_Tmp2.get(0));
				al.add(al_Tmp2.get(1));
				al.add(al_Tmp2.get(2));
				al.add(al_Tmp2.get(3));
				al.add(al_Tmp2.get(4));
				al.add(al_Tmp2.get(5));
				al.add(al_Tmp2.get(6));

				arraylist.add(al);
				count++;
			}

		} catch (Exception ex) {
			Log.writeLog("ERROR", "", "", "TransfeesBean",
					"getTransfees", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}

		hm.put("Record", arraylist);
		hm.put("allCount", String.valueOf(count));
		return hm;
	}
	/** 根据订单号获得信息
	  * 条件单号
	  */
	public HashMap getShipmenthDetails(String shipmentnum) {
		// Unlike getTransfees, a successful call always returns a map, with an empty "Record" list
		// when no row matches.
		HashMap hm = null;
		DBManipulation1 dbManipulation = null;
		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		int count = 0;		
		String strSql = "";
		String strcolumns = "";
		String stramt = "";	
		double damt = 0;
		String capamt = "";
		String ecapamt = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			hm = new HashMap();
			if(shipmentnum== null) {
				shipmentnum = ""; 
			} else {
				shipmentnum=shipmentnum.trim();
			}
					
			// The header query is built only for a non-blank shipment number.
			if (!"".equals(shipmentnum)) {
				strSql = "select c_shipmentnum,c_gesnam,c_contractnum,c_exportdate,c_forwarder,c_remark from DBA.tbt_shipmenth" +
					" where c_shipmentnum='"+escapeSql(shipmentnum)+"'";
			}
			// Reads six header columns: number, gesnam, contract number, export date, forwarder
			// and remark.
			al_Tmp = dbManipulation.execSQL(strSql,6);
			
			Iterator it = al_Tmp.iterator();
				
			while (it.hasNext()) {
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList) it.next();
				
				al.add(al_Tmp2.get(0));
				al.add(al_Tmp2.get(1));
				al.add(al_Tmp2.get(2));
				al.add(al_Tmp2.get(3));
				al.add(al_Tmp2.get(4));	
				al.add(al_Tmp2.get(5));
				arraylist.add(al);
				count++;
			}

		} catch (Exception ex) {
			Log.writeLog("ERROR", "", "", "TransfeesBean",
					"getOneShipmenth", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				strcolumns = "";
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}

		hm.put("Record", arraylist);
		hm.put("allCount", String.valueOf(count));
		// The "columns" entry is always an empty string.
		hm.put("columns", strcolumns);
		return hm;
	}
		
		
	
	/* 获得出货费用单页面，返回为XML。
	 * param:
	 * tenantID:登陆企业ID
	 * modNum：模块ID
	 * usr_id：用户ID
	 * usrnam：用户名称  		               
	 */
	public StringBuffer toListTransfees(String tenantID, String modNum,String shipmentnum, String usr_id, String usrnam) {
		// Builds the page in one buffer; any failure below discards it and rethrows as
		// EJBException.
		StringBuffer strXML = new StringBuffer("");
		HashMap hmsta=null;
		ArrayList sta=null;
		HashMap hmh = new HashMap();
		HashMap hml = new HashMap();
		HashMap hmd = new HashMap();
		FeeitemBean feeitemBean = new FeeitemBean();
		ShipSesBean ShipSes=null;
		try {

			Context initial = new InitialContext();
			initial = new InitialContext();
			ShipSes = new ShipSesBean();
			String strwhere="c_shipmentnum ='"+escapeSql(shipmentnum)+"'";
			// Only the first record of this lookup is used, for the status value read further
			// down.
			hmsta = ShipSes.getOneShipmenth("",1,1,strwhere);
			if(hmsta!=null){
				sta = (ArrayList)hmsta.get("Record");	  		  						
			}
			
			// Header fields for the form come from the first row of this result.
			hmh = getShipmenthDetails(shipmentnum);
			ArrayList alh = new ArrayList();
			if(hmh!=null){
				alh=(ArrayList)hmh.get("Record");	  		  						
			}
			
			
			// The fee item list drives the grid, giving one grid row per item; the saved fee
			// details are joined onto it below.
			hml = feeitemBean.getFeeitem("1");
			ArrayList all = new ArrayList();
			if(hml!=null)
				all=(ArrayList)hml.get("Record");
			
			// A shipment without saved fees yields null here, which leaves ald empty and every
			// grid row blank.
			hmd = getTransFeesDetails(shipmentnum);
			ArrayList ald=new ArrayList();
			if(hmd!=null)
				ald=(ArrayList)hmd.get("Record");

			String language = optSesEJB.getOptUsrSet(tenantID, usr_id, "LANGUAGEFLG");	
			// Any value other than "en-us", including the "zh-cn" default, selects the Chinese
			// labels.
			language = Utils.nullToDefault(language, "zh-cn");
			
	 		//币制List
			Cursys cursysC = new Cursys();
			ArrayList alcursys = null;
			HashMap hmC = null;				
			// Each currency entry supplies its code at index 0 and its rate at index 4 for the
			// dropdown options.
			hmC = cursysC.getCursysList();
			if(hmC!=null) alcursys = (ArrayList)hmC.get("partRecord");
			
			String exrate="";
			String curs="";
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"page\">");
			if(language.equals("en-us")){
				strXML.append("<item name=\"title\">Shipping Costs</item>");
			}else{
				strXML.append("<item name=\"title\">出货费用单</item>");
			}
			strXML.append("</metadata>");
			
			strXML.append("<setting>");
			// The status is column 47 of the first shipment record, defaulting to "1" when that
			// value is null.
			strXML.append("<item name=\"status\">"+Utils.specialCharForXml((((ArrayList)sta.get(0)).get(47))==null?"1":((ArrayList)sta.get(0)).get(47).toString().trim())+"</item>");
			strXML.append("</setting>");
			
			strXML.append("<metadata category=\"form\" name=\"form1\">");
			// A shipment with no header row makes alh.get(0) throw, which the catch turns into an
			// EJBException.
			strXML.append("<item name=\"shipmentnum\">"+Utils.specialCharForXml((((ArrayList)alh.get(0)).get(0))==null?"":((ArrayList)alh.get(0)).get(0).toString().trim())+"</item>");
			strXML.append("<item name=\"gesnam\">"+Utils.specialCharForXml((((ArrayList)alh.get(0)).get(1))==null?"":((ArrayList)alh.get(0)).get(1).toString().trim())+"</item>");
			strXML.append("<item name=\"contractnum\">"+Utils.specialCharForXml((((ArrayList)alh.get(0)).get(2))==null?"":((ArrayList)alh.get(0)).get(2).toString().trim())+"</item>");
			// Only the first 10 characters of the export date are shown; a shorter value throws
			// and is rethrown the same way.
			strXML.append("<item name=\"inovicedate\">"+Utils.specialCharForXml((((ArrayList)alh.get(0)).get(3))==null?"":((ArrayList)alh.get(0)).get(3).toString().trim().substring(0,10))+"</item>");
			strXML.append("<item name=\"forwarder\">"+Utils.specialCharForXml((((ArrayList)alh.get(0)).get(4))==null?"":((ArrayList)alh.get(0)).get(4).toString().trim())+"</item>");
			strXML.append("<item name=\"remark\">"+Utils.specialCharForXml((((ArrayList)alh.get(0)).get(5))==null?"":((ArrayList)alh.get(0)).get(5).toString().trim())+"</item>");
			strXML.append("</metadata>");		
		
			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\"grid1\">");
			strXML.append("<head>");
			if(language.equals("en-us")){
				strXML.append("<column width=\"40\" align=\"center\" sort=\"str\" id=\"c_seqno\" type=\"ro\">No</column>");
				strXML.append("<column width=\"160\" sort=\"str\" id=\"c_feename\" type=\"ro\">Fees Name</column>");
				strXML.append("<column width=\"140\" sort=\"str\" id=\"c_cost_invoice\" type=\"ed\">Fee Invoice Number</column>");
				strXML.append("<column width=\"100\" sort=\"str\" id=\"c_cursys\" type=\"coro\">Cursys");
				for(int i=0;i<alcursys.size();i++){
					exrate=((ArrayList)alcursys.get(i)).get(4)!=null?((ArrayList)alcursys.get(i)).get(4).toString():"";
					curs=((ArrayList)alcursys.get(i)).get(0)!=null?((ArrayList)alcursys.get(i)).get(0).toString():"";
					// The option value joins code and rate, e.g. USD with rate 7.1 gives
					// "USD^^7.1"; the Vector save overload cuts everything from "^^" on.
					strXML.append("<option name=\"cursys\" value=\""+Utils.specialCharForXml(curs)+"^^"+exrate+"\">"+Utils.specialCharForXml(curs)+"</option>");
				}
				strXML.append("</column>");
				strXML.append("<column width=\"120\" sort=\"int\" id=\"c_feeamt\" type=\"ed\">FeeAmt</column>");
				strXML.append("<column width=\"120\" sort=\"int\" id=\"c_exchangerate\" type=\"ed\">Exchangerate</column>");
				strXML.append("<column width=\"120\" sort=\"int\" id=\"c_rmbamt\" type=\"ed\">RMBAmt</column>");
			}else{
				strXML.append("<column width=\"40\" align=\"center\" sort=\"str\" id=\"c_seqno\" type=\"ro\">序号</column>");
				strXML.append("<column width=\"120\" sort=\"str\" id=\"c_feename\" type=\"ro\">费用名称</column>");
				strXML.append("<column width=\"140\" sort=\"str\" id=\"c_cost_invoice\" type=\"ed\">费用发票号</column>");
				strXML.append("<column width=\"60\" sort=\"str\" id=\"c_cursys\" type=\"coro\">币种");
				for(int i=0;i<alcursys.size();i++){
					exrate=((ArrayList)alcursys.get(i)).get(4)!=null?((ArrayList)alcursys.get(i)).get(4).toString():"";
					curs=((ArrayList)alcursys.get(i)).get(0)!=null?((ArrayList)alcursys.get(i)).get(0).toString():"";
					strXML.append("<option name=\"cursys\" value=\""+Utils.specialCharForXml(curs)+"^^"+exrate+"\">"+Utils.specialCharForXml(curs)+"</option>");
				}
				strXML.append("</column>");
				strXML.append("<column width=\"105\" sort=\"int\" id=\"c_feeamt\" type=\"ed\">金额</column>");
				strXML.append("<column width=\"110\" sort=\"int\" id=\"c_exchangerate\" type=\"ed\">汇率</column>");
				strXML.append("<column width=\"105\" sort=\"int\" id=\"c_rmbamt\" type=\"ed\">RMB金额</column>");
			}
			strXML.append("<settings/>");
			strXML.append("<beforeInit>");
			strXML.append("<call command=\"attachFooter\">");
			// Seven footer entries, one per column: the label sits under the fee name, and
			// #stat_total sums the fifth (amount) and seventh (RMB amount) columns.
			strXML.append("<param><![CDATA[&nbsp;,合计,&nbsp;,&nbsp;,#stat_total,&nbsp;,#stat_total]]></param>");
			strXML.append("</call>");		
			strXML.append("</beforeInit>");		
			strXML.append("</head>");
			// Each fee item becomes one row whose id and first cell are the item's first value,
			// with the item name in the second cell.
			for(int i=0;i<all.size();i++){
				ArrayList all_1=(ArrayList)all.get(i);
				
				strXML.append("<row id=\""+Utils.specialCharForXml((all_1.get(0)==null?"":all_1.get(0).toString().trim()))+"\">");
				strXML.append("<cell>"+Utils.specialCharForXml((all_1.get(0)==null?"":all_1.get(0).toString().trim()))+"</cell>");
				strXML.append("<cell>"+Utils.specialCharForXml((all_1.get(1)==null?"":all_1.get(1).toString().trim()))+"</cell>");
				boolean noSavedRow = true;
				for(int j=0;j<ald.size();j++){
					ArrayList ald_1=(ArrayList)ald.get(j);
					// A saved detail matches a fee item when its sequence number equals the item's
					// first value as a string; the first match wins.
					if(all_1.get(0).toString().equals(ald_1.get(0).toString())){
						
						strXML.append("<cell>"+Utils.specialCharForXml((ald_1.get(6)==null?"":ald_1.get(6).toString().trim()))+"</cell>");
						// A missing or blank currency is shown as RMB.
						strXML.append("<cell>"+Utils.specialCharForXml((ald_1.get(2)==null||ald_1.get(2).toString().trim().equals("")?"RMB":ald_1.get(2).toString().trim()))+"</cell>");
						strXML.append("<cell>"+Utils.specialCharForXml((ald_1.get(3)==null?"":ald_1.get(3).toString().trim()))+"</cell>");
						// A missing rate or a stored 0.000000 is shown as 1.000000.
						strXML.append("<cell>"+Utils.specialCharForXml((ald_1.get(4)==null||ald_1.get(4).toString().trim().equals("0.000000")?"1.000000":ald_1.get(4).toString().trim()))+"</cell>");
						strXML.append("<cell>"+Utils.specialCharForXml((ald_1.get(5)==null?"":ald_1.get(5).toString().trim()))+"</cell>");
						noSavedRow = false;
						break;
					}
				}
				// Fee items with no saved detail get empty cells instead of values.
				if(noSavedRow){
					strXML.append("<cell/>");
					strXML.append("<cell/>");
					strXML.append("<cell/>");
					strXML.append("<cell/>");
				}
				strXML.append("</row>");
			}		
			strXML.append("</rows>");
			strXML.append("</metadata>");
			strXML.append("</root>");
			
			
			return strXML;
		} catch (Exception ex) { 
			Log.writeLog("ERROR", "", "", "TransfeesBean",
			"getTransfees", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		}
		
	}
	/** 根据条件单号获得毛利费用
	  * 条件单号
	  */
	public HashMap getGathfees(String shipmentnum) {

		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;
		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		int count = 0;
		String strSql = "";		

		try {
			dbManipulation = new DBManipulation1("usr");
			if(shipmentnum== null) {
				shipmentnum = ""; 
			} else {
				shipmentnum=shipmentnum.trim();
			}
			
			//获取字段
			strSql = "select c_shipmentnum,c_seqno,c_feename,c_feetype,c_feeamt,c_cursys from DBA.tbt_gathfees"+
					" where c_shipmentnum='"+escapeSql(shipmentnum)+"'"+
					" order by c_seqno asc";
					
			// Same query shape as getTransfees, against DBA.tbt_gathfees.
			al_Tmp = dbManipulation.execSQL(strSql,6);
			
			Iterator it = al_Tmp.iterator();
				
			// Returns null when the shipment has no gathfees rows.
			if (!it.hasNext())				
				return null;
				
			while (it.hasNext()) {
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList) it.next();
				
				al.add(al_Tmp2.get(0));
				al.add(al_Tmp2.get(1));
				al.add(al_Tmp2.get(2));
				al.add(al_Tmp2.get(3));
				al.add(al_Tmp2.get(4));
				al.add(al_Tmp2.get(5));

				arraylist.add(al);
				count++;
			}

		} catch (Exception ex) {
			Log.writeLog("ERROR", "", "", "TransfeesBean",
					"getGathfees()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}

		hm.put("Record", arraylist);
		hm.put("allCount", String.valueOf(count));
		return hm;
	}
	
	 
	
	/** 根据订单号获得信息
	  * 条件单号
	  */
	public HashMap getOneShipmenth(String shipmentnum) {
		HashMap hm = null;
		DBManipulation1 dbManipulation = null;
		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		int count = 0;		
		String strSql = "";
		String strcolumns = "";
		String stramt = "";	
		double damt = 0;
		String capamt = "";
		String ecapamt = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			hm = new HashMap();
			if(shipmentnum== null) {
				shipmentnum = ""; 
			} else {
				shipmentnum=shipmentnum.trim();
			}
					
			if (!"".equals(shipmentnum)) {
				// Reads only the number, forwarder and exchange rate, three columns, matching the
				// execSQL argument.
				strSql = "select c_shipmentnum,c_forwarder,c_exchangerate from DBA.tbt_shipmenth" +
					" where c_shipmentnum='"+escapeSql(shipmentnum)+"'";
			}
			al_Tmp = dbManipulation.execSQL(strSql,3);
			
			Iterator it = al_Tmp.iterator();
				
			while (it.hasNext()) {
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList) it.next();
				
				al.add(al_Tmp2.get(0));
				al.add(al_Tmp2.get(1));
				al.add(al_Tmp2.get(2));
				arraylist.add(al);
				count++;
			}

		} catch (Exception ex) {
			Log.writeLog("ERROR", "", "", "TransfeesBean",
					"getOneShipmenth", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				strcolumns = "";
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}

		hm.put("Record", arraylist);
		hm.put("allCount", String.valueOf(count));
		// The "columns" entry is always an empty string.
		hm.put("columns", strcolumns);
		return hm;
	}
	
	/**
	 * 修改出货单的货代和汇率
	 * @param shipmentnum 订单编号
	 * @param forwarder 货代
	 * @param exchangerate 汇率
	 */
	public void updShipmentforTransfees(String shipmentnum,
			String forwarder,							
			String exchangerate 
			) {
		
		DBManipulation1 dbManipulation = null;

		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			if(shipmentnum== null) {
				shipmentnum = ""; 
			} else {
				shipmentnum=shipmentnum.trim();
			}
			
			if(forwarder== null) {
				forwarder = ""; 
			} else {
				forwarder=forwarder.trim();
			}		
			if(exchangerate== null) {
				exchangerate = ""; 
			} else {
				exchangerate=exchangerate.trim();
			}	

			// A blank rate is stored as 0; non-numeric text throws before the update and is
			// rethrown as EJBException.
			BigDecimal bdexchangerate=new BigDecimal(exchangerate.equals("")?"0":exchangerate);
			
			// Sets the forwarder and exchange rate of the one shipment header row matched by
			// number.
			strSql = "update DBA.tbt_shipmenth set " +					
					"c_forwarder='"	+  escapeSql(forwarder)+"',"	+		
					"c_exchangerate='"	+  bdexchangerate+"'"	+	
				" where c_shipmentnum='"+escapeSql(shipmentnum)+"'";
					
			dbManipulation.execUpdate(strSql);

		} catch (Exception ex) {
			Log.writeLog("ERROR", "", "", "TransfeesBean",
					"updShipmentforTransfees()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}

	}	
	public void updShipmentforTransfees(String shipmentnum,
			String forwarder							
			) {
		
		DBManipulation1 dbManipulation = null;

		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			if(shipmentnum== null) {
				shipmentnum = ""; 
			} else {
				shipmentnum=shipmentnum.trim();
			}
			
			if(forwarder== null) {
				forwarder = ""; 
			} else {
				forwarder=forwarder.trim();
			}						
			// Changes only the forwarder, leaving the exchange rate as it was.
			strSql = "update DBA.tbt_shipmenth set " +					
					"c_forwarder='"	+  escapeSql(forwarder)+"'"	+						
				    " where c_shipmentnum='"+escapeSql(shipmentnum)+"'";
					
			dbManipulation.execUpdate(strSql);

		} catch (Exception ex) {
			Log.writeLog("ERROR", "", "", "TransfeesBean",
					"updShipmentforTransfees(String shipmentnum,String forwarder)", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}

	}	
	public  void updShipmentforTransfees(String shipmentnum,Map<String, Object> ma ) {
		
		DBManipulation1 dbManipulation = null;
		// These lookups run before the try, so a missing "forwarder" or "remark" key throws
		// straight to the caller without a log entry or disconnect.
		String forwarder=ma.get("forwarder").toString();
		String remark =ma.get("remark").toString();
		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			if(shipmentnum== null) {
				shipmentnum = ""; 
			} else {
				shipmentnum=shipmentnum.trim();
			}			
			if(forwarder== null) {
				forwarder = ""; 
			} else {
				forwarder=forwarder.trim();
			}
			// The forwarder is trimmed but the remark is written as given, apart from quote
			// escaping.
			strSql = "update DBA.tbt_shipmenth set " +					
					"c_forwarder='"	+  escapeSql(forwarder)+"',"	+
					" c_remark='"	+  escapeSql(remark)+"'"	+
				    " where c_shipmentnum='"+escapeSql(shipmentnum)+"'";
				
			
			dbManipulation.execUpdate(strSql);
	
		} catch (Exception ex) {
			Log.writeLog("ERROR", "", "", "TransfeesBean",
					"updShipmentforTransfees(String shipmentnum,String forwarder)", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
	
	}
}
