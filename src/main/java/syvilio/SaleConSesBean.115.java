package syvilio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import enterepknl.CdsSesEJBBean;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.UUID;
import java.util.Vector;

import javax.ejb.EJBException;

public class SaleConSesBean {
  static Logger log = new Logger();
  CdsSesEJBBean cdsSesEJB = null;
  
  private String tenantID = "";  
  private HashMap addOneSaleContracth(SaleContracthBean saleContracth, HashMap hm) throws javax.ejb.EJBException
	{
  	HashMap hmp = new HashMap();
  	
  	String strSql = "";
  	ArrayList arraylist = null;
  	String colnum = "";
  	ArrayList allLines = new ArrayList();
  	ArrayList allValues = new ArrayList();
  	StringBuffer stblines = new StringBuffer("");
  	StringBuffer stbvalues = new StringBuffer("");
  	String strTmp = "";
  	String contractnum = "", gesnum = "", clsnum = "", quotnum = "", filename = "",purfilename = ""; 
  	String subadd = "", mark = "", packterms = "", checkterms = "", inseterms = "";
  	String tranterms = "", payterms = "", claimterms = "", remark = "", c_ex1 = "";
  	String shipfee = null, insurefee = null, otherfee = null, customfees1 = null, customfees2 = null, customfees3 = null, customfees4 = null, customfees5 = null;
  	String sidemark = "", qualityterms = "", consiterms = "", exprterms = "";
  	String customterms1 = "", customterms2 = "", customterms3 = "", customterms4 = "", customterms5 = "", createdate = "";
  	DBManipulation1 dbManipulation = null;
  	
		try
		{
			dbManipulation = new DBManipulation1("usr");
			if(hm != null){
				contractnum = (String)hm.get("billNo");
	      allLines = (ArrayList)hm.get("allLines");
	      allValues = (ArrayList)hm.get("allValues");
	      filename = (String)hm.get("filename");
	      purfilename = (String)hm.get("purfilename");
			}
			createdate = saleContracth.getCreatedate();
      if(createdate == null) {
      	Date date = new Date();
	      SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	      createdate = sdf.format(date);
			}else {
				createdate = createdate.trim();
			}
			subadd = saleContracth.getSubAdd();
			if(subadd == null) {
				subadd = "";
			} else {
				subadd = subadd.trim();
			}
			subadd = Utils.specialReal(subadd);
			subadd = Utils.pasteStr(subadd);
			mark = saleContracth.getMark();
			if(mark == null) {
				mark = "";
			} else {
				mark = mark.trim();
			}
			mark = Utils.specialReal(mark);
			mark = Utils.pasteStr(mark);
			packterms = saleContracth.getPackTerms();
			if(packterms == null) {
				packterms = "";
			} else {
				packterms = packterms.trim();
			}
			packterms = Utils.specialReal(packterms);
			packterms = Utils.pasteStr(packterms);
			checkterms = saleContracth.getCheckTerms();
			if(checkterms == null) {
				checkterms = "";
			} else {
				checkterms = checkterms.trim();
			}
			checkterms = Utils.specialReal(checkterms);
			checkterms = Utils.pasteStr(checkterms);
			inseterms = saleContracth.getInseTerms();
			if(inseterms == null) {
				inseterms = "";
			} else {
				inseterms = inseterms.trim();
			}
			inseterms = Utils.specialReal(inseterms);
			inseterms = Utils.pasteStr(inseterms);
			tranterms = saleContracth.getTranTerms();
			if(tranterms == null) {
				tranterms = "";
			} else {
				tranterms = tranterms.trim();
			}
			tranterms = Utils.specialReal(tranterms);
			tranterms = Utils.pasteStr(tranterms);
			payterms = saleContracth.getPayTerms();
			if(payterms == null) {
				payterms = "";
			} else {
				payterms = payterms.trim();
			}
			payterms = Utils.specialReal(payterms);
			payterms = Utils.pasteStr(payterms);
			claimterms = saleContracth.getClaimTerms();
			if(claimterms == null) {
				claimterms = "";
			} else {
				claimterms = claimterms.trim();
			}
			claimterms = Utils.specialReal(claimterms);
			claimterms = Utils.pasteStr(claimterms);
			remark = saleContracth.getRemark();
			if(remark == null) {
				remark = "";
			} else {
				remark = remark.trim();
			}
			remark = Utils.specialReal(remark);
			remark = Utils.pasteStr(remark);
			c_ex1 = saleContracth.getEx1();
			if(c_ex1 == null) {
				c_ex1 = "";
			} else {
				c_ex1 = c_ex1.trim();
			}
			c_ex1 = Utils.specialReal(c_ex1);
			c_ex1 = Utils.pasteStr(c_ex1);
			shipfee = saleContracth.getShipfee();
			if(shipfee!=null && !shipfee.equals("")) {
				shipfee = shipfee.trim();
			} else {
				shipfee = "0";
			}
			insurefee = saleContracth.getInsurefee();
			if(insurefee!=null && !insurefee.equals("")) {
				insurefee = insurefee.trim();
			} else {
				insurefee = "0";
			}
			otherfee = saleContracth.getOtherfee();
			if(otherfee!=null && !otherfee.equals("")) {
				otherfee = otherfee.trim();
			} else {
				otherfee = "0";
			}
			customfees1 = saleContracth.getCustomfees1();
			if(customfees1!=null && !customfees1.equals("")) {
				customfees1 = customfees1.trim();
			} else {
				customfees1 = "0";
			}
			customfees2 = saleContracth.getCustomfees2();
			if(customfees2!=null && !customfees2.equals("")) {
				customfees2 = customfees2.trim();
			} else {
				customfees2 = "0";
			}
			customfees3 = saleContracth.getCustomfees3();
			if(customfees3!=null && !customfees3.equals("")) {
				customfees3 = customfees3.trim();
			} else {
				customfees3 = "0";
			}
			customfees4 = saleContracth.getCustomfees4();
			if(customfees4!=null && !customfees4.equals("")) {
				customfees4 = customfees4.trim();
			} else {
				customfees4 = "0";
			}
			customfees5 = saleContracth.getCustomfees5();
			if(customfees5!=null && !customfees5.equals("")) {
				customfees5 = customfees5.trim();
			} else {
				customfees5 = "0";
			}
			sidemark = saleContracth.getSidemark();
			sidemark = Utils.specialReal(sidemark);
			sidemark = Utils.pasteStr(sidemark);
			qualityterms = saleContracth.getQualityterms();
			if(qualityterms == null) {
				qualityterms = "";
			}
			qualityterms = Utils.specialReal(qualityterms);
			qualityterms = Utils.pasteStr(qualityterms);
			consiterms = saleContracth.getConsiterms();
			if(consiterms == null) {
				consiterms = "";
			}
			consiterms = Utils.specialReal(consiterms);
			consiterms = Utils.pasteStr(consiterms);
			exprterms = saleContracth.getExprterms();
			if(exprterms == null) {
				exprterms = "";
			}
			exprterms = Utils.specialReal(exprterms);
			exprterms = Utils.pasteStr(exprterms);
			customterms1 = saleContracth.getCustomterms1();
			if(customterms1 == null) {
				customterms1 = "";
			}
			customterms1 = Utils.specialReal(customterms1);
			customterms1 = Utils.pasteStr(customterms1);
			customterms2 = saleContracth.getCustomterms2();
			if(customterms2 == null) {
				customterms2 = "";
			}
			customterms2 = Utils.specialReal(customterms2);
			customterms2 = Utils.pasteStr(customterms2);
			customterms3 = saleContracth.getCustomterms3();
			if(customterms3 == null) {
				customterms3 = "";
			}
			customterms3 = Utils.specialReal(customterms3);
			customterms3 = Utils.pasteStr(customterms3);
			customterms4 = saleContracth.getCustomterms4();
			if(customterms4 == null) {
				customterms4 = "";
			}
			customterms4 = Utils.specialReal(customterms4);
			customterms4 = Utils.pasteStr(customterms4);
			customterms5 = saleContracth.getCustomterms5();
			if(customterms5 == null) {
				customterms5 = "";
			}
			customterms5 = Utils.specialReal(customterms5);
			customterms5 = Utils.pasteStr(customterms5);
			
			if(allLines.size() > 0)
			{
				for(int i = 0; i < allLines.size(); i++)
				{
					strTmp = "";
					stblines.append(columnName(allLines.get(i)) + ",");
					
					if(allLines.get(i).toString().equals("c_contractnum"))
					{
						if("".equals(contractnum)){
							contractnum = allValues.get(i).toString();
						}
						stbvalues.append("'" + Utils.pasteStr(allValues.get(i).toString())+ "',");
					}
					else if(allLines.get(i).toString().equals("c_gesnum"))
					{
						gesnum = allValues.get(i).toString();
						stbvalues.append("'" + Utils.pasteStr(allValues.get(i).toString())+ "',");
					}
					else if(allLines.get(i).toString().equals("c_quotnum"))
					{
						quotnum = allValues.get(i).toString();
						stbvalues.append("'" + Utils.pasteStr(allValues.get(i).toString())+ "',");
					}
					else if(allLines.get(i).toString().equals("c_clsnum"))
					{
						clsnum = allValues.get(i).toString();
						stbvalues.append("'" + Utils.pasteStr(allValues.get(i).toString())+ "',");
					}else 
					{
						String value = Utils.pasteStr(allValues.get(i).toString());
						//修改的字段c_shipport=0066，c_ex2=0070，c_destport=0060，c_paymode=0063，c_priceterms=0064
						if(value!=null&&!value.equals("")&&allLines.get(i).toString().equals("c_shipport")){
							addDropBox(value,"0066");
						}else if(value!=null&&!value.equals("")&&allLines.get(i).toString().equals("c_ex2")){
							addDropBox(value,"0070");
						}else if(value!=null&&!value.equals("")&&allLines.get(i).toString().equals("c_destport")){
							addDropBox(value,"0060");
						}else if(value!=null&&!value.equals("")&&allLines.get(i).toString().equals("c_paymode")){
							addDropBox(value,"0063");
						}else if(value!=null&&!value.equals("")&&allLines.get(i).toString().equals("c_priceterms")){
							addDropBox(value,"0064");
						}
						stbvalues.append("'" + value + "',");
					}
				}
				
				stblines.append(" c_filename, ");
        stbvalues.append("'" + Utils.pasteStr(filename)+ "',");
        stblines.append(" c_purfilename, ");
        stbvalues.append("'" + Utils.pasteStr(purfilename)+ "',");
        strSql = "insert DBA.tbt_salecontracth (" + stblines.toString() + 
  			"c_subadd,c_mark,c_packterms,c_checkterms,c_inseterms,"+
  			"c_tranterms,c_payterms,c_claimterms,c_status,c_remark,"+
  			"c_ex1,c_shipfee,c_insurefee,c_otherfee,c_sidemark,"+
  			"c_qualityterms,c_consiterms,c_exprterms,c_customterms1,c_customterms2,"+
  			"c_customterms3,c_customterms4,c_customterms5,c_createdate,c_customfees1,"+
  			"c_customfees2,c_customfees3,c_customfees4,c_customfees5" +
  			") values(" + stbvalues.toString() + "'" +
  			subadd + "','" + mark + "','" + packterms + "','" + checkterms + "','" +
  			inseterms + "','" + tranterms + "','" + payterms + "','" + claimterms + "','" +
  			"1" + "','" + remark + "','" + c_ex1 + "'," + new java.math.BigDecimal(shipfee).toPlainString() + "," +
  			new java.math.BigDecimal(insurefee).toPlainString() + "," + new java.math.BigDecimal(otherfee).toPlainString() + ",'" + 
  			sidemark + "','" + qualityterms + "','" + consiterms + "','" + exprterms + "','" +
  			customterms1 + "','" + customterms2 + "','" + customterms3 + "','" + customterms4 + "','" +
  			customterms5 + "','" + Utils.pasteStr(createdate) + "','" + Utils.pasteStr(customfees1) + "','" + Utils.pasteStr(customfees2) + "','" +
  			Utils.pasteStr(customfees3) + "','" + Utils.pasteStr(customfees4) + "','" + Utils.pasteStr(customfees5) + "')";
				dbManipulation.execUpdate(strSql);
			}
		}
		catch(Exception ex)
		{
			System.out.println("SaleConSesBean-->addOneSaleContracth-->strSql=" + strSql);
      log.writeLog("ERROR", "", "", "SaleConSesBean", "addOneSaleContracth", ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
		finally
		{
			try
			{
				dbManipulation.disConnect();
			}
			catch (Exception e){}
		}
		
		hmp.put("contractnum", contractnum);
		hmp.put("gesnum", gesnum);
		hmp.put("quotnum", quotnum);
		hmp.put("clsnum", clsnum);
		
		return hmp;
	}
  private static String columnName(Object name) {
  	String col = String.valueOf(name);
  	if (!col.matches("[A-Za-z_][A-Za-z0-9_]*")) {
  		throw new IllegalArgumentException("Invalid column name: " + col);
  	}
  	return col;
  }
  /**
   * 下拉框业务key
   * @param cNam
   * @param num
   */
  public void addDropBox(String cNam,String num) {
  	//当下拉框内没有该选项时，插入
  	String uuid = UUID.randomUUID().toString();
	  uuid = uuid.replaceAll("-", "");
	  Vector box=new Vector(cdsSesEJB.cdsDtlGetLst(tenantID,num));
		if(box!=null&&box.size()>0){
			boolean b=false;
			for (int j = 0; j < box.size(); j=j+4) {
				if(cNam.equals(box.get(j+1).toString().trim())){
					return; 
				}
			}
			cdsSesEJB.cdsDtlAddOne(tenantID, num, uuid, cNam, "", "");
		}else{
			cdsSesEJB.cdsDtlAddOne(tenantID, num, uuid, cNam, "", "");
		}
		
	}
}
