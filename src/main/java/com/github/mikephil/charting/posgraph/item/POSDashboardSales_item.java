/*
 * Holds one sales line as thirty-eight text fields, each with a matching getter and setter that
 * store and return the value unchanged. No field depends on another and none is parsed: amounts,
 * counts, codes and times are all Strings, so arithmetic, numeric comparison or ordering by time
 * needs conversion by the caller first. Every field starts null, and since equals and hashCode are
 * not overridden, two instances holding identical values still compare unequal and hash by
 * identity.
 */
package com.github.mikephil.charting.posgraph.item;

public class POSDashboardSales_item {

	private String StrLocTDHCode;
	/**
	 * The accessors reuse this spelling (getStrLocSrialNo, setStrLocSrialNo), so a rename must
	 * change the field, both accessors and every caller together.
	 */
	private String StrLocSrialNo;
	/**
	 * Menu head, cost center, sub group and group each come as a code and description pair;
	 * nothing keeps the two consistent, so setting a code leaves its description as it was.
	 */
	private String IntLocMenuHeadCode;
	private String StrLocMenuHeadDesc;
	private String IntLocCostCenterCode;
	private String StrLocCostCenterDesc;
	private String IntLocMenuSubGroupCode;
	private String StrLocMenuSubGroupDesc;
	private String IntLocMenuGroupCode;
	private String StrLocMenuGroupDesc;

	/**
	 * Stored as text despite the Int prefix; totalling covers means parsing each value, and a row
	 * whose covers were never set yields null, which must be handled before parsing.
	 */
	private String IntLocCovers;
	private String StrLocWaiterName;
	private String IntLocRestaurantId;
 	private String StrLocPOSCode;
    private String IntLocSSID;
    private String IntLocBotId;
    /**
     * This and StrLocMasterBNo below are independent fields; nothing in this class relates one row
     * to another through them, so any grouping by them is done by callers.
     */
    private String StrLocBNo;
    private String StrLocBillDt;
    /**
     * Its description partner is spelled StrLocIncmeHdDesc, without the o, and that field's
     * accessors follow the same spelling.
     */
    private String IntLocIncomeHdCode;
    private String StrLocIncmeHdDesc;
    private String StrLocMenuItmCd;
    private String StrLocMenuItmDesc;
    /**
     * Like every Int-prefixed field here it is text, so an unset value is null, not zero.
     */
    private String IntLocCustId;
    private String StrLocMasterBNo;
    private String StrLocCashierCode;
    private String StrLocCashier;
    private String StrLocWaiterCode;
    /**
     * Held as whatever text was set; nothing here limits it to a fixed set of values.
     */
    private String StrLocBillSettldShift;
    /**
     * Free text with no currency or decimal format enforced, so summing rows means parsing each
     * value and deciding how to treat null or unparsable ones.
     */
    private String StrLocAmt;
    /**
     * Order, settle and bill times are three separate Strings with no order checked between them;
     * comparing them as text matches time order only if every value uses the same fixed-width
     * format.
     */
    private String StrLocOrdTime;
    private String StrLocSettleTime;
    private String StrLocBillTime;
    private String StrLocPayMd;
    /**
     * Table id, number, capacity and location code are stored separately, so capacity is not
     * looked up from the id and must be set on each row that needs it.
     */
    private String IntLocTblId;
    private String StrLocTblNum;
    private String IntLocTblCapacity;
    private String StrLocTblLocCode;
    private String StrLocLocationName;
    
    
    
