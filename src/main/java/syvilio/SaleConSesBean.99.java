package syvilio;

import codsetf.CodSetSesFBean;
import common.log.Logger;
import common.utils.Thumbnail;
import common.utils.Utils;
import enterbean.EntSys;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import javax.ejb.EJBException;

public class SaleConSesBean {
	static Logger log = new Logger();
	OptSesEJBBean optSesEJB = null;
    ModSesBean modSes = null;
    CodSetSesFBean codSetSesF = null;
    
    
    public StringBuffer getContractBomForXML(String goonum,String modNum,String tenantID,String seqno,String clsnum){
    	 StringBuffer strXML = new StringBuffer("");
         HashMap hm = null;
         //保存表格列名称
         String[] colnum_sqlbom = null;
         try {
    	// A null tenant is treated as empty.
    	if(tenantID == null) tenantID = "";
    	tenantID = tenantID.trim();
    	ArrayList arraylist = modSes.getColPrpViaModNum(tenantID, "T0105_edit_songoo", "c_qryord", "", " and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ", "");
    	//查询表格数据时的列名称
	    String c_colnum = "";
		colnum_sqlbom = new String[arraylist.size()];
		// If no c_pic or c_songoonum column is configured, the index stays 0 and column 0's value
		// is read instead.
		int pic_flag = 0;//图片列索引
		int goonum_flag = 0;//型号列索引
	    for(int i=0;i<arraylist.size();i++){
		    c_colnum = ((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();
		    colnum_sqlbom[i]=c_colnum;
		    if(c_colnum.equals("c_pic")){
		    	pic_flag = i;//记住哪列是图片
		    }else if(c_colnum.equals("c_songoonum")){
		    	goonum_flag = i;//记住哪列是型号
		    }else if(c_colnum.equals("c_otherqty")){
		    }
	    } 
            strXML.append("<rows name=\"grid3\">");
            if(colnum_sqlbom != null){
            	String oriseqno = "";//原始序号
            	hm = getGoodPartFromMatmarset(goonum,tenantID,seqno);
            	Vector vcd = null;
            	if(hm!=null){
            	vcd = (Vector)hm.get("vct");
            	}
            	int cnt = Integer.parseInt((String)hm.get("allCount"));
            	if(cnt> 0){
            		for (int i = 0; i < cnt; i++) {
            			// 获得 一条记录(每循环一次就取一条记录)
						ArrayList al = (ArrayList) vcd.get(i);
						if(al!=null){
						
						Date date = new Date();
						oriseqno = al.get(0)==null? "" : al.get(0).toString().trim();
						//是否有图片，值为1(有)和空(无),c_pic列的值
						String pic = al.get(pic_flag+1)==null?"":al.get(pic_flag+1).toString().trim();
						if(pic == null)
							pic = "";
						// Any non-empty c_pic value becomes "1".
						if(!pic.equals("")){
							pic = "1";
						}
						String goonum_tmp = al.get(goonum_flag+1)==null? "" : al.get(goonum_flag+1).toString().trim();//c_songoonum型号列的值
					    String strImg = codSetSesF.getOneGooImg(goonum_tmp);	
					    if(strImg == null)
							strImg = "";
						// 设置行id：当前时间加随机数
						long timeNow = date.getTime()+i ;
						String id =  String.valueOf(timeNow);
						// The random part is always nine digits (100000000 to 999999999); for
						// example, timeNow 5000 plus 123456789 gives the row id 123461789.
						int randomNum = (int)(Math.random()*900000000) + 100000000;
						BigDecimal big = new BigDecimal(id);
						BigDecimal big2 = new BigDecimal(String.valueOf(randomNum));
						big = big.add(big2);
						id = String.valueOf(big);
				
						strXML.append("<row id=\"" + id + "\">");
						strXML.append("<userdata name=\"pic\">" + Utils.specialCharForXml(pic) + "</userdata>");//保存有没有图片的值
						strXML.append("<userdata name=\"pic_path\">G</userdata>");//图片存放位置路径的标识
						// Three fixed cells come before the configured columns, so the grid has
						// three more columns than the configuration.
						strXML.append("<cell></cell>");//可选标识列，checkbox选择标志
						strXML.append("<cell>0</cell>");
						strXML.append("<cell>" + Utils.specialCharForXml(oriseqno) + "</cell>");//序号
						//给后面所有列赋值，j-1为列名索引，j为记录中的值索引
						for (int j = 1;j<colnum_sqlbom.length+1;j++){
							if(colnum_sqlbom[j-1].equals("c_pic")){
								//如果是图片列，则保存图片路径
								String img = "../images/none_image.gif";
								if(!pic.trim().equals("")){
									String syspath = optSesEJB.getOptVal(tenantID,"DOCINFFILSYSDFTPTH");
											
									if(!strImg.equals("")){
										String imgpathsign = codSetSesF.getGooimgPathSign(goonum_tmp);
										if(imgpathsign == null){
											imgpathsign = "";
										}else{
											imgpathsign = imgpathsign.trim();
										}
										String path = "";
										String ext = "";
										// strImg may list several file names separated by ';';
										// only the first one is shown.
										String[] strA = strImg.split(";");
										// The extension is the text after the last dot, lowercased
										// below before it is compared.
										ext = strA[0].substring(strA[0].lastIndexOf(".")+1,strA[0].length());
										if(ext == null)
										{
											ext = "";
										}
										else{
											ext = ext.trim();
										}
										ext = ext.toLowerCase();
										if(ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("bmp")){						
										//已识别图片
											if(imgpathsign.equals("D")){
											//文档路径
												String destFilename = strA[0].substring(0,strA[0].lastIndexOf("."))+"_"+ext+".jpg";	
												path = syspath+"/goocodimg/"+ goonum_tmp + "/";
												File srcFile = new File(path + strA[0]);
												if (srcFile.exists()) {
													File destFile = new File(path + destFilename);
													// A thumbnail is built only when none exists yet;
													// destFilename then takes the name that resizeFix
													// returns.
													if (!destFile.exists()) {
														Thumbnail thum = new Thumbnail(path,strA[0]);
														destFilename = thum.resizeFix(94,94);
													}
														img = "/enterdoc/goocodimg/" + goonum_tmp + "/" + destFilename;
												}
											}else{
												//应用服务器路径
												String destFilename = strA[0].substring(0,strA[0].lastIndexOf("."))+"_"+ext+".jpg";	
												path = EntSys.getJbossPath()+"EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
												File srcFile = new File(path + strA[0]);
												if (srcFile.exists()) {
													File destFile = new File(path + destFilename);
													if (!destFile.exists()) {
														Thumbnail thum = new Thumbnail(path,strA[0]);
														destFilename = thum.resizeFix(94,94);
													}
													img = "../image/goocodimg/"+destFilename;
												}
											}
										}else{
											// The file exists but its extension is not a
											// recognised image type.
											img = "../image/other.gif";
										}
									}
								}	
								// The image path, the label and the imgedit2 call are joined with
								// '^' and escaped together as one cell.
								strXML.append("<cell>"+Utils.specialCharForXml(img+"^查看/修改图片^^^imgedit2("+"\""+ String.valueOf(timeNow) +"\")")+"</cell>");
							}else if(colnum_sqlbom[j-1].equals("c_splnam")){
								strXML.append("<cell>"+Utils.specialCharForXml(al.get(j)==null?"":al.get(j).toString().trim())+"</cell>");
							}else if(colnum_sqlbom[j-1].equals("c_clsnam")){
								strXML.append("<cell>"+Utils.specialCharForXml(al.get(j)==null?"":al.get(j).toString().trim())+"</cell>");
							}else{
								strXML.append("<cell>"+Utils.specialCharForXml(al.get(j)==null?"":al.get(j).toString().trim())+"</cell>");
							}
						}
						}//if(al!=null)结束
						strXML.append("</row>");
					}
				}
			}
			strXML.append("</rows>");		
			return strXML;
		} catch (Exception onfex) {
			System.out.println("SaleConSesBean-->getContractBomForXML-->strXML=" + strXML);
			String error = codsetf.ExceptionHandle
					.exceptionHandle(3, onfex.getMessage());
			log.writeLog("ERROR", "", "", "SaleConSesBean",
					"getContractBomForXML", onfex.getMessage());
			throw new EJBException(error);
		}
     
    }

}
