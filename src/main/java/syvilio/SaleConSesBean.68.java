package syvilio;

import common.log.Logger;
import enterepknl.MsgSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class SaleConSesBean {

	static Logger log=new Logger();
	
	/**
	* 接口UsrPrmSesEJBBean
	*/
	UsrPrmSesEJBBean usrPrmSesEJB=null;
	/**
	* 接口MsgSesEJBBean
	*/
	MsgSesEJBBean msgSesEJB=null;
	
	/**
	* 
	* <br>方法说明：合同修改时，给跟合同有关的员工发送信息
	* <br>输入参数：objmanunums-->订单编号数组
	* 		objstfnums-->员工编号数组
	*        contractnum-->合同编号
	*        msg-->消息内容
	* <br>返回类型：无
	*/
	public void callStaff(String tenantID,String objmanunums,String objstfnums,String contractnum,String msg){
		try{ 
			if (tenantID!=null && !tenantID.trim().equals("")) {
				tenantID=tenantID.trim();
			}
			else{
				tenantID ="DBA";	
			}
			
			String stfnum="";
			String manunum="";
			Vector vct1=new Vector();
			Vector vct2=new Vector();
			
			String usr_id="";
			String message="";
			List usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(""));
			
			// Without a comma the inputs are taken as one order and one staff number, and a single
			// message is sent.
			if(objmanunums.indexOf(",")!=-1){
				//订单编号数组
				String[] manunums = objmanunums.split(",");
				
				//订单对应的员工编号数组
				String[] stfnums = objstfnums.split(",");
				
				
				// Orders and staff numbers pair by position, so objstfnums needs at least as many
				// entries as objmanunums, or the lookup fails.
				for (int x=0; x<manunums.length; x++) {
					manunum = manunums[x];
					stfnum = stfnums[x];
					vct1.add(manunum);
					vct2.add(stfnum);
				}
				
				//按员工合并订单编号，多个订单号以":"连接
				Vector v1 = new Vector();
				Vector v2 = new Vector();
				// Each staff number appears once in v2, so lastIndexOf finds its only slot. With
				// orders A,B,C and staff 1,2,1, v1 becomes ["A:C","B"] and v2 becomes ["1","2"].
				int k=0;
				for(int i=0;i<vct1.size();i++){
					if(v2.contains(vct2.get(i))){
						
						k=v2.lastIndexOf(vct2.get(i));
						v1.set(k,v1.get(k)+":"+vct1.get(i));
					}		
					else{
						v1.add(vct1.get(i));
						v2.add(vct2.get(i));
					}
				}
				
				for(int m=0;m<v1.size();m++){
					//用户列表每4项一组：第1项为用户ID，第3项为员工编号
					for(int j=2;j<usrLst.size();j=j+4){
						if(((String)usrLst.get(j)).equals(v2.get(m))){
							usr_id=((String)usrLst.get(j-2)).trim();
							break;
						}
					}
					// A non-empty msg goes unchanged to every staff member.
					if(msg.equals(""))message="您的订单号为："+v1.get(m)+"对应的合同："+contractnum+"已经修改，请更新对应的采购订单！";
					else message=msg.trim();
					
					msgSesEJB.msgSnd("", "L", "S", "System",usr_id, message, "", "", "", "业务消息", "N");
				}
			
			}else{
				// There is no break here, so the last matching user wins.
				for(int j=2;j<usrLst.size();j=j+4){
					if(((String)usrLst.get(j)).equals(objstfnums)){
						usr_id=((String)usrLst.get(j-2)).trim();
					}
				}
				
				if(msg.equals(""))
					message="您的订单号为："+objmanunums+"对应的合同："+contractnum+"已经修改，请更新对应的采购订单！";
				else 
					message=msg.trim();
				
				msgSesEJB.msgSnd("", "L", "S", "System",usr_id, message, "", "", "", "业务消息", "N");
			
			}

		}catch(Exception ex){
			System.out.println("SaleConSesBean-->callStaff");
			log.writeLog("ERROR", "", "", "SaleConSesBean", "callStaff()", ex.getMessage());
			String error=ExceptionHandle.exceptionHandle(3, ex.getMessage());
			// A failure stops any remaining sends, and messages already sent stay sent.
			throw new EJBException(error);
		}
		
	}

}
