package instock;

import codsetf.CodSetSesFBean;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Thumbnail;
import common.utils.Utils;

import enterbean.EntAsp;
import enterbean.EntSys;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;

import java.io.File;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

/**
 * Builds the XML a grid loads from a list of goods rows, matching each row against data fetched by
 * goods number or by manufacturer link.
 */
@SuppressWarnings({"unchecked","rawtypes"})
public class InstockBean {
	private static final String String = null;
	OptSesEJBBean optSesEJB = null;
	ModSesBean modSes = null;
	CodSetSesFBean codSetSesF = null;
	static Logger log = new Logger();
	String EntsoftPath = EntAsp.getEntsoftPath("DBA"); 
 
    /**
     * 出库明细表
     * @param tenantID
     * @param splnum
     * @param list_goo
     * @param formula
     * @return
     */
 
	public StringBuffer getWarExcelXmlFG(String tenantID,String splnum,ArrayList list_goo,ArrayList formula){
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList al_Tmp3 = new ArrayList();
		ArrayList al_Tmp4 = new ArrayList();
	    StringBuffer strXML = new StringBuffer("");
	    String strSql = "";
	    String precision = "";
	    HashSet reConGrp = new HashSet();//是否要合并单据组
	    String goonums="";
	    try{
	    	Timestamp oprTim = new java.sql.Timestamp(System.currentTimeMillis());	    	
	    	dbManipulation = new DBManipulation1("usr",tenantID);
	    	//进行金额小数位数控制
	    	precision = optSesEJB.getOptVal(tenantID,"ITEMPRICEDECDIGITS");//进货或销售时金额小数位数控制
	    	// Only checks that the decimal-digit option is numeric. The parsed value is discarded,
	    	// and a non-numeric option makes this throw, which ends in the EJBException below.
	    	Integer.parseInt(precision);
	    	//用户的明细记录控制栏目
	    	String colnums = "";
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");	
			strXML.append("<root>");
			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\"grid1\">");
			ArrayList arraylist = modSes.getColPrpViaModNum(tenantID, "T0125_edit", "c_qryord", "", " and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ", "");
			ArrayList arraylist2 =  modSes.getColPrpViaModNum(tenantID, "T0125_xls", "c_qryord", "", " and isnull(c_dsplbl,'')='Y' ", ""); 
			boolean bo =false;
			int manunum_xls =0;
			for(int i = 0 ;i < arraylist2.size();i ++){
			    // Element 12 of each column-property row holds the column name.
			    String c_colnum = ((ArrayList)arraylist2.get(i)).get(12) == null ? "" : ((ArrayList)arraylist2.get(i)).get(12).toString().trim();
			    if(c_colnum.equals("c_manunum")){
			    	bo = true;
			    	manunum_xls = i;
			    }
			    colnums += "," + c_colnum;
			}
			
			// Drops the leading comma. For example, ",c_goonum,c_manunum" becomes
			// "c_goonum,c_manunum". An empty string stays empty because indexOf gives -1 and -1+1
			// is 0.
			colnums = colnums.substring(colnums.indexOf(",")+1,colnums.length());
		    String[] colnum  = colnums.split(",");
		    String c_colnum = "",c_colnum2="",sql="";
		    int pic_num=0,goo_num=0,goo_num_xls=0;
		    boolean flag = false;
		    // If no c_goonum column exists, goo_num_xls stays 0 and the first cell is read as the
		    // goods number.
		    for(int k = 0 ;k < arraylist2.size();k ++){
		      c_colnum2 = ((ArrayList)arraylist2.get(k)).get(12) == null ? "" : ((ArrayList)arraylist2.get(k)).get(12).toString().trim();
		      if(c_colnum2.equals("c_goonum")){
		       goo_num_xls=k;
		       break;
		      }
		    }
		    for(int i = 0 ;i < arraylist.size();i ++){
			    c_colnum = ((ArrayList)arraylist.get(i)).get(12) == null ? "" : ((ArrayList)arraylist.get(i)).get(12).toString().trim();
			    if(c_colnum.equals("c_pic"))
			    	pic_num = i;
			    else if(c_colnum.equals("c_goonum"))
			     goo_num = i;
			}
		    // The copy lets rows matched by manufacturer be removed while list_goo keeps its
		    // original indices. Those indices are still needed by the second pass and the fallback
		    // pass.
		    ArrayList list_goo1= (ArrayList)list_goo.clone();
		    List<Integer> r=new ArrayList();
		    if(list_goo != null&& list_goo.size() > 0){
		    	for(int i = 0;i < list_goo.size();i ++){
		    		ArrayList list_tmp = (ArrayList)list_goo.get(i);
		    		String goonum = list_tmp.get(goo_num_xls).toString().trim();
		    		if(bo){//判断有没有厂牌
		    			String manunum = list_tmp.get(manunum_xls).toString().trim();
		    			if(manunum == null || "".equals(manunum)){
		    				// Quotes are doubled for an SQL literal, so goonums grows like
		    				// "'A1','B''2',". The trailing comma is cut off before the query.
		    				goonums += "'" + goonum.replace("'", "''") + "',";
		    			}else{//如果厂牌不等于空
		    				//判断这个商品号与厂牌有没有对应关系
		    				String c_seqno = getSeqnoByMununum(tenantID, goonum, manunum);
		    				if(c_seqno == null || "".equals(c_seqno)){//没有对应关系
		    					goonums += "'" + goonum.replace("'", "''") + "',";
		    				}else{//有对应关系
		    					//判断出库单/采购单有没有这种互换关系的厂牌
		    					al_Tmp3 = getPurchaseByMununum(tenantID,list_tmp,c_seqno,manunum,arraylist,arraylist2);//有采购
			    				// A non-empty purchase result marks this input row as already
			    				// satisfied, so it is left out of the goods-number query.
			    				if(al_Tmp3.size() > 0){
			    					r.add(i);
			    					if(formula.size() > 0)
			    						al_Tmp3 = calculationFormula(al_Tmp3, formula,arraylist);
			    					al_Tmp4.addAll(al_Tmp3);
			    				}
		    				}
		    			}
		    		}else{
		    			goonums += "'" + goonum.replace("'", "''") + "',";
		    		}
		    	}
		    	if(r.size()>0){
		    		// r holds indices in ascending order, so removing from the end keeps the
		    		// earlier indices valid. For example, r=[1,3] on five rows removes index 3
		    		// first, then index 1.
		    		for(int i=r.size()-1;i>=0;i--){//如果不减的话，集合里面的索引是不符合的，要么数组越界要么定位得不准
		    			if(i<=list_goo1.size())
		    			list_goo1.remove(r.get(i).intValue());
		    		}
		    	}
		    }else{
		    	return null;
		    }
		    // Returns null when there is nothing to query and no manufacturer-matched rows.
		    if("".equals(goonums) && al_Tmp4.size() == 0){
			    return null;
			}else{
				if(goonums != ""){
					goonums = goonums.substring(0,goonums.lastIndexOf(","));
					al_Tmp = getInstockByProduct(tenantID, oprTim, goonums,arraylist,arraylist2,list_goo1,goo_num,goo_num_xls);
					if(formula.size() > 0)
						al_Tmp = calculationFormula(al_Tmp, formula,arraylist);
				}
			}
			// seqno grows with every emitted row. Adding it to the current millis keeps ids
			// distinct when several rows are built in the same millisecond.
			int seqno = 0;
			String hasgoonum ="";
			// Second pass, run once per input row. The list scanned depends on the manufacturer
			// link, and only result rows with the same goods number are emitted, so one input row
			// can yield several grid rows or none.
			for(int ii = 0;ii < list_goo.size();ii ++){//加上已经厂牌匹配了的数据
				ArrayList list_tmp = (ArrayList)list_goo.get(ii);
				String goonum_0 = list_tmp.get(goo_num_xls).toString().trim();
				Iterator it = null;
				if(bo){
					String manunum = list_tmp.get(manunum_xls).toString().trim();
					if(manunum == null || "".equals(manunum)){//如果厂牌等于null
						it = al_Tmp.iterator();
					}else{//如果厂牌不等于空
	    				//判断这个商品号与厂牌有没有对应关系
	    				String c_seqno = getSeqnoByMununum(tenantID, goonum_0, manunum);
	    				if(c_seqno == null || "".equals(c_seqno)){//没有对应关系
	    					it = al_Tmp.iterator();
	    				}else{//有对应关系
	    					//出库单出来的已经是有关系的了。
	    					it = al_Tmp4.iterator();
	    				}
	    			}
				}else{
					it = al_Tmp.iterator();
				}
		    	String strImg="";
				String strImg_flag="";
				while(it != null && it.hasNext()){
		   	 		al_Tmp2 = (ArrayList)it.next();
		   	 		// This records every goods number iterated, matched or not. Input rows whose
		   	 		// number is not found here get a row built from their own cells further down.
		   	 		hasgoonum += al_Tmp2.get(goo_num).toString().trim() + ",";
		   			String goonum = al_Tmp2.get(goo_num) == null ? "" : al_Tmp2.get(goo_num).toString().trim();
		   			if(goonum_0.equals(goonum)){
		   				seqno ++;
		   				java.util.Date date = new java.util.Date();
		   				long timeNow = date.getTime() + seqno;
		   				strXML.append("<row id=\""+String.valueOf(timeNow) + "\">");
		   				strXML.append("<userdata name=\"picmark\"></userdata>");//标注
		   				strXML.append("<userdata name=\"picmarkc\"></userdata>");//标注附注
		   				strXML.append("<userdata name=\"personpic1\"></userdata>");//标注人员
		   			    strXML.append("<userdata name=\"personpic2\"></userdata>");//标注人员2
		   				strXML.append("<userdata name=\"filename\"></userdata>");//相关文件表的主键ID
		   				strImg = codSetSesF.getOneGooImg(goonum);
		   				strImg = common.utils.Utils.nullToSpace(strImg);
		   				if(!strImg.equals(""))
		   					strImg_flag="1";
		   				strXML.append("<userdata name=\"pic_path\">"+"G"+"</userdata>");
		   				strXML.append("<userdata name=\"pic\">"+Utils.specialCharForXml(strImg_flag)+"</userdata>");
		   				strXML.append("<userdata name=\"filename\"></userdata>");//相关文件名称
		   				strXML.append("<userdata name=\"filename_path\"></userdata>");//相关文件路径
		   				
		   				// The three cells before the column cells are: blank, "0", and the source
		   				// sequence number.
		   				strXML.append("<cell></cell>");
				   		strXML.append("<cell>0</cell>");
				   		String cgdh = "";
				   		if(bo){
			    			String manunum = list_tmp.get(manunum_xls).toString().trim();//采购厂牌
			    			if(manunum == null || "".equals(manunum)){//如果厂牌等于null
			    				strXML.append("<cell></cell>");
			    			}else{//如果厂牌不等于空
			    				//判断这个商品号与厂牌有没有对应关系
			    				String ysxh = getSeqnoByMununum(tenantID, goonum, manunum);
			    				strXML.append("<cell>" + Utils.specialCharForXml(ysxh) + "</cell>");//有采购订单的来源序号
				    			if(!(ysxh == null || "".equals(ysxh))){
				    				// Only manufacturers that map to a sequence number are
				    				// collected. The set removes duplicates before they go into
				    				// reConnums.
				    				reConGrp.add(manunum);	
				    				cgdh = manunum;
				    			}
			    			}
			    		}else{
			    			strXML.append("<cell></cell>");//来源序号
			    		}
		    			if(al_Tmp2 != null)
				  			for(int k = 0;k < al_Tmp2.size(); k ++){
				  				String value = al_Tmp2.get(k) == null ? "" : al_Tmp2.get(k).toString().trim();
				  				String c_colnums = ((ArrayList)arraylist.get(k)).get(12) == null ? "" : ((ArrayList)arraylist.get(k)).get(12).toString().trim();
				  				if(c_colnums.equals("c_clsnam")){
				  					strXML.append("<cell>" + Utils.specialCharForXml(value + "^" + "seleCls") + "</cell>");//商品类别
				  				}else if(c_colnums.equals("c_filename")){//相关文档
						  			strXML.append("<cell>" + Utils.specialCharForXml("../image/edit.gif"+ "^相关文档^^^" + "openFilenameUpd(" + "\"" + String.valueOf(timeNow)+"\")") + "</cell>");
						  		}else if(c_colnums.equals("c_pic")){//图片
						  			String img="../images/none_image.gif";//目录路径+文件名
						  			if(!strImg.equals("") ){
						  				String imgpathsign = codSetSesF.getGooimgPathSign(goonum);
						  				if(imgpathsign == null)
						  					imgpathsign ="";
						  				else
						  					imgpathsign = imgpathsign.trim();
								  	   	String path = "";
								  	   	String ext = ""; 	
								  	   	// Only the first name in a semicolon-separated list is
								  	   	// used. For "a.JPG;b.png", ext becomes "jpg" and the
								  	   	// thumbnail name becomes "a_jpg.jpg".
								  	   	String[] strA = strImg.split(";");//因为产品图片有可能是多个，产品图片名称用分号“;”隔开
								  	   	ext = strA[0].substring(strA[0].lastIndexOf(".")+1,strA[0].length());//取得扩展名
								  	   	ext = common.utils.Utils.nullToSpace(ext).toLowerCase();
								  	   	if(ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("bmp")){
								  	   		// Sign "D" keeps images in a folder per goods number.
								  	   		// Otherwise they sit in one shared folder.
								  	   		if(imgpathsign.equals("D")){
								  	   			String destFilename = strA[0].substring(0,strA[0].lastIndexOf(".")) + "_" + ext + ".jpg";
										  	   	path = EntsoftPath + "Entsoft/enterdoc.war/goocodimg/" + goonum + "/"; 
											  	File srcFile = new File(path + strA[0]);	
											  	if(srcFile.exists()){	
											  		File destFile = new File(path + destFilename);
											  		// The 94x94 thumbnail is created only when it does
											  		// not exist yet, so later calls reuse it.
											  		if(!destFile.exists()){
											  			Thumbnail thum = new Thumbnail(path,strA[0]);
											  			destFilename = thum.resizeFix(94, 94);	  	
											  		}
											  		img = "/enterdoc/goocodimg/" + goonum +"/" + destFilename;	
											  	}
								  	   		}else{
								  	   			String destFilename = strA[0].substring(0,strA[0].lastIndexOf(".")) + "_" + ext + ".jpg";
									  	   		path = EntSys.getJbossPath() + "EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
									  	   		File srcFile = new File(path + strA[0]);		  	   		
											  	if(srcFile.exists()){	
											  		File destFile = new File(path + destFilename);
											  		if(!destFile.exists()){
											  			Thumbnail thum = new Thumbnail(path,strA[0]);
											  			destFilename = thum.resizeFix(94, 94);	  	
											  		}
											  	}
											  	img = "../image/goocodimg/" + destFilename;
								  	   		}
								  	   	}else{
								  	   		// Files with other extensions show a generic icon
								  	   		// instead of a thumbnail.
								  	   		img = "../image/other.gif";
								  	   	}				
						  			}		
						  			strXML.append("<cell>" + Utils.specialCharForXml(img + "^查看/修改图片^^^" + "imgedit(" + "\"" + String.valueOf(timeNow)+"\")") + "</cell>");//图片					  				
						  		}else if(c_colnums.equals("c_picmark")){//标注图片
						  			String img = "../images/none_image.gif";//目录路径+文件名
						  			strXML.append("<cell>" + Utils.specialCharForXml(img + "^查看/修改图片^^^" + "imgeditMark(" + "\"" + String.valueOf(timeNow)+"\")") + "</cell>");
						  		}else if(c_colnums.equals("c_picmarkc")){//标注附注图片
						  			String img = "../images/none_image.gif";//目录路径+文件名
						  			strXML.append("<cell>" + Utils.specialCharForXml(img + "^查看/修改图片^^^" + "imgeditMarkc(" + "\"" + String.valueOf(timeNow)+"\")") + "</cell>");
						  		}else if(c_colnums.equals("c_personpic1")){//标注人员图片
						  			String img = "../images/none_image.gif";//目录路径+文件名
						  			strXML.append("<cell>" + Utils.specialCharForXml(img + "^查看/修改图片^^^" + "imgeditpersonpic(" + "\"" + String.valueOf(timeNow)+"\")") + "</cell>");
						  		}else if(c_colnums.equals("c_personpic2")){//标注人员图片2
						  			String img = "../images/none_image.gif";//目录路径+文件名
						  			strXML.append("<cell>" + Utils.specialCharForXml(img + "^查看/修改图片^^^" + "imgeditpersonpic1(" + "\"" + String.valueOf(timeNow)+"\")") + "</cell>");
						  		}else{
				  					strXML.append("<cell>" + Utils.specialCharForXml(value) + "</cell>");
				  				}
				  			}
				  			// The last cell carries the manufacturer only for rows linked through
				  			// a sequence number; otherwise it is empty.
				  			strXML.append("<cell>" + Utils.specialCharForXml(cgdh) + "</cell>");//厂牌
		   					strXML.append("</row>");
		   			}
		   		}
			}
			
			for(int i = 0;i < list_goo.size();i ++){
				HashMap seqMap = new HashMap();
				ArrayList list_tmp = (ArrayList)list_goo.get(i);
				String goonum1 = list_tmp.get(goo_num_xls).toString().trim();
				if(hasgoonum.indexOf(goonum1) == -1){
					// Pairs the j-th name from the column list with the j-th cell of the input
					// row. Columns beyond the row's length become empty.
					for(int j = 0;j < colnum.length; j++){
						if(j < list_tmp.size())
							seqMap.put(colnum[j], list_tmp.get(j));
						else
							seqMap.put(colnum[j], "");
					}
				seqno ++;
				java.util.Date date = new java.util.Date();
				long timeNow = date.getTime() + seqno;
				String strImg="";//图片
	 			String strImg_flag="";//有图片的标记符
	 			strXML.append("<row id=\""+String.valueOf(timeNow) + "\">");
	 			strXML.append("<userdata name=\"picmark\"></userdata>");//标注
	 			strXML.append("<userdata name=\"picmarkc\"></userdata>");//标注附注
	 			strXML.append("<userdata name=\"personpic1\"></userdata>");//标注人员
	 		    strXML.append("<userdata name=\"personpic2\"></userdata>");//标注人员2
	 			strXML.append("<userdata name=\"filename\"></userdata>");//相关文件表的主键ID
	 			strImg = codSetSesF.getOneGooImg(goonum1);
	 			strImg = common.utils.Utils.nullToSpace(strImg);
	 			if(!strImg.equals(""))
	 				strImg_flag="1";
	 			strXML.append("<userdata name=\"pic_path\">"+"G"+"</userdata>");
	 			strXML.append("<userdata name=\"pic\">"+Utils.specialCharForXml(strImg_flag)+"</userdata>");
	 			strXML.append("<userdata name=\"filename\"></userdata>");//相关文件名称
	 			strXML.append("<userdata name=\"filename_path\"></userdata>");//相关文件路径
	 			
	 			strXML.append("<cell></cell>");
				strXML.append("<cell>0</cell>");
				strXML.append("<cell></cell>");//来源序号
				String value = "";
				for(int j = 0; j < arraylist.size(); j++){
					String c_colnums = ((ArrayList)arraylist.get(j)).get(12) == null ? "" : ((ArrayList)arraylist.get(j)).get(12).toString().trim();
					String cell = Utils.specialCharForXml((String)seqMap.get(c_colnums));
					if(cell == null)  cell = "";
					if("c_filename".equals(c_colnums)){
		  				// Rows without any stock match get static link text, with no handler bound
		  				// to a row id.
		  				strXML.append("<cell>../image/edit.gif^相关文档</cell>");
					}else
						if("c_picmarkc".equals(c_colnums) || "c_picmark".equals(c_colnums) || "c_personpic2".equals(c_colnums) || "c_personpic1".equals(c_colnums)  || "c_pic".equals(c_colnums)){
						strXML.append("<cell>../images/none_image.gif^查看/修改图片</cell>");
					}else{
		  				strXML.append("<cell>" + cell + "</cell>");
		  			}
				}
				strXML.append("<cell></cell>");//厂牌
				strXML.append("</row>");
				}
			}
			
			strXML.append("</rows>");
			strXML.append("</metadata>");
    		String reConnums = ""; //是否要合并单据组
			if(reConGrp.size() > 0){
				Iterator it = reConGrp.iterator();
				while(it.hasNext()){
					String connum = it.next().toString();
					if(connum != null && !"".equals(connum)){
						reConnums += connum + ",";
					}
				}
			}
			// Joins the set with commas, for example {"M1","M2"} gives "M1,M2". The order follows
			// the HashSet and is not fixed.
			if(reConnums.length() > 0)
				reConnums = reConnums.substring(0,reConnums.length() - 1);
			
			strXML.append("<setting>");
				strXML.append("<item name=\"reConnums\">" + Utils.specialCharForXml(reConnums) + "</item>");//合并单据组
				strXML.append("</setting>");
			strXML.append("</root>");
	    	return strXML;
		}catch(Exception onfex){
			System.out.println("InstockBean-->getWarExcelXmlFG-->strSql=" + strSql);
	    	System.out.println("InstockBean-->getWarExcelXmlFG-->strXML=" + strXML );
	    	// Any failure is logged and rethrown as EJBException, so callers never receive partial
	    	// XML.
	    	String error = codset.ExceptionHandle.exceptionHandle(3, onfex.getMessage());
		    log.writeLog("ERROR", "", "", "InstockBean", "getWarExcelXmlFG", onfex.getMessage());
		    throw new EJBException(error);
		}finally{
		    try{
		        // Exceptions while disconnecting are ignored so they do not hide an exception
		        // thrown by the try block.
		        dbManipulation.disConnect();
		    } catch(Exception _ex){}
		}
	}
}
