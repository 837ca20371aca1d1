package syvilio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class SaleConSesBean {

	OptSesEJBBean optSesEJB = null;

	static Logger log = new Logger();

	/**
	 * 获取样品单表头信息，出错时返回空列表
	 * @param sampordernum
	 * @return
	 */
	public List getOneSamp(String sampordernum){
		List li = new ArrayList();
		DBManipulation1 dbManipulation = null;  
		String sql = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			 sql = "select top 1 c_quotnum,c_gesnam,c_gesnum,c_conveyance,c_amt,c_cursys,c_exrate,c_rmbamt,c_paymode from tbt_sampleorderh where c_sampleordernum='"+String.valueOf(sampordernum).replace("'", "''")+"'";
			li = dbManipulation.execSQL(sql,9);
		}catch (Exception e){
		} finally {
			try {
				if(dbManipulation != null)
					dbManipulation.disConnect();
			}catch (Exception e){}
		}
		return li;
	}
	
	public HashMap getOneSamplDNew(String dbURL,String sampleordernum,String[] colnum_sql){
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;  
		Vector vct = new Vector();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String colnum = "c_seqno,";
		int count = 0;
		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr",dbURL);
			String precision = optSesEJB.getOptVal(dbURL,"ITEMPRICEDECDIGITS");
			precision=Utils.nullToDefault(precision, "2");
			int precision1 = Integer.parseInt(precision);
			String qtyision = optSesEJB.getOptVal(dbURL,"ITEMQTYDECDIGITS");
			if(qtyision==null){
				qtyision="2";
			}
			int qtyision1 = Integer.parseInt(qtyision);
			if(colnum_sql!=null){
				for(int i=0;i<colnum_sql.length;i++){	
					if(colnum_sql[i].equals("c_originalprice")){
						colnum += "(select (if(tb.c_salpri1cursys=tq.c_cursys) then tb.c_refsalpri else (if (tb.c_salpri2cursys=tq.c_cursys) then tb.c_ex6 else  (if (tb.c_salpri3cursys=tq.c_cursys) then tb.c_refsalpri3 else tb.c_refsalpri endif) endif) endif) as c_originalprice from tba_goocod as tb,tbt_quotationh tq  where  tt.c_goonum=tb.c_goonum and tq.c_quotnum = tt.c_quotnum),";						
					}else{
						colnum += colnum_sql[i] + ",";
					}	
				}
			}
			if(colnum.lastIndexOf(",") != -1){
				colnum = colnum.substring(0,colnum.lastIndexOf(","));
			}
			strSql = "select "+colnum+" from tbt_sampleorderd as tt where c_sampleordernum = '"+String.valueOf(sampleordernum).replace("'", "''")+"' order by c_orderid";
			al_Tmp = dbManipulation.execSQL(strSql,colnum_sql.length+1);
			Iterator it = al_Tmp.iterator();
			while(it.hasNext()){
				al_Tmp2 = (ArrayList)it.next();
				String strTmp = "";
				ArrayList al_Tmp3 = new ArrayList();
				al_Tmp3.add((al_Tmp2.get(0)==null?"":al_Tmp2.get(0).toString().trim()));
				for(int i=0;i<colnum_sql.length;i++){
					strTmp = (al_Tmp2.get(i+1)==null?"":al_Tmp2.get(i+1).toString().trim());
					if(colnum_sql[i].trim().equals("c_saleprice")
							||colnum_sql[i].trim().equals("c_cost")){ 
						if(strTmp==null||strTmp.equals("")){
							strTmp="0.00";
						}
						strTmp = Utils.specialChar(strTmp);
						BigDecimal bigcost = new BigDecimal(strTmp);
						bigcost = bigcost.setScale(precision1, BigDecimal.ROUND_HALF_DOWN);
						al_Tmp3.add(bigcost);	
					}else if(colnum_sql[i].trim().equals("c_qty")||colnum_sql[i].trim().equals("c_packsize")){
						if(strTmp==null||strTmp.equals("")){
							strTmp="0.00";
						}
						strTmp = Utils.specialChar(strTmp);
						BigDecimal bigqty = new BigDecimal(strTmp);
						bigqty = bigqty.setScale(qtyision1, BigDecimal.ROUND_HALF_DOWN);
						al_Tmp3.add(bigqty);	
					}else{
						if(strTmp.equals("null")){
							al_Tmp3.add("");
						}
						else
							al_Tmp3.add(Utils.specialReal(strTmp));
					}
				}			
				vct.add(al_Tmp3);
				count++;
			}
		} catch (Exception ex) {
			System.out.println("strSql="+strSql);
			log.writeLog("ERROR", "", "", "SaleConSesBean", "getOneSamplDNew", ex
					.getMessage());
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				if(dbManipulation != null)
					dbManipulation.disConnect();
			}catch (Exception e){}
		}
		hm.put("vct",vct);
		hm.put("allCount",String.valueOf(count));
		return hm;
	}
	
	/**
	 * 根据样品单号列表获取样品单子件明细
	 * @param quotnum 以逗号结尾的带引号样品单号列表
	 * @param tenantID
	 * @param colnum_sql
	 * @return
	 */
	private HashMap  getBySamplBom(String quotnum ,String tenantID,String[] colnum_sql){
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;  
		String strSql = "";
		ArrayList al_Tmp = null;
		ArrayList al_Tmp2 = null;
		String colnum = "";
		Vector vct = new Vector();
		int count = 0;
		// 去掉末尾的逗号
		if(quotnum.length()>0){
			quotnum = quotnum.substring(0,quotnum.length()-1);
		}
		if(quotnum == null || quotnum.equals("")){
			quotnum = "''";
		}
		try {
			String precision = optSesEJB.getOptVal("","ITEMPRICEDECDIGITS");
			precision=Utils.nullToDefault(precision, "2");
			int precision1 = Integer.parseInt(precision);
			if(colnum_sql!=null){
				for(int i=0;i<colnum_sql.length;i++){ 
					if(colnum_sql[i].equals("c_goonum")){
						colnum +="qd.c_mgoonum,";
					}else if(colnum_sql[i].equals("c_songoonum")){
						colnum +="qd.c_goonum,";
					}else if(colnum_sql[i].equals("c_qty")){
						colnum +="qd.c_qty,";
					}else if(colnum_sql[i].equals("c_unitqty")){
						colnum +="qd.c_unitqty,";
					}else if(colnum_sql[i].equals("c_remark")){
						colnum +="qd.c_remark,";
					}else if(colnum_sql[i].equals("c_splnum")){
						colnum +="qd.c_splnum,";
					}else if(colnum_sql[i].equals("c_splnam")){
						colnum +="qd.c_splnam,";
					}else if(colnum_sql[i].equals("c_gooengname")){
						colnum +="gd.c_ex2,";
					}else if(colnum_sql[i].equals("c_gooname")){
						colnum +="gd.c_goonam,";
					}else if(colnum_sql[i].equals("c_standard")){
						colnum +="gd.c_ex3,";
					}else if(colnum_sql[i].equals("c_otherunit")){
						colnum +="gd.c_basunt,";
					}else if(colnum_sql[i].equals("c_unit")){
						colnum +="gd.c_basunt,";
					}else if(colnum_sql[i].equals("c_otherprice")){
						colnum +="gd.c_refsalpri,";
					}else if(colnum_sql[i].equals("c_packsize")){
						colnum +="gd.c_ex5,";
					}else if(colnum_sql[i].equals("c_packunit")){
						colnum +="gd.c_ex4,";
					}else if(colnum_sql[i].equals("c_long")){
						colnum +="gd.c_ex7,";
					}else if(colnum_sql[i].equals("c_width")){
						colnum +="gd.c_ex8,";
					}else if(colnum_sql[i].equals("c_high")){
						colnum +="gd.c_ex9,";
					}else if(colnum_sql[i].equals("c_costprice")){
						colnum +="gd.c_refpurpri,";
					}else if(colnum_sql[i].equals("c_packmode")){
						colnum +="gd.c_packmode,";
					}else if(colnum_sql[i].equals("c_ciqgoonum")){
						colnum +="gd.c_ex1,";
					}else if(colnum_sql[i].equals("c_pic")){
						colnum +="gd.c_gooimg,";
					}else if(colnum_sql[i].equals("c_perGW")){
						colnum +="gd.c_ex10,";
					}else if(colnum_sql[i].equals("c_perNW")){
						colnum +="gd.c_perwgh,";
					}else if(colnum_sql[i].equals("c_vataxrate")){
	     				colnum +="gd.c_ex12,";
					}else if(colnum_sql[i].equals("c_untreadtaxrate")){
						colnum +="gd.c_ex13,";
					}else if(colnum_sql[i].equals("c_weightunit")){
						colnum +="gd.c_ex11,";	
					}else if(colnum_sql[i].equals("c_clsnam")){
						colnum +="gs.c_clsnam,";
					}else if(colnum_sql[i].equals("c_meaunit")){
						colnum +="gd.c_basunt,";	
					}else if(colnum_sql[i].equals("c_ex13")){
						colnum +="'',";
					}else if(colnum_sql[i].equals("c_pcs")||colnum_sql[i].equals("c_amt")||colnum_sql[i].equals("c_gesgoonum")||
								colnum_sql[i].equals("c_meaqty")||colnum_sql[i].equals("c_untreadtaxamt")||colnum_sql[i].equals("c_cubage")||
								colnum_sql[i].equals("c_grossweight")||colnum_sql[i].equals("c_netweight")||colnum_sql[i].equals("c_songooflg")||
								colnum_sql[i].equals("c_qty")||colnum_sql[i].equals("c_packing")||colnum_sql[i].equals("c_quality")||
								colnum_sql[i].equals("c_mark")||colnum_sql[i].equals("c_costamt")||colnum_sql[i].equals("c_shipdate")||colnum_sql[i].equals("c_markc")||
								colnum_sql[i].equals("c_picmark")||colnum_sql[i].equals("c_picmarkc")||colnum_sql[i].equals("c_costexrate")||colnum_sql[i].equals("c_costcursys")||
								colnum_sql[i].equals("c_costeamt")||colnum_sql[i].equals("c_costeprice")||
								colnum_sql[i].equals("c_filename")||colnum_sql[i].equals("c_otherqty")||colnum_sql[i].equals("c_percubage")||colnum_sql[i].equals("c_jlqty")	
						||colnum_sql[i].equals("c_leavedate")||colnum_sql[i].equals("c_personpic2")||colnum_sql[i].equals("c_contractnum")||
						colnum_sql[i].equals("c_personpic1")||colnum_sql[i].equals("c_jlunit")){
							colnum +="'',";
					}else{
						colnum += "gd." + colnum_sql[i] + ",";
					}
				}
			} 
			if(colnum.lastIndexOf(",") != -1){
				colnum = colnum.substring(0,colnum.lastIndexOf(","));
			}
			dbManipulation = new DBManipulation1("usr",tenantID);
			strSql = "select qd.c_oriseqno,"+colnum+" from tbt_sampleorderd_songoo as qd,tba_goocod as gd,tba_goocls as gs where gs.c_clsnum=gd.c_clsnum and qd.c_goonum = gd.c_goonum and qd.c_sampleordernum in ("+quotnum+")";  
			al_Tmp =  dbManipulation.execSQL(strSql,colnum_sql.length+1);
			Iterator it = al_Tmp.iterator();
			while(it.hasNext()){
				al_Tmp2 = (ArrayList)it.next();
				String strTmp = "";
				ArrayList al_Tmp3 = new ArrayList();
				String oriseqno = al_Tmp2.get(0) == null?"":al_Tmp2.get(0).toString().trim();
				al_Tmp3.add(oriseqno);
				for(int i=1;i<colnum_sql.length+1;i++){
					strTmp = al_Tmp2.get(i)==null?"":al_Tmp2.get(i).toString().trim();
					if(strTmp.equals("0E-8")){
						strTmp = "0.00";
					}
					if(colnum_sql[i-1].trim().equals("c_otherprice")
							||colnum_sql[i-1].trim().equals("c_costprice")){ 
						if(strTmp==null||strTmp.equals("")){
							strTmp="0.00";
						}
						strTmp = Utils.specialChar(strTmp);
						BigDecimal bigcost = new BigDecimal(strTmp);
						bigcost = bigcost.setScale(precision1, BigDecimal.ROUND_HALF_DOWN);
						al_Tmp3.add(bigcost);	
					}else{
						if(colnum_sql[i-1].trim().equals("c_otherqty")
								||colnum_sql[i-1].trim().equals("c_goonum")){
							al_Tmp3.add(Utils.specialReal(strTmp));
						}else{
							al_Tmp3.add(Utils.specialReal(strTmp));
						}
					}
				}		
				vct.add(al_Tmp3);
				count ++;
			}	
		} catch (Exception onfex) {
			System.out.println("Quotation-->getBySamplBom-->strSql="+strSql);
			String error = codsetf.ExceptionHandle.exceptionHandle(3,onfex.getMessage());
			log.writeLog("ERROR", "", "", "Quotation", "getBySamplBom", onfex
					.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				if(dbManipulation != null)
					dbManipulation.disConnect();
			}catch (Exception e){}
		}
		hm.put("vct",vct);
		hm.put("allCount",String.valueOf(count));
		return hm;
	}
	
}
