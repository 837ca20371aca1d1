package syvilio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

public class SaleConSesBean {
	OptSesEJBBean optSesEJB=null;
	ModSesBean modSes=null;
	static Logger log=new Logger();
	/**
	 * Builds one row per matmarset entry whose c_fagoonum is in the comma-separated goonum list.
	 * Returns "vct", a Vector of rows, and "allCount", the row count as a String. optSesEJB and
	 * modSes must be set before calling, since both start null.
	 */
	public HashMap getGoodPartFromMatmarset(String goonum, String tenantID, String oriseqno){
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation=null;
		ArrayList al_Tmp=null;//盛装所有行的数据
		ArrayList al_Tmp2=null;//装当前行数据
		ArrayList arraylist=null;
		Vector vct=new Vector();//盛装组装后的各行数据
		// The leading empty column keeps row index 0 free, so result cell i matches
		// colnum_sql[i-1]. This is also why execSQL is asked for size()+1 columns.
		String strSql="select '' ";
		String[] colnum_sql=null;//按模板顺序盛装字段名c_colnum值
		String c_colnum="";//当前字段名c_colnum值
		int count=0;
		String goonumvct="";//根据逗号截取“料号”,每个料号加单引号组成字符串
		String[] goonums=goonum.split(",");//一行料号，逗号分隔
		// oriseqno must list one entry per goonum, in the same order, because entries are matched
		// by position.
		String[] oriseqnos = oriseqno.split(",");
		for(int i=0;i<goonums.length;i++){
			// 单引号转义，防止拼接SQL时被注入
			goonumvct+="'"+goonums[i].replace("'","''")+"',";
		}
		
		// Drops the trailing comma left by the loop, e.g. a,b gives 'a','b'.
		if (goonumvct.length()>0){
			goonumvct = goonumvct.substring(0,goonumvct.length()-1);
		}
		
		try{
			String precision=optSesEJB.getOptVal("","ITEMPRICEDECDIGITS");//单价小数位数
			// Falls back to 2 decimal places when the option is unset. A non-numeric value makes
			// parseInt throw, which ends up as an EJBException.
			precision=Utils.nullToDefault(precision,"2");
			int precision1=Integer.parseInt(precision);
			//通过模板取开放的字段配置
			arraylist = modSes.getColPrpViaModNum(tenantID,"T0105_edit_songoo","c_qryord","", " and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ",""); 
			colnum_sql=new String[arraylist.size()];
			for(int i=0;i<arraylist.size();i++){
				// Cell 12 of each template row holds the column name; a null name becomes "".
				c_colnum= ((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();
				colnum_sql[i]=c_colnum;
				// Maps template column names to matmarset/goocod columns. A value of '' means
				// there is no source column and the cell comes back empty. Names not listed fall
				// through to mt.<name>.
				if (c_colnum.equals("c_jlqty")) {c_colnum="''"; }//厂商客料件马来基本数量。
				else if (c_colnum.equals("c_packqty")) {c_colnum="''"; }//到货资料包装数量。
				else if (c_colnum.equals("c_ex13")) {c_colnum="mt.c_ex2"; }//完成品含包材重量
				else if (c_colnum.equals("c_color")) {c_colnum="mt.c_ex26"; }//颜色
				else if (c_colnum.equals("c_personpic2")) {c_colnum="''"; }//第二位采购员署名。
				else if (c_colnum.equals("c_packunit")) {c_colnum="mt.c_ex4";}//包装重量单位。
				else if (c_colnum.equals("c_long")) {c_colnum="mt.c_ex7";}//长
				else if (c_colnum.equals("c_pcs")) {c_colnum="''";}//每吨PCS数
				else if (c_colnum.equals("c_grossweight")) {c_colnum="''";}//产品毛重
				else if (c_colnum.equals("c_epackmode")) {c_colnum="mt.c_epackmode";}//英文规格
				else if (c_colnum.equals("c_picmarkc")) {c_colnum="''";}//中文嘜头。
				else if (c_colnum.equals("c_high")) {c_colnum="mt.c_ex9";}//高
				else if (c_colnum.equals("c_perGW")) {c_colnum="mt.c_ex10";}//每吨毛重。
				else if (c_colnum.equals("c_shipdate")) {c_colnum="''";}//出货日。
				else if (c_colnum.equals("c_40qty")) {c_colnum="mt.c_40qty";}//40尺货柜数量
				else if (c_colnum.equals("c_weightunit")) {c_colnum="mt.c_ex11";}//重量管理单位
				else if (c_colnum.equals("c_markc")) {c_colnum="''";}//中文品名规格。
				else if (c_colnum.equals("c_personpic1")) {c_colnum="''";}//第一位采购员署名。
				else if (c_colnum.equals("c_goonum")) {c_colnum="mt.c_fagoonum";}//料號
				else if (c_colnum.equals("c_pic")) {c_colnum="gd.c_gooimg";}//材料图片
				else if (c_colnum.equals("c_splnam")) {c_colnum="mt.c_splnam";}//供应商名称
				else if (c_colnum.equals("c_standard")) {c_colnum="mt.c_ex3";}//规格
				else if (c_colnum.equals("c_otherunit")) {c_colnum="mt.c_sonunit";}//子批料号单位
				else if (c_colnum.equals("c_amt")) {c_colnum="mt.c_cost";}//当前价格
				else if (c_colnum.equals("c_packmode")) {c_colnum="mt.c_packmode";}//包装型态。
				else if (c_colnum.equals("c_mark")) {c_colnum="''";}//品名规格。
				else if (c_colnum.equals("c_filename")) {c_colnum="''";}//附件名称。
				else if (c_colnum.equals("c_packzqty")) {c_colnum="mt.c_packzqty";}//内箱包装数量。
				else if (c_colnum.equals("c_picmark")) {c_colnum="''";}//嘜头。
				else if (c_colnum.equals("c_goosize")) {c_colnum="mt.c_goosize";}//料号规格
				else if (c_colnum.equals("c_45hqty")) {c_colnum="mt.c_45hqty";}//45尺货柜数量
				else if (c_colnum.equals("c_leavedate")) {c_colnum="''";}//离厂日。
				else if (c_colnum.equals("c_40hqty")) {c_colnum="mt.c_40hqty";}//40尺高货柜数量
				else if (c_colnum.equals("c_packzsize")) {c_colnum="mt.c_packnsize";}//内箱规格。
				else if (c_colnum.equals("c_zunits")) {c_colnum="mt.c_zunits";}//内箱个数
				else if (c_colnum.equals("c_gooweight")) {c_colnum="mt.c_gooweight";}//料号毛重
				else if (c_colnum.equals("c_clsnum")) {c_colnum="mt.c_clsnum";}//类别代码
				else if (c_colnum.equals("c_jlunit")) {c_colnum="mt.c_basunt";}//子批料号基本单位
				else if (c_colnum.equals("c_goodes")) {c_colnum="mt.c_goodes";}//料号中文描述
				else if (c_colnum.equals("c_egoodes")) {c_colnum="mt.c_egoodes";}//料号英文描述
				else if (c_colnum.equals("c_estandard")) {c_colnum="mt.c_estandard";}//规格（英文）
				else if (c_colnum.equals("c_splgoonum")) {c_colnum="mt.c_splgoonum";}//供应商料号
				else if (c_colnum.equals("c_gooname")) {c_colnum="mt.c_goonam";}//品名规格
				else if (c_colnum.equals("c_otherprice")) {c_colnum="mt.c_costprice";}//竞品价格
				else if (c_colnum.equals("c_otherqty")) {c_colnum="''";}//子批数量
				else if (c_colnum.equals("c_packsize")) {c_colnum="mt.c_ex5";}//包装规格。
				else if (c_colnum.equals("c_clsnam")) {c_colnum="mt.c_clsnam";}//类别名称
				else if (c_colnum.equals("c_width")) {c_colnum="mt.c_ex8";}//闊
				else if (c_colnum.equals("c_percubage")) {c_colnum="mt.c_pervol";}//每吨立方数
				else if (c_colnum.equals("c_pervol")) {c_colnum="''";}//完成品每吨立方数
				else if (c_colnum.equals("c_perNW")) {c_colnum="mt.c_perwgh";}//每吨净重。
				else if (c_colnum.equals("c_netweight")) {c_colnum="''";}//净重
				else if (c_colnum.equals("c_remark")) {c_colnum="mt.c_remark";}//备註。
				else if (c_colnum.equals("c_20qty")) {c_colnum="mt.c_20qty";}//20尺货柜数量。
				else if (c_colnum.equals("c_splnum")) {c_colnum="mt.c_splnum";}//供应商编号
				else if (c_colnum.equals("c_qty")) {c_colnum="''";}//数量
				else if (c_colnum.equals("c_unitqty")) {c_colnum="mt.c_sonqty";}//子批基本数量
				else if (c_colnum.equals("c_songoonum")) {c_colnum="mt.c_songoonum";}//子批料號
				else if (c_colnum.equals("c_contractnum")) {c_colnum="''";}//合同号
				else if (colnum_sql[i].equals("c_originalprice")) {c_colnum="''";}//原币原价
				else {c_colnum="mt."+c_colnum;}
				
				strSql+=","+c_colnum+"";
			}
			
			dbManipulation=new DBManipulation1("usr",tenantID);
			// *= is the legacy outer-join syntax, so matmarset rows are kept even when no goocod
			// row matches.
			strSql+=" from tba_goocod as gd,tbs_matmarset as mt where mt.c_songoonum*=gd.c_goonum and mt.c_fagoonum in ("+goonumvct+") ";
			al_Tmp=dbManipulation.execSQL(strSql,arraylist.size()+1);
			Iterator it=al_Tmp.iterator();
			//指定行存储多个单元格的数据
			while(it.hasNext()){
				al_Tmp2=(ArrayList)it.next();
				String strTmp="";
				ArrayList al_Tmp3=new ArrayList();
				al_Tmp3.add("");//首列预留给对应的原序号
				for(int i=1;i<colnum_sql.length+1;i++){
					strTmp=(al_Tmp2.get(i)==null)?"":al_Tmp2.get(i).toString().trim();
						if(colnum_sql[i-1].trim().equals("c_otherprice")||colnum_sql[i-1].trim().equals("c_costprice"))
						{
							// An empty price is treated as zero. It is then rounded HALF_DOWN to
							// the configured scale; with 2 digits, 1.235 gives 1.23 and 1.236
							// gives 1.24.
							if(strTmp==null||strTmp.equals("")){strTmp="0.00";}
							strTmp=Utils.specialChar(strTmp);
							BigDecimal bigcost = new BigDecimal(strTmp);
							bigcost = bigcost.setScale(precision1,BigDecimal.ROUND_HALF_DOWN);
							al_Tmp3.add(bigcost);
						} else if(colnum_sql[i-1].trim().equals("c_otherqty")){
					    	al_Tmp3.add(Utils.specialReal(strTmp));} 
						else if(colnum_sql[i-1].trim().equals("c_goonum"))// 料号字段
						{
							al_Tmp3.add(Utils.specialReal(strTmp));
							String oriseqnotmp="";
							// If a part number occurs more than once in goonum, the last match
							// wins. If none matches, the first cell stays "".
							for(int ni=0;ni<goonums.length;ni++)
							{
								if(strTmp.equals(goonums[ni]))
								{
									oriseqnotmp=oriseqnos[ni];
								}
								
							}
							al_Tmp3.set(0, oriseqnotmp);
							continue;
						}
						else{
						al_Tmp3.add(Utils.specialReal(strTmp));}	
				}
				vct.add(al_Tmp3);
				count++;
			}
		} 
		catch(Exception onfex){
			System.out.println("SaleConSesBean-->getGoodPartFromMatmarset-->strSql="+strSql);
			String error = codsetf.ExceptionHandle.exceptionHandle(3,onfex.getMessage());
			log.writeLog("ERROR","","","SaleConSesBean","getGoodPartFromMatmarset",onfex.getMessage());
			throw new EJBException(error);
		}finally{ 
				// dbManipulation is still null when the failure happens before the connection is
				// created; the empty catch covers that case.
				try{dbManipulation.disConnect();}catch(Exception ee){}
		}
		hm.put("vct",vct);
		hm.put("allCount",String.valueOf(count));
	    return hm;
	}
	
	/**
	 * Uses the same template as getGoodPartFromMatmarset by default.
	 */
	private HashMap getConPartBygoonum(String goonum,String fagoonum,String tenantID,String oriseqno){
		return getConPartBygoonum( goonum, fagoonum, tenantID,oriseqno,"T0105_edit_songoo");
	}
}
