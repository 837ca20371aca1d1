package instock;

import common.log.Logger;
import common.utils.Utils;

import document.DocumentSesBean;

import enterepknl.CdsSesEJBBean;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import belbezo.Cursys;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;

import syvilio.SaleConSesBean;

import stockmanager.StockManagerBean;
import trade.baseinfo.TradeflowregBean;

/**
 * Builds the XML that opens a new purchase or import instock bill page. The collaborator fields
 * start null and must be set before use. Otherwise the method fails with an EJBException.
 */
public class InstockBean {
OptSesEJBBean optSesEJB = null;
private static final String String = null;
ModSesBean modSes = null;
SaleConSesBean saleConSes = null;
UsrPrmSesEJBBean usrPrmSesEJB = null;
CdsSesEJBBean cdsSesEJB = null;
DocumentSesBean documentSes = null;
StockManagerBean stock =null;
static Logger log=new Logger();


/**
 * 功能：新增采购入库单的XML数据
 * @param dbURL 数据库标识
 * @param modNum 模块编号
 * @param usr_id 用户编号
 * @param stfcod 经办人代号
 * @param billtype 单据类型（空为采购入库单，I为进口入库单）
 * @return 成功返回XML数据
 */
public StringBuffer getOneInstockToAdd(String dbURL,String modNum,String usr_id,String stfcod,String billtype){
    StringBuffer strXML = new StringBuffer("");
    String  billreworkset ="";
    String  sysflag ="N";
    String  purflag ="N";
    String  billdate    ="";
    String baladate    ="";
    String[] colnum_sql =null;
    String instocknum ="";
    String readflag = "N";
    String siqtyflag = "";
    String wahflag = "";
    String showclsnum = "N";
    String addbillNumtype = "";
    String paymentFlag = "N";                   //预付款标志
    String paymentstartFlag = "N";                   //预付款标志
    try{       
//  判断进口入库单
    if ("".equals(billtype)){
        modNum = Utils.nullToDefault(modNum,"T0125_edit");
    }else if("I".equals(billtype)){
        modNum = Utils.nullToDefault(modNum,"Imin_edit");
    }
    dbURL = Utils.getTenantID(dbURL);
    usr_id =usr_id==null?"":usr_id.trim();
    stfcod = Utils.nullToSpace(stfcod);
    
    HashMap hm  =usrPrmSesEJB.getUsrinfBystfnum(dbURL,stfcod);
    String stfnam =hm.get("c_nam").toString().trim();
    

    Vector vc= saleConSes.getBillNumSe( "T0125");
    instocknum  = (String) vc.get(1);
    readflag    = (String) vc.get(0);
    // Index 0 of the vector is the numbering mode and index 1 the next bill number. "H" makes the
    // number read-only (readflag Y). "Z" is passed on as addbillNumtype. Every other mode gives
    // readflag N.
    if(readflag.equals("H")){
        readflag="Y";
    }else{
        if(readflag.equals("Z")){
            addbillNumtype = "Z";
        }
        readflag="N";
    }
    
    siqtyflag= optSesEJB.getOptVal(dbURL,"SIQTYSYNCHRONIZATION");
    siqtyflag            = Utils.nullToSpace(siqtyflag);
    wahflag= optSesEJB.getOptVal(dbURL,"SHIPMENTCONTROL");
    wahflag            = Utils.nullToSpace(wahflag);
    
    //判断单据号状态
    billreworkset    = optSesEJB.getOptVal(dbURL,"BILLREWORKSET");
    billreworkset    = Utils.nullToSpace(billreworkset);
    showclsnum  = optSesEJB.getOptVal(dbURL,"CATEGORYGROUPFLAG");
    showclsnum    =Utils.nullToDefault(showclsnum.trim(),"N");
    List clsnum_list = modSes.getclsList(dbURL);
    // Membership in the systemadmin and splcontroller groups is checked by user id, so a blank id
    // never matches.
    Vector vl = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL,"systemadmin",new Character('U'));
    if(vl.contains(usr_id)){
        sysflag = "Y";
    }
    Vector v = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(dbURL,"splcontroller",new Character('U'));
    if(v.contains(usr_id)){
        purflag = "Y";
    }
    String flowlenth       ="";
    TradeflowregBean tradeflowregBean = new TradeflowregBean();
    List list_flow = tradeflowregBean.getFlowListbystfnum(usr_id,"instockflow");
    if(list_flow!=null&&list_flow.size()>0){
        // flowlenth is "0" for no instock flow, "1" for exactly one and "N" for several.
        if(list_flow.size()==1){
            flowlenth       ="1";
        }else{
            flowlenth       ="N";
        }
    }else{
        flowlenth       ="0";
    }
    String modboarddataft       = optSesEJB.getOptVal(dbURL,"MODBOARDDATAFT");
    modboarddataft                 = Utils.nullToSpace(modboarddataft);
    
    String amtflag = null;
    if ("".equals(billtype)){
        amtflag = usrPrmSesEJB.getOneModprm(usr_id,"T0125","c_amt");
    }else if("I".equals(billtype)){
        amtflag = usrPrmSesEJB.getOneModprm(usr_id,"Imin","c_amt");
    }
    amtflag                 = Utils.nullToSpace(amtflag);
    
    String  printflag       = optSesEJB.getOptVal(dbURL,"NOAUDITPASSMANUFACTURERESTRICTPR");
    printflag                = Utils.nullToDefault(printflag,"N");
    // Anything other than "Y", including blank, is turned into "N", so the page only ever sees Y
    // or N.
    if(!printflag.equals("Y")){
        printflag          ="N";
    }
    HashMap hmPrint = null;
    ArrayList alPrint = null;
    String datasource="M";
    int incount = 0;
    String documentnum = "";
    String   documentname  = "";
    if ("".equals(billtype)){
        datasource = "StockInOrder";
    }else if("I".equals(billtype)){
        datasource = "Imin";
    }
    
    
    hmPrint = documentSes.getDocumentTempletList(datasource);
    if(hmPrint != null){
        alPrint  = (ArrayList)hmPrint.get("Record");
    }
    if(alPrint != null){
        incount = alPrint.size();
    }
    
    // A default print template is set only when exactly one template exists. Its column 5 then
    // replaces datasource, which is the value sent to the page.
    if(incount == 1){
        datasource =((ArrayList)alPrint.get(0)).get(5).toString().trim();
        documentnum   =  ((ArrayList)alPrint.get(0)).get(0).toString().trim() ;
        documentname    = ((ArrayList)alPrint.get(0)).get(1).toString().trim();
        HashMap  hms = null;    
        ArrayList als = null;
        hms = documentSes.getDocumentsList(instocknum,datasource);
        if(hms != null){
            als  = (ArrayList)hms.get("Record");
        }   
        // The default name is replaced by the name saved for this bill number, but only when the
        // saved template number in column 1 equals the default template number.
        if( als.size()>0 && documentnum.equals(((ArrayList)als.get(0)).get(1) == null ? "" : ((ArrayList)als.get(0)).get(1).toString().trim())){
            if(((ArrayList)als.get(0)).get(2) == null){
                documentname = "";
            }else{
                documentname = ((ArrayList)als.get(0)).get(2).toString().trim();
            }
        }
    }

    //计算日期及时间
    java.util.Date date  = new java.util.Date();
    SimpleDateFormat   sdFormat   =   new   SimpleDateFormat( "yyyy-MM-dd HH:mm:ss.SSS");
    SimpleDateFormat   sdFormat1   =   new   SimpleDateFormat( "yyyy-MM-dd");
    billdate         = sdFormat.format(date);
    baladate         = sdFormat1.format(date);
    
    /* 业务类别 */
    new Vector(cdsSesEJB.cdsDtlGetLst(dbURL,"0022"));

    /* 合同类别 */
    new Vector(cdsSesEJB.cdsDtlGetLst(dbURL,"0074"));
    /*仓库设置*/
    Vector vwahset= stock.getAllWahSetInfo();
     
      //cursys币种名称
    Cursys cursys_hm  =new Cursys();
    HashMap hmcursys = new HashMap();
    ArrayList alcursys = null;
    hmcursys = cursys_hm.getCursysList();
    if(hmcursys != null){
        alcursys  = (ArrayList)hmcursys .get("partRecord");
    } 

     //查询单据临时表的表名和列名
    HashMap UpdMap = null;
    ArrayList aUpdlist = null;
    UpdMap = modSes.excQryEx("Instockh");
    if(UpdMap != null){
        aUpdlist = (ArrayList)UpdMap.get("result");
    }
    
  //取得该人员的具体模块权限
    Vector prePayment_V = tradeflowregBean.getAllModbyusr(dbURL,usr_id);
    // Payment is flagged as soon as the user has the Stkpayapp module. Once one match is found,
    // the rest are not checked.
    for(int p=0;p<prePayment_V.size();p++){
      if(prePayment_V.get(p).toString().trim().equals("Stkpayapp")){
        paymentFlag="Y";
        break;
      }        
    }
//============ROOT ====
strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
strXML.append("<root>");
strXML.append("<metadata category=\"page\">");
//============ METADATA,PAGE ==========
if ("".equals(billtype)){
    String language = optSesEJB.getOptUsrSet(dbURL,usr_id,"LANGUAGEFLG");
    if(language.equals("en-us")){
        strXML.append("<item name=\"title\">add purchase storage document</item>");//页面显示的名称
    }else{
        strXML.append("<item name=\"title\">新增采购入库单</item>");//页面显示的名称
    }
}else if("I".equals(billtype)){
    strXML.append("<item name=\"title\">新增进口入库单</item>");//页面显示的名称
}

strXML.append("</metadata>");
//============METADATA,sETTING =====
strXML.append("<setting>");
strXML.append("<item name=\"billreworkset\">"+billreworkset+"</item>");
strXML.append("<item name=\"sysflag\">"+sysflag+"</item>");
strXML.append("<item name=\"purflag\">"+purflag+"</item>");
strXML.append("<item name=\"readflag\">"+readflag+"</item>");
strXML.append("<item name=\"status\">1</item>");
strXML.append("<item name=\"modboarddataft\">"+modboarddataft+"</item>");
strXML.append("<item name=\"printflag\">"+printflag+"</item>");
strXML.append("<item name=\"addflag\">T</item>");         //用于新增数据权限
strXML.append("<item name=\"updflag\">T</item>");       //用于更新数据权限
strXML.append("<item name=\"dptadminfalg\"></item>");    //用于部门管理员权限
strXML.append("<item name=\"isUpdptNum\">Y</item>");
strXML.append("<item name=\"dptFlag\"></item>");          //用于部门经理标志更新
strXML.append("<item name=\"createman\"></item>");
strXML.append("<item name=\"createdate\"></item>");

strXML.append("<item name=\"datasource\">"+ datasource +"</item>");  //用于打印数据源
strXML.append("<item name=\"documentnum\">"+java.lang.String.valueOf(documentnum)+"</item>");  //用于默认打印模板编号
strXML.append("<item name=\"incount\">"+java.lang.String.valueOf(incount)+"</item>");    //用于打印模板的个数
strXML.append("<item name=\"documentname\">"+Utils.specialCharForXml(documentname)+"</item>");    //用于默认打印模板名称
strXML.append("<item name=\"siqtyflag\">"+java.lang.String.valueOf(siqtyflag)+"</item>");
strXML.append("<item name=\"addbillNumtype\">"+java.lang.String.valueOf(addbillNumtype)+"</item>");
strXML.append("<item name=\"wahflag\">"+java.lang.String.valueOf(wahflag)+"</item>");
strXML.append("<item name=\"showclsnum\">"+Utils.specialCharForXml(showclsnum)+"</item>");
strXML.append("<item name=\"flowlenth\">"+Utils.specialCharForXml(flowlenth)+"</item>");
strXML.append("<item name=\"paymentFlag\">"+Utils.specialCharForXml(paymentFlag)+"</item>");
strXML.append("<item name=\"paymentstartFlag\">"+Utils.specialCharForXml(paymentstartFlag)+"</item>");
strXML.append("</setting>");    
//============METADATA,FORM =======
strXML.append("<metadata category=\"form\">");
strXML.append("<item name=\"instocknum\" required = \"true\">"+instocknum+"</item>");    //入库单号
strXML.append("<item name=\"manunum\"></item>");     //采购合同号
strXML.append("<item name=\"operator\">"+Utils.specialCharForXml(stfcod)+"</item>");     //经办人代号
strXML.append("<item name=\"openam\">"+Utils.specialCharForXml(stfnam)+"</item>");       //经办人姓名
strXML.append("<item name=\"splnam\"></item>");      //供应商名称
strXML.append("<item name=\"compnum\"></item>");     //采购单位代号
strXML.append("<item name=\"shipmentnum\"></item>"); //退货通知单号
strXML.append("<item name=\"remark\"></item>");      //备注

//币别下拉列表
strXML.append("<item name=\"cursys\" value=\"\"></item>");    
strXML.append("<item name=\"CurSys_ExRate\" force=\"true\" value=\"\"></item>");    
// Each currency adds a cursys item and a CurSys_ExRate item in the same order, so the nth code
// lines up with the nth rate. Both lists start with an empty entry.
if(alcursys != null){
    for(int k = 0; k < alcursys.size(); k ++){

        strXML.append("<item name=\"cursys\" value=\"" + Utils.replaceCharForXml(((ArrayList)alcursys.get(k)).get(0).toString().trim()) + "\"></item>");
        strXML.append("<item name=\"CurSys_ExRate\" force=\"true\" value=\"" + Utils.replaceCharForXml(((ArrayList)alcursys.get(k)).get(4).toString().trim()) + "\"></item>");

    }
                        
}

strXML.append("<item name=\"wahnum\" value=\"\"></item>");    // 采购仓库

	if(vwahset.size()>0){
	    // The warehouse vector is flat with four values per warehouse: the code at k becomes the
	    // option value and the name at k+1 the label. A trailing group shorter than two values
	    // would throw.
	    for(int k = 0; k < vwahset.size(); k +=4 ){
	
	        strXML.append("<item name=\"wahnum\" value=\"" + Utils.replaceCharForXml(((String)vwahset.get(k)).trim()) + "\">" + Utils.specialCharForXml(((String)vwahset.get(k+1)).trim()) + "</item>");    // 采购仓库
	
	    }
	}
// If the user lacks the amount right ("T"), the header totals are sent masked as password fields
// with 0. The matching grid columns are hidden further down.
if(!amtflag.equals("T")){
    strXML.append("<item name=\"hc_amt\" stat=\"password\">0</item>"); //原币总金额
    strXML.append("<item name=\"hc_rmbamt\" stat=\"password\">0</item>");    //人民币总金额
}
    
strXML.append("<item name=\"hc_exrate\">1.000000</item>");    //汇率
strXML.append("<item name=\"billdate\">"+billdate+"</item>");        //建立时间
// The timestamp is "yyyy-MM-dd HH:mm:ss.SSS" (23 chars). Taking 2 to 19 drops the first two year
// digits and the milliseconds, leaving "yy-MM-dd HH:mm:ss".
strXML.append("<item name=\"billdates\">"+billdate.substring(2,19)+"</item>");        //建立时间
strXML.append("<item name=\"baladate\">"+baladate+"</item>");        //缺省仓库平账时间
// The first 10 characters are the date only, the same text as baladate.
strXML.append("<item name=\"realbilldates\">"+billdate.substring(0,10)+"</item>");    //真正的建立动作日期时、年、月、日

strXML.append("<item name=\"creatdate\">"+billdate+"</item>");        //单据创建日期
strXML.append("<item name=\"creatdates\">"+billdate.substring(2,19)+"</item>");        //单据创建日期

// 标记必填字段
for(int uI=0;uI<aUpdlist.size();uI++){
    String c_colnum = "";
    c_colnum = ((ArrayList)aUpdlist.get(uI)).get(0) == null ? "" : ((String)((ArrayList)aUpdlist.get(uI)).get(0)).trim();
    // The first two characters are dropped to turn the stored column name into the form item name,
    // e.g. "c_remark" becomes "remark". A null or one-character name throws here, and the catch
    // turns that into an EJBException.
    c_colnum = c_colnum.substring(2); 
    // Marking works by searching the XML built so far, so it must run after the form items are
    // appended; items added later, such as clsnum, are never marked. Only the first match gets the
    // attribute, so for repeated names like cursys or wahnum only the leading empty entry is
    // marked. The text goes just before name=, which keeps it inside the tag.
    int ni = strXML.indexOf("name=\"" + c_colnum + "\"" );
    if(ni!=-1){
        strXML.insert(ni," required = \"true\" ");
    }
    
}

if(clsnum_list != null && clsnum_list.size()>0){
    // The category list is flat with three values per category: the value at i and the label at
    // i+1.
    for(int i=0;i<clsnum_list.size();i+=3){
         strXML.append("<item name=\"clsnum\" value=\"" +  Utils.replaceCharForXml(clsnum_list.get(i).toString().trim()) + "\" >" +  Utils.specialCharForXml(clsnum_list.get(i+1).toString().trim()) + " </item>");    
    }
}
strXML.append("</metadata>");
//===========METADATA ,DETAIL ===  
strXML.append("<metadata category=\"grid\">");

ArrayList  arraylist = modSes.getColPrpViaModNum(dbURL,modNum,"c_qryord","", " and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ");


String  c_colnum         = "";        //字段名
String  c_coldftnam      = "";        //字段缺省名称
String  c_colcurnam       ="";        //字段自定义名字
String c_dsplbl           = "";        //字段显示
String c_inputtyp         = "";        //字段形式
String c_datatyp         = "";        //字段数据类型
String c_editflg         = "";        //字段是否可修改
String c_length          = "";        //字段显示长度
String c_colenam         = "";        //字段英文自定义名字
String cdslstid          = "";
String language = optSesEJB.getOptUsrSet(dbURL,usr_id,"LANGUAGEFLG");
// When no language is set it defaults to zh-cn. Any other value gets the English header texts
// below.
language =Utils.nullToDefault(language,"zh-cn");

colnum_sql = new String[arraylist.size()];
strXML.append("<rows name=\"grid1\">");
strXML.append("<head>");
if(language.equals("zh-cn")){
    strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">序号</column>");
    strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
    strXML.append("<column type=\"ro\" id=\"c_orseqno\" align=\"center\" hideFlag=\"true\" width=\"35\">原始序号</column>");
}else{
    strXML.append("<column type=\"cntr\" id=\"cntr\" align=\"center\" sort=\"na\" width=\"40\">Serial number</column>");
    strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"25\">#master_checkbox</column>");
    strXML.append("<column type=\"ro\" id=\"c_orseqno\" align=\"center\" hideFlag=\"true\" width=\"35\">The original serial number</column>");
}
for(int i = 0; i < arraylist.size(); i++){
    c_colnum        = ((ArrayList)arraylist.get(i)).get(12) == null ? "" : ((ArrayList)arraylist.get(i)).get(12).toString().trim();
    c_coldftnam     = ((ArrayList)arraylist.get(i)).get(1) == null ? "" : ((ArrayList)arraylist.get(i)).get(1).toString().trim();
    c_colcurnam     = ((ArrayList)arraylist.get(i)).get(2) == null ? "" : ((ArrayList)arraylist.get(i)).get(2).toString().trim();
    c_colenam       = ((ArrayList)arraylist.get(i)).get(21) == null ? "" : ((ArrayList)arraylist.get(i)).get(21).toString().trim();
    c_dsplbl        = ((ArrayList)arraylist.get(i)).get(3) == null ? "" : ((ArrayList)arraylist.get(i)).get(3).toString().trim();
    c_inputtyp      = ((ArrayList)arraylist.get(i)).get(15) == null ? "" : ((ArrayList)arraylist.get(i)).get(15).toString().trim();
    c_datatyp       = ((ArrayList)arraylist.get(i)).get(16) == null ? "" : ((ArrayList)arraylist.get(i)).get(16).toString().trim();
    c_editflg       = ((ArrayList)arraylist.get(i)).get(17) == null ? "" : ((ArrayList)arraylist.get(i)).get(17).toString().trim();
    // The width defaults to 120 when it is null or blank.
    c_length        = ((ArrayList)arraylist.get(i)).get(18) == null ? "120" : ((ArrayList)arraylist.get(i)).get(18).toString().trim();
    cdslstid        = ((ArrayList)arraylist.get(i)).get(22) == null ? "" : ((ArrayList)arraylist.get(i)).get(22).toString().trim();
    if(c_length.equals("")){
        c_length = "120";
    }
    colnum_sql[i] = c_colnum;
    
    // The stored flag means "display", while the grid attribute means "hide", so the value is
    // inverted: Y gives hideFlag false.
    if(c_dsplbl.equals("Y")){
        c_dsplbl = "false";
    }else{
        c_dsplbl = "true";
    }
    
    if(!amtflag.equals("T") && (c_colnum.equals("c_otherprice") || c_colnum.equals("c_amt"))){
        c_dsplbl = "true";
    }
    
    // Columns that cannot be edited are always read-only ("ro"), whatever their input type.
    // Editable columns with an unknown input type fall back to "ed".
    if(c_editflg.equals("Y")){
        if(c_inputtyp.equals("S")){
            c_inputtyp = "co";
        }else if(c_inputtyp.equals("T")){
            c_inputtyp = "txt";
        }else if(c_inputtyp.equals("D")){
            c_inputtyp = "calendar";
        }else if (c_inputtyp.equals("C")){
            c_inputtyp = "ch";
        }else if (c_inputtyp.equals("R")){
            c_inputtyp = "ra";
        }else if (c_inputtyp.equals("I")){
            c_inputtyp = "img";
        }else{
            c_inputtyp =  "ed" ;
        }
    }else{
        c_inputtyp = "ro";
    }
    
    // The English name is used only for en-us and only when one is set. Otherwise the custom name
    // is used, then the default name.
    if(language.equals("en-us") && !c_colenam.equals("")){
        c_colcurnam = c_colenam;
    }
    if(c_datatyp.equals("N")){
        c_datatyp = "int";
    }else{
        c_datatyp = "str";        
    }

    // These column names get a fixed grid type that overrides the type worked out from the input
    // settings.
    if(c_colnum.equals("c_pcs")){
        strXML.append("<column id=\"" + c_colnum + "\" hideFlag=\"" + c_dsplbl + "\" type=\"uint\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">" + Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam) + "</column>");
    }else if(c_colnum.equals("c_clsnam")){
        strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"slink\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">" + Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam) + "</column>");
    }else if(c_colnum.equals("c_filename")){
        strXML.append("<column id=\"" + c_colnum + "\" hideFlag=\"" + c_dsplbl + "\" type=\"imgbtn\" width=\"" + c_length + "\" sort=\"na\">" + Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam) + "</column>");
    }else if(c_colnum.equals("c_pic")){
        strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"img\" sort=\"na\" width=\"" + c_length + "\">" + Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam) + "</column>");
    }else if(c_inputtyp.equals("co")){
        strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp + "\" sort=\"na\" width=\"" + c_length + "\">" + Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)  );            
        Vector vecterDtl = new Vector(cdsSesEJB.cdsDtlGetLst(dbURL,cdslstid));
        if(vecterDtl != null ){
		// The code list is flat with four values per entry, and only the value at k+1 is used, as
		// both option value and text.
		for(int k = 0; k < vecterDtl.size(); k +=4 ){
                    strXML.append("<option value=\"" + Utils.replaceCharForXml(vecterDtl.get(k+1).toString().trim()) + "\">" + vecterDtl.get(k+1).toString().trim() + "</option>" );
		}
	}
        strXML.append("</column>");
    }
    else{
    
        strXML.append("<column id=\"" + c_colnum + "\"  hideFlag=\"" + c_dsplbl + "\" type=\"" + c_inputtyp + "\" sort=\"" + c_datatyp + "\" width=\"" + c_length + "\">" + Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam) + "</column>");
    }
}
    strXML.append("<column id=\"c_manunum\"  hideFlag=\"true\" type=\"ro\" sort=\"na\" width=\"80\">" + Utils.specialCharForXml("采购订单号") + "</column>");
