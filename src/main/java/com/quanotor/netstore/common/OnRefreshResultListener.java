package com.quanotor.netstore.common;

/**
 * The list pages' name for {@link RefreshCallback}.
 */
public interface OnRefreshResultListener extends RefreshCallback {
}
