/*
 * Fills the operation grid of a published listing's detail page from OptionObj rows: a button
 * labelled by the operation type, a hint line and a time line. Refresh rows show when the listing
 * was last refreshed; promotion rows show the time left, from the option's end time and the server
 * time the page sets. The page must call setServerTime before the list is bound, because otherwise
 * every promotion is measured against 0. Button clicks go to the single listener.
 */
package com.quanotor.netstore.netstoredetail;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanotor.netstore.R;
import com.quanotor.netstore.common.RefreshTypes;
import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.common_lib.OptionObj;
import com.quanotor.partner.http.format.DateUtil;

import java.util.List;

/**
 * The operation grid of a published listing's detail: refresh (with its last time) and the
 * promotions (with the time they have left, counted from the server's time).
 */
public class OptionAdapter extends BaseListAdapter<OptionObj> {
    /** In seconds, compared with an option's time in milliseconds / 1000. */
    private long serverTime;
    /**
     * Used only for the hint of a refresh row that has no hint of its own.
     */
    private int refreshCost;
    private OnOptionClickListener listener;

    public OptionAdapter(Context context, List<OptionObj> list) {
        super(context, list);
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public void setRefreshCost(int refreshCost) {
        this.refreshCost = refreshCost;
    }

    /**
     * setPointsPerUnit and setRefreshPoints both just set the refresh cost.
     */
    public void setPointsPerUnit(int points) {
        setRefreshCost(points);
    }

    public void setRefreshPoints(int points) {
        setRefreshCost(points);
    }

    public void setOnOptionClickListener(OnOptionClickListener listener) {
        this.listener = listener;
    }

    /**
     * Alias of setOnOptionClickListener; both replace the one listener.
     */
    public void setOptionListener(OnOptionClickListener listener) {
        setOnOptionClickListener(listener);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, R.layout.item_net_store_option, position);
        final OptionObj option = getItem(position);
        TextView button = holder.getView(R.id.tv_option_btn);
        button.setText(RefreshTypes.getName(option.getOptionType()));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Only the type is passed; the second argument is always null from this
                    // adapter, so the listener must know its listing itself.
                    listener.onOptionClick(option.getOptionType(), null);
                }
            }
        });
        // A refresh row without a hint shows the cost, for example cost 10 gives "刷新：10积分/条";
        // every other row shows its hint as it is, even when that hint is null.
        holder.setText(R.id.tv_option_hint, option.getOptionType() == RefreshTypes.REFRESH && option.getHint() == null
                ? "刷新：" + refreshCost + "积分/条" : option.getHint());
        TextView time = holder.getView(R.id.tv_option_time);
        if (option.getOptionType() == RefreshTypes.REFRESH) {
            time.setText("刷新时间：" + DateUtil.toRecentDateTime(option.getmTime()));
            time.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_4));
        } else {
            // The option's end time is in milliseconds and the server time in seconds, so the end
            // is divided by 1000 before they are compared.
            long end = option.getmTime() / 1000;
            // An expired or never-started promotion (end time 0) shows zero time left in the muted
            // colour.
            if (end <= serverTime) {
                time.setText("剩余时长：0");
                time.setTextColor(ContextCompat.getColor(mContext, R.color.text_color_4));
            } else {
                // For example, 5400 seconds left gives 1 hour and 30 minutes, "剩余时长：1小时30分"; 1800
                // seconds gives hours 0, so the hour part is dropped and the line reads
                // "剩余时长：30分".
                long hours = (end - serverTime) / 3600;
                long minutes = (end - serverTime) % 3600 / 60;
                time.setText("剩余时长：" + (hours == 0 ? "" : hours + "小时") + minutes + "分");
                time.setTextColor(ContextCompat.getColor(mContext, R.color.app_color_red));
            }
        }
        return holder.getConvertView();
    }

    /** Told the option's type (6 refresh, 7 smart refresh, 1–3 promotions). */
    public interface OnOptionClickListener {
        void onOptionClick(int type, String houseId);
    }

    /**
     * Adds nothing to OnOptionClickListener; it is only a second name for it.
     */
    public interface OptionClickListener extends OnOptionClickListener {
    }
}
