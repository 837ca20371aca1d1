/*
 * Holds one shipment record as a flat set of text properties, each with a getter and a setter,
 * plus a toString that prints them all. Data goes in only through the setters and comes out
 * through the getters or toString. Nothing is parsed, trimmed, validated or derived, so dates,
 * amounts, rates and weights stay exactly as the caller passed them. Fields share no state and no
 * call order is needed: a setter can be called any number of times and the last value wins. Most
 * fields start as null, but one block starts as the empty string, which changes what a fresh
 * getter returns.
 */
package shipment;

import java.io.Serializable;

/**
 * The class implements Serializable and every field is a String, so standard Java object
 * serialization can write an instance out and read it back whole. No constructor is declared, so
 * Java supplies the public no-argument one. With the get/set pairs, this follows the JavaBean
 * pattern that reflection-based binders and templating tools use to find properties by name.
 */
public class ShipmenthBean implements Serializable {
	/**
	 * Every field in this run defaults to null, so its getter returns null until the setter is
	 * called. Code that calls a method on the result, such as equals or trim, must check for null
	 * first, and toString prints the word null for each unset field.
	 */
	private String shipmentnum = null;
	private String contractnum = null;
	private String appcustoms = null;
	private String shipmentdate = null;
	private String exportdate = null;
	private String shipport = null;
	private String destport = null;
	private String priceterms = null;
	/**
	 * priceterms1 is a separate slot from priceterms. Setting one never changes the other, and
	 * both print separately in toString.
	 */
	private String priceterms1 = null;
	private String payterms = null;
	private String cursys = null;
	private String tradecountry = null;
	private String trademode = null;
	/**
	 * Rates such as overrate, commisionrate and discrate are held as text. Any arithmetic happens
	 * in callers after they parse the value. A string such as "5%" or "" is stored as given,
	 * because the bean never checks that it is numeric.
	 */
	private String overrate = null;
	private String containernum = null;
	private String enconnum = null;
	private String canaftvernum = null;
	private String billoflad = null;
	private String invoicenum = null;
	private String inovicedate = null;
	private String mark = null;
	private String gooname = null;
	private String remark = null;
	private String checkupdate = null;
	private String checkman = null;
	private String insuredate = null;
	private String insureamt = null;
	private String insurekind = null;
	private String insurecom = null;
	private String pcs = null;
	private String grossweight = null;
	private String cleanweight = null;
	private String bulk = null;
	private String shipper = null;
	private String checkdate = null;
	private String lcnum = null;
	private String bank = null;
	private String lcdate = null;
	private String lcrecdate = null;
	private String lcvaliddate = null;
	/**
	 * lcamt and lcamts are two independent fields, each with its own accessors. The bean never
	 * copies one into the other, so a caller that sets only lcamt still reads null from getLcamts.
	 */
	private String lcamt = null;
	private String commisionrate = null;
	private String commision = null;
	private String discrate = null;
	private String discamt = null;
	private String tranfee = null;
	/**
	 * invoiceamt is never computed from commision, discamt or tranfee. If those change, invoiceamt
	 * keeps whatever value was last set.
	 */
	private String invoiceamt = null;
	private String gescod = null;
	private String gesnam = null;
	/**
	 * ex1 through ex5 are plain string slots, and this class gives them no type or meaning.
	 * Whatever a caller stores comes back unchanged.
	 */
	private String ex1 = null;
	private String ex2 = null;
	private String ex3 = null;
	private String ex4 = null;
	private String ex5 = null;
	private String shipowner = null;
	private String loosedate = null;
	private String loosenam = null;
	private String applyamt = null;
	private String forwarder = null;
	private String counterqty = null;
	private String countertype = null;
	private String stfnum = null;
	private String stfnam = null;
	private String lcamts = null;	//LC信用证金额
	private String compnum = null;
	private String shipfee = null;
	private String insurefee = null;
	private String otherfee = null;
	/**
	 * These five fields have package-private access instead of private. Any class in package
	 * shipment can read or assign them directly, bypassing setCustomfees1 to setCustomfees5.
	 * Direct access and the accessors reach the same field, so a direct write is what the getter
	 * returns next.
	 */
	String customfees1 = null;
	String customfees2 = null;
	String customfees3 = null;
	String customfees4 = null;
	String customfees5 = null;
	private String gatheringterm = null;
	private String opertype = null;
	private String instocknum = null;
	private String endportdate = null;
	private String endbilldate = null;
	private String fieldstation = null;
	private String fdconman = null;
	private String fdcontel = null;
	private String forwarderconman = null;
	private String forwardercontel = null;
	private String carriage= null;
	private String batchflg= null;
	private String transferflg = null;
	private String transferport = null;
	/**
	 * shipdate, shipmentdate and exportdate are three separate fields. Setting shipdate fills
	 * neither of the others, so the caller decides which one a screen or report reads.
	 */
	private String shipdate = null;   //出运日期
	private String bladingtop = null; //抬头
	private String shipman = null;    //船东
	private String consignee = null;  //收货人
	private String informman = null;  //通知人  
	private String shipnam = null;    //船名
	/**
	 * rmbamt is not derived from invoiceamt and exchangerate. For example, after
	 * setExchangerate("7.1") and setInvoiceamt("100"), getRmbamt does not return 710. It still
	 * returns whatever was set before, which is null on a fresh bean.
	 */
	private String rmbamt = null;    //出口金额（RMB）
	private String exchangerate = null;    //汇率
	private String filename = null;
	private String dzynum = null;
	/**
	 * The three picturemark fields and the three picturesidemark fields are all independent.
	 * Storing a path in picturemarkpath reads no file and fills neither picturemark nor
	 * picturemark64. toString prints all six in full, so a long value in any of them makes the
	 * printed form long too.
	 */
	private String picturemark = null;
	private String picturemarkpath = null;
	private String picturemark64 = null;
	private String picturesidemark = null;
	private String picturesidemarkpath = null;
	private String picturesidemark64 = null;
	private String sailschedule = null;
	private String dingcdate = null;
	private String dingcoperator = null;
	private String boxtype = null;
	private String clsnum = null;
	/**
	 * bookingdate, yloosedate and yreachdate are stored as text with no ordering check. A caller
	 * can therefore store an arrival value earlier than the sailing value, and the bean keeps
	 * both.
	 */
	private String bookingdate = null;      //订舱日期
	private String yloosedate = null;    //预计开船日期
	private String yreachdate = null; 	//预计到达日期
	/**
	 * From here on, fields default to the empty string instead of null. A fresh bean returns ""
	 * from getGoodssupply through getConStfnam, and toString shows these fields as, for example,
	 * "goodssupply=" with nothing after the equals sign. A setter can still store null here, and
	 * the getter then returns null like the null-default fields.
	 */
	private String goodssupply = "";
	private String middlemun="";
	private String customsnum="";
	private String splnum = "";
	private String splnam = "";
	private String packgtype = "";
	private String sidemark = "";
	private String createdate = "";
	
