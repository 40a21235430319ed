/*
 * Shows each notice item in a list row with a title, HTML content, logo image and a date header,
 * and opens a detail web page when a row is tapped. A row's date header is shown on the first row,
 * and on any later row whose formatted date differs from the previous item's. The constructor
 * makes the adapter the click listener of the list passed in. Taps are ignored until setFragment
 * has given a non-null fragment.
 */
package com.quanotor.partner.adapter.contact;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.base.AppConstants;
import com.quanotor.partner.common_lib.ResMessageNotice;
import com.quanotor.partner.corelib.pulltorefresh.LLRefreshListView;
import com.quanotor.partner.http.base.ArtemisFragment;
import com.quanotor.partner.http.format.DateUtil;
import com.quanotor.module_base.utils.DensityUtils;
import com.quanotor.partner.cordova.CordovaWebActivity;
import com.quanotor.partner.widget.timeselector.util.StringUtils;

import java.util.Calendar;
import java.util.List;

public class GoodNewsAdapter extends BaseListAdapter<ResMessageNotice.ListBean> implements AdapterView.OnItemClickListener {
    /**
     * Only checked for null in onItemClick, where a null value makes taps do nothing.
     */
    private ArtemisFragment fragment;

    /**
     * Registers this adapter as the list's item click listener, but only when a list is passed;
     * with null, onItemClick is never wired up here.
     */
    public GoodNewsAdapter(Context context, List<ResMessageNotice.ListBean> list, LLRefreshListView lv_system_notify) {
        super(context, list);
        if (lv_system_notify != null) {
            lv_system_notify.setOnItemClickListener(this);
        }
    }

    public void setFragment(ArtemisFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, convertView, parent, R.layout.item_good_news, position);
        ResMessageNotice.ListBean item = getItem(holder.getPosition());
        holder.setText2(R.id.tv_system_notify_content, Html.fromHtml(item.getContent()));
        TextView tv_system_notify_content = (TextView) holder.getConvertView().findViewById(R.id.tv_system_notify_content);
        View lineView = holder.getConvertView().findViewById(R.id.good_news_line);
        TextView tv_good_news_date = (TextView) holder.getConvertView().findViewById(R.id.tv_good_news_date);
        // An empty title falls back to a fixed placeholder text instead of leaving the title
        // blank.
        if (StringUtils.isEmpty(item.getTitle())) {
            ((TextView) holder.getConvertView().findViewById(R.id.tv_system_notify_title)).setText("喜报喜报");
        } else {
            ((TextView) holder.getConvertView().findViewById(R.id.tv_system_notify_title)).setText(item.getTitle());
        }
        // For rows after the first, the header depends on the item just above. Example: if items 3
        // and 4 format to the same date, row 4 hides its line and date, so the date appears once
        // per group.
        if (position != 0) {
            ResMessageNotice.ListBean item_before = getItem(holder.getPosition() - 1);
            if (!DateUtil.formatDate(item_before.getAddTime()).equals(DateUtil.formatDate(item.getAddTime()))) {
                lineView.setVisibility(View.VISIBLE);
                tv_good_news_date.setVisibility(View.VISIBLE);
                setDateSpan(tv_good_news_date, item.getAddTime());
            } else {
                lineView.setVisibility(View.GONE);
                // INVISIBLE rather than GONE keeps the date view's space in the layout, so rows
                // without a header stay aligned with rows that have one.
                tv_good_news_date.setVisibility(View.INVISIBLE);
            }
        } else {
            // The first row never shows the separator line, but always shows a date label.
            lineView.setVisibility(View.GONE);
            tv_good_news_date.setVisibility(View.VISIBLE);
            // This compares the year, day and month key from getDayKey.
            String currentDay = getDayKey(System.currentTimeMillis());
            String itemDay = getDayKey(item.getAddTime());
            // A same-day item gets the fixed "today" label instead of the sized day and month
            // text.
            if (currentDay.equals(itemDay)) {
                tv_good_news_date.setText("今天");
            } else {
                setDateSpan(tv_good_news_date, item.getAddTime());
            }
        }
        holder.setImageResOrUrl(R.id.iv_system_notify_logo, item.getImage(), R.drawable.good_news_default_icon);
        //设置折叠后的最大行数
        tv_system_notify_content.setMaxLines(3);
        // Together with the three-line limit above, longer content is cut off with an ellipsis at
        // the end of the third line.
        tv_system_notify_content.setEllipsize(TextUtils.TruncateAt.END);
        return holder.getConvertView();
    }

    /**
     * Builds the text as day followed by month, with two size spans. Example: a day string of
     * length 2 gets characters 0 to 2 at 21sp, and the month text after it gets 11sp, both
     * converted to pixels for the current context.
     */
    private void setDateSpan(TextView tv_good_news_date1, long time) {
        String month = DateUtil.formatMonth(time);
        String day = DateUtil.formatDayOfMonth(time);
        String dateTime = day + month;
        SpannableString ss = new SpannableString(dateTime);
        ss.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(mContext, 21.0F)), 0, day.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        ss.setSpan(new AbsoluteSizeSpan(DensityUtils.sp2px(mContext, 11.0F)), day.length(), dateTime.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        tv_good_news_date1.setText(ss);
    }

    /**
     * The key joins the calendar year with the formatted day and month strings, so two times match
     * only when year, day and month all match. The year comes from a Calendar in the default time
     * zone.
     */
    private String getDayKey(long time) {
        String month = DateUtil.formatMonth(time);
        String day = DateUtil.formatDayOfMonth(time);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        return calendar.get(Calendar.YEAR) + day + month;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped list position is shifted back by one before the data lookup, so list position
        // 1 maps to item 0.
        ResMessageNotice.ListBean item = getItem(position - 1);
        if (item == null || fragment == null) return;
        Intent intent = new Intent(mContext, CordovaWebActivity.class);
        // The item's url is appended directly to the base URL, with no separator added.
        intent.putExtra("url", AppConstants.getGladTidingsUrl() + item.getUrl());
        intent.putExtra("type", 5);
        intent.putExtra("title", mContext.getString(R.string.good_news));
        mContext.startActivity(intent);
    }
}
