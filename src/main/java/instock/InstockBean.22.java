package instock;

import codsetf.CodSetSesFBean;
import common.log.Logger;
import common.utils.Thumbnail;
import common.utils.Utils;
import enterbean.EntSys;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.Vector;

public class InstockBean {

	private static final String String = null;
	
	OptSesEJBBean optSesEJB = null;

	ModSesBean modSes = null;

	UsrPrmSesEJBBean usrPrmSesEJB = null;
	
	CodSetSesFBean codSetSesF = null;
	
	static Logger log = new Logger();
	
	public StringBuffer getManuTomakemanufactureGoodsForXML(String tenantID, String user_id,
			String strwhere, String colid, String strorder, int pageCount, int pageIndex){
		
		String salesfollowbillfalg;
		String interClose;
		String sysflag;
		
		StringBuffer strXML = new StringBuffer("");
		StringBuffer strXMLTMP= new StringBuffer("");
		tenantID = Utils.getTenantID(tenantID);
		user_id = Utils.nullToSpace(user_id);
		colid = Utils.nullToSpace(colid);
		strorder = Utils.nullToSpace(strorder);
		strwhere = Utils.nullToSpace(strwhere);	
		HashMap hm = null;
		String[] colnum_sql= null;
		String optValue;
		String optValue2;
		int pic_num=0;
		int goonum_num = 0;
		int mannum_num = 0;
		String syspath="";
		
		try{
			//首选项销售订单随从单据
			salesfollowbillfalg = this.optSesEJB.getOptVal(tenantID,"SALESFOLLOWBILL");
			salesfollowbillfalg = Utils.nullToDefault(salesfollowbillfalg,"N");
			optValue = salesfollowbillfalg;
			//首选项接口关闭
			interClose = this.optSesEJB.getOptVal(tenantID,"INTERFACECLOSED");// 取得编码首选项的数据接口是否关闭
			interClose = Utils.nullToDefault(interClose,"N");
			//判断是否有系统管理员权限
			sysflag = "N";
			Vector vt = (Vector) this.usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"systemadmin",new Character('U'));
			if(vt.contains(user_id)){
				sysflag = "Y";
			}
			String flag = "N";
			Vector v = (Vector)this.usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"splcontroller",new Character('U'));
			if(v.contains(user_id)) flag="Y";

			String optValue4 = this.optSesEJB.getOptUsrSet(tenantID,user_id,"ROWPERPAG");
			optValue2 = Utils.nullToDefault(optValue4,"5;10;20;50;100");
			
			new StringTokenizer(optValue2,";");
			//权限修改
			
			String addflag = this.usrPrmSesEJB.getOneModprm(user_id,"T0125","c_add");				
			//金额权限
			String amtflag = this.usrPrmSesEJB.getOneModprm(user_id,"T0115","c_amt");	
			amtflag = Utils.nullToSpace(amtflag);
			// Only columns whose open flag is 'Y' or '1' and whose display label is 'Y' come back.
			// Their order sets both the grid column order and the colnum_sql order.
			ArrayList arraylist = this.modSes.getColPrpViaModNum(tenantID,"T0125_daiinstock","c_qryord","", " and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') and isnull(c_dsplbl,'')='Y' ");

			// 字段名称
			String c_colnum = "";
			String c_coldftnam = "";
			String c_colcurnam = "";
			String c_dsplbl = "";
			String c_inputtyp = "";
			String c_datatyp = "";
			String c_editflg = "";
			String c_length = "";
			String c_colenam = "";
			
			
			String language;
			language = this.optSesEJB.getOptUsrSet(tenantID,user_id,"LANGUAGEFLG");// 得到语言种类
			language = Utils.nullToDefault(language,"zh-cn");
	
