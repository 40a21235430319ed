/*
 * Pairs a list of strings with a title; both are fixed at construction, and the list reference is
 * returned as stored.
 */
package com.quanotor.partner.event;

import java.util.List;

public class ItemsWithTitleEvent {

	private List<String> items;
	private String title;

	public ItemsWithTitleEvent(List<String> items, String title) {
		this.items = items;
		this.title = title;
	}

	public List<String> getItems() {
		return items;
	}

	public String getTitle() {
		return title;
	}
}
