package syvilio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import customer.CustomerSesAtion;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Queue;

import javax.ejb.EJBException;

public class SaleConSesBean {
	static Logger log = new Logger();

	OptSesEJBBean optSesEJB = null;
	ModSesBean modSes=null;
	// 租户id
	private String tenantID = "";

	/**
	 * 获取销售合同列表数据
	 * 
	 * @param tenantID
	 *            租户id
	 * @param sqlStr
	 *            sql语句
	 * @param colnum
	 *            列个数
	 * 
	 */
	public ArrayList<String> getSaleContracthData(String tenantID, String sqlStr,
			int colnum) {
		DBManipulation1 dbManipulation = null;
		ArrayList<String> result = null;
		try {
			dbManipulation = new DBManipulation1("usr",tenantID);

			ArrayList resultAll = dbManipulation.execSQL(sqlStr, colnum);
			if (resultAll.size() > 0) {
				// Only the first row is returned. The result is null when there are no rows or the
				// query fails.
				result = (ArrayList<String>) resultAll.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				log.writeLog("ERROR", "", "", "SaleConSesBean",
						"getSaleContracthData", "连接关闭失败");
				throw new EJBException(e.getMessage());
			}
		}
		return result;
	}

	/**
	 * 销售合同新增修改-获取销售合同详细信息
	 * 
	 * @param tenantID
	 *            租户id
	 * @param sqlStr
	 *            sql语句
	 * @param colnum
	 *            表中列数
	 * 
	 */
	public ArrayList getConDetailData(String tenantID,String sqlStr, int colnum) {
		DBManipulation1 dbManipulation = null;
		ArrayList<String> result = null;
		try {
			dbManipulation = new DBManipulation1("usr",tenantID);
			// Returns all rows, or null if the query fails.
			result = dbManipulation.execSQL(sqlStr, colnum);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				log.writeLog("ERROR", "", "", "SaleConSesBean",
						"getConDetailData", "连接关闭失败");
				throw new EJBException(e.getMessage());
			}
		}
		return result;
	}

	/**
	 * 向tba_gescodmodify表中加入数据
	 * 
	 * @param modnum 修改模块号
	 * @param style 操作请求
	 * @param content 内容（区分那部分修改）
	 */
	private boolean insertGescodmodify(String modnum,String style, String content,String user_id,String contractnum) {
		DBManipulation1 db = null;
		String sqlStr = "";
		boolean flg = false;

		try {
			db = new DBManipulation1("usr",tenantID); 
	  		// INSERT ... SELECT with an aggregate and no GROUP BY always yields one row, so a
	  		// record is inserted even when none exist yet. c_version then starts at 1 and counts
	  		// up separately for each contract number and style pair.
	  		sqlStr = "insert into tba_gescodmodify"
				+ "(c_gesnum,c_modifydate,c_user,c_content,c_style,c_modnum,c_ismsg,c_version)"
				+ "select '" + quoteLiteral(contractnum) + "','" + new java.sql.Timestamp(System.currentTimeMillis()).toString() + "','" + quoteLiteral(user_id)
				+ "','" + quoteLiteral(content) + "','" + quoteLiteral(style) + "','"+quoteLiteral(modnum)+"','', isnull(max(c_version),0)+1 FROM tba_gescodmodify where c_gesnum='" + quoteLiteral(contractnum) + "' and c_style='"+quoteLiteral(style)+"'";
			flg = db.execUpdate(sqlStr);
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "SaleConSesBean",
					"insertGescodmodify", ex.getMessage());
			throw new EJBException(ex.getMessage());
		}  finally {
			try {
				db.disConnect();
			} catch (Exception e) {
				log.writeLog("ERROR", "", "", "SaleConSesBean",
						"insertGescodmodify", "连接关闭失败");
				throw new EJBException(e.getMessage());
			}
		}
		return flg;
	}
	
	/**
	 * 将字符串中的单引号转义，用于拼接到 SQL 字符串常量中
	 */
	private static String quoteLiteral(String value) {
		// Doubles each single quote, e.g. O'Neil becomes O''Neil. Null stays null, and string
		// concatenation then writes the text null into the SQL.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 校验字符串是否 都为数字
	 * @param str
	 * @return
	 */
	
public static boolean isNumeric(String str)
{
// Empty string returns true and null throws. Character.isDigit also accepts non-ASCII digits,
// while signs and decimal points fail.
for (int i = 0; i < str.length(); i++)
{
if (!Character.isDigit(str.charAt(i)))
{
return false;
}
}
return true;
}

	/**
	 * 销售订单录入 -通过报价单获取客户.
	 * 由于多表有重复的列名，所以只能采取先从报价单再从客户表  列名相同的进行赋值的  优先报价单中的内容. 
	 * 
	 * @param usr_id 用户id
	 * @return map 
	 * 	
	 */
	
	public HashMap getCustomByContract(String dbURL,String usr_id,String quotnum) {
		HashMap map = new HashMap();
		// A comma means several quotation numbers; only a single quotation is mapped, so an empty
		// map is returned.
		if(quotnum.contains(",")){
			return map;
		}
		DBManipulation1 dbManipulation = null;
		//取降单字段    由于调用的该方法，所以select取 搜索页面字段
		ArrayList arraylist1 = modSes.getColPrpViaModNum(tenantID, "Quotation_cust", "c_qryord", "total");
		String[] colnum_sql = new String[arraylist1.size()];
		String strSql = "";
		String colnum = "";
		try {
			dbManipulation = new DBManipulation1("usr",tenantID);
			ArrayList al_Name = new ArrayList();//用于存放报价单界面列名见中文列名	
			String language = optSesEJB.getOptUsrSet(dbURL, usr_id, "LANGUAGEFLG");
			language=Utils.nullToDefault(language,"zh-cn");
			for (int i = 0; i < arraylist1.size(); i++) {//将报价单界面数据  存入列表中
				
				String c_colnum = ((ArrayList) arraylist1.get(i)).get(12) == null ? ""
						: ((ArrayList) arraylist1.get(i)).get(12).toString().trim();//列名
				String c_colnam = ((ArrayList) arraylist1.get(i)).get(2) == null ? ""
						: ((ArrayList) arraylist1.get(i)).get(2).toString().trim();//中文名
				String c_colenam = ((ArrayList) arraylist1.get(i)).get(21) == null ? ""
						: ((ArrayList) arraylist1.get(i)).get(21).toString().trim();//英文名
				//判断当前的语言 然后获取哪一种的列明 
				if(language.equals("en-us"))
					c_colnam = c_colenam;
				colnum_sql[i] = c_colnum;
				al_Name.add(c_colnam);
			}
			if (colnum_sql != null) {
				for (int i = 0; i < colnum_sql.length; i++) {// 将列名进行整合 变为列名a,列名b..这样的格式
					colnum = colnum + colnum_sql[i] + ",";
				}
			}
			// Drops the trailing comma, e.g. "a,b," becomes "a,b".
			if (colnum.lastIndexOf(",") != -1)
				colnum = colnum.substring(0, colnum.lastIndexOf(","));
			strSql = "select " + colnum
					+ " from tbt_quotationh th " 
					+ " where  th.c_quotnum ='" + quoteLiteral(quotnum) + "'";
			
			ArrayList al_Tmp3 = dbManipulation.execSQL(strSql,
			colnum_sql.length);
			//取降单字段    由于调用的该方法，所以select取 搜索页面字段    将订单界面的 和 英文名 也取出来 暂时用不到英文名暂时存着 
			ArrayList arraylist2 = modSes.getColPrpViaModNum(tenantID,
					"T0105_cust", "c_qryord", "total");
			//数据存入到hashmap对象中
			if (al_Tmp3 != null && al_Tmp3.size() > 0) {
				for(int i=0;i<arraylist2.size();i++){//将订单的数据  存入列表中
					
					String c_colnum = ((ArrayList) arraylist2.get(i)).get(12) == null ? ""
							: ((ArrayList) arraylist2.get(i)).get(12).toString().trim();//列名
					String c_colnam = ((ArrayList) arraylist2.get(i)).get(2) == null ? ""
							: ((ArrayList) arraylist2.get(i)).get(2).toString().trim();//中文名
					String c_colenam = ((ArrayList) arraylist2.get(i)).get(21) == null ? ""
							: ((ArrayList) arraylist2.get(i)).get(21).toString().trim();//英文名
					if(language.equals("en-us"))
						c_colnam = c_colenam;
					//循环从相应的列表参数取出 列名  用形参 取出的值  然后相同的列名 且有值的    才进行赋值
					for (int j = 0; j < al_Name.size(); j++) {
						// Order fields are matched to quotation fields by display label, ignoring
						// case. Index j is valid in al_Tmp3 because al_Name, colnum_sql and the
						// select list share one order. Only the first quotation row is used.
						if (c_colnam.toLowerCase().equals(al_Name.get(j).toString().toLowerCase())) {
							map.put(c_colnum, (String) ((ArrayList) al_Tmp3.get(0))
										.get(j));
							break;
						}
					}
				}
			}
			
		} catch (Exception ex) {
			System.out
					.println("SaleConSesBean-->getCustomByContract-->strSql="
							+ strSql);
			// Passes the message through ExceptionHandle before it reaches the caller.
			String error = codsetf.ExceptionHandle.exceptionHandle(3,
					ex.getMessage());
			log.writeLog("ERROR", "", "", "ShipSesBean", "getCustomByContract",
					ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				if (dbManipulation != null) {
					dbManipulation.disConnect();
				}
			} catch (Exception e) {
			}
		}
		return map;
	}
	
	/**
	 * 通过合同号获取材料及其子材料
	 */
	public String getSubGoocodCodeByContractNumber(String contractNum) {
		HashSet<String> goonumSet = new HashSet<String>();
		// Result has the form 'A','B' for use in an SQL IN list. It is an empty string when
		// nothing is found, and its order follows HashSet iteration.
		StringBuffer result = new StringBuffer();
		String sql = "select c_goonum from tbt_salecontractd where c_contractnum = '"+quoteLiteral(contractNum)+"'";
		DBManipulation1 dbManipulation = null;
		try{
			dbManipulation = new DBManipulation1("usr",tenantID);
			ArrayList al_Tmp = dbManipulation.execSQL(sql, 1);
			if (al_Tmp != null && al_Tmp.size() > 0) {
				for (int i = 0; i<al_Tmp.size();i++) {
					String currentgoonum = (String)((ArrayList) al_Tmp.get(i)).get(0);
					if(!goonumSet.contains(currentgoonum)){
						goonumSet.add(currentgoonum);
						goonumSet.addAll(getSubGoonumByGoonum(currentgoonum,goonumSet,dbManipulation));
					}
					
				}
			}
			Iterator<String> it = goonumSet.iterator();
			while(it.hasNext()){
				result.append("'");
				result.append(quoteLiteral(it.next()));
				result.append("',");
			}
			if(result.length()>0)
			result.deleteCharAt(result.length()-1);
		}catch(Exception e){
			e.printStackTrace();
			System.out.println("SaleConSesBean-->getSubGoocodCodeByContractNumber-->strSql="
					+ sql);
			log.writeLog("ERROR", "", "", "SaleConSesBean", "getSubGoocodCodeByContractNumber",
					e.getMessage());
		}finally{
			try {
				if (dbManipulation != null) {
					dbManipulation.disConnect();
				}
			} catch (Exception e) {
			}
		}
		return result.toString();
	}
	
	public HashSet<String> getSubGoonumByGoonum(String goonum,HashSet<String> goonumSet,DBManipulation1 dbManipulation){
		String sql = "Select c_songoonum from tbs_matmarset where c_fagoonum = '"+quoteLiteral(goonum)+"'";
		try{
			ArrayList al_Tmp = dbManipulation.execSQL(sql, 1);
			if (al_Tmp != null && al_Tmp.size() > 0) {
				for (int i = 0; i<al_Tmp.size();i++) {
					String currentgoonum = (String)((ArrayList) al_Tmp.get(i)).get(0);
					// The contains check stops recursion on material loops and repeated
					// sub-materials. The set passed in is filled in place and returned.
					if(!goonumSet.contains(currentgoonum)){
						goonumSet.add(currentgoonum);
						goonumSet.addAll(getSubGoonumByGoonum(currentgoonum,goonumSet,dbManipulation));
					}
				}
				return goonumSet;
			}
		}catch(Exception e){
			e.printStackTrace();
			System.out.println("SaleConSesBean-->getSubGoonumByGoonum-->strSql=" + sql);
			log.writeLog("ERROR", "", "", "SaleConSesBean", "getSubGoonumByGoonum",
					e.getMessage());
		}
		return goonumSet;
	}
	
	/**
	 * 在result 中存放goonum,逐层计算出子材料所需要的数量
	 */
	public HashMap<String,String> getGoonumNumByContractnum(String contractnum,DBManipulation1 dbManipulation){
		HashMap<String,String> result = new HashMap<String,String>();
		//存放待展开子材料的goonum 
		Queue<String> queue = new LinkedList<String>();		
		
		String sql = "select c_goonum, c_otherqty from DBA.tbt_salecontractd  where  c_contractnum='"
				+ quoteLiteral(contractnum) + "'";
		try{
			ArrayList al_Tmp = dbManipulation.execSQL(sql, 2);//查询合同下所有材料及数量
			if (al_Tmp != null && al_Tmp.size() > 0) {//第一轮：合同中的材料
				for (int i = 0; i<al_Tmp.size();i++) {
					// 第0列是材料的goonum 第1列是材料的数量
					String goonum = (String)((ArrayList) al_Tmp.get(i)).get(0);
					String otherqty = (String)((ArrayList) al_Tmp.get(i)).get(1);
					String t =result.get(goonum) ;
					// Top-level quantities are stored as the raw c_otherqty text; only derived
					// quantities are written in double form such as "6.0".
					if(t==null ){
						result.put(goonum, otherqty);//将该goonum及c_otherqty的数量放进result中
						queue.offer(goonum);//将goonum放到队列中去
					}
				
				}
			}
			// Breadth-first expansion: each goonum is queued once, so its children are looked up
			// once.
			while(!queue.isEmpty()){//第二轮：逐层展开子材料
				String currentGoonum = queue.poll();
				String songSql = "select c_songoonum, c_sonqty from tbs_matmarset where c_fagoonum = '"+quoteLiteral(currentGoonum)+"'";
				al_Tmp = dbManipulation.execSQL(songSql, 2);//查询子材料及其数量
				if(al_Tmp!=null&&al_Tmp.size()>0){
					for (int i = 0; i<al_Tmp.size();i++) {
						//第0列是子材料的goonum 第1列是子材料的数量
						String goonum = (String)((ArrayList) al_Tmp.get(i)).get(0);
						String otherqty = (String)((ArrayList) al_Tmp.get(i)).get(1);
							String t =result.get(goonum) ;
							// A goonum keeps the quantity from the first path that reaches it;
							// later parents of the same goonum, and cycles, are skipped, which
							// also ends the loop.
							if(t==null ){
								// A child's quantity is its c_sonqty times the quantity already
								// computed for its parent, so the parent must be in result before
								// the child is polled. For example, contract row A with qty 2,
								// child B with c_sonqty 3, and B's child C with c_sonqty 0.5 give
								// B = "6.0" and C = "3.0". Non-numeric text throws, and the
								// partial map is returned.
								double otherqtyNum = Double.parseDouble(otherqty)*Double.parseDouble(result.get(currentGoonum)); 
								result.put(goonum, otherqtyNum+"");
								queue.add(goonum);
								
							}
						
					}
				}
				boolean xx  = queue.isEmpty();
				System.out.println(xx);
			}
		}catch(Exception e){
			e.printStackTrace();
			System.out.println("SaleConSesBean-->getGoonumNumByContractnum-->strSql=" + sql);
			log.writeLog("ERROR", "", "", "SaleConSesBean", "getGoonumNumByContractnum",
					e.getMessage());
		}
		
		return result;
	}
	
	public HashMap<String,String> getOrseqnoByContractnum(String contractnum,DBManipulation1 dbManipulation){
		HashMap<String,String> result = new HashMap<String,String>();	
		
		String sql = "select c_goonum, c_seqno from DBA.tbt_salecontractd  where  c_contractnum='"
				+ quoteLiteral(contractnum) + "'";
		try{
			ArrayList al_Tmp = dbManipulation.execSQL(sql, 2);//查询合同下所有材料及序号
			if (al_Tmp != null && al_Tmp.size() > 0) {
				for (int i = 0; i<al_Tmp.size();i++) {
					// 第0列是材料的goonum 第1列是序号
					String goonum = (String)((ArrayList) al_Tmp.get(i)).get(0);
					String c_seqno = (String)((ArrayList) al_Tmp.get(i)).get(1);
					// If a goonum appears on several rows, the last row's c_seqno wins.
					result.put(goonum, c_seqno);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
			System.out.println("SaleConSesBean-->getOrseqnoByContractnum-->strSql=" + sql);
			log.writeLog("ERROR", "", "", "SaleConSesBean", "getOrseqnoByContractnum",
					e.getMessage());
		}
		
		return result;
	}
	
	/*
	 * 通过CustomerSesAtion执行insertOrUpdateOrder
	 */
	public void insertOrUpdateOrder(String contractnum) {
		CustomerSesAtion customera = new CustomerSesAtion("");
		
		HashMap ca1 = new HashMap();
		
		ca1.put("contractnum", contractnum);

		// Runs the order insert or update through CustomerSesAtion with the contract number as its
		// only parameter.
		customera.implement("insertOrUpdateOrder", ca1);
		
	}
	  //新增自定义费用字段
	public void addFeeRow(HashMap hm) {
		StringBuffer stb = new StringBuffer();
		String sql = "", strSql = "";
		String tenantID="",modnum="";
		DBManipulation1 dbManipulation = null;
		try {
			tenantID=hm.get("tenantID").toString().trim();
			modnum=hm.get("modnum").toString().trim();
			// Field definitions are read from the "enter" connection, not "usr".
			dbManipulation = new DBManipulation1("enter",tenantID); 
	  		// New field is placed after the existing ones in both display and query order.
	  		sql = "select Max(c_ord)+1 ,Max(c_qryord)+1 from ts_moddspqry  where c_modnum = '"+quoteLiteral(modnum)+"'";
			ArrayList al=dbManipulation.execSQL(sql,2);
			String ord=((ArrayList) al.get(0)).get(0).toString().trim();
			String qryord=((ArrayList) al.get(0)).get(1).toString().trim();
			String colnam="自定义费用",colnamEngligsh="Custom Fees",colnum="c_ex";	
			String ca="",ce="",cu="";
			// Scans slots 6 to 35 and uses the first whose default name "自定义费用N" is not yet
			// defined for this module. Exactly one slot is added per call, and nothing is added
			// when all 30 are taken.
			for(int i=6;i<=35;i++){					
				ca="自定义费用"+i+"";
				ce="Custom Fees"+i+"";
				cu="c_ex"+i+"";
				sql="select c_sernum from ts_moddspqry where c_modnum = '"+quoteLiteral(modnum)+"' and  c_coldftnam ='"+ca+"'";
				ArrayList alm=dbManipulation.execSQL(sql,1);
				if(alm.size()==0){
					colnam=ca;
					colnum=cu;
					colnamEngligsh=ce;
			
					sql = "insert into ts_moddspqry "+ 
					"(c_modnum,c_pagnum,c_tblnum,c_colnum,c_coldftnam,c_colcurnam,c_dsplbl,c_cndlbl,c_ord,c_qryord,"+
					"c_srt,c_statyp,c_exmark,c_ordmark,c_sysmustselflg,c_inputtyp,c_datatyp,c_editflg,c_length,c_openflg,c_mainflg,c_colenam,c_cdslstid,c_setflg) "+
					"values('"+quoteLiteral(modnum)+"','DEFAULT','tbt_salecontracth_fee_c_ex','"+colnum+"','"+colnam+"','"+colnam+"','Y','Y','"+quoteLiteral(ord)+"','"+quoteLiteral(qryord)+"',"+
					"'0','Y','N','N','','','C','N','100','Y','','"+colnamEngligsh+"','','N')";	
					
					dbManipulation.execUpdate(sql);
					
					strSql = "select c_id from ts_customformulas where c_colnum='f"+colnum+"' and c_modnum='T0105_edit'";
		            ArrayList alp = dbManipulation.execSQL(strSql,1);
		            // Inserts or updates the formula row for the matching "f" column so each slot
		            // has one entry.
		            if(alp.size()==0){
		            	strSql="insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','f"+colnum+"','13889758377151,13890744436392,13889727008348,"
		    					+"13890746501932,13902034002531,13890746501931,13889764345391',0)";
		            }else{
		            	strSql = "update ts_customformulas set c_formulasid='13889758377151,13890744436392,13889727008348,13890746501932,13902034002531,13890746501931,13889764345391',c_decimalplaces='0'  where c_colnum='f"+colnum+"' and c_modnum='T0105_edit'";
		            }
		            dbManipulation.execUpdate(strSql); 
		            
		            // Formula scripts are regenerated only after the definition and formula rows
		            // are written.
		            modSes.generatJsFormula("T0105_edit",tenantID,"T0105_edit_songoo");
					break;
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			System.out.println("SaleConSesBean-->addFeeRow-->strSql=" + sql);
			log.writeLog("ERROR", "", "", "SaleConSesBean", "addFeeRow",
					e.getMessage());
		} finally {
			try {
				if (dbManipulation != null) {
					dbManipulation.disConnect();
				}
			} catch (Exception e) {
			}
		}
	  }
	/**
	 *  添加销售合同费用行 
	  */
	public void addSaleConFeeRow(String contractnum){
		addSaleConFeeRow(contractnum,"");
	}
}
