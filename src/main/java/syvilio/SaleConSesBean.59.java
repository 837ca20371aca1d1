package syvilio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Thumbnail;
import common.utils.Utils;
import enterbean.EntSys;
import enterepknl.OptSesEJBBean;

import java.io.File;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;

import javax.ejb.EJBException;

public class SaleConSesBean {

	static Logger log=new Logger();
	OptSesEJBBean optSesEJB = null;
	
	String EntsoftPath="";
	
	/**
	 * 创建销售合同时，获取相关产品bom数据
	 * @return StringBuffer 返回产品bom结构
	 */
    public StringBuffer getByProductBomForXML(String goonum, String modNum,
            String tenantID, String seqno) {
        return getByProductBomForXML(goonum, modNum, tenantID, seqno, "");
    }

	/**
	 * 根据选中产品的货号生成xml节点
	 * 
	 * @param tenantID
	 *            租户编码
	 * @param splnum
	 *            供应商编码
	 * @param gesnum
	 *            代理商编码
	 * @param goonums
	 *            货号列表
	 * @return 产品信息xml
	 */
	public StringBuffer getInfoForXMLByGoonums(String tenantID, String splnum,
			String gesnum, String goonums) {
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		StringBuffer strXML = new StringBuffer("");
		String strSql = "";

		String precision = ""; // 精确到小数点后?位
		
		String strGoonum = "";// 货号
		
		String A0309_CUST_OPENVALUES = "";// 商品档案对外显示项目的扩展属性
		String A0309_CUST_OPENVALUES_sql = "";
		
		try {
			
			Timestamp oprTim = new Timestamp(System.currentTimeMillis());
			
			dbManipulation = new DBManipulation1("usr", tenantID);

			String strhe = optSesEJB.getOptVal(tenantID,
					"GOODSCOMPOSITOR"); // 产品按“货号/商品名称”排序
			
			precision = optSesEJB.getOptVal(tenantID,
					"ITEMPRICEDECDIGITS"); // 精确到小数点后?位
			
			A0309_CUST_OPENVALUES = optSesEJB.getOptVal(tenantID,
							"A0309_CUST_OPENVALUES");
			
			precision = Utils.nullToDefault(precision, "2");

			/**
			 * 如果查询不到选项，则默认按货号排序
			 */
			int precision1 = Integer.parseInt(precision);
			if (strhe == null) {
				strhe = "C";
			} else {
				strhe = strhe.trim();
			}

			if (goonums == null) {
				goonums = "";
			} else {
				goonums = goonums.trim();
			}
			
			
			if (!(A0309_CUST_OPENVALUES.trim()).equals(""))

			{

				A0309_CUST_OPENVALUES_sql = "gd." + A0309_CUST_OPENVALUES.replaceAll(",",",gd.");

			}
			if (!A0309_CUST_OPENVALUES_sql.equals(""))

			{

				A0309_CUST_OPENVALUES_sql = A0309_CUST_OPENVALUES_sql + ",";

			}
			

			ArrayList list = new ArrayList();
			list.add("c_goonum");
			list.add("c_goonam");
			list.add("c_basunt");
			list.add("c_refsalpri");
			list.add("c_gooimg");
			list.add("c_ex1");
			list.add("c_ex2");
			list.add("c_ex3");
			list.add("c_ex4");
			list.add("c_ex5");
			list.add("c_ex6");
			list.add("c_ex7");
			list.add("c_ex8");
			list.add("c_ex9");
			list.add("c_packmode");
			list.add("c_refpurpri");
			list.add("c_splgoonum");
			list.add("gsd_gesgoonam");
			list.add("gsd_price");
			list.add("gsd_remark");
			list.add("gsd_packmode");
			list.add("c_ex10");
			list.add("c_perwgh");
			list.add("c_imgpathsign");
			list.add("c_moq");
			list.add("c_20qty");
			list.add("c_40qty");
			list.add("c_40hqty");
			list.add("c_ex11");
			list.add("c_estandard"); // 英文展开规格

			list.add("c_epackmode"); // 英文包装方式

			list.add("c_pervol"); // 体积

			list.add("c_goodes"); // 描述

			list.add("c_egoodes"); // 英文描述

			list.add("c_packqty"); // 包装数量

			list.add("c_ex12");
			list.add("c_ex13");
			list.add("c_splnum"); // 供应商主键

			list.add("c_splnam"); // 供应商名称

			String[] str = null;

			if (!(A0309_CUST_OPENVALUES.equals(""))) {

				str = A0309_CUST_OPENVALUES.split(",");

			} else {
				str = new String[0];
			}
			if (!A0309_CUST_OPENVALUES.trim().equals("")) {
				for (int e = 0; e < str.length; e++) {

					list.add(str[e]);

				}
			}
			

			list.add("c_othunt");
			
			// 供应商产品包装方式、英文包装方式、长、宽、高、净重、毛重、包装规格
			list.add("sd_packmode");
			list.add("sd_epackmode");
			list.add("sd_length");
			list.add("sd_width");
			list.add("sd_height");
			list.add("sd_netweight");
			list.add("sd_grossweight");
			list.add("sd_packsize");
			
			// 代理商产品长、宽、高、净重、毛重、包装规格
			list.add("gsd_length");
			list.add("gsd_width");
			list.add("gsd_height");
			list.add("gsd_netweight");
			list.add("gsd_grossweight");
			list.add("gsd_packsize");
			
			list.add("c_clsnam"); //类别名称
			list.add("c_clsnum"); //类别主键
			
			if (!goonums.equals("")) {
				strGoonum = " and gd.c_goonum in ("+goonums+") ";
			}

			strSql = "select distinct gd.c_goonum,gd.c_goonam,gd.c_basunt,gd.c_refsalpri,"
					+ "gd.c_gooimg,gd.c_ex1,gd.c_ex2,gd.c_ex3,gd.c_ex4,gd.c_ex5,gd.c_ex6,gd.c_ex7,"
					+ "gd.c_ex8,gd.c_ex9,gd.c_packmode,"
					// 供应商产品价格
					+ "if(isnull(sd.c_usefullife,'3000-01-01')>='"
					+ oprTim
					+ "' and isnull(sd.c_splcod,'')!='') then (if (isnull(sd.c_price,'')='' or "
					+ "isnull(sd.c_price,'')=0) then gd.c_refpurpri else sd.c_price endif) "
					+ "else gd.c_refpurpri endif,gd.c_splgoonum,"
					// 代理商产品名称
					+ "if(isnull(gsd.c_usefullife,'3000-01-01')>='"
					+ oprTim
					+ "' and isnull(gsd.c_gesnum,'') != '' ) "
					+ "then (if(isnull(gsd.c_gesgoonam,'') != '') then gsd.c_gesgoonam else gd.c_ex2 endif) else gd.c_ex2 endif,"
					// 代理商产品报价
					+ "if(isnull(gsd.c_usefullife,'3000-01-01')>='"
					+ oprTim
					+ "' and isnull(gsd.c_gesnum,'') != '' ) then (if(isnull(gsd.c_price,'')='' or isnull(gsd.c_price,'')=0) "
					+ "then gd.c_refsalpri else gsd.c_price endif) else gd.c_refsalpri endif,"
					// 代理商产品备注
					+ "if(isnull(gsd.c_usefullife,'3000-01-01')>='"
					+ oprTim
					+ "' and isnull(gsd.c_gesnum,'') != '' ) then (if(isnull(gsd.c_remark,'')!='')then "
					+ "gsd.c_remark else gd.c_ex20 endif) else gd.c_ex20 endif,"
					// 代理商产品包装方式
					+ "if(isnull(gsd.c_usefullife,'3000-01-01')>='"
					+ oprTim
					+ "' and isnull(gsd.c_gesnum,'') != '' ) then (if(isnull(gsd.c_packmode,'')!='') then "
					+ "gsd.c_packmode else gd.c_packmode endif) else gd.c_packmode endif,"
					+ "gd.c_ex10,gd.c_perwgh,gd.c_imgpathsign,gd.c_moq,"
					+ "gd.c_20qty,gd.c_40qty,gd.c_40hqty,gd.c_ex11,gd.c_estandard,"
					+ "gd.c_epackmode,gd.c_pervol,gd.c_goodes,gd.c_egoodes,gd.c_packqty," +
							"gd.c_ex12,gd.c_ex13,gd.c_splnum,gd.c_splnam," + A0309_CUST_OPENVALUES_sql +
							"gd.c_othunt,"
					// 供应商产品包装方式
					+ "if(isnull(sd.c_usefullife,'3000-01-01')>='"
					+ oprTim
					+ "' and isnull(sd.c_splcod,'')!='') then (if (isnull(sd.c_packmode,'')='') then "
					+ "gd.c_packmode else sd.c_packmode endif) else gd.c_packmode endif,"
					// 供应商产品英文包装方式
					+ "if(isnull(sd.c_usefullife,'3000-01-01')>='"
					+ oprTim
					+ "' and isnull(sd.c_splcod,'')!='') then (if (isnull(sd.c_epackmode,'')='') then "
					+ "gd.c_epackmode else sd.c_epackmode endif) else gd.c_epackmode endif,"
					// 长
					+ "if(isnull(sd.c_usefullife,'3000-01-01')>='"
					+ oprTim
					+ "' and isnull(sd.c_splcod,'')!='') then (if (isnull(sd.c_length,'')='' or "
					+ "isnull(sd.c_length,'')=0) then gd.c_ex7 else sd.c_length endif) else gd.c_ex7 endif,"
					// 宽
					+ "if(isnull(sd.c_usefullife,'3000-01-01')>='"
					+ oprTim
					+ "' and isnull(sd.c_splcod,'')!='') then (if (isnull(sd.c_width,'')='' or "
					+ "isnull(sd.c_width,'')=0) then gd.c_ex8 else sd.c_width endif) else gd.c_ex8 endif,"
					// 高
					+ "if(isnull(sd.c_usefullife,'3000-01-01')>='"
					+ oprTim
					+ "' and isnull(sd.c_splcod,'')!='') then (if (isnull(sd.c_height,'')='' or "
					+ "isnull(sd.c_height,'')=0) then gd.c_ex9 else sd.c_height endif) else gd.c_ex9 endif,"
					// 净重
					+ "if(isnull(sd.c_usefullife,'3000-01-01')>='"
					+ oprTim
					+ "' and isnull(sd.c_splcod,'')!='') then (if (isnull(sd.c_netweight,'')='' or "
					+ "isnull(sd.c_netweight,'')=0) then gd.c_perwgh else sd.c_netweight endif) else gd.c_perwgh endif,"
					// 毛重
					+ "if(isnull(sd.c_usefullife,'3000-01-01')>='"
					+ oprTim
					+ "' and isnull(sd.c_splcod,'')!='') then (if (isnull(sd.c_grossweight,'')='' or "
					+ "isnull(sd.c_grossweight,'')=0) then gd.c_ex10 else sd.c_grossweight endif) else gd.c_ex10 endif,"
					// 包装规格
					+ "if(isnull(sd.c_usefullife,'3000-01-01')>='"
					+ oprTim
					+ "' and isnull(sd.c_splcod,'')!='') then (if (isnull(sd.c_packsize,'')='' or "
					+ "isnull(sd.c_packsize,'')=0) then gd.c_ex5 else sd.c_packsize endif) else gd.c_ex5 endif,"
					// 代理商长
					+ "if(isnull(gsd.c_usefullife,'3000-01-01')>='"
					+ oprTim
					+ "' and isnull(gsd.c_gesnum,'') != '' ) then "
					+ "(if(isnull(gsd.c_length,'')='' or isnull(gsd.c_length,'')=0) then "
					+ "(if(isnull((select sd1.c_length from tba_splgoocod as sd1 where sd1.c_goonum = gd.c_goonum and sd1.c_splcod = gd.c_splnum and sd1.c_splgoonum = gd.c_splgoonum),'')='') then gd.c_ex7 else (select sd1.c_length from tba_splgoocod as sd1 where sd1.c_goonum = gd.c_goonum and sd1.c_splcod = gd.c_splnum and sd1.c_splgoonum = gd.c_splgoonum) endif) "
					+ "else gsd.c_length endif) "
					+ "else gd.c_ex7 endif,"
					// 代理商宽
					+ "if(isnull(gsd.c_usefullife,'3000-01-01')>='"
					+ oprTim
					+ "' and isnull(gsd.c_gesnum,'') != '' ) then "
					+ "(if(isnull(gsd.c_width,'')='' or isnull(gsd.c_width,'')=0) then "
					+ "(if(isnull((select sd1.c_width from tba_splgoocod as sd1 where sd1.c_goonum = gd.c_goonum and sd1.c_splcod = gd.c_splnum and sd1.c_splgoonum = gd.c_splgoonum),'')='') then gd.c_ex8 else (select sd1.c_width from tba_splgoocod as sd1 where sd1.c_goonum = gd.c_goonum and sd1.c_splcod = gd.c_splnum and sd1.c_splgoonum = gd.c_splgoonum) endif) "
					+ "else gsd.c_width endif) "
					+ "else gd.c_ex8 endif,"
					// 代理商高
					+ "if(isnull(gsd.c_usefullife,'3000-01-01')>='"
					+ oprTim
					+ "' and isnull(gsd.c_gesnum,'') != '' ) then "
					+ "(if(isnull(gsd.c_height,'')='' or isnull(gsd.c_height,'')=0) then "
					+ "(if(isnull((select sd1.c_height from tba_splgoocod as sd1 where sd1.c_goonum = gd.c_goonum and sd1.c_splcod = gd.c_splnum and sd1.c_splgoonum = gd.c_splgoonum),'')='') then gd.c_ex9 else (select sd1.c_height from tba_splgoocod as sd1 where sd1.c_goonum = gd.c_goonum and sd1.c_splcod = gd.c_splnum and sd1.c_splgoonum = gd.c_splgoonum) endif) "
					+ "else gsd.c_height endif) "
					+ "else gd.c_ex9 endif,"
					// 代理商净重
					+ "if(isnull(gsd.c_usefullife,'3000-01-01')>='"
					+ oprTim
					+ "' and isnull(gsd.c_gesnum,'') != '' ) then "
					+ "(if(isnull(gsd.c_netweight,'')='' or isnull(gsd.c_netweight,'')=0) then "
					+ "(if(isnull((select sd1.c_netweight from tba_splgoocod as sd1 where sd1.c_goonum = gd.c_goonum and sd1.c_splcod = gd.c_splnum and sd1.c_splgoonum = gd.c_splgoonum),'')='') then gd.c_ex10 else (select sd1.c_netweight from tba_splgoocod as sd1 where sd1.c_goonum = gd.c_goonum and sd1.c_splcod = gd.c_splnum and sd1.c_splgoonum = gd.c_splgoonum) endif) "
					+ "else gsd.c_netweight endif) "
					+ "else gd.c_ex10 endif,"
					// 代理商毛重
					+ "if(isnull(gsd.c_usefullife,'3000-01-01')>='"
					+ oprTim
					+ "' and isnull(gsd.c_gesnum,'') != '' ) then "
					+ "(if(isnull(gsd.c_grossweight,'')='' or isnull(gsd.c_grossweight,'')=0) then "
					+ "(if(isnull((select sd1.c_grossweight from tba_splgoocod as sd1 where sd1.c_goonum = gd.c_goonum and sd1.c_splcod = gd.c_splnum and sd1.c_splgoonum = gd.c_splgoonum),'')='') then gd.c_perwgh else (select sd1.c_grossweight from tba_splgoocod as sd1 where sd1.c_goonum = gd.c_goonum and sd1.c_splcod = gd.c_splnum and sd1.c_splgoonum = gd.c_splgoonum) endif) "
					+ "else gsd.c_grossweight endif) else gd.c_perwgh endif,"

					// 代理商包装规格
					+ "if(isnull(gsd.c_usefullife,'3000-01-01')>='"
					+ oprTim
					+ "' and isnull(gsd.c_gesnum,'') != '' ) then "
					+ "(if(isnull(gsd.c_packsize,'')='' or isnull(gsd.c_packsize,'')=0) then "
					+ "(if(isnull((select sd1.c_packsize from tba_splgoocod as sd1 where sd1.c_goonum = gd.c_goonum and sd1.c_splcod = gd.c_splnum and sd1.c_splgoonum = gd.c_splgoonum),'')='') then gd.c_ex5 else (select sd1.c_packsize from tba_splgoocod as sd1 where sd1.c_goonum = gd.c_goonum and sd1.c_splcod = gd.c_splnum and sd1.c_splgoonum = gd.c_splgoonum) endif) "
					+ "else gsd.c_packsize endif) "
					+ "else gd.c_ex5 endif,gs.c_clsnam,gd.c_clsnum " 
					+ " from DBA.tba_goocod as gd,DBA.tba_goocls as gs,"
					+ "DBA.tba_splgoocod as sd,tba_gesgoocod as gsd"
					+ " where gd.c_goonum*=sd.c_goonum and sd.c_splcod='"
					+ splnum
					+ "' and gd.c_goonum*=gsd.c_goonum and gd.c_clsnum=gs.c_clsnum and gsd.c_gesnum = '" + gesnum + "' "
					+ strGoonum;

			if ("C".equals(strhe)) {

				strSql = strSql + " order by gd.c_goonum";
			} else if ("N".equals(strhe)) {
				strSql = strSql + " order by gd.c_goonam";
			} 
			
			if("".equals(A0309_CUST_OPENVALUES))
			{

			 al_Tmp = dbManipulation.execSQL(strSql, 56);

			}

			else

			{

			 al_Tmp = dbManipulation.execSQL(strSql,
								56 + (str.length));

			}
			

			Iterator it = al_Tmp.iterator();

			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			
			strXML.append("<setting>");
			
			strXML.append("<item name=\"A0309_CUST_OPENVALUES\">"+A0309_CUST_OPENVALUES+"</item>");
			
			strXML.append("</setting>");
			
			strXML.append("<metadata>");
			while (it.hasNext()) {

				al_Tmp2 = (ArrayList) it.next();
				if (al_Tmp2 != null) {
					for (int k = 0; k < (al_Tmp2.size()); k++) {
						if ((list.get(k).toString().equals("c_refsalpri") || list
								.get(k).toString().equals("c_ex6")
								|| list.get(k).toString().equals("c_refpurpri") || list
								.get(k).toString().equals("gsd_price"))) {

							// 格式化单价
							String price = Utils
									.specialChar(al_Tmp2.get(k) == null ? "0"
											: al_Tmp2.get(k).toString().trim());
							if (price.equals("")
									|| price.equals("OE-8")) {
								price = "0";
							}
							BigDecimal bigsplprice = new BigDecimal(price); // 转化为BigDecimal
							bigsplprice = bigsplprice.setScale(precision1,
									BigDecimal.ROUND_HALF_DOWN); // 设置精度

							strXML
									.append("<item id=\""
											+ list.get(k).toString() + "\">"
											+ String.valueOf(bigsplprice)
											+ "</item>");
						} else {
							if (list.get(k).toString().equals("c_gooimg")) {// 图片列

								String imgpathsign = al_Tmp2.get(23) == null ? ""
										: al_Tmp2.get(23).toString().trim();

								String gooimg = al_Tmp2.get(4) == null ? ""
										: al_Tmp2.get(4).toString().trim(); // 商品图片

								String goonum = al_Tmp2.get(0) == null ? ""
										: al_Tmp2.get(0).toString()
												.trim(); // 货号

								String img = "";

								if (!gooimg.equals("")) {

									// *************获取文件后缀名开始***************************************

									if (imgpathsign == null) {
										imgpathsign = "";
									} else {
										imgpathsign = imgpathsign.trim();
									}

									String path = "";

									String ext = "";

									String destFilename = "";

									Thumbnail thum = null;

									String[] strA = gooimg.split(";");
									ext = strA[0].substring(strA[0]
											.lastIndexOf(".") + 1, strA[0]
											.length());
									if (ext == null) {
										ext = "";
									} else {
										ext = ext.trim();
									}
									ext = ext.toLowerCase();
									if (ext.equalsIgnoreCase("jpg")
											|| ext.equalsIgnoreCase("gif")
											|| ext.equalsIgnoreCase("png")
											|| ext.equalsIgnoreCase("bmp")) {

										

										// 判断在那个路径
										if (imgpathsign.equals("D")) {
											
											destFilename = strA[0].substring(0,
													strA[0].lastIndexOf("."))
													+ "_" + ext + ".jpg";
											path = EntsoftPath
													+ "Entsoft/enterdoc.war/goocodimg/" + goonum + "/";

											File srcFile = new File(path
													+ strA[0]);

											if (srcFile.exists()) {
												//判断缩略图是否存在，否则生成新缩略图
												File destFile = new File(path
														+ destFilename);

												if (!destFile.exists()) {

													thum = new Thumbnail(path,
															strA[0]);

													destFilename = thum
															.resizeFix(94, 94);
												}

												img = "/enterdoc/goocodimg/" + goonum
														+ "/" + destFilename;

											}
										} else {// 数据库中存的路径
											destFilename = gooimg.substring(0,
													gooimg.lastIndexOf("."))
													+ "_" + ext + ".jpg";
											path = EntSys.getJbossPath()
													+ "EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";

											File srcFile = new File(path
													+ gooimg);

											if (srcFile.exists()) {
												//判断缩略图是否存在，否则生成新缩略图
												File destFile = new File(path
														+ destFilename);

												if (!destFile.exists()) {

													thum = new Thumbnail(path,
															gooimg);

													destFilename = thum
															.resizeFix(94, 94);

												}

											}
											img = "../image/goocodimg/"
													+ destFilename;
										}

										strXML
												.append("<item id=\""
														+ list.get(k).toString()
														+ "\">"
														+ Utils
																.specialCharForXml(img
																		+ "^查看图片"
																		+ "^^^selImg(\""
																		+ goonum
																		+ "\")")
														+ "</item>");

									} else {
										img = "../image/other.gif";

										strXML
												.append("<item id=\""
														+ list.get(k).toString()
														+ "\">"
														+ Utils
																.specialCharForXml(img
																		+ "^查看图片"
																		+ "^^^selImg(\""
																		+ goonum
																		+ "\")")
														+ "</item>");

									}

									// *************获取文件后缀名结束***************************************

								} else {
									strXML
											.append("<item id=\""
													+ list.get(k).toString()
													+ "\">../image/noimages-sm.gif^查看图片</item>");
								}
							} else {
								strXML.append("<item id=\""
										+ list.get(k).toString()
										+ "\">"
										+ Utils
												.specialCharForXml(al_Tmp2
														.get(k) == null ? ""
														: al_Tmp2.get(k)
																.toString()
																.trim())
										+ "</item>");
							}
						}
					}
				}
			}
			strXML.append("</metadata>");
			strXML.append("</root>");

			return strXML;
		} catch (Exception onfex) {
			
			System.out.println("SaleConSesBean-->getPrtGooGodSelForXMLByGoonums-->strSql="+strSql);
			System.out.println("SaleConSesBean-->getPrtGooGodSelForXMLByGoonums-->strXML="+strXML);
			String s = codsetf.ExceptionHandle.exceptionHandle(3, onfex.getMessage());
					log
							.writeLog("ERROR", "", "", "SaleConSesBean",
									"getPrtGooGodSelForXMLByGoonums", onfex
											.getMessage());
			throw new EJBException(s);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {

			}
		}

	}
	
}
