package com.quanotor.customer.function.customerdemand.common;

import com.quanotor.customer.view.RangeOption;
import com.quanotor.partnerui.multiradiolayout.MultiRadioItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The choices of the demand forms. A choice's value is what the demand stores: its position in
 * the list, so the order here is the order the server reads.
 */
public class DemandOptions {
    private static final String[] EMERGENCIES = {"速", "急", "明", "有", "缓"};
    private static final String[] EMERGENCY_TEXTS = {"一周内需要", "一个月内需要", "三个月内需要", "半年内需要", "半年以上"};

    private static List<MultiRadioItem> items(String... texts) {
        List<MultiRadioItem> items = new ArrayList<>();
        for (int i = 0; i < texts.length; i++) {
            items.add(new MultiRadioItem(texts[i], i));
        }
        return items;
    }

    private static ArrayList<RangeOption> ranges(int... bounds) {
        ArrayList<RangeOption> ranges = new ArrayList<>();
        for (int i = 0; i + 1 < bounds.length; i++) {
            ranges.add(new RangeOption(i, bounds[i], bounds[i + 1]));
        }
        ranges.add(new RangeOption(bounds.length - 1, bounds[bounds.length - 1], Integer.MAX_VALUE));
        return ranges;
    }

    /** 速, 急, 明, 有, 缓: how soon the customer needs it. */
    public static List<MultiRadioItem> getEmergencyOptions() {
        return items(EMERGENCIES);
    }

    public static List<MultiRadioItem> getEmergencyLevels() {
        return getEmergencyOptions();
    }

    public static List<MultiRadioItem> getLevelOptions() {
        return getEmergencyOptions();
    }

    public static List<MultiRadioItem> getLevelDatas() {
        return getEmergencyOptions();
    }

    /** The meaning of a level, shown under the choices; empty for an unknown level. */
    public static String getEmergencyText(int position) {
        return position >= 0 && position < EMERGENCY_TEXTS.length ? EMERGENCY_TEXTS[position] : "";
    }

    public static String getLevelText(int position) {
        return getEmergencyText(position);
    }

    /** 0 rents, 1 buys. */
    public static List<MultiRadioItem> getRentSaleOptions() {
        return items("租赁", "购买");
    }

    public static List<MultiRadioItem> getRentSaleDatas() {
        return getRentSaleOptions();
    }

    public static List<MultiRadioItem> getRentalOptions() {
        return getRentSaleOptions();
    }

    /** The last one, 其他, takes the customer's own words. */
    public static List<MultiRadioItem> getCustomerTypeOptions() {
        return items("企业自用", "投资客", "代理商", "同行", "渠道", "其他");
    }

    public static List<MultiRadioItem> getCustomerTypeDatas() {
        return getCustomerTypeOptions();
    }

    /** What the customer pays when renting; the last one, 其他, takes free text. */
    public static List<MultiRadioItem> getRentCommissionOptions() {
        return items("一个月租金", "半个月租金", "两个月租金", "不付佣", "面议", "其他");
    }

    public static List<MultiRadioItem> getRentCommissionDatas() {
        return getRentCommissionOptions();
    }

    /** What the customer pays when buying; the last one, 其他, takes free text. */
    public static List<MultiRadioItem> getSaleCommissionOptions() {
        return items("成交价1%", "成交价2%", "成交价3%", "不付佣", "面议", "其他");
    }

    public static List<MultiRadioItem> getSaleCommissionDatas() {
        return getSaleCommissionOptions();
    }

    /** 0 no, 1 yes (then the other city is chosen). */
    public static List<MultiRadioItem> getOtherCityOptions() {
        return items("否", "是");
    }

    public static List<MultiRadioItem> getConsiderOtherCityDatas() {
        return getOtherCityOptions();
    }

    public static List<MultiRadioItem> getYesNoOptions() {
        return items("否", "是");
    }

    public static List<MultiRadioItem> getNeedFloorOptions() {
        return items("低区", "中区", "高区", "不限");
    }

    public static List<MultiRadioItem> getNeedFloorDatas() {
        return getNeedFloorOptions();
    }

    public static List<MultiRadioItem> getDecorateDegreeOptions() {
        return items("毛坯", "简装", "精装", "不限");
    }

    public static List<MultiRadioItem> getDecorateDegreeDatas() {
        return getDecorateDegreeOptions();
    }

    public static List<MultiRadioItem> getPropertyTypeOptions() {
        return items("集体", "国有", "不限");
    }

    public static List<MultiRadioItem> getStructureOptions() {
        return items("单层", "多层", "钢结构", "不限");
    }

    /** Why the customer looks for a factory. */
    public static List<MultiRadioItem> getReasonOptions() {
        return items("扩大产能", "外迁", "新设", "其他");
    }

    public static List<MultiRadioItem> getFactoryRetainOptions() {
        return items("保留", "不保留");
    }

    public static List<MultiRadioItem> getLandAreaUnitOptions() {
        List<MultiRadioItem> items = new ArrayList<>();
        items.add(new MultiRadioItem("亩", 2));
        items.add(new MultiRadioItem("㎡", 1));
        return items;
    }

    /** A, B, C, D: how likely the investment is. */
    public static List<MultiRadioItem> getCustomerClassifyOptions() {
        return items("A类", "B类", "C类", "D类");
    }

    public static List<MultiRadioItem> getCustomerClassifies() {
        return getCustomerClassifyOptions();
    }

    /** The last one (index 4), 其他, takes the customer's own words. */
    public static List<MultiRadioItem> getInvestIntentions() {
        return items("土地", "厂房", "写字楼", "不限", "其他");
    }

    /** Rent per ㎡ and month. */
    public static ArrayList<RangeOption> getRentPriceOptions() {
        return ranges(0, 15, 25, 40);
    }

    public static ArrayList<RangeOption> getRentPriceRanges() {
        return getRentPriceOptions();
    }

    public static ArrayList<RangeOption> getRentPriceDatas() {
        return getRentPriceOptions();
    }

    public static ArrayList<RangeOption> getRentPriceBySquareMeter() {
        return getRentPriceOptions();
    }

    /** Rent per mu and year. */
    public static ArrayList<RangeOption> getRentPriceByMu() {
        return ranges(0, 10000, 30000, 50000);
    }

    /** Price per ㎡. */
    public static ArrayList<RangeOption> getSalePriceOptions() {
        return ranges(0, 3000, 5000, 8000);
    }

    public static ArrayList<RangeOption> getSalePriceRanges() {
        return getSalePriceOptions();
    }

    public static ArrayList<RangeOption> getSalePriceDatas() {
        return getSalePriceOptions();
    }

    public static ArrayList<RangeOption> getSalePriceBySquareMeter() {
        return getSalePriceOptions();
    }

    /** Price per mu, in 10,000 yuan. */
    public static ArrayList<RangeOption> getSalePriceByMu() {
        return ranges(0, 50, 100, 200);
    }
}
