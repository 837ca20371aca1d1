package syvilio;

import com.alibaba.fastjson.JSON;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import belbezo.ContractProgress;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBException;

public class OrderTrack {
	static Logger log = new Logger();
	
	
	public String saveCustomContent(String tenantID, String usr_id, String contractnum, String c_colnum, String percentage, String time, String content) {
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		String msg = "";
		try {
			dbManipulation = new DBManipulation1("usr", tenantID);//数据库连接
			Map trackMap = new HashMap();
			trackMap.put("time", time);
			trackMap.put("percentage", percentage);
			trackMap.put("content", content);
			String param = JSON.toJSONString(trackMap);
			if (c_colnum == null || !c_colnum.matches("[A-Za-z_][A-Za-z0-9_]*")) {
				throw new IllegalArgumentException(c_colnum);
			}
			strSql = new StringBuilder("update tbt_salecontracth_track set ").append(c_colnum).append("='")
					.append(Utils.pasteStr(param)).append("' where c_contractnum = '").append(Utils.pasteStr(contractnum)).append("'").toString();
			dbManipulation.execUpdate(strSql);
			ArrayList arraylist = new ArrayList();
			BillCourselist billbean = new BillCourselist();
			// 记录合同进度
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			java.util.Date date = new java.util.Date(System.currentTimeMillis());
			String format = formatter.format(date);
			billbean.setDate(format);
			billbean.setOperator(usr_id);
			billbean.setContent("自定义提醒内容");
			billbean.setRemark(content);
			billbean.setBillno(contractnum);
			arraylist.add(billbean);
			ContractProgress contractProgress = new ContractProgress();
			contractProgress.addBillCourselist(arraylist);	
			msg = "保存成功!"; 
		} catch (Exception ex) {
			msg = "保存失败!"; 
			System.out.println(new StringBuilder("OrderTrack-->getCustomLink-->strSql=").append(strSql).toString());
			String error = codsetf.ExceptionHandle.exceptionHandle(3, ex.getMessage());
			log.writeLog("ERROR", "", "", "OrderTrack", "getCustomLink", ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				if (dbManipulation != null) {
					dbManipulation.disConnect();
				}
			} catch (Exception e) {
			}
		}
		return msg;
	}
	
