package syvilio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Thumbnail;
import common.utils.Utils;
import enterbean.EntAsp;
import enterbean.EntSys;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import java.io.File;
import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;
import org.dom4j.Document;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;

import trade.baseinfo.GoodpopedomBean;

public class SaleConSesBean {
	static Logger log = new Logger();
	OptSesEJBBean optSesEJB = null;
	UsrPrmSesEJBBean usrPrmSesEJB = null;
	ModSesBean modSes = null;
	/**
	 * Remark：供销关系中供应商提供的货品
	 * @param helpmrk 助记符
	 * @param controlflag 管理范围控制
	 * @param gesnum 供应商编号
	 * @param strorder 排序方式(升序asc/降序desc)
	 * @param colid 排序字段
	 * @param map 查询过滤条件:商品编号/商品名称/规格型号/包装模式/商品分类/供应商产品编号等
	 * @return 货品列表的表格XML
	 */
	public StringBuffer getPrtGooGodSelForXML(String tenantID,String clsnum,String splnum,
			String helpmrk,String stfnum,String controlflag,String priceflag,String gesnum, 
			String clsinnnum,String myPageCount, String myPageIndex, String strorder,String colid,HashMap map,String usr_id,String usrnam,String sergoonum,String modnum)
	{
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		StringBuffer strXML = new StringBuffer("");
		String strSql = "";
		String precision="";
		String thuflag = "";
		if(map != null){
			thuflag = Utils.nullToSpace((String)map.get("thuflag"));
		}
		int pageCount = 10000,pageIndex = -1;
		try {
			usrPrmSesEJB = new UsrPrmSesEJBBean(tenantID);
			if (myPageCount != null)
				pageCount = Integer.parseInt(myPageCount);
			if (myPageIndex != null)
				pageIndex = Integer.parseInt(myPageIndex);

			tenantID = Utils.getTenantID(tenantID);
			Timestamp oprTim = new Timestamp(System.currentTimeMillis());
			dbManipulation = new DBManipulation1("usr",tenantID);
			HashMap hm = usrPrmSesEJB.getUsrinfBystfnum(tenantID,stfnum);
			String stfcod = (String)hm.get("c_id");
			HashMap hmp = usrPrmSesEJB.getUsrinfBystfnam(tenantID,usrnam);
			
			Vector vectorModprm = usrPrmSesEJB.getModprm(usr_id, "A0309", tenantID);
			String modprm = usrPrmSesEJB.getOneModprm(usr_id,"A0309","c_add");
			modprm = Utils.nullToSpace(modprm);
			String isDsp = "";
			String isAdd = "";
			String isDel = "";
			if(vectorModprm.size() > 0 && vectorModprm != null){
				isDsp = Utils.nullToDefault(vectorModprm.get(5).toString(), "");
				isAdd = Utils.nullToDefault(vectorModprm.get(0).toString(), "");
				isDel = Utils.nullToDefault(vectorModprm.get(6).toString(), "");
			}
			
			String strhe = Utils.nullToSpace(optSesEJB.getOptVal(tenantID,"GOODSCOMPOSITOR"));
			precision = Utils.nullToSpace(optSesEJB.getOptVal(tenantID,"ITEMPRICEDECDIGITS"));
			if(precision.equals("")){
				precision= "2";
			}
			int precision1 = Integer.parseInt(precision);
			if(strhe.equals(""))
				strhe = "C";
			priceflag = Utils.nullToSpace(priceflag);
			if(priceflag.equals(""))
				priceflag = "O";	
			helpmrk = Utils.nullToSpace(helpmrk);
			helpmrk = Utils.pasteStr(helpmrk);
			
			sergoonum = Utils.nullToSpace(sergoonum);
			sergoonum = Utils.pasteStr(sergoonum);
			
			gesnum = Utils.nullToSpace(gesnum);
			String[] strL = new String[] {
					"gd.c_hlpmrk","gd.c_goonum","gd.c_goonam","gd.c_ex2","gd.c_ex3",
					"gd.c_ex20","gd.c_ex31","gd.c_ex32","gd.c_ex33","gd.c_ex34",
					"gd.c_ex35","gd.c_ex36","gd.c_ex37","gd.c_ex38","gd.c_ex39",
					"gd.c_ex40","gd.c_ex41","gd.c_ex42","gd.c_ex43","gd.c_ex44",
					"gd.c_ex45","gd.c_ex46","gd.c_ex47","gd.c_ex48","gd.c_ex49",
					"gd.c_ex50","gd.c_ex51","gd.c_ex52","gd.c_ex53","gd.c_ex54",
					"gd.c_ex55","gd.c_ex56","gd.c_ex57","gd.c_ex58","gd.c_ex59",
					"gd.c_ex60","gd.c_splgoonum","gd.c_goodes","c_packmode","c_egoodes","c_estandard","c_epackmode","gd.c_rootgoonum"
			};
			String strSqlhelpmrk = "";
			if(!helpmrk.equals(""))
			{
				if (helpmrk.length()>0) {
					strSqlhelpmrk += " and (";
				}
				for(int j=0;j<strL.length;j++)
				{
					if (j==0) {
						strSqlhelpmrk += " (";
					}
					else {
						strSqlhelpmrk += " or (";
					}
					strSqlhelpmrk += "upper("+strL[j]+") like upper('%"+helpmrk+"%') "+" or ";
					strSqlhelpmrk = strSqlhelpmrk.substring(0,strSqlhelpmrk.length()-4);
					strSqlhelpmrk += ") ";
				}
				if (helpmrk.length()>0) {
					strSqlhelpmrk += ")";
				}
			}
			//分类树联动
			String showcolclsnum = optSesEJB.getOptVal(tenantID, "CATEGORYGROUPFLAG");
			showcolclsnum = Utils.nullToDefault(showcolclsnum, "N");
			String clsinnnum_4len = "";
			String root = "";
			if(showcolclsnum.equals("Y")){
				List alselect = modSes.getclsList(tenantID);
				if(!"".equals(clsinnnum)){
					clsinnnum_4len = clsinnnum.substring(0,4);
					if( alselect !=null && alselect.size()>0){
						for(int i=0;i < alselect.size();i+=3){
							if(clsinnnum_4len.equals(alselect.get(i+2).toString().trim())){
								root = alselect.get(i).toString().trim();
								break;
							}
						}
					}
				}
			}
			if( !clsnum.equals("") && clsnum != null)
				strSqlhelpmrk +=" and gd.c_clsnum like '"+Utils.pasteStr(clsnum)+"%'";
			if(modnum == null || "".equals(modnum.trim())){
				modnum = "Goosel_desk";
			}
			String tmpWhere = " and isnull(c_dsplbl,'')='Y' ";
			if("P".equals(thuflag)){
				tmpWhere = " and (c_dsplbl = 'Y' or c_colnum='c_gooimg') ";
			}
			ArrayList arraylist = modSes.getColPrpViaModNum(tenantID, modnum, "c_qryord", "", tmpWhere,root);
			String c_dsplbl = "";
			String c_colnum = "";
			String c_coldftnam = "";
			String c_colcurnam = "";
			String c_colenam = "";
			int x = 0;
			x = arraylist.size();
			String[] str = new String[x];
			String[] strcolName = new String[x];
			String[] strLength = new String[x];

			String sqlcolnum = "";
			int gooN = 0,gooimgN = 0;
			int y = 0;
			String c_length = "";
			String aa = "";
			
			//控制是否显示库存
			boolean stockNumber = false;

			for (int i = 0; i < arraylist.size(); i++) {
				c_colnum = (((ArrayList) arraylist.get(i)).get(12) == null) ? "" : ((ArrayList) arraylist.get(i)).get(12).toString().trim();
				
				if(c_colnum.equals("c_qty")){
					stockNumber = true;
				}
			}
			//添加sql查询条件
			String strwhere = "";
			if (!"".equals(sergoonum)) {
				strwhere += " and lower(isnull(gd.c_goonum,'')) like lower('"+Utils.pasteStr(sergoonum)+"%') ";
			}
			String sergooname = "";
			String sergooengname = "";
			if(map != null){
				sergooname = Utils.nullToSpace((String)map.get("sergooname"));
				sergooengname = Utils.nullToSpace((String)map.get("sergooengname"));
			}
			if (!"".equals(sergooname)) {
				strwhere += " and lower(isnull(gd.c_goonam,'')) like lower('"+Utils.pasteStr(sergooname)+"%') ";
			}
			if (!"".equals(sergooengname)) {
				strwhere += " and lower(isnull(gd.c_ex2,'')) like lower('"+Utils.pasteStr(sergooengname)+"%') ";
			}
			if (map != null) {
				StringBuffer strb = new StringBuffer();
				StringBuffer sb = new StringBuffer();
				String sc = "",bprice = "",eprice = "";
				String goonum = Utils.nullToSpace((String)map.get("goonum"));
				String goonam = Utils.nullToSpace((String)map.get("goonam"));
				String standard = Utils.nullToSpace((String)map.get("standard"));
				String packmode = Utils.nullToSpace((String)map.get("packmode"));
				String status = Utils.nullToSpace((String)map.get("status"));
				bprice = Utils.nullToSpace((String)map.get("bprice"));
				eprice = Utils.nullToSpace((String)map.get("eprice"));
				String clsnam = Utils.nullToSpace((String)map.get("clsnam"));
				String gespronum = Utils.nullToSpace((String)map.get("gespronum"));
				String gesgoonam = Utils.nullToSpace((String)map.get("gesgoonam"));
				String XMLStr = Utils.nullToSpace((String)map.get("XMLStr"));
				String process = Utils.nullToSpace((String)map.get("process"));
				String contractNum = Utils.nullToSpace((String)map.get("contractNum"));
				String wahnum = Utils.nullToSpace((String)map.get("wahnum"));
				if(XMLStr != "" && XMLStr.length()>0){
						SAXReader reader = new SAXReader();
						reader.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
						Document oDoc = reader.read(new StringReader(XMLStr));
						String xpathD = "";
						org.dom4j.Element Egrade = null;
						org.dom4j.Element rowElem = null;
						if (oDoc != null) {
							org.dom4j.Element oRoot = oDoc.getRootElement();
							if ("/root/metadata[@category=\"form\"]" != null) {
								String xpathH = "/root/metadata[@category=\"form\"]";
								org.dom4j.Element Eform = (org.dom4j.Element) oDoc.selectSingleNode(xpathH);
								goonum = ((org.dom4j.Element) Eform.selectNodes("item[@name=\"goonum\"]").get(0)).getText().trim();
								goonam = ((org.dom4j.Element) Eform.selectNodes("item[@name=\"goonam\"]").get(0)).getText().trim();
								standard = ((org.dom4j.Element) Eform.selectNodes("item[@name=\"standard\"]").get(0)).getText().trim();
								packmode = ((org.dom4j.Element) Eform.selectNodes("item[@name=\"packmode\"]").get(0)).getText().trim();
								status = ((org.dom4j.Element) Eform.selectNodes("item[@name=\"status\"]").get(0)).getText().trim();
								bprice = ((org.dom4j.Element) Eform.selectNodes("item[@name=\"bprice\"]").get(0)).getText().trim();
								eprice = ((org.dom4j.Element) Eform.selectNodes("item[@name=\"eprice\"]").get(0)).getText().trim();
								clsnam = ((org.dom4j.Element) Eform.selectNodes("item[@name=\"clsnam\"]").get(0)).getText().trim();
								gespronum = ((org.dom4j.Element) Eform.selectNodes("item[@name=\"gespronum\"]").get(0)).getText().trim();
								gesgoonam = ((org.dom4j.Element) Eform.selectNodes("item[@name=\"gesgoonam\"]").get(0)).getText().trim();
							}
							if (oRoot.elements("metadata").size()>0) {
								if ("/root/metadata[@category=\"grid\"]/rows" != null) {
									xpathD = "/root/metadata[@category=\"grid\"]/rows";
									Egrade = (org.dom4j.Element) oDoc.selectSingleNode(xpathD);
									if(Egrade != null){
										for (int i=0;i<Egrade.elements("row").size();i++) {
											rowElem = (org.dom4j.Element) Egrade.elements("row").get(i);
											if(((org.dom4j.Element) rowElem.elements("cell").get(3)).getText() != null && !((org.dom4j.Element) rowElem.elements("cell").get(3)).getText().equals("")){
												sb.append(" "+Utils.pasteStr(((org.dom4j.Element) rowElem.elements("cell").get(0)).getText())+" ");
												sb.append(Utils.pasteStr(((org.dom4j.Element) rowElem.elements("cell").get(1)).getText()));
												if(Utils.pasteStr(((org.dom4j.Element) rowElem.elements("cell").get(2)).getText()).equals("like")){
													sb.append(" like '%"+Utils.pasteStr(((org.dom4j.Element) rowElem.elements("cell").get(3)).getText())+"%' ");
												}
												else{
													sb.append(Utils.pasteStr(((org.dom4j.Element) rowElem.elements("cell").get(2)).getText()));
													sb.append("'"+Utils.pasteStr(((org.dom4j.Element) rowElem.elements("cell").get(3)).getText())+"'");
												}
											}
										}
									}
								}
							}
						}
				}
				if(gespronum != null && !"".equals(gespronum)){
					sc += " and c_goonum in(select c_goonum from tba_gesgoocod where c_gesgoonum = '"+Utils.pasteStr(gespronum)+"')";
				}
				//库存编号
				if(wahnum != null && !"".equals(wahnum)){
					if("total".equals(wahnum)){
						String bb = "";
						if(stockNumber){
							bb = " and  avaqty  !=0 ";
						}
						sc +=" and  gd.c_goonum in (select c_goonum from tbs_stock ) "+bb;
					}else{
						String bb = "";
						if(stockNumber){
							bb = " and  avaqty  !=0 ";
						}
						sc +=" and  gd.c_goonum in (select c_goonum from tbs_stock where c_wahnum='"+
								Utils.pasteStr(wahnum)+"') "+bb;
						aa = "and c_wahnum='"+Utils.pasteStr(wahnum)+"'";
					}
				}
				if(!goonum.equals("")){/*查询商品编码*/
					String[] strgoonum = goonum.split("\\s+");
					if(strgoonum.length > 0){
						strb.append(" and (");
						for(int i=0;i<strgoonum.length;i++){
							strb.append("c_goonum = '"+Utils.pasteStr(strgoonum[i])+"' "  + " or ");
						}
						strb.delete(strb.length()-4,strb.length());
						strb.append(") ");
					}
				}
				if(goonam == null){
					goonam = "";
				}else{
					goonam = Utils.pasteStr(goonam.trim());
				}
				if(!goonam.equals("")){/*查询商品名称*/
					String[] strgoonam = goonam.split("\\s+");
					if(strgoonam.length > 0){
						strb.append(" and (");
						for(int i=0;i<strgoonam.length;i++){
							strb.append("upper(c_goonam) like upper('%"+strgoonam[i]+"%') "  + " or upper(c_ex2) like upper('%"+strgoonam[i]+"%') "   + " or ");
						}
						strb.delete(strb.length()-4,strb.length());
						strb.append(") ");
					}
				}
				if(standard == null){
					standard = "";
				}else{
					standard = Utils.pasteStr(standard.trim());
				}
				if(!standard.equals("")){/*查询规格型号*/
					String[] strstandard = standard.split("\\s+");
					if(strstandard.length > 0){
						strb.append(" and (");
						for(int i=0;i<strstandard.length;i++){
							strb.append("upper(c_ex3) like upper('%"+strstandard[i]+"%') "
									   +" or upper(c_estandard) like upper('%"+strstandard[i]+"%') "  
									    	+ " or ");
						}
						strb.delete(strb.length()-4,strb.length());
						strb.append(") ");
					}
				}
				if(packmode == null){
					packmode = "";
				}else{
					packmode = Utils.pasteStr(packmode.trim());
				}
				if(!packmode.equals("")){
					String[] strpackmode = packmode.split("\\s+");
					if(strpackmode.length > 0){
						strb.append(" and (");
						for(int i=0;i<strpackmode.length;i++){
							strb.append("upper(c_packmode) like upper('%"+strpackmode[i]+"%') "
									    + " or upper(c_epackmode) like upper('%"+strpackmode[i]+"%') "
									    +" or ");
						}
						strb.delete(strb.length()-4,strb.length());
						strb.append(") ");
					}
				}
				if(status == null){
					status = "";
				}else{
					status = status.trim();
				}
				if(bprice == null){
					bprice = "";
				}else{
					bprice = bprice.trim();
				}
				if(eprice == null){
					eprice = "";
				}else{
					eprice = eprice.trim();
				}
				if(!status.equals("")){/*查询库存上下限*/
					if(!bprice.equals("")){
						if(!eprice.equals("")){
							strb.append(" and "+status+" between "+bprice+" and "+eprice);
						}else{
							strb.append(" and "+status+" >= "+bprice);
						}
					}else if(!eprice.equals("")){
						strb.append(" and "+status+" <= "+eprice);
					}
				}
				if(clsnum.equals("") && !clsnam.equals("")){/*查询商品分类*/
					String[] strclsnam = clsnam.split("\\s+");
					strb.append(" and (");
					for(int i=0;i<strclsnam.length;i++){
						strb.append("c_clsnum in (select c_clsnum from tba_goocls where c_clsnam='"+Utils.pasteStr(strclsnam[i])+"' ) or ");
					}
					strb.delete(strb.length()-4, strb.length());
					strb.append(") ");
				}
				if(strb.length() > 0 || sb.length() > 0 || sc.length() > 0){
					strwhere+= " and ((1=1 "+strb.toString()+") "+sb.toString()+")"+sc;
				}
				//合同引用商品时,只取该合同相关的货品及指定工序
				if(clsnum.equals("") && !process.equals("") && !contractNum.equals("")){
					String goonumStr = this.getSubGoocodCodeByContractNumber(contractNum);
					strwhere += " and c_goonum in ("+goonumStr+") ";
					strwhere += " and c_process = '"+Utils.pasteStr(process)+"' ";
				}
			}
			
			String language = optSesEJB.getOptUsrSet(tenantID,stfcod,"LANGUAGEFLG");//单个用户设置的语言
			
			for (int i = 0; i < arraylist.size(); i++) {
				c_dsplbl = (((ArrayList) arraylist.get(i)).get(3) == null) ? "" : ((ArrayList) arraylist.get(i)).get(3).toString().trim();
				c_colnum = (((ArrayList) arraylist.get(i)).get(12) == null) ? "" : ((ArrayList) arraylist.get(i)).get(12).toString().trim();
				c_coldftnam = (((ArrayList) arraylist.get(i)).get(1) == null) ? "" : ((ArrayList) arraylist.get(i)).get(1).toString().trim();
				c_colcurnam = (((ArrayList) arraylist.get(i)).get(2) == null) ? "" : ((ArrayList) arraylist.get(i)).get(2).toString().trim();
				c_colenam = (((ArrayList) arraylist.get(i)).get(21) == null) ? "" : ((ArrayList) arraylist.get(i)).get(21).toString().trim();
				c_length = (((ArrayList) arraylist.get(i)).get(18) == null) ? "120" : ((ArrayList) arraylist.get(i)).get(18).toString().trim();
				if(c_length.equals(""))
					c_length = "120";
				if(c_length.equals("0"))
					c_length = "*";
				str[y] = c_colnum;
				strLength[y] = c_length;
				if(language.equals("en-us")){
					if(c_colenam != ""){
						c_colcurnam = c_colenam;
					}
				}
				strcolName[y] = c_colcurnam.equals("") ? c_coldftnam : c_colcurnam;
				//订货价处理
				if (c_colnum.equals("c_refpurpri")) {
					if(!"".equals(splnum)) {
						sqlcolnum += ",(select if((isnull(sd.c_usefullife,'3000-01-01')>='"+oprTim+"' or"
								+ " (isnull(sd.c_usefullife,'3000-01-01')= '1900-01-01')) and isnull(sd.c_splcod,'')<>'') then sd.c_price else gd.c_refpurpri endif from "
								+ "tba_splgoocod as sd where sd.c_goonum=gd.c_goonum and sd.c_splcod='"+Utils.pasteStr(splnum)+"') as refpurpri";
					} else {
						sqlcolnum += ",gd.c_refpurpri as refpurpri";
					}
				} else if(c_colnum.equals("c_qty")){
					sqlcolnum += ",(select isnull(sum(isnull(c_qty,0)),0) from tbs_stock as aa where aa.c_goonum=gd.c_goonum "+aa+") as avaqty";
				} else {
					sqlcolnum += (",gd."+c_colnum);
				}
				if ("c_refpurpri".equals(colid)) {
					colid = "refpurpri";
				} else if (c_colnum.equals(colid)) {
					colid = "gd."+c_colnum;
				}
				if(c_colnum.equals("c_goonum"))
					gooN = i;
				
				if(c_colnum.equals("c_gooimg"))
					gooimgN = i;
				
				y = y+1;
			}
			sqlcolnum = sqlcolnum.substring(1)+",gd.c_imgpathsign ";
			String strSqlCondition = "";
			if(!gesnum.equals("")) {
				strSqlCondition = " gd.c_goonum in (select c_goonum from tba_gesgoocod where c_gesnum = '"+Utils.pasteStr(gesnum)+"') AND ";
			}
			if(controlflag.equals("Y")){
				if(helpmrk.equals("") && !(clsnum.equals("")))
					strSql = "select top "+pageCount+" start at "
					+ (pageCount * (pageIndex - 1) + 1)+" "+sqlcolnum
					+ " from tba_goocod as gd "
					+ " where "+strSqlCondition
					+ "    gd.c_mrk!='N' and "
					+ "    gd.c_clsnum in (select c_clsnum "
					+ "                    from tba_goocls "
					+ "                    where "
					+ "                        c_clsinnnum like "
					+ "(select c_clsinnnum+'%' "
					+ "                                               from tba_goocls "
					+ "                                               where "
					+ "                                                   c_clsnum='"
					+ Utils.pasteStr(clsnum)
					+ "')"
					+ "                   ) ";
				else {
					strSql = " select top "+pageCount+" start at "
					+ (pageCount * (pageIndex - 1) + 1)+" "+sqlcolnum
					+ " from tba_goocod as gd "
					+ " where "+strSqlCondition
					+ "    gd.c_mrk!='N' "
					+ strSqlhelpmrk;
				}
			}
			else {
				if(helpmrk.equals("") && !(clsnum.equals("")))
					strSql = " select top "+pageCount+" start at "
					+ (pageCount * (pageIndex - 1) + 1)+" "+sqlcolnum
					+ " from tba_goocod as gd,tba_goocls as gl "
					+ " where "+strSqlCondition
					+ "    gd.c_mrk!='N' and "
					+ "    gd.c_clsnum in (select "
					+ "                       c_clsnum "
					+ "                    from tba_goocls "
					+ "                    where "
					+ "                       c_clsinnnum like "
					+ "(select "
					+ "                                                 c_clsinnnum+'%' "
					+ "                                              from tba_goocls "
					+ "                                              where "
					+ "                                                 c_clsnum='"
						+ Utils.pasteStr(clsnum)
						+ "')"
						+ "                    ) and "
						+ "    gd.c_clsnum=gl.c_clsnum "
						;
						else {
							strSql = " select top "+pageCount+" start at "
								+ (pageCount * (pageIndex - 1) + 1)+" "+sqlcolnum
								+" from tba_goocod as gd,tba_goocls as gl "
								+ " where "+strSqlCondition
								+ "    gd.c_clsnum = gl.c_clsnum "
								+ strSqlhelpmrk;
						}
			}
			if(!controlflag.equals("Y") && !isDsp.equals("T")){//针对二级制管理范围内
				//按大类共享标志、用户分类及创建/修改人限制货品范围
				strwhere += ""
					+ " and (gd.c_clsnum in ( select c_clsnum from tba_goocls where c_clsinnnum in( " +
							" select c_clsinnnum from tba_goocls where c_shareflag = 'Y' or c_usrcls like '%"
						+hmp.get("c_stf_id")+"%' )"+" ) or (gd.c_creman='"
						+Utils.pasteStr(usrnam)+"' or gd.c_updman ='"+Utils.pasteStr(usrnam)+"'))"
					;
			}
			//排除作为其他货品根编号的货品
			String specsopengood = optSesEJB.getOptVal(tenantID, "SPECSOPENGOOD");
			if(specsopengood == null){
				specsopengood = "N";
			}
			if("Y".equals(specsopengood)){
				strwhere += " and gd.c_goonum not in (select distinct c_rootgoonum from tba_goocod where c_rootgoonum is not null) ";
			}
			strSql+= strwhere;
			
			if (!"".equals(colid)) {
				strSql += " order by "+colid+" "+strorder;
			}else if ("C".equals(strhe)) {
				strSql += " order by gd.c_goonum";
			} else if ("N".equals(strhe)) {
				strSql += " order by gd.c_goonam";
			} else if ("D".equals(strhe)) {
				strSql += " order by gd.c_credat";
			}
			
			al_Tmp = dbManipulation.execSQL(strSql,x+1);
			Iterator it = al_Tmp.iterator();
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\"grid1\">");
			strXML.append("<head>");
			if(!"searchPro".equals(modnum)){
				strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
			}
			String hideFlag = "false";
			//按货品权限隐藏价格及供应商列
			GoodpopedomBean goodpopedomBean = new GoodpopedomBean(tenantID);
			String purflag = goodpopedomBean.getgoodpop(usr_id);
			if(purflag == null){
				purflag = "";
			}
			for(int j=0;j<x;j++) {
				hideFlag = "false";
				if ((purflag.equals("5") || purflag.equals("6")) && (str[j].equals("c_refpurpri") || str[j].equals("c_splnam") || str[j].equals("c_splgoonam"))
						|| (purflag.equals("7") || purflag.equals("8")) && (str[j].equals("c_refsalpri"))
						||"".equals(purflag) && (str[j].equals("c_refpurpri") || str[j].equals("c_refsalpri"))) {
					hideFlag = "true";
				}
				if(str[j].equals("c_gooimg"))
					strXML.append("<column id=\""+String.valueOf(str[j])+"\" hideFlag=\""+hideFlag+"\" type=\"img\" sort=\"na\" width=\""+strLength[j]+"\">"+Utils.specialCharForXml(strcolName[j])+"</column>");
				else
					strXML.append("<column id=\""+String.valueOf(str[j])+"\" hideFlag=\""+hideFlag+"\" type=\"ro\" sort=\"str\" width=\""+strLength[j]+"\">"+Utils.specialCharForXml(strcolName[j])+"</column>");
			}
			if(language.equals("en-us")){
				strXML.append("<column id=\"imgpathsign\" hideFlag=\"true\" type=\"ro\" sort=\"na\" width=\"25\">Photo store letter</column>");
			}else{
				strXML.append("<column id=\"imgpathsign\" hideFlag=\"true\" type=\"ro\" sort=\"na\" width=\"25\">图片存放盘符</column>");
			}
			strXML.append("<settings><colwidth>px</colwidth></settings>");
			strXML.append("</head>");
			String filepath = "";
			String filepathdoc = "";
			if(!"".equals(tenantID) && !tenantID.equals("DBA")){
				filepath = "/"+tenantID+"/enterdoc";
				filepathdoc = "/"+tenantID+".war/enterdoc";
			}else{
				filepath = "/enterdoc";
				filepathdoc = "/enterdoc.war";
			}
			String entsoftpath = EntAsp.getEntsoftPath(tenantID);
			if(entsoftpath == null){
				entsoftpath = "";
			}else{
				entsoftpath = entsoftpath.trim();
			}
			int count = 0;
			DecimalFormat df=new DecimalFormat("#.###");
			while (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next();
				if (al_Tmp2 != null) {
					String goonum = (al_Tmp2.get(gooN) == null) ? "" : al_Tmp2.get(gooN).toString().trim();
					String imgpathsign = (al_Tmp2.get(al_Tmp2.size()-1) == null) ? "" : al_Tmp2.get(al_Tmp2.size()-1).toString().trim();
					if(imgpathsign == null){
						imgpathsign = "";
					}else{
						imgpathsign = imgpathsign.trim();
					}
					strXML.append("<row id=\"" + goonum + "\">");
					if(!"searchPro".equals(modnum)){
						strXML.append("<cell>0</cell>");
					}
					for(int k= 0;k<al_Tmp2.size()-1;k++){
						if (str[k].equals("c_refsalpri") || str[k].equals("c_ex6") || str[k].equals("c_refpurpri")) {
							String price = Utils.specialChar((al_Tmp2.get(k) == null) ? "0" : al_Tmp2.get(k).toString().trim());//处理科学计数法
							if("".equals(price) || "OE-8".equals(price) || "0E-8".equals(price) || "0E-7".equals(price)) price = "0";
					        BigDecimal bigsplprice = new BigDecimal(price);    
					        bigsplprice = bigsplprice.setScale(precision1, 5);
							price = String.valueOf(bigsplprice);
							if("".equals(price) || "OE-8".equals(price) || "0E-8".equals(price) || "0E-7".equals(price)) price = "0";
							strXML.append("<cell>"+price+"</cell>");
						}else if(str[k].equals("c_credat")){
							String credat = Utils.specialChar((al_Tmp2.get(k) == null) ? "1900-01-01" : al_Tmp2.get(k).toString().trim());
							strXML.append("<cell>"+credat.substring(0,10)+"</cell>");
						} else if(str[k].equals("c_gooimg")) {
							String gooimg = (al_Tmp2.get(gooimgN) == null) ? "" : al_Tmp2.get(gooimgN).toString().trim();
							String img = "";
							if(!gooimg.equals("")) {
								String path = "",ext = "",destFilename;
								String[] strA = gooimg.split(";");
								ext = strA[0].substring(strA[0].lastIndexOf(".")+1,strA[0].length());
								if(ext == null){
									ext = "";
								}else{
									ext = ext.trim();
								}
								ext = ext.toLowerCase();
								if (ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("bmp")) {
									if(imgpathsign.equals("D")){
										// 检查缩略图如果不存在生成缩略图
										destFilename = strA[0].substring(0,strA[0].lastIndexOf("."))+"_"+ext+".jpg";
										path = entsoftpath+"Entsoft"+filepathdoc+"/goocodimg/"+goonum+"/";
										File srcFile = new File(path+strA[0]);
										if(srcFile.exists()){
											File destFile = new File(path+destFilename);
											if(!destFile.exists()){
												try{
													Thumbnail thum = new Thumbnail(path,strA[0]);
													destFilename = thum.resizeFix(94, 94);
												}catch (Exception e) {
					    							System.out.println("SaleConSesBean-->getPrtGooGodSelForXML-->产品 "+ goonum + " 转换缩略图出错!");
					    						}
											}
										}
										img = filepath + "/goocodimg/" + goonum + "/"+ destFilename;
									}else{
										// 检查缩略图如果不存在生成缩略图
										destFilename = gooimg.substring(0,gooimg.lastIndexOf("."))+"_"+ext+".jpg";
										path = EntSys.getJbossPath()+"EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
										File srcFile = new File(path+gooimg);
										if(srcFile.exists()){
											File destFile = new File(path+destFilename);
											if(!destFile.exists()){
												try{
													Thumbnail thum = new Thumbnail(path,gooimg);
													destFilename = thum.resizeFix(94, 94);
												}catch (Exception e) {
					    							System.out.println("SaleConSesBean-->getPrtGooGodSelForXML-->产品 "+ goonum + " 转换缩略图出错!");
					    						}
											}
										}
										img = "../image/goocodimg/"+ destFilename;
									}
								} else {
									img = "../image/other.gif";
								}
								if(language.equals("en-us")){
									strXML.append("<cell>"+Utils.specialCharForXml(img+"^View images^^^selImg(\""+goonum+"\")")+"</cell>");
								}else{
									strXML.append("<cell>"+Utils.specialCharForXml(img+"^查看图片^^^selImg(\""+goonum+"\")")+"</cell>");
								}
							} else {
								if(language.equals("en-us")){
									strXML.append("<cell>../image/noimages-sm.gif^View images</cell>");
								}else{
									strXML.append("<cell>../image/noimages-sm.gif^查看图片</cell>");
								}
							}
						}else if(str[k].equals("c_ex13")){
							Double d = Double.parseDouble(al_Tmp2.get(k) != null && !"".equals(al_Tmp2.get(k)) ? al_Tmp2.get(k).toString().trim():"0");
							d = d*100;
							String tuisuil = df.format(d)+"%";
							strXML.append("<cell>"+tuisuil+"</cell>");
						}else{
							strXML.append("<cell>"+Utils.specialCharForXml((al_Tmp2.get(k) == null) ? "" : al_Tmp2.get(k).toString().trim())+"</cell>");
						}
					}
					strXML.append("<cell>"+String.valueOf(imgpathsign)+"</cell>");
					strXML.append("</row>");
				}
				count++;
			}
			strXML.append("</rows>");
			strXML.append("</metadata>");
			strXML.append("</root>");
			return strXML;

		} catch (Exception onfex) {
			System.out.println("SaleConSesBean-->getPrtGooGodSelForXML-->strSql="+strSql);
			System.out.println("SaleConSesBean-->getPrtGooGodSelForXML-->strXML="+strXML);
			String errcode = codsetf.ExceptionHandle.exceptionHandle(3, onfex.getMessage());
			log.writeLog("ERROR", "", "", "SaleConSesBean", "getPrtGooGodSelForXML", onfex.getMessage());
			throw new EJBException(errcode);
		}
		finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
	}
	/****
	 * Remark：供销关系中供应商提供的货品
	 * @param helpmrk 助记符
	 * @param controlflag 管理范围控制
	 * @param gesnum 供应商编号
	 */
	public int getPrtGooGodCount(String tenantID,String clsnum,String splnum,
	String helpmrk,String stfnum,String controlflag,String gesnum, 
	String clsinnnum)
	{
		return getPrtGooGodCount(tenantID,clsnum,splnum,helpmrk,stfnum,controlflag,gesnum,clsinnnum,null);
	}
	/****
	 * Remark：供销关系中供应商提供的货品
	 * @param helpmrk 助记符
	 * @param controlflag 管理范围控制
	 * @param gesnum 供应商编号
	 * @param map 查询过滤条件,key:goonum/goonam/standard/packmode/status/bprice/eprice/clsnam
	 */
	public int getPrtGooGodCount(String tenantID,String clsnum,String splnum,
			String helpmrk,String stfnum,String controlflag,String gesnum, 
			String clsinnnum,HashMap map)
	{
		return getPrtGooGodCount(tenantID,clsnum,splnum,helpmrk,stfnum,controlflag,gesnum,clsinnnum,map,"","");
	}
}
