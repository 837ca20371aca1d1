package instock;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class InstockBean {

	private static final String String = null;
	OptSesEJBBean optSesEJB = null;
	static Logger log = new Logger();

	/**
	 * 查询入库单对应的制令单的合同号
	 * @param dbURL 租户号，为空时使用 DBA
	 * @param instocknum 入库单
	 * @param manunumber 制令单
	 * @return 逗号分隔的合同号
	 */
	public String getInstockContractnums(String dbURL,String instocknum,String manunumber) {
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String[] manunums = null;
		String strSql = "";
		String contractnums = "";
		try {
			if (dbURL != null && !dbURL.trim().equals("")) {
				dbURL = dbURL.trim();
			} else {
				dbURL = "DBA";
			}
			dbManipulation = new DBManipulation1("usr", dbURL);
			if(!instocknum.equals("")){
				strSql = "select isnull(c_manunum,'') as c_manunum from tbt_instockh where c_instocknum = '"
					+ escapeLiteral(instocknum) + "'";
					al_Tmp = dbManipulation.execSQL(strSql, 1);
					String manunum = ((ArrayList) al_Tmp.get(0)).get(0).toString().trim();
					//制令单逗号分割
					if(manunum.indexOf(",") != -1){
						manunums = manunum.split(",");
					}else{
						manunums = new String[] {manunum};
					}
					strSql = "SELECT isnull(c_contractnum,'') as contractnum FROM tbt_manufactureh WHERE c_manunum in (";
					for (int i = 0; i < manunums.length; i++) {
						strSql += "'" + escapeLiteral(manunums[i]) + "',";
						if(i == manunums.length -1){
							strSql += "'" + escapeLiteral(manunums[i]) + "') group by contractnum";
						}
					}
					al_Tmp2 = dbManipulation.execSQL(strSql,1);
					for (int i = 0; i < al_Tmp2.size(); i++) {
						if (!(((ArrayList) al_Tmp2.get(i)).get(0).toString().trim().equals(""))) {
							contractnums += (((ArrayList) al_Tmp2.get(i)).get(0).toString()).trim()+",";
						}
					}
					if (contractnums.indexOf(",") != -1) {
						contractnums = contractnums.substring(0, contractnums.length() - 1);
					}
					return contractnums;
			}
			if (!manunumber.equals("")) {
				if(manunumber.indexOf(",") != -1){
					manunums = manunumber.split(",");
				}else{
					manunums = new String[] {manunumber};
				}
				strSql = "SELECT isnull(c_contractnum,'') as contractnum FROM tbt_manufactureh WHERE c_manunum in (";
				for (int i = 0; i < manunums.length; i++) {
					strSql += "'" + escapeLiteral(manunums[i]) + "',";
					if(i == manunums.length -1){
						strSql += "'" + escapeLiteral(manunums[i]) + "') group by contractnum";
					}
				}
				al_Tmp2 = dbManipulation.execSQL(strSql,1);
				for (int i = 0; i < al_Tmp2.size(); i++) {
					if (!(((ArrayList) al_Tmp2.get(i)).get(0).toString().trim().equals(""))) {
						contractnums += (((ArrayList) al_Tmp2.get(i)).get(0).toString()).trim()+",";
					}
				}
				if (contractnums.indexOf(",") != -1) {
					contractnums = contractnums.substring(0, contractnums.length() - 1);
				}
				return contractnums;
			}
		} catch (Exception ex) {
			System.out.println("strSql:"+strSql);
			log.writeLog("ERROR", "", "", "InstockBean", "getInstockContractnums", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex
					.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		return contractnums;
	}

	/**
	 * 提取入库单明细
	 * 
	 * @param dbURL   corpcode
	 * @param instocknum   入库单号
	 * @param colnum_sql    提取的字段数组
	 * @return vct 为明细行，allCount 为行数
	 */
	public HashMap getOneInstockd(String dbURL,
			String instocknum, String[] colnum_sql) {		
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;
		Vector vct = new Vector();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String colnum = "c_seqno,c_orseqno,";
		int count = 0;
		String strSql = "";		
		try {			
			dbURL = Utils.getTenantID(dbURL);
			dbManipulation = new DBManipulation1("usr", dbURL);
			if (colnum_sql != null) {				
				for (int i = 0; i < colnum_sql.length; i++) {
					// 提取的字段
					colnum += colnum_sql[i] + ",";					
				}
			}
			if (colnum.lastIndexOf(",") != -1) {
				colnum = colnum.substring(0, colnum.lastIndexOf(","));
			}
			strSql = "select " + colnum
					+ " from tbt_instockd  where c_instocknum = '"
					+ escapeLiteral(instocknum) + "'";			
			al_Tmp = dbManipulation.execSQL(strSql, colnum_sql.length + 2);
			Iterator it = al_Tmp.iterator();
			while (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next();
				String strTmp = "";
				ArrayList al_Tmp3 = new ArrayList();
				al_Tmp3.add((al_Tmp2.get(0) == null) ? "" : al_Tmp2.get(0).toString()
						.trim());
				al_Tmp3.add((al_Tmp2.get(1) == null) ? "" : al_Tmp2.get(1).toString()
						.trim());				
				for (int i = 0; i < colnum_sql.length; i++) {
					strTmp = (al_Tmp2.get(i + 2) == null) ? "" : al_Tmp2.get(i + 2).toString()
							.trim();
					al_Tmp3.add(strTmp);
				}
				vct.add(al_Tmp3);
				count++;
			}
		} catch (Exception ex) {
			System.out.println("strSql="+strSql);
			log.writeLog("ERROR", "", "", "InstockBean", "getOneInstockd", ex.getMessage());
			throw new EJBException(ex.getMessage());
		} finally {
			try {
				if(dbManipulation!=null){
				dbManipulation.disConnect();}
			} catch (Exception e) {
			}
		}
		hm.put("vct", vct);
		hm.put("allCount", java.lang.String.valueOf(count));
		return hm;
	}

	
	/**
	 * 修改入库单：修改主表，删除原明细后重新增加明细
	 * 
	 * @param tenantID
	 * @param modNum
	 * @param c_billtype 	仓库管理单据类型
	 * @param instockhBean 	入库单主表bean
	 * @param v 入库单明细
	 */
	public void doUpdByCustom(String tenantID, String modNum,
			String c_billtype, InstockhBean instockhBean,
			Vector	v) {
		DBManipulation1 dbManipulation = null;
		String instocknum = "";
		String strSql = "";

		try {
			if (instockhBean != null) {
				instocknum = instockhBean.getInstocknum();
				if (instocknum != null) {
					instocknum = instocknum.trim(); // 入库单号
				}
				// 修改入库单主表
				updOneInstockh(tenantID, c_billtype, instockhBean);
			}
		
			dbManipulation = new DBManipulation1("usr", tenantID);
			strSql = "select c_seqno,c_goonum,c_invoiceqty from tbt_instockd where  c_instocknum='"
				+ escapeLiteral(instocknum) + "'";			
			ArrayList execSQL = dbManipulation.execSQL(strSql, 3);
			
			// 原明细的开票数量，键为序号+物料号
			HashMap hm=new HashMap();
			for (int i = 0; i < execSQL.size(); i++) {
				 ArrayList als=	(ArrayList)execSQL.get(i);				 
				 hm.put(als.get(0).toString().trim()+als.get(1).toString().trim(), als.get(2).toString());
			}

			// 删除对应入库单明细
			strSql = "delete from tbt_instockd where c_instocknum='"
					+ escapeLiteral(instocknum) + "'";
			dbManipulation.execUpdate(strSql);

			String clsnum = instockhBean.getClsnum();
			
			clsnum = Utils.nullToSpace(clsnum);
			
			String showclsnum="";
			try
			{
				showclsnum=optSesEJB.getOptVal(tenantID,"CATEGORYGROUPFLAG");
			}
			catch (Exception e) {
				e.printStackTrace();
			}	
			showclsnum = Utils.nullToDefault(showclsnum, "N");
			
			if (!showclsnum.equals("Y")) {
				clsnum = "";
			}

			// 增加新的入库单明细
			addOneInstockdByCustom(tenantID, modNum, instocknum,
					v, clsnum,hm);

			updOneManufactureSendqty(tenantID, instocknum);

		} catch (Exception ex) {
			System.out.println("InstockBean-->doUpdByCustom-->strSql:"+strSql);
			String error = codset.ExceptionHandle.exceptionHandle(3, ex
					.getMessage());
			log.writeLog("ERROR", "", "", "InstockBean", "doUpdByCustom", ex
					.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				if(dbManipulation!=null){
					dbManipulation.disConnect();
					}
			} catch (Exception e) {
			}
		}
	}
	
	/*
	 * method: getOneInstockBySale 
	 * description: 按销售单查询 
	 * parameter: tenantID 租户号 
	 * 			  modNum 模块号 
	 * 			  mununum 制令单号 
	 * 			  usr_id 用户 
	 */
	public StringBuffer getOneInstockBySale(String tenantID, String modNum,
			String mununum, String usr_id) {
		return getOneInstockBySale(tenantID, modNum, mununum, usr_id, "");
	}

	public StringBuffer getOneInstockBySale(String tenantID, String modNum,
			String mununum, String usr_id, String seqnos) {
		return getOneInstockBySale(tenantID, modNum, mununum, usr_id, seqnos,
				new StringBuffer(""));
	}

	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

}
