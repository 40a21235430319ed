/*
 * Serializable result of a refresh: the count already used, a flag, a timestamp, a hint text and
 * freeNum.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ResultRefresh implements Serializable {
	
	private int refreshed;
	
	private boolean refresh;
	
	private long refreshTime;

	private String hints;
	private String freeNum;

	public String getFreeNum() {
		return freeNum;
	}

	public void setFreeNum(String freeNum) {
		this.freeNum = freeNum;
	}

	/**
	 * 剩余可刷新的数目（上限5）
	 */
	public int getRefreshd() {
		// Turns the used count into the remaining count out of 5: refreshed 2 gives 3, while 5 or
		// more gives 0.
		return refreshed<=5?5-refreshed:0;
	}
	
	public void setRefreshd(int refreshed) {
		this.refreshed = refreshed;
	}

	public boolean isRefresh() {
		return refresh;
	}

	public void setRefresh(boolean refresh) {
		this.refresh = refresh;
	}

	public long getRefreshTime() {
		return refreshTime;
	}

	public void setRefreshTime(long refreshTime) {
		this.refreshTime = refreshTime;
	}


	public String getHints(){
		return hints;
	}
	public void setHints(String hints){
		this.hints = hints;
	}
}
