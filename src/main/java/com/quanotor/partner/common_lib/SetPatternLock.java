/*
 * Serializable holder for a pattern-lock string and, optionally, the previous one, set through its
 * constructors or setters.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class SetPatternLock implements Serializable {

	public SetPatternLock() {

	}

	public SetPatternLock(String par) {
		partterLock = par;
	}

	public SetPatternLock(String par, String old) {
		partterLock = par;
		oldLock = old;
	}

	/**
	 * 九宫密码
	 */
	private String partterLock;

	/**
	 * Stays null unless the two-argument constructor or setOldLock sets it.
	 */
	private String oldLock;

	public void setPartterLock(String partterLock) {
		this.partterLock = partterLock;
	}

	public void setOldLock(String oldLock) {
		this.oldLock = oldLock;
	}

	public String getPartterLock() {
		return partterLock;
	}

	public String getOldLock() {
		return oldLock;
	}

}
