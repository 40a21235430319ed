/*
 * Serializable province entry holding an id, a name and its list of cities. It is filled through
 * setters or from the current row of a database cursor.
 */
package com.quanotor.partner.common_lib;

import android.database.Cursor;

import java.io.Serializable;
import java.util.List;

public class ResultProvince implements Serializable{
	/**
	 * 省份id
	 */
	private long proviceid;
	/**
	 * 省份名
	 */
	private String province;
	/**
	 * 包含的城市
	 */
	private List<ResultCity> cities;
	
	public long getProviceid() {
		return proviceid;
	}
	public void setProviceid(long proviceid) {
		this.proviceid = proviceid;
	}
	public String getProvince() {
		return province;
	}
	public void setProvince(String province) {
		this.province = province;
	}

	public List<ResultCity> getCities() {
		return cities;
	}
	public void setCities(List<ResultCity> cities) {
		this.cities = cities;
	}
	/**
	 * Reads column 0 as the id and column 1 as the name from the cursor's current row, so the
	 * query must select them in that order and the cursor must already point at a row; cities is
	 * left untouched.
	 */
	public void setCursor(Cursor resultQuery) {
		this.setProviceid(resultQuery.getLong(0));
		this.setProvince(resultQuery.getString(1));
		
	}

	
	
}
