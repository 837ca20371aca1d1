package syvilio;

import codset.CodSetSesBean;

import common.PageControl;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import enterepusr.EntUsrSesBean;

import gesman.GesManSesBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import salmng.ExceptionHandle;

public class SaleConSesBean  {
	/**
	 * 日志
	 */
	static Logger log = new Logger();
	
    OptSesEJBBean optSesEJB = null;
    UsrPrmSesEJBBean usrPrmSesEJB = null;
    EntUsrSesBean entUsrSes = null;
    CodSetSesBean codSetSes = null;
    GesManSesBean gesManSes = null;
    

	/**
	 * 获得查询销售单正常状态的where子句
	 * 
	 * @param hmp
	 *            查询需要的条件都封装在hashmap里
	 * @return String 返回一个查询的where子句
	 */
	public String getSalecontracthWhere(HashMap hmp) {
		String strwhere = "";
		//hashmap里封装的条件
		String tenantID = (String) hmp.get("tenantID");
		String usr_id = (String) hmp.get("usr_id");
		String usrnam = (String) hmp.get("usrnam");
		String strdeptnum = (String) hmp.get("strdeptnum");
		String stfcod = (String) hmp.get("stfcod");
		String strorder = (String) hmp.get("strorder");
		String formtype = (String) hmp.get("formtype");
		String isSearch = (String) hmp.get("isSearch");
		String asp_cod = (String) hmp.get("asp_cod");
		String flag = (String) hmp.get("flag");
		String root = (String) hmp.get("root");
		String formid = (String) hmp.get("formid");
		String gesnam = (String) hmp.get("gesnam");
		String gesnum = (String) hmp.get("gesnum");
		String contractnum = (String) hmp.get("contractnum");
		String stfnam = (String) hmp.get("stfnam");
		String cursys = (String) hmp.get("cursys");
		String bdate = (String) hmp.get("bdate");
		String edate = (String) hmp.get("edate");
		String compnum = (String) hmp.get("compnum");
		String stat = (String) hmp.get("stat");
		int pageIndex = ((Integer)hmp.get("pageIndex")).intValue();
		int intpageCount =((Integer)hmp.get("pageCount")).intValue();
		
		try {
			if(usrnam != null){
				usrnam = usrnam.trim();
			}
	        //判断是否有委托操作权限
		    String purflg = "N";//默认没有委托权限
		    Vector vusr = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,
		    						"watalltrk" , new Character('U'));//获得有查询委托权限的用户名称
		    for( int h = 0; h < vusr.size(); h ++){
		    	if( (h % 3 ==0) && (vusr.get(h).toString().trim().equals(usr_id))){
		    		purflg = "Y";//当前用户有委托操作权限
		    		break;
		    	}
		    }
		    //判断是否有systemAdminuse权
		    String sysflag = "N";
	    	Vector vg = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,
	    			"systemadmin" , new Character('U'));//获得有systemAdmin权限的用户名称
	    	for( int h = 0; h < vg.size(); h++){
	    		if( (h % 3 ==0) && (vg.get(h).toString().trim().equals(usr_id))){
	    			sysflag = "Y";//当前用户有systemAdminuse权
	    			break;
	    		}
	    	}
	    	//读取PURADMINMODE配置
			String dptadminfalg = optSesEJB.getOptVal(tenantID, "PURADMINMODE");
			if (dptadminfalg == null){
				dptadminfalg = "";
			}
			List dptmanlist = new ArrayList();//所管理的部门列表
			//无委托权限且按部门管理时，获取所管理的部门
			if ((!purflg.equals("Y")) && (dptadminfalg.equals("M")))
				dptmanlist = entUsrSes.getDptManList(tenantID, usrnam);
			boolean flg = false;
			String vdeptnum = "";
			String vdeptnam = "";
			if( (dptmanlist != null) && (dptmanlist.size() > 0) ) {
				if(dptmanlist.size() == 1){
					vdeptnum = ((ArrayList)dptmanlist.get(0)).
															get(0).toString().trim();
					vdeptnam = ((ArrayList)dptmanlist.get(0)).
															get(1).toString().trim();
				}else{
					//flg=true表示可以管理多个部门
					flg = true;
				}
			}
			String dptcod = "";
			Vector vctStfcod = null;
			//有公共委托权限则查看所有单据
			if(purflg.equals("Y")){
				vctStfcod = gesManSes.getAllStfcod(tenantID);
			}else if (dptadminfalg.equals("M")){
				if( false == flg && (!vdeptnum.equals(""))){
					vctStfcod = gesManSes.getSaleSByDptcod
													(tenantID,vdeptnum);
				}else if(flg){
					Vector vttmp = new Vector();
					for( int i=0;i < dptmanlist.size(); i++){
						ArrayList al = (ArrayList)dptmanlist.get(i);
						dptcod += String.valueOf(al.get(0)).trim()+";";
						Vector vt = gesManSes.getSaleSByDptcod
														(tenantID,String.valueOf(al.get(0)));
						for( int j = 0; j < vt.size(); j++){
							vttmp.add(vt.get(j));
						}
						vctStfcod = vttmp;
					}
				}
			}
			if( strdeptnum == null){
				strdeptnum = "";
			}
			if( !strdeptnum.trim().equals("") ){
				vctStfcod = gesManSes.getSaleSByDptcod(
						"",strdeptnum.trim());
			}
			
