package syvilio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import javax.ejb.EJBException;

public class SaleConSesBean{

	static Logger log = new Logger();
	public StringBuffer getOneCostcalculator(String usr_id, String contractnum) {
		HashMap hm=new HashMap();
		HashMap hm2=new HashMap();
		SaleCostcalculatorData costcalculatorData = null;
		StringBuffer strXML = new StringBuffer("");
		String amt = "0.00";
		String costamt = "0.00";
		try {
			hm = getoneCostcalculator(contractnum);
			// 取得成本预算记录
			if (hm != null) {
				costcalculatorData = (SaleCostcalculatorData) hm.get(
						"costRecord");
	        } 
			hm2 =getCostamt(contractnum);
			if (hm != null) {
				amt=(String)hm2.get("amt");
				costamt=(String)hm2.get("costamt") ;
	        } 
			// 拼装成本预算xml
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"page\">");
			strXML.append("<item name=\"title\">成本预算</item>");
			strXML.append("</metadata>");
			// 折让率转为百分数，保留两位小数
			Float refsalpri= Float.parseFloat(costcalculatorData.getAgiorate()==null ? "0":costcalculatorData.getAgiorate().trim())*100;
			BigDecimal bigrefsalpri=new BigDecimal(refsalpri);
			bigrefsalpri=bigrefsalpri.setScale(2, BigDecimal.ROUND_HALF_DOWN);
			
			
			
			
			// 拼装成本预算表单xml
			strXML.append("<metadata category=\"form\" name=\"cost-form\" >");
			strXML.append("<item name=\"bc_vataxrate\" >"
					+ Utils.specialCharForXml(costcalculatorData
							.getVataxrate() == null ? ""
							: (Float.toString((Float.parseFloat(costcalculatorData
											.getVataxrate().trim())) * 100)))
					+ "</item>");
			strXML.append("<item name=\"bc_vataxamt\" >"
					+ Utils.specialCharForXml(costcalculatorData
							.getVataxamt() == null ? "" : costcalculatorData
							.getVataxamt().trim()) + "</item>");
			strXML.append("<item name=\"bc_untreadtaxrate\" >"
					+ Utils.specialCharForXml(costcalculatorData
							.getUntreadtaxrate() == null ? ""
							: (Float.toString((Float.parseFloat(costcalculatorData
									                .getUntreadtaxrate().trim())) * 100)))
					+ "</item>");
			strXML.append("<item name=\"bc_untreadtaxamt\" >"
					+ Utils.specialCharForXml(costcalculatorData
							.getUntreadtaxamt() == null ? ""
							: costcalculatorData.getUntreadtaxamt().trim())
					+ "</item>");
			strXML.append("<item name=\"bc_fee1amt\" >"
					+ Utils.specialCharForXml(costcalculatorData.getFee1amt() == null ? ""
							: costcalculatorData.getFee1amt().trim())
					+ "</item>");
			strXML.append("<item name=\"bc_fee2amt\" >"
					+ Utils.specialCharForXml(costcalculatorData.getFee2amt() == null ? ""
							: costcalculatorData.getFee2amt().trim())
					+ "</item>");
			strXML.append("<item name=\"bc_fee3amt\" >"
					+ Utils.specialCharForXml(costcalculatorData.getFee3amt() == null ? ""
							: costcalculatorData.getFee3amt().trim())
					+ "</item>");
			strXML.append("<item name=\"bc_fee4amt\" >"
					+ Utils.specialCharForXml(costcalculatorData.getFee4amt() == null ? ""
							: costcalculatorData.getFee4amt().trim())
					+ "</item>");
			strXML.append("<item name=\"bc_otherfeeFamt\" >"
					+ Utils.specialCharForXml(costcalculatorData.getOtherfeeFamt() == null ? ""
							: costcalculatorData.getOtherfeeFamt().trim())
					+ "</item>");
			strXML.append("<item name=\"bc_allfeeFrate\" >"
					+ Utils.specialCharForXml(costcalculatorData.getAllfeeFrate()   == null || costcalculatorData.getAllfeeFrate().equals("") || Float.parseFloat(costcalculatorData.getAllfeeFrate())==0f ? ""
							: (Float.toString((Float.parseFloat(costcalculatorData
							                 .getAllfeeFrate().trim())) * 100)))
					+ "</item>");

			strXML.append("<item name=\"bc_allfeeFamt\" >"
					+ Utils.specialCharForXml(costcalculatorData.getAllfeeFamt() != null && !costcalculatorData.getAllfeeFamt().equals("") && Double.parseDouble(costcalculatorData.getAllfeeFamt())!=0 ? costcalculatorData.getAllfeeFamt().trim()
							: "")
					+ "</item>");
			strXML.append("<item name=\"remarkF\" >"
					+ Utils.specialCharForXml(costcalculatorData.getRemarkF() == null ? ""
							: costcalculatorData.getRemarkF().trim()) + "</item>");
			strXML.append("<item name=\"bc_allcostamt\" >"
					+ Utils.specialCharForXml(costcalculatorData.getAllcostamt() == null ? ""
							: costcalculatorData.getAllcostamt().trim())
					+ "</item>");

			

			strXML.append("<item name=\"bc_allsellamt\" >"
					+ Utils.specialCharForXml(costcalculatorData
							.getAllsellamt() == null ? ""
							: costcalculatorData.getAllsellamt().trim())
					+ "</item>");
			strXML.append("<item name=\"bc_gainrate\" >"
					+ Utils.specialCharForXml(costcalculatorData
							.getGainrate() == null ? ""
							: (Float.toString((Float.parseFloat(costcalculatorData
									                .getGainrate().trim())) * 100)))
					+ "</item>");
			strXML.append("<item name=\"bc_gainUSDamt\" >"
					+ Utils.specialCharForXml(costcalculatorData.getGainUSDamt()   == null ? ""
							: costcalculatorData.getGainUSDamt().trim())
					+ "</item>");
			strXML.append("<item name=\"bc_gainRMBamt\" >"
					+ Utils.specialCharForXml(costcalculatorData.getGainRMBamt()   == null ? ""
							: costcalculatorData.getGainRMBamt().trim())
					+ "</item>");
			strXML.append("<item name=\"bc_shipfeeamt\" >"
					+ Utils.specialCharForXml(costcalculatorData
							.getShipfeeamt() == null ? ""
							: costcalculatorData.getShipfeeamt().trim())
					+ "</item>");
			strXML.append("<item name=\"bc_bankfeerate\" >"
					+ Utils.specialCharForXml(costcalculatorData
							.getBankfeerate() == null ? ""
							: (Float.toString((Float.parseFloat(costcalculatorData
									                .getBankfeerate().trim())) * 100)))
					+ "</item>");
			strXML.append("<item name=\"bc_bankfeeamt\" >"
					+ Utils.specialCharForXml(costcalculatorData
							.getBankfeeamt() == null ? ""
							: costcalculatorData.getBankfeeamt().trim())
					+ "</item>");
			strXML.append("<item name=\"bc_insurefeerate\" >"
					+ Utils.specialCharForXml(costcalculatorData
							.getInsurefeerate() == null ? ""
							: (Float.toString((Float.parseFloat(costcalculatorData
									                .getInsurefeerate().trim())) * 100)))
					+ "</item>");
			strXML.append("<item name=\"bc_insurefeeamt\" >"
					+ Utils.specialCharForXml(costcalculatorData
							.getInsurefeeamt() == null ? ""
							: costcalculatorData.getInsurefeeamt().trim())
					+ "</item>");
			strXML.append("<item name=\"bc_commisionrate\" >"
					+ Utils.specialCharForXml(costcalculatorData
							.getCommisionrate() == null ? ""
							: (Float.toString((Float.parseFloat(costcalculatorData
									                .getCommisionrate().trim())) * 100)))
					+ "</item>");
			strXML.append("<item name=\"bc_commisionamt\" >"
					+ Utils.specialCharForXml(costcalculatorData
							.getCommisionamt() == null ? ""
							: costcalculatorData.getCommisionamt().trim())
					+ "</item>");
			strXML.append("<item name=\"bc_agiorate\" >"
					+ Utils.specialCharForXml(costcalculatorData
							.getAgiorate() == null ? ""
							: bigrefsalpri.toString()
						)
					+ "</item>");
			strXML.append("<item name=\"bc_agioamt\" >"
					+ Utils.specialCharForXml(costcalculatorData
							.getAgioamt() == null ? ""
							: costcalculatorData.getAgioamt().trim())
					+ "</item>");
			strXML.append("<item name=\"bc_otherfeeSamt\" >"
					+ Utils.specialCharForXml(costcalculatorData
							.getOtherfeeSamt() == null ? ""
							: costcalculatorData.getOtherfeeSamt().trim())
					+ "</item>");
			strXML.append("<item name=\"bc_allfeeSamt\" >"
					+ Utils.specialCharForXml(costcalculatorData
							.getAllfeeSamt() == null || costcalculatorData.getAllfeeSamt().equals("") || Float.parseFloat(costcalculatorData
							.getAllfeeSamt())==0f ? ""
							: costcalculatorData.getAllfeeSamt().trim())
					+ "</item>");
			strXML.append("<item name=\"remarkS\" >"
					+ Utils.specialCharForXml(costcalculatorData.getRemarkS() == null ? ""
							: costcalculatorData.getRemarkS().trim()) + "</item>");
			// 汇率保留两位小数
			Float exchangerate= Float.parseFloat(costcalculatorData.getExchangerate()==null ? "0.00":costcalculatorData.getExchangerate().trim());
			BigDecimal bigexchangerate=new BigDecimal(exchangerate);
			bigexchangerate=bigexchangerate.setScale(2, BigDecimal.ROUND_HALF_DOWN);
			strXML.append("<item name=\"bc_exchangerate\" >"+ Utils.specialCharForXml(costcalculatorData.getExchangerate()==null ? "":bigexchangerate.toString())+ "</item>");
			strXML.append("<item name=\"bc_cost_tot\" >"+ Utils.specialCharForXml(costamt)+ "</item>");
			strXML.append("<item name=\"bc_saleprice_tot\" >"+ Utils.specialCharForXml(amt)+ "</item>");
			strXML.append("</metadata>");

			strXML.append("</root>");
			return strXML;
		} catch (Exception e) {
			log.writeLog("ERROR", "", "", "SaleConSesBean", "getOneCostcalculator", e.getMessage());
			throw new EJBException(e.getMessage());
		}

	}

	/**
	 * 取合同金额，合同成本金额
	 * 
	 * @param contractnum
	 *            :合同号
	 * @return amt:合同金额, costamt:合同成本金额
	 */
	public HashMap getCostamt(String contractnum) {
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;
		ArrayList al = new ArrayList();
		String strSql = "";
		String amt = "0.00";
		String costamt = "0.00";
		try {
			dbManipulation = new DBManipulation1("usr");
			// 单引号转义，防止SQL注入
			String safeContractnum = contractnum == null ? null : contractnum.replace("'", "''");
			strSql = "select sum(isnull(c_amt,0)),(select sum(isnull(c_costamt,0)) from tbt_salecontractd where c_contractnum='"+safeContractnum+"') "
					+ "from tbt_salecontracth  where c_contractnum='"+ safeContractnum + "'";
			
			
			al = dbManipulation.execSQL(strSql, 2);
			if (al.size() > 0) {
			
				amt = ((ArrayList) al.get(0)).get(0)==null?"0.00":((ArrayList) al.get(0)).get(0).toString().trim();
				costamt = ((ArrayList) al.get(0)).get(1)==null?"0.00":((ArrayList) al.get(0)).get(1).toString().trim();
				
				
			}
			hm.put("amt",amt);
			hm.put("costamt", costamt);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return hm;
	}
	
}
