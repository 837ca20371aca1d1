package syvilio;

import codset.CodSetSesBean;

import codsetf.CodSetSesFBean;
import common.db.DBConnectionManager;
import common.log.Logger;
import common.utils.Utils;

import document.DocumentSesBean;

import enterbean.BillNum;
import enterbean.EntAsp;

import enterepknl.CdsSesEJBBean;
import enterepknl.ModSesBean;
import enterepknl.MsgSesEJBBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import enterepusr.EntUsrSesBean;

import gesman.GesManSesBean;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;

import javax.ejb.EJBException;

import org.apache.commons.lang.StringEscapeUtils;

import salmng.ExceptionHandle;

import stockmanager.StockManagerBean;

import syscustom.SysCustomSesBean;

public class SaleConSesBean {

	    private static final String c_usrid = null;

	    static Logger log = new Logger();

	    /**
	     * Shared pool instance; connections taken from it must be returned through freeConnection
	     * with the same pool name.
	     */
	    DBConnectionManager manager = DBConnectionManager.getInstance();

	    OptSesEJBBean optSesEJB = null;
	    UsrPrmSesEJBBean usrPrmSesEJB = null;
	    MsgSesEJBBean msgSesEJB = null;
	    EntUsrSesBean entUsrSes = null;
	    SysCustomSesBean sysCustomSesLocal = null;
	    ModSesBean modSes = null;

	    CdsSesEJBBean cdsSesEJB = null;
	    DocumentSesBean documentSes = null;
	    CodSetSesFBean codSetSesF = null;
	    CodSetSesBean codSetSes = null;

	    GesManSesBean gesManSes = null;

	    StockManagerBean stock = null;

	    BillNum billnum = null;

	    String strCommonIP = "";
	    String strCommonUser = "";
	    String strCommondbURL = "";
	    String strAspcod = "";
	    private String tenantID = "";
	    String EntsoftPath = "";

	    /**
	     * Any failure while creating the helper beans is only logged, and the beans after the
	     * failing one stay null. This form reads the path for "DBA" and leaves tenantID "".
	     */
	    public SaleConSesBean() {
	        try {
	            EntsoftPath = EntAsp.getEntsoftPath("DBA");
	            usrPrmSesEJB = new UsrPrmSesEJBBean();
	            msgSesEJB = new MsgSesEJBBean();
	            optSesEJB = new OptSesEJBBean();
	            entUsrSes = new EntUsrSesBean();
	            modSes = new ModSesBean();
	            cdsSesEJB = new CdsSesEJBBean();
	            documentSes = new DocumentSesBean();
	            codSetSesF = new CodSetSesFBean();
	            codSetSes = new CodSetSesBean();
	            gesManSes = new GesManSesBean();
	            sysCustomSesLocal = new SysCustomSesBean();
	            stock = new StockManagerBean();
	            billnum = new BillNum();
	        } catch (Exception ex) {
	            log.writeLog("ERROR", "", "", "SaleConSesBean", "ejbCreate", ex.getMessage());
	        }
	    }

	    /**
	     * Same as the default constructor, except the path is read for the given tenant. tenantID
	     * is also kept for the permission lookup in getPrintDatatd.
	     */
	    public SaleConSesBean(String tenantID) {
	        try {
	            this.tenantID = tenantID;
	            EntsoftPath = EntAsp.getEntsoftPath(tenantID);
	            usrPrmSesEJB = new UsrPrmSesEJBBean();
	            msgSesEJB = new MsgSesEJBBean();
	            optSesEJB = new OptSesEJBBean();
	            entUsrSes = new EntUsrSesBean();
	            modSes = new ModSesBean();
	            cdsSesEJB = new CdsSesEJBBean();
	            documentSes = new DocumentSesBean();
	            codSetSesF = new CodSetSesFBean();
	            codSetSes = new CodSetSesBean();
	            gesManSes = new GesManSesBean();
	            sysCustomSesLocal = new SysCustomSesBean();
	            stock = new StockManagerBean();
	            billnum = new BillNum();
	        } catch (Exception ex) {
	            log.writeLog("ERROR", "", "", "SaleConSesBean", "ejbCreate", ex.getMessage());
	        }
	    }

