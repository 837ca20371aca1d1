package syvilio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

public class SaleConSesBean  {
	
	static Logger log = new Logger();
	
	/**
	 * Rewrites the detail rows of a sale contract: clears the old quantity rows, updates each kept
	 * line, inserts new lines, removes lines no longer present, and recalculates the contract totals.
	 */
	private void updOneSaleContractd(String contractnum,SaleContractdBean saleContractd) throws EJBException{
	ArrayList al_Tmpm2 = new ArrayList();
	ArrayList al_Tmpm  = new ArrayList();
	DBManipulation1 dbManipulation = null;
	Vector vector = null;
	
	syvilio.SaleContractdBean salecontractdNew = new syvilio.SaleContractdBean();
	syvilio.SaleContractdData saleContractdData;
	
	String strcontractnum= "";
	String goonum="";
	String gesgoonum="";
	String ciqgoonum="";
	String gooname="";
	String gooengname="";
	String standard= "";
	String unit = "";
	String price = "";
	String packsize = "";
	String packunit = "";
	String pcs= "";
	String qty = "";
	String amt = "";
	String packing= "";
	String quality = "";
	String mark = "";
	String remark = "";
	String sendqty = "";
	String otherunit = "";
	String otherqty = "";
	String otherprice = "";
	String c_ex2 = "";
	String c_ex3 = "";
	String c_ex4 = "";
	String c_ex5 = "";
	String c_ex7 = "";
	String c_ex8 = "";
	String c_ex9 = "";
	String c_ex10 = "";
	String c_ex11 = "";
	String c_ex12 = "";
	String c_ex13 = "";
	String c_ex14 = "";
	String c_ex15 = "";
	String c_ex16 = "";
	String c_ex17 = "";
	String c_ex18 = "";
	String c_ex19 = "";
	String sizeunit = "";
	String sizeid = "";
	String color = "";
	String middleprice = "";
	String c_ex20 = "";
	String c_ex21 = "";
	String c_ex22 = "";
	String c_ex23 = "";
	String c_ex26 = "";
	String c_ex27 = "";
	String c_ex29 = "";
	String ysqty = "";
	String packmode = "";
	String c_ex6 = "";
	String c_ex24 = "";
	String c_ex25 = "";
	String c_ex31 = "";
	String c_ex32 = "";
	String c_ex33 = "";
	String c_ex34 = "";
	String c_ex35 = "";
	String c_ex36 = "";
	String c_ex37 = "";
	String c_ex38 = "";
	String c_ex39 = "";
	String c_ex40 = "";
	
	String costprice = "";
	String costamt = "";
	
	String pic = "";
	String seqno = "";
	// Starts with an empty literal so the NOT IN list in the final delete is never empty; if no
	// line carries a seqno, every row of the contract is deleted except one with an empty c_seqno.
	String seqnoS = "''";
	
	String strSql="";
	try {dbManipulation = new DBManipulation1("usr");

		strcontractnum =contractnum;
		// A null contract number becomes "", so every statement then targets rows whose contract
		// number is empty.
		if (strcontractnum== null) strcontractnum   ="";else strcontractnum = strcontractnum.trim();
		String contractnumSql = sqlText(strcontractnum);

		//清空Qty表中数据，再逐条插入，不然不好判断
		strSql = "delete DBA.tbt_salecontractd_qty where c_contractnum='"+contractnumSql+"'";
		dbManipulation.execUpdate(strSql);
        
		vector = saleContractd.getVector();
		for(int i=0;i<vector.size();i++){
		    	saleContractdData= (syvilio.SaleContractdData)vector.get(i);

		    	goonum=saleContractdData.getGoonum();
		    	goonum=Utils.specialReal(goonum);
		    	goonum = Utils.pasteStr(goonum);
		    	gesgoonum=saleContractdData.getGesgoonum();
		    	gesgoonum=Utils.specialReal(gesgoonum);
		    	gesgoonum = Utils.pasteStr(gesgoonum);
		    	ciqgoonum=saleContractdData.getCiqgoonum();
		    	gooname=saleContractdData.getGooname();
		    	gooname=Utils.specialReal(gooname);
		    	gooname = Utils.pasteStr(gooname);
		    	gooengname=saleContractdData.getGooengname();
		    	gooengname=Utils.specialReal(gooengname);
		    	gooengname = Utils.pasteStr(gooengname);
		    	standard=saleContractdData.getStandard();
		    	standard=Utils.specialReal(standard);
		    	standard = Utils.pasteStr(standard);
		    	unit =saleContractdData.getUnit();
		    	price =saleContractdData.getPrice();
		    	// price, packsize, qty and amt are read without a null check, so their getters
		    	// must not return null; an empty value becomes 0.
		    	BigDecimal bdprice = new BigDecimal(price.equals("")?"0":price);
		    	packsize=saleContractdData.getPacksize();
		    	BigDecimal bdpacksize = new BigDecimal(packsize.equals("")?"0":packsize);
		    	packunit=saleContractdData.getPackunit();
		    	pcs=saleContractdData.getPcs();
		    	// pcs has no empty-string fallback, so an empty or non-integer pcs throws and the
		    	// whole update fails.
		    	Integer intpcs = Integer.valueOf(pcs);
		    	qty=saleContractdData.getQty();
		    	BigDecimal bdqty = new BigDecimal(qty.equals("")?"0":qty);
		    	amt=saleContractdData.getAmt();
		    	BigDecimal bdamt = new BigDecimal(amt.equals("")?"0":amt);
		    	packing=saleContractdData.getPacking();
		    	packing=Utils.specialReal(packing);
		    	packing = Utils.pasteStr(packing);
		    	quality=saleContractdData.getQuality();
		    	quality=Utils.specialReal(quality);
		    	quality = Utils.pasteStr(quality);
		    	mark=saleContractdData.getMark();
		    	mark=Utils.specialReal(mark);
		    	mark = Utils.pasteStr(mark);
		    	remark=saleContractdData.getRemark();
		    	remark=Utils.specialReal(remark);
		    	remark = Utils.pasteStr(remark);
		    	sendqty="0";
		    	// The parsed value is discarded; the parse only rejects text that is not a number,
		    	// throwing before this line's SQL runs. The string itself is written, so an empty
		    	// value is stored as ''.
		    	new BigDecimal(sendqty.equals("")?"0":sendqty);
		    	otherunit=saleContractdData.getOtherunit();
		    	if (saleContractdData.getOtherqty() == null)
		    		otherqty="";
		    	else
		    		otherqty=saleContractdData.getOtherqty();
		    	new BigDecimal(otherqty.equals("")?"0":otherqty);
		    	if (saleContractdData.getOtherprice() == null)
		    		otherprice="";
		    	else
		    		otherprice=saleContractdData.getOtherprice().toString().trim();
		    	new BigDecimal(otherprice.equals("")?"0":otherprice);
		    	if (saleContractdData.getEx2() == null)
		    		c_ex2="";
		    	else		    	
		    		c_ex2=saleContractdData.getEx2().toString().trim();
		    	new BigDecimal(c_ex2.equals("")?"0":c_ex2);
		    	if (saleContractdData.getEx3() == null)
		    		c_ex3="";
		    	else
		    		c_ex3=saleContractdData.getEx3().toString().trim();
		    	new BigDecimal(c_ex3.equals("")?"0":c_ex3);
		    	if (saleContractdData.getEx4() == null)
		    		c_ex4="";
		    	else
		    		c_ex4=saleContractdData.getEx4().toString().trim();
		    	new BigDecimal(c_ex4.equals("")?"0":c_ex4);
		    	if (saleContractdData.getEx5() == null)
		    		c_ex5="";
		    	else
		    		c_ex5=saleContractdData.getEx5().toString().trim();
		    	new BigDecimal(c_ex5.equals("")?"0":c_ex5);
		    	if (saleContractdData.getEx7() == null)
		    		c_ex7="";
		    	else
		    		c_ex7=saleContractdData.getEx7().toString().trim();
		    	c_ex7=Utils.specialReal(c_ex7);
		    	c_ex7 = Utils.pasteStr(c_ex7);
		    	if (saleContractdData.getEx8() == null)
		    		c_ex8="";
		    	else
		    		c_ex8=saleContractdData.getEx8().toString().trim();
		    	c_ex8=Utils.specialReal(c_ex8);
		    	c_ex8 = Utils.pasteStr(c_ex8);
		    	if (saleContractdData.getEx9() == null)
		    		c_ex9="";
		    	else
		    		c_ex9=saleContractdData.getEx9().toString().trim();
		    	c_ex9=Utils.specialReal(c_ex9);
		    	c_ex9 = Utils.pasteStr(c_ex9);
		    	if (saleContractdData.getEx10() == null)
		    		c_ex10="";
		    	else
		    		c_ex10=saleContractdData.getEx10().toString().trim();
		    	new BigDecimal(c_ex10.equals("")?"0":c_ex10);
		    	if (saleContractdData.getEx11() == null)
		    		c_ex11="";
		    	else
		    		c_ex11=saleContractdData.getEx11().toString().trim();
		    	new BigDecimal(c_ex11.equals("")?"0":c_ex11);
		    	if (saleContractdData.getEx12() == null)
		    		c_ex12="";
		    	else
		    		c_ex12=saleContractdData.getEx12().toString().trim();
		    	new BigDecimal(c_ex12.equals("")?"0":c_ex12);
		    	if (saleContractdData.getEx13() == null)
		    		c_ex13="";
		    	else
		    		c_ex13=saleContractdData.getEx13().toString().trim();
		    	c_ex13=Utils.specialReal(c_ex13);
		    	c_ex13 = Utils.pasteStr(c_ex13);
		    	if (saleContractdData.getEx14() == null)
		    		c_ex14="";
		    	else
		    		c_ex14=saleContractdData.getEx14().toString().trim();
		    	c_ex14=Utils.specialReal(c_ex14);
		    	c_ex14 = Utils.pasteStr(c_ex14);
		    	if (saleContractdData.getEx15() == null)
		    		c_ex15="";
		    	else
		    		c_ex15=saleContractdData.getEx15().toString().trim();
		    	c_ex15=Utils.specialReal(c_ex15);
		    	c_ex15 = Utils.pasteStr(c_ex15);
		    	if (saleContractdData.getEx16() == null)
		    		c_ex16="";
		    	else
		    		c_ex16=saleContractdData.getEx16().toString().trim();
		    	// Unlike the decimal fields, an empty c_ex16 is replaced by "0" and that is what
		    	// gets written.
		    	if ("".equals(c_ex16)) c_ex16 = "0";
		    	Integer.valueOf(c_ex16);
		    	if (saleContractdData.getEx17() == null)
		    		c_ex17="";
		    	else
		    		c_ex17=saleContractdData.getEx17().toString().trim();
		    	// Same rule as c_ex16: empty becomes "0", anything else must be an integer.
		    	if ("".equals(c_ex17)) c_ex17 = "0";
		    	Integer.valueOf(c_ex17);
		    	if (saleContractdData.getEx18() == null)
		    		c_ex18="";
		    	else
		    		c_ex18=saleContractdData.getEx18().toString().trim();
		    	new BigDecimal(c_ex18.equals("")?"0":c_ex18);
		    	if (saleContractdData.getEx19() == null)
		    		c_ex19="";
		    	else
		    		c_ex19=saleContractdData.getEx19().toString().trim();
		    	if (saleContractdData.getSizeunit() == null)
		    		sizeunit="";
		    	else
		    		sizeunit=saleContractdData.getSizeunit().toString().trim();
		    	if (saleContractdData.getSizeid() == null)
		    		sizeid="";
		    	else
		    		sizeid=saleContractdData.getSizeid().toString().trim();
		    	if (saleContractdData.getColor() == null)
		    		color="";
		    	else
		    		color=saleContractdData.getColor().toString().trim();
		    	if (saleContractdData.getMiddleprice() == null)
		    		middleprice="";
		    	else
		    		middleprice=saleContractdData.getMiddleprice().toString().trim();
		    	new BigDecimal(middleprice.equals("")?"0":middleprice);
		    	if (saleContractdData.getEx20() == null)
		    		c_ex20="";
		    	else
		    		c_ex20=saleContractdData.getEx20().toString().trim();
		    	new BigDecimal(c_ex20.equals("")?"0":c_ex20);
		    	if (saleContractdData.getEx21() == null)
		    		c_ex21="";
		    	else
		    		c_ex21=saleContractdData.getEx21().toString().trim();
		    	new BigDecimal(c_ex21.equals("")?"0":c_ex21);
		    	if (saleContractdData.getEx22() == null)
		    		c_ex22="";
		    	else
		    		c_ex22=saleContractdData.getEx22().toString().trim();
		    	new BigDecimal(c_ex22.equals("")?"0":c_ex22);
		    	if (saleContractdData.getEx23() == null)
		    		c_ex23="";
		    	else
		    		c_ex23=saleContractdData.getEx23().toString().trim();
		    	if (saleContractdData.getEx26() == null)
		    		c_ex26="";
		    	else
		    		c_ex26=saleContractdData.getEx26().toString().trim();
		    	new BigDecimal(c_ex26.equals("")?"0":c_ex26);
		    	if (saleContractdData.getEx27() == null)
		    		c_ex27="";
		    	else
		    		c_ex27=saleContractdData.getEx27().toString().trim();
		    	new BigDecimal(c_ex27.equals("")?"0":c_ex27);
		    	if (saleContractdData.getEx29() == null)
		    		c_ex29="";
		    	else
		    		c_ex29=saleContractdData.getEx29().toString().trim();
		    	if (saleContractdData.getYsqty() == null)
		    		ysqty="";
		    	else
		    		ysqty=saleContractdData.getYsqty().toString().trim();
		    	if (saleContractdData.getPackmode() == null)
		    		packmode="";
		    	else
		    		packmode=saleContractdData.getPackmode().toString().trim();
		    	if (saleContractdData.getEx6() == null)
		    		c_ex6="";
		    	else
		    		c_ex6=saleContractdData.getEx6().toString().trim();

		    	if (saleContractdData.getEx24() == null)
		    		c_ex24="";
		    	else
		    		c_ex24=saleContractdData.getEx24().toString().trim();

		    	if (saleContractdData.getEx25() == null)
		    		c_ex25="";
		    	else
		    		c_ex25=saleContractdData.getEx25().toString().trim();

		    	if (saleContractdData.getEx31() == null)
		    		c_ex31="";
		    	else
		    		c_ex31=saleContractdData.getEx31().toString().trim();

		    	if (saleContractdData.getEx32() == null)
		    		c_ex32="";
		    	else
		    		c_ex32=saleContractdData.getEx32().toString().trim();

		    	if (saleContractdData.getEx33() == null)
		    		c_ex33="";
		    	else
		    		c_ex33=saleContractdData.getEx33().toString().trim();

		    	if (saleContractdData.getEx34() == null)
		    		c_ex34="";
		    	else
		    		c_ex34=saleContractdData.getEx34().toString().trim();
		    	BigDecimal bdex34 = new BigDecimal(c_ex34.equals("")?"0":c_ex34);

		    	if (saleContractdData.getEx35() == null)
		    		c_ex35="";
		    	else
		    		c_ex35=saleContractdData.getEx35().toString().trim();
		    	BigDecimal bdex35 = new BigDecimal(c_ex35.equals("")?"0":c_ex35);

		    	if (saleContractdData.getEx36() == null)
		    		c_ex36="";
		    	else
		    		c_ex36=saleContractdData.getEx36().toString().trim();
		    	BigDecimal bdex36 = new BigDecimal(c_ex36.equals("")?"0":c_ex36);

		    	if (saleContractdData.getEx37() == null)
		    		c_ex37="";
		    	else
		    		c_ex37=saleContractdData.getEx37().toString().trim();
		    	BigDecimal bdex37 = new BigDecimal(c_ex37.equals("")?"0":c_ex37);

		    	if (saleContractdData.getEx38() == null)
		    		c_ex38="";
		    	else
		    		c_ex38=saleContractdData.getEx38().toString().trim();

		    	if (saleContractdData.getEx39() == null)
		    		c_ex39="";
		    	else
		    		c_ex39=saleContractdData.getEx39().toString().trim();

		    	if (saleContractdData.getEx40() == null)
		    		c_ex40="";
		    	else
		    		c_ex40=saleContractdData.getEx40().toString().trim();

		    	if (saleContractdData.getCostprice() == null)
		    		costprice="";
		    	else
		    		costprice=saleContractdData.getCostprice().toString().trim();
		    	if (saleContractdData.getCostamt() == null)
		    		costamt="";
		    	else
		    		costamt=saleContractdData.getCostamt().toString().trim();
		    	if (saleContractdData.getPic() == null)
		    		pic="";
		    	else
		    		pic=saleContractdData.getPic().toString().trim();

		    	// A null here stays null through sqlText and is concatenated into the SQL as the
		    	// text null. Fields already parsed as numbers or already passed through
		    	// Utils.pasteStr are not run through again.
		    	ciqgoonum = sqlText(ciqgoonum);
		    	unit = sqlText(unit);
		    	packunit = sqlText(packunit);
		    	otherunit = sqlText(otherunit);
		    	otherqty = sqlText(otherqty);
		    	c_ex19 = sqlText(c_ex19);
		    	sizeunit = sqlText(sizeunit);
		    	sizeid = sqlText(sizeid);
		    	color = sqlText(color);
		    	c_ex23 = sqlText(c_ex23);
		    	c_ex29 = sqlText(c_ex29);
		    	packmode = sqlText(packmode);
		    	c_ex6 = sqlText(c_ex6);
		    	c_ex24 = sqlText(c_ex24);
		    	c_ex25 = sqlText(c_ex25);
		    	c_ex31 = sqlText(c_ex31);
		    	c_ex32 = sqlText(c_ex32);
		    	c_ex33 = sqlText(c_ex33);
		    	c_ex38 = sqlText(c_ex38);
		    	c_ex39 = sqlText(c_ex39);
		    	c_ex40 = sqlText(c_ex40);
		    	costprice = sqlText(costprice);
		    	costamt = sqlText(costamt);
		    	pic = sqlText(pic);

		    	seqno=saleContractdData.getSeqno();
		    	if (seqno== null) seqno ="";else seqno = sqlText(seqno.trim());
		    	// A line with a seqno already exists and is updated in place; a line without one
		    	// is new and is collected for insertion after the delete below.
		    	if (!seqno.equals("")) {
		    		strSql="update DBA.tbt_salecontractd set "+
				    " c_goonum = '"+goonum+"',"+
				    "c_gesgoonum = '"+gesgoonum+"',"+
				    "c_ciqgoonum = '"+ciqgoonum+"',"+
				    "c_gooname = '"+gooname+"',"+
				    "c_gooengname = '"+gooengname+"',"+
				    "c_standard = '"+standard+"',"+
				    "c_unit = '"+unit+"',"+
				    "c_price = '"+bdprice+"',"+
		    		"c_packsize = '"+bdpacksize+"',"+
				    "c_packunit = '"+packunit+"',"+
				    "c_pcs = '"+intpcs+"',"+
				    "c_qty = '"+bdqty+"',"+
				    "c_amt = '"+bdamt+"',"+
				    "c_packing = '"+packing+"',"+
				    "c_quality = '"+quality+"',"+
				    "c_mark = '"+mark+"',"+
				    "c_remark = '"+remark+"',"+
				    "c_ex2 = '"+c_ex2+"',"+
				    "c_ex3 = '"+c_ex3+"',"+
				    "c_ex4 = '"+c_ex4+"',"+
				    "c_ex5 = '"+c_ex5+"',"+
		    		"c_ex6 = '"+c_ex6+"',"+
				    "c_otherunit = '"+otherunit+"',"+
				    "c_otherqty = '"+otherqty+"',"+
				    "c_otherprice = '"+otherprice+"',"+

		    		"c_ex7 = '"+c_ex7+"',"+
				    "c_ex8 = '"+c_ex8+"',"+
				    "c_ex9 = '"+c_ex9+"',"+
				    "c_ex10 = '"+c_ex10+"',"+
		    		"c_ex11 = '"+c_ex11+"',"+
				    "c_ex12 = '"+c_ex12+"',"+
				    "c_ex13 = '"+c_ex13+"',"+
				    "c_ex14 = '"+c_ex14+"',"+

				    "c_ex15 = '"+c_ex15+"',"+
				    "c_ex16 = '"+c_ex16+"',"+
				    "c_ex17 = '"+c_ex17+"',"+
				    "c_ex18 = '"+c_ex18+"',"+

					"c_ex19 = '"+c_ex19+"',"+
					"c_sizeunit = '"+sizeunit+"',"+
					"c_sizeid = '"+sizeid+"',"+
					"c_color = '"+color+"',"+
					"c_middleprice = '"+middleprice+"',"+
					"c_ex20 = '"+c_ex20+"',"+
					"c_ex21 = '"+c_ex21+"',"+
					"c_ex22 = '"+c_ex22+"',"+
					"c_ex23 = '"+c_ex23+"',"+
					"c_ex24 = '"+c_ex24+"',"+
					"c_ex25 = '"+c_ex25+"',"+
					"c_ex26 = '"+c_ex26+"',"+
					"c_ex27 = '"+c_ex27+"',"+
					"c_ex29 = '"+c_ex29+"',"+
					"c_packmode = '"+packmode+"',"+

					"c_ex31 = '"+c_ex31+"',"+
					"c_ex32 = '"+c_ex32+"',"+
					"c_ex33 = '"+c_ex33+"',"+
					"c_ex34 = '"+bdex34+"',"+
					"c_ex35 = '"+bdex35+"',"+
					"c_ex36 = '"+bdex36+"',"+
					"c_ex37 = '"+bdex37+"',"+
					"c_ex38 = '"+c_ex38+"',"+
					"c_ex39 = '"+c_ex39+"',"+
					"c_ex40 = '"+c_ex40+"',"+

				    "c_costprice = '"+costprice+"',"+
				    "c_costamt = '"+costamt+"',"+
				    "c_pic = '"+pic+"'"+
				    " where c_contractnum = '"+contractnumSql+"' and c_seqno = '"+seqno+"'";
		    		dbManipulation.execUpdate(strSql);//更新原有的记录

			    	//保存进qty表
		    		if (ysqty==null || ysqty.equals("null"))
		    			ysqty = "";
			    	// ysqty holds entries separated by ";", each "id,qty". For "A,10;B,0" one row
			    	// (A, 10) is inserted and B is skipped. An entry without a comma is used whole
			    	// as both id and quantity, and a quantity that is not a number makes
			    	// Float.valueOf throw, failing the whole update.
			    	if (!"".equals(ysqty)){
			    		String[] ysid = ysqty.split(";");
			    		String[] ysqtys = ysqty.split(";");
			    		for (int k=0;k<ysid.length;k++){
			    			if (ysid[k].indexOf(",")!= -1)
			    				ysid[k] = ysid[k].substring(0, ysid[k].indexOf(","));
			    			if (ysqtys[k].indexOf(",")!= -1)
			    				ysqtys[k] = ysqtys[k].substring(ysqtys[k].indexOf(",")+1,ysqtys[k].length());
			    			if (Float.valueOf(ysqtys[k]).floatValue() != 0){	//数量为0不保存
				    			strSql = "insert DBA.tbt_salecontractd_qty (c_contractnum,c_seqno,c_goonum,c_color,c_qty) values ('"
				    			  +contractnumSql
						    	  +"','"+seqno+"','"+goonum+"','"+sqlText(ysid[k])+"','"+sqlText(ysqtys[k])+"');";
				    			dbManipulation.execUpdate(strSql);
			    			}
			    		}
			    	}

			    	// Collects each updated seqno as a quoted item, e.g. "'','3','5'" after seqnos
			    	// 3 and 5.
			    	seqnoS+=","+ "'"+seqno+"'";

		    	}
		    	else{
				    	salecontractdNew.addRow(saleContractdData);
		    	}
	    	}
		// Runs after the loop so seqnoS holds every updated line, and before the new lines are
		// added so their rows cannot be caught by it. Rows of this contract whose seqno the caller
		// no longer sent are removed.
		strSql = "delete DBA.tbt_salecontractd where c_contractnum='"+contractnumSql+"'"+" and c_seqno not in ("+seqnoS+")";
        dbManipulation.execUpdate(strSql);

        //直接添加记录
		if(salecontractdNew != null && salecontractdNew.getVector().size() > 0){
	        addOneSaleContractd(strcontractnum,salecontractdNew);
        }

           String c_amt="";
           /*更新表头*/
           strSql = "select isnull(sum(c_amt),0) from DBA.tbt_salecontractd where c_contractnum='"+contractnumSql+"'";
           al_Tmpm = dbManipulation.execSQL(strSql,1);

           Iterator k = al_Tmpm.iterator();
           // Only the first column of the first row is read; an empty or null result falls back to
           // 0 below.
           if (k.hasNext()) {al_Tmpm2 = (ArrayList)k.next();
               if (al_Tmpm2.get(0) == null) c_amt ="";else c_amt = al_Tmpm2.get(0).toString().trim();
           }
           BigDecimal bdc_amt = new BigDecimal(c_amt.equals("")?"0":c_amt);

           // The header total is the three fees, nulls counting as 0, plus the line sum: ship 100,
           // insure 20, other null and lines 1000 give 1120.
           strSql="update DBA.tbt_salecontracth set c_amt=isnull(c_shipfee,0)+isnull(c_insurefee,0)+isnull(c_otherfee,0)+'"+bdc_amt+"' where c_contractnum='"+contractnumSql+"'";
           dbManipulation.execUpdate(strSql);

           // Must follow the header total update because it reads the new c_amt. With rate 0
           // c_ex10 keeps its value; with c_amt 1120 and rate 0.05 it becomes 56.
           strSql="update DBA.tbt_salecontracth set c_ex10 =if c_commisionrate=0 then c_ex10 else c_amt*c_commisionrate endif where c_contractnum='"+contractnumSql+"'";
           dbManipulation.execUpdate(strSql);

        } catch (Exception ex) {

        	// Any failure, including a parse failure on one line, prints the last SQL built and is
        	// rethrown as EJBException; statements already executed are not undone in this method.
        	System.out.println("syvilio-->updOneSaleContractd-->"+"strSql="+strSql);

        	String error=codsetf.ExceptionHandle.exceptionHandle(3,ex.getMessage());
            log.writeLog("ERROR","","","syvilio","updOneSaleContractd",ex.getMessage());
	    	throw new EJBException(error);
        } finally {
                    try {
		    	// If the DBManipulation1 constructor threw, dbManipulation is null here and the
		    	// NullPointerException is swallowed by the empty catch, so the original error
		    	// still propagates.
		    	dbManipulation.disConnect();
		    	} catch (Exception e) {
		    	}
        }
    }

	/**
	 * Null passes through unchanged; any other value goes through Utils.pasteStr.
	 */
	private static String sqlText(String value) {
		return value == null ? null : Utils.pasteStr(value);
	}
}
