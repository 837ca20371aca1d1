package instock;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;

import syvilio.SaleConSesBean;

public class InstockBean {

	private static final String String = null;
	OptSesEJBBean optSesEJB = null;
	ModSesBean modSes = null;
	SaleConSesBean saleConSes = null;
	UsrPrmSesEJBBean usrPrmSesEJB = null;

	static Logger log=new Logger();
	/**
	 * 采购入库（billtype为空）和进口入库（billtype为I）共用此方法
	 */
	public StringBuffer getListManuForXML(String tenantID, String usr_id,
			String stfcod, String opernum, String mod_id, String bdate,
			String edate, String splnam, String splnum, String stat,
			int pageCount, int pageIndex, String colid, String strorder,
			String contractnum,String manunum,String instocknum,String helpmark,String billtype,String helpmarkd) {

		StringBuffer strXML = new StringBuffer("");
		StringBuffer strXMLTMP = new StringBuffer("");
		String flag = "N"; //供应商控制器，直接进行汇总查询
		String addflag ="";//增加权限标记
		String updflag="";//修改权限标记
		String delflag="";//删除权限标记
		String dspflag="";//查看权限标记
		String amtflag="";//显示金额权限标记
		tenantID = Utils.getTenantID(tenantID);
		usr_id=Utils.nullToSpace(usr_id);//操作用户账号
		if("".equals(billtype)){
			mod_id=Utils.nullToDefault(mod_id, "T0125");//模块编号 当前账号操作的模块功能
		}else if("I".equals(billtype)){
			mod_id=Utils.nullToDefault(mod_id,"Imin");
		}


		splnam=Utils.nullToSpace(splnam);//供应渠道客户名称
		splnum=Utils.nullToSpace(splnum);//供应渠道客户代码

		splnam=Utils.pasteStr(splnam);
		stat=Utils.pasteStr(stat);//流程状态
		colid=Utils.pasteStr(colid);
		strorder=Utils.pasteStr(strorder);//排序情况的字符串
		stfcod=Utils.pasteStr(stfcod);//负责人代码
		opernum=Utils.pasteStr(opernum);//经手人代码
		contractnum=Utils.pasteStr(contractnum);//合同编号
		manunum=Utils.pasteStr(manunum);//生产单号
		instocknum=Utils.pasteStr(instocknum);//入库商品单号
		helpmark=Utils.pasteStr(helpmark);// 商品编码，辅助标志
		helpmarkd=Utils.pasteStr(helpmarkd);//搜索值



		String strwhere="";
		String[] colnum_sql=null;
		Map hm = new HashMap();

		bdate = bdate==null?"":bdate.trim();
		if(bdate.equals("")){	//如果没有传入日期 则默认从365天前到90天后

			Date date = new Date();//当前 年月日时分秒
			long end = date.getTime();//当前时间的毫秒值
			Date dateEnd = new Date(end+90L*24*60*60*1000);//当前日期向后推90天的日期
			SimpleDateFormat ffEnd = new SimpleDateFormat("yyyy-MM-dd");//设置日期字符串时间的格式
			edate = ffEnd.format(dateEnd);//当前日期向后推90天的日期

			Date dates = new Date(end-365L*24*60*60*1000);//当前日期向前推365天的日期
			SimpleDateFormat ffs = new SimpleDateFormat("yyyy-MM-dd");//设置日期字符串时间的格式
			bdate = ffs.format(dates);//当前日期向前推365天的日期
		}
		bdate=Utils.pasteStr(bdate);//开始日期
		if(edate!=null){
			edate=Utils.pasteStr(edate);//结束日期
		}

		try{
			new ArrayList(usrPrmSesEJB.getUsrLstActive(tenantID));
			String salesfollowbillfalg=optSesEJB.getOptVal(tenantID, "SALESFOLLOWBILL");//销售控制是否跟单
			if(salesfollowbillfalg==null){
				salesfollowbillfalg="N";//默认是不跟单的
			}

			//判断是否是供应商控制器
			Vector vv =(Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "splcontroller",new Character('U'));
			if(vv.contains(usr_id)){
				flag="Y";
			}

			 //增加权限标记
			if("".equals(billtype)){
				addflag=usrPrmSesEJB.getOneModprm(usr_id, "T0125", "c_add");
				updflag=usrPrmSesEJB.getOneModprm(usr_id, "T0125", "c_upd");
				delflag=usrPrmSesEJB.getOneModprm(usr_id, "T0125", "c_del");
				dspflag= usrPrmSesEJB.getOneModprm(usr_id, "T0125", "c_dsp");
				amtflag= usrPrmSesEJB.getOneModprm(usr_id, "T0125", "c_amt");
			}else if ("I".equals(billtype)){
				addflag=usrPrmSesEJB.getOneModprm(usr_id, "Imin", "c_add");
				updflag=usrPrmSesEJB.getOneModprm(usr_id, "Imin", "c_upd");
				delflag=usrPrmSesEJB.getOneModprm(usr_id, "Imin", "c_del");
				dspflag= usrPrmSesEJB.getOneModprm(usr_id, "Imin", "c_dsp");
				amtflag= usrPrmSesEJB.getOneModprm(usr_id, "Imin", "c_amt");
			}
			amtflag=Utils.nullToSpace(amtflag);//如果没有设置 默认为不进行显示


			if(strwhere.equals("")){
				//既不是控制器又没有查看权限时，只能查询本人经手的单据
				if (!"Y".equals(flag) && !dspflag.trim().equals("T")) {
					if (!"".equals(splnam)) { //供货商名称
						if ("1".equals(stat)) {
							strwhere = " mh.c_splnum=s.c_splnum and lower(isnull(s.c_splnam,'')) like lower('%"
									+ Utils.pasteStr(splnam)
									+ "%') and mh.c_operator='"+ stfcod+"'"
									+ " and mh.c_status='1' and isnull(mh.c_realbilldates,'1900-01-01 00:00:00.000') between '"
									+ bdate + "' and '" + edate + "'";
						} else if ("0".equals(stat)) {
							strwhere = " mh.c_splnum=s.c_splnum and lower(isnull(s.c_splnam,'')) like lower('%"
									+ Utils.pasteStr(splnam)
									+ "%') and mh.c_operator='"+ stfcod+"'"
									+ " and mh.c_status='0' and isnull(mh.c_realbilldates,'1900-01-01 00:00:00.000') between '"
									+ bdate + "' and '" + edate + "'";
						} else if ("2".equals(stat)) {
							strwhere = " mh.c_splnum=s.c_splnum and lower(isnull(s.c_splnam,'')) like lower('%"
									+ Utils.pasteStr(splnam) + "%') and mh.c_operator='"+ stfcod+"' and mh.c_status in('2','5')"
									+ " and isnull(mh.c_realbilldates,'1900-01-01 00:00:00.000') between '"
									+ bdate + "' and '" + edate + "'";
						} else if ("3".equals(stat)) {
							strwhere = " mh.c_splnum=s.c_splnum and lower(isnull(s.c_splnam,'')) like lower('%"
									+ Utils.pasteStr(splnam)
									+ "%') and mh.c_operator='"+ stfcod+"'"
									+ " and mh.c_status='3' and isnull(mh.c_realbilldates,'1900-01-01 00:00:00.000') between '"
									+ bdate + "' and '" + edate + "'";
						} else if ("4".equals(stat)) {
							strwhere = " mh.c_splnum=s.c_splnum and lower(isnull(s.c_splnam,'')) like lower('%"
									+ Utils.pasteStr(splnam)
									+ "%') and mh.c_operator='"+ stfcod+"'"
									+ " and mh.c_status='4' and isnull(mh.c_realbilldates,'1900-01-01 00:00:00.000') between '"
									+ bdate + "' and '" + edate + "'";
						} else {
							strwhere = " mh.c_splnum=s.c_splnum and lower(isnull(s.c_splnam,'')) like lower('%"
									+ Utils.pasteStr(splnam)
									+ "%') and mh.c_operator='"+ stfcod+"'"
									+ " and mh.c_status in ('1','2','3','4','5')"
									+ " and isnull(mh.c_realbilldates,'1900-01-01 00:00:00.000') between '"
									+ bdate + "' and '" + edate + "'";
						}
					} else {
						if ("1".equals(stat)) {
							strwhere = " mh.c_splnum*=s.c_splnum and mh.c_operator='"+ stfcod+"' and mh.c_status='1'"
									+ " and isnull(mh.c_realbilldates,'1900-01-01 00:00:00.000') between '"
									+ bdate + "' and '" + edate + "'";
						} else if ("0".equals(stat)) {
							strwhere = " mh.c_splnum*=s.c_splnum and mh.c_operator='"+ stfcod+"' and mh.c_status='0'"
									+ " and isnull(mh.c_realbilldates,'1900-01-01 00:00:00.000') between '"
									+ bdate + "' and '" + edate + "'";
						} else if ("2".equals(stat)) {
							strwhere = " mh.c_splnum*=s.c_splnum and mh.c_operator='"+ stfcod +"' and mh.c_status in('2','5')"
									+ " and isnull(mh.c_realbilldates,'1900-01-01 00:00:00.000') between '"
									+ bdate + "' and '" + edate + "'";
						} else if ("3".equals(stat)) {
							strwhere = " mh.c_splnum*=s.c_splnum and mh.c_operator='"+ stfcod+"' and mh.c_status='3'"
									+ " and isnull(mh.c_realbilldates,'1900-01-01 00:00:00.000') between '"
									+ bdate + "' and '" + edate+ "'";
						}	else if ("4".equals(stat)) {
							strwhere = " mh.c_splnum*=s.c_splnum and mh.c_operator='"+ stfcod+"' and mh.c_status='4'"
									+ " and isnull(mh.c_realbilldates,'1900-01-01 00:00:00.000') between '"
									+ bdate + "' and '" + edate+ "'";
						} else {
							strwhere = " mh.c_splnum*=s.c_splnum and mh.c_operator='"+ stfcod+"' and mh.c_status in ('1','2','3','4','5')"
									+ " and isnull(mh.c_realbilldates,'1900-01-01 00:00:00.000') between '"
									+ bdate + "' and '" + edate+ "'";
						}
					}
				} else {
					if (!"".equals(splnam)) {
						if ("1".equals(stat)) {
							strwhere = " mh.c_splnum=s.c_splnum and lower(isnull(s.c_splnam,'')) like lower('%"
									+ Utils.pasteStr(splnam)
									+ "%') and mh.c_status='1'"
									+ " and isnull(mh.c_realbilldates,'1900-01-01 00:00:00.000') between '"
									+ bdate + "' and '" + edate + "'";
						} else if ("0".equals(stat)) {
							strwhere = " mh.c_splnum=s.c_splnum and lower(isnull(s.c_splnam,'')) like lower('%"
									+ Utils.pasteStr(splnam)
									+ "%') and mh.c_status='0'"
									+ " and isnull(mh.c_realbilldates,'1900-01-01 00:00:00.000') between '"
									+ bdate + "' and '" + edate + "'";
						} else if ("2".equals(stat)) {
							strwhere = " mh.c_splnum=s.c_splnum and lower(isnull(s.c_splnam,'')) like lower('%"
									+ Utils.pasteStr(splnam)
									+ "%') and mh.c_status in('2','5')"
									+ " and isnull(mh.c_realbilldates,'1900-01-01 00:00:00.000') between '"
									+ bdate + "' and '" + edate + "'";
						} else if ("3".equals(stat)) {
							strwhere = " mh.c_splnum=s.c_splnum and lower(isnull(s.c_splnam,'')) like lower('%"
									+ Utils.pasteStr(splnam)
									+ "%') and mh.c_status='3'"
									+ " and isnull(mh.c_realbilldates,'1900-01-01 00:00:00.000') between '"
									+ bdate + "' and '" + edate + "'";
						}	else if ("4".equals(stat)) {
							strwhere = " mh.c_splnum=s.c_splnum and lower(isnull(s.c_splnam,'')) like lower('%"
									+ Utils.pasteStr(splnam)
									+ "%') and mh.c_status='4'"
									+ " and isnull(mh.c_realbilldates,'1900-01-01 00:00:00.000') between '"
									+ bdate + "' and '" + edate + "'";
						} else {
							strwhere = " mh.c_splnum=s.c_splnum and lower(isnull(s.c_splnam,'')) like lower('%"
									+ Utils.pasteStr(splnam)
									+ "%') and mh.c_status in ('1','2','3','4','5')"
									+ " and isnull(mh.c_realbilldates,'1900-01-01 00:00:00.000') between '"
									+ bdate + "' and '" + edate + "'";
						}
					} else {
						if ("1".equals(stat)) {
							strwhere = " mh.c_splnum*=s.c_splnum and mh.c_status='1' and isnull(mh.c_realbilldates,'1900-01-01 00:00:00.000') between '"
									+ bdate + "' and '" + edate + "'";
						} else if ("0".equals(stat)) {
							strwhere = " mh.c_splnum*=s.c_splnum and mh.c_status='0'"
									+ " and isnull(mh.c_realbilldates,'1900-01-01 00:00:00.000') between '"
									+ bdate + "' and '" + edate + "'";
						} else if ("2".equals(stat)) {
							strwhere = " mh.c_splnum*=s.c_splnum and mh.c_status in('2','5')"
									+ " and isnull(mh.c_realbilldates,'1900-01-01 00:00:00.000') between '"
									+ bdate + "' and '" + edate + "'";
						} else if ("3".equals(stat)) {
							strwhere = " mh.c_splnum*=s.c_splnum and mh.c_status='3'"
									+ " and isnull(mh.c_realbilldates,'1900-01-01 00:00:00.000') between '"
									+ bdate + "' and '" + edate + "'";
						}	else if ("4".equals(stat)) {
							strwhere = " mh.c_splnum*=s.c_splnum and mh.c_status='4'"
									+ " and isnull(mh.c_realbilldates,'1900-01-01 00:00:00.000') between '"
									+ bdate + "' and '" + edate + "'";
						} else {
							strwhere = " mh.c_splnum*=s.c_splnum and mh.c_status in ('1','2','3','4','5')"
									+ " and isnull(mh.c_realbilldates,'1900-01-01 00:00:00.000') between '"
									+ bdate + "' and '" + edate + "'";
						}
					}
				}
			}
			if(manunum!=""){
				strwhere +=" and mh.c_manunum = '"+manunum+"'" ;// 生产单号
			}

			if(contractnum!=""){
				strwhere +=" and mh.c_manunum in (select c_manunum from tbt_manufactureh where c_contractnum='"+contractnum+"')" ;//合同编号
			}

			if(instocknum!=""){
				strwhere +=" and mh.c_instocknum ='"+instocknum+"'" ;//入库商品单号
			}

			if(helpmark != ""){
				strwhere +=" and ("
						+ " (mh.c_instocknum in (select c_instocknum  from tbt_instockd where lower(isnull(c_goonum,'')) like lower('%"+helpmark+"%') or lower(isnull(c_goonam,'')) like lower('%"+helpmark+"%')"
						+" or lower(isnull(c_standard,'')) like lower('%"+helpmark+"%') or lower(isnull(c_instocknum,'')) like lower('%"+helpmark+"%')))"
						+"or( mh.c_manunum  like lower('%"+helpmark+"%')) "//生产单号
						+"or( mh.c_splnum in(select c_splnum  from tba_splcod where lower(isnull(c_splnam,'')) like lower('%"+helpmark+"%'))) or lower(isnull(mh.c_instocknum, '')) like lower('%"+helpmark+"%'))";
			}

			if(helpmarkd != ""){
				strwhere +=" and (isnull(mh.c_instocknum,'') in (select md.c_instocknum from tbt_instockd as md where lower(md.c_goonum) like lower('%"+helpmarkd+"%') or lower(md.c_goonam) like lower('%"+helpmarkd+"%') "
						+"or lower(md.c_standard) like lower('%"+helpmarkd+"%') or lower(md.c_filename) like lower('%"+helpmarkd+"%') "
						+"or lower(md.c_ex31) like lower('%"+helpmarkd+"%') or lower(md.c_ex32) like lower('%"+helpmarkd+"%') or lower(md.c_ex33) like lower('%"+helpmarkd+"%') "
						+"or lower(md.c_ex34) like lower('%"+helpmarkd+"%') or lower(md.c_ex35) like lower('%"+helpmarkd+"%') or lower(md.c_ex36) like lower('%"+helpmarkd+"%') "
						+"or lower(md.c_ex37) like lower('%"+helpmarkd+"%') or lower(md.c_ex38) like lower('%"+helpmarkd+"%') or lower(md.c_ex39) like lower('%"+helpmarkd+"%') "
						+"or lower(md.c_ex40) like lower('%"+helpmarkd+"%') or lower(md.c_ex41) like lower('%"+helpmarkd+"%') or lower(md.c_ex42) like lower('%"+helpmarkd+"%') "
						+"or lower(md.c_ex43) like lower('%"+helpmarkd+"%') or lower(md.c_ex44) like lower('%"+helpmarkd+"%') or lower(md.c_ex45) like lower('%"+helpmarkd+"%') "
						+"or lower(md.c_ex46) like lower('%"+helpmarkd+"%') or lower(md.c_ex47) like lower('%"+helpmarkd+"%') or lower(md.c_ex48) like lower('%"+helpmarkd+"%') "
						+"or lower(md.c_ex49) like lower('%"+helpmarkd+"%') or lower(md.c_ex50) like lower('%"+helpmarkd+"%') or lower(md.c_ex51) like lower('%"+helpmarkd+"%') "
						+"or lower(md.c_ex52) like lower('%"+helpmarkd+"%') or lower(md.c_ex53) like lower('%"+helpmarkd+"%') or lower(md.c_ex54) like lower('%"+helpmarkd+"%') "
						+"or lower(md.c_ex55) like lower('%"+helpmarkd+"%') or lower(md.c_ex56) like lower('%"+helpmarkd+"%') or lower(md.c_ex57) like lower('%"+helpmarkd+"%') "
						+"or lower(md.c_ex58) like lower('%"+helpmarkd+"%') or lower(md.c_ex59) like lower('%"+helpmarkd+"%') or lower(md.c_ex60) like lower('%"+helpmarkd+"%')))";
			}

			if("I".equals(billtype)){
				strwhere +=" and mh.c_billtype = 'I'";
			}

			if(strwhere==null||strwhere==""){
				strwhere=" 1=1 ";
			}
			String optValue=optSesEJB.getOptUsrSet(tenantID, usr_id, "ROWPERDEFAULTPAG");  //	用户每页显示默认行数
			optValue=Utils.nullToDefault(optValue,"20");
			String optValue2=optSesEJB.getOptUsrSet(tenantID, usr_id, "ROWPERPAG");      //用户每页显示条数选项
			optValue2=Utils.nullToDefault(optValue2,"5;10;20;50;100");
			StringTokenizer stToken2=new StringTokenizer(optValue2,";");
			ArrayList al1=new ArrayList();
			while(stToken2.hasMoreTokens()){
				al1.add(stToken2.nextToken());
			}
			int Pflag=0;
			for(int k=0;k<al1.size();k++){
				if(al1.get(k).toString().trim().equals(optValue)){
					Pflag=1;
					break;
				}
			}
			if(Pflag==0){
				stToken2=new StringTokenizer(optValue2,";");//如果用户设置的默认每页行数不在每页显示里 则以第一个为默认
				optValue=stToken2.nextToken();
			}

			String interClose = optSesEJB.getOptVal(tenantID, "INTERFACECLOSED");
			interClose=Utils.nullToDefault(interClose, "N");

			String sysflag = "N";
			Vector vt =(Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "systemadmin",new Character('U'));
			if(vt.contains(usr_id)){
				sysflag = "Y";
			}

			//取模块描述中打开显示的列
			ArrayList arraylist=new ArrayList();
			if("".equals(billtype)){
				arraylist = modSes.getColPrpViaModNum(tenantID,"T0125_desk", "c_qryord","",
						" and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') and isnull(c_dsplbl,'')='Y' ");
			}else if("I".equals(billtype)){
				arraylist = modSes.getColPrpViaModNum(tenantID,"Imin_desk", "c_qryord");
			}

			String c_colnum="";
			String c_coldftnam="";
			String c_colcurnam="";
			String c_dsplbl="";
			String c_inputtyp="";
			String c_datatyp="";
			String c_editflg="";
			String c_length="";
			String  c_colenam="";

			String language=optSesEJB.getOptUsrSet(tenantID, usr_id, "LANGUAGEFLG");
			language=Utils.nullToDefault(language, "zh-cn");
			colnum_sql=new String[arraylist.size()];
			for(int i=0;i<arraylist.size();i++){
				c_colnum=((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();
				c_coldftnam=((ArrayList)arraylist.get(i)).get(1)==null?"":((ArrayList)arraylist.get(i)).get(1).toString().trim();
				c_colcurnam=((ArrayList)arraylist.get(i)).get(2)==null?"":((ArrayList)arraylist.get(i)).get(2).toString().trim();
				c_colenam=((ArrayList)arraylist.get(i)).get(21)==null?"":((ArrayList)arraylist.get(i)).get(21).toString().trim();
				c_dsplbl=((ArrayList)arraylist.get(i)).get(3)==null?"":((ArrayList)arraylist.get(i)).get(3).toString().trim();
				c_inputtyp=((ArrayList)arraylist.get(i)).get(15)==null?"":((ArrayList)arraylist.get(i)).get(15).toString().trim();
				c_datatyp=((ArrayList)arraylist.get(i)).get(16)==null?"":((ArrayList)arraylist.get(i)).get(16).toString().trim();
				c_editflg=((ArrayList)arraylist.get(i)).get(17)==null?"":((ArrayList)arraylist.get(i)).get(17).toString().trim();
				c_length=((ArrayList)arraylist.get(i)).get(18)==null?"120":((ArrayList)arraylist.get(i)).get(18).toString().trim();
				if(c_length.equals("")){
					c_length="120";
				}
				if(c_length.equals("0")){
					c_length="*";
				}

				if(c_colnum.equals("c_billdate")){  //单据日期
					colnum_sql[i]="mh.c_realbilldates as billdate";
				} else if(c_colnum.equals("c_splnam")){ //客户名称
					colnum_sql[i]="s.c_splnam";
				} else if(c_colnum.equals("c_operator")){
					colnum_sql[i]="(SELECT top 1 c_stfnam FROM ta_stfcod where c_stfnum=mh."+c_colnum+") AS stfnam";
				} else {
					colnum_sql[i]="mh."+c_colnum;
				}

				if(c_dsplbl.equals("Y")){
					c_dsplbl="false";
				}else{
					c_dsplbl="true";
				}
				if (!amtflag.equals("T")) {
					if (c_colnum.equals("c_amt")) {
						c_dsplbl="true";
					}
				}

				if(c_editflg.equals("Y")){
					if(c_inputtyp.equals("S")){
						c_inputtyp="co";
					}else if(c_inputtyp.equals("T")){
						c_inputtyp="txt";
					}else if(c_inputtyp.equals("D")){
						c_inputtyp="calendar";
					}else if(c_inputtyp.equals("C")){
						c_inputtyp="ch";
					}else if(c_inputtyp.equals("R")){
						c_inputtyp="ra";
					}else if(c_inputtyp.equals("I")){
						c_inputtyp="img";
					}else{
						c_inputtyp="ed";
					}
				}else{
					c_inputtyp="ro";
				}

				if(language.equals("en-us")&&c_colenam!=""){
					c_colcurnam=c_colenam;
				}

				if(c_datatyp.equals("C")){
					c_datatyp="str";
				}else if(c_datatyp.equals("N")){
					c_datatyp="int";
				}else{
					c_datatyp="str";
				}

				strXMLTMP.append("<column id=\"" + c_colnum + "\" hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp + "\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">" + Utils.specialCharForXml(c_colcurnam.equals("") ? c_coldftnam: c_colcurnam) + "</column>");
			}

			if(pageCount==0) pageCount=Integer.parseInt(optValue);
			hm = getListStockin(tenantID, mod_id,colnum_sql, strwhere,pageCount, pageIndex, colid, strorder, usr_id);

			int cnt=0;

			cnt=Integer.parseInt((String)hm.get("allCount"));

			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"page\">");
			if("".equals(billtype)){
				strXML.append("<item name=\"title\">采购入库单</item>");//标题 采购入库
			} else if("I".equals(billtype)){
				strXML.append("<item name=\"title\">进口入库单</item>");//标题 进口入库
			}
			strXML.append("</metadata>");
			strXML.append("<setting>");
			strXML.append("<item name=\""+ "salesfollowbillfalg"+ "\">"+ salesfollowbillfalg+ "</item>");	//销售跟单
			strXML.append("<item name=\""+ "pageCount" + "\">"+ pageCount + "</item>"); //每页显示行数
			strXML.append("<item name=\""+ "pageCountList" + "\">"+ optValue2 + "</item>"); //默认选项
			strXML.append("<item name=\""+ "allCount" + "\">"+ cnt + "</item>");   //查询结果总数
			strXML.append("<item name=\""+ "interClose" + "\">"+ interClose + "</item>"); //接口数据是否被关闭
			strXML.append("<item name=\""+ "sysflag" + "\">"+ sysflag + "</item>"); //是否是系统管理员
			strXML.append("<item name=\""+ "flag" + "\">"+ flag + "</item>"); //是否是供应商控制器
			strXML.append("<item name=\""+ "sysflag" + "\">"+ sysflag + "</item>"); //是否是系统管理员

			strXML.append("<item name=\""+ "addflag" + "\">"+ addflag + "</item>"); //增加权限标志
			strXML.append("<item name=\""+ "delflag" + "\">"+ delflag + "</item>"); //删除权限标志
			strXML.append("</setting>");
			strXML.append("<metadata category=\"form\">");
			strXML.append("</metadata>");
			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\"grid1\">");
			strXML.append("<head>");
			if (delflag.trim().equals("T")) {
				if(language.equals("en-us")){
					strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"50\">choose</column>");
				}else{
					strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"50\">选择</column>");
				}
			}
			strXML.append(strXMLTMP);
			language.equals("en-us");
			if (language.equals("en-us")) {
				strXML.append("<column id=\"File\" hideFlag=\"false\" type=\"imgbtn\" sort=\"na\" width=\"130\">File</column>");
				strXML.append("<column id=\"ContractApproveSchedule\" hideFlag=\"false\" type=\"imgbtn\" sort=\"na\" width=\"130\">Processing information</column>");
			} else {
				strXML.append("<column id=\"File\" hideFlag=\"false\" type=\"imgbtn\" sort=\"na\" width=\"130\" >相关文档</column>");
				strXML.append("<column id=\"ContractApproveSchedule\" hideFlag=\"false\" type=\"imgbtn\" sort=\"na\" width=\"130\" >审批信息</column>");
			}
			strXML.append("<settings><colwidth>px</colwidth></settings>");
			strXML.append("</head>");

