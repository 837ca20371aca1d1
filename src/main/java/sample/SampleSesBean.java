/*
 * Reads and overwrites the attachment list kept in c_filename of one sample row in tbt_samplelist,
 * found by its system number. Each method opens its own connection to the "usr" source without a
 * tenant, runs one statement and disconnects in finally, swallowing any error from disconnecting.
 * Failures are printed, logged and rethrown as an EJBException with a level-3 ExceptionHandle
 * message.
 */
package sample;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import java.util.ArrayList;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

/**
 * <p>Title: 样品接收的JavaBean类</p>
 * <p>Description: 接收的样品登记在样品库(tbt_samplelist, 以产品系统编号 c_systemnum 为号),
 * 此类读写一件样品的附件集合。</p>
 */
public class SampleSesBean {
	static Logger log = new Logger();

	public SampleSesBean() {
	}

	/**
	 * 取接收样品的附件集合
	 * @param systemnum 样品的产品系统编号
	 * @return 附件文件名, 以 ";" 分隔; 没有时为 ""
	 */
	public String getComeSampleAffix(String systemnum) throws EJBException {
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		String affix = "";
		try {
			// Uses the constructor without a tenant ID; this class has no tenant field, unlike the
			// quotation and shipment beans.
			dbManipulation = new DBManipulation1("usr");
			strSql = "select c_filename from DBA.tbt_samplelist where c_systemnum = ?";
			ArrayList al = dbManipulation.execSQL(strSql, 1, Utils.nullToSpace(systemnum));
			// Only the first row's first column is read; with no matching sample the result stays
			// "".
			if (al.size() > 0) {
				affix = Utils.nullToSpace((String) ((ArrayList) al.get(0)).get(0));
			}
		} catch (Exception ex) {
			System.out.println("SampleSesBean-->getComeSampleAffix-->strSql=" + strSql);
			log.writeLog("ERROR", "", "", "SampleSesBean", "getComeSampleAffix()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ee) {
			}
		}
		return affix;
	}

	/**
	 * 保存接收样品的附件集合
	 * @param systemnum 样品的产品系统编号
	 * @param affix 附件文件名, 以 ";" 分隔
	 */
	public void updComeSampleAffix(String systemnum, String affix) throws EJBException {
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr");
			// Replaces the whole list, so the caller passes every file name, separated by ";", not
			// only the added ones.
			strSql = "update DBA.tbt_samplelist set c_filename = ? where c_systemnum = ?";
			dbManipulation.execUpdate(strSql, Utils.nullToSpace(affix), Utils.nullToSpace(systemnum));
		} catch (Exception ex) {
			System.out.println("SampleSesBean-->updComeSampleAffix-->strSql=" + strSql);
			log.writeLog("ERROR", "", "", "SampleSesBean", "updComeSampleAffix()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ee) {
			}
		}
	}
}