strXML.append("<settings><colwidth>px</colwidth></settings>");

//合计 组件
String hjL = "合计,&nbsp;,&nbsp;,";
// The footer needs one entry per grid column. It starts with three entries for the serial,
// checkbox and original-serial columns, then adds one per configured column, with a total only for
// the four quantity and amount columns.
for(int i = 0; i < arraylist.size(); i++){
    c_colnum = ((ArrayList)arraylist.get(i)).get(12) == null ? ""
                                                            : ((ArrayList)arraylist.get(i)).get(12).toString().trim();

   if(c_colnum.equals("c_pcs") || c_colnum.equals("c_qty") || c_colnum.equals("c_otherqty") || c_colnum.equals("c_amt")){
       hjL =hjL +"#stat_total,";
   } else{
       hjL =hjL +"&nbsp;,";
   }
}
hjL = hjL.substring(0,hjL.lastIndexOf(",") - 1);

strXML.append("<beforeInit><call command=\"attachFooter\"><param>" +Utils.specialCharForXml(hjL) + "</param></call></beforeInit>"); 

strXML.append("</head>");
strXML.append("</rows>");
strXML.append("</metadata>");
strXML.append("</root>");
}catch(Exception ex){
System.out.println("ManuSesBean-->getOneInstockToAdd-->error-->strXML:" + strXML);
log.writeLog("ERROR","","","ManuSesBean","getOneInstockToAdd",ex.getMessage());
throw new  EJBException(ex.getMessage());
}
return strXML;
}

}
