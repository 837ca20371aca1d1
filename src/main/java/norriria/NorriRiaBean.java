/*
 * Handles attachment lists for business documents by delegating to one session bean per document
 * type, built in a constructor. In upload, the module id picks a subfolder, and the stored list
 * may be reloaded from the matching bean. The method then either writes uploaded items under that
 * folder or removes names for a delete. It normalizes the semicolon-separated list, saves it
 * through the bean for that module and returns one description map per file. The tenant
 * constructor keeps tenantID for the fee-payment update and for a settings lookup during upload.
 */
package norriria;

import common.db.DBConnectionManager;
import common.log.Logger;

import enterbean.EntAsp;

import enterepknl.OptSesEJBBean;

import instock.InstockBean;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.ejb.SessionContext;

import manufacture.ManuSesBean;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

import payment.FeepaymentBean;

import postsample.PostSampleSesBean;

import quoteprice.Quotation;

import syvilio.SaleConSesBean;

import sample.SampleSesBean;

import shipment.ShipSesBean;

import trade.baseinfo.EnterFileControl;

/**
 * <p>Title: 企业门户商业单据管理的JavaBean类</p>
 * <p>Description: 单据管理的JavaBean类,此类为Session EJB的受理类或称控制类,
 * 与前台JSP页面交换信息, 并转发请求与处理结果</p>
 */

public class NorriRiaBean {
    SessionContext sessionContext;
    DBConnectionManager manager = DBConnectionManager.getInstance();
    static Logger log = new Logger();
    
    //记录日志用--------------------
    String strCommonIP="";
    String strCommonUser="";
    String strCommondbURL="";
    
    /**
     * All of these are created in a constructor; if one constructor throws, the catch only logs,
     * and that bean and every bean after it stay null.
     */
    OptSesEJBBean optSesEJB=null;
	SampleSesBean sampleSes=null;
	PostSampleSesBean postSampleSes=null;
	ShipSesBean shipSes=null;
	SaleConSesBean saleConSes=null;
	Quotation   quotation=null;
	FeepaymentBean feepayment=null;
	ManuSesBean manuSesBean=null;				//生产订单
	InstockBean instockBean=null;				//仓库入库
    /**
     * Stays empty with the no-argument constructor; it is used for the fee-payment update and the
     * DOCINFFILSYSDFTPTH lookup in upload.
     */
    private  String tenantID = "";

    /**
     * 得到实例
     */
    public NorriRiaBean() {
        try {
            optSesEJB=new OptSesEJBBean();
            // Starts with empty service values; upload calls setService again with the request's
            // customer, address and user before it queries any setting.
            optSesEJB.setService("","","");
            sampleSes=new SampleSesBean();
            postSampleSes=new PostSampleSesBean();
            shipSes=new ShipSesBean();
            saleConSes=new SaleConSesBean();
            quotation=new Quotation();
            feepayment=new FeepaymentBean();
            manuSesBean = new ManuSesBean();
            instockBean= new InstockBean();
        } catch(Exception ex) {
            log.writeLog("ERROR",strCommonIP,strCommonUser,"NorriRiaBean","NorriRiaBean()",ex.getMessage());
        }
    }

    /**
     * 得到实例
     */
    public NorriRiaBean(String tenantID) {
        // Unlike the no-argument constructor, only the post-sample, shipment, sale-contract,
        // quotation and manufacture beans receive the tenant; the other three beans are built
        // without it.
        try {
        	this.tenantID = tenantID;
            optSesEJB=new OptSesEJBBean();
            optSesEJB.setService("","","");
            feepayment=new FeepaymentBean();
            sampleSes=new SampleSesBean();
            postSampleSes=new PostSampleSesBean(tenantID);
            shipSes=new ShipSesBean(tenantID);
            saleConSes=new SaleConSesBean(tenantID);
            quotation=new Quotation(tenantID);
            manuSesBean = new ManuSesBean(tenantID);
            instockBean= new InstockBean();
        } catch(Exception ex) {
            log.writeLog("ERROR",strCommonIP,strCommonUser,"NorriRiaBean","NorriRiaBean()",ex.getMessage());
        }
    }


