package instock;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

public class InstockBean {
    private final static String String = null;
    OptSesEJBBean optSesEJB = null;
    ModSesBean modSes = null;
    UsrPrmSesEJBBean usrPrmSesEJB = null;

    static Logger log = new Logger();
		
	/**********************************
	 * 分页取出尚有未入库数量的合同
	 * @param tenantID
	 * @param colnum_sql
	 * @param strwhere
	 * @param pageCount
	 * @param pageIndex
	 * @param colid
	 * @param sort
	 *********************************
	 */
	private HashMap getOneListToContract(String tenantID ,String[] colnum_sql ,String strwhere ,int pageCount ,int pageIndex,String colid,String sort) {
		HashMap hm = new HashMap();
	    DBManipulation1 dbManipulation = null;
	    Vector vct = new Vector();
	    ArrayList al_Tmp = new ArrayList();
	    ArrayList al_Tmp2 = new ArrayList();
	    ArrayList al_Tmp3 = new ArrayList();
	    String colnum = "";
	    int count = 0;
	    String strTmp = "";
	    String strSql = "";
	    String contractnum ="";
	    try {
	        dbManipulation = new DBManipulation1("usr");
//	        语句中的列由外部传入
			if(colnum_sql!=null){	    
				for(int i=0; i<colnum_sql.length; i++){
		            colnum += colnum_sql[i] + ",";
				}
			}
			if(colnum.lastIndexOf(",")!=-1)
	    		colnum = colnum.substring(0, colnum.lastIndexOf(","));
			if(strwhere==null)
		        strwhere = "";
			if(colid == null)//  向外不传，则源码指定两个条件
		        colid = "subdate,sh.c_contractnum";
			else if(colid.equals("c_subdate"))//  向外传c_subdate
			    colid = "subdate" ;
			else if(colid.equals("c_shipdate"))//  向外传c_shipdate
			    colid = "shipdate" ;
			else//  根据传入的colid的值进行排序
			    colid = "sh."+colid.trim();
			if(sort == null)//  向外不传默认asc
			 sort = " asc";
			else if(sort.equals("des")||sort.equals("dsc"))//  向外传des||dsc
			 sort = " desc";
			else//  其他正常默认asc 
			 sort = " asc";

            strSql = "select " + colnum +" ,(select count(c_goonum) from tbt_importd where c_contractnum = sh.c_contractnum and isnull(c_otherqty,0)>isnull(c_sendqty,0))"
                   		+" from DBA.tbt_importh as sh"
            		+" where sh.c_status in('2','6') and sh.c_contractnum in ("
                   		+"select sd.c_contractnum from DBA.tbt_importd as sd"
                     		+" where sd.c_contractnum=sh.c_contractnum and isnull(sd.c_otherqty,0)>isnull(sd.c_iminqty,0)"
                     			+") "+strwhere+" order by "+colid+sort;
			al_Tmp = dbManipulation.execSQL(strSql,colnum_sql.length+1);
			Iterator it = al_Tmp.iterator();
			while(it.hasNext()) {//循环，将al_Tmp中的值赋给al_Tmp2
				al_Tmp2 = (ArrayList)it.next();
				strTmp = "";
				if(count >= pageCount*(pageIndex-1) && count < pageCount*pageIndex) {
					al_Tmp3 = new ArrayList();
					for(int i=0; i<colnum_sql.length+1; i++) {//找出合同号所在的列
						if(colnum_sql[i].trim().equals("sh.c_contractnum")){
						  contractnum = (al_Tmp2.get(i)==null)?"":al_Tmp2.get(i).toString().trim();
						  break;
						}
					}
					al_Tmp3.add(contractnum);//首位记录合同号
					for(int i=0; i<colnum_sql.length+1; i++) {//依次加入各列的值
						strTmp = (al_Tmp2.get(i)==null)?"":al_Tmp2.get(i).toString().trim();
						al_Tmp3.add(strTmp);
					}
					vct.add(al_Tmp3);
				}
				count++;
			}
	    } catch (Exception ex) {
	        System.out.println("ERROR-->ShipSesBean-->getOneListToContract"+"::strSql="+strSql);
			log.writeLog("ERROR", "", "", "InstockBean", "getOneListToContract", ex.getMessage());
	        throw new EJBException(ex.getMessage());
	    } finally {
	        try {
	            dbManipulation.disConnect();
	        } catch (Exception e) {}
	    }
		hm.put("vct", vct);//当前页的合同数据
		hm.put("allCount",String.valueOf(count));//合同总条数
		return hm;
	}