			String usr = "";				//接收负责人
			if(stfcod != null){
				stfcod = stfcod.trim().replace("'", "''");
			}
			
			String status = "";			//接收销售单状态

			if( formid == null || formid.equals("")){
				formid = "init";
			}
			//默认查询时间范围
			String datetimeBend = "";//结束日期
			String datetimebefor = "";//开始日期
			if(formid.equals("init")){
				//结束日期为当前时间加上三个月时间
				java.util.Date date= new java.util.Date();
				long end = date.getTime();
				java.util.Date dateEnd = new java.util.Date(end+90L*24L*3600L*1000L);
				java.text.SimpleDateFormat ffEnd = new java.text.SimpleDateFormat("yyyy-MM-dd");
				datetimeBend = ffEnd.format(dateEnd);
				//开始日期为当前时间减去一年的时间
				java.util.Date dates= new java.util.Date(end-365L*24L*3600L*1000L);
				java.text.SimpleDateFormat ffs = new java.text.SimpleDateFormat("yyyy-MM-dd");
				datetimebefor = ffs.format(dates);
			}

			flag = "2";
			//针对不同的样式所对应的where声句
			if (flag == null || flag.length() == 0) {
				flag = "0";
			}
			String where = "";
			if ("0".equals(flag)) {
				where = "Y";
			} else if ("1".equals(flag)) {
				where = "C";
			} else if ("2".equals(flag)) {
				where = "F";
			}
			if( stat  == null){
				stat =  "";
			}
			if( root == null ){
				root ="";
			}
			if( ! "".equals(root)){
				stat = root;
			}
			if (gesnam == null) {
				gesnam = "";
			} else {
				gesnam = gesnam.trim();
			}
			if( contractnum == null ){
				contractnum = "";
			}
			String stfinner = "";
			usr = stfnam;
			if (usr != null && !"".equals(usr)) {
				stfinner = entUsrSes
												.getUserIDByStfnum(tenantID, usr);
			}else{
				usr = "";
			}
			
			String selectSal = "selected=\"selected\"";
			
			//时间起始与终止的判断,最终返回声明的起始与终止时间参数
			if( bdate == null ){
				bdate = "";
			}else{
				bdate = bdate.trim();
			}
			if(formid.equals("init")){
				bdate = datetimebefor;
			}
			java.sql.Timestamp date_bdate = java.sql.Timestamp.
											valueOf(bdate+" 00:00:00.000");
			if( edate == null ){
				edate = "";
			}else{
				edate = edate.trim();
			}
			if(formid.equals("init")){
				edate = datetimeBend;
			}
			java.sql.Timestamp date_edate = java.sql.Timestamp.
											valueOf(edate+" 00:00:00.000");
			
