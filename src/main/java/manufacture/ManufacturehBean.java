/*
 * A serializable data holder for one production work order. It carries header data, client and
 * contact details, packing marks, amounts and currency, mark images, and free-form order terms and
 * custom fields. Every value is a String held in its own field and exposed through a matching
 * getter and setter, with no validation, conversion or derived values. Accessor names do not
 * follow one pattern. Some drop the field's "str" prefix (getManuNum for strManunum, getEx1 for
 * strex1) and others keep it (getStramt, getStrex9). Under JavaBeans naming, those methods, not
 * the field names, set the property names that reflection-based code sees.
 */
package manufacture;

import java.io.Serializable;

public class ManufacturehBean implements Serializable{
	
    /**
     * Every field starts as null, so any getter returns null until its setter runs, and callers
     * must check for that.
     */
    private String strManunum=null;//工作单编号
	private String strContractNum=null;//合同编号
	private String strOperator=null;//制作人员工编号
	private String strBilldate=null;//开单日期
	private String strGesnum=null;//业务员
	private String strGesnam=null;//业务员
	private String strDeptnam=null;//所属部门
	private String strFollowman=null;//跟单人
	private String strLeavedate=null;//下单日期
	private String strShipdate=null;//预出货日期
	private String strRemark=null;//备注说明
	/**
	 * The client number and name are exposed as the properties "splnum" and "splnam" through
	 * getSplnum and getSplnam.
	 */
	private String strsplnum=null;//Client1 编号
	private String strsplnam=null;//Client1 名称
	private String strdeladd=null;//送货地址
	/**
	 * Contact names and phone numbers are stored in strex1 to strex7 and reached through getEx1
	 * and setEx1 and the like. The numbering skips 5, so contact 3 is in strex6 and strex7.
	 */
	private String strex1=null;//联系人1
	private String strex2=null;//联系电话1
	private String strmark=null;//唛 头
	private String strex3=null;//联系人2
	private String strex4=null;//联系电话2
	private String strpacking=null;//包装
	private String strex6=null;//联系人3
	private String strex7=null;//联系电话3
	private String strex8=null;//防潮袋 
	private String compnum=null;//公司编号
	private String awoketerm=null;//唤醒保护期
	private String awagaincyc=null;//还原保护期
	/**
	 * These accessors keep the prefix, so their property names are "strex9" to "strex14", not
	 * "ex9" to "ex14".
	 */
	private String strex9=null;//pe膜 
	private String strex10=null;//卡板 
	private String strex11=null;//正唛  见附件
	/**
	 * strex12, strex13 and strex14 are described like stramt, strcursys and strexrate, but they
	 * are separate fields. Setting one never changes the other.
	 */
	private String strex12=null;//金额 
	private String strex13=null;//货币 
	private String strex14=null;//汇率 
	/**
	 * Amount, currency, exchange rate and RMB amount are all plain text. Nothing here computes
	 * strrmbamt from stramt and strexrate, so the caller must keep them consistent.
	 */
	private String stramt=null;//金额
	private String strcursys=null;//货币种类
	private String strexrate=null;//汇率
	private String strrmbamt=null;//rmb金额
	private String strexenum=null;//预计生产日期
	private String filename=null;//PDF工单名 
	private String stroverrate=null;//退税率
	private String picturemark=null;//正唛(唛头图片)名
	/**
	 * Each mark image has three independent fields: file name, upload path and Base64 content.
	 * Setting one never updates the others.
	 */
	private String picturemarkpath=null;//正唛(唛头图片)上传路径
	private String picturemark64=null;//正唛(唛头图片)BASE64文件
	
	private String picturesidemark=null;//侧唛(唛头图片)宗
	private String picturesidemarkpath=null;//侧唛(唛头图片)上传路径
	private String picturesidemark64=null;//侧唛(唛头图片)BASE64文件
	
