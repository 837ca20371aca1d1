package syvilio;

import com.alibaba.fastjson.JSON;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import doclib.ExceptionHandle;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import enterepusr.EntUsrSesBean;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.ejb.EJBException;

public class OrderTrack {
	
	static Logger log = new Logger();
	OptSesEJBBean optSesEJB = null;	
	UsrPrmSesEJBBean usrPrmSesEJB = null;// 用户权限
	EntUsrSesBean entUsrSes = null;
	/**
	 * 订单追踪--贸易项设置--任务查询(供采购、外贸跟单)
	 * 
	 * @param tenantID
	 *            ,usr_id,bdate,edate,contractnum,gesnam,stanam,goonum,goonam,gesnum,pageCount,pageIndex(参数)
	 * @return HashMap(合同表记录);
	 */
	 public HashMap getTradeSearch(HashMap<String, Object> ma){
		   
	    	String tenantID  = ma.get("tenantID")==null?"":ma.get("tenantID").toString();
	    	String usr_id = ma.get("usr_id")==null?"":ma.get("usr_id").toString();
	    	String bdate = ma.get("bdate")==null?"":ma.get("bdate").toString();
	    	String edate = ma.get("edate")==null?"":ma.get("edate").toString();
	    	String contractnum = ma.get("contractnum")==null?"":ma.get("contractnum").toString();
	    	String gesnam = ma.get("gesnam")==null?"":ma.get("gesnam").toString();
	    	String stanam = ma.get("stanam")==null?"":ma.get("stanam").toString();
	    	String goonum = ma.get("goonum")==null?"":ma.get("goonum").toString();
	    	String goonam = ma.get("goonam")==null?"":ma.get("goonam").toString();
	    	String contractStu = ma.get("contractStu")==null?"":ma.get("contractStu").toString();
	    	String gesnum = ma.get("gesnum")==null?"":ma.get("gesnum").toString();
	    	String splnum = ma.get("splnum")==null?"":ma.get("splnum").toString();
	    	String splnam = ma.get("splnam")==null?"":ma.get("splnam").toString();
	    	String shipdate = ma.get("shipdate")==null?"":ma.get("shipdate").toString();
	    	String trkflag = ma.get("trkflag")==null?"":ma.get("trkflag").toString();

	    	int pageCount = ma.get("pageCount")==null?5:Integer.parseInt(ma.get("pageCount").toString());// 每页记录数(默认为每页显示5条记录数)
	        int pageIndex = ma.get("pageIndex")==null?1:Integer.parseInt(ma.get("pageIndex").toString());// 当前页（默认显示第一页）
	        DBManipulation1 dbManipulation = null;
	        String purflag = "";// 供采购权限
	        String splflag = "";// 外贸跟单权限
	        String strWhere_usrnum = "";// 供采购权限
	        String instockusrnum = "";
	        String strWhere_usrnam = "";// 外贸跟单权限
	        String instockusrnam = "";
	        String systemadmin = "";// 系统管理员权限
	        String strSql = "";
	        String dspflag = "";// 采购档案可设权限
	        String T0115dspflag = "";// 贸易项设置可设权限
	        String T0125dspflag = "";// 报检可设权限
	        String T0135dspflag = "";// 企业采购、外贸出运可设权限
	        String contAmtDspflg = "false";// 采购档案丌允许查看
	        String manuAmtDspflg = "false";// 贸易项设置丌允许查看
	        String shipAmtDspflg = "false";// 企业采购、外贸出运丌允许查看
	        String t0105oWin = "ro";// 采购档案可设权限默认ro
	        String t0115oWin = "ro";// 贸易项设置可设权限默认ro
	        String t0125oWin = "ro";// 报检可设权限默认ro
	        String t0135oWin = "ro";// 企业采购、外贸出运可设权限默认ro
	        ArrayList trackList = new ArrayList();
	        ArrayList alDptcod = new ArrayList();
	        ArrayList alstfcod = new ArrayList();
	        ArrayList contalist = new ArrayList();
	        ArrayList contal_Tmp = new ArrayList();
	        ArrayList cont_alis = new ArrayList();
	        ArrayList cont_alis_Tmp = new ArrayList();
	        ArrayList data = new ArrayList();
	        int pageTotal = 0;
	        HashMap record = new HashMap();
	        int totalcount = 0;// 记录总数
	        try {
	            String amtflag = usrPrmSesEJB.getOneModprm(usr_id, "T0105",
	                    "c_amt");
	            amtflag = Utils.nullToSpace(amtflag);
	            if (!amtflag.equals("T")) {
	                contAmtDspflg = "true";
	            }
	            amtflag = usrPrmSesEJB.getOneModprm(usr_id, "T0115", "c_amt");
	            amtflag = Utils.nullToSpace(amtflag);
	            if (!amtflag.equals("T")) {
	                manuAmtDspflg = "true";
	            }
	            amtflag = usrPrmSesEJB.getOneModprm(usr_id, "T0135", "c_amt");
	            amtflag = Utils.nullToSpace(amtflag);
	            if (!amtflag.equals("T")) {
	                shipAmtDspflg = "true";
	            }
	            tenantID = Utils.
	                    getTenantID(tenantID);
	            bdate = Utils.nullToDefault(
	                    bdate, "1900-01-01");
	            edate = Utils.nullToDefault(
	                    edate, "2999-12-31");
	            contractnum = Utils.
	                    nullToSpace(contractnum);
	            stanam = Utils.
	                    nullToSpace(stanam);
	            gesnam = Utils.
	                    nullToSpace(gesnam);
	            goonum = Utils.
	                    nullToSpace(goonum);
	            goonam = Utils.
	                    nullToSpace(goonam);
	            contractStu = Utils.
	                    nullToSpace(contractStu);
	            dbManipulation = new DBManipulation1(
	                    "usr", tenantID);
	            usr_id = Utils.
	                    nullToSpace(usr_id);
	            //--------判断用户权限-------
	            String dptadminfalg = optSesEJB.
	                    getOptVal(tenantID, "PURADMINMODE");
	            dptadminfalg = Utils.
	                    nullToSpace(dptadminfalg);
	            if (!usr_id.equals("")) {
	                Vector v_flag = (Vector) usrPrmSesEJB.
	                        getSubPrmGrpOrUsrDtl(
	                        tenantID, "systemadmin", new Character('U'));
	                if (v_flag.contains(usr_id)) {
	                    systemadmin = "Y";
	                }
	                record.put("authority", systemadmin);
	                v_flag = (Vector) usrPrmSesEJB.
	                        getSubPrmGrpOrUsrDtl(
	                        tenantID, "watalltrk", new Character('U'));
	                if (v_flag.contains(usr_id)) {
	                    purflag = "Y";
	                }
	                v_flag = (Vector) usrPrmSesEJB.
	                        getSubPrmGrpOrUsrDtl(
	                        tenantID, "splcontroller", new Character('U'));
	                if (v_flag.contains(usr_id)) {
	                    splflag = "Y";
	                }
	                dspflag = usrPrmSesEJB.getOneModprm(usr_id, "T0105",
	                        "c_dsp"); //采购档案可设
	                String dspdptflag = usrPrmSesEJB.
	                        getOneModprm(usr_id, "T0105", "c_dspdpt"); //采购档案有权限设置部门
	                T0115dspflag = usrPrmSesEJB.
	                        getOneModprm(usr_id, "T0115", "c_dsp"); //贸易项设置可设
	                String T0115dspdptflag = usrPrmSesEJB.
	                        getOneModprm(usr_id, "T0115", "c_dspdpt"); //贸易项设置有权限设置部门
	                T0125dspflag = usrPrmSesEJB.
	                        getOneModprm(usr_id, "T0125", "c_dsp"); //报检可设
	                T0135dspflag = usrPrmSesEJB.
	                        getOneModprm(usr_id, "T0135", "c_dsp"); //企业采购、外贸出运可设
	                if (dspflag.equals("T")) {
	                    t0105oWin = "oWin";
	                }
	                if (T0115dspflag.equals("T")) {
	                    t0115oWin = "oWin";
	                }
	                if (T0125dspflag.equals("T")) {
	                    t0125oWin = "oWin";
	                }
	                if (T0135dspflag.equals("T")) {
	                    t0135oWin = "oWin";
	                }
	                String stfnam_v = "";
	                String opernum = "";
	                String stfnumS = "''";
	                String stfnamS = "''";
	                List usrLst1 = new ArrayList(usrPrmSesEJB.
	                        getUsrLstActive(
	                        tenantID));
	                if (!"".equals(usr_id)) {
	                    for (int i = 0; i < usrLst1.size(); i += 4) {
	                        if (((String) usrLst1.get(i)).
	                            equals(usr_id)) {
	                            stfnam_v = ((String) usrLst1.get(i + 1)).
	                                    trim();
	                            opernum = ((String) usrLst1.get(i + 2)).
	                                    trim();
	                            break;
	                        }
	                    }
	                }

	                if ((purflag.equals("Y") || dspflag.equals("T")) &&
	                    (splflag.equals("Y") || T0115dspflag.equals("T"))) {

	                } else {
	                    HashMap hmDptcod = new HashMap();
	                    ArrayList alDptcod1 = new ArrayList();
	                    if (dptadminfalg.equals("M")) {
	                        hmDptcod = entUsrSes.
	                                getDptmanager(tenantID,
	                                stfnam_v);
	                        alDptcod1 = (ArrayList) hmDptcod.get("Record");
	                        if(alDptcod1 != null){
	                        for (int i = 0; i < alDptcod1.size(); i++) {
	                            if (!entUsrSes.getStfcode(((ArrayList)
	                                    alDptcod1.get(i))
										.get(0).toString().trim(), usrLst1)
	                                    .trim().equals("")) {
	                                stfnumS += "," +
	                                        entUsrSes.getStfcode(((
	                                                ArrayList) alDptcod1.
	                                        get(i)).get(0).
	                                        toString().trim(), usrLst1);
	                            }
	                            if (!entUsrSes.getStfnam(((ArrayList)
	                                    alDptcod1.get(i))
										.get(0).toString().trim(), usrLst1)
	                                    .trim().equals("")) {
	                                stfnamS += "," +
	                                        entUsrSes.getStfnam(((
	                                                ArrayList) alDptcod1.
	                                        get(i)).get(0).
	                                        toString().trim(), usrLst1);
	                            }
	                        }
	                        //删选条件增加当前登陆人条件
	                        String dptcod = "";
	                            if (dspdptflag.equals("T") &&
	                                T0115dspdptflag.equals("T")) {
	                                Vector vectorDptcod = null;
	                                vectorDptcod = (Vector) entUsrSes.
	                                        getDptNumAndNamViaStfNum(
	                                                tenantID, opernum);
									if (vectorDptcod != null
											&& vectorDptcod.size() > 0) {
										dptcod = (String) vectorDptcod.get(0);
									}
									if (dptcod == null) {
										dptcod = "";
									}
									if (!dptcod.equals("")) {
										if (!entUsrSes.getStfcode(dptcod,
												usrLst1).trim().equals("")) {
											stfnumS += ","
													+ entUsrSes.getStfcode(
															dptcod, usrLst1);
										}
										if (!entUsrSes.getStfnam(dptcod,
												usrLst1).trim().equals("")) {
											stfnamS += ","
													+ entUsrSes.getStfnam(
															dptcod, usrLst1);
										}
									}
							} else {
								int nI = stfnumS.indexOf(usr_id);
								if (nI == -1) {
									stfnumS += "," + "'" + usr_id.replace("'", "''") + "'";
									stfnamS += "," + "'" + stfnam_v.replace("'", "''") + "'";
								}
							}
	                        }
	                        //获取本部门所有人业务员、跟单员
	                        strWhere_usrnum = " tbt_salecontracth.c_stfnum in (" +
	                                stfnumS + ") ";
	                        strWhere_usrnam = " (tbt_manufactureh.c_operator in (" +
	                                stfnamS +
	                                ") or tbt_manufactureh.c_followman in (" +
	                                stfnumS + "))";
	                        //外贸出运用到的 
	                        instockusrnum = " sh.c_stfnum in (" + stfnumS +
	                                ") ";
	                        instockusrnam = " ind.c_instocknum in (select c_instocknum from tbt_instockh where c_manunum in ( select distinct c_manunum from tbt_manufactureh where c_operator in (" +
	                                stfnamS + ") or c_followman in (" + stfnumS +
	                                ")))";
	                        
	                    } else { //根据用户判断是否存在权限
	                        String usr_id_sql = usr_id.replace("'", "''");
	                        String stfnam_sql = stfnam_v.replace("'", "''");
	                        strWhere_usrnum = " tbt_salecontracth.c_stfnum = '" +
	                                usr_id_sql + "' ";
	                        strWhere_usrnam = " (tbt_manufactureh.c_operator = '" +
	                                stfnam_sql +
	                                "' or tbt_manufactureh.c_followman = '" +
	                                stfnam_sql + "')";
	                        instockusrnum = " sh.c_stfnum = '" + usr_id_sql + "' ";
	                        instockusrnam = " ind.c_instocknum in (select c_instocknum from tbt_instockh where c_manunum in (select distinct c_manunum from tbt_manufactureh where c_operator = '" +
	                                stfnam_sql + "' or c_followman = '" + stfnam_sql +
	                                "'))";
	                    }
	                }
	            }
	            String Sqlwhere = "";
	            String stockSqlwhere = ""; //外贸出运条件
	            Sqlwhere += " and isnull(tbt_salecontracth_track.c_contractnum,'')<>'' ";
	            Sqlwhere = Sqlwhere +
	                    " and tbt_salecontracth.c_status <> '0' and isnull(tbt_salecontracth.c_trkflag,'') = '" +
	                    trkflag.replace("'", "''") + "' ";
	            if (!strWhere_usrnum.equals("") && !strWhere_usrnam.equals("")) {
	                Sqlwhere = Sqlwhere + " and " +
	                        "(" +
	                        strWhere_usrnum + " or " + strWhere_usrnam +  
	                        ") ";
	               
	            	} 
	            if (!contractnum.equals("")) {
	                Sqlwhere = Sqlwhere +
	                        " and lower(tbt_salecontracth.c_contractnum) like lower('%" +
	                        Utils.pasteStr(contractnum) + "%')";
	            }
	            if (!bdate.equals("") && !edate.equals("")) {
	                Sqlwhere = Sqlwhere +
	                        " and (tbt_salecontracth.c_subdate between '" +
	                        bdate.replace("'", "''") + "' and '" + edate.replace("'", "''") + "')";
	            }
	            if (!gesnum.equals("")) {
	                Sqlwhere = Sqlwhere + " and tbt_salecontracth.c_gesnum ='" +
	                        gesnum.replace("'", "''") + "'";
	            }
	            Sqlwhere = Sqlwhere + " and lower(tbt_salecontracth.c_gesnam) like  lower('%" +
	                    Utils.pasteStr(gesnam) +
	                    "%')  and  tbt_salecontracth.c_stfnam like '%" +
	                    Utils.pasteStr(stanam) +
	                    "%'";
	            if (!splnum.equals("")) {
	                Sqlwhere = Sqlwhere + " and  tbt_salecontracth.c_contractnum in(select c_contractnum from tbt_manufactureh where c_splnum='" +
	                        splnum.replace("'", "''") + "')";
	            } else if (!splnam.equals("")) {
	                Sqlwhere = Sqlwhere + " and  tbt_salecontracth.c_contractnum in(select c_contractnum from tbt_manufactureh as manuf,tba_splcod as tpsp where manuf.c_splnum=tpsp.c_splnum and tpsp.c_splnam like'%" +
	                        Utils.pasteStr(splnam) + "%' ) ";
	            }
	            // 出运天数只接受整数，避免拼入SQL
	            if (!shipdate.equals("") && shipdate.trim().matches("-?\\d+")) {
	                Sqlwhere = Sqlwhere + " and " +
	                        "  (datediff(day,tbt_salecontracth.c_shipdate,getdate()) < " +
	                        shipdate + " or " +
	                        shipdate + "=0) ";
	            }
	            String language = optSesEJB.getOptUsrSet(tenantID, usr_id,
	                    "LANGUAGEFLG"); //语言
	            language = Utils.nullToDefault(language, "zh-cn");
	            String c_tblnum = "";
	            String c_colnum = "";

	            String c_coldftnam = "";
	            String c_colcurnam = "";
	            String c_dsplbl = "";
	            String c_inputtyp = "";
	            String c_datatyp = "";
	            String c_editflg = "";
	            String c_length = "";
	            Vector v_getResult = new Vector();
	            String strLine = "";
	            String strLine1 = "";
	            String strLine2 = "";
	            int concols = 0; //合同动态字段个数
	            int manucols = 0; //贸易项动态字段个数
	            int shipcols = 0;//外贸出运动态字段个数
	            String tabname = "";
	            String c_colenam = "";
	            tabname = " tbt_salecontracth  left join tbt_salecontracth_track on tbt_salecontracth.c_contractnum=tbt_salecontracth_track.c_contractnum  left join tbt_manufactureh on tbt_salecontracth.c_contractnum=tbt_manufactureh.c_contractnum  and tbt_manufactureh.c_status in('1','2','5','6','7','8','9')  left join tbt_manufactureh_track on tbt_manufactureh.c_manunum=tbt_manufactureh_track.c_manunum   left join tbt_manufactured on tbt_manufactureh.c_manunum = tbt_manufactured.c_mununum  left join tbt_manufactured_track on tbt_manufactured.c_mununum = tbt_manufactured_track.c_manunum and tbt_manufactured.c_seqno = tbt_manufactured_track.c_seqno  left join tbt_salecontractd on tbt_manufactured.c_orseqno = tbt_salecontractd.c_seqno and tbt_salecontracth.c_contractnum=tbt_salecontractd.c_contractnum left join tbt_shipmenth on tbt_shipmenth.c_contractnum = tbt_salecontracth.c_contractnum ";
	            //1、查询出合同的总记录数并放入数组中
	            strSql = " select  distinct tbt_salecontracth.c_contractnum as c_contractnum from " +
	                    tabname +
	                    " where 1=1 " +
	                    Sqlwhere + " order by c_contractnum desc ";
	            contal_Tmp = dbManipulation.execSQL(strSql,
	                    1);
	            Iterator it_con = contal_Tmp.iterator();
	            Iterator it_con_ct = contal_Tmp.iterator();
	            int count = 0;//用于排除不在指定页码上合同
	            while (it_con_ct.hasNext()) {
	                it_con_ct.next();
	                totalcount++;
	            }
	            it_con_ct = null;
	            record.put("total",
	                        totalcount + "");
	            if (totalcount != 0) {
	                pageTotal = totalcount / pageCount + 1;
	            }
	            if (totalcount != 0 && totalcount % pageCount == 0) {
	                pageTotal -= 1;
	            }
	            record.put("page",
	                        pageTotal + "");
	            //2、取到指定页码上合同
	            String contracts = ""; //条件
	            ArrayList contal_Tmp0 = new ArrayList();
	            while (it_con.hasNext() && count < pageCount * pageIndex) {
	                contal_Tmp0 = (ArrayList) it_con.next();
	                if (count >= pageCount * (pageIndex - 1)) {
	                    String temp = contal_Tmp0.get(0) == null ? "" :
													contal_Tmp0.get(0).toString()
	                            .trim();
	                    contracts += " '" + temp.replace("'", "''") + "',";
	                }
	                count++;
	            }
	            if (!contracts.equals("")) {
	                contracts = contracts.substring(0,
	                        contracts.length() - 1);
	            }
	            //3、拼查询合同SQL
	            if (!contracts.equals("")) {
	                String conWhere = "";
	                if (!contractnum.equals("")) {
	                    conWhere += " and lower(tbt_salecontracth.c_contractnum) like lower('%" +
	                            Utils.pasteStr(contractnum) + "%') ";
	                }
	                if (strLine != null && !"".equals(strLine)) {
	                    strLine = strLine.substring(0, strLine.length() - 1);
	                }
	                String name[] = new String[] { "c_contractnum", "c_subdate",
	                		"c_stfnam", "c_gesnam","amount","total","delivery_time" };
	                List nodes = new ArrayList();//字段数组
	                List nodeNames = new ArrayList();//字段名称数组（中/英文）
	                List systemvalues = new ArrayList();//系统默认字段相同数组
	                
	                //定制链接查出数据
	                
	                ArrayList customLink = getCustomLink(tenantID,"Y","");
	                Iterator it = customLink.iterator();
					while (it.hasNext()) {
						HashMap map3 = new HashMap();
						ArrayList contlist = (ArrayList) it.next();
						String node = contlist.get(0) == null ? "": contlist.get(0).toString(); // 字段名称
						String nodeName = contlist.get(2) == null ? "": contlist.get(2).toString(); // 字段名称
						String systemvalue = contlist.get(8) == null ? "" :contlist.get(8).toString();//是否系统默认字段
						String nodeEname = contlist.get(11) == null ? "" :contlist.get(11).toString();//系统默认字段英文百年
						nodes.add(node);
						if(language.equals("en-us")){
							nodeNames.add(nodeEname);
						}else{
							nodeNames.add(nodeName);
						}
						systemvalues.add(systemvalue);
					}
					
					//根据贸易项编号查询相关信息
					String contract[] = contracts.split(",");
					for(int i =0;i<contract.length;i++){
						String ht =  contract[i];
						strSql = "select th.c_contractnum,th.c_subdate,th.c_stfnam,th.c_gesnam,sum(isnull(td.c_otherqty,0)),isnull(th.c_amt,0),th.c_shipdate, sum(isnull(td.c_onqty,0)),(select top 1 DATEFORMAT(c_orderdate,'YYYY-MM-DD') from tbt_manufactureh ma  where ma.c_contractnum=th.c_contractnum and ma.c_status in('1','2','5','6','7','8','9') order by case when c_orderdate is null then 0 else 1 end desc,c_orderdate desc  ) as c_orderdate  from  tbt_salecontracth  th  left join  tbt_salecontractd td  on   td.c_contractnum=th.c_contractnum left join tbt_salecontracth_track on th.c_contractnum = tbt_salecontracth_track.c_contractnum "+
						"where th.c_contractnum =  "+ht +
						" group by th.c_contractnum,th.c_subdate,th.c_stfnam,th.c_gesnam,th.c_amt,th.c_shipdate ";
						  ArrayList contractalt = new ArrayList();
						  contractalt = dbManipulation.execSQL(strSql,9);
						  Iterator contract_it = contractalt.iterator();
						  ArrayList contlist = new ArrayList();
						  while (contract_it.hasNext()) {
							HashMap map1 = new HashMap();
							contlist = (ArrayList) contract_it.next();
							 for(int j =0;j<name.length;j++){
								 if("amount".equals(name[j]) || "total".equals(name[j])){//对金额或者其它金额字段两位小数格式化
									 String aa = contlist.get(j)== null ? "0.00" : contlist.get(j).toString();
									 if(("").equals(aa)) aa = "0.00";
									 String formatString = formatString(aa);
									 map1.put(name[j], formatString);
								 }else if("delivery_time".equals(name[j])){//对交货日期格式化
									 String aa = contlist.get(j)== null ? "" : contlist.get(j).toString();
									 if(aa.contains("1900-01-01")){
										 map1.put(name[j], "");
									 }else{
										 map1.put(name[j], aa); 
									 }
								 }else{
									 map1.put(name[j], contlist.get(j)); 
								 }
							 }
							 //将该类型布局起来，供页面循环遍历
							 List list = new ArrayList();
							  boolean b = true;//是否在正常完成率范围内
							 
							 
							  for(int j=0;j<nodes.size();j++){
								  HashMap mc = new HashMap();
								  String htzsl = (String) (contlist.get(4)== null ? "0.00" : (String) contlist.get(4));
								  BigDecimal sl = new BigDecimal(htzsl);
								  if(nodes.get(j).equals("c_purchase")){
									  mc.put("c_tit", nodeNames.get(j));	
									  mc.put("c_colnum",nodes.get(j) );
									  mc.put("sign",systemvalues.get(j));
									  mc.put("content", "");
									  //计算完成率
									  BigDecimal cgsl = new BigDecimal(contlist.get(7).toString());
									  if(sl.compareTo(BigDecimal.ZERO) == 0 || cgsl.compareTo(BigDecimal.ZERO) == 0){
										  mc.put("percentage", "");
										  mc.put("c_class", "c_no");
									  }else{
										  BigDecimal dd =  cgsl.divide(sl,2).multiply(new BigDecimal("100")).setScale(2,BigDecimal.ROUND_HALF_UP);
									  	  mc.put("percentage",dd.toString()+"%");
									  	  if(dd.compareTo(new BigDecimal(100)) >= 0){
									  		mc.put("c_class", "c_ok");
									  	  }else{
									  		mc.put("c_class", "c_atv");
									  	  }
									  }
									  mc.put("time",contlist.get(8));
								  }else if(nodes.get(j).equals("c_inspection")){//报检
									  mc.put("c_tit", nodeNames.get(j));	
									  mc.put("c_colnum",nodes.get(j) );
									  mc.put("sign",systemvalues.get(j));
									  mc.put("content", "");
									  HashMap map = getinspectionTotalData(tenantID, ht, sl);
									  mc.putAll(map);
								  }else if(nodes.get(j).equals("c_warehousing")){	
									  mc.put("c_tit", nodeNames.get(j));	
									  mc.put("c_colnum",nodes.get(j) );
									  mc.put("sign",systemvalues.get(j));
									  mc.put("content", "");
									  HashMap map = getwarehousingTotalData(tenantID, ht, sl);//入库
									  mc.putAll(map);
								  }else if(nodes.get(j).equals("c_bookingspace")){//订舱
									  mc.put("c_tit", nodeNames.get(j));	
									  mc.put("c_colnum",nodes.get(j) );
									  mc.put("sign",systemvalues.get(j));
									  mc.put("content", "");
									  HashMap map = getShipByHt(tenantID, ht, "'5','6','2'", sl);
									  String c_class = (String) map.get("c_class");
									  mc.putAll(map);
								  }else if(nodes.get(j).equals("c_packing")){//装箱
									  mc.put("c_tit", nodeNames.get(j));	
									  mc.put("c_colnum",nodes.get(j) );
									  mc.put("sign",systemvalues.get(j));
									  mc.put("content", "");
									  HashMap map = getShipByHt(tenantID, ht, "'6','2'", sl);
									  mc.putAll(map);
								  }else if(nodes.get(j).equals("c_delivery")){//交货
									  mc.put("c_tit", nodeNames.get(j));	
									  mc.put("c_colnum",nodes.get(j) );
									  mc.put("sign",systemvalues.get(j));
									  mc.put("content", "");
									  HashMap map = getShipByHt(tenantID, ht, "'2'", sl);
									  mc.putAll(map);
								  }else if(nodes.get(j).equals("c_collection")){//收款
									  mc.put("c_tit", nodeNames.get(j));	
									  mc.put("c_colnum",nodes.get(j) );
									  mc.put("sign",systemvalues.get(j));
									  mc.put("content", "");
									  HashMap map = getcollectionTotalData(tenantID, ht);
									  mc.putAll(map);
								  }else if(nodes.get(j).equals("c_payment")){//付款
									  mc.put("c_tit", nodeNames.get(j));	
									  mc.put("c_colnum",nodes.get(j) );
									  mc.put("sign",systemvalues.get(j));
									  mc.put("content", "");
									  HashMap map = getpaymentTotalData(tenantID, ht);
									  String c_class = (String) map.get("c_class");
									  mc.putAll(map);
								  }else{//定制字段处理
									  String customData = getCustomData(tenantID, ht, nodes.get(j).toString());
									  mc.put("c_tit", nodeNames.get(j));	
									  mc.put("c_colnum",nodes.get(j) );
									  mc.put("sign",systemvalues.get(j));
									  String contdate = getCustomData(tenantID, ht, nodes.get(j).toString());
									  ArrayList li = getCustomLink(tenantID,"Y",nodes.get(j).toString());
									  String usrid = "";
									  if(li.size()>0){
										  usrid = (String) (((ArrayList) li.get(0)).get(10)==null?"":(String) ((ArrayList) li.get(0)).get(10));
									  }
									  mc.put("modify", usr_id.equals(usrid) ? "Y" : "N");
									  Map da = new HashMap();
									  if(customData == null || "".equals(customData) || !customData.contains("content")){
										  mc.put("c_class", "c_no");
										  mc.put("content", customData == null ? "" : customData.toString());
										  mc.put("time", "");
										  mc.put("percentage", "");
									  }else{
										  da =(Map) JSON.parse(customData);
										  String percentage = da.get("percentage") == null ? "" : da.get("percentage").toString();
										  if("".equals(percentage)) percentage = "0.00";
										  BigDecimal percentage1 = new BigDecimal(percentage);
										  if(percentage1.compareTo(BigDecimal.ZERO) == 0){
											  da.put("percentage", "");
											  da.put("c_class", "c_no");
										  }else{
											  da.put("percentage",percentage1.toString()+"%");
											  if(percentage1.compareTo(new BigDecimal(100)) >= 0){
												  da.put("c_class", "c_ok");
											  }else{
												  da.put("c_class", "c_atv");
											  }
										  }
										  mc.putAll(da);
									  }
								  }
								  list.add(mc);
							  }
							 
							 //根据合同编号重新放到data供页面渲染
							 map1.put("edit", list);
							 data.add(map1); 
						}
					}
					record.put("data", data);  
					return record;
				}
				else{
	                record.put("data", data);   
	                return record;
				}
	        } catch (Exception onfex) {
	            System.out.println(
	                    "OrderTrack-->getOrderTrackLoadForTrade-->strSql=" +
	                    strSql);
	            log.writeLog("ERROR", "", "", "OrderTrack", "getOrderTrackLoadForTrade", onfex.getMessage());
	            String error = salmng.ExceptionHandle.exceptionHandle(3,
	                    onfex.getMessage());
	            throw new EJBException(error);
	        } finally {
	            try {
	                if (dbManipulation != null) {
	                    dbManipulation.disConnect();
	                }
	            } catch (Exception ex) {

	            }
	        }

	    }

	    
}
