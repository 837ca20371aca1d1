/*
 * Sends due-date reminders from several business tables to staff as system messages, and records
 * each reminder so the same record is not reported again in the same way. foreignMessage runs five
 * passes in a fixed order (quotations, write-offs, letters of credit, samples, factory inquiries),
 * all sharing one database handle and one timestamp. Each pass selects the due rows for one staff
 * member, sends a message per row through the message bean, then updates that row. tquoteMessage
 * sends one caller-supplied message. Both methods log any failure, rethrow it as an EJBException
 * and disconnect in a finally block.
 */
package belbezo;

import common.db.DBConnectionManager;
import common.db.DBManipulation1;
import common.log.Logger;

import doclib.ExceptionHandle;

import enterepknl.MsgSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import java.sql.Connection;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.ejb.EJBException;

public class ForeignMsg {
    //得到连接
    DBConnectionManager manager = DBConnectionManager.getInstance();
    /**
     * Message bean created by the constructor; every reminder in both methods goes out through its
     * msgSnd call.
     */
    MsgSesEJBBean msgSesEJB = null;
    /**
     * Used only by the letter-of-credit pass to turn a reminder name into a user id.
     */
    UsrPrmSesEJBBean usrPrmSesEJB = null;
    /**
     * Static, so one logger is shared by every instance.
     */
    static Logger log = new Logger();
    /**
     * These stay empty and are passed to writeLog in the IP and user positions.
     */
    String strCommonIP = "";
    String strCommonUser = "";
    /**
     * If either bean cannot be created, the cause is logged and rethrown as an EJBException whose
     * text comes from ExceptionHandle with code 3.
     */
    public ForeignMsg() {
        try{
            msgSesEJB = new MsgSesEJBBean();
            usrPrmSesEJB = new UsrPrmSesEJBBean();
        }catch(Exception ex){
            log.writeLog("ERROR","","","ForeignMsg","ForeignMsg()",ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3,ex.getMessage());
            throw new EJBException(error);
        }
    }