	/**********************************************
	 * 根据传入参数，得到供应商交货准时率一览的XML
	 * @param tenantID
	 * @param modNum
	 * @param usr_id
	 * @param usrName
	 * @param bdate
	 * @param edate
	 * @param splnum
	 * @param splnam
	 * @param hord
	 * @param dord
	 * @param pageCount
	 * @param pageIndex
	 **********************************************
	 */
	public StringBuffer getDateFortimelySearch(String tenantID,String modNum,String usr_id,String usrName,String bdate,String edate,String splnum,String splnam,String hord,String dord,int pageCount,int pageIndex){
		StringBuffer strXML = new StringBuffer("");
		String sysflag = "N";
		int totalsplcnt = 0;
		String[] colnum_sql = null;//SQL的列

		try{
			tenantID = Utils.getTenantID(tenantID);
			usr_id = Utils.nullToSpace(usr_id);
			usrName = Utils.nullToSpace(usrName);
			  if(bdate == null || bdate.trim().equals(""))
				bdate = "1900-01-01";
			  if(edate == null || edate.trim().equals(""))
				edate = "2999-12-31";
			String optValue = optSesEJB.getOptUsrSet(tenantID,usr_id,"ROWPERDEFAULTPAG");
			optValue = Utils.nullToDefault(optValue, "20");
			if(pageCount == 0)//pageCount为0时取用户设定的每页行数，默认20行
				pageCount = Integer.parseInt(optValue);
			String precision = optSesEJB.getOptVal(tenantID,"ITEMPRICEDECDIGITS");
			precision = Utils.nullToDefault(precision, "2");
			int precision1 = Integer.parseInt(precision);
			String qtyision = optSesEJB.getOptVal(tenantID,"ITEMQTYDECDIGITS");
			if(qtyision==null)
				qtyision = "2";
			  int qtyision1 = Integer.parseInt(qtyision);
			  BigDecimal big = null;	
			
		    Vector vl = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"systemadmin",new Character('U'));
			if(vl.contains(usr_id))
				sysflag = "Y";
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
//		======================Metadata===============================
			strXML.append("<metadata category=\"page\">");
			strXML.append("</metadata>");
//			Setting
			strXML.append("<setting>");
			strXML.append("<item name=\"sysflag\">"+sysflag+"</item>");
			strXML.append("<item name=\"status\">1</item>");
			strXML.append("<item name=\"dptadminfalg\"></item>");
			strXML.append("<item name=\"isUpdptNum\">Y</item>");
			strXML.append("<item name=\"dptFlag\"></item>");
			strXML.append("</setting>");
//End -- Setting
			strXML.append("<metadata category=\"grid\">");

			ArrayList arraylist = modSes.getColPrpViaModNum(tenantID, modNum, "c_qryord");
			String language = optSesEJB.getOptUsrSet(tenantID,usr_id,"LANGUAGEFLG");
			language = Utils.nullToDefault(language, "zh-cn");
			
			colnum_sql = new String[arraylist.size()];
//			======================Rows===============================
			strXML.append("<rows name=\"grid1\">");
//			<!--Setting
			strXML.append("<head>");
			if(dord.equals("2")) { //明细
				String[] colnums = {"c_splnam","c_manunum","c_goonam","c_standard","c_goonam","c_egoonam","c_otherqty","c_amt","c_mleavedate","c_ileavedate","c_laterdays","c_rate"};
				String[] colnumnams = {"供应商","采购合同","产品名称","规格","中文品名","英文品名","数量","总价","预交货日期","实际交货完结日期","延迟天数","准时率(%)"};
				String[] colnumEnams = {"Suplier Name","Manu No.","Product Name","Standard","Chinese Name","English Name","Quantity","Total Amt","Plan Leavedate","Real Leavedate","Later Days","Delivery Rate"};
				String[] editflg = {"N","N","N","N","N","N","N","N","N","N","N","N"};
				String[] length = {"120","120","80","120","80","80","80","80","80","120","80","80"};
				String[] dsplbl = {"false","false","false","false","false","false","false","false","false","false","false","false"};
				String[] inputtyp = {"ro","ro","ro","ro","ro","ro","ro","ro","ro","ro","ro","ro"};
				String[] datatyp = {"str","str","str","str","str","str","int","int","str","str","int","int"};
				if(language.equals("en-us"))
					colnumnams = colnumEnams;
				strXML.append("<column type=\"ro\" id=\"inde\" align=\"center\" sort=\"int\" width=\"40\">"+"序号"+"</column>");
				for(int i=0; i<colnums.length; i++){
					strXML.append("<column id=\""+colnums[i]+"\"  hideFlag=\""+dsplbl[i]+"\" type=\""+inputtyp[i]+"\" sort=\""+datatyp[i]+"\" width=\""+length[i]+"\">"+Utils.specialCharForXml(colnumnams[i])+"</column>");
				}
			} else {//按供应商汇总
				String[] colnums = {"c_splnam","c_allbills","c_latebills","c_allgoods","c_lategoods","c_allamt","c_lateamt","c_latedays","c_rate"};
				String[] colnumnams = {"供应商","合计签单数","延迟单数","成交数量","延迟商品数量","总计金额","延迟金额","平均每单延迟天数","准时率(%)"};
				String[] colnumEnams = {"Suplier Name","Total Bills","Later Bills","Total Goods Quantity","later Quantity","Total Amt","Later Amt","Later Days per bills","Delivery Rate"};
				String[] editflg = {"N","N","N","N","N","N","N","N","N"};
				String[] length = {"120","80","80","80","120","80","80","120","80"};
				String[] dsplbl = {"false","false","false","false","false","false","false","false","false"};
				String[] inputtyp = {"ro","ro","ro","ro","ro","ro","ro","ro","ro"};
				String[] datatyp = {"str","int","int","int","int","int","int","int","int"};
                  
				if(language.equals("en-us"))
					colnumnams = colnumEnams;
				strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">"+"序号"+"</column>");
				for(int i=0; i<colnums.length; i++){
					strXML.append("<column id=\""+colnums[i]+"\"  hideFlag=\""+dsplbl[i]+"\" type=\""+inputtyp[i]+"\" sort=\""+datatyp[i]+"\" width=\""+length[i]+"\">"+Utils.specialCharForXml(colnumnams[i])+"</column>");
				}
			}
			strXML.append("<settings>");
			strXML.append("<colwidth>px</colwidth>");
			strXML.append("</settings>");
			strXML.append("</head>");
//			!-- Setting end
			
