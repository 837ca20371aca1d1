package syvilio;

import codsetf.CodSetSesFBean;

import common.db.DBManipulation1;
import common.log.Logger;

import doclib.ExceptionHandle;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.ejb.EJBException;

public class OrderTrack {

	static Logger log = new Logger();
	/**
	 * 根据合同号查询付款记录信息
	 * @param tenantID
	 * @param contractnum  合同号
	 * @return
	 */
	public List getNodeByFuKuan(String tenantID,String contractnum) {
		
		List list = new ArrayList();
		
		DBManipulation1 dbManipulation = null;
		String strSql = ""; 
        String conamt = ""; 
        
        //key=生产单号,value=付款金额，以合计每个生产单号的总付款金额
        HashMap map1 = new HashMap();
        
		try {
			dbManipulation = new DBManipulation1("usr", tenantID);
			//单引号转义，防止SQL注入
			String safeContractnum = contractnum == null ? null : contractnum.replace("'", "''");
			//获取付款记录信息
			strSql = new StringBuilder(" select  p.c_checknum,p.c_paydate,p.c_manunum,isnull((select mh.c_amt from  tbt_manufactureh as mh  where mh.c_manunum = p.c_manunum and mh.c_contractnum = p.c_contractnum),0) as manutotalamt, p.c_amt,p.c_type,p.c_splnum from DBA.tbt_paymentlist as p where p.c_contractnum  ='").append(safeContractnum).append("' order by p.c_paydate asc,c_type asc").toString();
		    ArrayList a1 = dbManipulation.execSQL(strSql,7);
		    BigDecimal total = new BigDecimal("0.00");
		    if (a1.size() > 0) {
		    	for (int i = 0; i < a1.size(); i++) {
		    		HashMap map = new HashMap();
		    		String c_checknum = ((ArrayList)a1.get(i)).get(0)==null?"":(String)((ArrayList)a1.get(i)).get(0);
		    		String c_paydate = ((ArrayList)a1.get(i)).get(1)==null?"":(String)((ArrayList)a1.get(i)).get(1);
		    		String c_manunum = ((ArrayList)a1.get(i)).get(2)==null?"":(String)((ArrayList)a1.get(i)).get(2);
		    		String manutotalamt = ((ArrayList)a1.get(i)).get(3)==null?"0.00":(String)((ArrayList)a1.get(i)).get(3);
		    		String c_amt = ((ArrayList)a1.get(i)).get(4)==null?"0.00":(String)((ArrayList)a1.get(i)).get(4);
		    		String c_type = ((ArrayList)a1.get(i)).get(5)==null?"":(String)((ArrayList)a1.get(i)).get(5);
		    		String c_splnum = ((ArrayList)a1.get(i)).get(6)==null?"":(String)((ArrayList)a1.get(i)).get(6);
		    		String strtype = "";
		    		if(c_type.equals("A")){
		    			strtype = "预付款";
		    		}else if(c_type.equals("P")){
		    			strtype = "货款";
		    		}
		    		if(!"".equals(strtype)){
		    			BigDecimal manutotal = new BigDecimal(manutotalamt);
		    			map.put("amount",c_amt);
		    			if(map1.containsKey(c_manunum)){
		    				String oldamt = (String)map1.get(c_manunum);
		    				BigDecimal old = new BigDecimal(oldamt);
		    				BigDecimal add = old.add(new BigDecimal(c_amt));
		    				map1.put(c_manunum, add+"");
		    				if(manutotal.compareTo(BigDecimal.ZERO)==0){
			    				map.put("percentage", "");
		    				}else{
		    					BigDecimal dd = (add.divide(manutotal,2)).multiply(new BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP);
		    					map.put("percentage", dd.toString() +"%");
		    				}
		    			}else{
		    				BigDecimal old = new BigDecimal(c_amt);
		    				map1.put(c_manunum, old+"");
		    				if(manutotal.compareTo(BigDecimal.ZERO)==0){
			    				map.put("percentage", "");
		    				}else{
		    					BigDecimal dd = (old.divide(manutotal,2)).multiply(new BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP);
		    					map.put("percentage", dd.toString() +"%");
		    				}
		    			}
		    			map.put("time",c_paydate);
		    			map.put("seats",c_checknum);
		    			map.put("name","申请单号");
		    			map.put("namen","Application No");
		    			map.put("strtype",strtype);
		    			map.put("c_splnum",c_splnum);
		    			list.add(map);
		    		}
		    	}
		    }
			return list;
		} catch (Exception ex) {
			System.out.println("OrderTrack-->getNodeByFuKuan-->strSql="+strSql);
			String error = codsetf.ExceptionHandle.exceptionHandle(3, ex.getMessage());
			log.writeLog("ERROR","","","OrderTrack","getNodeByFuKuan",ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				if (dbManipulation != null)
					dbManipulation.disConnect();
			} catch (Exception ex) {
			}
		}
	}
	
