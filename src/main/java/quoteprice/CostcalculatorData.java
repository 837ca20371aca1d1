/*
 * Carries one quotation cost calculation as 38 separate text values, each set and read on its own.
 * Nothing is parsed, rounded or computed from another field. Rates, amounts, the all... fields and
 * the gain fields can therefore disagree with each other when only some are updated.
 */
package quoteprice;

import java.io.Serializable;

/**
 * The cost calculator of a quotation (its tbt_costcalculator row) held as plain strings. Rates
 * and amounts keep exactly the text they were given. Every field starts as null, meaning not set.
 */
public class CostcalculatorData implements Serializable {
	/**
	 * Rates and amounts come in ...rate/...amt pairs that are stored independently: setVataxrate
	 * leaves vataxamt unchanged, so a caller that changes a rate must also set the amount it wants
	 * shown.
	 */
	private String vataxrate = null;
	private String vataxamt = null;
	private String untreadtaxrate = null;
	private String untreadtaxamt = null;
	/**
	 * fee1 to fee4 each keep a rate and an amount like the tax pairs above. No limit is applied,
	 * so a rate such as "" or "abc" is stored as given.
	 */
	private String fee1rate = null;
	private String fee1amt = null;
	private String fee2rate = null;
	private String fee2amt = null;
	private String fee3rate = null;
	private String fee3amt = null;
	private String fee4rate = null;
	private String fee4amt = null;
	private String otherfeeFrate = null;
	private String otherfeeFamt = null;
	private String allfeeFrate = null;
	private String allfeeFamt = null;
	/**
	 * remarkF and remarkS are free text kept apart from the amounts; null here means not set,
	 * which is distinct from "".
	 */
	private String remarkF = null;
	/**
	 * allcostamt holds only what setAllcostamt stored. Changing fee1amt afterwards leaves it as it
	 * was, so the caller must set it again to keep the two in step.
	 */
	private String allcostamt = null;
	/**
	 * The pairs from shipfee to allfeeS, together with remarkS, form the group marked S; like the
	 * first group, they are set and read one by one.
	 */
	private String shipfeerate = null;
	private String shipfeeamt = null;
	private String bankfeerate = null;
	private String bankfeeamt = null;
	private String insurefeerate = null;
	private String insurefeeamt = null;
	private String commisionrate = null;
	private String commisionamt = null;
	private String agiorate = null;
	private String agioamt = null;
	private String otherfeeSrate = null;
	private String otherfeeSamt = null;
	private String allfeeSrate = null;
	private String allfeeSamt = null;
	private String remarkS = null;
	/**
	 * allsellamt, like allcostamt, is never recomputed here when an S amount changes.
	 */
	private String allsellamt = null;
	/**
	 * exchangerate is stored as text only. The class does not use it to convert between gainUSDamt
	 * and gainRMBamt, which are two separately set fields.
	 */
	private String exchangerate = null;
	/**
	 * gainrate is likewise independent of the amounts, so reading it returns whatever was last
	 * set.
	 */
	private String gainrate = null;
	private String gainUSDamt = null;
	private String gainRMBamt = null;

	/**
	 * Getters return the stored text unchanged, so readers that parse numbers must handle null and
	 * non-numeric text.
	 */
	public String getVataxrate() {
		return vataxrate;
	}

	public void setVataxrate(String vataxrate) {
		this.vataxrate = vataxrate;
	}

	public String getVataxamt() {
		return vataxamt;
	}

	public void setVataxamt(String vataxamt) {
		this.vataxamt = vataxamt;
	}

	public String getUntreadtaxrate() {
		return untreadtaxrate;
	}

	public void setUntreadtaxrate(String untreadtaxrate) {
		this.untreadtaxrate = untreadtaxrate;
	}

	public String getUntreadtaxamt() {
		return untreadtaxamt;
	}

	public void setUntreadtaxamt(String untreadtaxamt) {
		this.untreadtaxamt = untreadtaxamt;
	}

	public String getFee1rate() {
		return fee1rate;
	}

	public void setFee1rate(String fee1rate) {
		this.fee1rate = fee1rate;
	}

	public String getFee1amt() {
		return fee1amt;
	}

	public void setFee1amt(String fee1amt) {
		this.fee1amt = fee1amt;
	}

	public String getFee2rate() {
		return fee2rate;
	}

	public void setFee2rate(String fee2rate) {
		this.fee2rate = fee2rate;
	}

	public String getFee2amt() {
		return fee2amt;
	}

	public void setFee2amt(String fee2amt) {
		this.fee2amt = fee2amt;
	}

	public String getFee3rate() {
		return fee3rate;
	}

	public void setFee3rate(String fee3rate) {
		this.fee3rate = fee3rate;
	}

	public String getFee3amt() {
		return fee3amt;
	}

	public void setFee3amt(String fee3amt) {
		this.fee3amt = fee3amt;
	}

