package syvilio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import enterepusr.EntUsrSesBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class SaleConSesBean {
	
	static Logger log = new Logger();
	
	OptSesEJBBean optSesEJB = null;
	
	UsrPrmSesEJBBean usrPrmSesEJB = null;
	
	EntUsrSesBean entUsrSes = null;

	private String tenantID = "";

	/**
	 * 读取销售合同清单
	 * 
	 * @param pageCount
	 *            分页计数
	 * @param pageIndex
	 *            浏览的页数索引
	 * @param strorder
	 *            排序方式
	 * @param gesnum
	 *            发货单位
	 * @return HashMap
	 */
	public HashMap getContractList(String usr_id,String stfnam,String gesnum, String contractnum, String opernum,
			String goonum, String bdate, String edate, String helpmark,String stat,int pageCount, int pageIndex, String strorder,String status,
			String ex1) {
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String strwhere = "";
		int i = 0;
		int count = 0;
		String strSql = "";
		String stfnumS = "''";
		// 状态名称，下标即为 c_status 的取值
		Vector vstat=new Vector();
		vstat.add("\u4f5c\u5e9f");
		vstat.add("\u5f55\u5165");
		vstat.add("\u786e\u8ba4");
		vstat.add("\u5f85\u5ba1\u6279");
		vstat.add("\u5ba1\u6279\u8fd4\u56de");
		vstat.add("\u51fa\u8fd0\u5b8c\u6210");
		vstat.add("\u5ba1\u6279\u901a\u8fc7");
		Vector vectorModprm;
		if (gesnum == null || gesnum.equals("")) {
			gesnum = "%%";
		}
		try {

			dbManipulation = new DBManipulation1("usr");
			List usrLst1 = new ArrayList(usrPrmSesEJB.getUsrLstActive(""));
			String purflag = "N"; // 采购监视跟踪人显示
			
			Vector v = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl("","watalltrk",new Character('U'));
			for(int h=0;h<v.size();h++){
				if((h%3)==0){
					if(v.get(h).toString().trim().equals(usr_id)){
						purflag="Y";
						break;
				}		
			  }
			}
			
			vectorModprm = usrPrmSesEJB.getModprm(usr_id, "T0105", tenantID);
			//获取“所有单据查询标识”
			   String isDsp = "";
			   String isDspdpt = "";
			   if (vectorModprm.size() > 0 && vectorModprm != null){
				   isDsp =	vectorModprm.get(5).toString();
					if (isDsp == null) {
						isDsp = "";
					}    
				   
					isDspdpt =	vectorModprm.get(2).toString();
					if (isDspdpt == null) {
						isDspdpt = "";
					} 
			   }
			  	String dptadminfalg =optSesEJB.getOptVal("", "PURADMINMODE");//管理员模式
		      	if(dptadminfalg==null){
		      		dptadminfalg ="";
		      	}
				HashMap hmDptcod = new HashMap();	//所能管辖到的部门编码
				ArrayList alDptcod = new ArrayList();
				String dptcod ="";
		     	if(dptadminfalg.equals("M")){
		     	 	hmDptcod = entUsrSes.getDptmanager("" , stfnam);
		     	 	alDptcod =  (ArrayList)hmDptcod.get("Record");
		      	}
		      	if(status==null || status.equals("")){
					status = "";
				} else {
					status = quoteInList(status.trim());
				}
				if(strorder!=null && !strorder.matches("[\\w\\s.,]*")){
					strorder = "";
				}

				// 转义单引号，防止SQL注入
				if(usr_id!=null) usr_id = usr_id.replace("'", "''");
				gesnum = gesnum.replace("'", "''");
				if(contractnum!=null) contractnum = contractnum.replace("'", "''");
				if(bdate!=null) bdate = bdate.replace("'", "''");
				if(edate!=null) edate = edate.replace("'", "''");
				if(goonum!=null) goonum = goonum.replace("'", "''");
				if(ex1!=null) ex1 = ex1.replace("'", "''");
			
					if(!"Y".equals(purflag) && !isDsp.equals("T")){			//不是采购监视
						if(!"T".equals(dptadminfalg) && (!"M".equals(dptadminfalg) || alDptcod.size() != 0 || isDspdpt.equals("T"))){
							if("M".equals(dptadminfalg) && alDptcod.size() > 0 || "M".equals(dptadminfalg) && isDspdpt.equals("T")){									//部门负责人
			 				for(i = 0;i < alDptcod.size(); i++){
			 						if( entUsrSes.getStfcode(((ArrayList)(alDptcod.get(i))).get(0).toString().trim() , usrLst1)!= null
			 								&& !(entUsrSes.getStfcode(((ArrayList)(alDptcod.get(i))).get(0).toString().trim() , usrLst1)).equals("") ){
			 						stfnumS = stfnumS+","+ entUsrSes.getStfcode(((ArrayList)(alDptcod.get(i))).get(0).toString().trim() , usrLst1);
			 						}
							}
									int	nI = stfnumS.indexOf(usr_id);
							if(!isDspdpt.equals("T") && nI ==-1){
									stfnumS = stfnumS+","+"'"+ usr_id+ "'";
							}
							if(isDspdpt.equals("T")){			//根据订单人员查看是否存在负责部门
									Vector vectorDptcod = null;
									if(dptadminfalg.equals("M")){
									    vectorDptcod = (Vector)entUsrSes.getDptNumAndNamViaStfNum("", opernum);
									if(vectorDptcod != null && vectorDptcod.size() >0){
										dptcod = (String)vectorDptcod.get(0);
									}
									if(dptcod == null){
										dptcod ="";
									}
									}
									if("M".equals(dptadminfalg) && !dptcod.equals("")){
										if(!(entUsrSes.getStfcode(dptcod , usrLst1)).trim().equals("")){
											stfnumS = stfnumS+","+entUsrSes.getStfcode(dptcod , usrLst1); 	
										}
								}		
							}
							if("".equals(stat)&&status.equals("")){
								strwhere = "sh.c_gesnum like '" + gesnum+ "' and sh.c_contractnum like '%"+ contractnum
								+ "%' and sh.c_stfnum  in (" + stfnumS+ ") and sh.c_status != '0' and (sh.c_subdate between '"+ bdate + "' and '" + edate + "' or sh.c_subdate = '1900-01-01')";
							}else if("".equals(stat)&&!(status.equals(""))){
									strwhere = "sh.c_gesnum like '" + gesnum+ "' and sh.c_contractnum like '%"+ contractnum
									+ "%' and sh.c_stfnum  in (" + stfnumS+ ") and sh.c_status in("+status+")  and (sh.c_subdate between '"+ bdate + "' and '" + edate + "' or sh.c_subdate = '1900-01-01')";
							}else{
								strwhere = "sh.c_gesnum like '" + gesnum+ "' and sh.c_contractnum like '%"+ contractnum
								+ "%'  and sh.c_stfnum  in (" + stfnumS+ ") and sh.c_status='"+vstat.indexOf(stat)+"' "
								+ "and (sh.c_subdate between '"+ bdate+ "' and '" + edate + "' or sh.c_subdate = '1900-01-01')";
							}
							}
						}else if(stat.equals("")&&status.equals("")){		//个人模式：只查本人的单据
							strwhere = "sh.c_gesnum like '" + gesnum+ "' and sh.c_contractnum like '%"+ contractnum + "%' and sh.c_stfnum='" + usr_id+ "' and sh.c_status != '0' and (sh.c_subdate between '"+ bdate + "' and '" + edate + "' or sh.c_subdate = '1900-01-01')";
						}else if(stat.equals("")&&!(status.equals(""))){
							strwhere = "sh.c_gesnum like '" + gesnum+ "' and sh.c_contractnum like '%"+ contractnum + "%' and sh.c_stfnum='" + usr_id+ "' and sh.c_status in("+status+") and (sh.c_subdate between '"+ bdate + "' and '" + edate + "' or sh.c_subdate = '1900-01-01')";
						}else{
							strwhere = "sh.c_gesnum like '" + gesnum+ "' and sh.c_contractnum like '%"+ contractnum + "%' and sh.c_stfnum='" + usr_id
							+ "' and sh.c_status='"+vstat.indexOf(stat)+"' "+ "and (sh.c_subdate between '"+ bdate + "' and '" + edate + "' or sh.c_subdate = '1900-01-01')";
						}
					}else if(stat.equals("")&&status.equals("")){			//所有单据查询或采购监视显示所有的单
							strwhere = "sh.c_gesnum like '" + gesnum+ "' and sh.c_contractnum like '%"+ contractnum +"%' and sh.c_status != '0' and (sh.c_subdate between '"
							+ bdate + "' and '" + edate + "' or sh.c_subdate = '1900-01-01')";
					}else if(stat.equals("")&&!(status.equals(""))){
							strwhere = "sh.c_gesnum like '" + gesnum+ "' and sh.c_contractnum like '%"+ contractnum +"%' and sh.c_status in("+status+") and (sh.c_subdate between '"
							+ bdate + "' and '" + edate + "' or sh.c_subdate = '1900-01-01')";
					}else{
							strwhere = "sh.c_gesnum like '" + gesnum+ "' and sh.c_contractnum like '%"+ contractnum
							+ "%' and sh.c_status = '"+vstat.indexOf(stat)+"' and (sh.c_subdate between '"+ bdate+ "' and '" + edate + "' or sh.c_subdate = '1900-01-01')";
					}
						
			//用于搜索内容	

			helpmark = Utils.specialReal(helpmark);
			helpmark = Utils.specialChar(helpmark);
			helpmark = Utils.pasteStr(helpmark);
			
			String strHelpMark = "";
			
			
		
			if(helpmark.equals("")){
				strHelpMark = "";
			}else{
				strHelpMark=" and (lower(isnull(sh.c_contractnum,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%')"+ //合同(sh.c_contractnum)
				" or lower(sh.c_gesnam) like lower('%"+Utils.specCharInSQL(helpmark)+"%') "+ //发货单位(sh.c_gesnam))
				" or lower(sh.c_stfnam) like lower('%"+Utils.specCharInSQL(helpmark)+"%') "+ //发货人(sh.c_stfnam)
				" or lower(isnull(sh.c_amt,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') "+ //总额(sh.c_amt)
				" or lower(isnull(sh.c_remark,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') "+ //备注(sh.c_remark)
				" or lower(isnull(sh.c_ordernum,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') "+ //订单号(sh.c_ordernum)
				" or lower(isnull(sd.c_gooname,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') "+ //商品名称(sd.c_gooname)
				" or lower(isnull(sd.c_gooengname,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') "+ //商品英文名称(sd.c_gooengname)
				" or lower(isnull(sh.c_cursys,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') ) "; //货币符号
			}
			
			if(!strwhere.equals("")){
				strwhere = strwhere+strHelpMark;
			}

			if(goonum!=null&&!goonum.equals("")){
				strwhere+=" and sd.c_goonum = '"+goonum+"'";
			}
			//用于按照商检货号查找
			if (ex1!=null&&!ex1.equals("")){
				strwhere+=" and sd.c_ciqgoonum = '"+ex1+"'";
			}

			if(strwhere.indexOf("c_goonum")==-1&&strwhere.indexOf("c_ciqgoonum")==-1&&helpmark.equals("")){
				strSql = "SELECT distinct sh.c_compnum,sh.c_contractnum,sh.c_gesnam,sh.c_stfnam,sh.c_subdate,"
			      	+"sh.c_shipdate,sh.c_amt,sh.c_cursys,  sh.c_remark,sh.c_status,sh.c_stfnum,sh.c_filename,sh.c_destport"
			      	+"  FROM DBA.tbt_salecontracth as sh"
			      	+"  where  "
			      	+strwhere+strorder;
			}else{
				strSql = "SELECT distinct sh.c_compnum,sh.c_contractnum,sh.c_gesnam,sh.c_stfnam,sh.c_subdate,"
			      	+"sh.c_shipdate,sh.c_amt,sh.c_cursys,  sh.c_remark,sh.c_status,sh.c_stfnum,sh.c_filename,sh.c_destport"
			      	+"  FROM DBA.tbt_salecontracth as sh,"
			      	+"DBA.tbt_salecontractd as sd"
			      	+"  where sh.c_contractnum = sd.c_contractnum and "+strwhere+strorder;
			}

			al_Tmp = dbManipulation.execSQL(strSql, 13);

			ArrayList arraylist = new ArrayList();

			for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList) it.next();

				// 实现分页算法
				if (count >= (pageCount * (pageIndex - 1))
						&& count < (pageCount * pageIndex)) {
					al.add(al_Tmp2.get(0));//公司编号	0
					al.add(al_Tmp2.get(1));	//合同号(contractnum)	1
					al.add(al_Tmp2.get(2));	//发货单位	2
					al.add(al_Tmp2.get(3));	//发货人	3
					al.add(al_Tmp2.get(4));	//签订日期(subdate)	4
					al.add(al_Tmp2.get(5));	//发货日期(shipdate)	5
					al.add(al_Tmp2.get(6));	//总金额(amt)	6
					al.add(al_Tmp2.get(7));	//货币(cursys)	7
					al.add(al_Tmp2.get(8));	//备注(remark)	8
					al.add(al_Tmp2.get(9));	//状态(status)	9
					al.add(al_Tmp2.get(10));	//发货人编号	10
					al.add(al_Tmp2.get(11));	//文件名(filename)	11
					al.add(al_Tmp2.get(12));	//目的港	12
					arraylist.add(al);
				}
				count++;
			}

			hm.put("Record", arraylist);
			hm.put("allCount", String.valueOf(count));

		} catch (Exception ex) {
			System.out.println("SaleConSesBean-->getContractList()--strSql:"+strSql);
			
			log.writeLog("ERROR", "", "", "SaleConSesBean", "getContractList()", ex
					.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());

			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ex) {
				System.out.println("SaleConSesBean-->getContractList():\u5173\u95ed\u6570\u636e\u5e93\u5931\u8d25");
			}

		}

		return hm;
	}
	
	private static String quoteInList(String list) {
		StringBuffer sb = new StringBuffer();
		String[] items = list.split(",");
		for (int k = 0; k < items.length; k++) {
			String item = items[k].trim();
			if (item.length() >= 2 && item.startsWith("'") && item.endsWith("'")) {
				item = item.substring(1, item.length() - 1);
			}
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append("'").append(item.replace("'", "''")).append("'");
		}
		return sb.toString();
	}

	public void SavePlanGatherBean(String tenantID,String contractnum,Vector v) throws EJBException {
		
		DBManipulation1 dbManipulation = null;
		PlanGatherBean planGatherBean = null;
		
		if(contractnum==null) contractnum = "";
		else contractnum = contractnum.trim();
		contractnum = Utils.specialReal(contractnum);
		contractnum = Utils.pasteStr(contractnum);
		String seqno = "";
		String gathertype = "";
		String plandate = "";
		String planamt = "";
		String remark = "";
		String remindstatus = "";
		String strSql = "";
		try { 
			dbManipulation = new DBManipulation1("usr");

			
			
			planGatherBean = new PlanGatherBean();

			for(int i=0;i<v.size();i++){
				planGatherBean = (PlanGatherBean)v.get(i);
				
				seqno = planGatherBean.getSeqno();
				if(seqno==null) seqno ="";
				seqno = Utils.specialReal(seqno);
				seqno = Utils.pasteStr(seqno);
				
				gathertype = planGatherBean.getGathertype();
				if(gathertype==null) gathertype = "";
				gathertype = Utils.specialReal(gathertype);
				gathertype = Utils.pasteStr(gathertype);
				
				plandate = planGatherBean.getPlandate();
				if(plandate==null) plandate="";
				plandate = plandate.replace("'", "''");
				
				planamt=planGatherBean.getPlanamt();
				if(planamt==null||planamt.equals(""))
					planamt="0";
				planamt = planamt.replace("'", "''");
				
				remark=planGatherBean.getRemark();
				if(remark==null) remark ="";
				remark = Utils.specialReal(remark);
				remark = Utils.pasteStr(remark);
				
				remindstatus=planGatherBean.getRemindstatus();
				if(remindstatus!=null) remindstatus = remindstatus.replace("'", "''");

				strSql = "insert into tbt_gatherplan"
					+"(c_seqno,c_contractnum,c_gathertype,c_plandate,c_planamt,c_remark,c_remindstatus)"
					+" values('"+seqno+"',"
					+"'"+contractnum+"',"
					+"'"+gathertype+"',"
					+"'"+plandate+"',"
					+"'"+planamt+"',"
					+"'"+remark+"',"
					+"'"+remindstatus+"')";
				
				dbManipulation.execUpdate(strSql);
			}
		} catch (Exception ex) {

			log.writeLog("ERROR", "", "", "SaleConSesBean", "SavePlanGatherBean()", ex.getMessage());
			
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());

			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ex) {

			}
		}
	}
	
	public void UpdPlanGatherBean(String tenantID, String contractnum, Vector v)throws EJBException {
		
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		PlanGatherBean planGatherBean = null;
		String seqno = "";
		String gathertype = "";
		String plandate ="";
		String planamt = "";
		String remark = "";
		String remindstatus = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			
			
			planGatherBean = new PlanGatherBean();
			if(contractnum==null) contractnum = "";
			else contractnum = contractnum.trim();
			contractnum = Utils.specialReal(contractnum);
			contractnum = Utils.pasteStr(contractnum);

			strSql = "delete from tbt_gatherplan where c_contractnum = '"
					+ contractnum + "'";

			dbManipulation.execUpdate(strSql);
			if (v != null) {
				for (int i = 0; i < v.size(); i++) {
					planGatherBean = (PlanGatherBean) v.get(i);
					seqno = planGatherBean.getSeqno(); 
					if(seqno==null) seqno ="";
					seqno = Utils.specialReal(seqno);
					seqno = Utils.pasteStr(seqno);
					
					gathertype = planGatherBean.getGathertype(); 
					if(gathertype==null) gathertype ="";
					gathertype = Utils.specialReal(gathertype);
					gathertype = Utils.pasteStr(gathertype);

					plandate = planGatherBean.getPlandate(); 
					if(plandate==null) plandate="";
					plandate = plandate.replace("'", "''");

					planamt = planGatherBean.getPlanamt();
					if(planamt==null||planamt.equals(""))
						planamt="0";
					planamt = planamt.replace("'", "''");

					remark = planGatherBean.getRemark();
					if(remark==null) remark ="";
					remark = Utils.specialReal(remark);
					remark = Utils.pasteStr(remark);
					
					remindstatus = planGatherBean.getRemindstatus();

					if(remindstatus==null) remindstatus="";
					remindstatus = remindstatus.replace("'", "''");

			        strSql = "insert into tbt_gatherplan"
			        	+"(c_seqno,c_contractnum,c_gathertype,c_plandate,c_planamt,c_remark,c_remindstatus)"
			        	+" values('"+seqno+"',"
			        	+"'"+contractnum+"',"
			        	+"'"+gathertype+"',"
			        	+"'"+plandate+"',"
			        	+"'"+planamt+"',"
			        	+"'"+remark+"',"
			        	+"'"+remindstatus+"')";

					dbManipulation.execUpdate(strSql);
				}
			}
		} catch (Exception ex) {

			log.writeLog("ERROR", "", "", "SaleConSesBean", "UpdPlanGatherBean()", ex.getMessage());
			
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());

			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ex) {

			}
		}
		
		
	}
	
	public HashMap getPlanGatherBeans(String tenantID,String contractnum)throws EJBException
	{
		DBManipulation1 dbManipulation = null;
		HashMap hm = new HashMap();
		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		PlanGatherBean planGatherBean = null;
		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr");

			strSql = "select c_seqno,c_contractnum,c_gathertype,c_plandate,c_planamt,c_remark,c_remindstatus "
					+ " from tbt_gatherplan where c_contractnum='"
					+contractnum.replaceAll("'", "''")+"'";
			al_Tmp = dbManipulation.execSQL(strSql, 7);
			for(Iterator it = al_Tmp.iterator();it.hasNext();){
				planGatherBean = new PlanGatherBean();
				al_Tmp2 = (ArrayList)it.next();
				if(al_Tmp2.get(0)==null) planGatherBean.setSeqno("");
				else planGatherBean.setSeqno(al_Tmp2.get(0).toString());
				
				if(al_Tmp2.get(1)==null) planGatherBean.setContractnum("");
				else planGatherBean.setContractnum(al_Tmp2.get(1).toString());
				
				if(al_Tmp2.get(2)==null) planGatherBean.setGathertype("");
				else planGatherBean.setGathertype(al_Tmp2.get(2).toString());
				
				if(al_Tmp2.get(3)==null) planGatherBean.setPlandate("");
				else if(al_Tmp2.get(3).toString().length()>10)
					planGatherBean.setPlandate(al_Tmp2.get(3).toString().substring(0,10));
				else planGatherBean.setPlandate("");
				
				if(al_Tmp2.get(4)==null) planGatherBean.setPlanamt("");
				else planGatherBean.setPlanamt(al_Tmp2.get(4).toString());
				
				if(al_Tmp2.get(5)==null) planGatherBean.setRemark("");
				else planGatherBean.setRemark(al_Tmp2.get(5).toString());
				
				if(al_Tmp2.get(6)==null) planGatherBean.setRemindstatus("");
				else planGatherBean.setRemindstatus(al_Tmp2.get(6).toString());

				arraylist.add(planGatherBean);
			}

		} catch (Exception ex) {
			log.writeLog("ERROR", "", "", "SaleConSesBean", "getPlanGatherBean()", ex.getMessage());
			
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());

			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ex) {

			}
		}

		hm.put("record", arraylist);

		return hm;
	}

}
