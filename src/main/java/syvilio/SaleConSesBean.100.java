package syvilio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

public class SaleConSesBean {

	static Logger			log = new Logger();
	OptSesEJBBean optSesEJB=null;

	/*
	 * 功能：取得单张合同(用于T0115报表)
	 */
	@SuppressWarnings("unchecked")
 public HashMap getOneContractedForT0115(String dbURL,String contractnum,String[] colnum_sql
		 , String splnum, String seqnos, String songooflgs,String goonums,String DRflag)
	 {
	 // Reads the open lines of one contract for the T0115 report, then its gift goods. It returns
	 // the rows under "vct" and the row count under "allCount". colnum_sql gives the requested
	 // columns in output order and must not be null.
	 HashMap  hm=new HashMap();
	 DBManipulation1 dbManipulation=null;
	 String colnum="sd.c_seqno,",strOpt="",noN=" in ";
	 String strSql="";
	 ArrayList<String> al_Tmp=new ArrayList<String>();
	 ArrayList<String> al_Tmp2=new ArrayList<String>();
	 ArrayList<String> al_Tmp4=new ArrayList<String>();
	 ArrayList<String> al_TmpT=new ArrayList<String>();
	 ArrayList<String> al_TmpB=new ArrayList<String>();
	 int count=0;
	 Vector<ArrayList<String>> vct=new Vector<ArrayList<String>>();
	 
	 
	 try
	 {
		strOpt=optSesEJB.getOptVal(dbURL,"COLORGENUS");
		if(strOpt==null){
			strOpt="T";
		}else{
			strOpt=strOpt.trim();
		}
		dbManipulation=new DBManipulation1("usr", dbURL); 
			if (splnum == null)
			{
				splnum = "";
			}
			splnum = splnum.trim();
			if (contractnum != null)
			{
				contractnum = Utils.pasteStr(contractnum);
			}
			if (DRflag == null)
			{
				DRflag = "";
			}
			else
			{
				DRflag = DRflag.trim();
			}

			if (DRflag.equals("Y"))
			{
				// With DRflag "Y" both the sequence filter and the gift filter become "not in", so
				// the listed lines are excluded instead of selected.
				noN = " not in ";
			}

		Timestamp oprTim = new java.sql.Timestamp(System.currentTimeMillis());
		String precision=optSesEJB.getOptVal(dbURL, "ITEMPRICEDECDIGITS");
		precision=Utils.nullToDefault(precision, "2");
		// Price and quantity decimal places default to 2 when the option is missing. A non-numeric
		// option value fails the whole call.
		int precision1=Integer.parseInt(precision);
		String qtydecd=optSesEJB.getOptVal(dbURL, "ITEMQTYDECDIGITS");
		qtydecd=Utils.nullToDefault(qtydecd, "2");
		int qtydecd1=Integer.parseInt(qtydecd.trim());
		
		String purchasepricesource=optSesEJB.getOptVal(dbURL, "PURCHASEPRICESOURCE");
		purchasepricesource=Utils.nullToDefault(purchasepricesource, "2");

		String flg = "N"; // 供应商货号
		if (colnum_sql != null)
		{
			for (int i = 0; i < colnum_sql.length; i++)
			{
				if (colnum_sql[i].trim().equals("c_splgoonum"))
				{ // 供应商货号
					flg = "Y";
					colnum += "if (isnull(spd." + colnum_sql[i] 
					                + ",'')='') then (select gd1.c_splgoonum from tba_goocod as gd1 where gd1.c_goonum = sd.c_goonum)" +
							" else spd." + colnum_sql[i] + " endif,";
				}
				else if (colnum_sql[i].trim().equals("''"))
				{
					colnum += "'',";
				}
				else if (colnum_sql[i].trim().equals("c_otherqty"))
				{ //订单数
					// The quantity is what is still open: c_otherqty 100 with c_onqty 30 gives 70.
					colnum += "(isnull(sd.c_otherqty,0)-isnull(sd.c_onqty,0)) as otherqty,";
				}
				else if (colnum_sql[i].trim().equals("c_qty"))
				{ //订单数
					colnum += "(isnull(sd.c_qty,0)-isnull(sd.c_onqty,0)) as qty,";
				}
				else if (colnum_sql[i].trim().equals("c_otherprice"))
				{ //出货价格
					if (purchasepricesource.equals("1")){
						colnum += "sd.c_costprice as otherprice,";
					}
					else if (purchasepricesource.equals("3")){
						colnum += "'0' as otherprice,";
					}
					else if (purchasepricesource.indexOf("1;2") != -1){
						colnum += "if isnull(sd.c_costprice,'0.0000')='0.0000' then (select if(isnull(spd1.c_usefullife,'3000-01-01')>='"+ oprTim +"'" +
								" and isnull(spd1.c_splcod,'')!='') then spd1.c_price else gd.c_refpurpri endif " +
								" from tba_goocod as gd,tba_splgoocod as spd1" +
								" where sd.c_goonum = gd.c_goonum and gd.c_goonum *= spd1.c_goonum " +
								" and spd1.c_splcod = '"+ Utils.pasteStr(splnum) +"') else sd.c_costprice endif as otherprice,";
					}
					else if (purchasepricesource.indexOf("2;1") != -1){
						// Under "2;1" the supplier price is used, and the cost price only when the
						// supplier lookup gives null or 0. The subquery appears twice because one
						// copy is the test and the other is the value.
						colnum += "if isnull((select if(isnull(spd1.c_usefullife,'3000-01-01')>='"+ oprTim +"'" +
								" and isnull(spd1.c_splcod,'')!='') then spd1.c_price else gd.c_refpurpri endif " +
								" from tba_goocod as gd,tba_splgoocod as spd1" +
								" where sd.c_goonum = gd.c_goonum and gd.c_goonum *= spd1.c_goonum " +
								" and spd1.c_splcod = '"+ Utils.pasteStr(splnum) +"'),0)= 0 then sd.c_costprice else " +
								"(select if(isnull(spd1.c_usefullife,'3000-01-01')>='"+ oprTim +"'" +
								" and isnull(spd1.c_splcod,'')!='') then spd1.c_price else gd.c_refpurpri endif " +
								" from tba_goocod as gd,tba_splgoocod as spd1" +
								" where sd.c_goonum = gd.c_goonum and gd.c_goonum *= spd1.c_goonum " +
								" and spd1.c_splcod = '"+ Utils.pasteStr(splnum) +"') endif as otherprice,";
					}
					else{
						// The supplier price spd1.c_price applies while its c_usefullife (null
						// counted as 3000-01-01) is not before the current time and a supplier
						// code matched. Otherwise gd.c_refpurpri is used.
						colnum += "(select if(isnull(spd1.c_usefullife,'3000-01-01')>='"+ oprTim +"'" +
								" and isnull(spd1.c_splcod,'')!='') then spd1.c_price else gd.c_refpurpri endif " +
								" from tba_goocod as gd,tba_splgoocod as spd1" +
								" where sd.c_goonum = gd.c_goonum and gd.c_goonum *= spd1.c_goonum " +
								" and spd1.c_splcod = '"+ Utils.pasteStr(splnum) +"') as otherprice,";
					}
				}
				else if (colnum_sql[i].trim().equals("c_amt"))
				{ //订单金额
					// c_amt multiplies the otherqty and otherprice aliases made by the c_otherqty
					// and c_otherprice entries, not table columns, so it relies on those entries
					// being requested as well.
					colnum += "Cast((isnull(otherqty,0))*isnull(otherprice,0) as float) as amt,";
				}
				else if (colnum_sql[i].trim().equals("c_pcs"))
				{ //箱数
					// Box count rounds up. With otherqty 25 and packsize 12, 25/12 = 2.08 rounds
					// to 2, which is below 2.08, so the result is 3. A null or zero pack size
					// gives 0 instead of dividing.
					colnum += "Cast(if(isnull(sd.c_packsize,0))=0 then '0' else " +
							"if round((isnull(otherqty,0)/sd.c_packsize),0) < isnull((isnull(otherqty,0)/sd.c_packsize),0) then " +
							"round((isnull(otherqty,0)/sd.c_packsize),0)+1 else " +
							"round((isnull(otherqty,0)/sd.c_packsize),0) endif endif as int) as pcs,";
				}
				else if (colnum_sql[i].trim().equals("c_percubage"))
				{ //体积
					// Volume multiplies the three dimensions and divides by 1,000,000, so 50 x 40
					// x 30 = 60000 becomes 0.06.
					colnum += "Cast((isnull(sd.c_ex2,0))*isnull(sd.c_ex3,0)*isnull(sd.c_ex4,0) as float)/1000000 as percubage,";
				}
				else if (colnum_sql[i].trim().equals("c_grossweight"))
				{ //毛重
					// The weights multiply the pcs alias, so c_grossweight and c_netweight rely on
					// c_pcs being requested too.
					colnum += "Cast((isnull(pcs,0))*isnull(sd.c_perGW,0) as float) as grossweight,";
				}
				else if (colnum_sql[i].trim().equals("c_netweight"))
				{ //净重
					colnum += "Cast((isnull(pcs,0))*isnull(sd.c_perNW,0) as float) as netweight,";
				}else if (colnum_sql[i].trim().equals("c_personpic1") || colnum_sql[i].trim()
						.equals("c_personpic2"))				{ //图片
					 	colnum += "'',";
				}else if (colnum_sql[i].trim().equals("c_stockqty")) {//库存
					colnum+=" (select sum(isnull(c_qty,0)) from tbs_stock as ts where ts.c_goonum = sd.c_goonum) as c_stockqty,"; 
				}else if (colnum_sql[i].trim().equals("c_ocyqty")) {//占用
					// The occupied quantity adds open contract quantities (ordered minus sent) to
					// shipment quantities in the listed statuses. c_ivtqty below subtracts the
					// same figure from stock.
					colnum+=" ((select sum(isnull(tc.c_otherqty,0)-isnull(tc.c_sendqty,0)) from tbt_salecontracth as ts,tbt_salecontractd as tc where ts.c_contractnum=tc.c_contractnum and tc.c_goonum=sd.c_goonum and ts.c_status in('2','6','8'))+(select isnull(sum(isnull(td.c_otherqty,0)),0) from tbt_shipmentd as td,tbt_shipmenth as th where th.c_shipmentnum=td.c_shipmentnum and td.c_goonum=sd.c_goonum  and th.c_status in('1','3','4','5','6','7','8','9'))) as c_ocyqty,";
				}else if (colnum_sql[i].trim().equals("c_ivtqty")) {//可用
					colnum+=" (select isnull(sum(isnull(c_qty,0)),0)-isnull(((select sum(isnull(tc.c_otherqty,0)-isnull(tc.c_sendqty,0)) from tbt_salecontracth as ts,tbt_salecontractd as tc where ts.c_contractnum=tc.c_contractnum and tc.c_goonum=sd.c_goonum and ts.c_status in('2','6','8'))+(select isnull(sum(isnull(td.c_otherqty,0)),0) from tbt_shipmentd as td,tbt_shipmenth as th where th.c_shipmentnum=td.c_shipmentnum and td.c_goonum=sd.c_goonum  and th.c_status in('1','3','4','5','6','7','8','9'))),0) from tbs_stock as aa where aa.c_goonum=sd.c_goonum) as c_ivtqty,";
				}else if (colnum_sql[i].trim().equals("c_untqty")) {//未入库
					colnum+=" ((select sum((isnull(md.c_otherqty,0)-isnull(md.c_instockqty,0))) from tbt_manufactured as md,tbt_manufactureh as mh where mh.c_manunum = md.c_mununum and mh.c_billtype='S' and mh.c_status in ('2','5','9') and md.c_goonum=sd.c_goonum)+(select isnull(sum(isnull(c_otherqty,0)),0) from tbt_instockd as itd,tbt_instockh as ith where itd.c_instocknum=ith.c_instocknum and ith.c_billtype='S' and ith.c_status in('1','3','4') and c_goonum=sd.c_goonum)) as c_untqty,";
				}
				else{
					colnum += "sd." + columnName(colnum_sql[i]) + ",";
				}
			}
		}

		// colnum always starts with "sd.c_seqno,", so a comma is always present and this removes
		// the trailing one.
		if (colnum.lastIndexOf(",") != -1)
		{
			colnum = colnum.substring(0, colnum.lastIndexOf(","));
		}
		String seqno = "";
		String goonumV = "";
		if (goonums != null && !goonums.equals(""))
		{
			// seqnos, songooflgs and goonums are parallel comma lists, and entry i of the first
			// two is read for each goods entry, so they need at least as many entries as goonums.
			// Flag "Y" sends the goods number to the gift list, and any other flag sends the
			// sequence number to the line list. Repeats are kept once: goonums "A,B,A", songooflgs
			// "Y,N,Y" and seqnos "1,2,3" give goonumV 'A' and seqno '2'.
			String[] seqnoVec = seqnos.split(",");
			String[] songooflgVec = songooflgs.split(",");
			String[] goonumVec = goonums.split(",");
			for (int i = 0; i < goonumVec.length; i++)
			{
				if (songooflgVec[i] == null)
				{
					songooflgVec[i] = "";
				}
				if (songooflgVec[i].equals("Y"))
				{
					String goonumItem = Utils.pasteStr(goonumVec[i]);
					if (goonumV.indexOf("'" + goonumItem + "'") == -1)
					{
						goonumV += "'" + goonumItem + "',";
					}
				}
				else
				{
					String seqnoItem = Utils.pasteStr(seqnoVec[i]);
					if (seqno.indexOf("'" + seqnoItem + "'") == -1)
					{
						seqno += "'" + seqnoItem + "',";
					}
				}
			}
			if (seqno.length() > 0)
			{
				seqno = seqno.substring(0, seqno.length() - 1);
			}
			if (goonumV.length() > 0)
			{
				goonumV = goonumV.substring(0, goonumV.length() - 1);
			}
		}
		// When no sequence number is selected, every open non-gift line of the contract is read.
		// When a selection exists, the c_songooflg test is dropped and the seqno list alone
		// decides. Both forms keep only lines whose ordered quantity exceeds c_onqty.
		if (seqno.equals("")) //还没有一个货物
		{
			if (flg.equals("Y")) //有供应商货号
			{
				strSql = " select " + colnum + " from tbt_salecontractd sd,tba_splgoocod spd" +
						" where sd.c_contractnum = '" + contractnum + "'" +
						" and isnull(sd.c_otherqty,0) > isnull(sd.c_onqty,'0')" +
						" and spd.c_splcod = '" + Utils.pasteStr(splnum) + "'" +
						" and sd.c_goonum *= spd.c_goonum and isnull(sd.c_songooflg,'') <> 'Y' and isnull(sd.c_dcgflag,'')<>'N'" +
						" order by sd.c_orderid";
			}
			else
			{
				strSql = " select " + colnum + 
						" from tbt_salecontractd as sd  where sd.c_contractnum = '" +
						contractnum + "' " +
						"and isnull(sd.c_otherqty,0) > isnull(sd.c_onqty,'0') and isnull(sd.c_songooflg,'') <> 'Y' and isnull(sd.c_dcgflag,'')<>'N'" +
						" order by sd.c_orderid";
			}
		}
		else
		{
			if (flg.equals("Y")) //有供应商货号
			{
				strSql = " select " + colnum + " from tbt_salecontractd sd,tba_splgoocod spd" +
						" where sd.c_contractnum = '" + contractnum + "'" +
						" and isnull(sd.c_otherqty,0) > isnull(sd.c_onqty,'0')" +
						" and spd.c_splcod = '" + Utils.pasteStr(splnum) + "'" +
						" and sd.c_goonum *= spd.c_goonum and sd.c_seqno " +
						noN + " (" + seqno + ") and isnull(sd.c_dcgflag,'')<>'N'" +
						" order by sd.c_orderid";
			}
			else
			{
				strSql =" select " + colnum + " from tbt_salecontractd as sd  where sd.c_contractnum = '" + contractnum + "' " +
				"and isnull(sd.c_otherqty,0) > isnull(sd.c_onqty,'0') and sd.c_seqno " + 
				noN + " (" + seqno + ") and isnull(sd.c_dcgflag,'')<>'N'" +
				" order by sd.c_orderid";
			}
		}
		// The first selected column is always sd.c_seqno, so the query returns colnum_sql.length+1
		// columns and colnum_sql[i] is read at result index i+1. Every branch above must append
		// exactly one select item per entry, or all later values shift.
		al_Tmp = dbManipulation.execSQL(strSql, colnum_sql.length+1);
		//取"颜色与组数"
		Iterator it = al_Tmp.iterator();
		
		ArrayList<String> alys1=new ArrayList<String>();
		String ysxl="";
		String goonum="";
		String ysseqno="";
		String ysqtys="";
		String ys_tmp="";
		String qty_tmp="";
		while (it.hasNext())
		{
			al_Tmp2 = (ArrayList)it.next();
			String strTmp = "";
			ysseqno = al_Tmp2.get(0)==null?"":(String)al_Tmp2.get(0).toString().trim();
			for (int i = 0; i < colnum_sql.length; i++)
			{
				if (colnum_sql[i].trim().equals("c_goonum"))
				{
					goonum = al_Tmp2.get(i + 1)==null?"":(String)al_Tmp2.get(i + 1).toString().trim();
					break;
				}
			}
			// Row layout is the sequence number, then the gift flag ("" here, "Y" for gifts), then
			// one value per colnum_sql entry, then the goods' c_ex22 value. Gift rows use the same
			// layout, so callers read both kinds the same way.
			ArrayList al_Tmp3 = new ArrayList();
			al_Tmp3.add(ysseqno); //序号
			al_Tmp3.add(""); //不是赠品
			for (int i = 0; i < colnum_sql.length; i++)
			{
				strTmp = al_Tmp2.get(i + 1)==null?"":(String)al_Tmp2.get(i + 1).toString().trim();
				if (colnum_sql[i].trim().equals("c_costamt") || colnum_sql[i].trim().equals("c_otherprice"))
				{
					if (strTmp==null || strTmp.equals("") || strTmp.equals("OE-8"))
					{
						strTmp = "0.00";
					}
					strTmp = Utils.specialChar(strTmp);
					BigDecimal bigcost=new BigDecimal(strTmp);
					// Mode 5 is BigDecimal.ROUND_HALF_DOWN, so at precision 2 the value 2.345
					// becomes 2.34 and 2.346 becomes 2.35.
					bigcost=bigcost.setScale(precision1,5); 	
					al_Tmp3.add(bigcost);
				}
				else if(colnum_sql[i].trim().equals("c_otherqty")
						|| colnum_sql[i].trim().equals("c_qty") || colnum_sql[i].trim().equals("c_packsize")
						|| colnum_sql[i].trim().equals("c_stockqty") //库存
						|| colnum_sql[i].trim().equals("c_ivtqty") //可用
						|| colnum_sql[i].trim().equals("c_ocyqty") //占用
						){
					if (strTmp==null || strTmp.equals(""))
					{
						strTmp = "0.00";
					}
					strTmp = Utils.specialChar(strTmp);
					BigDecimal bigqty=new BigDecimal(strTmp);
					bigqty=bigqty.setScale(qtydecd1,5); 	
					al_Tmp3.add(bigqty);
				}else if (colnum_sql[i].trim().equals("c_untqty")) { //未入库
					if (strTmp==null || strTmp.equals(""))
					{
						strTmp = "0.00";
					}
					if(Double.parseDouble(strTmp)<0){
						strTmp = "0.00"; //负数按0处理
					}
					strTmp = Utils.specialChar(strTmp);
					BigDecimal bigqty=new BigDecimal(strTmp);
					bigqty=bigqty.setScale(qtydecd1,5); 	
					al_Tmp3.add(bigqty);
				}
				else if (colnum_sql[i].trim().equals("c_color"))
				{
					
					// The color option defaults to "T". "E" lists every color defined for the
					// goods, "H" only colors with a recorded quantity, and any other value every
					// color in tbs_color. Outer-joined colors without a quantity come back as 0.
					if(strOpt.equals("E")){
						strSql="select clr.c_clrid,isnull(sqty.c_qty,0) from DBA.tbs_goocod_clr as clr,tbt_salecontractd_qty as sqty where (clr.c_goonum='"+Utils.pasteStr(goonum)+"' and "+
							"sqty.c_color=*clr.c_clrid and sqty.c_contractnum='"+contractnum+"' and sqty.c_seqno='"+Utils.pasteStr(ysseqno)+"') order by clr.c_clrid;";
						
					}
					else if (strOpt.equals("H")){
						strSql="select sqty.c_color,isnull(sqty.c_qty,0) from tbt_salecontractd_qty as sqty where (sqty.c_goonum='"+Utils.pasteStr(goonum)+"' and "+
						"sqty.c_contractnum='"+contractnum+"' and sqty.c_seqno='"+Utils.pasteStr(ysseqno)+"') order by sqty.c_color;";
					}
					else{
						strSql="select clr.c_clrid,isnull(sqty.c_qty,0) from DBA.tbs_color as clr,tbt_salecontractd_qty as sqty where (sqty.c_color=*clr.c_clrid and "+
						"sqty.c_contractnum='"+contractnum+"' and sqty.c_seqno='"+Utils.pasteStr(ysseqno)+"') order by clr.c_clrid;";
					}
					al_Tmp4 = dbManipulation.execSQL(strSql, 2);//执行Sql语句
					ysqtys="";
					Iterator itys=al_Tmp4.iterator();
					while(itys.hasNext()){
						ArrayList alys=(ArrayList)itys.next();
						if(alys.get(0)==null){
							ys_tmp="";
						}else{
							ys_tmp=alys.get(0).toString().trim();
						}
						if(alys.get(1)==null){
							qty_tmp="";
						}else{
							qty_tmp=alys.get(1).toString().trim();
						}
						// This builds "color,qty;color,qty". For example, two colors give
						// "R,5;B,0" once the trailing ";" is cut.
						ysqtys=ysqtys+ys_tmp+","+qty_tmp+";";
					}
					if (!ysqtys.equals("")) //去掉最后一个";"号
					{
						ysqtys = ysqtys.substring(0, ysqtys.length() - 1);
					}
					al_Tmp3.add(ysqtys);
				}
				else
				{
					al_Tmp3.add(Utils.specialReal(strTmp));
				}
			}

			strSql=" select c_ex22 from DBA.tba_goocod where c_goonum='"+Utils.pasteStr(goonum)+"'";
			ArrayList alys_Tmp = dbManipulation.execSQL(strSql, 1);//执行Sql语句
			Iterator itys = alys_Tmp.iterator();
			if (itys.hasNext())
			{
				alys1 = (ArrayList)itys.next();
				if (alys1.get(0)==null)
				{
					ysxl = "";
				}
				else
				{
					ysxl = alys1.get(0).toString().trim();
				}
			}	
			al_Tmp3.add(ysxl);

			vct.add(al_Tmp3);
			count++;
		}

//赠品
		String groupStr = "";
		if (colnum_sql!=null) {
		groupStr = " group by ";
		// The '' placeholder takes the place of sd.c_seqno, which keeps the i+1 offset. Every
		// plain column also goes into group by and the quantities are summed, so gift lines with
		// the same goods and attributes come back as one row.
		colnum = "'',"; //序号占位
		for (int i = 0; i < colnum_sql.length; i++)
		{
			if (colnum_sql[i].trim().equals("''"))
			{
				colnum += "'',";
			}
			else if (colnum_sql[i].trim().equals("c_goonum"))
			{
				colnum += "sds.c_songoonum,";
				groupStr += "sds.c_songoonum,";
			}
			else if (colnum_sql[i].trim().equals("c_contractnum"))
			{
				colnum += "sds.c_contractnum,";
				groupStr += "sds.c_contractnum,";
			}
			else if (colnum_sql[i].trim().equals("c_filename"))
			{ 
				colnum += "sds.c_filename,";
				groupStr += "sds.c_filename,";
			}
			else if (colnum_sql[i].trim().equals("c_pic"))
			{ 
				colnum += "sds.c_pic,";
				groupStr += "sds.c_pic,";
			}
			else if (colnum_sql[i].trim().equals("c_gooname"))
			{ 
				colnum += "sds.c_gooname,";
				groupStr += "sds.c_gooname,";
			}
			else if (colnum_sql[i].trim().equals("c_standard"))
			{ 
				colnum += "sds.c_standard,";
				groupStr += "sds.c_standard,";
			}
			else if (colnum_sql[i].trim().equals("c_unit"))
			{
				colnum += "gd.c_basunt,";
				groupStr += "gd.c_basunt,";
			}
			else if (colnum_sql[i].trim().equals("c_otherunit"))
			{ //订单外箱单位
				colnum += "sds.c_otherunit,";
				groupStr += "sds.c_otherunit,";
			}
			else if (colnum_sql[i].trim().equals("c_packunit"))
			{
				colnum += "gd.c_ex4,";
				groupStr += "gd.c_ex4,";
			}
			else if (colnum_sql[i].trim().equals("c_packsize"))
			{ //每箱单位
				colnum += "gd.c_ex5,";
				groupStr += "gd.c_ex5,";
			}
			else if (colnum_sql[i].trim().equals("c_pcs"))
			{ //箱数
				colnum += "Cast(if(isnull(gd.c_ex5,0))=0 then '0' else (if round((isnull(sum(isnull(sds.c_qty,0)-isnull(sds.c_onqty,0)),0)/gd.c_ex5),0) < isnull((isnull(sum(isnull(sds.c_qty,0)-isnull(sds.c_onqty,0)),0)/gd.c_ex5),0) then round((isnull(sum(isnull(sds.c_qty,0)-isnull(sds.c_onqty,0)),0)/gd.c_ex5),0)+1 else round((isnull(sum(isnull(sds.c_qty,0)-isnull(sds.c_onqty,0)),0)/gd.c_ex5),0) endif) endif as int) as pcs,";
				groupStr += "gd.c_ex5,";
			}
			else if (colnum_sql[i].trim().equals("c_otherqty"))
			{
				colnum += "sum(isnull(sds.c_qty,0)-isnull(sds.c_onqty,0)) as otherqty,";
			}
			else if (colnum_sql[i].trim().equals("c_qty"))
			{ 
				colnum += "sum(isnull(sds.c_qty,0)-isnull(sds.c_onqty,0)) as qty,";
			}
			else if (colnum_sql[i].trim().equals("c_otherprice"))
			{
				colnum += " gd.c_refpurpri as otherprice,";
				groupStr += "otherprice,";
			}
			else if (colnum_sql[i].trim().equals("c_amt"))
			{
				colnum += "Cast((isnull(otherqty,0))*isnull(otherprice,0) as float) as amt,";
			}
			else if (colnum_sql[i].trim().equals("c_remark"))
			{
				colnum += "sds.c_remark,";
				groupStr += "sds.c_remark,";
			}
			else if (colnum_sql[i].trim().equals("c_color")) {//颜色
				colnum += "'',";
			}
			else if (colnum_sql[i].trim().equals("c_gesgoonum")) {//GesCode
				colnum += "(select max(gsd.c_gesgoonum) from tba_gesgoocod as gsd where gsd.c_goonum = sds.c_songoonum) as gesgoonum,";
				groupStr += "gesgoonum,";
			}
			else if (colnum_sql[i].trim().equals("c_percubage")) { //体积
				colnum += "gd.c_pervol,";
				groupStr += "gd.c_pervol,";
			}
			else if (colnum_sql[i].trim().equals("c_perGW")) { //毛重
				colnum += "gd.c_ex10,";
				groupStr += "gd.c_ex10,";
			}
			else if (colnum_sql[i].trim().equals("c_perNW")) { //净重
				colnum +="gd.c_perwgh,";
				groupStr += "gd.c_perwgh,";
			}
			else if (colnum_sql[i].trim().equals("c_grossweight")) { //毛重
				colnum+="Cast((isnull(pcs,0))*isnull(gd.c_ex10,0) as float) as grossweight ,";
			}
			else if (colnum_sql[i].trim().equals("c_netweight")) { //净重
				colnum+="Cast((isnull(pcs,0))*isnull(gd.c_perwgh,0) as float) as netweight,";
			}
			else if (colnum_sql[i].trim().equals("c_ex2")) { //长
				colnum+="gd.c_ex7,";
				groupStr += "gd.c_ex7,";
			}
			else if (colnum_sql[i].trim().equals("c_ex3")) { //宽
				colnum+="gd.c_ex8,";
				groupStr += "gd.c_ex8,";
			}
			else if (colnum_sql[i].trim().equals("c_ex4")) { //高
				colnum+="gd.c_ex9,";
				groupStr += "gd.c_ex9,";
			}else if(colnum_sql[i].equals("c_clsnum") || colnum_sql[i].equals("c_clsnam")){
				colnum+="sds."+colnum_sql[i]+",";
				groupStr += "sds."+colnum_sql[i]+",";
			}
			else if (colnum_sql[i].trim().equals("c_gooengname")) { //英文名称
				colnum+="sds.c_ex13,";
				groupStr += "sds.c_ex13,";
			}
			else if (colnum_sql[i].trim().equals("c_weightunit")) { //毛重单位
				colnum+="gd.c_ex11,";
				groupStr += "gd.c_ex11,";
			}
			else if (colnum_sql[i].trim().equals("c_shipdate")) { //出货日期
				colnum+="'',";
			}
			else if (colnum_sql[i].trim().equals("c_picmarkc") || colnum_sql[i].trim().equals("c_mark") 
					|| colnum_sql[i].trim().equals("c_picmark") || colnum_sql[i].trim().equals("c_markc") 
					|| colnum_sql[i].trim().equals("c_personpic1") || colnum_sql[i].trim().equals("c_personpic2")) { 
				colnum+="'',";
			}else if ("c_ex31".equals(colnum_sql[i])
					|| "c_ex32".equals(colnum_sql[i])
					|| "c_ex33".equals(colnum_sql[i])
					|| "c_ex34".equals(colnum_sql[i])
					|| "c_ex35".equals(colnum_sql[i])
					|| "c_ex36".equals(colnum_sql[i])
					|| "c_ex37".equals(colnum_sql[i])
					|| "c_ex38".equals(colnum_sql[i])
					|| "c_ex39".equals(colnum_sql[i])
					|| "c_ex40".equals(colnum_sql[i])
					|| "c_ex41".equals(colnum_sql[i])
					|| "c_ex42".equals(colnum_sql[i])
					|| "c_ex43".equals(colnum_sql[i])
					|| "c_ex44".equals(colnum_sql[i])
					|| "c_ex45".equals(colnum_sql[i])
					|| "c_ex46".equals(colnum_sql[i])
					|| "c_ex47".equals(colnum_sql[i])
					|| "c_ex48".equals(colnum_sql[i])
					|| "c_ex49".equals(colnum_sql[i])
					|| "c_ex50".equals(colnum_sql[i])
					|| "c_ex51".equals(colnum_sql[i])
					|| "c_ex52".equals(colnum_sql[i])
					|| "c_ex53".equals(colnum_sql[i])
					|| "c_ex54".equals(colnum_sql[i])
					|| "c_ex55".equals(colnum_sql[i])
					|| "c_ex56".equals(colnum_sql[i])
					|| "c_ex57".equals(colnum_sql[i])
					|| "c_ex58".equals(colnum_sql[i])
					|| "c_ex59".equals(colnum_sql[i])
					|| "c_ex60".equals(colnum_sql[i])) {
				colnum+="sds."+colnum_sql[i]+",";
				groupStr += "sds."+colnum_sql[i]+",";
			}else if (colnum_sql[i].trim().equals("c_stockqty")) {//库存
				colnum+=" (select sum(isnull(c_qty,0)) from tbs_stock as ts where ts.c_goonum = sds.c_songoonum),"; 
			}else if (colnum_sql[i].trim().equals("c_ocyqty")) {//占用
				colnum+=" (isnull((select sum(isnull(tc.c_otherqty,0)-isnull(tc.c_sendqty,0)) from tbt_salecontracth as ts,tbt_salecontractd as tc where ts.c_contractnum=tc.c_contractnum and tc.c_goonum=sds.c_songoonum and ts.c_status in('2','6','8')),0)+isnull((select isnull(sum(isnull(td.c_otherqty,0)),0) from tbt_shipmentd as td,tbt_shipmenth as th where th.c_shipmentnum=td.c_shipmentnum and td.c_goonum=sds.c_songoonum  and th.c_status in('1','3','4','5','6','7','8','9')),0)) as occqty,";
			}else if (colnum_sql[i].trim().equals("c_ivtqty")) {//可用
				colnum+=" (select isnull(sum(isnull(c_qty,0)),0)-isnull(((select sum(isnull(tc.c_otherqty,0)-isnull(tc.c_sendqty,0)) from tbt_salecontracth as ts,tbt_salecontractd as tc where ts.c_contractnum=tc.c_contractnum and tc.c_goonum=sds.c_songoonum and ts.c_status in('2','6','8'))+(select isnull(sum(isnull(td.c_otherqty,0)),0) from tbt_shipmentd as td,tbt_shipmenth as th where th.c_shipmentnum=td.c_shipmentnum and td.c_goonum=sds.c_songoonum  and th.c_status in('1','3','4','5','6','7','8','9'))),0) from tbs_stock as aa where aa.c_goonum=sds.c_songoonum) as avaqty,";
			}else if (colnum_sql[i].trim().equals("c_untqty")) {//未入库
				colnum+=" ((select sum((isnull(md.c_otherqty,0)-isnull(md.c_instockqty,0))) from tbt_manufactured as md,tbt_manufactureh as mh where mh.c_manunum = md.c_mununum and mh.c_billtype='S' and mh.c_status in ('2','5','9') and md.c_goonum=sds.c_songoonum)+(select isnull(sum(isnull(c_otherqty,0)),0) from tbt_instockd as itd,tbt_instockh as ith where itd.c_instocknum=ith.c_instocknum and ith.c_billtype='S' and ith.c_status in('1','3','4') and c_goonum=sds.c_songoonum)) as c_untqty,";
			}else
			{ 
				colnum += "gd." + columnName(colnum_sql[i]) + ",";
				groupStr += "gd." + columnName(colnum_sql[i]) + ",";
			}
		}
		if (colnum.lastIndexOf(",") != -1)
		{
			colnum = colnum.substring(0, colnum.lastIndexOf(","));
		}
		if (groupStr.lastIndexOf(",") != -1)
		{
			groupStr = groupStr.substring(0, groupStr.lastIndexOf(","));
		}
		}
		
		// An empty songooflgs takes every gift of the contract. Otherwise only the gift goods in
		// goonumV are taken (or all others under DRflag "Y"). If no flag was "Y", no gift rows are
		// read at all.
		if (songooflgs.equals("")) //未指定赠品时取全部赠品
		{
			strSql = 
					"select "+colnum+" from tbt_salecontractd_songoo as sds,tba_goocod as gd,tbt_salecontractd as sd " +
							" where sds.c_contractnum = '" + contractnum + "' and isnull(sds.c_qty,0) > isnull(sds.c_onqty,'0')" +
							" and sds.c_songoonum = gd.c_goonum " +
							" and sds.c_contractnum = sd.c_contractnum and sd.c_seqno=sds.c_oriseqno and isnull(sd.c_songooflg,'') = 'Y' " +
							groupStr+
							" order by sds.c_songoonum";
			al_TmpT=dbManipulation.execSQL(strSql, colnum_sql.length+1);
		}
		else if (!goonumV.equals("")) //赠品
		{
			strSql = 
					"select "+colnum+" from tbt_salecontractd_songoo as sds,tba_goocod as gd,tbt_salecontractd as sd " +
							" where sds.c_contractnum = '" + contractnum + "' and isnull(sds.c_qty,0) > isnull(sds.c_onqty,'0')" +
							" and sds.c_songoonum = gd.c_goonum " +
							" and sds.c_contractnum = sd.c_contractnum and sd.c_seqno=sds.c_oriseqno and isnull(sd.c_songooflg,'') = 'Y' " +
							" and sds.c_songoonum " + noN + " (" + goonumV + ") "+
							groupStr+
							" order by sds.c_songoonum";
			al_TmpT=dbManipulation.execSQL(strSql, colnum_sql.length+1);
		}

		it = al_TmpT.iterator();
		while (it.hasNext())
		{
			al_TmpB = (ArrayList)it.next();
			String strTmp = "";
			ysseqno = "";
			for (int i = 0; i < colnum_sql.length; i++)
			{
				if (colnum_sql[i].trim().equals("c_goonum"))
				{
					goonum = al_TmpB.get(i + 1)==null?"":(String)al_TmpB.get(i + 1).toString().trim();
					break;
				}
			}
			ArrayList al_Tmp5 = new ArrayList();
			// Gift rows carry no sequence number, no color quantities and an empty c_ex22 value.
			al_Tmp5.add(ysseqno); //序号
			al_Tmp5.add("Y"); //是赠品
			for (int i = 0; i < colnum_sql.length; i++)
			{
				strTmp = al_TmpB.get(i + 1)==null?"":(String)al_TmpB.get(i + 1).toString().trim();
				if (colnum_sql[i].trim().equals("c_costamt") || colnum_sql[i].trim().equals("c_otherprice"))
				{
					if (strTmp==null || strTmp.equals("") || strTmp.equals("OE-8"))
					{
						strTmp = "0.00";
					}
					strTmp = Utils.specialChar(strTmp);
					BigDecimal bigcost=new BigDecimal(strTmp);
					bigcost=bigcost.setScale(precision1,5); 	
					al_Tmp5.add(bigcost);
				}
				else if (colnum_sql[i].trim().equals("c_color"))
				{
					ysqtys="";
					al_Tmp5.add(ysqtys);
				}
				else
				{
					al_Tmp5.add(Utils.specialReal(strTmp));
				}
			}
			ysxl="";
			al_Tmp5.add(ysxl);
			vct.add(al_Tmp5);
			count++;
		}

	
	 }
	 catch(Exception ex)
	 {
	   // Failures are logged and rethrown as EJBException, so callers never receive a partial map.
	   System.out.println("ManuSesBean-->getOneContractedForT0115-->strSql="+strSql);
		 log.writeLog("ERROR", "", "", "ManuSesBean", "getOneContractedForT0115", ex.getMessage());
		throw new EJBException(ex.getMessage());

	 }
	 finally
	 {
	   try
	   {
	    // Errors while disconnecting are ignored. This includes a null dbManipulation when the
	    // failure happened before the connection was created.
	    dbManipulation.disConnect();
	   }
	   catch(Exception e)
	    {}
	 }
	 hm.put("vct",vct);
	 // allCount counts contract lines and gift rows together, stored as a string.
	 hm.put("allCount",String.valueOf(count));
	 return hm;
	}

	/**
	 * Accepts only letters, digits and underscores once trimmed. An empty or any other name throws
	 * IllegalArgumentException, which the caller rethrows as EJBException.
	 */
	private static String columnName(String name)
	{
		String n = name.trim();
		if (n.length() == 0)
		{
			throw new IllegalArgumentException("invalid column name: " + name);
		}
		for (int i = 0; i < n.length(); i++)
		{
			char c = n.charAt(i);
			if (!(Character.isLetterOrDigit(c) || c == '_'))
			{
				throw new IllegalArgumentException("invalid column name: " + name);
			}
		}
		return name;
	}
}
