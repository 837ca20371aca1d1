package syvilio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class SaleConSesBean{
	static Logger log = new Logger();
	OptSesEJBBean optSesEJB = null;
	/**
	 * 取得合同或报价单历史明细
	 */
	public HashMap getHistoryDetail(String tenantID,String[] colnum_sql,String modid,String where)
	{
		HashMap hm = new HashMap(); 
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = null;
		ArrayList al_Tmp2 = null;
		ArrayList arraylist = null;
		Vector vct = new Vector();
		
		String strSql = "select td.c_seqno,";
		String colnum = "";
		if(colnum_sql != null && colnum_sql.length > 0)
		{
			for(int i=0;i<colnum_sql.length;i++)
			{
				if(colnum_sql[i]!="''")
					colnum = colnum + "td." + colnum_sql[i] + ",";
				else
					colnum = colnum + colnum_sql[i] + ",";
			}
		}
		if(colnum!="")
		{
			colnum = colnum.substring(0, colnum.length()-1);
			
			int count = 0;
			try 
			{
				String precision = optSesEJB.getOptVal("","ITEMPRICEDECDIGITS");
				precision = Utils.nullToDefault(precision, "2");
				int precision1=Integer.parseInt(precision);
				
				dbManipulation = new DBManipulation1("usr",tenantID);
				if(modid.equals("C"))
					strSql = strSql + colnum + ",td.c_contractnum,th.c_createdate " 
							+ " from tbt_salecontractd td left join tbt_salecontracth th on td.c_contractnum = th.c_contractnum "
							+ where;
				else
				{
					colnum = colnum.replace("td.c_packpic", "1");
					strSql = strSql + colnum + ",td.c_quotnum from tbt_quotationd td " + where;
				}
				int lenth=0;
				if(modid.equals("C"))
					lenth=colnum_sql.length+3;
				else
					lenth=colnum_sql.length+2;
				al_Tmp = dbManipulation.execSQL(strSql,lenth);
				
				for(Iterator it = al_Tmp.iterator();it.hasNext();)
				{
					al_Tmp2 = (ArrayList) it.next();
					String strTmp = "";
					
					ArrayList al_Tmp3 = new ArrayList();
					
					al_Tmp3.add(al_Tmp2.get(0)==null ? "" : al_Tmp2.get(0).toString().trim());
					
					for(int i=0;i<colnum_sql.length;i++)
					{
						strTmp = al_Tmp2.get(i + 1)==null ? "" : al_Tmp2.get(i + 1).toString().trim();
						if(colnum_sql[i].equals("c_otherprice") || colnum_sql[i].equals("c_saleprice") 
								|| colnum_sql[i].equals("c_cost") || colnum_sql[i].equals("c_fobprice") || colnum_sql[i].equals("c_cnfprice") 
								|| colnum_sql[i].equals("c_cifprice") || colnum_sql[i].equals("c_amt") || colnum_sql[i].equals("c_costamt")
								|| colnum_sql[i].equals("c_costeprice") || colnum_sql[i].equals("c_fobamt") || colnum_sql[i].equals("c_cifamt")
								|| colnum_sql[i].equals("c_cnfamt")
								|| colnum_sql[i].equals("c_price") || colnum_sql[i].equals("c_originalprice") 
								)
						{
							if(strTmp==null||strTmp.equals("")||strTmp.equals("OE-8"))
								strTmp="0.00";
							strTmp = Utils.specialChar(strTmp);
							BigDecimal bigcost=new BigDecimal(strTmp);
							bigcost=bigcost.setScale(precision1,5);
							al_Tmp3.add(bigcost);
						}
						else
							al_Tmp3.add(Utils.specialReal(strTmp));
					}
					if(modid.equals("C"))
					{
						al_Tmp3.add(al_Tmp2.get(colnum_sql.length + 1)==null ? "" : al_Tmp2.get(colnum_sql.length + 1).toString().trim());
						al_Tmp3.add(al_Tmp2.get(colnum_sql.length + 2)==null ? "" : al_Tmp2.get(colnum_sql.length + 2).toString().trim());
					}
					else
						al_Tmp3.add(al_Tmp2.get(colnum_sql.length + 1)==null ? "" : al_Tmp2.get(colnum_sql.length + 1).toString().trim());
					
					vct.add(al_Tmp3);
					count++;
				}
			}
			catch(Exception onfex) 
			{
				System.out.println("SaleConSesBean-->getHistoryDetail-->strSql="+strSql);
				String error = codsetf.ExceptionHandle.exceptionHandle(3,onfex.getMessage());
				log.writeLog("ERROR", "", "", "SaleConSesBean", "getHistoryDetail", onfex.getMessage());
				throw new EJBException(error);
			}
			finally
			{
				try
				{
					dbManipulation.disConnect();
				}
				catch(Exception ex1)
				{
					
				}
			}
			hm.put("vct", vct);
			hm.put("allCount", String.valueOf(count));
			
			return hm;
		}
		else
			return null;
	}
	
	/**
	 * 取历史明细，clsnum 为空
	 */
	public StringBuffer dogetHistoryDetail(String tenantID,String seqno,String modid,String billno,String modNum) 
	{	
		return dogetHistoryDetail(tenantID,seqno,modid,billno,modNum,"");
	}
}
