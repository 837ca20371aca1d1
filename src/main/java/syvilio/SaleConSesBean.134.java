package syvilio;
import common.db.DBConnectionManager;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

import javax.ejb.EJBException;

public class SaleConSesBean {
 
	static Logger log=new Logger();
	OptSesEJBBean optSesEJB =null;
	ModSesBean modSes =null;
	private String tenantID="";
	
	/**
	 * 
	 * 添加需要填写的费用明细表 如果有记录，先删除，再重新插入
	 * @param contractnum
	 * @param type
	 */
	public void  addSaleConFeeRow(String contractnum,String type ){
		String strSql = "";
		DBManipulation1 db = null;
		try{
			db=new DBManipulation1("usr");
			ArrayList al;
			if("".equals(type)){
				type="C";
			}
			contractnum = Utils.pasteStr(contractnum);
			type = Utils.pasteStr(type);
			strSql = "select count(*) from tbt_salecontracth_fee_c_ex where c_contractnum = '"+contractnum+"' and c_type = '"+type+"'";
			al = db.execSQL(strSql,1);
			if("0".equals(((ArrayList)al.get(0)).get(0).toString().trim())){
				strSql = "insert into tbt_salecontracth_fee_c_ex (c_contractnum,c_type) values ('"+contractnum+"','"+type+"')";
				db.execUpdate(strSql);
			}else{
				strSql="delete from tbt_salecontracth_fee_c_ex where c_contractnum = '"+contractnum+"' and c_type = '"+type+"'";
				db.execUpdate(strSql);
				strSql = "insert into tbt_salecontracth_fee_c_ex (c_contractnum,c_type) values ('"+contractnum+"','"+type+"')";
				db.execUpdate(strSql);
			}
		}
		catch(Exception exception){
			exception.printStackTrace();
			System.out.println("SaleConSesBean-->addSaleConFeeRow-->strSql="+strSql);
			log.writeLog("ERROR", "", "", "SaleConSesBean", "addSaleConFeeRow", exception.getMessage());
		}
		finally{
			try {
				if(db!=null)db.disConnect();
			} catch (Exception localException) {}
		}
	}
	
	public void updSaleConFee(String contractnum,String fee,String colnum){
		this.updSaleConFee(contractnum, fee, colnum, "");
	}
	/**
	 * @param contractnum
	 * @param fee
	 * @param colnum
	 * @param type
	 * 修改费用明细 。金额
	 */
	public void updSaleConFee(String contractnum,String fee ,String colnum,String type){
		String strSql = "";
		DBManipulation1 db = null;
		try{
			db=new DBManipulation1("usr");
			ArrayList arrList = null;
			if(type==null || "".equals(type)){
				type="C";
			}
			contractnum = Utils.pasteStr(contractnum);
			type = Utils.pasteStr(type);
			fee = Utils.pasteStr(fee);
			colnum = columnName(colnum);
			
			strSql = "select count(*) from tbt_salecontracth_fee_c_ex where c_contractnum = '"+contractnum+"' and c_type = '"+type+"'";
			arrList = db.execSQL(strSql,1);
			if(!"0".equals(((ArrayList)arrList.get(0)).get(0))){
				strSql = "update tbt_salecontracth_fee_c_ex set "+colnum+" = '"+fee+"' where c_contractnum = '"+contractnum+"' and c_type = '"+type+"'";
				db.execUpdate(strSql);
			}else{
				strSql = strSql = "insert into tbt_salecontracth_fee_c_ex (c_contractnum,c_type) values ('"+contractnum+"','"+type+"')";
				db.execUpdate(strSql);
				strSql = "update tbt_salecontracth_fee_c_ex set "+colnum+" = '"+fee+"' where c_contractnum = '"+contractnum+"' and c_type = '"+type+"'";
				db.execUpdate(strSql);
			}
		}
		catch(Exception exception){
			exception.printStackTrace();
			System.out.println("SaleConSesBean-->updSaleConFee-->strSql="+strSql);
			log.writeLog("ERROR", "", "", "SaleConSesBean", "updSaleConFee", exception.getMessage());
		}
		finally{
			try {
				if(db!=null)db.disConnect();
			} catch (Exception localException) {}
		}
	}
	
