package syvilio;
import common.cache.urlfilter.UrlFilterCache;
import common.db.DBConnectionManager;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterbean.MD5;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBException;

public class SaleConSesBean{
	
	static Logger log = new Logger();
	DBConnectionManager manager = DBConnectionManager.getInstance();
	
	OptSesEJBBean optSesEJB = null;
	UsrPrmSesEJBBean usrPrmSesEJB = null;
	
	private String tenantID = "";
	
	/**
	 * 方法描述：
	 * 获取客户销售统计数据
	 * input：
	 * bdate:查询起始时间
	 * edate:查询结束时间
	 * stfnam:查询业务员名字
	 * stfcod:查询业务员编号
     * gesnum:查询客户编号
     * gesnam：查询客户名字
     * deptnum：查询业务员部门编号
     * dptcod：部门编号
     * strkey：排序字段
     * strord：排序方式(降序:0,升序:1)
     * curSys：币别
     * compnum 业务公司编号
	 */
	public HashMap gettclientSellCollectStat(String bdate,String edate,String stfnam,String stfcod,String gesnum,
			String gesnam,String deptnum,String dptcod,String strkey,String strord,String compnum,String curSys){
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;
		DBManipulation1 dbManipulation1 = null;
		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String strSql = "";
		int count = 0;
		String strcolumns = "";
		String strbdate = "";
		String stredate = "";
		String strstfnam = "";
		String strstfnum = "";
		String strgesnum = "";
		String strgesnam = "";
		String strdeptnum = "";
		String strdptcod = "";
		String ordSql = "";
		String strWhere = "";
		double lcamtD = 0;
		double amtD = 0;
		double balaamtD =0;
		double rmbamtD = 0;
		
	try{
			dbManipulation = new DBManipulation1("usr");
			dbManipulation1 = new DBManipulation1("enter");

			// 判断参数的值
			strbdate = Utils.nullToDefault(bdate,"1900-01-01");
			stredate = Utils.nullToDefault(edate,"3000-01-01");
			String tenantID =Utils.getTenantID("");
			stfcod = Utils.nullToSpace(stfcod);
			dptcod = Utils.nullToDefault(dptcod,"");//部门编号
			deptnum = Utils.nullToSpace(deptnum);
			stfnam = Utils.nullToSpace(stfnam);
			if(!stfcod.equals("")){
				String sql = "select c_id from ts_usr where c_stf_id='"+Utils.pasteStr(stfcod)+"'";
				List cod_list = dbManipulation1.execSQL(sql,1);
				if(cod_list.size()>0){
				strstfnum = " and ph.c_conStfnum = '"+Utils.pasteStr(stfcod.trim())+"' ";
				}else{
					strstfnum = " and ph.c_conStfnum = ''" ;//并没有得到此用户的数据，查询结果为空。
				}

		}else if(!deptnum.equals("")){
			List stfcode_list = null;	
			stfcode_list = usrPrmSesEJB.getUsrLstByDptnum("", deptnum);//根据所在部门获取员工编号
			String stfcodmore = " in (";
			if(stfcode_list != null && stfcode_list.size()>0){
			   for (int i = 0;i<stfcode_list.size();i++){
					if (stfcode_list.size()==1){
						stfcodmore = "='"+((List)stfcode_list.get(i)).get(0)+"'" ;
					}else if(i == stfcode_list.size()-1){
		              	stfcodmore += "'"+((List)stfcode_list.get(i)).get(0)+"'";
		              }else {
		              	stfcodmore += "'"+((List)stfcode_list.get(i)).get(0)+"',";
		              }
		          }
		           if (stfcode_list.size()==1){
		          	 strdeptnum = " and ph.c_conStfnum "+stfcodmore+" ";
		            }else {
		          	  strdeptnum = " and ph.c_conStfnum "+stfcodmore+")";
		            }

			  }else{
				  strdeptnum = " and ph.c_conStfnum=''";
			  }	
		} else if(!dptcod.equals("")){
			strdptcod = this.getSqlWherebydptcod(tenantID, dptcod,"ph");
			
		}
			
			gesnum = Utils.nullToSpace(gesnum);
			gesnam = Utils.nullToSpace(gesnam);
			if(!gesnum.equals("")){
				strgesnum = " and ph.c_gescod = '" + Utils.pasteStr(gesnum) + "' ";	
			}else if(!gesnam.equals("")){
				strgesnam = " and ph.c_gesnam like '%" + Utils.pasteStr(gesnam) + "%' ";
			}
			strkey = orderColumn(Utils.nullToDefault(strkey,"gesnum"));
			strord = Utils.nullToDefault(strord,"0");
			if(strord.equals("0")){
				ordSql = " order by " + strkey + " desc";
			}else{
				ordSql = " order by " + strkey + " asc";
			}
			compnum = Utils.nullToSpace(compnum);
			if(!compnum.equals("")){
				strWhere = strWhere + " and ph.c_compnum = '" + Utils.pasteStr(compnum) + "'";	
			}
			curSys = Utils.nullToSpace(curSys);								       		    			
			if(!curSys.equals("")){
				strWhere = strWhere + " and ph.c_cursys = '" + Utils.pasteStr(curSys) + "' ";
			}
			// 按客户、币别、公司汇总出货数据
		strSql = "select gesnum," +
				"(select isnull(tgd.c_gesnam,'') from tba_gescod as tgd where tgd.c_gesnum=tt.gesnum) as gesnam," +
				"sum(isnull(lcamt,0)) as lcamt," +
				"count(1)," +
				"sum(isnull(balaamt,0)) as balaamt,cursys," +
				"sum(isnull(rmbamt,0)) as rmbamt,compnum " +
				"from  (select ph.c_gescod as gesnum," +
				"isnull(ph.c_lcamt,0) as lcamt," +
				"isnull(ph.c_balaamt,0) as balaamt," +
				"ph.c_cursys as cursys," +
				"(select sum(isnull(ch.c_rmbamt,0)) as rmbamt0 from tbt_salecontracth as ch where ph.c_gescod = ch.c_gesnum and ch.c_status not in ('0','1')) as rmbamt," +
				"ph.c_compnum as compnum from tbt_shipmenth as ph  where ph.c_status = '2' and ph.c_exportdate between '" + Utils.pasteStr(strbdate) +
			 	"' and '" + Utils.pasteStr(stredate) + "'" + strdeptnum + strstfnum + strgesnum + strgesnam + strdptcod + strWhere + ") as tt "+
			    "group by tt.gesnum,tt.cursys,tt.compnum ";
		strSql += ordSql;
		al_Tmp = dbManipulation.execSQL(strSql,8);
		
		Iterator it = al_Tmp.iterator();
		String cur = "";
		String flag = "N";
		
		while(it.hasNext()){
			
			String sid = UrlFilterCache.getInstance("").getUrlFilter("","entersoft-sid").getParameter();
			ArrayList al = new ArrayList();
			al_Tmp2 = (ArrayList)it.next();
			al.add(al_Tmp2.get(0));
			al.add(al_Tmp2.get(1));
			al.add(al_Tmp2.get(2));
			
			//此客户出货总金额
			HashMap map = this.showcustomselldetail(tenantID, bdate, edate, "", al_Tmp2.get(0)==null?"":al_Tmp2.get(0).toString(), 
					al_Tmp2.get(7)==null?"":al_Tmp2.get(7).toString(), 
							al_Tmp2.get(5)==null?"":al_Tmp2.get(5).toString());
			al.add(map.get("amt") == null ? "" : map.get("amt").toString());
			
			al.add(al_Tmp2.get(3));
			al.add(al_Tmp2.get(4));					
			al.add(al_Tmp2.get(5));
			if(!cur.equals(al_Tmp2.get(5).toString().trim()) && !"".equals(cur)){
				flag = "Y";
			}
			cur = al_Tmp2.get(5).toString().trim();
			al.add(al_Tmp2.get(6));
			al.add(al_Tmp2.get(7));
			al.add(MD5.MD5StrEncodeToStr(sid+al_Tmp2.get(0)));
			arraylist.add(al);
			if(al_Tmp2.get(2) == null || al_Tmp2.get(2).equals("")){
				lcamtD = lcamtD + 0;
			}else{
				lcamtD = lcamtD + Double.parseDouble((al_Tmp2.get(2)).toString().trim())*1000;
			}
			if(map.get("amt") == null || map.get("amt").equals("")){
				amtD = amtD + 0;
			}else{
				amtD = amtD + Double.parseDouble((map.get("amt")).toString().trim())*1000;
			}
			if(al_Tmp2.get(4) == null || al_Tmp2.get(4).equals("")){
				balaamtD = balaamtD + 0;
			}else{
				balaamtD = balaamtD + Double.parseDouble((al_Tmp2.get(4)).toString().trim())*1000;
			}
			if(al_Tmp2.get(6) == null || al_Tmp2.get(6).equals("")){
				rmbamtD = rmbamtD + 0;
			}else{
				rmbamtD = rmbamtD + Double.parseDouble((al_Tmp2.get(6)).toString().trim())*1000;
			}
			count++;
		}
		
		 String precision = optSesEJB.getOptVal("", "ITEMPRICEDECDIGITS");
		 precision= Utils.nullToDefault(precision, "2");
		 int precision1 = Integer.parseInt(precision);
		 String str = "#.";
		 for(int j=0;j<precision1;j++){
			 str = str+"#";
		 }
		 DecimalFormat format = new DecimalFormat(str);
		 
		 // 合计行，币别不同时不合计原币金额
		 ArrayList al2 = new ArrayList();
		 al2.add("");
		 al2.add("");
		 if(flag.equals("Y")){
			 al2.add("");
			 al2.add("");
		 }else{	 
			 al2.add(format.format(lcamtD/1000));
			 al2.add(format.format(amtD/1000));
		 }
		 al2.add("");
		 if(flag.equals("Y")){
			 al2.add("");
		 }else{
			 al2.add(format.format(balaamtD/1000));
		 }
		 al2.add("");
		 al2.add(format.format(rmbamtD/1000));
		 al2.add("");
		 arraylist.add(al2);
		 
		strcolumns = "gesnum,gesnam,lcamt,amt,count,balaamt,cursys,rmbamt,compnum";

		hm.put("Record", arraylist);
		hm.put("allCount", String.valueOf(count));
		hm.put("columns", strcolumns);
	}

	catch(Exception ex){
		System.out.println("SaleConSesBean-->gettclientSellCollectStat-->strSql:" + strSql);
		log.writeLog("ERROR", "", "", "SaleConSesBean", "gettclientSellCollectStat", ex.getMessage());
		throw new EJBException(ex.getMessage());
	}
	finally{
		try{
			dbManipulation.disConnect();
			dbManipulation1.disConnect();
		}catch(Exception ex){}
	}
	return hm;
	}
	
