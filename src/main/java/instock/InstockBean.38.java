package instock;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ejb.EJBException;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;

import org.apache.commons.lang.StringUtils;

import salmng.ExceptionHandle;

public class InstockBean {
	private static final String String = null;
	OptSesEJBBean optSesEJB = null;
	ModSesBean modSes = null;

	static Logger log = new Logger();

	/**
	 * 根据产品编号和生产单号获取状态为('2','5','9')的生产单中该产品的序号(C_SEQNO)
	 * 
	 * @param tenantID
	 *            租户ID；
	 * @param goonum
	 *            产品编号
	 * @param manunum
	 *            生产单号(多个以','号分隔)
	 * @return 序号（c_seqno），仅存在一条记录时返回，否则为空串
	 */
	public String getSeqnoByMununum(String tenantID, String goonum, String manunum) {
		String c_seqno = "";
		String strSql = "";

		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();

		if ("".equals(tenantID)) {
			tenantID = "DBA";
		}
		String str = "";
		String[] manunums = manunum.split(",");
		for (int i = 0; i < manunums.length; i++) {
			if (StringUtils.isNotBlank(manunums[i])) {
				str += "'" + manunums[i].replace("'", "''") + "',";
			}
		}
		if (str.length() > 0) {
			str = str.substring(0, str.length() - 1);
		}
		try {
			dbManipulation = new DBManipulation1("usr", tenantID);
			strSql = " select md.c_seqno from tbt_manufactured md,tbt_manufactureh mh where md.c_mununum=mh.c_manunum   "
					+ " and  mh.c_status in ('2','5','9') "
					+ " and md.c_goonum='" + java.lang.String.valueOf(goonum).replace("'", "''")
					+ "' and md.c_mununum in (" + str + ")";
			al_Tmp = dbManipulation.execSQL(strSql, 1);
			Iterator it = al_Tmp.iterator();
			if (al_Tmp.size() == 1 && it.hasNext()) { // 仅存在一个序号时,按此序号处理
				al_Tmp2 = (ArrayList) it.next();
				c_seqno = al_Tmp2.get(0).toString().trim();
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "InstockBean", "getSeqnoByMununum()",
					ex.getMessage() + "strSql:" + strSql);
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ex) {
			}
		}