			if (colnum_sql!=null){
				Vector vcd=null;
				//明细
				if (hm!=null){
					vcd=(Vector)hm.get("vct");
				}
				if (vcd!=null){
					for(int i=0;i<vcd.size();i++){
						ArrayList al=(ArrayList)vcd.get(i);
						if(al!=null){
							HashMap appMap = saleConSes.getAppmanAndTachename(tenantID, al.get(0).toString().trim(),"instockflow");
							String appman = appMap.get("appman")==null?"":(String)appMap.get("appman");
							String tachename = appMap.get("tachename")==null?"":(String)appMap.get("tachename");
							String msg = appMap.get("msg")==null?"":(String)appMap.get("msg");
							if(!"".equals(tachename)){
								tachename = "("+tachename+")"+msg;
							}
							String str="";
							if(!"".equals(appman)){
								if(language.equals("en-us")){
									str="Waiting for "+appman+" Approval";
								}else{
									str="正在等待 "+appman+" 审批";
								}
							}
							if(language.equals("en-us")){
								if(StringUtils.isBlank(str)){
									str="Processing information";
								}
							}else{
								if(StringUtils.isBlank(str)){
									str="审批信息";
								}
							}

							strXML.append("<row id=\""+Utils.replaceCharForXml(al.get(0).toString().trim())+"\">");
							if (delflag.trim().equals("T")) {
								strXML.append("<cell>0</cell>");
							}
							int num = al.size();
							for (int j=1;j<num;j++){
								if(colnum_sql[j-1].equals("mh.c_instocknum")){
									String instockNum = al.get(j)==null?"":al.get(j).toString().trim();
									strXML.append("<cell>"+Utils.specialCharForXml("<a href=\"#\" onClick='opendetail(\""+al.get(0).toString().trim()+"\")'>"+instockNum+"</a>")+"</cell>");
								}else{
									strXML.append("<cell>"+Utils.specialCharForXml(al.get(j)==null?"":al.get(j).toString().trim())+"</cell>");
								}
							}
							HashMap hmp = getFiles(al.get(0).toString().trim());
							if (language.equals("en-us")) {
								if((hmp.get("filename").equals("")) && (hmp.get("filename").equals(""))){
									strXML.append("<cell>"+Utils.specialCharForXml("../image/btn_wendang_no.png^File^^^opendocuments(\"\")")+"</cell>");
								}else{
									strXML.append("<cell>"+Utils.specialCharForXml("../image/btn_wendang.png^File^^^opendocuments(\"" + al.get(0).toString().trim() + "\")")+"</cell>");
								}
							} else {
								if((hmp.get("filename").equals("")) && (hmp.get("filename").equals(""))){
									strXML.append("<cell>"+Utils.specialCharForXml("../image/btn_wendang_no.png^相关文档^^^opendocuments(\"\")")+"</cell>");
								}else{
									strXML.append("<cell>"+Utils.specialCharForXml("../image/btn_wendang.png^相关文档^^^opendocuments(\"" + al.get(0).toString().trim() + "\")")+"</cell>");
								}
							}
							if (language.equals("en-us")) {
								strXML.append("<cell>"+Utils.specialCharForXml("../image/ContractApproveSchedule.png^" + str + "^^^openApproveSchedule(\"" + al.get(0).toString().trim() + "\")")+"</cell>");
							}else{
								strXML.append("<cell>"+Utils.specialCharForXml("../image/ContractApproveSchedule.png^" + str + "^^^openApproveSchedule(\"" + al.get(0).toString().trim() + "\")")+"</cell>");
							}
							strXML.append("</row>");
						}
					}
				}
			}