	private String conStfnum = "";
	private String conStfnam = "";
	
	//# 出运单状态
	private String status = null;
	//# 商业发票号
	private String finvoicenum = null;
	//# 发票金额
	private String finvoicepri = null;
	private String einvoicenum = null;
	
	//# 报关收汇 出运单跟踪
	private String noticebank = null;// 收款银行
	private String expressnum = null;// 快递
	private String sendbilldate = null;// 寄出日期
	private String sendbillpri = null;// 制单人
	private String remarks = null;// 备注信息
	
	/**
	 * bltype is stored as free text, and no set of allowed values is checked.
	 */
	private String bltype = null;// BL类型
	

	/**
	 * ex31 through ex50 are a second run of plain string slots, separate from ex1 to ex5. Each has
	 * a get/set pair further down, and toString prints each one.
	 */
	private String ex31 = null;
	private String ex32 = null;
	private String ex33 = null;
	private String ex34 = null;
	private String ex35 = null;
	private String ex36 = null;
	private String ex37 = null;
	private String ex38 = null;
	private String ex39 = null;
	private String ex40 = null;
	private String ex41 = null;
	private String ex42 = null;
	private String ex43 = null;
	private String ex44 = null;
	private String ex45 = null;
	private String ex46 = null;
	private String ex47 = null;
	private String ex48 = null;
	private String ex49 = null;
	private String ex50 = null;
	
	 /**
	  * Getters return the stored String reference itself. Because String is immutable, a caller
	  * cannot change the bean's value through the returned object; only a setter call can.
	  */
	 public String getFinvoicenum() {
		return finvoicenum;
	}

	/**
	 * Setters assign the argument as is, including null or "", with no trimming or length check,
	 * and overwrite any earlier value. The fields have no synchronization, so threads that share
	 * one instance get no ordering between their writes and reads.
	 */
	public void setFinvoicenum(String finvoicenum) {
		this.finvoicenum = finvoicenum;
	}

	public String getFinvoicepri() {
		return finvoicepri;
	}

	public void setFinvoicepri(String finvoicepri) {
		this.finvoicepri = finvoicepri;
	}

	public String getEinvoicenum() {
		return einvoicenum;
	}

	public void setEinvoicenum(String einvoicenum) {
		this.einvoicenum = einvoicenum;
	}

	public String getNoticebank() {
		return noticebank;
	}

	public void setNoticebank(String noticebank) {
		this.noticebank = noticebank;
	}

	public String getExpressnum() {
		return expressnum;
	}

	public void setExpressnum(String expressnum) {
		this.expressnum = expressnum;
	}

	public String getSendbilldate() {
		return sendbilldate;
	}

	public void setSendbilldate(String sendbilldate) {
		this.sendbilldate = sendbilldate;
	}

	public String getSendbillpri() {
		return sendbillpri;
	}

	public void setSendbillpri(String sendbillpri) {
		this.sendbillpri = sendbillpri;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}
	
	public String getStatus() {
		return status;
	}


	public void setStatus(String status) {
		this.status = status;
	}


	/**
	 * conStfnum and conStfnam both start as "" and are set independently. A number can be stored
	 * with no matching name, and nothing here looks one up from the other.
	 */
	public String getConStfnum() {
		return conStfnum;
	}


	public void setConStfnum(String conStfnum) {
		this.conStfnum = conStfnum;
	}


