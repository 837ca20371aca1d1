package syvilio;

import com.gexin.rp.sdk.base.uitls.StringUtils;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import enterepknl.CdsSesEJBBean;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import belbezo.Hscod;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

import stockmanager.StockManagerBean;

/**
 * FileName    : SaleConSesBean.java 
 * Description : 销售合同管理SessionBean 
 */

public class SaleConSesBean{
	static Logger log=new Logger(); 
	OptSesEJBBean  optSesEJB   = null;
	
	UsrPrmSesEJBBean usrPrmSesEJB  = null;
	
	ModSesBean modSes             = null;
	
	CdsSesEJBBean cdsSesEJB=null;  
	
	StockManagerBean stock = null;
	 
	/** 
	 * 销售合同明细中的备用单位数量合计
	 * @param contractnum 合同编号
	 * @return
	 */
	private String getnumberTotal(String contractnum) 
	{
		
		DBManipulation1 dbManipulation = null;

		ArrayList al_Tmp = new ArrayList();
		
		ArrayList al_Tmp2 = new ArrayList();

		String strSql = "";
		
		String  numberTotal="";
		
		// 转义单引号，防止SQL注入
		String safeContractnum = contractnum == null ? null : contractnum.replace("'", "''");
		
		strSql =  "select sum(c_otherqty),c_otherunit from tbt_salecontractd where c_contractnum='"+safeContractnum+"' group by c_otherunit ";
		try {

			dbManipulation = new DBManipulation1("usr");

			al_Tmp = dbManipulation.execSQL(strSql, 2);//查询
			Iterator it = al_Tmp.iterator();
			
			while (it.hasNext()) {
				
				al_Tmp2 = (ArrayList) it.next();
				
				numberTotal = numberTotal + Double.parseDouble(al_Tmp2.get(0).toString().trim())+al_Tmp2.get(1).toString().trim()+";";				
			}
			if(!"".equals(numberTotal))
			{
				numberTotal=numberTotal.substring(0,numberTotal.length()-1);
			}
			
			return numberTotal;
		} catch (Exception ex) {

			String error = codsetf.ExceptionHandle.exceptionHandle(3, ex
					.getMessage());

			log.writeLog("ERROR", "", "", "SaleConSesBean", "getnumberTotal()",
					ex.getMessage());

			throw new EJBException(error);

		} finally {

			try {

				if (dbManipulation != null) {

					dbManipulation.disConnect();

				}

			} catch (Exception e) {

			}

		}
	
	}
	
	
	/** 
	 * 执行sql，有结果时返回Y，否则返回N
	 * @param strsql sql
	 * @return
	 */
	public String getBill(String strsql) 
	{
		DBManipulation1 dbManipulation = null;

		ArrayList al_Tmp = new ArrayList();

		String strSql = "";
		
		String purchase="N";
		
		
		strSql =  strsql;
		
		try {

			dbManipulation = new DBManipulation1("usr");
			
			al_Tmp = dbManipulation.execSQL(strSql, 1);//查询
			
			Iterator it = al_Tmp.iterator();
			
			if(it.hasNext()) {

				purchase = "Y";
			}
			

			return purchase;

		} catch (Exception ex) {

			String error = codsetf.ExceptionHandle.exceptionHandle(3, ex
					.getMessage());

			log.writeLog("ERROR", "", "", "SaleConSesBean", "getBill()",
					ex.getMessage());

			throw new EJBException(error);

		} finally {

			try {

				if (dbManipulation != null) {

					dbManipulation.disConnect();

				}

			} catch (Exception e) {

			}

		}
	
		
	}
 

	
	private StringBuffer getGrid1ForConXML(String dbURL, String usr_id,
			String contractnum, int pageCount, int pageIndex, String modNum) 
	{
		return getGrid1ForConXML(dbURL,usr_id,contractnum,pageCount,pageIndex,modNum, "");
	}
	
	
	/** 
	 * 根据Excel中的结果数据集生成表格需要的xml
	 * @param usr_id 用户ID
	 * @param tenantID 租户ID
	 * @param rexcel Excel中的结果数据集
	 * @return 
	 */
	public StringBuffer getSelForXMLByExcel(String usr_id,String tenantID,ArrayList rexcel){
	
		DBManipulation1 dbManipulation = null;
		
		String  colnums = "";
		
		StringBuffer strXML = new StringBuffer("");
		
		HashMap seqMap = new HashMap();
		
		try {
			dbManipulation = new DBManipulation1("usr",tenantID);
			//获取模块相关信息====================================
			ArrayList arraylists = modSes.getColPrpViaModNum(tenantID,"T0135_excel",
					"c_qryord","", " and isnull(c_dsplbl,'')='Y' ", "");
			//此处从模板中取数据
			for(int i=0;i<arraylists.size();i++){
				
				String c_colnum = ((ArrayList)arraylists.get(i)).get(12)==null?"":((ArrayList)arraylists.get(i)).get(12).toString().trim();
				
				colnums = colnums + ","+c_colnum;
			}
			
			//去掉“,”，获取字段名
			colnums = colnums.substring(colnums.indexOf(",")+1,colnums.length());
			//把字段存入数组中，备用
			String[] colnum = colnums.split(",");
			//获取模块相关信息====================================
			String amtflag = usrPrmSesEJB.getOneModprm(usr_id, "T0135", "c_amt");
			amtflag = Utils.nullToSpace(amtflag);
			
			Vector vwahset = stock.getAllWahSetInfo();
			
			Hscod hscod = new Hscod();
				
			HashMap hm1 = new HashMap();
			
			hm1 = hscod.getHscodList(1000, 1, " 1=1 and isnull(c_stockflg,'') = 'Y'");

			ArrayList al3 = null;
			if (hm1 != null) {
				al3 =  (ArrayList) hm1.get("partRecord");
			}
			
			//get current language
			String language = optSesEJB.getOptUsrSet(tenantID, usr_id, "LANGUAGEFLG");
			language = Utils.nullToDefault(language, "zh-cn");
			String splnamFlag = modSes.getVisibilityInfoByCol(tenantID, "ALL", usr_id,"splnam");
			modSes.getVisibilityInfoByCol(tenantID, "ALL", usr_id,"gesnam");
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			//定义 metadata 层次
			strXML.append("<metadata category=\"grid\">");
			ArrayList arraylist = modSes.getColPrpViaModNum(tenantID,	"T0135_edit", "c_qryord", "", " and isnull(c_dsplbl,'')='Y' ", "");
			String c_colnum = "";
			String c_coldftnam = "";
			String c_colcurnam = "";
			String c_dsplbl = "";
			String c_inputtyp = "";
			String c_datatyp = "";
			String c_editflg = "";
			String c_length = "";
			String c_colenam = "";
			String cdslstid="";
			int filename_num=0;
			String[] colnum_sql = new String[arraylist.size()];
			//定义行(rows)
			strXML.append("<rows name=\"oGridbg\">");
			//定义列
			strXML.append("<head>");
			if(language.equals("en-us"))
				strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">Serial number</column>");
			else
				strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
			strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
			for(int i = 0; i < arraylist.size(); i++){//由合同明细定义主信息中的列标题col，拼接字符串
				c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? "" : ((ArrayList) arraylist.get(i)).get(12).toString().trim();//数据库字段名
				c_coldftnam = ((ArrayList) arraylist.get(i)).get(1) == null ? "" : ((ArrayList) arraylist.get(i)).get(1).toString().trim();//缺省字段名
				c_colcurnam = ((ArrayList) arraylist.get(i)).get(2) == null ? "" : ((ArrayList) arraylist.get(i)).get(2).toString().trim();//当前字段名
				c_colenam = ((ArrayList) arraylist.get(i)).get(21) == null ? "" : ((ArrayList) arraylist.get(i)).get(21).toString().trim();//当前字段名(英文)
				c_dsplbl = ((ArrayList) arraylist.get(i)).get(3) == null ? "" : ((ArrayList) arraylist.get(i)).get(3).toString().trim();//是否显示
				c_inputtyp = ((ArrayList) arraylist.get(i)).get(15) == null ? "" : ((ArrayList) arraylist.get(i)).get(15).toString().trim();//输入方式
				c_datatyp = ((ArrayList) arraylist.get(i)).get(16) == null ? "" : ((ArrayList) arraylist.get(i)).get(16).toString().trim();//数据类型
				c_editflg = ((ArrayList) arraylist.get(i)).get(17) == null ? "" : ((ArrayList) arraylist.get(i)).get(17).toString().trim();//是否允许输入
				c_length = ((ArrayList) arraylist.get(i)).get(18) == null ? "120" : ((ArrayList) arraylist.get(i)).get(18).toString().trim();//字段长度
				cdslstid=((ArrayList) arraylist.get(i)).get(22) == null ? "" : ((ArrayList) arraylist.get(i)).get(22).toString().trim();//代码列表ID
				if(c_length.equals(""))
					c_length = "120";
				colnum_sql[i] = c_colnum;
				if (c_dsplbl.equals("Y"))
					c_dsplbl = "false";
				else
					c_dsplbl = "true";
					if (!amtflag.equals("T")
							&& (c_colnum.equals("c_otherprice")
									|| c_colnum.equals("c_amt")
									|| c_colnum.equals("c_ex9")
									|| c_colnum.equals("c_costamt") ||  c_colnum.equals("c_costprice")))
						c_dsplbl = "true";//无金额权限时隐藏
				if (c_editflg.equals("Y")) {
					if (c_inputtyp.equals("S"))
						c_inputtyp = "co";//下拉框
					else if (c_inputtyp.equals("T"))
						c_inputtyp = "txt";//文本域
					else if (c_inputtyp.equals("D"))
						c_inputtyp = "calendar";//日历
					else if (c_inputtyp.equals("C"))
						c_inputtyp = "ch";//复选框
					else if (c_inputtyp.equals("R"))
						c_inputtyp = "ra";//单选框
					else if (c_inputtyp.equals("I"))
						c_inputtyp = "img";//图片
					else
						c_inputtyp = "ed";
				} else
					c_inputtyp = "ro";//只读
				if (language.equals("en-us")&& !c_colenam.equals(""))
					c_colcurnam = c_colenam; // 英文
				if (c_datatyp.equals("C"))
					c_datatyp = "str";//字符
				else if (c_datatyp.equals("N"))
					c_datatyp = "int";//数值
				else
					c_datatyp = "str";
				
				//根据字段构建相应的列xml
				if(c_colnum.equals("c_pcs")){
					strXML.append("<column id=\""
							+ c_colnum
							+ "\"  hideFlag=\""
							+ c_dsplbl
							+ "\" type=\"uint\" sort=\""
							+ c_datatyp
							+ "\" width=\""
							+ c_length
							+ "\">"
							+ Utils
									.specialCharForXml(c_colcurnam
											.equals("") ? c_coldftnam : c_colcurnam)
							+ "</column>");
				}else if(c_colnum.equals("c_songooflg")){
					strXML.append("<column id=\""
							+ c_colnum
							+ "\"  hideFlag=\"true\" type=\"ch\" sort=\""
							+ c_datatyp
							+ "\" width=\""
							+ c_length
							+ "\">"
							+ Utils
									.specialCharForXml(c_colcurnam
											.equals("") ? c_coldftnam : c_colcurnam)
							+ "</column>");
				}else if(c_colnum.equals("c_pic")){
					strXML.append("<column id=\""
							+ c_colnum
							+ "\"  hideFlag=\"true\" type=\"ed\" sort=\""
							+ c_datatyp
							+ "\" width=\""
							+ c_length
							+ "\">"
							+ Utils
									.specialCharForXml(c_colcurnam
											.equals("") ? c_coldftnam : c_colcurnam)
							+ "</column>");
				}else if(c_colnum.equals("c_packpic")){
					strXML.append("<column id=\""
							+ c_colnum
							+ "\"  hideFlag=\"true\" type=\"ed\" sort=\""
							+ c_datatyp
							+ "\" width=\""
							+ c_length
							+ "\">"
							+ Utils
									.specialCharForXml(c_colcurnam
											.equals("") ? c_coldftnam : c_colcurnam)
							+ "</column>");
				}else if(c_colnum.equals("c_aptocflg")){
					strXML.append("<column id=\""
							+ c_colnum
							+ "\"  hideFlag=\"true\" type=\"ch\" sort=\""
							+ c_datatyp
							+ "\" width=\""
							+ c_length
							+ "\">"
							+ Utils
									.specialCharForXml(c_colcurnam
											.equals("") ? c_coldftnam : c_colcurnam)
							+ "</column>");
				}else if(c_colnum.equals("c_clsnam")){
					strXML.append("<column id=\""
							+ c_colnum
							+ "\"  hideFlag=\""
							+ c_dsplbl
							+  "\" type=\"slink\" sort=\""
							+ c_datatyp
							+ "\" width=\""
							+ c_length
							+ "\">"
							+ Utils
									.specialCharForXml(c_colcurnam
											.equals("") ? c_coldftnam : c_colcurnam)
							+ "</column>");
				}else if(c_colnum.equals("c_wahnum")){
					strXML.append("<column id=\""
							+ c_colnum
							+ "\"  hideFlag=\""
							+ c_dsplbl
							+ "\" type=\"co\" sort=\"na\" width=\""
							+ c_length
							+ "\">"
							+ Utils
									.specialCharForXml(c_colcurnam
											.equals("") ? c_coldftnam : c_colcurnam));
					if (vwahset.size() > 0) {//绑定下拉框
						for (int k = 0; k < vwahset.size(); k = k + 4)
							strXML.append("<option value=\""
									+ Utils.replaceCharForXml(vwahset.get(k).toString().trim())
									+ "\">"
									+ Utils.specialCharForXml(vwahset
											.get(k + 1).toString().trim())
									+ "</option>");
					}
					strXML.append("</column>");
				}else if(c_colnum.equals("c_wahqty")){
					strXML.append("<column id=\""
							+ c_colnum
							+ "\"  hideFlag=\"true\" type=\"ro\" sort=\"int\" width=\""
							+ c_length
							+ "\">"
							+ Utils
									.specialCharForXml(c_colcurnam
											.equals("") ? c_coldftnam : c_colcurnam)
							+ "</column>");
				}else if(c_colnum.equals("c_ciqgoonum")){
					strXML.append("<column id=\""
							+ c_colnum
							+ "\"  hideFlag=\""
							+ c_dsplbl
							+ "\" type=\""
							+ c_inputtyp
							+ "\" sort=\"na\" width=\""
							+ c_length + "\">"
							+ Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam));

					if (al3 != null) {
						for (int k = 0; k < al3.size(); k++) {
							strXML.append("<option value=\""
									+ Utils.replaceCharForXml(((ArrayList) al3.get(k)).get(0).toString().trim())
									+ "\">"
									+ ((ArrayList) al3.get(k)).get(0).toString().trim()
									+ "</option>");
						}
					}
					strXML.append("</column>");
				//供货商名称是否可见控制
				}else if (c_colnum.equals("c_splnam")){
					if (splnamFlag.equals("Y")) {
						strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"true\" type=\"" + c_inputtyp + "\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">"
								+ Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam) + "</column>");
					} else {
						strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp + "\" sort=\"" + c_datatyp + "\" width=\""+ c_length + "\">"
								+ Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam) + "</column>");
					}
				}else if(c_colnum.equals("c_filename")){
					filename_num=i;
					strXML.append("<column id=\""
							+ c_colnum
							+ "\" hideFlag=\"true\" type=\"imgbtn\" width=\""
							+ c_length
							+ "\" sort=\"na\">"
							+ Utils.specialCharForXml(c_colcurnam
									.equals("") ? c_coldftnam : c_colcurnam) + "</column>");
				}else if (c_inputtyp.equals("co")) {

					strXML.append("<column id=\""
							+ c_colnum
							+ "\"  hideFlag=\""
							+ c_dsplbl
							+ "\" type=\""
							+ c_inputtyp
							+ "\" sort=\"na\" width=\""
							+ c_length
							+ "\">"
							+ Utils
									.specialCharForXml(c_colcurnam
											.equals("") ? c_coldftnam : c_colcurnam));

					//按代码列表绑定下拉框
					Vector vecterDtl = new Vector(cdsSesEJB.cdsDtlGetLst(tenantID, cdslstid));
					if (vecterDtl != null) {
						for (int k = 0; k < vecterDtl.size(); k = k + 4)
							strXML.append("<option value=\""
									+ Utils.replaceCharForXml(vecterDtl.get(k + 1).toString().trim())
									+ "\">"
									+ vecterDtl.get(k + 1).toString().trim()
									+ "</option>");
					}
					strXML.append("</column>");
									
				}else {

					strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\""
							+ c_dsplbl + "\" type=\"" + c_inputtyp
							+ "\" sort=\"" + c_datatyp + "\" width=\""
							+ c_length + "\">"
							+ Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam)
							+ "</column>");

				} 
			}
			String total_column = "";
			if(language.equals("en-us"))
				total_column = "total,&nbsp;,";
			else
				total_column = "合计,&nbsp;,";
			
			for(int i = 0; i < arraylist.size(); i++){
				
				c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? "" : ((ArrayList) arraylist.get(i)).get(12).toString().trim();
				
				if (c_colnum.equals("c_pcs") || c_colnum.equals("c_qty") 
						|| c_colnum.equals("c_cubage") 
						|| c_colnum.equals("c_otherqty") || c_colnum.equals("c_amt") 
						|| c_colnum.equals("c_netweight") || c_colnum.equals("c_grossweight") 
						|| c_colnum.equals("c_costamt") || c_colnum.equals("c_untreadtaxamt"))
					total_column = total_column + "#stat_total" + ",";
				else
					total_column = total_column + "&nbsp;" + ",";
			}
			total_column = total_column.substring(0, total_column.length() - 1);
					strXML.append("<beforeInit>");
						strXML.append("<call command=\"attachFooter\">");
							strXML.append("<param>"+Utils.specialCharForXml(total_column)+"</param>");
						strXML.append("</call>");
					strXML.append("</beforeInit>");
					strXML.append("<settings><colwidth>px</colwidth></settings>");
			strXML.append("</head>");
			
			//定义数据
			for(int i=0;i<rexcel.size();i++){
				Date date = new Date();
				
				ArrayList list = new ArrayList();
				
				list = (ArrayList)rexcel.get(i);
				
				String c_goonum = "";

				
				for(int j=0;j<list.size();j++){
					
					seqMap.put(colnum[j], list.get(j));

				}
	 
				//行号使用当前时间加行序号，避免重复
				long timeNow = date.getTime()+i;
				strXML.append("<row id=\""+ String.valueOf(timeNow) + "\">");
				strXML.append("<cell></cell>");
				strXML.append("<cell>0</cell>");
				
				for(int j=0;j<arraylist.size();j++){

					String c_colnums = ((ArrayList)arraylist.get(j)).get(12)==null?"":((ArrayList)arraylist.get(j)).get(12).toString().trim();
					
					String c_datatyps = ((ArrayList)arraylist.get(j)).get(16)==null?"":((ArrayList)arraylist.get(j)).get(16).toString().trim();
					
					String cell = (String)seqMap.get(c_colnums);
					
					if(StringUtils.isBlank(cell)){
						
						cell = "";
					}else{
						cell = Utils.specialCharForXml(cell);
						
					}
					
					if("c_clsnam".equals(c_colnums)){
						
						strXML.append("<cell>"+cell+"^seleCls"+"</cell>");
					}else{
						
						strXML.append("<cell>"+cell+"</cell>");
						
					}
				}				
				
				strXML.append("</row>");
			}
			strXML.append("</rows>");
			strXML.append("</metadata>");
			strXML.append("</root>");
			
			return strXML;
		} catch (Exception onfex) {
			
			System.out.println("SaleConSesBean-->getSelForXMLByExcel-->strXML="+strXML);
			
			String error = codsetf.ExceptionHandle.exceptionHandle(3, onfex.getMessage());
			log.writeLog("ERROR", "", "", "SaleConSesBean", "getSelForXMLByExcel", onfex.getMessage());
			
			throw new EJBException(error);

		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
	}
}
