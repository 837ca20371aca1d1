package syvilio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ejb.EJBException;

import trade.baseinfo.EnterFileControl;

public class SaleConSesBean {
	static Logger log = new Logger();
	OptSesEJBBean optSesEJB = null;
	ModSesBean modSes = null;

	/*
	 * 新版保存销售合同单身
	 */
	public void addContractDNew(String tenantID, String modNum,
			String contractnum, Vector vector, String gesnum, String clsnum,
			HashMap hm) throws EJBException {
		DBManipulation1 dbManipulation = null;
		String goonum = "", ysqty = "", strSql = "", c_colnum = "", cloTxt = "", strCol = "", conTempID = "", status = "";

		int orderid = 0;
		ArrayList al_Tmp = new ArrayList();
		ArrayList arrylst1 = new ArrayList();
		try {
			dbManipulation = new DBManipulation1("usr", tenantID);
			int pageCount = 10000;
			int pageIndex = 1;
			if (hm != null) {
				conTempID = hm.get("conTempID") == null ? "" : hm
						.get("conTempID").toString().trim();
				pageIndex = hm.get("pageIndex") == null ? 1 : Integer
						.parseInt("".equals(hm.get("pageIndex").toString()
								.trim()) ? "1" : hm.get("pageIndex").toString()
								.trim());
				pageCount = hm.get("pageCount") == null ? 10000 : Integer
						.parseInt("".equals(hm.get("pageCount").toString()
								.trim()) ? "10000" : hm.get("pageCount")
								.toString().trim());
				status = hm.get("status") == null ? "" : hm.get("status")
						.toString().trim();
			}
			String isSplitPage = optSesEJB.getOptVal(tenantID,
					"GRIDSPLITPAGESET");
			if (isSplitPage == null || "".equals(isSplitPage)) {
				isSplitPage = "N";
			}
			if (!"".equals(conTempID) && !"toQuo".equals(status)) {
				strSql = "update tbt_salecontractd set c_contractnum = '"
						+ contractnum + "' where c_contractnum = '"
						+ conTempID + "';";
				dbManipulation.execUpdate(strSql);
			}
			if ("toQuo".equals(status)) {
				contractnum = conTempID;
			}
			int editIndex = pageCount;
			editIndex = pageCount * pageIndex;
			int changeIndex = pageCount;
			if (vector == null) {
				changeIndex = -pageCount;
			} else {
				int vLength = vector.size();
				changeIndex = vLength - pageCount;
			}
			if (vector != null) {
				if (tenantID == null) {
					tenantID = "";
				}
				if ("Y".equals(isSplitPage)) {
					// 删除页对应的订单行并移动序号
					strSql = "delete DBA.tbt_salecontractd where c_contractnum='"
							+ contractnum
							+ "' and (c_orderid > "
							+ (editIndex - pageCount)
							+ " and c_orderid <= " + (editIndex) + ")";
					dbManipulation.execUpdate(strSql);
					strSql = "update DBA.tbt_salecontractd set c_orderid = c_orderid + "
							+ changeIndex
							+ " where c_contractnum='"
							+ contractnum
							+ "' and c_orderid > " + (editIndex);
					dbManipulation.execUpdate(strSql);
				}

				ArrayList arraylist = modSes.getColPrpViaModNum(tenantID,
						modNum, "c_qryord", "",
						" and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ",clsnum);
				for (int i = 0; i < arraylist.size(); i++) {
					if (!((((ArrayList) arraylist.get(i)).get(12) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(12).toString()
									.trim()).equals("c_quotnum"))) {
						c_colnum = c_colnum
								+ (((ArrayList) arraylist.get(i)).get(12) == null ? ""
										: (((ArrayList) arraylist.get(i)).get(12)
												.toString().trim()) + ",");
					}
				}
				c_colnum = c_colnum + "c_seqno";
				if (contractnum == null) {
					contractnum = "";
				}
				contractnum = contractnum.trim();
				EnterFileControl enterfilecontrol = new EnterFileControl();
				String syspath = optSesEJB.getOptVal(tenantID,
						"DOCINFFILSYSDFTPTH");
				for (int i = 0; i < vector.size(); i++) {
					String inseqno = "";
					cloTxt = "";
					String pic = "";// 图片
					String pic_path = "";// 判断状态
					String quotnum = "";// 询价单号
					String picmark = "";// 麦头
					String picmarkc = "";// C麦头
					String filename = "";
					String filename_path = "";
					String packpic = "";
					double untreadtaxrate = 0;
					String untreadtaxrateStr = "";
					java.math.BigDecimal untaxrate = null;
					double vataxrate = 0;// 增值税率
					String vataxrateStr = "";
					java.math.BigDecimal vaxrate = null;
					double costamt = 0;
					boolean tsflg = false;// 默认是false
					boolean zzflg = false;// 默认是false
					al_Tmp = (ArrayList) vector.get(i);
					inseqno = (String) al_Tmp.get(0);
					for (int j = 0; j < arraylist.size(); j++) {
						strCol = (((ArrayList) arraylist.get(j)).get(12) == null ? ""
								: ((ArrayList) arraylist.get(j)).get(12)
										.toString().trim());
						if (strCol.equals("c_goonum")) {
							goonum = ((al_Tmp.get(j + 2) == null) ? ""
									: Utils.pasteStr(al_Tmp.get(j + 2)
											.toString().trim()));
						} else if (strCol.equals("c_costamt")) {// 成本
							costamt = Double
									.valueOf((al_Tmp.get(j + 2) != null && !al_Tmp
											.get(j + 2).equals("")) ? Utils
											.pasteStr(al_Tmp.get(j + 2)
													.toString().trim())
											: "0.00");
						} else if (strCol.equals("c_untreadtaxrate")) {
							untreadtaxrateStr = (al_Tmp.get(j + 2) != null && !al_Tmp
									.get(j + 2).equals("")) ? Utils
									.pasteStr(al_Tmp.get(j + 2).toString()
											.trim()) : "0.00";
							untreadtaxrate = Double.valueOf(untreadtaxrateStr);
							String ut = "";
							if (untreadtaxrate > 1) {
								if (untreadtaxrateStr.indexOf(".") != -1) {
									ut = untreadtaxrateStr.substring(0,
											untreadtaxrateStr.indexOf("."))
											+ untreadtaxrateStr
													.substring(
															untreadtaxrateStr
																	.indexOf(".") + 1,
															untreadtaxrateStr
																	.length());
								} else {
									ut = untreadtaxrateStr;
								}
								untreadtaxrate = Double.valueOf("0." + ut);// 不含税税率
							}
							untaxrate = new BigDecimal(untreadtaxrate);
						} else if (strCol.equals("c_vataxrate")) {
							vataxrateStr = (al_Tmp.get(j + 2) != null && !al_Tmp
									.get(j + 2).equals("")) ? Utils
									.pasteStr(al_Tmp.get(j + 2).toString()
											.trim()) : "0.00";
							vataxrate = Double.valueOf(vataxrateStr);
							String vt = "";
							if (vataxrate > 1) {
								if (vataxrateStr.indexOf(".") != -1) {
									vt = vataxrateStr.substring(0,
											vataxrateStr.indexOf("."))
											+ vataxrateStr
													.substring(
															vataxrateStr
																	.indexOf(".") + 1,
															vataxrateStr
																	.length());
								} else {
									vt = vataxrateStr;
								}
								vataxrate = Double.valueOf("0." + vt);
							}
							vaxrate = new BigDecimal(vataxrate);
						}
					}
					for (int j = 0; j < arraylist.size(); j++) {
						strCol = (((ArrayList) arraylist.get(j)).get(12) == null ? ""
								: ((ArrayList) arraylist.get(j)).get(12)
										.toString().trim());
						if (strCol.equals("c_packsize")
								|| strCol.equals("c_pcs")
								|| strCol.equals("c_qty")
								|| strCol.equals("c_otherqty")
								|| strCol.equals("c_ex2")
								|| strCol.equals("c_ex3")
								|| strCol.equals("c_ex4")
								|| strCol.equals("c_ex5")
								|| strCol.equals("c_costprice")
								|| strCol.equals("c_costamt")) {// c_packsize,c_pcs,c_qty,c_otherqty,c_ex2,c_ex3,c_ex4,c_ex5,c_costprice,c_costamt按数值处理
							if (al_Tmp.get(j + 2) == null) {
								cloTxt = cloTxt + "0" + "','";
							} else {
								boolean flg = true;
								String altxt = al_Tmp.get(j + 2).toString()
										.trim();
								Pattern pattern = Pattern
										.compile("-[0-9]+(.[0-9]+)?|[0-9]+(.[0-9]+)?");
								Matcher isNum = pattern.matcher(altxt);
								if (!isNum.matches()) {
									flg = false;
								}
								if (flg) {
									cloTxt = cloTxt + altxt + "','";
								} else {
									cloTxt = cloTxt + "0" + "','";
								}
							}
						} else if (strCol.equals("c_goonum")) {
							goonum = ((al_Tmp.get(j + 2) == null) ? ""
									: Utils.pasteStr(al_Tmp.get(j + 2)
											.toString().trim()));
							cloTxt = cloTxt
									+ ((al_Tmp.get(j + 2) == null) ? ""
											: (Utils
													.pasteStr(al_Tmp.get(j + 2)
															.toString().trim()) + "','"));
						} else if (strCol.equals("c_color")) {
							ysqty = ((al_Tmp.get(j + 2) == null) ? ""
									: Utils.pasteStr(al_Tmp.get(j + 2)
											.toString().trim()));
							cloTxt = cloTxt
									+ ((al_Tmp.get(j + 2) == null) ? ""
											: (Utils
													.pasteStr(al_Tmp.get(j + 2)
															.toString().trim()) + "','"));
						} else if (strCol.equals("c_pic")) {
							quotnum = ((al_Tmp.get(al_Tmp.size() - 2) == null) ? ""
									: Utils.pasteStr(al_Tmp
											.get(al_Tmp.size() - 2).toString()
											.trim()));// 询价单号
							pic = ((al_Tmp.get(al_Tmp.size() - 4) == null) ? ""
									: Utils.pasteStr(al_Tmp
											.get(al_Tmp.size() - 4).toString()
											.trim()));// 图片名
							pic_path = ((al_Tmp.get(al_Tmp.size() - 3) == null) ? ""
									: Utils.pasteStr(al_Tmp
											.get(al_Tmp.size() - 3).toString()
											.trim()));// 图片路径

							if (quotnum == null || quotnum.equals("")) {
								quotnum = ((al_Tmp.get(al_Tmp.size() - 2) == null) ? ""
										: Utils.pasteStr(al_Tmp
												.get(al_Tmp.size() - 2)
												.toString().trim()));
							}
							cloTxt = cloTxt + pic + "','";
						} else if (strCol.equals("c_picmark")) {
							picmark = ((al_Tmp.get(al_Tmp.size() - 6) == null) ? ""
									: Utils.pasteStr(al_Tmp
											.get(al_Tmp.size() - 6).toString()
											.trim()));
							cloTxt = cloTxt + picmark + "','";
						} else if (strCol.equals("c_picmarkc")) {
							picmarkc = ((al_Tmp.get(al_Tmp.size() - 5) == null) ? ""
									: Utils.pasteStr(al_Tmp
											.get(al_Tmp.size() - 5).toString()
											.trim()));
							cloTxt = cloTxt + picmarkc + "','";
						} else if (strCol.equals("c_shipdate")) {
							String temp = (al_Tmp.get(j + 2) == null ? ""
									: Utils.pasteStr(al_Tmp.get(j + 2)
											.toString().trim()));
							if (temp.equals("")) {
								cloTxt = cloTxt + "1900-01-01" + "','";
							} else {
								cloTxt = cloTxt + temp + "','";
							}
						} else if (strCol.equals("c_filename")) {
							filename = ((al_Tmp.get(al_Tmp.size() - 7) == null) ? ""
									: Utils.pasteStr(al_Tmp
											.get(al_Tmp.size() - 7).toString()
											.trim()));
							filename_path = ((al_Tmp.get(al_Tmp.size() - 8) == null) ? ""
									: Utils.pasteStr(al_Tmp
											.get(al_Tmp.size() - 8).toString()
											.trim()));
							quotnum = ((al_Tmp.get(al_Tmp.size() - 2) == null) ? ""
									: Utils.pasteStr(al_Tmp
											.get(al_Tmp.size() - 2).toString()
											.trim()));
							if (filename_path.equals("Q"))// 如果路径是询价的
							{// 移动询价下图片到 销售合约下（包括询价上传的所有文件）

								String url_from = syspath
										+ "/Quote/Quotation/" + quotnum + "/"
										+ goonum + "/doc";
								String url_to = syspath + "/Syvilio/"
										+ contractnum + "/" + goonum + "/doc";
								enterfilecontrol.moveAllDocs(url_from, url_to,
										filename, "");
							}
							cloTxt = cloTxt + filename + "','";
						} else if (strCol.equals("c_packpic")) {
							packpic = ((al_Tmp.get(al_Tmp.size() - 9) == null) ? ""
									: Utils.pasteStr(al_Tmp
											.get(al_Tmp.size() - 9).toString()
											.trim()));
							cloTxt = cloTxt + packpic + "','";
						} else if (strCol.equals("c_costamt")) {
							costamt = Double
									.valueOf((al_Tmp.get(j + 2) != null && !al_Tmp
											.get(j + 2).equals("")) ? Utils
											.pasteStr(al_Tmp.get(j + 2)
													.toString().trim())
											: "0.00");
							cloTxt = cloTxt
									+ ((al_Tmp.get(j + 2) == null) ? "0.00"
											: (Utils
													.pasteStr(al_Tmp.get(j + 2)
															.toString().trim()) + "','"));
						} else if (strCol.equals("c_untreadtaxrate")) {
							cloTxt = cloTxt + (untaxrate).doubleValue() + "','";
						} else if (strCol.equals("c_vataxrate")) {
							cloTxt = cloTxt + (vaxrate).doubleValue() + "','";
						} else if (strCol.equals("c_untreadtaxamt")) {// untreadtaxamt
																		// =
																		// costamt/
																		// (1+vaxrate)*untaxrate
							BigDecimal vt = vaxrate.add(new BigDecimal("1"));
							BigDecimal untaxamt = new BigDecimal(
									String.valueOf(costamt)).divide(vt, 4, 4);
							BigDecimal untreadtaxamt = untaxamt
									.multiply(untaxrate);
							cloTxt = cloTxt + (untreadtaxamt).doubleValue()
									+ "','";
						} else{
							cloTxt = cloTxt
									+ ((al_Tmp.get(j + 2) == null) ? ""
											: (Utils
													.pasteStr(al_Tmp.get(j + 2)
															.toString().trim()) + "','"));
						}
					}
					cloTxt = cloTxt + (String) inseqno.toString();
					orderid = Integer.parseInt(al_Tmp.get(al_Tmp.size() - 1)
							.toString().trim())
							+ editIndex - pageCount;
					strSql = "insert into tbt_salecontractd (c_contractnum,"
							+ c_colnum + ",c_orderid" + ") values('"
							+ contractnum + "','" + cloTxt + "'," + orderid
							+ ")";

					dbManipulation.execUpdate(strSql);
					if (!"".equals(ysqty)) {// 颜色数量
						String[] ysid = ysqty.split(";");
						String[] ysqtys = ysqty.split(";");
						for (int k = 0; k < ysid.length; k++) {
							if (ysid[k].indexOf(",") != -1) {
								ysid[k] = ysid[k].substring(0,
										ysid[k].indexOf(","));
							}
							if (ysqtys[k].indexOf(",") != -1) {
								ysqtys[k] = ysqtys[k].substring(
										ysqtys[k].indexOf(",") + 1,
										ysqtys[k].length());
							}
							if (Float.valueOf(ysqtys[k]) != 0) {
								strSql = "insert tbt_salecontractd_qty (c_contractnum,c_seqno,c_goonum,c_color,c_qty) values ('"
										+ contractnum
										+ "','"
										+ inseqno
										+ "','"
										+ goonum
										+ "','"
										+ ysid[k]
										+ "','"
										+ ysqtys[k]
										+ "');";
								dbManipulation.execUpdate(strSql);
							}
						}
					}
					// 产品图片 (一条数据可有多个, 以;分隔)
					if (!pic.equals("")) {
						if (pic_path.equals("Q"))// 路径为询价
						{// 就是取图从硬盘里.复制到销售合约里.

							String[] onePic = pic.split(";");

							for (int pi = 0; pi < onePic.length; pi++) {
								File ftemp = new File(syspath
										+ "/Quote/Quotation/" + quotnum + "/"
										+ goonum + "/" + onePic[pi]);
								// 判断图片是否存在
								if (!ftemp.exists()) {
									continue;
								} else {
									FileInputStream inputtextfile = new FileInputStream(
											syspath + "/Quote/Quotation/"
													+ quotnum + "/" + goonum
													+ "/" + onePic[pi]);
									int len = inputtextfile.available();
									byte[] buffer = new byte[len];
									inputtextfile.read(buffer);
									inputtextfile.close();
									File files = new File(syspath
											+ "/Syvilio/" + contractnum
											+ "/" + goonum);
									if (!files.exists()) {
										files.mkdirs();
									}
									File files1 = new File(syspath
											+ "/Syvilio/" + contractnum
											+ "/" + goonum + "/" + onePic[pi]);
									FileOutputStream fileout = new FileOutputStream(
											files1);
									fileout.write(buffer);
									fileout.close();
								}
							}
						} else if (pic_path.equals("Ges"))// 路径为款式
						{// 就是取图从硬盘里.复制到销售合约里.
							if (gesnum == null) {
								gesnum = "";
							} else {
								gesnum = gesnum.trim();
							}
							String[] onePic = pic.split(";");

							for (int pi = 0; pi < onePic.length; pi++) {
								System.out.println(i + "one2Pic[pi]:"
										+ onePic[pi]);

								File ftemp = new File(syspath + "/goocodimg/"
										+ goonum + "/" + gesnum + "/"
										+ onePic[pi]);
								// 判断图片是否存在
								if (!ftemp.exists()) {
									strSql = "update DBA.tbt_salecontractd set c_pic='1' where c_seqno='"
											+ inseqno
											+ "' and c_contractnum='"
											+ contractnum + "'";
									dbManipulation.execUpdate(strSql);
									continue;
								} else {
									FileInputStream inputtextfile = new FileInputStream(
											syspath + "/goocodimg/" + goonum
													+ "/" + gesnum + "/"
													+ onePic[pi]);
									int len = inputtextfile.available();
									byte[] buffer = new byte[len];
									inputtextfile.read(buffer);
									inputtextfile.close();
									File files = new File(syspath
											+ "/Syvilio/" + contractnum
											+ "/" + goonum);
									if (!files.exists()) {
										files.mkdirs();
									}
									File files1 = new File(syspath
											+ "/Syvilio/" + contractnum
											+ "/" + goonum + "/" + onePic[pi]);
									FileOutputStream fileout = new FileOutputStream(
											files1);
									fileout.write(buffer);
									fileout.close();
								}
							}
						}
					}

				}
			} else {
				// 向上或者向下翻页点页面的时候
				if (pageIndex != 0) {
					// 删除页对应的订单行并移动序号
					strSql = "delete DBA.tbt_salecontractd where c_contractnum='"
							+ contractnum
							+ "' and (c_orderid > "
							+ (editIndex - pageCount)
							+ " and c_orderid <= " + (editIndex) + ")";
					dbManipulation.execUpdate(strSql);
					strSql = "update DBA.tbt_salecontractd set c_orderid = c_orderid + "
							+ changeIndex
							+ " where c_contractnum='"
							+ contractnum
							+ "' and c_orderid > " + (editIndex);
					dbManipulation.execUpdate(strSql);
				}
			}
		} catch (Exception ex) {
			System.out.println("SaleConSesBean-->addContractDNew-->strSql="
					+ strSql);
			String error = codsetf.ExceptionHandle.exceptionHandle(3, ex.getMessage());
			log.writeLog("ERROR", "", "", "SaleConSesBean",
					"addContractDNew", ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				if (dbManipulation != null) {
					dbManipulation.disConnect();
				}
			} catch (Exception e) {
			}
		}

	}

	public void addNewContractNew(String tenantID, String modNum,
			SaleContracthBean saleContracthBean,
			SaleCostcalculatorData costcalculatorData, Vector v, HashMap hm) {
		this.addNewContractNew(tenantID, modNum, saleContracthBean,
				costcalculatorData, v, null, null, null, hm, null);
	}



}
