package syvilio;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import doclib.ExceptionHandle;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import enterepusr.EntUsrSesBean;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;

public class OrderTrack {
	static Logger log = new Logger();
	OptSesEJBBean optSesEJB = null;
	UsrPrmSesEJBBean usrPrmSesEJB = null;
	EntUsrSesBean entUsrSes = null;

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
}