	/**
	 * 根据合同号查询收款记录
	 * @param tenantID
	 * @param contractnum 合同号
	 * @return
	 */
	public List getNodeByShoukuan(String tenantID,String contractnum) {
		
		List list = new ArrayList();
		DBManipulation1 dbManipulation = null;
		String strSql = ""; 
        String conamt = ""; 
        
		try {
			dbManipulation = new DBManipulation1("usr", tenantID);
			//单引号转义，防止SQL注入
			String safeContractnum = contractnum == null ? null : contractnum.replace("'", "''");
			strSql = new StringBuilder("\tselect  gath.c_gadate as gadate, gath.c_realamt as rmbamt,isnull(sah.c_amt,0) as conamt, "
									+"(gath.c_amt-gath.c_otheramt-gath.c_intnalbankfee) as a_amt "
									+"from DBA.tbt_gathering as gath "
									+"left join tbt_salecontracth as sah on gath.c_contractnum= sah.c_contractnum "
									+"where isnull(gath.c_status,'')<>'1' and gath.c_contractnum ='").append(safeContractnum)
									.append("' and (gath.c_type in ('G','D') or ")
									.append(" (gath.c_type = 'P' and (gath.c_contractnum <> '' or gath.c_billno <> '' )))  order by gadate asc ").toString();
			ArrayList a1 = dbManipulation.execSQL(strSql,4);
			BigDecimal total = new BigDecimal("0.00");
		    if (a1.size() > 0) {
		    	for (int i = 0; i < a1.size(); i++) {
		    		HashMap map = new HashMap();
		    		String gadate = ((ArrayList)a1.get(i)).get(0)==null?"":(String)((ArrayList)a1.get(i)).get(0);
		    		String rmbamt = ((ArrayList)a1.get(i)).get(1)==null?"":(String)((ArrayList)a1.get(i)).get(1);
		    		conamt = ((ArrayList)a1.get(i)).get(2)==null?"":(String)((ArrayList)a1.get(i)).get(2);
		    		String a_amt = ((ArrayList)a1.get(i)).get(3)==null?"":(String)((ArrayList)a1.get(i)).get(3);
		    		map.put("time", gadate);
		    		map.put("rmbamt",rmbamt);
		    		map.put("a_amt",a_amt);
		    		BigDecimal otherqty = new BigDecimal(a_amt);
		    		total = total.add(otherqty);
		    		BigDecimal htconamt = new BigDecimal(conamt);
		    		
		    		if(htconamt.compareTo(BigDecimal.ZERO)==0){
			    		map.put("percentage", "");
		    		}else{
		    			BigDecimal dd = (total.divide(htconamt,2)).multiply(new BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP);
		    			map.put("percentage", dd.toString() +"%");
		    		}
		    		
		    		list.add(map);
		    	}
		    }
		    return list;
		} catch (Exception ex) {
			System.out.println("OrderTrack-->getNodeByShoukuan-->strSql="+strSql);
			String error = codsetf.ExceptionHandle.exceptionHandle(3, ex.getMessage());
			log.writeLog("ERROR","","","OrderTrack","getNodeByShoukuan",ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				if (dbManipulation != null)
					dbManipulation.disConnect();	
			} catch (Exception ex) {
			}
		}
	}
	
