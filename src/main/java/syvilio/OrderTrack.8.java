package syvilio;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import doclib.ExceptionHandle;
import enterepknl.OptSesEJBBean;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;

import javax.ejb.EJBException;

public class OrderTrack{
	static Logger log = new Logger();
	OptSesEJBBean optSesEJB = null;
/*-----------------------------------------------------订单跟踪明细表-------------------------------------------------------------*/
	public HashMap getshipmanuTrackdetail(String tenantID, String sqlwhere, String[] colnum, String[] tblnam, int pageCount,
					int pageIndex) {
				HashMap hm = new HashMap();
				DBManipulation1 dbManipulation = null;
				ArrayList al_Tmp = new ArrayList();
				StringBuffer strSql = new StringBuffer();
				String c_colnum = "", con_colnum = "";
				try {
					tenantID = Utils.getTenantID(tenantID);
					dbManipulation = new DBManipulation1("usr",tenantID);
					sqlwhere = Utils.nullToSpace(sqlwhere);
					for (int i = 0; i < colnum.length; i++) {
							if (colnum[i].equals("c_splnam")) {
								c_colnum += " (select c_splnam from tba_splcod  as sp , tbt_instockh as inh where ind.c_instocknum=inh.c_instocknum and inh.c_splnum = sp.c_splnum ),";
							}
							else if(colnum[i].equals("c_manunum")||colnum[i].equals("c_billdate")){
								c_colnum += " (select "+colnum[i]+" from tbt_instockh as inh where inh.c_instocknum=ind.c_instocknum ),";
							}
							else if(colnum[i].equals("c_shipdate")){
								c_colnum += " (select md.c_shipdate from tbt_manufactured as md,tbt_instockh as inh where inh.c_instocknum=ind.c_instocknum and inh.c_manunum=md.c_mununum and md.c_seqno =ind.c_orseqno),";
							}
								else if (tblnam[i].equals("tbt_instockh") && (colnum[i].equals("c_otherqty")
									|| colnum[i].equals("c_otherprice")
									|| colnum[i].equals("c_amt"))) {
								c_colnum += " (select md."+colnum[i]+" from tbt_manufactured as md,tbt_instockh as inh where inh.c_instocknum=ind.c_instocknum and inh.c_manunum=md.c_mununum and md.c_seqno =ind.c_orseqno),";
							}
							//未出货数量=otherqty-onqty
							else if (colnum[i].equals("c_unshipqty")) {
								c_colnum += " isnull((ind.c_otherqty-ind.c_onqty),0),";
							}
							else if(colnum[i].equals("c_baladate")){
								c_colnum+=" (select c_baladate from tbt_shipmenth where c_shipmentnum=spd.c_shipmentnum and c_status='2'),";
							}
							else if(colnum[i].equals("c_compnam")){
								c_colnum+="(select c_compnam from tbt_exportincinfo  where c_compnum=sh.c_compnum),";
							}else if(colnum[i].equals("c_reg")){
								c_colnum+="(select tr.c_regnam from ta_regset as tr left join tba_gescod tg on tr.c_regnum=tg.c_reg where tg.c_gesnum=sh.c_gesnum),";
							} else if(tblnam[i].equals("tbt_salecontracth")){
								c_colnum +=" sh."+colnum[i]+",";
							}
							else if(tblnam[i].equals("tbt_salecontractd")){
								c_colnum +=" sd."+colnum[i]+",";
							}
						else if(tblnam[i].equals("tbt_shipmentd")){
							c_colnum +=" spd."+colnum[i]+",";
						}
						else if(tblnam[i].equals("tbt_instockd")){
							c_colnum +=" ind."+colnum[i]+",";
						}
						else if(tblnam[i].equals("tbt_shipmentd_portion")){
							c_colnum +=" sdp."+colnum[i]+",";
						}
						else if(tblnam[i].equals("tbt_shipmenth")){
							c_colnum +=" sph."+colnum[i]+",";
						}
						else{
							c_colnum +=" sh."+colnum[i]+",";
						}
				}
					c_colnum = c_colnum.substring(0, c_colnum.length() - 1);
					strSql
							.append(" select "
									+ c_colnum
									+ " "
									+" from tbt_salecontracth as sh left join tbt_salecontractd as sd on sh.c_contractnum=sd.c_contractnum "
									+" left join tbt_shipmenth as sph on sd.c_contractnum=sph.c_contractnum" 
									+" left join tbt_shipmentd as spd on sph.c_shipmentnum = spd.c_shipmentnum and sd.c_seqno=spd.c_oriseqno "
									+" left join tbt_shipmentd_portion as sdp on spd.c_shipmentnum=sdp.c_shipmentnum  and spd.c_seqno=sdp.c_shipseqno "
									+" left join tbt_instockd as ind on sdp.c_instocknum=ind.c_instocknum and sdp.c_instoseqno=ind.c_seqno "							
									+" where 1=1 "
									+ sqlwhere+" order by sh.c_contractnum desc ,sd.c_goonum asc ,spd.c_shipmentnum asc ");
					al_Tmp = dbManipulation.execSQL(strSql.toString(), colnum.length);
					int recodeSize = al_Tmp.size();
					
					ArrayList al_z = new ArrayList();
					String contnum = "";
					int conti = 0;
					String precision = optSesEJB.getOptVal(tenantID, "ITEMPRICEDECDIGITS");
					precision = Utils.nullToDefault(precision, "2");
					int precision1 = Integer.parseInt(precision);
					String qtyision = optSesEJB.getOptVal(tenantID, "ITEMQTYDECDIGITS");
					qtyision = Utils.nullToDefault(qtyision, "2");
					int qtyision1 = Integer.parseInt(qtyision);
					BigDecimal bigqty=null;
					for (int i = 0; i < recodeSize; i++) {
						ArrayList al_row = new ArrayList();
						al_row=(ArrayList)al_Tmp.get(i);
						String tmpcontnum = "";	
						tmpcontnum = al_row.get(0) == null ? "" : al_row.get(0).toString().trim();
						if(i==0){
							contnum = tmpcontnum;
							conti = 1;
					}else if(!tmpcontnum.equals(contnum) ){
						contnum = tmpcontnum;
						conti++;
					}				
					if (conti > pageCount * (pageIndex - 1) && conti <= pageCount * pageIndex) {	
						ArrayList al_list = new ArrayList();
						String value = "";
						for(int j=0;j<al_row.size();j++){
						value = al_row.get(j).toString().trim();
						//修改日期为空
						if(colnum[j].equals("c_billdate")||colnum[j].equals("c_shipdate")||colnum[j].equals("c_baladate")||colnum[j].equals("c_loosedate")){
							if(value.startsWith("1900-01-01")){
								value="";
							}else{
								value = Utils.emptyStrReturn10LengthTimestamp(value);
							}
						}else{
								if (tblnam[j].equals("tbt_instockh")&&!value.equals("") ) {
									if(colnum[j].equals("c_otherqty") || colnum[j].equals("c_otherprice")|| colnum[j].equals("c_amt")){
										
										if(colnum[j].equals("c_otherqty")){
											bigqty=new BigDecimal(value);
											bigqty=bigqty.setScale(qtyision1, BigDecimal.ROUND_HALF_DOWN);
										}else{
											bigqty=new BigDecimal(value);
											bigqty=bigqty.setScale(precision1, BigDecimal.ROUND_HALF_DOWN);
										}
										value = bigqty.toString();	
									}
								}else if (tblnam[j].equals("tbt_salecontractd") && !value.equals("")) {
									if (colnum[j].equals("c_otherprice")) {
										
										bigqty=new BigDecimal(value);
										bigqty=bigqty.setScale(precision1, BigDecimal.ROUND_HALF_DOWN);
										value = bigqty.toString();
										
									}
								}
						}
						al_list.add(value);
						}
						al_z.add(al_list);
					}
					}
					hm.put("Record", (ArrayList) al_z);
					hm.put("Count", String.valueOf(al_z.size()));
					hm.put("allCount", String.valueOf(conti));
				} catch (Exception ex) {
					System.out.println("OrderTrack-->getshipmanuTrackdetail-->strSql:"+strSql.toString());
					log.writeLog("ERROR", "", "", "OrderTrack",
							"getshipmanuTrackdetail()", ex.getMessage());
					String error = salmng.ExceptionHandle.exceptionHandle(3, ex
							.getMessage());
					throw new EJBException(error);
				} finally {
					try {
						dbManipulation.disConnect();
					} catch (Exception e) {
					}
				}
				return hm;
			}