	/**
	 * This field has no "str" prefix, so getEx15 maps straight to it as the property "ex15".
	 */
	private String ex15=null;//箱刮说明
	private String paymentdate=null;//付款方式
	/**
	 * The five order terms and ten custom fields are open slots. Their text is stored as given,
	 * with no meaning or format set by this class.
	 */
	private String customterms1=null;//订单条款1
	private String customterms2=null;//订单条款2
	private String customterms3=null;//订单条款3
	private String customterms4=null;//订单条款4
	private String customterms5=null;//订单条款5 
	private String customfees1=null;//自定义字段1 
	private String customfees2=null;//自定义字段2  
	private String customfees3=null;//自定义字段3 
	private String customfees4=null;//自定义字段4 
	private String customfees5=null;//自定义字段5 
	private String customfees6=null;//自定义字段6 
	private String customfees7=null;//自定义字段7 
	private String customfees8=null;//自定义字段8 
	private String customfees9=null;//自定义字段9 
	private String customfees10=null;//自定义字段10
	private String orderdate=null;//订单下单日期  
	
	/**
	 * The accessors below follow no field order. Match each one to its field by name.
	 */
	public String getOrderdate() {
		return orderdate;
	}
	public void setOrderdate(String orderdate) {
		this.orderdate = orderdate;
	}
	public String getCustomfees1() {
		return customfees1;
	}
	public void setCustomfees1(String customfees1) {
		this.customfees1 = customfees1;
	}
	public String getCustomfees2() {
		return customfees2;
	}
	public void setCustomfees2(String customfees2) {
		this.customfees2 = customfees2;
	}
	public String getCustomfees3() {
		return customfees3;
	}
	public void setCustomfees3(String customfees3) {
		this.customfees3 = customfees3;
	}
	public String getCustomfees4() {
		return customfees4;
	}
	public void setCustomfees4(String customfees4) {
		this.customfees4 = customfees4;
	}
	public String getCustomfees5() {
		return customfees5;
	}
	public void setCustomfees5(String customfees5) {
		this.customfees5 = customfees5;
	}
	public String getCustomfees6() {
		return customfees6;
	}
	public void setCustomfees6(String customfees6) {
		this.customfees6 = customfees6;
	}
	public String getCustomfees7() {
		return customfees7;
	}
	public void setCustomfees7(String customfees7) {
		this.customfees7 = customfees7;
	}
	public String getCustomfees8() {
		return customfees8;
	}
	public void setCustomfees8(String customfees8) {
		this.customfees8 = customfees8;
	}
	public String getCustomfees9() {
		return customfees9;
	}
	public void setCustomfees9(String customfees9) {
		this.customfees9 = customfees9;
	}
	public String getCustomfees10() {
		return customfees10;
	}
	public void setCustomfees10(String customfees10) {
		this.customfees10 = customfees10;
	}
	public String getCustomterms1() {
		return customterms1;
	}
	public void setCustomterms1(String customterms1) {
		this.customterms1 = customterms1;
	}
	public String getCustomterms2() {
		return customterms2;
	}
	public void setCustomterms2(String customterms2) {
		this.customterms2 = customterms2;
	}
	public String getCustomterms3() {
		return customterms3;
	}
	public void setCustomterms3(String customterms3) {
		this.customterms3 = customterms3;
	}
	public String getCustomterms4() {
		return customterms4;
	}
	public void setCustomterms4(String customterms4) {
		this.customterms4 = customterms4;
	}
	public String getCustomterms5() {
		return customterms5;
	}
	public void setCustomterms5(String customterms5) {
		this.customterms5 = customterms5;
	}
	public String getPaymentdate() {
		return paymentdate;
	}
	public void setPaymentdate(String paymentdate) {
		this.paymentdate = paymentdate;
	}
	public String getPicturemark() {
		return picturemark;
	}
	public void setPicturemark(String picturemark) {
		this.picturemark = picturemark;
	}
	public String getPicturemarkpath() {
		return picturemarkpath;
	}
	public void setPicturemarkpath(String picturemarkpath) {
		this.picturemarkpath = picturemarkpath;
	}
	public String getPicturesidemark() {
		return picturesidemark;
	}
	public void setPicturesidemark(String picturesidemark) {
		this.picturesidemark = picturesidemark;
	}
	public String getPicturesidemarkpath() {
		return picturesidemarkpath;
	}
	public void setPicturesidemarkpath(String picturesidemarkpath) {
		this.picturesidemarkpath = picturesidemarkpath;
	}
	/**
	 * This pair reads and writes strex8 under the property name "ex8".
	 */
	public void setEx8(String ex8){
		strex8=ex8;
	}
	public String getEx8(){
		return strex8;
	}
	
