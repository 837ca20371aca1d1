/*
 * Reads and maintains the currency table DBA.tba_cursys through DBManipulation1. Each method opens
 * its own connection, runs a concatenated SQL statement and disconnects in finally. Listing,
 * lookup, insert, update and enable/disable methods serve direct callers. updateCursys() fetches a
 * rate list over HTTP, parses it with fastjson, matches each entry to a stored currency by Chinese
 * name and hands it to updOneCursysExrate2, which writes the divided rate. The only instance state
 * is tenantID, which the listing methods and one option lookup use; the other methods connect
 * without it.
 */
package belbezo;

import com.alibaba.fastjson.JSON;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.HttpUtils;
import common.utils.Utils;

import enterbean.EntSys;

import enterepknl.OptSesEJBBean;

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

import org.apache.http.HttpResponse;
import org.apache.http.util.EntityUtils;

import salmng.ExceptionHandle;

public class Cursys {
	/**
	 * Shared by all instances; every catch block that logs writes an ERROR entry through it with
	 * the class and method name.
	 */
	static Logger log = new Logger();
	/**
	 * Stays empty when the no-argument constructor is used. Only getCursysList, cursysChosen,
	 * getUpdatetime, getMainCursysList and the synchronization option lookup in
	 * updOneCursysExrate2 read it.
	 */
	private String tenantID = "";
	public Cursys() {
	}
	
	public Cursys(String tenantID) {
		this.tenantID = tenantID;
	}
	
	/**
	 * 获取币种信息列表
	 * @return HashMap
	 */
	public HashMap getCursysList(){
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;
		ArrayList<ArrayList<Object>> arraylist = new ArrayList<ArrayList<Object>>();
		ArrayList al_Tmp = new ArrayList();		
		ArrayList al_Tmp2 = new ArrayList();
		String strSql = "";
		int count = 0;
		try{			
			// Unlike the lookup and write methods, this connection is opened with the tenant ID.
			dbManipulation = new DBManipulation1("usr", tenantID);			
			// Only enabled currencies (c_open = 1) are listed, ordered by code; the 6 passed to
			// execSQL matches the six selected columns.
			strSql = "select c_cursys,c_sign,c_cname,c_ename,c_exrate,c_exrate2 from DBA.tba_cursys where c_open = 1 order by c_cursys";			
			al_Tmp = dbManipulation.execSQL(strSql,6);
			// Each row is copied column by column in select order: code, sign, Chinese name,
			// English name, c_exrate, c_exrate2.
			for(Iterator it = al_Tmp.iterator();it.hasNext();){
				ArrayList<Object> al = new ArrayList<Object>();
				al_Tmp2 = (ArrayList) it.next();
				al.add(al_Tmp2.get(0));
				al.add(al_Tmp2.get(1));
				al.add(al_Tmp2.get(2));
				al.add(al_Tmp2.get(3));
				al.add(al_Tmp2.get(4));
				al.add(al_Tmp2.get(5));

				arraylist.add(al);
				count++;
			}						
		} catch (Exception ex) {			
		    log.writeLog("ERROR","","","Cursys","getCursysList()", ex.getMessage());
		    // Failures are logged, mapped through ExceptionHandle with code 3 and rethrown as
		    // EJBException, so the caller never receives a partial map.
		    String error=ExceptionHandle.exceptionHandle(3,ex.getMessage());
		    throw new EJBException(error);
		} finally {
			try {
				// Any error while disconnecting is ignored, so it cannot replace the result or the
				// exception already thrown.
				dbManipulation.disConnect();
			}catch(Exception e){
				
			}
		}
		hm.put("partRecord", arraylist);
		// allCount is the row count as a string, e.g. three enabled currencies give "3".
		hm.put("allCount", String.valueOf(count));
		return hm;	
	}
	
