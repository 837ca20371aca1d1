package syvilio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class SaleConSesBean{
	
	/**
	 * Loads the detail rows of a sale contract, together with their colour and
	 * quantity breakdowns, and packs them into a result map.
	 */
	public HashMap getSalecontractd(String contractnum){
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		int i = 0;
		SaleContractdBean saleContractdBean = null;
		SaleContractdData saleContractdData = null;
		Iterator it = null;
		String otherprice = "";	 
		String c_ex2="";
		String c_ex3="";
		String c_ex4="";
		String c_ex5="";
		String c_ex7="";
		String c_ex8="";
		String c_ex9="";
		String c_ex10="";
		String c_ex11="";
		String c_ex12="";
		String c_ex13="";
		String c_ex14="";
		String c_ex15="";
		String c_ex16="";
		String c_ex17="";
		String c_ex18="";
		String c_ex19="";
		String sizeunit="";
		String sizeid="";
		String color="";
		String middleprice="";
		String netweightd="";
		String grossweightd="";
		String cubaged="";
		String packsized="";
		String c_ex20="";
		String c_ex21="";
		String c_ex22="";
		String c_ex23="";
		String c_ex26="";
		String c_ex27="";
		String c_ex29="";
		String c_packmode="";
		String ysseqno="";
		ArrayList alys_Tmp=new ArrayList();
		ArrayList alys=new ArrayList();
		String ys_tmp="";
		String qty_tmp="";
		String ysqtys="";
		String c_ex6="";
		String c_ex24="";
		String c_ex25="";
		String c_ex31="";
		String c_ex32="";
		String c_ex33="";
		String c_ex34="";
		String c_ex35="";
		String c_ex36="";
		String c_ex37="";
		String c_ex38="";
		String c_ex39="";
		String c_ex40="";
		String costprice="";
		String costamt="";
		String pic="";
		String strSql ="";

		try{
			dbManipulation = new DBManipulation1("usr");
			saleContractdBean = new SaleContractdBean();
			if(contractnum!=null){contractnum=Utils.specialChar(contractnum);}
			strSql = "select sd.c_contractnum,sd.c_goonum,sd.c_gesgoonum,sd.c_ciqgoonum,"
				+"sd.c_gooname,sd.c_gooengname,sd.c_standard,sd.c_unit,sd.c_price,"
				+"sd.c_packsize,sd.c_packunit,sd.c_pcs,sd.c_qty,sd.c_sendqty,sd.c_amt,"
				+"sd.c_packing,sd.c_quality,sd.c_mark,sd.c_remark,sd.c_ex1,sd.c_ex2,"
				+"sd.c_ex3,sd.c_ex4,sd.c_ex5,sd.c_ex6,sd.c_onqty,sd.c_instockqty,"
				+"sd.c_otherunit,sd.c_otherqty,sd.c_seqno,sd.c_otherprice,sd.c_ex7,"
				+"sd.c_ex8,sd.c_ex9,sd.c_ex10,sd.c_ex11,sd.c_ex12,sd.c_ex13,"
				+"sd.c_ex14,sd.c_ex15,sd.c_ex16,sd.c_ex17,sd.c_ex18,sd.c_ex19,"
				+"sd.c_sizeunit,sd.c_sizeid,sd.c_color,sd.c_middleprice,"
				+"(if sd.c_ex7<>'set' then (select gd.c_perwgh from DBA.tba_goocod as gd where gd.c_goonum=sd.c_goonum) else (select sum(isnull(gd.c_perwgh,0)*isnull(std.c_qty,0)) from DBA.tba_goocod as gd,DBA.tbt_setd as std where gd.c_goonum=std.c_goonum and sd.c_goonum=std.c_setid) endif),"
				+"(if sd.c_ex7<>'set' then (select gd.c_ex10 from DBA.tba_goocod as gd where gd.c_goonum=sd.c_goonum) else (select sum(isnull(gd.c_ex10,0)*isnull(std.c_qty,0)) from DBA.tba_goocod as gd,DBA.tbt_setd as std where gd.c_goonum=std.c_goonum and sd.c_goonum=std.c_setid) endif),"
				+"(if sd.c_ex7<>'set' then (select gd.c_pervol from DBA.tba_goocod as gd where gd.c_goonum=sd.c_goonum) else (select sum(isnull(gd.c_pervol,0)*isnull(std.c_qty,0)) from DBA.tba_goocod as gd,DBA.tbt_setd as std where gd.c_goonum=std.c_goonum and sd.c_goonum=std.c_setid) endif),"
				+"sd.c_ex20,sd.c_ex21,sd.c_ex22,sd.c_ex23,sd.c_ex26,sd.c_ex27,sd.c_ex28,sd.c_ex29,sd.c_packmode,sd.c_ex6,sd.c_ex24,sd.c_ex25,c_ex31,c_ex32,c_ex33,c_ex34,c_ex35,c_ex36,c_ex37,c_ex38,c_ex39,c_ex40,c_costprice,c_costamt,sd.c_pic "
				+"from tbt_salecontractd as sd where sd.c_contractnum = '"+contractnum+"'";
			al_Tmp = dbManipulation.execSQL(strSql,76);
			it = al_Tmp.iterator();
			while(it.hasNext()) {
				al_Tmp2 = (ArrayList)it.next();
				if(al_Tmp2.get(30)==null) {otherprice = "";}else{otherprice = al_Tmp2.get(30).toString().trim();}
				if(al_Tmp2.get(20)==null) {c_ex2 = "";}else{c_ex2 = al_Tmp2.get(20).toString().trim();}
				if(al_Tmp2.get(21)==null) {c_ex3 = "";}else{c_ex3 = al_Tmp2.get(21).toString().trim();}
				if(al_Tmp2.get(22)==null) {c_ex4 = "";}else{c_ex4 = al_Tmp2.get(22).toString().trim();}
				if(al_Tmp2.get(23)==null) {c_ex5 = "";}else{c_ex5 = al_Tmp2.get(23).toString().trim();}
				if(al_Tmp2.get(31)==null) {c_ex7 = "";}else{c_ex7 = al_Tmp2.get(31).toString().trim();}
				if(al_Tmp2.get(32)==null) {c_ex8 = "";}else{c_ex8 = al_Tmp2.get(32).toString().trim();}
				if(al_Tmp2.get(33)==null) {c_ex9 = "";}else{c_ex9 = al_Tmp2.get(33).toString().trim();}
				if(al_Tmp2.get(34)==null) {c_ex10 = "";}else{c_ex10 = al_Tmp2.get(34).toString().trim();}
				if(al_Tmp2.get(35)==null) {c_ex11 = "";}else{c_ex11 = al_Tmp2.get(35).toString().trim();}
				if(al_Tmp2.get(36)==null) {c_ex12 = "";}else{c_ex12 = al_Tmp2.get(36).toString().trim();}
				if(al_Tmp2.get(37)==null) {c_ex13 = "";}else{c_ex13 = al_Tmp2.get(37).toString().trim();}
				if(al_Tmp2.get(38)==null) {c_ex14 = "";}else{c_ex14 = al_Tmp2.get(38).toString().trim();}
				if(al_Tmp2.get(39)==null) {c_ex15 = "";}else{c_ex15 = al_Tmp2.get(39).toString().trim();}
				if(al_Tmp2.get(40)==null) {c_ex16 = "";}else{c_ex16 = al_Tmp2.get(40).toString().trim();}
				if(al_Tmp2.get(41)==null) {c_ex17 = "";}else{c_ex17 = al_Tmp2.get(41).toString().trim();}
				if(al_Tmp2.get(42)==null) {c_ex18 = "";}else{c_ex18 = al_Tmp2.get(42).toString().trim();}
				if(al_Tmp2.get(43)==null) {c_ex19 = "";}else{c_ex19 = al_Tmp2.get(43).toString().trim();}
				if(al_Tmp2.get(44)==null) {sizeunit = "";}else{sizeunit = al_Tmp2.get(44).toString().trim();}
				if(al_Tmp2.get(45)==null) {sizeid = "";}else{sizeid = al_Tmp2.get(45).toString().trim();}
				if(al_Tmp2.get(46)==null) {color = "";}else{color = al_Tmp2.get(46).toString().trim();}
				if(al_Tmp2.get(47)==null) {middleprice = "";}else{middleprice = al_Tmp2.get(47).toString().trim();}
				if(al_Tmp2.get(48)==null) {netweightd = "";}else{netweightd = al_Tmp2.get(48).toString().trim();}
				if(al_Tmp2.get(49)==null) {grossweightd = "";}else{grossweightd = al_Tmp2.get(49).toString().trim();}
				if(al_Tmp2.get(50)==null) {cubaged = "";}else{cubaged = al_Tmp2.get(50).toString().trim();}
				if(al_Tmp2.get(51)==null) {c_ex20 = "";}else{c_ex20 = al_Tmp2.get(51).toString().trim();}
				if(al_Tmp2.get(52)==null) {c_ex21 = "";}else{c_ex21 = al_Tmp2.get(52).toString().trim();}
				if(al_Tmp2.get(53)==null) {c_ex22 = "";}else{c_ex22 = al_Tmp2.get(53).toString().trim();}
				if(al_Tmp2.get(54)==null) {c_ex23 = "";}else{c_ex23 = al_Tmp2.get(54).toString().trim();}
				if(al_Tmp2.get(55)==null) {c_ex26 = "";}else{c_ex26 = al_Tmp2.get(55).toString().trim();}
				if(al_Tmp2.get(56)==null) {c_ex27 = "";}else{c_ex27 = al_Tmp2.get(56).toString().trim();}
				if(al_Tmp2.get(58)==null) {c_ex29 = "";}else{c_ex29 = al_Tmp2.get(58).toString().trim();}
				if(al_Tmp2.get(59)==null) {c_packmode = "";}else{c_packmode = al_Tmp2.get(59).toString().trim();}
				if(al_Tmp2.get(60)==null) {c_ex6 = "";}else{c_ex6 = al_Tmp2.get(60).toString().trim();}
				if(al_Tmp2.get(61)==null) {c_ex24 = "";}else{c_ex24 = al_Tmp2.get(61).toString().trim();}
				if(al_Tmp2.get(62)==null) {c_ex25 = "";}else{c_ex25 = al_Tmp2.get(62).toString().trim();}
				if(al_Tmp2.get(63)==null) {c_ex31 = "";}else{c_ex31 = al_Tmp2.get(63).toString().trim();}
				if(al_Tmp2.get(64)==null) {c_ex32 = "";}else{c_ex32 = al_Tmp2.get(64).toString().trim();}
				if(al_Tmp2.get(65)==null) {c_ex33 = "";}else{c_ex33 = al_Tmp2.get(65).toString().trim();}
				if(al_Tmp2.get(66)==null) {c_ex34 = "";}else{c_ex34 = al_Tmp2.get(66).toString().trim();}
				if(al_Tmp2.get(67)==null) {c_ex35 = "";}else{c_ex35 = al_Tmp2.get(67).toString().trim();}
				if(al_Tmp2.get(68)==null) {c_ex36 = "";}else{c_ex36 = al_Tmp2.get(68).toString().trim();}
				if(al_Tmp2.get(69)==null) {c_ex37 = "";}else{c_ex37 = al_Tmp2.get(69).toString().trim();}
				if(al_Tmp2.get(70)==null) {c_ex38 = "";}else{c_ex38 = al_Tmp2.get(70).toString().trim();}
				if(al_Tmp2.get(71)==null) {c_ex39 = "";}else{c_ex39 = al_Tmp2.get(71).toString().trim();}
				if(al_Tmp2.get(72)==null) {c_ex40 = "";}else{c_ex40 = al_Tmp2.get(72).toString().trim();}
				if(al_Tmp2.get(73)==null) {costprice = "";}else{costprice = al_Tmp2.get(73).toString().trim();}
				if(al_Tmp2.get(74)==null) {costamt = "";}else{costamt = al_Tmp2.get(74).toString().trim();}
				if(al_Tmp2.get(75)==null) {pic = "1";}else{pic = al_Tmp2.get(75).toString().trim();}
			String strOpt = "";
			strOpt = optSesEJB.getOptVal("","COLORGENUS");
			if(strOpt==null){strOpt="T";}else{strOpt=strOpt.trim();}
			String ysxl="";
			if(al_Tmp2.get(29)==null){ysseqno="";}else{ysseqno=Utils.specialChar(al_Tmp2.get(29).toString().trim());}
			String goonum = "";
			if(al_Tmp2.get(1).toString()==null){goonum="";}else{goonum=al_Tmp2.get(1).toString();goonum=Utils.specialChar(goonum);}
			if (strOpt.equals("E")){
				strSql="select clr.c_clrid,isnull(sqty.c_qty,0) from DBA.tbs_goocod_clr as clr,DBA.tbt_salecontractd_qty as sqty " 
				+"where (clr.c_goonum='"+goonum+"' and sqty.c_color=*clr.c_clrid " 
				+"and sqty.c_contractnum='"+contractnum+"' " 
				+"and sqty.c_seqno='"+ysseqno+"') order by clr.c_clrid;";
			}else if (strOpt.equals("H")) {
				strSql = "select sqty.c_color,isnull(sqty.c_qty,0) from DBA.tbt_salecontractd_qty as sqty "
					+ "where (sqty.c_goonum='"
					+ goonum
					+ "' and sqty.c_contractnum='"
					+ contractnum
					+ "' and sqty.c_seqno='"
					+ ysseqno
					+ "') order by sqty.c_color;";
			}	else{
				strSql="select clr.c_clrid,isnull(sqty.c_qty,0) from DBA.tbs_color as clr,DBA.tbt_salecontractd_qty as sqty " 
				+"where (sqty.c_color=*clr.c_clrid " 
				+"and sqty.c_contractnum='"+contractnum+"' " 
				+"and sqty.c_seqno='"+ysseqno+"') order by clr.c_clrid;";
			}
			alys_Tmp = dbManipulation.execSQL(strSql,2);
			ysqtys = "";
			Iterator itys = alys_Tmp.iterator();
			while(itys.hasNext()) {
				alys = (ArrayList)itys.next();
				if(alys.get(0)==null){ys_tmp="";}else{ys_tmp=alys.get(0).toString().trim();}
				if(alys.get(1)==null){qty_tmp="";}else{qty_tmp=alys.get(1).toString().trim();}
				ysqtys = ysqtys+ys_tmp+","+qty_tmp+";";
			}
			if (!(ysqtys.equals(""))){ysqtys = ysqtys.substring(0,ysqtys.length()-1);}
			strSql = "select c_ex22 from DBA.tba_goocod where c_goonum='"+goonum+"'";
			alys_Tmp = dbManipulation.execSQL(strSql,1);
			itys = alys_Tmp.iterator();
			if (itys.hasNext()) {
				alys = (ArrayList)itys.next();
				if(alys.get(0)==null){ysxl="";}else{ysxl=alys.get(0).toString().trim();}
			}
			saleContractdData = new SaleContractdData();
			saleContractdData.setGoonum(al_Tmp2.get(1).toString());
			saleContractdData.setGesgoonum(al_Tmp2.get(2).toString()); //海关商品编号
			saleContractdData.setCiqgoonum(al_Tmp2.get(3).toString());//商检商品编号
			saleContractdData.setGooname(al_Tmp2.get(4).toString());//商品名称
			saleContractdData.setGooengname(al_Tmp2.get(5).toString());//商品英文
			saleContractdData.setStandard(al_Tmp2.get(6).toString());//商品规格
			saleContractdData.setUnit(al_Tmp2.get(7).toString());
			saleContractdData.setPrice(al_Tmp2.get(8).toString());
			saleContractdData.setPacksize(al_Tmp2.get(9).toString());
			saleContractdData.setPackunit(al_Tmp2.get(10).toString());
			saleContractdData.setPcs(al_Tmp2.get(11).toString());
			saleContractdData.setQty(al_Tmp2.get(12).toString());
			saleContractdData.setAmt(al_Tmp2.get(14).toString());
			saleContractdData.setPacking(al_Tmp2.get(15).toString());
			saleContractdData.setQuality(al_Tmp2.get(16).toString());
			saleContractdData.setMark(al_Tmp2.get(17).toString());
			saleContractdData.setRemark(al_Tmp2.get(18).toString());
			saleContractdData.setOtherunit(al_Tmp2.get(27).toString());
			saleContractdData.setOtherqty(al_Tmp2.get(28).toString());
			saleContractdData.setSeqno(al_Tmp2.get(29).toString());
			saleContractdData.setOtherprice(otherprice);
			saleContractdData.setEx2(c_ex2);
			saleContractdData.setEx3(c_ex3);
			saleContractdData.setEx4(c_ex4);
			saleContractdData.setEx5(c_ex5);
			saleContractdData.setEx7(c_ex7);
			saleContractdData.setEx8(c_ex8);
			saleContractdData.setEx9(c_ex9);
			saleContractdData.setEx10(c_ex10);
			saleContractdData.setEx11(c_ex11);
			saleContractdData.setEx12(c_ex12);
			saleContractdData.setEx13(c_ex13);
			saleContractdData.setEx14(c_ex14);
			saleContractdData.setEx15(c_ex15);
			saleContractdData.setEx16(c_ex16);
			saleContractdData.setEx17(c_ex17);
			saleContractdData.setEx18(c_ex18);
			saleContractdData.setEx19(c_ex19);
			saleContractdData.setSizeunit(sizeunit);
			saleContractdData.setSizeid(sizeid);
			saleContractdData.setColor(color);
			saleContractdData.setMiddleprice(middleprice);
			saleContractdData.setNetweightd(netweightd);
			saleContractdData.setGrossweightd(grossweightd);
			saleContractdData.setCubaged(cubaged);
			saleContractdData.setEx20(c_ex20);
			saleContractdData.setEx21(c_ex21);
			saleContractdData.setEx22(c_ex22);
			saleContractdData.setEx23(c_ex23);
			saleContractdData.setEx26(c_ex26);
			saleContractdData.setEx27(c_ex27);
			saleContractdData.setEx29(c_ex29);
			saleContractdData.setYsqty(ysqtys);
			saleContractdData.setPackmode(c_packmode);
			saleContractdData.setEx6(c_ex6);
			saleContractdData.setEx24(c_ex24);
			saleContractdData.setEx25(c_ex25);
			saleContractdData.setEx31(c_ex31);
			saleContractdData.setEx32(c_ex32);
			saleContractdData.setEx33(c_ex33);
			saleContractdData.setEx34(c_ex34);
			saleContractdData.setEx35(c_ex35);
			saleContractdData.setEx36(c_ex36);
			saleContractdData.setEx37(c_ex37);
			saleContractdData.setEx38(c_ex38);
			saleContractdData.setEx39(c_ex39);
			saleContractdData.setEx40(c_ex40);
			saleContractdData.setYsxl(ysxl);
			saleContractdData.setCostprice(costprice);
			saleContractdData.setCostamt(costamt);
			saleContractdData.setPic(pic);
			saleContractdBean.addRow(saleContractdData);
				i= i+1;
			}
		}catch(Exception ex) {
			System.out.println("strSql="+strSql); 
			this.log.writeLog("ERROR","","","SaleConSesBean","getSalecontractd",strSql);
			this.log.writeLog("ERROR","","","SaleConSesBean","getSalecontractd",ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error);
		}finally {
			try {
					dbManipulation.disConnect();
			}catch(Exception ex) {}
		}
			hm.put("salecontractd",saleContractdBean);
			hm.put("allCount",String.valueOf(i));
		return hm;
	}
	
	static Logger log = new Logger();
	
	OptSesEJBBean optSesEJB = null;
}
