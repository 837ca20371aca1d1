package instock;
import common.db.DBManipulation1;
import common.log.Logger;
import enterepknl.OptSesEJBBean;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ejb.EJBException;
import javax.script.ScriptEngine;
import javax.script.ScriptEngineManager;
import javax.script.ScriptException;

/*
 入库
*/
public class InstockBean  {
    
    private static final String String =null ;
    OptSesEJBBean optSesEJB=null;
        
    static Logger  log=new Logger();
    private ArrayList calculationFormula(ArrayList al_Tmp3,ArrayList formula,ArrayList arraylist){
        ArrayList al_Tmp2=new ArrayList();
        String c_colnum = "";
        String c_colnum2 = "";
        String c_colcurnam = "";
        List gsjh=new ArrayList();
        List xbjh=new ArrayList();
        List gsName=new ArrayList();
        ScriptEngineManager sem = new ScriptEngineManager();
        ScriptEngine jse =sem.getEngineByName("JavaScript");
        try{
            for(int i=0;i<formula.size();i++){ //将公式内容全部改为索引指定
                String jsgs=(String) formula.get(i);
                String[] split = jsgs.split("=");
                String parameter = split[0];  //等号左边的公式
                String mc=split[1];   //等号右边的结果字段
                Pattern p = Pattern.compile("(<[^>]*>)");  
                Matcher m = p.matcher(parameter); 
                List list=new ArrayList();
                List xb=new ArrayList();
                List<String> name=new ArrayList<String>();
                list.add(mc);
                while (m.find()) {
                   list.add(m.group());  //找出对象名称集合
                }
                for (int j2 = 0; j2 < list.size(); j2++) {
                    for (int j = 0; j < arraylist.size(); j++) {   
                        c_colcurnam = (((ArrayList) arraylist.get(j)).get(2)==null?"":((ArrayList) arraylist.get(j)).get(2).toString().trim());
                            if(list.get(j2).toString().replaceAll("<","").replaceAll(">","").trim().equals(c_colcurnam)){
                                name.add(c_colcurnam);  //找出对象名称集合
                                xb.add(j);//从对象集合找出对象位置
                                break;
                            }
                        }
                    }
                    gsjh.add(parameter);
                    xbjh.add(xb);
                    gsName.add(name);
                }
                /////////////通过索引找到值//////////////
                for(int i=0;i<al_Tmp3.size();i++){
                    al_Tmp2=(ArrayList) al_Tmp3.get(i);
                    for(int j=0;j<gsjh.size();j++){
                        String gs=(String) gsjh.get(j);
                        Object result=null;
                        ArrayList jb=(ArrayList) xbjh.get(j);
                        ArrayList na=(ArrayList) gsName.get(j);
                        int mc;
                        for(int k=1;k<jb.size();k++){
                            int ob=(Integer) jb.get(k);
                            String a = (String) na.get(k);
                            double d="".equals(al_Tmp2.get(ob))?0:Double.parseDouble((String) al_Tmp2.get(ob));
                            gs=gs.replace(a, d+"");
                        }
                        mc=(Integer) jb.get(0);
                        result= jse.eval(gs.replaceAll("<","").replaceAll(">","").trim());
                        ((ArrayList) al_Tmp3.get(i)).set(mc, result);
                    }
                }
                return al_Tmp3;
            }
            catch (ScriptException e){
                return al_Tmp3;
            }
    }
    
