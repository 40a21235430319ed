/*
 * Serializable wrapper pairing a version number with the list of provinces.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResultProvinces implements Serializable {
	/**
	 * 区域信息版本号
	 */
	private int version;
	/**
	 * 包含的省份列表
	 */
	private List<ResultProvince> provinces;

	/**
	 * Lazily creates and keeps an empty list, so it never returns null; callers get the stored
	 * list itself, and adding to it changes this object.
	 */
	public List<ResultProvince> getProvinces() {
		if (provinces == null)
			provinces = new ArrayList<ResultProvince>();
		return provinces;
	}

	public int getVersion() {
		return version;
	}

	public void setVersion(int version) {
		this.version = version;
	}

	public void setProvinces(List<ResultProvince> provinces) {
		this.provinces = provinces;
	}


}
