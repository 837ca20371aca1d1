package syvilio;

import codsetf.CodSetSesFBean;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Thumbnail;
import common.utils.Utils;
import enterbean.EntSys;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.ejb.EJBException;

public class SaleConSesBean {
	OptSesEJBBean optSesEJB = null; //获取系统设定常量
	UsrPrmSesEJBBean usrPrmSesEJB = null; //用户权限

	ModSesBean modSes = null;

	CodSetSesFBean codSetSesF = null;

	static Logger log = new Logger();

	/**
	 * Compares canonical paths, so ".", ".." and symbolic links are resolved before the check. Any
	 * IOException counts as outside.
	 */
	private static boolean isInsideDir(String base, String path) {
		try {
			String b = new File(base).getCanonicalPath();
			String p = new File(path).getCanonicalPath();
			// The trailing separator keeps a sibling folder such as "/data/Syvilio2" from
			// passing as inside "/data/Syvilio".
			String prefix = b.endsWith(File.separator) ? b : b + File.separator;
			return p.equals(b) || p.startsWith(prefix);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 获取销售订单产品结构内容信息xml
	 * @param contractnum 读取的销售订单号
	 * @param billnum 产品结构明细单号
	 * @return StringBuffer
	 */
	public StringBuffer selectProductForXML(String contractnum, String billnum, String modNum, String tenantID, String usr_id) {
		DBManipulation1 dbManipulation = null;
		ArrayList        al_Tmp       = new ArrayList();
		ArrayList        al_Tmp2      = new ArrayList();
		ArrayList        al_TmpS      = new ArrayList();
		ArrayList        al_Tmp3      = new ArrayList();
		StringBuffer    strXML    = new StringBuffer("");
		String           strSql    = "";
		String           strSQLson = "";
		String           root      = "";
		Vector           vc        = null;
		String[]         colnum_sql = null;
		StringBuffer strXMLTMP = new StringBuffer("");
		HashMap hm = null;
		String syspath = "";
		// The module decides which processed quantity limits the pending lines. Modules not listed
		// use the sent quantity.
		String qtyStyle = "c_sendqty";
		if("T0115_toPurchase".equals(modNum)){
			qtyStyle="c_sendqty";
		}else if("T0110_edit".equals(modNum) || "T0115_edit".equals(modNum)){
			qtyStyle="c_onqty";
		}else if("customs_edit".equals(modNum)){
			qtyStyle="c_customsqty";
		}
			//如果没有合同 默认'',找不到值
		if(contractnum == null || contractnum.equals(""))
			contractnum = "''";
		StringTokenizer st = new StringTokenizer(contractnum, ",");
		String contractnums="";
		while (st.hasMoreTokens()) {
			String strTmp = st.nextToken();
			// Each order number is quoted, and embedded quotes are doubled, before going into the
			// IN list. "A,B'1" becomes "'A','B''1'".
			contractnums += "'" + strTmp.replace("'", "''") + "',";
		}
		// Drops the trailing comma. If there were no tokens, the string stays empty.
		if(contractnums.length()>1)
		contractnums = contractnums.substring(0,contractnums.length()-1);
		try {
			syspath = optSesEJB.getOptVal(tenantID, "DOCINFFILSYSDFTPTH");
			dbManipulation = new DBManipulation1("usr",tenantID);
			String strhe = optSesEJB.getOptVal(tenantID, "GOODSCOMPOSITOR");
			// A missing sort option defaults to "C", which orders by product code. "N" orders by
			// name, and any other value leaves the query unordered.
			if(strhe == null) {
				strhe = "C";
			}else{
				strhe = strhe.trim();
			}
			// Purchase conversion builds the grid from the user's column configuration. The other
			// modules use a fixed column set.
			if("T0115_toPurchase".equals(modNum)){
				String language = optSesEJB.getOptUsrSet(tenantID, usr_id, "LANGUAGEFLG");
				language = Utils.nullToDefault(language, "zh-cn");
				String strcon = "";
				if(contractnum.indexOf(",")>0)
					strcon = contractnum.substring(0, contractnum.indexOf(","));
				else strcon = contractnum.trim();
				// Only the first order number supplies header data, including the category read
				// from position 67.
				vc = getOneSalecontracth(strcon);
				String clsnum = vc.get(67).toString().trim();
				clsnum = Utils.nullToSpace(clsnum.trim());
				String showclsnum = optSesEJB.getOptVal(tenantID, "CATEGORYGROUPFLAG");//商品分类是否分组
				showclsnum = Utils.nullToDefault(showclsnum, "N");
				modSes.getclsList(tenantID);
				// With category grouping on, the column layout is looked up under the first
				// order's category instead of the default root.
				if(showclsnum.equals("Y")) {
					root = clsnum;
				}
				String amtflag = usrPrmSesEJB.getOneModprm(usr_id, modNum.substring(0, 5), "c_amt");
				amtflag = Utils.nullToSpace(amtflag);
				String where = "";
				where = " and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ";
				ArrayList arraylist = modSes.getColPrpViaModNum(tenantID, modNum, "c_qryord","", where, root);
				String c_colnum = "";
				int pic_num = 0;
				int picmark_num = 0;
				int picmarkc_num = 0;
				int personpic1_num = 0;
				int personpic2_num = 0;
				int goonum_num = 0;
				int filename_num = 0;
				colnum_sql = new String[arraylist.size()];
				String c_coldftnam = "";
				String c_colcurnam = "";
				String c_dsplbl = "";
				String c_inputtyp = "";
				String c_datatyp = "";
				String c_editflg = "";
				String c_length = "";
				String c_colenam = "";
				for (int i = 0; i < arraylist.size(); i++) {
					//页面上要显示和排序的字段
					c_colnum = ((ArrayList) arraylist.get(i)).get(12)==null?"":((ArrayList) arraylist.get(i)).get(12).toString().trim();
					c_coldftnam = ((ArrayList) arraylist.get(i)).get(1)==null?"":((ArrayList) arraylist.get(i)).get(1).toString().trim();
					c_colcurnam = ((ArrayList) arraylist.get(i)).get(2)==null?"":((ArrayList) arraylist.get(i)).get(2).toString().trim();
					c_colenam = ((ArrayList) arraylist.get(i)).get(21)==null?"":((ArrayList) arraylist.get(i)).get(21).toString().trim();
					c_dsplbl = ((ArrayList) arraylist.get(i)).get(3)==null?"":((ArrayList) arraylist.get(i)).get(3).toString().trim();
					c_inputtyp = ((ArrayList) arraylist.get(i)).get(15)==null?"":((ArrayList) arraylist.get(i)).get(15).toString().trim();
					c_datatyp = ((ArrayList) arraylist.get(i)).get(16)==null?"":((ArrayList) arraylist.get(i)).get(16).toString().trim();
					c_editflg = ((ArrayList) arraylist.get(i)).get(17)==null?"":((ArrayList) arraylist.get(i)).get(17).toString().trim();
					c_length = ((ArrayList) arraylist.get(i)).get(18)==null?"120":((ArrayList) arraylist.get(i)).get(18).toString().trim();
					if(c_length.equals(""))
						c_length = "120";
					// colnum_sql holds the expression selected for each configured column and must
					// stay index-aligned with the grid header. Some codes are read from another
					// column (c_cost from c_costamt, the size columns from c_ex2 to c_ex5, c_ex13
					// from the English name). Leave and delivery dates are selected as empty
					// literals.
					if(c_colnum.equals("c_leavedate")){
						colnum_sql[i] = "''";
					}else if(c_colnum.equals("c_goonum")){
						// The positions of the code and image columns are kept so each row's
						// values can be picked out later.
						goonum_num = i;
						colnum_sql[i] = c_colnum;
					}
					else if(c_colnum.equals("c_cost"))
						colnum_sql[i]="c_costamt";
					else if(c_colnum.equals("c_long"))
						colnum_sql[i]="c_ex2";
					else if(c_colnum.equals("c_width"))
						colnum_sql[i]="c_ex3";
					else if(c_colnum.equals("c_high"))
						colnum_sql[i]="c_ex4";
					else if(c_colnum.equals("c_pervol"))
						colnum_sql[i]="c_ex5";
					else if(c_colnum.equals("c_delivery"))
						colnum_sql[i] = "''";
					else if(c_colnum.equals("c_pic")){
						pic_num = i;
						colnum_sql[i] = c_colnum;
					}
					else if(c_colnum.equals("c_ex13")){
						colnum_sql[i]="c_gooengname";
					}
					else
						colnum_sql[i] = c_colnum;//替换后的值

					// A config value of "Y" means shown, so it is inverted into the grid's
					// hideFlag.
					if(c_dsplbl.equals("Y")){
						c_dsplbl = "false";
					}else{
						c_dsplbl = "true";
					}
					if(language.equals("en-us") && !c_colenam.equals("")){
						c_colcurnam = c_colenam;
					}
					// Price and amount columns are forced hidden unless the user's amount
					// permission is "T".
					if(!amtflag.equals("T") && (c_colnum.equals("c_otherprice") || c_colnum.equals("c_amt"))){
						c_dsplbl = "true";
					}
					// Every column is rendered read-only, whatever its configured input type.
					c_inputtyp="ro";
					// The data type picks the grid sort mode: "N" sorts as int, everything else as
					// str.
					if(c_datatyp.equals("C")){
						c_datatyp = "str";
					}else if(c_datatyp.equals("N")){
						c_datatyp = "int";
					}else {
						c_datatyp = "str";
					}
					if(c_colnum.equals("c_otherunit") || c_colnum.equals("c_unit")){
						strXMLTMP.append("<column id=\""+c_colnum+"\" hideFlag=\""+c_dsplbl+
								"\" type=\""+c_inputtyp+"\" sort=\"na\" width=\""+c_length+"\">"+
								Utils.specialCharForXml((c_colcurnam.equals("")? c_coldftnam : c_colcurnam)));
						strXMLTMP.append(
							"</column>");
					} else if(c_colnum.equals("c_pcs")){
						strXMLTMP.append("<column id=\""+c_colnum+"\" hideFlag=\""+c_dsplbl+
								"\" type=\"uint\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+
								Utils.specialCharForXml((c_colcurnam.equals("")? c_coldftnam : c_colcurnam))+
							"</column>");
					} else if(c_colnum.equals("c_packunit")){
						strXMLTMP.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+
								"\" type=\""+c_inputtyp+"\" sort=\"na\" width=\""+c_length+"\">"+
								Utils.specialCharForXml((c_colcurnam.equals("")? c_coldftnam : c_colcurnam)));
							strXMLTMP.append(
							"</column>");
					} else if(c_colnum.equals("c_pic")){
						strXMLTMP.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+
								"\" type=\"img\" sort=\"na\" width=\""+c_length+"\">"+
								Utils.specialCharForXml((c_colcurnam.equals("")? c_coldftnam : c_colcurnam))+
							"</column>");
					}
					else if(c_colnum.equals("c_picmark")){
						picmark_num = i;
						strXMLTMP.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+
								"\" type=\"img\" sort=\"na\" width=\""+c_length+"\">"+
								Utils.specialCharForXml((c_colcurnam.equals("")? c_coldftnam : c_colcurnam))+
							"</column>");
					}
					else if(c_colnum.equals("c_picmarkc")){
						picmarkc_num = i;
						strXMLTMP.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+
								"\" type=\"img\" sort=\"na\" width=\""+c_length+"\">"+
								Utils.specialCharForXml((c_colcurnam.equals("")? c_coldftnam : c_colcurnam))+
							"</column>");
					}
					else if(c_colnum.equals("c_personpic1")){
						personpic1_num = i;
						strXMLTMP.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+
								"\" type=\"img\" sort=\"na\" width=\""+c_length+"\">"+
								Utils.specialCharForXml((c_colcurnam.equals("")? c_coldftnam : c_colcurnam))+
							"</column>");
					}
					else if(c_colnum.equals("c_personpic2")){
						personpic2_num = i;
						strXMLTMP.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+
								"\" type=\"img\" sort=\"na\" width=\""+c_length+"\">"+
								Utils.specialCharForXml((c_colcurnam.equals("")? c_coldftnam : c_colcurnam))+
							"</column>");
					}
					else if(c_colnum.equals("c_clsnam")){
						strXMLTMP.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+
								"\" type=\"slink\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+
								Utils.specialCharForXml((c_colcurnam.equals("")? c_coldftnam : c_colcurnam))+
							"</column>");
					}
					else if(c_colnum.equals("c_filename")){
						filename_num = i;
						strXMLTMP.append("<column id=\""+c_colnum+"\" hideFlag=\""+c_dsplbl+
								"\" type=\"imgbtn\" width=\""+c_length+"\" sort=\"na\">"+
							  	Utils.specialCharForXml((c_colcurnam.equals("")? c_coldftnam : c_colcurnam))+
							"</column>");
					}
					else{
						strXMLTMP.append("<column id=\""+c_colnum+"\" hideFlag=\""+c_dsplbl+
								"\" type=\""+c_inputtyp+"\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+
								Utils.specialCharForXml((c_colcurnam.equals("")? c_coldftnam : c_colcurnam))+
							"</column>");
					}
				}

				String pic = "";
				String strImg = "";
				String strImg_flag = "";
				// Each result row carries two leading values before the configured columns. A
				// column at position i in colnum_sql is therefore read at row index i + 2.
				int picI = 2;

				hm = getOneContractedForT0115(tenantID,contractnum, colnum_sql, "", "", "", "","Y");
				//加载xml文件头
				 strXML.append(
				"<?xml version=\"1.0\" encoding=\"UTF-8\"?>"+
				"<root>"+
				"<metadata category=\"grid\">"+
				"<rows name=\"oGrid\">"+
				"<head>"+
				"<column type=\"ch\" id=\"chk\" width=\"50\" align=\"center\" sort=\"na\">#master_checkbox</column>"+
				"<column id=\"c_seqno\" hideFlag=\"true\" type=\"ro\" sort=\"na\">\u6d41\u6c34\u53f7"+"</column>"+
				"<column id=\"c_songooflg\" hideFlag=\"true\" type=\"ro\" sort=\"na\">\u6210\u54c1\u914d\u4ef6\u6807\u5fd7"+"</column>"+
				strXMLTMP+
				"<settings><colwidth>px</colwidth></settings>"+
				"</head>");
				 //加载xml文件主体
				if (colnum_sql != null) {
					Vector vcd  = null;
					if (hm != null){
						vcd = (Vector) hm.get("vct");
					}
					// Rows are emitted only when the reported total count is positive.
					int cnt = Integer.parseInt((String) hm.get("allCount"));
					if(cnt > 0){
						for (int i = 0; i < vcd.size(); i++) {
							ArrayList al = (ArrayList) vcd.get(i);
							pic = al.get(pic_num + picI)==null?"":al.get(pic_num + picI).toString().trim();
								String picmark = al.get(picmark_num + picI)==null?"":al.get(picmark_num + picI).toString().trim();
								String picmarkc = al.get(picmarkc_num + picI)==null?"":al.get(picmarkc_num + picI).toString().trim();
								String personpic1 = al.get(personpic1_num + picI)==null?"":al.get(personpic1_num + picI).toString().trim();
								String personpic2 = al.get(personpic2_num + picI)==null?"":al.get(personpic2_num + picI).toString().trim();
								String filename = al.get(filename_num + picI)==null?"":al.get(filename_num + picI).toString().trim();
							java.util.Date date = new java.util.Date();
							// Row ids are the current time in milliseconds plus the row index, so
							// ids within one response differ, e.g. 1700000000000 and
							// 1700000000001.
							String id = String.valueOf(date.getTime() + i);
							strXML.append("<row id=\""+String.valueOf(id)+"\">");
							String goonum = al.get(goonum_num + picI).toString().trim();
							strXML.append("<userdata name=\"picmark\">"+Utils.specialCharForXml(picmark)+"</userdata>");
							strXML.append("<userdata name=\"picmarkc\">"+Utils.specialCharForXml(picmarkc)+"</userdata>");
							strXML.append("<userdata name=\"personpic1\">"+Utils.specialCharForXml(personpic1)+"</userdata>");
							strXML.append("<userdata name=\"personpic2\">"+Utils.specialCharForXml(personpic2)+"</userdata>");
							strXML.append("<userdata name=\"filename\">"+Utils.specialCharForXml(filename)+"</userdata>");
							strXML.append("<userdata name=\"filename_path\">S</userdata>");//判断文件路径，用户获取相应路径
							// A pic value of "1" means the image is registered under the product
							// code and looked up by it (path mark "G"). Any other value is a file
							// name stored with the order (path mark "S").
							if(pic.equals("1")){
											strImg = codSetSesF.getOneGooImg(goonum);
										if(strImg == null) {
											strImg = "";
										}else{
											strImg = strImg.trim();
										}
										if(!strImg.equals("")){
											strImg_flag = "1";
										}
									strXML.append("<userdata name=\"pic\">"+Utils.specialCharForXml(strImg_flag)+"</userdata>");
									strXML.append("<userdata name=\"pic_path\">G</userdata>");//判断文件路径，用户获取相应路径
								}else{
									strXML.append("<userdata name=\"pic\">"+Utils.specialCharForXml(pic)+"</userdata>");
									strXML.append("<userdata name=\"pic_path\">S</userdata>");//判断文件路径，用户获取相应路径
								}
							// Cell order is checkbox, sequence number, then either the
							// finished/part flag (purchase conversion) or an empty cell. This
							// matches the three fixed header columns.
							int lie = 1;
								strXML.append("<cell>1</cell>");
								strXML.append("<cell>"+Utils.specialCharForXml(al.get(0)==null?
										"":al.get(0).toString().trim())+"</cell>");
								if(modNum.equals("T0115_toPurchase")){
									strXML.append("<cell>"+Utils.specialCharForXml(al.get(1)==null?
										"":al.get(1).toString().trim())+"</cell>");
									lie = 2;
								}
								else{
									strXML.append("<cell></cell>");
									lie = 1;
								}
								// Cells start after the leading values and stop before the last
								// element, which is a flag rather than a column. colnum_sql[j -
								// lie] maps the row index back to the configured column; with lie
								// 2, row index 5 is configured column 3.
								for (int j = lie; j < al.size()-1; j++) {
									// When the last row element is "Y", the other-quantity cell
									// becomes a scripted number cell. It carries the handler name
									// and this row's id, separated by "^".
									if(colnum_sql[j - lie].equals("c_otherqty") && al.get(al.size()-1).toString().trim().equals("Y")){
										strXML.append("<cell type=\"scriptNum\">"
                              	      +Utils.specialCharForXml(al.get(j)==null?
                              	      "":al.get(j).toString().trim())+"^setAmount^"+String.valueOf(id)+"</cell>");
									}else if(colnum_sql[j - lie].equals("c_pic")){
										String img = "../images/none_image.gif";
										if (!pic.trim().equals("")) {
											if(pic.equals("1")){
												if(!strImg.equals("")){
													//判断系统选项中图片存放方式是否为数据库方式
													String imgpathsign = codSetSesF.getGooimgPathSign(goonum);   //获取图片存储方式  D：表，S：指定路径
												 	if(imgpathsign == null) {
												 		imgpathsign = "";
													}else{
														imgpathsign = imgpathsign.trim();
													}
												 	String path="";
												 	String ext="";
												 	String[] strA=strImg.split(";");
												 	// Only the first of the ";"-separated names is
												 	// displayed. The extension is whatever follows the
												 	// last dot. Anything other than jpg, gif, bmp or png
												 	// gets the generic icon.
												 	ext=strA[0].substring(strA[0].lastIndexOf(".")+1,strA[0].length());
												 	ext=Utils.nullToSpace(ext).toLowerCase();
												 	if(!(ext.equalsIgnoreCase("jpg")||ext.equalsIgnoreCase("gif")||ext.equalsIgnoreCase("bmp")||ext.equalsIgnoreCase("png"))){
												 		img="../image/other.gif";
												 	}else{
													 	// "D" keeps images under the document root, grouped
													 	// by product code. Otherwise they sit in the
													 	// server's deployed image folder.
													 	if(imgpathsign.equals("D")){
													 		// The thumbnail name is base name, "_", extension,
													 		// then ".jpg". For example, "shoe.png" gives
													 		// "shoe_png.jpg".
													 		String destFilename=strA[0].substring(0,strA[0].lastIndexOf("."))+"_"+ext+".jpg";
													 		path=syspath+"/goocodimg/"+goonum+"/";
															File srcFile=new File(path+strA[0]);
															if(srcFile.exists()){//原图存在，则找对应压缩图
																File destFile=new File(path+destFilename);
																// A 94x94 thumbnail is created once and reused
																// afterwards. A failure is only printed, and the
																// cell still points at the expected thumbnail name.
																if(!destFile.exists()){
																	//从图片文件夹里找到原图，生成压缩图
										               	   			try{
										               	   				Thumbnail thum = new Thumbnail(path, strA[0]);
										               	   				destFilename = thum.resizeFix(94, 94);
										               	   			}catch(Exception e){
										               	   				System.out.println("ManusesBean-->getOneManufactureBySale-->\u4ea7\u54c1 "+goonum+ " \u8f6c\u6362\u7f29\u7565\u56fe" +destFilename+ "\u51fa\u9519!");
										               	   			}
										               	  		}
															}
															img="/enterdoc/goocodimg/"+goonum+"/"+destFilename;
													 	}else{//指定路径方式
															String destFilename = strImg.substring(0,strImg.lastIndexOf("."))+"_"+ext+".jpg";
									                       	path=EntSys.getJbossPath()+"EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
									                       	File srcFile=new File(path+strImg);
									                       	if(srcFile.exists()){//原图存在，则找对应压缩图
																File destFile=new File(path+destFilename);
																if(!destFile.exists()){
																	//从图片文件夹里找到原图，生成压缩图
											               	   			try{
											               	   				Thumbnail thum = new Thumbnail(path, strA[0]);
											               	   				destFilename = thum.resizeFix(94, 94);
											               	   			}catch(Exception e){
											               	   				System.out.println("ManusesBean-->getOneManufactureBySale-->\u4ea7\u54c1 "+goonum+ " \u8f6c\u6362\u7f29\u7565\u56fe" +destFilename+ "\u51fa\u9519!");
											               	   			}
										               	  			}
									                       	}
															img = "../image/goocodimg/" + destFilename;
													 	}
												}
											}
											}else{
												String[] strA=pic.split(";");
												String ext=strA[0].substring(strA[0].lastIndexOf(".")+1,strA[0].length());
												ext=Utils.nullToSpace(ext).toLowerCase();
												if(!(ext.equalsIgnoreCase("jpg")||ext.equalsIgnoreCase("gif")||ext.equalsIgnoreCase("bmp")||ext.equalsIgnoreCase("png"))){
													img="../image/other.gif";
												}else{
													String destFilename=strA[0].substring(0,strA[0].lastIndexOf("."))+"_"+ext+".jpg";
													String path=syspath+"/Syvilio/"+contractnum+"/"+goonum+"/";
													File srcFile=new File(path+strA[0]);
													// The file system is touched only when the thumbnail
													// path resolves inside the Syvilio folder. The
													// order number, product code and file name all come
													// from data and become part of the path.
													if(isInsideDir(syspath+"/Syvilio", path+destFilename) && srcFile.exists()){//原图存在，则找对应压缩图
														File destFile=new File(path+destFilename);
														if(!destFile.exists()){
															//从图片文件夹里找到原图，生成压缩图
									               	   			try{
									               	   				Thumbnail thum = new Thumbnail(path, strA[0]);
									               	   				destFilename = thum.resizeFix(94, 94);
									               	   			}catch(Exception e){
									               	   				System.out.println("ManusesBean-->getOneManufactureBySale-->\u4ea7\u54c1 "+goonum+ " \u8f6c\u6362\u7f29\u7565\u56fe" +destFilename+ "\u51fa\u9519!");
									               	   			}
								               	  			}
													}
													img="/enterdoc/Syvilio/"+contractnum+"/"+goonum+"/"+destFilename;
												}
											}
										}
										strXML.append("<cell>"
		                       	              	+Utils.specialCharForXml(img+"^\u67e5\u770b/\u4fee\u6539\u56fe\u7247"+"^^^imgedit(\""
		                       	          	+String.valueOf(id)+"\")")+"</cell>");
									}else if(colnum_sql[j - lie].equals("c_picmark")){
										String img = "../images/none_image.gif";
										String ext = picmark.substring(picmark.lastIndexOf(".")+1,picmark.length());
									 		if(ext==null)
									 			ext="";
									 		else
									 			ext=ext.trim();
									 		ext = ext.toLowerCase();
									 		if(!(ext.equalsIgnoreCase("jpg")||ext.equalsIgnoreCase("gif")||ext.equalsIgnoreCase("bmp")||ext.equalsIgnoreCase("png"))){
				          					img = "../image/other.gif";
				          				}else{
										 		String destFilename=picmark.substring(0,picmark.lastIndexOf("."))+"_"+ext+".jpg";
												String path=syspath+"/Syvilio/"+contractnum+"/"+goonum+"/mark/";
												String path1 = syspath+"/Manufacture/"+billnum+"/"+goonum+"/mark/";
												// All three paths must resolve inside their base
												// folders before any folder is created or any file
												// is copied.
												boolean inBase = isInsideDir(syspath+"/Syvilio", path+picmark)
														&& isInsideDir(syspath+"/Syvilio", path+destFilename)
														&& isInsideDir(syspath+"/Manufacture", path1+destFilename);
												File srcFile=new File(path+picmark);
												File sercFile1=new File(path1);
												if(inBase && !sercFile1.exists()){
													sercFile1.mkdirs();
												}
												if(inBase && srcFile.exists()){//原图存在，则找对应压缩图
													File destFile=new File(path+destFilename);
													if(destFile.exists()){
														// Copies the existing thumbnail into the production
														// order's folder. The output is opened in append
														// mode, so bytes are added after any content already
														// at that path.
														FileOutputStream fos = new FileOutputStream(path1+destFilename,true);
														FileInputStream fis = new FileInputStream(destFile);
														byte[] buf = new byte[512];
														int size = fis.read(buf);
														while(size != -1){
														    fos.write(buf, 0, size);
														    size = fis.read(buf);
														}
									             		fis.close();
									             		fos.close();
									           		}else{
														Thumbnail thum = new Thumbnail(path, picmark);
														destFilename = thum.resizeFix(94, 94);
													}
													// The cell points at the production-order folder,
													// not the sales-order folder the thumbnail was read
													// from.
													img = "/enterdoc/Manufacture/"+billnum+"/"+goonum+"/mark/"+destFilename ;
												}
					          				}
										 		if(language.equals("en-us")){
										 			strXML.append("<cell>"
												            	+Utils.specialCharForXml(img+"^view/Modify picture"+"^^^imgeditMarkc(\""
												            	+String.valueOf(id)+"\")")+"</cell>");
										 		}else{
													strXML.append("<cell>"
												            	+Utils.specialCharForXml(img+"^\u67e5\u770b/\u4fee\u6539\u56fe\u7247"+"^^^imgeditMark(\""
												            	+String.valueOf(id)+"\")")+"</cell>");
										 		}
									}else if(colnum_sql[j - lie].equals("c_picmarkc")){
										String img = "../images/none_image.gif";
										String ext = picmarkc.substring(picmarkc.lastIndexOf(".")+1,picmarkc.length());
										if(ext==null)
								 			ext="";
								 		else
								 			ext=ext.trim();
								 		ext = ext.toLowerCase();
								 		if(!(ext.equalsIgnoreCase("jpg")||ext.equalsIgnoreCase("gif")||ext.equalsIgnoreCase("bmp")||ext.equalsIgnoreCase("png"))){
			          					img = "../image/other.gif";
			          				}else{
								 		String destFilename=picmarkc.substring(0,picmarkc.lastIndexOf("."))+"_"+ext+".jpg";
										String path=syspath+"/Syvilio/"+contractnum+"/"+goonum+"/markc/";
										String path1 = syspath+"/Manufacture/"+billnum+"/"+goonum+"/markc/";
										boolean inBase = isInsideDir(syspath+"/Syvilio", path+picmarkc)
												&& isInsideDir(syspath+"/Syvilio", path+destFilename)
												&& isInsideDir(syspath+"/Manufacture", path1+destFilename);
										File srcFile=new File(path+picmarkc);
										File sercFile1=new File(path1);
										if(inBase && !sercFile1.exists()){
											sercFile1.mkdirs();
										}
										if(inBase && srcFile.exists()){//原图存在，则找对应压缩图
											File destFile=new File(path+destFilename);
											if(destFile.exists()){
												FileOutputStream fos = new FileOutputStream(path1+destFilename,true);
												FileInputStream fis = new FileInputStream(destFile);
												byte[] buf = new byte[512];
												int size = fis.read(buf);
												while(size != -1){
												    fos.write(buf, 0, size);
												    size = fis.read(buf);
												}
							             		fis.close();
							             		fos.close();
							           		}else{
												Thumbnail thum = new Thumbnail(path, picmarkc);
												destFilename = thum.resizeFix(94, 94);
											}
											img = "/enterdoc/Manufacture/"+billnum+"/"+goonum+"/markc/"+destFilename ;
										}
				          				}
								 		if(language.equals("en-us")){
								 			strXML.append("<cell>"
										            	+Utils.specialCharForXml(img+"^view/Modify picture"+"^^^imgeditMarkc(\""
										            	+String.valueOf(id)+"\")")+"</cell>");
								 		}else{
											strXML.append("<cell>"
										            	+Utils.specialCharForXml(img+"^\u67e5\u770b/\u4fee\u6539\u56fe\u7247"+"^^^imgeditMarkc(\""
										            	+String.valueOf(id)+"\")")+"</cell>");
								 		}
									}else if(colnum_sql[j - lie].equals("c_personpic1")){
										// Person pictures always show the placeholder image. Only
										// the edit handler differs between the two columns.
										String img = "../images/none_image.gif";
								 		if(language.equals("en-us")){
								 			strXML.append("<cell>"
										            	+Utils.specialCharForXml(img+"^view/Modify picture"+"^^^imgeditpersonpic(\""
										            	+String.valueOf(id)+"\")")+"</cell>");
								 		}else{
											strXML.append("<cell>"
										            	+Utils.specialCharForXml(img+"^\u67e5\u770b/\u4fee\u6539\u56fe\u7247"+"^^^imgeditpersonpic(\""
										            	+String.valueOf(id)+"\")")+"</cell>");
								 		}
									}else if(colnum_sql[j - lie].equals("c_personpic2")){
										String img = "../images/none_image.gif";
								 		if(language.equals("en-us")){
								 			strXML.append("<cell>"
										            	+Utils.specialCharForXml(img+"^view/Modify picture"+"^^^imgeditpersonpic1(\""
										            	+String.valueOf(id)+"\")")+"</cell>");
								 		}else{
											strXML.append("<cell>"
										            	+Utils.specialCharForXml(img+"^\u67e5\u770b/\u4fee\u6539\u56fe\u7247"+"^^^imgeditpersonpic1(\""
										            	+String.valueOf(id)+"\")")+"</cell>");
								 		}
									}else if(colnum_sql[j - lie].equals("c_clsnam")){
								 		// The "^seleCls" suffix is added only when a category
								 		// value is present. A null gives an empty cell.
								 		strXML.append("<cell>"
												+Utils.specialCharForXml(al.get(j)==null?
					               	              		"":al.get(j).toString().trim()+"^seleCls")+"</cell>");
									}else if(colnum_sql[j - lie].equals("c_shipdate")){
										//发货通知日期
								 		String temp = al.get(j)==null?"":al.get(j).toString().trim();
								 		// The 1900-01-01 midnight value is treated as no date and
								 		// shown blank.
								 		if(temp.equals("1900-01-01 00:00:00.0"))temp="";
								 		strXML.append("<cell>"+Utils.emptyStrReturn10LengthTimestamp(temp)+"</cell>");
									}else if(colnum_sql[j - lie].equals("c_filename")){
								 		strXML.append("<cell>"+Utils.specialCharForXml("../image/edit.gif"+"^\u76f8\u5173\u6587\u6863"+"^^^openFilenameUpd(\""
									            	+String.valueOf(id)+"\")")+"</cell>");
									}else{
									strXML.append("<cell>"
				               	              		+Utils.specialCharForXml(al.get(j)==null?
				               	              		"":al.get(j).toString().trim())+"</cell>");
									}
								}
								strXML.append("</row>");
						}
					}
				}
	 		// Closes the document for the purchase branch. The other branches close it after their
	 		// own rows.
	 		strXML.append("</rows>");
	 		strXML.append("</metadata>");
	 		strXML.append("</root>");
			}else if("customs_edit".equals(modNum)){
				//同步报关单
				strSql = "select c_seqno,c_goonum,c_gooname,c_standard,c_remark,''  from tbt_shipmentd where c_shipmentnum in ("+ contractnums
					      +") "+" and isnull(c_otherqty,0)>isnull("+qtyStyle+",0) ";
			}else{
				// Lists only lines whose other quantity exceeds the chosen processed quantity,
				// with nulls counted as 0.
				strSql = "select c_seqno,c_goonum,c_gooname,c_standard,c_remark,c_songooflg  from tbt_salecontractd  where c_contractnum in ("+ contractnums
						      +") "+" and isnull(c_otherqty,0)>isnull("+qtyStyle+",0) ";
			}
			if(!modNum.equals("T0115_toPurchase")){
				if("C".equals(strhe))
					strSql+=" order by c_goonum";
				else if("N".equals(strhe))
					strSql+=" order by c_gooname";
				// Six columns come back: sequence number, product code, name, specification,
				// remark, and finished/part flag. The header below must keep this order.
				al_Tmp = dbManipulation.execSQL(strSql, 6);
				Iterator it = al_Tmp.iterator();
				Iterator itS = al_TmpS.iterator();
				String language = optSesEJB.getOptUsrSet(tenantID, usr_id, "LANGUAGEFLG");
				language = Utils.nullToDefault(language, "zh-cn");
				strXML.append(
			"<?xml version=\"1.0\" encoding=\"UTF-8\"?>"+
			"<root>"+
			"<metadata category=\"grid\">"+
			"<rows name=\"oGrid\">"+
			"<head>");
				// Visible headers cover the middle four selected columns. The hidden sequence
				// number and flag headers around them give a checkbox plus six data columns.
				String[] str = {"c_goonum","c_goonam","c_standard","c_remark"};
				String strNam = "";
				if(language.equals("en-us")){
					strNam = "Goonum,Goonam,c_standard,Remark";
				}else{
					strNam = "\u4ea7\u54c1\u4ee3\u7801,\u4ea7\u54c1\u540d\u79f0,\u89c4\u683c,\u5907\u6ce8";
				}
				String[] strName=strNam.split(",");
				String hide="true";
				strXML.append("<column type=\"ch\" id=\"chk\" width=\"50\" align=\"center\" sort=\"na\">#master_checkbox</column>");
				strXML.append("<column id=\"c_seqno\" hideFlag=\"true\" type=\"ro\" sort=\"na\">\u6d41\u6c34\u53f7"+"</column>");
				for(int j=0;j<str.length;j++){
					hide="false";
					strXML.append("<column id=\""+String.valueOf(str[j])+"\" width=\"150\" hideFlag=\""+String.valueOf(hide)+"\" type=\"ro\" sort=\"na\">"+String.valueOf(strName[j])+"</column>");
				}
				strXML.append("<column id=\"c_songooflg\" hideFlag=\"true\" type=\"ro\" sort=\"na\">\u6210\u54c1\u914d\u4ef6\u6807\u5fd7"+"</column>");
				strXML.append("<settings><colwidth>px</colwidth></settings>");
		 		strXML.append("</head>");
		 		// Row ids here are plain 0-based positions. Null rows are skipped but still
		 		// advance the counter.
		 		int i = 0;
		 		while (it.hasNext()) {
					al_Tmp2 = (ArrayList) it.next();
					if (al_Tmp2 != null) {
							strXML.append("<row id=\""+String.valueOf(i)+"\">");
							strXML.append("<cell>1</cell>");
							for (int j = 0; j < al_Tmp2.size(); j++) {
								strXML.append("<cell>"
				               	              		+Utils.specialCharForXml(al_Tmp2.get(j)==null?
				               	              		"":al_Tmp2.get(j).toString().trim())+"</cell>");
							}
							strXML.append("</row>");
					}
					i++;
				}
		 		while (itS.hasNext()) {
					al_Tmp3 = (ArrayList) itS.next();
					if (al_Tmp3 != null) {
							strXML.append("<row id=\""+String.valueOf(i)+"\">");
							strXML.append("<cell>1</cell>");
							for (int j = 0; j < al_Tmp3.size(); j++) {
								strXML.append("<cell>"
				               	              		+Utils.specialCharForXml(al_Tmp3.get(j)==null?
				               	              		"":al_Tmp3.get(j).toString().trim())+"</cell>");
							}
							strXML.append("</row>");
					}
					i++;
				}
				strXML.append("</rows>");
			 	strXML.append("</metadata>");
			 	strXML.append("</root>");
			}
		} catch (Exception onfex) {
			// On failure, the SQL and the partial XML are printed, the error is logged, and an
			// EJBException with the handled message is thrown. Nothing partial is returned.
			System.out.println("SaleConSesBean-->selectProductForXML-->strSql="+strSql);
      		System.out.println("SaleConSesBean-->selectProductForXML-->strXML="+strXML);
			String error = codsetf.ExceptionHandle.exceptionHandle(3, onfex
					.getMessage());
			log.writeLog("ERROR", "", "", "SaleConSesBean",
					"selectProductForXML", onfex.getMessage());
				throw new EJBException(error);

		} finally {
			try {
				// If the failure came before the connection was created, the exception raised here
				// is swallowed, so the original EJBException propagates.
				dbManipulation.disConnect();
			} catch (Exception ex) {
			}
		}
		return strXML;


	}

}
