package syvilio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;

import enterepusr.EntUsrSesBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class SaleConSesBean {
    static Logger log = new Logger();
    OptSesEJBBean optSesEJB = null;
    EntUsrSesBean entUsrSes = null;
    private String tenantID = "";
    
    public HashMap getNoContraGes(String bdate,String edate,String geslev,String state,String stfnum,String dptcod,int pageCount, int pageIndex) 
    {
        HashMap hm                = new HashMap();
        DBManipulation1 dbManipulation    = null;
        ArrayList arraylist                = new ArrayList();
        ArrayList al_Tmp                = new ArrayList();
        ArrayList al_Tmp2                = new ArrayList();
        String strSql ="";
        String strSqlCount ="";
        String strcolumns = "";
        int count = 0;
        String countAll = "0";
       
        try
        {
        	dbManipulation = new DBManipulation1("usr");
            
            if(geslev==null)
               { geslev="";}
            else
               { geslev=geslev.trim();}
            if("".equals(geslev))
               { geslev="%";}
            
            strSql = "select top " + pageCount + " start at " + (pageCount*(pageIndex-1)+1)
            		+ " gd.c_gesnum,gd.c_gesnam,gd.c_contel,gd.c_tratel,gd.c_eml,"+
			"gd.c_conman from tba_gescod gd where gd.c_gesnum not in (select th.c_gesnum "+
			"from  tbt_salecontracth th where th.c_subdate between '"+Utils.pasteStr(bdate)+"' and '"+Utils.pasteStr(edate)+"' "+
			" and th.c_status in ('2','5','6','8')) and isnull(gd.c_gesprop,'') != 'S' and gd.c_geslev like '"+Utils.pasteStr(geslev)+"'";
            
            strSqlCount = "select count(*) from tba_gescod gd where gd.c_gesnum not in (select th.c_gesnum from tbt_salecontracth th where th.c_subdate between '"+Utils.pasteStr(bdate)+"' and '"+Utils.pasteStr(edate)+"' "+
			" and th.c_status in ('2','5','6','8')) and isnull(gd.c_gesprop,'') != 'S' and gd.c_geslev like '"+Utils.pasteStr(geslev)+"'";
            
            //如果是管理，取出所有未成单直接客户
            if(state.equals("S"))
            {
            	//未指定所属人员的直接客户，公海权限才能查阅
            	if("ENTSOFT_PUBLIC".equals(stfnum))
            	{
            		strSql += " and c_lastdiscarddate is not null and (c_adoptusr is null or c_adoptusr='') ";
            		strSqlCount += " and c_lastdiscarddate is not null and (c_adoptusr is null or c_adoptusr='') ";
            	}            	
            }
            else if(state.equals("D"))//如果是领导，取出所有下属负责的客户
            {
            	String strsftnum = entUsrSes.getStfStrByMoreDptnum(tenantID, dptcod);
            	if("".equals(strsftnum))
            	{
            		strsftnum = "'" + Utils.pasteStr(stfnum) + "'";
            	}else if(strsftnum.indexOf("'" + Utils.pasteStr(stfnum) + "'") == -1)
            	{
            		strsftnum += ",'" + Utils.pasteStr(stfnum) + "'";
            	}
            	strSql += " and c_gesnum in (select c_gesnum from tba_usrges where c_hismrk='Y' and "+
            			 " c_stfnum in ( "+strsftnum+")) ";
            	strSqlCount += " and c_gesnum in (select c_gesnum from tba_usrges where c_hismrk='Y' and "+
            		     " c_stfnum in ( "+strsftnum+")) ";
            }
            else//否则 只取出自己负责客户的联系人和公海客户
            {
            	//未指定所属人员的直接客户，公海权限才能查阅
            	if("ENTSOFT_PUBLIC".equals(stfnum))
            	{
            		strSql += " and c_lastdiscarddate is not null and (c_adoptusr is null or c_adoptusr='') ";
            		strSqlCount += " and c_lastdiscarddate is not null and (c_adoptusr is null or c_adoptusr='') ";
            	}else
            	{
            		strSql += " and c_gesnum in (select c_gesnum from tba_usrges where c_hismrk='Y' and c_stfnum='"+Utils.pasteStr(stfnum)+"')  ";
            		strSqlCount += " and c_gesnum in (select c_gesnum from tba_usrges where c_hismrk='Y' and c_stfnum='"+Utils.pasteStr(stfnum)+"')  ";
            	}
            }
            
            al_Tmp       = dbManipulation.execSQL(strSql, 6);            
            Iterator it1 = al_Tmp.iterator();
        
            while(it1.hasNext()) 
            {
                ArrayList al     = new ArrayList();
                al_Tmp2         = (ArrayList)it1.next();
                
                al.add(al_Tmp2.get(0));                
                al.add(al_Tmp2.get(1));
                al.add(al_Tmp2.get(2));
                al.add(al_Tmp2.get(3));
                al.add(al_Tmp2.get(4));
                al.add(al_Tmp2.get(5));
               
                arraylist.add(al);
                count++;
            }
            
            al_Tmp       = dbManipulation.execSQL(strSqlCount, 1);
            it1 	 = al_Tmp.iterator();
            if(it1.hasNext()) 
            {
                al_Tmp2      = (ArrayList)it1.next();
                countAll     = al_Tmp2.get(0).toString().trim();
            }
            
            strcolumns = "gesnum,gesnam,contel,tratel,eml,conman ";
            
            hm.put("Record",arraylist);
            hm.put("allCount",countAll);
            hm.put("columns",strcolumns);
            
        }
        catch ( Exception ex ) 
        {
        	System.out.println("strSql="+strSql);
            log.writeLog("ERROR","","","SaleConSesBean","getNoContraGes",ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
        } 
        finally 
        {
            try 
            {
                dbManipulation.disConnect();
            } catch (Exception e) 
            {}
        }
        return hm;
    }
    
    	public HashMap getContractApprove(String strappman,String strwhere)
    	{
        HashMap hm               = new HashMap();
        DBManipulation1 dbManipulation = null;
        ArrayList arraylist        = new ArrayList();
        ArrayList al_Tmp         = new ArrayList();
        ArrayList al_Tmp2        = new ArrayList();
        String strSql             	="";
        int count                 =0;
        
        try
        {
        	dbManipulation = new DBManipulation1("usr");
            strSql        ="select sh.c_contractnum,sh.c_gesnum,sh.c_gesnam,sh.c_stfnum,sh.c_stfnam,sh.c_subdate,sh.c_shipdate,sh.c_paymode,sh.c_priceterms,sh.c_amt,sh.c_cursys,tm.c_flowcode,if(isnull(tm.c_dptcod,'')<>'') then String(tm.c_tacheseqno)+'*'+tm.c_dptcod else String(tm.c_tacheseqno) endif,tm.c_tachename,tm.c_pendingappman,tm.c_movemsg,tm.c_appstatus,tw.c_appurl,tm.c_referdate,tm.c_flownum,tm.c_flowflag from DBA.tbt_salecontracth as sh," +
                            "DBA.tbt_tradeflowmove as tm,DBA.tbt_tradeflowreg as tw where isnull(sh.c_status,'')<>'0'" +
                            " and tm.c_flowcode=tw.c_flowcode and sh.c_contractnum=tm.c_billno " +
                            "and tm.c_flowcode='contractflow' and isnull(tm.c_flowflag,'')<>2 " +
                            "and (tm.c_pendingappman like '"+Utils.pasteStr(strappman)+"' or tm.c_pendingappman like '"+Utils.pasteStr(strappman)+",%'" +
                                    " or tm.c_pendingappman like '%,"+Utils.pasteStr(strappman)+",%' or tm.c_pendingappman like '%,"+Utils.pasteStr(strappman)+"') "+strwhere;
            al_Tmp       = dbManipulation.execSQL(strSql, 21);
            Iterator it1 = al_Tmp.iterator();
            
            while(it1.hasNext()) 
            {
                ArrayList al     = new ArrayList();
                al_Tmp2         = (ArrayList)it1.next();
                
                al.add(al_Tmp2.get(0));
                al.add(al_Tmp2.get(1));
                al.add(al_Tmp2.get(2));
                al.add(al_Tmp2.get(3));
                al.add(al_Tmp2.get(4));
                al.add(al_Tmp2.get(5));
                al.add(al_Tmp2.get(6));
                al.add(al_Tmp2.get(7));
                al.add(al_Tmp2.get(8));
                al.add(al_Tmp2.get(9));
                al.add(al_Tmp2.get(10));
                al.add(al_Tmp2.get(11));
                al.add(al_Tmp2.get(12));
                al.add(al_Tmp2.get(13));
                al.add(al_Tmp2.get(14));
                al.add(al_Tmp2.get(15));
                al.add(al_Tmp2.get(16));
                al.add(al_Tmp2.get(17));
                al.add(al_Tmp2.get(18));
                al.add(al_Tmp2.get(19));
                al.add(al_Tmp2.get(20));
                arraylist.add(al);
                count++;
            }
            
        }
        catch ( Exception ex )
        {
            System.out.println("出现异常：syvilio getContractApprove():"+ex.getMessage());
            throw new EJBException(ex.getMessage());
        }
        finally {
            try 
            {
                dbManipulation.disConnect();
            } catch (Exception e) 
            {}
        }
        hm.put("partRecord",arraylist);
        hm.put("allCount",String.valueOf(count));
        
        return hm;
    }
    
    public ArrayList getGodcod(String clsnum,String gesnum)
    {
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        ArrayList arraylist = new ArrayList();
        try
        {
        	dbManipulation = new DBManipulation1("usr");
            String strhe="";
            strhe = optSesEJB.getOptVal("" ,"GOODSCOMPOSITOR");
            if(strhe==null)
                { strhe="C";}
            else
                {strhe=strhe.trim();}
            
            String strSql = "select c_goonum,c_clsnum,c_goonam,c_goodes,c_basunt,c_othunt,c_hlpmrk,c_barcod,c_goothncls,c_lenrat,c_refpurpri,c_refsalpri,c_gooimg,c_drwnum,c_perwgh,c_pervol,c_wllthn,c_pubdifmin,c_pubdifmax," +
            		  "c_ratval,c_qlyprt,c_mrk,c_credat,c_upddat,c_creman,c_updman,c_ex1,c_ex2,c_ex3,c_ex4,c_ex5,c_ex6,c_ex7,c_ex8,c_ex9,c_ex10,c_ex11,c_ex12,c_ex13,c_ex14,c_ex15,c_ex16,c_ex17,c_ex18,c_ex19,c_ex20,c_ex22 from tba_goocod where c_clsnum='" + Utils.pasteStr(clsnum) + "'";
            if("C".equals(strhe))
            {
                strSql += " order by c_goonum";
            }
            else if("N".equals(strhe))           
                strSql += " order by c_goonam";

            al_Tmp = dbManipulation.execSQL(strSql, 47);
            Iterator it1 = al_Tmp.iterator();

            while(it1.hasNext()) 
            {
                al_Tmp2 = (ArrayList)it1.next();
                arraylist.add(al_Tmp2);
            }
        }
        catch(Exception ex)
        {
            log.writeLog("ERROR","","","Stockindepot","getStockindfee()",ex.getMessage());
            String error =ExceptionHandle.exceptionHandle(3, ex.getMessage());
            System.out.println("Stockindepot-->getStockindfee():" + error);
        }
        finally 
        {
            try
            {
                dbManipulation.disConnect();
            } 
            catch (Exception e) 
            {}
        }
        return arraylist;
    }
    
    public HashMap getordcolsstf(String bdate,String edate,String dptcod)
    {
        return getordcolsstf(bdate,edate,dptcod,"","");
    }
    
    public HashMap getordcolsstf(String bdate,String edate,String dptcod,String strkey,String strord) 
    {
        return getordcolsstf(bdate,edate,dptcod,strkey,strord,"");
    }
    
    public HashMap getordcolsgod(String strtype,String bdate,String edate,String deptnum,String stfnum,String gesnum,String clsnum)
    {
        return getordcolsgod(strtype,bdate,edate,deptnum,stfnum,gesnum,clsnum,"","","");
    }
    
    public HashMap getordcolsgod(String strtype,String bdate,String edate,String deptnum,String stfnum,String gesnum,String clsnum,String search,String strkey,String strord)
    {
        return getordcolsgod(strtype,bdate,edate,deptnum,stfnum,gesnum,clsnum,search,strkey,strord,"");
    }
    
    public HashMap getsalcolsgod(String strtype,String bdate,String edate,String deptnum,String stfnum,String gesnum,String clsnum)
    {
        return getsalcolsgod(strtype,bdate,edate,deptnum,stfnum,gesnum,clsnum,"","","");
    }
    
    public HashMap getsalcolsgod(String strtype,String bdate,String edate,String deptnum,String stfnum,String gesnum,String clsnum,String search,String strkey,String strord)
    {
        return getsalcolsgod(strtype,bdate,edate,deptnum,stfnum,gesnum,clsnum,search,strkey,strord,"");
    }
    
    public HashMap getProportionConstrue(String bdate,String edate,String deptnum,String datasource)throws EJBException 
    {
        HashMap hm                	= new HashMap();
        DBManipulation1 dbManipulation  = null;
        ArrayList arraylist         	= new ArrayList();
        ArrayList al_Tmp            	= new ArrayList();
        ArrayList al_Tmp2           	= new ArrayList();
        String strSql               	="";
        StringBuffer strbufSql      	=new StringBuffer("");
        double count                = 0;
        double totalCount           = 0;
        String strbdate             ="";
        String stredate             ="";
        String deptnum_sql          ="";
        String groupby_sql          ="";
        String date_sql             ="";
        
        try
        {
        	dbManipulation = new DBManipulation1("usr");
            if(bdate==null)
                { strbdate="";}
            else
                {strbdate=bdate.trim();}

            if(edate==null)
                { stredate="";}
            else
                {stredate=edate.trim();}
            
            if("".equals(strbdate))
                { strbdate="1900-01-01";}
            
            if("".equals(stredate))
                { stredate="3000-01-01";}
            
            if(deptnum!=null && !"".equalsIgnoreCase(deptnum.trim()))
            	deptnum_sql="\tand stf.c_dptnum like '%"+Utils.pasteStr(deptnum)+"%'";

            count=new Integer(datasource).intValue();
            groupby_sql="  group by stf.c_stfnam";
            
            // 合同
            if(count==1) 
            {
                date_sql="  and sah.c_subdate between '"+Utils.pasteStr(strbdate)+"' and '"+Utils.pasteStr(stredate)+"'";
                strbufSql.append("select stf.c_stfnam,sum(sah.c_amt) from DBA.tbt_salecontracth as sah,DBA.ta_stfcod as stf " +
                    "where sah.c_status in ('2','5','6') and sah.c_stfnam=stf.c_stfnam ");
                strbufSql.append(date_sql);
                strbufSql.append(deptnum_sql);
                strbufSql.append(groupby_sql);
            }
            
            // 出运
            if(count==2)
            {
                date_sql="  and shp.c_exportdate between '"+Utils.pasteStr(strbdate)+"' and '"+Utils.pasteStr(stredate)+"'";
                strbufSql.append("select stf.c_stfnam,sum(shp.c_lcamt) from DBA.tbt_shipmenth as shp,DBA.ta_stfcod as stf " +
                        "where shp.c_status in ('2','5','6') " +
                        "and shp.c_stfnam=stf.c_stfnam ");
                strbufSql.append(date_sql);
                strbufSql.append(deptnum_sql);
                strbufSql.append(groupby_sql);
            }
            
            // 回款
            if(count==3)
            {
                date_sql="  and gag.c_gadate between '"+Utils.pasteStr(strbdate)+"' and '"+Utils.pasteStr(stredate)+"'";
                strbufSql.append("select stf.c_stfnam,sum(gag.c_amt) from DBA.tbt_gathering as gag,DBA.ta_stfcod as stf " +
                        ", DBA.tbt_shipmenth as shp " +
                        "where shp.c_status in ('2','5','6') " +
                        "and shp.c_stfnam=stf.c_stfnam and gag.c_billno=shp.c_shipmentnum");
                strbufSql.append(date_sql);
                strbufSql.append(deptnum_sql);
                strbufSql.append(groupby_sql);
            }
            
            strSql = strbufSql.toString();
            try
            {
                al_Tmp    = dbManipulation.execSQL(strSql, 2);
            }
            catch (Exception e) 
            {
                e.printStackTrace();
            }
            Iterator it1 = al_Tmp.iterator();
            while(it1.hasNext()) 
            {
                ArrayList al  = new ArrayList();
                al_Tmp2         = (ArrayList)it1.next();

                al.add(al_Tmp2.get(0));
                al.add(al_Tmp2.get(1));
                count=new Double(al_Tmp2.get(1).toString()).doubleValue();
                totalCount=totalCount+count;
                arraylist.add(al);
            }
            hm.put("Record",arraylist);
            hm.put("totalCount",new Double(totalCount));
        }
        catch(Exception ex) 
        {
            log.writeLog("ERROR","","","SaleConSesBean","getProportionConstrue()",ex.getMessage());
            String error =ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
        }
        finally 
        {
            try 
            {
                dbManipulation.disConnect();
            } catch (Exception e) 
            {}
        }
        return hm;
    }
    
    public HashMap getCycConstrue(String bdate1,String edate1,String bdate2,String edate2,String deptnum,String datasource)throws EJBException 
    {
    
        return getCycConstrue(bdate1,edate1,bdate2,edate2,deptnum,datasource,"");
    }
    
    
}
