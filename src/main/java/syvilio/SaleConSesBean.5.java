package syvilio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import java.math.BigDecimal;

import javax.ejb.EJBException;

public class SaleConSesBean  {
  static Logger log = new Logger();
  OptSesEJBBean optSesEJB = null;

	//修改销售合同头表
	private void updOneSaleContracth(SaleContracthBean saleContracth) throws EJBException
	{	
		String contractnum = "";		//合同编号
		String gesnum = "";				//客户编号
		String subnam = "";				//客户端自定义合同编号
		String gesnam = "";				//客户名称
		String stfnum = "";				//员工编号
		String stfnam = "";				//员工姓名
		String subdate = "";			//客户提交时间
		String shipport = "";			//启运口岸
		String destport = "";			//到达口岸
		String subadd = "";				//提交地点
		String paymode = "";			//付款方式
		String priceterms = "";			//价格条款
		String cursys = "";				//货币种类
		String overrate = "";			//超出比例
		String shipdate = "";			//装运日期
		String commisionrate = "";		//佣金比例
		String discrate = "";			//折扣比例
		String mark="";					//唛头标识
		String packterms="";			//包装要求
		String checkterms="";			//商检条款
		String inseterms="";			//保险条款
		String tranterms="";			//转船条款
		String payterms="";				//付款信息
		String claimterms="";			//索赔信息
		String remark="";				//合同备注
		String filename="";				//合同名称
		String amt="";					//合同金额
		String ordernum="";				//跟单合同号码
		String c_ex1="";				//客户联系人
		String c_ex2="";				//我方联系人
		String c_ex3="";				//客户指定申报口岸
		String c_ex4="";				//PO单号
		String c_ex5="";                //服务费
		String c_ex6="";                //备注

		String c_compnum="";            //公司编号
		String prepayrate=null;             //预付款比例
		String frecompnum=null;            //供应商编号
		String frecompname=null;
		String shipfee=null;                //货运费
		String insurefee=null;              //保险费
		String otherfee=null;               //其他费用
		String customfees1 = null; //自定义费用名称1
		String customfees2 = null; //自定义费用名称2
		String customfees3 = null; //自定义费用名称3
		String customfees4 = null; //自定义费用名称4
		String customfees5 = null; //自定义费用名称5
		String quotnum="";              //报价单号(关联合同报价申请表)
		String opertype="";             //执行类型("1"表示收货订单,"2","3","4"分别为按合同,订单,合同明细,订单明细执行采购申请)
	    String c_ex10="0.00"; //是否关联合同，1：是；0：否，2-13是不同类型的合同
		String sidemark="";  //销售合同关联订单ID
		String exrate = "1.00"; //汇率
		String rmbamt = "0.00"; //人民币总金额

		String qualityterms = ""; //质量条款
		String consiterms = ""; //委托条款
		String exprterms = ""; //出口条款
		
		String customterms1 = ""; //自定义技术条款1
		String customterms2 = ""; //自定义技术条款2
		String customterms3 = ""; //自定义技术条款3
		String customterms4 = ""; //自定义技术条款4
		String customterms5 = ""; //自定义技术条款5
		String picturemark = "";//唛头的图形id
		String picturemarkpath = "";//图形的存放路径
		String picturemark64 = "";//唛头base64
		
		String picturesidemark = "";//侧唛图片ID
		String picturesidemarkpath = "";//侧唛图片路径
		String picturesidemark64 = ""; //侧唛图64编码
		
		String followman="";            //联系人id
		String followmnum="";           //联系人
		String clsnum="";               //关联合同编号
		String goodssupply="";          //商品供应商(大货)
		
		String dzynum = ""; //定制方案编码
		String createdate = ""; //录单时间
		String middlemun = ""; //关联订单id
		String brand = "";  //产品品牌
		
		String strSql = "";
		DBManipulation1 dbManipulation = null;
		try {
			//生成数据库连接
			dbManipulation = new DBManipulation1("usr");

			//设置参数
			contractnum = saleContracth.getContractNum(); //合同编号
			if(contractnum==null || "null".equals(contractnum)) contractnum="";
			else contractnum = contractnum.trim();			
           	contractnum=Utils.specialReal(contractnum);
	     	contractnum=Utils.pasteStr(contractnum);
	     	gesnum = saleContracth.getGesNum(); //客户编号
			if(gesnum==null || "null".equals(gesnum)) gesnum="";
			else gesnum = gesnum.trim();
           	gesnum=Utils.specialReal(gesnum);
	     	gesnum=Utils.pasteStr(gesnum);
	     	stfnum = saleContracth.getStfNum(); //员工编号
			if(stfnum==null || "null".equals(stfnum)) stfnum = "";
			else stfnum = stfnum.trim();
           	stfnum=Utils.specialReal(stfnum);
	     	stfnum=Utils.pasteStr(stfnum);
	     	stfnam = saleContracth.getStfNam(); //员工姓名
			if(stfnam==null || "null".equals(stfnam)) stfnam = "";
			else stfnam = stfnam.trim();
	     	stfnam=Utils.specialReal(stfnam);
           	stfnam=Utils.pasteStr(stfnam);
           	subnam = saleContracth.getSubNam(); //客户端自定义合同编号
			if(subnam==null || "null".equals(subnam)) subnam = "";
			else subnam = subnam.trim();			
			subnam=Utils.specialReal(subnam);
			subnam=Utils.pasteStr(subnam);
			gesnam = saleContracth.getGesNam(); //客户名称
			if(gesnam==null || "null".equals(gesnam)) gesnam = "";
			else gesnam = gesnam.trim();			
			gesnam=Utils.specialReal(gesnam);
			gesnam=Utils.pasteStr(gesnam);
			subdate = saleContracth.getSubDate();  //客户提交时间
			if(subdate==null)subdate = "";
			else subdate = subdate.trim();
			createdate = saleContracth.getCreatedate();  //录单时间
			if(createdate==null) createdate = "";
			else createdate = createdate.trim();
			shipport= saleContracth.getShipPort();//启运口岸
			if(shipport==null)shipport = "";
			else shipport = shipport.trim();
			shipport=Utils.specialReal(shipport);
			shipport=Utils.pasteStr(shipport);
			destport= saleContracth.getDestPort(); //到达口岸
			if(destport==null)destport = "";
			else destport = destport.trim();
			destport=Utils.specialReal(destport);
			destport=Utils.pasteStr(destport);
			subadd =saleContracth.getSubAdd(); //提交地点
			if(subadd == null)subadd="";
			else subadd = subadd.trim();
			subadd=Utils.specialReal(subadd);
			subadd=Utils.pasteStr(subadd);
			paymode = saleContracth.getPayMode();//付款方式
			if(paymode == null)paymode = "";
			else paymode = paymode.trim();
			priceterms = saleContracth.getPriceTerms();  //价格条款
			if(priceterms ==null) priceterms="";
			else priceterms = priceterms.trim();
            priceterms=Utils.specialReal(priceterms);
			priceterms=Utils.pasteStr(priceterms);
			cursys = saleContracth.getCurSys(); //货币种类 
			if(cursys ==null) cursys="";
			else cursys=cursys.trim();
            //超出比例
			overrate = saleContracth.getOverRate();
			if(overrate == null) overrate ="" ;
			else overrate =overrate.trim();
			BigDecimal bdoverrate = new BigDecimal(overrate.equals("")?"0":overrate);
			float foverrate = bdoverrate.floatValue();
			foverrate/=100;
			overrate = String.valueOf(foverrate);
			bdoverrate= new BigDecimal(overrate.equals("")?"0":overrate);
			//百分比换算为小数后保存
			
			//装运日期
			shipdate = saleContracth.getShipDate();
			if(shipdate==null) shipdate = "";
			else shipdate = shipdate.trim();
			if(shipdate.equals("")) shipdate="1900-01-01";
			
			//佣金比例
			commisionrate =saleContracth.getCommisionRate();
			if(commisionrate==null) commisionrate = "";
			else commisionrate =commisionrate.trim();
			BigDecimal bdcommisionrate = new BigDecimal(commisionrate.equals("")?"0":commisionrate);
			float fcommisionrate = bdcommisionrate.floatValue();
			fcommisionrate/=100;
			commisionrate=String.valueOf(fcommisionrate);
			discrate = saleContracth.getDiscrate(); //折扣比例
			if(discrate==null) discrate = "";
			else discrate =discrate.trim();
			BigDecimal bddiscrate = new BigDecimal(discrate.equals("")?"0":discrate);
			//唛标
			mark = saleContracth.getMark(); //唛标
			if(mark==null) mark = "";
			else mark =mark.trim();
           	mark=Utils.specialReal(mark);
	     	mark=Utils.pasteStr(mark);
	     	//商品包装
			packterms= saleContracth.getPackTerms();
			if(packterms==null) packterms = "";
			else packterms =packterms.trim();
			packterms=Utils.specialReal(packterms);
			packterms=Utils.pasteStr(packterms);
			//商检要求
			checkterms= saleContracth.getCheckTerms();
			if(checkterms==null) checkterms = "";
			else checkterms =checkterms.trim();
           	checkterms=Utils.specialReal(checkterms);
	     	checkterms=Utils.pasteStr(checkterms);
	     	//保险要求
			inseterms= saleContracth.getInseTerms();
			if(inseterms == null) inseterms = "";
			else inseterms =inseterms.trim();
			inseterms=Utils.specialReal(inseterms);
			inseterms=Utils.pasteStr(inseterms);
			//转船条款
			tranterms= saleContracth.getTranTerms();
			if(tranterms == null) tranterms = "";
			else tranterms =tranterms.trim();
		    tranterms=Utils.specialReal(tranterms);
		    tranterms=Utils.pasteStr(tranterms);
			//付款信息
			payterms= saleContracth.getPayTerms();
			if(payterms == null) payterms = "";
			else payterms =payterms.trim();
		    payterms=Utils.specialReal(payterms);
		    payterms=Utils.pasteStr(payterms);
			//索赔信息
			claimterms= saleContracth.getClaimTerms();
			if(claimterms == null) claimterms = "";
			else claimterms =claimterms.trim();
			claimterms=Utils.specialReal(claimterms);
			claimterms=Utils.pasteStr(claimterms);
			//备注
			remark= saleContracth.getRemark();
			if(remark == null) remark = "";
			else remark =remark.trim();
			remark=Utils.specialReal(remark);
			remark=Utils.pasteStr(remark);
			//合同名称
			filename= saleContracth.getFileName();
			if(filename == null) filename = "";
			else filename =filename.trim();			
			//合同金额
			amt= saleContracth.getAmt();
			if(amt == null) amt = "";
			else amt =amt.trim();
			BigDecimal bdamt = new BigDecimal(amt.equals("")?"0":amt);
			
			//跟单编号
			ordernum= saleContracth.getOrdernum();
			if(ordernum == null) ordernum = "";
			else ordernum =ordernum.trim();
			ordernum=Utils.specialReal(ordernum);
			ordernum=Utils.pasteStr(ordernum);
			//客户联系人
			c_ex1= saleContracth.getEx1();
			if(c_ex1 == null) c_ex1 = "";
			else c_ex1 =c_ex1.trim();
			c_ex1=Utils.specialReal(c_ex1);
			c_ex1=Utils.pasteStr(c_ex1);
			//我方联系人
			c_ex2= saleContracth.getEx2();
			if(c_ex2 == null) c_ex2 = "";
			else c_ex2 =c_ex2.trim();

			//客户指定申报口岸
			c_ex3= saleContracth.getEx3();
			if(c_ex3 == null) c_ex3 = "";
			else c_ex3 =c_ex3.trim();

			//PO单号
			c_ex4= saleContracth.getEx4();
			if(c_ex4 == null) c_ex4 = "";
			else c_ex4 =c_ex4.trim();

			//SO单号   服务费
			c_ex5= saleContracth.getEx5();
			if(c_ex5 == null) c_ex5 = "";
			else c_ex5 =c_ex5.trim();
			c_ex5 = Utils.specialReal(c_ex5);
			c_ex5 = Utils.pasteStr(c_ex5);
            //备注
			c_ex6= saleContracth.getEx6();
			if(c_ex6 == null) c_ex6 = "";
			else c_ex6 =c_ex6.trim();
			c_ex6 = Utils.specialReal(c_ex6);
			c_ex6 = Utils.pasteStr(c_ex6);
			//公司编号
			c_compnum = saleContracth.getCompnum();
			c_compnum = Utils.specialReal(c_compnum);
			c_compnum = Utils.pasteStr(c_compnum);

			//预付款比例
			prepayrate = saleContracth.getPrepayrate();

			//供应商编号
			frecompnum = saleContracth.getFrecompnum();
			frecompnum = Utils.specialReal(frecompnum);
			frecompnum = Utils.pasteStr(frecompnum);
			frecompname = saleContracth.getFrecompname();
			frecompname = Utils.specialReal(frecompname);
			frecompname = Utils.pasteStr(frecompname);
			//货运费
			shipfee = saleContracth.getShipfee();
			if(shipfee == null||shipfee.equals(""))shipfee="0";
			else shipfee = shipfee.trim();

			//保险费
			insurefee = saleContracth.getInsurefee();
			if(insurefee == null||insurefee.equals(""))insurefee="0";
			else insurefee = insurefee.trim();

			//其他费用
			otherfee = saleContracth.getOtherfee();
			if(otherfee == null||otherfee.equals(""))otherfee="0";
			else otherfee = otherfee.trim();
			//自定义费用名称1
			customfees1 = saleContracth.getCustomfees1();
			if(customfees1 == null||customfees1.equals(""))customfees1="0";
			else customfees1 = customfees1.trim();
			//自定义费用名称2
			customfees2 = saleContracth.getCustomfees2();
			if(customfees2 == null||customfees2.equals(""))customfees2="0";
			else customfees2 = customfees2.trim();
			//自定义费用名称3
			customfees3 = saleContracth.getCustomfees3();
			if(customfees3 == null||customfees3.equals(""))customfees3="0";
			else customfees3 = customfees3.trim();
			//自定义费用名称4
			customfees4 = saleContracth.getCustomfees4();
			if(customfees4 == null||customfees4.equals(""))customfees4="0";
			else customfees4 = customfees4.trim();
			//自定义费用名称5
			customfees5 = saleContracth.getCustomfees5();
			if(customfees5 == null||customfees5.equals(""))customfees5="0";
			else customfees5 = customfees5.trim();

			//预付款比例
			if(prepayrate == null)prepayrate="";
			else prepayrate = prepayrate.trim();
			if("".equals(prepayrate))
				prepayrate="0";
			BigDecimal bdprepayrate = new BigDecimal(overrate.equals("")?"0":prepayrate);
			float fprepayrate = bdprepayrate.floatValue();
			fprepayrate/=100;
			prepayrate = String.valueOf(fprepayrate);
			quotnum = saleContracth.getQuotnum();  //报价单号
			quotnum = Utils.specialReal(quotnum);
			quotnum = Utils.pasteStr(quotnum);
			opertype = saleContracth.getOpertype();  //处理类型
			opertype = Utils.specialReal(opertype);
			opertype = Utils.pasteStr(opertype);
			c_ex10= saleContracth.getEx10();
			if(c_ex10 == null) c_ex10 = "";
			else c_ex10 =c_ex10.trim();
			BigDecimal bdex10 = new BigDecimal(c_ex10.equals("")?"0":c_ex10);

			sidemark = saleContracth.getSidemark();//SO订单ID
			sidemark = Utils.specialReal(sidemark);
			sidemark = Utils.pasteStr(sidemark);

			exrate = saleContracth.getExrate();
			if(exrate == null) exrate = "1.00";
			else exrate = exrate.trim();
			
			rmbamt = saleContracth.getRmbamt();
			if(rmbamt == null) rmbamt = "0.00";
			else rmbamt = rmbamt.trim();
			
			qualityterms = saleContracth.getQualityterms();  //质量条款
			if(qualityterms == null)qualityterms = "";
			qualityterms = Utils.specialReal(qualityterms);
			qualityterms = Utils.pasteStr(qualityterms);

			consiterms = saleContracth.getConsiterms();  //委托条款
			if(consiterms == null)consiterms = "";
			consiterms = Utils.specialReal(consiterms);
			consiterms = Utils.pasteStr(consiterms);

			exprterms = saleContracth.getExprterms();   //出口条款
			if(exprterms == null) exprterms = "";
			exprterms = Utils.specialReal(exprterms);
			exprterms = Utils.pasteStr(exprterms);

			customterms1 = saleContracth.getCustomterms1();   //方案自定义技术条款1
			if(customterms1 == null) customterms1 = "";
			customterms1 = Utils.specialReal(customterms1);
			customterms1 = Utils.pasteStr(customterms1);

			customterms2 = saleContracth.getCustomterms2();   //方案自定义技术条款2
			if(customterms2 == null) customterms2 = "";
			customterms2 = Utils.specialReal(customterms2);
			customterms2 = Utils.pasteStr(customterms2);

			customterms3 = saleContracth.getCustomterms3();   //方案自定义技术条款3
			if(customterms3 == null) customterms3 = "";
			customterms3 = Utils.specialReal(customterms3);
			customterms3 = Utils.pasteStr(customterms3);

			customterms4 = saleContracth.getCustomterms4();   //方案自定义技术条款4
			if(customterms4 == null) customterms4 = "";
			customterms4 = Utils.specialReal(customterms4);
			customterms4 = Utils.pasteStr(customterms4);

			customterms5 = saleContracth.getCustomterms5();   //方案自定义技术条款5
			if(customterms5 == null) customterms5 = "";
			customterms5 = Utils.specialReal(customterms5);
			customterms5 = Utils.pasteStr(customterms5);
			
			picturemark = saleContracth.getPicturemark();
			if(picturemark == null) picturemark = "";
			else picturemark = picturemark.trim();
			picturemark = Utils.specialReal(picturemark);
			picturemark = Utils.pasteStr(picturemark);
             
			picturemark64 = saleContracth.getPicturemark64();
			if(picturemark64 == null)picturemark64 = "";
			else picturemark64 = picturemark64.trim();
			
			optSesEJB.getOptVal("", "DOCINFFILSYSDFTPTH");
			picturemarkpath = picturemark64;

         	picturesidemark = saleContracth.getPicturesidemark();
			if(picturesidemark == null) picturesidemark = "";
			else picturesidemark = picturesidemark.trim();
			picturesidemark = Utils.specialReal(picturesidemark);
			picturesidemark = Utils.pasteStr(picturesidemark);
         
         	picturesidemark64 = saleContracth.getPicturesidemark64();
			if(picturesidemark64 == null)picturesidemark64 = "";
			else picturesidemark64 = picturesidemark64.trim();
         
         	followman = saleContracth.getFollowman();//联系人id
         	if(followman == null)followman = "";
	 
         	followmnum = saleContracth.getFollowmnum();//联系人
         	if(followmnum == null)followmnum = "";
	 
         	clsnum = saleContracth.getClsnum();//关联合同
         	if(clsnum == null)clsnum = ""; 

         	picturesidemarkpath = picturesidemark64; 
             
         	goodssupply = saleContracth.getGoodssupply();//商品供应商(大货)
        	if(goodssupply == null)goodssupply = ""; 
                goodssupply = Utils.specialReal(goodssupply);
	        goodssupply = Utils.pasteStr(goodssupply);
		        
	    	dzynum = saleContracth.getDzynum();   //定制方案编码
			if(dzynum == null) dzynum = "";
			else dzynum = dzynum.trim();
			dzynum = Utils.specialReal(dzynum);
			dzynum = Utils.pasteStr(dzynum);

			middlemun = saleContracth.getMiddlemun();   //订单Id
			middlemun = Utils.nullToSpace(middlemun);
			middlemun = Utils.pasteStr(middlemun);
			
			brand = saleContracth.getBrand();       //产品品牌
			if(brand == null) brand = "";

			//修改数据库
			//修改销售合同头表
			strSql="update tbt_salecontracth set "+
				"c_gesnum = '"+gesnum+"',"+
				"c_gesnam = '"+gesnam+"',"+
				"c_stfnum = '"+stfnum+"',"+
				"c_subdate = '"+Utils.pasteStr(subdate)+"',"+
				"c_createdate = '"+Utils.pasteStr(createdate)+"',"+
				"c_subadd = '"+subadd+"',"+
				"c_subnam = '"+subnam+"',"+
				"c_shipport ='"+Utils.pasteStr(shipport)+"',"+
				"c_destport ='"+destport+"',"+
				"c_shipdate ='"+Utils.pasteStr(shipdate)+"',"+
				"c_paymode ='"+Utils.pasteStr(paymode)+"',"+
				"c_priceterms ='"+Utils.pasteStr(priceterms)+"',"+
			    "c_cursys ='"+Utils.pasteStr(cursys)+"',"+
				"c_overrate ='"+bdoverrate+"',"+
				"c_mark ='"+mark+"',"+
				"c_commisionrate ='"+commisionrate+"',"+
				"c_discrate ='"+bddiscrate+"',"+
				"c_filename ='"+Utils.pasteStr(filename)+"',"+
				"c_packterms ='"+packterms+"',"+
				"c_checkterms ='"+checkterms+"',"+
				"c_inseterms ='"+inseterms+"',"+
				"c_tranterms ='"+tranterms+"',"+
				"c_payterms ='"+payterms+"',"+
				"c_claimterms ='"+claimterms+"',"+
				"c_amt ='"+bdamt+"',"+
				"c_remark ='"+remark+"',"+ 
				"c_stfnam ='"+Utils.pasteStr(stfnam)+"',"+
				"c_ordernum = '"+ordernum+"',"+
				"c_ex1 = '"+c_ex1+"',"+
				"c_ex2 = '"+Utils.pasteStr(c_ex2)+"',"+
				"c_ex3 = '"+Utils.pasteStr(c_ex3)+"',"+
				"c_ex4 = '"+Utils.pasteStr(c_ex4)+"',"+
				"c_ex5 = '"+c_ex5+"',"+
				"c_ex6 = '"+c_ex6+"',"+
				"c_compnum ='"+Utils.pasteStr(c_compnum)+"',"+
				"c_prepayrate='"+prepayrate+"',"+
				"c_frecompnum='"+frecompnum+"'"+
				",c_frecompname='"+frecompname+"'"+
				",c_shipfee='"+Utils.pasteStr(shipfee)+"',"+
				"c_insurefee='"+Utils.pasteStr(insurefee)+"',"+
				"c_otherfee='"+Utils.pasteStr(otherfee)+"',"+				
				"c_quotnum='"+quotnum+"',"+
				"c_opertype='"+Utils.pasteStr(opertype)+"',"+
				"c_ex10='"+bdex10+"',"+
				"c_sidemark='"+sidemark+"',"+
				"c_exrate='"+Utils.pasteStr(exrate)+"',"+
				"c_rmbamt='"+Utils.pasteStr(rmbamt)+"',"+
				"c_qualityterms= '"+qualityterms+"',"+
				"c_consiterms= '"+consiterms+"',"+
				"c_exprterms = '"+exprterms+"',"+
				"c_customterms1 = '"+customterms1+"',"+
				"c_customterms2 = '"+customterms2+"',"+
				"c_customterms3 = '"+customterms3+"',"+
				"c_customterms4 = '"+customterms4+"',"+
				"c_customterms5 = '"+customterms5+"',"+
				"c_picturemark='"+picturemark+"',"+
				"c_picturemarkpath='"+Utils.pasteStr(picturemarkpath)+"',"+
				"c_picturesidemark='"+picturesidemark+"',"+
				"c_picturesidemarkpath='"+Utils.pasteStr(picturesidemarkpath)+"',"+
				"c_followman='"+Utils.pasteStr(followmnum)+"',"+
				"c_clsnum='"+Utils.pasteStr(clsnum)+"',"+
				"c_goodssupply='"+goodssupply+"',"+
				"c_middlemun='"+middlemun+"',"+
				"c_dzynum='"+Utils.pasteStr(dzynum)+"',"+
				"c_customfees1='"+Utils.pasteStr(customfees1)+"',"+
				"c_customfees2='"+Utils.pasteStr(customfees2)+"',"+
				"c_customfees3='"+Utils.pasteStr(customfees3)+"',"+
				"c_customfees4='"+Utils.pasteStr(customfees4)+"',"+
				"c_customfees5='"+Utils.pasteStr(customfees5)+"',"+
				"c_followmannam='"+Utils.pasteStr(followman)+"',"+
				"c_brand='"+Utils.pasteStr(brand)+"'"+
				" where c_contractnum='"+contractnum+"'";
			dbManipulation.execUpdate(strSql);
		}
		catch (Exception ex) {
		    System.out.println("syvilio-->updOneSaleContracth-->strSql="+strSql);
			log.writeLog("ERROR", "", "", "syvilio", "updOneSaleContracth()", ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
		finally{
			try{
				dbManipulation.disConnect();
			}
			catch(Exception ex1){}
		}
	}
}
