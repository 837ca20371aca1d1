package syvilio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Thumbnail;
import common.utils.Utils;
import enterbean.EntAsp;
import enterbean.EntSys;
import enterepknl.OptSesEJBBean;

import java.io.File;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;
import trade.baseinfo.EnterFileControl;

public class SaleConSesBean{

    
    static Logger log = new Logger();
    OptSesEJBBean optSesEJB = null;
    
    public StringBuffer getPrtGooGodSelForXMLByGoonums(String tenantID,String splnum,String gesnum,String goonums){
		return this.getPrtGooGodSelForXMLByGoonums(tenantID, splnum, gesnum, goonums, "");
	} 		
	public List getgoolistbygoonum(String tenantID,String goonums){
		DBManipulation1 dbManipulation = null;
		
		String where = "";
		List list = new ArrayList();
		
		goonums = Utils.nullToSpace(goonums);
		if(!"".equals(goonums))
			where = " where gc.c_goonum in ("+goonums+")";
		else
			where = " where gc.c_goonum =''";
		
		String sql = "select gc.c_goonum,gl.c_clsinnnum"
		           + " from tba_goocod gc"
		           + " inner join tba_goocls gl"
		           + " on gl.c_clsnum=gc.c_clsnum"
		           + where;
		try{
			dbManipulation = new DBManipulation1("usr",tenantID);
			list = dbManipulation.execSQL(sql,2);
		}catch(Exception onfex)
		{
			System.out.println("SaleConSesBean-->getgoolistbygoonum-->strSql="+sql);		
			String error=codsetf.ExceptionHandle.exceptionHandle(3,onfex.getMessage());
			
			log.writeLog("ERROR","","","SaleConSesBean","getgoolistbygoonum",onfex.getMessage());						
			throw new EJBException(error);
		}finally{
		  try{
		    dbManipulation.disConnect();
		  }catch(Exception e){e.printStackTrace();}
		}
		return list;
		
	}		
	
	public StringBuffer getPrtGooGodSelForXMLByGoonums(String tenantID,String splnum,String gesnum,String goonums,String sampleFlg){
		return this.getPrtGooGodSelForXMLByGoonums(tenantID, splnum, gesnum, goonums, sampleFlg, "", "");
	} 		
	
