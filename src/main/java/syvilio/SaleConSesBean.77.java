package syvilio;
import common.db.DBManipulation1;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

public class SaleConSesBean {

	public boolean updPreContract(String tenantID,
			//登录,公司信息 
			String modNum//模块编号
			, String usr_id//操作员编号
			,SaleCostcalculatorData costcalculatorData,Vector v,String contractnum,
			//销售合同id
			String caigou_cost,//采购成本
			String allfeeFamty,//总费用金额
			String untreadtaxamt,//不退税金额
			String profit,//利润
			String sprofit,//利润占比
			String gainf_amt,//获利金额
			String scaigou_cost,//直接采购付
			String sallfeeFamt,//直接总费用付
			String suntreadtaxamt,//直接不退税付
			String gainr_amt,//获利金额人民币
			String contractf_amt,//合同金额
			String contractr_amt//合同金额人民币
			) {

		boolean b = false;

		DBManipulation1 dbManipulation = null;// 数据库操作类
		ArrayList alist = new ArrayList();
		String type = "";//单据类型
		
	
		tenantID = (tenantID == null || "".equals(tenantID)) ? "DBA" : tenantID
				.trim();// 设置公司信息
		modNum = (modNum == null || "".equals(modNum)) ? "Tconsz" : modNum
				.trim(); // 设置模块信息

		usr_id = (usr_id == null) ? "" : usr_id.trim(); // 设置操作员信息

		contractnum = contractnum == null ? "" : contractnum.trim();//订单编号
		caigou_cost = caigou_cost == null || caigou_cost.equals("") ? "0.00": caigou_cost.trim();//采购成本
		allfeeFamty = allfeeFamty == null || allfeeFamty.equals("") ? "0.00": allfeeFamty.trim();//总费用
		untreadtaxamt = untreadtaxamt == null || untreadtaxamt.equals("") ? "0.00": untreadtaxamt.trim();//不退税金额
		profit = profit == null || profit.equals("") ? "0.00": profit.trim();//利润金额
		sprofit = sprofit == null || sprofit.equals("") ? "0.00": sprofit.trim();//利润占比
		gainf_amt = gainf_amt == null || gainf_amt.equals("") ? "0.00": gainf_amt.trim();//获利金额
		
		
		scaigou_cost = scaigou_cost == null || scaigou_cost.equals("") ? "0.00": scaigou_cost.trim();//采购成本
		sallfeeFamt = sallfeeFamt == null || sallfeeFamt.equals("") ? "0.00": sallfeeFamt.trim();//总费用
		suntreadtaxamt = suntreadtaxamt == null || suntreadtaxamt.equals("") ? "0.00": suntreadtaxamt.trim();//不退税金额
		gainr_amt = gainr_amt == null || gainr_amt.equals("") ? "0.00": gainr_amt.trim();//获利金额
		
		contractf_amt = contractf_amt == null || contractf_amt.equals("") ? "0.00": contractf_amt.trim();//合同金额
		contractr_amt = contractr_amt == null || contractr_amt.equals("") ? "0.00": contractr_amt.trim();//合同金额人民币
		
		type=(costcalculatorData.getType()==null || "".equals(costcalculatorData.getType()))?"C":costcalculatorData.getType();//单据类型
		
		String strSql = "";
		
		try {
			Vector vc = getBillNumSe("Tconsz"); // 生成编号

			String seqno = (String) vc.get(1);
			
			//保存成本测算子表数据(传入的订单号,是不变的)
			SaveOneCostcalculator(contractnum,costcalculatorData);
			
			//操作的还是传入的订单号
			dbManipulation = new DBManipulation1("usr", tenantID);// 创建数据库操作类
			strSql = "select c_seqno from tbt_salebreakh where c_billno='" + contractnum
					+ "'";
			alist = dbManipulation.execSQL(strSql, 1);//是否存在
			Timestamp ts2 = new Timestamp(new Date().getTime());
			
			
			if (alist.size() > 0) {// 表示已存在
				strSql = "update tbt_salebreakh set c_billtrpe='" + type + "',"	
				+ "c_amty='"+ contractf_amt + "',c_costamty='" + caigou_cost
				+ "',c_feeamty='" + allfeeFamty + "',c_untreadtaxamty='" + untreadtaxamt
				+ "',c_rmbamty='" + contractr_amt + "',c_profity='" + profit
				+ "',"+ "c_amts='"+ gainf_amt + "',c_costamts='" + scaigou_cost
				+ "',c_feeamts='" + sallfeeFamt + "',c_untreadtaxamts='" + suntreadtaxamt
				+ "',c_rmbamts='" + gainr_amt + "',c_profits='" + sprofit
				+ "',c_breakdate='" + ts2.toString() + "'"
				+ " where c_billno='" + contractnum + "'";
			} else {
				strSql = "insert into tbt_salebreakh(c_seqno,c_billno,c_billtrpe,"
					+ "c_amty,c_costamty,c_feeamty,c_untreadtaxamty,c_rmbamty,c_profity,"		
					+ "c_amts,c_costamts,c_feeamts,c_untreadtaxamts,"		
					+ "c_rmbamts,c_profits,c_breakdate)"
					+ "values('" + seqno + "','" + contractnum + "','" + type
					+ "','" + contractf_amt + "','" + caigou_cost + "','" + allfeeFamty
					+"','" + untreadtaxamt + "'," + "'" + contractr_amt+ "','" + profit + "'," +
							"'" + gainf_amt+ "','" + scaigou_cost+ "','" + sallfeeFamt
					+"','" + suntreadtaxamt + "'," + "'" + gainr_amt +"','"+sprofit+ "'," +
							"'" + ts2.toString() + "')";
			}
		
			dbManipulation.execUpdate(strSql);
			//明细表
			strSql="delete from tbt_salebreakd where c_orseqno in(select c_seqno from tbt_salebreakh where c_billno='"+contractnum+"')";
			dbManipulation.execUpdate(strSql);
			
			strSql="";
			
			if (v != null){
				
				for (int i = 0; i < v.size(); i++) {		
					ArrayList al = (ArrayList) v.get(i);
					if (al == null || al.size() <= 0)//空数据处理
						continue;
				
					if (al != null && al.size() > 0) {
						
						double bb = Double.parseDouble(al.get(1).toString().trim());
						if(bb>100){
							return false;
						}
						String date = (al.get(0) == null || al.get(0).equals("") )? "": al.get(0).toString().trim();//时间
						String rate = (al.get(1) == null || al.get(1).equals("")) ? "0.0000"
								: (bb*0.01)+"";//不退税率
								
						String amt = (al.get(2) == null || al .get(2).equals("") ) ? "0.00"
								: al.get(2).toString().trim();//不退税金额
						String remark = (al.get(3) == null || al.get(3).equals(""))? "" : al.get(3).toString().trim();//备注
			
						if (date.equals("")) {
							date = "1901-01-01";
						}
	
						getBillNumSe("Tconsz");
						seqno = (String) vc.get(1);
						seqno = seqno + i;// 流水号
						date=java.sql.Timestamp.valueOf(date+" 00:00:00.0").toString();//转为时间戳
				
						
						strSql = "insert into tbt_salebreakd(c_seqno,c_orseqno,c_untreadtaxdate,"
							+ "c_untreadtaxrate,c_untreadtaxamt,c_remark)"
							+ "values('" + seqno + "',(select c_seqno from DBA.tbt_salebreakh where c_billno='"+contractnum+"'),'"  
							+date + "','"	+ rate + "','" + amt + "','" + remark + "')";
						dbManipulation.execUpdate(strSql);
					}
				}
				b = true;
			}
		
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		return b;
	}
	
	
	public HashMap getPrintDatathForTconsz(String ordernum,String type)
	{
		HashMap hm=new HashMap();
		
		//单据编号
		ordernum=ordernum==null?"":ordernum.trim();
		type=type==null||type.equals("")?"C":type.trim();
		
		ArrayList alist=new ArrayList();//接收查询数据
		String strColumns = "";
		int count=0;
		
		ArrayList v=new ArrayList();
		String strSql = "";

		DBManipulation1 dbManipulation=null;
		
		try{
			dbManipulation=new DBManipulation1("usr");
			if(type.equals("S")) {
			strSql="select sh.c_shipmentnum,sh.c_contractnum,sh.c_gescod,sh.c_gesnam,sh.c_stfnum,sh.c_stfnam," +
				"DATEFORMAT(sh.c_shipmentdate,'YYYY-MM-DD') as subdate,sh.c_priceterms,sh.c_gooname,sh.c_cursys,sh.c_status,sh.c_lcamt,sh.c_rmbamt," +
				"sh.c_exchangerate,kh.c_costamty,kh.c_feeamty,kh.c_untreadtaxamty,kh.c_profity,kh.c_amts,kh.c_costamts," +
				"kh.c_feeamts,kh.c_untreadtaxamts,kh.c_rmbamts,kh.c_profits," +
				"sh.c_payterms,sh.c_remark,rt.c_regnam ,sh.c_goodssupply from tbt_shipmenth as sh,tbt_salebreakh as kh,tba_gescod as gd,ta_regset as rt " +
							" where sh.c_gescod = gd.c_gesnum and gd.c_reg=rt.c_regnum and sh.c_shipmentnum*=kh.c_billno" +
					" and sh.c_shipmentnum='"+ordernum+"'";
			alist=dbManipulation.execSQL(strSql,28);
			}else {
				strSql="select sh.c_contractnum,sh.c_gesnum,sh.c_gesnam,sh.c_stfnum,sh.c_stfnam," +
				"DATEFORMAT(sh.c_subdate,'YYYY-MM-DD') as subdate,sh.c_priceterms,sh.c_gooname,sh.c_cursys,sh.c_status,sh.c_amt,sh.c_rmbamt," +
				"sh.c_exrate,kh.c_costamty,kh.c_feeamty,kh.c_untreadtaxamty,kh.c_profity,kh.c_amts,kh.c_costamts," +
				"kh.c_feeamts,kh.c_untreadtaxamts,kh.c_rmbamts,kh.c_profits," +
				"sh.c_remark,rt.c_regnam,sh.c_paymode ,c_goodssupply from tbt_salecontracth as sh,tbt_salebreakh as kh,tba_gescod as gd,ta_regset as rt " +
				" where sh.c_gesnum = gd.c_gesnum and gd.c_reg = rt.c_regnum and sh.c_contractnum*=kh.c_billno" +
				" and sh.c_contractnum='"+ordernum+"'";//单据编号
				alist=dbManipulation.execSQL(strSql,27);
			}
			Iterator it=alist.iterator();
			while(it.hasNext()){
				ArrayList al=(ArrayList)it.next();
				ArrayList list=new ArrayList();
				int k=27;
				if(type.equals("S")) k=28;
				for(int i=0;i<k;i++){
					list.add(al.get(i)==null?"":al.get(i).toString());
				}
				count++;
				v.add(list);
			}
			if(type.equals("S")) strColumns="shipmentnum,contractnum,gesnum,gesnam,stfnum,stfnam,"+
			"shipmentdate,priceterms,gooname,cursys,status,lcamt,rmbamt,"+
			"exchangerate,costamty,feeamty,untreadtaxamty,profity,amts,costamts,"+
			"feeamts,untreadtaxamts,rmbamts,profits,payterms,remark,regnam,goodssupply";
			else strColumns="contractnum,gesnum,gesnam,stfnum,stfnam,"+
			"subdate,priceterms,gooname,cursys,status,amt,rmbamt,"+
			"exrate,costamty,feeamty,untreadtaxamty,profity,amts,costamts,"+
			"feeamts,untreadtaxamts,rmbamts,profits,"+
			"remark,regnam,paymode,goodssupply";
			
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		hm.put("Record",v);
		hm.put("allCount",String.valueOf(count));
		hm.put("columns",strColumns);
		return hm;
	}
	
}
