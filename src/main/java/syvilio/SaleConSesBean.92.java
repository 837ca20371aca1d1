package syvilio;

import codsetf.CodSetSesFBean;
import common.log.Logger;
import common.utils.Thumbnail;
import common.utils.Utils;
import enterbean.EntSys;
import enterbean.SystemConfig;

import enterepknl.CdsSesEJBBean;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import belbezo.Cursys;
import belbezo.Hscod;

import java.io.File;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ejb.EJBException;

public class SaleConSesBean {

	static Logger log = new Logger();
    OptSesEJBBean optSesEJB = null;
    UsrPrmSesEJBBean usrPrmSesEJB = null;
    ModSesBean modSes = null;
	CdsSesEJBBean cdsSesEJB = null;
    CodSetSesFBean codSetSesF = null;
    private String tenantID = "";

    /**
     * Resolves both paths canonically, so ".." segments and symbolic links are followed before
     * comparing. The separator is appended so that a base of "/doc/goocodimg" does not also accept
     * "/doc/goocodimg2/x.jpg". If either path cannot be resolved, the answer is false, and callers
     * then keep the placeholder image.
     */
    private static boolean isInsideFolder(String base, File file) {
        try {
            String basePath = new File(base).getCanonicalPath();
            String prefix = basePath.endsWith(File.separator) ? basePath : basePath + File.separator;
            return file.getCanonicalPath().startsWith(prefix);
        } catch (java.io.IOException e) {
            return false;
        }
    }
    