	public ArrayList getSaleConFee(String contractnum){
		String strSql = "";
		DBManipulation1 db = null;
		ArrayList arrList = new ArrayList();
		String c_ex = "";
		try{
			db=new DBManipulation1("usr");

			for(int i=6;i<=35;i++){
				c_ex = c_ex + ",c_ex" + i;
			}			
			c_ex = c_ex.substring(1);
			strSql = "select "+c_ex+" from tbt_salecontracth_fee_c_ex where c_contractnum = '"+Utils.pasteStr(contractnum)+"'";
			arrList = db.execSQL(strSql,30);
		}
		catch(Exception exception){
			exception.printStackTrace();
			System.out.println("SaleConSesBean-->getSaleConFee-->strSql="+strSql);
			log.writeLog("ERROR", "", "", "SaleConSesBean", "getSaleConFee", exception.getMessage());
		}
		finally{
			try {
				if(db!=null)db.disConnect();
			} catch (Exception localException) {}
		}
		return arrList;
	}
	
	
	public ArrayList getSaleConFeeClom(String contractnum,String clome){
		return getSaleConFeeClom( contractnum,clome, "");
	}
	
	
	/**
	 * @param contractnum
	 * @param clome
	 * @param type
	 * @return
	 * 获取费用明细的具体费用
	 */
	public ArrayList getSaleConFeeClom(String contractnum,String clome,String type){
		String strSql = "";
		DBManipulation1 db = null;
		ArrayList arrList = new ArrayList();
		try{
			db=new DBManipulation1("usr");
			if(type==null || "".equals(type)){
				type="C";
			}
			contractnum = Utils.pasteStr(contractnum);
			type = Utils.pasteStr(type);
			clome = columnName(clome);
			strSql = "select count(*) from tbt_salecontracth_fee_c_ex where c_contractnum = '"+contractnum+"' and c_type = '"+type+"'";
			arrList = db.execSQL(strSql,1);
			if(!"0".equals(((ArrayList)arrList.get(0)).get(0))){
				strSql = "select "+clome+" from tbt_salecontracth_fee_c_ex where c_contractnum = '"+contractnum+"' and c_type = '"+type+"'";
				arrList = db.execSQL(strSql,1);
			}else{
				strSql = strSql = "insert into tbt_salecontracth_fee_c_ex (c_contractnum,c_type) values ('"+contractnum+"','"+type+"')";
				db.execUpdate(strSql);
				strSql = "select isnull("+clome+",0.00) from tbt_salecontracth_fee_c_ex where c_contractnum = '"+contractnum+"' and c_type = '"+type+"'";
				arrList = db.execSQL(strSql,1);
			}
		}
		catch(Exception exception){
			exception.printStackTrace();
			System.out.println("SaleConSesBean-->getSaleConFeeClom-->strSql="+strSql);
			log.writeLog("ERROR", "", "", "SaleConSesBean", "getSaleConFeeClom", exception.getMessage());
		}
		finally{
			try {
				if(db!=null)db.disConnect();
			} catch (Exception localException) {}
		}
		return arrList;
	}

	/**
	 * @return
	 * 统计跟进人中含分号的合同数
	 */
	public int judgeSealNumber(String tenantID) {
      
		DBConnectionManager connectionManager = DBConnectionManager.getInstance();  	       
		Connection con = null;
		String strSql = "";
		int maxnum=0;
      try{        	
        	
        	strSql = "select  count(c_followman)  from  tbt_salecontracth where c_followman like '%;%' ";
        	
    		con = connectionManager.getConnection("usr",tenantID);              
    		Statement stmt =con.createStatement();        		
      ResultSet rs=stmt.executeQuery(strSql); 
      if(rs.next()){
		 maxnum=rs.getInt(1);       			         		         		
      }      
	   rs.close();
	   stmt.close();                            
      } catch (Exception ex) {
    	  System.out.println("Error!!!!!! SaleConSesBean-->judgeSealNumber() catch Exception： "+ex.getMessage()); 
      } finally {
	  try {
	  if(con!=null) connectionManager.freeConnection("usr", con);
	  } catch (Exception ex) {
			throw new EJBException(ex.getMessage());
	  }
	 } 
	 return maxnum;
	}
	
