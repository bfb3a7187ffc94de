package com.sollatec.profile;

import java.util.ArrayList;

/**
 * Callback receiving a city's restaurant type names and their id list.
 */
public interface OnRefreshCitiwiseRestoType
{
    void funPubRefreshCityWiseRestoType(ArrayList<String> arylstRestoType, ArrayList<String> arylstDsId);
}
