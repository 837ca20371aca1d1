package syvilio;
import common.db.DBManipulation1;
import common.log.Logger;

import entCrm.MailDao;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import java.sql.ResultSet;
import java.util.HashMap;

import javax.ejb.EJBException;

public class SaleConSesBean {
	
	static Logger log = new Logger();

	OptSesEJBBean optSesEJB = null;
	
	
	private String tenantID = "";
	

	/**
	 * 根据商品销售级别编号获得商品基本编号，并判断该销售编号是否唯一。
	 */
	public String getGoonumByGesgoonum(String tenantID,String gesgoonum){
		String goonum = "";
		DBManipulation1 dbManipulation = null;
		String strSql = null;
		
		try {
			dbManipulation = new DBManipulation1("usr",tenantID);
			
			strSql = "select c_goonum from tba_gesgoocod where c_gesgoonum='"+(gesgoonum == null ? null : gesgoonum.replace("'", "''"))+"'";
			
			ResultSet rs = dbManipulation.execSQL(strSql);
		    int count=0;
		    while(rs.next()){
		    	goonum = rs.getString(1);
		    	count++;
		    }
			if(count>1){
				goonum = "";
			}
			return goonum;
		} catch(Exception onfex){
			System.out.println("SaleConSesBean-->getGoonumByGesgoonum-->strSql="+strSql);
			String error = codsetf.ExceptionHandle.exceptionHandle(3,onfex.getMessage());	
			log.writeLog("ERROR","","","SaleConSesBean","getGoonumByGesgoonum",onfex.getMessage());
			throw new EJBException(error);
		}finally{
			try {
				dbManipulation.disConnect();
			}
			catch(Exception e){}
		}
	}

	/**
	 * 根据商品采购级别编号获得商品基本编号，并判断该采购图号与商品编号的唯一性。
	 */
	public String getGoonumBySplgoonum(String tenantID,String splgoonum){
		String goonum = "";
		DBManipulation1 dbManipulation = null;
		String strSql = null;
		try {
			dbManipulation = new DBManipulation1("usr",tenantID);
			
			strSql = "select c_goonum from tba_splgoocod where c_splgoonum='"+(splgoonum == null ? null : splgoonum.replace("'", "''"))+"'";
			
			ResultSet rs = dbManipulation.execSQL(strSql);
		    int count=0;
		    while(rs.next()){
		    	goonum = rs.getString(1);
		    	count++;
		    }
			if(count>1){
				goonum = "";
			}
			
			/**
			 * 如果 tba_splgoocod 查不到或不唯一，在tba_goocod根据采购级别编号查
			 */
			if("".equals(goonum)){
				strSql = "select c_goonum from tba_goocod where c_splgoonum='"+(splgoonum == null ? null : splgoonum.replace("'", "''"))+"'";
				
				rs = dbManipulation.execSQL(strSql);
			    count=0;
			    while(rs.next()){
			    	goonum = rs.getString(1);
			    	count++;
			    }
				if(count>1){
					goonum = "";
				}
			}
			
			return goonum;
		} catch(Exception onfex){
			System.out.println("SaleConSesBean-->getGoonumBySplgoonum-->strSql="+strSql);
			String error = codsetf.ExceptionHandle.exceptionHandle(3,onfex.getMessage());	
			log.writeLog("ERROR","","","SaleConSesBean","getGoonumBySplgoonum",onfex.getMessage());
			throw new EJBException(error);
		}finally{
			try {
				dbManipulation.disConnect();
			}
			catch(Exception e){}
		}
	}
	/**
	 * 合同或申请单审核通过后，给相关人员发送邮件。
	 */
	public void sendEmailForTrade(HashMap hm){
		String EMAILFORSENDFLAG =  optSesEJB.getOptVal(tenantID, "EMAILFORSENDFLAG");
		String contractnum = (String)hm.get("contractnum");//合同号
		String userid = (String)hm.get("userid");//当前操作人员
		String tenantID = (String)hm.get("tenantID");//当前租户
		String modnum = (String)hm.get("modnum");//模块号
		String financebillnum = (String)hm.get("financebillnum");//预付款、付款或费用申请单单号
		String msg_title="";//邮件标题
		String msg="";//邮件内容
		String sql = "";
		DBManipulation1 dbManipulation = null;
		String emails="";
		try {
			if(EMAILFORSENDFLAG!=null&&
					EMAILFORSENDFLAG.equals("Y")){
				dbManipulation = new DBManipulation1("usr",tenantID);
				
				if(modnum.equals("T0105")){
					String[] nums = new String[3];
					StringBuffer strBuf = null;
					//查询业务员跟单人 
					strBuf = new StringBuffer();
					strBuf.append("select isnull((select ts.c_stfnum from ta_stfcod as ts where ts.c_act = tsh.c_stfnum),'') as stfnum,isnull(tsh.c_followman,''),isnull(tsh.c_dzynum,'') ");
					strBuf.append("from tbt_salecontracth as tsh ");
					strBuf.append("where tsh.c_contractnum = '").append(contractnum == null ? null : contractnum.replace("'", "''")).append("'");
					
					sql = strBuf.toString();
					ResultSet rs = dbManipulation.execSQL(sql);
					while (rs.next()) {
						nums[0] = rs.getString(1);
						nums[1] = rs.getString(2);
						nums[2] = rs.getString(3);
					}
					emails = getEmailByID(nums,tenantID,userid);
					
					msg_title = "合同【"+contractnum+"】已审核通过，请及时跟进。";
					msg = "合同【"+contractnum+"】已审核通过，请及时跟进。";
				}else
				if(modnum.equals("Stkbpayapp")){
					String[] nums = new String[2];
					sql = "select isnull(c_operator,''),isnull(c_applymancod,'') from tbt_checkbookh where c_checknum='"+(financebillnum == null ? null : financebillnum.replace("'", "''"))+"'";
					ResultSet rs = dbManipulation.execSQL(sql);
					while(rs.next()){
						nums[0] = rs.getString(1);
						nums[1] = rs.getString(2);
					}
					emails = getEmailByID(nums,tenantID,userid);
					
					msg_title="采购预付款申请单【"+financebillnum+"】已审核通过，请及时跟进。";
					msg="采购预付款申请单【"+financebillnum+"】已审核通过，请及时跟进。";
				}else
				if(modnum.equals("Stkpayapp")){
					String[] nums = new String[2];
					sql = "select isnull(c_operator,''),isnull(c_applymancod,'') from tbt_checkbookh where c_checknum='"+(financebillnum == null ? null : financebillnum.replace("'", "''"))+"'";
					ResultSet rs = dbManipulation.execSQL(sql);
					while(rs.next()){
						nums[0] = rs.getString(1);
						nums[1] = rs.getString(2);
					}
					emails = getEmailByID(nums,tenantID,userid);//获取邮箱
					
					msg_title="采购付款申请单【"+financebillnum+"】已审核通过，请及时跟进。";
					msg="采购付款申请单【"+financebillnum+"】已审核通过，请及时跟进。";
				}else
				if(modnum.equals("Feepayappy")){
					String[] nums = new String[3];
					sql = "select isnull(c_operatorcod,''),isnull(c_applymancod,''),isnull(c_operationcod,'') from tbt_feepayment where c_paymentbillnum='"+(financebillnum == null ? null : financebillnum.replace("'", "''"))+"'";
					ResultSet rs = dbManipulation.execSQL(sql);
					while(rs.next()){
						nums[0] = rs.getString(1);
						nums[1] = rs.getString(2);
						nums[2] = rs.getString(3);
					}
					emails = getEmailByID(nums,tenantID,userid);//获取邮箱
					msg_title="费用申请单【"+financebillnum+"】已审核通过，请及时跟进。";
					msg="费用申请单【"+financebillnum+"】已审核通过，请及时跟进。";
				}
				if(emails != null && !emails.equals("")){
					
					String EMAILFORSEND =  optSesEJB.getOptVal(tenantID, "EMAILFORSEND");
					if(EMAILFORSEND!=null&&
							!EMAILFORSEND.equals("")){
						MailDao mailDao = new MailDao();
						mailDao.sendonemail(EMAILFORSEND, emails, msg_title, msg);//发送邮件
					}
				}
			}
		} catch(Exception onfex){
			System.out.println("SaleConSesBean-->sendEmailForTrade-->strSql="+sql);
			String error = codsetf.ExceptionHandle.exceptionHandle(3,onfex.getMessage());	
			log.writeLog("ERROR","","","SaleConSesBean","sendEmailForTrade",onfex.getMessage());
			throw new EJBException(error);
		}finally{
			try{
				if(dbManipulation!=null)
					dbManipulation.disConnect();
			}catch(Exception e){}
		}
	}
	
