/*
 * Holds one history row: a customer id and a transaction date as text, plus three int counters,
 * all set and read through plain accessors.
 */
package com.sollatec.myposman.customclasses;

public class PledgeHistory {
	String CustomerId;
	/**
	 * The int fields are 0 until set. PledgeValue is stored as given; nothing here computes it
	 * from the count and the rate.
	 */
	int NumberOfPledges;
	int PledgeRate;
	int PledgeValue;
	String TransactionDate;

	public String getCustomerId() {
		return CustomerId;
	}

	public void setCustomerId(String CustomerId) {
		this.CustomerId = CustomerId;
	}

	public int getNumberOfPledges() {
		return NumberOfPledges;
	}

	public void setNumberOfPledges(int NumberOfPledges) {
		this.NumberOfPledges = NumberOfPledges;
	}

	public int getPledgeRate() {
		return PledgeRate;
	}

	public void setPledgeRate(int PledgeRate) {
		this.PledgeRate = PledgeRate;
	}

	public int getPledgeValue() {
		return PledgeValue;
	}

	public void setPledgeValue(int PledgeValue) {
		this.PledgeValue = PledgeValue;
	}

	public String getTransactionDate() {
		return TransactionDate;
	}

	public void setTransactionDate(String TransactionDate) {
		this.TransactionDate = TransactionDate;
	}

}
