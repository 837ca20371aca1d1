package syvilio;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import enterepusr.EntUsrSesBean;

import gesman.GesManSesBean;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class SaleConSesBean 
{
	static Logger log = new Logger();
	OptSesEJBBean optSesEJB = null;
	UsrPrmSesEJBBean usrPrmSesEJB = null;
	EntUsrSesBean entUsrSes = null;
	ModSesBean modSes = null;
	GesManSesBean gesManSes = null;	
	
	String strCommonIP = "";
	String strCommonUser = "";
	String strCommondbURL = "";
	
	private static String quoteEscape(String value){
		return value == null ? null : value.replace("'", "''");
	}
	
	public StringBuffer searchOrderShip(HashMap hmpa ){
	
		String tenantID = (String)hmpa.get("tenantID");
		String  usr_id= (String)hmpa.get("usr_id");
		String  usrName=(String)hmpa.get("usrName");
		String  bdate= (String)hmpa.get("bdate");
		String  edate= (String)hmpa.get("edate");
		String stfnum = (String)hmpa.get("stfnum");
		String gesnam = (String)hmpa.get("gesnam");
		String gescod = (String)hmpa.get("gescod");
		String regnum = (String)hmpa.get("regnum");
		String productid = (String)hmpa.get("productid");
		String contractnum = (String)hmpa.get("contractnum");
		String shipmentnum = (String)hmpa.get("shipmentnum");
		String chk1 = (String)hmpa.get("chk1");
		String standard = (String)hmpa.get("standard");
		int pageCount = hmpa.get("pageCount")==null?1:Integer.parseInt("".equals(hmpa.get("pageCount").toString().trim())?"1":hmpa.get("pageCount").toString().trim());
		int pageIndex = hmpa.get("pageIndex")==null?1:Integer.parseInt("".equals(hmpa.get("pageIndex").toString().trim())?"1":hmpa.get("pageIndex").toString().trim());         //第几页
		String colid = (String)hmpa.get("colid");
	    String strorder =(String)hmpa.get("strorder");
		String exportbdate = (String)hmpa.get("exportbdate");
		String exportedate = (String)hmpa.get("exportedate");
		String gesgoonum=(String)hmpa.get("gesgoonum");   // 客户的货号
		StringBuffer strXML = new StringBuffer();		
		HashMap hm = new HashMap();
		String strWhere ="", strWhere1 ="";
		String stfnum1 ="";
		stfnum = Utils.nullToSpace(stfnum);
		if(stfnum!=null && !"".equals(stfnum)){
			 int y = stfnum.indexOf("(") + 1;
         int z = stfnum.indexOf(")");
         		 stfnum1 = stfnum.substring(y, z);
		}
		try{
			GesManSesBean gesManSes = null;
			gesManSes = new GesManSesBean();
			gesManSes.setService(strCommondbURL, strCommonIP, strCommonUser);
			
			String language= optSesEJB.getOptUsrSet(tenantID, usr_id, "LANGUAGEFLG"); 
			
			
			usrPrmSesEJB.getUsrinfByusrid(tenantID, usr_id).get("c_stf_id").toString();

			String usr_nam = usrPrmSesEJB.getUsrinfByusrid(tenantID, usr_id).get("c_nam").toString(); 
			
			language = Utils.nullToDefault(language, "zh-cn");
			String optValue ="";
			String optValue1 ="";
			String purflag ="N" ;
			if(pageCount == 0){
				optValue = optSesEJB.getOptUsrSet(tenantID,usr_id,"ROWPERDEFAULTPAG");
				optValue = Utils.nullToDefault(optValue,"20");
			}else{
				optValue=pageCount+"";
			}
			
			optValue1 = optSesEJB.getOptUsrSet(tenantID,usr_id, "ROWPERPAG");
			optValue1 = Utils.nullToDefault(optValue1,"5;10;20;50;100");
			 
			StringTokenizer stToken2 = new StringTokenizer(optValue1,";");		
			ArrayList al1=new ArrayList();
			int Pflag=0;
			 while(stToken2.hasMoreTokens())
			{
				al1.add(stToken2.nextToken());
			}
				
			for(int k=0;k<al1.size();k++){
				if(al1.get(k).toString().trim().equals(optValue)){
					Pflag=1;
					break;
				}	
			}
			if(Pflag==0){
				//数据库中没有该行或者该行是空白则取第一个
					stToken2 = new StringTokenizer(optValue1,";");
					optValue = (String)stToken2.nextToken();
			}
			if(pageCount == 0 || optValue != null){
					pageCount = Integer.parseInt(optValue); 
			}
			
			bdate = Utils.nullToDefault(bdate,"1900-01-01");
			edate = Utils.nullToDefault(edate,"3000-01-01");
			exportbdate = Utils.nullToDefault(exportbdate,"1900-01-01");
			exportedate = Utils.nullToDefault(exportedate,"3000-01-01");
			
			strWhere1 = " where sah.c_subdate between '"+bdate.replace("'", "''")+"' and '"+edate.replace("'", "''")+"' and shh.c_exportdate between '"+exportbdate.replace("'", "''")+"' and '"+exportedate.replace("'", "''")+"'" ;
				
		stfnum1 = Utils.nullToSpace(stfnum1);
		
			String flag ="N";
			 Vector v = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"watalltrk",new Character('U'));
			 for(int h=0; h<v.size(); h++){
			 	if(h%3==0 && v.get(h).toString().trim().equals(usr_id)){
			 		flag = "Y";
			 		break;
			 	}
			 }
			 
			 String stfnam="";
			 List usrLst1=new ArrayList(usrPrmSesEJB.getUsrLstActive(tenantID));
			 if(!"".equals(usr_id)){
			 	for(int i=0;i<usrLst1.size();i+=4){
			 		if(((String)usrLst1.get(i+0)).equals(usr_id)){
			 			stfnam=((String)usrLst1.get(i+1)).trim();
			 			break;
			 		}
			 	}
			 }
			 String dptadminfalg=optSesEJB.getOptVal(tenantID, "PURADMINMODE");
		 		if(dptadminfalg==null){
		 			dptadminfalg="";
		 		}
		 		HashMap hmDptcod=new HashMap();
		 		ArrayList alDptcod = new ArrayList();
		 		String dptcod="";
		 		if(dptadminfalg.equals("M")){
					 hmDptcod = entUsrSes.getDptmanager(tenantID,stfnam);
					 alDptcod = (ArrayList)hmDptcod.get("Record");
					 
				}
				String sysflag = "N";
	  		Vector vt = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"systemadmin",new Character('U'));
		  		for(int h=0; h<vt.size(); h++){
					if(h%3==0 && vt.get(h).toString().trim().equals(usr_id)){
						sysflag ="Y";
						break;
					}
				}
				
				String stfnum2="";
				for(int i=0;i<usrLst1.size();i+=4){
			 		if(((String)usrLst1.get(i)).equals(usr_id)){
			 			stfnum2=((String)usrLst1.get(i+2)).trim();
			 			break;
			 		}
			 	}
			 	
			 	
			 	
			 	String stfnumS="'" + "'";
			 	Vector vectorModprm = usrPrmSesEJB.getModprm(usr_id,"T0105",tenantID);		
				String isDsp = "";
				String isDspdpt = "";
				String isAdd = "";
				String isDel = "";
				String isDeldpt = "";
				String amtflag = "";
				//1.查操作员设置表信息;2.是否有本人查询权限"T";3.是否要修改部门查询权限;4.是否增加的权限;5.是否有删除的权限
				if(vectorModprm.size()>0 && vectorModprm!=null){
					isDsp=vectorModprm.get(5).toString();
					if(isDsp==null)
						isDsp="";
					isDspdpt=vectorModprm.get(2).toString();
					isDspdpt=Utils.nullToDefault(isDspdpt,"");
					isAdd=vectorModprm.get(0).toString();
					isAdd=Utils.nullToDefault(isAdd,"");
					isDel=vectorModprm.get(6).toString();
					isDel=Utils.nullToDefault(isDel,"");
					isDeldpt=vectorModprm.get(3).toString();
					isDeldpt=Utils.nullToDefault(isDeldpt,"");
				}
				
				String isolate =optSesEJB.getOptVal(tenantID,"GESTRKORDBYSALEFLG");
			 	usrLst1 = new ArrayList(usrPrmSesEJB.getUsrLstActive(tenantID));

				Vector vectorDptcod = null;
				vectorDptcod = (Vector)entUsrSes.getDptNumAndNamViaStfNum("",stfnum2);
				if(vectorDptcod!=null && vectorDptcod.size()>0){
					dptcod=(String)vectorDptcod.get(0);
					}
					 dptcod = Utils.nullToDefault(dptcod,"");
			 	if(!"Y".equals(flag) && !"T".equals(isDsp)){
			 	if("T".equals(dptadminfalg)){
			 		if("".equals(isDspdpt)){
						if("Y".equals(isolate)){
							String strJosn1 = "[{\"usrid\":\"" + usr_id + "\"}]";
		       		HashSet gesmanNameA = gesManSes.getUsrAloneGesById("", strJosn1);
		       		String aloneGes="";
				       	if(!gesmanNameA.isEmpty()){
				       		Iterator itA = gesmanNameA.iterator();
				       		while(itA.hasNext()){
				       			String gesnumA = itA.next().toString().trim();
						       	aloneGes += "'" + gesnumA + "',";
								 		}
		       				if(aloneGes.length()>0){
		       					aloneGes = aloneGes.substring(0, aloneGes.length()-1);
		       				}
		       			}
				       	if(!"".equals(aloneGes.trim())){
				       		aloneGes = " or sah.c_gesnum in (" + aloneGes + ")";
				       	}
							strWhere=" and (sah.c_stfnum='"+quoteEscape(usr_id)+"' or sah.c_followman='"+stfnum2+"' " +aloneGes+")";
			       }else if("N".equals(isolate)){
			      	String strJosn = "[{\"usrid\":\"" + usr_id + "\"}]";
	     	 			HashSet gesmanName = gesManSes.getGesnumByUsrid("", strJosn);
			       	String strIn = "";
				       	if(!gesmanName.isEmpty()){
				       		Iterator it = gesmanName.iterator();
				       		while(it.hasNext()){
				       			String gesnum = it.next().toString().trim();
				       			strIn += "'" + gesnum + "',";
								 		}
		       				if(strIn.length()>0){
		       					strIn = strIn.substring(0, strIn.length()-1);
		       				}

				       	}
				       	if(!"".equals(strIn.trim())){
				       		strIn = " or sah.c_gesnum in (" + strIn + ")";
				       	}

				      	strWhere=" and (sah.c_stfnum='"+quoteEscape(usr_id)+"' or sah.c_followman='"+stfnum2+"' " +strIn+")";

		      }
						}else if("T".equals(isDspdpt)){
			 		
					 			if("Y".equals(isolate)){
				   	String strJosn1 = "[{\"usrid\":\"" + usr_id + "\"}]";
	       		HashSet gesmanNameA = gesManSes.getUsrAloneGesById("", strJosn1);
	       		String aloneGes="";
		       	if(!gesmanNameA.isEmpty()){
		       		Iterator itA = gesmanNameA.iterator();
		       		while(itA.hasNext()){
		       			String gesnumA = itA.next().toString().trim();
				       	aloneGes += "'" + gesnumA + "',";
						 		}
	       				if(aloneGes.length()>0){
	       					aloneGes = aloneGes.substring(0, aloneGes.length()-1);
	       				}
	       			}
		       	if(!"".equals(aloneGes.trim())){
		       		aloneGes = " or sah.c_gesnum in (" + aloneGes + ")";
		       	}
	     		if(!(dptcod.equals("")) && !(entUsrSes.getStfcode(dptcod,usrLst1).trim().equals(""))){					 		
					 			stfnumS = stfnumS + "," + entUsrSes.getStfcode(dptcod,usrLst1);	
					 		}
							strWhere=" and (sah.c_stfnum in ("+stfnumS+") or sah.c_followman='"+stfnum2+"' " + aloneGes + ")";
			       }else if("N".equals(isolate)){
			      	String strJosn = "[{\"usrid\":\"" + usr_id + "\"}]";
		       		HashSet gesmanName = gesManSes.getGesnumByUsrid("", strJosn);
			       	String strIn = "";
				       	if(!gesmanName.isEmpty()){
				       		Iterator it = gesmanName.iterator();
				       		while(it.hasNext()){
				       			String gesnum = it.next().toString().trim();
				       			strIn += "'" + gesnum + "',";
								 		}
			       				if(strIn.length()>0){
			       					strIn = strIn.substring(0, strIn.length()-1);
			       				}
			 		 	}
				      	if(!"".equals(strIn.trim())){
				      		strIn = " or sah.c_gesnum in (" + strIn + ")";
				      	}
		 			 		if(!(dptcod = Utils.nullToDefault(dptcod,"")).equals("") && !(entUsrSes.getStfcode(dptcod,usrLst1).trim().equals(""))){					 		
					 				stfnumS = stfnumS + "," + entUsrSes.getStfcode(dptcod,usrLst1);	
					 				}
				      strWhere+=" and (sah.c_stfnum in ("+stfnumS+") or sah.c_followman='"+stfnum2+"' " +strIn+")";
			      }
			 		}
			 	}else if(("M".equals(dptadminfalg))){
					
					if(alDptcod.size()==0 && !"T".equals(isDspdpt)){
						 				if("Y".equals(isolate)){
				         String strJosn1 = "[{\"usrid\":\"" + usr_id + "\"}]";
		       		 HashSet gesmanNameA = gesManSes.getUsrAloneGesById("", strJosn1);
		       		 String aloneGes="";
				 			 	if(!gesmanNameA.isEmpty()){
				 			 		Iterator itA = gesmanNameA.iterator();
				 			 		while(itA.hasNext()){
				 			 			String gesnumA = itA.next().toString().trim();
						 		 			aloneGes += "'" + gesnumA + "',";
								 			}
		       					if(aloneGes.length()>0){
		       						aloneGes = aloneGes.substring(0, aloneGes.length()-1);
		       					}
		       				}
			 			 	if(!"".equals(aloneGes.trim())){
			 			 		aloneGes = " or sah.c_gesnum in (" + aloneGes + ")";
			 			 	}
			 					strWhere+=" and (sah.c_stfnum='"+quoteEscape(usr_id)+"' or sah.c_followman='"+stfnum2+"' " + aloneGes + ")";
			 				}else if("N".equals(isolate)){
				 		String strJosn = "[{\"usrid\":\"" + usr_id + "\"}]";
		       		HashSet gesmanName = gesManSes.getGesnumByUsrid("", strJosn);
				 	String strIn = "";
						if(!gesmanName.isEmpty()){
							 Iterator it = gesmanName.iterator();
							 while(it.hasNext()){
							 	String gesnum = it.next().toString().trim();
							 	strIn += "'" + gesnum + "',";
								 }
								 if(strIn.length()>0){
									 strIn = strIn.substring(0, strIn.length()-1);
									 }
								 }
							 if(!"".equals(strIn.trim())){
				 			 		strIn = " or sah.c_gesnum in (" + strIn + ")";
				 			 	}
				 				strWhere=" and (sah.c_stfnum='"+quoteEscape(usr_id)+"' or sah.c_followman='"+stfnum2+"' " + strIn + ")";
				 			}
					}else if(alDptcod.size()>0){	
				 			if("Y".equals(isolate)){
	         			String strJosn1 = "[{\"usrid\":\"" + usr_id + "\"}]";
		       		HashSet gesmanNameA = gesManSes.getUsrAloneGesById("", strJosn1);
		       		String aloneGes="";
				       	if(!gesmanNameA.isEmpty()){
				       		Iterator itA = gesmanNameA.iterator();
				       		while(itA.hasNext()){
				       			String gesnumA = itA.next().toString().trim();
						       	aloneGes += "'" + gesnumA + "',";
								 		}
		       				if(aloneGes.length()>0){
		       					aloneGes = aloneGes.substring(0, aloneGes.length()-1);
		       				}
		       			}
				       	if(!"".equals(aloneGes.trim())){
				       		aloneGes = " or sah.c_gesnum in (" + aloneGes + ")";
				       	}
				       	boolean conDpt = false;
				 			for(int i=0;i<alDptcod.size();i++){
							 				String pdCode = ((ArrayList)alDptcod.get(i)).get(0).toString().trim();
							 				String strStfnumTemp = entUsrSes.getStfcode(pdCode,usrLst1);							 			
							 				if(!(strStfnumTemp==null) && !strStfnumTemp.equals("")){
							 				stfnumS = stfnumS + "," + strStfnumTemp;
							 			}
								 				int nI = stfnumS.indexOf(usr_id);
								 				if(nI == -1 ){
								 					stfnumS = stfnumS + "," + "'" + quoteEscape(usr_id) + "'";
								 					conDpt = true;
								 				}
								 			}
								 			if("T".equals(isDspdpt) && conDpt){
								 						if(!(dptcod = Utils.nullToDefault(dptcod,"")).equals("") && !(entUsrSes.getStfcode(dptcod,usrLst1).trim().equals(""))){					 		
							 					stfnumS = stfnumS + "," + entUsrSes.getStfcode(dptcod,usrLst1);
							 			}
							 		}
								 			strWhere=" and (sah.c_stfnum in ("+stfnumS+") or sah.c_followman='"+stfnum2+"'  " + aloneGes + ")";
							 		
							 	}else if("N".equals(isolate)){
								 		boolean conDpt = true;
								 		for(int i=0;i<alDptcod.size();i++){
								 			String pdCode = ((ArrayList)alDptcod.get(i)).get(0).toString().trim();
								 			String strStfnumTemp = entUsrSes.getStfcode(pdCode,usrLst1);
								 			if(!(strStfnumTemp==null) && !strStfnumTemp.equals("") && usr_id.equals(strStfnumTemp)){
								 				conDpt = false;
								 			}
								 			}
								 			
								 			String strJosn = "[{\"usrid\":\"" + usr_id + "\"}]";
						       		HashSet gesmanName = gesManSes.getGesnumByUsrid("", strJosn);
							 			String strIn = "";
								 			if(!gesmanName.isEmpty()){
								 				 Iterator it = gesmanName.iterator();
								 				 while(it.hasNext()){
								 				 	String gesnum = it.next().toString().trim();
								 				 	strIn += "'" + gesnum + "',";
								 					 }
								 					if(strIn.length()>0){
								 						strIn = strIn.substring(0, strIn.length()-1);
								 					}	 								 				 
								 						}
								 						
								 			if(!"".equals(strIn.trim())){
				 			 							strIn = " or sah.c_gesnum in (" + strIn + ")";
				 			 						}
				 			 						if("T".equals(isDspdpt) && conDpt){
				 			 							if(!(dptcod = Utils.nullToDefault(dptcod,"")).equals("") && !(entUsrSes.getStfcode(dptcod,usrLst1).trim().equals(""))){					 		
							 					stfnumS = stfnumS + "," + entUsrSes.getStfcode(dptcod,usrLst1);
							 			}
			 															strWhere=" and (sah.c_stfnum in ("+stfnumS+") or sah.c_followman='"+stfnum2+"' "+ strIn  +")";
				 			 							}else{
				 			 								strWhere=" and (sah.c_stfnum='"+quoteEscape(usr_id)+"' or sah.c_followman='"+stfnum2+"' "+ strIn  +")";
				 			 							}
				 			 							
				 			 	}
							 	
							}else if("T".equals(isDspdpt)){
				 			if("Y".equals(isolate)){
				 				String strJosn1 = "[{\"usrid\":\"" + usr_id + "\"}]";
	           			HashSet gesmanNameA = gesManSes.getUsrAloneGesById("", strJosn1);
	           			String aloneGes="";
				       	if(!gesmanNameA.isEmpty()){
				       		Iterator itA = gesmanNameA.iterator();
				       		while(itA.hasNext()){
				       			String gesnumA = itA.next().toString().trim();
						       	aloneGes += "'" + gesnumA + "',";
								 		}
		       				if(aloneGes.length()>0){
		       					aloneGes = aloneGes.substring(0, aloneGes.length()-1);
		       				}
		       			}
				        if(!"".equals(aloneGes.trim())){
				        		aloneGes = " or sah.c_gesnum in (" + aloneGes + ")";
				        }
				        if(!(dptcod.equals("")) && !(entUsrSes.getStfcode(dptcod,usrLst1).trim().equals(""))){					 		
					 			stfnumS = stfnumS + "," + entUsrSes.getStfcode(dptcod,usrLst1);
					 			}
					 			strWhere+=" and (sah.c_stfnum in ("+stfnumS+") or sah.c_followman='"+stfnum2+"' " + aloneGes + ")";
				 			}else if("N".equals(isolate)){
					 		 	
					 			String strJosn = "[{\"usrid\":\"" + usr_id + "\"}]";
			       				HashSet gesmanName = gesManSes.getGesnumByUsrid("", strJosn);
				 			 	String strIn = "";
				 			 		if(!gesmanName.isEmpty()){
				 			 			Iterator it = gesmanName.iterator();
				 			 			while(it.hasNext()){
				 			 				String gesnum = it.next().toString().trim();
				 				 			strIn += "'" + gesnum + "',";
								 				}		 				 
		 			 					if(strIn.length()>0){
		 			 						strIn = strIn.substring(0, strIn.length()-1);
		 			 					}
				 			 		}
				 			 	if(!"".equals(strIn.trim())){
			 			 				strIn = " or sah.c_gesnum in (" + strIn + ")";
			 			 			}
				 			 	if(!(dptcod.equals("")) && !(entUsrSes.getStfcode(dptcod,usrLst1).trim().equals(""))){					 		
					 						stfnumS = stfnumS + "," + entUsrSes.getStfcode(dptcod,usrLst1);	
					 						}
								strWhere+=" and (sah.c_stfnum in ("+stfnumS+") or sah.c_followman='"+stfnum2+"' " + strIn + ")";
								 				 		
				 			}
							 	
							}
					}
			 	}else{
					strWhere="";
				}
				
				if(stfnum1 != ""){
					strWhere1 += " and sah.c_stfnum = '" + stfnum1.replace("'", "''") + "'";
				}else{
					strWhere1 += strWhere; 
				}			
				
				gesnam = Utils.nullToSpace(gesnam);
				gescod = Utils.nullToSpace(gescod);
				if(gescod != ""){
					strWhere1 += " and sah.c_gesnum like '"+gescod.replace("'", "''")+"'";
				}else if(gesnam != ""){
					strWhere1 += " and sah.c_gesnam like '%"+gesnam.replace("'", "''")+"%'";
				}
				
				regnum = Utils.nullToSpace(regnum);
				if(regnum != ""){
					strWhere1 += " and sah.c_gesnum in (select c_gesnum from tba_gescod where c_reg = '"+regnum.replace("'", "''")+"')" ;
				}
			
				productid = Utils.nullToSpace(productid);
				if(productid != ""){
					strWhere1 += " and sad.c_goonum ='"+productid.replace("'", "''")+"'";
				}	
				
				contractnum = Utils.nullToSpace(contractnum);
				if(contractnum != ""){
					strWhere1 += " and sah.c_contractnum = '"+ contractnum.replace("'", "''") +"'";
				}
				
				if(shipmentnum != null && !"".equals(shipmentnum)){
					strWhere1 += " and shh.c_shipmentnum like '%"+ shipmentnum.replace("'", "''") +"%'";
				}
				//如果gesgoonum不为空,则根据gesgoonum查找订单:
				if(gesgoonum!=null && !"".equals(gesgoonum)){
					strWhere1 += " and shd.c_gesgoonum like '%"+ gesgoonum.replace("'", "''")+"%'";
				}
				
				standard = Utils.nullToSpace(standard);
				if(standard != ""){
					strWhere1 += " and sad.c_standard like '%"+ standard.replace("'", "''") +"%'";
				}
				
				
				chk1  = Utils.nullToSpace(chk1);
				if(chk1 != ""){
					if(chk1.equals("1")){
							strWhere1 += " and sah.c_status in('5') ";
					}else if(chk1.equals("2")){
							strWhere1 += " and sah.c_status in ('2','6') ";
					}else if(chk1.equals("3")){
							strWhere1 += " and sah.c_status in('8') ";
					}else{
							strWhere1 += " and sah.c_status in ('2','5','6','8') ";
					}
				}
				hm = getshipmentforcontracts(tenantID,strWhere1,pageCount,pageIndex,colid,strorder);	
				al1 = null;
				if(hm != null){
					al1 = (ArrayList)hm.get("Record");
				}
				int cnt = 0;
				cnt = Integer.parseInt((String)hm.get("allCount"));
				
			
							
				strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
				strXML.append("<root>");
				strXML.append("<metadata category=\"page\">");
				strXML.append("<item name=\"title\">订单出货情况</item>");
				strXML.append("</metadata>");
				strXML.append("<setting>");
				strXML.append("<item name=\"pageCount\">"+pageCount+"</item>");
				strXML.append("<item name=\"pageCountList\">"+optValue1+"</item>");
				strXML.append("<item name=\"allCount\">"+String.valueOf(cnt)+"</item>");
				strXML.append("</setting>");
				strXML.append("<metadata category=\"form\" name=\"base-form\">");
				//查询
				String tmp = "";
				String namtmp = "";

				if(stfnum.equals("")){
					tmp = "";
					namtmp = "";
				}else{
					tmp = stfnum;
					int t = tmp.indexOf(")");
					namtmp = tmp.substring(t+1);
				}
			if("Y".equals(purflag) ||(!"Y".equals(purflag) && !("".equals(dptcod)))){
					strXML.append("<item name=\"stfnam\" selected=\"selected\" value=\""+tmp+"\">"+Utils.specialCharForXml(namtmp)+"</item>");	
					Vector vctStfcod = null;
								
						if(flag.equals("Y")){//看全部业务员
		 
							vctStfcod = gesManSes.getAllStfcod(tenantID);
						}else{
			
							if(dptadminfalg.equals("M") && !dptcod.equals("")){
								vctStfcod = gesManSes.getSaleSByDptcod(tenantID,dptcod);
							}
						}
						
						if(vctStfcod != null && vctStfcod.size()>0){
							strXML.append("<item name=\"stfnam\" value=\"\"></item>");
							for(int i=0;i<vctStfcod.size();i+=2){
								HashMap sm = usrPrmSesEJB.getUsrinfBystfnum(tenantID,vctStfcod.get(i).toString().trim());
								String ur_id = "";
								if(sm.get("c_id") != null){
									ur_id = sm.get("c_id").toString().trim();
									strXML.append("<item name=\"stfnam\" value=\"("+Utils.replaceCharForXml(ur_id)+")"+Utils.replaceCharForXml(vctStfcod.get(i+1).toString().trim())+"\">"+Utils.specialCharForXml(vctStfcod.get(i+1).toString().trim())+"</item>");
								}
							}
						}
			}else{
				strXML.append("<item name=\"stfnam\" selected=\"selected\" value=\"("+usr_id+")"+usr_nam+"\">"+usr_nam+"</item>");
			}
				strXML.append("</metadata>");
				
				//显示表格数据
				strXML.append("<metadata category=\"grid\">");
				strXML.append("<rows name=\"grid1\">");	
				
				strXML.append("<head>");	
				/**
				 * read table colums config
				 */
				ArrayList arraylist = modSes.getColPrpViaModNum(tenantID,"OrderShip","c_qryord","",
					" and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ","");
                
				
				String[] colnum_sql = new String[arraylist.size()];
				int filenameflg = 0;
				for(int i=0; i<arraylist.size(); i++){
					String c_colnum = (((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim());
					String c_coldftnam = (((ArrayList)arraylist.get(i)).get(1)==null?"":((ArrayList)arraylist.get(i)).get(1).toString().trim());
					String c_colcurnam = (((ArrayList)arraylist.get(i)).get(2)==null?"":((ArrayList)arraylist.get(i)).get(2).toString().trim());
					String c_colenam = (((ArrayList)arraylist.get(i)).get(21)==null?"":((ArrayList)arraylist.get(i)).get(21).toString().trim());
					String c_dsplbl = (((ArrayList)arraylist.get(i)).get(3)==null?"":((ArrayList)arraylist.get(i)).get(3).toString().trim());
					String c_inputtyp = (((ArrayList)arraylist.get(i)).get(15)==null?"":((ArrayList)arraylist.get(i)).get(15).toString().trim());
					String c_datatyp = (((ArrayList)arraylist.get(i)).get(16)==null?"":((ArrayList)arraylist.get(i)).get(16).toString().trim());
					String c_editflg = (((ArrayList)arraylist.get(i)).get(17)==null?"":((ArrayList)arraylist.get(i)).get(17).toString().trim());
					String c_length = (((ArrayList)arraylist.get(i)).get(18)==null?"120":((ArrayList)arraylist.get(i)).get(18).toString().trim());
					String cdslstid = (((ArrayList)arraylist.get(i)).get(22)==null?"":((ArrayList)arraylist.get(i)).get(22).toString().trim());
				
					colnum_sql[i] = c_colnum;
					if(c_length.equals("")){
						c_length = "120";
					}
					if(c_dsplbl.equals("Y")){
						c_dsplbl = "false";
					}else{
						c_dsplbl = "true";
					}
					c_inputtyp = "ro";
					if(c_datatyp.equals("C")){
						c_datatyp = "str";
					}else if(c_datatyp.equals("N")){
						c_datatyp = "int";
					}else{
						c_datatyp = "str";
					}
					
				if(language.equals("en-us") && c_colenam != ""){
					c_colcurnam = c_colenam;
				}
				
					if(c_colnum.equals("c_filename")){
						filenameflg = i;
						strXML.append("<column id=\"" + c_colnum + "\" hideFlag=\""+c_dsplbl+"\" type=\"imgbtn\" width=\""+c_length+"\" sort=\"na\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");
					}else{
						strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");
					} 
				}
				
				
				//列合计
				String total_column = "";
				if("en-us".equals(language)){
  					total_column = "total,";
  			}else{
  				total_column = "合计,";
  			}
	   			for(int i=1; i<arraylist.size(); i++){
	   				String c_colnum = (((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim());
	   				if(c_colnum.equals("c_otherqty") || c_colnum.equals("c_amt") || c_colnum.equals("c_costamt_send") || c_colnum.equals("c_costamt")){
	   					total_column = total_column + "#stat_total" + ",";
	   				}else{
	   					total_column = total_column + "&nbsp;" + ",";
	   				}
	   			}
	   			total_column = total_column.substring(0,total_column.length()-1);
	   			
	   			strXML.append("<beforeInit>");
					 strXML.append("<call command=\"attachFooter\">");
					 strXML.append("<param>"+Utils.specialCharForXml(total_column)+"</param>");
					 strXML.append("</call>");
					 strXML.append("</beforeInit>");
	
	String precision=optSesEJB.getOptVal("","ITEMPRICEDECDIGITS");
			precision = Utils.nullToDefault(precision,"2");
			int precision1 = Integer.parseInt(precision);
				
				strXML.append("<settings><colwidth>px</colwidth></settings>");
				strXML.append("</head>");	
			
				if(al1 != null && al1.size() > 0){
					for(int k = 0; k < al1.size(); k++){
		
						Date dates=new Date();
						ArrayList al=(ArrayList)al1.get(k);
						if(al != null){
							strXML.append("<row id=\""+(dates.getTime()+k)+"\">");  
							String filename = al.get(filenameflg)==null?"":al.get(filenameflg).toString().trim();
							strXML.append("<userdata name=\"filename\">"+Utils.specialCharForXml(filename)+"</userdata>");
							for(int j=0; j<al.size(); j++){
								if(colnum_sql[j].equals("c_subdate") || colnum_sql[j].equals("c_exportdate") || colnum_sql[j].equals("c_shipport")){
										strXML.append("<cell>"+Utils.specialCharForXml(Utils.emptyStrReturn10LengthTimestamp(al.get(j)==null?"":al.get(j).toString().trim() ))+"</cell>");
								} else if (colnum_sql[j].equals("c_otherprice")){
									strXML.append("<cell>"+Utils.specialCharForXml(((new BigDecimal(al.get(j)==null?"0":al.get(j).toString())).setScale(precision1,BigDecimal.ROUND_HALF_DOWN)).toString())+"</cell>");
								}else if(colnum_sql[j].equals("c_goonum")){//c_goonum不要截取
									strXML.append("<cell>"+Utils.specialCharForXml(al.get(j)==null?"":al.get(j).toString().trim())+"</cell>"); 
								}else if(colnum_sql[j].equals("c_filename")){
									strXML.append("<cell>"+Utils.specialCharForXml("../image/edit.gif^"+"相关文档"+"^^^openFilenameUpd(\""+(dates.getTime()+k)+"\")")+"</cell>");
								}else{ 
									strXML.append("<cell>"+Utils.specialCharForXml(al.get(j)==null?"":al.get(j).toString().trim())+"</cell>");
								}
							}
							strXML.append("</row>");	
						}
					}								    
				}
				strXML.append("</rows>");
				strXML.append("</metadata>");
				strXML.append("</root>");
		
	
	return strXML;
	}catch(Exception e){
		
		System.out.println("SaleConSesBean-->searchOrderShip-->strXML="+strXML);
				
		String error = codsetf.ExceptionHandle.exceptionHandle(3, e.getMessage());
		log.writeLog("ERROR", "", "", "SaleConSesBean", "searchOrderShip", e.getMessage()); 
		throw new EJBException(error);
		
	}		
}
}
