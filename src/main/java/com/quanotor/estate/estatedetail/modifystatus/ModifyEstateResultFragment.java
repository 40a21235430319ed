/*
 * Shows the result screen after an estate status change is submitted. initData reads the submitted
 * request and the estate detail from the fragment arguments, and the sale statuses also read an
 * update result. It then picks a filler by the request's house status. Each filler appends
 * title/content pairs to estateInfos, and some also set the description text or swap the button
 * bar. fillColumns then turns the collected pairs into inflated rows, and every button posts a
 * FinishEvent on the EventBus and closes the hosting activity.
 */
package com.quanotor.estate.estatedetail.modifystatus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quanotor.estate.R;
import com.quanotor.module_base.utils.TimeUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.EstateInfoBean;
import com.quanotor.partner.common_lib.ReqModifyEstateStatus;
import com.quanotor.partner.common_lib.ResPropertyDetail;
import com.quanotor.partner.common_lib.ResSellUpdateStatus;
import com.quanotor.partner.event.FinishEvent;
import com.quanotor.partner.widget.timeselector.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @describe 修改盘源状态成功的界面
 */

@Route(path = "/ModifyEstateResultFragment/ModifyEstateResultFragment")
public class ModifyEstateResultFragment extends BaseFragment {

    /**
     * Title/content rows appended by the fill methods in display order; they must all be added
     * before fillColumns renders them, which is why initData fills first and renders second.
     */
    private List<EstateInfoBean> estateInfos = new ArrayList<>();
    /**
     * Set in initView and used by initData, so it stays null until initView has run.
     */
    private LinearLayout layout;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_modify_estate_result;
    }

    @Override
    protected void initView() {
        setTitle("提交成功");
        setBackVisible(false);
        layout = (LinearLayout) findView(R.id.ll_info_modify_estate_result_fragment);
    }

    @Override
    protected void initData(Bundle bundle) {
        // Read under the keys "content" and "estate_detail"; if either is missing, fillByStatus
        // adds no rows and fillColumns then draws nothing for the empty list.
        ReqModifyEstateStatus status = (ReqModifyEstateStatus) getArguments().getSerializable("content");
        final ResPropertyDetail resPropertyDetail = (ResPropertyDetail) getArguments().getSerializable("estate_detail");
        fillByStatus(status, resPropertyDetail);
        layout.removeAllViews();
        fillColumns(estateInfos, layout, 1);
    }

    private void fillByStatus(ReqModifyEstateStatus status, ResPropertyDetail resPropertyDetail) {
        if (status == null || resPropertyDetail == null) {
            return;
        }
        // Codes outside 0–6 match no case and leave the list empty, so the screen shows no rows;
        // codes 5 and 6 share one filler.
        switch (status.getHouseStatus()) {
            case 0: // 待租
                fillPendingRent(resPropertyDetail);
                break;
            case 2: // 部分出租
                fillPartRent(status, resPropertyDetail);
                break;
            case 1:// 已出租
                fillRented(status);
                break;
            case 3:// 不可推
                fillNotPushable(status);
                break;
            case 4:// 待售
                fillPendingSale(resPropertyDetail);
                break;
            case 5:// 已售
            case 6: // 不可售
                fillSellResult(status);
                break;
        }

    }

    private void fillSellResult(final ReqModifyEstateStatus status) {
        // Read under "update_result" and may be null, in which case the serial number shows the
        // placeholder text and the details button skips navigation.
        final ResSellUpdateStatus sellStatus = (ResSellUpdateStatus) getArguments().getSerializable("update_result");
        TextView view = (TextView) findView(R.id.tv_status_description_modify_estate_result_fragment);
        view.setText("盘源状态将在审核通过后更新！");
        // Only codes 5 and 6 reach this method, so any code other than 5 gets the second label.
        estateInfos.add(new EstateInfoBean("盘源状态：", status.getHouseStatus() == 5 ? "已售" : "不可推"));
        if (status.getHouseStatus() == 5) {
            estateInfos.add(new EstateInfoBean("出售类型：", rentTypeText(status)));
        } else if (status.getHouseStatus() == 6) {
            estateInfos.add(new EstateInfoBean("不可推原因：", notPushTypeText(status)));
        }
        estateInfos.add(new EstateInfoBean("提交时间：", TimeUtils.formatTime(System.currentTimeMillis())));
        estateInfos.add(new EstateInfoBean("流程编号：", serialNoText(sellStatus)));
        // Only the sale path hides the single confirm button wired in initListener and shows the
        // two-button bar instead.
        findView(R.id.tv_confirm_modify_estate_result_fragment).setVisibility(View.GONE);
        findView(R.id.ll_modify_sell_status).setVisibility(View.VISIBLE);

        findView(R.id.tv_modify_sell_status_details).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                // The process ids can only be passed when a result exists; whether or not it
                // navigates, the click still posts the event and finishes the activity.
                if (sellStatus != null) {
                    bundle.putString("procInsId", sellStatus.getProcInsId());
                    bundle.putString("serialNo", sellStatus.getSerialNo());
                    bundle.putString("processType", sellStatus.getProcessType());
                    navigateTo(getActivity(), "/process/detail", bundle);
                }
                EventBus.getDefault().post(new FinishEvent());
                getActivity().finish();
            }
        });
        findView(R.id.tv_modify_sell_status_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new FinishEvent());
                getActivity().finish();
            }
        });
    }

    private void fillPendingSale(ResPropertyDetail resPropertyDetail) {
        TextView view = (TextView) findView(R.id.tv_status_description_modify_estate_result_fragment);
        view.setText("修改经过审核后将生效");
        estateInfos.add(new EstateInfoBean("盘源状态：", "待售"));
        estateInfos.add(new EstateInfoBean("盘源面积：", areaText(resPropertyDetail)));
        estateInfos.add(new EstateInfoBean("价格：", priceText(resPropertyDetail)));
    }

    private void fillNotPushable(ReqModifyEstateStatus status) {
        estateInfos.add(new EstateInfoBean("盘源状态：", "不可推"));
        estateInfos.add(new EstateInfoBean("不可推原因：", notPushTypeText(status)));
        estateInfos.add(new EstateInfoBean("不可推详细原因：", notPushDetail(status)));
        estateInfos.add(new EstateInfoBean("提交时间：", TimeUtils.formatTime(System.currentTimeMillis())));
    }

    /**
     * Returns the reason only when a not-pushable type is set; a reason given without a type shows
     * the placeholder.
     */
    private String notPushDetail(ReqModifyEstateStatus status) {
        return status.getNotPushType() == null ? "暂无数据" : status.getNotPushReason();
    }

    private String notPushTypeText(ReqModifyEstateStatus status) {
        if (status.getNotPushType() == null) {
            return "暂无数据";
        }

        // Codes 0–8 map to fixed labels, and some codes share a label (0 and 4, 2 and 7); null or
        // any other code gives the placeholder.
        switch (status.getNotPushType()) {
            case 0:
                return "不可推";
            case 1:
                return "业主不要中介出租";
            case 2:
                return "业主不给佣";
            case 3:
                return "业主不租了";
            case 4:
                return "不可推";
            case 5:
                return "待确定";
            case 6:
                return "业主不要中介出售";
            case 7:
                return "业主不给佣";
            case 8:
                return "业主不卖了";
            default:
                return "暂无数据";
        }
    }

    private void fillPartRent(ReqModifyEstateStatus status, ResPropertyDetail resPropertyDetail) {
        estateInfos.add(new EstateInfoBean("盘源状态：", "部分出租"));
        estateInfos.add(new EstateInfoBean("出租类型：", rentTypeText(status)));
        estateInfos.add(new EstateInfoBean("可出租面积：", rentableArea(status, resPropertyDetail)));
        estateInfos.add(new EstateInfoBean("提交时间：", TimeUtils.formatTime(System.currentTimeMillis())));
    }

    private String rentableArea(ReqModifyEstateStatus status, ResPropertyDetail resPropertyDetail) {
        // All three values are needed for the subtraction, so any one missing gives the
        // placeholder.
        if (resPropertyDetail.getHouseSupportingInfo() == null
                || resPropertyDetail.getHouseSupportingInfo().getHouseArea() == null
                || status.getRentedTotalArea() == null) {
            return "暂无数据";
        }
        StringBuilder builder = new StringBuilder();
        // The difference is a double printed as is, e.g. house area 120 with 45 rented gives
        // "75.0".
        builder.append(String.valueOf(Double.valueOf(resPropertyDetail.getHouseSupportingInfo().getHouseArea()) - Double.valueOf(status.getRentedTotalArea())));
        Integer areaUnit = resPropertyDetail.getHouseSupportingInfo().getLandAreaUnit();
        // A null unit counts as square metres here, unlike areaText, where a null unit gives the
        // placeholder.
        if (areaUnit != null && areaUnit == 1) {
            builder.append("亩");
        } else {
            builder.append("㎡");
        }
        return builder.toString();
    }

    private void fillRented(ReqModifyEstateStatus status) {
        estateInfos.add(new EstateInfoBean("盘源状态：", "已出租"));
        estateInfos.add(new EstateInfoBean("出租类型：", rentTypeText(status)));
        estateInfos.add(new EstateInfoBean("提交时间：", TimeUtils.formatTime(System.currentTimeMillis())));
    }

    private String rentTypeText(ReqModifyEstateStatus status) {
        if (status.getRentType() == null) {
            return "暂无数据";
        }
        StringBuilder builder = new StringBuilder();
        // Only codes 0, 1, 3 and 4 add text; any other non-null code returns an empty string
        // rather than the placeholder.
        switch (status.getRentType()) {
            case 0:
                builder.append("业主自租");
                break;
            case 3:
                builder.append("业主售出");
                break;
            case 1:
                builder.append("中介出租");
                // The agency name is added in parentheses only when it is non-empty, e.g.
                // "中介出租(name)"; otherwise the label stands alone.
                if (!StringUtils.isEmpty(status.getAgencyCompany())) {
                    builder.append("(" + status.getAgencyCompany() + ")");
                }
                break;
            case 4:
                builder.append("中介售出");
                if (!StringUtils.isEmpty(status.getAgencyCompany())) {
                    builder.append("(" + status.getAgencyCompany() + ")");
                }
                break;
        }
        return builder.toString();
    }

    private void fillPendingRent(ResPropertyDetail resPropertyDetail) {
        TextView view = (TextView) findView(R.id.tv_status_description_modify_estate_result_fragment);
        view.setText("修改经过审核后将生效");
        estateInfos.add(new EstateInfoBean("盘源状态：", "待租"));
        estateInfos.add(new EstateInfoBean("盘源面积：", areaText(resPropertyDetail)));
        estateInfos.add(new EstateInfoBean("价格：", priceText(resPropertyDetail)));
        estateInfos.add(new EstateInfoBean("交房状态：", deliveryStatusText(resPropertyDetail)));
    }

    private String deliveryStatusText(ResPropertyDetail resPropertyDetail) {
        // The placeholder is returned only when the delegation info or its status is missing; a
        // missing date alone still yields the status label.
        if (resPropertyDetail.getHouseDelegationInfo() == null
                || resPropertyDetail.getHouseDelegationInfo().getDeliveryStatus() == null) {
            return "暂无数据";
        }
        StringBuilder builder = new StringBuilder();
        // An unknown status code appends nothing, so the result may be just the bracketed date or
        // an empty string.
        switch (resPropertyDetail.getHouseDelegationInfo().getDeliveryStatus()) {
            case 0:
                builder.append("已空置");
                break;
            case 1:
                builder.append("在建");
                break;
            case 2:
                builder.append("在用");
                break;
        }
        if (resPropertyDetail.getHouseDelegationInfo().getDeliveryDate() != null) {
            // The formatted delivery date follows the status label in parentheses, e.g.
            // "在建(date)".
            builder.append("(" + TimeUtils.formatDate(resPropertyDetail.getHouseDelegationInfo().getDeliveryDate()) + ")");
        }
        return builder.toString();
    }

    private String priceText(ResPropertyDetail resPropertyDetail) {
        if (resPropertyDetail.getHouseSupportingInfo() == null
                || resPropertyDetail.getHouseSupportingInfo().getHousePrice() == null
                || resPropertyDetail.getHouseSupportingInfo().getLandPriceUnit() == null) {
            return "暂无数据";
        }

        StringBuilder builder = new StringBuilder();
        // The price is appended as given, and a unit suffix follows only for codes 0–3; any other
        // unit code leaves the bare price.
        builder.append(resPropertyDetail.getHouseSupportingInfo().getHousePrice());
        switch (resPropertyDetail.getHouseSupportingInfo().getLandPriceUnit()) {
            case 0:
                builder.append("元/㎡·年");
                break;
            case 1:
                builder.append("元/亩·年");
                break;
            case 2:
                builder.append("万元");
                break;
            case 3:
                builder.append("元/㎡·月");
                break;
        }
        return builder.toString();
    }

    private String areaText(ResPropertyDetail resPropertyDetail) {
        // All three values are required, so a null unit gives the placeholder here even though
        // rentableArea treats it as square metres.
        if (resPropertyDetail.getHouseSupportingInfo() == null
                || resPropertyDetail.getHouseSupportingInfo().getHouseArea() == null
                || resPropertyDetail.getHouseSupportingInfo().getLandAreaUnit() == null) {
            return "暂无数据";
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append(resPropertyDetail.getHouseSupportingInfo().getHouseArea());
            // Unit 1 is shown as 亩; every other non-null unit is shown as ㎡.
            if (resPropertyDetail.getHouseSupportingInfo().getLandAreaUnit() == 1) {
                builder.append("亩");
            } else {
                builder.append("㎡");
            }
            return builder.toString();
        }
    }

    @Override
    protected void initListener() {
        // This is the default exit button; on the sale path it is hidden and the bar buttons post
        // the same event and finish the activity.
        findView(R.id.tv_confirm_modify_estate_result_fragment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new FinishEvent());
                getActivity().finish();
            }
        });
    }

    /**
     * 按列填充盘源信息，size 为列数
     */
    private void fillColumns(List<EstateInfoBean> list, LinearLayout linearLayout, int size) {
        // An empty list or null container returns before clearing, so any existing children stay
        // in place.
        if (list == null || list.size() == 0 || linearLayout == null) {
            return;
        }
        linearLayout.removeAllViews();
        List<LinearLayout> linearLayoutList = new ArrayList<>();
        // Builds one vertical column per unit of size; width 0 with weight 1 gives each column an
        // equal share of the row's width.
        for (int i = 0; i < size; i++) {
            LinearLayout innerLayout = new LinearLayout(mContext);
            innerLayout.setOrientation(LinearLayout.VERTICAL);
            LinearLayout.LayoutParams para = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            innerLayout.setLayoutParams(para);
            linearLayout.addView(innerLayout);
            linearLayoutList.add(innerLayout);
        }
        for (int i = 0; i < list.size(); i++) {
            // Rows are dealt round-robin, e.g. 5 items over 2 columns put items 0, 2, 4 in column
            // 0 and items 1, 3 in column 1; initData passes 1, so all rows stack in one column in
            // list order.
            int index = i % size;
            EstateInfoBean infoBean = list.get(i);
            // Each row is inflated from the item layout and shows the bean's title in the left
            // view and its content in the right view.
            View v = LayoutInflater.from(mContext).inflate(R.layout.item_estate_info, null);
            TextView left = (TextView) v.findViewById(R.id.tv_title_estate_info_title);
            TextView right = (TextView) v.findViewById(R.id.tv_content_estate_info_title);
            left.setText(infoBean.getTitle());
            right.setText(infoBean.getContent());
            linearLayoutList.get(index).addView(v);
        }
    }

    /**
     * 返回流程编号，结果为null或者流程编号为null时显示暂无数据
     */
    private String serialNoText(ResSellUpdateStatus sellStatus) {
        if (sellStatus == null || sellStatus.getSerialNo() == null) {
            return "暂无数据";
        } else {
            return sellStatus.getSerialNo();
        }
    }
}
