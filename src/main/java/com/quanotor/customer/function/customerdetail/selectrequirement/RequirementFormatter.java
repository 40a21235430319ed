package com.quanotor.customer.function.customerdetail.selectrequirement;

import android.text.TextUtils;

import com.quanotor.partner.common_lib.ResRequirementListBean;

/**
 * The texts of a customer demand in lists and on the recommend page: the title names the type and
 * whether the customer rents or buys, the description the area wanted and the district.
 */
public class RequirementFormatter {
    private static final String[] TYPES = {"厂房", "写字楼", "土地", "住宅或其他", "协同产业招商"};

    public static String getTitle(ResRequirementListBean bean) {
        Integer type = bean.getType();
        String title = type != null && type >= 0 && type < TYPES.length ? TYPES[type] : "需求";
        if (type != null && type == 4) {
            return TextUtils.isEmpty(bean.getCompany()) ? title : title + " · " + bean.getCompany();
        }
        // rental 0 rents, 1 buys
        if (bean.getRental() != null) {
            title += bean.getRental() == 0 ? " · 租赁" : " · 购买";
        }
        return title;
    }

    public static String getDescription(ResRequirementListBean bean) {
        StringBuilder text = new StringBuilder();
        // no maximum (none or 0) is no "-max"; the area is in the demand's unit (priceUnit 2 亩, else ㎡)
        boolean max = bean.getReqMax() != null && bean.getReqMax() > 0;
        if (bean.getReqMin() != null || max) {
            text.append(area(bean.getReqMin())).append(max ? "-" + area(bean.getReqMax()) : "")
                    .append(bean.getPriceUnit() != null && bean.getPriceUnit() == 2 ? "亩" : "㎡");
        }
        if (!TextUtils.isEmpty(bean.getAreaStr())) {
            text.append(text.length() > 0 ? "  " : "").append(bean.getAreaStr());
        }
        return text.toString();
    }

    public static String getSubtitle(ResRequirementListBean bean) {
        return getDescription(bean);
    }

    private static String area(Double value) {
        if (value == null) {
            return "";
        }
        return value == Math.floor(value) ? String.valueOf(value.longValue()) : String.valueOf(value);
    }
}
