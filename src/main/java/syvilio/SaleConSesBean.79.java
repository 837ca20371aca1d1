package syvilio;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.OptSesEJBBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

public class SaleConSesBean {
	static Logger log = new Logger();
	
	OptSesEJBBean optSesEJB = null; 

	// quotes doubled so a value stays inside its SQL literal
	private static String lit(String value)
	{
		return value == null ? "" : value.replace("'", "''");
	}
	public void tongbucaigou(String contractnum,String tenantID)
	{
		HashMap props = new HashMap();
		DBManipulation1 dbManipulation = null;
		Vector La = new Vector();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();

		// A null or blank tenant falls back to "DBA" before the connection is opened.
		tenantID = tenantID == null ? "" : tenantID.trim();
		if(tenantID.equals(""))
			tenantID = "DBA";
		// quotes doubled so the contract number stays inside its SQL literal
		if(contractnum != null)
			contractnum = contractnum.replace("'", "''");
		String strSql = "";
		String gooname="";
		String otherunit="";
		String unit="";
		String otherprice="";
		String ex2="";
		String ex3="";
		String ex4="";	
		String ex5="";
		String ex7="";
		String ex8="";
		String ex9="";
		String costprice="";		
		String packmode="";
		String ciqgoonum="";
		String perGW="";
		String perNW="";
		String goodes="";
		String egoodes="";
		String packqty="";
		String vataxrate="";
		String untreadtaxrate="";
		String estandard="";
		String epackmode="";
		String splnum="";
		String splnam="";
		String clsnam="";
		String clsnum="";
		String remark="";
		String ex31="";
		String ex32="";
		String ex33="";
		String ex34="";
		String ex35="";
		String ex36="";
		String ex37="";
		String ex38="";
		String ex39="";
		String ex40="";
		String ex41="";
		String ex42="";
		String ex43="";
		String ex44="";
		String ex45="";
		String ex46="";
		String ex47="";
		String ex48="";
		String ex49="";
		String ex50="";
		String ex51="";
		String ex52="";
		String ex53="";
		String ex54="";
		String ex55="";
		String ex56="";
		String ex57="";
		String ex58="";
		String ex59="";
		String ex60="";
		String goonum="";
		try {
			dbManipulation = new DBManipulation1("usr", tenantID);
			// Column names differ between the two tables, so the mapping is by position. For
			// example, goods c_ex2 goes to c_gooengname and goods c_ex7 to c_ex9 go to contract
			// c_ex2 to c_ex4. Index 25 is the class name from the subquery, and c_goonum is last
			// at 58.
			strSql = "select c_ex2,c_goonam,c_ex3,c_othunt,c_basunt,c_refsalpri," +
					"c_ex5,c_ex4,c_ex7,c_ex8," +
					"c_ex9,c_refpurpri,c_packmode,c_ex1,c_ex10,c_perwgh,c_goodes," +
					"c_egoodes,c_packqty,c_ex12,c_ex13,c_estandard,c_epackmode," +
					"c_splnum,c_splnam,(select c_clsnam from tba_goocls where c_clsnum = gd.c_clsnum),c_clsnum,c_ex20,c_ex31,c_ex32,c_ex33,c_ex34," +
					"c_ex35,c_ex36,c_ex37,c_ex38,c_ex39,c_ex40,c_ex41,c_ex42,c_ex43,c_ex44," +
					"c_ex45,c_ex46,c_ex47,c_ex48,c_ex49,c_ex50,c_ex51,c_ex52,c_ex53,c_ex54," +
					"c_ex55,c_ex56,c_ex57,c_ex58,c_ex59,c_ex60,c_goonum from tba_goocod as gd where c_goonum in (select c_goonum from tbt_salecontractd where c_contractnum = '"+contractnum+"')";
			// The 59 here must equal the number of columns in the select above. Each row list is
			// read by position 0 to 58, so adding or moving a column means changing this count and
			// every index below together.
			al_Tmp = dbManipulation.execSQL(strSql, 59);

			Iterator it = al_Tmp.iterator();

			// An empty result, such as a contract with no lines, runs no update and returns
			// normally.
			while(it.hasNext())
			{
				al_Tmp2 = (ArrayList)it.next();
				// A null column becomes an empty string, so the update writes '' rather than NULL
				// into the contract line.
				ex2 = al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0).toString().trim();
				gooname = al_Tmp2.get(1) == null ? "" : al_Tmp2.get(1).toString().trim();
				ex3 = al_Tmp2.get(2) == null ? "" : al_Tmp2.get(2).toString().trim();
				otherunit = al_Tmp2.get(3) == null ? "" : al_Tmp2.get(3).toString().trim();
				unit = al_Tmp2.get(4) == null ? "" : al_Tmp2.get(4).toString().trim();
				otherprice = al_Tmp2.get(5) == null ? "" : al_Tmp2.get(5).toString().trim();
				ex5 = al_Tmp2.get(6) == null ? "" : al_Tmp2.get(6).toString().trim();
				ex4 = al_Tmp2.get(7) == null ? "" : al_Tmp2.get(7).toString().trim();		
				ex7 = al_Tmp2.get(8) == null ? "" : al_Tmp2.get(8).toString().trim();
				ex8 = al_Tmp2.get(9) == null ? "" : al_Tmp2.get(9).toString().trim();
				ex9 = al_Tmp2.get(10) == null ? "" : al_Tmp2.get(10).toString().trim();
				costprice = al_Tmp2.get(11) == null ? "" : al_Tmp2.get(11).toString().trim();
				packmode = al_Tmp2.get(12) == null ? "" : al_Tmp2.get(12).toString().trim();
				ciqgoonum = al_Tmp2.get(13) == null ? "" : al_Tmp2.get(13).toString().trim();
				perGW = al_Tmp2.get(14) == null ? "" : al_Tmp2.get(14).toString().trim();
				perNW = al_Tmp2.get(15) == null ? "" : al_Tmp2.get(15).toString().trim();
				goodes = al_Tmp2.get(16) == null ? "" : al_Tmp2.get(16).toString().trim();
				egoodes = al_Tmp2.get(17) == null ? "" : al_Tmp2.get(17).toString().trim();
				packqty = al_Tmp2.get(18) == null ? "" : al_Tmp2.get(18).toString().trim();
				vataxrate = al_Tmp2.get(19) == null ? "" : al_Tmp2.get(19).toString().trim();
				untreadtaxrate = al_Tmp2.get(20) == null ? "" : al_Tmp2.get(20).toString().trim();
				estandard = al_Tmp2.get(21) == null ? "" : al_Tmp2.get(21).toString().trim();
				epackmode = al_Tmp2.get(22) == null ? "" : al_Tmp2.get(22).toString().trim();
				splnum = al_Tmp2.get(23) == null ? "" : al_Tmp2.get(23).toString().trim();
				splnam = al_Tmp2.get(24) == null ? "" : al_Tmp2.get(24).toString().trim();
				clsnam = al_Tmp2.get(25) == null ? "" : al_Tmp2.get(25).toString().trim();
				clsnum = al_Tmp2.get(26) == null ? "" : al_Tmp2.get(26).toString().trim();
				remark = al_Tmp2.get(27) == null ? "" : al_Tmp2.get(27).toString().trim();
				ex31 = al_Tmp2.get(28) == null ? "" : al_Tmp2.get(28).toString().trim();
				ex32 = al_Tmp2.get(29) == null ? "" : al_Tmp2.get(29).toString().trim();
				ex33 = al_Tmp2.get(30) == null ? "" : al_Tmp2.get(30).toString().trim();
				ex34 = al_Tmp2.get(31) == null ? "" : al_Tmp2.get(31).toString().trim();
				ex35 = al_Tmp2.get(32) == null ? "" : al_Tmp2.get(32).toString().trim();
				ex36 = al_Tmp2.get(33) == null ? "" : al_Tmp2.get(33).toString().trim();
				ex37 = al_Tmp2.get(34) == null ? "" : al_Tmp2.get(34).toString().trim();
				ex38 = al_Tmp2.get(35) == null ? "" : al_Tmp2.get(35).toString().trim();
				ex39 = al_Tmp2.get(36) == null ? "" : al_Tmp2.get(36).toString().trim();		
				ex40 = al_Tmp2.get(37) == null ? "" : al_Tmp2.get(37).toString().trim();
				ex41 = al_Tmp2.get(38) == null ? "" : al_Tmp2.get(38).toString().trim();
				ex42 = al_Tmp2.get(39) == null ? "" : al_Tmp2.get(39).toString().trim();
				ex43 = al_Tmp2.get(40) == null ? "" : al_Tmp2.get(40).toString().trim();		
				ex44 = al_Tmp2.get(41) == null ? "" : al_Tmp2.get(41).toString().trim();
				ex45 = al_Tmp2.get(42) == null ? "" : al_Tmp2.get(42).toString().trim();
				ex46 = al_Tmp2.get(43) == null ? "" : al_Tmp2.get(43).toString().trim();
				ex47 = al_Tmp2.get(44) == null ? "" : al_Tmp2.get(44).toString().trim();
				ex48 = al_Tmp2.get(45) == null ? "" : al_Tmp2.get(45).toString().trim();		
				ex49 = al_Tmp2.get(46) == null ? "" : al_Tmp2.get(46).toString().trim();
				ex50 = al_Tmp2.get(47) == null ? "" : al_Tmp2.get(47).toString().trim();
				ex51 = al_Tmp2.get(48) == null ? "" : al_Tmp2.get(48).toString().trim();
				ex52 = al_Tmp2.get(49) == null ? "" : al_Tmp2.get(49).toString().trim();		
				ex53 = al_Tmp2.get(50) == null ? "" : al_Tmp2.get(50).toString().trim();
				ex54 = al_Tmp2.get(51) == null ? "" : al_Tmp2.get(51).toString().trim();
				ex55 = al_Tmp2.get(52) == null ? "" : al_Tmp2.get(52).toString().trim();
				ex56 = al_Tmp2.get(53) == null ? "" : al_Tmp2.get(53).toString().trim();
				ex57 = al_Tmp2.get(54) == null ? "" : al_Tmp2.get(54).toString().trim();		
				ex58 = al_Tmp2.get(55) == null ? "" : al_Tmp2.get(55).toString().trim();
				ex59 = al_Tmp2.get(56) == null ? "" : al_Tmp2.get(56).toString().trim();
				ex60 = al_Tmp2.get(57) == null ? "" : al_Tmp2.get(57).toString().trim();
				goonum = al_Tmp2.get(58) == null ? "" : al_Tmp2.get(58).toString().trim();
				// The contract number is not passed through lit because it was already
				// quote-doubled at the top; doubling it again would turn ' into four quotes and
				// match nothing. The where clause keys on goods number and contract, so every
				// contract line for that goods gets the same copied values.
				strSql = " update tbt_salecontractd set c_gooengname = '"+lit(ex2)+"',c_gooname = '"+lit(gooname)+"',c_standard = '"+lit(ex3)+"'," +
						"c_otherunit = '"+lit(otherunit)+"',c_unit = '"+lit(unit)+"',c_otherprice = '"+lit(otherprice)+"',c_packsize = '"+lit(ex5)+"',"+
						"c_packunit = '"+lit(ex4)+"',c_ex2 = '"+lit(ex7)+"',c_ex3 = '"+lit(ex8)+"',c_ex4 = '"+lit(ex9)+"',c_costprice = '"+lit(costprice)+"',"+
						"c_packmode = '"+lit(packmode)+"',c_ciqgoonum = '"+lit(ciqgoonum)+"',c_perGW = '"+lit(perGW)+"',c_perNW = '"+lit(perNW)+"',"+
						"c_goodes = '"+lit(goodes)+"',c_egoodes = '"+lit(egoodes)+"',c_packqty = '"+lit(packqty)+"',c_vataxrate = '"+lit(vataxrate)+"',"+
						"c_untreadtaxrate = '"+lit(untreadtaxrate)+"',c_estandard = '"+lit(estandard)+"',c_epackmode = '"+lit(epackmode)+"',"+
						"c_splnum = '"+lit(splnum)+"',c_splnam = '"+lit(splnam)+"',c_clsnam = '"+lit(clsnam)+"',c_clsnum = '"+lit(clsnum)+"',"+
						"c_remark = '"+lit(remark)+"',c_ex31 = '"+lit(ex31)+"',"+
						" c_ex32 = '"+lit(ex32)+"',c_ex33 = '"+lit(ex33)+"',c_ex34 = '"+lit(ex34)+"',c_ex35 = '"+lit(ex35)+"',c_ex36 = '"+lit(ex36)+"',c_ex37 = '"+lit(ex37)+"',"+
						" c_ex38 = '"+lit(ex38)+"',c_ex39 = '"+lit(ex39)+"',c_ex40 = '"+lit(ex40)+"',c_ex41 = '"+lit(ex41)+"',c_ex42 = '"+lit(ex42)+"',"+
						" c_ex43 = '"+lit(ex43)+"',c_ex44 = '"+lit(ex44)+"',c_ex45 = '"+lit(ex45)+"',c_ex46 = '"+lit(ex46)+"',c_ex47 = '"+lit(ex47)+"',c_ex48 = '"+lit(ex48)+"',"+
						" c_ex49 = '"+lit(ex49)+"',c_ex50 = '"+lit(ex50)+"',c_ex51 = '"+lit(ex51)+"',c_ex52 = '"+lit(ex52)+"',"+
						" c_ex53 = '"+lit(ex53)+"',c_ex54 = '"+lit(ex54)+"',c_ex55 = '"+lit(ex55)+"',c_ex56 = '"+lit(ex56)+"',c_ex57 = '"+lit(ex57)+"',"+
						" c_ex58 = '"+lit(ex58)+"',c_ex59 = '"+lit(ex59)+"',c_ex60 = '"+lit(ex60)+"'  "+
						" where c_goonum = '"+lit(goonum)+"' and c_contractnum = '"+contractnum+"'";
				dbManipulation.execUpdate(strSql);
			}
		} catch (Exception e) {
			System.out.println("ERROR-->SaleConSesBean-->tongbucaigou::strSql=" + strSql);
			log.writeLog("ERROR", "", "", "SaleConSesBean", "tongbucaigou", e.getMessage());
			// Every failure is logged with the last SQL built and rethrown as EJBException,
			// whether from the select or from any one row's update.
			throw new EJBException(e.getMessage());
		} finally {
			try {
				// Errors from disconnect are ignored, including when no connection was ever made.
				dbManipulation.disConnect();
			} catch(Exception e1) { }   
		}
	}
	
	/**
	 * Checks whether node is already linked to a manufacture order (c_ex5) and then to a sales
	 * contract (c_ex8). If it is, this returns a message naming that bill. If not, it links node
	 * to num and returns empty text. The link goes on the contract unless mod_id is T0115 or
	 * T0110, in which case it goes on the manufacture order.
	 */
	public String associatedNode(String tenantID,String mod_id,String usr_id,String num,String node)
	{
		DBManipulation1 dbManipulation = null;
		String flag = "";
		String strSql = "";
		String text = "";
		// quotes doubled so the values stay inside their SQL literals
		if(node != null)
			node = node.replace("'", "''");
		if(num != null)
			num = num.replace("'", "''");
		// any failure, including the rethrown EJBException, is swallowed and an empty text returned
		try {
			try {
				String language = optSesEJB.getOptUsrSet(tenantID, usr_id, "LANGUAGEFLG");
				// A missing language setting defaults to "zh-cn". Only "en-us" selects the English
				// messages.
				language = Utils.nullToDefault(language, "zh-cn");
				dbManipulation = new DBManipulation1("usr", tenantID);
				
				strSql = "select c_manunum,c_ex5,c_billtype from tbt_manufactureh where c_ex5 = '"+node+"' ";
				ArrayList al_Tmp = dbManipulation.execSQL(strSql, 3);
				Iterator it = al_Tmp.iterator();
				String billtype = "";
				if(it.hasNext()){
					ArrayList al_Tmp2 = (ArrayList)it.next();
					// Only the first matching order is used, and its number replaces num, which is
					// no longer needed for an update on this path.
					num = (String)al_Tmp2.get(0);
					// The bill type comes only from a manufacture order. A contract match leaves
					// it empty, so the message falls to the contract wording.
					billtype =  (String)al_Tmp2.get(2);
					flag = num;
				}else{
					strSql = "select c_contractnum,c_ex8 from tbt_salecontracth where c_ex8 = '"+node+"' ";
					ArrayList al_Tmp3 = dbManipulation.execSQL(strSql, 2);
					Iterator it2 = al_Tmp3.iterator();
					if(it2.hasNext()){
						ArrayList al_Tmp4 = (ArrayList)it2.next();
						num = (String)al_Tmp4.get(0);
						flag = num;
					}else{
						if(!"T0115".equals(mod_id) && !"T0110".equals(mod_id)){
							strSql = "update tbt_salecontracth set c_ex8 = '"+node+"' where c_contractnum = '"+num+"' ";
						}else{
							strSql = "update tbt_manufactureh set c_ex5 = '"+node+"' where c_manunum = '"+num+"' ";
						}
						dbManipulation.execUpdate(strSql);
					}
				}
				if(flag != ""){
					if(language.equals("en-us")){
						if("M".equals(billtype)){
							billtype = "The production order has been associated with";
						}else if("S".equals(billtype)){
							billtype = "The purchase Order has been associated with";
						}else{
							billtype = "The contract has been associated with";
						}
						 text = billtype +  flag+ "! ";
					}else{
						if("M".equals(billtype)){
							billtype = "生产单";
						}else if("S".equals(billtype)){
							billtype = "采购单";
						}else{
							billtype = "合同";
						}
						 text = "已被"+billtype+flag+"关联！";
					}	
				} 
			} catch (Exception e) {
				System.out.println("ERROR-->SaleConSesBean-->associatedNode::strSql=" + strSql);
				log.writeLog("ERROR", "", "", "SaleConSesBean", "associatedNode", e.getMessage());
				throw new EJBException(e.getMessage());
			}
		} catch (Throwable e) { }
		try {
			// This runs after all errors are swallowed, so the connection is closed on both
			// success and failure. A close failure is only printed.
			dbManipulation.disConnect();
		} catch(Exception e1) {
			e1.printStackTrace();
		}
		return text;
	}
	public HashMap getPreviewAccessoriesList(String contractnum)
	{
		HashMap hmpa = new HashMap();
		// Wraps the contract number under the "contractnum" key for the map-based overload.
		hmpa.put("contractnum", contractnum);
		return getPreviewAccessoriesList(hmpa);
	}
}
