package syvilio;

import common.db.DBManipulation1;
import common.log.Logger;
import enterepknl.MsgSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

/**
 * Builds the message recipients and texts for a sales-contract, manufacture or
 * shipment bill and sends them through the messaging bean.
 */
public class SaleConSesBean
{
	static Logger log=new Logger();
	/**读取用户权限信息接口*/
	UsrPrmSesEJBBean usrPrmSesEJB=null;
	/**消息通讯接口*/
	MsgSesEJBBean msgSesEJB=null;
	
	/**
	 * 14210/14195工作流审批后发送消息
	 * @param hmpa
	 */
	public void sendMsgForBill(HashMap hmpa) {
		
		String tenantID=hmpa.get("tenantID")==null?"":hmpa.get("tenantID").toString().trim();
		if("".equals(tenantID))
		{
			tenantID="DBA";
		}
		String usr_id=hmpa.get("usr_id")==null?"":hmpa.get("usr_id").toString().trim();//当前登陆用户ID
		String usrnam=hmpa.get("usrnam")==null?"":hmpa.get("usrnam").toString().trim();//当前登陆用户姓名
		String asp_cod=hmpa.get("asp_cod")==null?"":hmpa.get("asp_cod").toString().trim();//租户代码
		String billNum=hmpa.get("billNum")==null?"":hmpa.get("billNum").toString().trim();//单号
		String billNumSql=billNum.replace("'","''");//SQL中使用的单号，单引号已转义
		String mod_id=hmpa.get("mod_id")==null?"":hmpa.get("mod_id").toString().trim();//模块代码
		String taskNum=hmpa.get("taskNum")==null?"":hmpa.get("taskNum").toString().trim();//流程id
		ArrayList arraylistN=(ArrayList)hmpa.get("arraylistN");//存放审核前已存在的接单人
		if(arraylistN==null)
		{
			arraylistN=new ArrayList();
		}
		ArrayList arraylist=new ArrayList();//存放审核后所有的接单人
		arraylist.addAll(arraylistN);//将已存在的接单人拷贝到arraylist
		String msg="";//消息内容
		DBManipulation1 db=null;
		try{
			ArrayList al_Tmp=new ArrayList();
			ArrayList al_Tmp2=new ArrayList();
			ArrayList recevoirManu=new ArrayList();//生产或采购的接单人
			ArrayList recevoirSal=new ArrayList();//销售的接单人
			ArrayList recevoirShip=new ArrayList();//物流的接单人
			String sqlstr="";
			String sqlstr1="";
			String sqlstr2="";
			String contractnum="";//合同号
			String passdate="";//审批时间
			SimpleDateFormat sdFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			java.util.Date date = new java.util.Date();
			passdate = sdFormat.format(date);
			String modifyId="";//最后修改人id
			String modifydate="";//最后修改时间
			String user="";//最后修改人id
			String content="";//审批意见
			String style="";//类型
			String ismsg="";//是否发消息
			String usernam="";//最后修改人
			if("T0105".equals(mod_id))
			{
				style="t0105";
			}
			else if("T0115".equals(mod_id))
			{
				style="T0115";
			}
			else if("T0135".equals(mod_id))
			{
				style="T0135_edit";
			}
			//通过单号和风格拿到最后修改人id，最后修改时间，最后修改人，审批意见，是否发送消息
			String strSql="select c_id,c_modifydate,c_user,c_content,c_ismsg,c_version from tba_gescodmodify where c_gesnum='"+billNumSql+"' and c_style='"+style+"' order by c_modifydate desc";
			    		
			String applyMan="";
			if("T0115".equals(mod_id))//由生产单号得到操作人和跟进人
			{
				sqlstr="select isnull(c_operator,''),isnull(c_followman,''),isnull(c_contractnum,'') from tbt_manufactureh where c_manunum='"+billNumSql+"'";
				sqlstr1="select isnull(c_stfnum,''),isnull(c_followman,''),isnull(c_dzynum,'') from tbt_salecontracth where  c_contractnum=(select c_contractnum  from tbt_manufactureh where c_manunum='"+billNumSql+"')";
				sqlstr2="select isnull(c_stfnum,''),isnull(c_dzynum,''),isnull(c_ex3,'') from tbt_shipmenth where  c_contractnum like (select c_contractnum  from tbt_manufactureh where c_manunum='"+billNumSql+"' and isnull(c_contractnum,'')<>'') "
					+" or c_contractnum like (select c_contractnum  from tbt_manufactureh where c_manunum='"+billNumSql+"' and isnull(c_contractnum,'')<>'') +',%'"
					+" or c_contractnum like '%,'+(select c_contractnum  from tbt_manufactureh where c_manunum='"+billNumSql+"' and isnull(c_contractnum,'')<>'') +',%'"
					+" or c_contractnum like '%,'+(select c_contractnum  from tbt_manufactureh where c_manunum='"+billNumSql+"' and isnull(c_contractnum,'')<>'') ";
			}
			else if("T0105".equals(mod_id))
			{
				//根据出口合同号得到生产单的操作人和跟进人
				sqlstr="select isnull(c_operator,''),isnull(c_followman,''),isnull(c_contractnum,'') from tbt_manufactureh where c_contractnum='"+billNumSql+"'";
				//根据合同号拿到这个合同的经办人员信息和跟进人
				sqlstr1="select isnull(c_stfnum,''),isnull(c_followman,''),isnull(c_dzynum,'') from tbt_salecontracth where c_contractnum='"+billNumSql+"'";
				//合同号来拿到对应出运单（合同号可能在逗号前、逗号中的某一位、逗号后，也可能就是唯一一个）
				sqlstr2="select isnull(c_stfnum,''),isnull(c_dzynum,''),isnull(c_ex3,'') from tbt_shipmenth where c_contractnum like '"+billNumSql+",%' or c_contractnum like '%,"+billNumSql+"' or c_contractnum like '%,"+billNumSql+",%' or c_contractnum like '"+billNumSql+"'";
			}
			//如果是单独出运单
			else if("T0135".equals(mod_id))
			{
				sqlstr="";
				sqlstr1="";
				sqlstr2="select isnull(c_stfnum,''),isnull(c_dzynum,''),isnull(c_ex3,'') from tbt_shipmenth where c_shipmentnum ='"+billNumSql+"'";
			}
		    //取得最后一条修改记录
	    	db=new DBManipulation1("usr");
    		al_Tmp=db.execSQL(strSql,6);
    		Iterator it =  al_Tmp.iterator();
    		if(it.hasNext())
    		{
    			al_Tmp2=(ArrayList)it.next();
    			modifyId= (al_Tmp2.get(0)==null?"":al_Tmp2.get(0).toString().trim());
    			modifydate= (al_Tmp2.get(1)==null?"":al_Tmp2.get(1).toString().trim());
    			if(modifydate.length()>16)//如果此时间超过16位，取16位
    			{
    				modifydate=modifydate.substring(0,16);
    			}
    			user= (al_Tmp2.get(2)==null?"":al_Tmp2.get(2).toString().trim());
    			arraylist.add(user);
    			arraylistN.add(user);
    			if(!"".equals(user))
    			{
    				HashMap hm=usrPrmSesEJB.getUsrinfByusrid(tenantID, user);//得到最后修改人姓名
    				usernam=(String)hm.get("c_nam");
    			}
    			content= (al_Tmp2.get(3)==null?"":al_Tmp2.get(3).toString().trim());
    			ismsg=  (al_Tmp2.get(4)==null?"":al_Tmp2.get(4).toString().trim());
    		}
    		//得到审核后所有的接单人信息
    		al_Tmp=db.execSQL(sqlstr,3);
    			
    		 it =  al_Tmp.iterator();
     		while(it.hasNext())
     		{
     			ArrayList stfcodArr=new ArrayList();
     			al_Tmp2=(ArrayList)it.next();
     			String operator=  (al_Tmp2.get(0)==null?"":al_Tmp2.get(0).toString().trim());
     			String followman=  (al_Tmp2.get(1)==null?"":al_Tmp2.get(1).toString().trim());
     			contractnum=  (al_Tmp2.get(2)==null?"":al_Tmp2.get(2).toString().trim());
     			if(!"".equals(operator))
     			{
     				HashMap hm=usrPrmSesEJB.getUsrinfBystfnam(tenantID, operator);//通过操作人姓名得到操作人id
     				stfcodArr=(ArrayList)hm.get("c_id");
     				if(stfcodArr!=null)
     				{
     					for(int j=0;j<stfcodArr.size();j++)
         				{
     						 String stfcod=stfcodArr.get(j)==null?"":stfcodArr.get(j).toString().trim();
     						recevoirManu.add(stfcod);
         				}
     				}
     			}
     			else
     			{
     				recevoirManu.add(operator);
     			}
     			if(!"".equals(followman)  )
     			{
     				HashMap hm=usrPrmSesEJB.getUsrinfBystfnum(tenantID, followman);
     				String stfcod=(String)hm.get("c_id");
     				recevoirManu.add(stfcod==null?"":stfcod);
     			}
     			else
     			{
     				recevoirManu.add(followman);
     			}

     		}
     		//得到审核后所有的接单人信息
     		al_Tmp=db.execSQL(sqlstr1,3);
     			
     		it =  al_Tmp.iterator();
      		while(it.hasNext())
      		{
      			al_Tmp2=(ArrayList)it.next();
      			String stfnum=  (al_Tmp2.get(0)==null?"":al_Tmp2.get(0).toString().trim());
      			String followman=  (al_Tmp2.get(1)==null?"":al_Tmp2.get(1).toString().trim());
      			String dzynum=  (al_Tmp2.get(2)==null?"":al_Tmp2.get(2).toString().trim());
      			recevoirSal.add(stfnum);
      			if(!"".equals(followman) )
      			{
      				HashMap hm=usrPrmSesEJB.getUsrinfBystfnum(tenantID, followman);
      				String stfcod=(String)hm.get("c_id");
      				recevoirSal.add(stfcod==null?"":stfcod);
      			}
      			else
      			{
      				recevoirSal.add(followman);
      			}
      			if(!"".equals(dzynum) )
      			{
      				HashMap hm=usrPrmSesEJB.getUsrinfBystfnum(tenantID, dzynum);
      				String stfcod=(String)hm.get("c_id");
      				recevoirSal.add(stfcod==null?"":stfcod);
      			}
      			else
      			{
      				recevoirSal.add(dzynum);
      			}

      		}
      		//得到审核后所有的接单人信息
      		al_Tmp=db.execSQL(sqlstr2,3);
      			
      		 it =  al_Tmp.iterator();
       		while(it.hasNext())
       		{
       			al_Tmp2=(ArrayList)it.next();
       			String stfnum=  (al_Tmp2.get(0)==null?"":al_Tmp2.get(0).toString().trim());
       			String followman=  (al_Tmp2.get(1)==null?"":al_Tmp2.get(1).toString().trim());
       			String ex3=  (al_Tmp2.get(2)==null?"":al_Tmp2.get(2).toString().trim());
       			recevoirShip.add(stfnum);
       			if(!"".equals(followman) )
       			{
       				HashMap hm=usrPrmSesEJB.getUsrinfBystfnum(tenantID, followman);
       				String stfcod=(String)hm.get("c_id");
      				recevoirShip.add(stfcod==null?"":stfcod);
       			}
       			else
       			{
       				recevoirShip.add(followman);
       			}
       			if(!"".equals(ex3)  )
       			{
       				ArrayList stfcodArr=new ArrayList();
         			HashMap hm=usrPrmSesEJB.getUsrinfBystfnam(tenantID, ex3);//通过姓名得到人员id
         			stfcodArr=(ArrayList)hm.get("c_id");
         			if(stfcodArr!=null)
         			{
         				for(int j=0;j<stfcodArr.size();j++)
         				{
         					 String stfcod=stfcodArr.get(j)==null?"":stfcodArr.get(j).toString().trim();
         					recevoirShip.add(stfcod);
         				}
         			}
       			}
       			else
       			{
       				recevoirShip.add(ex3);
       			}

       		}
     		
     		//如果是生产或采购流程
			if("14210".equals(taskNum))
    		{
    			String flowcode=(String)hmpa.get("flowcode");
    			String strBlag="";
    			if(flowcode.equals("manufaflow"))//生产通知流程
    			{
    				strBlag="生产单";
    			}
    			else if(flowcode.equals("stockorderflow"))//采购流程
    			{
    				strBlag="采购订单";
    			}
    		   if("".equals(modifyId))//没有修改记录
	    		{
                   //合并各方接单人，不在已有列表中的则添加
	    			recevoirManu.addAll(recevoirSal);
	    			recevoirManu.addAll(recevoirShip);
	    			for(int i=0;i<recevoirManu.size();i++)
	    			{
	    				if(!"".equals(recevoirManu.get(i).toString().trim()) && !arraylist.contains(recevoirManu.get(i).toString().trim()))//如果此人不是已存在的人
	    				{
	    					arraylist.add(recevoirManu.get(i).toString().trim());
	    				}
	    			}
	    			if(!"".equals(contractnum))
      			   {
      				 msg = "合同"+contractnum+"的"+strBlag+billNum+"，在"+passdate+"已下单成功，请及时跟进！";
      			   }
      			   else
      			   {
      				 msg = strBlag+billNum+"，在"+passdate+"已下单成功，请及时跟进！";
      			   }
		    		//调用接口发送消息
					for(int i=arraylistN.size();i<arraylist.size();i++)
					{
						msgSesEJB.msgSnd(asp_cod, "L", "S", "System", arraylist.get(i).toString().trim(), msg, "", "","","","");
					}
	    		}
	    		else//有修改记录
	    		{
	    			if(!user.equals(usr_id))//如果点此按钮的不是此人，则向它发一条审批完成的消息
	    			{
	    				msgSesEJB.msgSnd(asp_cod, "L", "S", "System", user, "您修改的"+billNum+"号采购订单已审批完成！", "", "","","","");
	    			}
	    			//合并各方接单人，不在已有列表中的则添加
	    			recevoirManu.addAll(recevoirSal);
	    			recevoirManu.addAll(recevoirShip);
	    			for(int i=0;i<recevoirManu.size();i++)
	    			{
	    				if(!"".equals(recevoirManu.get(i).toString().trim()) && !arraylist.contains(recevoirManu.get(i).toString().trim()))//如果此人不是已存在的人
	    				{
	    					arraylist.add(recevoirManu.get(i).toString().trim());
	    				}
	    			}
	    			 
	    			if(!"".equals(contractnum))
      			   {
      				 msg = "合同"+contractnum+"的"+strBlag+billNum+"，在"+modifydate+"已被"+usernam+"修改，请及时跟进!";
      			   }
      			   else
      			   {
      				 msg = strBlag+billNum+"，在"+modifydate+"已被"+usernam+"修改，请及时跟进!";
      			   }
	    		
			    		//调用接口发送消息
						for(int i=arraylistN.size();i<arraylist.size();i++)
						{
							msgSesEJB.msgSnd(asp_cod,"L","S","System", arraylist.get(i).toString().trim(), msg, "", "","","","");
						}
	    		}
    		}
			
			//如果是出口合同
			if("14195".equals(taskNum))
    		{
    		   if("".equals(modifyId))//没有修改记录
	    		{
	    			//合并销售接单人，不在已有列表中的则添加
	    			for(int i=0;i<recevoirSal.size();i++)
	    			{
	    				if(!"".equals(recevoirSal.get(i).toString().trim()) && !arraylist.contains(recevoirSal.get(i).toString().trim()))//如果此人不是已存在的人
	    				{
	    					arraylist.add(recevoirSal.get(i).toString().trim());
	    				}
	    			}
	    		   msg = "合同"+billNum+"，在"+passdate+"已下单成功，请及时跟进！";
	    		   //调用接口发送消息
				   for(int i=arraylistN.size();i<arraylist.size();i++)
				   {
					   msgSesEJB.msgSnd(asp_cod, "L", "S", "System", arraylist.get(i).toString().trim(), msg, "", "","","","");
				   }
				   return;
	    		}
	    		else//有修改记录
	    		{
	    			if(!user.equals(usr_id))//如果点此按钮的不是此人，则向它发一条审批完成的消息
	    			{
	    				msgSesEJB.msgSnd(asp_cod, "L", "S", "System", user, "您修改的"+billNum+"号出口合同已审批完成！", "", "","","","");
	    			}
	    			//合并各方接单人，不在已有列表中的则添加
	    			recevoirSal.addAll(recevoirManu);
	    			recevoirSal.addAll(recevoirShip);
	    			for(int i=0;i<recevoirSal.size();i++)
	    			{
	    				if(!"".equals(recevoirSal.get(i).toString().trim()) && !arraylist.contains(recevoirSal.get(i).toString().trim()))//如果此人不是已存在的人
	    				{
	    					arraylist.add(recevoirSal.get(i).toString().trim());
	    				}
	    			}
	    			msg = "合同"+billNum+",在"+modifydate+"已被"+usernam+"修改，请及时跟进！";
	    		
			    		//调用接口发送消息
						for(int i=arraylistN.size();i<arraylist.size();i++)
						{
							msgSesEJB.msgSnd(asp_cod, "L", "S", "System", arraylist.get(i).toString().trim(), msg, "", "","","","");
						}
	    		}
    		}
		}
		catch(Exception e)
		{
			log.writeLog("ERROR","","","SaleConSesBean","sendMsgForBill",e.getMessage());
			String error=ExceptionHandle.exceptionHandle(3,e.getMessage());
			throw new EJBException(error);
		}
		finally
		{
			try {db.disConnect();}
			catch(Exception e)
			{System.out.println("SaleConSesBean>sendMsgForBill>关闭连接失败");}
		}

	}
}
