package com.quanotor.partner.corelib.pulltorefresh;

/** A RefreshListener that does nothing until a screen overrides onRefresh and/or onLoadMore. */
public abstract class RefreshListenerAdapter implements RefreshListener {
}
