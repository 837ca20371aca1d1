package syvilio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import enterepusr.EntUsrSesBean;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

/**
 * 销售合同模块
 *
 */
public class SaleConSesBean {
	
	static Logger log = new Logger();
	OptSesEJBBean optSesEJB=null;
	UsrPrmSesEJBBean usrPrmSesEJB=null;
    EntUsrSesBean entUsrSes=null;
	ModSesBean modSes=null;

	/**
	 * 获取销售毛利列表
	 *
	 * @param tenantID
	 *            企业编号
	 * @param usr_id
	 *            用户编号
	 * @param stfcod
	 *            员工编号
	 * @param modNum
	 *            模块编号
	 * @param bdate
	 *            签订开始日期
	 * @param edate
	 *            签订结束日期
	 * @param contractnum
	 *            合同号
	 * @param stanam
	 *            销售人
	 * @param contractStu
	 *            合同状态
	 * @param pageCount
	 *            每页记录数
	 * @param pageIndex
	 *            当前页号
	 * @return 表格XML
	 */
	public StringBuffer toListGrossprofit(String tenantID,String usr_id,String stfcod,String modNum,
                         String bdate,String edate,String contractnum,String stanam,String contractStu,int pageCount,int pageIndex) {
		StringBuffer strXML = new StringBuffer("");
		int i, k;
		DBManipulation1 dbManipulation = null;
		String purflag="N";
		String splflag="N";
		String systemadmin="";
		String  strSql = "";



		try {


			if(tenantID!=null && !tenantID.trim().equals("")){
				tenantID=tenantID.trim();
			}else{
				tenantID="DBA";
			}
			if(modNum==null || modNum.equals("")){
				modNum = "GrossProfit";//销售毛利默认模块编号
			}
			modNum = modNum.trim();
			if(bdate==null||bdate.trim().equals("")){
				bdate="1900-01-01";
			}
			if(edate==null||edate.trim().equals("")){
				edate="2999-12-31";
			}
			if(contractnum==null){
				contractnum="";
			}
			contractnum=contractnum.trim();
			if(stanam==null){
				stanam="";
			}
			stanam=stanam.trim();
			if(contractStu==null){
				contractStu="";
			}
			contractStu=contractStu.trim();



			dbManipulation = new DBManipulation1("usr",tenantID);
			if(usr_id==null){
				usr_id="";
			}
			usr_id=usr_id.trim();
			//判断是否为部门管理员模式(部门管理员为M)
		    String dptadminfalg=optSesEJB.getOptVal(tenantID, "PURADMINMODE");
			if(dptadminfalg==null){
				dptadminfalg="";
			}
			//判断用户是否有查看全部单据的权限
			Vector v=(Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "watalltrk", new Character('U'));
			for(int h=0;h<v.size();h++){
				if(h%3==0){
					if(v.get(h).toString().trim().equals(usr_id)){
						purflag="Y";
						break;
					}
				}
			}
			//判断用户的查询权限
			Vector vectorModprm=usrPrmSesEJB.getModprm(usr_id,"T0105", tenantID);
			String isDsp="";
			String isDspdpt="";
			if(vectorModprm.size()>0 && vectorModprm != null){
				isDsp=vectorModprm.get(5).toString();//获取本人和名下数据的权限
				isDsp=Utils.nullToSpace(isDsp);
				isDspdpt=vectorModprm.get(2).toString();//获取按部门查询的权限
				if(isDspdpt==null){
					isDspdpt="";
				}
			}
			//判断用户新增权限
			vectorModprm = usrPrmSesEJB.getModprm(usr_id,"T0115", tenantID);
			String isAdd="";
			if(vectorModprm.size()>0 && vectorModprm != null){
				isAdd=vectorModprm.get(0).toString();
				isAdd=Utils.nullToSpace(isAdd);
			}

			//根据用户获取个人信息
			String stfnam = "";
			String stfnum = "";
			List usrLst1 = new ArrayList(usrPrmSesEJB.getUsrLstActive(tenantID));
			if (!"".equals(usr_id) )
			{

				for ( k = 0; k < usrLst1.size(); k += 4)
				{
					if (((String) usrLst1.get(k + 0)).equals(usr_id))
					{
						stfnam = ((String)usrLst1.get( k + 1 )).trim() ;
						stfnum = ((String)usrLst1.get( k + 2 )).trim() ;
						break ;
					}
				}
			}
			 dptadminfalg=optSesEJB.getOptVal(tenantID, "PURADMINMODE");
			 dptadminfalg=Utils.nullToSpace(dptadminfalg);
			 HashMap hmDptcod =new HashMap();
			 ArrayList alDptcod = new ArrayList();
			if(dptadminfalg.equals("M")){
	        	 hmDptcod = entUsrSes.getDptmanager(tenantID,stfnam);//获取部门号，部门经理号，部门名
	        	 alDptcod =(ArrayList)hmDptcod.get("Record");
	        }

			String salesfollowbillfalg=optSesEJB.getOptVal(tenantID, "SALESFOLLOWBILL");//获取单据是否跟踪到人
				if (salesfollowbillfalg == null) {
					salesfollowbillfalg = "N";
				}

			String stfnumS = "''";//sql where中的stfnum的集合,下方循环中循环拼写字符串
			String strwhere="";
			String dptcod="";
			 if("Y".equals(purflag)){//当此人有查看全部单据的权限
				strwhere="";//不加限制条件
			}else if(isDsp.equals("T")){//当此人有查询自己和名下的权限时
					strwhere="";
			}else if(("M".equals(dptadminfalg) && alDptcod.size()>0)
					|| ("M".equals(dptadminfalg) && isDspdpt.equals("T"))){//为部门管理员，且存在管理员名下部门时
				for( i=0;i<alDptcod.size();i++){
					if(entUsrSes.getStfcode(((ArrayList)alDptcod.get(i)).get(0).toString().trim(),usrLst1) != null && !entUsrSes.getStfcode(((ArrayList)alDptcod.get(i)).get(0).toString().trim(),usrLst1).equals("")){
						stfnumS = stfnumS+","+entUsrSes.getStfcode(((ArrayList)alDptcod.get(i)).get(0).toString().trim(),usrLst1);//将部门管理员名下部门的人放入统计范围
					}
				}
				int nI=stfnumS.indexOf(usr_id);
				if(! isDspdpt.equals("T") && nI==-1){//无部门权限且当前人不在统计范围内时，加入当前人
					stfnumS = stfnumS +","+"'"+usr_id.replace("'", "''")+"'";
				}
				 if(isDspdpt.equals("T")){
						Vector vectorDptcod =null;
						if(dptadminfalg.equals("M")){//部门管理员
							vectorDptcod = (Vector)entUsrSes.getDptNumAndNamViaStfNum(tenantID,stfcod);
							if (vectorDptcod!=null && vectorDptcod.size()>0){
								dptcod = (String)vectorDptcod.get(0);
							}
							if(dptcod==null){
								dptcod="";
							}
						}
						if("M".equals(dptadminfalg) && !dptcod.equals("") ){
							stfnumS = stfnumS + ","+entUsrSes.getStfcode(dptcod,usrLst1);
						}
					}
					strwhere="and (tbt_salecontracth.c_stfnum in ("+stfnumS+") or tbt_salecontracth.c_followman='"+stfnum.replace("'", "''")+" ') ";//销售管理和显示名下的单据
			} else if (!"Y".equals(salesfollowbillfalg)) {// 只显示跟单人为当前人的单据
				strwhere = "and tbt_salecontracth.c_followman='"+ stfnum.replace("'", "''") + "'";
			} else {
				// 单据跟踪到人时，显示销售人或跟单人为当前人的单据
				strwhere = "and (tbt_salecontracth.c_stfnum='" + usr_id.replace("'", "''")+ "' or tbt_salecontracth.c_followman='" + stfnum.replace("'", "''")+ "')";
			}

			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\"grid1\">");
			strXML.append("<head>");
			String c_tblnum = "";
			String c_colnum = "";
			String c_coldftnam = "";
			String c_colcurnam = "";
			String c_dsplbl = "";
			String c_inputtyp = "";
			String c_datatyp = "";
			String c_editflg = "";
			String c_length = "";

			String c_colenam = "";
			String strLine = "";
			
			String language = optSesEJB.getOptUsrSet(tenantID, usr_id,"LANGUAGEFLG");
			language = Utils.nullToDefault(language, "zh-cn");
	           
			ArrayList arraylist = modSes.getColPrpViaModNum(tenantID,modNum, "c_qryord", "Y"," and isnull(c_openflg,'') = 'Y'");
			ArrayList detailitem = new ArrayList();
			int salecontListSize = 0;
		
			for (i = 0; i < arraylist.size(); i++) {
				c_tblnum = ((ArrayList) arraylist.get(i)).get(11) == null ? "": ((ArrayList) arraylist.get(i)).get(11).toString().trim();
				c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? "": ((ArrayList) arraylist.get(i)).get(12).toString().trim();
				c_coldftnam = ((ArrayList) arraylist.get(i)).get(1) == null ? "": ((ArrayList) arraylist.get(i)).get(1).toString().trim();
				c_colcurnam = ((ArrayList) arraylist.get(i)).get(2) == null ? "": ((ArrayList) arraylist.get(i)).get(2).toString().trim();
				c_colenam = ((ArrayList) arraylist.get(i)).get(21) == null ? "": ((ArrayList) arraylist.get(i)).get(21).toString().trim();
				c_dsplbl = ((ArrayList) arraylist.get(i)).get(3) == null ? "": ((ArrayList) arraylist.get(i)).get(3).toString().trim();
				c_inputtyp = ((ArrayList) arraylist.get(i)).get(15) == null ? "": ((ArrayList) arraylist.get(i)).get(15).toString().trim();
				c_datatyp = ((ArrayList) arraylist.get(i)).get(16) == null ? "": ((ArrayList) arraylist.get(i)).get(16).toString().trim();
				c_editflg = ((ArrayList) arraylist.get(i)).get(17) == null ? "": ((ArrayList) arraylist.get(i)).get(17).toString().trim();
				c_length = ((ArrayList) arraylist.get(i)).get(18) == null ? "120": ((ArrayList) arraylist.get(i)).get(18).toString().trim();
				
				
				if(c_editflg.equals("Y")){
					if(c_inputtyp.equals("T")){
						c_inputtyp="txt";
					}
					else{
						c_inputtyp="ed";
					}
				}
				else{
					c_inputtyp="ro";
				}
			
				if (c_datatyp.equals("N")) {
					c_datatyp = "int";
				} else {
					c_datatyp = "str";
				}
				if(c_dsplbl.equals("Y")){
					c_dsplbl="false";
				}
				else {
					c_dsplbl="true";
				}
				if(language.equals("en-us")){
					if(!c_colenam.equals("")){
						c_colcurnam = c_colenam;
					}
				}

				strXML.append("<column id=\"" + c_tblnum + "." + c_colnum
						+ "\"  hideFlag=\"" + c_dsplbl + "\" type=\""+ c_inputtyp + "\" sort=\"" + c_datatyp + "\" width=\""
						+ c_length + "\">"

						+ Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam : c_colcurnam)

						+ "</column>");

				String tblcol = "";
				tblcol = c_tblnum + "." + c_colnum;

				// 采购单币别：多于一种币别时为空
				String sqlmanu = " (if (select isnull(t2.ct,0) from (select count(t1.countcursys)as ct from (select distinct tbt_manufactureh.c_cursys as countcursys from tbt_manufactureh where tbt_manufactureh.c_contractnum = tbt_salecontracth.c_contractnum) as t1)as t2) >1  then ''   else (select isnull(t.cursys,'') from (select max(tbt_manufactureh.c_cursys) as cursys  from tbt_manufactureh where tbt_manufactureh.c_contractnum = tbt_salecontracth.c_contractnum)as t)   endif)  ";
				// 货运单币别：多于一种币别时为空
				String sqltrans = " (if (select isnull(t2.ct,0) from (select count(t1.countcursys)as ct from (select distinct tbt_shipmenth.c_cursys as countcursys from tbt_shipmenth where  (tbt_shipmenth.c_contractnum = tbt_salecontracth.c_contractnum  or tbt_shipmenth.c_contractnum like tbt_salecontracth.c_contractnum+',%'  or tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum+',%'  or tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum  )) as t1)as t2 ) >1  then ''  else  ( select isnull(t.countcursys,'') from (select max(tbt_shipmenth.c_cursys) as countcursys from tbt_shipmenth where  (tbt_shipmenth.c_contractnum = tbt_salecontracth.c_contractnum  or tbt_shipmenth.c_contractnum like tbt_salecontracth.c_contractnum+',%'  or tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum+',%'  or tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum  ))as t )  endif )  ";

				// 采购、货运及毛利相关列按合同号汇总计算，其余列直接取字段
				if (tblcol.equals("tbt_manufactureh.c_amt")) {
					strLine = strLine
							+   " (if  " +  sqlmanu +"='' then '' "

		                  +	" else  (select isnull(t.amt,0) from (select isnull(sum(c_amt),0) as amt from  tbt_manufactureh where tbt_manufactureh.c_contractnum = tbt_salecontracth.c_contractnum and tbt_manufactureh.c_status<>'0')as t) endif)" +" as mhc_amt ,";
				}
				else if( tblcol.equals("tbt_manufactureh.c_cursys") ){
	        	   strLine = strLine  +  sqlmanu + " as mhc_cursys" + "," ;
	          } else if( tblcol.equals("tbt_manufactureh.c_exrate") ){
	        	   strLine = strLine +" (if " + sqlmanu + "='' then '' "
					 +" else (select isnull(t.exrate,'') from (select max(tbt_manufactureh.c_exrate) as exrate from tbt_manufactureh where tbt_manufactureh.c_contractnum = tbt_salecontracth.c_contractnum)as t)    endif)" +" as mhc_exrate ,";
	          } else if( tblcol.equals("tbt_manufactureh.c_rmbamt") ){
	        	  strLine = strLine
	        	        + " (select isnull(t.rmbamt,0) from (select isnull(sum(c_rmbamt),0) as rmbamt from  tbt_manufactureh where tbt_manufactureh.c_contractnum = tbt_salecontracth.c_contractnum and tbt_manufactureh.c_status<>'0') as t)"

					+" as mhc_rmbamt ,";
	          } else if( tblcol.equals("tbt_shipmenth.c_transcost") ){
				    strLine = strLine
					   +	" (if " +  sqltrans +" ='' then ''"
					   +" else  "
					   +" (select sum(t.tranamt) from "
					   +" (select "
					   +" (if((select isnull(t.tamt,0) from (select sum(isnull(tbt_shipmentd.c_amt,0)) as tamt from tbt_shipmentd where tbt_shipmentd.c_shipmentnum=tbt_shipmenth.c_shipmentnum  )as t) <=0) then  '' else"
					   +" (select isnull(t.feeamt,0) from (select sum(isnull(tbt_transfees.c_feeamt,0)) as feeamt from tbt_transfees where tbt_transfees.c_shipmentnum=tbt_shipmenth.c_shipmentnum)as t)*"
					   +" (select isnull(t.camt,0) from (select sum(isnull(tbt_shipmentd.c_amt,0)) as camt from tbt_shipmentd where tbt_shipmentd.c_shipmentnum=tbt_shipmenth.c_shipmentnum and tbt_shipmentd.c_contractnum = tbt_salecontracth.c_contractnum )as t)/"
					   +" (select isnull(t.tamt,0) from (select sum(isnull(tbt_shipmentd.c_amt,0)) as tamt from tbt_shipmentd where tbt_shipmentd.c_shipmentnum=tbt_shipmenth.c_shipmentnum  )as t) "
					   +" endif) as tranamt"
					   +" from tbt_shipmenth "
					   +" where (tbt_shipmenth.c_contractnum = tbt_salecontracth.c_contractnum "
					   +"     or tbt_shipmenth.c_contractnum like tbt_salecontracth.c_contractnum+',%' "
					   +"     or tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum+',%' "
					   +"     or tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum )"
					   +" ) as t "
					   +"  "
					   +" )endif ) as  shc_transcost ," ;

	          }  else if( tblcol.equals("tbt_shipmenth.c_cursys") ){

	        	   strLine = strLine  +  sqltrans +" as  shc_cursys " + "," ;
	          } else if( tblcol.equals("tbt_shipmenth.c_exchangerate") ){

	        	  strLine = strLine + " (if "+sqltrans +" ='' then ''"
						 +" else  "
						 +" ( select isnull(t.exchangerate,'') from (select max(tbt_shipmenth.c_exchangerate) as exchangerate from tbt_shipmenth where " 
					    + " (tbt_shipmenth.c_contractnum = tbt_salecontracth.c_contractnum "
					    + " or tbt_shipmenth.c_contractnum like tbt_salecontracth.c_contractnum+',%' "
				        + " or tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum+',%' "
				        + " or tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum "
				        + " ))as t )  endif ) as  shc_exchangerate ," ;
	          } else if( tblcol.equals("tbt_shipmenth.c_rmbtranscost") ){
					  strLine = strLine
						+  " ( select sum(t.tranamt) from "
					   +" (select "
					   +" (if((select isnull(t.tamt,0) from (select sum(isnull(tbt_shipmentd.c_amt,0)) as tamt from tbt_shipmentd where tbt_shipmentd.c_shipmentnum=tbt_shipmenth.c_shipmentnum  )as t) <=0)"
					   +" then  ''"
					   +" else (select isnull(t.feeamt,0) from (select sum(isnull(tbt_transfees.c_feeamt,0) * isnull(tbt_transfees.c_exchangerate,0)) as feeamt from tbt_transfees where tbt_transfees.c_shipmentnum=tbt_shipmenth.c_shipmentnum)as t)*"
				         +" (select isnull(t.camt,0) from (select sum(isnull(tbt_shipmentd.c_amt,0)) as camt from tbt_shipmentd where tbt_shipmentd.c_shipmentnum=tbt_shipmenth.c_shipmentnum and tbt_shipmentd.c_contractnum = tbt_salecontracth.c_contractnum )as t)/"
					      +" (select isnull(t.tamt,0) from (select sum(isnull(tbt_shipmentd.c_amt,0)) as tamt from tbt_shipmentd where tbt_shipmentd.c_shipmentnum=tbt_shipmenth.c_shipmentnum  )as t)"
					   +"  endif) as tranamt"
					   +" from tbt_shipmenth " 
					   +" where (tbt_shipmenth.c_contractnum = tbt_salecontracth.c_contractnum "
                       +"     or tbt_shipmenth.c_contractnum like tbt_salecontracth.c_contractnum+',%' "
                       +"     or tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum+',%' "
                       +"     or tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum )"
                       +" ) as t "
                       +"  "
                       +" ) as  shc_rmbtranscost ,";
	          } else if( tblcol.equals("tbt_salecontracth.c_profitamt") ){
		   //   销售毛利 = 人民币金额 - 人民币采购成本 - 人民币货运费
						strLine = strLine  + " (isnull(tbt_salecontracth.c_rmbamt,0)-isnull(mhc_rmbamt,0)-isnull(shc_rmbtranscost,0))as sahc_profitamt,";


	          } else if( tblcol.equals("tbt_salecontracth.c_salesmargins") ){
	        	  strLine = strLine + " (if isnull(tbt_salecontracth.c_rmbamt,0)=0 then 100 else"
					+" convert(numeric(13,2),"
					+" (isnull(sahc_profitamt,0)/tbt_salecontracth.c_rmbamt))*100 endif) as sahc_salesmargins ,";


	          } else if( tblcol.equals("tbt_salecontracth.c_costmargins") ){
	        	  strLine = strLine
					  +" (if (isnull(mhc_rmbamt,0)+isnull(shc_rmbtranscost,0))=0 then 100 "
					  +" else   convert(numeric(13,2),"
					  +"(isnull(sahc_profitamt,0)/"
					  +"(isnull(mhc_rmbamt,0)+isnull(shc_rmbtranscost,0))))*100 endif) as sahc_costmargins ,";
	          } else {

				strLine = strLine + tblcol +",";


	          }
		}


