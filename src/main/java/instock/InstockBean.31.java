package instock;

import codsetf.CodSetSesFBean;
import common.log.Logger;
import common.utils.Thumbnail;
import common.utils.Utils;
import enterbean.EntSys;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class InstockBean{
	private static final String String = null;
	OptSesEJBBean optSesEJB = null;
	ModSesBean modSes = null;
	CodSetSesFBean codSetSesF = null;
	static Logger log = new Logger();			

	/**
	 * Both paths are made canonical first, so ".." segments and links are resolved before the
	 * prefix test. A trailing separator is added so that "/a/b" does not match "/a/bc". For
	 * example, "/d/goocodimg/../x.jpg" becomes "/d/x.jpg", which gives false. An IOException also
	 * gives false, and the caller then skips the thumbnail step.
	 */
	private static boolean isUnderFolder(String base, String target) {
		try {
			String basePath = new File(base).getCanonicalPath();
			String targetPath = new File(target).getCanonicalPath();
			String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
			return targetPath.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}
	/**
	 * Builds the grid XML for a product list. The header column order must match the cell order of
	 * each row: counter, checkbox, original serial number, the module columns, c_manunum, then
	 * pic. All failures are rethrown as EJBException.
	 */
	public StringBuffer selectProductForXML(String tenantID, String manunum,
			String usr_id, String modNum, String seqnos) {
		StringBuffer strXML = new StringBuffer("");
		String[] colnum_sql = null;// 要显示的数据库字段
		HashMap hm = null;
		try {
	
			usr_id = Utils.nullToSpace(usr_id);
			// 取得要显示的所有的字段的信息
			ArrayList arraylist = modSes.getColPrpViaModNum(tenantID, modNum,
					"c_qryord", "", " and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ");
			String c_colnum = ""; // 列名
			String c_coldftnam = ""; // 默认列名
			String c_colcurnam = ""; // 当前语言列名
			String c_dsplbl; // 列的字签
			String c_inputtyp = "";
			String c_datatyp = "";
			String c_editflg = "";
			String c_length = "";
			String c_colenam = "";

			int filename_num=0;
			int goonum_num=0;//本模块产品代号在返回结果中的位置
			int pic_num=0;
			String language = optSesEJB.getOptUsrSet(tenantID, usr_id,"LANGUAGEFLG");
			// Falls back to zh-cn when no language is set. Header labels are Chinese only for
			// zh-cn; column names switch to the English name only for en-us.
			language = Utils.nullToDefault(language, "zh-cn");

			// The array has one slot per module column, plus a last slot reserved for c_manunum.
			colnum_sql = new String[arraylist.size()+1];
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\"oGrid\">");				
			strXML.append("<head>");	
			
			if(language.equals("zh-cn")){
				strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
				strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
				strXML.append("<column type=\"ro\" id=\"c_orseqno\" align=\"center\" hideFlag=\"true\" width=\"35\">原始序号</column>");
			}else{
				strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">Serial number</column>");
				strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
				strXML.append("<column type=\"ro\" id=\"c_orseqno\" align=\"center\" hideFlag=\"true\" width=\"35\">The original serial number</column>");
			}
			
			for (int i = 0; i < arraylist.size(); i++) {					
			    																			    	
				c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? "": ((ArrayList) arraylist.get(i)).get(12).toString().trim();
				c_coldftnam = ((ArrayList) arraylist.get(i)).get(1) == null ? "": ((ArrayList) arraylist.get(i)).get(1).toString().trim();
				c_colcurnam = ((ArrayList) arraylist.get(i)).get(2) == null ? "": ((ArrayList) arraylist.get(i)).get(2).toString().trim();
				c_colenam = ((ArrayList) arraylist.get(i)).get(21) == null ? "": ((ArrayList) arraylist.get(i)).get(21).toString().trim();
				c_dsplbl = ((ArrayList) arraylist.get(i)).get(3) == null ? "": ((ArrayList) arraylist.get(i)).get(3).toString().trim();

				c_inputtyp = ((ArrayList) arraylist.get(i)).get(15) == null ? "": ((ArrayList) arraylist.get(i)).get(15).toString().trim();
				c_datatyp = ((ArrayList) arraylist.get(i)).get(16) == null ? "": ((ArrayList) arraylist.get(i)).get(16).toString().trim();
				c_editflg = ((ArrayList) arraylist.get(i)).get(17) == null ? "": ((ArrayList) arraylist.get(i)).get(17).toString().trim();
				c_length = ((ArrayList) arraylist.get(i)).get(18) == null ? "120": ((ArrayList) arraylist.get(i)).get(18).toString().trim();		
				c_length = c_length.equals("")?"120":c_length;//列宽默认为120
				
						
				// The c_goonam display column is queried under the field name c_gooname.
				if (c_colnum.equals("c_goonam")) {  //产品名称列查询字段为c_gooname
					colnum_sql[i] = "c_gooname";									
				} else if (c_colnum.equals("c_goonum")) {
					// These positions index colnum_sql. Row values are offset by one because
					// al.get(0) holds the original serial number. For example, if pic_num is 3,
					// the value is read from al.get(4).
					goonum_num=i;
					colnum_sql[i] = c_colnum;
				} 								
				else if (c_colnum.equals("c_pic")) {
					pic_num=i;
					colnum_sql[i] = c_colnum;
				}				
				else {
					colnum_sql[i] = c_colnum;
				}
				
				if (language.equals("en-us")&&!c_colenam.equals("")) {				
					c_colcurnam = c_colenam;										
				}
				
   				 // Only product number, name, standard and remark are visible. Every other module
   				 // column is sent hidden.
   				 if(!(c_colnum.equals("c_goonum")||c_colnum.equals("c_goonam")||c_colnum.equals("c_standard")||c_colnum.equals("c_remark"))){
					strXML.append("<column id=\"" + c_colnum + "\" hideFlag=\"true\"" + " type=\"ro\"" + " sort=\"na\">"
						+Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam)+"</column>");
				}else{
					strXML.append("<column id=\"" + c_colnum + "\" width=\"150\" hideFlag=\"false\"" + " type=\"ro\"" + " sort=\"na\">"
							+Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam)+"</column>");
				}
					
			}
			
						
			strXML.append("<column id=\"c_manunum\"  hideFlag=\"true\" type=\"ro\" sort=\"na\" width=\"80\">"+Utils.specialCharForXml("采购订单号")+"</column>");			
			strXML.append("<column id=\"pic\" hideFlag=\"true\" type=\"ro\" sort=\"na\">"+Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam)+"</column>");
			colnum_sql[colnum_sql.length-1] = "c_manunum"; // 增加订单号字段
			
			strXML.append("<settings><colwidth>px</colwidth></settings>");							
	        strXML.append("</head>");
			
			
			
			String strImg = ""; //产品目录下的图片名称(可能有多张,用“;”分隔开)
			String strImg_flag="";//判断产品目录下面是否有图片的标志
			//取得数据
			if (colnum_sql != null) {
				hm = this.getOneManufactured(tenantID, manunum, colnum_sql,seqnos,false);
				Vector vcd = null;
				if (hm!= null) {
				vcd = (Vector) hm.get("vct");					
				}
				// When the count is 0, only the header and closing tags are emitted.
				int cnt = Integer.parseInt((String) hm.get("allCount"));
				
				if (cnt > 0){
					for (int i = 0; i < vcd.size(); i++) {							
						Date date = new Date();
						ArrayList al = (ArrayList) vcd.get(i);
						// The row id is the current time in milliseconds plus the row index. The
						// document link below rebuilds it from the same date and i, so the link
						// points back to this row.
						String id = String.valueOf(date.getTime()+i);
						
						strXML.append("<row id=\"" + id + "\">");
						
						String filename=al.get(1+filename_num)==null?"":al.get(1+filename_num).toString().trim();									
						String pic=al.get(1+pic_num)==null?"":al.get(1+pic_num).toString().trim();	
                        String goonum=al.get(1+goonum_num).toString().trim();
						strXML.append("<userdata name=\"filename\">"+Utils.specialCharForXml(filename)+"</userdata>");									
						// A pic value of "1" means the image comes from the product catalog. Any
						// other non-empty value is a ";"-separated list of file names. strImg is
						// declared outside the row loop and is only reassigned on this branch.
						if(pic.trim().equals("1")){                        
                            strImg = codSetSesF.getOneGooImg(goonum);
                            strImg = Utils.nullToSpace(strImg);
                            if(!strImg.equals("")){
                            	strImg_flag = "1";     
                            }                                                                                                                                                                                                                                                                                                 										            
							strXML.append("<userdata name=\"pic_path\">G</userdata>");
						}else{
							strXML.append("<userdata name=\"pic_path\">M</userdata>");
						}
						// These are the empty counter cell and the unchecked checkbox cell,
						// matching the first two header columns.
						strXML.append("<cell></cell>");
						strXML.append("<cell>0</cell>");
		           
		             strXML.append("<cell>" + al.get(0).toString().trim() + "</cell>");

					   if (al != null) {
							for (int j = 1; j < al.size(); j++) {
							// al.get(j) belongs to colnum_sql[j-1], because index 0 is the serial
							// number.
							if (colnum_sql[j-1].equals("c_clsnam")) { // 配装流程单独处理
							   strXML.append("<cell>"+ Utils.specialCharForXml(al.get(j) == null ? "": al.get(j).toString().trim()+"^seleCls") +"</cell>");
						    } 
						    else  if(colnum_sql[j-1].equals("c_clsnam")) {	
						    strXML.append("<cell>"+ Utils.specialCharForXml(al.get(j) == null ? "": al.get(j).toString().trim()+"^seleCls") +"</cell>");
						    }else if (colnum_sql[j-1].equals("c_shipdate") || colnum_sql[j-1].equals("c_leavedate")) {  //发货时间和离港时间
						    	
						    	String temp=al.get(j)==null?"":al.get(j).toString().trim();
								
								// A stored date of 1900-01-01 is treated as "no date" and shown
								// empty.
								if(temp.equals("1900-01-01 00:00:00.0")){
									temp="";
								}
								
						    	strXML.append("<cell>"+ Utils.emptyStrReturn10LengthTimestamp(temp)+"</cell>");
						    }									    
						     //添加操作相关文档列
						     else if (colnum_sql[j-1].equals("c_filename")) {
									
								strXML.append("<cell>"+Utils.specialCharForXml("../image/edit.gif"+"^"+
										    "相关文档"+"^^^openFilenameUpd(\""+String.valueOf(date.getTime()+i)+"\")")+"</cell>");
		                     }								
						    else if(colnum_sql[j-1].equals("c_pic"))
						    {													    	
						    	
						    	// This default is kept when pic is empty or when no catalog image
						    	// was found.
						    	String img="../images/none_image.gif";
						    	if(!pic.trim().equals("")){										    	
							    	String syspath=optSesEJB.getOptVal(tenantID, "DOCINFFILSYSDFTPTH");						    	
							    	if(pic.equals("1"))  //图片取自产品目录
							    	{										    		
							    		if(!strImg.equals("")){								    									    	
							    	  	String imgpathsign = codSetSesF.getGooimgPathSign(goonum);
							    	  	if(imgpathsign==null)
								       	{
							    	  		imgpathsign="";
								       	}else{
								       		imgpathsign=imgpathsign.trim();
								       	}							  
						                String path="";
						                String ext="";	
						               String [] strA=strImg.split(";");
						               // Only the first file of the list is used. The extension is
						               // the text after the last '.'.
						               ext = strA[0].substring(strA[0].lastIndexOf(".")+1, strA[0].length());
						               ext = Utils.nullToSpace(ext).toLowerCase();
	    	                           // Non-image extensions get a generic icon, and no thumbnail
	    	                           // is made for them.
	    	                           if(!(ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("bmp") || ext.equalsIgnoreCase("png"))){
	    	                        	    img="../image/other.gif";
	    	                           }else{	    	                        	   
	    	                        		    // Sign "D" means catalog images live under the
	    	                        		    // DOCINFFILSYSDFTPTH option path, in
	    	                        		    // goocodimg/<goonum>/, and are served from
	    	                        		    // /enterdoc. Any other sign means they live in the
	    	                        		    // deployed web app's image/goocodimg folder.
	    	                        		    if(imgpathsign.equals("D")){
							                    	// Thumbnail name example: "a.png" becomes
							                    	// "a_png.jpg".
							                    	String destFilename=strA[0].substring(0, strA[0].lastIndexOf("."))+"_"+ext+".jpg";					                    	
							                    	path =syspath+"/goocodimg/"+goonum+"/";
												    File srcFile = new File(path+strA[0]);								    									    						    													    												   
												    // The thumbnail is only built when both source and
												    // target stay inside the image folder and the source
												    // exists. An existing thumbnail is reused.
												    if(isUnderFolder(syspath+"/goocodimg/", path+strA[0]) && isUnderFolder(syspath+"/goocodimg/", path+destFilename) && srcFile.exists())
												    {												   												
												    	File destFile = new File(path+destFilename);											    
												    	if(!destFile.exists())
												    	{     	
												    		try{
												    			 Thumbnail thum=new Thumbnail(path,strA[0]);										    																											    			   
												    			 // The 94x94 resize returns the file name to use. If
												    			 // it fails, the derived name is still put in the
												    			 // URL.
												    			 destFilename = thum.resizeFix(94, 94);
												    			}catch(Exception e)
												    			{
												    				  System.out.println("InstockBean-->selectProductForXML-->产品 "+goonum+" 转换缩略图"+destFilename+"出错!");
												    			}
												    	}											    													    	
												    }
												    img = "/enterdoc/goocodimg/"+goonum+"/"+destFilename;
							                    }else{
							                    	String destFilename=strImg.substring(0, strImg.lastIndexOf("."))+"_"+ext+".jpg";					                    	
							                    	path =EntSys.getJbossPath() + "EnterCRM/server/default/deploy/entsoft.war/image/"+"goocodimg/";
												    File srcFile = new File(path+strImg);								    									    						    													    												   
												    if(isUnderFolder(path, path+strImg) && isUnderFolder(path, path+destFilename) && srcFile.exists())
												    {												   												
												    	File destFile = new File(path+destFilename);											    
												    	if(!destFile.exists())
												    	{   
												    		try{
												    			 Thumbnail thum=new Thumbnail(path,strImg);										    																											    			   
												    			 destFilename = thum.resizeFix(94, 94);
												    			}catch(Exception e)
												    			{
												    				System.out.println("InstockBean-->selectProductForXML-->产品 "+goonum+" 转换缩略图"+destFilename+"出错!");
												    			}
												    	}											    													    	
												    }
												    img = "../image/goocodimg/"+destFilename;
							                    }  
	    	                        	   }										                                      													           						                										                     												                     										        
		                     }							    		
							    	}
							    	else
							    	{	 	 
						    		String [] strA=pic.split(";");
						    		String ext = strA[0].substring(strA[0].lastIndexOf(".")+1, strA[0].length());
						    		ext = Utils.nullToSpace(ext).toLowerCase();
		    	                if(!(ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("bmp") || ext.equalsIgnoreCase("png"))){
		    	                	img="../image/other.gif";
		    	                }else{	    	    	                
						    		// Images for an order item are stored in
						    		// Stock/<manunum>/<goonum>/ under the DOCINFFILSYSDFTPTH path.
						    		String destFilename=strA[0].substring(0, strA[0].lastIndexOf("."))+"_"+ext+".jpg";						    							    		
								    String path = syspath+"/Stock/"+manunum+"/"+goonum+"/";									    
								    File srcFile = new File(path+strA[0]);
								    if(isUnderFolder(syspath+"/Stock/", path+strA[0]) && isUnderFolder(syspath+"/Stock/", path+destFilename) && srcFile.exists())
								    {	    	
								    	File destFile = new File(path+destFilename);
								    	if(!destFile.exists())
								    	{     	
								    		try{
								    			 Thumbnail thum=new Thumbnail(path,strA[0]);										    																											    			   
								    			 destFilename = thum.resizeFix(94, 94);
								    			}catch(Exception e)
								    			{
								    				  System.out.println("InstockBean-->selectProductForXML-->产品 "+goonum+" 转换缩略图"+destFilename+"出错!");
								    			}
								    	}
								   }								   
									img = "/enterdoc/Stock/"+manunum+"/"+goonum+"/"+destFilename;									   																																				    
								}
						    	}
						    	}										    	
						    	
						     if (language.equals("en-us")) {											    			 
							  strXML.append("<cell>"+Utils.specialCharForXml(img+"^view/Modify picture"+"^^^imgedit(\"" + "id" + "\")") +"</cell>");
						     } else {											    			 
						     strXML.append("<cell>"+ Utils.specialCharForXml(img+"^查看/修改图片"+"^^^imgedit(\"" + "id" + "\")") +"</cell>");
						     }
						    	
						 }  									    
						    else										
									strXML.append("<cell>"+ Utils.specialCharForXml(al.get(j)==null?"":al.get(j).toString().trim()) +"</cell>");
											}
									} // end for j    
									
									// The final cell carries the raw pic value under the pic
									// header column.
									strXML.append("<cell>"+Utils.specialCharForXml(pic)+"</cell>");
									
									strXML.append("</row>");
					    } // end for i

				}
			}			

			strXML.append("</rows>");
			strXML.append("</metadata>");
			strXML.append("</root>");
									
		} 
		catch (Exception onfex) {
			System.out.println("ShipSesBean-->selectProductForXML-->strXML="+strXML);
			String error = codset.ExceptionHandle.exceptionHandle(3, onfex.getMessage());
			log.writeLog("ERROR", "", "", "ShipSesBean", "selectProductForXML", onfex.getMessage());
			throw new EJBException(error);
		}
		return strXML;
	}
	
	

}
