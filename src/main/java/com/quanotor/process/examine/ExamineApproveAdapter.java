/*
 * Fills each approval row from the recycled row layout: title, status text and colour, branch name
 * and creation time. The type given at construction decides the status text; for search results
 * (type 2) it is prefixed with whether the approval waits for the user or is done.
 */
package com.quanotor.process.examine;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.adapter.ViewHolder;
import com.quanotor.partner.common_lib.ExamineApproveListBean;
import com.quanotor.partner.common_lib.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Rows of the approvals: title, status in its colour, branch and date. Type 1 lists one tab
 * (pending or done); type 2 lists search results, which mix both, so each row also says which.
 */
public class ExamineApproveAdapter extends BaseListAdapter<ExamineApproveListBean> {
    private final int type;

    public ExamineApproveAdapter(Fragment fragment, List<ExamineApproveListBean> items, int type) {
        super(fragment.getActivity(), items);
        this.type = type;
    }

    @Override
    public View bindView(int position, View itemView, ViewGroup parent) {
        ViewHolder holder = ViewHolder.get(mContext, itemView, parent, R.layout.item_process_row, position);
        ExamineApproveListBean bean = getItemObj(position);
        holder.setText(R.id.tv_title, bean.getProcessTitle());
        TextView status = holder.getView(R.id.tv_status);
        // On type 2, approval 2 gives 待我审批 and any other value gives 我已审批, each followed by the
        // status string.
        status.setText(type == 2 ? (bean.getApproval() == 2 ? "待我审批 " : "我已审批 ") + bean.getAuditStatusStr() : bean.getAuditStatusStr());
        // A null, empty or unparsable colour string ends in one of the caught exceptions and falls
        // back to grey instead of stopping the bind.
        try {
            status.setTextColor(Color.parseColor(bean.getStatusColor()));
        } catch (IllegalArgumentException | NullPointerException | IndexOutOfBoundsException e) {
            status.setTextColor(Color.GRAY);
        }
        holder.setText(R.id.tv_sub, bean.getBranchName());
        // createDate is read as epoch milliseconds and shown in the device's time zone.
        holder.setText(R.id.tv_time, new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(bean.getCreateDate())));
        return holder.getConvertView();
    }
}
