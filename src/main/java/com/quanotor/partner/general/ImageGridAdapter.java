package com.quanotor.partner.general;

import android.content.Context;

import com.quanotor.partner.adapter.circle.CircleImageAdapter;

import java.util.List;

/** A grid of picture URLs; tapping one opens the pager on it (CircleImageAdapter). */
public class ImageGridAdapter extends CircleImageAdapter {

    public ImageGridAdapter(Context context, List<String> list) {
        super(context, list);
    }

    /** The pictures always open full screen on a tap. */
    public ImageGridAdapter(Context context, List<String> list, boolean preview) {
        super(context, list);
    }
}