	public String getFee4rate() {
		return fee4rate;
	}

	public void setFee4rate(String fee4rate) {
		this.fee4rate = fee4rate;
	}

	public String getFee4amt() {
		return fee4amt;
	}

	public void setFee4amt(String fee4amt) {
		this.fee4amt = fee4amt;
	}

	public String getOtherfeeFrate() {
		return otherfeeFrate;
	}

	public void setOtherfeeFrate(String otherfeeFrate) {
		this.otherfeeFrate = otherfeeFrate;
	}

	public String getOtherfeeFamt() {
		return otherfeeFamt;
	}

	public void setOtherfeeFamt(String otherfeeFamt) {
		this.otherfeeFamt = otherfeeFamt;
	}

	public String getAllfeeFrate() {
		return allfeeFrate;
	}

	public void setAllfeeFrate(String allfeeFrate) {
		this.allfeeFrate = allfeeFrate;
	}

	public String getAllfeeFamt() {
		return allfeeFamt;
	}

	public void setAllfeeFamt(String allfeeFamt) {
		this.allfeeFamt = allfeeFamt;
	}

	public String getRemarkF() {
		return remarkF;
	}

	public void setRemarkF(String remarkF) {
		this.remarkF = remarkF;
	}

	public String getAllcostamt() {
		return allcostamt;
	}

	public void setAllcostamt(String allcostamt) {
		this.allcostamt = allcostamt;
	}

	public String getShipfeerate() {
		return shipfeerate;
	}

	public void setShipfeerate(String shipfeerate) {
		this.shipfeerate = shipfeerate;
	}

	public String getShipfeeamt() {
		return shipfeeamt;
	}

	public void setShipfeeamt(String shipfeeamt) {
		this.shipfeeamt = shipfeeamt;
	}

	public String getBankfeerate() {
		return bankfeerate;
	}

	public void setBankfeerate(String bankfeerate) {
		this.bankfeerate = bankfeerate;
	}

	public String getBankfeeamt() {
		return bankfeeamt;
	}

	public void setBankfeeamt(String bankfeeamt) {
		this.bankfeeamt = bankfeeamt;
	}

	public String getInsurefeerate() {
		return insurefeerate;
	}

	public void setInsurefeerate(String insurefeerate) {
		this.insurefeerate = insurefeerate;
	}

	public String getInsurefeeamt() {
		return insurefeeamt;
	}

	public void setInsurefeeamt(String insurefeeamt) {
		this.insurefeeamt = insurefeeamt;
	}

	public String getCommisionrate() {
		return commisionrate;
	}

	public void setCommisionrate(String commisionrate) {
		this.commisionrate = commisionrate;
	}

	public String getCommisionamt() {
		return commisionamt;
	}

	public void setCommisionamt(String commisionamt) {
		this.commisionamt = commisionamt;
	}

	public String getAgiorate() {
		return agiorate;
	}

	public void setAgiorate(String agiorate) {
		this.agiorate = agiorate;
	}

	public String getAgioamt() {
		return agioamt;
	}

	public void setAgioamt(String agioamt) {
		this.agioamt = agioamt;
	}

	public String getOtherfeeSrate() {
		return otherfeeSrate;
	}

	public void setOtherfeeSrate(String otherfeeSrate) {
		this.otherfeeSrate = otherfeeSrate;
	}

	public String getOtherfeeSamt() {
		return otherfeeSamt;
	}

	public void setOtherfeeSamt(String otherfeeSamt) {
		this.otherfeeSamt = otherfeeSamt;
	}

	public String getAllfeeSrate() {
		return allfeeSrate;
	}

	public void setAllfeeSrate(String allfeeSrate) {
		this.allfeeSrate = allfeeSrate;
	}

	public String getAllfeeSamt() {
		return allfeeSamt;
	}

	public void setAllfeeSamt(String allfeeSamt) {
		this.allfeeSamt = allfeeSamt;
	}

	public String getRemarkS() {
		return remarkS;
	}

	public void setRemarkS(String remarkS) {
		this.remarkS = remarkS;
	}

	public String getAllsellamt() {
		return allsellamt;
	}

	public void setAllsellamt(String allsellamt) {
		this.allsellamt = allsellamt;
	}

	public String getExchangerate() {
		return exchangerate;
	}

	public void setExchangerate(String exchangerate) {
		this.exchangerate = exchangerate;
	}

	public String getGainrate() {
		return gainrate;
	}

	public void setGainrate(String gainrate) {
		this.gainrate = gainrate;
	}

	public String getGainUSDamt() {
		return gainUSDamt;
	}

	public void setGainUSDamt(String gainUSDamt) {
		this.gainUSDamt = gainUSDamt;
	}

	public String getGainRMBamt() {
		return gainRMBamt;
	}

	public void setGainRMBamt(String gainRMBamt) {
		this.gainRMBamt = gainRMBamt;
	}
}