	public String getConStfnam() {
		return conStfnam;
	}


	public void setConStfnam(String conStfnam) {
		this.conStfnam = conStfnam;
	}


	public String getClsnum() {
		return clsnum;
	}


	public void setClsnum(String clsnum) {
		this.clsnum = clsnum;
	}


	public String getDzynum() {
		return dzynum;
	}


	public void setDzynum(String dzynum) {
		this.dzynum = dzynum;
	}


	/**
	 * filename holds text only. Setting it opens, checks or creates no file.
	 */
	public String getFilename() {
		return filename;
	}


	public void setFilename(String filename) {
		this.filename = filename;
	}


	public String getRmbamt() {
		return rmbamt;
	}


	public void setRmbamt(String rmbamt) {
		this.rmbamt = rmbamt;
	}


	public String getShipnam() {
		return shipnam;
	}


	public void setShipnam(String shipnam) {
		this.shipnam = shipnam;
	}


	/**
	 * Setters in this run name their parameter with a str prefix and assign through this. They
	 * behave exactly like the setters whose parameter shares the field's name.
	 */
	public void setShipmentnum(String strshipmentnum){
		this.shipmentnum=strshipmentnum;
	}
	/**
	 * Getters in this run read through this., which returns the same field any other getter for
	 * that property would return.
	 */
	public String getShipmentnum(){
		return this.shipmentnum;
	}

	public void setContractnum(String strcontractnum){
		this.contractnum=strcontractnum;
	}
	public String getContractnum(){
		return this.contractnum;
	}

	public void setAppcustoms(String strappcustoms){
		this.appcustoms=strappcustoms;
	}
	public String getAppcustoms(){
		return this.appcustoms;
	}

	public void setShipmentdate(String strshipmentdate){
		this.shipmentdate=strshipmentdate;
	}
	public String getShipmentdate(){
		return this.shipmentdate;
	}

	/**
	 * Builds one line by string concatenation of every field above, in declaration order, as
	 * name=value pairs inside "ShipmenthBean [" and "]". A null field prints as "null" and an
	 * empty-string field prints nothing after the equals sign. On a fresh bean the output starts
	 * "shipmentnum=null, contractnum=null" and later contains "goodssupply=, middlemun=". Values
	 * are not escaped or quoted, so a remark containing ", " looks like a field separator. Treat
	 * the result as display or log text, not something to parse back.
	 */
	@Override
	public String toString() {
		return "ShipmenthBean [shipmentnum=" + shipmentnum + ", contractnum=" + contractnum + ", appcustoms="
				+ appcustoms + ", shipmentdate=" + shipmentdate + ", exportdate=" + exportdate + ", shipport="
				+ shipport + ", destport=" + destport + ", priceterms=" + priceterms + ", priceterms1=" + priceterms1
				+ ", payterms=" + payterms + ", cursys=" + cursys + ", tradecountry=" + tradecountry + ", trademode="
				+ trademode + ", overrate=" + overrate + ", containernum=" + containernum + ", enconnum=" + enconnum
				+ ", canaftvernum=" + canaftvernum + ", billoflad=" + billoflad + ", invoicenum=" + invoicenum
				+ ", inovicedate=" + inovicedate + ", mark=" + mark + ", gooname=" + gooname + ", remark=" + remark
				+ ", checkupdate=" + checkupdate + ", checkman=" + checkman + ", insuredate=" + insuredate
				+ ", insureamt=" + insureamt + ", insurekind=" + insurekind + ", insurecom=" + insurecom + ", pcs="
				+ pcs + ", grossweight=" + grossweight + ", cleanweight=" + cleanweight + ", bulk=" + bulk
				+ ", shipper=" + shipper + ", checkdate=" + checkdate + ", lcnum=" + lcnum + ", bank=" + bank
				+ ", lcdate=" + lcdate + ", lcrecdate=" + lcrecdate + ", lcvaliddate=" + lcvaliddate + ", lcamt="
				+ lcamt + ", commisionrate=" + commisionrate + ", commision=" + commision + ", discrate=" + discrate
				+ ", discamt=" + discamt + ", tranfee=" + tranfee + ", invoiceamt=" + invoiceamt + ", gescod=" + gescod
				+ ", gesnam=" + gesnam + ", ex1=" + ex1 + ", ex2=" + ex2 + ", ex3=" + ex3 + ", ex4=" + ex4 + ", ex5="
				+ ex5 + ", shipowner=" + shipowner + ", loosedate=" + loosedate + ", loosenam=" + loosenam
				+ ", applyamt=" + applyamt + ", forwarder=" + forwarder + ", counterqty=" + counterqty
				+ ", countertype=" + countertype + ", stfnum=" + stfnum + ", stfnam=" + stfnam + ", lcamts=" + lcamts
				+ ", compnum=" + compnum + ", shipfee=" + shipfee + ", insurefee=" + insurefee + ", otherfee="
				+ otherfee + ", customfees1=" + customfees1 + ", customfees2=" + customfees2 + ", customfees3="
				+ customfees3 + ", customfees4=" + customfees4 + ", customfees5=" + customfees5 + ", gatheringterm="
				+ gatheringterm + ", opertype=" + opertype + ", instocknum=" + instocknum + ", endportdate="
				+ endportdate + ", endbilldate=" + endbilldate + ", fieldstation=" + fieldstation + ", fdconman="
				+ fdconman + ", fdcontel=" + fdcontel + ", forwarderconman=" + forwarderconman + ", forwardercontel="
				+ forwardercontel + ", carriage=" + carriage + ", batchflg=" + batchflg + ", transferflg=" + transferflg
				+ ", transferport=" + transferport + ", shipdate=" + shipdate + ", bladingtop=" + bladingtop
				+ ", shipman=" + shipman + ", consignee=" + consignee + ", informman=" + informman + ", shipnam="
				+ shipnam + ", rmbamt=" + rmbamt + ", exchangerate=" + exchangerate + ", filename=" + filename
				+ ", dzynum=" + dzynum + ", picturemark=" + picturemark + ", picturemarkpath=" + picturemarkpath
				+ ", picturemark64=" + picturemark64 + ", picturesidemark=" + picturesidemark
				+ ", picturesidemarkpath=" + picturesidemarkpath + ", picturesidemark64=" + picturesidemark64
				+ ", sailschedule=" + sailschedule + ", dingcdate=" + dingcdate + ", dingcoperator=" + dingcoperator
				+ ", boxtype=" + boxtype + ", clsnum=" + clsnum + ", bookingdate=" + bookingdate + ", yloosedate="
				+ yloosedate + ", yreachdate=" + yreachdate + ", goodssupply=" + goodssupply + ", middlemun="
				+ middlemun + ", customsnum=" + customsnum + ", splnum=" + splnum + ", splnam=" + splnam
				+ ", packgtype=" + packgtype + ", sidemark=" + sidemark + ", createdate=" + createdate + ", conStfnum="
				+ conStfnum + ", conStfnam=" + conStfnam + ", status=" + status + ", finvoicenum=" + finvoicenum
				+ ", finvoicepri=" + finvoicepri + ", einvoicenum=" + einvoicenum + ", noticebank=" + noticebank
				+ ", expressnum=" + expressnum + ", sendbilldate=" + sendbilldate + ", sendbillpri=" + sendbillpri
				+ ", remarks=" + remarks + ", bltype=" + bltype + ", ex31=" + ex31 + ", ex32=" + ex32 + ", ex33=" + ex33
				+ ", ex34=" + ex34 + ", ex35=" + ex35 + ", ex36=" + ex36 + ", ex37=" + ex37 + ", ex38=" + ex38
				+ ", ex39=" + ex39 + ", ex40=" + ex40 + ", ex41=" + ex41 + ", ex42=" + ex42 + ", ex43=" + ex43
				+ ", ex44=" + ex44 + ", ex45=" + ex45 + ", ex46=" + ex46 + ", ex47=" + ex47 + ", ex48=" + ex48
				+ ", ex49=" + ex49 + ", ex50=" + ex50 + "]";
	}

