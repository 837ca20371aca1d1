package instock;
import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;
import enterepknl.ModSesBean;
import enterepknl.OptSesEJBBean;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

import trade.baseinfo.EnterFileControl;

public class InstockBean {
	private static final String String = null;
	/**
	 * ---------变量定义---------------
	 */

	OptSesEJBBean optSesEJB = null;
	ModSesBean modSes = null;
	static Logger log = new Logger();

	/*
	 * 自定义方式下的数据保存到入库单
	 */
	public void doSaveByCustom(String dbURL,String modNum, String c_billtype,
			InstockhBean instockhBean, Vector vd) throws EJBException {
		String instocknum = "";
		try {

			addOneInstockh(dbURL, c_billtype, instockhBean);
			instocknum = instockhBean.getInstocknum();// 取得插入单据头后的流水号
			String clsnum = instockhBean.getClsnum(); // 取出主表保存的品类组
			clsnum = Utils.nullToSpace(clsnum.trim()); // 品类组空时默认为""
			String showclsnum = "";
			try {
				showclsnum = this.optSesEJB.getOptVal(dbURL,
						"CATEGORYGROUPFLAG");
			} catch (Exception e) {
				e.printStackTrace();
			}
			showclsnum = Utils.nullToDefault(showclsnum.trim(), "N");
			if (!showclsnum.equals("Y")) { // 品类组选项为N 则品类组列的显示值置为空
				clsnum = "";
			}
			// 插入单据体
			addOneInstockdByCustom(dbURL, modNum, instocknum, vd, clsnum);
			updOneManufactureSendqty(dbURL, instocknum.trim());
		} catch (Exception e) {
        }
	}

	private void addOneInstockdByCustom(String tenantID, String modNum,
			String instocknum, Vector vector, String clsnum) throws EJBException {
		this.addOneInstockdByCustom(tenantID, modNum, instocknum, vector,
				clsnum, null);
	}

