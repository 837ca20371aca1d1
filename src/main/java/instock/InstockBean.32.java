package instock;

import codsetf.CodSetSesFBean;
import common.log.Logger;
import common.utils.Thumbnail;
import common.utils.Utils;

import enterbean.EntAsp;
import enterbean.EntSys;

import enterepknl.CdsSesEJBBean;
import enterepknl.ModSesBean;
import enterepknl.UsrPrmSesEJBBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Vector;

import javax.ejb.EJBException;

import org.apache.commons.lang.StringUtils;

public class InstockBean {
	ModSesBean modSes = null;
	UsrPrmSesEJBBean usrPrmSesEJB = null;
	CdsSesEJBBean  cdsSesEJB=null;
	CodSetSesFBean codSetSesF=null;
	static Logger log = new Logger();
	String EntsoftPath = EntAsp.getEntsoftPath("DBA");

	//默认的入库商品(供选择使用)
	public StringBuffer getInstockForXMLByGoonums(String dbURL, String usr_id,
			String modNum, String splnum, String gesnum,String goonums,
			String cursys,String language,String clsnum,
		
			StringBuffer strXMLCell,String manunum
		) {
		StringBuffer strXML = new StringBuffer();
		String[] colnum_sql = null;
		
		HashMap hm = null;

		try {
			String amtflag= usrPrmSesEJB.getOneModprm(usr_id, "T0125", "c_amt");
		    amtflag=Utils.nullToSpace(amtflag);

			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"grid\">"); 

			// Only columns whose c_openflg is Y or 1 are taken, ordered by c_qryord.
			ArrayList arraylist = modSes.getColPrpViaModNum(dbURL, modNum,"c_qryord","", " and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ",clsnum);
		    String c_colnum ="";
		    String c_coldftnam ="";
		    String c_colcurnam ="";
		    String c_dsplbl ="";
		    String c_inputtyp ="";
		    String c_datatyp ="";
		    String c_editflg ="";
		    String c_length ="";
		    String c_colenam ="";
		    String cdslstid ="";
		    
		    int filename_num = 0;
		    int pic_num = 0;		   
		    int goonum_num = 0;
		    // A missing language defaults to zh-cn.
		    language = Utils.nullToDefault(language, "zh-cn");

			// colnum_sql keeps the configured column order, which sets both the header order and
			// the order of the columns requested from getInstockGoods.
			colnum_sql = new String[arraylist.size()];

			strXML.append("<rows name=\"grid1\">");
			strXML.append("<head>");
			
			if(language.equals("zh-cn")){
				strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
				strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
				strXML.append("<column type=\"ro\" id=\"c_orseqno\" hideFlag=\"true\" width=\"35\">原始序号</column>");
			}else{
				strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">Serial number</column>");
				strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
				strXML.append("<column type=\"ro\" id=\"c_orseqno\" hideFlag=\"true\" width=\"35\">The original serial number</column>");
			}

