package syvilio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.ejb.EJBException;

public class SaleConSesBean
{   
	static Logger log = new Logger();
	OptSesEJBBean optSesEJB=null;

	/**
	 * Builds the goods query for a sales contract, reads the custom columns and returns
	 * the rows ("vct"), their count ("allCount") and, when present, the custom values ("custommap").
	 */
	private HashMap getGoods(String dbURL, String [] colnum_sql, String goonums,String gesnum,String splnum,String cursys,int priceflg,float agiorate,List<String> customList)
	{
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation=null; 
		Vector vct = new Vector();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		java.util.Date date= new java.util.Date();
		date.getTime();
		String colnum ="1,gd.c_goonum,";
		int count = 0;
		String strSql = "";
		String strTmp= "";
		String strGoonum = "";
		Timestamp oprTim =new Timestamp(System.currentTimeMillis());
		boolean hasFlag = false;
		try
		{
			dbManipulation=new DBManipulation1("usr",dbURL);
			//币别精度
			String precision = optSesEJB.getOptVal(dbURL,"ITEMPRICEDECDIGITS");
			if (precision == null)
			{
				precision = "2";
			}
			int precision1 =  Integer.parseInt(precision);
			//数量精度
			String qtyision = optSesEJB.getOptVal(dbURL,"ITEMQTYDECDIGITS");
			if (qtyision == null)
			{
				qtyision = "2";
			}
			int qtyision1 =  Integer.parseInt(qtyision);
			
			// 如果自定义字段内容存在
			if(customList.size()>0 && !"".equals(goonums) && gesnum!=null &&  !"".equals(gesnum))
			{
				String strTmp1 = "";
				for(int i=0;i<customList.size();i++)
				{		
					strTmp1=strTmp1+customList.get(i)+",";
				}
				strTmp1=strTmp1.substring(0,strTmp1.length()-1);
				if(!"".equals(strTmp1)&& !"".equals(goonums))
				{
					Vector ven=new Vector();
					Map<String,ArrayList> custommap = new HashMap<String,ArrayList>();
					String customSql= "select c_goonum,"+strTmp1+" from tba_gesgoocod where c_goonum in ("+goonums+") and c_gesnum='"+gesnum+"'";
					ArrayList custom_Tmp= dbManipulation.execSQL(customSql,customList.size()+1);
					Iterator it3 = custom_Tmp.iterator();
					ArrayList custom_Tmp2 = new ArrayList();
					String strTmp2 = "";  
					String strTmp3 = null; 
					while(it3.hasNext())
					{
						custom_Tmp2 = (ArrayList) it3.next();
						strTmp2 = "";
						ArrayList custom_Tmp3 = new ArrayList();
						strTmp3 = (custom_Tmp2.get(0) == null ? "" : custom_Tmp2.get(0).toString().trim());
						for(int i=0;i<customList.size();i++)
						{
							strTmp2 = (custom_Tmp2.get(i+1) == null ? "" : custom_Tmp2.get(i+1).toString().trim());
							if ("c_costeprice".equals(customList.get(i)))
							{
								if(strTmp2 == null || strTmp2.equals(""))
								{
									strTmp2 = "0.00";
								}
								strTmp2 = Utils.specialChar(strTmp2);
								BigDecimal bigcost = new  BigDecimal(strTmp2);
								//币别精度
								bigcost = bigcost.setScale(precision1,BigDecimal.ROUND_HALF_DOWN);
								
								custom_Tmp3.add(bigcost);
							}else 
							{
								custom_Tmp3.add(Utils.specialReal(strTmp2));
							}
						}	
						if (strTmp3!= null && !"".equals(strTmp3))
						{
							custommap.put(strTmp3,custom_Tmp3);	
						}	
					}
					hm.put("custommap",custommap);
				}
			}
			if(colnum_sql!=null)
			{
				for(int i=0;i<colnum_sql.length;i++)
				{
					if(colnum_sql[i].equals("c_costeprice"))
					{
						hasFlag = true;
						break;
					}
				}
				for (int i = 0; i < colnum_sql.length; i++)
				{
					if(colnum_sql[i].equals("c_price"))
					{
						colnum = colnum + "if(isnull(gsd.c_price,'')='') then (if(isnull(gd.c_salpri1cursys,'')='" + cursys + "') then gd.c_refsalpri else (if (isnull(gd.c_salpri2cursys,'')='" + cursys + "') then gd.c_ex6 else  (if (isnull(gd.c_salpri3cursys,'')='" + cursys + "') then gd.c_refsalpri3 else gd.c_refsalpri endif) endif) endif) else gsd.c_price endif,";
					}
					else if(colnum_sql[i].equals("c_filename")||colnum_sql[i].equals("c_costamt")||colnum_sql[i].equals("c_songooflg")||
							colnum_sql[i].equals("c_packing")||colnum_sql[i].equals("c_markc")||
							colnum_sql[i].equals("c_mark")||colnum_sql[i].equals("c_costeamt")||colnum_sql[i].equals("c_picmarkc")||
							colnum_sql[i].equals("c_picmark")||colnum_sql[i].equals("c_quality")||
							colnum_sql[i].equals("c_shipdate")||
							colnum_sql[i].equals("c_ex1")||
							colnum_sql[i].equals("c_ex6")||
							"c_packpic".equals(colnum_sql[i]))
					{
						colnum = colnum + "'',";
					}
					else if(colnum_sql[i].equals("c_costexrate"))
					{
						colnum = colnum + "isnull((select c_exrate from DBA.tba_cursys where c_cursys=gd.c_costcursys),0) as c_costexrate,";
					}
					else if (colnum_sql[i].equals("c_gesgoonum"))
					{
						colnum = colnum + "gsd.c_gesgoonum,";
					}
					else if (colnum_sql[i].equals("c_gooname"))
					{
						colnum = colnum + "gd.c_goonam,";
					}
					else if (colnum_sql[i].equals("c_gooengname"))
					{
						colnum = colnum + "if(isnull(gsd.c_usefullife,'3000-01-01')>='"+oprTim+"' and isnull(gsd.c_gesnum,'') != '' ) then (if(isnull(gsd.c_gesgoonam,'') != '') then gsd.c_gesgoonam else gd.c_ex2 endif) else gd.c_ex2 endif,";	
					}
					else if (colnum_sql[i].equals("c_standard"))
					{
						colnum = colnum + "gd.c_ex3,";							
					}
					else if (colnum_sql[i].equals("c_unit"))
					{
						colnum = colnum + "gd.c_basunt,";						
					}
					else if (colnum_sql[i].equals("c_packsize"))
					{
						colnum = colnum + "gd.c_ex5,";							
					}
					//单位
					else if (colnum_sql[i].equals("c_packunit"))
					{
						colnum = colnum + "gd.c_ex4,";							
					}
					else if (colnum_sql[i].equals("c_pcs"))
					{
						colnum = colnum + "'',";
					}
					else if (colnum_sql[i].equals("c_qty"))
					{
						colnum = colnum + "'',";
					}
					else if (colnum_sql[i].equals("c_amt"))
					{
						colnum = colnum + "'',";
					}
					else if (colnum_sql[i].equals("c_pic"))
					{
						colnum = colnum + "gd.c_gooimg,";	
					}
					else if (colnum_sql[i].equals("c_remark"))
					{
						colnum = colnum + "if(isnull(gsd.c_usefullife,'3000-01-01')>='"+oprTim+"' and isnull(gsd.c_gesnum,'') != '' ) then (if(isnull(gsd.c_remark,'')!='')then gsd.c_remark else gd.c_ex20 endif) else gd.c_ex20 endif,";	
					}
					else if (colnum_sql[i].equals("c_ex2"))
					{
						colnum = colnum + "gd.c_ex7,";
					}
					else if (colnum_sql[i].equals("c_ex3"))
					{
						colnum = colnum + "gd.c_ex8,";
					}
					else if (colnum_sql[i].equals("c_ex4"))
					{
						colnum = colnum + "gd.c_ex9,";
					}
					else if (colnum_sql[i].equals("c_ex5"))
					{
						colnum = colnum + "'',";
					}
					else if (colnum_sql[i].equals("c_ex11"))
					{
						colnum = colnum + "'',";
					}
					else if (colnum_sql[i].equals("c_ex10"))
					{
						colnum = colnum + "'',";
					}
					else if (colnum_sql[i].equals("c_weightunit"))
					{
						colnum = colnum + "gd.c_ex11,";
					}
					else if (colnum_sql[i].equals("c_perGW"))
					{
						colnum = colnum + "gd.c_ex10,";
					}
					else if (colnum_sql[i].equals("c_perNW"))
					{
						colnum = colnum + "gd.c_perwgh,";
					}
					else if (colnum_sql[i].equals("c_vataxrate"))
					{
						colnum = colnum + "gd.c_ex12,";
					}
					else if (colnum_sql[i].equals("c_untreadtaxrate"))
					{
						colnum = colnum + "gd.c_ex13,";
					}
					else if (colnum_sql[i].equals("c_untreadtaxamt"))
					{
						colnum = colnum + "'',";
					}
					else if (colnum_sql[i].equals("c_clsnam"))
					{
						colnum = colnum + "gs.c_clsnam,";
					}
					else if (colnum_sql[i].equals("c_ex27"))
					{
						colnum = colnum + "gd.c_pervol,";
					}
					else if (colnum_sql[i].equals("c_otherprice"))//其他币别单价
					{
						//priceflg不为0时，其他货币单价乘以折让率
						if(priceflg!=0)
						{
							colnum = colnum + "(if(isnull(gsd.c_price,'')='') then (if(isnull(gd.c_salpri1cursys,'')='" + cursys + "') then gd.c_refsalpri else (if (isnull(gd.c_salpri2cursys,'')='" + cursys + "') then gd.c_ex6 else  (if (isnull(gd.c_salpri3cursys,'')='" + cursys + "') then gd.c_refsalpri3 else gd.c_refsalpri endif) endif) endif) else gsd.c_price endif)*"+agiorate+",";
						}else
						{
							colnum = colnum + "if(isnull(gsd.c_price,'')='') then (if(isnull(gsd.c_usefullife,'3000-01-01')>='"+oprTim+"' and isnull(gsd.c_gesnum,'') != '' ) then (if(isnull(gsd.c_price,'')='' or isnull(gsd.c_price,'')=0) then (if(isnull(gd.c_salpri1cursys,'')='" + cursys + "') then gd.c_refsalpri else (if (isnull(gd.c_salpri2cursys,'')='" + cursys + "') then gd.c_ex6 else  (if (isnull(gd.c_salpri3cursys,'')='" + cursys + "') then gd.c_refsalpri3 else gd.c_refsalpri endif) endif) endif) else gsd.c_price endif) else (if(isnull(gd.c_salpri1cursys,'')='" + cursys + "') then gd.c_refsalpri else (if (isnull(gd.c_salpri2cursys,'')='" + cursys + "') then gd.c_ex6 else  (if (isnull(gd.c_salpri3cursys,'')='" + cursys + "') then gd.c_refsalpri3 else gd.c_refsalpri endif) endif) endif) endif) else gsd.c_price endif,";
						}
					}
					else if (colnum_sql[i].equals("c_otherqty"))//其他数量
					{
						colnum = colnum + "'',";
					}
					else if (colnum_sql[i].equals("c_otherunit"))//其他单位
					{
						colnum = colnum + "gd.c_othunt,";
					}
					else if (colnum_sql[i].equals("c_costeprice"))
					{
						colnum = colnum + "if(isnull(sd.c_usefullife,'3000-01-01')>='"+oprTim+"' and isnull(sd.c_splcod,'')!='') then (if (isnull(sd.c_price,'')='' or isnull(sd.c_price,'')=0) then gd.c_refpurpri else sd.c_price endif) else gd.c_refpurpri endif,";
					}

					else if (colnum_sql[i].equals("c_ciqgoonum"))
					{
						colnum=colnum+"gd.c_ex1,";
					}
					else if (colnum_sql[i].equals("c_packmode"))
					{
						colnum=colnum+"if(isnull(gsd.c_usefullife,'3000-01-01')>='"+oprTim+"' and isnull(gsd.c_gesnum,'') != '' ) then (if(isnull(gsd.c_packmode,'')!='') then gsd.c_packmode else gd.c_packmode endif) else gd.c_packmode endif,";
					}
					else
					{
						colnum = colnum + "gd."+colnum_sql[i]+",";
					}
				}
			} 
			if(colnum.lastIndexOf(",")!=-1)
			{
				colnum=colnum.substring(0,colnum.lastIndexOf(","));
			}
			if(!goonums.equals("")){
				strGoonum = " and gd.c_goonum in (" + goonums + ") ";
			}
			//左关联 (*=)
			strSql="select "+colnum+"  "+
			" from DBA.tba_goocod as gd,DBA.tba_goocls as gs,DBA.tba_splgoocod as sd,tba_gesgoocod as gsd"+
			" where gd.c_goonum*=sd.c_goonum and sd.c_splcod='"+splnum+"' and gd.c_goonum*=gsd.c_goonum and gd.c_clsnum*=gs.c_clsnum and gsd.c_gesnum = '"+gesnum+"' "+
			strGoonum +
			"order by gd.c_goonum asc";
			al_Tmp=dbManipulation.execSQL(strSql,colnum_sql.length+2);
			Iterator it = al_Tmp.iterator();
			while(it.hasNext())
			{
				al_Tmp2 = (ArrayList) it.next();
				strTmp = "";
				ArrayList al_Tmp3 = new ArrayList();
				al_Tmp3.add(al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0).toString().trim());
				al_Tmp3.add(al_Tmp2.get(1) == null ? "" : al_Tmp2.get(1).toString().trim());
				BigDecimal bigcost;
				String price; 
				for (int i = 0; i <colnum_sql.length ; i++)
				{
					strTmp = (al_Tmp2.get(i+2) == null ? "" : al_Tmp2.get(i+2).toString().trim());
					if (colnum_sql[i].trim().equals("c_price") ||colnum_sql[i].trim().equals("c_otherprice")
							|| colnum_sql[i].trim().equals("c_otherprice")||colnum_sql[i].trim().equals("c_costprice") 
							||colnum_sql[i].trim().equals("c_costeprice") )			
					{ 
						if(strTmp == null || strTmp.equals(""))
						{
							strTmp = "0.00";
						}
						strTmp = Utils.specialChar(strTmp);
						bigcost = new  BigDecimal(strTmp);
						//币别精度
						bigcost = bigcost.setScale(precision1,BigDecimal.ROUND_HALF_DOWN);
				        price = String.valueOf(bigcost);
			        	if("".equals(price)|| "OE-8".equals(price) ||"0E-8".equals(price)||"0E-7".equals(price))
			        	{
			        		price = "0.00";
			        	}
						al_Tmp3.add(price);
					}			
					else
					{
						if("OE-8".equals(strTmp)||"0E-8".equals(strTmp)||"0E-7".equals(strTmp))
						{
							strTmp = "0.00";
		        		}	
						al_Tmp3.add(Utils.specialReal(strTmp));
					}
					
				}
				vct.add(al_Tmp3);
				count++;
			}
		}
		catch (Exception ex) {
			System.out.println("strSql="+strSql);
			log.writeLog("ERROR", "", "", "contract", "getGoods", ex.getMessage());
			throw new EJBException(ex.getMessage());
		}finally{
			try{dbManipulation.disConnect();}
			catch(Exception e){}
		}
		hm.put("vct",vct);
		hm.put("allCount",String.valueOf(count));
		return hm;
	}	
 
}
