package syvilio;
import common.db.DBConnectionManager;
import common.log.Logger;
import common.utils.Utils;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.ejb.EJBException;

public class SaleConSesBean {

	static Logger log = new Logger();

	DBConnectionManager manager = DBConnectionManager.getInstance();
	
	/**
	 * 
	 * @param contractnum 订单号
	 * @param gesnum 客商编号
	 * @param gesnam 客商名称
	 * @param bdate 开始时间
	 * @param edate 结束时间
	 * @param stat 状态
	 * @param goonum 出货单号
	 * @param ex1 来源
	 */
	public StringBuffer getListForContractXML(String tenantID,String usr_id,String contractnum,String gesnum,
			String gesnam,String bdate,String edate,String stat,String goonum,String ex1,String helpmark,String helpmarkd,int pageCount, int pageIndex,String colid,String strorder,String sales){
		HashMap ma = new HashMap();
		
		ma.put("tenantID",tenantID);
		ma.put("usr_id",usr_id);
		ma.put("contractnum",contractnum);
		ma.put("gesnum",gesnum);
		ma.put("gesnam",gesnam);
		
		ma.put("bdate",bdate);
		ma.put("edate",edate);
		ma.put("stat",stat);
		ma.put("goonum",goonum);
		ma.put("ex1",ex1);
		
		ma.put("helpmark",helpmark);
		ma.put("helpmarkd",helpmarkd);
		
		ma.put("pageCount",pageCount);
		ma.put("pageIndex",pageIndex);
		ma.put("colid",colid);
		ma.put("strorder",strorder);
		ma.put("sales",sales);
		ma.put("stf_nam","");
		
		return getListForContractXML(ma);
	}
	
