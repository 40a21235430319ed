package com.quanotor.partner.corelib.pulltorefresh;

/** The refresh listener of an LLRefresh list, under the name some screens use. */
public interface OnRefreshListener extends RefreshListener {
}
