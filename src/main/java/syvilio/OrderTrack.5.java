package syvilio;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import enterepknl.ModSesBean;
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

/**
 * 采购跟踪/订单跟踪
 */
public class OrderTrack{
	static Logger log = new Logger();
	OptSesEJBBean optSesEJB = null;
	UsrPrmSesEJBBean usrPrmSesEJB = null;
	EntUsrSesBean entUsrSes = null;
	ModSesBean modSes = null;

	/**
	 * Builds one page of order tracking print data, paged by contract number. Returns the header
	 * alias string (columns), the row lists (Record), relstockflg, allCounttd and the contract,
	 * manufacture and shipment span lists. The separated warehouse mode also returns al_conti,
	 * al_goonumi and al_shipnumi.
	 */
	public HashMap getOrderTrackLoadForPrint(String tenantID,String usr_id,String modNum,
            String bdate,String edate,String manunum,
            String contractnum,String trkflag,String gesnam,String stanam,String goonum,String goonam,
            String contractStu,String gesnum,String splnum,String splnam,String ordernum,String standard,String shipmentnum,String instockflg, String shipdate,
            int pageCount,int pageIndex){
    	HashMap hmap = new HashMap();
    	ArrayList contCoblst = new ArrayList();	//销售合同合并行数
    	ArrayList manuCoblst = new ArrayList();	//采购通知合并行数
    	ArrayList shipCoblst = new ArrayList();	//出货通知合并行数
    	ArrayList Recoderlst = new ArrayList();
    	DBManipulation1 dbManipulation = null; // 数据库连接
        String purflag = "";
        String splflag = "";
        String strWhere_usrnum = "";
        String instockusrnum="";
        String strWhere_usrnam = "";
        String instockusrnam="";
        String strSql = "";
        int totalcount=0;
        String columns ="";
       int allCounttd =0; // total rows 条数;
   	   ArrayList al_Tmp  = new ArrayList(); //返回一个array列表，用于记录从数据库查出的值
   	   ArrayList al_Tmp1  = new ArrayList();
   	   ArrayList al_Tmp2  = new ArrayList();

  	   ArrayList contal_Tmp  = new ArrayList(); //返回一个array列表，用于记录从数据库查出的值
  	   ArrayList contal_Tmp1  = new ArrayList();
  	   ArrayList contal_Tmp2  = new ArrayList();

        try{
        	String amtflag = usrPrmSesEJB.getOneModprm(usr_id,"T0105","c_amt"); //查看金额权限
        	amtflag = Utils.nullToSpace(amtflag);
        	amtflag = usrPrmSesEJB.getOneModprm(usr_id,"T0115","c_amt"); //查看金额权限
        	amtflag = Utils.nullToSpace(amtflag);
        	amtflag = usrPrmSesEJB.getOneModprm(usr_id,"T0135","c_amt"); //查看金额权限
        	amtflag = Utils.nullToSpace(amtflag);

            // 对传入的参数进行验证
            tenantID = Utils.getTenantID(tenantID);
            modNum = Utils.nullToDefault(modNum,"OrdTrack");
            bdate = Utils.nullToDefault(bdate,"1900-01-01");
            edate = Utils.nullToDefault(edate,"2999-12-31");
            manunum = Utils.nullToSpace(manunum);
            contractnum = Utils.nullToSpace(contractnum);
            trkflag = Utils.nullToSpace(trkflag);
            stanam = Utils.nullToSpace(stanam);
            gesnam = Utils.nullToSpace(gesnam);
            goonum = Utils.nullToSpace(goonum);
            goonam = Utils.nullToSpace(goonam);
            contractStu = Utils.nullToSpace(contractStu);
            dbManipulation = new DBManipulation1("usr",tenantID);

            usr_id = Utils.nullToSpace(usr_id);

            // A missing PURADMINMODE option is read as "", which is not admin mode.
            String dptadminfalg = optSesEJB.getOptVal(tenantID,"PURADMINMODE");

            if(dptadminfalg == null)
                dptadminfalg = "";
            // An empty usr_id leaves every staff clause empty, so no staff restriction is applied.
            if(!usr_id.equals(""))
            {
                //采购全局查询
                Vector v_flag = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"watalltrk",new Character('U'));
                if(v_flag.contains(usr_id)) purflag = "Y";

                //销售全局查询
                v_flag = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl(tenantID,"splcontroller",new Character('U'));
                if(v_flag.contains(usr_id)) splflag = "Y";

                String dspflag = usrPrmSesEJB.getOneModprm(usr_id,"T0105","c_dsp");
                String dspdptflag = usrPrmSesEJB.getOneModprm(usr_id,"T0105","c_dspdpt");
                String T0115dspflag = usrPrmSesEJB.getOneModprm(usr_id,"T0115","c_dsp");
                String T0115dspdptflag = usrPrmSesEJB.getOneModprm(usr_id,"T0115","c_dspdpt");

                //如果不是采购人员，查询的时候只查询跟自己相关的单据
                String stfnam_v =  "";
                String opernum = "";
                // The lists start with '' so the IN (...) clauses stay valid when nothing else is
                // appended, and each later entry carries a leading comma. Text from getStfcode and
                // getStfnam goes into the SQL as returned.
                String stfnumS="''"; //存储除自己之外的其他下层人员编号
                String stfnamS="''"; //存储除自己之外的其他下层人员名称

                List usrLst1 = new ArrayList(usrPrmSesEJB.getUsrLstActive(tenantID));

                if(!"".equals(usr_id))
                {
                    // usrLst1 is a flat list with four entries per user: the user id, then the
                    // name at +1 and the operator number at +2.
                    for(int i=0;i<usrLst1.size();i = i+4)
                    {
                        if(((String)usrLst1.get(i)).equals(usr_id))
                        {
                            stfnam_v = ((String)usrLst1.get(i+1)).trim();
                            opernum = ((String)usrLst1.get(i+2)).trim();
                            break;
                        }
                    }
                }
                //既无全局查询权限也无查看全部权限时，只能查询相关人员的单据
                if(!purflag.equals("Y")&&!dspflag.equals("T")||!splflag.equals("Y")&&!T0115dspflag.equals("T"))
                {
                    //采购管理员模式
                    HashMap hmDptcod = new HashMap();
                    ArrayList alDptcod = new ArrayList();
                    String dptcod="";

                    // Admin mode "M" widens the filter to the staff of every department the user
                    // manages.
                    if(dptadminfalg.equals("M"))
                    {
                        hmDptcod = entUsrSes.getDptmanager(tenantID,stfnam_v);  //查询用户所管理部门

                        alDptcod = (ArrayList)hmDptcod.get("Record");
                        if(alDptcod!=null)
                        {
                            for(int i=0;i<alDptcod.size();i++)
                            {
                                // The department code is the first column of each
                                // managed-department record.
                                if(!entUsrSes.getStfcode(((ArrayList)alDptcod.get(i)).get(0).toString().trim(),usrLst1).trim().equals(""))
                                    stfnumS += ","+entUsrSes.getStfcode(((ArrayList)alDptcod.get(i)).get(0).toString().trim(),usrLst1);
                                if(!entUsrSes.getStfnam(((ArrayList)alDptcod.get(i)).get(0).toString().trim(),usrLst1).trim().equals(""))
                                    stfnamS += ","+entUsrSes.getStfnam(((ArrayList)alDptcod.get(i)).get(0).toString().trim(),usrLst1);
                            }

                            // With department view in both T0105 and T0115, the staff of the
                            // user's own department are added; otherwise only the user is.
                            if(dspdptflag.equals("T")&&T0115dspdptflag.equals("T"))
                            {
                                //如果此账号，有业务单部门查询的权限，则加上（包含）所属的上级部门，否则，在所属的上级部门下找账号或者姓名
                                Vector vectorDptcod = null;
                                vectorDptcod = (Vector)entUsrSes.getDptNumAndNamViaStfNum(tenantID, opernum);
                                if(vectorDptcod!=null && vectorDptcod.size()>0)
                                    dptcod = (String)vectorDptcod.get(0);
		                if(dptcod == null)
		                    dptcod = "";
                                if(!dptcod.equals(""))
                                {
                                    if(!entUsrSes.getStfcode(dptcod,usrLst1).trim().equals(""))
                                        stfnumS += ","+entUsrSes.getStfcode(dptcod,usrLst1);
                                    if(!entUsrSes.getStfnam(dptcod,usrLst1).trim().equals(""))
                                        stfnamS += ","+entUsrSes.getStfnam(dptcod,usrLst1);
                                }
                            }
                            else
                            {
                                // indexOf is a substring test on the list text. The user is
                                // appended only when the id does not already appear in it.
                                int nI = stfnumS.indexOf(usr_id);
                                if(nI == -1)
                                {
                                    stfnumS += ","+"'"+sqlLiteral(usr_id)+"'";
                                    stfnamS += ","+"'"+sqlLiteral(stfnam_v)+"'";
                                }
                            }
                        }
                        // In admin mode the user sees the contracts of the listed staff, plus
                        // manufacture notices where a listed name is operator or a listed number
                        // is follower. The instock clauses use the sh and ind aliases of the
                        // separated warehouse query.
                        strWhere_usrnum = " tbt_salecontracth.c_stfnum in ("+stfnumS+") ";
                        strWhere_usrnam = " (tbt_manufactureh.c_operator in ("+stfnamS+") or tbt_manufactureh.c_followman in ("+stfnumS+"))";  //跟单员也有权限进入采购通知单
                        instockusrnum = " sh.c_stfnum in ("+stfnumS+") ";
                        instockusrnam = " ind.c_instocknum in (select c_instocknum from tbt_instockh "+
                                        "where c_manunum in ( select distinct c_manunum from tbt_manufactureh where c_operator in ("+stfnamS+") or c_followman in ("+stfnumS+")))"; //注意此单号不是采购通知单
                    }
                    else
                    {
                        // Without admin mode the user sees only their own contracts and the
                        // notices where their name is operator or follower.
                        strWhere_usrnum = " tbt_salecontracth.c_stfnum = '"+sqlLiteral(usr_id)+"' ";
                        strWhere_usrnam = " (tbt_manufactureh.c_operator = '"+sqlLiteral(stfnam_v)+"' or tbt_manufactureh.c_followman = '"+sqlLiteral(stfnam_v)+"')";  //跟单员也有权限进入采购通知单
                        instockusrnum = " sh.c_stfnum = '"+sqlLiteral(usr_id)+"' ";
                        instockusrnam =	" ind.c_instocknum in (select c_instocknum from tbt_instockh where c_manunum in" +
                                " (select distinct c_manunum from tbt_manufactureh where c_operator = '"+sqlLiteral(stfnam_v)+"' or c_followman = '"+sqlLiteral(stfnam_v)+"'))"; //注意此单号不是采购通知单
                    }
                }
            }
            String Sqlwhere = "";
            String stockSqlwhere = ""; //入库通知sql
            // Only contracts with a tracking record are listed.
            Sqlwhere = Sqlwhere +" and isnull(tbt_salecontracth_track.c_contractnum,'')<>'' "; //跟踪合同

            // The two clauses are always set together; both empty means no staff restriction.
            if((!strWhere_usrnum.equals("")) && (!strWhere_usrnam.equals("")))                     //判断有以上这个特殊人员的权限标记位
            {
                Sqlwhere = Sqlwhere + " and ("+strWhere_usrnum+" or "+strWhere_usrnam+") ";
                stockSqlwhere = stockSqlwhere + " and ("+instockusrnum+" or "+instockusrnam+") "; //入库通知
            }

            // trkflag is an exact match, so an empty trkflag selects contracts whose tracking flag
            // is null or empty.
            Sqlwhere  = Sqlwhere + " and tbt_salecontracth.c_status <> '0'"+ " and isnull(tbt_salecontracth.c_trkflag,'') = '"+sqlLiteral(trkflag)+"' ";
            stockSqlwhere = stockSqlwhere + " and sh.c_status <> '0'"+ " and isnull(sh.c_trkflag,'') = '"+sqlLiteral(trkflag)+"' ";
            if(!manunum.equals(""))
            {
                Sqlwhere = Sqlwhere + " and tbt_manufactureh.c_manunum like '%"+Utils.pasteStr(manunum)+"%'";
                stockSqlwhere = stockSqlwhere + " and ind.c_instocknum in(" +  //根据采购通知单号去查询入库通知单
                                "select c_instocknum from tbt_instockh as sth where sth.c_manunum like '%"+Utils.pasteStr(manunum)+"%') ";
            }

            if(!contractnum.equals(""))
            {
                Sqlwhere = Sqlwhere + " and lower(tbt_salecontracth.c_contractnum) like lower('%"+Utils.pasteStr(contractnum)+"%')";
                stockSqlwhere = stockSqlwhere + " and lower(sh.c_contractnum) like lower('%"+Utils.pasteStr(contractnum)+"%')";
            }
            // Null dates default to 1900-01-01 and 2999-12-31, so the entry date range filter
            // applies whenever both dates are non-empty.
            if(!bdate.equals("") && !edate.equals(""))
            {
                //筛选日期为录单日期
                Sqlwhere = Sqlwhere+" and (tbt_salecontracth.c_subdate between '"+sqlLiteral(bdate)+"' and '"+sqlLiteral(edate)+"')";
                stockSqlwhere = stockSqlwhere + " and (sh.c_subdate between '"+sqlLiteral(bdate)+"' and '"+sqlLiteral(edate)+"')";
            }

            if(!gesnum.equals("")){
                Sqlwhere=Sqlwhere+" and tbt_salecontracth.c_gesnum ='"+sqlLiteral(gesnum)+"'";
            }
            Sqlwhere = Sqlwhere + " and lower(tbt_salecontracth.c_gesnam) like  lower('%"+Utils.pasteStr(gesnam)+"%') "+
            " and  tbt_salecontracth.c_stfnam like '%"+Utils.pasteStr(stanam)+"%'" ;
            stockSqlwhere = stockSqlwhere + " and lower(sh.c_gesnam) like  lower('%"+Utils.pasteStr(gesnam)+"%') "+
            " and  sh.c_stfnam like '%"+Utils.pasteStr(stanam)+"%'" ;
            String sqlcon="" ,sqlman="" ,sqlshi="";
            // A goods number takes precedence over a goods name. sqlcon, sqlman and sqlshi carry
            // the same goods filter into the contract, manufacture and shipment sub-queries.
            if(!goonum.equals("")){
                Sqlwhere = Sqlwhere+" and tbt_salecontractd.c_goonum = '"+sqlLiteral(goonum)+"'" ;
                stockSqlwhere = stockSqlwhere + " and sd.c_goonum = '"+sqlLiteral(goonum)+"'";
                sqlcon = " and tbt_salecontractd.c_goonum = '"+sqlLiteral(goonum)+"'";
                sqlman = " and tbt_manufactured.c_goonum = '"+sqlLiteral(goonum)+"'";
                sqlshi = " and tbt_shipmentd.c_goonum = '"+sqlLiteral(goonum)+"'";
            }
            else if(!goonam.equals("")){
                Sqlwhere = Sqlwhere+" and tbt_salecontractd.c_goonum in (select tba_goocod.c_goonum from tba_goocod where tba_goocod.c_goonam like '%"+Utils.pasteStr(goonam)+"%') " ;
                stockSqlwhere = stockSqlwhere + " and sd.c_goonum in (select tba_goocod.c_goonum from tba_goocod where tba_goocod.c_goonam like '%"+Utils.pasteStr(goonam)+"%') ";
                sqlcon = " and tbt_salecontractd.c_goonum in (select tba_goocod.c_goonum from tba_goocod where tba_goocod.c_goonam like '%"+Utils.pasteStr(goonam)+"%') ";
                sqlman = " and tbt_manufactured.c_goonum in (select tba_goocod.c_goonum from tba_goocod where tba_goocod.c_goonam like '%"+Utils.pasteStr(goonam)+"%') ";
                sqlshi = " and tbt_shipmentd.c_goonum in (select tba_goocod.c_goonum from tba_goocod where tba_goocod.c_goonam like '%"+Utils.pasteStr(goonam)+"%') ";
            }

            // Status 1: contract status 2, 5 or 6 with no prepayment received. With no type P
            // gathering rows the sum is null, is read as 0, and passes.
            if(contractStu.equals("1")){
                Sqlwhere = Sqlwhere+" and tbt_salecontracth.c_status in ('2','5','6')"+
                " and (select isnull(t.countamt,0) from (select sum(isnull(c_realamt,0)) as countamt  from tbt_gathering where tbt_gathering.c_type='P' and tbt_gathering.c_contractnum = tbt_salecontracth.c_contractnum)as t )<=0" ;

                stockSqlwhere = stockSqlwhere + " and sh.c_status in ('2','5','6')"+
                " and (select isnull(t.countamt,0) from (select sum(isnull(c_realamt,0)) as countamt  from tbt_gathering where tbt_gathering.c_type='P' and tbt_gathering.c_contractnum = sh.c_contractnum)as t )<=0" ;
            }
            else  if(contractStu.equals("2")){
                // Status 2: prepayment received and nothing sent yet. A contract with no type P
                // rows gives a null sum and is excluded.
                Sqlwhere = Sqlwhere + " and (select sum(isnull(c_realamt,0)) as temp1  from tbt_gathering where tbt_gathering.c_type='P' and tbt_gathering.c_contractnum = tbt_salecontracth.c_contractnum)>0 "+
                             "    and  (select sum(isnull(tbt_salecontractd.c_sendqty,0)) from tbt_salecontractd where tbt_salecontracth.c_contractnum = tbt_salecontractd.c_contractnum )=0 " ;
                stockSqlwhere = stockSqlwhere	+ " and (select sum(isnull(c_realamt,0)) as temp1  from tbt_gathering where tbt_gathering.c_type='P' and tbt_gathering.c_contractnum = sh.c_contractnum)>0 "+
                "    and  (select sum(isnull(tbt_salecontractd.c_sendqty,0)) from tbt_salecontractd where sh.c_contractnum = tbt_salecontractd.c_contractnum )=0 " ;

            } else  if(contractStu.equals("3")){
                // Status 3: every detail line is fully sent (other quantity minus sent quantity
                // sums to 0) and a shipment with c_balastatus 0 or 1 exists. Shipment contract
                // numbers may be comma-separated lists; the four tests match the contract alone,
                // first, middle or last. For example, "A,B,C" matches B through '%,B,%'.
                Sqlwhere = Sqlwhere + " and isnull((select sum(t.temqty) from "+
                    "(select (isnull(tbt_salecontractd.c_otherqty,0)- isnull(tbt_salecontractd.c_sendqty,0)) as temqty "+
                     "from tbt_salecontractd where tbt_salecontracth.c_contractnum = tbt_salecontractd.c_contractnum ) as t),0) = 0 "+
                " and  isnull((select count(tbt_shipmenth.c_shipmentnum)" +
                " from tbt_shipmenth where tbt_shipmenth.c_balastatus in('0','1') " +
                "and (tbt_salecontracth.c_contractnum =tbt_shipmenth.c_contractnum or tbt_shipmenth.c_contractnum like tbt_salecontracth.c_contractnum+',%' "+
                "or  tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum+',%' or  tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum  )    ),0)>0 ";
                stockSqlwhere = stockSqlwhere + " and isnull((select sum(t.temqty) from "+
                "(select (isnull(tbt_salecontractd.c_otherqty,0)- isnull(tbt_salecontractd.c_sendqty,0)) as temqty "+
                 "from tbt_salecontractd where sh.c_contractnum = tbt_salecontractd.c_contractnum ) as t),0) = 0 "+
                " and  isnull((select count(tbt_shipmenth.c_shipmentnum)" +
                " from tbt_shipmenth where tbt_shipmenth.c_balastatus in('0','1') " +
                "and (sh.c_contractnum =tbt_shipmenth.c_contractnum or tbt_shipmenth.c_contractnum like sh.c_contractnum+',%' "+
                "or  tbt_shipmenth.c_contractnum like '%,'+sh.c_contractnum+',%' or  tbt_shipmenth.c_contractnum like '%,'+sh.c_contractnum  )    ),0)>0 ";
            } else  if(contractStu.equals("4")){
                // Status 4: fully sent and a shipment with c_balastatus 2 exists.
                Sqlwhere = Sqlwhere + " and isnull((select sum(t.temqty) from "+
                    "(select (isnull(tbt_salecontractd.c_otherqty,0)- isnull(tbt_salecontractd.c_sendqty,0)) as temqty "+
                     "from tbt_salecontractd where tbt_salecontracth.c_contractnum = tbt_salecontractd.c_contractnum ) as t) ,0 ) = 0 "+
                " and isnull((select count(tbt_shipmenth.c_shipmentnum)" +
                " from tbt_shipmenth where tbt_shipmenth.c_balastatus ='2' " +
                "and (tbt_salecontracth.c_contractnum =tbt_shipmenth.c_contractnum or tbt_shipmenth.c_contractnum like tbt_salecontracth.c_contractnum+',%' "+
                "or  tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum+',%' or  tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum  )    ),0)> 0 ";
                stockSqlwhere = stockSqlwhere + " and isnull((select sum(t.temqty) from "+
                "(select (isnull(tbt_salecontractd.c_otherqty,0)- isnull(tbt_salecontractd.c_sendqty,0)) as temqty "+
                 "from tbt_salecontractd where sh.c_contractnum = tbt_salecontractd.c_contractnum ) as t) ,0 ) = 0 "+
                " and isnull((select count(tbt_shipmenth.c_shipmentnum)" +
                " from tbt_shipmenth where tbt_shipmenth.c_balastatus ='2' " +
                "and (sh.c_contractnum =tbt_shipmenth.c_contractnum or tbt_shipmenth.c_contractnum like sh.c_contractnum+',%' "+
                "or  tbt_shipmenth.c_contractnum like '%,'+sh.c_contractnum+',%' or  tbt_shipmenth.c_contractnum like '%,'+sh.c_contractnum  )    ),0)> 0 ";

            } else  if(contractStu.equals("5")){
                // Status 5: fully sent and any shipment exists.
                Sqlwhere = Sqlwhere + " and isnull((select sum(t.temqty) from "+
                    "(select (isnull(tbt_salecontractd.c_otherqty,0)- isnull(tbt_salecontractd.c_sendqty,0)) as temqty "+
                     "from tbt_salecontractd where tbt_salecontracth.c_contractnum = tbt_salecontractd.c_contractnum ) as t) ,0 ) = 0 "+
                " and isnull((select count(tbt_shipmenth.c_shipmentnum)" +
                " from tbt_shipmenth where  "+
                "(tbt_salecontracth.c_contractnum =tbt_shipmenth.c_contractnum or tbt_shipmenth.c_contractnum like tbt_salecontracth.c_contractnum+',%' "+
                "or  tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum+',%' or  tbt_shipmenth.c_contractnum like '%,'+tbt_salecontracth.c_contractnum  )    ),0)> 0 " ;
                stockSqlwhere = stockSqlwhere + " and isnull((select sum(t.temqty) from "+
                "(select (isnull(tbt_salecontractd.c_otherqty,0)- isnull(tbt_salecontractd.c_sendqty,0)) as temqty "+
                 "from tbt_salecontractd where sh.c_contractnum = tbt_salecontractd.c_contractnum ) as t) ,0 ) = 0 "+
                " and isnull((select count(tbt_shipmenth.c_shipmentnum)" +
                " from tbt_shipmenth where  "+
                "(sh.c_contractnum =tbt_shipmenth.c_contractnum or tbt_shipmenth.c_contractnum like sh.c_contractnum+',%' "+
                "or  tbt_shipmenth.c_contractnum like '%,'+sh.c_contractnum+',%' or  tbt_shipmenth.c_contractnum like '%,'+sh.c_contractnum  )    ),0)> 0 " ;

            }

            String language = optSesEJB.getOptUsrSet(tenantID,usr_id,"LANGUAGEFLG");
            language = Utils.nullToDefault(language,"zh-cn");

            //判断仓库物流管理系统是否分离
            String relstockflg = optSesEJB.getOptVal(tenantID,"ASSPROCORSHIP");
            relstockflg = Utils.nullToDefault(relstockflg,"N");

            // "Y" means warehouse logistics run separately. This branch reads fixed columns
            // through getshipmanuTrackdetail and does not use the configured column layout.
            if(relstockflg.equals("Y"))
            {
            	String tempwhere = "";

            	//外部传进来的参数
                gesnum = Utils.nullToSpace(gesnum);
                splnum = Utils.nullToSpace(splnum);
                splnam = Utils.nullToSpace(splnam);
                ordernum = Utils.nullToSpace(ordernum);
                standard = Utils.nullToSpace(standard);
                shipmentnum = Utils.nullToSpace(shipmentnum);
                instockflg = Utils.nullToSpace(instockflg);
                shipdate = Utils.nullToSpace(shipdate);

                // These filters use the sh, sd, spd and ind aliases of the separated warehouse
                // query, so they are added to stockSqlwhere only.
                if(!gesnum.equals(""))
                {
                	tempwhere += "and  sh.c_gesnum='"+sqlLiteral(gesnum)+"'";
                }

                if(!splnum.equals(""))
                {
                	tempwhere += " and  ind.c_instocknum in(" +
            		"select c_instocknum from tbt_instockh where c_splnum='"+sqlLiteral(splnum)+"')";
                }
                else
                	if(!splnam.equals(""))
                	{
                		tempwhere += " and  ind.c_instocknum in(" +
                		"select c_instocknum from tbt_instockh as tpih,tba_splcod as tpsp where tpih.c_splnum=tpsp.c_splnum and tpsp.c_splnam like'%"+Utils.pasteStr(splnam)+"%' ) ";
                    }

                if(!ordernum.equals(""))
                {
                    tempwhere += "and sh.c_ordernum ='"+sqlLiteral(ordernum)+"'";
                }

                if(!standard.equals(""))
                {
                    tempwhere	+=	"and sd.c_standard like'%"+Utils.pasteStr(standard)+"%'";
                }

                if(!shipmentnum.equals(""))
                {
                	// The shipment number is a prefix match, not a contains match.
                	tempwhere	+=	" and spd.c_shipmentnum like '"+Utils.pasteStr(shipmentnum)+"%'";
                }

                if(!instockflg.equals("")){
                    // Value 1 filters on the instock header status; any other value filters on the
                    // status of the manufacture notice behind it.
                    if(instockflg.equals("1")){
                       tempwhere += " and  ind.c_instocknum in(select c_instocknum from tbt_instockh as tpih where tpih.c_status='"+Utils.pasteStr(instockflg)+"' ) ";
                    }else{
                       tempwhere += " and  ind.c_instocknum in(select c_instocknum from tbt_instockh as tpih, tbt_manufactureh as mh where tpih.c_manunum=mh.c_manunum and mh.c_status='"+Utils.pasteStr(instockflg)+"' ) ";
                    }
                }
                //按采购明细的送货日期筛选
                if(!shipdate.equals(""))
                {
                	// Keeps instock lines whose manufacture detail has a ship date on or before
                	// shipdate, skipping null dates and the 1900-01-01 placeholder.
                	tempwhere +=" and ind.c_orseqno in (select c_seqno from tbt_manufactured as md,tbt_instockh as inh where inh.c_instocknum=ind.c_instocknum and inh.c_manunum=md.c_mununum and md.c_shipdate <='"+Utils.pasteStr(shipdate)+"' and isnull(md.c_shipdate,'1900-01-01')>'1900-01-01')";
                }

            	stockSqlwhere += tempwhere;

                // tabnams, colnums and the columns alias list run in parallel, 28 entries each.
                // Adding or moving a column means changing all three at the same position.
                String [] tabnams = new String[]{"tbt_salecontracth","tbt_salecontracth","tbt_salecontracth","tbt_instockh",
                						         "tbt_salecontractd","tbt_salecontractd","tbt_salecontractd","tbt_salecontractd",
                						         "tbt_salecontractd","tbt_salecontractd","tbt_salecontractd","tbt_salecontractd",
						            	     "tbt_shipmentd","tbt_shipmentd","tbt_shipmentd","tbt_instockd","tbt_instockh",
						            		 "tbt_instockh","tbt_instockh","tbt_instockh","tbt_instockh","tbt_instockh","tbt_instockd","tbt_shipmentd_portion",
						            		 "tbt_instockd",
						            		  "tbt_shipmenth","tbt_salecontracth","ta_regset"};


              String[] colnums = new String[]{"c_contractnum","c_gesnam","c_ordernum","c_shipdate",
                					          "c_goonum","c_gooname","c_gooengname","c_standard",
                					          "c_otherqty","c_otherunit","c_otherprice","c_amt",
						            		  "c_shipmentnum","c_baladate","c_otherqty",
						            		  "c_instocknum", "c_splnam", "c_manunum", "c_otherqty", "c_otherprice", "c_amt",
						            		  "c_billdate", "c_otherqty", "c_qty", "c_unshipqty", "c_loosedate",
						            		  "c_compnam",
						            		  "c_reg" };

             columns = "shcontractnum,shgesnam,shordernum,shshipdate,sdgoonum,sdgooname,sdgooengname,sdstandard,sdotherqty,sdotherunit,sdprice,sdamt,"+
             		   "spshipmentnum,spbaladate,spotherqty,ihinstocknum,ihsplnam,ihmanunum,mdotherqty,mdprice,mdamt,ihbilldate,idotherqty,sdpqty,idunshipqty," +
             		   "ploosedate,compnam,"+
             		  "reg";
             // sdpqty:交货数量
             HashMap  hmtd = null;
             // Record holds the rows for this page. Count drives the merge loop below, so it must
             // not exceed the number of rows in Record.
             hmtd = getshipmanuTrackdetail(tenantID,stockSqlwhere,colnums,tabnams,pageCount,pageIndex);
             Recoderlst =  (ArrayList)hmtd.get("Record");
             allCounttd = Integer.valueOf((String)hmtd.get("Count")).intValue();

             // --------------------------------------------------------以下对列表信息进行处理--------------------------------------------------------
             int dsize =  allCounttd;
             al_Tmp  = Recoderlst;

             // 判断是否在表格中合并单元格,true 就可以不显示
             boolean [] spancontflg = new boolean[dsize];
             boolean [] spangoonumflg = new boolean[dsize];
             boolean [] spanshipnumflg = new boolean[dsize];
             String spancont = "";  //只需保存后面的用来比较
             String spangoonum = "";
             String spanshipnum = "";
             int conti= 0; //合并行数
             int goonumi = 0;
             int shipnumi = 0;
             // 存要合并的行数
             ArrayList al_conti = new ArrayList();
             ArrayList al_goonumi = new ArrayList();
             ArrayList al_shipnumi = new ArrayList();

            // Computes merged cell spans for three nested levels: contract (index 0), goods number
            // (index 4) and shipment number (index 12) of each row. A change at an outer level
            // closes every inner span too. For example, rows (A,g1),(A,g1),(B,g2) give al_conti
            // [2,1] and al_goonumi [2,1].
            for (int i = 0; i< dsize; i++)
            {
                if(i==0)
                {
                    ArrayList al_tmp = ( ArrayList ) al_Tmp.get(i);
                    spancont = al_tmp.get(0)==null?"":al_tmp.get(0).toString().trim();
                    spangoonum = al_tmp.get(4)==null?"":al_tmp.get(4).toString().trim();
                    spanshipnum = al_tmp.get(12)==null?"":al_tmp.get(12).toString().trim();
                    conti = 1;
                    goonumi= 1;
                    shipnumi= 1;
                    spancontflg[0] = true;
                    spangoonumflg[0] = true;
                    spanshipnumflg[0] = true;
                }
                else
                {
                    ArrayList al_tmp = ( ArrayList ) al_Tmp.get(i);
                    String tempcont = al_tmp.get(0)==null?"":al_tmp.get(0).toString().trim();
                    String tempgoonum = al_tmp.get(4)==null?"":al_tmp.get(4).toString().trim();
                    String tempshipnum = al_tmp.get(12)==null?"":al_tmp.get(12).toString().trim();

                    if(tempcont.equals(spancont))
                    {
                        conti++;
                        if(tempgoonum.equals(spangoonum))
                        {
                            goonumi++;
                            if(tempshipnum.equals(spanshipnum))
                            {
                                shipnumi++;
                            }
                            else
                            {
                                al_shipnumi.add(shipnumi);
                                spanshipnum = tempshipnum;
                                shipnumi = 1;
                                spanshipnumflg[i] = true;
                            }
                        }
                        else
                        {
                            al_goonumi.add(goonumi);
                            al_shipnumi.add(shipnumi);

                            spangoonum = tempgoonum;
                            spanshipnum = tempshipnum;
                            goonumi = 1;
                            shipnumi = 1;
                            spangoonumflg[i] = true;
                            spanshipnumflg[i] = true;
                        }
                    }
                    else
                    {
                        al_conti.add(conti);
                        al_goonumi.add(goonumi);
                        al_shipnumi.add(shipnumi);

                        spancont = tempcont;
                        spangoonum = tempgoonum;
                        spanshipnum = tempshipnum;
                        conti = 1;
                        goonumi = 1;
                        shipnumi = 1;
                        spancontflg[i] = true;
                        spangoonumflg[i] = true;
                        spanshipnumflg[i] = true;
                    }
                }
            }
            // Closes the last open spans. With no rows, each list ends holding a single 0.
            al_conti.add(conti);
            al_goonumi.add(goonumi);
            al_shipnumi.add(shipnumi);
            hmap.put("al_conti",al_conti);
            hmap.put("al_goonumi",al_goonumi);
            hmap.put("al_shipnumi",al_shipnumi);
            }
            else
            {
                String c_tblnum = "";	//表名
                String c_colnum = "";	//列名

                //自定义列记录
                ArrayList salecontList = new ArrayList(); //保存销售合同中属性值，作为对比
                int salecontListSize = 0;
                ArrayList manunumsList = new ArrayList(); //保存采购中属性值，作为对比
                int manunumsListSzie = 0;
                ArrayList shipnumsList = new ArrayList(); //保存出货通知中属性值，作为对比
                int shipnumsListSize = 0;
                //查询外部语句
                String strLine = "";//销售合同
                String strLine1 = "";//采购
                String strLine2 = "";//出货通知
                // Configured display columns for the module. Each entry holds the table name at
                // index 11 and the column name at index 12, and their order fixes the output
                // column order.
                ArrayList arraylist = modSes.getColPrpViaModNum(tenantID, modNum, "c_qryord", "Y", " and (isnull(c_openflg,'') = 'Y' or isnull(c_openflg,'') = '1') and isnull(c_dsplbl,'')='Y' ");
                int concols      = 0; //销售合同表中字段个数
                int manucols     = 0; //采购通知表中字段个数
                int shipcols   = 0; //出货表中字段个数

                //保存表名用
                Vector vt = new Vector();
                String tabname = ""; //需要联合的表

                //取得外部语句
                for(int i=0;i<arraylist.size();i++)
                {
                	// Each column is sent to one of three sub-queries: contract head (strLine),
                	// manufacture and sale detail (strLine1), or shipment (strLine2). The matching
                	// list and counter grow with it, so positions line up when values are read
                	// back.
                	c_tblnum = ((ArrayList)arraylist.get(i)).get(11)==null?"":((ArrayList)arraylist.get(i)).get(11).toString().trim();
                	c_colnum = ((ArrayList)arraylist.get(i)).get(12)==null?"":((ArrayList)arraylist.get(i)).get(12).toString().trim();
                	String tblcol=c_tblnum+"."+c_colnum;

                  if(tblcol.equals("tbt_salecontracth.c_preamt"))
                  {
                      salecontList.add(tblcol);
                      concols++;
                	  strLine+="( (select isnull(temp1,0)  from "+
                      "(    select sum(isnull(c_amt,0)) as temp1 "+
                      " from tbt_gathering where tbt_gathering.c_type='P' "+
                      "and tbt_gathering.c_contractnum = tbt_salecontracth.c_contractnum ) as tempt))"+"as sc_preamt,";
                  }
                  else if(tblcol.equals("tbt_salecontracth.c_predate"))
                  {
                      salecontList.add(tblcol);
                      concols++;
                      strLine+=" ((select  isnull(tmdate,'1900-01-01 00:00:00.0')  from (select min(c_gadate) as tmdate from tbt_gathering where tbt_gathering.c_type='P' "+
                      "and tbt_gathering.c_contractnum = tbt_salecontracth.c_contractnum )as temt)) as sc_predate,";
                  }
                  else if(tblcol.equals("tbt_salecontracth.c_leaveamt"))
                  {
                      salecontList.add(tblcol);
                     concols++;
                      strLine+=" ( isnull(tbt_salecontracth.c_amt,0)-(select isnull(temp1,0)  from (    select sum(isnull(c_amt,0)) as temp1  from tbt_gathering"+
                      " where  tbt_gathering.c_contractnum = tbt_salecontracth.c_contractnum and c_type in ('P','G') ) as tempt)    ) as sc_leaveamt ,";
                   }
                   else if(tblcol.equals("tbt_salecontracth.c_compnum") )//公司全称
                   {
                       salecontList.add(tblcol);
                       concols++;
                       strLine+=" (select c_compnam from tbt_exportincinfo " +
                       " where tbt_exportincinfo.c_compnum=tbt_salecontracth.c_compnum) as c_compnam ,";
                   }
                  else if(tblcol.equals("tbt_salecontractd.c_otherqty"))
                  {
                      manunumsList.add(tblcol);
                      manucols++;
                      strLine1+="isnull(tbt_salecontractd.c_otherqty,0)  as c_otherqty, ";
                  }
                	else if(c_tblnum.equals("tbt_salecontractd")) //销售明细表处理
                    {
                      	manunumsList.add(tblcol);
                      manucols++;
                        strLine1+= tblcol+",";
                   }
                	else if(tblcol.equals("tbt_manufactureh.c_splnam"))//特殊处理的属性
                	{
                        manunumsList.add(tblcol);
                        manucols++;
                    	strLine1+=  " if(tbt_manufactureh.c_splnum is null) then '' else "+
                    	" (select ts.c_splnam from tba_splcod as ts where ts.c_splnum = tbt_manufactureh.c_splnum) endif as splnam,";
                	}
                	else if(tblcol.equals("tbt_manufactureh.c_followman"))//特殊处理的属性
                	{
                        manunumsList.add(tblcol);
                        manucols++;
                    	strLine1 += " if(tbt_manufactureh.c_followman is null) then '' else "+
                    	" (select stf.c_stfnam from ta_stfcod as stf where stf.c_stfnum = tbt_manufactureh.c_followman) endif as stfnam,";
                	}
                	 else if(tblcol.equals("tbt_manufactureh.c_preamt"))
                     {
                         manunumsList.add(tblcol);
                         manucols++;
                         strLine1+=" (select isnull(temp1,0) as mc_preamt from (    select sum(isnull(c_ex2,0)) as temp1 "+
                         " from tbt_paymentlist where c_type='A' and tbt_paymentlist.c_contractnum = tbt_salecontracth.c_contractnum "+
                         "and c_manunum = tbt_manufactureh.c_manunum ) as tempt) as mc_preamt,";
                     }
                     else if(tblcol.equals("tbt_manufactureh.c_predate"))
                     {
                         manunumsList.add(tblcol);
                         manucols++;
                         strLine1+=" (select  isnull(tmdate,'1900-01-01 00:00:00.0') as mc_predate from (select min(c_paydate) as tmdate from tbt_paymentlist where c_type='A' "+
                         "and tbt_paymentlist.c_contractnum = tbt_salecontracth.c_contractnum "+
                         "and c_manunum = tbt_manufactureh.c_manunum)as temt) as mc_predate,";
                     }
                     else if(tblcol.equals("tbt_manufactureh.c_leaveamt"))
                     {
                         manunumsList.add(tblcol);
                         manucols++;
                         strLine1+=" ( isnull(tbt_manufactureh.c_amt,0)-(select isnull(temp1,0)  from (    select sum(isnull(c_ex2,0)) as temp1 " +
                         " from tbt_paymentlist where tbt_paymentlist.c_contractnum " +
                         "= tbt_salecontracth.c_contractnum and c_manunum = tbt_manufactureh.c_manunum ) as tempt)    ) as mc_leaveamt ,";
                     }
                     else if(tblcol.equals("tbt_manufactured.c_goonam"))
                     {
                         manunumsList.add(tblcol);
                         manucols++;
                         strLine1+=" ( select isnull(tgd.c_goonam,'') as c_goonam  from tba_goocod as tgd where tgd.c_goonum =  tbt_manufactured.c_goonum ) as tgdc_goonam ,";
                     }
                	else if(tblcol.equals("tbt_manufactured.c_unbuyqty"))
                	{
                        manunumsList.add(tblcol);
                        manucols++;
                        strLine1+=" (isnull(tbt_salecontractd.c_otherqty,0)-isnull( tbt_salecontractd.c_onqty,0)) as c_unbuyqty ,";
                    }
                 	else if(tblcol.equals("tbt_manufactured.c_uninstock"))
                 	{
                         manunumsList.add(tblcol);
                         manucols++;
                         strLine1+=" (isnull(tbt_manufactured.c_otherqty,0)-isnull( tbt_manufactured.c_instockqty,0)) as c_uninstock ,";
                     }
                 	else if(tblcol.equals("tbt_manufactured.c_otherpriceT"))
                 	{
                         manunumsList.add(tblcol);
                         manucols++;
                         strLine1+=" tbt_salecontractd.c_otherprice as c_otherpriceT ,";
                     }
                	else if(tblcol.equals("tbt_shipmenth.c_lcamt"))//特殊处理的属性
                	{
                        shipnumsList.add(tblcol);
                        shipcols++;
                    	strLine2 += " isnull(tbt_shipmenth.c_lcamt,0 ) as c_lamt ,";
                }
                else if(tblcol.equals("tbt_shipmenth.c_balaamt"))
                {
                    shipnumsList.add(tblcol);
                    shipcols++;
                    strLine2 += " isnull(tbt_shipmenth.c_balaamt,0 ) as c_balaamt ,";
                }
                else if(tblcol.equals("tbt_shipmenth.c_restamt"))
                {
                    shipnumsList.add(tblcol);
                    shipcols++;
                    strLine2 += " (isnull(tbt_shipmenth.c_lcamt,0)-isnull( tbt_shipmenth.c_balaamt,0)) as c_restamt ,";
                }
                else if(tblcol.equals("tbt_shipmentd.c_goonam"))
                {
                    shipnumsList.add(tblcol);
                    shipcols++;
                    strLine2 += " ( select isnull(tgd.c_goonam,'') as c_goonam  from tba_goocod as tgd where tgd.c_goonum =  tbt_shipmentd.c_goonum ) as tgdc_goonam2 ,";
                }
                else if(tblcol.equals("tbt_shipmentd.c_otherqty"))
                {
                    shipnumsList.add(tblcol);
                    shipcols++;
                    strLine2+="  isnull(tbt_shipmentd.c_otherqty,0) as shdc_otherqty,";
                }
                else if(tblcol.equals("tbt_shipmentd.c_unsendqty"))
                {
                    shipnumsList.add(tblcol);
                    shipcols++;
                    strLine2+=" isnull((select isnull(tbt_salecontractd.c_otherqty,0)-isnull(tbt_salecontractd.c_sendqty,0) "+
                    "from tbt_salecontractd where tbt_salecontractd.c_contractnum = tbt_shipmentd.c_contractnum "+
                    "and tbt_salecontractd.c_seqno = tbt_shipmentd.c_oriseqno),0) as shdc_unsendqty,";
                }

                else if(tblcol.equals("ta_regset.c_reg"))
                {
                    shipnumsList.add(tblcol);
                    shipcols++;
                    strLine2+="(select ta_regset.c_regnam from ta_regset left join tba_gescod on ta_regset.c_regnum=tba_gescod.c_reg where tba_gescod.c_gesnum=tbt_salecontracth.c_gesnum"+
                    ") as reg,";
                }

                else if(c_tblnum.equals("tbt_manufactureh")||c_tblnum.equals("tbt_manufactureh_track")||c_tblnum.equals("tbt_manufactured")||c_tblnum.equals("tbt_manufactured_track"))
                {
                    manunumsList.add(tblcol);
                    manucols++;
                    strLine1+=c_tblnum+"."+c_colnum+",";
                }
                else if(c_tblnum.equals("tbt_shipmenth")||c_tblnum.equals("tbt_shipmentd"))
                {
                    shipnumsList.add(tblcol);
                    shipcols++;
    	        	strLine2+=c_tblnum+"."+c_colnum+",";
                 }   else{
                     salecontList.add(tblcol);
                     concols++;
                     strLine+=c_tblnum+"."+c_colnum+",";
                 }


                	// The set of tables with configured columns decides the sort order below.
                	if(!vt.contains(c_tblnum))	//保存所有表名
                	{
                	    vt.add(c_tblnum); //如果表名已存在，不放入
                	}
                	// Strips the two-character prefix, so column names must be at least two
                	// characters long.
                	String tempcol = c_colnum.substring(2);

                	// Builds the header aliases: tbt_salecontracth.c_subdate gives "ssubdate" and
                	// tbt_manufactured.c_amt gives "mdamtd". The prefix tests run from most to
                	// least specific, so tbt_manufactured_track and tbt_manufactured are caught
                	// before the general tbt_manufacture prefix.
                	if(c_tblnum.equals("tbt_salecontractd")&&c_colnum.equals("c_shipdate")) columns+="sdshipdate"+","; //将出货日期替换为送货日期
                	else if(c_tblnum.startsWith("tbt_syvilio")) columns+="s"+tempcol+",";
                	else if(c_tblnum.startsWith("tbt_manufactured_track")) columns+="md"+tempcol+",";
                	else if(c_tblnum.startsWith("tbt_manufactured") && c_colnum.equals("c_amt")) columns+="md"+tempcol+"d,";
                	else if(c_tblnum.startsWith("tbt_manufacture")) columns+="m"+tempcol+",";
                	else if(c_tblnum.startsWith("tbt_shipment")) columns+="p"+tempcol+",";
                    else columns+=tempcol+",";
                }

            salecontListSize = salecontList.size(); //销售合同表中查询列总数
            manunumsListSzie = manunumsList.size(); //采购通知表中查询列总数
            shipnumsListSize = shipnumsList.size(); //出货通知表中查询列总数

            // Left joins keep contracts that have no manufacture notice or shipment. The
            // manufacture status test sits in the join, so it drops notices, not contracts. Sale
            // detail lines are reached through the manufacture detail's c_orseqno.
            tabname = " tbt_salecontracth " +
            			" left join tbt_salecontracth_track on tbt_salecontracth.c_contractnum=tbt_salecontracth_track.c_contractnum "+
            			" left join tbt_manufactureh on tbt_salecontracth.c_contractnum=tbt_manufactureh.c_contractnum "+
            			" and tbt_manufactureh.c_status in('1','2','5','6','7','8','9') "+
            			" left join tbt_manufactureh_track on tbt_manufactureh.c_manunum=tbt_manufactureh_track.c_manunum  "+
            			" left join tbt_manufactured on tbt_manufactureh.c_manunum = tbt_manufactured.c_mununum "+
            			" left join tbt_manufactured_track on tbt_manufactured.c_mununum = tbt_manufactured_track.c_manunum"+
            			" and tbt_manufactured.c_seqno = tbt_manufactured_track.c_seqno "+
            			" left join tbt_salecontractd on tbt_manufactured.c_orseqno = tbt_salecontractd.c_seqno"+
            			" and tbt_salecontracth.c_contractnum=tbt_salecontractd.c_contractnum"+
  						" left join tbt_shipmenth on tbt_shipmenth.c_contractnum = tbt_salecontracth.c_contractnum ";

            String orderby = "";
            // The sort keys depend on which tables have configured columns.
            if(vt.contains("tbt_salecontracth"))
               {

                if (vt.contains("tbt_manufactureh"))
                    orderby=orderby+" order by tbt_salecontracth.c_contractnum desc,tbt_manufactureh.c_manunum desc,tbt_salecontracth.c_subdate asc ";
                else
                    orderby=orderby+" order by tbt_salecontracth.c_contractnum desc,tbt_salecontracth.c_subdate asc ";

                }
            else if(vt.contains("tbt_manufactureh"))
                orderby=orderby+" order by tbt_manufactureh.c_manunum desc,tbt_manufactureh.c_billdate asc ";
            else
                orderby=orderby+" order by tbt_manufactured.c_mununum desc ";
            // The distinct contract numbers that pass every filter define the pages. Later
            // sub-queries read only the contracts picked from this list.
            strSql= " select  distinct tbt_salecontracth.c_contractnum as c_contractnum from "+tabname+ " where 1=1 "+Sqlwhere+ " order by c_contractnum desc ";


            contal_Tmp = dbManipulation.execSQL(strSql,1);
            Iterator it_con  = contal_Tmp.iterator();	//销售合同号
            Iterator it_con_ct  = contal_Tmp.iterator();	//销售合同号 用来计算条数

            int count = 0;
            while(it_con_ct.hasNext())
            {
            	it_con_ct.next();
            	totalcount++;
            }
            it_con_ct = null;

            String contracts = "";
            ArrayList contal_Tmp0  = new ArrayList();
            // Pages are 1-based: pageCount 20 and pageIndex 3 take the contracts at positions 40
            // to 59 of the ordered list. A pageIndex below 1 selects none.
            while(it_con.hasNext() && count<pageCount*pageIndex)
            {
            	contal_Tmp0 = ( ArrayList ) it_con.next();

            	if(count>=(pageCount*(pageIndex-1)))
            	{
            		String temp = contal_Tmp0.get(0) == null ? "" : contal_Tmp0.get(0).toString().trim();
            		contracts+=" '"+sqlLiteral(temp)+"',";
            	}
            	count++;

            }

            // Drops the trailing comma. An empty page skips the whole detail block, leaving Record
            // and the span lists empty.
            if(!contracts.equals(""))
            {
            	contracts = contracts.substring(0,contracts.length()-1);
            }
            // 销售合同*（采购数量和出货数量最大的一个），计算每页获取的contractnum
            if(!contracts.equals(""))
            {

    /** 用于统一的查询条件 */
  	String conWhere = "";
        // The sub-queries below do not include Sqlwhere, so the contract number filter is repeated
        // for them.
        if(!contractnum.equals(""))
        {
            conWhere = " and lower(tbt_salecontracth.c_contractnum) like lower('%"+Utils.pasteStr(contractnum)+"%') ";
        }
        if(strLine!=null && !"".equals(strLine))
        {
            strLine = strLine.substring(0,strLine.length()-1);
        }

        strSql
                = " select distinct tbt_salecontracth.c_contractnum, "+strLine+
    	          " from tbt_salecontracth left join tbt_salecontractd on tbt_salecontracth.c_contractnum = tbt_salecontractd.c_contractnum"+
  				  " left join tbt_salecontracth_track on tbt_salecontracth.c_contractnum = tbt_salecontracth_track.c_contractnum "+
    	          " where tbt_salecontracth.c_contractnum in ("+contracts+") "+sqlcon+conWhere+ " order by tbt_salecontracth.c_contractnum desc ";

            ArrayList contractalt = new ArrayList();
            // The count passed is the contract number plus the concols configured contract
            // columns.
            contractalt = dbManipulation.execSQL(strSql,concols+1);
            Iterator contract_it = contractalt.iterator();
            //采购
            strLine1 = strLine1.substring(0,strLine1.length()-1);
            // The detail seqno keeps DISTINCT from collapsing separate detail lines that show
            // identical values.
            strLine1 = strLine1 + ",tbt_manufactured.c_seqno,tbt_salecontracth.c_subdate ";	//添加明细表seqno键及合同录单日期

            String strSqlman
                = " select distinct tbt_salecontracth.c_contractnum as c_contractnum ,tbt_manufactureh.c_manunum, "+strLine1+
            	" from "+tabname +" "+
                " where tbt_salecontracth.c_contractnum in ("+contracts+") "+sqlman+conWhere+
            	" "+orderby;
            // The count passed is contract number, manufacture number, the manucols configured
            // columns, seqno and entry date.
            al_Tmp1 = dbManipulation.execSQL(strSqlman,manucols+4);

            Iterator manu_it  = al_Tmp1.iterator();
            Iterator manu_it1  = al_Tmp1.iterator();
            ArrayList manualt = new ArrayList();
            int manucount = 0;
            String manucon = "";
            String tempmanunum="";
            ArrayList al_Tmp11  = new ArrayList();
            if(manu_it1.hasNext())
            {
                al_Tmp11 = ( ArrayList ) manu_it1.next();
                manucon = al_Tmp11.get(0) == null ? "" : al_Tmp11.get(0).toString().trim();
                tempmanunum = al_Tmp11.get(1) == null ? "" : al_Tmp11.get(1).toString().trim();
                manucount = 1;
            }
            // Builds manualt as run lengths of consecutive rows sharing contract and manufacture
            // number; for example, (A,M1),(A,M1),(A,M2) gives [2,1]. This relies on the query
            // order keeping equal pairs adjacent. With no rows the list holds a single 0.
            while (manu_it1.hasNext())
            {
                String tempmanucon="";
                String tempmanu="";

                al_Tmp11 = ( ArrayList ) manu_it1.next();
                tempmanucon = al_Tmp11.get(0) == null ? "" : al_Tmp11.get(0).toString().trim();
                tempmanu= al_Tmp11.get(1) == null ? "" : al_Tmp11.get(1).toString().trim();
                if(tempmanucon.equals(manucon)&&tempmanu.equals(tempmanunum)) manucount++;
                else
                {
                    manualt.add(manucount);
                    manucount = 1;
                    manucon = tempmanucon;
                    tempmanunum=tempmanu  ;
                }
            }
            manualt.add(manucount);
            //出货通知
            String strSqlship="";
            // With configured shipment columns they are selected between the shipment number and
            // the detail seqno; otherwise only the keys are read.
            if(strLine2!=null && !"".equals(strLine2))
            {
                strLine2 = strLine2.substring(0,strLine2.length()-1);
                strSqlship
                    = " select distinct tbt_salecontracth.c_contractnum as  c_contractnum,tbt_shipmenth.c_shipmentnum,"+strLine2+" ,tbt_shipmentd.c_seqno"+
                    " from tbt_salecontracth   "+
                    " left join tbt_shipmenth  on(tbt_shipmenth.c_shipmentnum in (select tbt_shipmentd.c_shipmentnum from tbt_shipmentd where 1=1 "+sqlshi+")"+
                    " and tbt_shipmenth.c_contractnum = tbt_salecontracth.c_contractnum or tbt_shipmenth.c_contractnum like  tbt_salecontracth.c_contractnum+',%' "+
                    " or tbt_shipmenth.c_contractnum like  '%,'+tbt_salecontracth.c_contractnum+',%' or tbt_shipmenth.c_contractnum like  '%,'+tbt_salecontracth.c_contractnum ) "+
                    " left join tbt_shipmentd  on tbt_shipmenth.c_shipmentnum = tbt_shipmentd.c_shipmentnum  "+sqlshi+" "+conWhere+
                    " where tbt_salecontracth.c_contractnum in ("+contracts+") order by tbt_salecontracth.c_contractnum desc ,tbt_shipmenth.c_shipmentnum asc ";
            }
            else
            {
                strSqlship
                    = " select distinct tbt_salecontracth.c_contractnum as  c_contractnum,tbt_shipmenth.c_shipmentnum ,tbt_shipmentd.c_seqno"+
                    " from tbt_salecontracth  "+
                    "  left join tbt_shipmenth  on(tbt_shipmenth.c_shipmentnum in (select tbt_shipmentd.c_shipmentnum from tbt_shipmentd where 1=1 "+sqlshi+")"+
                    " and tbt_shipmenth.c_contractnum = tbt_salecontracth.c_contractnum or tbt_shipmenth.c_contractnum like  tbt_salecontracth.c_contractnum+',%' "+
                    " or tbt_shipmenth.c_contractnum like  '%,'+tbt_salecontracth.c_contractnum+',%' or tbt_shipmenth.c_contractnum like  '%,'+tbt_salecontracth.c_contractnum ) "+
                    " left join tbt_shipmentd  on tbt_shipmenth.c_shipmentnum = tbt_shipmentd.c_shipmentnum  "+sqlshi+" "+conWhere+
                    " where tbt_salecontracth.c_contractnum in ("+contracts+") order by tbt_salecontracth.c_contractnum desc ,tbt_shipmenth.c_shipmentnum asc ";
            }
            al_Tmp2 = dbManipulation.execSQL(strSqlship,shipcols+2);

            Iterator ship_it  = al_Tmp2.iterator();
            Iterator ship_it1  = al_Tmp2.iterator();
        ArrayList al_Tmp21  = new ArrayList();
            ArrayList shipalt = new ArrayList();
            int shipcount = 0;
            String shipcon = "";
            String tempshipnum="";
            if(ship_it1.hasNext())
            {
                al_Tmp21 = ( ArrayList ) ship_it1.next();
                shipcon = al_Tmp21.get(0) == null ? "" : al_Tmp21.get(0).toString().trim();
                tempshipnum = al_Tmp21.get(1) == null ? "" : al_Tmp21.get(1).toString().trim();
                shipcount = 1;
            }
            // Same run-length counting for (contract, shipment number) pairs into shipalt.
            while (ship_it1.hasNext())
            {
                String tempcon_="";
                String tempship_="";

                al_Tmp21 = ( ArrayList ) ship_it1.next();
                tempcon_ = al_Tmp21.get(0) == null ? "" : al_Tmp21.get(0).toString().trim();
                tempship_= al_Tmp21.get(1) == null ? "" : al_Tmp21.get(1).toString().trim();
                if(tempcon_.equals(shipcon)&&tempship_.equals(tempshipnum))
                    shipcount++;
                else
                {
                    shipalt.add(shipcount);
                    shipcount = 1;
                    shipcon = tempcon_;
                    tempshipnum = tempship_;
                }
            }
            shipalt.add(shipcount);
            // The derived table below keeps the ORDER BY of strSqlman; adding TOP lets that
            // ordered select be wrapped. replace changes every "distinct" in the text, and the
            // counts cover only the first 10000 rows.
            strSqlman = strSqlman.replace("distinct","distinct top 10000");
            // One count per contract: the number of manufacture rows it contributes to the page.
            strSql = " select  count( t.c_contractnum )  from ("+strSqlman+") as t group by c_contractnum  ";
            contal_Tmp1 = dbManipulation.execSQL(strSql,1);
            Iterator it_con1  = contal_Tmp1.iterator();	//采购合同号 用来计算条数
            ArrayList contract_mg_alt = new ArrayList();

            ArrayList contal_Tmp11 = new ArrayList();

            while(it_con1.hasNext())
            {
            	contal_Tmp11 = ( ArrayList ) it_con1.next();
            	// A null count is read as 1.
            	String temp = contal_Tmp11.get(0) == null ? "1" : contal_Tmp11.get(0).toString().trim();

            	contract_mg_alt.add(temp);
            }


            strSqlship = strSqlship.replace("distinct","distinct top 10000");
            strSql = " select  count( t.c_contractnum )  from ("+strSqlship+" )as t group by c_contractnum  ";
            contal_Tmp2 = dbManipulation.execSQL(strSql,1);
            Iterator it_con2  = contal_Tmp2.iterator();	//出货合同号 用来计算条数
            ArrayList contract_sg_alt = new ArrayList();

            ArrayList contal_Tmp21 = new ArrayList();

            while(it_con2.hasNext())
            {
            	contal_Tmp21 = ( ArrayList ) it_con2.next();
            	String temp = contal_Tmp21.get(0) == null ? "1" : contal_Tmp21.get(0).toString().trim();

            	contract_sg_alt.add(temp);
            }


            // Each contract occupies as many printed rows as the larger of its manufacture and
            // shipment row counts. For example, 3 manufacture rows and 2 shipment rows give 3
            // rows, the last with a blank shipment part. conttotal is the sum over the page.
            int conttotal=0;
            int cont_ = contract_mg_alt.size();
            int[] contractAll = new int[cont_];
            int mgtemp=0;
            int sgtemp=0;
            int tempi=0;
            for(int i=0;i<cont_;i++)
            {
            	mgtemp = Integer.valueOf((contract_mg_alt.get(i) == null ? "1" : contract_mg_alt.get(i).toString().trim()));
            	// contract_sg_alt is read by the same index as contract_mg_alt, so both count
            	// lists must hold one entry per contract in the same order.
            	sgtemp = Integer.valueOf((contract_sg_alt.get(i) == null ? "1" : contract_sg_alt.get(i).toString().trim()));

            	tempi = (mgtemp>=sgtemp?mgtemp:sgtemp);

            	conttotal+=tempi;
            	contractAll[i] = tempi;

            }

            //单价精度
	    String precision = optSesEJB.getOptVal(tenantID,"ITEMPRICEDECDIGITS");
	    precision =Utils.nullToDefault(precision,"2");
	    int precision1 = Integer.parseInt(precision);
		BigDecimal bigqty=null;

        boolean contflg = false;
        boolean manuflg = false;
        boolean shipflg = false;


        int tempconti=0;
        int tempmanui=0;
        int tempshipi=0;
        int contsize = 0;
        int manusize = 0;
        int shipsize = 0;
        int mgtemp1 = 0;
        int sgtemp1 = 0;
        boolean contspace = false;
        boolean manuspace = false;
        boolean shipspace = false;
            // Walks the three result streams in step and emits conttotal rows. tempconti,
            // tempmanui and tempshipi count down the rows left in the current merged span.
            // contflg, manuflg and shipflg mark the first row of a span, whose length is then
            // recorded. contspace, manuspace and shipspace blank that part of the row.
            for(int i=0;i<conttotal;i++){

                ArrayList contlist = new ArrayList();
                ArrayList manulist = new ArrayList();
                ArrayList shiplist = new ArrayList();

            if(i==0)
            {
                    contflg=true;
                    manuflg=true;
                    shipflg=true;
                    tempconti = contractAll[contsize];
                    if(manualt.size()>0) tempmanui= Integer.valueOf((manualt.get(manusize) == null ? "1" : manualt.get(manusize).toString().trim()));
                    if(shipalt.size()>0)  tempshipi= Integer.valueOf((shipalt.get(shipsize) == null ? "1" : shipalt.get(shipsize).toString().trim()));

                    if(contract_it.hasNext())
                        contlist = (ArrayList )contract_it.next();
                    if(manu_it.hasNext())
                    {
                        manulist = (ArrayList )manu_it.next();
                        mgtemp1 = Integer.valueOf((contract_mg_alt.get(contsize) == null ? "1" : contract_mg_alt.get(contsize).toString().trim()));
                        manuspace = false;
                        manuflg=true;
                    }
                    else manuflg=false;
                    if(ship_it.hasNext())
                    {
                        shiplist = (ArrayList )ship_it.next();
                        sgtemp1 = Integer.valueOf((contract_sg_alt.get(contsize) == null ? "1" : contract_sg_alt.get(contsize).toString().trim()));
                        shipspace = false;
                        shipflg=true;
                     }
                        else shipflg=false;
                    }
            else
            {
                    // tempconti below 1 means the previous contract's rows are used up, so this
                    // row starts the next contract. It advances the contract row, moves contsize
                    // on, and opens the next manufacture and shipment spans.
                    if(tempconti<1)
                    {
                        if(contract_it.hasNext())
                        {
                            contlist = (ArrayList )contract_it.next();
                            contspace = false;
                        }
                        else contspace = true;

                        contsize++;
                        tempconti = contractAll[contsize];
                        contflg=true;
                        // manualt advances only while a further span exists, so once the list is
                        // exhausted the current span length is kept.
                        if((manusize+1)<manualt.size())
                        {
                            mgtemp1 = Integer.valueOf((contract_mg_alt.get(contsize) == null ? "1" : contract_mg_alt.get(contsize).toString().trim()));
                            tempmanui =Integer.valueOf((manualt.get(++manusize) == null ? "1" : manualt.get(manusize).toString().trim()));
                            manuflg=true;
                        }

                        if(manu_it.hasNext())
                        {
                            manulist = (ArrayList )manu_it.next();
                            manuspace = false;
                        }
                        else
                            manuspace = true;
                        if((shipsize+1)<shipalt.size())
                        {
                            sgtemp1 = Integer.valueOf((contract_sg_alt.get(contsize) == null ? "1" : contract_sg_alt.get(contsize).toString().trim()));
                            tempshipi = Integer.valueOf((shipalt.get(++shipsize) == null ? "1" : shipalt.get(shipsize).toString().trim()));
                            shipflg=true;
                        }
                        if(ship_it.hasNext())
                        {
                            shiplist = (ArrayList )ship_it.next();
                            shipspace = false;
                        }
                        else shipspace = true;

                    }
                    else
                    {
                        contflg=false;
                        contspace = true;
                        // mgtemp1 holds how many manufacture rows this contract still has. Once it
                        // reaches 0, the remaining rows of the contract (padded up to the larger
                        // of its two counts) get a blank manufacture part with span 1.
                        if(mgtemp1>0)
                        {
                            if(manu_it.hasNext())
                            {
                                manulist = (ArrayList )manu_it.next();
                                manuspace = false;
                            }
                            else manuspace = true;
                            if(tempmanui<1)
                            {
                                if((manusize+1)<manualt.size())
                                {
                                    tempmanui = Integer.valueOf((manualt.get(++manusize) == null ? "1" : manualt.get(manusize).toString().trim()));
                                    manuflg = true;
                                }
                             }
                            else manuflg = false;
                        }
                        else
                        {
                            tempmanui=1;
                            manuspace = true;
                        }

                        // Same rule for the shipment stream, driven by sgtemp1.
                        if(sgtemp1>0)
                        {
                            if(ship_it.hasNext())
                            {
                                shiplist = (ArrayList )ship_it.next();
                                shipspace = false;
                            }
                            else shipspace = true;

                             if(tempshipi<1)
                             {
                                if((shipsize+1)<shipalt.size())
                                {
                                    tempshipi = Integer.valueOf((shipalt.get(++shipsize) == null ? "1" : shipalt.get(shipsize).toString().trim()));
                                    shipflg = true;
                                }
                            }
                            else shipflg = false;
                        }
                        else
                        {
                            tempshipi=1;
                            shipspace = true;
                        }

                    }
                }

                // Both remaining-row counters drop once per emitted row, whether or not a stream
                // row was consumed.
                mgtemp1--;
                sgtemp1--;

                 ArrayList recoder = new ArrayList(); //一行的显示值
                    for(int j=0;j<arraylist.size();j++){

                        String value="";

                        c_tblnum = ((ArrayList)arraylist.get(j)).get(11)==null?"":((ArrayList)arraylist.get(j)).get(11).toString().trim();
                        c_colnum = ((ArrayList)arraylist.get(j)).get(12)==null?"":((ArrayList)arraylist.get(j)).get(12).toString().trim();
                        String tblcols = c_tblnum+"."+c_colnum;

                        // Contract head cells stay blank on every row after the first of the
                        // contract, since the contract span covers them.
                        if(c_tblnum.equals("tbt_salecontracth")||c_tblnum.equals("tbt_salecontracth_track"))
                        {
                            if(contspace) value="";
                            else{
                                for(int k=0;k<salecontListSize;k++)
                                {
                                    String contcol = salecontList.get(k)==null?"":salecontList.get(k).toString().trim();
                                    if(contcol.equals(tblcols))
                                    {
                                    	// Contract rows start with the contract number, so
                                    	// configured column k sits at k+1. salecontList order must
                                    	// match the order columns were appended to strLine.
                                    	value = contlist.get(k+1)==null?"":contlist.get(k+1).toString().trim();
                                        break;
                                    }
                                }
                            }

                        }
                      else if(c_tblnum.equals("tbt_manufactureh")||c_tblnum.equals("tbt_manufactureh_track")||c_tblnum.equals("tbt_manufactured")||c_tblnum.equals("tbt_manufactured_track")||c_tblnum.equals("tbt_salecontractd"))
                      {
                          if(manuspace) value="";
                          else
                          {
                              for(int k=0;k<manunumsListSzie;k++)
                              {
                                  String manucol = manunumsList.get(k)==null?"":manunumsList.get(k).toString().trim();
                                  if(manucol.equals(tblcols))
                                  {
                                    	// Manufacture rows start with contract number and
                                    	// manufacture number, so column k sits at k+2, in the
                                    	// order columns were appended to strLine1.
                                    	value = manulist.get(k+2)==null?"":manulist.get(k+2).toString().trim();
                                    	//只处理单价和金额的精度
                                    	if(!value.equals(""))
                                    	{
	                                        // Only manufacture detail prices (any column starting
	                                        // with c_otherprice) and amounts are rounded, half
	                                        // down: at 2 digits, 1.125 becomes 1.12 and 1.126
	                                        // becomes 1.13. A non-numeric value here raises an
	                                        // exception that ends the call.
	                                        if(tblcols.startsWith("tbt_manufactured.c_otherprice") || tblcols.equals("tbt_manufactured.c_amt"))
	                                        {
	                                            bigqty = new BigDecimal(value);
	                                            bigqty= bigqty.setScale(precision1,BigDecimal.ROUND_HALF_DOWN);
	                                            value = bigqty.toString();
	                                        }
                                    	}
					  break;
                                  }
                              }
                          }
                      }
                      else if(c_tblnum.equals("tbt_shipmenth")||c_tblnum.equals("tbt_shipmentd"))
                      {
                          if(shipspace) value="";
                          else
                          {
                              for(int k=0;k<shipnumsListSize;k++)
                              {
                                  String shipcol = shipnumsList.get(k)==null?"":shipnumsList.get(k).toString().trim();
                                  if(shipcol.equals(tblcols))
                                  {
                                    	// Shipment rows start with contract number and shipment
                                    	// number, so column k sits at k+2, in the order of
                                    	// strLine2.
                                    	value = shiplist.get(k+2)==null?"":shiplist.get(k+2).toString().trim();
                                    	break;
                                  }
                              }
                          }
                      }

                      // A 1900-01-01 timestamp is the isnull placeholder for a missing date, so it
                      // is shown blank.
                      if( c_colnum.equals("c_subdate") || c_colnum.equals("c_predate") ||
                              c_colnum.equals("c_billdate") || c_colnum.equals("c_bookingdate") ||
                              c_colnum.equals("c_appcustoms") || c_colnum.equals("c_shipmentdate") ||
                              c_colnum.equals("c_yloosedate") || c_colnum.equals("c_yreachdate") ||
                              c_colnum.equals("c_senddocdate") || c_colnum.equals("c_loosedate") ||
                              c_colnum.equals("c_shipdate") || c_colnum.equals("c_billdate") ||
                              c_colnum.equals("c_baladate") )
                      {
                    	  if(value.startsWith("1900-01-01 "))	value = "";
                          value = Utils.emptyStrReturn10LengthTimestamp(value);
                      }

                      recoder.add(value);
                 }

                // A span length is recorded only on the first row of a span. A blank part outside
                // any span counts as a span of 1.
                if(contflg) contCoblst.add(tempconti);
                if(manuflg) manuCoblst.add(tempmanui);
                else if(manuspace) manuCoblst.add(1);
                if(shipflg) shipCoblst.add(tempshipi);
                else if(shipspace) shipCoblst.add(1);

                Recoderlst.add(recoder);
                tempconti--;
                tempmanui--;
                tempshipi--;
            }
            }

            // The reported row total is the sum of the contract spans, which is the number of rows
            // built.
            for(int i =0;i<contCoblst.size();i++)
            {
            	allCounttd += Integer.valueOf(contCoblst.get(i).toString().trim()).intValue();
            }

            }
            hmap.put("columns",columns);
            hmap.put("Record",Recoderlst);
            hmap.put("relstockflg",relstockflg);
            hmap.put("allCounttd",allCounttd);


            hmap.put("contCoblst",contCoblst);
            hmap.put("manuCoblst",manuCoblst);
            hmap.put("shipCoblst",shipCoblst);
            return hmap;
        }catch(Exception onfex){
        	System.out.println("OrderTrack-->getOrderTrackLoadForPrint-->strSql="+strSql);
            log.writeLog("ERROR","","","OrderTrack","getOrderTrackLoadForPrint",onfex.getMessage());
            String error = salmng.ExceptionHandle.exceptionHandle(3,onfex.getMessage());
            throw new EJBException(error);
        }finally{
        	try{
        		if(dbManipulation!=null) dbManipulation.disConnect();
        	}catch(Exception e){}
        }

    }

    //将字符串值按SQL字面量规则转义单引号
    private static String sqlLiteral(String value){
        // Doubles single quotes for values placed inside '...' literals; for example, O'Neil
        // becomes O''Neil. null gives "".
        return value == null ? "" : value.replace("'", "''");
    }

    //将查询参数放入参数表后交给按参数表查询的方法处理
    public StringBuffer getOrderTrackLoadForTradeShip(String tenantID,String usr_id,String modNum,
            String bdate,String edate,String contractnum,String manunum,String trkflag,String gesnam,String stanam,String goonum,String goonam,
            String contractStu,String shipmentflg,String gesnum,String splnum,String splnam,String ordernum,String standard,String shipmentnum,
            String instockflg, String shipdate,
            int pageCount,int pageIndex){
    	// Packs the arguments into a map under their parameter names, with pageCount and pageIndex
    	// boxed, and adds empty st and et entries for the map-based overload.
    	HashMap<String,Object> ma = new HashMap<String,Object>();
    	ma.put("tenantID", tenantID);
    	ma.put("usr_id", usr_id);
    	ma.put("modNum", modNum);
    	ma.put("bdate", bdate);
    	ma.put("edate", edate);
    	ma.put("contractnum", contractnum);
    	ma.put("manunum", manunum);
    	ma.put("trkflag", trkflag);
    	ma.put("gesnam", gesnam);
    	ma.put("stanam", stanam);
    	ma.put("goonum", goonum);
    	ma.put("goonam", goonam);
    	ma.put("contractStu", contractStu);
    	ma.put("shipmentflg", shipmentflg);
    	ma.put("gesnum", gesnum);
    	ma.put("splnum", splnum);
    	ma.put("splnam", splnam);
    	ma.put("ordernum", ordernum);
    	ma.put("standard", standard);
    	ma.put("shipmentnum", shipmentnum);
    	ma.put("instockflg", instockflg);
    	ma.put("shipdate", shipdate);
    	ma.put("pageCount", pageCount);
    	ma.put("pageIndex", pageIndex);
    	ma.put("st", "");
    	ma.put("et", "");
    	return getOrderTrackLoadForTradeShip(ma);
    }
}