			if (compnum == null) {
				compnum = "";
			} else {
				compnum = compnum.trim().replace("'", "''");
			}
			//公司名称，未使用
			String compnam = "";
			
			//公司简称，未使用
			String simnam = "";
			if( formtype == null ){
				formtype = "";
			}
			if( cursys == null ){
				cursys = "";
			}else{
				cursys = cursys.trim().replace("'", "''");
			}
			
			//根据客户代码获取客户名称
			HashMap hm = null;
			ArrayList al = null;
			hm = codSetSes.getOneGesCodforJSP(asp_cod,gesnum);
		
			if(hm !=null){
				al = (ArrayList)hm.get("gesdtl");
			}
			if(al != null && al.size()>0){
				gesnam = ((ArrayList)al.get(0)).get(1).toString().trim();
			}
			//接收用户是否有委托订仓的权限标记
			String purflag = "N";
			Vector v = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl("",
											"watalltrk" , new Character('U'));
			for( int h = 0; h < v.size(); h ++){
				if( (h % 3 ==0) && (v.get(h).toString().trim().equals(usr_id))){
					purflag = "Y";
					break;
				}
			}

			if (usr_id != null) {
				usr_id = usr_id.replace("'", "''");
			}

			PageControl cp = new PageControl();
			if( isSearch == null ){
				isSearch = "";
			}
			if("true".equals(isSearch)){
				pageIndex = 1;
			}

