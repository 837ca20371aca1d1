package syvilio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class SaleConSesBean {
  static Logger log = new Logger();

  private static String escapeSql(String value) {
      return value == null ? null : value.replace("'", "''");
  }

  private void addOneSaleContractd(String contractnum, SaleContractdBean saleContractd) throws EJBException {
      DBManipulation1 dbManipulation = null;
      SaleContractdData saleContractdData = null;
      Vector vector = null;

      ArrayList al_Tmp = new ArrayList();
      ArrayList al_Tmp2 = new ArrayList();
      String strSql = "";

      ArrayList al_Tmpm = new ArrayList(); //流水号查询

      String strcontractnum = "";
      String goonum = "";
      String gesgoonum = "";
      String ciqgoonum = "";
      String gooname = "";
      String gooengname = "";
      String standard = "";
      String unit = "";
      String price = "";
      String packsize = "";
      String packunit = "";
      String pcs = "";
      String qty = "";
      String amt = "";
      String packing = "";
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

      try {
          dbManipulation = new DBManipulation1("usr");

    strcontractnum = contractnum;
    if (strcontractnum == null)
      strcontractnum = "";
    else
      strcontractnum = strcontractnum.trim();

    vector = saleContractd.getVector();

    for (int i = 0; i < vector.size(); i++) {
      saleContractdData = (SaleContractdData)vector.get(i);

      goonum = saleContractdData.getGoonum();
      goonum = Utils.specialReal(goonum);
      goonum = Utils.pasteStr(goonum);

      gesgoonum = saleContractdData.getGesgoonum();
      gesgoonum = Utils.specialReal(gesgoonum);
      gesgoonum = Utils.pasteStr(gesgoonum);

      ciqgoonum = saleContractdData.getCiqgoonum();

      gooname = saleContractdData.getGooname();
      gooname = Utils.specialReal(gooname);
      gooname = Utils.pasteStr(gooname);

      gooengname = saleContractdData.getGooengname();
      gooengname = Utils.specialReal(gooengname);
      gooengname = Utils.pasteStr(gooengname);

      standard = saleContractdData.getStandard();
      standard = Utils.specialReal(standard);
      standard = Utils.pasteStr(standard);

      unit = saleContractdData.getUnit();
      price = saleContractdData.getPrice();
      packsize = saleContractdData.getPacksize();
      packunit = saleContractdData.getPackunit();
      pcs = saleContractdData.getPcs();
      qty = saleContractdData.getQty();
      amt = saleContractdData.getAmt();
      packing = saleContractdData.getPacking();
      packing = Utils.specialReal(packing);
      packing = Utils.pasteStr(packing);

      quality = saleContractdData.getQuality();
      quality = Utils.specialReal(quality);
      quality = Utils.pasteStr(quality);

      mark = saleContractdData.getMark();
      mark = Utils.specialReal(mark);
      mark = Utils.pasteStr(mark);

      remark = saleContractdData.getRemark();
      remark = Utils.specialReal(remark);
      remark = Utils.pasteStr(remark);

      sendqty = "0";

      otherunit = saleContractdData.getOtherunit();
      if ((saleContractdData.getOtherqty() == null) )
        otherqty = "";
      else
    	  otherqty = saleContractdData.getOtherqty();
      BigDecimal bdotherqty = new BigDecimal(otherqty.equals("") ? "0" : otherqty);

      if ((saleContractdData.getOtherprice() == null) )
          otherprice = "";
        else
          otherprice = saleContractdData.getOtherprice().toString().trim();
        BigDecimal bdotherprice = new BigDecimal(otherprice.equals("") ? "0" : otherprice);

        if ((saleContractdData.getEx2() == null) )
            c_ex2 = "";
          else
            c_ex2 = saleContractdData.getEx2().toString().trim();
          BigDecimal bdex2 = new BigDecimal(c_ex2.equals("") ? "0" : c_ex2);

          if ((saleContractdData.getEx3() == null) )
              c_ex3 = "";
            else
              c_ex3 = saleContractdData.getEx3().toString().trim();
            BigDecimal bdex3 = new BigDecimal(c_ex3.equals("") ? "0" : c_ex3);

            if ((saleContractdData.getEx4() == null) )
                c_ex4 = "";
              else
                c_ex4 = saleContractdData.getEx4().toString().trim();
              BigDecimal bdex4 = new BigDecimal(c_ex4.equals("") ? "0" : c_ex4);

              if ((saleContractdData.getEx5() == null) )
                  c_ex5 = "";
                else
                  c_ex5 = saleContractdData.getEx5().toString().trim();
                BigDecimal bdex5 = new BigDecimal(c_ex5.equals("") ? "0" : c_ex5);

                if ((saleContractdData.getEx7() == null) )
                    c_ex7 = "";
                  else
                    c_ex7 = saleContractdData.getEx7().toString().trim();
                  c_ex7 = Utils.specialReal(c_ex7);
                  c_ex7 = Utils.pasteStr(c_ex7);
                  if ((saleContractdData.getEx8() == null) )
                      c_ex8 = "";
                    else
                      c_ex8 = saleContractdData.getEx8().toString().trim();
                    c_ex8 = Utils.specialReal(c_ex8);
                    c_ex8 = Utils.pasteStr(c_ex8);
                    if ((saleContractdData.getEx9() == null) )
                        c_ex9 = "";
                      else
                        c_ex9 = saleContractdData.getEx9().toString().trim();
                      c_ex9 = Utils.specialReal(c_ex9);
                      c_ex9 = Utils.pasteStr(c_ex9);
                      if ((saleContractdData.getEx10() == null) )
                          c_ex10 = "";
                        else
                          c_ex10 = saleContractdData.getEx10().toString().trim();
                        BigDecimal bdex10 = new BigDecimal(c_ex10.equals("") ? "0" : c_ex10);

                        if ((saleContractdData.getEx11() == null) )
                            c_ex11 = "";
                          else
                            c_ex11 = saleContractdData.getEx11().toString().trim();
                          BigDecimal bdex11 = new BigDecimal(c_ex11.equals("") ? "0" : c_ex11);

                          if ((saleContractdData.getEx12() == null) )
                              c_ex12 = "";
                            else
                              c_ex12 = saleContractdData.getEx12().toString().trim();
                            BigDecimal bdex12 = new BigDecimal(c_ex12.equals("") ? "0" : c_ex12);
                            if ((saleContractdData.getEx13() == null) )
                              c_ex13 = "";
                            else
                              c_ex13 = saleContractdData.getEx13().toString().trim();
                            c_ex13 = Utils.specialReal(c_ex13);
                            c_ex13 = Utils.pasteStr(c_ex13);
                            if ((saleContractdData.getEx14() == null) )
                              c_ex14 = "";
                            else
                              c_ex14 = saleContractdData.getEx14().toString().trim();
                            c_ex14 = Utils.specialReal(c_ex14);
                            c_ex14 = Utils.pasteStr(c_ex14);
                            if ((saleContractdData.getEx15() == null) )
                              c_ex15 = "";
                            else
                              c_ex15 = saleContractdData.getEx15().toString().trim();
                            c_ex15 = Utils.specialReal(c_ex15);
                            c_ex15 = Utils.pasteStr(c_ex15);
                            //c_ex16
                            if ((saleContractdData.getEx16() == null) )
                              c_ex16 = "";
                            else
                              c_ex16 = saleContractdData.getEx16().toString().trim();

                              if("".equals(c_ex16))
                              {
                            	  c_ex16="0";
                              }

                              Integer intex16=Integer.valueOf(c_ex16);

                            if ((saleContractdData.getEx17() == null) )
                              c_ex17 = "";
                            else
                              c_ex17 = saleContractdData.getEx17().toString().trim();

                            if("".equals(c_ex17))
                            {
                            	c_ex17="0";
                            }

                              Integer intex17=Integer.valueOf(c_ex17);
                            if ((saleContractdData.getEx18() == null) )
                              c_ex18 = "";
                            else
                              c_ex18 = saleContractdData.getEx18().toString().trim();
                            BigDecimal bdex18 = new BigDecimal(c_ex18.equals("") ? "0" : c_ex18);
                            if ((saleContractdData.getEx19() == null) )
                              c_ex19 = "";
                            else
                              c_ex19 = saleContractdData.getEx19().toString().trim();

                            if ((saleContractdData.getSizeunit() == null) )
                              sizeunit = "";
                            else
                              sizeunit = saleContractdData.getSizeunit().toString().trim();
                            if ((saleContractdData.getSizeid() == null) )
                              sizeid = "";
                            else
                              sizeid = saleContractdData.getSizeid().toString().trim();
                            if ((saleContractdData.getColor() == null) )
                              color = "";
                            else
                              color = saleContractdData.getColor().toString().trim();
                            if ((saleContractdData.getMiddleprice() == null) )
                              middleprice = "";
                            else
                              middleprice = saleContractdData.getMiddleprice().toString().trim();
                            BigDecimal bdmiddleprice = new BigDecimal(middleprice.equals("") ? "0" : middleprice);
                             //c_ex20--c_ex21--c_ex22--c_ex23
                            if ((saleContractdData.getEx20() == null) )
                              c_ex20 = "";
                            else
                              c_ex20 = saleContractdData.getEx20().toString().trim();
                            BigDecimal bdex20 = new BigDecimal(c_ex20.equals("") ? "0" : c_ex20);
                            if ((saleContractdData.getEx21() == null) )
                              c_ex21 = "";
                            else
                              c_ex21 = saleContractdData.getEx21().toString().trim();
                            BigDecimal bdex21 = new BigDecimal(c_ex21.equals("") ? "0" : c_ex21);
                            if ((saleContractdData.getEx22() == null) )
                              c_ex22 = "";
                            else
                              c_ex22 = saleContractdData.getEx22().toString().trim();
                            BigDecimal bdex22 = new BigDecimal(c_ex22.equals("") ? "0" : c_ex22);
                            if ((saleContractdData.getEx23() == null) )
                              c_ex23 = "";
                            else
                              c_ex23 = saleContractdData.getEx23().toString().trim();
                            if ((saleContractdData.getEx26() == null) )
                              c_ex26 = "";
                            else
                              c_ex26 = saleContractdData.getEx26().toString().trim();
                            BigDecimal bdex26 = new BigDecimal(c_ex26.equals("") ? "0" : c_ex26);
                            if ((saleContractdData.getEx27() == null) )
                              c_ex27 = "";
                            else
                              c_ex27 = saleContractdData.getEx27().toString().trim();
                            BigDecimal bdex27 = new BigDecimal(c_ex27.equals("") ? "0" : c_ex27);
                            if ((saleContractdData.getEx29() == null) )
                              c_ex29 = "";
                            else
                              c_ex29 = saleContractdData.getEx29().toString().trim();
                            if ((saleContractdData.getYsqty() == null) )
                                ysqty = "";
                              else
                                ysqty = saleContractdData.getYsqty().toString().trim();
                            if ((saleContractdData.getPackmode() == null) )
                                packmode = "";
                              else
                                packmode = saleContractdData.getPackmode().toString().trim();
                            if ((saleContractdData.getEx6() == null) )
                                c_ex6 = "";
                              else
                                c_ex6 = saleContractdData.getEx6().toString().trim();
                            if ((saleContractdData.getEx24() == null) )
                                c_ex24 = "";
                              else
                                c_ex24 = saleContractdData.getEx24().toString().trim();
                            if ((saleContractdData.getEx25() == null) )
                                c_ex25 = "";
                              else
                                c_ex25 = saleContractdData.getEx25().toString().trim();
                            if ((saleContractdData.getEx31() == null) )
                                c_ex31 = "";
                              else
                                c_ex31 = saleContractdData.getEx31().toString().trim();
                            if ((saleContractdData.getEx32() == null) )
                                c_ex32 = "";
                              else
                                c_ex32 = saleContractdData.getEx32().toString().trim();
                            if ((saleContractdData.getEx33() == null) )
                                c_ex33 = "";
                              else
                                c_ex33 = saleContractdData.getEx33().toString().trim();
                            if ((saleContractdData.getEx34() == null) )
                                c_ex34 = "";
                              else
                                c_ex34 = saleContractdData.getEx34().toString().trim();
                            BigDecimal bdex34 = new BigDecimal(c_ex34.equals("") ? "0" : c_ex34);
                            if ((saleContractdData.getEx35() == null) )
                                c_ex35 = "";
                              else
                                c_ex35 = saleContractdData.getEx35().toString().trim();
                            BigDecimal bdex35 = new BigDecimal(c_ex35.equals("") ? "0" : c_ex35);
                            if ((saleContractdData.getEx36() == null) )
                                c_ex36 = "";
                              else
                                c_ex36 = saleContractdData.getEx36().toString().trim();
                            BigDecimal bdex36 = new BigDecimal(c_ex36.equals("") ? "0" : c_ex36);
                            if ((saleContractdData.getEx37() == null) )
                                c_ex37 = "";
                              else
                                c_ex37 = saleContractdData.getEx37().toString().trim();
                            BigDecimal bdex37 = new BigDecimal(c_ex37.equals("") ? "0" : c_ex37);
                            if ((saleContractdData.getEx38() == null) )
                                c_ex38 = "";
                              else
                                c_ex38 = saleContractdData.getEx38().toString().trim();
                            if ((saleContractdData.getEx39() == null) )
                                c_ex39 = "";
                              else
                                c_ex39 = saleContractdData.getEx39().toString().trim();
                            if ((saleContractdData.getEx40() == null) )
                                c_ex40 = "";
                              else
                                c_ex40 = saleContractdData.getEx40().toString().trim();
                            if ((saleContractdData.getCostprice() == null) )
                                costprice = "";
                              else
                                costprice = saleContractdData.getCostprice().toString().trim();
                            if ((saleContractdData.getCostamt() == null) )
                                costamt = "";
                              else
                                costamt = saleContractdData.getCostamt().toString().trim();
                            if ((saleContractdData.getPic() == null) )
                                pic = "";
                              else
                                pic = saleContractdData.getPic().toString().trim();
                      String c_seqno="";

					strSql = "select max(c_seqno)+1 from tbt_salecontractd";
					al_Tmpm = dbManipulation.execSQL(strSql,1);
					Iterator itm = al_Tmpm.iterator();
					Integer inseqno;
		             if (itm.hasNext()) {
		            	 al_Tmp2 = (ArrayList)itm.next();
		            	 if (al_Tmp2.get(0) == null)
		 		        c_seqno = "1";
		 		      else
		 		        c_seqno = al_Tmp2.get(0).toString().trim();

		            	  		              if ("".equals(c_seqno)) {
		            	  		                  c_seqno = "1";
		            	  		                }
		            	  		               inseqno=Integer.valueOf(c_seqno);

		             }
		             else
		             {
		            	 inseqno=Integer.valueOf("1");
		             }

      strSql = "insert DBA.tbt_salecontractd (c_contractnum,c_goonum,c_gesgoonum,c_ciqgoonum,c_gooname,c_gooengname,c_standard,c_unit,c_price,c_packsize,c_packunit,c_pcs,c_qty,c_sendqty,c_amt,c_packing,c_quality,c_mark,c_remark,c_ex1,c_ex2,c_ex3,c_ex4,c_ex5,c_ex6,c_onqty,c_instockqty,c_otherunit,c_otherqty,c_seqno,c_otherprice,c_ex7,c_ex8,c_ex9,c_ex10,c_ex11,c_ex12,c_ex13,c_ex14,c_ex15,c_ex16,c_ex17,c_ex18,c_ex19,c_sizeunit,c_sizeid,c_color,c_middleprice,c_ex20,c_ex21,c_ex22,c_ex23,c_ex26,c_ex27,c_ex29,c_packmode,c_ex24,c_ex25,c_ex31,c_ex32,c_ex33,c_ex34,c_ex35,c_ex36,c_ex37,c_ex38,c_ex39,c_ex40,c_costprice,c_costamt,c_pic) values(";
      strSql = strSql + "'"+escapeSql(strcontractnum) + "','" + goonum + "','" + gesgoonum + "','" + escapeSql(ciqgoonum) + "','"
                                      + gooname + "','" + gooengname + "','" + standard + "','" + escapeSql(unit) + "','" + escapeSql(price) +
                                      "','" + escapeSql(packsize) + "','" + escapeSql(packunit) + "','" + escapeSql(pcs) + "','" + escapeSql(qty) + "','" + sendqty +
                                      "','" + escapeSql(amt) + "','" + packing + "','" + quality + "','" + mark + "','" + remark + "','" + "" +
                                      "','" + bdex2 + "','" + bdex3 + "','" + bdex4 + "','" + bdex5 + "','" + escapeSql(c_ex6) + "','" + "0.00"
                                      + "','" + "0.00" + "','" + escapeSql(otherunit) + "','" + bdotherqty + "','" + inseqno + "','" + bdotherprice + "','" + c_ex7 + "','" + c_ex8 + "','" + c_ex9 + "','" + bdex10 + "','" + bdex11 + "','" + bdex12 + "','" + c_ex13 + "','" + c_ex14 + "','" + c_ex15 + "','" + intex16 + "','" + intex17 + "','" + bdex18 + "','" + escapeSql(c_ex19) + "','" + escapeSql(sizeunit) + "','" + escapeSql(sizeid) + "','" + escapeSql(color) + "','" + bdmiddleprice + "','" + bdex20 + "','" + bdex21 + "','" + bdex22 + "','" + escapeSql(c_ex23) + "','" + bdex26 + "','" + bdex27 + "','" + escapeSql(c_ex29) + "','" + escapeSql(packmode) + "','" + escapeSql(c_ex24) + "','" + escapeSql(c_ex25) + "','" + escapeSql(c_ex31) + "','" + escapeSql(c_ex32) +
                                      "','" + escapeSql(c_ex33) + "','" + bdex34 + "','" + bdex35 + "','" + bdex36 +
                                      "','" + bdex37 + "','" + escapeSql(c_ex38) + "','" + escapeSql(c_ex39) + "','" + escapeSql(c_ex40) + "','" + escapeSql(costprice) +
                                      "','" + escapeSql(costamt) + "','" + escapeSql(pic) + "');";

      dbManipulation.execUpdate(strSql);

      if (ysqty == null ||ysqty.equals("null") )
    	  ysqty = "";

      // ysqty holds "color,qty" pairs separated by ';'
      if(!"".equals(ysqty))
      {
    	  String[] ysid = ysqty.split(";");
    	  String[] ysqtys = ysqty.split(";");


    	  for(int k=0;k<ysid.length;k++)
    	  {
    		  if (ysid[k].indexOf(",") != -1) {
    	  	       ysid[k] = ysid[k].substring(0, ysid[k].indexOf(","));
    	  	    }

    	  	    if (ysqtys[k].indexOf(",") != -1) {
    	  	        ysqtys[k] = ysqtys[k].substring(ysqtys[k].indexOf(",") + 1, ysqtys[k].length());
    	  	      }

    	  	    if(Float.valueOf(ysqtys[k]) !=  0)
    	  	    {
    	  	    strSql="insert DBA.tbt_salecontractd_qty (c_contractnum,c_seqno,c_goonum,c_color,c_qty) values ('"+escapeSql(strcontractnum)+"','"+inseqno+"','"+goonum+"','"+escapeSql(ysid[k])+"','"+escapeSql(ysqtys[k])+"');";

    	  	    dbManipulation.execUpdate(strSql);
    	  	    }
    	  }
      }

    }


    String c_amt = "";
    strSql = "select sum(c_amt) from DBA.tbt_salecontractd where c_contractnum='" + escapeSql(contractnum) +"'";

    al_Tmp = dbManipulation.execSQL(strSql, 1);
					Iterator it = al_Tmp.iterator();
		             if (it.hasNext()) {
		            	 al_Tmp2 = (ArrayList)it.next();
		            	 if (al_Tmp2.get(0) == null)
		 		        c_amt = "";
		 		      else
		 		        c_amt = al_Tmp2.get(0).toString().trim();
		             }
    BigDecimal bdc_amt = new BigDecimal(c_amt.equals("") ? "0" : c_amt);

    strSql = "update DBA.tbt_salecontracth set c_amt=isnull(c_shipfee,0)+isnull(c_insurefee,0)+isnull(c_otherfee,0)+'"
             + bdc_amt + "' where c_contractnum='"+escapeSql(contractnum)+"'";

    dbManipulation.execUpdate(strSql);
    

    strSql = "update DBA.tbt_salecontracth set c_ex10 =if c_commisionrate=0 then c_ex10 else c_amt*c_commisionrate endif where c_contractnum='"+escapeSql(contractnum)+"'";
    dbManipulation.execUpdate(strSql);

		  } catch (Exception ex) {
		  		System.out.println("syvilio-->addOneSaleContractd-->strSql="+strSql);
					String error = codsetf.ExceptionHandle.exceptionHandle(3,ex.getMessage());
					log.writeLog("ERROR", "", "", "syvilio", "addOneSaleContractd()", ex.getMessage());
					throw new EJBException(error);
			} finally {
				try {
					dbManipulation.disConnect();
				} catch (Exception e) {}
			}
  }
}
