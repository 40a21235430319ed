/*
 * Shows a circle post's comments as a vertical stack of TextViews, rebuilt in full by each call to
 * setDatas, refresh or notifyDataSetChanged. setDatas copies the given list into its own, so later
 * changes to the caller's list show only after setDatas is called again. row assembles each row's
 * text, with appendName colouring the names. A click on a row hands its index to the
 * OnItemClickListener, if one is set.
 */
package com.quanotor.partner.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanotor.partner.common_lib.ResCircleCommentListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments under a circle post, one row each: "name: text", or "name 回复 other: text" for a reply, the names
 * in the app colour. A tap on a row tells the listener its position (e.g. to reply to it).
 */
public class CommentListView extends LinearLayout {
    private static final int NAME_COLOR = Color.parseColor("#2F80ED");
    /**
     * The view's own copy of the comments; null input leaves it empty, which shows no rows.
     */
    private final List<ResCircleCommentListBean> comments = new ArrayList<>();
    private OnItemClickListener listener;

    public CommentListView(Context context) {
        this(context, null);
    }

    public CommentListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setDatas(List<ResCircleCommentListBean> datas) {
        comments.clear();
        if (datas != null) {
            comments.addAll(datas);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    /** Rebuilds the rows from the comments. */
    public void notifyDataSetChanged() {
        // Removing all rows first makes each call a rebuild rather than an append, and its cost
        // grows with the number of comments.
        removeAllViews();
        for (int i = 0; i < comments.size(); i++) {
            addView(row(comments.get(i), i));
        }
    }

    private View row(ResCircleCommentListBean comment, final int position) {
        TextView view = new TextView(getContext());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f);
        view.setTextColor(Color.parseColor("#555555"));
        // 3 dp in pixels, used as padding above and below each row.
        int pad = (int) (3 * getResources().getDisplayMetrics().density);
        view.setPadding(0, pad, 0, pad);
        SpannableStringBuilder text = new SpannableStringBuilder();
        appendName(text, comment.getReplyerName());
        // Only a non-empty replied-to name makes the row a reply: "A 回复 B: text" rather than "A:
        // text".
        if (!TextUtils.isEmpty(comment.getBeReplyerName())) {
            text.append(" 回复 ");
            appendName(text, comment.getBeReplyerName());
        }
        text.append(": ").append(comment.getContent() == null ? "" : comment.getContent());
        view.setText(text);
        view.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // position is the row's index when the rows were built, which matches the
                    // order of the list given to setDatas.
                    listener.onItemClick(position);
                }
            }
        });
        return view;
    }

    private static void appendName(SpannableStringBuilder text, String name) {
        int start = text.length();
        // A null name appends nothing, so the span covers an empty range and a row without a
        // replier name starts with ": ".
        text.append(name == null ? "" : name);
        text.setSpan(new ForegroundColorSpan(NAME_COLOR), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
