/*
 * Holds one search-history record: four text fields and an int flag, each with a getter and
 * setter. With no constructor, the Strings start null and ResultFlag starts at 0.
 */
package com.sollatec.myposman.customclasses;

public class PopularHistory {
	
	private String 	PopularSearch;
	
	private String	SearchType;
	
	private String	SearchItem;
	
	private String	SearchId;
	
	private int	ResultFlag;

	public String getPopularSearch() {
		return PopularSearch;
	}

	/**
	 * The parameter is a lower-case copy of the field name, so this bare assignment reaches the
	 * field without a this. prefix.
	 */
	public void setPopularSearch(String popularSearch) {
		PopularSearch = popularSearch;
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
}
