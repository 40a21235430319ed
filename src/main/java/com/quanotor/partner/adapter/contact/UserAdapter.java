/*
 * Builds swipeable contact rows, each with a name, a labelled short number, an avatar, and a
 * delete panel pulled in from the right edge. The delete panel is a quarter of the display width.
 * Delete and call taps go to the ContactActions listener given through setListener. A tag on each
 * swipe view makes sure the swipe listener is added only once per view, even though fillView runs
 * again whenever a row is rebound. The public openItemCount is changed by those swipe callbacks
 * and reset after a delete.
 */
package com.quanotor.partner.adapter.contact;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.adapter.BaseSwipeAdapter;
import com.quanotor.partner.adapter.adapter.ZSwipeItem;
import com.quanotor.partner.adapter.adapter.enums.DragEdge;
import com.quanotor.partner.adapter.adapter.enums.ShowMode;
import com.quanotor.partner.adapter.adapter.swipe.SwipeListener;
import com.quanotor.partner.common_lib.ResUsers;
import com.quanotor.partner.utils.ImageUtils2;

import java.util.List;

public class UserAdapter extends BaseSwipeAdapter {


    /**
     * Goes up on every open and close callback, goes down but never below zero when a swipe starts
     * or a drag is released, and is set back to 0 after a delete.
     */
    public int openItemCount = 0;
    /**
     * The constructor casts the context to Activity to read the display, so the adapter must be
     * built with an Activity context or the cast throws ClassCastException.
     */
    private Display display;

    public UserAdapter(Context context, List<ResUsers.ListBean> list) {
        super(context, list);
        display = ((Activity) mContext).getWindowManager().getDefaultDisplay();
    }

    @Override
    public int getSwipeViewId(int position) {
        return R.id.swipe_item;
    }

    @Override
    public View newView(int position, ViewGroup parent) {
        // Passing the parent with false gives the row layout params from the parent without
        // attaching it.
        return LayoutInflater.from(mContext).inflate(R.layout.item_broker_contacts_item, parent, false);
    }

    @Override
    public void fillView(final int position, final View view) {
        final ZSwipeItem swipeItem = (ZSwipeItem) view.findViewById(R.id.swipe_item);
        // PullOut with the right edge makes dragging left reveal the delete panel from the row's
        // right side.
        swipeItem.setShowMode(ShowMode.PullOut);
        swipeItem.setDragEdge(DragEdge.Right);
        final ResUsers.ListBean item = (ResUsers.ListBean) getItem(position);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        tvName.setText(item.getRealName());
        TextView tvCornet = (TextView) view.findViewById(R.id.tv_cornet);
        if (TextUtils.isEmpty(item.getShortTel())) {
            tvCornet.setText("短号：未填");
        } else {
            tvCornet.setText("短号：" + item.getShortTel());
        }
        ImageView ivHead = (ImageView) view.findViewById(R.id.iv_head);
        ImageUtils2.loadImageWithPlaceholder(mContext, item.getPhotoUrl(), ivHead, R.drawable.broker_default_icon);
        LinearLayout llDelete = (LinearLayout) view.findViewById(R.id.ll_delete);
        // For example, a 1080-pixel-wide display gives a panel 270 pixels wide at full row height.
        llDelete.setLayoutParams(new FrameLayout.LayoutParams(display.getWidth() / 4, FrameLayout.LayoutParams.MATCH_PARENT));
        view.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener gets the position before the row is closed and the counter is
                // cleared.
                listener.delete(position);
                swipeItem.close();
                openItemCount = 0;
            }
        });
        tvCornet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.call(item.getShortTel());
            }
        });
        // Without this tag check, every rebind of a recycled row would add another listener, and
        // each swipe event would then change openItemCount several times.
        if (swipeItem.getTag(R.id.swipe_item) == null) {
        swipeItem.setTag(R.id.swipe_item, Boolean.TRUE);
        swipeItem.addSwipeListener(new SwipeListener() {
            @Override
            public void onStartSwipe(ZSwipeItem layout) {
                if (openItemCount > 0) {
                    openItemCount--;
                }
            }

            @Override
            public void onHandRelease(ZSwipeItem layout) {
                if (openItemCount > 0) {
                    openItemCount--;
                }
            }

            @Override
            public void onOpen(ZSwipeItem layout) {
                openItemCount++;
            }

            @Override
            public void onClose(ZSwipeItem layout) {
                openItemCount++;
            }

            @Override
            public void onSwipeLayout(ZSwipeItem takeOutLayout, int h, int v) {

            }

            @Override
            public void onSwipeMoved(ZSwipeItem takeOutLayout, float xvel, float yvel) {

            }
        });
        }
    }


    /**
     * Must be called before a delete or short-number tap, because both click handlers call the
     * listener directly.
     */
    public void setListener(ContactActions listener) {
        this.listener = listener;
    }

    private ContactActions listener;

    /**
     * delete receives the row position, and call receives the short number as stored, which may be
     * empty.
     */
    public interface ContactActions {
        void delete(int position);

        void call(String tel);
    }


}
