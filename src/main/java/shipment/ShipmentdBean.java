/*
 * Links shipment-plan detail lines to stocked-in inventory lines, builds a salesperson accounting
 * report (as XML and as printable rows), and counts shipment plans per document clerk. The linking
 * path starts in automaticGetStockForXMLBook, which computes an allocation per candidate row and
 * checks it with relcheck; only then does automaticDoAddStockForBook rewrite the
 * tbt_shipmentd_portion rows and the shipped and on-hand quantities. The two report builders store
 * the tenant in the tenantID field and then call getdateByShipmentnum once per plan, which reads
 * that field, so the field must be set first. The statistics methods return rows whose cells line
 * up, position by position, with a parallel list of column titles. Each method that queries
 * through DBManipulation1 opens its own connection and disconnects it in a finally block.
 */
package shipment;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import enterepknl.CdsSesEJBBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import enterepusr.EntUsrSesBean;

import factoryquoteprice.FactoryaskpricehBean;

import gesman.GesManSesBean;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Vector;

import javax.ejb.EJBException;

import org.apache.commons.lang.StringUtils;

import salmng.ExceptionHandle;

import trade.baseinfo.CompInfoBean;

/**
 * 出货计划单明细
 * 
 */
public class ShipmentdBean implements Serializable{
	/**
	 * In-memory ShipmentdData rows, edited only by position through addRow, delRow and updRow;
	 * getVector hands out this same Vector, so callers and this bean share one list.
	 */
	Vector vctSCDData = new Vector();
	/**
	 * Static, so all instances share it; every catch block in this class reports through it.
	 */
	static Logger log = new Logger();
	/**
	 * Created in the constructor and used for option lookups in automaticDoAddStockForBook,
	 * initBusinessaccountQry and getdateByShipmentnum; if construction throws, the failure is only
	 * logged and this stays null.
	 */
	OptSesEJBBean optSesEJB = null;
	
	/**
	 * Tenant for getdateByShipmentnum, which has no tenant parameter; doBusinessaccountQryForXML
	 * and doBusinessaccountPrint assign it before they loop over plans, and it is passed through
	 * Utils.getTenantID when read.
	 */
	private String tenantID = "";
	
