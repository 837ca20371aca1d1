package syvilio;

import com.alibaba.fastjson.JSON;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import enterepknl.MsgSesEJBBean;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBException;

/**
 * Reads and maintains the custom tracking links in ts_customlink and sends reminders for them.
 * Each method opens its own DBManipulation1 for the tenant and disconnects it before returning.
 */
public class OrderTrack {
	
	static Logger log = new Logger();
	MsgSesEJBBean msgSesEJB = null;

	/**
	 * Doubles single quotes so a value can sit inside a '...' SQL literal; a null becomes the text
	 * "null".
	 */
	private static String sqlText(Object value) {
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * 获得自定义环节列表
	 * [0]c_colnum,
	 * [1]c_coldftnam,
	 * [2]c_colcurnam,
	 * [3]负责人姓名,
	 * [4]c_remind,
	 * [5]c_qryord,
	 * [6]c_dsplbl,
	 * [7]c_openflg,
	 * [8]c_systemvalue,
	 * [9]c_userid,
	 * [10]负责人用户id,
	 * [11]c_colenam
	 */
	public ArrayList getCustomLink(String tenantID,String c_dsplbl,String c_colnum){
		ArrayList list = new ArrayList();
		DBManipulation1 dbManipulation=null;
		String strSql="";
		try {
			// c_dsplbl must not be null. Any value other than "Y" drops the display filter, so "N"
			// returns every open link.
			if(c_dsplbl.equals("Y")){
				c_dsplbl=" and isnull(c_dsplbl,'') = 'Y' ";
			}else{
				c_dsplbl="";
			}
			if(c_colnum!=null && !"".equals(c_colnum)){
				c_colnum=" and c_colnum= '"+sqlText(c_colnum)+"'";
			}else{
				c_colnum="";
			}
			dbManipulation=new DBManipulation1("enter",tenantID);
			strSql = "select c_colnum,c_coldftnam,c_colcurnam,(select top 1 c_nam from ts_usr  where c_stf_id=cu.c_userid  and isnull(cu.c_userid,'') !=''),c_remind,c_qryord,c_dsplbl,c_openflg,c_systemvalue,cu.c_userid,(select top 1 c_id from ts_usr  where c_stf_id=cu.c_userid  and isnull(cu.c_userid,'') !=''),c_colenam "
					+ " from ts_customlink as cu where  isnull(c_openflg,'') = 'Y' "+c_dsplbl+c_colnum+"  order by c_qryord  ";
			ArrayList contractalt = dbManipulation.execSQL(strSql,12);
			Iterator contract_it = contractalt.iterator();
			while(contract_it.hasNext()){
				ArrayList al = new ArrayList();
				ArrayList contlist = (ArrayList)contract_it.next();
				for(int j=0;j<contlist.size();j++){
					// Null columns become "", so callers get only strings, twelve per row in the
					// order listed above.
					String aa= contlist.get(j)==null?"":contlist.get(j).toString();
					// For user-defined links (c_systemvalue "1") the reminder value starts with
					// another link's number. That link's current and English names are appended,
					// so "c_x,前,3" becomes "c_x,前,3,name,ename", but only if that link is open.
					if(j==4 && contlist.get(8).toString().equals("1")){//c_systemvalue为1的（自定义的），要取时不能仅取值，还要取名字（中英文）
						String[] split = aa.split(",");
						String c_clonum=split[0];
						strSql = "select c_colcurnam,c_colenam from ts_customlink "
						 + " where  c_colnum='"+sqlText(c_clonum)+"' and  isnull(c_openflg,'') = 'Y' ";
						ArrayList a3 = dbManipulation.execSQL(strSql,2);
						if( a3.size() >0 ){
							String c_colcurnam = ((ArrayList)a3.get(0)).get(0)==null?"":(String)((ArrayList)a3.get(0)).get(0);
							String c_colenam = ((ArrayList)a3.get(0)).get(1)==null?"":(String)((ArrayList)a3.get(0)).get(1);
							aa = aa + ","+c_colcurnam+","+c_colenam;
						}
					}
					al.add(aa);
					
				}				
				list.add(al);
			}
		} catch (Exception ex) {
			System.out.println("OrderTrack-->getCustomLink-->strSql="+strSql);
			String error = codsetf.ExceptionHandle.exceptionHandle(
					3, ex.getMessage());
			log.writeLog("ERROR", "", "", "OrderTrack", "getCustomLink", ex
					.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				if (dbManipulation != null) {
					dbManipulation.disConnect();
				}
			} catch (Exception e) {
			}
		}
		return list;
	}

	/**
	 * 添加时取第一个不在已有列表中的环节编号；
	 * 没有时返回由传入列表拼成的字符串
	 */
	public String addCustomLink(String tenantID,String c_colnums){
		ArrayList list = new ArrayList();
		DBManipulation1 dbManipulation=null;
		String strSql="";
		String c_colnum="";
		try {
			// The inner catch logs and rethrows as EJBException, but the outer Throwable catch
			// swallows it. On any error the caller gets c_colnum as it stands then, e.g. "a,b"
			// already turned into 'a','b'. The same quoted list comes back when no other row is
			// found.
			try {
				dbManipulation=new DBManipulation1("enter",tenantID);
				if(c_colnums!=null && !c_colnums.equals("")){
					String[] seqnoVec = c_colnums.split(",");
					for (int i = 0; i < seqnoVec.length; i++) {
						c_colnum+="'"+sqlText(seqnoVec[i])+"',";
					}
					if(c_colnum.length()>0){
						c_colnum = c_colnum.substring(0, c_colnum.length() - 1);
					}
				}
				
				strSql=" select top 1 c_colnum from ts_customlink where c_colnum not in ("+c_colnum+")  order by  c_qryord";
				list = dbManipulation.execSQL(strSql,1);
				if(list.size()>0){
					c_colnum = ((ArrayList)list.get(0)).get(0)==null?"":(String)((ArrayList)list.get(0)).get(0);
				}
			} catch (Exception ex) {
				System.out.println("OrderTrack-->getCustomLink-->strSql="+strSql);
				String error = codsetf.ExceptionHandle.exceptionHandle(
						3, ex.getMessage());
				log.writeLog("ERROR", "", "", "OrderTrack", "getCustomLink", ex
						.getMessage());
				throw new EJBException(error);
			}
		} catch (Throwable e) {
			//出错时不抛出，返回当前的c_colnum
		}
		// This runs after both catches, so the connection is released on every path, including the
		// swallowed error.
		try {
			if (dbManipulation != null) {
				dbManipulation.disConnect();
			}
		} catch (Exception e) {
		}
		return c_colnum;
	}
	
	/**
	 * 删除自定义环节：重置环节设置，并清空合同跟踪表中对应的列
	 */
	public String delCustomLink(String tenantID,String c_colnums){
		DBManipulation1 dbManipulation=null;
		DBManipulation1 dbManipulation1=null;
		String strSql="";
		String c_colnum="";
		String msg ="";
		String c_colnum1="";
		try {
			dbManipulation=new DBManipulation1("enter",tenantID);
			dbManipulation1 = new DBManipulation1("usr",tenantID);
			if(c_colnums!=null && !c_colnums.equals("")){
				String[] seqnoVec = c_colnums.split(",");
				for (int i = 0; i < seqnoVec.length; i++) {
					c_colnum+="'"+sqlText(seqnoVec[i])+"',";
				}
				if(c_colnum.length()>0){
					c_colnum = c_colnum.substring(0, c_colnum.length() - 1);
				}
				//只清空在环节表中存在的列
				strSql=" select c_colnum from ts_customlink where c_colnum in ( "+c_colnum+")";
				ArrayList existing = dbManipulation.execSQL(strSql,1);
				List<String> linkCols = new ArrayList<String>();
				for (int i = 0; i < existing.size(); i++) {
					Object v = ((ArrayList)existing.get(i)).get(0);
					if (v != null) {
						linkCols.add(v.toString().trim());
					}
				}
				// Column names go into the SET clause as identifiers, not quoted text. Only inputs
				// that match an existing c_colnum after trimming are used, e.g. "c_a,x" with only
				// c_a in the table gives "c_a=''".
				for (int i = 0; i < seqnoVec.length; i++) {
					if(linkCols.contains(seqnoVec[i].trim())){
						c_colnum1+=seqnoVec[i].trim()+"='',";
					}
				}
				if(c_colnum1.length()>0){
					c_colnum1 = c_colnum1.substring(0, c_colnum1.length() - 1);
				}
			}
			
			//更新主表
			
			strSql=" update ts_customlink set  c_userid='',c_remind='',c_dsplbl='N',c_openflg='N' "
					+ " where c_systemvalue !='0' and c_colnum in ( "+c_colnum+")";
			// Rows whose c_systemvalue is '0' keep their settings; the others lose user and
			// reminder and are closed with c_openflg 'N'.
			dbManipulation.execUpdate(strSql);
			
			//更新附属表
			strSql = "  update tbt_salecontracth_track  " +
					"  SET "+c_colnum1+"";
			
			// The update has no WHERE, so the listed columns are blanked on every contract row. It
			// runs on the "usr" connection, separate from the settings update above.
			dbManipulation1.execUpdate(strSql);
			
			msg="删除成功!";
		} catch (Exception ex) {
			msg="删除失败!";
			System.out.println("OrderTrack-->delCustomLink-->strSql="+strSql);
			String error = codsetf.ExceptionHandle.exceptionHandle(
					3, ex.getMessage());
			log.writeLog("ERROR", "", "", "OrderTrack", "getCustomLink", ex
					.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				if (dbManipulation != null) {
					dbManipulation.disConnect();
				}
			} catch (Exception e) {
			}
			try {
				if (dbManipulation1 != null) {
					dbManipulation1.disConnect();
				}
			} catch (Exception e) {
			}
		}
		return msg;
	}
	
	/**
	 * 保存时更新自定义环节
	 * content每项为
	 * [0]c_colnum,
	 * [1]环节名称,
	 * [2]c_userid(stf_id),
	 * [4]c_remind,
	 * [5]c_qryord,
	 * [6]为"0"时只更新排序和是否展开,
	 * [7]c_dsplbl
	 */
	public String saveCustomLink(String tenantID,String language,List<Object> content){
		
		DBManipulation1 dbManipulation=null;
		String strSql="";
		String c_colnum="";
		String msg ="";
		String c_colnum1="";
		try {
			// A null language is treated as "zh-cn".
			language=Utils.nullToDefault(language,"zh-cn");
			dbManipulation=new DBManipulation1("enter",tenantID);
			if( content.size()>0 ){
				for (int i = 0; i < content.size(); i++) {
					List li = (List) content.get(i);
					// Index 3 is never read. A "0" at index 6 changes only order and display flag.
					// Otherwise the name goes to c_colenam for "en-us" and to c_colcurnam for any
					// other language, and the link is opened.
					if(li.get(6).equals("0")){//设置排序，是否展开
						strSql="update ts_customlink set c_qryord='"+sqlText(li.get(5))+"',c_dsplbl='"+sqlText(li.get(7))+"'"
									+" where c_colnum='"+sqlText(li.get(0))+"'";
					}else{//保存自定义链接
						if (language.equals("en-us")) {
							strSql = "update ts_customlink set c_colenam='"+ sqlText(li.get(1)) + "',c_userid='" + sqlText(li.get(2)) +"',c_remind='"+ sqlText(li.get(4)) + "',c_qryord='"+ sqlText(li.get(5)) + "',c_dsplbl='"+ sqlText(li.get(7))+"',c_openflg='Y' "
									+ " where c_colnum='" + sqlText(li.get(0)) + "'";
						}else{
							strSql = "update ts_customlink set c_colcurnam='"+ sqlText(li.get(1)) + "',c_userid='" + sqlText(li.get(2)) +"',c_remind='"+ sqlText(li.get(4)) + "',c_qryord='"+ sqlText(li.get(5)) + "',c_dsplbl='"+ sqlText(li.get(7))+"',c_openflg='Y' "
									+ " where c_colnum='" + sqlText(li.get(0)) + "'";
						}
					}
					
				dbManipulation.execUpdate(strSql);
				}
			}
			
			
			msg="保存成功!";
		} catch (Exception ex) {
			msg="保存失败!";
			System.out.println("OrderTrack-->getCustomLink-->strSql="+strSql);
			String error = codsetf.ExceptionHandle.exceptionHandle(
					3, ex.getMessage());
			log.writeLog("ERROR", "", "", "OrderTrack", "getCustomLink", ex
					.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				if (dbManipulation != null) {
					dbManipulation.disConnect();
				}
			} catch (Exception e) {
			}
		}
		return msg;
	}
	/**
	 * 自定义环节定时提醒
	 */
	public String customLinkReminder(String tenantID){
		DBManipulation1  dbManipulation=null;
		String sql="";
		String strSql = "";
		String c_stfnum = "";
		String c_gesnam = "";
		String msg ="";
		String c_connam ="";
		
		try {
			tenantID=Utils.nullToSpace(tenantID);
			System.out.println("自定义环节提醒开始...");
			dbManipulation=new DBManipulation1("usr",tenantID);
			//自定义的环节
			ArrayList customLink = getCustomLink(tenantID, "N", "");
			Iterator it=customLink.iterator();
			while(it.hasNext()){
				ArrayList al_Tmp2=(ArrayList)it.next();
				
				String sys=al_Tmp2.get(8)==null?"":al_Tmp2.get(8).toString().trim();
				String customizeName = al_Tmp2.get(2)==null?"":al_Tmp2.get(2).toString().trim(); //用于提醒  
				String userName = al_Tmp2.get(3)==null?"":al_Tmp2.get(3).toString().trim(); //用于提醒  
				String userId = al_Tmp2.get(10)==null?"":al_Tmp2.get(10).toString().trim(); //用于提醒  
				String col = al_Tmp2.get(0)==null?"":al_Tmp2.get(0).toString().trim(); 
				// Only user-defined links whose responsible user is found in ts_usr are checked;
				// userId is that user's c_id and receives the message.
				if(sys.equals("1") && !"".equals(userName)){  //只对自定义的
					String remind = al_Tmp2.get(4)==null?"":al_Tmp2.get(4).toString().trim();
					
					if(remind.length()>0){
						String[] split = remind.split(",");
						
						String colnum=split[0].toString();
						String around=split[1].toString();
						String time=split[2].toString();
						// The LIKE keeps contracts whose track column for this link holds text
						// with "content" followed by "percentage", as in the JSON progress data
						// for the link. col goes in as a column name.
						sql = "select  distinct tbt_salecontracth.c_contractnum as c_contractnum "
							+"from  tbt_salecontracth left join tbt_salecontracth_track on  tbt_salecontracth.c_contractnum=tbt_salecontracth_track.c_contractnum  "
							+"left join tbt_manufactureh on tbt_salecontracth.c_contractnum=tbt_manufactureh.c_contractnum  "        
							+"and tbt_manufactureh.c_status in('1','2','5','6','7','8','9')  "
							+"left join tbt_manufactureh_track on tbt_manufactureh.c_manunum=tbt_manufactureh_track.c_manunum "
							+"left join tbt_manufactured on tbt_manufactureh.c_manunum = tbt_manufactured.c_mununum  "
							+"left join tbt_manufactured_track on tbt_manufactured.c_mununum = tbt_manufactured_track.c_manunum and tbt_manufactured.c_seqno = tbt_manufactured_track.c_seqno  "
							+"left join tbt_salecontractd on tbt_manufactured.c_orseqno = tbt_salecontractd.c_seqno and tbt_salecontracth.c_contractnum=tbt_salecontractd.c_contractnum "
							+"left join tbt_shipmenth on tbt_shipmenth.c_contractnum = tbt_salecontracth.c_contractnum  "
							+"where 1=1  "
							+"and isnull(tbt_salecontracth_track.c_contractnum,'')<>''  "
							+"and tbt_salecontracth.c_status <> '0' and isnull(tbt_salecontracth.c_trkflag,'') = ''  "
							+"and (tbt_salecontracth.c_subdate between '1900-01-01' and '2999-12-31') "
							+"and isnull(tbt_salecontracth_track."+col+",'') like '%content%percentage%'";
							
						ArrayList contal_Tmp = dbManipulation.execSQL(sql,1);
						
						Iterator it_con=contal_Tmp.iterator();
						int count=0;
						String contracts="";
						while(it_con.hasNext()){
							ArrayList contal_Tmp0=(ArrayList)it_con.next();
							String temp=contal_Tmp0.get(0)==null?"":contal_Tmp0.get(0).toString().trim();
							
							contracts+=" '"+temp+"',";
						}
						//得到该环节已有进度数据的合同
						
						if("".equals(contracts)){
							continue;
						}else{
							if(!contracts.equals("")){
								contracts=contracts.substring(0,contracts.length()-1);
							}
						}
						Date date1=null;
						//按提醒设置由系统时间推算日期
						if(around.equals("前")){
							Date date = new Date();  
							long now = date.getTime();  
							long parseLong = Long.parseLong(time);
							date1 = new Date(now + 86400000L*parseLong);         //86400000 =1day
						}else{
							Date date = new Date();  
							long now = date.getTime();  
							long parseLong = Long.parseLong(time);
							date1 = new Date(now - 86400000L*parseLong); 
						}
						
						SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
						String dateString = formatter.format(date1);
						// Each piece keeps its quotes and leading space, e.g. " 'HT01'", because
						// it is placed directly after "=" in the next query.
						String[] contract = contracts.split(",");
						for(int i=0;i<contract.length;i++){
							String ht=contract[i];
							//得到合同的数量、金额、交期及最近的生产通知单日期
							strSql="select sum(isnull(td.c_otherqty,0)),sum(isnull(td.c_amt,0)),th.c_shipdate, sum(isnull(td.c_onqty,0)),"
								   +"(select top 1 \tDATEFORMAT(c_orderdate,'YYYY-MM-DD')  "
								   +"from tbt_manufactureh ma  where ma.c_contractnum=th.c_contractnum "
								   +"and ma.c_status in('1','2','5','6','7','8','9') order by case when c_orderdate is null then 0 else 1 end desc,c_orderdate desc  "
								   +") as c_orderdate  "
							        
									+"from  tbt_salecontracth  th  " 
									+"left join  tbt_salecontractd td  " 
									+"on   td.c_contractnum=th.c_contractnum " 
									+"left join tbt_salecontracth_track on th.c_contractnum = tbt_salecontracth_track.c_contractnum"
									+" where th.c_contractnum =  "+ht
									+" group by th.c_contractnum,th.c_subdate,th.c_stfnam,th.c_gesnam,th.c_shipdate ";

							ArrayList contractalt = new ArrayList();
							contractalt = dbManipulation.execSQL(strSql,5);
							Iterator contract_it = contractalt.iterator();
							ArrayList contlist = new ArrayList();
							while(contract_it.hasNext()){
								HashMap hh = new HashMap();
								contlist = (ArrayList)contract_it.next();
								
								//合同总数量为0时跳过
								String htzsl =(String) contlist.get(0)==null?"0.00":(String) contlist.get(0);
								BigDecimal sl=new BigDecimal(htzsl);
								// A zero total skips the contract, which also keeps the division
								// below from running with a zero divisor.
								if(sl.compareTo(BigDecimal.ZERO)==0){
									continue;
								}
								
								Boolean send = false;
								if(colnum.equals("c_purchase")){
									BigDecimal cgsl = new BigDecimal(contlist.get(3).toString());
									// divide(sl, 2) passes rounding mode 2 (ceiling), so the
									// quotient keeps the scale of the ordered quantity. For
									// example, 50.00 / 100.00 gives 0.50, which times 100 is
									// 50.00. Only a result of 100 or more counts.
									BigDecimal dd = cgsl.divide(sl, 2).multiply(new BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP);
									// contlist.get(4) is the latest production order date
									// formatted YYYY-MM-DD, compared as text with dateString, so
									// both formats must stay the same.
									if(dd.compareTo(new BigDecimal(100))>=0 && contlist.get(4).equals(dateString)){
										send = true;
									}
								}else if(colnum.equals("c_inspection")){
									// Each known link type asks its helper for a status map; the
									// reminder fires when c_class is "c_ok" and its time equals
									// the target date.
									HashMap map = getinspectionTotalData(tenantID, ht, sl);
									String c_class = map.get("c_class")==null?"":map.get("c_class").toString();
									String ti = map.get("time")==null?"":map.get("time").toString();
									if(c_class.equals("c_ok") && dateString.equals(ti)){
										send = true;
									}
								}else if(colnum.equals("c_warehousing")){
									HashMap map = getwarehousingTotalData(tenantID, ht, sl);
									String c_class = map.get("c_class")==null?"":map.get("c_class").toString();
									String ti = map.get("time")==null?"":map.get("time").toString();
									if(c_class.equals("c_ok") && dateString.equals(ti)){
										send = true;
									}
								}else if(colnum.equals("c_bookingspace")){
									HashMap map = getShipByHt(tenantID, ht, "'5','6','2'", sl);
									String c_class = map.get("c_class")==null?"":map.get("c_class").toString();
									String ti = map.get("time")==null?"":map.get("time").toString();
									if(c_class.equals("c_ok") && dateString.equals(ti)){
										send = true;
									}
								}else if(colnum.equals("c_packing")){
									HashMap map = getShipByHt(tenantID, ht, "'6','2'", sl);
									String c_class = map.get("c_class")==null?"":map.get("c_class").toString();
									String ti = map.get("time")==null?"":map.get("time").toString();
									if(c_class.equals("c_ok") && dateString.equals(ti)){
										send = true;
									}
								}else if(colnum.equals("c_delivery")){
									HashMap map = getShipByHt(tenantID, ht, "'2'", sl);
									String c_class = map.get("c_class")==null?"":map.get("c_class").toString();
									String ti = map.get("time")==null?"":map.get("time").toString();
									if(c_class.equals("c_ok") && dateString.equals(ti)){
										send = true;
									}
								}else if(colnum.equals("c_collection")){
									HashMap map = getcollectionTotalData(tenantID, ht);
									String c_class = map.get("c_class")==null?"":map.get("c_class").toString();
									String ti = map.get("time")==null?"":map.get("time").toString();
									if(c_class.equals("c_ok") && dateString.equals(ti)){
										send = true;
									}
								}else if(colnum.equals("c_payment")){
									HashMap map = getpaymentTotalData(tenantID, ht);
									String c_class = map.get("c_class")==null?"":map.get("c_class").toString();
									String ti = map.get("time")==null?"":map.get("time").toString();
									if(c_class.equals("c_ok") && dateString.equals(ti)){
										send = true;
									}
								}else{
									//自定义的
									String customData = getCustomData(tenantID,ht,colnum);
									// Any other link number reads its own JSON; only a percentage
									// of exactly "100" with a matching time counts.
									if(customData!=null && !"".equals(customData) && customData.contains("content")){
										Map map=(Map) JSON.parse(customData);
										String percentage = map.get("percentage")==null?"":map.get("percentage").toString();
										String ti = map.get("time")==null?"":map.get("time").toString();
										if(percentage.equals("100") && dateString.equals(ti)){
											send = true;
										}
									}
								}
								
								if(send){
									//发送提醒
									String heton = ht.trim().substring(1,ht.trim().length()-1);
									
									// The text shown is the "content" of this link's own column
									// col, or the raw value when it holds no "content".
									String customData = getCustomData(tenantID,ht,col);
									String heat = "";
									if(customData!=null && !"".equals(customData) && customData.contains("content")){
										Map maps=(Map) JSON.parse(customData);
										heat = maps.get("content")==null?"": (String) maps.get("content");
									}else{
										heat = customData==null?"":customData.toString();
									}
									
									msg = "合同号 "+heton+" : "+customizeName+"["+" "+heat+" "+"]  自定义环节，请关注！";
									// msgSesEJB starts as null and must be set before this runs.
									msgSesEJB.msgSnd("", "L", "S", "System", userId, msg, "","", "", "业务消息",	"N");
								}
							}
							
						}	
				
					}
				}
			}
		
			System.out.println("自定义环节提醒结束!");
			
				// Returns "1" when the run finishes and "0" on any exception; unlike the other
				// methods nothing is rethrown.
				return "1";
			
		}catch(Exception ee){
			System.err.println("Error!!!!!! OnedayOnce birthdayReminder() occur error:"+ee.getMessage());//打印异常
			return "0";
		}finally
		{
			try
			{
				dbManipulation.disConnect();
			}catch(Exception e){
				System.err.println("Error!!!!!! OnedayOnce birthdayReminder() finally occur error:"+e.getMessage());//打印异常
			}
		}
	}
	
}
