package syvilio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import java.util.ArrayList;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class SaleConSesBean {
    
    static Logger log = new Logger();
    
    /**
     * 功能:保存出口成本测算
     */
    public void SaveOneCostcalculator(String contractnum,
                                      SaleCostcalculatorData costcalculatorData
    ) throws EJBException {
        DBManipulation1 dbdeal = null;
        String strSql = "";
        ArrayList list = null;
        if (contractnum == null) {
            contractnum = "";
        }
        else {
            contractnum = contractnum.trim();
        }
        String    type =""; 
        String    vataxrate ="";
        String    vataxamt ="";
        String    untreadtaxrate ="";
        String    untreadtaxamt ="";
        String    fee1rate ="";
        String    fee1amt ="";
        String    fee2rate ="";
        String    fee2amt ="";
        String    fee3rate ="";
        String    fee3amt ="";
        String    fee4rate ="";
        String    fee4amt ="";
        String    otherfeeFrate ="";
        String    otherfeeFamt ="";
        String    allfeeFrate ="";
        String    allfeeFamt ="";
        String    remarkF = "";
        String    allcostamt ="";
        
        String    shipfeerate ="";
        String    shipfeeamt ="";
        String    bankfeerate ="";
        String    bankfeeamt ="";
        String    insurefeerate ="";
        String    insurefeeamt ="";
        String    commisionrate ="";
        String    commisionamt ="";
        String    agiorate ="";
        String    agioamt ="";
        String    otherfeeSrate ="";
        String    otherfeeSamt ="";
        String    allfeeSrate ="";
        String    allfeeSamt ="";
        String    remarkS = "";
        String    allsellamt ="";
        String    exchangerate ="";
        String    gainrate ="";
        String    gainUSDamt ="";
        String    gainRMBamt ="";
        String    managefeeamt ="";
        String    sinosurefeeamt ="";
        
        try {
        	dbdeal = new DBManipulation1("usr");
        	
        	vataxrate = costcalculatorData.getVataxrate(); //税率转化为小数
			vataxrate = (vataxrate == null || "".equals(vataxrate) ) ?
					"0.0" : Double.toString((Double.valueOf(vataxrate).doubleValue() / 100));
        	vataxamt = costcalculatorData.getVataxamt();
        	if (vataxamt == null || vataxamt.equals("")) {
        		vataxamt = "0.00";
        	}
        	
        	untreadtaxrate = costcalculatorData.getUntreadtaxrate();
        	untreadtaxrate = (untreadtaxrate == null || "".equals(untreadtaxrate) ) ?
        					 "0.0" : Double.toString((Double.valueOf(untreadtaxrate).doubleValue() / 100));
        	untreadtaxamt = costcalculatorData.getUntreadtaxamt();
        	if (untreadtaxamt == null || untreadtaxamt.equals("")) {
				untreadtaxamt = "0.00";
			}
        	
        	fee1rate = costcalculatorData.getFee1rate();
			fee1rate = (fee1rate == null || "".equals(fee1rate) ) ?
					"0.0" : Double.toString((Double.valueOf(fee1rate).doubleValue() / 100));
        	fee1amt = costcalculatorData.getFee1amt();
        	if (fee1amt == null || fee1amt.equals("")) {
				fee1amt = "0.00";
			}
        	
        	fee2rate = costcalculatorData.getFee2rate();
			fee2rate = (fee2rate == null || "".equals(fee2rate) ) ?
					"0.0" : Double.toString((Double.valueOf(fee2rate).doubleValue() / 100));
        	fee2amt = costcalculatorData.getFee2amt();
        	if (fee2amt == null || fee2amt.equals("")) {
				fee2amt = "0.00";
			}
        	
        	fee3rate = costcalculatorData.getFee3rate();
			fee3rate = (fee3rate == null || "".equals(fee3rate) ) ?
					"0.0" : Double.toString((Double.valueOf(fee3rate).doubleValue() / 100));
        	fee3amt = costcalculatorData.getFee3amt();
        	if (fee3amt == null || fee3amt.equals("")) {
				fee3amt = "0.00";
			}
        	
        	fee4rate = costcalculatorData.getFee4rate();
			fee4rate = (fee4rate == null || "".equals(fee4rate) ) ?
					"0.0" : Double.toString((Double.valueOf(fee4rate).doubleValue() / 100));
        	fee4amt = costcalculatorData.getFee4amt();
        	if (fee4amt == null || fee4amt.equals("")) {
				fee4amt = "0.00";
			}
        	
        	otherfeeFrate = costcalculatorData.getOtherfeeFrate();
        	otherfeeFrate = (otherfeeFrate == null || "".equals(otherfeeFrate) ) ?
        					"0.0" : Double.toString((Double.valueOf(otherfeeFrate).doubleValue() / 100));
        	otherfeeFamt = costcalculatorData.getOtherfeeFamt();
        	if (otherfeeFamt == null || otherfeeFamt.equals("")) {
				otherfeeFamt = "0.00";
			}
        	
        	allfeeFrate = costcalculatorData.getAllfeeFrate();
        	allfeeFrate = (allfeeFrate == null || "".equals(allfeeFrate) ) ?
        				  "0.0" : Double.toString((Double.valueOf(allfeeFrate).doubleValue() / 100));
        	allfeeFamt = costcalculatorData.getAllfeeFamt();
        	if (allfeeFamt == null || allfeeFamt.equals("")) {
				allfeeFamt = "0.00";
			}
        	
        	remarkF = costcalculatorData.getRemarkF();
			if (remarkF == null) {
				remarkF = "";
			}
			
			allcostamt = costcalculatorData.getAllcostamt();
			if (allcostamt == null || allcostamt.equals("")) {
				allcostamt = "0.00";
			}
			
			shipfeerate = costcalculatorData.getShipfeerate();    
			shipfeerate = (shipfeerate == null || "".equals(shipfeerate) ) ?
						  "0.0" : Double.toString((Double.valueOf(shipfeerate).doubleValue() / 100));
        	shipfeeamt  = costcalculatorData.getShipfeeamt();
        	if (shipfeeamt == null || shipfeeamt.equals("")) {
				shipfeeamt = "0.00";
			}
        	
        	bankfeerate = costcalculatorData.getBankfeerate();
			bankfeerate = (bankfeerate == null || "".equals(bankfeerate) ) ?
						  "0.0" : Double.toString((Double.valueOf(bankfeerate).doubleValue() / 100));
        	bankfeeamt  = costcalculatorData.getBankfeeamt();
        	if (bankfeeamt == null || bankfeeamt.equals("")) {
				bankfeeamt = "0.00";
			}
        	
        	insurefeerate = costcalculatorData.getInsurefeerate();
        	insurefeerate = (insurefeerate == null || "".equals(insurefeerate) ) ?
							"0.0" : Double.toString((Double.valueOf(insurefeerate).doubleValue() / 100));
        	insurefeeamt = costcalculatorData.getInsurefeeamt();
        	if (insurefeeamt == null || insurefeeamt.equals("")) {
				insurefeeamt = "0.00";
			}
        	
        	commisionrate = costcalculatorData.getCommisionrate();
        	commisionrate = (commisionrate == null || "".equals(commisionrate) ) ?
					"0.0" : Double.toString((Double.valueOf(commisionrate).doubleValue() / 100));
        	commisionamt = costcalculatorData.getCommisionamt();
        	if (commisionamt == null || commisionamt.equals("")) {
				commisionamt = "0.00";
			}
        	
        	agiorate = costcalculatorData.getAgiorate();
			agiorate = (agiorate == null || "".equals(agiorate) ) ?
					"0.0" : Double.toString((Double.valueOf(agiorate).doubleValue() / 100));
        	agioamt = costcalculatorData.getAgioamt();
        	if (agioamt == null || agioamt.equals("")) {
				agioamt = "0.00";
			}
        	
        	otherfeeSrate = costcalculatorData.getOtherfeeSrate();
			otherfeeSrate = (otherfeeSrate == null || "".equals(otherfeeSrate) ) ?
					"0.0" : Double.toString((Double.valueOf(otherfeeSrate).doubleValue() / 100));
        	otherfeeSamt = costcalculatorData.getOtherfeeSamt();
        	if (otherfeeSamt == null || otherfeeSamt.equals("")) {
				otherfeeSamt = "0.00";
			}
        	
        	allfeeSrate = costcalculatorData.getAllfeeSrate();
			allfeeSrate = (allfeeSrate == null || "".equals(allfeeSrate) ) ?
					"0.0" : Double.toString((Double.valueOf(allfeeSrate).doubleValue() / 100));
        	allfeeSamt = costcalculatorData.getAllfeeSamt();
        	if (allfeeSamt == null || allfeeSamt.equals("")) {
				allfeeSamt = "0.00";
			}
        	
        	remarkS = costcalculatorData.getRemarkS();
			if (remarkS == null) {
				remarkS = "";
			}
			
			allsellamt = costcalculatorData.getAllsellamt();
			if (allsellamt == null || allsellamt.equals("")) {
				allsellamt = "0.00";
			}
			
			exchangerate = costcalculatorData.getExchangerate();
			exchangerate = (exchangerate == null || "".equals(exchangerate) ) ?
					"0.0" : Double.toString((Double.valueOf(exchangerate).doubleValue()));
        	
        	gainrate = costcalculatorData.getGainrate();//毛利率转化为小数
        	gainrate = (gainrate == null || "".equals(gainrate) ) ?
        			"0.0" : Double.toString((Double.valueOf(gainrate).doubleValue() / 100));
        	gainUSDamt = costcalculatorData.getGainUSDamt();
        	if (gainUSDamt == null || gainUSDamt.equals("")) {
				gainUSDamt = "0.00";
			}
        	
        	gainRMBamt = costcalculatorData.getGainRMBamt();
        	if (gainRMBamt == null || gainRMBamt.equals("")) {
				gainRMBamt = "0.00";
			}
        	
        	managefeeamt = costcalculatorData.getManagefeeamt();
        	if (managefeeamt == null || managefeeamt.equals("")) {
				managefeeamt = "0.00";
			}
        	
        	sinosurefeeamt = costcalculatorData.getSinosurefeeamt();
        	if (sinosurefeeamt == null || sinosurefeeamt.equals("")) {
				sinosurefeeamt = "0.00";
			}
        	
			strSql = "select c_billno from tbt_costcalculator where c_billno = '" +
				Utils.pasteStr(contractnum) +
				"' and c_type='C'";
			list = dbdeal.execSQL(strSql, 1);
			if (list.size() > 0) {
				strSql = "delete from tbt_costcalculator where c_billno = '" +
					Utils.pasteStr(contractnum) + "' and c_type='C'";
				dbdeal.execUpdate(strSql);
			}
			
			strSql = "insert into tbt_costcalculator(c_billno,c_type" +
					 ",c_vataxrate,c_vataxamt" +
					 ",c_untreadtaxrate,c_untreadtaxamt" +
					 ",c_fee1rate,c_fee1amt" +
					 ",c_fee2rate,c_fee2amt" +
					 ",c_fee3rate,c_fee3amt" +
					 ",c_fee4rate,c_fee4amt" +
					 ",c_otherfeeFrate,c_otherfeeFamt" +
					 ",c_allfeeFrate,c_allfeeFamt,c_remarkF,c_allcostamt" +
					 ",c_shipfeerate,c_shipfeeamt" +
					 ",c_bankfeerate,c_bankfeeamt" +
					 ",c_insurefeerate,c_insurefeeamt" +
					 ",c_commisionrate,c_commisionamt" +
					 ",c_agiorate,c_agioamt" +
					 ",c_otherfeeSrate,c_otherfeeSamt" +
					 ",c_allfeeSrate,c_allfeeSamt,c_remarkS,c_allsellamt" +
					 ",c_exchangerate,c_gainrate,c_gainUSDamt,c_gainRMBamt" +
					 ",c_managefeeamt,c_sinosurefeeamt" +
					 ") values('"
					 + Utils.pasteStr(contractnum) + "','C',"
					 //参数1 + 参数2
					 + "\'" + vataxrate + "\',"
					 + "\'" + Utils.pasteStr(vataxamt) + "\',"
					 //参数3 + 参数4
					 + "\'" + untreadtaxrate + "\',"
					 + "\'" + Utils.pasteStr(untreadtaxamt) + "\',"
					 //参数5 + 参数6
					 + "\'" + fee1rate + "\',"
					 + "\'" + Utils.pasteStr(fee1amt) + "\',"
					 //参数7 + 参数8
					 + "\'" + fee2rate + "\',"
					 + "\'" + Utils.pasteStr(fee2amt) + "\',"
					 //参数9 + 参数10
					 + "\'" + fee3rate + "\',"
					 + "\'" + Utils.pasteStr(fee3amt) + "\',"
					 //参数11 + 参数12
					 + "\'" + fee4rate + "\',"
					 + "\'" + Utils.pasteStr(fee4amt) + "\',"
					 //参数13 + 参数14
					 + "\'" + otherfeeFrate + "\',"
					 + "\'" + Utils.pasteStr(otherfeeFamt) + "\',"
					 //参数15 + 参数16
					 + "\'" + allfeeFrate + "\',"
					 + "\'" + Utils.pasteStr(allfeeFamt) + "\',"
					 //参数17 + 参数18
					 + "\'" + Utils.pasteStr(remarkF) + "\',"
					 + "\'" + Utils.pasteStr(allcostamt) + "\',"
					 //参数19 + 参数20
					 + "\'" + shipfeerate + "\',"
					 + "\'" + Utils.pasteStr(shipfeeamt) + "\',"
					 //参数21 + 参数22
					 + "\'" + bankfeerate + "\',"
					 + "\'" + Utils.pasteStr(bankfeeamt) + "\',"
					 //参数23 + 参数24
					 + "\'" + insurefeerate + "\',"
					 + "\'" + Utils.pasteStr(insurefeeamt) + "\',"
					 //参数25 + 参数26
					 + "\'" + commisionrate + "\',"
					 + "\'" + Utils.pasteStr(commisionamt) + "\',"
					 //参数27 + 参数28
					 + "\'" + agiorate + "\',"
					 + "\'" + Utils.pasteStr(agioamt) + "\',"
					 //参数29 + 参数30
					 + "\'" + otherfeeSrate + "\',"
					 + "\'" + Utils.pasteStr(otherfeeSamt) + "\',"
					 //参数31 + 参数32
					 + "\'" + allfeeSrate + "\',"
					 + "\'" + Utils.pasteStr(allfeeSamt) + "\',"
					 //参数33 + 参数34
					 + "\'" + Utils.pasteStr(remarkS) + "\',"
					 + "\'" + Utils.pasteStr(allsellamt) + "\',"
					 //参数35 + 参数36
					 + "\'" + exchangerate + "\',"
					 + "\'" + gainrate + "\',"
					 //参数37 + 参数38
					 + "\'" + Utils.pasteStr(gainUSDamt) + "\',"
					 + "\'" + Utils.pasteStr(gainRMBamt) + "\',"
					 //参数39 + 参数40
					 + "\'" + Utils.pasteStr(managefeeamt) + "\',"
					 + "\'" + Utils.pasteStr(sinosurefeeamt) + "\'"
					 + ")";
			
			dbdeal.execUpdate(strSql);
			
			
		}
		catch (Exception e) {
			System.out.print("SaveOneCostcalculator报错...");
			log.writeLog("ERROR", "", "", "SaleConSesBean",
						 "SaveOneCostcalculator()", e.getMessage());
			String errorCode = ExceptionHandle.exceptionHandle(3, e.getMessage());
			throw new EJBException(errorCode);
		}
		finally {
			try {
				dbdeal.disConnect();
			}
			catch (Exception ignored) {}
		}
    }
    /**
     * 功能:修改出口成本测算
     */
	public void UpdOnecostcalculatorData(String contractnum,
                                         SaleCostcalculatorData costcalculatorData
    ) throws EJBException {
		DBManipulation1 dbdeal = null;
		String strSql = "";
		String errorCode = "";
		try {
			dbdeal = new DBManipulation1("usr");
			if (contractnum == null) {
				contractnum = "";
			}
			else {
				contractnum = contractnum.trim();
			}
			
			strSql = "delete DBA.tbt_costcalculator where c_billno='"
					 + Utils.pasteStr(contractnum)
					 + "' and c_type='C'";
			
			dbdeal.execUpdate(strSql);
			SaveOneCostcalculator(contractnum, costcalculatorData);
		}
		catch (Exception e) {
			System.out.println("修改成本测算出错...");
			log.writeLog("ERROR", "", "", "SaleConSesBean",
						 "UpdOnecostcalculatorData()", e.getMessage());
			errorCode = ExceptionHandle.exceptionHandle(3, e.getMessage());
			throw new EJBException(errorCode);

		}
		finally {
			try {
				dbdeal.disConnect();
			}
			catch (Exception ignored) {}
		}
	}
    
    
}