	public ShipmentdBean() {
		try {
			this.optSesEJB = new OptSesEJBBean();
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "ShipSesBean", "ejbCreate", ex.getMessage());
		}
	}
	
	public void addRow(ShipmentdData scdData) {
		vctSCDData.add(scdData);
	}

	/**
	 * Vector.remove(int) removes by position, so every later row moves down one index; callers
	 * holding later indexes must shift them by one.
	 */
	public void delRow(int id) {
		vctSCDData.remove(id);
		return ;
	}

	/**
	 * Replaces the row at an existing position; Vector.set does not append, so id must already be
	 * within the list.
	 */
	public void updRow(int id, ShipmentdData scdData) {
		vctSCDData.set(id, scdData);
		return ;
	}

	/**
	 * Returns the field itself, so changes made through the returned Vector show up in this bean.
	 */
	public Vector getVector(){
		return vctSCDData;
	}
	
	/** 库存与出货计划已挂接上的合同在入库后自动更新关联信息
	 * @param shipmentnum
	 * @return
	 */
	public Boolean automaticGetStockForXMLBook(String tenantID,String shipmentnum){
		StringBuffer strXML = new StringBuffer("");
		DBManipulation1 dbManipulation = null;
		try{			
			// A null or blank tenant falls back to DBA; otherwise surrounding blanks are trimmed
			// before the connection is opened for that tenant.
			if (tenantID == null || tenantID.trim().equals("")) {
				tenantID = "DBA";
			} else {
				tenantID = tenantID.trim();
			}
			dbManipulation = new DBManipulation1("usr", tenantID);
			shipmentnum = Utils.nullToSpace(shipmentnum);
			//出货数量小数点保留位数控制
			OptSesEJBBean optSesEJB = new OptSesEJBBean();
	        // Reads the ITEMQTYDECDIGITS option, using 2 when it is blank; a non-numeric value
	        // makes parseInt throw, which ends the method with false through the catch.
	        String qtydecd = optSesEJB.getOptVal(tenantID,"ITEMQTYDECDIGITS");
	        if (qtydecd==null || qtydecd.trim().equals("")) {
	        		//出货数量小数点保留位数默认两位
	        		qtydecd = "2";
	        }
	        int iqty = Integer.parseInt(qtydecd.trim());
	        ArrayList al_Tmp = new ArrayList();
	        //如果出货计划单明细里边存在了分配明细数据，则不再进行重新整理
	        String strSql = new StringBuilder(" select 1 from tbt_shipmentd_portion ")
			.append(" where c_shipmentnum ='").append(shipmentnum).append("' ").toString();
	        // Any existing allocation row for this plan returns true at once with nothing written,
	        // so a plan that is already linked is not rebuilt on this path.
	        al_Tmp = dbManipulation.execSQL(strSql,1);
	        if(al_Tmp.size()>0){
	        		return true;
	        }
	        // 如果上面没有分配明细数据，则进行
			String sql = new StringBuilder("select distinct * from (")
			.append("(select  isnull(sd.c_otherqty,0) as c_otherqty1, ")
			.append(" sd.c_goonum as sc_goonum1, ")
			.append(" mh.c_contractnum,ind.c_manunum, ")
			.append(" ind.c_instocknum as c_instocknum , ")
			.append(" isnull(sd.c_otherqty,0) as c_otherqty, ")
			 //已出货数量    待出货数量    
			.append("(select isnull(sdp.c_qty,0)  ")
			.append("from tbt_shipmentd_portion as sdp  ")
			.append("where sdp.c_shipmentnum=sd.c_shipmentnum and sdp.c_shipseqno = sd.c_seqno ")
			.append("and sdp.c_instocknum =ind.c_instocknum  ")
			.append("and sdp.c_instoseqno = ind.c_seqno) as c_outstockqty, ")
			 //if(已入数量-已出数量<0) 
			 //then 0 
			 //else 已入数量-已出数量
			 //endif as c_wahqty
			.append("if (isnull(ind.c_otherqty,0)-isnull(ind.c_onqty,0)) < 0 then 0  ")
			.append("else isnull(ind.c_otherqty,0)-isnull(ind.c_onqty,0)  ")
			.append("endif as c_wahqty, ")
			.append("sd.c_goonum as sc_goonum, ")
			.append("sd.c_seqno as c_sseqno, ")
			.append("ind.c_seqno as c_iseqno ")
			.append("from tbt_shipmentd as sd , tbt_manufactureh  as mh ")
			.append(", tbt_manufactured  as md ")
			.append(", tbt_instockh as ih ")
			.append(", tbt_instockd as ind ")
			.append(" where sd.c_contractnum = mh.c_contractnum ")
			.append(" and mh.c_manunum = md.c_mununum ")
			.append("and md.c_orseqno=sd.c_oriseqno ")
			.append("and ( ih.c_manunum like '%,'+mh.c_manunum+'' ")
			.append("or ih.c_manunum like '%,'+mh.c_manunum+',%' ")
			.append("or ih.c_manunum like ''+mh.c_manunum+',%' ")
			.append("or ih.c_manunum = +mh.c_manunum) ")
			.append("and ih.c_instocknum =ind.c_instocknum ")
			.append("and ind.c_orseqno = md.c_seqno ")
			.append("and ih.c_status in ('2','5') ")
			.append("and sd.c_goonum=ind.c_goonum ")
			.append("and sd.c_shipmentnum ='").append(shipmentnum).append("' )")
			//如上，按合同挂接的工单去关联已入库的入库单
			
			//再合并未挂接合同的工单所关联的入库单
			.append(" union all ")			
			.append(" (select  isnull(sd.c_otherqty,0) as c_otherqty1, ")
			.append("sd.c_goonum as sc_goonum1, ")
			.append("sd.c_contractnum,")
			.append("ind.c_manunum, ")
			.append("ind.c_instocknum as c_instocknum , ")
			.append("isnull(sd.c_otherqty,0) as c_otherqty, ")
			//已出货数量    待出货数量
			.append("(select isnull(sdp.c_qty,0)  ")
			.append("from tbt_shipmentd_portion as sdp ")
			.append("where sdp.c_shipmentnum=sd.c_shipmentnum and sdp.c_shipseqno = sd.c_seqno ")
			.append("and sdp.c_instocknum =ind.c_instocknum  ")
			.append("and sdp.c_instoseqno = ind.c_seqno) as c_outstockqty, ")
			.append(" if (isnull(ind.c_otherqty,0)-isnull(ind.c_onqty,0)) < 0 then 0  ")
			.append("else isnull(ind.c_otherqty,0)-isnull(ind.c_onqty,0)  ")
			.append("endif as c_wahqty, ")
			.append("sd.c_goonum as sc_goonum, ")
			.append("sd.c_seqno as c_sseqno, ")
			.append("ind.c_seqno as c_iseqno ")
			.append("FROM tbt_shipmentd sd, tbt_instockd as ind, tbt_instockh insh, ")
			.append("tbt_manufactureh mah, tbt_manufactured mad ")
			.append("WHERE sd.c_goonum = ind.c_goonum ")
			.append("AND insh.c_status IN ('2', '5') ")
			.append("AND insh.c_instocknum = ind.c_instocknum ")
			.append("and  ( insh.c_manunum like '%,'+mah.c_manunum+'' ")
			.append("or insh.c_manunum like '%,'+mah.c_manunum+',%' ")
			.append("or insh.c_manunum like ''+mah.c_manunum+',%' ")
			.append("or insh.c_manunum = +mah.c_manunum) ")			
			.append("AND isnull(mah.c_contractnum, '') = '' ")
			.append("AND mah.c_manunum = mad.c_mununum ")
			.append("AND mad.c_seqno = ind.c_orseqno ")
			.append("AND sd.c_goonum = ind.c_goonum ")
			.append("AND sd.c_shipmentnum ='").append(shipmentnum).append("' )) as t ")
			.append("order by c_sseqno asc,c_contractnum desc").toString();		
			
			// Eleven columns per row: 0 and 5 the plan detail quantity, 1 and 8 the goods number,
			// 2 the contract, 3 the stock-in line's work order, 4 the stock-in number, 6 the
			// quantity already allocated from that line, 7 its free quantity (c_otherqty minus
			// c_onqty, floored at 0), 9 the plan detail seqno, 10 the stock-in line seqno. The
			// first half reaches stock-in lines through work orders of the detail's contract, the
			// second through work orders without a contract; the header's c_manunum is matched as
			// one element of a comma list.
			al_Tmp = dbManipulation.execSQL(sql,11);
			
			//合同号
			String contractnum = "";
			//商品编号
			String goonum = "";
			//商品编号
			String goonum1 = "";
			// chxh is the current row's plan detail seqno and chxh1 the previous row's; with
			// goonum and contractnum they tell whether the current row continues the previous
			// group.
			String chxh = "";
			String chxh1 = "";
			//待出货数量
			String wahqty1 = "0.00";
			//已出货数量
			String outstockqty = "0.00";
			//合同号
			String contractnumold = "";
			// oseqty is the running amount already allocated within the current group; seqty is
			// the amount given to the current row.
			Double oseqty  = 0.00;
			Double seqty  = 0.00;
			//出货数量
			Double otherqty  = 0.00;
			//入库单可出货数量
			Double wahqty  = 0.00;
			// Rows arrive sorted by plan detail seqno; a group is a run of consecutive rows
			// sharing contract, goods number and seqno, and each row gets the smaller of what the
			// group still needs and its own free quantity. The result overwrites column 6 of the
			// row object itself, which is what relcheck and automaticDoAddStockForBook read.
			for(int i = 0;i<al_Tmp.size();i++){
				ArrayList al_Tmp2 = (ArrayList)al_Tmp.get(i);
				// The previous row's keys are saved before the current row's values replace them,
				// so the comparison below sees both.
				goonum1 = goonum;
				chxh1 = chxh;
				contractnumold = contractnum;
				contractnum = (String)al_Tmp2.get(2);
				// Column 0 is the plan detail quantity the group must reach; a null counts as 0.
				otherqty = al_Tmp2.get(0) == null ? 0.00 : Double.parseDouble(al_Tmp2.get(0).toString().trim());
				goonum = al_Tmp2.get(1) == null ? "" : al_Tmp2.get(1).toString().trim();
					chxh = al_Tmp2.get(9) == null ? "" : al_Tmp2.get(9).toString().trim();
					// Column 7, the line's free quantity, caps what this row can take.
					wahqty = al_Tmp2.get(7) == null ? 0.00 : Double.parseDouble(al_Tmp2.get(7).toString().trim());
					if(contractnum!=""){
						//同一合同、商品、出货计划单明细序号内累计分配数量，每条分配不超过入库单可出货数量
						if(contractnumold.equals(contractnum) && goonum1.equals(goonum)  && chxh1.equals(chxh)){
							// Example: plan quantity 100 and three rows with free 60, 50 and 30:
							// the first gets 60 (100−0 > 60), the second 40 (100−60 = 40 is not >
							// 50), the third 0, and the running total ends at 100.
							if((otherqty-oseqty)>wahqty){
								((ArrayList)al_Tmp.get(i)).set(6,wahqty);
								seqty  = wahqty;								
							}else{
								// BigDecimal.valueOf on the doubles keeps the subtraction decimal,
								// so 0.3 minus 0.1 yields 0.2 instead of 0.19999999999999998,
								// which matters for the exact comparison in relcheck.
								seqty  = BigDecimal.valueOf(otherqty).subtract(BigDecimal.valueOf(oseqty)).doubleValue();
								((ArrayList)al_Tmp.get(i)).set(6,seqty);
							}
							// Accumulates the group total used to work out what the next row of
							// the same group still needs.
							oseqty  = BigDecimal.valueOf(oseqty).add(BigDecimal.valueOf(seqty)).doubleValue();
						}else{
							// A new group restarts the running total at 0, so its first row is
							// compared with the full plan quantity.
							oseqty  = 0.00;
							contractnumold = "";
							goonum1 = "";
							chxh1 = "";
							if((otherqty-oseqty)>wahqty){
								((ArrayList)al_Tmp.get(i)).set(6,wahqty);
								seqty  = wahqty;								
							}else{
								seqty  = BigDecimal.valueOf(otherqty).subtract(BigDecimal.valueOf(oseqty)).doubleValue();
								((ArrayList)al_Tmp.get(i)).set(6,seqty);
							}
							oseqty  = BigDecimal.valueOf(oseqty).add(BigDecimal.valueOf(seqty)).doubleValue();
						}
				}
			}		
			/**加上出货数量审核
			以出货计划单明细序号为单位，比较分配数量合计与出货计划单明细数量，二者不等，则不关联。
			**/
			Boolean relch = relcheck(al_Tmp);
			// Linking goes ahead only when every plan detail's allocations add up exactly to its
			// quantity; otherwise nothing is written, so stock-in and shipped quantities stay as
			// they were.
			if(relch){
				return automaticDoAddStockForBook( tenantID,shipmentnum,al_Tmp);
			}else{
				// The failure is printed only, not logged, and the caller sees false.
				System.out.println("出货计划单"+shipmentnum+"自动关联入库单出现异常现象！");
				return false;
			}
			
		}catch(Exception onfex){
			System.out.println("ShipmentdBean-->automaticGetStockForXMLBook-->strXML="+strXML);
			log.writeLog("ERROR", "", "", "ShipmentdBean", "automaticGetStockForXMLBook", onfex.getMessage());
			return false;
		} finally {
			// The disconnect runs on every exit, including the early true return, and its own
			// failure is swallowed so it cannot replace the method's result.
			try {
				if (dbManipulation != null) {
					dbManipulation.disConnect();
				}
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * 出货数量校验，以出货计划单明细序号为单位
	 * @param al_Tmp
	 * @return
	 */
	public Boolean relcheck(ArrayList al_Tmp){
		// Groups consecutive rows by plan detail seqno (column 9), sums their allocations (column
		// 6) and compares the sum exactly with the quantity (column 0) taken from the group's
		// first row, so rows must come sorted by seqno. Example: quantity 100 with allocations 60
		// and 40 passes; with only 60 the group fails. An empty list skips the loop and compares 0
		// with 0, so it passes. Any exception returns false.
		try{
		//出货计划单明细序号
		String oldgoonum = "";
		String goonum= "";
		//出货数量
		Double gooqty = 0.00;
		//实际出货数量
		Double qty = 0.00;
		// Set by any failing group; the loop still runs through all groups rather than stopping at
		// the first mismatch.
		Boolean unchkflg = false;
		for(int i = 0;i<al_Tmp.size();i++){
			ArrayList al_Tmp2 = (ArrayList)al_Tmp.get(i);
			// The first row seeds the group: its seqno, its target quantity and its own
			// allocation.
			if(i==0){
				oldgoonum = al_Tmp2.get(9) == null ? "" : al_Tmp2.get(9).toString().trim();
				gooqty = al_Tmp2.get(0) == null ? 0.00 : Double.parseDouble(al_Tmp2.get(0).toString().trim());
				qty = al_Tmp2.get(6) == null ? 0.00 : Double.parseDouble(al_Tmp2.get(6).toString().trim());
			}else{
				goonum = al_Tmp2.get(9) == null ? "" : al_Tmp2.get(9).toString().trim();				
				//明细序号变化时，校验上一组的累计数量
				if(!goonum.equals(oldgoonum)){				
					// Double.compare requires exact equality, so 99.99 against 100 fails the
					// group.
					int res = Double.compare(qty, gooqty);
					if(res!=0){
						unchkflg = true;
					}
					//赋予初始化校验值
					oldgoonum = al_Tmp2.get(9) == null ? "" : al_Tmp2.get(9).toString().trim();
					gooqty = al_Tmp2.get(0) == null ? 0.00 : Double.parseDouble(al_Tmp2.get(0).toString().trim());
					qty = al_Tmp2.get(6) == null ? 0.00 : Double.parseDouble(al_Tmp2.get(6).toString().trim());
				}else{
					goonum = al_Tmp2.get(9) == null ? "" : al_Tmp2.get(9).toString().trim();
					//累加实际出货数量
					double qtyAdd = al_Tmp2.get(6) == null ? 0.00 : Double.parseDouble(al_Tmp2.get(6).toString().trim());
					// BigDecimal addition keeps 0.1 + 0.2 at 0.3, so a decimal sum can still equal
					// the target exactly.
					qty = BigDecimal.valueOf(qty).add(BigDecimal.valueOf(qtyAdd)).doubleValue();
				}
			}
		}
		//看一下最后的情况
		int res = Double.compare(qty, gooqty);
		if(res!=0){
			unchkflg = true;
		}
		if(unchkflg){
			return false;    //校验失败
		}else{
			return true;     //校验通过
		}
		}catch(Exception e){
			System.out.println("ShipmentdBean-->relcheck");
			log.writeLog("ERROR", "", "", "ShipmentdBean", "relcheck", e.getMessage());
			return false;
		}
	}
	/**
	 * 自动处理
	 * 
	 * @param tenantID
	 * @param shipmentnum
	 * @param al_Tmp1
	 * @return
	 */
	public Boolean automaticDoAddStockForBook(String tenantID,String shipmentnum,ArrayList al_Tmp1){
		// Rebuilds one plan's allocations from al_Tmp1: it first undoes the effect of the existing
		// allocation rows, then deletes them, then inserts one row per positive allocation and
		// adds that quantity to both sides, and finally, under RECALCULATEAMOUNTOFGOOD, recomputes
		// the tax amounts of the details and the header total. Returns true once all statements
		// ran, false on any exception.
		DBManipulation1 dbManipulation = null;
		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		String strSql="";
		String strflag="";
		String strseqno="";
		try{
		    // As in automaticGetStockForXMLBook, a blank tenant falls back to DBA, and the plan
		    // number is trimmed, with null becoming empty.
		    if (tenantID == null || tenantID.trim().equals("")) {
				tenantID = "DBA";
			} else {
				tenantID = tenantID.trim();
			}
		    dbManipulation = new DBManipulation1("usr",tenantID);
		    if(shipmentnum==null){
				shipmentnum="";
		   	}else{
		   		shipmentnum=shipmentnum.trim();
		   	}
		    //出货计划单明细序列号
		    int shipseqnoindex = 9;
		    //入库单号
		    int instocknumindex = 4;
		    //入库单项号
		    int instoindex = 10;
		    //数量
		    int qtyindex = 6;
			// A missing option counts as Y; any other value, including an empty string, skips all
			// amount work below.
			String recalculateamountofgood = optSesEJB.getOptVal(tenantID, "RECALCULATEAMOUNTOFGOOD");
			if(recalculateamountofgood==null){
				recalculateamountofgood = "Y";
			}
		    // First reversal step: each plan detail's shipped quantity loses the sum of its
		    // current allocations; it reads tbt_shipmentd_portion, so it must run before the
		    // delete.
		    strSql=new StringBuilder(" update tbt_shipmentd as sd set c_outstockqty = isnull(c_outstockqty,0)-(select sum(isnull(c_qty,0)) from tbt_shipmentd_portion as sdp where sdp.c_shipmentnum = sd.c_shipmentnum and c_shipseqno =sd.c_seqno) ")
		   .append(" where c_shipmentnum ='").append(shipmentnum).append("' ").toString();   						        	
		    dbManipulation.execUpdate(strSql); 
		    
		    // Second reversal step: each stock-in line gets back exactly the quantity the old
		    // allocations took from it, again read from the allocation rows before they are
		    // removed.
		    strSql=new StringBuilder(" update tbt_instockd as ind set ind.c_onqty = isnull(ind.c_onqty,0)-isnull(sdp.c_qty,0) from tbt_shipmentd_portion as sdp where sdp.c_shipmentnum ='").append(shipmentnum).append("' and sdp.c_instocknum=ind.c_instocknum and sdp.c_instoseqno=ind.c_seqno ").toString();   						        	
		    dbManipulation.execUpdate(strSql); 
		    
		    // Only after both reversals are the old allocation rows removed, so the inserts below
		    // start from quantities without the earlier allocations.
		    strSql=new StringBuilder(" delete from tbt_shipmentd_portion ")
		   .append(" where c_shipmentnum ='").append(shipmentnum).append("' ").toString();   						        	
		    dbManipulation.execUpdate(strSql); 
		    
		    // With a null list the method only clears; rows are read with column 9 as plan detail
		    // seqno, 4 as stock-in number, 10 as stock-in line seqno and 6 as allocated quantity,
		    // the layout automaticGetStockForXMLBook produces.
		    if(al_Tmp1!=null){
		    		// Per plan detail seqno, the sum of stock-in unit price × allocated quantity;
		    		// e.g. 40 at 12.50 then 20 at 10 under one seqno give 500 and then 700.
		    		HashMap<String, BigDecimal> map = new HashMap<String, BigDecimal>();
		    		 for(int i=0;i<al_Tmp1.size();i++){
		    			 al_Tmp =(ArrayList) al_Tmp1.get(i);
		    			 String c_shipseqno = al_Tmp == null ? "":al_Tmp.get(shipseqnoindex).toString().trim();	
		    			 String c_instocknum = al_Tmp == null ? "":al_Tmp.get(instocknumindex).toString().trim();	
		    			 String c_instoseqno = al_Tmp == null ? "":al_Tmp.get(instoindex).toString().trim();	
		    			 String c_qty = al_Tmp == null ? "0":al_Tmp.get(qtyindex).toString().trim();	
		    			 // Zero or negative allocations, such as trailing rows of a group that was
		    			 // already filled, produce no allocation row and change no quantity; a
		    			 // non-numeric value throws and the method returns false.
		    			 if(Double.valueOf(c_qty)>0.00){
		    					if("Y".equals(recalculateamountofgood)){
						    		   	    BigDecimal b =map.get(c_shipseqno);
						    	    		// The first row of a seqno starts its amount and later
						    	    		// rows add to it; when the price lookup finds no row,
						    	    		// this row adds nothing to the map.
						    	    		if(b==null){
						    				//入库单价
								    			strSql=new StringBuilder(" select c_otherprice from  tbt_instockd where  c_instocknum ='").append(c_instocknum).append("' and c_seqno='").append(c_instoseqno).append("' ").toString();		    			
								    			arraylist = dbManipulation.execSQL(strSql,1);
								    			Iterator it = arraylist.iterator();
								    				if(it.hasNext()){
								    							ArrayList altmp = (ArrayList)it.next();
								    							 // 单价
								    							BigDecimal money = new BigDecimal("0.00");
								    							// A blank price counts as 0, so the row contributes
								    							// 0 to the amount.
								    							if(altmp != null && !altmp.isEmpty() && StringUtils.isNotBlank(altmp.get(0).toString())){
								    								money = new BigDecimal(altmp.get(0).toString().trim());
								    							}
								    						     // The allocated quantity string is parsed into
								    						     // BigDecimal directly, so amounts keep decimal
								    						     // precision.
								    						     BigDecimal result = money.multiply(new BigDecimal(c_qty));
								    						     map.put(c_shipseqno, result);
								    			}
						    	    		}else{
						    	    			//入库单价
								    			strSql=new StringBuilder(" select c_otherprice from  tbt_instockd where  c_instocknum ='").append(c_instocknum).append("' and c_seqno='").append(c_instoseqno).append("' ").toString();		    			
								    			arraylist = dbManipulation.execSQL(strSql,1);
								    			Iterator it = arraylist.iterator();
								    				if(it.hasNext()){
								    							ArrayList altmp = (ArrayList)it.next();
								    							 // 单价
								    							BigDecimal money = new BigDecimal("0.00");
								    							if(altmp != null && !altmp.isEmpty() && StringUtils.isNotBlank(altmp.get(0).toString())){
								    								money = new BigDecimal(altmp.get(0).toString().trim());
								    							}
								    						     
								    						    // Adds to the amount already stored for this seqno;
								    						    // e.g. 500 stored plus 20 × 10 gives 700.
								    						    BigDecimal result = b.add(money.multiply(new BigDecimal(c_qty)));
								    						     map.put(c_shipseqno, result);
								    			}
						    	    		}	
			    				}  
		    				 	//插入分配表
				    				strSql=new StringBuilder(" Insert into tbt_shipmentd_portion (c_seqno,c_shipmentnum,c_shipseqno,c_instocknum,c_instoseqno,c_qty) ")
					     		   .append(" values ( '").append(generateRandomDateNum()).append("','").append(shipmentnum).append("','").append(c_shipseqno).append("','").append(c_instocknum).append("','").append(c_instoseqno).append("','").append(c_qty).append("'").append(")").toString();    						        	
				    			    // The new allocation row's key comes from
				    			    // generateRandomDateNum, a date prefix plus a random number.
				    			    dbManipulation.execUpdate(strSql); 
				    			    // 已出 货数量
				    			    strSql=new StringBuilder(" update tbt_shipmentd as sd set c_outstockqty = isnull(c_outstockqty,0)+").append(c_qty).append(" where c_shipmentnum ='").append(shipmentnum).append("' and c_seqno='").append(c_shipseqno).append("' ").toString();   						        	
					    			// The plan detail's shipped quantity rises by the allocation,
					    			// mirroring the first reversal step.
					    			dbManipulation.execUpdate(strSql); 
					    			//回填所有入库单关联的出货计划单的已出数量
				    			    strSql=new StringBuilder(" update tbt_instockd as ind set ind.c_onqty = isnull(c_onqty,0)+").append(c_qty).append(" where c_instocknum ='").append(c_instocknum).append("' and c_seqno='").append(c_instoseqno).append("' ").toString();   						        	
					    			// The stock-in line's c_onqty rises by the same amount,
					    			// mirroring the second reversal step, so both sides stay in
					    			// step.
					    			dbManipulation.execUpdate(strSql); 
					    			
		    			}					
		    		 }
					 // Only seqnos that received an amount are recomputed; details with no priced
					 // positive allocation keep their earlier c_untreadtaxamt.
					 if("Y".equals(recalculateamountofgood)){		    		    
						 for(String key : map.keySet()) {
							 BigDecimal cbje = map.get(key);
							 // c_untreadtaxamt becomes amount / 1.13 × c_untreadtaxrate when the
							 // rate is above 0, else 0; e.g. amount 1130 and rate 0.13 give 1000 ×
							 // 0.13 = 130.
							 strSql=new StringBuilder(" update tbt_shipmentd  set c_untreadtaxamt =  if c_untreadtaxrate >0 then ((").append(cbje).append("/1.13)*c_untreadtaxrate) else '0.00' ").append(" endif where c_shipmentnum ='").append(shipmentnum).append("' and c_seqno='").append(key).append("' ").toString();  	
							 dbManipulation.execUpdate(strSql); 				
						 }
						 	//回填 主表-退税未处理总额
		    			    strSql=new StringBuilder(" update tbt_shipmenth  set c_refundAmt =  (select isnull(sum(c_untreadtaxamt),0) from tbt_shipmentd  where c_shipmentnum ='").append(shipmentnum).append("')  ")
		    			    .append(" where c_shipmentnum ='").append(shipmentnum).append("'  ").toString();   						        	
			    			// The header's c_refundAmt becomes the sum of c_untreadtaxamt over all
			    			// of the plan's details, including those left unchanged above.
			    			dbManipulation.execUpdate(strSql); 	
					 }
		    }else{
		    		// With no allocation list every detail amount is zeroed first, so the header
		    		// sum becomes 0.
		    		if("Y".equals(recalculateamountofgood)){
		    			strSql=new StringBuilder(" update tbt_shipmentd  set c_untreadtaxamt =  '0.00'  where c_shipmentnum ='").append(shipmentnum).append("'").toString();  	
						 dbManipulation.execUpdate(strSql); 	
						 //回填 主表-退税未处理总额
		    			    strSql=new StringBuilder(" update tbt_shipmenth  set c_refundAmt =  (select isnull(sum(c_untreadtaxamt),0) from tbt_shipmentd  where c_shipmentnum ='").append(shipmentnum).append("')  ")
		    			    .append(" where c_shipmentnum ='").append(shipmentnum).append("'  ").toString();   						        	
			    			dbManipulation.execUpdate(strSql); 	
		    		}   		
		    }
			return true;
	    }
	 catch(Exception ex){
	    System.out.println("ShipmentdBean-->automaticDoAddStockForBook-->strSql:"+strSql);
	    log.writeLog("ERROR", "", "", "ShipmentdBean", "automaticDoAddStockForBook", ex.getMessage());
	    return false;
	    }finally {
		// Disconnects on every exit; a failure while disconnecting is ignored.
		try {
			if (dbManipulation != null) {
				dbManipulation.disConnect();
			}
		} catch (Exception e) {
		}  					
	 }
    }
	/**
	* 随机生成数字 
	* 
	* @return 随机数
	*/
    private  String generateRandomDateNum(){
	     // Builds year_month_day_ followed by the absolute value of a random int and a trailing
	     // dot; month and day are not zero-padded, so month 3, day 5 and random −123 end in
	     // _3_5_123.
	     String RandomNum = "";
	     Random rand = new Random();
	     int random = rand.nextInt();
	     Calendar calCurrent = Calendar.getInstance();
	     int intDay = calCurrent.get(Calendar.DATE);
	     // Calendar.MONTH counts from 0, hence the +1.
	     int intMonth = calCurrent.get(Calendar.MONTH) + 1;
	     int intYear = calCurrent.get(Calendar.YEAR);
	     String now = String.valueOf(intYear) + "_" + String.valueOf(intMonth)
	    			     + "_" + String.valueOf(intDay) + "_";
	     RandomNum = now + String.valueOf((random > 0 ? random: (-1) * random))
	    				      + ".";
	     return RandomNum;
	}	
	 /**
     * 初始化业务员核算表-新增页面数据
     */
    public StringBuffer initBusinessaccountQry(String tenantID, String usrid) {

        // Builds the XML for the salesperson accounting entry page: a form1 select of salespeople
        // whose range depends on the caller's permissions, and the grid1 head columns in Chinese
        // or English. Any exception is logged and rethrown as EJBException, so no partial XML is
        // returned.
        StringBuffer strXML = new StringBuffer("");
        try {
        	GesManSesBean gesManSes = new GesManSesBean();
			UsrPrmSesEJBBean usrPrmSesEJB = new UsrPrmSesEJBBean();
			EntUsrSesBean entUsrSes=new EntUsrSesBean();
			//判断业务员自己的维护权限.
			Vector vectorModprm = usrPrmSesEJB.getModprm(usrid, "T0135", tenantID);
			//业务员单据维护主管权限
			String isDsp = "";
			//部门经理维护主管权限
			String isDspdpt = "";
			// When the permission vector for T0135 has entries, index 5 holds the salesperson
			// supervisor flag and index 2 the department-manager supervisor flag; each grants its
			// scope only as the string T.
			if(vectorModprm.size()>0&&vectorModprm!=null){
				isDsp = vectorModprm.get(5).toString();//业务员权限
				if(isDsp==null){
					isDsp = "";
				}
				isDspdpt = vectorModprm.get(2).toString();//部门经理权限
				if(isDspdpt==null){
					isDspdpt = "";
				}
			}
			// The permission lookup above used the tenant as passed; everything from here uses the
			// tenant returned by Utils.getTenantID.
			tenantID = Utils.getTenantID(tenantID);

			// 取得用户参数"客户端显示语言".
			String language = optSesEJB.getOptUsrSet(tenantID, usrid, "LANGUAGEFLG");
			// LANGUAGEFLG defaults to zh-cn through Utils.nullToDefault; only zh-cn picks the
			// Chinese headers, any other value gets English.
			language = Utils.nullToDefault(language, "zh-cn");
			//判断不是主管权限
			String flag = "N";
			// Membership in the watalltrk user group sets flag to Y, which opens the widest scope
			// below.
			Vector v = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "watalltrk", new Character('U'));
			if(v.contains(usrid)){
				flag = "Y";
			}
			// PURADMINMODE M enables department-manager scoping; null becomes an empty string so
			// the checks below can call equals on it.
			String dptadminfalg = optSesEJB.getOptVal(tenantID,"PURADMINMODE");
			if(dptadminfalg==null){
				dptadminfalg = "";
			}
			//取得部门经理的其下的部门编号
			HashMap hmDptcod = new HashMap();
			ArrayList alDptcod = new ArrayList();
			//员工List列表
			List usrLst=new ArrayList();
			//部门员工列表
			ArrayList altmp =null;
			//用户列表
			ArrayList usrList = new ArrayList();
			//取得部门员工
			ArrayList ausr1 = (ArrayList)usrPrmSesEJB.getUsrNamStf(tenantID,usrid);
			// getUsrNamStf gives the caller's staff name at 0 and staff number at 1; the name keys
			// the department-manager lookups and the number marks the preselected option.
			String stfnam = ((String)ausr1.get(0)).trim();
			String stfnum = ((String)ausr1.get(1)).trim();
			List ausr=new ArrayList(usrPrmSesEJB.getUsrLstActive(tenantID));
			// In M mode alDptcod first holds the departments this staff name manages, and its size
			// decides whether the middle branch applies.
			if("M".equals(dptadminfalg)){
				alDptcod = (ArrayList) entUsrSes.getDptmanager(tenantID, stfnam).get("Record");
			}
			// Three scopes, first match wins: everyone when the caller is in watalltrk or has the
			// salesperson supervisor flag; department scope in M mode when the caller manages
			// departments or has the department supervisor flag; otherwise only the caller.
			if("Y".equals(flag)||isDsp.equals("T")){
				hmDptcod = entUsrSes.getDptmanager(tenantID, "");
				alDptcod = (ArrayList) hmDptcod.get("Record");
				//取得本公司所有的员工
				usrLst=new ArrayList(gesManSes.getAllStfcod(tenantID));		
				// getAllStfcod is read as a flat list of code and name pairs, so it steps by two
				// and turns each pair into a two-element row.
				for(int i=0;i<usrLst.size();i+=2){
					altmp = new ArrayList();
					altmp.add(((String)usrLst.get(i)).trim());
					altmp.add(((String)usrLst.get(i+1)).trim());
					usrList.add(altmp);
				}
			}else if("M".equals(dptadminfalg)&&alDptcod.size()>0||"M".equals(dptadminfalg)&&isDspdpt.equals("T")){
				// The manager lookup is repeated with the caller's name to get the department rows
				// used below.
				hmDptcod = entUsrSes.getDptmanager(tenantID, stfnam);
				alDptcod = (ArrayList) hmDptcod.get("Record");
				//员工代码,起始设置SQL "''"
				String stfnumS = "''";
				for(int i = 0;i<alDptcod.size();i++){
					// Each managed department's staff codes are fetched from getStfcode using the
					// active-user list, and a non-empty result is appended after a comma.
					String strStfnumTemp = entUsrSes.getStfcode(((ArrayList)alDptcod.get(i)).get(0).toString().trim(),ausr);
					if(strStfnumTemp!=null && !strStfnumTemp.equals("")){
						stfnumS = stfnumS + "," + strStfnumTemp;
					}
					// Without the department supervisor flag, the caller's own code is appended
					// inside this loop when indexOf does not find it, so it is added only if at
					// least one department is managed.
					int nI = stfnumS.indexOf(usrid);
					//没有部门经理主管权限时，只管理自己下面的业务员
					if(!isDspdpt.equals("T")){
						//把自己的业务员编号也加进去
						if(nI==-1){
							stfnumS = stfnumS + "," + "'"+usrid+"'";
						}
					}
				}
				//有部门经理主管权限时，把本人所在部门的员工也加进去
				if(isDspdpt.equals("T")){
					//本人所在部门
					String dptcod = "";
					Vector vectorDptcod = null;
					// With the department supervisor flag, the staff of the caller's own
					// department (first element from getDptNumAndNamViaStfNum) are appended as
					// well.
					if(dptadminfalg.equals("M")){
						vectorDptcod = (Vector)entUsrSes.getDptNumAndNamViaStfNum(tenantID,stfnum);
						if(vectorDptcod!=null&&vectorDptcod.size()>0){
							dptcod = (String) vectorDptcod.get(0);
						}
						dptcod = Utils.nullToDefault(dptcod, "");
					}
					// getStfcode is called again here for the department's codes; nothing is
					// appended when it returns blank.
					if("M".equals(dptadminfalg)&&!dptcod.equals("")&&!entUsrSes.getStfcode(dptcod,ausr).trim().equals("")){
						stfnumS = stfnumS + "," + entUsrSes.getStfcode(dptcod,ausr);
					}
				}
				
				//去掉符号"'"
				stfnumS = stfnumS.replaceAll("'", "");
				//去掉最前面的","
				stfnumS = stfnumS.substring(1);
				// Each code becomes a code and name pair via getUsrNamStf, giving the same
				// two-element shape as the other branches for the XML loop.
				String[] strtmp = stfnumS.split(",");
				for(int k = 0;k<strtmp.length;k++){
					altmp = new ArrayList();
					altmp.add(strtmp[k]);
					ArrayList al = (ArrayList)usrPrmSesEJB.getUsrNamStf(tenantID,strtmp[k]);
					altmp.add(((String)al.get(0)).trim());
					usrList.add(altmp);
				}
			}else{
				// Narrowest scope: a single pair with the caller's own staff number and name.
				altmp = new ArrayList();
				altmp.add(stfnum);
				altmp.add(stfnam);
				usrList.add(altmp);
			}
		
		
            // The XML is assembled only after the user list is complete, so an exception above
            // leaves no partial output.
            strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            strXML.append("<root>");
            /** 以下为业务核算表form的内容  **/
            strXML.append("<metadata category=\"form\" name=\"form1\">");
            //业务员
            if(usrList.size() > 0) {
            	// The first stfnum option has an empty value, giving a blank choice ahead of the
            	// names.
            	strXML.append("<item name=\"stfnum\" value=\"\" />");
				for(int i=0; i<usrList.size(); i++) {	
					// Only the caller's own staff number is marked selected; values go through
					// replaceCharForXml and names through specialCharForXml before they enter the
					// XML.
					if(stfnum.equals(((ArrayList) usrList.get(i)).get(0).toString().trim())){
						strXML.append("<item name=\"stfnum\" value=\""+Utils.replaceCharForXml(((ArrayList) usrList.get(i)).get(0).toString().trim())+"\" selected=\"selected\">"+Utils.specialCharForXml(((ArrayList) usrList.get(i)).get(1).toString().trim()) + "</item>");					
					}else{
						strXML.append("<item name=\"stfnum\" value=\""+Utils.replaceCharForXml(((ArrayList) usrList.get(i)).get(0).toString().trim())+"\" >"+Utils.specialCharForXml(((ArrayList) usrList.get(i)).get(1).toString().trim()) + "</item>");						
					}
				}
			}
            
            strXML.append("</metadata>");
            
            /** grid1中的内容 **/
            strXML.append("<metadata category=\"grid\">");
            /** begin grid.新增页 **/
			//Rows 
            strXML.append("<rows name=\"grid1\">");
            
            String total_column = "";
            
            //Head columns
            strXML.append("<head>");
            //客户端语言简体中文
   			if ("zh-cn".equals(language)) {
            // Chinese head: sixteen read-only columns, width 180 for the first and 100 for the
            // rest.
            strXML.append("<column id=\"c_shipmentnum\" type=\"ro\" sort=\"na\" align=\"center\" width=\"180\">发票号</column>");
   	        strXML.append("<column id=\"c_contractnum\" type=\"ro\" sort=\"na\" align=\"center\" width=\"100\">海运费</column>");
   	        strXML.append("<column id=\"c_exportdate\" type=\"ro\" sort=\"na\" align=\"center\" width=\"100\">保险费</column>");
   	        strXML.append("<column id=\"c_compnum\" type=\"ro\" sort=\"na\" align=\"center\" width=\"100\">佣金</column>");
   	        strXML.append("<column id=\"c_gesnam\" type=\"ro\" sort=\"na\" align=\"center\" width=\"100\" >利息</column>");
   	        strXML.append("<column id=\"c_gooname\" type=\"ro\" sort=\"na\" align=\"center\" width=\"100\">印花税</column>");
   	        strXML.append("<column id=\"c_otherqty\" type=\"ro\" sort=\"na\" align=\"center\" width=\"100\">检测认证费</column>");
   	        strXML.append("<column id=\"c_otherprice\" type=\"ro\" sort=\"na\" align=\"center\" width=\"100\">银行手续费</column>");
   	        strXML.append("<column id=\"c_amt\" type=\"ro\" sort=\"na\" align=\"center\" width=\"100\">物流辅助费</column>");
   	        strXML.append("<column id=\"c_cubage\" type=\"ro\" sort=\"na\" align=\"center\" width=\"100\">进口关税</column>");
   	        strXML.append("<column id=\"c_ciqgoonum\" type=\"ro\" sort=\"na\" align=\"center\" width=\"100\">其他</column>");
   	        strXML.append("<column id=\"c_forwarder\" type=\"ro\" sort=\"na\" align=\"center\" width=\"100\">增值税额</column>");
   	        strXML.append("<column id=\"c_otherfee\" type=\"ro\"  sort=\"na\" align=\"center\" width=\"100\">增值税附加</column>");
   	        strXML.append("<column id=\"c_shipfee\" type=\"ro\" sort=\"na\" align=\"center\" width=\"100\">费用1</column>");
   	        strXML.append("<column id=\"c_cursys\" type=\"ro\" sort=\"na\" align=\"center\" width=\"100\">费用2</column>");
   	        strXML.append("<column id=\"c_cursys\" type=\"ro\" sort=\"na\" align=\"center\" width=\"100\">业务费用合计</column>");
           
        total_column = "合计,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,#stat_total,&nbsp;,"+
	                        		  "#stat_total,#stat_total,&nbsp;,&nbsp;,&nbsp;,&nbsp;";
    // 客户端语言英语	
    } else {
    	// English head: fifteen read-only columns with small widths, and c_otherfee is hidden with
    	// hideFlag.
    	strXML.append("<column id=\"c_shipmentnum\" type=\"ro\" sort=\"na\" align=\"center\" width=\"8\">Invoice NO.</column>");
   	        strXML.append("<column id=\"c_contractnum\" type=\"ro\" sort=\"na\" align=\"center\" width=\"8\">Contract NO.</column>");
   	        strXML.append("<column id=\"c_exportdate\" type=\"ro\" sort=\"na\" align=\"center\" width=\"7\">Export Date</column>");
   	        strXML.append("<column id=\"c_compnum\" type=\"ro\" sort=\"na\" align=\"center\" width=\"8\">Export Company</column>");
   	        strXML.append("<column id=\"c_gesnam\" type=\"ro\" sort=\"na\" align=\"center\" width=\"11\" >Guest Name</column>");
   	        strXML.append("<column id=\"c_gooname\" type=\"ro\" sort=\"na\" align=\"center\" width=\"12\">Product Name</column>");
   	        strXML.append("<column id=\"c_otherqty\" type=\"ro\" sort=\"na\" align=\"center\" width=\"6\">Count</column>");
   	        strXML.append("<column id=\"c_otherprice\" type=\"ro\" sort=\"na\" align=\"center\" width=\"6\">Unit Price</column>");
   	        strXML.append("<column id=\"c_amt\" type=\"ro\" sort=\"na\" align=\"center\" width=\"6\">Total Price</column>");
   	        strXML.append("<column id=\"c_cubage\" type=\"ro\" sort=\"na\" align=\"center\" width=\"6\">Volume</column>");
   	        strXML.append("<column id=\"c_ciqgoonum\" type=\"ro\" sort=\"na\" align=\"center\" width=\"7\">HS</column>");
   	        strXML.append("<column id=\"c_forwarder\" type=\"ro\" sort=\"na\" align=\"center\" width=\"8\">Forwarder Company</column>");
   	        strXML.append("<column id=\"c_otherfee\" type=\"ro\" hideFlag=\"true\" sort=\"na\" align=\"center\" width=\"6\">Home Expenses</column>");
   	        strXML.append("<column id=\"c_shipfee\" type=\"ro\" sort=\"na\" align=\"center\" width=\"7\">Ship Expenses</column>");
   	        strXML.append("<column id=\"c_cursys\" type=\"ro\" sort=\"na\" align=\"center\" width=\"7\">Currency</column>");
   	 
    	
            total_column = "Total:,&nbsp;,&nbsp;,&nbsp;,&nbsp;,&nbsp;,#stat_total,&nbsp;,"+
                      		  "#stat_total,#stat_total,&nbsp;,&nbsp;,&nbsp;,&nbsp;";
   	   	}
   	// Only the head is written; the grid gets no data rows from this method.
   	strXML.append("</head>");
            /** end 新增页 **/
            strXML.append("</rows>");
            strXML.append("</metadata>");            

            strXML.append("</root>");

        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "ShipSesBean", "initShipmentAptocQryForXML",
                         ex.getMessage());
            // The message is rethrown as EJBException, so callers must handle a runtime exception
            // rather than an empty result.
            throw new EJBException(ex.getMessage());
        }
        return strXML;
    }
    
    /**
     * 业务员核算表--查询
     * 
     */
    public StringBuffer doBusinessaccountQryForXML(String tenantID,String bdate,String edate,String usrid,String stfnum) {
    	// For a date range and optional salesperson, finds companies with qualifying plans, writes
    	// a cost table and a profit table per company from getdateByShipmentnum data, and ends
    	// with a block of per-company old and new customer profit totals. Companies whose names
    	// contain 香港 get a shorter layout without stamp duty, import duty and VAT. Any exception
    	// is logged and rethrown as EJBException.
    	HashMap hm = new HashMap();
    	ArrayList list = new ArrayList();
        StringBuffer strXML = new StringBuffer("");
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp2;
        try {
        	strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");	
			
			// This connection serves only the company and plan-number queries;
			// getdateByShipmentnum opens its own for every plan.
			dbManipulation = new DBManipulation1("usr", tenantID);
            
			strXML.append("<metadata category=\"grid\">");
            strXML.append("<rows name=\"grid1\">");
            // Must come before the getdateByShipmentnum calls below, which take their tenant from
            // this field.
            this.tenantID = tenantID;
            List companynames = new ArrayList();
            List xlxj = new ArrayList();
            // 查询哪个业务员
            String ywy = "";
            // A non-blank stfnum adds a c_conStfnum filter, after Utils.pasteStr, to both the
            // company and the plan queries.
            if(StringUtils.isNotBlank(stfnum)){
            	ywy = "and sh.c_conStfnum='" + Utils.pasteStr(stfnum)+"'";
            }
            // 执行查询相应业务员的 所有公司信息
            String sql = "select  c_compnum,(select tb.c_compnam from tbt_exportincinfo as tb where tb.c_compnum=sh.c_compnum) from DBA.tbt_shipmenth as sh "
            		+ "where (sh.c_status = '2' "
					    	+ "or sh.c_status = '3' "
					    	+ "or sh.c_status = '4' "
					    	+ "or sh.c_status = '5' "
					    	+ "or sh.c_status = '6' "
					    	+ "or sh.c_status = '8' "
					    	+ "or sh.c_status = 'E') and sh.c_accountentry <> null " + ywy
					    	+ " and "
					    	+ " (sh.c_exportdate between '" + Utils.pasteStr(bdate) + "' and '" + Utils.pasteStr(edate) + "' ) and sh.c_status <> '0' "
					    	+ "and isnull(c_compnum,'')!='' group by c_compnum";
            // Qualifying plans have status 2, 3, 4, 5, 6, 8 or E, a c_accountentry compared with
            // null, an export date in the range and a non-empty company; grouping by company gives
            // one row per company, with its name looked up in tbt_exportincinfo.
            ArrayList al_Tmp = dbManipulation.execSQL(sql,2);
        	Iterator it = al_Tmp.iterator();
        	// 循环调出每个公司下的月度表
        	while(it.hasNext()) {
				List listss = new ArrayList();
				al_Tmp2 = (ArrayList) it.next();
				// 查询列表中的 公司 番号 及名称
				String c_compnum = al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0).toString().trim();
				String c_compnam = al_Tmp2.get(1) == null ? "" : al_Tmp2.get(1).toString().trim();
				// Names are kept in query order for the final block, which pairs them with the
				// xlxj totals by position.
				companynames.add(c_compnam);
				// Same filter as the company query, narrowed to this company, giving its plan
				// numbers.
				sql = "select  sh.c_shipmentnum from DBA.tbt_shipmenth as sh "
					  + "  where (sh.c_status = '2' "
					    	+ "or sh.c_status = '3' "
					    	+ "or sh.c_status = '4' "
					    	+ "or sh.c_status = '5' "
					    	+ "or sh.c_status = '6' "
					    	+ "or sh.c_status = '8' "
					    	+ "or sh.c_status = 'E') and sh.c_accountentry <> null " + ywy
					    	+ " and "
					    	+ " (sh.c_exportdate between '" + Utils.pasteStr(bdate) + "' and '" + Utils.pasteStr(edate) + "' ) and sh.c_compnum='" + c_compnum+"'"+"and sh.c_status <> '0' ";
				// 这里查询相对应公司的出货计划单
				al_Tmp = dbManipulation.execSQL(sql,1);
				List shipList = new ArrayList();
				// 循环出每个出货计划单下的数据
				for(int i=0;i<al_Tmp.size();i++){
					al_Tmp2 =(ArrayList) al_Tmp.get(i);
					String shipmentnum = al_Tmp2 == null ? "":al_Tmp2.get(0).toString().trim();
					// One query per plan; each returned list holds 0 plan number, 1–16 fee
					// figures, 17 c_lcamt, 18 exchange rate, 19 RMB amount, 20 refund amount, 21
					// goods amount, 22 customer class, 23–24 blank date columns, 25 remark.
					list = getdateByShipmentnum(shipmentnum);
					shipList.add(list);
				}
				// Names containing 香港 take the twelve-column cost layout; every other company gets
				// the fifteen-column layout with stamp duty, import duty and VAT.
				if(c_compnam.contains("香港")){
		        	strXML.append("<row id=\"0\">");
		            strXML.append("<cell style='color:#3384ff;font-size:14px;' colspan=\"4\">" + Utils.specialCharForXml(c_compnam+"费用利润表") + "</cell>");
		            strXML.append("</row>");
					// These twelve titles set the order in which each plan's cells are written
					// below.
					String[] tt1  = {"发票号","海运费","保险费","佣金","检测认证费","银行手续费","物流辅助费","其他","费用1","费用2","业务费用合计","备注"};
					strXML.append("<row id=\"1\">");
					for(int i=0;i<tt1.length;i++){
						strXML.append("<cell>"+tt1[i]+"</cell>");
					}
					strXML.append("</row>");
					// 第三行 总和列表
					BigDecimal zj = new BigDecimal("0.00");
					List totalexpenses = new ArrayList();
					for(int i=0;i<shipList.size();i++){
						list = (ArrayList) shipList.get(i);
						strXML.append("<row id=\""+i+"\">");
						 String fph ="";//发票号
					    String hyf ="" ;//海运费；
					    String bxf ="";//保险费
					    String yj = "";//佣金
					    String jcrzf= "";//检测认证费
					    String yhsxf ="";//银行手续费
					    String bgj = "";//不干胶
					    String kdf = "";//快递费
					    String bzd = "";//包装袋
					    String xhf = "";//卸货费
					    String fk = "";//罚款
					    String xlf= "";//差旅费
				 		String fy1 = "";
				 		String fy2 = "";
					    String bz ="";//备注
						// 发票号
						fph = list.get(0) == null ? "0.00" : list.get(0).toString();
						// 海运费
						hyf = list.get(1) == null ? "0.00" : list.get(1).toString();
						// 保险费
						bxf = list.get(2) == null ? "0.00" : list.get(2).toString();
						// 佣金
						yj = list.get(3) == null ? "0.00" : list.get(3).toString();
						// 检测认证费
						jcrzf = list.get(4) == null ? "0.00" : list.get(4).toString();
						// 银行手续费
						yhsxf = list.get(5) == null ? "0.00" : list.get(5).toString();
						// 不干胶
						bgj = list.get(6) == null ? "0.00" : list.get(6).toString();
						// 快递费
						kdf= list.get(7) == null ? "0.00" : list.get(7).toString();
						// 包装袋
						bzd = list.get(8) == null ? "0.00" : list.get(8).toString();
						// 卸货费
						xhf = list.get(9) == null ? "0.00" : list.get(9).toString();
						/**
						 * 物流辅助费合计 = 不干胶 + 快递费 + 包装袋 + 卸货费
						 */
						BigDecimal wlfzf = new BigDecimal(bgj).add(new BigDecimal(kdf)).add(new BigDecimal(bzd)).add(new BigDecimal(xhf));
						// The logistics aid fee is the sum of positions 6–9, e.g. 10 + 25 + 5 + 0
						// = 40.
						strXML.append("<cell>"+fph+"</cell>");
						strXML.append("<cell>"+hyf+"</cell>");
						strXML.append("<cell>"+bxf+"</cell>");
						strXML.append("<cell>"+yj+"</cell>");
						strXML.append("<cell>"+jcrzf+"</cell>");
						strXML.append("<cell>"+yhsxf+"</cell>");
						strXML.append("<cell>"+wlfzf+"</cell>");
						// 罚款
						fk = list.get(11) == null ? "" : list.get(11).toString();
						// 差旅费
						xlf= list.get(12) == null ? "" : list.get(12).toString();
						// 其他 = 罚款 + 差旅费
						BigDecimal qt = new BigDecimal(fk).add(new BigDecimal(xlf));
						// Other is the sum of positions 11 and 12.
						strXML.append("<cell>"+qt+"</cell>");
						
						fy1 = list.get(15) == null ? "" : list.get(15).toString();
						fy2 = list.get(16) == null ? "" : list.get(16).toString();
						
						strXML.append("<cell>"+fy1+"</cell>");
						strXML.append("<cell>"+fy2+"</cell>");
						// 业务费用合计
						BigDecimal hj = new BigDecimal(hyf).add(new BigDecimal(bxf)).add(new BigDecimal(yj)).add(new BigDecimal(jcrzf)).add(new BigDecimal(yhsxf)).add(wlfzf).add(qt).add(new BigDecimal(fy1)).add(new BigDecimal(fy2));
						// Business total for this layout: sea freight, insurance, commission,
						// testing, bank fee, logistics aid, other, fee 1 and fee 2; e.g. 3000 +
						// 200 + 500 + 0 + 100 + 40 + 0 + 0 + 0 = 3840.
						strXML.append("<cell>"+hj+"</cell>");
						bz = list.get(25) == null ? "" : list.get(25).toString();
						strXML.append("<cell>"+Utils.specialCharForXml(bz)+"</cell>");
						strXML.append("</row>");
						totalexpenses.add(hj);
						zj = zj.add(hj);
				}
				// 此处为第三行 合计
					strXML.append("<row id=\"2\">");
					strXML.append("<cell style='color:red;' colspan=\"1\">" + Utils.specialCharForXml("总计：") + "</cell>");
					for(int i =0;i<9;i++){
						strXML.append("<cell></cell>");
					}
					// zj is the sum of every plan's business total for this company.
					strXML.append("<cell style='color:red;' >" + zj + "</cell>");
					strXML.append("</row>");
					
					String[] tt2  = {"发票号","美元/欧元/港币","汇率","人民币结汇值","其他","货款总额","业务费用合计","利息","毛利润","（新/老）客户类别","备注"};
					strXML.append("<row id=\"5\">");
					for(int i=0;i<tt2.length;i++){
						strXML.append("<cell>"+tt2[i]+"</cell>");
					}
					strXML.append("</row>");
					// Running sums for the profit table: foreign amount, RMB, gross profit, and
					// gross profit split by old and new customer class.
					BigDecimal wbhj = new BigDecimal("0.00");
					BigDecimal rmbhj = new BigDecimal("0.00");
					BigDecimal mlrhj = new BigDecimal("0.00");
					BigDecimal dylkhhj = new BigDecimal("0.00");
					BigDecimal dyxkhhj = new BigDecimal("0.00");
					for(int i=0;i<shipList.size();i++){
						list = (ArrayList) shipList.get(i);
						strXML.append("<row id=\""+i+"\">");
						String fph  = "";//发票号
						String wb  = "";//美元/欧元/港币
						String hl  = "";//汇率
						String rmb = "";//人民币结汇值
						String tse  = "";//退税额
						String hk  = "";//货款总额
						String lb  = "";//客户类别
						String  bar = "";//退税单据备案日
						String  djr = "";//危化品登记日
						String bz = "";//备注
						fph = list.get(0) == null ? "0.00" : list.get(0).toString();
						wb = list.get(17) == null ? "0.00" : list.get(17).toString();
						hl = list.get(18) == null ? "0.00" : list.get(18).toString();
						rmb = list.get(19) == null ? "0.00" : list.get(19).toString();
						tse = list.get(20) == null ? "0.00" : list.get(20).toString();
						hk = list.get(21) == null ? "0.00" : list.get(21).toString();
						lb = list.get(22) == null ? "0.00" : list.get(22).toString();
						bar = list.get(23) == null ? "0.00" : list.get(23).toString();
						djr = list.get(24) == null ? "0.00" : list.get(24).toString();
						bz = list.get(25) == null ? "" : list.get(25).toString();
						strXML.append("<cell>"+fph+"</cell>");
						wbhj = wbhj.add(new BigDecimal(wb));
						rmbhj = rmbhj.add(new BigDecimal(rmb));
						strXML.append("<cell>"+wb+"</cell>");// 美元/欧元/港币
						strXML.append("<cell>"+hl+"</cell>");// 汇率
						strXML.append("<cell>"+rmb+"</cell>");// 人民币结汇值
						// This layout shows 0.00 in the 其他 column and, further on, 0.00 under
						// interest.
						strXML.append("<cell>0.00</cell>");
						strXML.append("<cell>"+hk+"</cell>");
						// 业务费用总额
						String fyhj = totalexpenses.get(i) == null ? "0.00" : totalexpenses.get(i).toString();
						// The plan's business total is taken by position from totalexpenses, so
						// both loops must walk shipList in the same order.
						strXML.append("<cell>"+fyhj+"</cell>");
						strXML.append("<cell>0.00</cell>");
						// 毛利润
						BigDecimal mlr = new BigDecimal(rmb).subtract(new BigDecimal(0.0)).subtract(new BigDecimal(hk)).subtract(new BigDecimal(fyhj));
						// 老客户
						if("老".equals(lb)){
							// Customer class comes from position 22, which the query in
							// getdateByShipmentnum fills with the literal 新, so only the
							// new-customer sum grows from that data.
							dylkhhj = dylkhhj.add(mlr);
						// 定义新客户	
						}else if("新".equals(lb)){
							dyxkhhj = dyxkhhj.add(mlr);
						}
						// Gross profit here is RMB amount − goods amount − business total, with no
						// refund term; e.g. 700000 − 600000 − 3840 = 96160.
						mlrhj = mlrhj.add(mlr);
						strXML.append("<cell>"+mlr+"</cell>");
						strXML.append("<cell>"+lb+"</cell>");
						strXML.append("<cell>"+Utils.specialCharForXml(bz)+"</cell>");
						strXML.append("</row>");
					}
					// 循环结束后 Row id 为 2 的合计栏位
					strXML.append("<row id=\"2\">");
					strXML.append("<cell style='color:red;' colspan=\"1\">" + Utils.specialCharForXml("合计：") + "</cell>");// 合计 
					strXML.append("<cell style='color:red;' >" + wbhj + "</cell>");// 美元/欧元/港币
					strXML.append("<cell></cell>");
					strXML.append("<cell style='color:red;' >" + rmbhj + "</cell>");// 人民币结汇合计
					strXML.append("<cell></cell>");
					
					strXML.append("<cell></cell>");
					strXML.append("<cell style='color:red;' >" + zj + "</cell>");// 业务费用合计
					strXML.append("<cell></cell>");
					strXML.append("<cell style='color:red;' >" + mlrhj + "</cell>");// 毛利润
					strXML.append("</row>");
					// 当月新老客户合计 Row Id 为 3 的栏位
					strXML.append("<row id=\"3\">"); 
					strXML.append("<cell></cell>");
					// 当月老客户合计
					strXML.append("<cell style='color:red;' >当月老客户合计</cell>");
					strXML.append("<cell style='color:red;' >" + dylkhhj + "</cell>");
					// 当月新客户合计
					strXML.append("<cell style='color:red;' >当月新客户合计</cell>");
					strXML.append("<cell style='color:red;' >" + dyxkhhj + "</cell>");
					strXML.append("</row>");
					// Each company adds exactly two values, old then new, which the final block
					// relies on to split even and odd positions.
					xlxj.add(dylkhhj);
					xlxj.add(dyxkhhj);
				// 不为香港的部分 计算结果同	
				}else{
		        	// Same title row as the other layout; only the columns that follow differ.
		        	strXML.append("<row id=\"0\">");
		            strXML.append("<cell style='color:#3384ff;font-size:14px;' colspan=\"4\">" + Utils.specialCharForXml(c_compnam+"费用利润表") + "</cell>");
		            strXML.append("</row>");
					// Fifteen titles; stamp duty, import duty, VAT and VAT surcharge appear here
					// but not in the 香港 layout.
					String[] tt1  = {"发票号","海运费","保险费","佣金","印花税","检测认证费","银行手续费","物流辅助费","进口关税","其他","增值税额","增值税附加","费用1","费用2","业务费用合计"};
					strXML.append("<row id=\"1\">");
					for(int i=0;i<tt1.length;i++){
						strXML.append("<cell>"+tt1[i]+"</cell>");
					}
					strXML.append("</row>");
					// 第三行 
					BigDecimal zj = new BigDecimal("0.00");
					List totalexpenses = new ArrayList();
					for(int i=0;i<shipList.size();i++){
						list = (ArrayList) shipList.get(i);
						strXML.append("<row id=\""+i+"\">");
						 String fph ="";//发票号
					    String hyf ="" ;//海运费；
					    String bxf ="";//保险费
					    String yj = "";//佣金
					    String jcrzf= "";//检测认证费
					    String yhsxf ="";//银行手续费
					    String bgj = "";//不干胶
					    String kdf = "";//快递费
					    String bzd = "";//包装袋
					    String xhf = "";//卸货费
					    String zzse = "";
					    String zzsfj = "";
					    String fk = "";//罚款
					    String xlf= "";//差旅费
					    String bz ="";//备注
					  String fy1 = "";
				 		String fy2 = "";
						// 发票号
						fph = list.get(0) == null ? "0.00" : list.get(0).toString();
						// 海运费
						hyf = list.get(1) == null ? "0.00" : list.get(1).toString();
						// 保险费
						bxf = list.get(2) == null ? "0.00" : list.get(2).toString();
						// 佣金
						yj = list.get(3) == null ? "0.00" : list.get(3).toString();
						// 检测认证费
						jcrzf = list.get(4) == null ? "0.00" : list.get(4).toString();
						// 银行手续费
						yhsxf = list.get(5) == null ? "0.00" : list.get(5).toString();
						// 不干胶
						bgj = list.get(6) == null ? "0.00" : list.get(6).toString();
						// 快递费
						kdf= list.get(7) == null ? "0.00" : list.get(7).toString();
						// 包装袋
						bzd = list.get(8) == null ? "0.00" : list.get(8).toString();
						// 卸货费
						xhf = list.get(9) == null ? "0.00" : list.get(9).toString();
						/**
						 * 物流辅助费合计 = 不干胶 + 快递费 + 包装袋 + 卸货费
						 */
						BigDecimal wlfzf = new BigDecimal(bgj).add(new BigDecimal(kdf)).add(new BigDecimal(bzd)).add(new BigDecimal(xhf));
						// 外币金额
						String hk = list.get(17) == null ? "0.00" : list.get(17).toString();
						// 外币金额/1.13 的万分之三
						BigDecimal taxAmt = new BigDecimal(hk).divide(new BigDecimal(1.13),2,RoundingMode.HALF_UP).divide(new BigDecimal(10000), 2, RoundingMode.HALF_UP).multiply(new BigDecimal(3));
						// 海运费的万分之五
						BigDecimal freightAmt = new BigDecimal(hyf).divide(new BigDecimal(10000), 2, RoundingMode.HALF_UP).multiply(new BigDecimal(5));
						// 印花税
						BigDecimal yhs = taxAmt.add(freightAmt);
						
						// 进口关税
						String jkgs = list.get(10) == null ? "" : list.get(10).toString();
						// 罚款
						fk = list.get(11) == null ? "" : list.get(11).toString();
						// 差旅费
						xlf= list.get(12) == null ? "" : list.get(12).toString();
						// 其他
						BigDecimal qt = new BigDecimal(fk).add(new BigDecimal(xlf));
						
						// 增值税额
						zzse = list.get(13) == null ? "" : list.get(13).toString();
						// 增值税附加
						zzsfj = list.get(14) == null ? "" : list.get(14).toString();
						// Fee 1 and fee 2 come from positions 15 and 16.
						fy1 = list.get(15) == null ? "" : list.get(15).toString();
						fy2 = list.get(16) == null ? "" : list.get(16).toString();
						// Stamp duty is position 17 / 1.13 rounded to 2 places, /10000 rounded to
						// 2 places, × 3, plus sea freight /10000 rounded to 2 places × 5; e.g.
						// 113000 gives 100000.00, 10.00, 30.00, freight 20000 gives 2.00 and
						// 10.00, so 40.00. Intermediate rounding matters: freight 90 gives 0.01
						// and then 0.05.
						strXML.append("<cell>"+fph+"</cell>");
						strXML.append("<cell>"+hyf+"</cell>");
						strXML.append("<cell>"+bxf+"</cell>");
						strXML.append("<cell>"+yj+"</cell>");
						strXML.append("<cell>"+yhs+"</cell>");
						strXML.append("<cell>"+jcrzf+"</cell>");
						strXML.append("<cell>"+yhsxf+"</cell>");
						strXML.append("<cell>"+wlfzf+"</cell>");
						strXML.append("<cell>"+jkgs+"</cell>");
						strXML.append("<cell>"+qt+"</cell>");
						
						strXML.append("<cell>"+zzse+"</cell>");
						strXML.append("<cell>"+zzsfj+"</cell>");
						strXML.append("<cell>"+fy1+"</cell>");
						strXML.append("<cell>"+fy2+"</cell>");
						
						// Adds stamp duty, import duty, VAT and VAT surcharge to the terms of the
						// shorter layout.
						BigDecimal hj = new BigDecimal(hyf).add(new BigDecimal(bxf)).add(new BigDecimal(yj)).add(yhs).add(new BigDecimal(jcrzf)).add(new BigDecimal(yhsxf)).add(wlfzf).add(new BigDecimal(jkgs)).add(qt)
								.add(new BigDecimal(zzse)).add(new BigDecimal(zzsfj)).add(new BigDecimal(fy1)).add(new BigDecimal(fy2));
						strXML.append("<cell>"+hj+"</cell>");
						strXML.append("</row>");
						totalexpenses.add(hj);
						zj = zj.add(hj);
				}
					// Label plus thirteen blanks puts zj in the fifteenth cell, under the business
					// total title.
					strXML.append("<row id=\"2\">");
					strXML.append("<cell style='color:red;' colspan=\"1\">" + Utils.specialCharForXml("总计：") + "</cell>");// 合计
					for(int i =0;i<13;i++){
						strXML.append("<cell></cell>");
					}
					strXML.append("<cell style='color:red;' >" + zj + "</cell>");//业务费用合计
					strXML.append("</row>");
					
					String[] tt2  = {"发票号","美元/欧元/港币","汇率","人民币结汇值","退税额","货款总额","业务费用合计","利息","毛利润","（新/老）客户类别","退税单据备案日","危化品登记日","备注"};
					strXML.append("<row id=\"5\">");
					for(int i=0;i<tt2.length;i++){
						strXML.append("<cell>"+tt2[i]+"</cell>");
					}
					strXML.append("</row>");
					BigDecimal wbhj = new BigDecimal("0.00");//美元/欧元/港币合计
					BigDecimal rmbhj = new BigDecimal("0.00");//人民币结汇合计
					BigDecimal mlrhj = new BigDecimal("0.00");//毛利润
					BigDecimal dylkhhj = new BigDecimal("0.00");//当月老客户合计
					BigDecimal dyxkhhj = new BigDecimal("0.00");//当月新客户合计
					for(int i=0;i<shipList.size();i++){
						list = (ArrayList) shipList.get(i);
						strXML.append("<row id=\""+i+"\">");
						String fph  = "";//发票号
						String wb  = "";//美元/欧元/港币
						String hl  = "";//汇率
						String rmb = "";//人民币结汇值
						String tse  = "";//退税额
						String hk  = "";//货款总额
						String lb  = "";//客户类别
						String  bar = "";//退税单据备案日
						String  djr = "";//危化品登记日
						String bz = "";//备注
						fph = list.get(0) == null ? "0.00" : list.get(0).toString();
						wb = list.get(17) == null ? "0.00" : list.get(17).toString();
						hl = list.get(18) == null ? "0.00" : list.get(18).toString();
						rmb = list.get(19) == null ? "0.00" : list.get(19).toString();
						tse = list.get(20) == null ? "0.00" : list.get(20).toString();
						hk = list.get(21) == null ? "0.00" : list.get(21).toString();
						lb = list.get(22) == null ? "0.00" : list.get(22).toString();
						bar = list.get(23) == null ? "0.00" : list.get(23).toString();
						djr = list.get(24) == null ? "0.00" : list.get(24).toString();
						bz = list.get(25) == null ? "" : list.get(25).toString();
						strXML.append("<cell>"+fph+"</cell>");//发票号
						wbhj = wbhj.add(new BigDecimal(wb));//美元/欧元/港币
						rmbhj = rmbhj.add(new BigDecimal(rmb));//人民币结汇值
						strXML.append("<cell>"+wb+"</cell>");//美元/欧元/港币
						strXML.append("<cell>"+hl+"</cell>");//汇率
						strXML.append("<cell>"+rmb+"</cell>");//人民币结汇值
						
						// The refund amount from position 20 is shown in this layout and also
						// enters gross profit.
						strXML.append("<cell>"+tse+"</cell>");// 退税额
						strXML.append("<cell>"+hk+"</cell>");//货款总额
						// 业务费用合计
						String fyhj = totalexpenses.get(i) == null ? "0.00" : totalexpenses.get(i).toString();
						
						strXML.append("<cell>"+fyhj+"</cell>");//业务费用合计
						
						strXML.append("<cell></cell>");//利息
						
						// 毛利润
						BigDecimal mlr = new BigDecimal(rmb).add(new BigDecimal(tse)).subtract(new BigDecimal(hk)).subtract(new BigDecimal(fyhj));
						// Gross profit here adds the refund: RMB + refund − goods amount −
						// business total; e.g. 700000 + 20000 − 600000 − 40000 = 80000.
						if("老".equals(lb)){
							dylkhhj = dylkhhj.add(mlr);
						}else if("新".equals(lb)){
							dyxkhhj = dyxkhhj.add(mlr);
						}
						mlrhj = mlrhj.add(mlr);
						strXML.append("<cell>"+mlr+"</cell>");//毛利润
						strXML.append("<cell>"+lb+"</cell>");
						strXML.append("<cell>"+bar+"</cell>");
						strXML.append("<cell>"+djr+"</cell>");
						strXML.append("<cell>"+Utils.specialCharForXml(bz)+"</cell>");
						strXML.append("</row>");
					}
					strXML.append("<row id=\"2\">");
					strXML.append("<cell style='color:red;' colspan=\"1\">" + Utils.specialCharForXml("合计：") + "</cell>");
					strXML.append("<cell style='color:red;' >" + wbhj + "</cell>");//美元/欧元/港币合计
					strXML.append("<cell></cell>");
					strXML.append("<cell style='color:red;' >" + rmbhj + "</cell>");//人民币结汇合计
					strXML.append("<cell></cell>");
					strXML.append("<cell></cell>");
					strXML.append("<cell style='color:red;' >" + zj + "</cell>");//业务费用合计
					strXML.append("<cell></cell>");
					strXML.append("<cell style='color:red;' >" + mlrhj + "</cell>");//毛利润
					strXML.append("</row>");
					strXML.append("<row id=\"3\">"); 
					strXML.append("<cell></cell>");
					strXML.append("<cell style='color:red;' >当月老客户合计</cell>");
					strXML.append("<cell style='color:red;' >" + dylkhhj + "</cell>");
					strXML.append("<cell style='color:red;' >当月新客户合计</cell>");
					strXML.append("<cell style='color:red;' >" + dyxkhhj + "</cell>");
					strXML.append("</row>");
					xlxj.add(dylkhhj);
					xlxj.add(dyxkhhj);
				}
        	}
        	// Final block: a title row, a row of company names, a row of labels and a row of
        	// values, all spanning every company.
        	strXML.append("<row id=\"2\">");
        	strXML.append("<cell style='color:#3384ff;font-size:14px;' colspan=\"3\">" + Utils.specialCharForXml("年度客户毛利润累计表：")+"</cell>");
			strXML.append("</row>");
			strXML.append("<row id=\"3\">");
			// Each company takes two cells, matching the old and new pair per company in the value
			// row.
			for(int i=0;i<companynames.size();i++){
				strXML.append("<cell>"+companynames.get(i)+"</cell>");
				strXML.append("<cell></cell>");
			}
			strXML.append("<cell>"+companynames.size()+"个公司合计</cell>");
			strXML.append("<cell></cell>");
			strXML.append("</row>");
			// 起止月份
			SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");  
			Date date;
			// bdate and edate must parse as yyyy-MM-dd or a ParseException ends the report; only
			// their month numbers are used, e.g. months 1 and 6 give labels starting 1-6月.
			date = sf.parse(bdate);
			Calendar calendar = Calendar.getInstance();  
			calendar.setTime(date); 
			int bdate1 = calendar.get(Calendar.MONTH) + 1;
			
			date = sf.parse(edate);
			calendar.setTime(date); 
			int edate1 = calendar.get(Calendar.MONTH) + 1;
			// 老客户累计
			String oldlj = bdate1+"-" + edate1+"月老客户毛利累计";
			// 新客户累计
			String newlj = bdate1+"-" + edate1+"月新客户毛利累计";
			// 全部老客户
			String oldqb = bdate1+"-" + edate1+"月全部老客户";
			// 全部新客户
			String newqb = bdate1+"-" + edate1+"月全部新客户";
			strXML.append("<row id=\"3\">");
			for(int i=0;i<companynames.size();i++){
				strXML.append("<cell>"+oldlj+"</cell>");
				strXML.append("<cell>"+newlj+"</cell>");
			}
			strXML.append("<cell>"+oldqb+"</cell>");
			strXML.append("<cell>"+newqb+"</cell>");
			strXML.append("</row>");
			BigDecimal oldCustomers = new BigDecimal("0.00");
			BigDecimal newCustomers = new BigDecimal("0.00");
			strXML.append("<row id=\"3\">");
			// Even positions are old-customer totals and odd positions new-customer totals; e.g.
			// [0, 5000, 0, 3000] yields four cells and then the totals 0 and 8000.
			for(int i=0;i<xlxj.size();i++){
				String value = xlxj.get(i) == null ? "0.00" : xlxj.get(i).toString();
				if(i%2==0){
					oldCustomers = oldCustomers.add(new BigDecimal(value));
				}else{
					newCustomers = newCustomers.add(new BigDecimal(value));
				}
				strXML.append("<cell>"+value+"</cell>");
			}
			strXML.append("<cell>"+oldCustomers+"</cell>");
			strXML.append("<cell>"+newCustomers+"</cell>");
			strXML.append("</row>");

            strXML.append("</rows>");
            strXML.append("</metadata>");
            strXML.append("</root>");
            return strXML;
        } catch (Exception ex) {
            log.writeLog("ERROR", "", "", "ShipmentdBean", "doBusinessaccountQryForXML",
                         ex.getMessage());
            throw new EJBException(ex.getMessage());
		} finally {
			try {
				if (dbManipulation != null) {
					dbManipulation.disConnect();
				}
			} catch (Exception e) {
			}
		}
    }
    
    /**
     * 根据出货计划单查询出货计划单下所有金额数据
     */
	public ArrayList getdateByShipmentnum(String shipmentnum) {
		// Reads one plan's fee and amount figures as a single row for the report methods, using
		// the tenant stored in the tenantID field.
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;
		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		String strSql = "";
		try {
			// Uses whatever tenant the report methods stored last; called on its own it starts
			// from the initial empty value handed to Utils.getTenantID.
			tenantID = Utils.getTenantID(tenantID);
			dbManipulation = new DBManipulation1("usr", tenantID);
			//出货计划单是否进行入库审核的开关  Y为审核入库单   N为审核出货计划单
			String relstockflg = optSesEJB.getOptVal(tenantID, "ASSPROCORSHIP");
			// ASSPROCORSHIP is treated as N when blank; N puts 0 into the goods amount, any other
			// value sums over the plan's allocation rows quantity × stock-in unit price × stock-in
			// header exchange rate (1 when null), e.g. 40 × 12.50 × 6.9 = 3450.
			if(relstockflg==null||relstockflg.equals("")){
				relstockflg = "N";
			}
			String amt = "";
			//审核出货计划单
			if("N".equals(relstockflg)){
				amt = "0 as amt,";
			}else{
				amt = "isnull((select sum(isnull(tsp.c_qty,0) * isnull((select c_otherprice from tbt_instockd where c_seqno=tsp.c_instoseqno and c_instocknum=tsp.c_instocknum),0) * isnull((select c_exrate from tbt_instockh where c_instocknum=tsp.c_instocknum),1)) from tbt_shipmentd_portion as tsp where tsp.c_shipmentnum = th.c_shipmentnum),0) as amt,";
			}
			// Each fee column sums tbt_feepayment.c_rmbamt where c_feename equals that label; the
			// left join keeps plans with no fee rows. The VAT surcharge is the VAT column × 0.12
			// (1000 gives 120), and customer class and the two date columns are literals.
			strSql = "select th.c_shipmentnum " +"发票号, "
					// 海运费
					+"sum(case c_feename when '海运费' then mt.c_rmbamt else 0 end) as '海运费', "
					// 保险费
					+"sum(case c_feename when '保险费' then mt.c_rmbamt else 0 end) as  '保险费', "
					// 佣金
					+"sum(case c_feename when '佣金' then mt.c_rmbamt else 0 end) as  '佣金', "
					// 检测认证费
					+"sum(case c_feename when '检测认证费' then mt.c_rmbamt else 0 end) as  '检测认证费', "
					// 银行手续费
					+"sum(case c_feename when '银行手续费' then mt.c_rmbamt else 0 end) as  '银行手续费', "
					// 不干胶
					+"sum(case c_feename when '不干胶' then mt.c_rmbamt else 0 end) as  '不干胶',"
					// 快递费
					+"sum(case c_feename when '快递费' then mt.c_rmbamt else 0 end) as  '快递费', "
					// 包装袋
					+"sum(case c_feename when '包装袋' then mt.c_rmbamt else 0 end) as  '包装袋', "
					// 卸货费
					+"sum(case c_feename when '卸货费' then mt.c_rmbamt else 0 end) as  '卸货费', "
					// 进口关税
					+"sum(case c_feename when '进口关税' then mt.c_rmbamt else 0 end) as  '进口关税', "
					// 罚款
					+"sum(case c_feename when '罚款' then mt.c_rmbamt else 0 end) as  '罚款', "
					// 差旅费 
					+"sum(case c_feename when '差旅费' then mt.c_rmbamt else 0 end) as  '差旅费', "
					// 增值税 合计
					+"sum(case c_feename when '增值税额' then mt.c_rmbamt else 0 end) as  '增值税额', "
					// 增值税附加
					+"增值税额*0.12 as '增值税附加', "
					// 业务费用	费用1、2
					+"sum(case c_feename when '费用1' then mt.c_rmbamt else 0 end) as  '费用1', "
					+"sum(case c_feename when '费用2' then mt.c_rmbamt else 0 end) as  '费用2',"
					+"th.c_lcamt,th.c_exchangerate,th.c_rmbamt,isnull(th.c_refundAmt,0.00) as 退税额,"+amt
					+"'新'as 客户类别,"
					+ "'' as 退税单据备案日 ,'' as 危化品登记日,th.c_remark "
					+"from tbt_shipmenth th left join  tbt_feepayment mt "
					+"on th.c_shipmentnum=mt.c_shipmentnum where  "
					+"th.c_shipmentnum='" + shipmentnum + "'"
					+" group by th.c_shipmentnum,th.c_rmbamt,th.c_exchangerate,th.c_lcamt,退税额,客户类别,退税单据备案日,危化品登记日,th.c_remark";
			// Twenty-six columns, matching the positions the report builders read.
			al_Tmp = dbManipulation.execSQL(strSql,26);
			Iterator it = al_Tmp.iterator();
			
			// 有数据时只取第一行
			if (it.hasNext()) {	
				// Only the first row is returned; with no row the empty result list itself comes
				// back.
				al_Tmp = (ArrayList) it.next();
			}
		return al_Tmp;
		} catch (Exception ex) {
			System.out.println("ShipSesBean-->doShipmentAptocQry-->strSql="
					+ strSql);
			log.writeLog("ERROR", "", "", "ShipSesBean",
					"doShipmentAptocQry", ex.getMessage());
			// Errors are printed, logged and rethrown as EJBException, which ends the calling
			// report.
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}

	}
    
    /**
     * 业务员核算表的打印 
     * 
     * @param hm
     * @return
     */
    public HashMap doBusinessaccountPrint(HashMap hm) {
		// Same report as doBusinessaccountQryForXML, but as rows of cells for printing: Record is
		// the list of rows, columns the column0… names, and merge three lists of 1-based row
		// numbers for titles, red total rows and the company-name row.
		String tenantID = hm.get("tenantID") == null ? "" :hm.get("tenantID").toString().trim();
		String bdate = hm.get("bdate") == null ? "" :hm.get("bdate").toString().trim();
		String edate = hm.get("edate") == null ? "" :hm.get("edate").toString().trim();
		String usrid = hm.get("usrid") == null ? "" :hm.get("usrid").toString().trim();
		String stfnum = hm.get("stfnum") == null ? "" :hm.get("stfnum").toString().trim();

		String stfnam = "";
		UsrPrmSesEJBBean usrFunc = new UsrPrmSesEJBBean();
		// getUsrLstActive is read in groups of four, with offset 2 compared with stfnum and offset
		// 1 taken as the name; no match leaves the name in the title blank.
		List usrLst = new ArrayList(usrFunc.getUsrLstActive(tenantID));
		if(!"".equals(stfnum)){
		for (int i = 0; i < usrLst.size(); i+=4) {
			if (((String) usrLst.get(i + 2)).equals(stfnum)) {
				stfnam = ((String) usrLst.get(i + 1)).trim();
				break;
			}
		}
		}
		
		String ywy = "";
        if(StringUtils.isNotBlank(stfnum)){
        	ywy = "and sh.c_conStfnum='" + Utils.pasteStr(stfnum)+"'";
        }
		DBManipulation1 dbManipulation = null;
		try {
			dbManipulation = new DBManipulation1("usr", tenantID);
			// 打印数据
			List l1 = new ArrayList();
			// Set before the plan loop because getdateByShipmentnum reads its tenant from this
			// field.
			this.tenantID = tenantID;
			// 公司名称栈
			List companynames = new ArrayList();
			List xlxj = new ArrayList();
			ArrayList merge = new ArrayList();
			List blue = new ArrayList();
			List red = new ArrayList();
			List ty = new ArrayList();
			int row = 1;
            String sql = "select  c_compnum,(select tb.c_compnam from tbt_exportincinfo as tb where tb.c_compnum=sh.c_compnum) from DBA.tbt_shipmenth as sh "
            		+ "where (sh.c_status = '2' "
					    	+ "or sh.c_status = '3' "
					    	+ "or sh.c_status = '4' "
					    	+ "or sh.c_status = '5' "
					    	+ "or sh.c_status = '6' "
					    	+ "or sh.c_status = '8' "
					    	+ "or sh.c_status = 'E') and sh.c_accountentry <> null " + ywy
					    	+ " and "
					    	+ " (sh.c_exportdate between '" + Utils.pasteStr(bdate) + "' and '" + Utils.pasteStr(edate) + "' ) and sh.c_status <> '0' "
					    	+ "and isnull(c_compnum,'')!='' group by c_compnum";
            ArrayList al_Tmp = dbManipulation.execSQL(sql,2);
            // Width of the final block: two cells per company plus two total cells; e.g. 3
            // companies give 8 and 7 give 16.
            int size = 2*al_Tmp.size()+2;
			List l2;
            String strcolumns = "";
            boolean type = false;
            // Up to 15 uses a fixed fifteen-column width (type true), the widest table row; a
            // wider final block widens every row to size.
            if(size<=15){
            	type = true;
            	for(int i=0;i<15;i++){
            		strcolumns = strcolumns + "column"+i+",";
            	}
            }else{
            	for(int i=0;i<size;i++){
            		strcolumns = strcolumns + "column"+i+",";
            	}
            }
            // Drops the trailing comma, leaving column0,…,column14 when type is true.
            if(strcolumns.lastIndexOf(",")==(strcolumns.length()-1)){
            	strcolumns = strcolumns.substring(0, strcolumns.lastIndexOf(","));
            }
            SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");  
            int year;
    		int month;
    		Date date;
			// The title uses bdate's year and month; edate contributes only its month, used in the
			// final labels.
			date = sf.parse(bdate);
			Calendar calendar = Calendar.getInstance();  
			calendar.setTime(date); 
			year=calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH) + 1;
			date = sf.parse(edate);
			calendar.setTime(date); 
			int month1 = calendar.get(Calendar.MONTH) + 1;
            l2 = new ArrayList();
            // Title row text: salesperson name, report name, then year and month from bdate.
            String name = "业务员"+" "+stfnam+" "+"业  务  核  算  表          "+year+"年"+month+"月";
            l2.add(name);
            // Padded with 14 or size−1 blanks so every row has the same number of cells.
            if(type){
            	for(int j = 0; j < 14; j++) {
        			l2.add("");
        		}   
            }else{
            	for(int j = 0; j < size-1; j++) {
        			l2.add("");
        		}   
            }
            l1.add(l2);
			// row is the 1-based position of the next row in l1; lists record row before it is
			// incremented, and the title row (row 1) is in none of them.
			row++;
			ArrayList al_Tmp2;
			ArrayList list;
        	Iterator it = al_Tmp.iterator();
        	// 循环调出每个公司下的月度表
        	while(it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next();
				// 查询列表中的 公司 番号 及名称
				String c_compnum = al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0).toString().trim();
				String c_compnam = al_Tmp2.get(1) == null ? "" : al_Tmp2.get(1).toString().trim();
				companynames.add(c_compnam);
				sql = "select  sh.c_shipmentnum from DBA.tbt_shipmenth as sh "
					  + "  where (sh.c_status = '2' "
					    	+ "or sh.c_status = '3' "
					    	+ "or sh.c_status = '4' "
					    	+ "or sh.c_status = '5' "
					    	+ "or sh.c_status = '6' "
					    	+ "or sh.c_status = '8' "
					    	+ "or sh.c_status = 'E') and sh.c_accountentry <> null " + ywy
					    	+ " and "
					    	+ " (sh.c_exportdate between '" + Utils.pasteStr(bdate) + "' and '" + Utils.pasteStr(edate) + "' ) and sh.c_compnum='" + c_compnum+"'"+"and sh.c_status <> '0' ";
				// 这里查询相对应公司的出货计划单
				al_Tmp = dbManipulation.execSQL(sql,1);
				List shipList = new ArrayList();
				// 循环出每个出货计划单下的数据
				for(int i=0;i<al_Tmp.size();i++){
					al_Tmp2 =(ArrayList) al_Tmp.get(i);
					String shipmentnum = al_Tmp2 == null ? "":al_Tmp2.get(0).toString().trim();
					list = getdateByShipmentnum(shipmentnum);
					shipList.add(list);
				}
				if(c_compnam.contains("香港")){
					l2 = new ArrayList();
					l2.add(c_compnam+"费用利润表");
					if(type){
		            	for(int j = 0; j < 14; j++) {
		        			l2.add("");
		        		}   
		            }else{
		            	for(int j = 0; j < size-1; j++) {
		        			l2.add("");
		        		}   
		            }
					l1.add(l2);
					// Company title rows go in blue, the first list in merge.
					blue.add(row);
					row++;
					String[] tt1  = {"发票号","海运费","保险费","佣金","检测认证费","银行手续费","物流辅助费","其他","费用1","费用2","业务费用合计","备注"};
					l2 = new ArrayList();
					for(int i=0;i<tt1.length;i++){
						l2.add(tt1[i]);
					}
					// Twelve titles plus 3 blanks make fifteen, or plus size−12 to reach size.
					if(type){
		            	for(int j = 0; j < 3; j++) {
		        			l2.add("");
		        		}   
		            }else{
		            	for(int j = 0; j < size-12; j++) {
		        			l2.add("");
		        		}   
		            }
					l1.add(l2);
					row++;
					// 第三行 总和列表
					BigDecimal zj = new BigDecimal("0.00");
					List totalexpenses = new ArrayList();
					for(int i=0;i<shipList.size();i++){
						list = (ArrayList) shipList.get(i);
						l2 = new ArrayList();
						 String fph ="";//发票号
					    String hyf ="" ;//海运费；
					    String bxf ="";//保险费
					    String yj = "";//佣金
					    String jcrzf= "";//检测认证费
					    String yhsxf ="";//银行手续费
					    String bgj = "";//不干胶
					    String kdf = "";//快递费
					    String bzd = "";//包装袋
					    String xhf = "";//卸货费
					    String fk = "";//罚款
					    String xlf= "";//差旅费
				 		String fy1 = "";
				 		String fy2 = "";
					    String bz ="";//备注
						// 发票号
						fph = list.get(0) == null ? "0.00" : list.get(0).toString();
						// 海运费
						hyf = list.get(1) == null ? "0.00" : list.get(1).toString();
						// 保险费
						bxf = list.get(2) == null ? "0.00" : list.get(2).toString();
						// 佣金
						yj = list.get(3) == null ? "0.00" : list.get(3).toString();
						// 检测认证费
						jcrzf = list.get(4) == null ? "0.00" : list.get(4).toString();
						// 银行手续费
						yhsxf = list.get(5) == null ? "0.00" : list.get(5).toString();
						// 不干胶
						bgj = list.get(6) == null ? "0.00" : list.get(6).toString();
						// 快递费
						kdf= list.get(7) == null ? "0.00" : list.get(7).toString();
						// 包装袋
						bzd = list.get(8) == null ? "0.00" : list.get(8).toString();
						// 卸货费
						xhf = list.get(9) == null ? "0.00" : list.get(9).toString();
						/**
						 * 物流辅助费合计 = 不干胶 + 快递费 + 包装袋 + 卸货费
						 */
						BigDecimal wlfzf = new BigDecimal(bgj).add(new BigDecimal(kdf)).add(new BigDecimal(bzd)).add(new BigDecimal(xhf));
						
						// 罚款
						fk = list.get(11) == null ? "" : list.get(11).toString();
						// 差旅费
						xlf= list.get(12) == null ? "" : list.get(12).toString();
						// 其他
						BigDecimal qt = new BigDecimal(fk).add(new BigDecimal(xlf));
						fy1 = list.get(15) == null ? "" : list.get(15).toString();
						fy2 = list.get(16) == null ? "" : list.get(16).toString();
						// 业务费用合计
						BigDecimal hj = new BigDecimal(hyf).add(new BigDecimal(bxf)).add(new BigDecimal(yj)).add(new BigDecimal(jcrzf)).add(new BigDecimal(yhsxf)).add(wlfzf).add(qt).add(new BigDecimal(fy1)).add(new BigDecimal(fy2));
						bz = list.get(25) == null ? "" : list.get(25).toString();
						l2.add(fph);
						l2.add(hyf);
						l2.add(bxf);
						l2.add(yj);
						l2.add(jcrzf);
						l2.add(yhsxf);
						l2.add(wlfzf);
						l2.add(qt);
						l2.add(fy1);
						l2.add(fy2);
						l2.add(hj);
						l2.add(bz);
						// Each plan row also holds twelve cells and is padded exactly like the
						// title row above it.
						if(type){
			            	for(int j = 0; j < 3; j++) {
			        			l2.add("");
			        		}   
			            }else{
			            	for(int j = 0; j < size-12; j++) {
			        			l2.add("");
			        		}   
			            }
						l1.add(l2);
						row++;
						totalexpenses.add(hj);
						zj = zj.add(hj);
					}
					// 此处为第三行 合计
					l2 = new ArrayList();
					// Label, nine blanks and zj make eleven cells; 4 or size−11 blanks complete
					// the width.
					l2.add("总计：");
					for(int i =0;i<9;i++){
						l2.add("");
					}
					l2.add(zj);
					if(type){
		            	for(int j = 0; j < 4; j++) {
		        			l2.add("");
		        		}   
		            }else{
		            	for(int j = 0; j < size-11; j++) {
		        			l2.add("");
		        		}   
		            }
					l1.add(l2);
					// Total rows go in red, the second list in merge.
					red.add(row);
					row++;
					String[] tt2  = {"发票号","美元/欧元/港币","汇率","人民币结汇值","其他","货款总额","业务费用合计","利息","毛利润","（新/老）客户类别","备注"};
					l2 = new ArrayList();
					for(int i=0;i<tt2.length;i++){
						l2.add(tt2[i]);
					}
					// Eleven profit titles plus 4 or size−11 blanks.
					if(type){
		            	for(int j = 0; j < 4; j++) {
		        			l2.add("");
		        		}   
		            }else{
		            	for(int j = 0; j < size-11; j++) {
		        			l2.add("");
		        		}   
		            }
					l1.add(l2);
					row++;
					BigDecimal wbhj = new BigDecimal("0.00");
					BigDecimal rmbhj = new BigDecimal("0.00");
					BigDecimal mlrhj = new BigDecimal("0.00");
					BigDecimal dylkhhj = new BigDecimal("0.00");
					BigDecimal dyxkhhj = new BigDecimal("0.00");
					for(int i=0;i<shipList.size();i++){
						list = (ArrayList) shipList.get(i);
						String fph  = "";//发票号
						String wb  = "";//美元/欧元/港币
						String hl  = "";//汇率
						String rmb = "";//人民币结汇值
						String tse  = "";//退税额
						String hk  = "";//货款总额
						String lb  = "";//客户类别
						String  bar = "";//退税单据备案日
						String  djr = "";//危化品登记日
						String bz = "";//备注
						fph = list.get(0) == null ? "0.00" : list.get(0).toString();
						wb = list.get(17) == null ? "0.00" : list.get(17).toString();
						hl = list.get(18) == null ? "0.00" : list.get(18).toString();
						rmb = list.get(19) == null ? "0.00" : list.get(19).toString();
						tse = list.get(20) == null ? "0.00" : list.get(20).toString();
						hk = list.get(21) == null ? "0.00" : list.get(21).toString();
						lb = list.get(22) == null ? "0.00" : list.get(22).toString();
						bar = list.get(23) == null ? "0.00" : list.get(23).toString();
						djr = list.get(24) == null ? "0.00" : list.get(24).toString();
						bz = list.get(25) == null ? "" : list.get(25).toString();
						wbhj = wbhj.add(new BigDecimal(wb));
						rmbhj = rmbhj.add(new BigDecimal(rmb));
						
						// Same by-position lookup of each plan's business total as in the XML
						// report.
						String fyhj = totalexpenses.get(i) == null ? "0.00" : totalexpenses.get(i).toString();
						BigDecimal mlr = new BigDecimal(rmb).subtract(new BigDecimal(0.0)).subtract(new BigDecimal(hk)).subtract(new BigDecimal(fyhj));
						if("老".equals(lb)){
							dylkhhj = dylkhhj.add(mlr);
						}else if("新".equals(lb)){
							dyxkhhj = dyxkhhj.add(mlr);
						}
						mlrhj = mlrhj.add(mlr);
						l2 = new ArrayList();
						l2.add(fph);
						l2.add(wb);
						l2.add(hl);
						l2.add(rmb);
						// As in the XML report, this layout shows 0.00 under 其他 and a blank under
						// interest.
						l2.add("0.00");
						l2.add(hk);
						l2.add(fyhj);
						l2.add("");
						l2.add(mlr);
						l2.add(lb);
						l2.add(bz);
						if(type){
			            	for(int j = 0; j < 4; j++) {
			        			l2.add("");
			        		}   
			            }else{
			            	for(int j = 0; j < size-11; j++) {
			        			l2.add("");
			        		}   
			            }
						l1.add(l2);
						row++;
					}
					// 循环结束后 Row id 为 2 的合计栏位
					l2 = new ArrayList();
					// Nine cells, padded with 6 or size−9 blanks.
					l2.add("合计：");
					l2.add(wbhj);
					l2.add("");
					l2.add(rmbhj);
					l2.add("");
					l2.add("");
					l2.add(zj);
					l2.add("");
					l2.add(mlrhj);
					if(type){
		            	for(int j = 0; j < 6; j++) {
		        			l2.add("");
		        		}   
		            }else{
		            	for(int j = 0; j < size-9; j++) {
		        			l2.add("");
		        		}   
		            }
					l1.add(l2);
					red.add(row);
					row++;
					// 当月新老客户合计 Row Id 为 3 的栏位
					l2 = new ArrayList();
					// Five cells, padded with 10 or size−5 blanks.
					l2.add(""); 
					// 当月老客户合计
					l2.add("当月老客户合计");
					l2.add(dylkhhj);
					// 当月新客户合计
					l2.add("当月新客户合计");
					l2.add(dyxkhhj);
					if(type){
		            	for(int j = 0; j < 10; j++) {
		        			l2.add("");
		        		}   
		            }else{
		            	for(int j = 0; j < size-5; j++) {
		        			l2.add("");
		        		}   
		            }
					l1.add(l2);
					red.add(row);
					row++;
					// One old and one new value per company, in company order, as the final value
					// row expects.
					xlxj.add(dylkhhj);
					xlxj.add(dyxkhhj);
									
				}else{
					l2 = new ArrayList();
					l2.add(c_compnam+"费用利润表");
					if(type){
		            	for(int j = 0; j < 14; j++) {
		        			l2.add("");
		        		}   
		            }else{
		            	for(int j = 0; j < size-1; j++) {
		        			l2.add("");
		        		}   
		            }
					l1.add(l2);
					blue.add(row);
					row++;
					String[] tt1  = {"发票号","海运费","保险费","佣金","印花税","检测认证费","银行手续费","物流辅助费","进口关税","其他","增值税额","增值税附加","费用1","费用2","业务费用合计"};
					l2 = new ArrayList();
					for(int i=0;i<tt1.length;i++){
						l2.add(tt1[i]);
					}
					// Fifteen titles already fill the fixed width, so padding is needed only when
					// size exceeds 15.
					if(!type){
		            	for(int j = 0; j < size-15; j++) {
		        			l2.add("");
		        		}   
		            }
					l1.add(l2);
					row++;
					// 第三行 
					BigDecimal zj = new BigDecimal("0.00");
					List totalexpenses = new ArrayList();
					for(int i=0;i<shipList.size();i++){
						list = (ArrayList) shipList.get(i);
						 String fph ="";//发票号
					    String hyf ="" ;//海运费；
					    String bxf ="";//保险费
					    String yj = "";//佣金
					    String jcrzf= "";//检测认证费
					    String yhsxf ="";//银行手续费
					    String bgj = "";//不干胶
					    String kdf = "";//快递费
					    String bzd = "";//包装袋
					    String xhf = "";//卸货费
					    String zzse = "";
					    String zzsfj = "";
					    String fk = "";//罚款
					    String xlf= "";//差旅费
					    String bz ="";//备注
					  String fy1 = "";
				 		String fy2 = "";
						// 发票号
						fph = list.get(0) == null ? "0.00" : list.get(0).toString();
						// 海运费
						hyf = list.get(1) == null ? "0.00" : list.get(1).toString();
						// 保险费
						bxf = list.get(2) == null ? "0.00" : list.get(2).toString();
						// 佣金
						yj = list.get(3) == null ? "0.00" : list.get(3).toString();
						// 检测认证费
						jcrzf = list.get(4) == null ? "0.00" : list.get(4).toString();
						// 银行手续费
						yhsxf = list.get(5) == null ? "0.00" : list.get(5).toString();
						// 不干胶
						bgj = list.get(6) == null ? "0.00" : list.get(6).toString();
						// 快递费
						kdf= list.get(7) == null ? "0.00" : list.get(7).toString();
						// 包装袋
						bzd = list.get(8) == null ? "0.00" : list.get(8).toString();
						// 卸货费
						xhf = list.get(9) == null ? "0.00" : list.get(9).toString();
						/**
						 * 物流辅助费合计 = 不干胶 + 快递费 + 包装袋 + 卸货费
						 */
						BigDecimal wlfzf = new BigDecimal(bgj).add(new BigDecimal(kdf)).add(new BigDecimal(bzd)).add(new BigDecimal(xhf));
						// 外币金额
						String hk = list.get(17) == null ? "0.00" : list.get(17).toString();
						// 外币金额/1.13 的万分之三
						BigDecimal taxAmt = new BigDecimal(hk).divide(new BigDecimal(1.13),2,RoundingMode.HALF_UP).divide(new BigDecimal(10000), 2, RoundingMode.HALF_UP).multiply(new BigDecimal(3));
						// 海运费的万分之五
						BigDecimal freightAmt = new BigDecimal(hyf).divide(new BigDecimal(10000), 2, RoundingMode.HALF_UP).multiply(new BigDecimal(5));
						// 印花税
						BigDecimal yhs = taxAmt.add(freightAmt);
						// 进口关税
						String jkgs = list.get(10) == null ? "" : list.get(10).toString();
						// 罚款
						fk = list.get(11) == null ? "" : list.get(11).toString();
						// 差旅费
						xlf= list.get(12) == null ? "" : list.get(12).toString();
						// 其他
						BigDecimal qt = new BigDecimal(fk).add(new BigDecimal(xlf));
						
						// 增值税额
						zzse = list.get(13) == null ? "" : list.get(13).toString();
						// 增值税附加
						zzsfj = list.get(14) == null ? "" : list.get(14).toString();
						fy1 = list.get(15) == null ? "" : list.get(15).toString();
						fy2 = list.get(16) == null ? "" : list.get(16).toString();
						// 业务费用合计
						BigDecimal hj = new BigDecimal(hyf).add(new BigDecimal(bxf)).add(new BigDecimal(yj)).add(yhs).add(new BigDecimal(jcrzf)).add(new BigDecimal(yhsxf)).add(wlfzf).add(new BigDecimal(jkgs)).add(qt)
								.add(new BigDecimal(zzse)).add(new BigDecimal(zzsfj)).add(new BigDecimal(fy1)).add(new BigDecimal(fy2));
						l2 = new ArrayList();
						l2.add(fph);
						l2.add(hyf);
						l2.add(bxf);
						l2.add(yj);
						l2.add(yhs);
						l2.add(jcrzf);
						l2.add(yhsxf);
						l2.add(wlfzf);
						l2.add(jkgs);
						l2.add(qt);
						l2.add(zzse);
						l2.add(zzsfj);
						l2.add(fy1);
						l2.add(fy2);
						l2.add(hj);
			            if(!type){
			            	for(int j = 0; j < size-15; j++) {
			        			l2.add("");
			        		}   
			            } 
						l1.add(l2);
						row++;
						totalexpenses.add(hj);
						zj = zj.add(hj);
					}
					// 此处为第三行 合计
					l2 = new ArrayList();
					l2.add("总计：");
					// Label plus thirteen blanks puts zj at position fifteen, under the business
					// total title.
					for(int i =0;i<13;i++){
						l2.add("");
					}
					l2.add(zj);
					if(!type){
		            	for(int j = 0; j < size-15; j++) {
		        			l2.add("");
		        		}   
		            }
					l1.add(l2);
					red.add(row);
					row++;
					String[] tt2  = {"发票号","美元/欧元/港币","汇率","人民币结汇值","退税额","货款总额","业务费用合计","利息","毛利润","（新/老）客户类别","退税单据备案日","危化品登记日","备注"};
					l2 = new ArrayList();
					for(int i=0;i<tt2.length;i++){
						l2.add(tt2[i]);
					}
					// Thirteen profit titles plus 2 or size−13 blanks.
					if(type){
		            	for(int j = 0; j < 2; j++) {
		        			l2.add("");
		        		}   
		            }else{
		            	for(int j = 0; j < size-13; j++) {
		        			l2.add("");
		        		}   
		            }
					l1.add(l2);
					row++;
					BigDecimal wbhj = new BigDecimal("0.00");
					BigDecimal rmbhj = new BigDecimal("0.00");
					BigDecimal mlrhj = new BigDecimal("0.00");
					BigDecimal dylkhhj = new BigDecimal("0.00");
					BigDecimal dyxkhhj = new BigDecimal("0.00");
					for(int i=0;i<shipList.size();i++){
						list = (ArrayList) shipList.get(i);
						String fph  = "";//发票号
						String wb  = "";//美元/欧元/港币
						String hl  = "";//汇率
						String rmb = "";//人民币结汇值
						String tse  = "";//退税额
						String hk  = "";//货款总额
						String lb  = "";//客户类别
						String  bar = "";//退税单据备案日
						String  djr = "";//危化品登记日
						String bz = "";//备注
						fph = list.get(0) == null ? "0.00" : list.get(0).toString();
						wb = list.get(17) == null ? "0.00" : list.get(17).toString();
						hl = list.get(18) == null ? "0.00" : list.get(18).toString();
						rmb = list.get(19) == null ? "0.00" : list.get(19).toString();
						tse = list.get(20) == null ? "0.00" : list.get(20).toString();
						hk = list.get(21) == null ? "0.00" : list.get(21).toString();
						lb = list.get(22) == null ? "0.00" : list.get(22).toString();
						bar = list.get(23) == null ? "0.00" : list.get(23).toString();
						djr = list.get(24) == null ? "0.00" : list.get(24).toString();
						bz = list.get(25) == null ? "" : list.get(25).toString();
						wbhj = wbhj.add(new BigDecimal(wb));
						rmbhj = rmbhj.add(new BigDecimal(rmb));
						String fyhj = totalexpenses.get(i) == null ? "0.00" : totalexpenses.get(i).toString();
						
						// Same refund-inclusive gross profit as the XML report.
						BigDecimal mlr = new BigDecimal(rmb).add(new BigDecimal(tse)).subtract(new BigDecimal(hk)).subtract(new BigDecimal(fyhj));
						if("老".equals(lb)){
							dylkhhj = dylkhhj.add(mlr);
						}else if("新".equals(lb)){
							dyxkhhj = dyxkhhj.add(mlr);
						}
						mlrhj = mlrhj.add(mlr);
						l2 = new ArrayList();
						l2.add(fph);
						l2.add(wb);
						l2.add(hl);
						l2.add(rmb);
						l2.add(tse);
						l2.add(hk);
						l2.add(fyhj);
						l2.add("");
						l2.add(mlr);
						l2.add(lb);
						l2.add(bar);
						l2.add(djr);
						l2.add(bz);
						if(type){
			            	for(int j = 0; j < 2; j++) {
			        			l2.add("");
			        		}   
			            }else{
			            	for(int j = 0; j < size-13; j++) {
			        			l2.add("");
			        		}   
			            }
						l1.add(l2);
						row++;
					}
					l2 = new ArrayList();
					l2.add("合计：");
					l2.add(wbhj);
					l2.add("");
					l2.add(rmbhj);
					l2.add("");
					l2.add("");
					l2.add(zj);
					l2.add("");
					l2.add(mlrhj);
					if(type){
		            	for(int j = 0; j < 6; j++) {
		        			l2.add("");
		        		}   
		            }else{
		            	for(int j = 0; j < size-9; j++) {
		        			l2.add("");
		        		}   
		            }
					l1.add(l2);
					red.add(row);
					row++;
					l2 = new ArrayList();
					l2.add(""); 
					l2.add("当月老客户合计");
					l2.add(dylkhhj);
					l2.add("当月新客户合计");
					l2.add(dyxkhhj);
					if(type){
		            	for(int j = 0; j < 10; j++) {
		        			l2.add("");
		        		}   
		            }else{
		            	for(int j = 0; j < size-5; j++) {
		        			l2.add("");
		        		}   
		            }
					l1.add(l2);
					red.add(row);
					row++;
					xlxj.add(dylkhhj);
					xlxj.add(dyxkhhj);
				}
        	}
        	// The title of the final block goes in blue as well.
        	l2 = new ArrayList();
        	l2.add("年度客户毛利润累计表");
        	if(type){
            	for(int j = 0; j < 14; j++) {
        			l2.add("");
        		}   
            }else{
            	for(int j = 0; j < size-1; j++) {
        			l2.add("");
        		}   
            }
        	l1.add(l2);
			blue.add(row);
			row++;
			l2 = new ArrayList();
			// 2n+2 cells (the size value), padded with 15−size blanks when type is true; this row
			// is the one recorded in ty.
			for(int i=0;i<companynames.size();i++){
				l2.add(companynames.get(i));
				l2.add("");
			}
			l2.add(companynames.size()+"个公司合计");
			l2.add("");
			if(type){
            	for(int j = 0; j < 15-size; j++) {
        			l2.add("");
        		}   
            }
			l1.add(l2);
			ty.add(row);
			row++;
			// 老客户累计
			String oldlj = month+"-" + month1+"月老客户毛利累计";
			// 新客户累计
			String newlj = month+"-" + month1+"月新客户毛利累计";
			// 全部老客户
			String oldqb = month+"-" + month1+"月全部老客户";
			// 全部新客户
			String newqb = month+"-" + month1+"月全部新客户";
			// Two labels per company plus the two overall labels, built from the months of bdate
			// and edate.
			l2 = new ArrayList();
			for(int i=0;i<companynames.size();i++){
				l2.add(oldlj);
				l2.add(newlj);
			}
			l2.add(oldqb);
			l2.add(newqb);
			if(type){
            	for(int j = 0; j < 15-size; j++) {
        			l2.add("");
        		}   
            }
			l1.add(l2);
			row++;
			BigDecimal oldCustomers = new BigDecimal("0.00");
			BigDecimal newCustomers = new BigDecimal("0.00");
			l2 = new ArrayList();
			// Even positions add to the old total and odd positions to the new total, as in the
			// XML report.
			for(int i=0;i<xlxj.size();i++){
				String value = xlxj.get(i) == null ? "0.00" : xlxj.get(i).toString();
				if(i%2==0){
					oldCustomers = oldCustomers.add(new BigDecimal(value));
				}else{
					newCustomers = newCustomers.add(new BigDecimal(value));
				}
				l2.add(value);
			}
			l2.add(oldCustomers);
			l2.add(newCustomers);
			if(type){
            	for(int j = 0; j < 15-size; j++) {
        			l2.add("");
        		}   
            }
			l1.add(l2);
			row++;
			// The order blue, red, ty is the order in which the three row lists appear in merge.
			merge.add(blue);
			merge.add(red);
			merge.add(ty);
			HashMap result = new HashMap();
    		result.put("Record",l1);
    		result.put("columns",strcolumns);
    		result.put("merge",merge);
    		return result;
            
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "ShipmentdBean", "doBusinessaccountQryForXML",
                   ex.getMessage());
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				if (dbManipulation != null) {
					dbManipulation.disConnect();
				}
			} catch (Exception e) {
			}
		}
	}
    
    
    
	/**
	 * 出货计划单Head 气泡-查询(Head)
	 */
	public HashMap getPrintDatath(String where) {
		// Builds the data for the plan header tooltip: the caller's where text is appended as is
		// after where, so it must be a complete condition on alias th. Returns Record with 21
		// columns and a matching columns string; the connection is opened without a tenant.
		DBManipulation1 dbManipulation = null;
		HashMap hm = new HashMap();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		FactoryaskpricehBean factoryaskpricehBean = new FactoryaskpricehBean();
		int count = 0;
		String strcolumns = "";
		String strSql = "";
        
	
		try {
			dbManipulation = new DBManipulation1("usr");
			// Fees come from tbt_feepayment by name (sea freight in RMB and, for USD rows, in
			// payment currency); exchange_amount sums tbt_gathering c_realamt for the plan by
			// type, excluding status 1; bamt sums c_ex2 of P and A payment rows for the plan or
			// for any contract in its comma list; exchange_cost sums type C rows not in status 1
			// or rows recorded Y.
			strSql = "select th.c_gesnam,th.c_contractnum,th.c_shipmentnum, "
				   //付款方式
				   + "th.c_payterms, "
				   //出货开船日期
				   + "DATEFORMAT(th.c_shipdate,'YYYY-MM-DD') as c_shipdate, "
				   + "th.c_ex1,th.c_shipport, "
				   //目的港
				   + "th.c_destport, "
				   //卸货时间
				   + "DATEFORMAT(th.c_loosedate,'YYYY-MM-DD') as c_loosedate, "
				   //货代
				   + "th.c_forwarder, "
				   //海运费人民币
				   + "(select isnull(sum(c_rmbamt),0) from tbt_feepayment mt where  th.c_shipmentnum=mt.c_shipmentnum and c_feename='海运费'), "
				   //海运费美元  
				   + "(select isnull(sum(c_payamt),0) from tbt_feepayment mt where  th.c_shipmentnum=mt.c_shipmentnum and c_feename='海运费' and c_cursys='USD'), "
				   //保险费
				   + "(select isnull(sum(c_rmbamt),0) from tbt_feepayment mt where  th.c_shipmentnum=mt.c_shipmentnum and c_feename='保险费'), "
				   //佣金
				   + "(select isnull(sum(c_rmbamt),0) from tbt_feepayment mt where  th.c_shipmentnum=mt.c_shipmentnum and c_feename='佣金'), "
				   //其他
				   + "(select isnull(sum(c_rmbamt),0) from tbt_feepayment mt where  th.c_shipmentnum=mt.c_shipmentnum and c_feename='其他'), "
				   //申请押汇金额
				   + "th.c_applyamt as applyEAmt, th.c_exchangerate, "
				   //已押汇金额：关联到收汇水单 "押汇、实际、承兑、保证金借款"
				   + "isnull((select sum(isnull(c_realamt,0)) from DBA.tbt_gathering where c_billno=th.c_shipmentnum "
				   + "and (c_type in ('G','D') or (c_type = 'M' and (c_contractnum <> '' or c_billno <> '' )) "
				   + "or  (c_type = 'P' and lower(isnull(c_remark,'')) like lower('%预收款的分解%') "
				   + "and (c_contractnum <> '' and c_billno <> '' )) ) and isnull(c_status,'')<>'1'),0) as exchange_amount, "
				   + "th.c_inovicedate, "
				   + "(select sum(isnull(p.c_ex2,0)) from DBA.tbt_paymentlist as p where p.c_type in ('P','A') and ( p.c_shipmentnum = th.c_shipmentnum "
				   + "or ( select ','+isnull(c_contractnum,'')+',' from tbt_shipmenth where c_shipmentnum = th.c_shipmentnum "
		   		   + "and isnull(c_contractnum,'')<>'') like '%,'+p.c_contractnum+',%')) as bamt, "
				   + "isnull((select sum(isnull(c_realamt,0)) from DBA.tbt_gathering where c_billno =th.c_shipmentnum and ((c_type='C' and isnull(c_status,'')<>'1') or c_recordedflg='Y')),0) as exchange_cost " 
		   		   + "from  tbt_shipmenth th where  "
		   		   + where;
			// Twenty-one columns in the order of the names below, e.g. position 10 is seafreight
			// and position 11 seafreightusd.
			al_Tmp = dbManipulation.execSQL(strSql,21);
			strcolumns = "gesnam,contractnum,shipmentnum,payterms,shipdate,"+
                       "ex1,shipport,destport,loosedate,forwarder,"+
                       "seafreight,seafreightusd,premium,commission,other,"+
                       "applyamt,exchangerate,exchange_amount,inovicedate,bamt,"+
                       "exchange_cost";
			hm.put("Record", al_Tmp);
			hm.put("columns", strcolumns);
			return hm;
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "ShipmentdBean", "getPrintDatath()",ex.getMessage());
            // The message goes through ExceptionHandle.exceptionHandle before being rethrown as
            // EJBException.
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
        }finally {
           try { 
             dbManipulation.disConnect(); 
           } catch(Exception e){}
        }
	}
	
	/**
	 * 出货计划单Body 气泡 - BOM
	 */
	public HashMap getprintdBom(String shipmentnum){
		// Lists the work-order lines behind a plan: details are joined to work orders of the same
		// contract whose line matches the detail's original seqno and goods number, ordered by
		// c_orderid; the plan number is bound as a parameter.
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		String strSql = "";
		String strcolumns = "";
		String contractnum = "";
		try{
			dbManipulation = new DBManipulation1("usr");
			strSql = " select mh.c_manunum,"
			        +"(select c_splnam from tba_splcod where c_splnum = mh.c_splnum) as c_splnam,"
				    + "md.c_otherqty,md.c_otherprice as c_price,isnull(md.c_amt,0),mh.c_ex14,c_shipmentnum " 
				    + " from DBA.tbt_shipmentd as sd,tbt_manufactureh  as mh,tbt_manufactured  as md "
				    + "where mh.c_manunum = md.c_mununum and  md.c_orseqno=sd.c_oriseqno and sd.c_goonum=md.c_goonum and mh.c_contractnum = sd.c_contractnum and sd.c_shipmentnum  = ? "
		            +"order by sd.c_orderid";
		    // Seven columns, named by strcolumns with a b suffix on the work-order fields.
		    al_Tmp = dbManipulation.execSQL(strSql, 7, shipmentnum);
		    strcolumns = "manunumb,splnamb,otherqtyb,priceb,amtb,ex14b,shipmentnum";
		    hm.put("Record", al_Tmp);
		    hm.put("columns", strcolumns);
		    return hm;
		} catch (Exception ex) {
			System.out.println("strSql=" + strSql);
            log.writeLog("ERROR", "", "", "ShipmentdBean", "getprintdBom", ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
        }finally {
           try { 
             dbManipulation.disConnect(); 
           } catch(Exception e){}
        }
	}
	
	/**
	 * [出货计划单]统计查询
	 * 
	 * @param tenantID
	 * @param bdate
	 * @param edate
	 * @param usrid
	 * @param pageCount
	 * @param pageIndex
	 * @return
	 */
	public HashMap getShipstatisticsQry(String tenantID, String bdate,
			String edate, String usrid, int pageCount, int pageIndex) {

		// Paged counts of plans per document clerk (c_conStfnam) in an export date range, broken
		// down by company × payment term, then by payment term, then overall; returns count,
		// Record rows and the column titles under clomes.
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;

		ArrayList arraylist = new ArrayList();
		// 公司
		ArrayList arraylist1 = new ArrayList();
		// 付款方式
		ArrayList arraylist2 = new ArrayList();
		// 打印页面列名
		ArrayList arraylist3 = new ArrayList();
		ArrayList alt = new ArrayList();
		int count = 0;
		String strSql = "";
		String strbdate = "";
		String stredate = "";
		try {
			tenantID = Utils.getTenantID(tenantID);
			dbManipulation = new DBManipulation1("usr", tenantID);

			// Null or blank bounds are replaced by very early and very late dates, so an empty
			// range selects all dates.
			if (bdate == null) {
				bdate = "";
			}
			strbdate = bdate.trim();
			if (edate == null) {
				edate = "";
			}
			stredate = edate.trim();

			if (strbdate.equals("")) {
				strbdate = "1900-01-01";
			}
			if (stredate.equals("")) {
				stredate = "3000-01-01";
			}

			// 查询所有公司
			CompInfoBean company = new CompInfoBean();
			// Company rows from partRecord are read as [number, name].
			HashMap hmc = company.getAllCompCod();
			if (hmc != null) {
				arraylist1 = (ArrayList) hmc.get("partRecord");
			}

			// 付款方式
			CdsSesEJBBean cdsSesEJB = new CdsSesEJBBean();
			// Code list 0063 is read in groups of four, with the payment term at offset 1.
			Vector fkfs = new Vector(cdsSesEJB.cdsDtlGetLst(tenantID, "0063"));
			if (fkfs.size() > 0) {
				for (int i = 0; i < fkfs.size(); i += 4) {
					String paymode = fkfs.get(i + 1).toString().trim();
					arraylist2.add(paymode);
				}
			}

			// Bounds go through Utils.pasteStr before being concatenated into every query below.
			strbdate = Utils.pasteStr(strbdate);
			stredate = Utils.pasteStr(stredate);
			// 拿到符合条件的单证员
			strSql = "SELECT count(c_shipmentnum) FROM tbt_shipmenth "
					+ "where c_conStfnam is not null and "
					+ "c_exportdate between '" + strbdate + "' and '" + stredate
					+ "' "
					+ "group by c_conStfnam ";
			// count is the number of clerks (one grouped row each), used as the total for paging,
			// not the number of plans.
			arraylist = dbManipulation.execSQL(strSql, 1);
			// 总数
			count = arraylist.size();

			//indexCount为所在页的起始行号
			int indexCount = pageCount * (pageIndex - 1) + 1;
			
			// The start row is pageCount × (pageIndex − 1) + 1, e.g. 20 per page and page 3 start
			// at 41; top … start at selects that window of clerks.
			strSql = "SELECT top " + pageCount + " start at " + indexCount
					+ " c_conStfnam FROM tbt_shipmenth "
					+ "where c_conStfnam is not null and "
					+ "c_exportdate between '" + strbdate + "' and '" + stredate
					+ "' "
					+ "group by c_conStfnam";
			arraylist = dbManipulation.execSQL(strSql, 1);
			

			// Each clerk row starts as [name] and gains one cell per company with a non-blank name
			// and each non-blank term, company by company; the titles below skip the same entries,
			// so cells and titles line up.
			for (int i = 0; i < arraylist.size(); i++) {
				String conStfnam = ((ArrayList) arraylist.get(i)).get(0).toString().trim();
				if (arraylist1 != null) {
					// 公司循环
					for (int k = 0; k < arraylist1.size(); k++) {
						String compnam = ((ArrayList) arraylist1.get(k)).get(1).toString().trim();
						if (compnam == null) {
							compnam = "";
						} else {
							compnam = compnam.trim();
						}
						compnam = Utils.specialChar(compnam);
						if (!"".equals(compnam)) {
							String compnum = ((ArrayList) arraylist1.get(k)).get(0).toString().trim();
							if (compnum != null) {
								compnum = compnum.trim();
								compnum = Utils.specialChar(compnum);
								if (compnum != null) {
									for (int g = 0; g < arraylist2.size(); g++) {
										if (arraylist2.get(g) != null) {
											String paymode = arraylist2.get(g).toString().trim();
											if (!"".equals(paymode)) {
												strSql = "select count(c_shipmentnum) from tbt_shipmenth where c_conStfnam = '"
														+ conStfnam
														+ "' and c_exportdate  between '"
														+ strbdate
														+ "' and '"
														+ stredate
														+ "'  and c_compnum = '"
														+ compnum
														+ "' and c_payterms = '"
														+ paymode + "'";

												// 查询公司 、付款方式、
												// 单证员 的 发票数量总表
												alt = dbManipulation.execSQL(strSql, 1);
												// A count query returns one row, so the first cell
												// is the number of plans.
												String Shipcount = ((ArrayList) alt.get(0)).get(0).toString().trim();
												// 循环中插入每个单证员的
												// 公司/付款方式发票信息
												((ArrayList) arraylist.get(i)).add(Shipcount);
											}
										}
									}
								}
							}
						}
					}
				}
			}
			// 循环得到每个单证员的 公司付款报表结束
			// 循环得到每个单证员的 付款合计报表开始
			for (int i = 0; i < arraylist.size(); i++) {
				// Then one cell per non-blank term, counting that clerk's plans across all
				// companies.
				String conStfnam = ((ArrayList) arraylist.get(i)).get(0)
						.toString().trim();
				for (int g = 0; g < arraylist2.size(); g++) {
					if (arraylist2.get(g) != null) {
						String paymode = arraylist2.get(g).toString().trim();
						if (!"".equals(paymode)) {
							strSql = "select count(c_shipmentnum) from tbt_shipmenth where c_conStfnam = '"
									+ conStfnam
									+ "' and c_exportdate between '"
									+ strbdate
									+ "' and '"
									+ stredate
									+ "'  and c_payterms = '"
									+ paymode
									+ "'";
							alt = dbManipulation.execSQL(strSql, 1);
							String paycount = ((ArrayList) alt.get(0)).get(0).toString().trim();
							((ArrayList) arraylist.get(i)).add(paycount);
						}
					}
				}
			}
			// 每个单证员的总票数

			strSql = "SELECT top " + pageCount + " start at " + indexCount
					+ " count(c_shipmentnum) FROM tbt_shipmenth "
					+ "where c_conStfnam is not null and "
					+ "c_exportdate between '" + strbdate + "' and '" + stredate
					+ "' "
					+ "group by c_conStfnam";
			// Totals come from a second paged query, and the i-th total goes to the i-th clerk
			// row, so both paged queries must list clerks in the same order; a row then has 1 +
			// C·P + P + 1 cells, e.g. 2 companies and 3 terms give 11.
			ArrayList arraylist4 = dbManipulation.execSQL(strSql, 1);

			for (int i = 0; i < arraylist4.size(); i++) {
				if (arraylist4.get(i) != null) {
					String total = ((ArrayList) arraylist4.get(i)).get(0)
							.toString().trim();
					if (total.equals("")) {
						total = "0";
					}
					((ArrayList) arraylist.get(i)).add(total);
				}

			}

			// Titles in the same order as the cells: clerk name, company+term pairs, term+合计, 总票数.
			arraylist3.add("单证员姓名");
			for (int i = 0; i < arraylist1.size(); i++) {
				String compnam = ((ArrayList) arraylist1.get(i)).get(1)
						.toString().trim();
				if (compnam == null) {
					compnam = "";
				} else {
					compnam = compnam.trim();
				}
				compnam = Utils.specialChar(compnam);
				if (!"".equals(compnam)) {
					for (int g = 0; g < arraylist2.size(); g++) {
						if (arraylist2.get(g) != null) {
							String paymode = arraylist2.get(g).toString()
									.trim();
							if (!"".equals(paymode)) {
								String clome = compnam + paymode;
								arraylist3.add(clome);
							}

						}
					}
				}
			}
			for (int g = 0; g < arraylist2.size(); g++) {
				if (arraylist2.get(g) != null) {
					String paymode = arraylist2.get(g).toString().trim();
					if (!"".equals(paymode)) {
						String clome = paymode + "合计";
						arraylist3.add(clome);
					}

				}
			}
			arraylist3.add("总票数");

			// Record is the page of clerk rows built above, and count is the total used for
			// paging.
			hm.put("count", count);
			hm.put("Record", arraylist);
			hm.put("clomes", arraylist3);
			return hm;
		} catch (Exception ex) {
			System.out.println("ShipSesBean-->getShipstatisticsQry-->strSql="
					+ strSql);
			log.writeLog("ERROR", "", "", "ShipSesBean",
					"getShipstatisticsQry", ex.getMessage());
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}

	}
	
	
	/**
	 * [出货计划单]本月统计查询
	 * 
	 * @param tenantID
	 * @param usrid
	 * @param pageCount
	 * @param pageIndex
	 * @param state 0:本月 1:上月 2:指定日期范围
	 * @param bdate
	 * @param edate
	 * @return
	 */
	public HashMap getMonthShipstatisticsQry(String tenantID,  String usrid,  int pageCount, int pageIndex, String state, String bdate,String edate) {

		// Same breakdown as getShipstatisticsQry but unpaged, over this month, last month or a
		// given range, plus a zero row for each flagged clerk with no plans in that range.
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;

		ArrayList arraylist = new ArrayList();
		// 公司
		ArrayList arraylist1 = new ArrayList();
		// 付款方式
		ArrayList arraylist2 = new ArrayList();
		// 打印页面列名
		ArrayList arraylist3 = new ArrayList();
		ArrayList alt = new ArrayList();
		int count = 0;
		String strSql = "";
		String today = "";

		String strbdate = "";
		String stredate = "";
		try {
			tenantID = Utils.getTenantID(tenantID);
			dbManipulation = new DBManipulation1("usr", tenantID);
			
			Date date=new Date(); 
			SimpleDateFormat sdfomt=new SimpleDateFormat("yyyy-MM-dd"); 
			// today is yyyy-MM-dd, which the substring calls below rely on.
			today = sdfomt.format(date);
			
			//当前年份
			String year = today.substring(0, 4);
			String month = today.substring(4);
			String year2 = today.substring(0,4);
			int ly2 = Integer.valueOf(year2);
			int lb2 = ly2-1;
			// First day of the current month, the lower bound when state is 0.
			String thisbmonth = today.substring(0,7)+"-01";
			
			//计算上月的年、月及月末日
			String mouth1 = today.substring(5,7);
			String day1 = today.substring(8);
			int mt1 = Integer.valueOf(mouth1);
			int dy1 = Integer.valueOf(day1);
	        // Last month from the current one: January goes to December of the previous year with
	        // 31; March goes to February with 29 when the year is divisible by 400, or by 4 but
	        // not 100, else 28; February, April, June, August, September and November give 31; the
	        // rest give 30. E.g. month 3 of a year divisible by 4 but not 100 gives 2-01 to 2-29.
	        if(mt1==2){
	        	dy1 =31;
	        	mt1 = mt1-1;
	        }else{
	        	if(mt1==4||mt1==6||mt1==9||mt1==11){
	        		dy1 = 31;
	        		mt1 = mt1-1;
	        	}else{
	        		if(mt1==3){
	        			if((ly2 % 4 == 0 && ly2 % 100 != 0)){
							dy1 = 29;
						} else if (ly2 % 400 == 0) {
							dy1 = 29;
						}else{
							dy1 = 28;
						}
	                   mt1 = mt1 - 1;
	        		}else{
	        			if(mt1==1){
	        				ly2 = ly2-1;
	 	        			dy1 =31;
	 	        			mt1 = 12;
	 	        		}else{
	 	        			if(mt1==8){
	 	        				dy1 = 31;
	 	        				mt1 = mt1-1;
	 	        			}else{
	 	        				dy1 = 30;
	 	        				mt1 = mt1-1;
	 	        			}
	 	        		}
	        		}
	        	}
	        }
	       
	      // Built with the adjusted year and an unpadded month, e.g. January yields the previous
	      // year, -12-01 and -12-31.
	      String lastbmonth = ly2 + "-" + String.valueOf(mt1)+"-01";
	      String lastemonth = ly2 + "-" + String.valueOf(mt1)+"-" + String.valueOf(dy1);
	        
	      
	      
	    // 0 means this month up to today, 1 last month, 2 the given range with the same defaults
	    // as getShipstatisticsQry; any other state leaves both bounds as empty strings.
	    if(state.equals("0")){
			strbdate = thisbmonth;
			stredate = today;
		}
		else if(state.equals("1")){
			strbdate = lastbmonth;
			stredate = lastemonth;
		} else  if(state.equals("2")){

			if (bdate == null) {
				bdate = "";
			}
			strbdate = bdate.trim();
			if (edate == null) {
				edate = "";
			}
			stredate = edate.trim();

			if (strbdate.equals("")) {
				strbdate = "1900-01-01";
			}
			if (stredate.equals("")) {
				stredate = "3000-01-01";
			}
		}
			// 查询所有公司
			CompInfoBean company = new CompInfoBean();
			HashMap hmc = company.getAllCompCod();
			if (hmc != null) {
				arraylist1 = (ArrayList) hmc.get("partRecord");
			}

			// 付款方式
			CdsSesEJBBean cdsSesEJB = new CdsSesEJBBean();
			Vector fkfs = new Vector(cdsSesEJB.cdsDtlGetLst(tenantID, "0063"));
			if (fkfs.size() > 0) {
				for (int i = 0; i < fkfs.size(); i += 4) {
					String paymode = fkfs.get(i + 1).toString().trim();
					arraylist2.add(paymode);
				}
			}

			strbdate = Utils.pasteStr(strbdate);
			stredate = Utils.pasteStr(stredate);
			// 拿到符合条件的单证员
			strSql = "SELECT c_conStfnam FROM tbt_shipmenth "
					+ "where c_conStfnam is not null and c_conStfnam != '' and "
					+ "c_exportdate between '" + strbdate + "' and '" + stredate
					+ "' "
					+ "group by c_conStfnam";
			// Clerks with plans in the range; count starts as their number and later includes the
			// zero-row clerks.
			arraylist = dbManipulation.execSQL(strSql, 1);
			// 总数
			count = arraylist.size();

			// Quoted list for not in: clerks A and B give 'A','B',' and trimming two characters
			// leaves 'A','B'; with no clerk the lone quote becomes ''.
			String conStfnams = "'";
			for (int j = 0; j <arraylist.size();j++) {
				conStfnams += ((ArrayList) arraylist.get(j)).get(0).toString().trim()+"','";
			}
			if(conStfnams.indexOf("','")!=-1){
				conStfnams = conStfnams.substring(0,(conStfnams.length()-2));
			}else{
				// 没有单证员时用空串占位，避免 not in (') 语法错误
				conStfnams = "''";
			}
			// 没有出货记录的单证员
			strSql = "select c_stfnam from ta_stfcod where c_mrk='Y' and c_dzyflg = 'Y' and c_stfnam "
					+ " not in (" + conStfnams + ") "
					+ " order by c_stfnum";
			// Clerks marked Y in c_mrk and c_dzyflg but absent from that list get zero rows; they
			// are added to count and ordered by c_stfnum.
			ArrayList al_Tmp = dbManipulation.execSQL(strSql,1);
			count = count + al_Tmp.size();

			// Per company and term counts are built as in getShipstatisticsQry, with the same
			// skipping rules as the titles.
			for (int i = 0; i < arraylist.size(); i++) {
				String conStfnam = ((ArrayList) arraylist.get(i)).get(0).toString().trim();
				if (arraylist1 != null) {
					// 公司循环
					for (int k = 0; k < arraylist1.size(); k++) {
						String compnam = ((ArrayList) arraylist1.get(k)).get(1).toString().trim();
						if (compnam == null) {
							compnam = "";
						} else {
							compnam = compnam.trim();
						}
						compnam = Utils.specialChar(compnam);
						if (!"".equals(compnam)) {
							String compnum = ((ArrayList) arraylist1.get(k)).get(0).toString().trim();
							if (compnum != null) {
								compnum = compnum.trim();
								compnum = Utils.specialChar(compnum);
								if (compnum != null) {
									for (int g = 0; g < arraylist2.size(); g++) {
										if (arraylist2.get(g) != null) {
											String paymode = arraylist2.get(g).toString().trim();
											if (!"".equals(paymode)) {
												strSql = "select count(c_shipmentnum) from tbt_shipmenth where c_conStfnam = '"
														+ conStfnam
														+ "' and c_exportdate  between '"
														+ strbdate
														+ "' and '"
														+ stredate
														+ "'  and c_compnum = '"
														+ compnum
														+ "' and c_payterms = '"
														+ paymode + "'";

												// 查询公司 、付款方式、单证员 的 发票数量总表
												alt = dbManipulation.execSQL(strSql, 1);
												String Shipcount = ((ArrayList) alt.get(0)).get(0).toString().trim();
												// 循环中插入每个单证员的 公司/付款方式发票信息
												((ArrayList) arraylist.get(i)).add(Shipcount);
											}
										}
									}
								}
							}
						}
					}
				}
			}
			// 循环得到每个单证员的 公司付款报表结束

			// 循环得到每个单证员的 付款合计报表开始
			for (int i = 0; i < arraylist.size(); i++) {
				String conStfnam = ((ArrayList) arraylist.get(i)).get(0).toString().trim();
				for (int g = 0; g < arraylist2.size(); g++) {
					if (arraylist2.get(g) != null) {
						String paymode = arraylist2.get(g).toString().trim();
						if (!"".equals(paymode)) {
							strSql = "select count(c_shipmentnum) from tbt_shipmenth where c_conStfnam = '"
									+ conStfnam
									+ "' and c_exportdate between '"
									+ strbdate
									+ "' and '"
									+ stredate
									+ "'  and c_payterms = '"
									+ paymode
									+ "'";
							alt = dbManipulation.execSQL(strSql, 1);
							String paycount = ((ArrayList) alt.get(0)).get(0).toString().trim();
							((ArrayList) arraylist.get(i)).add(paycount);
						}
					}
				}
				// 每个单证员的总票数
				strSql = "select count(c_shipmentnum) from tbt_shipmenth where c_conStfnam = '"
						+ conStfnam + "' and c_exportdate between '"
						+ strbdate + "' and '" + stredate
						+ "'";
				// Each clerk's total comes from its own count query, so, unlike the paged method,
				// no ordering between queries matters.
				ArrayList arraylist4 = dbManipulation.execSQL(strSql, 1);
				String total = ((ArrayList) arraylist4.get(0)).get(0)
						.toString().trim();
				if (total.equals("")) {
					total = "0";
				}
				((ArrayList) arraylist.get(i)).add(total);
			}

			// 没有出货记录的单证员，各公司/付款方式填 0
			for (int i = 0; i < al_Tmp.size(); i++) {
				// Zero-row clerks get one 0 for every cell the same skipping rules produce, so
				// their rows are as wide as the others.
				String conStfnam = ((ArrayList) al_Tmp.get(i)).get(0).toString().trim();
				if (arraylist1 != null) {
					// 公司循环
					for (int k = 0; k < arraylist1.size(); k++) {
						String compnam = ((ArrayList) arraylist1.get(k)).get(1).toString().trim();
						if (compnam == null) {
							compnam = "";
						} else {
							compnam = compnam.trim();
						}
						compnam = Utils.specialChar(compnam);
						if (!"".equals(compnam)) {
							String compnum = ((ArrayList) arraylist1.get(k)).get(0).toString().trim();
							if (compnum != null) {
								compnum = compnum.trim();
								compnum = Utils.specialChar(compnum);
								if (compnum != null) {
									for (int g = 0; g < arraylist2.size(); g++) {
										if (arraylist2.get(g) != null) {
											String paymode = arraylist2.get(g).toString().trim();
											if (!"".equals(paymode)) {
												((ArrayList) al_Tmp.get(i)).add("0");
											}
										}
									}
								}
							}
						}
					}
				}
			}
			// 没有出货记录的单证员，付款合计及总票数填 0
			for (int i = 0; i < al_Tmp.size(); i++) {
				// Then one 0 per term total and a final 0 for the overall count.
				String conStfnam = ((ArrayList) al_Tmp.get(i)).get(0).toString().trim();
				for (int g = 0; g < arraylist2.size(); g++) {
					if (arraylist2.get(g) != null) {
						String paymode = arraylist2.get(g).toString().trim();
						if (!"".equals(paymode)) {
							((ArrayList) al_Tmp.get(i)).add("0");
						}
					}
				}
				((ArrayList) al_Tmp.get(i)).add("0");
			}
			// Zero rows are appended after the clerks that have plans.
			for (int i = 0; i < al_Tmp.size(); i++) {
				arraylist.add(al_Tmp.get(i));
			}
			// Titles in the same order as the cells, as in getShipstatisticsQry.
			arraylist3.add("单证员姓名");
			for (int i = 0; i < arraylist1.size(); i++) {
				String compnam = ((ArrayList) arraylist1.get(i)).get(1)
						.toString().trim();
				if (compnam == null) {
					compnam = "";
				} else {
					compnam = compnam.trim();
				}
				compnam = Utils.specialChar(compnam);
				if (!"".equals(compnam)) {
					for (int g = 0; g < arraylist2.size(); g++) {
						if (arraylist2.get(g) != null) {
							String paymode = arraylist2.get(g).toString().trim();
							if (!"".equals(paymode)) {
								String clome = compnam + paymode;
								arraylist3.add(clome);
							}
						}
					}
				}
			}
			for (int g = 0; g < arraylist2.size(); g++) {
				if (arraylist2.get(g) != null) {
					String paymode = arraylist2.get(g).toString().trim();
					if (!"".equals(paymode)) {
						String clome = paymode + "合计";
						arraylist3.add(clome);
					}
				}
			}
			arraylist3.add("总票数");
			// count includes both the clerks with plans and the zero-row clerks.
			hm.put("count", count);
			hm.put("Record", arraylist);
			hm.put("clomes", arraylist3);
			return hm;
		
		} catch (Exception ex) {
			System.out.println("ShipSesBean-->getMonthShipstatisticsQry-->strSql="
							+ strSql);
			log.writeLog("ERROR", "", "", "ShipSesBean",
					"getMonthShipstatisticsQry", ex.getMessage());
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}

	}
	
	
}
