// Stand-in for the Baidu search SDK's SearchResult: the common part of a search answer, its error
// code (NO_ERROR when the search found something).
package com.baidu.mapapi.search.core;

public class SearchResult {
    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND
    }

    public final ERRORNO error;

    protected SearchResult(ERRORNO error) {
        this.error = error;
    }
}