	private static String orderColumn(String key){
		String[] cols = {"gesnum","gesnam","lcamt","balaamt","cursys","rmbamt","compnum"};
		String k = key.trim();
		for(int i = 0; i < cols.length; i++){
			if(cols[i].equalsIgnoreCase(k)){
				return cols[i];
			}
		}
		if(k.matches("\\d+")){
			return k;
		}
		return "gesnum";
	}
	
	public HashMap gettoperatSellCollectStat(String bdate,String edate,String stfnam,String gesnum,
			String gesnam,String dptnum,String strkey,String strord,String compnum,String curSys){
			return gettoperatSellCollectStat(bdate,edate,stfnam,gesnum,gesnam,
					dptnum,strkey,strord,compnum,curSys,"","");
}
	
	/**
     * 按货品名称查询销售明细
     * @param itemcode:货品编码
     * @param unit:货品辅助单位
     * @param compnum:业务员公司
     * @param cursys:币别
	 * @param stfnum：所属业务员工编号
     * @param bdate:起始日期
     * @param edate:结束日期
     */
    public List getShipmentDetailByProduct(String tenantID,String itemcode,String unit,
    		String compnum,String standard,String cursys,String bdate,String edate,String stfnum,
    		String gesnam,String gesnum,String deptnum,String dptcod){
        List list=new ArrayList();
        
        StringBuffer sql=new StringBuffer();
        tenantID=Utils.getTenantID(tenantID);
        
        unit=Utils.nullToDefault(unit,"");
        compnum=Utils.nullToDefault(compnum,"");
        itemcode=Utils.nullToDefault(itemcode,"");
        standard=Utils.nullToDefault(standard,"");
        cursys=Utils.nullToDefault(cursys,"");
        bdate=Utils.nullToDefault(bdate,"1900-01-01");
        edate=Utils.nullToDefault(edate,"3000-01-01");
        gesnam = Utils.nullToDefault(gesnam,"");
        gesnum = Utils.nullToDefault(gesnum,"");
        
        Connection connection=null;
        PreparedStatement pstmt=null;
        ResultSet rs=null;
        connection = manager.getConnection("usr", tenantID);
        try{
        	String strWhere = "";
        	// 判断客户编号或客户名字(模糊查询)是否为空
        	if(!gesnum.equals("")){
				strWhere = strWhere + " and shh.c_gescod = ? ";	
			}else if(!gesnam.equals("")){
				strWhere = strWhere + " and shh.c_gesnam like '%" + Utils.pasteStr(gesnam) + "%' ";
			}

            sql.append("select shd.c_shipmentnum,shh.c_gesnam,shh.c_conStfnam,shd.c_otherqty,shd.c_amt from tbt_shipmenth as shh "
            		+ "left join tbt_shipmentd as shd on shd.c_shipmentnum=shh.c_shipmentnum " +
            				"left join tbt_salecontracth as ch on shd.c_contractnum = ch.c_contractnum and ch.c_status not in ('0','1')" 
            		+getstrWherebyseller(tenantID, stfnum, dptcod, deptnum,"ch")
            		+ " where shd.c_goonum=? and shd.c_standard=? " +
            				"and shh.c_cursys=? and shh.c_exportdate between ? and ? " +
            						"and shh.c_status='2' and shd.c_otherunit=? and shh.c_compnum = ?"
            				+strWhere);
            pstmt=connection.prepareStatement(sql.toString());
            pstmt.setString(1, itemcode);
            pstmt.setString(2, standard);
            pstmt.setString(3, cursys);
            pstmt.setString(4, bdate);
            pstmt.setString(5, edate);
            pstmt.setString(6, unit);
            pstmt.setString(7, compnum);
            if(!gesnum.equals("")){
            	pstmt.setString(8, gesnum.trim());
            }
            rs=pstmt.executeQuery();
            
            while(rs.next()){
                Map map=new HashMap();
                map.put("shipment", rs.getString(1));
                map.put("gesnam", rs.getString(2));
                map.put("stfnum", rs.getString(3));
                map.put("qty", rs.getString(4));
                map.put("amt", rs.getString(5));
                list.add(map);
            }

            rs.close();
            rs=null;
            pstmt=null;
            connection.close();
            connection=null;
            
            return list;
        } catch(Exception ex){
    		System.out.println("SaleConSesBean-->getShipmentDetailByProduct-->strSql:" + sql);
    		log.writeLog("ERROR", "", "", "SaleConSesBean", "getShipmentDetailByProduct", ex.getMessage());
    		throw new EJBException(ex.getMessage());
        } finally {
        	try{
        		if(rs != null){
        			rs.close();
        		}
    			rs = null;
    			pstmt=null;
        		if(connection != null){
                	connection.close();
        		}
    		}catch(SQLException e){
    			e.printStackTrace();
    		}
        }
    }
    