	/**
	 * 判断该主键是否存在，存在返回Y,否则返回N
	 * @return String
	 */	
	public String getJudge(String curid){
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();	
		String reflag = "N";
		try {			
			dbManipulation = new DBManipulation1("usr");
			// Null or empty codes become empty; any other code is trimmed before it passes through
			// Utils.pasteStr into the SQL.
			if(curid == null || "".equals(curid) || curid.length() == 0){
				curid = "";
			}else{
				curid = curid.trim();
			}
			curid = Utils.pasteStr(curid);
			// Both sides are upper-cased, so with "USD" stored, a check for "usd" reports Y.
			String strSql = "select 1 from DBA.tba_cursys where upper(c_cursys)=upper('"+ curid +"')";
			al_Tmp = dbManipulation.execSQL(strSql,1);
			// The loop body runs at most once: any returned row sets Y, and an empty result leaves
			// N.
			for(Iterator it = al_Tmp.iterator();it.hasNext();){
				reflag = "Y"; //得到第一个值，则存在
				break;
			}
		} catch (Exception ex) {
			log.writeLog("ERROR","","","Cursys","getJudge()", ex.getMessage());
		    String error=ExceptionHandle.exceptionHandle(3,ex.getMessage());
		    throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			}catch(Exception e){
				
			}
		}
		return reflag;
	}
	
	/**
	 * 判断该币种名称是否存在，存在返回Y,否则返回N
	 * @return String
	 */	
	public String getJudgeByName(String name){
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();	
		String reflag = "N";
		try {			
			dbManipulation = new DBManipulation1("usr");
			if(name == null || "".equals(name) || name.length() == 0){
				name = "";
			}else{
				name = name.trim();
			}
			name = Utils.pasteStr(name);
			// Unlike getJudge, the name is compared exactly, without case folding. The private
			// updateCursys uses this result to decide whether a fetched rate entry is written.
			String strSql = "select 1 from DBA.tba_cursys where c_cname='"+ name +"'";
			al_Tmp = dbManipulation.execSQL(strSql,1);
			for(Iterator it = al_Tmp.iterator();it.hasNext();){
				reflag = "Y"; //得到第一个值，则存在
				break;
			}
		} catch (Exception ex) {
			log.writeLog("ERROR","","","Cursys","getJudge()", ex.getMessage());
		    String error=ExceptionHandle.exceptionHandle(3,ex.getMessage());
		    throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			}catch(Exception e){
				
			}
		}
		return reflag;
	}	
	
	/**
	 * 根据币种代码获取一条记录
	 * @return Vector
	 */	
	public Vector getOneCursys(String curid){
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();	
		ArrayList al_Tmp2 = new ArrayList();	
		Vector vt = new Vector();
		String strSql = "";
		try {			
			dbManipulation = new DBManipulation1("usr");
			if(curid == null || "".equals(curid) || curid.length() == 0){
				curid = "";
			}else{
				curid = curid.trim();
			}
			curid = Utils.pasteStr(curid);
			// This is an exact match on code and returns five columns; c_exrate2 is not included.
			strSql = "select c_cursys,c_sign,c_cname,c_ename,c_exrate from DBA.tba_cursys where c_cursys = '" + curid + "'";
			al_Tmp = dbManipulation.execSQL(strSql,5);
			Iterator it = al_Tmp.iterator();
			// Only the first row is taken; an unknown code yields an empty Vector rather than
			// null.
			if(it.hasNext()){
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList) it.next();
				al.add(al_Tmp2.get(0));
				al.add(al_Tmp2.get(1));
				al.add(al_Tmp2.get(2));
				al.add(al_Tmp2.get(3));
				al.add(al_Tmp2.get(4));			
				
				vt.add(al);
			}						
		} catch (Exception ex) {
			log.writeLog("ERROR","","","Cursys","getOneCursys()", ex.getMessage());
		    String error=ExceptionHandle.exceptionHandle(3,ex.getMessage());
		    throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			}catch(Exception e){
				
			}
		}
		return vt;
	}
	
	/**
	 * 新增一条币种信息
	 * @return boolean
	 */
	public boolean addOneCursys(String curid,String sign,String cname,String ename,String exrate){
		DBManipulation1 dbManipulation = null;
		boolean b = false;
		String strSql = "";
		try{
			dbManipulation = new DBManipulation1("usr");
			// Each null argument becomes an empty string so trim() cannot throw; every value is
			// then trimmed and passed through Utils.pasteStr before concatenation.
			if(curid == null){
				curid = "";
			}
			curid = Utils.pasteStr(curid.trim());
			if(sign == null){
				sign = "";
			}
			sign = Utils.pasteStr(sign.trim());
			if(cname == null){
				cname = "";
			}
			cname = Utils.pasteStr(cname.trim());
			if(ename == null){
				ename = "";
			}
			ename = Utils.pasteStr(ename.trim());
			if(exrate == null){
				exrate = "";
			}
			exrate = Utils.pasteStr(exrate.trim());
			// The same exrate value goes into both c_exrate and c_exrate2. c_open is not set here,
			// so the row appears in getCursysList only if the table gives it 1.
			strSql = "insert into DBA.tba_cursys (c_cursys,c_sign,c_cname,c_ename,c_exrate,c_exrate2) values('" + 
					 curid + "','" + sign + "','" + cname + "','" + ename + "','" + exrate + "','" + exrate + "')";						
			// The returned flag is whatever execUpdate reports.
			b = dbManipulation.execUpdate(strSql);
		} catch (Exception ex){
			log.writeLog("ERROR","","","Cursys","addOneCursys()", ex.getMessage());
		    String error=ExceptionHandle.exceptionHandle(3,ex.getMessage());
		    throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			}catch(Exception e){
				
			}
		}
		return b;
	}

	/**
	 * 修改一条币种信息
	 * @return boolean
	 */
	public boolean updOneCursys(String curid,String sign,String cname,String ename,String exrate){
		DBManipulation1 dbManipulation = null;
		boolean b = false;
		String strSql = "";
		try{
			dbManipulation = new DBManipulation1("usr");
			if(curid == null){
				curid = "";
			}
			curid = Utils.pasteStr(curid.trim());
			if(sign == null){
				sign = "";
			}
			sign = Utils.pasteStr(sign.trim());
			if(cname == null){
				cname = "";
			}
			cname = Utils.pasteStr(cname.trim());
			if(ename == null){
				ename = "";
			}
			ename = Utils.pasteStr(ename.trim());
			if(exrate == null){
				exrate = "";
			}
			exrate = Utils.pasteStr(exrate.trim());
			// Only sign, names and c_exrate change; c_exrate2, c_uptime and c_open keep their
			// values, and an unmatched code updates no row.
			strSql = "update DBA.tba_cursys set c_sign = '" + sign + "',c_cname = '" + cname + "',c_ename = '" + ename + "',c_exrate = '" + exrate +
					 "' where c_cursys = '"+ curid +"'";						
			b = dbManipulation.execUpdate(strSql);
		} catch (Exception ex){
			log.writeLog("ERROR","","","Cursys","updOneCursys()", ex.getMessage());
		    String error=ExceptionHandle.exceptionHandle(3,ex.getMessage());
		    throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			}catch(Exception e){
				
			}
		}
		return b;
	}
	
	/**
	 * 删除币种信息（将c_open置为0）
	 * @return boolean
	 */
	public boolean delOneCursys(String[] curid){
		DBManipulation1 dbManipulation = null;
		boolean b = false;
		String[] strSql = null;
		try{
			dbManipulation = new DBManipulation1("usr");
			// A null array leaves strSql null, and it is still passed to execUpdate.
			if(curid != null){
				strSql = new String[curid.length];
				// One UPDATE per code is built, and the whole array goes to execUpdate in a single
				// call. Rows are kept; only c_open becomes 0, which removes them from the c_open =
				// 1 listings.
				for(int i=0;i<curid.length;i++){	
					strSql[i] = "update DBA.tba_cursys set c_open = '0' where c_cursys = '"+ Utils.pasteStr(curid[i]) +"'";
				}
			}
			b = dbManipulation.execUpdate(strSql);
		} catch (Exception ex) {
			log.writeLog("ERROR","","","Cursys","delOneCursys()", ex.getMessage());
		    String error=ExceptionHandle.exceptionHandle(3,ex.getMessage());
		    throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			}catch(Exception e){
				
			}
		}
		return b;
	}	
	/**
	 * 从外汇接口获取汇率并更新币种表的汇率信息
	 */
	public void updateCursys(){
		String host = "https://ali-waihui.showapi.com";
	    String path = "/waihui-list";
	    String method = "GET";
	    String appcode = "YOUR_APPCODE";
	    appcode=Utils.nullToSpace(appcode);
	    Map<String, String> headers = new HashMap<String, String>();
	    // The request sends an Authorization header of the form "APPCODE <code>" and an empty
	    // query map.
	    headers.put("Authorization", "APPCODE " + appcode);
	    Map<String, String> querys = new HashMap<String, String>();
        // The registration date from EntSys is parsed as yyyy-MM-dd, which is midnight of that
        // day, and compared with now. A date equal to today is therefore earlier than the current
        // time, so the fetch runs only for a later day.
        try {
        	 //得到注册时间
            String sysRegistertime = EntSys.getSysRegistertime();
          //日期格式
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            //得到需要刷新币种的时间
            Date date1 = sdf.parse(sysRegistertime);
            //得到当前时间用于比较
            Date date2 = new Date();
            //注册时间早于当前时间时不刷新
            if(date1.compareTo(date2) >= 0) {
	            // The body is read fully as a string, and an empty body skips the update.
	            HttpResponse response = HttpUtils.doGet(host, path, method, headers, querys);
	            String jsontext = EntityUtils.toString(response.getEntity());
	            if(jsontext != null && !"".equals(jsontext)) {
	            	//转换成json格式
	            	Map<String,Object> cursysObj = JSON.parseObject(jsontext);
	            	//得到showapi_res_body里面的参数
	            	Map<String, Object> showapi_res_body = (Map<String, Object>)cursysObj.get("showapi_res_body");
	            	//得到对应list里面的参数
	            	List<Map<String, Object>> cursys = (List<Map<String, Object>>)showapi_res_body.get("list");
	            	//更新币种汇率
	            	updateCursys(cursys);
	            }
            } else return;
        } catch (Exception e) {
    	    // Network, parse and update failures all end here and are only printed, so this method
    	    // never throws to its caller.
    	    e.printStackTrace();
        }
	}
	
	/**
	 * 更新币种汇率
	 * @param cursysList 币种jsonarray信息
	 */
	private void updateCursys(List<Map<String, Object>> cursysList) {
		// A null or empty list does nothing.
		if(cursysList == null || cursysList.size() <= 0) return;
		int i=0;
		for(i=0;i<cursysList.size();i++) {
			Map<String, Object> cursys = cursysList.get(i);
			    // Entries without a code are skipped. The name decides whether the currency
			    // exists, while updOneCursysExrate2 then updates by code.
			    String curid = cursys.get("code") == null?"":cursys.get("code").toString().trim();
			    String name = cursys.get("name")==null?"":cursys.get("name").toString().trim();
			    if(!"".equals(curid)) { 
			    	String flag = "";
			    	// Each call opens and closes its own connection, so a list of n entries costs
			    	// up to 2n connections.
			    	flag = getJudgeByName(name);
			    	//币种在系统中才更新核准汇率
			    	if("Y".equals(flag)) {
			    		// An EJBException from this call ends the loop, so later entries are not
			    		// updated; updateCursys() prints it.
			    		updOneCursysExrate2(cursys);
			    	}
			    	
			    }
		}
	}
	
	/**
	 * 自动更新币种汇率(c_exrate)
	 * @param cursys 币种信息
	 */
	public boolean updOneCursysExrate(Map<String, Object> cursys){
		DBManipulation1 dbManipulation = null;
		boolean b = false;
		String strSql = "";
		try{
			dbManipulation = new DBManipulation1("usr");
			// Reads the keys curid and c_exrate rather than the feed's code and price keys, and
			// stores the rate as given, without dividing by 100.
			String curid = cursys.get("curid") == null?"":cursys.get("curid").toString().trim();
			String exrate = cursys.get("c_exrate") == null?"":cursys.get("c_exrate").toString().trim();
			strSql = "update DBA.tba_cursys set c_exrate = '" + Utils.pasteStr(exrate) + "' where c_cursys = '"+ Utils.pasteStr(curid) +"'";					
			b = dbManipulation.execUpdate(strSql);
		} catch (Exception ex) {
			log.writeLog("ERROR","","","Cursys","updOneCursysExrate2()", ex.getMessage());
		    String error=ExceptionHandle.exceptionHandle(3,ex.getMessage());
		    throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			}catch(Exception e){
				
			}
		}
		return b;
		
	}
	
	/**
	 * 自动更新币种汇率（核准汇率）
	 * @param cursys 币种信息
	 */
	public boolean updOneCursysExrate2(Map<String, Object> cursys){
		DBManipulation1 dbManipulation = null;
		boolean b = false;
		String strSql = "";
		try{
			dbManipulation = new DBManipulation1("usr");
			String curid = cursys.get("code") == null?"":cursys.get("code").toString().trim();
			String name = cursys.get("name")== null?"":cursys.get("name").toString().trim();
			String day = cursys.get("day")==null?"":cursys.get("day").toString().trim();
			String time = cursys.get("time")==null?"":cursys.get("time").toString().trim();
			// uptime joins the feed's day and time with a space; a missing part becomes empty,
			// e.g. a day with no time gives the day followed by a space.
			String uptime = day + " " + time;
			String exrate = "";
			OptSesEJBBean optSes = new OptSesEJBBean();
			// CursysFrom selects the feed price used as the rate: A hui_in, B chao_in, C hui_out,
			// D chao_out, and E or any other value zhesuan. It is read with an empty first
			// argument, while the synchronization option below passes tenantID.
			String flg = optSes.getOptVal("", "CursysFrom");
			flg = Utils.nullToSpace(flg);
			if(flg.equals("A")) {//汇买价
				String hui_in = cursys.get("hui_in") == null?"":cursys.get("hui_in").toString().trim();
				exrate = hui_in;
			}else if(flg.equals("B")) {//钞买价
				String chao_in = cursys.get("chao_in") == null?"":cursys.get("chao_in").toString().trim();
				exrate = chao_in;
			}else if(flg.equals("C")) {//汇卖价
				String hui_out = cursys.get("hui_out") == null?"":cursys.get("hui_out").toString().trim();
				exrate = hui_out;
			}else if(flg.equals("D")) {//钞卖价
				String chao_out = cursys.get("chao_out") == null?"":cursys.get("chao_out").toString().trim();
				exrate = chao_out;
			}else if(flg.equals("E")) {//中间价
				String zhesuan = cursys.get("zhesuan") == null?"":cursys.get("zhesuan").toString().trim();
				exrate = zhesuan;
			}else {//默认是用中间价
				String zhesuan = cursys.get("zhesuan") == null?"":cursys.get("zhesuan").toString().trim();
				exrate = zhesuan;
			}
			// If the chosen price is missing, zhesuan is used. If that is empty too, new
			// BigDecimal("") throws NumberFormatException, which surfaces as EJBException with no
			// row updated.
			if(exrate.equals("")){//如果没有取到参数中设置的币种的汇率，那么自动取折算价（zhesuan）
				String zhesuan = cursys.get("zhesuan") == null?"":cursys.get("zhesuan").toString().trim();
				exrate = zhesuan;
			}
			String str = "";
			// c_exrate is also overwritten only when CURSYSSYNCHRONIZATION is exactly "Y";
			// otherwise only c_exrate2 and c_uptime change.
			String cursysSynchronization = optSes.getOptVal(tenantID,"CURSYSSYNCHRONIZATION");
			if("Y".equals(cursysSynchronization)) {
				// The feed price is divided by 100 and rounded half-up to 6 places, e.g. "652.35"
				// becomes 6.523500 and "0.5" becomes 0.005000.
				str = ",c_exrate = '"+new BigDecimal(exrate).divide(new BigDecimal(100), 6, RoundingMode.HALF_UP)+"'";
			}
			// c_exrate2 uses the same division, so both rate columns hold identical values when
			// synchronization is on.
			strSql = "update DBA.tba_cursys set c_exrate2 = '" + new BigDecimal(exrate).divide(new BigDecimal(100), 6, RoundingMode.HALF_UP) + 
					 "',c_uptime= '" + Utils.pasteStr(uptime) + "'"+str+"where c_cursys = '"+ Utils.pasteStr(curid) +"'";					
			b = dbManipulation.execUpdate(strSql);
		} catch (Exception ex) {
			log.writeLog("ERROR","","","Cursys","updOneCursysExrate2()", ex.getMessage());
		    String error=ExceptionHandle.exceptionHandle(3,ex.getMessage());
		    throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			}catch(Exception e){
				
			}
		}
		return b;
	}
	/**
	 * 修改币种的启用状态
	 * @return boolean
	 */
	public boolean updOneCursysOpen(String[] curid,String open){
		DBManipulation1 dbManipulation = null;
		boolean b = false;
		String[] strSql = null;
		try{
			dbManipulation = new DBManipulation1("usr");
			if(curid != null){
				strSql = new String[curid.length];
				for(int i=0;i<curid.length;i++){	
					// open is written as given to every listed code in one batch; "1" puts a
					// currency back into the c_open = 1 listings.
					strSql[i] = "update DBA.tba_cursys set c_open = '" + Utils.pasteStr(open) + "' where c_cursys = '"+ Utils.pasteStr(curid[i]) +"'";
				}
			}	
			b = dbManipulation.execUpdate(strSql);
		} catch (Exception ex){
			log.writeLog("ERROR","","","Cursys","updOneCursysOpen()", ex.getMessage());
		    String error=ExceptionHandle.exceptionHandle(3,ex.getMessage());
		    throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			}catch(Exception e){
				
			}
		}
		return b;
	}	
	/**获取币种信息，分为已选和未选
	 * @return Map
	 */	
	public Map<String, Object> cursysChosen() {
		Map<String, Object> result = new HashMap<String, Object>();
		DBManipulation1 dbManipulation = null;
		ArrayList<ArrayList<Object>> chosenCursys = new ArrayList<ArrayList<Object>>();
		ArrayList<ArrayList<Object>> unChosenCursys = new ArrayList<ArrayList<Object>>();
		ArrayList al_Tmp = new ArrayList();		
		ArrayList al_Tmp2 = new ArrayList();
		String strSql = "";
		try{			
			dbManipulation = new DBManipulation1("usr", tenantID);			
			strSql = "select c_cursys,c_sign,c_cname,c_ename,c_exrate,c_exrate2 from DBA.tba_cursys where c_open = 1 order by c_cursys";			
			al_Tmp = dbManipulation.execSQL(strSql,6);
			for(Iterator it = al_Tmp.iterator();it.hasNext();){
				ArrayList<Object> al = new ArrayList<Object>();
				al_Tmp2 = (ArrayList) it.next();
				al.add(al_Tmp2.get(0));
				al.add(al_Tmp2.get(1));
				al.add(al_Tmp2.get(2));
				al.add(al_Tmp2.get(3));
				al.add(al_Tmp2.get(4));
				al.add(al_Tmp2.get(5));
				chosenCursys.add(al);
			}	
			// isnull maps a NULL c_open to '', so such rows count as unchosen. Together the two
			// queries place every row in exactly one list.
			strSql = "select c_cursys,c_sign,c_cname,c_ename,c_exrate,c_exrate2 from DBA.tba_cursys where isnull(c_open,'') != 1 order by c_cursys";			
			al_Tmp = dbManipulation.execSQL(strSql,6);
			for(Iterator it = al_Tmp.iterator();it.hasNext();){
				ArrayList<Object> al = new ArrayList<Object>();
				al_Tmp2 = (ArrayList) it.next();
				al.add(al_Tmp2.get(0));
				al.add(al_Tmp2.get(1));
				al.add(al_Tmp2.get(2));
				al.add(al_Tmp2.get(3));
				al.add(al_Tmp2.get(4));
				al.add(al_Tmp2.get(5));
				unChosenCursys.add(al);
			}
		} catch (Exception e) {
			// Errors are only printed, and the map is still returned with whatever was collected,
			// possibly a filled chosen list beside an empty unChosen list.
			e.printStackTrace();
		} finally {
			try {
				dbManipulation.disConnect();
			}catch(Exception e){
				
			}
		}
		result.put("chosen", chosenCursys);
		result.put("unChosen",unChosenCursys);
		return result;
	}
	/**得到最后的更新时间
	 * @return Map
	 */	
	public Map<String, Object> getUpdatetime() {
		Map<String, Object> result = new HashMap<String, Object>();
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();		
		ArrayList al_Tmp2 = new ArrayList();
		String strSql = "";
		String time = "";
		try{			
			dbManipulation = new DBManipulation1("usr", tenantID);			
			// Returns the newest non-null c_uptime across all rows, enabled or not; with none, the
			// map holds an empty string.
			strSql = "select top 1 c_uptime from DBA.tba_cursys where c_uptime is not null  order by c_uptime desc ";			
			al_Tmp = dbManipulation.execSQL(strSql,1);
			// top 1 yields at most one row, so time is assigned at most once.
			for(Iterator it = al_Tmp.iterator();it.hasNext();){
				al_Tmp2 = (ArrayList) it.next();
				time = al_Tmp2.get(0) == null?"":al_Tmp2.get(0).toString().trim();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				dbManipulation.disConnect();
			}catch(Exception e){
				
			}
		}
		result.put("updatetime", time);
		return result;
	}
	
	/**
	 * Works like getCursysList but adds c_uptime as a seventh column and returns only the rows
	 * under cursysList, without a count. Errors are printed, and an empty or partial list is
	 * returned instead of an exception.
	 */
	public Map<String, Object> getMainCursysList() {
		Map<String, Object> result = new HashMap<String, Object>();
		DBManipulation1 dbManipulation = null;
		ArrayList<ArrayList<Object>> cursysList = new ArrayList<ArrayList<Object>>();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String strSql = "";
		try{			
			dbManipulation = new DBManipulation1("usr", tenantID);			
			strSql = "select c_cursys,c_sign,c_cname,c_ename,c_exrate,c_exrate2,c_uptime from DBA.tba_cursys where c_open = 1 order by c_cursys";			
			al_Tmp = dbManipulation.execSQL(strSql,7);
			for(Iterator it = al_Tmp.iterator();it.hasNext();){
				ArrayList<Object> al = new ArrayList<Object>();
				al_Tmp2 = (ArrayList) it.next();
				al.add(al_Tmp2.get(0));
				al.add(al_Tmp2.get(1));
				al.add(al_Tmp2.get(2));
				al.add(al_Tmp2.get(3));
				al.add(al_Tmp2.get(4));
				al.add(al_Tmp2.get(5));
				al.add(al_Tmp2.get(6));
				cursysList.add(al);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				dbManipulation.disConnect();
			}catch(Exception e){
				
			}
		}
		result.put("cursysList", cursysList);
		return result;
	}
}