			strXML.append("</rows>");
			strXML.append("</metadata>");
			strXML.append("</root>");
		}catch(Exception e){
			System.out.println("ERROR-->InstockBean-->getListManuForXML:"
					+ strXML.toString());
			log.writeLog("ERROR", "", "", "InstockBean", "getListManuForXML", e.getMessage());
		}

		return strXML;
	}

	public StringBuffer getinstorkdbwhere(String tenantID, String usr_id,
			int pageCount, int pageIndex, String colid, String strorder,
			String mod_id, String stfcod, String opernum, String bdate,
			String edate, String splnam, String splnum, String contractnum,
			String manunum, String instocknum, String helpmark, String goonum,
			String goonam, String standard) {
		Map<String,Object> ma=new HashMap<String,Object>();
		ma.put("tenantID", tenantID);
		ma.put("usr_id", usr_id);
		ma.put("pageCount", pageCount);
		ma.put("pageIndex", pageIndex);
		ma.put("colid", colid);
		ma.put("strorder", strorder);
		ma.put("mod_id", mod_id);
		ma.put("stfcod", stfcod);
		ma.put("opernum", opernum);
		ma.put("bdate", bdate);
		ma.put("edate", edate);
		ma.put("splnam", splnam);
		ma.put("splnum", splnum);
		ma.put("contractnum", contractnum);
		ma.put("manunum", manunum);
		ma.put("instocknum", instocknum);
		ma.put("helpmark", helpmark);
		ma.put("goonum", goonum);
		ma.put("goonam", goonam);
		ma.put("standard", standard);
		ma.put("allsend", "1");
		ma.put("qrbnam", "0");

		return getinstorkdbwhere(ma);
	}
}
