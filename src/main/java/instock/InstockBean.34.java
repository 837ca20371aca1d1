package instock;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

/**
 * 描述：  入库管理模块
 */
public class InstockBean {

    private static final String String = null;
    OptSesEJBBean optSesEJB = null;
    ModSesBean modSes = null;
    UsrPrmSesEJBBean usrPrmSesEJB = null;
    static Logger log = new Logger();
    /**
     * 描述：合格率分析
     * 参数：租约ID，模块ID，登陆ID，页面行数，页码
     * 返回值：查询结果
     */
    @SuppressWarnings("unchecked")
	public StringBuffer getDateForQualifiedSearch(String tenantID,
            String modNum, String usr_id,String usrName,String bdate,String edate,String splnum,String splnam,
            int pageCount, int pageIndex) {
        StringBuffer strXML = new StringBuffer("");
        String sysflag = "N";//系统管理员标志
        int totalsplcnt = 0;// 记录供应商总条数
        String[] colnum_sql = null;
        try {
          //获取租约号
            tenantID = Utils.getTenantID(tenantID);

            usr_id = Utils.nullToSpace(usr_id);
            usrName = Utils.nullToSpace(usrName);
            if(bdate==null || bdate.trim().equals("")){
            	bdate="1900-01-01";
            }
            if(edate==null || edate.trim().equals("")){
            	edate="2999-12-31";
            }

            // 获取用户参数
            String optValue = optSesEJB.getOptUsrSet(tenantID, usr_id,
                    "ROWPERDEFAULTPAG");
            optValue = Utils.nullToDefault(optValue, "20");
            //    	获取分页行数
            if (pageCount == 0) {
                pageCount = Integer.parseInt(optValue);
            }
            //    	小数点后显示位数
            String precision = optSesEJB
                    .getOptVal(tenantID, "ITEMPRICEDECDIGITS");
            precision = Utils.nullToDefault(precision, "2");
            int intPrecision = Integer.parseInt(precision);
            String qtyision =optSesEJB.getOptVal(tenantID, "ITEMQTYDECDIGITS");
            if(qtyision==null){
            	qtyision = "2";
            }
            int intQtyision = Integer.parseInt(qtyision);
            BigDecimal big = null;
            //判断是否是系统管理员
            Vector vl = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "systemadmin", new Character('U'));
            if (vl.contains(usr_id)) {
                sysflag = "Y";
            }

            strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            strXML.append("<root>");

            strXML.append("<metadata category=\"page\">");

            strXML.append("</metadata>");
            strXML.append("<setting>");
            strXML.append("<item name=\"sysflag\">" + sysflag + "</item>");
            strXML.append("<item name=\"status\">1</item>");
            strXML.append("<item name=\"dptadminfalg\"></item>");
            strXML.append("<item name=\"isUpdptNum\">Y</item>");
            strXML.append("<item name=\"dptFlag\"></item>");
            strXML.append("</setting>");
            strXML.append("<metadata category=\"grid\">");

            ArrayList arraylist = modSes.getColPrpViaModNum(tenantID, modNum,"c_qryord");
            String language = optSesEJB.getOptUsrSet(tenantID, usr_id,"LANGUAGEFLG");
            language = Utils.nullToDefault(language, "zh-cn");
            colnum_sql = new String[arraylist.size()];
            strXML.append("<rows name=\"grid1\">");
            strXML.append("<head>");
            String colnums[] = {"c_splnam", "c_inspection", "c_qualified","c_unqualified", "c_qualifiedrate"};

            String colnumnams[] = {"供应商", "验货次数", "合格次数","不合格次数", "验货合格率(%)"};

            String colnumEnams[] = {"Suplier Name", "Inspection times", "Qualified  number","Unqualified number", "Inspection qualified rate"};
            String editflg[] = {"N", "N", "N", "N", "N", "N", "N", "N", "N"};
            String length[] = {"120","80", "80", "80", "120","80","80", "120", "80"};
            String dsplbl[] = {"false", "false", "false", "false", "false","false", "false", "false", "false"};
            String inputtyp[] = {"ro", "ro", "ro", "ro", "ro","ro", "ro", "ro", "ro"};
            String datatyp[] = {"str", "int", "int", "int", "int","int", "int", "int", "int"};

            if (language.equals("en-us")) {
                colnumnams = colnumEnams;
            }
            strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
            for (int i = 0; i < colnums.length; i++) {
                strXML.append("<column id=\"" + colnums[i] + "\"  hideFlag=\""
                        + dsplbl[i] + "\" type=\"" + inputtyp[i] + "\" sort=\""
                        + datatyp[i] + "\" width=\"" + length[i] + "\">" +
                        Utils.specialCharForXml(colnumnams[i]) + "</column>");
            }
            strXML.append("<settings>");
            /*加入该标签控制列的固定列宽*/
            strXML.append("<colwidth>px</colwidth>");
            strXML.append("</settings>");
            strXML.append("</head>");

            HashMap hmtd = null;
                
            hmtd = getDateForQualifiedDetail(tenantID, bdate,edate,splnum,splnam, null, null, pageCount, pageIndex);

            if (hmtd != null) {
                int totalcount = Integer.valueOf((String) hmtd.get("allCount"));

                totalsplcnt = totalcount;// 记录供应商总条数

                Vector vcd = (Vector) hmtd.get("vct");
                int dsize = Integer.valueOf((String) hmtd.get("Count"));
                if (dsize > 0) {
                    for (int i = 0; i < vcd.size(); i++) {
                        ArrayList al_Tmp2 = (ArrayList) vcd.get(i);

                        strXML.append("<row id =\'"
                                + String.valueOf(i + 1)
                                + "\' >");
                        strXML.append("<cell>" +
                                String.valueOf(i + 1) +
                                "</cell>");
                        for (int j = 0; j < al_Tmp2.size(); j++) {

                            strXML.append("<cell>"+Utils.specialCharForXml((al_Tmp2.get(j) == null ? "" : al_Tmp2.get(j).toString().trim()))+"</cell>");

                        }

                        strXML.append("</row>");
                    }

                }
            }
            strXML.append("</rows>");
            strXML.append("</metadata>");

            strXML.append("<setting>");
            strXML.append("<item name=\"totalcount\">"+ totalsplcnt + "</item>");
            //每页行数
            strXML.append("<item name=\"pageCount\">" + pageCount + "</item>");
            strXML.append("</setting>");
            strXML.append("</root>");

            return strXML;
        } catch (Exception ex) {
        	System.out.println("ManuSesBean-->getDateForQualifiedSearch-->error-->strXML:" + strXML);
            log.writeLog("ERROR", "", "", "ManuSesBean", "getDateForQualifiedSearch", ex.getMessage());
            throw new EJBException(ex.getMessage());
        }
    }
   /**
    * 描述：合格率分析详情页面
    * 参数：租约ID
    * 返回值：
    */
    private HashMap getDateForQualifiedDetail(String tenantID, String bdate,String edate,String splnum,String splnam,
                                            String colnums[], String[] tabnams,int pageCount, int pageIndex) {
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        ArrayList al_Tmp3 = new ArrayList();

        HashMap hm = new HashMap();
        Vector vct = new Vector();
        int count = 0;
        int splnumcnt = 0;
        String strSql = "";
        String strSplnum = "";
        try {
            dbManipulation = new DBManipulation1("usr");

            if (tenantID != null && !tenantID.trim().equals("")) {
                tenantID = tenantID.trim();
            } else {
                tenantID = "DBA";
            }
            //    	小数点后显示位数
            String precision = optSesEJB.getOptVal(tenantID, "ITEMPRICEDECDIGITS");
            precision = Utils.nullToDefault(precision, "2");
            int intPrecision = Integer.parseInt(precision);
            String qtyision =optSesEJB.getOptVal(tenantID, "ITEMQTYDECDIGITS");
            if(qtyision==null){
            	qtyision = "2";
            }
            int intQtyision = Integer.parseInt(qtyision);
            BigDecimal big = null;

            // 转义单引号，防止SQL注入
            bdate = bdate == null ? null : bdate.replace("'", "''");
            edate = edate == null ? null : edate.replace("'", "''");
            splnam = splnam == null ? null : splnam.replace("'", "''");
            if(splnum!=null && !splnum.equals("")){
            	splnum=splnum.trim().replace("'", "''");
            	strSql = "select c_splnam,c_splnum from tba_splcod where c_splnum in " +
                "(select c_splnum from tbt_inspectionh where c_splnum = '" + splnum + "' " +
                	"and c_inspectiondate between '"+bdate+"' and '"+edate+"' )";
            }else{
            	splnum="";
            	strSql = "select c_splnam,c_splnum from tba_splcod where c_splnum in " +
            	"(select c_splnum from tbt_inspectionh where c_splnum in " +
            	"(select c_splnum from tba_splcod where c_splnam like '%"+splnam+"%') " +
            	"and c_inspectiondate between '"+bdate+"' and '"+edate+"' )";
            }
            //返回供应商
            al_Tmp = dbManipulation.execSQL(strSql, 2);
            Iterator it = al_Tmp.iterator();
            while (it.hasNext()) {
                al_Tmp2 = (ArrayList) it.next();
                ArrayList al_Tmp4 = new ArrayList();
                int c_conclusion = 0;
            	//查找合格次数，不合格次数
            	strSql = "select count(*), (select count(*) from tbt_inspection where c_inspectionnum in " +
            	"(select c_inspectionnum from tbt_inspectionh where c_splnum='"+al_Tmp2.get(1)+"') and c_conclusion='0') "+
            	"from tbt_inspection where c_inspectionnum in " +
            	"(select c_inspectionnum from tbt_inspectionh where c_splnum='"+al_Tmp2.get(1)+"')  and c_conclusion='1'";
                al_Tmp = dbManipulation.execSQL(strSql, 2);
                Iterator itr = al_Tmp.iterator();
                if (itr.hasNext()) {
                    al_Tmp3 = (ArrayList) itr.next();
                    c_conclusion = Integer.parseInt((String) al_Tmp3.get(0))+Integer.parseInt((String) al_Tmp3.get(1));
                    if(c_conclusion>0){
	                    if ((splnumcnt + 1 > pageCount * (pageIndex - 1)) &&
	                            (splnumcnt + 1 <= pageCount * pageIndex)) {

	                    	al_Tmp4.add(al_Tmp2.get(0));
	                    	al_Tmp4.add(c_conclusion);
	                    	al_Tmp4.add(al_Tmp3.get(0));
	                    	al_Tmp4.add(al_Tmp3.get(1));
	                    	String strTmp = (Double.parseDouble((String) al_Tmp3.get(0)) * 100 / c_conclusion) + "";
				    	    if (strTmp == null || strTmp.equals(""))
				    	        strTmp = "0.00";
				    	    strTmp = Utils.specialChar(strTmp);
				    	    BigDecimal bigqty = new BigDecimal(strTmp);
				    	    bigqty = bigqty.setScale(2, BigDecimal.ROUND_HALF_DOWN);
	                    	al_Tmp4.add(bigqty);
	                        vct.add(al_Tmp4); //明细信息
	                    }
	                    splnumcnt = splnumcnt + 1;
                    }
                }
                if(c_conclusion>0){
                	count=count+1;
                }

            }
            hm.put("allCount", String.valueOf(count)); //总记录数，用做分页
            hm.put("vct", vct); //存放要传到客户端的记录
            hm.put("Count", String.valueOf(vct.size())); //记录到客户端的页面记录数

            return hm;
        } catch (Exception ex) {
        	System.out.println("ERROR-->InstockBean-->getDateForQualifiedDetail::strSql=" + strSql);
            log.writeLog("ERROR", "", "", "InstockBean",
                    "getDateForQualifiedDetail", ex.getMessage());
            throw new EJBException(ex.getMessage()); //抛出异常，是 页面显示的错误信息
        } finally {
            try {
                if (dbManipulation != null) {
                    dbManipulation.disConnect();
                }

            } catch (Exception ex) {
            }
        }

    }

    public StringBuffer getDateForComplaintSearch(HashMap hm) {
        String tenantID = hm.get("tenantID")==null?"DBA":(String)hm.get("tenantID");
        String usr_id = hm.get("usr_id")==null?"":(String)hm.get("usr_id");
        String bdate = hm.get("bdate")==null?"":(String)hm.get("bdate");
        String edate = hm.get("edate")==null?"":(String)hm.get("edate");
        String splnum = hm.get("splnum")==null?"":(String)hm.get("splnum");
        String splnam = hm.get("splnam")==null?"":(String)hm.get("splnam");
        int pageCount = hm.get("pageCount")==null?0:((Integer)hm.get("pageCount")).intValue();
        int pageIndex = hm.get("pageIndex")==null?1:((Integer)hm.get("pageIndex")).intValue();
        StringBuffer strXML = new StringBuffer("");
        String sysflag = "N";//系统管理员标志
        int totalsplcnt = 0;// 记录供应商总条数
        String[] colnum_sql = null;
        try {
          //获取租约号
            tenantID = Utils.getTenantID(tenantID);

            usr_id = Utils.nullToSpace(usr_id);
            if(bdate==null || bdate.trim().equals("")){
            	bdate="1900-01-01";
            }
            if(edate==null || edate.trim().equals("")){
            	edate="2999-12-31";
            }

            // 获取用户参数
            String optValue = optSesEJB.getOptUsrSet(tenantID, usr_id,
                    "ROWPERDEFAULTPAG");
            optValue = Utils.nullToDefault(optValue, "20");
            //    	获取分页行数
            if (pageCount == 0) {
                pageCount = Integer.parseInt(optValue);
            }
            //    	小数点后显示位数
            String precision = optSesEJB
                    .getOptVal(tenantID, "ITEMPRICEDECDIGITS");
            precision = Utils.nullToDefault(precision, "2");
            int intPrecision = Integer.parseInt(precision);
            String qtyision =optSesEJB.getOptVal(tenantID, "ITEMQTYDECDIGITS");
            if(qtyision==null){
            	qtyision = "2";
            }
            int intQtyision = Integer.parseInt(qtyision);
            BigDecimal big = null;
            //判断是否是系统管理员
            Vector vl = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "systemadmin", new Character('U'));
            if (vl.contains(usr_id)) {
                sysflag = "Y";
            }

            strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            strXML.append("<root>");

            strXML.append("<metadata category=\"page\">");

            strXML.append("</metadata>");
            strXML.append("<setting>");
            strXML.append("<item name=\"sysflag\">" + sysflag + "</item>");
            strXML.append("<item name=\"status\">1</item>");
            strXML.append("<item name=\"dptadminfalg\"></item>");
            strXML.append("<item name=\"isUpdptNum\">Y</item>");
            strXML.append("<item name=\"dptFlag\"></item>");
            strXML.append("</setting>");
            strXML.append("<metadata category=\"grid\">");

            String language = optSesEJB.getOptUsrSet(tenantID, usr_id,"LANGUAGEFLG");
            language = Utils.nullToDefault(language, "zh-cn");
            strXML.append("<rows name=\"grid1\">");
            strXML.append("<head>");
            String colnums[] = {"c_splnam", "c_list", "c_amt","c_complaint", "c_comamt","c_complaintRate"};

            String colnumnams[] = {"供应商", "合计签单数","合计金额","被投诉次数","被投诉金额","投诉率(%)"};

            String colnumEnams[] = {"Suplier Name", "List number", "Total Amount","Complaints number", "Amount complaint","Complaint rate"};
            String editflg[] = {"N", "N", "N", "N", "N","N", "N", "N", "N"};
            String length[] = {"120","100","100", "100", "100","100"};
            String dsplbl[] = {"false", "false", "false", "false", "false","false"};
            String inputtyp[] = {"ro", "ro", "ro", "ro", "ro","ro"};
            String datatyp[] = {"str", "int", "int", "int", "int","int"};

            if (language.equals("en-us")) {
                colnumnams = colnumEnams;
            }
            strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
            for (int i = 0; i < colnums.length; i++) {
                strXML.append("<column id=\"" + colnums[i] + "\"  hideFlag=\""
                        + dsplbl[i] + "\" type=\"" + inputtyp[i] + "\" sort=\""
                        + datatyp[i] + "\" width=\"" + length[i] + "\">" +
                        Utils.specialCharForXml(colnumnams[i]) + "</column>");
            }
            strXML.append("<settings>");
            /*加入该标签控制列的固定列宽*/
            strXML.append("<colwidth>px</colwidth>");
            strXML.append("</settings>");
            strXML.append("</head>");

            HashMap hmtd = null;
                
            hmtd = getDateForomplaintDetail(tenantID, bdate,edate,splnum,splnam, null, null, pageCount, pageIndex);

            if (hmtd != null) {
                int totalcount = Integer.valueOf((String) hmtd.get("allCount"));

                totalsplcnt = totalcount;// 记录供应商总条数

                Vector vcd = (Vector) hmtd.get("vct");
                int dsize = Integer.valueOf((String) hmtd.get("Count"));
                if (dsize > 0) {
                    for (int i = 0; i < vcd.size(); i++) {
                        ArrayList al_Tmp2 = (ArrayList) vcd.get(i);

                        strXML.append("<row id =\'"
                                + String.valueOf(i + 1)
                                + "\' >");
                        strXML.append("<cell>" +
                                String.valueOf(i + 1) +
                                "</cell>");
                        for (int j = 0; j < al_Tmp2.size(); j++) {

                            strXML.append("<cell>"+Utils.specialCharForXml((al_Tmp2.get(j) == null ? "" : al_Tmp2.get(j).toString().trim()))+"</cell>");

                        }

                        strXML.append("</row>");
                    }

                }
            }
            strXML.append("</rows>");
            strXML.append("</metadata>");

            strXML.append("<setting>");
            strXML.append("<item name=\"totalcount\">"+ totalsplcnt + "</item>");
            //每页行数
            strXML.append("<item name=\"pageCount\">" + pageCount + "</item>");
            strXML.append("</setting>");
            strXML.append("</root>");

            return strXML;
        } catch (Exception ex) {
        	System.out.println("InstockBean-->getDateForComplaintSearch-->error-->strXML:" + strXML);
            log.writeLog("ERROR", "", "", "InstockBean", "getDateForComplaintSearch", ex.getMessage());
            throw new EJBException(ex.getMessage());
        }
    }

}
