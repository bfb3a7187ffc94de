/*
 * Pairs a list of SearchHistory entries with a list of PopularHistory entries. The accessors hand
 * out the stored lists themselves, so changes made through a returned list show in this object.
 */
package com.sollatec.myposman.customclasses;

import java.util.ArrayList;

public class ClsGetSearchHistory {

    /**
     * Both lists are null until set.
     */
    ArrayList<SearchHistory> SearchHistory;

    ArrayList<PopularHistory> PopularHistory;

    public ArrayList<SearchHistory> getSearchHistory() {
        return SearchHistory;
    }

    public void setSearchHistory(ArrayList<SearchHistory> searchHistory) {
        SearchHistory = searchHistory;
    }

    public ArrayList<PopularHistory> getPopularHistory() {
        return PopularHistory;
    }

    public void setPopularHistory(ArrayList<PopularHistory> popularHistory) {
        PopularHistory = popularHistory;
    }
}
