package syvilio;
import common.db.DBConnectionManager;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.UsrPrmSesEJBBean;

import gesman.GesManSesBean;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class SaleConSesBean {
    static Logger log = new Logger();
    DBConnectionManager manager = DBConnectionManager.getInstance();

    UsrPrmSesEJBBean usrPrmSesEJB = null;
    GesManSesBean gesManSes = null;
    String strCommonIP = "";
    String strCommonUser = "";
    String strCommondbURL = "";

	/**
	 * 获取某个区域的销售合同明细
	 */
	public List getOrderDetailByStats(String tenantID, String bdate, String edate,
                                    	String regnum, String cursys, String stfnum,
                                    	String dptnum, String dptcod) {
        List list = new ArrayList();
        String strWhere = "";

        StringBuffer sql = new StringBuffer();
        tenantID = Utils.getTenantID(tenantID);
        bdate = Utils.nullToDefault(bdate, "1900-01-01");
        edate = Utils.nullToDefault(edate, "3000-01-01");
        regnum = Utils.nullToDefault(regnum, "");
        cursys = Utils.nullToDefault(cursys, "");
        stfnum = Utils.nullToDefault(stfnum, "");
        dptnum = Utils.nullToDefault(dptnum, "");
        dptcod = Utils.nullToDefault(dptcod, "");

	    DBManipulation1 dbManipulation1 = null;
	    Map map;
	    Connection connection = null;
	    PreparedStatement pstmt = null;
	    ResultSet rs = null;

	    connection = manager.getConnection("usr", tenantID);

	    try {
            dbManipulation1 = new DBManipulation1("enter");
            if(stfnum != "")
            {
                String Sql = "select c_id from ts_usr where c_stf_id='"+escapeSql(stfnum)+"'";
                List cod_list = dbManipulation1.execSQL(Sql,1);
                if(cod_list.size() >0)
                {
                    stfnum = String.valueOf(((List)cod_list.get(0)).get(0));
                    strWhere += " and ch.c_stfnum = '"+escapeSql(stfnum.trim())+"' ";
                }
                else
                    strWhere += " and ch.c_stfnum = ''";
            }
            else if(dptnum != "")
            {
                List stfcode_list = null;
                stfcode_list = usrPrmSesEJB.getUsrLstByDptnum("",dptnum);
                String stfcodmore = " in (";
                if(stfcode_list != null && stfcode_list.size() > 0)
                {
                    for(int i =0;i<stfcode_list.size();i++)
                    {
                        if(stfcode_list.size() == 1)
                            stfcodmore = "=('"+escapeSql(String.valueOf(((List)stfcode_list.get(i)).get(2)))+"'";
                        else
                        {
                            if(i == stfcode_list.size()-1)
                                stfcodmore += "'"+escapeSql(String.valueOf(((List)stfcode_list.get(i)).get(2)))+"'";
                            else
                                stfcodmore += "'"+escapeSql(String.valueOf(((List)stfcode_list.get(i)).get(2)))+"',";
                        }
                    }
                    strWhere += " and ch.c_stfnum "+stfcodmore+")";
                }
                else
                    strWhere += " and ch.c_stfnum=''";
            }
            else if(dptcod != "")
                strWhere += getSqlWherebydptcod(tenantID,dptcod,"ch");

            sql.append("select ch.c_contractnum,ch.c_amt,ch.c_stfnam,ch.c_gesnam ");
	        sql.append("from tbt_salecontracth as ch inner join tba_gescod as gd on ch.c_gesnum = gd.c_gesnum ");
	        sql.append("inner join ta_regset as rt on gd.c_reg = rt.c_regnum ");
	        sql.append(" where ch.c_status in ('2','5','6','8')");
	        sql.append(" and ch.c_subdate between ? and ?");
	        sql.append(" and rt.c_regnum=?");
	        sql.append(" and ch.c_cursys=?");
            sql.append(strWhere);

	        pstmt = connection.prepareStatement(sql.toString());
	        pstmt.setString(1, bdate);
	        pstmt.setString(2, edate);
	        pstmt.setString(3, regnum);
	        pstmt.setString(4, cursys);
            rs = pstmt.executeQuery();

    	    while(rs.next()) {
            	map = new HashMap();
    			map.put("contract", rs.getString(1));
    			map.put("amt", rs.getString(2));
    			map.put("stfnam", rs.getString(3));
    			map.put("gesnam", rs.getString(4));
    			list.add(map);
            }

	      rs.close();
	      rs = null;
	      pstmt = null;
	      connection.close();
	      connection = null;
	      return list;
        } catch(Exception ex) {
            System.out.println("SaleConSesBean-->getOrderDetailByStats-->strSql="+sql);
            log.writeLog("ERROR", "", "", "SaleConSesBean", "getOrderDetailByStats", ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
        } finally {
	        try {
                dbManipulation1.disConnect();
	    		if(rs != null) rs.close();
		    	rs = null;
			    pstmt = null;
			    if(connection != null) connection.close();
			    connection = null;
        	} catch (Exception e) {
            	e.printStackTrace();
        	}
        }
    }

	/***
	 * 按区域获取销售合同数量和合同总金额
	 */
	public HashMap getclientStats(String bdate, String edate, String stfnam,
                                    			String dptnum, String purflag, String dptcod,
                                                                   String strkey, String strord, String strcompnum,
                                                                   String curSys,String stfnum){

	    HashMap hm = new HashMap();
	    DBManipulation1 dbManipulation = null, dbManipulation1 = null;
		ArrayList arraylist = new ArrayList(), al_Tmp = new ArrayList(), al_Tmp2 = new ArrayList();
		String strSql = "";
		int count = 0;
		String strcolumns = "", strbdate = "", stredate = "",strWhere="";
		if(strcompnum == null)strcompnum = "";
		if(!strcompnum.trim().equals("")){
			   strWhere += " and ch.c_compnum = '"+ escapeSql(strcompnum.trim()) + "'";
		}
		/** 币别查询条件 */
		if(curSys == null)curSys = "";
		if(!curSys.trim().equals("")){
			strWhere += " and ch.c_cursys = '" + escapeSql(curSys.trim()) + "' ";
		}

        String tenantID = Utils.getTenantID("");
		try{
            dbManipulation = new DBManipulation1("usr");
            dbManipulation1 = new DBManipulation1("enter");

	        if(bdate==null) bdate = "";
		  	strbdate = bdate.trim();
            if(edate==null) edate = "";
			stredate = edate.trim();

		  	if(dptnum == null) dptnum = "";
			dptnum = dptnum.trim();
			stfnum = Utils.nullToDefault(stfnum, "");
			if(dptcod == null) dptcod = "";
			dptcod = dptcod.trim();

            if(stfnum != "")
            {
                String sql = "select c_id from ts_usr where c_stf_id='"+escapeSql(stfnum)+"'";
                List cod_list = dbManipulation1.execSQL(sql,1);
                if(cod_list.size() >0)
                {
                    stfnum = String.valueOf(((List)cod_list.get(0)).get(0));
                    strWhere += " and ch.c_stfnum = '"+escapeSql(stfnum.trim())+"' ";
                }
                else
                    strWhere += " and ch.c_stfnum = ''";
            }
            else if(dptnum != "")
            {
                List stfcode_list = null;
                stfcode_list = usrPrmSesEJB.getUsrLstByDptnum("",dptnum);
                String stfcodmore = " in (";
                if(stfcode_list != null && stfcode_list.size() > 0)
                {
                    for(int i =0;i<stfcode_list.size();i++)
                    {
                        if(stfcode_list.size() == 1)
                            stfcodmore = "=('"+escapeSql(String.valueOf(((List)stfcode_list.get(i)).get(2)))+"'";
                        else
                        {
                            if(i == stfcode_list.size()-1)
                                stfcodmore += "'"+escapeSql(String.valueOf(((List)stfcode_list.get(i)).get(2)))+"'";
                            else
                                stfcodmore += "'"+escapeSql(String.valueOf(((List)stfcode_list.get(i)).get(2)))+"',";
                        }
                    }
                    strWhere += " and ch.c_stfnum "+stfcodmore+")";
                }
                else
                    strWhere += " and ch.c_stfnum=''";
            }
            else if(dptcod != "")
                strWhere += getSqlWherebydptcod(tenantID,dptcod,"ch");

			if("".equals(strbdate)){
				  strbdate = "1900-01-01";
			}
			if("".equals(stredate)){
				stredate = "3000-01-01";
			}
			strSql = "select rt.c_regnam,count(rt.c_regnam),sum(isnull(ch.c_amt,0)),ch.c_cursys,"
				+"sum(isnull(ch.c_rmbamt,0)) as c_rmbamt,rt.c_regnum "
				+" from tbt_salecontracth as ch inner join tba_gescod as gd on ch.c_gesnum = gd.c_gesnum "
				+" inner join ta_regset as rt on gd.c_reg = rt.c_regnum where ch.c_status in ('2','5','6','8') "
				+" and ch.c_subdate between '"+escapeSql(strbdate)+"' and '"+escapeSql(stredate)+"'"+strWhere
				+" group by rt.c_regnam,ch.c_cursys,rt.c_regnum "
				+" order by sum(isnull(ch.c_amt,0))";

		    al_Tmp = dbManipulation.execSQL(strSql,6) ;
		    Iterator it = al_Tmp.iterator() ;
			while(it.hasNext()) {
				ArrayList al = new ArrayList();
			    al_Tmp2 = (ArrayList)it.next() ;
			    al.add(al_Tmp2.get(0));
			    al.add(al_Tmp2.get(1));
			    al.add(al_Tmp2.get(2));
			    al.add(al_Tmp2.get(3));
			    al.add(al_Tmp2.get(4));
			    al.add(al_Tmp2.get(5));

			    arraylist.add(al);
			    count++;
			}
			strcolumns = "regnam,count,amt,cursys,rmbamt,regnum";

			hm.put("Record",arraylist);
			hm.put("allCount",String.valueOf(count));
		    hm.put("columns",strcolumns);


	    }catch(Exception ex){
            System.out.println("SaleConSesBean-->getclientStats-->strSql="+ strSql);
	        log.writeLog("ERROR", "", "", "SaleConSesBean", "getclientStats", ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
	    }finally{
	        try{dbManipulation.disConnect();dbManipulation1.disConnect();} catch(Exception e){}
	    }
	    return hm;
	}

    /*
    根据合同汇总中状态和审核日期，以及销售编号获取清单中的物料编号和物料描述合计
    */
    public List showorderdetailbysale(String tenantID,String stfnum,String bdate, String edate,String compnum,String cursys,String kind)
    {
        List list = new ArrayList();

        StringBuffer sql = new StringBuffer();
        StringBuffer where = new StringBuffer();
        tenantID = Utils.getTenantID(tenantID);
        bdate = Utils.nullToDefault(bdate, "1900-01-01");
        edate = Utils.nullToDefault(edate, "3000-01-01");
        where.append(" and sah.c_subdate between ? and ?");
        stfnum = Utils.nullToDefault(stfnum, "");
        compnum = Utils.nullToDefault(compnum,"");
        cursys = Utils.nullToDefault(cursys,"");
        where.append(" and sah.c_cursys=?");
        where.append(" and sah.c_stfnum=?");
        where.append(" and sah.c_compnum=?");

        if(kind.equals("1"))
            sql.append("select sad.c_contractnum,sad.c_gooname,sad.c_gooengname,isnull(sad.c_otherqty,0),isnull(sad.c_amt,0),sad.c_goonum")
               .append(" from tbt_salecontractd sad")
               .append(" inner join tbt_salecontracth sah on sad.c_contractnum=sah.c_contractnum")
               .append(" where sah.c_status in ('2','5','6','8')")
               .append(where.toString()).append(" order by sad.c_contractnum");
        else if(kind.equals("2"))
            sql.append("select sad.c_contractnum,sad.c_gooname,sad.c_gooengname,isnull(sad.c_sendqty,0),isnull(sad.c_otherprice,0)*isnull(sad.c_sendqty,0),sad.c_goonum")
               .append(" from tbt_salecontractd sad")
               .append(" inner join tbt_salecontracth sah on sad.c_contractnum=sah.c_contractnum")
               .append(" where sah.c_status in ('2','5','6','8')")
               .append(where.toString()).append(" order by sad.c_contractnum");

        Connection connection = null;
        PreparedStatement pstmt = null;
        ResultSet rs = null;
        Map map;
        connection = manager.getConnection("usr", tenantID);

        try {
            pstmt = connection.prepareStatement(sql.toString());
            pstmt.setString(1, bdate);
            pstmt.setString(2, edate);
            pstmt.setString(3, cursys);
            pstmt.setString(4, stfnum);
            pstmt.setString(5, compnum);
            rs = pstmt.executeQuery();
            while(rs.next()) {
                map = new HashMap();
                map.put("contractnum", rs.getString(1));
                map.put("gooname", rs.getString(2));
                map.put("gooengname", rs.getString(3));
                map.put("qty", rs.getString(4));
                map.put("amt", rs.getString(5));
                map.put("goonum", rs.getString(6));
                list.add(map);
            }
            rs.close();
            rs = null;
            pstmt = null;
            connection.close();
            connection = null;
            return list;
        } catch (SQLException ex) {
            System.out.println("strSql:"+sql.toString());
            log.writeLog("ERROR", "", "", "SaleConSesBean", "showorderdetailbysale()", ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
        }finally{
            try{
            if (rs != null) rs.close(); pstmt = null;
            if (connection != null) connection.close();}
            catch (SQLException e) { e.printStackTrace();}

        }

    }

 /*按部门代号获取部门下各级销售人员的查询条件*/
    public String getSqlWherebydptcod(String tenantID,String moredptcod,String after) throws Exception
    {
        DBManipulation1 dbManipulation1 = null;
        String strWhere = "";
        try {
            dbManipulation1 = new DBManipulation1("enter");
            GesManSesBean gesManSes = null;
            gesManSes=new  GesManSesBean();
            gesManSes.setService(strCommondbURL, strCommonIP, strCommonUser);
            moredptcod = moredptcod.substring(0,moredptcod.lastIndexOf(";"));
            String[] tmp = moredptcod.split(";");
            moredptcod = "";
            for(int j=0;j<tmp.length;j++)
            {
              Vector vc = gesManSes.getSaleSByDptcod(tenantID,tmp[j]);
              for(int i=0;i<vc.size();i+=2)
              {
                  if(vc.get(i)==null) continue;
                  moredptcod += "'"+escapeSql(String.valueOf(vc.get(i)).trim())+"',";
              }
            }
            moredptcod = moredptcod.substring(0,moredptcod.lastIndexOf(","));
            if(moredptcod != "")
            {
                if(moredptcod.indexOf(",") == -1)//多个部门的情况下只有一个人员
                {
                    String sql = "select c_id from ts_usr where c_stf_id="+moredptcod;
                    List cod_list = dbManipulation1.execSQL(sql,1);
                    if(cod_list.size() >0)
                    {
                        String s = String.valueOf(((List)cod_list.get(0)).get(0));
                        strWhere += " and "+after+".c_stfnum = '"+escapeSql(s.trim())+"' ";
                    }
                    else
                        strWhere += " and "+after+".c_stfnum = ''";
                }
                else
                {
                    String sql = "select c_id from ts_usr where c_stf_id in ("+moredptcod+")";
                    List cod_list = dbManipulation1.execSQL(sql,1);
                    String strstfcodmore = "";
                    if(cod_list.size() >1)
                    {
                      for(int i =0;i<cod_list.size();i++)
                      {
                          String s = String.valueOf(((List)cod_list.get(i)).get(0));
                          if(s!=null)
                              strstfcodmore += "'"+escapeSql(s.trim())+"',";
                      }
                      strstfcodmore = strstfcodmore.substring(0,strstfcodmore.lastIndexOf(","));
                      if(strstfcodmore != "")
                      {
                          if(strstfcodmore.indexOf(",") == -1)
                              strWhere += " and "+after+".c_stfnum = "+strstfcodmore;
                          else
                              strWhere += " and "+after+".c_stfnum in ("+strstfcodmore+")";
                      }
                      else
                          strWhere += " and "+after+".c_stfnum = ''";
                    }
                }
            }
            else
                strWhere += " and "+after+".c_stfnum = ''";
        } catch (SQLException e) {
            e.printStackTrace();
        }finally{
            try { dbManipulation1.disConnect();} catch(Exception e) {e.printStackTrace();}
        }
        return strWhere;
    }
     /*按销售人员、部门编号或部门代号获取查询条件*/
    public String getstrWherebyseller(String tenantID,String stfnum,String dptcod,String deptnum,String after)
    {
        String strWhere = "";
        DBManipulation1 dbManipulation1 = null;
        try
        {
            dbManipulation1 = new DBManipulation1("enter");
            if(stfnum != "")
            {
                String sql = "select c_id from ts_usr where c_stf_id='"+escapeSql(stfnum)+"'";
                List cod_list = dbManipulation1.execSQL(sql,1);
                if(cod_list.size() >0)
                {
                    stfnum = String.valueOf(((List)cod_list.get(0)).get(0));
                    strWhere += " and "+after+".c_stfnum = '"+escapeSql(stfnum.trim())+"' ";
                }
                else
                    strWhere += " and "+after+".c_stfnum = ''";
            }
            else if(deptnum != "")
            {
                List stfcode_list = null;
                stfcode_list = usrPrmSesEJB.getUsrLstByDptnum("",deptnum);
                String stfcodmore = " in (";
                if(stfcode_list != null && stfcode_list.size() > 0)
                {
                    for(int i =0;i<stfcode_list.size();i++)
                    {
                        if(stfcode_list.size() == 1)
                            stfcodmore = "='"+escapeSql(String.valueOf(((List)stfcode_list.get(i)).get(2)))+"'";
                        else
                        {
                            if(i == stfcode_list.size()-1)
                                stfcodmore += "'"+escapeSql(String.valueOf(((List)stfcode_list.get(i)).get(2)))+"')";
                            else
                                stfcodmore += "'"+escapeSql(String.valueOf(((List)stfcode_list.get(i)).get(2)))+"',";
                        }
                    }
                    strWhere += " and "+after+".c_stfnum "+stfcodmore;
                }
                else
                    strWhere += " and "+after+".c_stfnum=''";
            }
            else if(dptcod != "")
                strWhere += getSqlWherebydptcod(tenantID,dptcod,after);
        }catch(Exception e)
        {
            e.printStackTrace();
        }finally
        {
            try { dbManipulation1.disConnect();} catch(Exception e) {e.printStackTrace();}
        }
        return strWhere;
    }

    /* 转义SQL字符串常量中的单引号 */
    private static String escapeSql(String value) {
        return value == null ? null : value.replace("'", "''");
    }
}
