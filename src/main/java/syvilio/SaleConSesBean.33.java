package syvilio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import enterepusr.EntUsrSesBean;

import gesman.GesManSesBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

 /**
 * 买卖合同业务逻辑层实现
 */
public class SaleConSesBean{
    static Logger log = new Logger();

    OptSesEJBBean optSesEJB = null;
    UsrPrmSesEJBBean usrPrmSesEJB = null;
    EntUsrSesBean entUsrSes = null;
    String strCommonIP = "";
    String strCommonUser = "";
    String strCommondbURL = "";
    private String tenantID = "";
    /**
     * 目的获取买卖合同各状态的数量
     * @param usr_id 用户ID
     * @param gesnum 经营单位
     * @param contractnum 合同编号
     * @param opernum 采购单编号
     * @param goonum 货物编号
     * @param bdate 起始日期
     * @param edate 截止日期
     * @param ex1 客户端输入的合同海关编码.
     * @return 结果集,首项为总数,其后依次为各状态(0-8,A,B,C)的数量
     */
    public String[] getRecordCount(String usr_id, String stfnam, String gesnum, String contractnum, String opernum, String goonum, String bdate, String edate, String helpmark,String helpmarkd, String ex1,String where) throws EJBException
    {
        DBManipulation1 dbManipulation=null;
        ArrayList al_Tmp=new ArrayList();
        ArrayList al_Tmp2=new ArrayList();
        String strwhere="";
        String[]   c_status={ "0", "1", "2", "3", "4", "5", "6", "7", "8", "A", "B", "C"};
        String[] status={"0","0","0","0","0","0","0","0","0","0","0","0","0"};
        String strSql="";
        int count = 0;
        //获取相关人员所管理的组织编码(,分隔)
        String   stfnumS="''";
        if(gesnum!=null && !gesnum.equals("")){
            gesnum= Utils.specialReal(gesnum);
            gesnum=Utils.pasteStr(gesnum);
        }
        else{
            gesnum="%%";
        }
        GesManSesBean gesManSes = null;
        try {

             dbManipulation=new DBManipulation1("usr");
             gesManSes = new GesManSesBean();
             gesManSes.setService(strCommondbURL, strCommonIP, strCommonUser);

              String stfnum="";
             //根据用户ID取员工号：在用员工信息每4项一组，第1项为用户ID，第3项为员工号
             List usrLst=new ArrayList(usrPrmSesEJB.getUsrLstActive(""));
             if (!"".equals(usr_id)) {
                   for (int i = 0; i < usrLst.size(); i = i + 4)
                   {
                       if (((String)usrLst.get(	i + 0)).equals(usr_id))
                       {
                           stfnum=((String)usrLst.get( i+2)).trim();
                           break;
                       }
                   }
             }
             String purflag="N";
             Vector v = null; //具有watalltrk权限的用户明细，每3项一组，第1项为用户ID
             v = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl("", "watalltrk", new Character('U'));
             int h=0;
             for (h = 0; h < v.size(); h++)
             {
                 if (h % 3 != 0){
                     continue;
                 }
                 if (v.get(h).toString().trim().equals(usr_id)) {
                     purflag="Y";
                     break;
                 }
             }
             Vector vectorModprm = usrPrmSesEJB.getModprm(usr_id, "T0105",tenantID);
             String isDsp = "";
             String isDspdpt = "";
             if (vectorModprm.size() > 0 && vectorModprm != null) {
                 isDsp = vectorModprm.get(5).toString(); //判断是看自己的还是本部门还是所有的
                 if (isDsp == null) {
                     isDsp = "";
                 }
                 isDspdpt = vectorModprm.get(2).toString();//判断是否要看其他部门的
                 if (isDspdpt == null) {
                     isDspdpt = "";
                 }
             }

             String dptadminfalg = optSesEJB.getOptVal("","PURADMINMODE");
             if (dptadminfalg == null) {
                 dptadminfalg = "";
             }
             HashMap hmDptcod = new HashMap();
             ArrayList alDptcod = new ArrayList();
             String dptcod = "";
            if (dptadminfalg.equals("M"))
            {
                hmDptcod = entUsrSes.getDptmanager("", stfnam);

                alDptcod = (ArrayList) hmDptcod.get("Record");
            }
            String isolate = optSesEJB.getOptVal("","GESTRKORDBYSALEFLG");
           //        一般按自己流向，否则跟部门流向
            Vector vectorDptcod = null;

                vectorDptcod = (Vector) entUsrSes.getDptNumAndNamViaStfNum("", stfnum);
                if (vectorDptcod != null && vectorDptcod.size() > 0) {
                    dptcod = (String) vectorDptcod.get(0);
                }
            dptcod = Utils.nullToDefault(dptcod, "");
            
            
            //跟进人条件：judgeSealNumber大于0时，跟进人字段可为以;分隔的多个员工号
            int judgeSealNumber = judgeSealNumber(tenantID);
			  String sqlBySealNumber = "";
			  if(judgeSealNumber>0){
				    sqlBySealNumber = stfnum+"' or sh.c_followman like '%;"+stfnum+";%' or sh.c_followman like '"+stfnum+";%' or sh.c_followman like '%;"+stfnum;
			  }else{
				    sqlBySealNumber = stfnum;
			  }
            //        如果是采购等级就获取合格的所有记录
            if ("Y".equals(purflag) || "T".equals(isDsp)) {
                strwhere="";
            }
            else if(("T").equals(dptadminfalg)){
               //       只显示个人的
                     if(("").equals(isDspdpt)){
                         if("Y".equals(isolate)){
                            String strJosn1="[{\"usrid\":\""+usr_id+"\"}]";
                            HashSet gesmanNameA = gesManSes.getUsrAloneGesById("", strJosn1);
                            String strInA = "";
                            String gesnumA = "";
                            String aloneGes = "";

                            if (!gesmanNameA.isEmpty()) {
                                for (Iterator itA = gesmanNameA.iterator();
                                          itA.hasNext(); ) {
                                    gesnumA = itA.next().toString().trim();
                                    strInA = strInA + "'" + gesnumA +
                                        "',";
                                }

                                if (strInA.length() > 0) {
                                    strInA = strInA.substring(0,
                                        strInA.length() - 1);
                                }
                            }
                            aloneGes = strInA;
                            if (!"".equals(aloneGes.trim())) {
                                aloneGes = " or sh.c_gesnum in (" + aloneGes + ")";
                            }
                            strwhere = " and (sh.c_stfnum='" + usr_id +
                                          "' or sh.c_followman='" + sqlBySealNumber +
                                "' " + aloneGes + ")";
                        }
                        else if(("N").equals(isolate)){
//                     按单位流向
                            String strJosn = "[{\"usrid\":\"" + usr_id +
                            "\"}]";
                HashSet gesmanName = gesManSes.getGesnumByUsrid("", strJosn);
                String strIn = "";
                String gesnum1 = "";
                if (!gesmanName.isEmpty()) {
                    for (Iterator it = gesmanName.iterator();
                              it.hasNext(); ) {
                        gesnum1 = it.next().toString().trim();
                        strIn = strIn + "'" + gesnum1 + "',";
                                    }

                            if(strIn.length()>0){
                                strIn = strIn.substring(0,strIn.length()-1);
                            }
                        }
                                if (!"".equals(strIn.trim())) {
                                    strIn = " or sh.c_gesnum in (" + strIn +
                                            ")";
                                }
                                strwhere = " and (sh.c_stfnum='" + usr_id +
                                           "' or sh.c_followman='" + sqlBySealNumber +
                                  "' " + strIn + ")";
                            }
                         }
                                 //       能看其他部员
                         else if (("T").equals(isDspdpt)) {
                                 if("Y".equals(isolate)){
                                    String strJosn1="[{\"usrid\":\""+usr_id+"\"}]";
                                    HashSet gesmanNameA = gesManSes.getUsrAloneGesById("", strJosn1);
                                    String strInA = "";
                                    String gesnumA = "";
                                    String aloneGes = "";

                                    if (!gesmanNameA.isEmpty()) {
                                        for (Iterator itA = gesmanNameA.iterator();
                                                  itA.hasNext(); ) {
                                            gesnumA = itA.next().toString().trim();
                                            strInA = strInA + "'" + gesnumA +
                                                "',";
                                        }

                                        if (strInA.length() > 0) {
                                            strInA = strInA.substring(0,
                                                strInA.length() - 1);
                                        }
                                    }
                                    aloneGes = strInA;
                                    if (!"".equals(aloneGes.trim())) {
                                        aloneGes = " or sh.c_gesnum in (" + aloneGes + ")";
                                    }

                                    if ((!dptcod.equals("")) &&
                                        (!entUsrSes.getStfcode(dptcod,usrLst).trim().equals(""))) {
                                        stfnumS = stfnumS + "," +
                                                  entUsrSes.getStfcode(dptcod,usrLst);
                                    }
                                    strwhere = " and (sh.c_stfnum in (" + stfnumS + ")" +
                                                " or sh.c_followman='"+sqlBySealNumber+"' "+aloneGes+")";
                                }
                                else if(("N").equals(isolate)){
                                  //       按单位流向

                                    String strJosn = "[{\"usrid\":\"" + usr_id +
                                    "\"}]";
                        HashSet gesmanName = gesManSes.getGesnumByUsrid("", strJosn);
                        String strIn = "";
                        String gesnum1 = "";
                        if (!gesmanName.isEmpty()) {
                            for (Iterator it = gesmanName.iterator();
                                      it.hasNext(); ) {
                                gesnum1 = it.next().toString().trim();
                                strIn = strIn + "'" + gesnum1 + "',";
                                            }

                                    if(strIn.length()>0){
                                        strIn = strIn.substring(0,strIn.length()-1);
                                    }
                                }
                                        if (!"".equals(strIn.trim())) {
                                            strIn = " or sh.c_gesnum in (" + strIn +
                                                    ")";
                                        }
                                        dptcod = Utils.nullToDefault(dptcod,"");
                                        if ((!dptcod.equals(""))&&(!entUsrSes.getStfcode(dptcod,usrLst).trim().equals(""))) {
                                            stfnumS = stfnumS + "," +
                                                      entUsrSes.getStfcode(dptcod,usrLst);
                                        }

                                        strwhere = strwhere + " and (sh.c_stfnum in (" +
                                                    stfnumS + ")" +
                                                    " or sh.c_followman='"+sqlBySealNumber+"' " +
                                                    strIn + ")";
                                }
                         }
                      }
                 else if ("M".equals(dptadminfalg)) {
                                if (alDptcod.size() == 0 && !("T").equals(isDspdpt)) {//本人
                                    if("Y".equals(isolate)){
                                        String strJosn1="[{\"usrid\":\""+usr_id+"\"}]";
                                        HashSet gesmanNameA = gesManSes.getUsrAloneGesById("", strJosn1);
                                        String strInA = "";
                                        String gesnumA = "";
                                        String aloneGes = "";

                                        if (!gesmanNameA.isEmpty()) {
                                            for (Iterator itA = gesmanNameA.iterator();
                                                      itA.hasNext(); ) {
                                                gesnumA = itA.next().toString().trim();
                                                strInA = strInA + "'" + gesnumA +
                                                    "',";
                                            }

                                            if (strInA.length() > 0) {
                                                strInA = strInA.substring(0,
                                                    strInA.length() - 1);
                                            }
                                        }
                                        aloneGes = strInA;
                                        if (!"".equals(aloneGes.trim())) {
                                            aloneGes = " or sh.c_gesnum in (" + aloneGes + ")";
                                        }
                                        strwhere += " and (sh.c_stfnum='" + usr_id +
                                                      "' or sh.c_followman='"+sqlBySealNumber+"' "+aloneGes+")";
                                    }
                                    else if ("N".equals(isolate)) {
//                                                             按单位流向
                            String strJosn = "[{\"usrid\":\"" + usr_id +
                                    "\"}]";
                            HashSet gesmanName = gesManSes.getGesnumByUsrid("", strJosn);
                            String strIn = "";
                            String gesnum1 = "";
                            if (!gesmanName.isEmpty()) {
                                for (Iterator it = gesmanName.iterator();
                                          it.hasNext(); ) {
                                    gesnum1 = it.next().toString().trim();
                                    strIn = strIn + "'" + gesnum1 + "',";
                                            }

                                            if (strIn.length() > 0) {
                                               strIn = strIn.substring(0, strIn.length() - 1);
                                           }
                                       }
                                        if (!"".equals(strIn.trim())) {
                                            strIn = " or sh.c_gesnum in (" + strIn + ")";
                                        }
                                        strwhere += " and (sh.c_stfnum='" + usr_id +
                                                    "' or sh.c_followman='"+sqlBySealNumber+"' "+strIn+")";
                                    }
                                 }
                                 //                 如果跟部门

                                 else if (alDptcod.size() > 0) {
                                     if("Y".equals(isolate)){

                                                 String strJosn1="[{\"usrid\":\""+usr_id+"\"}]";
                                                 HashSet gesmanNameA = gesManSes.getUsrAloneGesById("", strJosn1);
                                                 String strInA = "";
                                                 String gesnumA = "";
                                                 String aloneGes = "";

                                                 if (!gesmanNameA.isEmpty()) {
                                                     for (Iterator itA = gesmanNameA.iterator();
                                                               itA.hasNext(); ) {
                                                         gesnumA = itA.next().toString().trim();
                                                         strInA = strInA + "'" + gesnumA +
                                                             "',";
                                                     }

                                                     if (strInA.length() > 0) {
                                                         strInA = strInA.substring(0,
                                                             strInA.length() - 1);
                                                     }
                                                 }
                                                 aloneGes = strInA;
                                                 if (!"".equals(aloneGes.trim())) {
                                                     aloneGes = " or sh.c_gesnum in (" + aloneGes + ")";
                                                 }
                                                 boolean conDpt = false;
                                                 for (int i = 0; i < alDptcod.size(); i++) {
                                                     String pdCode = ((ArrayList) alDptcod.get(i)).get(0).
                                                                     toString().trim();

                                                     String strStfnumTemp = entUsrSes.getStfcode(pdCode,usrLst);
                                                     if (strStfnumTemp != null &&
                                                         !strStfnumTemp.equals("")) {
                                                         stfnumS += "," + strStfnumTemp;
                                                     }
                                                     int nI = stfnumS.indexOf(usr_id);
                                                     if (nI == -1) {
                                                         stfnumS += "," + "'" + usr_id + "'";
                                                         conDpt = true;
                                                     }

                                                 } //end for(int i=0;i<alDptcod.size();i++){

                                                 if (("T").equals(isDspdpt) && conDpt) {
                                                     dptcod = Utils.nullToDefault(dptcod, "");
                                                     if ( (!dptcod.equals("")) &&
                                                         (! (entUsrSes.getStfcode(dptcod,
                                                         usrLst).trim().equals("")))) {
                                                         stfnumS = stfnumS +
                                                                   "," +
                                                                   entUsrSes.getStfcode(
                                                                           dptcod,usrLst);
                                                     }
                                                     strwhere = " and (sh.c_stfnum in (" +
                                                                     stfnumS +
                                                                     ") or sh.c_followman='"+sqlBySealNumber+"'  "+aloneGes+")";
                                                 } else {
                                                     strwhere = " and (sh.c_stfnum in (" +
                                                                     stfnumS +
                                                                     ") or sh.c_followman='"+sqlBySealNumber+"'  "+aloneGes+")";
                                                 }

                                             }


                                     if ("N".equals(isolate)) {
                                         boolean conDpt = true;
                                                 for (int i = 0; i < alDptcod.size(); i++) {

                                                     String pdCode = ((ArrayList) alDptcod.get(i)).get(0).
                                                                     toString().trim();

                                                     String strStfnumTemp = entUsrSes.getStfcode(pdCode,usrLst);
                                                     if ((strStfnumTemp != null &&
                                                          !strStfnumTemp.equals(""))) {
                                                         if (usr_id.equals(strStfnumTemp)) {
                                                             conDpt = false;
                                                         }
                                                     }

                                                 } //end for(int i=0;i<alDptcod.size();i++){


                                                 String strJosn = "[{\"usrid\":\"" + usr_id +
                                                         "\"}]";
                                                 HashSet gesmanName = gesManSes.getGesnumByUsrid("", strJosn);

                                                 String strIn = "";
                                                 String gesnum1 = "";
                                                 if (!gesmanName.isEmpty()) {
                                                     for (Iterator it = gesmanName.iterator();
                                                               it.hasNext(); ) {
                                                         gesnum1 = it.next().toString().trim();
                                                         strIn = strIn + "'" + gesnum1 + "',";
                                                     }

                                                     if (strIn.length() > 0) {
                                                         strIn = strIn.substring(0, strIn.length() - 1);
                                                     }
                                                 }
                                                 if (!"".equals(strIn.trim())) {
                                                     strIn = " or sh.c_gesnum in (" + strIn +
                                                             ")";
                                                 }
                                                 //             是否能通过共享查到其他部的员

                                                 if (("T").equals(isDspdpt) && conDpt) {
                                                     dptcod = Utils.nullToDefault(dptcod, "");
                                                     if ( (!dptcod.equals("")) &&
                                                         (! (entUsrSes.getStfcode(dptcod,
                                                         usrLst).trim().equals("")))) {
                                                         stfnumS = stfnumS +
                                                                   "," +
                                                                   entUsrSes.getStfcode(
                                                                           dptcod,usrLst);
                                                     }

                                                     strwhere = " and (sh.c_stfnum in (" +
                                                                     stfnumS +
                                                                     ") or sh.c_followman='"+sqlBySealNumber+"' " +
                                                                     strIn + ")";
                                                 } else {
                                                     strwhere = " and (sh.c_stfnum='" + usr_id +
                                                                    "' or sh.c_followman='"+sqlBySealNumber+"' "+strIn+")";
                                                 }

                                             }
                                     }
                             //                 看其他部员

                             else if (("T").equals(isDspdpt)) {

                                 if("Y".equals(isolate)){
                                         String strJosn1 = "[{\"usrid\":\"" + usr_id +
                                            "\"}]";
                                        HashSet gesmanNameA = gesManSes.getUsrAloneGesById(
                                                "", strJosn1);
                                                String strInA = "";
                                                String gesnumA = "";
                                                String aloneGes = "";

                                                if (!gesmanNameA.isEmpty()) {
                                                    for (Iterator itA = gesmanNameA.iterator();
                                                              itA.hasNext(); ) {
                                                        gesnumA = itA.next().toString().trim();
                                                        strInA = strInA + "'" + gesnumA + "',";
                                                    }

                                                    if (strInA.length() > 0) {
                                                        strInA = strInA.substring(0,
                                                                                  strInA.length() -
                                                                                  1);
                                                    }
                                                }
                                                aloneGes = strInA;
                                                if (!"".equals(aloneGes.trim())) {
                                                    aloneGes = " or sh.c_gesnum in (" + aloneGes + ")";
                                                }

                                                if ( (!dptcod.equals("")) &&
                                                    (! (entUsrSes.getStfcode(dptcod,
                                                                              usrLst).trim().
                                                        equals("")))) {
                                                    stfnumS = stfnumS + "," +
                                                              entUsrSes.getStfcode(
                                                                      dptcod,usrLst);
                                                }
                                                strwhere = strwhere + " and (sh.c_stfnum in (" +
                                                                stfnumS +
                                                                ") or sh.c_followman='"+sqlBySealNumber+"' "+aloneGes+")";
                                 }
                                 else if ("N".equals(isolate)) {
                                     //         按单位流向。
                                         String strJosn = "[{\"usrid\":\"" + usr_id +
                                                 "\"}]";
                                         HashSet gesmanName = gesManSes.getGesnumByUsrid("", strJosn);
                                         String strIn = "";
                                         String gesnum1 = "";
                                         if (!gesmanName.isEmpty()) {
                                             for (Iterator it = gesmanName.iterator(); it.hasNext(); ) {
                                                 gesnum1 = it.next().toString().trim();
                                                 strIn = strIn + "'" + gesnum1 + "',";
                                             }

                                             if (strIn.length() > 0) {
                                                 strIn = strIn.substring(0, strIn.length() - 1);
                                             }
                                         }
                                         if (!"".equals(strIn.trim())) {
                                             strIn = " or sh.c_gesnum in (" + strIn + ")";
                                         }

                                         if ( (!dptcod.equals("")) &&
                                             (! (entUsrSes.getStfcode(dptcod,usrLst).trim().
                                                 equals("")))) {
                                             stfnumS = stfnumS + "," +
                                                       entUsrSes.getStfcode(
                                                               dptcod,usrLst);
                                         }
                                         strwhere = strwhere + " and (sh.c_stfnum in (" +
                                                         stfnumS +
                                                         ") or sh.c_followman='"+sqlBySealNumber+"' " +
                                                         strIn + ")";
                                 }
                             }
                 }

            //增加合同起始截至日期,所属流向num设置
            if (bdate != null) {
                bdate = Utils.specialReal(bdate);
                bdate = Utils.pasteStr(bdate);
            }
            if (edate != null) {
                edate = Utils.specialReal(edate);
                edate = Utils.pasteStr(edate);
            }
            if(contractnum != null && !"".equals(contractnum)){

                 contractnum= Utils.specialReal(contractnum);
                 contractnum=Utils.pasteStr(contractnum);
                strwhere=strwhere+ " and lower(isnull(sh.c_gesnam,'')) like lower('%"+gesnum+
                "%') and sh.c_contractnum like '%"+Utils.replaceFuzzy(contractnum)+
                "%' and (sh.c_subdate between '" +bdate +"' and '" +edate + "' or sh.c_subdate = '1900-01-01') " ;
            }else{
                strwhere=strwhere+ " and lower(isnull(sh.c_gesnam,'')) like lower('%"+gesnum+
                "%')  and (sh.c_subdate between '" +bdate +"' and '" +edate + "' or sh.c_subdate = '1900-01-01') " ;
            }
            helpmark = Utils.specialReal(helpmark);
            helpmark=Utils.pasteStr(helpmark);
            //获得输入的查询条件
             String strHelpMark="";
             if(helpmark.equals(""))
             {
                strHelpMark="";
             }
             else{
                strHelpMark=" and (lower(isnull(sh.c_contractnum,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%')"+
                        " or lower(sh.c_gesnam) like lower('%"+Utils.specCharInSQL(helpmark)+"%')"+
                        " or lower(sh.c_stfnam) like lower('%"+Utils.specCharInSQL(helpmark)+"%')"+
                        " or lower(isnull(sh.c_amt,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%')"+
                        " or lower(isnull(sh.c_remark,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%')"+
                        " or lower(isnull(sh.c_ordernum,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') "+
                        " or lower(isnull(sh.c_cursys,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%')"+
                        " or sh.c_contractnum in (select sd.c_contractnum from tbt_salecontractd as sd where 1=1 "+
                        " and (lower(isnull(sd.c_gooname,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%') "+
                        " or lower(isnull(sd.c_gooengname,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%')"+
                        " or lower(isnull(sd.c_gesgoonum,'')) like lower('%"+Utils.specCharInSQL(helpmark)+"%')))"+
                        ") ";
             }

             if(!strwhere.equals("")){
                 strwhere = strwhere + strHelpMark;
             }

             
             //获得输入的查询条件
             helpmarkd = Utils.specialReal(helpmarkd);
             helpmarkd=Utils.pasteStr(helpmarkd);

             String strHelpMarkd = "";
             if(helpmarkd.equals(""))
             {
                strHelpMarkd = "";
             }
             else{
            	 strHelpMarkd = " and (isnull(sh.c_contractnum,'') in (select tsd.c_contractnum from tbt_salecontractd as tsd where lower(tsd.c_goonum) like lower('%"+helpmarkd+"%') "+
                 "or lower(tsd.c_gooname) like lower('%"+helpmarkd+"%') or lower(tsd.c_gooengname) like lower('%"+helpmarkd+"%') "+
                 "or lower(tsd.c_standard) like lower('%"+helpmarkd+"%') or lower(tsd.c_estandard) like lower('%"+helpmarkd+"%') or lower(tsd.c_filename) like lower('%"+helpmarkd+"%') "+
                 "or lower(tsd.c_ex31) like lower('%"+helpmarkd+"%') or lower(tsd.c_ex32) like lower('%"+helpmarkd+"%') or lower(tsd.c_ex33) like lower('%"+helpmarkd+"%') "+
                 "or lower(tsd.c_ex34) like lower('%"+helpmarkd+"%') or lower(tsd.c_ex35) like lower('%"+helpmarkd+"%') or lower(tsd.c_ex36) like lower('%"+helpmarkd+"%') "+
                 "or lower(tsd.c_ex37) like lower('%"+helpmarkd+"%') or lower(tsd.c_ex38) like lower('%"+helpmarkd+"%') or lower(tsd.c_ex39) like lower('%"+helpmarkd+"%') "+
                 "or lower(tsd.c_ex40) like lower('%"+helpmarkd+"%') or lower(tsd.c_ex41) like lower('%"+helpmarkd+"%') or lower(tsd.c_ex42) like lower('%"+helpmarkd+"%') "+
                 "or lower(tsd.c_ex43) like lower('%"+helpmarkd+"%') or lower(tsd.c_ex44) like lower('%"+helpmarkd+"%') or lower(tsd.c_ex45) like lower('%"+helpmarkd+"%') "+
                 "or lower(tsd.c_ex46) like lower('%"+helpmarkd+"%') or lower(tsd.c_ex47) like lower('%"+helpmarkd+"%') or lower(tsd.c_ex48) like lower('%"+helpmarkd+"%') "+
                 "or lower(tsd.c_ex49) like lower('%"+helpmarkd+"%') or lower(tsd.c_ex50) like lower('%"+helpmarkd+"%') or lower(tsd.c_ex51) like lower('%"+helpmarkd+"%') "+
                 "or lower(tsd.c_ex52) like lower('%"+helpmarkd+"%') or lower(tsd.c_ex53) like lower('%"+helpmarkd+"%') or lower(tsd.c_ex54) like lower('%"+helpmarkd+"%') "+
                 "or lower(tsd.c_ex55) like lower('%"+helpmarkd+"%') or lower(tsd.c_ex56) like lower('%"+helpmarkd+"%') or lower(tsd.c_ex57) like lower('%"+helpmarkd+"%') "+
                 "or lower(tsd.c_ex58) like lower('%"+helpmarkd+"%') or lower(tsd.c_ex59) like lower('%"+helpmarkd+"%') or lower(tsd.c_ex60) like lower('%"+helpmarkd+"%')))";
                              
             }
             
             if(!strwhere.equals("")){
                 strwhere = strwhere + strHelpMarkd;
             }
             
             if (goonum != null && !goonum.equals("") ) {
                 goonum=Utils.specialReal(goonum);
                 goonum=Utils.pasteStr(goonum);
                 strwhere=strwhere+" and sd.c_goonum = '"+goonum+"'";
             }
               if (ex1 != null && !ex1.equals("") ) {
                 ex1=Utils.specialReal(ex1);
                 ex1=Utils.pasteStr(ex1);
                 strwhere=strwhere+" and sd.c_ciqgoonum = '"+ex1+"'";
             }

           strwhere += where;
            if ( strwhere.indexOf("c_goonum")==-1 && strwhere.indexOf("c_ciqgoonum")==-1 ) {
                    strSql="SELECT count(distinct sh.c_contractnum) FROM DBA.tbt_salecontracth as sh  where  1=1 "+strwhere;
            }else{
                    strSql="SELECT count(distinct sh.c_contractnum) FROM DBA.tbt_salecontracth as sh,DBA.tbt_salecontractd as sd  where sh.c_contractnum = sd.c_contractnum "+
                              strwhere;

            }
            al_Tmp=dbManipulation.execSQL(strSql,1);
            Iterator it=al_Tmp.iterator();
            if( it.hasNext() ){
                   al_Tmp2=(ArrayList)it.next();
                   if(al_Tmp2.get(0)==null || (al_Tmp2.get(0).toString()).trim().equals(""))
                   {
                       status[count]   = "0";
                   }
                   else{
                       status[count]= (al_Tmp2.get(0).toString()).trim();
                   }
                   count++;
           }

           for(int i=0;i<c_status.length;i++) {
                 if ( strwhere.indexOf("c_goonum")==-1 && strwhere.indexOf("c_ciqgoonum")==-1 ) {
                         strSql="SELECT count(distinct sh.c_contractnum) FROM DBA.tbt_salecontracth as sh  where  1=1 "+strwhere+
                         " and c_status='"+c_status[i]+"'";
                 }else{
                     strSql="SELECT count(distinct sh.c_contractnum) FROM DBA.tbt_salecontracth as sh,DBA.tbt_salecontractd as sd  where sh.c_contractnum = sd.c_contractnum "+
                         strwhere+" and c_status='"+c_status[i]+"'";
                 }
                 al_Tmp=dbManipulation.execSQL(strSql,1);
                 it=al_Tmp.iterator();
                 if( it.hasNext() ){
                        al_Tmp2=(ArrayList)it.next();
                        if(al_Tmp2.get(0)==null || (al_Tmp2.get(0).toString()).trim().equals(""))
                        {
                            status[count]   = "0";
                        }
                        else{
                            status[count]= (al_Tmp2.get(0).toString()).trim();
                        }
                        count++;
                }
          }
       }
       catch( Exception ex ) {
                   log.writeLog("ERROR","","","SaleConSesBean","getRecordCount()",ex.getMessage());
                   String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
                   throw new EJBException(error);
       }
       finally
       {
          try
          {
              dbManipulation.disConnect();
          }
          catch(Exception ex)
          {
              System.out.println("SaleConSesBean-->getRecordCount():关闭数据库失败");
          }
       }
       return status;
    }


    public HashMap getclientStats(String bdate,String edate, String stfnam,String dptnum,String purflag,String dptcod,String strkey,String strord){
        return getclientStats(bdate,edate,stfnam,dptnum,purflag,dptcod,strkey,strord,"");
    }

    
    /**
     * 结束合同
     * @param contractnum 买卖合同编号
     */
       public void doExecEnd(String contractnum) throws EJBException
       {
           DBManipulation1 dbManipulation=null;
           String strSql="";
           try {
                   dbManipulation=new DBManipulation1("usr");
                  if (contractnum != null) {
                      contractnum = Utils.specialReal(contractnum);
                      contractnum = Utils.pasteStr(contractnum);
                  }
                  strSql = "update tbt_salecontracth set c_status='5' where c_contractnum='"+contractnum+"'";
                  dbManipulation.execUpdate(strSql);
           }
           catch (Exception ex) {
                  String error = codsetf.ExceptionHandle.exceptionHandle(3,ex.getMessage());
                  log.writeLog("ERROR","","","SaleConSesBean","doExecend",ex.getMessage());
                  throw new EJBException(error);
           }
           finally
           {
              try
              {
                  dbManipulation.disConnect();
              }
              catch(Exception ex)
              {

              }
           }


       }

}
