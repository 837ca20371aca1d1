package syvilio;

import common.db.DBManipulation1;
import common.log.Logger;
import java.util.ArrayList;
import java.util.Iterator;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class SaleConSesBean {

	static Logger log = new Logger();

	// 取得合同对应的生产单号，无记录时返回"N"
	public String getexistMbyC(String strcontractnum) throws EJBException {
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		Iterator it = null;
		String strexistM = "N";
		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			if (strcontractnum == null)
				strcontractnum = "";
			else
				strcontractnum = strcontractnum.trim();
			// 转义单引号，防止SQL注入
			strcontractnum = strcontractnum.replace("'", "''");
			strSql = "select c_manunum from DBA.tbt_manufactureh where c_contractnum='"
					+ strcontractnum + "'" + " and c_status!='0'";
			al_Tmp = dbManipulation.execSQL(strSql, 1);
			it = al_Tmp.iterator();
			if (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next();
				if (al_Tmp2.get(0) == null)
					strexistM = "Y";
				else
					strexistM = al_Tmp2.get(0).toString().trim();
			} else {
				strexistM = "N";
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "SaleConSesBean", "getexistMbyC()",
					ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ex) {
			}
		}
		return strexistM;
	}

	// 取得合同对应的出运单号，无记录时返回"N"
	public String getexistSbyC(String strcontractnum) throws EJBException {
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		Iterator it = null;
		String strexistM = "N";
		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			if (strcontractnum == null)
				strcontractnum = "";
			else
				strcontractnum = strcontractnum.trim();
			// 转义单引号，防止SQL注入
			strcontractnum = strcontractnum.replace("'", "''");
			strSql = "select c_shipmentnum from DBA.tbt_shipmenth where (c_contractnum='"
					+ strcontractnum
					+ "'"
					+ " or c_contractnum like '" + strcontractnum + ",%'"
					+ " or c_contractnum like '%," + strcontractnum + "')"
					+ " and c_status!='0'";
			al_Tmp = dbManipulation.execSQL(strSql, 1);
			it = al_Tmp.iterator();
			if (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next();
				if (al_Tmp2.get(0) == null)
					strexistM = "Y";
				else
					strexistM = al_Tmp2.get(0).toString().trim();
			} else {
				strexistM = "N";
			}
		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "SaleConSesBean", "getexistSbyC()",
					ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ex) {
			}
		}
		return strexistM;
	}

	public SaleContractdBean setContractDetail(String quotnum)
			throws EJBException {
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		Iterator it = null;
		SaleContractdBean saleContractdBean = new SaleContractdBean();
		String strSql = "";

		String goonum = "";
		String gesgoonum = "", ciqgoonum = "";
		String gooname = "";
		String gooengname = "";
		String standard = "";
		String unit = "";
		String packsize = "";
		String packunit = "";
		String pcs = "";
		String qty = "";
		String amt = "";
		String remark = "";
		String otherprice = "";
		String longth = "", width = "", height = "", cubage = "", grossweight = "", netweight = "";

		String costprice = "", costAmt = "";// 成本价
		String pic = "";
		String quotnume = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			if (quotnum == null)
				quotnum = "";
			else
				quotnum = quotnum.trim();
			String[] quotnums = quotnum.split(",");
			strSql = "select qd.c_goonum,qd.c_gesgoonum,qd.c_ciqgoonum,qd.c_gooname,qd.c_gooengname,qd.c_standard,qd.c_unit,qd.c_cost,qd.c_saleprice,qd.c_packsize,qd.c_packunit,qd.c_pcs,qd.c_qty,qd.c_amt,qd.c_pic,qd.c_remark,gd.c_goonam,qd.c_long,qd.c_width,qd.c_high,qd.c_cubage,qd.c_grossweight,qd.c_netweight,qd.c_moq,qd.c_weightunit,qd.c_cost,qd.c_pic,qd.c_quotnum from DBA.tbt_quotationd as qd,DBA.tba_goocod as gd where qd.c_goonum*=gd.c_goonum and qd.c_quotnum in (";

			for (int i = 0; i < quotnums.length; i++) {
				// 转义单引号，防止SQL注入
				String quot = quotnums[i].replace("'", "''");
				if (i == 0)
					strSql += "'" + quot + "'";
				else
					strSql += ",'" + quot + "'";
			}
			strSql += ");";
			al_Tmp = dbManipulation.execSQL(strSql, 28);
			it = al_Tmp.iterator();
			while (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next();
				if (al_Tmp2.get(0) == null)
					goonum = "";
				else
					goonum = al_Tmp2.get(0).toString().trim();
				if ("null".equals(goonum))
					goonum = "";
				if (al_Tmp2.get(1) == null)
					gesgoonum = "";
				else
					gesgoonum = al_Tmp2.get(1).toString().trim();
				if ("null".equals(gesgoonum))
					gesgoonum = "";
				if (al_Tmp2.get(2) == null)
					ciqgoonum = "";
				else
					ciqgoonum = al_Tmp2.get(2).toString().trim();
				if ("null".equals(ciqgoonum))
					ciqgoonum = "";
				if (al_Tmp2.get(3) == null)
					gooname = "";
				else
					gooname = al_Tmp2.get(3).toString().trim();
				if ("null".equals(gooname))
					gooname = "";
				if (al_Tmp2.get(4) == null)
					gooengname = "";
				else
					gooengname = al_Tmp2.get(4).toString().trim();
				if ("null".equals(gooengname))
					gooengname = "";
				if (al_Tmp2.get(5) == null)
					standard = "";
				else
					standard = al_Tmp2.get(5).toString().trim();
				if ("null".equals(standard))
					standard = "";
				if (al_Tmp2.get(6) == null)
					unit = "";
				else
					unit = al_Tmp2.get(6).toString().trim();
				if ("null".equals(unit))
					unit = "";
				if (al_Tmp2.get(9) == null)
					packsize = "";
				else
					packsize = al_Tmp2.get(9).toString().trim();
				if ("null".equals(packsize))
					packsize = "";
				if ("".equals(packsize))
					packsize = "0";
				if (al_Tmp2.get(10) == null)
					packunit = "";
				else
					packunit = al_Tmp2.get(10).toString().trim();
				if ("null".equals(packunit))
					packunit = "";
				if (al_Tmp2.get(11) == null)
					pcs = "";
				else
					pcs = al_Tmp2.get(11).toString().trim();
				if ("null".equals(pcs))
					pcs = "";
				if ("".equals(pcs))
					pcs = "0";
				if (al_Tmp2.get(12) == null)
					qty = "";
				else
					qty = al_Tmp2.get(12).toString().trim();
				if ("null".equals(qty))
					qty = "";
				if ("".equals(qty))
					qty = "0";
				if (al_Tmp2.get(13) == null)
					amt = "";
				else
					amt = al_Tmp2.get(13).toString().trim();
				if ("null".equals(amt))
					amt = "";
				if ("".equals(amt))
					amt = "0";
				if (al_Tmp2.get(15) == null)
					remark = "";
				else
					remark = al_Tmp2.get(15).toString().trim();
				if ("null".equals(remark))
					remark = "";
				if (al_Tmp2.get(8) == null)
					otherprice = "";
				else
					otherprice = al_Tmp2.get(8).toString().trim();
				if ("null".equals(otherprice))
					otherprice = "";
				if ("".equals(otherprice))
					otherprice = "0";
				if (al_Tmp2.get(17) == null)
					longth = "";
				else
					longth = al_Tmp2.get(17).toString().trim();
				if ("null".equals(longth) || "".equals(longth))
					longth = "0";
				if (al_Tmp2.get(18) == null)
					width = "";
				else
					width = al_Tmp2.get(18).toString().trim();
				if ("null".equals(width) || "".equals(width))
					width = "0";
				if (al_Tmp2.get(19) == null)
					height = "";
				else
					height = al_Tmp2.get(19).toString().trim();
				if ("null".equals(height) || "".equals(height))
					height = "0";
				if (al_Tmp2.get(20) == null)
					cubage = "";
				else
					cubage = al_Tmp2.get(20).toString().trim();
				if ("null".equals(cubage) || "".equals(cubage))
					cubage = "0";
				if (al_Tmp2.get(21) == null)
					grossweight = "";
				else
					grossweight = al_Tmp2.get(21).toString().trim();
				if ("null".equals(grossweight) || "".equals(grossweight))
					grossweight = "0";
				if (al_Tmp2.get(22) == null)
					netweight = "";
				else
					netweight = al_Tmp2.get(22).toString().trim();
				if ("null".equals(netweight) || "".equals(netweight))
					netweight = "0";
				if (al_Tmp2.get(25) == null)
					costprice = "";
				else
					costprice = al_Tmp2.get(25).toString().trim();
				if ("null".equals(costprice))
					costprice = "";
				if ("".equals(costprice))
					costprice = "0";
				if (al_Tmp2.get(26) == null)
					pic = "1";
				else
					pic = al_Tmp2.get(26).toString().trim();
				if ("null".equals(pic))
					pic = "1";
				if (al_Tmp2.get(27) == null)
					quotnume = "";
				else
					quotnume = al_Tmp2.get(27).toString().trim();
				if ("null".equals(quotnume))
					quotnume = "";
				SaleContractdData saleContractdData = new SaleContractdData();
				saleContractdData.setGoonum(goonum);
				saleContractdData.setGesgoonum(gesgoonum);
				saleContractdData.setCiqgoonum(ciqgoonum);
				saleContractdData.setGooname(gooname);
				saleContractdData.setGooengname(gooengname);
				saleContractdData.setStandard(standard);
				saleContractdData.setUnit(unit);
				saleContractdData.setPacksize(packsize);
				saleContractdData.setPackunit(packunit);
				saleContractdData.setPcs(pcs);
				saleContractdData.setQty(qty);
				saleContractdData.setOtherunit(unit);
				saleContractdData.setOtherqty(qty);
				saleContractdData.setAmt(amt);
				saleContractdData.setRemark(remark);
				saleContractdData.setOtherprice(otherprice);
				saleContractdData.setPrice("0");
				saleContractdData.setPacking("");
				saleContractdData.setQuality("");
				saleContractdData.setMark("");
				saleContractdData.setEx2(longth);
				saleContractdData.setEx3(width);
				saleContractdData.setEx4(height);
				saleContractdData.setEx5(cubage);
				saleContractdData.setEx10(grossweight);
				saleContractdData.setEx11(netweight);
				saleContractdData.setCostprice(costprice);
				costAmt = String.valueOf(Double.parseDouble(costprice)
						* Double.parseDouble(qty));// 成本价*数量
				saleContractdData.setCostamt(costAmt);
				saleContractdData.setPic(pic);
				saleContractdData.setQuotnum(quotnume);
				saleContractdBean.addRow(saleContractdData);
			}
			return saleContractdBean;
		} catch (Exception ex) {
			System.out.println("strSql=" + strSql);
			String error = codsetf.ExceptionHandle.exceptionHandle(3, ex.getMessage());
			log.writeLog("ERROR", "", "", "SaleConSesBean", "setContractDetail()", ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				if (dbManipulation != null)
					dbManipulation.disConnect();
			} catch (Exception ex) {
			}
		}
	}

}
