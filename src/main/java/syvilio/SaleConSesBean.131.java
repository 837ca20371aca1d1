package syvilio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

/**
 * Holds the option bean and tenant ID that the query methods below use for number formatting and
 * connections.
 */
public class SaleConSesBean {
    static Logger log = new Logger();
    OptSesEJBBean optSesEJB = null;
    private String tenantID = "";
    
    
    /**
	*根据No独取详细资料内容
	*@param notificationnum String 通知单号
	*@return HashMap
    */
	public HashMap getOneBlankcontrolPrint( String notificationnum)
	{
		DBManipulation1 dm = null;
		HashMap hm = new HashMap();
		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String strcolumns = "";
		String strSql = "";
		try
		{
			dm = new DBManipulation1("usr");
			strSql = "select c_notificationnum,c_billdate,c_invoicedate,(select c_stfnam from ta_stfcod where c_stfnum=c_operator),c_operator,c_informdate,(select c_gesnam from tba_gescod where c_gesnum = c_splnum),"
					+ "c_splnum,c_addedtaxinvoice,c_remark,c_amt,c_status from tbt_InvoiceNotificationh where 1=1 ";
			
			// An empty number adds no filter, so every notification header is returned.
			if(!"".equals(notificationnum))
				strSql += "and c_notificationnum='"+String.valueOf(notificationnum).replace("'", "''")+"'";

			al_Tmp = dm.execSQL(strSql,12);
			//获得数据行
			String c_notificationnum = "";
			String c_billdate = "";
			String c_invoicedate = "";
			String c_stfnam = "";
			String c_operator = "";
			String c_informdate = "";
			String c_gesnam = "";
			String c_splnum = "";
			String c_addedtaxinvoice = "";
			String c_remark = "";
			String c_amt = "";
			String c_status = "";
			
			for (Iterator iter1 = al_Tmp.iterator(); iter1.hasNext();)
			{
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList) iter1.next();
				if (al_Tmp2.get(0) != null)
					c_notificationnum = al_Tmp2.get(0).toString();
				if (al_Tmp2.get(1) != null){
					c_billdate = al_Tmp2.get(1).toString();
					// Keeps only the first 10 characters, which drops any time part that follows
					// the date.
					if(c_billdate.length()>10)
						c_billdate = c_billdate.substring(0,10);
				}
				if (al_Tmp2.get(2) != null){
					c_invoicedate = al_Tmp2.get(2).toString();
					if(c_invoicedate.length()>10)
						c_invoicedate = c_invoicedate.substring(0,10);
				}
				if (al_Tmp2.get(3) != null)
					c_stfnam = al_Tmp2.get(3).toString();
				if (al_Tmp2.get(4) != null)
					c_operator = al_Tmp2.get(4).toString();
				if (al_Tmp2.get(5) != null){
					c_informdate = al_Tmp2.get(5).toString();
					if(c_informdate.length()>10)
						c_informdate = c_informdate.substring(0,10);
				}
				if (al_Tmp2.get(6) != null)
					c_gesnam = al_Tmp2.get(6).toString();
				if (al_Tmp2.get(7) != null)
					c_splnum = al_Tmp2.get(7).toString();
				if (al_Tmp2.get(8) != null)
					c_addedtaxinvoice = al_Tmp2.get(8).toString();
				if (al_Tmp2.get(9) != null)
					c_remark = al_Tmp2.get(9).toString();
				if (al_Tmp2.get(10) != null){
					c_amt = al_Tmp2.get(10).toString();
					// toPlainString keeps the amount free of exponent notation, e.g. 1E+3 becomes
					// "1000".
					c_amt = new BigDecimal(c_amt).toPlainString();
				}
				if (al_Tmp2.get(11) != null)
					c_status = al_Tmp2.get(11).toString();
				
				al.add(c_notificationnum);
				al.add(c_billdate);
				al.add(c_invoicedate);
				al.add(c_stfnam);
				al.add(c_operator);
				al.add(c_informdate);
				al.add(c_gesnam);
				al.add(c_splnum);
				al.add(c_addedtaxinvoice);
				al.add(c_remark);
				al.add(c_amt);
				al.add(c_status);
				
				
				arraylist.add(al);
			}

		}
		catch (Exception ex)
		{
			//打印异常
			System.out.println("strSql=" + strSql);
			//记录系统运行日志
			log.writeLog("ERROR", "", "", "SaleConSesBean", "getOneBlankcontrolPrint", ex.getMessage());
			// 异常处理
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		}
		finally
		{
			//释放数据连接资源
			try
			{
				// If the constructor threw, dm is still null here. The resulting exception is
				// swallowed, so the original error is what propagates.
				dm.disConnect();
			}
			catch (Exception e)
			{}
		}
		//设置返回内容的表头
		strcolumns = "notificationnum,billdate,invoicedate,stfnam,operator,informdate,gesnam,splnum,addedtaxinvoice,remark,hamt,status";
		//将结果集放入容器
		hm.put("Record", arraylist);
		hm.put("columns", strcolumns);