	/**
	 * Reflection-based code must use "manuNum" here, not "strManunum".
	 */
	public void setManuNum(String inStrManuNum){
		strManunum=inStrManuNum;
	}

	public String getManuNum(){
		return strManunum;
	}

	/**
	 * The money accessors keep the "str" prefix, so their properties are "stramt", "strcursys",
	 * "strexrate" and "strrmbamt".
	 */
	public String getStramt() {
        return stramt;
    }

    public void setStramt(String stramt) {
        this.stramt = stramt;
    }
    
    public String getStrcursys() {
        return strcursys;
    }

    public void setStrcursys(String strcursys) {
        this.strcursys = strcursys;
    }

    public String getStrexrate() {
        return strexrate;
    }

    public void setStrexrate(String strexrate) {
        this.strexrate = strexrate;
    }

    public String getStrrmbamt() {
        return strrmbamt;
    }

    public void setStrrmbamt(String strrmbamt) {
        this.strrmbamt = strrmbamt;
    }
    
	/**
	 * strContractNum is exposed as "contractNum". This getter and setter pair sets the pattern for
	 * the header fields that follow.
	 */
	public void setContractNum(String inStrContractNum){
		strContractNum=inStrContractNum;
	}

	public String getContractNum(){
		return strContractNum;
	}
	
	/**
	 * Holds the maker's employee number, not a name. No lookup or format check is done.
	 */
	public void setOperator(String inStrOperator){
		strOperator=inStrOperator;
	}

	public String getOperator(){
		return strOperator;
	}
	
	/**
	 * Bill, leave and ship dates are stored as text in whatever format the caller sends. No
	 * ordering between the dates is enforced.
	 */
	public void setBilldate(String instrBilldate){
		strBilldate=instrBilldate;
	}

	public String getBilldate(){
		return strBilldate;
	}
	
	/**
	 * strGesnum and strGesnam carry the same field comment but are separate values. Nothing keeps
	 * them in step.
	 */
	public void setGesnum(String instrGesnum){
		strGesnum=instrGesnum;
	}

	public String getGesnum(){
		return strGesnum;
	}
	
	public void setGesnam(String instrGesnam){
		strGesnam=instrGesnam;
	}

	public String getGesnam(){
		return strGesnam;
	}

	public void setDeptnam(String instrDeptnam){
		strDeptnam=instrDeptnam;
	}

	public String getDeptnam(){
		return strDeptnam;
	}
	
	public void setFollowman(String instrFollowman){
		strFollowman=instrFollowman;
	}

	public String getFollowman(){
		return strFollowman;
	}
	
	public void setLeavedate(String instrLeavedate){
		strLeavedate=instrLeavedate;
	}

	public String getLeavedate(){
		return strLeavedate;
	}
	
	public void setShipdate(String instrShipdate){
		strShipdate=instrShipdate;
	}

	public String getShipdate(){
		return strShipdate;
	}
	
	public void setRemark(String instrRemark){
		strRemark=instrRemark;
	}

	public String getRemark(){
		return strRemark;
	}
	

	public void setSplnum(String instrsplnum){
		strsplnum=instrsplnum;
	}

	public String getSplnum(){
		return strsplnum;
	}	

	public void setSplnam(String instrsplnam){
		strsplnam=instrsplnam;
	}

	public String getSplnam(){
		return strsplnam;
	}	

	public void setDeladd(String instrdeladd){
		strdeladd=instrdeladd;
	}

