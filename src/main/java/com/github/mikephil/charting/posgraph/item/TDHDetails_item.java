/*
 * Holds one detail row of eight text values arranged as code, description and serial-number
 * groups, with plain getters and setters and no logic between them. Each value is stored and
 * returned exactly as set and stays null until assigned; nothing checks that a code matches its
 * description.
 */
package com.github.mikephil.charting.posgraph.item;

public class TDHDetails_item {


	/**
	 * Shares its name and accessor names with the field in Modifier_item, but neither class
	 * extends the other, so a row of one cannot be passed where the other is expected.
	 */
	private String StrLocBNo;	
 	private String IntLocTDHCode;
    private String StrLocTDHSrNo;
    private String IntLocItemCode;
    private String StrLocItemDesc;
    private String StrLocItemSrNo;
    private String IntLocModifierCode;
    private String StrLocModifierDesc;
    
    
    
	public String getStrLocBNo() {
		return StrLocBNo;
	}
	public void setStrLocBNo(String strLocBNo) {
		this.StrLocBNo = strLocBNo;
	}
	public String getIntLocTDHCode() {
		return IntLocTDHCode;
	}
	public void setIntLocTDHCode(String intLocTDHCode) {
		this.IntLocTDHCode = intLocTDHCode;
	}
	public String getStrLocTDHSrNo() {
		return StrLocTDHSrNo;
	}
	public void setStrLocTDHSrNo(String strLocTDHSrNo) {
		this.StrLocTDHSrNo = strLocTDHSrNo;
	}
	public String getIntLocItemCode() {
		return IntLocItemCode;
	}
	public void setIntLocItemCode(String intLocItemCode) {
		this.IntLocItemCode = intLocItemCode;
	}
	public String getStrLocItemDesc() {
		return StrLocItemDesc;
	}
	public void setStrLocItemDesc(String strLocItemDesc) {
		this.StrLocItemDesc = strLocItemDesc;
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
