/*
 * Holds one modifier row as six text values, each reachable only through its own getter and setter
 * pair. Nothing is computed or checked: a setter stores exactly the reference it is given,
 * including null or an empty string, and a getter returns null until its setter has run.
 */
package com.github.mikephil.charting.posgraph.item;

public class Modifier_item {

	private String StrLocBNo;	
 	/**
 	 * Despite the Int prefix this is a String, so any numeric code arrives and leaves as text and
 	 * callers must parse it themselves.
 	 */
 	private String IntLocMenuItemCode;
    private String StrLocMenuItemDesc;
    private String StrLocItemSrNo;
    private String IntLocModifierCode;
    private String StrLocModifierDesc;
    public String getStrLocBNo() {
		return StrLocBNo;
	}
	public void setStrLocBNo(String strLocBNo) {
		this.StrLocBNo = strLocBNo;
	}

	public String getIntLocMenuItemCode() {
		return IntLocMenuItemCode;
	}
	public void setIntLocMenuItemCode(String intLocMenuItemCode) {
		this.IntLocMenuItemCode = intLocMenuItemCode;
	}
	public String getStrLocMenuItemDesc() {
		return StrLocMenuItemDesc;
	}
	public void setStrLocMenuItemDesc(String strLocMenuItemDesc) {
		this.StrLocMenuItemDesc = strLocMenuItemDesc;
	}
	public String getStrLocItemSrNo() {
		return StrLocItemSrNo;
	}
	public void setStrLocItemSrNo(String strLocItemSrNo) {
		this.StrLocItemSrNo = strLocItemSrNo;
	}
	public String getIntLocModifierCode() {
		return IntLocModifierCode;
	}
	public void setIntLocModifierCode(String intLocModifierCode) {
		this.IntLocModifierCode = intLocModifierCode;
	}
	public String getStrLocModifierDesc() {
		return StrLocModifierDesc;
	}
	public void setStrLocModifierDesc(String strLocModifierDesc) {
		this.StrLocModifierDesc = strLocModifierDesc;
	}
}