    /**
     * 插入单据体各行（额外字段 c_seqno,c_orseqno,c_manunum），并回填单据头金额
     *
     * @param tenantID
     * @param modNum
     * @param instocknum
     * @param vector
     * @param clsnum
     * @param kpmx
     * @throws EJBException
     */
	private void addOneInstockdByCustom(String tenantID, String modNum,
			String instocknum, Vector vector, String clsnum, HashMap kpmx) throws EJBException {
		DBManipulation1 dbManipulation = null;
		String strSql = "", c_colnum = "", cloTxt = "", strCol = "";
		ArrayList al_Tmp = new ArrayList(), al_Tmp2 = new ArrayList();
		// 特别注意c_colnum和cloTxt中各字段的数量必须相等
		try {
			tenantID = Utils.getTenantID(tenantID);// 若传入参数为空时处理默认数据库
			dbManipulation = new DBManipulation1("usr", tenantID);

			modNum = Utils.nullToDefault(modNum, "T0125_edit");
			ArrayList arraylist = modSes.getColPrpViaModNum(tenantID, modNum,
					"c_qryord", "",
					" and (isnull(c_openflg,'')='Y' or isnull(c_openflg,'')='1') ",
					clsnum); // 品类组列显示值
			// 取得自定义字段中的字段名，以逗号分隔

			for (int i = 0; i < arraylist.size(); i++) {
				c_colnum += (((ArrayList) arraylist.get(i)).get(12) == null ? ""
						: ((ArrayList) arraylist.get(i)).get(12).toString()
								.trim()
								+ ",");
			}
			c_colnum += "c_seqno,c_orseqno,c_manunum"; // 字段名作单据体额外字段

			instocknum = Utils.nullToSpace(instocknum); // 将空替换成''
			EnterFileControl enterfilecontrol = new EnterFileControl();
			String syspath = optSesEJB.getOptVal(tenantID, "DOCINFFILSYSDFTPTH");
			if (vector != null) {
				for (int i = 0; i < vector.size(); i++) {
					String inseqno = "", inorseqno = "", filename = "", filename_path = "", pic = "", pic_path = "", picmark = "", picmarkc = "", personpic1 = "", personpic2 = "",mununum = "",goonum = "";
					cloTxt = ""; // 置空

					al_Tmp = (ArrayList) vector.get(i);// 单据体详细的内容
					for (int j = 0; j < arraylist.size(); j++) {// 取得货号
						strCol = (((ArrayList) arraylist.get(j)).get(12) == null ? ""
								: ((ArrayList) arraylist.get(j)).get(12)
										.toString().trim());
						if(strCol.equals("c_goonum")){
							goonum = (al_Tmp.get(j + 3) == null ? "" : al_Tmp
									.get(j + 3).toString().trim());
							break;
						} 
					}
					for (int j = 0; j < arraylist.size(); j++) {// 循环扫描所有的字段
						strCol = (((ArrayList) arraylist.get(j)).get(12) == null ? ""
								: ((ArrayList) arraylist.get(j)).get(12)
										.toString().trim());
						if (strCol.equals("c_packsize")
								|| strCol.equals("c_otherqty")
								|| strCol.equals("c_otherprice")
								|| strCol.equals("c_qty")) { // 处理数值型字段
							cloTxt += (al_Tmp.get(j + 3) == null ? "0" : Utils.pasteStr(al_Tmp
									.get(j + 3).toString().trim())
									+ "','");
						} else if (strCol.equals("c_shipdate")
								|| strCol.equals("c_leavedate")) { // 处理日期型字段

							String temp = (al_Tmp.get(j + 3) == null ? "" : Utils.pasteStr(al_Tmp
									.get(j + 3).toString().trim()));
							if(temp.equals(""))
								temp ="1900-01-01 00:00:00.0";
							cloTxt += temp+ "','";

						} else if (strCol.equals("c_filename")) { // 文档file
							filename = al_Tmp.get(al_Tmp.size() - 1) == null ? ""
									: Utils.pasteStr(al_Tmp.get(al_Tmp.size() - 1).toString()
											.trim());
							filename_path = al_Tmp.get(al_Tmp.size() - 2) == null ? ""
									: Utils.pasteStr(al_Tmp.get(al_Tmp.size() - 2).toString()
											.trim());
							mununum = al_Tmp.get(al_Tmp.size() - 10) == null ? ""
									: Utils.pasteStr(al_Tmp.get(al_Tmp.size() - 10).toString()
											.trim());
							if (filename_path.equals("M")) {
								String url_from =
								        syspath + "/Manufacture/" + mununum + "/"
										+ goonum + "/doc";
								String url_to =
								        syspath + "/Instock/" + instocknum + "/"
										+ goonum + "/doc";
								enterfilecontrol
										.moveAllDocs(url_from, url_to,
												filename, "");
							}
							cloTxt += filename + "','";
						} else if (strCol.equals("c_pic")) { // 图片pic
							pic = al_Tmp.get(al_Tmp.size() - 4) == null ? ""
									: Utils.pasteStr(al_Tmp.get(al_Tmp.size() - 4).toString()
											.trim());
							pic_path = al_Tmp.get(al_Tmp.size() - 5) == null ? ""
									: Utils.pasteStr(al_Tmp.get(al_Tmp.size() - 5).toString()
											.trim());
							mununum = al_Tmp.get(al_Tmp.size() - 10) == null ? ""
									: Utils.pasteStr(al_Tmp.get(al_Tmp.size() - 10).toString()
											.trim());
							if (pic_path.equals("M")) {
								String url_from =
								        syspath + "/Stock/" + mununum + "/"
										+ goonum;
								String url_to =
								        syspath + "/Instock/" + instocknum + "/"
										+ goonum;
								enterfilecontrol
										.moveAllDocs(url_from, url_to, pic, "");
							}
							cloTxt += pic + "','";
						} else if (strCol.equals("c_picmark")) { // 图片picmark
							picmark = al_Tmp.get(al_Tmp.size() - 9) == null ? ""
									: Utils.pasteStr(al_Tmp.get(al_Tmp.size() - 9).toString()
											.trim());
							cloTxt += picmark + "','";
						} else if (strCol.equals("c_picmarkc")) { // 图片picmarkc
							picmarkc = al_Tmp.get(al_Tmp.size() - 8) == null ? ""
									: Utils.pasteStr(al_Tmp.get(al_Tmp.size() - 8).toString()
											.trim());
							cloTxt += picmarkc + "','";
						} else if (strCol.equals("c_personpic1")) { // 图片personpic1
							personpic1 = al_Tmp.get(al_Tmp.size() - 7) == null ? ""
									: Utils.pasteStr(al_Tmp.get(al_Tmp.size() - 7).toString()
											.trim());
							cloTxt += personpic1 + "','";
						} else if (strCol.equals("c_personpic2")) { // 图片personpic2
							personpic2 = al_Tmp.get(al_Tmp.size() - 6) == null ? ""
									: Utils.pasteStr(al_Tmp.get(al_Tmp.size() - 6).toString()
											.trim());
							cloTxt += personpic2 + "','";
						} else {
							cloTxt += (al_Tmp.get(j + 3) == null ? "" : Utils.pasteStr(
									al_Tmp.get(j + 3).toString().trim())
									+ "','");
						}

					}

					inseqno = (al_Tmp.get(0) == null ? "1" : al_Tmp.get(0)
							.toString().trim());
					inorseqno = (al_Tmp.get(2) == null ? "1" : al_Tmp.get(2)
							.toString().trim());
					mununum = al_Tmp.get(al_Tmp.size() - 6) == null ? "" : Utils.pasteStr(al_Tmp.get(al_Tmp.size() - 6).toString()
							.trim());
					cloTxt += Utils.pasteStr(inseqno) + "','" + Utils.pasteStr(inorseqno) + "','"+mununum;
					strSql = "insert into tbt_instockd (c_instocknum," + c_colnum
					+ ") values('" + Utils.pasteStr(instocknum) + "','" + cloTxt + "')";
					dbManipulation.execUpdate(strSql);

					// 回填发票数量 c_invoiceqty
					if(kpmx != null && kpmx.get(inseqno+goonum)!=null){
						strSql = "update tbt_instockd set c_invoiceqty='"+Utils.pasteStr(kpmx.get(inseqno+goonum).toString().trim())+"' where c_seqno='"+Utils.pasteStr(inseqno)+"' and c_goonum='"+Utils.pasteStr(goonum)+"' and c_instocknum='"+Utils.pasteStr(instocknum)+"'";
						dbManipulation.execUpdate(strSql);
					}

					String c_amt = "";
					// 将新的入库单金额 回填到 c_amt
					strSql = "select sum(isnull(c_amt,0)) from "+"tbt_instockd where c_instocknum='"+Utils.pasteStr(instocknum)+"'";
					al_Tmp = dbManipulation.execSQL(strSql, 1);
					Iterator it = al_Tmp.iterator();
					if (it.hasNext()) {
						al_Tmp2 = (ArrayList) it.next();

						c_amt = al_Tmp2.get(0) == null ? "" : al_Tmp2.get(0).toString().trim();
					}
					BigDecimal bdc_amt = new BigDecimal(c_amt.equals("") ? "0": c_amt);
					strSql = "update "+"tbt_instockh set c_amt='"+bdc_amt+"' where c_instocknum='"+Utils.pasteStr(instocknum)+"'";
					dbManipulation.execUpdate(strSql);
				}
			}else{// 无单据体时单据头的金额回填为 0
				strSql = "update "+"tbt_instockh set c_amt=0 where c_instocknum='"+Utils.pasteStr(instocknum)+"'";
				dbManipulation.execUpdate(strSql);
			}
		} catch (Exception ex) {
			System.out.println("InstockBean-->addOneInstockdByCustom-->strSql="+ strSql);
			String error = codset.ExceptionHandle.exceptionHandle(3, ex.getMessage());
			log.writeLog("ERROR", "", "", "InstockBean",
					"addOneInstockdByCustom", ex.getMessage());
			throw new EJBException(error);

		} finally {
			try {
				if (dbManipulation != null)
					dbManipulation.disConnect();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 读取一条入库单
	 * 
	 * @param tenantID
	 *            数据库
	 * @param modNum
	 *            模块号
	 * @param instocknum
	 *            单据号
	 * @param usr_id
	 *            用户名
	 * @param stfnum
	 *            登录单位

	 */
	public StringBuffer getOneInstock(String tenantID, String modNum, String instocknum,String usr_id,String stfnum) {
		return getOneInstock(tenantID, modNum, instocknum, usr_id, stfnum,"");
	}
}
