package instock;

import common.db.DBConnectionManager;
import common.db.DBManipulation1;
import common.log.Logger;
import enterepknl.UsrPrmSesEJBBean;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class InstockBean {
	private final static String String = null;
	UsrPrmSesEJBBean usrPrmSesEJB =null;

	/** A <code>Logger</code> object for LOG output. */
	static Logger log = new Logger();


	/**
	 * Connection Manager of common layer
	 */

	DBConnectionManager manager = DBConnectionManager.getInstance();
	
	/**
	 * 获得入库单主表信息
	 *@param  dbURL,公司主键
	 * 		  billtype,单据类型（S或I）
	 * 		  where,查询源文件需要的条件
	 * 		  pageCount,页面显示记录数
	 * 		  pageIndex,页面当前页号，pageCount*(pageIndex-1)为页面起始记录
	 * @return   HashMap，内容为：
     *  	   allCount：存放与查询条件相符合的所有记录数 
	 * 		   partRecord：存放查询出来的数据（ArrayList[]），按pageCount, pageIndex截取
     * 		   columns：存放字段名
     * @exception EJBException
	 */
	public HashMap getInstockh(String dbURL,String billtype,String where,int pageCount,int pageIndex){
		HashMap hm = new HashMap();
		DBManipulation1 dbManipulation = null;
		ArrayList arraylist = new ArrayList();
		ArrayList al_Tmp = new ArrayList();
		ArrayList al_Tmp2 = new ArrayList();
		int count = 0;
		String strwhere = "";
		String strSql = "";
		String strcolumns = "";
		try{
			if (dbURL != null && !dbURL.trim().equals("")) {
        		dbURL = dbURL.trim();
        	}
        	else {
        		dbURL = "DBA";
        	}
			dbManipulation = new DBManipulation1("usr",dbURL);
			if(where==null||"".equals(where)||where.length()==0){
				strwhere="";
			}else{
				strwhere=where.trim();
			}
			if("S".equals(billtype)){   //入库单分为对账单
				strSql = "select top 20 h.c_instocknum,h.c_manunum,h.c_splnum,h.c_operator,h.c_billdate,h.c_shipmentnum,h.c_shipmentdate,h.c_baladate,h.c_amt,h.c_billtype,h.c_status,h.c_remark,h.c_balastatus,sd.c_splnam,h.c_subscription,h.c_bamt,h.c_compnum,'/enterdoc/Exportincinfo/'+exp.c_compnum+'/'+exp.c_logo,(if(h.c_status='2' or h.c_status='5' or h.c_status='6' or h.c_status='9') then '/enterdoc/Exportincinfo/'+exp.c_compnum+'/'+exp.c_signature else '' endif),h.c_cursys,h.c_exrate,h.c_rmbamt,h.c_wahnum ,h.c_filename ,h.c_clsnum,h.c_creatdate,(select c_compnam from tbt_exportincinfo as teo where teo.c_compnum=isnull(h.c_compnum,'')),c_realbilldates ," +
						"(select c_wahnam from tba_wahset where tba_wahset.c_wahnum=isnull(h.c_wahnum,'')) as c_wahnam," +
						"(SELECT c_contractnum FROM tbt_manufactureh WHERE tbt_manufactureh.c_manunum = isnull(h.c_manunum, '')) " +
						"AS contractnum," +
						"(SELECT c_ordernum FROM tbt_salecontracth WHERE tbt_salecontracth.c_contractnum = contractnum ) AS c_ordernum " +
						"from tbt_instockh as h,tba_splcod as sd,tbt_exportincinfo as exp where h.c_splnum*=sd.c_splnum and h.c_compnum*=exp.c_compnum and "+
						strwhere+" order by c_billdate desc,c_instocknum desc";
			}else if("I".equals(billtype)){  //非对账单
				strSql = "select top 20 h.c_instocknum,h.c_manunum,h.c_splnum,h.c_operator,h.c_billdate,h.c_shipmentnum,h.c_shipmentdate,h.c_baladate,h.c_amt,h.c_billtype,h.c_status,h.c_remark,h.c_balastatus,sd.c_splnam,h.c_subscription,h.c_bamt,h.c_compnum,'/enterdoc/Exportincinfo/'+exp.c_compnum+'/'+exp.c_logo,(if(h.c_status='2' or h.c_status='5' or h.c_status='6' or h.c_status='9') then '/enterdoc/Exportincinfo/'+exp.c_compnum+'/'+exp.c_signature else '' endif),h.c_cursys,h.c_exrate,h.c_rmbamt,h.c_wahnum ,h.c_filename ,h.c_clsnum ,h.c_creatdate,(select c_compnam from tbt_exportincinfo as teo where teo.c_compnum=isnull(h.c_compnum,'')),c_realbilldates ," +
						"(select c_wahnam from tba_wahset where tba_wahset.c_wahnum=isnull(h.c_wahnum,'')) as c_wahnam," +
						"(SELECT c_contractnum FROM tbt_manufactureh WHERE tbt_manufactureh.c_manunum = isnull(h.c_manunum, '')) " +
						"AS contractnum," +
						"(SELECT c_ordernum FROM tbt_salecontracth WHERE tbt_salecontracth.c_contractnum = contractnum ) AS c_ordernum " +
						"from tbt_instockh as h,tba_splcod as sd,tbt_exportincinfo as exp where h.c_splnum=sd.c_splnum and h.c_compnum*=exp.c_compnum and "+
						strwhere+" and h.c_billtype ='"+billtype +"'"+ " order by c_billdate desc,c_instocknum desc";
			}
			al_Tmp = dbManipulation.execSQL(strSql,31);
			for(Iterator it=al_Tmp.iterator();it.hasNext();){
				ArrayList al = new ArrayList();  //存放一条入库单主表记录
				al_Tmp2 = (ArrayList)it.next();
				if(count < pageCount*(pageIndex-1) || count >= pageCount*pageIndex){			
				}else{
				    al.add(al_Tmp2.get(0));//c_instocknum
					al.add(al_Tmp2.get(1));//c_manunum
					al.add(al_Tmp2.get(2));//c_splnum
					HashMap hm1 = usrPrmSesEJB.getUsrinfBystfnum(dbURL,al_Tmp2.get(3).toString());
					String stfnam = "";
					if (hm1 != null && hm1.size() > 0) {
						stfnam = hm1.get("c_nam").toString().trim();
					}
					al.add(stfnam);//c_operator
					al.add(al_Tmp2.get(4));//c_billdate
					al.add(al_Tmp2.get(5));//c_shipmentnum
					al.add(al_Tmp2.get(6));//c_shipmentdate
					al.add(al_Tmp2.get(7));//c_baladate
					al.add(al_Tmp2.get(8));//c_amt
					al.add(al_Tmp2.get(9));//c_billtype
					al.add(al_Tmp2.get(10));//c_status
					al.add(al_Tmp2.get(11));//c_remark
					al.add(al_Tmp2.get(12));//c_balastatus
					al.add(al_Tmp2.get(13));//c_splnam
					al.add(al_Tmp2.get(14));//c_subscription
					al.add(al_Tmp2.get(15));//c_bamt:对账总金额
					al.add(al_Tmp2.get(16));//c_compnum		
					al.add(al_Tmp2.get(17));//logo
					al.add(al_Tmp2.get(18));//signature
					al.add(al_Tmp2.get(19));//c_cursys
					al.add(al_Tmp2.get(20));//c_exrate
					al.add(al_Tmp2.get(21));//c_rmbamt
					al.add(al_Tmp2.get(22));//c_wahnum
					al.add(al_Tmp2.get(23));//c_filename
					al.add(al_Tmp2.get(24));//c_clsnum
					al.add(al_Tmp2.get(25));//c_creatdate
					al.add(al_Tmp2.get(26));//c_compnam
					al.add(al_Tmp2.get(27));//c_realbilldates 实际到单日期
					al.add(al_Tmp2.get(3));  //操作员编号
					al.add(al_Tmp2.get(28));  //仓库名称
					al.add(al_Tmp2.get(29));  //合同编号
					al.add(al_Tmp2.get(30));  //订货单号
					arraylist.add(al);//将al保存到还有二维数组的ArrayList对象里面
				}
				count++;
			}
			strcolumns = "instocknum,manunum,splnum,operator,billdate,shipmentnum,shipmentdate,baladate,amt,billtype,status,remark,balastatus,splnam,subscription,bamt,compnum,logo,signature,cursys,exrate,rmbamt,wahnum, fileName,clsnum,creatdate,compnam,realbilldates,operatorNumber,wahnam," +
					"contractnum," +
					"ordernum";
		}catch(Exception ex){
			System.out.println("strSql:"+strSql);
			log.writeLog("ERROR","" ,"", "InstockBean", "getInstockh", ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
		}finally{
			try{
				dbManipulation.disConnect();
			}catch(Exception ex){}
		}
		
		hm.put("partRecord",arraylist);
        hm.put("allCount",String.valueOf(count));
        hm.put("columns", strcolumns);
        
        return hm;
	}
	
	/**
	 * 获得入库单主表信息(用于打印Excel)
	 *@param  billtype,单据类型（S或I）
	 * 		  where,查询源文件需要的条件
	 * 		  pageCount,页面显示记录数
	 * 		  pageIndex,页面当前页号，pageCount*(pageIndex-1)为页面起始记录
	 * @return   HashMap，内容为：
     *  	   allCount：存放与查询条件相符合的所有记录数 
	 * 		   partRecord：存放查询出来的数据（ArrayList[]），按pageCount, pageIndex截取
     * 		   columns：存放字段名
     * @exception EJBException
	 */
	public HashMap getInstockhPrint(String billtype,String where,int pageCount,int pageIndex){
		HashMap hm = new HashMap();

		Connection connUsr = null;
		ArrayList arraylist = new ArrayList();
		int count = 0;
		String strwhere = "";
		String strSql = "";
		String strcolumns = "";
		String dbURL = "";
		try{
			if (dbURL != null && !dbURL.trim().equals("")) {
        		dbURL = dbURL.trim();
        	}
        	else {
        		dbURL = "DBA";
        	}
			if(where==null||"".equals(where)||where.length()==0){
				strwhere="";
			}else{
				strwhere=where.trim();
			}
			if("S".equals(billtype)){   //入库单分为对账单
				strSql = "select top 20 h.c_instocknum,h.c_manunum,h.c_splnum," +
						"(select c_stfnam from ta_stfcod where c_stfnum=h.c_operator) as c_operator," +
						"h.c_billdate,h.c_shipmentnum," +
						"h.c_shipmentdate,h.c_baladate,h.c_amt,h.c_billtype,h.c_status," +
						"h.c_remark,h.c_balastatus,h.c_bamt,h.c_subscription,h.c_compnum," +
						"(select c_compnam from tbt_exportincinfo as teo where teo.c_compnum=isnull(h.c_compnum,'')) as compnam," +
						"h.c_cursys,h.c_exrate,h.c_rmbamt,h.c_wahnum ,h.c_filename ,h.c_clsnum,h.c_shipflg,h.c_creatdate,sd.c_splnam," +
						"('/enterdoc/Exportincinfo/'+exp.c_compnum+'/'+exp.c_logo) as logo," +
						"(if(h.c_status='2' or h.c_status='5' or h.c_status='6' or h.c_status='9') then '/enterdoc/Exportincinfo/'+exp.c_compnum+'/'+exp.c_signature else '' endif) as signature, " +
						" isnull((select sh.c_stfnam from tbt_manufactureh as mh,tbt_salecontracth as sh " +
						"where sh.c_contractnum= isnull(mh.c_contractnum,'')and mh.c_manunum=h.c_manunum),'') as stfnam , " +
						"( select c_wahnam from tba_wahset where c_wahnum=isnull(h.c_wahnum,'')) as wahnam,(select c_gesnam from tbt_salecontracth " +
						"where c_contractnum=(select c_contractnum from tbt_manufactureh where c_manunum=h.c_manunum)) as gesnam" +
						"  from tbt_instockh as h,tba_splcod as sd," +
						"tbt_exportincinfo as exp where h.c_splnum*=sd.c_splnum and h.c_compnum*=exp.c_compnum and "+strwhere+
						" order by c_billdate desc,c_instocknum desc";
			}else if("I".equals(billtype)){  //非对账单
				strSql = "select top 20 h.c_instocknum,h.c_manunum,h.c_splnum," +
						"(select c_stfnam from ta_stfcod where c_stfnum=h.c_operator) as c_operator," +
						"h.c_billdate,h.c_shipmentnum,h.c_shipmentdate,h.c_baladate,h.c_amt,h.c_billtype,h.c_status," +
						"h.c_remark,h.c_balastatus,h.c_bamt,h.c_subscription,h.c_compnum,(select c_compnam from tbt_exportincinfo as teo where teo.c_compnum=isnull(h.c_compnum,'')) as compnam,h.c_cursys,h.c_exrate," +
						"h.c_rmbamt,h.c_wahnum ,h.c_filename ,h.c_clsnum ,h.c_shipflg,h.c_creatdate,sd.c_splnam," +
						"('/enterdoc/Exportincinfo/'+exp.c_compnum+'/'+exp.c_logo) as logo," +
						"(if(h.c_status='2' or h.c_status='5' or h.c_status='6' or h.c_status='9') then '/enterdoc/Exportincinfo/'+exp.c_compnum+'/'+exp.c_signature else '' endif) as signature, " +
						"isnull((select sh.c_stfnam from tbt_manufactureh as mh,tbt_salecontracth as sh " +
						"where sh.c_contractnum= isnull(mh.c_contractnum,'')and mh.c_manunum=h.c_manunum),'') as stfnam , " +
						"( select c_wahnam from tba_wahset where c_wahnum=isnull(h.c_wahnum,'')) as wahnam,(select c_gesnam from tbt_salecontracth " +
						"where c_contractnum=(select c_contractnum from tbt_manufactureh where c_manunum=h.c_manunum)) as gesnam" +
						"  from tbt_instockh as h,tba_splcod as sd," +
						"tbt_exportincinfo as exp where h.c_splnum=sd.c_splnum and h.c_compnum*=exp.c_compnum and "+strwhere+" and h.c_billtype ='"+billtype +"'"+
						" order by c_billdate desc,c_instocknum desc";
			}
			connUsr = manager.getConnection("usr",dbURL);
			Statement st = connUsr.createStatement(ResultSet.TYPE_SCROLL_SENSITIVE,ResultSet.CONCUR_READ_ONLY);
        	ResultSet rs = st.executeQuery(strSql);
			while(rs.next()){
				ArrayList al = new ArrayList();
				if(count < pageCount*(pageIndex-1) || count >= pageCount*pageIndex){			
				}else{
					for(int i=0;i<rs.getMetaData().getColumnCount();i++){
				    	al.add(rs.getString(i+1)==null?"":rs.getString(i+1));
				    }
					arraylist.add(al);//将al保存到还有二维数组的ArrayList对象里面
				}
				count++;
			}
			String strcolumn = "instocknum,manunum,splnum,operator,billdate,shipmentnum,shipmentdate,baladate,amt,billtype,status,remark,balastatus,splnam,subscription,bamt,compnum,logo,signature,cursys,exrate,rmbamt,wahnum, fileName,clsnum,creatdate,compnam,stfnam,wahnam,gesnam";
			String column [] =strcolumn.split(",");
			String col="";
			// 列名与strcolumn中的名称（或加c_前缀）相符时用该名称，否则用"表名.列名"
			for(int i=0;i<rs.getMetaData().getColumnCount();i++){
				col = rs.getMetaData().getTableName(i+1)+"."+rs.getMetaData().getColumnName(i+1);
				for(int k=0;k<column.length;k++){
					if(("c_"+column[k]).equals(rs.getMetaData().getColumnName(i+1))||column[k].equals(rs.getMetaData().getColumnName(i+1))){
						col=column[k];
					}
				}
				strcolumns =strcolumns+col+",";
			}
			if(strcolumns!=""){
				strcolumns=strcolumns.substring(0,strcolumns.lastIndexOf(","));
			}
			st.close();
			rs.close();
		}catch(Exception ex){
			System.out.println("strSql:"+strSql);
			log.writeLog("ERROR","" ,"", "InstockBean", "getInstockh", ex.getMessage());
            String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
            throw new EJBException(error);
		}finally{
			try{
				if (connUsr != null)
	                 manager.freeConnection("usr"+dbURL, connUsr);
			}catch(Exception ex){}
		}
		
		hm.put("partRecord",arraylist);
        hm.put("allCount",String.valueOf(count));
        hm.put("columns", strcolumns);
        
        return hm;
	}
	
	
}
