/*
 * Wraps one authentication object behind a getter and a setter; the field is package-private and
 * stays null until set.
 */
package com.sollatec.myposman.customclasses;

@SuppressWarnings("unused")
public class payment {
	
	authentication authentication;

	public authentication getAuthentication() {
		return authentication;
	}

	public void setAuthentication(authentication authentication) {
		this.authentication = authentication;
	}

}
