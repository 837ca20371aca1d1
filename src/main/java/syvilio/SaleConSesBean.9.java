package syvilio;
import common.db.DBManipulation1;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.ejb.EJBException;

public class SaleConSesBean {
  /**
   * 功能     : 保存合同
   * 含参数目: 2
   *@param saleContracth
   *             销售合同合同信息
   * @param saleContractd
   *             销售合同明细信息
   */
  public void doSave(SaleContracthBean saleContracth,
                     SaleContractdBean saleContractd) {
    DBManipulation1 dbManipulation = null;
    String strcontractnum = "";
    String flag;

    flag = "N";
    
    try {
      dbManipulation = new DBManipulation1("usr");
      
      strcontractnum = saleContracth.getContractNum();
      
      //合同编号不能重复
      flag = isExistContractnum(strcontractnum);
      if ("N".equals(flag))
      {
    	  addOneSaleContracth(saleContracth);
    	  if (saleContractd!=null)
    		  addOneSaleContractd(strcontractnum, saleContractd);
      }
    } catch (Exception ex) {
      throw new EJBException(ex.getMessage());
    } finally {
      try {
    	  dbManipulation.disConnect();
      } catch (Exception e) {}
    }
  }

  /**
   * 功能     : 更新合同
   * 含参数目: 2
   * @param saleContracth
   *             销售合同合同信息
   * @param saleContractd
   *             销售合同明细信息
   */
  public void doUpd(SaleContracthBean saleContracth,
                    SaleContractdBean saleContractd) {
    DBManipulation1 dbManipulation = null;
    String strcontractnum = "";

    try {
      dbManipulation = new DBManipulation1("usr");
      
      updOneSaleContracth(saleContracth);
      
      strcontractnum = saleContracth.getContractNum();
      updOneSaleContractd(strcontractnum, saleContractd);

    } catch (Exception e) {
    	return;
    } finally {
      try {
      	dbManipulation.disConnect();
      } catch (Exception e) {}
    }
  }

  /****************************************************************
   * 功能     : 审核通过合同
   * 含参数目: 1
   * @param inStrContractNum
   *             合同号
   */
  public void doOk(String inStrContractNum) throws EJBException {
	  DBManipulation1 dbManipulation = null;
	  List khList = new ArrayList();
	  List arrParm = new ArrayList();
	  String strSql = "";

	  try {
		  dbManipulation = new DBManipulation1("usr");
		  
		  // 转义单引号, 防止SQL注入
		  String safeContractNum = inStrContractNum == null ? null : inStrContractNum.replace("'", "''");
		  strSql = "update tbt_salecontracth set c_status='2' where c_contractnum='" + safeContractNum + "'";
		  dbManipulation.execUpdate(strSql);
	  } catch (Exception ex) {
		  throw new EJBException(ex.getMessage());
	  } finally {
		  try {
			  dbManipulation.disConnect();
		  } catch (Exception e) {}
	  }
  }
  
  /****************************************************************
   * 功能     : 提交审核
   * 含参数目: 4
   * @param inStrContractNum
   *             合同号
   * @param strwhere
   * @param btacheseqno
   *             任务编号
   * @param flownum
   *             流程号
   */
  public void doAudit(String inStrContractNum, String strwhere, String btacheseqno, String flownum) throws EJBException {
	  HashMap hmpa = new HashMap();
	  hmpa.put("inStrContractNum", inStrContractNum);
	  hmpa.put("strwhere", strwhere);
	  hmpa.put("btacheseqno", btacheseqno);
	  hmpa.put("flownum", flownum);
	  
	  doAudit(hmpa);
  }
}
