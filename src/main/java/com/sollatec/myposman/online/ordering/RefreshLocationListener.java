/*
 * Callback that receives a chosen PolygonList together with an int selected position.
 */
package com.sollatec.myposman.online.ordering;

public interface RefreshLocationListener {
    void funPubRefreshLocation(PolygonList polygonList, int selectedPosition);
}
