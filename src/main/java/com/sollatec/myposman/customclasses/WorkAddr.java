/*
 * Wraps a single work address string, which is null until setWorkAdderss is called.
 */
package com.sollatec.myposman.customclasses;

@SuppressWarnings("unused")
public class WorkAddr {
	
	private String WorkAdderss;

	public String getWorkAdderss() {
		return WorkAdderss;
	}

	public void setWorkAdderss(String workAdderss) {
		WorkAdderss = workAdderss;
	}
	 
	public String toString()
	{
		// Writes "null" for the address while it is unset.
		return "ClassPojo [WorkAdderss = "+WorkAdderss+"]";
	}
}
