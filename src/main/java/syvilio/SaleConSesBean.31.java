package syvilio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class SaleConSesBean {
    
    static Logger log = new Logger();
    public void addbill(String contractnum,String nowdate,String usr_id,String kind,String appdec)
    {
        DBManipulation1 dbManipulation = null;
        String strSql = "";
        try{
            dbManipulation = new DBManipulation1("usr");
            
            strSql=("insert into tbt_billcourselist(c_billtype,c_coursetype,c_billno,c_operator,c_content,c_date,c_remark) values("+
            "'C','S','"+(contractnum==null?null:contractnum.replaceAll("'", "''"))+"','"+(usr_id==null?null:usr_id.replaceAll("'", "''"))+"','"+
            (kind==null?null:kind.replaceAll("'", "''"))+"','"+(nowdate==null?null:nowdate.replaceAll("'", "''"))+"','"+Utils.pasteStr(appdec)+"')");
            dbManipulation.execUpdate(strSql);
            
        } catch (Exception ex) {
            String error = codsetf.ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception ee) {
            }
        }
    }
    public HashMap getoneCostcalculator(String contractnum)throws EJBException
    {
        DBManipulation1 dbManipulation = null;
        HashMap hm = new HashMap();
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        String strSql = "";
        SaleCostcalculatorData costcalculatorData=new SaleCostcalculatorData();
        try {
            dbManipulation = new DBManipulation1("usr");
            strSql=("select c_vataxrate,c_vataxamt,c_untreadtaxrate,c_untreadtaxamt,c_fee1rate,c_fee1amt,c_fee2rate,c_fee2amt,c_fee3rate,c_fee3amt,"+
            "c_fee4rate,c_fee4amt,c_otherfeeFrate,c_otherfeeFamt,c_allfeeFrate,c_allfeeFamt,c_remarkF,c_allcostamt,c_shipfeerate,c_shipfeeamt,"+
            "c_bankfeerate,c_bankfeeamt,c_insurefeerate,c_insurefeeamt,c_commisionrate,c_commisionamt,c_agiorate,c_agioamt,c_otherfeeSrate,c_otherfeeSamt,"+
            "c_allfeeSrate,c_allfeeSamt,c_remarkS,c_allsellamt,c_exchangerate,c_gainrate,c_gainUSDamt,c_gainRMBamt,c_managefeeamt,c_sinosurefeeamt"+
            " from tbt_costcalculator"+
            " where c_billno='"+contractnum.replaceAll("'", "''")+"' and c_type='C'");
            al_Tmp=dbManipulation.execSQL(strSql,40);
            Iterator it=al_Tmp.iterator();
            while(it.hasNext()){
                al_Tmp2=(ArrayList)it.next();
                //进行的增值税率
                if (al_Tmp2.get(0)==null) {costcalculatorData.setVataxrate("");} else{costcalculatorData.setVataxrate(al_Tmp2.get(0).toString());}
                //增值税金额 
                if (al_Tmp2.get(1)==null) {costcalculatorData.setVataxamt("");} else{costcalculatorData.setVataxamt(al_Tmp2.get(1).toString());}
                //进行的退税率
                if (al_Tmp2.get(2)==null) {costcalculatorData.setUntreadtaxrate("");} else{costcalculatorData.setUntreadtaxrate(al_Tmp2.get(2).toString());}
                //退税金额
                if (al_Tmp2.get(3)==null) {costcalculatorData.setUntreadtaxamt("");} else{costcalculatorData.setUntreadtaxamt(al_Tmp2.get(3).toString());}
                //费用1比例 
                if (al_Tmp2.get(4)==null) {costcalculatorData.setFee1rate("");} else{costcalculatorData.setFee1rate(al_Tmp2.get(4).toString());}
                //费用1金额
                if (al_Tmp2.get(5)==null) {costcalculatorData.setFee1amt("");} else{costcalculatorData.setFee1amt(al_Tmp2.get(5).toString());}
                //费用2比例 
                if (al_Tmp2.get(6)==null) {costcalculatorData.setFee2rate("");} else{costcalculatorData.setFee2rate(al_Tmp2.get(6).toString());}
                //费用2金额
                if (al_Tmp2.get(7)==null) {costcalculatorData.setFee2amt("");} else{costcalculatorData.setFee2amt(al_Tmp2.get(7).toString());}
                //费用3比例 
                if (al_Tmp2.get(8)==null) {costcalculatorData.setFee3rate("");} else{costcalculatorData.setFee3rate(al_Tmp2.get(8).toString());}
                //费用3金额
                if (al_Tmp2.get(9)==null) {costcalculatorData.setFee3amt("");} else{costcalculatorData.setFee3amt(al_Tmp2.get(9).toString());}
                //费用4比例 
                if (al_Tmp2.get(10)==null) {costcalculatorData.setFee4rate("");} else{costcalculatorData.setFee4rate(al_Tmp2.get(10).toString());}
                //费用4金额
                if (al_Tmp2.get(11)==null) {costcalculatorData.setFee4amt("");} else{costcalculatorData.setFee4amt(al_Tmp2.get(11).toString());}
                //自定义的内部费用比例 
                if (al_Tmp2.get(12)==null) {costcalculatorData.setOtherfeeFrate("");} else{costcalculatorData.setOtherfeeFrate(al_Tmp2.get(12).toString());}
                //自定义的内部费用金额 
                if (al_Tmp2.get(13)==null) {costcalculatorData.setOtherfeeFamt("");} else{costcalculatorData.setOtherfeeFamt(al_Tmp2.get(13).toString());}
                //内部费用合计比率
                if (al_Tmp2.get(14)==null) {costcalculatorData.setAllfeeFrate("");} else{costcalculatorData.setAllfeeFrate(al_Tmp2.get(14).toString());}
                //内部费用合计金额
                if (al_Tmp2.get(15)==null) {costcalculatorData.setAllfeeFamt("");} else{costcalculatorData.setAllfeeFamt(al_Tmp2.get(15).toString());}
                //内部费用备注
                if (al_Tmp2.get(16)==null) {costcalculatorData.setRemarkF("");} else{costcalculatorData.setRemarkF(al_Tmp2.get(16).toString());}
                //标准总支出：
                if (al_Tmp2.get(17)==null) {costcalculatorData.setAllcostamt("");} else{costcalculatorData.setAllcostamt(al_Tmp2.get(17).toString());}
                //运费比例 
                if (al_Tmp2.get(18)==null) {costcalculatorData.setShipfeerate("");} else{costcalculatorData.setShipfeerate(al_Tmp2.get(18).toString());}
                //运费金额
                if (al_Tmp2.get(19)==null) {costcalculatorData.setShipfeeamt("");} else{costcalculatorData.setShipfeeamt(al_Tmp2.get(19).toString());}
                //银行费用比例 
                if (al_Tmp2.get(20)==null) {costcalculatorData.setBankfeerate("");} else{costcalculatorData.setBankfeerate(al_Tmp2.get(20).toString());}
                //银行费用金额
                if (al_Tmp2.get(21)==null) {costcalculatorData.setBankfeeamt("");} else{costcalculatorData.setBankfeeamt(al_Tmp2.get(21).toString());}
                //保险费比例 
                if (al_Tmp2.get(22)==null) {costcalculatorData.setInsurefeerate("");} else{costcalculatorData.setInsurefeerate(al_Tmp2.get(22).toString());}
                //保险费金额
                if (al_Tmp2.get(23)==null) {costcalculatorData.setInsurefeeamt("");} else{costcalculatorData.setInsurefeeamt(al_Tmp2.get(23).toString());}
                //佣金比例 
                if (al_Tmp2.get(24)==null) {costcalculatorData.setCommisionrate("");} else{costcalculatorData.setCommisionrate(al_Tmp2.get(24).toString());}
                //佣金金额
                if (al_Tmp2.get(25)==null) {costcalculatorData.setCommisionamt("");} else{costcalculatorData.setCommisionamt(al_Tmp2.get(25).toString());}
                //回扣比例 
                if (al_Tmp2.get(26)==null) {costcalculatorData.setAgiorate("");} else{costcalculatorData.setAgiorate(al_Tmp2.get(26).toString());}
                //回扣金额
                if (al_Tmp2.get(27)==null) {costcalculatorData.setAgioamt("");} else{costcalculatorData.setAgioamt(al_Tmp2.get(27).toString());}
                //自定义的外部费用比例 
                if (al_Tmp2.get(28)==null) {costcalculatorData.setOtherfeeSrate("");} else{costcalculatorData.setOtherfeeSrate(al_Tmp2.get(28).toString());}
                //自定义的外部费用金额 
                if (al_Tmp2.get(29)==null) {costcalculatorData.setOtherfeeSamt("");} else{costcalculatorData.setOtherfeeSamt(al_Tmp2.get(29).toString());}
                //外部费用合计比率
                if (al_Tmp2.get(30)==null) {costcalculatorData.setAllfeeSrate("");} else{costcalculatorData.setAllfeeSrate(al_Tmp2.get(30).toString());}
                //外部费用合计金额
                if (al_Tmp2.get(31)==null) {costcalculatorData.setAllfeeSamt("");} else{costcalculatorData.setAllfeeSamt(al_Tmp2.get(31).toString());}
                //外部费用备注
                if (al_Tmp2.get(32)==null) {costcalculatorData.setRemarkS("");} else{costcalculatorData.setRemarkS(al_Tmp2.get(32).toString());}
                //总外部费用
                if (al_Tmp2.get(33)==null) {costcalculatorData.setAllsellamt("");} else{costcalculatorData.setAllsellamt(al_Tmp2.get(33).toString());}
                //汇率
                if (al_Tmp2.get(34)==null) {costcalculatorData.setExchangerate("");} else{costcalculatorData.setExchangerate(al_Tmp2.get(34).toString());}
                //利润率
                if (al_Tmp2.get(35)==null) {costcalculatorData.setGainrate("");} else{costcalculatorData.setGainrate(al_Tmp2.get(35).toString());}
                //利润美元金额
                if (al_Tmp2.get(36)==null) {costcalculatorData.setGainUSDamt("");} else{costcalculatorData.setGainUSDamt(al_Tmp2.get(36).toString());}
                //利润人民币金额
                if (al_Tmp2.get(37)==null) {costcalculatorData.setGainRMBamt("");} else{costcalculatorData.setGainRMBamt(al_Tmp2.get(37).toString());}
                //管理费金额
                if (al_Tmp2.get(38)==null) {costcalculatorData.setManagefeeamt("");} else{costcalculatorData.setManagefeeamt(al_Tmp2.get(38).toString());}
                //SINOSURE FEE 中信保费
                if (al_Tmp2.get(39)==null) {costcalculatorData.setSinosurefeeamt("");} else{costcalculatorData.setSinosurefeeamt(al_Tmp2.get(39).toString());}
            }
        } catch (Exception ex) {
			log.writeLog("ERROR","","","Quotation","getoneCostcalculator()",ex.getMessage());
            String error= ExceptionHandle.exceptionHandle(3,ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception ee) {
            }
        }
        hm.put("costRecord",costcalculatorData);
        return hm;
    }
}
