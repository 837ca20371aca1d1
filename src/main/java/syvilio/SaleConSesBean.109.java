package syvilio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import document.DocumentSesBean;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import enterepusr.EntUsrSesBean;

import gesman.GesManSesBean;
import java.text.SimpleDateFormat;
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

import trade.baseinfo.CompInfoBean;

public class SaleConSesBean {
	
	static Logger log = new Logger();	
	OptSesEJBBean optSesEJB = null;
	UsrPrmSesEJBBean usrPrmSesEJB = null;
	EntUsrSesBean entUsrSes = null;
	ModSesBean modSes = null;
	DocumentSesBean documentSes = null;
	GesManSesBean gesManSes = null;

	
	public StringBuffer getSyvilioStatForXML(String tenantID,String search,String usr_id,String stfnam,
			                                      int pageCount,int pageIndex,String strorder,String colid,String bdate,
                                                  String edate,String userid,String gesnum,String gesnam,String goonum,
                                                  String goonam,String contractnum,String compnam){
		
		StringBuffer strXML = new StringBuffer("");
		DBManipulation1 dbManipulation = null;
		HashMap hm = new HashMap();
		String[] colnum_sql = null;
		
		try{
			tenantID = Utils.getTenantID(tenantID);
			search = Utils.nullToSpace(search);
			
			dbManipulation = new DBManipulation1("usr", tenantID);
			bdate = Utils.nullToSpace(bdate);
			edate = Utils.nullToSpace(edate);
			
			if(bdate.equals("")){
				Date date = new Date(); 
				long end=date.getTime(); //ms
				Date dateEnd = new Date(end);
				SimpleDateFormat ffEnd = new SimpleDateFormat("yyyy-MM-dd");
				edate = ffEnd.format(dateEnd);

				Date dates = new Date(end-(long)1000*60*60*24*365); 
				SimpleDateFormat ffs = new SimpleDateFormat("yyyy-MM-dd");
				bdate = ffs.format(dates);
			}
			
			/**
			 *  所有单据可见
			 *  关联销售单 ，跟进人，关联客户跟进人 可见
			 *  只看自己
			 *  本部门销售员 ，或者关联销售单 ，跟进人，关联客户跟进人 可见
			 *  系统管理员可见所有单据
			 */
			
		    //所有单据可见
			String flag = "N";
			Vector v = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"watalltrk", new Character('U'));
			
			for(int h=0;h<v.size();h++){
			    if(h%3==0){
			        if(v.get(h).toString().trim().equals(usr_id)) {
			            flag = "Y";
			            break;
			        }
			    }
			}
			
			//获取所有用户      用户标识  用户id 
	        List usrLst1 = new ArrayList(usrPrmSesEJB.getUsrLstActive(tenantID));
	        
	      //部门销售员标识
	        String dptadminfalg = optSesEJB.getOptVal(tenantID, "PURADMINMODE");
	        if(dptadminfalg == null){
	        	dptadminfalg = "";
	        }
	        HashMap hmDptcod = new HashMap();
	        ArrayList alDptcod = new ArrayList();
	        String dptcod = "";
	        if(dptadminfalg.equals("M")){
	        	hmDptcod = entUsrSes.getDptmanager(tenantID,stfnam);
	        	alDptcod = (ArrayList)hmDptcod.get("Record"); 
	        }
	        
		    //系统管理员可见所有单据
			String sysflag = "N";
			Vector vt = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"systemadmin", new Character('U'));
			
			for(int h=0;h<vt.size();h++){
			    if(h%3==0){
			        if(vt.get(h).toString().trim().equals(usr_id)) {
			            sysflag = "Y";
			            break;
			       }
			    }
			}
	        		
	        //通过用户号获取用户代号
	        String stfnum = "";
	        for(int i=0;i<usrLst1.size();i+=4) {
	             if(((String)usrLst1.get(i)).equals(usr_id)){
	                 stfnum = ((String)usrLst1.get(i+2)).trim();
	                 break;
	             }
	        }
	        
	        String strWhere = "";
	        String stfnumS = "''";
	        
