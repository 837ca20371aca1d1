package instock;
import common.db.DBManipulation1;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import javax.ejb.EJBException;
import trade.baseinfo.TradeflowregBean;

public class InstockBean
{
    private static final String String = null;

    public String doAudit(String instocknum,String billtype,String strwhere,String btacheseqno,String flownum) throws EJBException
    {
      DBManipulation1 dbmpl = null;
      ArrayList al_Tmp = new ArrayList();
      ArrayList al_Tmp2 = new ArrayList();
      Iterator it;
      TradeflowregBean tradeflowregBean = new TradeflowregBean();
      Vector vector = null;

      String stfnum = "";
      String appterm ="";
      String staus = "N";
      String strSql = "";
      String strreturn = "";
      String billdate = "";
      try
      {
          dbmpl = new DBManipulation1("usr");
          if(instocknum==null)
              instocknum = "";
          else
              instocknum = instocknum.trim();
          if(billtype==null||"".equals(billtype))
              billtype = "S";
          else
              billtype = billtype.trim();
          if(strwhere==null)
              strwhere = "";
          else
              strwhere = strwhere.trim();
          if(btacheseqno==null)
              btacheseqno = "";
          else
              btacheseqno = btacheseqno.trim();
          if("".equals(btacheseqno))
              btacheseqno = "1";

          //SQL中使用的值, 单引号转义
          String sqlInstocknum = instocknum.replace("'", "''");
          String sqlBilltype = billtype.replace("'", "''");

          strSql = "select c_operator from DBA.tbt_instockh where c_instocknum='"+sqlInstocknum+"' AND c_billtype='"+sqlBilltype+"'";

          al_Tmp = dbmpl.execSQL(strSql,1);
          it = al_Tmp.iterator();
          if(it.hasNext())
          {
              al_Tmp2 = (ArrayList)it.next();
              if(al_Tmp2.get(0)==null)
                  stfnum = "";
              else
                  stfnum = al_Tmp2.get(0).toString().trim();
          }

          Date date = new Date();
          java.text.SimpleDateFormat sdFormat = new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
          billdate = sdFormat.format(date);

          for (int i = Integer.valueOf(btacheseqno).intValue(); i >= 0; i++)
          {
            //获取某步骤的判断条件
            vector = tradeflowregBean.getTradeappterm("instockflow",String.valueOf(i),flownum);

            //最后判断结束后的处理操作 开始===================================================================
            if (vector == null)
            {
              //如果最后步骤的判断条件为空那么直接将该订单的状态变为通过（状态=2）
                strSql = "update DBA.tbt_instockh set c_status='2',c_billdate='"+billdate+"' where c_instocknum='" + sqlInstocknum + "' AND c_billtype='"+sqlBilltype+"'";
                dbmpl.execUpdate(strSql);
                staus = "Y";
                break;
            }
            //最后判断结束后的处理操作 结束====================================================================

            //正常流程开始=============================================================================
            //如果该步骤只有一个判断条件的情况
            if (vector.size() == 1)
            {
                appterm = vector.get(0).toString().trim();
                appterm = appterm.replaceAll("v_instocknum",sqlInstocknum);
                //如果该步骤所取得判断条件为 空  那么视为判断条件满足返回值为yes
                if ("".equals(appterm))
                {
                    //将采购流程动态字段表中对应的字段变为 yes, 并返回下一步骤的审核人
                    strreturn = tradeflowregBean.doAddtradeflowmove("instockflow",instocknum,String.valueOf(i),stfnum,flownum);
                    //如果是通过
                    if("Y".equals(strreturn))
                    {
                        strSql = "update DBA.tbt_instockh set c_status='3' where c_instocknum='" + sqlInstocknum + "' AND c_billtype='"+sqlBilltype+"'";
                        dbmpl.execUpdate(strSql);
                        break;
                    }
                    //如果没有确定生成的下一审核人, 那么直接将该订单的状态变为通过（状态=2）
                    else if("N".equals(strreturn))
                    {
                        strSql = "update DBA.tbt_instockh set c_status='2' ,c_billdate='"+billdate+"' where c_instocknum='" + sqlInstocknum + "' AND c_billtype='"+sqlBilltype+"'";
                        dbmpl.execUpdate(strSql);
                        staus = "Y";
                        break;
                    }
                    else
                    {
                        System.out.println("采购入库(生产单)提交审批操作出现异常现象！");
                        break;
                    }
                }
                //如果该步骤所取得判断条件不为 空  那么视为判断条件满足危险需要根据判断结构获取相应操作
                else
                {
                    //将判断条件通过执行ＳＱＬ语句可以获取返回值
                    al_Tmp = dbmpl.execSQL(appterm,1);
                    it = al_Tmp.iterator();
                    if (it.hasNext())
                    {
                        strreturn = tradeflowregBean.doAddtradeflowmove("instockflow",instocknum,String.valueOf(i),stfnum,flownum);
                        //如果是通过
                        if("Y".equals(strreturn))
                        {
                            strSql = "update DBA.tbt_instockh set c_status='3' where c_instocknum='" + sqlInstocknum + "' AND c_billtype='"+sqlBilltype+"'";
                            dbmpl.execUpdate(strSql);
                            break;
                        }
                        else if("N".equals(strreturn))
                        {
                            strSql = "update DBA.tbt_instockh set c_status='2' ,c_billdate='"+billdate+"' where c_instocknum='" + sqlInstocknum + "' AND c_billtype='"+sqlBilltype+"'";
                            dbmpl.execUpdate(strSql);
                            staus = "Y";
                            break;
                        }
                        else
                        {
                            System.out.println("采购入库(生产单)提交审批操作出现异常现象！");
                            break;
                        }
                    }
                    //判断条件没有返回值, 那么直接将该单据的状态变为通过（状态=2）
                    else
                    {
                        strSql = "update DBA.tbt_instockh set c_status='2',c_billdate='"+billdate+"' where c_instocknum='" + sqlInstocknum + "' AND c_billtype='"+sqlBilltype+"'";
                        dbmpl.execUpdate(strSql);
                        staus = "Y";
                        break;
                    }
                }
            }
            //如果该步骤的判断条件有多个的情况
            else if (vector.size() == 2)
            {
                appterm = vector.get(0).toString().trim().trim();
                appterm = appterm.replaceAll("v_instocknum",sqlInstocknum);
                //如果该步骤所取得判断条件为 空  那么视为判断条件满足返回值为yes
                if ("".equals(appterm))
                {
                    //将采购流程动态字段表中对应的字段变为 yes, 并返回下一步骤的审核人
                    strreturn = tradeflowregBean.doAddtradeflowmove("instockflow",instocknum,String.valueOf(i),stfnum,flownum);
                    //如果是通过
                    if("Y".equals(strreturn))
                    {
                        strSql = "update DBA.tbt_instockh set c_status='3' where c_instocknum='" + sqlInstocknum + "' AND c_billtype='"+sqlBilltype+"'";
                        dbmpl.execUpdate(strSql);
                        break;
                    }
                    //如果没有确定生成的下一审核人, 那么继续判断下一步骤
                    else if("N".equals(strreturn))
                    {
                        continue; 
                    }
                    else
                    {
                        System.out.println("采购入库(生产单)提交审批操作出现异常现象！");
                        break;
                    }
                }
                //如果该步骤所取得判断条件不为 空  那么视为判断条件满足危险需要根据判断结构获取相应操作
                else
                {
                    if (("null").equals(appterm))
                    {
                        continue;
                    }
                    //将判断条件通过执行ＳＱＬ语句可以获取返回值
                    al_Tmp = dbmpl.execSQL(appterm,1);
                    it = al_Tmp.iterator();
                    if (it.hasNext())
                    {
                        strreturn = tradeflowregBean.doAddtradeflowmove("instockflow",instocknum,String.valueOf(i),stfnum,flownum);
                        //如果是通过
                        if("Y".equals(strreturn))
                        {
                            strSql = "update DBA.tbt_instockh set c_status='3' where c_instocknum='" + sqlInstocknum + "' AND c_billtype='"+sqlBilltype+"'";
                            dbmpl.execUpdate(strSql);
                            break;
                        }
                        else if("N".equals(strreturn))
                        {
                            continue;
                        }
                        else
                        {
                            System.out.println("采购入库(生产单)提交审批操作出现异常现象！");
                            break;
                        }
                    }
                    //判断条件没有返回值, 那么继续判断下一步骤
                    else
                    {
                        continue;
                    }
                }
            }
            else
            {
                System.out.println("采购入库(生产单)提交审批操作出现异常现象！");
                break;
            }
          }
      }
      catch(Exception e)
      {
          System.out.println("strSql="+strSql);
          System.out.println("出现异常：instock doAudit():"+e.getMessage());
          throw new EJBException(e.getMessage());
      }
      finally
      {
          try{
            dbmpl.disConnect();
          }catch(Exception e){}
      }
    return staus;    
        
    }

