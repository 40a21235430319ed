package com.quanotor.partner.corelib.pulltorefresh;

/** Hears the pulls of an LLRefresh list: pulling down asks for a refresh, pulling up for the next page. */
public interface RefreshListener {
    default void onRefresh() {
    }

    default void onLoadMore() {
    }
}
