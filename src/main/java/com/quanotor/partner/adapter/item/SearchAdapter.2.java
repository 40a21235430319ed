/*
 * Binds search result rows for listings: code, name, rent, area range, delivery time, a status
 * icon, the owning person and the update time. Labels are built as "label：value" strings and
 * coloured by styleLabel or styleLabelWithColor, which both split at the full-width colon. Row
 * views come from the shared ViewHolder helper.
 */
package com.quanotor.partner.adapter.item;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.common_lib.ResSearchFactory;
import com.quanotor.partner.http.format.DateUtil;
import com.quanotor.partner.utils.NumberFormatUtils;

import java.util.List;

/**
 * 检索结果适配器
 */
public class SearchAdapter extends BaseListAdapter<ResSearchFactory.ListBean> {

    public SearchAdapter(Context context, List<ResSearchFactory.ListBean> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        ResSearchFactory.ListBean listBean = (ResSearchFactory.ListBean) getItem(position);
        // The area adds "-max㎡" only when houseAreaMax is set, so a max of "200" ends the text
        // with "㎡-200㎡". A delivery date that already contains "/" is shown as-is, any other date
        // goes through DateUtil.formatDate, and an empty date shows "未填".
        ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, R.layout.item_disc, position);
        ((TextView) viewHolder.getView(R.id.tv_number)).setText("盘源编号：" + listBean.getHouseCode());
        ((TextView) viewHolder.getView(R.id.tv_place)).setText(styleLabelWithColor("名称：" + listBean.getTitle(), R.color.text_color_2));
        ((TextView) viewHolder.getView(R.id.tv_price)).setText(styleLabel("租金：" + NumberFormatUtils.formatPrice(listBean.getHousePrice()) + "元/㎡"));
        ((TextView) viewHolder.getView(R.id.tv_area)).setText(styleLabel("面积：" + NumberFormatUtils.formatArea(listBean.getHouseArea()) + "㎡" + (TextUtils.isEmpty(listBean.getHouseAreaMax()) ? "" : "-" + listBean.getHouseAreaMax() + "㎡")));
        ((TextView) viewHolder.getView(R.id.tv_time)).setText(styleLabelWithColor("可交房时间：" + (!TextUtils.isEmpty(listBean.getDeliveryDate()) ? (listBean.getDeliveryDate().contains("/") ? listBean.getDeliveryDate() : DateUtil.formatDate(listBean.getDeliveryDate())) : "未填"),R.color.text_color_2));
        // House type 1 is the only value that shows the status icon.
        if (listBean.getHouseType()==1){
            viewHolder.getView(R.id.iv_search_status).setVisibility(View.VISIBLE);
        } else {
            viewHolder.getView(R.id.iv_search_status).setVisibility(View.GONE);
        }
        // Prefers belongsUser over userName, then drops one trailing comma, so "Li," becomes "Li".
        String belong = TextUtils.isEmpty(listBean.getBelongsUser())?listBean.getUserName():listBean.getBelongsUser();
        String people = belong.endsWith(",")?belong.substring(0,belong.length()-1):belong;
        viewHolder.setText2(R.id.tv_people, people);

        viewHolder.setText2(R.id.tv_start_time, DateUtil.formatTime(listBean.getUpdateTime()));

        return viewHolder.getConvertView();
    }

    /**
     * The label up to and including the full-width colon gets text_color_3 and the value
     * app_color_red. For "租金：5元/㎡" the colon is at index 2, so the label span is [0,3). Text
     * without the colon stays unstyled.
     */
    public SpannableStringBuilder styleLabel(String str) {
        SpannableStringBuilder span = new SpannableStringBuilder(str);
        if (str.contains("：")) {
            span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.text_color_3)), 0, str.indexOf("：") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.app_color_red)), str.indexOf("：") + 1, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * Splits the same way as styleLabel, but the value colour comes from the given resource, so
     * callers must pass an R.color id and not a resolved colour int.
     */
    public SpannableStringBuilder styleLabelWithColor(String str, int color) {
        SpannableStringBuilder span = new SpannableStringBuilder(str);
        if (str.contains("：")) {
            span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.text_color_3)), 0, str.indexOf("：") + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, color)), str.indexOf("：") + 1, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }
}
