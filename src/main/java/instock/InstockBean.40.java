package instock;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class InstockBean {
	private static final String String = null;
	
	OptSesEJBBean optSesEJB = null; 
	  
	UsrPrmSesEJBBean usrPrmSesEJB = null; 
	 
	static Logger log = new Logger();
	 
	public StringBuffer getDataForComplaintByYear(HashMap hm) 
	{    
		String tenantID = hm.get("tenantID")==null ? "DBA" : (String)hm.get("tenantID");

		String usr_id = hm.get("usr_id")==null ? "" : (String)hm.get("usr_id");
		String bdate = hm.get("bdate")==null ? "" : (String)hm.get("bdate");
		String edate = hm.get("edate")==null ? "" : (String)hm.get("edate");
		String splnum = hm.get("splnum")==null ? "" : (String)hm.get("splnum");
		String splnam = hm.get("splnam")==null ? "" : (String)hm.get("splnam");
		String state = hm.get("state")==null ? "1" : (String)hm.get("state");
		int pageCount = hm.get("pageCount")==null ? 0 : ((Integer)hm.get("pageCount")).intValue();
		int pageIndex = hm.get("pageIndex")==null ? 1 : ((Integer)hm.get("pageIndex")).intValue();
		
		StringBuffer strXML = new StringBuffer("");
		String sysflag = "N";
		int totalsplcnt = 0;  
		String []colnum_sql = null;
		String lastbdate = "";
		String lastedate = "";
		try {
			tenantID = Utils.getTenantID(tenantID);
			usr_id = Utils.nullToSpace(usr_id);
			//综合日期分析开始
			Date date = new Date(); 
			SimpleDateFormat sdMd = new SimpleDateFormat("MM-dd"); 
			SimpleDateFormat sdYear = new SimpleDateFormat("yyyy"); 
			Calendar c = Calendar.getInstance();
			c.setTime(new Date()); 
			c.add(Calendar.YEAR, -1);//年份减一  
			c.getTime(); 
			
			if(bdate==null || bdate.trim().equals("")){
				bdate = sdYear.format(date)+"-01-01";//本期开始时间
			}
			if(edate==null || edate.trim().equals("")){//第一次进页面的时候edate.equals("").否则就是页面传过来的时间参数
				edate = sdYear.format(date)+"-"+sdMd.format(date);//本期结束时间
			}
			
			//综合日期分析结束
			
			String optValue = optSesEJB.getOptUsrSet(tenantID,usr_id,"ROWPERDEFAULTPAG");
			optValue = Utils.nullToDefault(optValue,"20");
			if (pageCount==0) {
				pageCount = Integer.parseInt(optValue);
			} 
			String precision = optSesEJB.getOptVal(tenantID,"ITEMPRICEDECDIGITS");
			precision = Utils.nullToDefault(precision,"2");
			int precis = Integer.parseInt(precision);
			String qtyision = optSesEJB.getOptVal(tenantID,"ITEMQTYDECDIGITS");
			if(qtyision==null){
				qtyision = "2";
			}
			int qtyis = Integer.parseInt(qtyision);
			BigDecimal big = null;

			Vector vl = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"systemadmin",new Character('U'));
			if (vl.contains(usr_id)) {
				sysflag = "Y" ;
			}else{
				sysflag = "N";
			}
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>"); 
			strXML.append("<root>");
			strXML.append("<metadata category=\"page\">"); //metadata开始
			strXML.append("</metadata>");//metadata结束
			strXML.append("<setting>");
				strXML.append("<item name=\"sysflag\">"+sysflag+"</item>");	
				strXML.append("<item name=\"status\">"+"1"+"</item>");
				strXML.append("<item name=\"dptadminfalg\">"+""+"</item>");
				strXML.append("<item name=\"isUpdptNum\">"+"Y"+"</item>");
				strXML.append("<item name=\"dptFlag\">"+""+"</item>");
			strXML.append("</setting>");
			strXML.append("<metadata category=\"grid\">"); //metadata开始
			String language = optSesEJB.getOptUsrSet(tenantID,usr_id,"LANGUAGEFLG");
			language = Utils.nullToDefault(language,"zh-cn");
			strXML.append("<rows name=\"grid1\">");//网格开始
			strXML.append("<head>");//表头开始
				String []colnums = {"date","qty","amt"};
				// zh-cn
				String [] colnumnams = { new String("日期"), new String("合计数量"), new String("合计金额")};
				// en-us
				String[] colnumEnams = { new String("Date"), new String("Total Quantity"), new String("Total Amount") };
					
				String []editflg = {"N","N","N"};
				String []length = {"120","100","180"};
				String []dsplbl = {"false","false","false"};
				String []inputtyp = {"ro","ro","ro"};
				String []datatyp = {"str","int","int"};
				if (language.equals("en-us")) {
					colnumnams = colnumEnams;
				} 
				for(int i = 0; i<(colnums.length); i++){
					strXML.append("<column id=\""+colnums[i]+
							"\"  hideFlag=\""+dsplbl[i]+"\" type=\""+inputtyp[i]+"\" sort=\""+datatyp[i]+"\" width=\""+length[i]+"\">"+ Utils.specialCharForXml(colnumnams[i])+"</column>");		
				}
				strXML.append("<settings>");
				strXML.append("<colwidth>px</colwidth>"); 
				strXML.append("</settings>");
			strXML.append("</head>");//表头结束			
			HashMap hp = new HashMap();
			hp.put("tenantID", tenantID);
			hp.put("bdate", bdate);
			hp.put("edate", edate);
			hp.put("splnum", splnum);
			hp.put("splnam", splnam);
			hp.put("state", state);
			hp.put("pageCount", pageCount);
			hp.put("pageIndex", pageIndex);
			hp.put("lastbdate", lastbdate);
			hp.put("lastedate", lastedate);
			ArrayList al_Tmp = null;
			HashMap hmtd = null;
			 
			hmtd = this.getYearForomplaintDetail(hp);
			
			if(hmtd != null){
				Vector vcd = (Vector) hmtd.get("vct");
				totalsplcnt = vcd.size();
				if(vcd.size()>0){
					for(int i=0;i<vcd.size();i++){
						al_Tmp = (ArrayList)vcd.get(i);
						strXML.append("<row id ='"+String.valueOf(i+1)+"' >");
						//每行依次为：日期、金额、数量，输出顺序为日期、数量、金额
				        for(int k=0;k<al_Tmp.size();){
				        	strXML.append("<cell>"+String.valueOf(al_Tmp.get(k))+"</cell>");
				        	k++;
				        	strXML.append("<cell>"+String.valueOf(al_Tmp.get(k+1))+"</cell>");
				        	strXML.append("<cell>"+String.valueOf(al_Tmp.get(k))+"</cell>");
				            k+=2;
				        }
				        strXML.append("</row>");
					}
				}
						
			}
			strXML.append("</rows>");//网格结束
			strXML.append("</metadata>");//metadata结束
			strXML.append("</root>");
			return strXML;
		}  catch (Exception ex) {
			System.out.println("InstockBean-->getDataForComplaintByYear-->error-->strXML:"+strXML);
			log.writeLog("ERROR", "", "", "InstockBean", "getDataForComplaintByYear",ex.getMessage()); 
			throw new EJBException(ex.getMessage()); 
		} 
	} 
	
	public HashMap getYearForomplaintDetail(HashMap hp)
	{     
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp1 = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList al_Tmp3 = new ArrayList();
		ArrayList al_Tmp4 = new ArrayList();
		HashMap hm = new HashMap();
		Vector vct = new Vector();
		int count = 0;
		int splnumcnt = 0;
		String strSql1 = "";
		String strSql2 = "";
		String strSql3 = "";
		String strSql4 = "";
		String strSplnum = "";
		try { 
			dbManipulation = new DBManipulation1("usr");	
			//综合日期分析开始Start***
			Date date = new Date(); 
			SimpleDateFormat sdfomt = new SimpleDateFormat("yyyy-MM-dd");
			String today = sdfomt.format(date);
			String year = today.substring(0,4);//获取年
			String tenantID = hp.get("tenantID").toString();
			if(tenantID==null || tenantID.trim().equals("")){
				tenantID = "DBA";
			}else{
				tenantID = tenantID.trim();
			}
			String splnum = hp.get("splnum").toString();
			if(splnum==null || splnum.trim().equals("")){
				splnum = "";
			}else{
				splnum = splnum.trim();
			}
			String splnam = hp.get("splnam").toString();
			if(splnam==null || splnam.trim().equals("")){
				splnam = "";
			}else{
				splnam = splnam.trim();
			}
			String state = hp.get("state").toString();
			if(state==null || state.trim().equals("")){
				state = "1";
			}else{
				state = state.trim();
			}
			int pageCount = (Integer) hp.get("pageCount");
			if (pageCount <= 0)
				pageCount = 20;
			int pageIndex = (Integer) hp.get("pageIndex");
			if (pageIndex <= 0)
				pageIndex = 1;
			String bdate = hp.get("bdate").toString();
			if(bdate!=null && !bdate.trim().equals("")){
				bdate = Utils.pasteStr(bdate.trim());
			}else if(bdate==null || bdate.trim().equals("")){
				bdate = year+"-01-01";//本期开始时间
			}
			
			String edate = hp.get("edate").toString();
			if(edate!=null && !edate.trim().equals("")){
				edate = Utils.pasteStr(edate.trim());
			}else if(edate==null || edate.trim().equals("")){
				edate = today;//本期结束时间
			}
			
			String thisbmonth = edate.substring(0,7)+"-01";//本期结束时间所在月的第一天

			//本期开始时间按照年来算,此时bdate的年=本期的年
			String md1 = bdate.substring(4);
			String year1 = bdate.substring(0,4);
			int ly1 = Integer.valueOf(year1);
			int lb1 = ly1-1;
			String lastyear1 = String.valueOf(lb1);
			String lastbdate = lastyear1+md1;//本期开始时间对应的去年同期时间
			
			String md2 = edate.substring(4);
			String year2 = edate.substring(0,4);
			int ly2 = Integer.valueOf(year2);
			int lb2 = ly2-1;
			String lastyear2 = String.valueOf(lb2);
			String lastedate = lastyear2+md2;//本期结束时间对应的去年同期时间
			
			//根据本期结束时间推算上个月的开始和结束时间
			String mouth1 = edate.substring(5,7);
			String day1 = edate.substring(8);
			int mt1 = Integer.valueOf(mouth1);
			int dy1 = Integer.valueOf(day1);
			int lm1 = 0;
			if((dy1==28 || dy1==29) && mt1==2){//2月28号或29号：上月为1月，截止日31号
				dy1=31;
				mt1 = mt1-1;
			}else if(dy1==30 && (mt1==4 || mt1==6 || mt1==9 || mt1==11)){//小月30号：上月截止日31号，月减一
				dy1=31;
				mt1 = mt1-1;
			}else if((dy1==30 || dy1==31) && mt1==3){//3月30号或31号：上月为2月，截止日按闰年和非闰年取29号或28号
				if(ly2%4==0 && ly2%100!=0){
					dy1=29;//闰年
				}else if(ly2%400==0){
					dy1=29;//闰年
				}else{
					dy1=28;//非闰年
				}
				mt1 = mt1-1;
			}else if(dy1==31){//31号：上月截止日为30号或31号，月减一
				if(mt1==1){
					ly2 = ly2-1;
				}else if(mt1==8){
					dy1=31;
				}else{
					dy1=30;
				}
				
				if(mt1==1){
					mt1 = 12;
				}else{
					mt1 = mt1-1;
				}				
			}else{//其他日期：直接取上个月份
				if(mt1==1){
					ly2 = ly2-1;
					mt1 = 12;
				}else{
					mt1 = mt1-1;
				}
			}
			
			String lastbmonth = String.valueOf(ly2)+"-"+String.valueOf(mt1)+"-01";//上月第一天
			
			if(String.valueOf(mt1).length()<2){
				lastbmonth = String.valueOf(ly2)+"-0"+String.valueOf(mt1)+"-01";//上月第一天
			}
			String lastemonth = String.valueOf(ly2)+"-"+String.valueOf(mt1)+"-"+String.valueOf(dy1);
			
			//综合日期分析end******
			 
			if ((splnum==null || splnum.equals("")) && (splnam==null || splnam.equals(""))){
				strSql1 = "select sum(isnull(c_amt,0.00)) as c_amt ,count(*) as c_qty from tbt_manufactureh where c_billdate between '" +bdate
						         +"' and '"+edate+" 23:59:59.999' ";
				
				strSql2 = "select sum(isnull(c_amt,0.00)) as c_amt ,count(*) as c_qty from tbt_manufactureh where c_billdate between '" +lastbdate
                         +"' and '"+lastedate+" 23:59:59.999' ";

				strSql3 = "select sum(isnull(c_amt,0.00)) as c_amt ,count(*) as c_qty from tbt_manufactureh where c_billdate between '" +thisbmonth
                         +"' and '"+edate+" 23:59:59.999' ";
				strSql4 = "select sum(isnull(c_amt,0.00)) as c_amt ,count(*) as c_qty from tbt_manufactureh where c_billdate between '" +lastbmonth
                         +"' and '"+lastemonth+" 23:59:59.999' ";
			}else{
				splnum = Utils.pasteStr(splnum.trim());
				splnam = Utils.pasteStr(splnam.trim());
				 
				strSql1 = "select sum(isnull(tm.c_amt,0.00)) as c_amt ,count(*) as c_qty from tbt_manufactureh as tm,tba_splcod as ts "+
						  "where ts.c_splnum = tm.c_splnum and lower(isnull(ts.c_splnum,'')) like lower('%"+splnum+"%') and lower(isnull(ts.c_splnam,'')) like lower('%"+splnam+"%') " +
						  		"and tm.c_billdate between '" +bdate+"' and '"+edate+" 23:59:59.999' " +
						  		"group by c_splnam";

				strSql2 = "select sum(isnull(tm.c_amt,0.00)) as c_amt ,count(*) as c_qty from tbt_manufactureh as tm,tba_splcod as ts "+
						  "where ts.c_splnum = tm.c_splnum and lower(isnull(ts.c_splnum,'')) like lower('%"+splnum+"%') and lower(isnull(ts.c_splnam,'')) like lower('%"+splnam+"%') " +
						  		"and tm.c_billdate between '" +lastbdate+"' and '"+lastedate+" 23:59:59.999' " +
						  				"group by c_splnam ";
				
				strSql3 = "select sum(isnull(tm.c_amt,0.00)) as c_amt ,count(*) as c_qty from tbt_manufactureh as tm,tba_splcod as ts "+
						  "where ts.c_splnum = tm.c_splnum and lower(isnull(ts.c_splnum,'')) like lower('%"+splnum+"%') and lower(isnull(ts.c_splnam,'')) like lower('%"+splnam+"%') " +
						  		"and tm.c_billdate between '" +thisbmonth+"' and '"+edate+" 23:59:59.999' " +
						  				"group by c_splnam";

				strSql4 = "select sum(isnull(tm.c_amt,0.00)) as c_amt ,count(*) as c_qty from tbt_manufactureh as tm,tba_splcod as ts "+
						  "where ts.c_splnum = tm.c_splnum and lower(isnull(ts.c_splnum,'')) like lower('%"+splnum+"%') and lower(isnull(ts.c_splnam,'')) like lower('%"+splnam+"%') " +
				  		  "and tm.c_billdate between '" +lastbmonth+"' and '"+lastemonth+" 23:59:59.999' " +
		  				  "group by c_splnam ";
			}
			al_Tmp1 = dbManipulation.execSQL(strSql1,2);
			al_Tmp2 = dbManipulation.execSQL(strSql2,2);
			al_Tmp3 = dbManipulation.execSQL(strSql3,2);
			al_Tmp4 = dbManipulation.execSQL(strSql4,2);
			String data = "";
			ArrayList al1 = new ArrayList();
			ArrayList al2 = new ArrayList();
			ArrayList al3 = new ArrayList();
			ArrayList al4 = new ArrayList();
			ArrayList alt = new ArrayList();
			alt.add("0.00");
			alt.add("0");
			if(al_Tmp1.size()>0){
				al1 = (ArrayList) al_Tmp1.get(0);
			}else{
				al1.add("0.00");
				al1.add("0");
			}
			if(al_Tmp2.size()>0){
				al2 = (ArrayList) al_Tmp2.get(0);
			}else{
				al2.add("0.00");
				al2.add("0");
			}
			if(al_Tmp3.size()>0){
				al3 = (ArrayList) al_Tmp3.get(0);
			}else{
				al3.add("0.00");
				al3.add("0");
			}
			if(al_Tmp4.size()>0){
				al4 = (ArrayList) al_Tmp4.get(0);
			}else{
				al4.add("0.00");
				al4.add("0");
			}
			ArrayList alt1 = new ArrayList();
			ArrayList alt2 = new ArrayList();
			ArrayList alt3 = new ArrayList();
			ArrayList alt4 = new ArrayList();
			if(state.equals("1")){
				alt2.add(lastyear1);
				alt2.add(al2.get(0)==null||"".equals(al2.get(0))?"0.00":al2.get(0).toString().trim());
				alt2.add(al2.get(1)==null||"".equals(al2.get(1))?"0":al2.get(1).toString().trim());
				vct.add(alt2);
				alt1.add(year1);
				alt1.add(al1.get(0)==null||"".equals(al1.get(0))?"0.00":al1.get(0).toString().trim());
				alt1.add(al1.get(1)==null||"".equals(al1.get(1))?"0":al1.get(1).toString().trim());
				vct.add(alt1);
			}else if(state.equals("2")){
				alt4.add(lastbmonth.substring(2, 7));
				alt4.add(al4.get(0)==null||"".equals(al4.get(0))?"0.00":al4.get(0).toString().trim());
				alt4.add(al4.get(1)==null||"".equals(al4.get(1))?"0":al4.get(1).toString().trim());
				vct.add(alt4);
				alt3.add(thisbmonth.substring(2, 7));
				alt3.add(al3.get(0)==null||"".equals(al3.get(0))?"0.00":al3.get(0).toString().trim());
				alt3.add(al3.get(1)==null||"".equals(al3.get(1))?"0":al3.get(1).toString().trim());
				vct.add(alt3);
			}
			for(int i=0;i<vct.size();i = i+3){
				ArrayList alt11 = (ArrayList) vct.get(i);
				ArrayList alt21 = (ArrayList) vct.get(i+1);
				data = "{supplierData:{spiOri:[[\""+alt11.get(0).toString().trim()+"\",\""+alt11.get(1).toString().trim()+"\",\""+alt11.get(2).toString().trim()+"\"],"+
								    "[\""+alt21.get(0).toString().trim()+"\",\""+alt21.get(1).toString().trim()+"\",\""+alt21.get(2).toString().trim()+"\"]"+
								    "]}}";
			}
			hm.put("vct", vct);
			hm.put("data", data);
			return hm; 
		} catch (Exception ex)
		{
			System.out.println("ERROR-->InstockBean-->getYearForomplaintDetail::strSql="+strSql1);
			log.writeLog("ERROR", "", "", "InstockBean", "getYearForomplaintDetail",ex.getMessage()); 
			throw new EJBException(ex.getMessage());   
		}finally
		{
			try
			{   
				if(dbManipulation!= null)
				{
					dbManipulation.disConnect();
				}
			}catch (Exception e)
			{
			} 
		}
	}

	public HashMap getFiles(String instocknum){
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		String status = "";
		String filename = "";
		ArrayList arraylist = new ArrayList();
		try{
			dbManipulation = new DBManipulation1("usr");
			strSql = "select c_status,c_filename from tbt_instockh where c_instocknum = '"+Utils.pasteStr(instocknum)+"'";
			arraylist = dbManipulation.execSQL(strSql, 2);
			status = ((ArrayList)arraylist.get(0)).get(0)==null?"":((ArrayList)arraylist.get(0)).get(0).toString().trim();
			filename = ((ArrayList)arraylist.get(0)).get(1)==null?"":((ArrayList)arraylist.get(0)).get(1).toString().trim();
			
		}catch (Exception ex){
			System.out.println("Error!!!!!! InstockBean-->getFiles() catch Exception： "+ex.getMessage());
		}finally{
			try{
				if(dbManipulation!=null){
					dbManipulation.disConnect();
				}
			}catch (Exception e) {
			}
		}
		hm.put("status", status);
		hm.put("filename", filename);
		return hm;
	} 
	
	/**
	 * 修改入库单的文件名
	 * @param instocknum 入库单号
	 * @param changeValue 新文件名
	 */
	public void updateFilename(String instocknum,String changeValue){
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		ArrayList arraylist = new ArrayList();
		instocknum = Utils.nullToSpace(instocknum);
		instocknum = Utils.pasteStr(instocknum);
		changeValue = Utils.nullToSpace(changeValue);
		changeValue = Utils.pasteStr(changeValue);
		try{
			dbManipulation = new DBManipulation1("usr","");
			
			strSql = "update tbt_instockh set c_filename = '" + changeValue + "' where c_instocknum = '" + instocknum + "' ";
			dbManipulation.execUpdate(strSql);
		}catch(Exception ex){
			System.out.println("InstockBean-->checkProductNum-->strSql="+strSql);
			log.writeLog("ERROR", "", "", "InstockBean", "updateFilename()",ex.getMessage()); 
			String error = ExceptionHandle.exceptionHandle(3,
					ex.getMessage());
			throw new EJBException(error);
		}finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception e){
			}
		}		
	}
}