			//有委托操作权限的查询语句
			if ("Y".equals(purflag)) {
				if (!"".equals(gesnam)) {
					if (formtype.equals("W")) {
						if(!"".equals(gesnum)){
							strwhere = " lower(isnull(c_gesnum,'')) = lower('"+Utils.pasteStr(gesnum)+"')"+
							" and c_status in ('2','5','6')"+
							" and c_subdate between '" + date_bdate + "' and '"+ date_edate +"'";
						}else{
							strwhere = " lower(isnull(c_gesnam,'')) like lower('%"+Utils.pasteStr(gesnam)+"%')"+
							" and c_status in ('2','5','6')"+
							" and c_subdate between '" + date_bdate + "' and '"
							+ date_edate + "'";
						}
					} else if ("录入".equals(stat)) {
						if(!"".equals(gesnum)){
							strwhere = " lower(isnull(c_gesnum,'')) = lower('"+Utils.pasteStr(gesnum)+"')"+
							" and c_status='1'"+
							" and c_subdate between '"
							+ date_bdate + "' and '" + date_edate + "'";
						}else{
							strwhere = " lower(isnull(c_gesnam,'')) like lower('%"+Utils.pasteStr(gesnam)+"%')"+
							" and c_status='1'"+
							" and c_subdate between '"
							+ date_bdate + "' and '" + date_edate + "'";
						}
					} else if ("作废".equals(stat)) {
						if(!"".equals(gesnum)){
							strwhere = " lower(isnull(c_gesnum,'')) = lower('"+Utils.pasteStr(gesnum)+"')"+
							" and c_status='0' and c_subdate between '"
							+ date_bdate + "' and '" + date_edate + "'";
						}else{
							strwhere = " lower(isnull(c_gesnam,'')) like lower('%"+Utils.pasteStr(gesnam)+"%')"+
							" and c_status='0' and c_subdate between '"
							+ date_bdate + "' and '" + date_edate + "'";
						}
					} else if ("确认".equals(stat)) {
						if(!"".equals(gesnum)){
							strwhere = " lower(isnull(c_gesnum,'')) = lower('"+Utils.pasteStr(gesnum)+"')"+
							" and c_status='2' and c_subdate between '"
							+ date_bdate + "' and '" + date_edate + "'";
						}else{
							strwhere = " lower(isnull(c_gesnam,'')) like lower('%"+Utils.pasteStr(gesnam)+"%')"+
							" and c_status='2' and c_subdate between '"
							+ date_bdate + "' and '" + date_edate + "'";
						}
					} else if ("待审批".equals(stat)) {
						if(!"".equals(gesnum)){
							strwhere = " lower(isnull(c_gesnum,'')) = lower('"+Utils.pasteStr(gesnum)+"')"+
							" and (c_status='3' or c_status='A') and c_subdate between '"
							+ date_bdate + "' and '" + date_edate + "'";
						}else{
							strwhere = " lower(isnull(c_gesnam,'')) like lower('%"+Utils.pasteStr(gesnam)+"%')"+
							" and (c_status='3' or c_status='A') and c_subdate between '"
							+ date_bdate + "' and '" + date_edate + "'";
						}
					} else if ("审批退回".equals(stat)) {
						if(!"".equals(gesnum)){
							strwhere = " lower(isnull(c_gesnum,'')) = lower('"+Utils.pasteStr(gesnum)+"')"+
							" and (c_status='4' or c_status='B') and c_subdate between '"
							+ date_bdate + "' and '" + date_edate + "'";
						}else{
							strwhere = " lower(isnull(c_gesnam,'')) like lower('%"+Utils.pasteStr(gesnam)+"%')"+
							" and (c_status='4' or c_status='B') and c_subdate between '"
							+ date_bdate + "' and '" + date_edate + "'";
						}
					} else if ("审批通过".equals(stat)) {
						if(!"".equals(gesnum)){
							strwhere = " lower(isnull(c_gesnum,'')) = lower('"+Utils.pasteStr(gesnum)+"')"+
							" and c_status='6' and c_subdate between '"
							+ date_bdate + "' and '" + date_edate + "'";
						}else{
							strwhere = " lower(isnull(c_gesnam,'')) like lower('%"+Utils.pasteStr(gesnam)+"%')"+
							" and c_status='6' and c_subdate between '"
							+ date_bdate + "' and '" + date_edate + "'";
						}
					} else if ("出运完成".equals(stat)) {
						if(!"".equals(gesnum)){
							strwhere = " lower(isnull(c_gesnum,'')) = lower('"+Utils.pasteStr(gesnum)+"')"+
							" and c_status='5' and c_subdate between '"
							+ date_bdate + "' and '" + date_edate + "'";
						}else{
							strwhere = " lower(isnull(c_gesnam,'')) like lower('%"+Utils.pasteStr(gesnam)+"%')"+
							" and c_status='5' and c_subdate between '"
							+ date_bdate + "' and '" + date_edate + "'";
						}
					} else if ("全部".equals(stat)) {
						if(!"".equals(gesnum)){
							strwhere = " lower(isnull(c_gesnum,'')) = lower('"+Utils.pasteStr(gesnum)+"')"+
							" and c_status in ('1','2','3','5','4','6','8','A','B')"
							+ " and c_subdate between '" + date_bdate + "' and '"
							+ date_edate + "'";
						}else{
							strwhere = " lower(isnull(c_gesnam,'')) like lower('%"+Utils.pasteStr(gesnam)+"%')"+
							" and c_status in ('1','2','3','5','4','6','8','A','B')"
							+ " and c_subdate between '" + date_bdate + "' and '"
							+ date_edate + "'";
						}
					}else if("部分出运".equals(stat)){
						if(!"".equals(gesnum)){
							strwhere = " lower(isnull(c_gesnum,'')) = lower('"+Utils.pasteStr(gesnum)+"')"+
							" and c_status='8' and c_subdate between '"
							+ date_bdate + "' and '" + date_edate + "'";
						}else{
							strwhere = " lower(isnull(c_gesnam,'')) like lower('%"+Utils.pasteStr(gesnam)+"%')"+
							" and c_status='8' and c_subdate between '"
							+ date_bdate + "' and '"
							+ date_edate + "'";
						}
					}else {
						if(!"".equals(gesnum)){
							strwhere = " lower(isnull(c_gesnum,'')) = lower('"+Utils.pasteStr(gesnum)+"')"+
							" and c_subdate between '" + date_bdate + "' and '"
							+ date_edate + "'";
						}else{
							strwhere = " lower(isnull(c_gesnam,'')) like lower('%"+Utils.pasteStr(gesnam)+"%')"+
							" and c_subdate between '" + date_bdate + "' and '"
							+ date_edate + "'";
						}
					}
				}
				//未指定客户，按状态与时间查询
				else {
					if (formtype.equals("W")) {
						strwhere = "c_status in ('2','5','6') and c_subdate between '"
								+ date_bdate + "' and '" + date_edate + "'";
					} else if ("录入".equals(stat)) {
						strwhere = "c_status='1' and c_subdate between '"
								+ date_bdate + "' and '" + date_edate + "'";
					} else if ("作废".equals(stat)) {
						strwhere = "c_status='0' and c_subdate between '"
								+ date_bdate + "' and '" + date_edate + "'";
					} else if ("确认".equals(stat)) {
						strwhere = "c_status='2' and c_subdate between '"
								+ date_bdate + "' and '" + date_edate + "'";
					} else if ("待审批".equals(stat)) {
						strwhere = "(c_status='3' or c_status='A') and c_subdate between '"
								+ date_bdate + "' and '" + date_edate + "'";
					} else if ("审批退回".equals(stat)) {
						strwhere = "(c_status='4' or c_status='B') and c_subdate between '"
								+ date_bdate + "' and '" + date_edate + "'";
					} else if ("审批通过".equals(stat)) {
						strwhere = "c_status='6' and c_subdate between '"
								+ date_bdate + "' and '" + date_edate + "'";
					} else if ("出运完成".equals(stat)) {
						strwhere = "c_status='5' and c_subdate between '"
								+ date_bdate + "' and '" + date_edate + "'";
					} else if ("全部".equals(stat)) {
						strwhere = "c_status in ('1','2','3','5','4','6','8','A','B') and c_subdate between '"
								+ date_bdate + "' and '" + date_edate + "'";
					} else if ("部分出运".equals(stat)) {
						strwhere = "c_status='8'"
								+ " and c_subdate between '" + date_bdate + "' and '"
								+ date_edate + "'";
					} else {
						strwhere = "c_status in ('1','2','3','5','4','6','8','A','B') and c_subdate between '"
								+ date_bdate + "' and '" + date_edate + "'";
					}
				}
			}
			// 无委托操作权限，只查询本人录入或跟单的单据
			else {
				if (!"".equals(gesnam)) {
					if (formtype.equals("W")) {
						if(!"".equals(gesnum)){
							strwhere = " lower(isnull(c_gesnum,'')) = lower('"+Utils.pasteStr(gesnum)+"')"+
							" and c_status in ('2','5','6') and c_subdate between '"
							+ date_bdate + "' and '" + date_edate
							+ "' and (c_stfnum='" + usr_id
							+ "' or c_followman='" + stfcod + "')";
						}else{
							strwhere = " lower(isnull(c_gesnam,'')) like lower('%"+Utils.pasteStr(gesnam)+"%')"+
							" and c_status in ('2','5','6') and c_subdate between '"
							+ date_bdate + "' and '" + date_edate
							+ "' and (c_stfnum='" + usr_id
							+ "' or c_followman='" + stfcod + "')";
						}
					} else if ("录入".equals(stat)) {
						if(!"".equals(gesnum)){
							strwhere = " lower(isnull(c_gesnum,'')) = lower('"+Utils.pasteStr(gesnum)+"')"+
							" and c_status='1' and c_subdate between '"
							+ date_bdate + "' and '" + date_edate + "'"
							+ " and (c_stfnum='" + usr_id
							+ "' or c_followman='" + stfcod + "')";
						}else{
							strwhere = " lower(isnull(c_gesnam,'')) like lower('%"+Utils.pasteStr(gesnam)+"%')"+
							" and c_status='1' and c_subdate between '"
							+ date_bdate + "' and '" + date_edate + "'"
							+ " and (c_stfnum='" + usr_id
							+ "' or c_followman='" + stfcod + "')";
						}
					} else if ("作废".equals(stat)) {
						if(!"".equals(gesnum)){
							strwhere = " lower(isnull(c_gesnum,'')) = lower('"+Utils.pasteStr(gesnum)+"')"+
							" and c_status='0' and c_subdate between '"
							+ date_bdate + "' and '" + date_edate + "'"
							+ " and (c_stfnum='" + usr_id
							+ "' or c_followman='" + stfcod + "')";
						}else{
							strwhere = " lower(isnull(c_gesnam,'')) like lower('%"+Utils.pasteStr(gesnam)+"%')"+
							" and c_status='0' and c_subdate between '"
							+ date_bdate + "' and '" + date_edate + "'"
							+ " and (c_stfnum='" + usr_id
							+ "' or c_followman='" + stfcod + "')";
						}
					} else if ("确认".equals(stat)) {
						if(!"".equals(gesnum)){
							strwhere = " lower(isnull(c_gesnum,'')) = lower('"+Utils.pasteStr(gesnum)+"')"+
							" and c_status='2' and c_subdate between '"
							+ date_bdate + "' and '" + date_edate + "'"
							+ " and (c_stfnum='" + usr_id
							+ "' or c_followman='" + stfcod + "')";
						}else{
							strwhere = " lower(isnull(c_gesnam,'')) like lower('%"+Utils.pasteStr(gesnam)+"%')"+
							" and c_status='2' and c_subdate between '"
							+ date_bdate + "' and '" + date_edate + "'"
							+ " and (c_stfnum='" + usr_id
							+ "' or c_followman='" + stfcod + "')";
						}
					} else if ("待审批".equals(stat)) {
						if(!"".equals(gesnum)){
							strwhere = " lower(isnull(c_gesnum,'')) = lower('"+Utils.pasteStr(gesnum)+"')"+
							" and (c_status='3' or c_status='A') and c_subdate between '"
							+ date_bdate + "' and '" + date_edate + "'"
							+ " and (c_stfnum='" + usr_id
							+ "' or c_followman='" + stfcod + "')";
						}else{
							strwhere = " lower(isnull(c_gesnam,'')) like lower('%"+Utils.pasteStr(gesnam)+"%')"+
							" and (c_status='3' or c_status='A') and c_subdate between '"
							+ date_bdate + "' and '" + date_edate + "'"
							+ " and (c_stfnum='" + usr_id
							+ "' or c_followman='" + stfcod + "')";
						}
					} else if ("审批退回".equals(stat)) {
						if(!"".equals(gesnum)){
							strwhere = " lower(isnull(c_gesnum,'')) = lower('"+Utils.pasteStr(gesnum)+"')"+
							" and (c_status='4' or c_status='B') and c_subdate between '"
							+ date_bdate + "' and '" + date_edate + "'"
							+ " and (c_stfnum='" + usr_id
							+ "' or c_followman='" + stfcod + "')";
						}else{
							strwhere = " lower(isnull(c_gesnam,'')) like lower('%"+Utils.pasteStr(gesnam)+"%')"+
							" and (c_status='4' or c_status='B') and c_subdate between '"
							+ date_bdate + "' and '" + date_edate + "'"
							+ " and (c_stfnum='" + usr_id
							+ "' or c_followman='" + stfcod + "')";
						}
					} else if ("审批通过".equals(stat)) {
						if(!"".equals(gesnum)){
							strwhere = " lower(isnull(c_gesnum,'')) = lower('"+Utils.pasteStr(gesnum)+"')"+
							" and c_status='6' and c_subdate between '"
							+ date_bdate + "' and '" + date_edate + "'"
							+ " and (c_stfnum='" + usr_id
							+ "' or c_followman='" + stfcod + "')";
						}else{
							strwhere = " lower(isnull(c_gesnam,'')) like lower('%"+Utils.pasteStr(gesnam)+"%')"+
							" and c_status='6' and c_subdate between '"
							+ date_bdate + "' and '" + date_edate + "'"
							+ " and (c_stfnum='" + usr_id
							+ "' or c_followman='" + stfcod + "')";
						}
					} else if ("出运完成".equals(stat)) {
						if(!"".equals(gesnum)){
							strwhere = " lower(isnull(c_gesnum,'')) = lower('"+Utils.pasteStr(gesnum)+"')"+
							" and c_status='5' and c_subdate between '"
							+ date_bdate + "' and '" + date_edate + "'"
							+ " and (c_stfnum='" + usr_id
							+ "' or c_followman='" + stfcod + "')";
						}else{
							strwhere = " lower(isnull(c_gesnam,'')) like lower('%"+Utils.pasteStr(gesnam)+"%')"+
							" and c_status='5' and c_subdate between '"
							+ date_bdate + "' and '" + date_edate + "'"
							+ " and (c_stfnum='" + usr_id
							+ "' or c_followman='" + stfcod + "')";
						}
					} else if ("全部".equals(stat)) {
						if(!"".equals(gesnum)){
							strwhere = " lower(isnull(c_gesnum,'')) = lower('"+Utils.pasteStr(gesnum)+"')"+
							" and c_status in ('1','2','3','5','4','6','8','A','B')"
							+ " and c_subdate between '" + date_bdate + "' and '"
							+ date_edate + "'"
							+ " and (c_stfnum='" + usr_id
							+ "' or c_followman='" + stfcod + "')";
						}else{
							strwhere = " lower(isnull(c_gesnam,'')) like lower('%"+Utils.pasteStr(gesnam)+"%')"+
							" and c_status in ('1','2','3','5','4','6','8','A','B')"
							+ " and c_subdate between '" + date_bdate + "' and '"
							+ date_edate + "'"
							+ " and (c_stfnum='" + usr_id
							+ "' or c_followman='" + stfcod + "')";
						}
					}else if("部分出运".equals(stat)){
						if(!"".equals(gesnum)){
							strwhere = " lower(isnull(c_gesnum,'')) = lower('"+Utils.pasteStr(gesnum)+"')"+
							" and c_status='8' and c_subdate between '"
							+ date_bdate + "' and '" + date_edate + "'"
							+ " and (c_stfnum='" + usr_id
							+ "' or c_followman='" + stfcod + "')";
						}else{
							strwhere = " lower(isnull(c_gesnam,'')) like lower('%"+Utils.pasteStr(gesnam)+"%')"+
							" and c_status='8' and c_subdate between '"
							+ date_bdate + "' and '"
							+ date_edate + "'"
							+ " and (c_stfnum='" + usr_id
										+ "' or c_followman='" + stfcod + "')";
						}
					}else {
						if(!"".equals(gesnum)){
							strwhere = " lower(isnull(c_gesnum,'')) = lower('"+Utils.pasteStr(gesnum)+"')"+
							" and c_subdate between '"
							+ date_bdate + "' and '" + date_edate + "'"
							+ " and (c_stfnum='" + usr_id
							+ "' or c_followman='" + stfcod + "')";
						}else{
							strwhere = " lower(isnull(c_gesnam,'')) like lower('%"+Utils.pasteStr(gesnam)+"%')"+
							" and c_subdate between '"
							+ date_bdate + "' and '" + date_edate + "'"
							+ " and (c_stfnum='" + usr_id
							+ "' or c_followman='" + stfcod + "')";
						}
					}
				}
				//未指定客户，按状态与时间查询
				else {
					if (formtype.equals("W")) {
						strwhere = "c_status in ('2','5','6')"+
						" and c_subdate between '" + date_bdate + "' and '"
						+ date_edate + "'"
						+ " and (c_stfnum='" + usr_id
						+ "' or c_followman='" + stfcod + "')";
					} else if ("录入".equals(stat)) {
						strwhere = "c_status='1' and c_subdate between '"
								+ date_bdate + "' and '" + date_edate + "'"
								+ " and (c_stfnum='" + usr_id
								+ "' or c_followman='" + stfcod + "')";
					} else if ("作废".equals(stat)) {
						strwhere = "c_status='0' and c_subdate between '"
								+ date_bdate + "' and '" + date_edate + "'"
								+ " and (c_stfnum='" + usr_id
								+ "' or c_followman='" + stfcod + "')";
					} else if ("确认".equals(stat)) {
						strwhere = "c_status='2' and c_subdate between '"
								+ date_bdate + "' and '" + date_edate + "'"
								+ " and (c_stfnum='" + usr_id
								+ "' or c_followman='" + stfcod + "')";
					} else if ("待审批".equals(stat)) {
						strwhere = "(c_status='3' or c_status='A') and c_subdate between '"
								+ date_bdate + "' and '" + date_edate + "'"
								+ " and (c_stfnum='" + usr_id
								+ "' or c_followman='" + stfcod + "')";
					} else if ("审批退回".equals(stat)) {
						strwhere = "(c_status='4' or c_status='B') and c_subdate between '"
								+ date_bdate + "' and '" + date_edate + "'"
								+ " and (c_stfnum='" + usr_id
								+ "' or c_followman='" + stfcod + "')";
					} else if ("审批通过".equals(stat)) {
						strwhere = "c_status='6' and c_subdate between '"
								+ date_bdate + "' and '" + date_edate + "'"
								+ " and (c_stfnum='" + usr_id
								+ "' or c_followman='" + stfcod + "')";
					} else if ("出运完成".equals(stat)) {
						strwhere = "c_status='5' and c_subdate between '"
								+ date_bdate + "' and '" + date_edate + "'"
								+ " and (c_stfnum='" + usr_id
								+ "' or c_followman='" + stfcod + "')";
					} else if ("全部".equals(stat)) {
						strwhere = "c_status in ('1','2','3','5','4','6','8','A','B') "
								+ "and c_subdate between '" + date_bdate + "' and '"
								+ date_edate + "'"
								+ " and (c_stfnum='"
								+ usr_id + "' or c_followman='" + stfcod + "')";
					} else if ("部分出运".equals(stat)) {
						strwhere = "c_status='8' "
										+ "and c_subdate between '" + date_bdate + "' and '"
										+ date_edate + "'"
										+ " and (c_stfnum='"
										+ usr_id + "' or c_followman='" + stfcod + "')";
					} else {
						strwhere = "c_status in ('1','2','3','5','4','6','8','A','B') "
								+ "and c_subdate between '" + date_bdate + "' and '"
								+ date_edate + "'"
								+ " and (c_stfnum='"
								+ usr_id + "' or c_followman='" + stfcod + "')";
					}
				}
			}

			/**
			 * 根据界面输入的字段,限定查询的分条件,从而达到真正限定的目的
			 */
			if (contractnum != null && !contractnum.equals("")) {
				strwhere = strwhere + " and c_contractnum like '%" + Utils.replaceFuzzy(contractnum) + "%'";
			}
			if (stfinner != null && !stfinner.equals("")) {
				strwhere = strwhere + " and c_stfnum = '" + stfinner.replace("'", "''") + "'";
			}
			if (compnum != null && !compnum.equals("")) {
				strwhere = strwhere + " and sh.c_compnum like '%" + compnum
						+ "%'";
			}
			if (cursys != null && !cursys.equals("")) {
				strwhere = strwhere + " and c_cursys = '" + cursys + "' ";
			}


		} catch (Exception ex) {
            log.writeLog("ERROR", "", "",
					"SaleConSesBean", "getSalecontracthWhere()", ex
							.getMessage());
			String error=ExceptionHandle.exceptionHandle(3, ex.getMessage());
			System.out.println("SaleConSesBean-->getSalecontracthWhere():"+error);
		}
		return strwhere;
	}

	}
