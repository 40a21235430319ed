/*
 * Binds each department found by the search. The first match of the current keyword is coloured in
 * both the branch name and the parent name, using EmployeeAdapter.highlight.
 */
package com.quanotor.prism.selectdepartment;

import android.support.v4.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotor.partner.common_lib.CommonDepartmentBean;
import com.quanotor.prism.R;
import com.quanotor.prism.selectemployee.EmployeeAdapter;

import java.util.List;

/**
 * One branch found by the department search: its name and its parent's, with the keyword marked.
 */
public class SearchDepartmentAdapter extends BaseQuickAdapter<CommonDepartmentBean, BaseViewHolder> {
    private String keyword;

    public SearchDepartmentAdapter(List<CommonDepartmentBean> data) {
        super(R.layout.item_search_department, data);
    }

    /**
     * Read only at bind time, so rows already shown keep their old marks until they are bound
     * again.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected void convert(BaseViewHolder helper, CommonDepartmentBean item) {
        int color = ContextCompat.getColor(mContext, R.color.app_color);
        helper.setText(R.id.tv_name_item_search_department, EmployeeAdapter.highlight(item.getOfficeName(), keyword, color))
                .setText(R.id.tv_parent_item_search_department, EmployeeAdapter.highlight(item.getParentOfficeName(), keyword, color));
    }
}