	public String getStrLocTDHCode() {
		return StrLocTDHCode;
	}
	public void setStrLocTDHCode(String strLocTDHCode) {
		this.StrLocTDHCode = strLocTDHCode;
	}
	public String getStrLocSrialNo() {
		return StrLocSrialNo;
	}
	public void setStrLocSrialNo(String strLocSrialNo) {
		this.StrLocSrialNo = strLocSrialNo;
	}
	public String getIntLocMenuHeadCode() {
		return IntLocMenuHeadCode;
	}
	public void setIntLocMenuHeadCode(String intLocMenuHeadCode) {
		this.IntLocMenuHeadCode = intLocMenuHeadCode;
	}
	public String getStrLocMenuHeadDesc() {
		return StrLocMenuHeadDesc;
	}
	public void setStrLocMenuHeadDesc(String strLocMenuHeadDesc) {
		this.StrLocMenuHeadDesc = strLocMenuHeadDesc;
	}
	public String getIntLocCostCenterCode() {
		return IntLocCostCenterCode;
	}
	public void setIntLocCostCenterCode(String intLocCostCenterCode) {
		this.IntLocCostCenterCode = intLocCostCenterCode;
	}
	public String getStrLocCostCenterDesc() {
		return StrLocCostCenterDesc;
	}
	public void setStrLocCostCenterDesc(String strLocCostCenterDesc) {
		this.StrLocCostCenterDesc = strLocCostCenterDesc;
	}
	public String getIntLocMenuSubGroupCode() {
		return IntLocMenuSubGroupCode;
	}
	public void setIntLocMenuSubGroupCode(String intLocMenuSubGroupCode) {
		this.IntLocMenuSubGroupCode = intLocMenuSubGroupCode;
	}
	public String getStrLocMenuSubGroupDesc() {
		return StrLocMenuSubGroupDesc;
	}
	public void setStrLocMenuSubGroupDesc(String strLocMenuSubGroupDesc) {
		this.StrLocMenuSubGroupDesc = strLocMenuSubGroupDesc;
	}
	public String getIntLocMenuGroupCode() {
		return IntLocMenuGroupCode;
	}
	public void setIntLocMenuGroupCode(String intLocMenuGroupCode) {
		this.IntLocMenuGroupCode = intLocMenuGroupCode;
	}
	public String getStrLocMenuGroupDesc() {
		return StrLocMenuGroupDesc;
	}
	public void setStrLocMenuGroupDesc(String strLocMenuGroupDesc) {
		this.StrLocMenuGroupDesc = strLocMenuGroupDesc;
	}
	public String getIntLocCovers() {
		return IntLocCovers;
	}
	public void setIntLocCovers(String intLocCovers) {
		this.IntLocCovers = intLocCovers;
	}
	public String getStrLocWaiterName() {
		return StrLocWaiterName;
	}
	public void setStrLocWaiterName(String strLocWaiterName) {
		this.StrLocWaiterName = strLocWaiterName;
	}
	public String getIntLocRestaurantId() {
		return IntLocRestaurantId;
	}
	public void setIntLocRestaurantId(String intLocRestaurantId) {
		this.IntLocRestaurantId = intLocRestaurantId;
	}
	public String getStrLocPOSCode() {
		return StrLocPOSCode;
	}
	public void setStrLocPOSCode(String strLocPOSCode) {
		this.StrLocPOSCode = strLocPOSCode;
	}
	public String getIntLocSSID() {
		return IntLocSSID;
	}
	public void setIntLocSSID(String intLocSSID) {
		this.IntLocSSID = intLocSSID;
	}
	public String getIntLocBotId() {
		return IntLocBotId;
	}
	public void setIntLocBotId(String intLocBotId) {
		this.IntLocBotId = intLocBotId;
	}
	public String getStrLocBNo() {
		return StrLocBNo;
	}
	public void setStrLocBNo(String strLocBNo) {
		this.StrLocBNo = strLocBNo;
	}
	public String getStrLocBillDt() {
		return StrLocBillDt;
	}
	public void setStrLocBillDt(String strLocBillDt) {
		this.StrLocBillDt = strLocBillDt;
	}
	public String getIntLocIncomeHdCode() {
		return IntLocIncomeHdCode;
	}
	public void setIntLocIncomeHdCode(String intLocIncomeHdCode) {
		this.IntLocIncomeHdCode = intLocIncomeHdCode;
	}
	public String getStrLocIncmeHdDesc() {
		return StrLocIncmeHdDesc;
	}
	public void setStrLocIncmeHdDesc(String strLocIncmeHdDesc) {
		this.StrLocIncmeHdDesc = strLocIncmeHdDesc;
	}
	public String getStrLocMenuItmCd() {
		return StrLocMenuItmCd;
	}
	public void setStrLocMenuItmCd(String strLocMenuItmCd) {
		this.StrLocMenuItmCd = strLocMenuItmCd;
	}
	public String getStrLocMenuItmDesc() {
		return StrLocMenuItmDesc;
	}
	public void setStrLocMenuItmDesc(String strLocMenuItmDesc) {
		this.StrLocMenuItmDesc = strLocMenuItmDesc;
	}
	public String getIntLocCustId() {
		return IntLocCustId;
	}
	public void setIntLocCustId(String intLocCustId) {
		this.IntLocCustId = intLocCustId;
	}
	public String getStrLocMasterBNo() {
		return StrLocMasterBNo;
	}
	public void setStrLocMasterBNo(String strLocMasterBNo) {
		this.StrLocMasterBNo = strLocMasterBNo;
	}
	public String getStrLocCashierCode() {
		return StrLocCashierCode;
	}
	public void setStrLocCashierCode(String strLocCashierCode) {
		this.StrLocCashierCode = strLocCashierCode;
	}
	public String getStrLocCashier() {
		return StrLocCashier;
	}
	public void setStrLocCashier(String strLocCashier) {
		this.StrLocCashier = strLocCashier;
	}
	public String getStrLocWaiterCode() {
		return StrLocWaiterCode;
	}
	public void setStrLocWaiterCode(String strLocWaiterCode) {
		this.StrLocWaiterCode = strLocWaiterCode;
	}
	public String getStrLocBillSettldShift() {
		return StrLocBillSettldShift;
	}
	public void setStrLocBillSettldShift(String strLocBillSettldShift) {
		this.StrLocBillSettldShift = strLocBillSettldShift;
	}
	public String getStrLocAmt() {
		return StrLocAmt;
	}
	public void setStrLocAmt(String strLocAmt) {
		this.StrLocAmt = strLocAmt;
	}
	public String getStrLocOrdTime() {
		return StrLocOrdTime;
	}
	public void setStrLocOrdTime(String strLocOrdTime) {
		this.StrLocOrdTime = strLocOrdTime;
	}
	public String getStrLocSettleTime() {
		return StrLocSettleTime;
	}
	public void setStrLocSettleTime(String strLocSettleTime) {
		this.StrLocSettleTime = strLocSettleTime;
	}
	public String getStrLocBillTime() {
		return StrLocBillTime;
	}
	public void setStrLocBillTime(String strLocBillTime) {
		this.StrLocBillTime = strLocBillTime;
	}
	public String getStrLocPayMd() {
		return StrLocPayMd;
	}
	public void setStrLocPayMd(String strLocPayMd) {
		this.StrLocPayMd = strLocPayMd;
	}
	public String getIntLocTblId() {
		return IntLocTblId;
	}
	public void setIntLocTblId(String intLocTblId) {
		this.IntLocTblId = intLocTblId;
	}
	public String getStrLocTblNum() {
		return StrLocTblNum;
	}
	public void setStrLocTblNum(String strLocTblNum) {
		this.StrLocTblNum = strLocTblNum;
	}
	public String getIntLocTblCapacity() {
		return IntLocTblCapacity;
	}
	public void setIntLocTblCapacity(String intLocTblCapacity) {
		this.IntLocTblCapacity = intLocTblCapacity;
	}
	public String getStrLocTblLocCode() {
		return StrLocTblLocCode;
	}
	public void setStrLocTblLocCode(String strLocTblLocCode) {
		this.StrLocTblLocCode = strLocTblLocCode;
	}
	public String getStrLocLocationName() {
		return StrLocLocationName;
	}
	public void setStrLocLocationName(String strLocLocationName) {
		this.StrLocLocationName = strLocLocationName;
	}
}
