package instock;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.MsgSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;

import javax.ejb.EJBException;
import trade.baseinfo.TradeflowregBean;
import trade.baseinfo.TradeflowsettingBean;
import trade.baseinfo.TradeflowsettingData;

public class InstockBean {

    /**
     * Calls written as String.valueOf in this class resolve to this field, not the type. valueOf
     * is static, so the null value is never dereferenced and the result matches
     * java.lang.String.valueOf.
     */
    private static final String String = null;
    UsrPrmSesEJBBean usrPrmSesEJB = null;
    static Logger log = new Logger();
    
    public void instockDopass(String instocknum,
			      String strwhere,
			      String btacheseqno,
			      String actuserid,
			      String flownum) {
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        Vector vector = null;
        String stfnum = "";
        String stfnam = "";
        String appterm = "";
        String actusername = "";
        String dptcod = "";
        String strSql = "";
        String strreturn = "";
	String billdate = "";
        try {
	    TradeflowregBean tradeflowregBean =new TradeflowregBean();
	    MsgSesEJBBean msgSesEJB=null;
	    msgSesEJB = new MsgSesEJBBean();
            dbManipulation = new DBManipulation1("usr");
            
            if (instocknum == null) {
                instocknum = "";
            } else {
                instocknum = instocknum.trim();
            }
	    if (btacheseqno == null) {
		btacheseqno = "";
            } else {
                btacheseqno = btacheseqno.trim();
            }
	    // "环节号*部门代码" 形式时拆出部门代码
	    if(btacheseqno.indexOf("*") >= 0){
		dptcod = btacheseqno.substring(btacheseqno.indexOf("*") + 1);
		btacheseqno = btacheseqno.substring(0,btacheseqno.indexOf("*"));
        }
	    if ("".equals(btacheseqno)) {
		btacheseqno = "1";
            }
            if (dptcod == null) {
                dptcod = "";
            } else {
                dptcod = dptcod.trim();
            }
            
            if (actuserid == null) {
                actuserid = "";
            } else {
                actuserid = actuserid.trim();
            }
	    flownum = common.utils.Utils.nullToSpace(flownum);

            strSql =
	       "select c_operator"+
		   " from DBA.tbt_instockh"+
		   " where c_instocknum='"+Utils.pasteStr(instocknum)+"'";
	    al_Tmp = dbManipulation.execSQL(strSql,1);
            Iterator it = al_Tmp.iterator();
            if(it.hasNext()){
                al_Tmp2 = (ArrayList)it.next();
                // A null operator counts as none. The lookups below are then skipped, and messages
                // meant for the bill's owner go to an empty user id.
                if(al_Tmp2.get(0)==null){
                    stfnum = "";
                }
                else{
                    stfnum =al_Tmp2.get(0).toString().trim();
                }
            }
            
	    // 根据工号找到用户名
	    String userid="";
		    List usrLst =new ArrayList(usrPrmSesEJB.getUsrLstActive(""));
	    if(!"".equals(stfnum)){
		// The user list is flat, with four entries per user: index 0 is the user id, 1 the name
		// and 2 the staff number. Each scan keeps the first match only.
		for(int i=0;i<usrLst.size();i=i+4){ 
		if(((String)usrLst.get(i+2)).equals(stfnum)){
		    userid=((String)usrLst.get(i)).trim();
			break;
		}
		}
}
	    if(!"".equals(stfnum)){
		for(int i=0;i<usrLst.size();i=i+4){ 
		if(((String)usrLst.get(i+2)).equals(stfnum)){
		    stfnam=((String)usrLst.get(i+1)).trim();
			break;
		}
		}
}
	    if(!"".equals(actuserid)){
		for(int i=0;i<usrLst.size();i=i+4){ 
		if(((String)usrLst.get(i)).equals(actuserid)){
		    actusername=((String)usrLst.get(i+1)).trim();
			break;
		}
		}
	    }
	    // 找出当前时间
	    Date date = new Date();
	    SimpleDateFormat sdFormat =
		new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
	    billdate = sdFormat.format(date);	
	    
	    // 查询采购入库单审核规则
	    int i = Integer.valueOf(btacheseqno).intValue();
	    vector = tradeflowregBean.getTradeappterm("instockflow",String.valueOf(i),flownum);
	    // A rule comes back as one element or two. One element is the condition alone, when there
	    // is no further step. Two elements are the condition SQL and the number of the next step.
	    // Any other size is reported and the approval stops without changes.
	    if (vector == null || vector.size() ==1){
		// 没有后续审核规则,审批完成
		if ("".equals(dptcod)) {
		    // Status '5' and the bill date are written only when the flow ends. Status '3' is
		    // written when the bill moves on to a further step.
		    strSql =
			"update DBA.tbt_instockh"+
			" set c_status='5',c_billdate='"+billdate+"'"+
			" where c_instocknum='" +
			Utils.pasteStr(instocknum)+"'";
                    dbManipulation.execUpdate(strSql);

		    msgSesEJB.msgSnd("", "L", "S", "System", userid,
				     "您的“"+instocknum+"”号采购入库单已审批完成!", "", "","","业务消息");
		    TradeflowsettingBean tb = tradeflowregBean.getTradeflowsetting("instockflow",flownum);

		    Vector v = tb.getVector();
		    String tacheseqnoTem = "";
		    if (v != null ) {
			for (int j = 0; j < v.size(); j++) {
			    TradeflowsettingData scdData = (TradeflowsettingData) v.get(j);
			    String appman = scdData.getAppman();
			    tacheseqnoTem = scdData.getTacheseqno();
			    // This matches the step just approved (i), not the step the bill moves to.
			    if (tacheseqnoTem.equals(String.valueOf(i))) {
				// Approver lists look like "u1,u2,*D01". The part from "*" is dropped, then
				// everything after the last comma, giving "u1,u2". Only a list that still has a
				// comma after its first character is notified, so a single approver gets no
				// message. The acting user is always skipped.
				if(appman.indexOf("*")>=0){
				    appman = appman.substring(0,appman.indexOf("*"));  // 去掉*
				    if(appman.indexOf(",")>0){
					appman = appman.substring(0,appman.lastIndexOf(","));  // 去尾
				    }					
				}
				if (!appman.equals("") && appman.indexOf(",")>0) {
				    String[] appmans = appman.split(",");
				    for (int k = 0; k < appmans.length; k++) {
					appman = appmans[k];
					if(!appman.equals(actuserid)){
					    msgSesEJB.msgSnd("", "L", "S",
							     "System", appman, stfnam+"的“"+instocknum+"”号采购入库单已由 "+ actusername +" 审批!", "", "","","业务消息");
					}
				    }
				}
			    }
			}
		    }
		    return;
		}
		else{
		    // With a department code, only the bill's operator is told that approval is complete.
		    // The step's approvers get no message.
		    strSql =
			"update DBA.tbt_instockh"+
			" set c_status='5',c_billdate='"+billdate+"'"+
			"  where c_instocknum='"
			+ Utils.pasteStr(instocknum)+"'";
                    dbManipulation.execUpdate(strSql);
		    msgSesEJB.msgSnd("", "L", "S",
				     "System", userid, "您的“"+instocknum+"”号采购入库单已审批完成!", "", "","","业务消息");
		    return;
		}
	    }
	    else if(vector.size() == 2){
		// 当前节点存在一个节点审核规则(规则)
		if(!"".equals(dptcod)){
		    strreturn =
			tradeflowregBean.doAddtradeflowmove("instockflow",instocknum,btacheseqno+"*"+dptcod,stfnum,flownum);
		    if ("Y".equals(strreturn)) {
			strSql =
			    "update DBA.tbt_instockh"+
			    " set c_status='3' where c_instocknum='" +
			    Utils.pasteStr(instocknum)+"'";
			dbManipulation.execUpdate(strSql);
		    
			msgSesEJB.msgSnd("", "L", "S",
					 "System", userid, actusername+" 已通过您的“"+instocknum+"”号采购入库单!", "", "","","业务消息");
			return;
		    } else if (!"N".equals(strreturn)) {
			System.out.println("异常现象！");
		    }
		}
		appterm = vector.get(0).toString().trim().trim();
		// 替换其中变量
		appterm = appterm.replaceAll("v_instocknum",Matcher.quoteReplacement(Utils.pasteStr(instocknum)));
		
		String stacheseqno = vector.get(1).toString().trim().trim();
		int t = Integer.valueOf(stacheseqno).intValue();
		// Each pass reads the rule of step t. An "N" reply from doAddtradeflowmove skips to step
		// t+1, as does a condition of the literal text "null" or a two-element rule whose
		// condition query returns no rows. Every other branch returns.
		while (t >= 0) {
		    vector = tradeflowregBean.getTradeappterm("instockflow",
					String.valueOf(t),flownum);
		    if(vector==null) {
			System.out.println("出口采购入库单审批通过异常现象：无审核设置！");
			return;
		    }
		    if(vector.size()==1){
			appterm = vector.get(0).toString().trim();
			appterm = appterm.replaceAll("v_instocknum",Matcher.quoteReplacement(Utils.pasteStr(instocknum)));
			// An empty condition means the step needs no check, so the bill is moved to step t
			// directly.
			if ("".equals(appterm)) {
			    strreturn =
				tradeflowregBean.doAddtradeflowmove("instockflow",instocknum,String.valueOf(t),stfnum,flownum);
			    if ("Y".equals(strreturn)) {
				strSql =
				    "update DBA.tbt_instockh"+
				    " set c_status='3' where c_instocknum='" +
				    Utils.pasteStr(instocknum)+"'";
				dbManipulation.execUpdate(strSql);
			    
				msgSesEJB.msgSnd("", "L", "S",
						 "System", userid, actusername+" 已通过您的“"+instocknum+"”号采购入库单!", "", "","","业务消息");
				TradeflowsettingBean tb = tradeflowregBean.getTradeflowsetting("instockflow",flownum);

				Vector v = tb.getVector();
				String tacheseqnoTem = "";
				if (v != null ) {
				    for (int z = 0; z < v.size(); z++) {
					TradeflowsettingData scdData = (TradeflowsettingData) v.get(z);
					String appman = scdData.getAppman();
					tacheseqnoTem = scdData.getTacheseqno();
					if (tacheseqnoTem.equals(String.valueOf(i))) {
					    if(appman.indexOf("*")>=0){
						appman = appman.substring(0,appman.indexOf("*"));  // 去掉*
						if(appman.indexOf(",")>0){
						    appman = appman.substring(0,appman.lastIndexOf(","));  // 去尾
						}					
					    }
					    if (!appman.equals("") && appman.indexOf(",")>0) {
						String[] appmans = appman.split(",");
						for (int k = 0; k < appmans.length; k++) {
						    appman = appmans[k];
						    if(!appman.equals(actuserid)){
							msgSesEJB.msgSnd("", "L", "S",
									 "System", appman, stfnam+"的“"+instocknum+"”号采购入库单已由 "+ actusername +" 审批!", "", "","","业务消息");
						    }
						}
					    }
					}
				    }
				}
				return;
			    } else if ("N".equals(strreturn)) {
				t++;
				continue;
			    } else {
				System.out.println("采购入库单审批通过异常现象！");
				return;
			    }
			    
			}
			// On the last step, a condition that returns rows moves the bill to step t. No rows
			// ends the flow.
			al_Tmp = dbManipulation.execSQL(appterm,1);
			it = al_Tmp.iterator();
			if(it.hasNext()){			
			    strreturn =
				tradeflowregBean.doAddtradeflowmove("instockflow",instocknum,String.valueOf(t),stfnum,flownum);
			    if ("Y".equals(strreturn)) {
				strSql =
				    "update DBA.tbt_instockh"+
				    " set c_status='3' where c_instocknum='" +
				    Utils.pasteStr(instocknum)+"'";
				dbManipulation.execUpdate(strSql);
			    
				msgSesEJB.msgSnd("", "L", "S",
						 "System", userid, actusername+" 已通过您的“"+instocknum+"”号采购入库单!", "", "","","业务消息");
				TradeflowsettingBean tb = tradeflowregBean.getTradeflowsetting("instockflow",flownum);

				Vector v = tb.getVector();
				String tacheseqnoTem = "";
				if (v != null ) {
				    for (int z = 0; z < v.size(); z++) {
					TradeflowsettingData scdData = (TradeflowsettingData) v.get(z);
					String appman = scdData.getAppman();
					tacheseqnoTem = scdData.getTacheseqno();
					if (tacheseqnoTem.equals(String.valueOf(i))) {
					    if(appman.indexOf("*")>=0){
						appman = appman.substring(0,appman.indexOf("*"));  // 去掉*
						if(appman.indexOf(",")>0){
						    appman = appman.substring(0,appman.lastIndexOf(","));  // 去尾
						}					
					    }
					    if (!appman.equals("") && appman.indexOf(",")>0) {
						String[] appmans = appman.split(",");
						for (int k = 0; k < appmans.length; k++) {
						    appman = appmans[k];
						    if(!appman.equals(actuserid)){
							msgSesEJB.msgSnd("", "L", "S",
									 "System", appman, stfnam+"的“"+instocknum+"”号采购入库单已由 "+ actusername +" 审批!", "", "","","业务消息");
						    }
						}
					    }
					}
				    }
				}
				return;
			    } else if ("N".equals(strreturn)) {
				t++;
				continue;
			    } else {
				System.out.println("采购入库单审批通过异常现象！");
				return;
			    }
			}
			else{
			    strSql =
				"update DBA.tbt_instockh"+
				" set c_status='5',c_billdate='"+billdate+"'"+
				" where c_instocknum='"
				+ Utils.pasteStr(instocknum)+"'";
			    dbManipulation.execUpdate(strSql);
			    msgSesEJB.msgSnd("", "L", "S", "System", userid,
					     "您的“"+instocknum+"”号报价单已审批完成!", "", "","","业务消息");
			    return;

			}
		    }
		    else if(vector.size()==2){
			// 看是否有人
			appterm = vector.get(0).toString().trim().trim();
			// 替换其中变量
			appterm = appterm.replaceAll("v_instocknum",Matcher.quoteReplacement(Utils.pasteStr(instocknum)));
			// An empty condition here also moves the bill to step t without a query.
			if ("".equals(appterm)) {//没人
			    strreturn =
				tradeflowregBean.doAddtradeflowmove("instockflow",instocknum,String.valueOf(t),stfnum,flownum);
			    if ("Y".equals(strreturn)) {
				strSql =
				    "update DBA.tbt_instockh"+
				    " set c_status='3' where c_instocknum='" +
				    Utils.pasteStr(instocknum)+"'";
				dbManipulation.execUpdate(strSql);
			    
				msgSesEJB.msgSnd("", "L", "S",
						 "System", userid, actusername+" 已通过您的“"+instocknum+"”号报价单!", "", "","","业务消息");
				TradeflowsettingBean tb = tradeflowregBean.getTradeflowsetting("instockflow",flownum);

				Vector v = tb.getVector();
				String tacheseqnoTem = "";
				if (v != null ) {
				    for (int z = 0; z < v.size(); z++) {
					TradeflowsettingData scdData = (TradeflowsettingData) v.get(z);
					String appman = scdData.getAppman();
					tacheseqnoTem = scdData.getTacheseqno();
					if (tacheseqnoTem.equals(String.valueOf(i))) {
					    if(appman.indexOf("*")>=0){
						appman = appman.substring(0,appman.indexOf("*"));  // 去掉*
						if(appman.indexOf(",")>0){
						    appman = appman.substring(0,appman.lastIndexOf(","));  // 去尾
						}					
					    }
					    if (!appman.equals("") && appman.indexOf(",")>0) {
						String[] appmans = appman.split(",");
						for (int k = 0; k < appmans.length; k++) {
						    appman = appmans[k];
						    if(!appman.equals(actuserid)){
							msgSesEJB.msgSnd("", "L", "S",
									 "System", appman, stfnam+"的“"+instocknum+"”号采购入库单已由 "+ actusername +" 审批!", "", "","","业务消息");
						    }
						}
					    }
					}
				    }
				}
				return;
			    } else if ("N".equals(strreturn)) {
				t++;
				continue;
			    } else {
				System.out.println("采购入库单审批通过异常现象！");
				return;
			    }
			}
			else if("null".equals(appterm)){
			    //无效
			    t++;
			    continue;
			}
			else{
			    // A condition query with no rows leaves this branch and the loop tries the next
			    // step.
			    al_Tmp = dbManipulation.execSQL(appterm,1);
			    it = al_Tmp.iterator();
			    if(it.hasNext()){
				strreturn =
				    tradeflowregBean.doAddtradeflowmove("instockflow",instocknum,String.valueOf(t),stfnum,flownum);
				if ("Y".equals(strreturn)) {
				    strSql =
					"update DBA.tbt_instockh"+
					" set c_status='3' where c_instocknum='" +
					Utils.pasteStr(instocknum)+"'";
				    dbManipulation.execUpdate(strSql);
				    
				    msgSesEJB.msgSnd("", "L", "S",
					 "System", userid, actusername+" 已通过您的“"+instocknum+"”号报价单!", "", "","","业务消息");
				    TradeflowsettingBean tb = tradeflowregBean.getTradeflowsetting("instockflow",flownum);

				    Vector v = tb.getVector();
				    String tacheseqnoTem = "";
				    if (v != null ) {
					for (int z = 0; z < v.size(); z++) {
					    TradeflowsettingData scdData = (TradeflowsettingData) v.get(z);
					    String appman = scdData.getAppman();
					    tacheseqnoTem = scdData.getTacheseqno();
					    if (tacheseqnoTem.equals(String.valueOf(i))) {
						if(appman.indexOf("*")>=0){
						    appman = appman.substring(0,appman.indexOf("*"));  // 去掉*
						    if(appman.indexOf(",")>0){
							appman = appman.substring(0,appman.lastIndexOf(","));  // 去尾
						    }					
						}
						if (!appman.equals("") && appman.indexOf(",")>0) {
						    String[] appmans = appman.split(",");
						    for (int k = 0; k < appmans.length; k++) {
							appman = appmans[k];
							if(!appman.equals(actuserid)){
							    msgSesEJB.msgSnd("", "L", "S",
									 "System", appman, stfnam+"的“"+instocknum+"”号采购入库单已由 "+ actusername +" 审批!", "", "","","业务消息");
							}
						    }
						}
					    }
					}
				    }
				    return;
				} else if ("N".equals(strreturn)) {
				    t++;
				    continue;
				} else {
				    System.out.println("采购入库单审批通过异常现象！");
				    return;
				}
			    }
			}
		    }
		    else{
			System.out.println("采购入库单审批通过异常现象！");
			return;
		    }
		    t++;
		}
		return;
	    }
	    else{
		System.out.println("异常现象！");
		return;
	    }
        } catch (Exception ex) {
            // Only the message of ex is kept in the log and in the EJBException. The stack trace
            // is not passed on.
            log.writeLog("ERROR", "", "", "Quotation", "QuoteDopass()",
			 ex.getMessage());

            throw new EJBException(ex.getMessage());
        } finally {
            try {
                // Any failure while disconnecting is ignored, including when the connection was
                // never opened, so it cannot replace the exception thrown above.
                dbManipulation.disConnect();
            } catch (Exception ee) {
            }
        }
	
    }
    
}
