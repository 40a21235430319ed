/*
 * Renders option rows, each with an action button, a hint and a time line. The option type, 1 to
 * 6, picks the button label, and a tap hands the type and that label to the PostFactoryListener.
 * The caller must push in two values before the list is refreshed: serverTime, which is compared
 * with each option's time to show the time left, and refreshCount, which picks the hint for type
 * 6. Type 6 shows its refresh time instead of a countdown.
 */
package com.quanotor.partner.adapter.list;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.http.format.DateUtil;
import com.quanotor.partner.view.netstore.NetStoreManagerFragment;

import java.util.List;

public class ManagerOptionAdapter extends BaseListAdapter<NetStoreManagerFragment.OptionObj> {

    /**
     * Must be in the same unit as the option time divided by 1000, which the hour and minute math
     * treats as seconds. If it is never set, the time left is measured from zero.
     */
    private long serverTime;
    /**
     * Read only for type 6 hints, where it is compared with 5.
     */
    private int refreshCount;

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public interface PostFactoryListener{
        void postFactory(int type, String title);
    }


    public void setOnPostFactoryListener(PostFactoryListener l){
        optionListener = l;
    }
    private PostFactoryListener optionListener;
    private Context context;

    public ManagerOptionAdapter(Context context, List<NetStoreManagerFragment.OptionObj> list) {
        super(context, list);
        this.context = context;
    }

    /**
     * Clears the inherited list, refills it from the argument and then redraws. The argument must
     * be non-null.
     */
    @Override
    public void setList(List<NetStoreManagerFragment.OptionObj> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    public void setRefreshCount(int refreshCount) {
        this.refreshCount = refreshCount;
    }


    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(context, convertView, parent, R.layout.item_manager_option, position);
        final NetStoreManagerFragment.OptionObj option = (NetStoreManagerFragment.OptionObj) getItem(holder.getPosition());

        // Types outside 1 to 6 keep this empty label, so the button shows no text and a tap passes
        // an empty title.
        String label = "";
        TextView btn = (TextView) holder.getView(R.id.tv_item_manager_option_btn);
        switch (option.getOptionType()) {

            case 1:
                label = "置顶";
                break;

            case 2:
                label = "优质";
                break;

            case 3:
                label = "推荐";
                break;

            case 4:
                label = "套红";
                break;

            case 5:
                label = "加粗";
                break;

            case 6:
                label = "刷新";
                break;
        }

        btn.setText(label);
        // Copied to a final local so the click listener can capture the label chosen for this row.
        final String lbl = label;
        // Replaced on every bind, so a recycled row posts the option it now shows.
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (optionListener != null){
                    optionListener.postFactory(option.getOptionType(), lbl);
                }
            }
        });

        bindHint((TextView) holder.getView(R.id.tv_item_manager_option_hint), option.getOptionType(), option.getHint(), option.getScore());

        // Type 6 passes the raw time to DateUtil for display. The other types divide it by 1000
        // for the countdown.
        if (option.getOptionType() == 6){
            holder.setText2(R.id.tv_item_manager_option_time, "刷新时间："+ DateUtil.toRecentDateTime(option.getmTime()));
        }else {
            bindRemainingTime((TextView) holder.getView(R.id.tv_item_manager_option_time), option.getmTime() / 1000);
        }

        return holder.getConvertView();
    }

    /**
     * Type 6 with five or fewer refreshes, and every other type, show the option's own hint. Type
     * 6 past five refreshes shows the score per item per hour, so a score of 2 gives
     * "刷新：2积分/条/小时".
     */
    private void bindHint(TextView holder, int optionType, String hint, int score) {
        if (optionType == 6 && refreshCount <= 5){
            holder.setText(hint);
        }else if (optionType == 6){
            holder.setText("刷新：" + score + "积分/条/小时");
        }else {
            holder.setText(hint);
        }
    }

    /**
     * Splits the seconds left into whole hours and leftover minutes. For example, mTime 10000 and
     * serverTime 2350 leave 7650 seconds, so d is 2 and r is 7 (7650 % 3600 = 450, and 450 / 60 =
     * 7).
     */
    private void bindRemainingTime(TextView holder, long mTime) {
        long d = (mTime - serverTime) / 3600;
        long r = ((
                mTime - serverTime) % 3600) / 60;

        // A zero time, or one already past, shows 0 in a muted color, and the computed d and r are
        // not used.
        if (mTime == 0 || mTime < serverTime){
            holder.setText("剩余时长：" + "0");
            holder.setTextColor(ContextCompat.getColor(context, R.color.text_color_4));

        }else {
            // Hours are left out when zero, so 59 minutes left shows only minutes, and leftover
            // seconds are dropped.
            holder.setText("剩余时长：" + (d == 0 ? "" : d + "小时") + r + "分");
            holder.setTextColor(ContextCompat.getColor(context, R.color.app_color_red));
        }
    }

}
