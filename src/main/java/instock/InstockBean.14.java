package instock;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

public class InstockBean {

    private static final String String = null;

    OptSesEJBBean optSesEJB = null;
    static Logger log = new Logger();

    private static boolean isColumnName(String name) {
        return name != null && name.matches("[A-Za-z_][A-Za-z0-9_]*");
    }


public HashMap getOneManufactured(String tenantID,String mununum,String[] colnum_sql){
	return getOneManufactured(tenantID, mununum,colnum_sql,"");
}
public HashMap getOneManufactured(String tenantID,String mununum,String[] colnum_sql,String seqnos){
	return getOneManufactured(tenantID, mununum,colnum_sql,seqnos,true);
}

	public HashMap getOneManufactured(
			String tenantID,			//公司编号
			String mununum,				//生产编号
			String[] colnum_sql,		//所需取的列值
			String seqnos,				//工件序号
			boolean isInSeqnos			//是否取选定的工件信息
	){
			HashMap hm = new HashMap();
			DBManipulation1 dbManipulation = null;//数据库连接

			Vector vct = new Vector();//返回单据信息 
			ArrayList al_Tmp = new ArrayList();
			ArrayList al_Tmp2 = new ArrayList();

			String colnum = "c_seqno,";// 查询的字段
			String whrseqno = "";
			String temno = "";
			String[] tempseqno = null;
			if (!seqnos.equals("")){
				tempseqno = seqnos.split(",");
				for (int i=0;i<tempseqno.length;i++){
					temno = temno + "'" + Utils.pasteStr(tempseqno[i]) + "',";
				}
				temno = temno.substring(0,temno.length()-1);
				if (isInSeqnos){
					whrseqno = " and c_seqno in(" + temno + ")";
				}else{
					whrseqno = " and c_seqno not in(" + temno + ")";					
				}
			}
			mununum = Utils.pasteStr(mununum);
			if (mununum.indexOf(",")!=-1){
				mununum = mununum.replaceAll(",","','");
			}
			int count = 0;// 查询的记录条数
			String strSql = "";
			String instockcontrol = "";
			String strwhere = "";//增加输出检验合格品的filter
			try {
				dbManipulation = new DBManipulation1("usr" + tenantID);

				instockcontrol = optSesEJB.getOptVal(tenantID, "INSTOCKCONTROL"); //制造部申请入库时外购件是否需要输出检验合格后才可申请入库
				if ( instockcontrol == null) instockcontrol = "N";
				if ( instockcontrol.equals("Y") ) {
					strwhere = " and td.c_conclusion='1'"; 
				}
				
				String precision = "0";
				precision = optSesEJB.getOptVal(tenantID, "ITEMPRICEDECDIGITS");
				if (precision == null) precision = "2";
				// 仅校验价格位数设置是否为数字
				Integer.parseInt(precision);
				
				String qtydecd = optSesEJB.getOptVal(tenantID, "ITEMQTYDECDIGITS");//数量的有效位数
				if (qtydecd == null || qtydecd.trim().equals("")) qtydecd = "2";
				int qtydecd1 = Integer.parseInt(qtydecd.trim());// 数量的有效位数

				if (colnum_sql != null) {
					for (int i = 0; i < colnum_sql.length; i++) {
						if (colnum_sql[i].trim().equals("c_otherqty")){
							colnum = colnum + "(isnull(c_otherqty,0)-isnull(c_instockqty,0)) as otherqty,";
						}else if (colnum_sql[i].trim().equals("c_qty")) {
							colnum = colnum + "(isnull(c_qty,0)-isnull(c_instockqty,0)) as qty,";
						} else if (colnum_sql[i].trim().equals("c_amt")) {
							colnum = colnum + "td.c_amt as amt,";
						} else if (colnum_sql[i].trim().equals("c_pcs")) {
							colnum = colnum + "Cast(if(isnull(c_packsize,0))=0 then " +
										"'0' " +
										"else if round((isnull(otherqty,0)/c_packsize),0) < isnull((isnull(otherqty,0)/c_packsize),0) then round((isnull(otherqty,0)/c_packsize),0)+1 else round((isnull(otherqty,0)/c_packsize),0) endif endif as int) as pcs,";
						} else if (colnum_sql[i].equals("c_leavedate")) {
							colnum = colnum + "th.c_leavedate,";
						} else if (colnum_sql[i].equals("c_manunum")) {
							colnum = colnum + "td.c_mununum,";
						} else if (colnum_sql[i].equals("c_locationnum")) {
							colnum = colnum + "'',";
						}else {
							String colname = colnum_sql[i].trim();
							if (!isColumnName(colname)) {
								throw new IllegalArgumentException("invalid column name: " + colname);
							}
							colnum = colnum + "td." + colname + ",";
						}

					}
				}

				if (colnum.lastIndexOf(",") != -1) {
					colnum = colnum.substring(0, colnum.lastIndexOf(","));
				}

				strSql = "select "
						+ colnum + ",isnull(c_otherqty,0),isnull(c_instockqty,0)"//多出的2位是用于比较otherqty和instockqty的
						+ " from tbt_manufactured as td,tbt_manufactureh as th"
						+ " where th.c_manunum=td.c_mununum" + " and c_mununum in ('"
						+ mununum + "') "
						+ whrseqno + " " + strwhere;

				al_Tmp = dbManipulation.execSQL(strSql, colnum_sql.length + 3);// 执行查询

				// 为返回数据赋值
				Iterator it = al_Tmp.iterator();

				while (it.hasNext()) {
					al_Tmp2 = (ArrayList) it.next();
					String strTmp = "";
					ArrayList al_Tmp3 = new ArrayList();

					al_Tmp3.add(al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0)
							.toString().trim());
					
					double c_otherqty = Double.parseDouble( al_Tmp2.get( al_Tmp2.size()-2 ).toString().trim() );
					double c_instockqty = Double.parseDouble( al_Tmp2.get( al_Tmp2.size()-1 ).toString().trim() );

					for (int i = 0; i < colnum_sql.length; i++) {
						strTmp = (al_Tmp2.get(i + 1) == null ? "" : al_Tmp2.get(
								i + 1).toString().trim());
						if ( !colnum_sql[i].trim().equals("c_cost") && !colnum_sql[i].trim().equals("c_otherprice")){
							if (colnum_sql[i].trim().equals("c_otherqty")|| colnum_sql[i].trim().equals("c_qty") || colnum_sql[i].trim().equals("c_packsize")){
								if (strTmp == null || strTmp.equals("")){ strTmp = "0.00";}
								strTmp = Utils.specialChar(strTmp);
								BigDecimal bigqty = new BigDecimal(strTmp);
								bigqty = bigqty.setScale(qtydecd1,5);
								al_Tmp3.add(bigqty);
							}else{
								al_Tmp3.add(strTmp);
							}		
						}else{
							if (strTmp==null || strTmp.equals("")) strTmp = "0.00";
							strTmp = Utils.specialChar(strTmp);
							al_Tmp3.add(strTmp);
						}
					}

                    /* 判断工件未入库数量和工件已入库数量是否>0可以采购入库 */
					if ( ( c_otherqty > 0.00 && c_otherqty > c_instockqty ) || ( c_otherqty < 0.00 && c_otherqty < c_instockqty ) ){
						vct.add(al_Tmp3);
					}
					
					count++;
				}// end while()

			} catch (Exception ex) {
				System.out.println("strSql=" + strSql);
				log.writeLog("ERROR", "", "", "InstockBean", "getOneManufactured", ex.getMessage());
				throw new EJBException(ex.getMessage());
			} finally {
				try {
					dbManipulation.disConnect();
				} catch (Exception e) {

				}
			}

