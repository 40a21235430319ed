/*
 * Binds each person to pick and colours the first match of the search keyword in the name, the
 * department and the phone line. The static highlight does the marking and is also used by the
 * department search.
 */
package com.quanotor.prism.selectemployee;

import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotor.partner.common_lib.SelectEmployeeBean;
import com.quanotor.prism.R;

import java.util.List;

/**
 * One person to pick: the name, the department and the numbers, with the search keyword marked.
 */
public class EmployeeAdapter extends BaseQuickAdapter<SelectEmployeeBean.ListBean, BaseViewHolder> {
    private String keyword;

    public EmployeeAdapter(List<SelectEmployeeBean.ListBean> data) {
        super(R.layout.item_select_employee, data);
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectEmployeeBean.ListBean item) {
        int color = ContextCompat.getColor(mContext, R.color.app_color);
        // Joins the short number and the phone with two spaces, and a missing part drops out:
        // short "66" with a null phone gives "66  ".
        String phones = (TextUtils.isEmpty(item.getShortTel()) ? "" : item.getShortTel() + "  ")
                + (item.getPhone() == null ? "" : item.getPhone());
        helper.setText(R.id.tv_name_item_select_employee, highlight(item.getRealName(), keyword, color))
                .setText(R.id.tv_department_item_select_employee, highlight(item.getOfficeName(), keyword, color))
                .setText(R.id.tv_phone_item_select_employee, highlight(phones, keyword, color));
    }

    /** The text with the first place of the keyword in the given colour. */
    public static CharSequence highlight(String text, String keyword, int color) {
        // Returns the text unchanged when there is nothing to mark, including a null or empty
        // text.
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(keyword) || !text.contains(keyword)) {
            return text;
        }
        SpannableString span = new SpannableString(text);
        // Only the first occurrence is coloured: for "Anna" and "n" the span covers index 1 to 2.
        int start = text.indexOf(keyword);
        span.setSpan(new ForegroundColorSpan(color), start, start + keyword.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return span;
    }
}
