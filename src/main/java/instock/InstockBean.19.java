package instock;

import codsetf.CodSetSesFBean;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;

import java.io.File;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.ejb.EJBException;

import org.apache.commons.lang.StringUtils;

import salmng.ExceptionHandle;

public class InstockBean
{
	
	private static final String String = null;
	OptSesEJBBean optSesEJB = null;
	ModSesBean modSes = null;
	CodSetSesFBean codSetSesF = null;
	static Logger log = new Logger();
	
	/** 
	 * getQuantity 获取可用量，在库量，占用点量
	 * @param tenantID
	 * @param occqtyNum
	 * @param untqtyNum
	 * @param avaqtyNum
	 * @param goonum
	 * @return
	 */
	private HashMap getQuantity(String tenantID, int occqtyNum, int untqtyNum, int avaqtyNum, String goonum)
	{
		HashMap map = new HashMap();

		String selStr = "";
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		try {
			if (tenantID == null) {
				tenantID = "";
			}
			tenantID = tenantID.trim();
			dbManipulation = new DBManipulation1("usr" + tenantID);

			if (occqtyNum != -1)
			{
				selStr = selStr + "((select sum(isnull(tc.c_otherqty,0)-isnull(tc.c_sendqty,0)) from tbt_salecontracth as ts,tbt_salecontractd as tc where ts.c_contractnum=tc.c_contractnum and tc.c_goonum=tg.c_goonum and ts.c_status in('2','6','8'))+(select isnull(sum(isnull(td.c_otherqty,0)),0) from tbt_shipmentd as td,tbt_shipmenth as th where th.c_shipmentnum=td.c_shipmentnum and td.c_goonum=tg.c_goonum  and th.c_status in('1','3','4','5','6','7','8','9','A','B','C','E'))) as occqty,";
			}
			else
			{
				selStr = selStr + "0 as occqty,";
			}

			if (untqtyNum != -1)
			{
				selStr = selStr + "((select sum((isnull(md.c_otherqty,0)-isnull(md.c_instockqty,0))) from tbt_manufactured as md,tbt_manufactureh as mh where mh.c_manunum = md.c_mununum and mh.c_billtype='S' and mh.c_status in ('2','5','9') and md.c_goonum=tg.c_goonum)+(select isnull(sum(isnull(c_otherqty,0)),0) from tbt_instockd as itd,tbt_instockh as ith where itd.c_instocknum=ith.c_instocknum and ith.c_billtype='S' and ith.c_status in('1','3','4') and c_goonum=tg.c_goonum)) as untqty,";
			}
			else
			{
				selStr = selStr + "0 as untqty,";
			}

			if (avaqtyNum != -1)
			{
				selStr = selStr + "(select isnull(sum(isnull(c_qty,0)),0)-isnull(occqty,0) from tbs_stock as aa where aa.c_goonum=tg.c_goonum) as avaqty,";
			}
			else
			{
				selStr = selStr + "0 as avaqty,";
			}

			if (selStr.length() > 0)
			{
				selStr = selStr.substring(0, selStr.length() - 1);
			}

			strSql = " SELECT " + selStr + " FROM  tba_goocod as tg where tg.c_goonum='" + (goonum == null ? "" : goonum.replace("'", "''")) + "'";
			ResultSet rs = dbManipulation.execSQL(strSql);
			if (rs.next()) {
				String count1;
				count1 = rs.getString(1) == null ? "0" : rs.getString(1);
				String count2;
				count2 = rs.getString(2) == null ? "0" : rs.getString(2);
				String count3;
				count3 = rs.getString(3) == null ? "0" : rs.getString(3);

				map.put("c_occqty", count1);
				map.put("c_untqty", count2);
				map.put("c_avaqty", count3);
			} else {
				map.put("c_occqty", "0");
				map.put("c_untqty", "0");
				map.put("c_avaqty", "0");
			}
		}
		catch (Exception ex) {
			log.writeLog("ERROR", "", "", "InstockBean", "getQuantity()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		}
		finally {
			try {
				dbManipulation.disConnect();
			}
			catch (Exception localException)
			{
			}
		}

		return map;
	}
	
	   public Map getOrderDetailsList(String tenantID, String strwhere, String strwhere2, int pageCount, int pageIndex, String strkey, String strord, String qrbnam)
	    {
	    	String strSql = "";
	    	String strSql2 = "";
	        DBManipulation1 dbManipulation = null;
	        ArrayList arraylist = new ArrayList();
	        String columns = "";
	        int count = 0;
	        HashMap hm = new HashMap();

	        ArrayList al = new ArrayList();
	        ArrayList al_Tmp = new ArrayList();
	        ArrayList al_Tmp2 = new ArrayList();

	        String sortord = "";

	       
	        ArrayList qryList;
	        tenantID = Utils.getTenantID(tenantID);
	        qryList = new ArrayList();
	        String custStr = "";
			String custStr2 ="";
	        int custStrSize = 0;
	        String c_tblnum = "";
	        String c_colnum = "";	
	        ArrayList arrayCol = new ArrayList();

	        arrayCol = modSes.getColPrpViaModNum(tenantID,"STORAGE","c_qryord", "", " and isnull(c_dsplbl,'')='Y' ", "");
	        for (int i = 0; i < arrayCol.size(); i++) 
	        {
	          c_tblnum = (((ArrayList)arrayCol.get(i)).get(11) == null) ? "" : ((ArrayList)arrayCol.get(i)).get(11).toString().trim();
	          c_colnum = (((ArrayList)arrayCol.get(i)).get(12) == null) ? "" : ((ArrayList)arrayCol.get(i)).get(12).toString().trim();
	          if ((c_colnum.contains("c_ex"))) 
	          {
	    	      custStr += ",sd." + c_colnum;
                  custStr2 += ",''";
                  custStrSize += 1;
	          }
	        }
	        
	        
	        strord = sortDirection(strord);
	        if (qrbnam.equals("0"))
	        {
	          if ((strkey != null) && (!strkey.equals("")))
	          {
	            strkey = strkey.trim();
	          } else {
	        	  strkey = "c_instocknum ";
	          }
	          if (!isSortColumn(strkey, custStr))
	          {
	            strkey = "c_instocknum ";
	          }
	          if ((strkey.equals("c_contractnum")) || (strkey.equals("c_manunum")) || (strkey.equals("c_creatdate")))
	          {
	            sortord = " order by " + strkey;
	          }
	          else {
	            if ((strkey.equals("c_splnum")) || (strkey.equals("c_splnam")))
	            {
	              sortord = " order by " + strkey;
	            }
	            else if ((strkey.equals("c_weiqty")) || (strkey.equals("c_wahnam")))
	            {
	              sortord = " order by " + strkey;
	            }
	            else
	            {
	              sortord = " order by " + strkey;
	            }

	          }

	          if (strord == null)
	          {
	            sortord = sortord + " desc ";
	          }
	          else
	          {
	            sortord = sortord + " " + strord;
	          }
	        } else if (strord == null) {
	            sortord = " order by c_goonum desc,c_instocknum desc";
	          } else {
	            sortord = " order by c_goonum " + strord + ",c_instocknum " + strord;
	          }

	        try
	        {
	          dbManipulation = new DBManipulation1("usr",tenantID);
	          strSql = "SELECT isnull(sp.c_splnam,'') as c_splnam,isnull(sh.c_instocknum,'') as c_instocknum,isnull(sh.c_manunum,'') as c_manunum,isnull(sd.c_goonum,'') as c_goonum,isnull(sd.c_goonam,'') as c_goonam,isnull(sd.c_standard,'') as c_standard,isnull(sd.c_clsnam,'') as c_clsnam,isnull(sd.c_otherprice,'') as c_otherprice,isnull(sd.c_packsize,'') as c_packsize,isnull(sd.c_packunit,'') as c_packunit,isnull(sd.c_otherqty,'') as c_otherqty1,isnull(sd.c_otherunit,'') as c_otherunit,isnull(sd.c_amt,'') as c_amt,isnull(sd.c_remark,'') as c_remark,sh.c_creatdate as c_creatdate,isnull(sd.c_otherqty,0)-isnull((select sum(isnull(tsp.c_qty,0)) from tbt_shipmentd_portion as tsp,tbt_shipmenth as th where tsp.c_instocknum=sh.c_instocknum and tsp.c_instoseqno=sd.c_seqno and tsp.c_shipmentnum=th.c_shipmentnum and th.c_status<>'0'),0) as c_weiqty,isnull(sd.c_onqty,'') as c_onqty,td.c_otherqty as c_otherqty,td.c_onqty as c_onqty1,td.c_sendqty as c_sendqty,isnull(td.c_otherqty,0)-isnull(td.c_sendqty,0) as residue ,(select isnull(sum(isnull(c_qty,0)),0) from tbs_stock as aa where aa.c_goonum=tg.c_goonum) as qty,0 as occqty,0 as untqty,0 as avaqty,isnull((select tw.c_wahnam from tba_wahset as tw where tw.c_wahnum=sh.c_wahnum),'') as wahnam,isnull(sd.c_pic,'') as pic,'采购' AS type,sh.c_billdate as c_billdate,isnull(td.c_contractnum,'') as c_contractnum"+custStr+" FROM tbt_instockh as sh left join tbt_instockd as sd on sh.c_instocknum = sd.c_instocknum "
                      + " left join tba_splcod as sp on sp.c_splnum = sh.c_splnum "
                      + " left join tbt_manufactured as ma on ma.c_seqno = sd.c_orseqno and (sh.c_manunum=ma.c_mununum or isnull(sh.c_manunum,'')='') "
                      + " left join tbt_salecontractd td on td.c_seqno = ma.c_orseqno and (sh.c_contractnum=td.c_contractnum or isnull(sh.c_contractnum,'')='') "
	                  + " left join tba_goocod as tg on sd.c_goonum = tg.c_goonum "	
	                  + " where 1=1 " + strwhere;
	          
	          strSql2 = "SELECT isnull(sp.c_splnam,'') as c_splnam,isnull(sh.c_machindnum,'') as c_instocknum,"//instocknum
	        	        + "isnull(sh.c_machordnum,'') as c_manunum,"
	        	        + "isnull(sd.c_goonum,'') as c_goonum,"
	        	        + "isnull(sd.c_goonam,'') as c_goonam,"
	        	        + "isnull(sd.c_standard,'') as c_standard,"
	        	        + "isnull(goocls.c_clsnam,'') as c_clsnam,"
	        	        + "isnull(sd.c_price,'') as c_otherprice,"//otherprice
	        	        + "'' as c_packsize,"
	        	        + "'' as c_packunit,"
	        	        + "isnull(sd.c_qty,'') as c_otherqty1,"//otherqty1
	        	        + "'' as c_otherunit,"//otherunit
	        	        + "isnull(sd.c_amt,'') as c_amt,"
	        	        + "isnull(sd.c_remark,'') as c_remark,"
	        	        + "sh.c_operatdate as c_creatdate,"//creatdate
	        	        + "isnull(sd.c_qty, 0) - isnull((sd.c_onqty), 0) AS c_weiqty,"//weiqty
	        	        + "isnull(sd.c_onqty,'') as c_onqty,"//onqty
	        	        + "td.c_otherqty as c_otherqty,"//otherqty
	        	        + "td.c_onqty as c_onqty1,"//onqty1
	        	        + "td.c_sendqty as c_sendqty,"//sendqty
	        	        + "isnull(td.c_otherqty,0)-isnull(td.c_sendqty,0) as residue ,"//residue
	        	        + "(SELECT isnull(sum(isnull(c_qty, 0)), 0) FROM tbs_stock AS aa WHERE aa.c_goonum = tg.c_goonum ) AS qty,"
	        	        + "0 as occqty,"
	        	        + "0 as untqty,"
	        	        + "0 as avaqty,"
	        	        + "isnull((select tw.c_wahnam from tba_wahset as tw where tw.c_wahnum=sh.c_wahnum),'') as wahnam,"//wahnam
	        	        + "'' as pic,"//pic
	        	        + "'加工' AS type,sh.c_recdat as c_billdate,isnull(sh.c_contractnum,'') as c_contractnum"+custStr2//billdate
	        	        + " FROM tbs_machindepoth as sh "
	        	        + " left join tbs_machindepotd as sd on sh.c_machindnum = sd.c_machindnum "
	        	        + " left join tba_splcod as sp on sp.c_splnum = sh.c_splnum "
	        	        + " LEFT JOIN tba_goocod AS tg ON sd.c_goonum = tg.c_goonum "
	        	        + " LEFT JOIN tbt_salecontractd td ON td.c_goonum = sd.c_goonum AND td.c_contractnum = sh.c_contractnum"
	        	        + " LEFT JOIN tba_goocls goocls ON goocls.c_clsnum = tg.c_clsnum "
	        	        + " where 1=1 "
	        	        + strwhere2;

	                 strSql = "select * from ("+strSql+" union all "+strSql2+") as allData"+sortord;
	          
	          
	          		al_Tmp = dbManipulation.execSQL(strSql,30+custStrSize);
	          
		            Iterator its = al_Tmp.iterator();
		            Map map = new HashMap();
		            String pic = "";
		            String strImg = "";
		            String strImg_flag = "";
		            String picture = "";
		            String instocknum = "";// 入库号
		            String goonum = "";// 货码
		            String syspath = optSesEJB.getOptVal("DBA", "DOCINFFILSYSDFTPTH");
		           
		            while (its.hasNext()) 
		            {
		              al = new ArrayList();
		              al_Tmp2 = (ArrayList)its.next();

		              map = new HashMap();
		              if ((count >= pageCount * (pageIndex - 1)) && (count < pageCount * pageIndex))
		              {
		                map = getQuantity(tenantID, 22, 23, 24, al_Tmp2.get(3).toString());
		                al.add(al_Tmp2.get(0));
		                al.add(al_Tmp2.get(1));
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
		                al.add(al_Tmp2.get(14).toString().subSequence(0, 10));
		                al.add(al_Tmp2.get(15));
		                al.add(al_Tmp2.get(16));
		                if (al_Tmp2.get(2).toString().indexOf(",") != -1) {
		                    String manunms[] = al_Tmp2.get(2).toString().split(",");
		                    ArrayList alt = getOreceiptqySendqty(tenantID, manunms, al_Tmp2.get(3).toString());
		                    if (alt.size() > 0) {
		                      al.add(((ArrayList) alt.get(0)).get(2).toString().trim());
		                      al.add(((ArrayList) alt.get(0)).get(1).toString().trim());
		                      al.add(((ArrayList) alt.get(0)).get(3).toString().trim());
		                      al.add(((ArrayList) alt.get(0)).get(0).toString().trim());
		                    }
		                  } else {
		                    al.add(al_Tmp2.get(17));
		                    al.add(al_Tmp2.get(18));
		                    al.add(al_Tmp2.get(19));
		                    al.add(al_Tmp2.get(20));
		                  }
		                al.add(al_Tmp2.get(21));
		                al.add((String)map.get("c_occqty"));
		                al.add((String)map.get("c_untqty"));
		                al.add((String)map.get("c_avaqty"));
		                al.add(al_Tmp2.get(25));
		                pic = al_Tmp2.get(26).toString();
		                strImg = "";
	                  	strImg_flag = "";
	                  	instocknum = al_Tmp2.get(1).toString();
	                    goonum = al_Tmp2.get(3).toString();
		                
	                    picture = "";
		                if (!pic.trim().equals("1"))
		                {
		        			String[] strA = pic.split(";");//图片文件名，;分割
		        			for (int k = 0; k < strA.length; k++)
		        			{
		        				String ext = strA[k].substring(strA[k].lastIndexOf(".") + 1, strA[k].length());
		        				ext = Utils.nullToSpace(ext).toLowerCase();
		        				if(ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("bmp") || ext.equalsIgnoreCase("png"))
		        				{
		        					String destFilename = strA[k];
		        					String path = syspath + "/Instock/"+ instocknum + "/" + goonum + "/";
		        					
		                            File srcFile = new File(path + strA[k]);
		                            if (srcFile.exists()) 
		                            {
		                            	picture += "/enterdoc.war/Instock/"+ instocknum + "/" + goonum + "/" + destFilename + ",";
		                            }
		        				}
		        			}
		                }else{
		                	strImg = codSetSesF.getOneGooImg(goonum);
		                	strImg = Utils.nullToSpace(strImg);
		                	if (!strImg.equals(""))
		                		strImg_flag = "1";
		                	if (!strImg.equals(""))
		                	{
			        			String destFilename  = "";
			        			String path = "";
			        			String ext = "";
			        			String[] strA = strImg.split(";");
			        			for (int k = 0; k < strA.length; k++)
			        			{
			        				ext = strA[k].substring(strA[k].lastIndexOf(".") + 1, strA[k].length());
			        				ext = Utils.nullToSpace(ext).toLowerCase();
			        				if(ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("bmp") || ext.equalsIgnoreCase("png"))
			        				{
			        					destFilename = strA[k];
			        					path = syspath + "/goocodimg/"+goonum+"/";
			        					
			                            File srcFile = new File(path + destFilename);
			                            if (srcFile.exists()) 
			                            {
				                            	picture += "/enterdoc.war/goocodimg/"+goonum+"/" + destFilename + ",";
		                            	}
			        				}
			        				
			        			}
		                	}
		         
		                }
		                if(StringUtils.isNotBlank(picture)&&picture.lastIndexOf(",")!=-1) {
			                picture = picture.substring(0, picture.lastIndexOf(","));
			             }
		                al.add(picture);
		                al.add(al_Tmp2.get(27));
		                al.add(al_Tmp2.get(28));
		                al.add(al_Tmp2.get(29));
		                for (int i = 0; i < custStrSize; i++) {
			                  al.add(al_Tmp2.get(30+ i));
			    	     }
		                arraylist.add(al);
		              }
		              count++;
		            }
	            columns = "splnam,instocknum,manunum,goonum,goonam,standard,clsnam,price,packsize,packunit,otherqty1,unit,amt,remark,creatdate,weiqty,onqty,otherqty,onqty1,sendqty,residue,qty,occqty,untqty,avaqty,wahnam,pic,type,billdate,contractnum"+custStr.replace("sd.c_","");
	        } catch (Exception ex) {
	          System.out.println("ERROR-->ManuSesBean-->getOrderDetailsList::strSql=" + strSql);
	          log.writeLog("ERROR", "", "", "ManuSesBean", "getOrderDetailsList", ex.getMessage());
	          throw new EJBException(ex.getMessage());
	        } finally {
	          try {
	            
	            dbManipulation.disConnect();
	          } catch (Exception e) {
	          }
	        }
	        hm.put("Record", arraylist);
	        hm.put("columns", columns);
		    return hm;
    }

	private static String sortDirection(String strord)
	{
		if (strord == null) {
			return null;
		}
		strord = strord.trim();
		if (strord.equals("") || strord.equalsIgnoreCase("asc") || strord.equalsIgnoreCase("desc")) {
			return strord;
		}
		return "desc";
	}

	private static boolean isSortColumn(String key, String custStr)
	{
		String[] cols = { "c_splnam", "c_instocknum", "c_manunum", "c_goonum", "c_goonam", "c_standard", "c_clsnam",
				"c_otherprice", "c_packsize", "c_packunit", "c_otherqty1", "c_otherunit", "c_amt", "c_remark",
				"c_creatdate", "c_weiqty", "c_onqty", "c_otherqty", "c_onqty1", "c_sendqty", "residue", "qty",
				"occqty", "untqty", "avaqty", "wahnam", "pic", "type", "c_billdate", "c_contractnum" };
		String k = key.trim();
		for (int i = 0; i < cols.length; i++) {
			if (cols[i].equalsIgnoreCase(k)) {
				return true;
			}
		}
		String[] cust = custStr.split(",");
		for (int i = 0; i < cust.length; i++) {
			String c = cust[i].startsWith("sd.") ? cust[i].substring(3) : cust[i];
			if (c.length() > 0 && c.equalsIgnoreCase(k)) {
				return true;
			}
		}
		return false;
	}
	
}
