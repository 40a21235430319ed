/*
 * Static helpers for views: setting text through NumberFormatUtils, checking or finding radio
 * buttons whose R.id fields are named prefix plus index, and copying a TextView's text into a
 * named field of ResSearchDetail. They also highlight one character, draw an expand or collapse
 * label with its arrow, and give labels a common width. The reflection-based helpers print and
 * swallow their exceptions instead of throwing.
 */
package com.quanotor.partner.utils;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.common_lib.ResSearchDetail;

import java.lang.reflect.Field;

public class ViewHelper {

    /**
     * 设置文本
     *
     * @return true if successfully
     */
    public static boolean setTextIfNotEmpty(String value, View textView) {
        // A null view or a null or empty value leaves the view untouched and returns false. A view
        // that is not a TextView still returns true without being set.
        if (textView == null || TextUtils.isEmpty(value)) return false;
        if (textView instanceof TextView) {
            ((TextView) textView).setText(NumberFormatUtils.formatNumber(value));
        }
        return true;
    }

    /**
     * 根据下标选中RadioButton
     *
     * @param view        包含RadioButton的父布局
     * @param index       要选中的下标
     * @param prefix      id的前缀字符串，eg: indicate0,1,2 ->indicate
     * @param count       要设置的总数
     * @param radioGroups 下标不在范围内时清除选中状态的RadioGroup
     */
    public static void checkRadioByIndex(View view, int index, String prefix, int count, RadioGroup... radioGroups) {
        // Stays true unless a button was checked, so an index outside 0..count-1 clears every
        // given group. With prefix "indicate", index 2 and count 3, the view with id
        // R.id.indicate2 is checked.
        boolean cleared = true;
        // A missing field or a view that is not a RadioButton is printed and ends the method
        // before any group is cleared.
        try {
            for (int i = 0; i < count; i++) {
                if (index == i) {
                    ((RadioButton) view.findViewById(R.id.class.getField(prefix + i).getInt(new R.id()))).setChecked(true);
                    cleared = false;
                    break;
                }
            }
            if (cleared) {
                for (RadioGroup radioGroup : radioGroups) {
                    radioGroup.clearCheck();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 根据ID查找下标
     *
     * @param resId  要查找的控件id
     * @param prefix eg: indicate0,1,2 ->indicate
     * @param count  要查找的总数
     * @return 下标，找不到时为-1
     */
    public static int findIndexOfId(int resId, String prefix, int count) {
        // Scans every index without stopping, so if several fields share resId the last index
        // wins; an index whose field is missing is printed and skipped.
        int index = -1;
        for (int i = 0; i < count; i++) {
            try {
                // The R.id fields are static, so the new R.id() instance only serves as the
                // argument getInt needs.
                if (resId == R.id.class.getField(prefix + i).getInt(new R.id())) {
                    index = i;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return index;
    }

    /**
     * Looks the field up on the object's own class only, through getDeclaredField, so fieldName
     * must name a field declared there that can hold a String. Text that is blank after trimming
     * stores null.
     */
    public static void setSearchDetailField(ResSearchDetail resSearchDetail, String fieldName, TextView view) {

        // With no view, the field keeps its current value.
        if (view == null) {
            return;
        }
        String trim = view.getText().toString().trim();
        try {
            Field declaredField = resSearchDetail.getClass().getDeclaredField(fieldName);
            declaredField.setAccessible(true);
            if (!trim.isEmpty()) {

                declaredField.set(resSearchDetail, trim);
            } else {
                declaredField.set(resSearchDetail, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the text as a plain String, which drops any existing spans, then colors the one
     * character at start red; start must lie inside the text or setSpan throws.
     */
    public static void highlightCharAt(TextView textView, int start) {
        SpannableStringBuilder builder = new SpannableStringBuilder(textView.getText().toString());
        builder.setSpan(new ForegroundColorSpan(Color.RED), start, start + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(builder);
    }

    /**
     * 设置展开收起
     *
     * @param infoTv  要设置的文本控件
     * @param visible true显示"展开"，false显示"收起"
     */
    public static void setExpandLabel(TextView infoTv, boolean visible) {
        // visible true shows the expand string with icon_expand; false shows the collapse string
        // with icon_pack_up.
        infoTv.setText(visible ? R.string.expand : R.string.collapse);
        Drawable arrowRight = ContextCompat.getDrawable(infoTv.getContext(),
                visible ? R.mipmap.icon_expand : R.mipmap.icon_pack_up);
        assert arrowRight != null;
        // setCompoundDrawables draws with the drawable's own bounds, which start out empty, so
        // they are set to its intrinsic size first.
        arrowRight.setBounds(0, 0, arrowRight.getIntrinsicWidth(), arrowRight.getIntrinsicHeight());
        infoTv.setCompoundDrawables(null, null, arrowRight, null);
    }

    /**
     * 设置展开收起 带指定icon
     *
     * @param infoTv  要设置的文本控件
     * @param visible true显示"展开"，false显示"收起"
     * @param ids     展开与收起时的图标
     */
    public static void setExpandLabelWithIcons(TextView infoTv, boolean visible, @DrawableRes int... ids) {
        infoTv.setText(visible ? R.string.expand : R.string.collapse);
        // ids[0] is used when visible and ids[1] otherwise, so at least two ids are needed.
        Drawable arrowRight = ContextCompat.getDrawable(infoTv.getContext(), visible ? ids[0] : ids[1]);
        assert arrowRight != null;
        arrowRight.setBounds(0, 0, arrowRight.getIntrinsicWidth(), arrowRight.getIntrinsicHeight());
        infoTv.setCompoundDrawables(null, null, arrowRight, null);
    }

    /**
     * Gives a label the width of the given number of characters, so the labels of a form line up.
     */
    public static void alignText(TextView textView, int chars) {
        // Minimum width is the width of one 字 in this view's paint times chars, rounded up: a 40
        // px glyph with chars 4 gives 160 px.
        textView.setMinWidth((int) Math.ceil(textView.getPaint().measureText("字") * chars));
    }
}
