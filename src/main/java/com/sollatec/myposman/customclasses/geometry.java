/*
 * Holds one location object, so a geometry value wraps a location value.
 */
package com.sollatec.myposman.customclasses;

@SuppressWarnings("unused")
public class geometry {
	private location location;

	/**
	 * The fully qualified type names the same location class that the field uses.
	 */
	public com.sollatec.myposman.customclasses.location getLocation() {
		return location;
	}

	public void setLocation(com.sollatec.myposman.customclasses.location location) {
		this.location = location;
	}
}
