package syvilio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import enterepusr.EntUsrSesBean;

import gesman.GesManSesBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

/**
* <p>
* 销售合同记录操作动作类
* 
* Sale Contract Record Session Facade
* </p>
**/
public class SaleConSesBean {
    static Logger log = new Logger();
    OptSesEJBBean optSesEJB = null;
    UsrPrmSesEJBBean usrPrmSesEJB = null;
    EntUsrSesBean entUsrSes =null;
    String strCommonIP = "";
    String strCommonUser = "";
    String strCommondbURL = "";
    
    // 根据条件查询需要的记录内容。
    public HashMap getSalecontracth(String c_status, int pageCount, int pageIndex, String where, String strOrder, String tenantID, String usr_id) {
        GesManSesBean gesManSes=null;
        HashMap hm = new HashMap();
        DBManipulation1 dbManipulation = null;
        ArrayList arraylist = new ArrayList();
        ArrayList al_Tmp=new ArrayList();
        ArrayList al_Tmp2=new ArrayList();
        
        int count = 0;
        String strwhere = "";
        if(strOrder == null) strOrder = "";
        String strSql = "";
        String columns = "";
        try{
            dbManipulation = new DBManipulation1("usr");
            gesManSes=new GesManSesBean();
            gesManSes.setService(strCommondbURL, strCommonIP, strCommonUser);
            
            
            String flag="N";//判断用户是否属于watalltrk权限组
            Vector v=(Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "watalltrk", new Character('U'));
            for(int h=0;h<v.size();h++){
                if(h%3==0){
                    if(v.get(h).toString().trim().equals(usr_id)){
                        flag="Y";
                        break;
                    }
                }
            }

            String stfnam="";
            List usrLst1 = new ArrayList(usrPrmSesEJB.getUsrLstActive(tenantID));
            if(!"".equals(usr_id)){
                for(int i=0;i<usrLst1.size();i+=4){
                    String temStaffnum=(String)usrLst1.get(i+0);
                    if(temStaffnum.equals(usr_id)){
                        stfnam=((String)usrLst1.get(i+1)).trim();
                        break;
                    }
                }
            }
            String dptadminfalg=optSesEJB.getOptVal(tenantID, "PURADMINMODE");
            if(dptadminfalg ==null) dptadminfalg="";
            
            HashMap hmDptcod = new HashMap();
            ArrayList alDptcod = new ArrayList();
            String dptcod ="";
            if(dptadminfalg.equals("M")){
                hmDptcod= entUsrSes.getDptmanager(tenantID,stfnam);
                alDptcod = (ArrayList)hmDptcod.get("Record");
            }
            String sysflag="N";//判断用户是否是系统管理员
            Vector vt=(Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "systemadmin", new Character('U'));
            for(int h=0;h<vt.size();h++){
                if(h%3==0){
                    if(vt.get(h).toString().trim().equals(usr_id)){
                        sysflag="Y";
                        break;
                    }
                }
            }
            String stfnum="";
            for(int i=0;i<usrLst1.size();i+=4){
                String temStaffnum=(String)usrLst1.get(i);
                if(temStaffnum.equals(usr_id)){
                    stfnum=((String)usrLst1.get(i+2)).trim();
                    break;
                }
            }
            
            
            String strWhere = "";
            String stfnumS="''";
            Vector vectorModprm=usrPrmSesEJB.getModprm(usr_id,"T0105",tenantID);
            String isDsp = "";//查询：只显示自己，还是全能看
            String isDspdpt ="";//查询：只查看本部门
            String isAdd = "";//添加：添加到其他部门
            String isDel = "";//删除：删除其他部门的记录
            String isDeldpt ="";//删除：只能删除本部门的记录
            String amtflag ="";//添加：不能填写金额
            
            if(vectorModprm.size()>0 && vectorModprm != null){
                isDsp = vectorModprm.get(5).toString();
                if (isDsp == null) {
                    isDsp = "";
                }
                isDspdpt = vectorModprm.get(2).toString();
                isDspdpt = Utils.nullToDefault(isDspdpt,"");
                isAdd = vectorModprm.get(0).toString();
                isAdd = Utils.nullToDefault(isAdd,"");
                isDel = vectorModprm.get(6).toString();
                isDel = Utils.nullToDefault(isDel,"");
                isDeldpt = vectorModprm.get(3).toString();
                isDeldpt= Utils.nullToDefault(isDeldpt,"");
            }
            
            String isolate = optSesEJB.getOptVal(tenantID, "GESTRKORDBYSALEFLG");
            
            usrLst1 = new ArrayList(usrPrmSesEJB.getUsrLstActive(tenantID));
            Vector vectorDptcod=null;
            vectorDptcod = (Vector)entUsrSes.getDptNumAndNamViaStfNum("",stfnum); 
            if(vectorDptcod != null && vectorDptcod.size()> 0){
                dptcod = (String)vectorDptcod.get(0);
            }
            dptcod = Utils.nullToDefault(dptcod,"");
            if (!("Y".equals(flag)||"T".equals(isDsp))){
                if("T".equals(dptadminfalg)) {
                    if("".equals(isDspdpt)){
                        if("Y".equals(isolate)){
                            String strJosn1 = "[{\"usrid\":\"" + usr_id+ "\"}]";
                            HashSet gesmanNameA = gesManSes.getUsrAloneGesById("", strJosn1);
                            String aloneGes="";
                            if(!gesmanNameA.isEmpty()){
                                Iterator itA=gesmanNameA.iterator();     
                                while(itA.hasNext()) {    
                                    String gesnumA=itA.next().toString().trim(); 
                                    aloneGes+="'"+gesnumA+"',";
                                }
                                if(aloneGes.length()>0){
                                    aloneGes=aloneGes.substring(0, aloneGes.length()-1);
                                }
                            }
                            if(!"".equals(aloneGes.trim())){
                                aloneGes=" or sh.c_gesnum in ("+aloneGes+")";
                            }
                            strWhere=" and (sh.c_stfnum='"+usr_id+"' or sh.c_followman='"+stfnum+"' " + aloneGes +")";
                        }else if("N".equals(isolate)){
                            String strJosn = "[{\"usrid\":\"" + usr_id+ "\"}]";
                            HashSet gesmanName = gesManSes.getGesnumByUsrid("", strJosn);
                            String strIn="";
                            if(!gesmanName.isEmpty()){
                                Iterator it=gesmanName.iterator();     
                                while(it.hasNext()) {    
                                    String gesnum=it.next().toString().trim(); 
                                    strIn+="'"+gesnum+"',";
                                }
                                if(strIn.length()>0){
                                    strIn=strIn.substring(0, strIn.length()-1);
                                }
                            }
                            if(!"".equals(strIn.trim())){
                                strIn=" or sh.c_gesnum in ("+strIn+")";
                            }
                            strWhere=" and (sh.c_stfnum='"+usr_id+"' or sh.c_followman='"+stfnum+"' "+ strIn +")";
                        }  
                    }else if("T".equals(isDspdpt)){
                        if("Y".equals(isolate)){
                            String strJosn1 = "[{\"usrid\":\"" + usr_id+ "\"}]";
                            HashSet gesmanNameA = gesManSes.getUsrAloneGesById("", strJosn1);
                            String aloneGes="";
                            if(!gesmanNameA.isEmpty()){
                                Iterator itA=gesmanNameA.iterator();     
                                while(itA.hasNext()) {    
                                    String gesnumA=itA.next().toString().trim(); 
                                    aloneGes+="'"+gesnumA+"',";
                                }
                                if(aloneGes.length()>0){
                                    aloneGes=aloneGes.substring(0, aloneGes.length()-1);
                                }
                            }
                            if(!"".equals(aloneGes.trim())){
                                aloneGes=" or sh.c_gesnum in ("+aloneGes+")";
                            }
                            if(!dptcod.equals("")){
                                if(!entUsrSes.getStfcode(dptcod, usrLst1).trim().equals("")){
                                    stfnumS += "," + entUsrSes.getStfcode(dptcod, usrLst1);
                                }
                            }
                            strWhere = " and (sh.c_stfnum in ("+stfnumS+") or sh.c_followman='"+stfnum+"' "+ aloneGes +")";
                        }else if("N".equals(isolate)){
                            String strJosn = "[{\"usrid\":\"" + usr_id+ "\"}]";
                            HashSet gesmanName = gesManSes.getGesnumByUsrid("", strJosn);
                            String strIn="";
                            if(!gesmanName.isEmpty()){
                                Iterator it=gesmanName.iterator();     
                                while(it.hasNext()) {    
                                    String gesnum=it.next().toString().trim(); 
                                    strIn+="'"+gesnum+"',";
                                }
                                if(strIn.length()>0){
                                    strIn=strIn.substring(0, strIn.length()-1);
                                }
                            }
                            if(!"".equals(strIn.trim())){
                                strIn=" or sh.c_gesnum in ("+strIn+")";
                            }
                            dptcod = Utils.nullToDefault(dptcod,"");
                            if(!dptcod.equals("")){
                                if(!entUsrSes.getStfcode(dptcod, usrLst1).trim().equals("")){
                                    stfnumS += "," + entUsrSes.getStfcode(dptcod, usrLst1);
                                }
                            }
                            strWhere = strWhere +  " and (sh.c_stfnum in ("+stfnumS+") or sh.c_followman='"+stfnum+"' "+ strIn +")";
                        }
                    } 
                }else if("M".equals(dptadminfalg)){
                    if (alDptcod.size()==0 && !"T".equals(isDspdpt)){
                        if("Y".equals(isolate)){
                            String strJosn1 = "[{\"usrid\":\"" + usr_id+ "\"}]";
                            HashSet gesmanNameA = gesManSes.getUsrAloneGesById("", strJosn1);
                            String aloneGes="";
                            if(!gesmanNameA.isEmpty()){
                                Iterator itA=gesmanNameA.iterator();     
                                while(itA.hasNext()) {    
                                    String gesnumA=itA.next().toString().trim(); 
                                    aloneGes+="'"+gesnumA+"',";
                                }
                                if(aloneGes.length()>0){
                                    aloneGes=aloneGes.substring(0, aloneGes.length()-1);
                                }
                            }
                            if(!"".equals(aloneGes.trim())){
                                aloneGes=" or sh.c_gesnum in ("+aloneGes+")";
                            }
                            strWhere=strWhere+" and (sh.c_stfnum='"+usr_id+"' or sh.c_followman='"+stfnum+"' " + aloneGes +")";
                        }else if("N".equals(isolate)){
                            
                            String strJosn = "[{\"usrid\":\"" + usr_id+ "\"}]";
                            HashSet gesmanName = gesManSes.getGesnumByUsrid("", strJosn);
                            String strIn="";
                            if(!gesmanName.isEmpty()){
                                Iterator it=gesmanName.iterator();     
                                while(it.hasNext()) {    
                                    String gesnum=it.next().toString().trim(); 
                                    strIn+="'"+gesnum+"',";
                                }
                                if(strIn.length()>0){
                                    strIn=strIn.substring(0, strIn.length()-1);
                                }
                            }
                            if(!"".equals(strIn.trim())){
                                strIn=" or sh.c_gesnum in ("+strIn+")";
                            }
                            strWhere=" and (sh.c_stfnum='"+ usr_id +"' or sh.c_followman='"+stfnum+"' " + strIn +")";
                        }  
                    }else if(alDptcod.size()>0 ){
                        if("Y".equals(isolate)){
                            String strJosn1 = "[{\"usrid\":\"" + usr_id+ "\"}]";
                            HashSet gesmanNameA = gesManSes.getUsrAloneGesById("", strJosn1);
                            String aloneGes="";
                            if(!gesmanNameA.isEmpty()){
                                Iterator itA=gesmanNameA.iterator();     
                                while(itA.hasNext()) {    
                                    String gesnumA=itA.next().toString().trim(); 
                                    aloneGes+="'"+gesnumA+"',";
                                }
                                if(aloneGes.length()>0){
                                    aloneGes=aloneGes.substring(0, aloneGes.length()-1);
                                }
                            }
                            if(!"".equals(aloneGes.trim())){
                                aloneGes=" or sh.c_gesnum in ("+aloneGes+")";
                            }
                            boolean conDpt=false;
                            for(int i=0;i<alDptcod.size();i++){
                                ArrayList dptL = (ArrayList)alDptcod.get(i);
                                String pdCode = dptL.get(0).toString().trim();
                                String strStfnumTemp=entUsrSes.getStfcode(pdCode, usrLst1);
                                if(strStfnumTemp!=null&&!strStfnumTemp.equals("")){
                                    stfnumS+=","+strStfnumTemp;
                                }
                                int nI=stfnumS.indexOf(usr_id); 
                                if(nI==-1){
                                    stfnumS+=","+"'"+usr_id+"'";
                                    conDpt=true;
                                }
                            }
                            if("T".equals(isDspdpt)&&conDpt){
                                dptcod = Utils.nullToDefault(dptcod,"");
                                if(!dptcod.equals("")){
                                    if(!entUsrSes.getStfcode(dptcod, usrLst1).trim().equals("")){
                                        stfnumS +=","+entUsrSes.getStfcode(dptcod, usrLst1);
                                    }
                                }
                            }
                            strWhere=" and (sh.c_stfnum in ("+stfnumS+") or sh.c_followman='"+ stfnum +"'  "+ aloneGes +")";
                        }else if("N".equals(isolate)){
                            boolean conDpt =true;
                            for(int i=0;i<alDptcod.size();i++){
                                ArrayList dptL = (ArrayList)alDptcod.get(i);
                                String pdCode = dptL.get(0).toString().trim();
                                String strStfnumTemp=entUsrSes.getStfcode(pdCode, usrLst1);
                                if(strStfnumTemp!=null&&(!strStfnumTemp.equals(""))){
                                    if(usr_id.equals(strStfnumTemp)){
                                        conDpt =false;
                                    }
                                }
                            }
                            
                            String strJosn = "[{\"usrid\":\"" + usr_id+ "\"}]";
                            HashSet gesmanName = gesManSes.getGesnumByUsrid("", strJosn);
                            String strIn="";
                            if(!gesmanName.isEmpty()){
                                Iterator it=gesmanName.iterator();     
                                while(it.hasNext()) {    
                                    String gesnum=it.next().toString().trim(); 
                                    strIn+="'"+gesnum+"',";
                                }
                                if(strIn.length()>0){
                                    strIn=strIn.substring(0, strIn.length()-1);
                                }
                            }
                            if(!"".equals(strIn.trim())){
                                strIn=" or sh.c_gesnum in ("+strIn+")";
                            }
                            
                            if("T".equals(isDspdpt)&&conDpt){
                                dptcod = Utils.nullToDefault(dptcod,"");
                                if(!dptcod.equals("")){
                                    if(!entUsrSes.getStfcode(dptcod, usrLst1).trim().equals("")){
                                        stfnumS +=","+entUsrSes.getStfcode(dptcod, usrLst1);
                                    }
                                }
                                strWhere=" and (sh.c_stfnum in ("+stfnumS+") or sh.c_followman='"+stfnum+"' "+ strIn +")";
                            }else{
                                strWhere=" and (sh.c_stfnum='"+usr_id+"' or sh.c_followman='"+stfnum+"' " + strIn +")";
                            }
                        }
                    }else if("T".equals(isDspdpt)){
                        if("Y".equals(isolate)){
                            String strJosn1 = "[{\"usrid\":\"" + usr_id+ "\"}]";
                            HashSet gesmanNameA = gesManSes.getUsrAloneGesById("", strJosn1);
                            String aloneGes="";
                            if(!gesmanNameA.isEmpty()){
                                Iterator itA=gesmanNameA.iterator();     
                                while(itA.hasNext()) {    
                                    String gesnumA=itA.next().toString().trim(); 
                                    aloneGes+="'"+gesnumA+"',";
                                }
                                if(aloneGes.length()>0){
                                    aloneGes=aloneGes.substring(0, aloneGes.length()-1);
                                }
                            }
                            if(!"".equals(aloneGes.trim())){
                                aloneGes=" or sh.c_gesnum in ("+aloneGes+")";
                            }
                            if(!dptcod.equals("")){
                                if(!entUsrSes.getStfcode(dptcod, usrLst1).trim().equals("")){
                                    stfnumS += "," + entUsrSes.getStfcode(dptcod, usrLst1);
                                }
                            }
                            strWhere=strWhere+" and (sh.c_stfnum in ("+stfnumS+") or sh.c_followman='"+stfnum+"' "+ aloneGes +")";
                        }else if("N".equals(isolate)){
                            
                            String strJosn = "[{\"usrid\":\"" + usr_id+ "\"}]";
                            HashSet gesmanName = gesManSes.getGesnumByUsrid("", strJosn);
                            String strIn="";
                            if(!gesmanName.isEmpty()){
                                Iterator it=gesmanName.iterator();     
                                while(it.hasNext()) {    
                                    String gesnum=it.next().toString().trim(); 
                                    strIn+="'"+gesnum+"',";
                                }
                                if(strIn.length()>0){
                                    strIn=strIn.substring(0, strIn.length()-1);
                                }
                            }
                            if(!"".equals(strIn.trim())){
                                strIn=" or sh.c_gesnum in ("+strIn+")";
                            }
                            if(!dptcod.equals("")){
                                if(!entUsrSes.getStfcode(dptcod, usrLst1).trim().equals("")){
                                    stfnumS += "," + entUsrSes.getStfcode(dptcod, usrLst1);
                                }
                            }
                            strWhere=strWhere+" and (sh.c_stfnum in ("+stfnumS+") or sh.c_followman='"+stfnum+"' "+ strIn +")";
                        }  
                    }
                }
            }else{
                strWhere = "";
            }
            
            if(null!=where && !"".equals(where) && where.length()!=0){
                if(where.indexOf("c_goonum")!=-1 && !c_status.equals("H")){
                    strwhere = " where " + where.trim();
                }else{
                    strwhere = " where " + where.trim();
                }
            }else{
                strwhere = "";
            }
            strWhere = strWhere.replaceAll("and \\(sh.c_stfnum='' or sh.c_followman='' \\)","");
            if(strwhere.indexOf("c_goonum")!=-1 && !c_status.equals("H")){
                strSql="select top 20 sh.c_contractnum,sh.c_gesnum,sh.c_gesnam,sh.c_stfnum,sh.c_subdate,sh.c_subadd,sh.c_subnam";
                strSql+=",sh.c_shipport,sh.c_destport,sh.c_shipdate,sh.c_paymode,sh.c_priceterms,sh.c_cursys,sh.c_overrate";
                strSql+=",sh.c_mark,sh.c_commisionrate,sh.c_discrate,sh.c_filename,sh.c_packterms,sh.c_checkterms";
                strSql+=",sh.c_inseterms,sh.c_tranterms,sh.c_payterms,sh.c_claimterms,sh.c_amt,sh.c_status,sh.c_remark";
                strSql+=",sh.c_ex1,sh.c_ex2,sh.c_ex3,sh.c_ex4,sh.c_ex5,sh.c_ex6,sh.c_stfnam,sh.c_ordernum,sh.c_recamt";
                strSql+=",sh.c_retamt,sh.c_redamt,sh.c_compnum,sh.c_creinsflag";
                strSql+=",sh.c_ex8,sh.c_ex9,sh.c_ex10,sh.c_ex11,sh.c_ex12,sh.c_prepayrate,sh.c_frecompnum,sh.c_frecompname";
                strSql+=",sh.c_shipfee,sh.c_insurefee,sh.c_otherfee,sh.c_quotnum,sh.c_opertype,sh.c_remindstate,sh.c_remindstated";
                strSql+=",sh.c_sidemark,sh.c_exrate,sh.c_rmbamt,sh.c_qualityterms,sh.c_consiterms,sh.c_exprterms";
                strSql+=",sh.c_customterms1,sh.c_customterms2,sh.c_customterms3,sh.c_customterms4,sh.c_customterms5"; 
                strSql+=",(select tb.c_simnam from tbt_exportincinfo as tb where tb.c_compnum=sh.c_compnum),(select tb.c_compnam from tbt_exportincinfo as tb where tb.c_compnum=sh.c_compnum)";
                strSql += ",c_consignee,c_nparty,c_tradetype";
                strSql+=", sh.c_followmannam,sh.c_conman";//跟单员
                strSql+=",(select c_stfnam from ta_stfcod where ta_stfcod.c_stfnum=sh.c_dzynum) as dzynam";//制单员
                strSql+=",sh.c_rmbamt";
                strSql+=" from DBA.tbt_salecontracth as sh "+strwhere;
                strSql+=strWhere;
                strSql+=strOrder;
                columns="c_contractnum,c_gesnum,c_gesnam,c_stfnum,c_subdate,c_subadd,c_subnam,c_shipport,c_destport,c_shipdate,c_paymode," +//11
                        "c_priceterms,c_cursys,c_overrate,c_mark,c_commisionrate,c_discrate,c_filename,c_packterms,c_checkterms,c_inseterms,c_tranterms," +//22
                        "c_payterms,c_claimterms,c_amt,c_status,c_remark,c_ex1,c_ex2,c_ex3,c_ex4,c_ex5,c_ex6,c_stfnam,c_ordernum,c_recamt,c_retamt,c_redamt," +//38
                        "c_compnum,c_creinsflag,c_ex8,c_ex9,c_ex10,c_ex11,c_ex12,c_prepayrate,c_frecompnum,c_frecompname,c_shipfee,c_insurefee,c_otherfee,c_quotnum,c_opertype,c_remindstate,c_remindstated" +//55
                        ",c_sidemark,c_exrate,c_rmbamt,c_qualityterms,c_consiterms,c_exprterms,c_customterms1,c_customterms2,c_customterms3,c_customterms4,c_customterms5,c_simnam,c_compnam" +//68
                        ",c_consignee,c_nparty,c_tradetype" ;
                columns += ",c_followmannam,c_conman";
                columns += ",dzynam";//制单员
                columns += ",rmbamt";
            }else{
                strSql="select sh.c_contractnum,sh.c_gesnum,sh.c_gesnam,c_stfnum,sh.c_subdate,sh.c_subadd,sh.c_subnam";
                strSql+=",sh.c_shipport,sh.c_destport,sh.c_shipdate,sh.c_paymode,sh.c_priceterms,sh.c_cursys,sh.c_overrate";
                strSql+=",sh.c_mark,sh.c_commisionrate,sh.c_discrate,sh.c_filename,sh.c_packterms,sh.c_checkterms";
                strSql+=",sh.c_inseterms,sh.c_tranterms,sh.c_payterms,sh.c_claimterms,sh.c_amt,sh.c_status,sh.c_remark";
                strSql+=",sh.c_ex1,sh.c_ex2,sh.c_ex3,sh.c_ex4,sh.c_ex5,sh.c_ex6,sh.c_stfnam,sh.c_ordernum,sh.c_recamt";
                strSql+=",sh.c_retamt,sh.c_redamt,sh.c_compnum,sh.c_creinsflag";
                strSql+=",sh.c_ex8,sh.c_ex9,sh.c_ex10,sh.c_ex11,sh.c_ex12,sh.c_prepayrate,sh.c_frecompnum,sh.c_frecompname";
                strSql+=",sh.c_shipfee,sh.c_insurefee,sh.c_otherfee,sh.c_quotnum,sh.c_opertype,sh.c_remindstate,sh.c_remindstated";
                strSql+=",sh.c_sidemark,sh.c_exrate,sh.c_rmbamt,sh.c_qualityterms,sh.c_consiterms,sh.c_exprterms";
                strSql+=",sh.c_customterms1,sh.c_customterms2,sh.c_customterms3,sh.c_customterms4,sh.c_customterms5";
                strSql+=",(select tb.c_simnam from tbt_exportincinfo as tb where tb.c_compnum=sh.c_compnum),(select tb.c_compnam from tbt_exportincinfo as tb where tb.c_compnum=sh.c_compnum)";
                strSql += ",c_consignee,c_nparty,c_tradetype" ;
                strSql+=", sh.c_followmannam,sh.c_conman";//跟单员
                strSql+=",(select c_stfnam from ta_stfcod where ta_stfcod.c_stfnum=sh.c_dzynum) as dzynam";//制单员
                strSql+=",sh.c_rmbamt";
                strSql+=" from DBA.tbt_salecontracth as sh "+strwhere;
                strSql+=strWhere;
                strSql+=strOrder;
                columns="c_contractnum,c_gesnum,c_gesnam,c_stfnum,c_subdate,c_subadd,c_subnam,c_shipport,c_destport,c_shipdate,c_paymode," +//11
                        "c_priceterms,c_cursys,c_overrate,c_mark,c_commisionrate,c_discrate,c_filename,c_packterms,c_checkterms,c_inseterms,c_tranterms," +//22
                        "c_payterms,c_claimterms,c_amt,c_status,c_remark,c_ex1,c_ex2,c_ex3,c_ex4,c_ex5,c_ex6,c_stfnam,c_ordernum,c_recamt,c_retamt,c_redamt," +//38
                        "c_compnum,c_creinsflag,c_ex8,c_ex9,c_ex10,c_ex11,c_ex12,c_prepayrate,c_frecompnum,c_frecompname,c_shipfee,c_insurefee,c_otherfee,c_quotnum,c_opertype,c_remindstate,c_remindstated" +//55
                        ",c_sidemark,c_exrate,c_rmbamt,c_qualityterms,c_consiterms,c_exprterms,c_customterms1,c_customterms2,c_customterms3,c_customterms4,c_customterms5,c_simnam,c_compnam" +//68
                        ",c_consignee,c_nparty,c_tradetype" ;
                columns += ",c_followmannam,c_conman";
                columns += ",dzynam";//制单员
                columns += ",rmbamt";
            }
            al_Tmp = dbManipulation.execSQL(strSql,75);
            
            Iterator it = al_Tmp.iterator();
            while(it.hasNext()) {
                ArrayList al=new ArrayList();
                al_Tmp2=(ArrayList)it.next();
                String status="";
                if(count >= pageCount * (pageIndex - 1) && count < pageCount * pageIndex) {
                    al.add(al_Tmp2.get(0));//0:rcd.getContractnum(),
                    al.add(al_Tmp2.get(1));//1:rcd.getGesnum(),
                    al.add(al_Tmp2.get(2));//2:rcd.getGesnam(),
                    al.add(al_Tmp2.get(3));//3:rcd.getStfnum(),
                    al.add(al_Tmp2.get(4));//4:rcd.getSubdate(),
                    al.add(al_Tmp2.get(5));//5:rcd.getSubadd(),
                    al.add(al_Tmp2.get(6));//6:rcd.getSubnam(),
                    al.add(al_Tmp2.get(7));//7:rcd.getShipport(),
                    al.add(al_Tmp2.get(8));//8:rcd.getDestport(),
                    al.add(al_Tmp2.get(9));//9:rcd.getShipdate(),
                    al.add(al_Tmp2.get(10));//10:rcd.getPaymode(),
                    al.add(al_Tmp2.get(11));//11:rcd.getPriceterms(),
                    al.add(al_Tmp2.get(12));//12:rcd.getCursys(),
                    al.add(al_Tmp2.get(13));//13:rcd.getOverrate(),
                    al.add(al_Tmp2.get(14));//14:rcd.getMark(),
                    al.add(al_Tmp2.get(15));//15:rcd.getCommisionrate(),
                    al.add(al_Tmp2.get(16));//16:rcd.getDiscrate(),
                    al.add(al_Tmp2.get(17));//17:rcd.getFilename(),
                    al.add(al_Tmp2.get(18));//18:rcd.getPackterms(),
                    al.add(al_Tmp2.get(19));//19:rcd.getCheckterms(),
                    al.add(al_Tmp2.get(20));//20:rcd.getInseterms(),
                    al.add(al_Tmp2.get(21));//21:rcd.getTranterms(),
                    al.add(al_Tmp2.get(22));//22:rcd.getPayterms(),
                    al.add(al_Tmp2.get(23));//23:rcd.getClaimterms(),
                    al.add(al_Tmp2.get(24));//24:rcd.getAmt()
                    if(c_status.equals("t0109_list_value")){
                        //状态码转换为显示名称
                        status=(String)al_Tmp2.get(25);
                        if("0".equals(status))       al.add("作废");
                        else if("1".equals(status))  al.add("录入");
                        else if("2".equals(status))  al.add("确认");
                        else if("3".equals(status))  al.add("待审批");
                        else if("4".equals(status))  al.add("审批退回");
                        else if("5".equals(status))  al.add("执行完成");
                        else if("6".equals(status))  al.add("审批通过");
                        else if("7".equals(status))  al.add("未执行");
                        else if("8".equals(status))  al.add("部分出运");
                        else if("A".equals(status))  al.add("待审批");
                        else if("B".equals(status))  al.add("审批退回");
                    }else{
                        al.add(al_Tmp2.get(25));							//25:rcd.getStatus(),
                    }
                    al.add(al_Tmp2.get(26));							//26:rcd.getRemark(),
                    al.add(al_Tmp2.get(27));							//27:rcd.getEx1(),
                    al.add(al_Tmp2.get(28));							//28:rcd.getEx2(),
                    al.add(al_Tmp2.get(29));							//29:rcd.getEx3(),
                    al.add(al_Tmp2.get(30));							//30:rcd.getEx4(),
                    al.add(al_Tmp2.get(31));							//31:rcd.getEx5(),
                    al.add(al_Tmp2.get(32));							//32:rcd.getEx6(),
                    al.add(al_Tmp2.get(33));							//33:rcd.getStfnam(),
                    al.add(al_Tmp2.get(34));							//34:rcd.getOrdernum(),
                    al.add(al_Tmp2.get(35));							//35:rcd.getRecamt(),
                    al.add(al_Tmp2.get(36));							//36:rcd.getRetamt(),
                    al.add(al_Tmp2.get(37));							//37:rcd.getRedamt()
                    al.add(al_Tmp2.get(38));							//38:rcd.getCompnum(),
                    al.add(al_Tmp2.get(39));							//39:rcd.getCreinsflag(),
                    al.add(al_Tmp2.get(40));							//40:rcd.getEx8(),
                    al.add(al_Tmp2.get(41));							//41:rcd.getEx9(),
                    al.add(al_Tmp2.get(42));							//42:rcd.getEx10(),
                    al.add(al_Tmp2.get(43));							//43:rcd.getEx11(),
                    al.add(al_Tmp2.get(44));							//44:rcd.getEx12(),
                    al.add(al_Tmp2.get(45));							//45:rcd.getPrepayrate(),
                    al.add(al_Tmp2.get(46));							//46:rcd.getFrecompnum(),
                    al.add(al_Tmp2.get(47));							//47:rcd.getFrecompname(),
                    al.add(al_Tmp2.get(48));							//48:rcd.getShipfee(),
                    al.add(al_Tmp2.get(49));							//49:rcd.getInsurefee(),
                    al.add(al_Tmp2.get(50));							//50:rcd.getOtherfee(),
                    al.add(al_Tmp2.get(51));							//51:rcd.getQuotnum(),
                    al.add(al_Tmp2.get(52));							//52:rcd.getOpertype(),
                    al.add(al_Tmp2.get(53));							//53:rcd.getRemindstate(),
                    al.add(al_Tmp2.get(54));		
                    al.add(al_Tmp2.get(55)); //c_sidemark
                    al.add(al_Tmp2.get(56)); //c_exrate
                    al.add(al_Tmp2.get(57)); //c_rmbamt
                    al.add(al_Tmp2.get(58)); //c_qualityterms
                    al.add(al_Tmp2.get(59)); //c_consiterms
                    al.add(al_Tmp2.get(60)); //c_exprterms
                    al.add(al_Tmp2.get(61)); //c_customterms1
                    al.add(al_Tmp2.get(62)); //c_customterms2
                    al.add(al_Tmp2.get(63)); //c_customterms3
                    al.add(al_Tmp2.get(64)); //c_customterms4
                    al.add(al_Tmp2.get(65)); //c_customterms5
                    al.add(al_Tmp2.get(66)); //c_simnam
                    al.add(al_Tmp2.get(67)); //c_compnam
                    al.add(al_Tmp2.get(68)); //c_consignee
                    al.add(al_Tmp2.get(69)); //c_nparty
                    al.add(al_Tmp2.get(70)); //c_tradetype
                    al.add(al_Tmp2.get(71)); //c_followmannam
                    al.add(al_Tmp2.get(72)); //c_conman
                    al.add(al_Tmp2.get(73)); //dzynam

                    al.add(al_Tmp2.get(74));//c_rmbamt                    
                    arraylist.add(al);
                }
                count++;
            }
        }catch(Exception ex){
            System.out.println(strSql);
            log.writeLog("ERROR", "", "", "SaleConSesBean", "getSalecontracth", ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
            throw new EJBException(error);
        }finally{
            try{
                dbManipulation.disConnect();
            }catch(Exception ex1){
            }
        }
        hm.put("partRecord",arraylist); //pager
        hm.put("allCount", String.valueOf(count)); //pager
        hm.put("columns",columns);
        
        return hm;  
    }
    	
}
