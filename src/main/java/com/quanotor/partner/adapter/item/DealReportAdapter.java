/*
 * Binds each trade record into one row of the deal-report list. The row shows the time, house
 * title and deal number, three amounts and a status icon with its label. bindView gets a holder
 * for the item_deal_report layout and reads the record with getItemObj. It sets every view from
 * that record and returns the holder's convert view as the row.
 */
package com.quanotor.partner.adapter.item;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.common_lib.ResTradeList;
import com.quanotor.partner.http.format.DateUtil;
import com.quanotor.partner.utils.NumberFormatUtils;

import java.util.List;

public class DealReportAdapter extends BaseListAdapter<ResTradeList.ListBean> {

    public DealReportAdapter(Context context, List<ResTradeList.ListBean> dataSource) {
        super(context, dataSource);
    }

    @Override
    public View bindView(int position, View itemView, ViewGroup parent) {
        // The holder is built for this position and layout, and its convert view is what this
        // method returns at the end.
        ViewHolder holder = ViewHolder.get(mContext, itemView, parent, R.layout.item_deal_report, position);
        ResTradeList.ListBean bean = getItemObj(position);
        holder.setText2(R.id.report_item_time, DateUtil.toRecentDate(bean.getAddTime()));
        holder.setText2(R.id.report_item_title, bean.getHouseTitle());
        holder.setText2(R.id.report_item_code, "成交编号：" + bean.getId());

        // 成交信息
        View commissionDesc = holder.getView(R.id.report_item_commission_total_layout);
        View proceedsDesc = holder.getView(R.id.report_item_proceeds_total_layout);
        View remainDesc = holder.getView(R.id.report_item_remain_proceeds_total_layout);

        TextView commission = (TextView) holder.getView(R.id.report_item_commission_total);
        TextView proceeds = (TextView) holder.getView(R.id.report_item_proceeds_total);
        TextView remain = (TextView) holder.getView(R.id.report_item_remain_proceeds_total);

        View labelView = holder.getView(R.id.report_item_receive);
        ImageView statue = (ImageView) holder.getView(R.id.deal_report_image);
        TextView statueTV = (TextView) holder.getView(R.id.tv_deal_report_status);

        //收/转标签的显示
        if(bean.getOwn()==0){
            labelView.setVisibility(View.VISIBLE);
        }else{
            labelView.setVisibility(View.GONE);
        }

        // 佣金总额
        if (bean.getCommissionTotal() - (-1.0) < 1e-6) {
            commissionDesc.setVisibility(View.GONE);
        } else {
            commissionDesc.setVisibility(View.VISIBLE);
            commission.setText(NumberFormatUtils.formatAmount(bean.getCommissionTotal()) + "元");
        }

        // 成交总额(全)
        if (bean.getProceedsTotal() - (-1.0) < 1e-6) {
            proceedsDesc.setVisibility(View.GONE);
        } else {
            proceedsDesc.setVisibility(View.VISIBLE);
            proceeds.setText(NumberFormatUtils.formatAmount(bean.getProceedsTotal()) + "元");
        }

        // 未结算成交总额
        remainDesc.setVisibility(View.VISIBLE);
        remain.setText(NumberFormatUtils.formatAmount(bean.getRemainProceedsTotal()) + "元");

        // Each status code listed here sets both the icon and the text. A code not listed sets
        // neither of them.
        switch (bean.getStatus()) {
            case 100:
                statue.setImageResource(R.drawable.list_reports_checking);
                statueTV.setText("审核中");
                break;
            case 101:
                statue.setImageResource(R.drawable.list_reports_waiting);
                statueTV.setText("待审核");
                break;
            case 200:
                statue.setImageResource(R.drawable.list_reports_passed);
                statueTV.setText("审核完成");
                break;
            case 300:
                statue.setImageResource(R.drawable.list_reports_refuse);
                statueTV.setText("不通过");
                break;
            case 400:
                statue.setImageResource(R.drawable.list_reports_done);
                statueTV.setText("已完成");
                break;
            case 500:
                statue.setImageResource(R.drawable.list_reports_revoke);
                statueTV.setText("已撤单");
                break;
            case 600:
                statue.setImageResource(R.drawable.list_reports_chargebacking);
                statueTV.setText("退单申请中");
                break;
            case 601:
                statue.setImageResource(R.drawable.list_reports_chargebacked);
                statueTV.setText("已退单");
                break;
        }

        return holder.getConvertView();
    }

}