	/**
	 * 根据合同号查询合同产品、出货信息
	 * @param tenantID
	 * @param contractnum 
	 * @param flag 为"列表"时取列表数据，否则取明细数据
	 * @param usr_id
	 * @return
	 */
	public HashMap getProductByContract(String tenantID,String contractnum,String flag, String usr_id) {
		
		HashMap map1 = new HashMap();
		DBManipulation1 dbManipulation = null;
		
		String strSql = "";
		String colnum = ""; 
        String root = ""; 
        String isstatus = "";
        String[] name = {"c_contractnum","c_subdate","c_stfnam","c_gesnam","amount","total","delivery_time"};
		SaleConSesBean ses2 =  new SaleConSesBean();
		CodSetSesFBean setses = new CodSetSesFBean();
		HashMap hm = null;
		int pic_num = 0, goonum_num = 0, picmark_num = 0, picmarkc_num = 0, filename_num = 0, packpic_num = 0;
		try {
			dbManipulation = new DBManipulation1("usr", tenantID);
			//单引号转义，防止SQL注入
			String safeContractnum = contractnum == null ? null : contractnum.replace("'", "''");
			 //合同产品
			strSql = new StringBuilder("select th.c_contractnum,th.c_subdate,th.c_stfnam,th.c_gesnam,sum(isnull(td.c_otherqty,0)),isnull(th.c_amt,0),th.c_shipdate  from  tbt_salecontracth  th "
					+" left join  tbt_salecontractd td  on   td.c_contractnum=th.c_contractnum "
					+"left join tbt_salecontracth_track on th.c_contractnum = tbt_salecontracth_track.c_contractnum "
					+"where th.c_contractnum ='").append(safeContractnum).append("' group by th.c_contractnum,th.c_subdate,th.c_stfnam,th.c_gesnam,th.c_amt,th.c_shipdate ").toString();
		    ArrayList contractalt= dbManipulation.execSQL(strSql,7);		      
		    
			Iterator contract_it = contractalt.iterator();  
			while(contract_it.hasNext()){
				ArrayList contlist = (ArrayList) contract_it.next();
				for(int j = 0 ; j < name.length ; j++){
					if("amount".equals(name[j]) || "total".equals(name[j])){
						String aa = contlist.get(j) == null ? "0.00" : contlist.get(j).toString();
						if("".equals(aa)){
							aa = "0.00";
						}
						String formatString = formatString(aa);						
						map1.put(name[j],formatString);
					}else if("delivery_time".equals(name[j])){
						String aa = contlist.get(j) == null ? "" : contlist.get(j).toString();
						if(aa.contains("1900-01-01")){
							aa = "";
							map1.put(name[j],aa);
						}else{
							map1.put(name[j],aa);
						}
					}else{
						map1.put(name[j],contlist.get(j));
					}
				}
	        }
			
			if (flag.equals("列表")) {
				HashMap productDate = getProductDate(tenantID,contractnum,usr_id);
				map1.putAll(productDate);
				return map1;
			}else {
				HashMap productDate = getProductDate1(tenantID,contractnum,usr_id);
				map1.putAll(productDate);
				return map1;
			}
		} catch (Exception ex) {
			System.out.println("OrderTrack-->getShipByHt-->strSql="+strSql);
			String error = codsetf.ExceptionHandle.exceptionHandle(3, ex.getMessage());
			log.writeLog("ERROR","","","OrderTrack","getShipByHt",ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				if (dbManipulation != null)
					dbManipulation.disConnect();
			} catch (Exception ex) {
			}
		}
	}
}