	        Vector vectorModprm = usrPrmSesEJB.getModprm(usr_id,"T0105",tenantID);
	        String isDsp = "";
	        String isDspdpt = "";
	        String isAdd = "";
	        String isDel = "";
	        String isDeldpt = "";
	        String amtflag = "";
	        
	        if(vectorModprm.size()>0&&vectorModprm != null){
	        	isDsp = vectorModprm.get(5).toString();
	        	if(isDsp == null){
	        		isDsp = "";
	        	}
	        	isDspdpt = vectorModprm.get(2).toString();
	        	isDspdpt = Utils.nullToDefault(isDspdpt, "");
	        	isAdd = vectorModprm.get(0).toString();
	        	isAdd = Utils.nullToDefault(isAdd, "");
	        	isDel = vectorModprm.get(6).toString();
	        	isDel = Utils.nullToDefault(isDel, "");
	        	isDeldpt = vectorModprm.get(3).toString();
	        	isDeldpt = Utils.nullToDefault(isDeldpt, "");
	        }
	        
	        String isolate = optSesEJB.getOptVal(tenantID, "GESTRKORDBYSALEFLG");
	   	 	
	        usrLst1 = new ArrayList(usrPrmSesEJB.getUsrLstActive(tenantID));
	 	 	Vector vectorDptcod = null;
	 	 	vectorDptcod = (Vector)entUsrSes.getDptNumAndNamViaStfNum("",stfnum);
	 		if(vectorDptcod!=null && vectorDptcod.size()>0){
	 			dptcod = (String)vectorDptcod.get(0);
	 		}
	 		dptcod = Utils.nullToDefault(dptcod, "");
        	//dptadminfalg , 1、本部门销售员 
        	if("Y".equals(flag)||"T".equals(isDsp)){
        		
        		//2、所有单据可见 , 系统管理员可见所有单据  
        		
        	}else if("T".equals(dptadminfalg)){//3、部门管理员
        		
        		//dspdpt ,  1、本部门，跟进人，关联客户跟进人 
        		//			2、只看自己，跟进人，关联客户跟进人 
        		
        		if("".equals(isDspdpt)) {
            		if("Y".equals(isolate)){
            			
            			String strJosn1 = "[{\"usrid\":\""+usr_id+"\"}]";
	        			HashSet gesmanNameA = gesManSes.getUsrAloneGesById("", strJosn1);
	        			String aloneGes = "";
	        			if(!gesmanNameA.isEmpty()){
	        				Iterator itA = gesmanNameA.iterator();
	        				while (itA.hasNext()) {
	        					String gesnumA = itA.next().toString().trim();
	        					aloneGes += "'"+ gesnumA +"',";
	        				}
	        				if(aloneGes.length() > 0){aloneGes = aloneGes.substring(0, aloneGes.length()-1);}
	        			}
	        			if(!"".equals(aloneGes.trim())) {
	        				aloneGes = " or th.c_gesnum in ("+aloneGes+")";
	        			}
            			
            			strWhere = " and (th.c_stfnum='"+usr_id+"' or th.c_followman='"+ stfnum +"' "+ aloneGes +")";
            		}else if("N".equals(isolate)){
            			
            			String strJosn = "[{\"usrid\":\""+usr_id+"\"}]";
	        			HashSet gesmanName = gesManSes.getGesnumByUsrid("", strJosn);
	        			String strIn = "";
	        			if(!gesmanName.isEmpty()){
	        				Iterator it = gesmanName.iterator();
	        				while (it.hasNext()) {
	        					String gesnum1 = it.next().toString().trim();
	        					strIn += "'"+ gesnum1 +"',";
	        				}
	        				if(strIn.length() > 0){strIn = strIn.substring(0, strIn.length()-1);}
	        			}
	        			if(!"".equals(strIn.trim())) {
	        				strIn = " or th.c_gesnum in ("+strIn+")";
	        			}
	        			
            			strWhere = " and (th.c_stfnum='"+usr_id+"' or th.c_followman='"+ stfnum +"' "+strIn+")";
            		}
        		}else if("T".equals(isDspdpt)){
            		if("Y".equals(isolate)){
            			
            			String strJosn1 = "[{\"usrid\":\""+usr_id+"\"}]";
	        			HashSet gesmanNameA = gesManSes.getUsrAloneGesById("", strJosn1);
	        			String aloneGes = "";
	        			if(!gesmanNameA.isEmpty()){
	        				Iterator itA = gesmanNameA.iterator();
	        				while (itA.hasNext()) {
	        					String gesnumA = itA.next().toString().trim();
	        					aloneGes += "'"+ gesnumA +"',";
	        				}
	        				if(aloneGes.length() > 0){aloneGes = aloneGes.substring(0, aloneGes.length()-1);}
	        			}
	        			if(!"".equals(aloneGes.trim())) {
	        				aloneGes = " or th.c_gesnum in ("+aloneGes+")";
	        			}
	        			
	        			if(!dptcod.equals("")) {
	        				if(!entUsrSes.getStfcode(dptcod,usrLst1).trim().equals("")){
	        					stfnumS +=","+entUsrSes.getStfcode(dptcod,usrLst1);
	        				};
	        			}
	        			strWhere = " and (th.c_stfnum in ("+stfnumS+") or th.c_followman='"+stfnum+"' "+ aloneGes+")";
            		}else if("N".equals(isolate)){
            			
            			String strJosn = "[{\"usrid\":\""+usr_id+"\"}]";
	        			HashSet gesmanName = gesManSes.getGesnumByUsrid("", strJosn);
	        			String strIn = "";
	        			if(!gesmanName.isEmpty()){
	        				Iterator it = gesmanName.iterator();
	        				while (it.hasNext()) {
	        					String gesnum1 = it.next().toString().trim();
	        					strIn += "'"+ gesnum1 +"',";
	        				}
	        				if(strIn.length() > 0){strIn = strIn.substring(0, strIn.length()-1);}
	        			}
	        			if(!"".equals(strIn.trim())) {
	        				strIn = " or th.c_gesnum in ("+strIn+")";
	        			}
            			dptcod = Utils.nullToDefault(dptcod, "");
            			if(!dptcod.equals("")){
            				if(!entUsrSes.getStfcode(dptcod,usrLst1).trim().equals("")){
            					stfnumS +=","+entUsrSes.getStfcode(dptcod,usrLst1);
            				}
            			}
            			strWhere += " and (th.c_stfnum in ("+stfnumS+") or th.c_followman='"+stfnum+"' "+strIn+")";
            		}
        			
        		}
        		
        	}else if("M".equals(dptadminfalg)){//3、部门销售员       ，本部门，跟进人 | 建单人，跟进人
        		
        		if(alDptcod.size()==0&&!"T".equals(isDspdpt)){
        			
                    if("Y".equals(isolate)){
                		
                		String strJosn1 = "[{\"usrid\":\""+usr_id+"\"}]";
	        			HashSet gesmanNameA = gesManSes.getUsrAloneGesById("", strJosn1);
	        			String aloneGes = "";
	        			if(!gesmanNameA.isEmpty()){
	        				Iterator itA = gesmanNameA.iterator();
	        				while (itA.hasNext()) {
	        					String gesnumA = itA.next().toString().trim();
	        					aloneGes += "'"+ gesnumA +"',";
	        				}
	        				if(aloneGes.length() > 0){aloneGes = aloneGes.substring(0, aloneGes.length()-1);}
	        			}
	        			if(!"".equals(aloneGes.trim())) {
	        				aloneGes = " or th.c_gesnum in ("+aloneGes+")";
	        			}

	        			strWhere += " and (th.c_stfnum='"+usr_id+"' or th.c_followman='"+ stfnum +"' "+ aloneGes +")" ;
                		
        			}else if("N".equals(isolate)){
        	
	        			String strJosn = "[{\"usrid\":\""+usr_id+"\"}]";
	        			HashSet gesmanName = gesManSes.getGesnumByUsrid("", strJosn);
	        			String strIn = "";
	        			if(!gesmanName.isEmpty()){
	        				Iterator it = gesmanName.iterator();
	        				while (it.hasNext()) {
	        					String gesnum1 = it.next().toString().trim();
	        					strIn += "'"+ gesnum1 +"',";
	        				}
	        				if(strIn.length() > 0){strIn = strIn.substring(0, strIn.length()-1);}
	        			}
	        			if(!"".equals(strIn.trim())) {
	        				strIn = " or th.c_gesnum in ("+strIn+")";
	        			}
	        			
	        			strWhere = " and (th.c_stfnum='"+usr_id+"' or th.c_followman='"+ stfnum +"' "+ strIn +")";
        			}
        		}else if(alDptcod.size()>0){
        			
        			if("Y".equals(isolate)){
        				
        				String strJosn1 = "[{\"usrid\":\""+usr_id+"\"}]";
	        			HashSet gesmanNameA = gesManSes.getUsrAloneGesById("", strJosn1);
	        			String aloneGes = "";
	        			if(!gesmanNameA.isEmpty()){
	        				Iterator itA = gesmanNameA.iterator();
	        				while (itA.hasNext()) {
	        					String gesnumA = itA.next().toString().trim();
	        					aloneGes += "'"+ gesnumA +"',";
	        				}
	        				if(aloneGes.length() > 0){aloneGes = aloneGes.substring(0, aloneGes.length()-1);}
	        			}
	        			if(!"".equals(aloneGes.trim())) {
	        				aloneGes = " or th.c_gesnum in ("+aloneGes+")";
	        			}
	        			
	        			boolean conDpt = false;
	        			for(int i=0;i<alDptcod.size();i++){
	        				
	        				String pdCode = ((ArrayList)alDptcod.get(i)).get(0).toString().trim();
	        				String strStfnumTemp = entUsrSes.getStfcode(pdCode,usrLst1);
	        				if(strStfnumTemp!=null&&!strStfnumTemp.equals("")){
	        					stfnumS += "," + strStfnumTemp;
	        				}
	        				int nI = stfnumS.indexOf(usr_id);
	        				if(nI==-1){
	        					stfnumS +=","+"'"+usr_id+"'";
	        					conDpt = true;
	        				}

	        			}
        				
	        			if("T".equals(isDspdpt) && conDpt){
	        				
	        				dptcod = Utils.nullToDefault(dptcod, "");
	        				if(!dptcod.equals("")){
		        				if(!entUsrSes.getStfcode(dptcod,usrLst1).trim().equals("")){
		        					stfnumS +=","+entUsrSes.getStfcode(dptcod,usrLst1);
		        				};
	        				}
	        			}
	        			strWhere = " and (th.c_stfnum in ("+stfnumS+") or th.c_followman='"+stfnum+"'  "+ aloneGes +")";
	        			
	        		}else if("N".equals(isolate)){
	        			
	        			boolean conDpt = true;
	        			for(int i=0;i<alDptcod.size();i++){
	        				
	        				String pdCode = ((ArrayList)alDptcod.get(i)).get(0).toString().trim();
	        				String strStfnumTemp = entUsrSes.getStfcode(pdCode,usrLst1);
	        				if(strStfnumTemp!=null&&!strStfnumTemp.equals("")){
		        				if(usr_id.equals(strStfnumTemp)){
		        					conDpt = false;
		        				}
	        				}
	        			}
	        			
	        			String strJosn = "[{\"usrid\":\""+usr_id+"\"}]";
	        			HashSet gesmanName = gesManSes.getGesnumByUsrid("", strJosn);
	        			String strIn = "";
	        			if(!gesmanName.isEmpty()){
	        				Iterator it = gesmanName.iterator();
	        				while (it.hasNext()) {
	        					String gesnum1 = it.next().toString().trim();
	        					strIn += "'"+ gesnum1 +"',";
	        				}
	        				if(strIn.length() > 0){strIn = strIn.substring(0, strIn.length()-1);}
	        			}
	        			if(!"".equals(strIn.trim())) {
	        				strIn = " or th.c_gesnum in ("+strIn+")";
	        			}
	        			
	        			if("T".equals(isDspdpt)&& conDpt){
	        				
	        				dptcod = Utils.nullToDefault(dptcod, "");
	        				if(!dptcod.equals("")){
		        				if(!entUsrSes.getStfcode(dptcod,usrLst1).trim().equals("")){
		        					stfnumS +=","+entUsrSes.getStfcode(dptcod,usrLst1);
		        				};
	        				}
	        				strWhere = " and (th.c_stfnum in ("+stfnumS+") or th.c_followman='"+ stfnum +"' "+strIn+")";
	        			}else{
	        				strWhere = " and (th.c_stfnum='"+usr_id+"' or th.c_followman='"+ stfnum +"' "+ strIn +")";
	        			}
	        		}
        		}else if("T".equals(isDspdpt)){
        			
        			if("Y".equals(isolate)){
        				
        				String strJosn1 = "[{\"usrid\":\""+usr_id+"\"}]";
	        			HashSet gesmanNameA = gesManSes.getUsrAloneGesById("", strJosn1);
	        			String aloneGes = "";
	        			if(!gesmanNameA.isEmpty()){
	        				Iterator itA = gesmanNameA.iterator();
	        				while (itA.hasNext()) {
	        					String gesnumA = itA.next().toString().trim();
	        					aloneGes += "'"+ gesnumA +"',";
	        				}
	        				if(aloneGes.length() > 0){aloneGes = aloneGes.substring(0, aloneGes.length()-1);}
	        			}
	        			if(!"".equals(aloneGes.trim())) {
	        				aloneGes = " or th.c_gesnum in ("+aloneGes+")";
	        			}

	        			if(!dptcod.equals("")) {
	        				if(!entUsrSes.getStfcode(dptcod,usrLst1).trim().equals("")){
	        					stfnumS +=","+entUsrSes.getStfcode(dptcod,usrLst1);
	        				};
	        			}
	        			
	        			strWhere += " and (th.c_stfnum in ("+stfnumS+") or th.c_followman='"+stfnum+"' "+ aloneGes+")";
            		}else if("N".equals(isolate)){
            			
            			String strJosn = "[{\"usrid\":\""+usr_id+"\"}]";
	        			HashSet gesmanName = gesManSes.getGesnumByUsrid("", strJosn);
	        			String strIn = "";
	        			if(!gesmanName.isEmpty()){
	        				Iterator it = gesmanName.iterator();
	        				while (it.hasNext()) {
	        					String gesnum1 = it.next().toString().trim();
	        					strIn += "'"+ gesnum1 +"',";
	        				}
	        				if(strIn.length() > 0){strIn = strIn.substring(0, strIn.length()-1);}
	        			}
	        			if(!"".equals(strIn.trim())) {
	        				strIn = " or th.c_gesnum in ("+strIn+")";
	        			}
            			
	        			if(!dptcod.equals("")){
            				if(!entUsrSes.getStfcode(dptcod,usrLst1).trim().equals("")){
            					stfnumS +=","+entUsrSes.getStfcode(dptcod,usrLst1);
            				}
            			}
            			strWhere += " and (th.c_stfnum in ("+stfnumS+") or th.c_followman='"+stfnum+"' "+strIn+")";
            		}
        			
        		}
        		
        	}
        	
