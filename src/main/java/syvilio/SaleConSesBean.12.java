package syvilio;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.MsgSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;

import trade.baseinfo.TradeflowregBean;
import trade.baseinfo.TradeflowsettingBean;
import trade.baseinfo.TradeflowsettingData;

/**
 *
 * <b>title:</b>销售合同生成<br>
 * <b>description:</b>描述:销售合同生成<br>
 * <br>
 */
public class SaleConSesBean {
	static Logger log = new Logger();
	UsrPrmSesEJBBean usrPrmSesEJB=null;
	MsgSesEJBBean msgSesEJB=null;
	  // 退回saleContract
	  public void doBack(String inStrContractNum, String strwhere,
                         String actuserid, String appdec)
			   throws EJBException {
		doBack(inStrContractNum,strwhere,actuserid,"",appdec);
	}

	/**
	 * 退回销售合同
	 * @param inStrContractNum
	 * @param actuserid
	 * @param flownum
	 * @param appdec
	 * @throws EJBException
	 */
	public void doBack(String inStrContractNum, String strwhere,
                       String actuserid, String flownum, String appdec)
			   throws EJBException {
		DBManipulation1 dbManipulation  = null;
		String userid;

		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		TradeflowregBean tradeflowregBean=new TradeflowregBean();
		String stfnam="";
		String actusername="";
		String strSql ="";
		try {
		  dbManipulation = new DBManipulation1("usr");
		    if (inStrContractNum == null) {
		      inStrContractNum = "";
		    } else {
		      inStrContractNum = inStrContractNum.trim();
		    }
		    if (actuserid == null) {
		      actuserid = "";
		    } else {
		      actuserid = actuserid.trim();
		    }
		    flownum=Utils.nullToSpace(flownum);
		    userid="";
		    // Single quotes are doubled so the number stays inside the SQL literal. A null number
		    // became "" above, which matches no row and leaves userid empty.
		    strSql = "select c_stfnum from DBA.tbt_salecontracth where c_contractnum='"
		    		+ inStrContractNum.replaceAll("'", "''") + "'";

		    al_Tmp = dbManipulation.execSQL(strSql, 1);
		    Iterator it = al_Tmp.iterator();
		    if (it.hasNext()) {
		      al_Tmp2 = (ArrayList) it.next();
		      if (al_Tmp2.get(0) == null) {
		        userid = "";
		      } else {
		        userid = al_Tmp2.get(0).toString().trim();
		      }
		    }
		    // The list is read in steps of four: the user id is at i and the display name at i+1.
		    List usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(""));
		    if(!"".equals(userid)){
		    for (int i = 0; i < usrLst.size(); i += 4) {
			    	if(((String) usrLst.get(i)).equals(userid)){
			    		stfnam=((String) usrLst.get(i + 1)).trim();
						break;
			    	}
		    }
		    }
		    // An empty actuserid leaves actusername empty in both messages.
		    if(!"".equals(actuserid)){
		    for (int i = 0; i < usrLst.size(); i += 4) {
			    	if(((String) usrLst.get(i)).equals(actuserid)){
			    		actusername=((String) usrLst.get(i + 1)).trim();
						break;
			    	}
		    }
		    }
		    strSql = "select c_status from tbt_salecontracth where c_contractnum='"+ inStrContractNum.replaceAll("'", "''") + "'";
		    al_Tmp = dbManipulation.execSQL(strSql, 1);
		    it = al_Tmp.iterator();
		    // The status is read once here and is not checked again before the update below.
		    String c_status="";
		    if (it.hasNext()) {
		      al_Tmp2 = (ArrayList) it.next();
		      if (al_Tmp2.get(0) == null) {
		    	  c_status = "";
		      } else {
		    	  c_status = al_Tmp2.get(0).toString().trim();
		      }
		    }
		    //如果之前状态为审批中，回退时状态为‘B'
		    if("A".equals(c_status)){
			    // Rows in status '5' or '8' are not changed, but the messages below are still
			    // sent.
			    strSql = "update DBA.tbt_salecontracth set c_status='B' where c_contractnum='"
			            	+ inStrContractNum.replaceAll("'", "''")	+ "' and c_status not in ('5','8')";// 退回该合同
		    }else{
		    	//否则状态变为退回状态‘4’
		    	strSql = "update DBA.tbt_salecontracth set c_status='4' where c_contractnum='"
		            	+ inStrContractNum.replaceAll("'", "''")	+ "' and c_status not in ('5','8')";// 退回该合同
		    }
		    dbManipulation.execUpdate(strSql);
		    //消息提醒给出口经办人
		    msgSesEJB.msgSnd("", "L", "S", "System", userid, "您的“"+inStrContractNum+
		    		"”号合同已被 "+actusername+" 退回!退回原因："+appdec, "", "", "", "业务消息", "N");

		    //审批流程处理
	    	TradeflowsettingBean tb=tradeflowregBean.getTradeflowsetting("contractflow",flownum);//获取出口申请流程设置
	    	Vector v=tb.getVector();
	    	if(v!=null){
	    		for(int j=0;j<v.size();j++){
	    		  	TradeflowsettingData scdData=(TradeflowsettingData)(v.get(j));
	    		  	String appman=scdData.getAppman();//审批人(授权人)
	    		  	// This is a substring test, so an empty actuserid matches every step.
	    		  	if(appman.indexOf(actuserid)>=0){//包含当前审批人
	    		  		// Everything from the first '*' is dropped, and then the last
	    		  		// comma-separated entry. For example, "a,b,c*d" becomes "a,b,c" and then
	    		  		// "a,b".
	    		  		if(appman.indexOf("*")>=0){//作为代理被授权
			    			appman=appman.substring(0,appman.indexOf("*"));
			    			if(appman.indexOf(",")>0){
			    				appman=appman.substring(0,appman.lastIndexOf(","));
			    			}
			    		}
	    		  		// Messages go out only if a comma remains. A single id gets none, and the
	    		  		// acting user is skipped.
	    		  		if(!appman.equals("")&&appman.indexOf(",")>0){//有待发消息人
	    		  			String[] appmans=appman.split(",");
	    		  			for(int k=0;k<appmans.length;k++){
	    		  				appman=appmans[k];
	    		  				if(!appman.equals(actuserid)){
	    		  					msgSesEJB.msgSnd("","L", "S", "System", appman, stfnam+"的“"+inStrContractNum+"”号出口合同已由 "+actusername+" 审批退回!","","","","业务消息", "N");
	    		  				}
	    		  			}
	    		  		}
				    }
	    		}
	    	}
		} catch (Exception ex) {
			System.out.println("出现异常：syvilio doBack():"+ex.getMessage());
			// Only the message text is carried into the EJBException.
			throw new EJBException(ex.getMessage());
		}finally {
			try {
			      // Errors on disconnect are ignored so they do not hide the original exception.
			      dbManipulation.disConnect();
			    } catch (Exception ex) {
			    }
		}

	}

  /*** 作废销售合同
   * @throws EJBException */
  public void doCancel(String inStrContractNum) throws EJBException {
    DBManipulation1 dbManipulation = null;
    
    String strSql = "";

    try {
      dbManipulation = new DBManipulation1("usr");
      /* 同步作废报价单 */
      strSql = "update tbt_quotationh set c_status='5' where c_quotnum=(select c_quotnum from tbt_salecontracth where  c_contractnum='"
          + inStrContractNum.replaceAll("'", "''") + "')";
      dbManipulation.execUpdate(strSql);
      /* 更新销售合同的状态 */
      strSql = "update tbt_salecontracth set c_status='0' where c_contractnum='"
          + inStrContractNum.replaceAll("'", "''") + "'";
      dbManipulation.execUpdate(strSql);

    } catch (Exception ex) {

    } finally {
      try {
        dbManipulation.disConnect();
      } catch (Exception ex) {
      }
    }

  }

  /*** 恢复销售合同
   * @throws EJBException */
  public void doRecover(String inStrContractNum) throws EJBException {
    DBManipulation1 dbManipulation = null;
    String strSql = "";

    try {
      dbManipulation = new DBManipulation1("usr");
      // 更新合同状态为‘未提交’
      strSql = "update tbt_salecontracth set c_status='1' where c_contractnum='"
          + inStrContractNum.replaceAll("'", "''") + "'";
      dbManipulation.execUpdate(strSql);
      // This runs only after the contract status has been set to '1'.
      recoverQuoteStat(inStrContractNum);

    } catch (Exception ex) {
      // The message is mapped with code 3 and logged before it is rethrown.
      String error = codsetf.ExceptionHandle.exceptionHandle(3,
          ex.getMessage());
      log.writeLog("ERROR", "", "", "CodSetSesBean", "doRecover", ex
          .getMessage());
      throw new EJBException(error);
    } finally {
      try {
        dbManipulation.disConnect();
      } catch (Exception ex) {
      }
    }
  }

  /**
   * 获取一个销售合同
   * @param inStrNum
   * @return
   **/
  public SaleContracthBean getOneSaleContracthByNum(String inStrNum) {
    SaleContracthBean saleContracth = null;
    return saleContracth;
  }

  /*** 获得销售合同明细 */
  public SaleContractdBean getSaleContractdByNum(String inStrNum){
    SaleContractdBean saleContractd = null;
    return saleContractd;
  }

  /*** 获得销售合同数组 */
  public HashMap getSalecontracth(String c_status, int pageCount, int pageIndex,
                                  String where) {
    // By default the sort order is empty.
    return getSalecontracth(c_status, pageCount, pageIndex, where, "");
  }

  /*** 获得销售合同数组 */
  public HashMap getSalecontracth(String c_status, int pageCount, int pageIndex,
                                  String where, String strOrder) {

    // By default the two trailing arguments are empty.
    return getSalecontracth(c_status, pageCount, pageIndex, where, strOrder, "",
                            "");

  }

 
}
