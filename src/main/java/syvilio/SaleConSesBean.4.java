package syvilio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.ejb.EJBException;

public class SaleConSesBean {

	static Logger log = new Logger();
	OptSesEJBBean optSesEJB = null;

	/*
	 * This method inserts a new SaleContracth record
	 * @param  saleContracth set bean data
	 */
	private void addOneSaleContracth(SaleContracthBean saleContracth) throws javax.ejb.EJBException {
   		String contractnum = ""; //销售合同单号
   		String gesnum = "";	//外销员编号
   		String subnam = "";	//买方简称
   		String gesnam = "";	//外销员名称
   		String stfnum = "";	//业务跟单员编号
   		String stfnam = "";	//操作人名称
   		String subdate = "";	//签约日期
   		String shipport = "";	//装卸 港口
   		String destport = "";	//目的港口
   		String subadd = "";	//签约地点
   		String paymode = "";	//付款方式
   		String priceterms = "";	//贸易条款
   		String cursys = "";	//币别
   		String overrate = "";	//超过上限出口货
   		String shipdate = "";	//装船 期限
   		String commisionrate = "";	//佣金率
   		String discrate = "";	//折扣率
   		String mark = "";	//唛头
   		String packterms = "";	//包装条款
   		String checkterms = "";	//商检条款
   		String inseterms = "";	//保险条款
   		String tranterms = "";	//转运条款
   		String payterms = "";	//付款条款
   		String claimterms = "";	//索赔条款
   		String remark = "";	//备注
   		String filename = "";	//文件路径
   		String amt = "";	//总金额
   		String ordernum = "";//订单号
   		String c_ex1 = "";
   		String c_ex2 = "";
   		String c_ex3 = "";
   		String c_ex4 = "";
   		String c_ex5 = "";
   		String c_ex6 = "";
   		String c_compnum = "";
   		String prepayrate = null; //预付金
   		String frecompnum = null; //货代代理编号
   		String frecompname = null; //货代代理公司名称
   		String shipfee = null;
   		String insurefee = null;
   		String otherfee = null;
   		String customfees1 = null; //自定义费用1
   		String customfees2 = null; //自定义费用2
   		String customfees3 = null; //自定义费用3
   		String customfees4 = null; //自定义费用4
   		String customfees5 = null; //自定义费用5
   		String quotnum = "";	//报价单号
   		String opertype = "";	//操作类型
   		String c_ex10 = "0.00";
   		String sidemark = "";//侧唛标签
   		String exrate = "1.00";//汇率
   		String rmbamt = "0.00";//人民币
   		String qualityterms = "";//质量条件
   		String consiterms = "";//尺寸条件
   		String exprterms = "";//出口条件
   		String customterms1 = "";//自定义条件1
   		String customterms2 = "";//自定义条件2
   		String customterms3 = "";//自定义条件3
   		String customterms4 = "";//自定义条件4
   		String customterms5 = "";//自定义条件5
   		String picturemark = "";//货物图片  base64
   		String picturemarkpath = "";//货物图片  base地址
   		String picturemark64 = "";//客户提交的货物图片  base64
   		String picturesidemark = "";//侧唛图片  base64
   		String picturesidemarkpath = "";//侧唛图片  base64地址
   		String picturesidemark64 = "";//客户提交的侧唛图片  base64
   		String followman = "";	
   		String strSql = "";	//构建的SQL语句
   		String clsnum = "";//跟单子类
   		String dzynum = "";//灯组产地
   		String createdate = "";
   		String middlemun = "";			// 制单人
   		String followmnum = "";			// 业务跟单员编号
   		String brand = "";			// 品牌/商标
   		
		DBManipulation1 dbManipulation = null;

		try {
			dbManipulation = new DBManipulation1("usr");
			
			contractnum = saleContracth.getContractNum(); //销售合同单号
			if (contractnum == null || "null".equals(contractnum)) {
				contractnum = "";
			} else {
				contractnum =  contractnum.trim();
			}
			contractnum = Utils.specialReal(contractnum);
			contractnum = Utils.pasteStr(contractnum);
			gesnum = saleContracth.getGesNum();		//外销员编号
			if (gesnum == null || "null".equals(gesnum)) {
				gesnum = "";
			} else {
				gesnum =  gesnum.trim();
			}
			gesnum = Utils.specialReal(gesnum);
			gesnum = Utils.pasteStr(gesnum);
			
			stfnum = saleContracth.getStfNum();		//业务跟单员编号
			if (stfnum == null || "null".equals(stfnum)) {
				stfnum = "";
			} else {
				stfnum =  stfnum.trim();
			}
			stfnum = Utils.specialReal(stfnum);
			stfnum = Utils.pasteStr(stfnum);
			
			stfnam = saleContracth.getStfNam(); //操作人名称
			if (stfnam == null || "null".equals(stfnam)) {
				stfnam = "";
			} else {
				stfnam =  stfnam.trim();
			}
			stfnam = Utils.specialReal(stfnam);
			stfnam = Utils.pasteStr(stfnam);
			
			
			subnam = saleContracth.getSubNam();		//买方简称
			if (subnam == null || "null".equals(subnam)) {
				subnam = "";
			} else {
				subnam =  subnam.trim();
			}
			subnam = Utils.specialReal(subnam);
			subnam = Utils.pasteStr(subnam);
			gesnam = saleContracth.getGesNam();		//外销员名称
			if (gesnam == null || "null".equals(gesnam)) {
				gesnam = "";
			} else {
				gesnam =  gesnam.trim();
			}
			gesnam = Utils.specialReal(gesnam);
			gesnam = Utils.pasteStr(gesnam);
		
			subdate = saleContracth.getSubDate();	//签约日期
			if (subdate == null) {
				subdate = "" ;
			} else {
				subdate =  subdate.trim();
			}
			// 制单人日期
			createdate = saleContracth.getCreatedate();		
			if (createdate == null) {
				Date date = new Date() ;  
		        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd") ;  
		        createdate = sdf.format(date) ;  
		    } else {
				createdate =  createdate.trim();
			}
			shipport = saleContracth.getShipPort(); //装卸 港口
			if (shipport == null) {
				shipport = "";
			} else {
				shipport =  shipport.trim();
			}
			shipport = Utils.specialReal(shipport);
			shipport = Utils.pasteStr(shipport);
			destport = saleContracth.getDestPort(); //目的港口
			if (destport == null) {
				destport = "";
			} else {
				destport =  destport.trim();
			}
			destport = Utils.specialReal(destport);
			destport = Utils.pasteStr(destport);
			subadd = saleContracth.getSubAdd();   //签约地点
			if (subadd == null) {
				subadd = "";
			} else {
				subadd =  subadd.trim();
			}
			subadd = Utils.specialReal(subadd);	
			subadd = Utils.pasteStr(subadd);
			paymode = saleContracth.getPayMode();	//付款方式
			if (paymode == null) {
				paymode = "";
			} else {
				paymode =  paymode.trim();
			}
			paymode = Utils.specialReal(paymode);	
			paymode = Utils.pasteStr(paymode);
			priceterms = saleContracth.getPriceTerms(); //贸易条款
			if (priceterms == null) {
				priceterms = "";
			} else {
				priceterms =  priceterms.trim();
			}
			priceterms = Utils.specialReal(priceterms);
			priceterms = Utils.pasteStr(priceterms);
			cursys = saleContracth.getCurSys(); //币别
			if (cursys == null) {
				cursys = "";
			} else {
				cursys =  cursys.trim();
			}
			cursys = Utils.specialReal(cursys);
			cursys = Utils.pasteStr(cursys);
			overrate = saleContracth.getOverRate();	//超过上限出口货
			if (overrate == null) {
				overrate = "";
			} else {
				overrate =  overrate.trim();
			}
			BigDecimal bdoverrate = new BigDecimal((overrate.equals("")?"0":overrate));
			float foverrate = bdoverrate.floatValue();
			foverrate = (float) ( foverrate / 100);
			overrate =  String.valueOf(foverrate);
			bdoverrate = new BigDecimal((overrate.equals("")?"0":overrate));
			shipdate = saleContracth.getShipDate(); //装船期限
			if (shipdate == null) {
				shipdate = "";
			} else {
				shipdate =  shipdate.trim();
			}
			if(shipdate.equals("")){  //装船期限为空则取默认日期1900-01-01
				shipdate =  "1900-01-01";
			}
			commisionrate = saleContracth.getCommisionRate(); //佣金率
			if (commisionrate == null) {
				commisionrate = "";
			} else {
				commisionrate =  commisionrate.trim();
			}
			BigDecimal bdcommisionrate = new BigDecimal((commisionrate.equals("")?"0":commisionrate));
			float fcommisionrate = bdcommisionrate.floatValue();
			fcommisionrate = (float) ( fcommisionrate / 100);
			commisionrate =  String.valueOf(fcommisionrate);
			discrate = saleContracth.getDiscrate();	//折扣率
			if (discrate == null) {
				discrate = "";
			} else {
				discrate =  discrate.trim();
			}
			BigDecimal bddiscrate = new BigDecimal((discrate.equals("")?"0":discrate));
			mark = saleContracth.getMark();		//唛头
			if (mark == null) {
				mark  = "";
			} else {
				mark =  mark.trim();
			}
			mark = Utils.specialReal(mark);	
			mark = Utils.pasteStr(mark);
			packterms = saleContracth.getPackTerms();	//包装条款
			if (packterms == null) {
				packterms = "";
			} else {
				packterms =  packterms.trim();
			}
			packterms = Utils.specialReal(packterms);
			packterms = Utils.pasteStr(packterms);
			checkterms =  saleContracth.getCheckTerms();	//商检条款
			if (checkterms == null) {
				checkterms = "";
			} else {
				checkterms =  checkterms.trim();
			}
			checkterms = Utils.specialReal(checkterms);
			checkterms = Utils.pasteStr(checkterms);
			inseterms = saleContracth.getInseTerms();	//保险条款
			if (inseterms == null) {
				inseterms = "";
			} else {
				inseterms =  inseterms.trim();
			}
			inseterms = Utils.specialReal(inseterms);
			inseterms = Utils.pasteStr(inseterms);
			tranterms =  saleContracth.getTranTerms(); //转运条款
			if (tranterms == null) {
				tranterms = "";
			} else {
				tranterms =  tranterms.trim();
			}
			tranterms = Utils.specialReal(tranterms);
			tranterms = Utils.pasteStr(tranterms);
			payterms =  saleContracth.getPayTerms(); //付款条款
			if (payterms == null) {
				payterms = "";
			} else {
				payterms =  payterms.trim();
			}
			payterms = Utils.specialReal(payterms);
			payterms = Utils.pasteStr(payterms);
			claimterms = saleContracth.getClaimTerms();	//索赔条款
			if (claimterms == null) {
				claimterms = "";
			} else {
				claimterms =  claimterms.trim();
			}
			claimterms = Utils.specialReal(claimterms);
			claimterms = Utils.pasteStr(claimterms);
			remark = saleContracth.getRemark();	//备注
			if (remark == null) {
				remark = "";
			} else {
				remark =  remark.trim();
			}
			remark = Utils.specialReal(remark);	
			remark = Utils.pasteStr(remark);
			filename = saleContracth.getFileName();	//文件路径
			if (filename == null) {
				filename = "";
			} else {
				filename =  filename.trim();
			}
			amt = saleContracth.getAmt();	//总金额
			if (amt == null) {
				amt = "";
			} else {
				amt =  amt.trim();
			}
			BigDecimal bdamt = new BigDecimal((amt.equals("")?"0":amt));
			ordernum = saleContracth.getOrdernum(); //订单号
			if (ordernum == null) {
				ordernum = "";
			} else {
				ordernum = ordernum.trim();
			}
			c_ex1 = saleContracth.getEx1();
			if (c_ex1 == null) {
				c_ex1 = "";
			} else {
				c_ex1 = c_ex1.trim();
			}
			c_ex1 = Utils.specialReal(c_ex1);
			c_ex1 = Utils.pasteStr(c_ex1);
			c_ex2 = saleContracth.getEx2();
			if (c_ex2 == null) {
				c_ex2 = "";
			} else {
				c_ex2 = c_ex2.trim();
			}
			c_ex2 = Utils.specialReal(c_ex2);
			c_ex2 = Utils.pasteStr(c_ex2);
			c_ex3 = saleContracth.getEx3();
			if (c_ex3 == null) {
				c_ex3 = "";
			} else {
				c_ex3 = c_ex3.trim();
			}
			c_ex4 = saleContracth.getEx4();
			if (c_ex4 == null) {
				c_ex4 = "";
			} else {
				c_ex4 = c_ex4.trim();
			}
			c_ex5 = saleContracth.getEx5();
			if (c_ex5 == null) {
				c_ex5 = "";
			} else {
				c_ex5 = c_ex5.trim();
			}
			c_ex5 = Utils.specialReal(c_ex5);
			c_ex5 = Utils.pasteStr(c_ex5);
			c_ex6 = saleContracth.getEx6();
			if (c_ex6 == null) {
				c_ex6 = "";
			} else {
				c_ex6 = c_ex6.trim();
			}
			c_ex6 = Utils.specialReal(c_ex6);
			c_ex6 = Utils.pasteStr(c_ex6);
			c_compnum = saleContracth.getCompnum(); //我方公司编号
			
			if (c_compnum == null) {
				c_compnum = "";
			} else {
				c_compnum = c_compnum.trim();
			}
			c_compnum = Utils.specialReal(c_compnum);
			c_compnum = Utils.pasteStr(c_compnum);
			prepayrate = saleContracth.getPrepayrate();	//预付金
			
			frecompnum = saleContracth.getFrecompnum(); //货代代理编号
			
			frecompnum = Utils.specialReal(frecompnum);
			frecompnum = Utils.pasteStr(frecompnum);
			frecompname = saleContracth.getFrecompname(); //货代代理公司名称
			frecompname = Utils.specialReal(frecompname);
			frecompname = Utils.pasteStr(frecompname);
			
			shipfee = saleContracth.getShipfee();  
			if (shipfee == null || shipfee.equals("")) { 
				shipfee = "0";
			} else {
				shipfee = shipfee.trim();
			} 
			insurefee = saleContracth.getInsurefee();  
			if (insurefee == null || insurefee.equals("")) { 
				insurefee = "0";
			} else {
				insurefee = insurefee.trim();
			} 
			otherfee = saleContracth.getOtherfee();   
			if (otherfee == null || otherfee.equals("")) { 
				otherfee = "0";
			} else {
				otherfee = otherfee.trim();
			} 
			customfees1 = saleContracth.getCustomfees1();   
			if (customfees1 == null || customfees1.equals("")) { 
				customfees1 = "0";
			} else {
				customfees1 = customfees1.trim();
			} 
			customfees2 = saleContracth.getCustomfees2();   
			if (customfees2 == null || customfees2.equals("")) { 
				customfees2 = "0";
			} else {
				customfees2 = customfees2.trim();
			} 
			customfees3 = saleContracth.getCustomfees3();   
			if (customfees3 == null || customfees3.equals("")) { 
				customfees3 = "0";
			} else {
				customfees3 = customfees3.trim();
			} 
			customfees4 = saleContracth.getCustomfees4();   
			if (customfees4 == null || customfees4.equals("")) { 
				customfees4 = "0";
			} else {
				customfees4 = customfees4.trim();
			} 
			customfees5 = saleContracth.getCustomfees5(); 
			if (customfees5 == null || customfees5.equals("")) { 
				customfees5 = "0";
			} else {
				customfees5 = customfees5.trim();
			}  
			
			
			if (prepayrate == null || "".equals(prepayrate.trim())) { 
				prepayrate = "0";
			} else {
				prepayrate =  prepayrate.trim();
			}
			
			BigDecimal bdprepayrate = new BigDecimal((overrate.equals("")?"0":prepayrate));
			float fprepayrate = bdprepayrate.floatValue();
			fprepayrate = (float) ( fprepayrate / 100);
			prepayrate =  String.valueOf(fprepayrate);
			quotnum = saleContracth.getQuotnum();	//报价单号
			if (quotnum == null) {
				quotnum = "";
			}
			opertype = saleContracth.getOpertype();	//操作类型
			if (opertype == null) {
				opertype = "";
			}
			opertype = Utils.specialReal(opertype);
			opertype = Utils.pasteStr(opertype);
			c_ex10 = saleContracth.getEx10();
			if (c_ex10 == null) {
				c_ex10 = "";
			} else {
				c_ex10 = c_ex10.trim();
			}
			BigDecimal bdex10 = new BigDecimal((c_ex10.equals("")?"0":c_ex10));
			sidemark = saleContracth.getSidemark();//侧唛标签
			sidemark = Utils.specialReal(sidemark);
			sidemark = Utils.pasteStr(sidemark);
			exrate = saleContracth.getExrate();//汇率
			if(exrate == null){
				exrate = "1.00";
			}else{
				exrate =  exrate.trim();
			}
			
			rmbamt = saleContracth.getRmbamt();//人民币
			if(rmbamt == null){
				rmbamt = "0.00";
			}else{
				rmbamt =  rmbamt.trim();
			}
			
			qualityterms = saleContracth.getQualityterms();//质量条件
			if(qualityterms == null){
				qualityterms = "";
			}
			qualityterms = Utils.specialReal(qualityterms);
			qualityterms = Utils.pasteStr(qualityterms);
			consiterms = saleContracth.getConsiterms();//尺寸条件
			if(consiterms == null){
				consiterms = "";
			}
			consiterms = Utils.specialReal(consiterms);
			consiterms = Utils.pasteStr(consiterms);
			exprterms = saleContracth.getExprterms();//出口条件
			if(exprterms == null){
				exprterms = "";
			}
			exprterms = Utils.specialReal(exprterms);
			exprterms = Utils.pasteStr(exprterms);
			customterms1 = saleContracth.getCustomterms1();//自定义条件1
			if(customterms1 == null){
				customterms1 = "";
			}
			customterms1 = Utils.specialReal(customterms1);
			customterms1 = Utils.pasteStr(customterms1);
			customterms2 = saleContracth.getCustomterms2();//自定义条件2
			if(customterms2 == null){
				customterms2 = "";
			}
			customterms2 = Utils.specialReal(customterms2);
			customterms2 = Utils.pasteStr(customterms2);
			customterms3 = saleContracth.getCustomterms3();//自定义条件3
			if(customterms3 == null){
				customterms3 = "";
			}
			customterms3 = Utils.specialReal(customterms3);
			customterms3 = Utils.pasteStr(customterms3);
			customterms4 = saleContracth.getCustomterms4();//自定义条件4
			if(customterms4 == null){
				customterms4 = "";
			}
			customterms4 = Utils.specialReal(customterms4);
			customterms4 = Utils.pasteStr(customterms4);
			customterms5 = saleContracth.getCustomterms5();//自定义条件5
			if(customterms5 == null){
				customterms5 = "";
			}
			customterms5 = Utils.specialReal(customterms5);
			customterms5 = Utils.pasteStr(customterms5);
					
			picturemark = saleContracth.getPicturemark();//货物图片
			if(picturemark == null){
				picturemark = "";
			}else{
				picturemark = picturemark.trim();
			}
			picturemark = Utils.specialReal(picturemark);
			picturemark = Utils.pasteStr(picturemark);
			picturemark64 = saleContracth.getPicturemark64();//客户提交的货物图片
			if(picturemark64 == null){
				picturemark64 = "";
			}else{
				picturemark64 = picturemark64.trim();
			}
			String syspath = optSesEJB.getOptVal("", "DOCINFFILSYSDFTPTH");	//文件系统默认目录
			boolean b = false;
			if(!picturemark64.equals("")){
				b = Utils.GenerateImage(picturemark64, syspath + "/Syvilio/"+contractnum+"/mark", "mark.jpg");//生成图片到该目录
					if(b){
						picturemarkpath = "mark.jpg";
					}
			}
			
			picturesidemark = saleContracth.getPicturesidemark();//侧唛图片
			if(picturesidemark == null){
				picturesidemark = "";
			}else{
				picturesidemark = picturesidemark.trim();
			}
			picturesidemark = Utils.specialReal(picturesidemark);
			picturesidemark = Utils.pasteStr(picturesidemark);
			picturesidemark64 = saleContracth.getPicturesidemark64();//客户提交的侧唛图片
			if(picturesidemark64 == null){
				picturesidemark64 = "";
			}else{
				picturesidemark64 =  picturesidemark64.trim();
			}
			if(!picturesidemark64.equals("")){
				b = Utils.GenerateImage(picturesidemark64, syspath + "/Syvilio/"+contractnum+"/mark", "mark_C.jpg");//生成图片到该目录
					if(b){
						picturesidemarkpath = "mark_C.jpg";
					}
			}
			
			followman = saleContracth.getFollowman();	//制单人
			if (followman == null) {
				followman = "";
			}
			followmnum = saleContracth.getFollowmnum();	//业务跟单员
			if (followmnum == null) {
				followmnum = "";
			}

			clsnum = saleContracth.getClsnum();//跟单子类
			if (clsnum == null) {
				clsnum = "";
			}
			String goodssupply = saleContracth.getGoodssupply();//供应商
			if (goodssupply == null) {
				goodssupply = "";
			}
			goodssupply = Utils.specialReal(goodssupply);
			goodssupply = Utils.pasteStr(goodssupply);
			
			dzynum = saleContracth.getDzynum();//灯组产地
			dzynum = Utils.nullToSpace(dzynum);
			dzynum = Utils.specialReal(dzynum);
			dzynum = Utils.pasteStr(dzynum);
			goodssupply = goodssupply.trim();
			middlemun = Utils.pasteStr(Utils.nullToSpace(saleContracth.getMiddlemun())); //制单人
			brand = saleContracth.getBrand();	//品牌/商标
			if (brand == null) {
				brand = "";
			}
			brand = Utils.specialReal(brand);
			brand = Utils.pasteStr(brand);
			
			subdate = Utils.pasteStr(subdate);
			createdate = Utils.pasteStr(createdate);
			shipdate = Utils.pasteStr(shipdate);
			filename = Utils.pasteStr(filename);
			ordernum = Utils.pasteStr(ordernum);
			c_ex3 = Utils.pasteStr(c_ex3);
			c_ex4 = Utils.pasteStr(c_ex4);
			shipfee = new BigDecimal(shipfee).toPlainString();
			insurefee = new BigDecimal(insurefee).toPlainString();
			otherfee = new BigDecimal(otherfee).toPlainString();
			customfees1 = Utils.pasteStr(customfees1);
			customfees2 = Utils.pasteStr(customfees2);
			customfees3 = Utils.pasteStr(customfees3);
			customfees4 = Utils.pasteStr(customfees4);
			customfees5 = Utils.pasteStr(customfees5);
			quotnum = Utils.pasteStr(quotnum);
			exrate = Utils.pasteStr(exrate);
			rmbamt = Utils.pasteStr(rmbamt);
			followman = Utils.pasteStr(followman);
			followmnum = Utils.pasteStr(followmnum);
			clsnum = Utils.pasteStr(clsnum);
			
			strSql = "insert DBA.tbt_salecontracth (c_contractnum,c_gesnum,c_gesnam,"
				+ "c_stfnum,c_subdate,c_subadd,c_subnam,c_shipport,c_destport,"
				+ "c_shipdate,c_paymode,c_priceterms,c_cursys,c_overrate,c_mark,"
				+ "c_commisionrate,c_discrate,c_filename,c_packterms,c_checkterms,"
				+ "c_inseterms,c_tranterms,c_payterms,c_claimterms,c_amt,c_status,"
				+ "c_remark,c_ex1,c_ex2,c_ex3,c_ex4,c_ex5,c_ex6,"
				+ "c_stfnam,c_ordernum,c_compnum,c_prepayrate,c_frecompnum,c_frecompname,"
				+ "c_shipfee,c_insurefee,c_otherfee,c_quotnum,c_opertype,c_ex10,c_sidemark,"
				+ "c_exrate,c_rmbamt,c_qualityterms,c_consiterms,"
				+ "c_exprterms,c_customterms1,c_customterms2,c_customterms3,c_customterms4,c_customterms5,c_picturemark,c_picturemarkpath,c_picturesidemark,c_picturesidemarkpath,"
				+ "c_followman,c_clsnum,c_goodssupply,c_dzynum,c_createdate,c_middlemun,c_customfees1,c_customfees2,c_customfees3,c_customfees4,c_customfees5,c_followmannam,c_brand)"
					+ " values(" + "'" + contractnum + "'," + "'" + gesnum + "',"
					+ "'" + gesnam + "',"+ "'" + stfnum + "',"
					+ "'" + subdate + "'," + "'" + subadd + "',"
					+ "'" + subnam + "'," + "'" + shipport + "',"
					+ "'" + destport + "'," + "'" + shipdate + "',"
					+ "'" + paymode + "'," + "'" + priceterms + "',"
					+ "'" + cursys + "'," + "'" + bdoverrate + "',"
					+ "'" + mark + "'," + "'" + commisionrate + "',"
					+ "'" + bddiscrate+"','" + filename+"'," 
					+ "'" + packterms+"',"+ "'" + checkterms+"'," 
					+ "'" + inseterms+"',"+ "'" + tranterms+"'," 
					+ "'" + payterms+"',"+ "'" + claimterms+"'," 
					+ "'" + bdamt + "'," + "'1',"
					+ "'" + remark + "'," + "'" + c_ex1 + "',"
					+ "'" + c_ex2 + "'," + "'" +c_ex3 + "',"
					+ "'" + c_ex4 + "'," + "'" + c_ex5 + "',"
					+ "'" + c_ex6 + "',"+ "'" + stfnam + "'," 
					+ "'" + ordernum + "',"+ "'" + c_compnum + "'," 
					+ prepayrate + ","+ "'" + frecompnum + "'," 
					+ "'" + frecompname + "',"+ shipfee + ","
					+ insurefee + ","+ otherfee + ","
					+ "'" + quotnum + "'," + "'" + opertype + "',"
					+"'" + bdex10 + "'," + "'" + sidemark + "',"
					+"'" + exrate + "'," + "'" + rmbamt + "',"
					+"'" + qualityterms + "'," + "'" + consiterms + "',"
					+"'" + exprterms + "'," + "'" + customterms1 + "',"
					+"'" + customterms2 + "'," + "'" + customterms3 + "',"
					+"'" + customterms4 + "'," + "'" + customterms5 + "',"
					+"'" + picturemark + "'," + "'" + picturemarkpath + "'," 
					+"'" + picturesidemark + "'," + "'" + picturesidemarkpath + "',"
					+"'" + followmnum + "'," + "'" + clsnum + "',"+"'" + goodssupply + "'," +"'" + dzynum + "',"+"'" + createdate + "',"
					+"'" + middlemun + "',"+ "'" + customfees1 + "',"  
					+ "'" + customfees2 + "'," + "'" + customfees3 + "'," 
					+ "'" + customfees4 + "'," + "'" + customfees5 + "'," 
					+ "'" + followman + "'," + "'" + brand+ "')"; 
			dbManipulation.execUpdate(strSql);
		} catch (Exception ex) {
			System.out.println("SaleConSesBean-->addOneSaleContracth-->strSql="+strSql);
			log.writeLog("ERROR", "", "", "SaleConSesBean",
					"addOneSaleContracth", ex.getMessage());
			throw new javax.ejb.EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ex) {
			}
		}
	}

}
