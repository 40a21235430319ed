/*
 * Shows message items in a swipeable list, where a right-edge pull-out panel offers a delete
 * button. createView inflates the row, and fillView fills in the content and wires the panel,
 * which is a quarter of the screen wide. A delete click passes the position and bean to the
 * listener set through setDeleteListener. It then closes the item and resets openCount, a public
 * counter that the swipe callbacks move up and down. The context must be an Activity, because the
 * constructor reads its window's display.
 */
package com.quanotor.partner.adapter.item;

import android.app.Activity;
import android.content.Context;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.adapter.BaseSwipeAdapter;
import com.quanotor.partner.adapter.adapter.ZSwipeItem;
import com.quanotor.partner.adapter.adapter.enums.DragEdge;
import com.quanotor.partner.adapter.adapter.enums.ShowMode;
import com.quanotor.partner.adapter.adapter.swipe.SwipeListener;
import com.quanotor.partner.common_lib.DealThingList;
import com.quanotor.partner.http.format.DateUtil;

import java.util.List;

public class DealThingMsgAdapter extends BaseSwipeAdapter {
    /**
     * Read once in the constructor and used only to size the delete panel.
     */
    private Display display; // 屏幕信息
    private DealThingDeleteListener listener;
    /**
     * Raised on open and on close, lowered (never below 0) at swipe start and hand release, and
     * set to 0 after a delete. It is one counter shared by all rows.
     */
    public int openCount = 0;

    public DealThingMsgAdapter(Context context, List<DealThingList.DealThingBean> dataSource) {
        super(context, dataSource);
        // A non-Activity context throws ClassCastException here.
        WindowManager windowManager = ((Activity) mContext).getWindowManager();
        display = windowManager.getDefaultDisplay();
    }

    @Override
    public int getSwipeViewId(int position) {
        return R.id.swipe_item;
    }

    @Override
    public View createView(final int position, ViewGroup parent) {
        return LayoutInflater.from(mContext).inflate(R.layout.item_deal_thing_msg, parent, false);
    }

    @Override
    public void fillView(final int position, View view) {
        final ZSwipeItem swipeItem = (ZSwipeItem) view.findViewById(R.id.swipe_item);
        swipeItem.setShowMode(ShowMode.PullOut);
        swipeItem.setDragEdge(DragEdge.Right);
        final DealThingList.DealThingBean bean = (DealThingList.DealThingBean) getItem(position);

        //获取View
        TextView textTitle = (TextView) view.findViewById(R.id.tv_deal_thing_msg);
        TextView textDate = (TextView) view.findViewById(R.id.tv_deal_thing_time);

        //文字内容填充
        textTitle.setText(bean.getContent());
        textDate.setText(DateUtil.toRecentDateFromString(bean.getAddTime()));


        LinearLayout deleteLay = (LinearLayout) view.findViewById(R.id.ll_delete);
        // The panel width is the display width divided by 4 with integer division; for example,
        // 1080 px gives 270 px.
        deleteLay.setLayoutParams(new FrameLayout.LayoutParams(display.getWidth() / 4, FrameLayout.LayoutParams.MATCH_PARENT));
        deleteLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be set before any delete click, since it is called without a
                // null check.
                listener.delete(position,bean);
                swipeItem.close();
                openCount = 0;
            }
        });
        // The tag marks a swipe item that already has its listener. A reused row then keeps one
        // SwipeListener instead of gaining another on each fillView.
        if (swipeItem.getTag(R.id.swipe_item) == null) {
        swipeItem.setTag(R.id.swipe_item, Boolean.TRUE);
        swipeItem.addSwipeListener(new SwipeListener() {
            @Override
            public void onOpen(ZSwipeItem item) {
                // Both open and close raise the counter.
                openCount++;

            }
            @Override
            public void onClose(ZSwipeItem item) {
                openCount++;

            }
            @Override
            public void onStartSwipe(ZSwipeItem item) {
                // The guard keeps openCount from going below zero.
                if(openCount > 0) openCount--;

            }
            @Override
            public void onHandRelease(ZSwipeItem item) {
                if(openCount > 0) openCount--;

            }
            @Override
            public void onSwipeMoved(ZSwipeItem item, float xvel, float yvel) {

            }

            @Override
            public void onSwipeLayout(ZSwipeItem item, int left, int top) {

            }

        });
        }
    }

    /**
     * Replaces any earlier listener; only one listener is kept.
     */
    public void setDeleteListener(DealThingDeleteListener deleteListener){
        listener = deleteListener;
    }

    public interface DealThingDeleteListener{
        void delete(int position, DealThingList.DealThingBean bean);
    }

}
