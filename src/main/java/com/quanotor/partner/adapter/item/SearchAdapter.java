/*
 * Binds search results into listing rows: a code, a price, an area or area range, a delivery date,
 * a status icon, the responsible person and a relative update time. The price, area and date
 * labels go through styleLabel or styleLabelWithColor. These color the text up to the full-width
 * colon apart from the value after it.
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
 * 搜索结果适配器
 */
public class SearchAdapter extends BaseListAdapter<ResSearchFactory.ListBean> {


    public SearchAdapter(Context context, List<ResSearchFactory.ListBean> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {

        ResSearchFactory.ListBean item= getItem(position);

        ViewHolder holder = ViewHolder.get(mContext,convertView, parent, R.layout.item_disc, position);

        ((TextView) holder.getView(R.id.tv_number)).setText("盘源编号："+item.getHouseCode());
        // Besides hiding the place line, the rows below do three things. They append the upper
        // area as -max㎡ when it is present. They show a delivery date containing / as is and
        // format other dates through DateUtil. They show 未填 when the date is empty.
        holder.getView(R.id.tv_place).setVisibility(View.GONE);
        ((TextView) holder.getView(R.id.tv_price)).setText(styleLabel("租金："+ NumberFormatUtils.formatPrice(item.getHousePrice())+"元/㎡"));
        ((TextView) holder.getView(R.id.tv_area)).setText(styleLabel("面积："+NumberFormatUtils.formatArea(item.getHouseArea())+"㎡"+(TextUtils.isEmpty(item.getHouseAreaMax())?"":"-"+item.getHouseAreaMax()+"㎡")));
        ((TextView) holder.getView(R.id.tv_time)).setText(styleLabelWithColor("可交房时间："+(!TextUtils.isEmpty(item.getDeliveryDate())?(item.getDeliveryDate().contains("/")?item.getDeliveryDate():DateUtil.formatChineseDateFromString(item.getDeliveryDate())):"未填"),R.color.text_color_2));


        // Only houseType 1 shows the status icon; every other value hides it.
        if (item.getHouseType()==1){
            holder.getView(R.id.iv_search_status).setVisibility(View.VISIBLE);
        }else {
            holder.getView(R.id.iv_search_status).setVisibility(View.GONE);
        }

        //归属人，为空时取用户名
        String strPeople = TextUtils.isEmpty(item.getBelongsUser()) ? item.getUserName() : item.getBelongsUser();
        //处理最后一个是逗号的情况
        if (!TextUtils.isEmpty(strPeople) && strPeople.endsWith(",")) {
            // Drops one trailing comma: A,B, becomes A,B.
            strPeople = strPeople.substring(0, strPeople.length() - 1);
        }
        holder.setText2(R.id.tv_people,strPeople);

        //时间
        holder.setText2(R.id.tv_start_time, DateUtil.toRecentDateFromString(item.getUpdateTime()));

        return holder.getConvertView();
    }


    /*
    * 冒号前后的文字设置不同的颜色
     */
    public SpannableStringBuilder styleLabel(String mFullLabel) {
        SpannableStringBuilder builder = new SpannableStringBuilder(mFullLabel);
        // Without a full-width colon the text is returned unstyled. Example: for 租金：5 the colon is
        // at index 2, so indices 0 to 3 get text_color_3 and index 3 to the end gets
        // app_color_red.
        if (mFullLabel.contains("：")) {
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.text_color_3)), 0, mFullLabel.indexOf("：") + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.app_color_red)), mFullLabel.indexOf("：") + 1,
                    mFullLabel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }

    /**
     * Same split as styleLabel, but the value part takes the color resource passed as color
     * instead of app_color_red.
     */
    public SpannableStringBuilder styleLabelWithColor(String mFullLabel,int color) {
        SpannableStringBuilder builder = new SpannableStringBuilder(mFullLabel);
        if (mFullLabel.contains("：")) {
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext,R.color.text_color_3)), 0, mFullLabel.indexOf("：") + 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext,color)), mFullLabel.indexOf("：") + 1,
                    mFullLabel.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return builder;
    }
}
