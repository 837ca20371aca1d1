package syvilio;
import common.db.DBConnectionManager;
import common.log.Logger;
import common.utils.Utils;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.ejb.EJBException;

/**
 * Report queries over shipments, sales contracts and receipts, each run on the tenant's "usr"
 * connection.
 */
public class SaleConSesBean {
    static Logger log = new Logger();
    DBConnectionManager manager = DBConnectionManager.getInstance();
    /**
     * showcustomselldetail 企业暂收款报表
     * @param TenantID String 租赁商ID
     * @param bdate String 开始时间
     * @param edate String 结束时间
     * @param stfcod String 业务员
     * @param gesnum String 商品代码
     * @param compnum String 企业
     * @param curSys String 币种
     * @param amtkind String 金额类型
     * @return List 查询列表，金额类型无效时为null
     * @exception EJBException
     */
    /*报关单 1,销售合同 2,收款单 3*/
    public List showcustomselldetail(String TenantID,String bdate,String edate,String stfcod,String gesnum,String compnum,String curSys,String amtkind) throws EJBException {
        // The filter text is built once and inserted once into whichever query is chosen, so each
        // "?" in it lines up with the entry at the same position in params.
        StringBuffer bfwhere = new StringBuffer();
        StringBuffer bfsql = new StringBuffer();
        List list = new ArrayList();
        List<String> params = new ArrayList<String>();
        TenantID = Utils.getTenantID(TenantID);
        // Missing bounds become very wide dates, so the date condition always has two values. The
        // between test includes both ends.
        bdate = Utils.nullToDefault(bdate, "1900-01-01");
        edate = Utils.nullToDefault(edate, "3000-01-01");
        stfcod = Utils.nullToDefault(stfcod,"");
        gesnum = Utils.nullToDefault(gesnum, "");
        compnum = Utils.nullToDefault(compnum, "");
        curSys = Utils.nullToDefault(curSys,"");
        amtkind = Utils.nullToDefault(amtkind, "");

        bfwhere.append(" and ph.c_exportdate between ? and ?");
        params.add(bdate);
        params.add(edate);
        // An empty filter adds no condition, so an empty string can never be used to match blank
        // column values.
        if (!(stfcod.equals(""))) {
            bfwhere.append(" and ph.c_conStfnum = ?");
            params.add(stfcod);
        }
        if (!(gesnum.equals(""))) {
            bfwhere.append(" and ph.c_gescod = ?");
            params.add(gesnum);
        }
        if (!(compnum.equals(""))) {
            bfwhere.append(" and ph.c_compnum = ?");
            params.add(compnum);
        }
        if (!(curSys.equals(""))) {
            bfwhere.append(" and ph.c_cursys = ?");
            params.add(curSys);
        }
    	if(amtkind.equals("1")){
    		// The LIKE tests also join a shipment whose contract field is a comma list. For
    		// "A,B,C": A matches 'A,%', B matches '%,B,%', and C matches '%,C'. DISTINCT collapses
    		// the repeated rows these joins can produce.
    		bfsql.append("select DISTINCT ph.c_shipmentnum,ph.c_shipmentdate , ph.c_exportdate,ph.c_appcustoms, ph.c_lcamt")
    		.append(" from tbt_shipmenth  ph")
    		.append(" left join tbt_salecontracth ch on ph.c_contractnum=ch.c_contractnum and ch.c_status not in ('0','1')")
    		.append(" or ph.c_contractnum like '%,'+ch.c_contractnum")
    		.append(" or ph.c_contractnum like ch.c_contractnum+',%'")
    		.append(" or ph.c_contractnum like '%,'+ch.c_contractnum+',%'")	 
    		.append(" where ph.c_status = '2'")
    		.append(bfwhere.toString());
    	
    	}else if(amtkind.equals("2")){
    		bfsql.append("select DISTINCT ch.c_contractnum, ch.c_subnam,  ch.c_subdate, ec.c_compnam, ch.c_amt")
            .append(" from tbt_shipmenth  ph")
    		.append(" left join tbt_salecontracth ch on ph.c_contractnum=ch.c_contractnum and ch.c_status not in ('0','1')")
    		.append(" or ph.c_contractnum like '%,'+ch.c_contractnum")
    		.append(" or ph.c_contractnum like ch.c_contractnum+',%'")
    		.append(" or ph.c_contractnum like '%,'+ch.c_contractnum+',%'")	
            .append(" inner join tbt_exportincinfo ec on ch.c_compnum=ec.c_compnum")
            .append(" where ph.c_status = '2'")
            .append(bfwhere.toString());
    	}else if(amtkind.equals("3")){
    		// Receipts are taken for any contract reached by the filtered shipments, and only of
    		// types 'P', 'G' or 'F'. The shared filter sits inside the subquery, so parameter
    		// order is unchanged.
    		bfsql.append("select gh.c_contractnum, gh.c_type, gh.c_gadate, gh.c_amt ,gh.c_bamt")
            .append(" from tbt_gathering gh")
            .append(" where gh.c_contractnum in")
            .append(" (select ch.c_contractnum")
            .append(" from tbt_shipmenth  ph");
            bfsql.append(" left join tbt_salecontracth ch on ph.c_contractnum=ch.c_contractnum and ch.c_status not in ('0','1')")
    		.append(" or ph.c_contractnum like '%,'+ch.c_contractnum")
    		.append(" or ph.c_contractnum like ch.c_contractnum+',%'")
    		.append(" or ph.c_contractnum like '%,'+ch.c_contractnum+',%'") ;
            bfsql.append(" where ph.c_status = '2'")	
            .append(bfwhere.toString())
            .append(" ) and gh.c_type in ('P','G','F')");
    	}else{
    		// Any amtkind other than "1", "2" or "3" returns null, not an empty list.
    		return null;
    	}
    	Connection conn = null;
		PreparedStatement ps=null;
		ResultSet rs=null;
		conn = manager.getConnection("usr",TenantID);
		try {
			ps = conn.prepareStatement(bfsql.toString());
			// JDBC parameters are 1-based, and they are bound in the order they were added.
			for (int i = 0; i < params.size(); i++)
				ps.setString(i + 1, params.get(i));
			rs = ps.executeQuery();
			while (rs.next()) {
			    // Columns are read by position under fixed keys for every amtkind, so each select
			    // must keep five columns with the amount fifth.
			    HashMap map = new HashMap();
			    map.put("stfnam",rs.getString(1));
			    map.put("gesnum",rs.getString(2));
			    map.put("gesnam",rs.getString(3));
			    map.put("cursys",rs.getString(4));
			    map.put("amt",rs.getString(5));          //金额
			    list.add(map);
			}
			rs.close();
			rs = null;
			ps.close();
			ps = null;
			conn.close();
			conn = null;
		} catch (SQLException e) {
			System.out.println("SaleConSesBean-->showcustomselldetail-->Sql:" + bfsql.toString());
			log.writeLog("ERROR", "", "", "SaleConSesBean", "showcustomselldetail",e.getMessage());
		} finally {
			// After a normal run these are already null, so nothing is closed twice.
			try {
				if (rs != null)
					rs.close();
				rs = null;
				ps = null;
				if (conn != null)
					conn.close();
				conn = null;
			} catch (SQLException e2) {
				e2.printStackTrace();
			}

		}
		return list;
    }
    /**
     * showcustomselldetail 企业暂收款报表
     * @param TenantID String 租赁商ID
     * @param bdate String 开始时间
     * @param edate String 结束时间
     * @param stfcod String 业务员
     * @param gesnum String 商品代码
     * @param compnum String 企业
     * @param curSys String 币种
     * @return HashMap Map对象 合同金额合计
     * @exception EJBException
     */
    public HashMap showcustomselldetail(String TenantID,String bdate,String edate,String stfcod,String gesnum,String compnum,String curSys) throws EJBException {
        // Sums c_amt over distinct contract rows. A contract of 100 reached through two shipments
        // gives one row, so the total is 100, not 200.
        StringBuffer bfwhere = new StringBuffer();
        StringBuffer bfsql = new StringBuffer();
        HashMap map = new HashMap();
        List<String> params = new ArrayList<String>();
		TenantID = Utils.getTenantID(TenantID);
		bdate = Utils.nullToDefault(bdate, "1900-01-01");
		edate = Utils.nullToDefault(edate, "3000-01-01");
        stfcod = Utils.nullToDefault(stfcod,"");
        gesnum = Utils.nullToDefault(gesnum, "");
        compnum = Utils.nullToDefault(compnum, "");
        curSys = Utils.nullToDefault(curSys,"");
        bfwhere.append(" and ph.c_exportdate between ? and ?");
        params.add(bdate);
        params.add(edate);
        if (!(stfcod.equals(""))) {
            bfwhere.append(" and ph.c_conStfnum = ?");
            params.add(stfcod);
        }
        if (!(gesnum.equals(""))) {
            bfwhere.append(" and ph.c_gescod = ?");
            params.add(gesnum);
        }
        if (!(compnum.equals(""))) {
            bfwhere.append(" and ph.c_compnum = ?");
            params.add(compnum);
        }
        if (!(curSys.equals(""))) {
            bfwhere.append(" and ph.c_cursys = ?");
            params.add(curSys);
        }
		//查询销售合同
        bfsql.append("  select sum(aa.c_amt) AS  amt from (  select DISTINCT ch.c_contractnum, ch.c_subnam,  ch.c_subdate, ec.c_compnam, ch.c_amt")
        .append(" from tbt_shipmenth  ph")
		.append(" left join tbt_salecontracth ch on ph.c_contractnum=ch.c_contractnum and ch.c_status not in ('0','1')")
		.append(" or ph.c_contractnum like '%,'+ch.c_contractnum")
		.append(" or ph.c_contractnum like ch.c_contractnum+',%'")
		.append(" or ph.c_contractnum like '%,'+ch.c_contractnum+',%'")	
        .append(" inner join tbt_exportincinfo ec on ch.c_compnum=ec.c_compnum")
        .append(" where ph.c_status = '2'")
        .append(bfwhere.toString())
		.append("  )aa");
		Connection conn = null;
		PreparedStatement ps=null;
		ResultSet rs=null;
		conn = manager.getConnection("usr",TenantID);
		try {
			ps = conn.prepareStatement(bfsql.toString());
			for (int i = 0; i < params.size(); i++)
				ps.setString(i + 1, params.get(i));
			rs = ps.executeQuery();
			// The sum query returns one row. With no matching contracts the SQL sum is NULL, so
			// "amt" is stored as null. After an SQLException the map has no "amt" key at all.
			while (rs.next()) {
			    map.put("amt",rs.getString(1));          //金额
			}
			rs.close();
			rs = null;
			ps.close();
			ps = null;
			conn.close();
			conn = null;
		} catch (SQLException e) {
			System.out.println("SaleConSesBean-->showcustomselldetail-->Sql:" + bfsql.toString());
			log.writeLog("ERROR", "", "", "SaleConSesBean", "showcustomselldetail",e.getMessage());
		} finally {
			try {
				if (rs != null)
					rs.close();
				rs = null;
				ps = null;
				if (conn != null)
					conn.close();
				conn = null;
			} catch (SQLException e2) {
				e2.printStackTrace();
			}

		}
		return map;
	}
}
