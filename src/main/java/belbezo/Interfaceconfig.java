/*
 * Reads the interface URL configured for a symbol. It does this by calling the stored procedure
 * DBA.entsp_ts_interfaceconfig on the pooled connection named "enter" plus dbURL, taken from the
 * DBConnectionManager singleton. The result is the trimmed c_url of the first row, or "" when
 * there is no row or the column is null. Errors are logged, not thrown, and the connection is
 * returned to the pool in the finally block. The constructor builds a SaleConSesBean and only logs
 * and prints a failure, so construction never throws.
 */
package belbezo;

import common.db.DBConnectionManager;
import common.log.Logger;

import doclib.ExceptionHandle;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Vector;

import syvilio.SaleConSesBean;

public class Interfaceconfig {
       
    /**
     * A single shared pool; connections are borrowed and returned by name, so both calls must use
     * the same "enter" plus dbURL string.
     */
    DBConnectionManager manager = DBConnectionManager.getInstance();
    SaleConSesBean saleConSes = null;
    static Logger log = new Logger();
    /**
     * Empty IP and user values passed to every log entry this class writes.
     */
    String strCommonIP="";
    String strCommonUser ="";
    public Interfaceconfig() {
      
        try {
                  saleConSes = new SaleConSesBean();
              } catch (Exception ex) {
                  log.writeLog("ERROR", "", "", "Salecontractbean", "Salecontractbean()",
                               ex.getMessage());
                  String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
                try {
                    throw new Exception(error);
                } catch (Exception e) {
                    e.printStackTrace();
                }
              }
    }
    public String GetInterfaceconfig(String dbURL, String symbol) {//取得接口调用路径
        Connection connectionCommon=null;
        CallableStatement call = null; 
        ResultSet resultSet = null; 
        Vector vector = new Vector();
        String strurl="";
        try {
                // The pool name is built from the dbURL argument, so each database has its own
                // pool entry.
                connectionCommon = manager.getConnection("enter" + dbURL); 
                call = connectionCommon.prepareCall("{call DBA.entsp_ts_interfaceconfig(?)}");
                call.setString(1, symbol);
                resultSet = call.executeQuery();
                
                if (resultSet != null) 
                { 
                   // Only the first row is read; a null c_url is turned into "" before trim is
                   // called.
                   if(resultSet.next()){                    
                       if(resultSet.getString("c_url")==null){
                           strurl="";
                       }else{
                           strurl=resultSet.getString("c_url").toString().trim();
                       }                       
                   }else{
                       strurl="";
                   }
                 } else {
                     // Returning here still runs the finally block, so the connection goes back to
                     // the pool.
                     return "";
                 }
                resultSet.close(); 
                    
                call.close(); 
                
                } catch (Exception ex) { 

                    // On failure the method still returns strurl, which is "" unless the URL was
                    // already read before the error.
                    log.writeLog("ERROR", strCommonIP, strCommonUser, "DocInfSesBean", 
                                 "getDocInfDir", ex.getMessage()); 

                } finally { 

                    try { 

                        if (connectionCommon != null) { 

                            // Gives the connection back to the same named pool it came from, not
                            // closing it.
                            manager.freeConnection("enter" + dbURL, connectionCommon); 

                        } 

                    } catch (Exception e) { 

                        log.writeLog("ERROR", strCommonIP, strCommonUser, 
                                     "DocInfSesBean", "getDocInfDir", e.getMessage()); 

                        try { 

                            throw new Exception(e.getMessage()); 

                        } catch (Exception e1) { 

                            e1.printStackTrace(); 

                        } 

                    } 

                } 

                return strurl; 
    }
}