        	String optValue;
    		if(pageCount == 0)
    		{
    			optValue = optSesEJB.getOptUsrSet(tenantID, usr_id, "ROWPERDEFAULTPAG");
    			if(optValue != null && !optValue.equals("")){
    				optValue = optValue.trim();
    			}else{
    				optValue = "20";
    			}
    		}else{
    			optValue = pageCount+"";
    		}
    		String optValue2 = optSesEJB.getOptUsrSet(tenantID, usr_id, "ROWPERPAG");
    		if(optValue2 == null||optValue2.equals("")){
    			optValue2 = "5;10;20;50;100";
    		}
    		StringTokenizer stToken2 = new StringTokenizer(optValue2,";");
    		ArrayList al1 = new ArrayList();
    		while(stToken2.hasMoreTokens())
    		{
    			al1.add(stToken2.nextToken());
    		}
    		int Pflag =0;
    		for(int k=0;k<al1.size();k++){
    			if(al1.get(k).toString().trim().equals(optValue))
    			{
    				Pflag =1;
    				break;
    			}
    		}
    		if(Pflag==0){
    			stToken2 = new StringTokenizer(optValue2,";");
    			optValue=stToken2.nextToken();
    		}
    		if(optValue!=null ){
    			pageCount = Integer.parseInt(optValue);
    		}
        
        	
        	
