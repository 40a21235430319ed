/*
 * Shows the result screen after a property status change has been submitted. It reads the
 * submitted request and the property detail from the arguments and chooses a set of title/value
 * rows by house status. Those rows are collected in `infoList`, then inflated into columns inside
 * `infoContainer`. `showStatusInfo` must fill `infoList` before `populateInfoColumns` runs. For
 * house statuses 0 and 4 it also writes a fixed description text straight into the layout. Each
 * value helper falls back to the same placeholder string when a needed field is null. The confirm
 * button posts a `CloseEvent` and finishes the host activity.
 */
package com.quanotor.business.property.estatedetail.modifystatus;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanotor.business.R;
import com.quanotor.module_base.utils.DateUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.EstateInfoBean;
import com.quanotor.partner.common_lib.ReqModifyEstateStatus;
import com.quanotor.partner.common_lib.ResPropertyDetail;
import com.quanotor.partner.event.CloseEvent;
import com.quanotor.partner.widget.timeselector.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 修改房源状态提交成功
 */
public class ModifyEstateResultFragment extends BaseFragment {
    /**
     * Rows are only appended, by the add* helpers, and are then read once by
     * `populateInfoColumns`; each row is a title/value pair.
     */
    private List<EstateInfoBean> infoList = new ArrayList<>();
    //信息视图容器
    private LinearLayout infoContainer;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_modify_estate_result;
    }

    @Override
    protected void initViews() {
        setTitle("\u63d0\u4ea4\u6210\u529f");
        setBackVisible(false);
        infoContainer = (LinearLayout) findView(R.id.ll_info_modify_estate_result_fragment);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // If either argument is missing, `showStatusInfo` returns early, `infoList` stays empty
        // and no rows are shown.
        ReqModifyEstateStatus content = (ReqModifyEstateStatus) getArguments().getSerializable("content");
        ResPropertyDetail resPropertyDetail = (ResPropertyDetail) getArguments().getSerializable("estate_detail");
        showStatusInfo(content, resPropertyDetail);
        // Needed for the empty case, because `populateInfoColumns` returns before its own clearing
        // step when there are no rows.
        infoContainer.removeAllViews();
        //初始化房源信息的容器
        populateInfoColumns(infoList, infoContainer, 1);
    }

    /**
     * 填充修改结果信息
     */
    private void showStatusInfo(ReqModifyEstateStatus content, ResPropertyDetail resPropertyDetail) {
        if (content == null || resPropertyDetail == null){
            return;
        }
        // House statuses not listed here add no rows. Statuses 3 and 6 share the same rows.
        switch (content.getHouseStatus()) {
            case 0://待租
                addPendingLeaseInfo(resPropertyDetail);
                break;
            case 1://已租
                addLeasedInfo(content);
                break;
            case 2://部分出租
                addPartiallyLeasedInfo(content, resPropertyDetail);
                break;
            case 4://待售
                addPendingSaleInfo(resPropertyDetail);
                break;
            case 5://已售
                addSoldInfo(content);
                break;
            case 3://不可推
            case 6:
                addNotPromotableInfo(content);
                break;
        }

    }

    /**
     * The submit-time row formats the device clock at the moment this screen is built, not a time
     * taken from the request.
     */
    private void addSoldInfo(ReqModifyEstateStatus content) {
        infoList.add(new EstateInfoBean("\u76d8\u6e90\u72b6\u6001\uff1a", "\u5df2\u552e"));
        infoList.add(new EstateInfoBean("\u51fa\u552e\u7c7b\u578b\uff1a", getRentTypeText(content)));
        infoList.add(new EstateInfoBean("\u63d0\u4ea4\u65f6\u95f4\uff1a", DateUtils.formatDateTime(System.currentTimeMillis())));
    }

    /**
     * 待售
     */
    private void addPendingSaleInfo(ResPropertyDetail resPropertyDetail) {
        ((TextView) findView(R.id.tv_status_description_modify_estate_result_fragment)).setText("\u4fee\u6539\u7ecf\u8fc7\u5ba1\u6838\u540e\u5c06\u751f\u6548");
        // Pending-sale rows take the area and price from the property detail rather than from the
        // submitted request.
        infoList.add(new EstateInfoBean("\u76d8\u6e90\u72b6\u6001\uff1a", "\u5f85\u552e"));
        infoList.add(new EstateInfoBean("\u76d8\u6e90\u9762\u79ef\uff1a", getAreaText(resPropertyDetail)));
        infoList.add(new EstateInfoBean("\u4ef7\u683c\uff1a", getPriceText(resPropertyDetail)));
    }

    /**
     * 不可推
     */
    private void addNotPromotableInfo(ReqModifyEstateStatus content) {
        // Takes both the reason type and the detailed reason from the submitted request, then adds
        // a submit time from the device clock.
        infoList.add(new EstateInfoBean("\u76d8\u6e90\u72b6\u6001\uff1a", "\u4e0d\u53ef\u63a8"));
        infoList.add(new EstateInfoBean("\u4e0d\u53ef\u63a8\u539f\u56e0\uff1a", getNotPushTypeText(content)));
        infoList.add(new EstateInfoBean("\u4e0d\u53ef\u63a8\u8be6\u7ec6\u539f\u56e0\uff1a", getNotPushReasonText(content)));
        infoList.add(new EstateInfoBean("\u63d0\u4ea4\u65f6\u95f4\uff1a", DateUtils.formatDateTime(System.currentTimeMillis())));
    }

    /**
     * Only a null type yields the placeholder; when a type is set, the reason is returned as it
     * is.
     */
    private String getNotPushReasonText(ReqModifyEstateStatus content) {
        if (content.getNotPushType() == null) {
            return "\u6682\u65e0\u6570\u636e";
        }
        return content.getNotPushReason();
    }

    /**
     * Maps codes 0 to 8 to labels. Codes 0 and 4 share a label, as do codes 2 and 7. A null type
     * or any other code keeps the placeholder.
     */
    private String getNotPushTypeText(ReqModifyEstateStatus content) {
        String text = "\u6682\u65e0\u6570\u636e";
        if (content.getNotPushType() == null) {
            text = "\u6682\u65e0\u6570\u636e";
        } else {
            switch (content.getNotPushType()) {
                case 0:
                    text = "\u4e0d\u53ef\u63a8";
                    break;
                case 1:
                    text = "\u4e1a\u4e3b\u4e0d\u8981\u4e2d\u4ecb\u51fa\u79df";
                    break;
                case 2:
                    text = "\u4e1a\u4e3b\u4e0d\u7ed9\u4f63";
                    break;
                case 3:
                    text = "\u4e1a\u4e3b\u4e0d\u79df\u4e86";
                    break;
                case 4:
                    text = "\u4e0d\u53ef\u63a8";
                    break;
                case 5:
                    text = "\u5f85\u786e\u5b9a";
                    break;
                case 6:
                    text = "\u4e1a\u4e3b\u4e0d\u8981\u4e2d\u4ecb\u51fa\u552e";
                    break;
                case 7:
                    text = "\u4e1a\u4e3b\u4e0d\u7ed9\u4f63";
                    break;
                case 8:
                    text = "\u4e1a\u4e3b\u4e0d\u5356\u4e86";
                    break;
            }
        }
        return text;
    }

    /**
     * 部分出租
     */
    private void addPartiallyLeasedInfo(ReqModifyEstateStatus content, ResPropertyDetail resPropertyDetail) {
        infoList.add(new EstateInfoBean("\u76d8\u6e90\u72b6\u6001\uff1a", "\u90e8\u5206\u51fa\u79df"));
        infoList.add(new EstateInfoBean("\u51fa\u79df\u7c7b\u578b\uff1a", getRentTypeText(content)));
        infoList.add(new EstateInfoBean("\u53ef\u51fa\u79df\u9762\u79ef\uff1a", getLeasableAreaText(content, resPropertyDetail)));
        infoList.add(new EstateInfoBean("\u63d0\u4ea4\u65f6\u95f4\uff1a", DateUtils.formatDateTime(System.currentTimeMillis())));

    }

    /**
     * Leasable area is the house area minus the rented total, both converted through
     * `Double.valueOf`. For example, 120 and 45.5 give "74.5" followed by the unit suffix, and 120
     * minus 80 gives "40.0". Area unit code 1 picks one suffix; any other code picks the other.
     */
    private String getLeasableAreaText(ReqModifyEstateStatus content, ResPropertyDetail resPropertyDetail) {
        String text = "\u6682\u65e0\u6570\u636e";
        if (resPropertyDetail.getHouseSupportingInfo() == null ||
                resPropertyDetail.getHouseSupportingInfo().getHouseArea() == null ||
                resPropertyDetail.getHouseSupportingInfo().getLandAreaUnit() == null ||
                content.getRentedTotalArea() == null) {
            text = "\u6682\u65e0\u6570\u636e";
        } else {
            StringBuilder sb = new StringBuilder();
            double sub = Double.valueOf(resPropertyDetail.getHouseSupportingInfo().getHouseArea()) - Double.valueOf(content.getRentedTotalArea());
            sb.append(String.valueOf(sub));
            if (resPropertyDetail.getHouseSupportingInfo().getLandAreaUnit() == 1) {
                sb.append("\u4ea9");
            } else {
                sb.append("\u33a1");
            }
            text = sb.toString();
        }

        return text;
    }


    /**
     * 已出租状态
     */
    private void addLeasedInfo(ReqModifyEstateStatus content) {
        infoList.add(new EstateInfoBean("\u76d8\u6e90\u72b6\u6001\uff1a", "\u5df2\u51fa\u79df"));
        infoList.add(new EstateInfoBean("\u51fa\u79df\u7c7b\u578b\uff1a", getRentTypeText(content)));
        infoList.add(new EstateInfoBean("\u63d0\u4ea4\u65f6\u95f4\uff1a", DateUtils.formatDateTime(System.currentTimeMillis())));

    }

    /**
     * Handles codes 0, 1, 3 and 4. Any other non-null code, such as 2, returns an empty string
     * rather than the placeholder.
     */
    private String getRentTypeText(ReqModifyEstateStatus content) {
        String text;//出租类型
        if (content.getRentType() == null) {
            text = "\u6682\u65e0\u6570\u636e";
        } else {
            StringBuilder sb = new StringBuilder();
            switch (content.getRentType()) {
                case 0:
                    sb.append("\u4e1a\u4e3b\u81ea\u79df");
                    break;
                case 1:
                    sb.append("\u4e2d\u4ecb\u51fa\u79df");
                    // A non-empty agency name is appended in parentheses after the label; for
                    // example, an agency "X" adds "(X)".
                    if (!StringUtils.isEmpty(content.getAgencyCompany())) {
                        sb.append("(" + content.getAgencyCompany() + ")");
                    }
                    break;
                case 3:
                    sb.append("\u4e1a\u4e3b\u552e\u51fa");
                    break;
                case 4:
                    sb.append("\u4e2d\u4ecb\u552e\u51fa");
                    if (!StringUtils.isEmpty(content.getAgencyCompany())) {
                        sb.append("(" + content.getAgencyCompany() + ")");
                    }
                    break;
            }
            text = sb.toString();
        }
        return text;
    }

    /**
     * 待租状态
     */
    private void addPendingLeaseInfo(ResPropertyDetail result) {
        ((TextView) findView(R.id.tv_status_description_modify_estate_result_fragment)).setText("\u4fee\u6539\u7ecf\u8fc7\u5ba1\u6838\u540e\u5c06\u751f\u6548");
        infoList.add(new EstateInfoBean("\u76d8\u6e90\u72b6\u6001\uff1a", "\u5f85\u79df"));
        infoList.add(new EstateInfoBean("\u76d8\u6e90\u9762\u79ef\uff1a", getAreaText(result)));
        infoList.add(new EstateInfoBean("\u4ef7\u683c\uff1a", getPriceText(result)));
        infoList.add(new EstateInfoBean("\u4ea4\u623f\u72b6\u6001\uff1a", getDeliveryStatusText(result)));
    }


    /**
     * Codes 0 to 2 choose a label, and a delivery date, when present, is appended in parentheses.
     * An unknown code with a date yields only the parenthesised date.
     */
    private String getDeliveryStatusText(ResPropertyDetail result) {
        String text = "\u6682\u65e0\u6570\u636e";
        if (result.getHouseDelegationInfo() == null ||
                result.getHouseDelegationInfo().getDeliveryStatus() == null) {
            text = "\u6682\u65e0\u6570\u636e";
        } else {
            StringBuilder sb = new StringBuilder();
            switch (result.getHouseDelegationInfo().getDeliveryStatus()) {
                case 0:
                    sb.append("\u5df2\u7a7a\u7f6e");
                    break;
                case 1:
                    sb.append("\u5728\u5efa");
                    break;
                case 2:
                    sb.append("\u5728\u7528");
                    break;
            }
            if (result.getHouseDelegationInfo().getDeliveryDate() != null) {
                String deliveryDateText = DateUtils.formatDate(result.getHouseDelegationInfo().getDeliveryDate());
                sb.append("(" + deliveryDateText + ")");
            }
            text = sb.toString();
        }
        return text;
    }

    /**
     * Appends the raw price, then a unit suffix for price unit codes 0 to 3; any other code leaves
     * the number bare.
     */
    private String getPriceText(ResPropertyDetail result) {
        String text = "\u6682\u65e0\u6570\u636e";
        if (result.getHouseSupportingInfo() == null ||
                result.getHouseSupportingInfo().getHousePrice() == null ||
                result.getHouseSupportingInfo().getLandPriceUnit() == null) {
            text = "\u6682\u65e0\u6570\u636e";
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(result.getHouseSupportingInfo().getHousePrice());
            switch (result.getHouseSupportingInfo().getLandPriceUnit()) {
                case 0:
                    sb.append("\u5143/\u33a1\u00b7\u5e74");
                    break;
                case 1:
                    sb.append("\u5143/\u4ea9\u00b7\u5e74");
                    break;
                case 2:
                    sb.append("\u4e07\u5143");
                    break;
                case 3:
                    sb.append("\u5143/\u33a1\u00b7\u6708");
                    break;
            }

            text = sb.toString();
        }
        return text;
    }

    /**
     * Uses the same unit rule as `getLeasableAreaText`, but shows the full house area rather than
     * a difference.
     */
    private String getAreaText(ResPropertyDetail result) {
        String text = "\u6682\u65e0\u6570\u636e";
        if (result.getHouseSupportingInfo() == null ||
                result.getHouseSupportingInfo().getHouseArea() == null ||
                result.getHouseSupportingInfo().getLandAreaUnit() == null) {
            text = "\u6682\u65e0\u6570\u636e";
        } else {
            StringBuilder sb = new StringBuilder();
            sb.append(result.getHouseSupportingInfo().getHouseArea());
            if (result.getHouseSupportingInfo().getLandAreaUnit() == 1) {
                sb.append("\u4ea9");
            } else {
                sb.append("\u33a1");
            }
            text = sb.toString();
        }
        return text;
    }

    @Override
    protected void setListeners() {
        // Notifies every `CloseEvent` subscriber on the default EventBus, then finishes the host
        // activity.
        findView(R.id.tv_confirm_modify_estate_result_fragment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //发出通知
                EventBus.getDefault().post(new CloseEvent());
                //关闭自身
                getActivity().finish();
            }
        });

    }

    /**
     * 将返回集合的资源按顺序添加到canInfoLinear中
     */
    private void populateInfoColumns(List<EstateInfoBean> items, LinearLayout canInfoLinear, int columnCount) {
        // Returns without clearing the container when there are no rows, which is why `initData`
        // clears it beforehand.
        if (items == null || items.size() == 0 || canInfoLinear == null)
            return;
        canInfoLinear.removeAllViews();
        //按列数创建竖直的列容器
        List<LinearLayout> columns = new ArrayList<>();
        // Each column gets width 0 and weight 1, so the columns share the parent's width equally.
        for (int i = 0; i < columnCount; i++) {
            LinearLayout ll = new LinearLayout(context);
            ll.setOrientation(LinearLayout.VERTICAL);
            //初始化该linearLayout在其父布局中的参数并设置给该linearLayout
            LinearLayout.LayoutParams llLp = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            ll.setLayoutParams(llLp);
            canInfoLinear.addView(ll);
            columns.add(ll);
        }
        for (int i = 0; i < items.size(); i++) {
            // Rows are dealt round-robin across the columns: with 2 columns, rows 0, 2 and 4 go
            // left and rows 1 and 3 go right. The single call here passes 1 column. A column count
            // of 0 would throw on this modulo.
            int index = i % columnCount;
            EstateInfoBean infoBean = items.get(i);
            // Inflating with a null parent means the root layout parameters from the item XML are
            // not applied.
            View infoView = LayoutInflater.from(context).inflate(R.layout.item_estate_info, null);//View对象
            TextView title = (TextView) infoView.findViewById(R.id.tv_title_estate_info_title);
            TextView content = (TextView) infoView.findViewById(R.id.tv_content_estate_info_title);
            title.setText(infoBean.getTitle());
            content.setText(infoBean.getContent());
            columns.get(index).addView(infoView);
        }
    }
}