			String Sqlwhere="";
            Sqlwhere="";
		    if(!contractnum.equals("")){
		    	Sqlwhere+=" and tbt_salecontracth.c_contractnum like '%"+Utils.pasteStr(contractnum) +"%'";
			}
		    if(!bdate.equals("") && !edate.equals("")){
		    	Sqlwhere+=" and (tbt_salecontracth.c_subdate between '"+bdate.replace("'", "''")+"' and '"+edate.replace("'", "''")+"')";
		    }

			Sqlwhere +=" and  tbt_salecontracth.c_stfnam like '%"+Utils.pasteStr(stanam)+"%'";
		    if(contractStu.equals("1")){
		    	Sqlwhere+=" and  tbt_salecontracth.c_status in( '2','6') ";
		    }else if(contractStu.equals("2")){
		    	Sqlwhere+=" and tbt_salecontracth.c_status in( '2','5','6') ";
		    }else if(contractStu.equals("3")){
		    	Sqlwhere+=" and tbt_salecontracth.c_status in( '5') ";
		    }

			strLine = strLine.substring(0, strLine.length() - 1);


			int startCount = pageCount * (pageIndex - 1) + 1;

			strSql = " select "  + " top " + pageCount + " start at " + startCount + " " +  strLine +  " from tbt_salecontracth "
				+ " where tbt_salecontracth.c_status in('2','5','6')  "+Sqlwhere+" "+strwhere +  " order by tbt_salecontracth.c_contractnum desc " ;


