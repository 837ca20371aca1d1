package syvilio;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import enterepusr.EntUsrSesBean;

import gesman.GesManSesBean;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import javax.ejb.EJBException;
import quoteprice.Quotation;

public class SaleConSesBean {
	
	static Logger log = new Logger();
	OptSesEJBBean optSesEJB = null;
	UsrPrmSesEJBBean usrPrmSesEJB = null;
	EntUsrSesBean entUsrSes = null;
    ModSesBean modSes = null;
	GesManSesBean gesManSes = null;
	
	String strCommonIP="";
    String strCommonUser="";
    String strCommondbURL="";
    
	
    public StringBuffer getConAndQuoHistory(String tenantID,String gesnam,String gesnum,String stfnum,String bdate,String edate,String helpmarks,String modid,String usr_id,String usrName,String billno) {
    	//合同及报价历史记录
    	StringBuffer strXML=new StringBuffer("");
    	String where="";
    	HashMap hm=null;
    	try {
    		if(!(tenantID==null || tenantID.equals(""))){
	        	tenantID=tenantID.trim();
	        }
	        else{
	        	tenantID="DBA";
	        }
    		
    		GesManSesBean gesManSes = null;
    		gesManSes = new GesManSesBean();
    		gesManSes.setService(strCommondbURL, strCommonIP, strCommonUser);
    		
    		ArrayList arraylist = null;
			modid=Utils.nullToDefault(modid, "C");
			modid=modid.trim();
			gesnam=Utils.nullToSpace(gesnam);
			gesnam=gesnam.trim();
			gesnum=Utils.nullToSpace(gesnum);
			
			gesnum=gesnum.trim();
			stfnum=Utils.nullToSpace(stfnum);
			stfnum=stfnum.trim();
			bdate=Utils.nullToDefault(bdate, "1900-01-01");
			edate=Utils.nullToDefault(edate, "3000-01-01");
			helpmarks=Utils.pasteStr(Utils.nullToSpace(helpmarks));
			helpmarks=helpmarks.trim();
			billno=Utils.nullToSpace(billno);
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			//metadata标签
			strXML.append("<metadata category=\"page\">");
			strXML.append("<item name=\"title\">历史数据</item>");
			strXML.append("</metadata>");
			
			String language=optSesEJB.getOptUsrSet(tenantID,usr_id,"LANGUAGEFLG");
			language=Utils.nullToDefault(language, "zh-cn");
			
			String purflag="N";
			//通过配置人员找到 不需要加部门条件的全部 
	        Vector v=(Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "watalltrk", new Character('U'));
	        for (int h=0;h<v.size();h=h+3){
	        	if(h%3==0 &&v.get(h).toString().trim().equals(usr_id)){
	        		purflag="Y";
	        		break;
	        	}
	        }
	        String dptadminfalg=optSesEJB.getOptVal(tenantID, "PURADMINMODE");
	        dptadminfalg=(dptadminfalg==null?"":dptadminfalg);
	        String dptcod = "";
	        if (dptadminfalg.equals("M"))//按部门管理
	        {
	            dptcod = entUsrSes.getDptCltMag(tenantID, usrName);
	            dptcod=(dptcod==null?"":dptcod);
		        //是经理则取出所管理的部门 如果未标注部门属性则取出空?
	        }
	        if(dptcod.indexOf(";")!=-1){
	        	dptcod=dptcod.substring(0,dptcod.indexOf(";"));
	        }
	        Vector vctStfcod=null;
	        if(purflag.equals("Y")){
	        	//取得系统中所有业务员
	        	vctStfcod=gesManSes.getAllStfcod(tenantID);
	        }else if (dptadminfalg.equals("M") &&!dptcod.equals("")){
	        	vctStfcod=gesManSes.getSaleSByDptcod(tenantID, dptcod);//得到此经理管理的人员列表
	        }
	        ArrayList usrLst=new ArrayList(usrPrmSesEJB.getUsrLstActive(tenantID));
	        String SalesID=""; //业务员ID
	        if(!"".equals(usr_id)){
	        	for (int i=0;i<usrLst.size();i=i+4){
	        		if(((String)usrLst.get(i)).equals(usr_id)){
	        			SalesID=((String)(usrLst.get(i+2))).trim();//业务员ID
	        			break;
	        		}        		
	        	}
	        }
	        String stfcode="";
	        if(!"".equals(stfnum)){
	        	for (int i=0;i<usrLst.size();i=i+4){
	        		if(((String)usrLst.get(i+2)).equals(stfnum)){
	        			stfcode=((String)(usrLst.get(i))).trim();//用户ID
	        			break;
	        		}        		
	        	}
	        }
			strXML.append("<metadata category=\"form\" name=\"base-form\">");
			if(purflag.equals("Y") || dptadminfalg.equals("M")){
				if(vctStfcod!=null && vctStfcod.size()>0){
					for(int i=0;i<vctStfcod.size();i=i+2){
						strXML.append("<item name=\"stfnam\" value=\""+Utils.replaceCharForXml(vctStfcod.get(i).toString())+"\">"+Utils.specialCharForXml(vctStfcod.get(i+1).toString().trim())+"</item>");
					}
				}else{
					strXML.append("<item name=\"stfnam\" selected=\"selected\" value=\""+SalesID+"\">"+usrName+"</item>");
				}
			}else{
				strXML.append("<item name=\"stfnam\" selected=\"selected\" value=\""+SalesID+"\">"+usrName+"</item>");
			}
			strXML.append("</metadata>");
			
			//动态生成表头
			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\"grid1\">");
			if(modid.equals("C")){
				//当模块为外贸合同的时候
				//动态表头
				strXML.append("<head>");
				if(language.equals("en-us")){
					strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
					strXML.append("<column id=\"contract\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">Contract No.</column>");// 合同编号
					strXML.append("<column id=\"gesnam\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"150\">Custorm Name</column>");// 客户名称
					strXML.append("<column id=\"date\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">Date signed</column>");// 签订日期
					strXML.append("<column id=\"price\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">Price Terms</column>");// 价格条款
					strXML.append("<column id=\"sales\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">Sales</column>");// 业务员
				}else{
					strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
					strXML.append("<column id=\"contract\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">出口合同号</column>");// 合同编号
					strXML.append("<column id=\"gesnam\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"150\">客户名称</column>");// 客户名称
					strXML.append("<column id=\"date\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">合同签订日期</column>");// 签订日期
					strXML.append("<column id=\"price\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"80\">价格条款</column>");// 价格条款
					strXML.append("<column id=\"sales\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">业务员</column>");// 业务员
				}
				strXML.append("</head>");
				//外贸合同数据表信息处理
				where=where+" sh.c_subdate between '"+bdate.replace("'", "''")+"' and '"+edate.replace("'", "''")+"' and sh.c_status in ('2','6','5','8')";
				if(!gesnum.equals("")){
					where=where+" and sh.c_gesnum ='"+gesnum.replace("'", "''")+"'";
				}else if(!gesnam.equals("")){
					where=where+" and sh.c_gesnam like '%"+gesnam.replace("'", "''")+"%'";
				}
				if(!billno.equals("")){
					where=where+" and sh.c_contractnum = '"+billno.replace("'", "''")+"'";
				}
				if(!stfnum.equals(""))
				{
					where=where+" and sh.c_stfnum='"+stfcode+"'";
				}
				if(!purflag.equals("Y"))//没找到？管理员的角色权限（全局）
				{	
					if (dptadminfalg.equals("M"))//按部门管理
					{
						if(!entUsrSes.getStfcode(dptcod, usrLst).equals("")){
							where=where+" and sh.c_stfnum in ('"+usr_id.replace("'", "''")+"',"+entUsrSes.getStfcode(dptcod, usrLst)+")";
						}else{
							where=where+" and sh.c_stfnum='"+usr_id.replace("'", "''")+"'";
						}
					}
					else
					{
						where=where+" and sh.c_stfnum='"+usr_id.replace("'", "''")+"'";
					}
				}
	
				if(!helpmarks.equals("")){
					where=where+" and sh.c_contractnum in (select c_contractnum from tbt_salecontractd where c_goonum like '%"+helpmarks+"%' or c_gooname like '%"+helpmarks+"%' "+
				                 	"or c_standard like '%"+helpmarks+"%' or c_gooengname like '%"+helpmarks+"%' "+
				                 	"or c_gesgoonum like '%"+helpmarks+"%' )";
				}
				hm=getSalecontracth("H",1000000,1,where," order by sh.c_subdate desc",tenantID,usr_id);
				if(hm!=null){
					arraylist=(ArrayList) hm.get("partRecord");
				}
				int cnt=Integer.parseInt((String)hm.get("allCount"));
				if(cnt>0){
					for(int i=0;i<cnt;i++){
						Date dates=new Date(); 
						ArrayList al=(ArrayList) arraylist.get(i);
						if(al!=null){
							
							strXML.append("<row id=\""+dates.getTime()+i+"\">");
							strXML.append("<cell>0</cell>");
							strXML.append("<cell>"+Utils.specialCharForXml(al.get(0)==null?"":al.get(0).toString().trim())+"</cell>");// 合同编号
							strXML.append("<cell>"+Utils.specialCharForXml(al.get(2)==null?"":al.get(2).toString().trim())+"</cell>");// 客户名称
							strXML.append("<cell>"+Utils.specialCharForXml(Utils.emptyStrReturn10LengthTimestamp(al.get(4)==null?"":al.get(4).toString().trim()))+"</cell>");// 签订日期
							strXML.append("<cell>"+Utils.specialCharForXml(al.get(11)==null?"":al.get(11).toString().trim())+"</cell>");// 价格条款
							strXML.append("<cell>"+Utils.specialCharForXml(al.get(33)==null?"":al.get(33).toString().trim())+"</cell>");// 业务员
							strXML.append("</row>");
						}
					}
				}
				strXML.append("</rows>");
				Vector vectorModprm=usrPrmSesEJB.getModprm(usr_id,"T0105",tenantID);
					
				String amtflag=(vectorModprm.get(8).toString()); //价格权限
				amtflag= (amtflag==null?"":amtflag);
				arraylist = modSes.getColPrpViaModNum(tenantID, "T0105_edit","c_qryord",""," and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ",""); //字段设置
				String c_colnum = ""; //字段编号
				String c_coldftnam = "";
	            String c_colcurnam = "";
	            String c_colenam = "";
	            String c_dsplbl = ""; // 显示
	            String c_inputtyp = "";
	            String c_datatyp = "";
	            String c_editflg = "";
	            String c_length = "";
	            String cdslstid = "";
	            
				strXML.append("</metadata>");
				strXML.append("<metadata category=\"grid1\">");
				strXML.append("<rows name=\"grid2\">");
				//当模块为外贸合同的时候
				//动态表头 按c_qryord排序
				strXML.append("<head>");
				if(language.equals("en-us")){
					strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">Serial number</column>");
				}else{
					strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
				}
				strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
				for(int i=0;i<arraylist.size();i++){
					c_colnum = ((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();
	                c_coldftnam = ((ArrayList)arraylist.get(i)).get(1)==null?"":((ArrayList)arraylist.get(i)).get(1).toString().trim();
	                c_colcurnam = ((ArrayList)arraylist.get(i)).get(2)==null?"":((ArrayList)arraylist.get(i)).get(2).toString().trim();
	                c_colenam = ((ArrayList)arraylist.get(i)).get(21)==null?"":((ArrayList)arraylist.get(i)).get(21).toString().trim();
	                c_dsplbl = ((ArrayList)arraylist.get(i)).get(3)==null?"":((ArrayList)arraylist.get(i)).get(3).toString().trim();
	                c_inputtyp = ((ArrayList)arraylist.get(i)).get(15)==null?"":((ArrayList)arraylist.get(i)).get(15).toString().trim();
	                c_datatyp = ((ArrayList)arraylist.get(i)).get(16)==null?"":((ArrayList)arraylist.get(i)).get(16).toString().trim();
	                c_editflg = ((ArrayList)arraylist.get(i)).get(17)==null?"":((ArrayList)arraylist.get(i)).get(17).toString().trim();
	                c_length = ((ArrayList)arraylist.get(i)).get(18)==null?"120":((ArrayList)arraylist.get(i)).get(18).toString().trim();
	                cdslstid = ((ArrayList)arraylist.get(i)).get(22)==null?"":((ArrayList)arraylist.get(i)).get(22).toString().trim();
	
	                if(c_length.equals(""))
	                	c_length = "120";
	                //样式判断
					if(c_dsplbl.equals("Y")){
						c_dsplbl="false";
					}else{
						c_dsplbl="true";//隐藏
					}
					if(!amtflag.equals("T")){
						if(c_colnum.equals("c_otherprice")||c_colnum.equals("c_amt")||c_colnum.equals("c_costprice") || c_colnum.equals("c_costamt")){
							c_dsplbl="true";
						}
					}
					c_inputtyp="ro";
					if(c_datatyp.equals("C")){
						c_datatyp="str";
					}else if(c_datatyp.equals("N")){
						c_datatyp="int";
					}else{
						c_datatyp="str";
					}
					if(language.equals("en-us") && !c_colenam.equals("")){
						c_colcurnam=c_colenam;
					}
					if(c_colnum.equals("c_pic")){
						strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\"img\" sort=\"na\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");
					}else if(c_colnum.equals("c_picmark")){
						strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\"img\" sort=\"na\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");
					}else if(c_colnum.equals("c_picmarkc")){
						strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\"img\" sort=\"na\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");
					}else if(c_colnum.equals("c_untreadtaxamt")){
						strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");
					}else if(c_colnum.equals("c_pcs")){
						strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\"uint\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");
					}else if(c_colnum.equals("c_vataxrate")||c_colnum.equals("c_untreadtaxrate")){
						strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\"dec\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");
					}else if(c_colnum.equals("c_songooflg")){
						strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\"ch\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");
					}else if(c_colnum.equals("c_splnam")||c_colnum.equals("c_clsnam")){
						strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\"ro\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");
					}else if(c_colnum.equals("c_ciqgoonum")){
						strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\"na\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam));
						strXML.append("</column>");
					}else{
						strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");
					}	
				}
				strXML.append("<column id=\"c_quotnum\" hideFlag=\"true\" type=\"ro\" sort=\"str\">c_quotnum</column>");//隐藏的报价单号列
				//总计部分
				String total_column = "";
				if(language.equals("en-us")){
					total_column = "total,&nbsp;,";
				}else{
					total_column = "合计,&nbsp;,";
				}
				for(int i=0;i<arraylist.size();i++){
					c_colnum = ((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();
	                if(c_colnum.equals("c_pcs") || c_colnum.equals("c_qty") || c_colnum.equals("c_otherqty")
	                  	|| c_colnum.equals("c_costamt") || c_colnum.equals("c_amt") || c_colnum.equals("c_ex11") || c_colnum.equals("c_ex10") || c_colnum.equals("c_ex5") || c_colnum.equals("c_untreadtaxamt")){
	                   	total_column = total_column + "#stat_total" + ",";
	                }else{
	                  	total_column = total_column + "&nbsp;" + ",";
	                }
				}
				total_column=total_column.substring(0, total_column.length()-1);
	
				//在第一次初始化列之前, 给要求合计的列加上合计功能
				strXML.append("<beforeInit>");
				strXML.append("<call command=\"attachFooter\">");
				strXML.append("<param>"+Utils.specialCharForXml(total_column)+"</param>");
				strXML.append("</call>");
				strXML.append("</beforeInit>");
				strXML.append("<settings><colwidth>px</colwidth></settings>");
				strXML.append("</head>");
				
				strXML.append("</rows>");
				strXML.append("</metadata>");
			}
			else{
				//当模块为报价单的时候
				strXML.append("<head>");
				if(language.equals("en-us")){
					strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
					strXML.append("<column id=\"contract\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">Quote No.</column>");// 报价单号
					strXML.append("<column id=\"gesnam\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"150\">Custorm Name</column>");// 客户名称
					strXML.append("<column id=\"date\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">Quote Date</column>");// 报价日期
					strXML.append("<column id=\"sales\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">Sales</column>");// 业务员
				}else{
					strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
					strXML.append("<column id=\"contract\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">报价单号</column>");// 报价单号
					strXML.append("<column id=\"gesnam\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"150\">客户名称</column>");// 客户名称
					strXML.append("<column id=\"date\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"100\">报价日期</column>");// 报价日期
					strXML.append("<column id=\"sales\"  hideFlag=\"false\" type=\"ro\" sort=\"str\" width=\"120\">业务员</column>");// 业务员
				}
				strXML.append("</head>");
				//报价单数据表信息处理
				Quotation  quotation = new Quotation();
				//状态条件
				where=" qh.c_status in ('4','5','7','9')";
				if(!gesnum.equals("")){
					where=where+" and qh.c_gesnum ='"+gesnum.replace("'", "''")+"'";
				}else if(!gesnam.equals("")){
					where=where+" and qh.c_gesnam like '%"+gesnam.replace("'", "''")+"%'";
				}
				if(!stfnum.equals("")){
					where=where+" and qh.c_stfnum='"+stfnum.replace("'", "''")+"'";
				}
				if(!purflag.equals("Y"))//没找到？管理员的角色权限（全局）
				{	
					if (dptadminfalg.equals("M"))//按部门管理
					{
						if(vctStfcod!=null && vctStfcod.size()>0){
							where=where+" and qh.c_stfnum in (";
							where=where+"'"+SalesID+"',";
							for(int i=0;i<vctStfcod.size();i=i+2){
								where=where+"'"+vctStfcod.get(i).toString().trim()+"',";
							}
							where=where.substring(0,where.lastIndexOf(","))+")";
						}else{
							where=where+" and qh.c_stfnum='"+SalesID+"'";
						}
					}else{
						where=where+" and qh.c_stfnum='"+SalesID+"'";
					}
				}
				if(!billno.equals("")){
					where=where+" and qh.c_quotnum = '"+billno.replace("'", "''")+"'";
				}
				if(!helpmarks.equals("")){
					where=where+" and qh.c_quotnum in (select sd.c_quotnum from tbt_quotationd sd where sd.c_goonum like '%"+helpmarks+"%' or sd.c_gooname like '%"+helpmarks+"%' "+
				                 	"or sd.c_standard like '%"+helpmarks+"%' or sd.c_gooengname like '%"+helpmarks+"%' "+
				                 	"or sd.c_gesgoonum like '%"+helpmarks+"%' )";
				}
				hm=quotation.getQuotationList(1000000, 1, where, "", bdate, edate, " order by qh.c_quotdate desc");
				if(hm!=null){
					arraylist=(ArrayList) hm.get("partRecord");
				}
				int cnt=Integer.parseInt((String)hm.get("allCount"));
				if(cnt>0){
					for(int i=0;i<cnt;i++){
						Date dates=new Date(); 
						ArrayList al=(ArrayList) arraylist.get(i);
						if(al!=null){
							strXML.append("<row id=\""+dates.getTime()+i+"\">");
							strXML.append("<cell>0</cell>");
							strXML.append("<cell>"+Utils.specialCharForXml(al.get(0)==null?"":al.get(0).toString().trim())+"</cell>");// 报价单号
							strXML.append("<cell>"+Utils.specialCharForXml(al.get(4)==null?"":al.get(4).toString().trim())+"</cell>");// 客户名称
							strXML.append("<cell>"+Utils.specialCharForXml(Utils.emptyStrReturn10LengthTimestamp(al.get(1)==null?"":al.get(1).toString().trim()))+"</cell>");// 报价日期
							strXML.append("<cell>"+Utils.specialCharForXml(al.get(29)==null?"":al.get(29).toString().trim())+"</cell>");// 业务员
							strXML.append("</row>");
						}
					}
				}
				strXML.append("</rows>");			
				//报价单后面的报价记录	
				arraylist = modSes.getColPrpViaModNum(tenantID, "Tqtext","c_qryord",""," and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ",""); //字段设置
				String c_colnum = ""; //字段编号
				String c_coldftnam = "";
	            String c_colcurnam = "";
	            String c_colenam = "";
	            String c_dsplbl = ""; // 显示
	            String c_inputtyp = "";
	            String c_datatyp = "";
	            String c_editflg = "";
	            String c_length = "";
	            String cdslstid = "";
	            
				strXML.append("</metadata>");
				strXML.append("<metadata category=\"grid1\">");
				strXML.append("<rows name=\"grid2\">");
				//报价记录表头
				strXML.append("<head>");
				if(language.equals("en-us")){
					strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">Serial number</column>");
				}else{
					strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
				}
				strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
				for(int i=0;i<arraylist.size();i++){
					c_colnum = ((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();
	                c_coldftnam = ((ArrayList)arraylist.get(i)).get(1)==null?"":((ArrayList)arraylist.get(i)).get(1).toString().trim();
	                c_colcurnam = ((ArrayList)arraylist.get(i)).get(2)==null?"":((ArrayList)arraylist.get(i)).get(2).toString().trim();
	                c_colenam = ((ArrayList)arraylist.get(i)).get(21)==null?"":((ArrayList)arraylist.get(i)).get(21).toString().trim();
	                c_dsplbl = ((ArrayList)arraylist.get(i)).get(3)==null?"":((ArrayList)arraylist.get(i)).get(3).toString().trim();
	                c_inputtyp = ((ArrayList)arraylist.get(i)).get(15)==null?"":((ArrayList)arraylist.get(i)).get(15).toString().trim();
	                c_datatyp = ((ArrayList)arraylist.get(i)).get(16)==null?"":((ArrayList)arraylist.get(i)).get(16).toString().trim();
	                c_editflg = ((ArrayList)arraylist.get(i)).get(17)==null?"":((ArrayList)arraylist.get(i)).get(17).toString().trim();
	                c_length = ((ArrayList)arraylist.get(i)).get(18)==null?"120":((ArrayList)arraylist.get(i)).get(18).toString().trim();
	                cdslstid = ((ArrayList)arraylist.get(i)).get(22)==null?"":((ArrayList)arraylist.get(i)).get(22).toString().trim();
	
	                if(c_length.equals(""))
	                	c_length = "120";
	                //样式判断
					if(c_dsplbl.equals("Y")){
						c_dsplbl="false";
					}else{
						c_dsplbl="true";//隐藏
					}
					
					c_inputtyp="ro";
					if(c_datatyp.equals("C")){
						c_datatyp="str";
					}else if(c_datatyp.equals("N")){
						c_datatyp="int";
					}else{
						c_datatyp="str";
					}
					if(language.equals("en-us") && !c_colenam.equals("")){
						c_colcurnam=c_colenam;
					}
					if(c_colnum.equals("c_pic")){
						strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\"img\" sort=\"na\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");
					}else if(c_colnum.equals("c_untreadtaxamt")){
						strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");
					}else if(c_colnum.equals("c_pcs")){
						strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\"uint\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");
					}else if(c_colnum.equals("c_vataxrate")||c_colnum.equals("c_untreadtaxrate")){
						strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\"dec\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");
					}else if(c_colnum.equals("c_songooflg")){
						strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\"ch\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");
					}else if(c_colnum.equals("c_splnam")||c_colnum.equals("c_clsnam")){
						strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\"ro\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");
					}else if(c_colnum.equals("c_ciqgoonum")){
						strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\"na\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam));
						strXML.append("</column>");
					}else{
						strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");
					}	
				}
				strXML.append("<column id=\"c_quotnum\" hideFlag=\"true\" type=\"ro\" sort=\"str\">c_quotnum</column>");//隐藏的报价单号列
				//总计部分
				String total_column = "";
				if(language.equals("en-us")){
					total_column = "total,&nbsp;,";
				}else{
					total_column = "合计,&nbsp;,";
				}
				for(int i=0;i<arraylist.size();i++){
					c_colnum = ((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();
	                if(c_colnum.equals("c_pcs") || c_colnum.equals("c_qty") || c_colnum.equals("c_otherqty")
	                  	|| c_colnum.equals("c_costamt") || c_colnum.equals("c_amt") || c_colnum.equals("c_ex11") || c_colnum.equals("c_ex10") || c_colnum.equals("c_ex5") || c_colnum.equals("c_untreadtaxamt")){
	                   	total_column = total_column + "#stat_total" + ",";
	                }else{
	                  	total_column = total_column + "&nbsp;" + ",";
	                }
				}
				total_column=total_column.substring(0, total_column.length()-1);
	
				//在第一次初始化列之前, 给要求合计的列加上合计功能
				strXML.append("<beforeInit>");
				strXML.append("<call command=\"attachFooter\">");
				strXML.append("<param>"+Utils.specialCharForXml(total_column)+"</param>");
				strXML.append("</call>");
				strXML.append("</beforeInit>");
				strXML.append("<settings><colwidth>px</colwidth></settings>");
				strXML.append("</head>");
				
				strXML.append("</rows>");
				strXML.append("</metadata>");
			}
			strXML.append("</root>");
			return strXML;
    	}catch(Exception ex) {System.out.println("SaleConSesBean-->getConAndQuoHistory-->error-->strXML:"+strXML);
    		log.writeLog("ERROR","","","SaleConSesBean","getConAndQuoHistory",ex.getMessage());
    		throw new EJBException(ex.getMessage());
    	}
    }
    
}
