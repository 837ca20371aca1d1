package instock;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.MsgSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;
import trade.baseinfo.TradeflowregBean;
import trade.baseinfo.TradeflowsettingBean;
import trade.baseinfo.TradeflowsettingData;

/**
 * <p>Title:入库单bean</p>
 *
 */
public class InstockBean 
{
	private static final String String = null;
	UsrPrmSesEJBBean    usrPrmSesEJB = null;
	static Logger         log          = new Logger();


	/**
	 * 退回
	 * @param instocknum String
	 * @param strwhere String
	 * @param actuserid String
	 * @param flownum String
	 * @throws EJBException
	 */
	public void instockDoback(String instocknum,String strwhere,String actuserid,String flownum) //instockDoback
	{
		DBManipulation1 dbManipulation = null;
		ArrayList          al_Tmp    = new ArrayList();
		ArrayList          al_Tmp2    = new ArrayList();
		String             stfnum   = "";
		String             stfnam   = "";
		String             actusername   = "";
		String             strSql   = "";//SQL语句
		try
		{
			TradeflowregBean tradeflowregBean = new TradeflowregBean();
			MsgSesEJBBean msgSesEJB=null;
			msgSesEJB = new MsgSesEJBBean();
			dbManipulation = new DBManipulation1("usr");
            
			if(instocknum==null) instocknum="";
			else instocknum=instocknum.trim();
			if(actuserid==null) actuserid="";
			else actuserid=actuserid.trim();

			strSql = "select c_operator from DBA.tbt_instockh where c_instocknum='"+Utils.pasteStr(instocknum)+"'";

			al_Tmp = dbManipulation.execSQL(strSql, 1);
			Iterator it = al_Tmp.iterator();
			if (it.hasNext())
			{
				al_Tmp2 = (ArrayList) it.next();
				if (al_Tmp2.get(0) == null)
					stfnum = "";
				else
					stfnum = al_Tmp2.get(0).toString().trim();
			}
			String userid="";
			List usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(""));
			if(!"".equals(stfnum))
				for (int i = 0; i < usrLst.size(); i+=4)
					if(((String) usrLst.get(i + 2)).equals(stfnum))
					{
						userid = ((String) usrLst.get(i + 0)).trim();
						break;
					}
			if(!"".equals(stfnum))
				for (int i = 0; i < usrLst.size(); i+=4)
					if(((String) usrLst.get(i + 2)).equals(stfnum))
					{
						stfnam = ((String) usrLst.get(i + 1)).trim();
						break;
					}
			if(!"".equals(actuserid))
				for (int i = 0; i < usrLst.size(); i+=4)
					if(((String) usrLst.get(i + 0)).equals(actuserid))
					{
						actusername = ((String) usrLst.get(i + 1)).trim();
						break;
					}
			strSql = "update DBA.tbt_instockh set c_status='4' where c_instocknum='"+Utils.pasteStr(instocknum)+"'";
			dbManipulation.execUpdate(strSql);
			msgSesEJB.msgSnd("", "L", "S", "System", userid, "您的“"+instocknum+"”号采购入库单已被 "+actusername+" 退回!", 
					"", "", "", "业务消息"); //向入库单制单人发送一条消息
			TradeflowsettingBean tb=tradeflowregBean.getTradeflowsetting("instockflow",flownum);
			Vector v = tb.getVector();
			if (v!=null) {
				for (int j=0;j<v.size();j++) {
					TradeflowsettingData scdData=(TradeflowsettingData) v.get(j);
					String appman=scdData.getAppman();					
					if (appman.indexOf(actuserid)>=0){
						if (appman.indexOf("*")>=0)
						{	appman=appman.substring(0,appman.indexOf("*"));
						if (appman.indexOf(",")>0){
							appman=appman.substring(0,appman.lastIndexOf(","));
						}
						}
						if (!appman.equals("")&&appman.indexOf(",")>0){
							String[] appmans = appman.split(",");
							for (int k = 0; k<appmans.length;k++) {
								appman=appmans[k];
								if (!appman.equals(actuserid)){
									msgSesEJB.msgSnd("", "L", "S", "System", appman, 
											stfnam+"的“"+instocknum+"”号采购入库单已由 "+actusername+" 审批退回!", "", "", "", "业务消息");							
								}
							}
						}
					}
				}
			}
		}
		catch (Exception ex)
		{
			log.writeLog("ERROR", "", "", "Quotation", "QuoteDoback()", ex.getMessage());
			throw new EJBException(ex.getMessage());
		}
		finally
		{
			try
			{
				dbManipulation.disConnect();
			}
			catch (Exception e)
			{
			}
		}
	} //end instockDoback
}
