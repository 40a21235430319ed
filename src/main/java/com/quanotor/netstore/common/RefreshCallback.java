package com.quanotor.netstore.common;

/**
 * Told the result of a refresh or promotion of a listing started by {@link RefreshTypes#refresh}.
 */
public interface RefreshCallback {
    void onResult(boolean success);
}
