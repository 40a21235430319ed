/*
 * Adapts the circle feed adapter to pages that use CircleItemListener. setCircleItemListener wraps
 * the page's listener in a CircleActionListener, and each wrapper method calls exactly one
 * listener method. Several listener methods have defaults that hand on to a second name, so a page
 * can implement either name.
 */
package com.quanotor.circle.adapter;

import android.content.Context;
import android.view.View;

import com.quanotor.partner.adapter.circle.CircleFeedAdapter;
import com.quanotor.partner.common_lib.CommentConfig;
import com.quanotor.partner.common_lib.ResultCircleItem;

import java.util.List;

/**
 * The circle rows of the feed and of the search (CircleFeedAdapter), with the listener under the
 * names these pages use.
 */
public class CircleAdapter extends CircleFeedAdapter {

    public CircleAdapter(Context context, List<ResultCircleItem> list, int viewOtherType) {
        super(context, list, viewOtherType);
    }

    public void setCircleItemListener(final CircleItemListener listener) {
        // Each call replaces the adapter's listener. The wrapped listener is not null-checked, so
        // it must be non-null before any action fires.
        setListener(new CircleActionListener() {
            @Override
            public void goCircleDetailList(String circleId, int position) {
                listener.onItemClick(circleId, position);
            }

            @Override
            public void goPraiseList(String circleId) {
                // Opening the likers list maps to onMoreLikeClick, which by default reaches
                // onPraiseMore.
                listener.onMoreLikeClick(circleId);
            }

            @Override
            public void praise(int position, String circleId, View tvPraise, boolean isLikeIt) {
                listener.onPraiseClick(position, circleId, tvPraise, isLikeIt);
            }

            @Override
            public void comment(CommentConfig commentConfig) {
                listener.onCommentClick(commentConfig);
            }

            @Override
            public void deleteComment(int circlePosition, int commentPosition, String commentId) {
                listener.onDeleteCommentClick(circlePosition, commentPosition, commentId);
            }

            @Override
            public void delete(int circlePosition, String circleId) {
                listener.onDeleteClick(circlePosition, circleId);
            }

            @Override
            public void call(String phoneNumber) {
                listener.onCallClick(phoneNumber);
            }

            @Override
            public void goDetailInfo(String userId) {
                // Avatar taps go to onHeadClick with the user id.
                listener.onHeadClick(userId);
            }
        });
    }

    /**
     * Same as setCircleItemListener.
     */
    public void setItemListener(CircleItemListener listener) {
        setCircleItemListener(listener);
    }

    /**
     * A page overrides either the *Click names or the short ones; each *Click name hands on to its
     * short one.
     */
    public interface CircleItemListener {
        /**
         * onItemClick and onHeadClick have no default, so every page implements them; all the
         * others may be left out.
         */
        void onItemClick(String circleId, int position);

        void onHeadClick(String userId);

        /**
         * A page that overrides only onPraise gets praise taps through this default. A page that
         * overrides onPraiseClick replaces the hand-on, so its onPraise runs only if it calls it.
         */
        default void onPraiseClick(int position, String circleId, View view, boolean isLiked) {
            onPraise(position, circleId, view, isLiked);
        }

        /**
         * The short names do nothing by default, so an action that neither name handles is
         * dropped.
         */
        default void onPraise(int position, String circleId, View view, boolean isLiked) {
        }

        default void onCommentClick(CommentConfig config) {
            onComment(config);
        }

        default void onComment(CommentConfig config) {
        }

        default void onDeleteClick(int position, String circleId) {
            onDelete(position, circleId);
        }

        default void onDelete(int position, String circleId) {
        }

        default void onMoreLikeClick(String circleId) {
            onPraiseMore(circleId);
        }

        default void onPraiseMore(String circleId) {
        }

        default void onCallClick(String phone) {
            onCall(phone);
        }

        default void onCall(String phone) {
        }

        default void onDeleteCommentClick(int circlePosition, int commentPosition, String commentId) {
            onDeleteComment(circlePosition, commentPosition, commentId);
        }

        default void onDeleteComment(int circlePosition, int commentPosition, String commentId) {
        }
    }
}