			// 循环产生的XML
			colnum_sql = new String[arraylist.size()];
			// Each metadata row is read by fixed position: 12 is the column id, 1 the default
			// name, 2 the current name, 21 the English name, 3 the display flag, 15 the input
			// type, 16 the data type, 17 the edit flag and 18 the width.
			for (int i = 0; i < arraylist.size(); i++) {
				c_colnum = ((ArrayList)arraylist.get(i)).get(12) == null ? "" : ((ArrayList)arraylist.get(i)).get(12).toString().trim();
				c_coldftnam = ((ArrayList)arraylist.get(i)).get(1) == null ? "" : ((ArrayList)arraylist.get(i)).get(1).toString().trim();
				c_colcurnam = ((ArrayList)arraylist.get(i)).get(2) == null ? "" : ((ArrayList)arraylist.get(i)).get(2).toString().trim();
				c_colenam = ((ArrayList)arraylist.get(i)).get(21) == null ? "" : ((ArrayList)arraylist.get(i)).get(21).toString().trim();
				c_dsplbl = ((ArrayList)arraylist.get(i)).get(3) == null ? "" : ((ArrayList)arraylist.get(i)).get(3).toString().trim();
				c_inputtyp = ((ArrayList)arraylist.get(i)).get(15) == null ? "" : ((ArrayList)arraylist.get(i)).get(15).toString().trim();
				c_datatyp = ((ArrayList)arraylist.get(i)).get(16) == null ? "" : ((ArrayList)arraylist.get(i)).get(16).toString().trim();
				c_editflg = ((ArrayList)arraylist.get(i)).get(17) == null ? "" : ((ArrayList)arraylist.get(i)).get(17).toString().trim();
				// A null or blank width becomes 120, and "0" becomes "*".
				c_length = ((ArrayList)arraylist.get(i)).get(18) == null ? "120" : ((ArrayList)arraylist.get(i)).get(18).toString().trim();
				
				if(c_length.equals("")) c_length = "120";
				if(c_length.equals("0")) c_length = "*";
				// goonum_num and mannum_num stay 0 when no c_goonum or c_manunum column is
				// configured, so the first data field is read for them instead.
				if(c_colnum.equals("c_goonum")){
					goonum_num = i;
					colnum_sql[i] = c_colnum;
				}else{
					colnum_sql[i] = c_colnum;
				}
				
				

				// The stored flag means "show" while the grid attribute means "hide", so the value
				// is inverted.
				if (c_dsplbl.equals("Y")) {
					c_dsplbl = "false";
				} else {
					c_dsplbl = "true";
				}
				//金额列
				if (!amtflag.equals("T") && c_colnum.equals("c_amt")){
					c_dsplbl = "true";
				}
				
				
				// A column that is not editable is always "ro", whatever its input type.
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
				// The English caption replaces the current name only for en-us and only when it is
				// not blank.
				if(language.equals("en-us") && !c_colenam.equals("")){
					c_colcurnam = c_colenam;
				}
				if (c_datatyp.equals("C")) {
					c_datatyp = "str";
				} else if (c_datatyp.equals("N")) {
					c_datatyp = "int";
				} else {
					c_datatyp = "str";
				}
			
				// The c_manunum and c_pic columns get fixed grid types, so their edit flag and
				// input type are ignored.
				if (c_colnum.equals("c_manunum")){
					mannum_num = i;
					strXMLTMP.append("<column id=\"" + c_colnum + "\" hideFlag=\"" + c_dsplbl + "\" type=\"oWin\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">" +
						Utils.specialCharForXml((c_colcurnam.equals("")) ? c_coldftnam : c_colcurnam) +"</column>");
				}else if (c_colnum.equals("c_pic")){	
					strXMLTMP.append("<column id=\"" + c_colnum + "\" hideFlag=\"" + c_dsplbl + "\" type=\"img\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">" +
						Utils.specialCharForXml((c_colcurnam.equals("")) ? c_coldftnam : c_colcurnam) +"</column>");
					pic_num = i;
				}else{				
					strXMLTMP.append("<column id=\"" + c_colnum + "\" hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp + "\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">" +
						Utils.specialCharForXml((c_colcurnam.equals("")) ? c_coldftnam : c_colcurnam) +"</column>");
				}
			}
			// The hidden c_seqno column always comes after all configured columns.
			strXMLTMP.append("<column id=\"c_seqno\" hideFlag=\"true\" type=\"ro\" sort=\"str\" width=\"10\"></column>");

			//得到登陆用户的信息
			HashMap UsrMsg = usrPrmSesEJB.getUsrinfByusrid(tenantID,user_id);
			String stfcod="";
			stfcod = (String)UsrMsg.get("c_stf_id");
			hm = getStockorderUninstockGoods(tenantID,stfcod, colid, strorder, colnum_sql, pageCount , pageIndex , strwhere, language);
			