		return c_seqno;
	}

	/**
	 * 按导入的明细更新或生成生产入库明细
	 * 
	 * @param tenantID
	 *            租户ID；
	 * @param splnum
	 *            未使用；
	 * @param list_goo
	 *            导入的明细行；
	 * @param instocknum
	 *            入库单号；
	 * @param formula
	 *            计算公式；
	 * @return 无导入数据时为null
	 */
	public StringBuffer getWarExcelXmlZJ(String tenantID, String splnum, ArrayList list_goo, String instocknum,
			ArrayList formula) {
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList al_Tmp3 = new ArrayList();
		ArrayList al_Tmp4 = new ArrayList();
		Timestamp oprTim = null;
		StringBuffer strXML = new StringBuffer("");
		HashSet reConGrp = new HashSet();

		String strSql = "";
		String precision = "";
		String goonums = "";
		try {
			oprTim = new Timestamp(System.currentTimeMillis());
			dbManipulation = new DBManipulation1("usr", tenantID);
			precision = optSesEJB.getOptVal(tenantID, "ITEMPRICEDECDIGITS");
			int precision_int = Integer.parseInt(precision);
			String instocknumSql = java.lang.String.valueOf(instocknum).replace("'", "''");

			String colnums = "";

			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");

			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\"grid1\">");

			// 查询生产入库ui配置
			ArrayList arraylist = modSes.getColPrpViaModNum(tenantID, "T0125_edit", "c_qryord", "",
					" and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ", "");
			// 查询上传文件中的布局
			ArrayList arraylist2 = modSes.getColPrpViaModNum(tenantID, "T0125_xls", "c_qryord", "",
					" and isnull(c_dsplbl,'')='Y' ", "");

			boolean bo = false;
			int manunum_xls = 0;
			for (int i = 0; i < arraylist2.size(); i++) {
				String c_colnum = (((ArrayList) arraylist2.get(i)).get(12) == null ? ""
						: ((ArrayList) arraylist2.get(i)).get(12).toString().trim());
				if (c_colnum.equals("c_manunum")) {
					bo = true;
					manunum_xls = i;
				}
				colnums += "," + c_colnum;
			}
			// 去除第一个","
			colnums = colnums.substring(colnums.indexOf(",") + 1, colnums.length());

			String[] colnum = colnums.split(",");

			String c_colnum = "";
			String c_colnum2 = "";
			String sql = "";

			int pic_num = 0;

			int goo_num = 0;
			int goo_num_xls = 0;
			boolean flag = false;

			for (int k = 0; k < arraylist2.size(); k++) {
				c_colnum2 = (((ArrayList) arraylist2.get(k)).get(12) == null ? ""
						: ((ArrayList) arraylist2.get(k)).get(12).toString().trim());
				if (c_colnum2.equals("c_goonum")) {
					goo_num_xls = k;
					break;
				}
			}

			for (int i = 0; i < arraylist.size(); i++) {
				c_colnum = (((ArrayList) arraylist.get(i)).get(12) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(12).toString().trim());
				if (c_colnum.equals("c_pic")) {
					pic_num = i;
				} else if (c_colnum.equals("c_goonum")) {
					goo_num = i;
				}
			}

			ArrayList list_goo1 = (ArrayList) list_goo.clone(); // 需在下面将已挂接采购订单的数据清空，剩余一次导入但是没有生成采购订单的产品

			List<Integer> r = new ArrayList<Integer>();
			if (list_goo != null && list_goo.size() > 0) {
				for (int i = 0; i < list_goo.size(); i++) {
					ArrayList list_tmp = (ArrayList) list_goo.get(i);
					String goonum = list_tmp.get(goo_num_xls).toString().trim(); // 产品编号
					String goonumSql = goonum.replace("'", "''");
					if (bo) {

						String manunum = list_tmp.get(manunum_xls).toString().trim();
						if (manunum == null || "".equals(manunum)) {
							goonums += "'" + goonumSql + "',";
							continue;
						}
						String c_seqno = getSeqnoByMununum(tenantID, goonum, manunum);
						if (c_seqno == null || "".equals(c_seqno)) {
							goonums += "'" + goonumSql + "',";
							continue; // 采购单中无此产品则跳过
						}

						al_Tmp3 = getPurchaseByMununum(tenantID, list_tmp, c_seqno, manunum, arraylist, arraylist2);

						// 判断采购订单产品是否存在,存在将exce表中产品移除
						if (al_Tmp3.size() > 0) {
							r.add(i);
							if (formula.size() > 0) {
								al_Tmp3 = calculationFormula(al_Tmp3, formula, arraylist);
							}
							al_Tmp4.addAll(al_Tmp3);
						}
					} else {
						goonums += "'" + goonumSql + "',";
					}
				}
				if (r.size() > 0) {
					for (int i = r.size() - 1; i >= 0; i--) {
						if (i <= list_goo1.size()) {
							list_goo1.remove((int) r.get(i));
						}
					}
				}
				if ("".equals(goonums) && al_Tmp4.size() == 0) {
					return null;
				}
				if (goonums != "") {
					goonums = goonums.substring(0, goonums.lastIndexOf(","));

					al_Tmp = getInstockByProduct(tenantID, oprTim, goonums, arraylist, arraylist2, list_goo1, goo_num,
							goo_num_xls);
					if (formula.size() > 0) {
						al_Tmp = calculationFormula(al_Tmp, formula, arraylist);
					}
				}
			} else {
				return null;
			}

			// 生成旧的入库明细
			int seqno = 0;
			String hasgoonum = "";
			String goonumBase = "";
			int count = 0;

			String s = "";
			// 获取原始生产入库中的采购订单号
			strSql = "SELECT c_manunum" + " FROM tbt_instockh where c_instocknum='" + instocknumSql + "'";
			ArrayList al_Tmp5 = dbManipulation.execSQL(strSql, 1);
			Iterator iterat = al_Tmp5.iterator();
			if (iterat.hasNext()) {
				ArrayList al = (ArrayList) iterat.next();
				String conInstockNum = al.get(0) == null ? "" : al.get(0).toString().trim();
				String[] connumInstocks = conInstockNum.split(",");
				for (int i = 0; i < connumInstocks.length; i++) {
					reConGrp.add(connumInstocks[i].trim());
				}
			}
			String strSql2 = "select c_goonum from tbt_instockd where c_instocknum='" + instocknumSql + "'";
			ArrayList al_Tmp6 = dbManipulation.execSQL(strSql2, 1);
			for (Iterator it = al_Tmp6.iterator(); it.hasNext();) {
				count += 1;
				ArrayList al = (ArrayList) it.next();
				goonumBase += al.get(0).toString().trim() + ",";
			}
			Vector v = new Vector();
			for (int ii = 0; ii < list_goo.size(); ii++) {
				ArrayList list_tmp = (ArrayList) list_goo.get(ii);
				String goonum_0 = list_tmp.get(goo_num_xls).toString().trim(); // 产品编号
				if (goonumBase.indexOf(goonum_0) != -1) {
					boolean result = false;
					String sqlSet = "";
					HashMap map1 = new HashMap();
					for (int j = 0; j < colnum.length; j++) {
						// 更新product内容
						if (!"c_manunum".equals(colnum[j])) {
							if (j < list_tmp.size()) {
								sqlSet += (colnum[j] + "='"
										+ java.lang.String.valueOf(list_tmp.get(j)).replace("'", "''") + "',");
							} else {
								sqlSet += (colnum[j] + "='',");
							}
						}

					}
					sqlSet = sqlSet.substring(0, sqlSet.length() - 1);
					String sqlWhere = " where 1=1 and c_instocknum = '" + instocknumSql + "'" + "and c_goonum = '"
							+ goonum_0.replace("'", "''") + "'";
					sql = " update tbt_instockd set " + sqlSet + sqlWhere;
					result = dbManipulation.execUpdate(sql);
					String[] colnum_sql = new String[arraylist.size()];
					// 获取生产入库布局 ui配置
					for (int i = 0; i < arraylist.size(); i++) {
						c_colnum = (((ArrayList) arraylist.get(i)).get(12) == null ? ""
								: ((ArrayList) arraylist.get(i)).get(12).toString().trim());
						colnum_sql[i] = c_colnum;
					}
					String colnum1 = "";
					if (colnum_sql != null) {
						for (int i = 0; i < colnum_sql.length; i++) {
							colnum1 += colnum_sql[i] + ",";
						}
					}
					if (colnum1.lastIndexOf(",") != -1) {
						colnum1 = colnum1.substring(0, colnum1.lastIndexOf(","));
					}
					s = "select " + colnum1 + " from tbt_instockd  where c_instocknum ='" + instocknumSql + "'"
							+ "and c_goonum" + "='" + goonum_0.replace("'", "''") + "'";
					// 获取数据
					ArrayList aa = dbManipulation.execSQL(s, colnum_sql.length);
					// 公式集合
					List gsjh = new ArrayList();
					// 列数集合
					List xbjh = new ArrayList();
					List gsName = new ArrayList();
					// 引擎处理运行公式
					ScriptEngine jse = new ScriptEngineManager().getEngineByName("JavaScript");
					// 获取公式
					for (int i = 0; i < formula.size(); i++) {
						String jsgs = (String) formula.get(i);
						String[] split = jsgs.split("=");
						String parameter = split[0];
						String mc = split[1];
						Pattern p = Pattern.compile("(<[^>]*>)");
						Matcher m = p.matcher(parameter);
						List list = new ArrayList();
						List xb = new ArrayList();
						list.add(mc);
						List<String> name = new ArrayList<String>();
						while (m.find()) {
							list.add(m.group());
						}
						// 存储对应的列名和列数
						for (int j2 = 0; j2 < list.size(); j2++) {
							for (int j = 0; j < arraylist.size(); j++) {
								String c_colcurnam = (((ArrayList) arraylist.get(j)).get(2) == null ? ""
										: ((ArrayList) arraylist.get(j)).get(2).toString().trim());
								if (list.get(j2).toString().replaceAll("<", "").replaceAll(">", "").trim()
										.equals(c_colcurnam)) {
									name.add(c_colcurnam);
									xb.add(j);
									break;
								}
							}
						}
						// 公式集合
						gsjh.add(parameter);
						// 列数集合
						xbjh.add(xb);
						gsName.add(name);
					}
					for (int i = 0; i < aa.size(); i++) {
						ArrayList al_Te = (ArrayList) aa.get(i);
						for (int j = 0; j < gsjh.size(); j++) {
							String gs = (String) gsjh.get(j);
							ArrayList jb = (ArrayList) xbjh.get(j);
							ArrayList na = (ArrayList) gsName.get(j);
							for (int k = 1; k < jb.size(); k++) {
								int ob = (int) jb.get(k);
								String a = (String) na.get(k);
								double d = al_Te.get(ob) == "" ? 0 : Double.parseDouble((String) al_Te.get(ob));
								gs = gs.replace(a, d + "");
							}
							Object eval = jse.eval(gs.replaceAll("<", "").replaceAll(">", "").trim());
							String mcdm = (((ArrayList) arraylist.get((int) jb.get(0))).get(12) == null ? ""
									: ((ArrayList) arraylist.get((int) jb.get(0))).get(12).toString().trim());
							if (mcdm != "") {
								String sq = " update tbt_instockd set " + mcdm + "='" + eval
										+ "' where 1=1 and c_instocknum = '" + instocknumSql + "'"
										+ "and c_goonum = '" + goonum_0.replace("'", "''") + "'";
								result = dbManipulation.execUpdate(sq);
							}
						}
					}
					continue;
				}
				String strImg = "";
				String strImg_flag = "";
				Iterator it = null;
				if (bo) {
					String manunum = list_tmp.get(manunum_xls).toString().trim();
					if (manunum == null || "".equals(manunum)) {
						it = al_Tmp.iterator();
					} else {
						String c_seqno = getSeqnoByMununum(tenantID, goonum_0, manunum);
						if (c_seqno == null || "".equals(c_seqno)) {
							it = al_Tmp.iterator();
						} else {
							it = al_Tmp4.iterator();
						}
					}
				} else {
					it = al_Tmp.iterator();
				}
				ArrayList lst = null;
				while (it != null && it.hasNext()) {
					al_Tmp2 = (ArrayList) it.next();
					lst = new ArrayList();
					hasgoonum += al_Tmp2.get(goo_num).toString().trim() + ",";

					String goonum = (al_Tmp2.get(goo_num) == null ? ""
							: al_Tmp2.get(goo_num).toString().trim());
					if (goonum_0.equals(goonum)) {
						seqno = seqno + 1;

						Date date = new Date();
						long timeNow = date.getTime() + seqno;
						lst.add(timeNow);
						lst.add("");
						String cgdh = "";
						if (bo) {
							String manunum = list_tmp.get(manunum_xls).toString().trim();
							if (manunum == null || "".equals(manunum)) {
								lst.add("");
							} else {
								String ysxh = getSeqnoByMununum(tenantID, goonum, manunum);
								lst.add(ysxh);
								if (ysxh == null || "".equals(ysxh)) {
								} else {
									reConGrp.add(manunum);
									cgdh = manunum;
								}
							}
						} else {
							lst.add("");
						}
						if (al_Tmp2 != null) {
							for (int k = 0; k < al_Tmp2.size(); k++) {
								String value = (al_Tmp2.get(k) == null ? ""
										: al_Tmp2.get(k).toString().trim());
								lst.add(value);
							}
						}
						lst.add(cgdh);
						lst.add("");
						lst.add("");
						lst.add(cgdh);
						lst.add("");
						lst.add("");
						v.add(lst);

					}
				}

			}
			ArrayList lst1 = null;
			// 生成新的入库明细
			for (int i = 0; i < list_goo.size(); i++) {
				lst1 = new ArrayList();
				HashMap seqMap = new HashMap();
				ArrayList list_tmp = (ArrayList) list_goo.get(i);
				String goonum1 = list_tmp.get(goo_num_xls).toString().trim(); // 产品编号
				if (hasgoonum.indexOf(goonum1) != -1 || goonumBase.indexOf(goonum1) != -1) {
					// 所有已经在入库表存在的产品将无法添加
					continue;
				}
				for (int j = 0; j < colnum.length; j++) {
					if (j < list_tmp.size()) {
						seqMap.put(colnum[j], list_tmp.get(j));
					} else {
						seqMap.put(colnum[j], "");
					}
				}
				// 插入数据
				seqno = seqno + 1;
				Date date = new Date();
				long timeNow = date.getTime() + seqno;
				String strImg = "";
				String strImg_flag = "";

				seqno = seqno + 1;
				lst1.add(new Date().getTime() + seqno + "");
				lst1.add("");
				lst1.add("");
				String value = "";
				String c_colnums = "";

				for (int j = 0; j < arraylist.size(); j++) {
					c_colnums = (((ArrayList) arraylist.get(j)).get(12) == null ? ""
							: ((ArrayList) arraylist.get(j)).get(12).toString().trim());
					String cell;
					cell = Utils.specialCharForXml((String) seqMap.get(c_colnums));
					if (cell == null) {
						cell = "";
					}
					if ("c_filename".equals(c_colnums)) {
						lst1.add("");
						continue;
					}
					if ("c_picmarkc".equals(c_colnums) || "c_picmark".equals(c_colnums)
							|| "c_personpic2".equals(c_colnums) || "c_personpic1".equals(c_colnums)
							|| "c_pic".equals(c_colnums)) {

						lst1.add("");
						continue;
					}
					lst1.add(cell);
				}
				lst1.add("");
				lst1.add("");
				lst1.add("");
				lst1.add("");
				lst1.add("");
				lst1.add("");
				v.add(lst1);

			}
			addOneInstockdByCustom(tenantID, "T0125_edit", instocknum, v, "");
			String connums = "";
			String connums1 = "";
			if (reConGrp.size() > 0) {
				Iterator a = reConGrp.iterator();
				while (a.hasNext()) {
					String connum = a.next().toString();
					if (connum != null && !"".equals(connum)) {
						connums += ("'" + connum + "',");
						connums1 += (connum + ",");
					}
				}
			}
			if (connums.length() > 0) {
				connums = connums.substring(0, connums.length() - 1);
			}
			if (connums1.length() > 0) {
				connums1 = connums1.substring(0, connums1.length() - 1);
			}
			strSql = "update DBA.tbt_instockh set c_manunum='" + connums1.replace("'", "''")
					+ "' where c_instocknum='" + instocknumSql + "'";
			dbManipulation.execUpdate(strSql);
			updOneManufactureSendqty(tenantID, instocknum.trim());
			return strXML;
		} catch (Exception onfex) {
			System.out.println("InstockBean-->getWarExcelXmlZJ-->strSql=" + strSql);
			System.out.println("InstockBean-->getWarExcelXmlZJ-->strXML=" + strXML);
			String error = codset.ExceptionHandle.exceptionHandle(3, onfex.getMessage());
			log.writeLog("ERROR", "", "", "InstockBean", "getWarExcelXmlZJ", onfex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ex) {
			}
		}
	}

}
