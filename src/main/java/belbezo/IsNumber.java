/*
 * Reports whether a string parses as a BigDecimal, returning "Y" or "N". The input is trimmed
 * first. Null or blank input counts as a number because it is parsed as "0". Parse failures return
 * "N", and any other exception is logged and rethrown as EJBException.
 */
package belbezo;

import common.log.Logger;

import java.math.BigDecimal;

import javax.ejb.EJBException;

import salmng.ExceptionHandle;

public class IsNumber {
    public IsNumber() {
    }
    Logger log = new Logger();
    public String IsNumberbean(String str) {

        String strnumber="N";
        try { 
            if (str == null) {  str = ""; } else { str = str.trim();  }          
                                
             // For example, " 12.5 " is trimmed and parses, giving "Y". "abc" throws
             // NumberFormatException, giving "N". "" is parsed as "0", giving "Y".
             BigDecimal bignumber1 = new BigDecimal(
                  str.equals("") ? "0" : str);
             
             strnumber="Y";
                                
            } catch (NumberFormatException nex) {

                strnumber="N";
            } catch (Exception ex) {

                log.writeLog("ERROR", "", "", "Salecontractbean", "IsNumberbean()",
                             ex.getMessage());
                String error = ExceptionHandle.exceptionHandle(3, ex.getMessage());
                throw new EJBException(error);
            }
        return strnumber;
    }
}
