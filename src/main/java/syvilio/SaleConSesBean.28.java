package syvilio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class SaleConSesBean  {
	static Logger log = new Logger();
	OptSesEJBBean optSesEJB = null;

	/**
	 * Compares totals per staff, customer or goods name over two date ranges. Record1 holds the
	 * first range, Record2 the second; every name found in either range appears in both lists.
	 */
	public HashMap getCycConstrue(String bdate1, String edate1, String bdate2,String edate2, String deptnum,String datasource ,String summaryType) throws EJBException 
	{
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;
		
		ArrayList arraylist1 = new ArrayList(); 
		ArrayList arraylist2 = new ArrayList(); 
		
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		
		ArrayList al_Tmp_2 = new ArrayList();
		ArrayList al_Tmp_3 = new ArrayList();
		ArrayList al_Tmp2_2 = new ArrayList();
		ArrayList name_list =new ArrayList();
		
		String strSql1 = "";
		StringBuffer strbufSql1 = new StringBuffer("");
		String strSql2 = "";
		StringBuffer strbufSql2 = new StringBuffer("");
		String strSql3 = "";
		StringBuffer strnames = new  StringBuffer("");
		
		double count = 0;
		String strbdate1 = "";
		String stredate1 = "";
		String strbdate2 = "";
		String stredate2 = "";
		String deptnum_sql = "";
		String date_sql1 = "";
		String date_sql2 = "";
		String date_sql3 = "";
		
		double fhContD = 0.0;
		double fhAmtD = 0.0;
		double rmbamtD = 0.0;
		try {
			dbManipulation = new DBManipulation1("usr");

			if (bdate1 == null) {
				strbdate1 = "";
			} else {
				strbdate1 = bdate1.trim().replace("'", "''");
			}
			if (edate1 == null) {
				stredate1 = "";
			} else {
				stredate1 = edate1.trim().replace("'", "''");
			}
			if ("".equals(strbdate1)) {
				strbdate1 = "1900-01-01";
			}

			if ("".equals(stredate1)) {
				stredate1 = "3000-01-01";
			}
			if (bdate2 == null) {
				strbdate2 = "";
			} else {
				strbdate2 = bdate2.trim().replace("'", "''");
			}
			if (edate2 == null) {
				stredate2 = "";
			} else {
				stredate2 = edate2.trim().replace("'", "''");
			}
			if ("".equals(strbdate2)) {
				strbdate2 = "1900-01-01";
			}
			if ("".equals(stredate2)) {
				stredate2 = "3000-01-01";
			}
			summaryType = Utils.nullToDefault(summaryType, "S");
			String precision = optSesEJB.getOptVal("","ITEMPRICEDECDIGITS");
			precision = Utils.nullToDefault(precision,"2");
			int precision1 = Integer.parseInt(precision);
			String str = "#.";
			for (int j = 0; j < precision1; j++)
				str += "#";
			DecimalFormat format = new DecimalFormat(str);
			
			
			if (deptnum == null  || "".equalsIgnoreCase(deptnum.trim())){
				deptnum_sql = "";
	        }else{
	        	deptnum_sql = "\tand stf.c_dptnum like '%"+deptnum.replace("'", "''")+"%'"; 
	        }
			

			
			
			count = new Integer(datasource).intValue();
			if(summaryType.equals("S"))
			{
				if(count==1){
					date_sql1 = "  and sah.c_subdate between '" + strbdate1 + "' and '"+ stredate1 + "'";
			        strbufSql1.append("select stf.c_stfnam,sum(sah.c_amt) from DBA.tbt_salecontracth as sah,DBA.ta_stfcod as stf where sah.c_status in ('2','5','6') and sah.c_stfnam=stf.c_stfnam ");
			        strbufSql1.append(date_sql1);
			        strbufSql1.append(deptnum_sql);
			        strbufSql1.append("  group by stf.c_stfnam ");
			        strbufSql1.append("  having sum(sah.c_amt)>0.0 ORDER BY stf.c_stfnam");
			        
			        date_sql2 = "  and sah.c_subdate between '" + strbdate2 + "' and '"+ stredate2 + "'";
					strbufSql2.append("select stf.c_stfnam,sum(sah.c_amt) from DBA.tbt_salecontracth as sah,DBA.ta_stfcod as stf where sah.c_status in ('2','5','6') and sah.c_stfnam=stf.c_stfnam ");
					strbufSql2.append(date_sql2);
					strbufSql2.append(deptnum_sql);
					strbufSql2.append("  group by stf.c_stfnam ");
					strbufSql2.append("  having sum(sah.c_amt)>0.0 ORDER BY stf.c_stfnam");
					
					date_sql3 = "  and ((sah.c_subdate between '" + strbdate1 + "' and '"+ stredate1 + "') "+ "or (sah.c_subdate between '" + strbdate2 + "' and '"+ stredate2 + "'))";
					strnames.append("select stf.c_stfnam from DBA.tbt_salecontracth as sah,DBA.ta_stfcod as stf where sah.c_status in ('2','5','6') and sah.c_stfnam=stf.c_stfnam ");
					strnames.append(date_sql3);
					strnames.append(deptnum_sql);
					strnames.append("  group by stf.c_stfnam ");
					strnames.append("  having sum(sah.c_amt)>0.0 ORDER BY stf.c_stfnam");
			        
				}
				if(count==2){
					date_sql1 = "  and shp.c_exportdate between '" + strbdate1 + "' and '"+ stredate1 + "'";
	                strbufSql1.append("select stf.c_stfnam,sum(shp.c_lcamt) from DBA.tbt_shipmenth as shp,DBA.ta_stfcod as stf where shp.c_status in ('2','5','6') and shp.c_stfnam=stf.c_stfnam ");
	                strbufSql1.append(date_sql1);
	                strbufSql1.append(deptnum_sql);
					strbufSql1.append("  group by stf.c_stfnam ");
					strbufSql1.append("  having sum(shp.c_lcamt)>0.0 ORDER BY stf.c_stfnam");
					
					date_sql2 = "  and shp.c_exportdate between '" + strbdate2 + "' and '"+ stredate2 + "'";
					strbufSql2.append("select stf.c_stfnam,sum(shp.c_lcamt) from DBA.tbt_shipmenth as shp,DBA.ta_stfcod as stf where shp.c_status in ('2','5','6') and shp.c_stfnam=stf.c_stfnam ");
					strbufSql2.append(date_sql2);
					strbufSql2.append(deptnum_sql);
					strbufSql2.append("  group by stf.c_stfnam ");
					strbufSql2.append("  having sum(shp.c_lcamt)>0.0 ORDER BY stf.c_stfnam");
					
					date_sql3 = "  and ((shp.c_exportdate between '" + strbdate1 + "' and '"+ stredate1 + "') "+ "or (shp.c_exportdate between '" + strbdate2 + "' and '"+ stredate2 + "'))";
					strnames.append("select stf.c_stfnam from DBA.tbt_shipmenth as shp,DBA.ta_stfcod as stf where shp.c_status in ('2','5','6') and shp.c_stfnam=stf.c_stfnam ");
					strnames.append(date_sql3);
					strnames.append(deptnum_sql);
					strnames.append("  group by stf.c_stfnam ");
					strnames.append("  having sum(shp.c_amt)>0.0 ORDER BY stf.c_stfnam");
	                
				}
				if(count==3){
				    date_sql1 = "  and gag.c_gadate between '" + strbdate1 + "' and '"+ stredate1 + "'";
				    strbufSql1.append("select stf.c_stfnam,sum(gag.c_amt) from DBA.tbt_gathering as gag,DBA.ta_stfcod as stf , DBA.tbt_shipmenth as shp where shp.c_status in ('2','5','6') and shp.c_stfnam=stf.c_stfnam and gag.c_billno=shp.c_shipmentnum");
				    strbufSql1.append(date_sql1);
				    strbufSql1.append(deptnum_sql);
					strbufSql1.append("  group by stf.c_stfnam ");
					strbufSql1.append("  having sum(gag.c_amt)>0.0  ORDER BY stf.c_stfnam");
					
					date_sql2 = "  and gag.c_gadate between '" + strbdate2 + "' and '"+ stredate2 + "'";
					strbufSql2.append("select stf.c_stfnam,sum(gag.c_amt) from DBA.tbt_gathering as gag,DBA.ta_stfcod as stf , DBA.tbt_shipmenth as shp where shp.c_status in ('2','5','6') and shp.c_stfnam=stf.c_stfnam and gag.c_billno=shp.c_shipmentnum");
					strbufSql2.append(date_sql2);
					strbufSql2.append(deptnum_sql);
					strbufSql2.append("  group by stf.c_stfnam ");
					strbufSql2.append("  having sum(gag.c_amt)>0.0  ORDER BY stf.c_stfnam");
					
					date_sql3 = "  and ((gag.c_gadate between '" + strbdate1 + "' and '"+ stredate1 + "') "+ "or (gag.c_gadate between '" + strbdate2 + "' and '"+ stredate2 + "'))";
					strnames.append("select stf.c_stfnam from DBA.tbt_gathering as gag,DBA.ta_stfcod as stf , DBA.tbt_shipmenth as shp where shp.c_status in ('2','5','6') and shp.c_stfnam=stf.c_stfnam and gag.c_billno=shp.c_shipmentnum");
					strnames.append(date_sql3);
					strnames.append(deptnum_sql);
					strnames.append("  group by stf.c_stfnam ");
					strnames.append("  having sum(gag.c_amt)>0.0 ORDER BY stf.c_stfnam");
					
		        }
			}
			else if(summaryType.equals("C"))
			{
				if(count==1){
					date_sql1 = "  and sah.c_subdate between '" + strbdate1 + "' and '"+ stredate1 + "'";
			        strbufSql1.append("select sah.c_gesnam,sum(sah.c_amt) ");
			        strbufSql1.append(" from DBA.tbt_salecontracth as sah,DBA.ta_stfcod as stf where sah.c_stfnam=stf.c_stfnam and sah.c_status in ('2','5','6')");
			        strbufSql1.append(date_sql1);
			        strbufSql1.append(deptnum_sql);
			        strbufSql1.append("  group by sah.c_gesnam ");
			        strbufSql1.append("  having sum(sah.c_amt)>0.0 ORDER BY sah.c_gesnam");
			        
			        date_sql2 = "  and sah.c_subdate between '" + strbdate2 + "' and '"+ stredate2 + "'";
					strbufSql2.append("select sah.c_gesnam,sum(sah.c_amt) ");
					strbufSql2.append(" from DBA.tbt_salecontracth as sah,DBA.ta_stfcod as stf where sah.c_stfnam=stf.c_stfnam and sah.c_status in ('2','5','6')");
					strbufSql2.append(date_sql2);
					strbufSql2.append(deptnum_sql);
					strbufSql2.append("  group by sah.c_gesnam ");
					strbufSql2.append("  having sum(sah.c_amt)>0.0 ORDER BY sah.c_gesnam");
					
					date_sql3 = "  and ((sah.c_subdate between '" + strbdate1 + "' and '"+ stredate1 + "') "+ "or (sah.c_subdate between '" + strbdate2 + "' and '"+ stredate2 + "'))";
					strnames.append("select sah.c_gesnam ");
					strnames.append(" from DBA.tbt_salecontracth as sah,DBA.ta_stfcod as stf where sah.c_stfnam=stf.c_stfnam and sah.c_status in ('2','5','6')");
					strnames.append(date_sql3);
					strnames.append(deptnum_sql);
					strnames.append("  group by sah.c_gesnam ");
					strnames.append("  having sum(sah.c_amt)>0.0 ORDER BY sah.c_gesnam");
				}
				if(count==2){
					date_sql1 = "  and shp.c_exportdate between '" + strbdate1 + "' and '"+ stredate1 + "'";
					strbufSql1.append("select sh.c_gesnam,sum(shp.c_lcamt) ");
					strbufSql1.append(" from DBA.tbt_shipmenth as shp,DBA.tbt_salecontracth as sh,DBA.ta_stfcod as stf where shp.c_status in ('2','5','6') and shp.c_shipmentnum=sh.c_contractnum  and  shp.c_stfnam=stf.c_stfnam");
					strbufSql1.append(date_sql1);
					strbufSql1.append(deptnum_sql);
					strbufSql1.append("  group by sh.c_gesnam ");
					strbufSql1.append("  having sum(shp.c_lcamt)>0.0 ORDER BY sh.c_gesnam");
					
					date_sql2 = "  and shp.c_exportdate between '" + strbdate2 + "' and '"+ stredate2 + "'";
					strbufSql2.append("select sh.c_gesnam,sum(shp.c_lcamt) ");
					strbufSql2.append(" from DBA.tbt_shipmenth as shp,DBA.tbt_salecontracth as sh,DBA.ta_stfcod as stf where shp.c_status in ('2','5','6') and shp.c_shipmentnum=sh.c_contractnum and  shp.c_stfnam=stf.c_stfnam ");
					strbufSql2.append(date_sql2);
					strbufSql2.append(deptnum_sql);
					strbufSql2.append("  group by sh.c_gesnam ");
					strbufSql2.append("  having sum(shp.c_lcamt)>0.0 ORDER BY sh.c_gesnam");
					
					date_sql3 = "  and ((shp.c_exportdate between '" + strbdate1 + "' and '"+ stredate1 + "') "+ "or (shp.c_exportdate between '" + strbdate2 + "' and '"+ stredate2 + "'))";
					strnames.append("select sh.c_gesnam ");
					strnames.append(" from DBA.tbt_shipmenth as shp,DBA.tbt_salecontracth as sh,DBA.ta_stfcod as stf where shp.c_status in ('2','5','6') and shp.c_shipmentnum=sh.c_contractnum and  shp.c_stfnam=stf.c_stfnam ");
					strnames.append(date_sql3);
					strnames.append(deptnum_sql);
					strnames.append("  group by sh.c_gesnam ");
					strnames.append("  having sum(shp.c_lcamt)>0.0 ORDER BY sh.c_gesnam");
	                
				}
				if(count==3){					
					date_sql1 = "  and gag.c_gadate between '" + strbdate1 + "' and '"+ stredate1 + "'";
					strbufSql1.append("select sah.c_gesnam,sum(gag.c_amt) ");
					strbufSql1.append(" from DBA.tbt_gathering as gag,DBA.tbt_salecontracth as sah,DBA.tbt_shipmenth as sth,DBA.ta_stfcod as stf where sth.c_status in ('2','5','6') and gag.c_contractnum=sah.c_contractnum  and sah.c_contractnum=sth.c_contractnum and  sth.c_stfnam=stf.c_stfnam");
					strbufSql1.append(date_sql1);
					strbufSql1.append(deptnum_sql);
					strbufSql1.append("  group by sah.c_gesnam ");
					strbufSql1.append("  having sum(gag.c_amt)>0.0  ORDER BY sah.c_gesnam");					
					
					date_sql2 = "  and gag.c_gadate between '" + strbdate2 + "' and '"+ stredate2 + "'";
					strbufSql2.append("select sah.c_gesnam,sum(gag.c_amt) ");
					strbufSql2.append(" from DBA.tbt_gathering as gag,DBA.tbt_salecontracth as sah,DBA.tbt_shipmenth as sth,DBA.ta_stfcod as stf where sth.c_status in ('2','5','6') and gag.c_contractnum=sah.c_contractnum  and sah.c_contractnum=sth.c_contractnum and  sth.c_stfnam=stf.c_stfnam");
					strbufSql2.append(date_sql2);
					strbufSql2.append(deptnum_sql);
					strbufSql2.append("  group by sah.c_gesnam ");
					strbufSql2.append("  having sum(gag.c_amt)>0.0  ORDER BY sah.c_gesnam");	
					
					date_sql3 = "  and ((gag.c_gadate between '" + strbdate1 + "' and '"+ stredate1 + "') "+ "or (gag.c_gadate between '" + strbdate2 + "' and '"+ stredate2 + "'))";
					strnames.append("select sah.c_gesnam ");
					strnames.append(" from DBA.tbt_gathering as gag,DBA.tbt_salecontracth as sah,DBA.tbt_shipmenth as sth,DBA.ta_stfcod as stf where sth.c_status in ('2','5','6') and gag.c_contractnum=sah.c_contractnum  and sah.c_contractnum=sth.c_contractnum and  sth.c_stfnam=stf.c_stfnam");
					strnames.append(date_sql3);
					strnames.append(deptnum_sql);
					strnames.append("  group by sah.c_gesnam ");
					strnames.append("  having sum(gag.c_amt)>0.0 ORDER BY sah.c_gesnam");
		        }
			}
			else if(summaryType.equals("P"))
			{
				if(count==1){
					date_sql1 = "  and sah.c_subdate between '" + strbdate1 + "' and '"+ stredate1 + "'";
			        strbufSql1.append("select gd.c_goonam,sum(sah.c_amt) ");
			        strbufSql1.append(" from DBA.tbt_salecontracth as sah,DBA.tbt_salecontractd as sd,tba_goocod as gd,DBA.ta_stfcod as stf where sah.c_status in ('2','5','6') and sd.c_contractnum=  sah.c_contractnum  and sd.c_goonum=gd.c_goonum and stf.c_stfnam =sah.c_stfnam");
			        strbufSql1.append(date_sql1);
			        strbufSql1.append(deptnum_sql);			        
			        strbufSql1.append("  group by gd.c_goonam ");
			        strbufSql1.append("  having sum(sah.c_amt)>0.0 ORDER BY  gd.c_goonam");
			         
			        date_sql2 = "  and sah.c_subdate between '" + strbdate2 + "' and '"+ stredate2 + "'";
					strbufSql2.append("select  gd.c_goonam,sum(sah.c_amt) ");
					strbufSql2.append(" from DBA.tbt_salecontracth as sah,DBA.tbt_salecontractd as sd,tba_goocod as gd,DBA.ta_stfcod as stf where sah.c_status in ('2','5','6') and sd.c_contractnum=  sah.c_contractnum and sd.c_goonum=gd.c_goonum and stf.c_stfnam =sah.c_stfnam");
					strbufSql2.append(date_sql2);
					strbufSql2.append(deptnum_sql);
					strbufSql2.append("  group by gd.c_goonam ");
					strbufSql2.append("  having sum(sah.c_amt)>0.0 ORDER BY gd.c_goonam");
					
					date_sql3 = "  and ((sah.c_subdate between '" + strbdate1 + "' and '"+ stredate1 + "') "+ "or (sah.c_subdate between '" + strbdate2 + "' and '"+ stredate2 + "'))";
					strnames.append("select  gd.c_goonam ");
					strnames.append(" from DBA.tbt_salecontracth as sah,DBA.tbt_salecontractd as sd,tba_goocod as gd,DBA.ta_stfcod as stf where sah.c_status in ('2','5','6') and sd.c_contractnum=  sah.c_contractnum and sd.c_goonum=gd.c_goonum and stf.c_stfnam =sah.c_stfnam");
					strnames.append(date_sql3);
					strnames.append(deptnum_sql);
					strnames.append("  group by gd.c_goonam ");
					strnames.append("  having sum(sah.c_amt)>0.0 ORDER BY gd.c_goonam");
				}
				if(count==2){
					date_sql1 = "  and shp.c_exportdate between '" + strbdate1 + "' and '"+ stredate1 + "'";
					strbufSql1.append("select  gd.c_goonam,sum(shp.c_lcamt)");
					strbufSql1.append(" from  DBA.tbt_shipmenth as shp,DBA.tbt_shipmentd sd,DBA.tba_goocod as gd,DBA.ta_stfcod as stf where shp.c_status in ('2','5','6') and shp.c_shipmentnum=sd.c_shipmentnum  "+ " and shp.c_stfnam =stf.c_stfnam and sd.c_goonum=gd.c_goonum ");
					strbufSql1.append(date_sql1);
					strbufSql1.append(deptnum_sql);
					strbufSql1.append("  group by gd.c_goonam ");
					strbufSql1.append("  having sum(shp.c_lcamt)>0.0 ORDER BY gd.c_goonam");

					date_sql2 = "  and shp.c_exportdate between '" + strbdate2 + "' and '"+ stredate2 + "'";
					strbufSql2.append("select gd.c_goonam,sum(shp.c_lcamt) ");
					strbufSql2.append(" from DBA.tbt_shipmenth as shp,DBA.tbt_shipmentd sd,DBA.tba_goocod as gd,DBA.ta_stfcod as stf where shp.c_status in ('2','5','6') and shp.c_shipmentnum=sd.c_shipmentnum and shp.c_stfnam =stf.c_stfnam and sd.c_goonum=gd.c_goonum ");
					strbufSql2.append(date_sql2);
					strbufSql2.append(deptnum_sql);
					strbufSql2.append("  group by gd.c_goonam ");
					strbufSql2.append("  having sum(shp.c_lcamt)>0.0 ORDER BY gd.c_goonam");
					
					date_sql3 = "  and ((shp.c_exportdate between '" + strbdate1 + "' and '"+ stredate1 + "') "+ "or (shp.c_exportdate between '" + strbdate2 + "' and '"+ stredate2 + "'))";
					strnames.append("select gd.c_goonam ");
					strnames.append(" from DBA.tbt_shipmenth as shp,DBA.tbt_shipmentd sd,DBA.tba_goocod as gd,DBA.ta_stfcod as stf where shp.c_status in ('2','5','6') and shp.c_shipmentnum=sd.c_shipmentnum and shp.c_stfnam =stf.c_stfnam and sd.c_goonum=gd.c_goonum ");
					strnames.append(date_sql3);
					strnames.append(deptnum_sql);
					strnames.append("  group by gd.c_goonam ");
					strnames.append("  having sum(shp.c_lcamt)>0.0 ORDER BY gd.c_goonam");
	                
				}
				if(count==3){
					date_sql1 = "  and gag.c_gadate between '" + strbdate1 + "' and '"+ stredate1 + "'";
					strbufSql1.append("select gd.c_goonam,sum(gag.c_amt) ");
					strbufSql1.append(" from DBA.tbt_gathering as gag, DBA.tbt_salecontracth as sah,DBA.tbt_salecontractd as sd,tba_goocod as gd, DBA.tbt_shipmenth as shp,DBA.ta_stfcod as stf where shp.c_status in ('2','5','6') and gag.c_contractnum=sah.c_contractnum  and sah.c_contractnum=sd.c_contractnum and sd.c_goonum = gd.c_goonum  and shp.c_contractnum=sah.c_contractnum and shp.c_stfnam =stf.c_stfnam");
					strbufSql1.append(date_sql1);
					strbufSql1.append(deptnum_sql);
				    strbufSql1.append("  group by gd.c_goonam ");
					strbufSql1.append("  having sum(gag.c_amt)>0.0  ORDER BY gd.c_goonam");
					
					date_sql2 = "  and gag.c_gadate between '" + strbdate2 + "' and '"+ stredate2 + "'";
					strbufSql2.append("select gd.c_goonam,sum(gag.c_amt) ");
					strbufSql2.append(" from DBA.tbt_gathering as gag,DBA.tbt_salecontracth as sah,DBA.tbt_salecontractd as sd,tba_goocod as gd, DBA.tbt_shipmenth as shp,DBA.ta_stfcod as stf where shp.c_status in ('2','5','6') and gag.c_contractnum=sah.c_contractnum  and shp.c_contractnum=sah.c_contractnum and sah.c_contractnum=sd.c_contractnum and sd.c_goonum = gd.c_goonum and shp.c_stfnam =stf.c_stfnam");
					strbufSql2.append(date_sql2);
					strbufSql2.append(deptnum_sql);
					strbufSql2.append("  group by gd.c_goonam ");
					strbufSql2.append("  having sum(gag.c_amt)>0.0  ORDER BY gd.c_goonam");
					
					date_sql3 = "  and ((gag.c_gadate between '" + strbdate1 + "' and '"+ stredate1 + "') "+ "or (gag.c_gadate between '" + strbdate2 + "' and '"+ stredate2 + "'))";
					strnames.append("select gd.c_goonam ");
					strnames.append(" from DBA.tbt_gathering as gag,DBA.tbt_salecontracth as sah,DBA.tbt_salecontractd as sd,tba_goocod as gd, DBA.tbt_shipmenth as shp,DBA.ta_stfcod as stf where shp.c_status in ('2','5','6') and gag.c_contractnum=sah.c_contractnum  and shp.c_contractnum=sah.c_contractnum and sah.c_contractnum=sd.c_contractnum and sd.c_goonum = gd.c_goonum and shp.c_stfnam =stf.c_stfnam");
					strnames.append(date_sql3);
					strnames.append(deptnum_sql);
					strnames.append("  group by gd.c_goonam ");
					strnames.append("  having sum(gag.c_amt)>0.0 ORDER BY gd.c_goonam");
		        }
			}
			
			strSql1 = strbufSql1.toString();
			strSql2 = strbufSql2.toString();
			strSql3 = strnames.toString();
			try{
				 al_Tmp = dbManipulation.execSQL(strSql1, 2);
				 al_Tmp_2 =  dbManipulation.execSQL(strSql2, 2);
				 al_Tmp_3 = dbManipulation.execSQL(strSql3, 1);
			}catch(Exception e){
				e.printStackTrace();
			}
		
			Iterator it3 = al_Tmp_3.iterator();
			while(it3.hasNext())
			{
				ArrayList al3 = (ArrayList) it3.next();
				name_list.add(al3.get(0));							
			}	
			al_Tmp_3 = null;
			
			boolean sameFalg = false;
			String name_temp = "";
			String name_temp1 = "";
			String value_temp1 = "";				
	    
			for (int i = 0; i <  name_list.size(); i++) {
				name_temp = (name_list.get(i)==null?"":name_list.get(i).toString().trim());   
				sameFalg=false;
				name_temp1 = "";
				value_temp1 = "";
				for ( int  j = 0; j <al_Tmp.size(); j++) // 判断a,1表中是否含有b,2表中的值
				{
					al_Tmp2 = (ArrayList) al_Tmp.get(j);
					name_temp1 = (al_Tmp2.get(0)==null?"":al_Tmp2.get(0).toString().trim());
					value_temp1 = (al_Tmp2.get(1)==null?"":al_Tmp2.get(1).toString().trim());
					if(name_temp1.equals(name_temp))
					{
						sameFalg = true;
						break;
					}
				}
				if(sameFalg == true)	
				{
					ArrayList al = new ArrayList();
					al.add(name_temp1);
					al.add(value_temp1);
					arraylist1.add(al);
					if (value_temp1 == null || value_temp1.equals("")) fhContD += 0.0; 
					else fhContD += (Double.parseDouble(value_temp1) * 1000);
				}
				else																// a,1表中不含有b,2表中的值则直接加入结果集，值为0
				{
					ArrayList al = new ArrayList();
					al.add(name_list.get(i)==null?"":name_list.get(i).toString().trim());
					al.add("0");
					arraylist1.add(al);
					fhContD += 0.0; 
				}
				
				sameFalg=false;
				name_temp1 = "";
				value_temp1 = "";
				for ( int  j = 0; j <al_Tmp_2.size(); j++) // 判断a,1表中是否含有b,2表中的值
				{
					al_Tmp2_2 = (ArrayList) al_Tmp_2.get(j);
					name_temp1 = (al_Tmp2_2.get(0)==null?"":al_Tmp2_2.get(0).toString().trim());
					value_temp1 = (al_Tmp2_2.get(1)==null?"":al_Tmp2_2.get(1).toString().trim());
					if(name_temp1.equals(name_temp))
					{
						sameFalg = true;
						break;
					}
				}
				if(sameFalg == true)	
				{
					ArrayList al2 = new ArrayList();
					al2.add(name_temp1);
					al2.add(value_temp1);
					arraylist2.add(al2);
					if (value_temp1 == null || value_temp1.equals("")) fhAmtD += 0.0; 
					else fhAmtD += (Double.parseDouble(value_temp1) * 1000);
				}
				else																// a,1表中不含有b,2表中的值则直接加入结果集，值为0
				{
					ArrayList al2 = new ArrayList();
					al2.add(name_list.get(i)==null?"":name_list.get(i).toString().trim());
					al2.add("0");
					arraylist2.add(al2);
					fhContD += 0.0;
				}
			}
			
			ArrayList al = new ArrayList();
			al.add("合计：");
			al.add( format.format((fhContD / 1000.0)));
			arraylist1.add(al);
			
			al = new ArrayList();
			al.add("");
			al.add( format.format((fhAmtD / 1000.0)) );
			arraylist2.add(al);
			
		
	        hm.put("Record1", arraylist1);
	        hm.put("Record2", arraylist2);
		    return hm;
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "SaleConSesBean", "getCycConstrue()", ex.getMessage());
			System.out.println("SaleConSesBean==>getCycConstrue==strSql1==>"+ strSql1);
			System.out.println("SaleConSesBean==>getCycConstrue==strSql2==>"+ strSql2);
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		
	}

}
