package syvilio;
import common.utils.Utils;

import document.DocumentSesBean;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import enterepusr.EntUsrSesBean;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.Vector;

public class SaleConSesBean {
    OptSesEJBBean optSesEJB = null;
    UsrPrmSesEJBBean usrPrmSesEJB = null;
    EntUsrSesBean entUsrSes = null;
    ModSesBean modSes = null;
    DocumentSesBean documentSes = null;

    public StringBuffer getListPreContract(String tenantID, String usr_id, String modNum, String bdate, String edate, String type, String helpmark, int pageCount,int pageIndex,String colid, String strorder){
        StringBuffer strXML = new StringBuffer("");
        String[] colnum_sql = null;
        StringBuffer strXMLTMP = new StringBuffer("");
        Map hm = new HashMap();
        tenantID = (tenantID != null && !"".equals(tenantID) ? tenantID.trim():"DBA");
        usr_id = (usr_id == null ? "":usr_id.trim() );
        modNum = (modNum != null && !"".equals(modNum) ? modNum.trim():"Tconsz");
        type = (type != null && !"".equals(type) ? type.trim() :"C");
        try {
            bdate = bdate == null ? "":bdate.trim();
            edate = edate == null ? "":edate.trim();
            if(bdate.equals("")){   //起始查询日期
                Date date=new Date();
                //90天后
                long end=date.getTime();
                Date dateEnd=new Date(end+90*24*60*60*1000L);
                SimpleDateFormat ffEnd=new SimpleDateFormat("yyyy-MM-dd");
                edate=ffEnd.format(dateEnd);

                //去年同期
                Date dates=new Date(end-365*24*60*60*1000L);
                SimpleDateFormat ffs=new SimpleDateFormat("yyyy-MM-dd");
                bdate=ffs.format(dates);
            }
            helpmark = helpmark == null?"":helpmark.trim();//搜索
            colid = colid == null?"":colid.trim();
            strorder = strorder == null ?"":strorder.trim();
            //查询插入反审核后权限
            String flag="N";
            Vector v=(Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"watalltrk",new Character('U'));
            for(int h=0;h<v.size();h++)
            {
                if(h%3==0 && v.get(h).toString().trim().equals(usr_id))
                {
                    flag="Y";
                    break;
                }
            }
            //取出操作员的姓名
            String stfnam = "";   //当前操作员姓名
            List usrLst1=new ArrayList(usrPrmSesEJB.getUsrLstActive(tenantID));
            if(!"".equals(usr_id))
            {
                for(int i=0;i<usrLst1.size();i+=4)
                {
                    if(((String)usrLst1.get(i+0)).equals(usr_id))
                    {
                        stfnam=((String)usrLst1.get(i+1)).trim();
                        break;
                    }
                }
            }
            //取出提交时是否可打印
            String printflag=optSesEJB.getOptVal(tenantID,"NOAUDITPASSQUOTERESTRICTPRINT");
            if (printflag==null) printflag="N";
            //print
            HashMap hmPrint=null;
            ArrayList alPrint=null;
            int incount=0;
            String datasource="";
            String documentnum="";
            String documentname="";
            hmPrint = documentSes.getDocumentTempletList("Tconsz");
            if(hmPrint!=null)
            {
                alPrint =(ArrayList)hmPrint.get("Record");
            }
            if(alPrint!=null)
            {
                incount=alPrint.size();
            }
            if (incount==1)
            {
                datasource=((ArrayList)alPrint.get(0)).get(5).toString().trim();
                documentnum=((ArrayList)alPrint.get(0)).get(0).toString().trim();
                documentname=((ArrayList)alPrint.get(0)).get(1).toString().trim();
            }
            //取得部门管理权限代码
            String dptadminfalg=optSesEJB.getOptVal(tenantID,"PURADMINMODE");        //部门管理权限
            if(dptadminfalg==null) dptadminfalg="";
            HashMap hmDptcod=new HashMap();
            ArrayList alDptcod=new ArrayList();
            String dptcod="";
            if (dptadminfalg.equals("M"))
            {
                hmDptcod=entUsrSes.getDptmanager(tenantID,stfnam); //取得manager中的员工号
                alDptcod=(ArrayList)hmDptcod.get("Record");
            }
            //取出模块权限
            Vector vectorModprm=usrPrmSesEJB.getModprm(usr_id,"Tconsz",tenantID);
            //模块权限列表显示
            String isDsp="";
            String isDspdpt = "";
            String isAdd = "";
            String isDel ="";
            String isDeldpt ="";
            if (vectorModprm.size()>0 && vectorModprm!=null)
            {
                isDsp=vectorModprm.get(5).toString();       //Sprmsq=5：个人查阅权限
                if(isDsp==null) isDsp="";
                isDspdpt=vectorModprm.get(2).toString();
                if(isDspdpt==null) isDspdpt="";
                isAdd=vectorModprm.get(0).toString();       //Sprmsq=0：个人增加权限
                if(isAdd==null) isAdd="";
                isDel=vectorModprm.get(6).toString();       //Sprmsq=6：个人删除权限
                if(isDel==null) isDel="";
                isDeldpt=vectorModprm.get(3).toString();
                if(isDeldpt==null) isDeldpt="";
            }
            //取出n行的值
            String optValue=optSesEJB.getOptUsrSet(tenantID,usr_id,"ROWPERDEFAULTPAG");
            if(optValue==null || optValue.equals(""))
            {
                optValue="20";
            }
            else
            {
                optValue=optValue.trim();
            }
            //取出n页列表值
            String optValue2 = optSesEJB.getOptUsrSet(tenantID,usr_id,"ROWPERPAG");
            if(optValue2==null ||optValue2.equals(""))
            {
                optValue2 = "5;10;20;50;100";
            }
            StringTokenizer stToken2 = new StringTokenizer(optValue2,";");
            ArrayList al1=new ArrayList();
            while(stToken2.hasMoreTokens()){
                al1.add(stToken2.nextToken());
            }
            int Pflag = 0;
            for(int k=0;k<al1.size();k++){
                if(al1.get(k).toString().trim().equals(optValue)){
                    Pflag=1;
                    break;
                }
            }
            if (Pflag==0){
                stToken2 = new StringTokenizer(optValue2,";");
                optValue= stToken2.nextToken();
            }
            //接口关闭
            String interClose= optSesEJB.getOptVal(tenantID,"INTERFACECLOSED");
            if (interClose == null || interClose.equals(""))interClose="N";

            //===查询反审核权限
            String sysflag="N";
            Vector vt=(Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"systemadmin",new Character('U'));
            for(int h=0;h<vt.size();h++)
            {
                if(h%3==0 && vt.get(h).toString().trim().equals(usr_id))
                {
                    sysflag="Y";
                    break;
                }
            }

            String strwhere = "";
            String stfnumS = "''";
            if("Y".equals(flag) || isDsp.equals("T"))
            {
            }
            else if ("T".equals(dptadminfalg) ||  ("M".equals(dptadminfalg) && alDptcod.size()==0 && !isDspdpt.equals("T")))
            {
                strwhere += " and (sh.c_stfnum='"+usr_id.replace("'", "''")+"')";
            }
            else if ("M".equals(dptadminfalg) && alDptcod.size()>0 || ("M".equals(dptadminfalg) && isDspdpt.equals("T")))
            {
                //查询所属部门人员
                String opernum="";
                for(int i=0;i<usrLst1.size();i+=4)
                {
                    if(((String)usrLst1.get(i)).equals(usr_id))
                    {
                        opernum=((String)usrLst1.get(i+2)).trim();
                        break;
                    }
                }
                //取出部门编号关联的人员信息 1:部门编号
                for(int i=0;i<alDptcod.size();i++)
                {
                    String strStfnumTemp=entUsrSes.getStfcode(((ArrayList)alDptcod.get(i)).get(0).toString().trim(),usrLst1);
                    if (strStfnumTemp!=null && !strStfnumTemp.equals(""))
                    {
                        stfnumS+=","+strStfnumTemp;
                    }
                    int nI=stfnumS.indexOf(usr_id);

                    //如果是全部可见就不管是不是属于自己部门的
                    if (!isDspdpt.equals("T") && nI==-1) stfnumS+=",'"+usr_id.replace("'", "''")+"'";//如果不在部门代码里面，则增加此人员
                }

                //若有全部可见的权限
                //是否为部门经理，得到部门经理所管理的部门，是否为全部可见人
                if (isDspdpt.equals("T"))
                {
                    Vector vectorDptcod=null;
                    if(dptadminfalg.equals("M"))
                    {
                        vectorDptcod=(Vector)entUsrSes.getDptNumAndNamViaStfNum("",opernum);
                        if(vectorDptcod!=null && vectorDptcod.size()>0)
                        {
                            dptcod=(String)vectorDptcod.get(0);
                        }
                        if(dptcod==null) dptcod="";
                    }
                    //部门管理关联编号
                    if ("M".equals(dptadminfalg) && !dptcod.equals("") && !entUsrSes.getStfcode(dptcod,usrLst1).trim().equals(""))
                    {
                        stfnumS+=","+entUsrSes.getStfcode(dptcod,usrLst1); //取得该部门编号下所属人员
                    }
                }
                strwhere += " and sh.c_stfnum in (" + stfnumS + ")";
            }

            if (type.equals("S")){
                strwhere += " and (sh.c_shipmentdate between '"+bdate.replace("'", "''")+"' and '"+edate.replace("'", "''")+"')";
            }else{
                strwhere += " and (sh.c_subdate between '"+bdate.replace("'", "''")+"' and '"+edate.replace("'", "''")+"')";
            }

            //搜索sql
            String strHelpMark="";
            helpmark=Utils.specCharInSQL(helpmark);
            if (type.equals("S")){
                if(helpmark.equals(""))
                {
                    strHelpMark ="";
                }
                else
                {
                    strHelpMark=" and (lower(isnull(sh.c_shipmentnum,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%')"                    //出货单号如果为空，返回空字符串，后面用isnull函数

                            +" or lower(sh.c_gesnam) like lower('%"+Utils.specCharInSQL(helpmark)+"%') "

                            +" or lower(isnull(sh.c_invoicenum,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') "                    //发票号
                            +" or lower(sh.c_stfnam) like lower('%"+Utils.specCharInSQL(helpmark)+"%') "
                            +" or lower(isnull(sh.c_cursys,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') ) "       ;				//币别
                }
            }else{
                if(helpmark.equals(""))
                {
                    strHelpMark ="";
                }
                else
                {
                    strHelpMark=" and (lower(isnull(sh.c_contractnum,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%')"                //合同编号如果为空，返回空字符串，后面用isnull函数

                            +" or lower(sh.c_gesnam) like lower('%"+Utils.specCharInSQL(helpmark)+"%') "

                            +" or lower(sh.c_stfnam) like lower('%"+Utils.specCharInSQL(helpmark)+"%') "
                            +" or lower(isnull(sh.c_amt,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') "
                            +" or lower(isnull(sh.c_cursys,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') ) "        ;				//币别
                }

            }

            strwhere += strHelpMark;


            if(strwhere==null||strwhere=="")
            {
                strwhere = " and 1=1 ";
            }
            if(pageCount == 0)
            {
                pageCount = Integer.parseInt(optValue);
            }
            //增加列表显示
            ArrayList arraylist = new ArrayList();
            if (type.equals("S")){
                arraylist=modSes.getColPrpViaModNum(tenantID,"Tconsz_shp","c_ord");
            }else{
                arraylist=modSes.getColPrpViaModNum(tenantID,"Tconsz_con","c_ord");
            }
            //  取列头的值
            String c_colnum = "";
            String c_coldftnam = "";
            String c_colcurnam = "";
            String c_colenam = "";
            String c_dsplbl = "";
            String c_inputtyp = "";
            String c_datatyp = "";
            String c_editflg = "";
            String c_length = "";
            String language = optSesEJB.getOptUsrSet(tenantID,usr_id,"LANGUAGEFLG");
            colnum_sql = new String [arraylist.size()];
            for(int i=0;i<arraylist.size();i++){
                c_colnum = ((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();     //调用修改列
                c_coldftnam = ((ArrayList)arraylist.get(i)).get(1)==null?"":((ArrayList)arraylist.get(i)).get(1).toString().trim();
                c_colcurnam = ((ArrayList)arraylist.get(i)).get(2)==null?"":((ArrayList)arraylist.get(i)).get(2).toString().trim();
                c_colenam = ((ArrayList)arraylist.get(i)).get(21)==null?"":((ArrayList)arraylist.get(i)).get(21).toString().trim();        //英文列名
                c_dsplbl = ((ArrayList)arraylist.get(i)).get(3)==null?"":((ArrayList)arraylist.get(i)).get(3).toString().trim();
                c_inputtyp = ((ArrayList)arraylist.get(i)).get(15)==null?"":((ArrayList)arraylist.get(i)).get(15).toString().trim();
                c_datatyp = ((ArrayList)arraylist.get(i)).get(16)==null?"":((ArrayList)arraylist.get(i)).get(16).toString().trim();
                c_editflg = ((ArrayList)arraylist.get(i)).get(17)==null?"":((ArrayList)arraylist.get(i)).get(17).toString().trim();
                c_length = ((ArrayList)arraylist.get(i)).get(18)==null?"120":((ArrayList)arraylist.get(i)).get(18).toString().trim();
                if(c_length.equals("")){
                    c_length = "120";
                }
                if("c_gesnam".equals(c_colnum))
                {
                    c_length = "*";
                }
                if (c_colnum.equals("c_subdate")){  //将日期转换为YYYY-MM-DD的形式
                    colnum_sql[i] = "DATEFORMAT("+"sh."+"c_subdate"+",'YYYY-MM-DD') as subdate";
                }else if (c_colnum.equals("c_shipmentdate"))
                {  //将日期转换为YYYY-MM-DD的形式
                    colnum_sql[i] = "DATEFORMAT("+"sh."+"c_shipmentdate"+",'YYYY-MM-DD') as shipmentdate";
                }
                else if (c_colnum.equals("c_amt")){ //出货单汇总设计

                    if (type.equals("S")){

                        colnum_sql[i] = "(select sum(sd.c_amt) from DBA.tbt_shipmentd as sd where sd.c_shipmentnum=sh.c_shipmentnum) as amt";

                    }else{
                        colnum_sql[i] = "sh."+c_colnum;

                    }

                }else{

                    colnum_sql[i] = "sh."+c_colnum;
                }

                if (c_dsplbl.equals("Y")){
                    c_dsplbl = "false";
                }else {
                    c_dsplbl = "true";
                }
                if (c_editflg.equals("Y")){
                    if (c_inputtyp.equals("S")){
                        c_inputtyp = "co";
                    } else if (c_inputtyp.equals("T")){
                        c_inputtyp = "txt";
                    } else if (c_inputtyp.equals("D")){
                        c_inputtyp = "calendar";
                    } else if (c_inputtyp.equals("C")){
                        c_inputtyp = "ch";
                    } else if (c_inputtyp.equals("R")){
                        c_inputtyp = "ra";
                    } else if (c_inputtyp.equals("I")){
                        c_inputtyp = "img";
                    } else {
                        c_inputtyp = "ed";
                    }
                }else{
                    c_inputtyp = "ro";
                }
                if (c_datatyp.equals("C")){
                    c_datatyp = "str";
                } else if (c_datatyp.equals("N")){
                    c_datatyp = "int";
                } else {
                    c_datatyp = "str";
                }
                if (language.equals("en-us") && c_colenam!=""){
                    c_colcurnam = c_colenam;
                }
                strXMLTMP.append("<column id=\"").append(c_colnum).append("\" hideFlag=\"").append(c_dsplbl)
                        .append("\" type=\"").append(c_inputtyp).append("\" sort=\"").append(c_datatyp).
                        append("\" width=\"").append(c_length).append("\">").
                        append(Utils.specialCharForXml(c_colcurnam.equals("")?c_coldftnam:c_colcurnam)).append("</column>");
            }
            //取出全部的值
            hm =(HashMap)getDetailForPreContract(tenantID,colnum_sql, type,strwhere, pageCount,pageIndex,colid,strorder);
            int cnt=0;
            cnt=Integer.parseInt((String)hm.get("allCount"));

            strXML.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
            strXML.append("<root>");
            strXML.append("<metadata category=\"page\">");
            strXML.append("<item name=\"title\">合同预结算</item>");
            strXML.append("</metadata>");
            strXML.append("<setting>");
            strXML.append("<item name=\"dptadminfalg\">").append(dptadminfalg).append("</item>");
            strXML.append("<item name=\"isDsp\">").append(isDsp).append("</item>");
            strXML.append("<item name=\"isDspdpt\">").append(isDspdpt).append("</item>");
            strXML.append("<item name=\"isAdd\">").append(isAdd).append("</item>");
            strXML.append("<item name=\"isDel\">").append(isDel).append("</item>");
            strXML.append("<item name=\"isDeldpt\">").append(isDeldpt).append("</item>");
            strXML.append("<item name=\"flag\">").append(flag).append("</item>");
            strXML.append("<item name=\"alDptcodSIZE\">").append(alDptcod.size()).append("</item>");
            strXML.append("<item name=\"pageCount\">").append(pageCount).append("</item>");
            strXML.append("<item name=\"pageCountList\">").append(optValue2).append("</item>");
            strXML.append("<item name=\"interClose\">").append(interClose).append("</item>");
            strXML.append("<item name=\"sysflag\">").append(sysflag).append("</item>");
            strXML.append("<item name=\"allCount\">").append(String.valueOf(cnt)).append("</item>");
            strXML.append("<item name=\"datasource\">").append(datasource).append("</item>");
            strXML.append("<item name=\"documentnum\">").append(documentnum).append("</item>");
            strXML.append("<item name=\"documentname\">").append(documentname).append("</item>");
            strXML.append("<item name=\"printflag\">").append(printflag).append("</item>");
            strXML.append("<item name=\"incount\">").append(incount).append("</item>");
            strXML.append("<item name=\"type\">").append(type).append("</item>");
            strXML.append("</setting>");

            strXML.append("<metadata category=\"form\">");
            strXML.append("</metadata>");
            strXML.append("<metadata category=\"grid\">");
            strXML.append("<rows name=\"grid1\">");
            strXML.append("<head>");
            if (language.equals("en-us")){
                strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"50\">choose</column>");
            }else{
                strXML.append("<column type=\"ch\" id=\"chk\" align=\"center\" sort=\"na\" width=\"50\">选择</column>");
            }
            strXML.append(strXMLTMP);
            if (language.equals("en-us")){
                strXML.append("<column id=\"c_colnum\" hideFlag=\"false\" type=\"imgbtn\" sort=\"na\" width=\"50\">Detailed</column>");
            }else{
                strXML.append("<column id=\"c_colnum\" hideFlag=\"false\" type=\"imgbtn\" sort=\"na\" width=\"50\">详细</column>");
            }
            /****************修改列宽用*********************/
            strXML.append("<settings><colwidth>px</colwidth></settings>");
            strXML.append("</head>");
            if(colnum_sql != null)
            {
                Vector vcd = null;
                if(hm!=null)
                {
                    vcd = (Vector)hm.get("vct");
                }
                if(vcd!=null)
                {
                    for(int i=0;i<vcd.size();i++)
                    {
                        ArrayList al = (ArrayList)vcd.get(i);
                        if(al!=null){
                            strXML.append("<row id=\"").append(Utils.replaceCharForXml(al.get(0).toString().trim())).append("\">");
                            strXML.append("<userdata name=\"c_gesnum\">").append(Utils.replaceCharForXml(al.get(1).toString().trim())).append("</userdata>");
                            strXML.append("<cell>0</cell>");
                            for(int j=2;j<al.size();j++){
                                strXML.append("<cell>").append(Utils.specialCharForXml(al.get(j)==null?"":al.get(j).toString().trim())).append("</cell>");
                            }
                            if (language.equals("en-us")){  //中英文选择
                                strXML.append("<cell>").append(Utils.specialCharForXml("../image/edit.gif^edit^^^openDetail(\""+al.get(0).toString().trim()+"\")")).append("</cell>");
                            }else{
                                strXML.append("<cell>").append(Utils.specialCharForXml("../image/edit.gif^编辑^^^openDetail(\""+al.get(0).toString().trim()+"\")")).append("</cell>");
                            }
                            strXML.append("</row>");
                        }

                    }
                }
            }
            strXML.append("</rows>");
            strXML.append("</metadata>");
            strXML.append("</root>");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return strXML;
    }

}
