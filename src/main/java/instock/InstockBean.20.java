package instock;

import common.db.DBConnectionManager;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.ejb.EJBException;

public class InstockBean {
	private static final String String = null;
	OptSesEJBBean optSesEJB = null;      //选项参数
	ModSesBean modSes = null;//模块
	UsrPrmSesEJBBean usrPrmSesEJB = null;	//权限
	static Logger log = new Logger();
	DBConnectionManager manager =  DBConnectionManager.getInstance();


	private Map getListStockin(String tenantID,String modNum,String[] colnum_sql,String strwhere,int pageCount,int pageIndex,String colid,String strorder,String usrId){
	HashMap hm = new HashMap();
		String strSql;
		String strTmp;
		int count = 0;
		Connection connUsr = null;
		Vector vct = new Vector();
		ArrayList al_Tmp3;
		strSql = "";
	String colnum = "";
	ResultSet rs= null;
	tenantID = Utils.getTenantID(tenantID);
		strwhere = Utils.nullToDefault(strwhere, " and 1=1 ");

		colid = Utils.nullToSpace(colid);
		strorder = Utils.nullToSpace(strorder);
		try {
			String language = "";
			//得到用户语言版本类型
			language = optSesEJB.getOptUsrSet(tenantID,usrId, "LANGUAGEFLG");
			language = Utils.nullToDefault(language, "zh-cn");
			connUsr = manager.getConnection("usr",tenantID);
			if(colnum_sql !=null ){
			for(int i= 0;i<colnum_sql.length;i++){
				colnum += colnum_sql[i] + ",";
			}
			}
			if(colnum.lastIndexOf(",")!=-1){
				colnum = colnum.substring(0,colnum.lastIndexOf(","));
			}
			if(colid!=null && !"".equals(colid)){
			// 排序列映射为带表别名的列
			if(colid.equals("c_instocknum")){
				colid = " mh.c_instocknum";
			}else if(colid.equals("c_billdate")){
				colid = " mh.c_billdate";
			}else if(colid.equals("c_splnam")){
				colid = " s.c_splnam";
			}else if(colid.equals("c_operator")){
				colid = " stfnam ";
            }else if(colid.matches("[A-Za-z0-9_]+")){
				colid =" mh."+colid;
			}else{
				colid = " mh.c_billdate desc,mh.c_instocknum";
			}
			}else{
				colid = " mh.c_billdate desc,mh.c_instocknum";
			}
			// 初始排序方式
			if(strorder!=null && !"".equals(strorder)){
				if(!strorder.equals("des") && !strorder.equals("dsc")){
					strorder = " asc";
				}else{
				strorder = " desc";
				}
			}else{
				strorder = " asc";
			}
			strSql = "select "+colnum+" from tbt_instockh as mh,tba_splcod as s  where 1=1 and "+strwhere+" order by "+colid+strorder;
			Statement st = connUsr.createStatement(1005, 1007);
			rs = st.executeQuery(strSql);


				//跳到相应页
				if(pageIndex>1 && pageCount>0){
					rs.absolute(pageCount*(pageIndex-1));
				}

				while(rs.next()){
					strTmp = "";
					if(count < pageCount){
						al_Tmp3 = new ArrayList();
						for(int i=0;i<colnum_sql.length;i++){
						 	if(colnum_sql[i].trim().equals("mh.c_instocknum")){
							 strTmp = rs.getString(i+1);
							 break;
							} 
						} 
						al_Tmp3.add(strTmp);
						for(int i=0;i<colnum_sql.length;i++){
							strTmp = rs.getString(i+1);
							if("mh.c_status".equals(colnum_sql[i])) {
								if(language.equals("zh-cn")){
									switch (Integer.parseInt(strTmp)){
										case 0:
											strTmp = "作废";
											break;
										case 1:
											strTmp = "录入";
											break;
										case 2:
											strTmp = "确认";
											break;
										case 3:
											strTmp = "待审批";
											break;
										case 4:
											strTmp = "审批退回";
											break;
										case 5:
											strTmp = "审批通过";
											break;
										default:
											strTmp = "录入";
									}
								} else {
									switch (Integer.parseInt(strTmp)){
										case 0:
											strTmp = "Abolish";
											break;
										case 1:
											strTmp = "Entering";
											break;
										case 2:
											strTmp = "Confirm";
											break;
										case 3:
											strTmp = "Application";
											break;
										case 4:
											strTmp = "Reject";
											break;
										case 5:
											strTmp = "Approval";
											break;
										default:
											strTmp = "Entry";
									}
								}
							}else if("mh.c_billdate as billdate".equals(colnum_sql[i])) {  //去掉前面的20格式。
							 strTmp = strTmp.substring(2,19);
							}
							al_Tmp3.add(strTmp);
						}
						vct.add(al_Tmp3);
						count ++;
					}else{
						break;
					}
				}
				rs.last();
				count = rs.getRow();
				rs.close();
			st.close();
		} catch (Exception e) {
			System.out.println("ERROR-->" + "InstockBean-->getListStockin::strSql=" + strSql);
			log.writeLog("ERROR", "", "", "InstockBean", "getListStockin"
					, e.getMessage());
			throw new EJBException(e.getMessage());
		} finally {
			try {if(connUsr!=null)manager.freeConnection("usr"+tenantID,connUsr);}catch( Exception e){e.printStackTrace();}
		}
		hm.put("vct", vct);
		hm.put("allCount", String.valueOf(count));
		return hm;
	}