        	int incount = 0;
    		String datasource="6085";
    		String documentnum = "";
    		String documentname = "";
    		String documentype="";
    		String documenturl="";       
    		ArrayList alPrint = new ArrayList();
            HashMap hmPrint = documentSes.getDocumentTempletList("6085");
            
            if(hmPrint != null) {
            	alPrint = (ArrayList)hmPrint.get("Record");
            }
            if(alPrint != null) {
            	incount = alPrint.size();
            }
            if(incount == 1) {
            	datasource = ((ArrayList)alPrint.get(0)).get(5).toString().trim();
        		documentnum = ((ArrayList)alPrint.get(0)).get(0).toString().trim();
        		documentname = ((ArrayList)alPrint.get(0)).get(1).toString().trim();
        		documentype=((ArrayList)alPrint.get(0)).get(7).toString().trim();
        		documenturl=((ArrayList)alPrint.get(0)).get(6).toString().trim();        
            } 
        	
         
        	int cnt = 0;
    		strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
    		strXML.append("<root>");
    		strXML.append("<metadata category=\"page\">");	
    		strXML.append("<item name=\"title\">待出运明细查询</item>");
    		strXML.append("</metadata>");
    		
    		strXML.append("<metadata category=\"form\" name=\"base-form\">");	
    		if(!search.equals("Y")){
    			strXML.append("<item name=\"bdate\">"+Utils.specialCharForXml(bdate)+"</item>");
    			strXML.append("<item name=\"edate\">"+Utils.specialCharForXml(edate)+"</item>");		
        		
    			if(dptadminfalg == null){
    				dptadminfalg = "";
    			}
    			if(dptadminfalg.equals("M")){
    				dptcod = entUsrSes.getDptCltMag(tenantID,stfnam);
    				if(dptcod == null){
    					dptcod = "";
    				}
    			}
    			if(dptcod.indexOf(";")!=-1){
    				dptcod = dptcod.substring(0,dptcod.indexOf(";"));
    			}
        		
        		Vector vctStfcod = null;
        		if(flag.equals("Y")){
        		    vctStfcod = gesManSes.getAllStfcod(tenantID);
        		}else if(dptadminfalg.equals("M")&&!dptcod.equals("")){
        			vctStfcod = gesManSes.getSaleSByDptcod(tenantID,dptcod);
        		}
        		List usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(tenantID));
            		if((flag.equals("Y")||dptadminfalg.equals("M"))&&vctStfcod!=null&&vctStfcod.size()>0){
            			for(int i=0;i<vctStfcod.size();i+=2){
            				if(userid.equals(vctStfcod.get(i).toString()))
            				{
            					strXML.append("<item name=\"userid\" force=\"true\" selected=\"selected\" value=\""+Utils.replaceCharForXml(userid)+"\">"+Utils.specialCharForXml(vctStfcod.get(i+1).toString())+"</item>");
        					}
            				else{
            					strXML.append("<item name=\"userid\" force=\"true\" value=\""+Utils.replaceCharForXml(vctStfcod.get(i).toString())+"\">"+Utils.specialCharForXml(vctStfcod.get(i+1).toString())+"</item>");
        				}
        			}
        		}
        		