			String strSql1 = " select "  + " count(*) from tbt_salecontracth  where tbt_salecontracth.c_status in('2','5','6')  "+Sqlwhere+" "+strwhere + "  " ;

			ArrayList contractalt = new ArrayList();
			  contractalt = dbManipulation.execSQL(strSql,arraylist.size());

			  Iterator contract_it = contractalt.iterator();
			  int counts = 0,icount=0;//icount为行号
			  int size = arraylist.size();
			  String []total = new String[size];
			  for(i=0;i<size;i++){
				  total[i] = "";
			  }
			  strXML.append("<beforeInit><call command=\"attachFooter\">");
			  strXML.append("<param><![CDATA[");
			  String countAll = "";
			  NumberFormat  f = NumberFormat.getInstance();
			  f.setMaximumFractionDigits(2);
			  for(int j=0;j<size;j++){
				    c_colnum = ((ArrayList) arraylist.get(j)).get(12) == null ? "": ((ArrayList) arraylist.get(j)).get(12).toString().trim();
					if(j==0){
						countAll = "合计:,";
					}else{

						if(c_colnum.equals("c_amt")||c_colnum.equals("c_rmbamt")||c_colnum.equals("c_transcost")||c_colnum.equals("c_rmbtranscost")||c_colnum.equals("c_profitamt")){
							countAll += "#stat_total,";
						}else{
							countAll+="&nbsp;,";
						}
					}

			  }
			  countAll = countAll.substring(0,countAll.lastIndexOf(","));
			  strXML.append(countAll+"]]></param></call></beforeInit><settings><colwidth>px</colwidth></settings>");
			  strXML.append("</head>");
			  if(contract_it.hasNext()){
				   while (contract_it.hasNext()) {
					    ArrayList al_Tmp = new ArrayList();
						al_Tmp = (ArrayList) contract_it.next();

						strXML.append("<row id=\"" + icount  + "\">");
						for(int j=0;j<size;j++){
							String value = "";
						    c_tblnum = ((ArrayList) arraylist.get(j)).get(11) == null ? "": ((ArrayList) arraylist.get(j)).get(11).toString().trim();
						    c_colnum = ((ArrayList) arraylist.get(j)).get(12) == null ? "": ((ArrayList) arraylist.get(j)).get(12).toString().trim();


						    value = al_Tmp.get(j) == null ? "": al_Tmp.get(j).toString().trim();
						    if(c_colnum.equals("c_amt")||c_colnum.equals("c_rmbamt")||c_colnum.equals("c_transcost")||c_colnum.equals("c_rmbtranscost")||c_colnum.equals("c_profitamt")){
								 Double temp = 0.0;
								 if(value.equals("")){
									 temp = 0.0;
								 }
								 else{
									 temp = Double.valueOf(value);
								 }
						    }
						    strXML.append("<cell");
							if (!c_colnum.equals("c_salesmargins")&&!c_colnum.equals("c_costmargins")) {
							    {

									if (c_colnum.equals("c_subdate")) {// 签订日期为1900-01-01 00:00:00.0时显示为空

										if (value.equals("1900-01-01 00:00:00.0")) {
											value = "";
										}
										strXML.append(">"
												+ Utils
														.emptyStrReturn10LengthTimestamp(value)
												+ "</cell>");
									} else {



										strXML.append(">"+Utils.specialCharForXml(value)+"</cell>");

									}

								}

						 }else {
							 {

							 strXML.append(">"+ Utils.emptyStrReturn10LengthTimestamp(value)+"%</cell>");

							 }
						 }
						}
						strXML.append("</row>");

						icount += 1;
				    }



			  }
				  ArrayList list1=dbManipulation.execSQL(strSql1,1);
					Iterator contract_it1 = list1.iterator();
					int allCount=0;
					if(contract_it1.hasNext()){
						list1=(ArrayList)contract_it1.next();
						String allc=(String)list1.get(0);
						allCount=Integer.parseInt(allc);
					}
					String optValue2 = optSesEJB.getOptUsrSet(tenantID,usr_id,"ROWPERPAG");
					optValue2=Utils.nullToDefault(optValue2,"5;10;20;50;100");

					strXML.append("</rows>");
					strXML.append("</metadata>");
					strXML.append("<setting>");
					strXML.append("<item name=\"systemadmin\">" + systemadmin + "</item>");
					strXML.append("<item name=\"pageCount\">" + pageCount + "</item>");
					strXML.append("<item name=\"pageCountList\">" + optValue2 + "</item>");
					strXML.append("<item name=\"allCount\">" + allCount + "</item>");
					strXML.append("</setting>");

					strXML.append("</root>");
				return strXML;
		} catch (Exception onfex) {
			 System.out.println("SaleConSesBean-->toListGrossprofit-->strXML="+strXML);
			System.out.println("SaleConSesBean-->toListGrossprofit-->strSql="+strSql);
			log.writeLog("ERROR", "", "", "SaleConSesBean", "toListGrossprofit", onfex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3,onfex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				if (dbManipulation != null) {
					dbManipulation.disConnect();
				}
			} catch (Exception e) {
			}
		}
	}


}
