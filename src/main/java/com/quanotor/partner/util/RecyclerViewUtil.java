package com.quanotor.partner.util;

/** The month picker's name for {@link RecyclerViewHelper}: moveToPosition(list, position, smooth). */
public final class RecyclerViewUtil extends RecyclerViewHelper {
    private RecyclerViewUtil() {
    }
}
