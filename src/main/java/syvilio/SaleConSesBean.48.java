package syvilio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;
import trade.baseinfo.TradeDocumentsPlan;

public class SaleConSesBean {
	static Logger log = new Logger();
	OptSesEJBBean optSesEJB = null;
	public void  addNewContractNew(String tenantID,String modNum,SaleContracthBean saleContracth,SaleCostcalculatorData costcalculatorData,Vector saleConDetail,Vector platemaking,Vector bk,Vector alert,HashMap paraMap,HashMap addrparamap){
		
		HashMap out = this.addOneSaleContracth(saleContracth, addrparamap);
		String contractnum = out.get("contractnum").toString().trim();
		String gesnum  = out.get("gesnum").toString().trim();
		SaveOneCostcalculator(contractnum,costcalculatorData);     
 		String clsnum  = out.get("clsnum").toString().trim();
		if(clsnum==null) clsnum = "";
		clsnum = clsnum.trim();
		
		String showclsnum = "";
		DBManipulation1 Db = null;
	      String strSql="";
		String quotnum = out.get("quotnum").toString().trim();
		if(quotnum==null)quotnum="";
		else quotnum = quotnum.trim();
		 try{
			 Db = new DBManipulation1("usr");
			 strSql="update tbt_quotationh set c_status='9' where c_quotnum='"+quotnum.replace("'","''")+"'";
			  Db.execUpdate(strSql);
			  
			  showclsnum=optSesEJB.getOptVal(tenantID, "CATEGORYGROUPFLAG");		      	 
		  }catch(Exception e){
	            e.printStackTrace();
	        }
	        finally{
	        	try{
	        		Db.disConnect();
	            }catch(Exception e){
	                e.printStackTrace();
	            }
	        }
		
		showclsnum = Utils.nullToDefault(showclsnum, "N"); //默认不显示
		if(!showclsnum.equals("Y")) clsnum = "";
		
		ArrayList conGesSeqno =new ArrayList();
		paraMap.put("tenantID",tenantID);
		paraMap.put("contractnum",contractnum);
		paraMap.put("selType","saled");
		conGesSeqno=getDelConDetailRecord(paraMap,saleConDetail);
		addContractDNew(tenantID,modNum,contractnum,saleConDetail,gesnum,clsnum,paraMap);
		if(platemaking!=null)SavePlanGatherBean(tenantID,contractnum,platemaking);
		if(bk!=null)UpdBomListBean(tenantID,contractnum,bk);
		if(alert!=null)SaveAlertsBean(tenantID,contractnum,alert);
		//为订单生单据,自动生成计划单.
		TradeDocumentsPlan tradePlan = new TradeDocumentsPlan();
		tradePlan.addPlan(tenantID,contractnum,"C");
		
		addOneOrderTrack(tenantID,contractnum,saleConDetail,conGesSeqno);
		actOneSaleOrderTrack(tenantID,contractnum,"add");
	}
          public HashMap getContractDNew(String dbURL,String contractnum,String[] colnum_sql,HashMap pageMSG)
          {

              HashMap hm =new HashMap();
               DBManipulation1 db =null;
               Vector vct=new Vector();
	       ArrayList al_Tmp = new ArrayList();
               ArrayList al_Tmp2 = new ArrayList();
	      //构建字段组
	      String colnum="c_seqno,";
	      int pageCount=10000;	      int pageIndex=1;
	      int count=0;
	      String strSql="";
	      try
	      {
		if(pageMSG!=null)
		{
		   pageCount=pageMSG.get("pageCount")==null ? 10000:("".equals(pageMSG.get("pageCount")) ? 10000:Integer.parseInt(pageMSG.get("pageCount").toString().trim()));
		   pageIndex=pageMSG.get("pageIndex")==null ? 1:("".equals(pageMSG.get("pageIndex")) ? 1:Integer.parseInt(pageMSG.get("pageIndex").toString().trim()));
		}
                   db=new DBManipulation1("usr",dbURL);
		   if(colnum_sql !=null)
		   {
			for(int i=0;i<colnum_sql.length;i++)
			{
				colnum+=colnum_sql[i]+",";
			}
		   }
		   if(colnum.lastIndexOf(",")!=-1)
		   {
			colnum=colnum.substring(0,colnum.lastIndexOf(","));
		   }
		String safeContractnum = contractnum == null ? null : contractnum.replace("'","''");
		strSql="select "+colnum+"  from tbt_salecontractd  where c_contractnum = '"+safeContractnum+"' order by c_orderid";
                 al_Tmp=db.execSQL(strSql,colnum_sql.length+1);
                 ArrayList al_Tmp3=new ArrayList();
		String strTmp="";
                 for(Iterator it=al_Tmp.iterator();it.hasNext();)
                 {
                     al_Tmp2 = (ArrayList)it.next();
		     if((count>=pageCount*(pageIndex-1))&&(count<pageCount*pageIndex))
		     {
			al_Tmp3=new ArrayList();
			al_Tmp3.add(al_Tmp2.get(0)==null?"":al_Tmp2.get(0).toString().trim());
			for(int i=0;i<colnum_sql.length;i++)
			{
				strTmp="";
				strTmp=al_Tmp2.get(i+1)==null?"":al_Tmp2.get(i+1).toString().trim();
				al_Tmp3.add(Utils.specialReal(strTmp));
			}
        		vct.add(al_Tmp3);
		    }
                    if((count+1)>=pageCount*pageIndex)
		    {
			break;
		    }
		    count+=1;
                 }

		strSql="select count(*)  from tbt_salecontractd  where c_contractnum = '"+safeContractnum+"';";
                 al_Tmp=db.execSQL(strSql,1);
                 for(Iterator it=al_Tmp.iterator();it.hasNext();)
                 {
                     al_Tmp2 = (ArrayList)it.next();
		     count=al_Tmp2.get(0)==null?0:Integer.parseInt(al_Tmp2.get(0).toString().trim());
                 }

	      }
	      catch(Exception ex)
	      {
			System.out.println("strSql="+strSql);
			log.writeLog("ERROR","","","SaleConSesBean","getContractDNew",ex.getMessage());
	                throw new EJBException(ex.getMessage());
	      }
			finally{
				try{
				 db.disConnect();
				}
				catch(Exception e)
				{
				}
                     }
		hm.put("vct",vct);
		hm.put("allCount",String.valueOf(count));
	      return hm;
          }
	public StringBuffer getOneContract(String dbURL,String modNum,String contractnum,String usr_id,String usrName)
	{
			   return getOneContract(dbURL,modNum,contractnum,usr_id,usrName,"","","");
	}
 
}