	public void setExportdate(String strexportdate){
		this.exportdate=strexportdate;
	}
	public String getExportdate(){
		return this.exportdate;
	}

	public void setShipport(String strshipport){
		this.shipport=strshipport;
	}
	public String getShipport(){
		return this.shipport;
	}

	public void setDestport(String strdestport){
		this.destport=strdestport;
	}
	public String getDestport(){
		return this.destport;
	}

	public void setPriceterms(String strpriceterms){
		this.priceterms=strpriceterms;
	}
	public String getPriceterms(){
		return this.priceterms;
	}

	public void setPriceterms1(String strpriceterms1){
		this.priceterms1=strpriceterms1;
	}
	public String getPriceterms1(){
		return this.priceterms1;
	}

	/**
	 * payterms is independent of gatheringterm below. Setting either one leaves the other
	 * unchanged.
	 */
	public void setPayterms(String strpayterms){
		this.payterms=strpayterms;
	}
	public String getPayterms(){
		return this.payterms;
	}

	public void setCursys(String strcursys){
		this.cursys=strcursys;
	}
	public String getCursys(){
		return this.cursys;
	}

	public void setTradecountry(String strtradecountry){
		this.tradecountry=strtradecountry;
	}
	public String getTradecountry(){
		return this.tradecountry;
	}

	public void setTrademode(String strtrademode){
		this.trademode=strtrademode;
	}
	public String getTrademode(){
		return this.trademode;
	}

	public void setOverrate(String stroverrate){
		this.overrate=stroverrate;
	}
	public String getOverrate(){
		return this.overrate;
	}

	/**
	 * containernum, counterqty and countertype are stored separately. For example,
	 * setCounterqty("2") neither checks nor changes the other two.
	 */
	public void setContainernum(String strcontainernum){
		this.containernum=strcontainernum;
	}
	public String getContainernum(){
		return this.containernum;
	}

	public void setEnconnum(String strenconnum){
		this.enconnum=strenconnum;
	}
	public String getEnconnum(){
		return this.enconnum;
	}

	public void setCanaftvernum(String strcanaftvernum){
		this.canaftvernum=strcanaftvernum;
	}
	public String getCanaftvernum(){
		return this.canaftvernum;
	}