			hm.put("vct", vct);
			hm.put("allCount", String.valueOf(count));

			return hm;
		}

	public boolean paymentSharingByType( String tenantID, 
			 							 String instocknum,
										 String manunum,
										 String splnum,
										 String orderbilltype
										)
	{
		return paymentSharingByType(tenantID,instocknum,manunum,splnum,orderbilltype,"");
	}
 /**
    * 票据申请后同时将票据金额分摊到相应的订单号中
    * @param tenantID 公司编号
    * @param      instocknum     必须
    * @param      manunum        
    * @param      splnum         必须
    * @return  boolean value
    */

	public boolean paymentSharingByType( String tenantID, 
			 							 String instocknum,
										 String manunum,
										 String splnum,
										 String orderbilltype,
										 String listno
										) 
	{
		orderbilltype = Utils.nullToSpace(orderbilltype);
		if ( orderbilltype.equals("S") ){
			return paymentSharingS(tenantID,instocknum,manunum,splnum,listno);
		} else if ( orderbilltype.equals("M") ){
			return paymentSharingM(tenantID,instocknum,manunum,splnum,listno);
		} else if ( orderbilltype.equals("DT") ){
			return paymentSharingDT(tenantID, instocknum,manunum,splnum,listno);
			
		} else {
			return paymentSharingT(tenantID,instocknum,manunum,splnum,listno);
		}
	}	

	/**
	 * 订单类型为T(或空)的票据金额分摊到入库单 tbt_instockh
	 */
    public boolean paymentSharingT(	String tenantID,
    									String instocknum,
									  	String manunum,
									  	String splnum,
									  	String listnoV
									 )
    {
        boolean b = false;
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        ArrayList al_Tmp3 = new ArrayList();
        String strSql = "";
        double amtTmp = 0;
        String amt = "0";
        double fantanamt = 0;
        double yu = 0;
        String listno = "";
        String amttmp2 = "0";
        String badvanceamt = "0";
        String checknum = "";
        String strlistnoV = "";

        try {
            tenantID = Utils.getTenantID(tenantID);
            dbManipulation = new DBManipulation1("usr", tenantID);

            Date date = new Date();
            SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");
            String billdate = sdFormat.format(date);
            

            manunum = Utils.nullToSpace(manunum);
            splnum = Utils.nullToSpace(splnum);
            listnoV = Utils.nullToSpace(listnoV);

            if ( ! listnoV.equals("") )
            	strlistnoV = " and pl.c_listno = '"+Utils.pasteStr(listnoV)+"' ";

            strSql = "select isnull(ih.c_amt,0)-isnull(ih.c_bamt,0) as amt from tbt_instockh as ih where ih.c_instocknum = '" + Utils.pasteStr(instocknum) + "'";
            al_Tmp = dbManipulation.execSQL(strSql, 1);

            for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
                al_Tmp2 = (ArrayList) it.next();
                amt = (al_Tmp2.get(0) == null ? "0" : al_Tmp2.get(0).toString().trim());
                if ( amt.equals("") )amt = "0";
            }

            if (Double.parseDouble(amt) > 0) {
            strSql = "select pl.c_listno,pl.c_instocknum,pl.c_manunum,isnull(pl.c_amt,0)-isnull(pl.c_abfamt,0),ch.c_checknum,isnull(ch.c_badvanceamt,0) "
            		 + " from tbt_checkbookh as ch,tbt_paymentlist as pl "
            		 + " where ch.c_billtype = 'P' "
            		 + " and pl.c_checknum = ch.c_checknum "
            		 + " and ABS(isnull(pl.c_amt,0)) > ABS(isnull(pl.c_abfamt,0)) "
            		 + " and pl.c_manunum = '"+Utils.pasteStr(manunum)+"'"
            		 + " and ch.c_status in ('4','5','7') "
            		 + " and (isnull(ch.c_orderbilltype,'T') = 'T' "
            		 + " or isnull(ch.c_orderbilltype,'T') = '') "
            		 + strlistnoV  
            		 + " order by pl.c_listno desc";

            al_Tmp = dbManipulation.execSQL(strSql, 6);

            for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
                al_Tmp3 = (ArrayList) it.next();
                listno      	= (al_Tmp3.get(0) == null ? "" : al_Tmp3.get(0).toString().trim());
                amttmp2     	= (al_Tmp3.get(3) == null ? "0" : al_Tmp3.get(3).toString().trim());
                if ( amttmp2.trim().equals(""))amttmp2 = "0";
                badvanceamt 	= (al_Tmp3.get(5) == null ? "0" : al_Tmp3.get(5).toString().trim());
                if ( badvanceamt.trim().equals(""))badvanceamt = "0";
                amtTmp += Double.parseDouble(amttmp2);
                checknum    	= (al_Tmp3.get(4) == null ? "0" : al_Tmp3.get(4).toString().trim());

                if (amtTmp <= Double.parseDouble(amt)) {
                    fantanamt = Double.parseDouble(amttmp2);
                    yu        = Double.parseDouble(badvanceamt)-amtTmp;
                } else {
                    fantanamt = Double.parseDouble(amttmp2) - (amtTmp - Double.parseDouble(amt));
                    yu        = Double.parseDouble(badvanceamt) - Double.parseDouble(amt);
                }

                if ( fantanamt <= 0 ) continue;

                strSql = "insert into tbt_advanceapplist (c_orlistno,c_instocknum,c_manunum,c_contractnum,c_appdate,c_amt,c_bamt) "
		        		 + " values ('" + listno + "','" + Utils.pasteStr(instocknum) + "','" + Utils.pasteStr(manunum)
		        		 + "',(select c_contractnum from tbt_manufactureh where c_manunum = '"
		        		 + Utils.pasteStr(manunum) + "')," + "'" + billdate + "','" + fantanamt
		        		 + "','" + yu + "')";

                dbManipulation.execUpdate(strSql);

                //process tbt_paymentlist
                strSql = "update tbt_paymentlist set c_abfamt = isnull(c_abfamt,0) + '" + fantanamt
                		 + "' where c_listno = '" + listno + "'";
                dbManipulation.execUpdate(strSql);

                //process tbt_checkbookh
                strSql = "update tbt_checkbookh set c_badvanceamt = isnull(c_badvanceamt,0)-'"
	                	 + fantanamt + "' "
	                	 + "" + " where c_checknum = '"
	                	 + checknum + "'";

                dbManipulation.execUpdate(strSql);

                //process tbt_instockh
                strSql = "update tbt_instockh set c_bamt=isnull(c_bamt,0)+'" + fantanamt + "'" + " where c_instocknum='" + Utils.pasteStr(instocknum) + "'";
                dbManipulation.execUpdate(strSql);
            }
            }


            //process tbt_instockh
            strSql = "update DBA.tbt_instockh set c_balastatus=if(isnull(c_amt,0)>isnull(c_bamt,0)) then if(isnull(c_bamt,0)=0) then null else '1' endif  else '2' endif where c_instocknum='" + Utils.pasteStr(instocknum) + "'";

            dbManipulation.execUpdate(strSql);

            b = true;
        }// end try
        catch (Exception ex) {
            System.out.println("InstockBean-->paymentSharingT-->strSql=" + strSql);
            log.writeLog("ERROR", "", "", "InstockBean", "paymentSharingT",
					ex.getMessage());
            throw new EJBException(ex.getMessage());
        }// end catch
        finally {

            try {
                dbManipulation.disConnect();
            } catch (Exception e) {

            }
        }

        return b;
    }

    /**
     * 订单类型为S的票据金额分摊到 tbs_stockindepoth
     */
    public boolean paymentSharingS(	String tenantID,
			 						String instocknum,
									String manunum,
									String splnum,
				  	         		String listnoV
								)
	{
		boolean b = false;
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList al_Tmp3 = new ArrayList();
		String strSql = "";
		double amtTmp = 0;
		String amt = "0";
		double fantanamt = 0;
		double yu = 0;
		String listno = "";
		String amttmp2 = "0";
		String badvanceamt = "0";
	    String checknum = "";
	    String strlistnoV = "";

		try {
			tenantID = Utils.getTenantID(tenantID);
			dbManipulation = new DBManipulation1("usr", tenantID);

			Date date = new Date();
			SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd");
			String billdate = sdFormat.format(date);

            manunum = Utils.nullToSpace(manunum);
            splnum = Utils.nullToSpace(splnum);
            listnoV = Utils.nullToSpace(listnoV);

       	if ( ! listnoV.equals("") )
       		strlistnoV = " and pl.c_listno = '"+Utils.pasteStr(listnoV)+"' ";
            strSql = "select isnull(ih.c_amt,0)-isnull(ih.c_bamt,0) as amt from tbs_stockindepoth as ih where ih.c_stockindnum = '" + Utils.pasteStr(instocknum) + "'";
			al_Tmp = dbManipulation.execSQL(strSql, 1);
            for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
                al_Tmp2 = (ArrayList) it.next();
                amt = (al_Tmp2.get(0) == null ? "0" : al_Tmp2.get(0).toString().trim());
                if ( amt.equals("") )amt = "0";
            }
            if (Double.parseDouble(amt) > 0) {
			strSql = "select pl.c_listno,pl.c_instocknum,pl.c_manunum,isnull(pl.c_amt,0)-isnull(pl.c_abfamt,0),ch.c_checknum,isnull(ch.c_badvanceamt,0) "
					 + " from tbt_checkbookh as ch,tbt_paymentlist as pl "
					 + " where ch.c_billtype = 'P' "
					 + " and pl.c_checknum = ch.c_checknum "
					 + " and isnull(pl.c_amt,0) > isnull(pl.c_abfamt,0) "
					 + " and pl.c_manunum = '"+Utils.pasteStr(manunum)+"'"
					 + " and ch.c_status in ('4','5','7') "	
					 + " and isnull(ch.c_orderbilltype,'T') = 'S'"
					 + strlistnoV 
        			 + " order by pl.c_listno desc";

			al_Tmp = dbManipulation.execSQL(strSql, 6);

			for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
				al_Tmp3 = (ArrayList) it.next();
				listno      	= (al_Tmp3.get(0) == null ? "" : al_Tmp3.get(0).toString().trim());
				amttmp2     	= (al_Tmp3.get(3) == null ? "0" : al_Tmp3.get(3).toString().trim());
					if ( amttmp2.trim().equals(""))amttmp2 = "0";
				badvanceamt 	= (al_Tmp3.get(5) == null ? "0" : al_Tmp3.get(5).toString().trim());
					if ( badvanceamt.trim().equals(""))badvanceamt = "0";
				amtTmp += Double.parseDouble(amttmp2);
				checknum    	= (al_Tmp3.get(4) == null ? "0" : al_Tmp3.get(4).toString().trim());

				if (amtTmp <= Double.parseDouble(amt)) {
					fantanamt = Double.parseDouble(amttmp2);
					yu        = Double.parseDouble(badvanceamt)-amtTmp;
				} else {
					fantanamt = Double.parseDouble(amttmp2) - (amtTmp - Double.parseDouble(amt));
					yu = Double.parseDouble(badvanceamt) - Double.parseDouble(amt);
				}

				strSql = "insert into tbt_advanceapplist (c_orlistno,c_instocknum,c_manunum,c_contractnum,c_appdate,c_amt,c_bamt) "
        		 + " values ('" + listno + "','" + Utils.pasteStr(instocknum) + "','" + Utils.pasteStr(manunum)
        		 + "',(select c_contractnum from tbs_stockorderh where c_stockordernum = '"
        		 + Utils.pasteStr(manunum) + "'),"+ "'" + billdate + "','" + fantanamt
        		 + "','" + yu + "')";

				dbManipulation.execUpdate(strSql);

				//process tbt_paymentlist
				strSql = "update tbt_paymentlist set c_abfamt = isnull(c_abfamt,0) + '" + fantanamt
						 + "' where c_listno = '" + listno + "'";
				dbManipulation.execUpdate(strSql);

				//process tbt_checkbookh
                strSql = "update tbt_checkbookh set c_badvanceamt = isnull(c_badvanceamt,0)-'"
	                	 + fantanamt + "' "
	                	 + "" + " where c_checknum = '"
	                	 + checknum + "'";
				dbManipulation.execUpdate(strSql);

				//process tbs_stockindepoth
				strSql = "update tbs_stockindepoth set c_bamt=isnull(c_bamt,0)+'" + fantanamt + "'" + " where c_stockindnum='" + Utils.pasteStr(instocknum) + "'";
				dbManipulation.execUpdate(strSql);
			}
            }


			//process tbs_stockindepoth
			strSql = "update tbs_stockindepoth set c_balastatus=if(isnull(c_amt,0)>isnull(c_bamt,0)) then if(isnull(c_bamt,0)=0) then null else '1' endif  else '2' endif where c_stockindnum='" + Utils.pasteStr(instocknum) + "'";
			dbManipulation.execUpdate(strSql);

			b = true;
		}// end try
		catch (Exception ex) {
			System.out.println("InstockBean-->paymentSharingS-->strSql=" + strSql);
			log.writeLog("ERROR", "", "", "InstockBean", "paymentSharingS",
						 ex.getMessage());
			throw new EJBException(ex.getMessage());
		}// end catch
		finally {

			try {
				dbManipulation.disConnect();
			} catch (Exception e) {

			}
		}

		return b;
	}

}
