package syvilio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

import codsetf.ExceptionHandle;

public class SaleConSesBean {

	static Logger log = new Logger();

	OptSesEJBBean optSesEJB = null;

	UsrPrmSesEJBBean usrPrmSesEJB = null;

	ModSesBean modSes= null;


	public int getPrtGooGodCount(String tenantID, String clsnum, String splnum,
			String helpmrk, String stfnum, String controlflag,
			String gesnum, String clsinnnum,HashMap map , String usr_id ,String usrnam){
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		StringBuffer strXML = new StringBuffer("");
		int ptgn =0;
		String strSql = "";
		try {
			usrPrmSesEJB = new UsrPrmSesEJBBean(tenantID);
			tenantID = Utils.getTenantID(tenantID);
			Timestamp ts = new Timestamp(System.currentTimeMillis());
			dbManipulation = new DBManipulation1("usr", tenantID);
			HashMap hm = usrPrmSesEJB
					.getUsrinfBystfnum(tenantID, stfnum);
			HashMap hmp = usrPrmSesEJB.getUsrinfBystfnam(tenantID, usrnam);
			String stfcod = (String) hm.get("c_id");
			String strhe = Utils.nullToSpace(optSesEJB.getOptVal(tenantID,
					"GOODSCOMPOSITOR"));
			String precision = Utils.nullToSpace(optSesEJB.getOptVal(tenantID,
					"ITEMPRICEDECDIGITS"));
			if(precision.equals("")){
		        precision = "2";
			}
			int precisionsites = Integer.parseInt(precision);
			if (strhe.equals("")) {
				strhe = "C";
			}
			Vector vectorModprm = usrPrmSesEJB.getModprm(usr_id, "A0309",
					tenantID);
			String aptmrk = Utils.nullToSpace(usrPrmSesEJB.getOneModprm(
					usr_id, "A0309", "c_add"));
			String isDsp = "";
			String isAdd = "";
			String isDel = "";
			if (vectorModprm.size() > 0 && vectorModprm != null) { // 取出数据权限信息
				isDsp = Utils.nullToDefault(vectorModprm.get(5).toString(), "");
				isAdd = Utils.nullToDefault(vectorModprm.get(0).toString(), "");
				isDel = Utils.nullToDefault(vectorModprm.get(6).toString(), "");
			}
			helpmrk = Utils.nullToSpace(helpmrk);
			helpmrk = Utils.pasteStr(helpmrk);
			gesnum = Utils.nullToSpace(gesnum);
			String aa = "";
			String bb = "";
			boolean stockNumber = false;
			ArrayList arraylist = modSes.getColPrpViaModNum(tenantID,
					"Goosel_desk", "c_qryord", "", "", "");
			for(int i=0;i<arraylist.size();i++) {
				String c_colnum = (((ArrayList) arraylist.get(i)).get(12) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(12).toString().trim());
				if(c_colnum.equals("c_qty")) {
					stockNumber = true;
				}
			}
			String strwhere = "";
			if(map!=null){
				StringBuffer strb = new StringBuffer();
				StringBuffer sb = new StringBuffer();
				StringBuffer sc = new StringBuffer();
				String goonum = Utils.nullToSpace((String) map.get("goonum"));
				String goonam = Utils.nullToSpace((String) map.get("goonam"));
				String standard = Utils.nullToSpace((String) map.get("standard"));
				String packmode = Utils.nullToSpace((String) map.get("packmode"));
				String status = Utils.nullToSpace((String) map.get("status"));
				String bprice = Utils.nullToSpace((String) map.get("bprice"));
				String eprice = Utils.nullToSpace((String) map.get("eprice"));
				String clsnam = Utils.nullToSpace((String) map.get("clsnam"));
				String gespronum = Utils.nullToSpace((String) map.get("gespronum"));
				String gesgoonam = Utils.nullToSpace((String) map.get("gesgoonam"));
				String XMLStr = Utils.nullToSpace((String) map.get("XMLStr"));
				String process = Utils.nullToSpace((String) map.get("process"));
				String contractNum = Utils.nullToSpace((String) map.get("contractNum"));
				String wahnum =Utils.nullToSpace((String) map.get("wahnum"));
				String xpathH = "", xpathD = "";
				if (!XMLStr.equals("") && XMLStr.length() > 0) {
					Document oDoc = DocumentHelper.parseText(XMLStr);
					Element Eform = null, Egrade = null, rowElem = null;
					if (oDoc != null) {
						Element oRoot = oDoc.getRootElement();
						xpathH = "/root/metadata[@category=\"form\"]";
						if (xpathH != null) {
							Eform = (Element) oDoc.selectSingleNode(xpathH);
							goonum = ((Element)Eform.selectNodes("item[@name=\"goonum\"]").get(0)).getText().trim();
							goonam = ((Element)Eform.selectNodes("item[@name=\"goonam\"]").get(0)).getText().trim();
							standard = ((Element)Eform.selectNodes("item[@name=\"standard\"]").get(0)).getText().trim();
							packmode = ((Element)Eform.selectNodes("item[@name=\"packmode\"]").get(0)).getText().trim();
							status = ((Element)Eform.selectNodes("item[@name=\"status\"]").get(0)).getText().trim();
							bprice = ((Element)Eform.selectNodes("item[@name=\"bprice\"]").get(0)).getText().trim();
							eprice = ((Element)Eform.selectNodes("item[@name=\"eprice\"]").get(0)).getText().trim();
							clsnam = ((Element)Eform.selectNodes("item[@name=\"clsnam\"]").get(0)).getText().trim();
							gespronum = ((Element)Eform.selectNodes("item[@name=\"gespronum\"]").get(0)).getText().trim();
							gesgoonam = ((Element)Eform.selectNodes("item[@name=\"gesgoonam\"]").get(0)).getText().trim();
						}
						if (oRoot.elements("metadata").size()>0 && oDoc.selectSingleNode("/root/metadata[@category=\"grid\"]/rows")!=null) {
							xpathD = "/root/metadata[@category=\"grid\"]/rows";
							Egrade = (Element)oDoc.selectSingleNode(xpathD);
							if (Egrade != null) {
								for (int i = 0; i < Egrade.elements("row").size(); i++) {// rows
									rowElem = (Element) Egrade.elements("row")
											.get(i);// row
									if (((Element)rowElem.elements("cell").get(3)).getText()!=null&&!((Element)rowElem.elements("cell").get(3)).getText().equals("")) {
										sb.append(" "+Utils.pasteStr(((Element)rowElem.elements("cell").get(0)).getText())+" ");
										sb.append(Utils.pasteStr(((Element)rowElem.elements("cell").get(1)).getText()));
										if(Utils.pasteStr(((Element)rowElem.elements("cell").get(2)).getText()).equals("like")) {
											sb.append(" like '%"+Utils.pasteStr(((Element)rowElem.elements("cell").get(3)).getText())+"%' ");
										}else {
											sb.append(Utils.pasteStr(((Element)rowElem.elements("cell").get(2)).getText()));
											sb.append("'"+ Utils.pasteStr(((Element)rowElem.elements("cell").get(3)).getText()) +"'");
										}
									}
								}
							}
						}
					}
				}
				if(gespronum!=null&&!"".equals(gespronum)) {
					sc.append(" and c_goonum in(select c_goonum from tba_gesgoocod where c_gesgoonum = '"+Utils.pasteStr(gespronum)+"')");
				}
				if(gesgoonam!=null&&!"".equals(gesgoonam)) {
					sc.append(" and c_goonum in(select c_goonum from tba_gesgoocod where c_gesgoonam like '%"+Utils.pasteStr(gesgoonam)+"%')");
				}
				if(wahnum!=null&&!"".equals(wahnum)) {
					if("total".equals(wahnum)) {
						if(stockNumber) {
							bb=" and  avaqty  !=0 ";
						}
						sc.append(" and  gd.c_goonum in (select c_goonum from tbs_stock ) "+bb);
					}else {
						if(stockNumber) {
							bb=" and  avaqty  !=0 ";
						}
						sc.append(" and  gd.c_goonum in (select c_goonum from tbs_stock where c_wahnum='"+Utils.pasteStr(wahnum) +"') "+bb);
						aa="and c_wahnum='"+Utils.pasteStr(wahnum)+"'";
					}
				}
				//商品编号查询
				if(!goonum.equals("")){
					String strgoonum[] = goonum.split("\\s+");
					if(strgoonum.length>0){
					  strb.append(" and (");
					  for(int i=0;i<strgoonum.length;i++){
					 	strb.append("c_goonum = '"+Utils.pasteStr(strgoonum[i])+"' "+"" +" "+" " +" or ");
					  }
				      strb.delete(strb.length()-4,strb.length());
					  strb.append(") ");
					}
				}
				//商品名称查询
				if(goonam==null){
					goonam = "";
				}else {
				 	goonam =  Utils.pasteStr(goonam.trim());
				}
				if(!goonam.equals("")){
			      	String strgoonam[] = goonam.split("\\s+");
				    if(strgoonam.length>0){
					  strb.append(" and (");
					  for(int i=0;i<strgoonam.length;i++){
					    strb.append("upper(c_goonam) like upper('%"+strgoonam[i]+"%') "+" " +" " +" or upper(c_ex2) like upper('%"+strgoonam[i]+"%') "+" " +" " +" or ");
					  }
				      strb.delete(strb.length()-4,strb.length());
					  strb.append(") ");
					}
				}
				if(standard==null){
					standard = "";
				}else{
					standard = Utils.pasteStr(standard.trim());
				}
				if(!standard.equals("")){
					String strstandard[] =standard.split("\\s+");
					if(strstandard.length>0){
						strb.append(" and (");
						for(int i=0;i<strstandard.length;i++){
							strb.append("upper(c_ex3) like upper('%"+strstandard[i]+"%') "+" " +" " +" or upper(c_estandard) like upper('%"+strstandard[i]+"%') "+" " +" " +" or ");
						}
					strb.delete(strb.length()-4,strb.length());
					strb.append(") ");
					}
				}
				if(packmode==null){
					packmode = "";
				}else{
					packmode = Utils.pasteStr(packmode.trim());
				}
				if(!packmode.equals("")){
					String strpackmode[] = packmode.split("\\s+");
					if(strpackmode.length>0){
						strb.append(" and (");
						for(int i=0;i<strpackmode.length;i++){
							strb.append("upper(c_packmode) like upper('%"+strpackmode[i]+"%') "+" " +" " +" or upper(c_epackmode) like upper('%"+strpackmode[i]+"%') "+" " +" " +" or ");
						}
					strb.delete(strb.length()-4,strb.length());
					strb.append(") ");
					}
				}
				if(status==null){
					status = "";
				}else {
					status = status.trim();
				}
				if(bprice==null){
					bprice="";
				}else{
					bprice = bprice.trim();
				}
				if(eprice==null){
					eprice = "";
				}else{
					eprice = eprice.trim();
				}
				if(!status.equals("")){
					String statusCol = toColumnName(status);
					if(!bprice.equals("")){
						if(!eprice.equals("")){
							strb.append(" and "+statusCol+" between "+toNumeric(bprice)+" and "+toNumeric(eprice));
						}else{
							strb.append(" and "+statusCol+" >= "+toNumeric(bprice));
						}
					}else{
						if(!eprice.equals("")){
							strb.append(" and "+statusCol+" <= "+toNumeric(eprice));
						}
					}
				}
				if(clsnum.equals("")) {
					if(!clsnam.equals("")) {
						String strclsnam[] = clsnam.split("\\s+");
						strb.append(" and (");
						for(int i=0;i<strclsnam.length;i++){
							strb.append("c_clsnum in (select c_clsnum from tba_goocls where c_clsnam='"+Utils.pasteStr(strclsnam[i])+"' ) or ");
						}
					    strb.delete(strb.length()-4,strb.length());
					    strb.append(") ");
					}
				}
				//将查询条件字符串加入到总的查询字符串之中
				if (strb.length() > 0 || sb.length()>0 || sc.length()>0) {
					strwhere += " and ((1=1 "+ strb.toString()+") "+sb.toString()+")"+sc.toString();
				}
				if(clsnum.equals("")) {
					if(!process.equals("")&&!contractNum.equals("")) {
						String goonumStr  = getSubGoocodCodeByContractNumber(contractNum);
						strwhere += " and c_goonum in ("+goonumStr+") ";
						strwhere += " and c_process = '"+Utils.pasteStr(process)+"' ";
					}
				}
			}
			//查询字段
			String[] strL = {"gd.c_hlpmrk","gd.c_goonum","gd.c_goonam","gd.c_ex2","gd.c_ex3","gd.c_ex20","gd.c_ex31","gd.c_ex32","gd.c_ex33","gd.c_ex34","gd.c_ex35","gd.c_ex36","gd.c_ex37","gd.c_ex38","gd.c_ex39","gd.c_ex40",
					"gd.c_ex41","gd.c_ex42","gd.c_ex43","gd.c_ex44","gd.c_ex45","gd.c_ex46","gd.c_ex47","gd.c_ex48","gd.c_ex49","gd.c_ex50","gd.c_ex51","gd.c_ex52","gd.c_ex53","gd.c_ex54","gd.c_ex55","gd.c_ex56","gd.c_ex57","gd.c_ex58","gd.c_ex59","gd.c_ex60"};
			//辅助码查询
			String strSqlhelpmrk = "";
			if(!helpmrk.equals("")){
				if(helpmrk.length()>0) {
					strSqlhelpmrk += " and (";
				}
				for(int j=0;j<strL.length;j++){
					if(j==0){
						strSqlhelpmrk += " (";
					}else{
						strSqlhelpmrk += " or (";
					}
					strSqlhelpmrk += "upper("+strL[j]+") like upper('%"+ helpmrk +"%') "+" "+" "+" "+" or ";
					strSqlhelpmrk = strSqlhelpmrk.substring(0,strSqlhelpmrk.length()-4);
					strSqlhelpmrk += ") ";
				}
				if(helpmrk.length()>0) {
					strSqlhelpmrk += ")";
				}
			}
			String showcolclsnum = "";
			showcolclsnum = optSesEJB.getOptVal(tenantID,"CATEGORYGROUPFLAG");
			showcolclsnum = Utils.nullToDefault(showcolclsnum, "N");
			String clsinnnum_4len = "";
			String root = "";
			if(showcolclsnum.equals("Y")){
	      		List alselect = modSes.getclsList(tenantID);
	      		if(clsinnnum == null || !clsinnnum.equals("")){  //通过传进来的分类内码找到根分类号
	    			clsinnnum_4len = clsinnnum.substring(0,4);
	    			if(alselect != null && alselect.size() > 0){
	    				for(int i = 0; i < alselect.size();i+=3){
	    					if(clsinnnum_4len.equals(alselect.get(i+2).toString().trim())){
	    						root = alselect.get(i).toString().trim() ;
	    						break;
	    					}
	    				}
	    			}
	    		}
	    		if(!clsnum.equals("") && clsnum != null){//取出的分类号不为空
					strSqlhelpmrk +=" and gd.c_clsnum like '"+ Utils.pasteStr(clsnum) +"%'";
				}
			}
			String strSqlCondition = "";
			if(!gesnum.equals("")) {
				strSqlCondition = " gd.c_goonum in (select c_goonum from tba_gesgoocod where c_gesnum = '"+Utils.pasteStr(gesnum)+"') AND ";
			}
			if(controlflag.equals("Y")){
				if(helpmrk.equals("") && !clsnum.equals("")){//根据分类级别查询
					strSql = "select count(*) from "+
						 " ( select  "+
						 " (select isnull(sum(isnull(c_qty,0)),0) from tbs_stock as aa where aa.c_goonum=gd.c_goonum "+aa+") as avaqty "+
						 " from tba_goocod as gd "+
						 " where "+
						 strSqlCondition+
						 "    gd.c_mrk!='N' and "+
						 "    gd.c_clsnum in (select c_clsnum "+
						 "                    from tba_goocls "+
						 "                    where "+
						 "                        c_clsinnnum like "+
						 "(select c_clsinnnum+'%' "+
						 "                                               from tba_goocls "+
						 "                                               where "+
						 "                                                   c_clsnum='"+Utils.pasteStr(clsnum)+"')"+
						 "                   ) ";
				}else{//按照分类级别外 的查询条件
					strSql = "select count(*) from "+
						" (select (select isnull(sum(isnull(c_qty,0)),0) from tbs_stock as aa where aa.c_goonum=gd.c_goonum "+aa+") as avaqty from tba_goocod as gd "+
						" where "+
						strSqlCondition+
						"    gd.c_mrk!='N' "+
						strSqlhelpmrk;
				}
			}else{
				if (helpmrk.equals("") && !clsnum.equals("")) {//根据分类级别查询
					strSql = "select count(*) from "+
						 "(select (select isnull(sum(isnull(c_qty,0)),0) from tbs_stock as aa where aa.c_goonum=gd.c_goonum "+aa+") as avaqty  from tba_goocod as gd "+
						 " where "+
						 strSqlCondition+
						 "    gd.c_mrk!='N' and "+
						 "    gd.c_clsnum in (select "+
						 "                       c_clsnum "+
						 "                    from tba_goocls "+
						 "                    where "+
						 "                       c_clsinnnum like "+
						 "(select "+
						 "                                                 c_clsinnnum+'%' "+
						 "                                              from tba_goocls "+
						 "                                              where "+
						 "                                                 c_clsnum='"+Utils.pasteStr(clsnum)+"')"+
						 "                    ) ";
				}else{//按照分类级别外的 查询条件
					strSql = "select count(*)  from ( select  "+
					" (select isnull(sum(isnull(c_qty,0)),0) from tbs_stock as aa where aa.c_goonum=gd.c_goonum "+aa+") as avaqty "+
					" from tba_goocod as gd,tba_goocls as gl "+
					" where "+
					strSqlCondition+
					" gd.c_clsnum = gl.c_clsnum "+
					strSqlhelpmrk;
				}
			}
			if(!controlflag.equals("Y") && !isDsp.equals("T")){
				strwhere += " and (gd.c_clsnum in ( select c_clsnum from tba_goocls where c_clsinnnum in( "+
							" select c_clsinnnum from tba_goocls where c_shareflag = 'Y' or c_usrcls like '%"+Utils.pasteStr(String.valueOf(hmp.get("c_stf_id")))+"%' "+
							" )"+
							 " ) or (gd.c_creman='"+Utils.pasteStr(usrnam)+"' or gd.c_updman ='"+Utils.pasteStr(usrnam)+"'))";
			}
			strSql +=strwhere+" ) t";
			al_Tmp = dbManipulation.execSQL(strSql, 1);
			Iterator it = al_Tmp.iterator();
			while (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next();
				ptgn = Integer.parseInt((al_Tmp2.get(0) == null || "".equals(al_Tmp2.get(0) == null ? true
								: false)) ? "0"
								: al_Tmp2.get(0).toString().trim());
			}
		} catch (Exception onfex) {
			System.out
					.println("SaleConSesBean-->getPrtGooGodCount-->strSql=" + strSql);
			System.out
					.println("SaleConSesBean-->getPrtGooGodCount-->strXML=" + strXML);
			String error = ExceptionHandle.exceptionHandle(3,onfex.getMessage());
			log.writeLog("ERROR", "", "", "SaleConSesBean","getPrtGooGodCount", onfex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		return ptgn;
	}

	private static String toNumeric(String value) {
		return new BigDecimal(value).toPlainString();
	}

	private static String toColumnName(String name) {
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (!Character.isLetterOrDigit(c) && c != '_' && c != '.') {
				throw new IllegalArgumentException(name);
			}
		}
		return name;
	}
}