	/**
	 * @Description 获取合同各采购单的验货节点
	 * @param tenantID
	 * @param contractnum
	 * @return
	 */
	private List getNodeByYh(String tenantID, String contractnum) {
		List list = new ArrayList();
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		String colnum = "";
		try {
			dbManipulation = new DBManipulation1("usr", tenantID);//数据库连接
			strSql = new StringBuilder("select  c_manunum from tbt_manufactureh   where tbt_manufactureh.c_status in('1','2','5','6','7','8','9')  and tbt_manufactureh.c_contractnum ='")
					.append(Utils.pasteStr(contractnum)).append("'").append(" order by c_billdate").toString();
			ArrayList manufactureRows = dbManipulation.execSQL(strSql, 1);
			if (manufactureRows.size() > 0) {
				for (int i = 0; i < manufactureRows.size(); i++) {
					String c_manunum = ((ArrayList) manufactureRows.get(i)).get(0) == null ? "" : (String) ((ArrayList) manufactureRows.get(i)).get(0);
					// 验货
					strSql = new StringBuilder("select c_inspectionnum,c_inspectiondate from tbt_inspection as tn where tn.c_manunum ='")
							.append(c_manunum).append("' and tn.c_inspectiondate  is  not null ").toString();
					ArrayList inspectionRows = dbManipulation.execSQL(strSql, 2);
					// 验货是否有数据，若有数据则计算验货数量
					if (inspectionRows.size() > 0) {
						for (int j = 0; j < inspectionRows.size(); j++) {
							// 结果集
							Map map = new HashMap();
							String c_inspectionnum = ((ArrayList) inspectionRows.get(j)).get(0) == null ? "" : (String) ((ArrayList) inspectionRows.get(j)).get(0);
							String c_inspectiondate = ((ArrayList) inspectionRows.get(j)).get(1) == null ? "" : (String) ((ArrayList) inspectionRows.get(j)).get(1);
							map.put("name", "验货单号");
							map.put("namen", "Inspection order No");
							// 出货验货单号
							map.put("seats", c_inspectionnum);
							// 出货验货日期
							map.put("time", c_inspectiondate);
							// 采购单号
							map.put("c_manunum", c_manunum);
							strSql = new StringBuilder("select  ins.c_orseqno,c_sendqty  from tbt_inspection ins where ins.c_inspectionnum ='")
									.append(c_inspectionnum).append("'")
									.append("  and isnull(ins.c_orseqno,'')<>'' ").toString();
							ArrayList seqRows = dbManipulation.execSQL(strSql, 2);
							String orseqnos = "";
							BigDecimal total = new BigDecimal("0.00");
							if (seqRows.size() > 0) {
								for (int k = 0; k < seqRows.size(); k++) {
									String c_orseqno = ((ArrayList) seqRows.get(k)).get(0) == null ? "" : (String) ((ArrayList) seqRows.get(k)).get(0);
									String c_sendqty = ((ArrayList) seqRows.get(k)).get(1) == null ? "0.00" : (String) ((ArrayList) seqRows.get(k)).get(1);
									BigDecimal otherqty = new BigDecimal(c_sendqty);
									orseqnos += "'" + c_orseqno + "',";
									total = total.add(otherqty);
								}
							}
							map.put("amount", total);
							if (!orseqnos.equals("")) {
								orseqnos = orseqnos.substring(0, orseqnos.length() - 1);
							}
							//合同数量
							strSql = new StringBuilder("select  sum(c_otherqty)  from tbt_salecontractd sd where sd.c_contractnum ='")
									.append(Utils.pasteStr(contractnum)).append("'")
									.append("  and isnull(sd.c_seqno,'') in ").append("( select c_orseqno from tbt_manufactured where c_seqno in (")
									.append(orseqnos).append("))").toString();
							ArrayList sumRows = dbManipulation.execSQL(strSql, 1);
							BigDecimal otherqty = new BigDecimal("0.00");
							if (sumRows.size() > 0) {
								String c_otherqty = ((ArrayList) sumRows.get(0)).get(0) == null ? "0.00" : (String) ((ArrayList) sumRows.get(0)).get(0);
								otherqty = new BigDecimal(c_otherqty);
							}
							if (otherqty.compareTo(BigDecimal.ZERO) == 0) {
								map.put("percentage", "");
							} else {
								BigDecimal dd = total.divide(otherqty, 2).multiply(new BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP);
								map.put("percentage", new StringBuilder(dd.toString()).append("%").toString());
							}
							list.add(map);
						}
					}
				}
				return list;
			}
		} catch (Exception ex) {
			System.out.println(new StringBuilder("OrderTrack-->getShipByHt-->strSql=").append(strSql).toString());
			String error = codsetf.ExceptionHandle.exceptionHandle(3, ex.getMessage());
			log.writeLog("ERROR", "", "", "OrderTrack", "getShipByHt", ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				if (dbManipulation != null) {
					dbManipulation.disConnect();
				}
			} catch (Exception e) {
			}
		}
		return list;
	}
	
