package syvilio;

import codsetf.CodSetSesFBean;
import common.db.DBConnectionManager;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.HashMap;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

/**
 * Builds print data for sales contract detail rows and lists contracts.
 */
public class SaleConSesBean {
	//日志类
	static Logger log = new Logger();
	DBConnectionManager manager = DBConnectionManager.getInstance();

	/**
	 * These stay null until assigned from outside; the methods below use them directly.
	 */
	OptSesEJBBean optSesEJB = null;
	UsrPrmSesEJBBean usrPrmSesEJB = null;
	CodSetSesFBean codSetSesF = null;
	private String tenantID		="";//租户代码

    /**
     * Returns "Record" as a list of row lists, "allCount" as the row count in text, and "columns"
     * as the comma-separated names of the row values. optSesEJB, usrPrmSesEJB and codSetSesF must
     * be set before this call, since they are used without a null check.
     */
    public HashMap getPrintDatatdGroup(HashMap hmpa) {
    	HashMap hm = new HashMap();
    	Connection connUsr = null;
    	ArrayList arraylist = new ArrayList();//返回结果记录
    	ArrayList all = new ArrayList();
    	ArrayList al = new ArrayList();
    	String contractnum = (String)hmpa.get("contractnum");
    	String printflg = (String)hmpa.get("print");
    	String print = "";
    	String usr_id = (String)hmpa.get("usr_id");
    	String groupnam = (String)hmpa.get("groupnam");

    	String strSql = "";
    	int count = 0;
    	String strcolumns = "";
    	String stramt = "";
    	// Only these fixed column names can reach the order by; any other groupnam keeps the
    	// English goods name. A null groupnam throws before the try block.
    	String str_groupnam = "sd.c_gooengname";
		if (groupnam.equals("gooengname"))
		{
			str_groupnam = "sd.c_gooengname";
		}
		else if (groupnam.equals("gooname"))
		{
			str_groupnam = "sd.c_gooname";
		}
		else if (groupnam.equals("standard"))
		{
			str_groupnam = "sd.c_standard";
		}
		else if (groupnam.equals("ciqgoonum"))
		{
			str_groupnam = "sd.c_ciqgoonum";
		}
		else if (groupnam.equals("goonum"))
		{
			str_groupnam = "sd.c_goonum";
		}
		else if (groupnam.equals("gesgoonum"))
		{
			str_groupnam = "sd.c_gesgoonum";
		}
		String A0309_CUST_OPENVALUES = "";
		String A0309_CUST_OPENVALUES_sql = "";
		String ecapprice = "";
		String amtflag = "";
		try {
			// 由optSesEJB的getOptVal取得
			A0309_CUST_OPENVALUES = optSesEJB.getOptVal("","A0309_CUST_OPENVALUES");
			if(A0309_CUST_OPENVALUES==null)
			{
				A0309_CUST_OPENVALUES = "";
			}
			else
			{
				A0309_CUST_OPENVALUES = A0309_CUST_OPENVALUES.trim();
			}
			if (!A0309_CUST_OPENVALUES.equals(""))
			{
				// Turns "c_a,c_b" into "sd.c_a,sd.c_b,"; the trailing comma lets the next select
				// item follow directly.
				A0309_CUST_OPENVALUES_sql  ="sd."+ A0309_CUST_OPENVALUES.replaceAll(",","," + "sd.") + ",";
			}
		    String[] openValues = null;
		    // 分割后数组
			if (!A0309_CUST_OPENVALUES.equals(""))
			{
				openValues = A0309_CUST_OPENVALUES.split(",");
			}
			else
			{
				openValues = new String[0];
			}
		    // 去掉数据库中字段名称中的"c_"
			if (!A0309_CUST_OPENVALUES.equals(""))
			{
				// Turns "c_a,c_b" into "a,b," for the header list; every "c_" in the string is
				// removed, not only the prefix.
				A0309_CUST_OPENVALUES = A0309_CUST_OPENVALUES.replaceAll("c_","") + ",";
			}
			// The amount is rounded to cents, e.g. 12.345 gives 1234.5, rounds to 1235, and comes
			// back as 12.35.
			strSql = "select sd.c_contractnum,sd.c_goonum,sd.c_gesgoonum,sd.c_ciqgoonum,sd.c_gooname,sd.c_gooengname,sd.c_standard,sd.c_unit," +
					"sd.c_price,sd.c_packsize,sd.c_packunit,sd.c_pcs,sd.c_qty,sd.c_sendqty," +
					//精度调整为小数点后两位(四舍五入)
					"floor(round(sd.c_amt*100,0))/100 as amt," +
					"sd.c_packing,sd.c_quality,sd.c_mark,sd.c_remark," +
					"sd.c_ex1,sd.c_ex2,sd.c_ex3,sd.c_ex4,sd.c_ex5,sd.c_ex6,sd.c_onqty,sd.c_instockqty,sd.c_otherunit," +

					"sd.c_otherqty,sd.c_seqno,sd.c_otherprice," +

					//套件(set)按明细数量汇总单位体积
					"(if sd.c_ex7<>'set' then "

					+ "(select gd.c_pervol from DBA.tba_goocod as gd where gd.c_goonum=sd.c_goonum)"

					+" else "
					+ "(select sum(isnull(gd.c_pervol,0)*isnull(std.c_qty,0)) from DBA.tba_goocod as gd,DBA.tbt_setd as std where gd.c_goonum=std.c_goonum and sd.c_goonum=std.c_setid)"
					+" endif) as cubaged,"


					+ "sd.c_ex8,sd.c_ex9,sd.c_ex10,sd.c_ex11,sd.c_ex12,sd.c_ex13,sd.c_ex14,sd.c_ex15,sd.c_ex16,sd.c_ex17,sd.c_ex18,sd.c_ex19,sd.c_sizeunit,sd.c_sizeid,sd.c_color,"+
					"sd.c_middleprice,sd.c_ex20,sd.c_ex21,sd.c_ex22,sd.c_ex23,sd.c_ex24,sd.c_ex25,sd.c_ex26,sd.c_ex27,sd.c_ex28,sd.c_ex29,sd.c_ex30,"+
					A0309_CUST_OPENVALUES_sql +
					"sd.c_packmode,sd.c_costprice,sd.c_costamt," +
					" sd.c_pic as Cpic,"+//商品图片
					"sd.c_estandard,sd.c_epackmode,sd.c_perGW,sd.c_perNW,sd.c_goodes,"+
					"sd.c_packqty,sd.c_egoodes,"+
					//包装总数量
					"sd.c_packzqty,"+
					"sd.c_vataxrate,sd.c_untreadtaxrate,sd.c_untreadtaxamt,"+
					"isnull(sd.c_songooflg,'N') as songooflg,"+
					//供应商
					"sd.c_splnum,sd.c_splnam ," +
					//分类编号、名称
					"sd.c_clsnum,sd.c_clsnam,"+
					// 交货期
					"sd.c_shipdate as cshipdate,"+
					//出货柜数
					"sd.c_20qty,sd.c_40qty,sd.c_40hqty,sd.c_weightunit,"+
					"sd.c_packzsize,sd.c_zunits,"+					
					"sd.c_goosize,sd.c_gooweight,sd.c_45hqty,sd.c_orderid, "+
					
					" (if isnull(sd.c_picmark,'')=''"+
					"then  '../image/other.gif'"+
					"else '/enterdoc/Syvilio/'+sd.c_contractnum+'/'+sd.c_goonum+'/mark/'+sd.c_picmark" +
					" endif) as picmark" +
					" ,sd.c_markc" +

					" ,(if isnull(sd.c_picmarkc,'')=''"+
					"then  '../image/other.gif'"+
					"else '/enterdoc/Syvilio/'+sd.c_contractnum+'/'+sd.c_goonum+'/markc/'+sd.c_picmarkc" +
					" endif) as picmarkc" +

					//原币移动平均价将货币类型，汇率都放进去
					",sd.c_costeprice as fcosteprice,sd.c_costeamt as fcosteamt,sd.c_costcursys as fcostcursys,"+
					"sd.c_costexrate as fcostexrate, sd.c_filename,"+

					//原币种符号加外币单价、金额
					" (select c_sign from tba_cursys where c_cursys = sh.c_cursys)+' '+convert(varchar(50),sd.c_otherprice) as cursys_otherprice," +
					" (select c_sign from tba_cursys where c_cursys = sh.c_cursys)+' '+convert(varchar(50),sd.c_amt) as cursys_amt," +

					//长*宽*高
					" convert(varchar,sd.c_ex2)+'*'+convert(varchar,sd.c_ex3)+'*'+convert(varchar,sd.c_ex4) as l_w_hs," +

					" convert(varchar(50),sd.c_pcs)+' '+sd.c_packunit as pcs_unit," +
					"sd.c_ex5 as cubageCBM,sd.c_ex10 as netweight_kgs,sd.c_ex11 as grossweight_kgs" +
					",sd.c_goonum+' '+sd.c_gooname as goonum_gooname" +
					",sd.c_goonum+' '+sd.c_gooengname as goonum_gooengname" +
					",sd.c_goonum+' '+sd.c_standard as goonum_standard," +
					"sd.c_gooname+' '+sd.c_standard as gooname_standard,sd.c_gooengname+' '+sd.c_standard as gooengname_standard" +
					",convert(varchar(50),sd.c_otherqty)+' '+sd.c_unit as otherqty_unit,convert(varchar(50),sd.c_packsize)+' '+sd.c_unit as packsize_packunit" +
					//客户商品名称
					",(select tg.c_gesnam from DBA.tba_gesgoocod tg where tg.c_gesgoonum=sd.c_gesgoonum and tg.c_goonum=sd.c_goonum and tg.c_gesnum=sh.c_gesnum) as gesnam,sd.c_otherprice as ecapprice "+
					",sd.c_barcod,sd.c_splgoonum"+
					/*明细表字段再以d后缀的别名取一次*/
					",sd.c_remark as remarkd,sd.c_mark as markd,floor(round(sd.c_amt*100,0))/100 as amtd,sd.c_ex1 as ex1d,sd.c_ex10 as ex10d"+

					" from tbt_salecontractd as sd," +
					"tbt_salecontracth as sh" +


					" where sh.c_contractnum = sd.c_contractnum ";
			strSql += " and sd.c_contractnum=?" + print;
			// Rows are ordered by c_orderid first, then by the chosen grouping column.
			strSql	+= " order by sd.c_orderid,"+ str_groupnam + " ";
			connUsr = manager.getConnection("usr");
			// These are the JDBC constants for a scroll-sensitive, read-only result set.
			PreparedStatement st = connUsr.prepareStatement(strSql, 1005, 1007);
			st.setString(1, contractnum);
			ResultSet rs = st.executeQuery();
	        String goocod = "";
	        String strcontractnum = "";
			String pic = "";
			HashMap hm1 = new HashMap();
			ArrayList al1 = new ArrayList();
			String strcolumnsi = "";//返回的动态属性列
			String pics = "";//SQL查询后的图片参数值
			usrPrmSesEJB.getModprm("", "T0105",tenantID);//取合同订单的隐藏信息
			// Only the value "T" shows money columns; any other value, including none, replaces
			// them with "***".
			amtflag = usrPrmSesEJB.getOneModprm(usr_id,"T0105","c_amt");
			amtflag=Utils.nullToSpace(amtflag);
			while (rs.next()) {
				al = new ArrayList();
 				goocod = rs.getString("c_goonum") == null ? "": rs.getString("c_goonum").toString().trim();
				strcontractnum = rs.getString("c_contractnum") == null ? "": rs.getString("c_contractnum").toString().trim();

				// One value is added per result column in select order, so each row list lines up
				// position by position with the header names built after the loop.
				for(int i=0;i<rs.getMetaData().getColumnCount();i++) {
					if (rs.getMetaData().getColumnName(i + 1).equals("amt")) {
			        		 if (rs.getString("amt") == null) {
	                    			stramt = "";
	                    		}else{
	                    			stramt = rs.getString("amt").toString().trim();
	                    		}
							// Adds cents when there is no decimal point, e.g. "12" becomes
							// "12.00"; a null amount becomes ".00".
							if (stramt.indexOf(".") <= 0) {
								stramt = stramt + ".00";
							}
							if (amtflag.equals("T"))
							{
								al.add(stramt);
							}
							else
							{
								al.add("***");
							}
					}
					//SQL查询返回的图片参数值
					else if(rs.getMetaData().getColumnName(i+1).equals("Cpic"))
					{
						pic = rs.getString("Cpic") == null ? "":rs.getString("Cpic").toString().trim();
						pics = pic;
						if(!pic.equals(""))
						{
							// The value "1" means the image comes from the goods code table; any
							// other non-empty value is a file name under this contract and goods
							// code.
							if(pic.equals("1"))
							{
								String pic_v = "";
								pic_v = codSetSesF.getOneGooImg(goocod);
								//多张图片以;分隔，只取第一张
								if(pic_v==null)
								{
									pic_v = "";
								}
								else
								{
									pic_v = pic_v.trim();
								}
								if(pic_v.indexOf(";")>0)
								{
									pic_v = pic_v.substring(0, pic_v.indexOf(";"));
								}
								//读取代码表的图片路径
								pic = "/enterdoc.war/goocodimg/"+goocod+"/"+pic_v;
							}
							else
							{
								//c_pic存储的是当前商品图片的路径
								if(pic.indexOf(";")>0)
								{
									pic = (String) pic.subSequence(0, pic.indexOf(";"));
								}
								//读取合同订单的图片路径
								pic = "/enterdoc.war/Syvilio/"+strcontractnum+"/"+goocod+"/"+pic;//合同订单图片路径
							}
						}
						al.add(pic);/*加上"图片路径"这个参数*/
					}
					else if(rs.getMetaData().getColumnName(i+1).equals("cubageCBM"))
					{
						String cubageCBM = rs.getString("cubageCBM") == null ? "":rs.getString("cubageCBM");
						al.add(cubageCBM.toString().trim() + "CBM");
					}
					else if(rs.getMetaData().getColumnName(i+1).equals("netweight_kgs"))
					{
						String netweight_kgs = rs.getString("netweight_kgs") == null ? "":rs.getString("netweight_kgs");
						al.add(netweight_kgs.toString().trim() + "KGS");
					}
					else if(rs.getMetaData().getColumnName(i+1).equals("grossweight_kgs"))
					{
						String grossweight_kgs = rs.getString("grossweight_kgs") == null ? "":rs.getString("grossweight_kgs");
						al.add(grossweight_kgs.toString().trim() + "KGS");
					}
					else if(rs.getMetaData().getColumnName(i+1).equals("ecapprice"))
					{
						/*数字转化为英文字符*/
						if(rs.getString("ecapprice") == null){
							ecapprice = "";
							}else{
								ecapprice = rs.getString("ecapprice").toString().trim();
								// A non-numeric value makes Double.valueOf throw, which ends the
								// whole call with an EJBException.
								ecapprice = ChangeEAmt.toBigAmt(Double.valueOf(ecapprice));
								}
							if (amtflag.equals("T")){
							al.add(ecapprice);
							}else{
							al.add("***");
							}
					}
					else if(rs.getMetaData().getColumnName(i+1).equals("cursys_amt"))
					{
						if (amtflag.equals("T"))
						{
							al.add((Utils.nullToSpace(rs.getString("cursys_amt"))).toString().trim());
						}
						else
						{
							al.add("***");
						}
					}
					else if(rs.getMetaData().getColumnName(i+1).equals("c_otherprice"))
					{
						if (amtflag.equals("T"))
						{
							al.add((Utils.nullToSpace(rs.getString("c_otherprice"))).toString().trim());
						}
						else
						{
							al.add("***");
						}
					}
					else if(rs.getMetaData().getColumnName(i+1).equals("cursys_otherprice"))
					{
						if (amtflag.equals("T"))
						{
							al.add((Utils.nullToSpace(rs.getString("cursys_otherprice"))).toString().trim());
						}
						else
						{
							al.add("***");
						}
					}
					else if(rs.getMetaData().getColumnName(i+1).equals("c_costamt"))
					{
						if (amtflag.equals("T"))
						{
							al.add((Utils.nullToSpace(rs.getString("c_costamt"))).toString().trim());
						}
						else
						{
							al.add("***");
						}
					}
					else if(rs.getMetaData().getColumnName(i+1).equals("c_untreadtaxrate"))
					{
						if (amtflag.equals("T"))
						{
							al.add((Utils.nullToSpace(rs.getString("c_untreadtaxrate"))).toString().trim());
						}
						else
						{
							al.add("***");
						}
					}
					else if(rs.getMetaData().getColumnName(i+1).equals("c_untreadtaxamt"))
					{
						if (amtflag.equals("T"))
						{
							al.add((Utils.nullToSpace(rs.getString("c_untreadtaxamt"))).toString().trim());
						}
						else
						{
							al.add("***");
						}
					}
					else if(rs.getMetaData().getColumnName(i+1).equals("c_costprice"))
					{
						if (amtflag.equals("T"))
						{
							al.add((Utils.nullToSpace(rs.getString("c_costprice"))).toString().trim());
						}
						else
						{
							al.add("***");
						}
					}
					else
					{
						al.add(rs.getString(i + 1) == null ? "":rs.getString(i + 1));
					}
				}
				if (contractnum != "")
				{
					// Extra values from getLastPic are appended to the end of the row; the columns
					// string kept is the one from the last row processed.
					hm1 = getLastPic(strcontractnum,goocod,pics);/*查询自定义的参数*/
					al1 = (ArrayList)hm1.get("Record");
					strcolumnsi = (String)hm1.get("columns");
					if(al1!=null)
					{
						for(int i=0;i<al1.size();i++)
						{
							al.add(al1.get(i).toString());
						}
						// A row is kept only when getLastPic returns a non-null Record, but count
						// still rises for every fetched row, so allCount can exceed the size of
						// Record.
						arraylist.add(al);/*加上相关副表的信息*/
					}
				}

        		count++;

			}

        	String strcolumn = "contractnum,goonum,gesgoonum,ciqgoonum,gooname,gooengname,standard,"
        		+"unit,price,packsize,packunit,pcs,qty,sendqty,amt,packing,"
        		+"quality,mark,remark,ex1,ex2,ex3,ex4,ex5,ex6,onqty,instockqty,otherunit,"
        		+ "otherqty,seqno,otherprice,color,cubaged," +
        		"ex13,ex20,ex21,ex22,ex23,ex26,ex27,";
        	// The custom column names already end with a comma, or are empty when no option is
        	// set.
        	strcolumn = strcolumn +A0309_CUST_OPENVALUES;
        	//成本价、成本金额等字段
        	strcolumn += "costprice,costamt,ex10,ex11,Cpic,estandard,epackmode,perGW,perNW,goodes,egoodes,packqty,ysqtyA,ysqtyB,ysqtyC,ysqtyD,"+
        				"splnum,splnam,cursys_otherprice,cursys_amt," +
        				"l_w_hs,pcs_unit,cubageCBM,netweight_kgs,grossweight_kgs," +
        				"goonum_gooname,goonum_gooengname,goonum_standard,gooname_standard,gooengname_standard," +
        				"otherqty_unit,packsize_packunit,vataxrate,untreadtaxrate,untreadtaxamt," +
        				"songooflg,gesnam,packmode," +
        				//分类代码
						"clsnum,clsnam,"+
						"picmark,markc,picmarkc,"+
							"cshipdate,"+
							"20qty,40qty,40hqty,"+
        				"weightunit,packzsize,zunits,goosize,gooweight,45hqty,fcosteprice,fcosteamt,fcostcursys,fcostexrate," +
						//商品单价
						"ecapprice"+
						",remarkd,markd,amtd,ex1d,ex10d";
    		String[] column = strcolumn.split(",");
    		String col = "";
        	for(int i=0;i<rs.getMetaData().getColumnCount();i++)
            {
        		col = rs.getMetaData().getTableName(i+1)+"."+rs.getMetaData().getColumnName(i+1);
        		for(int k=0;k<column.length;k++)
        		{
        			// A result column takes the listed name when it equals that name or "c_" plus
        			// it, e.g. c_goonum becomes goonum and amt stays amt; the last match wins.
        			// Unmatched columns keep the table name from the metadata, a dot and the
        			// column name.
        			if(("c_"+column[k]).equals(rs.getMetaData().getColumnName(i+1)) || column[k].equals(rs.getMetaData().getColumnName(i+1)))
        			{
        				col = column[k];
        			}
        		}
        		strcolumns += col + ",";
            }
			// Removes the trailing comma left by the loop above.
			if (strcolumns != "")
			{
				strcolumns = strcolumns.substring(0, strcolumns.lastIndexOf(","));
			}
			// The extra column names from getLastPic are appended after the result columns,
			// matching the values appended to each row.
			if (strcolumnsi != "")
			{
				strcolumns += "," + strcolumnsi;
			}

        	st.close();
        	rs.close();
        	hm.put("Record", arraylist);//返回结果
        	hm.put("allCount",String.valueOf(count));//条数
        	hm.put("columns",strcolumns);//属性列
        	return hm;
        }catch(Exception ex){
    		System.out.println("SaleConSesBean-->getPrintDatatd-->strSql=" + strSql);
        	log.writeLog("ERROR","","","SaleConSesBean","getPrintDatatd",ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
            throw new EJBException(error);
        }finally{
        	//释放数据库连接
        	try{
        		// The connection goes back to the "usr" pool on both the normal and the error
        		// path; a failure while releasing it is ignored.
        		if(connUsr!=null) manager.freeConnection("usr",connUsr);
        	}catch(Exception e){}
        }
    }

   public HashMap getContractList(String usr_id,String stfnam,String gesnum,String contractnum,
 			 String opernum,String goonum,String bdate,String edate,String helpmark,String stat,int pageCount,
 			 int pageIndex,String strorder) {
	   // Passes an empty status.
	   return getContractList(usr_id, stfnam, gesnum, contractnum,
				 opernum, goonum, bdate, edate, helpmark,stat, pageCount,
				 pageIndex, strorder,"");
   }

   public HashMap getContractList(String usr_id,String stfnam,String gesnum,String contractnum,
			 String opernum,String goonum,String bdate,String edate,String helpmark,String stat,int pageCount,
			 int pageIndex,String strorder,String status) {
	   // Passes empty strings for the two trailing arguments.
	   return getContractList(usr_id, stfnam, gesnum, contractnum,
				 opernum, goonum, bdate, edate, helpmark,stat, pageCount,
				 pageIndex, strorder,"","");
  }
}
