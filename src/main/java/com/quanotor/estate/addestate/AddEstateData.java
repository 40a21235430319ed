package com.quanotor.estate.addestate;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.quanotor.estate.R;
import com.quanotor.partnerui.multiradiolayout.MultiRadioItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The choices of the listing forms and filters, each with the code the server stores for it (the codes the estate
 * detail pages decode), and the names of the listing categories.
 */
public final class AddEstateData {
    private static final String[] CATEGORIES = {"厂房", "写字楼", "土地", "住宅/商铺/公寓"};

    private AddEstateData() {
    }

    private static List<MultiRadioItem> items(Object... textsAndValues) {
        List<MultiRadioItem> items = new ArrayList<>();
        for (int i = 0; i < textsAndValues.length; i += 2) {
            items.add(new MultiRadioItem((String) textsAndValues[i], (Integer) textsAndValues[i + 1]));
        }
        return items;
    }

    /** The name of a listing category: 0 factory, 1 office, 2 land, 3 house/shop/flat. */
    public static String getCategoryName(Integer houseCategory) {
        return houseCategory == null || houseCategory < 0 || houseCategory >= CATEGORIES.length ? "盘源" : CATEGORIES[houseCategory];
    }

    public static List<MultiRadioItem> getLeaseSaleTypes() {
        return items("出租", 0, "出售", 1);
    }

    public static List<MultiRadioItem> getHouseCategories() {
        return items("厂房", 0, "土地", 2, "住宅/商铺/公寓", 3);
    }

    /** 5 is "other", typed in. */
    public static List<MultiRadioItem> getSourceTypes() {
        return items("扫楼", 1, "客户介绍", 2, "业主介绍", 3, "打废单", 4, "其他", 5);
    }

    public static List<MultiRadioItem> getStructures() {
        return items("标准厂房", 0, "钢结构", 1, "铁皮房", 4);
    }

    public static List<MultiRadioItem> getDelegationTypes() {
        return items("书面委托", 0, "口头委托", 1, "佣金不达标", 2, "独家委托", 3, "不付佣金接受中介", 4);
    }

    /** 3 is "other", typed in. */
    public static List<MultiRadioItem> getDepositTypes() {
        return items("押三付一", 0, "押二付一", 1, "押一付一", 2, "其他", 3);
    }

    /** 3 is "other", typed in. */
    public static List<MultiRadioItem> getCommissionTypes() {
        return items("全佣", 0, "半佣", 1, "不付佣", 2, "其他", 3);
    }

    public static List<MultiRadioItem> getPayTypes() {
        return items("业主付", 0, "客户付", 1, "双拥", 2);
    }

    public static List<MultiRadioItem> getDeliveryStatuses() {
        return items("已空置", 0, "在建", 1, "在用", 2);
    }

    public static List<MultiRadioItem> getTradingTypes() {
        return items("股权转让", 0, "产权过户", 1, "村委过户", 2, "协议和律师见证", 3);
    }

    public static List<MultiRadioItem> getPropertyNatures() {
        return items("国有出让", 0, "国有划拨", 1, "集体证", 2, "集体流转证", 3, "村委买地合同", 4, "宅基地", 5,
                "商住地", 6, "租地合同", 7, "商业用地", 8, "政府持有", 9, "不动产权证", 10, "房产证", 11);
    }

    /** The costs of a rented estate, in the order of the fee fields (electricity, water, management, cleaning, security, lift). */
    public static List<MultiRadioItem> getOtherCosts() {
        return new ArrayList<>(Arrays.asList(new MultiRadioItem("电费", 0, "元/度"), new MultiRadioItem("水费", 1, "元/吨"),
                new MultiRadioItem("管理费", 2, "元/㎡·月"), new MultiRadioItem("卫生费", 3, "元/月"),
                new MultiRadioItem("治安费", 4, "元/月"), new MultiRadioItem("电梯费", 5, "元/月")));
    }

    /** 1 is "other", typed in. */
    public static List<MultiRadioItem> getBuildingDatas() {
        return items("独栋", 0, "其他", 1);
    }

    /** 1 is "other", typed in. */
    public static List<MultiRadioItem> getFloorDatas() {
        return items("独院", 0, "其他", 1);
    }

    /** The floors filter of the factory lists. */
    public static List<MultiRadioItem> getFactoryFloorItems() {
        return items("独院", 0, "分层", 1);
    }

    /** "有" (1) is typed in. */
    public static List<MultiRadioItem> getElectricityDatas() {
        return items("有", 1, "无", 0);
    }

    public static List<MultiRadioItem> getFireDatas() {
        return items("无", 0, "主体消防", 1, "喷淋消防", 2);
    }

    /** "有" (1) is typed in (weight and count). */
    public static List<MultiRadioItem> getElevatorDatas() {
        return items("有", 1, "无", 0);
    }

    /** "有" (1) is typed in. */
    public static List<MultiRadioItem> getDormitoryDatas() {
        return items("有", 1, "无", 0);
    }

    public static List<MultiRadioItem> getDecorateDegreeList() {
        return items("毛坯", 0, "普通装修", 1, "豪华装修", 2, "精装修", 3);
    }

    /** The parts of a factory for sale, in the order of the area fields (factory, dormitory, office, open ground, other). */
    public static List<MultiRadioItem> getAreaOptions() {
        return new ArrayList<>(Arrays.asList(new MultiRadioItem("厂房", 0, "㎡"), new MultiRadioItem("宿舍", 1, "㎡"),
                new MultiRadioItem("办公", 2, "㎡"), new MultiRadioItem("空地", 3, "㎡"), new MultiRadioItem("其他", 4, "㎡")));
    }

    public static List<MultiRadioItem> getLandCardTypeDatas() {
        return items("有", 1, "无", 0);
    }

    public static List<MultiRadioItem> getLandPropertyDatas() {
        return items("集体", 0, "个人", 1, "企业", 2, "国有", 3);
    }

    /**
     * The address as picked: its first nameLength characters (the place's name) in the main text colour, the rest
     * (the street address) smaller and grey.
     */
    public static CharSequence formatAddress(Context context, String address, int nameLength) {
        SpannableString text = new SpannableString(address);
        int end = Math.min(nameLength, address.length());
        text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_color_1)), 0, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (end < address.length()) {
            text.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.text_color_3)), end, address.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            text.setSpan(new AbsoluteSizeSpan(13, true), end, address.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return text;
    }
}
