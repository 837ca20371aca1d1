package syvilio;
import common.log.Logger;
import common.utils.Utils;

import enterepknl.CdsSesEJBBean;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import belbezo.Hscod;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

import stockmanager.StockManagerBean;

/**
 * Grid column metadata for the sale contract screens. The session and stock beans in the fields
 * must be assigned before any method runs, because they are used without null checks.
 */
public class SaleConSesBean{
	/**
	 * One logger is shared by every instance of this class.
	 */
	static Logger log = new Logger();
	OptSesEJBBean optSesEJB = null;
	UsrPrmSesEJBBean usrPrmSesEJB = null;
	ModSesBean modSes = null;
	CdsSesEJBBean cdsSesEJB = null;
	StockManagerBean stock = null;

	// Builds the XML column metadata for a grid, chosen by module number,
	// covering the header, the column rows, the footer totals and the split-page settings.
	public StringBuffer getTitleColumnXML(String clsnum,String tenantID,String usr_id,String modNum){
	    	// The buffer is returned only on success. Any exception below, including null pointers
	    	// from missing lookups, is logged and rethrown as an EJBException, so callers never
	    	// see a partial document.
	    	StringBuffer strXML = new StringBuffer("");
	    	//临时变量
	    	String[] colnum_sql = null;
	    	HashMap hm = null;
		try{		
				    HashMap hmAllmodprm = null;
					HashMap hmModprm = null;
					String amtflag = "";
					// When the user has no permission map, or no T0105 entry, amtflag stays "". It
					// does not become "F", but it is treated the same way, since only "T" unlocks
					// price columns.
					hmAllmodprm = usrPrmSesEJB.getAllModprm(usr_id);
					if(hmAllmodprm != null){
					hmModprm = (HashMap)hmAllmodprm.get("T0105");
					}
					if(hmModprm != null){
					amtflag = (String)hmModprm.get("c_amt"); //产品权限
					amtflag = Utils.nullToDefault(amtflag,"F");//为空则默认为"F"
					}
				modNum = Utils.nullToSpace(modNum);
		        // tenantID is normalised to a non-null, trimmed string before it is used as the
		        // key for every option and code list lookup.
		        if(tenantID == null){tenantID = "";}
		        tenantID = tenantID.trim();
		        clsnum = Utils.nullToSpace(clsnum);
		        //产品影像路径
	     		optSesEJB.getOptVal(tenantID, "DOCINFFILSYSDFTPTH");//获取档案信息文件保存系统默认路径
	     		//产品资料栏位类型（树形）是否要显示在grid栏位上
	     		String showcolclsnum = optSesEJB.getOptVal(tenantID,"CATEGORYGROUPFLAG");
	     		
      			showcolclsnum = Utils.nullToDefault(showcolclsnum,"N");//为空则默认为"N"
	     		// Only "Y" keeps clsnum. Otherwise the column query gets an empty clsnum, so the
	     		// extra tree-type product columns are not loaded.
	     		if(!showcolclsnum.equals("Y")){
	     			clsnum = ""; //不加载更多产品资料栏位（树形栏位）
	     		}
	     		//是否有增产
				String increasedproduct = optSesEJB.getOptVal(tenantID,"INCREASEDPRODUCT");
				increasedproduct = Utils.nullToDefault(increasedproduct,"N");//为空则默认为"N"
				
				//采购订单生产批号栏位,数据源是产品主档{HSCOD}
				Hscod hscod = new Hscod();
				HashMap hm1 = new HashMap();
				hm1 = hscod.getHscodList(10,1," 1=1 and isnull(c_stockflg,'') = 'Y'");  
				
				ArrayList al2 = null;
				  if(hm1 != null){
					  al2 = (ArrayList)hm1.get("partRecord"); 
			      }
			    
				//计价单位
		  		Vector jbdw= new Vector(cdsSesEJB.cdsDtlGetLst(tenantID, "0022"));
		  		//包装单位
		  		Vector bzdw = new Vector(cdsSesEJB.cdsDtlGetLst(tenantID, "0074"));
		  		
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
				int pic_num = 0; //图片栏位位置
				int goonum_num = 0; //产品编码栏位位置
			    // The document is one root holding one metadata block per grid. Each block
			    // contains rows, then head, then the column list, the footer call and the
			    // settings, in that order.
			    strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			    strXML.append("<root>");
				//第一个表的栏目部分
				strXML.append("<metadata category=\"grid\">");
				
				ArrayList arraylist = modSes.getColPrpViaModNum(tenantID,
		                modNum,"c_qryord","", " and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ",clsnum);		    		    
				//处理后台类型与grid类型
				//   1.inputtyp参考:
				//		<!ELEMENT column ((#PCDATA)*&(style|img|title|settings|
				//		coltype|ch|ro|schTxt|clndrTxt|ed|pl|txt|urlTxt|st|link|ra|co|rt))>
				//		<!ATTLIST column
				//		  id          CDATA			#IMPLIED
				//		  width       CDATA     	    #REQUIRED
				//		  type        CDATA 		    #IMPLIED
				//		  align       CDATA 	        #IMPLIED
				//		  valign      CDATA     	    #IMPLIED
				//		  sort        CDATA     	    #IMPLIED
				//		  color       CDATA         #IMPLIED
				//		  hide        CDATA         #IMPLIED
				//		  hideFlag    CDATA 	    #IMPLIED
				//		  hidePDF     CDATA         #IMPLIED
				//		>
				//		2.inputtyp参考:   <!ENTITY % coltype
				//		"ro|ch|ed|ra|clndrTxt|schTxt|co|coro|txt|calendar">
				//		realType[show拡張][inputtyp対応]	  
				//	    c_colnum       --ID	   	Y	  
				//	    c_coldftnam    tabletxt	false
				//	    c_colcurnam    hd    	true	
				//	    c_colenam      hd    	true		
				//	    c_dsplbl       show     Y	  
				//	    c_inputtyp     type		
				//	    c_datatyp      sort		
				//	    c_editflg      		    
				//	    c_length       width	100	 
				//	    cdslstid       mycombo  Y		
				
				String language = optSesEJB.getOptUsrSet(tenantID,usr_id,"LANGUAGEFLG");
				// A null column list fails here and surfaces through the catch as an EJBException.
				// An empty list gives a grid with only the fixed columns.
				colnum_sql = new String[arraylist.size()];//用于check
				// colnum_sql --保存符合上面页面要求的列值
				
				if ( modNum.equals("T0135_edit")){
				     strXML.append("<rows name=\"oGrid\">");
				}
				else {
					strXML.append("<rows name=\"grid1\">");
				}	
				strXML.append("<head>");
				
				// These two modules get a plain "choose" checkbox heading. All others get a master
				// checkbox that selects every row.
				if(modNum.equals("Tqtespla_edit") || modNum.equals("Quotegask_edit")){
					//**************************************************************
					if(language.equals("en-us")){
					   strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">Serial number</column>");
				    }else{
					   strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
				    }
					if(language.equals("en-us")){
					   strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"35\">chooses</column>");
				    }else{
					   strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"35\">选择</column>");
				    }		
				}else{
					 //**************************************************************
					 if(language.equals("en-us")){
						 strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">Serial number</column>");
					 }else{
						 strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
					 }
					 // width大一点，加入全选框
					 strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
				}

				//T0115订单，原始序号成品配件标志都不显示
				if( modNum.equals("T0110_edit")
						|| modNum.equals("T0125_edit")
						|| modNum.equals("T0205_edit") ){
					if(language.equals("en-us")){
						strXML.append("<column id=\"c_orseqno\" hideFlag=\"true\" type=\"txt\" sort=\"na\" width=\"35\">The original serial number</column>");
					}else{
						strXML.append("<column id=\"c_orseqno\" hideFlag=\"true\" type=\"txt\" sort=\"na\" width=\"35\">原始序号</column>");
					}
				}
				if( modNum.equals("T0115_edit") ){
					if(language.equals("en-us")){
						strXML.append("<column id=\"c_orseqno\"  hideFlag=\"true\" type=\"txt\" sort=\"na\" width=\"35\">The original serial number</column>");
						strXML.append("<column id=\"c_songooflg\"  hideFlag=\"true\" type=\"txt\" sort=\"na\" width=\"35\">Finished Parts logo</column>");

					}else{
						strXML.append("<column id=\"c_orseqno\"  hideFlag=\"true\" type=\"txt\" sort=\"na\" width=\"35\">原始序号</column>");
						strXML.append("<column id=\"c_songooflg\"  hideFlag=\"true\" type=\"txt\" sort=\"na\" width=\"35\">成品配件标志</column>");
					}
				}
				
				// Each row of arraylist is a positional list. Index 12 is the column id, 1 the
				// default name, 2 the current name, 21 the English name, 3 the display flag, 15
				// the input type, 16 the data type, 17 the edit flag, 18 the width, and 22 the
				// code list id. Every read maps null to "" and trims.
				for(int i = 0; i < arraylist.size(); i++){	    		
					
					
					c_colnum = ((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();
					c_coldftnam = ((ArrayList)arraylist.get(i)).get(1)==null?"":((ArrayList)arraylist.get(i)).get(1).toString().trim();
					c_colcurnam = ((ArrayList)arraylist.get(i)).get(2)==null?"":((ArrayList)arraylist.get(i)).get(2).toString().trim();
					c_colenam = ((ArrayList)arraylist.get(i)).get(21)==null?"":((ArrayList)arraylist.get(i)).get(21).toString().trim();//英文名
					c_dsplbl = ((ArrayList)arraylist.get(i)).get(3)==null?"":((ArrayList)arraylist.get(i)).get(3).toString().trim();
					c_inputtyp = ((ArrayList)arraylist.get(i)).get(15)==null?"":((ArrayList)arraylist.get(i)).get(15).toString().trim();
					c_datatyp = ((ArrayList)arraylist.get(i)).get(16)==null?"":((ArrayList)arraylist.get(i)).get(16).toString().trim();
					c_editflg = ((ArrayList)arraylist.get(i)).get(17)==null?"":((ArrayList)arraylist.get(i)).get(17).toString().trim();
					// A null width and an empty width (checked just below) both fall back to 120.
					c_length = ((ArrayList)arraylist.get(i)).get(18)==null?"120":((ArrayList)arraylist.get(i)).get(18).toString().trim();
					cdslstid = ((ArrayList)arraylist.get(i)).get(22)==null?"":((ArrayList)arraylist.get(i)).get(22).toString().trim();
					
					if(c_length.equals("")){
						c_length = "120";
					}	
					colnum_sql[i] = c_colnum;
					
					// The flag is inverted into hideFlag. Only "Y" shows the column; any other
					// value, including empty, hides it.
					if(c_dsplbl.equals("Y")){
						c_dsplbl = "false";
					}else{
						c_dsplbl = "true";
					}
					// Price and amount columns show only when the permission value is exactly "T".
					// If the user has no T0105 permissions, amtflag stays "", so these columns are
					// hidden too.
					if(!amtflag.equals("T") && (c_colnum.equals("c_otherprice") || c_colnum.equals("c_amt") || c_colnum.equals("c_costprice") || c_colnum.equals("c_costamt"))){
						c_dsplbl = "true";//隐藏
					}		            
					// Only editable columns get an input widget. A non-editable column is always
					// read-only, whatever its input type. Editable columns with an unknown or
					// empty type fall back to "ed".
					if(c_editflg.equals("Y")){
						if(c_inputtyp.equals("S")){
							c_inputtyp = "co";
						}
						else if(c_inputtyp.equals("T")){
							c_inputtyp = "txt";
						}
						else if(c_inputtyp.equals("D")){
							c_inputtyp = "calendar";
						}
						else if(c_inputtyp.equals("C")){
							c_inputtyp = "ch";
						}
						else if(c_inputtyp.equals("R")){
							c_inputtyp = "ra";
						}
						else if(c_inputtyp.equals("I")){
							c_inputtyp = "img";
						}	
						else{
							c_inputtyp = "ed";
						}						
					}
					else{
						c_inputtyp = "ro";
					}
					
					// Only "N" sorts numerically; every other data type, including empty, sorts as
					// a string.
					if(c_datatyp.equals("C")){
					     c_datatyp = "str";
					}
					else if(c_datatyp.equals("N")){
					     c_datatyp = "int";
					}
					else{
						 c_datatyp = "str";
					}
					// The English heading is used only for en-us and only when it is non-empty.
					// Below, an empty current name falls back to the default name.
					if(language.equals("en-us") && !c_colenam.equals("")){
						c_colcurnam = c_colenam;
						
					}
					{	
					    //产品影像路径
						if (c_colnum.equals("c_pic")){
							pic_num = i;
							strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp + "\" sort=\"na\" width=\"" + c_length + "\">" + Utils.specialCharForXml((c_colcurnam.equals("") ? c_coldftnam : c_colcurnam)) + "</column>");
						}else{
							
							if (c_colnum.equals("c_goonum")){
								//增产产品编码
								if(modNum.equals("Tqtext") && increasedproduct.equals("Y")){
									goonum_num = i;
									strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"tlink\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">" + Utils.specialCharForXml((c_colcurnam.equals("") ? c_coldftnam : c_colcurnam)) + "</column>");
								}else{
									goonum_num = i;
									strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp + "\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">" + Utils.specialCharForXml((c_colcurnam.equals("") ? c_coldftnam : c_colcurnam)) + "</column>");
								}
					     	}else{
								if (c_colnum.equals("c_untreadtaxamt")){
						     		//c_untreadtaxamt显示时在setting中加入isuntred标志
									if(c_dsplbl.equals("false")){
										// The isuntred flag is placed just before the first
										// </setting> already in the buffer, and only when
										// c_untreadtaxamt is visible. When no such tag is present,
										// nothing is inserted.
										int ni = strXML.indexOf("</setting>");
										if(ni != -1){
											strXML.insert(ni, "<item name=\"isuntred\">Y</item> ");
										}                    
									}

						     		strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp + "\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">" + Utils.specialCharForXml((c_colcurnam.equals("") ? c_coldftnam : c_colcurnam)) + "</column>");
								}else{
									if (c_colnum.equals("c_pcs")){
							     		strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + "uint" + "\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">" + Utils.specialCharForXml((c_colcurnam.equals("") ? c_coldftnam : c_colcurnam)) + "</column>");
							     	}
									else{
										if (c_colnum.equals("c_vataxrate") || c_colnum.equals("c_untreadtaxrate") ){
								     		strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + "dec" + "\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">" + Utils.specialCharForXml((c_colcurnam.equals("") ? c_coldftnam : c_colcurnam)) + "</column>");
										}
										else{
											if (c_colnum.equals("c_songooflg")){
												strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + "ch" + "\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">" + Utils.specialCharForXml((c_colcurnam.equals("") ? c_coldftnam : c_colcurnam)) + "</column>");
											}
											else{
												if (c_colnum.equals("c_splnam") || c_colnum.equals("c_clsnam")){
													//客户供应商链接
													strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + "slink" + "\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">" + Utils.specialCharForXml((c_colcurnam.equals("") ? c_coldftnam : c_colcurnam)) + "</column>");
												}
												else{
													// The inquiry type options are fixed text and ignore
													// any code list configured for this column.
													if (c_colnum.equals("c_asktype"))	{
														//添加下拉列表 询价类型
														strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp + "\" sort=\"na\" width=\"" + c_length + "\">"//去掉sort排序
														    + Utils.specialCharForXml((c_colcurnam.equals("") ? c_coldftnam : c_colcurnam))  );    				    												  						  				 
										    		if (true){
										    			strXML.append("<option selected=\"selected\"  value=\"S\">采购询价 </option><option value=\"P\">生产询价 </option>");
											    		
											    	}
										    		strXML.append("</column>");
													}else{
														if (c_colnum.equals("c_ciqgoonum")){
															//添加下拉列表 生产批号
															strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp + "\" sort=\"na\" width=\"" + c_length + "\">"//去掉sort排序
															    + Utils.specialCharForXml((c_colcurnam.equals("") ? c_coldftnam : c_colcurnam))  );
															
															// Each production batch option uses the first entry
															// of a row from the product list. When that list is
															// missing, the column is still closed, with no
															// options.
															if (al2!=null){
														    	for(int k=0; k< al2.size();k++){
														    	strXML.append("<option value=\"" + Utils.replaceCharForXml(((ArrayList)al2.get(k)).get(0).toString().trim()) + "\">" + ((ArrayList)al2.get(k)).get(0).toString().trim()+ "</option>");
														    	}
											    		
													    	}
												    		strXML.append("</column>");
														}
														else{
															//附件名称
															if (c_colnum.equals("c_filename")){
																strXML.append("<column id=\"" + c_colnum + "\" hideFlag=\"" + c_dsplbl + "\" type=\"" + "imgbtn" + "\" width=\"" + c_length + "\" sort=\"na\">" + Utils.specialCharForXml((c_colcurnam.equals("") ? c_coldftnam : c_colcurnam))  + "</column>");
															}
															//跟单人
															else{
																if (c_colnum.equals("c_followmannam")){
																	strXML.append("<column id=\"" + c_colnum + "\" hideFlag=\"" + c_dsplbl + "\" type=\"" + "slink" + "\" width=\"" + c_length + "\" sort=\"na\">" + Utils.specialCharForXml((c_colcurnam.equals("") ? c_coldftnam : c_colcurnam))  + "</column>");
																}
																else{
																	// Any other editable "S" column becomes a combo
																	// filled from its own code list, cdslstid. That list
																	// is fetched again for every such column.
																	if (c_inputtyp.equals("co")){
																    //添加下拉列表
															   		strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp + "\" sort=\"na\" width=\"" + c_length + "\">"                      	
														    		   + Utils.specialCharForXml((c_colcurnam.equals("") ? c_coldftnam : c_colcurnam)) );

														    		Vector vecterDtl = new Vector(cdsSesEJB.cdsDtlGetLst(tenantID, cdslstid));
															    	 if (vecterDtl != null) {
															    		 // The code list comes back flat, four entries per
															    		 // code, and only the second entry of each group
															    		 // (k+1) becomes the option. This assumes the list
															    		 // length is a multiple of four; otherwise get(k+1)
															    		 // can run past the end and the whole method fails.
															    		 for(int k = 0; k < vecterDtl.size();k = k + 4){
															    		 strXML.append("<option value=\"" + Utils.replaceCharForXml(vecterDtl.get(k+1).toString().trim()) + "\">" + vecterDtl.get(k + 1).toString().trim() + "</option>");
															    		 }
															    	 }
																strXML.append("</column>");
														   		}else{
																	strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp + "\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">"        
												    				            + Utils.specialCharForXml((c_colcurnam.equals("") ? c_coldftnam : c_colcurnam)) + "</column>");
													   			}
													   			}
													   		}
											    		}
											    	}
										    	}
									    	}
							    		}
						    	    }
								}
							}
						}
					}													
				}	    
				// These hidden key columns are appended after all configured columns. The footer
				// loop only walks the configured rows, so it has no cell for them.
				if(modNum.equals("T0105_edit")){
					strXML.append("<column id=\"c_quotnum" + "\" hideFlag=\"" + "true" + "\" type=\"" + "ro" + "\" sort=\"str\">c_quotnum</column>");
				}else if(modNum.equals("T0135_edit")){
					strXML.append("<column id=\"c_oriseqno" + "\" hideFlag=\"" + "true" + "\" type=\"" + "ro" + "\" sort=\"str\">oriseqno</column>");
		    	}
		    	else if(modNum.equals("Tqtext")){
		    		//关联询价单序号
		    		strXML.append("<column id=\"c_quotgesasknum" + "\" hideFlag=\"" + "true" + "\" type=\"" + "ro" + "\" sort=\"str\">c_quotnum</column>");
		    	}

				//统计行
				String total_column = "";
				if(modNum.equals("Tqtespla_edit")|| modNum.equals("Quotegask_edit") ){
					if(language.equals("en-us")){
						total_column = "total,";
					}else{
						total_column = "合计,";
					}
				}else if(modNum.equals("T0110_edit")//销售订单
						|| modNum.equals("T0125_edit")//采购订单
						|| modNum.equals("T0205_edit")){//分析备货
					if(language.equals("en-us")){
						total_column = "total,&nbsp;,&nbsp;,"; //三列merge
					}else{
						total_column = "合计,&nbsp;,&nbsp;,"; //三列merge
					}
				}else if(modNum.equals("T0115_edit")){//销售订单带出成品配件
					if(language.equals("en-us")){
						total_column = "total,&nbsp;,&nbsp;,&nbsp;,"; //四列merge
					}else{
						total_column = "合计,&nbsp;,&nbsp;,&nbsp;,"; //四列merge
					}
				}
				else{
					if(language.equals("en-us")){
						total_column = "total,&nbsp;,"; 
					}else{
						total_column = "合计,&nbsp;,"; 
					}
				}
			
					for(int i = 0; i < arraylist.size(); i++){	    	
						c_colnum = ((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();
						
						
						// Only these column ids get a running total cell; every other column gets
						// a blank cell.
						if(c_colnum.equals("c_pcs") || c_colnum.equals("c_qty")||c_colnum.equals("c_otherqty")||c_colnum.equals("c_costamt")||c_colnum.equals("c_amt")|| c_colnum.equals("c_ex11")||c_colnum.equals("c_ex10") ||c_colnum.equals("c_ex5")||c_colnum.equals("c_untreadtaxamt")){
							total_column += "#stat_total" + ",";
						}
						else{
							total_column += "&nbsp;" + ",";
						}
		    		}
					// Drops the trailing comma. total_column always starts with a label prefix, so
					// it is never empty here. For example, "total,&nbsp;,#stat_total," becomes
					// "total,&nbsp;,#stat_total".
					total_column = total_column.substring(0, total_column.length()-1);
					strXML.append("<beforeInit>");
					strXML.append("<call command=\"attachFooter\">");
					strXML.append("<param>"+Utils.specialCharForXml(total_column)+"</param>");
		    		strXML.append("</call>");
		    		strXML.append("</beforeInit>");
		    		strXML.append("<settings><colwidth>px</colwidth></settings>");
				
		    	strXML.append("</head>");	    	
		    	strXML.append("</rows>");	    	
		    	strXML.append("</metadata>");
		    	
		    	// T0135_edit appends two more grids, oGridbg and grid3, built from the same column
		    	// rows. Their header prefix is always cntr plus chk, so their footers always start
		    	// with two cells.
		    	if(modNum.equals("T0135_edit")){
		    		//调货入库另一栏
		    		Vector vwahset = stock.getAllWahSetInfo();
					strXML.append("<metadata category=\"grid\">");
					strXML.append("<rows name=\"oGridbg\">");
					strXML.append("<head>");
					if(language.equals("en-us")){
					   strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">Serial number</column>");
				    }else{
					   strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
				    }
					// width大一点，加入全选框
					strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
					for(int i = 0; i < arraylist.size(); i++){	    		
						
						c_colnum = ((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();
						c_coldftnam = ((ArrayList)arraylist.get(i)).get(1)==null?"":((ArrayList)arraylist.get(i)).get(1).toString().trim();
						c_colcurnam = ((ArrayList)arraylist.get(i)).get(2)==null?"":((ArrayList)arraylist.get(i)).get(2).toString().trim();
						c_colenam = ((ArrayList)arraylist.get(i)).get(21)==null?"":((ArrayList)arraylist.get(i)).get(21).toString().trim();//英文名
						c_dsplbl = ((ArrayList)arraylist.get(i)).get(3)==null?"":((ArrayList)arraylist.get(i)).get(3).toString().trim();
						c_inputtyp = ((ArrayList)arraylist.get(i)).get(15)==null?"":((ArrayList)arraylist.get(i)).get(15).toString().trim();
						c_datatyp = ((ArrayList)arraylist.get(i)).get(16)==null?"":((ArrayList)arraylist.get(i)).get(16).toString().trim();
						c_editflg = ((ArrayList)arraylist.get(i)).get(17)==null?"":((ArrayList)arraylist.get(i)).get(17).toString().trim();
						c_length = ((ArrayList)arraylist.get(i)).get(18)==null?"120":((ArrayList)arraylist.get(i)).get(18).toString().trim();
						if(c_length.equals("")){
							c_length = "120";
						}	
						colnum_sql[i] = c_colnum;
						if(c_dsplbl.equals("Y")){
							c_dsplbl = "false";
						}else{
							c_dsplbl = "true";
						}
						// In the two extra grids, the permission hides c_ex9 instead of
						// c_costprice and c_costamt.
						if(!amtflag.equals("T") && (c_colnum.equals("c_otherprice") || c_colnum.equals("c_amt") || c_colnum.equals("c_ex9"))){
							c_dsplbl = "true";//隐藏
						}		            
						if(c_editflg.equals("Y")){
							if(c_inputtyp.equals("S")){
								c_inputtyp = "co";
							}
							else if(c_inputtyp.equals("T")){
								c_inputtyp = "txt";
							}
							else if(c_inputtyp.equals("D")){
								c_inputtyp = "calendar";
							}
							else if(c_inputtyp.equals("C")){
								c_inputtyp = "ch";
							}
							else if(c_inputtyp.equals("R")){
								c_inputtyp = "ra";
							}
							else if(c_inputtyp.equals("I")){
								c_inputtyp = "img";
							}	
							else{
								c_inputtyp = "ed";
							}						
						}else
						{
							c_inputtyp = "ro";
						}
						if(language.equals("en-us") && !c_colenam.equals("")){
							c_colcurnam = c_colenam;
							
						}
						if(c_datatyp.equals("C")){
						     c_datatyp = "str";
						}
						else if(c_datatyp.equals("N")){
						     c_datatyp = "int";
						}
						else{
							 c_datatyp = "str";
						}
						
						if (c_colnum.equals("c_otherunit")){
				     		strXML.append("<column id=\"" + c_colnum + "\" hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp + "\" sort=\"na\" width=\"" + c_length + "\">" + Utils.specialCharForXml((c_colcurnam.equals("") ? c_coldftnam : c_colcurnam)) );
				    		if (jbdw.size() > 0) {
				    			for(int j = 0; j < jbdw.size();j = j + 4){
				    				strXML.append("<option value=\"" + Utils.replaceCharForXml(((String)jbdw.get(j + 1)).trim()) + "\">" + Utils.specialCharForXml(((String)jbdw.get(j + 1)).trim()) + "</option>");
				    			}
				    		}
				    		strXML.append("</column>");
						}
						else{
							if (c_colnum.equals("c_unit")){
				     			strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp + "\" sort=\"na\" width=\"" + c_length + "\">"                      	
									+ Utils.specialCharForXml((c_colcurnam.equals("") ? c_coldftnam : c_colcurnam)) );
					    		if (jbdw.size() > 0) {
					    			for(int k = 0; k < jbdw.size();k = k + 4){
					    				strXML.append("<option value=\"" + Utils.replaceCharForXml(((String)jbdw.get(k+1)).trim()) + "\">" + Utils.specialCharForXml(((String)jbdw.get(k+1)).trim()) + "</option>");
							    	}
					    		}
					    		strXML.append("</column>");
					    	}
				    		else{
				    			if (c_colnum.equals("c_packunit")){
				    				strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp + "\" sort=\"na\" width=\"" + c_length + "\">"                      	
									+ Utils.specialCharForXml((c_colcurnam.equals("") ? c_coldftnam : c_colcurnam)) );
					    			if (bzdw.size() > 0) {
				    			    	for(int k = 0; k < bzdw.size();k = k + 4){
				    			    		strXML.append("<option value=\"" + Utils.replaceCharForXml(((String)bzdw.get(k+1)).trim()) + "\">" + Utils.specialCharForXml(((String)bzdw.get(k+1)).trim()) + "</option>");
								    	}
						    		}
					    			strXML.append("</column>");
							    }
				    			else{
				    				if (c_colnum.equals("c_pic")){
						     			strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp + "\" sort=\"na\" width=\"" + c_length + "\">" + (c_colcurnam.equals("") ? c_coldftnam : c_colcurnam) + "</column>");
						     		}else{
						     			if (c_colnum.equals("c_pcs")){
						     				strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + "uint" + "\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">" + Utils.specialCharForXml((c_colcurnam.equals("") ? c_coldftnam : c_colcurnam)) + "</column>");
						     			}else{
						     				if (c_colnum.equals("c_songooflg") ){
						     					strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"true\" type=\"" + "ch" + "\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">" + Utils.specialCharForXml((c_colcurnam.equals("") ? c_coldftnam : c_colcurnam)) + "</column>");
						     				}else {
						     					if (c_colnum.equals("c_clsnam")){
						     						strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + "slink" + "\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">" + Utils.specialCharForXml((c_colcurnam.equals("") ? c_coldftnam : c_colcurnam)) + "</column>");
						     					}else{
						     						if (c_colnum.equals("c_wahnum")){
						     							//仓库下拉列表
						     							strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + "co" + "\" sort=\"na\" width=\"" + c_length + "\">" + Utils.specialCharForXml((c_colcurnam.equals("") ? c_coldftnam : c_colcurnam)) );
								    		    		if (vwahset.size()>0) {
								    		    			for(int k = 0; k < vwahset.size();k = k + 4){
								    		    				// Warehouse info is also four entries per warehouse.
								    		    				// Here the first entry (k) is the option value and
								    		    				// the second (k+1) is the label shown.
								    		    				strXML.append("<option value=\"" + Utils.replaceCharForXml(vwahset.get(k).toString().trim()) + "\">" + Utils.specialCharForXml(vwahset.get(k+1).toString().trim()) + "</option>");
									    	    			}
									    				}
								    		    		strXML.append("</column>");
								    				}else
								    				{
								    					if (c_colnum.equals("c_wahqty")) {
								    						//仓库可用量
								    						strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + true + "\" type=\"" + "ro" + "\" sort=\"int\" width=\"" + c_length
									                 		+ "\">" + Utils.specialCharForXml((c_colcurnam.equals("") ? c_coldftnam : c_colcurnam)) + "</column>");

								    					}
								    					else{
															if (c_colnum.equals("c_ciqgoonum")){
																//添加下拉列表 生产批号
																strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp + "\" sort=\"na\" width=\"" + c_length + "\">"//去掉sort排序
																    + Utils.specialCharForXml((c_colcurnam.equals("") ? c_coldftnam : c_colcurnam))  );
																
																if (al2!=null){
															    	for(int k=0; k< al2.size();k++){
															    	strXML.append("<option value=\"" + Utils.replaceCharForXml(((ArrayList)al2.get(k)).get(0).toString().trim()) + "\">" + ((ArrayList)al2.get(k)).get(0).toString().trim()+ "</option>");
															    	}
												    		
														    	}
													    		strXML.append("</column>");
															}
															else
								    						{
								    							strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp + "\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">"
								                 				+ Utils.specialCharForXml((c_colcurnam.equals("") ? c_coldftnam : c_colcurnam)) + "</column>");
								    						}
								    					}
								    				}
							    				}
							    			}
						    			}
					    			}
				    			}
				    		}
						}	
					}
					
						total_column = "";
						if(language.equals("en-us")){
							// The oGridbg footer always starts with two cells, matching its fixed
							// cntr and chk columns.
							total_column = "total,&nbsp;,"; 
						}else{
							total_column = "合计,&nbsp;,"; 
						}
						for(int i = 0; i < arraylist.size(); i++){	    	
							c_colnum = ((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();
							// oGridbg totals a different column set from the main grid: volume and
							// weights are added, while cost and the c_ex columns are left out.
							if(c_colnum.equals("c_pcs")|| c_colnum.equals("c_qty")||c_colnum.equals("c_cubage") || c_colnum.equals("c_otherqty")|| c_colnum.equals("c_amt")|| c_colnum.equals("c_netweight")|| c_colnum.equals("c_grossweight")){
								
								total_column += "#stat_total" + ",";
							}
							else{
								total_column += "&nbsp;" + ",";
							}
			    		}
						total_column = total_column.substring(0, total_column.length()-1);
						strXML.append("<beforeInit>");
						strXML.append("<call command=\"attachFooter\">");
						strXML.append("<param>"+Utils.specialCharForXml(total_column)+"</param>");
			    		strXML.append("</call>");
			    		strXML.append("</beforeInit>");
			    		strXML.append("<settings><colwidth>px</colwidth></settings>");
						
		    		strXML.append("</head>");	    	
		    		strXML.append("</rows>");	    	
		    		strXML.append("</metadata>");
		    		
					strXML.append("<metadata category=\"grid\">");
					strXML.append("<rows name=\"grid3\">");					
					strXML.append("<head>");
					if(language.equals("en-us")){
					   strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">Serial number</column>");
				    }else{
					   strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
				    }	
					// width大一点，加入全选框
					strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
					for(int i = 0; i < arraylist.size(); i++){	    		
						
						c_colnum = ((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();
						c_coldftnam = ((ArrayList)arraylist.get(i)).get(1)==null?"":((ArrayList)arraylist.get(i)).get(1).toString().trim();
						c_colcurnam = ((ArrayList)arraylist.get(i)).get(2)==null?"":((ArrayList)arraylist.get(i)).get(2).toString().trim();
						c_colenam = ((ArrayList)arraylist.get(i)).get(21)==null?"":((ArrayList)arraylist.get(i)).get(21).toString().trim();//英文名
						
						c_dsplbl = ((ArrayList)arraylist.get(i)).get(3)==null?"":((ArrayList)arraylist.get(i)).get(3).toString().trim();
						c_inputtyp = ((ArrayList)arraylist.get(i)).get(15)==null?"":((ArrayList)arraylist.get(i)).get(15).toString().trim();
						c_datatyp = ((ArrayList)arraylist.get(i)).get(16)==null?"":((ArrayList)arraylist.get(i)).get(16).toString().trim();
						c_editflg = ((ArrayList)arraylist.get(i)).get(17)==null?"":((ArrayList)arraylist.get(i)).get(17).toString().trim();
						c_length = ((ArrayList)arraylist.get(i)).get(18)==null?"120":((ArrayList)arraylist.get(i)).get(18).toString().trim();
						if(c_length.equals("")){
							c_length = "120";
						}	
						colnum_sql[i] = c_colnum;
						if(c_dsplbl.equals("Y")){
							c_dsplbl = "false";
						}else{
							c_dsplbl = "true";
						}
						if(!amtflag.equals("T") && (c_colnum.equals("c_otherprice") || c_colnum.equals("c_amt") || c_colnum.equals("c_ex9"))){
							c_dsplbl = "true";//隐藏
						}		            
						// grid3 is read-only: the edit flag is ignored and every column starts as
						// "ro". Specific ids below still override the type, for example txt for
						// c_remark and img for c_pic.
						c_inputtyp = "ro";
						
						if(language.equals("en-us") && !c_colenam.equals("")){
							c_colcurnam = c_colenam;
							
						}
						if(c_datatyp.equals("C")){
						     c_datatyp = "str";
						}
						else if(c_datatyp.equals("N")){
						     c_datatyp = "int";
						}
						else{
							 c_datatyp = "str";
						}
						
						if (c_colnum.equals("c_otherunit")){
				     		strXML.append("<column id=\"" + c_colnum + "\" hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp + "\" sort=\"na\" width=\"" + c_length + "\">" + Utils.specialCharForXml((c_colcurnam.equals("") ? c_coldftnam : c_colcurnam)) );
				    		if (jbdw.size() > 0) {
				    			for(int j = 0; j < jbdw.size();j = j + 4){
				    				strXML.append("<option value=\"" + Utils.replaceCharForXml(((String)jbdw.get(j + 1)).trim()) + "\">" + Utils.specialCharForXml(((String)jbdw.get(j + 1)).trim()) + "</option>");
				    			}
				    		}
				    		strXML.append("</column>");
						}
						else{
							if (c_colnum.equals("c_unit")){
				     			strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp + "\" sort=\"na\" width=\"" + c_length + "\">"                      	
									+ Utils.specialCharForXml((c_colcurnam.equals("") ? c_coldftnam : c_colcurnam)) );
					    		if (jbdw.size() > 0) {
					    			for(int k = 0; k < jbdw.size();k = k + 4){
					    				strXML.append("<option value=\"" + Utils.replaceCharForXml(((String)jbdw.get(k+1)).trim()) + "\">" + Utils.specialCharForXml(((String)jbdw.get(k+1)).trim()) + "</option>");
							    	}
					    		}
					    		strXML.append("</column>");
						    }
							else{
								// c_otherqty is not emitted in this grid. Two fixed columns,
								// c_unitqty and c_totalqty, take its place, and both use its hide
								// flag and width.
								if (c_colnum.equals("c_otherqty")){
									if(language.equals("en-us")){
										strXML.append("<column id=\"" + "c_unitqty" + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + "txt" + "\" sort=\"int\" width=\"" + c_length + "\">Dosage units</column>");
										strXML.append("<column id=\"" + "c_totalqty" + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + "txt" + "\" sort=\"int\" width=\"" + c_length + "\">The total amount of</column>");
								    }else{
								    	strXML.append("<column id=\"" + "c_unitqty" + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + "txt" + "\" sort=\"int\" width=\"" + c_length + "\">单位用量</column>");
										strXML.append("<column id=\"" + "c_totalqty" + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + "txt" + "\" sort=\"int\" width=\"" + c_length + "\">总用量</column>");
								     }
								}
								else{
									if (c_colnum.equals("c_packunit")){
					     				strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp + "\" sort=\"na\" width=\"" + c_length + "\">"                     	
											+ Utils.specialCharForXml((c_colcurnam.equals("") ? c_coldftnam : c_colcurnam)) );
							    	    if (bzdw.size() > 0) {
							    	    	for(int k = 0; k < bzdw.size();k = k + 4){
							    	    		strXML.append("<option value=\"" + Utils.replaceCharForXml(((String)bzdw.get(k+1)).trim()) + "\">" + Utils.specialCharForXml(((String)bzdw.get(k+1)).trim()) + "</option>");
							    		    }
								    	}
							    	    strXML.append("</column>");
								    }
									else{
										if (c_colnum.equals("c_pic")){
											strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl +  "\" type=\"" + "img" + "\" sort=\"na\" width=\"" + c_length + "\">" + (c_colcurnam.equals("") ? c_coldftnam : c_colcurnam) + "</column>");
								     	}
										else{
											if (c_colnum.equals("c_pcs")){
									     		strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + "uint" + "\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">" + Utils.specialCharForXml((c_colcurnam.equals("") ? c_coldftnam : c_colcurnam)) + "</column>");
									     	}
											else{
												if (c_colnum.equals("c_remark")){
										     		strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + "txt" + "\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">" + Utils.specialCharForXml((c_colcurnam.equals("") ? c_coldftnam : c_colcurnam)) + "</column>");
										     	}
												else{
													// One configured c_goonum row becomes three columns
													// here. The column labels are fixed text, not the
													// configured names. c_oriseqno is always hidden and
													// has no width attribute.
													if (c_colnum.equals("c_goonum")){
														if(language.equals("en-us")){
														   strXML.append("<column id=\"" + "c_goonum" + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + "ro" + "\" sort=\"str\" width=\"" + c_length	+ "\">Product code</column>");
														   strXML.append("<column id=\"" + "c_songoonum" + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + "ro" + "\" sort=\"str\" width=\"" + c_length	+ "\">Sub-pieces of code</column>");
														   strXML.append("<column id=\"" + "c_oriseqno" + "\"  hideFlag=\"true\" type=\"" + "ro" + "\" sort=\"na\" >Product serial number</column>");
												        }else{
														   strXML.append("<column id=\"" + "c_goonum" + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + "ro" + "\" sort=\"str\" width=\"" + c_length	+ "\">成品编码</column>");
														   strXML.append("<column id=\"" + "c_songoonum" + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + "ro" + "\" sort=\"str\" width=\"" + c_length	+ "\">子件编码</column>");
														   strXML.append("<column id=\"" + "c_oriseqno" + "\"  hideFlag=\"true\" type=\"" + "ro" + "\" sort=\"na\" >成品序号</column>");
												        }

												     }
													else{
														if (c_colnum.equals("c_songooflg")){
										     				strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"true\" type=\"" + "ch" + "\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">" + Utils.specialCharForXml((c_colcurnam.equals("") ? c_coldftnam : c_colcurnam)) + "</column>");
										     			}else if(c_colnum.equals("c_wahnum")){
										     				strXML.append("<column id=\"" + c_colnum + "\"   hideFlag=\"true\" type=\"" + c_inputtyp + "\" sort=\"na\" width=\"" + c_length + "\">"                     	
												    				+ Utils.specialCharForXml((c_colcurnam.equals("") ? c_coldftnam : c_colcurnam)) );
												    		strXML.append("</column>");
														}else if(c_colnum.equals("c_wahqty")){
															strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"true\" type=\"" + "ro" + "\" sort=\"int\" width=\"" + c_length
											                 + "\">" + Utils.specialCharForXml((c_colcurnam.equals("") ? c_coldftnam : c_colcurnam)) + "</column>");
														}else{
															if (c_colnum.equals("c_ciqgoonum")){
																//添加下拉列表 生产批号
																strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp + "\" sort=\"na\" width=\"" + c_length + "\">"//去掉sort排序
																    + Utils.specialCharForXml((c_colcurnam.equals("") ? c_coldftnam : c_colcurnam))  );
																
																if (al2!=null){
															    	for(int k=0; k< al2.size();k++){
															    	strXML.append("<option value=\"" + Utils.replaceCharForXml(((ArrayList)al2.get(k)).get(0).toString().trim()) + "\">" + ((ArrayList)al2.get(k)).get(0).toString().trim()+ "</option>");
															    	}
												    		
														    	}
													    		strXML.append("</column>");
															}
										     				else{
										     					strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp + "\" sort=\"" + c_datatyp + "\" width=\"" + c_length
										                 + "\">" + Utils.specialCharForXml((c_colcurnam.equals("") ? c_coldftnam : c_colcurnam)) + "</column>");
										     				}
														}
													}
									     		}
									     	}
										}
									}
								}
							}
						}
				    }
						total_column = "";
						if(language.equals("en-us")){
							// The grid3 footer also starts with two cells for cntr and chk. The
							// expanded columns below then add their extra cells.
							total_column = "total,&nbsp;,"; 
						}else{
							total_column = "合计,&nbsp;,"; 
						}
			    	
						for(int i = 0; i < arraylist.size(); i++){	    	
							c_colnum = ((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();
							if(c_colnum.equals("c_pcs")|| c_colnum.equals("c_amt")|| c_colnum.equals("c_cubage")|| c_colnum.equals("c_netweight")|| c_colnum.equals("c_grossweight") || c_colnum.equals("c_untreadtaxamt")){
									total_column += "#stat_total" + ",";
							}else if(c_colnum.equals("c_qty")){
								total_column += "&nbsp;,#stat_total" + ",";
							}else if(c_colnum.equals("c_goonum")){
								// c_goonum emits three header columns in this grid (c_goonum,
								// c_songoonum, c_oriseqno), so its footer entry supplies three
								// cells to keep later totals aligned.
								total_column += "&nbsp;,&nbsp;,&nbsp;" + ",";
							}
							else{
								total_column += "&nbsp;" + ",";
							}
			    		}
						total_column = total_column.substring(0, total_column.length()-1);
						strXML.append("<beforeInit>");
						strXML.append("<call command=\"attachFooter\">");
						strXML.append("<param>"+Utils.specialCharForXml(total_column)+"</param>");
			    		strXML.append("</call>");
			    		strXML.append("</beforeInit>");
			    		strXML.append("<settings><colwidth>px</colwidth></settings>");
				strXML.append("</head>");	    	
		    	strXML.append("</rows>");	    	
		    	strXML.append("</metadata>");
		    	}
     	
				// The paging block is written only for T0105_edit. When paging is off, one page
				// holds up to 10000 rows; with "Y" it holds 50. allCount starts at 0.
				if(modNum.equals("T0105_edit")){
					//grid是否要进行分页显示的设置
					String isSplitPage = optSesEJB.getOptVal(tenantID,"GRIDSPLITPAGESET");//从tenantID栏位档取出数值
					// Any value other than "Y" keeps the 10000-row pages, but the raw value is
					// still written to isSplitPage.
					if(isSplitPage == null||"".equals(isSplitPage)){//为空则默认为N
						isSplitPage = "N";
					}
			    	//下面的值都是页面初始Init时的设置
			    	int pageCount = 10000;//页面一般没开启分页，默认设置单页显示最大10000条记录
			    	int pageCountList = 10000;
			    	int pageIndex = 1;//初始页面数默认为第一页
			    	if("Y".equals(isSplitPage)){
			    		pageCount = 50;//页面选择分页则默认为每页50个
			    		pageCountList = 50;
			    		pageIndex = 1;
			    	}
			    	int allCount = 0;//全部记录数初始为0
			    	
					strXML.append("<setting>");
					strXML.append("<item name=\"pageCount\">" + pageCount + "</item>");
					strXML.append("<item name=\"pageCountList\">" + pageCountList + "</item>");
					strXML.append("<item name=\"allCount\">" + allCount + "</item>");
					strXML.append("<item name=\"isSplitPage\">" + isSplitPage + "</item>");
					strXML.append("</setting>");
		    	}
				strXML.append("</root>");
			    
			
		    }catch(Exception onfex){		    	
		    	System.out.println("SaleConSesBean-->TitleColumnXML-->strXML="+strXML);
		    	String error = codsetf.ExceptionHandle.exceptionHandle(3,onfex.getMessage());
		    	log.writeLog("ERROR", "", "", "SaleConSesBean", "TitleColumnXML", onfex.getMessage());
		    	throw new EJBException(error);
		    }
	    	
	    	return strXML;
	    }

}