	/**
	 * @Description 获取合同的采购单节点
	 * @param tenantID
	 * @param contractnum
	 * @return
	 */
	public List getNodeByCg(String tenantID, String contractnum) {
		List list = new ArrayList();
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		String colnum = "";
		try {
			dbManipulation = new DBManipulation1("usr", tenantID);//数据库连接
			//采购订单号
			strSql = new StringBuilder("select  c_manunum,c_billdate from tbt_manufactureh   where tbt_manufactureh.c_status in('1','2','5','6','7','8','9') and tbt_manufactureh.c_contractnum ='")
					.append(Utils.pasteStr(contractnum)).append("'").append(" order by c_billdate").toString();
			ArrayList manufactureRows = dbManipulation.execSQL(strSql, 2);
			if (manufactureRows.size() > 0) {
				for (int i = 0; i < manufactureRows.size(); i++) {
					Map map = new HashMap();
					String c_manunum = ((ArrayList) manufactureRows.get(i)).get(0) == null ? "" : (String) ((ArrayList) manufactureRows.get(i)).get(0);
					String c_billdate = ((ArrayList) manufactureRows.get(i)).get(1) == null ? "" : (String) ((ArrayList) manufactureRows.get(i)).get(1);
					map.put("name", "采购订单号");
					map.put("namen", "Purchase order number");
					map.put("seats", c_manunum);
					map.put("time", c_billdate);
					strSql = new StringBuilder("select  c_orseqno,c_otherqty  from tbt_manufactured md where md.c_mununum ='")
							.append(c_manunum).append("'")
							.append("  and isnull(md.c_orseqno,'')<>'' ").toString();
					ArrayList seqRows = dbManipulation.execSQL(strSql, 2);
					String orseqnos = "";
					BigDecimal total = new BigDecimal("0.00");
					if (seqRows.size() > 0) {
						for (int j = 0; j < seqRows.size(); j++) {
							String c_orseqno = ((ArrayList) seqRows.get(j)).get(0) == null ? "" : (String) ((ArrayList) seqRows.get(j)).get(0);
							String c_otherqty = ((ArrayList) seqRows.get(j)).get(1) == null ? "0.00" : (String) ((ArrayList) seqRows.get(j)).get(1);
							BigDecimal otherqty = new BigDecimal(c_otherqty);
							orseqnos += "'" + c_orseqno + "',";
							total = total.add(otherqty);
						}
					}
					map.put("amount", total);
					if (!orseqnos.equals("")) {
						orseqnos = orseqnos.substring(0, orseqnos.length() - 1);
					}
					//合同数量
					strSql = new StringBuilder("select  sum(c_otherqty)  from tbt_salecontractd sd where sd.c_contractnum ='")
							.append(Utils.pasteStr(contractnum)).append("'")
							.append("  and isnull(sd.c_seqno,'') in (").append(orseqnos).append(")").toString();
					ArrayList sumRows = dbManipulation.execSQL(strSql, 1);
					BigDecimal otherqty = new BigDecimal("0.00");
					if (sumRows.size() > 0) {
						String c_otherqty = ((ArrayList) sumRows.get(0)).get(0) == null ? "0.00" : (String) ((ArrayList) sumRows.get(0)).get(0);
						otherqty = new BigDecimal(c_otherqty);
					}
					if (otherqty.compareTo(BigDecimal.ZERO) == 0) {
						map.put("percentage", "");
					} else {
						BigDecimal dd = total.divide(otherqty, 2).multiply(new BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP);
						map.put("percentage", new StringBuilder(dd.toString()).append("%").toString());
					}
					list.add(map);
				}
				return list;
			}
		} catch (Exception ex) {
			System.out.println(new StringBuilder("OrderTrack-->getShipByHt-->strSql=").append(strSql).toString());
			String error = codsetf.ExceptionHandle.exceptionHandle(3, ex.getMessage());
			log.writeLog("ERROR", "", "", "OrderTrack", "getShipByHt", ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				if (dbManipulation != null) {
					dbManipulation.disConnect();
				}
			} catch (Exception e) {
			}
		}
		return list;
	}
	
