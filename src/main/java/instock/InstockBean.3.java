package instock;

import codsetf.CodSetSesFBean;

import common.db.DBConnectionManager;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;

import java.io.File;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class InstockBean
{
	/**
	 * Because this field is named String, String.valueOf below is a static call through this
	 * field. Its null value does not matter.
	 */
	private final static String String = null;
	OptSesEJBBean optSesEJB = null;
	
	// 录入明细调用共通
	CodSetSesFBean codSetSesF = null;

	// 记录日志类的初始化
	static Logger log = new Logger();

	// 获得数据库连接
	DBConnectionManager manager = DBConnectionManager.getInstance();

	
	
	/**
	 * 根据入库单号，查询出明细信息
	 * 
	 * @param instocknum
	 *            String 入库单号
	 * @return HashMap 返回HashMap类型的查询结果集
	 * 
	 * @exception EJBException
	 */
	public HashMap getInstockd(String instocknum)
	{
		HashMap hm = null;
		Connection connUsr = null;
		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		int count = 0;
		String strSql = "";
	
		String strcolumns = "";
		String A0309_CUST_OPENVALUES = "";
		String A0309_CUST_OPENVALUES_sql = "";
		//开放客户
		try
		{
			 A0309_CUST_OPENVALUES = this.optSesEJB.getOptVal("", "A0309_CUST_OPENVALUES");
			 if(A0309_CUST_OPENVALUES == null){
				 A0309_CUST_OPENVALUES = "";
			 }else{
				 A0309_CUST_OPENVALUES = A0309_CUST_OPENVALUES.trim();
			 }
			if(!A0309_CUST_OPENVALUES.equals("")){
				// The option holds a comma list of detail column names, inserted between c_goonam
				// and c_invoiceqty. For example, "c_a,c_b" becomes "td.c_a,td.c_b,". The trailing
				// comma joins it to the next fixed column.
				A0309_CUST_OPENVALUES_sql = "td."+A0309_CUST_OPENVALUES.replaceAll(",", ",td.")+",";
			}
				
			String [] optColumns = null;
			if(!A0309_CUST_OPENVALUES.equals("")){
				optColumns = A0309_CUST_OPENVALUES.split(",");
			}else{
				optColumns = new String[0];
			}
			if(!A0309_CUST_OPENVALUES.equals("")){
				// This removes every "c_", not only the leading one, so "c_a,c_b" becomes "a,b,".
				// The result lines up with the short-name list that follows.
				A0309_CUST_OPENVALUES = A0309_CUST_OPENVALUES.replaceAll("c_", "")+",";
			}

			//查询结果集发到页面		
			hm = new HashMap();
	
			strSql ="select td.c_instocknum,td.c_seqno,td.c_goonum,td.c_unit,td.c_standard,td.c_price,td.c_packsize,td.c_packunit,td.c_pcs,td.c_qty,td.c_otherunit,td.c_otherqty,td.c_otherprice,td.c_amt," +
					"td.c_remark,td.c_orseqno,td.c_goonam," +
					A0309_CUST_OPENVALUES_sql +
					"td.c_invoiceqty,td.c_grossweight,td.c_netweight,td.c_pervol,td.c_clsnum," +
					"td.c_clsnam,td.c_leavedate,td.c_shipdate,td.c_onqty,td.c_splgoonum," +
					"td.c_manunum,td.c_estandard,td.c_color,td.c_epackmode,td.c_goodes,td.c_egoodes," +
					"td.c_packqty,td.c_packmode,td.c_gesgoonum,td.c_long,td.c_width,td.c_high," +
					"td.c_percubage,td.c_perGW,td.c_perNW,td.c_20qty,td.c_40qty,td.c_40hqty," +
					"td.c_weightunit,td.c_packzsize,td.c_packzqty,td.c_zunits,td.c_goosize," +
					"td.c_gooweight,td.c_45hqty,td.c_mark,td.c_picmark,td.c_markc,td.c_picmarkc," +
					"td.c_personpic1,td.c_personpic2,td.c_locationnum," +
					"(SELECT top 1 c_ex2 FROM tba_goocod where c_goonum = td.c_goonum) as gooennam," +
					"td.c_ex2,td.c_filename,c_pic"+//c_pic比filename多了个c_前缀
					" from tbt_instockd as td,tba_goocod as gd" +
					" where td.c_goonum*=gd.c_goonum" +
					" and c_instocknum=?";
					
			connUsr = this.manager.getConnection("usr");
			// These values are ResultSet.TYPE_SCROLL_SENSITIVE and ResultSet.CONCUR_READ_ONLY.
			PreparedStatement st = connUsr.prepareStatement(strSql, 1005, 1007);
			st.setString(1, instocknum);
			ResultSet rs = st.executeQuery();
			
			// 取图片路径
			String syspath = this.optSesEJB.getOptVal("DBA", "DOCINFFILSYSDFTPTH");

			while (rs.next()) {
				// Column 3 is td.c_goonum, which is used to build both image folders.
				String goonum=rs.getString(3);
				
				String strImg = "";
				String strImg_flag = ""; 
				ArrayList al = new ArrayList();
				for(int i = 0; i<rs.getMetaData().getColumnCount(); i++){
					// The picture column must stay last in the select list. Only that column is
					// expanded into image paths, and every other column is copied as text. A null
					// c_pic makes trim() throw, and the catch below turns that into an
					// EJBException.
					if(i==rs.getMetaData().getColumnCount()-1){
						String pic = rs.getString(i+1);		//允许上传多张图片		
						// "1" means the row has no picture of its own, so the goods code's images
						// are used instead. Any other value is a ";"-separated list of file names,
						// each adding exactly one entry to the row. Rows can therefore have
						// different lengths. An empty value still adds one "" entry.
						if(!pic.trim().equals("1")) {
							String[] fileNames = pic.split(";");
							for(int k=0; k<fileNames.length; k++) {
								// The extension is the text after the last dot, e.g. "a.b.JPG"
								// gives "jpg". A name without a dot is taken whole, so it fails
								// the check and adds "".
								String ext = fileNames[k].substring(fileNames[k].lastIndexOf(".") + 1,
										fileNames[k].length());
								ext = Utils.nullToSpace(ext);
								ext = ext.toLowerCase();
								if(!(ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif")
										|| ext.equalsIgnoreCase("bmp") || ext.equalsIgnoreCase("png"))){
									//type - 不能识别
									al.add("");
									continue;
								}
								String destFilename = fileNames[k];
								// The file is checked on disk under the system document path. The
								// page is given the matching /enterdoc URL instead.
								String path = syspath+"/Instock/"+ instocknum+"/"+goonum+"/";
								File srcFile = new File(path+fileNames[k]);
								if(srcFile.exists()) {
									al.add("/enterdoc/Instock/"+ instocknum+"/"+goonum+"/"+destFilename);
								} else {
									// type - 确实没有值
									al.add("");
								}
							}
						}else{ //没有图片时去找商品代码里的图片
							// Fallback images are looked up under goocodimg/<goonum>, using the
							// same extension and existence rules as the row's own pictures.
							strImg = codSetSesF.getOneGooImg(goonum);
							strImg = Utils.nullToSpace(strImg);
							
							if(!strImg.equals(""))
								strImg_flag = "1";
								
							if(!strImg.equals("")){
								String path = "";
								String ext = "";
								String[] imgNames = strImg.split(";");	
								for(int k=0; k<imgNames.length; k++) {
									ext = imgNames[k].substring(imgNames[k].lastIndexOf(".")+1, imgNames[k].length());
									ext = Utils.nullToSpace(ext);
									ext = ext.toLowerCase();
									if(!(ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif")
											|| ext.equalsIgnoreCase("bmp") || ext.equalsIgnoreCase("png"))){
										//type - 不能识别
										al.add("");
										continue;
									}
									String destFilename = imgNames[k];
									path = syspath+"/goocodimg/"+goonum+"/";
									File srcFile = new File(path+destFilename);
									if(srcFile.exists()) {
										al.add("/enterdoc/goocodimg/"+goonum+"/"+destFilename);
									}else{
										// type - 确实没有值
										al.add("");
									}
								}
							}else{
								// type - 确实没有值
								al.add("");
							}
						}
					}else{
						// A null column becomes "" so the page never receives null.
						String tmp = rs.getString(i+1);
						if(tmp == null)
							tmp = "";
						al.add(tmp);
					}
				}
				
				arraylist.add(al);
				count++;
			}
					
			//循环结果集取到名字
			String strcolumn = ("instocknum,seqno,goonum,unit,standard,price,packsize,packunit,pcs,qty,otherunit,otherqty,otherprice,amt,remark,orseqno,goonam," +
			//将A0309_CUST_OPENVALUES里的字段分隔后加入
				A0309_CUST_OPENVALUES+
								"invoiceqty,grossweight,netweight,pervol,clsnum," +
								"clsnam,leavedate,shipdate,onqty,splgoonum," +
								"manunum,estandard,color,epackmode,goodes,egoodes," +
								"packqty,packmode,gesgoonum,long,width,high," +
								"percubage,perGW,perNW,20qty,40qty,40hqty," +
								"weightunit,packzsize,packzqty,zunits,goosize," +
								"gooweight,45hqty,mark,picmark,markc,picmarkc," +
								"personpic1,personpic2,locationnum,gooennam,ex2,filename,pic");
				String []column = strcolumn.split(",");
				String col = "";
				//循环结果集
				for(int i=0; i<rs.getMetaData().getColumnCount(); i++){
							col = rs.getMetaData().getTableName(i+1)+"."+rs.getMetaData().getColumnName(i+1);
						 
						for(int k=0; k<column.length; k++){
								if(("c_"+column[k]).equals(rs.getMetaData().getColumnName(i+1)) || column[k].equals(rs.getMetaData().getColumnName(i+1))){
									col = column[k];
								}
							}
							strcolumns += col +",";
				}
				if(strcolumns != ""){
					strcolumns = strcolumns.substring(0, strcolumns.lastIndexOf(","));
				}
				
				
			st.close();
			rs.close();
			// The page reads the rows, the row count as a string, and the comma-joined column
			// names under these three keys.
			hm.put("Record", arraylist);
			hm.put("allCount", String.valueOf(count));
			hm.put("columns", strcolumns);
			return hm;
			
		} 
		catch (Exception ex)
		{
			System.out.println("strSql:"+strSql);
			log.writeLog("ERROR", "", "", "InstockBean", "getInstockd", ex
					.getMessage());
			String error = ExceptionHandle.exceptionHandle(
					3, ex.getMessage());
			throw new EJBException(error);
		}
		finally
		{
			try
			{
				if (connUsr != null)
				{
					// The connection goes back to the pool under the same "usr" name it was taken
					// from. Failures while freeing it are ignored.
					this.manager.freeConnection("usr", connUsr);
				}
			}
			catch (Exception e)
			{
			}
		}
	}
	
	
	
	/**
	 * 根据入库单号，查询出明细信息
	 * 
	 * @param instocknum
	 *            String 入库单号
	 * @return HashMap 返回HashMap类型的查询结果集
	 * 
	 * @exception EJBException
	 */
	public HashMap getInstockd2(String instocknum)
	{	
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;	
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		InstockdBean instockdBean = null;
		int count = 0;
		String strSql = "";

 
		try
		{
			dbManipulation = new DBManipulation1("usr");
			instockdBean = new InstockdBean();
			
			strSql = "select td.c_instocknum,td.c_seqno,td.c_goonum,td.c_unit,td.c_standard,td.c_price,td.c_packsize,td.c_packunit,td.c_pcs,td.c_qty," +
					 "td.c_otherunit,td.c_otherqty,td.c_otherprice,td.c_amt,td.c_remark,td.c_orseqno," +
					 "(if(isnull(td.c_goonam,'')='') then (select md.c_gooname from tbt_manufactured as md,tbt_instockh as ih where ih.c_instocknum=td.c_instocknum and ih.c_manunum=md.c_mununum and md.c_goonum=td.c_goonum) else td.c_goonam endif)"+
					 " from tbt_instockd as td where td.c_instocknum='"+ (instocknum == null ? null : instocknum.replace("'", "''")) +"'";
			
			// 17 is the number of columns selected above. It must change together with the select
			// list.
			al_Tmp = dbManipulation.execSQL(strSql, 17);
			Iterator it = al_Tmp.iterator();
			
			while(it.hasNext()){
				al_Tmp2 = (ArrayList) it.next();
				
				InstockdData instockdData = new InstockdData();
				instockdData.setInstocknum(al_Tmp2.get(0).toString().trim()); 
				instockdData.setSeqno(al_Tmp2.get(1).toString().trim()); 
				instockdData.setGoonum(al_Tmp2.get(2).toString().trim()); 
				instockdData.setUnit(al_Tmp2.get(3).toString().trim()); 
				instockdData.setStandard(al_Tmp2.get(4).toString().trim()); 
				instockdData.setPrice(al_Tmp2.get(5).toString().trim()); 
				instockdData.setPacksize(al_Tmp2.get(6).toString().trim()); 
				instockdData.setPackunit(al_Tmp2.get(7).toString().trim()); 
				instockdData.setPcs(al_Tmp2.get(8).toString().trim()); 
				instockdData.setQty(al_Tmp2.get(9).toString().trim()); 
				instockdData.setOtherunit(al_Tmp2.get(10).toString().trim()); 
				instockdData.setOtherqty(al_Tmp2.get(11).toString().trim()); 
				instockdData.setOtherprice(al_Tmp2.get(12).toString().trim()); 
				instockdData.setAmt(al_Tmp2.get(13).toString().trim()); 
				instockdData.setRemark(al_Tmp2.get(14).toString().trim()); 
				instockdData.setOrseqno(al_Tmp2.get(15).toString().trim());
				instockdData.setGooname(al_Tmp2.get(16).toString().trim());
				
				instockdBean.addRow(instockdData);
				count++;
			}
		} 
		catch (Exception ex)
		{
			System.out.println("strSql:"+strSql);
			log.writeLog("ERROR", "", "", "InstockBean", "getInstockd", ex
					.getMessage());
			String error = ExceptionHandle.exceptionHandle(
					3, ex.getMessage());
			throw new EJBException(error);
		}
		finally
		{
			try
			{
				// If creating dbManipulation failed, this throws on null, and the empty catch
				// absorbs it.
				dbManipulation.disConnect();
			}
			catch (Exception e)
			{
			}
		}
		hm.put("instockd", instockdBean);
		return hm;
	}
	
	
	
	
	/**
	 * 根据入库单号，查询出入库基本信息
	 * 
	 * @param instocknum
	 *            String 入库单号
	 * @return vectore 返回值类型的查询结果集
	 * 
	 * @exception EJBException
	 */
	public Vector getOneInstockh(String instocknum)
	{
		
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		Vector vector = new Vector();
		String strSql = "";

		try
		{
			dbManipulation = new DBManipulation1("usr");

			if (instocknum == null)
			{
				instocknum = "";
			}
			else
			{
				instocknum = instocknum.trim();
			}

			// The inner join with tba_splcod means a header whose supplier is missing from that
			// table is not found. The operator name is looked up separately, taking one match.
			strSql = "select h.c_instocknum,h.c_manunum,h.c_splnum,(SELECT top 1 c_stfnam FROM ta_stfcod where c_stfnum=h.c_operator) AS stfnam,"
					+ "h.c_billdate,h.c_shipmentnum,h.c_shipmentdate,h.c_baladate,h.c_amt,h.c_billtype,h.c_status,h.c_remark,h.c_balastatus,sd.c_splnam,h.c_subscription"
			        + " from tbt_instockh as h,tba_splcod as sd where h.c_splnum=sd.c_splnum and h.c_instocknum='"
			        + instocknum.replace("'", "''")+"'";

			// 15 is the number of selected columns.
			al_Tmp = dbManipulation.execSQL(strSql, 15);

			Iterator it = al_Tmp.iterator();
			
			// Only the first row is used. With no match, an empty Vector is returned rather than
			// null.
			if (it.hasNext())
			{
				al_Tmp2 = (ArrayList) it.next();
				vector.add(al_Tmp2.get(0));
				// The Vector keeps the select order, so callers read fields by position.
				vector.add(al_Tmp2.get(1));
				vector.add(al_Tmp2.get(2));
				vector.add(al_Tmp2.get(3));
				vector.add(al_Tmp2.get(4));
				vector.add(al_Tmp2.get(5));
				vector.add(al_Tmp2.get(6));
				vector.add(al_Tmp2.get(7));
				vector.add(al_Tmp2.get(8));
				vector.add(al_Tmp2.get(9));
				vector.add(al_Tmp2.get(10));
				vector.add(al_Tmp2.get(11));
				vector.add(al_Tmp2.get(12));
				vector.add(al_Tmp2.get(13));
				vector.add(al_Tmp2.get(14));
			}
		}
		catch (Exception ex)
		{
			System.out.println("strSql:"+strSql);
			log.writeLog("ERROR", "", "", "InstockBean", "getOneInstockh", ex
					.getMessage());
			String error = ExceptionHandle.exceptionHandle(
					3, ex.getMessage());

			throw new EJBException(error);
		}
		finally
		{
			try
			{
				dbManipulation.disConnect();
			}
			catch (Exception e)
			{
			}
		}
		return vector;
	}
	

	/**
	 * 根据入库单号，查询出明细信息
	 * 
	 * @param instocknum
	 *            String 入库单号
	 * @return HashMap 返回HashMap类型的查询结果集
	 * 
	 * @exception EJBException
	 */
	public HashMap getOneInstockd(String instocknum)
	{
		
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		int count = 0;
		InstockdBean instockdBean = null;
		String seqno = "";
		String goonum = "";
		String unit = "";
		String standard = "";
		String price = "";
		String packsize = "";
		String packunit = "";
		String pcs = "";
		String qty = "";
		String otherunit = "";
		String otherqty = "";
		String otherprice = "";
		String amt = "";
		String remark = "";
		String goonam = "";
		String strSql = "";
		try
		{
			dbManipulation = new DBManipulation1("usr");
			instockdBean = new InstockdBean();
			
			if (instocknum == null)
			{
				instocknum = "";
			}
			else
			{
				instocknum = instocknum.trim();
			}

			// This is the same goods-name fallback as in getInstockd2, with one column fewer, so
			// 16 columns are selected.
			strSql = "select td.c_instocknum,td.c_seqno,td.c_goonum,td.c_unit,td.c_standard,td.c_price,td.c_packsize,td.c_packunit,td.c_pcs,td.c_qty,"
					+ "td.c_otherunit,td.c_otherqty,td.c_otherprice,td.c_amt,td.c_remark,(if(isnull(td.c_goonam,'')='') then (select md.c_gooname from tbt_manufactured as md,tbt_instockh as ih where ih.c_instocknum=td.c_instocknum and ih.c_manunum=md.c_mununum and md.c_goonum=td.c_goonum) else td.c_goonam endif)"
					+ " from tbt_instockd as td where td.c_instocknum='"
					+ instocknum.replace("'", "''") + "'";

			al_Tmp = dbManipulation.execSQL(strSql, 16);

			Iterator it = al_Tmp.iterator();
			
			while (it.hasNext())
			{
				al_Tmp2 = (ArrayList) it.next();

				// Null columns become "" before trimming, which keeps toString() from failing on
				// empty database values.
				if (al_Tmp2.get(1) == null)
				{
					seqno = "";
				}
				else
				{
					seqno = al_Tmp2.get(1).toString().trim();
				}

				if (al_Tmp2.get(2) == null)
				{
					goonum = "";
				}
				else
				{
					goonum = al_Tmp2.get(2).toString().trim();
				}

				if (al_Tmp2.get(3) == null)
				{
					unit = "";
				}
				else
				{
					unit = al_Tmp2.get(3).toString().trim();
				}

				if (al_Tmp2.get(4) == null)
				{
					standard = "";

				}
				else
				{
					standard = al_Tmp2.get(4).toString().trim();
				}

				if (al_Tmp2.get(5) == null)
				{
					price = "";
				}
				else
				{
					price = al_Tmp2.get(5).toString().trim();
				}

				if (al_Tmp2.get(6) == null)
				{
					packsize = "";
				}
				else
				{
					packsize = al_Tmp2.get(6).toString().trim();
				}

				if (al_Tmp2.get(7) == null)
				{
					packunit = "";
				}
				else
				{
					packunit = al_Tmp2.get(7).toString().trim();
				}

				if (al_Tmp2.get(8) == null)
				{
					pcs = "";
				}
				else
				{
					pcs = al_Tmp2.get(8).toString().trim();
				}

				if (al_Tmp2.get(9) == null)
				{
					qty = "";
				}
				else
				{
					qty = al_Tmp2.get(9).toString().trim();
				}

				if (al_Tmp2.get(10) == null)
				{
					otherunit = "";
				}
				else
				{
					otherunit = al_Tmp2.get(10).toString().trim();
				}

				if (al_Tmp2.get(11) == null)
				{
					otherqty = "";
				}
				else
				{
					otherqty = al_Tmp2.get(11).toString().trim();
				}

				if (al_Tmp2.get(12) == null)
				{
					otherprice = "";
				}
				else
				{
					otherprice = al_Tmp2.get(12).toString().trim();
				}

				if (al_Tmp2.get(13) == null)
				{
					amt = "";
				}
				else
				{
					amt = al_Tmp2.get(13).toString().trim();
				}

				if (al_Tmp2.get(14) == null)
				{
					remark = "";
				}
				else
				{
					remark = al_Tmp2.get(14).toString().trim();
				}

				if (al_Tmp2.get(15) == null)
				{
					goonam = "";
				}
				else
				{
					goonam = al_Tmp2.get(15).toString().trim();
				}

				instockdBean.setDetail(instocknum, "", goonum, unit, standard,
						price, packsize, packunit, pcs, qty, otherunit,
						otherqty, otherprice, amt, remark, seqno, goonam);

				count++;
			}
			
		}
		catch (Exception ex)
		{
			System.out.println("strSql:"+strSql);
			log.writeLog("ERROR", "", "", "ManuSesBean", "getSalecontractd", ex
					.getMessage());
			String error = ExceptionHandle.exceptionHandle(
					3, ex.getMessage());
			throw new EJBException(error);
		}
		finally
		{
			try
			{
				dbManipulation.disConnect();
			}
			catch (Exception e)
			{
			}

		}
		hm.put("instockd", instockdBean);
		// allCount is the number of detail rows added to instockdBean, as a string.
		hm.put("allCount", String.valueOf(count));
		return hm;
	}

}
