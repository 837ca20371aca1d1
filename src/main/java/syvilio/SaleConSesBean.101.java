package syvilio;
import common.log.Logger;
import common.utils.Utils;

import enterepknl.CdsSesEJBBean;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import belbezo.Cursys;
import belbezo.Hscod;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

import javax.ejb.EJBException;

public class SaleConSesBean {
	
	static Logger log = new Logger();  
	
	OptSesEJBBean optSesEJB = null;
	UsrPrmSesEJBBean usrPrmSesEJB = null;
	ModSesBean modSes = null;
	CdsSesEJBBean cdsSesEJB = null;
	
	/**
	 * 返回购销合同新增或修改界面的XML数据
	 * @param dbURL 连接的集团或企业代码
	 * @param usr_id 用户代码
	 * @param modNum 功能编码
	 * @param clsnum 分类编码
	 * @param gridColumn 主单表格字段名称
	 * @param gridValue 主单表格字段值
	 * @return 界面的XML数据
	 */
	public StringBuffer getOneContractEd(String dbURL, String usr_id, String modNum ,String clsnum, 
			String gridColumn , String gridValue) {
		StringBuffer strXML = new StringBuffer();
		
		String[] colnum_sql = null;
		try {
			// Uses the "T0105_edit_ed" layout when no module number is given.
			modNum = Utils.nullToDefault(modNum, "T0105_edit_ed");
			//判断是否启用分类组，如果没有启用，页面不显示分类选型
			String showclsnum = optSesEJB.getOptVal(dbURL,"CATEGORYGROUPFLAG");
			showclsnum = Utils.nullToDefault(showclsnum, "N");
			// Any value other than "Y", including a missing option, clears clsnum so both layout
			// queries ignore the category.
			if(!showclsnum.equals("Y")){
				clsnum="";
			}
			usr_id = Utils.nullToDefault(usr_id, "");
			String amtflag = usrPrmSesEJB.getOneModprm(usr_id, "T0105", "c_amt");
			amtflag = Utils.nullToSpace(amtflag);
			HashMap hsm = new HashMap();
			// Columns and values are paired by position after splitting on ";". split drops
			// trailing empty strings, so an empty last value leaves fewer values than columns, and
			// the resulting index error surfaces as an EJBException.
			String[] gridColumns = gridColumn.split(";");
	        String[] gridValues = gridValue.split(";");
	        for(int i=0;i<gridColumns.length;i++){
	        	hsm.put(gridColumns[i],URLDecoder.decode(gridValues[i],"UTF-8"));
	        }
	        String value = "";
	        String cursysstr = "{value:''}|";
	        //币制
	        Cursys cursysC = new Cursys();
	        ArrayList alcursys = null;
	        HashMap hmC = null;
	        hmC = cursysC.getCursysList();
	        if (hmC != null) {
	        	alcursys =  (ArrayList) hmC.get("partRecord");
	        }
			Hscod hscod1 = new Hscod();
			HashMap hm22 = new HashMap();
			String als = "{value:''}|";
			hm22 = hscod1.getHscodList(1000, 1, " 1=1 and isnull(c_stockflg,'') = 'Y'"); // 只获取报关库存物品
			ArrayList  al3 = null;
			if (hm22 != null) {
				al3 = (ArrayList) hm22.get("partRecord");
			}
		    //设置显示数量或金额保留的小数位数 
		    String ITEMPRICEDECDIGITS = optSesEJB.getOptVal(dbURL, "ITEMPRICEDECDIGITS");//数量或金额保留的小数位数
		    // A missing or empty option falls back to 2 decimal places. A non-numeric value makes
		    // parseInt throw, and the whole call fails.
		    if ( ITEMPRICEDECDIGITS!=null&&!ITEMPRICEDECDIGITS.equals("")){
		    	ITEMPRICEDECDIGITS=ITEMPRICEDECDIGITS.trim();
		    }else{
		    	ITEMPRICEDECDIGITS="2";
		    }
		    int DigitLength = Integer.parseInt(ITEMPRICEDECDIGITS);
		    // 文件系统缺省磁盘路径是否启用
		    String	docinffilsysdftpth = optSesEJB.getOptVal("DBA", "DOCINFFILSYSDFTPTH");//文件系统缺省磁盘路径是否启用
			strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
			strXML.append("<root>");
			strXML.append("<setting>");
			strXML.append("<item name=\"ITEMPRICEDECDIGITS\">" + ITEMPRICEDECDIGITS + "</item>");//数量或金额保留的小数位数
			strXML.append("</setting>");
			strXML.append("<metadata category=\"form\">");
			HashMap hs = new HashMap();
			// The base layout supplies the per-column settings. The layout for modNum below
			// supplies order, labels and length. Both keep only columns whose open flag is "Y" or
			// "1".
			ArrayList arraylist1 = modSes.getColPrpViaModNum(dbURL, "T0105_edit", "c_qryord", "", " and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ", clsnum);
			String c_colnums = "";
			String c_dsplbls = "";
			String c_inputtyps = "";
			String c_datatyps = "";
			String c_editflgs = "";
			String c_coldftnams = "";
			String c_colcurnams = "";
			String c_colenams = "";
			String cdslstids = "";
			for(int i=0;i<arraylist1.size();i++){
				ArrayList<String> array = new ArrayList<String>();
				// Row positions used: 12 column code, 3 display flag, 15 input type, 16 data type,
				// 17 edit flag, 22 code list id.
				c_colnums = ((ArrayList) arraylist1.get(i)).get(12)==null?"":((ArrayList) arraylist1.get(i)).get(12).toString().trim();
				c_dsplbls = ((ArrayList) arraylist1.get(i)).get(3)==null?"":((ArrayList) arraylist1.get(i)).get(3).toString().trim();
				c_inputtyps = ((ArrayList) arraylist1.get(i)).get(15)==null?"":((ArrayList) arraylist1.get(i)).get(15).toString().trim();
				c_datatyps = ((ArrayList) arraylist1.get(i)).get(16)==null?"":((ArrayList) arraylist1.get(i)).get(16).toString().trim();
				c_editflgs = ((ArrayList) arraylist1.get(i)).get(17)==null?"":((ArrayList) arraylist1.get(i)).get(17).toString().trim();
				cdslstids = ((ArrayList) arraylist1.get(i)).get(22)==null?"":((ArrayList) arraylist1.get(i)).get(22).toString().trim();
				// Positions 0 to 2 hold empty strings; only positions 3 to 7 are read back further
				// down.
				array.add(c_coldftnams);
				array.add(c_colcurnams);
				array.add(c_colenams);
				array.add(c_dsplbls);
				array.add(c_inputtyps);
				array.add(c_datatyps);
				array.add(c_editflgs);
				array.add(cdslstids);
				hs.put(c_colnums,array);
			}
			ArrayList arraylist = modSes.getColPrpViaModNum(dbURL, modNum, "c_qryord", "", " and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ", clsnum);
		    String c_colnum = "";
		    String c_coldftnam = "";
		    String c_colcurnam = "";
		    String c_dsplbl = "";
		    String c_inputtyp = "";
		    String c_datatyp = "";
		    String c_editflg = "";
		    String c_length = "";
		    String c_colenam = "";
		    String cdslstid = "";
		    String tag = "";
		    String areasid = "";
		    String editable = "";
		    String required = "";
		    String vType = "";
		    String language = optSesEJB.getOptUsrSet(dbURL, usr_id, "LANGUAGEFLG");
		    colnum_sql = new String[arraylist.size()];
		    for(int i = 0 ; i< arraylist.size();i++){
		    	value = "";
		    	ArrayList list = new ArrayList();
		    	c_colnum = ((ArrayList) arraylist.get(i)).get(12)==null?"":((ArrayList) arraylist.get(i)).get(12).toString().trim();
		    	// A column is emitted only if it is also open in the base layout "T0105_edit",
		    	// because its display, input, data type, edit flag and code list come from there.
		    	if(hs.get(c_colnum)==null ) continue;
		    	// Picture and file columns are never part of this form.
		    	if(c_colnum.equals("c_pic")||c_colnum.equals("c_picmarkc")||c_colnum.equals("c_picmark")||c_colnum.equals("c_filename")) continue;
		    	list = (ArrayList) hs.get(c_colnum);
		    	c_coldftnam = ((ArrayList) arraylist.get(i)).get(1)==null?"":((ArrayList) arraylist.get(i)).get(1).toString().trim();
		    	c_colcurnam = ((ArrayList) arraylist.get(i)).get(2)==null?"":((ArrayList) arraylist.get(i)).get(2).toString().trim();
		    	c_colenam = ((ArrayList) arraylist.get(i)).get(21)==null?"":((ArrayList) arraylist.get(i)).get(21).toString().trim();
		    	c_dsplbl = (String) list.get(3);
		    	c_inputtyp = (String) list.get(4);
		    	c_datatyp = (String) list.get(5);
		    	c_editflg = (String) list.get(6);
		    	cdslstid = (String) list.get(7);
		    	// A missing or blank length becomes "120". The codes "1", "2" and "3" choose long
		    	// text, textarea or multi-textarea, and only when the input type is neither "S"
		    	// nor "R".
		    	c_length = ((ArrayList) arraylist.get(i)).get(18)==null?"120":((ArrayList) arraylist.get(i)).get(18).toString().trim();
		    	c_length = c_length.equals("")?"120":c_length;
		    	// The literal "undefined" from the page counts as no value, the same as empty.
		    	if(hsm.get(c_colnum) != null  && !hsm.get(c_colnum).equals("undefined") && !hsm.get(c_colnum).equals("")){
		    		value = (String) hsm.get(c_colnum);
		    	}
		    	if(c_inputtyp.equals("S")){
		    		tag = " tag=\"select\" classname=\"select\"";
		    	}else if(c_inputtyp.equals("R")){
		    		tag = " tag=\"input\" type=\"checkbox\"";
		    	}else if(c_length.equals("1")){
		    		tag = " tag=\"input\" type=\"text\" classname=\"editable text-long\"";
		    	}else if(c_length.equals("2")){
		    		tag = " tag=\"textarea\" classname=\"editable area\"";
		    	}else if(c_length.equals("3")){
		    		tag = " tag=\"muttextarea\" classname=\"editable area\"";
		    	}else{
		    		tag = " tag=\"input\" type=\"text\" classname=\"editable text\"";
		    	}
		    	// Display flag "Y" puts the field in area 0; anything else puts it in area H.
		    	if( c_dsplbl.equals("Y")){
		    		areasid = " areasid=\"0\"";
		    	}else{
		    		areasid = " areasid=\"H\"";
		    	}
		    	//没有金额权限时隐藏价格、金额相关字段
		    	if(!amtflag.equals("T")&&(c_colnum.equals("c_otherprice")||c_colnum.equals("c_amt")||c_colnum.equals("c_costprice")||c_colnum.equals("c_costamt")||c_colnum.equals("c_untreadtaxrate")||c_colnum.equals("c_untreadtaxamt"))){
		    		areasid = " areasid=\"H\"";
		    	}
		    	// English labels are used only when the user language is "en-us" and an English
		    	// name is set.
		    	if(language.equals("en-us")&&!c_colenam.equals("")){
		    		c_colcurnam = c_colenam;
		    	}
		    	// c_goonum is never editable, whatever its edit flag says.
		    	if(c_editflg.equals("Y") && !c_colnum.equals("c_goonum")){
		    		editable = "";
		    	}else{
		    		editable = " editable=\"false\"";
		    	}
		    	if(c_datatyp.equals("N")){
		    		vType = " vType=\"numberz\"";
		    	}else{
		    		vType = "";
		    	}
		    	boolean flag = true;
		    	//c_goonum必填且不可编辑
		    	if(c_colnum.equals("c_goonum")){
		    		strXML.append("<item laname=\""+ Utils.replaceCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam) +"\" name=\""+ c_colnum+"\" required=\"true\"" + tag + vType + areasid + editable );
		    		strXML.append(">");
		    		strXML.append(Utils.replaceCharForXml(value));
		    	//币制c_costcursys
		    	}else if(c_colnum.equals("c_costcursys")){
		    		flag =true;
					if(alcursys!=null) {
				        for(int k = 0 ;k< alcursys.size();k++) {
					    	cursysstr += (((ArrayList) alcursys.get(k)).get(0).toString().trim()+"{value:'"+((ArrayList) alcursys.get(k)).get(0).toString().trim()+"'");
					    	if(value.equals(((ArrayList) alcursys.get(k)).get(0).toString().trim())){
					    		flag = false;
					    		cursysstr += ",selected:'selected'";
					    	}
					    	cursysstr += "}|";
				        }
			        }
					// A stored value missing from the list is still added as a selected option, so
					// an existing contract keeps showing it.
					if(flag && !value.equals("") ){
						cursysstr += value+"{value:'"+value+"',selected:'selected'" +"}|";
					}
					// Drops the trailing "|". The string always starts with "{value:''}|", so
					// there is always one to drop, e.g. "{value:''}|RMB{value:'RMB'}|" becomes
					// "{value:''}|RMB{value:'RMB'}".
					cursysstr = cursysstr.substring(0,cursysstr.length() - 1);
					strXML.append("<item laname=\"" + Utils.replaceCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam) +"\" name=\""+ c_colnum+"\" "+tag + vType + areasid + required + editable +" value=\""+Utils.replaceCharForXml(cursysstr)+"\">");
		    	//c_ciqgoonum 从报关库存物品的海关编码中选择
		    	}else if(c_colnum.equals("c_ciqgoonum")){
		    		flag =true;
					if(al3!=null) {
				        for(int k = 0 ;k< al3.size();k++) {
					    	als += (((ArrayList) al3.get(k)).get(0).toString().trim()+"{value:'"+((ArrayList) al3.get(k)).get(0).toString().trim()+"'");
					    	if(value.equals(((ArrayList) al3.get(k)).get(0).toString().trim())){
					    		flag = false;
					    		als += ",selected:'selected'";
					    	}
					    	als += "}|";
				        }
			        }
					if(flag && !value.equals("") ){
						als += value+"{value:'"+value+"',selected:'selected'" +"}|";
					}
					als = als.substring(0,als.length() - 1);
					strXML.append("<item laname=\"" + Utils.replaceCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam) +"\" name=\""+ c_colnum+"\" "+tag + vType + areasid + required + editable +" value=\""+Utils.replaceCharForXml(als)+"\">");
		    	//请选择分类
		    	}else if(c_colnum.equals("c_clsnam")){
		    		strXML.append("<item laname=\""+ Utils.replaceCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam) +"\" name=\""+ c_colnum+"\" " + " tag=\"input\" type=\"text\" classname=\"editable text\" " + vType + required+ areasid + editable +" tip=\"list\">");
		    		strXML.append(Utils.replaceCharForXml(value));
		    	//请选择供应商
		    	}else if(c_colnum.equals("c_splnam")){
		    		strXML.append("<item laname=\""+ Utils.replaceCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam) +"\" name=\""+ c_colnum+"\" " + " tag=\"input\" type=\"text\" classname=\"editable text\" " + vType + required+ areasid + editable +" tip=\"list\">");
		    		strXML.append(Utils.replaceCharForXml(value));
		    	//请选择日期
		    	}else if(c_colnum.equals("c_shipdate")){
		    		strXML.append("<item laname=\""+ Utils.replaceCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam) +"\" name=\""+ c_colnum+"\" " + tag + vType + required + areasid + " editable=\"false\" tip=\"date\">");
		    		// Only the first 10 characters of a longer value are kept; a value of 10
		    		// characters or fewer is sent as empty.
		    		if(value.length()>10){
		    			value = value.substring(0, 10);
		    		}else{
		    			value = "";
		    		}
		    		strXML.append(Utils.specialCharForXml(value));
		    	//请选择列表
		    	}else if(c_inputtyp.equals("S")){
		    		Vector vecterDtl = new Vector(cdsSesEJB.cdsDtlGetLst(dbURL, cdslstid));
		    		String tmpdetail = "{value:''}|";
		    		flag = true;
		    		if(vecterDtl.size()>0){
		        		// The code list comes back flat in groups of four, and only the second
		        		// entry of each group is used as both label and value.
		        		for ( int j =0 ; j<vecterDtl.size() ; j+=4 ){
		        			tmpdetail +=  (((String)vecterDtl.get(j + 1)).trim() + "{value:'" + Utils.specialChar(((String)vecterDtl.get(j + 1)).trim()) + "'");
		        			if(value.equals(((String)vecterDtl.get(j + 1)).trim())){
		        				flag = false;
		        				tmpdetail += ",selected:'selected'";
		        			}
		        			tmpdetail += "}|";
		        		}
		        	}
		    		if(flag && !value.equals("") ){
						tmpdetail += value+"{value:'"+value+"',selected:'selected'" +"}|";
					}
		    		tmpdetail = tmpdetail.substring(0,tmpdetail.length() - 1);
		    		strXML.append("<item laname=\"" + Utils.replaceCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam) +"\" name=\""+ c_colnum+"\" "+tag + vType + areasid + required + editable +" value=\""+Utils.replaceCharForXml(tmpdetail)+"\">");
		    		strXML.append(Utils.replaceCharForXml(value));
		    	}else{
		    		strXML.append("<item laname=\""+ Utils.replaceCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam) +"\" name=\""+ c_colnum+"\" "+tag + vType + required + editable + areasid + ">");
		    		strXML.append(Utils.replaceCharForXml(value));
		    	}
		    	strXML.append("</item>");
		    }
			strXML.append("</metadata>");
			strXML.append("</root>");
		} catch (Exception e) {
			log.writeLog("ERROR", "", "", "SaleConSesBean", "getOneContractEd", e.getMessage());
			throw new EJBException(e.getMessage());
		}
		return strXML;
	}
}
