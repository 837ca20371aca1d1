package syvilio;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import enterepknl.MsgSesEJBBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import enterepusr.EntUsrSesBean;

import belbezo.ContractProgress;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.ejb.EJBException;

/**
 * Order tracking: builds the salesman and bill course lists for a contract,
 * sends and saves messages, and reads and writes bill course entries.
 */
public class OrderTrack {
	
	static Logger log = new Logger();
	
	OptSesEJBBean optSesEJB = null;
	
	UsrPrmSesEJBBean usrPrmSesEJB = null;

	EntUsrSesBean entUsrSes = null;
	
	MsgSesEJBBean msgSesEJB = null;
	
	public  Map getAllNewByCustom(HashMap<String, Object> ma) {
		String tenantID = ma.get("tenantID") == null ? "" : ma.get("tenantID").toString();
		String usr_id = ma.get("usr_id") == null ? "" : ma.get("usr_id").toString();
		String contractnum = ma.get("contractnum") == null ? "" : ma.get("contractnum").toString();
		Map data = new HashMap();
		HashMap tradeSearch = getTradeSearch(ma);
		ArrayList a = (ArrayList)tradeSearch.get("data");
		new ContractProgress();
		try {
		if(null!=a && a.size()>0)
		{
			HashMap m=(HashMap)a.get(0);
			String sysflag="N";
			Vector vt = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"systemadmin", new Character('U'));
			if (vt.contains(usr_id)) {
				sysflag = "Y";
			}
			Vector vectorModprm = usrPrmSesEJB.getModprm(usr_id,"T0105", tenantID);
			String isDsp = "";
			String isDspdpt = "";
			if (vectorModprm.size() > 0 && vectorModprm != null) {
				isDsp = vectorModprm.get(5).toString();
				if (isDsp == null) {
					isDsp = "";
				}
				isDspdpt = vectorModprm.get(2).toString();
				isDspdpt = Utils.nullToDefault(isDspdpt,"");
			}
			String flag="N";
			Vector v = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"watalltrk", new Character('U'));
			if (v.contains(usr_id)) {
				flag = "Y";
			}
			String dptadminfalg=optSesEJB.getOptVal(tenantID, "PURADMINMODE");
			if(dptadminfalg==null)
			{
			    dptadminfalg="";
			}
					//查询部门
					HashMap hmDptcod = new HashMap();
					ArrayList alDptcod = new ArrayList();
					List usrLst = new ArrayList();
					ArrayList altmp = null;
					ArrayList usrList = new ArrayList();
					ArrayList ausr1= (ArrayList)usrPrmSesEJB.getUsrNamStf(tenantID,usr_id);
					String stfnam=((String)ausr1.get(0)).trim();
					String stfnum=((String)ausr1.get(1)).trim();
					
					List ausr = new ArrayList(usrPrmSesEJB.getUsrLstActive(tenantID));
					if("Y".equals(flag) ||isDsp.equals("T"))
					{
						hmDptcod = entUsrSes.getDptmanager(tenantID,"");
						alDptcod=(ArrayList)hmDptcod.get("Record");
						
						usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(tenantID));
						for (int i = 0; i < usrLst.size(); i = i + 4){
							altmp = new ArrayList();
							altmp.add(((String)usrLst.get(i)).trim());
							altmp.add(((String)usrLst.get(i+1)).trim());
							usrList.add(altmp);
						}
					}else{
						if("M".equals(dptadminfalg))
						{
							hmDptcod = entUsrSes.getDptmanager(tenantID,stfnam);
							alDptcod=(ArrayList)hmDptcod.get("Record");
							String stfnumS="''";
						for(int i=0;i<alDptcod.size();i++)
						{
							String strStfnumTemp = entUsrSes.getStfcode(((ArrayList)alDptcod.get(i)).get(0).toString().trim(),ausr);
							if(strStfnumTemp != null && !strStfnumTemp.equals(""))
							{
								stfnumS = stfnumS+","+strStfnumTemp;
							}
							//判断usr_id是否已存在
							int nI=stfnumS.indexOf(usr_id);
							if(!isDspdpt.equals("T") && nI== -1)
							{
								stfnumS = stfnumS+","+"'"+usr_id+"'";
							}
						}
						if(isDspdpt.equals("T"))
					    {
						    String dptcod="";
						    Vector vectorDptcod = null;
						    if(dptadminfalg.equals("M"))
						    {
						      vectorDptcod = (Vector)entUsrSes.getDptNumAndNamViaStfNum(tenantID,stfnum);
						      if(vectorDptcod!=null && vectorDptcod.size() > 0){
						          dptcod = (String) vectorDptcod.get(0);
						      }
						      dptcod = Utils.nullToDefault(dptcod,"");
						    }
						    if("M".equals(dptadminfalg) && !dptcod.equals("") && !entUsrSes.getStfcode(dptcod,ausr).trim().equals(""))
						    {
						    	stfnumS = stfnumS+","+entUsrSes.getStfcode(dptcod,ausr);
						    }
					    }
						stfnumS = stfnumS.replaceAll("'","");
						if("".equals(stfnumS))
						{
							altmp = new ArrayList();
							altmp.add(usr_id);
							altmp.add(stfnam);
							usrList.add(altmp);
						}else{
							stfnumS=stfnumS.substring(1);
							String strtmp[] = stfnumS.split(",");
							
							for (int k = 0; k < strtmp.length; k++){
								altmp = new ArrayList();
								altmp.add(strtmp[k]);
								ArrayList al=(ArrayList)usrPrmSesEJB.getUsrNamStf(tenantID,strtmp[k]);
								altmp.add(((String)al.get(0)).trim());
								usrList.add(altmp);
							}
						}
						}else{
							hmDptcod = entUsrSes.getDptmanager(tenantID,stfnam);
							alDptcod=(ArrayList)hmDptcod.get("Record");
							altmp = new ArrayList();
							altmp.add(usr_id);
							altmp.add(stfnam);
							usrList.add(altmp);
						}
					}
					m.put("salesman", usrList);
					ArrayList billcourselist=getBillcourselist( contractnum);
					m.put("content", billcourselist);
		data.putAll(m);
		}
		return data;
		} catch (Exception ex) {
			String error=codsetf.ExceptionHandle.exceptionHandle(3,ex.getMessage());
			 log.writeLog("ERROR", "", "", "OrderTrack", "getCustomLink",
		                ex.getMessage());
			throw new EJBException(error);
		}
	}
	
	public String sendAndSaveMsg(HashMap<String, Object> ma) {
		String tenantID = ma.get("tenantID") == null ? "" : ma.get("tenantID").toString();
		String usr_id = ma.get("usr_id") == null ? "" : ma.get("usr_id").toString();
		String content = ma.get("content") == null ? "" : ma.get("content").toString();
		String contractnum = ma.get("contractnum") == null ? "" : ma.get("contractnum").toString();
		String userIds = ma.get("userIds") == null ? "" : ma.get("userIds").toString();
		
		String msg = "";
		try {
			if(userIds.lastIndexOf(",")!=-1)userIds=userIds.substring(0, userIds.lastIndexOf(","));
			String[] split = userIds.split(",");
			for (int i = 0; i < split.length; i++) {
				if(!"".equals(split[i])) {
					msgSesEJB.msgSnd("", "L", "S", "System", split[i], content, "","", "","业务消息", "N");
				}
			}
			
			//保存公屏提醒记录
			ArrayList arraylist = new ArrayList();
			BillCourselist billbean = new BillCourselist();
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			java.util.Date date = new java.util.Date(System
					.currentTimeMillis());
			String format = formatter.format(date);
			billbean.setDate(format);
			billbean.setOperator(usr_id);
			billbean.setContent("公屏提醒内容");
			billbean.setRemark(content);
			billbean.setBillno(contractnum);
			arraylist.add(billbean);
			ContractProgress contractProgress = new ContractProgress();
			contractProgress.addBillCourselist(arraylist);
			
			return "发送成功";
		} catch (Exception ex) {
			msg = "发送失败";
			String error=codsetf.ExceptionHandle.exceptionHandle(3,ex.getMessage());
			 log.writeLog("ERROR", "", "", "OrderTrack", "getCustomLink",
		                ex.getMessage());
			throw new EJBException(error);
		}
		
	}
	
	public ArrayList getBillcourselist(String contractnum)
	{
		DBManipulation1 dbManipulation=null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp1 = new ArrayList();
		ArrayList arraylist =new ArrayList();
		String strSql="";
		try
		{
			dbManipulation=new DBManipulation1("usr");
			 strSql="select c_billtype,c_coursetype,c_operator,c_content,c_date,c_remark,c_listno from tbt_billcourselist where c_billno = '"+contractnum.replace("'", "''")+"'"+" order by c_date desc,c_listno desc";
			al_Tmp =dbManipulation.execSQL(strSql,7);
			Iterator it = al_Tmp.iterator();
			
			while(it.hasNext())
			{
				al_Tmp1=(ArrayList)it.next();
				arraylist.add(al_Tmp1);
			}
			return arraylist;
		}catch(Exception ex)
		{
			System.out.println("belbezo-->getBillcourselist-->strSql:"+strSql);
			 log.writeLog("ERROR", "", "", "belbezo",
		                "getBillcourselist", ex.getMessage());
			String error=salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error);
		}
		finally{
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
	}
	
	 public void addbill(String contractnum,String usr_id,String kind,String strmanunum)throws EJBException{
		 	DBManipulation1 dbManipulation=null;
			String strSql="";
			 SimpleDateFormat ff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
			 String  time = ff.format(new Date());
		        try{
		         
		        	dbManipulation=new DBManipulation1("usr");
					String[] contractnums = contractnum.split(",");
					 if (contractnums.length >= 1) {
						 for(int i=0;i<contractnums.length;i++){
							 strSql="delete tbt_billcourselist where c_remark='"+strmanunum.replace("'", "''")+"' and  c_billno='"+contractnums[i].replace("'", "''")+"' and c_billtype='C' and c_coursetype='S'";
							 dbManipulation.execUpdate(strSql);
							 strSql ="insert into tbt_billcourselist(c_billtype,c_coursetype,c_billno,c_operator,c_content,c_date,c_remark) values"+
				        				"('C','S','"+contractnums[i].replace("'", "''")+"','"+usr_id.replace("'", "''")+"','"+kind.replace("'", "''")+"','"+time+"','"+strmanunum.replace("'", "''")+"')";
							 dbManipulation.execUpdate(strSql);
						 }
			 		 	}
		        }
		        catch(Exception ex){
		        	System.out.println("strSql="+strSql);
		            String error=codsetf.ExceptionHandle.exceptionHandle(3,ex.getMessage());
		            throw new EJBException(error);
		        }
		        finally{
		            try{
		            	dbManipulation.disConnect();
		            }
		            catch(Exception ex){
		            }
		        }
		    }
	public static String formatString(String d) {
		Double mainWastage = Double.parseDouble(d);
		String valueOf = "";
		if ((mainWastage.intValue() - mainWastage) == 0) {
		    valueOf = String.valueOf(mainWastage.intValue());
		} else {
		    BigDecimal bg = new BigDecimal(d).setScale(2, RoundingMode.UP);
		    valueOf = bg.toString();
		}
		return valueOf;
	    }
	
	public String getContractByInstocknum(String tenantID,String instocknum){
    	DBManipulation1 dbManipulation = null;
		String strSql="";
		String contractnum="";
		try{
	    dbManipulation = new DBManipulation1("usr",tenantID);
	    strSql = "select c_contractnum from tbt_manufactureh where c_manunum  =(select c_manunum from tbt_instockh where c_instocknum='"+instocknum.replace("'", "''")+"')" ;
		ArrayList a1 = dbManipulation.execSQL(strSql,1);
		if(a1.size()>0){
		 contractnum = ((String) ((ArrayList) a1.get(0)).get(0)) == null ? "" : ((String) ((ArrayList) a1.get(0)).get(0)); 
		}
	}
	   catch (Exception ex) {
		   System.out.println("OrderTrack-->getContractByInstocknum-->strSql="+strSql);
			String error=codsetf.ExceptionHandle.exceptionHandle(3,ex.getMessage());
			 log.writeLog("ERROR", "", "", "OrderTrack", "getContractByInstocknum", ex.getMessage());
				throw new EJBException(error);
		}
		finally{
			try{
				if(dbManipulation!=null)
				dbManipulation.disConnect();
			}
			catch(Exception ex){
			}
		}
		return contractnum;
    }
		
	
}
