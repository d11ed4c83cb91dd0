/*
 * Holds a cancel flag for one search session: it starts in progress, and cancelSearch moves it to
 * cancelled with no way back.
 */
package com.selvetor.android.myservices2.core.search.manager;

public class SearchSessionStatus {
	
	public static final int STATUS_IN_PROGRESS = 0;
	
	public static final int STATUS_CANCELLED = 1;

	private int searchSessionStatus = STATUS_IN_PROGRESS;
	
	public SearchSessionStatus() {
		searchSessionStatus = STATUS_IN_PROGRESS;
	}

	public void cancelSearch() {
		searchSessionStatus = STATUS_CANCELLED;
	}

	public int getSessionStatus() {
		return searchSessionStatus;
	}

}
