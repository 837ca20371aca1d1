package syvilio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.UsrPrmSesEJBBean;
import java.util.ArrayList;
import java.util.HashMap;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

/**
 * Title:         销售管理业务
 */
public class SaleConSesBean {
  UsrPrmSesEJBBean usrPrmSesEJB = null;
  static Logger log = new Logger();
  
  @SuppressWarnings({"rawtypes","unchecked"})
	public HashMap getAppmanAndTachename(String tenantID, String billno, String flowcode) {
	  	HashMap hm = new HashMap();
	  	HashMap hm2 = new HashMap();
	    String strSql = ""; DBManipulation1 dbManipulation = null;
	    ArrayList al = new ArrayList();
	    String appman="", stfnam="", appmanNam="";
	    String[] strappman = null;
	    String tachename = "";
	    String stfnum = "", stfnum_s = "";
	    String msg = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			// 单引号转义, 防止拼接SQL时被注入
			strSql = "select c_pendingappman,c_tachename,c_movemsg from tbt_tradeflowmove "+
	         " where c_billno='"+String.valueOf(billno).replace("'","''")+"' and c_flowcode='"+String.valueOf(flowcode).replace("'","''")+"' and isnull(c_appstatus,'')=''";
			al = dbManipulation.execSQL(strSql,3);
			if(al.size()>0){
				appman = ((ArrayList)al.get(0)).get(0)==null?"":((ArrayList)al.get(0)).get(0).toString().trim();
				tachename = ((ArrayList)al.get(0)).get(1)==null?"":((ArrayList)al.get(0)).get(1).toString().trim();
				msg = ((ArrayList)al.get(0)).get(2)==null?"":((ArrayList)al.get(0)).get(2).toString().trim();
				if(!"".equals(appman)){
					strappman = appman.split(",");
					for(int i=0;i<strappman.length;i++){
						hm2 = usrPrmSesEJB.getUsrinfByusrid(tenantID, strappman[i]);
						stfnam = hm2.get("c_nam")==null?"":(String)hm2.get("c_nam");
						stfnum = hm2.get("c_stf_id")==null?"":(String)hm2.get("c_stf_id");
						appmanNam += stfnam+",";
						stfnum_s += stfnum+",";
					}
				}
				if(!"".equals(appmanNam))appmanNam = appmanNam.substring(0,appmanNam.lastIndexOf(","));
				appmanNam = appmanNam.replaceAll(","," ");
				if(!"".equals(stfnum_s))stfnum_s = stfnum_s.substring(0,stfnum_s.lastIndexOf(","));
				stfnum_s = stfnum_s.replaceAll(","," ");
				
				if(!"".equals(msg)){
					if("contractflow".equals(flowcode)){
						if((msg.indexOf(" 出口合同")+" 出口合同".length()) < msg.length()){
							msg = msg.split(" 出口合同 ")[1];
						}else{
							msg = "";
						}
					}else if("stockorderflow".equals(flowcode)){
						if((msg.indexOf(" 采购订单")+" 采购订单".length()) < msg.length()){
							msg = msg.split(" 采购订单 ")[1];
						}else{
							msg = "";
						}
					}
				}
			}
			hm.put("appman",appmanNam);
			hm.put("tachename",tachename);
			hm.put("stfnum_s",stfnum_s);
			hm.put("msg",msg);
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return hm;
	  }
	
    public String checkProductNum(HashMap hmpa) {
    	DBManipulation1 dbManipulation = null;
        String info="0";
        String strSql = "";
        ArrayList al = new ArrayList();
        String tenantID=(String)hmpa.get("tenantID");
        String contractnum = (String)hmpa.get("contractnum");
		contractnum=Utils.nullToSpace(contractnum);
	    contractnum=Utils.pasteStr(contractnum);
        try {
        	tenantID = Utils.getTenantID(tenantID);
        	dbManipulation = new DBManipulation1("usr",tenantID);
        	//合同已关联生产订单或交运单时返回"1"
        	strSql = "select c_manunum from tbt_manufactureh where c_status<>'0' and c_contractnum = '"+contractnum+"' ";
        	al = dbManipulation.execSQL(strSql,1);
        	if(al.size()>0){
        		info = "1";
        	}else{
        		strSql = "select 1 from tbt_shipmenth where c_status<>'0' and (c_contractnum = '"+contractnum+"' or c_contractnum like '"+contractnum+",%' "
        				+" or c_contractnum like '%,"+contractnum+"' "+" or c_contractnum like '%,"+contractnum+",%') and c_status <> '0'";
    	    	al = dbManipulation.execSQL(strSql,1);
    	    	if(al.size()>0){
    	    		info = "1";
    	    	}
        	}
            }catch(Exception ex) {
              System.out.println("SaleConSesBean-->checkProductNum-->strSql="+strSql);
              log.writeLog("ERROR", "", "", "SaleConSesBean", "checkProductNum()", ex.getMessage());
              String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
              throw new EJBException(error);
            } finally{
            	try{
            		dbManipulation.disConnect();
            	}catch(Exception e){}
            }
        return info; 
     }
  }
