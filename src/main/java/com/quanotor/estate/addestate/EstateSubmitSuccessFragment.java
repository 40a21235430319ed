/*
 * Shows the result screen after a property listing is saved, filled from a serialized
 * ResPropertySave and an add-mode flag passed in the arguments. initData sets the listing number
 * and, for audit flag 0 or 1, the status text and the left button label. bindListeners reads the
 * property that initData stored, so it relies on initData having run first. Each button finishes
 * the host activity and then, depending on the audit flag and add mode, opens the listing list,
 * the process-detail route or the detail fragment, or only logs a tracking event.
 */
package com.quanotor.estate.addestate;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quanotor.estate.R;
import com.quanotor.estate.estatedetail.EstateDetailFragment;
import com.quanotor.estate.estatelist.EstateListFragment;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.ResPropertySave;

@Route(path = "/EstateSubmitSuccessFragment/EstateSubmitSuccessFragment")
public class EstateSubmitSuccessFragment extends BaseFragment {

    /**
     * The right button's text is never set here, so it keeps the label from the layout.
     */
    private TextView submitLeftText, submitRightText;
    private TextView estateNoText, statusText;


    /**
     * Stays null when the "property_detail" argument is absent. In that case the texts keep their
     * layout defaults and no click listeners are bound.
     */
    private ResPropertySave property;
    private boolean addMode;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_estate_submit_success;
    }

    @Override
    protected void initViews() {
        statusText = (TextView) findView(R.id.tv_status_content);

        estateNoText = (TextView) findView(R.id.tv_estate_no);
        submitLeftText = (TextView) findView(R.id.tv_submit_left);
        submitRightText = (TextView) findView(R.id.tv_submit_right);

        TextView hintText = (TextView) findView(R.id.tv_success_hint);
        // Fake bold draws the existing typeface thicker on the Paint instead of switching to a
        // bold font.
        hintText.getPaint().setFakeBoldText(true);
        estateNoText.getPaint().setFakeBoldText(true);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initTitleBar();
        setTitle("提交成功");
        // getArguments() must be non-null here, or this line throws.
        property = (ResPropertySave) getArguments().getSerializable("property_detail");
        addMode = getArguments().getBoolean("property_add", false);
        if (property != null) {
            estateNoText.setText("盘源编号：" + property.getHouseCode());
            // Only flags 0 and 1 change the texts. Any other value leaves the layout defaults in
            // place.
            if (property.getAuditFlag() == 0) {
                submitLeftText.setText("返回盘源列表");
                statusText.setText("盘源修改成功");
            } else if (1 == property.getAuditFlag()) {
                submitLeftText.setText("查看审核详情");
                statusText.setText("待审核通过后生效");
            }
        }
    }

    @Override
    protected void bindListeners() {
        // With no property, neither button gets a listener, so both taps do nothing.
        if (property == null) {
            return;
        }
        submitLeftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (property == null) {
                    return;
                }
                // finish() only schedules the close, so the navigation calls below still run
                // against this activity.
                getActivity().finish();
                if (property.getAuditFlag() == 0) {
                    // 编辑盘源成功，跳转到盘源列表
                    //埋点
                    eventAgent.onEvent(context, "edit_property_success_to_list");
                    startFragment(EstateListFragment.class);
                } else if (1 == property.getAuditFlag()) {
                    // The process-detail route reads these three values from the saved listing.
                    Bundle bundle = new Bundle();
                    bundle.putString("procInsId", property.getProcInsId());
                    bundle.putString("serialNo", property.getSerialNo());
                    bundle.putString("processType", property.getProcessType());
                    startRoute(getActivity(), "/process/detail", bundle);
                }
            }
        });

        submitRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if (property == null) {
                    return;
                }
                getActivity().finish();
                if (property.getAuditFlag() == 0) {
                    //埋点
                    eventAgent.onEvent(context, "edit_property_success_to_detail");
                } else if (1 == property.getAuditFlag()) {
                    // With flag 1, only add mode opens the detail screen. Edit mode, like flag 0,
                    // only logs an event.
                    if (addMode) {
                        // 添加盘源成功，跳转到盘源详情
                        //埋点
                        eventAgent.onEvent(context, "add_property_success_to_detail");
                        Bundle bundle = new Bundle();
                        // The detail fragment receives the house id under the key
                        // "disc_source_id".
                        bundle.putString("disc_source_id", property.getHouseId());
                        startFragment(EstateDetailFragment.class, bundle);
                    } else {
                        //埋点
                        eventAgent.onEvent(context, "edit_property_success_to_detail");
                    }
                }
            }
        });
    }
}