	public String getDeladd(){
		return strdeladd;
	}
	
	public void setEx1(String instrex1){
		strex1=instrex1;
	}

	public String getEx1(){
		return strex1;
	}
	
	public void setEx2(String instrex2){
		strex2=instrex2;
	}

	public String getEx2(){
		return strex2;
	}
	
	/**
	 * strmark is exposed as "mark" and is independent of the mark image fields.
	 */
	public void setMark(String instrmark){
		strmark=instrmark;
	}

	public String getMark(){                                                       
		return strmark;
	}
	
	public void setEx3(String instrex3){
		strex3=instrex3;
	}

	public String getEx3(){
		return strex3;
	}
	
	public void setEx4(String instrex4){
		strex4=instrex4;
	}

	public String getEx4(){
		return strex4;
	}
	
	public void setPacking(String instrpacking){
		strpacking=instrpacking;
	}

	public String getPacking(){
		return strpacking;
	}
	
	public void setEx6(String instrex6){
		strex6=instrex6;
	}

	public String getEx6(){
		return strex6;
	}
	
	public void setEx7(String instrex7){
		strex7=instrex7;
	}

	public String getEx7(){
		return strex7;
	}

	/**
	 * These three fields have no prefix, so their properties match the field names.
	 */
	public void setCompnum(String compnum) {
		this.compnum = compnum;
	}

	public String getCompnum() {
		return compnum;
	}

	public void setAwoketerm(String awoketerm) {
		this.awoketerm = awoketerm;
	}

	public String getAwoketerm() {
		return awoketerm;
	}

	public void setAwagaincyc(String awagaincyc) {
		this.awagaincyc = awagaincyc;
	}

	public String getAwagaincyc() {
		return awagaincyc;
	}

	public String getStrex10() {
		return strex10;
	}

	public void setStrex10(String strex10) {
		this.strex10 = strex10;
	}
	
	public String getStrex11() {
		return strex11;
	}

	public void setStrex11(String strex11) {
		this.strex11 = strex11;
	}
	
	public String getStrex12() {
		return strex12;
	}

	public void setStrex12(String strex12) {
		this.strex12 = strex12;
	}
	
	public String getStrex13() {
		return strex13;
	}

	public void setStrex13(String strex13) {
		this.strex13 = strex13;
	}
	
	public String getStrex14() {
		return strex14;
	}

	public void setStrex14(String strex14) {
		this.strex14 = strex14;
	}
	
	public String getStrex9() {
		return strex9;
	}

	public void setStrex9(String strex9) {
		this.strex9 = strex9;
	}
	
	/**
	 * Holds only a file name. Nothing here reads, writes or checks the file.
	 */
	public String getFilename() {
		return filename;
	}

	public void setFilename(String filename) {
		this.filename = filename;
	}
	

	/**
	 * The field comment describes an expected production date. It is stored as text, like the
	 * other dates.
	 */
	public String getStrexenum() {
		return strexenum;
	}

	public void setStrexenum(String strexenum) {
		this.strexenum = strexenum;
	}

	/**
	 * The tax refund rate is kept as text. The class does no numeric parsing or range check.
	 */
	public String getStroverrate() {
		return stroverrate;
	}

	public void setStroverrate(String stroverrate) {
		this.stroverrate = stroverrate;
	}

	/**
	 * Because the class is Serializable and these fields are not transient, the full Base64 image
	 * text goes into every serialized copy of the bean.
	 */
	public String getPicturemark64() {
		return picturemark64;
	}

	public void setPicturemark64(String picturemark64) {
		this.picturemark64 = picturemark64;
	}

	public String getPicturesidemark64() {
		return picturesidemark64;
	}

	public void setPicturesidemark64(String picturesidemark64) {
		this.picturesidemark64 = picturesidemark64;
	}

	/**
	 * This pair reads and writes ex15 with no prefix change.
	 */
	public String getEx15() {
		return ex15;
	}

	public void setEx15(String ex15) {
		this.ex15 = ex15;
	}	
	
}