	public Map<String,Object> upload(Map<String,Object> param){
		Map<String,Object> result = new HashMap<String,Object>();
		try{
			String cst_id = (String)param.get("cst_id");
			String usr_id = (String)param.get("usr_id");
			String remoteAddr = (String)param.get("remoteAddr");
			// Must run before getOptUsrSet and getOptVal below, since both read settings for this
			// customer and user.
			optSesEJB.setService(cst_id,remoteAddr,usr_id);
			String asp_cod = ((String)param.get("asp_cod"));
			String strAffixStrTmp = (String)param.get("strAffixStrTmp");
			String strId = usr_id;
			String usrnam = (String)param.get("usrnam");
			String urlurl = (String)param.get("urlurl");
			String downloadfilemode=optSesEJB.getOptUsrSet(cst_id, strId,  "DOWNLOADFILEMODE");		//得到设置的下载路径模式
			if(downloadfilemode==null || downloadfilemode.trim().equals(""))
			{
				downloadfilemode="H";
			}
			String path1="";
			String modId = (String)param.get("modId");
			// A missing or empty module id falls back to shipment editing, which gives the folder
			// Shipmenth and saves through shipSes.updateFilename.
			if(modId == null || modId.equals("")) 
				modId = "T0135_edit";
			// Maps the module id to the subfolder under the document root; an id with no branch
			// leaves path1 empty, so files land directly in a folder named after the order number.
			if(modId.equals("T0110_edit")||modId.equals("T0115_edit"))
				path1="Manufacture";
			else if(modId.equals("T0105_sale")||modId.equals("T0105_edit"))
				path1="Syvilio";
			else if (modId.equals("T0105_purchase")) 
				path1="Syvilio_pur";
			else if(modId.equals("Machord"))
				path1="Machord";
			else if(modId.equals("T0135_edit"))
				path1="Shipmenth"; 
			else if(modId.equals("Quotegask_edit"))
				path1="Quote/Quotegesask"; 
			else if(modId.equals("Tqtespla_edit"))
				path1="Quote/Factoryask"; 
			else if(modId.equals("Tqtext"))
				path1="Quote/Quotation";
			else if(modId.equals("T0205_edit"))
				path1="postsampleYP";
			else if(modId.equals("T0220_edit"))
				path1="postsample";
			else if(modId.equals("Qforecastq"))
				path1="Quote/Factoryask";
			else if(modId.equals("T0125_edit"))
				path1="Instock";
			else if(modId.equals("InspectN_edit"))
				path1="InspectN";
			else if(modId.equals("Stkpayapp"))
				path1="Stkpayapp";
			else if(modId.equals("T0220")){
				path1="sampleout";
			}
			else if(modId.equals("T0145")){
				path1="Shipmenth";
			}
			else if(modId.equals("T0210")){
				path1="comesample";
			}else if(modId.equals("T0220_edit_gys"))
				path1="postsample";
			else if(modId.equals("transportask")){
				path1="Quote/Transportask";
			}else if(modId.equals("Inspection")){
				path1="Inspection";   
			}else if(modId.equals("Customs")){
				path1="Customs";  
			}else if(modId.equals("Feepayment")){
				path1="Feepayment";
			}
			String flag = (String)param.get("flag");
			//增加流水号标识
			String goonum = (String)param.get("goonum");
			//文档例目id 
			String orderNum = (String)param.get("orderNum");
			//单号
			String billNum = (String)param.get("billNum");
			//从JSP页面发出的动作
			String formID = (String)param.get("formID");  
			// With flag "Y" and goonum "7", order number "A01" becomes "A01/7/doc", which changes
			// both the folder and the key passed to the update methods. A null flag throws here
			// and the result is "failed".
			if(flag.equals("Y") && !goonum.equals("") && !formID.equals("del")){
			/* 已加锁，非删除时调用   */
				orderNum = orderNum+"/"+goonum+"/doc";
			}
			String method = (String)param.get("method");
			if(method == null)
				method = "";
			/*传过来的文件名*/ 
			String fileStrName = (String)param.get("fileStrName");
			// For a refresh or a delete the caller's list is kept; otherwise the three sample and
			// shipping modules reload their list from the database, replacing the passed value.
			if("refresh".equals(method) || "del".equals(formID)){
			//点删除时刷新,不做任何操作
			}else{
			//从数据库中查询附件集合
				if(modId.equals("T0220")){
					fileStrName = postSampleSes.getSampleoutAffix(orderNum);//样品发出-附件集合
				}
				else if(modId.equals("T0145")){
				//出货通知
					fileStrName = shipSes.getOneDocumentFile(orderNum); 
				}else if(modId.equals("T0210")){
				//接受样品
					fileStrName = sampleSes.getComeSampleAffix(orderNum);//样品接收-附件集合
				}
			}
			// Ensures a non-empty list ends with a separator, for example "a.doc" becomes
			// "a.doc;", so new names can be appended.
			if(fileStrName== null )
				fileStrName = "";
			else if(!"".equals(fileStrName) && fileStrName.trim().charAt(fileStrName.length()-1) != ';')
				fileStrName += ";";
			//取加密标志0为不加密,1为加密
			String cryptmode = "0";
			if("".equals(cst_id))
				cryptmode="1";
			String fileName = (String)param.get("fileName");
			String oprfilenam = (String)param.get("oprfilenam");
			int  flg = 0;//标志
			// The limit is in megabytes; the default of 25 allows 25 * 1024 * 1024 = 26214400
			// bytes.
			String uploadSize = optSesEJB.getOptVal(cst_id,"TRADEDOCSIZE");//从模块信息表获取限制的最大上传文件的大小
			if (uploadSize == null || "".equals(uploadSize)) uploadSize = "25";
			//得到存文件的relname集合字符串
			String fileRelName = fileStrName;
			String strRealStr = "";
			String strAffixStr = "";
			List<FileItem> fileItems = null;
			if(formID != null){
				if(formID.equals("upload") && "upload".equals(method)){
					flg=1;
					DiskFileItemFactory factory = new DiskFileItemFactory();
					factory.setSizeThreshold(8192);
					ServletFileUpload upload = new ServletFileUpload(factory);
					upload.setSizeMax(Integer.parseInt(uploadSize) * 1024 * 1024);
					// Only runs when no file name was passed. It checks only the item whose field
					// name is "Filename". Commas and semicolons are rejected because the list is
					// split on them below, and plus signs are rejected because '+' is rewritten
					// when the URL path is built.
					if ("".equals(fileName) && "upload".equals(formID)) {
						fileItems = (List<FileItem>)param.get("fileItems");
						// Process the uploaded items
						Iterator iter = fileItems.iterator();
						while (iter.hasNext()) {
							FileItem item = (FileItem) iter.next();
							if ("Filename".equals(item.getFieldName())) {
								fileName = item.getName();
								// Strips a Windows client path, turning "C:\docs\a.pdf" into
								// "a.pdf".
								int index = fileName.lastIndexOf("\\");
								if (index != -1) fileName = fileName.substring(index + 1);
								if (item.getSize() > Integer.parseInt(uploadSize) * 1024 * 1024) {
									result.put("error","上传的"+fileName+"文件超过了最大"+uploadSize+"M的限制");
									result.put("result","failed");
									return result;
								}
								if (fileName.indexOf(",") != -1) {
									result.put("error","文件名中不能含有\",\"这个符号，请修改文件名后重新上传！");
									result.put("result","failed");
									return result;
								}
								if (fileName.indexOf(";") != -1) {
									result.put("error","文件名中不能含有\";\"这个符号，请修改文件名后重新上传！");
									result.put("result","failed");
									return result;
								}
								if (fileName.indexOf("+") != -1) {
									result.put("error","文件名中不能含有\"+\"这个符号，请修改文件名后重新上传！");
									result.put("result","failed");
									return result;
								}
								if (fileName.toLowerCase().endsWith(".jsp")) {
									result.put("error","不允许上传扩展名为JSP的文件！");
									result.put("result","failed");
									return result;
								}
								if (fileName.toLowerCase().endsWith(".mht")) {
									result.put("error","不允许上传扩展名为mht的文件！");
									result.put("result","failed");
									return result;
								}
							}
						}
					}
				}
			}
			if(!"".equals(fileName) && "upload".equals(formID) && "upload".equals(method)){
				String syspath = EntAsp.getEntsoftPath(asp_cod)+"Entsoft/enterdoc.war";  
				//生成文件存放路径
				String strRoot = syspath + "/" + path1 + "/" + orderNum;
				//生成一个file类
				File dir = new File(strRoot);
				File baseDir = new File(syspath);
				// Compares canonical paths, so an order number or folder that resolves outside the
				// document root, for example one that contains "..", ends the call with an error.
				if (!isInsideDir(baseDir, dir)) {
					result.put("error","文件路径无效");
					result.put("result","failed");
					return result;
				}
				//判断该目录是否存在,如不存在就创建目录
				if (!dir.exists()) dir.mkdirs();
				//获取fileitem对象
				Iterator itera = fileItems.iterator();
				// Runs of spaces collapse to one: "my  file .pdf" splits into "my", "", "file",
				// ".pdf" and is rebuilt as "my file .pdf" once the last space is removed.
				while (itera.hasNext()) {
					FileItem fileitem = (FileItem) itera.next();
					fileName = fileitem.getName();
					String[] strC;
					strC = fileName.split(" ");
					String strD="";
					for(int k=0;k<strC.length; k++){
						if(!"".equals(strC[k]) && strC[k]!=null){
						strD = strD +strC[k]+" ";
						}
					}
					//去掉最后一个空格
					if (strD.indexOf(" ") != -1)
							strD = strD.substring(0,strD.length()-1);
					fileName = strD;
					int index = fileName.lastIndexOf("\\");
					if (index != -1)
						fileName = fileName.substring(index + 1);
					if (fileName.toLowerCase().endsWith(".jsp")) {
						result.put("error","不允许上传扩展名为JSP的文件！");
						result.put("result","failed");
						return result;
					}
					if (fileName.toLowerCase().endsWith(".mht")) {
						result.put("error","不允许上传扩展名为mht的文件！");
						result.put("result","failed");
						return result;
					}
					// Zero-byte items are neither written nor added to the list.
					if (fileitem.getSize() != 0) {
						File target = new File(strRoot + "/" + fileName);
						// Checked again on the final name, because the name itself could still
						// move the target out of the order folder.
						if (!isInsideDir(dir, target)) {
							result.put("error","文件路径无效");
							result.put("result","failed");
							return result;
						}
						fileitem.write(target);
						// Each new name is appended with a leading ";"; the extra separator at the
						// start is removed during normalization further down.
						strAffixStrTmp += ";" + fileName; 
					}
				}
			}else if(formID != null && formID.equals("del")){
			//如果方法为del:根据所要删除的文件名的格式，从附件集合中去掉对应的文件名
				String strTmp = "";
				String afterstr = "";
				// Names returned to the page had '%' turned into "%25", so the stored list is
				// encoded the same way for the delete names to match.
				strAffixStrTmp = strAffixStrTmp.replaceAll("%","%25");
				 // Several names arrive joined by ",,,". Each one is cut out together with the
				 // character after it, its separator. For example, removing "b.doc" from
				 // "a.doc;b.doc;c.doc" keeps "a.doc;" and resumes at index 6 + 5 + 1 = 12, which
				 // gives "a.doc;c.doc".
				 if(fileName.indexOf(",,,") != -1){
				 String[] strA;
				 strA = fileName.split(",,,");
					for(int i=0;i<strA.length; i++){
						String delNam = strA[i];
						if(strAffixStrTmp.indexOf(delNam) != -1){
							strTmp = strAffixStrTmp.substring(0,strAffixStrTmp.indexOf(delNam));
							if((strAffixStrTmp.indexOf(delNam)+delNam.length()+1) < strAffixStrTmp.length())
								afterstr = strAffixStrTmp.substring(strAffixStrTmp.indexOf(delNam)+delNam.length()+1,strAffixStrTmp.length());
							else
								afterstr = "";
							strAffixStrTmp = strTmp+afterstr;
						}					
					}
					fileRelName = strAffixStrTmp;
					String fns = "";
				}else{
					// If the name is not in the list, indexOf returns -1 and substring throws, so
					// the result is "failed".
					strTmp = strAffixStrTmp.substring(0,strAffixStrTmp.indexOf(fileName));
					if((strAffixStrTmp.indexOf(fileName) + fileName.length() + 1) < strAffixStrTmp.length())
						afterstr = strAffixStrTmp.substring(strAffixStrTmp.indexOf(fileName) + fileName.length() + 1,strAffixStrTmp.length());
					else
						afterstr = "";
					strRealStr = strTmp+afterstr;
					String strAffix = "";
					fileRelName = strRealStr;
				}
			}
			// For a non-delete action the new ";name" entries are appended to the base list; a
			// delete keeps only the reduced list.
			if(!formID.equals("del")){
				fileRelName += strAffixStrTmp; 
				strAffixStr = fileRelName;
			}else{
				strAffixStr = fileRelName;
			}
			//去掉最后的“;”和起始处的“;”
			if(!"".equals(strAffixStr.trim())){
				if(strAffixStr.trim().charAt(strAffixStr.length()-1) == ';')
					strAffixStr = strAffixStr.substring(0,strAffixStr.lastIndexOf(";"));
				if(strAffixStr.trim().charAt(0) == ';')
					strAffixStr = strAffixStr.substring(1,strAffixStr.length());
				while(strAffixStr.trim().indexOf(";;") != -1){
					strAffixStr = strAffixStr.trim().replaceAll(";;",";");
				}
			}
			//根据模块更新对应单据的附件集合
			if((formID.equals("upload") || formID.equals("del") ) && "upload".equals(method)){
				if(modId.equals("T0145"))
					shipSes.updateDocumentfile(orderNum,strAffixStr);
				else if(modId.equals("T0220"))
					postSampleSes.updSampleoutAffix(orderNum,strAffixStr);
				else if(modId.equals("T0210"))
					sampleSes.updComeSampleAffix(orderNum,strAffixStr);  
				else if(modId.equals("T0105_sale"))
					saleConSes.updateFilename(orderNum,strAffixStr);
				else if(modId.equals("T0105_purchase"))
					saleConSes.updatePurFilename(orderNum,strAffixStr);
				else if(modId.equals("Tqtext"))
					quotation.updateFilename(orderNum,strAffixStr);
				else if(modId.equals("T0135_edit"))
					shipSes.updateFilename(orderNum, strAffixStr);
				else if(modId.equals("T0115_edit"))
					manuSesBean.updateFilename(orderNum, strAffixStr);
				else if(modId.equals("T0125_edit")){
					instockBean.updateFilename(orderNum, strAffixStr);
				}else if(modId.equals("Feepayment")){
					feepayment.updateFilename(orderNum, strAffixStr,this.tenantID);
				}
			}
		    // An empty list still splits into one empty string, so the response then holds a
		    // single entry with an empty name and no icon.
		    String[] strA = strAffixStr.split(";");
		    Map<String,Object> hm = new HashMap<String, Object>();
			for(int i=0;i<strA.length; i++){
				// Only the part before the first comma of each entry is used as the file name.
				String[] strB = strA[i].split(",");
				String[] strC = strB[0].split(" ");
				String strD="";
				for(int k=0;k<strC.length; k++){
					if(!"".equals(strC[k]) && strC[k]!=null){
					strD = strD +strC[k]+" ";
					}
				}
				if (strD.indexOf(" ") != -1)
						strD = strD.substring(0,strD.length()-1);
				strB[0] = strD;
				String strURl = "http://"+ urlurl + "/" + "enterdoc" + cst_id; 
				strURl += "/" + path1 + "/" + orderNum + "/" + strB[0];
				/*对中文文档的处理*/
				String path = "/"+"enterdoc.war" + "/" + path1 + "/" + orderNum + "/" + URLEncoder.encode(strB[0],"UTF-8");
				// Always true, because path starts with "/enterdoc.war"; this turns the disk
				// folder name into the web path "/enterdoc".
				if(path.indexOf("/enterdoc") != -1)
				{
					path = path.replace("/enterdoc.war", "/enterdoc");
				}
				path = path.replaceAll("\\+\\+","%30").replaceAll("\\+","%20");
				File theFile = new File(EntAsp.getEntsoftPath(asp_cod)+"Entsoft/enterdoc.war/" + path1 + "/" + orderNum + "/" + strB[0]);
				String strcur_ls = strB[0];
				String realURL = "";
				// The raw name is kept in strcur_ls for display, while filerelname carries '%' as
				// "%25", the form the delete branch matches against.
				strB[0] = strB[0].replaceAll("%","%25");
				if(theFile.exists()){
					realURL = path+strB[0];
				}
				// A sale-contract file missing from the Syvilio folder but present directly under
				// the order folder causes every document in the order folder to be moved to
				// Syvilio, using the tenant's default document path setting.
				if((!theFile.exists()) && "Syvilio".equals(path1)){//销售合同报价反查找
					File theFile2 = new File(EntAsp.getEntsoftPath(asp_cod)+"Entsoft/enterdoc.war/" + orderNum +  "/" + strB[0]);
					if(theFile2.exists()){
						String syspath = optSesEJB.getOptVal(tenantID,"DOCINFFILSYSDFTPTH");
						EnterFileControl enterfilecontrol = new EnterFileControl();
						String url_from = syspath+"/"+orderNum;
						String url_to = syspath+"/Syvilio/"+orderNum;
						enterfilecontrol.moveAllDocs(url_from,url_to,URLEncoder.encode(strB[0],"UTF-8"),"");
					}
				}
				// Takes the text after the last dot; a name without a dot yields the whole name,
				// for example "README", which gets the unknown icon, while an empty name gets no
				// icon.
				String filNamExt = strB[0].substring(strB[0].lastIndexOf(".")+1,strB[0].length());
				String filNamImg = "";
				if(filNamExt.toLowerCase().equals("exe"))
					filNamImg = "<img src='/entsoft/image/exe.gif' width='32' height='32' border='0'>";
				else if(filNamExt.toLowerCase().equals("doc") || filNamExt.toLowerCase().equals("docx"))
					filNamImg = "<img src='/entsoft/image/word1.gif' width='32' height='32' border='0'>";
				else if(filNamExt.toLowerCase().equals("zip") || filNamExt.toLowerCase().equals("rar"))
					filNamImg = "<img src='/entsoft/image/rar.gif' width='32' height='32' border='0'border='0'>";
				else if(filNamExt.toLowerCase().equals("xls") || filNamExt.toLowerCase().equals("xlsx"))
					filNamImg = "<img src='/entsoft/image/xls.gif' width='32' height='32' border='0'>";
				else if(filNamExt.toLowerCase().equals("gif") || filNamExt.toLowerCase().equals("jpg") ||
					filNamExt.toLowerCase().equals("jpeg") || filNamExt.toLowerCase().equals("png") || filNamExt.toLowerCase().equals("bmp"))
					filNamImg = "<img src='"+ path +"' height='32px' border='0'>"; 
				else if(filNamExt.toLowerCase().equals("eml"))
					filNamImg = "<img src='/entsoft/image/openmail.gif' width='32' height='32' border='0'>";
				else if(filNamExt.toLowerCase().equals("txt"))
					filNamImg = "<img src='/entsoft/image/txt1.gif' width='32' height='32' border='0'>";
				else if(filNamExt.toLowerCase().equals("html") || filNamExt.toLowerCase().equals("htm"))
					filNamImg = "<img src='/entsoft/image/ie.gif' width='32' height='32' border='0'>";
				else if(filNamExt.equals(""))
					filNamImg = "";
				else
					filNamImg = "<img src='/entsoft/image/unknow.gif' width='32' height='32' border='0'>";
				String aa = "";
				// Captures the src value up to the next whitespace. With the single-quoted tags
				// above, "<img src='/entsoft/image/exe.gif' width=..." yields
				// "'/entsoft/image/exe.gif'", with the quotes kept.
				Pattern p = Pattern.compile("(?:src=\"?)(.*?)\"?\\s");
				Matcher m = p.matcher(filNamImg);
				if(m.find()) aa = m.group(1);
				Map<String,Object> map = new HashMap<String, Object>();
				map.put("filetype", aa);
				map.put("filename", strcur_ls);
				map.put("filerelname", strB[0]);
				map.put("filesrc", path);
				map.put("path", "/"+path1+"/"+orderNum+"/");
				// Keys are the list positions "0", "1" and so on, in the order the names appear in
				// the list.
				hm.put(i+"", map);
			}
			result.put("data", hm);
			result.put("result", "success");
		}catch(Exception e){
			result.put("result", "failed");
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Canonical paths resolve ".." segments before comparing. Requiring the base path plus a
	 * separator as prefix means "/a/bc" is not treated as inside "/a/b", while the base itself
	 * counts as inside. An IOException propagates to the caller.
	 */
	private static boolean isInsideDir(File base, File target) throws IOException {
		String basePath = base.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		return targetPath.equals(basePath) || targetPath.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
	}
}
