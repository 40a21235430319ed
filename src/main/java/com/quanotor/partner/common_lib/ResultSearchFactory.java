/*
 * Serializable wrapper around one list of ResultHouse items.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class ResultSearchFactory implements Serializable {

	private List<ResultHouse> list;

	public List<ResultHouse> getList() {
		return list;
	}

	public void setList(List<ResultHouse> list) {
		this.list = list;
	}

	

}