	/**
	* 功能：待入库的采购订单
	* @param tenantID String:
	* @param user_id String:用户id
	* @param strwhere String:查询条件
	* @param colid String:排序第字段
	* @param strorder String:升降序 desc  asc
	* @param pageCount int:每页条数
	* @param pageIndex int:第几页
	* @return StringBuffer:输出xml
	*/
	public StringBuffer getManuTomakemanufactureForXML(String tenantID,String user_id,String strwhere,String colid,String strorder,int pageCount,int pageIndex) {
		StringBuffer strXML = new StringBuffer("");
		StringBuffer strXMLTMP = new StringBuffer("");
		tenantID = Utils.getTenantID(tenantID);
		user_id = Utils.nullToSpace(user_id);
		colid = Utils.nullToSpace(colid);
		strorder = Utils.nullToSpace(strorder);
		strwhere = Utils.nullToSpace(strwhere);
		HashMap hm = null;
		String[] colnum_sql = null;


		try {

			String salesfollowbillfalg = optSesEJB.getOptVal(tenantID,"SALESFOLLOWBILL");
			salesfollowbillfalg = Utils.nullToDefault(salesfollowbillfalg, "N");
			// 接口关闭选项，默认为 N
			String interClose=optSesEJB.getOptVal(tenantID,"INTERFACECLOSED") ;
			interClose=Utils.nullToDefault(interClose,"N");

			// 当前用户是否为系统管理员
			String sysflag="N";
			Vector vt = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"systemadmin", new Character('U'));
			if(vt.contains(user_id)){
				sysflag="Y";
			}
			// 当前用户是否属于 splcontroller
			String flag = "N";
			Vector v = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"splcontroller", new Character('U'));
			if(v.contains(user_id)){
				flag = "Y";
			}
			String optValue2 = optSesEJB.getOptUsrSet(tenantID,user_id, "ROWPERPAG");
			optValue2 = Utils.nullToDefault(optValue2, "5;10;20;50;100");
			StringTokenizer strtk2 = new StringTokenizer(optValue2, ";");
			String addflag = "";
			addflag = usrPrmSesEJB.getOneModprm(user_id,"T0125","c_add");
			String dspflag ="";
			dspflag = usrPrmSesEJB.getOneModprm(user_id,"T0125","c_dsp");