    /*
     @ 作用:  获取所有商品 
     @ 参数： dbURL 数据库连接; 
               oprTim 当前时间  有效期
               goonums 商品编码集合
               arraylist 商品表字段集合 ArrayList of ArrayList
               arraylist2 xls字段集合
               list_goo  xls每个商品数据表信息 ArrayList of ArrayList
               goo_num  按商品编号字段查找集合得到的位置
               goo_num_xls  按商品编号字段查找xls集合得到的位置
     @ 返回值： ArrayList of ArrayList
    */    
    private ArrayList getInstockByProduct(String dbURL,  Timestamp oprTim,String goonums,ArrayList arraylist,ArrayList arraylist2, 
            ArrayList list_goo,int goo_num,int goo_num_xls ) {
        String c_colnum = "";
        String c_colnum2 = "";
        String sql_colnum = "";
        String strSql = ""; //动态SQL
        ArrayList al_Tmp3 = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        DBManipulation1 dbManipulation = null;
        String[] colnum_sql=null;
        colnum_sql=new String[arraylist.size()];
        try {
            dbManipulation = new DBManipulation1("usr",dbURL);            
            
            for (int i = 0; i < arraylist.size(); i++) {
                c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null?"":((ArrayList) arraylist.get(i)).get(12).toString().trim(); //表字段名
                colnum_sql[i]= c_colnum;
            }
            String colnum="";
            
            if (colnum_sql != null) {
                for (int i = 0; i < colnum_sql.length; i++) { //按数据库表字段顺序的字段集合
                    if ((colnum_sql[i].equals("c_filename")) || (colnum_sql[i].equals("c_markc"))|| 
                            (colnum_sql[i].equals("c_mark")) || (colnum_sql[i].equals("c_picmarkc"))|| 
                            (colnum_sql[i].equals("c_picmark")) || (colnum_sql[i].equals("c_leavedate"))|| 
                            (colnum_sql[i].equals("c_personpic1")) || (colnum_sql[i].equals("c_personpic2"))||
                            (colnum_sql[i].equals("c_shipdate")) || (colnum_sql[i].equals("c_locationnum"))
                            ) {
                        colnum=colnum+ "" + "'" + ""+ "'"+","  ;
                    }else if (colnum_sql[i].equals("c_gesgoonum")) {  //GesCoo
                        colnum = colnum+"(select top 1 gsd.c_gesgoonum from tba_gesgoocod as gsd where gd.c_goonum=gsd.c_goonum),";//c_gesgoonum from tba_gesgoocod
                    }  else if (colnum_sql[i].equals("c_long")) {
                        colnum = colnum+"gd.c_ex7,";
                    } else if (colnum_sql[i].equals("c_width")) {
                        colnum = colnum+"gd.c_ex8,";
                    } else if (colnum_sql[i].equals("c_high")) {
                        colnum = colnum+"gd.c_ex9,";
                    } else if (colnum_sql[i].equals("c_weightunit")) {
                        colnum = colnum+"gd.c_ex11,";
                    } else if (colnum_sql[i].equals("c_perGW")) {  //G/W
                        colnum = colnum+"gd.c_ex10,";
                    } else if (colnum_sql[i].equals("c_perNW")) {  //net w
                        colnum = colnum+"gd.c_perwgh,";
                    } else if (colnum_sql[i].equals("c_percubage")) {  //Size
                        colnum = colnum+"gd.c_pervol,";
                    } else if (colnum_sql[i].equals("c_unit")) {  //Unit
                        colnum = colnum+"gd.c_basunt,";
                    } else if (colnum_sql[i].equals("c_standard")) {  //Standard
                        colnum = colnum+"gd.c_ex3,";
                    } else if (colnum_sql[i].equals("c_packsize")) {  //PkgSize
                        colnum = colnum+"gd.c_ex5,";
                    } else if (colnum_sql[i].equals("c_packunit")) {  //Type
                        colnum = colnum+"gd.c_ex4,";
                    } else if (colnum_sql[i].equals("c_qty")) {  //QTY
                        colnum = colnum+"'',";
                    } else if (colnum_sql[i].equals("c_pcs")) {  //PCS
                        colnum = colnum+"'',";
                    } else if (colnum_sql[i].equals("c_amt")) {  //AMT
                        colnum = colnum+"'',";
                    } else if (colnum_sql[i].equals("c_remark")) {
                        colnum = colnum+"(select top 1 if(isnull(sd.c_usefullife,'3000-01-01')>='"+oprTim+"' and isnull(sd.c_splcod,'') != '' ) then (if(isnull(sd.c_splgoonam,'') != '') "+
                                " then sd.c_splgoonam else gd.c_ex20 endif) else gd.c_ex20 endif"
                                +" from DBA.tba_splgoocod as sd where gd.c_goonum=sd.c_goonum),";
                    } else if (colnum_sql[i].equals("c_grossweight")) {  //G/W
                        colnum = colnum+"'',";
                    } else if (colnum_sql[i].equals("c_netweight")) {  //N/W
                        colnum = colnum+"'',";
                    }   
                    else if (colnum_sql[i].equals("c_clsnam")) {  //商品分类名称
                        colnum = colnum+"(select top 1 gs.c_clsnam from DBA.tba_goocls as gs where gd.c_clsnum=gs.c_clsnum),";
                    } else if (colnum_sql[i].equals("c_otherqty")) {  //贸易数量
                        colnum = colnum+"'',";
                    } else if (colnum_sql[i].equals("c_otherunit")) {  //贸易单位
                        colnum = colnum+"gd.c_othunt,";
                    } else if (colnum_sql[i].equals("c_otherprice")) {  //贸易单价
                        colnum = colnum+"'',";
                    } else if (colnum_sql[i].equals("c_pic")) {  //获取图片
                        colnum = colnum+"gd.c_gooimg,";
                    } else {
                        colnum = colnum+ "gd." + colnum_sql[i] + ",";    //按数据库表字段顺序的字段集合
                    }
                }
            }
             if (colnum.lastIndexOf(",")!=-1){
                colnum=colnum.substring(0,colnum.lastIndexOf(","));
                   }
            String strGoonum = "";  //商品编号 多个合集
           
            if (!goonums.equals("")) {
                  strSql = "select " +colnum
                                + " from DBA.tba_goocod as gd where " +" gd.c_goonum in ("+goonums+") " ;
            }
            
            al_Tmp3 = dbManipulation.execSQL(strSql, arraylist.size());
            ///找出并填入具体内容
            String goonum_0="";   //xls中的商品编码
            String goonum="";   //查询结果中的商品编码
            String value="";
            for (int ii=0;ii<list_goo.size();ii++){  //xls每个商品
                ArrayList list_tmp = (ArrayList)list_goo.get(ii);
                goonum_0=list_tmp.get(goo_num_xls).toString().trim();
                Iterator it=null;
            for(int x=0;x<al_Tmp3.size();x++){
            al_Tmp2 = (ArrayList)al_Tmp3.get(x);
            goonum=al_Tmp2.get(goo_num)==null?"":al_Tmp2.get(goo_num).toString().trim();
            if(goonum_0.equals(goonum)){
            if(al_Tmp2!=null){
                //比较两个字段否相同，值不为空的保存
                for(int y=0;y<al_Tmp2.size();y++){
                    value=al_Tmp2.get(y)==null?"":al_Tmp2.get(y).toString().trim();
                    c_colnum=((ArrayList) arraylist.get(y)).get(12)==null?"":((ArrayList) arraylist.get(y)).get(12).toString().trim();
                    for(int z=0;z<arraylist2.size();z++){  //找出表里字段等于xls字段复制其数值
                        c_colnum2=((ArrayList) arraylist2.get(z)).get(12)==null?"":((ArrayList) arraylist2.get(z)).get(12).toString().trim();
                        if(!c_colnum.equals(c_colnum2)) continue;
                        if(list_tmp.get(z) !=null && !"".equals(list_tmp.get(z).toString().trim())){  //第一个判断是当不存在时空指针
                                    value=list_tmp.get(z).toString().trim();
                                    ((ArrayList) al_Tmp3.get(x)).set(y, value);
                                }
                        break;  //只取第一个相同字段
                            }
                        }   
                    }             
                }
            }
            }
        } catch (Exception ex) {
             System.out.println("strSql="+strSql);
             log.writeLog("ERROR", "", "", "shipsesbean", "getContractDNew", ex.getMessage());
            throw new EJBException(ex.getMessage());
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
            }
        }
        return al_Tmp3;
    }
    /*
     @ 作用:  获取所有商品 
     @ 参数： dbURL 数据库连接; 
               list_tmp 栏位表字段for循环集合
               seqno 本次番号  番号
               mununum 生产指示书  指示书
               arraylist 商品表字段集合 ArrayList of ArrayList
               arraylist2 xls字段集合
     @ 返回值： ArrayList of ArrayList 
    */
    private ArrayList getPurchaseByMununum(String dbURL,ArrayList list_tmp,String seqno,String mununum,
            ArrayList arraylist,ArrayList arraylist2 ) {
        String c_colnum = "";
        String c_colnum2 = "";
        String wherestr="";
        String instockcontrol="";
        String strSql = ""; //动态SQL
        String strSql1 = ""; //动态SQL
        ArrayList al_Tmp3 = new ArrayList();
        ArrayList al_Tmp4 = new ArrayList();
        ArrayList al_Tmp2 = new ArrayList();
        DBManipulation1 dbManipulation = null;
        String[] colnum_sql=null;
        colnum_sql=new String[arraylist.size()];
        for (int i = 0; i < arraylist.size(); i++) {
            c_colnum = ((ArrayList) arraylist.get(i)).get(12) == null?"":(((ArrayList) arraylist.get(i)).get(12).toString().trim()); //表字段名
            
            if (c_colnum.equals("c_goonam")) c_colnum = "c_gooname"; //实际表字段用语显示
            else if (c_colnum.equals("c_goonum") ) c_colnum = c_colnum; //实际表字段用语显示
            else c_colnum=c_colnum; 
            colnum_sql[i]=c_colnum;
        }
        String colnum = "";
        try {
            instockcontrol=optSesEJB.getOptVal(dbURL, "INSTOCKCONTROL");//入库控制
            if (instockcontrol==null)  instockcontrol = "N";
            if (instockcontrol.equals("Y"))wherestr=" and td.c_conclusion='1'";           
            dbManipulation = new DBManipulation1("usr",dbURL);            
            if (colnum_sql != null) {
                for (int i = 0; i < colnum_sql.length; i++) {  //按数据库表字段顺序的字段集合
                    if (colnum_sql[i].trim().equals("c_otherqty")){  //数据剩余量
                        colnum = colnum+ "(isnull(c_otherqty,0)-isnull(c_instockqty,0)) as otherqty,";
                    } else if(colnum_sql[i].trim().equals("c_qty")){
                        colnum = colnum+"(isnull(c_qty,0)-isnull(c_instockqty,0)) as qty,";
                    } else if(colnum_sql[i].trim().equals("c_amt")){
                        colnum = colnum+"td.c_amt as amt,";
                    } else if(colnum_sql[i].trim().equals("c_pcs")){
                        colnum = colnum+"Cast(if(isnull(c_packsize,0))=0 then '0' else if round((isnull(otherqty,0)/c_packsize),0)"
                                + " < isnull((isnull(otherqty,0)/c_packsize),0) then round((isnull(otherqty,0)/c_packsize),0)+1 else round((isnull(otherqty,0)/c_packsize),0) "
                                + "endif endif as int) as pcs,";
                    } else if (colnum_sql[i].equals("c_leavedate")){  //出库日期
                        colnum = colnum+"th.c_leavedate,";
                    }else if (colnum_sql[i].equals("c_manunum")){  //指示书
                        colnum = colnum+"td.c_mununum,";
                    } else if (colnum_sql[i].equals("c_locationnum")){  //仓库号
                        colnum = colnum+"'',";
                    } else {
                        colnum=colnum+"td."+colnum_sql[i]+",";
                    }
                }
                if (colnum.lastIndexOf(",")!=-1){
                    colnum=colnum.substring(0,colnum.lastIndexOf(","));
                   }
                String mununumLiteral = quoteLiteral(mununum);
                String seqnoLiteral = quoteLiteral(seqno);
                strSql = "select " + colnum+",isnull(c_otherqty,0),isnull(c_instockqty,0) "
                            + "from tbt_manufactured as td,tbt_manufactureh as th "
                            + "where th.c_manunum=td.c_mununum and td.c_mununum = '"+mununumLiteral+"' and td.c_seqno ='"+seqnoLiteral+"'"
                            +wherestr;
                strSql1 = "select isnull(c_otherqty,0),isnull(c_instockqty,0) "
                            + "from tbt_manufactured as td,tbt_manufactureh as th "
                            + "where th.c_manunum=td.c_mununum and td.c_mununum = '"+mununumLiteral+"' and td.c_seqno ='"+seqnoLiteral+"'"
                            +wherestr;
            }

            al_Tmp3 = dbManipulation.execSQL(strSql, colnum_sql.length);
            al_Tmp4 = dbManipulation.execSQL(strSql1, 2);
            
            //将剩余数量为0的去除
            List<Integer> r = new ArrayList<Integer>();
            for(int a=0;a<al_Tmp3.size();a++){
                double max=0.0;         //贸易数量
                double min=0.0;         //已入库数量
                al_Tmp2 = (ArrayList)al_Tmp3.get(a);
                
                if(al_Tmp2!=null){
                    if (al_Tmp4!=null){
                        max=Double.parseDouble(((ArrayList) al_Tmp4.get(a)).get(0).toString().trim());
                        min=Double.parseDouble(((ArrayList) al_Tmp4.get(a)).get(1).toString().trim());
                    }
                    if ((max>0&&max>min)||(max<0&&max<min)){
                        String value="";
                    for(int y=0;y<al_Tmp2.size();y++){
                        value=al_Tmp2.get(y)==null?"":al_Tmp2.get(y).toString().trim();
                        c_colnum=((ArrayList) arraylist.get(y)).get(12)==null?"":(((ArrayList) arraylist.get(y)).get(12).toString().trim());
                        for(int z=0;z<arraylist2.size();z++){  //找出表里字段等于xls字段复制其数值
                            c_colnum2=((ArrayList) arraylist2.get(z)).get(12)==null?"":(((ArrayList) arraylist2.get(z)).get(12).toString().trim());
                            if(!c_colnum.equals(c_colnum2)) continue;
                            if(list_tmp.get(z) !=null && !"".equals(list_tmp.get(z).toString().trim())){  //第一个判断是当不存在时空指针
                                        value=list_tmp.get(z).toString().trim();
                                        ((ArrayList) al_Tmp3.get(a)).set(y, value);
                                    }
                            break;  //只取第一个相同字段
                                }
                            }  
                    } else {
                        r.add(a);
                    }
                }
            }
            if (r.size() > 0) {
                //删除元素      
                 for (int i = r.size() - 1; i >= 0; i--) {
                         if(i<=al_Tmp3.size())
                            al_Tmp3.remove(r.get(i).intValue());   //去除数量为0的数据
                  }
           }      
       } catch (Exception ex) {
            System.out.println("strSql="+strSql);
            log.writeLog("ERROR", "", "", "InstockBean", "getPurchaseByMununum()", ex.getMessage());   
             throw new EJBException(ex.getMessage());
        } finally {
            try {
                dbManipulation.disConnect();
            } catch (Exception e) {
            }
        }
        return al_Tmp3;
    }

    private static String quoteLiteral(String value) {
        return value == null ? null : value.replace("'", "''");
    }
}