    /**
     * 按货品编码查询销售明细
     * @param itemcode:货品编码
     * @param compnum:业务员公司
     * @param cursys:币别
	 * @param stfnum：所属业务员工编号
     * @param bdate:起始日期
     * @param edate:结束日期
     */
    public List getShipmentDetailByProductCode (String tenantID,String itemcode, 
    		String compnum,String cursys,String bdate,String edate,String stfnum,
    		String gesnam,String gesnum,String deptnum,String dptcod){
    	List list=new ArrayList();
        
        StringBuffer sql=new StringBuffer();
        tenantID=Utils.getTenantID(tenantID);
        
        itemcode=Utils.nullToDefault(itemcode,"");
        compnum=Utils.nullToDefault(compnum,"");
        cursys=Utils.nullToDefault(cursys,"");
        bdate=Utils.nullToDefault(bdate,"1900-01-01");
        edate=Utils.nullToDefault(edate,"3000-01-01");
        gesnam = Utils.nullToDefault(gesnam,"");
        gesnum = Utils.nullToDefault(gesnum,"");
        
        Connection connection=null;
        PreparedStatement pstmt = null;
        ResultSet rs=null;
        connection = manager.getConnection("usr", tenantID);
        try{
        	String strWhere = "";
        	// 判断客户编号或客户名字(模糊查询)是否为空
        	if(!gesnum.equals("")){
				strWhere = strWhere + " and shh.c_gescod = ? ";	
			}else if(!gesnam.equals("")){
				strWhere = strWhere + " and shh.c_gesnam like '%" + Utils.pasteStr(gesnam) + "%' ";
			}
         	
            sql.append("select shd.c_shipmentnum,shh.c_gesnam,shh.c_conStfnam,shd.c_otherqty,shd.c_amt from tbt_shipmenth as shh "
            		+ "left join tbt_shipmentd as shd on shd.c_shipmentnum=shh.c_shipmentnum " +
            				"left join tbt_salecontracth as ch on shd.c_contractnum = ch.c_contractnum and ch.c_status not in ('0','1')" +
            						getstrWherebyseller(tenantID, stfnum, dptcod, deptnum,"ch")
            		+ " where shd.c_goonum=? and shh.c_cursys=?" +
            				" and shh.c_exportdate between ? and ? " +
            						"and shh.c_status='2' and shh.c_compnum = ?"
            				+strWhere);
            pstmt=connection.prepareStatement(sql.toString());
            pstmt.setString(1, itemcode);
            pstmt.setString(2, cursys);
            pstmt.setString(3, bdate);
            pstmt.setString(4, edate);
            pstmt.setString(5, compnum);
            if(!gesnum.equals("")){
            	pstmt.setString(6, gesnum.trim());
            }
            rs=pstmt.executeQuery();
            
            while(rs.next()){
                Map map=new HashMap();
                map.put("shipment", rs.getString(1));
                map.put("gesnam", rs.getString(2));
                map.put("stfnum", rs.getString(3));
                map.put("qty", rs.getString(4));
                map.put("amt", rs.getString(5));
                list.add(map);
            }

            rs.close();
            rs=null;
            pstmt=null;
            connection.close();
            connection=null;
            
            return list;
        } catch(Exception ex){
    		System.out.println("SaleConSesBean-->getShipmentDetailByProductCode-->strSql:" + sql);
    		log.writeLog("ERROR", "", "", "SaleConSesBean", "getShipmentDetailByProductCode", ex.getMessage());
    		throw new EJBException(ex.getMessage());
        } finally {
        	try{
        		if(rs != null){
        			rs.close();
        		}
        		if(connection != null){
                	connection.close();
    			}		
    		}catch(SQLException e){
    			e.printStackTrace();
    		}
        }
    }
    
