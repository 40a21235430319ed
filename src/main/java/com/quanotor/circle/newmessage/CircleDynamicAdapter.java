/*
 * Gives the new-message screen its row adapter by passing the context and the like records
 * straight to DynamicMessageAdapter, with no behaviour of its own.
 */
package com.quanotor.circle.newmessage;

import android.content.Context;

import com.quanotor.partner.adapter.circle.DynamicMessageAdapter;
import com.quanotor.partner.common_lib.ResCircleLikes;

import java.util.List;

/** The rows of the new-message list (DynamicMessageAdapter). */
public class CircleDynamicAdapter extends DynamicMessageAdapter {

    public CircleDynamicAdapter(Context context, List<ResCircleLikes.ListBean> list) {
        super(context, list);
    }
}
