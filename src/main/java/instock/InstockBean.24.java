package instock;
import common.utils.Utils;

import enterepknl.CdsSesEJBBean;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import imbusiness.Import;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;

public class InstockBean {

	private static final String String = null;
	OptSesEJBBean optSesEJB = null;
	ModSesBean modSes = null;
	UsrPrmSesEJBBean usrPrmSesEJB = null;
	CdsSesEJBBean cdsSesEJB = null;
	Import imp = null;

	/*获得采购入库-输入数据 单据体 */

	public StringBuffer getOneIminstockBySale(String tenantID, String modNum,
			String mununum, String usr_id, String seqnos) {
		try {

			// Builds one XML document: root, then a form metadata block for the contract header,
			// then a grid metadata block with the column head and one row per contract line.
			StringBuffer strXML = new StringBuffer("");
			Vector vc = null;
			HashMap hm = null;


			String[] colnum_sql = null;
			String root = "";
			modNum = Utils.nullToDefault(modNum,"Imin_edit");
			tenantID = Utils.getTenantID(tenantID);
			mununum = Utils.nullToSpace(mununum);
			seqnos = Utils.nullToSpace(seqnos);

			String amtflag = usrPrmSesEJB.getOneModprm(usr_id, "Imin", "c_amt");
			amtflag = Utils.nullToSpace(amtflag);
			usr_id = Utils.nullToSpace(usr_id);

			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");

			vc = imp.getOneSalecontracth(mununum);
			String clsnum = vc.get(39).toString().trim();
			clsnum = Utils.nullToSpace(clsnum);

			String showclsnum = optSesEJB
					.getOptVal(tenantID,"CATEGORYGROUPFLAG");
			showclsnum = Utils.nullToDefault(showclsnum, "N");
			if (showclsnum.equals("Y")) {              //开启品目分组查询
				// With category grouping on, the contract's category code (element 39) becomes the
				// root that limits which grid columns are loaded for this module.
				root = clsnum;
			}
			List clsnum_list = modSes.getclsList(tenantID	);

			if (vc != null) {
				strXML.append("<metadata category=\"form\">");

				strXML.append("<item name=\"manunum\">"+Utils.specialCharForXml(mununum)+"</item>");

				strXML.append("<item name=\"splnum\">"
						+ Utils.specialCharForXml(vc.get(1).toString().trim()) + "</item>");
				strXML.append("<item name=\"splnam\">"
						+ Utils.specialCharForXml(vc.get(2).toString().trim())
						+ "</item>");


				strXML.append("<item name=\"cursys\" value=\""
						+ (vc.get(12).toString().trim())
						+ "\" selected=\"selected\"></item>");
				strXML
						.append("<item name=\"CurSys_ExRate\" force=\"true\" value=\""
								+ ((vc.get(28).toString().trim()) )
								+ "\" selected=\"selected\"></item>");
				strXML.append("<item name=\"hc_exrate\">"
						+ ( vc.get(28).toString().trim() )
						+ "</item>");
				strXML.append("<item name=\"compnum\">"
						+ Utils.specialCharForXml((vc.get(27) == null) ? ""
								: vc.get(27).toString().trim()) + "</item>");
				strXML.append("<item name=\"hc_rmbamt\">"
						+ Utils.specialCharForXml((vc.get(29) == null) ? ""
								: vc.get(29).toString().trim()) + "</item>");
				strXML.append("<item name=\"remark\">"
						+ Utils.specialCharForXml((vc.get(22) == null) ? ""
								: vc.get(22).toString().trim()) + "</item>");
				//品目
				if(clsnum_list !=null && clsnum_list.size()>0){
					// The category list is flat, three entries per category: code at i, display
					// name at i + 1. The entry matching the contract's category is marked
					// selected.
					for (int i = 0; i < clsnum_list.size(); i+=3) {
						if(clsnum_list.get(i).toString().trim().equals(clsnum)){
							strXML.append("<item name=\"clsnum\" selected=\"selected\" value=\""
									+ Utils.replaceCharForXml(clsnum_list.get(i).toString().trim())+ "\" >"+
									Utils.specialCharForXml(clsnum_list.get(i+1).toString().trim())
									+ " </item>");
						}else{
							strXML.append("<item name=\"clsnum\"  value=\""
									+ Utils.replaceCharForXml(clsnum_list.get(i).toString().trim())+ "\" >"+
									Utils.specialCharForXml(clsnum_list.get(i+1).toString().trim())
									+ " </item>");
						}
					}
				}


				strXML.append("</metadata>");
				Vector jbdw=new Vector(cdsSesEJB.cdsDtlGetLst(tenantID, "0022"));
				Vector bzdw=new Vector(cdsSesEJB.cdsDtlGetLst(tenantID, "0074"));
				strXML.append("<metadata category=\"grid\">");

				ArrayList arraylist = modSes.getColPrpViaModNum(tenantID, modNum,
						"c_qryord", "", " and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ", root);//分品目分類
				String c_colnum = "";
				String c_coldftnam = "";
				String c_colcurnam = "";
				String c_dsplbl = "";
				String c_inputtyp = "";
				String c_datatyp = "";
				String c_editflg = "";
				String c_length = "";
				String c_colenam = "";

				String language = optSesEJB.getOptUsrSet(tenantID,usr_id,"LANGUAGEFLG");
				language = Utils.nullToDefault(language,"zh-cn");

				// One SQL column expression per configured grid column, in display order. Data row
				// element j maps to colnum_sql[j - 1], because element 0 holds the original line
				// number.
				colnum_sql = new String[arraylist.size()];
				strXML.append("<rows name=\"grid1\">");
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
					c_colnum = (((ArrayList) arraylist.get(i)).get(12) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(12).toString()
							.trim());
					c_coldftnam = (((ArrayList) arraylist.get(i)).get(1) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(1).toString()
							.trim());
					c_colcurnam = (((ArrayList) arraylist.get(i)).get(2) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(2).toString()
							.trim());
					//英文欄位名 
					c_colenam = (((ArrayList) arraylist.get(i)).get(21) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(21).toString()
							.trim());
					c_dsplbl = (((ArrayList) arraylist.get(i)).get(3) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(3).toString()
							.trim());
					c_inputtyp = (((ArrayList) arraylist.get(i)).get(15) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(15).toString()
							.trim());
					c_datatyp = (((ArrayList) arraylist.get(i)).get(16) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(16).toString()
							.trim());
					c_editflg = (((ArrayList) arraylist.get(i)).get(17) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(17).toString()
							.trim());
					c_length = (((ArrayList) arraylist.get(i)).get(18) == null ? "120"
							: ((ArrayList) arraylist.get(i)).get(18).toString()
							.trim());
					if (c_length.equals("")) {
						c_length = "120";
					}
					if (c_colnum.equals("c_goonam")) {
						// Columns not taken from the contract lines are selected as an empty
						// literal, so their cells come out blank.
						colnum_sql[i] = "c_gooname";
					} else if (c_colnum.equals("c_leavedate")) {
						colnum_sql[i] = "''";
					}else if (c_colnum.equals("c_grossweight")) {
						colnum_sql[i] = "''";
					}else if (c_colnum.equals("c_netweight")) {
						colnum_sql[i] = "''";
					}else if (c_colnum.equals("c_pervol")) {
						colnum_sql[i] = "''";
					}else {
						colnum_sql[i] = c_colnum;
					}
					// 是否显示
					if (c_dsplbl.equals("Y")) {
						c_dsplbl = "false";
					} else {
						c_dsplbl = "true";
					}
					// 根据金额参数
					if (!amtflag.equals("T")
							&& (c_colnum.equals("c_otherprice") || c_colnum
							.equals("c_amt"))) {
						c_dsplbl = "true";
					}
					// 输入模式 根据编辑标志来定
					if (c_editflg.equals("Y")) {
						// 根据编辑类型来定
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
					// 取得栏位名称
					if(language.equals("en-us")&&!c_colenam.equals("")){
						c_colcurnam = c_colenam;
					}
					// 比较规则
					if (c_datatyp.equals("N")) {
						c_datatyp = "int";
					} else {
						c_datatyp = "str";
					}

					// Unit columns list options from code set "0022", and the pack unit from
					// "0074". Both lists are flat with four entries per code; entry j + 1 serves
					// as both value and label.
					if ((c_colnum.equals("c_otherunit") || c_colnum
							.equals("c_unit"))) {
						strXML
								.append("<column id=\""
										+ c_colnum
										+ "\" hideFlag=\""
										+ c_dsplbl
										+ "\" type=\""
										+ c_inputtyp
										+ "\" sort=\"na\" width=\""
										+ c_length
										+ "\">"
										+ Utils
										.specialCharForXml((c_colcurnam
												.equals("") ? c_coldftnam : c_colcurnam)) + ""
										);
						if (jbdw.size() > 0) {
							for (int j = 0; j < jbdw.size(); j += 4) {
								strXML.append("<option value=\""
										+ Utils
										.replaceCharForXml(((String) jbdw
												.get(j + 1)).trim())
										+ "\">"
										+ Utils
										.specialCharForXml(((String) jbdw.get(j + 1)).trim())
										+ "</option>");
							}
						}
						strXML.append("</column>");
					} else if (c_colnum.equals("c_pcs")) {
						strXML
						.append("<column id=\""
								+ c_colnum
								+ "\" hideFlag=\""
								+ c_dsplbl
								+ "\" type=\"uint\" sort=\""
								+ c_datatyp
								+ "\" width=\""
								+ c_length
								+ "\">"
								+ Utils
								.specialCharForXml((c_colcurnam
										.equals("") ? c_coldftnam : c_colcurnam))
										+ "</column>");
					} else if (c_colnum.equals("c_clsnam")) {
						// The "slink" type pairs with the "^seleCls" suffix added to category name
						// cells below.
						strXML
						.append("<column id=\"" + c_colnum
								+ "\"  hideFlag=\"" + c_dsplbl
								+ "\" type=\"slink\" sort=\""
								+ c_datatyp + "\" width=\"" + c_length
								+ "\">"
								+ Utils
								.specialCharForXml((c_colcurnam
										.equals("") ? c_coldftnam : c_colcurnam))
										+ "</column>");
					} else if(c_colnum.equals("c_packunit")){
						strXML
						.append("<column id=\"" + c_colnum
								+ "\"  hideFlag=\"" + c_dsplbl
								+ "\" type=\"" + c_inputtyp
								+ "\" sort=\"na\" width=\"" + c_length
								+ "\">"
								+ Utils
								.specialCharForXml((c_colcurnam
										.equals("") ? c_coldftnam : c_colcurnam)));
						if (bzdw.size() > 0) {
							for (int j = 0; j < bzdw.size(); j += 4) {
								strXML.append("<option value=\""
										+ Utils
										.replaceCharForXml(((String) bzdw
												.get(j + 1)).trim())
										+ "\">"
										+ Utils
										.specialCharForXml(((String) bzdw.get(j + 1)).trim())
										+ "</option>");
							}

						}
						strXML.append("</column>");
					} else {
						strXML
						.append("<column id=\"" + c_colnum
								+ "\"  hideFlag=\"" + c_dsplbl
								+ "\" type=\"" + c_inputtyp
								+ "\" sort=\"" + c_datatyp + "\" width=\""
								+ c_length + "\">"
								+ Utils
								.specialCharForXml((c_colcurnam
										.equals("") ? c_coldftnam : c_colcurnam))
										+ "</column>");
					}
				}
				strXML.append("<settings><colwidth>px</colwidth></settings>");
				// 求和
				String hjL = "合计,&nbsp;,&nbsp;,";
				for (int i = 0; i < arraylist.size(); i++) {
					c_colnum = (((ArrayList) arraylist.get(i)).get(12) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(12).toString()
							.trim());
					if (c_colnum.equals("c_pcs") || c_colnum.equals("c_qty")||c_colnum.equals("c_otherqty") || c_colnum.equals("c_amt")) {
						hjL += "#stat_total,";
					} else {
						hjL += "&nbsp;,";
					}
				}

				hjL = hjL.substring(0, hjL.lastIndexOf(",") - 1);
				strXML
						.append("<beforeInit><call command=\"attachFooter\"><param>"
								+ Utils.specialCharForXml(hjL)
								+ "</param></call></beforeInit>");
				strXML.append("</head>");

				if (colnum_sql != null) {
					hm = this.getContractDNew(tenantID, mununum, colnum_sql, seqnos);
					Vector vcd = null;
					if (hm != null) {
						vcd = (Vector) hm.get("vct");
					}
					// allCount is parsed as a string. No rows are written when it is zero.
					int cnt = Integer.parseInt((String) hm.get("allCount"));
					if (cnt > 0) {
						for (int i = 0; i < vcd.size(); i++) {

							java.util.Date date = new java.util.Date();
							ArrayList al = (ArrayList) vcd.get(i);
							// The row id is the current time in milliseconds plus the row index.
							// Since the time never decreases during the loop, ids rise strictly
							// within one response.
							strXML.append("<row id=" + "\""+java.lang.String.valueOf(date.getTime()+i) + "\"" + ">");
							// These three cells match the three fixed head columns: counter,
							// checkbox unchecked (0), and the original line number.
							strXML.append("<cell></cell>");
							strXML.append("<cell>"+0 + "</cell>");
							strXML.append("<cell>"+al.get(0).toString().trim() + "</cell>");
							if (al != null) {
								for (int j = 1; j < al.size(); j++) {
                                    if ((colnum_sql[j-1].equals("c_clsnam"))) {
										strXML
												.append("<cell>"
														+ Utils
																.specialCharForXml((al.get(j) == null ? ""
																		: al.get(j)
																				.toString()
																				.trim()+"^seleCls"))
														+ "</cell>");
									} 
                                    else if((colnum_sql[j-1].equals("c_clsnam"))){
                                		strXML
                                		.append("<cell>"
                                		+ Utils
                                		.specialCharForXml((al.get(j) == null ? ""
                                		: al.get(j)
                                		.toString()
                                		.trim()+"^seleCls"))
                                		+ "</cell>");
                                	} 
                                    else if (colnum_sql[j-1].equals("c_shipdate")||
											colnum_sql[j-1].equals("c_leavedate"))/*日期时间型的去除10位以后显示*/
                                    {
										String temp = (al.get(j) == null ? ""
												: al.get(j).toString()
														.trim());
										// This timestamp is treated as an empty date and shown as
										// a blank cell.
										if(temp.equals("1900-01-01 00:00:00.0")){
											temp = "";	
										}
										strXML
												.append("<cell>"
														
																+ Utils
																		.emptyStrReturn10LengthTimestamp(temp)+ "</cell>");
									}
                                    else {
										strXML
												.append("<cell>"
														+ Utils
																.specialCharForXml((al.get(j) == null ? ""
																		: al.get(j)
																				.toString()
																				.trim()))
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
			// Every failure is rethrown as EJBException carrying only the original message. The
			// stack trace is printed here first.
			throw new EJBException(ex.getMessage());
		}
	}



}
