package syvilio;

import codsetf.CodSetSesFBean;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.UsrPrmSesEJBBean;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

/**
 * Sale contract session bean. getprintdBom builds the printable bill-of-materials
 * data for a sale contract: it queries the contract detail lines, resolves item
 * images, and returns the rows with their column list.
 */
public class SaleConSesBean {

    static Logger log = new Logger();

    UsrPrmSesEJBBean usrPrmSesEJB = null;
    CodSetSesFBean codSetSesF = null;
    private String tenantID = "";

    public HashMap getprintdBom(HashMap hmpa) {

        HashMap hm = new HashMap();
        DBManipulation1 dbManipulation = null;
        ArrayList arraylist = new ArrayList();
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        ArrayList al = null;

        String contractnum = (String) hmpa.get("contractnum");
        String usr_id = (String) hmpa.get("usr_id");
        String printflg = (String) hmpa.get("print");
        String print = "";
        String strSql = "";
        int count = 0;
        String strcolumns = "";
        String stramt = "";
        String unitqty = "", amtflag = "";

        try {
            dbManipulation = new DBManipulation1("usr");
            // quotes doubled so the contract number stays inside its SQL literal
            String contractnumSql = contractnum == null ? null : contractnum.replace("'", "''");
            strSql = " select * from (select sd.c_contractnum,sd.c_goonum,sd.c_gesgoonum,sd.c_ciqgoonum,sd.c_gooname,"
                     + "sd.c_gooengname,sd.c_standard,sd.c_unit,sd.c_price,sd.c_packsize,sd.c_packunit,sd.c_pcs,sd.c_qty,"
            		 + "sd.c_sendqty,floor(round(sd.c_amt*100,0))/100 as amt,"
                     + "sd.c_packing,sd.c_quality,sd.c_mark,sd.c_remark,sd.c_ex1,sd.c_ex2,sd.c_ex3,sd.c_ex4,sd.c_ex5,sd.c_ex6,"
                     + "sd.c_onqty,sd.c_instockqty,sd.c_otherunit,sd.c_otherqty,sd.c_seqno,sd.c_otherprice,sd.c_color,(if sd.c_ex7<>'set' "
                     + "then (select gd.c_pervol from DBA.tba_goocod as gd where gd.c_goonum=sd.c_goonum) else (select "
                     + "sum(isnull(gd.c_pervol,0)*isnull(std.c_qty,0)) from DBA.tba_goocod as gd,DBA.tbt_setd as std where gd.c_goonum="
                     + "std.c_goonum and sd.c_goonum=std.c_setid) endif) as g_ex7,sd.c_ex13,sd.c_ex20,sd.c_ex21,sd.c_ex22,sd.c_ex23,"
                     + "sd.c_ex26,sd.c_ex27,sd.c_ex31,sd.c_ex32,sd.c_ex33,sd.c_ex34,sd.c_ex35,sd.c_ex36,sd.c_ex37,sd.c_ex38,sd.c_ex39,"
                     + "sd.c_ex40,sd.c_costprice,sd.c_costamt,sd.c_ex10,sd.c_ex11,sd.c_pic "
                     + ",sd.c_estandard,sd.c_epackmode,sd.c_perGW,sd.c_perNW,sd.c_goonum as g_goonum,"
                     + "sd.c_ex41,sd.c_ex42,sd.c_ex43,sd.c_ex44,sd.c_ex45,sd.c_ex46,sd.c_ex47,sd.c_ex48,sd.c_ex49,sd.c_ex50,"
                     + "sd.c_ex51,sd.c_ex52,sd.c_ex53,sd.c_ex54,sd.c_ex55,sd.c_ex56,sd.c_ex57,sd.c_ex58,sd.c_ex59,sd.c_ex60,"
                     + "sd.c_splnum,sd.c_splnam " +
                     " ,(if isnull(sd.c_picmark,'')=''" +
                     "then  '../image/other.gif'" +
                     "else '/enterdoc/Syvilio/'+sd.c_contractnum+'/'+sd.c_goonum+'/mark/'+sd.c_picmark " +
                     "endif" +
                     ") as dpicmark " +
            		 ",sd.c_markc as c_markc" +
                     " ,(if isnull(sd.c_picmarkc,'')=''" +
                     "then  '../image/other.gif'" +
                     "else '/enterdoc/Syvilio/'+sd.c_contractnum+'/'+sd.c_goonum+'/markc/'+sd.c_picmarkc " +
                     "endif" +
                     ")as dpicmarkc," +
                     "sd.c_shipdate " + ",sd.c_costeprice,sd.c_costeamt,sd.c_costcursys,sd.c_costexrate " +
                     ",sd.c_goodes,sd.c_egoodes " +
                     ",sd.c_barcod,sd.c_splgoonum," +
                     "'' as c_unitqty " +

                     " from tbt_salecontractd as sd where c_contractnum='" + contractnumSql + "' " + print + " UNION ALL " +
                     " select sd.c_contractnum,sdo.c_songoonum,sd.c_gesgoonum,gd.c_ex1,sdo.c_gooname,"
                     + "sdo.c_ex13,sdo.c_standard,gd.c_basunt,gd.c_refsalpri,gd.c_ex5,"
                     + "gd.c_ex4,sd.c_pcs,sd.c_qty,sd.c_sendqty,"
                     + "isnull((select top 1 floor(round(gsd.c_price*100,0))/100 from tbt_salecontracth as th,tba_gesgoocod as gsd where gd.c_goonum=gsd.c_goonum and th.c_gesnum=gsd.c_gesnum and sd.c_contractnum=th.c_contractnum ),'0') as amt,"
                     + "sd.c_packing,sd.c_quality,sd.c_mark,sdo.c_remark,sd.c_ex1,"
                     + "gd.c_ex23,gd.c_ex24,gd.c_ex25,gd.c_pervol,sd.c_ex6,"
                     + "sdo.c_onqty,sd.c_instockqty,gd.c_othunt,sdo.c_qty as c_otherqty,sdo.c_oriseqno,"
                     + "gd.c_refsalpri as c_otherprice,gd.c_ex26,"
                     + "(if sd.c_ex7<>'set' then ("
                     + "select gd.c_pervol"
                     + " from DBA.tba_goocod as gd"
                     + " where gd.c_goonum=sd.c_goonum"
                     + ") else ("
                     + "select sum(isnull(gd.c_pervol,0)*isnull(std.c_qty,0))"
                     + " from DBA.tba_goocod as gd,DBA.tbt_setd as std"
                     + " where gd.c_goonum=std.c_goonum"
                     + " and sd.c_goonum=std.c_setid"
                     + ") endif) as g_ex7,"
                     + "sd.c_ex13,sd.c_ex20,"
                     + "sd.c_ex21,sd.c_ex22,sd.c_ex23,sd.c_ex26,sd.c_ex27,"
                     + "sdo.c_ex31,sdo.c_ex32,sdo.c_ex33,sdo.c_ex34,sdo.c_ex35,"
                     + "sdo.c_ex36,sdo.c_ex37,sdo.c_ex38,sdo.c_ex39,sdo.c_ex40,gd.c_refpurpri,sd.c_costamt,"
                     + "sd.c_ex10,sd.c_ex11," +
                     " sdo.c_pic,sd.c_estandard,"
                     + "sd.c_epackmode,gd.c_ex10,gd.c_perwgh,sdo.c_goonum as g_goonum,"
                     + "sdo.c_ex41,sdo.c_ex42,sdo.c_ex43,sdo.c_ex44,sdo.c_ex45,sdo.c_ex46,sdo.c_ex47,sdo.c_ex48,sdo.c_ex49,sdo.c_ex50,"
                     + "sdo.c_ex51,sdo.c_ex52,sdo.c_ex53,sdo.c_ex54,sdo.c_ex55,sdo.c_ex56,sdo.c_ex57,sdo.c_ex58,sdo.c_ex59,sdo.c_ex60,"
                     + "sdo.c_splnum,sdo.c_splnam " +
                     " ,(if isnull(sd.c_picmark,'')=''" +
                     "then  '../image/other.gif'" +
                     "else '/enterdoc/Syvilio/'+sd.c_contractnum+'/'+sd.c_goonum+'/mark/'+sd.c_picmark " +
                     "endif" +
                     ")as dpicmark" +
                     " ,sd.c_markc as c_markc" +
                     " ,(if isnull(sd.c_picmarkc,'')=''" +
                     "then  '../image/other.gif'" +
                     "else '/enterdoc/Syvilio/'+sd.c_contractnum+'/'+sd.c_goonum+'/markc/'+sd.c_picmarkc " +
                     "endif" +
                     ")as dpicmarkc" +
                     ",sd.c_shipdate " +
                     ",gd.c_refpurpri,sd.c_costeamt,sd.c_costcursys,sd.c_costexrate " +
                     ",sdo.c_goodes,sdo.c_egoodes " + ",'' ,'', sdo.c_unitqty " +
                     " from tbt_salecontractd as sd,tbt_salecontractd_songoo as sdo,tba_goocod as gd where sd.c_contractnum='" + contractnumSql + "'" +
                     "  and sd.c_contractnum = sdo.c_contractnum and sd.c_goonum = sdo.c_goonum and gd.c_goonum = sdo.c_songoonum "
                     + print + " ) as tt order by tt.c_seqno";
            al_Tmp = dbManipulation.execSQL(strSql, 95);
            Iterator it = al_Tmp.iterator();
            String goocod = "";
            String contrnum = "";
            usrPrmSesEJB.getModprm("", "T0105", tenantID);
            amtflag = usrPrmSesEJB.getOneModprm(usr_id, "T0105", "c_amt");
            amtflag = Utils.nullToSpace(amtflag);


            while (it.hasNext()) {
                al = new ArrayList();
                al_Tmp2 = (ArrayList) it.next();

                contrnum = al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0).toString().trim();
                goocod = al_Tmp2.get(1) == null ? "" : al_Tmp2.get(1).toString().trim();

                Object alGet30 = al_Tmp2.get(30) == null ? "" : al_Tmp2.get(30).toString().trim();
                Object alGet50 = al_Tmp2.get(50) == null ? "" : al_Tmp2.get(50).toString().trim();
                Object alGet51 = al_Tmp2.get(51) == null ? "" : al_Tmp2.get(51).toString().trim();
                if (!amtflag.equals("T")) {
                    alGet30 = "***";
                    alGet50 = "***";
                    alGet51 = "***";
                }
                al.add(contrnum);
                al.add(goocod);
                al.add(al_Tmp2.get(2));
                al.add(al_Tmp2.get(3));
                al.add(al_Tmp2.get(4));
                al.add(al_Tmp2.get(5));
                al.add(al_Tmp2.get(6));
                al.add(al_Tmp2.get(7));
                al.add(al_Tmp2.get(8));
                al.add(al_Tmp2.get(9));
                al.add(al_Tmp2.get(10));
                al.add(al_Tmp2.get(11));
                al.add(al_Tmp2.get(12));
                al.add(al_Tmp2.get(13));

                if (al_Tmp2.get(14) == null) {
                    stramt = "";
                } else {
                    stramt = al_Tmp2.get(14).toString().trim();
                }
                if (stramt.indexOf(".") <= 0) {
                    stramt = stramt + ".00";
                }

                if (amtflag.equals("T")) {
                    al.add(stramt);
                } else {
                    al.add("***");
                }

                al.add(al_Tmp2.get(15));
                al.add(al_Tmp2.get(16));
                al.add(al_Tmp2.get(17));
                al.add(al_Tmp2.get(18));
                al.add(al_Tmp2.get(19));
                al.add(al_Tmp2.get(20));
                al.add(al_Tmp2.get(21));
                al.add(al_Tmp2.get(22));
                al.add(al_Tmp2.get(23));
                al.add(al_Tmp2.get(24));
                al.add(al_Tmp2.get(25));
                al.add(al_Tmp2.get(26));
                al.add(al_Tmp2.get(27));
                al.add(al_Tmp2.get(28));
                al.add(al_Tmp2.get(29));
                al.add(alGet30);
                al.add(al_Tmp2.get(31));
                al.add(al_Tmp2.get(32));
                al.add(al_Tmp2.get(33));
                al.add(al_Tmp2.get(34));
                al.add(al_Tmp2.get(35));
                al.add(al_Tmp2.get(36));
                al.add(al_Tmp2.get(37));
                al.add(al_Tmp2.get(38));
                al.add(al_Tmp2.get(39));
                al.add(al_Tmp2.get(40));
                al.add(al_Tmp2.get(41));
                al.add(al_Tmp2.get(42));
                al.add(al_Tmp2.get(43));
                al.add(al_Tmp2.get(44));
                al.add(al_Tmp2.get(45));
                al.add(al_Tmp2.get(46));
                al.add(al_Tmp2.get(47));
                al.add(al_Tmp2.get(48));
                al.add(al_Tmp2.get(49));
                al.add(alGet50);
                al.add(alGet51);
                al.add(al_Tmp2.get(52));
                al.add(al_Tmp2.get(53));

                //图片
                String pic = al_Tmp2.get(54) == null ? "" : al_Tmp2.get(54).toString().trim();
                if (!pic.equals("")) {
                    if (pic.equals("1")) {
                        String pic_v = "";
                        pic_v = codSetSesF.getOneGooImg(goocod);
                        if (pic_v == null) {
                            pic_v = "";
                        } else {
                            pic_v = pic_v.trim();
                        }
                        if (pic_v.indexOf(";") > 0) {
                            pic_v = pic_v.substring(0, pic_v.indexOf(";"));
                        }
                        pic = "/enterdoc/goocodimg/" + goocod + "/" + pic_v;
                    } else {
                        if (pic.indexOf(";") > 0) {
                            pic = pic.subSequence(0, pic.indexOf(";")) + "";
                        }
                        pic = "/enterdoc/Syvilio/" + contrnum + "/" + goocod + "/" + pic;
                    }
                }

                al.add(pic);
                al.add(al_Tmp2.get(55));
                al.add(al_Tmp2.get(56));
                al.add(al_Tmp2.get(57));
                al.add(al_Tmp2.get(58));
                al.add(al_Tmp2.get(59));
                al.add(al_Tmp2.get(60));
                al.add(al_Tmp2.get(61));
                al.add(al_Tmp2.get(62));
                al.add(al_Tmp2.get(63));
                al.add(al_Tmp2.get(64));
                al.add(al_Tmp2.get(65));
                al.add(al_Tmp2.get(66));
                al.add(al_Tmp2.get(67));
                al.add(al_Tmp2.get(68));
                al.add(al_Tmp2.get(69));
                al.add(al_Tmp2.get(70));
                al.add(al_Tmp2.get(71));
                al.add(al_Tmp2.get(72));
                al.add(al_Tmp2.get(73));
                al.add(al_Tmp2.get(74));
                al.add(al_Tmp2.get(75));
                al.add(al_Tmp2.get(76));
                al.add(al_Tmp2.get(77));
                al.add(al_Tmp2.get(78));
                al.add(al_Tmp2.get(79));
                al.add(al_Tmp2.get(80));
                al.add(al_Tmp2.get(81));
                al.add(al_Tmp2.get(82));
                al.add(al_Tmp2.get(83));
                al.add(al_Tmp2.get(84));
                al.add(al_Tmp2.get(85));


                // the second to fourth images of the list fill pic2..pic4, empty where missing
                String pic1 = al_Tmp2.get(54) == null ? "" : al_Tmp2.get(54).toString().trim();
                if (pic1.equals("1")) {
                    String pic_v = codSetSesF.getOneGooImg(goocod);
                    String[] pic_a = pic_v.split(";");
                    int pic_size = pic_a.length;
                    if (pic_size == 0 || pic_size == 1) {
                        for (int i = 0; i < 3; i++) {
                            al.add("");
                        }
                    } else if (pic_size == 2) {
                        for (int i = 0; i < 3; i++) {
                            if (i == 0) {
                                String pic_name = "/enterdoc/goocodimg/" + goocod + "/" + pic_a[1];
                                al.add(pic_name);
                            } else {
                                al.add("");
                            }
                        }
                    } else if (pic_size == 3) {
                        for (int i = 0; i < 3; i++) {
                            if (i == 0) {
                                String pic_name = "/enterdoc/goocodimg/" + goocod + "/" + pic_a[1];
                                al.add(pic_name);
                            } else if (i == 1) {
                                String pic_name = "/enterdoc/goocodimg/" + goocod + "/" + pic_a[2];
                                al.add(pic_name);
                            } else {
                                al.add("");
                            }
                        }
                    } else {
                        for (int i = 1; i < 4; i++) {
                            String pic_name = "/enterdoc/goocodimg/" + goocod + "/" + pic_a[i];
                            al.add(pic_name);
                        }
                    }
                } else {
                    String[] pic_b= pic1.split(";");
                    int pic_size = pic_b.length;
                    if (pic_size == 0 || pic_size == 1) {
                        for (int i = 0; i < 3; i++) {
                            al.add("");
                        }
                    } else if (pic_size == 2) {
                        for (int i = 0; i < 3; i++) {
                            if (i == 0) {
                                String pic_name = "/enterdoc/Syvilio/" + contrnum + "/" + goocod + "/" + pic_b[1];
                                al.add(pic_name);
                            } else {
                                al.add("");
                            }
                        }
                    } else if (pic_size == 3) {
                        for (int i = 0; i < 3; i++) {
                            if (i == 0) {
                                String pic_name = "/enterdoc/Syvilio/" + contrnum + "/" + goocod + "/" + pic_b[1];
                                al.add(pic_name);
                            } else if (i == 1) {
                                String pic_name = "/enterdoc/Syvilio/" + contrnum + "/" + goocod + "/" + pic_b[2];
                                al.add(pic_name);
                            } else {
                                al.add("");
                            }
                        }
                    } else {
                        for (int i = 1; i < 4; i++) {
                            String pic_name = "/enterdoc/Syvilio/" + contrnum + "/" + goocod + "/" + pic_b[i];
                            al.add(pic_name);
                        }
                    }
                }

                al.add(al_Tmp2.get(86));
                al.add(al_Tmp2.get(87));
                al.add(al_Tmp2.get(88));
                al.add(al_Tmp2.get(89));
                al.add(al_Tmp2.get(90));
                al.add(al_Tmp2.get(91));
                al.add(al_Tmp2.get(92));
                al.add(al_Tmp2.get(93));

                al.add(al_Tmp2.get(18));//remarkd
                al.add(al_Tmp2.get(17));//markd
                al.add(al_Tmp2.get(14));//amtd
                al.add(al_Tmp2.get(19));//ex1d
                al.add(al_Tmp2.get(52));//ex10d
                if (al_Tmp2.get(94) == null) {
                    unitqty = "";
                } else {
                    unitqty = al_Tmp2.get(94).toString().trim();
                }
                if (unitqty.indexOf(".") > 0) {
                    unitqty = new BigDecimal(unitqty).setScale(2) + "";
                }
                al.add(unitqty);//c_unitqty
                arraylist.add(al);
                count++;

            }


            //columns
            strcolumns = "contractnum,goonum,gesgoonum,ciqgoonum,gooname,gooengname,standard,unit,price,packsize,packunit,pcs,qty,"
                         + "sendqty,amt,packing,quality,mark,remark,ex1,"
                         + "ex2,ex3,ex4,ex5,ex6,onqty,instockqty,otherunit,otherqty,seqno,otherprice,color,cubaged,ex13,ex20,ex21,ex22,ex23,ex26,ex27,ex31,ex32,ex33,"
                         + "ex34,ex35,ex36,ex37,ex38,ex39,ex40,costprice,costamt,ex10,ex11,Cpic,estandard,epackmode,perGW,perNW,c_goonum,ex41,ex42,ex43,ex44,ex45,"
                         + "ex46,ex47,ex48,ex49,ex50,ex51,ex52,ex53,ex54,ex55,ex56,ex57,ex58,ex59,ex60,splnum,splnam,picmark,markc,picmarkc,cshipdate,pic2,pic3,pic4,"
                         + "fcosteprice,fcosteamt,fcostcursys,fcostexrate,goodes,egoodes,barcod,splgoonum,remarkd,markd,amtd,ex1d,ex10d,unitqty";

            hm.put("Record", arraylist);
            hm.put("allCount", String.valueOf(count));
            hm.put("columns", strcolumns);

        } catch (Exception ex) {
            System.out.println("strSql=" + strSql);
            log.writeLog("ERROR", "", "", "SaleConSesBean", "getprintdBom", ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception ex) {

            }

        }
        return hm;
    }

}
