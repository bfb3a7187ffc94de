/*
 * Holds two sorting choices as booleans, both false on a new instance.
 */
package com.sollatec.myposman.customclasses;

/**
 * Use to get user preference on sorting 
 */
public class SortBy {
	/**
	 * Both fields are public, so they can be read or written directly as well as through the
	 * accessors.
	 */
	public boolean isByRank;
	public boolean isLocal;
	public boolean isLocal() {
		return isLocal;
	}
	public void setLocal(boolean isLocal) {
		this.isLocal = isLocal;
	}
	public boolean isByRank() {
		return isByRank;
	}
	public void setByRank(boolean isByRank) {
		this.isByRank = isByRank;
	}
	
	 
}
