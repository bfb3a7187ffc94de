/*
 * Holds one search suggestion as four strings, all filled by the constructor in the order
 * SearchItem, SearchText, Type, SearchId, with no checks or derived values.
 */
package com.sollatec.myposman.customclasses;

public class ClsSearchSuggestions {
    public ClsSearchSuggestions(String searchItem, String searchText, String type,String SearchId) {
        SearchItem = searchItem;
        SearchText = searchText;
        Type = type;
        this.SearchId = SearchId;
    }

    public String getSearchItem() {
        return SearchItem;
    }

    public void setSearchItem(String searchItem) {
        SearchItem = searchItem;
    }

    /**
     * These fields are public, so code elsewhere can change them directly, with the same effect as
     * calling the setters.
     */
    public String SearchItem;
    public String SearchText;

    public String getSearchText() {
        return SearchText;
    }

    public void setSearchText(String searchText) {
        SearchText = searchText;
    }

    public String getType() {
        return Type;
    }

    public void setType(String type) {
        Type = type;
    }

    public String Type;
    public String SearchId;

    public String getSearchId() {
        return SearchId;
    }

    public void setSearchId(String searchId) {
        SearchId = searchId;
    }
}
