package syvilio;

import com.gexin.rp.sdk.base.uitls.StringUtils;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class SaleConSesBean {
    static Logger log = new Logger();
    OptSesEJBBean optSesEJB = null;


	/**
	 * 年度销售统计
	 * @param bdate 起始日期
	 * @param edate 截止日期
	 * @param pageCount 每页条数
	 * @param pageIndex 当前页
	 */
	public HashMap getYearSellCollect(String dbURL,String bdate,String edate,int pageCount,int pageIndex,String shipmentnum,String contractnum,String gesnam,String stfnam,String strWhere,String gesnum,String compnum){
        DBManipulation1 dbManipulation = null;
        String strSql = "",strbdate="",stredate="",strcolumns="",strqty="0.00",strqty2="0.00",strprice="0.00",strprice2="0.00",precision="",strOrder = "";
        HashMap hm = new HashMap();
        ArrayList arraylist = new ArrayList();
        ArrayList al_Tmp1 = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();

        try {
			// 初始化JDBC接口
            dbManipulation = new DBManipulation1("usr");
        	//获取系统小数点精度参数
        	precision = optSesEJB.getOptVal("","ITEMPRICEDECDIGITS");
        	precision = Utils.nullToDefault(precision,"2");
        	int precision1 = Integer.parseInt(precision);
			
			if (bdate == null) bdate = "";
			else strbdate = bdate.trim();
			if (edate == null) edate = "";
			else stredate = edate.trim();
			if ("".equals(strbdate)) strbdate = "2007-01-01";
			if ("".equals(stredate)) stredate = "2008-01-01";
			
			strOrder = " order by shh.c_exportdate,shh.c_shipmentnum";//按出货日期排序
			
			//添加查询条件
			if(!shipmentnum.equals("")){
				strWhere += " and shh.c_shipmentnum = '" + Utils.pasteStr(shipmentnum) + "'";
			}
			if(!contractnum.equals("")){
				strWhere += " and shh.c_contractnum = '" + Utils.pasteStr(contractnum) + "'";
			}
			if(!gesnum.equals("")){
				strWhere += " and sah.c_gesnum ='" + Utils.pasteStr(gesnum) + "'";
			}else if(!gesnam.equals("")){
				strWhere += " and sah.c_gesnam like '%" + Utils.pasteStr(gesnam) + "%'";
			}
			if(!stfnam.equals("")){
				strWhere += " and shh.c_stfnam ='" + Utils.pasteStr(stfnam) + "'";
			}
			if(!compnum.equals("")){//集团公司版添加公司查询
				strWhere += " and shh.c_compnum ='" + Utils.pasteStr(compnum) + "'";
			}
			
			/**
			 * 分页
			 */
			//总条数
			int allcount = 0;
			String strSql2 = "select count(1) " +
				" from tbt_shipmenth as shh,tbt_salecontracth as sah,tbt_shipmentd as shd" +
				" where sah.c_contractnum=shh.c_contractnum " +
				" and shd.c_shipmentnum=shh.c_shipmentnum " +
				" and shh.c_exportdate between '" + Utils.pasteStr(strbdate) + "' and '" + Utils.pasteStr(stredate) + "'" + strWhere;
			ArrayList al_Temp2 = dbManipulation.execSQL(strSql2, 1);
			Iterator it2 = al_Temp2.iterator();
			if (it2.hasNext()) {
				ArrayList list = (ArrayList) it2.next();
				String allc = (String) list.get(0);
				allcount = Integer.parseInt(allc);//总条件条数			
			}
			
			//获取当前页
			int pageTotal = 0;
			int startCount = 1;
			if (allcount != 0) {
				//计算总页数
				pageTotal = allcount / pageCount + 1;
				if(allcount % pageCount == 0){
					pageTotal--;
				}
				if (pageIndex > pageTotal) {
					pageIndex = pageTotal;
				}
				startCount = pageCount * (pageIndex - 1) + 1;
			}
			
			strSql ="select top " +pageCount + " start at " + startCount +
					" shh.c_shipmentnum,substring(shh.c_shipmentdate,1,10),substring(shh.c_exportdate,1,10)," +
					"sah.c_gesnam,sah.c_contractnum,sah.c_ordernum,substring(sah.c_subdate,1,10)," +
					"shd.c_gesgoonum,shd.c_goonum,shd.c_gooname," +
					"convert(varchar,shd.c_ex2)+'*'+convert(varchar,shd.c_ex3)+'*'+convert(varchar,shd.c_ex4) as size1," +
					"shd.c_otherqty," +
					"shd.c_pcs,shd.c_grossweight,shd.c_netweight,convert(varchar,shd.c_ex21)+'*'+convert(varchar,shd.c_ex22)+'*'+convert(varchar,shd.c_ex23) as size2," +
					"shh.c_priceterms,shd.c_otherprice,shd.c_amt," +
					"shh.c_payterms,shh.c_stfnam,(select export.c_compnam from tbt_exportincinfo export where export.c_compnum = shh.c_compnum),shd.c_contractnum" +
					" from tbt_shipmenth as shh,tbt_salecontracth as sah,tbt_shipmentd as shd" +
					" where sah.c_contractnum=shh.c_contractnum " +
					" and shd.c_shipmentnum=shh.c_shipmentnum " +
					"  and shh.c_exportdate between '" + Utils.pasteStr(strbdate) + "' and '" + Utils.pasteStr(stredate) + "'" +
					strWhere + strOrder;
			
			al_Tmp1 = dbManipulation.execSQL(strSql, 23);
			
			Iterator it = al_Tmp1.iterator();
			ArrayList list = new ArrayList();
			while (it.hasNext()) {
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList) it.next();
				String hth = al_Tmp2.get(22)==null ? "" : al_Tmp2.get(22).toString().trim();
				String goonum = al_Tmp2.get(8)==null ? "" : al_Tmp2.get(8).toString().trim();
				
				if(!StringUtils.isNotBlank(hth) || !StringUtils.isNotBlank(goonum)){//合同号或物料编号为空，继续下一次循环
					al = new ArrayList();
					for(int j=0;j<22;j++){
						if(j==11){//数量
							al.add(al_Tmp2.get(j)==null ? "0.00" : al_Tmp2.get(j).toString().trim());
						}else if(j==17||j==18){//出货单价						
							//出货单价
							if(al_Tmp2.get(j)==null||al_Tmp2.get(j).equals("")){
								strprice = "0.00";
							}else{
								strprice = al_Tmp2.get(j).toString().trim();
							}
							BigDecimal bd1 = new BigDecimal(strprice);
							bd1 = bd1.setScale(precision1,BigDecimal.ROUND_HALF_DOWN);
							al.add(bd1.toString());
						}else{
							al.add(al_Tmp2.get(j)==null ? "" : al_Tmp2.get(j).toString().trim());
						}
					}
					for(int k=0;k<5;k++){//生产信息为空补空
						al.add("");
					}
					list.add(1);//每个条目长度存入list中，合并单元格用
					arraylist.add(al);
					continue;
				}
				
				//生产信息
				String sql = "select " +
						" mad.c_mununum,mad.c_otherqty,mad.c_otherprice,mad.c_amt," +
						"(select sp.c_splnam from tba_splcod sp where sp.c_splnum=mah.c_splnum) " +
						" from " +
						" tbt_manufactureh as mah,tbt_manufactured as mad" +
						" where " +
						" mad.c_mununum=mah.c_manunum " +
						" and mah.c_contractnum='" + Utils.pasteStr(hth) + "' and mad.c_goonum='" + Utils.pasteStr(goonum) + "'";
				ArrayList alist = dbManipulation.execSQL(sql, 5);
				if(alist!=null&&alist.size()>0){//如果生产信息不为空
					//合并合同相同的单元格
					for(int k=0;k<alist.size();k++){//设置加工厂信息
						ArrayList al_Tmp3 = (ArrayList) alist.get(k);
						if(k==0){//第一个物料信息
							al = new ArrayList();
							list.add(alist.size());//每个条目长度存入list中，合并单元格用
							for(int j=0;j<22;j++){//给销售出货存入数据							
								if(j==11){//数量
									al.add(al_Tmp2.get(j)==null ? "0.00" : al_Tmp2.get(j).toString().trim());
								}else if(j==17||j==18){//出货单价						
									//出货单价
									if(al_Tmp2.get(j)==null||al_Tmp2.get(j).equals("")){
										strprice = "0.00";
									}else{
										strprice = al_Tmp2.get(j).toString().trim();
									}
									BigDecimal bd1 = new BigDecimal(strprice);
									bd1 = bd1.setScale(precision1,BigDecimal.ROUND_HALF_DOWN);
									al.add(bd1.toString());
								}else{
									al.add(al_Tmp2.get(j)==null ? "" : al_Tmp2.get(j).toString().trim());
								}
							}
							for(int j=0;j<5;j++){//存入生产信息
								if(j==1){
									al.add(al_Tmp3.get(j)==null ? "0.00" : al_Tmp3.get(j).toString().trim());
								}else if(j==2||j==3){//生产单价及金额
									if(al_Tmp3.get(j)==null||al_Tmp3.get(j).equals("")){
										strprice2 = "0.00";
									}else{
										strprice2 = al_Tmp3.get(j).toString().trim();
									}
									BigDecimal bd3 = new BigDecimal(strprice2);
									bd3 = bd3.setScale(precision1,BigDecimal.ROUND_HALF_DOWN);
									al.add(bd3.toString());
								}else{
									al.add(al_Tmp3.get(j)==null ? "" : al_Tmp3.get(j).toString().trim());
								}
								
							}
							arraylist.add(al);
						}else{//不是第一个物料信息
							al = new ArrayList();
							list.add(-1);//每个条目长度存入list中，合并单元格用
							for(int j=0;j<22;j++){//给销售出货补空
								al.add("");
							}
							for(int j=0;j<5;j++){//存入生产信息
								if(j==1){
									al.add(al_Tmp3.get(j)==null ? "0.00" : al_Tmp3.get(j).toString().trim());
								}else if(j==2||j==3){//生产单价及金额
									if(al_Tmp3.get(j)==null||al_Tmp3.get(j).equals("")){
										strprice2 = "0.00";
									}else{
										strprice2 = al_Tmp3.get(j).toString().trim();
									}
									BigDecimal bd3 = new BigDecimal(strprice2);
									bd3 = bd3.setScale(precision1,BigDecimal.ROUND_HALF_DOWN);
									al.add(bd3.toString());
								}else{
									al.add(al_Tmp3.get(j)==null ? "" : al_Tmp3.get(j).toString().trim());
								}
								
							}
							arraylist.add(al);
						}						
					}
				}else{//没有生产信息
					al = new ArrayList();
					for(int j=0;j<22;j++){
						if(j==11){//数量
							al.add(al_Tmp2.get(j)==null ? "0.00" : al_Tmp2.get(j).toString().trim());
						}else if(j==17||j==18){//出货单价						
							//出货单价
							if(al_Tmp2.get(j)==null||al_Tmp2.get(j).equals("")){
								strprice = "0.00";
							}else{
								strprice = al_Tmp2.get(j).toString().trim();
							}
							BigDecimal bd1 = new BigDecimal(strprice);
							bd1 = bd1.setScale(precision1,BigDecimal.ROUND_HALF_DOWN);
							al.add(bd1.toString());
						}else{
							al.add(al_Tmp2.get(j)==null ? "" : al_Tmp2.get(j).toString().trim());
						}
					}
					for(int k=0;k<5;k++){//生产信息为空补空
						al.add("");
					}
					list.add(1);//每个条目长度存入list中，合并单元格用
					arraylist.add(al);
				}
			}
			
			strcolumns="shipmentnum,shipmentdate,exportdate,gesnam,contractnum,ordernum,subdate,gesgoonum,goonum,gooname,size1,qty,pcs,grossweight,netweight,size2,priceterms,price1,price11,payterms,stfnam,compnam,mununum,qty1,price2,price22,splnam";
			hm.put("Record", arraylist);
			hm.put("columns", strcolumns);
			hm.put("allcount", String.valueOf(allcount));
			hm.put("list", list);
		} catch (Exception ex) {
			System.out.println("Exception--strSql:" + strSql);
			log.writeLog("ERROR", "", "", "SaleConSesBean",
					"getYearSellCollect()", ex.getMessage());

			String error = ExceptionHandle.exceptionHandle(
					3, ex.getMessage());
			throw new EJBException(error);
		}finally{
		  	try{
		        dbManipulation.disConnect();
		    }catch(Exception e){}
		}
		return hm;
	}
   


	/**
     * 根据指定的quotnum获取报价单信息
     * @param quotnum  报价单号
     */
    public HashMap getOneQuoteDNew(String dbURL,String quotnum,String[] colnum_sql) {
        HashMap hm = new HashMap();
        DBManipulation1 dbManipulation = null;
        Vector vct = new Vector();
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        String colnum = "c_seqno,";
        int count = 0;
		String strSql = "";
        try {
			// 初始化JDBC接口
			dbManipulation = new DBManipulation1("usr",dbURL);
			/*返回该报价单明细的信息*/
			//获取系统小数点精度参数
        	String precision = optSesEJB.getOptVal(dbURL,"ITEMPRICEDECDIGITS");
        	precision = Utils.nullToDefault(precision,"2");
        	int precision1 = Integer.parseInt(precision);
			//获取系统数量精度
			String qtyision = optSesEJB.getOptVal(dbURL,"ITEMQTYDECDIGITS");
			if(qtyision == null){
				qtyision = "2";
			}
			int qtyision1 = Integer.parseInt(qtyision);
			
			if(colnum_sql!=null){
				for(int i = 0;i<colnum_sql.length;i++){
					if(colnum_sql[i].equals("c_originalprice")){
						//如果是原厂价，需要联合tba_goocod表取回相应字段值
						colnum = colnum + "(select (if(tb.c_salpri1cursys=tq.c_cursys) then tb.c_refsalpri else (if (tb.c_salpri2cursys=tq.c_cursys) then tb.c_ex6 else  (if (tb.c_salpri3cursys=tq.c_cursys) then tb.c_refsalpri3 else tb.c_refsalpri endif) endif) endif) as c_originalprice " +
								"from tba_goocod as tb,tbt_quotationh tq  where  tt.c_goonum=tb.c_goonum and tq.c_quotnum = tt.c_quotnum),";
					}else{
						colnum = colnum + colnum_sql[i]+",";
					}
				}
			}
			if(colnum.lastIndexOf(",") != -1){
				colnum = colnum.substring(0,colnum.lastIndexOf(","));
			}
			strSql = "select " + colnum + " from tbt_quotationd as tt where c_quotnum = '" + Utils.pasteStr(String.valueOf(quotnum)) +"' order by c_orderid";
			al_Tmp = dbManipulation.execSQL(strSql,(colnum_sql.length+1));	
			for(Iterator it = al_Tmp.iterator();it.hasNext();){
				al_Tmp2 = (ArrayList)it.next();
				String strTmp = "";
				ArrayList al_Tmp3 = new ArrayList();
				al_Tmp3.add(al_Tmp2.get(0)==null ? "" : al_Tmp2.get(0).toString().trim());
				for(int i=0;i<colnum_sql.length;i++){
					strTmp = al_Tmp2.get(i+1)==null ? "" : al_Tmp2.get(i+1).toString().trim();	
					if(colnum_sql[i].trim().equals("c_saleprice") || colnum_sql[i].trim().equals("c_cost")){//销售价
						if(strTmp==null||strTmp.equals("")){
							strTmp = "0.00";
						}
						strTmp = Utils.specialChar(strTmp);
						BigDecimal bigcost = new BigDecimal(strTmp);
						//设置销售价精度
						bigcost = bigcost.setScale(precision1, BigDecimal.ROUND_HALF_DOWN);
						al_Tmp3.add(bigcost);
					}else if(colnum_sql[i].trim().equals("c_qty") || colnum_sql[i].trim().equals("c_packsize")){//数量
						//判断是否为空
						if(strTmp==null||strTmp.equals("")){
							strTmp = "0.00";
						}
						strTmp = Utils.specialChar(strTmp);
						BigDecimal bigqty = new BigDecimal(strTmp);
						//设置数量精度
						bigqty = bigqty.setScale(qtyision1, BigDecimal.ROUND_HALF_DOWN);
						al_Tmp3.add(bigqty);
					}else{
						if(strTmp.equals("null")){
							strTmp = "";
							al_Tmp3.add(strTmp);
						}else{
							al_Tmp3.add(Utils.specialReal(strTmp));
						}
						
					}
				}
				vct.add(al_Tmp3);
				count ++;
			 }
		} catch (Exception ex) {
			System.out.println("strSql="+strSql);
			log.writeLog("ERROR", "", "", "SaleConSesBean", "getOneQuoteDNew",
					ex.getMessage());
			throw new EJBException(ex.getMessage());
		}finally{
		  	try{
		        dbManipulation.disConnect();
		    }catch(Exception e){}
		}
		hm.put("vct", vct);
		hm.put("allCount",String.valueOf(count));
		return hm;
	}
}