    //SQL字符串中的单引号转义
    private static String escapeSql(String value){
        // Doubles single quotes so a value stays inside its SQL string literal, e.g. O'Neil
        // becomes O''Neil; null stays null, and concatenating it yields the text null in the SQL.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * 处理各种提醒
     * @param userid String
     * @param stfcod String
     */
public void foreignMessage(String dbURL,String userid, String stfcod,String stfnam){
        Connection connection = null;
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        String strSql = "";

        try {
            //打开一个数据库连接
            dbManipulation = new DBManipulation1("usr");
            // One timestamp is taken so all five passes use the same cutoff; its toString form is
            // embedded as a literal and compared to date arithmetic in the database.
            Timestamp oprTim = new Timestamp(System.currentTimeMillis());
            //报价提醒
            String quotnum = "";
            String quotdate = "";
            // A quotation is due once quote date plus its remind-day count is earlier than now,
            // its status string is at least '4', and c_ex1 is not 'Y'. The *= join is an outer
            // join, so quotations without a matching staff row are still returned.
            strSql="select qh.c_quotnum,qh.c_quotdate,asd.c_stfnam,qh.c_gesnam from DBA.tbt_quotationh as qh,DBA.ta_stfcod as asd where qh.c_stfnum*=asd.c_stfnum and isnull(qh.c_ex1,'')!='Y' and qh.c_status>='4' and (qh.c_quotdate+qh.c_remindnd)<'"+oprTim+"'"+" and qh.c_stfnum='"+escapeSql(stfcod)+"'";
            // Each row comes back as an ArrayList whose positions follow the select list, here 0
            // to 3.
            al_Tmp = dbManipulation.execSQL(strSql,4);
            Iterator it = al_Tmp.iterator();
            //报价提醒
            while(it.hasNext()){
                al_Tmp2 = (ArrayList)it.next();
                quotnum = al_Tmp2.get(0).toString().trim();
                if (al_Tmp2.get(1)==null){
                    quotdate = "";
                }else{
                    quotdate = al_Tmp2.get(1).toString().trim();
                }
                // Keeps only the first ten characters, the date part of a timestamp string, for
                // the message text.
                if (quotdate.length()>10){
                    quotdate = quotdate.substring(0,10);
                }
                msgSesEJB.msgSnd(dbURL,"L", "S", "System", userid,
                            "您在" + quotdate + "给 " +
                            (al_Tmp2.get(3)==null ? "" : al_Tmp2.get(3).toString().trim()) +
                            " 报价！" + "报价单号为：" +
                            al_Tmp2.get(0).toString().trim() +
                            " 请注意跟进！", "", "", "", "业务消息");
                // Setting c_ex1 to 'Y' is what makes the c_ex1 filter above exclude this quotation
                // on later runs.
                strSql="update DBA.tbt_quotationh set c_ex1='Y' where c_quotnum='"+escapeSql(quotnum)+"'";
                dbManipulation.execUpdate(strSql);
            }
            System.out.println("报价提醒检索完毕！");
            //核销后提醒
            String cannum ="";
            String awoketerm = "";
            int iawoketerm = 0;
            String awagaincyc = "";
            int iawagaincyc = 0;
            String remindtime = "";
            int iremindtime = 0;
            String maildateforsend = "";
            // Write-off reminders repeat. A row with status 'J' is due when mailing date plus
            // c_awoketerm plus c_awagaincyc times c_remindtime has passed. For example, with
            // awoketerm 5 and awagaincyc 3, the first reminder falls 5 days after mailing, the
            // second at 8 and the third at 11, because each reminder raises c_remindtime by one.
            strSql = "select c_cannum,c_mailerforsend,c_maildateforsend,c_tocorp,c_awoketerm,c_awagaincyc,c_remindtime from DBA.tbt_canafterver where isnull(c_status,'')='J' and (c_maildateforsend+isnull(c_awoketerm,0)+isnull(c_awagaincyc,0)*isnull(c_remindtime,0))<='"+oprTim+"'"+" and c_mailerforsend='"+escapeSql(stfnam)+"'";
            al_Tmp = dbManipulation.execSQL(strSql, 7);
            it = al_Tmp.iterator();
            //核销后提醒
            while(it.hasNext()){
                al_Tmp2 = (ArrayList)it.next();
                cannum = al_Tmp2.get(0).toString().trim();
                if (al_Tmp2.get(2)==null){
                    maildateforsend = "";
                }else{
                    maildateforsend = al_Tmp2.get(2).toString().trim();
                }
                if (maildateforsend.length()>10){
                    maildateforsend = maildateforsend.substring(0,10);
                }
                if (al_Tmp2.get(4)==null){
                  awoketerm = "";
                }else{
                  awoketerm = al_Tmp2.get(4).toString().trim();
                }
                // A null or blank term is treated as 0; non-numeric text makes parseInt throw,
                // which ends the whole method through the catch below.
                if("".equals(awoketerm)){
                  awoketerm = "0";
                }
                iawoketerm = Integer.parseInt(awoketerm);
                // With a zero term no message is sent and the counter is not raised, so the row
                // keeps matching on every run without producing a message.
                if (iawoketerm>0){
                   msgSesEJB.msgSnd(dbURL,"L","S", "System", userid, "您在" + maildateforsend + "给 " + (al_Tmp2.get(3)==null ? "" : al_Tmp2.get(3).toString().trim()) + " 寄出核销单！" + "核销单号为：" + al_Tmp2.get(0).toString().trim() + " 请注意跟进！","","","","业务消息");
                   strSql = "update DBA.tbt_canafterver set c_remindtime=isnull(c_remindtime,0)+1 where c_cannum='"+escapeSql(cannum)+"'";
                   dbManipulation.execUpdate(strSql);
                }
            }
            System.out.println("核销提醒检索完毕！");
            //信用证提醒
            String lcnum = "";
            String remindnam = "";
            String expirydate = "";
            // c_remindnam holds semicolon-separated names. The four LIKE patterns match stfnam as
            // the whole value or as the first, a middle or the last entry, e.g. A;B;C matches B
            // through '%;B;%'.
            strSql="select c_lcnum,c_expirydate,c_remindnam from DBA.tbt_lcreg where isnull(c_remindstate,'')!='Y' and (c_expirydate-isnull(c_remindnd,0))<='"+oprTim+"'"+" and (c_remindnam like '"+escapeSql(stfnam)+"' or c_remindnam like '"+escapeSql(stfnam)+";%'"+" or c_remindnam like '%;"+escapeSql(stfnam)+";%' or c_remindnam like '%;"+escapeSql(stfnam)+"')";
            al_Tmp = dbManipulation.execSQL(strSql,3);
            it = al_Tmp.iterator();
            //信用证提醒
            while(it.hasNext()){
                al_Tmp2 = (ArrayList)it.next();
                lcnum = al_Tmp2.get(0).toString().trim();
                lcnum = lcnum.trim();
                if (al_Tmp2.get(2)==null){
                    remindnam = "";
                }else{
                    remindnam = al_Tmp2.get(2).toString().trim();
                }
                if (al_Tmp2.get(1)==null){
                    expirydate = "";
                }else{
                    expirydate = al_Tmp2.get(1).toString().trim();
                }
                if (expirydate.length()>10){
                    expirydate = expirydate.substring(0,10);
                }
                // With several names, one message is sent per entry of the split list. Java's
                // split drops trailing empty entries, so A;B; yields two entries.
                if (remindnam.indexOf(";")!=-1){
                    String remindnams[] = remindnam.split(";");
                    // The active-user list is flat with a stride of four: position i holds the
                    // user id and i+1 the name compared here. The list is fetched once per
                    // letter-of-credit row.
                    List usrLst = new ArrayList(usrPrmSesEJB.getUsrLstActive(""));
                    for (int k=0;k<remindnams.length;k++){
                        // Empty entries and names with no match fall back to userid; if a name
                        // occurs more than once in the list, the last match wins.
                        String rcvusr = userid;
                        if (!"".equals(remindnams[k])){
                            for (int i = 0; i < usrLst.size(); i = i + 4) {
                                if (((String) usrLst.get(i + 1)).equals(remindnams[k])) {
                                    rcvusr = ((String) usrLst.get(i)).trim();
                                }
                            }
                        }
                        msgSesEJB.msgSnd(dbURL,
                                             "L", "S", "System", rcvusr,
                                             "信用证:" + al_Tmp2.get(0).toString().trim() +
                                             ",将在" +
                                             expirydate + "到期！", "", "", "", "业务消息");
                    }
                }else{
                    // Without a semicolon the only name is the one matched against stfnam, so the
                    // message goes to userid.
                    msgSesEJB.msgSnd(dbURL, "L", "S", "System", userid,
                                             "信用证:" +
                                             al_Tmp2.get(0).toString().trim() + ",将在" +
                                             expirydate + "到期！", "", "", "",
                                             "业务消息");
                }
                // The flag is set once per letter of credit after every listed name has been
                // messaged. Whichever staff member's run finds it first notifies all recipients,
                // and later runs skip it.
                strSql = "update DBA.tbt_lcreg set c_remindstate='Y' where c_lcnum='" +escapeSql(lcnum) + "'";
                dbManipulation.execUpdate(strSql);
            }
            System.out.println("信用证有效期提醒检索完毕！");
            //寄样提醒
            String postsamplenum = "";
            String postdate = "";
            // Samples are due once the posting date plus remind days has passed, matched on the
            // poster's staff code.
            strSql = "select c_postsamplenum,c_postdate,c_postperson,c_gesnam from tbt_postsampleh where (c_postdate+isnull(c_remindnd,0))<='"+oprTim+"'"+" and isnull(c_remindstate,'')!='Y' and c_postperson='"+escapeSql(stfcod)+"'";
            al_Tmp = dbManipulation.execSQL(strSql,4);
            it = al_Tmp.iterator();
            //寄样提醒
            while(it.hasNext()){
                al_Tmp2 = (ArrayList)it.next();
                postsamplenum = al_Tmp2.get(0).toString().trim();
                if (al_Tmp2.get(1)==null){
                    postdate = "";
                }else{
                    postdate = al_Tmp2.get(1).toString().trim();
                }
                if (postdate.length()>10){
                    postdate = postdate.substring(0,10);
                }
                msgSesEJB.msgSnd(dbURL,"L", "S", "System", userid,
                                         "您在" +
                                         postdate + "给 " +
                                         (al_Tmp2.get(3)==null ? "" : al_Tmp2.get(3).toString().trim()) +
                                         " 寄样！" + "寄样单号为：" +
                                         al_Tmp2.get(0).toString().trim() +
                                         " 请注意跟进！", "", "", "", "业务消息");
                // Marks the sample so the c_remindstate filter excludes it afterwards.
                strSql="update DBA.tbt_postsampleh set c_remindstate='Y' where c_postsamplenum='"+escapeSql(postsamplenum)+"'";
                dbManipulation.execUpdate(strSql);
            }
            System.out.println("寄样提醒检索完毕！");
            //工厂询价单提醒
            String factoryasknum ="";
            String askdate = "";
            // Only inquiries with status '2' are considered; column 2 is the supplier name used in
            // the message.
            strSql = "select c_factoryasknum,c_askdate,c_splnam from tbt_factoryaskpriceh where (c_askdate+isnull(c_remindnd,0))<='" +oprTim + "'"+" and c_status='2' and isnull(c_remindstate,'')!='Y' and c_stfnum='" +escapeSql(stfcod) + "'";
            al_Tmp = dbManipulation.execSQL(strSql,3);
            it = al_Tmp.iterator();
            //工厂询价单
            while(it.hasNext()){
                al_Tmp2 = (ArrayList)it.next();
                factoryasknum = al_Tmp2.get(0).toString().trim();
                if (al_Tmp2.get(1)==null){
                    askdate = "";
                }else{
                    askdate = al_Tmp2.get(1).toString().trim();
                }
                if (askdate.length()>10){
                    askdate = askdate.substring(0,10);
                }
                msgSesEJB.msgSnd(dbURL,"L", "S", "System", userid,
                                         "您在" +
                                         askdate + "向 " +
                                         (al_Tmp2.get(2)==null ? "" : al_Tmp2.get(2).toString().trim()) +
                                         " 询价！" + "询价单号为：" +
                                         al_Tmp2.get(0).toString().trim() +
                                         " 请注意跟进！", "", "", "", "业务消息");
                // Marks the inquiry as reminded so later runs skip it.
                strSql="update DBA.tbt_factoryaskpriceh set c_remindstate='Y' where c_factoryasknum='"+escapeSql(factoryasknum)+"'";
                dbManipulation.execUpdate(strSql);
            }
            System.out.println("工厂询价提醒检索完毕！");
        } catch (Exception ex) {
            log.writeLog("ERROR", strCommonIP, strCommonUser, "belbezo",
                         "foreignMessage()", ex.getMessage());
            throw new EJBException(ex.getMessage());
        } finally {
            //数据库断开
            try {
                // Runs on success and on failure. An exception thrown here is logged and replaces
                // any exception already propagating from the try block.
                dbManipulation.disConnect();
            } catch (Exception e1) {
                log.writeLog("ERROR", strCommonIP, strCommonUser,
                             "UsrPrmSesEJBBean", "folderMsgCtr",
                             e1.getMessage());
                throw new EJBException(e1.getMessage());
            }
        }
    }
    /**
     *报价提醒
     */
    public void tquoteMessage(String userid,String vmsg){
        Connection connection = null;
        DBManipulation1 dbManipulation = null;
        ArrayList al_Tmp = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        String strSql = "";
        try {
            dbManipulation = new DBManipulation1("usr");
            Timestamp oprTim = new Timestamp(System.currentTimeMillis());
            if(userid==null){
            	userid = "";  
            }
            if(vmsg==null){
            	vmsg = "";
            }
            //发送消息
            msgSesEJB.msgSnd("","L", "S", "System", userid,vmsg,"","","","报价提醒");
        } catch (Exception ex) {
            log.writeLog("ERROR", strCommonIP, strCommonUser, "belbezo",
                         "tquoteMessage()", ex.getMessage());
            throw new EJBException(ex.getMessage());
        } finally {
            //数据库断开
            try {
                // As in foreignMessage, a disconnect failure is logged and rethrown, overriding
                // any earlier exception.
                dbManipulation.disConnect();
            } catch (Exception e1) {
                log.writeLog("ERROR", strCommonIP, strCommonUser,
                             "UsrPrmSesEJBBean", "folderMsgCtr",
                             e1.getMessage());
                throw new EJBException(e1.getMessage());
            }
        }

    }
}