	     /**
	     * 设置公共参数
	     * @param dbURL String 帐套链接
	     * @param inIP String IP地址
	     * @param inUser String 用户
	     */
	    public void setService(String dbURL, String inIP, String inUser, String aspcod) {
	        // Stores the shared connection parameters and passes them to the message, option and
	        // user-parameter beans. A failure is only logged and not rethrown.
	        try {
	            strCommonIP = inIP;
	            strCommonUser = inUser;
	            strCommondbURL = dbURL;
	            strAspcod = aspcod;

	            usrPrmSesEJB.setService(dbURL, inIP, inUser);
	            msgSesEJB.setService(dbURL, inIP, inUser);
	            optSesEJB.setService(dbURL, inIP, inUser);
	        } catch (Exception e) {
	            log.writeLog("ERROR", strCommonIP, strCommonUser, "SaleConSesBean", "setService()", e.getMessage());
	        }
	    }

	    /**
	     * 取打印出的数据
	     * @param contractnum String 合同号
	     * @return HashMap
	     */
	    public HashMap getPrintDatatd(String contractnum) {
	    	// Single-argument form. Leaves "print" and "usr_id" unset, so the amount permission is
	    	// looked up with a null user.
	    	HashMap hmpa = new HashMap();
	    	hmpa.put("contractnum", contractnum);
	    	return getPrintDatatd(hmpa);
	    	
	    }