    /**
     * 查询某产品大类的销售明细
     * @param tenantID 租户编号
     * @param clsnum 产品大类编号
     * @param bdate 开始时间
     * @param edate 结束时间
     * @param stfnum 业务员工编号
     * @param deptnum 业务员部门编号
     * @param dptcod 部门编号
     * @param compnum 公司编号
     * @param cursys 币别
     * @param gesnum 客户编号
     * @param gesnam 客户名字
     */
    public List getProductDetail(String tenantID,String clsnum,String compnum,
    		String cursys,String stfnum,String deptnum,String dptcod,
    		String bdate,String edate,String gesnum,String gesnam){
        List list=new ArrayList();
        String strWhere = "";
    	StringBuffer Sql=new StringBuffer();
		tenantID=Utils.getTenantID(tenantID);
        
        clsnum=Utils.nullToDefault(clsnum,"");
        compnum=Utils.nullToDefault(compnum,"");
        cursys=Utils.nullToDefault(cursys,"");
        stfnum = Utils.nullToDefault(stfnum,"");
        deptnum = Utils.nullToDefault(deptnum,"");
        dptcod =Utils.nullToDefault(dptcod,"");
        bdate=Utils.nullToDefault(bdate,"1900-01-01");
        edate=Utils.nullToDefault(edate,"3000-01-01");
        gesnam =Utils.nullToDefault(gesnam,"");
        gesnum =Utils.nullToDefault(gesnum,"");
        
        // 判断客户编号或客户名字(模糊查询)是否为空
    	if(!gesnum.equals("")){
			strWhere = strWhere + " and shh.c_gescod = ? ";	
		}else if(!gesnam.equals("")){
			strWhere = strWhere + " and shh.c_gesnam like '%" + Utils.pasteStr(gesnam) + "%' ";
		}
        
        Connection connection=null;
        PreparedStatement pstmt=null;
        ResultSet rs=null;
        
        try{
            Sql.append("select shd.c_shipmentnum,shd.c_goonum,shh.c_gesnam,shh.c_conStfnam,shd.c_otherqty,shd.c_amt " +
            		"from tbt_shipmenth as shh left join tbt_shipmentd as shd on shd.c_shipmentnum=shh.c_shipmentnum " +
            		"and shh.c_cursys=? and shh.c_exportdate between ? and ? " +
            		"and shh.c_status='2'" + strWhere + " and shh.c_compnum = ? " +
            				"inner join tba_goocod as gd on shd.c_goonum=gd.c_goonum and gd.c_clsnum=? " +
            				"left join tbt_salecontracth as ch on shd.c_contractnum = ch.c_contractnum and ch.c_status not in ('0','1')"
            				+getstrWherebyseller(tenantID, stfnum, dptcod, deptnum,"ch"));
            connection = manager.getConnection("usr", tenantID);
    		pstmt=connection.prepareStatement(Sql.toString());
            int idx = 1;
            pstmt.setString(idx++, cursys);
            pstmt.setString(idx++, bdate);
            pstmt.setString(idx++, edate);
            if(!gesnum.equals("")){
            	pstmt.setString(idx++, gesnum.trim());
            }
            pstmt.setString(idx++, compnum);
            pstmt.setString(idx++, clsnum);
            rs=pstmt.executeQuery();
            
            while(rs.next()){
                Map map=new HashMap();
                map.put("shipment", rs.getString(1));
                map.put("itemcode", rs.getString(2));
                map.put("gesnam", rs.getString(3));
                map.put("stfnum", rs.getString(4));
                map.put("qty", rs.getString(5));
                map.put("amt", rs.getString(6));
                list.add(map);
            }

            rs.close();
		    rs = null;
		    pstmt=null;
            connection.close();
            connection=null;
            return list;
        } catch(Exception ex){
    		System.out.println("SaleConSesBean-->getProductDetail-->strSql:" + Sql);
    		log.writeLog("ERROR", "", "", "SaleConSesBean", "getProductDetail", ex.getMessage());
    		throw new EJBException(ex.getMessage());
        } finally {
	        try{
	       		if(rs != null){
	       			rs.close();
	    		}
	       		rs = null;
	       		pstmt=null;
	       		if(connection != null){
	               	connection.close();
				}		
			}catch(Exception e){
				e.printStackTrace();
			}
        }
    }

	
}