			String amtflag = "";
			amtflag = usrPrmSesEJB.getOneModprm(user_id,"T0115","c_amt");//T0115(供货商全码用T0115)
			amtflag = Utils.nullToSpace(amtflag);
			// 得到列头信息
			ArrayList arraylist = null;
			arraylist = modSes.getColPrpViaModNum(tenantID, "T0125_dai", "c_qryord");
			String c_colnum = "";
			String c_coldftnam = "";
			String c_colcurnam = "";
			String c_dsplbl = "";
			String c_inputtyp = "";
			String c_datatyp = "";
			String c_editflg = "";
			String c_length = "";
			String c_colenam = "";
			// 判断是 中文 还是英文
			String language = optSesEJB.getOptUsrSet(tenantID,user_id,"LANGUAGEFLG");
			language = Utils.nullToDefault(language, "zh-cn");
			colnum_sql = new String[arraylist.size() + 1];
			colnum_sql[0]= "mh.c_manunum";
			for (int i = 0; i < arraylist.size(); i++) {
				// 获得字段名称
				c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(12).toString()
								.trim();
				// 获得字段 默认名称
				c_coldftnam = ((ArrayList) arraylist.get(i)).get(1) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(1).toString()
								.trim();
				// 获得字段 当前名称
				c_colcurnam = ((ArrayList) arraylist.get(i)).get(2) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(2).toString()
						.trim();
				// 获得字段 英文名称
				c_colenam = ((ArrayList) arraylist.get(i)).get(21) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(21).toString()
						.trim();
				// 获得是否隐藏列 Y 显示 N 隐藏
				c_dsplbl = ((ArrayList) arraylist.get(i)).get(3) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(3).toString()
								.trim();
				// 获得列节点默认类型 S co T txt D calendar C ch R ra I img 空或其他 ed
				c_inputtyp = ((ArrayList) arraylist.get(i)).get(15) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(15).toString()
								.trim();
				// 获得列默认数据类型 C str N int
				c_datatyp = ((ArrayList) arraylist.get(i)).get(16) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(16).toString()
								.trim();
				// 可否编辑 Y 可编辑
				c_editflg = ((ArrayList) arraylist.get(i)).get(17) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(17).toString()
								.trim();
				// 列默认长度
				c_length = ((ArrayList) arraylist.get(i)).get(18) == null ? "120"
						: ((ArrayList) arraylist.get(i)).get(18).toString()
								.trim();
				c_length = c_length.equals("") ? "120" : c_length;
				
				// 送货日期和发货日期格式化为 YYYY-MM-DD
				if (c_colnum.equals("c_leavedate")) {
					colnum_sql[i + 1] = "DATEFORMAT(mh.c_leavedate,'YYYY-MM-DD') as leavedate";}
				else if (c_colnum.equals("c_shipdate")) {
					colnum_sql[i + 1] = "DATEFORMAT(mh.c_shipdate,'YYYY-MM-DD') as shipdate";
				}
				else if (c_colnum.equals("c_splnam")) {
					colnum_sql[i + 1] = "sd.c_splnam";
					}else if (c_colnum.equals("c_stfnam")) {
					        colnum_sql[i + 1] = "sf.c_stfnam";
				}
				else {
				// 组织展开内容
				colnum_sql[i + 1] = "mh." + c_colnum;
				}
				c_dsplbl = c_dsplbl.equals("Y") ? "false" : "true";
				if (!amtflag.equals("T") && c_colnum.equals("c_amt")) {
					c_dsplbl = "true";
				}
				if (c_editflg.equals("Y")) {
					// S co T txt D calendar C ch R ra I img 空或其他 ed
					if (c_inputtyp.equals("S")) {
						c_inputtyp = "co";
					} else if (c_inputtyp.equals("T")) {
						c_inputtyp = "txt";
					} else if (c_inputtyp.equals("D")) {
						c_inputtyp = "calendar";
					} else if (c_inputtyp.equals("C")) {
						c_inputtyp = "ch";
					} else if (c_inputtyp.equals("R")) {
						c_inputtyp = "ra";
					} else if (c_inputtyp.equals("I")) {
						c_inputtyp = "img";
					} else {
						c_inputtyp = "ed";
					}
				} else {
					c_inputtyp = "ro";
				}
				// 当前语言为 英文 切列默认英文名存在 则列当前名称为英文
				if (language.equals("en-us") && c_colenam != "") {
					c_colcurnam = c_colenam;
				}
				// 列 数据类型
				if (c_datatyp.equals("C")) {
					c_datatyp = "str";
				} else if (c_datatyp.equals("N")) {
					c_datatyp = "int";
				} else {
					c_datatyp = "str";
				}
				// 字段 //字段 显示名称 //类型 //数据类型 //宽度
				if (c_colnum.equals("c_manunum")) {
				if (!(flag.trim().equals("Y") || dspflag.trim().equals("T"))) {
						strXMLTMP.append("<column id=\"" + c_colnum
								+ "\" hideFlag=\"" + c_dsplbl + "\" type=\"ro\" sort=\""
								+ c_datatyp + "\" width=\"" + c_length + "\">"
								+ Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam
										: c_colcurnam) + "</column>");
					} else {
						strXMLTMP.append("<column id=\"" + c_colnum
								+ "\" hideFlag=\"" + c_dsplbl
								+ "\" type=\"oWin\" sort=\"" + c_datatyp + "\" width=\""
								+ c_length + "\">"
								+ Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam
										: c_colcurnam) + "</column>");
					}
				} else if (c_colnum.equals("c_splnam")) {
							strXMLTMP.append("<column id=\"" + c_colnum
									+ "\" hideFlag=\"" + c_dsplbl + "\" type=\""
									+ c_inputtyp + "\" sort=\"" + c_datatyp + "\" width=\"*\">"
									+ Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam
											: c_colcurnam) + "</column>");
				} else {
					strXMLTMP.append("<column id=\"" + c_colnum
								+ "\" hideFlag=\"" + c_dsplbl + "\" type=\""
								+ c_inputtyp + "\" sort=\"" + c_datatyp + "\" width=\""
								+ c_length + "\">"
							+ Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam
									: c_colcurnam) + "</column>");
				}
			}

			//********************生成xml******************************

			HashMap UsrMsg = usrPrmSesEJB.getUsrinfByusrid(tenantID, user_id);
			String stfcod = ""; //根据 当前用户 找到对应的 当前员工 进行过滤
			stfcod = (String) UsrMsg.get("c_stf_id");
			stfcod = stfcod==null?"":stfcod;


			//取得采购订单与供货商列表
			hm = getStockorderUninstock(tenantID,stfcod,colid, strorder,colnum_sql, pageCount, pageIndex,strwhere,language);
			int cnt=0;
			cnt=Integer.parseInt((String)hm.get("allCount"));
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"page\">");
			if (language.equals("en-us")) {
				strXML.append("<item name=\"title\">For the purchase order</item>");
			} else {
				strXML.append("<item name=\"title\">待入库的采购订单</item>");
			}

			strXML.append("</metadata>");
			strXML.append("<setting>");
			strXML.append("<item name=\"pageCount\">" + pageCount + "</item>");
			strXML.append("<item name=\"salesfollowbillfalg\">" + salesfollowbillfalg + "</item>");
			strXML.append("<item name=\"pageCountList\">" + optValue2 + "</item>");
			strXML.append("<item name=\"allCount\">" + cnt + "</item>");
			strXML.append("<item name=\"interClose\">"+interClose+"</item>");
			strXML.append("<item name=\"sysflag\">"+sysflag+"</item>");
			strXML.append("<item name=\"flag\">" + flag + "</item>");
			strXML.append("<item name=\"addflag\">" + addflag + "</item>");
			strXML.append("<item name=\"dspflag\">" + dspflag + "</item>");
			strXML.append("</setting>");
			strXML.append("<metadata category=\"form\">");
			strXML.append("</metadata>");

			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\"grid1\">");
			strXML.append("<head>");
			strXML.append(strXMLTMP);
			if (flag.equals("Y") || addflag.equals("T")) {
				if (language.equals("en-us")) {
					strXML.append("<column id=\"c_editContr\" hideFlag=\"false\" type=\"ro\" sort=\"na\" width=\"96\">Operation</column>");
				} else {
					strXML.append("<column id=\"c_editContr\" hideFlag=\"false\" type=\"ro\" sort=\"na\" width=\"96\">操作</column>");
				}
			} else {

				strXML.append("<column id=\"c_editContr\" hideFlag=\"true\" type=\"ro\" sort=\"na\" width=\"96\">操作</column>");
			}

			strXML.append("<settings><colwidth>px</colwidth></settings>");
			strXML.append("</head>");
			ArrayList al;
			Vector vcd=null;
			if(hm!=null){
				vcd = (Vector)hm.get("vct");
			}
			if(vcd!=null){
				for (int i = 0; i < vcd.size(); i++) {
					al = (ArrayList)vcd.get(i);
					if (al != null) {
						strXML.append("<row id=\"" + Utils.replaceCharForXml(al.get(0).toString().trim()) + "\">");
						for (int j = 1; j < al.size(); j++) {
							if (colnum_sql[j].equals("mh.c_manunum") && ((flag.trim().equals("Y") || dspflag.trim().equals("T")))) {
								strXML.append("<cell>"
										+ Utils
												.specialCharForXml( (al.get(j)==null?"":(al.get(j).toString().trim()+"^opendetail(\"" + al.get(j).toString().trim() +"\")"))
														) + "</cell>");
							} else if (colnum_sql[j].equals("DATEFORMAT(mh.c_leavedate,'YYYY-MM-DD') as leavedate")||colnum_sql[j].equals("DATEFORMAT(mh.c_shipdate,'YYYY-MM-DD') as shipdate")){
								// 把1900-01-01 改为空
								String var = Utils.specialCharForXml(al.get(j)==null?"":al.get(j).toString().trim());
								if("1900-01-01".equals(var)){
									var = "";
								}
								strXML.append("<cell>"+ var + "</cell>");
							}else{
							strXML.append("<cell>" +Utils
									.specialCharForXml( (al.get(j)==null?"":al.get(j).toString().trim())
											) + "</cell>");
							}
						}
						if (language.equals("en-us")) {
							strXML.append("<cell>"+ Utils.specialCharForXml("<a href=\"#\" class=\"newQuote\" onClick=\"edit('"+al.get(0).toString().trim()+"')\" >Generate GRN</a>")+ "</cell>");
						} else {
							strXML.append("<cell>"+ Utils.specialCharForXml("<a href=\"#\" class=\"newQuote\" onClick=\"edit('"+al.get(0).toString().trim()+"')\" >生成入库单</a>")+ "</cell>");
						}
						strXML.append("</row>");
					}
				}
			}
			strXML.append("</rows>");
			strXML.append("</metadata>");
			strXML.append("</root>");
		} catch (Exception e) {
			System.out.println("ERROR-->" + "InstockBean-->getManuTomakemanufactureForXML:");
			log.writeLog("ERROR", "", "", "InstockBean", "getManuTomakemanufactureForXML"
					, e.getMessage());
		}
		return strXML;
	}
}
