package com.quanotor.partner.adapter.adapter;

/** The customer search page's name for {@link CustomerDeleteListener}. */
public interface OnDeleteListener extends CustomerDeleteListener {
}
