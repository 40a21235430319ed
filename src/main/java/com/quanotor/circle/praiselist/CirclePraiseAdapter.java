/*
 * Wraps CircleLikePeopleAdapter for the praise list so that the page registers a listener of its
 * own interface. Avatar taps then reach that listener with the view and user id unchanged.
 */
package com.quanotor.circle.praiselist;

import android.content.Context;
import android.view.View;

import com.quanotor.partner.adapter.circle.CircleLikePeopleAdapter;
import com.quanotor.partner.common_lib.ResCircleClickList;

import java.util.List;

/** The rows of a post's likers (CircleLikePeopleAdapter), with the avatar listener under this page's name. */
public class CirclePraiseAdapter extends CircleLikePeopleAdapter {

    public CirclePraiseAdapter(Context context, List<ResCircleClickList.ListBean> list) {
        super(context, list);
    }

    /**
     * Adapts the page's listener to the parent's AvatarClickListener. The listener is captured
     * here, so it must be non-null by the time an avatar is tapped.
     */
    public void setOnPraiseUserClickListener(final OnPraiseUserClickListener listener) {
        setListener(new AvatarClickListener() {
            @Override
            public void onAvatarClick(View view, String userId) {
                listener.onUserClick(view, userId);
            }
        });
    }

    public interface OnPraiseUserClickListener {
        void onUserClick(View view, String userId);
    }
}
