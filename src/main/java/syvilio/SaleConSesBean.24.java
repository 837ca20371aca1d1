package syvilio;
import common.db.DBManipulation1;
import common.log.Logger;
import enterepknl.OptSesEJBBean;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;
import trade.baseinfo.TradeDocumentsPlan;

public class SaleConSesBean{		

	OptSesEJBBean optSesEJB = null;

	static Logger log = new Logger();
	

	/**
	 * 复制合同
	 */
	public void doCloneContract(String oldcontractnum, String newcontractnum, String usrid, String usrnam,
			String HDflag) throws EJBException {
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String goonum = "";
		String pic = "";
		String picmark = "";
		String picmarkc = "";
		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			if (oldcontractnum == null)
				oldcontractnum = "";
			else
				oldcontractnum = oldcontractnum.trim();
			if (newcontractnum == null)
				newcontractnum = "";
			else
				newcontractnum = newcontractnum.trim();
			if (HDflag == null)
				HDflag = "";
			else
				HDflag = HDflag.trim();

			Date date = new Date();
			SimpleDateFormat sdf = new SimpleDateFormat(
					"yyyy-MM-dd");
			String billdate = sdf.format(date);
			String oldNumLit = sqlLiteral(oldcontractnum);
			String newNumLit = sqlLiteral(newcontractnum);
			String usrIdLit = sqlLiteral(usrid);
			String usrNamLit = sqlLiteral(usrnam);
			// 自定义字段
			String sql_name = ",c_ex31,c_ex32,c_ex33,c_ex34,c_ex35,c_ex36,c_ex37,c_ex38,c_ex39,c_ex40,c_ex41,c_ex42,c_ex43,c_ex44,c_ex45,c_ex46,c_ex47,c_ex48,c_ex49,c_ex50,c_consignee,c_nparty,c_tradetype ";
			String sql_value = ",thh.c_ex31,thh.c_ex32,thh.c_ex33,thh.c_ex34,thh.c_ex35,thh.c_ex36,thh.c_ex37,thh.c_ex38,thh.c_ex39,thh.c_ex40,thh.c_ex41,thh.c_ex42,thh.c_ex43,thh.c_ex44,thh.c_ex45,thh.c_ex46,thh.c_ex47,thh.c_ex48,thh.c_ex49,thh.c_ex50,thh.c_consignee,thh.c_nparty,thh.c_tradetype ";
			
			// 合同表头信息
			if (HDflag.equals("DH")) {
				strSql = "insert DBA.tbt_salecontracth (c_contractnum,c_gesnum,c_gesnam,c_stfnum,c_subdate,"
						+ "c_subadd,c_subnam,c_shipport,c_destport,c_shipdate,"
						+ "c_paymode,c_priceterms,c_cursys,c_overrate,c_mark,"
						+ "c_commisionrate,c_discrate,c_packterms,c_checkterms,"
						+ "c_inseterms,c_tranterms,c_payterms,c_claimterms,c_amt,"
						+ "c_status,c_remark,c_ex1,c_ex2,c_ex3,"
						+ "c_ex4,c_ex5,c_ex6,c_stfnam,c_ordernum,c_compnum,c_prepayrate,c_exrate,c_rmbamt,c_sidemark,"
						+ "c_qualityterms,c_consiterms,c_exprterms,c_customterms1,c_customterms2,c_customterms3,c_customterms4,c_customterms5,c_frecompname,"
						+ "c_shipfee,c_insurefee,c_otherfee,c_quotnum,c_clsnum,c_goodssupply,c_createdate,c_dzynum,c_customfees1,c_customfees2,"
						+ "c_customfees3,c_customfees4,c_customfees5,c_followmannam,c_ex10,c_frecompnum,c_opertype,c_gooname,c_followman,c_middlemun"
						+ sql_name
						+ ")"
						+ "select '"
						+ newNumLit
						+ "',thh.c_gesnum,thh.c_gesnam,thh.c_stfnum,thh.c_subdate,"
						+ "thh.c_subadd,thh.c_subnam,thh.c_shipport,thh.c_destport,thh.c_shipdate,"
						+ "thh.c_paymode,thh.c_priceterms,thh.c_cursys,thh.c_overrate,thh.c_mark,"
						+ "thh.c_commisionrate,thh.c_discrate,thh.c_packterms,thh.c_checkterms,"
						+ "thh.c_inseterms,thh.c_tranterms,thh.c_payterms,thh.c_claimterms,thh.c_amt,"
						+ "'1',thh.c_remark,thh.c_ex1,thh.c_ex2,thh.c_ex3,"
						+ "thh.c_ex4,thh.c_ex5,thh.c_ex6,thh.c_stfnam,thh.c_ordernum,thh.c_compnum,thh.c_prepayrate,"
						+ "(select tcs.c_exrate from tba_cursys as tcs where tcs.c_cursys = thh.c_cursys) as c_exrate,"
						+ "thh.c_rmbamt,thh.c_sidemark,"
						+ "thh.c_qualityterms,thh.c_consiterms,thh.c_exprterms,"
						+ "thh.c_customterms1,thh.c_customterms2,thh.c_customterms3,thh.c_customterms4,"
						+ "thh.c_customterms5,thh.c_frecompname,"
						+ "thh.c_shipfee,thh.c_insurefee,thh.c_otherfee,thh.c_quotnum,thh.c_clsnum,thh.c_goodssupply,'"
						+ billdate
						+ "',thh.c_dzynum,thh.c_customfees1,thh.c_customfees2,"
						+ "thh.c_customfees3,thh.c_customfees4,thh.c_customfees5,thh.c_followmannam,thh.c_ex10,thh.c_frecompnum,thh.c_opertype,thh.c_gooname,thh.c_followman,thh.c_middlemun"
						+ sql_value
						+ " from DBA.tbt_salecontracth as thh"
						+ " where thh.c_contractnum='" + oldNumLit + "'";
			} else {
				strSql = "insert DBA.tbt_salecontracth (c_contractnum,c_gesnum,c_gesnam,c_stfnum,c_subdate,"
						+ "c_subadd,c_subnam,c_shipport,c_destport,c_shipdate,"
						+ "c_paymode,c_priceterms,c_cursys,c_overrate,c_mark,"
						+ "c_commisionrate,c_discrate,c_packterms,c_checkterms,"
						+ "c_inseterms,c_tranterms,c_payterms,c_claimterms,c_amt,"
						+ "c_status,c_remark,c_ex1,c_ex2,c_ex3,"
						+ "c_ex4,c_ex5,c_ex6,c_stfnam,c_ordernum,c_compnum,c_prepayrate,c_exrate,c_rmbamt,c_sidemark,"
						+ "c_qualityterms,c_consiterms,c_exprterms,c_customterms1,c_customterms2,c_customterms3,c_customterms4,c_customterms5,c_frecompname,"
						+ "c_shipfee,c_insurefee,c_otherfee,c_quotnum,c_clsnum,c_goodssupply,c_createdate,c_dzynum,c_customfees1,c_customfees2,"
						+ "c_customfees3,c_customfees4,c_customfees5,c_followmannam,c_ex10,c_frecompnum,c_opertype,c_gooname,c_followman,c_middlemun"
						+ sql_name
						+ ")"
						+ "select '"
						+ newNumLit
						+ "',thh.c_gesnum,thh.c_gesnam,'"
						+ usrIdLit
						+ "',thh.c_subdate,"
						+ "thh.c_subadd,'"
						+ usrNamLit
						+ "',thh.c_shipport,thh.c_destport,thh.c_shipdate,"
						+ "thh.c_paymode,thh.c_priceterms,thh.c_cursys,thh.c_overrate,thh.c_mark,"
						+ "thh.c_commisionrate,thh.c_discrate,thh.c_packterms,thh.c_checkterms,"
						+ "thh.c_inseterms,thh.c_tranterms,thh.c_payterms,thh.c_claimterms,thh.c_amt,"
						+ "'1',thh.c_remark,thh.c_ex1,thh.c_ex2,thh.c_ex3,"
						+ "thh.c_ex4,thh.c_ex5,thh.c_ex6,'"
						+ usrNamLit
						+ "',thh.c_ordernum,thh.c_compnum,thh.c_prepayrate,(select tcs.c_exrate from tba_cursys as tcs where tcs.c_cursys = thh.c_cursys) as c_exrate,thh.c_rmbamt,thh.c_sidemark,"
						+ "thh.c_qualityterms,thh.c_consiterms,thh.c_exprterms,thh.c_customterms1,thh.c_customterms2,thh.c_customterms3,thh.c_customterms4,thh.c_customterms5,thh.c_frecompname,"
						+ "thh.c_shipfee,thh.c_insurefee,thh.c_otherfee,thh.c_quotnum,thh.c_clsnum,thh.c_goodssupply,'"
						+ billdate
						+ "',thh.c_dzynum,thh.c_customfees1,thh.c_customfees2,"
						+ "thh.c_customfees3,thh.c_customfees4,thh.c_customfees5,thh.c_followmannam,thh.c_ex10,thh.c_frecompnum,thh.c_opertype,thh.c_gooname,thh.c_followman,thh.c_middlemun"
						+ sql_value
						+ " from DBA.tbt_salecontracth as thh"
						+ " where thh.c_contractnum='" + oldNumLit + "'";
			}
			actOneSaleOrderTrack("DBA",newcontractnum, "add");
			
			dbManipulation.execUpdate(strSql);
			// 合同明细信息
			strSql = "insert DBA.tbt_salecontractd (c_contractnum,c_goonum,c_gesgoonum,c_ciqgoonum,c_gooname,"
					+ "c_gooengname,c_standard,c_unit,c_price,c_packsize,"
					+ "c_packunit,c_pcs,c_qty,c_sendqty,c_amt,"
					+ "c_packing,c_quality,c_mark,c_remark,c_ex1,"
					+ "c_ex2,c_ex3,c_ex4,c_ex5,c_ex6,"
					+ "c_onqty,c_instockqty,c_otherunit,c_otherqty,c_seqno,"
					+ "c_otherprice,c_pic,c_ex31,c_ex32,c_ex33,c_ex34,c_ex35,c_ex36,c_ex37,c_ex38,c_ex39,c_ex40,c_ex10,c_ex11,c_estandard,c_epackmode,c_perGW,c_perNW,c_goodes,c_packqty,c_egoodes,c_vataxrate,"
					+ "c_untreadtaxrate,c_untreadtaxamt,c_songooflg,c_splnum,c_splnam,c_ex41,c_ex42,c_ex43,c_ex44,c_ex45,c_ex46,c_ex47,c_ex48,c_ex49,c_ex50,c_ex51,c_ex52,c_ex53,c_ex54,c_ex55,c_ex56,c_ex57,c_ex58,c_ex59,c_ex60,c_costprice,c_costamt,c_packmode,c_clsnum,c_clsnam,c_shipdate,c_picmark,c_markc,c_picmarkc,"
					+ "c_20qty,c_40qty,c_40hqty,c_weightunit,c_packzsize,c_packzqty,c_zunits,c_goosize,c_gooweight,c_45hqty,c_ex27,c_orderid,c_costeprice,c_costeamt,c_costcursys,c_costexrate,c_splgoonum,"
					+ "c_ex61,c_ex62,c_ex63,c_ex64,c_ex65,c_ex66,c_ex67,c_ex68,c_ex69,c_ex70,c_ex71,c_ex72,c_ex73,c_ex74,c_ex75,c_ex76,c_ex77,c_ex78,c_ex79,c_ex80,c_ex81,c_ex82,c_ex83,c_ex84,c_ex85,c_ex86,c_ex87,c_ex88,c_ex89,c_ex90"
					+")"
					+ "select '"
					+ newNumLit
					+ "',tdd.c_goonum,tdd.c_gesgoonum,tdd.c_ciqgoonum,tdd.c_gooname,"
					+ "tdd.c_gooengname,tdd.c_standard,tdd.c_unit,tdd.c_price,tdd.c_packsize,"
					+ "tdd.c_packunit,tdd.c_pcs,tdd.c_qty,tdd.c_sendqty,tdd.c_amt,"
					+ "tdd.c_packing,tdd.c_quality,tdd.c_mark,tdd.c_remark,tdd.c_ex1,"
					+ "tdd.c_ex2,tdd.c_ex3,tdd.c_ex4,tdd.c_ex5,tdd.c_ex6,"
					+ "tdd.c_onqty,tdd.c_instockqty,tdd.c_otherunit,tdd.c_otherqty,(cast(ceiling(rand() * 10000) as int) + cast(round(tdd.c_seqno, 0) as bigint) + 1),"
					+ "tdd.c_otherprice,tdd.c_pic,tdd.c_ex31,tdd.c_ex32,tdd.c_ex33,tdd.c_ex34,tdd.c_ex35,tdd.c_ex36,tdd.c_ex37,tdd.c_ex38,tdd.c_ex39,tdd.c_ex40,"
					+ "tdd.c_ex10,tdd.c_ex11,tdd.c_estandard,tdd.c_epackmode,tdd.c_perGW,tdd.c_perNW,tdd.c_goodes,tdd.c_packqty,tdd.c_egoodes,tdd.c_vataxrate,"
					+ "tdd.c_untreadtaxrate,tdd.c_untreadtaxamt,tdd.c_songooflg,tdd.c_splnum,tdd.c_splnam,tdd.c_ex41,tdd.c_ex42,tdd.c_ex43,"
					+ "tdd.c_ex44,tdd.c_ex45,tdd.c_ex46,tdd.c_ex47,tdd.c_ex48,tdd.c_ex49,tdd.c_ex50,tdd.c_ex51,tdd.c_ex52,tdd.c_ex53,tdd.c_ex54,tdd.c_ex55,tdd.c_ex56,"
					+ "tdd.c_ex57,tdd.c_ex58,tdd.c_ex59,tdd.c_ex60,tdd.c_costprice,tdd.c_costamt,tdd.c_packmode,tdd.c_clsnum,tdd.c_clsnam,tdd.c_shipdate,"
					+ "tdd.c_picmark,tdd.c_markc,tdd.c_picmarkc,tdd.c_20qty,tdd.c_40qty,tdd.c_40hqty,tdd.c_weightunit,tdd.c_packzsize,tdd.c_packzqty,tdd.c_zunits,"
					+ "tdd.c_goosize,tdd.c_gooweight,tdd.c_45hqty,tdd.c_ex27,tdd.c_orderid,tdd.c_costeprice,tdd.c_costeamt,tdd.c_costcursys,"
					+ "(select tcs.c_exrate from tba_cursys as tcs where tcs.c_cursys = tdd.c_costcursys) as c_costexrate,c_splgoonum,"
					+ "tdd.c_ex61,tdd.c_ex62,tdd.c_ex63,tdd.c_ex64,tdd.c_ex65,tdd.c_ex66,tdd.c_ex67,tdd.c_ex68,tdd.c_ex69,tdd.c_ex70,tdd.c_ex71,tdd.c_ex72,"
					+ "tdd.c_ex73,tdd.c_ex74,tdd.c_ex75,tdd.c_ex76,tdd.c_ex77,tdd.c_ex78,tdd.c_ex79,tdd.c_ex80,tdd.c_ex81,tdd.c_ex82,tdd.c_ex83,tdd.c_ex84,"
					+ "tdd.c_ex85,tdd.c_ex86,tdd.c_ex87,tdd.c_ex88,tdd.c_ex89,tdd.c_ex90"
					+ " from DBA.tbt_salecontractd as tdd"
					+ " where tdd.c_contractnum='"
					+ oldNumLit + "'";
			dbManipulation.execUpdate(strSql);
			
			// 增加进出口成本
			strSql = "insert DBA.tbt_costcalculator( "
					+ "c_billno,c_type,c_vataxrate,c_vataxamt,c_untreadtaxrate,c_untreadtaxamt,c_fee1rate,c_fee1amt," +
					"c_fee2rate,c_fee2amt,c_fee3rate,c_fee3amt,c_fee4rate,c_fee4amt,c_otherfeeFrate,c_otherfeeFamt," +
					"c_allfeeFrate,c_allfeeFamt,c_remarkF,c_allcostamt,c_shipfeerate,c_shipfeeamt,c_bankfeerate,c_bankfeeamt," +
					"c_insurefeerate,c_insurefeeamt,c_commisionrate,c_commisionamt,c_agiorate,c_agioamt," +
					"c_otherfeeSrate,c_otherfeeSamt,c_allfeeSrate,c_allfeeSamt,c_remarkS,c_allsellamt," +
					"c_exchangerate,c_gainrate,c_gainUSDamt,c_gainRMBamt" +
					") " +
					"select '" + newNumLit + "'," +
					"tcr.c_type,tcr.c_vataxrate,tcr.c_vataxamt,tcr.c_untreadtaxrate,tcr.c_untreadtaxamt," +
					"tcr.c_fee1rate,tcr.c_fee1amt,tcr.c_fee2rate,tcr.c_fee2amt,tcr.c_fee3rate,tcr.c_fee3amt,tcr.c_fee4rate,tcr.c_fee4amt," +
					"tcr.c_otherfeeFrate,tcr.c_otherfeeFamt,tcr.c_allfeeFrate,tcr.c_allfeeFamt,tcr.c_remarkF,tcr.c_allcostamt," +
					"tcr.c_shipfeerate,tcr.c_shipfeeamt,tcr.c_bankfeerate,tcr.c_bankfeeamt,tcr.c_insurefeerate,tcr.c_insurefeeamt," +
					"tcr.c_commisionrate,tcr.c_commisionamt,tcr.c_agiorate,tcr.c_agioamt,tcr.c_otherfeeSrate,tcr.c_otherfeeSamt," +
					"tcr.c_allfeeSrate,tcr.c_allfeeSamt,tcr.c_remarkS,tcr.c_allsellamt,tcr.c_exchangerate,tcr.c_gainrate," +
					"tcr.c_gainUSDamt,tcr.c_gainRMBamt" +
					" from tbt_costcalculator as tcr " +
					"where tcr.c_billno = '" + oldNumLit + "' and tcr.c_type = 'C' ";
			dbManipulation.execUpdate(strSql);
			
			//添加粟送货单信息
			strSql = "insert tbt_salecontractd_songoo"
					+ "(c_contractnum,c_goonum,c_songoonum,c_unitqty,c_qty,"
					+ "c_onqty,c_remark,c_splnum,c_splnam,c_oriseqno,"
					+ "c_filename,c_gooname,c_standard,c_goodes,c_ex13,"
					+ "c_estandard,c_egoodes,c_pic,c_otherunit,c_clsnum,"
					+ "c_clsnam,c_ex31,c_ex32,c_ex33,c_ex34,"
					+ "c_ex35,c_ex36,c_ex37,c_ex38,c_ex39,"
					+ "c_ex40,c_ex41,c_ex42,c_ex43,c_ex44,"
					+ "c_ex45,c_ex46,c_ex47,c_ex48,c_ex49,"
					+ "c_ex50,c_ex51,c_ex52,c_ex53,c_ex54,"
					+ "c_ex55,c_ex56,c_ex57,c_ex58,c_ex59,c_ex60,c_seqno) "
					+ "select '"
					+ newNumLit
					+ "',tss.c_goonum,tss.c_songoonum,tss.c_unitqty,tss.c_qty,"
					+ "tss.c_onqty,tss.c_remark,tss.c_splnum,"
					+ "tss.c_splnam ,tss.c_oriseqno,"
					+ "tss.c_filename,tss.c_gooname,tss.c_standard,tss.c_goodes,tss.c_ex13,"
					+ "tss.c_estandard,tss.c_egoodes,tss.c_pic,tss.c_otherunit,tss.c_clsnum,tss.c_clsnam,"
					+ "tss.c_ex31,tss.c_ex32,tss.c_ex33,tss.c_ex34,tss.c_ex35,tss.c_ex36,tss.c_ex37,tss.c_ex38,tss.c_ex39,tss.c_ex40,"
					+ "tss.c_ex41,tss.c_ex42,tss.c_ex43,tss.c_ex44,tss.c_ex45,tss.c_ex46,tss.c_ex47,tss.c_ex48,tss.c_ex49,tss.c_ex50,"
					+ "tss.c_ex51,tss.c_ex52,tss.c_ex53,tss.c_ex54,tss.c_ex55,tss.c_ex56,tss.c_ex57,tss.c_ex58,tss.c_ex59,tss.c_ex60,"
					+ "replace(UUIDTOSTR(NEWID()),'-','') "
					+ " from tbt_salecontractd_songoo as tss "
					+ "where tss.c_contractnum = '" + oldNumLit
					+ "' ";
			dbManipulation.execUpdate(strSql);
			
			// 按新明细行号更新粟送货原始明细行号
			strSql = "select c_seqno,c_goonum from tbt_salecontractd where c_contractnum = '"
					+ newNumLit + "'";
			ArrayList alt = dbManipulation.execSQL(strSql, 2);
			for (int i = 0; i < alt.size(); i++) {
				String c_seqno = ((ArrayList) alt.get(i)).get(0).toString()
						.trim();
				String c_goonum = ((ArrayList) alt.get(i)).get(1).toString()
						.trim();
				strSql = "update tbt_salecontractd_songoo set c_oriseqno = '"
						+ sqlLiteral(c_seqno) + "' where c_contractnum = '" + newNumLit
						+ "' and c_goonum = '" + sqlLiteral(c_goonum) + "'";
				dbManipulation.execUpdate(strSql);
			}
			
			// 业务预警信息
			strSql = "insert tbt_tradealert(c_billno,c_listno,c_billtype,c_subject,c_execdate,c_contents,c_promptdate,c_remark,c_flowflg) "
					+ "select '"
					+ newNumLit
					+ "',tl.c_listno,tl.c_billtype,tl.c_subject,tl.c_execdate,tl.c_contents,"
					+ "tl.c_promptdate,tl.c_remark,tl.c_flowflg from tbt_tradealert as tl where tl.c_billno = '"
					+ oldNumLit + "' ";
			dbManipulation.execUpdate(strSql);
			// 收款计划
			strSql = "insert tbt_gatherplan(c_contractnum,c_seqno,c_gathertype,c_plandate,c_planamt,c_remark,c_remindstatus) "
					+ "select '"
					+ newNumLit
					+ "',tg.c_seqno,tg.c_gathertype,tg.c_plandate,tg.c_planamt,tg.c_remark,tg.c_remindstatus"
					+ "  from tbt_gatherplan as tg where tg.c_contractnum = '"
					+ oldNumLit + "' ";
			dbManipulation.execUpdate(strSql);
			// 单据计划
            TradeDocumentsPlan tradeDocumentsPlan=new TradeDocumentsPlan();
            tradeDocumentsPlan.addPlan("", newcontractnum ,"C");
			
			strSql = "update DBA.tbt_salecontracth set c_status='1' where c_contractnum='"
					+ newNumLit + "'";
			dbManipulation.execUpdate(strSql);
			strSql = "update DBA.tbt_salecontractd set c_onqty='0',c_instockqty='0',c_sendqty='0' where c_contractnum='"
					+ newNumLit + "'";
			dbManipulation.execUpdate(strSql);

			//图片目录
			strSql = " select c_goonum,c_pic  ,c_picmark,c_picmarkc  from DBA.tbt_salecontractd where c_contractnum='"
					+ oldNumLit + "'";

			al_Tmp = dbManipulation.execSQL(strSql, 4);
			Iterator it = al_Tmp.iterator();
			String syspath = optSesEJB.getOptVal("DBA",
					"DOCINFFILSYSDFTPTH"); //服务器资料根目录
			while (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next();
				if (al_Tmp2.get(0) == null) {
					goonum = "";
				} else {
					goonum = al_Tmp2.get(0).toString().trim();
				}

				if (al_Tmp2.get(1) == null) {
					pic = "";
				} else {
					pic = al_Tmp2.get(1).toString().trim();
				}
				if (al_Tmp2.get(2) == null) {
					picmark = "";
				} else {
					picmark = al_Tmp2.get(2).toString().trim();
				}
				if (al_Tmp2.get(3) == null) {
					picmarkc = "";
				} else {
					picmarkc = al_Tmp2.get(3).toString().trim();
				}
				File strFile = null;
				if (!pic.isEmpty()) {
                    String[] pics = pic.split(";");
                    for(int i = 0; i<pics.length; i++) {
                        pic = pics[i];
                        strFile = new File(syspath + "/Syvilio/" + oldcontractnum + "/"
                                + goonum + "/" + pic);
                        if (strFile.exists()) { //文件是否存在？
                            FileInputStream inputtextfile = new FileInputStream(
                                    syspath + "/Syvilio/" + oldcontractnum + "/" + goonum + "/" + pic);
                            int len = inputtextfile.available();
                            byte[] buffer = new byte[len];
                            inputtextfile.read(buffer);
                            File files = new File(syspath + "/Syvilio/" + newcontractnum + "/" + goonum);
                            if (!files.exists()) {
                                files.mkdirs();
                            }
                            File filest = new File(syspath + "/Syvilio/" + newcontractnum
                                    + "/" + goonum + "/" + pic);
                            FileOutputStream fileout = new FileOutputStream(filest);
                            fileout.write(buffer);
                            inputtextfile.close();
                            fileout.close();
                        }
                    }
				}

				if (!picmark.isEmpty()) {
					strFile = new File(syspath + "/Syvilio/" + oldcontractnum + "/"
							+ goonum  + "/mark/"+ picmark);
					if (strFile.exists()) {
						FileInputStream inputtextfile = new FileInputStream(
								syspath + "/Syvilio/" + oldcontractnum + "/" + goonum + "/mark/" + picmark);
						int len = inputtextfile.available();
						byte[] buffer = new byte[len];
						inputtextfile.read(buffer);
						File files = new File(syspath + "/Syvilio/" + newcontractnum
								+ "/" + goonum + "/mark");
						if (!files.exists())
							files.mkdirs();
						File filest = new File(syspath + "/Syvilio/" + newcontractnum
								+ "/" + goonum + "/mark" + "/" + picmark);
						FileOutputStream fileout = new FileOutputStream(filest);
						fileout.write(buffer);
						inputtextfile.close();
						fileout.close();
					}
				}

				if (!picmarkc.isEmpty()) {
					strFile = new File(syspath + "/Syvilio/" + oldcontractnum + "/"
							+ goonum + "/markc/" + picmarkc);
					if (strFile.exists()) {
						FileInputStream inputtextfile = new FileInputStream(
								syspath + "/Syvilio/" + oldcontractnum + "/" + goonum + "/markc/" + picmarkc);
						int len = inputtextfile.available();
						byte[] buffer = new byte[len];
						inputtextfile.read(buffer);
						File files = new File(syspath + "/Syvilio/" + newcontractnum
								+ "/" + goonum + "/markc");
						if (!files.exists())
							files.mkdirs();
						File filest = new File(syspath + "/Syvilio/" + newcontractnum
								+ "/" + goonum + "/markc" + "/" + picmarkc);
						FileOutputStream fileout = new FileOutputStream(filest);
						fileout.write(buffer);
						inputtextfile.close();
						fileout.close();
					}
				}

			}
		} catch (Exception ex) {
			System.out.println("strSql=" + strSql);
			log.writeLog("ERROR", "", "", "SaleConSesBean", "doCloneContract()",
					ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3,
					ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 生成SQL字符串常量内容（单引号加倍）
	 */
	private static String sqlLiteral(String value) {
		return String.valueOf(value).replace("'", "''");
	}



}
