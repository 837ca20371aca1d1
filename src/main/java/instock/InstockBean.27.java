package instock;

import common.db.DBConnectionManager;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import java.math.BigDecimal;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class InstockBean  {

	private static final String String = null;

	/* OBJ 全局对象*/
	OptSesEJBBean optSesEJB = null;

	static Logger log = new Logger();

	DBConnectionManager manager = DBConnectionManager.getInstance();

	/**
	 * 获取准时交货明细List
	 * @param tenantID 组织代码
	 * @param splnum 供应商编号
	 * @return HashMap
	 * @throws EJBException
	 */
	private HashMap getDateFortimelyDetail(String tenantID, String bdate,
			String edate, String splnum, String splnam, String[] colnums,
			String[] tabnams, String dord, int pageCount, int pageIndex) {
		HashMap hm = new HashMap();
		Connection conn = null;
		CallableStatement csUsr = null;

		ResultSet rsUsr = null;
		Vector vct = new Vector();
		ArrayList al_Tmp = null;
		ArrayList splRecord = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();

		int count = 0;
		int splnumcnt = 0;
		String strSql = "";
		try {
			if (tenantID == null || tenantID.trim().equals("")) {
				tenantID = "DBA";
			} else {
				tenantID = tenantID.trim();
			}
			String precision = optSesEJB
					.getOptVal(tenantID, "ITEMPRICEDECDIGITS");
			precision = Utils.nullToDefault(precision, "2");
			int precision1 = Integer.parseInt(precision);

			String qtyision = optSesEJB.getOptVal(tenantID,
					"ITEMQTYDECDIGITS");
			if (qtyision == null) {
				qtyision = "2";
			}
			int qtyision1 = Integer.parseInt(qtyision);
			BigDecimal big = null;

			/* 调用存储过程p_getTmelyDateList 获取准时交货明细 */
			conn = manager.getConnection("usr");
			csUsr = conn.prepareCall("{call DBA.p_getTmelyDateList(?,?,?,?)}");

			csUsr.setString(1, bdate);
			csUsr.setString(2, edate);
			csUsr.setString(3, splnum);
			csUsr.setString(4, splnam);
			rsUsr = csUsr.executeQuery();

			String rssplnum = "";
			ArrayList splspanLst = new ArrayList();
			int spani = 0;

			while (rsUsr.next()) {
				al_Tmp = new ArrayList();
				String tmpsplnum = rsUsr.getString(1);
				if (count == 0) {
					rssplnum = rsUsr.getString(1);
					spani = 1;
					splnumcnt = 1;
				} else {
					if (tmpsplnum.equals(rssplnum)) {
						spani++;
					} else {
						splspanLst.add(spani);
						rssplnum = tmpsplnum;
						spani = 1;
						splnumcnt++;
					}
				}

				if (splnumcnt > (pageCount * (pageIndex - 1))
						&& splnumcnt <= (pageCount * pageIndex)) {
					for (int i = 0; i < 15; i++) {
						al_Tmp.add(rsUsr.getString(i + 1));
					}
					al_Tmp2.add(al_Tmp);
				}
				count++;
			}
			splspanLst.add(spani);
			String spln = "";
			String splname = "";
			String manu = "";
			String goonum = "";
			int manus = 0;
			int good = 0;
			float goods = 0.0f;
			double amts = 0.0f;
			float laterdays = 0.0f;
			float manulatedays = 0.0f;
			int latemanus = 0;
			int latemanusflg = 0;
			float lategoods = 0.0f;
			double lateamts = 0.0f;
			ArrayList tmplst = null;
			for (int i = 0; i < al_Tmp2.size(); i++) {
				al_Tmp = (ArrayList) al_Tmp2.get(i);
				String tmpsplnum = al_Tmp.get(0) == null ? "" : al_Tmp.get(0)
						.toString().trim();
				String tmpsplname = al_Tmp.get(1) == null ? "" : al_Tmp.get(1)
						.toString().trim();
				String tmpmanu = al_Tmp.get(2) == null ? "" : al_Tmp.get(2)
						.toString().trim();
				String tmpgoonum = al_Tmp.get(3) == null ? "" : al_Tmp.get(3)
						.toString().trim();
				float tmplater = Float.valueOf(
						al_Tmp.get(14) == null ? "0.00" : al_Tmp.get(14)
								.toString().trim()).floatValue();

				goods = goods
						+ Float.valueOf(al_Tmp.get(8) == null ? "0.00" : al_Tmp
								.get(8).toString().trim()).floatValue();

				amts = amts
						+ Double.valueOf(al_Tmp.get(9) == null ? "0.00" : al_Tmp
								.get(9).toString().trim()).doubleValue();

				lateamts = lateamts
						+ Double
								.valueOf(
										al_Tmp.get(11) == null ? "0.00" : al_Tmp
												.get(11).toString().trim())
								.doubleValue();

				float tmpgoods = Float
						.valueOf(
								al_Tmp.get(10) == null ? "0.00" : al_Tmp.get(10)
										.toString().trim()).floatValue();

				tmplst = new ArrayList();
				if (i == 0) {
					spln = tmpsplnum;
					splname = tmpsplname;
					manu = tmpmanu;
					laterdays += tmplater;
					manus++;
					good++;
					if (tmplater > 0) {
						lategoods = lategoods + tmpgoods;
						latemanusflg = 1;
						manulatedays = tmplater;
					}
				} else {
					if (spln.equals(tmpsplnum)) {
						if (tmplater > 0) {
							lategoods = lategoods + tmpgoods;
						}
						if (manu.equals(tmpmanu)) {
							good++;
							manulatedays += tmplater;
							if (tmplater > 0) {
								latemanusflg = 1;
							}
						} else {
							laterdays += (float) manulatedays / good;
							manus++;
							latemanus += latemanusflg;
							if (tmplater > 0) {
								manulatedays = tmplater;
								latemanusflg = 1;
							} else {
								manulatedays = tmplater;
								latemanusflg = 0;
							}

							good = 1;
							manu = tmpmanu;
						}
					} else {
						tmplst.add(splname.equals("")?(spln+"(供应商名称未设置)"):splname);
						
						splname = tmpsplname;
						tmplst.add(manus);
						tmplst.add(latemanus);
						big = new BigDecimal(goods);
						tmplst.add(big.setScale(qtyision1,
								BigDecimal.ROUND_HALF_DOWN));

						big = new BigDecimal(lategoods);
						tmplst.add(big.setScale(qtyision1,
								BigDecimal.ROUND_HALF_DOWN));

						big = new BigDecimal(amts);
						tmplst.add(big.setScale(precision1,
								BigDecimal.ROUND_HALF_DOWN));
						big = new BigDecimal(lateamts);
						tmplst.add(big.setScale(precision1,
								BigDecimal.ROUND_HALF_DOWN));
						tmplst.add(latemanus == 0 ? "0.00" : (laterdays / latemanus));
						tmplst.add(manus == 0.0f ? "100" : (int)(1.0*(manus - latemanus)/manus * 100));
						tmplst.add(goods == 0.0f ? "100" : ((int)(1.0*(goods - lategoods) / goods * 100)));
						tmplst.add(amts == 0.0f ? "100" : ((int)(1.0*(amts - lateamts)/amts * 100)));
						splRecord.add(tmplst);
						
						
						manus = 1;
						good = 1;
						manu = tmpmanu;
						latemanus = 0;
						spln = tmpsplnum;
						goods = Float
								.valueOf(
										al_Tmp.get(8) == null ? "0.00" : al_Tmp
												.get(8).toString().trim())
								.floatValue();
						amts = Double
								.valueOf(
										al_Tmp.get(9) == null ? "0.00" : al_Tmp
												.get(9).toString().trim())
								.doubleValue();
						lateamts = Double
								.valueOf(
										al_Tmp.get(11) == null ? "0.00" : al_Tmp
												.get(11).toString().trim())
								.doubleValue();
						manulatedays = tmplater;

							if(tmplater > 0){
								latemanusflg = 1;
								manulatedays = tmplater;
								lategoods = Float
										.valueOf(
												al_Tmp.get(10) == null ? "0.00"
														: al_Tmp.get(10)
																.toString().trim())
										.floatValue();
							}else{
								latemanusflg = 0;
								lategoods = 0.0f;
							}

					}
				}

				if (i == (al_Tmp2.size() - 1)) {
					latemanus = latemanus + latemanusflg;
					tmplst = new ArrayList();

					tmplst.add(splname.equals("")?(spln+"(供应商名称未设置)"):splname);
					tmplst.add(manus);
					tmplst.add(latemanus);

					big = new BigDecimal(goods);
					tmplst.add(big.setScale(qtyision1,
							BigDecimal.ROUND_HALF_DOWN));

					big = new BigDecimal(lategoods);
					tmplst.add(big.setScale(qtyision1,
							BigDecimal.ROUND_HALF_DOWN));

					big = new BigDecimal(amts);
					tmplst.add(big.setScale(precision1,
							BigDecimal.ROUND_HALF_DOWN));

					big = new BigDecimal(lateamts);
					tmplst.add(big.setScale(precision1,
							BigDecimal.ROUND_HALF_DOWN));
					tmplst.add(latemanus == 0 ? "0.00" : (laterdays / latemanus));
					tmplst.add(manus == 0.0f ? "100" : (int)(1.0*(manus - latemanus)/manus * 100));
					tmplst.add(goods == 0.0f ? "100" : ((int)(1.0*(goods - lategoods) / goods * 100)));
					tmplst.add(amts == 0.0f ? "100" : ((int)(1.0*(amts - lateamts)/amts * 100)));
					splRecord.add(tmplst);
				}

			}
			hm.put("splspanLst", splspanLst); // 各供应商明细行数
			hm.put("splnumcnt", String.valueOf(splnumcnt)); // 供应商数
			hm.put("allCount", String.valueOf(count)); // 明细总行数
			hm.put("Record", al_Tmp2); // 准时交货件数明细信息
			hm.put("splRecord", splRecord); // 准时交货件数供应商合计信息
			hm.put("Count", String.valueOf(al_Tmp2.size())); // 准时交货件数件数信息

			return hm;

		} catch (Exception ex) {
			System.out.println("ERROR-->InstockBean-->getDateFortimelyBrief::"
					+ "strSql=" + strSql);
			log.writeLog("ERROR", "", "", "InstockBean",
					"getDateFortimelyBrief", ex.getMessage());
			throw new EJBException(ex.getMessage());

		} finally {
			try {
				if (rsUsr != null) {
					rsUsr.close();
					rsUsr = null;
				}
				if (csUsr != null) {
					csUsr.close();
					csUsr = null;
				}
				if (conn != null) {
					conn.close();
				}
			} catch (Exception e) {
			}
		}
	}

	public String chkGoonums(String tenantID, String usr_id, String billtype,
			String billnos, String goonums) {

		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		String strResult = "";
		String strTab = ""; // 表名
		String where = ""; // 条件
		String strSql = "";

		try {
			// 检查组织代码
			tenantID = Utils.getTenantID(tenantID);

			// 获取usr_id的系统选项 ASSPROCORSHIP
			String assprocorship = optSesEJB.getOptUsrSet(tenantID, usr_id,
					"ASSPROCORSHIP");
			if (assprocorship.equals("N")) {

			} else if (assprocorship.equals("Y")) {

				billtype = Utils.nullToDefault(billtype, "S");

				dbManipulation = new DBManipulation1("usr", tenantID);

				// 按逗号拆分单号和商品编号
				billnos = Utils.nullToSpace(billnos);
				String billno_i[] = billnos.split(",");
				goonums = Utils.nullToSpace(goonums);
				String goonum_i[] = goonums.split(",");

				// 判断billtype的值
				if ("M".equals(billtype)) {// 若Billtype='M'
					// 明确责任表 c_mununum为生产单号
					strTab = ".tbt_manufactured ";
					where = " where c_mununum='";
				} else if ("S".equals(billtype)) {// 若Billtype='S'
					// 合同 c_contractnum为合同号
					strTab = ".tbt_salecontractd ";
					where = " where c_contractnum='";
				} else if ("B".equals(billtype)) {// 若Billtype='B'
					// tbt_shipmentd 出货单号c_shipmentnum
					strTab = ".tbt_shipmentd ";
					where = " where c_shipmentnum='";
				}

				for (int j = 0; j < goonum_i.length; j++) {
					if (goonum_i[j].equals("")) {
						continue;
					}
					for (int i = 0; i < billno_i.length; i++) {
						if (billno_i[i].equals("")) {
							continue;
						}

						strSql = "select 1 from " + tenantID + strTab + where
								+ Utils.pasteStr(billno_i[i])
								+ "' and c_goonum='"
								+ Utils.pasteStr(goonum_i[j]) + "'";
						al_Tmp = dbManipulation.execSQL(strSql, 1);

						Iterator it = al_Tmp.iterator();
						if (it.hasNext()) {
							if (strResult.equals("")) {
								strResult = goonum_i[j];
							} else {
								strResult = strResult + "," + goonum_i[j];
							}
							break;
						}
					}
				}
			}
		} catch (Exception ex) {
			System.out.println("ERROR-->InstockBean-->chkGoonums::strSql:"
					+ strSql);
			log.writeLog("ERROR", "", "", "InstockBean",
					"chkGoonums", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(
					3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		return strResult;
	}

	public String getInstockStat(String tenantID, String usr_id, String billno,
			String billtype) {

		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp1 = new ArrayList();
		String strResult = "";

		String strSql = "";

		try {
			// 检查组织代码
			tenantID = Utils.getTenantID(tenantID);
			dbManipulation = new DBManipulation1("usr", tenantID);

			billno = Utils.nullToSpace(billno);
			if ("".equals(billtype)) {
				billtype = "S";
			}
			// 查询入库单状态
			strSql = "SELECT c_status FROM tbt_instockh WHERE c_instocknum='"
					+ Utils.pasteStr(billno) + "' AND c_billtype='"
					+ Utils.pasteStr(billtype) + "';";

			al_Tmp = dbManipulation.execSQL(strSql, 1);

			Iterator it = al_Tmp.iterator();
			if (it.hasNext()) {
				al_Tmp1 = (ArrayList) it.next();
				strResult = al_Tmp1.get(0) == null ? "" : al_Tmp1.get(0)
						.toString().trim();
			}

		} catch (Exception ex) {
			System.out.println("ERROR-->InstockBean-->getInstockStat::strSql:"
					+ strSql);
			log.writeLog("ERROR", "", "", "InstockBean",
					"getInstockStat", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(
					3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
				dbManipulation = null;
				al_Tmp = null;
				al_Tmp1 = null;
				strSql = null;
			} catch (Exception e) {
			}
		}
		return strResult;
	}

}
