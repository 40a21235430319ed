/*
 * Rows are drawn from the select flags on the shared items list, and every tap goes to toggle.
 * toggle changes those flags, redraws the list, then passes a fresh list of the chosen items to
 * the listener. setSingle and setMaxNum do not redraw or clear anything, so they only affect later
 * taps. setHasRightTitle redraws at once.
 */
package com.quanotor.partner.adapter.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.common_lib.SelectItem;
import com.quanotor.partner.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * List of choices of the "select items" page. A tap on a row chooses it: in single mode it becomes the only one
 * chosen, otherwise it is toggled, at most maxNum at a time. Each change reports the chosen items, in list order.
 * With a right title each row also shows the item's right title.
 */
public class SelectItemAdapter extends BaseAdapter {

    public interface OnSelectionChangedListener {
        void onSelectionChanged(List<SelectItem> selectedItems);
    }

    private final Context context;
    private final List<SelectItem> items;
    private boolean hasRightTitle;
    private boolean single;
    /**
     * Unlimited by default, so multi mode with no setMaxNum call lets every row be chosen.
     */
    private int maxNum = Integer.MAX_VALUE;
    private OnSelectionChangedListener listener;

    /** The items are kept, not copied; their select flags hold the choice. */
    public SelectItemAdapter(Context context, List<SelectItem> items) {
        this.context = context;
        this.items = items;
    }

    public void setHasRightTitle(boolean hasRightTitle) {
        this.hasRightTitle = hasRightTitle;
        notifyDataSetChanged();
    }

    public void setSingle(boolean single) {
        // Items already chosen stay chosen; in single mode the next tap clears all but the tapped
        // one.
        this.single = single;
    }

    public void setMaxNum(int maxNum) {
        // A zero or negative limit means no limit: setMaxNum(0) stores Integer.MAX_VALUE.
        this.maxNum = maxNum <= 0 ? Integer.MAX_VALUE : maxNum;
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener listener) {
        this.listener = listener;
    }

    /**
     * Scans all items on each call and returns a new list, so callers may keep or change it.
     */
    public List<SelectItem> getSelectedItems() {
        List<SelectItem> selected = new ArrayList<>();
        for (SelectItem item : items) {
            if (item.isSelect()) {
                selected.add(item);
            }
        }
        return selected;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Every view state is set below on each call, so a recycled row keeps nothing from the
        // item it showed before.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.item_select_item, parent, false);
        SelectItem item = items.get(position);
        TextView title = (TextView) view.findViewById(R.id.tv_select_item_title);
        TextView right = (TextView) view.findViewById(R.id.tv_select_item_right);
        title.setText(item.getTitle());
        title.setTextColor(ContextCompat.getColor(context, item.isSelect() ? R.color.app_blue : R.color.text_color_1));
        boolean showRight = hasRightTitle && !TextUtils.isEmpty(item.getRightTitle());
        right.setVisibility(showRight ? View.VISIBLE : View.GONE);
        // The text is also cleared when the view is hidden.
        right.setText(showRight ? item.getRightTitle() : null);
        // INVISIBLE rather than GONE keeps the mark's space in the layout whether or not the row
        // is chosen.
        view.findViewById(R.id.iv_select_item_mark).setVisibility(item.isSelect() ? View.VISIBLE : View.INVISIBLE);
        // A new listener is attached on each bind so that a recycled view toggles the position it
        // shows now.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(position);
            }
        });
        return view;
    }

    private void toggle(int position) {
        SelectItem item = items.get(position);
        // Tapping the row that is already chosen in single mode leaves it chosen but still redraws
        // and notifies.
        if (single) {
            for (SelectItem other : items) {
                other.setSelect(false);
            }
            item.setSelect(true);
        } else if (item.isSelect()) {
            item.setSelect(false);
        } else {
            // At the limit nothing changes. With maxNum 3 and three rows chosen, a fourth tap only
            // shows a toast, and the listener is not called.
            if (getSelectedItems().size() >= maxNum) {
                ToastUtils.show(context, "最多选择" + maxNum + "项");
                return;
            }
            item.setSelect(true);
        }
        notifyDataSetChanged();
        if (listener != null) {
            listener.onSelectionChanged(getSelectedItems());
        }
    }
}