	public void setBilloflad(String strbilloflad){
		this.billoflad=strbilloflad;
	}
	public String getBilloflad(){
		return this.billoflad;
	}

	public void setInvoicenum(String strinvoicenum){
		this.invoicenum=strinvoicenum;
	}
	public String getInvoicenum(){
		return this.invoicenum;
	}

	/**
	 * The JavaBean property name that reflection derives from this pair is inovicedate, exactly as
	 * spelled in the method names. Any binding by name must use that spelling.
	 */
	public void setInovicedate(String strinovicedate){
		this.inovicedate=strinovicedate;
	}
	public String getInovicedate(){
		return this.inovicedate;
	}

	public void setMark(String strmark){
		this.mark=strmark;
	}
	public String getMark(){
		return this.mark;
	}

	public void setGooname(String strgooname){
		this.gooname=strgooname;
	}
	public String getGooname(){
		return this.gooname;
	}

	public void setRemark(String strremark){
		this.remark=strremark;
	}
	public String getRemark(){
		return this.remark;
	}

	public void setCheckupdate(String strcheckupdate){
		this.checkupdate=strcheckupdate;
	}
	public String getCheckupdate(){
		return this.checkupdate;
	}

	public void setCheckman(String strcheckman){
		this.checkman=strcheckman;
	}
	public String getCheckman(){
		return this.checkman;
	}

	public void setInsuredate(String strinsuredate){
		this.insuredate=strinsuredate;
	}
	public String getInsuredate(){
		return this.insuredate;
	}

	public void setInsureamt(String strinsureamt){
		this.insureamt=strinsureamt;
	}
	public String getInsureamt(){
		return this.insureamt;
	}

	public void setInsurekind(String strinsurekind){
		this.insurekind=strinsurekind;
	}
	public String getInsurekind(){
		return this.insurekind;
	}

	public void setInsurecom(String strinsurecom){
		this.insurecom=strinsurecom;
	}
	public String getInsurecom(){
		return this.insurecom;
	}

	/**
	 * pcs holds a count as text, so "", "12" and "abc" are all accepted unchanged.
	 */
	public void setPcs(String strpcs){
		this.pcs=strpcs;
	}
	public String getPcs(){
		return this.pcs;
	}

	/**
	 * No relation between grossweight and cleanweight is enforced. setGrossweight("100") followed
	 * by setCleanweight("120") stores both values.
	 */
	public void setGrossweight(String strgrossweight){
		this.grossweight=strgrossweight;
	}
	public String getGrossweight(){
		return this.grossweight;
	}

	public void setCleanweight(String strcleanweight){
		this.cleanweight=strcleanweight;
	}
	public String getCleanweight(){
		return this.cleanweight;
	}

	public void setBulk(String strbulk){
		this.bulk=strbulk;
	}
	public String getBulk(){
		return this.bulk;
	}

	public void setShipper(String strshipper){
		this.shipper=strshipper;
	}
	public String getShipper(){
		return this.shipper;
	}

	public void setCheckdate(String strcheckdate){
		this.checkdate=strcheckdate;
	}
	public String getCheckdate(){
		return this.checkdate;
	}

	public void setLcnum(String strlcnum){
		this.lcnum=strlcnum;
	}
	public String getLcnum(){
		return this.lcnum;
	}

	public void setBank(String strbank){
		this.bank=strbank;
	}
	public String getBank(){
		return this.bank;
	}

	/**
	 * lcdate, lcrecdate and lcvaliddate are text with no format. Comparing them as strings orders
	 * them correctly only if every caller writes the same fixed-width pattern, such as yyyy-MM-dd.
	 * Otherwise "2-1" would sort after "10-1".
	 */
	public void setLcdate(String strlcdate){
		this.lcdate=strlcdate;
	}
	public String getLcdate(){
		return this.lcdate;
	}

	public void setLcrecdate(String strlcrecdate){
		this.lcrecdate=strlcrecdate;
	}
	public String getLcrecdate(){
		return this.lcrecdate;
	}

	public void setLcvaliddate(String strlcvaliddate){
		this.lcvaliddate=strlcvaliddate;
	}
	public String getLcvaliddate(){
		return this.lcvaliddate;
	}

	public void setLcamt(String strlcamt){
		this.lcamt=strlcamt;
	}
	public String getLcamt(){
		return this.lcamt;
	}

	/**
	 * commision is not calculated from commisionrate and invoiceamt. For example,
	 * setCommisionrate("3") with setInvoiceamt("1000") leaves getCommision at its previous value
	 * rather than 30.
	 */
	public void setCommisionrate(String strcommisionrate){
		this.commisionrate=strcommisionrate;
	}
	public String getCommisionrate(){
		return this.commisionrate;
	}

	public void setCommision(String strcommision){
		this.commision=strcommision;
	}
	public String getCommision(){
		return this.commision;
	}

	public void setDiscrate(String strdiscrate){
		this.discrate=strdiscrate;
	}
	public String getDiscrate(){
		return this.discrate;
	}

	public void setDiscamt(String strdiscamt){
		this.discamt=strdiscamt;
	}
	public String getDiscamt(){
		return this.discamt;
	}

