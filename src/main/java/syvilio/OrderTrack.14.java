package syvilio;

import codsetf.CodSetSesFBean;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import doclib.ExceptionHandle;

import enterbean.EntSys;

import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import belbezo.Cursys;
import belbezo.Hscod;

import java.io.File;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ejb.EJBException;

/**
 * Builds the order-tracking grid for a sales contract. optSesEJB, usrPrmSesEJB and modSes start
 * null and must be assigned before getProductDate1 runs.
 */
public class OrderTrack{
	
	static Logger log = new Logger();
	
	OptSesEJBBean  optSesEJB = null ; 
	UsrPrmSesEJBBean usrPrmSesEJB = null;
	ModSesBean modSes = null ;
	
	/**
	 * Returns "herd" (column headers) and "data" (rows), each row adding purchased and shipped
	 * quantities with their completion rates. The map is empty when contractnum is empty or the
	 * contract has no detail rows.
	 */
	private HashMap getProductDate1(String tenantID, String contractnum, String usr_id) {//成品表格数据
		
		SaleConSesBean sa = new SaleConSesBean();
		CodSetSesFBean codSetSesF = new CodSetSesFBean();
		HashMap map1 = new HashMap();
		String root = "";
		String isstatus = "";
		HashMap hm = null;
		int pic_num = -1;
		int goonum_num = -1;
		int picmark_num = -1;
		int picmarkc_num = -1;
		int filename_num = -1;
		int packpic_num = -1;
		int c_gooname = -1;
		String strSql = "";
		int c_otherqty = -1;
		DBManipulation1 dbManipulation = null; 
		try{
			dbManipulation = new DBManipulation1("usr",tenantID);
			Vector vector = sa.getOneSalecontracth(contractnum); //获取销售合同表头VECTOR
			if (vector != null && vector.size() != 0) {
				String clsnum = vector.get(67).toString().trim(); //类别编号

				String showclsnum = optSesEJB.getOptVal(tenantID,"CATEGORYGROUPFLAG");
				showclsnum = Utils.nullToDefault(showclsnum, "N");
				// root is passed to the column query only when CATEGORYGROUPFLAG is "Y"; otherwise
				// it stays "".
				if(showclsnum.equals("Y")){
					root = clsnum.trim();
				}

				isstatus = Utils.specialCharForXml(vector.get(25) == null ? "1": vector.get(25).toString().trim()); //审核状态
			}

			usr_id = Utils.nullToDefault(usr_id, ""); //用户名
			String amtflag = usrPrmSesEJB.getOneModprm(usr_id, "T0105", "c_amt"); //是否显示金额权限 
			amtflag = Utils.nullToSpace(amtflag);
			Hscod hscod = new Hscod();
			HashMap hm1 = new HashMap();
			hm1 = hscod.getHscodList(1000, 1, " 1=1 and isnull(c_stockflg,'') = 'Y'");
			ArrayList hscodList = null;
			if (hm1 != null) {
				hscodList = (ArrayList) hm1.get("partRecord");
			}
			Cursys cur= new Cursys();
			
			ArrayList alcursys = null;
			HashMap hmC = null;
			if (hmC != null) {
				alcursys = (ArrayList) hmC.get("partRecord");
			}
			// The document file root is read under tenant "DBA", not the caller's tenant.
			String syspath = optSesEJB.getOptVal("DBA", "DOCINFFILSYSDFTPTH");
			ArrayList arraylist = modSes.getColPrpViaModNum(tenantID, "T0105_edit", "c_qryord","", " and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ",root);
			String c_colnum = "";
			String c_coldftnam = "";
			String c_colcurnam = "";
			String c_colenam = "";
			String c_dsplbl = "";
			String c_inputtyp = "";
			String c_datatyp = "";
			String c_editflg = "";
			String c_length = "";
			String cdslstid = "";
			List<HashMap> herd = new ArrayList<HashMap>();
			
			/** 语言加显示 */
			String language = optSesEJB.getOptUsrSet(tenantID, usr_id,"LANGUAGEFLG");
			language = Utils.nullToDefault(language, "zh-cn");
			ArrayList<String> colnum_sql1 = new ArrayList<String>();
			for (int i = 0; i < arraylist.size(); i++) {
				c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? "": ((ArrayList) arraylist.get(i)).get(12).toString().trim();
				c_coldftnam = ((ArrayList) arraylist.get(i)).get(1) == null ? "": ((ArrayList) arraylist.get(i)).get(1).toString().trim();
				c_colcurnam = ((ArrayList) arraylist.get(i)).get(2) == null ? "": ((ArrayList) arraylist.get(i)).get(2).toString().trim();
				c_colenam = ((ArrayList) arraylist.get(i)).get(21) == null ? "": ((ArrayList) arraylist.get(i)).get(21).toString().trim();
				c_dsplbl = ((ArrayList) arraylist.get(i)).get(3) == null ? "": ((ArrayList) arraylist.get(i)).get(3).toString().trim();
				
				// c_length is never filled from the column data, so every visible column is 120
				// wide.
				if (c_length.equals("")) {
					c_length = "120";
				}
				// The English name replaces the current name only for "en-us" and only when it is
				// non-empty. An empty current name falls back to the default name.
				if (language.equals("en-us") && !c_colenam.equals("")) {
					c_colcurnam = c_colenam;
				}
				// Only displayed columns are kept, and their order fixes the positions used in the
				// query, in herd and in every data row. herd index i and colnum_sql1 index i
				// therefore describe the same column.
				if (c_dsplbl.equals("Y")) {// 显示的列
					colnum_sql1.add(c_colnum);
					HashMap map = new HashMap();
					map.put("id", c_colnum);
					map.put("width", c_length);
					map.put("name", c_colcurnam.equals("") ? c_coldftnam: c_colcurnam);
					herd.add(map);
				}
			}
			// A position stays -1 when its column is not displayed. If a column id repeats, the
			// last occurrence wins.
			for(int i=0;i<colnum_sql1.size();i++){
				if(colnum_sql1.get(i).equals("c_pic")){
					pic_num = i;//原始图片
				}
				if(colnum_sql1.get(i).equals("c_goonum")){
					goonum_num = i;//货品编号
				}
				if(colnum_sql1.get(i).equals("c_picmark")){
					picmark_num = i;//印唛亚
				}
				if(colnum_sql1.get(i).equals("c_picmarkc")){
					picmarkc_num = i;//印唛中
				}
				if(colnum_sql1.get(i).equals("c_packpic")){
					packpic_num = i;//外箱
				}
				if(colnum_sql1.get(i).equals("c_otherqty")){
					c_otherqty = i;//数量
				}
				if(colnum_sql1.get(i).equals("c_gooname")){
					c_gooname = i;//货品名称
				}
			}
			String last[] = {"采购数","采购完成率","出货数"," 出货完成率"};
			String last1[] = {"purchases","completionRates","shipmentQuantity"," completionRate"};
			String colnum[] = {"purchases","completionRates","shipmentQuantity","completionRate"};
			HashMap hmm = new HashMap();
			hmm = modSes.getCustomFormulasByModnum(tenantID, "");
			
			if (contractnum != null && !"".equals(contractnum)) {
				
				HashMap pageMSG = new HashMap();
				// Requests the first page with a page size of 1000.
				pageMSG.put("pageCount", 1000);
				pageMSG.put("pageIndex", 1);
				if (colnum_sql1 != null) {
					String[] colnum_sql = colnum_sql1.toArray(new String[colnum_sql1.size()]);
					hm = sa.getContractDNew(tenantID, contractnum, colnum_sql,pageMSG);
					Vector vcd=null;
					if(hm!=null){
						vcd=(Vector)hm.get("vct");
					}
					
					int cnt = Integer.parseInt((String) hm.get("allCount")); //销售合同表体vector个数
					
					if (cnt > 0) {
						List totalData = new ArrayList();
						// In each result row, index 0 holds the sequence number and index j holds
						// column colnum_sql[j-1]. This is why the position lookups above add 1.
						for(int i=0;i<vcd.size();i++){
							ArrayList al=(ArrayList)vcd.get(i);
							List data = new ArrayList();
							if (al != null) {
								String pic="",picmark="",picmarkc="",filename="",packpic="";
								if(pic_num!=-1){pic=al.get(pic_num+1)==null?"":al.get(pic_num+1).toString().trim();}
								if(picmark_num!=-1){picmark=al.get(picmark_num+1)==null?"":al.get(picmark_num+1).toString().trim();}
								if(picmarkc_num!=-1){picmarkc=al.get(picmarkc_num+1)==null?"":al.get(picmarkc_num+1).toString().trim();}
								if(filename_num!=-1){filename=al.get(filename_num+1)==null?"":al.get(filename_num+1).toString().trim();}
								if(packpic_num!=-1){packpic=al.get(packpic_num+1)==null?"":al.get(packpic_num+1).toString().trim();}
								String goonum=al.get(goonum_num+1)==null?"":al.get(goonum_num+1).toString().trim();
								String strImg=codSetSesF.getOneGooImg(goonum);// 设置货品的图片地址
								if(strImg==null){
									strImg="";
								}
								for (int j = 1; j < al.size(); j++) {
									/** 设置小数位数 */
									
									String decimalplaces = (String)hmm.get("d"+colnum_sql[j-1]);
									// 处理图片
									if (colnum_sql[j-1].equals("c_pic")) {
										String img="../images/none_image.gif";
										if(!pic.trim().equals("")){
											// A pic value of "1" means the goods master image. Any
											// other value is a ";"-separated list, of which only
											// the first entry is used.
											if(pic.equals("1")){//加载货品资料图片
												if(!strImg.equals("")){
													String imgpathsign=codSetSesF.getGooimgPathSign(goonum);
													if(imgpathsign==null){imgpathsign="";}else{imgpathsign=imgpathsign.trim();}
													String path="";
													 String ext="";
													String strA[]=strImg.split(";");
													ext=strA[0].substring(strA[0].lastIndexOf(".") + 1,strA[0].length());
													if(ext==null){ext="";}else{ext=ext.trim();}
													ext = ext.toLowerCase();
													// A non-image extension is looked up under the JBoss
													// deployment image folder using the full strImg. An
													// image extension is shown only when the path sign
													// is "D"; otherwise the default none_image.gif
													// stays.
													if(!(ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("png")|| ext.equalsIgnoreCase("bmp"))){
														path = EntSys.getJbossPath()+ "EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
														File srcFile = new File(path + strImg);
														if(srcFile.exists()){
															img= "../image/goocodimg/" + strImg;
														}else{
															img="../images/none_image.gif";
														}
													}else{
														if(imgpathsign.equals("D")){
															 path = syspath+"/goocodimg"+"/"+goonum+"/";
															 File srcFile = new File(path + strA[0]);
																if(srcFile.exists()){
																	img= "/enterdoc/goocodimg" + "/" +goonum+"/"+strA[0];
																}else{
																	img="../images/none_image.gif";
																}
														}
													}
												}else{
													img="../image/other.gif";
												}
											}else{
												String strA[]=pic.split(";");
												String ext=strA[0].substring(strA[0].lastIndexOf(".") + 1,strA[0].length());
												if(ext==null){ext="";}else{ext=ext.trim();}
												ext = ext.toLowerCase();
												if(!(ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("png")|| ext.equalsIgnoreCase("bmp"))){
													img="../image/other.gif";
												}else{
													// The extension is lowercased before the file check,
													// so "a.JPG" is looked up and served as "a.jpg"
													// under syspath/Syvilio/<contract>/<goonum>/.
													String pic1 = strA[0].substring(0, strA[0].lastIndexOf("."))+ "."+ext;
													String path = syspath+"/Syvilio/"+contractnum+"/"+goonum+"/";
													File srcFile = new File(path + pic1);//拼接文件全路径
													if(srcFile.exists()){
														img= "/enterdoc/Syvilio"+"/"+contractnum+"/"+goonum+"/"+pic1;
													}else{
														img = "../images/none_image.gif";
													}
												}
											}
										}
										data.add(img);
									}else if(colnum_sql[j-1].equals("c_splnam")){
										data.add(al.get(j)==null?"":al.get(j).toString().trim());
									}else if(colnum_sql[j-1].equals("c_picmark")){//印唛亚
										String img="../images/none_image.gif";
										 String ext="";
										// With no "." in the name, lastIndexOf gives -1 and the
										// whole name is taken as the extension. An empty mark
										// therefore ends as other.gif, not none_image.gif.
										ext=picmark.substring(picmark.lastIndexOf(".") + 1,picmark.length());
										if(ext==null){ext="";}else{ext=ext.trim();}
										ext = ext.toLowerCase();
										if(!(ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("png")|| ext.equalsIgnoreCase("bmp"))){
											img="../image/other.gif";
										}else{
											String pic1="";
											pic1=picmark.substring(0,picmark.lastIndexOf("."))+"_"+ext+".jpg";
											String path = syspath+"/Syvilio/"+contractnum+"/"+goonum+"/"+"mark"+"/";
											File srcFile = new File(path + picmark);
											if(srcFile.exists()){
												
												img= "/enterdoc/Syvilio"+"/"+contractnum+"/"+goonum+"/"+"mark"+"/"+picmark;
											}else{
												img = "../images/none_image.gif";
											}
										}
										data.add(img);
									}else if(colnum_sql[j-1].equals("c_picmarkc")){//印唛中
										String img="../images/none_image.gif";
										 String ext="";
										ext=picmarkc.substring(picmarkc.lastIndexOf(".") + 1,picmarkc.length());
										if(ext==null){ext="";}else{ext=ext.trim();}
										ext = ext.toLowerCase();
										if(!(ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("png")|| ext.equalsIgnoreCase("bmp"))){
											img="../image/other.gif";
										}else{
											String pic1="";
											pic1=picmarkc.substring(0,picmarkc.lastIndexOf("."))+"_"+ext+".jpg";
											String path = syspath+"/Syvilio/"+contractnum+"/"+goonum+"/"+"markc"+"/";
											File srcFile = new File(path + picmarkc);
											if(srcFile.exists()){
												img= "/enterdoc/Syvilio"+"/"+contractnum+"/"+goonum+"/"+"markc"+"/"+picmarkc;
											}else{
												img = "../images/none_image.gif";
											}
										}
										data.add(img);
									}else if(colnum_sql[j-1].equals("c_packpic")){//外箱
										String img="../images/none_image.gif";
										 String ext="";
										String strA[]=packpic.split(";");
										ext=strA[0].substring(strA[0].lastIndexOf(".") + 1,strA[0].length());
										if(ext==null){ext="";}else{ext=ext.trim();}
										ext = ext.toLowerCase();
										if(!(ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("png")|| ext.equalsIgnoreCase("bmp"))){
											img="../image/other.gif";
										}else{
											String pic1="";
											pic1=strA[0].substring(0,strA[0].lastIndexOf("."))+"."+ext;
											String pic_samll="";
											pic_samll=strA[0].substring(0,strA[0].lastIndexOf("."))+"_"+ext+".jpg";
											String path = syspath+"/Syvilio/"+contractnum+"/"+goonum+"/"+"pack"+"/";
											File srcFile = new File(path + pic1);
											if(srcFile.exists()){
												img= "/enterdoc/Syvilio"+"/"+contractnum+"/"+goonum+"/"+"pack"+"/"+pic1;
											}else{
												img = "../images/none_image.gif";
											}
										}
										data.add(img);
									}else if(colnum_sql[j-1].equals("c_clsnam")){//分类
										data.add(al.get(j)==null?"":al.get(j).toString().trim());
									}else if(colnum_sql[j-1].equals("c_shipdate")){//交货日期
										String temp=al.get(j)==null?"":al.get(j).toString().trim();
										// 1900-01-01 stands for no date and is shown empty.
										if(temp.equals("1900-01-01")||temp.equals("1900-01-01 00:00:00.0")){temp="";}
										data.add(Utils.emptyStrReturn10LengthTimestamp(temp));
									}else if (decimalplaces != null) {// 判断是否为正整数 或 小数, 是则处理小数位数
										int precision1 = Integer.parseInt(decimalplaces);
										
										String val = al.get(j) == null ? "" : al.get(j).toString().trim();
										// An empty numeric cell is formatted as 0.00.
										if (val == null || "".equals(val)) {
											val = "0.00";
										}
										
										val = Utils.specialChar(val);
										
										// Accepts an optional sign, digits, an optional fraction
										// and an exponent with a sign. "1.2E+5" and "-3" match;
										// ".5" and "1e5" do not, and they pass through
										// unformatted.
										String regex = "(\\-|\\+)?[0-9]+\\.?[0-9]*((E|e)(\\-|\\+)[0-9]+)?";
										Pattern pattern = Pattern.compile(regex);
										Matcher matcher;
										matcher = pattern.matcher(val);
										
										if (matcher.matches()) {// 判断是否为正整数 或 小数
											BigDecimal bigcost = new BigDecimal(val);
											// HALF_DOWN rounds a tie toward zero, so 2.345 at
											// precision 2 gives 2.34, while 2.3451 gives 2.35.
											bigcost = bigcost.setScale(precision1, BigDecimal.ROUND_HALF_DOWN);
											String temp=".";
											// A zero at a precision of 7 or more prints in
											// scientific form, such as 0E-7. This branch writes it
											// out instead, so precision 8 gives "0.00000000".
											if(bigcost.toString().indexOf("0E")!=-1){
												for(int k=0;k<precision1;k++){
													temp=temp+"0";
												}
												val="0"+temp;
												data.add(val+"");
											}else{
												data.add(bigcost+"");
											}
										} else {
											data.add(al.get(j) == null ? "" : al.get(j).toString().trim());
										}
									} else {
										data.add(al.get(j) == null ? "" : al.get(j).toString().trim());
									}
								}
							}
							String c_seqno = (String)al.get(0);//序号
							List cx = new ArrayList();
							int extraCols = 0;
							// Each of the two moved columns that falls among the first 8 widens
							// the loop by one. For pic_num 0 and c_gooname 2, j runs 0..9 skipping
							// 0 and 2, so 8 other columns follow the picture and the name.
							if(pic_num<8){
								extraCols++;
							}
							if(c_gooname<8){
								extraCols++;
							}
							
							cx.add(data.get(pic_num));//原始图片
							cx.add(data.get(c_gooname));//货品名称
							for(int j=0;j<8+extraCols;j++){
								if(j!=pic_num&&j!=c_gooname){
									cx.add(data.get(j));
								}
							}
							
							cx.add(c_otherqty==-1?"":data.get(c_otherqty));//数量
							if(c_seqno!=null&&c_otherqty!=-1){
							String otherqty = (String)data.get(c_otherqty)==null?"0.00":(String)data.get(c_otherqty);//数量
							// Quotes are doubled so the sequence number stays inside the SQL
							// literal. Only the first matching row's quantity counts, and no row
							// leaves 0.00.
							strSql = "select  isnull(c_otherqty,0.00)  from tbt_manufactured md where  isnull(md.c_orseqno,'')= '"+c_seqno.replace("'", "''")+"'";
							
							ArrayList orderRows = dbManipulation.execSQL(strSql, 1);
							
							String orseqnos="";
							BigDecimal total =new BigDecimal("0.00");
							if(orderRows.size()>0){
								String caigoushu = (String)((ArrayList)orderRows.get(0)).get(0)==null?"0.00":(String)((ArrayList)orderRows.get(0)).get(0);
								total  = new BigDecimal(caigoushu);
							}
							cx.add(total);
							
							BigDecimal htotherqty = new BigDecimal(otherqty);
							 // A zero contract quantity yields "0%" rather than dividing by zero.
							 if(htotherqty.compareTo(BigDecimal.ZERO)==0){
								cx.add("0%");
							}else{
								 // The int 2 here is a rounding mode (ROUND_CEILING), not a scale,
								 // so the quotient keeps the purchased total's scale and rounds
								 // up. For example, 3.00 / 7.00 gives 0.43, which becomes
								 // "43.00%", while 5 / 7.00 gives 1 and so "100.00%".
								 BigDecimal dd=total.divide(htotherqty,2).multiply(new BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP);
								cx.add(dd.toString()+"%");
							 }
							
							// Shipment rows must match both the sequence number and this contract.
							strSql = "select  c_otherqty  from tbt_shipmentd sd where    isnull(sd.c_oriseqno,'')= '"+c_seqno.replace("'", "''")+"' and sd.c_contractnum ='"+contractnum.replace("'", "''")+"'";
							ArrayList shipRows = dbManipulation.execSQL(strSql, 1);
							BigDecimal chuhuoshu = new BigDecimal("0.00");
							if(shipRows.size()>0){
								String chuhuoshu1 = (String)((ArrayList)shipRows.get(0)).get(0)==null?"0.00":(String)((ArrayList)shipRows.get(0)).get(0);
								chuhuoshu = new BigDecimal(chuhuoshu1);
							}
							cx.add(chuhuoshu);
							if(htotherqty.compareTo(BigDecimal.ZERO)==0){
								cx.add("0%");
							}else{
								 BigDecimal dd=chuhuoshu.divide(htotherqty,2).multiply(new BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP);
								cx.add(dd.toString()+"%");
							 }
							}else{
								cx.add("0.00");
								cx.add("0%");
								cx.add("0.00");
								cx.add("0%");
							}
							totalData.add(cx);
						}
						int extraCols = 0;
						if(pic_num<8 && pic_num!=-1){
							extraCols++;
						}
						if(c_gooname<8 && pic_num!=-1){
							extraCols++;
						}
						List titou = new ArrayList();
						
						// The header mirrors the row order: picture, goods name, the other leading
						// columns, quantity, then the four fixed tracking columns.
						titou.add((pic_num==-1?"":(Serializable)herd.get(pic_num)));
						titou.add((c_gooname==-1?"":(Serializable)herd.get(c_gooname)));
						for(int j=0;j<8+extraCols;j++){
							if(j!=pic_num&&j!=c_gooname){
								titou.add(herd.get(j));
							}
						}
						titou.add(herd.get(c_otherqty));
						for(int i=0;i<last.length;i++){
							HashMap map = new HashMap();
							map.put("id",colnum[i]);
							// The English labels are used only for "en-us"; any other language
							// gets the Chinese labels.
							if(language.equals("en-us")){
								map.put("name",last1[i]);
							}else{
								map.put("name",last[i]);
							}
							titou.add(map);
						}
						map1.put("herd", titou);          //表格标题
						map1.put("data", totalData);     //表格数据
						
					}
				}
			}
			return map1;
		}catch(Exception ex){
			System.out.println("OrderTrack-->getProductDate1-->strSql=");
			String error = codsetf.ExceptionHandle.exceptionHandle(3,ex.getMessage());
			log.writeLog("ERROR", "", "", "OrderTrack", "getProductDate1", ex.getMessage());
			throw new EJBException(error);
		}finally{
			// The connection is always released, and errors while closing are ignored.
			try{
				if(dbManipulation != null ){
					dbManipulation.disConnect();
				}
			}catch(Exception e){
				
			}
		}
	}
}
