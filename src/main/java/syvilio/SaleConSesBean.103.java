package syvilio;

import common.db.DBManipulation1;
import enterepknl.ModSesBean;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Sale-contract session logic. rollbackCustomFormula restores fixed default column formulas and
 * formula texts for the models T0105_edit, T0115_edit, Tqtext, T0135_edit and T0125_edit. For
 * A0309_edit it builds them from the current A0309_Set column list.
 */
public class SaleConSesBean {

        /**
         * modSes must be assigned before rollbackCustomFormula is called, because it is used
         * unchecked to read the A0309_Set columns, to regenerate JS and to read the formulas back.
         * If it is still null, A0309_edit fails before any write. For the fixed scripts the tables
         * are already rewritten when the resulting exception is caught and "" is returned.
         */
        ModSesBean modSes = null;    //获取其它方法需要的modSes对象

        // Rewrites the default custom formulas of the given model, regenerates its JS formulas
        // and returns the column formulas as JSON; returns "" on failure.
        public String rollbackCustomFormula(String usr_id,String tenantID,String modnum,String modnumflg,String colnum)
        {
                // Return value. It stays "" unless every step through the JSON assembly succeeds.
                String flg = "";
                // For a modnum that matches no branch this stays "". It is still passed to
                // execUpdate, and the JS regeneration and read-back still run.
                String strSql = "";
                // Declared outside the try so the finally block can close it.
                DBManipulation1 dbManipulation = null;
                String formulasJson="";
                // One try covers normalization, the write, the regeneration and the read-back, so
                // any exception in them ends with "".
                try
                {
                        // A null or empty tenantID falls back to "DBA". A whitespace-only value
                        // such as "  " passes the check and is trimmed to "", not to "DBA".
                        if (tenantID!=null && !"".equals(tenantID))
                                tenantID = tenantID.trim();
                        else
                                tenantID = "DBA";
                        // A null modnum becomes "" so the equals calls below cannot throw. ""
                        // matches no branch. Trimming lets "T0105_edit " match.
                        if(modnum == null)
                                modnum = "";
                        else
                                modnum = modnum.trim();
                        // The connection is opened before the branch is chosen, so it is opened
                        // even for an unknown modnum. The finally block closes it.
                        dbManipulation = new DBManipulation1("enter",tenantID);
                        // Each branch builds one script with the same order: delete this model's
                        // ts_customformulas rows, insert one row per column (name, formula id
                        // list, decimal places), delete its ts_formula rows, insert the formulas.
                        // Only rows whose c_modnum equals this model are touched. The formula text
                        // sits inside single-quoted SQL literals. It may contain double quotes,
                        // written \" in Java, but never a single quote. The semicolons inside
                        // those literals belong to the formulas, so the script cannot be split on
                        // ';' by plain text search. The match on modnum is exact and
                        // case-sensitive after trimming.
                        if(modnum.equals("T0105_edit"))
                        {
                                strSql = "delete from ts_customformulas where c_modnum='T0105_edit';"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','dc_packzqty','',8);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','dc_ex5','',3);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','dc_packqty','',8);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','bc_gainRMBamt','',3);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','bc_vataxamt','',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','hc_prepayrate','',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','bc_fee1rate','',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','bc_gainrate','',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','bc_fee2rate','',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','bc_otherfeeSrate','',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','dc_gooweight','',3);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','dc_untreadtaxamt','',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','dc_costexrate','13889727008344,13889758080591,13887166412015,13893417769961,13893419155561',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','bc_exchangerate','13891691530851,13889764345391,13890744436392,13890746501931,13890746501932',4);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','bc_bankfeerate','13889910986071,13889748263591,13890744436392,13890746501931,13890746501932',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','dc_perNW','13893410406121',3);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','dc_price','',8);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','fc_otherfee',',13889758377151,13889764345391,13889727008348,13902034002531,13890744436392,13890746501931,13890746501932',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','bc_allfeeFrate','13889879522796,13889879522797,13890744436392,13890746501931,13890746501932',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','hc_amt','',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','dc_ex27','13893411642272,13889711334411,13889711334412,13889711334413,13889711334414',3);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','dc_qty','',8);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','bc_allsellamt','13890744436392,13890746501931,13890746501932',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','bc_allfeeSrate','13891586387051,13890839168481,13906990533431,13890744436392,13890746501931,13890746501932',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','bc_saleprice_tot','',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','dc_costprice','13893417769961,13893419155561',8);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','fc_shipfee','13889758377151,13889764345391,13889727008348,13902034002531,13890744436392,13890746501931,13890746501932',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','bc_otherfeeFamt','13889879522795,13890744436392,13890746501931,13890746501932',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','bc_vataxrate','13889925404702,13889925404703,13890744436392,13890746501931,13890746501932',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','cursys','13890744436391,13889764345391,13890744436392,13890746501931,13890746501932',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','dc_otherqty','13893411642271,13893411642272,13893410406121,13893410406122,13893417769961,13893417769962,13893419155561,13893416289831',8);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','hc_ex10','13889879522793,13889879522794,13889879522792,13902034002531,13890744436392,13890746501931,13890746501932',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','bc_fee4amt','13889879522795,13890744436392,13890746501931,13890746501932',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','bc_cost_tot','13890850316801,13889727008348,13889747225081,13889748263591,13890744436392,13890746501931,13890746501932',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','dc_ex2','13887166412013,13893411642272,13889711334411,13889711334412,13889711334413,13889711334414',3);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','dc_40qty','',8);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','fc_customfees4','13889758377151,13889764345391,13889727008348,13902034002531,13890744436392,13890746501931,13890746501932',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','bc_commisionamt','13889879522793,13889879522794,13890845641072,13891510229001,13891586387051,13891524321921,13889748263591,13891525235111,13890744436392,13890746501931,13890746501932',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','hc_overrate','',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','dc_costeprice','13889727008344,13893417769961,13893417769962,13893419155561',8);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','d_c_ex34','',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','bc_fee2amt','13889879522795,13890744436392,13890746501931,13890746501932',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','bc_commisionrate','13889910986073,13889916471011,13890845641072,13891510229001,13891586387051,13891524321921,13889748263591,13891525235111,13890744436392,13890746501931,13890746501932',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','dc_vataxrate','13887166412015,13893419155561',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','dc_ex10','',3);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','fc_customfees2',',13889758377151,13889764345391,13889727008348,13902034002531,13890744436392,13890746501931,13890746501932',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','bc_bankfeeamt','1464263915205,13889748263591,13890744436392,13890746501931,13890746501932',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','dc_costamt','13887166412015,13893419155561',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','dc_amt','',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','fc_customfees1',',13889758377151,13889764345391,13889727008348,13902034002531,13890744436392,13890746501931,13890746501932',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','bc_shipfeeamt','13889748263591,13890744436392,13890746501931,13890746501932',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','oChange','13902030546971',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','dc_pcs','13889727008342,13889727008343,13893411642272,13893416289831,13893410406121,13893410406122,13893417769961,13893417769962,13893419155561',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','dc_costeamt','',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','bc_untreadtaxamt','13890744436392,13890746501931,13890746501932',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','bc_allfeeSamt','13906990533431,13890744436392,13890746501931,13890746501932',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','dc_perGW','13893410406122',3);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','dc_otherprice','13893416289831',8);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','fc_insurefee','13889758377151,13889764345391,13889727008348,13902034002531,13890744436392,13890746501931,13890746501932',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','bc_allfeeFamt','13889879522797,13890744436392,13890746501931,13890746501932',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','bc_untreadtaxrate','13889925404703,13890744436392,13890746501931,13890746501932',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','dc_ex3','13887166412013,13893411642272,13889711334411,13889711334412,13889711334413,13889711334414',3);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','dc_45hqty','',8);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','bc_allcostamt','13890744436392,13890746501931,13890746501932',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','bc_otherfeeSamt','13889748263591,13890744436392,13890746501931,13890746501932',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','hc_discrate','13890850316801,13889747225081,13889758377151,13889764345391,13889727008348,13902034002531,13890744436392,13890746501931,13890746501932',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','dc_ex4','13887166412013,13893411642272,13889711334411,13889711334412,13889711334413,13889711334414',3);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','dc_40hqty','',8);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','fc_customfees5','13889758377151,13889764345391,13889727008348,13902034002531,13890744436392,13890746501931,13890746501932',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','bc_agioamt','1464263915203,1464263915204,13889758377151,13889764345391,13889727008348,13902034002531,13890744436392,13890746501931,13890746501932',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','pc_unitqty','13892595323351',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','dc_packsize','13889727008342,13889727008343,13893410406121,13893410406122,13893416289831,13893417769961,13893417769962,13893419155561,13889711334411,13889711334412,13889711334413,13889711334414',8);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','hc_commisionrate','13889791526835,13889879522791,13889879522792,13902034002531,13890744436392,13890746501931,13890746501932',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','bc_fee3amt','13889879522795,13890744436392,13890746501931,13890746501932',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','bc_agiorate','13889925404701,13889747225081,13889758377151,13889764345391,13889727008348,13902034002531,13890744436392,13890746501931,13890746501932',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','dc_untreadtaxrate','13887166412015,13893419155561',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','dc_ex11','',3);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','fc_customfees3','13889758377151,13889764345391,13889727008348,13902034002531,13890744436392,13890746501931,13890746501932',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','bc_insurefeeamt','1464263915206,13889748263591,13890744436392,13890746501931,13890746501932',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','hc_recamt','',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','dc_costcursys','13889727008344,13889758080591,13887166412015,13893417769961,13893419155561',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','hc_exrate','13890744436391,13889764345391,13890744436392,13890746501931,13890746501932',4);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','bc_fee1amt','13889879522795,13890744436392,13890746501931,13890746501932',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','bc_insurefeerate','13889910986072,13889748263591,13890744436392,13890746501931,13890746501932',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','bc_fee3rate','',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','hc_retamt','',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','hc_redamt','',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','bc_gainUSDamt','',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','hc_rmbamt','',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','bc_shipfeerate','',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','bc_otherfeeFrate','',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','bc_fee4rate','',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','dc_20qty','',8);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','bc_managefeeSamt','13889748263591,13890744436392,13890746501931,13890746501932',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0105_edit','bc_sinosurefeeSamt','13889748263591,13890744436392,13890746501931,13890746501932',2);"
                                                +"delete from ts_formula where c_modnum='T0105_edit';"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('13889711334412','T0105_edit','if([d_dc_ex27]>0){[d_dc_40qty]=100*56*[d_dc_packsize]/[d_dc_ex27]/100}');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('13889727008342','T0105_edit','[d_dc_otherqty]=[d_dc_packsize]*[d_dc_pcs]');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('13889747225081','T0105_edit','[h_bc_agioamt]=[zd_dc_amt]*[h_bc_agiorate]/100');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('13889764345391','T0105_edit','if([h_hc_exrate]<=0){[h_hc_exrate]=1}[h_hc_rmbamt]=[h_hc_amt]*[h_hc_exrate]');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('13889879522793','T0105_edit','[h_hc_commisionrate]=\"\"');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('13889879522797','T0105_edit','[h_bc_allcostamt]=[h_bc_allfeeFamt]+[h_bc_cost_tot]');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('13889916471011','T0105_edit','[h_bc_commisionamt]=[zd_dc_amt]*[h_bc_commisionrate]/100');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('13890744436391','T0105_edit','[h_bc_exchangerate]=[h_hc_exrate]');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('13890839168481','T0105_edit','[h_bc_allfeeSamt]=[h_bc_saleprice_tot]*[h_bc_allfeeSrate]/100');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('13890850316801','T0105_edit','[h_bc_agiorate]=[h_hc_discrate]');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('13893410406122','T0105_edit','[d_dc_ex11]=[d_dc_pcs]*[d_dc_perGW]');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('13893417769961','T0105_edit','[d_dc_costamt]=[d_dc_otherqty]*[d_dc_costprice]');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('13902034002531','T0105_edit','if([h_bc_allfeeSamt]!=0){[h_bc_allfeeSamt]=[h_bc_saleprice_tot]*[h_bc_allfeeSrate]/100;[h_bc_allsellamt]=[h_bc_saleprice_tot]-[h_bc_allfeeSamt]-[h_bc_commisionamt];}else{if([h_bc_bankfeerate]!=0){[h_bc_bankfeeamt]=[h_bc_saleprice_tot]*[h_bc_bankfeerate]/100};if([h_bc_insurefeerate]!=0){[h_bc_insurefeeamt]=[h_bc_saleprice_tot]*[h_bc_insurefeerate]/100};[h_bc_allsellamt]=[h_bc_saleprice_tot]-[h_bc_shipfeeamt]-[h_bc_bankfeeamt]-[h_bc_insurefeeamt]-[h_bc_commisionamt]-[h_bc_otherfeeSamt]-[h_bc_managefeeSamt]-[h_bc_sinosurefeeSamt];}');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('13889711334411','T0105_edit','if([d_dc_ex27]>0){[d_dc_20qty]=100*28*[d_dc_packsize]/[d_dc_ex27]/100}');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('13889727008341','T0105_edit','[h_bc_untreadtaxamt]=[zd_dc_untreadtaxamt]');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('13889727008348','T0105_edit','[h_bc_saleprice_tot]=[h_hc_amt]');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('13889758377151','T0105_edit','[h_hc_amt]=[zd_dc_amt]+[zf_fc_cost]-[h_bc_agioamt]');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('13889879522792','T0105_edit','[h_bc_commisionamt]=[h_hc_ex10]');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('13889879522796','T0105_edit','[h_bc_allfeeFamt]=[h_bc_cost_tot]*[h_bc_allfeeFrate]/100');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('13889910986073','T0105_edit','[h_hc_commisionrate]=[h_bc_commisionrate]');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('13889925404703','T0105_edit','[h_bc_untreadtaxamt]=([h_bc_cost_tot]/(1+[h_bc_vataxrate]/100))*[h_bc_untreadtaxrate]/100');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('13890746501932','T0105_edit','if([h_bc_allsellamt]==0){[h_bc_gainrate]=0;}else{[h_bc_gainrate]=([h_bc_gainUSDamt]/[h_bc_allsellamt])*100;}');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('13890846342451','T0105_edit','[h_bc_commisionamt]=[zd_dc_amt]*[h_bc_commisionrate]/100');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('13893410406121','T0105_edit','[d_dc_ex10]=[d_dc_pcs]*[d_dc_perNW]');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('13893416289831','T0105_edit','[d_dc_amt]=[d_dc_otherqty]*[d_dc_otherprice]');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('13902030546971','T0105_edit','if(([h_hc_amt]!=([zd_dc_amt]+[zf_fc_cost]-[h_bc_agioamt]))||([h_hc_amt]!=[h_bc_saleprice_tot])){if([h_bc_agiorate]!=0){[h_bc_agioamt]=[zd_dc_amt]*[h_bc_agiorate]/100};[h_hc_amt]=[zd_dc_amt]+[zf_fc_cost]-[h_bc_agioamt];if([h_hc_exrate]<=0){[h_hc_exrate]=1}[h_hc_rmbamt]=[h_hc_amt]*[h_hc_exrate];if([h_hc_commisionrate]!=0){[h_hc_ex10]=[zd_dc_amt]*[h_hc_commisionrate]/100};[h_bc_commisionamt]=[h_hc_ex10];[h_bc_saleprice_tot]=[h_hc_amt];if([h_bc_allfeeSamt]!=0){[h_bc_allfeeSamt]=[h_bc_saleprice_tot]*[h_bc_allfeeSrate]/100;[h_bc_allsellamt]=[h_bc_saleprice_tot]-[h_bc_allfeeSamt]-[h_bc_commisionamt];}else{if([h_bc_bankfeerate]!=0){[h_bc_bankfeeamt]=[h_bc_saleprice_tot]*[h_bc_bankfeerate]/100};if([h_bc_insurefeerate]!=0){[h_bc_insurefeeamt]=[h_bc_saleprice_tot]*[h_bc_insurefeerate]/100};[h_bc_allsellamt]=[h_bc_saleprice_tot]-[h_bc_shipfeeamt]-[h_bc_bankfeeamt]-[h_bc_insurefeeamt]-[h_bc_commisionamt]-[h_bc_otherfeeSamt]-[h_bc_managefeeSamt]-[h_bc_sinosurefeeSamt];}}if([h_bc_cost_tot]!=[zd_dc_costamt]){[h_bc_cost_tot]=[zd_dc_costamt];if([h_bc_allfeeFamt]!=0){[h_bc_allfeeFamt]=[h_bc_cost_tot]*[h_bc_allfeeFrate]/100;[h_bc_allcostamt]=[h_bc_allfeeFamt]+[h_bc_cost_tot];}else{[h_bc_allcostamt]=[h_bc_cost_tot]+[h_bc_fee1amt]+[h_bc_fee2amt]+[h_bc_fee3amt]+[h_bc_fee4amt]+[h_bc_otherfeeFamt];}[h_bc_vataxamt]=[h_bc_cost_tot]-([h_bc_cost_tot]/(1+[h_bc_vataxrate]/100));[h_bc_untreadtaxamt]=([h_bc_cost_tot]/(1+[h_bc_vataxrate]/100))*[h_bc_untreadtaxrate]/100;}if([h_bc_exchangerate]<=0){[h_bc_exchangerate]=1}[h_bc_gainRMBamt]=[h_bc_allsellamt]*[h_bc_exchangerate]-[h_bc_allcostamt]+[h_bc_untreadtaxamt];[h_bc_gainUSDamt]=[h_bc_gainRMBamt]/[h_bc_exchangerate];if([h_bc_allsellamt]==0){[h_bc_gainrate]=0;}else{[h_bc_gainrate]=([h_bc_gainUSDamt]/[h_bc_allsellamt])*100;}');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('13887166412013','T0105_edit','[d_dc_ex27]=[d_dc_ex2]*[d_dc_ex4]*[d_dc_ex3]/1000000');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('13889711334414','T0105_edit','if([d_dc_ex27]>0){[d_dc_45hqty]=100*75*[d_dc_packsize]/[d_dc_ex27]/100}');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('13889727008344','T0105_edit','[d_dc_costprice]=[d_dc_costeprice]*[d_dc_costexrate]');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('13889757182651','T0105_edit','[p_pc_qty]=[d_dc_otherqty]*[p_pc_unitqty]');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('13889879522791','T0105_edit','[h_bc_commisionrate]=[h_hc_commisionrate]');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('13889879522795','T0105_edit','[h_bc_allcostamt]=[h_bc_cost_tot]+[h_bc_fee1amt]+[h_bc_fee2amt]+[h_bc_fee3amt]+[h_bc_fee4amt]+[h_bc_otherfeeFamt]');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('13889910986072','T0105_edit','[h_bc_insurefeeamt]=[h_bc_saleprice_tot]*[h_bc_insurefeerate]/100');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('13889925404702','T0105_edit','[h_bc_vataxamt]=[h_bc_cost_tot]-([h_bc_cost_tot]/(1+[h_bc_vataxrate]/100))');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('13890746501931','T0105_edit','if([h_bc_exchangerate]<=0){[h_bc_exchangerate]=1}[h_bc_gainUSDamt]=[h_bc_gainRMBamt]/[h_bc_exchangerate]');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('13890845641072','T0105_edit','[h_hc_ex10]=[h_bc_commisionamt]');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('13891691530851','T0105_edit','[h_hc_exrate]=[h_bc_exchangerate]');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('13893411642272','T0105_edit','[d_dc_ex5]=[d_dc_pcs]*[d_dc_ex27]');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('13893419155561','T0105_edit','[d_dc_untreadtaxamt]=[d_dc_costamt]/(1+[d_dc_vataxrate])*[d_dc_untreadtaxrate]');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('13906990533431','T0105_edit','[h_bc_allsellamt]=[h_bc_saleprice_tot]-[h_bc_commisionamt]-[h_bc_allfeeSamt]');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('13889711334413','T0105_edit','if([d_dc_ex27]>0){[d_dc_40hqty]=100*65*[d_dc_packsize]/[d_dc_ex27]/100}');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('13889727008343','T0105_edit','[d_dc_qty]=[d_dc_packsize]*[d_dc_pcs]');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('13889748263591','T0105_edit','[h_bc_allsellamt]=[h_bc_saleprice_tot]-[h_bc_shipfeeamt]-[h_bc_bankfeeamt]-[h_bc_insurefeeamt]-[h_bc_commisionamt]-[h_bc_otherfeeSamt]-[h_bc_managefeeSamt]-[h_bc_sinosurefeeSamt]');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('13889791526835','T0105_edit','[h_hc_ex10]=[zd_dc_amt]*[h_hc_commisionrate]/100');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('13889879522794','T0105_edit','[h_bc_commisionrate]=\"\"');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('13889910986071','T0105_edit','[h_bc_bankfeeamt]=[h_bc_saleprice_tot]*[h_bc_bankfeerate]/100');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('13889925404701','T0105_edit','[h_hc_discrate]=[h_bc_agiorate]');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('13890744436392','T0105_edit','if([h_bc_exchangerate]<=0){[h_bc_exchangerate]=1}[h_bc_gainRMBamt]=[h_bc_allsellamt]*[h_bc_exchangerate]-[h_bc_allcostamt]+[h_bc_untreadtaxamt]');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('13890845641071','T0105_edit','[h_hc_commisionrate]=[h_bc_commisionrate]');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('13891594072391','T0105_edit','[h_bc_cost_tot]=[zd_dc_costamt]');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('13893411642271','T0105_edit','if([d_dc_packsize]>0){[d_dc_pcs]=Math.ceil([d_dc_otherqty]/[d_dc_packsize])}');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('13893417769962','T0105_edit','[d_dc_costeamt]=[d_dc_otherqty]*[d_dc_costeprice]');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('13904558153281','T0105_edit','[h_bc_untreadtaxamt]=[zd_dc_untreadtaxamt]');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('1402468066907','T0105_edit','[foreach_otherprice]');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('1402468256601','T0105_edit','[foreach_amt]');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('1402468926155','T0105_edit','if(([h_hc_amt]!=([zd_dc_amt]+[zf_fc_cost]))||([h_hc_amt]!=[h_bc_saleprice_tot])){[h_bc_agioamt]=[foreach_price]-[zd_dc_amt];[h_hc_amt]=[zd_dc_amt]+[zf_fc_cost];if([h_hc_exrate]<=0){[h_hc_exrate]=1}[h_hc_rmbamt]=[h_hc_amt]*[h_hc_exrate];if([h_hc_commisionrate]!=0){[h_hc_ex10]=[zd_dc_amt]*[h_hc_commisionrate]/100};[h_bc_commisionamt]=[h_hc_ex10];[h_bc_saleprice_tot]=[h_hc_amt];if([h_bc_allfeeSamt]!=0){[h_bc_allfeeSamt]=[h_bc_saleprice_tot]*[h_bc_allfeeSrate]/100;[h_bc_allsellamt]=[h_bc_saleprice_tot]-[h_bc_allfeeSamt]-[h_bc_commisionamt];}else{if([h_bc_bankfeerate] != 0){[h_bc_bankfeeamt]=[h_bc_saleprice_tot]*[h_bc_bankfeerate]/100};if([h_bc_insurefeerate] != 0){[h_bc_insurefeeamt]=[h_bc_saleprice_tot]*[h_bc_insurefeerate]/100};[h_bc_allsellamt]=[h_bc_saleprice_tot]-[h_bc_shipfeeamt]-[h_bc_bankfeeamt]-[h_bc_insurefeeamt]-[h_bc_commisionamt]-[h_bc_otherfeeSamt]-[h_bc_managefeeSamt]-[h_bc_sinosurefeeSamt];}}if([h_bc_cost_tot]!=[zd_dc_costamt]){[h_bc_cost_tot]=[zd_dc_costamt];if([h_bc_allfeeFamt]!=0){[h_bc_allfeeFamt]=[h_bc_cost_tot]*[h_bc_allfeeFrate]/100;[h_bc_allcostamt]=[h_bc_allfeeFamt]+[h_bc_cost_tot];}else{[h_bc_allcostamt]=[h_bc_cost_tot]+[h_bc_fee1amt]+[h_bc_fee2amt]+[h_bc_fee3amt]+[h_bc_fee4amt]+[h_bc_otherfeeFamt];}[h_bc_vataxamt]=[h_bc_cost_tot]-([h_bc_cost_tot]/(1+[h_bc_vataxrate]/100));[h_bc_untreadtaxamt]=([h_bc_cost_tot]/(1+[h_bc_vataxrate]/100))*[h_bc_untreadtaxrate]/100;}if([h_bc_exchangerate]<=0){[h_bc_exchangerate]=1}[h_bc_gainRMBamt]=[h_bc_allsellamt]*[h_bc_exchangerate]-[h_bc_allcostamt]+[h_bc_untreadtaxamt];[h_bc_gainUSDamt]=[h_bc_gainRMBamt]/[h_bc_exchangerate];if([h_bc_allsellamt]==0){[h_bc_gainrate]=0;}else{[h_bc_gainrate]=([h_bc_gainUSDamt]/[h_bc_allsellamt])*100;}');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('1402468096330','T0105_edit','[h_bc_agioamt]=[foreach_price]-[zd_dc_amt]');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('1402470373316','T0105_edit','[h_hc_amt]=[zd_dc_amt]+[zf_fc_cost]');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('1464263915203','T0105_edit','[h_hc_discrate]=\"\"');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('1464263915204','T0105_edit','[h_bc_agiorate]=\"\"');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('1464263915205','T0105_edit','[h_bc_bankfeerate]=\"\"');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('1464263915206','T0105_edit','[h_bc_insurefeerate]=\"\"');"   ;
                        }
                        else if (modnum.equals("T0115_edit"))
                        {
                                // T0115_edit uses long, width and high for the per-piece volume.
                                // 60*40*50/1000000 = 0.12, and with packsize 12 the container
                                // counts are 2800, 5600, 6500 and 7500. pervol, grossweight and
                                // netweight are the per-piece value times pcs. oChange here only
                                // re-syncs hc_amt to zd_dc_amt+zf_fc_cost and recomputes hc_rmbamt
                                // when they differ. oChange and cursys carry 0 decimal places.
                                // Formula 1397811706453 is split across two Java literals joined
                                // by +. Its closing single quote is only in the second piece, so
                                // the join still yields one SQL literal. Every fc_fee1 to fc_fee10
                                // row lists 1427954779748 (hc_amt = zd_dc_amt + zf_fc_cost) before
                                // 1397804892010, the formula that reads hc_amt.
                                strSql = "delete from ts_customformulas where c_modnum='T0115_edit';"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0115_edit','hc_exrate','1397804892010',4);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0115_edit','dc_otherqty','1397808465672,1397808509256,1397808598974,1397808619550,1397808537855',8);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0115_edit','dc_pcs','1397808912482,1397808933033,1397808465672,1397808619550,1397808598974,1397808537855',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0115_edit','dc_width','1397809082799,1397808537855,1397809025880,1398050824107,1397808995152,1398050475934',3);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0115_edit','dc_percubage','1397808537855',3);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0115_edit','dc_perGW','1397808598974',3);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0115_edit','hc_overrate','',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0115_edit','oChange','1397811706453',0);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0115_edit','dc_amt','',8);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0115_edit','dc_netweight','',3);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0115_edit','dc_packzqty','',8);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0115_edit','dc_qty','',8);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0115_edit','dc_20qty','',8);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0115_edit','dc_45hqty','',8);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0115_edit','dc_otherprice','1397808465672',8);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0115_edit','dc_packsize','1397808912482,1397808933033,1397808465672,1397808995152,1397809025880,1398050475934,1398050824107',8);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0115_edit','dc_long','1397809082799,1397808537855,1397809025880,1398050824107,1397808995152,1398050475934',3);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0115_edit','dc_high','1397809082799,1397808537855,1397809025880,1398050824107,1397808995152,1398050475934',3);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0115_edit','dc_perNW','1397808619550',3);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0115_edit','hc_rmbamt','',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0115_edit','hc_amt','',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0115_edit','cursys','1397804892010',0);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0115_edit','dc_grossweight','',3);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0115_edit','dc_pervol','',3);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0115_edit','dc_packqty','',8);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0115_edit','dc_40qty','',8);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0115_edit','fc_fee1','1427954779748,1397804892010',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0115_edit','fc_fee2','1427954779748,1397804892010',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0115_edit','fc_fee3','1427954779748,1397804892010',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0115_edit','fc_fee4','1427954779748,1397804892010',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0115_edit','fc_fee5','1427954779748,1397804892010',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0115_edit','fc_fee6','1427954779748,1397804892010',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0115_edit','fc_fee7','1427954779748,1397804892010',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0115_edit','fc_fee8','1427954779748,1397804892010',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0115_edit','fc_fee9','1427954779748,1397804892010',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0115_edit','fc_fee10','1427954779748,1397804892010',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0115_edit','loadGoods','1397808465672,1397808509256,1397808598974,1397808619550,1397808537855',8);"
                                                +"delete from ts_formula where c_modnum='T0115_edit';"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('1397804892010','T0115_edit','if([h_hc_exrate]<=0){[h_hc_exrate]=1}[h_hc_rmbamt]=[h_hc_amt]*[h_hc_exrate]');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('1397808509256','T0115_edit','if([d_dc_packsize]>0){[d_dc_pcs]=Math.ceil([d_dc_otherqty]/[d_dc_packsize])}');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('1397808598974','T0115_edit','[d_dc_grossweight]=[d_dc_perGW]*[d_dc_pcs]');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('1397808912482','T0115_edit','[d_dc_qty]=[d_dc_packsize]*[d_dc_pcs]');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('1397808995152','T0115_edit','if([d_dc_percubage]>0){[d_dc_40hqty]=100*65*[d_dc_packsize]/[d_dc_percubage]/100}');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('1397809082799','T0115_edit','[d_dc_percubage]=[d_dc_long]*[d_dc_width]*[d_dc_high]/1000000');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('1398050475934','T0115_edit','if([d_dc_percubage]>0){[d_dc_20qty]=100*28*[d_dc_packsize]/[d_dc_percubage]/100}');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('1397808465672','T0115_edit','[d_dc_amt]=[d_dc_otherqty]*[d_dc_otherprice]');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('1397808537855','T0115_edit','[d_dc_pervol]=[d_dc_percubage]*[d_dc_pcs]');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('1397808619550','T0115_edit','[d_dc_netweight]=[d_dc_perNW]*[d_dc_pcs]');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('1397808933033','T0115_edit','[d_dc_otherqty]=[d_dc_packsize]*[d_dc_pcs]');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('1397809025880','T0115_edit','if([d_dc_percubage]>0){[d_dc_45hqty]=100*75*[d_dc_packsize]/[d_dc_percubage]/100}');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('1397811706453','T0115_edit','if([h_hc_amt]!=([zd_dc_amt]+[zf_fc_cost])){[h_hc_amt]=[zd_dc_amt]+[zf_fc_cost];if([h_hc_exrate]<=0){[h_hc_exrate]=1}"
                                                +"[h_hc_rmbamt]=[h_hc_amt]*[h_hc_exrate];}');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('1398050824107','T0115_edit','if([d_dc_percubage]>0){[d_dc_40qty]=100*56*[d_dc_packsize]/[d_dc_percubage]/100}');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('1427954779748','T0115_edit','[h_hc_amt]=[zd_dc_amt]+[zf_fc_cost]');" ;
                        }
                        else if (modnum.equals("Tqtext"))
                        {
                                strSql = "delete from ts_customformulas where c_modnum='Tqtext';"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('Tqtext','bc_commisionamt','1397015038935,1397009480041,1397009614863,1397009782476',0);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('Tqtext','hc_rmbamt','',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('Tqtext','hc_amt','',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('Tqtext','dc_qty','1397031802048,1397022293079,1397022395685,1397022351230,1397022417996,1397021190324,1397021034632,1397020831782,1397020874869',8);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('Tqtext','dc_perNW','1397020874869',3);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('Tqtext','dc_packqty','',8);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('Tqtext','dc_cifamt','',8);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('Tqtext','dc_cnfprice','1397022417996',8);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('Tqtext','dc_packzqty','',8);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('Tqtext','dc_untreadtaxrate','1397021190324',8);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('Tqtext','dc_45hqty','',8);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('Tqtext','bc_exchangerate','1397020726961,1397015298496,1397009480041,1397009614863,1397009782476',4);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('Tqtext','bc_fee3amt','1397010280340,1397009480041,1397009614863,1397009782476',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('Tqtext','bc_allfeeSamt','1397010644998,1397009480041,1397009614863,1397009782476',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('Tqtext','bc_bankfeeamt','1397014748071,1397009480041,1397009614863,1397009782476',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('Tqtext','bc_agiorate','1397015124325,1397015298496,1397015038935,1397015355519,1397009480041,1397009614863,1397009782476',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('Tqtext','bc_untreadtaxrate','1397010214405,1397009480041,1397009614863,1397009782476',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('Tqtext','bc_fee4amt','1397010280340,1397009480041,1397009614863,1397009782476',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('Tqtext','dc_packsize','1397020942227,1397022351230,1397022417996,1397022395685,1397022293079,1397021190324,1397022559336,1397023569380,1397026346759,1397022595575',8);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('Tqtext','dc_cubage','',3);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('Tqtext','dc_fobprice','1397022351230',8);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('Tqtext','dc_cnfamt','',8);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('Tqtext','dc_width','1397032324704,1397021034632,1397022559336,1397023569380,1397026346759,1397022595575',3);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('Tqtext','dc_20qty','',8);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('Tqtext','dc_meaqty','',8);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('Tqtext','dc_40qty','',8);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('Tqtext','bc_vataxrate','1397028145250,1397010147759,1397009480041,1397009614863,1397009782476',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('Tqtext','bc_otherfeeFamt','1397010280340,1397009480041,1397009614863,1397009782476',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('Tqtext','bc_bankfeerate','1397014567189,1397014748071,1397009480041,1397009614863,1397009782476',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('Tqtext','bc_otherfeeSamt','1397014748071,1397009480041,1397009614863,1397009782476',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('Tqtext','pc_saleprice','1397026591946',8);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('Tqtext','bc_agioamt','1397015298496,1397015355519,1397015038935,1397009480041,1397009614863,1397009782476',0);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('Tqtext','bc_commisionrate','1397014924323,1397015038935,1397009480041,1397009614863,1397009782476',0);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('Tqtext','dc_40hqty','',8);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('Tqtext','bc_fee1amt','1397010280340,1397009480041,1397009614863,1397009782476',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('Tqtext','bc_allfeeFamt','1397010304764,1397009480041,1397009614863,1397009782476',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('Tqtext','oChange','1397033019349',0);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('Tqtext','bc_insurefeeamt','1397014748071,1397009480041,1397009614863,1397009782476',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('Tqtext','cursys','1434592364714,1397020756768,1397015298496,1397009480041,1397009614863,1397009782476',0);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('Tqtext','bc_fee1rate','',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('Tqtext','dc_saleprice','1397022293079',8);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('Tqtext','dc_perGW','1397020831782',3);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('Tqtext','dc_netweight','',3);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('Tqtext','dc_cifprice','1397022395685',8);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('Tqtext','dc_amt','',8);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('Tqtext','dc_perCB','',3);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('Tqtext','dc_untreadtaxamt','',8);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('Tqtext','dc_cost','1397021190324',8);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('Tqtext','bc_untreadtaxamt','1397009480041,1397009614863,1397009782476',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('Tqtext','bc_fee2amt','1397010280340,1397009480041,1397009614863,1397009782476',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('Tqtext','bc_allfeeSrate','1397030341933,1397010644998,1397009480041,1397009614863,1397009782476',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('Tqtext','bc_insurefeerate','1397014775432,1397014748071,1397009480041,1397009614863,1397009782476',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('Tqtext','hc_exrate','1397020756768,1397015298496,1397009480041,1397009614863,1397009782476',4);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('Tqtext','bc_fee3rate','',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('Tqtext','bc_allfeeFrate','1397010359283,1397010304764,1397009480041,1397009614863,1397009782476',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('Tqtext','dc_pcs','1397020874869,1397020831782,1397020942227,1397021034632,1397022293079,1397022395685,1397022351230,1397022417996,1397021190324',0);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('Tqtext','dc_grossweight','',3);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('Tqtext','dc_fobamt','',8);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('Tqtext','dc_long','1397032324704,1397021034632,1397022559336,1397023569380,1397026346759,1397022595575',3);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('Tqtext','dc_high','1397032324704,1397021034632,1397022559336,1397023569380,1397026346759,1397022595575',3);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('Tqtext','dc_originalprice','',8);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('Tqtext','dc_vataxrate','1397021190324',8);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('Tqtext','bc_shipfeeamt','1397014748071,1397009480041,1397009614863,1397009782476',2);"
                                                +"delete from ts_formula where c_modnum='Tqtext';"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('1434592364714','Tqtext','if([h_hc_exrate]<=0){[h_hc_exrate]=1}');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('1397009782476','Tqtext','if([h_bc_allsellamt]==0){[h_bc_gainrate]=0;}else{[h_bc_gainrate]=([h_bc_gainUSDamt]/[h_bc_allsellamt])*100;}');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('1397010304764','Tqtext','[h_bc_allcostamt]=[h_bc_allfeeFamt]+[h_bc_cost_tot]');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('1397014748071','Tqtext','[h_bc_allsellamt]=[h_bc_saleprice_tot]-[h_bc_shipfeeamt]-[h_bc_bankfeeamt]-[h_bc_insurefeeamt]-[h_bc_commisionamt]-[h_bc_otherfeeSamt]');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('1397015124325','Tqtext','[h_bc_agioamt]=[zd_dc_amt]*[h_bc_agiorate]/100');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('1397020756768','Tqtext','[h_bc_exchangerate]=[h_hc_exrate]');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('1397021034632','Tqtext','[d_dc_cubage]=[d_dc_perCB]*[d_dc_pcs]');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('1397022395685','Tqtext','[d_dc_cifamt]=[d_dc_cifprice]*[d_dc_qty]');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('1397023569380','Tqtext','if([d_dc_perCB]>0){[d_dc_40qty]=100*56*[d_dc_packsize]/[d_dc_perCB]/100}');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('1397028145250','Tqtext','[h_bc_vataxamt]=[h_bc_cost_tot]-([h_bc_cost_tot]/(1+[h_bc_vataxrate]/100))');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('1397033019349','Tqtext','if(([zd_dc_amt]-[h_bc_agioamt])!=[h_bc_saleprice_tot]){[h_bc_agioamt]=[zd_dc_amt]*[h_bc_agiorate]/100;if([h_hc_exrate]<=0){[h_hc_exrate]=1}[h_hc_rmbamt]=([zd_dc_amt]-[h_bc_agioamt])*[h_hc_exrate];[h_hc_amt]=[zd_dc_amt]-[h_bc_agioamt];[h_bc_commisionamt]=[zd_dc_amt]*[h_bc_commisionrate]/100;[h_bc_saleprice_tot]=[zd_dc_amt]-[h_bc_agioamt];if([h_bc_allfeeSamt]!=0){[h_bc_allfeeSamt]=[h_bc_saleprice_tot]*[h_bc_allfeeSrate]/100;[h_bc_allsellamt]=[h_bc_saleprice_tot]-[h_bc_allfeeSamt]-[h_bc_commisionamt];}else{[h_bc_bankfeeamt]=[h_bc_saleprice_tot]*[h_bc_bankfeerate]/100;[h_bc_insurefeeamt]=[h_bc_saleprice_tot]*[h_bc_insurefeerate]/100;[h_bc_allsellamt]=[h_bc_saleprice_tot]-[h_bc_shipfeeamt]-[h_bc_bankfeeamt]-[h_bc_insurefeeamt]-[h_bc_commisionamt]-[h_bc_otherfeeSamt];}}if([h_bc_cost_tot]!=[tc_costamt]){[h_bc_cost_tot]=[tc_costamt];if([h_bc_allfeeFamt]!=0){[h_bc_allfeeFamt]=[h_bc_cost_tot]*[h_bc_allfeeFrate]/100;[h_bc_allcostamt]=[h_bc_allfeeFamt]+[h_bc_cost_tot];}else{[h_bc_allcostamt]=[h_bc_cost_tot]+[h_bc_fee1amt]+[h_bc_fee2amt]+[h_bc_fee3amt]+[h_bc_fee4amt]+[h_bc_otherfeeFamt];}[h_bc_vataxamt]=[h_bc_cost_tot]-([h_bc_cost_tot]/(1+[h_bc_vataxrate]/100));[h_bc_untreadtaxamt]=([h_bc_cost_tot]/(1+[h_bc_vataxrate]/100))*[h_bc_untreadtaxrate]/100;}if([h_bc_exchangerate]<=0){[h_bc_exchangerate]=1}[h_bc_gainRMBamt]=[h_bc_allsellamt]*[h_bc_exchangerate]-[h_bc_allcostamt]+[h_bc_untreadtaxamt];[h_bc_gainUSDamt]=[h_bc_gainRMBamt]/[h_bc_exchangerate];if([h_bc_allsellamt]==0){[h_bc_gainrate]=0;}else{[h_bc_gainrate]=([h_bc_gainUSDamt]/[h_bc_allsellamt])*100;}');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('1397010147759','Tqtext','[h_bc_untreadtaxamt]=([h_bc_cost_tot]/(1+[h_bc_vataxrate]/100))*[h_bc_untreadtaxrate]/100');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('1397010359283','Tqtext','[h_bc_allfeeFamt]=[h_bc_cost_tot]*[h_bc_allfeeFrate]/100');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('1397014775432','Tqtext','[h_bc_insurefeeamt]=[h_bc_saleprice_tot]*[h_bc_insurefeerate]/100');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('1397015298496','Tqtext','[h_hc_rmbamt]=([zd_dc_amt]-[h_bc_agioamt])*[h_bc_exchangerate]');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('1397020831782','Tqtext','[d_dc_grossweight]=[d_dc_pcs]*[d_dc_perGW]');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('1397021190324','Tqtext','[d_dc_untreadtaxamt]=([d_dc_qty]*[d_dc_cost])/(1+[d_dc_vataxrate])*[d_dc_untreadtaxrate]');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('1397022417996','Tqtext','[d_dc_cnfamt]=[d_dc_cnfprice]*[d_dc_qty]');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('1397026591946','Tqtext','[p_pc_amt]=[p_pc_saleprice]*[p_pc_qty]');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('1397032324704','Tqtext','[d_dc_perCB]=[d_dc_long]*[d_dc_width]*[d_dc_high]/1000000');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('1397009480041','Tqtext','if([h_bc_exchangerate]<=0){[h_bc_exchangerate]=1}[h_bc_gainRMBamt]=[h_bc_allsellamt]*[h_bc_exchangerate]-[h_bc_allcostamt]+[h_bc_untreadtaxamt]');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('1397010214405','Tqtext','[h_bc_untreadtaxamt]=([h_bc_cost_tot]/(1+[h_bc_vataxrate]/100))*[h_bc_untreadtaxrate]/100');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('1397010644998','Tqtext','[h_bc_allsellamt]=[h_bc_saleprice_tot]-[h_bc_commisionamt]-[h_bc_allfeeSamt]');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('1397014924323','Tqtext','[h_bc_commisionamt]=[zd_dc_amt]*[h_bc_commisionrate]/100');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('1397015355519','Tqtext','[h_bc_saleprice_tot]=[zd_dc_amt]-[h_bc_agioamt]');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('1397020874869','Tqtext','[d_dc_netweight]=[d_dc_pcs]*[d_dc_perNW]');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('1397022293079','Tqtext','[d_dc_amt]=[d_dc_qty]*[d_dc_saleprice]');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('1397022559336','Tqtext','if([d_dc_perCB]>0){[d_dc_40hqty]=100*65*[d_dc_packsize]/[d_dc_perCB]/100}');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('1397026346759','Tqtext','if([d_dc_perCB]>0){[d_dc_45hqty]=100*75*[d_dc_packsize]/[d_dc_perCB]/100}');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('1397031802048','Tqtext','if([d_dc_packsize]>0){[d_dc_pcs]=Math.ceil([d_dc_qty]/[d_dc_packsize])}');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('1397009614863','Tqtext','if([h_bc_exchangerate]<=0){[h_bc_exchangerate]=1}[h_bc_gainUSDamt]=[h_bc_gainRMBamt]/[h_bc_exchangerate]');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('1397010280340','Tqtext','[h_bc_allcostamt]=[h_bc_cost_tot]+[h_bc_fee1amt]+[h_bc_fee2amt]+[h_bc_fee3amt]+[h_bc_fee4amt]+[h_bc_otherfeeFamt]');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('1397014567189','Tqtext','[h_bc_bankfeeamt]=[h_bc_saleprice_tot]*[h_bc_bankfeerate]/100');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('1397015038935','Tqtext','if([h_bc_allfeeSamt]!=0){[h_bc_allfeeSamt]=[h_bc_saleprice_tot]*[h_bc_allfeeSrate]/100;[h_bc_allsellamt]=[h_bc_saleprice_tot]-[h_bc_allfeeSamt]-[h_bc_commisionamt];}else{[h_bc_bankfeeamt]=[h_bc_saleprice_tot]*[h_bc_bankfeerate]/100;[h_bc_insurefeeamt]=[h_bc_saleprice_tot]*[h_bc_insurefeerate]/100;[h_bc_allsellamt]=[h_bc_saleprice_tot]-[h_bc_shipfeeamt]-[h_bc_bankfeeamt]-[h_bc_insurefeeamt]-[h_bc_commisionamt]-[h_bc_otherfeeSamt];}');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('1397020726961','Tqtext','[h_hc_exrate]=[h_bc_exchangerate]');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('1397020942227','Tqtext','[d_dc_qty]=[d_dc_packsize]*[d_dc_pcs]');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('1397022351230','Tqtext','[d_dc_fobamt]=[d_dc_fobprice]*[d_dc_qty]');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('1397022595575','Tqtext','if([d_dc_perCB]>0){[d_dc_20qty]=100*28*[d_dc_packsize]/[d_dc_perCB]/100}');"
                                                +"insert into ts_formula (c_id,c_modnum,c_formula) values('1397030341933','Tqtext','[h_bc_allfeeSamt]=[h_bc_saleprice_tot]*[h_bc_allfeeSrate]/100');"    ;
                        }
                        else if (modnum.equals("T0135_edit"))
                        {
                                // T0135_edit computes dc_ex28 = ex2*ex3*ex4/1000000 and cubage =
                                // ex28 * pcs. Its oChange formula compares
                                // [h_hc_amt]!=[zd_dc_amt]+[zf_fc_cost] without parentheses. This
                                // relies on + binding tighter than !=, so it behaves like the
                                // bracketed tests in the other models. The commission is
                                // hc_amt*commisionrate/100, so 1050 at rate 2 gives 21. bgoChange
                                // keeps hc_applyamt equal to zd_dc_amt and writes only when they
                                // differ. All columns use 2 decimal places except hc_exrate at 4.
                                // loadGoods lists the same ids as dc_otherqty.
                                strSql = "delete from ts_customformulas where c_modnum='T0135_edit';"
                                                +"insert into ts_customformulas (c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0135_edit','dc_pcs','1411378539990,1411378560374,1411378428194,1411378447785,1411378382738,1411378403979,1411437282244',2);"
                                                +"insert into ts_customformulas (c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0135_edit','dc_otherprice','1411378447785',2);"
                                                +"insert into ts_customformulas (c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0135_edit','dc_ex2','1411378492008,1411378428194,1411378620483,1411378651112,1411378601569,1411378638439',2);"
                                                +"insert into ts_customformulas (c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0135_edit','dc_ex4','1411378492008,1411378428194,1411378620483,1411378651112,1411378601569,1411378638439',2);"
                                                +"insert into ts_customformulas (c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0135_edit','dc_perGW','1411378403979',2);"
                                                +"insert into ts_customformulas (c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0135_edit','dc_costprice','1411437282244',2);"
                                                +"insert into ts_customformulas (c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0135_edit','oChange','1411440608470',2);"
                                                +"insert into ts_customformulas (c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0135_edit','hc_lcamt','',2);"
                                                +"insert into ts_customformulas (c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0135_edit','dc_otherqty','1411459128327,1411378428194,1411378382738,1411378403979,1411437282244,1411378447785',2);"
                                                +"insert into ts_customformulas (c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0135_edit','dc_ex28','1411378428194,1411378651112,1411378620483,1411378638439,1411378601569',2);"
                                                +"insert into ts_customformulas (c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0135_edit','dc_ex3','1411378492008,1411378428194,1411378620483,1411378651112,1411378601569,1411378638439',2);"
                                                +"insert into ts_customformulas (c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0135_edit','dc_perNW','1411378382738',2);"
                                                +"insert into ts_customformulas (c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0135_edit','dc_packsize','1411378560374,1411378620483,1411378651112,1411378539990,1411378601569,1411378638439,1411378447785,1411437282244,1411459128327',2);"
                                                +"insert into ts_customformulas (c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0135_edit','hc_commisionrate','1411374330436',2);"
                                                +"insert into ts_customformulas (c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0135_edit','hc_exrate','1411464481129',4);"
                                                +"insert into ts_customformulas (c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0135_edit','hc_applyamt','',2);"
                                                +"insert into ts_customformulas (c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0135_edit','hc_commision','1411458973623',2);"
                                                +"insert into ts_customformulas (c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0135_edit','cursys','1411464481129',2);"
                                                +"insert into ts_customformulas (c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0135_edit','hc_rmbamt','',2);"
                                                +"insert into ts_customformulas (c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0135_edit','fc_shipfee','1411374344959,1411464481129,1411374330436',2);"
                                                +"insert into ts_customformulas (c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0135_edit','fc_insurefee','1411374344959,1411464481129,1411374330436',2);"
                                                +"insert into ts_customformulas (c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0135_edit','fc_otherfee','1411374344959,1411464481129,1411374330436',2);"
                                                +"insert into ts_customformulas (c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0135_edit','fc_customfees1','1411374344959,1411464481129,1411374330436',2);"
                                                +"insert into ts_customformulas (c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0135_edit','fc_customfees2','1411374344959,1411464481129,1411374330436',2);"
                                                +"insert into ts_customformulas (c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0135_edit','fc_customfees3','1411374344959,1411464481129,1411374330436',2);"
                                                +"insert into ts_customformulas (c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0135_edit','fc_customfees4','1411374344959,1411464481129,1411374330436',2);"
                                                +"insert into ts_customformulas (c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0135_edit','fc_customfees5','1411374344959,1411464481129,1411374330436',2);"
                                                +"insert into ts_customformulas (c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0135_edit','dc_untreadtaxrate','',2);"
                                                +"insert into ts_customformulas (c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0135_edit','dc_packqty','',2);"
                                                +"insert into ts_customformulas (c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0135_edit','bgoChange','1411374359875',2);"
                                                +"insert into ts_customformulas (c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('T0135_edit','loadGoods','1411459128327,1411378428194,1411378382738,1411378403979,1411437282244,1411378447785',2);"
                                                +"delete from ts_formula where c_modnum='T0135_edit';"
                                                +"insert into ts_formula(c_id,c_modnum,c_formula) values('1411440608470','T0135_edit','if([h_hc_amt]!=[zd_dc_amt]+[zf_fc_cost]){[h_hc_amt]=[zd_dc_amt]+[zf_fc_cost];if([h_hc_exrate]<=0){[h_hc_exrate]=1}[h_hc_rmbamt]=[h_hc_amt]*[h_hc_exrate];[h_hc_commision]=[h_hc_amt]*[h_hc_commisionrate]/100}');"
                                                +"insert into ts_formula(c_id,c_modnum,c_formula) values('1411374359875','T0135_edit','if([h_hc_applyamt]!=[zd_dc_amt]){[h_hc_applyamt]=[zd_dc_amt]}');"
                                                +"insert into ts_formula(c_id,c_modnum,c_formula) values('1411378382738','T0135_edit','[d_dc_netweight]=[d_dc_perNW]*[d_dc_pcs]');"
                                                +"insert into ts_formula(c_id,c_modnum,c_formula) values('1411378428194','T0135_edit','[d_dc_cubage]=[d_dc_ex28]*[d_dc_pcs]');"
                                                +"insert into ts_formula(c_id,c_modnum,c_formula) values('1411378492008','T0135_edit','[d_dc_ex28]=[d_dc_ex2]*[d_dc_ex3]*[d_dc_ex4]/1000000');"
                                                +"insert into ts_formula(c_id,c_modnum,c_formula) values('1411378560374','T0135_edit','[d_dc_qty]=[d_dc_packsize]*[d_dc_pcs]');"
                                                +"insert into ts_formula(c_id,c_modnum,c_formula) values('1411378620483','T0135_edit','if([d_dc_ex28]>0){[d_dc_40qty]=100*56*[d_dc_packsize]/[d_dc_ex28]/100}');"
                                                +"insert into ts_formula(c_id,c_modnum,c_formula) values('1411378651112','T0135_edit','if([d_dc_ex28]>0){[d_dc_20qty]=100*28*[d_dc_packsize]/[d_dc_ex28]/100}');"
                                                +"insert into ts_formula(c_id,c_modnum,c_formula) values('1411437282244','T0135_edit','[d_dc_costamt]=[d_dc_otherqty]*[d_dc_costprice]');"
                                                +"insert into ts_formula(c_id,c_modnum,c_formula) values('1411458973623','T0135_edit','[h_hc_commisionrate]=\"\"');"
                                                +"insert into ts_formula(c_id,c_modnum,c_formula) values('1411464481129','T0135_edit','if([h_hc_exrate]<=0){[h_hc_exrate]=1}[h_hc_rmbamt]=[h_hc_amt]*[h_hc_exrate]');"
                                                +"insert into ts_formula(c_id,c_modnum,c_formula) values('1411374330436','T0135_edit','[h_hc_commision]=[h_hc_amt]*[h_hc_commisionrate]/100');"
                                                +"insert into ts_formula(c_id,c_modnum,c_formula) values('1411374344959','T0135_edit','[h_hc_amt]=[zd_dc_amt]+[zf_fc_cost]');"
                                                +"insert into ts_formula(c_id,c_modnum,c_formula) values('1411454387118','T0135_edit','[h_hc_applyamt]=[zd_dc_amt]');"
                                                +"insert into ts_formula(c_id,c_modnum,c_formula) values('1411378403979','T0135_edit','[d_dc_grossweight]=[d_dc_perGW]*[d_dc_pcs]');"
                                                +"insert into ts_formula(c_id,c_modnum,c_formula) values('1411378447785','T0135_edit','[d_dc_amt]=[d_dc_otherprice]*[d_dc_otherqty]');"
                                                +"insert into ts_formula(c_id,c_modnum,c_formula) values('1411378539990','T0135_edit','[d_dc_otherqty]=[d_dc_packsize]*[d_dc_pcs]');"
                                                +"insert into ts_formula(c_id,c_modnum,c_formula) values('1411378601569','T0135_edit','if([d_dc_ex28]>0){[d_dc_45hqty]=100*75*[d_dc_packsize]/[d_dc_ex28]/100}');"
                                                +"insert into ts_formula(c_id,c_modnum,c_formula) values('1411378638439','T0135_edit','if([d_dc_ex28]>0){[d_dc_40hqty]=100*65*[d_dc_packsize]/[d_dc_ex28]/100}');"
                                                +"insert into ts_formula(c_id,c_modnum,c_formula) values('1411459128327','T0135_edit','if([d_dc_packsize]>0){[d_dc_pcs]=Math.ceil([d_dc_otherqty]/[d_dc_packsize])}');" ;
                        }
                        else if(modnum.equals("A0309_edit"))
                        {
                                // Unlike the fixed scripts, this one starts with the delete alone.
                                // Its column rows are generated from the current A0309_Set column
                                // list, so the result follows that configuration.
                                strSql = "delete from ts_customformulas where c_modnum='A0309_edit';";
                                String c_colnum = null;
                                // The A0309_Set column list is read through modSes before anything
                                // is written. If this call throws, no row of A0309_edit has been
                                // deleted yet. The filter fragment keeps numeric columns
                                // (c_datatyp='N') plus c_costcursys, and the rows come back in
                                // c_qryord order, which fixes the insert order.
                                ArrayList feesList = modSes.getColPrpViaModNum(tenantID,"A0309_Set","c_qryord",""," and (c_datatyp='N' or c_colnum='c_costcursys')","");
                                for(int i=0;i<feesList.size();i++){
                                        // Index 12 of each row is taken as the column name, so
                                        // every row must have at least 13 entries. A shorter row
                                        // throws before any write and the method returns "". A
                                        // null entry becomes "", which matches no named case and
                                        // is inserted as colnum "h".
                                        c_colnum =((ArrayList)feesList.get(i)).get(12)==null?"":((ArrayList)feesList.get(i)).get(12).toString().trim();
                                        // Exact, case-sensitive matches on the trimmed column
                                        // name. Anything unmatched falls through to the generic
                                        // "h" row.
                                        if(c_colnum.equals("c_ex8")){

                                                // hc_ex8 is one of the three factors of hc_pervol
                                                // (1419849212553 = ex7*ex9*ex8/1000000). Its list
                                                // therefore starts with that formula, followed by
                                                // the four container counts that read pervol.
                                                strSql += "insert into ts_customformulas (c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('A0309_edit','hc_ex8','1419849212553,1419917316625,1419917667580,1419919794692,1419917704826',2);";
                                        }else if(c_colnum.equals("c_pervol")){

                                                // An edit to hc_pervol itself skips the volume
                                                // formula and reruns only the four container counts.
                                                strSql += "insert into ts_customformulas (c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('A0309_edit','hc_pervol','1419917316625,1419917667580,1419919794692,1419917704826',2);";
                                        }else if(c_colnum.equals("c_refpurpri")){

                                                // Only the cost-price formula: refpurpri 12.5 at
                                                // hc_exrate 7 gives hc_costprice 87.5.
                                                strSql += "insert into ts_customformulas (c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('A0309_edit','hc_refpurpri','1421745632754',2);";
                                        }else if(c_colnum.equals("c_ex7")){

                                                // Same list as hc_ex8, because ex7 is also a factor
                                                // of hc_pervol.
                                                strSql += "insert into ts_customformulas (c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('A0309_edit','hc_ex7','1419849212553,1419917316625,1419917667580,1419919794692,1419917704826',2);";
                                        }else if(c_colnum.equals("c_ex9")){

                                                // Same list as hc_ex8, because ex9 is the third
                                                // factor of hc_pervol.
                                                strSql += "insert into ts_customformulas (c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('A0309_edit','hc_ex9','1419849212553,1419917316625,1419917667580,1419919794692,1419917704826',2);";
                                        }else if(c_colnum.equals("c_ex5")){

                                                // hc_ex5 is the numerator of the container counts
                                                // but not a factor of hc_pervol, so it shares the
                                                // hc_pervol list.
                                                strSql += "insert into ts_customformulas (c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('A0309_edit','hc_ex5','1419917316625,1419917667580,1419919794692,1419917704826',2);";
                                        }else if(c_colnum.equals("c_periods")){

                                                // hc_periods has 0 decimal places and no formulas.
                                                strSql += "insert into ts_customformulas (c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('A0309_edit','hc_periods','',0);";
                                        }else{

                                                // Any other column is stored with an "h" prefix, no
                                                // formula ids and 2 decimal places. For example,
                                                // c_costcursys becomes hc_costcursys. One row is
                                                // inserted per returned entry, so a name returned
                                                // twice gives two rows.
                                                strSql += "insert into ts_customformulas (c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('A0309_edit','h"+c_colnum+"','',2);";
                                        }
                                }
                                // Appended after the loop, so hc_matercost is present even when
                                // the column query returns nothing. If the query also returns
                                // c_matercost, the generic path has already added a second
                                // hc_matercost row.
                                strSql += "insert into ts_customformulas (c_modnum,c_colnum,c_formulasid,c_decimalplaces) values('A0309_edit','hc_matercost','',2);";
                                // A0309_edit formulas use header fields only. Unlike the
                                // detail-level versions in the other models, they set a container
                                // count to 0 when hc_pervol is 0 instead of leaving the old value.
                                // hc_pervol = ex7*ex9*ex8/1000000, so 60, 40 and 50 give 0.12.
                                // With hc_ex5 24 that yields 20qty 5600, 40qty 11200, 40hqty 13000
                                // and 45hqty 15000. The ts_formula delete is appended after every
                                // ts_customformulas insert, so the table order matches the other
                                // branches. Fields such as hc_costprice and hc_20qty get
                                // ts_customformulas rows only through the generic "h" prefix path
                                // in the loop above.
                                strSql += "delete from ts_formula where c_modnum='A0309_edit';"
                                                +"insert into ts_formula(c_id,c_modnum,c_formula) values('1421745632754','A0309_edit','[h_hc_costprice]=[h_hc_refpurpri]*[h_hc_exrate]');"
                                                +"insert into ts_formula(c_id,c_modnum,c_formula) values('1419917316625','A0309_edit','if([h_hc_pervol]==0){[h_hc_20qty]=0}else{[h_hc_20qty]=(100*28*[h_hc_ex5])/[h_hc_pervol]/100}');"
                                                +"insert into ts_formula(c_id,c_modnum,c_formula) values('1419917667580','A0309_edit','if([h_hc_pervol]==0){[h_hc_40hqty]=0}else{[h_hc_40hqty]=(100*65*[h_hc_ex5])/[h_hc_pervol]/100}');"
                                                +"insert into ts_formula(c_id,c_modnum,c_formula) values('1419849212553','A0309_edit','[h_hc_pervol]=[h_hc_ex7]*[h_hc_ex9]*[h_hc_ex8]/1000000');"
                                                +"insert into ts_formula(c_id,c_modnum,c_formula) values('1419919794692','A0309_edit','if([h_hc_pervol]==0){[h_hc_40qty]=0}else{[h_hc_40qty]=(100*56*[h_hc_ex5])/[h_hc_pervol]/100}');"
                                                +"insert into ts_formula(c_id,c_modnum,c_formula) values('1419917704826','A0309_edit','if([h_hc_pervol]==0){[h_hc_45hqty]=0}else{[h_hc_45hqty]=(100*75*[h_hc_ex5])/[h_hc_pervol]/100}');";
                        }
                        else if(modnum.equals("T0125_edit"))
                        {
                                // T0125_edit is the smallest set. Its oChange sets hc_amt to
                                // zd_dc_amt alone, with no zf_fc_cost term. hc_exrate has 2
                                // decimal places here and 4 in the other models. Changing dc_pcs
                                // reruns otherqty = packsize*pcs, then qty, then amt. Changing
                                // dc_otherqty reruns amt and the rounded-up pcs.
                                strSql = "delete from ts_customformulas where c_modnum='T0125_edit';"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces)values('T0125_edit','dc_otherprice','1421134962170',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces)values('T0125_edit','dc_packsize','1421135553077,1421135021392,1421135114862,1421134962170',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces)values('T0125_edit','cursys','1421134888339',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces)values('T0125_edit','hc_amt','1421134888339',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces)values('T0125_edit','dc_otherqty','1421134962170,1421135114862',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces)values('T0125_edit','dc_pcs','1421135553077,1421135021392,1421134962170',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces)values('T0125_edit','oChange','1421134737610',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces)values('T0125_edit','hc_exrate','1421134888339',2);"
                                                +"insert into ts_customformulas(c_modnum,c_colnum,c_formulasid,c_decimalplaces)values('T0125_edit','loadGoods','1421134962170,1421135114862',2);"
                                                +"delete from ts_formula where c_modnum='T0125_edit';"
                                                +"insert into ts_formula(c_id,c_modnum,c_formula) values('1421134737610','T0125_edit','if([h_hc_amt]!=[zd_dc_amt]){[h_hc_amt]=[zd_dc_amt];if([h_hc_exrate]<=0){[h_hc_exrate]=1}[h_hc_rmbamt]=[h_hc_amt]*[h_hc_exrate];}');"
                                                +"insert into ts_formula(c_id,c_modnum,c_formula) values('1421134962170','T0125_edit','[d_dc_amt]=[d_dc_otherprice]*[d_dc_otherqty]');"
                                                +"insert into ts_formula(c_id,c_modnum,c_formula) values('1421135114862','T0125_edit','if([d_dc_packsize]>0){[d_dc_pcs]=Math.ceil([d_dc_otherqty]/[d_dc_packsize])}');"
                                                +"insert into ts_formula(c_id,c_modnum,c_formula) values('1421135553077','T0125_edit','[d_dc_otherqty]=[d_dc_packsize]*[d_dc_pcs]');"
                                                +"insert into ts_formula(c_id,c_modnum,c_formula) values('1421134888339','T0125_edit','if([h_hc_exrate]<=0){[h_hc_exrate]=1}[h_hc_rmbamt]=[h_hc_amt]*[h_hc_exrate]');"
                                                +"insert into ts_formula(c_id,c_modnum,c_formula) values('1421135021392','T0125_edit','[d_dc_qty]=[d_dc_packsize]*[d_dc_pcs]');" ;
                        }
                        // The whole script for the chosen model goes through one execUpdate call.
                        // Within each table the delete comes before the inserts, so running a
                        // reset twice replaces the rows rather than duplicating them. If this call
                        // throws, the JS regeneration and the JSON read-back are skipped and the
                        // method returns "".
                        dbManipulation.execUpdate(strSql);
                        // Runs after the write, so it works from the rows just stored. modnumflg
                        // is forwarded unchanged and not read anywhere else in this method.
                        modSes.generatJsFormula(modnum,tenantID,modnumflg);
                        // colnum is only passed through here and is not read anywhere else in this
                        // method. The returned map must hold both "formulasAll" and
                        // "formulasColnum". If either key is missing, the toString call below
                        // throws and the method returns "", but by then the tables have already
                        // been rewritten and the JS regenerated.
                        HashMap ht = modSes.getCustomFormulasByColumn(tenantID,modnum,modnumflg,usr_id,colnum);



                        // Both map values are inserted without quotes or escaping, so they must
                        // already be valid JSON values.
                        String formulasAll = ht.get("formulasAll").toString();
                        formulasJson+="},";
                        String formulasColnum = ht.get("formulasColnum").toString();
                        // Built by plain concatenation. If formulasAll is {"a":1} and
                        // formulasColnum is [], the result is
                        // {"formulasAll":{"a":1},"formulasColnum":[]}.
                        formulasJson = "{"+"\"formulasAll\":"+formulasAll+","+"\"formulasColnum\":"+formulasColnum+"}";
                        // The only success assignment, done last, so an exception anywhere earlier
                        // leaves "".
                        flg = formulasJson;
                }
                catch (Exception e)
                {
                        // Printed without a newline. getMessage() can be null, which prints
                        // "null". Callers see the failure only as an empty return.
                        System.out.print("SaleConSesBean--->rollbackCustomFormula--->"+e.getMessage());
                }
                finally
                {
                        // Has its own try so that a failure while disconnecting only prints a
                        // trace and leaves the return value as it was. This includes the case
                        // where the DBManipulation1 constructor threw and dbManipulation is still
                        // null.
                        try {
                                dbManipulation.disConnect();
                        } catch (Exception e) {
                                e.printStackTrace();
                        }
                }
                // Either the assembled JSON or "" after any failure.
                return flg;
        }
}