	/**
	 * 根据员工编号查询员工邮箱（排除当前操作人员），用分号拼接。
	 * @param userID 需要通知的员工编号
	 * @param tenantID 租户号
	 * @param userid 当前操作人员的用户ID
	 * @return 拼接后的邮箱字符串
	 */
	public String getEmailByID(String[] userID,String tenantID,String userid){
		String email = "";
		String userids = "''";//员工编号列表，用于 in 条件
		String sql = "";
		DBManipulation1 dbManipulation = null;
		
		UsrPrmSesEJBBean usrbean = new UsrPrmSesEJBBean();
		if(userid==null)
			userid="";
		HashMap usrmap = new HashMap();
		usrmap=usrbean.getUsrinfByusrid(tenantID,userid);
		String usrnm=(String)usrmap.get("c_stf_id");
		if(usrnm==null)
			usrnm="";
		for(int i=0;i<userID.length;i++){
			if(!usrnm.equals(userID[i]))
				userids+=",'"+(userID[i] == null ? null : userID[i].replace("'", "''"))+"'";
		}
		try {
			dbManipulation = new DBManipulation1("usr",tenantID);
			
			sql = "select list(distinct c_eml,';') from ta_stfcod where c_stfnum in("+userids+")";
			ResultSet rs = dbManipulation.execSQL(sql);
			while(rs.next()){
				email = rs.getString(1);
			}
			
			return email;
		} catch(Exception onfex){
			System.out.println("SaleConSesBean-->getEmailByID-->strSql="+sql);
			String error = codsetf.ExceptionHandle.exceptionHandle(3,onfex.getMessage());	
			log.writeLog("ERROR","","","SaleConSesBean","getEmailByID",onfex.getMessage());
			throw new EJBException(error);
		}finally{
			try {
				dbManipulation.disConnect();
			}
			catch(Exception e){}
		}
	}
}