	public void setTranfee(String strtranfee){
		this.tranfee=strtranfee;
	}
	public String getTranfee(){
		return this.tranfee;
	}

	/**
	 * setOtherfee and getOtherfee sit among the str-prefixed accessors but reach the same otherfee
	 * field declared with shipfee and insurefee.
	 */
	public void setOtherfee(String strotherfee){
		this.otherfee=strotherfee;
	}
	public String getOtherfee(){
		return this.otherfee;
	}

	public void setInvoiceamt(String strinvoiceamt){
		this.invoiceamt=strinvoiceamt;
	}
	public String getInvoiceamt(){
		return this.invoiceamt;
	}

	/**
	 * gescod and gesnam are set separately. Changing one leaves the other as it was, so a caller
	 * that replaces one should replace both.
	 */
	public void setGescod(String strgescod){
		this.gescod=strgescod;
	}
	public String getGescod(){
		return this.gescod;
	}

	public void setGesnam(String strgesnam){
		this.gesnam=strgesnam;
	}
	public String getGesnam(){
		return this.gesnam;
	}

	public void setEx1(String strex1){
		this.ex1=strex1;
	}
	public String getEx1(){
		return this.ex1;
	}

	public void setEx2(String strex2){
		this.ex2=strex2;
	}
	public String getEx2(){
		return this.ex2;
	}

	public void setEx3(String strex3){
		this.ex3=strex3;
	}
	public String getEx3(){
		return this.ex3;
	}

	public void setEx4(String strex4){
		this.ex4=strex4;
	}
	public String getEx4(){
		return this.ex4;
	}

	public void setEx5(String strex5){
		this.ex5=strex5;
	}
	public String getEx5(){
		return this.ex5;
	}

	public void setShipowner(String strshipowner){
		this.shipowner=strshipowner;
	}
	public String getShipowner(){
		return this.shipowner;
	}

	public void setLoosedate(String strloosedate){
		this.loosedate=strloosedate;
	}
	public String getLoosedate(){
		return this.loosedate;
	}

	public void setLoosenam(String strloosenam){
		this.loosenam=strloosenam;
	}
	public String getLoosenam(){
		return this.loosenam;
	}

	public void setApplyamt(String strapplyamt){
		this.applyamt=strapplyamt;
	}
	public String getApplyamt(){
		return this.applyamt;
	}

	public void setForwarder(String strforwarder){
		this.forwarder=strforwarder;
	}
	public String getForwarder(){
		return this.forwarder;
	}

	public void setCounterqty(String strcounterqty){
		this.counterqty=strcounterqty;
	}
	public String getCounterqty(){
		return this.counterqty;
	}

	public void setCountertype(String strcountertype){
		this.countertype=strcountertype;
	}
	public String getCountertype(){
		return this.countertype;
	}

	/**
	 * stfnum and stfnam follow the same rule: they are stored independently, and neither is looked
	 * up from the other.
	 */
	public void setStfnum(String strstfnum){
		this.stfnum=strstfnum;
	}
	public String getStfnum(){
		return this.stfnum;
	}

	public void setStfnam(String strstfnam){
		this.stfnam=strstfnam;
	}
	public String getStfnam(){
		return this.stfnam;
	}

	public void setLcamts(String strlcamts){
		this.lcamts=strlcamts;
	}
	public String getLcamts(){
		return this.lcamts;
	}

	public void setCompnum(String strcompnum){
		this.compnum=strcompnum;
	}
	public String getCompnum(){
		return this.compnum;
	}

	/**
	 * shipfee, insurefee and otherfee are never added together here. Any total comes from a caller
	 * that parses each string.
	 */
	public void setShipfee(String shipfee) {
		this.shipfee = shipfee;
	}

	public String getShipfee() {
		return shipfee;
	}

	public void setInsurefee(String insurefee) {
		this.insurefee = insurefee;
	}

	public String getInsurefee() {
		return insurefee;
	}

	public String getCustomfees1() {
		return customfees1;
	}


	/**
	 * The parameter Customfees1 differs from the field customfees1 only in case. Java names are
	 * case-sensitive, so the assignment goes to the field and not back to the parameter. The same
	 * holds for the four setters below.
	 */
	public void setCustomfees1(String Customfees1) {
		this.customfees1 = Customfees1;
	}


	public String getCustomfees2() {
		return customfees2;
	}


	public void setCustomfees2(String Customfees2) {
		this.customfees2 = Customfees2;
	}


	public String getCustomfees3() {
		return customfees3;
	}


	public void setCustomfees3(String Customfees3) {
		this.customfees3 = Customfees3;
	}


	public String getCustomfees4() {
		return customfees4;
	}


	public void setCustomfees4(String Customfees4) {
		this.customfees4 = Customfees4;
	}


	public String getCustomfees5() {
		return customfees5;
	}


	public void setCustomfees5(String Customfees5) {
		this.customfees5 = Customfees5;
	}


	/**
	 * gatheringterm is stored as given, with no check against payterms.
	 */
	public void setGatheringterm(String gatheringterm) {
		this.gatheringterm = gatheringterm;
	}

	public String getGatheringterm() {
		return gatheringterm;
	}

	public void setOpertype(String opertype) {
		this.opertype = opertype;
	}

