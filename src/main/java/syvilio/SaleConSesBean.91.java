package syvilio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import belbezo.Cursys;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

public class SaleConSesBean {
	static Logger log = new Logger();
	/**
	 * 返回合同从表记录数,用于分页
	 */
	private int getContractDCount(String dbURL,String contractnum ) {
		HashMap hmTmp=new HashMap();
		DBManipulation1 db=null;
		Vector VTmp=new Vector();
		ArrayList al_Tmp= new ArrayList();
		ArrayList al_Tmp2= new ArrayList();
		Iterator it = null;
		int result = 0 ;
		String strSql = "";
		try{
			db = new DBManipulation1("usr", dbURL);
			// 单引号转义,防止SQL注入
			strSql = "select count(*)  from tbt_salecontractd "
					+ " where c_contractnum = '"+String.valueOf(contractnum).replace("'", "''")+"'";
			al_Tmp = db.execSQL(strSql,1);
			it = al_Tmp.iterator();
			while(it.hasNext()){
				al_Tmp2 = (ArrayList)it.next();
				if(al_Tmp2!=null){
					result = (al_Tmp2.get(0) == null ? 0 : 
						Integer.parseInt(("".equals(al_Tmp2.get(0)))?"0":al_Tmp2.get(0).toString().trim()));
				}else{
					result = 0;
				}
			}
		}catch(Exception e){
			System.out.println("strSql="+strSql);
			log.writeLog("ERROR","","","SaleConSesBean","getContractDCount",e.getMessage());
			throw new EJBException(e.getMessage());
		}finally{
			try{
				db.disConnect();
			}catch(Exception ex){
	
			}
		}
		return result;
	}
	
	public StringBuffer getListForConGrid1XML(String dbURL, String usr_id, String contractnum, int pageCount,int pageIndex, String modNum){
		StringBuffer strXML = new StringBuffer("");
		StringBuffer strMetaData = new StringBuffer("");
		HashMap hm = null;
		String[] colnum_sql = null; 
		HashMap hmTmp = new HashMap();
		String root = "";
		int allCount = 0;
		try{
			allCount = getContractDCount(dbURL,contractnum);
			modNum = Utils.nullToDefault(modNum, "T0105_edit");
			usr_id = Utils.nullToDefault(usr_id, "");
			   Cursys cursysC = new Cursys();
			   ArrayList alcursys = null;
			   HashMap hmC = null;
			   hmC = cursysC.getCursysList();
			   if(hmC!=null){
			   	alcursys = (ArrayList)hmC.get("partRecord");
			   }
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"page\">");
			strXML.append("<item name=\"title\">出口合同</item>");
			strXML.append("</metadata>");	
		    
			strXML.append("<setting>");
			strXML.append("<item name=\"pageCount\">"+pageCount+"</item>");  // 分页
			strXML.append("<item name=\"pageCountList\">"+pageCount+"</item>"); // 分页列表
			strXML.append("<item name=\"allCount\">"+allCount+"</item>");    // 全部记录数
			strXML.append("</setting>");
			strXML.append("<metadata category=\"form\">");
			strXML.append("</metadata>");
//			 grid1
			strXML.append(getGrid1ForConXML(dbURL, usr_id, contractnum,pageCount, pageIndex, modNum));
			strXML.append("</root>");
			
			       
			
		}catch(Exception e){
			e.printStackTrace();
		}
		return strXML;
	}
	/**
	 * 获取合同从表List记录在Grid1的内容XML
	 * 组装XML
	 */
	private StringBuffer getGrid1ForConXML(String dbURL, String usr_id,String contractnum, int pageCount, int pageIndex, String modNum,String isgoonum){
		return getGrid1ForConXML(dbURL,usr_id,contractnum,pageCount,pageIndex,modNum,isgoonum,"" );
	}
}