		return hm;
	}
	
	/**
	*根据No独取详细资料内容
	*@param notificationnum String 通知单号
	*@param tenantID String 租户ID
	*@return HashMap
    */
	public HashMap getBlankcontrolList( String notificationnum,
							String tenantID)
	{
		DBManipulation1 dm = null;
		HashMap hm = new HashMap();
		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		int count = 0;//获得记录数
		String strcolumns = "";
		String strSql = "";
		
		try
		{
			// This uses the tenantID argument, which hides the field of the same name.
			String ITEMPRICEDECDIGITS=optSesEJB.getOptVal(tenantID,"ITEMPRICEDECDIGITS");
			 ITEMPRICEDECDIGITS=Utils.nullToDefault(ITEMPRICEDECDIGITS, "2");
			int precision=Integer.parseInt(ITEMPRICEDECDIGITS);//取得单价长度
			// The pattern is "#." followed by precision '#' characters. With 2 it is "#.##", so
			// 3.456 prints as "3.46" and 2.0 prints as "2". A non-numeric option value makes
			// parseInt throw, and the whole call fails as an EJBException.
			String str="#.";
			for(int j=0;j<precision;j++){
			 str+="#";
			}
			DecimalFormat df1= new DecimalFormat(str);
			 ITEMPRICEDECDIGITS=optSesEJB.getOptVal(tenantID, "ITEMQTYDECDIGITS");
			 ITEMPRICEDECDIGITS=Utils.nullToDefault(ITEMPRICEDECDIGITS, "2");
			precision=Integer.parseInt(ITEMPRICEDECDIGITS);//取得数量长度
			str="#.";
			for(int j=0;j<precision;j++){
			 str+="#";
			}
			DecimalFormat df2= new DecimalFormat(str); 
			
			dm = new DBManipulation1("usr");
			strSql="select c_gooname,c_standard,c_unit,c_qty,c_price,c_amt,c_goonum from tbt_InvoiceNotificationformd where 1=1 ";
			if(!"".equals(notificationnum))
				strSql += "and c_notificationnum='"+String.valueOf(notificationnum).replace("'", "''")+"'";

			al_Tmp = dm.execSQL(strSql,7);

			for (Iterator iter1 = al_Tmp.iterator(); iter1.hasNext();)
			{
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList) iter1.next();
				for(int i = 0;i < al_Tmp2.size();i++)
				{
					String tmp = "";
					if (al_Tmp2.get(i) != null)
					{
						tmp = al_Tmp2.get(i).toString();
						// i is the position in the select list. Reordering the selected columns
						// changes which ones get formatted. A non-numeric value in a formatted
						// column throws and fails the whole list.
						if(i==4||i==5)
						tmp=df2.format(Double.parseDouble(tmp));
						if(i==6)	
						tmp=df1.format(Double.parseDouble(tmp));
						
						
					}
					al.add(tmp);
				}
				
				count++;
				
				arraylist.add(al);
			}
		}
		catch (Exception ex)
		{
			//打印异常
			System.out.println("strSql=" + strSql);
			//记录系统运行日志
			log.writeLog("ERROR", "", "", "SaleConSesBean", "getBlankcontrolList()", ex.getMessage());
			// 异常处理
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		}
		finally
		{
			//释放数据连接资源
			try
			{
				dm.disConnect();
			}
			catch (Exception e)
			{}
		}
		
		strcolumns = "gooname,standard,unit,qty,price,amt,goonum";

		
		hm.put("Record", arraylist);
		hm.put("columns", strcolumns);
		// allCount equals the number of rows in Record, as a string.
		hm.put("allCount", String.valueOf(count));
		return hm;
	}
	/**
	*根据No获取一笔订单明细的全部内容
	*@param notificationnum String 通知单号
	*@return HashMap
    */
	public HashMap getOneShipmentPrint( String notificationnum)
	{
		DBManipulation1 dm = null;
		HashMap hm = new HashMap();
		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		int count = 0;
		String strcolumns = "";
		String strSql = "";
		try
		{
			// This reads the tenantID field, not a parameter.
			String ITEMPRICEDECDIGITS=optSesEJB.getOptVal(tenantID,"ITEMPRICEDECDIGITS");
			 ITEMPRICEDECDIGITS=Utils.nullToDefault(ITEMPRICEDECDIGITS, "2");
			int precision=Integer.parseInt(ITEMPRICEDECDIGITS);//取得单价长度
			String str="#.";
			for(int j=0;j<precision;j++){
			 str+="#";
			}
			DecimalFormat df1= new DecimalFormat(str);
			 ITEMPRICEDECDIGITS=optSesEJB.getOptVal(tenantID, "ITEMQTYDECDIGITS");
			 ITEMPRICEDECDIGITS=Utils.nullToDefault(ITEMPRICEDECDIGITS, "2");
			precision=Integer.parseInt(ITEMPRICEDECDIGITS);//取得数量长度
			str="#.";
			for(int j=0;j<precision;j++){
			 str+="#";
			}
			DecimalFormat df2= new DecimalFormat(str); 

			dm = new DBManipulation1("usr");
			// The shipqty alias is reused in the next select item. A line with no matching
			// tbt_shipmentd rows gets a null sum, which comes out as "".
			strSql = "select d.c_seqno,d.c_contractnum,d.c_shipmentnum,d.c_exportdate,d.c_gooname,d.c_ex31,d.c_standard,d.c_goodes," +
					"(select sum(c_otherqty) from tbt_shipmentd where c_seqno = d.c_orseqno) as shipqty,shipqty - d.c_qty,d.c_qty,d.c_price,d.c_amt,d.c_goonum,d.c_orseqno from tbt_InvoiceNotificationd as d " +
					" where 1=1 ";
			if(!"".equals(notificationnum))
				strSql += "and c_notificationnum='"+String.valueOf(notificationnum).replace("'", "''")+"'";
			
			al_Tmp = dm.execSQL(strSql,15);

			for (Iterator iter1 = al_Tmp.iterator(); iter1.hasNext();)
			{
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList) iter1.next();
				// The loop starts at 1, so c_seqno is dropped and each output row has 14 values in
				// the same order as the column list below. Indexes 8, 9 and 10 (shipqty, shipqty
				// minus qty, qty) take the quantity format and 11 (price) takes the price format.
				for(int i = 1;i < al_Tmp2.size();i++)
				{
					String str1 = "";
					if (al_Tmp2.get(i) != null){
						str1 = al_Tmp2.get(i).toString();
						if(i==8||i==9||i==10)
						str1=df2.format(Double.parseDouble(str1));
						if(i==11)	
						str1=df1.format(Double.parseDouble(str1));
					}
					al.add(str1);
				}
				count++;
				arraylist.add(al);
			}
		}
		catch (Exception ex)
		{
			//打印异常
			System.out.println("strSql=" + strSql);
			//记录系统运行日志
			log.writeLog("ERROR", "", "", "SaleConSesBean", "getOneShipmentPrint()", ex.getMessage());
			// 异常处理
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		}
		finally
		{
			//释放数据连接资源
			try
			{
				dm.disConnect();
			}
			catch (Exception e)
			{}
		}
		//返回字段列表
		strcolumns = "contractnum,shipmentnum,exportdate,gooname,c_ex31,standard,goodes,shipqty,unQuantity,qty,price,amt,goonum,orseqno";
		
		//将结果集放入容器
		hm.put("Record", arraylist);
		hm.put("columns", strcolumns);
		hm.put("allCount", String.valueOf(count));
		return hm;
	}
	/**
	 * 获得该客户的一般邮箱和同事邮箱
	 * 
	 * @param gesnum 客户编号
	 * @return 结果信息
	 */
	public Vector getEml(String gesnum)
	{

		DBManipulation1 dm = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList al_Tmp3 = new ArrayList();
		Vector vector = new Vector();
		String strSql = "";
		String eml = "";
		String eml2 = "";
		String eml3 = "";
		StringBuffer connamInfo = new StringBuffer();

		try

		{
			dm = new DBManipulation1("usr");
			if (gesnum != null) gesnum = gesnum.trim();
			strSql = "select c_gesnum,c_gesnam,c_reg,c_add,c_pos,c_tratel,c_conman,c_condut,c_contel,c_conmbl,c_sex,"
					+ "c_eml,c_othereml,c_ecopro,c_bnkacc,c_opnbnk,c_taxnum,c_hlpmrk,c_oth,c_gesothereml "
					+ "from DBA.tba_gescod where c_gesnum='"
					+ String.valueOf(gesnum).replace("'", "''")
					+ "'";
			al_Tmp = dm.execSQL(strSql, 20);
			for (Iterator iter = al_Tmp.iterator(); iter.hasNext();)
			{
				al_Tmp2 = (ArrayList) iter.next();
				vector.add(al_Tmp2.get(0));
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
				vector.add(al_Tmp2.get(15));
				vector.add(al_Tmp2.get(16));
				vector.add(al_Tmp2.get(17));
				vector.add(al_Tmp2.get(18));
				vector.add(al_Tmp2.get(19));
				strSql = "select c_connam,isnull(c_primrk,''),isnull(c_eml,''),c_othereml "
						+ "from DBA.tba_gesconman where c_gesnum='" + String.valueOf(gesnum).replace("'", "''") + "'";
				// The contacts are read on the same connection as the customer row and use the
				// same escaped customer number.
				al_Tmp3 = dm.execSQL(strSql, 4);
				Iterator iter2 = al_Tmp3.iterator();
				eml = al_Tmp2.get(11) == null ? "" : al_Tmp2.get(11).toString().trim();
				
				if (!eml.equals("")){
					// Entries have the form {name;flag;email} and are joined by commas. Company
					// mailboxes use the fixed name 公司邮箱 and flag N.
					connamInfo.append("{")
					.append("公司邮箱;N;")
					.append(eml)
					.append("}");
				}
				
				eml2 = al_Tmp2.get(19) == null ? "" : al_Tmp2.get(19).toString().trim();
				String eml2s[] = null;
				if (eml2  == null || "".equals(eml2)) {
					eml2s = new String[0];
				}else{
					eml2s = eml2.split(";");
				}
				
				
				
				
				if (eml2s.length >= 1)
				{
					for (int i = 0; i < eml2s.length; i++)
					{
						eml3 = eml2s[i];
						connamInfo.append(",");
						connamInfo.append("{")
						.append("公司邮箱;N;")
						.append(eml3)
						.append("}");
					}
				}

				while (iter2.hasNext()){
					if(!connamInfo.toString().equals("")){
						connamInfo.append(",");
					}
					
					al_Tmp3 = (ArrayList) iter2.next();
					
					connamInfo.append("{")
					.append(al_Tmp3.get(0) == null ? "" : al_Tmp3.get(0).toString().trim())
					.append(";");
					connamInfo.append(al_Tmp3.get(1) == null ? "" : al_Tmp3.get(1).toString().trim())
					.append(";");
					connamInfo.append(al_Tmp3.get(2) == null ? "" : al_Tmp3.get(2).toString().trim())					
					.append("}");
					
					String connamInfo3="";
					String ontherEs = al_Tmp3.get(3) == null ? "" : al_Tmp3.get(3).toString().trim();
					// Extra contact mailboxes are separated by ";". Each one becomes its own
					// entry, repeating the contact's name and flag.
					String ontherE[] = ontherEs.split(";");
					
					for(int i =0;i < ontherE.length; i++){
						connamInfo3 = ontherE[i];
						connamInfo.append(",");

						connamInfo.append("{")
						.append(al_Tmp3.get(0) == null ? "" : al_Tmp3.get(0).toString().trim())
						.append(";");
						connamInfo.append(al_Tmp3.get(1) == null ? "" : al_Tmp3.get(1).toString().trim())
						.append(";");
						connamInfo.append(connamInfo3)					
						.append("}");
					
					}
					
				}
			
				vector.add(connamInfo.toString());
				// Only the first matching customer row is used: the method returns with 20
				// customer fields followed by one contact string. If no row matches, the vector is
				// returned empty.
				return vector;
			}
			
		} catch (Exception ex)
		{
			System.out.println("SaleConSesBean-->getOneGesByNum-->strSql:" + strSql);
			log.writeLog("ERROR", "", "", "SaleConSesBean", "getOneGesByNum", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally
		{
			try
			{
				dm.disConnect();
			} catch (Exception e)
			{}
		}
		return vector;

	}
	
	/**
	* save 备注
	*/
	public void saveremark(String contractnum,String remark,String c_colnum)
	{
		// 列名无法绑定为参数, 只接受普通标识符
		if (c_colnum == null || !c_colnum.matches("\\w+"))
			return;
		DBManipulation1 dbm = null;
		String strSql = "";
		try
		{
			
			dbm = new DBManipulation1("usr",tenantID);
			// Values are bound as parameters. Only the column name is spliced in, and it has
			// passed the identifier check above.
			strSql="update tbt_salecontracth set "+c_colnum+"=? where c_contractnum=?";
			PreparedStatement pr=dbm.prepareSQL(strSql);
					 
					pr.setString(1,remark);
					pr.setString(2, contractnum);
				 dbm.executeUpdate();
				 pr.close();

			 
				 
			

		}
		catch (Exception e)
		{
			// Failures are only printed and never rethrown, so the caller is not told that the
			// update did not happen.
			System.out.println(strSql);
			e.printStackTrace();
		}
		finally
		{
			try{
				dbm.disConnect();
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * 出口收汇银行 取出此出口单所有银行信息
	 * @param parm 查询参数, 含 exportnum
	 * @return 银行信息列表
	 */
	public List<Map<String, String>> getExportincbank(Map<String,String> parm){
		List<Map<String, String>> li=new ArrayList<Map<String, String>>(); 
	    String strSql = "";
	    DBManipulation1 dbm = null;
		try
		{
			String exportnum=parm.get("exportnum");
			dbm = new DBManipulation1("usr",tenantID);
			// Single quotes are doubled so the number stays inside the SQL string literal.
			strSql = "select c_id,c_banknam,c_banknum,c_adminflg from tbt_exportincbank where c_compnum ='"+String.valueOf(exportnum).replace("'", "''")+"'";
		    ArrayList al_Tmp = dbm.execSQL(strSql,4);
		    
		    //获得数据行
		    for (Iterator iter1 = al_Tmp.iterator(); iter1.hasNext();)
			{
				HashMap<String, String> ma=new HashMap<String, String>();
				ArrayList tmp = (ArrayList)iter1.next();
				// Each column is cast to String. A value of any other type throws, and the list
				// collected so far is returned.
				ma.put("id", (String)tmp.get(0));
				ma.put("banknam", (String)tmp.get(1));
				ma.put("banknum", (String)tmp.get(2));
				ma.put("adminflg", (String)tmp.get(3));
				li.add(ma);
			}

		}
		catch (Exception e)
		{
			// Errors are printed and swallowed, including a null parm. The caller then gets
			// whatever rows were added before the failure.
			System.out.println("SaleConSesBeanp-->getExportincbank-->ERROR:"+e.getMessage());
	    	System.out.println("SaleConSesBeanp-->getExportincbank-->sql:"+strSql);
		}
		finally
		{
			try
			{
				dbm.disConnect();
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return li;
	}
}