    public HashMap getInstockApprove(String strappman,String strwhere)
    {
      HashMap hm = new HashMap();
      DBManipulation1 dbmpl = null;
      ArrayList arraylist = new ArrayList();
      ArrayList al_Tmp = new ArrayList();
      ArrayList al_Tmp2 = new ArrayList();
      Iterator it;
      String strSql = "";
      int int_Tmp = 0;
      try
      {
          dbmpl = new DBManipulation1("usr");
          //SQL中使用的值, 单引号转义
          String sqlAppman = strappman == null ? null : strappman.replace("'", "''");
          strSql="select ih.c_instocknum,ih.c_manunum,ih.c_splnum,(SELECT c_splnam FROM tba_splcod where c_splnum=ih.c_splnum) as c_splnam,"
             +"ih.c_operator,(SELECT c_stfnam FROM ta_stfcod where c_stfnum=ih.c_operator) as c_stfnam,"
             +"ih.c_creatdate,ih.c_billdate,ih.c_baladate,ih.c_cursys,ih.c_amt,ih.c_rmbamt,tm.c_flowcode,"
             +"if(isnull(tm.c_dptcod,'')<>'') then String(tm.c_tacheseqno)+'*'+tm.c_dptcod else String(tm.c_tacheseqno) endif,tm.c_tachename,"
             +"tm.c_pendingappman,tm.c_movemsg,tm.c_appstatus,tw.c_appurl,tm.c_referdate,tm.c_flownum,tm.c_flowflag "
             +"from DBA.tbt_instockh as ih,DBA.tbt_tradeflowmove as tm,DBA.tbt_tradeflowreg as tw "
             +"where tm.c_flowcode=tw.c_flowcode and ih.c_instocknum=tm.c_billno and tm.c_flowcode='instockflow' "
             +"and isnull(tm.c_flowflag,'')<>2 and (tm.c_pendingappman like '" + sqlAppman + "' or tm.c_pendingappman like '" + sqlAppman + ",%'"
             +" or tm.c_pendingappman like '%," + sqlAppman + ",%' or tm.c_pendingappman like '%," + sqlAppman + "') " + strwhere;
          al_Tmp = dbmpl.execSQL(strSql,22);
          it = al_Tmp.iterator();
          while (it.hasNext())
          {
            ArrayList al = new ArrayList();
            al_Tmp2 = (ArrayList)it.next();
            
            al.add(al_Tmp2.get(0)); //入库单号
            al.add(al_Tmp2.get(1));
            al.add(al_Tmp2.get(2)); //供应商代码
            al.add(al_Tmp2.get(3)); //供应商名称
            al.add(al_Tmp2.get(4)); //制单人编码
            al.add(al_Tmp2.get(5)); //制单人名称
            
            al.add(al_Tmp2.get(6)); //制单日期
            al.add(al_Tmp2.get(7)); //入库日期
            al.add(al_Tmp2.get(8)); //财务凭证日期
            al.add(al_Tmp2.get(9));
            al.add(al_Tmp2.get(10)); //外币金额
            al.add(al_Tmp2.get(11)); //人民币金额
            
            al.add(al_Tmp2.get(12)); //流程代码
            al.add(al_Tmp2.get(13)); //步骤档次
            al.add(al_Tmp2.get(14)); //步骤名称
            al.add(al_Tmp2.get(15)); //步骤待审核人
            al.add(al_Tmp2.get(16)); //操作信息
            al.add(al_Tmp2.get(17)); //操作标志
            al.add(al_Tmp2.get(18)); //审批地址
            al.add(al_Tmp2.get(19)); //提交日期
            al.add(al_Tmp2.get(20)); //流水号
            al.add(al_Tmp2.get(21)); //流程状态
            
            arraylist.add(al);

            int_Tmp++;
          }
      }
      catch(Exception e)
      {
          System.out.println("出现异常：InstockBean getInstockApprove():"+e.getMessage());
          throw new EJBException(e.getMessage());
      }
      finally
      {
          try{
            dbmpl.disConnect();
          }catch(Exception e){}
      }
      hm.put("partRecord",arraylist);
      hm.put("allCount",String.valueOf(int_Tmp));
      return hm;
    }
}
