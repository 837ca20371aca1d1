package syvilio;
import codsetf.ModifyBean;
import common.db.DBManipulation1;
import common.utils.Utils;
import enterepknl.MsgSesEJBBean;

import gesman.GesManSesBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

/**
 * Reads sale contract print data and keeps the history of contract changes.
 */
public class SaleConSesBean {
	
	MsgSesEJBBean msgSesEJB = null;
	GesManSesBean gesManSes =null;
	String strCommonIP = "";
	String strCommonUser = "";
	String strCommondbURL = "";

	public HashMap getPrintDatatdForTconsz(String ordernum,String type) {

		HashMap hm = new HashMap();
		HashMap hmm = null;
		// A null order number becomes "" and is matched as such.
		ordernum = ordernum == null ? "" : ordernum.trim();
		type = type ==null || type.equals("")? "C":type.trim();
		ArrayList alist = new ArrayList();
		String strColumns = "";
		int count = 0;
		ArrayList v = new ArrayList();
		String strSql = "";
		DBManipulation1 dbManipulation = null;

		try {
			dbManipulation = new DBManipulation1("usr");
			// "*=" is the old-style left outer join. A matching header with no detail rows still
			// yields one row, with all four detail columns null, which print as "".
			strSql = "select DATEFORMAT(sd.c_untreadtaxdate,'YYYY-MM-DD') as untreadtaxdate,"
					+ "sd.c_untreadtaxrate,sd.c_untreadtaxamt,sd.c_remark "
					+ "from tbt_salebreakd as sd,tbt_salebreakh as sh "
					+ "where sh.c_seqno*=sd.c_orseqno and sh.c_billno='"
					+ quoteText(ordernum) + "'";
			getOneSalecontracth(ordernum);
			hmm = getoneCostcalculator(ordernum);
			SaleCostcalculatorData costcalculatorData = null;
			// The second argument equals the number of selected columns, and each row comes back
			// as a list read by index 0..3. The same holds for the 2 and 3 in getmsg.
			alist = (ArrayList) dbManipulation.execSQL(strSql, 4);
			if (hmm != null) {

				costcalculatorData = (SaleCostcalculatorData) hmm
						.get("costRecord");
			}
			Iterator it = alist.iterator();
			while (it.hasNext()) {
				ArrayList al = (ArrayList) it.next();
				ArrayList list = new ArrayList();
				
				list.add(al.get(0) == null ? "" : al.get(0).toString());
				list.add(al.get(1) == null ? "" : al.get(1).toString());
				list.add(al.get(2) == null ? "" : al.get(2).toString());
				list.add(al.get(3) == null ? "" : al.get(3).toString());
				// The cost figures are the same on every row. Only the first four columns change
				// from one detail row to the next.
				list
						.add(costcalculatorData.getAllcostamt() == null ? "" : costcalculatorData
								.getAllcostamt().trim());
				list
						.add(costcalculatorData.getVataxrate() == null || costcalculatorData.getVataxrate().equals("") || Float.parseFloat(costcalculatorData.getVataxrate()) == 0 ? "" : Float
								.toString(Float.parseFloat(costcalculatorData
										.getVataxrate().trim())));
				list
						.add(costcalculatorData.getVataxamt() == null ? "" : costcalculatorData
								.getVataxamt().trim());
				list
						.add(costcalculatorData.getUntreadtaxrate() == null || costcalculatorData.getUntreadtaxrate().equals("") || Float.parseFloat(costcalculatorData.getUntreadtaxrate()) == 0 ? "" : Float
								.toString(Float.parseFloat(costcalculatorData
										.getUntreadtaxrate().trim())));
				list
						.add(costcalculatorData.getUntreadtaxamt() == null ? "" : costcalculatorData
								.getUntreadtaxamt().trim());
				list
						.add(costcalculatorData.getFee1rate() == null ? "" : costcalculatorData
								.getFee1rate().trim());
				list
						.add(costcalculatorData.getFee1amt() == null ? "" : costcalculatorData
								.getFee1amt().trim());
				list
				.add(costcalculatorData.getFee2rate() == null ? "" : costcalculatorData
								.getFee2rate().trim());
				list
						.add(costcalculatorData.getFee2amt() == null ? "" : costcalculatorData
								.getFee2amt().trim());
				list
				.add(costcalculatorData.getFee3rate() == null ? "" : costcalculatorData
								.getFee3rate().trim());
				list
						.add(costcalculatorData.getFee3amt() == null ? "" : costcalculatorData
								.getFee3amt().trim());
				list
				.add(costcalculatorData.getFee4rate() == null ? "" : costcalculatorData
								.getFee4rate().trim());
				list
						.add(costcalculatorData.getFee4amt() == null ? "" : costcalculatorData
								.getFee4amt().trim());
				list
						.add(costcalculatorData.getOtherfeeFrate() == null ? "" : costcalculatorData
								.getOtherfeeFrate().trim());
				list
				.add(costcalculatorData.getOtherfeeFamt() == null ? "" : costcalculatorData
				.getOtherfeeFamt().trim());
				// Blank or zero rates become "". Other rates are scaled to percent and printed
				// through Float.toString, e.g. "0.5" gives "50.0". Vat and untread tax rates are
				// printed unscaled, e.g. "17" gives "17.0". Fee1-4 rates pass through trimmed as
				// stored.
				list
						.add(costcalculatorData.getAllfeeFrate() == null || costcalculatorData.getAllfeeFrate().equals("") || Float.parseFloat(costcalculatorData.getAllfeeFrate()) == 0 ? "" : Float
								.toString(Float.parseFloat(costcalculatorData
										.getAllfeeFrate().trim())*100));
				// This amount is parsed as a double; the other zero checks use float. A
				// non-numeric value throws, and the catch below then returns the rows built so far
				// with "columns" left as "".
				list
						.add(costcalculatorData.getAllfeeFamt() == null || costcalculatorData.getAllfeeFamt().equals("") || Double.parseDouble(costcalculatorData.getAllfeeFamt()) == 0 ? "" : costcalculatorData
								.getAllfeeFamt().trim());
				list
						.add(costcalculatorData.getRemarkF() == null ? "" : costcalculatorData
								.getRemarkF().trim());
				list
						.add(costcalculatorData.getAllsellamt() == null ? "" : costcalculatorData
								.getAllsellamt().trim());
				list
						.add(costcalculatorData.getShipfeerate() == null ? "" : costcalculatorData
								.getShipfeerate().trim());
				list
				.add(costcalculatorData.getShipfeeamt() == null ? "" : costcalculatorData
								.getShipfeeamt().trim());
				list
						.add(costcalculatorData.getBankfeerate() == null || costcalculatorData.getBankfeerate().equals("") || Float.parseFloat(costcalculatorData.getBankfeerate()) == 0 ? "" : Float
								.toString(Float.parseFloat(costcalculatorData
										.getBankfeerate().trim())*100));
				list
						.add(costcalculatorData.getBankfeeamt() == null ? "" : costcalculatorData
								.getBankfeeamt().trim());
				list
						.add(costcalculatorData.getInsurefeerate() == null || costcalculatorData.getInsurefeerate().equals("") || Float.parseFloat(costcalculatorData.getInsurefeerate()) == 0 ? "" : Float
										.toString(Float.parseFloat(costcalculatorData
												.getInsurefeerate().trim())*100));
				list
						.add(costcalculatorData.getInsurefeeamt() == null ? "" : costcalculatorData
								.getInsurefeeamt().trim());
				list
						.add(costcalculatorData.getCommisionrate() == null || costcalculatorData.getCommisionrate().equals("") || Float.parseFloat(costcalculatorData.getCommisionrate()) == 0 ? "" : Float
										.toString(Float.parseFloat(costcalculatorData
												.getCommisionrate().trim())*100));
				list
						.add(costcalculatorData.getCommisionamt() == null ? "" : costcalculatorData
								.getCommisionamt().trim());
				list
						.add(costcalculatorData.getAgiorate() == null || costcalculatorData.getAgiorate().equals("") || Float.parseFloat(costcalculatorData.getAgiorate()) == 0 ? "" : Float
										.toString(Float.parseFloat(costcalculatorData
												.getAgiorate().trim())*100));
				list
						.add(costcalculatorData.getAgioamt() == null ? "" : costcalculatorData
								.getAgioamt().trim());
				list
						.add(costcalculatorData.getOtherfeeSrate() == null ? "" : costcalculatorData
								.getOtherfeeSrate().trim());
				list
				.add(costcalculatorData.getOtherfeeSamt() == null ? "" : costcalculatorData
				.getOtherfeeSamt().trim());
				list
				.add(costcalculatorData.getAllfeeSrate() == null || costcalculatorData.getAllfeeSrate().equals("") || Float.parseFloat(costcalculatorData.getAllfeeSrate()) == 0 ? "" : Float
										.toString(Float.parseFloat(costcalculatorData
												.getAllfeeSrate().trim())*100));
				list
						.add(costcalculatorData.getAllfeeSamt() == null || costcalculatorData.getAllfeeSamt().equals("") || Float.parseFloat(costcalculatorData.getAllfeeSamt()) == 0 ? "" : costcalculatorData
								.getAllfeeSamt().trim());
				list
						.add(costcalculatorData.getRemarkS() == null ? "" : costcalculatorData
								.getRemarkS().trim());
				list
						.add(costcalculatorData.getExchangerate() == null ? "" : costcalculatorData
								.getExchangerate().trim());
				list
						.add(costcalculatorData.getGainrate() == null || costcalculatorData.getGainrate().equals("") || Float.parseFloat(costcalculatorData.getGainrate()) == 0 ? "" : Float
										.toString(Float.parseFloat(costcalculatorData
												.getGainrate().trim())*100));
				list
						.add(costcalculatorData.getGainUSDamt() == null ? "" : costcalculatorData
								.getGainUSDamt().trim());
				list
						.add(costcalculatorData.getGainRMBamt() == null ? "" : costcalculatorData
								.getGainRMBamt().trim());
				v.add(list);
				count++;}

			// These names are positional and must stay in the same order as the list.add calls
			// above: 4 detail columns, then 38 cost columns, 42 in all. The "1" suffix keeps the
			// detail tax rate and amount apart from the cost-level untreadtaxrate and
			// untreadtaxamt.
			strColumns = "untreadtaxdate,untreadtaxrate1,untreadtaxamt1,remark,"
				+ "allcostamt,vataxrate,vataxamt,untreadtaxrate,untreadtaxamt,"
				+ "fee1rate,fee1amt,fee2rate,fee2amt,fee3rate,fee3amt,fee4rate,fee4amt,"
				+ "otherfeeFrate,otherfeeFamt,allfeeFrate,allfeeFamt,remarkF,allsellamt,"
				+ "shipfeerate,shipfeeamt,bankfeerate,bankfeeamt,insurefeerate,insurefeeamt,"
				+ "commisionrates,commisionamt,agiorate,agioamt,"
				+ "otherfeeSrate,otherfeeSamt,allfeeSrate,allfeeSamt,remarkS,"
				+ "exchangerate,gainrate,gainUSDamt,gainRMBamt";
		}

		catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// If the constructor threw, dbManipulation is null here. The resulting exception
				// is caught and printed, so the method still returns its map.
				dbManipulation.disConnect();
			} catch (Exception se) {
				se.printStackTrace();
			}
		}
		// "allCount" is a string. "Record" holds one 42-item list per detail row.
		hm.put("Record", v);
		hm.put("allCount", String.valueOf(count));
		hm.put("columns", strColumns);
		return hm;

	}

	public void addmodify(ModifyBean modifybean,String tenantId) {
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr",tenantId);
			String gesnum="";
			String modifydate="";
            String user="";
			String content="";
			String style="";
			String ismsg="";
			// With a null bean, a row of empty strings is still inserted, versioned under the
			// empty gesnum and style.
			if(modifybean!=null){
						
				gesnum = modifybean.getGesnum();
				modifydate = modifybean.getModifydate();
				user = modifybean.getUser();
				content = modifybean.getContent();
				style = modifybean.getStyle();
				ismsg = modifybean.getIsmsg();
			}
			// The version is one more than the highest version for the same gesnum and style, so
			// the first entry for a pair gets 1. It is computed inside the insert statement
			// itself.
			strSql= "insert into tba_gescodmodify(c_gesnum,c_modifydate,c_user,c_content,c_style,c_ismsg,c_version)" +
					"select '"+quoteText(gesnum)+"','"+quoteText(modifydate)+"','"+quoteText(user)+"','"+quoteText(content)+"','"+quoteText(style)+"','"+quoteText(ismsg)+"', isnull(max(c_version),0)+1 " +
					"FROM tba_gescodmodify where c_gesnum='"+quoteText(gesnum)+"' and c_style='"+quoteText(style)+"'";
			dbManipulation.execUpdate(strSql);
            
		} catch (Exception e) {
			// The failing statement is printed before the trace.
			System.out.println(strSql);
			e.printStackTrace();

		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception e4) {
				e4.printStackTrace();
			}
		}
	}//end addmodify

	public HashMap getmodify(String style,String gesnum,String tenantId) {
		HashMap hm = new HashMap();
		Vector vct = new Vector();
		int count = 0;
		ArrayList al_Tmp=null;
		ArrayList al_Tmp2=null;
		ArrayList arraylist=null;
		DBManipulation1 dbManipulation=null;
		try {
			dbManipulation = new DBManipulation1("usr",tenantId);
            String strSql="";
			// T0135_edit and Booksap share one history, so either style returns the entries of
			// both. Entries come newest first.
			if("T0135_edit".equals(style)||"Booksap".equals(style)){
				strSql=	" select c_version, c_user,c_content ,c_modifydate from  tba_gescodmodify  where c_style in ('T0135_edit','Booksap') and c_gesnum ='" 
					+ quoteText(gesnum) + "' order by c_modifydate desc ";
			}else{
				strSql=	" select c_version, c_user,c_content ,c_modifydate from  tba_gescodmodify  where c_style='" 
					+ quoteText(style) + "' and c_gesnum ='" 
					+ quoteText(gesnum) + "' order by c_modifydate desc ";
			}
             al_Tmp=dbManipulation.execSQL(strSql,4);
            Iterator it = al_Tmp.iterator();
			while(it.hasNext()){
				
					al_Tmp2 = (ArrayList) it.next();
		
			String strTmp = "";
			ArrayList al_Tmp3 = new ArrayList();
			// Each row has exactly the four selected columns. A null becomes "", and every value
			// is trimmed before Utils.specialReal.
			for (int i = 0; i < 4;i++) {
				strTmp = al_Tmp2.get(i) == null ? "" : al_Tmp2.get(i).toString().trim();
				
				al_Tmp3.add(Utils.specialReal(strTmp));
			}

			vct.add(al_Tmp3);
			count++;

				
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception se) {
				se.printStackTrace();
			}
		}
		hm.put("vct", vct);
		hm.put("allCount", String.valueOf(count));
		return hm;
	}

	// Sends a message about each pending contract modification to the staff involved and marks it as sent
	private ArrayList getmsg(String contractnum){
		ArrayList arraylist = new ArrayList();
		DBManipulation1 dbManipulation = null;
		try {
			dbManipulation = new DBManipulation1(
					"usr");
			GesManSesBean gesManSes = null;
			gesManSes = new GesManSesBean();
			gesManSes.setService(strCommondbURL, strCommonIP, strCommonUser);
			ArrayList al1 = new ArrayList();
			ArrayList al2 = null;
			ArrayList al4 = new ArrayList();
			ArrayList al5 = null;
			// Pending entries are sent oldest first.
			String strSql="select c_user,c_modifydate,c_content,c_id  " 
					+"from tba_gescodmodify  " 
					+"where c_gesnum='"+quoteText(contractnum)+"' and c_style = 't0105' and c_ismsg = '1' "
					+" order by c_modifydate asc";
			
			al1 = (ArrayList) dbManipulation.execSQL(strSql, 4);
			Iterator it = al1.iterator();
			while(it.hasNext()){
				al2 = (ArrayList) it.next();
				al5 = new ArrayList();
				al5.add(al2.get(0) == null ? "" : al2.get(0).toString());
				al5.add(al2.get(1) == null ? "" : al2.get(1).toString());
				al5.add(al2.get(2) == null ? "" : al2.get(2).toString());
				al5.add(al2.get(3) == null ? "" : al2.get(3).toString());
				al4.add(al5);
			}
			// Recipients are looked up only when at least one entry is pending.
			if(al1.size()!=0){
				al2 = new ArrayList();
				Set set = new HashSet();
				
				// The operator is matched to a staff number by name, taking the first match only.
				// Both values are then mapped to user ids.
				strSql = "select mh.c_followman, (select top 1 sf.c_stfnum from ta_stfcod as sf where sf.c_stfnam = mh.c_operator)" +
						" from tbt_manufactureh as mh where mh.c_contractnum = '"+quoteText(contractnum)+"'";
				al1 = (ArrayList) dbManipulation.execSQL(strSql, 2);
				it = al1.iterator();
				while(it.hasNext()){
					al2 = (ArrayList) it.next();
					set.add(gesManSes.getOneUserIdByStfnum("", al2.get(0) == null ? "" : al2.get(0).toString()));
					set.add(gesManSes.getOneUserIdByStfnum("", al2.get(1) == null ? "" : al2.get(1).toString()));
				}
				
				strSql = "select c_stfnum,c_dzynum,c_dingcoperator from tbt_shipmenth" +
						" where c_contractnum = '"+quoteText(contractnum)+"'";
				al1 = (ArrayList) dbManipulation.execSQL(strSql, 3);
				it = al1.iterator();
				while(it.hasNext()){
					al2 = (ArrayList) it.next();
					// Shipment c_stfnum goes into the set as stored, and a null adds "". The other
					// two values are mapped to user ids first.
					set.add(al2.get(0) == null ? "" : al2.get(0).toString());
					set.add(gesManSes.getOneUserIdByStfnum("", al2.get(1) == null ? "" : al2.get(1).toString()));
					set.add(gesManSes.getOneUserIdByStfnum("", al2.get(2) == null ? "" : al2.get(2).toString()));
				}
				
				for(int i =0;i<al4.size();i++){
					String  user = ((ArrayList)al4.get(i)).get(0).toString();
					String  modifydate = ((ArrayList)al4.get(i)).get(1).toString();
					String  content = ((ArrayList)al4.get(i)).get(2).toString();
					String  id = ((ArrayList)al4.get(i)).get(3).toString();
					
					String msg =user+"于"+modifydate+"修改了单号为“"+contractnum+"”的合同，大致内容为"+content;
					// The set holds each recipient once, so each person gets one message per
					// entry. The returned list repeats a recipient once for every entry sent.
					// HashSet order is not defined.
					for(int t=0;t<set.size();t++){
						msgSesEJB.msgSnd("", "L", "S", "System",set.toArray()[t].toString(), msg, "", "", "", "业务消息", "N");
						arraylist.add(set.toArray()[t].toString());
					}
					// The select above only picks entries with c_ismsg '1', so setting 'N' keeps
					// this entry from being sent again. The update runs after the sends, so if it
					// fails, the entry is sent again on the next call.
					strSql = "update tba_gescodmodify set c_ismsg = 'N' where c_id = '"+quoteText(id)+"'";
					dbManipulation.execUpdate(strSql);
				}
				
			}
		  }
		catch(Exception e){
			e.printStackTrace();
		}finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception se){
				se.printStackTrace();
			}
		}
		return arraylist;	
	}

	// Doubles apostrophes so a value stays inside its SQL string literal
	private static String quoteText(String value) {
		return value == null ? null : value.replace("'", "''");
	}
}
