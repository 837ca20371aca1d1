package syvilio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Thumbnail;
import common.utils.Utils;
import enterbean.EntSys;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;

import java.io.File;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.ejb.EJBException;

public class SaleConSesBean {

    static Logger log = new Logger();
    OptSesEJBBean optSesEJB = null;
    ModSesBean modSes = null;
    String EntsoftPath = ""; // ENTERPRISE整体系统用路径
   
    //打印销售确认用
    public StringBuffer getPrtGesGooGodSelForXML(String tenantID, String gesnum,
	    String priceflag,String serach) {

	DBManipulation1 dbManipulation = null;
	ArrayList al_Tmp = new ArrayList();
	ArrayList al_Tmp2 = new ArrayList();
	StringBuffer strXML = new StringBuffer("");
	String strSql = "";
	String precision="";
	String length = "0";
	String height = "0";
	String width = "0";

	try {
	    if ((tenantID == null) || (tenantID.trim().equals(""))) {
		tenantID = "DBA";
	    } else {
		tenantID = tenantID.trim();
	    }

	    Timestamp oprTim = new Timestamp(System.currentTimeMillis());
	    dbManipulation = new DBManipulation1("usr", tenantID);

		String strhe = optSesEJB.getOptVal(tenantID, "GOODSCOMPOSITOR");
		precision = optSesEJB.getOptVal(tenantID, "ITEMPRICEDECDIGITS");
		precision=Utils.nullToDefault(precision,"2");
		int precision1=Integer.parseInt(precision);

		if (strhe == null) {
		strhe = "C";
		} else {
		strhe = strhe.trim();
		}

		if (priceflag == null) {
		priceflag = "O";
		} else {
		priceflag = priceflag.trim();
		}

		// 查询商品编号,商品名称，英文编号,英文名称，英文包装形式,基本单位,
		// 英文规格,英文长,英文宽,英文高,英文毛重,英文净重，包装数量,
		// 产品照片,参考进价，公司英文备注1,公司英文备注2,供应商货号,备注，供应商英文编号,供应商英文名称，内盒，外箱单位

    strSql = "select gsd.c_goonum,gd.c_goonam,gsd.c_gesgoonum,"
                + "gsd.c_gesgoonam,if(isnull(gsd.c_epackmode,'')='') then gd.c_epackmode else gsd.c_epackmode endif,"
                + "gd.c_basunt,if(isnull(gsd.c_standard,'')='') then gd.c_estandard else gsd.c_standard endif,"
                + "if(isnull(gsd.c_length,0)=0) then gd.c_ex7 else gsd.c_length endif,if(isnull(gsd.c_width,0)=0) then gd.c_ex8 else gsd.c_width endif,"
                + "if(isnull(gsd.c_height,0)=0) then gd.c_ex9 else gsd.c_height endif,"
                + "if(isnull(gsd.c_grossweight,0)=0) then gd.c_ex10 else gsd.c_grossweight endif,"
                + "if(isnull(gsd.c_netweight,0)=0) then gd.c_perwgh else gsd.c_netweight endif,"
                + "if(isnull(gsd.c_packsize,0)=0) then gd.c_ex5 else gsd.c_packsize endif,"
                + "if(isnull(gsd.c_gooimg,'')='') then gd.c_gooimg else gsd.c_gooimg endif,"
                + "gd.c_ex1,gd.c_ex2,gd.c_ex4,gd.c_refpurpri,"
                + "if(isnull(gsd.c_usefullife,'3000-01-01')>='"
                + oprTim
                + "') then gsd.c_price else 0 endif,"
                + "gd.c_splgoonum,gsd.c_remark,"
                + "gd.c_splnum,gd.c_splnam,gd.c_packqty,gd.c_othunt,"
                + "if(isnull(gsd.c_ex31,'')='') then gd.c_ex31 else gsd.c_ex31 endif,"
                + "if(isnull(gsd.c_ex32,'')='') then gd.c_ex32 else gsd.c_ex32 endif,"
                + "if(isnull(gsd.c_ex33,'')='') then gd.c_ex33 else gsd.c_ex33 endif,"
                + "if(isnull(gsd.c_ex34,'')='') then gd.c_ex34 else gsd.c_ex34 endif,"
                + "if(isnull(gsd.c_ex35,'')='') then gd.c_ex35 else gsd.c_ex35 endif,"
                + "if(isnull(gsd.c_ex36,'')='') then gd.c_ex36 else gsd.c_ex36 endif,"
                + "if(isnull(gsd.c_ex37,'')='') then gd.c_ex37 else gsd.c_ex37 endif,"
                + "if(isnull(gsd.c_ex38,'')='') then gd.c_ex38 else gsd.c_ex38 endif,"
                + "if(isnull(gsd.c_ex39,'')='') then gd.c_ex39 else gsd.c_ex39 endif,"
                + "if(isnull(gsd.c_ex40,'')='') then gd.c_ex40 else gsd.c_ex40 endif,"

                + "gd.c_imgpathsign,"
                + "if(isnull(gsd.c_ex41,'')='') then gd.c_ex41 else gsd.c_ex41 endif,"
                + "if(isnull(gsd.c_ex42,'')='') then gd.c_ex42 else gsd.c_ex42 endif,"
                + "if(isnull(gsd.c_ex43,'')='') then gd.c_ex43 else gsd.c_ex43 endif,"
                 + "if(isnull(gsd.c_ex44,'')='') then gd.c_ex44 else gsd.c_ex44 endif,"
                 + "if(isnull(gsd.c_ex45,'')='') then gd.c_ex45 else gsd.c_ex45 endif,"
                 + "if(isnull(gsd.c_ex46,'')='') then gd.c_ex46 else gsd.c_ex46 endif,"
                + "if(isnull(gsd.c_ex47,'')='') then gd.c_ex47 else gsd.c_ex47 endif,"
                 + "if(isnull(gsd.c_ex48,'')='') then gd.c_ex48 else gsd.c_ex48 endif,"
                 + "if(isnull(gsd.c_ex49,'')='') then gd.c_ex49 else gsd.c_ex49 endif,"
                 + "if(isnull(gsd.c_ex50,'')='') then gd.c_ex50 else gsd.c_ex50 endif,"

                + "if(isnull(gsd.c_ex51,'')='') then gd.c_ex51 else gsd.c_ex51 endif,"
                 + "if(isnull(gsd.c_ex52,'')='') then gd.c_ex52 else gsd.c_ex52 endif,"
                 + "if(isnull(gsd.c_ex53,'')='') then gd.c_ex53 else gsd.c_ex53 endif,"
                 + "if(isnull(gsd.c_ex54,'')='') then gd.c_ex55 else gsd.c_ex54 endif,"
                + "if(isnull(gsd.c_ex55,'')='') then gd.c_ex55 else gsd.c_ex55 endif,"

                + "if(isnull(gsd.c_ex56,'')='') then gd.c_ex56 else gsd.c_ex56 endif,"
                 + "if(isnull(gsd.c_ex57,'')='') then gd.c_ex57 else gsd.c_ex57 endif,"
                 + "if(isnull(gsd.c_ex58,'')='') then gd.c_ex58 else gsd.c_ex58 endif,"

                + "if(isnull(gsd.c_ex59,'')='') then gd.c_ex59 else gsd.c_ex59 endif,"
                + "if(isnull(gsd.c_ex60,'')='') then gd.c_ex50 else gsd.c_ex60 endif,"
                 + "if(isnull(gsd.c_ex61,'')='') then gd.c_ex61 else gsd.c_ex61 endif,"

                + "if(isnull(gsd.c_ex62,'')='') then gd.c_ex62 else gsd.c_ex62 endif,"
                 + "if(isnull(gsd.c_ex63,'')='') then gd.c_ex63 else gsd.c_ex63 endif,"

                 + "if(isnull(gsd.c_ex64,'')='') then gd.c_ex66 else gsd.c_ex64 endif,"
                + "if(isnull(gsd.c_ex65,'')='') then gd.c_ex66 else gsd.c_ex65 endif,"
                 + "if(isnull(gsd.c_ex66,'')='') then gd.c_ex66 else gsd.c_ex66 endif,"
                 + "if(isnull(gsd.c_ex67,'')='') then gd.c_ex67 else gsd.c_ex67 endif,"
                + "if(isnull(gsd.c_ex68,'')='') then gd.c_ex68 else gsd.c_ex68 endif,"

                 + "if(isnull(gsd.c_ex69,'')='') then gd.c_ex69 else gsd.c_ex69 endif,"
                 + "if(isnull(gsd.c_ex70,'')='') then gd.c_ex60 else gsd.c_ex70 endif,"
                 + "if(isnull(gsd.c_ex71,'')='') then gd.c_ex71 else gsd.c_ex71 endif,"
                 + "if(isnull(gsd.c_ex72,'')='') then gd.c_ex72 else gsd.c_ex72 endif,"
                + "if(isnull(gsd.c_ex73,'')='') then gd.c_ex73 else gsd.c_ex73 endif,"

                 + "if(isnull(gsd.c_ex74,'')='') then gd.c_ex77 else gsd.c_ex74 endif,"
                 + "if(isnull(gsd.c_ex75,'')='') then gd.c_ex77 else gsd.c_ex75 endif,"
                 + "if(isnull(gsd.c_ex76,'')='') then gd.c_ex76 else gsd.c_ex76 endif,"
                + "if(isnull(gsd.c_ex77,'')='') then gd.c_ex77 else gsd.c_ex77 endif,"
                + "if(isnull(gsd.c_ex78,'')='') then gd.c_ex78 else gsd.c_ex78 endif,"

                 + "if(isnull(gsd.c_ex79,'')='') then gd.c_ex79 else gsd.c_ex79 endif,"
                + "if(isnull(gsd.c_ex80,'')='') then gd.c_ex70 else gsd.c_ex80 endif,"
                + "if(isnull(gsd.c_ex81,'')='') then gd.c_ex81 else gsd.c_ex81 endif,"

                + "if(isnull(gsd.c_ex82,'')='') then gd.c_ex82 else gsd.c_ex82 endif,"
                 + "if(isnull(gsd.c_ex83,'')='') then gd.c_ex83 else gsd.c_ex83 endif,"

                  + "if(isnull(gsd.c_ex84,'')='') then gd.c_ex88 else gsd.c_ex84 endif,"
                + "if(isnull(gsd.c_ex85,'')='') then gd.c_ex88 else gsd.c_ex85 endif,"
                + "if(isnull(gsd.c_ex86,'')='') then gd.c_ex86 else gsd.c_ex86 endif,"
                 + "if(isnull(gsd.c_ex87,'')='') then gd.c_ex87 else gsd.c_ex87 endif,"
                + "if(isnull(gsd.c_ex88,'')='') then gd.c_ex88 else gsd.c_ex88 endif,"

                 + "if(isnull(gsd.c_ex89,'')='') then gd.c_ex89 else gsd.c_ex89 endif,"
                 + "if(isnull(gsd.c_ex90,'')='') then gd.c_ex80 else gsd.c_ex90 endif,"
               + "if(isnull(gsd.c_gooimg,'')='') then 'G' else 'Ges' endif ,gd.c_clsnum,(select c_clsnam from tba_goocls where c_clsnum = gd.c_clsnum),"
            + "if(isnull(gsd.c_costeprice,'')='') then gd.c_refpurpri else gsd.c_costeprice endif"
            + ",gd.c_personalVlaue,gd.c_goodes from tba_goocod as gd right join tba_gesgoocod as gsd"
			+ " on gd.c_goonum=gsd.c_goonum where gsd.c_gesnum='"
			+ (gesnum == null ? null : gesnum.replace("'", "''")) + "'";

	if (!"".equals(serach)&&serach!=null) {
		String serachSql = serach.replace("'", "''");
		strSql += "\tand (gsd.c_goonum like '%" + serachSql + "%' or gsd.c_gesgoonum like '%" + serachSql + "%' or gd.c_splgoonum like '%" + serachSql + "%')";
	    }

		if ("C".equals(strhe)) {
			strSql = strSql + " order by gd.c_goonum";

		} else if ("N".equals(strhe)) {
			strSql = strSql + " order by gd.c_goonam";
		}

		// 第二个参数为查询结果的列数
		al_Tmp = dbManipulation.execSQL(strSql,92);

		Iterator it = al_Tmp.iterator();

		// 以下组合XML字符串
		strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		strXML.append("<root>");
		    strXML.append("<metadata category=\"grid\">");
		        strXML.append("<rows name=\"grid1\">");
		            strXML.append("<head>");
				String str_val[] = { "c_goonum", "c_goonam","c_gesgoonum",
						"c_gesgoonam", "c_packmode", "c_basunt", "c_standard",
						"c_length", "c_width", "c_height", "c_grossweight",
						"c_netweight", "c_packsize", "c_gooimg", "c_ex1",
						"c_ex2", "c_ex4", "c_refpurpri", "c_refsalpri",
						"c_splgoonum", "c_remark", "c_splnum", "c_splnam",
						"c_packqty", "c_othunt","c_ex31","c_ex32","c_ex33","c_ex34","c_ex35","c_ex36","c_ex37","c_ex38","c_ex39","c_ex40",
						"c_imgpathsign","c_ex41","c_ex42","c_ex43","c_ex44","c_ex45","c_ex46",
						"c_ex47","c_ex48","c_ex49","c_ex50","c_ex51","c_ex52","c_ex53","c_ex54","c_ex55","c_ex56",
						"c_ex57","c_ex58","c_ex59","c_ex60","c_ex61","c_ex62","c_ex63","c_ex64","c_ex65","c_ex66",
						"c_ex66","c_ex68","c_ex69","c_ex70","c_ex71","c_ex72","c_ex73","c_ex74","c_ex75","c_ex76",
						"c_ex77","c_ex78","c_ex79","c_ex80","c_ex81","c_ex82","c_ex83","c_ex84","c_ex85","c_ex86",
						"c_ex87","c_ex88","c_ex89","c_ex90","pic_path","c_clsnum","c_clsnam","c_costeprice"
						,"c_personalVlaue","c_goodes","c_pervol"};
				String str_name[] = { "产品代码","产品名称","客户方货号","客户方名称（英文）","英文包装方式","基本单位",
						"规格（英文）","长","宽","高","毛重","净重","包装数量","","","","","参考进价","参考售价",
						"","备注","供应商代码","供应商名称","内盒数量","计价单位",
						"","","","","","","","","","","",
						"","","","","","","","","","","","","","","","","","","","","","","","","",
						"","","","","","","","","","","","","","","","","","","","","","","","","",
						"图片位置","类别代码","类别名称","","个性化属性","中文描述","每箱体积"
				};
				String hide = "true";
				strXML
				.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
				for (int j = 0; j < str_val.length; j++) {
					    hide = "true";
					    //需要显示的字段添加到这里
					    if (str_val[j].equals("c_goonum")||
							str_val[j].equals("c_goonam")||
							str_val[j].equals("c_gesgoonum")||
							str_val[j].equals("c_gesgoonam")||
							str_val[j].equals("c_packmode")||
							str_val[j].equals("c_basunt")||
                            str_val[j].equals("c_standard")||
							str_val[j].equals("c_length")||
							str_val[j].equals("c_width")||
							str_val[j].equals("c_height")||
							str_val[j].equals("c_grossweight")||
							str_val[j].equals("c_netweight")||
							str_val[j].equals("c_packsize")){

							hide = "false";

                    	}

					    if (priceflag.equals("O")&&(str_val[j].equals("c_refsalpri")||
                                        			str_val[j].equals("c_remark"))) {
                            hide = "false";
                    	}
					    if (priceflag.equals("I")&&(str_val[j].equals("c_refpurpri"))) {
                            hide = "false";
                    	}
                            strXML
							.append("<column id=\"" + str_val[j]+ "\" hideFlag=\""
									+ hide
									+ "\" type=\"ro\" sort=\"str\">"
									+ str_name[j] + "</column>");
				}
					strXML.append("<settings>"
							+ "<colwidth>px</colwidth>"
							+ "</settings>");
				strXML.append("</head>");
				//添加获取每箱体积的小数保留的位数
				HashMap hmm = new HashMap();
				hmm = modSes
						.getCustomFormulasByModnum(tenantID, "A0309_edit");

				String decimalplaces = (String) hmm.get("hc_pervol");
				decimalplaces=Utils.nullToDefault(decimalplaces,"2");

				int pervolKeepdecimal =Integer.parseInt(decimalplaces);
				  while (it.hasNext()) {
					    al_Tmp2 = (ArrayList) it.next();
					    if (al_Tmp2 != null) {
							strXML.append("<row id=\""
									+ Utils
											.specialCharForXml(al_Tmp2.get(0) == null ? ""
													: al_Tmp2.get(0).toString()
															.trim()) + "\">");
							strXML.append("<cell>" + "0" + "</cell>");
							for (int k = 0; k < al_Tmp2.size(); k++) {
									if ((str_val[k].equals("c_refsalpri"))
											|| (str_val[k].equals("c_refpurpri"))) {
										String price =
											Utils.specialChar(al_Tmp2.get(k) == null ? "0"
												: al_Tmp2.get(k).toString()
														.trim());
										if (price.equals("") || price.equals("OE-8")) {
											price = "0";
										}
										// 设定价格的小数位进行显示
										BigDecimal bigsplprice = new BigDecimal(price);
										bigsplprice = bigsplprice.setScale(precision1, 5);
										strXML.append("<cell>"
												+ bigsplprice + "</cell>");
									} else if (str_val[k].equals("c_gooimg")) {
										String imgpathsign=al_Tmp2.get(35) == null ? ""
												: al_Tmp2.get(35).toString()
														.trim();
										String gooimg=al_Tmp2.get(13) == null ? ""
												: al_Tmp2.get(13).toString()
														.trim();

										String goonum = al_Tmp2.get(0) == null ? ""
												: al_Tmp2.get(0).toString()
														.trim();
										String pic_path = al_Tmp2.get(86) == null ? ""
												: al_Tmp2.get(86).toString()
														.trim();
										String img = "";
										if (!gooimg.equals("")) {
											if (imgpathsign == null) {
												imgpathsign = "";
											} else {
												imgpathsign = imgpathsign.trim();
											}
											String path = "";
											String ext = "";
											String[] strA = gooimg.split(";");
											ext = strA[0].substring(strA[0]
													.lastIndexOf(".") + 1, strA[0].length());
											if (ext == null) {
												ext = "";
											} else {
												ext = ext.trim();
											}
											ext = ext.toLowerCase();

											if (!ext.equalsIgnoreCase("jpg")
													&& !ext
															.equalsIgnoreCase("gif")
													&& !ext
															.equalsIgnoreCase("png")
													&& !ext
															.equalsIgnoreCase("bmp")) { // 如果不是常用图片文件
												img = "../image/other.gif";
											} else { // 如果是常用图片文件
												String destFilename ="";
												if (pic_path.equals("Ges")) {
													 destFilename = (strA[0]
														.substring(0,strA[0].lastIndexOf(".")))
														+ "_" + ext + ".jpg";
													path = EntsoftPath
														+"Entsoft/enterdoc.war/goocodimg/"
														+ goonum + "/"
														+ gesnum + "/";
													File srcFile = new File(path
														+ strA[0]);

													if (srcFile.exists()) {
														File destFile = new File(
															path
															+ destFilename);
														if (!destFile.exists())// “已存在”就不再生成了
														{
														Thumbnail thum = new Thumbnail(
															path, strA[0]);
														destFilename = thum
															.resizeFix(
															94,
															94);
														}
													}
													img = "/enterdoc/goocodimg/"
									+ goonum + "/" + gesnum
									+ "/" + destFilename;
												} else {
									if (imgpathsign.equals("D")) {
										 destFilename = (strA[0]
											.substring(0,strA[0].lastIndexOf(".")))
											+ "_" + ext + ".jpg";
											path = EntsoftPath
											+"Entsoft/enterdoc.war/goocodimg/"
											+ goonum + "/";
											File srcFile = new File(path
											+ strA[0]);
											 if (srcFile.exists()) {
											File destFile = new File(path
											+ destFilename);
											if (!destFile.exists())
											 // “已存在”就不再生成了
											 {
											Thumbnail thum = new Thumbnail(
											path, strA[0]);
											destFilename = thum
											.resizeFix(
											94,
											94);
											 }
											}img = "/enterdoc/goocodimg/"+ goonum + "/"+ destFilename;
										} else {
										 destFilename = (gooimg
													.substring(0, gooimg.lastIndexOf(".")))
													+ "_" + ext + ".jpg";
											path = EntSys
													.getJbossPath()
													+ "EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
											File srcFile = new File(path
					 								+ gooimg);
											if (srcFile.exists()) {
											 File destFile = new File(path
					 								+ destFilename);
											if (!destFile.exists()) {
											 Thumbnail thum = new Thumbnail(
					 								path, gooimg);
					 						destFilename = thum
					 								.resizeFix(94, 94);
					 					 }
					 						}
											img = "../image/goocodimg/"
													+ destFilename;
										}
													}
											}
											strXML
													.append("<cell>"
															+ img
															+ "^查看图片^^^imgedit(\""
															+ goonum
							 								+ "\")"
															+ "</cell>");
										} else {
											strXML.append("<cell>../image/noimages-sm.gif^查看图片</cell>");
										}
									} else if (str_val[k].equals("c_costeprice")) {

											String val = "";
											val = al_Tmp2.get(k) == null ? ""
													: al_Tmp2.get(k).toString().trim();
											if (val.equals("0E-8")) {
												val = "0";
										 }
											strXML
													.append("<cell>"
															+ Utils
																	.specialCharForXml(val)
															+ "</cell>");
									} else {
											strXML
													.append("<cell>"
															+ Utils
																	.specialCharForXml(al_Tmp2
																				.get(k) == null ? ""
																				: al_Tmp2
																						.get(k)
																						.toString()
																						.trim())
															+ "</cell>");
								}
							}// 体积的临时计算
					length=Utils.specialChar(al_Tmp2.get(7) == null ? "0" : al_Tmp2.get(7).toString().equals("")?"0" : al_Tmp2.get(7).toString().trim());
					width=Utils.specialChar(al_Tmp2.get(8) == null ? "0" : al_Tmp2.get(8).toString().equals("")?"0" : al_Tmp2.get(8).toString().trim());
					height=Utils.specialChar(al_Tmp2.get(9) == null ? "0" : al_Tmp2.get(9).toString().equals("")?"0" : al_Tmp2.get(9).toString().trim());
					BigDecimal length1 = new BigDecimal(length);
					BigDecimal width1 = new BigDecimal(width);
					BigDecimal height1 = new BigDecimal(height);
                    // 在页面缺省为厘米转换为立方米
					BigDecimal cmToM = new BigDecimal("1000000");
					String prev = (length1.multiply(width1.multiply(height1))).divide(cmToM).toString();
					prev=Utils.setScale(prev, pervolKeepdecimal, "A");
					//添加每箱体积临时计算代码，
					strXML.append("<cell>"
							+ prev
							+ "</cell>");
							strXML.append("</row>");
					    }
					  }

		strXML.append("</rows>");
			strXML.append("</metadata>");
			strXML.append("</root>");

	} catch (Exception onfex) {
	    System.out.println("SaleConSesBean-->getPrtGooGodSelForXML-->strSql="+ strSql);
	    System.out.println("SaleConSesBean-->getPrtGooGodSelForXML-->strXML="+ strXML);
	    String error = codsetf.ExceptionHandle.exceptionHandle(3, onfex.getMessage());
	    log.writeLog("ERROR", "", "", "SaleConSesBean", "getPrtGooGodSelForXML",
		    onfex.getMessage());
	    throw new EJBException(error);
	} finally {
	    try {
		dbManipulation.disConnect();
	    } catch (Exception ex) {
	    }
	}

	return strXML;
    }
}
