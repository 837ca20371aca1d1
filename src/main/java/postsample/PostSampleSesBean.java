/*
 * Looks up a customer's contacts and reads or replaces a sample shipment's attachment list, each
 * method opening and closing its own connection. getConnamArr takes the tenant as an argument,
 * while the two attachment methods use the tenantID field set by the constructor, so the bean must
 * be built with the tenant before those methods are called. Every failure is printed, logged and
 * rethrown as an EJBException.
 */
package postsample;

import common.db.DBManipulation1;
import common.log.Logger;
import common.utils.Utils;

import java.util.ArrayList;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

/**
 * <p>Title: 寄样(样品发出)的JavaBean类</p>
 * <p>Description: 寄样单(tbt_postsampleh)附件集合的读写; 客户联系人(tba_gesconman)的查询,
 * 供单据上联系人、电话、手机、邮箱的联动下拉。</p>
 */
public class PostSampleSesBean {
	static Logger log = new Logger();
	/**
	 * Stays "" with the no-argument constructor. The attachment methods pass it to DBManipulation1
	 * as is, without Utils.getTenantID.
	 */
	private String tenantID = "";

	public PostSampleSesBean() {
	}

	public PostSampleSesBean(String tenantID) {
		// A null tenant is stored as "", so the field is never null.
		this.tenantID = tenantID == null ? "" : tenantID;
	}

	/**
	 * 客户的联系人
	 * @param tenantID 租户
	 * @param gesnum 客户编号
	 * @return 各联系人(ArrayList, 主要联系人在前): 0 姓名, 1 主要联系人标志, 2 办公电话, 3 传真,
	 *         4 手机, 5 其他邮箱, 6 邮箱
	 */
	public ArrayList getConnamArr(String tenantID, String gesnum) throws EJBException {
		ArrayList arraylist = new ArrayList();
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		try {
			// This resolves the parameter, which hides the field; the field keeps its value.
			tenantID = Utils.getTenantID(tenantID);
			dbManipulation = new DBManipulation1("usr", tenantID);
			strSql = "select c_connam,c_primrk,c_offtel,c_confax,c_conmbl,c_othereml,c_eml"
					+ " from DBA.tba_gesconman where c_gesnum = ?"
					+ " order by case when c_primrk = 'Y' then 0 else 1 end,c_connam";
			arraylist = dbManipulation.execSQL(strSql, 7, Utils.nullToSpace(gesnum).trim());
		} catch (Exception ex) {
			System.out.println("PostSampleSesBean-->getConnamArr-->strSql=" + strSql);
			log.writeLog("ERROR", "", "", "PostSampleSesBean", "getConnamArr()", ex.getMessage());
			String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
			throw new EJBException(error);
		} finally {
			try {
				dbManipulation.disConnect();
			} catch (Exception ee) {
			}
		}
		return arraylist;
	}

	/**
	 * 取寄样单的附件集合
	 * @param postsamplenum 寄样单号
	 * @return 附件文件名, 以 ";" 分隔; 没有时为 ""
	 */
	public String getSampleoutAffix(String postsamplenum) throws EJBException {
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		String affix = "";
		try {
			dbManipulation = new DBManipulation1("usr", tenantID);
			strSql = "select c_filename from DBA.tbt_postsampleh where c_postsamplenum = ?";
			// Unlike gesnum above, postsamplenum is not passed through trim().
			ArrayList al = dbManipulation.execSQL(strSql, 1, Utils.nullToSpace(postsamplenum));
			if (al.size() > 0) {
				affix = Utils.nullToSpace((String) ((ArrayList) al.get(0)).get(0));
			}
		} catch (Exception ex) {
			System.out.println("PostSampleSesBean-->getSampleoutAffix-->strSql=" + strSql);
			log.writeLog("ERROR", "", "", "PostSampleSesBean", "getSampleoutAffix()", ex.getMessage());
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
	 * 保存寄样单的附件集合
	 * @param postsamplenum 寄样单号
	 * @param affix 附件文件名, 以 ";" 分隔
	 */
	public void updSampleoutAffix(String postsamplenum, String affix) throws EJBException {
		DBManipulation1 dbManipulation = null;
		String strSql = "";
		try {
			dbManipulation = new DBManipulation1("usr", tenantID);
			strSql = "update DBA.tbt_postsampleh set c_filename = ? where c_postsamplenum = ?";
			// The whole c_filename value is overwritten, so a caller adding a file must read the
			// list with getSampleoutAffix, append to it and pass the full result.
			dbManipulation.execUpdate(strSql, Utils.nullToSpace(affix), Utils.nullToSpace(postsamplenum));
		} catch (Exception ex) {
			System.out.println("PostSampleSesBean-->updSampleoutAffix-->strSql=" + strSql);
			log.writeLog("ERROR", "", "", "PostSampleSesBean", "updSampleoutAffix()", ex.getMessage());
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
