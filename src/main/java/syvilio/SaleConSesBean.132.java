package syvilio;

import com.gexin.rp.sdk.base.uitls.StringUtils;
import common.utils.Utils;
import enterepknl.ModSesBean;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SaleConSesBean {

	ModSesBean modSes=null;
	/**
	 * 比较合同数据是否发生变化，记录修改信息
	 */
	public void addContractHistory(String tenantID,HashMap hmp,SaleContracthBean saleContracthBean,SaleCostcalculatorData costcalculatorData,Vector detailRows,Vector extraRows1,
			Vector extraRows2,Vector extraRows3,Vector extraRows7,String usr_id,HashMap hm){

		String contractnum = (String) hmp.get("billNo");
		StringBuffer modifyInfo = new StringBuffer("");
		ArrayList<String> allLinesList = (ArrayList) hmp.get("allLines");
		ArrayList<String> allValuesList = (ArrayList) hmp.get("allValues");
		StringBuffer allLinesStr = new StringBuffer();
		for(String s : allLinesList){
			allLinesStr.append(s);
			allLinesStr.append(",");
		}
		String hm_sql = "select " + allLinesStr.toString().substring(0, allLinesStr.toString().length()-1) + " from tbt_salecontracth where c_contractnum = '" + contractnum + "'";
		ArrayList ColPrpViaArr =modSes.getColPrpViaModNum(tenantID,"T0105_Set","c_ord","total"," and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') ","");//记录用到的字段
		ArrayList oldValue= getSaleContracthData(tenantID,hm_sql,ColPrpViaArr.size());

		for(int i=0;i<ColPrpViaArr.size();i++){//数据库中的字段值

			String newData = allValuesList.get(i) == null ? "":allValuesList.get(i).toString().trim(); 
			String oldData = oldValue.get(i) == null ? "":oldValue.get(i).toString().trim(); 
			if(!newData.equals(oldData)){
				String LineName = allLinesList.get(i);
				//处理日期字段格式
				if("c_subdate".equals(LineName) || "c_shipdate".equals(LineName)){
					oldData = oldData.substring(0,10);
					if(newData.equals(oldData)) continue;
				}else if("c_overrate".equals(LineName) || "c_amt".equals(LineName) || "c_exrate".equals(LineName)
						|| "c_prepayrate".equals(LineName) || "c_rmbamt".equals(LineName) || "c_commisionrate".equals(LineName)
						|| "c_discrate".equals(LineName) || "c_ex10".equals(LineName)){
					double newNumber = 0;
					try{
						newNumber = Double.valueOf(newData);
					}catch(Exception e){
					}
					double oldNumber = 0;
					try{
						oldNumber = Double.valueOf(oldData);
					}catch(Exception e){
					}
					DecimalFormat df = new DecimalFormat("#.00");
					String nNumber = df.format(newNumber);
					String oNumber = df.format(oldNumber);
					if(nNumber.equals(oNumber)) continue;
					newData = String.valueOf(newNumber);
					oldData = String.valueOf(oldNumber);
				}
				String display_name = ((ArrayList)ColPrpViaArr.get(i)).get(2) == null ? "":((ArrayList)ColPrpViaArr.get(i)).get(2).toString().trim();
				modifyInfo.append(display_name + "从 : “" + oldData + "” 改为: “" + newData + "”<br/>");
			}
		}
		String[] columnNameArr = new String[]{"运费","保险费","其他费用","自定义费用1","自定义费用2","自定义费用3","自定义费用4","自定义费用5",//匹配，显示名称
				"质量条款","检验条款 ","包装条款","发运条款","保险条款","运输条款","支付条款","索赔条款","特殊条款","自定义条款1",
				"自定义条款2","自定义条款3","自定义条款4","自定义条款5","制单日期","签约地点","唛头","侧唛","标签","备注"};

		String saleContracthSql = "select  c_shipfee, c_insurefee, c_otherfee, c_customfees1, c_customfees2, c_customfees3, c_customfees4," +
				" c_customfees5, c_qualityterms, c_checkterms, c_packterms, c_consiterms, c_inseterms, c_tranterms, c_payterms, c_claimterms, " +
				"c_exprterms, c_customterms1, c_customterms2, c_customterms3, c_customterms4, c_customterms5, c_createdate, c_subadd, c_mark, " +
				"c_sidemark, c_ex1, c_remark from tbt_salecontracth where c_contractnum = '"+contractnum+"'";

		oldValue=getSaleContracthData(tenantID,saleContracthSql,28);
		String[] newValue =new String[]{saleContracthBean.getShipfee(),
				saleContracthBean.getInsurefee(),
				saleContracthBean.getOtherfee(),
				saleContracthBean.getCustomfees1(),
				saleContracthBean.getCustomfees2(),
				saleContracthBean.getCustomfees3(),
				saleContracthBean.getCustomfees4(),
				saleContracthBean.getCustomfees5(),
				saleContracthBean.getQualityterms(), //质量条款 - 8
				saleContracthBean.getCheckTerms(),//检验条款
				saleContracthBean.getPackTerms(), //包装条款 - 10
				saleContracthBean.getConsiterms(), //发运条款 - 11
				saleContracthBean.getInseTerms(), //保险条款 - 12
				saleContracthBean.getTranTerms(),//运输条款
				saleContracthBean.getPayTerms(),//支付条款
				saleContracthBean.getClaimTerms(),//索赔条款
				saleContracthBean.getExprterms(),//特殊条款
				saleContracthBean.getCustomterms1(),
				saleContracthBean.getCustomterms2(),
				saleContracthBean.getCustomterms3(),
				saleContracthBean.getCustomterms4(),
				saleContracthBean.getCustomterms5(),
				saleContracthBean.getCreatedate(), //制单日期 - 22
				saleContracthBean.getSubAdd(), //签订地点 - 23
				saleContracthBean.getMark(), //唛头 - 24
				saleContracthBean.getSidemark(), //侧唛 - 25
				saleContracthBean.getEx1(),//标签
				saleContracthBean.getRemark() //备注 - 27
		};

		for(int i=0;i<columnNameArr.length;i++){//数据库中的字段值
			String newData = newValue[i] == null ? "":newValue[i].toString().trim(); 
			String oldData = oldValue.get(i)==null ? "":oldValue.get(i).toString().trim();
			if(!newData.equals(oldData)){
				//处理日期字段格式
				if(i == 22){
					oldData = oldData.substring(0,10);
					if(newData.equals(oldData)) continue;
				}else if(i <= 7){
					double newNumber = "".equals(newData) ? 0 : Double.valueOf(newData);
					double oldNumber = "".equals(oldData) ? 0 :Double.valueOf(oldData);
					DecimalFormat df = new DecimalFormat("#.00");
					String nNumber = df.format(newNumber);
					String oNumber = df.format(oldNumber);
					if(nNumber.equals(oNumber)) continue;
				}
				modifyInfo.append(columnNameArr[i] + "从 : “" + oldData + "” 改为: “" + newData + "”<br/>");
			}
		}
		columnNameArr = new String[]{"增值税率","增值税","退税率","退税金额","运杂费率","运杂费 ",
				"港杂费率","港杂费","商检费率","商检费","报关费率","报关费","其他费用率(F)","	其他费用(F)",
				"总费用率(F)","总费用(F)","备注(F)","国内总成本",
				"海运费率","海运费","银行扣费率","银行扣费","保险费率","保险费	",
				"佣金率","佣金","折扣率","折扣","其他费用率（S）","其他费用(S)","总费用率(S)","总费用(S)",
				"备注(S)","总销售收入","汇率","利润率","利润USD","利润RMB","管理费","信保费"};
		String costCalculatorSql = "select "
				+"c_vataxrate,c_vataxamt,"
				+"c_untreadtaxrate,c_untreadtaxamt,"
				+"c_fee1rate,c_fee1amt,"
				+"c_fee2rate,c_fee2amt,"
				+"c_fee3rate,c_fee3amt,"
				+"c_fee4rate,c_fee4amt,"
				+"c_otherfeeFrate,c_otherfeeFamt,"
				+"c_allfeeFrate,c_allfeeFamt,"
				+"c_remarkF,c_allcostamt,"

				+"c_shipfeerate,c_shipfeeamt,"
				+"c_bankfeerate,c_bankfeeamt,"
				+"c_insurefeerate,c_insurefeeamt,"
				+"c_commisionrate,c_commisionamt,"
				+"c_agiorate,c_agioamt,"
				+"c_otherfeeSrate,c_otherfeeSamt,"
				+"c_allfeeSrate,c_allfeeSamt,"
				+"c_remarkS,c_allsellamt,"

				+"c_exchangerate,c_gainrate,c_gainUSDamt,c_gainRMBamt,"
				+"c_managefeeamt,c_sinosurefeeamt"
				+" from tbt_costcalculator where c_billno = '"
				+ contractnum + "'";

		oldValue=getSaleContracthData(tenantID,costCalculatorSql,40);//40个字段对应
		if(oldValue != null && oldValue.size() > 0){
			newValue =new String[]{
					costcalculatorData.getVataxrate(),  //0 增值税率	
					costcalculatorData.getVataxamt(), //1 增值税金额
					costcalculatorData.getUntreadtaxrate(), //2 退税率
					costcalculatorData.getUntreadtaxamt(), //3 退税金额
					costcalculatorData.getFee1rate(), //4 费用1费率
					costcalculatorData.getFee1amt(), //5 费用1金额
					costcalculatorData.getFee2rate(), //6 费用2费率
					costcalculatorData.getFee2amt(), //7 费用2金额
					costcalculatorData.getFee3rate(), //8 费用3费率	
					costcalculatorData.getFee3amt(), //9 费用3金额
					costcalculatorData.getFee4rate(), //10 费用4费率	
					costcalculatorData.getFee4amt(), //11 费用4金额
					costcalculatorData.getOtherfeeFrate(),  	//12 其他费用(F)费率
					costcalculatorData.getOtherfeeFamt(), 	// 13 其他费用(F)费用金额	
					costcalculatorData.getAllfeeFrate(),		//14 总费用率(F)
					costcalculatorData.getAllfeeFamt(), 		// 15 总费用(F)
					costcalculatorData.getRemarkF(),		// 16 备注(F)
					costcalculatorData.getAllcostamt(), 	//17 国内总成本	
					costcalculatorData.getShipfeerate(),		//18 海运费费率
					costcalculatorData.getShipfeeamt(), 		// 19 海运费金额 
					costcalculatorData.getBankfeerate(), 		//  20 银行扣费费率
					costcalculatorData.getBankfeeamt(), 		// 21 银行扣费金额	
					costcalculatorData.getInsurefeerate(),		//22 保险费费率
					costcalculatorData.getInsurefeeamt(), 	// 23 保险费金额 
					costcalculatorData.getCommisionrate(), 	// 24 佣金费率
					costcalculatorData.getCommisionamt(), 		// 25 佣金费金额	
					costcalculatorData.getAgiorate(),			//26 折扣费率
					costcalculatorData.getAgioamt(), 			// 27 折扣费 
					costcalculatorData.getOtherfeeSrate(), 	// 28 其他费用费率
					costcalculatorData.getOtherfeeSamt(), 		// 29 其他费用金额	
					costcalculatorData.getAllfeeSrate(),		//30 总费用率(S)
					costcalculatorData.getAllfeeSamt(), 		//31 总费用(S)
					costcalculatorData.getRemarkS(),			// 32 备注(S)
					costcalculatorData.getAllsellamt(), 			//33 总销售金额
					costcalculatorData.getExchangerate(), 		//34 汇率
					costcalculatorData.getGainrate(),			//35 利润率
					costcalculatorData.getGainUSDamt(), 		//36 利润	USD 
					costcalculatorData.getGainRMBamt(), 		// 37 利润RMB	
					costcalculatorData.getManagefeeamt(),		//38 管理费		
					costcalculatorData.getSinosurefeeamt(), 	//39 信保费
			};

			for(int i=0;i<columnNameArr.length;i++){//数据库中的字段值

				String newData = newValue[i] == null ? "":newValue[i].toString().trim(); 
				String oldData = oldValue.get(i) == null ? "":oldValue.get(i).toString().trim(); 
				String  flag = "成本预算：";

				if(i == 16 || i == 32){
					if(!newData.equals(oldData))
						modifyInfo.append(flag+ " "+columnNameArr[i] + "从 : “" + oldData + "” 改为: “" + newData + "”<br/>");
				} else if(i == 0 || i == 2 || i == 4 || i == 6 || i == 8 || i == 10 || i == 12 || i == 14 || i == 18 || i == 20 || i == 22 ||  i == 24 || i == 26 || i == 28 || i == 30 || i == 35){
					double newNumber = "".equals(newData) ? 0 : Double.valueOf(newData);
					double oldNumber = "".equals(oldData) ? 0 :Double.valueOf(oldData) * 100;
					if(newNumber != oldNumber){
						newData = String.valueOf(newNumber);
						oldData = String.valueOf(oldNumber);
						modifyInfo.append(flag+ " "+columnNameArr[i] + "从 : “" + oldData + "” 改为: “" + newData + "”<br/>");
					}
				}else{
					double newNumber = "".equals(newData) ? 0 : Double.valueOf(newData);
					double oldNumber = "".equals(oldData) ? 0 :Double.valueOf(oldData);
					DecimalFormat df = new DecimalFormat("#.00");
					String nNumber = df.format(newNumber);
					String oNumber = df.format(oldNumber);
					if(!nNumber.equals(oNumber)){
						newData = String.valueOf(newNumber);
						oldData = String.valueOf(oldNumber);
						modifyInfo.append(flag+ " "+columnNameArr[i] + "从 : “" + oldData + "” 改为: “" + newData + "”<br/>");	
					}
				}
			}
		}

		/*****************合同明细数据*********************/
		hm.put("tenantID",tenantID);
		hm.put("contractnum",contractnum);
		hm.put("selType","saled");
		ArrayList rawDataSeqno = getDelConDetailRecord(hm,detailRows);//原表数据存储seqno的集合list

		ColPrpViaArr = modSes.getColPrpViaModNum(tenantID,"T0105_edit","c_qryord",""," and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ","");
		StringBuffer colnumStr = new StringBuffer();
		int goonumIndex = 0; //商品代码索引
		for (int i = 0; i < ColPrpViaArr.size(); i++) {
			String colnumName =((ArrayList) ColPrpViaArr.get(i)).get(12) == null ? "" : ((ArrayList) ColPrpViaArr.get(i)).get(12).toString().trim();
			if("c_goonum".equals(colnumName)){
				//获取商品代码位于ColPrpViaArr集合中的索引
				goonumIndex = i;	
			}

			colnumStr.append(colnumName);
			colnumStr.append(",");
		}
		//新的数据集合
		ArrayList newDataArr = new ArrayList();
		//新的数据集合对应的seqno
		ArrayList rawDataSeqnoNew = new ArrayList();

		if(detailRows != null){
			for (int i = 0; i < detailRows.size(); i++) {
				// 明细行数据，第0项为seqno，字段值从第2项开始
				ArrayList currentData = (ArrayList) detailRows.get(i);
				newDataArr.add(currentData);
				rawDataSeqnoNew.add(currentData.get(0));
			}
		}
		//修改的seqno集合
		ArrayList allRow = new ArrayList();
		for (int i = 0; i < rawDataSeqno.size(); i++) {
			for(int j = 0;j < rawDataSeqnoNew.size();j ++){
				if(rawDataSeqno.get(i).equals(rawDataSeqnoNew.get(j))){
					allRow.add(rawDataSeqno.get(i));
				}
			}
		}
		String sq = "select "+ colnumStr.toString().substring(0,colnumStr.toString().length()-1)+" from tbt_salecontractd where c_contractnum = '"+contractnum+"'";
		for(int i = 0;i < allRow.size(); i++){
			String ConDetail = sq+ " and  c_seqno = '"+allRow.get(i)+"'";
			oldValue = getSaleContracthData(tenantID,ConDetail,ColPrpViaArr.size());
			for(int j = 0;j < newDataArr.size();j ++){
				ArrayList currData = (ArrayList)newDataArr.get(j);
				if(allRow.get(i).equals(currData.get(0))){
					for(int k = 0;k < ColPrpViaArr.size();k++){
						String newData = currData.get(k+2) == null ? "" : currData.get(k+2).toString().trim();
						String oldData = oldValue.get(k)==null ? "" :oldValue.get(k).toString().trim();
						if(!newData.equals(oldData)){
							String lineName = ((ArrayList)ColPrpViaArr.get(k)).get(12) == null ? ""  : ((ArrayList)ColPrpViaArr.get(k)).get(12).toString().trim();
							String datatyp = ((ArrayList)ColPrpViaArr.get(k)).get(16) == null ? ""  : ((ArrayList)ColPrpViaArr.get(k)).get(16).toString().trim();
							if(datatyp.equals("N")){//是否是数字字段
								if(isNumeric(oldData) || "".equals(oldData))
									oldData = "0";
								if(StringUtils.isNotBlank(newData)){
									Pattern numberPattern = Pattern.compile("^[-\\+]?\\d+(\\.?\\d+)?$");
									Matcher matcher = numberPattern.matcher(newData);
									if(!matcher.find())
										newData = "0";
								}else{
									newData = "0";
								}
								double newNumber = Double.valueOf(newData);
								double oldNumber = Double.valueOf(oldData);
								if(newNumber == oldNumber)
									continue;
								newData = String.valueOf(newNumber);
								oldData = String.valueOf(oldNumber);
							}else if("c_pic".equals(lineName)){//图片
								newData = currData.get(currData.size()-4) == null ? "" : currData.get(currData.size()-4).toString().trim();
								if("undefined".equals(newData))newData = "1";
								if(newData.equals(oldData)) continue;
							}else if("c_shipdate".equals(lineName)){//空日期按空值处理
								if(oldData.equals("1900-01-01 00:00:00.0")) oldData = "";
								if(newData.equals(oldData))continue;
							}else if("c_filename".equals(lineName)){
								if("undefined".equals(newData))newData = "";
								if(newData.equals(oldData))continue;
							}else if("c_gooweight".equals(lineName)){//毛重
								if(newData.indexOf("0.00") != -1)
									continue;
								if(("0E-8".equals(oldData)) || ("".equals(oldData)))
									continue;

							}else if("c_ex11".equals(lineName)){
								if(newData.indexOf("0.00") != -1)
									continue;
								if(("0E-8".equals(oldData)) || ("".equals(oldData)))
									continue;
							}else if("c_ex2".equals(lineName) || "c_ex3".equals(lineName) || "c_ex4".equals(lineName)){
								if(oldData.indexOf("0.00") != -1 && newData.indexOf("0.00") != -1)
									continue;
							}else if("c_filename".equals(lineName)){
								if("undefined".equals(newData))newData = "";
								if(newData.equals(oldData))continue;
							}
							else  if("c_packpic".equals(lineName) || "c_picmark".equals(lineName) || "c_picmarkc".equals(lineName) || "c_costcursys".equals(lineName)){
								continue;
							}
							if((!"".equals(newData) && newData.indexOf("0.00") != 0)
									|| (!"".equals(oldData) && oldData.indexOf("0.00") != 0)){
								String display_name = ((ArrayList)ColPrpViaArr.get(k)).get(2) == null ? "":((ArrayList)ColPrpViaArr.get(k)).get(2).toString().trim();
								modifyInfo.append("商品明细-产品代码" + oldValue.get(goonumIndex) + ": " + display_name + "从 : “" + oldData + "” 改为: “" + newData + "”<br/>");
							}
						}
					}
					break;	
				}	
			}
		}
		//原始数据集中去除更新过的数据
		rawDataSeqno.removeAll(allRow);
		StringBuffer delRow = new StringBuffer();//要删除的数据
		for (int i = 0; i < rawDataSeqno.size(); i++) {
			delRow.append("'"+ rawDataSeqno.get(i)+"'");
			delRow.append(",");
		}

		if(!"".equals(delRow.toString())){
			String delSql = "select c_goonum from tbt_salecontractd where c_seqno in ("+delRow.toString().substring(0,delRow.toString().length()-1)+") ";
			ArrayList resArr = getConDetailData(tenantID,delSql,1);
			for(int i = 0; i < resArr.size(); i++){
				ArrayList currData = (ArrayList) resArr.get(i);
				modifyInfo.append("商品明细中删除了产品代码为 "+currData.get(0)+" 的明细数据<br/>");
			}
		}

		//新的数据集中去除更新过的数据
		rawDataSeqnoNew.removeAll(allRow);
		for(int i = 0;i < rawDataSeqnoNew.size(); i++){
			for(int j = 0; j < newDataArr.size(); j++){
				ArrayList currData = (ArrayList)newDataArr.get(j);
				if(rawDataSeqnoNew.get(i).equals(currData.get(0))){
					modifyInfo.append("商品明细中新增了产品代码为 "+currData.get(goonumIndex+2)+" 的明细数据<br/>");
				}
			}
		}
		if(!"".equals(modifyInfo.toString())) insertGescodmodify("t0105","t0105",Utils.pasteStr(modifyInfo.toString()),usr_id,contractnum);
	}



}
