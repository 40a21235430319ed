/*
 * Joins a list of strings with a one-character delimiter, reached through a lazily created
 * singleton that locks on RequestSession's class object.
 */
package com.quanotor.partner.http.format;

import com.quanotor.partner.http.app.RequestSession;

import java.util.List;

public class ListJoiner {

	private static ListJoiner instance = null;

	public static ListJoiner getInstance() {
		if (instance == null) {
			synchronized (RequestSession.class) {
				if (instance == null)
					instance = new ListJoiner();
			}
		}
		return instance;
	}

	/**
	 * Null or empty input gives "". Each element is followed by the delimiter and the final one is
	 * removed, so ["a","b"] with ',' goes from "a,b," to "a,b". Null elements are appended as
	 * "null".
	 */
	public String join(List<String> vals, char delimiter) {
		if (vals == null || vals.size() == 0)
			return "";
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < vals.size(); i++) {
			builder.append(vals.get(i));
			builder.append(delimiter);
		}
		builder.delete(builder.length() - 1, builder.length());
		return builder.toString();
	}
}
