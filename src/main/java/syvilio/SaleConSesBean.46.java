package syvilio;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.ejb.EJBException;

import manufacture.ManuSesBean;

import shipment.ShipSesBean;
import trade.baseinfo.TradeDocumentsPlan;

public class SaleConSesBean {

	OptSesEJBBean optSesEJB = null;
	
	public void doUpdByContractNew(String tenantID, String modNum, SaleContracthBean saleContracthBean,
			SaleCostcalculatorData costcalculatorData, Vector v, HashMap hm)
			throws EJBException {
		
		doUpdByContractNew(tenantID, modNum, saleContracthBean, costcalculatorData, v, null, null, null, hm, null,null,"");
	}
	
	
	public void doUpdByContractNew(String tenantID, String modNum, SaleContracthBean saleContracthBean,
			SaleCostcalculatorData costcalculatorData, Vector v,
			Vector v1, Vector v2, Vector v3,
			HashMap hm, Vector v7,HashMap hmp,String usr_id)throws EJBException {
		
		hmp.put("usr_id", usr_id);
		
		HashMap hms = updOneSaleContracth(saleContracthBean,hmp);
		
		String contractnum = hms.get("contractnum").toString().trim();
		String gesnum = hms.get("gesnum").toString().trim();//商品信息编码
		
		UpdOnecostcalculatorData(contractnum, costcalculatorData);

		String clsnum = hms.get("clsnum").toString().trim();
		clsnum = clsnum == null ? "" : clsnum.trim();

		String showclsnum = "";
		try {
			showclsnum = optSesEJB.getOptVal(tenantID, "CATEGORYGROUPFLAG");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		
		showclsnum = Utils.nullToDefault(showclsnum, "N");

		if (!showclsnum.equals("Y")) {
			clsnum = "";
		}
		
		ArrayList conGesSeqno= new ArrayList();
		hm.put("tenantID", tenantID);
		hm.put("contractnum", contractnum);
		hm.put("selType", "saled");
		conGesSeqno = getDelConDetailRecord(hm, v);
		/************************判断是否删除合同详情之后的表全部插入***********************************/
		UpdPlanGatherBean(tenantID, contractnum, v1);
		UpdBomListBean(tenantID, contractnum, v2);// 销售
		UpdAlertsBean(tenantID, contractnum, v3);
		TradeDocumentsPlan tradeDocumentsPlan = new TradeDocumentsPlan();
		
		tradeDocumentsPlan.updPlan(tenantID, contractnum,"C",v7);
		
		
		addOneOrderTrack(tenantID, contractnum, v,conGesSeqno);

		addContractHistory(tenantID, hmp, saleContracthBean, costcalculatorData, v, v1, v2,
				v3, v7,usr_id,hm);
		/*************************修改合同商品明细***************************************/
		uptContractDNew(tenantID, modNum, contractnum, v, gesnum, clsnum, hm);
		
		//修改完成后更新该合同相关的生产任务或外包单的 合同下达量
		
		/**根据合同编码查询主生产计划计划单号*/
		String manunum = getOneManunum(tenantID, contractnum);
		 ManuSesBean manuSes = new ManuSesBean();
		 /**更新主生产计划的合同下达量，如果主生产计划并关联了生产任务或外包订单等，同时更新生产任务或外包订单的合同下达量*/
		 manuSes.updSyvilioOnqtyForT0115(tenantID, manunum);
		 /*** 由合同编码更新发货单对应合同的已发货量方法*/
		 ShipSesBean shipses = new ShipSesBean();
		 shipses.updOneContractSqtyByConnums("'"+contractnum+"'");
	
	}
	

	
	public void addContractDNew(String tenantID, String modNum, String contractnum,
			Vector v, String gesnum, HashMap hm) throws EJBException {
		
		addContractDNew(tenantID, modNum,  contractnum,   v,  gesnum,  "",  hm);
	}
}