	public String getOpertype() {
		return opertype;
	}

	public void setInstocknum(String instocknum) {
		this.instocknum = instocknum;
	}

	public String getInstocknum() {
		return instocknum;
	}

	public void setEndportdate(String endportdate) {
		this.endportdate = endportdate;
	}

	public String getEndportdate() {
		return endportdate;
	}

	public void setEndbilldate(String endbilldate) {
		this.endbilldate = endbilldate;
	}

	public String getEndbilldate() {
		return endbilldate;
	}

	public void setFieldstation(String fieldstation) {
		this.fieldstation = fieldstation;
	}

	public String getFieldstation() {
		return fieldstation;
	}

	/**
	 * fdconman/fdcontel and forwarderconman/forwardercontel are two independent contact pairs.
	 * Setting one pair never copies into the other.
	 */
	public void setFdconman(String fdconman) {
		this.fdconman = fdconman;
	}

	public String getFdconman() {
		return fdconman;
	}

	public void setFdcontel(String fdcontel) {
		this.fdcontel = fdcontel;
	}

	public String getFdcontel() {
		return fdcontel;
	}

	public void setForwarderconman(String forwarderconman) {
		this.forwarderconman = forwarderconman;
	}

	public String getForwarderconman() {
		return forwarderconman;
	}

	public void setForwardercontel(String forwardercontel) {
		this.forwardercontel = forwardercontel;
	}

	public String getForwardercontel() {
		return forwardercontel;
	}
	
	/**
	 * batchflg is a flag held as a string, not a boolean. "Y", "1" and "true" are all stored as
	 * given, so every reader and writer must agree on the values they use.
	 */
	public String getBatchflg() {
		return batchflg;
	}


	public void setBatchflg(String batchflg) {
		this.batchflg = batchflg;
	}


	public String getBladingtop() {
		return bladingtop;
	}


	public void setBladingtop(String bladingtop) {
		this.bladingtop = bladingtop;
	}


	public String getCarriage() {
		return carriage;
	}


	public void setCarriage(String carriage) {
		this.carriage = carriage;
	}


	public String getConsignee() {
		return consignee;
	}


	public void setConsignee(String consignee) {
		this.consignee = consignee;
	}


	public String getInformman() {
		return informman;
	}


	public void setInformman(String informman) {
		this.informman = informman;
	}


	public String getShipdate() {
		return shipdate;
	}


	public void setShipdate(String shipdate) {
		this.shipdate = shipdate;
	}


	public String getShipman() {
		return shipman;
	}


	public void setShipman(String shipman) {
		this.shipman = shipman;
	}


	public String getTransferflg() {
		return transferflg;
	}


	/**
	 * Changing transferflg does not clear or set transferport. A caller that switches the flag off
	 * must clear the port itself if it should be empty.
	 */
	public void setTransferflg(String transferflg) {
		this.transferflg = transferflg;
	}


	public String getTransferport() {
		return transferport;
	}


	public void setTransferport(String transferport) {
		this.transferport = transferport;
	}
	
	public String getExchangerate() {
		return exchangerate;
	}


	/**
	 * exchangerate is text. Setting it recalculates neither rmbamt nor any amount.
	 */
	public void setExchangerate(String exchangerate) {
		this.exchangerate = exchangerate;
	}


	public String getPicturemark() {
		return picturemark;
	}


	public void setPicturemark(String picturemark) {
		this.picturemark = picturemark;
	}


	public String getPicturemark64() {
		return picturemark64;
	}


	public void setPicturemark64(String picturemark64) {
		this.picturemark64 = picturemark64;
	}


	public String getPicturemarkpath() {
		return picturemarkpath;
	}


	/**
	 * Storing a new path here does not update picturemark or picturemark64. Those keep their old
	 * values until they are set explicitly.
	 */
	public void setPicturemarkpath(String picturemarkpath) {
		this.picturemarkpath = picturemarkpath;
	}


	public String getPicturesidemark() {
		return picturesidemark;
	}


	public void setPicturesidemark(String picturesidemark) {
		this.picturesidemark = picturesidemark;
	}


	public String getPicturesidemark64() {
		return picturesidemark64;
	}


	public void setPicturesidemark64(String picturesidemark64) {
		this.picturesidemark64 = picturesidemark64;
	}


	public String getPicturesidemarkpath() {
		return picturesidemarkpath;
	}


	/**
	 * The same holds for the side-mark picture: picturesidemarkpath, picturesidemark and
	 * picturesidemark64 each change only through their own setter.
	 */
	public void setPicturesidemarkpath(String picturesidemarkpath) {
		this.picturesidemarkpath = picturesidemarkpath;
	}


	public String getBoxtype() {
		return boxtype;
	}


	/**
	 * boxtype is free text. No list of container or box kinds is checked.
	 */
	public void setBoxtype(String boxtype) {
		this.boxtype = boxtype;
	}


	public String getDingcdate() {
		return dingcdate;
	}


	/**
	 * dingcdate and dingcoperator are set independently, so one can hold a value while the other
	 * is still null.
	 */
	public void setDingcdate(String dingcdate) {
		this.dingcdate = dingcdate;
	}


