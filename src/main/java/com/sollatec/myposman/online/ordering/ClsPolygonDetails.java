/*
 * Serializable pair of a polygon's name and id, set once through the package-private constructor
 * and read through getters.
 */
package com.sollatec.myposman.online.ordering;

import java.io.Serializable;

public class ClsPolygonDetails implements Serializable {
	private String PolygonName;
	private String PolygonId;

	ClsPolygonDetails(String PolygonName,String PolygonId){
		super();
		this.PolygonName = PolygonName;
		this.PolygonId = PolygonId;
	}

	public String getPolygonName() {
		return PolygonName;
	}

	public String getPolygonId() {
		return PolygonId;
	}
}
