package syvilio;
import common.log.Logger;

import doclib.ExceptionHandle;

import enterepknl.ModSesBean;
import enterepknl.MsgSesEJBBean;
import enterepknl.OptSesEJBBean;
import enterepknl.UsrPrmSesEJBBean;

import enterepusr.EntUsrSesBean;

import javax.ejb.EJBException;
import javax.naming.InitialContext;

public class OrderTrack {
    static Logger log = new Logger();

    OptSesEJBBean optSesEJB = null;
    UsrPrmSesEJBBean usrPrmSesEJB = null;
    EntUsrSesBean entUsrSes = null;
    ModSesBean modSes = null;
    MsgSesEJBBean msgSesEJB = null;

    public OrderTrack() {
        try {
            // The context is discarded; building it only makes construction fail early when JNDI
            // naming cannot be initialised.
            new InitialContext();

            optSesEJB = new OptSesEJBBean();

            usrPrmSesEJB = new UsrPrmSesEJBBean();
            entUsrSes = new EntUsrSesBean();
            modSes = new ModSesBean();

            msgSesEJB = new MsgSesEJBBean();
        }
        catch (Exception e) {
            log.writeLog("ERROR", "", "", "OrderTrack",
                         "OrderTrack()", e.getMessage());

            // Any failure is logged, converted with code 3 and rethrown unchecked, so no
            // half-initialised OrderTrack reaches the caller.
            String exceptionTo4GlStr =
                    ExceptionHandle.exceptionHandle(3,
                                                    e.getMessage());
            throw new EJBException(exceptionTo4GlStr);
        }
    }

}