			//得到查询的结果集
			int cnt= 0;
			// If hm is null or allCount is not numeric, this throws. The catch then returns the
			// unclosed XML built so far.
			cnt = Integer.parseInt((String)hm.get("allCount"));
			//数据集的总数
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"page\">");
			if(language.equals("en-us")){
				strXML.append("<item name=\"title\">For the purchase order</item>");
			}else{
				strXML.append("<item name=\"title\">待入库的采购订单</item>");
			}
			strXML.append("</metadata>");
			strXML.append("<setting>");
			strXML.append("<item name=\"pageCount\">" + pageCount + "</item>");
		
			
			strXML.append("<item name=\"salesfollowbillfalg\">" + optValue + "</item>");
			
	
			strXML.append("<item name=\"pageCountList\">" + optValue2 + "</item>");
			strXML.append("<item name=\"allCount\">" + cnt + "</item>");
			strXML.append("<item name=\"interClose\">" + interClose + "</item>");
			strXML.append("<item name=\"sysflag\">" + sysflag + "</item>");
			strXML.append("</setting>");
			strXML.append("<metadata category=\"form\">");
			strXML.append("</metadata>");
			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\"grid1\">");
				strXML.append("<head>");
				if(language.equals("en-us")){
					// The checkbox column comes first, so every row starts with the extra
					// "<cell>0</cell>". Data field j therefore lands in grid column j+1.
					strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"50\">Choose</column>");
				}else{
					strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"50\">选择</column>");
				}
				strXML.append(strXMLTMP);
			strXML.append("<settings><colwidth>px</colwidth></settings>");
   			strXML.append("</head>");	
			//根据查询结果组成XML datas
   			Vector vcd = null;
   			String pic = "";
   			String strImg = "";
   			String strImg_flag = "";
			if (hm != null) {
				vcd = (Vector) hm.get("vct");
			}				
			if(vcd != null) {			
				for (int i = 0; i < vcd.size(); i++) {
					ArrayList al = (ArrayList) vcd.get(i);
					if (al != null) {
						// The row id counts across pages from a 1-based pageIndex. For example,
						// page 3 with 20 rows per page gives 41 for the first row.
						int   id = (pageIndex - 1) * pageCount + (i+1);
						strXML.append("<row id=\"" + id + "\">");					
							
						//对列表中图片的处理
								
							String goonum = ((ArrayList)al).get(goonum_num).toString().trim();
							String mannum = ((ArrayList)al).get(mannum_num).toString().trim();
							// A pic value of "1" means the image comes from the goods code set
							// (pic_path G). Any other value is itself the stored file name list
							// (pic_path M).
							pic = ((ArrayList)al).get(pic_num)==null ? "":((ArrayList)al).get(pic_num).toString().trim();
							if(pic.equals("1")){
								syspath = this.optSesEJB.getOptVal(tenantID,"DOCINFFILSYSDFTPTH"); //系统文件路径					
								strImg = this.codSetSesF.getOneGooImg(goonum);
								if(strImg == null){ strImg = "";
								}else{ strImg = strImg.trim(); }
								if(!strImg.equals("")) strImg_flag="1";
								strXML.append("<userdata name=\"pic\">"+Utils.specialCharForXml(strImg_flag)+"</userdata>");
								strXML.append("<userdata name=\"pic_path\">G</userdata>");
							}else{
								strXML.append("<userdata name=\"pic\">"+Utils.specialCharForXml(pic)+"</userdata>");
								strXML.append("<userdata name=\"pic_path\">M</userdata>");
							}
			
							strXML.append("<cell>0</cell>");
							
							
							for (int j = 0; j < al.size(); j++){
							
								// Data rows can hold more fields than configured columns. Fields
								// beyond colnum_sql are written as plain cells. The manufacture
								// number becomes a detail link only for splcontroller members or
								// users whose add permission is "T".
								if (j < colnum_sql.length && colnum_sql[j].equals("c_manunum") && (flag.trim().equals("Y") || (addflag.trim().equals("T"))) ) {
									strXML.append("<cell>"+Utils.specialCharForXml((al.get(j)==null)?"":al.get(j).toString().trim()
											+"^opendetail(\""+al.get(j).toString().trim()+"\")")+"</cell>");
								} else if(j < colnum_sql.length && colnum_sql[j].equals("c_pic")){
									// The placeholder image stays when pic is blank or when the
									// goods code set returns no image.
									String img = "../images/none_image.gif";
									String destFilename = "";
									String path = "";
									if(!pic.trim().equals("")){
										if(pic.equals("1")){
											if(!strImg.equals("")){
												
												String imgpathsign = this.codSetSesF.getGooimgPathSign(goonum);
												if(imgpathsign == null){imgpathsign="";
												}else{imgpathsign = imgpathsign.trim();}
												String ext = "";
												// Several file names may be separated by ';'. Only
												// the first decides the extension and the thumbnail.
												String[] strA = strImg.split(";");
												ext = strA[0].substring(strA[0].lastIndexOf(".")+1,strA[0].length());
												ext = Utils.nullToSpace(ext).toLowerCase();
												if(ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("bmp") || ext.equalsIgnoreCase("png")){
													// Path sign "D" reads files under the document file
													// system path. Any other sign reads from the
													// deployed web application's image folder.
													if(imgpathsign.equals("D")){
														// The thumbnail name keeps the old extension in the
														// name. For example, "a.png" gives "a_png.jpg".
														destFilename = strA[0].substring(0,strA[0].lastIndexOf(".")) + "_" + ext + ".jpg";
														path = syspath + "/goocodimg/" + goonum + "/";
														File srcFile = new File(path + strA[0]);
														//如果不存在,只使用源文件
														if(srcFile.exists()){
															File destFile = new File(path + destFilename);
															//如果目标文件不存在，创建目标文件
															if(!destFile.exists()) {
																try{
																	Thumbnail thum = new Thumbnail(path,strA[0]);
																	destFilename = thum.resizeFix(94,94);
																}catch(Exception e){
																	 System.out.println("InstockBean-->getManuTomakemanufactureGoodsForXML-->产品 "+goonum+" 转换缩略图"+destFilename+"出错!");
																}
															}
														}
														img = "/enterdoc/goocodimg/"+goonum+"/" + destFilename;
													}else{
														destFilename = strImg.substring(0,strImg.lastIndexOf(".")) + "_" + ext + ".jpg";
														path = EntSys.getJbossPath() + "EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
														File srcFile = new File(path + strImg);
														//如果不存在,只使用源文件
														if(srcFile.exists()){
															File destFile = new File(path + destFilename);
															//如果目标文件不存在，创建目标文件
															if(!destFile.exists()) {
																try{
																	Thumbnail thum = new Thumbnail(path,strA[0]);
																	destFilename = thum.resizeFix(94,94);
																}catch(Exception e){
																	 System.out.println("InstockBean-->getManuTomakemanufactureGoodsForXML-->产品 "+goonum+" 转换缩略图"+destFilename+"出错!");
																}
															}
														}
														img = "../image/goocodimg/" + destFilename;
													}
												}else{
													img = "../image/other.gif";
												}
											}
										}else{								
											String ext = "";
											String[] strA = pic.split(";");
											ext = strA[0].substring(strA[0].lastIndexOf(".")+1,strA[0].length());
											ext = Utils.nullToSpace(ext).toLowerCase();
											if(ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("bmp") || ext.equalsIgnoreCase("png")){
												destFilename = strA[0].substring(0,strA[0].lastIndexOf(".")) + "_" + ext + ".jpg";
												path = syspath + "/Stock/" + mannum + "/" + goonum + "/";
												File srcFile = new File(path + strA[0]);
												//如果不存在,只使用源文件
												if(srcFile.exists()){
													File destFile = new File(path + destFilename);
													//如果目标文件不存在，创建目标文件
													if(!destFile.exists()) {
														try{
															Thumbnail thum = new Thumbnail(path,strA[0]);
															destFilename = thum.resizeFix(94,94);
														}catch(Exception e){
															 System.out.println("InstockBean-->getManuTomakemanufactureGoodsForXML-->产品 "+goonum+" 转换缩略图"+destFilename+"出错!");
														}
													}
												}
												img = "/enterdoc/Stock/"+mannum+"/"+goonum+"/" + destFilename;
											}else{
												img = "../image/other.gif";
											}
										}
									}
									// The cell value is "image^caption^^^handler", with '^'
									// separating the fields. The handler gets the row number
									// within this page (i+1), not the row id.
									strXML.append("<cell>"+Utils.specialCharForXml(img + "^查看/修改图片^^^imgedit(\"" +(i+1) + "\")") + "</cell>");
								} else {
									strXML.append("<cell>"+Utils.specialCharForXml((al.get(j)==null)?"":al.get(j).toString().trim())+"</cell>");								
								}
							}
						strXML.append("</row>");
					}
				}
			}
			strXML.append("</rows>");
			strXML.append("</metadata>");
			strXML.append("</root>");
			
			return strXML;
		}catch(Exception e){
			 System.out.println("ERROR-->InstockBean-->getManuTomakemanufactureGoodsForXML:"+strXML);
			 log.writeLog("ERROR","","","InstockBean","getManuTomakemanufactureGoodsForXML",e.getMessage());
		}
		return strXML;
	}
	





}
