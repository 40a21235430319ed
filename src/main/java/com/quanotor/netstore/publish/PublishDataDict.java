package com.quanotor.netstore.publish;

import com.quanotor.partner.common_lib.ReqLandInfoBean;
import com.quanotor.partner.common_lib.ResLandInfoBean;
import com.quanotor.partnerui.multiradiolayout.MultiRadioItem;

import java.util.List;

/**
 * The choices of the land publishing step; the values are the codes the land detail reads back.
 */
public class PublishDataDict {

    public static List<MultiRadioItem> getRentSaleTypes() {
        return PublishOptions.items("出租", 1, "出售", 2);
    }

    /** The units offered with rent-sale type 1. */
    public static List<MultiRadioItem> getSalePriceUnits() {
        return PublishOptions.items("元/亩/年", 1, "万元/年", 3, "面议", 0);
    }

    /** The units offered with rent-sale type 2. */
    public static List<MultiRadioItem> getRentPriceUnits() {
        return PublishOptions.items("万元/亩", 2, "万元", 4, "面议", 0);
    }

    public static List<MultiRadioItem> getLandProperties() {
        return PublishOptions.items("集体", 1, "个人", 2, "企业", 3, "国有", 4);
    }

    public static List<MultiRadioItem> getLandCards() {
        return PublishOptions.items("有", 1, "无", 0);
    }

    /** A saved land's values into the request of an edit (or a restored draft). */
    public static void copyLandInfo(ResLandInfoBean from, ReqLandInfoBean to) {
        to.setLandId(from.getId());
        to.setHouseType(from.getHouseType());
        to.setPriceUnit(from.getPriceUnit());
        to.setPrice(from.getPrice());
        to.setLandProperty(from.getLandProperty());
        to.setCard(from.getCard());
        to.setProvince(from.getProvince());
        to.setIndustry(from.getIndustry());
        to.setLogo(from.getLogo());
        to.setImageList(from.getImageList());
        to.setRemainYear(from.getRemainYear());
        to.setLandArea(from.getLandArea());
        to.setArea(from.getArea());
        to.setAreaName(from.getAreaName());
        to.setProvinceName(from.getProvinceName());
        to.setCity(from.getCity());
        to.setCityName(from.getCityName());
        to.setTown(from.getTown());
        to.setTownName(from.getTownName());
        to.setSellingPoint(from.getSellingPoint());
        to.setDescription(from.getDescription());
        to.setTitle(from.getTitle());
    }
}
