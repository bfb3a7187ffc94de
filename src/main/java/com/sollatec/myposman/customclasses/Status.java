/*
 * Describes one customer status option: an id, a status label and whether it is currently
 * selected.
 */
package com.sollatec.myposman.customclasses;

public class Status {
	
	private String Id;
	private String CustomerStatus;
	/**
	 * Starts unselected; the explicit false gives the same result as the default for a boolean
	 * field.
	 */
	private boolean IsSelected=false;;
	
	
	public boolean isIsSelected() {
		return IsSelected;
	}
	public void setIsSelected(boolean isSelected) {
		IsSelected = isSelected;
	}
	public String getId() {
		return Id;
	}
	public void setId(String id) {
		Id = id;
	}
	public String getCustomerStatus() {
		return CustomerStatus;
	}
	public void setCustomerStatus(String customerStatus) {
		CustomerStatus = customerStatus;
	}
	
	@Override
	public String toString()
	{
		// The output leaves out IsSelected, so two entries that differ only in selection print
		// alike.
		return "ClassPojo [Id = "+Id+", CustomerStatus = "+CustomerStatus+"]";
	}
}
