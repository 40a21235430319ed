/*
 * Shows the avatars of a post's likers by passing the context and the like list unchanged to
 * CircleLikeAvatarAdapter; it adds nothing of its own.
 */
package com.quanotor.circle.adapter;

import android.content.Context;

import com.quanotor.partner.adapter.circle.CircleLikeAvatarAdapter;
import com.quanotor.partner.common_lib.ResCircleLikeListBean;

import java.util.List;

/** The likers' avatars of a post's detail (CircleLikeAvatarAdapter). */
public class CircleLikeAdapter extends CircleLikeAvatarAdapter {

    public CircleLikeAdapter(Context context, List<ResCircleLikeListBean> list) {
        super(context, list);
    }
}
