package syvilio;
import common.log.Logger;

import doclib.ExceptionHandle;

import enterepknl.ModSesBean;
import enterepknl.MsgSesEJBBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import enterepusr.EntUsrSesBean;

import javax.ejb.EJBException;
import javax.naming.InitialContext;

import belbezo.ContractProgress;
import belbezo.Cursys;
import belbezo.Hscod;
import codsetf.CodSetSesFBean;
import com.alibaba.fastjson.JSON;
import common.db.DBManipulation1;
import common.utils.Thumbnail;
import common.utils.Utils;
import enterbean.EntSys;
import java.io.File;
import java.io.Serializable;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OrderTrack {
    static Logger log = new Logger();

    OptSesEJBBean optSesEJB = null;
    UsrPrmSesEJBBean usrPrmSesEJB = null;
    EntUsrSesBean entUsrSes = null;
    ModSesBean modSes = null;
    MsgSesEJBBean msgSesEJB = null;

    public OrderTrack() {
        try {
            // The context is discarded; building it only makes construction fail early when JNDI
            // naming cannot be initialised.
            new InitialContext();

            optSesEJB = new OptSesEJBBean();

            usrPrmSesEJB = new UsrPrmSesEJBBean();
            entUsrSes = new EntUsrSesBean();
            modSes = new ModSesBean();

            msgSesEJB = new MsgSesEJBBean();
        }
        catch (Exception e) {
            log.writeLog("ERROR", "", "", "OrderTrack",
                         "OrderTrack()", e.getMessage());

            // Any failure is logged, converted with code 3 and rethrown unchecked, so no
            // half-initialised OrderTrack reaches the caller.
            String exceptionTo4GlStr =
                    ExceptionHandle.exceptionHandle(3,
                                                    e.getMessage());
            throw new EJBException(exceptionTo4GlStr);
        }
    }

	public HashMap getOrderTrackD(String tenantID, String bdate, String edate, String gesnum, String seqno,String usr_id, String cdate,String ordernum,String stat,String lineName,String sortType)
	{
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;
		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		String strSql = "";
		int count = 0;
		String strcolumns ="";
		String strGes  ="";
		String strSeq = "";
		String strTmp = "0";
		String strWhere_usr = "";
		String strOrdernum  ="";
		String strStat = "";
		String strOrd = "";
		try
		{
			tenantID=Utils.getTenantID(tenantID);
			dbManipulation = new DBManipulation1("usr", tenantID);
			
			String precision = optSesEJB.getOptVal(tenantID,"ITEMPRICEDECDIGITS");
			precision = Utils.nullToDefault(precision,"2");
			int precision1 = Integer.parseInt(precision);
			bdate = Utils.nullToDefault(bdate,"1900-01-01");
			edate = Utils.nullToDefault(edate,"2999-12-31");
			gesnum = Utils.nullToSpace(gesnum);
			seqno = Utils.nullToSpace(seqno);
			usr_id = Utils.nullToSpace(usr_id);
			cdate = Utils.nullToDefault(cdate,"c_subdate").trim();
			if (!cdate.matches("[A-Za-z_][A-Za-z0-9_]*")) {
				cdate = "c_subdate";
			}
			cdate = "sh."+cdate;
			ordernum = Utils.nullToSpace(ordernum);
			stat = Utils.nullToSpace(stat);
			
			//stat
			if (stat.equals("Y")) {
				strStat = " and isnull(sh.c_status,'') = '5'";
			} else {
				strStat = " and isnull(sh.c_status,'') <> '5'";
			}
			//Sort
			lineName = Utils.nullToDefault(lineName,"c_goonum");
			if(sortType == null || sortType.trim().equals("des")){
				sortType = " desc";
			}
			sortType = sortType.trim();
			if (sortType.equalsIgnoreCase("asc")) {
				sortType = "asc";
			} else if (!sortType.equals("")) {
				sortType = "desc";
			}
			if(lineName.equals("c_gesnam")){
				strOrd = " order by sh.c_gesnam "+sortType;
			}
			else if(lineName.equals("c_goonum")){
				strOrd = " order by sd.c_goonum asc,sh.c_subdate "+sortType;
			}
			else if(lineName.equals("c_ordernum")){
				strOrd = " order by sh.c_ordernum "+sortType;
			}
			else if(lineName.equals("c_splnam")){
				strOrd = " order by ot.c_splnam "+sortType;
			}
			else if(lineName.equals("c_otherprice")){
				strOrd = " order by sd.c_otherprice "+sortType;
			}
			else if(lineName.equals("c_ex31")){
				strOrd = " order by sd.c_ex31 "+sortType;
			}
			else if(lineName.equals("c_gooname")){
				strOrd = " order by sd.c_gooname "+sortType;
			}
			else if(lineName.equals("c_gooengname")){
				strOrd = " order by sd.c_gooengname "+sortType;
			}
			else if(lineName.equals("c_otherqty")){
				strOrd = " order by sd.c_otherqty "+sortType;
			}
			else if(lineName.equals("c_dipsdate")){
				strOrd = " order by ot.c_dipsdate "+sortType;
			}
			else if(lineName.equals("c_fabrcvddate")){
				strOrd = " order by ot.c_fabrcvddate "+sortType;
			}
			else if(lineName.equals("c_fabappdate")){
				strOrd = " order by ot.c_fabappdate "+sortType;
			}
			else if(lineName.equals("c_fabrictest")){
				strOrd = " order by ot.c_fabrictest "+sortType;
			}

			else if(lineName.equals("c_cutdate")){
				strOrd = " order by ot.c_cutdate "+sortType;
			}

			else if(lineName.equals("c_fstspl")){
				strOrd = " order by ot.c_fstspl "+sortType;
			}

			else if(lineName.equals("c_revspl")){
				strOrd = " order by ot.c_revspl "+sortType;
			}

			else if(lineName.equals("c_ppspl")){
				strOrd = " order by ot.c_ppspl "+sortType;
			}

			else if(lineName.equals("c_sizerecdate")){
				strOrd = " order by ot.c_sizerecdate "+sortType;
			}

			else if(lineName.equals("c_sizeaffdate")){
				strOrd = " order by ot.c_sizeaffdate "+sortType;
			}

			else if(lineName.equals("c_massdate")){
				strOrd = " order by ot.c_massdate "+sortType;
			}
			else if(lineName.equals("c_shippdate")){
				strOrd = " order by ot.c_shippdate "+sortType;
			}
			else if(lineName.equals("c_oridate")){
				strOrd = " order by ot.c_oridate "+sortType;
			}
			else if(lineName.equals("c_actdate")){
				strOrd = " order by ot.c_actdate "+sortType;
			}
			else if(lineName.equals("c_chase")){
				strOrd = " order by ot.c_chase "+sortType;
			}
			else if(lineName.equals("c_rmk")){
				strOrd = " order by ot.c_rmk "+sortType;
			}
			else if(lineName.equals("c_stfnam")){
				strOrd = " order by ot.c_stfnam "+sortType;
			}
			else{
				strOrd = " order by sd.c_contractnum "+sortType;
			}

			usr_id = Utils.nullToSpace(usr_id);
			if (!usr_id.equals("")) {
				String flag = "N";
				Vector v_flag = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"watalltrk" ,new Character('U'));

				if (v_flag.contains(usr_id)) {
					flag = "Y";
				}
				String dspflag = usrPrmSesEJB.getOneModprm(usr_id,"T0105","c_dsp");
				String dspdptflag = usrPrmSesEJB.getOneModprm(usr_id,"T0105","c_dspdpt");
				String stfnam_v = "";
				String opernum = "";
				String stfnumS = "''";  
				// 获取当前操作员名，以便后面得到本部门下部属

				List usrLst1 = new ArrayList(usrPrmSesEJB.getUsrLstActive(tenantID));
				if (!"".equals(usr_id)) {
					for (int i = 0; i < usrLst1.size(); i += 4) {
						if (((String) usrLst1.get(i)).equals(usr_id)) {
							stfnam_v = ((String) (usrLst1.get(i + 1))).trim();
							opernum = ((String) (usrLst1.get(i + 2))).trim();
							break;
						}
					}
				}

				if (!flag.equals("Y") && !dspflag.equals("T")) {
					//根据OPTION表PURADMINMODE(部门经理模式标志)来取部门经理下的所有部属
					String dptadminfalg = optSesEJB.getOptVal(tenantID,"PURADMINMODE");
					dptadminfalg = Utils.nullToSpace(dptadminfalg);
					HashMap hmDptcod = new HashMap();
					ArrayList alDptcod = new ArrayList();
					String dptcod = ""; 
					if(dptadminfalg.equals("M")){
						hmDptcod = entUsrSes.getDptmanager(tenantID,stfnam_v);
						alDptcod = (ArrayList) hmDptcod.get("Record");

						if (alDptcod != null) {
							for(int i=0;i<alDptcod.size();i++){
								if(!entUsrSes.getStfcode(((ArrayList) alDptcod.get(i)).get(0).toString().trim(),usrLst1).trim().equals("")){
									stfnumS += ","+entUsrSes.getStfcode(((ArrayList) alDptcod.get(i)).get(0).toString().trim(),usrLst1);
								}
							}
							if(!dspdptflag.equals("T")){
								int nI = stfnumS.indexOf(usr_id);
								if(nI ==-1){
									stfnumS += "," + "'"+Utils.pasteStr(usr_id)+"'";
								}
							}else{
								Vector vectorDptcod = null;
								vectorDptcod = (Vector) entUsrSes.getDptNumAndNamViaStfNum(tenantID,opernum);
								if (vectorDptcod != null&&vectorDptcod.size()>0) {
									dptcod = (String) vectorDptcod.get(0);
								}
								if (dptcod == null) {
									dptcod = "";
								}
								if (!dptcod.equals("")){
									stfnumS +=","+entUsrSes.getStfcode(dptcod,usrLst1);
								}
							}

						}
						strWhere_usr = " and sh.c_stfnum in ("+stfnumS+") ";
					}else{	
						strWhere_usr = " and sh.c_stfnum = '"+Utils.pasteStr(usr_id)+"' ";
					}
				}
			}
			if (!gesnum.equals(""))
				strGes = " and sh.c_gesnum = '"+Utils.pasteStr(gesnum)+"'";
			if (!seqno.equals(""))
				strSeq = " and ot.c_seqno = '" +Utils.pasteStr(seqno)+"'";
			if (!ordernum.equals(""))
				strOrdernum = " and sh.c_ordernum like '%" + Utils.pasteStr(ordernum) +"%'";
			
			strSql = "select sd.c_seqno,"+
		 			"(if(sd.c_pic='1' or isnull(sd.c_pic,'')='') then "+
	    	 		"(if(isnull((select c_imgpathsign from "+tenantID+".tba_goocod as gd where gd.c_goonum = sd.c_goonum),'')='D') " +
		 			"then '/enterdoc/goocodimg/'+sd.c_goonum+'/'"+
	    	 		"+(select gd.c_gooimg from "+tenantID+".tba_goocod as gd where gd.c_goonum = sd.c_goonum) "+
		 			"else '/image/goocodimg/'+(select gd.c_gooimg from "+tenantID+".tba_goocod as gd where gd.c_goonum = sd.c_goonum) endif) "+
		 			"else '/enterdoc/Syvilio/'+sd.c_contractnum+'/'+sd.c_goonum+'/'+sd.c_pic endif) as c_pic,sh.c_gesnam," +
	    			"sd.c_contractnum,sd.c_goonum,sh.c_ordernum,ot.c_splnam," +
					"sd.c_otherprice,sd.c_ex31,sd.c_gooname,sd.c_gooengname,sd.c_otherqty,sd.c_ex32,sd.c_ex33,sd.c_ex34,sd.c_ex35,sd.c_ex36,"+
					"ot.c_dipsdate,ot.c_fabrcvddate,ot.c_fabappdate,ot.c_fabrictest,ot.c_cutdate," +
					"ot.c_fstspl,ot.c_revspl,ot.c_ppspl,ot.c_sizerecdate,ot.c_sizeaffdate," +
					"ot.c_massdate,ot.c_shippdate,ot.c_oridate,ot.c_actdate,ot.c_chase," +
					"ot.c_rmk,ot.c_stfnam,ot.c_printflg,sd.c_ex10,sh.c_status," +
					"(select isnull(min(mh.c_splnum),'') from tbt_manufactureh as mh,tbt_manufactured as md "+
					" where mh.c_contractnum = sd.c_contractnum and mh.c_manunum = md.c_mununum and md.c_goonum = sd.c_goonum) as splnum,"+ 
					"(select isnull(spl1.c_splnam,'') from tba_splcod as spl1 where spl1.c_splnum = splnum) as splnam," +
					"(select min(mh.c_leavedate) from tbt_manufactureh as mh,tbt_manufactured as md "+
					" where mh.c_contractnum = sd.c_contractnum and mh.c_manunum = md.c_mununum and md.c_goonum = sd.c_goonum) as leavedate,sh.c_stfnam "+
					" from "+tenantID+".tbt_salecontracth as sh,"+tenantID+".tbt_salecontractd as sd,"+tenantID+".tbt_ordertrack as ot "+
					" where isnull(sh.c_status,'') <> '0' "+strStat+" and sh.c_contractnum = sd.c_contractnum and sh.c_contractnum = ot.c_contractnum "+
					" and sd.c_seqno = ot.c_seqno "+
					strGes+strSeq+
					strWhere_usr+strOrdernum+
					" and "+cdate+" between '"+Utils.pasteStr(bdate)+"' and '"+Utils.pasteStr(edate)+"' "+strOrd;
			
			al_Tmp = dbManipulation.execSQL(strSql, 41);
			Iterator it = al_Tmp.iterator();
			while (it.hasNext()) 
			{
				String c_value = "";
				String color = "";//user colors
				String colorQty = ""; //user colors' qty
				String qtyOne = "";
				String oridate = "";
				String connum = "";
				String status = "";
				String goonum = "";
				String qtyA = "";
				String qtyB = "";
				String qtyC = "";
				String qtyD = "";
				
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList)it.next();
				connum = al_Tmp2.get(3)==null?"":al_Tmp2.get(3).toString().trim();
				goonum = al_Tmp2.get(4)==null?"":al_Tmp2.get(4).toString().trim();
				status = al_Tmp2.get(36)==null?"":al_Tmp2.get(36).toString().trim();
				
				
				for (int i=0; i<al_Tmp2.size(); i++) {

					if (i == 1) {
						String pic = al_Tmp2.get(1)==null?"":al_Tmp2.get(1).toString().trim();
						if (pic.indexOf(";")!=-1) pic = pic.substring(0,pic.indexOf(";"));
						al.add(pic);
					}
					else if (i == 4) {
						if (status.trim().equals("2") || status.trim().equals("5")||status.trim().equals("6"))
							goonum += "\n\r"+connum;
						al.add(goonum);
					}
					else if (i == 7) {
						strTmp = al_Tmp2.get(i)==null?"":al_Tmp2.get(i).toString().trim();
						if (strTmp == null || strTmp.equals("") || strTmp.equals("OE-8"))
							strTmp = "0.00";
						strTmp = Utils.specialChar(strTmp);
						BigDecimal bigprice = new BigDecimal(strTmp);
						bigprice = bigprice.setScale(precision1, BigDecimal.ROUND_HALF_DOWN);
						al.add(bigprice);
					}
					else if (i == 12) {
						c_value = al_Tmp2.get(i)==null?"":al_Tmp2.get(i).toString().trim();
						if (!c_value.trim().equals("")){
							String[] ysid = c_value.split(";");
							String[] ysqtys = c_value.split(";");
							for (int k = 0;k < ysid.length;k++) {
								// 每项为"颜色,数量"，没有数量时记为0
								if (ysid[k].indexOf(",") != -1) color += ysid[k].substring(0,ysid[k].indexOf(","))+"\n\r";
								else color += ysid[k]+"\n\r";
								if (ysqtys[k].indexOf(",") != -1) ysqtys[k] = ysqtys[k].substring(ysqtys[k].indexOf(",")+1,ysqtys[k].length());
								else {
									ysqtys[k] = "0";
								}
								colorQty += ysqtys[k]+"\n\r";
							}
							if (color.lastIndexOf("\n\r")!=-1)color = color.substring(0,color.lastIndexOf("\n\r"));
							if (colorQty.lastIndexOf("\n\r")!=-1)colorQty = colorQty.substring(0,colorQty.lastIndexOf("\n\r"));
						} 
						al.add(color);
						if (color.equals(""))al.add("");
						
						else al.add(colorQty);
					}
					else if (i == 13 || i == 14 || i == 15 || i == 16) {
						qtyOne = al_Tmp2.get(i)==null?"":al_Tmp2.get(i).toString().trim();
						if (!qtyOne.equals("")){
							if (qtyOne.lastIndexOf(",")!=-1 && qtyOne.lastIndexOf(",")==qtyOne.length()-1)
								qtyOne = qtyOne.substring(0,qtyOne.lastIndexOf(","));
							
							if (i == 13) qtyA = qtyOne;
							else if (i == 14) qtyB = qtyOne;
							else if (i == 15) qtyC = qtyOne;
							else if (i == 16) qtyD = qtyOne;

							qtyOne = qtyOne.replaceAll(",", "\n\r");//将逗号分隔的数量改用\n\r分开
						}
						al.add(qtyOne);
					}
					else if (i == 29) { //status为1时oridate显示TBC
						if(status.equals("1")) oridate = "TBC";
						else{
							oridate = al_Tmp2.get(i)==null?"":al_Tmp2.get(i).toString().trim();
							if(oridate.length()>10) oridate = oridate.substring(0,10);
						}
						al.add(oridate);
					}
					else {
						al.add(al_Tmp2.get(i));
					}
				}
				String ysqtyA = "";
				String ysqtyB = "";
				String ysqtyC = "";
				String ysqtyD = "";
				if (!color.equals("")){
					try{
						String colors[] = color.split("\n\r"); 
						String qtysA[] = qtyA.split(",");
						String qtysB[] = qtyB.split(",");
						String qtysC[] = qtyC.split(",");
						String qtysD[] = qtyD.split(",");
						for (int j = 0;j<qtysA.length;j++){
							if (colors[j] != null && qtysA[j] != null && !qtysA[j].equals(""))
								ysqtyA+=colors[j]+":"+qtysA[j]+",";
							else ysqtyA+=colors[j]+":"+"0"+",";
						}
						for (int j = 0;j<qtysB.length;j++){
							if (colors[j] != null && qtysB[j] != null && !qtysB[j].equals(""))
								ysqtyB+=colors[j]+":"+qtysB[j]+",";
							else ysqtyB+=colors[j]+":"+"0"+",";
						}
						for (int j = 0;j<qtysC.length;j++){
							if (colors[j] != null && qtysC[j] != null && !qtysC[j].equals(""))
								ysqtyC+=colors[j]+":"+qtysC[j]+",";
							else ysqtyC+=colors[j]+":"+"0"+",";
						}
						for (int j = 0;j<qtysD.length;j++){
							if (colors[j] != null && qtysD[j] != null && !qtysD[j].equals(""))
								ysqtyD+=colors[j]+":"+qtysD[j]+",";
							else ysqtyD+=colors[j]+":"+"0"+",";
						}
						if (ysqtyA.lastIndexOf(",")==ysqtyA.length()-1) ysqtyA = ysqtyA.substring(0,ysqtyA.lastIndexOf(","));
						if (ysqtyB.lastIndexOf(",")==ysqtyB.length()-1) ysqtyB = ysqtyB.substring(0,ysqtyB.lastIndexOf(","));
						if (ysqtyC.lastIndexOf(",")==ysqtyC.length()-1) ysqtyC = ysqtyC.substring(0,ysqtyC.lastIndexOf(","));
						if (ysqtyD.lastIndexOf(",")==ysqtyD.length()-1) ysqtyD = ysqtyD.substring(0,ysqtyD.lastIndexOf(","));
					}catch(Exception ex1){
						System.out.println("OrderTrack-->getOrderTrack-->对华星颜色数量特殊格式的处理错误："+ex1);
					}
				}
				al.add(ysqtyA);
				al.add(ysqtyB);
				al.add(ysqtyC);
				al.add(ysqtyD);
				arraylist.add(al);
				count ++;
			}
			strcolumns="seqno,pic,gesnam,contractnum,goonum,ordernum,factorynam,otherprice,ex31,goonam,gooengname,"+
					"otherqty,ex32,qty,Aqty,Bqty,Cqty,Dqty,dipsdate,fabrcvddate,fabappdate,fabrictest,cutdate,fstspl,revspl,ppspl,sizerecdate,"+
					"sizeaffdate,massdate,shippdate,oridate,actdate,chase,rmk,stfnam,printflg,ex10,status,splnum,splnam,leavedate,sh_stfnam,ysqtyA,ysqtyB,ysqtyC,ysqtyD";
			hm.put("Record", arraylist);
			hm.put("allCount", String.valueOf(count));
			hm.put("columns",strcolumns);
			return hm;
		}
		catch (Exception ex) {
			System.out.println("OrderTrack-->getOrderTrack-->strSql:"+strSql);
			log.writeLog("ERROR", "", "", "OrderTrack","getOrderTrack()", ex.getMessage());
			String error = salmng.ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		}
		finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 订单跟踪
	 * */

	 

	public boolean doUpdByKey(String tenantID, String rowID,String lineName,String value)
	{
		  
		boolean b = false;  
		DBManipulation1 dbManipulation = null;
		String strSql = "";

		try {
			tenantID = Utils.getTenantID(tenantID);
			dbManipulation = new DBManipulation1("usr", tenantID);

			rowID = Utils.pasteStr(Utils.nullToSpace(rowID));
			lineName = Utils.nullToSpace(lineName);
			value = Utils.pasteStr(Utils.nullToSpace(value));
			// 列名只能是合法的标识符
			if (!lineName.equals("") && lineName.matches("[A-Za-z_][A-Za-z0-9_]*")) {
				strSql = "update " + tenantID + ".tbt_ordertrack set "+lineName+"='"+value+"' where c_seqno='"+rowID+"'";
				b = dbManipulation.execUpdate(strSql);
			}
		} 

		catch (Exception ex) {
			System.out.println("OrderTrack-->doUpdByKey-->" + "strSql:" + strSql);
			log.writeLog("ERROR", "", "", "OrderTrack", "doUpdByKey()",
					ex.getMessage());
			String error = salmng.ExceptionHandle.exceptionHandle(
					3, ex.getMessage());
			throw new EJBException(error);
		} 

		finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		} 

		return b;
	}

	
	/**
	 * 生成订单跟踪列表的XML
	 */
	public StringBuffer getOrderTrackForXML(String tenantID,  String bdate, String edate, String gesnum,String c_seqno,String usr_id,String cdate,String ordernum,String stat,  String lineName,String sortType) {

		  
		StringBuffer strXML = new StringBuffer("");

		try {
			tenantID = Utils.getTenantID(tenantID);
	    
			
			HashMap hmtd=null;
			ArrayList al_Tmp = new ArrayList();
			ArrayList al_Tmp2 = new ArrayList(); 
			
			 hmtd = this.getOrderTrackD( tenantID,   bdate,   edate,   gesnum,    c_seqno,    usr_id,    cdate,  ordernum, stat, lineName, sortType);
			   al_Tmp = (ArrayList) hmtd.get("Record");
			   
			  Iterator it = al_Tmp.iterator();

				String contractnum = ""; 
				String seqno = "";
				String printflg = "";
				String pic ="";
				strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
				strXML.append("<root>");
				strXML.append("<metadata category=\"page\">");
				strXML.append("<item name=\"title\">订单跟踪</item>");
				strXML.append("</metadata>");

				strXML
						.append("<metadata category=\"grid\" name=\"grid1\" adapter=\"standard\" >");
				while (it.hasNext()) { 
				al_Tmp2 = (ArrayList) it.next();
				if (al_Tmp2==null)
				{ 
				}
				else
				{ 
					seqno = al_Tmp2.get(0)==null?"":al_Tmp2.get(0).toString().trim();
					contractnum = al_Tmp2.get(3)==null?"":al_Tmp2.get(3).toString().trim();
					
					printflg = al_Tmp2.get(35)==null?"":al_Tmp2.get(35).toString().trim();
					 
					pic = al_Tmp2.get(1)==null?"":al_Tmp2.get(1).toString().trim();
					if (pic.indexOf(";")!=-1)
						pic = pic.substring(0,pic.indexOf(";"));
					strXML.append("<item name=\"cell\" id=\"" + seqno
							+ "\">"
							+ Utils.specialCharForXml(pic)
							+ "</item>");
					
					strXML.append("<item name=\"cell\">"
							+ Utils.specialCharForXml(al_Tmp2.get(2)==null?"":al_Tmp2.get(2).toString().trim())
							+ "</item>");
					for ( int k=4;k<al_Tmp2.size();k++)
					{
						if (k==4 ||k==12 ||k==13 ||k==14 ||k==15 ||k==16 ||k==17)
						{ 
							strXML
							.append("<item name=\"cell\">"
									+ Utils.specialCharForXml(al_Tmp2.get(k)==null?"":al_Tmp2.get(k).toString().trim()).replaceAll("\n\r","&lt;br/&gt;")
									+ "</item>"); 
							continue;
						}
						else if (k==35 ||k==36||k==37||k==38||k==39||k==40||k==42||k==43||k==44||k==45)
						{
							continue;
						}
						strXML
						.append("<item name=\"cell\">"
								+ Utils.specialCharForXml(al_Tmp2.get(k)==null?"":al_Tmp2.get(k).toString().trim())
								+ "</item>"); 
					} 
					if (printflg.equals("1"))
					{
						//======判断是否打印过生产通知单
						strXML
						.append("<item name=\"cell\">"
								+ Utils.specialCharForXml("../image/buttonComplete_s.gif^已生成生产通知单^javascript:doProd(\""+contractnum+"\",\""+seqno+"\",1);^_self")
								+ "</item>"); 
					}
					else
					{
					strXML
					.append("<item name=\"cell\">"
							+ Utils.specialCharForXml("../image/edit1.gif^生成生产通知单^javascript:doProd(\""+contractnum+"\",\""+seqno+"\",0);^_self")
							+ "</item>"); 
					}
						
						
					 
				} 
				} 
				strXML.append("</metadata>");
				strXML.append("</root>");

				 
		} 

		catch (Exception onfex) {
			System.out.println("OrderTrack-->getOrderTrackForXML-->" + "strXML="+strXML);
			log.writeLog("ERROR", "", "", "OrderTrack", "getOrderTrackForXML", onfex.getMessage());
			String error = salmng.ExceptionHandle.exceptionHandle(3, onfex.getMessage());
			throw new EJBException(error);
		}

		return strXML;
	}

	public StringBuffer getOrderTrackLoadForTrade(String tenantID, String usr_id,
	        String modNum, String bdate, String edate, String manunum,
	        String contractnum, String trkflag, String gesnam, String stanam,
	        String goonum, String goonam, String contractStu, String gesnum,
	        String splnum, String splnam, String ordernum, String standard,
	        String shipmentnum, String instockflg, String shipdate, int pageCount,
	        int pageIndex) {
	    HashMap<String, Object> ma = new HashMap<String, Object>();       
	    ma.put("tenantID",tenantID);
	    ma.put("usr_id",usr_id);
	    ma.put("modNum",modNum);
	    ma.put("bdate",bdate);
	    ma.put("edate",edate);
	    ma.put("manunum",manunum);
	    ma.put("contractnum",contractnum);
	    ma.put("trkflag",trkflag);
	    ma.put("gesnam",gesnam);
	     ma.put("stanam",stanam);
	    ma.put("goonum",goonum);
	    ma.put("goonam",goonam);
	    ma.put("contractStu",contractStu);
	    ma.put("gesnum",gesnum);
	    ma.put("splnum",splnum);
	    ma.put("splnam",splnam);
	    ma.put("ordernum",ordernum);
	    ma.put("standard",standard);
	    ma.put("shipmentnum",shipmentnum);
	    ma.put("instockflg",instockflg);
	    ma.put("shipdate",shipdate);
	    ma.put("pageCount",pageCount);
	    ma.put("pageIndex",pageIndex);  
	    ma.put("st","");
	    ma.put("et","");

	    return getOrderTrackLoadForTrade(ma);
	}
	/*
	 * 合约跟踪-外贸状态介面
	 */
	public StringBuffer getOrderTrackLoadForTrade(HashMap<String, Object> ma) {
		String tenantID = (ma.get("tenantID") == null ? "" : ma
				.get("tenantID").toString());
		String usr_id = (ma.get("usr_id") == null ? "" : ma
				.get("usr_id").toString());
		String modNum = (ma.get("modNum") == null ? "" : ma
				.get("modNum").toString());
		String bdate = (ma.get("bdate") == null ? "" : ma.get("bdate").toString());
		String edate = (ma.get("edate") == null ? "" : ma.get("edate").toString());
		String manunum = (ma.get("manunum") == null ? "" : ma
				.get("manunum").toString());// 生产单号
		String contractnum = (ma.get("contractnum") == null ? "" : ma
				.get("contractnum").toString());
		String trkflag = (ma.get("trkflag") == null ? "" : ma
				.get("trkflag").toString());// 跟踪标志
		String gesnam = (ma.get("gesnam") == null ? "" : ma
				.get("gesnam").toString());
		String stanam = (ma.get("stanam") == null ? "" : ma
				.get("stanam").toString());// 业务员
		String goonum = (ma.get("goonum") == null ? "" : ma
				.get("goonum").toString());// 产品编码
		String goonam = (ma.get("goonam") == null ? "" : ma
				.get("goonam").toString());// 产品名称
		String contractStu = (ma.get("contractStu") == null ? "" : ma
				.get("contractStu").toString());// 合约状态
		String gesnum = (ma.get("gesnum") == null ? "" : ma
				.get("gesnum").toString());// 客户编码
		String splnum = (ma.get("splnum") == null ? "" : ma
				.get("splnum").toString());// 入库供应商编码
		String splnam = (ma.get("splnam") == null ? "" : ma
				.get("splnam").toString());// 入库供应商名称
		String ordernum = (ma.get("ordernum") == null ? "" : ma
				.get("ordernum").toString());// 客户订单号
		String standard = (ma.get("standard") == null ? "" : ma
				.get("standard").toString());// 产品规格
		String shipmentnum = (ma.get("shipmentnum") == null ? "" : ma
				.get("shipmentnum").toString());// 发票号
		String instockflg = (ma.get("instockflg") == null ? "" : ma
				.get("instockflg").toString());// 入库单据状态
		String shipdate = (ma.get("shipdate") == null ? "" : ma
				.get("shipdate").toString());// 客户装运期限
		int pageCount = (ma.get("pageCount") == null ? 0 : Integer
				.parseInt(ma.get("pageCount").toString()));// 分页大小
		int pageIndex = (ma.get("pageIndex") == null ? 1 : Integer
				.parseInt(ma.get("pageIndex").toString()));// 分页页码
		String st = (ma.get("st") == null ? "" : ma.get("st").toString());
		String et = (ma.get("et") == null ? "" : ma.get("et").toString());
		StringBuffer strXML = new StringBuffer("");
		DBManipulation1 dbManipulation = null;
		String purflag = "";
		String splflag = "";
		String strWhere_usrnum = "";
		String instockusrnum = "";
		String strWhere_usrnam = "";
		String instockusrnam = "";
		String systemadmin = "";
		String strSql = "";
		String dspflag = "";// 合约单查看权限
		String T0115dspflag = "";// 生产单查看权限
		String T0125dspflag = "";// 入库单查看权限
		String T0135dspflag = "";// 装运单查看权限
		String contAmtDspflg = "false";
		String manuAmtDspflg = "false";
		String shipAmtDspflg = "false";
		String t0105oWin = "ro";
		String t0115oWin = "ro";
		String t0125oWin = "ro";
		String t0135oWin = "ro";
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp1 = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList contal_Tmp = new ArrayList();
		ArrayList contal_Tmp1 = new ArrayList();
		ArrayList contal_Tmp2 = new ArrayList();
		int totalcount = 0;// 总单子数
		String stockSqlwhere = "";// 入库单where条件

		try {
			// 金额查看权限
			String amtflag = usrPrmSesEJB.getOneModprm(usr_id, "T0105", "c_amt");
			amtflag = Utils.nullToSpace(amtflag);
			if (!amtflag.equals("T")) {
				contAmtDspflg = "true";
			}
			amtflag = usrPrmSesEJB.getOneModprm(usr_id, "T0115", "c_amt");
			amtflag = Utils.nullToSpace(amtflag);
			if (!amtflag.equals("T")) {
				manuAmtDspflg = "true";
			}
			amtflag = usrPrmSesEJB.getOneModprm(usr_id, "T0135", "c_amt");
			amtflag = Utils.nullToSpace(amtflag);
			if (!amtflag.equals("T")) {
				shipAmtDspflg = "true";
			}
			tenantID = Utils.getTenantID(tenantID);
			modNum = Utils.nullToDefault(modNum, "OrdTrack");
			bdate = Utils.nullToDefault(bdate, "1900-01-01");
			edate = Utils.nullToDefault(edate, "2999-12-31");
			manunum = Utils.nullToSpace(manunum);
			contractnum = Utils.nullToSpace(contractnum);
			trkflag = Utils.nullToSpace(trkflag);
			stanam = Utils.nullToSpace(stanam);
			gesnam = Utils.nullToSpace(gesnam);
			goonum = Utils.nullToSpace(goonum);
			goonam = Utils.nullToSpace(goonam);
			contractStu = Utils.nullToSpace(contractStu);
			dbManipulation = new DBManipulation1("usr", tenantID);
			/*
			 * 判断部门经理,组长权限 usr_id = 登录用户
			 */
			usr_id = Utils.nullToSpace(usr_id);

			String dptadminfalg = optSesEJB.getOptVal(tenantID, "PURADMINMODE");
			dptadminfalg = Utils.nullToSpace(dptadminfalg);// M:可查看下级数据
			if (!usr_id.equals("")) {
				Vector v_flag = null;
				v_flag = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,
						"systemadmin", new Character('U'));
				if (v_flag.contains(usr_id)) // 管理员
				{
					systemadmin = "Y";
				}
				v_flag = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,
						"watalltrk", new Character('U'));
				if (v_flag.contains(usr_id)) // 查看全部数据权限
				{
					purflag = "Y";
				}

				v_flag = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,
						"splcontroller", new Character('U'));
				if (v_flag.contains(usr_id))
				{
					splflag = "Y";
				}
				// 合约单
				dspflag = usrPrmSesEJB.getOneModprm(usr_id, "T0105", "c_dsp");
				String dspdptflag = usrPrmSesEJB.getOneModprm(usr_id, "T0105",
						"c_dspdpt");// 部门查看贸易合同
				// 生产单
				T0115dspflag = usrPrmSesEJB.getOneModprm(usr_id, "T0115",
						"c_dsp");
				String T0115dspdptflag = usrPrmSesEJB.getOneModprm(usr_id,
						"T0115", "c_dspdpt");// 部门查看生产单
				// 入库单
				T0125dspflag = usrPrmSesEJB.getOneModprm(usr_id, "T0125",
						"c_dsp");
				// 装运单
				T0135dspflag = usrPrmSesEJB.getOneModprm(usr_id, "T0135",
						"c_dsp");
				if (dspflag.equals("T"))// 合约单查看权限
				{
					t0105oWin = "oWin";
				}
				if (T0115dspflag.equals("T"))// 生产单查看权限
				{
					t0115oWin = "oWin";
				}
				if (T0125dspflag.equals("T"))// 入库单提单查看权限
				{
					t0125oWin = "oWin";
				}
				if (T0135dspflag.equals("T"))// 装运单提单查看权限
				{
					t0135oWin = "oWin";
				}
				String stfnam_v = "";// 本账号对照的业务员的名称
				String opernum = "";
				String stfnumS = "''";
				String stfnamS = "''";
				List usrLst1 = new ArrayList(
						usrPrmSesEJB.getUsrLstActive(tenantID));
				if (!"".equals(usr_id)) {
					for (int i = 0; i < usrLst1.size(); i = i + 4) {
						if (((String) usrLst1.get(i)).equals(usr_id)) {
							stfnam_v = ((String) usrLst1.get(i + 1)).trim();
							opernum = ((String) usrLst1.get(i + 2)).trim();
							break;
						}
					}
				}
				// 如果没有查看全部数据的权限
				if (!((purflag.equals("Y") || dspflag.equals("T")) && (splflag
						.equals("Y") || T0115dspflag.equals("T")))) {
					HashMap hmDptcod = new HashMap();
					ArrayList alDptcod = new ArrayList();
					String dptcod = "";// 部门代码
					if (dptadminfalg.equals("M")) {
						hmDptcod = entUsrSes.getDptmanager(tenantID,
								stfnam_v);
						alDptcod = (ArrayList) hmDptcod.get("Record");
						// 得到该经理细分(所有的下级)人员编码
						if (alDptcod != null) {
							for (int i = 0; i < alDptcod.size(); i++) {
								if (!entUsrSes.getStfcode(
										((ArrayList) alDptcod.get(i)).get(0)
												.toString().trim(), usrLst1)
										.trim().equals("")) {
									stfnumS = stfnumS
											+ ","
											+ entUsrSes.getStfcode(
													((ArrayList) alDptcod
															.get(i)).get(0)
															.toString().trim(),
													usrLst1);
								}

								if (!entUsrSes.getStfnam(
										((ArrayList) alDptcod.get(i)).get(0)
												.toString().trim(), usrLst1)
										.trim().equals("")) {
									stfnamS = stfnamS
											+ ","
											+ entUsrSes
													.getStfnam(
															((ArrayList) alDptcod
																	.get(i))
																	.get(0)
																	.toString()
																	.trim(),
															usrLst1);
								}

							}
							// 如果有贸易合约单查看部门权限
							if (dspdptflag.equals("T")
									&& T0115dspdptflag.equals("T")) {
								Vector vectorDptcod = null;
								// 得到该经理所在的部门编码
								vectorDptcod = (Vector) entUsrSes
										.getDptNumAndNamViaStfNum(tenantID,
												opernum);
								if (vectorDptcod != null) {
									if (vectorDptcod != null
											&& vectorDptcod.size() > 0) {
										dptcod = (String) vectorDptcod.get(0);
									}
								}
								if (dptcod == null) {
									dptcod = "";
								}
								if (!dptcod.equals("")) {
									// 得到该经理部门人员编码
									if (!entUsrSes.getStfcode(dptcod, usrLst1)
											.trim().equals("")) {
										stfnumS = stfnumS
												+ ","
												+ entUsrSes.getStfcode(dptcod,
														usrLst1);
									}
									// 得到该经理部门人员名称
									if (!entUsrSes.getStfnam(dptcod, usrLst1)
											.trim().equals("")) {
										stfnamS = stfnamS
												+ ","
												+ entUsrSes.getStfnam(dptcod,
														usrLst1);
									}
								}
							} else {
								// 当是主管只能看到自己的账号数据
								int nI = stfnumS.indexOf(usr_id);
								if (nI == -1) {
									stfnumS = stfnumS + "," + "'" + usr_id
											+ "'";
									stfnamS = stfnamS + "," + "'" + stfnam_v
											+ "'";
								}
							}
						}
						strWhere_usrnum = " tbt_salecontracth.c_stfnum in ("
								+ stfnumS + ") ";

						strWhere_usrnam = " ("
								+ "tbt_manufactureh.c_operator in (" + stfnamS
								+ ")" + " or "
								+ "tbt_manufactureh.c_followman in ("
								+ stfnumS + "))";

						instockusrnum = " sh.c_stfnum in (" + stfnumS + ") ";

						instockusrnam = " ind.c_instocknum in "
								+ "(select c_instocknum from tbt_instockh where c_manunum in "
								+ "( select distinct c_manunum from tbt_manufactureh where "
								+ "c_operator in (" + stfnamS + ")"
								+ " or c_followman in (" + stfnumS + ")))";

					} else {
						strWhere_usrnum = " tbt_salecontracth.c_stfnum = '"
								+ usr_id + "' ";

						strWhere_usrnam = " ("
								+ "tbt_manufactureh.c_operator = '" + stfnam_v
								+ "'" + " or "
								+ "tbt_manufactureh.c_followman = '" + stfnam_v
								+ "')";

						instockusrnum = " sh.c_stfnum = '" + usr_id + "' ";

						instockusrnam = " ind.c_instocknum in"
								+ " (select c_instocknum from tbt_instockh where c_manunum in"
								+ " (select distinct c_manunum from tbt_manufactureh "
								+ "where c_operator = '" + stfnam_v + "'"
								+ " or c_followman = '" + stfnam_v + "'))";
					}
				}

			}
			// where
			String Sqlwhere = "";
			Sqlwhere += " and isnull(tbt_salecontracth_track.c_contractnum,'')<>'' ";
			if (!strWhere_usrnum.equals("") && !strWhere_usrnam.equals("")) {
				Sqlwhere += " and (" + strWhere_usrnum + " or "
						+ strWhere_usrnam + ") ";

				stockSqlwhere += " and (" + instockusrnum + " or "
						+ instockusrnam + ") ";
			}
			Sqlwhere += " and tbt_salecontracth.c_status <> '0' and isnull(tbt_salecontracth.c_trkflag,'') = '"
					+ Utils.pasteStr(trkflag) + "' ";

			stockSqlwhere += " and sh.c_status <> '0' and isnull(sh.c_trkflag,'') = '"
					+ Utils.pasteStr(trkflag) + "' ";
			if (!manunum.equals("")) {
				Sqlwhere += " and tbt_manufactureh.c_manunum like '%"
						+ Utils.pasteStr(manunum) + "%'";

				stockSqlwhere += " and ind.c_instocknum in"
						+ "(select c_instocknum from tbt_instockh "
						+ "as sth where sth.c_manunum like '%"
						+ Utils.pasteStr(manunum) + "%') ";
			}
			if (!contractnum.equals("")) {
				Sqlwhere += " and lower(tbt_salecontracth.c_contractnum) like lower('%"
						+ Utils.pasteStr(contractnum) + "%')";

				stockSqlwhere += " and lower(sh.c_contractnum) like lower('%"
						+ Utils.pasteStr(contractnum) + "%')";
			}
			if ((!bdate.equals("")) && (!edate.equals(""))) {
				Sqlwhere += " and (tbt_salecontracth.c_subdate between '"
						+ Utils.pasteStr(bdate) + "' and '" + Utils.pasteStr(edate) + "')";

				stockSqlwhere += " and (sh.c_subdate between '" + Utils.pasteStr(bdate)
						+ "' and '" + Utils.pasteStr(edate) + "')";
			}

			// 介面客戶編號
			if (!gesnum.equals("")) {
				Sqlwhere += " and tbt_salecontracth.c_gesnum ='" + Utils.pasteStr(gesnum) + "'";
			}
			Sqlwhere = Sqlwhere + " and lower(tbt_salecontracth.c_gesnam)"
					+ " like  lower('%" + Utils.pasteStr(gesnam)
					+ "%') "
					+ " and  tbt_salecontracth.c_stfnam like '%"
					+ Utils.pasteStr(stanam) + "%'";

			stockSqlwhere = stockSqlwhere + " and lower(sh.c_gesnam) like "
					+ " lower('%" + Utils.pasteStr(gesnam) + "%') "
					+ " and  sh.c_stfnam like '%" + Utils.pasteStr(stanam)
					+ "%'";
			// 装运单入账日期
			if(!"".equals(st)||!"".equals(et))
			{
				if(!"".equals(st)&&!"".equals(et))
				{
					stockSqlwhere += " and sph.c_accountentry between '"+Utils.pasteStr(st)+"' and '"+Utils.pasteStr(et)+"'";
					Sqlwhere += " and tbt_shipmenth.c_accountentry between '"+Utils.pasteStr(st)+"' and '"+Utils.pasteStr(et)+"'";
				}
				else if(!"".equals(st))
				{
					stockSqlwhere += " and sph.c_accountentry >'"+Utils.pasteStr(st)+"'";
					Sqlwhere += " and tbt_shipmenth.c_accountentry >'"+Utils.pasteStr(st)+"'";
				}
				else
				{
					stockSqlwhere += " and sph.c_accountentry <='"+Utils.pasteStr(et)+"'";
					Sqlwhere += " and tbt_shipmenth.c_accountentry <='"+Utils.pasteStr(et)+"'";
				}
			}
			String sqlcon = "";
			String sqlman = "";
			String sqlshi = "";
			if (!goonum.equals("")) {
				Sqlwhere += " and tbt_salecontractd.c_goonum = '" + Utils.pasteStr(goonum)
						+ "'";

				stockSqlwhere += " and sd.c_goonum = '" + Utils.pasteStr(goonum) + "'";

				sqlcon = " and tbt_salecontractd.c_goonum = '" + Utils.pasteStr(goonum) + "'";
				sqlman = " and tbt_manufactured.c_goonum = '" + Utils.pasteStr(goonum) + "'";
				sqlshi = " and tbt_shipmentd.c_goonum = '" + Utils.pasteStr(goonum) + "'";
			} else if (!goonam.equals("")) {
				Sqlwhere += " and tbt_salecontractd.c_goonum "
						+ "in (select tba_goocod.c_goonum from tba_goocod where "
						+ "tba_goocod.c_goonam like '%" + Utils.pasteStr(goonam)
						+ "%') ";

				stockSqlwhere += " and sd.c_goonum "
						+ "in (select tba_goocod.c_goonum from tba_goocod where "
						+ "tba_goocod.c_goonam like '%" + Utils.pasteStr(goonam)
						+ "%') ";

				sqlcon = " and tbt_salecontractd.c_goonum "
						+ "in (select tba_goocod.c_goonum from tba_goocod where "
						+ "tba_goocod.c_goonam like '%" + Utils.pasteStr(goonam)
						+ "%') ";

				sqlman = " and tbt_manufactured.c_goonum "
						+ "in (select tba_goocod.c_goonum from tba_goocod where "
						+ "tba_goocod.c_goonam like '%" + Utils.pasteStr(goonam)
						+ "%') ";

				sqlshi = " and tbt_shipmentd.c_goonum "
						+ "in (select tba_goocod.c_goonum from tba_goocod where "
						+ "tba_goocod.c_goonam like '%" + Utils.pasteStr(goonam)
						+ "%') ";

			}
			if (contractStu.equals("1"))// 1:執行中(沒有收款)
			{
				Sqlwhere += " and tbt_salecontracth.c_status in ('2','5','6')"
						+ " and (select "
						+ "isnull(t.countamt,0) from (select sum(isnull(c_realamt,0)) as countamt "
						+ "from tbt_gathering where tbt_gathering.c_type='P'"
						+ " and tbt_gathering.c_contractnum = "
						+ "tbt_salecontracth.c_contractnum)as t )<=0";

				stockSqlwhere += " and sh.c_status in ('2','5','6')"
						+ " and (select "
						+ "isnull(t.countamt,0) from (select sum(isnull(c_realamt,0)) as countamt "
						+ "from tbt_gathering where tbt_gathering.c_type='P'"
						+ " and tbt_gathering.c_contractnum = "
						+ "sh.c_contractnum)as t )<=0";

			} else if (contractStu.equals("2"))// 2:執行中 (已收款但尚未發貨)
			{
				Sqlwhere += " and (select "
						+ " sum(isnull(c_realamt,0)) as temp1 "
						+ " from tbt_gathering where "
						+ " tbt_gathering.c_type='P' "
						+ " and tbt_gathering.c_contractnum = "
						+ "tbt_salecontracth.c_contractnum)>0 "
						+ "     and  (select "
						+ "sum(isnull(tbt_salecontractd.c_sendqty,0)) from tbt_salecontractd where "
						+ "tbt_salecontracth.c_contractnum = tbt_salecontractd.c_contractnum )=0 ";

				stockSqlwhere += " and (select "
						+ " sum(isnull(c_realamt,0)) as temp1 "
						+ " from tbt_gathering where "
						+ " tbt_gathering.c_type='P' "
						+ " and tbt_gathering.c_contractnum = "
						+ "sh.c_contractnum)>0 "
						+ "     and  (select "
						+ "sum(isnull(tbt_salecontractd.c_sendqty,0)) from tbt_salecontractd where "
						+ "sh.c_contractnum = tbt_salecontractd.c_contractnum )=0 ";

			} else if (contractStu.equals("3"))// 3:已執行完(可執行中)
			{
				Sqlwhere += " and "
						+ "isnull((select sum(t.temqty)  from "
						+ "(select (isnull(tbt_salecontractd.c_otherqty,0)-"
						+ " isnull(tbt_salecontractd.c_sendqty,0)) as"
						+ " temqty from tbt_salecontractd where tbt_salecontracth."
						+ "c_contractnum = tbt_salecontractd.c_contractnum ) as t),0)"
						+ " = 0  and "
						+ " isnull((select count(tbt_shipmenth.c_shipmentnum) from "
						+ "tbt_shipmenth where tbt_shipmenth.c_balastatus in('0','1') and (tbt_salecontracth.c_contractnum "
						+ "=tbt_shipmenth.c_contractnum or "
						+ "tbt_shipmenth.c_contractnum like tbt_salecontracth.c_contractnum+',%' or  "
						+ "tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum+',%' or  "
						+ "tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum  "
						+ ")    ),0)>0 ";

				stockSqlwhere += " and "
						+ "isnull((select sum(t.temqty)  from "
						+ "(select (isnull(tbt_salecontractd.c_otherqty,0)-"
						+ " isnull(tbt_salecontractd.c_sendqty,0)) as"
						+ " temqty from tbt_salecontractd where sh."
						+ "c_contractnum = tbt_salecontractd.c_contractnum ) as t),0)"
						+ " = 0  and "
						+ " isnull((select count(tbt_shipmenth.c_shipmentnum) from "
						+ "tbt_shipmenth where tbt_shipmenth.c_balastatus in('0','1') and (sh.c_contractnum "
						+ "=tbt_shipmenth.c_contractnum or "
						+ "tbt_shipmenth.c_contractnum like sh.c_contractnum+',%' or  "
						+ "tbt_shipmenth.c_contractnum like '%,'+sh.c_contractnum+',%' or  "
						+ "tbt_shipmenth.c_contractnum like '%,'+sh.c_contractnum  "
						+ ")    ),0)>0 ";

			} else if (contractStu.equals("4"))// 4:收尾中
			{
				Sqlwhere += " and  isnull((select sum(t.temqty)  from (select"
						+ " (isnull(tbt_salecontractd.c_otherqty,0)-"
						+ "isnull(tbt_salecontractd.c_sendqty,0)) as temqty "
						+ "from tbt_salecontractd where "
						+ "tbt_salecontracth.c_contractnum = "
						+ "tbt_salecontractd.c_contractnum ) as t) ,0 ) = 0  and "
						+ "isnull((select count(tbt_shipmenth.c_shipmentnum) from tbt_shipmenth"
						+ " where tbt_shipmenth.c_balastatus ='2'"
						+ " and (tbt_salecontracth.c_contractnum =tbt_shipmenth.c_contractnum"
						+ " or tbt_shipmenth.c_contractnum like tbt_salecontracth.c_contractnum+',%'"
						+ " or  tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum+',%'"
						+ " or  tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum  "
						+ ")    ),0)> 0 ";

				stockSqlwhere += " and  isnull((select sum(t.temqty)  from (select"
						+ " (isnull(tbt_salecontractd.c_otherqty,0)-"
						+ "isnull(tbt_salecontractd.c_sendqty,0)) as temqty "
						+ "from tbt_salecontractd where "
						+ "sh.c_contractnum = "
						+ "tbt_salecontractd.c_contractnum ) as t) ,0 ) = 0  and "
						+ "isnull((select count(tbt_shipmenth.c_shipmentnum) from tbt_shipmenth"
						+ " where tbt_shipmenth.c_balastatus ='2'"
						+ " and (sh.c_contractnum =tbt_shipmenth.c_contractnum"
						+ " or tbt_shipmenth.c_contractnum like sh.c_contractnum+',%'"
						+ " or  tbt_shipmenth.c_contractnum like '%,'+sh.c_contractnum+',%'"
						+ " or  tbt_shipmenth.c_contractnum like '%,'+sh.c_contractnum  "
						+ ")    ),0)> 0 ";

			} else if (contractStu.equals("5"))// 5:已全部發貨且有裝運單
			{
				Sqlwhere += " and  isnull((select sum(t.temqty)  from (select"
						+ " (isnull(tbt_salecontractd.c_otherqty,0)-"
						+ "isnull(tbt_salecontractd.c_sendqty,0)) as temqty "
						+ "from tbt_salecontractd where "
						+ "tbt_salecontracth.c_contractnum = "
						+ "tbt_salecontractd.c_contractnum ) as t) ,0 ) = 0  and "
						+ "isnull((select count(tbt_shipmenth.c_shipmentnum) from tbt_shipmenth"
						+ " where "
						+ " (tbt_salecontracth.c_contractnum =tbt_shipmenth.c_contractnum"
						+ " or tbt_shipmenth.c_contractnum like tbt_salecontracth.c_contractnum+',%'"
						+ " or  tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum+',%'"
						+ " or  tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum  "
						+ ")    ),0)> 0 ";

				stockSqlwhere += " and  isnull((select sum(t.temqty)  from (select"
						+ " (isnull(tbt_salecontractd.c_otherqty,0)-"
						+ "isnull(tbt_salecontractd.c_sendqty,0)) as temqty "
						+ "from tbt_salecontractd where "
						+ "sh.c_contractnum = "
						+ "tbt_salecontractd.c_contractnum ) as t) ,0 ) = 0  and "
						+ "isnull((select count(tbt_shipmenth.c_shipmentnum) from tbt_shipmenth"
						+ " where "
						+ " (sh.c_contractnum =tbt_shipmenth.c_contractnum"
						+ " or tbt_shipmenth.c_contractnum like sh.c_contractnum+',%'"
						+ " or  tbt_shipmenth.c_contractnum like '%,'+sh.c_contractnum+',%'"
						+ " or  tbt_shipmenth.c_contractnum like '%,'+sh.c_contractnum  "
						+ ")    ),0)> 0 ";

			}

			// 以下为合约单状态查询表格展示
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"grid\">");

			strXML.append("<rows name=\"grid1\">");
			strXML.append("<head>");
			String language = optSesEJB.getOptUsrSet(tenantID, usr_id,
					"LANGUAGEFLG");
			language = Utils.nullToDefault(language, "zh-cn");// 语言标准

			String relstockflg = optSesEJB.getOptVal(tenantID, "ASSPROCORSHIP");
			relstockflg = Utils.nullToDefault(relstockflg, "N");// Y:按入库明细关联显示
			if (relstockflg.equals("Y")) {
				String tempwhere = "";
				gesnum = Utils.nullToSpace(gesnum);
				splnum = Utils.nullToSpace(splnum);
				splnam = Utils.nullToSpace(splnam);
				ordernum = Utils.nullToSpace(ordernum);
				standard = Utils.nullToSpace(standard);
				shipmentnum = Utils.nullToSpace(shipmentnum);
				instockflg = Utils.nullToSpace(instockflg);
				shipdate = Utils.nullToSpace(shipdate);
				if (!gesnum.equals("")) {
					tempwhere += " and  sh.c_gesnum='" + Utils.pasteStr(gesnum) + "'";
				}
				if (!splnum.equals("")) {
					tempwhere += " and  ind.c_instocknum in"
							+ "(select c_instocknum from"
							+ " tbt_instockh where c_splnum='" + Utils.pasteStr(splnum) + "')";
				} else if (!splnam.equals("")) {
					tempwhere += " and  ind.c_instocknum in"
							+ "(select c_instocknum from"
							+ " tbt_instockh as tpih,tba_splcod as tpsp where "
							+ "tpih.c_splnum=tpsp.c_splnum and tpsp.c_splnam"
							+ " like'%" + Utils.pasteStr(splnam) + "%' ) ";
				}
				if (!ordernum.equals("")) {
					tempwhere += " and sh.c_ordernum ='" + Utils.pasteStr(ordernum) + "'";
				}
				if (!standard.equals("")) {
					tempwhere += " and sd.c_standard like'%"
							+ Utils.pasteStr(standard) + "%'";
				}
				if (!shipmentnum.equals("")) {
					tempwhere += " and spd.c_shipmentnum like '"
							+ Utils.pasteStr(shipmentnum) + "%'";
				}
				if (!instockflg.equals("")) {
					if (instockflg.equals("1"))// 按入库单状态
					{
						tempwhere += " and  ind.c_instocknum in"
								+ "(select c_instocknum from"
								+ " tbt_instockh as tpih where tpih.c_status='"
								+ Utils.pasteStr(instockflg) + "' ) ";
					} else// 按生产单状态
					{
						tempwhere += " and  ind.c_instocknum in"
								+ "(select c_instocknum from"
								+ " tbt_instockh as tpih, tbt_manufactureh as mh where tpih.c_manunum=mh.c_manunum and mh.c_status='"
								+ Utils.pasteStr(instockflg) + "' ) ";
					}
				}
				if (!shipdate.equals("")) {
					tempwhere += " and ind.c_orseqno in (select c_seqno from tbt_manufactured as md,tbt_instockh as inh where"
							+ " inh.c_instocknum=ind.c_instocknum and inh.c_manunum=md.c_mununum and md.c_shipdate <='"
							+ Utils.pasteStr(shipdate)
							+ "' and isnull(md.c_shipdate,'1900-01-01')>'1900-01-01')";

				}
				stockSqlwhere += tempwhere;

				String[] tabnams = { "tbt_salecontracth", // =c_contractnum
						"tbt_salecontracth", // =c_gesnam
						"tbt_salecontracth", // =c_ordernum
						"tbt_instockh", // =c_shipdate
						"tbt_salecontractd", // 商品编号_key
						"tbt_salecontractd", // =c_gooname
						"tbt_salecontractd", // =c_gooengname
						"tbt_salecontractd", // =c_standard
						"tbt_salecontractd", // =c_otherqty
						"tbt_salecontractd", // 计价单位_key
						"tbt_salecontractd", // =c_otherprice
						"tbt_salecontractd", // =c_amt
						"tbt_shipmentd", // =c_shipmentnum
						"tbt_shipmentd", // =c_baladate
						"tbt_shipmentd", // =c_otherqty
						"tbt_instockd", // =c_instocknum
						"tbt_instockh", // =供应商名称_key
						"tbt_instockh", // =c_manunum
						"tbt_instockh", // =c_otherqty
						"tbt_instockh", // =c_otherprice
						"tbt_instockh", // =c_amt
						"tbt_instockh", // =c_billdate
						"tbt_instockd", // =入库数量_key
						"tbt_shipmentd_portion", // =装运数量_key
						"tbt_instockd", // =未发数量_key
						"tbt_shipmenth", // 开船日期=c_loosedate
						"tbt_salecontracth", // =出口公司
						"ta_regset" }; // reg
				String[] colnums = { "c_contractnum", "c_gesnam", "c_ordernum",
						"c_shipdate", "c_goonum", "c_gooname", "c_gooengname",
						"c_standard", "c_otherqty", "c_otherunit",
						"c_otherprice", "c_amt", "c_shipmentnum", "c_baladate",
						"c_otherqty", "c_instocknum", "c_splnam", "c_manunum",
						"c_otherqty", "c_otherprice", "c_amt", "c_billdate",
						"c_otherqty", "c_qty", "c_unshipqty", "c_loosedate",
						"c_compnam", "c_reg" };
				String[] colnumnams = { "出口合同", "客户名称", "客户订单号", "客户装运期限",
						"产品代码", "中文品名", "英文品名", "产品规格", "订单数量", "计价单位 ", "合同单价",
						"合同总金额", "发票号", "收汇结清日期", "发货数量", "入库单号", "供应商名称",
						"采购订单号", "采购数量", "采购单价", "采购总金额", "入库日期", "入库数量",
						"本次发货数量", "未发货数量", "开船日期", "出口公司", "国家" };
				String[] colnumEnams = { "Contract No.", "Customer Name",
						"Customer Ordernum", "Customer Shapdate",
						"Product Code", "Product Name", "English Name",
						"Standard", "Order Quantity", "Price Unit",
						"Contract Price", "Contract Amt", "Shipment No.",
						"Amt OverDate", "Shipped Quantity", "Instock No.",
						"Spulier Name", "Purcharse No.", "Manu Quantity",
						"Manu Price", "Manu Amt", "Date storage",
						"Instock Quantity", "Current Ship Quantity",
						"Unship Quantity", "Sail Date", "Export company",
						"Country" };
				String[] length = { "120", "120", "120", "120", "80", "80",
						"80", "80", "80", "80", "80", "80", "80", "80", "80",
						"80", "80", "80", "80", "80", "80", "80", "80", "80",
						"80", "80", "80", "80" };
				String[] dsplbl = { "false", "false", "false", "false",
						"false", "false", "false", "false", "false", "false",
						contAmtDspflg, contAmtDspflg, "false", "false",
						"false", "false", "false", "false", "false",
						manuAmtDspflg, manuAmtDspflg, "false", "false", "false",
						"false", "false", "false", "false" };
				String[] inputtyp = { t0105oWin, "ro", "ro", "ro", "ro", "ro",
						"ro", "ro", "ro", "ro", "ro", "ro", t0135oWin, "ro",
						"ro", t0125oWin, "ro", t0115oWin, "ro", "ro", "ro",
						"ro", "ro", "ro", "ro", "ro", "ro", "ro" };
				String[] datatyp = { "str", "str", "str", "str", "str", "str",
						"str", "str", "int", "str", "int", "int", "str", "str",
						"int", "str", "str", "str", "int", "int", "int", "str",
						"int", "int", "int", "str", "str", "str" };
				if (language.equals("en-us")) {
					colnumnams = colnumEnams;
				}
				for (int i = 0; i < colnums.length; i++) {
					strXML.append("<column id=\"" + colnums[i] + "\"  "
							+ "hideFlag=\"" + dsplbl[i] + "\" "
							+ "type=\"" + inputtyp[i] + "\" sort=\"" + datatyp[i]
							+ "\" width=\"" + length[i] + "\">"
							+ Utils.specialCharForXml(colnumnams[i])
							+ "</column>");
				}
				strXML.append("</head>");
				String[] tabnamss = { "tbt_salecontracth", // =c_contractnum
						"tbt_salecontracth", // =c_gesnam
						"tbt_salecontracth", // =c_ordernum
						"tbt_instockh", // =c_shipdate
						"tbt_salecontractd", // 商品编号_key
						"tbt_salecontractd", // =c_gooname
						"tbt_salecontractd", // =c_gooengname
						"tbt_salecontractd", // =c_standard
						"tbt_salecontractd", // =c_otherqty
						"tbt_salecontractd", // 计价单位_key
						"tbt_salecontractd", // =c_otherprice
						"tbt_salecontractd", // =c_amt
						"tbt_shipmentd", // =c_shipmentnum
						"tbt_shipmentd", // =c_baladate
						"tbt_shipmentd", // =c_otherqty
						"tbt_instockd", // =c_instocknum
						"tbt_instockh", // =供应商名称_key
						"tbt_instockh", // =c_manunum
						"tbt_instockh", // =c_otherqty
						"tbt_instockh", // =c_otherprice
						"tbt_instockh", // =c_amt
						"tbt_instockh", // =c_billdate
						"tbt_instockd", // =入库数量_key
						"tbt_shipmentd_portion", // =装运数量_key
						"tbt_instockd", // =未发数量_key
						"tbt_shipmenth", // 开船日期=c_loosedate
						"tbt_salecontracth", // =出口公司
						"ta_regset", // reg
						"tbt_salecontractd" };
				String[] colnumss = { "c_contractnum", "c_gesnam", "c_ordernum",
						"c_shipdate", "c_goonum", "c_gooname", "c_gooengname",
						"c_standard", "c_otherqty", "c_otherunit",
						"c_otherprice", "c_amt", "c_shipmentnum", "c_baladate",
						"c_otherqty", "c_instocknum", "c_splnam", "c_manunum",
						"c_otherqty", "c_otherprice", "c_amt", "c_billdate",
						"c_otherqty", "c_qty", "c_unshipqty", "c_loosedate",
						"c_compnam", "c_reg", "c_seqno" };
				HashMap hmtd = null;
				// 査詢子表中的數據集
				hmtd = getshipmanuTrackdetail(tenantID, stockSqlwhere,
						colnumss, tabnamss, pageCount, pageIndex);
				al_Tmp = (ArrayList) hmtd.get("Record");// 获取当前页的数据集
				int dsize = Integer.valueOf((String) hmtd.get("Count"));// 获取页面数据量
				totalcount = Integer.valueOf((String) hmtd.get("allCount"));// 获取sql查询的所有数据量
				Iterator it = al_Tmp.iterator();
				boolean[] spancontflg = new boolean[dsize];// 合同号合并
				boolean[] spangoonumflg = new boolean[dsize];// 产品合并
				boolean[] spanshipnumflg = new boolean[dsize];// 发票号合并
				int[] contspancout = new int[dsize];// 合同号合并合并行数
				int[] goonumspancout = new int[dsize];// 产品合并合并行数
				int[] shipnumspancout = new int[dsize];// 发票号合并合并行数

				String spancont = "";
				String spangoonum = "";
				String spanshipnum = "";
				int conti = 0;
				int goonumi = 0;
				int shipnumi = 0;
				ArrayList al_conti = new ArrayList();
				ArrayList al_goonumi = new ArrayList();
				ArrayList al_shipnumi = new ArrayList();
				for (int i = 0; i < dsize; i++)// 循環處理跨行列合併的數據
				{
					if (i == 0) {
						ArrayList al_tmp = (ArrayList) al_Tmp.get(i);
						spancont = (al_tmp.get(0) == null ? "" : al_tmp.get(0)
								.toString().trim());
						spangoonum = (al_tmp.get(28) == null ? "" : al_tmp.get(
								28).toString().trim());
						spanshipnum = (al_tmp.get(12) == null ? "" : al_tmp
								.get(12).toString().trim());
						conti = 1;
						goonumi = 1;
						shipnumi = 1;
						spancontflg[0] = true;
						spangoonumflg[0] = true;
						spanshipnumflg[0] = true;
					} else {
						ArrayList al_tmp = (ArrayList) al_Tmp.get(i);
						String tempcont = (al_tmp.get(0) == null ? "" : al_tmp
								.get(0).toString().trim());
						String tempgoonum = (al_tmp.get(28) == null ? "" : al_tmp
								.get(28).toString().trim());
						String tempshipnum = (al_tmp.get(12) == null ? "" : al_tmp
								.get(12).toString().trim());
						if (tempcont.equals(spancont)) {
							conti++;
							if (tempgoonum.equals(spangoonum)) {
								goonumi++;
								if (tempshipnum.equals(spanshipnum)) {
									shipnumi++;
								} else {
									al_shipnumi.add(shipnumi);
									spanshipnum = tempshipnum;
									shipnumi = 1;
									spanshipnumflg[i] = true;
								}
							} else {
								al_goonumi.add(goonumi);
								al_shipnumi.add(shipnumi);
								spangoonum = tempgoonum;
								spanshipnum = tempshipnum;
								goonumi = 1;
								shipnumi = 1;
								spangoonumflg[i] = true;
								spanshipnumflg[i] = true;
							}
						} else {
							al_conti.add(conti);
							al_goonumi.add(goonumi);
							al_shipnumi.add(shipnumi);
							spancont = tempcont;
							spangoonum = tempgoonum;
							spanshipnum = tempshipnum;
							conti = 1;
							goonumi = 1;
							shipnumi = 1;
							spancontflg[i] = true;
							spangoonumflg[i] = true;
							spanshipnumflg[i] = true;
						}

					}
				}
				al_conti.add(conti);
				al_goonumi.add(goonumi);
				al_shipnumi.add(shipnumi);
				conti = 0;
				goonumi = 0;
				shipnumi = 0;
				for (int i = 0; i < dsize; i++)// 記錄下跨行的行數
				{
					if (spancontflg[i]) {
						contspancout[i] = Integer
								.valueOf(al_conti.get(conti).toString());
						conti++;
					} else {
						contspancout[i] = 0;
					}
					if (spangoonumflg[i]) {
						goonumspancout[i] = Integer.valueOf(al_goonumi.get(
								goonumi).toString());
						goonumi++;
					} else {
						goonumspancout[i] = 0;
					}
					if (spanshipnumflg[i]) {
						shipnumspancout[i] = Integer.valueOf(al_shipnumi.get(
								shipnumi).toString());
						shipnumi++;
					} else {
						shipnumspancout[i] = 0;
					}
				}
				int i = 0;
				// 處理從數據庫中查詢出來的記錄
				while (it.hasNext()) {
					ArrayList al_tmp = (ArrayList) it.next();
					strXML.append("<row id =\"" + String.valueOf(i) + "\">");
					for (int j = 0; j < al_tmp.size() - 1; j++) {
						strXML.append("<cell");
						if (tabnams[j].equals("tbt_salecontracth")
								&& spancontflg[i]) {
							strXML.append(" rowspan=\"" + contspancout[i] + "\"");
						} else if (tabnams[j].equals("tbt_salecontractd")
								&& spangoonumflg[i]) {
							strXML.append(" rowspan=\"" + goonumspancout[i]
									+ "\"");
						} else if (tabnams[j].equals("tbt_shipmentd")
								&& spanshipnumflg[i]) {
							strXML.append(" rowspan=\"" + shipnumspancout[i]
									+ "\"");
						}
						String value = (al_tmp.get(j) == null ? "" : al_tmp
								.get(j).toString().trim());

						if (!value.equals("") && colnums[j].equals("c_contractnum") && dspflag.equals("T")) {
							strXML.append(">"
									+ Utils.specialCharForXml(value+ "^javascript:opencontdetail(\"" + value + "\")")
									+ "</cell>");
						} else if (!value.equals("") && colnums[j].equals("c_manunum") && T0115dspflag.equals("T")) {
							strXML.append(">"
									+ Utils.specialCharForXml(value+ "^javascript:openmanudetail(\"" + value + "\")")
									+ "</cell>");
						} else if (!value.equals("") && colnums[j].equals("c_instocknum") && T0125dspflag.equals("T")) {
							strXML.append(">"
									+ Utils.specialCharForXml(value+ "^javascript:openinstdetail(\"" + value + "\")")
									+ "</cell>");
						} else if (!value.equals("") && colnums[j].equals("c_shipmentnum") && T0135dspflag.equals("T")) {
							strXML.append(">"
									+ Utils.specialCharForXml(value+ "^javascript:openshipdetail(\"" + value + "\")")
									+ "</cell>");
						} else {
							strXML.append(">"
									+ Utils.specialCharForXml(value)
											.replaceAll("\n\r", "&lt;br/&gt;")
									+ "</cell>");
						}

					}
					strXML.append("</row>");
					i++;
				}
			} else {
				String c_tblnum = "";
				String c_colnum = "";
				String c_coldftnam = "";
				String c_colcurnam = "";
				String c_dsplbl = "";
				String c_inputtyp = "";
				String c_datatyp = "";
				String c_editflg = "";
				String c_length = "";

				Vector vt = new Vector();
				String strLine = "";
				String strLine1 = "";
				String strLine2 = "";
				int concols = 0;
				int manucols = 0;
				int shipcols = 0;
				String tabname = "";
				String c_colenam = "";
				int HTi = 0;
				int CGi = 0;
				ArrayList arraylist = modSes.getColPrpViaModNum(tenantID,
						modNum, "c_qryord", "Y",
						" and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') "
								+ "and isnull(c_dsplbl,'')='Y' ");// 合约单的顯示字段信息
				ArrayList salecontList = new ArrayList();// 子表合同字段信息
				int salecontListSize = 0;
				ArrayList manunumsList = new ArrayList();// 子表生产单字段信息
				int manunumsListSzie = 0;
				ArrayList shipnumsList = new ArrayList();// 子表装运单字段信息
				int shipnumsListSize = 0;

				for (int i = 0; i < arraylist.size(); i++) {
					c_tblnum = (((ArrayList) arraylist.get(i)).get(11) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(11).toString()
									.trim());
					c_colnum = (((ArrayList) arraylist.get(i)).get(12) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(12).toString()
									.trim());
					c_coldftnam = (((ArrayList) arraylist.get(i)).get(1) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(1).toString()
									.trim());
					c_colcurnam = (((ArrayList) arraylist.get(i)).get(2) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(2).toString()
									.trim());
					c_colenam = (((ArrayList) arraylist.get(i)).get(21) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(21).toString()
									.trim());
					c_dsplbl = (((ArrayList) arraylist.get(i)).get(3) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(3).toString()
									.trim());
					c_inputtyp = (((ArrayList) arraylist.get(i)).get(15) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(15).toString()
									.trim());
					c_datatyp = (((ArrayList) arraylist.get(i)).get(16) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(16).toString()
									.trim());
					c_editflg = (((ArrayList) arraylist.get(i)).get(17) == null ? ""
							: ((ArrayList) arraylist.get(i)).get(17).toString()
									.trim());
					c_length = (((ArrayList) arraylist.get(i)).get(18) == null ? "120"
							: ((ArrayList) arraylist.get(i)).get(18).toString()
									.trim());
					if (c_colnum.equals("c_contractnum")) {
						HTi = i;
					}
					if (c_colnum.equals("c_manunum")) {
						CGi = i;
					}
					if (c_editflg.equals("Y")) {
						if (c_inputtyp.equals("T")) {
							c_inputtyp = "txt";
						} else {
							c_inputtyp = "ed";
						}
					} else {
						c_inputtyp = "ro";
					}
					if (c_datatyp.equals("N")) {
						c_datatyp = "int";
					} else {
						c_datatyp = "str";
					}
					if (c_dsplbl.equals("Y")) {
						c_dsplbl = "false";
					} else {
						c_dsplbl = "true";
					}
					// 金额列按权限隐藏
					if (c_colnum.equals("c_otherpriceT")
							|| (c_tblnum.startsWith("tbt_syvilio") && (c_colnum
									.equals("c_amt")
									|| c_colnum.equals("c_preamt") || c_colnum
									.equals("c_leaveamt")))) {

						c_dsplbl = contAmtDspflg;
					}

					if ((c_tblnum.startsWith("tbt_manufacture"))
							&& (c_colnum.equals("c_otherprice")
									|| c_colnum.equals("c_amt")
									|| c_colnum.equals("c_preamt") || c_colnum
										.equals("c_leaveamt"))) {
						c_dsplbl = manuAmtDspflg;
					}
					if (c_tblnum.startsWith("tbt_shipment")
							&& (c_colnum.equals("c_lcamt")
									|| c_colnum.equals("c_balaamt") || c_colnum
										.equals("c_restamt"))) {
						c_dsplbl = shipAmtDspflg;
					}
					if (language.equals("en-us") && !c_colenam.equals("")) {
						c_colcurnam = c_colenam;
					}

					if ((c_colnum.equals("c_contractnum") && t0105oWin
							.equals("oWin"))
							|| (c_colnum.equals("c_manunum") && t0115oWin
									.equals("oWin"))
							|| ((c_colnum.equals("c_shipmentnum")) && (t0135oWin
									.equals("oWin")))) {
						strXML.append("<column id=\"" + c_tblnum + "." + c_colnum + "\"  "
								+ "hideFlag=\"" + c_dsplbl + "\" "
								+ "type=\"oWin\" sort=\"" + c_datatyp
								+ "\" width=\"" + c_length + "\">"
								+ Utils.specialCharForXml(
										(c_colcurnam.equals("") ? c_coldftnam
												: c_colcurnam)

								) + "</column>");
					} else {
						strXML.append("<column id=\"" + c_tblnum + "." + c_colnum + "\"  "
								+ "hideFlag=\"" + c_dsplbl + "\" "
								+ "type=\"" + c_inputtyp + "\" sort=\"" + c_datatyp
								+ "\" width=\"" + c_length + "\">"
								+ Utils.specialCharForXml(
										(c_colcurnam.equals("") ? c_coldftnam
												: c_colcurnam)

								) + "</column>");

					}

					String tblcol = c_tblnum + "." + c_colnum;
					/*
					 * 合约表 tbt_salecontracth
					 */
					if (tblcol.equals("tbt_salecontracth.c_preamt")) {
						salecontList.add(tblcol);
						concols++;
						strLine += "( (select isnull(temp1,0)  "
								+ " from (    select sum(isnull(c_amt,0)) as temp1 "
								+ " from tbt_gathering where "
								+ " tbt_gathering.c_type='P' "
								+ " and tbt_gathering.c_contractnum = tbt_salecontracth.c_contractnum ) "
								+ "as tempt))as sc_preamt,"; // 收款金额

					} else if (tblcol.equals("tbt_salecontracth.c_predate")) {
						salecontList.add(tblcol);
						concols++;
						strLine += " ((select  isnull(tmdate,'1900-01-01 00:00:00.0')"
								+ " from (select min(c_gadate) as tmdate from tbt_gathering "
								+ "where tbt_gathering.c_type='P' and tbt_gathering.c_contractnum "
								+ "= tbt_salecontracth.c_contractnum )"
								+ "as temt)) as sc_predate,"; // 首次收款日期

					} else if (tblcol.equals("tbt_salecontracth.c_leaveamt")) {
						salecontList.add(tblcol);
						concols++;
						strLine += " ("
								+ " isnull(tbt_salecontracth.c_amt,0)-(select isnull(temp1,0)  "
								+ " from (    select sum(isnull(c_amt,0)) as temp1 "
								+ " from tbt_gathering where "
								+ " tbt_gathering.c_contractnum = tbt_salecontracth.c_contractnum "
								+ "and c_type in ('P','G') "
								+ ") as tempt)"
								+ "   ) as sc_leaveamt ,"; // 合约欠款

					} else if (tblcol.equals("tbt_salecontracth.c_compnum")) {
						// =出口公司_key
						salecontList.add(tblcol);
						concols++;
						strLine += " (select c_compnam from tbt_exportincinfo  "
								+ "where tbt_exportincinfo.c_compnum="
								+ "tbt_salecontracth.c_compnum) as c_compnam ,";
					}
					/*
					 * 生产主表tbt_manufactureh 
					 */
					else if (c_tblnum.equals("tbt_salecontractd")) {
						manunumsList.add(tblcol);
						manucols++;
						strLine1 += tblcol + ",";
					} else if (tblcol.equals("tbt_manufactureh.c_splnam")) {
						manunumsList.add(tblcol);
						manucols++;
						strLine1 += " if(tbt_manufactureh.c_splnum is null) then '' else "
								+ " (select ts.c_splnam from tba_splcod as ts "
								+ "where ts.c_splnum = tbt_manufactureh.c_splnum) endif as splnam,";
					} else if (tblcol.equals("tbt_manufactureh.c_followman")) {
						manunumsList.add(tblcol);
						manucols++;
						strLine1 += " if(tbt_manufactureh.c_followman is null) "
								+ " then '' else  (select stf.c_stfnam from "
								+ "ta_stfcod as stf "
								+ "where stf.c_stfnum = tbt_manufactureh.c_followman) "
								+ "endif as stfnam,";
					} else if (tblcol.equals("tbt_manufactureh.c_preamt")) {

						manunumsList.add(tblcol);
						manucols++;
						strLine1 += "(select isnull(temp1,0) from (    select sum(isnull(c_ex2,0)) as temp1 "
								+ " from tbt_paymentlist where c_type='A' "
								+ "and tbt_paymentlist.c_contractnum = tbt_salecontracth.c_contractnum "
								+ "and c_manunum = tbt_manufactureh.c_manunum ) "
								+ "as tempt)  as mc_preamt,"; // 付款金额
					} else if (tblcol.equals("tbt_manufactureh.c_predate")) {
						manunumsList.add(tblcol);
						manucols++;
						strLine1 += " (select  isnull(tmdate,'1900-01-01 00:00:00.0') "
								+ "from (select min(c_paydate) as tmdate from tbt_paymentlist "
								+ "where c_type='A' and tbt_paymentlist.c_contractnum = "
								+ "tbt_salecontracth.c_contractnum "
								+ "and c_manunum = tbt_manufactureh.c_manunum)"
								+ "as temt) as mc_predate,"; // 首次付款日期
					} else if (tblcol.equals("tbt_manufactureh.c_leaveamt")) {
						manunumsList.add(tblcol);
						manucols++;
						strLine1 += " ( isnull(tbt_manufactureh.c_amt,0)-(select isnull(temp1,0)  "
								+ " from (    select sum(isnull(c_ex2,0)) as temp1 "
								+ " from tbt_paymentlist where tbt_paymentlist.c_contractnum "
								+ "= tbt_salecontracth.c_contractnum "
								+ "and c_manunum = tbt_manufactureh.c_manunum ) "
								+ "as tempt)) as mc_leaveamt ,"; // 生产欠款
					} else if (tblcol.equals("tbt_manufactured.c_goonam")) {
						manunumsList.add(tblcol);
						manucols++;
						strLine1 += " (select isnull(tgd.c_goonam,'') "
								+ " from tba_goocod as tgd where tgd.c_goonum =  "
								+ "tbt_manufactured.c_goonum ) as tgdc_goonam,"; // 产品名
					} else if (tblcol.equals("tbt_manufactured.c_unbuyqty")) {
						manunumsList.add(tblcol);
						manucols++;
						strLine1 += "(isnull(tbt_salecontractd.c_otherqty,0)-"
								+ "isnull( tbt_salecontractd.c_onqty,0)) as "
								+ "c_unbuyqty ,"; // 未采购数
					} else if (tblcol.equals("tbt_manufactured.c_uninstock")) {
						manunumsList.add(tblcol);
						manucols++;
						strLine1 += "(isnull(tbt_manufactured.c_otherqty,0)-"
								+ "isnull( tbt_manufactured.c_instockqty,0))"
								+ " as c_uninstock ,"; // 未入库数
					} else if (tblcol.equals("tbt_manufactured.c_otherpriceT")) {
						manunumsList.add(tblcol);
						manucols++;
						strLine1 += " tbt_salecontractd.c_otherprice"
								+ " as c_otherpriceT ,"; // 合同单价
					}
					/*
					 * 装运主表tbt_shipmenth 
					 */
					else if (tblcol.equals("tbt_shipmenth.c_lcamt")) {
						shipnumsList.add(tblcol);
						shipcols++;
						strLine2 += " isnull(tbt_shipmenth.c_lcamt,0 ) as c_lamt ,"; // LC金额
					} else if (tblcol.equals("tbt_shipmenth.c_balaamt")) {
						shipnumsList.add(tblcol);
						shipcols++;
						strLine2 += " isnull(tbt_shipmenth.c_balaamt,0 ) as c_balaamt ,"; // LC金额平衡
					} else if (tblcol.equals("tbt_shipmenth.c_restamt")) {
						shipnumsList.add(tblcol);
						shipcols++;
						strLine2 += "(isnull(tbt_shipmenth.c_lcamt,0)-isnull( tbt_shipmenth.c_balaamt,0)) as c_restamt ,"; // LC金额尾差
					}
					/*
					 * 装运子 tbt_shipmentd
					 */
					else if (tblcol.equals("tbt_shipmentd.c_goonam")) {
						shipnumsList.add(tblcol);
						shipcols++;
						strLine2 += " ( select isnull(tgd.c_goonam,'') "
								+ " from tba_goocod as tgd where tgd.c_goonum = "
								+ " tbt_shipmentd.c_goonum ) as tgdc_goonam2,"; // 中文品名
					} else if (tblcol.equals("tbt_shipmentd.c_otherqty")) {
						shipnumsList.add(tblcol);
						shipcols++;
						strLine2 += " "
								+ " isnull(tbt_shipmentd.c_otherqty,0) as shdc_otherqty,"; // 发票数量
					} else if (tblcol.equals("tbt_shipmentd.c_unsendqty")) {
						shipnumsList.add(tblcol);
						shipcols++;
						strLine2 += " isnull(" + "(select isnull"
								+ "(tbt_salecontractd.c_otherqty,0)-"
								+ "isnull(tbt_salecontractd.c_sendqty,0) "
								+ "from tbt_salecontractd where tbt_salecontractd.c_contractnum = "
								+ "tbt_shipmentd.c_contractnum "
								+ "and tbt_salecontractd.c_seqno = "
								+ "tbt_shipmentd.c_oriseqno),0) as"
								+ " shdc_unsendqty,"; // 未发数量
					}/*
					 * 區域表 
					 * ta_regset
					 */
					else if (tblcol.equals("ta_regset.c_reg")) {
						shipnumsList.add(tblcol);
						shipcols++;
						strLine2 += "(select "
								+ "ta_regset.c_regnam from ta_regset "
								+ "left join tba_gescod on ta_regset.c_regnum=tba_gescod.c_reg "
								+ "where tba_gescod.c_gesnum=tbt_salecontracth.c_gesnum) as reg,";
					}
					/*
					 * 通常匹配 
					 */
					else if (c_tblnum.equals("tbt_manufactureh")
							|| c_tblnum.equals("tbt_manufactureh_track")
							|| c_tblnum.equals("tbt_manufactured")
							|| c_tblnum.equals("tbt_manufactured_track")) {
						manunumsList.add(tblcol);
						manucols++;
						strLine1 += c_tblnum + "." + c_colnum + ",";
					} else if (c_tblnum.equals("tbt_shipmenth")
							|| c_tblnum.equals("tbt_shipmentd")) {
						shipnumsList.add(tblcol);
						shipcols++;
						strLine2 += c_tblnum + "." + c_colnum + ",";
					} else {
						salecontList.add(tblcol);
						concols++;
						strLine += c_tblnum + "." + c_colnum + ",";
					}
					// 记录列所属的表

					if (!vt.contains(c_tblnum)) {
						vt.add(c_tblnum);
					}
				}
				salecontListSize = salecontList.size();
				manunumsListSzie = manunumsList.size();
				shipnumsListSize = shipnumsList.size();
				if (vt.contains("tbt_manufactured_track")) {
					strXML.append("<column id=\"tbt_manufactured.c_seqno\"  "
							+ "hideFlag=\"true\" "
							+ "type=\"ro\" sort=\"str\" width=\"10\">序号</column>");
				}
				if (language.equals("en-us")) {
					strXML
							.append("<column id=\"tbt_salecontracth.c_trkflag\"  "
									+ "hideFlag=\"false\" "
									+ "type=\"imgbtn\" sort=\"str\" width=\"60\">"
									+ "The execution complete</column>");
				} else {
					strXML
							.append("<column id=\"tbt_salecontracth.c_trkflag\"  "
									+ "hideFlag=\"false\" "
									+ "type=\"imgbtn\" sort=\"str\" width=\"60\">"
									+ "执行完成</column>");
				}
				strXML.append("</head>");

				// 多主表 主子表查詢
				tabname = " tbt_salecontracth  left join tbt_salecontracth_track "
						+ "on tbt_salecontracth.c_contractnum=tbt_salecontracth_track.c_contractnum "
						+ " "
						+ " left join tbt_manufactureh on tbt_salecontracth.c_contractnum=tbt_manufactureh.c_contractnum "
						+ " and tbt_manufactureh.c_status in('1','2','5','6','7','8','9') "
						+ " left join tbt_manufactureh_track  on tbt_manufactureh.c_manunum=tbt_manufactureh_track.c_manunum "
						+ "  left join tbt_manufactured on "
						+ "tbt_manufactureh.c_manunum = tbt_manufactured.c_mununum "
						+ " left join tbt_manufactured_track "
						+ "on tbt_manufactured.c_mununum = tbt_manufactured_track.c_manunum "
						+ "and tbt_manufactured.c_seqno = "
						+ "tbt_manufactured_track.c_seqno "
						+ " left join tbt_salecontractd "
						+ "on tbt_manufactured.c_orseqno = tbt_salecontractd.c_seqno"
						+ " and tbt_salecontracth.c_contractnum=tbt_salecontractd.c_contractnum "
						+ "left join tbt_shipmenth "
						+ "on tbt_shipmenth.c_contractnum = tbt_salecontracth.c_contractnum ";

				String orderby = "";
				if (vt.contains("tbt_salecontracth")) {
					if (vt.contains("tbt_manufactureh")) {
						orderby += " order by tbt_salecontracth.c_contractnum desc,"
								+ "tbt_manufactureh.c_manunum desc,"
								+ "tbt_salecontracth.c_subdate asc ";
					} else {

						orderby += " order by tbt_salecontracth.c_contractnum desc,"
								+ "tbt_salecontracth.c_subdate asc ";
					}
				} else {
					if (vt.contains("tbt_manufactureh")) {
						orderby += " order by tbt_manufactureh.c_manunum desc,"
								+ "tbt_manufactureh.c_billdate asc ";
					} else {

						orderby = orderby
								+ " order by tbt_manufactured.c_mununum desc ";
					}
				}

				strSql = " select "
						+ " distinct  tbt_salecontracth.c_contractnum "
						+ "as c_contractnum from "
						+ tabname + " where 1=1 " + Sqlwhere
						+ " order by c_contractnum desc ";
				contal_Tmp = dbManipulation.execSQL(strSql, 1);// 查詢出所有記錄
				Iterator it_con = contal_Tmp.iterator();
				Iterator it_con_ct = contal_Tmp.iterator();
				int count = 0;
				// 獲取總記錄數
				while (it_con_ct.hasNext()) {
					it_con_ct.next();
					totalcount++;
				}
				it_con_ct = null;

				String contracts = "";
				ArrayList contal_Tmp0 = new ArrayList();
				while (it_con.hasNext() && count < pageCount * pageIndex) {
					contal_Tmp0 = (ArrayList) it_con.next();// 取得查詢的合同集合
					if (count >= pageCount * (pageIndex - 1)) {
						String temp = (contal_Tmp0.get(0) == null ? ""
								: contal_Tmp0.get(0).toString().trim());
						contracts += " '" + temp + "',";
					}
					count++;
				}
				if (!contracts.equals("")) {
					contracts = contracts.substring(0, contracts.length() - 1);
				}
				if (!contracts.equals("")) {

					String conWhere = "";
					if (!contractnum.equals("")) {
						conWhere += " and lower(tbt_salecontracth.c_contractnum) "
								+ "like lower('%" + Utils.pasteStr(contractnum) + "%') ";
					}
					// 處理合約單信息
					if (strLine != null && !"".equals(strLine)) {
						strLine = strLine.substring(0, strLine.length() - 1);
					}
					strSql = " select  "
							+ "distinct tbt_salecontracth.c_contractnum, "
							+ strLine
							+ " from tbt_salecontracth "
							+ "left join tbt_salecontractd "
							+ "on tbt_salecontracth.c_contractnum = "
							+ "tbt_salecontractd.c_contractnum "
							+ "left join tbt_salecontracth_track "
							+ "on tbt_salecontracth.c_contractnum = "
							+ "tbt_salecontracth_track.c_contractnum"
							+ " where "
							+ "tbt_salecontracth.c_contractnum in ("
							+ contracts + ") " + sqlcon + conWhere
							+ " order by tbt_salecontracth.c_contractnum desc";

					ArrayList contractalt = new ArrayList();
					contractalt = dbManipulation.execSQL(strSql, concols + 1);// 查询出的合约信息集合
					Iterator contract_it = contractalt.iterator();
					// 處理生產信息
					strLine1 += "tbt_manufactured.c_seqno,tbt_salecontracth.c_subdate ";
					String strSqlman = " select  distinct tbt_salecontracth.c_contractnum"
							+ " as c_contractnum ,tbt_manufactureh.c_manunum, "
							+ strLine1
							+ " from "
							+ tabname
							+ " "
							+ " where tbt_salecontracth.c_contractnum in ("
							+ contracts
							+ ") "
							+ sqlman
							+ conWhere
							+ " "
							+ orderby;

					al_Tmp1 = dbManipulation.execSQL(strSqlman, manucols + 4);// 查詢出生產信息集合
					Iterator manu_it = al_Tmp1.iterator();
					Iterator manu_it1 = al_Tmp1.iterator();
					ArrayList manualt = new ArrayList();
					int manucount = 0;
					String manucon = "";
					String tempmanunum = "";
					ArrayList al_Tmp11 = new ArrayList();
					if (manu_it1.hasNext()) {
						al_Tmp11 = (ArrayList) manu_it1.next();
						manucon = (al_Tmp11.get(0) == null ? "" : al_Tmp11
								.get(0).toString().trim());
						tempmanunum = (al_Tmp11.get(1) == null ? "" : al_Tmp11
								.get(1).toString().trim());
						manucount = 1;
					}
					while (manu_it1.hasNext()) {
						String tempmanucon = "";
						String tempmanu = "";
						al_Tmp11 = (ArrayList) manu_it1.next();
						tempmanucon = (al_Tmp11.get(0) == null ? "" : al_Tmp11
								.get(0).toString().trim());
						tempmanu = (al_Tmp11.get(1) == null ? "" : al_Tmp11
								.get(1).toString().trim());
						if (tempmanucon.equals(manucon)
								&& tempmanu.equals(tempmanunum)) {
							manucount++;
						} else {
							manualt.add(manucount);
							manucount = 1;
							manucon = tempmanucon;
							tempmanunum = tempmanu;
						}
					}
					manualt.add(manucount);
					/*
					 *    處理装运信息
					 */ 
					if (!contractnum.equals("")) {
						conWhere = " and lower(tbt_shipmentd.c_contractnum)  "
								+ "like lower('%" + Utils.pasteStr(contractnum) + "%') ";
					}

					String strSqlship = "";
					if (strLine2 != null && !"".equals(strLine2)) {
						strLine2 = strLine2.substring(0, strLine2.length() - 1);
						strSqlship = " select distinct tbt_salecontracth.c_contractnum as "
								+ " c_contractnum,tbt_shipmenth.c_shipmentnum,"
								+ strLine2
								+ " ,tbt_shipmentd.c_seqno from tbt_salecontracth   "
								+ " left join tbt_shipmenth "
								+ " on(tbt_shipmenth.c_shipmentnum in "
								+ "(select tbt_shipmentd.c_shipmentnum from "
								+ "tbt_shipmentd where 1=1 "
								+ sqlshi
								+ ") "
								+ "and tbt_shipmenth.c_contractnum = tbt_salecontracth.c_contractnum "
								+ "or tbt_shipmenth.c_contractnum like  tbt_salecontracth.c_contractnum+',%'  "
								+ "or tbt_shipmenth.c_contractnum like  '%,'+tbt_salecontracth.c_contractnum+',%' "
								+ "or tbt_shipmenth.c_contractnum like  '%,'+tbt_salecontracth.c_contractnum ) "
								+ " left join tbt_shipmentd  on tbt_shipmenth.c_shipmentnum = tbt_shipmentd.c_shipmentnum  "
								+ sqlshi
								+ " "
								+ conWhere
								+ " where tbt_salecontracth.c_contractnum in ("+contracts+") "
								+ "order by tbt_salecontracth.c_contractnum desc ,tbt_shipmenth.c_shipmentnum asc ";

					} else {
						strSqlship = " select "
								+ "distinct tbt_salecontracth.c_contractnum as "
								+ " c_contractnum,tbt_shipmenth.c_shipmentnum "
								+ ",tbt_shipmentd.c_seqno from tbt_salecontracth   "
								+ " left join tbt_shipmenth  on(tbt_shipmenth.c_shipmentnum in "
								+ "(select tbt_shipmentd.c_shipmentnum from tbt_shipmentd where 1=1 "
								+ sqlshi
								+ ") "
								+ "and tbt_shipmenth.c_contractnum = tbt_salecontracth.c_contractnum "
								+ "or tbt_shipmenth.c_contractnum like  tbt_salecontracth.c_contractnum+',%'  "
								+ "or tbt_shipmenth.c_contractnum like  '%,'+tbt_salecontracth.c_contractnum+',%' "
								+ "or tbt_shipmenth.c_contractnum like  '%,'+tbt_salecontracth.c_contractnum ) "
								+ " left join tbt_shipmentd  on tbt_shipmenth."
								+ "c_shipmentnum = tbt_shipmentd.c_shipmentnum "
								+ sqlshi
								+ " "
								+ conWhere
								+ " where tbt_salecontracth.c_contractnum in ("+contracts+")  "
								+ "order by tbt_salecontracth.c_contractnum desc ,tbt_shipmenth.c_shipmentnum asc ";

					}
					al_Tmp2 = dbManipulation.execSQL(strSqlship, shipcols + 2);
					Iterator ship_it = al_Tmp2.iterator();
					Iterator ship_it1 = al_Tmp2.iterator();
					ArrayList al_Tmp21 = new ArrayList();
					ArrayList shipalt = new ArrayList();
					int shipcount = 0;
					String shipcon = "";
					String tempshipnum = "";
					if (ship_it1.hasNext()) {
						al_Tmp21 = (ArrayList) ship_it1.next();
						shipcon = (al_Tmp21.get(0) == null ? "" : al_Tmp21
								.get(0).toString().trim());
						tempshipnum = (al_Tmp21.get(1) == null ? "" : al_Tmp21
								.get(1).toString().trim());
						shipcount = 1;
					}
					while (ship_it1.hasNext()) {
						String tempcon_ = "";
						String tempship_ = "";
						al_Tmp21 = (ArrayList) ship_it1.next();
						tempcon_ = (al_Tmp21.get(0) == null ? "" : al_Tmp21
								.get(0).toString().trim());
						tempship_ = (al_Tmp21.get(1) == null ? "" : al_Tmp21
								.get(1).toString().trim());
						if (tempcon_.equals(shipcon)
								&& tempship_.equals(tempshipnum)) {
							shipcount++;
						} else {
							shipalt.add(shipcount);
							shipcount = 1;
							shipcon = tempcon_;
							tempshipnum = tempship_;
						}
					}
					shipalt.add(shipcount);

					strSqlman = strSqlman.replace("distinct",
							"distinct top 10000");
					strSql = " select  count( t.c_contractnum )  "
							+ " from (" + strSqlman
							+ ") as t group by c_contractnum order by c_contractnum desc ";
					contal_Tmp1 = dbManipulation.execSQL(strSql, 1);
					Iterator it_con1 = contal_Tmp1.iterator();
					ArrayList contract_mg_alt = new ArrayList();
					ArrayList contal_Tmp11 = new ArrayList();
					while (it_con1.hasNext()) {
						contal_Tmp11 = (ArrayList) it_con1.next();
						String temp = (contal_Tmp11.get(0) == null ? "1"
								: contal_Tmp11.get(0).toString().trim());
						contract_mg_alt.add(temp);
					}

					strSqlship = strSqlship.replace("distinct",
							"distinct top 10000");
					strSql = " select  count( t.c_contractnum )  "
							+ " from (" + strSqlship + " )as t group by "
							+ "c_contractnum order by c_contractnum desc ";
					contal_Tmp2 = dbManipulation.execSQL(strSql, 1);
					Iterator it_con2 = contal_Tmp2.iterator();
					ArrayList contract_sg_alt = new ArrayList();
					ArrayList contal_Tmp21 = new ArrayList();
					while (it_con2.hasNext()) {
						contal_Tmp21 = (ArrayList) it_con2.next();
						String temp = (contal_Tmp21.get(0) == null ? "1"
								: contal_Tmp21.get(0).toString().trim());
						contract_sg_alt.add(temp);
					}

					int conttotal = 0;
					int cont_ = contract_mg_alt.size();
					int[] contractAll = new int[cont_];
					int mgtemp = 0;
					int sgtemp = 0;
					int tempi = 0;
					for (int i = 0; i < cont_; i++) {
						mgtemp = Integer.valueOf(contract_mg_alt.get(i) == null ? "1"
								: contract_mg_alt.get(i).toString().trim());
						sgtemp = Integer.valueOf(contract_sg_alt.get(i) == null ? "1"
								: contract_sg_alt.get(i).toString().trim());
						tempi = (mgtemp >= sgtemp ? mgtemp : sgtemp);
						conttotal += tempi;
						contractAll[i] = tempi;
					}

					// 價格精度
					String precision = optSesEJB.getOptVal(tenantID,
							"ITEMPRICEDECDIGITS");
					precision = Utils.nullToDefault(precision, "2");// 价格小数位数
					int precision1 = Integer.parseInt(precision);
					BigDecimal bigqty = null;

					boolean contflg = false;
					boolean manuflg = false;
					boolean shipflg = false;
					int tempconti = 0;
					int tempmanui = 0;
					int tempshipi = 0;
					int contsize = 0;
					int manusize = 0;
					int shipsize = 0;
					int mgtemp1 = 0;
					int sgtemp1 = 0;
					boolean contspace = false;
					boolean manuspace = false;
					boolean shipspace = false;
					// 把從數據庫查詢的合約-生產-装运數據組合起來
					for (int i = 0; i < conttotal; i++) {
						strXML.append("<row id=\"" + String.valueOf(i) + "\">");
						ArrayList contlist = new ArrayList();
						ArrayList manulist = new ArrayList();
						ArrayList shiplist = new ArrayList();
						if (i == 0) {
							contflg = true;
							manuflg = true;
							shipflg = true;
							tempconti = contractAll[contsize];
							if (manualt.size() > 0) {
								tempmanui = Integer.valueOf(manualt
										.get(manusize) == null ? "1" : manualt
										.get(manusize).toString().trim());
							}
							if (shipalt.size() > 0) {
								tempshipi = Integer.valueOf(shipalt
										.get(shipsize) == null ? "1" : shipalt
										.get(shipsize).toString().trim());
							}
							if (contract_it.hasNext()) {
								contlist = (ArrayList) contract_it.next();
							}
							if (manu_it.hasNext()) {
								manulist = (ArrayList) manu_it.next();
								mgtemp1 = Integer
										.valueOf(contract_mg_alt.get(contsize) == null ? "1"
												: contract_mg_alt.get(contsize)
														.toString().trim());
								manuspace = false;
								manuflg = true;
							} else {
								manuflg = false;
							}

							if (ship_it.hasNext()) {
								shiplist = (ArrayList) ship_it.next();
								sgtemp1 = Integer
										.valueOf(contract_sg_alt.get(contsize) == null ? "1"
												: contract_sg_alt.get(contsize)
														.toString().trim());
								shipspace = false;
								shipflg = true;
							} else {
								shipflg = false;
							}
						} else {
							if (tempconti < 1) {
								if (contract_it.hasNext()) {
									contlist = (ArrayList) contract_it.next();
									contspace = false;
								} else {
									contspace = true;
								}
								contsize++;
								tempconti = contractAll[contsize];
								contflg = true;

								if (manusize + 1 < manualt.size()) {
									mgtemp1 = Integer
											.valueOf(contract_mg_alt.get(contsize) == null ? "1"
													: contract_mg_alt.get(
															contsize).toString()
															.trim());
									tempmanui = Integer
											.valueOf((manualt.get(++manusize) == null ? "1"
													: manualt.get(manusize)
															.toString().trim()));
									manuflg = true;
								}

								if (manu_it.hasNext()) {
									manulist = (ArrayList) manu_it.next();
									manuspace = false;
								} else {
									manuspace = true;
								}

								if (shipsize + 1 < shipalt.size()) {
									sgtemp1 = Integer
											.valueOf(contract_sg_alt.get(contsize) == null ? "1"
													: contract_sg_alt.get(
															contsize).toString()
															.trim());
									tempshipi = Integer
											.valueOf((shipalt.get(++shipsize) == null ? "1"
													: shipalt.get(shipsize)
															.toString().trim()));
									shipflg = true;
								}
								if (ship_it.hasNext()) {
									shiplist = (ArrayList) ship_it.next();
									shipspace = false;
								} else {
									shipspace = true;
								}
							} else {
								contflg = false;
								contspace = true;
								if (mgtemp1 > 0) {
									if (manu_it.hasNext()) {
										manulist = (ArrayList) manu_it.next();
										manuspace = false;
									} else {
										manuspace = true;
									}
									if (tempmanui < 1) {
										if (manusize + 1 < manualt.size()) {
											manusize++;
											tempmanui = Integer
													.valueOf((manualt.get(manusize) == null ? "1"
															: manualt.get(
																	manusize)
																	.toString()
																	.trim()));
											manuflg = true;
										}
									} else {
										manuflg = false;
									}
								} else {
									tempmanui = 1;
									manuspace = true;
								}

								if (sgtemp1 > 0) {
									if (ship_it.hasNext()) {
										shiplist = (ArrayList) ship_it.next();
										shipspace = false;
									} else {
										shipspace = true;
									}
									if (tempshipi < 1) {
										if (shipsize + 1 < shipalt.size()) {
											shipsize++;
											tempshipi = Integer
													.valueOf((shipalt.get(shipsize) == null ? "1"
															: shipalt.get(
																	shipsize)
																	.toString()
																	.trim()));
											shipflg = true;
										}
									} else {
										shipflg = false;
									}
								} else {
									tempshipi = 1;
									shipspace = true;
								}
							}
						}

						mgtemp1--;
						sgtemp1--;

						for (int j = 0; j < arraylist.size(); j++) {
							String value = "";
							c_tblnum = (((ArrayList) arraylist.get(j)).get(11) == null ? ""
									: ((ArrayList) arraylist.get(j)).get(11)
											.toString().trim());
							c_colnum = (((ArrayList) arraylist.get(j)).get(12) == null ? ""
									: ((ArrayList) arraylist.get(j)).get(12)
											.toString().trim());
							String tblcols = c_tblnum + "." + c_colnum;
							/*
							 * 检查表字段抓数据
							 */
							if (c_tblnum.equals("tbt_salecontracth")
									|| c_tblnum
											.equals("tbt_salecontracth_track")) {
								if (!contspace) {
									for (int k = 0; k < salecontListSize; k++) {
										String contcol = (salecontList.get(k) == null ? ""
												: salecontList.get(k)
														.toString().trim());
										if (contcol.equals(tblcols)) {
											value = (contlist.get(k + 1) == null ? ""
													: contlist.get(k + 1)
															.toString().trim());
											break;
										}
									}
								} else {
									value = "";
								}
							} else if (c_tblnum.equals("tbt_manufactureh")
									|| c_tblnum
											.equals("tbt_manufactureh_track")
									|| c_tblnum.equals("tbt_manufactured")
									|| c_tblnum
											.equals("tbt_manufactured_track")
									|| c_tblnum.equals("tbt_salecontractd")) {
								if (!manuspace) {
									for (int k = 0; k < manunumsListSzie; k++) {
										String manucol = (manunumsList.get(k) == null ? ""
												: manunumsList.get(k)
														.toString().trim());
										if (manucol.equals(tblcols)) {
											value = (manulist.get(k + 2) == null ? ""
													: manulist.get(k + 2)
															.toString().trim());
											// 单价和金额按价格小数位数舍入
											if(!value.equals("")&&(tblcols.startsWith("tbt_manufactured.c_otherprice") ||tblcols.equals("tbt_manufactured.c_amt"))){
												bigqty = new BigDecimal(value);
												bigqty = bigqty.setScale(
														precision1,
														BigDecimal.ROUND_HALF_DOWN);
												value = bigqty.toString();
											}
											break;
										}
									}
								} else {
									value = "";
								}
							} else if (c_tblnum.equals("tbt_shipmenth")
									|| c_tblnum.equals("tbt_shipmentd")
									|| c_tblnum.equals("ta_regset")) {
								if (!shipspace) {
									for (int k = 0; k < shipnumsListSize; k++) {
										String shipcol = (shipnumsList.get(k) == null ? ""
												: shipnumsList.get(k)
														.toString().trim());
										if (shipcol.equals(tblcols)) {
											value = (shiplist.get(k + 2) == null ? ""
													: shiplist.get(k + 2)
															.toString().trim());
											break;
										}
									}
								} else {
									value = "";
								}
							}

							strXML.append("<cell");
							if ((c_tblnum.equals("tbt_salecontracth") || c_tblnum
									.equals("tbt_salecontracth_track"))
									&& contflg) {
								strXML.append(" rowspan=\"" + tempconti + "\"");
							} else if ((c_tblnum.equals("tbt_manufactureh") || c_tblnum
									.equals("tbt_manufactureh_track"))
									&& manuflg) {
								strXML.append(" rowspan=\"" + tempmanui + "\"");
							} else if (c_tblnum.equals("tbt_shipmenth")
									&& shipflg) {
								strXML.append(" rowspan=\"" + tempshipi + "\"");
							}
							if (c_colnum.equals("c_subdate")
									|| c_colnum.equals("c_predate")
									|| c_colnum.equals("c_billdate")
									|| c_colnum.equals("c_bookingdate")
									|| c_colnum.equals("c_appcustoms")
									|| c_colnum.equals("c_shipmentdate")
									|| c_colnum.equals("c_yloosedate")
									|| c_colnum.equals("c_yreachdate")
									|| c_colnum.equals("c_senddocdate")
									|| c_colnum.equals("c_loosedate")
									|| c_colnum.equals("c_shipdate")
									|| c_colnum.equals("c_billdate")
									|| c_colnum.equals("c_baladate")
									|| c_colnum.equals("c_leavedate")) {

								if (value.startsWith("1900-01-01 ")) {
									value = "";
								}
								strXML.append(">"
										+ Utils
												.emptyStrReturn10LengthTimestamp(value)
										+ "</cell>");
							} else {
								if (!value.equals("") && c_colnum.equals("c_contractnum") && dspflag.equals("T")) {
									strXML.append(">"
											+ Utils.specialCharForXml(value+ "^javascript:opencontdetail(\"" + value + "\")")
											+ "</cell>");
								} else if (!value.equals("") && c_colnum.equals("c_manunum") && T0115dspflag.equals("T")) {
									strXML.append(">"
											+ Utils.specialCharForXml(value+ "^javascript:openmanudetail(\"" + value + "\")")
											+ "</cell>");
								} else if (!value.equals("") && c_colnum.equals("c_shipmentnum") && T0135dspflag.equals("T")) {
									strXML.append(">"
											+ Utils.specialCharForXml(value+ "^javascript:openshipdetail(\"" + value + "\")")
											+ "</cell>");
								} else {
									strXML.append(">"
											+ Utils.specialCharForXml(value)
											+ "</cell>");
								}

							}
						}
						if (vt.contains("tbt_manufactured_track")) {
							strXML.append("<cell");
							if (manuflg) {
								strXML.append(" rowspan=\"1\"");
							}
							if (manuspace) {
								strXML.append("></cell>");
							} else {
								strXML
										.append(">"
												+ Utils
														.specialCharForXml((manulist.get(manulist
																.size() - 1) == null ? ""
																: manulist
																		.get(manulist
																				.size() - 1)
																		.toString()
																		.trim()))
												+ "</cell>");
							}
						}
						strXML.append("<cell");
						if (contflg) {
							strXML.append(" rowspan=\"" + tempconti + "\"");
						}
						// 合約
						if ("Y".equals(trkflag)) {
							if (language.equals("en-us")) {
								strXML
										.append(">"
												+ Utils
														.specialCharForXml(("../image/buttonComplete_s.gif^Put the documents Instead of In the tracking^javascript:doOK1(\""
																+ String.valueOf(i) + "\");^_self"))
												+ "</cell>");
							} else {
								strXML
										.append(">"
												+ Utils
														.specialCharForXml(("../image/buttonComplete_s.gif^把该单据改为跟踪中^javascript:doOK1(\""
																+ String.valueOf(i) + "\");^_self"))
												+ "</cell>");
							}
						} else {
							if (language.equals("en-us")) {
								strXML
										.append(">"
												+ Utils
														.specialCharForXml(("../image/buttonComplete_sh.gif^Put the documents Instead of Tracking completed^javascript:doOK(\""
																+ String.valueOf(i) + "\");^_self"))
												+ "</cell>");
							} else {
								strXML
										.append(">"
												+ Utils
														.specialCharForXml(("../image/buttonComplete_sh.gif^把该单据改为跟踪完成^javascript:doOK(\""
																+ String.valueOf(i) + "\");^_self"))
												+ "</cell>");
							}
						}

						strXML.append("</row>");
						tempconti--;
						tempmanui--;
						tempshipi--;
					}
				}
			}

			strXML.append("</rows>");
			strXML.append("</metadata>");
			strXML.append("<setting>");
			strXML.append("<item name=\"systemadmin\">" + systemadmin
					+ "</item>");
			strXML.append("<item name=\"systemadmin\">" + dspflag + "</item>");
			strXML.append("<item name=\"systemadmin\">" + T0115dspflag
					+ "</item>");
			strXML.append("<item name=\"systemadmin\">" + T0125dspflag
					+ "</item>");
			strXML.append("<item name=\"systemadmin\">" + T0135dspflag
					+ "</item>");

			strXML.append("<item name=\"totalcount\">" + totalcount + "</item>");
			strXML.append("<item name=\"relstockflg\">" + relstockflg
					+ "</item>");

			strXML.append("</setting>");
			strXML.append("</root>");
		} catch (Exception onfex) {
			System.out
					.println("OrderTrack-->getOrderTrackLoadForTrade-->strXML="
							+ strXML);
			System.out
					.println("OrderTrack-->getOrderTrackLoadForTrade-->strSql="
							+ strSql);
			log.writeLog("ERROR", "", "", "OrderTrack",
					"getOrderTrackLoadForTrade", onfex.getMessage());
			String error = salmng.ExceptionHandle.exceptionHandle(3, onfex
					.getMessage());
			throw new EJBException(error);

		} finally {
			try {
				// 釋放資源
				if (dbManipulation != null) {
					dbManipulation.disConnect();
				}
			} catch (Exception e) {
			}
		}
		return strXML;
	}

	/*
	 * 合約跟踪-外贸状态-修改
	 */
	public boolean doUpdByTrade(String tenantID, String lineName,
			String contractnum, String manunum, String seqno, String value) {
		boolean b = false;
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		String strWhere = "";
		try {
			tenantID = Utils.getTenantID(tenantID);
			dbManipulation = new DBManipulation1("usr", tenantID);
			contractnum = Utils.nullToDefault(contractnum, "");
			manunum = Utils.nullToDefault(manunum, "");
			lineName = Utils.nullToDefault(lineName, "");
			value = Utils.nullToDefault(value, "");
			if (!lineName.equals("")) {
				String[] str = lineName.split("\\.");
				if (str[0].equals("tbt_salecontracth_track")
						|| str[0].equals("tbt_salecontracth")) {
					strWhere = "c_contractnum = '"
							+ Utils.pasteStr(contractnum) + "'";
				} else if (str[0].equals("tbt_manufactureh_track")) {
					strWhere = "c_manunum = '" + Utils.pasteStr(manunum) + "'";
				} else if (str[0].equals("tbt_manufactured_track")) {
					strWhere = "c_manunum = '" + Utils.pasteStr(manunum) + "'"
							+ " and  c_seqno = '" + Utils.pasteStr(seqno) + "'";
				}
				if (!strWhere.equals("") && str.length == 2
						&& isColumnName(str[1])) {
					strSql = "update " + tenantID + "." + str[0] + " set "
							+ str[1] + "='" + Utils.pasteStr(value)
							+ "' where " + strWhere;
					b = dbManipulation.execUpdate(strSql);
				}
			}

		} catch (Exception ex) {
			System.out.println("OrderTrack-->doUpdByTrade-->strSql:" + strSql);
			log.writeLog("ERROR", "", "", "OrderTrack", "doUpdByTrade()",
					ex.getMessage());
			String error = salmng.ExceptionHandle.exceptionHandle(3, ex
					.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
		return b;
	}

	private static boolean isColumnName(String name) {
		return name != null && name.matches("[A-Za-z_][A-Za-z0-9_]*");
	}

	/**
	 * 采购跟踪/订单跟踪
	 */

	/**
	 * Builds one page of order tracking print data, paged by contract number. Returns the header
	 * alias string (columns), the row lists (Record), relstockflg, allCounttd and the contract,
	 * manufacture and shipment span lists. The separated warehouse mode also returns al_conti,
	 * al_goonumi and al_shipnumi.
	 */
	public HashMap getOrderTrackLoadForPrint(String tenantID,String usr_id,String modNum,
            String bdate,String edate,String manunum,
            String contractnum,String trkflag,String gesnam,String stanam,String goonum,String goonam,
            String contractStu,String gesnum,String splnum,String splnam,String ordernum,String standard,String shipmentnum,String instockflg, String shipdate,
            int pageCount,int pageIndex){
    	HashMap hmap = new HashMap();
    	ArrayList contCoblst = new ArrayList();	//销售合同合并行数
    	ArrayList manuCoblst = new ArrayList();	//采购通知合并行数
    	ArrayList shipCoblst = new ArrayList();	//出货通知合并行数
    	ArrayList Recoderlst = new ArrayList();
    	DBManipulation1 dbManipulation = null; // 数据库连接
        String purflag = "";
        String splflag = "";
        String strWhere_usrnum = "";
        String instockusrnum="";
        String strWhere_usrnam = "";
        String instockusrnam="";
        String strSql = "";
        int totalcount=0;
        String columns ="";
       int allCounttd =0; // total rows 条数;
   	   ArrayList al_Tmp  = new ArrayList(); //返回一个array列表，用于记录从数据库查出的值
   	   ArrayList al_Tmp1  = new ArrayList();
   	   ArrayList al_Tmp2  = new ArrayList();

  	   ArrayList contal_Tmp  = new ArrayList(); //返回一个array列表，用于记录从数据库查出的值
  	   ArrayList contal_Tmp1  = new ArrayList();
  	   ArrayList contal_Tmp2  = new ArrayList();

        try{
        	String amtflag = usrPrmSesEJB.getOneModprm(usr_id,"T0105","c_amt"); //查看金额权限
        	amtflag = Utils.nullToSpace(amtflag);
        	amtflag = usrPrmSesEJB.getOneModprm(usr_id,"T0115","c_amt"); //查看金额权限
        	amtflag = Utils.nullToSpace(amtflag);
        	amtflag = usrPrmSesEJB.getOneModprm(usr_id,"T0135","c_amt"); //查看金额权限
        	amtflag = Utils.nullToSpace(amtflag);

            // 对传入的参数进行验证
            tenantID = Utils.getTenantID(tenantID);
            modNum = Utils.nullToDefault(modNum,"OrdTrack");
            bdate = Utils.nullToDefault(bdate,"1900-01-01");
            edate = Utils.nullToDefault(edate,"2999-12-31");
            manunum = Utils.nullToSpace(manunum);
            contractnum = Utils.nullToSpace(contractnum);
            trkflag = Utils.nullToSpace(trkflag);
            stanam = Utils.nullToSpace(stanam);
            gesnam = Utils.nullToSpace(gesnam);
            goonum = Utils.nullToSpace(goonum);
            goonam = Utils.nullToSpace(goonam);
            contractStu = Utils.nullToSpace(contractStu);
            dbManipulation = new DBManipulation1("usr",tenantID);

            usr_id = Utils.nullToSpace(usr_id);

            // A missing PURADMINMODE option is read as "", which is not admin mode.
            String dptadminfalg = optSesEJB.getOptVal(tenantID,"PURADMINMODE");

            if(dptadminfalg == null)
                dptadminfalg = "";
            // An empty usr_id leaves every staff clause empty, so no staff restriction is applied.
            if(!usr_id.equals(""))
            {
                //采购全局查询
                Vector v_flag = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"watalltrk",new Character('U'));
                if(v_flag.contains(usr_id)) purflag = "Y";

                //销售全局查询
                v_flag = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"splcontroller",new Character('U'));
                if(v_flag.contains(usr_id)) splflag = "Y";

                String dspflag = usrPrmSesEJB.getOneModprm(usr_id,"T0105","c_dsp");
                String dspdptflag = usrPrmSesEJB.getOneModprm(usr_id,"T0105","c_dspdpt");
                String T0115dspflag = usrPrmSesEJB.getOneModprm(usr_id,"T0115","c_dsp");
                String T0115dspdptflag = usrPrmSesEJB.getOneModprm(usr_id,"T0115","c_dspdpt");

                //如果不是采购人员，查询的时候只查询跟自己相关的单据
                String stfnam_v =  "";
                String opernum = "";
                // The lists start with '' so the IN (...) clauses stay valid when nothing else is
                // appended, and each later entry carries a leading comma. Text from getStfcode and
                // getStfnam goes into the SQL as returned.
                String stfnumS="''"; //存储除自己之外的其他下层人员编号
                String stfnamS="''"; //存储除自己之外的其他下层人员名称

                List usrLst1 = new ArrayList(usrPrmSesEJB.getUsrLstActive(tenantID));

                if(!"".equals(usr_id))
                {
                    // usrLst1 is a flat list with four entries per user: the user id, then the
                    // name at +1 and the operator number at +2.
                    for(int i=0;i<usrLst1.size();i = i+4)
                    {
                        if(((String)usrLst1.get(i)).equals(usr_id))
                        {
                            stfnam_v = ((String)usrLst1.get(i+1)).trim();
                            opernum = ((String)usrLst1.get(i+2)).trim();
                            break;
                        }
                    }
                }
                //既无全局查询权限也无查看全部权限时，只能查询相关人员的单据
                if(!purflag.equals("Y")&&!dspflag.equals("T")||!splflag.equals("Y")&&!T0115dspflag.equals("T"))
                {
                    //采购管理员模式
                    HashMap hmDptcod = new HashMap();
                    ArrayList alDptcod = new ArrayList();
                    String dptcod="";

                    // Admin mode "M" widens the filter to the staff of every department the user
                    // manages.
                    if(dptadminfalg.equals("M"))
                    {
                        hmDptcod = entUsrSes.getDptmanager(tenantID,stfnam_v);  //查询用户所管理部门

                        alDptcod = (ArrayList)hmDptcod.get("Record");
                        if(alDptcod!=null)
                        {
                            for(int i=0;i<alDptcod.size();i++)
                            {
                                // The department code is the first column of each
                                // managed-department record.
                                if(!entUsrSes.getStfcode(((ArrayList)alDptcod.get(i)).get(0).toString().trim(),usrLst1).trim().equals(""))
                                    stfnumS += ","+entUsrSes.getStfcode(((ArrayList)alDptcod.get(i)).get(0).toString().trim(),usrLst1);
                                if(!entUsrSes.getStfnam(((ArrayList)alDptcod.get(i)).get(0).toString().trim(),usrLst1).trim().equals(""))
                                    stfnamS += ","+entUsrSes.getStfnam(((ArrayList)alDptcod.get(i)).get(0).toString().trim(),usrLst1);
                            }

                            // With department view in both T0105 and T0115, the staff of the
                            // user's own department are added; otherwise only the user is.
                            if(dspdptflag.equals("T")&&T0115dspdptflag.equals("T"))
                            {
                                //如果此账号，有业务单部门查询的权限，则加上（包含）所属的上级部门，否则，在所属的上级部门下找账号或者姓名
                                Vector vectorDptcod = null;
                                vectorDptcod = (Vector)entUsrSes.getDptNumAndNamViaStfNum(tenantID, opernum);
                                if(vectorDptcod!=null && vectorDptcod.size()>0)
                                    dptcod = (String)vectorDptcod.get(0);
		                if(dptcod == null)
		                    dptcod = "";
                                if(!dptcod.equals(""))
                                {
                                    if(!entUsrSes.getStfcode(dptcod,usrLst1).trim().equals(""))
                                        stfnumS += ","+entUsrSes.getStfcode(dptcod,usrLst1);
                                    if(!entUsrSes.getStfnam(dptcod,usrLst1).trim().equals(""))
                                        stfnamS += ","+entUsrSes.getStfnam(dptcod,usrLst1);
                                }
                            }
                            else
                            {
                                // indexOf is a substring test on the list text. The user is
                                // appended only when the id does not already appear in it.
                                int nI = stfnumS.indexOf(usr_id);
                                if(nI == -1)
                                {
                                    stfnumS += ","+"'"+sqlLiteral(usr_id)+"'";
                                    stfnamS += ","+"'"+sqlLiteral(stfnam_v)+"'";
                                }
                            }
                        }
                        // In admin mode the user sees the contracts of the listed staff, plus
                        // manufacture notices where a listed name is operator or a listed number
                        // is follower. The instock clauses use the sh and ind aliases of the
                        // separated warehouse query.
                        strWhere_usrnum = " tbt_salecontracth.c_stfnum in ("+stfnumS+") ";
                        strWhere_usrnam = " (tbt_manufactureh.c_operator in ("+stfnamS+") or tbt_manufactureh.c_followman in ("+stfnumS+"))";  //跟单员也有权限进入采购通知单
                        instockusrnum = " sh.c_stfnum in ("+stfnumS+") ";
                        instockusrnam = " ind.c_instocknum in (select c_instocknum from tbt_instockh "+
                                        "where c_manunum in ( select distinct c_manunum from tbt_manufactureh where c_operator in ("+stfnamS+") or c_followman in ("+stfnumS+")))"; //注意此单号不是采购通知单
                    }
                    else
                    {
                        // Without admin mode the user sees only their own contracts and the
                        // notices where their name is operator or follower.
                        strWhere_usrnum = " tbt_salecontracth.c_stfnum = '"+sqlLiteral(usr_id)+"' ";
                        strWhere_usrnam = " (tbt_manufactureh.c_operator = '"+sqlLiteral(stfnam_v)+"' or tbt_manufactureh.c_followman = '"+sqlLiteral(stfnam_v)+"')";  //跟单员也有权限进入采购通知单
                        instockusrnum = " sh.c_stfnum = '"+sqlLiteral(usr_id)+"' ";
                        instockusrnam =	" ind.c_instocknum in (select c_instocknum from tbt_instockh where c_manunum in" +
                                " (select distinct c_manunum from tbt_manufactureh where c_operator = '"+sqlLiteral(stfnam_v)+"' or c_followman = '"+sqlLiteral(stfnam_v)+"'))"; //注意此单号不是采购通知单
                    }
                }
            }
            String Sqlwhere = "";
            String stockSqlwhere = ""; //入库通知sql
            // Only contracts with a tracking record are listed.
            Sqlwhere = Sqlwhere +" and isnull(tbt_salecontracth_track.c_contractnum,'')<>'' "; //跟踪合同

            // The two clauses are always set together; both empty means no staff restriction.
            if((!strWhere_usrnum.equals("")) && (!strWhere_usrnam.equals("")))                     //判断有以上这个特殊人员的权限标记位
            {
                Sqlwhere = Sqlwhere + " and ("+strWhere_usrnum+" or "+strWhere_usrnam+") ";
                stockSqlwhere = stockSqlwhere + " and ("+instockusrnum+" or "+instockusrnam+") "; //入库通知
            }

            // trkflag is an exact match, so an empty trkflag selects contracts whose tracking flag
            // is null or empty.
            Sqlwhere  = Sqlwhere + " and tbt_salecontracth.c_status <> '0'"+ " and isnull(tbt_salecontracth.c_trkflag,'') = '"+sqlLiteral(trkflag)+"' ";
            stockSqlwhere = stockSqlwhere + " and sh.c_status <> '0'"+ " and isnull(sh.c_trkflag,'') = '"+sqlLiteral(trkflag)+"' ";
            if(!manunum.equals(""))
            {
                Sqlwhere = Sqlwhere + " and tbt_manufactureh.c_manunum like '%"+Utils.pasteStr(manunum)+"%'";
                stockSqlwhere = stockSqlwhere + " and ind.c_instocknum in(" +  //根据采购通知单号去查询入库通知单
                                "select c_instocknum from tbt_instockh as sth where sth.c_manunum like '%"+Utils.pasteStr(manunum)+"%') ";
            }

            if(!contractnum.equals(""))
            {
                Sqlwhere = Sqlwhere + " and lower(tbt_salecontracth.c_contractnum) like lower('%"+Utils.pasteStr(contractnum)+"%')";
                stockSqlwhere = stockSqlwhere + " and lower(sh.c_contractnum) like lower('%"+Utils.pasteStr(contractnum)+"%')";
            }
            // Null dates default to 1900-01-01 and 2999-12-31, so the entry date range filter
            // applies whenever both dates are non-empty.
            if(!bdate.equals("") && !edate.equals(""))
            {
                //筛选日期为录单日期
                Sqlwhere = Sqlwhere+" and (tbt_salecontracth.c_subdate between '"+sqlLiteral(bdate)+"' and '"+sqlLiteral(edate)+"')";
                stockSqlwhere = stockSqlwhere + " and (sh.c_subdate between '"+sqlLiteral(bdate)+"' and '"+sqlLiteral(edate)+"')";
            }

            if(!gesnum.equals("")){
                Sqlwhere=Sqlwhere+" and tbt_salecontracth.c_gesnum ='"+sqlLiteral(gesnum)+"'";
            }
            Sqlwhere = Sqlwhere + " and lower(tbt_salecontracth.c_gesnam) like  lower('%"+Utils.pasteStr(gesnam)+"%') "+
            " and  tbt_salecontracth.c_stfnam like '%"+Utils.pasteStr(stanam)+"%'" ;
            stockSqlwhere = stockSqlwhere + " and lower(sh.c_gesnam) like  lower('%"+Utils.pasteStr(gesnam)+"%') "+
            " and  sh.c_stfnam like '%"+Utils.pasteStr(stanam)+"%'" ;
            String sqlcon="" ,sqlman="" ,sqlshi="";
            // A goods number takes precedence over a goods name. sqlcon, sqlman and sqlshi carry
            // the same goods filter into the contract, manufacture and shipment sub-queries.
            if(!goonum.equals("")){
                Sqlwhere = Sqlwhere+" and tbt_salecontractd.c_goonum = '"+sqlLiteral(goonum)+"'" ;
                stockSqlwhere = stockSqlwhere + " and sd.c_goonum = '"+sqlLiteral(goonum)+"'";
                sqlcon = " and tbt_salecontractd.c_goonum = '"+sqlLiteral(goonum)+"'";
                sqlman = " and tbt_manufactured.c_goonum = '"+sqlLiteral(goonum)+"'";
                sqlshi = " and tbt_shipmentd.c_goonum = '"+sqlLiteral(goonum)+"'";
            }
            else if(!goonam.equals("")){
                Sqlwhere = Sqlwhere+" and tbt_salecontractd.c_goonum in (select tba_goocod.c_goonum from tba_goocod where tba_goocod.c_goonam like '%"+Utils.pasteStr(goonam)+"%') " ;
                stockSqlwhere = stockSqlwhere + " and sd.c_goonum in (select tba_goocod.c_goonum from tba_goocod where tba_goocod.c_goonam like '%"+Utils.pasteStr(goonam)+"%') ";
                sqlcon = " and tbt_salecontractd.c_goonum in (select tba_goocod.c_goonum from tba_goocod where tba_goocod.c_goonam like '%"+Utils.pasteStr(goonam)+"%') ";
                sqlman = " and tbt_manufactured.c_goonum in (select tba_goocod.c_goonum from tba_goocod where tba_goocod.c_goonam like '%"+Utils.pasteStr(goonam)+"%') ";
                sqlshi = " and tbt_shipmentd.c_goonum in (select tba_goocod.c_goonum from tba_goocod where tba_goocod.c_goonam like '%"+Utils.pasteStr(goonam)+"%') ";
            }

            // Status 1: contract status 2, 5 or 6 with no prepayment received. With no type P
            // gathering rows the sum is null, is read as 0, and passes.
            if(contractStu.equals("1")){
                Sqlwhere = Sqlwhere+" and tbt_salecontracth.c_status in ('2','5','6')"+
                " and (select isnull(t.countamt,0) from (select sum(isnull(c_realamt,0)) as countamt  from tbt_gathering where tbt_gathering.c_type='P' and tbt_gathering.c_contractnum = tbt_salecontracth.c_contractnum)as t )<=0" ;

                stockSqlwhere = stockSqlwhere + " and sh.c_status in ('2','5','6')"+
                " and (select isnull(t.countamt,0) from (select sum(isnull(c_realamt,0)) as countamt  from tbt_gathering where tbt_gathering.c_type='P' and tbt_gathering.c_contractnum = sh.c_contractnum)as t )<=0" ;
            }
            else  if(contractStu.equals("2")){
                // Status 2: prepayment received and nothing sent yet. A contract with no type P
                // rows gives a null sum and is excluded.
                Sqlwhere = Sqlwhere + " and (select sum(isnull(c_realamt,0)) as temp1  from tbt_gathering where tbt_gathering.c_type='P' and tbt_gathering.c_contractnum = tbt_salecontracth.c_contractnum)>0 "+
                             "    and  (select sum(isnull(tbt_salecontractd.c_sendqty,0)) from tbt_salecontractd where tbt_salecontracth.c_contractnum = tbt_salecontractd.c_contractnum )=0 " ;
                stockSqlwhere = stockSqlwhere	+ " and (select sum(isnull(c_realamt,0)) as temp1  from tbt_gathering where tbt_gathering.c_type='P' and tbt_gathering.c_contractnum = sh.c_contractnum)>0 "+
                "    and  (select sum(isnull(tbt_salecontractd.c_sendqty,0)) from tbt_salecontractd where sh.c_contractnum = tbt_salecontractd.c_contractnum )=0 " ;

            } else  if(contractStu.equals("3")){
                // Status 3: every detail line is fully sent (other quantity minus sent quantity
                // sums to 0) and a shipment with c_balastatus 0 or 1 exists. Shipment contract
                // numbers may be comma-separated lists; the four tests match the contract alone,
                // first, middle or last. For example, "A,B,C" matches B through '%,B,%'.
                Sqlwhere = Sqlwhere + " and isnull((select sum(t.temqty) from "+
                    "(select (isnull(tbt_salecontractd.c_otherqty,0)- isnull(tbt_salecontractd.c_sendqty,0)) as temqty "+
                     "from tbt_salecontractd where tbt_salecontracth.c_contractnum = tbt_salecontractd.c_contractnum ) as t),0) = 0 "+
                " and  isnull((select count(tbt_shipmenth.c_shipmentnum)" +
                " from tbt_shipmenth where tbt_shipmenth.c_balastatus in('0','1') " +
                "and (tbt_salecontracth.c_contractnum =tbt_shipmenth.c_contractnum or tbt_shipmenth.c_contractnum like tbt_salecontracth.c_contractnum+',%' "+
                "or  tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum+',%' or  tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum  )    ),0)>0 ";
                stockSqlwhere = stockSqlwhere + " and isnull((select sum(t.temqty) from "+
                "(select (isnull(tbt_salecontractd.c_otherqty,0)- isnull(tbt_salecontractd.c_sendqty,0)) as temqty "+
                 "from tbt_salecontractd where sh.c_contractnum = tbt_salecontractd.c_contractnum ) as t),0) = 0 "+
                " and  isnull((select count(tbt_shipmenth.c_shipmentnum)" +
                " from tbt_shipmenth where tbt_shipmenth.c_balastatus in('0','1') " +
                "and (sh.c_contractnum =tbt_shipmenth.c_contractnum or tbt_shipmenth.c_contractnum like sh.c_contractnum+',%' "+
                "or  tbt_shipmenth.c_contractnum like '%,'+sh.c_contractnum+',%' or  tbt_shipmenth.c_contractnum like '%,'+sh.c_contractnum  )    ),0)>0 ";
            } else  if(contractStu.equals("4")){
                // Status 4: fully sent and a shipment with c_balastatus 2 exists.
                Sqlwhere = Sqlwhere + " and isnull((select sum(t.temqty) from "+
                    "(select (isnull(tbt_salecontractd.c_otherqty,0)- isnull(tbt_salecontractd.c_sendqty,0)) as temqty "+
                     "from tbt_salecontractd where tbt_salecontracth.c_contractnum = tbt_salecontractd.c_contractnum ) as t) ,0 ) = 0 "+
                " and isnull((select count(tbt_shipmenth.c_shipmentnum)" +
                " from tbt_shipmenth where tbt_shipmenth.c_balastatus ='2' " +
                "and (tbt_salecontracth.c_contractnum =tbt_shipmenth.c_contractnum or tbt_shipmenth.c_contractnum like tbt_salecontracth.c_contractnum+',%' "+
                "or  tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum+',%' or  tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum  )    ),0)> 0 ";
                stockSqlwhere = stockSqlwhere + " and isnull((select sum(t.temqty) from "+
                "(select (isnull(tbt_salecontractd.c_otherqty,0)- isnull(tbt_salecontractd.c_sendqty,0)) as temqty "+
                 "from tbt_salecontractd where sh.c_contractnum = tbt_salecontractd.c_contractnum ) as t) ,0 ) = 0 "+
                " and isnull((select count(tbt_shipmenth.c_shipmentnum)" +
                " from tbt_shipmenth where tbt_shipmenth.c_balastatus ='2' " +
                "and (sh.c_contractnum =tbt_shipmenth.c_contractnum or tbt_shipmenth.c_contractnum like sh.c_contractnum+',%' "+
                "or  tbt_shipmenth.c_contractnum like '%,'+sh.c_contractnum+',%' or  tbt_shipmenth.c_contractnum like '%,'+sh.c_contractnum  )    ),0)> 0 ";

            } else  if(contractStu.equals("5")){
                // Status 5: fully sent and any shipment exists.
                Sqlwhere = Sqlwhere + " and isnull((select sum(t.temqty) from "+
                    "(select (isnull(tbt_salecontractd.c_otherqty,0)- isnull(tbt_salecontractd.c_sendqty,0)) as temqty "+
                     "from tbt_salecontractd where tbt_salecontracth.c_contractnum = tbt_salecontractd.c_contractnum ) as t) ,0 ) = 0 "+
                " and isnull((select count(tbt_shipmenth.c_shipmentnum)" +
                " from tbt_shipmenth where  "+
                "(tbt_salecontracth.c_contractnum =tbt_shipmenth.c_contractnum or tbt_shipmenth.c_contractnum like tbt_salecontracth.c_contractnum+',%' "+
                "or  tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum+',%' or  tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum  )    ),0)> 0 " ;
                stockSqlwhere = stockSqlwhere + " and isnull((select sum(t.temqty) from "+
                "(select (isnull(tbt_salecontractd.c_otherqty,0)- isnull(tbt_salecontractd.c_sendqty,0)) as temqty "+
                 "from tbt_salecontractd where sh.c_contractnum = tbt_salecontractd.c_contractnum ) as t) ,0 ) = 0 "+
                " and isnull((select count(tbt_shipmenth.c_shipmentnum)" +
                " from tbt_shipmenth where  "+
                "(sh.c_contractnum =tbt_shipmenth.c_contractnum or tbt_shipmenth.c_contractnum like sh.c_contractnum+',%' "+
                "or  tbt_shipmenth.c_contractnum like '%,'+sh.c_contractnum+',%' or  tbt_shipmenth.c_contractnum like '%,'+sh.c_contractnum  )    ),0)> 0 " ;

            }

            String language = optSesEJB.getOptUsrSet(tenantID,usr_id,"LANGUAGEFLG");
            language = Utils.nullToDefault(language,"zh-cn");

            //判断仓库物流管理系统是否分离
            String relstockflg = optSesEJB.getOptVal(tenantID,"ASSPROCORSHIP");
            relstockflg = Utils.nullToDefault(relstockflg,"N");

            // "Y" means warehouse logistics run separately. This branch reads fixed columns
            // through getshipmanuTrackdetail and does not use the configured column layout.
            if(relstockflg.equals("Y"))
            {
            	String tempwhere = "";

            	//外部传进来的参数
                gesnum = Utils.nullToSpace(gesnum);
                splnum = Utils.nullToSpace(splnum);
                splnam = Utils.nullToSpace(splnam);
                ordernum = Utils.nullToSpace(ordernum);
                standard = Utils.nullToSpace(standard);
                shipmentnum = Utils.nullToSpace(shipmentnum);
                instockflg = Utils.nullToSpace(instockflg);
                shipdate = Utils.nullToSpace(shipdate);

                // These filters use the sh, sd, spd and ind aliases of the separated warehouse
                // query, so they are added to stockSqlwhere only.
                if(!gesnum.equals(""))
                {
                	tempwhere += "and  sh.c_gesnum='"+sqlLiteral(gesnum)+"'";
                }

                if(!splnum.equals(""))
                {
                	tempwhere += " and  ind.c_instocknum in(" +
            		"select c_instocknum from tbt_instockh where c_splnum='"+sqlLiteral(splnum)+"')";
                }
                else
                	if(!splnam.equals(""))
                	{
                		tempwhere += " and  ind.c_instocknum in(" +
                		"select c_instocknum from tbt_instockh as tpih,tba_splcod as tpsp where tpih.c_splnum=tpsp.c_splnum and tpsp.c_splnam like'%"+Utils.pasteStr(splnam)+"%' ) ";
                    }

                if(!ordernum.equals(""))
                {
                    tempwhere += "and sh.c_ordernum ='"+sqlLiteral(ordernum)+"'";
                }

                if(!standard.equals(""))
                {
                    tempwhere	+=	"and sd.c_standard like'%"+Utils.pasteStr(standard)+"%'";
                }

                if(!shipmentnum.equals(""))
                {
                	// The shipment number is a prefix match, not a contains match.
                	tempwhere	+=	" and spd.c_shipmentnum like '"+Utils.pasteStr(shipmentnum)+"%'";
                }

                if(!instockflg.equals("")){
                    // Value 1 filters on the instock header status; any other value filters on the
                    // status of the manufacture notice behind it.
                    if(instockflg.equals("1")){
                       tempwhere += " and  ind.c_instocknum in(select c_instocknum from tbt_instockh as tpih where tpih.c_status='"+Utils.pasteStr(instockflg)+"' ) ";
                    }else{
                       tempwhere += " and  ind.c_instocknum in(select c_instocknum from tbt_instockh as tpih, tbt_manufactureh as mh where tpih.c_manunum=mh.c_manunum and mh.c_status='"+Utils.pasteStr(instockflg)+"' ) ";
                    }
                }
                //按采购明细的送货日期筛选
                if(!shipdate.equals(""))
                {
                	// Keeps instock lines whose manufacture detail has a ship date on or before
                	// shipdate, skipping null dates and the 1900-01-01 placeholder.
                	tempwhere +=" and ind.c_orseqno in (select c_seqno from tbt_manufactured as md,tbt_instockh as inh where inh.c_instocknum=ind.c_instocknum and inh.c_manunum=md.c_mununum and md.c_shipdate <='"+Utils.pasteStr(shipdate)+"' and isnull(md.c_shipdate,'1900-01-01')>'1900-01-01')";
                }

            	stockSqlwhere += tempwhere;

                // tabnams, colnums and the columns alias list run in parallel, 28 entries each.
                // Adding or moving a column means changing all three at the same position.
                String [] tabnams = new String[]{"tbt_salecontracth","tbt_salecontracth","tbt_salecontracth","tbt_instockh",
                						         "tbt_salecontractd","tbt_salecontractd","tbt_salecontractd","tbt_salecontractd",
                						         "tbt_salecontractd","tbt_salecontractd","tbt_salecontractd","tbt_salecontractd",
						            	     "tbt_shipmentd","tbt_shipmentd","tbt_shipmentd","tbt_instockd","tbt_instockh",
						            		 "tbt_instockh","tbt_instockh","tbt_instockh","tbt_instockh","tbt_instockh","tbt_instockd","tbt_shipmentd_portion",
						            		 "tbt_instockd",
						            		  "tbt_shipmenth","tbt_salecontracth","ta_regset"};


              String[] colnums = new String[]{"c_contractnum","c_gesnam","c_ordernum","c_shipdate",
                					          "c_goonum","c_gooname","c_gooengname","c_standard",
                					          "c_otherqty","c_otherunit","c_otherprice","c_amt",
						            		  "c_shipmentnum","c_baladate","c_otherqty",
						            		  "c_instocknum", "c_splnam", "c_manunum", "c_otherqty", "c_otherprice", "c_amt",
						            		  "c_billdate", "c_otherqty", "c_qty", "c_unshipqty", "c_loosedate",
						            		  "c_compnam",
						            		  "c_reg" };

             columns = "shcontractnum,shgesnam,shordernum,shshipdate,sdgoonum,sdgooname,sdgooengname,sdstandard,sdotherqty,sdotherunit,sdprice,sdamt,"+
             		   "spshipmentnum,spbaladate,spotherqty,ihinstocknum,ihsplnam,ihmanunum,mdotherqty,mdprice,mdamt,ihbilldate,idotherqty,sdpqty,idunshipqty," +
             		   "ploosedate,compnam,"+
             		  "reg";
             // sdpqty:交货数量
             HashMap  hmtd = null;
             // Record holds the rows for this page. Count drives the merge loop below, so it must
             // not exceed the number of rows in Record.
             hmtd = getshipmanuTrackdetail(tenantID,stockSqlwhere,colnums,tabnams,pageCount,pageIndex);
             Recoderlst =  (ArrayList)hmtd.get("Record");
             allCounttd = Integer.valueOf((String)hmtd.get("Count")).intValue();

             // --------------------------------------------------------以下对列表信息进行处理--------------------------------------------------------
             int dsize =  allCounttd;
             al_Tmp  = Recoderlst;

             // 判断是否在表格中合并单元格,true 就可以不显示
             boolean [] spancontflg = new boolean[dsize];
             boolean [] spangoonumflg = new boolean[dsize];
             boolean [] spanshipnumflg = new boolean[dsize];
             String spancont = "";  //只需保存后面的用来比较
             String spangoonum = "";
             String spanshipnum = "";
             int conti= 0; //合并行数
             int goonumi = 0;
             int shipnumi = 0;
             // 存要合并的行数
             ArrayList al_conti = new ArrayList();
             ArrayList al_goonumi = new ArrayList();
             ArrayList al_shipnumi = new ArrayList();

            // Computes merged cell spans for three nested levels: contract (index 0), goods number
            // (index 4) and shipment number (index 12) of each row. A change at an outer level
            // closes every inner span too. For example, rows (A,g1),(A,g1),(B,g2) give al_conti
            // [2,1] and al_goonumi [2,1].
            for (int i = 0; i< dsize; i++)
            {
                if(i==0)
                {
                    ArrayList al_tmp = ( ArrayList ) al_Tmp.get(i);
                    spancont = al_tmp.get(0)==null?"":al_tmp.get(0).toString().trim();
                    spangoonum = al_tmp.get(4)==null?"":al_tmp.get(4).toString().trim();
                    spanshipnum = al_tmp.get(12)==null?"":al_tmp.get(12).toString().trim();
                    conti = 1;
                    goonumi= 1;
                    shipnumi= 1;
                    spancontflg[0] = true;
                    spangoonumflg[0] = true;
                    spanshipnumflg[0] = true;
                }
                else
                {
                    ArrayList al_tmp = ( ArrayList ) al_Tmp.get(i);
                    String tempcont = al_tmp.get(0)==null?"":al_tmp.get(0).toString().trim();
                    String tempgoonum = al_tmp.get(4)==null?"":al_tmp.get(4).toString().trim();
                    String tempshipnum = al_tmp.get(12)==null?"":al_tmp.get(12).toString().trim();

                    if(tempcont.equals(spancont))
                    {
                        conti++;
                        if(tempgoonum.equals(spangoonum))
                        {
                            goonumi++;
                            if(tempshipnum.equals(spanshipnum))
                            {
                                shipnumi++;
                            }
                            else
                            {
                                al_shipnumi.add(shipnumi);
                                spanshipnum = tempshipnum;
                                shipnumi = 1;
                                spanshipnumflg[i] = true;
                            }
                        }
                        else
                        {
                            al_goonumi.add(goonumi);
                            al_shipnumi.add(shipnumi);

                            spangoonum = tempgoonum;
                            spanshipnum = tempshipnum;
                            goonumi = 1;
                            shipnumi = 1;
                            spangoonumflg[i] = true;
                            spanshipnumflg[i] = true;
                        }
                    }
                    else
                    {
                        al_conti.add(conti);
                        al_goonumi.add(goonumi);
                        al_shipnumi.add(shipnumi);

                        spancont = tempcont;
                        spangoonum = tempgoonum;
                        spanshipnum = tempshipnum;
                        conti = 1;
                        goonumi = 1;
                        shipnumi = 1;
                        spancontflg[i] = true;
                        spangoonumflg[i] = true;
                        spanshipnumflg[i] = true;
                    }
                }
            }
            // Closes the last open spans. With no rows, each list ends holding a single 0.
            al_conti.add(conti);
            al_goonumi.add(goonumi);
            al_shipnumi.add(shipnumi);
            hmap.put("al_conti",al_conti);
            hmap.put("al_goonumi",al_goonumi);
            hmap.put("al_shipnumi",al_shipnumi);
            }
            else
            {
                String c_tblnum = "";	//表名
                String c_colnum = "";	//列名

                //自定义列记录
                ArrayList salecontList = new ArrayList(); //保存销售合同中属性值，作为对比
                int salecontListSize = 0;
                ArrayList manunumsList = new ArrayList(); //保存采购中属性值，作为对比
                int manunumsListSzie = 0;
                ArrayList shipnumsList = new ArrayList(); //保存出货通知中属性值，作为对比
                int shipnumsListSize = 0;
                //查询外部语句
                String strLine = "";//销售合同
                String strLine1 = "";//采购
                String strLine2 = "";//出货通知
                // Configured display columns for the module. Each entry holds the table name at
                // index 11 and the column name at index 12, and their order fixes the output
                // column order.
                ArrayList arraylist = modSes.getColPrpViaModNum(tenantID, modNum, "c_qryord", "Y", " and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') and isnull(c_dsplbl,'')='Y' ");
                int concols      = 0; //销售合同表中字段个数
                int manucols     = 0; //采购通知表中字段个数
                int shipcols   = 0; //出货表中字段个数

                //保存表名用
                Vector vt = new Vector();
                String tabname = ""; //需要联合的表

                //取得外部语句
                for(int i=0;i<arraylist.size();i++)
                {
                	// Each column is sent to one of three sub-queries: contract head (strLine),
                	// manufacture and sale detail (strLine1), or shipment (strLine2). The matching
                	// list and counter grow with it, so positions line up when values are read
                	// back.
                	c_tblnum = ((ArrayList)arraylist.get(i)).get(11)==null?"":((ArrayList)arraylist.get(i)).get(11).toString().trim();
                	c_colnum = ((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();
                	String tblcol=c_tblnum+"."+c_colnum;

                  if(tblcol.equals("tbt_salecontracth.c_preamt"))
                  {
                      salecontList.add(tblcol);
                      concols++;
                	  strLine+="( (select isnull(temp1,0)  from "+
                      "(    select sum(isnull(c_amt,0)) as temp1 "+
                      " from tbt_gathering where tbt_gathering.c_type='P' "+
                      "and tbt_gathering.c_contractnum = tbt_salecontracth.c_contractnum ) as tempt))"+"as sc_preamt,";
                  }
                  else if(tblcol.equals("tbt_salecontracth.c_predate"))
                  {
                      salecontList.add(tblcol);
                      concols++;
                      strLine+=" ((select  isnull(tmdate,'1900-01-01 00:00:00.0')  from (select min(c_gadate) as tmdate from tbt_gathering where tbt_gathering.c_type='P' "+
                      "and tbt_gathering.c_contractnum = tbt_salecontracth.c_contractnum )as temt)) as sc_predate,";
                  }
                  else if(tblcol.equals("tbt_salecontracth.c_leaveamt"))
                  {
                      salecontList.add(tblcol);
                     concols++;
                      strLine+=" ( isnull(tbt_salecontracth.c_amt,0)-(select isnull(temp1,0)  from (    select sum(isnull(c_amt,0)) as temp1  from tbt_gathering"+
                      " where  tbt_gathering.c_contractnum = tbt_salecontracth.c_contractnum and c_type in ('P','G') ) as tempt)    ) as sc_leaveamt ,";
                   }
                   else if(tblcol.equals("tbt_salecontracth.c_compnum") )//公司全称
                   {
                       salecontList.add(tblcol);
                       concols++;
                       strLine+=" (select c_compnam from tbt_exportincinfo " +
                       " where tbt_exportincinfo.c_compnum=tbt_salecontracth.c_compnum) as c_compnam ,";
                   }
                  else if(tblcol.equals("tbt_salecontractd.c_otherqty"))
                  {
                      manunumsList.add(tblcol);
                      manucols++;
                      strLine1+="isnull(tbt_salecontractd.c_otherqty,0)  as c_otherqty, ";
                  }
                	else if(c_tblnum.equals("tbt_salecontractd")) //销售明细表处理
                    {
                      	manunumsList.add(tblcol);
                      manucols++;
                        strLine1+= tblcol+",";
                   }
                	else if(tblcol.equals("tbt_manufactureh.c_splnam"))//特殊处理的属性
                	{
                        manunumsList.add(tblcol);
                        manucols++;
                    	strLine1+=  " if(tbt_manufactureh.c_splnum is null) then '' else "+
                    	" (select ts.c_splnam from tba_splcod as ts where ts.c_splnum = tbt_manufactureh.c_splnum) endif as splnam,";
                	}
                	else if(tblcol.equals("tbt_manufactureh.c_followman"))//特殊处理的属性
                	{
                        manunumsList.add(tblcol);
                        manucols++;
                    	strLine1 += " if(tbt_manufactureh.c_followman is null) then '' else "+
                    	" (select stf.c_stfnam from ta_stfcod as stf where stf.c_stfnum = tbt_manufactureh.c_followman) endif as stfnam,";
                	}
                	 else if(tblcol.equals("tbt_manufactureh.c_preamt"))
                     {
                         manunumsList.add(tblcol);
                         manucols++;
                         strLine1+=" (select isnull(temp1,0) as mc_preamt from (    select sum(isnull(c_ex2,0)) as temp1 "+
                         " from tbt_paymentlist where c_type='A' and tbt_paymentlist.c_contractnum = tbt_salecontracth.c_contractnum "+
                         "and c_manunum = tbt_manufactureh.c_manunum ) as tempt) as mc_preamt,";
                     }
                     else if(tblcol.equals("tbt_manufactureh.c_predate"))
                     {
                         manunumsList.add(tblcol);
                         manucols++;
                         strLine1+=" (select  isnull(tmdate,'1900-01-01 00:00:00.0') as mc_predate from (select min(c_paydate) as tmdate from tbt_paymentlist where c_type='A' "+
                         "and tbt_paymentlist.c_contractnum = tbt_salecontracth.c_contractnum "+
                         "and c_manunum = tbt_manufactureh.c_manunum)as temt) as mc_predate,";
                     }
                     else if(tblcol.equals("tbt_manufactureh.c_leaveamt"))
                     {
                         manunumsList.add(tblcol);
                         manucols++;
                         strLine1+=" ( isnull(tbt_manufactureh.c_amt,0)-(select isnull(temp1,0)  from (    select sum(isnull(c_ex2,0)) as temp1 " +
                         " from tbt_paymentlist where tbt_paymentlist.c_contractnum " +
                         "= tbt_salecontracth.c_contractnum and c_manunum = tbt_manufactureh.c_manunum ) as tempt)    ) as mc_leaveamt ,";
                     }
                     else if(tblcol.equals("tbt_manufactured.c_goonam"))
                     {
                         manunumsList.add(tblcol);
                         manucols++;
                         strLine1+=" ( select isnull(tgd.c_goonam,'') as c_goonam  from tba_goocod as tgd where tgd.c_goonum =  tbt_manufactured.c_goonum ) as tgdc_goonam ,";
                     }
                	else if(tblcol.equals("tbt_manufactured.c_unbuyqty"))
                	{
                        manunumsList.add(tblcol);
                        manucols++;
                        strLine1+=" (isnull(tbt_salecontractd.c_otherqty,0)-isnull( tbt_salecontractd.c_onqty,0)) as c_unbuyqty ,";
                    }
                 	else if(tblcol.equals("tbt_manufactured.c_uninstock"))
                 	{
                         manunumsList.add(tblcol);
                         manucols++;
                         strLine1+=" (isnull(tbt_manufactured.c_otherqty,0)-isnull( tbt_manufactured.c_instockqty,0)) as c_uninstock ,";
                     }
                 	else if(tblcol.equals("tbt_manufactured.c_otherpriceT"))
                 	{
                         manunumsList.add(tblcol);
                         manucols++;
                         strLine1+=" tbt_salecontractd.c_otherprice as c_otherpriceT ,";
                     }
                	else if(tblcol.equals("tbt_shipmenth.c_lcamt"))//特殊处理的属性
                	{
                        shipnumsList.add(tblcol);
                        shipcols++;
                    	strLine2 += " isnull(tbt_shipmenth.c_lcamt,0 ) as c_lamt ,";
                }
                else if(tblcol.equals("tbt_shipmenth.c_balaamt"))
                {
                    shipnumsList.add(tblcol);
                    shipcols++;
                    strLine2 += " isnull(tbt_shipmenth.c_balaamt,0 ) as c_balaamt ,";
                }
                else if(tblcol.equals("tbt_shipmenth.c_restamt"))
                {
                    shipnumsList.add(tblcol);
                    shipcols++;
                    strLine2 += " (isnull(tbt_shipmenth.c_lcamt,0)-isnull( tbt_shipmenth.c_balaamt,0)) as c_restamt ,";
                }
                else if(tblcol.equals("tbt_shipmentd.c_goonam"))
                {
                    shipnumsList.add(tblcol);
                    shipcols++;
                    strLine2 += " ( select isnull(tgd.c_goonam,'') as c_goonam  from tba_goocod as tgd where tgd.c_goonum =  tbt_shipmentd.c_goonum ) as tgdc_goonam2 ,";
                }
                else if(tblcol.equals("tbt_shipmentd.c_otherqty"))
                {
                    shipnumsList.add(tblcol);
                    shipcols++;
                    strLine2+="  isnull(tbt_shipmentd.c_otherqty,0) as shdc_otherqty,";
                }
                else if(tblcol.equals("tbt_shipmentd.c_unsendqty"))
                {
                    shipnumsList.add(tblcol);
                    shipcols++;
                    strLine2+=" isnull((select isnull(tbt_salecontractd.c_otherqty,0)-isnull(tbt_salecontractd.c_sendqty,0) "+
                    "from tbt_salecontractd where tbt_salecontractd.c_contractnum = tbt_shipmentd.c_contractnum "+
                    "and tbt_salecontractd.c_seqno = tbt_shipmentd.c_oriseqno),0) as shdc_unsendqty,";
                }

                else if(tblcol.equals("ta_regset.c_reg"))
                {
                    shipnumsList.add(tblcol);
                    shipcols++;
                    strLine2+="(select ta_regset.c_regnam from ta_regset left join tba_gescod on ta_regset.c_regnum=tba_gescod.c_reg where tba_gescod.c_gesnum=tbt_salecontracth.c_gesnum"+
                    ") as reg,";
                }

                else if(c_tblnum.equals("tbt_manufactureh")||c_tblnum.equals("tbt_manufactureh_track")||c_tblnum.equals("tbt_manufactured")||c_tblnum.equals("tbt_manufactured_track"))
                {
                    manunumsList.add(tblcol);
                    manucols++;
                    strLine1+=c_tblnum+"."+c_colnum+",";
                }
                else if(c_tblnum.equals("tbt_shipmenth")||c_tblnum.equals("tbt_shipmentd"))
                {
                    shipnumsList.add(tblcol);
                    shipcols++;
    	        	strLine2+=c_tblnum+"."+c_colnum+",";
                 }   else{
                     salecontList.add(tblcol);
                     concols++;
                     strLine+=c_tblnum+"."+c_colnum+",";
                 }


                	// The set of tables with configured columns decides the sort order below.
                	if(!vt.contains(c_tblnum))	//保存所有表名
                	{
                	    vt.add(c_tblnum); //如果表名已存在，不放入
                	}
                	// Strips the two-character prefix, so column names must be at least two
                	// characters long.
                	String tempcol = c_colnum.substring(2);

                	// Builds the header aliases: tbt_salecontracth.c_subdate gives "ssubdate" and
                	// tbt_manufactured.c_amt gives "mdamtd". The prefix tests run from most to
                	// least specific, so tbt_manufactured_track and tbt_manufactured are caught
                	// before the general tbt_manufacture prefix.
                	if(c_tblnum.equals("tbt_salecontractd")&&c_colnum.equals("c_shipdate")) columns+="sdshipdate"+","; //将出货日期替换为送货日期
                	else if(c_tblnum.startsWith("tbt_syvilio")) columns+="s"+tempcol+",";
                	else if(c_tblnum.startsWith("tbt_manufactured_track")) columns+="md"+tempcol+",";
                	else if(c_tblnum.startsWith("tbt_manufactured") && c_colnum.equals("c_amt")) columns+="md"+tempcol+"d,";
                	else if(c_tblnum.startsWith("tbt_manufacture")) columns+="m"+tempcol+",";
                	else if(c_tblnum.startsWith("tbt_shipment")) columns+="p"+tempcol+",";
                    else columns+=tempcol+",";
                }

            salecontListSize = salecontList.size(); //销售合同表中查询列总数
            manunumsListSzie = manunumsList.size(); //采购通知表中查询列总数
            shipnumsListSize = shipnumsList.size(); //出货通知表中查询列总数

            // Left joins keep contracts that have no manufacture notice or shipment. The
            // manufacture status test sits in the join, so it drops notices, not contracts. Sale
            // detail lines are reached through the manufacture detail's c_orseqno.
            tabname = " tbt_salecontracth " +
            			" left join tbt_salecontracth_track on tbt_salecontracth.c_contractnum=tbt_salecontracth_track.c_contractnum "+
            			" left join tbt_manufactureh on tbt_salecontracth.c_contractnum=tbt_manufactureh.c_contractnum "+
            			" and tbt_manufactureh.c_status in('1','2','5','6','7','8','9') "+
            			" left join tbt_manufactureh_track on tbt_manufactureh.c_manunum=tbt_manufactureh_track.c_manunum  "+
            			" left join tbt_manufactured on tbt_manufactureh.c_manunum = tbt_manufactured.c_mununum "+
            			" left join tbt_manufactured_track on tbt_manufactured.c_mununum = tbt_manufactured_track.c_manunum"+
            			" and tbt_manufactured.c_seqno = tbt_manufactured_track.c_seqno "+
            			" left join tbt_salecontractd on tbt_manufactured.c_orseqno = tbt_salecontractd.c_seqno"+
            			" and tbt_salecontracth.c_contractnum=tbt_salecontractd.c_contractnum"+
  						" left join tbt_shipmenth on tbt_shipmenth.c_contractnum = tbt_salecontracth.c_contractnum ";

            String orderby = "";
            // The sort keys depend on which tables have configured columns.
            if(vt.contains("tbt_salecontracth"))
               {

                if (vt.contains("tbt_manufactureh"))
                    orderby=orderby+" order by tbt_salecontracth.c_contractnum desc,tbt_manufactureh.c_manunum desc,tbt_salecontracth.c_subdate asc ";
                else
                    orderby=orderby+" order by tbt_salecontracth.c_contractnum desc,tbt_salecontracth.c_subdate asc ";

                }
            else if(vt.contains("tbt_manufactureh"))
                orderby=orderby+" order by tbt_manufactureh.c_manunum desc,tbt_manufactureh.c_billdate asc ";
            else
                orderby=orderby+" order by tbt_manufactured.c_mununum desc ";
            // The distinct contract numbers that pass every filter define the pages. Later
            // sub-queries read only the contracts picked from this list.
            strSql= " select  distinct tbt_salecontracth.c_contractnum as c_contractnum from "+tabname+ " where 1=1 "+Sqlwhere+ " order by c_contractnum desc ";


            contal_Tmp = dbManipulation.execSQL(strSql,1);
            Iterator it_con  = contal_Tmp.iterator();	//销售合同号
            Iterator it_con_ct  = contal_Tmp.iterator();	//销售合同号 用来计算条数

            int count = 0;
            while(it_con_ct.hasNext())
            {
            	it_con_ct.next();
            	totalcount++;
            }
            it_con_ct = null;

            String contracts = "";
            ArrayList contal_Tmp0  = new ArrayList();
            // Pages are 1-based: pageCount 20 and pageIndex 3 take the contracts at positions 40
            // to 59 of the ordered list. A pageIndex below 1 selects none.
            while(it_con.hasNext() && count<pageCount*pageIndex)
            {
            	contal_Tmp0 = ( ArrayList ) it_con.next();

            	if(count>=(pageCount*(pageIndex-1)))
            	{
            		String temp = contal_Tmp0.get(0) == null ? "" : contal_Tmp0.get(0).toString().trim();
            		contracts+=" '"+sqlLiteral(temp)+"',";
            	}
            	count++;

            }

            // Drops the trailing comma. An empty page skips the whole detail block, leaving Record
            // and the span lists empty.
            if(!contracts.equals(""))
            {
            	contracts = contracts.substring(0,contracts.length()-1);
            }
            // 销售合同*（采购数量和出货数量最大的一个），计算每页获取的contractnum
            if(!contracts.equals(""))
            {

    /** 用于统一的查询条件 */
  	String conWhere = "";
        // The sub-queries below do not include Sqlwhere, so the contract number filter is repeated
        // for them.
        if(!contractnum.equals(""))
        {
            conWhere = " and lower(tbt_salecontracth.c_contractnum) like lower('%"+Utils.pasteStr(contractnum)+"%') ";
        }
        if(strLine!=null && !"".equals(strLine))
        {
            strLine = strLine.substring(0,strLine.length()-1);
        }

        strSql
                = " select distinct tbt_salecontracth.c_contractnum, "+strLine+
    	          " from tbt_salecontracth left join tbt_salecontractd on tbt_salecontracth.c_contractnum = tbt_salecontractd.c_contractnum"+
  				  " left join tbt_salecontracth_track on tbt_salecontracth.c_contractnum = tbt_salecontracth_track.c_contractnum "+
    	          " where tbt_salecontracth.c_contractnum in ("+contracts+") "+sqlcon+conWhere+ " order by tbt_salecontracth.c_contractnum desc ";

            ArrayList contractalt = new ArrayList();
            // The count passed is the contract number plus the concols configured contract
            // columns.
            contractalt = dbManipulation.execSQL(strSql,concols+1);
            Iterator contract_it = contractalt.iterator();
            //采购
            strLine1 = strLine1.substring(0,strLine1.length()-1);
            // The detail seqno keeps DISTINCT from collapsing separate detail lines that show
            // identical values.
            strLine1 = strLine1 + ",tbt_manufactured.c_seqno,tbt_salecontracth.c_subdate ";	//添加明细表seqno键及合同录单日期

            String strSqlman
                = " select distinct tbt_salecontracth.c_contractnum as c_contractnum ,tbt_manufactureh.c_manunum, "+strLine1+
            	" from "+tabname +" "+
                " where tbt_salecontracth.c_contractnum in ("+contracts+") "+sqlman+conWhere+
            	" "+orderby;
            // The count passed is contract number, manufacture number, the manucols configured
            // columns, seqno and entry date.
            al_Tmp1 = dbManipulation.execSQL(strSqlman,manucols+4);

            Iterator manu_it  = al_Tmp1.iterator();
            Iterator manu_it1  = al_Tmp1.iterator();
            ArrayList manualt = new ArrayList();
            int manucount = 0;
            String manucon = "";
            String tempmanunum="";
            ArrayList al_Tmp11  = new ArrayList();
            if(manu_it1.hasNext())
            {
                al_Tmp11 = ( ArrayList ) manu_it1.next();
                manucon = al_Tmp11.get(0) == null ? "" : al_Tmp11.get(0).toString().trim();
                tempmanunum = al_Tmp11.get(1) == null ? "" : al_Tmp11.get(1).toString().trim();
                manucount = 1;
            }
            // Builds manualt as run lengths of consecutive rows sharing contract and manufacture
            // number; for example, (A,M1),(A,M1),(A,M2) gives [2,1]. This relies on the query
            // order keeping equal pairs adjacent. With no rows the list holds a single 0.
            while (manu_it1.hasNext())
            {
                String tempmanucon="";
                String tempmanu="";

                al_Tmp11 = ( ArrayList ) manu_it1.next();
                tempmanucon = al_Tmp11.get(0) == null ? "" : al_Tmp11.get(0).toString().trim();
                tempmanu= al_Tmp11.get(1) == null ? "" : al_Tmp11.get(1).toString().trim();
                if(tempmanucon.equals(manucon)&&tempmanu.equals(tempmanunum)) manucount++;
                else
                {
                    manualt.add(manucount);
                    manucount = 1;
                    manucon = tempmanucon;
                    tempmanunum=tempmanu  ;
                }
            }
            manualt.add(manucount);
            //出货通知
            String strSqlship="";
            // With configured shipment columns they are selected between the shipment number and
            // the detail seqno; otherwise only the keys are read.
            if(strLine2!=null && !"".equals(strLine2))
            {
                strLine2 = strLine2.substring(0,strLine2.length()-1);
                strSqlship
                    = " select distinct tbt_salecontracth.c_contractnum as  c_contractnum,tbt_shipmenth.c_shipmentnum,"+strLine2+" ,tbt_shipmentd.c_seqno"+
                    " from tbt_salecontracth   "+
                    " left join tbt_shipmenth  on(tbt_shipmenth.c_shipmentnum in (select tbt_shipmentd.c_shipmentnum from tbt_shipmentd where 1=1 "+sqlshi+")"+
                    " and tbt_shipmenth.c_contractnum = tbt_salecontracth.c_contractnum or tbt_shipmenth.c_contractnum like  tbt_salecontracth.c_contractnum+',%' "+
                    " or tbt_shipmenth.c_contractnum like  '%,'+tbt_salecontracth.c_contractnum+',%' or tbt_shipmenth.c_contractnum like  '%,'+tbt_salecontracth.c_contractnum ) "+
                    " left join tbt_shipmentd  on tbt_shipmenth.c_shipmentnum = tbt_shipmentd.c_shipmentnum  "+sqlshi+" "+conWhere+
                    " where tbt_salecontracth.c_contractnum in ("+contracts+") order by tbt_salecontracth.c_contractnum desc ,tbt_shipmenth.c_shipmentnum asc ";
            }
            else
            {
                strSqlship
                    = " select distinct tbt_salecontracth.c_contractnum as  c_contractnum,tbt_shipmenth.c_shipmentnum ,tbt_shipmentd.c_seqno"+
                    " from tbt_salecontracth  "+
                    "  left join tbt_shipmenth  on(tbt_shipmenth.c_shipmentnum in (select tbt_shipmentd.c_shipmentnum from tbt_shipmentd where 1=1 "+sqlshi+")"+
                    " and tbt_shipmenth.c_contractnum = tbt_salecontracth.c_contractnum or tbt_shipmenth.c_contractnum like  tbt_salecontracth.c_contractnum+',%' "+
                    " or tbt_shipmenth.c_contractnum like  '%,'+tbt_salecontracth.c_contractnum+',%' or tbt_shipmenth.c_contractnum like  '%,'+tbt_salecontracth.c_contractnum ) "+
                    " left join tbt_shipmentd  on tbt_shipmenth.c_shipmentnum = tbt_shipmentd.c_shipmentnum  "+sqlshi+" "+conWhere+
                    " where tbt_salecontracth.c_contractnum in ("+contracts+") order by tbt_salecontracth.c_contractnum desc ,tbt_shipmenth.c_shipmentnum asc ";
            }
            al_Tmp2 = dbManipulation.execSQL(strSqlship,shipcols+2);

            Iterator ship_it  = al_Tmp2.iterator();
            Iterator ship_it1  = al_Tmp2.iterator();
        ArrayList al_Tmp21  = new ArrayList();
            ArrayList shipalt = new ArrayList();
            int shipcount = 0;
            String shipcon = "";
            String tempshipnum="";
            if(ship_it1.hasNext())
            {
                al_Tmp21 = ( ArrayList ) ship_it1.next();
                shipcon = al_Tmp21.get(0) == null ? "" : al_Tmp21.get(0).toString().trim();
                tempshipnum = al_Tmp21.get(1) == null ? "" : al_Tmp21.get(1).toString().trim();
                shipcount = 1;
            }
            // Same run-length counting for (contract, shipment number) pairs into shipalt.
            while (ship_it1.hasNext())
            {
                String tempcon_="";
                String tempship_="";

                al_Tmp21 = ( ArrayList ) ship_it1.next();
                tempcon_ = al_Tmp21.get(0) == null ? "" : al_Tmp21.get(0).toString().trim();
                tempship_= al_Tmp21.get(1) == null ? "" : al_Tmp21.get(1).toString().trim();
                if(tempcon_.equals(shipcon)&&tempship_.equals(tempshipnum))
                    shipcount++;
                else
                {
                    shipalt.add(shipcount);
                    shipcount = 1;
                    shipcon = tempcon_;
                    tempshipnum = tempship_;
                }
            }
            shipalt.add(shipcount);
            // The derived table below keeps the ORDER BY of strSqlman; adding TOP lets that
            // ordered select be wrapped. replace changes every "distinct" in the text, and the
            // counts cover only the first 10000 rows.
            strSqlman = strSqlman.replace("distinct","distinct top 10000");
            // One count per contract: the number of manufacture rows it contributes to the page.
            strSql = " select  count( t.c_contractnum )  from ("+strSqlman+") as t group by c_contractnum order by c_contractnum desc ";
            contal_Tmp1 = dbManipulation.execSQL(strSql,1);
            Iterator it_con1  = contal_Tmp1.iterator();	//采购合同号 用来计算条数
            ArrayList contract_mg_alt = new ArrayList();

            ArrayList contal_Tmp11 = new ArrayList();

            while(it_con1.hasNext())
            {
            	contal_Tmp11 = ( ArrayList ) it_con1.next();
            	// A null count is read as 1.
            	String temp = contal_Tmp11.get(0) == null ? "1" : contal_Tmp11.get(0).toString().trim();

            	contract_mg_alt.add(temp);
            }


            strSqlship = strSqlship.replace("distinct","distinct top 10000");
            strSql = " select  count( t.c_contractnum )  from ("+strSqlship+" )as t group by c_contractnum order by c_contractnum desc ";
            contal_Tmp2 = dbManipulation.execSQL(strSql,1);
            Iterator it_con2  = contal_Tmp2.iterator();	//出货合同号 用来计算条数
            ArrayList contract_sg_alt = new ArrayList();

            ArrayList contal_Tmp21 = new ArrayList();

            while(it_con2.hasNext())
            {
            	contal_Tmp21 = ( ArrayList ) it_con2.next();
            	String temp = contal_Tmp21.get(0) == null ? "1" : contal_Tmp21.get(0).toString().trim();

            	contract_sg_alt.add(temp);
            }


            // Each contract occupies as many printed rows as the larger of its manufacture and
            // shipment row counts. For example, 3 manufacture rows and 2 shipment rows give 3
            // rows, the last with a blank shipment part. conttotal is the sum over the page.
            int conttotal=0;
            int cont_ = contract_mg_alt.size();
            int[] contractAll = new int[cont_];
            int mgtemp=0;
            int sgtemp=0;
            int tempi=0;
            for(int i=0;i<cont_;i++)
            {
            	mgtemp = Integer.valueOf((contract_mg_alt.get(i) == null ? "1" : contract_mg_alt.get(i).toString().trim()));
            	// contract_sg_alt is read by the same index as contract_mg_alt, so both count
            	// lists must hold one entry per contract in the same order.
            	sgtemp = Integer.valueOf((contract_sg_alt.get(i) == null ? "1" : contract_sg_alt.get(i).toString().trim()));

            	tempi = (mgtemp>=sgtemp?mgtemp:sgtemp);

            	conttotal+=tempi;
            	contractAll[i] = tempi;

            }

            //单价精度
	    String precision = optSesEJB.getOptVal(tenantID,"ITEMPRICEDECDIGITS");
	    precision =Utils.nullToDefault(precision,"2");
	    int precision1 = Integer.parseInt(precision);
		BigDecimal bigqty=null;

        boolean contflg = false;
        boolean manuflg = false;
        boolean shipflg = false;


        int tempconti=0;
        int tempmanui=0;
        int tempshipi=0;
        int contsize = 0;
        int manusize = 0;
        int shipsize = 0;
        int mgtemp1 = 0;
        int sgtemp1 = 0;
        boolean contspace = false;
        boolean manuspace = false;
        boolean shipspace = false;
            // Walks the three result streams in step and emits conttotal rows. tempconti,
            // tempmanui and tempshipi count down the rows left in the current merged span.
            // contflg, manuflg and shipflg mark the first row of a span, whose length is then
            // recorded. contspace, manuspace and shipspace blank that part of the row.
            for(int i=0;i<conttotal;i++){

                ArrayList contlist = new ArrayList();
                ArrayList manulist = new ArrayList();
                ArrayList shiplist = new ArrayList();

            if(i==0)
            {
                    contflg=true;
                    manuflg=true;
                    shipflg=true;
                    tempconti = contractAll[contsize];
                    if(manualt.size()>0) tempmanui= Integer.valueOf((manualt.get(manusize) == null ? "1" : manualt.get(manusize).toString().trim()));
                    if(shipalt.size()>0)  tempshipi= Integer.valueOf((shipalt.get(shipsize) == null ? "1" : shipalt.get(shipsize).toString().trim()));

                    if(contract_it.hasNext())
                        contlist = (ArrayList )contract_it.next();
                    if(manu_it.hasNext())
                    {
                        manulist = (ArrayList )manu_it.next();
                        mgtemp1 = Integer.valueOf((contract_mg_alt.get(contsize) == null ? "1" : contract_mg_alt.get(contsize).toString().trim()));
                        manuspace = false;
                        manuflg=true;
                    }
                    else manuflg=false;
                    if(ship_it.hasNext())
                    {
                        shiplist = (ArrayList )ship_it.next();
                        sgtemp1 = Integer.valueOf((contract_sg_alt.get(contsize) == null ? "1" : contract_sg_alt.get(contsize).toString().trim()));
                        shipspace = false;
                        shipflg=true;
                     }
                        else shipflg=false;
                    }
            else
            {
                    // tempconti below 1 means the previous contract's rows are used up, so this
                    // row starts the next contract. It advances the contract row, moves contsize
                    // on, and opens the next manufacture and shipment spans.
                    if(tempconti<1)
                    {
                        if(contract_it.hasNext())
                        {
                            contlist = (ArrayList )contract_it.next();
                            contspace = false;
                        }
                        else contspace = true;

                        contsize++;
                        tempconti = contractAll[contsize];
                        contflg=true;
                        // manualt advances only while a further span exists, so once the list is
                        // exhausted the current span length is kept.
                        if((manusize+1)<manualt.size())
                        {
                            mgtemp1 = Integer.valueOf((contract_mg_alt.get(contsize) == null ? "1" : contract_mg_alt.get(contsize).toString().trim()));
                            tempmanui =Integer.valueOf((manualt.get(++manusize) == null ? "1" : manualt.get(manusize).toString().trim()));
                            manuflg=true;
                        }

                        if(manu_it.hasNext())
                        {
                            manulist = (ArrayList )manu_it.next();
                            manuspace = false;
                        }
                        else
                            manuspace = true;
                        if((shipsize+1)<shipalt.size())
                        {
                            sgtemp1 = Integer.valueOf((contract_sg_alt.get(contsize) == null ? "1" : contract_sg_alt.get(contsize).toString().trim()));
                            tempshipi = Integer.valueOf((shipalt.get(++shipsize) == null ? "1" : shipalt.get(shipsize).toString().trim()));
                            shipflg=true;
                        }
                        if(ship_it.hasNext())
                        {
                            shiplist = (ArrayList )ship_it.next();
                            shipspace = false;
                        }
                        else shipspace = true;

                    }
                    else
                    {
                        contflg=false;
                        contspace = true;
                        // mgtemp1 holds how many manufacture rows this contract still has. Once it
                        // reaches 0, the remaining rows of the contract (padded up to the larger
                        // of its two counts) get a blank manufacture part with span 1.
                        if(mgtemp1>0)
                        {
                            if(manu_it.hasNext())
                            {
                                manulist = (ArrayList )manu_it.next();
                                manuspace = false;
                            }
                            else manuspace = true;
                            if(tempmanui<1)
                            {
                                if((manusize+1)<manualt.size())
                                {
                                    tempmanui = Integer.valueOf((manualt.get(++manusize) == null ? "1" : manualt.get(manusize).toString().trim()));
                                    manuflg = true;
                                }
                             }
                            else manuflg = false;
                        }
                        else
                        {
                            tempmanui=1;
                            manuspace = true;
                        }

                        // Same rule for the shipment stream, driven by sgtemp1.
                        if(sgtemp1>0)
                        {
                            if(ship_it.hasNext())
                            {
                                shiplist = (ArrayList )ship_it.next();
                                shipspace = false;
                            }
                            else shipspace = true;

                             if(tempshipi<1)
                             {
                                if((shipsize+1)<shipalt.size())
                                {
                                    tempshipi = Integer.valueOf((shipalt.get(++shipsize) == null ? "1" : shipalt.get(shipsize).toString().trim()));
                                    shipflg = true;
                                }
                            }
                            else shipflg = false;
                        }
                        else
                        {
                            tempshipi=1;
                            shipspace = true;
                        }

                    }
                }

                // Both remaining-row counters drop once per emitted row, whether or not a stream
                // row was consumed.
                mgtemp1--;
                sgtemp1--;

                 ArrayList recoder = new ArrayList(); //一行的显示值
                    for(int j=0;j<arraylist.size();j++){

                        String value="";

                        c_tblnum = ((ArrayList)arraylist.get(j)).get(11)==null?"":((ArrayList)arraylist.get(j)).get(11).toString().trim();
                        c_colnum = ((ArrayList)arraylist.get(j)).get(12)==null?"":((ArrayList)arraylist.get(j)).get(12).toString().trim();
                        String tblcols = c_tblnum+"."+c_colnum;

                        // Contract head cells stay blank on every row after the first of the
                        // contract, since the contract span covers them.
                        if(c_tblnum.equals("tbt_salecontracth")||c_tblnum.equals("tbt_salecontracth_track"))
                        {
                            if(contspace) value="";
                            else{
                                for(int k=0;k<salecontListSize;k++)
                                {
                                    String contcol = salecontList.get(k)==null?"":salecontList.get(k).toString().trim();
                                    if(contcol.equals(tblcols))
                                    {
                                    	// Contract rows start with the contract number, so
                                    	// configured column k sits at k+1. salecontList order must
                                    	// match the order columns were appended to strLine.
                                    	value = contlist.get(k+1)==null?"":contlist.get(k+1).toString().trim();
                                        break;
                                    }
                                }
                            }

                        }
                      else if(c_tblnum.equals("tbt_manufactureh")||c_tblnum.equals("tbt_manufactureh_track")||c_tblnum.equals("tbt_manufactured")||c_tblnum.equals("tbt_manufactured_track")||c_tblnum.equals("tbt_salecontractd"))
                      {
                          if(manuspace) value="";
                          else
                          {
                              for(int k=0;k<manunumsListSzie;k++)
                              {
                                  String manucol = manunumsList.get(k)==null?"":manunumsList.get(k).toString().trim();
                                  if(manucol.equals(tblcols))
                                  {
                                    	// Manufacture rows start with contract number and
                                    	// manufacture number, so column k sits at k+2, in the
                                    	// order columns were appended to strLine1.
                                    	value = manulist.get(k+2)==null?"":manulist.get(k+2).toString().trim();
                                    	//只处理单价和金额的精度
                                    	if(!value.equals(""))
                                    	{
	                                        // Only manufacture detail prices (any column starting
	                                        // with c_otherprice) and amounts are rounded, half
	                                        // down: at 2 digits, 1.125 becomes 1.12 and 1.126
	                                        // becomes 1.13. A non-numeric value here raises an
	                                        // exception that ends the call.
	                                        if(tblcols.startsWith("tbt_manufactured.c_otherprice") || tblcols.equals("tbt_manufactured.c_amt"))
	                                        {
	                                            bigqty = new BigDecimal(value);
	                                            bigqty= bigqty.setScale(precision1,BigDecimal.ROUND_HALF_DOWN);
	                                            value = bigqty.toString();
	                                        }
                                    	}
					  break;
                                  }
                              }
                          }
                      }
                      else if(c_tblnum.equals("tbt_shipmenth")||c_tblnum.equals("tbt_shipmentd"))
                      {
                          if(shipspace) value="";
                          else
                          {
                              for(int k=0;k<shipnumsListSize;k++)
                              {
                                  String shipcol = shipnumsList.get(k)==null?"":shipnumsList.get(k).toString().trim();
                                  if(shipcol.equals(tblcols))
                                  {
                                    	// Shipment rows start with contract number and shipment
                                    	// number, so column k sits at k+2, in the order of
                                    	// strLine2.
                                    	value = shiplist.get(k+2)==null?"":shiplist.get(k+2).toString().trim();
                                    	break;
                                  }
                              }
                          }
                      }

                      // A 1900-01-01 timestamp is the isnull placeholder for a missing date, so it
                      // is shown blank.
                      if( c_colnum.equals("c_subdate") || c_colnum.equals("c_predate") ||
                              c_colnum.equals("c_billdate") || c_colnum.equals("c_bookingdate") ||
                              c_colnum.equals("c_appcustoms") || c_colnum.equals("c_shipmentdate") ||
                              c_colnum.equals("c_yloosedate") || c_colnum.equals("c_yreachdate") ||
                              c_colnum.equals("c_senddocdate") || c_colnum.equals("c_loosedate") ||
                              c_colnum.equals("c_shipdate") || c_colnum.equals("c_billdate") ||
                              c_colnum.equals("c_baladate") )
                      {
                    	  if(value.startsWith("1900-01-01 "))	value = "";
                          value = Utils.emptyStrReturn10LengthTimestamp(value);
                      }

                      recoder.add(value);
                 }

                // A span length is recorded only on the first row of a span. A blank part outside
                // any span counts as a span of 1.
                if(contflg) contCoblst.add(tempconti);
                if(manuflg) manuCoblst.add(tempmanui);
                else if(manuspace) manuCoblst.add(1);
                if(shipflg) shipCoblst.add(tempshipi);
                else if(shipspace) shipCoblst.add(1);

                Recoderlst.add(recoder);
                tempconti--;
                tempmanui--;
                tempshipi--;
            }
            }

            // The reported row total is the sum of the contract spans, which is the number of rows
            // built.
            for(int i =0;i<contCoblst.size();i++)
            {
            	allCounttd += Integer.valueOf(contCoblst.get(i).toString().trim()).intValue();
            }

            }
            hmap.put("columns",columns);
            hmap.put("Record",Recoderlst);
            hmap.put("relstockflg",relstockflg);
            hmap.put("allCounttd",allCounttd);


            hmap.put("contCoblst",contCoblst);
            hmap.put("manuCoblst",manuCoblst);
            hmap.put("shipCoblst",shipCoblst);
            return hmap;
        }catch(Exception onfex){
        	System.out.println("OrderTrack-->getOrderTrackLoadForPrint-->strSql="+strSql);
            log.writeLog("ERROR","","","OrderTrack","getOrderTrackLoadForPrint",onfex.getMessage());
            String error = salmng.ExceptionHandle.exceptionHandle(3,onfex.getMessage());
            throw new EJBException(error);
        }finally{
        	try{
        		if(dbManipulation!=null) dbManipulation.disConnect();
        	}catch(Exception e){}
        }

    }

    //将字符串值按SQL字面量规则转义单引号
    private static String sqlLiteral(String value){
        // Doubles single quotes for values placed inside '...' literals; for example, O'Neil
        // becomes O''Neil. null gives "".
        return value == null ? "" : value.replace("'", "''");
    }

    //将查询参数放入参数表后交给按参数表查询的方法处理
    public StringBuffer getOrderTrackLoadForTradeShip(String tenantID,String usr_id,String modNum,
            String bdate,String edate,String contractnum,String manunum,String trkflag,String gesnam,String stanam,String goonum,String goonam,
            String contractStu,String shipmentflg,String gesnum,String splnum,String splnam,String ordernum,String standard,String shipmentnum,
            String instockflg, String shipdate,
            int pageCount,int pageIndex){
    	// Packs the arguments into a map under their parameter names, with pageCount and pageIndex
    	// boxed, and adds empty st and et entries for the map-based overload.
    	HashMap<String,Object> ma = new HashMap<String,Object>();
    	ma.put("tenantID", tenantID);
    	ma.put("usr_id", usr_id);
    	ma.put("modNum", modNum);
    	ma.put("bdate", bdate);
    	ma.put("edate", edate);
    	ma.put("contractnum", contractnum);
    	ma.put("manunum", manunum);
    	ma.put("trkflag", trkflag);
    	ma.put("gesnam", gesnam);
    	ma.put("stanam", stanam);
    	ma.put("goonum", goonum);
    	ma.put("goonam", goonam);
    	ma.put("contractStu", contractStu);
    	ma.put("shipmentflg", shipmentflg);
    	ma.put("gesnum", gesnum);
    	ma.put("splnum", splnum);
    	ma.put("splnam", splnam);
    	ma.put("ordernum", ordernum);
    	ma.put("standard", standard);
    	ma.put("shipmentnum", shipmentnum);
    	ma.put("instockflg", instockflg);
    	ma.put("shipdate", shipdate);
    	ma.put("pageCount", pageCount);
    	ma.put("pageIndex", pageIndex);
    	ma.put("st", "");
    	ma.put("et", "");
    	return getOrderTrackLoadForTradeShip(ma);
    }

	/**
	 * 销售及采购订单跟踪接口
	 */
	
	/**
	 * 船务订单跟踪功能，并能查看每一单的明细
	 * @param ma
	 * @return
	 */
	public StringBuffer getOrderTrackLoadForTradeShip(HashMap<String, Object> ma) {
		// 变量定义区
		String tenantID = ma.get("tenantID") == null ? "" :ma.get("tenantID").toString();
		// Missing keys become "". The other inputs follow the same rule, except pageCount (0) and
		// pageIndex (1).
		String usr_id = ma.get("usr_id") == null ? "" :ma.get("usr_id").toString();
		String modNum = ma.get("modNum") == null ? "" :ma.get("modNum").toString();
		String bdate = ma.get("bdate") == null ? "" :ma.get("bdate").toString();
		String edate = ma.get("edate") == null ? "" :ma.get("edate").toString();
		String contractnum = ma.get("contractnum") == null ? "" :ma.get("contractnum").toString();
		String manunum = ma.get("manunum") == null ? "" :ma.get("manunum").toString();
		String trkflag = ma.get("trkflag") == null ? "" :ma.get("trkflag").toString();
		String gesnam = ma.get("gesnam") == null ? "" :ma.get("gesnam").toString();
		String stanam = ma.get("stanam") == null ? "" :ma.get("stanam").toString();
		String goonum = ma.get("goonum") == null ? "" :ma.get("goonum").toString();
		String goonam = ma.get("goonam") == null ? "" :ma.get("goonam").toString();
		String contractStu = ma.get("contractStu") == null ? "" :ma.get("contractStu").toString();
		String shipmentflg = ma.get("shipmentflg") == null ? "" :ma.get("shipmentflg").toString();
		String gesnum = ma.get("gesnum") == null ? "" :ma.get("gesnum").toString();	
		String splnum = ma.get("splnum") == null ? "" :ma.get("splnum").toString();
		String splnam = ma.get("splnam") == null ? "" :ma.get("splnam").toString();
		String ordernum = ma.get("ordernum") == null ? "" :ma.get("ordernum").toString();
		String standard = ma.get("standard") == null ? "" :ma.get("standard").toString();
		String shipmentnum = ma.get("shipmentnum") == null ? "" :ma.get("shipmentnum").toString();
		String instockflg = ma.get("instockflg") == null ? "" :ma.get("instockflg").toString();
		String shipdate = ma.get("shipdate") == null ? "" :ma.get("shipdate").toString();
		// Parsed before the try block, so a non-numeric value throws NumberFormatException to the
		// caller instead of EJBException.
		int pageCount = ma.get("pageCount") == null ? 0 :Integer.parseInt(ma.get("pageCount").toString());
		int pageIndex = ma.get("pageIndex") == null ? 1 :Integer.parseInt(ma.get("pageIndex").toString());
		// 接货时间条件
		String st = ma.get("st") == null ? "" :ma.get("st").toString();
		String et = ma.get("et") == null ? "" :ma.get("et").toString();		
		StringBuffer strXML = new StringBuffer("");
		DBManipulation1 dbManipulation = null;
		int totalcount = 0;
		String purflag="";//采购总管理
		String splflag = "";//下单员
		String strWhere_usrnum ="";
		//明细用
		String instockurnum = "";
		String instockusrnam = "";
		String systemadmin = "";
		String strSql = "";
		//合同tab页，客户采购单号明细查询权限
		String dspflag = "";
		//折叠表头合同页，生产单号明细查询权限
		String T0115dspflag = "";
		//入库页面
		String T0125dspflag = "";
		//发货页面
		String T0135dspflag = "";
		//合同金额权限
		String contAmtDspflg = "false";
		//生产金额权限
		String manuAmtDspflg = "false";
		//货运金额权限
		String shipAmtDspflg = "false";
		//客户采购单号明细链接页面
		String t0105oWin = "ro";
		//生产单号明细链接页面
		String t0115oWin = "ro";
		//入库页面
		String t0125oWin = "ro";
		//发货页面
		String t0135oWin = "ro";

		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp1 = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		
		ArrayList contal_Tmp = new ArrayList();
		ArrayList contal_Tmp1 = new ArrayList();
		ArrayList contal_Tmp2 = new ArrayList();
		
		try {
			/**获取各页面数据权限**/
			//检查用户是否有权查看金额
			String amtflag = usrPrmSesEJB.getOneModprm(usr_id,"T0105","c_amt");
			amtflag = Utils.nullToSpace(amtflag);
			if(!amtflag.equals("T")){
				contAmtDspflg = "true";
			}
			//检查用户是否有权查看生产合同金额()
			amtflag = usrPrmSesEJB.getOneModprm(usr_id,"T0115","c_amt");
			amtflag = Utils.nullToSpace(amtflag);
			if(!amtflag.equals("T")){
				manuAmtDspflg = "true";
			}
			//检查用户是否有权查看货运合同金额
			amtflag = usrPrmSesEJB.getOneModprm(usr_id,"T0135","c_amt");
			amtflag = Utils.nullToSpace(amtflag);
			if(!amtflag.equals("T")){
				shipAmtDspflg = "true";
			}
			tenantID = Utils.getTenantID(tenantID);		
			modNum = Utils.nullToDefault(modNum,"OrdTrackShip");
			
			bdate = Utils.nullToDefault(bdate,"1900-01-01");
			edate = Utils.nullToDefault(edate,"2999-12-31");
			contractnum = Utils.nullToSpace(contractnum);
			manunum = Utils.nullToSpace(manunum);
			trkflag = Utils.nullToSpace(trkflag);
			stanam = Utils.nullToSpace(stanam);
			gesnam = Utils.nullToSpace(gesnam);
			goonum = Utils.nullToSpace(goonum);
			goonam = Utils.nullToSpace(goonam);
			contractStu = Utils.nullToSpace(contractStu);
			// 直接拼入SQL的条件值，单引号转义
			trkflag = trkflag.replace("'", "''");
			bdate = bdate.replace("'", "''");
			edate = edate.replace("'", "''");
			gesnum = gesnum.replace("'", "''");
			goonum = goonum.replace("'", "''");
			st = st.replace("'", "''");
			et = et.replace("'", "''");
			splnum = splnum.replace("'", "''");
			ordernum = ordernum.replace("'", "''");
			// Opened here, after the permission lookups. The finally block closes it only if it
			// was created.
			dbManipulation = new DBManipulation1("usr",tenantID);			
			
			usr_id = Utils.nullToSpace(usr_id);
			// usr_id stays raw for the membership checks. This copy is the one put between quotes
			// in SQL.
			String usr_idSql = usr_id.replace("'", "''");
			/**获取部门管理模式，部门模式（M）和人员模式（I）**/
			String dptadminfalg = optSesEJB.getOptVal(tenantID,"PURADMINMODE");
			dptadminfalg = Utils.nullToSpace(dptadminfalg);	
			
			//如果用户账号为空则直接跳过
			if(!usr_id.equals("")){
			    /**HR表系统管理员**/
			    Vector v_flag = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"systemadmin",new Character('U'));
			    if(v_flag.contains(usr_id)) systemadmin="Y";
			    /**HR表采购总管理**/
			    v_flag = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"watalltrk",new Character('U'));
			    if(v_flag.contains(usr_id)) purflag="Y";	
			    /**HR下单员**/
			    v_flag = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"splcontroller",new Character('U'));
			    if(v_flag.contains(usr_id)) splflag = "Y";
			    /**客户链接判断权限**/
				dspflag = usrPrmSesEJB.getOneModprm(usr_id,"T0105","c_dsp");
				String dspdptflag = usrPrmSesEJB.getOneModprm(usr_id,"T0105","c_dspdpt");
				/**生产链接判断权限**/
				T0115dspflag = usrPrmSesEJB.getOneModprm(usr_id,"T0115","c_dsp"); 
				String T0115dspdptflag = usrPrmSesEJB.getOneModprm(usr_id,"T0115","c_dspdpt");
				/**入库链接判断权限**/
				T0125dspflag = usrPrmSesEJB.getOneModprm(usr_id,"T0125","c_dsp"); 
				/**发货链接判断权限**/
				T0135dspflag = usrPrmSesEJB.getOneModprm(usr_id,"T0135","c_dsp"); 
				
				/**链接格式中新增窗口或者跳转页**/
			    if(dspflag.equals("T")) t0105oWin = "oWin";
			    if(T0115dspflag.equals("T")) t0115oWin = "oWin";
			    if(T0125dspflag.equals("T")) t0125oWin = "oWin";
			    if(T0135dspflag.equals("T")) t0135oWin = "oWin";
				
				/**获取USR表用户汉字姓名**/
			    String stfnam_v = "";
			    String opernum = "";
			    // Both lists start with '' so the IN (...) clauses are never empty and each
			    // addition is ",x". The getStfcode/getStfnam results are spliced in as-is, so they
			    // must already be quoted SQL list fragments.
			    String stfnumS = "''";
			    String stfnamS = "''";
			    List usrLst1 = new ArrayList();
			    usrLst1 = new ArrayList(usrPrmSesEJB.getUsrLstActive(tenantID));
			    if(!"".equals(usr_id)) {
					 // usrLst1 is a flat list with 4 entries per user: i = user id, i+1 = name,
					 // i+2 = operator number. Example: a match at i=8 reads 9 and 10. The list
					 // size must be a multiple of 4.
					 for(int i=0;i<usrLst1.size();i+=4){
						  if(((String)usrLst1.get(i)).equals(usr_id)){
							   stfnam_v = ((String)usrLst1.get(i+1)).trim();
							   opernum = ((String)usrLst1.get(i+2)).trim();
							   break;
						   }	   
					 }	
			    }
			    
			    //管理员，或者主管判断
				if((!purflag.equals("Y") && !dspflag.equals("T")) || (!splflag.equals("Y") && !T0115dspflag.equals("T"))){
					//处理相关人员的逻辑
    				HashMap hmDptcod = new HashMap();
    				ArrayList alDptcod = new ArrayList();
    				String dptcod = "";
    				if(dptadminfalg.equals("M")){
    					hmDptcod = entUsrSes.getDptmanager(tenantID, stfnam_v);
					    alDptcod = (ArrayList)hmDptcod.get("Record");
					    if(alDptcod!=null){
						    for(int i=0;i<alDptcod.size();i++) {
						    	if(!entUsrSes.getStfcode(((ArrayList)alDptcod.get(i)).get(0).toString().trim(), usrLst1).trim().equals("")){
						    		stfnumS = stfnumS+","+entUsrSes.getStfcode(((ArrayList)alDptcod.get(i)).get(0).toString().trim(), usrLst1);
						    	}
						    	if(!entUsrSes.getStfnam(((ArrayList)alDptcod.get(i)).get(0).toString().trim(), usrLst1).trim().equals("")){
						    		stfnamS = stfnamS+","+entUsrSes.getStfnam(((ArrayList)alDptcod.get(i)).get(0).toString().trim(), usrLst1);
						    	}
						    }
						    //主管有权限部门的情况
						    if(dspdptflag.equals("T")&&T0115dspdptflag.equals("T")){
						    	Vector vectorDptcod=null;
						    	vectorDptcod = (Vector)entUsrSes.getDptNumAndNamViaStfNum(tenantID,opernum);
					    		if(vectorDptcod != null && vectorDptcod.size()>0){
					    			dptcod=(String)vectorDptcod.get(0);
					    		 }
					    		dptcod = Utils.nullToSpace(dptcod);
					    		if(!dptcod.equals("")){
					    			if(!entUsrSes.getStfcode(dptcod, usrLst1).trim().equals("")){
							    		stfnumS = stfnumS+","+entUsrSes.getStfcode(dptcod, usrLst1);
							    	}
							    	if(!entUsrSes.getStfnam(dptcod, usrLst1).trim().equals("")){
							    		stfnamS = stfnamS+","+entUsrSes.getStfnam(dptcod, usrLst1);
							    	}						    	
					    		}
		    				}else{//本人数据
		    					// This is a substring test on the whole list text, so the id is
		    					// skipped if it appears anywhere inside it.
		    					int nI = stfnumS.indexOf(usr_id);
		    					if(nI == -1){
		    						stfnumS = stfnumS + "," + "'"+usr_idSql+"'";
		    						stfnamS = stfnamS + "," + "'"+stfnam_v.replace("'", "''")+"'";
		    					}		    					
						    }
					    }
					    strWhere_usrnum = " tbt_salecontracth.c_stfnum in ("+stfnumS+") ";	
					    instockurnum =" sh.c_stfnum in ("+stfnumS+") ";	
    				}else{
    					strWhere_usrnum = " tbt_salecontracth.c_stfnum = '"+usr_idSql+"' ";	
    					instockurnum =" sh.c_stfnum = '"+usr_idSql+"' ";	
    				}
					instockusrnam =" ind.c_instocknum in (select c_instocknum from tbt_instockh where c_manunum in ( select distinct c_manunum from tbt_manufactureh where c_operator in ("+stfnamS+") or c_followman in ("+stfnumS+")))";					
				}else{
					instockusrnam = " ind.c_instocknum in (select c_instocknum from tbt_instockh where c_manunum in (select distinct c_manunum from tbt_manufactureh where c_operator = '"+stfnam_v.replace("'", "''")+"' or c_followman = '"+stfnam_v.replace("'", "''")+"'))";
				}
			}
			
			String Sqlwhere = "";
			String instockSqlwhere = "";
			// The track row must exist with a non-empty contract number, which turns the left join
			// with tbt_salecontracth_track into a required match.
			Sqlwhere = Sqlwhere + " and isnull(tbt_salecontracth_track.c_contractnum,'')<>'' ";
			if(!strWhere_usrnum.equals(""))	{
				Sqlwhere = Sqlwhere + " and " + strWhere_usrnum;
				// Instock rows match when the sale contract is the user's, or when the purchase
				// order's operator or follower is in the lists.
				instockSqlwhere = instockSqlwhere + " and ("+ instockurnum + " or " +instockusrnam + ") ";
			}				
			// trkflag must match exactly. An empty trkflag selects rows whose flag is null or
			// empty, and "Y" selects completed ones. The button cell near the end of each row
			// depends on the same value.
			Sqlwhere = Sqlwhere + " and tbt_salecontracth.c_status <> '0' and isnull(tbt_salecontracth.c_trkflag,'') = '" + trkflag + "' "
			+ "";

			instockSqlwhere = instockSqlwhere + " and sh.c_status <> '0' and isnull(sh.c_trkflag,'') = '" + trkflag + "' ";
			//客户采购单号查询条件
			if(!manunum.equals("")){
				instockSqlwhere = instockSqlwhere + " and md.c_mununum like '%"+Utils.pasteStr(manunum)+"%'  " ;
			}
			
			if(!bdate.equals("") && !edate.equals("")){
				Sqlwhere = Sqlwhere + " and (tbt_salecontracth.c_subdate between '"+bdate+"' and '"+edate+"')";
				instockSqlwhere = instockSqlwhere + " and (sh.c_subdate between '"+bdate+"' and '"+edate+"')";
			}
			
			if(!contractnum.equals("")){
				Sqlwhere = Sqlwhere + " and lower(tbt_salecontracth.c_contractnum) like lower('%"+Utils.pasteStr(contractnum)+"%')";
				instockSqlwhere = instockSqlwhere + " and lower(sh.c_contractnum) like lower('%"+Utils.pasteStr(contractnum)+"%')";
			}
			if(!gesnum.equals("")){
				Sqlwhere = Sqlwhere + " and tbt_salecontracth.c_gesnum ='"+gesnum+"'";				
			}
			Sqlwhere = Sqlwhere + " and lower(tbt_salecontracth.c_gesnam) like  lower('%"+Utils.pasteStr(gesnam)+"%') " ;
			Sqlwhere = Sqlwhere + " and  tbt_salecontracth.c_stfnam like '%"+Utils.pasteStr(stanam)+"%'";	
			instockSqlwhere = instockSqlwhere + " and lower(sh.c_gesnam) like  lower('%"+Utils.pasteStr(gesnam)+"%') " ;
			instockSqlwhere = instockSqlwhere + " and  sh.c_stfnam like '%"+Utils.pasteStr(stanam)+"%'";	
			//按照接货时间
			if(!"".equals(st) || !"".equals(et)){
				if(!"".equals(st) && !"".equals(et)){
					instockSqlwhere = instockSqlwhere + " and sph.c_accountentry between '"+st+"' and '"+et+"'";
					
					Sqlwhere = Sqlwhere + " and tbt_shipmenth.c_accountentry between '"+st+"' and '"+et+"'";
				} else if(!"".equals(st)){
					instockSqlwhere = instockSqlwhere + " and sph.c_accountentry >'"+st+"'";
					
					Sqlwhere = Sqlwhere + " and tbt_shipmenth.c_accountentry >'"+st+"'";
				} else{
					instockSqlwhere = instockSqlwhere + " and sph.c_accountentry <='"+et+"'";	
					
					Sqlwhere = Sqlwhere + " and tbt_shipmenth.c_accountentry <='"+et+"'";
				}
			}
			
			String sqlcon = "";
			String sqlshi = "";
			if(!goonum.equals("")){
				// sqlcon/sqlshi repeat the goods filter inside the ON clauses of the paged detail
				// queries, so the detail rows match the contracts picked here.
				Sqlwhere = Sqlwhere + " and tbt_salecontractd.c_goonum = '"+goonum+"' and tbt_salecontractd.c_contractnum = tbt_salecontracth.c_contractnum";
				instockSqlwhere = instockSqlwhere + " and sd.c_goonum = '"+goonum+"' and sd.c_contractnum = sh.c_contractnum";
				sqlcon = " and tbt_salecontractd.c_goonum = '"+goonum+"'";
				sqlshi = " and tbt_shipmentd.c_goonum = '"+goonum+"'";
			} else if(!goonam.equals("")){
				Sqlwhere = Sqlwhere + " and tbt_salecontractd.c_goonum in (select tba_goocod.c_goonum from tba_goocod where tba_goocod.c_goonam like '%"+Utils.pasteStr(goonam)+"%') and tbt_salecontractd.c_contractnum = tbt_salecontracth.c_contractnum ";
				instockSqlwhere = instockSqlwhere + " and sd.c_goonum in (select tba_goocod.c_goonum from tba_goocod where tba_goocod.c_goonam like '%"+Utils.pasteStr(goonam)+"%') and sd.c_contractnum = sh.c_contractnum ";
				sqlcon = " and tbt_salecontractd.c_goonum in (select tba_goocod.c_goonum from tba_goocod where tba_goocod.c_goonam like '%"+Utils.pasteStr(goonam)+"%') ";
				sqlshi = " and tbt_shipmentd.c_goonum in (select tba_goocod.c_goonum from tba_goocod where tba_goocod.c_goonam like '%"+Utils.pasteStr(goonam)+"%') ";
			}
			
			// contractStu 1: status 2/5/6 and no type 'P' receipts. 2: receipts above 0 and
			// nothing sent. 3/4/5: per-contract sum of (otherqty - sendqty) is 0 and a shipment
			// exists with balastatus 0/1, balastatus 2, or any status. The sum nets across lines,
			// so +2 on one line and -2 on another also give 0.
			if(contractStu.equals("1")){
				Sqlwhere = Sqlwhere + " and tbt_salecontracth.c_status in ('2','5','6') and (select isnull(t.countamt,0) from (select sum(isnull(c_realamt,0)) as countamt  from tbt_gathering where tbt_gathering.c_type='P' and tbt_gathering.c_contractnum = tbt_salecontracth.c_contractnum)as t )<=0";
				instockSqlwhere = instockSqlwhere + " and sh.c_status in ('2','5','6') and (select isnull(t.countamt,0) from (select sum(isnull(c_realamt,0)) as countamt  from tbt_gathering where tbt_gathering.c_type='P' and tbt_gathering.c_contractnum = sh.c_contractnum)as t )<=0";
			}else if(contractStu.equals("2")){		
				Sqlwhere = Sqlwhere + " and (select sum(isnull(c_realamt,0)) as temp1  from tbt_gathering where tbt_gathering.c_type='P' and tbt_gathering.c_contractnum = tbt_salecontracth.c_contractnum)>0     and  (select sum(isnull(tbt_salecontractd.c_sendqty,0)) from tbt_salecontractd where tbt_salecontracth.c_contractnum = tbt_salecontractd.c_contractnum )=0 ";
				instockSqlwhere = instockSqlwhere + " and (select sum(isnull(c_realamt,0)) as temp1  from tbt_gathering where tbt_gathering.c_type='P' and tbt_gathering.c_contractnum = sh.c_contractnum)>0     and  (select sum(isnull(tbt_salecontractd.c_sendqty,0)) from tbt_salecontractd where sh.c_contractnum = tbt_salecontractd.c_contractnum )=0 ";				
			}else if(contractStu.equals("3")){
				Sqlwhere = Sqlwhere + " and isnull((select sum(t.temqty) from (select (isnull(tbt_salecontractd.c_otherqty,0)- isnull(tbt_salecontractd.c_sendqty,0)) as temqty from tbt_salecontractd where tbt_salecontracth.c_contractnum = tbt_salecontractd.c_contractnum ) as t),0) = 0" +
						"  and  isnull((select count(tbt_shipmenth.c_shipmentnum) from tbt_shipmenth where tbt_shipmenth.c_balastatus in('0','1')" +
						" and (tbt_salecontracth.c_contractnum =tbt_shipmenth.c_contractnum or tbt_shipmenth.c_contractnum like tbt_salecontracth.c_contractnum+',%' or  tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum+',%' or  tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum  )    ),0)>0 ";//发货中
				
				instockSqlwhere = instockSqlwhere + " and isnull((select sum(t.temqty) from (select (isnull(tbt_salecontractd.c_otherqty,0)- isnull(tbt_salecontractd.c_sendqty,0)) as temqty from tbt_salecontractd where sh.c_contractnum = tbt_salecontractd.c_contractnum ) as t),0) = 0" +
				"  and  isnull((select count(tbt_shipmenth.c_shipmentnum) from tbt_shipmenth where tbt_shipmenth.c_balastatus in('0','1')" +
				" and (sh.c_contractnum =tbt_shipmenth.c_contractnum or tbt_shipmenth.c_contractnum like sh.c_contractnum+',%' or  tbt_shipmenth.c_contractnum like '%,'+sh.c_contractnum+',%' or  tbt_shipmenth.c_contractnum like '%,'+sh.c_contractnum  )    ),0)>0 ";//发货中
				
			} else if(contractStu.equals("4")){
				Sqlwhere = Sqlwhere + " and isnull((select sum(t.temqty) from (select (isnull(tbt_salecontractd.c_otherqty,0)- isnull(tbt_salecontractd.c_sendqty,0)) as temqty from tbt_salecontractd where tbt_salecontracth.c_contractnum = tbt_salecontractd.c_contractnum ) as t) ,0 ) = 0 " +
						" and isnull((select count(tbt_shipmenth.c_shipmentnum) from tbt_shipmenth where tbt_shipmenth.c_balastatus =2" +
						" and (tbt_salecontracth.c_contractnum =tbt_shipmenth.c_contractnum or tbt_shipmenth.c_contractnum like tbt_salecontracth.c_contractnum+',%' or  tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum+',%' or  tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum  )    ),0)> 0 ";//已完货运
				
				instockSqlwhere = instockSqlwhere + " and isnull((select sum(t.temqty) from (select (isnull(tbt_salecontractd.c_otherqty,0)- isnull(tbt_salecontractd.c_sendqty,0)) as temqty from tbt_salecontractd where sh.c_contractnum = tbt_salecontractd.c_contractnum ) as t) ,0 ) = 0 " +
				" and isnull((select count(tbt_shipmenth.c_shipmentnum) from tbt_shipmenth where tbt_shipmenth.c_balastatus =2" +
				" and (sh.c_contractnum =tbt_shipmenth.c_contractnum or tbt_shipmenth.c_contractnum like sh.c_contractnum+',%' or  tbt_shipmenth.c_contractnum like '%,'+sh.c_contractnum+',%' or  tbt_shipmenth.c_contractnum like '%,'+sh.c_contractnum  )    ),0)> 0 ";//已完货运
				
			} else if(contractStu.equals("5")){
				Sqlwhere = Sqlwhere + " and isnull((select sum(t.temqty) from (select (isnull(tbt_salecontractd.c_otherqty,0)- isnull(tbt_salecontractd.c_sendqty,0)) as temqty from tbt_salecontractd where tbt_salecontracth.c_contractnum = tbt_salecontractd.c_contractnum ) as t) ,0 ) = 0 " +
						" and isnull((select count(tbt_shipmenth.c_shipmentnum) from tbt_shipmenth where " +
						" (tbt_salecontracth.c_contractnum =tbt_shipmenth.c_contractnum or tbt_shipmenth.c_contractnum like tbt_salecontracth.c_contractnum+',%' or  tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum+',%' or  tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum  )    ),0)> 0 ";
				instockSqlwhere = instockSqlwhere + " and isnull((select sum(t.temqty) from (select (isnull(tbt_salecontractd.c_otherqty,0)- isnull(tbt_salecontractd.c_sendqty,0)) as temqty from tbt_salecontractd where sh.c_contractnum = tbt_salecontractd.c_contractnum ) as t) ,0 ) = 0 " +
				" and isnull((select count(tbt_shipmenth.c_shipmentnum) from tbt_shipmenth where " +
				" (sh.c_contractnum =tbt_shipmenth.c_contractnum or tbt_shipmenth.c_contractnum like sh.c_contractnum+',%' or  tbt_shipmenth.c_contractnum like '%,'+sh.c_contractnum+',%' or  tbt_shipmenth.c_contractnum like '%,'+sh.c_contractnum  )    ),0)> 0 ";
			}
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<metadata category=\"grid\">");
			strXML.append("<rows name=\"grid1\">");
			//生成表头Start
			strXML.append("<head>");
	        /** 取出系统语言 **/
	        String language=optSesEJB.getOptUsrSet(tenantID, usr_id, "LANGUAGEFLG");
	        language=Utils.nullToDefault(language, "zh-cn");
	        
	    	String relstockflg = "";//配置项，是否与货运做了关联流程
	    	
	    	// Only "Y" selects the instock-detail layout. Null or empty counts as "N", which
	    	// selects the configured-column layout.
	    	relstockflg = optSesEJB.getOptVal(tenantID, "ASSPROCORSHIP");
	    	if(relstockflg == null || relstockflg.equals("")) 
	    		relstockflg = "N";
	    	
	    	if(relstockflg.equals("Y")){//与货运做了关联流程，按入库明细显示
				String tempwhere = "";
				gesnum = Utils.nullToSpace(gesnum);
				splnum = Utils.nullToSpace(splnum);
				splnam = Utils.nullToSpace(splnam);
				ordernum = Utils.nullToSpace(ordernum);
				standard = Utils.nullToSpace(standard);
				shipmentnum = Utils.nullToSpace(shipmentnum);
				instockflg = Utils.nullToSpace(instockflg);
				shipdate = Utils.nullToSpace(shipdate);
				if(!gesnum.equals("")){
					tempwhere = tempwhere + "and  sh.c_gesnum='"+gesnum+"'";
				}
				if(!splnum.equals("")){
					tempwhere = tempwhere + " and  ind.c_instocknum in(select c_instocknum from tbt_instockh where c_splnum='"+splnum+"')";
				}else if(!splnam.equals("")){
					tempwhere = tempwhere + " and  ind.c_instocknum in(select c_instocknum from tbt_instockh as tpih,tba_splcod as tpsp where tpih.c_splnum=tpsp.c_splnum and tpsp.c_splnam like'%"+Utils.pasteStr(splnam)+"%' ) ";
				}
				if(!ordernum.equals("")){
					tempwhere = tempwhere + "and sh.c_ordernum ='"+ordernum+"'";
				}
				if(!standard.equals("")){
					tempwhere = tempwhere + "and sd.c_standard like'%"+Utils.pasteStr(standard)+"%'";
				}
				if(!shipmentnum.equals("")){
					tempwhere = tempwhere + " and spd.c_shipmentnum like '"+Utils.pasteStr(shipmentnum)+"%'";
				}
				if(!instockflg.equals("")){
					if(instockflg.equals("1")){
						tempwhere = tempwhere + " and  ind.c_instocknum in(select c_instocknum from tbt_instockh as tpih where tpih.c_status='"+Utils.pasteStr(instockflg)+"' ) ";
					}else{
						tempwhere = tempwhere + " and  ind.c_instocknum in(select c_instocknum from tbt_instockh as tpih, tbt_manufactureh as mh where tpih.c_manunum=mh.c_manunum and mh.c_status='"+Utils.pasteStr(instockflg)+"' ) ";
					}
				}
				if(!shipdate.equals("")){
					tempwhere = tempwhere + " and ind.c_orseqno in (select c_seqno from tbt_manufactured as md,tbt_instockh as inh where inh.c_instocknum=ind.c_instocknum and inh.c_manunum=md.c_mununum and md.c_shipdate <='"+Utils.pasteStr(shipdate)+"' and isnull(md.c_shipdate,'1900-01-01')>'1900-01-01')";
				}
				instockSqlwhere = instockSqlwhere + tempwhere;
				//表头列所属表
				String[] tabnams = {"tbt_salecontracth", "tbt_salecontracth", "tbt_salecontracth", "tbt_instockh",
						"tbt_salecontractd", "tbt_salecontractd", "tbt_salecontractd", "tbt_salecontractd",
						"tbt_salecontractd", "tbt_salecontractd", "tbt_salecontractd", "tbt_salecontractd",
						"tbt_instockh", "tbt_instockh", "tbt_instockh", "tbt_instockh", "tbt_instockh", "tbt_instockh",
						"tbt_instockh", "tbt_instockd", "tbt_shipmentd_portion", "tbt_instockd", "tbt_shipmentd",
						"tbt_shipmentd", "tbt_shipmentd", "tbt_shipmenth", "tbt_salecontracth", "ta_regset"};
				String[] colnums = {"c_contractnum", "c_gesnam", "c_ordernum", "c_shipdate", "c_goonum", "c_gooname",
						"c_gooengname", "c_standard", "c_otherqty", "c_otherunit", "c_otherprice", "c_amt",
						"c_instocknum", "c_manunum", "c_otherqty", "c_otherprice", "c_amt", "c_splnam", "c_billdate",
						"c_otherqty", "c_qty", "c_unshipqty", "c_shipmentnum", "c_baladate", "c_otherqty",
						"c_loosedate", "c_compnam", "c_reg"};
				String[] colnumnams = {"\u51fa\u53e3\u5408\u540c", "\u5ba2\u6237\u540d\u79f0",
						"\u5ba2\u6237\u8ba2\u5355\u53f7", "\u5ba2\u6237\u88c5\u8fd0\u671f\u9650",
						"\u4ea7\u54c1\u4ee3\u7801", "\u4e2d\u6587\u54c1\u540d", "\u82f1\u6587\u54c1\u540d",
						"\u4ea7\u54c1\u89c4\u683c", "\u8ba2\u5355\u6570\u91cf", "\u5355\u4f4d ",
						"\u5408\u540c\u5355\u4ef7", "\u5408\u540c\u603b\u91d1\u989d", "\u5165\u5e93\u5355\u53f7",
						"\u91c7\u8d2d\u8ba2\u5355\u53f7", "\u91c7\u8d2d\u6570\u91cf", "\u91c7\u8d2d\u5355\u4ef7",
						"\u91c7\u8d2d\u603b\u91d1\u989d", "\u4f9b\u5e94\u5546", "\u5165\u5e93\u65e5\u671f",
						"\u5165\u5e93\u6570\u91cf", "\u672c\u6b21\u53d1\u8d27\u6570\u91cf",
						"\u672a\u53d1\u8d27\u6570\u91cf", "\u53d1\u7968\u53f7", "\u6536\u6c47\u7ed3\u6e05\u65e5\u671f",
						"\u53d1\u8d27\u6570\u91cf", "\u5f00\u8239\u65e5\u671f", "\u51fa\u53e3\u516c\u53f8",
						"\u56fd\u5bb6"};
				String[] colnumEnams = {"Contract No.", "Customer Name", "Customer Ordernum", "Customer Shipdate",
						"Product Code", "Product Name", "English Name", "Standard", "Order Quantity", "Price Unit",
						"Contract Price", "Contract Amt", "Instock No.", "Purcharse No.", "Manu Quantity", "Manu Price",
						"Manu Amt", "Spulier Name", "Date storage", "Instock Quantity", "Current Ship Quantity",
						"Unship Quantity", "Shipment No.", "Amt overdate", "Shipped Quantity", "Sail Date",
						"Export company", "Country"};
				String[] editflg = {"N", "N", "N", "N", "N", "N", "N", "N", "N", "N", "N", "N", "N", "N", "N", "N", "N",
						"N", "N", "N", "N", "N", "N", "N", "N", "N", "N", "N"};
				String[] length = {"120", "120", "120", "120", "80", "80", "80", "80", "80", "80", "80", "80", "80",
						"80", "80", "80", "80", "80", "80", "80", "80", "80", "80", "80", "80", "80", "80", "80"};
				// These values are written as hideFlag. Positions 10-11 (contract price/amount)
				// and 15-16 (purchase price/amount) are hidden unless the user holds c_amt = T.
				String[] dsplbl = {"false", "false", "false", "false", "false", "false", "false", "false", "false",
						"false", contAmtDspflg, contAmtDspflg, "false", "false", "false", manuAmtDspflg, manuAmtDspflg,
						"false", "false", "false", "false", "false", "false", "false", "false", "false", "false",
						"false"};
				// Link type per column: 0 contract, 12 instock, 13 purchase order, 22 shipment.
				String[] inputtyp = {t0105oWin, "ro", "ro", "ro", "ro", "ro", "ro", "ro", "ro", "ro", "ro", "ro",
						t0125oWin, t0115oWin, "ro", "ro", "ro", "ro", "ro", "ro", "ro", "ro", t0135oWin, "ro", "ro",
						"ro", "ro", "ro"};
				String[] datatyp = {"str", "str", "str", "str", "str", "str", "str", "str", "int", "str", "int", "int",
						"str", "str", "int", "int", "int", "str", "str", "int", "int", "int", "str", "str", "int",
						"str", "str", "str"};
				if(language.equals("en-us")){
					colnumnams = colnumEnams;
				}
				for(int i = 0;i<colnums.length;i++){
					strXML.append("<column id=\""+colnums[i]+"\"  hideFlag=\""+dsplbl[i]+"\" type=\""+inputtyp[i]+"\" sort=\""+datatyp[i]+"\" width=\""+length[i]+"\">"+Utils.specialCharForXml(colnumnams[i])+"</column>");
				}
				strXML.append("</head>");
				//取数的列，最后多取一列货号明细序号
				String[] colnumss = {"c_contractnum", "c_gesnam", "c_ordernum", "c_shipdate", "c_goonum", "c_gooname",
						"c_gooengname", "c_standard", "c_otherqty", "c_otherunit", "c_otherprice", "c_amt",
						"c_instocknum", "c_manunum", "c_otherqty", "c_otherprice", "c_amt", "c_splnam", "c_billdate",
						"c_otherqty", "c_qty", "c_unshipqty", "c_shipmentnum", "c_baladate", "c_otherqty",
						"c_loosedate", "c_compnam", "c_reg", "c_seqno"};
				String[] tabnamss = {"tbt_salecontracth", "tbt_salecontracth", "tbt_salecontracth", "tbt_instockh",
						"tbt_salecontractd", "tbt_salecontractd", "tbt_salecontractd", "tbt_salecontractd",
						"tbt_salecontractd", "tbt_salecontractd", "tbt_salecontractd", "tbt_salecontractd",
						"tbt_instockh", "tbt_instockh", "tbt_instockh", "tbt_instockh", "tbt_instockh", "tbt_instockh",
						"tbt_instockh", "tbt_instockd", "tbt_shipmentd_portion", "tbt_instockd", "tbt_shipmentd",
						"tbt_shipmentd", "tbt_shipmentd", "tbt_shipmenth", "tbt_salecontracth", "ta_regset",
						"tbt_salecontractd"};
				HashMap hmtd = null;
				//发货状态条件
				if(shipmentflg.equals("1")){
					instockSqlwhere = instockSqlwhere + " and   (select (if sum(isnull(tind.c_otherqty,0))>0 and sum(isnull(tind.c_onqty,0))<=0 then 1 else 0 endif)  from tbt_salecontracth as tsh,tbt_manufactureh as tmh ,tbt_instockh as tinh , tbt_instockd as tind   where tinh.c_manunum = tmh.c_manunum and sh.c_contractnum = tsh.c_contractnum   and tind.c_instocknum =tinh.c_instocknum and tsh.c_contractnum =tmh.c_contractnum  )=1  ";
				}else if(shipmentflg.equals("2")){
					instockSqlwhere = instockSqlwhere + " and   (select (if sum(isnull(tind.c_otherqty,0))>sum(isnull(tind.c_onqty,0)) and sum(isnull(tind.c_onqty,0))>0 then 1 else 0 endif)  from tbt_salecontracth as tsh,tbt_manufactureh as tmh ,tbt_instockh as tinh , tbt_instockd as tind   where tinh.c_manunum = tmh.c_manunum and sh.c_contractnum = tsh.c_contractnum   and tind.c_instocknum =tinh.c_instocknum and tsh.c_contractnum =tmh.c_contractnum  )=1  ";
				}else if(shipmentflg.equals("3")){
					instockSqlwhere = instockSqlwhere + " and isnull(ind.c_otherqty,0)>0 and isnull(ind.c_otherqty,0)=isnull(ind.c_onqty,0) ";
				}
				hmtd = getmanushipTrackdetail(tenantID, instockSqlwhere, colnumss, tabnamss, pageCount, pageIndex);
				al_Tmp = (ArrayList)hmtd.get("Record");
				// The arrays below are sized by "Count", while the row loop walks the whole
				// "Record" list, so Count must equal the number of records returned. "allCount" is
				// the total over all pages and goes to the totalcount setting.
				int dsize = Integer.valueOf((String)hmtd.get("Count"));
				totalcount = Integer.valueOf((String)hmtd.get("allCount"));
				Iterator it = al_Tmp.iterator();
				//合同号、货号行合并的起始标记和行数
				boolean[] spancontflg = new boolean[dsize];
				boolean[] spangoonumflg = new boolean[dsize];
				int[] contspancout = new int[dsize];
				int[] goonumspancout = new int[dsize];
				String spancont = "";
				String spangoonum = "";
				int conti = 0;
				int goonumi = 0;
				ArrayList al_conti = new ArrayList();
				ArrayList al_goonumi = new ArrayList();
				for(int i = 0;i<dsize;i++){
					if(i == 0){
						ArrayList al_tmp = (ArrayList)al_Tmp.get(i);
						spancont = al_tmp.get(0) ==null?"":al_tmp.get(0).toString().trim();
						spangoonum = al_tmp.get(28) ==null?"":al_tmp.get(28).toString().trim();
						conti = 1;
						goonumi = 1;
						spancontflg[0] = true;
						spangoonumflg[0] = true;
					}else{
						ArrayList al_tmp = (ArrayList)al_Tmp.get(i);
						String tempcont = al_tmp.get(0) ==null?"":al_tmp.get(0).toString().trim();
						String tempgoonum = al_tmp.get(28) ==null?"":al_tmp.get(28).toString().trim();
						if(tempcont.equals(spancont)){
							conti = conti + 1;
							// A new contract always starts a new detail group, even if its c_seqno
							// equals the previous one.
							if(tempgoonum.equals(spangoonum)){
								goonumi = goonumi + 1;
							}else{
								al_goonumi.add(goonumi);
								spangoonum = tempgoonum;
								goonumi = 1;
								spangoonumflg[i] = true;
							}
						}else{
							al_conti.add(conti);
							al_goonumi.add(goonumi);
							spancont = tempcont;
							spangoonum = tempgoonum;
							conti = 1;
							goonumi = 1;
							spancontflg[i] = true;
							spangoonumflg[i] = true;
						}
					}
				}
				// Closes the last open runs. With no rows, these single entries are never read,
				// because the loop below does not run.
				al_conti.add(conti);
				al_goonumi.add(goonumi);
				conti = 0;
				goonumi = 0;
				for(int i = 0;i<dsize;i++){
					if(spancontflg[i]){
						contspancout[i] = Integer.valueOf(al_conti.get(conti).toString());
						conti = conti + 1;
					}else{
						contspancout[i] = 0;
					}
					if(spangoonumflg[i]){
						goonumspancout[i] = Integer.valueOf(al_goonumi.get(goonumi).toString());
						goonumi = goonumi + 1;
					}else{
						goonumspancout[i] = 0;
					}
				}
				int i = 0;
				while(it.hasNext()){
					ArrayList al_tmp = (ArrayList)it.next();
					strXML.append("<row id =\""+String.valueOf(i)+"\">");
					//最后一列为货号明细序号，不输出
					for(int j = 0;j<al_tmp.size()-1;j++){
						strXML.append("<cell");
						if(tabnams[j].equals("tbt_salecontracth") && spancontflg[i]){
							strXML.append(" rowspan=\""+contspancout[i]+"\"");
						}else if(tabnams[j].equals("tbt_salecontractd") && spangoonumflg[i]){
							strXML.append(" rowspan=\""+goonumspancout[i]+"\"");
						}
						String value = al_tmp.get(j) ==null?"":al_tmp.get(j).toString().trim();
						if(!value.equals("") && colnums[j].equals("c_contractnum") && dspflag.equals("T")){
							// The cell text is "value^javascript:..." and is escaped for XML as a
							// whole, with value placed inside the double-quoted JS argument.
							strXML.append(">"+Utils.specialCharForXml(value+"^javascript:opencontdetail(\""+value+"\")")+"</cell>");
						}else if(!value.equals("") && colnums[j].equals("c_manunum") && T0115dspflag.equals("T")){
							strXML.append(">"+Utils.specialCharForXml(value+"^javascript:openmanudetail(\""+value+"\")")+"</cell>");
						}else if(!value.equals("") && colnums[j].equals("c_instocknum") && T0125dspflag.equals("T")){
							strXML.append(">"+Utils.specialCharForXml(value+"^javascript:openinstdetail(\""+value+"\")")+"</cell>");
						}else if(!value.equals("") && colnums[j].equals("c_shipmentnum") && T0135dspflag.equals("T")){
							strXML.append(">"+Utils.specialCharForXml(value+"^javascript:openshipdetail(\""+value+"\")")+"</cell>");
						}else{
							// Only the two-character sequence LF then CR is replaced. The
							// replacement is written already escaped, so it stays as text in the
							// XML.
							strXML.append(">"+Utils.specialCharForXml(value).replaceAll("\n\r", "&lt;br/&gt;")+"</cell>");
						}
					}
					strXML.append("</row>");
					i++;
				}
	    	}else{//没做联系（默认逻辑）
				String c_tblnum = "";
				String c_colnum = "";
				String c_coldftnam = "";
				String c_colcurnam = "";//当前语言
				String c_dsplbl = "";
				String c_inputtyp = "";
				String c_datatyp = "";
				String c_editflg = "";
				String c_length = "";//列的宽度
				
				Vector vt = new Vector();
				//创建1条sql，作first取值
				String strLine = "";
				String strLine2 = "";
				int concols = 0;
				int shipcols = 0;
				
				String tabname = "";
				//列的英文名字
				String c_colenam ="";
				
				int HTi = 0;
				int CGi = 0;
				
				// Column config rows. Index 1 is the default label, 2 the current-language label,
				// 3 the display flag, 11 the table, 12 the column, 15 the input type, 16 the data
				// type, 17 the edit flag, 18 the width, and 21 the English label.
				ArrayList arraylist = modSes.getColPrpViaModNum(tenantID,modNum,"c_qryord","Y"," and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') and isnull(c_dsplbl,'')='Y' ");
			
				//合同号数组
				ArrayList salecontList = new ArrayList();
				//合同号中数组的长度
				int salecontListSize = 0;
				
				//单据号数组
				ArrayList shipnumsList = new ArrayList();
				//单据号数组的长度
				int shipnumsListSize = 0;
				
		
				for(int i =0;i<arraylist.size();i++){				
					//表名
					c_tblnum = (((ArrayList)arraylist.get(i)).get(11)==null) ? "" : ((ArrayList)arraylist.get(i)).get(11).toString().trim();
					//列名
					c_colnum = (((ArrayList)arraylist.get(i)).get(12)==null) ? "" : ((ArrayList)arraylist.get(i)).get(12).toString().trim();
					//默认列明
					c_coldftnam = (((ArrayList)arraylist.get(i)).get(1)==null) ? "" :((ArrayList)arraylist.get(i)).get(1).toString().trim();
					//选择语言后的列明
					c_colcurnam = (((ArrayList)arraylist.get(i)).get(2)==null) ? "" :((ArrayList)arraylist.get(i)).get(2).toString().trim();
					//英文名
					c_colenam = (((ArrayList)arraylist.get(i)).get(21)==null) ? "" :((ArrayList)arraylist.get(i)).get(21).toString().trim();
					
					//显示标记
					c_dsplbl = (((ArrayList)arraylist.get(i)).get(3)==null) ? "" :((ArrayList)arraylist.get(i)).get(3).toString().trim();
					
					//输入方式
					c_inputtyp = (((ArrayList)arraylist.get(i)).get(15)==null) ? "" :((ArrayList)arraylist.get(i)).get(15).toString().trim();
					//数据类型
					c_datatyp = (((ArrayList)arraylist.get(i)).get(16)==null) ? "" :((ArrayList)arraylist.get(i)).get(16).toString().trim();
					//是否可编辑
					c_editflg = (((ArrayList)arraylist.get(i)).get(17)==null) ? "" :((ArrayList)arraylist.get(i)).get(17).toString().trim();
					//列的基本宽度
					c_length = (((ArrayList)arraylist.get(i)).get(18)==null) ? "120" :((ArrayList)arraylist.get(i)).get(18).toString().trim();
					
					//记录合同号的位置
					if(c_colnum.equals("c_contractnum"))
						HTi = i;
					/**客服合同号和生产合同号中先取消下拉列表**/
					c_inputtyp = "ro";
					if(c_datatyp.equals("N")){
						c_datatyp = "int";
					}else{
						c_datatyp = "str";
					}
					if(c_dsplbl.equals("Y"))
						c_dsplbl = "false";
					else
						c_dsplbl = "true";
					// Amount columns take the hide flag from the amount permissions instead of the
					// config.
					if(c_tblnum.startsWith("tbt_syvilio") && (c_colnum.equals("c_amt") || c_colnum.equals("c_preamt") || c_colnum.equals("c_leaveamt")))
						c_dsplbl = contAmtDspflg;
					if(c_tblnum.startsWith("tbt_shipment") && (c_colnum.equals("c_lcamt") || c_colnum.equals("c_balaamt") || c_colnum.equals("c_restamt")))
						c_dsplbl = shipAmtDspflg;
					if (language.equals("en-us") && !c_colenam.equals("")){
						c_colcurnam = c_colenam;
					}
					if((c_colnum.equals("c_contractnum") && t0105oWin.equals("oWin")) 
							|| (c_colnum.equals("c_shipmentnum") && t0135oWin.equals("oWin"))){						
						strXML.append("<column id=\""+c_tblnum+"."+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\"oWin\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");
					}else{
						strXML.append("<column id=\""+c_tblnum+"."+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)+"</column>");
					}
					//根据表结构和表名来获取数据，然后再通过显示表中确定项目是否进行显示
					//其中c_preamt，c_predate，c_leaveamt,c_compnum(出口公司)单独处理
					String tblcol = c_tblnum+"."+c_colnum;
					// sc_preamt is the sum of c_amt over type 'P' gathering rows only.
					if(tblcol.equals("tbt_salecontracth.c_preamt")){
						salecontList.add(tblcol);
						concols = concols + 1;
						strLine = strLine
								+ "( (select isnull(temp1,0)  from "
								+" (    select sum(isnull(c_amt,0)) as temp1  from tbt_gathering where tbt_gathering.c_type='P' and tbt_gathering.c_contractnum = tbt_salecontracth.c_contractnum ) as tempt))as sc_preamt,";
					} else if(tblcol.equals("tbt_salecontracth.c_predate")){	
						salecontList.add(tblcol);
						concols = concols + 1;
						// The '1900-01-01 00:00:00.0' default is blanked on output by the date
						// handling in the row loop.
						strLine = strLine	
								+ " ((select "
								+" isnull(tmdate,'1900-01-01 00:00:00.0')  from "
								+"(select min(c_gadate) as tmdate from tbt_gathering where tbt_gathering.c_type='P' and tbt_gathering.c_contractnum = tbt_salecontracth.c_contractnum )as temt)) as sc_predate,";					
					} else if(tblcol.equals("tbt_salecontracth.c_leaveamt")){	
						salecontList.add(tblcol);
						concols = concols + 1;
						// c_leaveamt subtracts gathering rows of every type, not just 'P'.
						// Example: contract 1000, gatherings 300 (P) and 200 (other) give 500.
						strLine = strLine	
								+ " ( isnull(tbt_salecontracth.c_amt,0)-(select "
								+" isnull(temp1,0)  from "
								+"(    select sum(isnull(c_amt,0)) as temp1  from tbt_gathering where  tbt_gathering.c_contractnum = tbt_salecontracth.c_contractnum ) as tempt)    ) as sc_leaveamt ,";
					} else if(tblcol.equals("tbt_salecontracth.c_compnum")){	
						salecontList.add(tblcol);
						concols = concols + 1;
						strLine = strLine	
								+ " (select c_compnam from tbt_exportincinfo  where tbt_exportincinfo.c_compnum=tbt_salecontracth.c_compnum) as c_compnam ,";					
					} else if(tblcol.equals("tbt_salecontractd.c_goonam")){		
						shipnumsList.add(tblcol);
						shipcols = shipcols + 1;
						strLine2 = strLine2
								+ " ( select isnull(tgd.c_goonam,'') as c_goonam  from tba_goocod as tgd where tgd.c_goonum =  tbt_salecontractd.c_goonum ),";					
					} else if(tblcol.equals("tbt_shipmenth.c_lcamt")){	
						shipnumsList.add(tblcol);
						shipcols = shipcols + 1;
						strLine2 = strLine2
								+ " (select isnull(tbt_shipmenth.c_lcamt,0 ) from tbt_shipmenth where tbt_shipmenth.c_shipmentnum= tbt_shipmentd.c_shipmentnum) as c_lamt ,";					
					}	else if(tblcol.equals("tbt_shipmenth.c_balaamt")){	
						shipnumsList.add(tblcol);
						shipcols = shipcols + 1;
						strLine2 = strLine2
								+ " (select isnull(tbt_shipmenth.c_balaamt,0 ) from tbt_shipmenth where tbt_shipmenth.c_shipmentnum= tbt_shipmentd.c_shipmentnum)  as c_balaamt ,";					
					}	else if(tblcol.equals("tbt_shipmenth.c_restamt")){	
						shipnumsList.add(tblcol);
						shipcols = shipcols + 1;
						strLine2 = strLine2
								+ " (select (isnull(tbt_shipmenth.c_lcamt,0)-isnull( tbt_shipmenth.c_balaamt,0)) from tbt_shipmenth where tbt_shipmenth.c_shipmentnum= tbt_shipmentd.c_shipmentnum) as c_restamt ,";					
					}	else if(tblcol.equals("tbt_shipmentd.c_goonam")){	
						shipnumsList.add(tblcol);
						shipcols = shipcols + 1;
						strLine2 = strLine2
								+ " ( select isnull(tgd.c_goonam,'') as c_goonam  from tba_goocod as tgd where tgd.c_goonum =  tbt_shipmentd.c_goonum )  ,";					
					} else if(tblcol.equals("tbt_shipmentd.c_otherqty")){	
						shipnumsList.add(tblcol);
						shipcols = shipcols + 1;
						strLine2 = strLine2
								+ "  isnull(tbt_shipmentd.c_otherqty,0),";						
					}	else if(tblcol.equals("tbt_shipmentd.c_unsendqty")){	
						shipnumsList.add(tblcol);
						shipcols = shipcols + 1;
						strLine2 = strLine2
								+ " isnull((select isnull(tbt_salecontractd.c_otherqty,0)-isnull(tbt_salecontractd.c_sendqty,0) from tbt_salecontractd where tbt_salecontractd.c_contractnum = tbt_shipmentd.c_contractnum and tbt_salecontractd.c_seqno = tbt_shipmentd.c_seqno),0),";					
					}	else if(tblcol.equals("ta_regset.c_reg")){	
						shipnumsList.add(tblcol);
						shipcols = shipcols + 1;
						strLine2 = strLine2
								+ "(select ta_regset.c_regnam from ta_regset left join tba_gescod on ta_regset.c_regnum=tba_gescod.c_reg where tba_gescod.c_gesnum=tbt_salecontracth.c_gesnum) as reg,";					
					} else {	//直接打到表中抽取
						// Fallback for plain columns. tbt_salecontractd goes to the detail query.
						// Non-shipment tables go to the header query, whose FROM joins only
						// salecontracth, salecontractd and salecontracth_track. Shipment header
						// columns come in through a correlated subquery on c_shipmentnum.
						if(!c_tblnum.equals("tbt_shipmenth") && !c_tblnum.equals("tbt_shipmentd")){
							if(c_tblnum.equals("tbt_salecontractd")){
								shipnumsList.add(tblcol);
								shipcols = shipcols + 1;
								//直接取tbt_salecontract的
								strLine2 = strLine2
								+ c_tblnum+"."+c_colnum+",";
							}else{
								salecontList.add(tblcol);
								concols = concols + 1;
								strLine = strLine
								    + c_tblnum+"."+c_colnum+",";
							}
						}else{
							shipnumsList.add(tblcol);//将tbt_shipmenth表和tbt_shipmentd表的字段放在同一个arrayList中。
							shipcols = shipcols + 1;
							if(c_tblnum.equals("tbt_shipmenth")){
									strLine2 = strLine2
								    + " (select "+c_tblnum+"."+c_colnum+" from  tbt_shipmenth where tbt_shipmenth.c_shipmentnum= tbt_shipmentd.c_shipmentnum) as "+c_colnum+",";
							}else{
								strLine2 = strLine2
							    + c_tblnum+"."+c_colnum+",";
							}
						}
					}		
					if(!vt.contains(c_tblnum)){
						vt.add(c_tblnum);
					}
					//生成表头End
				}
				salecontListSize = salecontList.size();
				shipnumsListSize = shipnumsList.size();
				
				//加处理标记。
				if(language.equals("en-us")){
					// This extra column is outside the configured list, and every row appends a
					// matching cell after its configured cells.
					strXML.append("<column id=\"tbt_salecontracth.c_trkflag\"  hideFlag=\"false\" type=\"imgbtn\" sort=\"str\" width=\"60\">The execution complete</column>"); 
				}else{
					strXML.append("<column id=\"tbt_salecontracth.c_trkflag\"  hideFlag=\"false\" type=\"imgbtn\" sort=\"str\" width=\"60\">执行完成</column>"); 
				}
				strXML.append("</head>");		
				//生成表体Start
				//表与表之间的连表部分 
				tabname = " tbt_salecontracth  left join tbt_salecontracth_track on tbt_salecontracth.c_contractnum=tbt_salecontracth_track.c_contractnum left join tbt_shipmenth on tbt_shipmenth.c_contractnum=tbt_salecontracth.c_contractnum  ";
				//加排序
				String orderby = "";
				orderby = orderby + " order by tbt_salecontracth.c_contractnum desc,tbt_salecontracth.c_subdate asc ";
				// distinct collapses the repeats caused by the shipment join and the comma join
				// with tbt_salecontractd. tbt_shipmenth is joined because the receipt-date filter
				// refers to it.
				strSql = " select  distinct tbt_salecontracth.c_contractnum as c_contractnum from "+tabname+" ,tbt_salecontractd where 1=1 "+Sqlwhere+" order by c_contractnum desc ";

				// Across these calls the second argument equals the number of selected columns: 1,
				// concols+1, shipcols+2.
				contal_Tmp = dbManipulation.execSQL(strSql,1);
				Iterator it_con = contal_Tmp.iterator();
				Iterator it_con_ct = contal_Tmp.iterator();
				//计算合同数
				int count = 0;
				// totalcount is the number of distinct matching contracts, not of grid rows.
				while(it_con_ct.hasNext() ){
					it_con_ct.next();
					totalcount++;
				}
				it_con_ct = null;
				String contracts = "";//合同号
				ArrayList contal_Tmp0 = new ArrayList();
				//计算分页的合同
				while(it_con.hasNext() && count < pageCount*pageIndex)
	            {
					contal_Tmp0 = (ArrayList)it_con.next();
					//只抽取页面上的合同号所有记录集
					if(count >= pageCount*(pageIndex-1)){
						String temp  = contal_Tmp0.get(0) ==null?"":contal_Tmp0.get(0).toString().trim();
						contracts = contracts + " '" + temp + "',";	
					}
					count++;
				}
				//删掉最后一个字段
				if(!contracts.equals("")){
					contracts = contracts.substring(0,contracts.length()-1);
				}
				
				if(!contracts.equals("")){
				//查询分页合同的合同和对应有多少发货
					int conttotal = 0;
					// One count per paged contract of its detail x shipment rows, using the same
					// sqlcon/sqlshi ON filters as the detail query. contract_sg_alt is read in
					// step with header rows sorted by contract desc, so these counts must come
					// back in that order.
					strSql = " select count( t.c_contractnum )  from "
						+ " ( select tbt_salecontracth.c_contractnum as c_contractnum  from tbt_salecontracth left join tbt_salecontractd on tbt_salecontracth.c_contractnum = tbt_salecontractd.c_contractnum "
						+sqlcon+" "
						+ " left join tbt_shipmentd on tbt_salecontractd.c_contractnum = tbt_shipmentd.c_contractnum and  tbt_salecontractd.c_seqno = tbt_shipmentd.c_oriseqno "
						+sqlshi+" "
						+ " where tbt_salecontracth.c_contractnum in ("+contracts+")  order by tbt_salecontracth.c_contractnum desc )"
						+"as t group by c_contractnum order by c_contractnum desc ";
					contal_Tmp2 = dbManipulation.execSQL(strSql,1);
					Iterator it_con2 = contal_Tmp2.iterator();
					//合同号和合同中发货的数量
					ArrayList contract_sg_alt = new ArrayList();
					ArrayList contal_Tmp21 = new ArrayList();
					while(it_con2.hasNext()){
						contal_Tmp21 = (ArrayList)it_con2.next();
						// A null count is treated as 1, so every contract gets at least one row.
						String temp = contal_Tmp21.get(0) ==null?"1":contal_Tmp21.get(0).toString().trim();
						contract_sg_alt.add(temp);
						conttotal = conttotal + Integer.valueOf(temp);
					}
					
					if(strLine!=null && !"".equals(strLine)){
						strLine = strLine.substring(0,strLine.length()-1);
					}
					strSql = " select distinct tbt_salecontracth.c_contractnum, " + strLine
						+ " from tbt_salecontracth left join tbt_salecontractd on tbt_salecontracth.c_contractnum = tbt_salecontractd.c_contractnum left join tbt_salecontracth_track on tbt_salecontracth.c_contractnum = tbt_salecontracth_track.c_contractnum "
						+ " where tbt_salecontracth.c_contractnum in ("+contracts+") "+sqlcon+" order by tbt_salecontracth.c_contractnum desc ";

					ArrayList contractalt = new ArrayList();
					contractalt = dbManipulation.execSQL(strSql,concols+1);//多一列合同号
					//合同记录集
					Iterator contract_it = contractalt.iterator();
					
					// The detail query always selects contract number and goonum first, even with
					// no detail columns, so the run counting works.
					if(strLine2!=null && !"".equals(strLine2)){
						strLine2 = strLine2.substring(0,strLine2.length()-1);
						strSql = " select tbt_salecontracth.c_contractnum ,tbt_salecontractd.c_goonum ,"+strLine2
						+ " from tbt_salecontracth left join tbt_salecontractd on tbt_salecontracth.c_contractnum = tbt_salecontractd.c_contractnum "
						+sqlcon+ "  "
						+ " left join tbt_shipmentd on tbt_salecontractd.c_contractnum = tbt_shipmentd.c_contractnum and  tbt_salecontractd.c_seqno = tbt_shipmentd.c_oriseqno "
						+sqlshi+" " 
						+ " where tbt_salecontracth.c_contractnum in ("+contracts+")  order by tbt_salecontracth.c_contractnum desc ,tbt_salecontractd.c_goonum asc ";
					} else {
						strSql = " select tbt_salecontracth.c_contractnum ,tbt_salecontractd.c_goonum from tbt_salecontracth left join tbt_salecontractd on tbt_salecontracth.c_contractnum = tbt_salecontractd.c_contractnum "
						+sqlcon+ "  "
						+ " left join tbt_shipmentd on tbt_salecontractd.c_contractnum = tbt_shipmentd.c_contractnum and  tbt_salecontractd.c_seqno = tbt_shipmentd.c_oriseqno "
						+sqlshi+" " 
						+ " where tbt_salecontracth.c_contractnum in ("+contracts+")  order by tbt_salecontracth.c_contractnum desc ,tbt_salecontractd.c_goonum asc ";						
					}
					//shipcols+2 多代表，货号和合同号，将货号和合同号放在Iterator中，多作判断。
					al_Tmp2 = dbManipulation.execSQL(strSql,shipcols+2);					
					Iterator ship_it = al_Tmp2.iterator();
					Iterator ship_it1 = al_Tmp2.iterator();
					
					ArrayList al_Tmp21 = new ArrayList();
					//记录相同货号的发货数量。即每个发货单号的tr 所占的长度为多少
					ArrayList shipalt = new ArrayList();
					int shipcount = 0;
					String shipcon = "";
					String shipgoonum = "";
					if(ship_it1.hasNext()){
						al_Tmp21 = (ArrayList)ship_it1.next();
						shipcon = al_Tmp21.get(0) ==null?"":al_Tmp21.get(0).toString().trim();
						shipgoonum = al_Tmp21.get(1) ==null?"":al_Tmp21.get(1).toString().trim();
						shipcount = 1;
					}
					while(ship_it1.hasNext()){
						String tempcon_ = "" ;
						String shipgoonum_ = "";
						al_Tmp21 = (ArrayList)ship_it1.next();
						tempcon_ = al_Tmp21.get(0) ==null?"":al_Tmp21.get(0).toString().trim();
						shipgoonum_ = al_Tmp21.get(1) ==null?"":al_Tmp21.get(1).toString().trim();				
						if(tempcon_.equals(shipcon) && shipgoonum_.equals(shipgoonum)){
							shipcount = shipcount + 1;
						}else{
							shipalt.add(shipcount);
							shipcount = 1;
							shipcon = tempcon_;
							shipgoonum = shipgoonum_;
						}
					}
					shipalt.add(shipcount);
					
					boolean contflg = false;
					boolean shipflg = false;
					//计算发货数量
					int tempconti = 0;
					int tempshipi = 0;
					//合同梯级
					int  contsize = 0;
					//货号梯级
					int  shipsize = 0;
					//需要合并的货号数量
					int sgtemp1 = 0;
					boolean contspace = false;
					boolean shipspace = false;
					// One grid row per contract/detail/shipment combination. tempconti counts the
					// rows left for the current contract. When it drops below 1, the next header
					// row and the next count in contract_sg_alt are taken. conttotal is the sum of
					// those counts, so the advance never reads past the list. contflg marks the
					// first row of a contract, which is the only row that gets rowspan. contspace
					// blanks header cells on the remaining rows.
					for(int i =0;i<conttotal;i++)
					{
						//tr标签打开
						strXML.append("<row id=\""+String.valueOf(i)+"\">");
						ArrayList contlist = new ArrayList();
						ArrayList shiplist = new ArrayList();
						if(i == 0){
							//第一次抽取，假定合同是有货号的，肯定都不为空。
							//第一次全部置为true，才添加上tr标签
							contflg = true;
							shipflg = true;
							tempconti = Integer.valueOf(contract_sg_alt.get(contsize).toString().trim());
							if(shipalt.size()>0){
								tempshipi = Integer.valueOf(shipalt.get(shipsize) ==null?"1":shipalt.get(shipsize).toString().trim());
							}
							if(contract_it.hasNext()){
								contlist = (ArrayList)contract_it.next();
							}
							if(ship_it.hasNext()){
								shiplist = (ArrayList)ship_it.next();
								sgtemp1 = Integer.valueOf( contract_sg_alt.get(contsize)==null?"1":contract_sg_alt.get(contsize).toString().trim());//合同下发货单数
								shipspace = false;
								shipflg = true;
							} else {
								//第一次发货项先置为false
								shipflg = false;
							}
						}else if(tempconti<1){
							//小于1的时候，说明合同数量用完了，需要重新置值进去。合同梯级加一。
							if(contract_it.hasNext()){
								contlist = (ArrayList)contract_it.next();	
								contspace = false;
							}else{
								contspace = true;
							}
							contsize = contsize +1;
							tempconti = Integer.valueOf(contract_sg_alt.get(contsize).toString().trim());
							contflg = true;
							if(shipsize+1<shipalt.size()){
								sgtemp1 = Integer.valueOf( contract_sg_alt.get(contsize)==null?"1":contract_sg_alt.get(contsize).toString().trim());//合同下发货单数
								//货号梯级加一。
								tempshipi = Integer.valueOf(shipalt.get(++shipsize) ==null?"1":shipalt.get(shipsize).toString().trim());
								shipflg = true;
							}
							
							if(ship_it.hasNext()){
								shiplist = (ArrayList)ship_it.next();
								shipspace = false;
							}else{
								shipspace = true;
							}					
						}else{
							//假如还是相同的合同号、
							contflg = false;
							contspace = true;
							if(sgtemp1>0){
								if(ship_it.hasNext()){
									shiplist = (ArrayList)ship_it.next();
									shipspace = false;
								}else{
									shipspace = true;
								}
								if(tempshipi<1){
									//说明货号梯级要加1.重新置零。
									if(shipsize+1<shipalt.size()){
										shipsize = shipsize + 1;
										tempshipi = Integer.valueOf(shipalt.get(shipsize) ==null?"1":shipalt.get(shipsize).toString().trim());
										shipflg = true;
									}
								}else{
									shipflg = false;
								}
							}else{
								tempshipi = 1;
								shipspace = true;
							}
						}
						sgtemp1 = sgtemp1 - 1;
						//生成列
						for(int j = 0;j<arraylist.size();j++){
							String value = "";//列值
							c_tblnum = (((ArrayList)arraylist.get(j)).get(11)==null) ? "" : ((ArrayList)arraylist.get(j)).get(11).toString().trim();
							//列名
							c_colnum = (((ArrayList)arraylist.get(j)).get(12)==null) ? "" : ((ArrayList)arraylist.get(j)).get(12).toString().trim();
							String tblcols = c_tblnum+"."+c_colnum;
							// startsWith also catches tbt_salecontracth_track. Columns from any
							// table outside these two branches print an empty cell.
							if(c_tblnum.startsWith("tbt_salecontracth")){
								if(!contspace){//第一次新增之后，再取新内容
									for(int k = 0 ;k< salecontListSize;k++){
										String contcol = salecontList.get(k) ==null?"":salecontList.get(k).toString().trim();
										if(contcol.equals(tblcols)){
											value = contlist.get(k+1) ==null?"":contlist.get(k+1).toString().trim();
											break;
										}
									}
								}else{
									value = "";
								}
							}else if(c_tblnum.startsWith("tbt_shipment") || c_tblnum.equals("tbt_salecontractd") || c_tblnum.equals("ta_regset")){//取货号的值
								if(!shipspace){
									for(int k = 0 ; k < shipnumsListSize;k++){
										String shipcol = shipnumsList.get(k)==null?"":shipnumsList.get(k).toString().trim();
										if(shipcol.equals(tblcols)){
											// Offset 2 skips the contract number and goonum
											// selected ahead of strLine2.
											value = shiplist.get(k+2) ==null?"":shiplist.get(k+2).toString().trim();//由于多了两列增添了，货号和合同号。
											break;
										}
									}
								}else{
									value = "";
								}
							}

							strXML.append("<cell");
							//判断是否是可以进行行合并的情况
							if((c_tblnum.equals("tbt_salecontracth") || c_tblnum.equals("tbt_salecontracth_track")) && contflg ){
								strXML.append(" rowspan=\""+tempconti+"\"");
							}				
							/** 如果是日期列，显示的时候需要进行处理，如果是1900-01-01， 显示时候什么都不显示 **/
							if(c_colnum.equals("c_subdate") || c_colnum.equals("c_predate") || c_colnum.equals("c_billdate") || c_colnum.equals("c_bookingdate") 
								|| c_colnum.equals("c_appcustoms") || c_colnum.equals("c_shipmentdate") || c_colnum.equals("c_yloosedate") || c_colnum.equals("c_yreachdate") 
								|| c_colnum.equals("c_senddocdate") || c_colnum.equals("c_loosedate") || c_colnum.equals("c_shipdate") || c_colnum.equals("c_baladate")){

									if(value.startsWith("1900-01-01 ")) value = "";
									strXML.append(">"+Utils.emptyStrReturn10LengthTimestamp(value)+"</cell>");
									
							} else {
								if(!value.equals("") && c_colnum.equals("c_contractnum") && dspflag.equals("T")){									
									strXML.append(">"+Utils.specialCharForXml(value+"^javascript:opencontdetail(\""+value+"\")")+"</cell>");
								}else if(!value.equals("") && c_colnum.equals("c_shipmentnum") && T0135dspflag.equals("T")){
									strXML.append(">"+Utils.specialCharForXml(value+"^javascript:openshipdetail(\""+value+"\")")+"</cell>");
								}else{									
									strXML.append(">"+Utils.specialCharForXml(value)+"</cell>");
								}
							}
						}
					
						// The button cell spans like the contract header cells. "Y" (already
						// completed) offers doOK1 to return the row to tracking, anything else
						// offers doOK to mark it complete. Both get the grid row index.
						strXML.append("<cell");
						if(contflg ){
							strXML.append(" rowspan=\""+tempconti+"\"");
						}
						//加标识，执行完成。
						if("Y".equals(trkflag)) {
							if(language.equals("en-us")){
								strXML.append(">"+Utils.specialCharForXml("../image/buttonComplete_s.gif^Put the documents Instead of In the tracking^javascript:doOK1(\""+String.valueOf(i)+"\");^_self")+"</cell>");
							}else{
								strXML.append(">"+Utils.specialCharForXml("../image/buttonComplete_s.gif^把该单据改为跟踪中^javascript:doOK1(\""+String.valueOf(i)+"\");^_self")+"</cell>");
							}
						}
						else{
							if(language.equals("en-us")){
								strXML.append(">"+Utils.specialCharForXml("../image/buttonComplete_sh.gif^Put the documents Instead of Tracking completed^javascript:doOK(\""+String.valueOf(i)+"\");^_self")+"</cell>");
							}else{
								strXML.append(">"+Utils.specialCharForXml("../image/buttonComplete_sh.gif^把该单据改为跟踪完成^javascript:doOK(\""+String.valueOf(i)+"\");^_self")+"</cell>");
							}
						}
						strXML.append("</row>"); 
						tempconti  = tempconti - 1;
						tempshipi = tempshipi - 1;
					}
				}
			}
			strXML.append("</rows>");
			strXML.append("</metadata>");
			strXML.append("<setting>");
			// All four items share the name "systemadmin", so readers tell them apart by position:
			// systemadmin, T0105 c_dsp, T0125 c_dsp, T0135 c_dsp. Keep this order.
			strXML.append("<item name=\"systemadmin\">"+systemadmin+"</item>");
			strXML.append("<item name=\"systemadmin\">"+dspflag+"</item>");
			strXML.append("<item name=\"systemadmin\">"+T0125dspflag+"</item>");
			strXML.append("<item name=\"systemadmin\">"+T0135dspflag+"</item>");
			strXML.append("<item name=\"totalcount\">"+totalcount+"</item>");
			strXML.append("<item name=\"relstockflg\">"+relstockflg+"</item>");		
			strXML.append("</setting>");
			strXML.append("</root>");
		} catch (Exception onfex) {
			// Prints the partial XML and the last SQL built, then rethrows as EJBException.
			System.out.println("OrderTrack-->getOrderTrackLoadForTradeShip-->strXML=" + strXML);
			System.out.println("OrderTrack-->getOrderTrackLoadForTradeShip-->strSql=" + strSql);
			log.writeLog("ERROR","","","OrderTrack","getOrderTrackLoadForTradeShip",onfex.getMessage());
			String error = salmng.ExceptionHandle.exceptionHandle(3,onfex.getMessage());		
			throw new EJBException(error);
		}finally {
			// A failure while disconnecting is ignored so it does not hide an exception already
			// raised.
			try {
				if(dbManipulation!=null){
					dbManipulation.disConnect();					
				}
			} catch (Exception ex) {}
		}
		return strXML;
	}

	/**
	 * 类OrderTrack说明 订单跟踪
	 */

	/**
	 * 获取展开明细时的订单跟踪信息 ---发货打印版
	 * @return HashMap 
	 */
	public HashMap getOrderTrackLoadForShipPrint(String tenantID,String usr_id, String modNum,String bdate, String edate, 
									   		 String contractnum, String manunum,String trkflag, String gesnam, 
									   		 String stanam, String goonum, String goonam,
									   		 String contractStu, String shipmentflg,
									   		 String gesnum, String splnum, String splnam, String ordernum, 
									   		 String standard, String shipmentnum, String instockflg, 
									   		 String shipdate, int pageCount, int pageIndex)  {
		HashMap hmap = new HashMap();
		
		ArrayList contCoblst = new ArrayList();
		ArrayList shipMentlst = new ArrayList();
		ArrayList shipCoblst = new ArrayList();
		ArrayList Recoderlst = new ArrayList();
		
		DBManipulation1 dbManipulation = null;
		String purflag = "";//--是否有权限查看所有部门
		String splflag = "";//--是否有权限查看所有人
		
		String strWhere_usrnum = "";		//--人员权限设置
		String instockurnum = "";			//--库人员权限设置
		String systemadmin = "";			//--标识是否系统管理员
		String strSql = "";
		String amtflag = "";
		String contAmtDspflg = "false";
		String manuAmtDspflg = "false";
		
		int totalcount = 0;
		
		String columns = "";

		int allCounttd = 0;
		
		ArrayList al_Tmp = new ArrayList();
		ArrayList contract_sg_al = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		ArrayList contal_Tmp = new ArrayList();
		ArrayList contract_sg_alt = new ArrayList();	//--每个合同里的行数
		ArrayList contal_Tmp2 = new ArrayList();
		
		try {
			amtflag = usrPrmSesEJB.getOneModprm(usr_id, "T0105", "c_amt");
			amtflag = Utils.nullToSpace(amtflag);
			if(!amtflag.equals("T")) {
				contAmtDspflg = "true";
			}
			amtflag = usrPrmSesEJB.getOneModprm(usr_id, "T0115", "c_amt");
			amtflag = Utils.nullToSpace(amtflag);
			if(!amtflag.equals("T")) {
				manuAmtDspflg = "true";
			}
			tenantID = Utils.getTenantID(tenantID);
			modNum = Utils.nullToDefault(modNum, "OrdTrackShip");
			
			bdate = Utils.nullToDefault(bdate, "1900-01-01");
			edate = Utils.nullToDefault(edate, "2999-12-31");
			contractnum = Utils.nullToSpace(contractnum);
			manunum = Utils.nullToSpace(manunum);
			trkflag = Utils.nullToSpace(trkflag);
			stanam = Utils.nullToSpace(stanam);
			gesnam = Utils.nullToSpace(gesnam);
			goonum = Utils.nullToSpace(goonum);
			goonam = Utils.nullToSpace(goonam);
			contractStu = Utils.nullToSpace(contractStu);
			dbManipulation = new DBManipulation1("usr", tenantID);
			usr_id = Utils.nullToSpace(usr_id);
			String dptadminfalg = optSesEJB.getOptVal(tenantID, "PURADMINMODE");	//--M=部门经理获取该部门所有下属的订件记录，N=不是
			dptadminfalg = Utils.nullToSpace(dptadminfalg);
			if(!usr_id.equals("")){
				Vector v_flag = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "systemadmin",new Character('U'));
				if(v_flag.contains(usr_id)) {
					systemadmin = "Y";									//--是系统管理员，能查看所有人
				}
				v_flag = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "watalltrk",new Character('U'));
				if(v_flag.contains(usr_id)) {
					purflag = "Y";									//--是跟踪管理员,能查看部门的
				}
				v_flag = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID, "splcontroller",new Character('U'));
				if(v_flag.contains(usr_id)) {
					splflag = "Y";									//--是订件管理员,能查看所有人的
				}
				String dspflag = usrPrmSesEJB.getOneModprm(usr_id, "T0105", "c_dsp");	//--T表示能查看各人维护的数据，F表示是只能查看部门下的数据
				String dspdptflag = usrPrmSesEJB.getOneModprm(usr_id, "T0105", "c_dspdpt");	//--T表示能查看各人维护的数据，F表示是只能查看部门下的数据
				String T0115dspflag = usrPrmSesEJB.getOneModprm(usr_id, "T0115", "c_dsp");	//--供应商管理T表示能查看各人维护的数据，F表示是只能查看部门下的数据
				String T0115dspdptflag = usrPrmSesEJB.getOneModprm(usr_id, "T0115", "c_dspdpt");//--T表示能查看各人维护的数据，F表示是只能查看部门下的数据
				String stfnam_v = "";
				String opernum = "";
				String stfnumS = "''";
				String stfnamS = "''";

				List usrLst1 = new ArrayList(usrPrmSesEJB.getUsrLstActive(tenantID)); //用户列表
				if(!"".equals(usr_id)){
					for (int i = 0; i < usrLst1.size(); i = i + 4) {
						if (((String) usrLst1.get(i)).equals(usr_id)) {
							stfnam_v = ((String) usrLst1.get(i + 1)).trim();
							opernum = ((String) usrLst1.get(i + 2)).trim();
							break;
						}
					}
				}
				if(!purflag.equals("Y") && !dspflag.equals("T")||!splflag.equals("Y") && !T0115dspflag.equals("T")) {
					HashMap hmDptcod = new HashMap();
					ArrayList alDptcod = new ArrayList();
					String dptcod = "";
					if(dptadminfalg.equals("M")){
						hmDptcod = entUsrSes.getDptmanager(tenantID,stfnam_v);
						alDptcod = (ArrayList)hmDptcod.get("Record");
						if(alDptcod != null){
							for(int m = 0; m<alDptcod.size(); m++){
								if(!entUsrSes.getStfcode(((ArrayList)alDptcod.get(m)).get(0).toString().trim(),usrLst1).trim().equals(""))
									stfnumS=stfnumS+","+entUsrSes.getStfcode(((ArrayList)alDptcod.get(m)).get(0).toString().trim(),usrLst1);
								if(!entUsrSes.getStfnam(((ArrayList)alDptcod.get(m)).get(0).toString().trim(),usrLst1).trim().equals(""))
									stfnamS=stfnamS+","+entUsrSes.getStfnam(((ArrayList)alDptcod.get(m)).get(0).toString().trim(),usrLst1);
							}
							if(dspdptflag.equals("T") && T0115dspdptflag.equals("T")){
								Vector vectorDptcod = null;
								vectorDptcod =  (Vector)entUsrSes.getDptNumAndNamViaStfNum(tenantID, opernum);
								if (vectorDptcod != null && vectorDptcod.size()>0 )
								dptcod = (String)vectorDptcod.get(0);
								dptcod = Utils.nullToSpace(dptcod);
								if(!dptcod.equals("")){
									if(!entUsrSes.getStfcode(dptcod,usrLst1).trim().equals(""))
									stfnumS=stfnumS+","+entUsrSes.getStfcode(dptcod,usrLst1);
									if(!entUsrSes.getStfnam(dptcod,usrLst1).trim().equals(""))
									stfnamS=stfnamS+","+entUsrSes.getStfnam(dptcod,usrLst1);
								}
							}else{
								int nI = stfnumS.indexOf(usr_id);
								
								if (nI == -1) {
									stfnumS += "," + "'" + Utils.pasteStr(usr_id) + "'";
									stfnamS += "," + "'" + stfnam_v + "'";
								}
							}
						}
						strWhere_usrnum = " tbt_salecontracth.c_stfnum in (" + stfnumS + ") ";
						instockurnum = " sh.c_stfnum in (" + stfnumS + ") ";
					}else{
						strWhere_usrnum = " tbt_salecontracth.c_stfnum = '" + Utils.pasteStr(usr_id) + "' ";
						instockurnum = " sh.c_stfnum = '" + Utils.pasteStr(usr_id) + "' ";
					}
					
				}
			}
			String Sqlwhere = "";
			String instockSqlwhere = "";
			Sqlwhere = Sqlwhere+" and isnull(tbt_salecontracth_track.c_contractnum,'')<>'' ";
			if(!strWhere_usrnum.equals("")){
				Sqlwhere = Sqlwhere+" and "+strWhere_usrnum;
				instockSqlwhere = instockSqlwhere+" and "+instockurnum;
			}
			Sqlwhere = Sqlwhere+" and tbt_salecontracth.c_status <> '0' and isnull(tbt_salecontracth.c_trkflag,'') = '"+Utils.pasteStr(trkflag)+"' ";//--做废的合同，就不能跟踪
			instockSqlwhere = instockSqlwhere+" and sh.c_status <> '0' and isnull(sh.c_trkflag,'') = '"+Utils.pasteStr(trkflag)+"' ";//--做废的合同，就不能跟踪
			if(!manunum.equals("")){
				instockSqlwhere = instockSqlwhere + " and md.c_mununum like '%"+Utils.pasteStr(manunum)+"%' ";
			}
			if (!bdate.equals("") && !edate.equals("")) {
				Sqlwhere += " and (tbt_salecontracth.c_subdate between '" + Utils.pasteStr(bdate) + "' and '" + Utils.pasteStr(edate) + "')";//--合同提交日期
				instockSqlwhere += " and (sh.c_subdate between '" + Utils.pasteStr(bdate) + "' and '" + Utils.pasteStr(edate) + "')";//--合同提交日期
			}
			if(!contractnum.equals("")){
				Sqlwhere = Sqlwhere+" and lower(tbt_salecontracth.c_contractnum) like lower('%"+Utils.pasteStr(contractnum)+"%')";
				instockSqlwhere = instockSqlwhere+" and lower(sh.c_contractnum) like lower('%"+Utils.pasteStr(contractnum)+"%')";
			}
			if(!gesnum.equals("")){
				Sqlwhere = Sqlwhere+" and tbt_salecontracth.c_gesnum ='"+Utils.pasteStr(gesnum)+"'";
			}
			
			Sqlwhere = Sqlwhere+" and lower(tbt_salecontracth.c_gesnam) like "+
				     " lower('%"+Utils.pasteStr(gesnam)+"%') "+
					  " and  tbt_salecontracth.c_stfnam like '%"+Utils.pasteStr(stanam)+"%'";
			instockSqlwhere = instockSqlwhere+" and lower(sh.c_gesnam) like "+
				     " lower('%"+Utils.pasteStr(gesnam)+"%') "+
					  " and  sh.c_stfnam like '%"+Utils.pasteStr(stanam)+"%'";
			//--商品代码直接限定；商品名称先查询到商品代码再限定
			String sqlcon = "";
			String sqlshi = "";
			if(!goonum.equals("")){
					Sqlwhere += " and tbt_salecontractd.c_goonum = '" + Utils.pasteStr(goonum) + "' and tbt_salecontractd.c_contractnum = tbt_salecontracth.c_contractnum";
					instockSqlwhere += " and sd.c_goonum = '" + Utils.pasteStr(goonum) + "' and sd.c_contractnum = sh.c_contractnum";	
					sqlcon = " and tbt_salecontractd.c_goonum = '" + Utils.pasteStr(goonum) + "'";
					sqlshi = " and tbt_shipmentd.c_goonum = '" + Utils.pasteStr(goonum) + "'";
			}else if(!goonam.equals("")){
					Sqlwhere += " and tbt_salecontractd.c_goonum in (select tba_goocod.c_goonum from tba_goocod where tba_goocod.c_goonam like '%"+
										Utils.pasteStr(goonam) +"%') " +
										"and tbt_salecontractd.c_contractnum = tbt_salecontracth.c_contractnum ";
					instockSqlwhere += " and sd.c_goonum in (select tba_goocod.c_goonum from tba_goocod where tba_goocod.c_goonam like '%"+
			                  Utils.pasteStr(goonam) +"%') " +	
			                  "and sd.c_contractnum = sh.c_contractnum ";
					sqlcon = " and tbt_salecontractd.c_goonum in (select tba_goocod.c_goonum from tba_goocod where tba_goocod.c_goonam like '%"+
					                  Utils.pasteStr(goonam) +"%') ";
					sqlshi = " and tbt_shipmentd.c_goonum in (select tba_goocod.c_goonum from tba_goocod where tba_goocod.c_goonam like '%"+
	                  Utils.pasteStr(goonam) +"%') ";
			}
			
			if(contractStu.equals("1")){							// 未下单
				Sqlwhere += " and tbt_salecontracth.c_status in ('2','5','6') and " +
						"(select isnull(t.countamt,0) from (" +
						"select sum(isnull(c_realamt,0)) as countamt  from tbt_gathering where tbt_gathering.c_type='P' and tbt_gathering.c_contractnum = tbt_salecontracth.c_contractnum" +
						")as t )<=0";
				instockSqlwhere += " and sh.c_status in ('2','5','6') and " +
            	"(select isnull(t.countamt,0) from (" +
            	"select sum(isnull(c_realamt,0)) as countamt  from tbt_gathering where tbt_gathering.c_type='P' and tbt_gathering.c_contractnum = sh.c_contractnum" +
            	")as t )<=0";	
			}else if(contractStu.equals("2")){					// 未生产
				Sqlwhere += " and (select sum(isnull(c_realamt,0)) as temp1  from tbt_gathering where tbt_gathering.c_type='P' and tbt_gathering.c_contractnum = tbt_salecontracth.c_contractnum)>0 " +
				"    and  (select sum(isnull(tbt_salecontractd.c_sendqty,0)) from tbt_salecontractd where tbt_salecontracth.c_contractnum = tbt_salecontractd.c_contractnum )=0 ";
				instockSqlwhere += " and (select sum(isnull(c_realamt,0)) as temp1  from tbt_gathering where tbt_gathering.c_type='P' and tbt_gathering.c_contractnum = sh.c_contractnum)>0 " +
				"    and  (select sum(isnull(tbt_salecontractd.c_sendqty,0)) from tbt_salecontractd where sh.c_contractnum = tbt_salecontractd.c_contractnum )=0 ";	
			}else if(contractStu.equals("3")){					// 未发国内
				Sqlwhere += " and isnull((select sum(t.temqty) from " +
					"(select (isnull(tbt_salecontractd.c_otherqty,0)- isnull(tbt_salecontractd.c_sendqty,0)) as temqty from tbt_salecontractd where tbt_salecontracth.c_contractnum = tbt_salecontractd.c_contractnum ) as t),0)" +
					" = 0 " +
					" and " +
					" isnull((select count(tbt_shipmenth.c_shipmentnum) from tbt_shipmenth where tbt_shipmenth.c_balastatus in('0','1') and " +
					"(tbt_salecontracth.c_contractnum =tbt_shipmenth.c_contractnum or tbt_shipmenth.c_contractnum like tbt_salecontracth.c_contractnum+',%' or " +
					" tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum+',%' or " +
					" tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum " +
					" ) " +
					"   ),0)>0 ";
				instockSqlwhere += " and isnull((select sum(t.temqty) from " +
            	"(select (isnull(tbt_salecontractd.c_otherqty,0)- isnull(tbt_salecontractd.c_sendqty,0)) as temqty from tbt_salecontractd where sh.c_contractnum = tbt_salecontractd.c_contractnum ) as t),0)" +
            	" = 0 " +
            	" and " +
            	" isnull((select count(tbt_shipmenth.c_shipmentnum) from tbt_shipmenth where tbt_shipmenth.c_balastatus in('0','1') and " +
            	"(sh.c_contractnum =tbt_shipmenth.c_contractnum or tbt_shipmenth.c_contractnum like sh.c_contractnum+',%' or " +
            	" tbt_shipmenth.c_contractnum like '%,'+sh.c_contractnum+',%' or " +
            	" tbt_shipmenth.c_contractnum like '%,'+sh.c_contractnum " +
            	" ) " +
            	"   ),0)>0 ";		
			}else if(contractStu.equals("4")){		// 发国内未出口完
				Sqlwhere += " and isnull((select sum(t.temqty) from " +
				"(select (isnull(tbt_salecontractd.c_otherqty,0)- isnull(tbt_salecontractd.c_sendqty,0)) as temqty from tbt_salecontractd where tbt_salecontracth.c_contractnum = tbt_salecontractd.c_contractnum ) as t)" +
				" ,0 ) = 0 " +
				" and isnull((select count(tbt_shipmenth.c_shipmentnum) from tbt_shipmenth where tbt_shipmenth.c_balastatus =2 and " +
				"(tbt_salecontracth.c_contractnum =tbt_shipmenth.c_contractnum or tbt_shipmenth.c_contractnum like tbt_salecontracth.c_contractnum+',%' or " +
				" tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum+',%' or " +
				" tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum " +
				" ) " +
				"   )" +
				",0)> 0 ";
		    instockSqlwhere += " and isnull((select sum(t.temqty) from " +
			"(select (isnull(tbt_salecontractd.c_otherqty,0)- isnull(tbt_salecontractd.c_sendqty,0)) as temqty from tbt_salecontractd where sh.c_contractnum = tbt_salecontractd.c_contractnum ) as t)" +
			" ,0 ) = 0 " +
			" and isnull((select count(tbt_shipmenth.c_shipmentnum) from tbt_shipmenth where tbt_shipmenth.c_balastatus =2 and " +
			"(sh.c_contractnum =tbt_shipmenth.c_contractnum or tbt_shipmenth.c_contractnum like sh.c_contractnum+',%' or " +
			" tbt_shipmenth.c_contractnum like '%,'+sh.c_contractnum+',%' or " +
			" tbt_shipmenth.c_contractnum like '%,'+sh.c_contractnum " +
			" ) " +
			"   )" +
			",0)> 0 ";	
			}else if(contractStu.equals("5")){
				Sqlwhere += " and isnull((select sum(t.temqty) from " +
				"(select (isnull(tbt_salecontractd.c_otherqty,0)- isnull(tbt_salecontractd.c_sendqty,0)) as temqty from tbt_salecontractd where tbt_salecontracth.c_contractnum = tbt_salecontractd.c_contractnum ) as t)" +
				" ,0 ) = 0 " +
				" and isnull((select count(tbt_shipmenth.c_shipmentnum) from tbt_shipmenth where " +
				" (tbt_salecontracth.c_contractnum =tbt_shipmenth.c_contractnum or tbt_shipmenth.c_contractnum like tbt_salecontracth.c_contractnum+',%' or " +
				" tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum+',%' or " +
				" tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum " +
				" ) " +
				"   )" +
				",0)> 0 ";
						instockSqlwhere += " and isnull((select sum(t.temqty) from " +
			"(select (isnull(tbt_salecontractd.c_otherqty,0)- isnull(tbt_salecontractd.c_sendqty,0)) as temqty from tbt_salecontractd where sh.c_contractnum = tbt_salecontractd.c_contractnum ) as t)" +
			" ,0 ) = 0 " +
			" and isnull((select count(tbt_shipmenth.c_shipmentnum) from tbt_shipmenth where " +
			"(sh.c_contractnum =tbt_shipmenth.c_contractnum or tbt_shipmenth.c_contractnum like sh.c_contractnum+',%' or " +
			" tbt_shipmenth.c_contractnum like '%,'+sh.c_contractnum+',%' or " +
			" tbt_shipmenth.c_contractnum like '%,'+sh.c_contractnum " +
			" ) " +
			"   )" +
			",0)> 0 ";		
			}
			String language = optSesEJB.getOptUsrSet(tenantID, usr_id, "LANGUAGEFLG");
			language = Utils.nullToDefault(language, "zh-cn");
			String relstockflg = optSesEJB.getOptVal(tenantID, "ASSPROCORSHIP");
			relstockflg = Utils.nullToDefault(relstockflg, "N");
			String[] tabnams=null;
			String[]colnams=null;
			String[] colnumnams=null;
			String[] colnumEnams=null;
			String[] editflg=null;
			String[] length=null;
			String[] dsplbl=null;
			String[]  inputtyp=null;
			String[] datatyp=null;
			if(relstockflg.equals("Y")){//--订件记录
				String tempwhere="";
				gesnum = Utils.nullToSpace(gesnum);
				splnum = Utils.nullToSpace(splnum);
				splnam = Utils.nullToSpace(splnam);
				ordernum = Utils.nullToSpace(ordernum);
				standard = Utils.nullToSpace(standard);
				shipmentnum = Utils.nullToSpace(shipmentnum);
				instockflg = Utils.nullToSpace(instockflg);
				shipdate = Utils.nullToSpace(shipdate);
				if(!gesnum.equals("")){
					tempwhere = tempwhere+"and  sh.c_gesnum='"+Utils.pasteStr(gesnum)+"'";
				}
				if(!splnum.equals("")){
					tempwhere=tempwhere+" and  ind.c_instocknum in(select c_instocknum from tbt_instockh where c_splnum='"+Utils.pasteStr(splnum)+"')";
				}else if(!splnam.equals("")){
					tempwhere=tempwhere+" and  ind.c_instocknum in(select c_instocknum from tbt_instockh as tpih,tba_splcod as tpsp where tpih.c_splnum=tpsp.c_splnum and tpsp.c_splnam like'%"+Utils.pasteStr(splnam)+"%' ) ";
				}
				if(!ordernum.equals("")){
					tempwhere = tempwhere+"and sh.c_ordernum ='"+Utils.pasteStr(ordernum)+"'";
				}
				if(!standard.equals("")){
					tempwhere = tempwhere+"and sd.c_standard like'%"+Utils.pasteStr(standard)+"%'";
				}
				if(!shipmentnum.equals("")){
					tempwhere = tempwhere+" and spd.c_shipmentnum like '"+Utils.pasteStr(shipmentnum)+"%'";
				}
				if(!instockflg.equals("")){
					if(instockflg.equals("1")){
						tempwhere=tempwhere+" and  ind.c_instocknum in(select c_instocknum from tbt_instockh as tpih where tpih.c_status='"+Utils.pasteStr(instockflg)+"' ) ";
					}else{
						tempwhere=tempwhere+" and  ind.c_instocknum in(select c_instocknum from tbt_instockh as tpih, tbt_manufactureh as mh where tpih.c_manunum=mh.c_manunum and mh.c_status='"+Utils.pasteStr(instockflg)+"' ) ";
					}
				}
				if(!shipdate.equals("")){
					tempwhere=tempwhere+" and ind.c_orseqno in (select c_seqno from tbt_manufactured as md,tbt_instockh as inh where inh.c_instocknum=ind.c_instocknum and inh.c_manunum=md.c_mununum and md.c_shipdate <='"+Utils.pasteStr(shipdate)+"' and isnull(md.c_shipdate,'1900-01-01')>'1900-01-01')";
				}
				instockSqlwhere = instockSqlwhere+tempwhere;
				tabnams= new String[]{"tbt_salecontracth","tbt_salecontracth","tbt_salecontracth","tbt_instockh",
						"tbt_salecontractd","tbt_salecontractd","tbt_salecontractd","tbt_salecontractd","tbt_salecontractd","tbt_salecontractd",
						"tbt_salecontractd","tbt_salecontractd",
						"tbt_instockh","tbt_instockh","tbt_instockh","tbt_instockh","tbt_instockh",
						"tbt_instockh","tbt_instockh",
						"tbt_instockd","tbt_shipmentd_portion","tbt_instockd",
						"tbt_shipmentd","tbt_shipmentd","tbt_shipmentd",
						"tbt_shipmenth","tbt_salecontracth"};
				colnams=new String[]{"c_contractnum","c_gesnam","c_ordernum",
						"c_shipdate",
						"c_goonum","c_gooname","c_gooengname","c_standard","c_otherqty","c_otherunit","c_otherprice","c_amt",
						"c_instocknum","c_manunum","c_otherqty","c_otherprice","c_amt","c_splnam","c_billdate",
						"c_otherqty","c_qty","c_unshipqty",
						"c_shipmentnum","c_baladate","c_otherqty",
						"c_loosedate","c_compnam"};
				colnumnams=new String[]{"出口合同","客户名称","客户订单号","客户装运期限",
						"产品代码","中文品名","英文品名","产品规格","订单数量","单位 ",
						"合同单价","总金额",
						"入库单号","采购订单号","采购数量","采购单价","总金额",
						"供应商","入库日期","入库数量",
						"本次发货数量","未发货数量","发票号","收汇结清日期","发货数量","开船日期","出口公司"};
				colnumEnams=new String[]{"Contract No.","Customer Name","Customer Ordernum","Customer Shipdate",
						"Product Code","Product Name","English Name","Standard","Order Quantity","Price Unit","Contract Price","Contract Amt",
						"Instock No.","Purcharse No.","Manu Quantity","Manu Price","Manu Amt",
						"Date storage","Spulier Name","Instock Quantity","Current Ship Quantity","Unship Quantity",
						"Shipment No.","Amt overdate","Shipped Quantity","Sail Date","Export company"};
				editflg=new String[]{"N","N","N","N","N","N",
						"N","N","N","N",
						"N","N","N","N","N",
						"N","N","N","N",
						"N","N","N",
						"N","N","N",
						"N","N"};
				length=new String[]{"120","120","120","120","80","80","80","80","80","80","80","80","80","80",
						"80","80","80","80","80","80","80","80","80","80","80","80","80"};
				dsplbl=new String[]{"false","false","false","false","false","false","false",
						"false","false","false",
						contAmtDspflg,contAmtDspflg,"false","false","false",
						manuAmtDspflg,manuAmtDspflg,"false","false","false",
						"false","false","false","false","false","false","false"};
				inputtyp=new String[]{"ro","ro","ro","ro","ro","ro","ro","ro","ro","ro",
						"ro","ro","ro","ro","ro","ro","ro","ro","ro","ro",
						"ro","ro","ro","ro","ro","ro","ro"};
				datatyp=new String[]{"str","str","str","str","str","str","str","str","int","str",
						"int","int","str","str","int","int","int","str","str","int","int",
						"int","str","str","int","str","str"};
				columns="shcontractnum,shgesnam,shordernum,shshipdate,sdgoonum,sdgooname,sdgooengname" +
				                       ",sdstandard,sdotherqty,sdotherunit,sdotherprice,sdamt,ihinstocknum,ihmanunum,mdotherqty" +
				                       ",mdprice,mdamt,ihsplnam,ihbilldate,ihotherqty,sdpqty,ihunshipqty,spshipmentnum,spbaladate,spotherqty,ploosedate,compnam";
				HashMap hmtd = null;
				if(shipmentflg.equals("1")){
					instockSqlwhere += " and   (select (if sum(isnull(tind.c_otherqty,0))>0 and sum(isnull(tind.c_onqty,0))<=0 then 1 else 0 endif)  from tbt_salecontracth as tsh,tbt_manufactureh as tmh ,tbt_instockh as tinh , tbt_instockd as tind   where tinh.c_manunum = tmh.c_manunum and sh.c_contractnum = tsh.c_contractnum   and tind.c_instocknum =tinh.c_instocknum  )=1  ";//没有发货
				}else if(shipmentflg.equals("2")){//已在库
					instockSqlwhere += " and   (select (if sum(isnull(tind.c_otherqty,0))>sum(isnull(tind.c_onqty,0)) and sum(isnull(tind.c_onqty,0))>0 then 1 else 0 endif)  from tbt_salecontracth as tsh,tbt_manufactureh as tmh ,tbt_instockh as tinh , tbt_instockd as tind   where tinh.c_manunum = tmh.c_manunum and sh.c_contractnum = tsh.c_contractnum   and tind.c_instocknum =tinh.c_instocknum  )=1  ";//已在库
				}else if(shipmentflg.equals("3")){//已发货
					instockSqlwhere = instockSqlwhere + " and isnull(ind.c_otherqty,0)>0 and isnull(ind.c_otherqty,0)=isnull(ind.c_onqty,0) ";//已发完货
				}
				hmtd = getmanushipTrackdetail(tenantID,instockSqlwhere, colnams , tabnams,
		                 pageCount, pageIndex);
				Recoderlst = (ArrayList)hmtd.get("Record");
				allCounttd = Integer.valueOf((String) hmtd.get("Count"));// 获取统计数
				int dsize = 0;
				dsize = allCounttd;
				al_Tmp = Recoderlst;
				boolean[] spancontflg = new boolean[dsize];//是否合并出口合同
				boolean[] spangoonumflg = new boolean[dsize];//是否合并产品代码
				int[] contspancout = new int[dsize];//合并合同的行数
				int[] goonumspancout = new int[dsize];//合并产品的行数
				String spancont = "";
				String spangoonum = "";
				int conti=0;//合并合同的行数
				int goonumi=0;//合并产品的行数
				ArrayList al_conti = new ArrayList();
				ArrayList al_goonumi = new ArrayList();
				
				for(int i=0 ; i < dsize; i++){
					if( i == 0 ){//第一行
						ArrayList al_tmp = (ArrayList)al_Tmp.get(i);
						
						spancont = al_tmp.get(0)==null? "":al_tmp.get(0).toString().trim();//合同号
						spangoonum = al_tmp.get(4)==null? "":al_tmp.get(4).toString().trim();//产品代码
						
						conti=1;
						goonumi=1;
						//第一行是合并的起始行
						spancontflg[0] = true;
						spangoonumflg[0] = true;	
					}else{
						ArrayList al_tmp = (ArrayList)al_Tmp.get(i);
						String tempcont = al_tmp.get(0)==null? "":al_tmp.get(0).toString().trim();
						String tempgoonum = al_tmp.get(4)==null? "":al_tmp.get(4).toString().trim();//产品代码
						String tempshipnum = al_tmp.get(11)==null? "":al_tmp.get(11).toString().trim();
						//合同号相同如果产品代码相同，继续，否则结束本次合并，添加后开始下次的
						if(tempcont.equals(spancont)){
							conti++;
							if(tempgoonum.equals(spangoonum)){
							goonumi++;
							}else{
								al_goonumi.add(goonumi);
								spangoonum = tempgoonum;
								goonumi=1;
								spangoonumflg[i] = true;
							}
						}else{
							al_conti.add(conti);
							al_goonumi.add(goonumi);
							spancont = tempcont;
							spangoonum = tempgoonum;
							
							conti=1;
							goonumi=1;
							
							spancontflg[i] = true;
							spangoonumflg[i] = true;
						}
					}
				}
				al_conti.add(conti);
				al_goonumi.add(goonumi);
				hmap.put("al_conti", al_conti);
				hmap.put("al_goonumi", al_goonumi);
			}else{
				String c_tblnum = "";
				String c_colnum = "";
				String c_dsplbl = "";
				String c_datatyp = "";
				String c_length = "";
				Vector vt = new Vector();
				String strLine = "";
				String strLine2 = "";	
				int concols = 0;
				int shipcols = 0;
				String tabname = "";	
				String c_colenam = "";
				int HTi = 0;
				int CGi = 0;
				ArrayList arraylist = modSes.getColPrpViaModNum(tenantID,modNum,"c_qryord","Y"," and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') and isnull(c_dsplbl,'')='Y' ");
				ArrayList salecontList = new ArrayList();
				int salecontListSize = 0;
				ArrayList shipnumsList = new ArrayList();
				int shipnumsListSize = 0;
				//--设置columns及合同、明细的查询列
				for(int i = 0 ; i < arraylist.size(); i++){
					c_tblnum = ((ArrayList)arraylist.get(i)).get(11) == null ?"":((ArrayList)arraylist.get(i)).get(11).toString().trim();
					c_colnum = ((ArrayList)arraylist.get(i)).get(12) == null ?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();
					c_dsplbl = ((ArrayList)arraylist.get(i)).get(3) == null ?"":((ArrayList)arraylist.get(i)).get(3).toString().trim();
					if(c_colnum.equals("c_contractnum")){//合同号所在的列
						HTi = i;
					}

					String tblcol = c_tblnum+"."+c_colnum;
					if(tblcol.equals("tbt_salecontracth.c_preamt")){
						salecontList.add(tblcol);
						concols++;
						strLine = strLine + "( (select isnull(temp1,0)  from " +
									  "(select sum(isnull(c_amt,0)) as temp1  from tbt_gathering where tbt_gathering.c_type='P' and tbt_gathering.c_contractnum = tbt_salecontracth.c_contractnum ) as tempt))as sc_preamt,";
					}else if(tblcol.equals("tbt_salecontracth.c_predate")){
						salecontList.add(tblcol);
						concols++;
						strLine = strLine + " ((select  isnull(tmdate,'1900-01-01 00:00:00.0')  from " +
								"(select min(c_gadate) as tmdate from tbt_gathering where tbt_gathering.c_type='P' and tbt_gathering.c_contractnum = tbt_salecontracth.c_contractnum )as temt)) as sc_predate,";
					}else if(tblcol.equals("tbt_salecontracth.c_leaveamt")){
						salecontList.add(tblcol);
						concols++;
						strLine = strLine + " ( isnull(tbt_salecontracth.c_amt,0)-(select isnull(temp1,0)  from " +
						 "(    select sum(isnull(c_amt,0)) as temp1  from tbt_gathering where  tbt_gathering.c_contractnum = tbt_salecontracth.c_contractnum ) as tempt)" +
						   "    ) as sc_leaveamt ,";
					}else if(tblcol.equals("tbt_salecontractd.c_goonam")){
						shipnumsList.add(tblcol);
						shipcols++;
						strLine2 = strLine2 + " ( select isnull(tgd.c_goonam,'') as c_goonam  from tba_goocod as tgd where tgd.c_goonum =  tbt_salecontractd.c_goonum ),";
					}else if(tblcol.equals("tbt_shipmenth.c_lcamt")){
						shipnumsList.add(tblcol);
						shipcols++;
						strLine2 = strLine2 + " (select isnull(tbt_shipmenth.c_lcamt,0 ) from tbt_shipmenth where tbt_shipmenth.c_shipmentnum= tbt_shipmentd.c_shipmentnum) as c_lamt ,";
					}else if(tblcol.equals("tbt_shipmenth.c_balaamt")){
						shipnumsList.add(tblcol);
						shipcols++;
						strLine2 = strLine2 + " (select isnull(tbt_shipmenth.c_balaamt,0 ) from tbt_shipmenth where tbt_shipmenth.c_shipmentnum= tbt_shipmentd.c_shipmentnum)  as c_balaamt ,";
					}else if(tblcol.equals("tbt_shipmenth.c_restamt")){
						shipnumsList.add(tblcol);
						shipcols++;
						strLine2 = strLine2 + " (select (isnull(tbt_shipmenth.c_lcamt,0)-isnull( tbt_shipmenth.c_balaamt,0)) from tbt_shipmenth where tbt_shipmenth.c_shipmentnum= tbt_shipmentd.c_shipmentnum) as c_restamt ,";
					}else if(tblcol.equals("tbt_salecontracth.c_compnum")){
						salecontList.add(tblcol);
						concols++;
						strLine = strLine + " (select c_compnam from tbt_exportincinfo  where tbt_exportincinfo.c_compnum=tbt_salecontracth.c_compnum) as c_compnam ,";
					}else if(tblcol.equals("tbt_shipmentd.c_goonam")){
						shipnumsList.add(tblcol);
						shipcols++;
						strLine2 = strLine2 + " ( select isnull(tgd.c_goonam,'') as c_goonam  from tba_goocod as tgd where tgd.c_goonum =  tbt_shipmentd.c_goonum )  ,";
					}else if(tblcol.equals("tbt_shipmentd.c_otherqty")){
						shipnumsList.add(tblcol);
						shipcols++;
						strLine2 = strLine2 + "  isnull(tbt_shipmentd.c_otherqty,0)," ;
					}else if(tblcol.equals("tbt_shipmentd.c_unsendqty")){//--未发的数量
						shipnumsList.add(tblcol);
						shipcols++;
						strLine2 = strLine2 + " isnull((select isnull(tbt_salecontractd.c_otherqty,0)-isnull(tbt_salecontractd.c_sendqty,0) " +
								"from tbt_salecontractd where tbt_salecontractd.c_contractnum = tbt_shipmentd.c_contractnum and tbt_salecontractd.c_seqno = tbt_shipmentd.c_seqno),0),";
					}
					else{
						if(c_tblnum.equals("tbt_shipmenth") || c_tblnum.equals("tbt_shipmentd")){
							shipnumsList.add(tblcol);
							shipcols++;
							if(c_tblnum.equals("tbt_shipmenth")){
							strLine2 = strLine2 + " (select "+ c_tblnum + "." +c_colnum+ " from  tbt_shipmenth " +
							   "where tbt_shipmenth.c_shipmentnum= tbt_shipmentd.c_shipmentnum) as "+ c_colnum+",";
							}else{
								strLine2 = strLine2 + c_tblnum+"."+c_colnum + ",";
							}
						}else{
							if(c_tblnum.equals("tbt_salecontractd")){//合同明细的列随明细数据一起查询
								shipnumsList.add(tblcol);
								shipcols++;
								strLine2 = strLine2 + c_tblnum+"."+c_colnum + ",";
							}else{
							salecontList.add(tblcol);
							concols++;
							strLine = strLine + c_tblnum+"."+c_colnum + ",";
							}
						}
					}
					if(!vt.contains(c_tblnum)){
						vt.add(c_tblnum);
					}
					String tempcol = c_colnum.substring(2);			
					if(c_tblnum.startsWith("tbt_syvilio")){
		 			 	columns+="s"+tempcol+",";
		 		 	}else if(c_tblnum.equals("tbt_salecontractd")&&c_colnum.equals("c_shipdate")){
		 			 	columns+="sdshipdate,";
		 		 	}else if(c_tblnum.startsWith("tbt_shipment")){
		 		 		columns+="p"+tempcol+",";
		 		 	}else{
		 		 		columns+=tempcol+",";
		 		 	}
				}
				salecontListSize = salecontList.size();
				shipnumsListSize = shipnumsList.size();
				tabname = " tbt_salecontracth  left join tbt_salecontracth_track on tbt_salecontracth.c_contractnum=tbt_salecontracth_track.c_contractnum  ";
				String orderby = ""; 
				orderby = orderby + " order by tbt_salecontracth.c_contractnum desc,tbt_salecontracth.c_subdate asc ";
				strSql = " select  distinct tbt_salecontracth.c_contractnum as c_contractnum from "+ tabname+",tbt_salecontractd where 1=1 " + Sqlwhere + " order by c_contractnum desc ";
				contal_Tmp = dbManipulation.execSQL(strSql, 1);
				Iterator it_con = contal_Tmp.iterator(),
				it_con_ct = contal_Tmp.iterator();
				
				int count = 0;
				while (it_con_ct.hasNext()) {
					it_con_ct.next();
					totalcount++;
				}
				it_con_ct = null;
				String contracts = "";
				ArrayList contal_Tmp0 = new ArrayList();
				while ( it_con.hasNext() && count < (pageCount*pageIndex)) {
					contal_Tmp0 = (ArrayList) it_con.next();						
					if(count >= (pageCount*(pageIndex-1))) {
						String temp = contal_Tmp0.get(0) == null?"":contal_Tmp0.get(0).toString().trim();
						contracts += " '" + temp + "',";
					}
					count++;
				}
				if (!contracts.equals("")){
					contracts = contracts.substring(0, contracts.length()-1);
				}
				if(!contracts.equals("")){
					int conttotal = 0;
					strSql = " select count( t.c_contractnum )  from " +
	                  		 "( select tbt_salecontracth.c_contractnum as c_contractnum  from tbt_salecontracth left join tbt_salecontractd on tbt_salecontracth.c_contractnum = tbt_salecontractd.c_contractnum ";
					strSql += sqlcon+" ";
					strSql += " left join tbt_shipmentd on tbt_salecontractd.c_contractnum = tbt_shipmentd.c_contractnum and  tbt_salecontractd.c_seqno = tbt_shipmentd.c_oriseqno "
							                 + sqlshi+" ";
					strSql += " where tbt_salecontracth.c_contractnum in ("+contracts+")  " +
                                      "order by tbt_salecontracth.c_contractnum desc )as t group by c_contractnum order by c_contractnum desc ";
					contal_Tmp2 = dbManipulation.execSQL(strSql, 1);
					Iterator it_con2 = contal_Tmp2.iterator();
					contract_sg_alt = new ArrayList();	//--每个合同里的行数
					ArrayList contal_Tmp21 = new ArrayList();
					while (it_con2.hasNext()) {
						contal_Tmp21 = (ArrayList) it_con2.next();
						String temp = contal_Tmp21.get(0) ==null?"1":contal_Tmp21.get(0).toString().trim();
						contract_sg_alt.add(temp);
						conttotal = conttotal + Integer.valueOf(temp);
					}
					//--*********************获取合同数据*********************--//
					strLine = strLine.substring(0, strLine.length() - 1);
	                strSql = " select distinct tbt_salecontracth.c_contractnum, " + strLine +
               			  " from tbt_salecontracth left join tbt_salecontractd on tbt_salecontracth.c_contractnum = " +
               			  "tbt_salecontractd.c_contractnum left join tbt_salecontracth_track on tbt_salecontracth.c_contractnum = tbt_salecontracth_track.c_contractnum " +
               			  " where tbt_salecontracth.c_contractnum in ("+contracts+") " +
               			  sqlcon+" order by tbt_salecontracth.c_contractnum desc ";
	                  
					ArrayList contractalt = new ArrayList();
					contractalt = dbManipulation.execSQL(strSql, concols+1);//注：把第一列的合同编号也取出来
					Iterator contract_it = contractalt.iterator();
					
					//--*********************获取发货数据*********************--//
	                strLine2 = strLine2.substring(0, strLine2.length() - 1);
	                strSql = " select tbt_salecontracth.c_contractnum ,tbt_salecontractd.c_goonum ,"+strLine2 
	                		   + " from tbt_salecontracth left join tbt_salecontractd on tbt_salecontracth.c_contractnum = tbt_salecontractd.c_contractnum ";
					strSql += sqlcon+"  ";
	                		  
	                		   strSql += " left join tbt_shipmentd on tbt_salecontractd.c_contractnum = tbt_shipmentd.c_contractnum and  tbt_salecontractd.c_seqno = tbt_shipmentd.c_oriseqno "
							                   + sqlshi+" ";
					strSql += 		 " where tbt_salecontracth.c_contractnum in ("+contracts+") " +
                                      " order by tbt_salecontracth.c_contractnum desc ,tbt_salecontractd.c_goonum asc ";

					al_Tmp2 = dbManipulation.execSQL(strSql, shipcols + 2);//注：第一列是合同号，第二列是产品代码，也存下来啦
					Iterator ship_it = al_Tmp2.iterator();
					Iterator ship_it1 = al_Tmp2.iterator();
					ArrayList al_Tmp21 = new ArrayList();
	                ArrayList shipalt = new ArrayList();//--每个合同、产品下的明细行数
	                int shipcount = 0;
	                String shipcon = "";
	                String shipgoonum = "";
	                if(ship_it1.hasNext()){
	                	al_Tmp21 = (ArrayList) ship_it1.next();
						shipcon = al_Tmp21.get(0) ==null?"":al_Tmp21.get(0).toString().trim();	//--合同编码
	                	shipgoonum = al_Tmp21.get(1) ==null?"":al_Tmp21.get(1).toString().trim();	//--产品代码
						shipcount = 1;
	                }
	                while (ship_it1.hasNext()){
	                	String tempcon_ = "";
	                	String shipgoonum_ = "";
	                	al_Tmp21 = (ArrayList) ship_it1.next();
		                tempcon_ = al_Tmp21.get(0) ==null?"":al_Tmp21.get(0).toString().trim();	//--合同编码
		                shipgoonum_ = al_Tmp21.get(1) ==null?"":al_Tmp21.get(1).toString().trim();	//--产品代码
		                if(tempcon_.equals(shipcon) && shipgoonum_.equals(shipgoonum)){
		                	shipcount++;
		                }else{
			                shipalt.add(shipcount);
			                shipcount = 1;
			                shipcon = tempcon_;
			                shipgoonum = shipgoonum_;
		                }
	                }
	                shipalt.add(shipcount);
	                boolean contflg = false;
	                boolean shipflg = false;
					int tempconti = 0;
					int tempshipi = 0;
					int contsize = 0;
					int shipsize = 0;
					int sgtemp1 = 0;
					boolean contspace = false;
					boolean shipspace = false;
					//--*********************填充Recoderlst*********************--//
					for(int i=0;i<conttotal;i++){
						ArrayList contlist = new ArrayList();
						ArrayList shiplist = new ArrayList();
						if(i==0){
							contflg = true;
							shipflg = true;
							tempconti = Integer.valueOf(contract_sg_alt.get(0).toString().trim());
							if(shipalt.size()>0){
								tempshipi = Integer.valueOf(shipalt.get(shipsize) ==null?"1":shipalt.get(shipsize).toString().trim());
							}
							
							if(contract_it.hasNext()){
								contlist = (ArrayList)contract_it.next();
							}
							if(ship_it.hasNext()){
								shiplist = (ArrayList)ship_it.next();
								sgtemp1 = Integer.valueOf(contract_sg_alt.get(0) ==null?"1":contract_sg_alt.get(0).toString().trim());
								shipspace = false;
								shipflg = true;
							}else{
								shipflg = false;
							}
						}else{
							if(tempconti<1){
								contsize++;
								if(contract_it.hasNext()){
									contlist = (ArrayList)contract_it.next();
									contspace = false;
								}else{
									contspace = true;
								}
								tempconti = Integer.valueOf(contract_sg_alt.get(contsize).toString().trim());
								contflg = true;
								if(shipsize+1< shipalt.size()){
									sgtemp1 = Integer.valueOf(contract_sg_alt.get(contsize) ==null?"1":contract_sg_alt.get(contsize).toString().trim());
									shipsize++;
									tempshipi = Integer.valueOf(shipalt.get(shipsize) ==null?"1":shipalt.get(shipsize).toString().trim());
									shipflg = true;
								}
								if(ship_it.hasNext()){
									shiplist = (ArrayList)ship_it.next();
									shipspace = false;
								}else{
									shipspace = true;
								}
							}else{
								contflg = false;
								contspace = true;
								if(sgtemp1 > 0){
									if(ship_it.hasNext()){
										shiplist = (ArrayList)ship_it.next();
										shipspace = false;
									}else{
										shipspace = true;
									}
									if(tempshipi<1){
										if(shipsize+1< shipalt.size()){
											shipsize++;
											tempshipi = Integer.valueOf(shipalt.get(shipsize) ==null?"1":shipalt.get(shipsize).toString().trim());
											shipflg = true;
									}
									}
									else{
										shipflg = false;
									}
								}else{
									tempshipi = 1;
									shipspace = true;
								}
							}
						}
						//1.取出合同信息
						//2.取出明细信息
						//3填充recoder
						sgtemp1--;
						ArrayList recoder = new ArrayList();
						for(int j=0;j< arraylist.size();j++){
							String value = "";
		                 	c_tblnum = ((ArrayList)arraylist.get(j)).get(11) == null ?"":((ArrayList)arraylist.get(j)).get(11).toString().trim();
		                 	c_colnum = ((ArrayList)arraylist.get(j)).get(12) == null ?"":((ArrayList)arraylist.get(j)).get(12).toString().trim();
		                 	String tblcols =  c_tblnum+"."+c_colnum;
		                 	if(c_tblnum.startsWith("tbt_salecontracth")){
		                 		if(!contspace){
		                 			for(int k=0;k<salecontListSize;k++){
		                 				String contcol = salecontList.get(k) ==null?"":salecontList.get(k).toString().trim();
		                 				if(contcol.equals(tblcols)){
		                 					value = contlist.get(k+1) ==null?"":contlist.get(k+1).toString().trim();//--第一列是合同号，不用取
		                 					break;
		                 				}
		                 			}
		                 		}else{
		                 			value = "";
		                 		}
		                 	}else{
		                 		if(c_tblnum.startsWith("tbt_shipment") || c_tblnum.equals("tbt_salecontractd")){
		                 			if(!shipspace){
			                 			for(int k=0;k<shipnumsListSize;k++){
			                 				String shipcol = shipnumsList.get(k) ==null?"":shipnumsList.get(k).toString().trim();
			                 				if(shipcol.equals(tblcols)){
			                 					value = shiplist.get(k+2) ==null?"":shiplist.get(k+2).toString().trim();//--前2列是合同号和产品代码，不用取
			                 					break;
			                 				}
			                 			}
		                 			}else{
		                 				value = "";
		                 			}
		                 		}
		                 	}
		                 	if (c_colnum.equals("c_subdate") || c_colnum.equals("c_predate") || c_colnum.equals("c_billdate")|| c_colnum.equals("c_bookingdate") || c_colnum.equals("c_appcustoms") 
							||c_colnum.equals("c_shipmentdate") || c_colnum.equals("c_yloosedate") || c_colnum.equals("c_yreachdate") || c_colnum.equals("c_senddocdate") ||
							c_colnum.equals("c_loosedate") || c_colnum.equals("c_shipdate") || c_colnum.equals("c_baladate")) {
							  if(value.startsWith("1900-01-01")){
								  value = "";
							  }
	                 		value = Utils.emptyStrReturn10LengthTimestamp(value);
	                 	}
		                 	
		                 	recoder.add(value);
						}
						if(contflg){
							contCoblst.add(tempconti);
						}
						if(shipflg){
							shipCoblst.add(tempshipi);
						}else if(shipspace){
							shipCoblst.add(1);
						}
						Recoderlst.add(recoder);
						tempconti--;
						tempshipi--;
					}
				}
				for(int i = 0; i < contCoblst.size(); i++){
					allCounttd += Integer.valueOf(contCoblst.get(i).toString().trim());
				}
			}
			
			hmap.put("columns", columns);
			hmap.put("Record", Recoderlst);
			hmap.put("relstockflg", relstockflg);
			hmap.put("allCounttd", allCounttd);
			hmap.put("contCoblst", contCoblst);
			hmap.put("shipCoblst", shipCoblst);
		} catch (Exception onfex) {
			System.out.println("OrderTrack-->getOrderTrackLoadForShipPrint-->strSql="+strSql);
			log.writeLog("ERROR", "", "", "OrderTrack", "getOrderTrackLoadForShipPrint", onfex
					.getMessage());
			String error = salmng.ExceptionHandle
					.exceptionHandle(3, onfex.getMessage());
			throw new EJBException(error);
		} finally {
			try{
				if(dbManipulation!=null) dbManipulation.disConnect();
			}catch(Exception e){
				;
			}
		}
		return hmap;
	}
/*-----------------------------------------------------订单跟踪明细表-------------------------------------------------------------*/
	public HashMap getshipmanuTrackdetail(String tenantID, String sqlwhere, String[] colnum, String[] tblnam, int pageCount,
					int pageIndex) {
				HashMap hm = new HashMap();
				DBManipulation1 dbManipulation = null;
				ArrayList al_Tmp = new ArrayList();
				StringBuffer strSql = new StringBuffer();
				String c_colnum = "", con_colnum = "";
				try {
					tenantID = Utils.getTenantID(tenantID);
					dbManipulation = new DBManipulation1("usr",tenantID);
					sqlwhere = Utils.nullToSpace(sqlwhere);
					for (int i = 0; i < colnum.length; i++) {
							if (colnum[i].equals("c_splnam")) {
								c_colnum += " (select c_splnam from tba_splcod  as sp , tbt_instockh as inh where ind.c_instocknum=inh.c_instocknum and inh.c_splnum = sp.c_splnum ),";
							}
							else if(colnum[i].equals("c_manunum")||colnum[i].equals("c_billdate")){
								c_colnum += " (select "+colnum[i]+" from tbt_instockh as inh where inh.c_instocknum=ind.c_instocknum ),";
							}
							else if(colnum[i].equals("c_shipdate")){
								c_colnum += " (select md.c_shipdate from tbt_manufactured as md,tbt_instockh as inh where inh.c_instocknum=ind.c_instocknum and inh.c_manunum=md.c_mununum and md.c_seqno =ind.c_orseqno),";
							}
								else if (tblnam[i].equals("tbt_instockh") && (colnum[i].equals("c_otherqty")
									|| colnum[i].equals("c_otherprice")
									|| colnum[i].equals("c_amt"))) {
								c_colnum += " (select md."+colnum[i]+" from tbt_manufactured as md,tbt_instockh as inh where inh.c_instocknum=ind.c_instocknum and inh.c_manunum=md.c_mununum and md.c_seqno =ind.c_orseqno),";
							}
							//未出货数量=otherqty-onqty
							else if (colnum[i].equals("c_unshipqty")) {
								c_colnum += " isnull((ind.c_otherqty-ind.c_onqty),0),";
							}
							else if(colnum[i].equals("c_baladate")){
								c_colnum+=" (select c_baladate from tbt_shipmenth where c_shipmentnum=spd.c_shipmentnum and c_status='2'),";
							}
							else if(colnum[i].equals("c_compnam")){
								c_colnum+="(select c_compnam from tbt_exportincinfo  where c_compnum=sh.c_compnum),";
							}else if(colnum[i].equals("c_reg")){
								c_colnum+="(select tr.c_regnam from ta_regset as tr left join tba_gescod tg on tr.c_regnum=tg.c_reg where tg.c_gesnum=sh.c_gesnum),";
							} else if(tblnam[i].equals("tbt_salecontracth")){
								c_colnum +=" sh."+colnum[i]+",";
							}
							else if(tblnam[i].equals("tbt_salecontractd")){
								c_colnum +=" sd."+colnum[i]+",";
							}
						else if(tblnam[i].equals("tbt_shipmentd")){
							c_colnum +=" spd."+colnum[i]+",";
						}
						else if(tblnam[i].equals("tbt_instockd")){
							c_colnum +=" ind."+colnum[i]+",";
						}
						else if(tblnam[i].equals("tbt_shipmentd_portion")){
							c_colnum +=" sdp."+colnum[i]+",";
						}
						else if(tblnam[i].equals("tbt_shipmenth")){
							c_colnum +=" sph."+colnum[i]+",";
						}
						else{
							c_colnum +=" sh."+colnum[i]+",";
						}
				}
					c_colnum = c_colnum.substring(0, c_colnum.length() - 1);
					strSql
							.append(" select "
									+ c_colnum
									+ " "
									+" from tbt_salecontracth as sh left join tbt_salecontractd as sd on sh.c_contractnum=sd.c_contractnum "
									+" left join tbt_shipmenth as sph on sd.c_contractnum=sph.c_contractnum" 
									+" left join tbt_shipmentd as spd on sph.c_shipmentnum = spd.c_shipmentnum and sd.c_seqno=spd.c_oriseqno "
									+" left join tbt_shipmentd_portion as sdp on spd.c_shipmentnum=sdp.c_shipmentnum  and spd.c_seqno=sdp.c_shipseqno "
									+" left join tbt_instockd as ind on sdp.c_instocknum=ind.c_instocknum and sdp.c_instoseqno=ind.c_seqno "							
									+" where 1=1 "
									+ sqlwhere+" order by sh.c_contractnum desc ,sd.c_goonum asc ,spd.c_shipmentnum asc ");
					al_Tmp = dbManipulation.execSQL(strSql.toString(), colnum.length);
					int recodeSize = al_Tmp.size();
					
					ArrayList al_z = new ArrayList();
					String contnum = "";
					int conti = 0;
					String precision = optSesEJB.getOptVal(tenantID, "ITEMPRICEDECDIGITS");
					precision = Utils.nullToDefault(precision, "2");
					int precision1 = Integer.parseInt(precision);
					String qtyision = optSesEJB.getOptVal(tenantID, "ITEMQTYDECDIGITS");
					qtyision = Utils.nullToDefault(qtyision, "2");
					int qtyision1 = Integer.parseInt(qtyision);
					BigDecimal bigqty=null;
					for (int i = 0; i < recodeSize; i++) {
						ArrayList al_row = new ArrayList();
						al_row=(ArrayList)al_Tmp.get(i);
						String tmpcontnum = "";	
						tmpcontnum = al_row.get(0) == null ? "" : al_row.get(0).toString().trim();
						if(i==0){
							contnum = tmpcontnum;
							conti = 1;
					}else if(!tmpcontnum.equals(contnum) ){
						contnum = tmpcontnum;
						conti++;
					}				
					if (conti > pageCount * (pageIndex - 1) && conti <= pageCount * pageIndex) {	
						ArrayList al_list = new ArrayList();
						String value = "";
						for(int j=0;j<al_row.size();j++){
						value = al_row.get(j) == null ? "" : al_row.get(j).toString().trim();
						//修改日期为空
						if(colnum[j].equals("c_billdate")||colnum[j].equals("c_shipdate")||colnum[j].equals("c_baladate")||colnum[j].equals("c_loosedate")){
							if(value.startsWith("1900-01-01")){
								value="";
							}else{
								value = Utils.emptyStrReturn10LengthTimestamp(value);
							}
						}else{
								if (tblnam[j].equals("tbt_instockh")&&!value.equals("") ) {
									if(colnum[j].equals("c_otherqty") || colnum[j].equals("c_otherprice")|| colnum[j].equals("c_amt")){
										
										if(colnum[j].equals("c_otherqty")){
											bigqty=new BigDecimal(value);
											bigqty=bigqty.setScale(qtyision1, BigDecimal.ROUND_HALF_DOWN);
										}else{
											bigqty=new BigDecimal(value);
											bigqty=bigqty.setScale(precision1, BigDecimal.ROUND_HALF_DOWN);
										}
										value = bigqty.toString();	
									}
								}else if (tblnam[j].equals("tbt_salecontractd") && !value.equals("")) {
									if (colnum[j].equals("c_otherprice")) {
										
										bigqty=new BigDecimal(value);
										bigqty=bigqty.setScale(precision1, BigDecimal.ROUND_HALF_DOWN);
										value = bigqty.toString();
										
									}
								}
						}
						al_list.add(value);
						}
						al_z.add(al_list);
					}
					}
					hm.put("Record", (ArrayList) al_z);
					hm.put("Count", String.valueOf(al_z.size()));
					hm.put("allCount", String.valueOf(conti));
				} catch (Exception ex) {
					System.out.println("OrderTrack-->getshipmanuTrackdetail-->strSql:"+strSql.toString());
					log.writeLog("ERROR", "", "", "OrderTrack",
							"getshipmanuTrackdetail()", ex.getMessage());
					String error = salmng.ExceptionHandle.exceptionHandle(3, ex
							.getMessage());
					throw new EJBException(error);
				} finally {
					try {
						dbManipulation.disConnect();
					} catch (Exception e) {
					}
				}
				return hm;
			}

		public HashMap getmanushipTrackdetail(String tenantID, String sqlwhere, String[] colnum, String[] tblnam, int pageCount,
				int pageIndex) {
			HashMap hm = new HashMap();
			DBManipulation1 dbManipulation = null;
			ArrayList al_Tmp = new ArrayList();
			StringBuffer strSql = new StringBuffer();
			String c_colnum = "", con_colnum = "";
			try {
				tenantID = Utils.getTenantID(tenantID);
				dbManipulation = new DBManipulation1("usr",tenantID);
				sqlwhere = Utils.nullToSpace(sqlwhere);
				for (int i = 0; i < colnum.length; i++) {
						if (colnum[i].equals("c_splnam")) {
							c_colnum += " (select c_splnam from tba_splcod  as sp , tbt_instockh as inh where inh.c_splnum = sp.c_splnum and inh.c_instocknum=ind.c_instocknum ),";
						}
						else if (colnum[i].equals("c_unshipqty")) {
							c_colnum += " (isnull(ind.c_otherqty,0)-isnull(ind.c_onqty,0)),";
						}
						else if(colnum[i].equals("c_shipdate")){
							c_colnum += " (select md.c_shipdate from tbt_manufactured as md,tbt_instockh as inh where inh.c_instocknum=ind.c_instocknum and inh.c_manunum=md.c_mununum and md.c_seqno =ind.c_orseqno),";
						}
							else if (tblnam[i].equals("tbt_instockh") && (colnum[i].equals("c_otherqty")
								|| colnum[i].equals("c_otherprice")
								|| colnum[i].equals("c_amt"))) {
							c_colnum += " (select md."+colnum[i]+" from tbt_manufactured as md,tbt_instockh as inh where inh.c_instocknum=ind.c_instocknum and inh.c_manunum=md.c_mununum and md.c_seqno =ind.c_orseqno),";
						}
						else if(colnum[i].equals("c_baladate")){
							c_colnum+=" (select c_baladate from tbt_shipmenth where c_shipmentnum=sdp.c_shipmentnum and c_status='2'),";
						}
						else if(colnum[i].equals("c_compnam")){
							c_colnum+="(select c_compnam from tbt_exportincinfo  where c_compnum=sh.c_compnum),";
						}else if(colnum[i].equals("c_reg")){
							c_colnum+="(select tr.c_regnam from ta_regset as tr left join tba_gescod tg on tr.c_regnum=tg.c_reg where tg.c_gesnum=sh.c_gesnum),";
						} else if(tblnam[i].equals("tbt_salecontracth")){
							c_colnum +=" sh."+colnum[i]+",";
						}
						else if(tblnam[i].equals("tbt_salecontractd")){
							c_colnum +=" sd."+colnum[i]+",";
						}
					else if(tblnam[i].equals("tbt_shipmentd")){
						c_colnum +=" spd."+colnum[i]+",";
					}
					else if(tblnam[i].equals("tbt_instockh")){
						c_colnum += " (select inh."+colnum[i]+" from tbt_instockh as inh where inh.c_instocknum=ind.c_instocknum ),";
					}
					else if(tblnam[i].equals("tbt_instockd")){
						c_colnum +=" ind."+colnum[i]+",";
					}
					else if(tblnam[i].equals("tbt_shipmentd_portion")){
						c_colnum +=" sdp."+colnum[i]+",";
					}
					else if(tblnam[i].equals("tbt_shipmenth")){
						c_colnum +=" sph."+colnum[i]+",";
					}
					else{
						c_colnum +=" inh."+colnum[i]+",";
					}
				}
				c_colnum = c_colnum.substring(0, c_colnum.length() - 1);
				strSql
						.append(" select "
								+ c_colnum
								+ " "
								+" from tbt_salecontracth as sh left join tbt_salecontractd as sd on sh.c_contractnum=sd.c_contractnum "
								+" left join tbt_manufactured as md ON  sd.c_seqno = md.c_orseqno and  md.c_mununum in (select c_manunum from tbt_manufactureh as mh where sd.c_contractnum = mh.c_contractnum) "
								+" left join tbt_instockd as ind on  ind.c_orseqno = md.c_seqno and ind.c_instocknum in(select c_instocknum from tbt_instockh as inh where md.c_mununum = inh.c_manunum) "
								+" left join tbt_shipmentd_portion as sdp on sdp.c_instocknum=ind.c_instocknum  and ind.c_seqno=sdp.c_instoseqno "
								+" left join tbt_shipmentd as spd on spd.c_shipmentnum = sdp.c_shipmentnum and spd.c_seqno=sdp.c_shipseqno "
								+" left join tbt_shipmenth as sph on sph.c_shipmentnum = spd.c_shipmentnum"
								+" where 1=1 "
								+ sqlwhere+" order by sh.c_contractnum desc ,sd.c_goonum asc ,ind.c_instocknum asc ");
				al_Tmp = dbManipulation.execSQL(strSql.toString(), colnum.length);
				int recodeSize = al_Tmp.size();
				
				ArrayList al_z = new ArrayList();
				String contnum = "";
				int conti = 0;
				String precision = optSesEJB.getOptVal(tenantID, "ITEMPRICEDECDIGITS");
				precision = Utils.nullToDefault(precision, "2");
				int precision1 = Integer.parseInt(precision);
				String qtyision = optSesEJB.getOptVal(tenantID, "ITEMQTYDECDIGITS");
				qtyision = Utils.nullToDefault(qtyision, "2");
				int qtyision1 = Integer.parseInt(qtyision);
				BigDecimal bigqty=null;
				for (int i = 0; i < recodeSize; i++) {
					ArrayList al_row = new ArrayList();
					al_row=(ArrayList)al_Tmp.get(i);
					String tmpcontnum = "";	
					tmpcontnum = al_row.get(0) == null ? "" : al_row.get(0).toString().trim();
					if(i==0){
						contnum = tmpcontnum;
						conti = 1;
				}else if(!tmpcontnum.equals(contnum) ){
					contnum = tmpcontnum;
					conti++;
				}				
				if (conti > pageCount * (pageIndex - 1) && conti <= pageCount * pageIndex) {	
					ArrayList al_list = new ArrayList();
					String value = "";
					for(int j=0;j<al_row.size();j++){
					value = al_row.get(j) == null ? "" : al_row.get(j).toString().trim();
					//修改日期为空
					if(colnum[j].equals("c_billdate")||colnum[j].equals("c_shipdate")||colnum[j].equals("c_baladate")||colnum[j].equals("c_loosedate")){
						if(value.startsWith("1900-01-01")){
							value="";
						}else{
							value = Utils.emptyStrReturn10LengthTimestamp(value);
						}
					}else{
							if (tblnam[j].equals("tbt_instockh")&&!value.equals("") ) {
								if(colnum[j].equals("c_otherqty") || colnum[j].equals("c_otherprice")|| colnum[j].equals("c_amt")){
									
									if(colnum[j].equals("c_otherqty")){
										bigqty=new BigDecimal(value);
										bigqty=bigqty.setScale(qtyision1, BigDecimal.ROUND_HALF_DOWN);
									}else{
										bigqty=new BigDecimal(value);
										bigqty=bigqty.setScale(precision1, BigDecimal.ROUND_HALF_DOWN);
									}
									value = bigqty.toString();	
								}
							}else if (tblnam[j].equals("tbt_salecontractd") && !value.equals("")) {
								if (colnum[j].equals("c_otherprice")) {
									
									bigqty=new BigDecimal(value);
									bigqty=bigqty.setScale(precision1, BigDecimal.ROUND_HALF_DOWN);
									value = bigqty.toString();
									
								}
							}
					}
					al_list.add(value);
					}
					al_z.add(al_list);
				}
				}
				hm.put("Record", (ArrayList) al_z);
				hm.put("Count", String.valueOf(al_z.size()));
				hm.put("allCount", String.valueOf(conti));
			} catch (Exception ex) {
				System.out.println("OrderTrack-->getmanushipTrackdetail-->strSql:"+strSql.toString());
				log.writeLog("ERROR", "", "", "OrderTrack",
						"getmanushipTrackdetail()", ex.getMessage());
				String error = salmng.ExceptionHandle.exceptionHandle(3, ex
						.getMessage());
				throw new EJBException(error);
			} finally {
				try {
					dbManipulation.disConnect();
				} catch (Exception e) {
				}
			}
			return hm;
		}
	/**
	 * 订单追踪--贸易项设置--任务查询(供采购、外贸跟单)
	 * 
	 * @param tenantID
	 *            ,usr_id,bdate,edate,contractnum,gesnam,stanam,goonum,goonam,gesnum,pageCount,pageIndex(参数)
	 * @return HashMap(合同表记录);
	 */
	 public HashMap getTradeSearch(HashMap<String, Object> ma){
		   
	    	String tenantID  = ma.get("tenantID")==null?"":ma.get("tenantID").toString();
	    	String usr_id = ma.get("usr_id")==null?"":ma.get("usr_id").toString();
	    	String bdate = ma.get("bdate")==null?"":ma.get("bdate").toString();
	    	String edate = ma.get("edate")==null?"":ma.get("edate").toString();
	    	String contractnum = ma.get("contractnum")==null?"":ma.get("contractnum").toString();
	    	String gesnam = ma.get("gesnam")==null?"":ma.get("gesnam").toString();
	    	String stanam = ma.get("stanam")==null?"":ma.get("stanam").toString();
	    	String goonum = ma.get("goonum")==null?"":ma.get("goonum").toString();
	    	String goonam = ma.get("goonam")==null?"":ma.get("goonam").toString();
	    	String contractStu = ma.get("contractStu")==null?"":ma.get("contractStu").toString();
	    	String gesnum = ma.get("gesnum")==null?"":ma.get("gesnum").toString();
	    	String splnum = ma.get("splnum")==null?"":ma.get("splnum").toString();
	    	String splnam = ma.get("splnam")==null?"":ma.get("splnam").toString();
	    	String shipdate = ma.get("shipdate")==null?"":ma.get("shipdate").toString();
	    	String trkflag = ma.get("trkflag")==null?"":ma.get("trkflag").toString();

	    	int pageCount = ma.get("pageCount")==null?5:Integer.parseInt(ma.get("pageCount").toString());// 每页记录数(默认为每页显示5条记录数)
	        int pageIndex = ma.get("pageIndex")==null?1:Integer.parseInt(ma.get("pageIndex").toString());// 当前页（默认显示第一页）
	        DBManipulation1 dbManipulation = null;
	        String purflag = "";// 供采购权限
	        String splflag = "";// 外贸跟单权限
	        String strWhere_usrnum = "";// 供采购权限
	        String instockusrnum = "";
	        String strWhere_usrnam = "";// 外贸跟单权限
	        String instockusrnam = "";
	        String systemadmin = "";// 系统管理员权限
	        String strSql = "";
	        String dspflag = "";// 采购档案可设权限
	        String T0115dspflag = "";// 贸易项设置可设权限
	        String T0125dspflag = "";// 报检可设权限
	        String T0135dspflag = "";// 企业采购、外贸出运可设权限
	        String contAmtDspflg = "false";// 采购档案丌允许查看
	        String manuAmtDspflg = "false";// 贸易项设置丌允许查看
	        String shipAmtDspflg = "false";// 企业采购、外贸出运丌允许查看
	        String t0105oWin = "ro";// 采购档案可设权限默认ro
	        String t0115oWin = "ro";// 贸易项设置可设权限默认ro
	        String t0125oWin = "ro";// 报检可设权限默认ro
	        String t0135oWin = "ro";// 企业采购、外贸出运可设权限默认ro
	        ArrayList trackList = new ArrayList();
	        ArrayList alDptcod = new ArrayList();
	        ArrayList alstfcod = new ArrayList();
	        ArrayList contalist = new ArrayList();
	        ArrayList contal_Tmp = new ArrayList();
	        ArrayList cont_alis = new ArrayList();
	        ArrayList cont_alis_Tmp = new ArrayList();
	        ArrayList data = new ArrayList();
	        int pageTotal = 0;
	        HashMap record = new HashMap();
	        int totalcount = 0;// 记录总数
	        try {
	            String amtflag = usrPrmSesEJB.getOneModprm(usr_id, "T0105",
	                    "c_amt");
	            amtflag = Utils.nullToSpace(amtflag);
	            if (!amtflag.equals("T")) {
	                contAmtDspflg = "true";
	            }
	            amtflag = usrPrmSesEJB.getOneModprm(usr_id, "T0115", "c_amt");
	            amtflag = Utils.nullToSpace(amtflag);
	            if (!amtflag.equals("T")) {
	                manuAmtDspflg = "true";
	            }
	            amtflag = usrPrmSesEJB.getOneModprm(usr_id, "T0135", "c_amt");
	            amtflag = Utils.nullToSpace(amtflag);
	            if (!amtflag.equals("T")) {
	                shipAmtDspflg = "true";
	            }
	            tenantID = Utils.
	                    getTenantID(tenantID);
	            bdate = Utils.nullToDefault(
	                    bdate, "1900-01-01");
	            edate = Utils.nullToDefault(
	                    edate, "2999-12-31");
	            contractnum = Utils.
	                    nullToSpace(contractnum);
	            stanam = Utils.
	                    nullToSpace(stanam);
	            gesnam = Utils.
	                    nullToSpace(gesnam);
	            goonum = Utils.
	                    nullToSpace(goonum);
	            goonam = Utils.
	                    nullToSpace(goonam);
	            contractStu = Utils.
	                    nullToSpace(contractStu);
	            dbManipulation = new DBManipulation1(
	                    "usr", tenantID);
	            usr_id = Utils.
	                    nullToSpace(usr_id);
	            //--------判断用户权限-------
	            String dptadminfalg = optSesEJB.
	                    getOptVal(tenantID, "PURADMINMODE");
	            dptadminfalg = Utils.
	                    nullToSpace(dptadminfalg);
	            if (!usr_id.equals("")) {
	                Vector v_flag = (Vector) usrPrmSesEJB.
	                        getSubPrmGrpOrUsrDtl(
	                        tenantID, "systemadmin", new Character('U'));
	                if (v_flag.contains(usr_id)) {
	                    systemadmin = "Y";
	                }
	                record.put("authority", systemadmin);
	                v_flag = (Vector) usrPrmSesEJB.
	                        getSubPrmGrpOrUsrDtl(
	                        tenantID, "watalltrk", new Character('U'));
	                if (v_flag.contains(usr_id)) {
	                    purflag = "Y";
	                }
	                v_flag = (Vector) usrPrmSesEJB.
	                        getSubPrmGrpOrUsrDtl(
	                        tenantID, "splcontroller", new Character('U'));
	                if (v_flag.contains(usr_id)) {
	                    splflag = "Y";
	                }
	                dspflag = usrPrmSesEJB.getOneModprm(usr_id, "T0105",
	                        "c_dsp"); //采购档案可设
	                String dspdptflag = usrPrmSesEJB.
	                        getOneModprm(usr_id, "T0105", "c_dspdpt"); //采购档案有权限设置部门
	                T0115dspflag = usrPrmSesEJB.
	                        getOneModprm(usr_id, "T0115", "c_dsp"); //贸易项设置可设
	                String T0115dspdptflag = usrPrmSesEJB.
	                        getOneModprm(usr_id, "T0115", "c_dspdpt"); //贸易项设置有权限设置部门
	                T0125dspflag = usrPrmSesEJB.
	                        getOneModprm(usr_id, "T0125", "c_dsp"); //报检可设
	                T0135dspflag = usrPrmSesEJB.
	                        getOneModprm(usr_id, "T0135", "c_dsp"); //企业采购、外贸出运可设
	                if (dspflag.equals("T")) {
	                    t0105oWin = "oWin";
	                }
	                if (T0115dspflag.equals("T")) {
	                    t0115oWin = "oWin";
	                }
	                if (T0125dspflag.equals("T")) {
	                    t0125oWin = "oWin";
	                }
	                if (T0135dspflag.equals("T")) {
	                    t0135oWin = "oWin";
	                }
	                String stfnam_v = "";
	                String opernum = "";
	                String stfnumS = "''";
	                String stfnamS = "''";
	                List usrLst1 = new ArrayList(usrPrmSesEJB.
	                        getUsrLstActive(
	                        tenantID));
	                if (!"".equals(usr_id)) {
	                    for (int i = 0; i < usrLst1.size(); i += 4) {
	                        if (((String) usrLst1.get(i)).
	                            equals(usr_id)) {
	                            stfnam_v = ((String) usrLst1.get(i + 1)).
	                                    trim();
	                            opernum = ((String) usrLst1.get(i + 2)).
	                                    trim();
	                            break;
	                        }
	                    }
	                }

	                if ((purflag.equals("Y") || dspflag.equals("T")) &&
	                    (splflag.equals("Y") || T0115dspflag.equals("T"))) {

	                } else {
	                    HashMap hmDptcod = new HashMap();
	                    ArrayList alDptcod1 = new ArrayList();
	                    if (dptadminfalg.equals("M")) {
	                        hmDptcod = entUsrSes.
	                                getDptmanager(tenantID,
	                                stfnam_v);
	                        alDptcod1 = (ArrayList) hmDptcod.get("Record");
	                        if(alDptcod1 != null){
	                        for (int i = 0; i < alDptcod1.size(); i++) {
	                            if (!entUsrSes.getStfcode(((ArrayList)
	                                    alDptcod1.get(i))
										.get(0).toString().trim(), usrLst1)
	                                    .trim().equals("")) {
	                                stfnumS += "," +
	                                        entUsrSes.getStfcode(((
	                                                ArrayList) alDptcod1.
	                                        get(i)).get(0).
	                                        toString().trim(), usrLst1);
	                            }
	                            if (!entUsrSes.getStfnam(((ArrayList)
	                                    alDptcod1.get(i))
										.get(0).toString().trim(), usrLst1)
	                                    .trim().equals("")) {
	                                stfnamS += "," +
	                                        entUsrSes.getStfnam(((
	                                                ArrayList) alDptcod1.
	                                        get(i)).get(0).
	                                        toString().trim(), usrLst1);
	                            }
	                        }
	                        //删选条件增加当前登陆人条件
	                        String dptcod = "";
	                            if (dspdptflag.equals("T") &&
	                                T0115dspdptflag.equals("T")) {
	                                Vector vectorDptcod = null;
	                                vectorDptcod = (Vector) entUsrSes.
	                                        getDptNumAndNamViaStfNum(
	                                                tenantID, opernum);
									if (vectorDptcod != null
											&& vectorDptcod.size() > 0) {
										dptcod = (String) vectorDptcod.get(0);
									}
									if (dptcod == null) {
										dptcod = "";
									}
									if (!dptcod.equals("")) {
										if (!entUsrSes.getStfcode(dptcod,
												usrLst1).trim().equals("")) {
											stfnumS += ","
													+ entUsrSes.getStfcode(
															dptcod, usrLst1);
										}
										if (!entUsrSes.getStfnam(dptcod,
												usrLst1).trim().equals("")) {
											stfnamS += ","
													+ entUsrSes.getStfnam(
															dptcod, usrLst1);
										}
									}
							} else {
								int nI = stfnumS.indexOf(usr_id);
								if (nI == -1) {
									stfnumS += "," + "'" + usr_id.replace("'", "''") + "'";
									stfnamS += "," + "'" + stfnam_v.replace("'", "''") + "'";
								}
							}
	                        }
	                        //获取本部门所有人业务员、跟单员
	                        strWhere_usrnum = " tbt_salecontracth.c_stfnum in (" +
	                                stfnumS + ") ";
	                        strWhere_usrnam = " (tbt_manufactureh.c_operator in (" +
	                                stfnamS +
	                                ") or tbt_manufactureh.c_followman in (" +
	                                stfnumS + "))";
	                        //外贸出运用到的 
	                        instockusrnum = " sh.c_stfnum in (" + stfnumS +
	                                ") ";
	                        instockusrnam = " ind.c_instocknum in (select c_instocknum from tbt_instockh where c_manunum in ( select distinct c_manunum from tbt_manufactureh where c_operator in (" +
	                                stfnamS + ") or c_followman in (" + stfnumS +
	                                ")))";
	                        
	                    } else { //根据用户判断是否存在权限
	                        String usr_id_sql = usr_id.replace("'", "''");
	                        String stfnam_sql = stfnam_v.replace("'", "''");
	                        strWhere_usrnum = " tbt_salecontracth.c_stfnum = '" +
	                                usr_id_sql + "' ";
	                        strWhere_usrnam = " (tbt_manufactureh.c_operator = '" +
	                                stfnam_sql +
	                                "' or tbt_manufactureh.c_followman = '" +
	                                stfnam_sql + "')";
	                        instockusrnum = " sh.c_stfnum = '" + usr_id_sql + "' ";
	                        instockusrnam = " ind.c_instocknum in (select c_instocknum from tbt_instockh where c_manunum in (select distinct c_manunum from tbt_manufactureh where c_operator = '" +
	                                stfnam_sql + "' or c_followman = '" + stfnam_sql +
	                                "'))";
	                    }
	                }
	            }
	            String Sqlwhere = "";
	            String stockSqlwhere = ""; //外贸出运条件
	            Sqlwhere += " and isnull(tbt_salecontracth_track.c_contractnum,'')<>'' ";
	            Sqlwhere = Sqlwhere +
	                    " and tbt_salecontracth.c_status <> '0' and isnull(tbt_salecontracth.c_trkflag,'') = '" +
	                    trkflag.replace("'", "''") + "' ";
	            if (!strWhere_usrnum.equals("") && !strWhere_usrnam.equals("")) {
	                Sqlwhere = Sqlwhere + " and " +
	                        "(" +
	                        strWhere_usrnum + " or " + strWhere_usrnam +  
	                        ") ";
	               
	            	} 
	            if (!contractnum.equals("")) {
	                Sqlwhere = Sqlwhere +
	                        " and lower(tbt_salecontracth.c_contractnum) like lower('%" +
	                        Utils.pasteStr(contractnum) + "%')";
	            }
	            if (!bdate.equals("") && !edate.equals("")) {
	                Sqlwhere = Sqlwhere +
	                        " and (tbt_salecontracth.c_subdate between '" +
	                        bdate.replace("'", "''") + "' and '" + edate.replace("'", "''") + "')";
	            }
	            if (!gesnum.equals("")) {
	                Sqlwhere = Sqlwhere + " and tbt_salecontracth.c_gesnum ='" +
	                        gesnum.replace("'", "''") + "'";
	            }
	            Sqlwhere = Sqlwhere + " and lower(tbt_salecontracth.c_gesnam) like  lower('%" +
	                    Utils.pasteStr(gesnam) +
	                    "%')  and  tbt_salecontracth.c_stfnam like '%" +
	                    Utils.pasteStr(stanam) +
	                    "%'";
	            if (!splnum.equals("")) {
	                Sqlwhere = Sqlwhere + " and  tbt_salecontracth.c_contractnum in(select c_contractnum from tbt_manufactureh where c_splnum='" +
	                        splnum.replace("'", "''") + "')";
	            } else if (!splnam.equals("")) {
	                Sqlwhere = Sqlwhere + " and  tbt_salecontracth.c_contractnum in(select c_contractnum from tbt_manufactureh as manuf,tba_splcod as tpsp where manuf.c_splnum=tpsp.c_splnum and tpsp.c_splnam like'%" +
	                        Utils.pasteStr(splnam) + "%' ) ";
	            }
	            // 出运天数只接受整数，避免拼入SQL
	            if (!shipdate.equals("") && shipdate.trim().matches("-?\\d+")) {
	                Sqlwhere = Sqlwhere + " and " +
	                        "  (datediff(day,tbt_salecontracth.c_shipdate,getdate()) < " +
	                        shipdate + " or " +
	                        shipdate + "=0) ";
	            }
	            String language = optSesEJB.getOptUsrSet(tenantID, usr_id,
	                    "LANGUAGEFLG"); //语言
	            language = Utils.nullToDefault(language, "zh-cn");
	            String c_tblnum = "";
	            String c_colnum = "";

	            String c_coldftnam = "";
	            String c_colcurnam = "";
	            String c_dsplbl = "";
	            String c_inputtyp = "";
	            String c_datatyp = "";
	            String c_editflg = "";
	            String c_length = "";
	            Vector v_getResult = new Vector();
	            String strLine = "";
	            String strLine1 = "";
	            String strLine2 = "";
	            int concols = 0; //合同动态字段个数
	            int manucols = 0; //贸易项动态字段个数
	            int shipcols = 0;//外贸出运动态字段个数
	            String tabname = "";
	            String c_colenam = "";
	            tabname = " tbt_salecontracth  left join tbt_salecontracth_track on tbt_salecontracth.c_contractnum=tbt_salecontracth_track.c_contractnum  left join tbt_manufactureh on tbt_salecontracth.c_contractnum=tbt_manufactureh.c_contractnum  and tbt_manufactureh.c_status in('1','2','5','6','7','8','9')  left join tbt_manufactureh_track on tbt_manufactureh.c_manunum=tbt_manufactureh_track.c_manunum   left join tbt_manufactured on tbt_manufactureh.c_manunum = tbt_manufactured.c_mununum  left join tbt_manufactured_track on tbt_manufactured.c_mununum = tbt_manufactured_track.c_manunum and tbt_manufactured.c_seqno = tbt_manufactured_track.c_seqno  left join tbt_salecontractd on tbt_manufactured.c_orseqno = tbt_salecontractd.c_seqno and tbt_salecontracth.c_contractnum=tbt_salecontractd.c_contractnum left join tbt_shipmenth on tbt_shipmenth.c_contractnum = tbt_salecontracth.c_contractnum ";
	            //1、查询出合同的总记录数并放入数组中
	            strSql = " select  distinct tbt_salecontracth.c_contractnum as c_contractnum from " +
	                    tabname +
	                    " where 1=1 " +
	                    Sqlwhere + " order by c_contractnum desc ";
	            contal_Tmp = dbManipulation.execSQL(strSql,
	                    1);
	            Iterator it_con = contal_Tmp.iterator();
	            Iterator it_con_ct = contal_Tmp.iterator();
	            int count = 0;//用于排除不在指定页码上合同
	            while (it_con_ct.hasNext()) {
	                it_con_ct.next();
	                totalcount++;
	            }
	            it_con_ct = null;
	            record.put("total",
	                        totalcount + "");
	            if (totalcount != 0) {
	                pageTotal = totalcount / pageCount + 1;
	            }
	            if (totalcount != 0 && totalcount % pageCount == 0) {
	                pageTotal -= 1;
	            }
	            record.put("page",
	                        pageTotal + "");
	            //2、取到指定页码上合同
	            String contracts = ""; //条件
	            ArrayList contal_Tmp0 = new ArrayList();
	            while (it_con.hasNext() && count < pageCount * pageIndex) {
	                contal_Tmp0 = (ArrayList) it_con.next();
	                if (count >= pageCount * (pageIndex - 1)) {
	                    String temp = contal_Tmp0.get(0) == null ? "" :
													contal_Tmp0.get(0).toString()
	                            .trim();
	                    contracts += " '" + temp.replace("'", "''") + "',";
	                }
	                count++;
	            }
	            if (!contracts.equals("")) {
	                contracts = contracts.substring(0,
	                        contracts.length() - 1);
	            }
	            //3、拼查询合同SQL
	            if (!contracts.equals("")) {
	                String conWhere = "";
	                if (!contractnum.equals("")) {
	                    conWhere += " and lower(tbt_salecontracth.c_contractnum) like lower('%" +
	                            Utils.pasteStr(contractnum) + "%') ";
	                }
	                if (strLine != null && !"".equals(strLine)) {
	                    strLine = strLine.substring(0, strLine.length() - 1);
	                }
	                String name[] = new String[] { "c_contractnum", "c_subdate",
	                		"c_stfnam", "c_gesnam","amount","total","delivery_time" };
	                List nodes = new ArrayList();//字段数组
	                List nodeNames = new ArrayList();//字段名称数组（中/英文）
	                List systemvalues = new ArrayList();//系统默认字段相同数组
	                
	                //定制链接查出数据
	                
	                ArrayList customLink = getCustomLink(tenantID,"Y","");
	                Iterator it = customLink.iterator();
					while (it.hasNext()) {
						HashMap map3 = new HashMap();
						ArrayList contlist = (ArrayList) it.next();
						String node = contlist.get(0) == null ? "": contlist.get(0).toString(); // 字段名称
						String nodeName = contlist.get(2) == null ? "": contlist.get(2).toString(); // 字段名称
						String systemvalue = contlist.get(8) == null ? "" :contlist.get(8).toString();//是否系统默认字段
						String nodeEname = contlist.get(11) == null ? "" :contlist.get(11).toString();//系统默认字段英文百年
						nodes.add(node);
						if(language.equals("en-us")){
							nodeNames.add(nodeEname);
						}else{
							nodeNames.add(nodeName);
						}
						systemvalues.add(systemvalue);
					}
					
					//根据贸易项编号查询相关信息
					String contract[] = contracts.split(",");
					for(int i =0;i<contract.length;i++){
						String ht =  contract[i];
						strSql = "select th.c_contractnum,th.c_subdate,th.c_stfnam,th.c_gesnam,sum(isnull(td.c_otherqty,0)),isnull(th.c_amt,0),th.c_shipdate, sum(isnull(td.c_onqty,0)),(select top 1 DATEFORMAT(c_orderdate,'YYYY-MM-DD') from tbt_manufactureh ma  where ma.c_contractnum=th.c_contractnum and ma.c_status in('1','2','5','6','7','8','9') order by case when c_orderdate is null then 0 else 1 end desc,c_orderdate desc  ) as c_orderdate  from  tbt_salecontracth  th  left join  tbt_salecontractd td  on   td.c_contractnum=th.c_contractnum left join tbt_salecontracth_track on th.c_contractnum = tbt_salecontracth_track.c_contractnum "+
						"where th.c_contractnum =  "+ht +
						" group by th.c_contractnum,th.c_subdate,th.c_stfnam,th.c_gesnam,th.c_amt,th.c_shipdate ";
						  ArrayList contractalt = new ArrayList();
						  contractalt = dbManipulation.execSQL(strSql,9);
						  Iterator contract_it = contractalt.iterator();
						  ArrayList contlist = new ArrayList();
						  while (contract_it.hasNext()) {
							HashMap map1 = new HashMap();
							contlist = (ArrayList) contract_it.next();
							 for(int j =0;j<name.length;j++){
								 if("amount".equals(name[j]) || "total".equals(name[j])){//对金额或者其它金额字段两位小数格式化
									 String aa = contlist.get(j)== null ? "0.00" : contlist.get(j).toString();
									 if(("").equals(aa)) aa = "0.00";
									 String formatString = formatString(aa);
									 map1.put(name[j], formatString);
								 }else if("delivery_time".equals(name[j])){//对交货日期格式化
									 String aa = contlist.get(j)== null ? "" : contlist.get(j).toString();
									 if(aa.contains("1900-01-01")){
										 map1.put(name[j], "");
									 }else{
										 map1.put(name[j], aa); 
									 }
								 }else{
									 map1.put(name[j], contlist.get(j)); 
								 }
							 }
							 //将该类型布局起来，供页面循环遍历
							 List list = new ArrayList();
							  boolean b = true;//是否在正常完成率范围内
							 
							 
							  for(int j=0;j<nodes.size();j++){
								  HashMap mc = new HashMap();
								  String htzsl = (String) (contlist.get(4)== null ? "0.00" : (String) contlist.get(4));
								  BigDecimal sl = new BigDecimal(htzsl);
								  if(nodes.get(j).equals("c_purchase")){
									  mc.put("c_tit", nodeNames.get(j));	
									  mc.put("c_colnum",nodes.get(j) );
									  mc.put("sign",systemvalues.get(j));
									  mc.put("content", "");
									  //计算完成率
									  BigDecimal cgsl = new BigDecimal(contlist.get(7).toString());
									  if(sl.compareTo(BigDecimal.ZERO) == 0 || cgsl.compareTo(BigDecimal.ZERO) == 0){
										  mc.put("percentage", "");
										  mc.put("c_class", "c_no");
									  }else{
										  BigDecimal dd =  cgsl.divide(sl,2).multiply(new BigDecimal("100")).setScale(2,BigDecimal.ROUND_HALF_UP);
									  	  mc.put("percentage",dd.toString()+"%");
									  	  if(dd.compareTo(new BigDecimal(100)) >= 0){
									  		mc.put("c_class", "c_ok");
									  	  }else{
									  		mc.put("c_class", "c_atv");
									  	  }
									  }
									  mc.put("time",contlist.get(8));
								  }else if(nodes.get(j).equals("c_inspection")){//报检
									  mc.put("c_tit", nodeNames.get(j));	
									  mc.put("c_colnum",nodes.get(j) );
									  mc.put("sign",systemvalues.get(j));
									  mc.put("content", "");
									  HashMap map = getinspectionTotalData(tenantID, ht, sl);
									  mc.putAll(map);
								  }else if(nodes.get(j).equals("c_warehousing")){	
									  mc.put("c_tit", nodeNames.get(j));	
									  mc.put("c_colnum",nodes.get(j) );
									  mc.put("sign",systemvalues.get(j));
									  mc.put("content", "");
									  HashMap map = getwarehousingTotalData(tenantID, ht, sl);//入库
									  mc.putAll(map);
								  }else if(nodes.get(j).equals("c_bookingspace")){//订舱
									  mc.put("c_tit", nodeNames.get(j));	
									  mc.put("c_colnum",nodes.get(j) );
									  mc.put("sign",systemvalues.get(j));
									  mc.put("content", "");
									  HashMap map = getShipByHt(tenantID, ht, "'5','6','2'", sl);
									  String c_class = (String) map.get("c_class");
									  mc.putAll(map);
								  }else if(nodes.get(j).equals("c_packing")){//装箱
									  mc.put("c_tit", nodeNames.get(j));	
									  mc.put("c_colnum",nodes.get(j) );
									  mc.put("sign",systemvalues.get(j));
									  mc.put("content", "");
									  HashMap map = getShipByHt(tenantID, ht, "'6','2'", sl);
									  mc.putAll(map);
								  }else if(nodes.get(j).equals("c_delivery")){//交货
									  mc.put("c_tit", nodeNames.get(j));	
									  mc.put("c_colnum",nodes.get(j) );
									  mc.put("sign",systemvalues.get(j));
									  mc.put("content", "");
									  HashMap map = getShipByHt(tenantID, ht, "'2'", sl);
									  mc.putAll(map);
								  }else if(nodes.get(j).equals("c_collection")){//收款
									  mc.put("c_tit", nodeNames.get(j));	
									  mc.put("c_colnum",nodes.get(j) );
									  mc.put("sign",systemvalues.get(j));
									  mc.put("content", "");
									  HashMap map = getcollectionTotalData(tenantID, ht);
									  mc.putAll(map);
								  }else if(nodes.get(j).equals("c_payment")){//付款
									  mc.put("c_tit", nodeNames.get(j));	
									  mc.put("c_colnum",nodes.get(j) );
									  mc.put("sign",systemvalues.get(j));
									  mc.put("content", "");
									  HashMap map = getpaymentTotalData(tenantID, ht);
									  String c_class = (String) map.get("c_class");
									  mc.putAll(map);
								  }else{//定制字段处理
									  String customData = getCustomData(tenantID, ht, nodes.get(j).toString());
									  mc.put("c_tit", nodeNames.get(j));	
									  mc.put("c_colnum",nodes.get(j) );
									  mc.put("sign",systemvalues.get(j));
									  String contdate = getCustomData(tenantID, ht, nodes.get(j).toString());
									  ArrayList li = getCustomLink(tenantID,"Y",nodes.get(j).toString());
									  String usrid = "";
									  if(li.size()>0){
										  usrid = (String) (((ArrayList) li.get(0)).get(10)==null?"":(String) ((ArrayList) li.get(0)).get(10));
									  }
									  mc.put("modify", usr_id.equals(usrid) ? "Y" : "N");
									  Map da = new HashMap();
									  if(customData == null || "".equals(customData) || !customData.contains("content")){
										  mc.put("c_class", "c_no");
										  mc.put("content", customData == null ? "" : customData.toString());
										  mc.put("time", "");
										  mc.put("percentage", "");
									  }else{
										  da =(Map) JSON.parse(customData);
										  String percentage = da.get("percentage") == null ? "" : da.get("percentage").toString();
										  if("".equals(percentage)) percentage = "0.00";
										  BigDecimal percentage1 = new BigDecimal(percentage);
										  if(percentage1.compareTo(BigDecimal.ZERO) == 0){
											  da.put("percentage", "");
											  da.put("c_class", "c_no");
										  }else{
											  da.put("percentage",percentage1.toString()+"%");
											  if(percentage1.compareTo(new BigDecimal(100)) >= 0){
												  da.put("c_class", "c_ok");
											  }else{
												  da.put("c_class", "c_atv");
											  }
										  }
										  mc.putAll(da);
									  }
								  }
								  list.add(mc);
							  }
							 
							 //根据合同编号重新放到data供页面渲染
							 map1.put("edit", list);
							 data.add(map1); 
						}
					}
					record.put("data", data);  
					return record;
				}
				else{
	                record.put("data", data);   
	                return record;
				}
	        } catch (Exception onfex) {
	            System.out.println(
	                    "OrderTrack-->getOrderTrackLoadForTrade-->strSql=" +
	                    strSql);
	            log.writeLog("ERROR", "", "", "OrderTrack", "getOrderTrackLoadForTrade", onfex.getMessage());
	            String error = salmng.ExceptionHandle.exceptionHandle(3,
	                    onfex.getMessage());
	            throw new EJBException(error);
	        } finally {
	            try {
	                if (dbManipulation != null) {
	                    dbManipulation.disConnect();
	                }
	            } catch (Exception ex) {

	            }
	        }

	    }

    /**
     * 销售合同跟踪
     */

    /**
     * 获取销售合同的回款比例及合同日期
     */
    public HashMap getcollectionTotalData(String tenantID, String ht) {
        HashMap result = new HashMap();
        DBManipulation1 dbManipulation = null;
        String strSql = "";
        try {
            dbManipulation = new DBManipulation1("usr", tenantID);
            // 回款 已收款总金额
            strSql = new StringBuilder().append("select  DATEFORMAT(ts.c_subdate,'YYYY-MM-DD')")
                    .append(",ts.c_amt,isnull(c_retamt,0.00) as tis ").append("  ")
                    .append("FROM DBA.tbt_salecontracth as ts  where   ts.c_status in ('2','5','6','8')  and ts.c_contractnum  =")
                    .append(ht).toString();
            ArrayList rows = dbManipulation.execSQL(strSql,3);
            String sendqty = "0.00";
            String time = "";
            String c_amt = "0.00";
            String c_retamt = "0.00";
            if (rows.size() > 0) {
                time = ((ArrayList) rows.get(0)).get(0) == null ? "" : (String) ((ArrayList) rows.get(0)).get(0);
                c_amt = ((ArrayList) rows.get(0)).get(1) == null ? "0.00" : (String) ((ArrayList) rows.get(0)).get(1);
                c_retamt = ((ArrayList) rows.get(0)).get(2) == null ? "0.00" : (String) ((ArrayList) rows.get(0)).get(2);
            }
            if (sendqty.equals("")) {  //防止为空的情况
                sendqty = "0.00";
            }
            BigDecimal yhsl = new BigDecimal(c_retamt);
            BigDecimal amt = new BigDecimal(c_amt);
            if (amt.compareTo(BigDecimal.ZERO) == 0 || yhsl.compareTo(BigDecimal.ZERO) == 0) {
                result.put("percentage", "");
                result.put("c_class", "c_no");
            } else {
                BigDecimal dd = yhsl.divide(amt,2).multiply(new BigDecimal("100")).setScale(2,BigDecimal.ROUND_HALF_UP);
                result.put("percentage", dd.toString() + "%");
                if (dd.compareTo(new BigDecimal(100)) >= 0) {////贴小红旗
                    result.put("c_class", "c_ok");
                } else {
                    result.put("c_class", "c_atv");
                }
            }
            result.put("time", time);
        } catch (Exception ex) {
            System.out.println(new StringBuilder().append("OrderTrack-->getShipByHt-->strSql=").append(strSql).toString());
            String error = codsetf.ExceptionHandle.exceptionHandle(3, ex.getMessage());
            log.writeLog("ERROR", "", "", "OrderTrack", "getShipByHt", ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                if (dbManipulation != null) {
                    dbManipulation.disConnect();
                }
            } catch (Exception ex) {
            }
        }
        return result;
    }

    /**
     * 获取采购合同的付款比例及最后付款日期
     */
    public HashMap getpaymentTotalData(String tenantID, String ht) {
        HashMap result = new HashMap();
        DBManipulation1 dbManipulation = null;
        String strSql = "";
        try {
            dbManipulation = new DBManipulation1("usr", tenantID);
            // c_bamt 合计
            strSql = new StringBuilder().append("select  sum(isnull(c_bamt,0.00))")
                    .append(" from tbt_manufactureh   where tbt_manufactureh.c_status in('1','2','5','6','7','8','9')")
                    .append(" and tbt_manufactureh.c_contractnum  =").append(ht).append(" group by tbt_manufactureh.c_contractnum  ").toString();
            ArrayList rows = dbManipulation.execSQL(strSql,1);
            String c_bamt = "0.00";
            if (rows.size() > 0) {
                HashMap row = new HashMap();
                c_bamt = ((ArrayList) rows.get(0)).get(0) == null ? "0.00" : (String) ((ArrayList) rows.get(0)).get(0);
            }
            BigDecimal c_amt = new BigDecimal(0);
            // c_amt 合计
            strSql = new StringBuilder().append("select  c_amt").append(" from tbt_manufactureh   where tbt_manufactureh.c_status in('1','2','5','6','7','8','9')")
                    .append(" and tbt_manufactureh.c_contractnum =").append(ht).toString();

            ArrayList rows2 = dbManipulation.execSQL(strSql,1);
            if (rows2.size() > 0) {
                for (int k = 0; k < rows2.size(); k++) {
                    String amt = ((ArrayList) rows2.get(k)).get(0) == null ? "0.00" : (String) ((ArrayList) rows2.get(k)).get(0);
                    if ("".equals(amt)) { //防止为空的情况
                        amt = "0.00";
                    }
                    c_amt = c_amt.add(new BigDecimal(amt));
                }
            }
            BigDecimal bamt = new BigDecimal(c_bamt);
            if (c_amt.compareTo(BigDecimal.ZERO) == 0 || bamt.compareTo(BigDecimal.ZERO) == 0) {
                result.put("percentage", "");
                result.put("c_class", "c_no");
            } else {
                BigDecimal dd = bamt.divide(c_amt, 2).multiply(new BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP);
                result.put("percentage", dd.toString() + "%");
                if (dd.compareTo(new BigDecimal(100)) >= 0) {////贴小红旗
                    result.put("c_class", "c_ok");
                } else {
                    result.put("c_class", "c_atv");
                }
            }
            //付款时间
            strSql = new StringBuilder().append(" select top 1 p.c_paydate from DBA.tbt_paymentlist as p ").append(" where ").append(" p.c_contractnum =").append(ht)
                    .append(" order by case when p.c_paydate is null then 0 ").append("else 1 end desc,p.c_paydate desc").toString();

            ArrayList rows3 = dbManipulation.execSQL(strSql,1);
            String time = "";
            if (rows3.size() > 0) {
                time = (String) ((ArrayList) rows3.get(0)).get(0);
            }
            result.put("time", time);
        } catch (Exception ex) {
            System.out.println(new StringBuilder().append("OrderTrack-->getShipByHt-->strSql=").append(strSql).toString());
            String error = codsetf.ExceptionHandle.exceptionHandle(3, ex.getMessage());
            log.writeLog("ERROR", "", "", "OrderTrack", "getShipByHt", ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                if (dbManipulation != null) {
                    dbManipulation.disConnect();
                }
            } catch (Exception ex) {
            }
        }
        return result;
    }

    /**
     * 获取验货数量占比及最后验货日期
     */
    public HashMap getinspectionTotalData(String tenantID, String ht, BigDecimal sl) {
        HashMap result = new HashMap();
        DBManipulation1 dbManipulation = null;
        String strSql = "";
        try {
            dbManipulation = new DBManipulation1("usr", tenantID);
            //验货
            strSql = new StringBuilder().append("select sum(isnull(c_sendqty,0.00)) ").append("from tbt_inspection as tn").append(" where tn.c_manunum in ")
                    .append("(select c_manunum from tbt_manufactureh ma  ").append(" where ma.c_status in('1','2','5','6','7','8','9') and ")
                    .append(" ma.c_contractnum =").append(ht).append(")").toString();
            ArrayList rows = dbManipulation.execSQL(strSql,1);
            String sendqty = "0.00";
            if (rows.size() > 0) {
                sendqty = ((ArrayList) rows.get(0)).get(0) == null ? "0.00" : (String) ((ArrayList) rows.get(0)).get(0);
            }
            if (sendqty.equals("")) {  //防止为空的情况
                sendqty = "0.00";
            }
            BigDecimal yhsl = new BigDecimal(sendqty);
            if (sl.compareTo(BigDecimal.ZERO) == 0 || yhsl.compareTo(BigDecimal.ZERO) == 0) {
                result.put("percentage", "");
                result.put("c_class", "c_no");
            } else {
                BigDecimal dd = yhsl.divide(sl, 2).multiply(new BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP);
                result.put("percentage", dd.toString() + "%");
                if (dd.compareTo(new BigDecimal(100)) >= 0) {////贴小红旗
                    result.put("c_class", "c_ok");
                } else {
                    result.put("c_class", "c_atv");
                }
            }
            //验货时间
            strSql = new StringBuilder().append(" select top 1 DATEFORMAT(tn.c_inspectiondate,'YYYY-MM-DD') from tbt_inspection as tn ").append(" where ")
                    .append("tn.c_manunum in ").append("(select c_manunum from tbt_manufactureh ma   ")
                    .append(" where ma.c_status in('1','2','5','6','7','8','9') and ").append(" ma.c_contractnum =").append(ht)
                    .append("\t) order by case when tn.c_inspectiondate is null then 0 else 1 end desc,tn.c_inspectiondate desc").toString();
            ArrayList rows2 = dbManipulation.execSQL(strSql,1);
            String time = "";
            if (rows2.size() > 0) {
                ArrayList timeRow = (ArrayList) rows2.get(0);
                if (timeRow.size() > 0) {
                    time = (String) timeRow.get(0);
                }
            }
            result.put("time", time);
        } catch (Exception ex) {
            System.out.println(new StringBuilder().append("OrderTrack-->getShipByHt-->strSql=").append(strSql).toString());
            String error = codsetf.ExceptionHandle.exceptionHandle(3, ex.getMessage());
            log.writeLog("ERROR", "", "", "OrderTrack", "getShipByHt", ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                if (dbManipulation != null) {
                    dbManipulation.disConnect();
                }
            } catch (Exception ex) {
            }
        }
        return result;
    }

    /**
     * 获取入库数量占比及最后入库日期
     */
    public HashMap getwarehousingTotalData(String tenantID, String ht, BigDecimal sl) {
        HashMap result = new HashMap();
        DBManipulation1 dbManipulation = null;
        String strSql = "";
        try {
            dbManipulation = new DBManipulation1("usr", tenantID);
            //入库
            strSql = new StringBuilder().append(" select  sum(isnull(tbt_manufactured.c_instockqty,0.00)) ")
                    .append(" from  tbt_salecontracth left join tbt_manufactureh on tbt_salecontracth.c_contractnum=tbt_manufactureh.c_contractnum ")
                    .append(" and tbt_manufactureh.c_status in('1','2','5','6','7','8','9') left join tbt_manufactured on tbt_manufactureh.c_manunum = tbt_manufactured.c_mununum")
                    .append(" left join tbt_salecontractd on tbt_manufactured.c_orseqno = tbt_salecontractd.c_seqno")
                    .append(" and tbt_salecontracth.c_contractnum=tbt_salecontractd.c_contractnum")
                    .append(" where tbt_salecontracth.c_contractnum =").append(ht).toString();
            ArrayList rows = dbManipulation.execSQL(strSql,1);
            String c_instockqty = "0.00";
            if (rows.size() > 0) {
                c_instockqty = ((ArrayList) rows.get(0)).get(0) == null ? "0.00" : (String) ((ArrayList) rows.get(0)).get(0);
            }
            if (c_instockqty.equals("")) { //防止为空的情况
                c_instockqty = "0.00";
            }
            BigDecimal instockqty = new BigDecimal(c_instockqty);
            if (sl.compareTo(BigDecimal.ZERO) == 0 || instockqty.compareTo(BigDecimal.ZERO) == 0) {
                result.put("percentage", "");
                result.put("c_class", "c_no");
            } else {
                BigDecimal dd = instockqty.divide(sl, 2).multiply(new BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP);

                result.put("percentage", dd.toString() + "%");

                if (dd.compareTo(new BigDecimal(100)) >= 0) {////贴小红旗
                    result.put("c_class", "c_ok");
                } else {
                    result.put("c_class", "c_atv");
                }
            }
            //入库时间
            strSql = new StringBuilder().append(" select top 1 DATEFORMAT(tn.c_creatdate,'YYYY-MM-DD') from tbt_instockh as tn ").append(" where ")
                    .append("tn.c_manunum in ").append("(select c_manunum from tbt_manufactureh ma")
                    .append(" where ma.c_status in('1','2','5','6','7','8','9') and ").append(" ma.c_contractnum =")
                    .append(ht).append("\t) order by case when tn.c_creatdate is null then 0 else 1 end desc,tn.c_creatdate desc").toString();
            ArrayList rows2 = dbManipulation.execSQL(strSql,1);
            String time = "";
            if (rows2.size() > 0) {
                time = (String) ((ArrayList) rows2.get(0)).get(0);
            }
            result.put("time", time);
        } catch (Exception ex) {
            System.out.println(new StringBuilder().append("OrderTrack-->getShipByHt-->strSql=").append(strSql).toString());
            String error = codsetf.ExceptionHandle.exceptionHandle(3, ex.getMessage());
            log.writeLog("ERROR", "", "", "OrderTrack", "getShipByHt", ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                if (dbManipulation != null) {
                    dbManipulation.disConnect();
                }
            } catch (Exception ex) {
            }
        }
        return result;
    }

    public HashMap getShipByHt(String tenantID, String ht, String c_status, BigDecimal sl) {
        HashMap result = new HashMap();
        DBManipulation1 dbManipulation = null;
        String strSql = "";
        String colnum = "";
        try {
            dbManipulation = new DBManipulation1("usr", tenantID);
            // 去掉合同号两端的引号
            ht = ht.trim().substring(1, ht.trim().length() - 1);
            //报运
            strSql = new StringBuilder().append(" select sum(td.c_otherqty)").append("   from tbt_shipmenth as th left join tbt_shipmentd  td on").append(" th.c_shipmentnum=td.c_shipmentnum ").append(" where").append(" isnull(th.c_status,'')  in (")
                    .append(c_status).append(") and td.c_contractnum = '").append(ht).append("'").toString();
            ArrayList rows = dbManipulation.execSQL(strSql,1);
            String c_otherqty = "0.00";
            if (rows.size() > 0) {
                c_otherqty = ((ArrayList) rows.get(0)).get(0) == null ? "0.00" : (String) ((ArrayList) rows.get(0)).get(0);
            }
            if (c_otherqty.equals("")) {  //防止为空的情况
                c_otherqty = "0.00";
            }
            //装船！
            strSql = new StringBuilder().append(" select top 1  DATEFORMAT(th.c_exportdate,'YYYY-MM-DD') from tbt_shipmenth as th ").append(" where isnull(th.c_status,'') in (")
                    .append(c_status).append(") and (th.c_contractnum like '").append(ht).append("' or th.c_contractnum like '").append(ht).append(",%' or th.c_contractnum like '%,").append(ht).append(",%' or th.c_contractnum like '%,").append(ht).append("')")
                    .append(" order by case when th.c_exportdate is null then 0 else 1 end desc,th.c_exportdate desc").toString();
            ArrayList rows2 = dbManipulation.execSQL(strSql,1);
            String time = "";
            if (rows2.size() > 0) {
                time = (String) ((ArrayList) rows2.get(0)).get(0);
            }
            BigDecimal instockqty = new BigDecimal(c_otherqty);
            if (sl.compareTo(BigDecimal.ZERO) == 0 || instockqty.compareTo(BigDecimal.ZERO) == 0) {
                result.put("percentage", "");
                result.put("c_class", "c_no");
            } else {
                BigDecimal dd = instockqty.divide(sl, 2).multiply(new BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP);
                result.put("percentage", dd.toString() + "%");
                if (dd.compareTo(new BigDecimal(100)) >= 0) {////贴小红旗
                    result.put("c_class", "c_ok");
                } else {
                    result.put("c_class", "c_atv");
                }
            }
            result.put("time", time);
        } catch (Exception ex) {
            System.out.println(new StringBuilder().append("OrderTrack-->getShipByHt-->strSql=").append(strSql).toString());
            String error = codsetf.ExceptionHandle.exceptionHandle(3, ex.getMessage());
            log.writeLog("ERROR", "", "", "OrderTrack", "getShipByHt", ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                if (dbManipulation != null) {
                    dbManipulation.disConnect();
                }
            } catch (Exception ex) {
            }
        }
        return result;
    }

    public List getNodeMessagetByContract(String tenantID, String contractnum, String c_colnum) {
        DBManipulation1 dbManipulation = null;
        String strSql = "";
        String colnum = "";
        try {
            dbManipulation = new DBManipulation1("usr", tenantID);
            if (c_colnum.equals("c_purchase")) {
                return getNodeByCg(tenantID, contractnum);
            } else if (c_colnum.equals("c_inspection")) {
                return getNodeByYh(tenantID, contractnum);
            } else if (c_colnum.equals("c_warehousing")) {
                return getNodeByRk(tenantID, contractnum);
            } else if (c_colnum.equals("c_bookingspace")) {
                return getNodeByShip(tenantID, contractnum, "'5','6','2'");
            } else if (c_colnum.equals("c_packing")) {
                return getNodeByShip(tenantID, contractnum, "'6','2'");
            } else if (c_colnum.equals("c_delivery")) {
                return getNodeByShip(tenantID, contractnum, "'2'");
            } else if (c_colnum.equals("c_collection")) {
                return getNodeByShoukuan(tenantID, contractnum);
            } else if (c_colnum.equals("c_payment")) {
                return getNodeByFuKuan(tenantID, contractnum);
            } else {
                List list = new ArrayList();
                String customData = getCustomData(tenantID, "'" + Utils.pasteStr(contractnum) + "'", c_colnum);
                Map maps = new HashMap();
                // 非json格式的自定义内容直接放入content
                if (customData != null && !"".equals(customData) && customData.contains("content")) {
                    maps = (Map) JSON.parse(customData);
                } else {
                    maps.put("content", customData == null ? "" : customData.toString());
                }
                list.add(maps);

                return list;
            }
        } catch (Exception ex) {
            System.out.println(new StringBuilder().append("OrderTrack-->getShipByHt-->strSql=").append(strSql).toString());
            String error = codsetf.ExceptionHandle.exceptionHandle(3, ex.getMessage());
            log.writeLog("ERROR", "", "", "OrderTrack", "getShipByHt", ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                if (dbManipulation != null) {
                    dbManipulation.disConnect();
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * 从tbt_salecontracth_track读取自定义的跟进内容
     *
     * @param contractnum
     * @param c_colnum
     * @return
     */
    private String getCustomData(String tenantID, String contractnum, String c_colnum) {
        String jsonString = "";
        DBManipulation1 dbManipulation = null;
        String strSql = "";
        String colnum = "";
        try {
            dbManipulation = new DBManipulation1("usr", tenantID);
            strSql = new StringBuilder().append("select ").append(c_colnum).append(" from tbt_salecontracth_track ").append("  where c_contractnum =").append(contractnum).toString();
            ArrayList rows = dbManipulation.execSQL(strSql,1);
            if (rows.size() > 0) {
                jsonString = ((ArrayList) rows.get(0)).get(0) == null ? "" : (String) ((ArrayList) rows.get(0)).get(0);
            }
        } catch (Exception ex) {
            System.out.println(new StringBuilder().append("OrderTrack-->getCustomData-->strSql=").append(strSql).toString());
            String error = codsetf.ExceptionHandle.exceptionHandle(3, ex.getMessage());
            log.writeLog("ERROR", "", "", "OrderTrack", "getCustomData", ex.getMessage());
            throw new EJBException(error);
        } finally {
            try {
                if (dbManipulation != null) {
                    dbManipulation.disConnect();
                }
            } catch (Exception ex) {
            }
        }
        return jsonString;
    }
	
	
	public String saveCustomContent(String tenantID, String usr_id, String contractnum, String c_colnum, String percentage, String time, String content) {
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		String msg = "";
		try {
			dbManipulation = new DBManipulation1("usr", tenantID);//数据库连接
			// keys in order (content, percentage, time): customLinkReminder finds the contracts by that order
			Map trackMap = new java.util.TreeMap();
			trackMap.put("time", time);
			trackMap.put("percentage", percentage);
			trackMap.put("content", content);
			String param = JSON.toJSONString(trackMap);
			if (c_colnum == null || !c_colnum.matches("[A-Za-z_][A-Za-z0-9_]*")) {
				throw new IllegalArgumentException(c_colnum);
			}
			strSql = new StringBuilder("update tbt_salecontracth_track set ").append(c_colnum).append("='")
					.append(Utils.pasteStr(param)).append("' where c_contractnum = '").append(Utils.pasteStr(contractnum)).append("'").toString();
			dbManipulation.execUpdate(strSql);
			ArrayList arraylist = new ArrayList();
			BillCourselist billbean = new BillCourselist();
			// 记录合同进度
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			java.util.Date date = new java.util.Date(System.currentTimeMillis());
			String format = formatter.format(date);
			billbean.setDate(format);
			billbean.setOperator(usr_id);
			billbean.setContent("自定义提醒内容");
			billbean.setRemark(content);
			billbean.setBillno(contractnum);
			arraylist.add(billbean);
			ContractProgress contractProgress = new ContractProgress();
			contractProgress.addBillCourselist(arraylist);	
			msg = "保存成功!"; 
		} catch (Exception ex) {
			msg = "保存失败!"; 
			System.out.println(new StringBuilder("OrderTrack-->getCustomLink-->strSql=").append(strSql).toString());
			String error = codsetf.ExceptionHandle.exceptionHandle(3, ex.getMessage());
			log.writeLog("ERROR", "", "", "OrderTrack", "getCustomLink", ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				if (dbManipulation != null) {
					dbManipulation.disConnect();
				}
			} catch (Exception e) {
			}
		}
		return msg;
	}
	
	/**
	 * @Description 获取合同各采购单的验货节点
	 * @param tenantID
	 * @param contractnum
	 * @return
	 */
	private List getNodeByYh(String tenantID, String contractnum) {
		List list = new ArrayList();
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		String colnum = "";
		try {
			dbManipulation = new DBManipulation1("usr", tenantID);//数据库连接
			strSql = new StringBuilder("select  c_manunum from tbt_manufactureh   where tbt_manufactureh.c_status in('1','2','5','6','7','8','9')  and tbt_manufactureh.c_contractnum ='")
					.append(Utils.pasteStr(contractnum)).append("'").append(" order by c_billdate").toString();
			ArrayList manufactureRows = dbManipulation.execSQL(strSql, 1);
			if (manufactureRows.size() > 0) {
				for (int i = 0; i < manufactureRows.size(); i++) {
					String c_manunum = ((ArrayList) manufactureRows.get(i)).get(0) == null ? "" : (String) ((ArrayList) manufactureRows.get(i)).get(0);
					// 验货
					strSql = new StringBuilder("select c_inspectionnum,c_inspectiondate from tbt_inspection as tn where tn.c_manunum ='")
							.append(c_manunum).append("' and tn.c_inspectiondate  is  not null ").toString();
					ArrayList inspectionRows = dbManipulation.execSQL(strSql, 2);
					// 验货是否有数据，若有数据则计算验货数量
					if (inspectionRows.size() > 0) {
						for (int j = 0; j < inspectionRows.size(); j++) {
							// 结果集
							Map map = new HashMap();
							String c_inspectionnum = ((ArrayList) inspectionRows.get(j)).get(0) == null ? "" : (String) ((ArrayList) inspectionRows.get(j)).get(0);
							String c_inspectiondate = ((ArrayList) inspectionRows.get(j)).get(1) == null ? "" : (String) ((ArrayList) inspectionRows.get(j)).get(1);
							map.put("name", "验货单号");
							map.put("namen", "Inspection order No");
							// 出货验货单号
							map.put("seats", c_inspectionnum);
							// 出货验货日期
							map.put("time", c_inspectiondate);
							// 采购单号
							map.put("c_manunum", c_manunum);
							strSql = new StringBuilder("select  ins.c_orseqno,c_sendqty  from tbt_inspection ins where ins.c_inspectionnum ='")
									.append(c_inspectionnum).append("'")
									.append("  and isnull(ins.c_orseqno,'')<>'' ").toString();
							ArrayList seqRows = dbManipulation.execSQL(strSql, 2);
							String orseqnos = "";
							BigDecimal total = new BigDecimal("0.00");
							if (seqRows.size() > 0) {
								for (int k = 0; k < seqRows.size(); k++) {
									String c_orseqno = ((ArrayList) seqRows.get(k)).get(0) == null ? "" : (String) ((ArrayList) seqRows.get(k)).get(0);
									String c_sendqty = ((ArrayList) seqRows.get(k)).get(1) == null ? "0.00" : (String) ((ArrayList) seqRows.get(k)).get(1);
									BigDecimal otherqty = new BigDecimal(c_sendqty);
									orseqnos += "'" + c_orseqno + "',";
									total = total.add(otherqty);
								}
							}
							map.put("amount", total);
							if (!orseqnos.equals("")) {
								orseqnos = orseqnos.substring(0, orseqnos.length() - 1);
							}
							//合同数量
							strSql = new StringBuilder("select  sum(c_otherqty)  from tbt_salecontractd sd where sd.c_contractnum ='")
									.append(Utils.pasteStr(contractnum)).append("'")
									.append("  and isnull(sd.c_seqno,'') in ").append("( select c_orseqno from tbt_manufactured where c_seqno in (")
									.append(orseqnos).append("))").toString();
							ArrayList sumRows = dbManipulation.execSQL(strSql, 1);
							BigDecimal otherqty = new BigDecimal("0.00");
							if (sumRows.size() > 0) {
								String c_otherqty = ((ArrayList) sumRows.get(0)).get(0) == null ? "0.00" : (String) ((ArrayList) sumRows.get(0)).get(0);
								otherqty = new BigDecimal(c_otherqty);
							}
							if (otherqty.compareTo(BigDecimal.ZERO) == 0) {
								map.put("percentage", "");
							} else {
								BigDecimal dd = total.divide(otherqty, 2).multiply(new BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP);
								map.put("percentage", new StringBuilder(dd.toString()).append("%").toString());
							}
							list.add(map);
						}
					}
				}
				return list;
			}
		} catch (Exception ex) {
			System.out.println(new StringBuilder("OrderTrack-->getShipByHt-->strSql=").append(strSql).toString());
			String error = codsetf.ExceptionHandle.exceptionHandle(3, ex.getMessage());
			log.writeLog("ERROR", "", "", "OrderTrack", "getShipByHt", ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				if (dbManipulation != null) {
					dbManipulation.disConnect();
				}
			} catch (Exception e) {
			}
		}
		return list;
	}
	
	/**
	 * @Description 获取合同的采购单节点
	 * @param tenantID
	 * @param contractnum
	 * @return
	 */
	public List getNodeByCg(String tenantID, String contractnum) {
		List list = new ArrayList();
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		String colnum = "";
		try {
			dbManipulation = new DBManipulation1("usr", tenantID);//数据库连接
			//采购订单号
			strSql = new StringBuilder("select  c_manunum,c_billdate from tbt_manufactureh   where tbt_manufactureh.c_status in('1','2','5','6','7','8','9') and tbt_manufactureh.c_contractnum ='")
					.append(Utils.pasteStr(contractnum)).append("'").append(" order by c_billdate").toString();
			ArrayList manufactureRows = dbManipulation.execSQL(strSql, 2);
			if (manufactureRows.size() > 0) {
				for (int i = 0; i < manufactureRows.size(); i++) {
					Map map = new HashMap();
					String c_manunum = ((ArrayList) manufactureRows.get(i)).get(0) == null ? "" : (String) ((ArrayList) manufactureRows.get(i)).get(0);
					String c_billdate = ((ArrayList) manufactureRows.get(i)).get(1) == null ? "" : (String) ((ArrayList) manufactureRows.get(i)).get(1);
					map.put("name", "采购订单号");
					map.put("namen", "Purchase order number");
					map.put("seats", c_manunum);
					map.put("time", c_billdate);
					strSql = new StringBuilder("select  c_orseqno,c_otherqty  from tbt_manufactured md where md.c_mununum ='")
							.append(c_manunum).append("'")
							.append("  and isnull(md.c_orseqno,'')<>'' ").toString();
					ArrayList seqRows = dbManipulation.execSQL(strSql, 2);
					String orseqnos = "";
					BigDecimal total = new BigDecimal("0.00");
					if (seqRows.size() > 0) {
						for (int j = 0; j < seqRows.size(); j++) {
							String c_orseqno = ((ArrayList) seqRows.get(j)).get(0) == null ? "" : (String) ((ArrayList) seqRows.get(j)).get(0);
							String c_otherqty = ((ArrayList) seqRows.get(j)).get(1) == null ? "0.00" : (String) ((ArrayList) seqRows.get(j)).get(1);
							BigDecimal otherqty = new BigDecimal(c_otherqty);
							orseqnos += "'" + c_orseqno + "',";
							total = total.add(otherqty);
						}
					}
					map.put("amount", total);
					if (!orseqnos.equals("")) {
						orseqnos = orseqnos.substring(0, orseqnos.length() - 1);
					}
					//合同数量
					strSql = new StringBuilder("select  sum(c_otherqty)  from tbt_salecontractd sd where sd.c_contractnum ='")
							.append(Utils.pasteStr(contractnum)).append("'")
							.append("  and isnull(sd.c_seqno,'') in (").append(orseqnos).append(")").toString();
					ArrayList sumRows = dbManipulation.execSQL(strSql, 1);
					BigDecimal otherqty = new BigDecimal("0.00");
					if (sumRows.size() > 0) {
						String c_otherqty = ((ArrayList) sumRows.get(0)).get(0) == null ? "0.00" : (String) ((ArrayList) sumRows.get(0)).get(0);
						otherqty = new BigDecimal(c_otherqty);
					}
					if (otherqty.compareTo(BigDecimal.ZERO) == 0) {
						map.put("percentage", "");
					} else {
						BigDecimal dd = total.divide(otherqty, 2).multiply(new BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP);
						map.put("percentage", new StringBuilder(dd.toString()).append("%").toString());
					}
					list.add(map);
				}
				return list;
			}
		} catch (Exception ex) {
			System.out.println(new StringBuilder("OrderTrack-->getShipByHt-->strSql=").append(strSql).toString());
			String error = codsetf.ExceptionHandle.exceptionHandle(3, ex.getMessage());
			log.writeLog("ERROR", "", "", "OrderTrack", "getShipByHt", ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				if (dbManipulation != null) {
					dbManipulation.disConnect();
				}
			} catch (Exception e) {
			}
		}
		return list;
	}
	
	/**
	 * @Description 获取合同各采购单的入库节点
	 * @param tenantID
	 * @param contractnum
	 * @return
	 */
	public List getNodeByRk(String tenantID, String contractnum) {
		List list = new ArrayList();
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		String colnum = "";
		try {
			dbManipulation = new DBManipulation1("usr", tenantID);//数据库连接
			// 查询合同所有采购单
			strSql = new StringBuilder("select  c_manunum from tbt_manufactureh   where tbt_manufactureh.c_status in('1','2','5','6','7','8','9')  and tbt_manufactureh.c_contractnum ='")
					.append(Utils.pasteStr(contractnum)).append("'").append(" order by c_billdate").toString();
			ArrayList manufactureRows = dbManipulation.execSQL(strSql, 1);
			if (manufactureRows.size() > 0) {
				for (int i = 0; i < manufactureRows.size(); i++) {
					String c_manunum = ((ArrayList) manufactureRows.get(i)).get(0) == null ? "" : (String) ((ArrayList) manufactureRows.get(i)).get(0);
					// 入库
					strSql = new StringBuilder(" select c_instocknum,c_creatdate from tbt_instockh where c_status<> 0 and c_manunum='")
							.append(c_manunum).append("'").toString();
					ArrayList stockRows = dbManipulation.execSQL(strSql, 2);
					if (stockRows.size() > 0) {
						for (int j = 0; j < stockRows.size(); j++) {
							// 结果集
							Map map = new HashMap();
							// 入库信息
							String c_instocknum = ((ArrayList) stockRows.get(j)).get(0) == null ? "" : (String) ((ArrayList) stockRows.get(j)).get(0);
							String c_creatdate = ((ArrayList) stockRows.get(j)).get(1) == null ? "" : (String) ((ArrayList) stockRows.get(j)).get(1);
							map.put("name", "入库单号");
							map.put("namen", "Stock in No");
							map.put("seats", c_instocknum);
							map.put("time", c_creatdate);
							strSql = new StringBuilder("select  ins.c_orseqno,c_otherqty  from tbt_instockd ins where ins.c_instocknum ='")
									.append(c_instocknum).append("'").append("  and isnull(ins.c_orseqno,'')<>'' ").toString();
							ArrayList seqRows = dbManipulation.execSQL(strSql, 2);
							String orseqnos = "";
							BigDecimal total = new BigDecimal("0.00");
							if (seqRows.size() > 0) {
								for (int k = 0; k < seqRows.size(); k++) {
									String c_orseqno = ((ArrayList) seqRows.get(k)).get(0) == null ? "" : (String) ((ArrayList) seqRows.get(k)).get(0);
									String c_otherqty = ((ArrayList) seqRows.get(k)).get(1) == null ? "0.00" : (String) ((ArrayList) seqRows.get(k)).get(1);
									BigDecimal otherqty = new BigDecimal(c_otherqty);
									orseqnos += "'" + c_orseqno + "',";
									total = total.add(otherqty);
								}
							}
							map.put("amount", total);
							if (!orseqnos.equals("")) {
								orseqnos = orseqnos.substring(0, orseqnos.length() - 1);
							}
							//合同数量
							strSql = new StringBuilder("select  sum(c_otherqty)  from tbt_salecontractd sd where sd.c_contractnum ='")
									.append(Utils.pasteStr(contractnum)).append("'").append("  and isnull(sd.c_seqno,'') in ").append("( select c_orseqno from tbt_manufactured where c_seqno in (")
									.append(orseqnos).append("))").toString();
							ArrayList sumRows = dbManipulation.execSQL(strSql, 1);
							BigDecimal otherqty = new BigDecimal("0.00");
							if (sumRows.size() > 0) {
								String c_otherqty = ((ArrayList) sumRows.get(0)).get(0) == null ? "0.00" : (String) ((ArrayList) sumRows.get(0)).get(0);
								otherqty = new BigDecimal(c_otherqty);
							}
							if (otherqty.compareTo(BigDecimal.ZERO) == 0) {
								map.put("percentage", "");
							} else {
								BigDecimal dd = total.divide(otherqty, 2).multiply(new BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP);
								map.put("percentage", new StringBuilder(dd.toString()).append("%").toString());
							}
							list.add(map);
						}
					}
				}
				return list;
			}
		} catch (Exception ex) {
			System.out.println(new StringBuilder("OrderTrack-->getNodeByRk-->strSql=").append(strSql).toString());
			String error = codsetf.ExceptionHandle.exceptionHandle(3, ex.getMessage());
			log.writeLog("ERROR", "", "", "OrderTrack", "getShipByHt", ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				if (dbManipulation != null) {
					dbManipulation.disConnect();
				}
			} catch (Exception e) {
			}
		}
		return list;
	}
	
	/**
	 * @Description 出货
	 * @param tenantID
	 * @param contractnum
	 * @param c_status 出货单状态列表
	 * @return
	 */
	public List getNodeByShip(String tenantID, String contractnum, String c_status) {
		List list = new ArrayList();
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		String colnum = "";
		try {
			dbManipulation = new DBManipulation1("usr", tenantID);//数据库连接
			// 出货记录
			strSql = new StringBuilder("select  c_shipmentnum\t,c_exportdate from tbt_shipmenth   where tbt_shipmenth.c_status in (")
					.append(c_status).append(") and tbt_shipmenth.c_contractnum ='").append(Utils.pasteStr(contractnum)).append("'")
					.append(" order by c_exportdate").toString();
			ArrayList shipmentRows = dbManipulation.execSQL(strSql, 2);
			if (shipmentRows.size() > 0) {
				for (int i = 0; i < shipmentRows.size(); i++) {
					// 结果集
					Map map = new HashMap();
					String c_shipmentnum = ((ArrayList) shipmentRows.get(i)).get(0) == null ? "" : (String) ((ArrayList) shipmentRows.get(i)).get(0);
					String c_exportdate = ((ArrayList) shipmentRows.get(i)).get(1) == null ? "" : (String) ((ArrayList) shipmentRows.get(i)).get(1);
					map.put("name", "出货单号");
					map.put("namen", "Shipping Order No");
					map.put("seats", c_shipmentnum);
					map.put("time", c_exportdate);
					strSql = new StringBuilder("select  sd.c_oriseqno,c_otherqty  from tbt_shipmentd sd where sd.c_shipmentnum ='")
							.append(c_shipmentnum).append("'").append("  and isnull(sd.c_oriseqno,'')<>''  and sd.c_contractnum ='").append(Utils.pasteStr(contractnum))
							.append("'").toString();
					ArrayList seqRows = dbManipulation.execSQL(strSql, 2);
					String orseqnos = "";
					BigDecimal total = new BigDecimal("0.00");
					if (seqRows.size() > 0) {
						for (int j = 0; j < seqRows.size(); j++) {
							String c_orseqno = ((ArrayList) seqRows.get(j)).get(0) == null ? "" : (String) ((ArrayList) seqRows.get(j)).get(0);
							String c_otherqty = ((ArrayList) seqRows.get(j)).get(1) == null ? "0.00" : (String) ((ArrayList) seqRows.get(j)).get(1);
							BigDecimal otherqty = new BigDecimal(c_otherqty);
							orseqnos += "'" + c_orseqno + "',";
							total = total.add(otherqty);
						}
					}
					map.put("amount", total);
					if (!orseqnos.equals("")) {
						orseqnos = orseqnos.substring(0, orseqnos.length() - 1);
					}
					strSql = new StringBuilder("select  sum(c_otherqty)  from tbt_salecontractd sd where sd.c_contractnum ='")
							.append(Utils.pasteStr(contractnum)).append("'").append("  and isnull(sd.c_seqno,'') in (").append(orseqnos).append(")").toString();
					ArrayList sumRows = dbManipulation.execSQL(strSql, 1);
					BigDecimal otherqty = new BigDecimal("0.00");
					if (sumRows.size() > 0) {
						String c_otherqty = ((ArrayList) sumRows.get(0)).get(0) == null ? "0.00" : (String) ((ArrayList) sumRows.get(0)).get(0);
						otherqty = new BigDecimal(c_otherqty);
					}
					if (otherqty.compareTo(BigDecimal.ZERO) == 0) {
						map.put("percentage", "");
					} else {
						BigDecimal dd = total.divide(otherqty, 2).multiply(new BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP);
						map.put("percentage", new StringBuilder(dd.toString()).append("%").toString());
					}
					list.add(map);
				}
				return list;
			}
		} catch (Exception ex) {
			System.out.println(new StringBuilder("OrderTrack-->getNodeByShip-->strSql=").append(strSql).toString());
			String error = codsetf.ExceptionHandle.exceptionHandle(3, ex.getMessage());
			log.writeLog("ERROR", "", "", "OrderTrack", "getNodeByShip", ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				if (dbManipulation != null) {
					dbManipulation.disConnect();
				}
			} catch (Exception e) {
			}
		}
		return list;
	}
	/**
	 * 根据合同号查询付款记录信息
	 * @param tenantID
	 * @param contractnum  合同号
	 * @return
	 */
	public List getNodeByFuKuan(String tenantID,String contractnum) {
		
		List list = new ArrayList();
		
		DBManipulation1 dbManipulation = null;
		String strSql = ""; 
        String conamt = ""; 
        
        //key=生产单号,value=付款金额，以合计每个生产单号的总付款金额
        HashMap map1 = new HashMap();
        
		try {
			dbManipulation = new DBManipulation1("usr", tenantID);
			//单引号转义，防止SQL注入
			String safeContractnum = contractnum == null ? null : contractnum.replace("'", "''");
			//获取付款记录信息
			strSql = new StringBuilder(" select  p.c_checknum,p.c_paydate,p.c_manunum,isnull((select mh.c_amt from  tbt_manufactureh as mh  where mh.c_manunum = p.c_manunum and mh.c_contractnum = p.c_contractnum),0) as manutotalamt, p.c_amt,p.c_type,p.c_splnum from DBA.tbt_paymentlist as p where p.c_contractnum  ='").append(safeContractnum).append("' order by p.c_paydate asc,c_type asc").toString();
		    ArrayList a1 = dbManipulation.execSQL(strSql,7);
		    BigDecimal total = new BigDecimal("0.00");
		    if (a1.size() > 0) {
		    	for (int i = 0; i < a1.size(); i++) {
		    		HashMap map = new HashMap();
		    		String c_checknum = ((ArrayList)a1.get(i)).get(0)==null?"":(String)((ArrayList)a1.get(i)).get(0);
		    		String c_paydate = ((ArrayList)a1.get(i)).get(1)==null?"":(String)((ArrayList)a1.get(i)).get(1);
		    		String c_manunum = ((ArrayList)a1.get(i)).get(2)==null?"":(String)((ArrayList)a1.get(i)).get(2);
		    		String manutotalamt = ((ArrayList)a1.get(i)).get(3)==null?"0.00":(String)((ArrayList)a1.get(i)).get(3);
		    		String c_amt = ((ArrayList)a1.get(i)).get(4)==null?"0.00":(String)((ArrayList)a1.get(i)).get(4);
		    		String c_type = ((ArrayList)a1.get(i)).get(5)==null?"":(String)((ArrayList)a1.get(i)).get(5);
		    		String c_splnum = ((ArrayList)a1.get(i)).get(6)==null?"":(String)((ArrayList)a1.get(i)).get(6);
		    		String strtype = "";
		    		if(c_type.equals("A")){
		    			strtype = "预付款";
		    		}else if(c_type.equals("P")){
		    			strtype = "货款";
		    		}
		    		if(!"".equals(strtype)){
		    			BigDecimal manutotal = new BigDecimal(manutotalamt);
		    			map.put("amount",c_amt);
		    			if(map1.containsKey(c_manunum)){
		    				String oldamt = (String)map1.get(c_manunum);
		    				BigDecimal old = new BigDecimal(oldamt);
		    				BigDecimal add = old.add(new BigDecimal(c_amt));
		    				map1.put(c_manunum, add+"");
		    				if(manutotal.compareTo(BigDecimal.ZERO)==0){
			    				map.put("percentage", "");
		    				}else{
		    					BigDecimal dd = (add.divide(manutotal,2)).multiply(new BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP);
		    					map.put("percentage", dd.toString() +"%");
		    				}
		    			}else{
		    				BigDecimal old = new BigDecimal(c_amt);
		    				map1.put(c_manunum, old+"");
		    				if(manutotal.compareTo(BigDecimal.ZERO)==0){
			    				map.put("percentage", "");
		    				}else{
		    					BigDecimal dd = (old.divide(manutotal,2)).multiply(new BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP);
		    					map.put("percentage", dd.toString() +"%");
		    				}
		    			}
		    			map.put("time",c_paydate);
		    			map.put("seats",c_checknum);
		    			map.put("name","申请单号");
		    			map.put("namen","Application No");
		    			map.put("strtype",strtype);
		    			map.put("c_splnum",c_splnum);
		    			list.add(map);
		    		}
		    	}
		    }
			return list;
		} catch (Exception ex) {
			System.out.println("OrderTrack-->getNodeByFuKuan-->strSql="+strSql);
			String error = codsetf.ExceptionHandle.exceptionHandle(3, ex.getMessage());
			log.writeLog("ERROR","","","OrderTrack","getNodeByFuKuan",ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				if (dbManipulation != null)
					dbManipulation.disConnect();
			} catch (Exception ex) {
			}
		}
	}
	
	/**
	 * 根据合同号查询收款记录
	 * @param tenantID
	 * @param contractnum 合同号
	 * @return
	 */
	public List getNodeByShoukuan(String tenantID,String contractnum) {
		
		List list = new ArrayList();
		DBManipulation1 dbManipulation = null;
		String strSql = ""; 
        String conamt = ""; 
        
		try {
			dbManipulation = new DBManipulation1("usr", tenantID);
			//单引号转义，防止SQL注入
			String safeContractnum = contractnum == null ? null : contractnum.replace("'", "''");
			strSql = new StringBuilder("\tselect  gath.c_gadate as gadate, gath.c_realamt as rmbamt,isnull(sah.c_amt,0) as conamt, "
									+"(gath.c_amt-gath.c_otheramt-gath.c_intnalbankfee) as a_amt "
									+"from DBA.tbt_gathering as gath "
									+"left join tbt_salecontracth as sah on gath.c_contractnum= sah.c_contractnum "
									+"where isnull(gath.c_status,'')<>'1' and gath.c_contractnum ='").append(safeContractnum)
									.append("' and (gath.c_type in ('G','D') or ")
									.append(" (gath.c_type = 'P' and (gath.c_contractnum <> '' or gath.c_billno <> '' )))  order by gadate asc ").toString();
			ArrayList a1 = dbManipulation.execSQL(strSql,4);
			BigDecimal total = new BigDecimal("0.00");
		    if (a1.size() > 0) {
		    	for (int i = 0; i < a1.size(); i++) {
		    		HashMap map = new HashMap();
		    		String gadate = ((ArrayList)a1.get(i)).get(0)==null?"":(String)((ArrayList)a1.get(i)).get(0);
		    		String rmbamt = ((ArrayList)a1.get(i)).get(1)==null?"":(String)((ArrayList)a1.get(i)).get(1);
		    		conamt = ((ArrayList)a1.get(i)).get(2)==null?"":(String)((ArrayList)a1.get(i)).get(2);
		    		String a_amt = ((ArrayList)a1.get(i)).get(3)==null?"":(String)((ArrayList)a1.get(i)).get(3);
		    		map.put("time", gadate);
		    		map.put("rmbamt",rmbamt);
		    		map.put("a_amt",a_amt);
		    		BigDecimal otherqty = new BigDecimal(a_amt);
		    		total = total.add(otherqty);
		    		BigDecimal htconamt = new BigDecimal(conamt);
		    		
		    		if(htconamt.compareTo(BigDecimal.ZERO)==0){
			    		map.put("percentage", "");
		    		}else{
		    			BigDecimal dd = (total.divide(htconamt,2)).multiply(new BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP);
		    			map.put("percentage", dd.toString() +"%");
		    		}
		    		
		    		list.add(map);
		    	}
		    }
		    return list;
		} catch (Exception ex) {
			System.out.println("OrderTrack-->getNodeByShoukuan-->strSql="+strSql);
			String error = codsetf.ExceptionHandle.exceptionHandle(3, ex.getMessage());
			log.writeLog("ERROR","","","OrderTrack","getNodeByShoukuan",ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				if (dbManipulation != null)
					dbManipulation.disConnect();	
			} catch (Exception ex) {
			}
		}
	}
	
	/**
	 * 根据合同号查询合同产品、出货信息
	 * @param tenantID
	 * @param contractnum 
	 * @param flag 为"列表"时取列表数据，否则取明细数据
	 * @param usr_id
	 * @return
	 */
	public HashMap getProductByContract(String tenantID,String contractnum,String flag, String usr_id) {
		
		HashMap map1 = new HashMap();
		DBManipulation1 dbManipulation = null;
		
		String strSql = "";
		String colnum = ""; 
        String root = ""; 
        String isstatus = "";
        String[] name = {"c_contractnum","c_subdate","c_stfnam","c_gesnam","amount","total","delivery_time"};
		SaleConSesBean ses2 =  new SaleConSesBean();
		CodSetSesFBean setses = new CodSetSesFBean();
		HashMap hm = null;
		int pic_num = 0, goonum_num = 0, picmark_num = 0, picmarkc_num = 0, filename_num = 0, packpic_num = 0;
		try {
			dbManipulation = new DBManipulation1("usr", tenantID);
			//单引号转义，防止SQL注入
			String safeContractnum = contractnum == null ? null : contractnum.replace("'", "''");
			 //合同产品
			strSql = new StringBuilder("select th.c_contractnum,th.c_subdate,th.c_stfnam,th.c_gesnam,sum(isnull(td.c_otherqty,0)),isnull(th.c_amt,0),th.c_shipdate  from  tbt_salecontracth  th "
					+" left join  tbt_salecontractd td  on   td.c_contractnum=th.c_contractnum "
					+"left join tbt_salecontracth_track on th.c_contractnum = tbt_salecontracth_track.c_contractnum "
					+"where th.c_contractnum ='").append(safeContractnum).append("' group by th.c_contractnum,th.c_subdate,th.c_stfnam,th.c_gesnam,th.c_amt,th.c_shipdate ").toString();
		    ArrayList contractalt= dbManipulation.execSQL(strSql,7);		      
		    
			Iterator contract_it = contractalt.iterator();  
			while(contract_it.hasNext()){
				ArrayList contlist = (ArrayList) contract_it.next();
				for(int j = 0 ; j < name.length ; j++){
					if("amount".equals(name[j]) || "total".equals(name[j])){
						String aa = contlist.get(j) == null ? "0.00" : contlist.get(j).toString();
						if("".equals(aa)){
							aa = "0.00";
						}
						String formatString = formatString(aa);						
						map1.put(name[j],formatString);
					}else if("delivery_time".equals(name[j])){
						String aa = contlist.get(j) == null ? "" : contlist.get(j).toString();
						if(aa.contains("1900-01-01")){
							aa = "";
							map1.put(name[j],aa);
						}else{
							map1.put(name[j],aa);
						}
					}else{
						map1.put(name[j],contlist.get(j));
					}
				}
	        }
			
			if (flag.equals("列表")) {
				HashMap productDate = getProductDate(tenantID,contractnum,usr_id);
				map1.putAll(productDate);
				return map1;
			}else {
				HashMap productDate = getProductDate1(tenantID,contractnum,usr_id);
				map1.putAll(productDate);
				return map1;
			}
		} catch (Exception ex) {
			System.out.println("OrderTrack-->getShipByHt-->strSql="+strSql);
			String error = codsetf.ExceptionHandle.exceptionHandle(3, ex.getMessage());
			log.writeLog("ERROR","","","OrderTrack","getShipByHt",ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				if (dbManipulation != null)
					dbManipulation.disConnect();
			} catch (Exception ex) {
			}
		}
	}

    /**
     * 本类用于销售合同管理需要使用的函数
     */
    
    /**
     * 将文本转为 SQL 字符串常量内容（单引号成对转义）
     */
    private static String quoteSqlText(String value) {
        return value == null ? "" : value.replace("'", "''");
    }
    
    /**
     * 获取列表字段及明细数据
     * 
     * @param tenantID
     * @param contractnum
     * @param usr_id
     * @return 含 herd（列表头）和 data（明细行）的 HashMap
     */
    private HashMap getProductDate(String tenantID,String contractnum,String usr_id){
        SaleConSesBean saleConSes = new SaleConSesBean();
        CodSetSesFBean codSetSesF = new CodSetSesFBean();
        HashMap resultMap =new HashMap();
        String clsnum = "";
        String root = "";
        String showclsnum = "";
        String isstatus = "";
        
        Vector vector = null;
        HashMap contractMap = null;
        int pic_num=-1;
        int goonum_num=-1;
        int picmark_num=-1;
        int picmarkc_num=-1;
        int filename_num=-1;
        int packpic_num=-1;//包装测试图片
        String strSql = "";
        int c_otherqty= -1;
        DBManipulation1 dbManipulation = null;
        
        try{
            dbManipulation = new DBManipulation1("usr",tenantID);
            //取销售合同主单
            vector = saleConSes.getOneSalecontracth(contractnum);
            if ((vector != null)&&(vector.size() != 0)) {
                clsnum = vector.get(67).toString().trim();
                showclsnum = optSesEJB.getOptVal (tenantID,"CATEGORYGROUPFLAG");
                showclsnum = Utils.nullToDefault(showclsnum,"N");
                if(showclsnum.equals("Y")){
                    root = clsnum.trim();
                }
                isstatus = Utils.specialCharForXml(vector.get(25)== null ? "1" :  vector.get(25).toString().trim());//单据状态
            }
            usr_id = Utils.nullToDefault(usr_id,"");
            String amtflag = usrPrmSesEJB.getOneModprm(usr_id,"T0105","c_amt");
            amtflag = Utils.nullToSpace(amtflag);//总价金额是否显示
            
            Hscod hscod = new Hscod();
            HashMap hscodMap = new HashMap();
            hscodMap = hscod.getHscodList(1000,1," 1=1 and isnull(c_stockflg,'') = 'Y'");
            ArrayList stockList = null;
            if(hscodMap != null){
                stockList = (ArrayList) hscodMap.get("partRecord");//hscod取得的列表(出货仓)
            }
            Cursys cursys = new Cursys();
            HashMap cursysMap = null;
            ArrayList cursysList = null;
            if(cursysMap != null){
                cursysList = (ArrayList) cursysMap.get("partRecord");
            }
            String syspath = optSesEJB.getOptVal("DBA","DOCINFFILSYSDFTPTH");
            ArrayList arraylist = modSes.getColPrpViaModNum(tenantID,"T0105_edit","c_qryord","", " and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') " ,root);
            
            String c_colnum = "";
            String c_coldftnam = "";
            String c_colcurnam = "";
            String c_colenam = "";
            String c_dsplbl = "";
            String c_inputtyp = "";
            String c_datatyp = "";
            String c_editflg = "";
            String c_length = "";
            String cdslstid = "";
            
            List herd = new ArrayList();
            
            String language = optSesEJB.getOptUsrSet(tenantID,usr_id, "LANGUAGEFLG");//语言设置
            language = Utils.nullToDefault(language, "zh-cn");
            ArrayList<String> colnum_sql1 = new ArrayList<String>();//取列表的字段数据的sql字段名
            for (int i = 0; i < arraylist.size(); i++) {
                c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? "" :((ArrayList) arraylist.get(i)).get(12).toString().trim();//栏位编号
                c_coldftnam = ((ArrayList) arraylist.get(i)).get(1) == null ? "" : ((ArrayList) arraylist.get(i)).get(1).toString().trim();//显示中文默认栏位名称
                c_colcurnam = ((ArrayList) arraylist.get(i)).get(2) == null ? "" : ((ArrayList) arraylist.get(i)).get(2).toString().trim();//显示中文目前栏位名称
                c_colenam = ((ArrayList) arraylist.get(i)).get(21) == null ? "" : ((ArrayList) arraylist.get(i)).get(21).toString().trim();//显示英文默认栏位名称
                c_dsplbl = ((ArrayList) arraylist.get(i)).get(3) == null ? "" : ((ArrayList) arraylist.get(i)).get(3).toString().trim();//显示标签
                
                if(c_length.equals("")){
                    c_length = "120";
                }
                if(language.equals("en-us") && c_colenam !=""){//如果为英文环境并且显示英文默认列表字段名称不为空，给显示中文目前栏位名称赋值为英文名称
                    c_colcurnam = c_colenam;
                }
                if (c_dsplbl.equals("Y")) {//c_dsplbl=Y，显示标签字段
                    colnum_sql1.add(c_colnum);
                    HashMap map = new HashMap();//herd头
                    map.put("id", c_colnum);
                    map.put("width", c_length);
                    map.put("name", c_colcurnam.equals("") ? c_coldftnam : c_colcurnam);
                    herd.add(map);
                }
            }
        for (int i = 0; i < colnum_sql1.size(); i++) {
            if (colnum_sql1.get(i).equals("c_pic")){//产品物料图片
                pic_num = i;
            }
            if (colnum_sql1.get(i).equals("c_goonum")){
                goonum_num = i;
            }
            if (colnum_sql1.get(i).equals("c_picmark")){
                picmark_num = i;
            }
            if (colnum_sql1.get(i).equals("c_picmarkc")){
                picmarkc_num = i;
            }
            if (colnum_sql1.get(i).equals("c_packpic")){//包装测试图片
                packpic_num = i;
            }
            if (colnum_sql1.get(i).equals("c_otherqty")){
                c_otherqty = i;
            }
        }
        
        String[] last = {"采购数","采购完成率","出货数"," 出货完成率"};
        String[] last1 = {"purchases","completionRates","shipmentQuantity"," completionRate"};
        String[] colnum = {"purchases","completionRates","shipmentQuantity","completionRate"};
        
        for (int i = 0; i < last.length; i++) {
            HashMap map = new HashMap();//herd头
            map.put("id", colnum[i]);
            map.put("width", "120");
            if (language.equals("en-us")) {
                map.put("name", last1[i]);
            } else {
                map.put("name", last[i]);
            }
            herd.add(map);
        }
        resultMap.put("herd", herd);
            
            HashMap formulaMap = new HashMap();
            formulaMap = modSes.getCustomFormulasByModnum(tenantID,"");
        
            if(contractnum!=null&&!"".equals(contractnum)){
                HashMap pageMSG =new HashMap();
                pageMSG.put("pageCount", 1000);
                pageMSG.put("pageIndex", 1);
                
                if(colnum_sql1 != null ){
                    String[] colnum_sql = colnum_sql1.toArray(new String[colnum_sql1.size()]);//取列表的字段数据的sql字段名
                    contractMap =saleConSes.getContractDNew(tenantID,contractnum,colnum_sql,pageMSG);//销售合同取数据
                    Vector vcd =null;
                    if(contractMap!=null){
                    vcd = (Vector) contractMap.get("vct");
                    }
                    int cnt =  Integer.parseInt((String)contractMap.get("allCount")) ;
                    if(cnt>0){
                    ArrayList al = null;
                    List totalData = new ArrayList();
                    for (int i = 0; i < vcd.size(); i++) {
                        al =  (ArrayList) vcd.get(i);
                        List data = new ArrayList();
                        if(al != null){
                            String pic = "";
                            String picmark = "";
                            String picmarkc = "";
                            String filename = "";
                            String packpic = "";
                            if(pic_num != -1){
                                pic = al.get(pic_num+1) == null ? "" : al.get(pic_num+1).toString().trim();
                            }
                            if(picmark_num != -1){
                                picmark = al.get(picmark_num+1) == null ? "" : al.get(picmark_num+1).toString().trim();
                            }
                            if(picmarkc_num != -1){
                                picmarkc = al.get(picmarkc_num+1) == null ? "" : al.get(picmarkc_num+1).toString().trim();
                            }
                            if(filename_num != -1){
                                filename = al.get(filename_num+1) == null ? "" : al.get(filename_num+1).toString().trim();
                            }
                            if(packpic_num != -1){
                                packpic = al.get(packpic_num+1) == null ? "" : al.get(packpic_num+1).toString().trim();
                            }
                            String goonum = al.get(goonum_num+1) == null ? "" : al.get(goonum_num+1).toString().trim();
                            String strImg = codSetSesF.getOneGooImg(goonum);
                            if(strImg==null){
                                strImg="";
                            }
                            for (int j = 1; j < al.size(); j++) {
                                String decimalplaces = (String)formulaMap.get("d"+colnum_sql[j-1]);
                                if (colnum_sql[j-1].equals("c_pic")) {//默认物料图片
                                    String img = "../images/none_image.gif";
                                    
                                    if(!pic.trim().equals("")){
                                        if(pic.equals("1")){
                                            if(!strImg.equals("")){
                                                String imgpathsign = codSetSesF.getGooimgPathSign(goonum);
                                                if(imgpathsign==null){
                                                    imgpathsign = "";
                                                }else{
                                                    imgpathsign = imgpathsign.trim();
                                                }
                                                String path = "";
                                                String ext = "";
                                                String strA[] = strImg.split(";");
                                                ext = strA[0].substring(strA[0].lastIndexOf(".")+1,strA[0].length());
                                                if(ext==null){
                                                    ext = "";
                                                }else{
                                                    ext = ext.trim();
                                                }
                                                ext = ext.toLowerCase();
                                                
                                                if(!(ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("bmp"))){
                                                    img = "../image/other.gif";
                                                }else{
                                                    if(imgpathsign.equals("D")){
                                                        String destFilename = strA[0].substring(0,strA[0].lastIndexOf("."))+"_"+ext+".jpg";//目标文件名称
                                                        path = syspath+"/goocodimg/"+goonum+"/"; //文件目录
                                                        File srcFile = new File(path+strA[0]); // 源文件
                                                        if(srcFile.exists()){
                                                            File destFile = new File(path+destFilename);
                                                            if(!destFile.exists()){
                                                                Thumbnail thum;
                                                                try {
                                                                    thum = new Thumbnail(path, strA[0]);
                                                                    destFilename = thum.resizeFix(94,94);
                                                                } catch (Exception e) {
                                                                    log.writeLog("ERROR", "", "", "SaleConSesBean","Thumbnail" , e.getMessage());
                                                                    destFilename = "";
                                                                }
                                                            }
                                                            if(destFilename != null && !"".equals(destFilename)){
                                                                img = "/enterdoc/goocodimg/"+goonum+"/"+destFilename;    //缩略图存放路径（网站下）
                                                            }else{
                                                                img = "../images/none_image.gif";    //缩略图路径出错时，默认图片路径
                                                            }
                                                        }
                                                    }else{
                                                        String destFilename = strImg.substring(0,strImg.lastIndexOf("."))+"_"+ext+".jpg";//目标文件名称
                                                        path = EntSys.getJbossPath() +"EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
                                                        File srcFile = new File(path+strImg); // 源文件
                                                        if(srcFile.exists()){
                                                            File destFile = new File(path+destFilename);
                                                            if(!destFile.exists()){
                                                                Thumbnail thum;
                                                                try {
                                                                    thum = new Thumbnail(path, strImg);
                                                                    destFilename = thum.resizeFix(94,94);
                                                                }catch (Exception e) {
                                                                    log.writeLog("ERROR", "", "", "SaleConSesBean","Thumbnail" , e.getMessage());
                                                                    destFilename = "";
                                                                }
                                                            }
                                                            if(destFilename != null && !"".equals(destFilename)){
                                                                img = "../image/goocodimg/"+destFilename;
                                                            }else{
                                                                img = "../images/none_image.gif";
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }else{
                                            String strA[] = pic.split(";");
                                            String ext = strA[0].substring(strA[0].lastIndexOf(".")+1,strA[0].length());
                                            if(ext==null){
                                                ext = "";
                                            }else{
                                                ext = ext.trim();
                                            }
                                            ext = ext.toLowerCase();
                                            if(!(ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("bmp"))){
                                                img = "../image/other.gif";
                                            }else{
                                                String pic1 = strA[0].substring(0,strA[0].lastIndexOf("."))+"."+ext;
                                                String destFilename = strA[0].substring(0,strA[0].lastIndexOf("."))+"_"+ext+".jpg";//目标文件名称
                                                String path = syspath+"/Syvilio/"+contractnum+"/"+goonum+"/"; //文件目录
                                                File srcFile = new File(path+pic1); // 源文件
                                                if(srcFile.exists()){
                                                    File destFile = new File(path+destFilename);
                                                    if(!destFile.exists()){
                                                        Thumbnail thum;
                                                        try {
                                                            thum = new Thumbnail(path, strA[0]);
                                                            destFilename = thum.resizeFix(94,94);
                                                        } catch (Exception e) {
                                                            log.writeLog("ERROR", "", "", "SaleConSesBean","Thumbnail" , e.getMessage());
                                                            destFilename = "";
                                                        }
                                                    }
                                                    if(destFilename != null && !"".equals(destFilename)){
                                                        img = "/enterdoc/Syvilio/"+contractnum+"/"+goonum+"/"+destFilename;
                                                    }else{
                                                        img = "../images/none_image.gif";
                                                    }
                                                }
                                            }
                                        }
                                    }
                                    data.add(img);
                                } else if (colnum_sql[j-1].equals("c_splnam")) {//供应商名称
                                    data.add(al.get(j)==null?"":al.get(j).toString().trim());
                                }
                                else if (colnum_sql[j-1].equals("c_picmark")) {
                                    String img = "../images/none_image.gif";
                                    String ext = picmark.substring(picmark.lastIndexOf(".")+1,picmark.length());
                                    if(ext==null){
                                        ext = "";
                                    }else{
                                        ext = ext.trim();
                                    }
                                    ext = ext.toLowerCase();
                                    
                                    if(!(ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("bmp"))){
                                        img = "../image/other.gif";
                                    }else{
                                        String destFilename = picmark.substring(0,picmark.lastIndexOf("."))+"_"+ext+".jpg";//目标文件名称
                                        String path = syspath+"/Syvilio/"+contractnum+"/"+goonum+"/mark/"; //文件目录
                                        File srcFile = new File(path+picmark); // 源文件
                                        if(srcFile.exists()){
                                            File destFile = new File(path+destFilename);
                                            if(!destFile.exists()){
                                                Thumbnail thum;
                                                try {
                                                    thum = new Thumbnail(path, picmark);
                                                    destFilename = thum.resizeFix(94,94);
                                                } catch (Exception e) {
                                                    log.writeLog("ERROR", "", "", "SaleConSesBean","Thumbnail" , e.getMessage());
                                                    destFilename = "";
                                                }
                                            }
                                            if(destFilename != null && !"".equals(destFilename)){
                                                img = "/enterdoc/Syvilio/"+contractnum+"/"+goonum+"/mark/"+destFilename;
                                            }else{
                                                img = "../images/none_image.gif";
                                            }
                                        }
                                    }
                                    data.add(img);
                                } 
                                else if (colnum_sql[j-1].equals("c_picmarkc")) {
                                    String img = "../images/none_image.gif";
                                    String ext = picmarkc.substring(picmarkc.lastIndexOf(".")+1,picmarkc.length());
                                    if(ext==null){
                                        ext = "";
                                    }else{
                                        ext = ext.trim();
                                    }
                                    ext = ext.toLowerCase();
                                    
                                    if(!(ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("bmp"))){
                                        img = "../image/other.gif";
                                    }else{
                                        String destFilename = picmarkc.substring(0,picmarkc.lastIndexOf("."))+"_"+ext+".jpg";//目标文件名称
                                        String path = syspath+"/Syvilio/"+contractnum+"/"+goonum+"/markc/"; //文件目录
                                        File srcFile = new File(path+picmarkc); // 源文件
                                        if(srcFile.exists()){
                                            File destFile = new File(path+destFilename);
                                            if(!destFile.exists()){
                                                Thumbnail thum;
                                                try {
                                                    thum = new Thumbnail(path, picmarkc);
                                                    destFilename = thum.resizeFix(94,94);
                                                } catch (Exception e) {
                                                    log.writeLog("ERROR", "", "", "SaleConSesBean","Thumbnail" , e.getMessage());
                                                    destFilename = "";
                                                }
                                            }
                                            if(destFilename != null && !"".equals(destFilename)){
                                                img = "/enterdoc/Syvilio/"+contractnum+"/"+goonum+"/markc/"+destFilename;
                                            }else{
                                                img = "../images/none_image.gif";
                                            }
                                        }
                                    }
                                    data.add(img);
                                }//包装测试图片开始
                                else if (colnum_sql[j-1].equals("c_packpic")) {
                                    String img = "../images/none_image.gif";
                                    String strA[] = packpic.split(";");
                                    String ext = strA[0].substring(strA[0].lastIndexOf(".")+1,strA[0].length());
                                    if(ext==null){
                                        ext = "";
                                    }else{
                                        ext = ext.trim();
                                    }
                                    ext = ext.toLowerCase();
                                    
                                    if(!(ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("png") || ext.equalsIgnoreCase("bmp"))){
                                        img = "../image/other.gif";
                                    }else{
                                        String pic1 = strA[0].substring(0,strA[0].lastIndexOf("."))+"."+ext;
                                        String destFilename = strA[0].substring(0,strA[0].lastIndexOf("."))+"_"+ext+".jpg";//目标文件名称
                                        String path = syspath+"/Syvilio/"+contractnum+"/"+goonum+"/pack/"; //文件目录
                                        File srcFile = new File(path+pic1); // 源文件
                                        if(srcFile.exists()){
                                            File destFile = new File(path+destFilename);
                                            if(!destFile.exists()){
                                                Thumbnail thum;
                                                try {
                                                    thum = new Thumbnail(path, strA[0]);
                                                    destFilename = thum.resizeFix(94,94);
                                                } catch (Exception e) {
                                                    log.writeLog("ERROR", "", "", "SaleConSesBean","Thumbnail" , e.getMessage());
                                                    destFilename = "";
                                                }
                                            }
                                            if(destFilename != null && !"".equals(destFilename)){
                                                img = "/enterdoc/Syvilio/"+contractnum+"/"+goonum+"/pack/"+destFilename;
                                            }else{
                                                img = "../images/none_image.gif";
                                            }
                                        }
                                    }
                                    data.add(img);
                                }
                                //包装测试图片结束
                                else if (colnum_sql[j-1].equals("c_clsnam")) {//默认类别名称
                                    data.add(al.get(j)==null?"":al.get(j).toString().trim());
                                }else if (colnum_sql[j-1].equals("c_shipdate")) {//出货日期
                                    String temp=al.get(j)==null?"":al.get(j).toString().trim();
                                    
                                    if (temp.equals("1900-01-01") || temp.equals("1900-01-01 00:00:00.0")) {
                                        temp="";
                                    }
                                    data.add(Utils.emptyStrReturn10LengthTimestamp(temp));
                                }
                                else {
                                    if (decimalplaces != null) {
                                        int precision1 = Integer.parseInt(decimalplaces);
                                        String val = al.get(j)==null?"":al.get(j).toString().trim();
                                        if(val == null || "".equals(val)){
                                            val = "0.00";
                                        }
                                        val = Utils.specialChar(val);
                                        String regex = "(\\-|\\+)?[0-9]+\\.?[0-9]*((E|e)(\\-|\\+)[0-9]+)?";
                                        Pattern pattern = Pattern.compile(regex);
                                        Matcher matcher = pattern.matcher(val);
                                        if (matcher.matches()) {
                                            BigDecimal bigcost = new BigDecimal(val);
                                            bigcost = bigcost.setScale(precision1, BigDecimal.ROUND_HALF_DOWN);
                                            
                                            String temp = ".";
                                            if(bigcost.toString().indexOf("0E")!=-1){
                                                for(int k =0 ;k < precision1;k++){
                                                    temp = temp+"0";
                                                }
                                                val = "0"+temp;
                                                data.add(val+"");
                                                continue;
                                            }
                                            data.add(bigcost+"");
                                        }else{
                                            data.add(al.get(j)==null?"":al.get(j).toString().trim());
                                        }
                                    } else {
                                        data.add(al.get(j)==null?"":al.get(j).toString().trim());
                                    }
                                }
                            }
                        }
                        
                        String c_seqno = (String) al.get(0);
                        if(c_seqno != null && c_otherqty != -1){
                            String otherqty = (String)data.get(c_otherqty) == null? "0.00" : (String)data.get(c_otherqty);
                            //采购量
                            strSql = "select  isnull(c_otherqty,0.00)  from tbt_manufactured md where  isnull(md.c_orseqno,'')= '"+quoteSqlText(c_seqno)+"'";
                            ArrayList orderRows =  dbManipulation.execSQL(strSql, 1);
                            String orseqnos = "";
                            BigDecimal total = new BigDecimal("0.00");
                            if(orderRows.size()>0){
                                String caigoushu = (String)((ArrayList) orderRows.get(0)).get(0) == null? "0.00" : (String)((ArrayList) orderRows.get(0)).get(0);
                                total = new BigDecimal(caigoushu);
                            }
                            data.add(total);
                            BigDecimal htotherqty = new BigDecimal(otherqty);
                            if(htotherqty.compareTo(BigDecimal.ZERO) == 0){
                                data.add("0%");
                            }else{
                                BigDecimal dd = total.divide(htotherqty,2).multiply(new BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP);
                                data.add(dd.toString()+"%");
                            }
                            //出货量
                            strSql = "select  c_otherqty  from tbt_shipmentd sd where    isnull(sd.c_oriseqno,'')= '"+quoteSqlText(c_seqno)+"' and sd.c_contractnum ='"+quoteSqlText(contractnum)+"'";
                            ArrayList shipRows =  dbManipulation.execSQL(strSql, 1);
                            BigDecimal chuhuoshu  = new BigDecimal("0.00");
                            if(shipRows.size()>0){
                                String chuhuoshu1 = (String)((ArrayList) shipRows.get(0)).get(0) == null? "0.00" : (String)((ArrayList) shipRows.get(0)).get(0);
                                chuhuoshu = new BigDecimal(chuhuoshu1);
                            }
                            data.add(chuhuoshu);
                            if(htotherqty.compareTo(BigDecimal.ZERO) == 0){
                                data.add("0%");
                            }else{
                                BigDecimal dd = chuhuoshu.divide(htotherqty,2).multiply(new BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP);
                                data.add(dd.toString()+"%");
                            }
                        }else{
                            data.add("0.00");
                            data.add("0%");
                            data.add("0.00");
                            data.add("0%");
                        }
                        totalData.add(data);
                    }resultMap.put("data", totalData);
                    }
                }
            }
        return resultMap;
        
        }catch(Exception ex){
            System.out.println("OrderTrack-->getShipByHt-->strSql=");
            String error = codsetf.ExceptionHandle.exceptionHandle(3,ex.getMessage());
            log.writeLog("ERROR", "", "", "OrderTrack", "getShipByHt" , ex.getMessage());
            throw new EJBException(error);
        }finally{
            try {
                if (dbManipulation != null)
                {
                    dbManipulation.disConnect();
                }
            } catch (Exception e) {
            }
        }
    }

	/**
	 * Builds the order-tracking grid for a sales contract.
	 */
	
	/**
	 * Returns "herd" (column headers) and "data" (rows), each row adding purchased and shipped
	 * quantities with their completion rates. The map is empty when contractnum is empty or the
	 * contract has no detail rows.
	 */
	private HashMap getProductDate1(String tenantID, String contractnum, String usr_id) {//成品表格数据
		
		SaleConSesBean sa = new SaleConSesBean();
		CodSetSesFBean codSetSesF = new CodSetSesFBean();
		HashMap map1 = new HashMap();
		String root = "";
		String isstatus = "";
		HashMap hm = null;
		int pic_num = -1;
		int goonum_num = -1;
		int picmark_num = -1;
		int picmarkc_num = -1;
		int filename_num = -1;
		int packpic_num = -1;
		int c_gooname = -1;
		String strSql = "";
		int c_otherqty = -1;
		DBManipulation1 dbManipulation = null; 
		try{
			dbManipulation = new DBManipulation1("usr",tenantID);
			Vector vector = sa.getOneSalecontracth(contractnum); //获取销售合同表头VECTOR
			if (vector != null && vector.size() != 0) {
				String clsnum = vector.get(67).toString().trim(); //类别编号

				String showclsnum = optSesEJB.getOptVal(tenantID,"CATEGORYGROUPFLAG");
				showclsnum = Utils.nullToDefault(showclsnum, "N");
				// root is passed to the column query only when CATEGORYGROUPFLAG is "Y"; otherwise
				// it stays "".
				if(showclsnum.equals("Y")){
					root = clsnum.trim();
				}

				isstatus = Utils.specialCharForXml(vector.get(25) == null ? "1": vector.get(25).toString().trim()); //审核状态
			}

			usr_id = Utils.nullToDefault(usr_id, ""); //用户名
			String amtflag = usrPrmSesEJB.getOneModprm(usr_id, "T0105", "c_amt"); //是否显示金额权限 
			amtflag = Utils.nullToSpace(amtflag);
			Hscod hscod = new Hscod();
			HashMap hm1 = new HashMap();
			hm1 = hscod.getHscodList(1000, 1, " 1=1 and isnull(c_stockflg,'') = 'Y'");
			ArrayList hscodList = null;
			if (hm1 != null) {
				hscodList = (ArrayList) hm1.get("partRecord");
			}
			Cursys cur= new Cursys();
			
			ArrayList alcursys = null;
			HashMap hmC = null;
			if (hmC != null) {
				alcursys = (ArrayList) hmC.get("partRecord");
			}
			// The document file root is read under tenant "DBA", not the caller's tenant.
			String syspath = optSesEJB.getOptVal("DBA", "DOCINFFILSYSDFTPTH");
			ArrayList arraylist = modSes.getColPrpViaModNum(tenantID, "T0105_edit", "c_qryord","", " and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ",root);
			String c_colnum = "";
			String c_coldftnam = "";
			String c_colcurnam = "";
			String c_colenam = "";
			String c_dsplbl = "";
			String c_inputtyp = "";
			String c_datatyp = "";
			String c_editflg = "";
			String c_length = "";
			String cdslstid = "";
			List<HashMap> herd = new ArrayList<HashMap>();
			
			/** 语言加显示 */
			String language = optSesEJB.getOptUsrSet(tenantID, usr_id,"LANGUAGEFLG");
			language = Utils.nullToDefault(language, "zh-cn");
			ArrayList<String> colnum_sql1 = new ArrayList<String>();
			for (int i = 0; i < arraylist.size(); i++) {
				c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null ? "": ((ArrayList) arraylist.get(i)).get(12).toString().trim();
				c_coldftnam = ((ArrayList) arraylist.get(i)).get(1) == null ? "": ((ArrayList) arraylist.get(i)).get(1).toString().trim();
				c_colcurnam = ((ArrayList) arraylist.get(i)).get(2) == null ? "": ((ArrayList) arraylist.get(i)).get(2).toString().trim();
				c_colenam = ((ArrayList) arraylist.get(i)).get(21) == null ? "": ((ArrayList) arraylist.get(i)).get(21).toString().trim();
				c_dsplbl = ((ArrayList) arraylist.get(i)).get(3) == null ? "": ((ArrayList) arraylist.get(i)).get(3).toString().trim();
				
				// c_length is never filled from the column data, so every visible column is 120
				// wide.
				if (c_length.equals("")) {
					c_length = "120";
				}
				// The English name replaces the current name only for "en-us" and only when it is
				// non-empty. An empty current name falls back to the default name.
				if (language.equals("en-us") && !c_colenam.equals("")) {
					c_colcurnam = c_colenam;
				}
				// Only displayed columns are kept, and their order fixes the positions used in the
				// query, in herd and in every data row. herd index i and colnum_sql1 index i
				// therefore describe the same column.
				if (c_dsplbl.equals("Y")) {// 显示的列
					colnum_sql1.add(c_colnum);
					HashMap map = new HashMap();
					map.put("id", c_colnum);
					map.put("width", c_length);
					map.put("name", c_colcurnam.equals("") ? c_coldftnam: c_colcurnam);
					herd.add(map);
				}
			}
			// A position stays -1 when its column is not displayed. If a column id repeats, the
			// last occurrence wins.
			for(int i=0;i<colnum_sql1.size();i++){
				if(colnum_sql1.get(i).equals("c_pic")){
					pic_num = i;//原始图片
				}
				if(colnum_sql1.get(i).equals("c_goonum")){
					goonum_num = i;//货品编号
				}
				if(colnum_sql1.get(i).equals("c_picmark")){
					picmark_num = i;//印唛亚
				}
				if(colnum_sql1.get(i).equals("c_picmarkc")){
					picmarkc_num = i;//印唛中
				}
				if(colnum_sql1.get(i).equals("c_packpic")){
					packpic_num = i;//外箱
				}
				if(colnum_sql1.get(i).equals("c_otherqty")){
					c_otherqty = i;//数量
				}
				if(colnum_sql1.get(i).equals("c_gooname")){
					c_gooname = i;//货品名称
				}
			}
			String last[] = {"采购数","采购完成率","出货数"," 出货完成率"};
			String last1[] = {"purchases","completionRates","shipmentQuantity"," completionRate"};
			String colnum[] = {"purchases","completionRates","shipmentQuantity","completionRate"};
			HashMap hmm = new HashMap();
			hmm = modSes.getCustomFormulasByModnum(tenantID, "");
			
			if (contractnum != null && !"".equals(contractnum)) {
				
				HashMap pageMSG = new HashMap();
				// Requests the first page with a page size of 1000.
				pageMSG.put("pageCount", 1000);
				pageMSG.put("pageIndex", 1);
				if (colnum_sql1 != null) {
					String[] colnum_sql = colnum_sql1.toArray(new String[colnum_sql1.size()]);
					hm = sa.getContractDNew(tenantID, contractnum, colnum_sql,pageMSG);
					Vector vcd=null;
					if(hm!=null){
						vcd=(Vector)hm.get("vct");
					}
					
					int cnt = Integer.parseInt((String) hm.get("allCount")); //销售合同表体vector个数
					
					if (cnt > 0) {
						List totalData = new ArrayList();
						// In each result row, index 0 holds the sequence number and index j holds
						// column colnum_sql[j-1]. This is why the position lookups above add 1.
						for(int i=0;i<vcd.size();i++){
							ArrayList al=(ArrayList)vcd.get(i);
							List data = new ArrayList();
							if (al != null) {
								String pic="",picmark="",picmarkc="",filename="",packpic="";
								if(pic_num!=-1){pic=al.get(pic_num+1)==null?"":al.get(pic_num+1).toString().trim();}
								if(picmark_num!=-1){picmark=al.get(picmark_num+1)==null?"":al.get(picmark_num+1).toString().trim();}
								if(picmarkc_num!=-1){picmarkc=al.get(picmarkc_num+1)==null?"":al.get(picmarkc_num+1).toString().trim();}
								if(filename_num!=-1){filename=al.get(filename_num+1)==null?"":al.get(filename_num+1).toString().trim();}
								if(packpic_num!=-1){packpic=al.get(packpic_num+1)==null?"":al.get(packpic_num+1).toString().trim();}
								String goonum=al.get(goonum_num+1)==null?"":al.get(goonum_num+1).toString().trim();
								String strImg=codSetSesF.getOneGooImg(goonum);// 设置货品的图片地址
								if(strImg==null){
									strImg="";
								}
								for (int j = 1; j < al.size(); j++) {
									/** 设置小数位数 */
									
									String decimalplaces = (String)hmm.get("d"+colnum_sql[j-1]);
									// 处理图片
									if (colnum_sql[j-1].equals("c_pic")) {
										String img="../images/none_image.gif";
										if(!pic.trim().equals("")){
											// A pic value of "1" means the goods master image. Any
											// other value is a ";"-separated list, of which only
											// the first entry is used.
											if(pic.equals("1")){//加载货品资料图片
												if(!strImg.equals("")){
													String imgpathsign=codSetSesF.getGooimgPathSign(goonum);
													if(imgpathsign==null){imgpathsign="";}else{imgpathsign=imgpathsign.trim();}
													String path="";
													 String ext="";
													String strA[]=strImg.split(";");
													ext=strA[0].substring(strA[0].lastIndexOf(".") + 1,strA[0].length());
													if(ext==null){ext="";}else{ext=ext.trim();}
													ext = ext.toLowerCase();
													// A non-image extension is looked up under the JBoss
													// deployment image folder using the full strImg. An
													// image extension is shown only when the path sign
													// is "D"; otherwise the default none_image.gif
													// stays.
													if(!(ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("png")|| ext.equalsIgnoreCase("bmp"))){
														path = EntSys.getJbossPath()+ "EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
														File srcFile = new File(path + strImg);
														if(srcFile.exists()){
															img= "../image/goocodimg/" + strImg;
														}else{
															img="../images/none_image.gif";
														}
													}else{
														if(imgpathsign.equals("D")){
															 path = syspath+"/goocodimg"+"/"+goonum+"/";
															 File srcFile = new File(path + strA[0]);
																if(srcFile.exists()){
																	img= "/enterdoc/goocodimg" + "/" +goonum+"/"+strA[0];
																}else{
																	img="../images/none_image.gif";
																}
														}
													}
												}else{
													img="../image/other.gif";
												}
											}else{
												String strA[]=pic.split(";");
												String ext=strA[0].substring(strA[0].lastIndexOf(".") + 1,strA[0].length());
												if(ext==null){ext="";}else{ext=ext.trim();}
												ext = ext.toLowerCase();
												if(!(ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("png")|| ext.equalsIgnoreCase("bmp"))){
													img="../image/other.gif";
												}else{
													// The extension is lowercased before the file check,
													// so "a.JPG" is looked up and served as "a.jpg"
													// under syspath/Syvilio/<contract>/<goonum>/.
													String pic1 = strA[0].substring(0, strA[0].lastIndexOf("."))+ "."+ext;
													String path = syspath+"/Syvilio/"+contractnum+"/"+goonum+"/";
													File srcFile = new File(path + pic1);//拼接文件全路径
													if(srcFile.exists()){
														img= "/enterdoc/Syvilio"+"/"+contractnum+"/"+goonum+"/"+pic1;
													}else{
														img = "../images/none_image.gif";
													}
												}
											}
										}
										data.add(img);
									}else if(colnum_sql[j-1].equals("c_splnam")){
										data.add(al.get(j)==null?"":al.get(j).toString().trim());
									}else if(colnum_sql[j-1].equals("c_picmark")){//印唛亚
										String img="../images/none_image.gif";
										 String ext="";
										// With no "." in the name, lastIndexOf gives -1 and the
										// whole name is taken as the extension. An empty mark
										// therefore ends as other.gif, not none_image.gif.
										ext=picmark.substring(picmark.lastIndexOf(".") + 1,picmark.length());
										if(ext==null){ext="";}else{ext=ext.trim();}
										ext = ext.toLowerCase();
										if(!(ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("png")|| ext.equalsIgnoreCase("bmp"))){
											img="../image/other.gif";
										}else{
											String pic1="";
											pic1=picmark.substring(0,picmark.lastIndexOf("."))+"_"+ext+".jpg";
											String path = syspath+"/Syvilio/"+contractnum+"/"+goonum+"/"+"mark"+"/";
											File srcFile = new File(path + picmark);
											if(srcFile.exists()){
												
												img= "/enterdoc/Syvilio"+"/"+contractnum+"/"+goonum+"/"+"mark"+"/"+picmark;
											}else{
												img = "../images/none_image.gif";
											}
										}
										data.add(img);
									}else if(colnum_sql[j-1].equals("c_picmarkc")){//印唛中
										String img="../images/none_image.gif";
										 String ext="";
										ext=picmarkc.substring(picmarkc.lastIndexOf(".") + 1,picmarkc.length());
										if(ext==null){ext="";}else{ext=ext.trim();}
										ext = ext.toLowerCase();
										if(!(ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("png")|| ext.equalsIgnoreCase("bmp"))){
											img="../image/other.gif";
										}else{
											String pic1="";
											pic1=picmarkc.substring(0,picmarkc.lastIndexOf("."))+"_"+ext+".jpg";
											String path = syspath+"/Syvilio/"+contractnum+"/"+goonum+"/"+"markc"+"/";
											File srcFile = new File(path + picmarkc);
											if(srcFile.exists()){
												img= "/enterdoc/Syvilio"+"/"+contractnum+"/"+goonum+"/"+"markc"+"/"+picmarkc;
											}else{
												img = "../images/none_image.gif";
											}
										}
										data.add(img);
									}else if(colnum_sql[j-1].equals("c_packpic")){//外箱
										String img="../images/none_image.gif";
										 String ext="";
										String strA[]=packpic.split(";");
										ext=strA[0].substring(strA[0].lastIndexOf(".") + 1,strA[0].length());
										if(ext==null){ext="";}else{ext=ext.trim();}
										ext = ext.toLowerCase();
										if(!(ext.equalsIgnoreCase("jpg") || ext.equalsIgnoreCase("gif") || ext.equalsIgnoreCase("png")|| ext.equalsIgnoreCase("bmp"))){
											img="../image/other.gif";
										}else{
											String pic1="";
											pic1=strA[0].substring(0,strA[0].lastIndexOf("."))+"."+ext;
											String pic_samll="";
											pic_samll=strA[0].substring(0,strA[0].lastIndexOf("."))+"_"+ext+".jpg";
											String path = syspath+"/Syvilio/"+contractnum+"/"+goonum+"/"+"pack"+"/";
											File srcFile = new File(path + pic1);
											if(srcFile.exists()){
												img= "/enterdoc/Syvilio"+"/"+contractnum+"/"+goonum+"/"+"pack"+"/"+pic1;
											}else{
												img = "../images/none_image.gif";
											}
										}
										data.add(img);
									}else if(colnum_sql[j-1].equals("c_clsnam")){//分类
										data.add(al.get(j)==null?"":al.get(j).toString().trim());
									}else if(colnum_sql[j-1].equals("c_shipdate")){//交货日期
										String temp=al.get(j)==null?"":al.get(j).toString().trim();
										// 1900-01-01 stands for no date and is shown empty.
										if(temp.equals("1900-01-01")||temp.equals("1900-01-01 00:00:00.0")){temp="";}
										data.add(Utils.emptyStrReturn10LengthTimestamp(temp));
									}else if (decimalplaces != null) {// 判断是否为正整数 或 小数, 是则处理小数位数
										int precision1 = Integer.parseInt(decimalplaces);
										
										String val = al.get(j) == null ? "" : al.get(j).toString().trim();
										// An empty numeric cell is formatted as 0.00.
										if (val == null || "".equals(val)) {
											val = "0.00";
										}
										
										val = Utils.specialChar(val);
										
										// Accepts an optional sign, digits, an optional fraction
										// and an exponent with a sign. "1.2E+5" and "-3" match;
										// ".5" and "1e5" do not, and they pass through
										// unformatted.
										String regex = "(\\-|\\+)?[0-9]+\\.?[0-9]*((E|e)(\\-|\\+)[0-9]+)?";
										Pattern pattern = Pattern.compile(regex);
										Matcher matcher;
										matcher = pattern.matcher(val);
										
										if (matcher.matches()) {// 判断是否为正整数 或 小数
											BigDecimal bigcost = new BigDecimal(val);
											// HALF_DOWN rounds a tie toward zero, so 2.345 at
											// precision 2 gives 2.34, while 2.3451 gives 2.35.
											bigcost = bigcost.setScale(precision1, BigDecimal.ROUND_HALF_DOWN);
											String temp=".";
											// A zero at a precision of 7 or more prints in
											// scientific form, such as 0E-7. This branch writes it
											// out instead, so precision 8 gives "0.00000000".
											if(bigcost.toString().indexOf("0E")!=-1){
												for(int k=0;k<precision1;k++){
													temp=temp+"0";
												}
												val="0"+temp;
												data.add(val+"");
											}else{
												data.add(bigcost+"");
											}
										} else {
											data.add(al.get(j) == null ? "" : al.get(j).toString().trim());
										}
									} else {
										data.add(al.get(j) == null ? "" : al.get(j).toString().trim());
									}
								}
							}
							String c_seqno = (String)al.get(0);//序号
							List cx = new ArrayList();
							int extraCols = 0;
							// Each of the two moved columns that falls among the first 8 widens
							// the loop by one. For pic_num 0 and c_gooname 2, j runs 0..9 skipping
							// 0 and 2, so 8 other columns follow the picture and the name.
							if(pic_num<8){
								extraCols++;
							}
							if(c_gooname<8){
								extraCols++;
							}
							
							cx.add(data.get(pic_num));//原始图片
							cx.add(data.get(c_gooname));//货品名称
							for(int j=0;j<8+extraCols;j++){
								if(j!=pic_num&&j!=c_gooname){
									cx.add(data.get(j));
								}
							}
							
							cx.add(c_otherqty==-1?"":data.get(c_otherqty));//数量
							if(c_seqno!=null&&c_otherqty!=-1){
							String otherqty = (String)data.get(c_otherqty)==null?"0.00":(String)data.get(c_otherqty);//数量
							// Quotes are doubled so the sequence number stays inside the SQL
							// literal. Only the first matching row's quantity counts, and no row
							// leaves 0.00.
							strSql = "select  isnull(c_otherqty,0.00)  from tbt_manufactured md where  isnull(md.c_orseqno,'')= '"+c_seqno.replace("'", "''")+"'";
							
							ArrayList orderRows = dbManipulation.execSQL(strSql, 1);
							
							String orseqnos="";
							BigDecimal total =new BigDecimal("0.00");
							if(orderRows.size()>0){
								String caigoushu = (String)((ArrayList)orderRows.get(0)).get(0)==null?"0.00":(String)((ArrayList)orderRows.get(0)).get(0);
								total  = new BigDecimal(caigoushu);
							}
							cx.add(total);
							
							BigDecimal htotherqty = new BigDecimal(otherqty);
							 // A zero contract quantity yields "0%" rather than dividing by zero.
							 if(htotherqty.compareTo(BigDecimal.ZERO)==0){
								cx.add("0%");
							}else{
								 // The int 2 here is a rounding mode (ROUND_CEILING), not a scale,
								 // so the quotient keeps the purchased total's scale and rounds
								 // up. For example, 3.00 / 7.00 gives 0.43, which becomes
								 // "43.00%", while 5 / 7.00 gives 1 and so "100.00%".
								 BigDecimal dd=total.divide(htotherqty,2).multiply(new BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP);
								cx.add(dd.toString()+"%");
							 }
							
							// Shipment rows must match both the sequence number and this contract.
							strSql = "select  c_otherqty  from tbt_shipmentd sd where    isnull(sd.c_oriseqno,'')= '"+c_seqno.replace("'", "''")+"' and sd.c_contractnum ='"+contractnum.replace("'", "''")+"'";
							ArrayList shipRows = dbManipulation.execSQL(strSql, 1);
							BigDecimal chuhuoshu = new BigDecimal("0.00");
							if(shipRows.size()>0){
								String chuhuoshu1 = (String)((ArrayList)shipRows.get(0)).get(0)==null?"0.00":(String)((ArrayList)shipRows.get(0)).get(0);
								chuhuoshu = new BigDecimal(chuhuoshu1);
							}
							cx.add(chuhuoshu);
							if(htotherqty.compareTo(BigDecimal.ZERO)==0){
								cx.add("0%");
							}else{
								 BigDecimal dd=chuhuoshu.divide(htotherqty,2).multiply(new BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP);
								cx.add(dd.toString()+"%");
							 }
							}else{
								cx.add("0.00");
								cx.add("0%");
								cx.add("0.00");
								cx.add("0%");
							}
							totalData.add(cx);
						}
						int extraCols = 0;
						if(pic_num<8 && pic_num!=-1){
							extraCols++;
						}
						if(c_gooname<8 && pic_num!=-1){
							extraCols++;
						}
						List titou = new ArrayList();
						
						// The header mirrors the row order: picture, goods name, the other leading
						// columns, quantity, then the four fixed tracking columns.
						titou.add((pic_num==-1?"":(Serializable)herd.get(pic_num)));
						titou.add((c_gooname==-1?"":(Serializable)herd.get(c_gooname)));
						for(int j=0;j<8+extraCols;j++){
							if(j!=pic_num&&j!=c_gooname){
								titou.add(herd.get(j));
							}
						}
						titou.add(herd.get(c_otherqty));
						for(int i=0;i<last.length;i++){
							HashMap map = new HashMap();
							map.put("id",colnum[i]);
							// The English labels are used only for "en-us"; any other language
							// gets the Chinese labels.
							if(language.equals("en-us")){
								map.put("name",last1[i]);
							}else{
								map.put("name",last[i]);
							}
							titou.add(map);
						}
						map1.put("herd", titou);          //表格标题
						map1.put("data", totalData);     //表格数据
						
					}
				}
			}
			return map1;
		}catch(Exception ex){
			System.out.println("OrderTrack-->getProductDate1-->strSql=");
			String error = codsetf.ExceptionHandle.exceptionHandle(3,ex.getMessage());
			log.writeLog("ERROR", "", "", "OrderTrack", "getProductDate1", ex.getMessage());
			throw new EJBException(error);
		}finally{
			// The connection is always released, and errors while closing are ignored.
			try{
				if(dbManipulation != null ){
					dbManipulation.disConnect();
				}
			}catch(Exception e){
				
			}
		}
	}

	/**
	 * Reads and maintains the custom tracking links in ts_customlink and sends reminders for them.
	 * Each method opens its own DBManipulation1 for the tenant and disconnects it before returning.
	 */

	/**
	 * Doubles single quotes so a value can sit inside a '...' SQL literal; a null becomes the text
	 * "null".
	 */
	private static String sqlText(Object value) {
		return String.valueOf(value).replace("'", "''");
	}

	/**
	 * 获得自定义环节列表
	 * [0]c_colnum,
	 * [1]c_coldftnam,
	 * [2]c_colcurnam,
	 * [3]负责人姓名,
	 * [4]c_remind,
	 * [5]c_qryord,
	 * [6]c_dsplbl,
	 * [7]c_openflg,
	 * [8]c_systemvalue,
	 * [9]c_userid,
	 * [10]负责人用户id,
	 * [11]c_colenam
	 */
	public ArrayList getCustomLink(String tenantID,String c_dsplbl,String c_colnum){
		ArrayList list = new ArrayList();
		DBManipulation1 dbManipulation=null;
		String strSql="";
		try {
			// c_dsplbl must not be null. Any value other than "Y" drops the display filter, so "N"
			// returns every open link.
			if(c_dsplbl.equals("Y")){
				c_dsplbl=" and isnull(c_dsplbl,'') = 'Y' ";
			}else{
				c_dsplbl="";
			}
			if(c_colnum!=null && !"".equals(c_colnum)){
				c_colnum=" and c_colnum= '"+sqlText(c_colnum)+"'";
			}else{
				c_colnum="";
			}
			dbManipulation=new DBManipulation1("enter",tenantID);
			strSql = "select c_colnum,c_coldftnam,c_colcurnam,(select top 1 c_nam from ts_usr  where c_stf_id=cu.c_userid  and isnull(cu.c_userid,'') !=''),c_remind,c_qryord,c_dsplbl,c_openflg,c_systemvalue,cu.c_userid,(select top 1 c_id from ts_usr  where c_stf_id=cu.c_userid  and isnull(cu.c_userid,'') !=''),c_colenam "
					+ " from ts_customlink as cu where  isnull(c_openflg,'') = 'Y' "+c_dsplbl+c_colnum+"  order by c_qryord  ";
			ArrayList contractalt = dbManipulation.execSQL(strSql,12);
			Iterator contract_it = contractalt.iterator();
			while(contract_it.hasNext()){
				ArrayList al = new ArrayList();
				ArrayList contlist = (ArrayList)contract_it.next();
				for(int j=0;j<contlist.size();j++){
					// Null columns become "", so callers get only strings, twelve per row in the
					// order listed above.
					String aa= contlist.get(j)==null?"":contlist.get(j).toString();
					// For user-defined links (c_systemvalue "1") the reminder value starts with
					// another link's number. That link's current and English names are appended,
					// so "c_x,前,3" becomes "c_x,前,3,name,ename", but only if that link is open.
					if(j==4 && contlist.get(8).toString().equals("1")){//c_systemvalue为1的（自定义的），要取时不能仅取值，还要取名字（中英文）
						String[] split = aa.split(",");
						String c_clonum=split[0];
						strSql = "select c_colcurnam,c_colenam from ts_customlink "
						 + " where  c_colnum='"+sqlText(c_clonum)+"' and  isnull(c_openflg,'') = 'Y' ";
						ArrayList a3 = dbManipulation.execSQL(strSql,2);
						if( a3.size() >0 ){
							String c_colcurnam = ((ArrayList)a3.get(0)).get(0)==null?"":(String)((ArrayList)a3.get(0)).get(0);
							String c_colenam = ((ArrayList)a3.get(0)).get(1)==null?"":(String)((ArrayList)a3.get(0)).get(1);
							aa = aa + ","+c_colcurnam+","+c_colenam;
						}
					}
					al.add(aa);
					
				}				
				list.add(al);
			}
		} catch (Exception ex) {
			System.out.println("OrderTrack-->getCustomLink-->strSql="+strSql);
			String error = codsetf.ExceptionHandle.exceptionHandle(
					3, ex.getMessage());
			log.writeLog("ERROR", "", "", "OrderTrack", "getCustomLink", ex
					.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				if (dbManipulation != null) {
					dbManipulation.disConnect();
				}
			} catch (Exception e) {
			}
		}
		return list;
	}

	/**
	 * 添加时取第一个不在已有列表中的环节编号；
	 * 没有时返回由传入列表拼成的字符串
	 */
	public String addCustomLink(String tenantID,String c_colnums){
		ArrayList list = new ArrayList();
		DBManipulation1 dbManipulation=null;
		String strSql="";
		String c_colnum="";
		try {
			// The inner catch logs and rethrows as EJBException, but the outer Throwable catch
			// swallows it. On any error the caller gets c_colnum as it stands then, e.g. "a,b"
			// already turned into 'a','b'. The same quoted list comes back when no other row is
			// found.
			try {
				dbManipulation=new DBManipulation1("enter",tenantID);
				if(c_colnums!=null && !c_colnums.equals("")){
					String[] seqnoVec = c_colnums.split(",");
					for (int i = 0; i < seqnoVec.length; i++) {
						c_colnum+="'"+sqlText(seqnoVec[i])+"',";
					}
					if(c_colnum.length()>0){
						c_colnum = c_colnum.substring(0, c_colnum.length() - 1);
					}
				}
				
				strSql=" select top 1 c_colnum from ts_customlink where c_colnum not in ("+c_colnum+")  order by  c_qryord";
				list = dbManipulation.execSQL(strSql,1);
				if(list.size()>0){
					c_colnum = ((ArrayList)list.get(0)).get(0)==null?"":(String)((ArrayList)list.get(0)).get(0);
				}
			} catch (Exception ex) {
				System.out.println("OrderTrack-->getCustomLink-->strSql="+strSql);
				String error = codsetf.ExceptionHandle.exceptionHandle(
						3, ex.getMessage());
				log.writeLog("ERROR", "", "", "OrderTrack", "getCustomLink", ex
						.getMessage());
				throw new EJBException(error);
			}
		} catch (Throwable e) {
			//出错时不抛出，返回当前的c_colnum
		}
		// This runs after both catches, so the connection is released on every path, including the
		// swallowed error.
		try {
			if (dbManipulation != null) {
				dbManipulation.disConnect();
			}
		} catch (Exception e) {
		}
		return c_colnum;
	}
	
	/**
	 * 删除自定义环节：重置环节设置，并清空合同跟踪表中对应的列
	 */
	public String delCustomLink(String tenantID,String c_colnums){
		DBManipulation1 dbManipulation=null;
		DBManipulation1 dbManipulation1=null;
		String strSql="";
		String c_colnum="";
		String msg ="";
		String c_colnum1="";
		try {
			dbManipulation=new DBManipulation1("enter",tenantID);
			dbManipulation1 = new DBManipulation1("usr",tenantID);
			if(c_colnums!=null && !c_colnums.equals("")){
				String[] seqnoVec = c_colnums.split(",");
				for (int i = 0; i < seqnoVec.length; i++) {
					c_colnum+="'"+sqlText(seqnoVec[i])+"',";
				}
				if(c_colnum.length()>0){
					c_colnum = c_colnum.substring(0, c_colnum.length() - 1);
				}
				//只清空在环节表中存在的列
				strSql=" select c_colnum from ts_customlink where c_colnum in ( "+c_colnum+")";
				ArrayList existing = dbManipulation.execSQL(strSql,1);
				List<String> linkCols = new ArrayList<String>();
				for (int i = 0; i < existing.size(); i++) {
					Object v = ((ArrayList)existing.get(i)).get(0);
					if (v != null) {
						linkCols.add(v.toString().trim());
					}
				}
				// Column names go into the SET clause as identifiers, not quoted text. Only inputs
				// that match an existing c_colnum after trimming are used, e.g. "c_a,x" with only
				// c_a in the table gives "c_a=''".
				for (int i = 0; i < seqnoVec.length; i++) {
					if(linkCols.contains(seqnoVec[i].trim())){
						c_colnum1+=seqnoVec[i].trim()+"='',";
					}
				}
				if(c_colnum1.length()>0){
					c_colnum1 = c_colnum1.substring(0, c_colnum1.length() - 1);
				}
			}
			
			//更新主表
			
			strSql=" update ts_customlink set  c_userid='',c_remind='',c_dsplbl='N',c_openflg='N' "
					+ " where c_systemvalue !='0' and c_colnum in ( "+c_colnum+")";
			// Rows whose c_systemvalue is '0' keep their settings; the others lose user and
			// reminder and are closed with c_openflg 'N'.
			dbManipulation.execUpdate(strSql);
			
			//更新附属表
			strSql = "  update tbt_salecontracth_track  " +
					"  SET "+c_colnum1+"";
			
			// The update has no WHERE, so the listed columns are blanked on every contract row. It
			// runs on the "usr" connection, separate from the settings update above.
			dbManipulation1.execUpdate(strSql);
			
			msg="删除成功!";
		} catch (Exception ex) {
			msg="删除失败!";
			System.out.println("OrderTrack-->delCustomLink-->strSql="+strSql);
			String error = codsetf.ExceptionHandle.exceptionHandle(
					3, ex.getMessage());
			log.writeLog("ERROR", "", "", "OrderTrack", "getCustomLink", ex
					.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				if (dbManipulation != null) {
					dbManipulation.disConnect();
				}
			} catch (Exception e) {
			}
			try {
				if (dbManipulation1 != null) {
					dbManipulation1.disConnect();
				}
			} catch (Exception e) {
			}
		}
		return msg;
	}
	
	/**
	 * 保存时更新自定义环节
	 * content每项为
	 * [0]c_colnum,
	 * [1]环节名称,
	 * [2]c_userid(stf_id),
	 * [4]c_remind,
	 * [5]c_qryord,
	 * [6]为"0"时只更新排序和是否展开,
	 * [7]c_dsplbl
	 */
	public String saveCustomLink(String tenantID,String language,List<Object> content){
		
		DBManipulation1 dbManipulation=null;
		String strSql="";
		String c_colnum="";
		String msg ="";
		String c_colnum1="";
		try {
			// A null language is treated as "zh-cn".
			language=Utils.nullToDefault(language,"zh-cn");
			dbManipulation=new DBManipulation1("enter",tenantID);
			if( content.size()>0 ){
				for (int i = 0; i < content.size(); i++) {
					List li = (List) content.get(i);
					// Index 3 is never read. A "0" at index 6 changes only order and display flag.
					// Otherwise the name goes to c_colenam for "en-us" and to c_colcurnam for any
					// other language, and the link is opened.
					if(li.get(6).equals("0")){//设置排序，是否展开
						strSql="update ts_customlink set c_qryord='"+sqlText(li.get(5))+"',c_dsplbl='"+sqlText(li.get(7))+"'"
									+" where c_colnum='"+sqlText(li.get(0))+"'";
					}else{//保存自定义链接
						if (language.equals("en-us")) {
							strSql = "update ts_customlink set c_colenam='"+ sqlText(li.get(1)) + "',c_userid='" + sqlText(li.get(2)) +"',c_remind='"+ sqlText(li.get(4)) + "',c_qryord='"+ sqlText(li.get(5)) + "',c_dsplbl='"+ sqlText(li.get(7))+"',c_openflg='Y' "
									+ " where c_colnum='" + sqlText(li.get(0)) + "'";
						}else{
							strSql = "update ts_customlink set c_colcurnam='"+ sqlText(li.get(1)) + "',c_userid='" + sqlText(li.get(2)) +"',c_remind='"+ sqlText(li.get(4)) + "',c_qryord='"+ sqlText(li.get(5)) + "',c_dsplbl='"+ sqlText(li.get(7))+"',c_openflg='Y' "
									+ " where c_colnum='" + sqlText(li.get(0)) + "'";
						}
					}
					
				dbManipulation.execUpdate(strSql);
				}
			}
			
			
			msg="保存成功!";
		} catch (Exception ex) {
			msg="保存失败!";
			System.out.println("OrderTrack-->getCustomLink-->strSql="+strSql);
			String error = codsetf.ExceptionHandle.exceptionHandle(
					3, ex.getMessage());
			log.writeLog("ERROR", "", "", "OrderTrack", "getCustomLink", ex
					.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				if (dbManipulation != null) {
					dbManipulation.disConnect();
				}
			} catch (Exception e) {
			}
		}
		return msg;
	}
	/**
	 * 自定义环节定时提醒
	 */
	public String customLinkReminder(String tenantID){
		DBManipulation1  dbManipulation=null;
		String sql="";
		String strSql = "";
		String c_stfnum = "";
		String c_gesnam = "";
		String msg ="";
		String c_connam ="";
		
		try {
			tenantID=Utils.nullToSpace(tenantID);
			System.out.println("自定义环节提醒开始...");
			dbManipulation=new DBManipulation1("usr",tenantID);
			//自定义的环节
			ArrayList customLink = getCustomLink(tenantID, "N", "");
			Iterator it=customLink.iterator();
			while(it.hasNext()){
				ArrayList al_Tmp2=(ArrayList)it.next();
				
				String sys=al_Tmp2.get(8)==null?"":al_Tmp2.get(8).toString().trim();
				String customizeName = al_Tmp2.get(2)==null?"":al_Tmp2.get(2).toString().trim(); //用于提醒  
				String userName = al_Tmp2.get(3)==null?"":al_Tmp2.get(3).toString().trim(); //用于提醒  
				String userId = al_Tmp2.get(10)==null?"":al_Tmp2.get(10).toString().trim(); //用于提醒  
				String col = al_Tmp2.get(0)==null?"":al_Tmp2.get(0).toString().trim(); 
				// Only user-defined links whose responsible user is found in ts_usr are checked;
				// userId is that user's c_id and receives the message.
				if(sys.equals("1") && !"".equals(userName)){  //只对自定义的
					String remind = al_Tmp2.get(4)==null?"":al_Tmp2.get(4).toString().trim();
					
					if(remind.length()>0){
						String[] split = remind.split(",");
						
						String colnum=split[0].toString();
						String around=split[1].toString();
						String time=split[2].toString();
						// The LIKE keeps contracts whose track column for this link holds text
						// with "content" followed by "percentage", as in the JSON progress data
						// for the link. col goes in as a column name.
						sql = "select  distinct tbt_salecontracth.c_contractnum as c_contractnum "
							+"from  tbt_salecontracth left join tbt_salecontracth_track on  tbt_salecontracth.c_contractnum=tbt_salecontracth_track.c_contractnum  "
							+"left join tbt_manufactureh on tbt_salecontracth.c_contractnum=tbt_manufactureh.c_contractnum  "        
							+"and tbt_manufactureh.c_status in('1','2','5','6','7','8','9')  "
							+"left join tbt_manufactureh_track on tbt_manufactureh.c_manunum=tbt_manufactureh_track.c_manunum "
							+"left join tbt_manufactured on tbt_manufactureh.c_manunum = tbt_manufactured.c_mununum  "
							+"left join tbt_manufactured_track on tbt_manufactured.c_mununum = tbt_manufactured_track.c_manunum and tbt_manufactured.c_seqno = tbt_manufactured_track.c_seqno  "
							+"left join tbt_salecontractd on tbt_manufactured.c_orseqno = tbt_salecontractd.c_seqno and tbt_salecontracth.c_contractnum=tbt_salecontractd.c_contractnum "
							+"left join tbt_shipmenth on tbt_shipmenth.c_contractnum = tbt_salecontracth.c_contractnum  "
							+"where 1=1  "
							+"and isnull(tbt_salecontracth_track.c_contractnum,'')<>''  "
							+"and tbt_salecontracth.c_status <> '0' and isnull(tbt_salecontracth.c_trkflag,'') = ''  "
							+"and (tbt_salecontracth.c_subdate between '1900-01-01' and '2999-12-31') "
							+"and isnull(tbt_salecontracth_track."+col+",'') like '%content%percentage%'";
							
						ArrayList contal_Tmp = dbManipulation.execSQL(sql,1);
						
						Iterator it_con=contal_Tmp.iterator();
						int count=0;
						String contracts="";
						while(it_con.hasNext()){
							ArrayList contal_Tmp0=(ArrayList)it_con.next();
							String temp=contal_Tmp0.get(0)==null?"":contal_Tmp0.get(0).toString().trim();
							
							contracts+=" '"+temp+"',";
						}
						//得到该环节已有进度数据的合同
						
						if("".equals(contracts)){
							continue;
						}else{
							if(!contracts.equals("")){
								contracts=contracts.substring(0,contracts.length()-1);
							}
						}
						Date date1=null;
						//按提醒设置由系统时间推算日期
						if(around.equals("前")){
							Date date = new Date();  
							long now = date.getTime();  
							long parseLong = Long.parseLong(time);
							date1 = new Date(now + 86400000L*parseLong);         //86400000 =1day
						}else{
							Date date = new Date();  
							long now = date.getTime();  
							long parseLong = Long.parseLong(time);
							date1 = new Date(now - 86400000L*parseLong); 
						}
						
						SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
						String dateString = formatter.format(date1);
						// Each piece keeps its quotes and leading space, e.g. " 'HT01'", because
						// it is placed directly after "=" in the next query.
						String[] contract = contracts.split(",");
						for(int i=0;i<contract.length;i++){
							String ht=contract[i];
							//得到合同的数量、金额、交期及最近的生产通知单日期
							strSql="select sum(isnull(td.c_otherqty,0)),sum(isnull(td.c_amt,0)),th.c_shipdate, sum(isnull(td.c_onqty,0)),"
								   +"(select top 1 \tDATEFORMAT(c_orderdate,'YYYY-MM-DD')  "
								   +"from tbt_manufactureh ma  where ma.c_contractnum=th.c_contractnum "
								   +"and ma.c_status in('1','2','5','6','7','8','9') order by case when c_orderdate is null then 0 else 1 end desc,c_orderdate desc  "
								   +") as c_orderdate  "
							        
									+"from  tbt_salecontracth  th  " 
									+"left join  tbt_salecontractd td  " 
									+"on   td.c_contractnum=th.c_contractnum " 
									+"left join tbt_salecontracth_track on th.c_contractnum = tbt_salecontracth_track.c_contractnum"
									+" where th.c_contractnum =  "+ht
									+" group by th.c_contractnum,th.c_subdate,th.c_stfnam,th.c_gesnam,th.c_shipdate ";

							ArrayList contractalt = new ArrayList();
							contractalt = dbManipulation.execSQL(strSql,5);
							Iterator contract_it = contractalt.iterator();
							ArrayList contlist = new ArrayList();
							while(contract_it.hasNext()){
								HashMap hh = new HashMap();
								contlist = (ArrayList)contract_it.next();
								
								//合同总数量为0时跳过
								String htzsl =(String) contlist.get(0)==null?"0.00":(String) contlist.get(0);
								BigDecimal sl=new BigDecimal(htzsl);
								// A zero total skips the contract, which also keeps the division
								// below from running with a zero divisor.
								if(sl.compareTo(BigDecimal.ZERO)==0){
									continue;
								}
								
								Boolean send = false;
								if(colnum.equals("c_purchase")){
									BigDecimal cgsl = new BigDecimal(contlist.get(3).toString());
									// divide(sl, 2) passes rounding mode 2 (ceiling), so the
									// quotient keeps the scale of the ordered quantity. For
									// example, 50.00 / 100.00 gives 0.50, which times 100 is
									// 50.00. Only a result of 100 or more counts.
									BigDecimal dd = cgsl.divide(sl, 2).multiply(new BigDecimal("100")).setScale(2, BigDecimal.ROUND_HALF_UP);
									// contlist.get(4) is the latest production order date
									// formatted YYYY-MM-DD, compared as text with dateString, so
									// both formats must stay the same.
									if(dd.compareTo(new BigDecimal(100))>=0 && contlist.get(4).equals(dateString)){
										send = true;
									}
								}else if(colnum.equals("c_inspection")){
									// Each known link type asks its helper for a status map; the
									// reminder fires when c_class is "c_ok" and its time equals
									// the target date.
									HashMap map = getinspectionTotalData(tenantID, ht, sl);
									String c_class = map.get("c_class")==null?"":map.get("c_class").toString();
									String ti = map.get("time")==null?"":map.get("time").toString();
									if(c_class.equals("c_ok") && dateString.equals(ti)){
										send = true;
									}
								}else if(colnum.equals("c_warehousing")){
									HashMap map = getwarehousingTotalData(tenantID, ht, sl);
									String c_class = map.get("c_class")==null?"":map.get("c_class").toString();
									String ti = map.get("time")==null?"":map.get("time").toString();
									if(c_class.equals("c_ok") && dateString.equals(ti)){
										send = true;
									}
								}else if(colnum.equals("c_bookingspace")){
									HashMap map = getShipByHt(tenantID, ht, "'5','6','2'", sl);
									String c_class = map.get("c_class")==null?"":map.get("c_class").toString();
									String ti = map.get("time")==null?"":map.get("time").toString();
									if(c_class.equals("c_ok") && dateString.equals(ti)){
										send = true;
									}
								}else if(colnum.equals("c_packing")){
									HashMap map = getShipByHt(tenantID, ht, "'6','2'", sl);
									String c_class = map.get("c_class")==null?"":map.get("c_class").toString();
									String ti = map.get("time")==null?"":map.get("time").toString();
									if(c_class.equals("c_ok") && dateString.equals(ti)){
										send = true;
									}
								}else if(colnum.equals("c_delivery")){
									HashMap map = getShipByHt(tenantID, ht, "'2'", sl);
									String c_class = map.get("c_class")==null?"":map.get("c_class").toString();
									String ti = map.get("time")==null?"":map.get("time").toString();
									if(c_class.equals("c_ok") && dateString.equals(ti)){
										send = true;
									}
								}else if(colnum.equals("c_collection")){
									HashMap map = getcollectionTotalData(tenantID, ht);
									String c_class = map.get("c_class")==null?"":map.get("c_class").toString();
									String ti = map.get("time")==null?"":map.get("time").toString();
									if(c_class.equals("c_ok") && dateString.equals(ti)){
										send = true;
									}
								}else if(colnum.equals("c_payment")){
									HashMap map = getpaymentTotalData(tenantID, ht);
									String c_class = map.get("c_class")==null?"":map.get("c_class").toString();
									String ti = map.get("time")==null?"":map.get("time").toString();
									if(c_class.equals("c_ok") && dateString.equals(ti)){
										send = true;
									}
								}else{
									//自定义的
									String customData = getCustomData(tenantID,ht,colnum);
									// Any other link number reads its own JSON; only a percentage
									// of exactly "100" with a matching time counts.
									if(customData!=null && !"".equals(customData) && customData.contains("content")){
										Map map=(Map) JSON.parse(customData);
										String percentage = map.get("percentage")==null?"":map.get("percentage").toString();
										String ti = map.get("time")==null?"":map.get("time").toString();
										if(percentage.equals("100") && dateString.equals(ti)){
											send = true;
										}
									}
								}
								
								if(send){
									//发送提醒
									String heton = ht.trim().substring(1,ht.trim().length()-1);
									
									// The text shown is the "content" of this link's own column
									// col, or the raw value when it holds no "content".
									String customData = getCustomData(tenantID,ht,col);
									String heat = "";
									if(customData!=null && !"".equals(customData) && customData.contains("content")){
										Map maps=(Map) JSON.parse(customData);
										heat = maps.get("content")==null?"": (String) maps.get("content");
									}else{
										heat = customData==null?"":customData.toString();
									}
									
									msg = "合同号 "+heton+" : "+customizeName+"["+" "+heat+" "+"]  自定义环节，请关注！";
									msgSesEJB.msgSnd("", "L", "S", "System", userId, msg, "","", "", "业务消息",	"N");
								}
							}
							
						}	
				
					}
				}
			}
		
			System.out.println("自定义环节提醒结束!");
			
				// Returns "1" when the run finishes and "0" on any exception; unlike the other
				// methods nothing is rethrown.
				return "1";
			
		}catch(Exception ee){
			System.err.println("Error!!!!!! OnedayOnce birthdayReminder() occur error:"+ee.getMessage());//打印异常
			return "0";
		}finally
		{
			try
			{
				dbManipulation.disConnect();
			}catch(Exception e){
				System.err.println("Error!!!!!! OnedayOnce birthdayReminder() finally occur error:"+e.getMessage());//打印异常
			}
		}
	}

	/**
	 * Order tracking: builds the salesman and bill course lists for a contract,
	 * sends and saves messages, and reads and writes bill course entries.
	 */
	
	public  Map getAllNewByCustom(HashMap<String, Object> ma) {
		String tenantID = ma.get("tenantID") == null ? "" : ma.get("tenantID").toString();
		String usr_id = ma.get("usr_id") == null ? "" : ma.get("usr_id").toString();
		String contractnum = ma.get("contractnum") == null ? "" : ma.get("contractnum").toString();
		Map data = new HashMap();
		HashMap tradeSearch = getTradeSearch(ma);
		ArrayList a = (ArrayList)tradeSearch.get("data");
		new ContractProgress();
		try {
		if(null!=a && a.size()>0)
		{
			HashMap m=(HashMap)a.get(0);
			String sysflag="N";
			Vector vt = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"systemadmin", new Character('U'));
			if (vt.contains(usr_id)) {
				sysflag = "Y";
			}
			Vector vectorModprm = usrPrmSesEJB.getModprm(usr_id,"T0105", tenantID);
			String isDsp = "";
			String isDspdpt = "";
			if (vectorModprm.size() > 0 && vectorModprm != null) {
				isDsp = vectorModprm.get(5).toString();
				if (isDsp == null) {
					isDsp = "";
				}
				isDspdpt = vectorModprm.get(2).toString();
				isDspdpt = Utils.nullToDefault(isDspdpt,"");
			}
			String flag="N";
			Vector v = (Vector) usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"watalltrk", new Character('U'));
			if (v.contains(usr_id)) {
				flag = "Y";
			}
			String dptadminfalg=optSesEJB.getOptVal(tenantID, "PURADMINMODE");
			if(dptadminfalg==null)
			{
			    dptadminfalg="";
			}
					//查询部门
					HashMap hmDptcod = new HashMap();
					ArrayList alDptcod = new ArrayList();
					List usrLst = new ArrayList();
					ArrayList altmp = null;
					ArrayList usrList = new ArrayList();
					ArrayList ausr1= (ArrayList)usrPrmSesEJB.getUsrNamStf(tenantID,usr_id);
					String stfnam=((String)ausr1.get(0)).trim();
					String stfnum=((String)ausr1.get(1)).trim();
					
					List ausr = new ArrayList(usrPrmSesEJB.getUsrLstActive(tenantID));
					if("Y".equals(flag) ||isDsp.equals("T"))
					{
						hmDptcod = entUsrSes.getDptmanager(tenantID,"");
						alDptcod=(ArrayList)hmDptcod.get("Record");
						
						usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(tenantID));
						for (int i = 0; i < usrLst.size(); i = i + 4){
							altmp = new ArrayList();
							altmp.add(((String)usrLst.get(i)).trim());
							altmp.add(((String)usrLst.get(i+1)).trim());
							usrList.add(altmp);
						}
					}else{
						if("M".equals(dptadminfalg))
						{
							hmDptcod = entUsrSes.getDptmanager(tenantID,stfnam);
							alDptcod=(ArrayList)hmDptcod.get("Record");
							String stfnumS="''";
						for(int i=0;i<alDptcod.size();i++)
						{
							String strStfnumTemp = entUsrSes.getStfcode(((ArrayList)alDptcod.get(i)).get(0).toString().trim(),ausr);
							if(strStfnumTemp != null && !strStfnumTemp.equals(""))
							{
								stfnumS = stfnumS+","+strStfnumTemp;
							}
							//判断usr_id是否已存在
							int nI=stfnumS.indexOf(usr_id);
							if(!isDspdpt.equals("T") && nI== -1)
							{
								stfnumS = stfnumS+","+"'"+usr_id+"'";
							}
						}
						if(isDspdpt.equals("T"))
					    {
						    String dptcod="";
						    Vector vectorDptcod = null;
						    if(dptadminfalg.equals("M"))
						    {
						      vectorDptcod = (Vector)entUsrSes.getDptNumAndNamViaStfNum(tenantID,stfnum);
						      if(vectorDptcod!=null && vectorDptcod.size() > 0){
						          dptcod = (String) vectorDptcod.get(0);
						      }
						      dptcod = Utils.nullToDefault(dptcod,"");
						    }
						    if("M".equals(dptadminfalg) && !dptcod.equals("") && !entUsrSes.getStfcode(dptcod,ausr).trim().equals(""))
						    {
						    	stfnumS = stfnumS+","+entUsrSes.getStfcode(dptcod,ausr);
						    }
					    }
						stfnumS = stfnumS.replaceAll("'","");
						if("".equals(stfnumS))
						{
							altmp = new ArrayList();
							altmp.add(usr_id);
							altmp.add(stfnam);
							usrList.add(altmp);
						}else{
							stfnumS=stfnumS.substring(1);
							String strtmp[] = stfnumS.split(",");
							
							for (int k = 0; k < strtmp.length; k++){
								altmp = new ArrayList();
								altmp.add(strtmp[k]);
								ArrayList al=(ArrayList)usrPrmSesEJB.getUsrNamStf(tenantID,strtmp[k]);
								altmp.add(((String)al.get(0)).trim());
								usrList.add(altmp);
							}
						}
						}else{
							hmDptcod = entUsrSes.getDptmanager(tenantID,stfnam);
							alDptcod=(ArrayList)hmDptcod.get("Record");
							altmp = new ArrayList();
							altmp.add(usr_id);
							altmp.add(stfnam);
							usrList.add(altmp);
						}
					}
					m.put("salesman", usrList);
					ArrayList billcourselist=getBillcourselist( contractnum);
					m.put("content", billcourselist);
		data.putAll(m);
		}
		return data;
		} catch (Exception ex) {
			String error=codsetf.ExceptionHandle.exceptionHandle(3,ex.getMessage());
			 log.writeLog("ERROR", "", "", "OrderTrack", "getCustomLink",
		                ex.getMessage());
			throw new EJBException(error);
		}
	}
	
	public String sendAndSaveMsg(HashMap<String, Object> ma) {
		String tenantID = ma.get("tenantID") == null ? "" : ma.get("tenantID").toString();
		String usr_id = ma.get("usr_id") == null ? "" : ma.get("usr_id").toString();
		String content = ma.get("content") == null ? "" : ma.get("content").toString();
		String contractnum = ma.get("contractnum") == null ? "" : ma.get("contractnum").toString();
		String userIds = ma.get("userIds") == null ? "" : ma.get("userIds").toString();
		
		String msg = "";
		try {
			if(userIds.lastIndexOf(",")!=-1)userIds=userIds.substring(0, userIds.lastIndexOf(","));
			String[] split = userIds.split(",");
			for (int i = 0; i < split.length; i++) {
				if(!"".equals(split[i])) {
					msgSesEJB.msgSnd("", "L", "S", "System", split[i], content, "","", "","业务消息", "N");
				}
			}
			
			//保存公屏提醒记录
			ArrayList arraylist = new ArrayList();
			BillCourselist billbean = new BillCourselist();
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			java.util.Date date = new java.util.Date(System
					.currentTimeMillis());
			String format = formatter.format(date);
			billbean.setDate(format);
			billbean.setOperator(usr_id);
			billbean.setContent("公屏提醒内容");
			billbean.setRemark(content);
			billbean.setBillno(contractnum);
			arraylist.add(billbean);
			ContractProgress contractProgress = new ContractProgress();
			contractProgress.addBillCourselist(arraylist);
			
			return "发送成功";
		} catch (Exception ex) {
			msg = "发送失败";
			String error=codsetf.ExceptionHandle.exceptionHandle(3,ex.getMessage());
			 log.writeLog("ERROR", "", "", "OrderTrack", "getCustomLink",
		                ex.getMessage());
			throw new EJBException(error);
		}
		
	}
	
	public ArrayList getBillcourselist(String contractnum)
	{
		DBManipulation1 dbManipulation=null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp1 = new ArrayList();
		ArrayList arraylist =new ArrayList();
		String strSql="";
		try
		{
			dbManipulation=new DBManipulation1("usr");
			 strSql="select c_billtype,c_coursetype,c_operator,c_content,c_date,c_remark,c_listno from tbt_billcourselist where c_billno = '"+contractnum.replace("'", "''")+"'"+" order by c_date desc,c_listno desc";
			al_Tmp =dbManipulation.execSQL(strSql,7);
			Iterator it = al_Tmp.iterator();
			
			while(it.hasNext())
			{
				al_Tmp1=(ArrayList)it.next();
				arraylist.add(al_Tmp1);
			}
			return arraylist;
		}catch(Exception ex)
		{
			System.out.println("belbezo-->getBillcourselist-->strSql:"+strSql);
			 log.writeLog("ERROR", "", "", "belbezo",
		                "getBillcourselist", ex.getMessage());
			String error=salmng.ExceptionHandle.exceptionHandle(3,ex.getMessage());
			throw new EJBException(error);
		}
		finally{
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
	}
	
	 public void addbill(String contractnum,String usr_id,String kind,String strmanunum)throws EJBException{
		 	DBManipulation1 dbManipulation=null;
			String strSql="";
			 SimpleDateFormat ff = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); 
			 String  time = ff.format(new Date());
		        try{
		         
		        	dbManipulation=new DBManipulation1("usr");
					String[] contractnums = contractnum.split(",");
					 if (contractnums.length >= 1) {
						 for(int i=0;i<contractnums.length;i++){
							 strSql="delete tbt_billcourselist where c_remark='"+strmanunum.replace("'", "''")+"' and  c_billno='"+contractnums[i].replace("'", "''")+"' and c_billtype='C' and c_coursetype='S'";
							 dbManipulation.execUpdate(strSql);
							 strSql ="insert into tbt_billcourselist(c_billtype,c_coursetype,c_billno,c_operator,c_content,c_date,c_remark) values"+
				        				"('C','S','"+contractnums[i].replace("'", "''")+"','"+usr_id.replace("'", "''")+"','"+kind.replace("'", "''")+"','"+time+"','"+strmanunum.replace("'", "''")+"')";
							 dbManipulation.execUpdate(strSql);
						 }
			 		 	}
		        }
		        catch(Exception ex){
		        	System.out.println("strSql="+strSql);
		            String error=codsetf.ExceptionHandle.exceptionHandle(3,ex.getMessage());
		            throw new EJBException(error);
		        }
		        finally{
		            try{
		            	dbManipulation.disConnect();
		            }
		            catch(Exception ex){
		            }
		        }
		    }
	public static String formatString(String d) {
		Double mainWastage = Double.parseDouble(d);
		String valueOf = "";
		if ((mainWastage.intValue() - mainWastage) == 0) {
		    valueOf = String.valueOf(mainWastage.intValue());
		} else {
		    BigDecimal bg = new BigDecimal(d).setScale(2, RoundingMode.UP);
		    valueOf = bg.toString();
		}
		return valueOf;
	    }
	
	public String getContractByInstocknum(String tenantID,String instocknum){
    	DBManipulation1 dbManipulation = null;
		String strSql="";
		String contractnum="";
		try{
	    dbManipulation = new DBManipulation1("usr",tenantID);
	    strSql = "select c_contractnum from tbt_manufactureh where c_manunum  =(select c_manunum from tbt_instockh where c_instocknum='"+instocknum.replace("'", "''")+"')" ;
		ArrayList a1 = dbManipulation.execSQL(strSql,1);
		if(a1.size()>0){
		 contractnum = ((String) ((ArrayList) a1.get(0)).get(0)) == null ? "" : ((String) ((ArrayList) a1.get(0)).get(0)); 
		}
	}
	   catch (Exception ex) {
		   System.out.println("OrderTrack-->getContractByInstocknum-->strSql="+strSql);
			String error=codsetf.ExceptionHandle.exceptionHandle(3,ex.getMessage());
			 log.writeLog("ERROR", "", "", "OrderTrack", "getContractByInstocknum", ex.getMessage());
				throw new EJBException(error);
		}
		finally{
			try{
				if(dbManipulation!=null)
				dbManipulation.disConnect();
			}
			catch(Exception ex){
			}
		}
		return contractnum;
    }
}
