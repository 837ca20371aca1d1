package instock;

import codsetf.CodSetSesFBean;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.ModSesBean;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

/**
 * 采购入库
 * 
 */
public class InstockBean
{

	private static final String String = null;
	ModSesBean modSes = null;

	CodSetSesFBean codSetSesF = null;

	static Logger log = new Logger();

	/**
	 * 分页查询采购入库与加工入库的明细列表(union all 合并)
	 * 
	 * @param tenantID
	 * @param strkey
	 *            排序字段
	 * @param strord
	 *            排序方式, 为null时降序
	 * @return Record: 明细行列表; allCount: 总记录数
	 */
	private Map getOrderDetailsList(String tenantID, String purchaseStrwhere, String productionStrwhere, int pageCount,int pageIndex, String strkey, String strord, String[] tblnum, String[] colnum, String[] sorts,String qrbnam)
	{
		HashMap hm = new HashMap();
		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String columns = "";

		int count = 0;

		String strSql = "";
		String strSql2 = "";
		String ordSql = "";

		int occqtyNum=-1;
		int untqtyNum=-1;	
		int avaqtyNum=-1;	
		int goonumNum = -1;
		int otherpriceNum = -1;
		DBManipulation1 dbManipulation = null;
		
		if (qrbnam.equals("0")){
		// 对strkey做些特殊处理, 关联两个表的字段必须前面加别名
			if (strkey != null && !strkey.equals(""))
			{
				strkey = strkey.trim();
				if (!isResultColumn(strkey, colnum))
				{
					strkey = "c_instocknum ";
				}
			}
			else
			{
				strkey = "c_instocknum ";
			}
	
			if ( strkey.equals("c_contractnum") || strkey.equals("c_manunum") || strkey.equals("c_creatdate"))
			{
				ordSql = " order by " + strkey;
			}
			
			else if ( strkey.equals("c_splnum") || strkey.equals("c_splnam"))
			{
				ordSql = " order by " + strkey;
			}
			else if (strkey.equals("c_weiqty") || strkey.equals("c_wahnam"))
			{
				ordSql = " order by " + strkey;
			}
			else
			{
				ordSql = " order by " + strkey;
			}

			// 注意strOrd为null 表示倒序
			if (null == strord)
			{
				ordSql += " desc ";
			}
			else
			{
				strord = strord.trim();
				if (strord.equalsIgnoreCase("desc"))
				{
					ordSql += " desc";
				}
				else
				{
					ordSql += " asc";
				}
			}
		}
		else{ //加工入库单 按照商品和单号排序
			if (null == strord)
			{
				ordSql=" order by c_goonum desc,c_instocknum desc";//生产入库单默认排序
			}
			else
			{
				String direction = "desc".equalsIgnoreCase(strord.trim()) ? "desc" : "asc";
				ordSql=" order by c_goonum "+direction+",c_instocknum "+direction;
			}
		}
	
		tenantID = Utils.getTenantID(tenantID);
		try
		{
			dbManipulation = new DBManipulation1("usr",tenantID);
			String selStr ="'采购' as type,";
			String macStr ="'加工' as type,";
			for (int i = 0; i < tblnum.length; i++)
			{
				if ("tbt_instockd".equals(tblnum[i]))
				{
					if ("c_goonum".equals(colnum[i]))
					{
						goonumNum = i;
					}
					selStr += "isnull(sd." + colnum[i] + ","+"'')" + " as " + colnum[i] + ",";
					if ("c_otherqty".equals(colnum[i]))
					{
						macStr += "isnull(sd.c_qty,'')" + " as " + colnum[i] + ",";
					}
					else if ("c_clsnam".equals(colnum[i]))
					{
						macStr += "isnull(goocls.c_clsnam,'')" + " as " + colnum[i] + ",";
					}
					else if ("c_otherprice".equals(colnum[i]))
					{
						macStr += "isnull(sd.c_price,'')" + " as " + colnum[i] + ",";
						otherpriceNum = i;
					}
					else if ("c_packunit".equals(colnum[i]))
					{
						macStr += "''" + " as " + colnum[i] + ",";
					}
					else if ("c_packsize".equals(colnum[i]))
					{
						macStr += "''" + " as " + colnum[i] + ",";
					}
					else if ("c_otherunit".equals(colnum[i]))
					{
						macStr += "''" + " as " + colnum[i] + ",";
					}
					else if (colnum[i].indexOf("c_ex")>=0)
					{
						macStr += "''" + " as " + colnum[i] + ",";
					}
					else
					{
						macStr += "isnull(sd." + colnum[i] + ",''" + ") as " + colnum[i] + ",";
					}
				}
				else if ("tbt_instockh".equals(tblnum[i]))
				{
					if ("c_creatdate".equals(colnum[i]))
					{
						selStr += "sh." + colnum[i] + " as " + colnum[i] + ",";
						macStr += "sh.c_operatdate as " + colnum[i] + ",";
					}
					else
					{
						selStr += "isnull(sh." + colnum[i]+ ","+"'')" + " as " + colnum[i] + ",";
						if ("c_instocknum".equals(colnum[i])){
							macStr += "isnull(sh.c_machindnum,'') as " + colnum[i] + ",";	
						}
						else if ("c_manunum".equals(colnum[i])){
							macStr += "isnull(sh.c_machordnum,'') as " + colnum[i] + ",";
						}
						else{					
							macStr += "isnull(sh." + colnum[i] + ",'') "+" as " + colnum[i] + ",";
						}
					}
				}
				else if ("tba_splcod".equals(tblnum[i]))
				{
					selStr += "isnull(sp." + colnum[i]+ ", '')"  +" as " + colnum[i] + ",";
					macStr += "isnull(sp." + colnum[i]+ ", '')"  +" as " + colnum[i] + ",";
				}
				else if ("Funfilled_orders".equals(tblnum[i]))
				{
					//计算未交货数量   订货-已发
					selStr += "isnull(sd.c_otherqty,0)-isnull((select sum(isnull(tsp.c_qty,0)) from tbt_shipmentd_portion as tsp,tbt_shipmenth as th where tsp.c_instocknum=sh.c_instocknum and tsp.c_instoseqno=sd.c_seqno and tsp.c_shipmentnum=th.c_shipmentnum and th.c_status<>'0'),0) as c_weiqty,";
					macStr += "isnull(sd.c_qty,0)-isnull((sd.c_onqty),0) as c_weiqty,";
				}
				else if("tba_wahset".equals(tblnum[i]))
				{
					selStr += "isnull((select tw.c_wahnam from tba_wahset as tw where tw.c_wahnum=sh.c_wahnum),'') as c_wahnam,";
					macStr += "isnull((select tw.c_wahnam from tba_wahset as tw where tw.c_wahnum=sh.c_wahnum),'') as c_wahnam,";
				}
				else if("tba_goocod".equals(tblnum[i])){
					selStr += "isnull(tg." + colnum[i]+ ",'')" + " as " + colnum[i] + ",";
					selStr = selStr.replaceAll("tg","sd");
					if (colnum[i].indexOf("c_ex")>=0)
					{
						macStr += "''" +" as " + colnum[i] + ",";
					}else{
						macStr += "isnull(tg." + colnum[i]+ ",'')" +" as " + colnum[i] + ",";
						macStr = macStr.replaceAll("tg","sd");
					}
				}
				else if ("tbt_salecontractd".equals(tblnum[i]))
				{
					if ("residue".equals(colnum[i]))
					{
						selStr += "isnull(td.c_otherqty,0)-isnull(td.c_sendqty,0) as residue," ;
						macStr += "isnull(td.c_otherqty,0)-isnull(td.c_sendqty,0) as residue," ;
					}
					else if ("c_orderqty".equals(colnum[i]))
					{
						selStr += "isnull(td.c_otherqty,0) as c_orderqty,"  ;
						macStr += "isnull(td.c_otherqty,0) as c_orderqty,"  ;
					}
					else if ("c_oreceiptqy".equals(colnum[i]))
					{
						selStr += "isnull(td.c_onqty,0) as c_oreceiptqy,"  ;
						macStr += "isnull(td.c_onqty,0) as c_oreceiptqy,"  ;
					}
					else{					
						selStr += "isnull(td."+colnum[i] + ","+"'')" +" as " + colnum[i] + ",";
						macStr += "isnull(td."+colnum[i] + ","+"'')" +" as " + colnum[i] + ",";
					}
				}
				else if ("tbs_stock".equals(tblnum[i]))
				{
					if ("c_qty".equals(colnum[i]))
					{
						selStr += "(select isnull(sum(isnull(c_qty,0)),0) from tbs_stock as aa where aa.c_goonum=tg.c_goonum) as qty,"  ;
						macStr += "(select isnull(sum(isnull(c_qty,0)),0) from tbs_stock as aa where aa.c_goonum=tg.c_goonum) as qty,"  ;
					}
					else if ("c_occqty".equals(colnum[i]))
					{
						selStr += "0 as occqty,"  ;
						macStr += "0 as occqty,"  ;
						occqtyNum=i;
					}
					else if ("c_untqty".equals(colnum[i]))
					{
						selStr += "0 as untqty,"  ;
						macStr += "0 as untqty,"  ;
						untqtyNum=i;
					}
					else if ("c_avaqty".equals(colnum[i]))
					{
						selStr += "0 as avaqty,"  ;
						macStr += "0 as avaqty,"  ;
						avaqtyNum=i;
					}
				}
			}
			if (selStr.length() > 0)
			{
				selStr = selStr.substring(0, selStr.length() - 1);
				macStr = macStr.substring(0, macStr.length() - 1);
			}
			// 采购入库部分
			strSql = " SELECT " + selStr
					+ " FROM tbt_instockh as sh "+
					"left join tbt_instockd as sd on sh.c_instocknum = sd.c_instocknum "+
					"left join tba_splcod as sp on sp.c_splnum = sh.c_splnum "+
					"left join tba_goocod as tg on sd.c_goonum=tg.c_goonum"+
					" left join  tbt_manufactured  as  ma  " +
					"on  ma.c_seqno  =sd.c_orseqno and (sh.c_manunum=ma.c_mununum or isnull(sh.c_manunum,'')='') " +
					" left join  tbt_salecontractd  td " +
					"on td.c_seqno= ma.c_orseqno and" +
					" (sh.c_contractnum=td.c_contractnum ) "+
					" where 1=1 " + purchaseStrwhere;

			// 加工入库部分
			strSql2 = " SELECT " + macStr
					+ " FROM tbs_machindepoth as sh left join tbs_machindepotd as sd on sh.c_machindnum = sd.c_machindnum "+
					"left join tba_splcod as sp on sp.c_splnum = sh.c_splnum "+
					"left join tba_goocod as tg on sd.c_goonum=tg.c_goonum"+
					" LEFT JOIN tbt_salecontractd td ON td.c_goonum = sd.c_goonum and td.c_contractnum = sh.c_contractnum"+
					" LEFT JOIN tba_goocls goocls ON goocls.c_clsnum = tg.c_clsnum"+
					" where 1=1 " + productionStrwhere;

			String temp = "";
			if (!"".equals(pageCount) && !"".equals(pageIndex))
			{
				if(pageCount != 0)
				{
					temp  = " top "+pageCount+" start at "+(pageCount*(pageIndex-1)+1)+" ";
				}
			}

			String strSqlCount=" select count(1) from ("+ strSql+ " union all " + strSql2 + ") as allData";
			 
			strSql = " select " + temp + "t.* from (select * from (" + strSql  
				+ " union all "+strSql2+") as allData"+ ordSql + ") as t";
			al_Tmp = dbManipulation.execSQL(strSql, colnum.length+1);
			ResultSet rs = dbManipulation.execSQL(strSqlCount);
			Iterator it = al_Tmp.iterator();
			while (it.hasNext())
			{
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList) it.next();
				HashMap map=new HashMap();
				if(goonumNum!=-1){
					String goonum=(String) al_Tmp2.get(goonumNum + 1);		
					map=getQuantity(tenantID, occqtyNum, untqtyNum, avaqtyNum,goonum);
				}

				al.add(al_Tmp2.get(0));
				for (int i = 1; i < al_Tmp2.size(); i++)
				{					
					if(i==(untqtyNum+1) ||i==(occqtyNum+1)||i==(avaqtyNum+1)){
						String object=(String )map.get(colnum[i-1]);
						al.add(object);
					}
					else{
						if ("int".equals(sorts[i - 1].toString().trim()))
						{	
							String x=al_Tmp2.get(i).toString().trim();
							String z="";
							if (i==(otherpriceNum+1)) {
								//参照采购价的小数位数要依据配置项的小数位数进行设置
								HashMap hmm=new HashMap(); 
								hmm = modSes.getCustomFormulasByModnum(tenantID, "A0309_edit");
								String decimalplaces=(String)hmm.get("hc_refpurpri");
								if (decimalplaces!=null) {
									z=codSetSesF.decimalProcess(x, decimalplaces);
								}
							}
							else{
								z=Utils.setScale(x, 2, "A");
							}
							al.add(z);
						}
						else
						{
							al.add(al_Tmp2.get(i));
						}
					}
				}
				arraylist.add(al);
			}
			if (rs.next()){
				count = rs.getInt(1);
			}
		}
		catch (Exception ex)
		{
			System.out.println("ERROR-->ManuSesBean-->getOrderDetailsList::strSql=" + strSql);
			log.writeLog("ERROR", "", "", "ManuSesBean", "getOrderDetailsList", ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
		finally
		{
			try
			{
				dbManipulation.disConnect();
			}catch (Exception disex){}
		}
		hm.put("Record", arraylist);
		hm.put("allCount", java.lang.String.valueOf(count));
		return hm;
	}

	private static boolean isResultColumn(String name, String[] colnum)
	{
		if ("type".equals(name) || "c_weiqty".equals(name) || "c_wahnam".equals(name)
				|| "qty".equals(name) || "occqty".equals(name) || "untqty".equals(name) || "avaqty".equals(name))
		{
			return true;
		}
		if (colnum != null)
		{
			for (int i = 0; i < colnum.length; i++)
			{
				if (name.equals(colnum[i]))
				{
					return true;
				}
			}
		}
		return false;
	}

	private ArrayList getOreceiptqySendqty(String tenantID ,String[] manunms,String goonum){
		ArrayList arraylist=new ArrayList();
		String sql = "";
		DBManipulation1 dbManipulation=null;
		try
		{
			if(tenantID==null){
				tenantID="";
			}
			tenantID=tenantID.trim();
			dbManipulation = new DBManipulation1("usr" + tenantID);
			sql = "select sum(isnull(sd.c_otherqty,0)-isnull(sd.c_sendqty,0)) as residue,sum(isnull(sd.c_onqty,0)) as c_oreceiptqy,sum(isnull(sd.c_otherqty,0)) as c_orderqty,sum(isnull(sd.c_sendqty,0)) as c_sendqty from tbt_salecontractd as sd,tbt_manufactureh as mh,tbt_manufactured as md"
					+ " where mh.c_manunum = md.c_mununum and sd.c_contractnum = mh.c_contractnum and sd.c_seqno = md.c_orseqno and sd.c_goonum = '"+java.lang.String.valueOf(goonum).replace("'", "''")+"' "+
					"and md.c_mununum in (";
			for(int i=0;i<manunms.length;i++ ){
				sql +="'"+java.lang.String.valueOf(manunms[i]).replace("'", "''")+"',";
				if(i==manunms.length-1){
					sql =sql.substring(0, sql.length()-1);
					sql +=")";
				}
			}

			ArrayList al_Tmp = dbManipulation.execSQL(sql, 4);
			Iterator it = al_Tmp.iterator();
			while (it.hasNext())
			{
				ArrayList al = new ArrayList();
				ArrayList al_Tmp2 = (ArrayList)it.next();
				for (int i = 0; i < al_Tmp2.size(); i++)
				{
					al.add(al_Tmp2.get(i).toString().trim());
				}
				arraylist.add(al);
			}
		}
		catch (Exception ex)
		{
			log.writeLog("ERROR", "", "", "InstockBean", "getOreceiptqySendqty()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		}
		finally
		{
			try
			{
				dbManipulation.disConnect();
			}
			catch (Exception ex1)
			{
			}
		}
		return arraylist;
	}//获取相应的剩余数量、已收货数量、订货数量和已发货数量
}
