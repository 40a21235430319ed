/*
 * One titled section for a list view: the title sits at position 0 and each area follows it.
 */
package com.quanotor.partner.common_lib;

import java.util.ArrayList;

public class SearAreaBean {
	public String title;
	public ArrayList<ResAreaCatalog.ProvinceAreas> areasList;

	public SearAreaBean(String title, ArrayList<ResAreaCatalog.ProvinceAreas> areasList) {
		this.title = title;
		this.areasList = areasList;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ArrayList<ResAreaCatalog.ProvinceAreas> getAreasList() {
		return areasList;
	}

	public void setAreasList(ArrayList<ResAreaCatalog.ProvinceAreas> areasList) {
		this.areasList = areasList;
	}

	public void addItem(ResAreaCatalog.ProvinceAreas provinceAreas) {
		areasList.add(provinceAreas);
	}

	/**
	 * Position 0 returns the title String, any other position returns the area at position minus
	 * 1; with two areas, position 2 returns the second area.
	 */
	public Object getItem(int viewPosition) {
		if (viewPosition == 0) {
			return title;
		} else {
			return areasList.get(viewPosition - 1);
		}
	}

	/**
	 * Counts the title row as well, so two areas give 3; areasList must not be null here or in
	 * addItem.
	 */
	public int size(){
		return areasList.size()+1;
	}


}