	private Map getOneListcontract(String tenantID,String[] colnum_sql,String strwhere,int pageCount, int pageIndex,String colid,String strorder){
		HashMap hm = new HashMap();
		Vector vct = new Vector();
		ArrayList al_Tmp = new ArrayList();
		Connection connUsr = null;
		ArrayList al_Tmp3=new ArrayList();
		String colnum="";
		int count=0;
		String strSql  = "" ;
		colid=colid==null?"":colid.trim();
		strorder=strorder==null?"":strorder.trim();
		tenantID=((tenantID==null||"".equals(tenantID))?"DBA":tenantID.trim());
		try{
			
			connUsr =   manager.getConnection("usr",tenantID);
			
			if(colnum_sql!=null){
				for(int i=0;i<colnum_sql.length;i++){
					colnum+=colnum_sql[i]+",";
				}
			}
			if(colnum.lastIndexOf(",")!=-1){
				colnum=colnum.substring(0,colnum.lastIndexOf(","));
			}
			if(strwhere==null){
				strwhere="";
			}
			if(colid==null||"".equals(colid)){
				colid=" subdate desc,sh.c_contractnum";
			}else{
				if(colid.equals("c_contractnum")){
					colid=" sh.c_contractnum";
				}else if(colid.equals("c_subdate")){
					colid=" subdate";
				}else if(colid.equals("c_shipdate")){
					colid=" shipdate";
				}else{
					String sortCol=" subdate desc,sh.c_contractnum";
					if("c_ex8".equals(colid)){
						sortCol=" sh.c_ex8";
					}else if(colnum_sql!=null){
						for(int i=0;i<colnum_sql.length;i++){
							if(colnum_sql[i]!=null&&colnum_sql[i].trim().equals("sh."+colid)){
								sortCol=" sh."+colid;
								break;
							}
						}
					}
					colid=sortCol;
				}
			}
			if(strorder==null||"".equals(strorder)){
				strorder=" asc";
			}else{
				if(strorder.equals("des")||strorder.equals("dsc")){
					strorder=" desc";
				}else{
					strorder=" asc";
				}
			}
			strSql="select distinct "+colnum+",sh.c_ex8 from tbt_salecontracth as sh where 1=1 "+strwhere;
			strSql+=" order by "+colid+strorder;
			
			Statement st=connUsr.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE,ResultSet.CONCUR_READ_ONLY);
			ResultSet rs=st.executeQuery(strSql);
			if(pageIndex>1&&pageCount>0){
				rs.absolute(pageCount*(pageIndex-1));
			}
			while(rs.next()){
				String strTmp="";
				if(count>=pageCount){
					break;
				}
				al_Tmp3=new ArrayList();
				for(int i=0;i<colnum_sql.length;i++){
					//重新定义主键主键的值
					if((colnum_sql[i].trim()).equals("sh.c_contractnum")){
						strTmp=rs.getString(i+1);
						break;
					}
				}
				al_Tmp3.add(strTmp);
				for(int i=0;i<colnum_sql.length;i++){
					strTmp=rs.getString(i+1);
					if((colnum_sql[i].trim()).equals("sh.c_status")){
						if("A".equals(strTmp)){
							strTmp="3";
						}else if("B".equals(strTmp)){
							strTmp="4";
						}
						switch(Integer.parseInt(strTmp)){
							case 0:{
								strTmp="作废";break;
							}
							case 1:{
								strTmp="录入";break;
							}
							case 2:{
								strTmp="确认";break;
							}
							case 3:{
								strTmp="待审批";break;
							}
							case 4:{
								strTmp="审批退回";break;
							}
							case 5:{
								strTmp ="出运完成";break;
							}
							case 6:{
								strTmp ="审批通过";break;
							}
							case 7:{
								strTmp ="未执行";break;
							}
							case 8:{
								strTmp ="部分出运";break;
							}
							default :{
								strTmp="录入";
							}
						}
					}
					al_Tmp3.add(strTmp);
				}
				
				al_Tmp3.add(rs.getString(colnum_sql.length+1));
				vct.add(al_Tmp3);
				count++;
			}
			rs.last();
			count=rs.getRow();
			rs.close();
			st.close();
		}catch(Exception ex){
			System.out.println("SaleConSesBean-->getOneListcontract-->error-->strSql:"+strSql);
			ex.printStackTrace();
		}finally{
			try{
				if(connUsr!=null)
		    	   manager.freeConnection("usr",connUsr);
			}catch(Exception err){
				err.printStackTrace();
			}
		}
		hm.put("vct",vct);
		hm.put("allCount",count+"");
		return hm;
	}
	
	
	public StringBuffer getExportForXML(String tenantID,String year,String month,String type){
		StringBuffer strXML = new StringBuffer("");
		String strSql="";
		try{
			
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\"oGrid\">");
			strXML.append("<head>");
			String[] str = {"seq","dpt",	"month",	"bmonth"	,"year","byear"};
			String[] strName ={"序号","部门","月累计","同期月累","年累计","同期年累"};
			for(int j=0;j<str.length;j++){
				if("seq".equals(str[j])){
					strXML.append("<column id=\""+String.valueOf(str[j])+"\" width=\"60\" hideFlag=\"false\" type=\"ro\" sort=\"na\">"+String.valueOf(strName[j])+"</column>");
				}else{
					strXML.append("<column id=\""+String.valueOf(str[j])+"\" width=\"150\" hideFlag=\"false\" type=\"ro\" sort=\"int\">"+String.valueOf(strName[j])+"</column>");
				}
			}
			strXML.append("<settings><colwidth>px</colwidth></settings>");
			strXML.append("</head>");
			
			HashMap hm=getExport(year,month,type);
			ArrayList al=null;
			ArrayList al_Tmp2 =null;
			if(hm!=null){
				al = (ArrayList)hm.get("partRecord");
			}
			if(al!=null){
				for(int i = 0;i<al.size();i++){
					al_Tmp2 =(ArrayList)al.get(i);
					strXML.append("<row id=\""+Utils.specialCharForXml(al_Tmp2.get(0)==null?"":al_Tmp2.get(0).toString().trim())+"\">");
					strXML.append("<cell>"+i+"</cell>");
					for(int k=0;k<al_Tmp2.size();k++){
						strXML.append("<cell>"+Utils.specialCharForXml(al_Tmp2.get(k)==null?"":al_Tmp2.get(k).toString().trim())+"</cell>");
					}
					strXML.append("</row>");
				}
			}
			
			strXML.append("</rows>");
			strXML.append("</metadata>");
			strXML.append("</root>");
		}catch(Exception onfex){
			System.out.println("SaleConSesBean-->getExportForXML-->strSql="+strSql);
			System.out.println("SaleConSesBean-->getExportForXML-->strXML="+strXML);
			String error = codsetf.ExceptionHandle.exceptionHandle(3,onfex.getMessage());
			log.writeLog("ERROR","","","SaleConSesBean","getExportForXML",onfex.getMessage());
		    throw new EJBException(error);
		}
		return strXML;
	}

}
