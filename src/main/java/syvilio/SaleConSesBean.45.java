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
	
	public void uptContractDNew(String tenantID,String modNum,String contractnum,Vector updData,
			String gesnum,String clsnum,HashMap parameters)throws EJBException{
		DBManipulation1 dbManipulation = null;
		String goonum = "";
		String ysqty = "";
		String strSql = "";
		String c_colnum = "";
		String cloTxt = "";
		String strCol = "";
		String conSeqStr = "";
		String vecSeqList = "";
		int orderid = 0;
		String updSql = "";
		ArrayList row = new ArrayList();
		ArrayList rowTmp = new ArrayList();
		ArrayList conGesSeqno = new ArrayList();
		
		try{ 
			String isSplitPage = optSesEJB.getOptVal(tenantID, "GRIDSPLITPAGESET");
			if (isSplitPage == null || "".equals(isSplitPage)){
				isSplitPage = "N";
			}
			int pageCount = 10000;
			int pageCountList = 10000;
			int pageIndex = 1;
			if ("Y".equals(isSplitPage)){
				pageCount = 50;
				pageCountList = 50;
				pageIndex = 1;
			}
			
			if (parameters != null){
				pageIndex = parameters.get("pageIndex") == null ? 1 : 
					Integer.parseInt("".equals(parameters.get("pageIndex").toString().trim()) ? "1" : parameters.get("pageIndex").toString().trim());
				pageCount = parameters.get("pageCount") == null ? pageCount : 
					"".equals(parameters.get("pageCount").toString().trim()) ? pageCount : Integer.parseInt(parameters.get("pageCount").toString().trim());
			}
			int editIndex = pageCount;
			editIndex = pageCount * pageIndex;
			
			int changeIndex = pageCount;
			if (updData == null){
				changeIndex = -pageCount;
			} else {
				int vLength = updData.size();
					changeIndex = vLength - pageCount;
			}
			
			
			if(tenantID==null)tenantID="";
			dbManipulation = new DBManipulation1("usr", tenantID);
			
			ArrayList arraylist = modSes.getColPrpViaModNum(tenantID, modNum, "c_qryord","", " and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ", clsnum);
			
			for(int i = 0; i < arraylist.size(); i++) {
				if(!(((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim()).equals("c_quotnum"))
					c_colnum = c_colnum + (((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim()+ ",");
			}
			c_colnum += "c_seqno";
			
			if(contractnum == null){contractnum = "";}
			contractnum = contractnum.trim();
			String contractnumSql = Utils.pasteStr(contractnum);
			parameters.put("tenantID", tenantID);
			parameters.put("contractnum", contractnum);
			parameters.put("selType", "saled");
			
			conGesSeqno = getDelConDetailRecord(parameters,updData);

			for(int i = 0; i < conGesSeqno.size(); i++) {
				String inorseqno = conGesSeqno.get(i)==null?"":conGesSeqno.get(i).toString();
				conSeqStr = conSeqStr + Utils.pasteStr(inorseqno.toString()) + "','";
			}
			if(conSeqStr.lastIndexOf(",") != -1)
				conSeqStr = conSeqStr.substring(0,conSeqStr.lastIndexOf(",") - 1);
			
	
			if(updData != null) {
				for(int i = 0; i < updData.size(); i++) {
					row = (ArrayList)updData.get(i);
					String inorseqno = (String)row.get(0);				
					vecSeqList += inorseqno.toString() + "','";
				}
				if(vecSeqList.lastIndexOf(",") != -1)
					vecSeqList = vecSeqList.substring(0,vecSeqList.lastIndexOf(",") - 1);
				
				if ("Y".equals(isSplitPage)){
					strSql = "delete DBA.tbt_salecontractd where c_contractnum='" + contractnumSql + "' and (c_orderid > " + (editIndex - pageCount) + 
							" and c_orderid <= " + editIndex + ")";
					dbManipulation.execUpdate(strSql);
					strSql = "update DBA.tbt_salecontractd set c_orderid = c_orderid + " + changeIndex +
							" where c_contractnum='" + contractnumSql + "' and c_orderid > " + editIndex;
					dbManipulation.execUpdate(strSql);
				} else {
					strSql = "delete DBA.tbt_salecontractd where c_contractnum='" + contractnumSql + "'";
					dbManipulation.execUpdate(strSql);
				}
				if(!"".equals(conSeqStr))
				{
					strSql = "delete DBA.tbt_salecontractd_qty where c_contractnum='" + contractnumSql + "' and c_seqno in ('" + conSeqStr + "')";
					dbManipulation.execUpdate(strSql);
					
				}
				EnterFileControl enterfilecontrol = new EnterFileControl();
				String syspath = optSesEJB.getOptVal(tenantID, "DOCINFFILSYSDFTPTH");
				for(int i = 0; i < updData.size(); i++) {
					try{
					String inseqno = "";
					cloTxt = "";
					String pic = "";				
					String picmark = "",picmarkc = "";
					String pic_path = "",quotnum = "",filename = "",filename_path = "",packpic = "";
					String untreadtaxrateStr="";
					double untreadtaxrate = 0.00;
					String untaxrateStr="";
					BigDecimal untaxrate = null;
					double vataxrate = 0.00;
					String vataxrateStr="";
					BigDecimal vaxrate = null;
					double costamt = 0;
					boolean tsflg = false;
					boolean zzflg = false;
					
					rowTmp = (ArrayList)updData.get(i);
					String inorseqno = (String)rowTmp.get(0);
					String inorseqnoSql = Utils.pasteStr(inorseqno);
					
					// Tax rates above 1 are taken as percentages and turned into fractions
					for(int j=0;j<arraylist.size();j++)
					{
						strCol = ((ArrayList)arraylist.get(j)).get(12)==null?"":((ArrayList)arraylist.get(j)).get(12).toString().trim();
						if(strCol.equals("c_goonum")) {
							goonum = rowTmp.get(j + 2)==null?"":Utils.pasteStr(rowTmp.get(j + 2).toString().trim());
						} else if(strCol.equals("c_costamt")){
							costamt = Double.valueOf(rowTmp.get(j + 2)==null || rowTmp.get(j + 2).equals("")  ? "0.00" : Utils.pasteStr(rowTmp.get(j + 2).toString().trim()));
						} else if(strCol.equals("c_untreadtaxrate")) {
							untreadtaxrateStr=rowTmp.get(j + 2) == null || ("").equals(rowTmp.get(j + 2).toString().trim()) ? "0.00" : Utils.pasteStr(rowTmp.get(j + 2).toString().trim());
							untreadtaxrate = Double.valueOf(untreadtaxrateStr);
							String ut="";
							if(untreadtaxrate>1.0){
								
								if(untreadtaxrateStr.indexOf(".")!=-1){
									ut=untreadtaxrateStr.substring(0,untreadtaxrateStr.indexOf("."))+untreadtaxrateStr.substring(untreadtaxrateStr.indexOf(".")+1, untreadtaxrateStr.length());
								}else{
									ut=untreadtaxrateStr;
								}
								 untreadtaxrate = Double.valueOf("0."+ut);
							}
							untaxrate = new BigDecimal(untreadtaxrate);
						} else if(strCol.equals("c_vataxrate")) {
							vataxrateStr=rowTmp.get(j + 2)==null || rowTmp.get(j + 2).equals("") ? "0.00" : Utils.pasteStr(rowTmp.get(j + 2).toString().trim());
							vataxrate = Double.valueOf(vataxrateStr);
							String vt="";
							if(vataxrate>1.0){
								
								if(vataxrateStr.indexOf(".")!=-1){
									vt=vataxrateStr.substring(0,vataxrateStr.indexOf("."))+vataxrateStr.substring(vataxrateStr.indexOf(".")+1, vataxrateStr.length());
								}else{
									vt=vataxrateStr;
								}
								vataxrate = Double.valueOf("0."+vt);
							}
							vaxrate = new BigDecimal(vataxrate);
						}
						
					}
					for(int j=0;j<arraylist.size();j++){
						strCol = ((ArrayList)arraylist.get(j)).get(12)==null?"":((ArrayList)arraylist.get(j)).get(12).toString().trim();
						if (strCol.equals("c_packsize")||strCol.equals("c_pcs")||strCol.equals("c_qty")||strCol.equals("c_otherqty")||strCol.equals("c_ex2")||strCol.equals("c_ex3")||strCol.equals("c_ex4")||strCol.equals("c_ex5")||strCol.equals("c_costprice")||strCol.equals("c_costamt")){
						if (rowTmp.get(j + 2) != null){
							boolean flg = true;
							String altxt = rowTmp.get(j + 2).toString().trim();
							Pattern pattern = Pattern.compile("-[0-9]+(.[0-9]+)?|[0-9]+(.[0-9]+)?");
							Matcher isNum = pattern.matcher(altxt);
							if (!isNum.matches()) {
								flg = false;
							}
							if (!flg) {
								cloTxt = cloTxt + "0" + "','";
							} else {
								cloTxt = cloTxt + Utils.pasteStr(altxt) + "','";
							}
						}else{
							cloTxt = cloTxt + "0" + "','";
						}
							continue;
						}else if(strCol.equals("c_goonum")) {
							goonum = rowTmp.get(j + 2)==null?"":Utils.pasteStr(rowTmp.get(j + 2).toString().trim());
							cloTxt = cloTxt + goonum + "','";
						} else if(strCol.equals("c_color")) {
							ysqty = rowTmp.get(j + 2)==null?"":Utils.pasteStr(rowTmp.get(j + 2).toString().trim());
							cloTxt = cloTxt + ysqty + "','";
						} else if(strCol.equals("c_pic")) {
							quotnum =rowTmp.get(rowTmp.size()-2)==null?"":Utils.pasteStr(rowTmp.get(rowTmp.size()-2).toString().trim());
							pic = rowTmp.get(rowTmp.size()-4)==null?"":rowTmp.get(rowTmp.size()-4).toString().trim();
							pic_path = rowTmp.get(rowTmp.size()-3)==null?"":Utils.pasteStr(rowTmp.get(rowTmp.size()-3).toString().trim());
							if(quotnum==null || quotnum.equals(""))
								quotnum = rowTmp.get(rowTmp.size()-2)==null?"":Utils.pasteStr(rowTmp.get(rowTmp.size()-2).toString().trim());
							cloTxt = cloTxt + Utils.pasteStr(pic) + "','";
						} else if(strCol.equals("c_picmark")) {
							picmark = rowTmp.get(rowTmp.size()-6)==null?"":rowTmp.get(rowTmp.size()-6).toString().trim();
							cloTxt = cloTxt + Utils.pasteStr(picmark) + "','";
						} else if(strCol.equals("c_picmarkc")) {
							picmarkc = rowTmp.get(rowTmp.size()-5)==null?"":rowTmp.get(rowTmp.size()-5).toString().trim();
							cloTxt = cloTxt + Utils.pasteStr(picmarkc) + "','";
						} else if(strCol.equals("c_packpic")) {
							packpic = rowTmp.get(rowTmp.size()-9)==null?"":rowTmp.get(rowTmp.size()-9).toString().trim();
							cloTxt = cloTxt + Utils.pasteStr(packpic) + "','";
						} else if(strCol.equals("c_shipdate")) {
							String temp = rowTmp.get(j + 2)==null?"":Utils.pasteStr(rowTmp.get(j + 2).toString().trim());
							if(temp.equals("")) {
								cloTxt = cloTxt + "1900-01-01" + "','";
							} else {
								cloTxt = cloTxt + (rowTmp.get(j + 2)==null?"":Utils.pasteStr(rowTmp.get(j + 2).toString().trim())) + "','";
							}
						} else if(strCol.equals("c_filename")) {
							filename = rowTmp.get(rowTmp.size()-7)==null?"":Utils.pasteStr(rowTmp.get(rowTmp.size()-7).toString().trim());
							filename_path = rowTmp.get(rowTmp.size()-8)==null?"":Utils.pasteStr(rowTmp.get(rowTmp.size()-8).toString().trim());
							quotnum = rowTmp.get(rowTmp.size()-2)==null?"":Utils.pasteStr(rowTmp.get(rowTmp.size()-2).toString().trim());
							if(filename_path.equals("Q")) {
								
								String url_from = syspath + "/Quote/Quotation/" + quotnum + "/" + goonum + "/doc";
								String url_to = syspath + "/Syvilio/" + contractnum + "/" + goonum + "/doc";
								enterfilecontrol.moveAllDocs(url_from, url_to, filename, "");
						}
							cloTxt = cloTxt + filename + "','";
						}else if(strCol.equals("c_costamt")) {
							costamt = Double.valueOf(rowTmp.get(j + 2)==null ? "0.00" : Utils.pasteStr(rowTmp.get(j + 2).toString().trim()));
							cloTxt = cloTxt + (rowTmp.get(j + 2)==null ? "0.00" : Utils.pasteStr(rowTmp.get(j + 2).toString().trim()) + "','") ;
						}else if(strCol.equals("c_untreadtaxrate")) {
							cloTxt = cloTxt + untaxrate.doubleValue() + "','";
						}else if(strCol.equals("c_vataxrate")) {
							cloTxt = cloTxt + vaxrate.doubleValue() + "','";
						}else if(strCol.equals("c_untreadtaxamt")){
							BigDecimal vt = vaxrate.add(new BigDecimal("1"));
							 
					         BigDecimal untaxamt = new BigDecimal(String.valueOf(costamt)).divide(vt,4,4);
					         
					         BigDecimal untreadtaxamt = untaxamt.multiply(untaxrate);
					         
					         
							cloTxt = cloTxt + untreadtaxamt.doubleValue() + "','";
						}else {
							cloTxt = cloTxt + (rowTmp.get(j + 2)==null?"":Utils.pasteStr(rowTmp.get(j + 2).toString().trim())) + "','";
						}
						
					}
					cloTxt = cloTxt + inorseqnoSql;
	
					orderid = Integer.parseInt(rowTmp.get(rowTmp.size() - 1).toString().trim());
					
					orderid += editIndex - pageCount;   
					
					strSql = "insert into tbt_salecontractd (c_contractnum," + c_colnum + ",c_orderid) values(" 
								+ "'" + contractnumSql + "'" + "," + "'" + cloTxt + "'" + "," + orderid + ")";   
					
					dbManipulation.execUpdate(strSql);
					if(!"".equals(ysqty))
					{
						String [] ysid = ysqty.split(";");
						String[] ysqtys = ysqty.split(";");
						
						for(int k=0;k<ysid.length;k++)
						{
							if(ysid[k].indexOf(",")!=-1)ysid[k] = ysid[k].substring(0,ysid[k].indexOf(","));
							if(ysqtys[k].indexOf(",")!=-1) ysqtys[k] = ysqtys[k].substring(ysqtys[k].indexOf(",")+1,ysqtys[k].length());
							if(Float.valueOf(ysqtys[k])!=0){
							strSql = "insert tbt_salecontractd_qty (c_contractnum,c_seqno,c_goonum,c_color,c_qty) values ('"
								+contractnumSql+"','"+inorseqnoSql+"','"+goonum+"','"+ysid[k]+"','"+ysqtys[k]+"');";
							dbManipulation.execUpdate(strSql);}
						}
						
					}
					
					
					if(!pic.equals(""))
					{
						if(pic_path.equals("Q")) { 
							String onePic[] = pic.split(";");
							for(int picIdx = 0; picIdx < onePic.length; picIdx++) {
								File  ftemp  =  new  File(syspath + "/Quote/Quotation/" + quotnum + "/"  + goonum + "/" + onePic[picIdx]);
							  	if(ftemp.exists())
							  	{
									FileInputStream inputtextfile = new FileInputStream(syspath + "/Quote/Quotation/" + quotnum + "/" + goonum + "/" + onePic[picIdx]);
									int len = inputtextfile.available();
									byte[] buffer = new byte[len];
									inputtextfile.read(buffer);
									inputtextfile.close();
									File files = new File(syspath + "/Syvilio/" + contractnum + "/" + goonum);
									
									if (!files.exists()){
										files.mkdirs();
									}
									
									File files1 = new File(syspath + "/Syvilio/" + contractnum + "/" + goonum + "/" + onePic[picIdx]);
									
									FileOutputStream fileout = new FileOutputStream(files1);
									fileout.write(buffer);
									fileout.close();
									}
							}
						} else if(pic_path.equals("Ges")) {
							if(gesnum == null) {gesnum = "";} else {gesnum = gesnum.trim();}
							String onePic[] = pic.split(";");
							for(int picIdx = 0; picIdx < onePic.length; picIdx++) {
								File  ftemp  =  new  File (syspath + "/goocodimg/" + goonum + "/" + gesnum + "/" + onePic[picIdx]);
								if(!ftemp.exists()){
									strSql = "update DBA.tbt_salecontractd set c_pic='1' where c_seqno='" + inorseqnoSql + "' and c_contractnum='" + contractnumSql +"'";
									dbManipulation.execUpdate(strSql);
									continue;
								}
						         FileInputStream inputtextfile = new FileInputStream(syspath + "/goocodimg/" + goonum + "/" + gesnum + "/" + onePic[picIdx]);
								
						         int len = inputtextfile.available();
						        byte[] buffer = new byte[len];
						        inputtextfile.read(buffer);
						        inputtextfile.close();
						        File files = new File(syspath + "/Syvilio/" + contractnum + "/" + goonum);
						        
						        if (!files.exists()){
						            files.mkdirs();
						        }
						        
						        File files1 = new File(syspath + "/Syvilio/" + contractnum + "/" + goonum + "/" + onePic[picIdx]);
						        
						        FileOutputStream fileout = new FileOutputStream(files1);
						          fileout.write(buffer);
						          fileout.close();
							}
						
						}
					}
				}catch (Exception e) {
					System.out.println("SaleConSesBean-->uptContractDNew-->"+goonum+"插入异常！"+strSql);
				}
		
				}
			} else {
				if (pageIndex == 0){
					strSql = "delete tbt_salecontractd where c_contractnum='" + contractnumSql + "';";
					dbManipulation.execUpdate(strSql);
				} else {
					strSql = "delete DBA.tbt_salecontractd where c_contractnum='" + contractnumSql + "' and (c_orderid > " + (editIndex - pageCount) + 
							" and c_orderid <= " + editIndex + ");";
					dbManipulation.execUpdate(strSql);
					strSql = "update DBA.tbt_salecontractd set c_orderid = c_orderid + " + changeIndex +
							" where c_contractnum='" + contractnumSql + "' and c_orderid > " + editIndex + ";";
					dbManipulation.execUpdate(strSql);
				}
				
				strSql = "delete tbt_salecontractd_qty where c_contractnum='" + contractnumSql + "';";
				dbManipulation.execUpdate(strSql);
					
			}

		}catch(Exception ex) {
		System.out.println("SaleConSesBean-->uptContractDNew-->strSql="+strSql);
		String error = codsetf.ExceptionHandle.exceptionHandle(3,ex.getMessage());
		log.writeLog("ERROR", "", "", "SaleConSesBean", "uptContractDNew", ex.getMessage());
		throw new EJBException(error);

		}finally {
			try{
			if(dbManipulation != null) dbManipulation.disConnect();
			} catch(Exception e) {}
		}
	}

}
