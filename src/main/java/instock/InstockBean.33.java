package instock;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class InstockBean {

    private static final String String = null;
    OptSesEJBBean optSesEJB = null;
    static Logger log = new Logger();

	private HashMap getInstockGoods(String dbURL,String[] colnum_sql,String goonums,String splnum,String gesnum,String cursys){
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;
		Vector vct = new Vector();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		Date date = new Date();
		long currTime = date.getTime();
		String colnum = "";
		int count = 0;
		String strSql = "";
		String strGoonum = "";
		Timestamp oprTim =new Timestamp(System.currentTimeMillis());
		try{
			dbManipulation = new DBManipulation1("usr"+dbURL);
			String precision = this.optSesEJB.getOptVal(dbURL,"ITEMPRICEDECDIGITS");
			if(precision == null){
				precision = "2";
			}
			int precisionint = Integer.parseInt(precision);
			String qtyision = this.optSesEJB.getOptVal(dbURL,"ITEMQTYDECDIGITS");
			if(qtyision == null){
				qtyision = "2";
			}
			int qtyisionint = Integer.parseInt(qtyision);
			
			if(colnum_sql != null){
				for(int i = 0;i < colnum_sql.length;i++){
					if(colnum_sql[i].equals("c_filename") || colnum_sql[i].equals("c_markc") || colnum_sql[i].equals("c_mark") 
							|| colnum_sql[i].equals("c_picmarkc") || colnum_sql[i].equals("c_picmark") 
							|| colnum_sql[i].equals("c_leavedate")
							|| colnum_sql[i].equals("c_personpic1") || colnum_sql[i].equals("c_personpic2") 
							|| colnum_sql[i].equals("c_shipdate") || colnum_sql[i].equals("c_locationnum")
							){
						colnum += "'',";
					}else if(colnum_sql[i].equals("c_gesgoonum")){
						colnum += "gsd.c_gesgoonum,";
					
					}else if(colnum_sql[i].equals("c_long")){
						colnum += "gd.c_ex7,";
						
					}else if(colnum_sql[i].equals("c_width")){
						colnum += "gd.c_ex8,";
						
					}else if(colnum_sql[i].equals("c_high")){
						colnum += "gd.c_ex9,";
						
					}else if(colnum_sql[i].equals("c_color")){
						colnum += "gd.c_ex26,";
						
					}else if(colnum_sql[i].equals("c_weightunit")){
						colnum += "gd.c_ex11,";
						
					}else if(colnum_sql[i].equals("c_perGW")){
						colnum += "gd.c_ex10,";
						
					}else if(colnum_sql[i].equals("c_perNW")){
						colnum += "gd.c_perwgh,";
						
					}else if(colnum_sql[i].equals("c_percubage")){
						colnum += "gd.c_pervol,";
					
					}else if(colnum_sql[i].equals("c_unit")){
						colnum += "gd.c_basunt,";
					
					}else if(colnum_sql[i].equals("c_standard")){
						colnum += "gd.c_ex3,";
						
					}else if(colnum_sql[i].equals("c_packsize")){
						colnum += "gd.c_ex5,";
						
					}else if(colnum_sql[i].equals("c_packunit")){
						colnum += "gd.c_ex4,";
					
					}else if (colnum_sql[i].equals("c_qty")){
						colnum += "'',";	
					
						}else if (colnum_sql[i].equals("c_pcs")){
							colnum += "'',";
						}else if (colnum_sql[i].equals("c_amt")){
							colnum += "'',";
						}else if (colnum_sql[i].equals("c_remark")){
							colnum += "if(isnull(sd.c_usefullife,'3000-01-01')>='"+oprTim+"' and isnull(sd.c_splcod,'') != '' ) then (if(isnull(sd.c_splgoonam,'') != '') then sd.c_splgoonam else gd.c_ex20 endif) else gd.c_ex20 endif,";
						}else if (colnum_sql[i].equals("c_grossweight")){
							colnum += "'',";
						}else if (colnum_sql[i].equals("c_netweight")){
							colnum += "'',";
						}else if (colnum_sql[i].equals("c_clsnam")){
							colnum += "gs.c_clsnam,";
						}else if (colnum_sql[i].equals("c_otherqty")){
							colnum += "'',";
							
						}else if (colnum_sql[i].equals("c_otherunit")){
							colnum += "gd.c_othunt,";
							
						}else if (colnum_sql[i].equals("c_otherprice")){
							colnum += "gd.c_refpurpri,";
						
					}else if (colnum_sql[i].equals("c_pic")){
						colnum += "gd.c_gooimg,";
					
					}else{
							colnum += "gd."+colnum_sql[i]+",";
						
					}
				}
			}
			
			if(colnum.lastIndexOf(",")!= -1)
				colnum = colnum.substring(0,colnum.lastIndexOf(","));
			if(!goonums.equals(""))
				strGoonum = " and gd.c_goonum in ("+goonums+") ";
						
			strSql = "select "+colnum+"  "
				   + " from DBA.tba_goocod as gd,DBA.tba_goocls as gs,DBA.tba_splgoocod as sd,tba_gesgoocod as gsd"
				   + " where gd.c_goonum*=sd.c_goonum and sd.c_splcod='"+Utils.pasteStr(splnum)+"' and gd.c_goonum*=gsd.c_goonum and gd.c_clsnum*=gs.c_clsnum and gsd.c_gesnum = '"+Utils.pasteStr(gesnum)+"' "+strGoonum+"";
			
			al_Tmp = dbManipulation.execSQL(strSql,colnum_sql.length);
			Iterator it = al_Tmp.iterator();
			while(it.hasNext()){
				al_Tmp2 = (ArrayList) it.next();
				String strTmp = "";
				ArrayList al_Tmp3 = new ArrayList();
				for(int i = 0;i<colnum_sql.length;i++){
					strTmp = (al_Tmp2.get(i) == null ? "":al_Tmp2.get(i).toString().trim());
					// 单价或成本字段保留数据库原值,其余字段经specialReal处理
					if (colnum_sql[i].trim().equals("c_otherprice") 
								||colnum_sql[i].trim().equals("c_costprice")){
									if (strTmp == null || strTmp.equals(""))
									   {    strTmp = "0.00"; 
									   }
								   strTmp = common.utils.Utils.specialChar(strTmp);
								   String price=String.valueOf(strTmp);//科学计数法表示的零值按0.00处理
								   if("".equals(price) || "OE-8".equals(price)|| "0E-8".equals(price) || "0E-7".equals(price)){
									   price="0.00";
								   }
								al_Tmp3.add(price);
							}else{
							if ("OE-8".equals(strTmp)||"0E-8".equals(strTmp)||"0E-7".equals(strTmp)) {	//科学计数法表示的零值按0.00处理
								strTmp = "0.00";
							}
						al_Tmp3.add(common.utils.Utils.specialReal(strTmp));
						}
								   }
				vct.add(al_Tmp3);
				count ++;
			}
		}catch(Exception ex){
			System.out.println("strSql="+strSql);
			log.writeLog("ERROR", "", "", "instock", "getInstockGoods", ex.getMessage());            
            throw new EJBException(ex.getMessage());
		}finally{
			try{
				dbManipulation.disConnect();
		    }catch(Exception ex){}
		}
		
		hm.put("vct",vct);
		hm.put("allCount",String.valueOf(count));
		return hm;
	}
	
	/**
	 * 
	 * @function:判断入库单是否已经生成了付款
	 * @param instocknum 入库单编号
	 * @return "Y"已生成付款 "N"未付款
	 */
	private String getPayment(String instocknum){
		DBManipulation1 dbManip = null;
	    String strSql="";
        ArrayList al_Tmp=new ArrayList();
		String bool="N";
		try{
			dbManip = new DBManipulation1("usr");
			strSql = "select c_instocknum  from DBA.tbt_checkbookd as td,DBA.tbt_checkbookh as th  where td.c_instocknum='"+Utils.pasteStr(instocknum)+"' and td.c_checknum=th.c_checknum and th.c_status<>'0'" ;
			al_Tmp=dbManip.execSQL(strSql,1);
			Iterator it = al_Tmp.iterator();
	        if(it.hasNext()){
	        	bool="Y";
	        }
		}catch(Exception e){
			log.writeLog("ERROR", "", "", "InstockBean", "getPayment()", e.getMessage());            
			String error = ExceptionHandle.exceptionHandle(3, e.getMessage());
			throw new EJBException(error);
		}finally{
			try {
			    dbManip.disConnect();
			}catch(Exception ex){}
		}
		return bool;
	}
	
	/**
	 * 支付分摊
	 * @param tenantID
	 * @param instocknum
	 * @param manunum
	 * @param splnum
	 * @param listnoV
	 * @return
	 */
	private boolean paymentSharingDT(String tenantID,String instocknum,String manunum,String splnum,String listnoV){
		boolean b=false;
		DBManipulation1 dbManip = null;
		 ArrayList al_Tmp = new ArrayList();
		 ArrayList al_Tmp2 = new ArrayList();
	   	 ArrayList al_Tmp3 = new ArrayList();
		 String strSql ="";
		 double amtTmp = 0;
		 String amt = "0";
         double fantanamt = 0;
         double yu = 0;
         String listno = "";
         String amttmp2 = "0";
         String badvanceamt = "0";
         String checknum = "";
         String strlistnoV = "";
		 try{
			 tenantID = common.utils.Utils.getTenantID(tenantID);
			 dbManip = new DBManipulation1("usr", tenantID);
			Date date = new Date();
		    java.text.SimpleDateFormat sdFormat = new java.text.SimpleDateFormat ("yyyy-MM-dd");
		    String strDate = sdFormat.format(date);  	
		    
			manunum = common.utils.Utils.nullToSpace(manunum);
			splnum = common.utils.Utils.nullToSpace(splnum);
			listnoV = common.utils.Utils.nullToSpace(listnoV);
			 if(!listnoV.equals("")){
				 strlistnoV = " and pl.c_listno = '"+listnoV+"' ";
			 }
			
			strSql = "select isnull(ih.c_bamt,0),c_manunum,c_splnum as amt from tbt_instockh as ih where ih.c_instocknum = '"+common.utils.Utils.pasteStr(instocknum)+"'";
			al_Tmp=dbManip.execSQL(strSql,3);
			Iterator it=al_Tmp.iterator();
			while(it.hasNext()){
				al_Tmp2=(ArrayList) it.next();
				amt = al_Tmp2.get(0)==null ? "0":al_Tmp2.get(0).toString().trim();
			
				//取得预付款额度
				if(amt.equals("")){
					amt = "0";
				}
				manunum = al_Tmp2.get(1)==null ? "0":al_Tmp2.get(1).toString().trim();
				splnum = al_Tmp2.get(2)==null ? "0":al_Tmp2.get(2).toString().trim();
				
			}
			
			//预付款额度大于零时,回收中间表及核销表的预付款
			if(Double.parseDouble(amt) > 0){
				strSql = "select tt.c_orlistno,tt.c_amt,(select ch.c_checknum from tbt_checkbookh as ch,tbt_paymentlist as pl where pl.c_checknum = ch.c_checknum and pl.c_listno=tt.c_orlistno group by ch.c_checknum) from tbt_advanceapplist tt where tt.c_instocknum='"+common.utils.Utils.pasteStr(instocknum)+"' and tt.c_manunum='"+common.utils.Utils.pasteStr(manunum)+"'";
				al_Tmp = dbManip.execSQL(strSql,3);
				Iterator it1 = al_Tmp.iterator();
				while(it1.hasNext()){
					al_Tmp3 = (ArrayList) it1.next();
					listno = al_Tmp3.get(0)==null ? "":al_Tmp3.get(0).toString().trim();//获取申请编号
					fantanamt = Double.parseDouble(al_Tmp3.get(1) == null?"0":al_Tmp3.get(1).toString().trim());//反摊销金额
					checknum = al_Tmp3.get(2) == null?"0":al_Tmp3.get(2).toString().trim();
					strSql = "update tbt_paymentlist set c_abfamt = isnull(c_abfamt,0) - '"+fantanamt+"' where c_listno = '"+common.utils.Utils.pasteStr(listno)+"'";
					dbManip.execUpdate(strSql);

					strSql = "update tbt_checkbookh set c_badvanceamt = isnull(c_badvanceamt,0)+'"+fantanamt+"' "
							+" where c_checknum = '"+common.utils.Utils.pasteStr(checknum)+"'";
					dbManip.execUpdate(strSql);

					//更新入库表预付款金额
					strSql = "update tbt_instockh set c_bamt=0 where c_instocknum='"+common.utils.Utils.pasteStr(instocknum)+"'";
					
					dbManip.execUpdate(strSql);
				}
				
				strSql = "delete from tbt_advanceapplist where c_instocknum='"+common.utils.Utils.pasteStr(instocknum)+"' and c_manunum='"+common.utils.Utils.pasteStr(manunum)+"'";
				dbManip.execUpdate(strSql);
			}
			//更新入库状态
			strSql = "update DBA.tbt_instockh set c_balastatus="
				+ "if(isnull(c_amt,0)>isnull(c_bamt,0)) then "
					+ "if(isnull(c_bamt,0)=0) then null "
					+ "else '1' endif "
				+ " else '2' endif where c_instocknum='"+common.utils.Utils.pasteStr(instocknum)+"'";
			dbManip.execUpdate(strSql);
			
			 b = true;
		 }catch(Exception ex){
			 System.out.println("InstockBean-->paymentSharingT-->strSql="+strSql);
			 log.writeLog("ERROR", "", "", "InstockBean", "paymentSharingT", ex.getMessage());            
	          throw new EJBException(ex.getMessage());
		 }finally{
			 try {
				  dbManip.disConnect();
		     }catch(Exception ex){}
		}
		 return b;
	}
	 
	/**
	 * 入库作废时在TBT_BILLCOURSELIST插入作废数据
	 */
	public void addbills(String instocknum,String splnam,String contractnum,String billdate,String usr_id){
		addbills("",instocknum,splnam,contractnum,billdate,usr_id);
	}

	public void addbills(String tenantID,String instocknum,String splnam,String contractnum,String billdate,String usr_id){
		DBManipulation1 dbManip = null;
		String strSql = "";
		try{
            if (tenantID == null)
               tenantID = "";
            tenantID = tenantID.trim();
            dbManip = new DBManipulation1("usr" + tenantID);
			//插入作废数据
			strSql = "insert into tbt_billcourselist(c_billtype,c_coursetype,c_billno,c_operator,c_content,c_date,c_remark)"
				+ " values('C','S','" + Utils.pasteStr(contractnum) + "','" + Utils.pasteStr(usr_id) + "','作废采购入库','" + Utils.pasteStr(billdate) + "','" + Utils.pasteStr(instocknum + splnam) + "')";
			dbManip.execUpdate(strSql);
		} catch (Exception ex) {
            log.writeLog("ERROR", "", "", "shipment", "addbills()", ex.getMessage());            
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
		}finally{
			try {
			    dbManip.disConnect();
			}catch(Exception ex){}
		}
	}
	
}