    /**
     * Builds the grid XML for one contract page. The header holds a counter, a checkbox, the
     * configured columns and a hidden c_quotnum column, followed by a totals footer. Data rows
     * with thumbnails and formatted numbers are added only when contractnum is non-empty. Any
     * failure is logged and rethrown as an EJBException carrying only the message.
     */
    private StringBuffer getGrid1ForConXML(String dbURL,String usr_id,String contractnum,int pageCount,int pageIndex, String modNum,String isgoonum,String fromWhere)
    {
    	 StringBuffer strXML=new StringBuffer();
         String[] colnum_sql=null;
         HashMap hm=null;
		 String orderflag;
		 // Ordflg为N时列不可排序
		 orderflag = SystemConfig.getValue("OrdFlg") == null ? "" :  SystemConfig.getValue("OrdFlg");

         String root="";
         String isstatus="";
		 try
		 {
		     modNum=Utils.nullToDefault(modNum,"T0105_edit");
		     Vector vector=getOneSalecontracth(contractnum);
			 if(vector!=null&&vector.size()!=0){
			    // Position 67 of the contract header holds its category. It restricts the column
			    // set only when option CATEGORYGROUPFLAG is "Y"; otherwise root stays empty.
			    String clsnum = vector.get(67).toString().trim();
			    String showclsnum = optSesEJB.getOptVal(dbURL,"CATEGORYGROUPFLAG");
			    showclsnum = Utils.nullToDefault(showclsnum,"N");
			    if(showclsnum.equals("Y"))
			    	root = clsnum.trim();
			    
				// Status defaults to "1" when the contract has no status value, which leaves the
				// goods-number column editable.
				isstatus = Utils.specialCharForXml((vector.get(25)==null?"1":vector.get(25).toString().trim()));
			}
			//权限判断是否有金额查询
			usr_id=Utils.nullToDefault(usr_id,"");
			String amtflag = usrPrmSesEJB.getOneModprm(usr_id,"T0105","c_amt");
			amtflag=Utils.nullToSpace(amtflag);
		
		    Hscod hscod=new Hscod();
		    HashMap hm1=new HashMap();
		    // At most 1000 stock-flagged codes, page 1, become the option list of the c_ciqgoonum
		    // column.
		    hm1=hscod.getHscodList(1000,1," 1=1 and isnull(c_stockflg,'') = 'Y'");		   
		    ArrayList al3=null;
		    if(hm1!=null){
		    	al3=(ArrayList) hm1.get("partRecord");
		    }
		    
		    Cursys cursysC = new Cursys();
		    ArrayList alcursys=null;
            HashMap hmC = null;   
            hmC = cursysC.getCursysList();
            if(hmC!=null){
                alcursys=(ArrayList)hmC.get("partRecord");
            }
           //图片
            String syspath = optSesEJB.getOptVal("DBA","DOCINFFILSYSDFTPTH");
		    strXML.append("<metadata category=\"grid\">");
		    // Only columns whose open flag is "Y" or "1" are used, in c_qryord order; this order
		    // fixes every column index below.
		    ArrayList arraylist=modSes.getColPrpViaModNum(dbURL,modNum,"c_qryord","", " and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ",root);
		    String c_colnum="";
		    String c_coldftnam="";
		    String c_colcurnam="";
		    String c_colenam="";
		    String c_dsplbl="";
		    String c_inputtyp="";
		    String c_datatyp="";
		    String c_editflg="";
		    String c_length="";
			String cdslstid="";
			int pic_num=0; //图片
			int picmark_num=0; //图片跟单
			int picmarkc_num=0; //中文跟单图片
			int goonum_num=0;
			int filename_num=0;  //相关文档
			int packpic_num=0; //包装图片
		    String language=optSesEJB.getOptUsrSet(dbURL,usr_id,"LANGUAGEFLG");
		    colnum_sql=new String[arraylist.size()];			    
		    strXML.append("<rows name=\"grid1\">");
		    strXML.append("<head>");
		    if (language.equals("en-us")) 
		    	strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">No.</column>");
             else
            	 strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
		    
		    strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
		    for(int i=0;i<arraylist.size();i++)
		    {
		    	c_colnum=((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();
		        c_coldftnam=((ArrayList)arraylist.get(i)).get(1)==null?"":((ArrayList)arraylist.get(i)).get(1).toString().trim();
		        c_colcurnam=((ArrayList)arraylist.get(i)).get(2)==null?"":((ArrayList)arraylist.get(i)).get(2).toString().trim();
		        c_colenam=((ArrayList)arraylist.get(i)).get(21)==null?"":((ArrayList)arraylist.get(i)).get(21).toString().trim();
		        c_dsplbl=((ArrayList)arraylist.get(i)).get(3)==null?"":((ArrayList)arraylist.get(i)).get(3).toString().trim();
		        c_inputtyp=((ArrayList)arraylist.get(i)).get(15)==null?"":((ArrayList)arraylist.get(i)).get(15).toString().trim();
		        c_datatyp=((ArrayList)arraylist.get(i)).get(16)==null?"":((ArrayList)arraylist.get(i)).get(16).toString().trim();
		        c_editflg=((ArrayList)arraylist.get(i)).get(17)==null?"":((ArrayList)arraylist.get(i)).get(17).toString().trim();
		        // Width falls back to 120 when the length is null or empty.
		        c_length=((ArrayList)arraylist.get(i)).get(18)==null?"120":((ArrayList)arraylist.get(i)).get(18).toString().trim();
		        cdslstid=((ArrayList)arraylist.get(i)).get(22)==null?"":((ArrayList)arraylist.get(i)).get(22).toString().trim();
		        if(c_length.equals(""))
		        	c_length="120";
		        colnum_sql[i]=c_colnum;
		        // The stored flag is inverted: "Y" shows the column, so hideFlag becomes "false";
		        // anything else hides it.
		        if(c_dsplbl.equals("Y"))
		        	c_dsplbl="false";
		        else
		        	c_dsplbl="true";
		        //权限判断
		        if(!amtflag.equals("T")){
		        	if (c_colnum.equals("c_otherprice")||c_colnum.equals("c_amt")||c_colnum.equals("c_costprice")||c_colnum.equals("c_costamt")
		        			||c_colnum.equals("c_untreadtaxrate")||c_colnum.equals("c_untreadtaxamt"))
				    	c_dsplbl = "true";	
		        }
		        if(c_editflg.equals("Y"))
            	{
		            if(c_inputtyp.equals("S"))
		    	        c_inputtyp="co";
		            else if(c_inputtyp.equals("T"))
		    	        c_inputtyp="txt";
		            else if(c_inputtyp.equals("D"))
		    	        c_inputtyp="calendar";
		            else if(c_inputtyp.equals("C"))
		    	        c_inputtyp="ch";
		            else if(c_inputtyp.equals("R"))
		    	        c_inputtyp="ra";	
		            // 货号图片的显示
                    else if(c_inputtyp.equals("I"))
		    	        c_inputtyp="img";
		            else
		    	        c_inputtyp="ed";
            	}
		        else
		        	c_inputtyp="ro";
		        
				// OrdFlg "N" disables sorting on every column by sending "na" as the sort type.
				// Otherwise "N" data sorts as int and anything else as str.
				if(orderflag.equals("N")){
				     c_datatyp="na";
				}else if(c_datatyp.equals("C"))
		    	        c_datatyp="str";
		            else if(c_datatyp.equals("N"))
		    	        c_datatyp="int";
		            else
		    	        c_datatyp="str";
		        if (language.equals("en-us")) 
		        {
		        	
			        if(!c_colenam.equals(""))
			        	c_colcurnam=c_colenam;
		        }
		        if(c_colnum.equals("c_pic")){
		        	pic_num=i;  //图片
		            strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\"na\" width=\""+c_length+"\">"+Utils.specialCharForXml((c_colcurnam.equals("")?c_coldftnam:c_colcurnam))+"</column>");
		        }else if(c_colnum.equals("c_goonum")&&"Y".equals(isgoonum)){ //货号
		        	goonum_num = i; //货号不能修改
		        	strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\"ro\" sort=\"na\" width=\""+c_length+"\">"+Utils.specialCharForXml((c_colcurnam.equals("")?c_coldftnam:c_colcurnam))+"</column>");
		        }else if(c_colnum.equals("c_picmark")){
		        	picmark_num=i;  //图片跟单
		            strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\"na\" width=\""+c_length+"\">"+Utils.specialCharForXml((c_colcurnam.equals("")?c_coldftnam:c_colcurnam))+"</column>");
		        }else if(c_colnum.equals("c_picmarkc")){
		        	picmarkc_num=i;  //中文跟单图
		            strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\"na\" width=\""+c_length+"\">"+Utils.specialCharForXml((c_colcurnam.equals("")?c_coldftnam:c_colcurnam))+"</column>");
		        }else if(c_colnum.equals("c_packpic")){
		        	packpic_num=i;  //包装图片
		            strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\"na\" width=\""+c_length+"\">"+Utils.specialCharForXml((c_colcurnam.equals("")?c_coldftnam:c_colcurnam))+"</column>");
		        }else if(c_colnum.equals("c_goonum")){
		        	goonum_num = i;
		        	if("2".equals(isstatus)||"5".equals(isstatus)||"6".equals(isstatus)||"8".equals(isstatus)){
		        		strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\"ro\" sort=\"na\" width=\""+c_length+"\">"+Utils.specialCharForXml((c_colcurnam.equals("")?c_coldftnam:c_colcurnam))+"</column>");		  	
		        	}else
		        	strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\"na\" width=\""+c_length+"\">"+Utils.specialCharForXml((c_colcurnam.equals("")?c_coldftnam:c_colcurnam))+"</column>");
		        }else if(c_colnum.equals("c_untreadtaxamt")){
			    	if(c_dsplbl.equals("false"))
	    			{
	    				int ni = strXML.indexOf("</setting>");
	    				if(ni!=-1)
	    					strXML.insert(ni,"<item name=\"isuntred\">Y</item> ");
	    			}
	    			strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml((c_colcurnam.equals("")?c_coldftnam:c_colcurnam))+"</column>");
		        }else if(c_colnum.equals("c_pcs")){
		        	strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml((c_colcurnam.equals("")?c_coldftnam:c_colcurnam))+"</column>");
		        }else if(c_colnum.equals("c_vataxrate")||c_colnum.equals("c_untreadtaxrate"))
		        {
		            strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\"  sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml((c_colcurnam.equals("")?c_coldftnam:c_colcurnam))+"</column>");
		        }else if(c_colnum.equals("c_songooflg")){
		            strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+"ch"+"\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml((c_colcurnam.equals("")?c_coldftnam:c_colcurnam))+"</column>");
		        }else if (!(c_colnum.equals("c_splnam")||c_colnum.equals("c_clsnam")))
		        {
		        	if(c_colnum.equals("c_filename")){
		        		filename_num = i;
		        		strXML.append("<column id=\""+c_colnum+"\" hideFlag=\""+c_dsplbl+"\" type=\""+"imgbtn"+"\" width=\""+c_length+"\" sort=\""+"na"+"\">"+Utils.specialCharForXml((c_colcurnam.equals("")?c_coldftnam:c_colcurnam))+"</column>");
		        	}else if(c_colnum.equals("c_ciqgoonum")){
		    	        strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\"na\" width=\""+c_length+"\">"+Utils.specialCharForXml((c_colcurnam.equals("")?c_coldftnam:c_colcurnam)));
		    	        if(al3!=null)
		    	        {
		    	        	for(int k=0;k<al3.size();k++)
		        	        {
		        	        	strXML.append("<option value=\""+Utils.replaceCharForXml(((ArrayList)al3.get(k)).get(0).toString().trim())+"\">"+((ArrayList)al3.get(k)).get(0).toString().trim()+"</option>");
		        	        }		    	        	
		    	        }
		    	        strXML.append("</column>");
		            }else if(c_inputtyp.equals("co") && !c_colnum.equals("c_costcursys")){
			            strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\"na\" width=\""+c_length+"\">"+Utils.specialCharForXml((c_colcurnam.equals("")?c_coldftnam:c_colcurnam)));
	                	Vector vecterDtl = new Vector(cdsSesEJB.cdsDtlGetLst(dbURL, cdslstid));
						if(vecterDtl!=null)
							for(int k=0;k<vecterDtl.size();k=k+4)
							{
						    	// Treats the code list as flat records of four entries and uses
						    	// the second entry of each record as both option value and label.
						    	strXML.append("<option value=\""+Utils.replaceCharForXml(vecterDtl.get(k+1).toString().trim())+"\">"+Utils.specialCharForXml(vecterDtl.get(k+1).toString().trim())+"</option>");
							}
						strXML.append("</column>");		
		                }else if(c_inputtyp.equals("co")  && c_colnum.equals("c_costcursys")){
			            strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\"na\" width=\""+c_length+"\">"+Utils.specialCharForXml((c_colcurnam.equals("")?c_coldftnam:c_colcurnam)));
	                	String vCurSys = "";
	                	if(alcursys!=null&&alcursys.size()>0)	
						{
							for(int k=0;k<alcursys.size();k++)
							{
							    if(((ArrayList)alcursys.get(k)).get(0)==null)
								    vCurSys = "";
							    else
							    	vCurSys = ((ArrayList)alcursys.get(k)).get(0).toString().trim();
							    if(vector!=null&&vector.size()!=0)
								{
									if((vector.get(12)==null?"":vector.get(12).toString().trim()).equals(vCurSys)){
										strXML.append("<option    value=\""+Utils.replaceCharForXml(vCurSys)+"\" >"+Utils.specialCharForXml(vCurSys)+"</option>");
									}else{
										strXML.append("<option    value=\""+Utils.replaceCharForXml(vCurSys)+"\" >"+Utils.specialCharForXml(vCurSys)+"</option>");
									}
								}else{
									strXML.append("<option    value=\""+Utils.replaceCharForXml(vCurSys)+"\" >"+Utils.specialCharForXml(vCurSys)+"</option>");
								}	
							}	
						}else{
							// With no currencies, a single empty option keeps the combo column
							// well formed.
							strXML.append("<option></option>");
						}
						strXML.append("</column>");		
		                }else{
						    strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\""+c_inputtyp+"\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml((c_colcurnam.equals("")?c_coldftnam:c_colcurnam))+"</column>");
		                }
		        }else
			    	strXML.append("<column id=\""+c_colnum+"\"  hideFlag=\""+c_dsplbl+"\" type=\"slink\" sort=\""+c_datatyp+"\" width=\""+c_length+"\">"+Utils.specialCharForXml((c_colcurnam.equals("")?c_coldftnam:c_colcurnam))+"</column>");
			    	
		    }
		    if(orderflag.equals("N"))
		    strXML.append("<column id=\"c_quotnum\" hideFlag=\"true\" type=\"ro\" sort=\"na\">c_quotnum</column>");
		    else
		    	strXML.append("<column id=\"c_quotnum\" hideFlag=\"true\" type=\"ro\" sort=\"str\">c_quotnum</column>");
		    String total_column = "";
		    if (language.equals("en-us")) 
		    	total_column = "total,&nbsp;,";
		    else 		    
		    	total_column = "合计,&nbsp;,";		    
		    
		    //表格底部合计行
			for(int i=0;i<arraylist.size();i++)
			{
				c_colnum=((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();
				// Only these quantity and amount columns get a footer sum; every other column gets
				// a blank.
				if(c_colnum.equals("c_pcs")||c_colnum.equals("c_qty")||c_colnum.equals("c_otherqty")||c_colnum.equals("c_costamt")||c_colnum.equals("c_amt")||c_colnum.equals("c_ex11")||c_colnum.equals("c_ex10")||c_colnum.equals("c_ex5")
						||c_colnum.equals("c_untreadtaxamt")){
					total_column+="#stat_total"+",";			
				}else{
					total_column+="&nbsp;"+",";
				}		
			}
			
			// Drops the trailing comma. For configured columns c_qty and c_remark, this gives
			// "total,&nbsp;,#stat_total,&nbsp;", where the first two entries sit under the counter
			// and checkbox columns.
			total_column = total_column.substring(0,total_column.length()-1);
    	
	    	strXML.append("<beforeInit>");
			strXML.append("<call command=\"attachFooter\">");
			strXML.append("<param>"+Utils.specialCharForXml(total_column)+"</param>");
			strXML.append("</call>");
			strXML.append("</beforeInit>");

    	
    		strXML.append("<settings><colwidth>px</colwidth></settings>");
		    strXML.append("</head>");

		    HashMap hmm = new HashMap();
		    hmm=modSes.getCustomFormulasByModnum(tenantID,modNum);
		    // Without a contract number, only the header and footer are produced, with no rows.
		    if(contractnum!=null&&!"".equals(contractnum))
		    {
		    	HashMap pageMSG=new HashMap();
				pageMSG.put("pageCount",pageCount);
				pageMSG.put("pageIndex",pageIndex);
				if(colnum_sql!=null)
				{
					// The columns requested here are the header columns in order. Changing either
					// list without the other shifts every cell under the wrong header.
					hm=getContractDNew(dbURL,contractnum,colnum_sql,pageMSG);
		            Vector vcd =null;
		            if (hm!=null) 
	            	{
	            		vcd = (Vector)hm.get("vct");	            							            
	            	} 
		            // allCount is returned as a string and parsed here; rows are written only when
		            // it is above zero.
		            int cnt = Integer.parseInt((String)hm.get("allCount"));
			    	if(cnt>0)
			        {
				        for(int i=0;i<vcd.size();i++)
				        {
				        	ArrayList al=(ArrayList)vcd.get(i);
				        	if (al != null)	{	        		
				        		// Row lists carry the row id at index 0, so configured column i is
				        		// read at i+1. If a column such as c_pic is not configured, its
				        		// index stays 0 and this reads the first configured column
				        		// instead.
				        		String pic = String.valueOf(al.get(pic_num+1)==null?"":al.get(pic_num+1).toString().trim());//图片		
				        		String picmark = String.valueOf(al.get(picmark_num+1)==null?"":al.get(picmark_num+1).toString().trim());//图片跟单唯一标示 filename
				        		String picmarkc = String.valueOf(al.get(picmarkc_num+1)==null?"":al.get(picmarkc_num+1).toString().trim());//中文跟单图片 filename
				        		String filename = String.valueOf(al.get(filename_num+1)==null?"":al.get(filename_num+1).toString().trim());//相关文档filename
				        		String packpic = String.valueOf(al.get(packpic_num+1)==null?"":al.get(packpic_num+1).toString().trim());//包装图片 filename
				        		String goonum=String.valueOf(al.get(goonum_num+1)==null?"":al.get(goonum_num+1).toString().trim()); //货号				        		
				        		//向页面格式拼货号数据
				        		String strImg = codSetSesF.getOneGooImg(goonum); 
								if(strImg==null)
								{	strImg="";
								}
			        			strXML.append("<row id=\""+al.get(0).toString().trim()+"\">");
				        		strXML.append("<userdata name=\"pic\">"+Utils.specialCharForXml(pic)+"</userdata>");	
				        		strXML.append("<userdata name=\"picmark\">"+Utils.specialCharForXml(picmark)+"</userdata>");	
								strXML.append("<userdata name=\"picmarkc\">"+Utils.specialCharForXml(picmarkc)+"</userdata>");
								strXML.append("<userdata name=\"packpic\">"+Utils.specialCharForXml(packpic)+"</userdata>");
								// A pic of "1" marks a row whose picture is the goods-number image
								// rather than an uploaded one; pic_path tells which source
								// applies.
								if(pic.equals("1")) //如果是货号图片 
									strXML.append("<userdata name=\"pic_path\">G</userdata>");
								else if(fromWhere!=null&&"Q".equals(fromWhere))
									strXML.append("<userdata name=\"pic_path\">Q</userdata>");
								else
									strXML.append("<userdata name=\"pic_path\">S</userdata>");	
									
				        		strXML.append("<userdata name=\"filename\">"+Utils.specialCharForXml(filename)+"</userdata>");		
				        		// Contract numbers of the form "T0105_edit_"+usr_id get
				        		// filename_path Q; all others get an empty path.
				        		if(contractnum.equals("T0105_edit_"+usr_id))   
				        			strXML.append("<userdata name=\"filename_path\">Q</userdata>");
				        		else
				        			strXML.append("<userdata name=\"filename_path\"></userdata>");
				        		
			        			strXML.append("<cell></cell>"); //ID			        			
			        			strXML.append("<cell>0</cell>"); //check
			        			// Starts at 1 to skip the row id; data cell j belongs to
			        			// colnum_sql[j-1]. This holds only because getContractDNew is
			        			// queried with colnum_sql in the same order as the header.
			        			for(int j=1;j<al.size();j++)
				        		{	
				        			//小数位设置                            
		        					String decimalplaces = (String)hmm.get("d"+colnum_sql[j-1]);	  
				        			if(colnum_sql[j-1].equals("c_pic")){	//图片			        				
					        			String img = "../images/none_image.gif";	
					        			if(!pic.trim().equals("")){	
						        			//判断是否是货号图片	
					        				if(pic.equals("1")){
						        				if(!strImg.equals("")){			        				
							        				String imgpathsign = codSetSesF.getGooimgPathSign(goonum);	
							        				if(imgpathsign==null)	
							        					imgpathsign="";	
							        				else	
								        				imgpathsign= imgpathsign.trim();	
								        			String path = "";	
									        		String ext = "";	
									        		// Only the first entry of the semicolon-separated
									        		// image list gets a thumbnail.
									        		String strA[] = strImg.split(";");	//strA[0] 第一张图片
									        		// The extension is everything after the last dot,
									        		// compared in lower case. A name without a dot
									        		// yields the whole name, which is not a listed image
									        		// type and shows other.gif.
									        		ext = strA[0].substring(strA[0].lastIndexOf(".")+1,strA[0].length());
										        	if(ext==null)
										        		ext="";
										        	else
										        		ext=ext.trim();
										        	ext=ext.toLowerCase();
										        	if(!ext.equalsIgnoreCase("jpg")&&!ext.equalsIgnoreCase("gif")&&!ext.equalsIgnoreCase("png")&&!ext.equalsIgnoreCase("bmp"))
										        		img="../image/other.gif";
							        				else {
							        					// With sign "D" the goods image is read from the
							        					// document store under syspath/goocodimg/<goonum>/.
							        					// Any other sign uses the image folder under the
							        					// application path, addressed relatively as
							        					// ../image/goocodimg/.
							        					if(imgpathsign.equals("D"))
							        					{	
											        		//根据原始文件名转化成生成的缩图文件名
											        		String destFilename = (strA[0].substring(0,strA[0].lastIndexOf(".")))+"_"+ext+".jpg";	        						        		
								        					path = syspath+"/goocodimg/"+goonum+"/";
							        						File srcFile = new File(path +((strA[0])));  //大图硬盘路径
									        				// Both the source image and the thumbnail path must
									        				// resolve inside the image base before any file is
									        				// read or written. Goods numbers and file names come
									        				// from stored data, so a name with ".." cannot reach
									        				// outside it.
									        				if(isInsideFolder(syspath+"/goocodimg/", srcFile) && isInsideFolder(syspath+"/goocodimg/", new File(path + destFilename)) && srcFile.exists()) {
											        			File destFile = new File(path + destFilename);	//小图硬盘路径	        							        			
											        			if (!destFile.exists()) 	
											        		    	{														
											        		    		try {
											        		    		    Thumbnail thum = new Thumbnail(path, strA[0]); //第一张图片
											        		    		    // resizeFix returns the name of the file it actually
											        		    		    // wrote, and that name replaces the derived one.
											        		    		    destFilename = thum.resizeFix(94, 94);
											        		    		} catch(Exception e) {
											        		    		    log.writeLog("ERROR", "", "", "SaleConSesBean", "Thumbnail", e.getMessage());
											        		    		    // Without the reset, the derived name of a thumbnail
											        		    		    // that was never written would be put into the cell.
											        		    		    destFilename = ""; //这里必须复位一下
											        		    		} 
											        		    	}
											        			// An existing thumbnail is reused without
											        			// regeneration; only a failed generation falls back
											        			// to the placeholder.
											        			if(!(destFilename==null||"".equals(destFilename)))
											        				img = "/enterdoc"+"/goocodimg/"+goonum+"/"+destFilename;
											        			else
											        				img = "../images/none_image.gif";
									        				}
							        					}
							        					else // F
							        					{	
													        	//根据原始文件名转化成生成的缩图文件名
													        	String destFilename = (strImg.substring(0,strImg.lastIndexOf(".")))+"_"+ext+".jpg";	        							        	
							        						 	path =EntSys.getJbossPath() + "EnterCRM/server/default/deploy/entsoft.war/image/goocodimg/";
							        							File srcFile = new File(path +((strImg)));  //大图硬盘路径
											        			if(isInsideFolder(path, srcFile) && isInsideFolder(path, new File(path + destFilename)) && srcFile.exists()) {
													        		File destFile = new File(path + destFilename);	//小图硬盘路径
													        		if (!destFile.exists()) 
													        	    {														
													        	    	try {
													        	    	    Thumbnail thum = new Thumbnail(path, strImg);
													        	    	    destFilename = thum.resizeFix(94, 94);
													        	    	} catch(Exception e) {
													        	    	    log.writeLog("ERROR", "", "", "SaleConSesBean", "Thumbnail", e.getMessage());
													        	    	    destFilename = ""; //这里必须复位一下
													        	    	} 
													        	    }
													        	   	if(!(destFilename==null||"".equals(destFilename)))
													        			img = "../image/goocodimg/"+destFilename;
													        		else
								        				img = "../images/none_image.gif";
											        			}
							        					}
							        				}
							        			}
						        			}else{ //图片
						        				String strA[] = pic.split(";");	
											    String ext = strA[0].substring(strA[0].lastIndexOf(".")+1,strA[0].length());
											    if(ext==null)
											        ext="";
											    else
												    ext=ext.trim();
									            ext=ext.toLowerCase();
											    if(!ext.equalsIgnoreCase("jpg")&&!ext.equalsIgnoreCase("gif")&&!ext.equalsIgnoreCase("png")&&!ext.equalsIgnoreCase("bmp"))
											        img="../image/other.gif";
						        				else{
						        					String pic1 = (strA[0].substring(0,strA[0].lastIndexOf(".")))+"."+ext;
							                		//根据原始文件名转化成生成的缩图文件名
										        	String destFilename = (strA[0].substring(0,strA[0].lastIndexOf(".")))+"_"+ext+".jpg";	
									        		String path = syspath+"/Syvilio/"+contractnum+"/"+goonum+"/";											        		
											        File srcFile = new File(path +((pic1)));  //大图硬盘路径
									        		if(isInsideFolder(syspath+"/Syvilio/", srcFile) && isInsideFolder(syspath+"/Syvilio/", new File(path + destFilename)) && srcFile.exists()) {										
									        			File destFile = new File(path + destFilename);	//小图硬盘路径										
									        			if (!destFile.exists()) 
									        		    {														
									        		    	try {
									        		    	    Thumbnail thum = new Thumbnail(path, strA[0]);
									        		    	    destFilename = thum.resizeFix(94, 94);
									        		    	} catch(Exception e) {
									        		    	    log.writeLog("ERROR", "", "", "SaleConSesBean", "Thumbnail", e.getMessage());
									        		    	    destFilename = ""; //这里必须复位一下
									        		    	} 
									        		    }
									        			if(!(destFilename==null||"".equals(destFilename)))
									        				img = "/enterdoc/Syvilio/"+contractnum+"/"+goonum+"/"+destFilename;
								        				else
								        					img = "../images/none_image.gif";
									        		}
						        				}
						        			}
			        					}
			        					// The cell value holds the image, the tooltip and a
			        					// handler call with the row id, separated by carets, and
			        					// is escaped as one string.
			        					if (language.equals("en-us")) //英文
			        						strXML.append("<cell>"+Utils.specialCharForXml(img+"^view/Modify picture^^^imgedit(\""+al.get(0).toString().trim()+"\")") +"</cell>");						
			        					else //中文
			        						strXML.append("<cell>"+Utils.specialCharForXml(img+"^查看/修改图片^^^imgedit(\""+al.get(0).toString().trim()+"\")") +"</cell>");					        			
				        			}else if(colnum_sql[j-1].equals("c_splnam"))   //供应商;
			        					strXML.append("<cell>"+Utils.specialCharForXml(al.get(j)==null?"":(al.get(j).toString().trim()+"^seleSpl"))+"</cell>");
			        				
			        				else if(colnum_sql[j-1].equals("c_picmark")){//图片跟单图1
		        						String img = "../images/none_image.gif";	
		        						String ext = picmark.substring(picmark.lastIndexOf(".")+1,picmark.length());
		        						if(ext==null)
		        							ext="";
		        						else
		        							ext=ext.trim();
		        						ext=ext.toLowerCase();
		        						if(!ext.equalsIgnoreCase("jpg")&&!ext.equalsIgnoreCase("gif")&&!ext.equalsIgnoreCase("png")&&!ext.equalsIgnoreCase("bmp"))
		        							img="../image/other.gif";
		        						else{		        							
		        							String destFilename = (picmark.substring(0,picmark.lastIndexOf(".")))+"_"+ext+".jpg";	
		        							String path = syspath+"/Syvilio/"+contractnum+"/"+goonum+"/mark/";		        							
		        							File srcFile = new File(path +((picmark)));  //大图硬盘路径		        					        			
		        							if(isInsideFolder(syspath+"/Syvilio/", srcFile) && isInsideFolder(syspath+"/Syvilio/", new File(path + destFilename)) && srcFile.exists()) {										
		        								File destFile = new File(path + destFilename);	//小图硬盘路径										
		        								if (!destFile.exists()) 
		        								{														
		        									try {
		        										Thumbnail thum = new Thumbnail(path, picmark);
		        										destFilename = thum.resizeFix(94, 94);
		        									} catch(Exception e) {
		        										log.writeLog("ERROR", "", "", "SaleConSesBean", "Thumbnail", e.getMessage());
		        										destFilename = ""; //这里必须复位一下
		        									} 
		        								}		        					        									        			
		        								if(!(destFilename==null||"".equals(destFilename)))
		        									img = "/enterdoc/Syvilio/"+contractnum+"/"+goonum+"/mark/"+destFilename;
		        								else
		        									img = "../images/none_image.gif";
		        							}
		        						}			        						
		        						if (language.equals("en-us")) //英文
		        							strXML.append("<cell>"+Utils.specialCharForXml(img+"^view/Modify picture^^^imgeditMark(\""+al.get(0).toString().trim()+"\")") +"</cell>");				        				
		        						else //中文
		        							strXML.append("<cell>"+Utils.specialCharForXml(img+"^查看/修改图片^^^imgeditMark(\""+al.get(0).toString().trim()+"\")") +"</cell>");
			        				}else if(colnum_sql[j-1].equals("c_picmarkc")){//中文图片
			        					String img = "../images/none_image.gif";	
			        					String ext = picmarkc.substring(picmarkc.lastIndexOf(".")+1,picmarkc.length());
			        					if(ext==null)
			        						ext="";
			        					else
			        						ext=ext.trim();
			        					ext=ext.toLowerCase();
			        					if(!ext.equalsIgnoreCase("jpg")&&!ext.equalsIgnoreCase("gif")&&!ext.equalsIgnoreCase("png")&&!ext.equalsIgnoreCase("bmp"))
			        						img="../image/other.gif";
			        					else{		        							
			        						String destFilename = (picmarkc.substring(0,picmarkc.lastIndexOf(".")))+"_"+ext+".jpg";	
			        						String path = syspath+"/Syvilio/"+contractnum+"/"+goonum+"/markc/";		        							
			        						File srcFile = new File(path +((picmarkc)));  //大图硬盘路径			        					        			
			        						if(isInsideFolder(syspath+"/Syvilio/", srcFile) && isInsideFolder(syspath+"/Syvilio/", new File(path + destFilename)) && srcFile.exists()) {										
			        							File destFile = new File(path + destFilename);	//小图硬盘路径										
			        							if (!destFile.exists()) 
			        							{														
			        								try {
			        									Thumbnail thum = new Thumbnail(path, picmarkc);
			        									destFilename = thum.resizeFix(94, 94);
			        								} catch(Exception e) {
			        									log.writeLog("ERROR", "", "", "SaleConSesBean", "Thumbnail", e.getMessage());
			        									destFilename = ""; //这里必须复位一下
			        								} 
			        							}			        					        									        			
			        							if(!(destFilename==null||"".equals(destFilename)))
			        								img = "/enterdoc/Syvilio/"+contractnum+"/"+goonum+"/markc/"+destFilename;
			        							else
			        								img = "../images/none_image.gif";
			        						}
			        					}		        					
			        					if (language.equals("en-us")) //英文
			        						strXML.append("<cell>"+Utils.specialCharForXml(img+"^view/Modify picture^^^imgeditMarkc(\""+al.get(0).toString().trim()+"\")") +"</cell>");				        				
			        					else //中文
			        						strXML.append("<cell>"+Utils.specialCharForXml(img+"^查看/修改图片^^^imgeditMarkc(\""+al.get(0).toString().trim()+"\")") +"</cell>");			        				
			        				}else if(colnum_sql[j-1].equals("c_packpic")){//包装注意事项图片
			        					String img = "../images/none_image.gif";	
					        			
						        		String strA[] = packpic.split(";");
									    String ext = strA[0].substring(strA[0].lastIndexOf(".")+1,strA[0].length());
									    if(ext==null)
									        ext="";
									    else
										    ext=ext.trim();
							            ext=ext.toLowerCase();
									    if(!ext.equalsIgnoreCase("jpg")&&!ext.equalsIgnoreCase("gif")&&!ext.equalsIgnoreCase("png")&&!ext.equalsIgnoreCase("bmp"))
									        img="../image/other.gif";
				        				else{
				        					String pic1 = (strA[0].substring(0,strA[0].lastIndexOf(".")))+"."+ext;
					                		//根据原始文件名转化成生成的缩图文件名
								        	String destFilename = (strA[0].substring(0,strA[0].lastIndexOf(".")))+"_"+ext+".jpg";	
							        		String path = syspath+"/Syvilio/"+contractnum+"/"+goonum+"/pack/";											        		
									        File srcFile = new File(path +((pic1)));  //大图硬盘路径
							        		if(isInsideFolder(syspath+"/Syvilio/", srcFile) && isInsideFolder(syspath+"/Syvilio/", new File(path + destFilename)) && srcFile.exists()) {										
							        			File destFile = new File(path + destFilename);	//小图硬盘路径										
							        			if (!destFile.exists()) 
							        		    {														
							        		    	try {
							        		    	    Thumbnail thum = new Thumbnail(path, strA[0]);
							        		    	    destFilename = thum.resizeFix(94, 94);
							        		    	} catch(Exception e) {
							        		    	    log.writeLog("ERROR", "", "", "SaleConSesBean", "Thumbnail", e.getMessage());
							        		    	    destFilename = ""; //这里必须复位一下
							        		    	} 
							        		    }		        					        									        			
							        			if(!(destFilename==null||"".equals(destFilename)))
							        				img = "/enterdoc/Syvilio/"+contractnum+"/"+goonum+"/pack/"+destFilename;
						        				else
						        					img = "../images/none_image.gif";
							        		}
				        				}		        						 
 					        			if (language.equals("en-us")) //英文
 					        				strXML.append("<cell>"+Utils.specialCharForXml(img+"^view/Modify picture^^^imgeditPack(\""+al.get(0).toString().trim()+"\")") +"</cell>");				        				
 					        			else //中文
 					        				strXML.append("<cell>"+Utils.specialCharForXml(img+"^查看/修改图片^^^imgeditPack(\""+al.get(0).toString().trim()+"\")") +"</cell>");						        			
			        				}else if(colnum_sql[j-1].equals("c_clsnam"))//类别;			        				
			        					strXML.append("<cell>"+Utils.specialCharForXml(al.get(j)==null?"":(al.get(j).toString().trim()+"^seleCls"))+"</cell>");					        				
			        				else if(colnum_sql[j-1].equals("c_shipdate")){
			        					String temp = al.get(j)==null?"":al.get(j).toString().trim();
			        					// 1900-01-01 is treated as an empty ship date and printed
			        					// blank.
			        					if(temp.equals("1900-01-01")||temp.equals("1900-01-01 00:00:00.0"))
			        						temp="";
			        					strXML.append("<cell>"+Utils.emptyStrReturn10LengthTimestamp(temp) +"</cell>");	
			        				}
			        				
			        				else if(colnum_sql[j-1].equals("c_filename")){			        					
			        					strXML.append("<cell>"+Utils.specialCharForXml("../image/edit.gif^相关文档^^^openFilenameUpd(\""+al.get(0).toString().trim()+"\")")+"</cell>");			        	
			        				}			        					
		        					else if(decimalplaces!=null){
		        						// A decimal-places setting that is not an integer throws
		        						// here, and the catch at the end turns that into an
		        						// EJBException for the whole grid.
		        						int precision = Integer.parseInt(decimalplaces); 
		        					    String val = al.get(j)==null?"":al.get(j).toString().trim();
		        					    // A missing numeric value is shown as zero at the column
		        					    // precision, for example "0.000" for precision 3.
		        					    if(val==null||"".equals(val))
		        					    	val = "0.00";
		        					    val = Utils.specialChar(val);	 
		        					    // Accepts an optional sign, digits, an optional point with
		        					    // fraction, and an optional exponent whose sign is
		        					    // required. "1.5E+3" matches. "1e5" and ".5" do not, and
		        					    // are emitted unrounded as stored.
		        					    String regex = "(\\-|\\+)?[0-9]+\\.?[0-9]*((E|e)(\\-|\\+)[0-9]+)?";
		        					    Pattern pattern = Pattern.compile(regex);
										Matcher matcher = pattern.matcher(val);
									    if(matcher.matches()){ //整数或小数，可带指数
									    	BigDecimal bigcost = new BigDecimal(val);
										    // Rounds half up to the configured decimal places, so
										    // 2.345 at precision 2 becomes 2.35 and 2.344 becomes
										    // 2.34.
										    bigcost = bigcost.setScale(precision,BigDecimal.ROUND_HALF_UP);	
										    String temp = ".";
										    // BigDecimal prints a zero with a scale above 6 in
										    // scientific form. For example, zero at precision 7
										    // prints "0E-7". This branch rebuilds it as "0."
										    // followed by precision zeros, giving "0.0000000".
										    if(bigcost.toString().indexOf("0E")!=-1){//零值以科学计数法输出时，按精度补零
										    	for(int k=0;k<precision;k++)
										    		temp+="0";
										    	val = "0"+temp;
												strXML.append("<cell>"+Utils.specialCharForXml(val+"")+"</cell>");
										    }
										    else
										    	strXML.append("<cell>"+Utils.specialCharForXml(bigcost+"")+"</cell>");		
									    }else
									    	strXML.append("<cell>"+Utils.specialCharForXml(al.get(j)==null?"":al.get(j).toString().trim())+"</cell>");	
									}else
									    strXML.append("<cell>"+Utils.specialCharForXml(al.get(j)==null?"":al.get(j).toString().trim())+"</cell>");
					        }
				            // Fills the hidden c_quotnum column appended after the header loop, so
				            // the cell count matches the column count.
				            strXML.append("<cell>0</cell>"); //hidden字段，接收userdata的traget属性为img的内容
				            strXML.append("</row>");
			        	}
				        }
				}
	            
	        }
		    }
		    strXML.append("</rows>");
		    strXML.append("</metadata>");
		    return strXML;
		 } catch (Exception e) {
		    log.writeLog("ERROR", "", "", "SaleConSesBean", "getGrid1ForConXML",e.getMessage());
		    throw new EJBException(e.getMessage());
		}
    }
}