	/**
	 * @Description 获取合同各采购单的入库节点
	 * @param tenantID
	 * @param contractnum
	 * @return
	 */
	public List getNodeByRk(String tenantID, String contractnum) {
		List list = new ArrayList();
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		String colnum = "";
		try {
			dbManipulation = new DBManipulation1("usr", tenantID);//数据库连接
			// 查询合同所有采购单
			strSql = new StringBuilder("select  c_manunum from tbt_manufactureh   where tbt_manufactureh.c_status in('1','2','5','6','7','8','9')  and tbt_manufactureh.c_contractnum ='")
					.append(Utils.pasteStr(contractnum)).append("'").append(" order by c_billdate").toString();
			ArrayList manufactureRows = dbManipulation.execSQL(strSql, 1);
			if (manufactureRows.size() > 0) {
				for (int i = 0; i < manufactureRows.size(); i++) {
					String c_manunum = ((ArrayList) manufactureRows.get(i)).get(0) == null ? "" : (String) ((ArrayList) manufactureRows.get(i)).get(0);
					// 入库
					strSql = new StringBuilder(" select c_instocknum,c_creatdate from tbt_instockh where c_status<> 0 and c_manunum='")
							.append(c_manunum).append("'").toString();
					ArrayList stockRows = dbManipulation.execSQL(strSql, 2);
					if (stockRows.size() > 0) {
						for (int j = 0; j < stockRows.size(); j++) {
							// 结果集
							Map map = new HashMap();
							// 入库信息
							String c_instocknum = ((ArrayList) stockRows.get(j)).get(0) == null ? "" : (String) ((ArrayList) stockRows.get(j)).get(0);
							String c_creatdate = ((ArrayList) stockRows.get(j)).get(1) == null ? "" : (String) ((ArrayList) stockRows.get(j)).get(1);
							map.put("name", "入库单号");
							map.put("namen", "Stock in No");
							map.put("seats", c_instocknum);
							map.put("time", c_creatdate);
							strSql = new StringBuilder("select  ins.c_orseqno,c_otherqty  from tbt_instockd ins where ins.c_instocknum ='")
									.append(c_instocknum).append("'").append("  and isnull(ins.c_orseqno,'')<>'' ").toString();
							ArrayList seqRows = dbManipulation.execSQL(strSql, 2);
							String orseqnos = "";
							BigDecimal total = new BigDecimal("0.00");
							if (seqRows.size() > 0) {
								for (int k = 0; k < seqRows.size(); k++) {
									String c_orseqno = ((ArrayList) seqRows.get(k)).get(0) == null ? "" : (String) ((ArrayList) seqRows.get(k)).get(0);
									String c_otherqty = ((ArrayList) seqRows.get(k)).get(1) == null ? "0.00" : (String) ((ArrayList) seqRows.get(k)).get(1);
									BigDecimal otherqty = new BigDecimal(c_otherqty);
									orseqnos += "'" + c_orseqno + "',";
									total = total.add(otherqty);
								}
							}
							map.put("amount", total);
							if (!orseqnos.equals("")) {
								orseqnos = orseqnos.substring(0, orseqnos.length() - 1);
							}
							//合同数量
							strSql = new StringBuilder("select  sum(c_otherqty)  from tbt_salecontractd sd where sd.c_contractnum ='")
									.append(Utils.pasteStr(contractnum)).append("'").append("  and isnull(sd.c_seqno,'') in ").append("( select c_orseqno from tbt_manufactured where c_seqno in (")
									.append(orseqnos).append("))").toString();
							ArrayList sumRows = dbManipulation.execSQL(strSql, 1);
							BigDecimal otherqty = new BigDecimal("0.00");
							if (sumRows.size() > 0) {
								String c_otherqty = ((ArrayList) sumRows.get(0)).get(0) == null ? "0.00" : (String) ((ArrayList) sumRows.get(0)).get(0);
								otherqty = new BigDecimal(c_otherqty);
							}
							if (otherqty.compareTo(BigDecimal.ZERO) == 0) {
								map.put("percentage", "");
							} else {
								BigDecimal dd = total.divide(otherqty, 2).multiply(new BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP);
								map.put("percentage", new StringBuilder(dd.toString()).append("%").toString());
							}
							list.add(map);
						}
					}
				}
				return list;
			}
		} catch (Exception ex) {
			System.out.println(new StringBuilder("OrderTrack-->getNodeByRk-->strSql=").append(strSql).toString());
			String error = codsetf.ExceptionHandle.exceptionHandle(3, ex.getMessage());
			log.writeLog("ERROR", "", "", "OrderTrack", "getShipByHt", ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				if (dbManipulation != null) {
					dbManipulation.disConnect();
				}
			} catch (Exception e) {
			}
		}
		return list;
	}
	
