package syvilio;

import codsetf.CodSetSesFBean;
import common.db.DBConnectionManager;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.UsrPrmSesEJBBean;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

/**
 *  销售合同Service层
 */
public class SaleConSesBean {

	static Logger log = new Logger();
	
	DBConnectionManager manager = DBConnectionManager.getInstance();	
	UsrPrmSesEJBBean usrPrmSesEJB=null;
	CodSetSesFBean codSetSesF = null;
    private String tenantID="";
    
    
/*……………………………………………………………预览销售合同配件明细………………………………………………………………………*/  
    
	public HashMap getPreviewAccessoriesList(HashMap hmpa){
        HashMap hm = new HashMap();
        DBManipulation1      dbManipulation      = null;
        ArrayList arraylist = new ArrayList();
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        String contractnum = (String) hmpa.get("contractnum");
        String usr_id = (String) hmpa.get("usr_id");
        String printflg = (String) hmpa.get("print");
        String print = "";
        String strSql = "";
        int count = 0;
        String strcolumns = "";
        String stramt = "";
        String amtflag = "";
        try {
          dbManipulation = new DBManipulation1("usr");         
           strSql=" select distinct sd.c_contractnum,sdo.c_songoonum,sd.c_gesgoonum,sd.c_ciqgoonum,"+
           "gd.c_goonam,gd.c_ex2,gd.c_ex3,sd.c_unit,sd.c_price,sd.c_packsize,"+
           "sd.c_packunit,sd.c_pcs,sd.c_qty,sd.c_sendqty,"+
           "isnull((select floor(round(gsd.c_price*100,0))/100 from tba_gesgoocod as gsd where " +
           " gsd.c_goonum=gd.c_goonum and gsd.c_gesnum=(select c_gesnum from tbt_salecontracth where c_contractnum=sd.c_contractnum)),gd.c_refsalpri)"+
           "as amt,sd.c_packing,sd.c_quality,sd.c_mark,sd.c_remark,"+
           "sd.c_ex1,sd.c_ex2,sd.c_ex3,sd.c_ex4,sd.c_ex5,"+ 
           "sd.c_ex6,sd.c_onqty,sd.c_instockqty,sd.c_otherunit,sum(isnull(sdo.c_qty,0)) as c_otherqty,sd.c_seqno,"+
           "gd.c_refsalpri as c_otherprice,sd.c_color,"+
			"(if sd.c_ex7<>'set' then (select gd.c_pervol from DBA.tba_goocod as gd where gd.c_goonum=sd.c_goonum) "+
            "else (select sum(isnull(gd.c_pervol,0)*isnull(std.c_qty,0)) from DBA.tba_goocod as gd,DBA.tbt_setd as std "+
            "where gd.c_goonum=std.c_goonum and sd.c_goonum=std.c_setid) endif) as g_ex7,"+
           "sd.c_ex13,sd.c_ex20,sd.c_ex21,sd.c_ex22,sd.c_ex23,"+
           "sd.c_ex26,sd.c_ex27,sd.c_ex31,sd.c_ex32,sd.c_ex33,"+
           "sd.c_ex34,sd.c_ex35,sd.c_ex36,sd.c_ex37,sd.c_ex38,"+
           "sd.c_ex39,sd.c_ex40,sd.c_costprice,sd.c_costamt,sd.c_ex10,"+
           "sd.c_ex11,sd.c_pic as g_pic,sd.c_estandard,sd.c_epackmode,gd.c_ex10,"+
           "gd.c_perwgh,sdo.c_goonum as g_goonum,sd.c_ex41,sd.c_ex42,sd.c_ex43,sd.c_ex44,sd.c_ex45,"+
           "sd.c_ex46,sd.c_ex47,sd.c_ex48,sd.c_ex49,sd.c_ex50,sd.c_ex51,sd.c_ex52,sd.c_ex53,sd.c_ex54,"+
           "sd.c_ex55,sd.c_ex56,sd.c_ex57,sd.c_ex58,sd.c_ex59,sd.c_ex60,sd.c_splnum,sd.c_splnam ,"+
           "(if isnull(sd.c_picmark,'')=''then  '../image/other.gif'else '/enterdoc/Syvilio/'+sd.c_contractnum+'/'+sd.c_goonum+'/mark/'+sd.c_picmark endif) as dpicmark ,"+
           "sd.c_markc ,(if isnull(sd.c_picmarkc,'')=''then  '../image/other.gif'else '/enterdoc/Syvilio/'+sd.c_contractnum+'/'+sd.c_goonum+'/markc/'+sd.c_picmarkc endif) as dpicmarkc,sd.c_shipdate ,"+
           "sd.c_costeprice,sd.c_costeamt,sd.c_costcursys,sd.c_costexrate ,sd.c_barcod,sd.c_splgoonum "+
           " from tbt_salecontractd as sd,tbt_salecontractd_songoo as sdo,tba_goocod as gd "+
           "where sd.c_contractnum='"+(contractnum == null ? null : contractnum.replace("'", "''"))+"'"+
           "  and sd.c_contractnum = sdo.c_contractnum and sd.c_goonum = sdo.c_goonum and gd.c_goonum = sdo.c_songoonum "+print+
           "group by sd.c_contractnum,sdo.c_songoonum,sd.c_gesgoonum,sd.c_ciqgoonum,gd.c_goonam,gd.c_ex2,gd.c_ex3,"+
           "sd.c_unit,sd.c_price,sd.c_packsize,sd.c_packunit,sd.c_pcs,sd.c_qty,sd.c_sendqty,amt,sd.c_packing,sd.c_quality,"+
           "sd.c_mark,sd.c_remark,sd.c_ex1,sd.c_ex2,sd.c_ex3,sd.c_ex4,sd.c_ex5,sd.c_ex6,sd.c_onqty,sd.c_instockqty,sd.c_otherunit,"+
           "sd.c_seqno,c_otherprice,sd.c_color,g_ex7,sd.c_ex13,sd.c_ex20,sd.c_ex21,sd.c_ex22,sd.c_ex23,sd.c_ex26,sd.c_ex27,sd.c_ex31,"+
           "sd.c_ex32,sd.c_ex33,sd.c_ex34,sd.c_ex35,sd.c_ex36,sd.c_ex37,sd.c_ex38,sd.c_ex39,sd.c_ex40,sd.c_costprice,sd.c_costamt,sd.c_ex10,"+
           "sd.c_ex11,g_pic,sd.c_estandard,sd.c_epackmode,gd.c_ex10,gd.c_perwgh,g_goonum,sd.c_ex41,sd.c_ex42,sd.c_ex43,"+
           "sd.c_ex44,sd.c_ex45,sd.c_ex46,sd.c_ex47,sd.c_ex48,sd.c_ex49,sd.c_ex50,sd.c_ex51,sd.c_ex52,sd.c_ex53,sd.c_ex54,sd.c_ex55,sd.c_ex56,"+
           "sd.c_ex57,sd.c_ex58,sd.c_ex59,sd.c_ex60,sd.c_splnum,sd.c_splnam,dpicmark,sd.c_markc,dpicmarkc,sd.c_shipdate,"+
           "sd.c_costeprice,sd.c_costeamt,sd.c_costcursys,sd.c_costexrate,sd.c_barcod,sd.c_splgoonum";
             al_Tmp = dbManipulation.execSQL(strSql,92);
             Iterator it = al_Tmp.iterator();
	        String goocod = "";
	        String contrnum = "";
            usrPrmSesEJB.getModprm("", "T0105", tenantID);
            amtflag = usrPrmSesEJB.getOneModprm(usr_id, "T0105", "c_amt");
            amtflag = Utils.nullToSpace(amtflag);
			 while(it.hasNext()) {
				ArrayList al = new ArrayList();	
				al_Tmp2 = (ArrayList) it.next();
				contrnum = al_Tmp2.get(0)==null?"":al_Tmp2.get(0).toString().trim();
				goocod = al_Tmp2.get(1)==null?"":al_Tmp2.get(1).toString().trim();
                Object alGet30 = al_Tmp2.get(30)==null?"":al_Tmp2.get(30).toString().trim();	
                Object alGet50 = al_Tmp2.get(50)==null?"":al_Tmp2.get(50).toString().trim();	
                Object alGet51 = al_Tmp2.get(51)==null?"":al_Tmp2.get(51).toString().trim();	
            	if(!amtflag.equals("T")){
            		alGet30="***";
            		alGet50="***";
            		alGet51="***";
            	}
				al.add(contrnum);
				al.add(goocod);
				al.add(al_Tmp2.get(2));
				al.add(al_Tmp2.get(3));
				al.add(al_Tmp2.get(4));
				al.add(al_Tmp2.get(5));
				al.add(al_Tmp2.get(6));
				al.add(al_Tmp2.get(7));
				if(amtflag.equals("T"))
                    al.add(al_Tmp2.get(8));
            	else
            		al.add("***");
				al.add(al_Tmp2.get(9));
				al.add(al_Tmp2.get(10));
				al.add(al_Tmp2.get(11));
				al.add(al_Tmp2.get(12));
				al.add(al_Tmp2.get(13));
                if (al_Tmp2.get(14) == null) {
                    stramt = "";
                } else {
                    stramt = al_Tmp2.get(14).toString().trim();
                }
                if (stramt.indexOf(".") <= 0) {
                    stramt = stramt + ".00";
                }
				 if(amtflag.equals("T"))
					 al.add(stramt);
				 else
					 al.add("***");
				 al.add(al_Tmp2.get(15));
				 al.add(al_Tmp2.get(16));
				 al.add(al_Tmp2.get(17));				
				al.add(al_Tmp2.get(18));
				al.add(al_Tmp2.get(19));
				al.add(al_Tmp2.get(20));
				al.add(al_Tmp2.get(21));
				al.add(al_Tmp2.get(22));
				al.add(al_Tmp2.get(23));
				al.add(al_Tmp2.get(24));
				al.add(al_Tmp2.get(25));
				al.add(al_Tmp2.get(26));
				al.add(al_Tmp2.get(27));
				al.add(al_Tmp2.get(28));
				al.add(al_Tmp2.get(29));
				al.add(alGet30);
                al.add(Utils.setScale(al_Tmp2.get(31)==null ? "" : al_Tmp2.get(31).toString().trim(), 2, "R") );
				al.add(al_Tmp2.get(32));
				al.add(al_Tmp2.get(33));
				al.add(al_Tmp2.get(34));
				al.add(al_Tmp2.get(35));
				al.add(al_Tmp2.get(36));
				al.add(al_Tmp2.get(37));
				al.add(al_Tmp2.get(38));
				al.add(al_Tmp2.get(39));
				al.add(al_Tmp2.get(40));
				al.add(al_Tmp2.get(41));
				al.add(al_Tmp2.get(42));
				al.add(al_Tmp2.get(43));
				al.add(al_Tmp2.get(44));
				al.add(al_Tmp2.get(45));
				al.add(al_Tmp2.get(46));
				al.add(al_Tmp2.get(47));
				al.add(al_Tmp2.get(48));
				al.add(al_Tmp2.get(49));
				al.add(alGet50);
				al.add(alGet51);
				al.add(al_Tmp2.get(52));
				al.add(al_Tmp2.get(53));
				
            String pic = al_Tmp2.get(54) == null ? "" : al_Tmp2.get(54).toString().trim();   //赋值图片
				if(!pic.equals("")){
					if(pic.equals("1")){
						String pic_v="";
						pic_v =  codSetSesF.getOneGooImg(goocod);
						if(pic_v==null){
							pic_v="";
							}else
							pic_v=pic_v.trim();	
							if (pic_v.indexOf(";")>0)
								pic_v=pic_v.substring(0,pic_v.indexOf(";"));
							pic ="/enterdoc/goocodimg/"+goocod+"/"+pic_v;
					}else{
					   if (pic.indexOf(";")>0)
						   pic=(String) pic.subSequence(0,pic.indexOf(";"));
						    pic ="/enterdoc/Syvilio/"+contrnum+"/"+goocod+"/"+pic;
					}
				}
				al.add(pic);
				al.add(al_Tmp2.get(55));
				al.add(al_Tmp2.get(56));
				al.add(al_Tmp2.get(57));
				al.add(al_Tmp2.get(58));
				al.add(al_Tmp2.get(59));
				al.add(al_Tmp2.get(60));
				al.add(al_Tmp2.get(61));
				al.add(al_Tmp2.get(62));
				al.add(al_Tmp2.get(63));
				al.add(al_Tmp2.get(64));
				al.add(al_Tmp2.get(65));
				al.add(al_Tmp2.get(66));
				al.add(al_Tmp2.get(67));
				al.add(al_Tmp2.get(68));
				al.add(al_Tmp2.get(69));
				al.add(al_Tmp2.get(70));
				al.add(al_Tmp2.get(71));
				al.add(al_Tmp2.get(72));
				al.add(al_Tmp2.get(73));
				al.add(al_Tmp2.get(74));
				al.add(al_Tmp2.get(75));
				al.add(al_Tmp2.get(76));
				al.add(al_Tmp2.get(77));
				al.add(al_Tmp2.get(78));
				al.add(al_Tmp2.get(79));
				al.add(al_Tmp2.get(80));
				al.add(al_Tmp2.get(81));
				al.add(al_Tmp2.get(82));
				al.add(al_Tmp2.get(83));
				al.add(al_Tmp2.get(84));
				al.add(al_Tmp2.get(85));
			String     pic1 = al_Tmp2.get(54)==null?"":al_Tmp2.get(54).toString().trim();	
				if(pic1.equals("1")){
				    String pic_v = "";
					pic_v =  codSetSesF.getOneGooImg(goocod);
					String[] pic_a = pic_v.split(";");
					int pic_size = pic_a.length;
						if (pic_size == 0 || pic_size ==1){
							for (int i = 0 ; i<3; i++)
								al.add("");
						}else if (pic_size == 2 ){
							for (int i = 0 ; i<3; i++)
								if (i==0){
							    	String pic_name="/enterdoc/goocodimg/"+goocod+"/"+pic_a[1];
								    al.add(pic_name);	
								}else{
									al.add("");
								}
						}else if (pic_size == 3 ){
							for (int i = 0 ; i<3; i++)
								if (i==0){
									String pic_name="/enterdoc/goocodimg/"+goocod+"/"+pic_a[1];
									al.add(pic_name);	
								}else if(i==1){
									String pic_name="/enterdoc/goocodimg/"+goocod+"/"+pic_a[2];
									al.add(pic_name);
								}else{
									al.add("");
								}
						}else{
							for (int i = 1 ; i<4; i++){
								String pic_name="/enterdoc/goocodimg/"+goocod+"/"+pic_a[i];
								al.add(pic_name);	
							}					
						}
				}else{
					   String[] pic_b = pic1.split(";");
					   int pic_size = pic_b.length;
						if (pic_size == 0 || pic_size ==1){
							for (int i = 0 ; i<3; i++)
								al.add("");
                            } else if (pic_size == 2) {
							for (int i = 0 ; i<3; i++)
								if (i==0){
									String pic_name="/enterdoc/Syvilio/"+contrnum+"/"+goocod+"/"+pic_b[1];
									al.add(pic_name);	
								}else{
									al.add("");
								}
                            } else if (pic_size == 3) {
							for (int i = 0 ; i<3; i++)
								if (i==0){
									String pic_name="/enterdoc/Syvilio/"+contrnum+"/"+goocod+"/"+pic_b[1];
									al.add(pic_name);	
								}else if(i==1){
									String pic_name="/enterdoc/Syvilio/"+contrnum+"/"+goocod+"/"+pic_b[2];
									al.add(pic_name);
								}else{                                 
									al.add("");
								}
                            } else {
								for (int i = 1 ; i<4; i++){
									String pic_name="/enterdoc/Syvilio/"+contrnum+"/"+goocod+"/"+pic_b[i];
									al.add(pic_name);	
							}					
					   }
			         }
			        al.add(al_Tmp2.get(86));
					al.add(al_Tmp2.get(87));
					al.add(al_Tmp2.get(88));
					al.add(al_Tmp2.get(89));
					al.add(al_Tmp2.get(90));
					al.add(al_Tmp2.get(91));
					al.add(al_Tmp2.get(18));
					al.add(al_Tmp2.get(17));
                    al.add(al_Tmp2.get(14));
					al.add(al_Tmp2.get(19));
					al.add(al_Tmp2.get(53));
					
               arraylist.add(al);
			count++;
		 }
		strcolumns = new String("contractnum,goonum,gesgoonum,ciqgoonum,"+
		"gooname,gooengname,standard,unit,price,packsize,packunit,"+
				"pcs,qty,sendqty,amt,packing,quality,mark,remark,ex1,ex2,ex3,ex4,"+
				"ex5,ex6,onqty,instockqty,otherunit,otherqty,seqno,otherprice,color,cubaged,"+
				"ex13,ex20,ex21,ex22,ex23,ex26,ex27,ex31,ex32,ex33,ex34,ex35,ex36,ex37,ex38,ex39,ex40,"+
				"costprice,costamt,ex10,ex11,Cpic,estandard,epackmode,perGW,perNW,c_goonum,"+
				"ex41,ex42,ex43,ex44,ex45,ex46,ex47,ex48,ex49,ex50,ex51,ex52,ex53,ex54,ex55,ex56,ex57,ex58,ex59,ex60,splnum,splnam,picmark,markc,picmarkc,cshipdate,"+
				"pic2,pic3,pic4,fcosteprice,fcosteamt,fcostcursys,fcostexrate,barcod,splgoonum,remarkd,markd,amtd,ex1d,ex10d");
		hm.put("Record",arraylist);
		hm.put("allCount",String.valueOf(count));
		hm.put("columns",strcolumns);
		return hm;
         } catch (Exception ex) {
             System.out.println("strSql=" + strSql);
 			log.writeLog("ERROR","", "","SaleConSesBean", "getPreviewAccessoriesList", ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
 			throw new EJBException(error);
         } finally {
         	try {
        		dbManipulation.disConnect();
        	} catch (Exception ex) {   }
        }
	}

    //尺码、之码组合打印销售尺寸单
    public Map getPrtSizeColor(String tenantID, String clsnum, String aName, String vName) {
		Map map = new HashMap();
		Connection conn = null;
		ResultSet rs = null;
		Statement st = null;
		String[] sizeInfo = null;
		String[][] sizecolorInfo = null;
		String strSql = "";
		try {
			tenantID = Utils.getTenantID(tenantID);
			conn = manager.getConnection("usr", tenantID);
			st = conn.createStatement();
			String clsnumSql = clsnum == null ? null : clsnum.replace("'", "''");
			strSql = "select distinct " + aName + " from DBA.tba_goocod where c_clsnum ='" + clsnumSql + "' order by " + aName + " asc";
			rs = st.executeQuery(strSql);
			ArrayList listS = new ArrayList();

			while(rs.next()){
				listS.add(rs.getString(1));	
			}

			int scount = listS.size();             
			sizeInfo = new String[scount];
			for(int i=0;i<scount;i++){
				sizeInfo[i] = (String)listS.get(i);	
			}

			strSql = null;
			rs = null;
			strSql = "select " + vName + "," + aName + ",c_upddat,c_goonum from DBA.tba_goocod where c_clsnum='" + clsnumSql + "' order by " + vName + "," + aName + " asc,c_upddat desc";
			rs = st.executeQuery(strSql);
			ArrayList listSC = new ArrayList();
			String[] tempsc = new String[2];
			tempsc[0] = "";
			tempsc[1] = "";
			while(rs.next()){
				String[] sc = new String[3];
				sc[0] = rs.getString(1);
				sc[1] = rs.getString(2);
				sc[2] = rs.getString(4);
				if(tempsc[0].equals(sc[0]) && tempsc[1].equals(sc[1]) ){
					continue;
				}
				listSC.add(sc);
				tempsc[0] = sc[0];
				tempsc[1] = sc[1];
			}
			scount = listSC.size();
			sizecolorInfo = new String[scount][3];
			for(int i=0;i<scount;i++){
				sizecolorInfo[i][0] = ((String[])listSC.get(i))[0];
				sizecolorInfo[i][1] = ((String[])listSC.get(i))[1];
				sizecolorInfo[i][2] = ((String[])listSC.get(i))[2];
			}
			
			map.put("sizeInfo",sizeInfo);
			map.put("sizecolorInfo",sizecolorInfo);
            return map;

		}catch(Exception onfex){
		  System.out.println("SaleConSesBean-->getPrtSizeColorForXML-->strSql="+strSql);
          String error = codsetf.ExceptionHandle.exceptionHandle(3, onfex.getMessage());
          log.writeLog("ERROR", "", "", "SaleConSesBean",
                  "getPrtSizeColorForXML", onfex.getMessage());
          throw new EJBException(error);
		}finally{
			try{
				if(rs!=null) rs.close(); 

				st = null;
				if(conn!=null) conn.close(); 
			}catch(Exception ex){
				 
			}
		}
	}
    

}