			HashMap hmtd = null;
			hmtd = getDateFortimelyDetail(tenantID,bdate,edate,splnum,splnam,null,null,dord,pageCount,pageIndex);
			if(hmtd!=null){
				ArrayList splspanLst = (ArrayList)hmtd.get("splspanLst");
				totalsplcnt = Integer.valueOf((String)hmtd.get("splnumcnt")).intValue();
				Integer.valueOf((String)hmtd.get("allCount")).intValue();
				ArrayList al_Tmp = (ArrayList)hmtd.get("Record");
				ArrayList splal_Tmp = (ArrayList)hmtd.get("splRecord");
				
				int dsize = Integer.valueOf((String)hmtd.get("Count")).intValue();
				String timely = "0.00";
				if(dord.equals("2")){ //明细
					if(al_Tmp!=null){
						int tmpi0 = 0;
						int spans0 = 0;
						int tmpi = 0;
						int spans = 0;
						int index = 0;
						int spantmpi0 = pageCount*(pageIndex-1);
						int spantmpi = pageCount*(pageIndex-1);
						for(int i=0; i<dsize; i++){
							ArrayList al_Tmp2 = (ArrayList)al_Tmp.get(i);
							strXML.append("<row id =\""+String.valueOf(i)+"\">");
						    
						    String[] value = new String[12];
						    String tmpsplnum = (al_Tmp2.get(0)==null)?"":al_Tmp2.get(0).toString().trim();
							value[0] = (al_Tmp2.get(1)==null)?tmpsplnum+"该供应商名称未设置":al_Tmp2.get(1).toString().trim();//供应商名称
							value[1] = (al_Tmp2.get(2)==null)?"":al_Tmp2.get(2).toString().trim();//采购合同
							value[2] = (al_Tmp2.get(4)==null)?"":al_Tmp2.get(4).toString().trim();//产品名称
							value[3] = (al_Tmp2.get(5)==null)?"":al_Tmp2.get(5).toString().trim();//规格
							value[4] = (al_Tmp2.get(6)==null)?"未设置":al_Tmp2.get(6).toString().trim();//中文品名
						    value[5] = (al_Tmp2.get(7)==null)?"":al_Tmp2.get(7).toString().trim();//英文品名
						    value[6] = (al_Tmp2.get(8)==null)?"0.00":al_Tmp2.get(8).toString().trim();//数量
							big = new BigDecimal(value[6]);	
							value[6] = big.setScale(qtyision1,5) + "";
							value[7] = (al_Tmp2.get(9)==null)?"0.00":al_Tmp2.get(9).toString().trim();//总价
							big = new BigDecimal(value[7]);	
							value[7] = big.setScale(precision1,5)+ "";
						    value[8] = (al_Tmp2.get(12)==null)?"":Utils.emptyStrReturn10LengthTimestamp(al_Tmp2.get(12).toString().trim());
							if (value[8].startsWith("1900-01-01")) {
								value[8] = "";
							}
						    value[9] = (al_Tmp2.get(13)==null)?"":Utils.emptyStrReturn10LengthTimestamp(al_Tmp2.get(13).toString().trim());
							if (value[9].startsWith("1900-01-01")) {
								value[9] = "";
							}
						    value[10] = (al_Tmp2.get(14)==null)?"0.00":al_Tmp2.get(14).toString().trim();
						    
						    // 同一供应商的行合并序号和供应商单元格
						    if(i==0){
								spans0 = Integer.valueOf((splspanLst.get(spantmpi0)==null)?"1":splspanLst.get(spantmpi0).toString().trim()).intValue();
								index++;
								strXML.append("<cell rowspan=\""+spans0+"\">"+String.valueOf(index)+"</cell>");
								strXML.append("<cell rowspan=\""+spans0+"\">"+Utils.specialCharForXml(value[0]).replaceAll("\n\r", "&lt;br/&gt;")+"</cell>");
							} else if(spans0<1){
								tmpi0++;
								spantmpi0++;
								spans0 = Integer.valueOf((splspanLst.get(spantmpi0)==null)?"1":splspanLst.get(spantmpi0).toString().trim()).intValue();
								index++;
								strXML.append("<cell rowspan=\""+spans0+"\">"+String.valueOf(index)+"</cell>");
								strXML.append("<cell rowspan=\""+spans0+"\">"+Utils.specialCharForXml(value[0]).replaceAll("\n\r", "&lt;br/&gt;")+"</cell>");
							}else{
								strXML.append("<cell>"+String.valueOf(index)+"</cell>");
								strXML.append("<cell>"+Utils.specialCharForXml(value[0]).replaceAll("\n\r", "&lt;br/&gt;")+"</cell>");
							}
							for(int j=1; j<11; j++){
							      strXML.append("<cell>"+Utils.specialCharForXml(value[j]).replaceAll("\n\r", "&lt;br/&gt;")+"</cell>");
							    }
							if(i==0){
								spans = Integer.valueOf((splspanLst.get(spantmpi)==null)?"1":splspanLst.get(spantmpi).toString().trim()).intValue();
								timely = ((ArrayList)splal_Tmp.get(0)).get(7+Integer.valueOf(hord).intValue())==null?"100":((ArrayList)splal_Tmp.get(0)).get(7+Integer.valueOf(hord).intValue()).toString().trim();
								strXML.append("<cell rowspan=\""+spans+"\">"+Utils.specialCharForXml(timely).replaceAll("\n\r", "&lt;br/&gt;")+"</cell>");
							} else if(spans<1){
								tmpi++;
								spantmpi++;
								spans = Integer.valueOf((splspanLst.get(spantmpi)==null)?"1":splspanLst.get(spantmpi).toString().trim()).intValue();
								timely = ((ArrayList)splal_Tmp.get(tmpi)).get(7+Integer.valueOf(hord).intValue())==null?"100":((ArrayList)splal_Tmp.get(tmpi)).get(7+Integer.valueOf(hord).intValue()).toString().trim();
								strXML.append("<cell rowspan=\""+spans+"\">"+Utils.specialCharForXml(timely).replaceAll("\n\r", "&lt;br/&gt;")+"</cell>");
							}
						    spans0--;
							spans--;
							strXML.append("</row>");
						}
					}
				} else {//按供应商汇总
					String value = "";
					if(splal_Tmp!=null){
						for(int i=0; i<splal_Tmp.size(); i++){
							ArrayList al_Tmp2 = (ArrayList)splal_Tmp.get(i);
							strXML.append("<row id =\""+String.valueOf(i)+"\">");
							strXML.append("<cell>"+String.valueOf(i+1)+"</cell>");
							for(int j=0; j<8; j++){
							      value = (al_Tmp2.get(j)==null)?"":al_Tmp2.get(j).toString().trim();
							      strXML.append("<cell>"+Utils.specialCharForXml(value).replaceAll("\n\r", "&lt;br/&gt;")+"</cell>");
							}
							timely = (al_Tmp2.get(7+Integer.valueOf(hord).intValue())==null)?"0.00":al_Tmp2.get(7+Integer.valueOf(hord).intValue()).toString().trim();//准时率
							strXML.append("<cell>"+Utils.specialCharForXml(timely).replaceAll("\n\r", "&lt;br/&gt;")+"</cell>");
							strXML.append("</row>");
						}
					}
				}
			}
			strXML.append("</rows>");
			strXML.append("</metadata>");
			strXML.append("<setting>");
			strXML.append("<item name=\"totalcount\">"+totalsplcnt+"</item>");
			strXML.append("<item name=\"pageCount\">"+pageCount+"</item>");
			strXML.append("</setting>");
			strXML.append("</root>");
		}catch(Exception ex){
		    System.out.println("ManuSesBean-->getOneInstockToAdd-->error-->strXML:"+strXML);
			log.writeLog("ERROR", "", "", "ManuSesBean", "getOneInstockToAdd", ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
		return strXML;
	}
}
