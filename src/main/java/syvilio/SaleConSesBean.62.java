package syvilio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class SaleConSesBean {
    static Logger log = new Logger();

    OptSesEJBBean optSesEJB = null;
    ModSesBean modSes = null;

    private HashMap getBygoonumBom(String goonum,String tenantID,String oriseqno)
    {
        HashMap hm = new HashMap();
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = null;
        ArrayList al_Tmp2 = null;
        ArrayList arraylist = null;
        Vector vct = new Vector();
        String strSql = "select '' ",strTmp = "";
        String colnum_sql[] = null;
        String c_colnum = "";
        int count = 0;
		String goonumvct="",oriseqnotmp="";
		String[] goonums = goonum.split(",");
		String[] oriseqnos = oriseqno.split(",");
		for(int i=0;i<goonums.length;i++){
			goonumvct += "'"+goonums[i].replace("'", "''") + "',";
		}
		if (goonumvct.length() > 0) {
		goonumvct = goonumvct.substring(0,goonumvct.length() - 1);
		}
        try{
            String precision = optSesEJB.getOptVal("","ITEMPRICEDECDIGITS");

            precision = Utils.nullToDefault(precision, "2");
            int precision1 = Integer.parseInt(precision);
            strTmp = "";
            arraylist = modSes.getColPrpViaModNum(tenantID,"T0105_edit_songoo","c_qryord",""," and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ","");
            colnum_sql = new String[arraylist.size()];
            // 将界面列名映射为查询字段，无对应字段的取空串
            for(int i = 0;i < arraylist.size();i++)
            {
	            c_colnum = ((ArrayList) arraylist.get(i)).get(12)==null?"":((ArrayList) arraylist.get(i)).get(12).toString().trim();
                colnum_sql[i] = c_colnum;
                if(c_colnum.equals("c_jlqty"))
                    c_colnum = "''";
                else  if(c_colnum.equals("c_packqty"))
                    c_colnum = "''";
                 else  if(c_colnum.equals("c_ex13"))
                    c_colnum = "gd.c_ex2";
                else   if(c_colnum.equals("c_color"))
                    c_colnum = "gd.c_ex26";
                else   if(c_colnum.equals("c_personpic2"))
                    c_colnum = "''";
                else   if(c_colnum.equals("c_packunit"))
                    c_colnum = "gd.c_ex4";
                else   if(c_colnum.equals("c_long"))
                    c_colnum = "gd.c_ex7";
                else   if(c_colnum.equals("c_pcs"))
                    c_colnum = "''";
                else   if(c_colnum.equals("c_grossweight"))
                    c_colnum = "''";
                else   if(c_colnum.equals("c_epackmode"))
                    c_colnum = "gd.c_epackmode";
                else   if(c_colnum.equals("c_picmarkc"))
                    c_colnum = "''";
                else   if(c_colnum.equals("c_high"))
                    c_colnum = "gd.c_ex9";
                else   if(c_colnum.equals("c_perGW"))
                    c_colnum = "gd.c_ex10";
                else   if(c_colnum.equals("c_shipdate"))
                    c_colnum = "''";
                else   if(c_colnum.equals("c_40qty"))
                    c_colnum = "gd.c_40qty";
                else   if(c_colnum.equals("c_weightunit"))
                    c_colnum = "gd.c_ex11";
                else   if(c_colnum.equals("c_markc"))
                    c_colnum = "''";
                else   if(c_colnum.equals("c_personpic1"))
                    c_colnum = "''";
                else   if(c_colnum.equals("c_goonum"))
                    c_colnum = "mt.c_fagoonum";
                else   if(c_colnum.equals("c_pic"))
                    c_colnum = "gd.c_gooimg";
                else   if(c_colnum.equals("c_splnam"))
                    c_colnum = "gd.c_splnam";
                else   if(c_colnum.equals("c_standard"))
                    c_colnum = "gd.c_ex3";
                else   if(c_colnum.equals("c_otherunit"))
                    c_colnum = "gd.c_othunt";
                else   if(c_colnum.equals("c_amt"))
                    c_colnum = "''";
                else   if(c_colnum.equals("c_packmode"))
                    c_colnum = "gd.c_packmode";
                else   if(c_colnum.equals("c_mark"))
                    c_colnum = "''";
				else   if(c_colnum.equals("c_filename"))
                    c_colnum = "''";
                else   if(c_colnum.equals("c_packzqty"))
                    c_colnum = "gd.c_packzqty";
                else   if(c_colnum.equals("c_picmark"))
                    c_colnum = "''";
                else   if(c_colnum.equals("c_goosize"))
                    c_colnum = "gd.c_goosize";
                else   if(c_colnum.equals("c_45hqty"))
                    c_colnum = "gd.c_45hqty";
                else   if(c_colnum.equals("c_leavedate"))
                    c_colnum = "''";
                else   if(c_colnum.equals("c_40hqty"))
                    c_colnum = "gd.c_40hqty";
                else   if(c_colnum.equals("c_packzsize"))
                    c_colnum = "gd.c_packnsize";
                else   if(c_colnum.equals("c_zunits"))
                    c_colnum = "gd.c_zunits";
                else   if(c_colnum.equals("c_gooweight"))
                    c_colnum = "gd.c_gooweight";
                else   if(c_colnum.equals("c_clsnum"))
                    c_colnum = "gs.c_clsnum";
                else   if(c_colnum.equals("c_jlunit"))
                    c_colnum = "gd.c_basunt";
                else   if(c_colnum.equals("c_goodes"))
                    c_colnum = "gd.c_goodes";
                else   if(c_colnum.equals("c_egoodes"))
                    c_colnum = "gd.c_egoodes";
                else   if(c_colnum.equals("c_estandard"))
                    c_colnum = "gd.c_estandard";
                else   if(c_colnum.equals("c_splgoonum"))
                    c_colnum = "gd.c_splgoonum";
                else   if(c_colnum.equals("c_gooname"))
                    c_colnum = "gd.c_goonam";
                else   if(c_colnum.equals("c_otherprice"))
                    c_colnum = "''";
                else   if(c_colnum.equals("c_otherqty"))
                    c_colnum = "''";
                else   if(c_colnum.equals("c_packsize"))
                    c_colnum = "gd.c_ex5";
                else   if(c_colnum.equals("c_clsnam"))
                    c_colnum = "gs.c_clsnam";
                else   if(c_colnum.equals("c_width"))
                    c_colnum = "gd.c_ex8";
                else   if(c_colnum.equals("c_percubage"))
                    c_colnum = "gd.c_pervol";
                else   if(c_colnum.equals("c_pervol"))
                    c_colnum = "''";
                else   if(c_colnum.equals("c_perNW"))
                    c_colnum = "gd.c_perwgh";
                else   if(c_colnum.equals("c_netweight"))
                    c_colnum = "''";
                else   if(c_colnum.equals("c_remark"))
                    c_colnum = "gd.c_ex20";
                else   if(c_colnum.equals("c_20qty"))
                    c_colnum = "gd.c_20qty";
                else   if(c_colnum.equals("c_splnum"))
                    c_colnum = "gd.c_splnum";
                else   if(c_colnum.equals("c_qty"))
                    c_colnum = "''";
                else   if(c_colnum.equals("c_unitqty"))
                    c_colnum = "mt.c_sonqty";
				else   if(c_colnum.equals("c_songoonum"))
                    c_colnum = "mt.c_songoonum";
                else   if(c_colnum.equals("c_contractnum"))
                    c_colnum = "''";
                else if(colnum_sql[i].equals("c_originalprice"))
                     c_colnum = "''";    /*指导原价格没有*/
                else
                    c_colnum = "gd." + c_colnum;
                strSql = strSql + "," + c_colnum;
            }

            dbManipulation = new DBManipulation1("usr",tenantID);
            strSql = strSql + " from tba_goocod as gd,tbs_matmarset as mt,tba_goocls as gs "+
                              " where gs.c_clsnum=gd.c_clsnum and gd.c_goonum = mt.c_songoonum and mt.c_fagoonum in ("+goonumvct+") ";
            al_Tmp = dbManipulation.execSQL(strSql,arraylist.size() + 1);

            Iterator it = al_Tmp.iterator();
            ArrayList al_Tmp3;
            while(it.hasNext())
            {
                al_Tmp2 = (ArrayList)it.next();
                strTmp = "";
                al_Tmp3 = new ArrayList();
                al_Tmp3.add("");
                for(int i = 1;i < colnum_sql.length+1;i++)
                {
                    strTmp = al_Tmp2.get(i) == null?"":al_Tmp2.get(i).toString().trim();
                    if(colnum_sql[i-1].trim().equals("c_otherprice") || colnum_sql[i-1].trim().equals("c_costprice"))
                    {
                        if(strTmp == null || strTmp.equals(""))
                            strTmp = "0.00";
                        strTmp = Utils.specialChar(strTmp);
                        BigDecimal bigcost = new BigDecimal(strTmp);
                        bigcost = bigcost.setScale(precision1,BigDecimal.ROUND_HALF_DOWN);
                        al_Tmp3.add(bigcost);
                    }
					else if(colnum_sql[i-1].trim().equals("c_otherqty"))
                        al_Tmp3.add(Utils.specialReal(strTmp));
					else if(colnum_sql[i-1].trim().equals("c_goonum"))
					{
						al_Tmp3.add(Utils.specialReal(strTmp));
						// 按物料编号取对应的原顺序号，放在首列
						oriseqnotmp = "";
						for(int ni=0;ni< goonums.length;ni++){
							if(strTmp.equals(goonums[ni])){
							oriseqnotmp = oriseqnos[ni];
							}
						}
						al_Tmp3.set(0,oriseqnotmp);
					}
					else
					    al_Tmp3.add(Utils.specialReal(strTmp));

                }

                vct.add(al_Tmp3);
                count ++;

            }

        }
        catch(Exception onfex)
        {
            System.out.println("SaleConSesBean-->getBygoonumBom-->strSql="+strSql);
            String error = codsetf.ExceptionHandle.exceptionHandle(3, onfex.getMessage());
            log.writeLog("ERROR", "", "", "SaleConSesBean", "getBygoonumBom", onfex.getMessage());
            throw new EJBException(error);
        }
        finally
        {
            try{
                dbManipulation.disConnect();
            }
            catch(Exception e)
            {

            }
        }
        hm.put("vct", vct);
        hm.put("allCount", String.valueOf(count));

        return hm;

    }


    /**
     * 按合同明细同步订单跟踪记录：删除已移除的明细，更新已有记录，插入新记录
     * @param tenantID String
     * @param contractnum String
     * @param vector Vector
     * @param conGesSeqno ArrayList
     * @return boolean
     */
    public boolean addOneOrderTrack(String tenantID, String contractnum,Vector vector,ArrayList conGesSeqno)
    {
        boolean b = false;
        ArrayList al_T;
        String strSql = "",inorseqno = "",str1 = "",str2 = "";
        DBManipulation1 dbManipulation = null;
        try
        {
            if(tenantID == null || tenantID.trim().equals(""))
                tenantID = "DBA";
            else
                tenantID = tenantID.trim();
            dbManipulation = new DBManipulation1("usr", tenantID);
            if(contractnum == null)
                contractnum = "";
            else
                contractnum = contractnum.trim().replace("'", "''");
            if(!contractnum.equals("") && vector != null)
            {
                for(int i = 0; i < vector.size(); i++)
                {
                    al_T = (ArrayList) vector.get(i);
                    inorseqno = (String) al_T.get(0);
                        str1 += inorseqno.replace("'", "''") + "','";

                }
                if(str1.lastIndexOf(",") != -1)
                	str1 = str1.substring(0,str1.lastIndexOf(",")-1);
                for(int j = 0; j < conGesSeqno.size(); j++)
                {
                    inorseqno = conGesSeqno.get(j) == null?"":conGesSeqno.get(j).toString();
                    str2 += inorseqno.replace("'", "''") + "','";
                }
                if(str2.lastIndexOf(",") != -1)
                	str2 = str2.substring(0,str2.lastIndexOf(",")-1);
                if(!"".equals(str2))
                {
	                strSql = "delete from tbt_ordertrack where c_contractnum='"+contractnum+"' and c_seqno not in ('"+str1+"') and c_seqno in ('"+str2+"')";
	                dbManipulation.execUpdate(strSql);
                }
                for(int i = 0; i < vector.size(); i++)
                {
                    al_T = (ArrayList) vector.get(i);
                    inorseqno = ((String) al_T.get(0)).replace("'", "''");
                    strSql = "select 1 from tbt_ordertrack where c_contractnum = '" + contractnum +
                            "' and c_seqno = '"+inorseqno + "'";
                    ArrayList al_TmpSel = new ArrayList();
                    al_TmpSel = dbManipulation.execSQL(strSql,1);

                    if(al_TmpSel.size() > 0)
                    {
                        strSql = "update tbt_ordertrack set c_goonum = (select DISTINCT sd.c_goonum from tbt_salecontracth as sh,tbt_salecontractd as sd "+
                                 " where sh.c_contractnum = sd.c_contractnum and  sh.c_contractnum ='" + contractnum +
                                 "' and sd.c_seqno = '"+inorseqno+"')," +
                        		 "c_stfnam = (select sh1.c_stfnam from tbt_salecontracth as sh1" +
                        		 " where sh1.c_contractnum ='" + contractnum +
                        		 "'),"+
                        		 "c_oridate = (select sh1.c_shipdate from tbt_salecontracth as sh1" +
                        		 " where sh1.c_contractnum ='" + contractnum +
                        		 "') " +
                                 " where c_contractnum = '" + contractnum + "' and c_seqno = '"+inorseqno+"'";
                        b = dbManipulation.execUpdate(strSql);
                    }
                    else
                    {
                        strSql = "insert into tbt_ordertrack (c_seqno,c_contractnum,c_goonum,c_stfnam,c_oridate) " +
                                 " select sd.c_seqno,sd.c_contractnum,sd.c_goonum,sh.c_stfnam,sh.c_shipdate " +
                                 " from tbt_salecontracth as sh,tbt_salecontractd as sd "+
                                 " where sh.c_contractnum = sd.c_contractnum and  sh.c_contractnum = '" +
                                 contractnum + "' and sd.c_seqno = '"+inorseqno+"'";

                        b = dbManipulation.execUpdate(strSql);

                    }
                }

            }

        }
        catch(Exception ex)
        {
            System.out.println("SaleConSesBean-->addOneOrderTrack-->strSql:"+strSql);
            log.writeLog("ERROR", "", "", "SaleConSesBean", "addOneOrderTrack()", ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
        }
        finally
        {
            try{
                dbManipulation.disConnect();
            }
            catch(Exception e)
            {

            }
        }
        return b;
    }

    public HashMap getprintdBom(String contractnum)
    {

		HashMap hmpa = new HashMap();
		hmpa.put("contractnum",contractnum);

		return getprintdBom(hmpa);
	}


}