	/**
	 * @param hmpa
	 * @return
	 * 合同附属--->费用信息
	 */
	public HashMap getFee(HashMap hmpa){
		 
		HashMap hm = new HashMap();
		 
		DBManipulation1 db = null;
		String strSql = "";
		String c_colnumname = "";
		String c_colnums = "";
		ArrayList arrList = new ArrayList();
		ArrayList arrListNum = new ArrayList();
		ArrayList returns = new ArrayList();
	      
	      try {
	    	  	String contractnum = (String) hmpa.get("contractnum");
	    	  	String usr_id = (String) hmpa.get("usr_id");
	    	  	
	    		String language  = optSesEJB.getOptUsrSet(tenantID, usr_id, "LANGUAGEFLG");

	    		ArrayList fee = modSes.getColPrpViaModNum("", "T0105_fees", "c_qryord", "", " and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ");
	    		
	    		for(int i=0;i<fee.size();i++){
	    			if (((ArrayList)fee.get(i)).get(11).toString().trim().equals("tbt_salecontracth")){
	    				c_colnums += (((ArrayList)fee.get(i)).get(12) == null ? "" : "isnull(sh." + ((ArrayList)fee.get(i)).get(12).toString().trim() + ",0.00),");
	    			}else if (((ArrayList)fee.get(i)).get(11).toString().trim().equals("tbt_salecontracth_fee_c_ex")){
	    				c_colnums += (((ArrayList)fee.get(i)).get(12) == null ? "" : "isnull(sf." + ((ArrayList)fee.get(i)).get(12).toString().trim() + ",0.00),");
	    			}
	    			
	    			if(language.equals("en-us")){
	    				arrListNum.add(((ArrayList)fee.get(i)).get(21) == null ? "" : ((ArrayList)fee.get(i)).get(21).toString().trim());
	    			}else{
	    				arrListNum.add(((ArrayList)fee.get(i)).get(2) == null ? "" : ((ArrayList)fee.get(i)).get(2).toString().trim());
	    			}
	    			
	    		}
	    		
	    		 if(c_colnums.indexOf(",")!=-1){ c_colnums = c_colnums.substring(0, c_colnums.length()-1); };	
				 db=new DBManipulation1("usr");			 
				 strSql = "select " +c_colnums+ " from tbt_salecontracth_fee_c_ex as sf,tbt_salecontracth as sh "+
				 			"where sf.c_contractnum = sh.c_contractnum and sf.c_contractnum = '" +Utils.pasteStr(contractnum)+"'";
				 arrList = db.execSQL(strSql,fee.size());
				 
				 for(int i=0;i<arrList.size();i++){
					 ArrayList ars = (ArrayList) arrList.get(i);
					 ArrayList retu = new ArrayList();
					 
					 String strdunm = "";
					 double valcount = 0.0;
					 for(int j=0;j<ars.size();j++){
							 String strval = ars.get(j).toString().trim();
							 double v =  Double.valueOf(strval).doubleValue();
							 if(!strval.equals("") && !strval.equals("0.00") && strval != null){
								 strdunm += arrListNum.get(j) + ":" + strval + "\n";
								 valcount += v;
							 }
					 }
					 
					if (strdunm.indexOf(";") != -1) {
								strdunm = strdunm.substring(0,strdunm.length() - 1);
					}
					retu.add(strdunm);//费用名+\n
					retu.add(valcount);//费用合计

					returns.add(retu);
				 }
				 
		}catch(Exception ex){
				System.out.println("Error!!!!!! SaleConSesBean-->getFee() catch Exception： "+ex.getMessage());
		}finally{
			try {
				if (db != null) db.disConnect();
				 } catch (Exception localException) {
				}
		}
		hm.put("Record",returns);//费用详情
		hm.put("allCount",String.valueOf(arrList.size()));//记录总个数
		hm.put("columns","fees,countfees");//字段名
		
	    return hm;	 
	}
	
	/**
	 * @param contractnum
	 * @return
	 * 获取合同正文状态
	 */
	public HashMap getFiles(String contractnum){
		HashMap hm = new HashMap();
		 
		DBManipulation1 db = null;
		String strSql = "";
		String status = "";
		String filename = "";
		String purfilename = "";
		
		ArrayList arrList = new ArrayList();

		try {
					db=new DBManipulation1("usr");
					strSql = "select c_status,c_filename,c_purfilename from tbt_salecontracth where c_contractnum = '" +Utils.pasteStr(contractnum)+"'";
				    arrList = db.execSQL(strSql,3);
					status = ((ArrayList)arrList.get(0)).get(0) == null ? "" : ((ArrayList)arrList.get(0)).get(0).toString().trim();
					filename = ((ArrayList)arrList.get(0)).get(1) == null ? "" : ((ArrayList)arrList.get(0)).get(1).toString().trim();
					purfilename = ((ArrayList)arrList.get(0)).get(2) == null ? "" : ((ArrayList)arrList.get(0)).get(2).toString().trim();
		
	}catch(Exception ex){
			System.out.println("Error!!!!!! SaleConSesBean-->getFiles() catch Exception： "+ex.getMessage());
	}finally{
			try {
					if (db != null) db.disConnect();
			     } catch (Exception localException) {
				}
	  }
		hm.put("status",status);
		hm.put("filename",filename);
		hm.put("purfilename",purfilename);
		
		return hm;	 
	}

	private static String columnName(String name) {
		if (name == null || !name.matches("[A-Za-z_][A-Za-z0-9_]*")) {
			throw new IllegalArgumentException("invalid column name: " + name);
		}
		return name;
	}
}
