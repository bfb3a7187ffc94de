/*
 * Wraps a status, a status code and a list of name/value pairs held in an inner class. The list
 * getter returns the stored list itself, so changes made through it change this object.
 */
package com.github.mikephil.charting.posgraph.item;

import java.util.ArrayList;

public class Todays {

	private String Status;
	private String StatusCode;

	private java.util.ArrayList<ClsCurrentSales> ClsCurrentSales;

	public String getStatus() {
		return Status;
	}

	public void setStatus(String status) {
		this.Status = status;
	}
	public String getStatusCode() {
		return StatusCode;
	}

	public void setStatusCode(String statusCode) {
		this.StatusCode = statusCode;
	}

	public ArrayList<ClsCurrentSales> getClsCurrentSales() {
		return ClsCurrentSales;
	}
	public void setClsCurrentSales(ArrayList<ClsCurrentSales> clsCurrentSales) {
		this.ClsCurrentSales = clsCurrentSales;
	}

	/**
	 * Non-static inner class, so each instance needs an enclosing Todays and is created as
	 * todays.new ClsCurrentSales().
	 */
	public class ClsCurrentSales {
		private String Name;
		private String Value;
		public String getName() {
			return Name;
		}
		public void setName(String sales) {
			this.Name = sales;
		}
		public String getValue() {
			return Value;
		}
		public void setValue(String value) {
			this.Value = value;
		}
	}
}