			for ( int i = 0; i < arraylist.size(); i++) {
				c_colnum = (((ArrayList)arraylist.get(i)).get(12) == null) ? "" : ((ArrayList)arraylist.get(i)).get(12).toString().trim();
				c_coldftnam = (((ArrayList)arraylist.get(i)).get(1) == null) ? "" : ((ArrayList)arraylist.get(i)).get(1).toString().trim();
				c_colcurnam = (((ArrayList)arraylist.get(i)).get(2) == null) ? "" : ((ArrayList)arraylist.get(i)).get(2).toString().trim();
                c_colenam= (((ArrayList)arraylist.get(i)).get(21) == null) ? "":((ArrayList)arraylist.get(i)).get(21).toString().trim();
				c_dsplbl = (((ArrayList)arraylist.get(i)).get(3) == null)? "" : ((ArrayList)arraylist.get(i)).get(3).toString().trim();
				c_inputtyp = (((ArrayList)arraylist.get(i)).get(15) == null)? "":((ArrayList)arraylist.get(i)).get(15).toString().trim();
				c_datatyp = (((ArrayList)arraylist.get(i)).get(16) == null)? "": ((ArrayList)arraylist.get(i)).get(16).toString().trim();
				c_editflg = (((ArrayList)arraylist.get(i)).get(17) == null)? "": ((ArrayList)arraylist.get(i)).get(17).toString().trim();
				// A missing or empty width falls back to 120.
				c_length = (((ArrayList)arraylist.get(i)).get(18) == null) ?"120": ((ArrayList)arraylist.get(i)).get(18).toString().trim();
				cdslstid= (((ArrayList)arraylist.get(i)).get(22) == null) ? "": ((ArrayList)arraylist.get(i)).get(22).toString().trim();
				if(c_length.equals("")){
				c_length="120"; 
				}

				// If no column is c_goonum, goonum_num stays 0 and the first column's value is
				// used as the goods number for image and serial lookups.
				if(c_colnum.equals("c_goonum")){
					goonum_num =i;
					colnum_sql[i] = c_colnum ;
				}else{
					colnum_sql[i] = c_colnum ;
				}
				
				// A display label of "Y" means the column is shown. It is turned into the grid's
				// hideFlag, which has the opposite sense.
				if(c_dsplbl.equals("Y")){
					c_dsplbl ="false";
				}else{
					c_dsplbl ="true";
				}
				// Amount columns are hidden unless the user's T0125/c_amt parameter is "T". This
				// overrides the column's own display flag.
				if(!amtflag.equals("T")&&(c_colnum.equals("c_otherprice")||c_colnum.equals("c_amt"))  ){
					c_dsplbl ="true";
				}
				if (c_editflg.equals("Y")) {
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
				}else {
						c_inputtyp = "ro";
				}

				// The English name replaces the current name only for en-us when one is set. The
				// header falls back to the default name when the current name is empty.
				if ( language.equals("en-us") && !c_colenam.equals("")){
					c_colcurnam = c_colenam;
				}
				

				// Numeric data types sort as int; all others sort as strings.
				if (c_datatyp.equals("N")) {
					c_datatyp = "int";
				} else {
					c_datatyp = "str";
				}
				// These columns get fixed grid types whatever input type is configured.
				if (c_colnum.equals("c_pcs")) {
					strXML.append("<column id=\"" + c_colnum + "\" hideFlag=\""
							+ c_dsplbl + "\" type=\"uint\" sort=\""
							+ c_datatyp + "\" width=\"" + c_length + "\">"
							+ Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam: c_colcurnam) + "</column>");
				} 
				else if (c_colnum.equals("c_clsnam")) {
					strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\""
							+ c_dsplbl + "\" type=\"slink\" sort=\""
							+ c_datatyp + "\" width=\"" + c_length + "\">"
							+ Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam: c_colcurnam)+ "</column>");
				}else if (c_colnum.equals("c_filename")) {
					filename_num =i;
					strXML.append("<column id=\"" + c_colnum + "\" hideFlag=\""
							+ c_dsplbl + "\" type=\"imgbtn\" width=\"" + c_length
							+ "\" sort=\"na\">"
							+ Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam: c_colcurnam)+ "</column>");
				}
				else if (c_colnum.equals("c_pic")) {
					pic_num =i;
					strXML.append("<column id=\"" + c_colnum + "\" hideFlag=\""
							+ c_dsplbl + "\" type=\"img\" width=\"" + c_length
							+ "\" sort=\"na\">"
							+ Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam: c_colcurnam)+ "</column>");
				}
                else if (c_colnum.equals("c_picmark")||c_colnum.equals("c_picmarkc")||c_colnum.equals("c_personpic1")||c_colnum.equals("c_personpic2")) {
		            
				    strXML.append("<column id=\"" + c_colnum + "\" hideFlag=\""
						+ c_dsplbl + "\" type=\"img\" width=\"" + c_length
						+ "\" sort=\"na\">"
						+ Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam: c_colcurnam)+ "</column>");
		        }
				else if (c_inputtyp.equals("co")) {
					strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\""
							+ c_dsplbl + "\" type=\"" + c_inputtyp
							+ "\" sort=\"na\" width=\"" + c_length + "\">"
							+ Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam: c_colcurnam));

					Vector vecterDtl =new Vector(cdsSesEJB.cdsDtlGetLst(dbURL, cdslstid));
					if (vecterDtl != null) {
						// The code list holds entries in groups of four. Only the second entry of
						// each group is used, as both the option value and its label.
						for (int k = 0; k < vecterDtl.size(); k += 4) {
							strXML.append("<option value=\""+Utils.replaceCharForXml(vecterDtl.get(k+1).toString().trim())+"\">"+vecterDtl.get(k + 1).toString().trim() + "</option>");
						}
					}
					strXML.append("</column>");
				}
				else {
					strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\""
							+ c_dsplbl + "\" type=\"" + c_inputtyp
							+ "\" sort=\"" + c_datatyp + "\" width=\""
							+ c_length + "\">"
							+ Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam: c_colcurnam) + "</column>");
				}
			}
			strXML.append("<settings><colwidth>px</colwidth></settings>");

			String hjL = "";
			if(language.equals("en-us")){
				hjL = "total,&nbsp;,&nbsp;,";			
			}else{
				hjL = "合计,&nbsp;,&nbsp;,";
			}

           
			// The footer needs one entry per grid column: three for the counter, checkbox and
			// original serial number, then one per configured column. Only quantity and amount
			// columns get totals. For columns c_qty and c_nam the English result is
			// "total,&nbsp;,&nbsp;,#stat_total,&nbsp;".
			for (int i = 0; i < arraylist.size(); i++) { 
				
			c_colnum= (((ArrayList)arraylist.get(i)).get(12) == null) ? "" : ((ArrayList)arraylist.get(i)).get(12).toString().trim();
				if(c_colnum.equals("c_pcs")||c_colnum.equals("c_qty")||c_colnum.equals("c_otherqty")||c_colnum.equals("c_amt")){
				hjL = hjL + "#stat_total,";
				}else{
					hjL = hjL + "&nbsp;,";
				}
			}
			// This drops the trailing comma left by the loop.
			hjL = hjL.substring(0, hjL.lastIndexOf(","));

			strXML.append("<beforeInit><call command=\"attachFooter\"><param>"+  Utils.specialCharForXml(hjL)+"</param></call></beforeInit>");

			strXML.append("</head>");
			// Caller-supplied XML is inserted after the head and before the data rows.
			strXML.append(strXMLCell);
		    
			String strImg ="";
			String strImg_flag ="";
			if (colnum_sql != null) {			
				hm = getInstockGoods(dbURL, colnum_sql, goonums, splnum, gesnum,cursys);

				Vector vcd = null;
				if(hm != null){
					vcd = (Vector) hm.get("vct");
				}
								
				// The result map carries the rows under "vct" and the row count, as a string,
				// under "allCount".
				int cnt = Integer.parseInt((String) hm.get("allCount"));								
				
				if (cnt > 0){
					for ( int i = 0; i < vcd.size(); i++) {
						ArrayList al = (ArrayList) vcd.get(i);
						if (al != null) {
						Date date = new Date();
						// The row id is the current time in milliseconds plus the loop index, so
						// ids within one response differ. The same id is passed to openFilenameUpd
						// and imgedit so the page can find the row.
						long timeNow = date.getTime()+i;
						String goonum = (al.get(goonum_num) == null) ? "" : al.get(goonum_num).toString().trim();
						
						strXML.append("<row id=\"" + String.valueOf(timeNow) + "\">");
						strXML.append("<userdata name=\"picmark\"></userdata>");
						strXML.append("<userdata name=\"picmarkc\"></userdata>");
						strXML.append("<userdata name=\"personpic1\"></userdata>");
						strXML.append("<userdata name=\"personpic2\"></userdata>");
						strXML.append("<userdata name=\"filename\"></userdata>");
						strImg =codSetSesF.getOneGooImg(goonum);
						strImg =Utils.nullToSpace(strImg);
						strImg_flag ="";
						if(!strImg.equals("")){
							strImg_flag ="1";
						}
						// The pic userdata is "1" when the goods has an image and empty otherwise.
						strXML.append("<userdata name=\"pic_path\">G</userdata>");
						strXML.append("<userdata name=\"pic\">"+Utils.specialCharForXml(strImg_flag)+"</userdata>");
						strXML.append("<userdata name=\"filename\"></userdata>");
						strXML.append("<userdata name=\"filename_path\"></userdata>");
						// These three cells match the fixed head columns: empty counter, unchecked
						// box ("0"), and the original serial number.
						strXML.append("<cell></cell>");
						strXML.append("<cell>0</cell>");
						
						// The original serial number is looked up only when manunum is not blank.
						if(StringUtils.isNotBlank(manunum)){
							String ysxh = getSeqnoByMununum(dbURL, goonum, manunum);
							strXML.append("<cell>"+Utils.specialCharForXml(ysxh)+"</cell>");
						}else{
							strXML.append("<cell></cell>");
						}
						
						// Cells are read by position j, so each row returned by getInstockGoods
						// must list its values in colnum_sql order.
						for (int j = 0; j < colnum_sql.length; j++) {
							if(colnum_sql[j].equals("c_clsnam")){
								strXML.append("<cell>"+Utils.specialCharForXml( (al.get(j) == null )?  "":(al.get(j).toString().trim())+"^seleCls")+"</cell>");
							}else if (colnum_sql[j].equals("c_filename")) {
								if(language.equals("en-us")){
									strXML.append("<cell>"+Utils.specialCharForXml("../image/edit.gif^Related Documents^^^openFilenameUpd(\""+String.valueOf(timeNow)+"\")")+"</cell>");
								}else{
									strXML.append("<cell>"+Utils.specialCharForXml("../image/edit.gif^相关文档^^^openFilenameUpd(\""+String.valueOf(timeNow)+"\")")+"</cell>");
								}
							}else if (colnum_sql[j].equals("c_pic")) {
								
								String img="../images/none_image.gif";
								
								if (!strImg.equals("")){
									String imgpathsign =codSetSesF.getGooimgPathSign(goonum);
									if(imgpathsign==null){
										imgpathsign ="";
									}else{
										imgpathsign =imgpathsign.trim();
									}
									String path="";
									String ext ="";
									String destFilename ="";
									String[] strA = strImg.split(";");
									// The extension comes from the first ';'-separated file name,
									// after its last dot, so "a.png;b.gif" gives "png".
									ext = strA[0].substring(strA[0].lastIndexOf(".")+1,strA[0].length());
									ext = Utils.nullToSpace(ext).toLowerCase();
									
									if (!ext.equalsIgnoreCase("jpg") && !ext.equalsIgnoreCase("gif") 
											&& !ext.equalsIgnoreCase("png") && !ext.equalsIgnoreCase("bmp")){
										// Files that are not jpg, gif, png or bmp show a generic
										// icon instead of a thumbnail.
										img="../image/other.gif";										
									} else{								
										if (imgpathsign.equals("D")){
											
											// The thumbnail name keeps the extension in the base
											// name, so "a.png" becomes "a_png.jpg". It is
											// generated at 94x94 only when it does not exist yet.
											destFilename = strA[0].substring(0, strA[0].lastIndexOf(".")) + "_" + ext + ".jpg";
											path=EntsoftPath + "Entsoft/enterdoc.war/goocodimg/"+goonum+"/";
											File srcFile = new File(path+strA[0]);
											if (srcFile.exists()){
												File destFile = new File(path+destFilename);
												if (!destFile.exists()){
													Thumbnail thum = new Thumbnail(path,strA[0]);
													destFilename=thum.resizeFix(94, 94) ;
												}
												// In this branch the picture is set only when the
												// source file exists; otherwise the placeholder
												// stays.
												img="/enterdoc/goocodimg/"+goonum+"/"+destFilename;
											}
										}
										else
										{
											destFilename = strA[0].substring(0, strA[0].lastIndexOf(".")) + "_" + ext + ".jpg";
											path=EntSys.getJbossPath() + "EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
											
											File srcFile = new File(path+strA[0]);
											if (srcFile.exists()){
												File destFile = new File(path+destFilename);
												if (!destFile.exists()){
													Thumbnail thum = new Thumbnail(path,strA[0]);
													destFilename=thum.resizeFix(94, 94) ;
												}
											}
											// Unlike the "D" branch, this path is set even when
											// the source file is missing.
											img="../image/goocodimg/"+destFilename;
										}
									}
								}
								if(language.equals("en-us")){
									strXML.append("<cell>"+Utils.specialCharForXml(img+"^view/Modify picture^^^imgedit(\""+String.valueOf(timeNow)+"\")")+"</cell>");
								}else{
									strXML.append("<cell>"+Utils.specialCharForXml(img+"^查看/修改图片^^^imgedit(\""+String.valueOf(timeNow)+"\")")+"</cell>");
								}
								
							}else if(colnum_sql[j].equals("c_picmark")||colnum_sql[j].equals("c_picmarkc")||colnum_sql[j].equals("c_personpic1")||colnum_sql[j].equals("c_personpic2")){
							
								String img="../images/none_image.gif";
								
								if(language.equals("en-us")){
									strXML.append("<cell>"+Utils.specialCharForXml(img+"^view/Modify picture^^^imgeditMarkc(\""+String.valueOf(timeNow)+"\")")+"</cell>");
								}else{
									strXML.append("<cell>"+Utils.specialCharForXml(img+"^查看/修改图片^^^imgeditMark(\""+String.valueOf(timeNow)+"\")")+"</cell>");
								}
							}
							else{
								strXML.append("<cell>"+Utils.specialCharForXml((al.get(j) == null )?  "":(al.get(j).toString().trim()))+"</cell>");				
							}
						}
						}
						strXML.append("<cell></cell>");
						strXML.append("</row>");
					}
				}				
			}
			strXML.append("</rows>");
			strXML.append("</metadata>");
			strXML.append("</root>");
			
			return strXML;
		} catch (Exception e) {
			log.writeLog("ERROR", "", "", "InstockBean",
					"getInstockGoodsForXMLByGoonums", e.getMessage());
			throw new EJBException(e.getMessage());
		}
	}

	private static final String String = null;

}