	public String getDingcoperator() {
		return dingcoperator;
	}


	public void setDingcoperator(String dingcoperator) {
		this.dingcoperator = dingcoperator;
	}


	public String getSailschedule() {
		return sailschedule;
	}


	public void setSailschedule(String sailschedule) {
		this.sailschedule = sailschedule;
	}


	public String getBookingdate() {
		return bookingdate;
	}


	public void setBookingdate(String bookingdate) {
		this.bookingdate = bookingdate;
	}


	public String getYloosedate() {
		return yloosedate;
	}


	public void setYloosedate(String yloosedate) {
		this.yloosedate = yloosedate;
	}


	public String getYreachdate() {
		return yreachdate;
	}


	public void setYreachdate(String yreachdate) {
		this.yreachdate = yreachdate;
	}


	/**
	 * This setter can replace the "" default with null. After that, getGoodssupply returns null
	 * instead of an empty string.
	 */
	public void setGoodssupply(String goodssupply) {
	this.goodssupply = goodssupply;
	}


	public String getGoodssupply() {
		return goodssupply;
	}


	public String getMiddlemun() {
		return middlemun;
	}


	public void setMiddlemun(String middlemun) {
		this.middlemun = middlemun;
	}


	public String getCustomsnum() {
		return customsnum;
	}


	public void setCustomsnum(String customsnum) {
		this.customsnum = customsnum;
	}


	/**
	 * splnum and splnam start as "" and are kept independently. A caller must set both to keep
	 * them matched.
	 */
	public String getSplnum() {
		return splnum;
	}


	public void setSplnum(String splnum) {
		this.splnum = splnum;
	}


	public String getSplnam() {
		return splnam;
	}


	public void setSplnam(String splnam) {
		this.splnam = splnam;
	}


	public String getPackgtype() {
		return packgtype;
	}


	public void setPackgtype(String packgtype) {
		this.packgtype = packgtype;
	}


	public String getSidemark() {
		return sidemark;
	}


	public void setSidemark(String sidemark) {
		this.sidemark = sidemark;
	}


	public String getCreatedate() {
		return createdate;
	}


	/**
	 * createdate is not filled automatically when the bean is constructed. It stays "" until a
	 * caller sets it.
	 */
	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}


	public String getBltype() {
		return bltype;
	}


	public void setBltype(String bltype) {
		this.bltype = bltype;
	}


	/**
	 * The ex31 to ex50 accessors below all follow the same plain pattern: the getter returns the
	 * field and the setter overwrites it.
	 */
	public String getEx31() {
		return ex31;
	}


	public void setEx31(String ex31) {
		this.ex31 = ex31;
	}


	public String getEx32() {
		return ex32;
	}


	public void setEx32(String ex32) {
		this.ex32 = ex32;
	}


	public String getEx33() {
		return ex33;
	}


	public void setEx33(String ex33) {
		this.ex33 = ex33;
	}


	public String getEx34() {
		return ex34;
	}


	public void setEx34(String ex34) {
		this.ex34 = ex34;
	}


	public String getEx35() {
		return ex35;
	}


	public void setEx35(String ex35) {
		this.ex35 = ex35;
	}


	public String getEx36() {
		return ex36;
	}


	public void setEx36(String ex36) {
		this.ex36 = ex36;
	}


	public String getEx37() {
		return ex37;
	}


	public void setEx37(String ex37) {
		this.ex37 = ex37;
	}


	public String getEx38() {
		return ex38;
	}


	public void setEx38(String ex38) {
		this.ex38 = ex38;
	}


	public String getEx39() {
		return ex39;
	}


	public void setEx39(String ex39) {
		this.ex39 = ex39;
	}


	public String getEx40() {
		return ex40;
	}


	public void setEx40(String ex40) {
		this.ex40 = ex40;
	}


	public String getEx41() {
		return ex41;
	}


	public void setEx41(String ex41) {
		this.ex41 = ex41;
	}


	public String getEx42() {
		return ex42;
	}


	public void setEx42(String ex42) {
		this.ex42 = ex42;
	}


	public String getEx43() {
		return ex43;
	}


	public void setEx43(String ex43) {
		this.ex43 = ex43;
	}


	public String getEx44() {
		return ex44;
	}


	public void setEx44(String ex44) {
		this.ex44 = ex44;
	}


	public String getEx45() {
		return ex45;
	}


	public void setEx45(String ex45) {
		this.ex45 = ex45;
	}


	public String getEx46() {
		return ex46;
	}


	public void setEx46(String ex46) {
		this.ex46 = ex46;
	}


	public String getEx47() {
		return ex47;
	}


	public void setEx47(String ex47) {
		this.ex47 = ex47;
	}


	public String getEx48() {
		return ex48;
	}


	public void setEx48(String ex48) {
		this.ex48 = ex48;
	}


	public String getEx49() {
		return ex49;
	}


	public void setEx49(String ex49) {
		this.ex49 = ex49;
	}


	public String getEx50() {
		return ex50;
	}


	/**
	 * setEx50 is the last accessor. Every field declared in the class has a get/set pair above,
	 * and each field appears in toString.
	 */
	public void setEx50(String ex50) {
		this.ex50 = ex50;
	}


}
