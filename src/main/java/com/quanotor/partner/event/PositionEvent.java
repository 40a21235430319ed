/*
 * Holds one int position, fixed at construction, with no setter.
 */
package com.quanotor.partner.event;

public class PositionEvent {
	private int position;

	public PositionEvent(int position) {
		this.position = position;
	}

	public int getPosition() {
		return position;
	}
}