        		CompInfoBean company = new CompInfoBean();
        		HashMap hms = null;
        		ArrayList ckgs = null;
        		
        		hms = company.getAllCompCod(10000,1);
                
                if(hms != null){
                	ckgs = (ArrayList)hms.get("partRecord");
    			}

                String compnum= "";
                String compnam1 = "";
                if(ckgs != null && ckgs.size()>0){
        			for(int j=0;j<ckgs.size();j++)
        			{
        				compnum= ((ArrayList)ckgs.get(j)).get(0).toString().trim();
        				if(compnum == null){
        					compnum = "";
        				}else{
        					compnum = compnum.trim();
        				}	
        				compnum = Utils.specialChar(compnum);
        				compnam1= ((ArrayList)ckgs.get(j)).get(1).toString().trim();
        				if(compnam1 == null){
        					compnam1 = "";
        				}else{
        					compnam1 = compnam1.trim();
        				}	
        				compnam1 = Utils.specialChar(compnam1);
        		
        				strXML.append("<item name=\"compnam\" force=\"true\" value=\""+Utils.replaceCharForXml(compnum)+"\">"+Utils.specialCharForXml(compnam1)+"</item>");
        				
        				}
        		} 
                
        		strXML.append("<item name=\"gesnum\">"+Utils.specialCharForXml(Utils.nullToSpace(gesnum))+"</item>");
        		strXML.append("<item name=\"gesnam\">"+Utils.specialCharForXml(Utils.nullToSpace(gesnam))+"</item>");
        		strXML.append("<item name=\"goonum\">"+Utils.specialCharForXml(Utils.nullToSpace(goonum))+"</item>");
        		strXML.append("<item name=\"goonam\">"+Utils.specialCharForXml(Utils.nullToSpace(goonam))+"</item>");
        		strXML.append("<item name=\"contractnum\">"+Utils.specialCharForXml(Utils.nullToSpace(contractnum))+"</item>");
    		}
    		
    		strXML.append("<item name=\"strorder\">"+Utils.specialCharForXml(Utils.nullToSpace(strorder))+"</item>");
    		strXML.append("<item name=\"colid\">"+Utils.specialCharForXml(Utils.nullToSpace(colid))+"</item>");
    			
    		strXML.append("</metadata>");

    		//获取列表头信息
    		strXML.append("<metadata category=\"grid\">");
    		strXML.append("<rows name=\"grid1\">");
    		strXML.append("<head>"); 
    		String c_tblnum = "";
    		String c_colnum = "";//模式列号名称
			String c_coldftnam = "";//默认列标签
			String c_colcurnam = "";//当前列标签
			String c_dsplbl = "";//标签显示标识 控制hidden hideFlag
			String c_datatyp = "";//数据类型
			String c_length = "";//列的宽度 
			String c_colenam = ""; //当前列标签(英)
			String language = optSesEJB.getOptUsrSet(tenantID,usr_id, "LANGUAGEFLG");
			language = Utils.nullToDefault(language, "zh-cn");
		    ArrayList arraylist = modSes.getColPrpViaModNum(tenantID, "T0105_dcy", "c_qryord", "", " and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') and isnull(c_dsplbl,'')='Y' ", "");	
		    colnum_sql = new String[arraylist.size()];
		    ArrayList salecontList = new ArrayList();
		    int  salecontListSize = 0;
		    int  filename_num =0;
		    for(int i=0;i<arraylist.size();i++){
				c_tblnum = ((ArrayList)arraylist.get(i)).get(11) == null?"":((ArrayList)arraylist.get(i)).get(11).toString().trim();
				c_colnum = ((ArrayList)arraylist.get(i)).get(12) == null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();
				c_coldftnam = ((ArrayList)arraylist.get(i)).get(1) == null?"":((ArrayList)arraylist.get(i)).get(1).toString().trim();
				c_colcurnam = ((ArrayList)arraylist.get(i)).get(2) == null?"":((ArrayList)arraylist.get(i)).get(2).toString().trim();
				c_colenam = ((ArrayList)arraylist.get(i)).get(21) == null?"":((ArrayList)arraylist.get(i)).get(21).toString().trim();
				c_dsplbl = ((ArrayList)arraylist.get(i)).get(3) == null?"":((ArrayList)arraylist.get(i)).get(3).toString().trim();
				c_datatyp = ((ArrayList)arraylist.get(i)).get(16) == null?"":((ArrayList)arraylist.get(i)).get(16).toString().trim();
				c_length = ((ArrayList)arraylist.get(i)).get(18) == null?"120":((ArrayList)arraylist.get(i)).get(18).toString().trim();
				if(c_datatyp.equals("N")){
					c_datatyp = "int";
				}else{
					c_datatyp = "str";
				}
				if(c_dsplbl.equals("Y")){
					c_dsplbl = "false";
				}else{
					c_dsplbl = "true";
				}
		    	if(language.equals("en-us")&&!c_colenam.equals("")){
		    		c_colcurnam = c_colenam;
		    	}
		    	
		    	if("0".equals(c_length))
		    	{
		    		c_length = "*";
		    	}
		    	if(c_colnum.equals("c_filename"))
		    	{
		    		filename_num = i;
		    		strXML.append("<column id=\""+c_colnum+"\" hideFlag=\""+c_dsplbl+"\" type=\"imgbtn\" width=\""+c_length+"\" sort=\"na\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");
		    	}
		    	else
		    	{
		    		strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\"ro\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");
		    	}
		    	if(c_tblnum.equals("tbt_shipmentd")){
		    		c_colnum = "sd."+c_colnum;
		    	}else if(c_tblnum.equals("tbt_salecontracth")){
		    		c_colnum = "th."+c_colnum;
	    		}else{
		    		c_colnum = "td."+c_colnum;
		    	}
		    	colnum_sql[i] = c_colnum;
		    }
		    
		    strXML.append("</head>");
    		
		    hm = getSyvilioStatForData(tenantID,usr_id,userid,pageCount,pageIndex,strorder,colid,bdate,edate,gesnum,gesnam,
					goonum,goonam,contractnum,colnum_sql,compnam,strWhere);
		    cnt = Integer.parseInt((String)hm.get("allCount"));
            ArrayList aldata = null;
 
		    if(hm!=null){
		    	aldata = (ArrayList)hm.get("Record");
		    }
		    
		    if(aldata!=null){          
	        	for(int i =0;i < aldata.size();i++){
					ArrayList al =(ArrayList)aldata.get(i);
					if(al!=null){
						strXML.append("<row id=\""+String.valueOf(i+1)+"\">");
						String filename = al.get(filename_num)==null?"":al.get(filename_num).toString().trim();
						strXML.append("<userdata name=\"filename\">"+Utils.specialCharForXml(filename)+"</userdata>");
						for(int j =0;j < al.size();j++){
							if(colnum_sql[j].equals("td.c_filename")){
								strXML.append("<cell>"+Utils.specialCharForXml("../image/edit.gif^相关文档^^^openFilenameUpd(\""+String.valueOf(i+1)+"\")")+ "</cell>");
				        		}else{
				        				strXML.append("<cell>"+Utils.specialCharForXml((al.get(j)==null)?"":al.get(j).toString().trim())+ "</cell>");
				        		}
							}
						strXML.append("</row>");
					}
				}
    		}
		    
		    strXML.append("</rows>");
		    strXML.append("</metadata>");

			strXML.append("<setting>");
			strXML.append("<item name=\"datasource\">"+datasource+"</item>");
			strXML.append("<item name=\"documentnum\">"+String.valueOf(documentnum)+"</item>");
			strXML.append("<item name=\"documentype\">"+String.valueOf(documentype)+"</item>");
			strXML.append("<item name=\"documenturl\">"+String.valueOf(documenturl)+"</item>");
			strXML.append("<item name=\"incount\">"+String.valueOf(incount)+"</item>");			
			strXML.append("<item name=\"documentname\">"+Utils.specialCharForXml(documentname)+"</item>");				
			
			strXML.append("<item name=\"pageCount\">"+pageCount+"</item>");
			strXML.append("<item name=\"pageIndex\">"+pageIndex+"</item>");
			strXML.append("<item name=\"pageCountList\">"+optValue2+"</item>");
			strXML.append("<item name=\"sysflag\">"+sysflag+"</item>");
			strXML.append("<item name=\"allCount\">"+String.valueOf(cnt)+"</item>");
			
			strXML.append("</setting>");
			strXML.append("</root>");
			return strXML;
		}catch(Exception ex){
			System.out.println("SaleConSesBean-->getSyvilioStatForXML-->strXML="+strXML);		
			log.writeLog("ERROR", "", "", "SaleConSesBean", "getSyvilioStatForXML", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		}		
		finally{
			try{
				if(dbManipulation != null){
					dbManipulation.disConnect();
				}
			}catch(Exception e){
				System.out.println("SaleConSesBean-->getSyvilioStatForXML-->关闭连接失败");
			}
		}
	}


}
