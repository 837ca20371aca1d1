package syvilio;
import common.db.DBConnectionManager;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import gesman.GesManSesBean;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.DecimalFormat;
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
	OptSesEJBBean optSesEJB = null;
	UsrPrmSesEJBBean usrPrmSesEJB = null;
	GesManSesBean gesManSes = null;
	String strCommonIP = "";
	String strCommonUser = "";
	String strCommondbURL = "";
	private String tenantID = "";
	public List<Map> showsaleamtdetailbysales(String tenantID, String stfnum,
			String cursys, String compnum, String bdate, String edate,
			String amtkind, String gesnum, String gesnam) {
		List list = new ArrayList();

		StringBuffer where = new StringBuffer();
		StringBuffer sql = new StringBuffer();
		// 条件值按顺序绑定到语句参数
		List<String> params = new ArrayList<String>();
		tenantID = Utils.getTenantID(tenantID);
		// 年月为空时
		bdate = Utils.nullToDefault(bdate, "1900-01-01");
		edate = Utils.nullToDefault(edate, "3000-01-01");
		stfnum = Utils.nullToDefault(stfnum, "");
		cursys = Utils.nullToDefault(cursys, "");
		compnum = Utils.nullToDefault(compnum, "");
		amtkind = Utils.nullToDefault(amtkind, "");

		where.append(" and ph.c_exportdate between ? and ? ");
		params.add(bdate);
		params.add(edate);
		if (!"".equals(stfnum)) {
			where.append(" and ph.c_conStfnum=?");
			params.add(stfnum);
		}
		if (!"".equals(cursys)) {
			where.append(" and ph.c_cursys=?");
			params.add(cursys);
		}
		where.append(" and ph.c_compnum=?");
		params.add(compnum);
		if (!"".equals(gesnum)) {
			where.append(" and ph.c_gescod=?");
			params.add(gesnum);
		} else if (!"".equals(gesnam)) {
			where.append(" and ph.c_gesnam like ?");
			params.add("%" + gesnam + "%");
		}

		if (amtkind.equals("1")) { // 出货金额

			sql
					.append(
							"select DISTINCT ph.c_shipmentnum,ph.c_shipmentdate , ph.c_exportdate,ph.c_appcustoms, ph.c_lcamt")
					.append(" from tbt_shipmenth  ph")
					.append(
							" left join tbt_salecontracth ch on ph.c_contractnum=ch.c_contractnum and ch.c_status not in ('0','1')")
					.append(
							" or ph.c_contractnum like '%,'+ch.c_contractnum")
					.append(
							" or ph.c_contractnum like ch.c_contractnum+',%'")
					.append(
							" or ph.c_contractnum like '%,'+ch.c_contractnum+',%'")
					.append(" where ph.c_status = '2'").append(where.toString());
		} else if (amtkind.equals("2")) {// 合同金额

			sql
					.append(
							"select DISTINCT ch.c_contractnum, ch.c_subnam,  ch.c_subdate, ec.c_compnam, ch.c_amt")
					.append(" from tbt_shipmenth  ph")
					.append(
							" left join tbt_salecontracth ch on ph.c_contractnum=ch.c_contractnum and ch.c_status not in ('0','1')")
					.append(
							" or ph.c_contractnum like '%,'+ch.c_contractnum")
					.append(
							" or ph.c_contractnum like ch.c_contractnum+',%'")
					.append(
							" or ph.c_contractnum like '%,'+ch.c_contractnum+',%'")
					.append(
							" left join tbt_exportincinfo ec on ph.c_compnum=ec.c_compnum")
					.append(" where ph.c_status = '2'").append(where.toString());
		} else if (amtkind.equals("3")) { // 收汇

			sql
					.append(
							"select gh.c_contractnum, gh.c_type, gh.c_gadate, gh.c_amt ,gh.c_bamt")
					.append(" from tbt_gathering gh").append(
							" where gh.c_contractnum in").append(
							" (select ch.c_contractnum").append(
							" from tbt_shipmenth  ph").append(
							" left join tbt_salecontracth ch on ph.c_contractnum=ch.c_contractnum and ch.c_status not in ('0','1')").append(
							" or ph.c_contractnum like '%,'+ch.c_contractnum").append(
							" or ph.c_contractnum like ch.c_contractnum+',%'").append(
							" or ph.c_contractnum like '%,'+ch.c_contractnum+',%'").append(
							" where ph.c_status = '2'").append(
							where.toString() + " )");
		} else {
			return null;
		}

		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		con = manager.getConnection("usr", tenantID);
		try {
			pstmt = con.prepareStatement(sql.toString());
			for (int i = 0; i < params.size(); i++) {
				pstmt.setString(i + 1, params.get(i));
			}
			rs = pstmt.executeQuery();
			while (rs.next()) {
				Map map = new HashMap();
				map.put("column1", rs.getString(1));
				map.put("column2", rs.getString(2));
				map.put("column3", rs.getString(3));
				map.put("column4", rs.getString(4));
				map.put("column5", rs.getString(5));

				list.add(map);
			}
			rs.close();
			rs = null;
			pstmt = null;
			con.close();
			con = null;
		} catch (SQLException ex) {
			System.out
					.println("SaleConSesBean-->showsaleamtdetailbysales-->strSql:"
							+ sql.toString());
			log.writeLog("ERROR", "", "", "SaleConSesBean",
					"showsaleamtdetailbysales()", ex.getMessage());

			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
				pstmt = null;
				if (con != null) {
					con.close();
				}
				con = null;
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		return list;

	}

	public HashMap showsaleamtdetailbysales(String tenantID, String stfnum,
			String cursys, String compnum, String bdate, String edate,
			String gesnum, String gesnam) {

		StringBuffer where = new StringBuffer();
		String sql = "";
		HashMap map = new HashMap();
		String tt = "";
		// 条件值按顺序绑定到语句参数
		List<String> params = new ArrayList<String>();
		tenantID = Utils.getTenantID(tenantID);
		// 年月为空时
		bdate = Utils.nullToDefault(bdate, "1900-01-01");
		edate = Utils.nullToDefault(edate, "3000-01-01");
		stfnum = Utils.nullToDefault(stfnum, "");
		cursys = Utils.nullToDefault(cursys, "");
		compnum = Utils.nullToDefault(compnum, "");

		where.append(" and ph.c_exportdate between ? and ? ");
		params.add(bdate);
		params.add(edate);
		if (!"".equals(stfnum)) {
			where.append(" and ph.c_conStfnum=?");
			params.add(stfnum);
		}
		if (!"".equals(cursys)) {
			where.append(" and ph.c_cursys=?");
			params.add(cursys);
		}
		where.append(" and ph.c_compnum=?");
		params.add(compnum);
		if (!"".equals(gesnum)) {
			where.append(" and ph.c_gescod=?");
			params.add(gesnum);
		} else if (!"".equals(gesnam)) {
			where.append(" and ph.c_gesnam like ?");
			params.add("%" + gesnam + "%");
		}

		sql = " select list(c_contractnum) from tbt_shipmenth ph where ph.c_status = '2' "+ where.toString();

		Connection con = null;
		PreparedStatement pstmt = null;
		ResultSet rs = null;

		con = manager.getConnection("usr", tenantID);
		try {
			pstmt = con.prepareStatement(sql);
			for (int i = 0; i < params.size(); i++) {
				pstmt.setString(i + 1, params.get(i));
			}
			rs = pstmt.executeQuery();
			while (rs.next()) {
				tt = rs.getString(1)==null?"":rs.getString(1);
			}
			if(!tt.equals("")){
				sql = "select sum(c_amt) from tbt_salecontracth ch where ch.c_status not in ('0','1') and ch.c_contractnum in ('"+tt.replace("'", "''").replace(",", "','")+"')";
				pstmt = con.prepareStatement(sql);
				rs = pstmt.executeQuery();
				while (rs.next()) {
					map.put("amt", rs.getString(1));
				}
			}
			rs.close();
			rs = null;
			pstmt = null;
			con.close();
			con = null;
		} catch (SQLException ex) {
			System.out
					.println("SaleConSesBean-->showsaleamtdetailbysales-->strSql:"
							+ sql.toString());
			log.writeLog("ERROR", "", "", "SaleConSesBean",
					"showsaleamtdetailbysales()", ex.getMessage());

			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				if (rs != null) {
					rs.close();
				}
				rs = null;
				pstmt = null;
				if (con != null) {
					con.close();
				}
				con = null;
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}

		return map;

	}

	// 销售统计
	public HashMap gettoperatSellCollectStat(String bdate, String edate,
			String stfnam, String gesnum, String gesnam, String dptnum,
			String strkey, String strord, String compnum, String curSys,
			String usr_id, String stfnum) {
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;

		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();

		String strSql = "";
		int count = 0;

		String strcolumns = "";

		String strbdate = "";
		String stredate = "";
		String strstfnum = "";
		String strdeptnum = "";
		String strgesnum = "";
		String strgesnam = "";
		String ordSql = "";
		String strWhere = "";

		double lcamtD = 0.0;
		double amtD = 0.0;
		double balaamtD = 0.0;
		double rmbamtD = 0.0;

		String usrname = "";
		String dptcod = "";
		Vector vctStfcod = null;
		String usrs = "";
		String strwhereUsrs = "";

		String purflag = "N";

		try {
			dbManipulation = new DBManipulation1("usr");
			GesManSesBean gesManSes = null;
			gesManSes = new GesManSesBean();
			gesManSes.setService(strCommondbURL, strCommonIP, strCommonUser);

			if (stfnam.equals("")) {
				if (usr_id == null) {
					usr_id = "";
				}
				usr_id = usr_id.trim();

				Vector v = (Vector)usrPrmSesEJB.getSubPrmGrpOrUsrDtl("","watalltrk" ,new Character('U'));
				

            //判断该用户是否拥有“watalltrk”权限
                for(int h = 0; h<v.size(); h++ ){
             if(h%3 == 0){
                 if(v.get(h).toString().trim().equals(usr_id)){
                     purflag = "Y";
                     break;
                 }
             }
            }

				ArrayList ausr = (ArrayList) usrPrmSesEJB.getUsrNamStf("", usr_id);
				if (ausr != null) {
					for (int i = 0; i < ausr.size(); i++) {
						usrname = ((String) ausr.get(0)).trim();
					}
				}
			}
			if (bdate == null) {
				bdate = "";
			} else {
				strbdate = bdate.trim();
			}
			if (edate == null) {
				edate = "";
			} else {
				stredate = edate.trim();
			}

			if("".equals(strbdate)){
				strbdate = "1900-01-01";
			}
			if("".equals(stredate)){
				stredate = "3000-01-01";
			}
			
			if (dptnum == null) {
				dptnum = "";
			}
			dptnum = dptnum.trim();
			if (stfnum == null) {
				stfnum = "";
			}
			stfnum = stfnum.trim();
			if (!stfnum.equals("")) {
				strstfnum = " and ph.c_conStfnum = '" + Utils.pasteStr(stfnum) + "'";
			} else if (!dptnum.equals("")) {

                List stfcode_list = null;
                stfcode_list = usrPrmSesEJB.getUsrLstByDptnum("", dptnum );
                String stfcodmore = " in (";
                if ( stfcode_list != null&&stfcode_list.size() > 0 ){

                    if ( stfcode_list!=null&&stfcode_list.size() == 1 ){
                            stfcodmore = "='" + ( ((List)stfcode_list.get( 0 ) ).get( 0 ) ) +"'";
                            strdeptnum = " and ph.c_conStfnum " + stfcodmore;
                        }else{
                            for( int i = 0 ; i < stfcode_list.size() ; i++  ){	
                                if( i == stfcode_list.size() - 1 ){
                                    stfcodmore = stfcodmore + "'" +( ((List)stfcode_list.get( i ) ).get( 0 ) ) + "'";
                                }else{
                                    stfcodmore = stfcodmore + "'" +( ((List)stfcode_list.get( i ) ).get( 0 ) ) + "',";
                                }
                            }

                            strdeptnum = " and ph.c_conStfnum " + stfcodmore + ")";
                        }
                }else{
                    strdeptnum = " and ph.c_conStfnum=''";
                }

			}
			if (gesnum == null) {
				gesnum = "";
			} else {
				gesnum = gesnum.trim();
			}
			if (gesnam == null) {
				gesnam = "";
			} else {
				gesnam = gesnam.trim();
			}
			if (!gesnum.equals("")) {
				strgesnum = " and ph.c_gescod ='" + Utils.pasteStr(gesnum.trim()) + "'";
			} else if (!gesnam.equals("")) {
				strgesnam = " and ph.c_gesnam like '%"
						+ Utils.pasteStr(gesnam) + "%' ";
			}

			if (strkey != null && !strkey.equals("")) {
				strkey = sortColumn(strkey.trim());
			} else {
				strkey = "stfnam";
			}

			if (strord != null && !strord.equals("")) {
				strord = strord.trim();
			} else {
				strord = "0";
			}
			if (compnum == null) {
				compnum = "";

			}
			compnum = compnum.trim();
			if (!compnum.equals("")) {
				strWhere = strWhere + " and ph.c_compnum = '" + Utils.pasteStr(compnum) + "'";
			}
			if (curSys == null) {
				curSys = "";
			} else {
				curSys = curSys.trim();
			}
			if (!curSys.equals("")) {
				strWhere += " and ph.c_cursys = '" + Utils.pasteStr(curSys)
						+ "' ";
			}
            if ( strord.equals( "0" ) )
            {
                ordSql = " order by " + strkey + " desc";
            }
            else
            {
                ordSql = " order by " + strkey;
            }
				strSql = "select stfnam,sum(isnull(lcamt,0)) as lcamt,"
					+ "count(1) as count,sum(isnull(balaamt,0)) as balaamt,cursys as cursys,"
					+ "sum(isnull(rmbamt,0)) as rmbamt, stfnum,"
					+" isnull(compnum,'') as compnum"+
					" from("+
					"select ph.c_conStfnam as stfnam,isnull(ph.c_lcamt,0) as lcamt,isnull(ph.c_balaamt,0) as balaamt,ph.c_cursys as cursys,"+
					"(select sum(isnull(ch.c_rmbamt,0)) as rmbamt0 from tbt_salecontracth as ch "+
					"where ph.c_conStfnum = ch.c_stfnum " +
					" and ch.c_status not in ('0','1')) as rmbamt" +
					",ph.c_conStfnum as stfnum"+
					",ph.c_compnum as compnum " +
					" from tbt_shipmenth as ph "
					+" where ph.c_status = '2' "
					+ " and ph.c_exportdate between '"
					+ Utils.pasteStr(strbdate) + "' and '" +Utils.pasteStr(stredate)+"'" + strstfnum + strgesnum+ strgesnam+strWhere+strwhereUsrs+strdeptnum+") as tt group by tt.stfnam,tt.cursys,tt.stfnum,tt.compnum";
			strSql = strSql + ordSql;
			System.out.println("strSql=" + strSql);
			al_Tmp = dbManipulation.execSQL(strSql, 8);
			Iterator it = al_Tmp.iterator();
			String cur = "";
			String flag = "N";
			while (it.hasNext()) {
				ArrayList al = new ArrayList();
				al_Tmp2 = (ArrayList) it.next();
				al.add(al_Tmp2.get(0));
				al.add(al_Tmp2.get(1));
				HashMap map = showsaleamtdetailbysales(tenantID,
						al_Tmp2.get(6)==null?"":al_Tmp2.get(6).toString(),
						al_Tmp2.get(4) == null ?"":al_Tmp2.get(4).toString(),
						al_Tmp2.get(7) == null ?"":al_Tmp2.get(7).toString(), bdate,
						edate, gesnum, gesnam);
				al.add(map.get("amt")==null?"":map.get("amt").toString());
				al.add(al_Tmp2.get(2));
				al.add(al_Tmp2.get(3));
				al.add(al_Tmp2.get(4));
				if(!cur.equals(al_Tmp2.get(4).toString().trim())&&!"".equals(cur)){
					flag = "Y";
				}
				cur = al_Tmp2.get(4).toString().trim();
				al.add(al_Tmp2.get(5));
				al.add(al_Tmp2.get(6));
				al.add(al_Tmp2.get(7));
				arraylist.add(al);
				if (al_Tmp2.get(1) != null && !al_Tmp2.get(1).equals("")) {
					lcamtD += Double.parseDouble(al_Tmp2.get(1).toString()
							.trim()) * 1000;
				} else {
					lcamtD += 0;
				}
				if (map.get("amt") != null && !map.get("amt").equals("")) {
					amtD += Double.parseDouble(map.get("amt").toString()
							.trim()) * 1000;
				} else {
					amtD += 0;
				}
				if (al_Tmp2.get(3) != null && !al_Tmp2.get(3).equals("")) {
					balaamtD += Double.parseDouble(al_Tmp2.get(3).toString()
							.trim()) * 1000;
				} else {
					balaamtD += 0;
				}
				if (al_Tmp2.get(5) != null && !al_Tmp2.get(5).equals("")) {
					rmbamtD += Double.parseDouble(al_Tmp2.get(5).toString()
							.trim()) * 1000;
				} else {
					rmbamtD += 0;
				}
				count++;
			}
			
			String precision = optSesEJB.getOptVal("","ITEMPRICEDECDIGITS") ;
	        precision = Utils.nullToDefault(precision, "2");
	        int precision1 = Integer.parseInt(precision);
			String str = "#.";			
			for(int j=0;j <precision1;j++){
				str = str + "#";
			}
			
	        DecimalFormat format = new DecimalFormat(str );
	        ArrayList al2 = new ArrayList();
	        al2.add("");
	        if(flag.equals("Y")){
	        	al2.add("");
	        	al2.add("");
	        }else{
	        	al2.add(format.format(lcamtD / 1000));
	        	al2.add(format.format(amtD / 1000));
	        }
			

			al2.add("");
			if(flag.equals("Y")){
				al2.add("");
			}else{
				al2.add(format.format(balaamtD / 1000));
			}
			al2.add("");
			al2.add(format.format(rmbamtD / 1000));
			arraylist.add(al2);
			strcolumns = "stfnam,lcamt,amt,count,balaamt,cursys,rmbamt,stfnum,compnum";
			hm.put("Record", arraylist);
			hm.put("allCount", String.valueOf(count));
			hm.put("columns", strcolumns);
		} catch (Exception ex) {
			System.out
					.println("SaleConSesBean-->gettoperatSellCollectStat-->strSql:"
							+ strSql);
			log.writeLog("ERROR", "", "", "SaleConSesBean",
					"gettoperatSellCollectStat()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);

		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {

			}
		}
		return hm;
	}

	private static String sortColumn(String key) {
		String[] columns = { "stfnam", "lcamt", "count", "balaamt", "cursys",
				"rmbamt", "stfnum", "compnum" };
		for (String column : columns) {
			if (column.equalsIgnoreCase(key)) {
				return column;
			}
		}
		return "stfnam";
	}

	public void recoverQuoteStat(String contractnum) {
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		String strSql = "";
		String quotnum = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			strSql = "select c_quotnum from tbt_salecontracth where c_contractnum = '"
					+ Utils.pasteStr(contractnum) + "' ";
			al_Tmp = dbManipulation.execSQL(strSql, 1);

			for (Iterator it = al_Tmp.iterator(); it.hasNext();) {
				ArrayList listQ = (ArrayList) it.next();
				if (listQ.get(0) == null) {
					quotnum = "";
				} else {
					quotnum = listQ.get(0).toString();
				}
			}

			int qNi = 0;
			if (!"".equals(quotnum)) {
				qNi = quotnum.indexOf(",");
			}
			if (qNi != -1) {
				{
					String tmp[] = quotnum.split(",");
					for (int ni = 0; ni < tmp.length; ni++) {
						strSql = "update tbt_quotationh set c_status='4' where c_quotnum='"
								+ Utils.pasteStr(tmp[ni]) + "'";
						dbManipulation.execUpdate(strSql);
					}
				}

			} else {
				if (!"".equals(quotnum)) {
					strSql = "update tbt_quotationh set c_status='4' where c_quotnum='"
							+ Utils.pasteStr(quotnum) + "'";
					dbManipulation.execUpdate(strSql);
				}
			}

		} catch (Exception ex) {
			System.out.println("strSql=" + strSql);
			log.writeLog("ERROR", "", "", "SaleConSesBean", "recoverQuoteStat",
					ex.getMessage());
		} finally {
			try {
				if (dbManipulation != null) {
					dbManipulation.disConnect();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 合同计数,usr_id 取空值
	 */
	public int getgetAllContrForCount(String dbURL, String syscustomId,
			String contractnums, String gesnams) {
		return getgetAllContrForCount(dbURL, syscustomId, contractnums, gesnams, "");
	}

	/**
	 * 合同计数,gesnum 取空值
	 */
	public int getgetAllContrForCount(String dbURL, String syscustomId,
			String contractnums, String gesnams, String usr_id) {
		return getgetAllContrForCount(dbURL, syscustomId, contractnums, gesnams, usr_id, "");
	}
}
