package syvilio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import enterepusr.EntUsrSesBean;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;
import java.util.function.UnaryOperator;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class SaleConSesBean {
    static Logger log = new Logger();
    private String tenantID="";
    OptSesEJBBean optSesEJB = null;
    UsrPrmSesEJBBean usrPrmSesEJB = null;
    EntUsrSesBean entUsrSes = null;
    public StringBuffer getinList(Map<String,String> ma){ //发票列表
		StringBuffer strXML=new StringBuffer();
		String strSql="";
		String order="";
		DBManipulation1 dbManipulation=null;
		try{
			String status=ma.get("status");
			String sDate=ma.get("sDate");
			String eDate=ma.get("eDate");
			String gesNum=ma.get("gesNum");
			String strwhere="";
			String usr_id=ma.get("usr_id");
			String tenantID=ma.get("tenantID");
			String helper=ma.get("helper");
			String colid=ma.get("colid");
			String sort=ma.get("sort");
			String usrnam=ma.get("usrnam");
			String opernum=ma.get("opernum");
			String mod_id=ma.get("mod_id");
			String stfcod=ma.get("stfcod");
			int pageCount=Integer.parseInt((ma.get("pageCount")==null?"0":(String)ma.get("pageCount")).toString());
			int pageIndex=Integer.parseInt((ma.get("pageIndex")==null?"1":(String)ma.get("pageIndex")).toString());

			dbManipulation=new DBManipulation1("usr",tenantID);
			String language=optSesEJB.getOptUsrSet(tenantID,usr_id,"LANGUAGEFLG");//取当前语言
			ArrayList usrlst=new ArrayList(usrPrmSesEJB.getUsrLstActive(""));
			String flag="N";//判断是否是项目操作的开始
			Vector vv=(Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"watalltrk",new Character('U'));

			//判断当前用户是否为watalltrk授权项中的被授权人
			for (int h=0;h<vv.size();h++){
				if(h%3==0){
					if(vv.get(h).toString().trim().equals(usr_id)){
						flag="Y";
						break;
					}
				}
			}	//判断是否是项目操作的结束

			String dptadminfalg=optSesEJB.getOptVal(tenantID,"PURADMINMODE");
			dptadminfalg=Utils.nullToSpace(dptadminfalg);

			HashMap hmDptcod=new HashMap();
			ArrayList alDptcod=new ArrayList();
			String dptcod="";

			if(dptadminfalg.equals("M")){
				hmDptcod=entUsrSes.getDptmanager(tenantID,usrnam);
				alDptcod=(ArrayList)hmDptcod.get("Record");
			}

			//SQL字符串中的单引号转义
			UnaryOperator<String> escSql=s->s==null?null:s.replace("'","''");

			String stfnumS="''";//取工号的开使
			String stfnamS="''";
			if(!"Y".equals(flag)){//如果不是项目操作就按部门和工号进行过滤
				if("T".equals(dptadminfalg)||("M".equals(dptadminfalg)&&alDptcod.size()==0)){//按工号进行过滤
					strwhere+=" and h.c_operator='"+escSql.apply(stfcod)+"'";
				}else if("M".equals(dptadminfalg)&&alDptcod.size()>0){//按部门进行过滤

					for(int i=0;i<alDptcod.size();i++){
						String str=entUsrSes.getStfnum(((ArrayList)alDptcod.get(i)).get(0).toString().trim());
						if(!str.trim().equals("")){
							stfnumS+=","+str;
						}
					}
					strwhere+=" and (h.c_operator in ("+stfnumS+"))";
				}
			}
			//按状态进行过滤
			if(!"".equals(status)){
				strwhere+="and h.c_status='"+escSql.apply(status)+"' ";
			}
			//按日期进行过滤
			if(!"".equals(sDate)){
				strwhere+="and h.c_informdate >='"+escSql.apply(sDate)+"' ";
			}
			//按日期进行过滤
			if(!"".equals(eDate)){
					strwhere+="and h.c_informdate <= '"+escSql.apply(eDate)+"' ";
			}
			//按客户工号进行过滤
			if(!"".equals(gesNum)){
					strwhere+="and h.c_splnum='"+escSql.apply(gesNum)+"' ";
			}
			//给模糊查询添加支持
			if(!"".equals(helper)){
				String helperEsc=escSql.apply(helper);
				strwhere+=" and (h.c_notificationnum like'%"+helperEsc+"' or h.c_notificationnum like'"+helperEsc+"%' or h.c_notificationnum like'%"+helperEsc+"%'"
				+" or h.c_addedtaxinvoice like'%"+helperEsc+"' or h.c_addedtaxinvoice like'"+helperEsc+"%' or h.c_addedtaxinvoice like'%"+helperEsc+"%')";
		}


			//取每页显示的查询结果用户选项
			String optValue=optSesEJB.getOptUsrSet(tenantID,usr_id,"ROWPERDEFAULTPAG");
			optValue=Utils.nullToDefault(optValue,"20");//若没设置，默认为20
			String optValue2=optSesEJB.getOptUsrSet(tenantID,usr_id,"ROWPERPAG");
			optValue2=Utils.nullToDefault(optValue2,"5;10;20;50;100");//若没设置，默认为5；10；20；50；100
		//按设置的optValue2形成初始选择条数，再判断是否有初始条数在允许的条数的范围内
		  StringTokenizer  stToken2=new StringTokenizer(optValue2, ";");
		  ArrayList al1=new ArrayList();
		  while(stToken2.hasMoreTokens()){	    	
		    	 al1.add(stToken2.nextToken());
		    	  }
		  int Pflag=0;
		  for(int k=0;k<al1.size();k++)  
		  {    	
		  	 if(al1.get(k).toString().trim().equals(optValue))
		  	  {  Pflag=1;
		  	  break;
		      }
		  }   
		 
		  if(Pflag==0)
		  {
			 StringTokenizer  stToken5=new StringTokenizer(optValue2, ";");
			 optValue=stToken5.nextToken();
			  }
			if(pageCount==0)//如果页面没传pageCount就取打开页面的默认值
				pageCount=Integer.parseInt(optValue);
		   //查询数据库所要的列名
			String colnum_sql[]={"c_notificationnum","c_invoicedate","c_splnam","c_contractnum","c_shipmentnum","c_operator","c_informdate","c_addedtaxinvoice","c_amt","c_status","c_remark"};
			//grid中显示的列名
			String colnam[]={"通知单号","通知日期","客户名称","合同号码","发票号","业务员","开票日期","发票号码","开票金额","状态","备注"};
			String colnamen[]={"Notification number","Notice date","Customer name","Contract number","Shipment Number","Salesman","Date of invoice","Invoice number","Amount of invoice","state","Remarks"};
			String types[]={"ro","ro","ro","ro","ro","ro","ro","ro","ro","ro","ro"};
			String aligns[]={"center","center","center","center","center","center","center","center","center","center","center"};
			String sorts[]={"str","str","str","str","str","str","str","str","str","str","str"};
			String widths[]={"100","100","100","100","100","100","100","100","100","100","100"};
			String colnumsql="";
			strXML.append("<root>");
			strXML.append("<metadata category=\"page\">");
			strXML.append("<item name=\"title\">开票申请</item>");
			strXML.append("</metadata>");
			strXML.append("<metadata category=\"form\">");
			strXML.append("</metadata>");
			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\"grid1\">");
			strXML.append("<head>");	
		    //显示列的标题
			if(language.equals("en-us")){
		     strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"50\">Check</column>");	
		    }else{
		     strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"50\">选择</column>");	
		    }
			//添加字段名
			for(int i=0;i<colnum_sql.length;i++){
				//更改指定字段的语言
				if(language.equals("en-us")){if(colnamen[i]!="")colnam[i]=colnamen[i];}
				if(colnum_sql[i].equals("c_splnam"))
					colnumsql+="(select c_gesnam from tba_gescod where c_gesnum=h.c_splnum) as c_splnam,";
				else if(colnum_sql[i].equals("c_contractnum"))
					colnumsql+="(select list(d.c_contractnum) from tbt_InvoiceNotificationd as d where d.c_notificationnum = h.c_notificationnum) as c_contractnum,";
				else if(colnum_sql[i].equals("c_shipmentnum"))
					colnumsql+="(select list(d.c_shipmentnum) from tbt_InvoiceNotificationd as d where d.c_notificationnum = h.c_notificationnum) as c_shipmentnum,";		
				else if(colnum_sql[i].equals("c_operator"))
					colnumsql+="(select c_stfnam from ta_stfcod where c_stfnum = h.c_operator) as c_operator,";
				else
				     colnumsql+="h."+colnum_sql[i]+",";
				strXML.append("<column type=\""+types[i]+"\" hideFlag=\"false\"  id=\""+colnum_sql[i]+"\" align=\""+aligns[i]+"\" sort=\""+sorts[i]+"\" width=\""+widths[i]+"\">"+colnam[i]+"</column>");	
			}
			if(colnumsql.length()>0) colnumsql=colnumsql.substring(0,colnumsql.length()-1); 
		    //调整框架的宽度
		    strXML.append("<settings>");
			strXML.append("<colwidth>px</colwidth>");
			strXML.append("</settings>");
			strXML.append("</head>");
			//排序字段只能取查询列之一，排序方向只能是asc或desc
			String orderCol="c_notificationnum";
			String colidVal=colid==null?"":colid.trim();
			for(int i=0;i<colnum_sql.length;i++){
				if(colnum_sql[i].equalsIgnoreCase(colidVal)){
					orderCol=colnum_sql[i];
					break;
				}
			}
			String sortVal=sort==null?"":sort.trim();
			String orderDir="";
			if("desc".equalsIgnoreCase(sortVal)){
				orderDir="desc";
			}else if("asc".equalsIgnoreCase(sortVal)){
				orderDir="asc";
			}
			order=orderCol+" "+orderDir;
			//查询数据库数据串sql
			strSql="select  top "+pageCount+" start at "+(pageCount*(pageIndex-1)+1)+" c_notificationnum,"+colnumsql+
			" from tbt_InvoiceNotificationh as h where 1=1 "+strwhere +" order by "+order;
			String strSql1="select count(*) from tbt_InvoiceNotificationh as h where 1=1 "+strwhere ;

			ArrayList list1=dbManipulation.execSQL(strSql1, 1);
			Iterator contract_it1=list1.iterator();
			int allCount=0;
			if(contract_it1.hasNext()){
				list1=(ArrayList)contract_it1.next();
				String allc=(String)list1.get(0);
				allCount=Integer.parseInt(allc);
			}
			ArrayList allTmp=dbManipulation.execSQL(strSql,colnum_sql.length+1);
			String id="";//取主键值
			if(allTmp!=null){
				for(int i=0;i<allTmp.size();i++){
					ArrayList tmp=(ArrayList)allTmp.get(i);
					id=tmp.get(0).toString();//行id号
					strXML.append("<row id=\""	+id +"\">");
					strXML.append("<cell>0</cell>");
					for(int j=1;j<tmp.size();j++){

						if(colnum_sql[j-1].equals("c_notificationnum")){
							strXML.append("<cell>"+ Utils.specialCharForXml("<a href=\"#\" onClick='openUpd(\""+tmp.get(j).toString().trim()+"\")'>"+id+"</a>")+"</cell>");
						}else if(colnum_sql[j-1].equals("c_amt")){//保留两位小数
							String str=new BigDecimal(tmp.get(j).toString().trim()).toPlainString();
							DecimalFormat format=new DecimalFormat("#.##");
							strXML.append("<cell>"+format.format(Double.parseDouble(str))+"</cell>");
						}else if(colnum_sql[j-1].equals("c_status")){
							String str=tmp.get(j).toString().trim();
							if("0".equals(str)){
								str="作废";
							}
							else if("1".equals(str)){
								str="录入";
							}
							else if("2".equals(str)){
								str="确认";
							}
							else{
								str="未知状态";
							}
							strXML.append("<cell>"+str+"</cell>");
						}else if(colnum_sql[j-1].equals("c_informdate")){//只显示前10位日期部分
							String str=tmp.get(j).toString().trim();
							if(str.length()>10)
								str=str.substring(0,10);
							strXML.append("<cell>"+str+"</cell>");
						}
						else{
							strXML.append("<cell>"+Utils.specialCharForXml(tmp.get(j).toString().trim())+"</cell>");
						}
					}
                   strXML.append("</row>");
					}
			}
			strXML.append("</rows>");
			strXML.append("<setting>");
			strXML.append("<item name=\"pageCount\">"+pageCount+"</item>");
			strXML.append("<item name=\"pageIndex\">"+pageIndex+"</item>");
			strXML.append("<item name=\"pageCountList\">"+optValue2+"</item>");
			strXML.append("<item name=\"allCount\">"+allCount+"</item>");
			strXML.append("</setting>");
			strXML.append("</metadata>");
			strXML.append("</root>");
			 return strXML;

  		 }catch(Exception e){
  			System.out.println("SaleConSesBean-->getinList-->strSql="+strSql);
  			 log.writeLog("ERROR", "", "", "SaleConSesBean", "getinList()", e.getMessage());
  			 String error = ExceptionHandle.exceptionHandle(3, e.getMessage());
  			 throw new EJBException(error);
  		 }finally{
  		    try{
  		        dbManipulation.disConnect();
  		    }catch(Exception e){
  		    }
  		}
     }
}
