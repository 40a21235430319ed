/*
 * Shows matched listings grouped by branch. An item with a non-empty title name is drawn as a
 * branch header, and any other item as a listing card. Card lines are built as "label：value" and
 * passed to getContent, which colours the label and the value separately. A header whose title
 * equals BaseApplication.instance.getBranchName() is shown as the user's own branch.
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
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.common_lib.ResCustomerMatchDisc;
import com.quanotor.partner.http.format.DateUtil;
import com.quanotor.partner.utils.NumberFormatUtils;
import com.quanotor.partner.adapter.BaseListAdapter;

import java.util.List;

public class CustomerMatchDiscAdapter extends BaseListAdapter<ResCustomerMatchDisc.ListBean.HousesBean> {


    /**
     * IS_MY has the same value as DISC, so case IS_MY in bindView draws listing cards.
     */
    private static final int IS_MY = 0;
    private static final int DISC = 0;
    private static final int TITLE = 1;
    /**
     * Two view types, 0 and 1, so the list keeps separate recycled views for cards and headers.
     */
    private static final int TYPE_MAX_COUNT = TITLE + 1;


    public CustomerMatchDiscAdapter(Context mContext, List<ResCustomerMatchDisc.ListBean.HousesBean> list) {
        super(mContext, list);
    }


    @Override
    public int getItemViewType(int position) {
        ResCustomerMatchDisc.ListBean.HousesBean item = getItemObj(position);
        // An empty or null title gives DISC (0); a title such as "X" gives TITLE (1).
        return TextUtils.isEmpty(item.getTitleName()) ? DISC : TITLE;
    }

    @Override
    public int getViewTypeCount() {
        return TYPE_MAX_COUNT;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ResCustomerMatchDisc.ListBean.HousesBean item = getItemObj(position);
        switch (getItemViewType(position)) {
            case IS_MY:
                ViewHolder viewHolder = ViewHolder.get(mContext, convertView, parent, R.layout.item_disc, position);
                ((TextView) viewHolder.getView(R.id.tv_number)).setText("盘源编号：" + item.getHouseCode());
                // Only resultType 0 shows the name line. The area line appends "-max㎡" when a
                // maximum exists: area 100 with max 200 shows "面积：100㎡-200㎡". The delivery date
                // shows "未填" when empty, is kept as is when it contains "/", and is otherwise
                // converted by DateUtil.formatChineseDateFromString.
                TextView tvPlace = (TextView) viewHolder.getView(R.id.tv_place);
                if (item.getResultType() == 0) {
                    tvPlace.setVisibility(View.VISIBLE);
                    tvPlace.setText(getContent("名称：" +
                            item.getTitle(), R.color.text_color_2));
                } else
                    tvPlace.setVisibility(View.GONE);
                ((TextView) viewHolder.getView(R.id.tv_price)).setText(getContent("租金：" + NumberFormatUtils.formatPrice(item.getHousePrice()) + "元/㎡"));
                ((TextView) viewHolder.getView(R.id.tv_area)).setText(getContent("面积：" + NumberFormatUtils.formatArea(item.getHouseArea()) + "㎡" + (TextUtils.isEmpty(item.getHouseAreaMax()) ? "" : "-"+item.getHouseAreaMax() + "㎡")));
                ((TextView) viewHolder.getView(R.id.tv_time)).setText(getContent("可交房时间：" + (!TextUtils.isEmpty(item.getDeliveryDate()) ? item.getDeliveryDate().contains("/") ? item.getDeliveryDate() : DateUtil.formatChineseDateFromString(item.getDeliveryDate()) : "未填"), R.color.text_color_2));

                viewHolder.setText2(R.id.tv_people, item.getUserName());
                // The update time is shown as DateUtil.toRecentDateTime output.
                viewHolder.setText2(R.id.tv_start_time, DateUtil.toRecentDateTime(item.getUpdateTime()));
                view = viewHolder.getConvertView();
                break;
            case TITLE:
                ViewHolder viewHolderTitle = ViewHolder.get(mContext, convertView, parent, R.layout.item_customer_match_disc_title, position);
                // TextUtils.equals tolerates null. A title equal to the current branch name, for
                // example "X", is shown as "我的分行(X)".
                if (TextUtils.equals(item.getTitleName(), BaseApplication.instance.getBranchName()))
                    viewHolderTitle.setText2(R.id.tv_branch_name, "我的分行" + "(" + item.getTitleName() + ")");
                else
                    viewHolderTitle.setText2(R.id.tv_branch_name, item.getTitleName());
                view = viewHolderTitle.getConvertView();
                break;
        }

        return view;
    }

    /**
     * Splits at the first full-width colon "：". The label up to and including it gets
     * text_color_3, and the rest gets app_color_red. For "租金：5元/㎡" the parts are "租金：" and "5元/㎡".
     * A string without that colon gets no colour spans.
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
     * Same split as getContent(String), but the value colour comes from colorId, a colour resource
     * id.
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
