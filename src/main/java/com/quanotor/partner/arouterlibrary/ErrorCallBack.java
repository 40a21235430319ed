package com.quanotor.partner.arouterlibrary;

import android.content.Context;

/**
 * Told when a jump cannot be opened because its route key is not in the route map (yet).
 */
public interface ErrorCallBack {
    void error(Context context, ArouterParams params, boolean hasQuestionnaire);
}
