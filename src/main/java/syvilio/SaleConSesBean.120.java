package syvilio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Thumbnail;
import common.utils.Utils;
import enterbean.EntAsp;
import enterbean.EntSys;
import enterepknl.OptSesEJBBean;

import java.io.File;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;
import trade.baseinfo.EnterFileControl;

public class SaleConSesBean {
	static Logger log = new Logger();
	OptSesEJBBean optSesEJB = null;

	public StringBuffer getSpecialPrtGooGodSelForXMLByGoonums(String tenantID,
			String splnum, String gesnum, String goonums, String cursys,
			String contractnum) {
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		StringBuffer strXML = new StringBuffer("");
		String strSql = "";
		String precision = "";
		String strGoonum = "";
		String A0309_CUST_OPENVALUES = "";
		String A0309_CUST_OPENVALUES_sql = "";
		ArrayList seq = new ArrayList();
		HashMap seqMap = new HashMap();

		try {
			Timestamp oprTim = new Timestamp(System.currentTimeMillis());
			dbManipulation = new DBManipulation1("usr", tenantID);

			String strhe = optSesEJB.getOptVal(tenantID, "GOODSCOMPOSITOR");
			precision = optSesEJB.getOptVal(tenantID, "ITEMPRICEDECDIGITS");
			A0309_CUST_OPENVALUES = optSesEJB.getOptVal(tenantID,
					"A0309_CUST_OPENVALUES");

			// ----------------------------[ 保留小数点 ]------------------------------
			if (precision == null) {
				precision = "2";
			}
			int precision1 = Integer.parseInt(precision);
			// ----------------------------[ 保留小数点 ]------------------------------

			// ------------------------------[ XML EDIT ]------------------------------
			if (strhe == null) {
				strhe = "C";
			} else {
				strhe = strhe.trim();
			}
			EnterFileControl enterfilecontrol = new EnterFileControl();
			if (goonums == null) {
				goonums = "";
			} else {
				goonums = goonums.trim();
			}
			if (!A0309_CUST_OPENVALUES.trim().equals("")) {
				A0309_CUST_OPENVALUES_sql = "gd."
						+ A0309_CUST_OPENVALUES.replaceAll(",", ",gd.");
			}
			if (!A0309_CUST_OPENVALUES_sql.equals("")) {
				A0309_CUST_OPENVALUES_sql = A0309_CUST_OPENVALUES_sql + ",";
			}
			ArrayList list = new ArrayList();
			list.add("c_goonum");
			list.add("c_goonam");
			list.add("c_basunt");
			list.add("c_costcursys");
			list.add("c_costexrate");
			list.add("c_refsalpri");
			list.add("c_gooimg");
			list.add("c_ex1");
			list.add("c_ex2");
			list.add("c_ex3");
			list.add("c_ex4");
			list.add("c_ex5");
			list.add("c_ex6");
			list.add("c_ex7");
			list.add("c_ex8");
			list.add("c_ex9");
			list.add("c_packmode");
			list.add("c_costprice");
			list.add("c_refpurpri");
			list.add("c_splgoonum");
			list.add("gsd_gesgoonam");
			list.add("gsd_price");
			list.add("gsd_remark");
			list.add("gsd_packmode");
			list.add("c_ex10");
			list.add("c_perwgh");
			list.add("c_imgpathsign");
			list.add("c_moq");
			list.add("c_20qty");
			list.add("c_40qty");
			list.add("c_40hqty");
			list.add("c_ex11");
			list.add("c_estandard");
			list.add("c_epackmode");
			list.add("c_pervol");
			// 英文商品规格
			list.add("c_goodes");
			// 英文商品说明
			list.add("c_egoodes");
			// 产品包数
			list.add("c_packqty");
			list.add("c_ex12");
			list.add("c_ex13");
			list.add("c_splnum");
			list.add("c_splnam");
			String[] str = null;
			if (!A0309_CUST_OPENVALUES.equals("")) {
				str = A0309_CUST_OPENVALUES.split(",");
			} else {
				str = new String[0];
			}

			if (!A0309_CUST_OPENVALUES.trim().equals("")) {
				// 扩展字段
				for (int e = 0; e < str.length; e++) {
					list.add(str[e]);
				}// for end
			}// if end

			Map<String, ArrayList> custommap = new HashMap<String, ArrayList>();
			if (!"".equals(goonums) && gesnum != null && !"".equals(gesnum)) {

				Vector<String> vt = new Vector<String>();
				String customColumn = A0309_CUST_OPENVALUES_sql.substring(0,
						A0309_CUST_OPENVALUES_sql.length() - 1);
				String customSql = "select gd.c_goonum,gd.c_costeprice,gd.c_epackmode,"
						+ customColumn
						+ " from tba_gesgoocod as gd where gd.c_goonum in ("
						+ goonums + ") and gd.c_gesnum='" + gesnum + "'";
				// 取得参照商品客户相关自定义字段信息
				ArrayList custom_Tmp = dbManipulation.execSQL(customSql,
						str.length + 3);
				ArrayList custom_Tmp3 = null;
				Iterator it = custom_Tmp.iterator();
				ArrayList custom_Tmp2 = new ArrayList();
				String goonum = null;
				while (it.hasNext()) {
					custom_Tmp2 = (ArrayList) it.next();
					String strTmp = "";
					custom_Tmp3 = new ArrayList();
					goonum = custom_Tmp2.get(0) == null ? "" : custom_Tmp2
							.get(0).toString().trim();

					for (int i = 0; i < str.length + 2; i++) {
						strTmp = custom_Tmp2.get(i + 1) == null ? "" : custom_Tmp2
								.get(i + 1).toString().trim();

						if (i == 0) {
							if (strTmp == null || strTmp.equals("")) {
								strTmp = "0.00";
							}
							// 成本扩展字段
							strTmp = Utils.specialChar(strTmp);
							BigDecimal bigcost = new BigDecimal(strTmp);
							bigcost = bigcost.setScale(precision1,
									BigDecimal.ROUND_HALF_DOWN);
							custom_Tmp3.add(bigcost);
						} else {
							custom_Tmp3.add(Utils.specialReal(strTmp));
						}
					}

					if (goonum != null && !"".equals(goonum)) {
						custommap.put(goonum, custom_Tmp3);

					}
				}
			}

			list.add("c_othunt");
			list.add("sd_packmode");
			list.add("sd_epackmode");
			list.add("sd_length");
			list.add("sd_width");
			list.add("sd_height");
			list.add("sd_netweight");
			list.add("sd_grossweight");
			list.add("sd_packsize");
			list.add("gsd_length");
			list.add("gsd_width");
			list.add("gsd_height");
			list.add("gsd_netweight");
			list.add("gsd_grossweight");
			list.add("gsd_packsize");
			list.add("c_clsnam");
			// 类别编号
			list.add("c_clsnum");
			// 装箱尺寸
			list.add("c_packzsize");
			// 每箱装数
			list.add("c_packzqty");
			// 计算单位
			list.add("c_zunits");
			// 商品尺寸
			list.add("c_goosize");
			// 商品重量
			list.add("c_gooweight");
			list.add("c_45hqty");
			// 供应商商品编号
			list.add("gsd_gesgoonum");
			// 售价币种1
			list.add("c_salpri1cursys");
			// 售价币种2
			list.add("c_salpri2cursys");
			// 售价币种3
			list.add("c_salpri3cursys");
			// 标准售价1
			list.add("c_refsalpri1");
			// 标准售价2
			list.add("c_refsalpri2");
			// 标准售价3
			list.add("c_refsalpri3");
			// 附件信息（商品资料单据名称）
			list.add("c_filename");
			// 参考跟单员名字
			list.add("c_followmannam");
			// 参考备注信息
			list.add("c_remark");
			// 商品条码
			list.add("c_barcod");
			list.add("c_refpurprid");
			list.add("c_sampleprice");
			list.add("c_personalVlaue");

			// ------------------------------[ XML EDIT ]------------------------------
			if (!goonums.equals("")) {
				strGoonum = " and gd.c_goonum in (" + goonums + ") ";
			}
			// ============================[ select SQL ]============================
			strSql = "select distinct gd.c_goonum,gd.c_goonam,gd.c_basunt,gd.c_costcursys,"
					+ "isnull((select c_exrate from DBA.tba_cursys where c_cursys=gd.c_costcursys),0) as c_costexrate,"
					+ "if(isnull(gd.c_salpri1cursys,'')='"
					+ cursys
					+ "') then gd.c_refsalpri else (if (isnull(gd.c_salpri2cursys,'')='"
					+ cursys
					+ "') then gd.c_ex6 else  (if (isnull(gd.c_salpri3cursys,'')='"
					+ cursys
					+ "') then gd.c_refsalpri3 else gd.c_refsalpri endif) endif) endif,"
					+ "gd.c_gooimg,"
					+ "gd.c_ex1,gd.c_ex2,gd.c_ex3,gd.c_ex4,gd.c_ex5,"
					+ "gd.c_ex6,gd.c_ex7,gd.c_ex8,gd.c_ex9,gd.c_packmode,"
					+ "if(isnull(sd.c_usefullife,'3000-01-01')>='"
					+ oprTim
					+ "' and isnull(sd.c_splcod,'')!='') then (if (isnull(sd.c_price,'')='' or isnull(sd.c_price,'')=0) then gd.c_refpurpri else sd.c_price endif) else gd.c_refpurpri endif,"
					+ "(if(isnull(sd.c_usefullife,'3000-01-01')>='"
					+ oprTim
					+ "' and isnull(sd.c_splcod,'')!='') then (if (isnull(sd.c_price,'')='' or isnull(sd.c_price,'')=0) then gd.c_refpurpri else sd.c_price endif) else gd.c_refpurpri endif)*isnull((select c_exrate from DBA.tba_cursys where c_cursys=gd.c_costcursys),1),gd.c_splgoonum,"
					+ "if(isnull(gsd.c_usefullife,'3000-01-01')>='"
					+ oprTim
					+ "' and isnull(gsd.c_gesnum,'') != '' ) then (if(isnull(gsd.c_gesgoonam,'') != '') then gsd.c_gesgoonam else gd.c_ex2 endif) else gd.c_ex2 endif,"
					+ "if(isnull(gsd.c_usefullife,'3000-01-01')>='"
					+ oprTim
					+ "' and isnull(gsd.c_gesnum,'') != '' ) then (if(isnull(gsd.c_price,'')='' or isnull(gsd.c_price,'')=0) then "
					+ "(if(isnull(gd.c_salpri1cursys,'')='"
					+ cursys
					+ "') then gd.c_refsalpri else (if (isnull(gd.c_salpri2cursys,'')='"
					+ cursys
					+ "') then gd.c_ex6 else  (if (isnull(gd.c_salpri3cursys,'')='"
					+ cursys
					+ "') then gd.c_refsalpri3 else gd.c_refsalpri endif) endif) endif)"
					+ " else gsd.c_price endif) else (if(isnull(gd.c_salpri1cursys,'')='"
					+ cursys
					+ "') then gd.c_refsalpri else (if (isnull(gd.c_salpri2cursys,'')='"
					+ cursys
					+ "') then gd.c_ex6 else  (if (isnull(gd.c_salpri3cursys,'')='"
					+ cursys
					+ "') then gd.c_refsalpri3 else gd.c_refsalpri endif) endif) endif) endif,"
					+ "if(isnull(gsd.c_usefullife,'3000-01-01')>='"
					+ oprTim
					+ "' and isnull(gsd.c_gesnum,'') != '' ) then (if(isnull(gsd.c_remark,'')!='')then gsd.c_remark else gd.c_ex20 endif) else gd.c_ex20 endif,"
					+ "if(isnull(gsd.c_usefullife,'3000-01-01')>='"
					+ oprTim
					+ "' and isnull(gsd.c_gesnum,'') != '' ) then (if(isnull(gsd.c_packmode,'')!='') then gsd.c_packmode else gd.c_packmode endif) else gd.c_packmode endif,"
					+ "gd.c_ex10,gd.c_perwgh,gd.c_imgpathsign,gd.c_moq,"
					+ "gd.c_20qty,gd.c_40qty,gd.c_40hqty,gd.c_ex11,gd.c_estandard,"
					+ "gd.c_epackmode,gd.c_pervol,gd.c_goodes,gd.c_egoodes,gd.c_packqty,"
					+ "gd.c_ex12,gd.c_ex13,gd.c_splnum,gd.c_splnam,"
					+ A0309_CUST_OPENVALUES_sql
					+ "gd.c_othunt,"
					+ "if(isnull(sd.c_usefullife,'3000-01-01')>='"
					+ oprTim
					+ "' and isnull(sd.c_splcod,'')!='') then (if (isnull(sd.c_packmode,'')='') then gd.c_packmode else sd.c_packmode endif) else gd.c_packmode endif,"
					+ "if(isnull(sd.c_usefullife,'3000-01-01')>='"
					+ oprTim
					+ "' and isnull(sd.c_splcod,'')!='') then (if (isnull(sd.c_epackmode,'')='') then gd.c_epackmode else sd.c_epackmode endif) else gd.c_epackmode endif,"
					+ "if(isnull(sd.c_usefullife,'3000-01-01')>='"
					+ oprTim
					+ "' and isnull(sd.c_splcod,'')!='') then (if (isnull(sd.c_length,'')='' or isnull(sd.c_length,'')=0) then gd.c_ex7 else sd.c_length endif) else gd.c_ex7 endif,"
					+ "if(isnull(sd.c_usefullife,'3000-01-01')>='"
					+ oprTim
					+ "' and isnull(sd.c_splcod,'')!='') then (if (isnull(sd.c_width,'')='' or isnull(sd.c_width,'')=0) then gd.c_ex8 else sd.c_width endif) else gd.c_ex8 endif,"
					+ "if(isnull(sd.c_usefullife,'3000-01-01')>='"
					+ oprTim
					+ "' and isnull(sd.c_splcod,'')!='') then (if (isnull(sd.c_height,'')='' or isnull(sd.c_height,'')=0) then gd.c_ex9 else sd.c_height endif) else gd.c_ex9 endif,"
					+ "if(isnull(sd.c_usefullife,'3000-01-01')>='"
					+ oprTim
					+ "' and isnull(sd.c_splcod,'')!='') then (if (isnull(sd.c_netweight,'')='' or isnull(sd.c_netweight,'')=0) then gd.c_perwgh else sd.c_netweight endif) else gd.c_perwgh endif,"
					+ "if(isnull(sd.c_usefullife,'3000-01-01')>='"
					+ oprTim
					+ "' and isnull(sd.c_splcod,'')!='') then (if (isnull(sd.c_grossweight,'')='' or isnull(sd.c_grossweight,'')=0) then gd.c_ex10 else sd.c_grossweight endif) else gd.c_ex10 endif,"
					+ "if(isnull(sd.c_usefullife,'3000-01-01')>='"
					+ oprTim
					+ "' and isnull(sd.c_splcod,'')!='') then (if (isnull(sd.c_packsize,'')='' or isnull(sd.c_packsize,'')=0) then gd.c_ex5 else sd.c_packsize endif) else gd.c_ex5 endif,"
					+ "if(isnull(gsd.c_usefullife,'3000-01-01')>='"
					+ oprTim
					+ "' and isnull(gsd.c_gesnum,'') != '' ) then "
					+ "(if(isnull(gsd.c_length,'')='' or isnull(gsd.c_length,'')=0) then "
					+ "(if(isnull((select sd1.c_length from tba_splgoocod as sd1 where sd1.c_goonum = gd.c_goonum and sd1.c_splcod = gd.c_splnum and sd1.c_splgoonum = gd.c_splgoonum),'')='') then gd.c_ex7 else (select sd1.c_length from tba_splgoocod as sd1 where sd1.c_goonum = gd.c_goonum and sd1.c_splcod = gd.c_splnum and sd1.c_splgoonum = gd.c_splgoonum) endif) "
					+ "else gsd.c_length endif) "
					+ "else gd.c_ex7 endif,"
					+ "if(isnull(gsd.c_usefullife,'3000-01-01')>='"
					+ oprTim
					+ "' and isnull(gsd.c_gesnum,'') != '' ) then "
					+ "(if(isnull(gsd.c_width,'')='' or isnull(gsd.c_width,'')=0) then "
					+ "(if(isnull((select sd1.c_width from tba_splgoocod as sd1 where sd1.c_goonum = gd.c_goonum and sd1.c_splcod = gd.c_splnum and sd1.c_splgoonum = gd.c_splgoonum),'')='') then gd.c_ex8 else (select sd1.c_width from tba_splgoocod as sd1 where sd1.c_goonum = gd.c_goonum and sd1.c_splcod = gd.c_splnum and sd1.c_splgoonum = gd.c_splgoonum) endif) "
					+ "else gsd.c_width endif) "
					+ "else gd.c_ex8 endif,"
					+ "if(isnull(gsd.c_usefullife,'3000-01-01')>='"
					+ oprTim
					+ "' and isnull(gsd.c_gesnum,'') != '' ) then "
					+ "(if(isnull(gsd.c_height,'')='' or isnull(gsd.c_height,'')=0) then "
					+ "(if(isnull((select sd1.c_height from tba_splgoocod as sd1 where sd1.c_goonum = gd.c_goonum and sd1.c_splcod = gd.c_splnum and sd1.c_splgoonum = gd.c_splgoonum),'')='') then gd.c_ex9 else (select sd1.c_height from tba_splgoocod as sd1 where sd1.c_goonum = gd.c_goonum and sd1.c_splcod = gd.c_splnum and sd1.c_splgoonum = gd.c_splgoonum) endif) "
					+ "else gsd.c_height endif) "
					+ "else gd.c_ex9 endif,"
					+ "if(isnull(gsd.c_usefullife,'3000-01-01')>='"
					+ oprTim
					+ "' and isnull(gsd.c_gesnum,'') != '' ) then "
					+ "(if(isnull(gsd.c_netweight,'')='' or isnull(gsd.c_netweight,'')=0) then "
					+ "(if(isnull((select sd1.c_netweight from tba_splgoocod as sd1 where sd1.c_goonum = gd.c_goonum and sd1.c_splcod = gd.c_splnum and sd1.c_splgoonum = gd.c_splgoonum),'')='') then gd.c_ex10 else (select sd1.c_netweight from tba_splgoocod as sd1 where sd1.c_goonum = gd.c_goonum and sd1.c_splcod = gd.c_splnum and sd1.c_splgoonum = gd.c_splgoonum) endif) "
					+ "else gsd.c_netweight endif) "
					+ "else gd.c_ex10 endif,"
					+ "if(isnull(gsd.c_usefullife,'3000-01-01')>='"
					+ oprTim
					+ "' and isnull(gsd.c_gesnum,'') != '' ) then "
					+ "(if(isnull(gsd.c_grossweight,'')='' or isnull(gsd.c_grossweight,'')=0) then "
					+ "(if(isnull((select sd1.c_grossweight from tba_splgoocod as sd1 where sd1.c_goonum = gd.c_goonum and sd1.c_splcod = gd.c_splnum and sd1.c_splgoonum = gd.c_splgoonum),'')='') then gd.c_perwgh else (select sd1.c_grossweight from tba_splgoocod as sd1 where sd1.c_goonum = gd.c_goonum and sd1.c_splcod = gd.c_splnum and sd1.c_splgoonum = gd.c_splgoonum) endif) "
					+ "else gsd.c_grossweight endif) "
					+ "else gd.c_perwgh endif,"
					+ "if(isnull(gsd.c_usefullife,'3000-01-01')>='"
					+ oprTim
					+ "' and isnull(gsd.c_gesnum,'') != '' ) then "
					+ "(if(isnull(gsd.c_packsize,'')='' or isnull(gsd.c_packsize,'')=0) then "
					+ "(if(isnull((select sd1.c_packsize from tba_splgoocod as sd1 where sd1.c_goonum = gd.c_goonum and sd1.c_splcod = gd.c_splnum and sd1.c_splgoonum = gd.c_splgoonum),'')='') then gd.c_ex5 else (select sd1.c_packsize from tba_splgoocod as sd1 where sd1.c_goonum = gd.c_goonum and sd1.c_splcod = gd.c_splnum and sd1.c_splgoonum = gd.c_splgoonum) endif) "
					+ "else gsd.c_packsize endif) "
					+ "else gd.c_ex5 endif,"
					+ "gs.c_clsnam,gd.c_clsnum,gd.c_packzsize,gd.c_packzqty,"
					+ "gd.c_zunits,gd.c_goosize,gd.c_gooweight,gd.c_45hqty,gsd.c_gesgoonum, "
					+ "gd.c_salpri1cursys,gd.c_salpri2cursys,gd.c_salpri3cursys,gd.c_refsalpri,gd.c_ex6,gd.c_refsalpri3,gd.c_docnam,'',gd.c_ex20,gd.c_barcod,gd.c_costprice, "
					+ "gd.c_sampleprice,gd.c_personalVlaue  "
					+ " from DBA.tba_goocod as gd,DBA.tba_goocls as gs,DBA.tba_splgoocod as sd"
					+ ",tba_gesgoocod as gsd"
					+ " where gd.c_goonum*=sd.c_goonum and sd.c_splcod='"
					+ splnum
					+ "'"
					+ " and gd.c_goonum*=gsd.c_goonum and gd.c_clsnum*=gs.c_clsnum and gsd.c_gesnum = '"
					+ gesnum + "' " + strGoonum;
			if ("C".equals(strhe)) {
				strSql += " order by gd.c_goonum";
			} else if ("N".equals(strhe)) {
				strSql += " order by gd.c_goonam";
			}

			if ("".equals(A0309_CUST_OPENVALUES)) {
				al_Tmp = dbManipulation.execSQL(strSql, 79);
			} else {
				al_Tmp = dbManipulation.execSQL(strSql, 79 + str.length);
			}
			Iterator it = al_Tmp.iterator();

			strSql = "select c_goonum,c_seqno from DBA.tbt_salecontractd  where  c_contractnum='"
					+ contractnum + "'";

			String se = "";
			String go = "";
			ArrayList al_seq = dbManipulation.execSQL(strSql, 2);

			Iterator seqit = al_seq.iterator();
			while (seqit.hasNext()) {
				seq = (ArrayList) seqit.next();
				if (seq != null) {
					go = Utils.specialCharForXml(seq.get(0).toString().trim());
					se = Utils.specialCharForXml(seq.get(1).toString().trim());
				}

				seqMap.put(go, se);
			}

			// --列出商品WRAP XML--
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<setting>");
			strXML.append("<item name=\"A0309_CUST_OPENVALUES\">"
					+ A0309_CUST_OPENVALUES + "</item>");
			strXML.append("</setting>");
			strXML.append("<metadata>");

			// 获取图片路径
			String filepath = "";
			String filepathdoc = "";
			if (!tenantID.equals("") && !tenantID.equals("DBA")) {
				filepath = "/" + tenantID + "/enterdoc";
				filepathdoc = "/" + tenantID + ".war/enterdoc";

			} else {
				filepath = "/enterdoc";
				filepathdoc = "/enterdoc.war";
			}

			String entsoftpath = EntAsp.getEntsoftPath(tenantID);

			if (entsoftpath == null) {
				entsoftpath = "";
			} else {
				entsoftpath = entsoftpath.trim();
			}

			while (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next();
				if (al_Tmp2 == null) {
					continue;
				}

				String goonum = al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0)
						.toString().trim();
				ArrayList customList = null;
				if (custommap.size() > 0) {
					customList = custommap.get(goonum);
				}
				int n = 0;
				for (int k = 0; k < al_Tmp2.size(); k++) {

					if (list.get(k).toString().equals("c_refsalpri")
							|| list.get(k).toString().equals("c_ex6")
							|| list.get(k).toString().equals("c_refpurprid")
							|| list.get(k).toString().equals("gsd_price")
							|| list.get(k).toString().equals("c_refsalpri1")
							|| list.get(k).toString().equals("c_refsalpri2")
							|| list.get(k).toString().equals("c_refsalpri3")
							|| list.get(k).toString().equals("c_sampleprice")
							|| list.get(k).toString().equals("c_pervol")) {

						String price = Utils.specialChar(al_Tmp2.get(k) == null ? "0"
								: al_Tmp2.get(k).toString().trim());
						if (price.equals("") || price.equals("OE-8")
								|| "0E-8".equals(price)
								|| "0E-8".equals(price)) {
							price = "0";
						}
						// 参考售价
						BigDecimal bigsplprice = new BigDecimal(price);
						// 保留含位小数(ITEMPRICEDECDIGITS)
						bigsplprice = bigsplprice.setScale(precision1,
								BigDecimal.ROUND_HALF_DOWN);
						price = String.valueOf(bigsplprice);
						if (price.equals("") || price.equals("OE-8")
								|| "0E-8".equals(price)
								|| "0E-8".equals(price)) {
							price = "0";
						}

						strXML.append("<item id=\"" + list.get(k).toString()
								+ "\">" + price + "</item>");
					} else if (list.get(k).toString().equals("c_gooimg")) {
						String imgpathsign = al_Tmp2.get(26) == null ? ""
								: al_Tmp2.get(26).toString().trim();

						String gooimg = al_Tmp2.get(6) == null ? "" : al_Tmp2
								.get(6).toString().trim();

						String img = "../images/none_image.gif";

						if (!gooimg.equals("")) {
							if (imgpathsign == null) {
								imgpathsign = "";
							} else {
								imgpathsign = imgpathsign.trim();
							}

							String destFilename = "";
							String path = "";
							String ext = "";
							String[] strA = gooimg.split(";");

							ext = strA[0].substring(
									strA[0].lastIndexOf(".") + 1, strA[0]
											.length());

							if (ext == null) {
								ext = "";
							} else {
								ext = ext.trim();
							}
							ext = ext.toLowerCase();

							if (!ext.equalsIgnoreCase("jpg")
									&& !ext.equalsIgnoreCase("gif")
									&& !ext.equalsIgnoreCase("png")
									&& !ext.equalsIgnoreCase("bmp")) {

								img = "../image/other.gif";
								// 判断图片是在文档里还是在商品资料里
							} else if (imgpathsign.equals("D")) {
								destFilename = strA[0].substring(0, strA[0]
										.lastIndexOf("."))
										+ "_" + ext + ".jpg";

								path = entsoftpath + "Entsoft" + filepathdoc
										+ "/goocodimg/" + goonum + "/";

								File srcFile = new File(path + strA[0]);
								if (srcFile.exists()) {
									File destFile = new File(path
											+ destFilename);

									// 目标是否存在
									if (!destFile.exists()) {
										Thumbnail thum = new Thumbnail(path,
												strA[0]);
										destFilename = thum.resizeFix(94, 94); // 图片大小
									}

									img = filepath + "/goocodimg/" + goonum
											+ "/" + destFilename;
								}
							} else {
								destFilename = gooimg.substring(0, gooimg
										.lastIndexOf("."))
										+ "_" + ext + ".jpg";

								path = EntSys.getJbossPath()
										+ "EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";

								File srcFile = new File(path + gooimg);

								if (srcFile.exists()) {
									File destFile = new File(path
											+ destFilename);

									if (!destFile.exists()) {
										Thumbnail thum = new Thumbnail(path,
												gooimg);
										destFilename = thum.resizeFix(94, 94);
									}
								}
								img = "../image/goocodimg/" + destFilename;
							}

							strXML
									.append("<item id=\""
											+ list.get(k).toString()
											+ "\">"
											+ Utils
													.specialCharForXml(img
															+ "^查看图片^^^imgedit(\""
															+ seqMap.get(goonum)
															+ "\")")
											+ "</item>");

						} else {

							strXML
									.append("<item id=\""
											+ list.get(k).toString()
											+ "\">"
											+ Utils
													.specialCharForXml(img
															+ "^查看图片^^^imgedit(\""
															+ seqMap.get(goonum)
															+ "\")")
											+ "</item>");

						}
					} else if (list.get(k).toString().equals("c_filename")) {
						String docnam = al_Tmp2.get(k) == null ? "" : al_Tmp2
								.get(k).toString().trim();
						String documents = enterfilecontrol
								.getDocumentNames(docnam);
						strXML.append("<item id=\"" + list.get(k).toString()
								+ "\">" + Utils.specialCharForXml(documents)
								+ "</item>");

					} else if ("c_costprice".equals(list.get(k).toString())
							|| "c_ex31".equals(list.get(k).toString())
							|| "c_ex32".equals(list.get(k).toString())
							|| "c_ex33".equals(list.get(k).toString())
							|| "c_ex34".equals(list.get(k).toString())
							|| "c_ex35".equals(list.get(k).toString())
							|| "c_ex36".equals(list.get(k).toString())
							|| "c_ex37".equals(list.get(k).toString())
							|| "c_ex38".equals(list.get(k).toString())
							|| "c_ex39".equals(list.get(k).toString())
							|| "c_ex40".equals(list.get(k).toString())
							|| "c_ex41".equals(list.get(k).toString())
							|| "c_ex42".equals(list.get(k).toString())
							|| "c_ex43".equals(list.get(k).toString())
							|| "c_ex44".equals(list.get(k).toString())
							|| "c_ex45".equals(list.get(k).toString())
							|| "c_ex46".equals(list.get(k).toString())
							|| "c_ex47".equals(list.get(k).toString())
							|| "c_ex48".equals(list.get(k).toString())
							|| "c_ex49".equals(list.get(k).toString())
							|| "c_ex50".equals(list.get(k).toString())
							|| "c_ex51".equals(list.get(k).toString())
							|| "c_ex52".equals(list.get(k).toString())
							|| "c_ex53".equals(list.get(k).toString())
							|| "c_ex54".equals(list.get(k).toString())
							|| "c_ex55".equals(list.get(k).toString())
							|| "c_ex56".equals(list.get(k).toString())
							|| "c_ex57".equals(list.get(k).toString())
							|| "c_ex58".equals(list.get(k).toString())
							|| "c_ex59".equals(list.get(k).toString())
							|| "c_ex60".equals(list.get(k).toString())
							|| "c_epackmode".equals(list.get(k).toString())) {

						if (customList != null && customList.size() > 0) {
							// 成本单价 ，自定义商品成本
							strXML
									.append("<item id=\""
											+ list.get(k).toString()
											+ "\">"
											+ Utils
													.specialCharForXml(customList
															.get(n) == null ? ""
															: customList.get(n)
																	.toString()
																	.trim())
											+ "</item>");
						} else {

							strXML
									.append("<item id=\""
											+ list.get(k).toString()
											+ "\">"
											+ Utils
													.specialCharForXml(al_Tmp2
															.get(k) == null ? ""
															: al_Tmp2.get(k)
																	.toString()
																	.trim())
											+ "</item>");
						}
						// 自定义字段和参照商品有关联性，数目就不一样所以 要分开写

						n++;
					} else {
						strXML
								.append("<item id=\""
										+ list.get(k).toString()
										+ "\">"
										+ Utils
												.specialCharForXml(al_Tmp2
														.get(k) == null ? ""
														: al_Tmp2.get(k)
																.toString()
																.trim())
										+ "</item>");
					}
				}

			}

			strXML.append("</metadata>");

			strXML.append("</root>");
			return strXML;
		} catch (Exception onfex) {
			System.out.println("SaleConSesBean-->getSpecialPrtGooGodSelForXMLByGoonums-->strSql="
					+ strSql);
			System.out.println("SaleConSesBean-->getSpecialPrtGooGodSelForXMLByGoonums-->strXML="
					+ strXML);
			String error = codsetf.ExceptionHandle.exceptionHandle(3, onfex
					.getMessage());
			log.writeLog("ERROR", "", "", "SaleConSesBean",
					"getSpecialPrtGooGodSelForXMLByGoonums", onfex.getMessage());
			throw new EJBException(error);
		} finally {

			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
	}
}
