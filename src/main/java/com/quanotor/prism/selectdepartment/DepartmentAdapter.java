/*
 * Binds each row of the department picker as either a group of choices or a single branch. Type 5
 * shows the branch layout with its name and its parent's name. Any other type shows the group
 * layout, titled by groupName, with its sub-list turned into radio choices on a MultiRadioLayout.
 * A chosen item leaves the adapter through the OnRadioSelectListener.
 */
package com.quanotor.prism.selectdepartment;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotor.partner.common_lib.CommonDepartmentBean;
import com.quanotor.partnerui.multiradiolayout.MultiRadioItem;
import com.quanotor.partnerui.multiradiolayout.MultiRadioLayout;
import com.quanotor.prism.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The department picker's rows: a group row (recent picks -1, company 1, city 999, area 7, sub-area 2) shows its
 * departments as choices, a branch row (5) its name and its parent's. A choice is told to the radio listener.
 */
public class DepartmentAdapter extends BaseQuickAdapter<CommonDepartmentBean, BaseViewHolder> {
    /**
     * Read when a choice is made, not when the row is bound, so a listener set after binding still
     * receives choices.
     */
    private OnRadioSelectListener radioListener;

    public interface OnRadioSelectListener {
        void onRadioSelected(String name, MultiRadioItem multiRadioItem);
    }

    public DepartmentAdapter(List<CommonDepartmentBean> data) {
        super(R.layout.item_select_department, data);
    }

    public void setOnRadioSelectListener(OnRadioSelectListener listener) {
        this.radioListener = listener;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonDepartmentBean item) {
        boolean group = item.getType() != 5;
        helper.setGone(R.id.ll_group_item_select_department, group)
                .setGone(R.id.ll_branch_item_select_department, !group);
        if (!group) {
            helper.setText(R.id.tv_name_item_select_department, item.getOfficeName())
                    .setText(R.id.tv_parent_item_select_department, item.getParentOfficeName());
            return;
        }
        helper.setText(R.id.tv_group_item_select_department, groupName(item.getType()));
        List<MultiRadioItem> choices = new ArrayList<>();
        // A group without a list gets an empty set of choices rather than failing.
        if (item.getList() != null) {
            for (CommonDepartmentBean department : item.getList()) {
                choices.add(new MultiRadioItem(department.getOfficeName(), department.getOfficeId(), department.getType()));
            }
        }
        MultiRadioLayout layout = helper.getView(R.id.mrl_item_select_department);
        // A recycled row keeps its layout, so old listeners are cleared before the new data and
        // listener go in; otherwise one tap would be reported once for every earlier bind.
        layout.clearSelectListeners();
        layout.setDatas(choices);
        layout.addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelected(MultiRadioItem chosen, int index) {
                if (radioListener != null) {
                    radioListener.onRadioSelected(chosen.getName(), chosen);
                }
            }
        });
    }

    /**
     * Any type not named here, including 2, falls through to 区域.
     */
    private static String groupName(int type) {
        switch (type) {
            case -1:
                return "最近选择";
            case 1:
                return "公司";
            case 999:
                return "城市";
            case 7:
                return "片区";
            default:
                return "区域";
        }
    }
}
