package instock;

import codsetf.CodSetSesFBean;
import common.utils.Thumbnail;
import common.utils.Utils;
import enterbean.EntSys;

import enterepknl.CdsSesEJBBean;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;

import manufacture.ManuSesBean;

public class InstockBean {
	private static final String String = null ;
	OptSesEJBBean optSesEJB = null;
	ModSesBean modSes = null;
	UsrPrmSesEJBBean usrPrmSesEJB = null;
	CdsSesEJBBean cdsSesEJB = null;
	ManuSesBean manuSes = null;
	CodSetSesFBean codSetSesF = null;

	public StringBuffer getOneInstockBySale(String tenantID, String modNum,
			String mununum, String usr_id, String seqnos, StringBuffer strXMLCell) {
		StringBuffer strXML = new StringBuffer("");
		Vector vc = null, vcd = null;
		HashMap hm = null;
		String[] colnum_sql = null;
		String root = "";
		String syspath = "";
		try {
			syspath = optSesEJB.getOptVal(tenantID, "DOCINFFILSYSDFTPTH");
			modNum = Utils.nullToDefault(modNum, "T0125_edit");
			tenantID = Utils.getTenantID(tenantID);
			mununum = Utils.nullToSpace(mununum);
			seqnos = Utils.nullToSpace(seqnos);
			String amtflag = usrPrmSesEJB.getOneModprm(usr_id, "T0125", "c_amt");
			amtflag = Utils.nullToSpace(amtflag);

			usr_id = Utils.nullToSpace(usr_id);

			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			String[] nums = null;
			String num = "";
			if (mununum.indexOf(",") != -1) {
				nums = mununum.split(",");
				num = nums[0];
			} else {
				num = mununum;
			}
			vc = manuSes.getOneManufactureh(tenantID, num);
			String clsnum = vc.get(47).toString().trim();
			clsnum = Utils.nullToSpace(clsnum);
			String showclsnum = optSesEJB.getOptVal(tenantID,
					"CATEGORYGROUPFLAG");
			showclsnum = Utils.nullToDefault(showclsnum, "N");

			if (showclsnum.equals("Y")) {
				root = clsnum;
			}
			List clsnum_list = modSes.getclsList(tenantID);
			if (vc != null) {
				strXML.append("<metadata category=\"form\">");
				strXML.append("<item name=\"manunum\">" + mununum + "</item>");// 采购单号
				strXML.append("<item name=\"contractnum\">" + getInstockContractnums(tenantID,"",mununum) + "</item>");// 关联合同/项目号
				strXML.append("<item name=\"splnum\">"
						+ vc.get(3).toString().trim() + "</item>");// 供应商编号
				strXML.append("<item name=\"splnam\">"
						+ Utils.specialCharForXml(vc.get(23).toString().trim())
						+ "</item>");// 供应商名称
				strXML.append("<item name=\"cursys\" value=\""
						+ vc.get(37).toString().trim() + "\" selected=\"selected\"></item>");// 用于显示本位币和汇率
				strXML.append("<item name=\"CurSys_ExRate\" force=\"true\" value=\""
						+ vc.get(38).toString().trim() + "\" selected=\"selected\"></item>");
				strXML.append("<item name=\"hc_exrate\">"
						+ vc.get(38).toString().trim() + "</item>");

				strXML.append("<item name=\"compnum\">"
						+ Utils.specialCharForXml(vc.get(26) == null ? "" : vc
								.get(26).toString().trim()) + "</item>");// 公司编号
				strXML.append("<item name=\"compnam\">"
						+ Utils.specialCharForXml(vc.get(53) == null ? "" : vc
								.get(53).toString().trim()) + "</item>");// 公司名称

				strXML.append("<item name=\"hc_amt\">"
						+ Utils.specialCharForXml(vc.get(12) == null ? "" : vc
								.get(12).toString().trim()) + "</item>");// 单据总金额
				strXML.append("<item name=\"hc_rmbamt\">"
						+ Utils.specialCharForXml(vc.get(39) == null ? "" : vc
								.get(39).toString().trim()) + "</item>");// 单据本位币总金额

				strXML.append("<item name=\"remark\">"
						+ Utils.specialCharForXml(vc.get(14) == null ? "" : vc
								.get(14).toString().trim()) + "</item>");// 备注

				strXML.append("<item name=\"paymentdate\">"
						+ Utils.specialCharForXml(vc.get(46) == null ? "" : vc
								.get(46).toString().trim()) + "</item>");// 付款日

				if (clsnum_list != null && clsnum_list.size() > 0) {
					for (int i = 0; i < clsnum_list.size(); i += 3) {
						if ((clsnum_list.get(i).toString().trim()).equals(clsnum)) {// 类别
							strXML.append("<item name=\"clsnum\" selected=\"selected\" value=\""
									+ Utils.replaceCharForXml(clsnum_list.get(i).toString().trim())
									+ "\" >"
									+ Utils.specialCharForXml(clsnum_list.get(i + 1).toString().trim())
									+ " </item>");
						} else {
							strXML.append("<item name=\"clsnum\"  value=\""
									+ Utils.replaceCharForXml(clsnum_list.get(i).toString().trim())
									+ "\" >"
									+ Utils.specialCharForXml(clsnum_list.get(i + 1).toString().trim())
									+ " </item>");
						}
					}
				}
				strXML.append("</metadata>");

				// 计量单位
				Vector jbdw = new Vector(cdsSesEJB.cdsDtlGetLst(tenantID, "0022"));

				// 包装单位
				Vector bzdw = new Vector(cdsSesEJB.cdsDtlGetLst(tenantID, "0074"));

				strXML.append("<metadata category=\"grid\">");
				// 得到模块的所有列
				ArrayList arraylist = modSes.getColPrpViaModNum(tenantID,
						modNum, "c_qryord", "",
						" and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ",
						root);

				String c_colnum = "", c_coldftnam = "", c_colcurnam = "", c_dsplbl = "", c_inputtyp = "", c_datatyp = "", c_editflg = "", c_length = "";
				String c_colenam = "";
				int filename_num = 0;
				int goonum_num = 0;
				int pic_num = 0;
				int picmark_num = 0;
				int picmarkc_num = 0;
				int personpic1_num = 0;
				int personpic2_num = 0;
				// 得到usr_id用户的语言选择，根据语言选择对相应字段进行语言替换
				String language = "";
				language = optSesEJB.getOptUsrSet(tenantID, usr_id,
						"LANGUAGEFLG");
				language = Utils.nullToDefault(language, "zh-cn");

				colnum_sql = new String[arraylist.size() + 1];
				strXML.append("<rows name=\"grid1\">");
				strXML.append("<head>");
				if (language.equals("zh-cn")) {
					strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
					strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
					strXML.append("<column type=\"ro\" id=\"c_orseqno\" align=\"center\" hideFlag=\"true\" width=\"35\">原始序号</column>");
				} else {
					strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">Serial number</column>");
					strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
					strXML.append("<column type=\"ro\" id=\"c_orseqno\" align=\"center\" hideFlag=\"true\" width=\"35\">The original serial number</column>");
				}
				// 显示列
				for (int i = 0; i < arraylist.size(); i++) {
					c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(12).toString()
									.trim();// 列号
					c_coldftnam = ((ArrayList) arraylist.get(i)).get(1) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(1).toString()
									.trim();// 默认列名
					c_colcurnam = ((ArrayList) arraylist.get(i)).get(2) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(2).toString()
									.trim();// 当前列名
					c_colenam = ((ArrayList) arraylist.get(i)).get(21) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(21).toString()
									.trim();// 英文名称
					c_dsplbl = ((ArrayList) arraylist.get(i)).get(3) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(3).toString()
									.trim();// 是否显示
					c_inputtyp = ((ArrayList) arraylist.get(i)).get(15) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(15).toString()
									.trim();// 显示类型
					c_datatyp = ((ArrayList) arraylist.get(i)).get(16) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(16).toString()
									.trim();// 数据类型
					c_editflg = ((ArrayList) arraylist.get(i)).get(17) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(17).toString()
									.trim();// 是否可以编辑
					c_length = ((ArrayList) arraylist.get(i)).get(18) == null ? "120"
							: ((ArrayList) arraylist.get(i)).get(18).toString()
									.trim();// 列宽
					if (c_length.equals("")) {
						c_length = "120"; // 如果数据库中没有，则默认为120PX
					}

					if (c_colnum.equals("c_goonam")) {// 产品名称,c_goonam非真实字段
						colnum_sql[i] = "c_gooname";
					} else if (c_colnum.equals("c_goonum")) {
						goonum_num = i;
						colnum_sql[i] = c_colnum;
					} else {
						colnum_sql[i] = c_colnum;
					}

					if (c_dsplbl.equals("Y")) {
						c_dsplbl = "false";
					} else {
						c_dsplbl = "true";
					}

					if (!amtflag.equals("T")) {
						if (c_colnum.equals("c_otherprice")
								|| c_colnum.equals("c_amt")) {// 无金额权限时隐藏金额类字段
							c_dsplbl = "true";
						}
					}

					// 对数据显示类型做处理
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
					} else {
						c_inputtyp = "ro";
					}

					// 得到用户的语言选择项，如果是ENGLISH则把原来的c_colcurnam替换成c_colenam
					if (language.equals("en-us") && !c_colenam.equals("")) {
						c_colcurnam = c_colenam;
					}

					// 对数据显示显示做处理
					if (c_datatyp.equals("N")) {
						c_datatyp = "int";
					} else {
						c_datatyp = "str";
					}
					if (c_colnum.equals("c_otherunit")
							|| c_colnum.equals("c_unit")) {

						strXML.append("<column id=\"" + c_colnum
								+ "\" hideFlag=\"" + c_dsplbl + "\" type=\""
								+ c_inputtyp + "\" sort=\"na\" width=\""
								+ c_length + "\">"
								+ Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam
										: c_colcurnam));
						if (jbdw.size() > 0) {
							for (int j = 0; j < jbdw.size(); j += 4) {
								strXML.append("<option value=\""
										+ Utils.replaceCharForXml(((String) jbdw.get(j + 1)).trim())
										+ "\">"
										+ Utils.specialCharForXml(((String) jbdw.get(j + 1)).trim())
										+ "</option>");
							}
						}
						strXML.append("</column>");
					} else if (c_colnum.equals("c_pcs")) {
						strXML.append("<column id=\""
								+ c_colnum
								+ "\" hideFlag=\""
								+ c_dsplbl
								+ "\" type=\"uint\" sort=\""
								+ c_datatyp
								+ "\" width=\""
								+ c_length
								+ "\">"
								+ Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam
										: c_colcurnam) + "</column>");
					} else if (c_colnum.equals("c_clsnam")) {
						strXML.append("<column id=\""
								+ c_colnum
								+ "\"  hideFlag=\""
								+ c_dsplbl
								+ "\" type=\"slink\" sort=\""
								+ c_datatyp
								+ "\" width=\""
								+ c_length
								+ "\">"
								+ Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam
										: c_colcurnam) + "</column>");
					} else if (c_colnum.equals("c_packunit")) {
						strXML.append("<column id=\"" + c_colnum
								+ "\"  hideFlag=\"" + c_dsplbl + "\" type=\""
								+ c_inputtyp + "\" sort=\"na\" width=\""
								+ c_length + "\">"
								+ Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam
										: c_colcurnam));

						if (bzdw.size() > 0) {
							for (int k = 0; k < bzdw.size(); k += 4) {
								strXML.append("<option value=\""
										+ Utils.replaceCharForXml(((String) bzdw.get(k + 1)).trim())
										+ "\">"
										+ Utils.specialCharForXml(((String) bzdw.get(k + 1)).trim())
										+ "</option>");
							}
						}
						strXML.append("</column>");
					} else if (c_colnum.equals("c_filename")) {
						filename_num = i;
						strXML.append("<column id=\""
								+ c_colnum
								+ "\" hideFlag=\""
								+ c_dsplbl
								+ "\" type=\"imgbtn\" width=\""
								+ c_length
								+ "\" sort=\"na\">"
								+ Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam
										: c_colcurnam) + "</column>");
					} else if (c_colnum.equals("c_pic")) {
						pic_num = i;
						strXML.append("<column id=\""
								+ c_colnum
								+ "\" hideFlag=\""
								+ c_dsplbl
								+ "\" type=\"img\" width=\""
								+ c_length
								+ "\" sort=\"na\">"
								+ Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam
										: c_colcurnam) + "</column>");
					} else if (c_colnum.equals("c_picmark")
							|| c_colnum.equals("c_picmarkc")
							|| c_colnum.equals("c_personpic1")
							|| c_colnum.equals("c_personpic2")) {
						if (c_colnum.equals("c_picmarkc")) {
							picmarkc_num = i;
						} else if (c_colnum.equals("c_picmark")) {
							picmark_num = i;
						} else if (c_colnum.equals("c_personpic1")) {
							personpic1_num = i;
						} else if (c_colnum.equals("c_personpic2")) {
							personpic2_num = i;
						}
						strXML.append("<column id=\""
								+ c_colnum
								+ "\" hideFlag=\""
								+ c_dsplbl
								+ "\" type=\"img\" width=\""
								+ c_length
								+ "\" sort=\"na\">"
								+ Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam
										: c_colcurnam) + "</column>");
					} else {
						strXML.append("<column id=\"" + c_colnum
								+ "\"  hideFlag=\"" + c_dsplbl + "\" type=\""
								+ c_inputtyp + "\" sort=\"" + c_datatyp
								+ "\" width=\"" + c_length + "\">"
								+ Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam
										: c_colcurnam) + "</column>");
					}
				}

				strXML
						.append("<column id=\"c_manunum\"  hideFlag=\"true\" type=\"ro\" sort=\"na\" width=\"80\">"
								+ Utils.specialCharForXml("采购订单号")
								+ "</column>");
				colnum_sql[colnum_sql.length - 1] = "c_manunum";
				strXML.append("<settings><colwidth>px</colwidth></settings>");
				String hjL = "合计,&nbsp;,&nbsp;,";
				for (int i = 0; i < arraylist.size(); i++) {
					c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(12).toString()
									.trim();// 列号
					if (c_colnum.equals("c_pcs") || c_colnum.equals("c_qty")
							|| c_colnum.equals("c_otherqty")
							|| c_colnum.equals("c_amt")) {
						hjL += "#stat_total,";
					} else {
						hjL += "&nbsp;,";
					}
				}
				hjL = hjL.substring(0, hjL.lastIndexOf(",") - 1);
				strXML.append("<beforeInit><call command=\"attachFooter\"><param>"
						+ Utils.specialCharForXml(hjL) + "</param></call></beforeInit>");
				strXML.append("</head>");

				strXML.append(strXMLCell);
				// 添加多行
				vcd = null;
				String strImg = "", strImg_flag = "";
				if (colnum_sql != null) {
					hm = getOneManufactured(tenantID, mununum, colnum_sql,
							seqnos);

					if (hm != null) {
						vcd = (Vector) hm.get("vct");
					}

					int cnt = Integer.parseInt((String) hm.get("allCount"));
					if (cnt > 0) {
						for (int i = 0; i < vcd.size(); i++) {
							java.util.Date date = new java.util.Date();
							ArrayList al = (ArrayList) vcd.get(i);
							String id = java.lang.String.valueOf(date.getTime() + i);
							strXML.append("<row id=\"" + java.lang.String.valueOf(id)
									+ "\">");
							String pic = al.get(pic_num + 1) == null ? ""
									: al.get(pic_num + 1).toString().trim();
							String goonum = al.get(goonum_num + 1).toString()
									.trim();
							if (pic == null || pic.equals("")) {
								pic = "1";
							}

							String picmark = al.get(picmark_num + 1) == null ? ""
									: al.get(picmark_num + 1).toString().trim();
							String picmarkc = al.get(picmarkc_num + 1) == null ? ""
									: al.get(picmarkc_num + 1).toString()
											.trim();
							String personpic1 = al.get(personpic1_num + 1) == null ? ""
									: al.get(personpic1_num + 1).toString()
											.trim();
							String personpic2 = al.get(personpic2_num + 1) == null ? ""
									: al.get(personpic2_num + 1).toString()
											.trim();
							strXML.append("<userdata name=\"picmark\">"
									+ Utils.specialCharForXml(picmark) + "</userdata>");
							strXML.append("<userdata name=\"picmarkc\">"
									+ Utils.specialCharForXml(picmarkc) + "</userdata>");
							strXML.append("<userdata name=\"personpic1\">"
									+ Utils.specialCharForXml(personpic1) + "</userdata>");
							strXML.append("<userdata name=\"personpic2\">"
									+ Utils.specialCharForXml(personpic2) + "</userdata>");

							String filename = al.get(filename_num + 1) == null ? ""
									: al.get(filename_num + 1).toString().trim();
							strXML.append("<userdata name=\"filename\">"
									+ Utils.specialCharForXml(filename) + "</userdata>");
							strXML
									.append("<userdata name=\"filename_path\">M</userdata>");

							// 首先确定是系统图片还是外部图片
							if (pic.equals("1")) {// 存在系统图片
								// 得到产品图片的名称
								strImg = codSetSesF.getOneGooImg(goonum);
								strImg = (strImg == null ? "" : strImg.trim());
								if (!strImg.equals("")) {
									strImg_flag = "1";
								}
								strXML.append("<userdata name=\"pic\">" + Utils.specialCharForXml(strImg_flag)
										+ "</userdata>");
								strXML
										.append("<userdata name=\"pic_path\">G</userdata>");
							} else {
								strXML.append("<userdata name=\"pic\">" + Utils.specialCharForXml(pic)
										+ "</userdata>");
								strXML
										.append("<userdata name=\"pic_path\">M</userdata>");
							}

							strXML.append("<cell></cell>");
							strXML.append("<cell>0</cell>");
							strXML.append("<cell>" + al.get(0).toString().trim() + "</cell>");

							if (al != null) {
								for (int j = 1; j < al.size(); j++) {

									if (colnum_sql[j - 1].equals("c_clsnam")) { // 类别名称
										strXML.append("<cell>"
												+ Utils.specialCharForXml(al.get(j) == null ? ""
														: ((al.get(j).toString().trim()) + "^seleCls"))
												+ "</cell>");
									} else if (colnum_sql[j - 1]
											.equals("c_clsnam")) {
										strXML.append("<cell>"
												+ Utils.specialCharForXml(al.get(j) == null ? ""
														: ((al.get(j).toString().trim()) + "^seleCls"))
												+ "</cell>");
									} else if (colnum_sql[j - 1]
											.equals("c_shipdate")
											|| "c_leavedate".equals(colnum_sql[j - 1])
											|| colnum_sql[j - 1]
													.trim()
													.equals(
															"( select c_leavedate from tbt_manufactureh where c_manunum = '"
																	+ mununum
																	+ "') as c_leavedate")) {
										String temp = al.get(j) == null ? ""
												: al.get(j).toString().trim();

										if (temp.equals("1900-01-01 00:00:00.0")) {
											temp = "";
										}
										strXML
												.append("<cell>"
														+ Utils.emptyStrReturn10LengthTimestamp(temp)
														+ "</cell>");
									} else if (colnum_sql[j - 1]
											.equals("c_filename")) {
										strXML
												.append("<cell>"
														+ Utils.specialCharForXml("../image/edit.gif^相关文档^^^openFilenameUpd(\""
																+ java.lang.String
																		.valueOf((date
																				.getTime() + i))
																+ "\")")
														+ "</cell>");
									} else if (colnum_sql[j - 1].equals("c_pic")) {
										String img = "../images/none_image.gif";
										if (!pic.trim().equals("")) {
											if (pic.equals("1")) { // 系统图片
												if (!strImg.equals("")) {// 该产品第一张图片是系统图片

													String imgpathsign = codSetSesF
															.getGooimgPathSign(goonum);
													imgpathsign = (imgpathsign == null ? ""
															: imgpathsign.trim());

													String path = "";
													String ext = "";
													String destFilename = "";
													String[] strA = strImg
															.split(";");
													ext = strA[0].substring(strA[0]
															.lastIndexOf(".") + 1,
															strA[0].length());
													ext = Utils.nullToSpace(ext)
															.toLowerCase();
													if (ext
															.equalsIgnoreCase("jpg")
															|| ext
																	.equalsIgnoreCase("gif")
															|| ext
																	.equalsIgnoreCase("bmp")
															|| ext
																	.equalsIgnoreCase("png")) {
														if (imgpathsign
																.equals("D")) {// 存储在文件系统
															destFilename = strA[0]
																	.substring(
																			0,
																			strA[0]
																					.lastIndexOf("."))
																	+ "_"
																	+ ext
																	+ ".jpg";
															path = syspath
																	+ "/goocodimg/"
																	+ goonum + "/";
															File srcFile = new File(
																	path
																			+ strA[0]);
															if (srcFile.exists()) {
																File destFile = new File(
																		path
																				+ destFilename);
																if (!destFile
																		.exists()) {// 目标文件不存在,自动生成
																	try {
																		Thumbnail thum = new Thumbnail(
																				path,
																				strA[0]);
																		destFilename = thum
																				.resizeFix(
																						94,
																						94);
																	} catch (Exception e) {
																		System.out
																				.println("InstockBean-->getOneInstockBySale-->产品 "
																						+ goonum
																						+ " 转换缩略图"
																						+ destFilename
																						+ "出错!");
																	}
																}
															}
															img = "/enterdoc/goocodimg/"
																	+ goonum
																	+ "/"
																	+ destFilename;
														} else {
															destFilename = strImg
																	.substring(
																			0,
																			strImg
																					.lastIndexOf("."))
																	+ "_"
																	+ ext
																	+ ".jpg";
															path = EntSys
																	.getJbossPath()
																	+ "EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
															File srcFile = new File(
																	path + strImg);
															if (srcFile.exists()) {
																File destFile = new File(
																		path
																				+ destFilename);
																if (!destFile
																		.exists()) {// 目标文件不存在,自动生成
																	try {
																		Thumbnail thum = new Thumbnail(
																				path,
																				strA[0]);
																		destFilename = thum
																				.resizeFix(
																						94,
																						94);
																	} catch (Exception e) {
																		System.out
																				.println("InstockBean-->getOneInstockBySale-->产品 "
																						+ goonum
																						+ " 转换缩略图"
																						+ destFilename
																						+ "出错!");
																	}
																}
															}
															img = "../image/goocodimg/"
																	+ destFilename;
														}
													} else {
														img = "../image/other.gif";
													}
												}

											} else {
												String path = "";
												String ext = "";
												String destFilename = "";
												String[] strA = pic.split(";");
												ext = strA[0].substring(strA[0]
														.lastIndexOf(".") + 1,
														strA[0].length());
												ext = Utils.nullToSpace(ext)
														.toLowerCase();
												if (ext.equalsIgnoreCase("jpg")
														|| ext
																.equalsIgnoreCase("gif")
														|| ext
																.equalsIgnoreCase("bmp")
														|| ext
																.equalsIgnoreCase("png")) {

													destFilename = strA[0]
															.substring(
																	0,
																	strA[0]
																			.lastIndexOf("."))
															+ "_" + ext + ".jpg";
													path = syspath + "/Stock/"
															+ mununum + "/" + goonum
															+ "/";
													File srcFile = new File(path
															+ strA[0]);
													File destFile = new File(
															path + destFilename);
													String stockBase = syspath + "/Stock/";
													if (isWithin(stockBase, srcFile)
															&& isWithin(stockBase, destFile)
															&& srcFile.exists()) {
														if (!destFile.exists()) {// 目标文件不存在,自动生成
															try {
																Thumbnail thum = new Thumbnail(
																		path, strA[0]);
																destFilename = thum
																		.resizeFix(
																				94,
																				94);
															} catch (Exception e) {
																System.out
																		.println("InstockBean-->getOneInstockBySale-->产品 "
																				+ goonum
																				+ " 转换缩略图"
																				+ destFilename
																				+ "出错!");
															}
														}
													}
													img = "/enterdoc/Stock/"
															+ mununum + "/" + goonum
															+ "/" + destFilename;
												} else {
													img = "../image/other.gif";
												}

											}
										}
										strXML
												.append("<cell>"
														+ Utils.specialCharForXml(img
																+ "^查看/修改图片^^^imgedit(\""
																+ java.lang.String.valueOf(id)
																+ "\")")
														+ "</cell>");
									} else {
										strXML.append("<cell>" + Utils.specialCharForXml(al.get(j) == null ? ""
												: al.get(j).toString().trim())
												+ "</cell>");
									}
								}
							}
							strXML.append("</row>");
						}
					}
				}
				strXML.append("</rows>");
				strXML.append("</metadata>");
			}
			strXML.append("</root>");
			return strXML;
		} catch (Exception ex) {
			ex.printStackTrace();
			throw new EJBException(ex.getMessage());
		}
	}

	private static boolean isWithin(String base, File file) {
		try {
			String basePath = new File(base).getCanonicalPath();
			String filePath = file.getCanonicalPath();
			return filePath.equals(basePath)
					|| filePath.startsWith(basePath.endsWith(File.separator) ? basePath
							: basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

}
