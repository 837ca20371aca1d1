package syvilio;

import common.db.DBManipulation1;
import common.log.Logger;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

public class SaleConSesBean {

	static Logger log = new Logger();

	/*
	 * Looks up one sale contract header by its contract number and returns its
	 * 84 columns in a vector; the sign date and ship date are cut to their
	 * first 10 characters.
	 */
	public Vector getOneSalecontracth(String contractnum) {
		DBManipulation1 dbManipulation = null;
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		Vector vector = new Vector();
		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			// quotes are doubled so the contract number stays inside the SQL literal
			String safeContractnum = contractnum == null ? null : contractnum.replace("'", "''");
			strSql = "select " + "c_contractnum," + "c_gesnum," + "c_gesnam," + "c_stfnum," + "c_subdate,"
					+ "c_subadd," + "c_subnam," + "c_shipport," + "c_destport," + "c_shipdate," + "c_paymode,"
					+ "c_priceterms," + "c_cursys," + "convert(numeric(8,2),round(c_overrate,2))*100," + "c_mark,"
					+ "convert(numeric(8,2),round(c_commisionrate*100,2))," + "c_discrate," + "c_filename,"
					+ "c_packterms," + "c_checkterms," + "c_inseterms," + "c_tranterms," + "c_payterms,"
					+ "c_claimterms," + "c_amt," + "c_status," + "c_remark," + "c_ex1," + "c_ex2," + "c_ex3," + "c_ex4,"
					+ "c_ex5," + "c_ex6," + "c_stfnam," + "c_ordernum," + "c_compnum,"
					+ "convert(numeric(8,2),round(c_prepayrate,2))*100," + "c_frecompnum," + "c_frecompname,"
					+ "c_shipfee," + "c_insurefee," + "c_otherfee," + "c_quotnum," + "c_opertype," + "c_ex8," + "c_ex9,"
					+ "c_ex10," + "c_ex11," + "c_ex12," + "c_sidemark," + "c_ex5," + "c_exrate," + "c_rmbamt,"
					+ "(select gd.c_add from tba_gescod as gd where tbt_salecontracth.c_gesnum =gd.c_gesnum),"
					+ "c_qualityterms," + "c_consiterms," + "c_exprterms," + "c_customterms1," + "c_customterms2,"
					+ "c_customterms3," + "c_customterms4," + "c_customterms5," + "c_picturemark,"
					+ "c_picturemarkpath," + "c_picturesidemark,c_picturesidemarkpath,c_followman,c_clsnum,c_goodssupply,"
					+ "c_dzynum,c_createdate,c_middlemun,"
					+ "(select c_gesnam from tba_gescod where c_gesnum = c_middlemun),"
					+ "c_customfees1,c_customfees2,c_customfees3,c_customfees4,c_customfees5,"
					+ "c_followmannam,c_brand,c_consignee,c_nparty,c_tradetype,c_purfilename  " + "from tbt_salecontracth where c_contractnum = '"
					+ safeContractnum + "'";

			al_Tmp = dbManipulation.execSQL(strSql, 84);
			Iterator it = al_Tmp.iterator();
			if (it.hasNext()) {
				al_Tmp2 = (ArrayList) it.next();
				vector.add(al_Tmp2.get(0));
				vector.add(al_Tmp2.get(1));
				vector.add(al_Tmp2.get(2));
				vector.add(al_Tmp2.get(3));
				String subdate = "";
				if (al_Tmp2.get(4) != null && al_Tmp2.get(4).toString().length() > 10)
					subdate = al_Tmp2.get(4).toString().substring(0, 10);
				vector.add(subdate);
				vector.add(al_Tmp2.get(5));
				vector.add(al_Tmp2.get(6));
				vector.add(al_Tmp2.get(7));
				vector.add(al_Tmp2.get(8));
				String shipdate = "";
				if (al_Tmp2.get(9) != null && al_Tmp2.get(9).toString().length() > 10)
					shipdate = al_Tmp2.get(9).toString().substring(0, 10);
				vector.add(shipdate);
				vector.add(al_Tmp2.get(10));
				vector.add(al_Tmp2.get(11));
				vector.add(al_Tmp2.get(12));
				vector.add(al_Tmp2.get(13));
				vector.add(al_Tmp2.get(14));
				vector.add(al_Tmp2.get(15));
				vector.add(al_Tmp2.get(16));
				vector.add(al_Tmp2.get(17));
				vector.add(al_Tmp2.get(18));
				vector.add(al_Tmp2.get(19));
				vector.add(al_Tmp2.get(20));
				vector.add(al_Tmp2.get(21));
				vector.add(al_Tmp2.get(22));
				vector.add(al_Tmp2.get(23));
				vector.add(al_Tmp2.get(24));
				vector.add(al_Tmp2.get(25));
				vector.add(al_Tmp2.get(26));
				vector.add(al_Tmp2.get(27));
				vector.add(al_Tmp2.get(28));
				vector.add(al_Tmp2.get(29));
				vector.add(al_Tmp2.get(30));
				vector.add(al_Tmp2.get(31));
				vector.add(al_Tmp2.get(32));
				vector.add(al_Tmp2.get(33));
				vector.add(al_Tmp2.get(34));
				vector.add(al_Tmp2.get(35));
				vector.add(al_Tmp2.get(36));
				vector.add(al_Tmp2.get(37));
				vector.add(al_Tmp2.get(38));
				vector.add(al_Tmp2.get(39));
				vector.add(al_Tmp2.get(40));
				vector.add(al_Tmp2.get(41));
				vector.add(al_Tmp2.get(42));
				vector.add(al_Tmp2.get(43));
				vector.add(al_Tmp2.get(44));
				vector.add(al_Tmp2.get(45));
				vector.add(al_Tmp2.get(46));
				vector.add(al_Tmp2.get(47));
				vector.add(al_Tmp2.get(48));
				vector.add(al_Tmp2.get(49));
				vector.add(al_Tmp2.get(50));
				vector.add(al_Tmp2.get(51));
				vector.add(al_Tmp2.get(52));
				vector.add(al_Tmp2.get(53));
				vector.add(al_Tmp2.get(54));
				vector.add(al_Tmp2.get(55));
				vector.add(al_Tmp2.get(56));
				vector.add(al_Tmp2.get(57));
				vector.add(al_Tmp2.get(58));
				vector.add(al_Tmp2.get(59));
				vector.add(al_Tmp2.get(60));
				vector.add(al_Tmp2.get(61));
				vector.add(al_Tmp2.get(62));
				vector.add(al_Tmp2.get(63));
				vector.add(al_Tmp2.get(64));
				vector.add(al_Tmp2.get(65));
				vector.add(al_Tmp2.get(66));
				vector.add(al_Tmp2.get(67));
				vector.add(al_Tmp2.get(68));
				vector.add(al_Tmp2.get(69));
				vector.add(al_Tmp2.get(70));
				vector.add(al_Tmp2.get(71));
				vector.add(al_Tmp2.get(72));
				vector.add(al_Tmp2.get(73));
				vector.add(al_Tmp2.get(74));
				vector.add(al_Tmp2.get(75));
				vector.add(al_Tmp2.get(76));
				vector.add(al_Tmp2.get(77));
				vector.add(al_Tmp2.get(78));
				vector.add(al_Tmp2.get(79));
				vector.add(al_Tmp2.get(80));
				vector.add(al_Tmp2.get(81));
				vector.add(al_Tmp2.get(82));
				vector.add(al_Tmp2.get(83));
			}
		} catch (Exception ex) {
			System.out.println("SaleConSesBean-->getOneSalecontracth-->strSql:" +strSql);
			log.writeLog("ERROR", "", "", "SaleConSesBean", "getOneSalecontracth", ex.getMessage());
			throw new EJBException(ex.getMessage());
		}finally{
			try {
				dbManipulation.disConnect();
			} catch (Exception e) {}
		}
		return vector;
	}

}