	    /**
	     * Expects "contractnum", optionally "print" and "usr_id" in hmpa. Returns "Record" (one
	     * list per detail line), "allCount" (lines read) and "columns" (comma-separated names in
	     * the same order as each list).
	     */
	    public HashMap getPrintDatatd(HashMap hmpa) {
	        HashMap hm = new HashMap();
	        Connection connUsr = null;
	        PreparedStatement st = null;
	        ResultSet rs = null;
	        ArrayList al = null;
	        ArrayList arraylist = new ArrayList();
	        ArrayList all = new ArrayList();
	        String contractnum = (String) hmpa.get("contractnum");
	        String printflg = (String) hmpa.get("print");
	        String print = "";

	        String usr_id = (String) hmpa.get("usr_id");
	        String strSql = "";

	        String strcontractnum = "";
	        String pic = "";// 图片
	        String pics = "";
	        String goocod = "";
	        int count = 0;
	        String strcolumns = ""; // 返回的告诉前台的字段
	        String strcolumnsi = "";
	        String stramt = "";
	        // A0309自定义字段赋值
	        String A0309_CUST_OPENVALUES = "";
	        String A0309_CUST_OPENVALUES_sql = "";
	        String ecapprice = "";

	        String amtflag = "";
	        try {
	            // Gathers the open custom columns of A0309_cust (c_openflg Y or 1). Element 12 of
	            // each returned row holds the column name.
	            ArrayList alt = modSes.getColPrpViaModNum("", "A0309_cust", "c_qryord", "", " and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ");
	            String c_colnum = "";
	            for (int i = 0; i < alt.size(); i++) {
	                // Null names are skipped. Every kept name is trimmed and followed by a comma,
	                // so the trailing comma is cut off below.
	                c_colnum += (((ArrayList) alt.get(i)).get(12) == null ? "" : ((ArrayList) alt.get(i)).get(12).toString().trim() + ",");
	            }
	            if (c_colnum != null && !c_colnum.equals("")) {
	                c_colnum = c_colnum.substring(0, c_colnum.length() - 1);
	            }
	            A0309_CUST_OPENVALUES = c_colnum;
	            if (A0309_CUST_OPENVALUES == null) {
	                A0309_CUST_OPENVALUES = "";
	            } else {
	                A0309_CUST_OPENVALUES = A0309_CUST_OPENVALUES.trim();
	            }
	            if (!A0309_CUST_OPENVALUES.equals("")) {
	                // Prefixes each custom column with the detail alias, e.g. "c_a,c_b" becomes
	                // "sd.c_a,sd.c_b,". The trailing comma joins it to sd.c_packmode.
	                A0309_CUST_OPENVALUES_sql = "sd." + A0309_CUST_OPENVALUES.replaceAll(",", ",sd.") + ",";
	            }

	            String[] str = null;
	            if (!A0309_CUST_OPENVALUES.equals("")) {
	                str = A0309_CUST_OPENVALUES.split(",");
	            } else {
	                str = new String[0];
	            }
	            if (!A0309_CUST_OPENVALUES.equals("")) {
	                // Header names for the custom columns: every "c_" is removed, e.g. "c_a,c_b"
	                // becomes "a,b,". The trailing comma joins them to "packmode".
	                A0309_CUST_OPENVALUES = A0309_CUST_OPENVALUES.replaceAll("c_", "") + ",";
	            }

	            // The column order of this select decides the position of every value in the row
	            // lists and in "columns". The open custom columns are placed between c_ex30 and
	            // c_packmode. amt is cut to two decimals, e.g. 12.3456 * 100 = 1234.56, rounded to
	            // 1235, giving 12.35.
	            strSql = "select sd.c_contractnum,sd.c_goonum,sd.c_gesgoonum,sd.c_ciqgoonum,sd.c_gooname,sd.c_gooengname,sd.c_standard,sd.c_unit,sd.c_price,sd.c_packsize,sd.c_packunit,sd.c_pcs,sd.c_qty,sd.c_sendqty,floor(round(sd.c_amt*100,0))/100 as amt,sd.c_packing,sd.c_quality,sd.c_mark,sd.c_remark,sd.c_ex1,sd.c_ex2,sd.c_ex3,sd.c_ex4,sd.c_ex5,sd.c_ex6,sd.c_onqty,sd.c_instockqty,sd.c_otherunit,sd.c_otherqty,sd.c_seqno,sd.c_otherprice,(if sd.c_ex7<>'set' then (select gd.c_pervol from DBA.tba_goocod as gd where gd.c_goonum=sd.c_goonum) else (select sum(isnull(gd.c_pervol,0)*isnull(std.c_qty,0)) from DBA.tba_goocod as gd,DBA.tbt_setd as std where gd.c_goonum=std.c_goonum and sd.c_goonum=std.c_setid) endif) as cubaged,sd.c_ex8,sd.c_ex9,sd.c_ex10,sd.c_ex11,sd.c_ex12,sd.c_ex13,sd.c_ex14,sd.c_ex15,sd.c_ex16,sd.c_ex17,sd.c_ex18,sd.c_ex19,sd.c_sizeunit,sd.c_sizeid,sd.c_color,sd.c_middleprice,sd.c_ex20,sd.c_ex21,sd.c_ex22,sd.c_ex23,sd.c_ex24,sd.c_ex25,sd.c_ex26,sd.c_ex27,sd.c_ex28,sd.c_ex29,sd.c_ex30," + A0309_CUST_OPENVALUES_sql + "sd.c_packmode,sd.c_costprice,sd.c_costamt," + " sd.c_pic as Cpic,sd.c_estandard,sd.c_epackmode,sd.c_perGW,sd.c_perNW,sd.c_goodes,sd.c_packqty,sd.c_egoodes,"
	                    + "sd.c_packzqty," + "sd.c_vataxrate,sd.c_untreadtaxrate,sd.c_untreadtaxamt," + "isnull(sd.c_songooflg,'N') as songooflg," + "sd.c_splnum,sd.c_splnam ," + "sd.c_clsnum,sd.c_clsnam," + "sd.c_shipdate as cshipdate,"
	                    + "sd.c_20qty,sd.c_40qty,sd.c_40hqty," + "sd.c_weightunit," + "sd.c_packzsize,sd.c_zunits," + "sd.c_goosize,sd.c_gooweight," + "sd.c_45hqty,sd.c_orderid, "
	                    + " (if isnull(sd.c_picmark,'')=''" + "then  '../image/other.gif'" + "else '/enterdoc/Syvilio/'+sd.c_contractnum+'/'+sd.c_goonum+'/mark/'+sd.c_picmark endif) as picmark" + " ,sd.c_markc" + " ,(if isnull(sd.c_picmarkc,'')=''" + "then  '../image/other.gif'"
	                    + "else '/enterdoc/Syvilio/'+sd.c_contractnum+'/'+sd.c_goonum+'/markc/'+sd.c_picmarkc endif) as picmarkc" + ",sd.c_costeprice as fcosteprice,sd.c_costeamt as fcosteamt,sd.c_costcursys as fcostcursys,sd.c_costexrate as fcostexrate, sd.c_filename,"

	                    + " (select c_sign from tba_cursys where c_cursys = sh.c_cursys)+' '+convert(varchar(50),sd.c_otherprice) as cursys_otherprice," + " (select c_sign from tba_cursys where c_cursys = sh.c_cursys)+' '+convert(varchar(50),sd.c_amt) as cursys_amt,"
	                    + " convert(varchar,sd.c_ex2)+'*'+convert(varchar,sd.c_ex3)+'*'+convert(varchar,sd.c_ex4) as l_w_hs,"// 长宽高
	                    + " convert(varchar(50),sd.c_pcs)+' '+sd.c_packunit as pcs_unit," + "sd.c_ex5 as cubageCBM,sd.c_ex10 as netweight_kgs,sd.c_ex11 as grossweight_kgs"
	                    + ",sd.c_goonum+' '+sd.c_gooname as goonum_gooname,sd.c_goonum+' '+sd.c_gooengname as goonum_gooengname,sd.c_goonum+' '+sd.c_standard as goonum_standard,"
	                    + "sd.c_gooname+' '+sd.c_standard as gooname_standard,sd.c_gooengname+' '+sd.c_standard as gooengname_standard,convert(varchar(50),sd.c_otherqty)+' '+sd.c_unit as otherqty_unit,convert(varchar(50),sd.c_packsize)+' '+sd.c_unit as packsize_packunit"
	                    + ",(select tg.c_gesnam from DBA.tba_gesgoocod tg where tg.c_gesgoonum=sd.c_gesgoonum and tg.c_goonum=sd.c_goonum and tg.c_gesnum=sh.c_gesnum) as gesnam,sd.c_otherprice as ecapprice "
	                    + ",sd.c_barcod,sd.c_splgoonum" + ",sd.c_remark as remarkd,sd.c_mark as markd,floor(round(sd.c_amt*100,0))/100 as amtd,sd.c_ex1 as ex1d,sd.c_ex10 as ex10d,sd.c_packpic as c_packpic" + " from tbt_salecontractd as sd,tbt_salecontracth as sh"
	                    + " where sh.c_contractnum = sd.c_contractnum " + " and sd.c_contractnum=?" + print + " order by sd.c_orderid";
	            connUsr = manager.getConnection("usr");
	            st = connUsr.prepareStatement(strSql, ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
	            st.setString(1, contractnum);
	            rs = st.executeQuery();

	            // 金额列是否可见
	            usrPrmSesEJB.getModprm("", "T0105", tenantID);
	            // Money columns are shown only when this user's T0105 c_amt parameter is "T". Any
	            // other value, including null (which nullToSpace turns into ""), makes each money
	            // column "***".
	            amtflag = usrPrmSesEJB.getOneModprm(usr_id, "T0105", "c_amt");
	            amtflag = Utils.nullToSpace(amtflag);
	            
	            // Values are added in result-set column order, so each list lines up with the
	            // names built after the loop.
	            while (rs.next()) {
	                al = new ArrayList();
	                goocod = rs.getString("c_goonum") == null ? "" : rs.getString("c_goonum").toString().trim();
	                strcontractnum = rs.getString("c_contractnum") == null ? "" : rs.getString("c_contractnum").toString().trim();

	                for (int i = 0; i < rs.getMetaData().getColumnCount(); i++) {
	                    if (rs.getMetaData().getColumnName(i + 1).equals("amt")) {
	                        if (rs.getString("amt") == null) {
	                            stramt = "";
	                        } else {
	                            stramt = rs.getString("amt").toString().trim();
	                        }

	                        // Gives whole amounts two decimals, e.g. "15" becomes "15.00".
	                        if (stramt.indexOf(".") <= 0) {
	                            stramt = stramt + ".00";
	                        }
	                        if (amtflag.equals("T")) {
	                            al.add(stramt);
	                        } else {
	                            al.add("***");
	                        }
	                    } else if (rs.getMetaData().getColumnName(i + 1).equals("Cpic")) {
	                        pic = rs.getString("Cpic") == null ? "" : rs.getString("Cpic").toString().trim();
	                        pics = pic;
	                        if (!pic.equals("")) {
	                            // "1" means the picture comes from the goods master image of this
	                            // goods number rather than from the contract's own folder.
	                            if (pic.equals("1")) {
	                                String pic_v = "";
	                                pic_v = codSetSesF.getOneGooImg(goocod);
	                                if (pic_v == null)
	                                    pic_v = "";
	                                else
	                                    pic_v = pic_v.trim();
	                                // Only the first name of a ';'-separated list is used, e.g.
	                                // "a.jpg;b.jpg" gives "a.jpg".
	                                if (pic_v.indexOf(";") > 0) {
	                                    pic_v = pic_v.substring(0, pic_v.indexOf(";"));
	                                }
	                                pic = "/enterdoc.war/goocodimg/" + goocod + "/" + pic_v;
	                            } else {
	                                if (pic.indexOf(";") > 0) {
	                                    pic = (String) pic.subSequence(0, pic.indexOf(";"));
	                                }
	                                pic = "/enterdoc.war/Syvilio/" + strcontractnum + "/" + goocod + "/" + pic;
	                            }

	                        }

	                        al.add(pic);
	                    } else if (rs.getMetaData().getColumnName(i + 1).equals("c_packpic")) {
	                        pic = rs.getString("c_packpic") == null ? "" : rs.getString("c_packpic").toString().trim();
	                        if (!pic.equals("")) {
	                            String[] strA = pic.split(";");
	                            // Keeps only the first file name before ';' for the pack picture
	                            // path.
	                            pic = "/enterdoc/Syvilio/" + strcontractnum + "/" + goocod + "/pack/" + strA[0];
	                        }
	                        al.add(pic);
	                    } else if (rs.getMetaData().getColumnName(i + 1).equals("cubageCBM")) {
	                        String cubageCBM = rs.getString("cubageCBM") == null ? "" : rs.getString("cubageCBM");
	                        // Adds the unit to the value, e.g. "1.2" becomes "1.2CBM". A null
	                        // value yields just "CBM"; the KGS columns below behave the same way.
	                        al.add(cubageCBM.toString().trim() + "CBM");
	                    } else if (rs.getMetaData().getColumnName(i + 1).equals("netweight_kgs")) {
	                        String netweight_kgs = rs.getString("netweight_kgs") == null ? "" : rs.getString("netweight_kgs");
	                        al.add(netweight_kgs.toString().trim() + "KGS");
	                    } else if (rs.getMetaData().getColumnName(i + 1).equals("grossweight_kgs")) {
	                        String grossweight_kgs = rs.getString("grossweight_kgs") == null ? "" : rs.getString("grossweight_kgs");
	                        al.add(grossweight_kgs.toString().trim() + "KGS");
	                    } else if (rs.getMetaData().getColumnName(i + 1).equals("ecapprice")) {
	                        if (rs.getString("ecapprice") == null) {
	                            ecapprice = "";
	                        } else {
	                            ecapprice = rs.getString("ecapprice").toString().trim();
	                            // Double.valueOf throws on non-numeric text. That exception ends
	                            // the whole call through the catch block below.
	                            ecapprice = ChangeEAmt.toBigAmt(Double.valueOf(ecapprice).doubleValue());
	                        }
	                        if (amtflag.equals("T")) {
	                            al.add(ecapprice);
	                        } else {
	                            al.add("***");
	                        }
	                    } else if (rs.getMetaData().getColumnName(i + 1).equals("cursys_amt")) {
	                        if (amtflag.equals("T")) {
	                            al.add(Utils.nullToSpace(rs.getString("cursys_amt")).toString().trim());
	                        } else {
	                            al.add("***");
	                        }
	                    } else if (rs.getMetaData().getColumnName(i + 1).equals("c_otherprice")) {
	                        if (amtflag.equals("T")) {
	                            al.add(Utils.nullToSpace(rs.getString("c_otherprice")).toString().trim());
	                        } else {
	                            al.add("***");
	                        }
	                    } else if (rs.getMetaData().getColumnName(i + 1).equals("cursys_otherprice")) {
	                        if (amtflag.equals("T")) {
	                            al.add(Utils.nullToSpace(rs.getString("cursys_otherprice")).toString().trim());
	                        } else {
	                            al.add("***");
	                        }
	                    } else if (rs.getMetaData().getColumnName(i + 1).equals("c_costamt")) {
	                        if (amtflag.equals("T")) {
	                            al.add(Utils.nullToSpace(rs.getString("c_costamt")).toString().trim());
	                        } else {
	                            al.add("***");
	                        }
	                    } else if (rs.getMetaData().getColumnName(i + 1).equals("c_untreadtaxrate")) {
	                        if (amtflag.equals("T")) {
	                            al.add(Utils.nullToSpace(rs.getString("c_untreadtaxrate")).toString().trim());
	                        } else {
	                            al.add("***");
	                        }
	                    } else if (rs.getMetaData().getColumnName(i + 1).equals("c_untreadtaxamt")) {
	                        if (amtflag.equals("T")) {
	                            al.add(Utils.nullToSpace(rs.getString("c_untreadtaxamt")).toString().trim());
	                        } else {
	                            al.add("***");
	                        }
	                    } else if (rs.getMetaData().getColumnName(i + 1).equals("c_costprice")) {
	                        if (amtflag.equals("T")) {
	                            al.add(Utils.nullToSpace(rs.getString("c_costprice")).toString().trim());
	                        } else {
	                            al.add("***");
	                        }
	                    } else {
	                        // All other columns are HTML-unescaped, and null becomes "".
	                        al.add(rs.getString(i + 1) == null ? "" : StringEscapeUtils.unescapeHtml(rs.getString(i + 1)));
	                    }
	                }

	                // The extra values from getLastPic are appended to the end of the row. A row
	                // is kept only when that call returns a Record list, but count still rises for
	                // every row read.
	                if (contractnum != "") {
	                    HashMap hm1 = getLastPic(strcontractnum, goocod, pics);
	                    all = (ArrayList) hm1.get("Record");

	                    strcolumnsi = (String) hm1.get("columns");

	                    if (all != null) {
	                        for (int i = 0; i < all.size(); i++) {
	                            al.add(all.get(i).toString());
	                        }
	                        arraylist.add(al);
	                    }
	                }
	                count++;

	            }

	            // Names reported to the caller. A result column takes the entry that equals its
	            // name, with or without the "c_" prefix. Otherwise it is reported as table.column.
	            String strcolumn = "contractnum,goonum,gesgoonum,ciqgoonum,gooname,gooengname,standard,unit,price,packsize,packunit,pcs,qty,sendqty,amt,packing,quality,mark,remark,ex1,ex2,ex3,ex4,ex5,ex6,onqty,instockqty,otherunit,otherqty,seqno,otherprice,cubaged,ex8,ex9,ex10,ex11,ex12,ex13,ex14,ex15,ex16,ex17,ex18,ex19,sizeunit,sizeid,color,middleprice,ex20" + "ex21,ex22,ex23,ex26,ex27,ex28,ex29,ex30," + A0309_CUST_OPENVALUES + "packmode,costprice,costamt,Cpic," + "estandard,epackmode,perGW,perNW,goodes,"
	                    + "egoodes,packqty,egoodesy,packzqty,vataxrate,untreadtaxrate,untreadtaxamt,songooflg,splnum,splnam,clsnum," + "clsnam,cshipdate,20qty,40qty,40hqty," + "weightunit,packzsize,zunits,goosize,gooweight," + "45hqty,orderid,picmark,markc,picmarkc,fcosteprice,fcosteamt,fcostcursys,fcostexrate,filename,cursys_otherprice,"
	                    + "cursys_amt,l_w_hs,pcs_unit,cubageCBM,netweight_kgs,grossweight_kgs,goonum_gooname,goonum_gooengname," + "goonum_standard,gooname_standard,gooengname_standard,otherqty_unit,packsize_packunit,gesnam,ecapprice,barcod,splgoonum,"
	                    + "remarkd,markd,amtd,ex1d,ex10d,packpic";
	            String[] column = strcolumn.split(",");
	            String col = "";
	            // Walks the result-set metadata, not this list, so the reported names always
	            // follow the select's actual column count and order.
	            for (int i = 0; i < rs.getMetaData().getColumnCount(); i++) {
	                col = rs.getMetaData().getTableName(i + 1) + "." + rs.getMetaData().getColumnName(i + 1);
	                for (int k = 0; k < column.length; k++) {
	                    if (("c_" + column[k]).equals(rs.getMetaData().getColumnName(i + 1)) || (column[k]).equals(rs.getMetaData().getColumnName(i + 1))) {
	                        col = column[k];
	                    }
	                }
	                strcolumns += col + ",";
	            }
	            if (strcolumns != "")
	                strcolumns = strcolumns.substring(0, strcolumns.lastIndexOf(","));
	            // strcolumnsi holds the getLastPic column names from the last row processed.
	            if (strcolumnsi != "")
	                strcolumns = strcolumns + "," + strcolumnsi;

	            st.close();
	            rs.close();

	            hm.put("Record", arraylist);
	            hm.put("allCount", String.valueOf(count));
	            hm.put("columns", strcolumns);
	        } catch (Exception ex) {
	        	System.out.println("SaleConSesBean-->getPrintDatatd-->strSql="+strSql);
	            log.writeLog("ERROR", "", "", "SaleConSesBean", "getPrintDatatd", ex.getMessage());
	            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
	            throw new EJBException(error);
	        } finally {
	            try {
	                if (connUsr != null) {
	                    // The "usr" connection goes back to the pool on every path, including
	                    // after an exception.
	                    manager.freeConnection("usr", connUsr);
	                }
	            } catch (Exception e) {
	            }
	        }
	        return hm;
	    }

}