	/**
	 * @Description 出货
	 * @param tenantID
	 * @param contractnum
	 * @param c_status 出货单状态列表
	 * @return
	 */
	public List getNodeByShip(String tenantID, String contractnum, String c_status) {
		List list = new ArrayList();
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		String colnum = "";
		try {
			dbManipulation = new DBManipulation1("usr", tenantID);//数据库连接
			// 出货记录
			strSql = new StringBuilder("select  c_shipmentnum\t,c_exportdate from tbt_shipmenth   where tbt_shipmenth.c_status in (")
					.append(c_status).append(") and tbt_shipmenth.c_contractnum ='").append(Utils.pasteStr(contractnum)).append("'")
					.append(" order by c_exportdate").toString();
			ArrayList shipmentRows = dbManipulation.execSQL(strSql, 2);
			if (shipmentRows.size() > 0) {
				for (int i = 0; i < shipmentRows.size(); i++) {
					// 结果集
					Map map = new HashMap();
					String c_shipmentnum = ((ArrayList) shipmentRows.get(i)).get(0) == null ? "" : (String) ((ArrayList) shipmentRows.get(i)).get(0);
					String c_exportdate = ((ArrayList) shipmentRows.get(i)).get(1) == null ? "" : (String) ((ArrayList) shipmentRows.get(i)).get(1);
					map.put("name", "出货单号");
					map.put("namen", "Shipping Order No");
					map.put("seats", c_shipmentnum);
					map.put("time", c_exportdate);
					strSql = new StringBuilder("select  sd.c_oriseqno,c_otherqty  from tbt_shipmentd sd where sd.c_shipmentnum ='")
							.append(c_shipmentnum).append("'").append("  and isnull(sd.c_oriseqno,'')<>''  and sd.c_contractnum ='").append(Utils.pasteStr(contractnum))
							.append("'").toString();
					ArrayList seqRows = dbManipulation.execSQL(strSql, 2);
					String orseqnos = "";
					BigDecimal total = new BigDecimal("0.00");
					if (seqRows.size() > 0) {
						for (int j = 0; j < seqRows.size(); j++) {
							String c_orseqno = ((ArrayList) seqRows.get(j)).get(0) == null ? "" : (String) ((ArrayList) seqRows.get(j)).get(0);
							String c_otherqty = ((ArrayList) seqRows.get(j)).get(1) == null ? "0.00" : (String) ((ArrayList) seqRows.get(j)).get(1);
							BigDecimal otherqty = new BigDecimal(c_otherqty);
							orseqnos += "'" + c_orseqno + "',";
							total = total.add(otherqty);
						}
					}
					map.put("amount", total);
					if (!orseqnos.equals("")) {
						orseqnos = orseqnos.substring(0, orseqnos.length() - 1);
					}
					strSql = new StringBuilder("select  sum(c_otherqty)  from tbt_salecontractd sd where sd.c_contractnum ='")
							.append(Utils.pasteStr(contractnum)).append("'").append("  and isnull(sd.c_seqno,'') in (").append(orseqnos).append(")").toString();
					ArrayList sumRows = dbManipulation.execSQL(strSql, 1);
					BigDecimal otherqty = new BigDecimal("0.00");
					if (sumRows.size() > 0) {
						String c_otherqty = ((ArrayList) sumRows.get(0)).get(0) == null ? "0.00" : (String) ((ArrayList) sumRows.get(0)).get(0);
						otherqty = new BigDecimal(c_otherqty);
					}
					if (otherqty.compareTo(BigDecimal.ZERO) == 0) {
						map.put("percentage", "");
					} else {
						BigDecimal dd = total.divide(otherqty, 2).multiply(new BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP);
						map.put("percentage", new StringBuilder(dd.toString()).append("%").toString());
					}
					list.add(map);
				}
				return list;
			}
		} catch (Exception ex) {
			System.out.println(new StringBuilder("OrderTrack-->getNodeByShip-->strSql=").append(strSql).toString());
			String error = codsetf.ExceptionHandle.exceptionHandle(3, ex.getMessage());
			log.writeLog("ERROR", "", "", "OrderTrack", "getNodeByShip", ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				if (dbManipulation != null) {
					dbManipulation.disConnect();
				}
			} catch (Exception e) {
			}
		}
		return list;
	}
}