	public StringBuffer getPrtGooGodSelForXMLByGoonums(String tenantID,String splnum,String gesnum,String goonums,String sampleFlg
			, String cursys, String contractnum){
		
		DBManipulation1	dbManipulation = null;		

        ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		StringBuffer strXML = new StringBuffer("");
		String strSql = "";
		
		String precision = "";//价格小数位精度控制
		String strGoonum = ""; //商品编号过滤条件
		String A0309_CUST_OPENVALUES = "";   //商品附加项，逗号隔开
		String A0309_CUST_OPENVALUES_sql = "";
		ArrayList seq = new ArrayList();  //合同明细行：商品编号与序号
		HashMap seqMap = new HashMap();  //商品编号对应合同明细序号
		try
		{ 
			Timestamp oprTim = new Timestamp(System.currentTimeMillis());
			dbManipulation = new DBManipulation1("usr",tenantID);
			String strhe = "";
			strhe=optSesEJB.getOptVal(tenantID,"GOODSCOMPOSITOR");//商品排序方式：C-代码;N-名称
			precision = optSesEJB.getOptVal(tenantID,"ITEMPRICEDECDIGITS");//价格小数位精度控制
			A0309_CUST_OPENVALUES=optSesEJB.getOptVal(tenantID,"A0309_CUST_OPENVALUES");//商品附加项，逗号隔开
			if(precision==null){
				precision="2";	
			}
			int precision1=Integer.parseInt(precision);
			
			if(strhe==null) strhe= "C";
			else strhe=strhe.trim();
			EnterFileControl enterfilecontrol = new EnterFileControl();			
			
			if(goonums==null) goonums="";
			else goonums=goonums.trim();			
			if(A0309_CUST_OPENVALUES == null)
				A0309_CUST_OPENVALUES = "";
			else
				A0309_CUST_OPENVALUES = A0309_CUST_OPENVALUES.trim();
			if(!A0309_CUST_OPENVALUES.trim().equals("")){
				A0309_CUST_OPENVALUES_sql="gd."+A0309_CUST_OPENVALUES.replaceAll(",", ",gd.");
			}
			if(!A0309_CUST_OPENVALUES_sql.equals("")){
				A0309_CUST_OPENVALUES_sql=A0309_CUST_OPENVALUES_sql+",";
			}
			//样品信息
			if("Y".equals(sampleFlg)){
				ArrayList list = new ArrayList();
				list.add("c_goonum");       //产品编号 0
	            list.add("c_goonam");       //中文名称 1
	            list.add("c_basunt");       //单位 2		
	            list.add("c_costcursys");  //报价币制 3
	            list.add("c_refsalpri"); //参考销售价格 4
	            list.add("c_gooimg"); //产品图片 5
	            list.add("c_ex1"); //型号 6
	            list.add("c_ex2"); //英文名称 7
	            list.add("c_ex3"); //规格 8
	            list.add("c_ex4"); //包装方式 9
	            list.add("c_ex5"); //包装件数 10
	            list.add("c_ex6"); //样品价格 11
	            list.add("c_ex7"); //包装长 12
	            list.add("c_ex8"); //包装宽 13
	            list.add("c_ex9"); //包装高 14
	            list.add("c_packmode"); //中文包装 15
	            list.add("c_refpurpri"); //参考采购单价 16
	            list.add("c_splgoonum"); //供应商产品编号 17
	            list.add("gsd_gesgoonam"); //英文品名 18 
	            list.add("gsd_price"); //单价 19
	            list.add("gsd_remark"); //摘要 20
            	list.add("gsd_packmode"); //英文包装 21
            	list.add("c_ex10"); //毛重 22
       		    list.add("c_perwgh"); //产品净重 23
       		    list.add("c_imgpathsign"); //图片路径标志 24
       		    list.add("c_moq"); //最小订单数量 25
       		    list.add("c_20qty"); //20尺货柜数量 26
       		    list.add("c_40qty"); //40尺货柜数量 27
       		    list.add("c_40hqty"); //40尺高柜数量 28
       		    list.add("c_ex11"); //内箱尺码 29
       		    list.add("c_estandard"); //新内箱 30
       		    list.add("c_epackmode"); //新内箱英文包装 31
       		    list.add("c_pervol"); //每立方米产品数量 32
       		    list.add("c_goodes"); //第3语言名称 33
       		    list.add("c_egoodes"); //英文品名 34
       		    list.add("c_packqty"); //外箱数量 35
       		    list.add("c_ex12"); //备注 36
       		    list.add("c_ex13"); //附注 37
       		    list.add("c_splnum"); //供应商编号 38
       		    list.add("c_splnam"); //供应商名称 39
       		    
       		    String str[] = null;//附加项字段
       		    if(!A0309_CUST_OPENVALUES.equals("")){
       		    	str = A0309_CUST_OPENVALUES.split(",");
       		    }else{
       		    	str = new String[0];
       		    }
       		    if(!A0309_CUST_OPENVALUES.trim().equals(""))
       		    for(int e = 0 ; e < str.length ; e++){
       		    	list.add(str[e]);     		    	
       		    }
       		    list.add("c_othunt"); //数量单位
       		    list.add("sd_packmode"); //供应商包装
       		    list.add("sd_epackmode"); //供应商英文包装
       		    list.add("sd_length"); //供应商包装长
       		    list.add("sd_width"); //供应商包装宽
       		    list.add("sd_height"); //供应商包装高
       		    list.add("sd_netweight"); //供应商净重
       		    list.add("sd_grossweight"); //供应商毛重
       		    list.add("sd_packsize"); //供应商包装件数
       		    list.add("gsd_length"); //客户包装长
       		    list.add("gsd_width"); //客户包装宽
       		    list.add("gsd_height"); //客户包装高
       		    list.add("gsd_netweight"); //客户净重
       		    list.add("gsd_grossweight"); //客户毛重
       		    list.add("gsd_packsize"); //客户包装件数
       		    list.add("c_systemnum");
           		list.add("c_sampleprice");//样品价格
		    
                if(!goonums.equals(""))
                    strGoonum = " gd.c_productnum in (" + goonums + ") ";
  				String[] A0309_CUST_OPENVALUES_tmp = A0309_CUST_OPENVALUES_sql.split(",");
  				String A0309_CUST_OPENVALUES_tmp_sql = "";
  				for(int i=0;i<A0309_CUST_OPENVALUES_tmp.length;i++)
  					A0309_CUST_OPENVALUES_tmp_sql += "'',";
	            strSql = "select distinct gd.c_productnum,gd.c_cname," //产品编号，中文名称
	                  + "'','','',gd.c_facepic,'',"//单位,报价币制,参考销售价格,产品图片,型号
	                   + "gd.c_ename," //英文名
	                   + "gd.c_standard," //规格
	                   + "'','','','','','','','',"
	                   + "gd.c_suppitemnum," //供应商货号
	                   + "'','','','','','','','','','','','','','','','','','','','',"
	                   + "gd.c_splnum,"  
	                   + "gd.c_splname,"
	                   
	                   + A0309_CUST_OPENVALUES_tmp_sql
	                   
                      + "'',"//数量单位

	                  + "'',"//供应商包装
	                  + "'',"//供应商英文包装
	                  + "'',"//供应商包装长
	                  + "'',"//供应商包装宽
	                  + "'',"//供应商包装高
	                  + "'',"//供应商净重
	                  + "'',"//供应商毛重
	                  + "'',"//供应商包装件数

	                  + "'',"//客户包装长
	                  + "'',"//客户包装宽
	                  + "'',"//客户包装高
	                  + "'',"//客户净重
	                  + "'',"//客户毛重
	                  + "'',"//客户包装件数
	                  + "gd.c_systemnum,"//产品系统编号
 	                  + "gd.c_price "//产品价格
	                  + " from DBA.tbt_samplelist as gd "
	                  + " where "+strGoonum;
	              if("C".equals(strhe)){
	            	  strSql += " order by gd.c_productnum asc";
	              }else if("N".equals(strhe)){
	            	  strSql += " order by gd.c_productnum asc";
                  }	                
	             if("".equals(A0309_CUST_OPENVALUES))	
	            	 al_Tmp = dbManipulation.execSQL(strSql,56);
	             else 
	            	 al_Tmp = dbManipulation.execSQL(strSql,56+str.length);
	             Iterator it = al_Tmp.iterator();
	             
	             //合同明细中商品编号对应的序号
		    	strSql = "select c_goonum,c_seqno from DBA.tbt_salecontractd "
		    			 + " where "
		    			 + " c_contractnum='"+contractnum+"'";
		    	String se = "";
		    	String go = "";
		    	ArrayList al_seq = dbManipulation.execSQL(strSql,2);
		    	Iterator seqit = al_seq.iterator();
		    	while(seqit.hasNext()){
					seq = (ArrayList)seqit.next();
					if(seq != null){
						go = Utils.specialCharForXml(seq.get(0).toString().trim());
						se = Utils.specialCharForXml(seq.get(1).toString().trim());
					}
				seqMap.put(go,se);
		    	}
	            strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
	            strXML.append("<root>");
	            strXML.append("<setting>");
	            strXML.append("<item name=\"A0309_CUST_OPENVALUES\">"+A0309_CUST_OPENVALUES+"</item>");
	            strXML.append("</setting>");
	            strXML.append("<metadata>");
		   	    String filepath = "";
				String filepathdoc = "";
				if (!tenantID.equals("") && !tenantID.equals("DBA")) {
					filepath = "/" + tenantID + "/enterdoc";
					filepathdoc = "/" + tenantID + ".war/enterdoc";
				} else {
					filepath = "/enterdoc";
					filepathdoc = "/enterdoc.war";
				}				
				String entsoftpath = EntAsp.getEntsoftPath(tenantID);
				if (entsoftpath == null)
					entsoftpath = "";					
				else
					entsoftpath = entsoftpath.trim();				
	            
	            
	    	    while(it.hasNext()){
                    al_Tmp2 = (ArrayList)it.next();
                    if(al_Tmp2!=null){
                        for(int k=0;k<al_Tmp2.size();k++){
		                          if(!list.get(k).toString().equals("c_refsalpri") && !list.get(k).toString().equals("c_ex6") && !list.get(k).toString().equals("c_refpurpri")
		                        		 && !list.get(k).toString().equals("gsd_price") && !list.get(k).toString().equals("c_sampleprice") ){
		                        	 	//产品图片
		                        	 	if(list.get(k).toString().equals("c_gooimg"))
		             					{
		             						String imgpathsign = al_Tmp2.get(24) == null ? "" : al_Tmp2.get(24).toString().trim();//图片路径标志
		             						String gooimg = al_Tmp2.get(5) == null ? "" : al_Tmp2.get(5).toString().trim();
		             						String goonum = al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0).toString().trim(); 
		             						String img = "../images/none_image.gif";
		             						
		             						if (!gooimg.equals("")) {
		             							if(imgpathsign == null)
		             								imgpathsign = "";
		             							else 
		             								imgpathsign = imgpathsign.trim();
		             							
		             							String path = "", ext = "";
		             							
		             								String[] strA = gooimg.split(";");
		             								
		             								ext = strA[0].substring(strA[0].lastIndexOf(".") + 1, strA[0].length());
		             								if(ext == null)
		             									ext = "";
		             								else
		             									ext = ext.trim();
		             								ext = ext.toLowerCase();
		             								
		             								if (!ext.equalsIgnoreCase("jpg")
		             										&& !ext.equalsIgnoreCase("gif")
		             										&& !ext.equalsIgnoreCase("png")
		             										&& !ext.equalsIgnoreCase("bmp")) {
		             									img = "../image/other.gif";
		             								} else {
		             									String destFilename = strA[0].substring(0, strA[0].lastIndexOf(".")) + "_" + ext + ".jpg";
		             									
		             									path = entsoftpath+"Entsoft"+filepathdoc+"/Sample/";
		             									
		             									File srcFile = new File(path + strA[0]);
		             									if(srcFile.exists()){
		             										File destFile = new File(path + destFilename);
			             									if(!destFile.exists()){
				             									try{
				             										Thumbnail thum = new Thumbnail(path, strA[0]);
				             										destFilename = thum.resizeFix(94,94);
				             									}catch (Exception e) {
																	System.out.println("SaleConSesBean-->getPrtGooGodSelForXMLByGoonums-->产品 "+goonum+" 转换缩略图出错!");
																}
			             									}
			             									
			             									img = filepath+"/Sample/" + destFilename;
		             									}
		             									
		             								}
		         									strXML.append("<item id=\""+list.get(k).toString()+"\">" + Utils.specialCharForXml(img+"^查看图片^^^imgedit(\""+seqMap.get(goonum)+"\")") + "</item>");
		             						} else {
		             							strXML.append("<item id=\""+list.get(k).toString()+"\">" + Utils.specialCharForXml(img+"^查看图片^^^imgedit(\""+seqMap.get(goonum)+"\")") + "</item>");
		             						}
		             					}else
	                        		 strXML.append("<item id=\""+list.get(k).toString()+"\">"+Utils.specialCharForXml(al_Tmp2.get(k)==null?"":al_Tmp2.get(k).toString().trim())+"</item>");
		                        }else{
		                        	String price=Utils.specialChar(al_Tmp2.get(k)==null?"0":al_Tmp2.get(k).toString().trim());
		                        	if(price.equals("") || price.equals("OE-8")){
		                        	    price="0";
		                        	}
		                        	BigDecimal bigsplprice=new BigDecimal(price);
		                        	bigsplprice=bigsplprice.setScale(precision1, BigDecimal.ROUND_HALF_DOWN);
		                        	strXML.append("<item id=\""+list.get(k).toString()+"\">"+String.valueOf(bigsplprice)+"</item>");
		                        }
                            
                        } 
                    }
                } 
			}else{
				ArrayList list = new ArrayList();
		        list.add("c_goonum");       //产品编号
		        list.add("c_goonam");       //中文名称
		        list.add("c_basunt");       //单位
		        list.add("c_costcursys");  //报价币制
		        list.add("c_costexrate");  //报价币制对应汇率
		        list.add("c_refsalpri"); //参考销售价格
		        list.add("c_gooimg"); //产品图片
		        list.add("c_ex1"); //型号
		        list.add("c_ex2"); //英文名称
		        list.add("c_ex3"); //规格
		        list.add("c_ex4"); //包装方式
		        list.add("c_ex5"); //包装件数
		        list.add("c_ex6"); //客户预估价
		        list.add("c_ex7"); //包装长
		        list.add("c_ex8"); //包装宽
		        list.add("c_ex9"); //包装高
		        list.add("c_packmode"); //中文包装
		        list.add("c_refpurpri"); //采购价
		        list.add("c_refpurprid"); //按报价币制汇率折算的采购价
		        list.add("c_splgoonum"); //供应商产品编号
		        list.add("gsd_gesgoonam"); //英文品名
		        list.add("gsd_price"); //单价
		        list.add("gsd_remark"); //摘要
        	    list.add("gsd_packmode"); //英文包装
        	    list.add("c_ex10"); //毛重
   		        list.add("c_perwgh"); //产品净重
   		        list.add("c_imgpathsign"); //图片路径标志
   		        list.add("c_moq"); //最小订单数量
   		        list.add("c_20qty"); //20尺货柜数量
   		        list.add("c_40qty"); //40尺货柜数量
   		        list.add("c_40hqty"); //40尺高柜数量
   		        list.add("c_ex11"); //内箱尺码
   		        list.add("c_estandard"); //新内箱
   		        list.add("c_epackmode"); //新内箱英文包装
   		        list.add("c_pervol"); //每立方米产品数量
   		        list.add("c_goodes"); //第3语言名称
   		        list.add("c_egoodes"); //英文品名
   		        list.add("c_packqty"); //外箱数量
   		        list.add("c_ex12"); //备注
   		        list.add("c_ex13"); //附注
   		        list.add("c_splnum"); //供应商编号
   		        list.add("c_splnam"); //供应商名称
   		        
   		        String str[] = null;//附加项字段
       		    if(!A0309_CUST_OPENVALUES.equals("")){
       		    	str = A0309_CUST_OPENVALUES.split(",");
       		    }else{
       		    	str = new String[0];
       		    }
       		    if(!A0309_CUST_OPENVALUES.trim().equals(""))
       		    for(int e = 0 ; e < str.length ; e++){
       		    	list.add(str[e]);     		    	
       		    }
   		        
   		        list.add("c_othunt"); //数量单位
   		        list.add("sd_packmode"); //供应商包装
   		        list.add("sd_epackmode"); //供应商英文包装
   		        list.add("sd_length"); //供应商包装长
   		        list.add("sd_width"); //供应商包装宽
   		        list.add("sd_height"); //供应商包装高
   		        list.add("sd_netweight"); //供应商净重
   		        list.add("sd_grossweight"); //供应商毛重
   		        list.add("sd_packsize"); //供应商包装件数
   		        list.add("gsd_length"); //客户包装长
   		        list.add("gsd_width"); //客户包装宽
   		        list.add("gsd_height"); //客户包装高
   		        list.add("gsd_netweight"); //客户净重
   		        list.add("gsd_grossweight"); //客户毛重
   		        list.add("gsd_packsize"); //客户包装件数
   		        list.add("c_clsnam"); //产品大类名称
   		        list.add("c_clsnum"); //产品大类编号
   		        list.add("c_packzsize"); //包装尺寸
   		        list.add("c_packzqty"); //外箱数量
   		        list.add("c_zunits"); //包装数量单位
   		        list.add("c_goosize"); //产品尺寸
   		        list.add("c_gooweight"); //产品重量
   		        list.add("c_45hqty"); //45尺高柜数量
   		        list.add("gsd_gesgoonum"); //客户品号
   		        list.add("c_salpri1cursys"); //币制1
   		        list.add("c_salpri2cursys"); //币制2
   		        list.add("c_salpri3cursys"); //币制3
   		        list.add("c_refsalpri1"); //参考销售价1
                list.add("c_refsalpri2"); //参考销售价2
                list.add("c_refsalpri3"); //参考销售价3
   		        list.add("c_filename"); //文件名称
   		        list.add("c_followmannam"); //业务员
   		        list.add("c_remark"); //备注
   		        list.add("c_barcod"); //国际码
   		        list.add("c_costprice");  //成本价
   		        list.add("c_sampleprice");//样品价格
   		        list.add("c_personalVlaue");//商品个性值
                if(!goonums.equals("")){
                	strGoonum = " and gd.c_goonum in (" + goonums + ") ";
                }  				
	            strSql = "select distinct gd.c_goonum,gd.c_goonam," //产品编号，中文名称
	                  + "gd.c_basunt," //单位
	                  + "gd.c_costcursys," //报价币制
	                  + "isnull((select c_exrate from DBA.tba_cursys where c_cursys=gd.c_costcursys),0) as c_costexrate," //报价币制对应汇率
	                  + "if(isnull(gd.c_salpri1cursys,'')='"+cursys+"') then gd.c_refsalpri " //参考销售价格
	                  +"else (if (isnull(gd.c_salpri2cursys,'')='"+cursys+"') then gd.c_ex6 "
				      		+"else  (if (isnull(gd.c_salpri3cursys,'')='"+cursys+"') then gd.c_refsalpri3 else gd.c_refsalpri endif) endif) endif,"
				      + "gd.c_gooimg," //产品图片
			       	  + "gd.c_ex1,gd.c_ex2,gd.c_ex3,gd.c_ex4,gd.c_ex5,"//型号，英文名称，规格，包装方式，包装件数
			       	  + "gd.c_ex6,gd.c_ex7,gd.c_ex8,gd.c_ex9," //预估价，包装长，包装宽，包装高
			       	  + "gd.c_packmode," //中文包装
			       	  + "if(isnull(sd.c_usefullife,'3000-01-01')>='"+oprTim+"' and isnull(sd.c_splcod,'')!='') then "//供应商有效期与供应商编号
			       		+"(if (isnull(sd.c_price,'')='' or isnull(sd.c_price,'')=0) then gd.c_refpurpri else sd.c_price endif)" //供应商采购价
			       	    +" else gd.c_refpurpri endif,"//默认等于商品采购价
			       	  + "(if(isnull(sd.c_usefullife,'3000-01-01')>='"+oprTim+"' and isnull(sd.c_splcod,'')!='') then "//供应商有效期与供应商编号
				      	+"(if (isnull(sd.c_price,'')='' or isnull(sd.c_price,'')=0) then gd.c_refpurpri else sd.c_price endif)" //供应商采购价
				          +" else gd.c_refpurpri endif)*isnull((select c_exrate from DBA.tba_cursys where c_cursys=gd.c_costcursys),1)," //乘以报价币制汇率
				      + "gd.c_splgoonum," //供应商产品编号
				      + "if(isnull(gsd.c_usefullife,'3000-01-01')>='"+oprTim+"' and isnull(gsd.c_gesnum,'') != '' ) then " //客户期限
				      	+"(if(isnull(gsd.c_gesgoonam,'') != '') then gsd.c_gesgoonam else gd.c_ex2 endif) "
				      + "else gd.c_ex2 endif," //客户英文品名
				      + "if(isnull(gsd.c_usefullife,'3000-01-01')>='"+oprTim+"' and isnull(gsd.c_gesnum,'') != '' ) then " //客户期限
				      	+"(if(isnull(gsd.c_price,'')='' or isnull(gsd.c_price,'')=0) then "
				      		+"(if(isnull(gd.c_salpri1cursys,'')='"+cursys+"') then gd.c_refsalpri " //参考销售价格
						    +"else (if (isnull(gd.c_salpri2cursys,'')='"+cursys+"') then gd.c_ex6 "
						      		+"else  (if (isnull(gd.c_salpri3cursys,'')='"+cursys+"') then gd.c_refsalpri3 else gd.c_refsalpri endif) endif) endif)"
				      	+" else gsd.c_price endif) "
				      + "else (if(isnull(gd.c_salpri1cursys,'')='"+cursys+"') then gd.c_refsalpri "//参考销售价格
						    +"else (if (isnull(gd.c_salpri2cursys,'')='"+cursys+"') then gd.c_ex6 "
						       +"else  (if (isnull(gd.c_salpri3cursys,'')='"+cursys+"') then gd.c_refsalpri3 else gd.c_refsalpri endif) endif) endif) endif,"
				      + "if(isnull(gsd.c_usefullife,'3000-01-01')>='"+oprTim+"' and isnull(gsd.c_gesnum,'') != '' ) then " //客户期限
				      	+"(if(isnull(gsd.c_remark,'')!='')then gsd.c_remark else gd.c_ex20 endif) "
				      + "else gd.c_ex20 endif," //摘要
        	      
	                  + "if(isnull(gsd.c_usefullife,'3000-01-01')>='"+oprTim+"' and isnull(gsd.c_gesnum,'') != '' ) then " //客户期限
				      	+"(if(isnull(gsd.c_packmode,'')!='') then gsd.c_packmode else gd.c_packmode endif) "
				      + "else gd.c_packmode endif," //英文包装
				      
				      + "gd.c_ex10," //毛重
				      + "gd.c_perwgh," //产品净重
				      + "gd.c_imgpathsign," //图片路径标志
				      + "gd.c_moq," //最小订单数量
        	      
       	          	  + "gd.c_20qty," //20尺货柜数量
       	          	  + "gd.c_40qty," //40尺货柜数量
       	          	  + "gd.c_40hqty," //40尺高柜数量
       	              + "gd.c_ex11," //内箱尺码
      	          	  + "gd.c_estandard," //新内箱
      	          	  + "gd.c_epackmode," //新内箱英文包装
      	          	    
      		          + "gd.c_pervol," //每立方米产品数量
      		          + "gd.c_goodes," //第3语言名称
      		          + "gd.c_egoodes," //英文品名
      		          + "gd.c_packqty," //外箱数量
      		          
      		          + "gd.c_ex12," //备注
      		          + "gd.c_ex13," //附注
      		          + "gd.c_splnum," //供应商编号
      		          + "gd.c_splnam,"  //供应商名称
      		          
      		        + A0309_CUST_OPENVALUES_sql	//附加项字段
      		          
      		          + "gd.c_othunt," //数量单位
      		          + "if(isnull(sd.c_usefullife,'3000-01-01')>='"+oprTim+"' and isnull(sd.c_splcod,'')!='') then " //供应商期限
      		          	+"(if (isnull(sd.c_packmode,'')='') then gd.c_packmode else sd.c_packmode endif) "
      		          + "else gd.c_packmode endif,"
      		          + "if(isnull(sd.c_usefullife,'3000-01-01')>='"+oprTim+"' and isnull(sd.c_splcod,'')!='') then " //供应商期限
		                + "(if (isnull(sd.c_epackmode,'')='') then gd.c_epackmode else sd.c_epackmode endif) "
		    		  + "else gd.c_epackmode endif,"//供应商英文包装
		    		  + "if(isnull(sd.c_usefullife,'3000-01-01')>='"+oprTim+"' and isnull(sd.c_splcod,'')!='') then " //供应商期限
		      		    + "(if (isnull(sd.c_length,'')='' or isnull(sd.c_length,'')=0) then gd.c_ex7 else sd.c_length endif) "
		      		  + "else gd.c_ex7 endif,"  //供应商包装长
		      		  + "if(isnull(sd.c_usefullife,'3000-01-01')>='"+oprTim+"' and isnull(sd.c_splcod,'')!='') then " //供应商期限
		        		+ "(if (isnull(sd.c_width,'')='' or isnull(sd.c_width,'')=0) then gd.c_ex8 else sd.c_width endif) "
		      		  + "else gd.c_ex8 endif," //供应商包装宽
		      		  + "if(isnull(sd.c_usefullife,'3000-01-01')>='"+oprTim+"' and isnull(sd.c_splcod,'')!='') then " //供应商期限
		        		+ "(if (isnull(sd.c_height,'')='' or isnull(sd.c_height,'')=0) then gd.c_ex9 else sd.c_height endif) "
		      		  + "else gd.c_ex9 endif," //供应商包装高
		      		  + "if(isnull(sd.c_usefullife,'3000-01-01')>='"+oprTim+"' and isnull(sd.c_splcod,'')!='') then " //供应商期限
		        		+ "(if (isnull(sd.c_netweight,'')='' or isnull(sd.c_netweight,'')=0) then gd.c_perwgh else sd.c_netweight endif) "
		      		  + "else gd.c_perwgh endif," //供应商净重
		      		  + "if(isnull(sd.c_usefullife,'3000-01-01')>='"+oprTim+"' and isnull(sd.c_splcod,'')!='') then " //供应商期限
		        		+ "(if (isnull(sd.c_grossweight,'')='' or isnull(sd.c_grossweight,'')=0) then gd.c_ex10 else sd.c_grossweight endif) "
		      		  + "else gd.c_ex10 endif," //供应商毛重
		      		  + "if(isnull(sd.c_usefullife,'3000-01-01')>='"+oprTim+"' and isnull(sd.c_splcod,'')!='') then " //供应商期限
		        		+ "(if (isnull(sd.c_packsize,'')='' or isnull(sd.c_packsize,'')=0) then gd.c_ex5 else sd.c_packsize endif) "
		      		  + "else gd.c_ex5 endif," //供应商包装件数
		      		  
		      		  + "if(isnull(gsd.c_usefullife,'3000-01-01')>='"+oprTim+"' and isnull(gsd.c_gesnum,'') != '' ) then " //客户期限
		      			//客户的值为空或0时，带出客户关联供应商的值，仍为空则取商品的值
		      			+ "(if(isnull(gsd.c_length,'')='' or isnull(gsd.c_length,'')=0) then "
		      			 + "(if(isnull((select sd1.c_length from tba_splgoocod as sd1 where sd1.c_goonum = gd.c_goonum and sd1.c_splcod = gd.c_splnum "
		        			+ "and sd1.c_splgoonum = gd.c_splgoonum),'')='') then gd.c_ex7 else (select sd1.c_length from tba_splgoocod as sd1 where "
		        			+ "sd1.c_goonum = gd.c_goonum and sd1.c_splcod = gd.c_splnum and sd1.c_splgoonum = gd.c_splgoonum) endif) "
		        		+ "else gsd.c_length endif) "
		        	  + "else gd.c_ex7 endif," //客户包装长
		        	  + "if(isnull(gsd.c_usefullife,'3000-01-01')>='"+oprTim+"' and isnull(gsd.c_gesnum,'') != '' ) then " //客户期限
		      			+ "(if(isnull(gsd.c_width,'')='' or isnull(gsd.c_width,'')=0) then "
		      			 + "(if(isnull((select sd1.c_width from tba_splgoocod as sd1 where sd1.c_goonum = gd.c_goonum and sd1.c_splcod = gd.c_splnum "
		        			+ "and sd1.c_splgoonum = gd.c_splgoonum),'')='') then gd.c_ex8 else (select sd1.c_width from tba_splgoocod as sd1 where "
		        			+ "sd1.c_goonum = gd.c_goonum and sd1.c_splcod = gd.c_splnum and sd1.c_splgoonum = gd.c_splgoonum) endif) "
		        		+ "else gsd.c_width endif) "
		        	  + "else gd.c_ex8 endif," //客户包装宽
		        	  + "if(isnull(gsd.c_usefullife,'3000-01-01')>='"+oprTim+"' and isnull(gsd.c_gesnum,'') != '' ) then " //客户期限
		      			+ "(if(isnull(gsd.c_height,'')='' or isnull(gsd.c_height,'')=0) then "
		      			 + "(if(isnull((select sd1.c_height from tba_splgoocod as sd1 where sd1.c_goonum = gd.c_goonum and sd1.c_splcod = gd.c_splnum "
		        			+ "and sd1.c_splgoonum = gd.c_splgoonum),'')='') then gd.c_ex9 else (select sd1.c_height from tba_splgoocod as sd1 where "
		        			+ "sd1.c_goonum = gd.c_goonum and sd1.c_splcod = gd.c_splnum and sd1.c_splgoonum = gd.c_splgoonum) endif) "
		        		+ "else gsd.c_height endif) "
		        	  + "else gd.c_ex9 endif," //客户包装高
		        	  + "if(isnull(gsd.c_usefullife,'3000-01-01')>='"+oprTim+"' and isnull(gsd.c_gesnum,'') != '' ) then " //客户期限
		      			+ "(if(isnull(gsd.c_netweight,'')='' or isnull(gsd.c_netweight,'')=0) then "
		      			 + "(if(isnull((select sd1.c_netweight from tba_splgoocod as sd1 where sd1.c_goonum = gd.c_goonum and sd1.c_splcod = gd.c_splnum "
		        			+ "and sd1.c_splgoonum = gd.c_splgoonum),'')='') then gd.c_ex10 else (select sd1.c_netweight from tba_splgoocod as sd1 where "
		        			+ "sd1.c_goonum = gd.c_goonum and sd1.c_splcod = gd.c_splnum and sd1.c_splgoonum = gd.c_splgoonum) endif) "
		        		+ "else gsd.c_netweight endif) "
		        	  + "else gd.c_ex10 endif," //客户净重
		        	  + "if(isnull(gsd.c_usefullife,'3000-01-01')>='"+oprTim+"' and isnull(gsd.c_gesnum,'') != '' ) then " //客户期限
		      			+ "(if(isnull(gsd.c_grossweight,'')='' or isnull(gsd.c_grossweight,'')=0) then "
		      			 + "(if(isnull((select sd1.c_grossweight from tba_splgoocod as sd1 where sd1.c_goonum = gd.c_goonum and sd1.c_splcod = gd.c_splnum "
		        			+ "and sd1.c_splgoonum = gd.c_splgoonum),'')='') then gd.c_perwgh else (select sd1.c_grossweight from tba_splgoocod as sd1 where "
		        			+ "sd1.c_goonum = gd.c_goonum and sd1.c_splcod = gd.c_splnum and sd1.c_splgoonum = gd.c_splgoonum) endif) "
		        		+ "else gsd.c_grossweight endif) "
		        	  + "else gd.c_perwgh endif," //客户毛重
		        	  + "if(isnull(gsd.c_usefullife,'3000-01-01')>='"+oprTim+"' and isnull(gsd.c_gesnum,'') != '' ) then " //客户期限
		      			+ "(if(isnull(gsd.c_packsize,'')='' or isnull(gsd.c_packsize,'')=0) then "
		      			 + "(if(isnull((select sd1.c_packsize from tba_splgoocod as sd1 where sd1.c_goonum = gd.c_goonum and sd1.c_splcod = gd.c_splnum "
		        			+ "and sd1.c_splgoonum = gd.c_splgoonum),'')='') then gd.c_ex5 else (select sd1.c_packsize from tba_splgoocod as sd1 where "
		        			+ "sd1.c_goonum = gd.c_goonum and sd1.c_splcod = gd.c_splnum and sd1.c_splgoonum = gd.c_splgoonum) endif) "
		        		+ "else gsd.c_packsize endif) "
		        	  + "else gd.c_ex5 endif," //客户包装件数

		    		  + "gs.c_clsnam," //产品大类名称
		    		  + "gd.c_clsnum," //产品大类编号
		    		  + "gd.c_packzsize," //包装尺寸
		    		  + "gd.c_packzqty," //外箱数量
		    		  + "gd.c_zunits," //包装数量单位
		    		  + "gd.c_goosize," //产品尺寸
		    		  + "gd.c_gooweight," //产品重量
		    		  + "gd.c_45hqty," //45尺高柜数量
		    		  
		          	  + "gsd.c_gesgoonum, " //客户品号
		          	  + "gd.c_salpri1cursys," //币制1
		          	  + "gd.c_salpri2cursys," //币制2
		          	  + "gd.c_salpri3cursys," //币制3
		          	  + "gd.c_refsalpri,"//参考销售价1
		          	  + "gd.c_ex6," //参考销售价2
		          	  + "gd.c_refsalpri3," //参考销售价3
		          	  + "gd.c_docnam," //文件名称
		          	  + "'',"//业务员
		          	  + "gd.c_ex20,"//备注
		          	  + "gd.c_barcod," //国际码
		          	  + "gd.c_costprice, " //成本价
		          	  + "gd.c_sampleprice,"
		          	  + "gd.c_personalVlaue " 
		          + " from DBA.tba_goocod as gd,DBA.tba_goocls as gs,DBA.tba_splgoocod as sd,tba_gesgoocod as gsd"
		          + " where gd.c_goonum*=sd.c_goonum and sd.c_splcod='"+splnum+"' and gd.c_goonum*=gsd.c_goonum and gd.c_clsnum*=gs.c_clsnum and gsd.c_gesnum = '"+gesnum+"' "
		          + strGoonum;               
	              if("C".equals(strhe)){
	            	  strSql+=" order by gd.c_goonum";
	              }else if("N".equals(strhe)){
	            	  strSql+=" order by gd.c_goonam";
	              }
	                
	            if("".equals(A0309_CUST_OPENVALUES))	
	            al_Tmp = dbManipulation.execSQL(strSql,79);
	            else
	            al_Tmp = dbManipulation.execSQL(strSql,79+str.length);
	            Iterator it = al_Tmp.iterator();
	            
		    	//合同明细中商品编号对应的序号
		    	strSql = "select c_goonum,c_seqno from DBA.tbt_salecontractd "
		    			 + " where "
		    			 + " c_contractnum='"+contractnum+"'";
		    	String se = "";
		    	String go = "";
		    	ArrayList al_seq = dbManipulation.execSQL(strSql,2);
		    	Iterator seqit = al_seq.iterator();
		    	while(seqit.hasNext()){
					seq = (ArrayList)seqit.next();
					if(seq != null){
						go = Utils.specialCharForXml(seq.get(0).toString().trim());
						se = Utils.specialCharForXml(seq.get(1).toString().trim());
					}
				seqMap.put(go,se);
		    	}
		    	
		    	HashMap<String, String> qtyRelation = getGoonumNumByContractnum(contractnum,dbManipulation);
		    	HashMap<String, String> orseqnoRelation = getOrseqnoByContractnum(contractnum,dbManipulation);
	            strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
	            strXML.append("<root>");
	            strXML.append("<setting>");
	            strXML.append("<item name=\"A0309_CUST_OPENVALUES\">"+A0309_CUST_OPENVALUES+"</item>");
	            strXML.append("</setting>");
	            strXML.append("<metadata>");
		   	    String filepath = "";
				String filepathdoc = "";
				if (!tenantID.equals("") && !tenantID.equals("DBA")) {
					filepath = "/" + tenantID + "/enterdoc";
					filepathdoc = "/" + tenantID + ".war/enterdoc";
				} else {
					filepath = "/enterdoc";
					filepathdoc = "/enterdoc.war";
				}				
				String entsoftpath = EntAsp.getEntsoftPath(tenantID);
				if (entsoftpath == null)
					entsoftpath = "";					
				else
					entsoftpath = entsoftpath.trim();				
	            
	            
	    	    while(it.hasNext()){
                    al_Tmp2 = (ArrayList)it.next();
                    if(al_Tmp2!=null){
                        for(int k=0;k<al_Tmp2.size();k++){
	                    	if(!list.get(k).toString().equals("c_refsalpri") && !list.get(k).toString().equals("c_ex6")
                               && !list.get(k).toString().equals("c_refpurprid")&& !list.get(k).toString().equals("c_refpurpri") 
                               	&& !list.get(k).toString().equals("gsd_price") && !list.get(k).toString().equals("c_refsalpri1")
                               		&& !list.get(k).toString().equals("c_refsalpri2") && !list.get(k).toString().equals("c_refsalpri3")
                               			&& !list.get(k).toString().equals("c_costprice") 
                               				&& !list.get(k).toString().equals("c_sampleprice") ){//非价格字段
                            	if(list.get(k).toString().equals("c_gooimg"))
     							{
     								String imgpathsign = al_Tmp2.get(26) == null ? "" : al_Tmp2.get(26).toString().trim();//图片路径标志
     								String gooimg = al_Tmp2.get(6) == null ? "" : al_Tmp2.get(6).toString().trim();
     								String goonum = al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0).toString().trim(); 
     								String img = "../images/none_image.gif";
     								
     								if (!gooimg.equals("")) {
     									if(imgpathsign == null)
     										imgpathsign = "";
     									else 
     										imgpathsign = imgpathsign.trim();
     									
     									String path = "", ext = "";
     									
     										String[] strA = gooimg.split(";");
     										
     										ext = strA[0].substring(strA[0].lastIndexOf(".") + 1, strA[0].length());
     										if(ext == null)
     											ext = "";
     										else
     											ext = ext.trim();
     										ext = ext.toLowerCase();
     										
     										if (!ext.equalsIgnoreCase("jpg")
     												&& !ext.equalsIgnoreCase("gif")
     												&& !ext.equalsIgnoreCase("png")
     												&& !ext.equalsIgnoreCase("bmp")) {
     											img = "../image/other.gif";
     										} else {
     											if(imgpathsign.equals("D")){
     												String destFilename = "";
     												destFilename = strA[0].substring(0, strA[0].lastIndexOf(".")) + "_" + ext + ".jpg";
     												
     												path = entsoftpath+"Entsoft"+filepathdoc+"/goocodimg/"+goonum+"/";
     												
     												File srcFile = new File(path + strA[0]);
     												if(srcFile.exists()){
     													File destFile = new File(path + destFilename);
     													if(!destFile.exists()){
        													Thumbnail thum = new Thumbnail(path, strA[0]);
        													destFilename = thum.resizeFix(94,94);
        												}
     													
     													img = filepath+"/goocodimg/"+goonum+"/" + destFilename;
     												}
     											}else{
     												String destFilename = gooimg.substring(0, gooimg.lastIndexOf(".")) + "_" + ext + ".jpg";
     												
     												path = EntSys.getJbossPath()+"EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
     												
     												File srcFile = new File(path + gooimg);
     												if(srcFile.exists()){
     													File destFile = new File(path + destFilename);
     													if(!destFile.exists()){
        													Thumbnail thum = new Thumbnail(path, gooimg);
        													destFilename = thum.resizeFix(94,94);
        												}
     													
     												}
     												img = "../image/goocodimg/" + destFilename;
     											}
     											
     										}
     										
     										strXML.append("<item id=\""+list.get(k).toString()+"\">" + Utils.specialCharForXml(img+"^查看图片^^^imgedit(\""+seqMap.get(goonum)+"\")") + "</item>");
     									
     								} else {
     									strXML.append("<item id=\""+list.get(k).toString()+"\">" + Utils.specialCharForXml(img+"^查看图片^^^imgedit(\""+seqMap.get(goonum)+"\")") + "</item>");
     								}
     							}else if(list.get(k).toString().equals("c_filename"))
     							{
     								String docnam = al_Tmp2.get(k) == null ? "" : al_Tmp2.get(k).toString().trim();
     								String documents = enterfilecontrol.getDocumentNames(docnam);
                                	strXML.append("<item id=\""+list.get(k).toString()+"\">"+Utils.specialCharForXml(documents)+"</item>");
                             } else if (list.get(k).toString().equals("c_splnam")) {
             					//供应商名称带上打开供应商的标记
             					strXML.append("<item id=\""+list.get(k).toString()+"\">" +Utils.specialCharForXml(al_Tmp2.get(k)==null?"":al_Tmp2.get(k).toString().trim()+"^seleSpl") + "</item>");
                                 } else
                                 strXML.append("<item id=\""+list.get(k).toString()+"\">"+Utils.specialCharForXml(al_Tmp2.get(k)==null?"":al_Tmp2.get(k).toString().trim())+"</item>");
                            }else{
	                        	String price=Utils.specialChar(al_Tmp2.get(k)==null?"0":al_Tmp2.get(k).toString().trim());
	                        	if(price.equals("") || price.equals("OE-8") || "0E-8".equals(price) || "0E-8".equals(price)){
	                        	    price="0";
	                        	}
	                        	BigDecimal bigsplprice=new BigDecimal(price);
	                        	bigsplprice=bigsplprice.setScale(precision1, BigDecimal.ROUND_HALF_DOWN);
	                        	price=String.valueOf(bigsplprice);
	                        	if(price.equals("") || price.equals("OE-8") || "0E-8".equals(price) || "0E-8".equals(price)){
	                        	    price="0";
	                        	}
	                        	strXML.append("<item id=\""+list.get(k).toString()+"\">"+price+"</item>");
	                        }
                        }
	                    //合同中该商品的数量和原序号
	                    String currentQty = qtyRelation.get(al_Tmp2.get(0)) == null ? "0" : qtyRelation.get(al_Tmp2.get(0));
	                    strXML.append("<item id=\"c_qty\">"+Utils.specialCharForXml(currentQty)+"</item>");

	                    String currentOrseqno = orseqnoRelation.get(al_Tmp2.get(0)) == null ? "" : orseqnoRelation.get(al_Tmp2.get(0));
	                    strXML.append("<item id=\"c_orseqno\">"+Utils.specialCharForXml(currentOrseqno)+"</item>");
                    } 
                } 
			}
    	    	strXML.append("</metadata>");
	            strXML.append("</root>");
		    	return strXML;
		} catch (Exception onfex) {
			System.out
					.println("SaleConSesBean-->getPrtGooGodSelForXMLByGoonums-->strSql="
							+ strSql);
			System.out
					.println("SaleConSesBean-->getPrtGooGodSelForXMLByGoonums-->strXML="
							+ strXML);
			String error = codsetf.ExceptionHandle
					.exceptionHandle(3, onfex.getMessage());

			log
					.writeLog("ERROR", "", "", "SaleConSesBean",
							"getPrtGooGodSelForXMLByGoonums", onfex
									.getMessage());

			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
}		

    
}
