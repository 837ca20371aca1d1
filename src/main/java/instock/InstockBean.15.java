package instock;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

import stockmanager.StockManagerBean;

/**
 * 功能描述：入库单模块
 * 
 */
public class InstockBean {

	// 私有变量
	private static final String String = null;
	StockManagerBean stock = null;
	// 生成日志对象
	static Logger log = new Logger();

	/**
	 * 库别作为表名前缀时，只允许标识符字符
	 */
	private static String schemaName(String tenantID) {
		for (int i = 0; i < tenantID.length(); i++) {
			char c = tenantID.charAt(i);
			if (!Character.isLetterOrDigit(c) && c != '_' && c != '@'
					&& c != '#' && c != '$') {
				throw new IllegalArgumentException("tenantID: " + tenantID);
			}
		}
		return tenantID;
	}
	
	
	/**
	 * 对账：将预付款分摊到入库单
	 * 
	 * @param tenantID
	 *            库别
	 * @param instocknum
	 *            入库单号
	 * @param manunum
	 *            合同号
	 * @param splnum
	 *            厂商号
	 * @param listnoV
	 *            付款单号
	 */
	public boolean paymentSharingM(String tenantID, String instocknum,
			String manunum, String splnum, String listnoV) {
		boolean b = false;
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList al_Tmp3 = new ArrayList();
		String strSql = "";
		
		double amtTmp = 0;
		// 合同未勾兑金额
		String amt = "0";
		// 可分摊额
		double fantanamt = 0;
		//合同余额
		double yu = 0;
		// 付款单号
		String listno = "";
		// 该余额
		String amttmp2 = "0";
		// 预付款基数
		String badvanceamt = "0";
		// 支票号
		String checknum = "";		
		// 付款单号条件
		String strlistnoV = "";
		try {
			tenantID = Utils.getTenantID(tenantID);
			dbManipulation = new DBManipulation1("usr", tenantID);
			Date date = new Date();
			SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");
			String billdate = sdFormat.format(date);
			manunum = Utils.nullToSpace(manunum);
			splnum = Utils.nullToSpace(splnum);
			listnoV = Utils.nullToSpace(listnoV);
			if (!listnoV.equals("")) {
				strlistnoV = " and pl.c_listno = '" + Utils.pasteStr(listnoV) + "' ";
			}
			
			//取得合同金额
			strSql = "select isnull(ih.c_amt,0)-isnull(ih.c_bamt,0) as amt "
					+ "from tbs_machindepoth as ih where ih.c_machindnum = '"
					+ Utils.pasteStr(instocknum) + "'";
			
			al_Tmp = dbManipulation.execSQL(strSql, 1);
			Iterator it = al_Tmp.iterator();
			while (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next();
				amt = (al_Tmp2.get(0) == null) ? "0" : al_Tmp2.get(0).toString()
						.trim();
				if (amt.equals("")) {
					amt = "0";
				}				
			}	
			if (Double.parseDouble(amt) > 0) {
				strSql = "select pl.c_listno,pl.c_instocknum,pl.c_manunum,isnull(pl.c_amt,0)-isnull(pl.c_abfamt,0),ch.c_checknum,isnull(ch.c_badvanceamt,0) "
						+ " from tbt_checkbookh as ch,tbt_paymentlist as pl "
						+ " where ch.c_billtype = 'P' and pl.c_checknum = ch.c_checknum and isnull(pl.c_amt,0) > isnull(pl.c_abfamt,0) "
						+ " and pl.c_manunum = '"
						+ Utils.pasteStr(manunum)
						+ "' and ch.c_status in ('4','5','7') and isnull(ch.c_orderbilltype,'T') = 'M'"
						+ strlistnoV + " order by pl.c_listno desc";
				al_Tmp = dbManipulation.execSQL(strSql, 6);
				// 付款单的明细注册数据
				Iterator it1 = al_Tmp.iterator();
				while (it1.hasNext()) {
					al_Tmp3 = (ArrayList) it1.next();
					listno = (al_Tmp3.get(0) == null) ? "" : al_Tmp3.get(0)
							.toString().trim();
					amttmp2 = (al_Tmp3.get(3) == null) ? "0" : al_Tmp3.get(3)
							.toString().trim();
					if (amttmp2.trim().equals(""))
						amttmp2 = "0";
					badvanceamt = (al_Tmp3.get(5) == null) ? "0" : al_Tmp3.get(
							5).toString().trim();
					if (badvanceamt.trim().equals(""))
						badvanceamt = "0";
					// 勾兑记录
					amtTmp = amtTmp + Double.parseDouble(amttmp2);
					checknum = (al_Tmp3.get(4) == null) ? "0" : al_Tmp3.get(4)
							.toString().trim();
					if (amtTmp <= Double.parseDouble(amt)) {
						fantanamt = Double.parseDouble(amttmp2);
						yu = Double.parseDouble(badvanceamt) - amtTmp;
					} else {
						fantanamt = Double.parseDouble(amttmp2)
								- (amtTmp - Double.parseDouble(amt));
						yu = Double.parseDouble(badvanceamt)
								- Double.parseDouble(amt);
					}
					
					//预付扣款分摊登记
					strSql = "insert into tbt_advanceapplist (c_orlistno,c_instocknum,c_manunum,c_contractnum,c_appdate,c_amt,c_bamt) "
							+ " values ('"
							+ listno
							+ "','"
							+ Utils.pasteStr(instocknum)
							+ "','"
							+ Utils.pasteStr(manunum)
							+ "',(select c_contractnum from tbs_machorderh where c_machordernum = '"
							+ Utils.pasteStr(manunum) + "'),'" + billdate
							+ "','" + fantanamt + "','" + yu + "')";
					dbManipulation.execUpdate(strSql);
					//支付信息分摊金额(预付款)
					strSql = "update tbt_paymentlist set c_abfamt = isnull(c_abfamt,0) + '"
							+ fantanamt
							+ "' where c_listno = '"
							+ listno
							+ "'";
					dbManipulation.execUpdate(strSql);
					strSql = "update tbt_checkbookh set c_badvanceamt = isnull(c_badvanceamt,0)-'"
							+ fantanamt
							+ "' "
							+ " where c_checknum = '"
							+ checknum + "'";
					dbManipulation.execUpdate(strSql);

					strSql = "update tbs_machindepoth set c_bamt=isnull(c_bamt,0)+'"
							+fantanamt
							+ "'"
							+ " where c_machindnum='"
							+ Utils.pasteStr(instocknum)
							+ "'";
					dbManipulation.execUpdate(strSql);
				}
			}
			//更新预付款状态
			strSql = "update tbs_machindepoth set c_balastatus=" +
					"if(isnull(c_amt,0)>isnull(c_bamt,0)) then " +
					"if(isnull(c_bamt,0)=0) then null else '1' endif " +
					" else '2' endif where c_machindnum='" +Utils.pasteStr(instocknum)+"'";
			dbManipulation.execUpdate(strSql);
			b = true;
		} catch (Exception ex) {
			System.out.println("InstockBean-->paymentSharingM-->strSql="+strSql);
			log.writeLog("ERROR", "", "", "InstockBean", "paymentSharingM", ex.getMessage());
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception f) {
			}
		}
		return b;
	}

	/**
	 * @param tenantID
	 *            库别
	 * @return 功能描述：检查合同号是是不存在
	 */
	public boolean chkManunum(String tenantID, String manunum, String orderbilltype) {
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		
		String strSql = "";
		try {
			if ((tenantID == null) || (tenantID.trim().equals(""))) {
				tenantID = "DBA";
			}
			tenantID = schemaName(tenantID.trim());
			// 连接数据库
			dbManipulation = new DBManipulation1("usr", tenantID);
			if (manunum == null) {
				manunum = "";
			} else {
				manunum = manunum.trim();
			}
			
			if (orderbilltype == null) {
				orderbilltype = "";
			} else {
				orderbilltype = orderbilltype.trim();
			}
			strSql = "select 1 from " + tenantID + ".tbt_checkbookh where c_manunum='" + Utils.pasteStr(manunum) + "' "
					+ "and isnull(c_status,'') not in ('0','5') and c_billtype = 'P' and isnull(c_orderbilltype,'T') = '" + Utils.pasteStr(orderbilltype) + "'";
			al_Tmp = dbManipulation.execSQL(strSql, 1);
			Iterator it = al_Tmp.iterator();
			if (it.hasNext()) {
				return true;
			} else {
				return false;
			}
		} catch (Exception ex) {
			System.out.println("strSql:"+strSql);
			log.writeLog("ERROR", "", "", "InstockBean", "chkManunum", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception f) {
			}
		}
	}

	/**
	 * @param tenantID
	 *            库别
	 * @param instocknum
	 *            入库单号
	 * @return 功能描述：通过入库单设置其对应产品在库存中更新时的默认值
	 */
	public boolean updStock(String tenantID, String instocknum) {
		return updStock(tenantID, instocknum, "");
	}

	public boolean updStock(String tenantID, String instocknum, String status) {
		System.out.println("设置对库存的处理方法。。。。。入库单号为：" + instocknum
				+ ",入库单状态为：" + status);
		boolean b = false;
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		
		String strSql = "";
		// 实际入库仓库
		String wahnum = "";
		// 商品编号
		String goonum = "";
		// 颜色
		String color = "";
		// 数量
		String qty = "0";
		// 单价
		String price = "0";
		// 金额
		String amt = "0";
		String remark = "";

		// 实际入库仓位
		String locationNum = "";

		// 标记(标记是否废弃货要放入报废仓)
		String recmrk = "";
		// 免检超收
		String disqty = "0";
		try {
			if ((tenantID == null) || (tenantID.trim().equals(""))) {
				tenantID = "DBA";
			}
			tenantID = schemaName(tenantID.trim());
			// 连接数据库
			dbManipulation = new DBManipulation1("usr", tenantID);
			if (instocknum == null) {
				instocknum = "";
			} else {
				instocknum = instocknum.trim();
			}
			
			// 废弃货决定报废仓
			if (status.equals("0")) {
				recmrk = "B";
			}
			// 取入库单明细及对应检验的免检超收数量
			strSql = "select inh.c_wahnum,ind.c_goonum,ind.c_otherqty,ind.c_otherprice,ind.c_amt,ind.c_remark,ind.c_locationnum, inn.c_nomeasureupqty  from "
					+ tenantID
					+ ".tbt_instockh as inh,"
					+ tenantID
					+ ".tbt_instockd as ind left join "
					+ tenantID
					+ ".tbt_inspection as inn "
					+ " on ind.c_orseqno = inn.c_orseqno and isnull(inn.c_orseqno,'') <> '' "
					+ " where inh.c_instocknum = ind.c_instocknum and ind.c_instocknum = '"
					+ Utils.pasteStr(instocknum) + "' order by ind.c_goonum";
			System.out.println("第一条sql:" + strSql);
			al_Tmp = dbManipulation.execSQL(strSql, 8);
			System.out.println("第一条SQL的执行结果：" + al_Tmp);
			Iterator it = al_Tmp.iterator();
			while (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next();
				// 取出数据。
				wahnum = (al_Tmp2.get(0) == null) ? "" : al_Tmp2.get(0)
						.toString().trim();
				goonum = (al_Tmp2.get(1) == null) ? "" : al_Tmp2.get(1)
						.toString().trim();
				qty = (al_Tmp2.get(2) == null) ? "0" : al_Tmp2.get(2)
						.toString().trim();
				if (qty.equals("")) {
					qty = "0";
				}
				price = (al_Tmp2.get(3) == null) ? "" : al_Tmp2.get(3)
						.toString().trim();
				if (price.equals("")) {
					price = "0";
				}
				amt = (al_Tmp2.get(4) == null) ? "" : al_Tmp2.get(4).toString()
						.trim();
				if (amt.equals("")) {
					amt = "0";
				}
				remark = (al_Tmp2.get(5) == null) ? "" : al_Tmp2.get(5)
						.toString().trim();

				locationNum = (al_Tmp2.get(6) == null) ? "" : al_Tmp2.get(6)
						.toString().trim();

				disqty = (al_Tmp2.get(7) == null) ? "" : al_Tmp2.get(7)
						.toString().trim();
				
				System.out.println("产品" + goonum + "准备进入修改库存的方法");
				stock.renewalStock(wahnum, goonum, color, qty, price, amt,
						remark, recmrk, disqty, locationNum);
				System.out.println("产品" + goonum + "修改结束");
			}
		} catch (Exception ex) {
			System.out.println("InstockBean-->updStock-->strSql:"+strSql);
			log.writeLog("ERROR", "", "", "InstockBean", "updStock", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception f) {
			}
		}
		return b;
	}

	public StringBuffer getListManuForXML(String tenantID, String usr_id,
			String usrnam, String opernum, String mod_id, String bdate,
			String edate, String splnam, String splnum, String stat,
			int pageCount, int pageIndex, String colid, String strorder) {
		return getListManuForXML(tenantID, usr_id, usrnam, opernum, mod_id,
				bdate, edate, splnam, splnum, stat, pageCount, pageIndex,
				colid, strorder, "", "", "", "");
	}

	public StringBuffer getListManuForXML(String tenantID, String usr_id,
			String usrnam, String opernum, String mod_id, String bdate,
			String edate, String splnam, String splnum, String stat,
			int pageCount, int pageIndex, String colid, String strorder,
			String contractnum, String manunum, String instocknum,
			String helpmark) {
		return getListManuForXML(tenantID, usr_id, usrnam, opernum, mod_id,
				bdate, edate, splnam, splnum, stat, pageCount, pageIndex,
				colid, strorder, contractnum, manunum, instocknum, helpmark, "");
	}

	public StringBuffer getListManuForXML(String tenantID, String usr_id,
			String usrnam, String opernum, String mod_id, String bdate,
			String edate, String splnam, String splnum, String stat,
			int pageCount, int pageIndex, String colid, String strorder,
			String contractnum, String manunum, String instocknum,
			String helpmark, String billtype) {
		return getListManuForXML(tenantID, usr_id, usrnam, opernum, mod_id,
				bdate, edate, splnam, splnum, stat, pageCount, pageIndex,
				colid, strorder, contractnum, manunum, instocknum, helpmark,
				billtype, "");
	}

}
