package com.quanotor.customer.function.customerdetail.recommendcustomer.selectreceiver.adapter;

import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotor.customer.R;
import com.quanotor.partner.common_lib.RecommendReceiverPageBean;

import java.util.List;

/**
 * The brokers who may receive the customer: a tap on the row opens the broker's page, a tap on the
 * check ticks the broker; a broker who may not receive shows so.
 */
public class ReceiverListAdapter extends BaseQuickAdapter<RecommendReceiverPageBean.AreaAgencyBean, BaseViewHolder> {
    private String keyword;

    public ReceiverListAdapter(List<RecommendReceiverPageBean.AreaAgencyBean> data) {
        super(R.layout.item_recommend_receiver, data);
    }

    /**
     * The searched text, marked in the names that hold it.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendReceiverPageBean.AreaAgencyBean item) {
        SpannableString name = new SpannableString(item.getRealName() == null ? "" : item.getRealName());
        int start = TextUtils.isEmpty(keyword) ? -1 : name.toString().indexOf(keyword);
        if (start >= 0) {
            name.setSpan(new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.app_color)), start,
                    start + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        helper.setText(R.id.tv_receiver_name, name);
        helper.setText(R.id.tv_receiver_state, item.isIfRecommend() ? "" : "暂不可接收");
        helper.getView(R.id.view_select_).setSelected(item.isCheck());
        helper.addOnClickListener(R.id.view_select_);
    }
}