		public HashMap getmanushipTrackdetail(String tenantID, String sqlwhere, String[] colnum, String[] tblnam, int pageCount,
				int pageIndex) {
			HashMap hm = new HashMap();
			DBManipulation1 dbManipulation = null;
			ArrayList al_Tmp = new ArrayList();
			StringBuffer strSql = new StringBuffer();
			String c_colnum = "", con_colnum = "";
			try {
				tenantID = Utils.getTenantID(tenantID);
				dbManipulation = new DBManipulation1("usr",tenantID);
				sqlwhere = Utils.nullToSpace(sqlwhere);
				for (int i = 0; i < colnum.length; i++) {
						if (colnum[i].equals("c_splnam")) {
							c_colnum += " (select c_splnam from tba_splcod  as sp , tbt_instockh as inh where inh.c_splnum = sp.c_splnum and inh.c_instocknum=ind.c_instocknum ),";
						}
						else if (colnum[i].equals("c_unshipqty")) {
							c_colnum += " (isnull(ind.c_otherqty,0)-isnull(ind.c_onqty,0)),";
						}
						else if(colnum[i].equals("c_shipdate")){
							c_colnum += " (select md.c_shipdate from tbt_manufactured as md,tbt_instockh as inh where inh.c_instocknum=ind.c_instocknum and inh.c_manunum=md.c_mununum and md.c_seqno =ind.c_orseqno),";
						}
							else if (tblnam[i].equals("tbt_instockh") && (colnum[i].equals("c_otherqty")
								|| colnum[i].equals("c_otherprice")
								|| colnum[i].equals("c_amt"))) {
							c_colnum += " (select md."+colnum[i]+" from tbt_manufactured as md,tbt_instockh as inh where inh.c_instocknum=ind.c_instocknum and inh.c_manunum=md.c_mununum and md.c_seqno =ind.c_orseqno),";
						}
						else if(colnum[i].equals("c_baladate")){
							c_colnum+=" (select c_baladate from tbt_shipmenth where c_shipmentnum=sdp.c_shipmentnum and c_status='2'),";
						}
						else if(colnum[i].equals("c_compnam")){
							c_colnum+="(select c_compnam from tbt_exportincinfo  where c_compnum=sh.c_compnum),";
						}else if(colnum[i].equals("c_reg")){
							c_colnum+="(select tr.c_regnam from ta_regset as tr left join tba_gescod tg on tr.c_regnum=tg.c_reg where tg.c_gesnum=sh.c_gesnum),";
						} else if(tblnam[i].equals("tbt_salecontracth")){
							c_colnum +=" sh."+colnum[i]+",";
						}
						else if(tblnam[i].equals("tbt_salecontractd")){
							c_colnum +=" sd."+colnum[i]+",";
						}
					else if(tblnam[i].equals("tbt_shipmentd")){
						c_colnum +=" spd."+colnum[i]+",";
					}
					else if(tblnam[i].equals("tbt_instockh")){
						c_colnum += " (select inh."+colnum[i]+" from tbt_instockh as inh where inh.c_instocknum=ind.c_instocknum ),";
					}
					else if(tblnam[i].equals("tbt_instockd")){
						c_colnum +=" ind."+colnum[i]+",";
					}
					else if(tblnam[i].equals("tbt_shipmentd_portion")){
						c_colnum +=" sdp."+colnum[i]+",";
					}
					else if(tblnam[i].equals("tbt_shipmenth")){
						c_colnum +=" sph."+colnum[i]+",";
					}
					else{
						c_colnum +=" inh."+colnum[i]+",";
					}
				}
				c_colnum = c_colnum.substring(0, c_colnum.length() - 1);
				strSql
						.append(" select "
								+ c_colnum
								+ " "
								+" from tbt_salecontracth as sh left join tbt_salecontractd as sd on sh.c_contractnum=sd.c_contractnum "
								+" left join tbt_manufactured as md ON  sd.c_seqno = md.c_orseqno and  md.c_mununum in (select c_manunum from tbt_manufactureh as mh where sd.c_contractnum = mh.c_contractnum) "
								+" left join tbt_instockd as ind on  ind.c_orseqno = md.c_seqno and ind.c_instocknum in(select c_instocknum from tbt_instockh as inh where md.c_mununum = inh.c_manunum) "
								+" left join tbt_shipmentd_portion as sdp on sdp.c_instocknum=ind.c_instocknum  and ind.c_seqno=sdp.c_instoseqno "
								+" left join tbt_shipmentd as spd on spd.c_shipmentnum = sdp.c_shipmentnum and spd.c_seqno=sdp.c_shipseqno "
								+" left join tbt_shipmenth as sph on sph.c_shipmentnum = spd.c_shipmentnum"
								+" where 1=1 "
								+ sqlwhere+" order by sh.c_contractnum desc ,sd.c_goonum asc ,ind.c_instocknum asc ");
				al_Tmp = dbManipulation.execSQL(strSql.toString(), colnum.length);
				int recodeSize = al_Tmp.size();
				
				ArrayList al_z = new ArrayList();
				String contnum = "";
				int conti = 0;
				String precision = optSesEJB.getOptVal(tenantID, "ITEMPRICEDECDIGITS");
				precision = Utils.nullToDefault(precision, "2");
				int precision1 = Integer.parseInt(precision);
				String qtyision = optSesEJB.getOptVal(tenantID, "ITEMQTYDECDIGITS");
				qtyision = Utils.nullToDefault(qtyision, "2");
				int qtyision1 = Integer.parseInt(qtyision);
				BigDecimal bigqty=null;
				for (int i = 0; i < recodeSize; i++) {
					ArrayList al_row = new ArrayList();
					al_row=(ArrayList)al_Tmp.get(i);
					String tmpcontnum = "";	
					tmpcontnum = al_row.get(0) == null ? "" : al_row.get(0).toString().trim();
					if(i==0){
						contnum = tmpcontnum;
						conti = 1;
				}else if(!tmpcontnum.equals(contnum) ){
					contnum = tmpcontnum;
					conti++;
				}				
				if (conti > pageCount * (pageIndex - 1) && conti <= pageCount * pageIndex) {	
					ArrayList al_list = new ArrayList();
					String value = "";
					for(int j=0;j<al_row.size();j++){
					value = al_row.get(j).toString().trim();
					//修改日期为空
					if(colnum[j].equals("c_billdate")||colnum[j].equals("c_shipdate")||colnum[j].equals("c_baladate")||colnum[j].equals("c_loosedate")){
						if(value.startsWith("1900-01-01")){
							value="";
						}else{
							value = Utils.emptyStrReturn10LengthTimestamp(value);
						}
					}else{
							if (tblnam[j].equals("tbt_instockh")&&!value.equals("") ) {
								if(colnum[j].equals("c_otherqty") || colnum[j].equals("c_otherprice")|| colnum[j].equals("c_amt")){
									
									if(colnum[j].equals("c_otherqty")){
										bigqty=new BigDecimal(value);
										bigqty=bigqty.setScale(qtyision1, BigDecimal.ROUND_HALF_DOWN);
									}else{
										bigqty=new BigDecimal(value);
										bigqty=bigqty.setScale(precision1, BigDecimal.ROUND_HALF_DOWN);
									}
									value = bigqty.toString();	
								}
							}else if (tblnam[j].equals("tbt_salecontractd") && !value.equals("")) {
								if (colnum[j].equals("c_otherprice")) {
									
									bigqty=new BigDecimal(value);
									bigqty=bigqty.setScale(precision1, BigDecimal.ROUND_HALF_DOWN);
									value = bigqty.toString();
									
								}
							}
					}
					al_list.add(value);
					}
					al_z.add(al_list);
				}
				}
				hm.put("Record", (ArrayList) al_z);
				hm.put("Count", String.valueOf(al_z.size()));
				hm.put("allCount", String.valueOf(conti));
			} catch (Exception ex) {
				System.out.println("OrderTrack-->getmanushipTrackdetail-->strSql:"+strSql.toString());
				log.writeLog("ERROR", "", "", "OrderTrack",
						"getmanushipTrackdetail()", ex.getMessage());
				String error = salmng.ExceptionHandle.exceptionHandle(3, ex
						.getMessage());
				throw new EJBException(error);
			} finally {
				try {
					dbManipulation.disConnect();
				} catch (Exception e) {
				}
			}
			return hm;
		}
}
