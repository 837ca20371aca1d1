package syvilio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

/**************************************************************************************************************************
 * 销售合同管理类SaleConSesBean
 **************************************************************************************************************************/

public class SaleConSesBean {

	/**
	 * 用于日志管理
	 */
	static Logger log = new Logger(); 
	
	/**************************************************************************************************************************
	 * 
	 * Function name:   getSplGoodInfo()
	 * @param           String tenantID
	 * @param           String goonum
	 * @param           String splnum
	 * Description:     根据供应商编号获取商品供应价和本部编码
	 **************************************************************************************************************************/	

	public String getSplGoodInfo(String tenantID,String goonum,String splnum){
		
		String strJson = "{\"splInfo\":[";
		DBManipulation1 dbManipulation=null;
		String strSql="";
		ArrayList al=new ArrayList();
		StringBuffer stringBuffer = new StringBuffer("");
		
		try{
			dbManipulation = new DBManipulation1("usr");
			strSql="select top 1 c_cursys,c_price,c_splgoonum from tba_splgoocod where c_goonum='"+goonum+"' and c_splcod='"+splnum+"'";
			al = dbManipulation.execSQL(strSql,3);
			if(al.size()>0){
				stringBuffer.append("{\"cursys\":\""+Utils.replaceStrForJSON((((ArrayList)al.get(0)).get(0)==null?"":((ArrayList)al.get(0)).get(0).toString().trim())) + "\",");
				stringBuffer.append("\"price\":\""+Utils.replaceStrForJSON((((ArrayList)al.get(0)).get(1)==null?"0.00":((ArrayList)al.get(0)).get(1).toString().trim()))+ "\",");
				stringBuffer.append("\"splgoonum\":\""+Utils.replaceStrForJSON((((ArrayList)al.get(0)).get(2)==null?"":((ArrayList)al.get(0)).get(2).toString().trim()))+ "\"}");
//				^ splgoonum:c_splgoonum %第三方供应商编码%
//				^ cursys:c_cursys  %本部编码%
				strJson += stringBuffer.toString();
			}		
			strJson += "]}";
		}catch(Exception e){
			System.out.println("SaleConSesBean-->getSplGoodInfo-->strSql="+strSql);
			String error=codsetf.ExceptionHandle.exceptionHandle(3,e.getMessage());
			log.writeLog("ERROR","","","SaleConSesBean","getSplGoodInfo",e.getMessage());
			throw new EJBException(error);
		}
	    finally{
			try{
				dbManipulation.disConnect();
	    	}catch(Exception e){}
		}
		return strJson;
	}

	
	
	/**************************************************************************************************************************
	 * 
	 * Function name:   getConApprove
	 * @param           HashMap hmpa  包含 colnum_sql(String[])、usr_id、where
	 * Description:     查询待当前用户审批的销售合同
	 **************************************************************************************************************************/	
	
	public HashMap getConApprove(HashMap hmpa){
	    
	    HashMap hm=new HashMap();
		ArrayList arraylist = new ArrayList();
		int count = 0;
		String strSql; 
		DBManipulation1 dbManipulation=null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();	
	

		ArrayList al=new ArrayList();
		
		String[] colnum_sql=hmpa.get("colnum_sql")==null?null:(String[])hmpa.get("colnum_sql");
		String usr_id=(String)hmpa.get("usr_id");
		String where=(String)hmpa.get("where");
		int shipdate=-1;
		int statusi=-1;

	    try{
		    dbManipulation = new DBManipulation1("usr");

		    String colnum = "";
		    if (colnum_sql!=null) {
		    for(int i=0;i<colnum_sql.length;i++){
				colnum += colnum_sql[i] + ",";
				if ("sh.shipdate".equals(colnum_sql[i])) {
					shipdate = i;
				}
				if ("sh.c_status".equals(colnum_sql[i])) {
					statusi = i;
				}
		    }

		    }
		    
		    strSql = "select " + colnum +
				 " tw.c_appurl,sh.c_contractnum,if(isnull(tm.c_dptcod,'')<>'') then String(tm.c_tacheseqno)+'*'+tm.c_dptcod else String(tm.c_tacheseqno) endif,tm.c_flownum,tm.c_flowflag ";
			strSql += " from DBA.tbt_salecontracth as sh,DBA.tbt_tradeflowmove as tm,DBA.tbt_tradeflowreg as tw";
		    strSql += " where isnull(sh.c_status,'')<>'0' and tm.c_flowcode=tw.c_flowcode and sh.c_contractnum=tm.c_billno";
			strSql += " and tm.c_flowcode='contractflow' and isnull(tm.c_flowflag,'')<>2";
			strSql += " and (tm.c_pendingappman like '"+usr_id+"' or";
			strSql += " tm.c_pendingappman like '"+usr_id+",%'";
			strSql += " or tm.c_pendingappman like '%,"+usr_id+",%'";
			strSql += " or tm.c_pendingappman like '%,"+usr_id+"')";
			strSql += " " + where ;

			al_Tmp = dbManipulation.execSQL(strSql,(colnum_sql==null?0:colnum_sql.length)+5);
			
			for(Iterator it = al_Tmp.iterator();it.hasNext();){
				
				al_Tmp2 = (ArrayList)(it.next());

				arraylist.add(al_Tmp2);
				
				count++;	

				
			}

	    }catch(Exception ex){
			log.writeLog("ERROR","","","Stockindepot","getStockindfee()",ex.getMessage());
			String error=ExceptionHandle.exceptionHandle(3,ex.getMessage());
			System.out.println("Stockindepot-->getStockindfee():"+error);
	    }
	    finally{
	       try{
				dbManipulation.disConnect();
	       }catch(Exception e){}
	    }
	    hm.put("partRecord",arraylist);
		hm.put("allCount",String.valueOf(count));
		return hm;
	}



}
