/*
 * Records one search entry, made of its text, type, item, id and an integer result flag, and can
 * build such an entry from a PopularHistory value.
 */
package com.sollatec.myposman.customclasses;

public class SearchHistory {
	private String SearchText;
	private String SearchType;
	private String SearchItem;
	/**
	 * SearchId is public, so it can be changed directly as well as through setSearchId.
	 */
	public String SearchId;
	private int ResultFlag;
	

	public String getSearchText() {
		return SearchText;
	}

	public void setSearchText(String searchText) {
		SearchText = searchText;
	}

	public String getSearchType() {
		return SearchType;
	}

	public void setSearchType(String searchType) {
		SearchType = searchType;
	}

	public String getSearchItem() {
		return SearchItem;
	}

	public void setSearchItem(String searchItem) {
		SearchItem = searchItem;
	}

	public String getSearchId() {
		return SearchId;
	}

	public void setSearchId(String searchId) {
		SearchId = searchId;
	}

	public int getResultFlag() {
		return ResultFlag;
	}

	public void setResultFlag(int resultFlag) {
		ResultFlag = resultFlag;
	}

	/**
	 * Builds and returns a new SearchHistory and leaves the receiver untouched. The popular search
	 * string becomes SearchText, and the other four values copy across by matching name.
	 */
	public SearchHistory CopyFromPopularObj(PopularHistory obj) {
		SearchHistory searchObj = new SearchHistory();
		searchObj.SearchText = obj.getPopularSearch();
		searchObj.SearchType = obj.getSearchType();
		searchObj.SearchItem = obj.getSearchItem();
		searchObj.SearchId = obj.getSearchId();
		searchObj.ResultFlag = obj.getResultFlag();
		return searchObj;
	}

}
