package syvilio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;

import javax.ejb.EJBException;
import org.dom4j.Document;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class SaleConSesBean
{
	
	static Logger log = new Logger();

	OptSesEJBBean optSesEJB = null;

	public Document getPrtGooGodForSplSel(String clsnum, String splnum, String helpmrk, String stfnum, String controlflag) {
	        DBManipulation1 dbManipulation = null;

			ArrayList al_Tmp = new ArrayList();
	        ArrayList al_Tmp2 = new ArrayList();
	        String strSql              = "";
	        
	        String goonum      = "";
	        String ciqgoonum   = "";
	        
	        String goonam      = "";
	        // 英文名称
	        String gooengname  = "";
	        // 规格
	        String standard    = "";
	        
	        
	        String basunt      = "";

	        String refsalpri   = "";
	        // Carton Meas.
	        String packsize    = "";
	        String packunit = "";
	        String othunt = "";
	        String c_ex6       = "";
	        String c_ex7 = "";
	        String c_ex8 = "";
	        String c_ex9 = "";

	        String pervol = "";
	        
	        String refpurpri ="";
	        String perwgh = "";
	        
	        String c_ex10="";
	        String c_ex14="";
	        String c_ex15="";
	        String c_ex16="";
	        String c_ex17="";
	        String c_ex19="";
	        String c_ex27 = "";
	        String precision = "";
	        
	        String splprice ="";
	        String c_ex30 = "";
	        String c_ex31 = "";
	        String c_ex32 = "";
	        String c_ex33 = "";
	        String qty20 = "";
	        String c_ex22 = "";
	        String c_gooimg   = "";
			String c_imgpathsign = "";
			String c_splgoonum = "";
	        
	        Document doc = null;
	        Element row ;
	        Element ent;
	        try {
	        	Timestamp oprTim = new Timestamp(System.currentTimeMillis());
	            dbManipulation = new DBManipulation1("usr");
	            
	            /** 获取物料显示排序方式 */
	            String strhe = "";
				strhe = optSesEJB.getOptVal("", "GOODSCOMPOSITOR");
				precision = optSesEJB.getOptVal("", "ITEMPRICEDECDIGITS");
				precision = Utils.nullToDefault(precision, "2");
				int precision1 = Integer.parseInt(precision);

	            if(strhe == null){
	            	strhe = "C";
	            }else{
	            	strhe = strhe.trim();
	            }
	            
	            // controlflag 为 Y 时不按用户物料分类过滤
		       	if (controlflag.equals("Y")) {
		            if(helpmrk != null && !helpmrk.equals("")){
		            	strSql = new StringBuilder("select gd.c_goonum,gd.c_clsnum,gd.c_goonam,gd.c_goodes,gd."+
						"c_basunt,gd.c_othunt,gd.c_hlpmrk,gd.c_barcod,gd.c_goothncls,"+
						"gd.c_lenrat,gd.c_refpurpri,gd.c_refsalpri,gd.c_gooimg,gd.c_drwnum,gd.c_perwgh,gd.c_pervol,"+
						"gd.c_wllthn,gd.c_pubdifmin,gd.c_pubdifmax,gd.c_ratval,gd.c_qlyprt,gd.c_mrk,gd.c_credat,"+
						"gd.c_upddat,gd.c_creman,gd.c_updman,gd.c_ex1,gd.c_ex2,"+
						"gd.c_ex3,gd.c_ex4,gd.c_ex5,gd.c_ex6,gd.c_ex7,gd.c_ex8,gd.c_ex9,gd.c_ex10,gd.c_ex11,"+
						"gd.c_ex12,gd.c_ex13,gd.c_ex14,gd.c_ex15,gd.c_ex16,gd.c_ex17,gd.c_ex18,gd.c_ex19,gd.c_ex20," + 
						"gd.c_ex27,"+
						"if(isnull(sd.c_usefullife,'3000-01-01')>='").append(oprTim).append("' and isnull(sd.c_splcod,'')!='') then sd.c_price else gd.c_refpurpri endif,"+
						"gd.c_ex30,gd.c_ex31,gd.c_ex32,gd.c_ex33,gd.c_20qty,gd.c_ex22,gd.c_gooimg,gd.c_imgpathsign,gd.c_splgoonum,gd.c_ex34,gd.c_ex35,"+
						"gd.c_ex36,gd.c_ex37,gd.c_ex38,gd.c_ex39,gd.c_ex40"+
						" from DBA.tba_goocod as gd,DBA.tba_splgoocod as sd"+
						" where gd.c_goonum*=sd.c_goonum and sd.c_splcod='").append(Utils.pasteStr(splnum)).append("' "+
						" and (upper(gd.c_hlpmrk) like upper('%").append(Utils.pasteStr(helpmrk)).append("%') or upper(gd.c_goonam) like upper('%").append(Utils.pasteStr(helpmrk)).append("%')"+
						" or upper(gd.c_goonum) like upper('%").append(Utils.pasteStr(helpmrk)).append("%') or upper(gd.c_ex1) like upper('%").append(Utils.pasteStr(helpmrk)).append("%')"+
						" or upper(gd.c_ex2) like upper('%").append(Utils.pasteStr(helpmrk)).append("%') or upper(gd.c_ex3) like upper('%").append(Utils.pasteStr(helpmrk)).append("%'))") 
						.toString();
		            }else{
		            	strSql = new StringBuilder("select gd.c_goonum,gd.c_clsnum,gd.c_goonam,gd.c_goodes,gd."+
							"c_basunt,gd.c_othunt,gd.c_hlpmrk,gd.c_barcod,gd.c_goothncls,"+
							"gd.c_lenrat,gd.c_refpurpri,gd.c_refsalpri,gd.c_gooimg,gd.c_drwnum,gd.c_perwgh,gd.c_pervol,"+
							"gd.c_wllthn,gd.c_pubdifmin,gd.c_pubdifmax,gd.c_ratval,gd.c_qlyprt,gd.c_mrk,gd.c_credat,"+
							"gd.c_upddat,gd.c_creman,gd.c_updman,gd.c_ex1,gd.c_ex2,"+
							"gd.c_ex3,gd.c_ex4,gd.c_ex5,gd.c_ex6,gd.c_ex7,gd.c_ex8,gd.c_ex9,gd.c_ex10,gd.c_ex11,"+
							"gd.c_ex12,gd.c_ex13,gd.c_ex14,gd.c_ex15,gd.c_ex16,gd.c_ex17,gd.c_ex18,gd.c_ex19,gd.c_ex20," + 
							"gd.c_ex27,"+
							"if(isnull(sd.c_usefullife,'3000-01-01')>='").append(oprTim).append("' and isnull(sd.c_splcod,'')!='') then sd.c_price else gd.c_refpurpri endif,"+
							"gd.c_ex30,gd.c_ex31,gd.c_ex32,gd.c_ex33,gd.c_20qty,gd.c_ex22,gd.c_gooimg,gd.c_imgpathsign,gd.c_splgoonum,gd.c_ex34,gd.c_ex35,"+
							"gd.c_ex36,gd.c_ex37,gd.c_ex38,gd.c_ex39,gd.c_ex40"+
							" from DBA.tba_goocod as gd,DBA.tba_splgoocod as sd"+
							" where gd.c_goonum*=sd.c_goonum and sd.c_splcod='").append(Utils.pasteStr(splnum)).append("' " +
							"and gd.c_clsnum in ( select c_clsnum from tba_goocls where c_clsinnnum like ( select c_clsinnnum+'%' from tba_goocls where c_clsnum='").append(Utils.pasteStr(clsnum)).append("') )").toString();	
		            }
		      	} else { 
		       		if (helpmrk != null && !helpmrk.equals("")){
						strSql = new StringBuilder("select gd.c_goonum,gd.c_clsnum,gd.c_goonam,gd.c_goodes,gd."+
						"c_basunt,gd.c_othunt,gd.c_hlpmrk,gd.c_barcod,gd.c_goothncls,"+
						"gd.c_lenrat,gd.c_refpurpri,gd.c_refsalpri,gd.c_gooimg,gd.c_drwnum,gd.c_perwgh,gd.c_pervol,"+
						"gd.c_wllthn,gd.c_pubdifmin,gd.c_pubdifmax,gd.c_ratval,gd.c_qlyprt,gd.c_mrk,gd.c_credat,"+
						"gd.c_upddat,gd.c_creman,gd.c_updman,gd.c_ex1,gd.c_ex2,"+
						"gd.c_ex3,gd.c_ex4,gd.c_ex5,gd.c_ex6,gd.c_ex7,gd.c_ex8,gd.c_ex9,gd.c_ex10,gd.c_ex11,"+
						"gd.c_ex12,gd.c_ex13,gd.c_ex14,gd.c_ex15,gd.c_ex16,gd.c_ex17,gd.c_ex18,gd.c_ex19,gd.c_ex20," + 
						"gd.c_ex27,"+
						"if(isnull(sd.c_usefullife,'3000-01-01')>='").append(oprTim).append("' and isnull(sd.c_splcod,'')!='') then sd.c_price else gd.c_refpurpri endif,"+
						"gd.c_ex30,gd.c_ex31,gd.c_ex32,gd.c_ex33,gd.c_20qty,gd.c_ex22,gd.c_gooimg,gd.c_imgpathsign,gd.c_splgoonum,gd.c_ex34,gd.c_ex35,"+
						"gd.c_ex36,gd.c_ex37,gd.c_ex38,gd.c_ex39,gd.c_ex40"+
						" from DBA.tba_goocod as gd,DBA.tba_splgoocod as sd,DBA.tba_goocls as gl"+
						" where gd.c_goonum*=sd.c_goonum and sd.c_splcod='").append(Utils.pasteStr(splnum)).append("' "+
						" and (upper(gd.c_hlpmrk) like upper('%").append(Utils.pasteStr(helpmrk)).append("%') or upper(gd.c_goonam) like upper('%").append(Utils.pasteStr(helpmrk)).append("%')"+
						" or upper(gd.c_goonum) like upper('%").append(Utils.pasteStr(helpmrk)).append("%') or upper(gd.c_ex1) like upper('%").append(Utils.pasteStr(helpmrk)).append("%')"+
						" or upper(gd.c_ex2) like upper('%").append(Utils.pasteStr(helpmrk)).append("%') or upper(gd.c_ex3) like upper('%").append(Utils.pasteStr(helpmrk)).append("%')) "+
						" and gd.c_clsnum=gl.c_clsnum and (gl.c_usrcls like '%").append(Utils.pasteStr(stfnum)).append("%' or gl.c_shareflag='Y')") 
						.toString();
		       		} else {
		       		strSql = new StringBuilder("select gd.c_goonum,gd.c_clsnum,gd.c_goonam,gd.c_goodes,gd."+
					"c_basunt,gd.c_othunt,gd.c_hlpmrk,gd.c_barcod,gd.c_goothncls,"+
					"gd.c_lenrat,gd.c_refpurpri,gd.c_refsalpri,gd.c_gooimg,gd.c_drwnum,gd.c_perwgh,gd.c_pervol,"+
					"gd.c_wllthn,gd.c_pubdifmin,gd.c_pubdifmax,gd.c_ratval,gd.c_qlyprt,gd.c_mrk,gd.c_credat,"+
					"gd.c_upddat,gd.c_creman,gd.c_updman,gd.c_ex1,gd.c_ex2,"+
					"gd.c_ex3,gd.c_ex4,gd.c_ex5,gd.c_ex6,gd.c_ex7,gd.c_ex8,gd.c_ex9,gd.c_ex10,gd.c_ex11,"+
					"gd.c_ex12,gd.c_ex13,gd.c_ex14,gd.c_ex15,gd.c_ex16,gd.c_ex17,gd.c_ex18,gd.c_ex19,gd.c_ex20," + 
					"gd.c_ex27,"+
					"if(isnull(sd.c_usefullife,'3000-01-01')>='").append(oprTim).append("' and isnull(sd.c_splcod,'')!='') then sd.c_price else gd.c_refpurpri endif,"+
					"gd.c_ex30,gd.c_ex31,gd.c_ex32,gd.c_ex33,gd.c_20qty,gd.c_ex22,gd.c_gooimg,gd.c_imgpathsign,gd.c_splgoonum,gd.c_ex34,gd.c_ex35,"+
					"gd.c_ex36,gd.c_ex37,gd.c_ex38,gd.c_ex39,gd.c_ex40"+
					" from DBA.tba_goocod as gd,DBA.tba_splgoocod as sd,DBA.tba_goocls as gl"+
					" where gd.c_goonum*=sd.c_goonum and sd.c_splcod='").append(Utils.pasteStr(splnum)).append("' " +
					"and gd.c_clsnum in ( select c_clsnum from tba_goocls where c_clsinnnum like ( select c_clsinnnum+'%' from tba_goocls where c_clsnum='").append(Utils.pasteStr(clsnum)).append("') ) and " +
					" gd.c_clsnum=gl.c_clsnum and (gl.c_usrcls like '%").append(Utils.pasteStr(stfnum)).append("%' or gl.c_shareflag='Y')").toString();	
		       		}
		       	}
	            
	            if("C".equals(strhe))
	            	strSql = strSql + " order by gd.c_goonum";
	            else if("N".equals(strhe))
	            	strSql = strSql + " order by gd.c_goonam";
	            al_Tmp = dbManipulation.execSQL(strSql,64);

	            Iterator it = al_Tmp.iterator();
	            doc = DocumentHelper.createDocument();
	            ent = doc.addElement("ent");
	            
	            while (it.hasNext()) {
	                al_Tmp2 = (ArrayList) it.next();
	                row = ent.addElement("row");

	                if(al_Tmp2.get(0) == null)
	                    goonum = "";
	                else{   
	                    goonum = al_Tmp2.get(0).toString().trim() ;
	                }
	                if ("null".equals(goonum))
	                    goonum = "";
	                row.addElement("goonum").addText(goonum);
	                
	                if(al_Tmp2.get(26) == null)
	                	ciqgoonum = "";
	                else{
	                	ciqgoonum = al_Tmp2.get(26).toString().trim() ;
	                }
	                if ("null".equals(ciqgoonum))
	                	ciqgoonum = "";
	                row.addElement("ciqgoonum").addText(ciqgoonum);
	                

	                if(al_Tmp2.get(2) == null)
	                    goonam = "";
	                else{  
	                    goonam = al_Tmp2.get(2).toString().trim() ;
	                }
	                if ("null".equals(goonam))
	                    goonam = "";
	                row.addElement("goonam").addText(goonam);
	                
	                // 英文名称 和 规格
	                if(al_Tmp2.get(27) == null)
	                	gooengname = "";
	                else{  
	                	gooengname = al_Tmp2.get(27).toString().trim() ;
	                }
	                if ("null".equals(gooengname))
	                	gooengname = "";
	                row.addElement("gooengname").addText(gooengname);
	                
	                if(al_Tmp2.get(28) == null)
	                	standard = "";
	                else{  
	                	standard = al_Tmp2.get(28).toString().trim() ;
	                }
	                if ("null".equals(standard))
	                	standard = "";
	                row.addElement("standard").addText(standard);

	                
	                
	                if(al_Tmp2.get(4) == null)
	                    basunt = "";
	                else{  
	                    basunt = al_Tmp2.get(4).toString().trim() ;
	                }
	                if ("null".equals(basunt))
	                    basunt = "";
	                row.addElement("basunt").addText(basunt);

	                // 价格按查询结果取位数

	                if(al_Tmp2.get(11) != null && !al_Tmp2.get(11).equals("NULL") && !al_Tmp2.get(11).equals("")){
	                    refsalpri = al_Tmp2.get(11).toString().trim() ;
	                }else
	                    refsalpri = "0.0000";
	                
	                refsalpri = Utils.specialChar(refsalpri);
	                BigDecimal bigrefsalpri = new BigDecimal(refsalpri);
	                bigrefsalpri = bigrefsalpri.setScale(precision1, BigDecimal.ROUND_HALF_DOWN);
	               	row.addElement("refsalpri").addText(bigrefsalpri.toString());              
	               	
	                if(al_Tmp2.get(30) == null)
	                	packsize = "0";
	                else{  
	                	packsize = al_Tmp2.get(30).toString().trim() ;
	                }
	                if ("null".equals(packsize))
	                	packsize = "0";
	                if ("".equals(packsize))
	                	packsize = "0";
	                row.addElement("packsize").addText(packsize); 
	                
	                if(al_Tmp2.get(29) == null)
	                	packunit = "";
	                else{  
	                	packunit = al_Tmp2.get(29).toString().trim() ;
	                }
	                if ("null".equals(packunit))
	                	packunit = "";
	                row.addElement("packunit").addText(packunit);
	                
	                if(al_Tmp2.get(5) == null)
	                	othunt = "";
	                else{  
	                	othunt = al_Tmp2.get(5).toString().trim() ;
	                }
	                if ("null".equals(othunt))
	                	othunt = "";
	                row.addElement("othunt").addText(othunt);
	                
	                if(al_Tmp2.get(32) == null)
	                	c_ex7 = "";
	                else{  
	                	c_ex7 = al_Tmp2.get(32).toString().trim() ;
	                }
	                if ("null".equals(c_ex7))
	                	c_ex7 = "";
	                row.addElement("c_ex7").addText(c_ex7);

	                if(al_Tmp2.get(33) == null)
	                	c_ex8 = "";
	                else{  
	                	c_ex8 = al_Tmp2.get(33).toString().trim() ;
	                }
	                if ("null".equals(c_ex8))
	                	c_ex8 = "";
	                row.addElement("c_ex8").addText(c_ex8);
	                
	                if(al_Tmp2.get(34) == null)

	                	c_ex9 = "";
	                else{  

	                	c_ex9 = al_Tmp2.get(34).toString().trim() ;
	                }
	                if ("null".equals(c_ex9))

	                	c_ex9 = "";
	                row.addElement("c_ex9").addText(c_ex9);
	                
	                if(al_Tmp2.get(15) == null)
	                	pervol = "";
	                else{  

	                	pervol = al_Tmp2.get(15).toString().trim() ;
	                }
	                if ("null".equals(pervol))

	                	pervol = "";
	                row.addElement("pervol").addText(pervol);

	                // 价格按查询结果取位数
	                
	                if(al_Tmp2.get(31) != null && !al_Tmp2.get(31).equals("NULL") && !al_Tmp2.get(31).equals("")){

	                	c_ex6 = al_Tmp2.get(31).toString().trim() ;
	                }else
	                	c_ex6 = "0.0000";
	                c_ex6 = Utils.specialChar(c_ex6);
	                BigDecimal bigc_ex6 = new BigDecimal(c_ex6);
	                bigc_ex6 = bigc_ex6.setScale(precision1, BigDecimal.ROUND_HALF_DOWN);
	               	row.addElement("c_ex6").addText(bigc_ex6.toString());  
	                
	                // 价格按查询结果取位数

	                if(al_Tmp2.get(10) != null && !al_Tmp2.get(10).equals("NULL") && !al_Tmp2.get(10).equals("")){
	                    refpurpri = al_Tmp2.get(10).toString().trim() ;
	                }else
	                    refpurpri = "0.0000";
	                
	                refpurpri = Utils.specialChar(refpurpri);
	                BigDecimal bigrefpurpri = new BigDecimal(refpurpri);
	                bigrefpurpri = bigrefpurpri.setScale(precision1, BigDecimal.ROUND_HALF_DOWN);
	               	row.addElement("refpurpri").addText(bigrefpurpri.toString());

	                if (al_Tmp2.get(14) == null)
	                    perwgh = "";
	                else
	                    perwgh = al_Tmp2.get(14).toString().trim();

	                if("".equals(perwgh))
	                    perwgh = "0";
	                row.addElement("perwgh").addText(perwgh);
	                if (al_Tmp2.get(35) == null)
	                    c_ex10 = "";
	                else
	                    c_ex10 = al_Tmp2.get(35).toString().trim();

	                if("".equals(c_ex10))
	                    c_ex10 = "0";
	                row.addElement("c_ex10").addText(c_ex10);

	                if (al_Tmp2.get(39) == null)
	                    c_ex14 = "";
	                else
	                    c_ex14 = al_Tmp2.get(39).toString().trim();

	                row.addElement("c_ex14").addText(c_ex14);
		
	                if (al_Tmp2.get(46) == null)
	                    c_ex27 = "";
	                else
	                    c_ex27 = al_Tmp2.get(46).toString().trim();

	                row.addElement("c_ex27").addText(c_ex27);
	                
	                if(al_Tmp2.get(47) != null && !al_Tmp2.get(47).equals("NULL") && !al_Tmp2.get(47).equals("")){
	                	splprice = al_Tmp2.get(47).toString().trim() ;
	                }else
	                	splprice = "0.0000";
	                splprice = Utils.specialChar(splprice);
	                BigDecimal bigsplprice = new BigDecimal(splprice);
	                bigsplprice = bigsplprice.setScale(precision1, BigDecimal.ROUND_HALF_DOWN);
	               	row.addElement("splprice").addText(bigsplprice.toString()); 

	                if (al_Tmp2.get(48) == null)
	                    c_ex30 = "";
	                else
	                    c_ex30 = al_Tmp2.get(48).toString().trim();

	                row.addElement("c_ex30").addText(c_ex30);  
	                if (al_Tmp2.get(49) == null)
	                    c_ex31 = "";
	                else
	                    c_ex31 = al_Tmp2.get(49).toString().trim();

	                row.addElement("c_ex31").addText(c_ex31);  
	                if (al_Tmp2.get(50) == null)
	                    c_ex32 = "";
	                else
	                    c_ex32 = al_Tmp2.get(50).toString().trim();

	                row.addElement("c_ex32").addText(c_ex32);  
	                if (al_Tmp2.get(51) == null)
	                    c_ex33 = "";
	                else
	                    c_ex33 = al_Tmp2.get(51).toString().trim();

	                row.addElement("c_ex33").addText(c_ex33);  
	                
	                if (al_Tmp2.get(52) == null)
	                    qty20 = "";
	                else
	                	qty20 = al_Tmp2.get(52).toString().trim();
	                row.addElement("qty20").addText(qty20);
	                
	                if (al_Tmp2.get(40) == null)
	                    c_ex15 = "";
	                else
	                    c_ex15 = al_Tmp2.get(40).toString().trim();

	                row.addElement("c_ex15").addText(c_ex15); 
	                
	                if (al_Tmp2.get(41) == null)
	                    c_ex16 = "";
	                else
	                    c_ex16 = al_Tmp2.get(41).toString().trim();

	                row.addElement("c_ex16").addText(c_ex16); 

	                if (al_Tmp2.get(42) == null)
	                    c_ex17 = "";
	                else
	                    c_ex17 = al_Tmp2.get(42).toString().trim();

	                row.addElement("c_ex17").addText(c_ex17); 
	                
	                if (al_Tmp2.get(44) == null)
	                    c_ex19 = "";
	                else
	                    c_ex19 = al_Tmp2.get(44).toString().trim();

	                row.addElement("c_ex19").addText(c_ex19); 
	                
	                if (al_Tmp2.get(53) == null)
	                    c_ex22 = "";
	                else
	                    c_ex22 = al_Tmp2.get(53).toString().trim();

	                row.addElement("c_ex22").addText(c_ex22); 
	                
	                if (al_Tmp2.get(54) == null)
	                	c_gooimg = "";
	                else
	                	c_gooimg = al_Tmp2.get(54).toString().trim();

	                row.addElement("c_gooimg").addText(c_gooimg);
	                
	                if (al_Tmp2.get(55) == null)
	                	c_imgpathsign = "";
	                else
	                	c_imgpathsign = al_Tmp2.get(55).toString().trim();

	                row.addElement("c_imgpathsign").addText(c_imgpathsign);
	                
	                if (al_Tmp2.get(56) == null)
	                	c_splgoonum = "";
	                else
	                	c_splgoonum = al_Tmp2.get(56).toString().trim();

	                row.addElement("splgoonum").addText(c_splgoonum);
	                
		            row.addElement("c_ex34").addText( al_Tmp2.get(57) == null?"":al_Tmp2.get(57).toString().trim() ) ;
		            row.addElement("c_ex35").addText( al_Tmp2.get(58) == null?"":al_Tmp2.get(58).toString().trim() ) ;
		            row.addElement("c_ex36").addText( al_Tmp2.get(59) == null?"":al_Tmp2.get(59).toString().trim() ) ;
		            row.addElement("c_ex37").addText( al_Tmp2.get(60) == null?"":al_Tmp2.get(60).toString().trim() ) ;
		            row.addElement("c_ex38").addText( al_Tmp2.get(61) == null?"":al_Tmp2.get(61).toString().trim() ) ;
		            row.addElement("c_ex39").addText( al_Tmp2.get(62) == null?"":al_Tmp2.get(62).toString().trim() ) ;
		            row.addElement("c_ex40").addText( al_Tmp2.get(63) == null?"":al_Tmp2.get(63).toString().trim() ) ;
	            }
	      } catch (Exception onfex) {
	          String error = codsetf.ExceptionHandle.exceptionHandle(3, onfex.getMessage());
	          log.writeLog("ERROR", "", "", "SaleConSesBean", "getPrtGooGodForSplSel", onfex.getMessage());
	          throw new EJBException(error);
	      } finally {
	    	try{
	    		dbManipulation.disConnect();
	    	}catch(Exception e){}
	      }

	      return doc;
	  }

}
