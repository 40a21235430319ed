/*
 * Draws imported-listing search results, all with the item_disc layout. bindView passes the item
 * to bindView1, which fills the code, an optional name, price, area range and delivery date. It
 * also sets a status icon, the responsible person and a relative update time. getContent colours
 * the label and value of each "label：value" line.
 */
package com.quanotor.partner.view.customer.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.common_lib.ResSearchImportFactory;
import com.quanotor.partner.http.format.DateUtil;
import com.quanotor.partner.utils.NumberFormatUtils;

import java.util.List;

public class ImportDiscSearchAdapter extends BaseListAdapter<ResSearchImportFactory.ListBean> {


    private static final int IS_MY = 0;
    private static final int IS_NO_MY = 1;

    public ImportDiscSearchAdapter(Context mContext, List<ResSearchImportFactory.ListBean> list) {
        super(mContext, list);
    }


    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ResSearchImportFactory.ListBean item = getItem(position);
        // Every position goes through bindView1, so the list has a single row layout.
        view = bindView1(position, convertView, parent, item);
        return view;
    }


    private View bindView1(int position, View convertView, ViewGroup parent, ResSearchImportFactory.ListBean item) {
        View view;
        ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, R.layout.item_disc, position);
        ((TextView) viewHolder.getView(R.id.tv_number)).setText("盘源编号：" + item.getHouseCode());
        TextView tvName = (TextView) viewHolder.getView(R.id.tv_place);
        // Only resultType 0 shows the name line; the area and delivery lines follow the same rules
        // as CustomerMatchDiscAdapter.
        if (item.getResultType() == 0) {
            tvName.setVisibility(View.VISIBLE);
            tvName.setText(getContent("名称：" +
                    item.getTitle(), R.color.text_color_2));
        } else
            tvName.setVisibility(View.GONE);
        ((TextView) viewHolder.getView(R.id.tv_price)).setText(getContent("租金：" + NumberFormatUtils.formatPrice(item.getHousePrice()) + "元/㎡"));
        ((TextView) viewHolder.getView(R.id.tv_area)).setText(getContent("面积：" + NumberFormatUtils.formatArea(item.getHouseArea()) + "㎡" + (TextUtils.isEmpty(item.getHouseAreaMax()) ? "" : "-"+item.getHouseAreaMax() + "㎡")));
        TextView tvDate=(TextView) viewHolder.getView(R.id.tv_time);
        tvDate.setText(getContent("可交房时间：" + (!TextUtils.isEmpty(item.getDeliveryDate()) ? item.getDeliveryDate().contains("/") ? item.getDeliveryDate() : DateUtil.formatChineseDateFromString(item.getDeliveryDate()) : "未填"), R.color.text_color_2));

        // The icon is set in both branches because recycled rows keep their last visibility; house
        // type 1 is the only value that shows it.
        if (item.getHouseType() == 1) {
            viewHolder.getView(R.id.iv_search_status).setVisibility(View.VISIBLE);
        } else {
            viewHolder.getView(R.id.iv_search_status).setVisibility(View.GONE);
        }
        // A non-empty belongsUser takes precedence over getUserName().
        String userName;
        //belongsUser : 负责人

        if (TextUtils.isEmpty(item.getBelongsUser())){
            userName = item.getUserName();
        }else{
            userName = item.getBelongsUser();
        }

        // One trailing comma is trimmed: "A,B," becomes "A,B". An empty or null name is passed
        // through unchanged.
        viewHolder.setText2(R.id.tv_people, TextUtils.isEmpty(userName) ? userName : userName.endsWith(",") ?
                userName.substring(0, userName.length() - 1) : userName);
        // The update time is shown as DateUtil.toRecentDateTime output.
        viewHolder.setText2(R.id.tv_start_time, DateUtil.toRecentDateTime(item.getUpdateTime()));
        view = viewHolder.getConvertView();
        return view;
    }

    /**
     * Label up to and including the first "：" gets text_color_3, and the value after it gets
     * app_color_red. Without that colon no spans are set.
     */
    public SpannableStringBuilder getContent(String s) {
        //创建一个 SpannableString对象
        SpannableStringBuilder sb = new SpannableStringBuilder(s);
        if (s.contains("："))
            sb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.text_color_3)), 0, s.indexOf("：") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置字体颜色
        if (s.contains("："))
            sb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.app_color_red)), s.indexOf("：") + 1, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

    /**
     * Same split, with the value colour taken from the colour resource colorId.
     */
    public SpannableStringBuilder getContent(String s, int colorId) {
        //创建一个 SpannableString对象
        SpannableStringBuilder sb = new SpannableStringBuilder(s);
        if (s.contains("："))
            sb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.text_color_3)), 0, s.indexOf("：") + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置字体颜色
        if (s.contains("："))
            sb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, colorId)), s.indexOf("：") + 1, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sb;
    }

}
