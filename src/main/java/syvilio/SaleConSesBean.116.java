package syvilio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.UsrPrmSesEJBBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;
import trade.baseinfo.GoodpopedomBean;

/**
 * 销售合同session的实现
 */
public class SaleConSesBean{

	static Logger log = new Logger();	
	UsrPrmSesEJBBean usrPrmSesEJB = null;
	
	private static String columnName(Object line) {
		String name = String.valueOf(line);
		if (!name.matches("[A-Za-z_][A-Za-z0-9_]*")) {
			throw new IllegalArgumentException("invalid column name: " + name);
		}
		return name;
	}
	
	
	private HashMap updOneSaleContracth(SaleContracthBean saleContracth,HashMap hm) throws EJBException {
		String strSql = "";
		ArrayList arraylist = null;
		String colnum = "";		
		ArrayList allLines = new ArrayList(); //所有要更新的属性域
		ArrayList allValues = new ArrayList(); //所有要更新的属性值
		StringBuffer stbnames = new StringBuffer("");
		StringBuffer stbvalues = new StringBuffer("");
		String strTmp = "";
		String filename = "";
		String purfilename = "";
		HashMap hmp = new HashMap();
		String contractnum = "";
		String gesnum = "";
		String clsnum = "";
		String subadd = "";
		String mark = "";
		String packterms = "";
		String checkterms = "";
		String inseterms = "";
		String tranterms = "";
		String payterms = "";
		String claimterms = "";
		String remark = "";
		String c_ex1 = "";
		String shipfee = null;
		String insurefee = null;
		String otherfee = null;
		String customfees1 = null;
		String customfees2 = null;
		String customfees3 = null;
		String customfees4 = null;
		String customfees5 = null;
		String sidemark = "";
		String qualityterms = "";
		String consiterms = "";
		String exprterms = "";
		String usr_id = "";
		String customterms1 = "";
		String customterms2 = "";
		String customterms3 = "";
		String customterms4 = "";
		String customterms5 = "";
		String createdate = "";
		DBManipulation1 dbManipulation = null;
		
		try
		{
			if (hm != null)
			{
				contractnum = (String) hm.get("billNo");
				allLines = (ArrayList)hm.get("allLines");
				allValues = (ArrayList)hm.get("allValues");
				filename = (String)hm.get("filename");
				purfilename = (String)hm.get("purfilename");
				usr_id = (String)hm.get("usr_id");
			}

			//日期(默认1900-01-01)
			createdate = saleContracth.getCreatedate();
			if (createdate == null) createdate = "";
			else createdate = createdate.trim();
			if ("".equals(createdate)) createdate = "1900-01-01";

			//标记地址
			subadd = saleContracth.getSubAdd();
			if (subadd == null) subadd = "";
			else subadd = subadd.trim();
			subadd = Utils.specialReal(subadd);
			subadd = Utils.pasteStr(subadd);	

			//标记
			mark = saleContracth.getMark();
			if (mark == null) mark = "";
			else mark = mark.trim();
			mark = Utils.specialReal(mark);
			mark = Utils.pasteStr(mark);
			
			//包装条款
			packterms = saleContracth.getPackTerms();
			if (packterms == null) packterms = "";
			else packterms = packterms.trim();
			packterms = Utils.specialReal(packterms);
			packterms = Utils.pasteStr(packterms);
			
			//检验条款
			checkterms = saleContracth.getCheckTerms();
			if (checkterms == null) checkterms = "";
			else checkterms = checkterms.trim();
			checkterms = Utils.specialReal(checkterms);
			checkterms = Utils.pasteStr(checkterms);

			//保险条款
			inseterms = saleContracth.getInseTerms();
			if (inseterms == null) inseterms = "";
			else inseterms = inseterms.trim();
			inseterms = Utils.specialReal(inseterms);
			inseterms = Utils.pasteStr(inseterms);

			//运输条款	
			tranterms = saleContracth.getTranTerms();
			if (tranterms == null) tranterms = "";
			else tranterms = tranterms.trim();
			tranterms = Utils.specialReal(tranterms);
			tranterms = Utils.pasteStr(tranterms);

			//付款条款
			payterms = saleContracth.getPayTerms();
			if (payterms == null) payterms = "";
			else payterms = payterms.trim();
			payterms = Utils.specialReal(payterms);
			payterms = Utils.pasteStr(payterms);

			//索赔条款
			claimterms = saleContracth.getClaimTerms();
			if (claimterms == null) claimterms = "";
			else claimterms = claimterms.trim();
			claimterms = Utils.specialReal(claimterms);
			claimterms = Utils.pasteStr(claimterms);

			//备注
			remark = saleContracth.getRemark();
			if (remark == null) remark = "";
			else remark = remark.trim();
			remark = Utils.specialReal(remark);
			remark = Utils.pasteStr(remark);

			//随附单据
			c_ex1 = saleContracth.getEx1();
			if (c_ex1 == null) c_ex1 = "";
			else c_ex1 = c_ex1.trim();
			c_ex1 = Utils.specialReal(c_ex1);
			c_ex1 = Utils.pasteStr(c_ex1);

			//国内运费
			shipfee = saleContracth.getShipfee();
			if(shipfee == null || shipfee.equals("")) shipfee = "0";
			else shipfee = shipfee.trim();

			//保险费
			insurefee = saleContracth.getInsurefee();
			if(insurefee == null || insurefee.equals("")) insurefee = "0";
			else insurefee = insurefee.trim();

			//其他费用
			otherfee = saleContracth.getOtherfee();
			if(otherfee == null || otherfee.equals("")) otherfee = "0";
			else otherfee = otherfee.trim();

		    //自定义费用1
			customfees1 = saleContracth.getCustomfees1();
			if(customfees1 == null || customfees1.equals("")) customfees1 = "0";
			else customfees1 = customfees1.trim();

			//自定义费用2
			customfees2 = saleContracth.getCustomfees2();
			if(customfees2 == null || customfees2.equals("")) customfees2 = "0";
			else customfees2 = customfees2.trim();

			//自定义费用3
			customfees3 = saleContracth.getCustomfees3();
			if(customfees3 == null || customfees3.equals("")) customfees3 = "0";
			else customfees3 = customfees3.trim();

			//自定义费用4
			customfees4 = saleContracth.getCustomfees4();
			if(customfees4 == null || customfees4.equals("")) customfees4 = "0";
			else customfees4 = customfees4.trim();

			//自定义费用5
			customfees5 = saleContracth.getCustomfees5();
			if(customfees5 == null || customfees5.equals("")) customfees5 = "0";
			else customfees5 = customfees5.trim();

			sidemark = saleContracth.getSidemark();
			sidemark = Utils.specialReal(sidemark);
			sidemark = Utils.pasteStr(sidemark);

			qualityterms = saleContracth.getQualityterms();
			if (qualityterms == null) qualityterms = "";
			qualityterms = Utils.specialReal(qualityterms);
			qualityterms = Utils.pasteStr(qualityterms);

			consiterms = saleContracth.getConsiterms();
			if (consiterms == null) consiterms = "";
			consiterms = Utils.specialReal(consiterms);
			consiterms = Utils.pasteStr(consiterms);

			exprterms = saleContracth.getExprterms();
			if (exprterms == null) exprterms = "";
			exprterms = Utils.specialReal(exprterms);
			exprterms = Utils.pasteStr(exprterms);

			customterms1 = saleContracth.getCustomterms1();
			if (customterms1 == null) customterms1 = "";
			customterms1 = Utils.specialReal(customterms1);
			customterms1 = Utils.pasteStr(customterms1);

			customterms2 = saleContracth.getCustomterms2();
			if (customterms2 == null) customterms2 = "";
			customterms2 = Utils.specialReal(customterms2);
			customterms2 = Utils.pasteStr(customterms2);

			customterms3 = saleContracth.getCustomterms3();
			if (customterms3 == null) customterms3 = "";
			customterms3 = Utils.specialReal(customterms3);
			customterms3 = Utils.pasteStr(customterms3);

			customterms4 = saleContracth.getCustomterms4();
			if (customterms4 == null) customterms4 = "";
			customterms4 = Utils.specialReal(customterms4);
			customterms4 = Utils.pasteStr(customterms4);

			customterms5 = saleContracth.getCustomterms5();
			if (customterms5 == null) customterms5 = "";
			customterms5 = Utils.specialReal(customterms5);
			customterms5 = Utils.pasteStr(customterms5);			

			if (allLines.size() > 0)
			{	
				//连接数据源
				dbManipulation = new DBManipulation1("usr","");
				
				//这是多个字段值被更新时的操作
				for (int i=0;i < allLines.size();i++)
				{
					strTmp = "";
					stbvalues.append(columnName(allLines.get(i)) + "=");
					if (allLines.get(i).toString().equals("c_contractnum"))
					{
                       if("".equals(contractnum))
					   {
						   contractnum = allValues.get(i).toString();
					   }
					   stbvalues.append("'" + Utils.pasteStr(allValues.get(i).toString()) + "',");
					}
					else if (allLines.get(i).toString().equals("c_clsnum"))
					{
						clsnum = allValues.get(i).toString();
						stbvalues.append("'" + Utils.pasteStr(allValues.get(i).toString()) + "',");
					}
					else if (allLines.get(i).toString().equals("c_gesnum"))
					{
						gesnum = allValues.get(i).toString();
						stbvalues.append("'" + Utils.pasteStr(allValues.get(i).toString()) + "',");
					}
					else
					{
						String value = Utils.pasteStr(allValues.get(i).toString());
						if(value != null && !value.equals("") && allLines.get(i).toString().equals("c_shipport"))
						{
							//装运口岸
							addDropBox(value,"0066");
						}
						else if(value != null && !value.equals("") && allLines.get(i).toString().equals("c_ex2"))
						{
							//校验口岸
							addDropBox(value,"0070");
						}
						else if(value != null && !value.equals("") && allLines.get(i).toString().equals("c_destport"))
						{
							//目的口岸
							addDropBox(value,"0060");
						}
						else if(value != null && !value.equals("") && allLines.get(i).toString().equals("c_paymode"))
						{
							//支付方式
							addDropBox(value,"0063");
						}
						else if(value != null && !value.equals("") && allLines.get(i).toString().equals("c_priceterms"))
						{
							//价格条款					
							addDropBox(value,"0064");
						}

						stbvalues.append("'" + value + "',"); 
					}
				}
				stbvalues.append(" c_filename='" + Utils.pasteStr(filename) + "',");	
				stbvalues.append(" c_purfilename='" + Utils.pasteStr(purfilename) + "',");	
				stbvalues.append("c_createdate = '" + Utils.pasteStr(createdate) + "',");
				stbvalues.append("c_subadd = '" + subadd + "',");
				stbvalues.append("c_mark ='" + mark + "',");
				stbvalues.append("c_packterms ='" + packterms + "',");
				stbvalues.append("c_checkterms ='" + checkterms + "',");
				stbvalues.append("c_inseterms ='" + inseterms + "',");
				stbvalues.append("c_tranterms ='" + tranterms + "',");
				stbvalues.append("c_payterms ='" + payterms + "',");
				stbvalues.append("c_claimterms ='" + claimterms + "',");
				stbvalues.append("c_remark ='" + remark + "',");
				stbvalues.append("c_ex1 = '" + c_ex1 + "',");
				stbvalues.append("c_shipfee='" + Utils.pasteStr(shipfee) + "',");
				stbvalues.append("c_insurefee='" + Utils.pasteStr(insurefee) + "',");	
				stbvalues.append("c_otherfee='" + Utils.pasteStr(otherfee) + "',");
				stbvalues.append("c_sidemark='" + sidemark + "',");
				stbvalues.append("c_qualityterms= '" + qualityterms + "',");	
				stbvalues.append("c_consiterms= '" + consiterms + "',");	
				stbvalues.append("c_exprterms = '" + exprterms + "',");
				stbvalues.append("c_customterms1 = '" + customterms1 + "',");
				stbvalues.append("c_customterms2 = '" + customterms2 + "',");
				stbvalues.append("c_customterms3 = '" + customterms3 + "',");
				stbvalues.append("c_customterms4 = '" + customterms4 + "',");
				stbvalues.append("c_customterms5 = '" + customterms5 + "',");
				stbvalues.append("c_customfees1='" + Utils.pasteStr(customfees1) + "',");				
				stbvalues.append("c_customfees2='" + Utils.pasteStr(customfees2) + "',");	
				stbvalues.append("c_customfees3='" + Utils.pasteStr(customfees3) + "',");	
				stbvalues.append("c_customfees4='" + Utils.pasteStr(customfees4) + "',");	
				stbvalues.append("c_customfees5='" + Utils.pasteStr(customfees5) + "'");	

				strSql = "update tbt_salecontracth set " + stbvalues.toString();
				strSql += " where c_contractnum='" + Utils.pasteStr(contractnum) + "'";	
				dbManipulation.execUpdate(strSql);
			
			}//end if (allLines.size() > 0)
		}
		catch (Exception ex)
		{
			System.out.println("syvilio-->updOneSaleContracth-->strSql=" + strSql);
			log.writeLog("ERROR", "", "", "syvilio", "updOneSaleContracth()", ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
		finally
		{
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		hmp.put("contractnum", contractnum);
		hmp.put("gesnum", gesnum);
		hmp.put("clsnum", clsnum);
		return hmp;
	}
	
	/**
	 * 判断用户是否有商品权限：有权限返回"T"，否则返回""
	 */
	public String getGoodJurisdiction(String usr_id, String mod_id,String tenantID){
		String procflag = "";
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		if (usr_id == null) usr_id = "";
		usr_id = usr_id.trim();
		usr_id = Utils.pasteStr(usr_id);
		if (mod_id == null) mod_id = "";
		mod_id = mod_id.trim();
		mod_id = Utils.pasteStr(mod_id);
		String strSql = "";
		try 
		{
			dbManipulation = new DBManipulation1("usr");			
			String productadmin="N";
			Vector vp =  (Vector)this.usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"productadmin",new Character('U'));
			if (vp.contains(usr_id)){
				productadmin="Y";
	    	}
			strSql = "select count(1) from tb_modprm where c_usrid = '" + usr_id + "' and c_modid = '" + mod_id + "'";
			al_Tmp = dbManipulation.execSQL(strSql,1);
			Iterator it = al_Tmp.iterator();
			if(it.hasNext()){
				al_Tmp2 = (ArrayList) it.next();
				if(Integer.parseInt(al_Tmp2.get(0).toString().trim()) == 0) {
					if (("Y").equals(productadmin)){
						procflag = "T";
					}else{
						GoodpopedomBean goodpopedomBean = new GoodpopedomBean();
						String strvalue = goodpopedomBean.getgoodpop(usr_id);
						if("1".equals(strvalue) || "2".equals(strvalue) || "3".equals(strvalue) || "4".equals(strvalue) || "7".equals(strvalue) || "8".equals(strvalue))
						{
							procflag = "T";	
						}
					}
				}
			}
		}
		catch (Exception ex) 
		{
			System.out.println("syvilio-->getGoodJurisdiction-->strSql=" + strSql);
			log.writeLog("ERROR", "", "", "syvilio", "getGoodJurisdiction()", ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
		finally
		{
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		return procflag;
	}
	
	
}
