package syvilio;
import common.db.DBConnectionManager;
import common.db.DBManipulation1;
import common.log.Logger;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

import javax.ejb.EJBException;

public class SaleConSesBean
{
	static Logger log = new Logger();
	DBConnectionManager manager = DBConnectionManager.getInstance(); //实例化获得连接的类
	OptSesEJBBean optSesEJB = null;
	ModSesBean modSes = null;

	/*发运履历*/
	private HashMap getshipmentforcontract(String  tenantID,String strwhere,int pageCount,int pageIndex,String colid,String strorder)
	{
		HashMap hm = new HashMap(); 
		ArrayList al_Tmp = new ArrayList();
		Connection connUsr = null;

	    String columns ="";
		int count=0;
        String strSql = "";
        colid = colid == null ? "" : colid.trim();
        strorder = strorder == null ? "" : strorder.trim();

        tenantID = (tenantID==null || "".equals(tenantID))?"DBA":tenantID.trim();
        
		try{
			connUsr = manager.getConnection("usr",tenantID); //取得数据库连接
	
			if (strwhere == null)
				strwhere = "";
			if(colid==null || "".equals(colid))
	        	colid = " sah.c_subdate desc,sah.c_contractnum";

	        if(strorder !=null && !"".equals(strorder)){
	        	if(strorder.equals("desc")||strorder.equals("dsc"))
	        		strorder = " desc";
	        	else
	        		strorder = " asc";
	        }else
	        	strorder = " asc";
	        
	        
	        //自定义列
			String A0309_CUST_OPENVALUES="" ;
			String A0309_CUST_OPENVALUES_sql="";

			A0309_CUST_OPENVALUES = optSesEJB.getOptVal("","A0309_CUST_OPENVALUES");	        
			if(A0309_CUST_OPENVALUES==null) A0309_CUST_OPENVALUES = "";
			else A0309_CUST_OPENVALUES = A0309_CUST_OPENVALUES.trim(); 
			if(!A0309_CUST_OPENVALUES.equals("")) {
				A0309_CUST_OPENVALUES_sql = ",shd."+A0309_CUST_OPENVALUES.replaceAll(",",",shd.");
			}
			
			modSes.getColPrpViaModNum(tenantID,"OrderShip", "c_qryord", "", " and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ", "");
			
			strSql="select sah.c_contractnum as contract,sah.c_subdate as contractdate,sah.c_gesnam as gesnam,sah.c_stfnam as sales,sah.c_shipport as port,sah.c_priceterms as price,sad.c_gooname as pricename,"+
			"sad.c_gesgoonum as gesgoonum,sad.c_otherqty as orderqty,shh.c_shipmentnum as invoicenum,shh.c_ex2 as lcnum,shh.c_exportdate as shipdate,shd.c_otherprice as sucprice,shd.c_otherqty as realqty,sah.c_cursys as cursys,shd.c_amt as amt"+
			",sah.c_ordernum as ordernum,(select exo.c_compnam from tbt_exportincinfo as exo where exo.c_compnum = shh.c_compnum) as company"+
			", (select c_splnam from DBA.tba_splcod where c_splnum = (select min(isnull(mah.c_splnum,'')) from DBA.tbt_manufactureh as mah where isnull(mah.c_contractnum,'') = sah.c_contractnum)) as splnam"+
			",sad.c_standard as standard,sad.c_pcs as pcs,sah.c_destport as desport,sah.c_remark as remarks,sad.c_goonum as goonum,sad.c_otherunit as otherunit,sad.c_remark as sd_c_remark,sad.c_ex26 as sd_c_pcs,"+
			"sad.c_costprice as md_price,sah.c_ex2 as ex1,shd.c_filename "+A0309_CUST_OPENVALUES_sql+
			" from tbt_salecontracth as sah inner join tbt_salecontractd as sad on sah.c_contractnum=sad.c_contractnum "+
			"left join tbt_shipmenth as shh on sah.c_contractnum=shh.c_contractnum left join tbt_shipmentd as shd on shd.c_shipmentnum=shh.c_shipmentnum and sad.c_goonum=shd.c_goonum and sad.c_seqno=shd.c_oriseqno"+strwhere;

			strSql += " order by "+colid+strorder;

			Statement st = null;
			ResultSet rs = null;
			st = connUsr.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);//取得Statement
			rs = st.executeQuery(strSql);//执行SQL,取得一个结果集
			
			if(pageIndex>1 && pageCount>0)
				rs.absolute(pageCount*(pageIndex-1));

			while (rs.next()&& count<pageCount){
				ArrayList al_Tmp3 = new ArrayList();
				ResultSetMetaData rsmd = rs.getMetaData();
				for (int i = 0; i < rsmd.getColumnCount(); i++) {
					al_Tmp3.add(rs.getString(i + 1));
				}//for (int i = 0; i < rsmd.getColumnCount(); i++){
				al_Tmp.add(al_Tmp3);
				count++;
			}//while (rs.next()){

			rs.last();
			count = rs.getRow();

			columns = "contractnum,subdate,gesnam,stfnam,shipport,priceterms,gooname,gesgoonum,otherqty,shipmentnum,ex2,exportdate,otherprice,sf_otherqty,"+
			"cursys,amt,ordernum,compnam,splnam,standard,pcs,destport,remark,goonum,otherunit,sd_c_remark,sd_c_pcs,md_price,ex1"+A0309_CUST_OPENVALUES_sql;
			rs.close();
			st.close();
		}catch(Exception e){
			System.out.println("SaleConSesBean-->getshipmentforcontract-->error-->strSql:"+strSql);
            e.printStackTrace();
        }finally{
			try{
				if(connUsr !=null)
					manager.freeConnection("usr",connUsr);
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		hm.put("Record", al_Tmp);
		hm.put("allCount", count+"");
		hm.put("columns", columns);
		return hm;
	}
	private HashMap getshipmentforcontracts(String  tenantID,String strwhere,int pageCount,int pageIndex,String colid,String strorder)
	{
		HashMap hm = new HashMap(); 
		ArrayList al_Tmp = new ArrayList();
		Connection connUsr = null;
	    String columns ="";
		int count=0;
        String strSql = "";
        String strSql1 = "";
        colid = colid == null ? "" : colid.trim();
        strorder = strorder == null ? "" : strorder.trim();

        tenantID = (tenantID==null || "".equals(tenantID))?"DBA":tenantID.trim();
		try{
			connUsr = manager.getConnection("usr",tenantID); //取得数据库连接
			if (strwhere == null){
				strwhere = "";
			}
			
			if(colid!=null && !"".equals(colid)){
			
				if (colid.equals("c_contractnum")||colid.equals("c_subdate")||colid.equals("c_gesnam")||colid.equals("c_stfnam")||
						colid.equals("c_shipport")||colid.equals("c_priceterms")||colid.equals("c_cursys")||colid.equals("c_ordernum")||colid.equals("c_destport")||
						colid.equals("c_remark"))
					
				colid = " sah."+colid;
				else if (colid.equals("c_gooname")||colid.equals("c_gesgoonum")||colid.equals("c_otherqty")||
						colid.equals("c_standard")||colid.equals("c_pcs")|| colid.equals("c_goonum"))
							
				colid = " sad."+colid;
				else if(colid.equals("c_shipmentnum")||colid.equals("c_ex2")||colid.equals("c_exportdate"))
					colid = " shh."+colid;
				else if(colid.equals("c_compnam"))
					colid =" company ";
				else if(colid.equals("c_splnam"))
					colid =" splnam ";
				else if("c_costprice".equals(colid)||"c_costamt_send".equals(colid)||"c_costamt".equals(colid))
					colid = colid.substring(colid.indexOf("_")+1, colid.length());
				
				else
					colid = " shd."+colid;//default
			}else
	        	colid = " sah.c_subdate desc,sah.c_contractnum";

	        if(strorder !=null && !"".equals(strorder)){
	        	if(strorder.equals("desc")||strorder.equals("dsc"))
	        		strorder = " desc";
	        	else
	        		strorder = " asc";
	        }else
	        	strorder = " asc";

	        int countStart = pageCount*(pageIndex-1) + 1;
			String startquery = "";

	        if(pageCount!=0 || pageIndex!=0){
				startquery = " top "+pageCount+" start at "+countStart+" ";
			}
			int costprice_index =-1;
			int costamt_index =-1;
			int costamt_send_index =-1;
			ArrayList arraylist = modSes.getColPrpViaModNum(tenantID,"OrderShip", "c_qryord", "", " and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ", "");
			String custColumns = "";
			if(arraylist != null && arraylist.size()>0){
				for(int i=0;i<arraylist.size();i++){
					String c_tabnum = ((ArrayList)arraylist.get(i)).get(11)==null?"":((ArrayList)arraylist.get(i)).get(11).toString().trim();
	                String c_colnum = ((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();
			    	
	                if("tbt_shipmentd".equals(c_tabnum.trim()))
	                	c_tabnum = "shd";
	                else if("tbt_salecontractd".equals(c_tabnum.trim()))
	                	c_tabnum = "sad";

	                if(c_colnum.equals("c_contractnum")||c_colnum.equals("c_subdate")||c_colnum.equals("c_gesnam")||c_colnum.equals("c_stfnam")||
							c_colnum.equals("c_shipport")||c_colnum.equals("c_priceterms")||c_colnum.equals("c_cursys")||c_colnum.equals("c_ordernum")||c_colnum.equals("c_destport")||
							c_colnum.equals("c_remark"))
							
					custColumns = custColumns + "sah."+c_colnum +","; 
					else if (c_colnum.equals("c_gooname")||c_colnum.equals("c_gesgoonum")||
							c_colnum.equals("c_standard")||c_colnum.equals("c_pcs")|| c_colnum.equals("c_goonum"))
							
					custColumns = custColumns + "sad."+c_colnum +",";
					else if(c_colnum.equals("c_shipmentnum")||c_colnum.equals("c_ex2")||c_colnum.equals("c_exportdate"))
					custColumns = custColumns +"shh."+ c_colnum +",";
					else if(c_colnum.equals("c_compnam"))
					custColumns = custColumns + "(select exo.c_compnam from tbt_exportincinfo as exo where exo.c_compnum = shh.c_compnum) as company,";
					else if(c_colnum.equals("c_splnam"))
					custColumns = custColumns + "(select isnull(c_splnam,'') from DBA.tba_splcod where c_splnum = (select min(isnull(mah.c_splnum,'')) from DBA.tbt_manufactureh as mah,tbt_manufactured as md where isnull(mah.c_contractnum,'') = sah.c_contractnum and mah.c_manunum=md.c_mununum and md.c_orseqno=sad.c_seqno)) as splnam,";
					else if(c_colnum.equals("c_otherqty") && "shd".equals(c_tabnum.trim()))
					custColumns = custColumns + "shd.c_otherqty as sf_otherqty,";
					else if(c_colnum.equals("c_costprice"))//采购订单中的原币单价
					{
					custColumns = custColumns + "sad.c_costprice as costprice,";
					costprice_index=i;
					}
					else if(c_colnum.equals("c_costamt"))//采购订单的金额
					{
					custColumns = custColumns + "(sad.c_costprice*sad.c_otherqty )as costamt,";
					costamt_index=i;
					}
					else if(c_colnum.equals("c_costamt_send"))//采购订单的发货金额
					{
					custColumns = custColumns + "(sad.c_costprice*sad.c_sendqty) as costamt_send,";
					costamt_send_index=i;
					}
					else
					custColumns = custColumns + c_tabnum + "." + c_colnum +",";
				}	
			}
		    if(custColumns.indexOf(",")>0)
	    		custColumns = custColumns.substring(0,custColumns.length()-1);
			if("".equals(strwhere))
				strwhere = " where shd.c_shipmentnum=shh.c_shipmentnum and sad.c_goonum=shd.c_goonum and sad.c_seqno=shd.c_oriseqno  and shd.c_contractnum=sah.c_contractnum ";
			else
				strwhere = strwhere + " and shd.c_shipmentnum=shh.c_shipmentnum and sad.c_goonum=shd.c_goonum and sad.c_seqno=shd.c_oriseqno  and shd.c_contractnum=sah.c_contractnum ";
			
			strSql = "select "+ startquery+" "+custColumns+" from tbt_salecontracth as sah inner join tbt_salecontractd as sad on sah.c_contractnum=sad.c_contractnum "+
			" left join tbt_shipmenth as shh on (shh.c_contractnum=sah.c_contractnum or shh.c_contractnum like (sah.c_contractnum+',%') or shh.c_contractnum like ('%,'+sah.c_contractnum) or shh.c_contractnum like ('%,'+sah.c_contractnum+',%'))"+//只显示非作废的发运履历
			" left join tbt_shipmentd as shd on shd.c_shipmentnum=shh.c_shipmentnum and sad.c_goonum=shd.c_goonum and sad.c_seqno=shd.c_oriseqno and shd.c_contractnum=sah.c_contractnum "+
			"and shd.c_shipmentnum=shh.c_shipmentnum and sad.c_goonum=shd.c_goonum and sad.c_seqno=shd.c_oriseqno  and shd.c_contractnum=sah.c_contractnum and shh.c_status not in('0') "+strwhere;
			strSql += " order by "+colid+strorder;
			
			strSql1 = "select count(1) from tbt_salecontracth as sah inner join tbt_salecontractd as sad on sah.c_contractnum=sad.c_contractnum  "+
			"left join tbt_shipmenth as shh on (shh.c_contractnum=sah.c_contractnum or shh.c_contractnum like (sah.c_contractnum+',%') or shh.c_contractnum like ('%,'+sah.c_contractnum) or shh.c_contractnum like ('%,'+sah.c_contractnum+',%')) "+
			"left join tbt_shipmentd as shd on shd.c_shipmentnum=shh.c_shipmentnum and sad.c_goonum=shd.c_goonum and sad.c_seqno=shd.c_oriseqno and shd.c_contractnum=sah.c_contractnum and shh.c_status not in('0') "+strwhere;
      
			
			Statement st = null;
			ResultSet rs = null;
			st = connUsr.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);//取得Statement
			rs = st.executeQuery(strSql);//执行SQL,取得一个结果集
			DecimalFormat decf = new DecimalFormat("0.0000");
			while (rs.next()){
				ArrayList al_Tmp3 = new ArrayList();
				ResultSetMetaData rsmd = rs.getMetaData();
				for (int i = 0; i < rsmd.getColumnCount(); i++) {
					if(i==costprice_index || i==costamt_index ||i==costamt_send_index){//不需要科学计数法
						String allamt = rs.getString(i+1)==null?"0":("".equals(rs.getString(i+1).toString().trim())?"0":rs.getString(i+1).toString().trim());
						double amt = new BigDecimal(allamt).doubleValue();
						al_Tmp3.add(decf.format(amt));
					}else
					al_Tmp3.add(rs.getString(i + 1));
				}//for (int i = 0; i < rsmd.getColumnCount(); i++){
				al_Tmp.add(al_Tmp3);
			}//while (rs.next()){
			
			Statement sj = null;
			ResultSet rt = null;
			sj = connUsr.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);//取得Statement
			rt = sj.executeQuery(strSql1);//执行SQL,取得一个结果集
			
			if(rt.next())
				count = Integer.parseInt(rt.getString(1));
			
			String strcolumn = "contractnum,subdate,gesnam,company,stfnam,shipport,priceterms,gooname,gesgoonum,otherqty,shipmentnum,ex2,exportdate,otherprice,sf_otherqty,"+
				"cursys,amt,ordernum,compnam,splnam,standard,pcs,destport,remark,goonum,otherunit,sd_c_remark,sd_c_pcs,md_price,ex1,costprice,costamt,costamt_send";
			
			String[] column = strcolumn.split(",");

			String col = "";
			for(int i=0;i<rs.getMetaData().getColumnCount();i++){
				col = rs.getMetaData().getTableName(i+1)+"."+rs.getMetaData().getColumnName(i+1);
				for(int k=0;k<column.length;k++){

					if (("c_"+column[k]).equals(rs.getMetaData().getColumnName(i+1))||column[k].equals(rs.getMetaData().getColumnName(i+1))){
	 					col = column[k];
	 				}
				}
				columns = columns+col+",";
			}

			if (columns!=""){
				columns = columns.substring(0,columns.lastIndexOf(","));
			}

			rs.last();
			rs.close();
			st.close();
		}catch(Exception e){
			System.out.println("SaleConSesBean-->getshipmentforcontracts-->error-->strSql:"+strSql);
            e.printStackTrace();
        }finally{
			try{
				if(connUsr !=null)
					manager.freeConnection("usr",connUsr);
			}catch(Exception ex){
				ex.printStackTrace();
			}
		}
		hm.put("Record", al_Tmp);
		hm.put("allCount", count+"");
		hm.put("columns", columns);

		return hm;
	}
	
	public void saveOneSaleImg(String contractnum,String goonum,String imgName)//保存上传图片地址
	{
		DBManipulation1 dbManipulation = null;
		try{
			dbManipulation = new DBManipulation1("usr");

			// 单引号转义,防止SQL注入
			String safeImgName = imgName == null ? null : imgName.replace("'", "''");
			String safeGoonum = goonum == null ? null : goonum.replace("'", "''");
			String safeContractnum = contractnum == null ? null : contractnum.replace("'", "''");
			String strSql = "update tbt_salecontractd set c_pic = '"+ safeImgName + "' where c_goonum='"+ safeGoonum +"' and c_contractnum = '"+ safeContractnum +"'";

			dbManipulation.execUpdate(strSql);
		
		}catch(Exception ex){
			log.writeLog("ERROR","","","SaleConSesBean","saveOneSaleImg", ex.getMessage());
			String error = codsetf.ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error);
		}finally{
			try{ dbManipulation.disConnect();}catch(Exception e){}
		}
	}
}
