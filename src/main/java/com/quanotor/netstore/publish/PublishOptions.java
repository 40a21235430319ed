/*
 * Builds the fixed choice lists of the factory, office and warehouse publishing forms, and copies
 * a saved listing's detail into the request used to edit it. Every list comes from items, which
 * pairs display texts with numeric codes in argument order, so the order of the arguments is the
 * order shown. Several getters reuse other lists, such as the office rent-sale types and the
 * warehouse structures, and each call builds a new list. The three copy methods move fields one by
 * one from response beans to request beans with no conversion.
 */
package com.quanotor.netstore.publish;

import com.quanotor.partner.common_lib.ReqFactoryInfoBean;
import com.quanotor.partner.common_lib.ReqOfficeInfoBean;
import com.quanotor.partner.common_lib.ReqWareHouseBean;
import com.quanotor.partner.common_lib.ResFactoryInfoBean;
import com.quanotor.partner.common_lib.ResOfficeInfoBean;
import com.quanotor.partner.common_lib.ResWareHouseInfo;
import com.quanotor.partnerui.multiradiolayout.MultiRadioItem;

import java.util.ArrayList;
import java.util.List;

/**
 * The choices of the factory, office and warehouse publishing steps. Each choice's value is the
 * number the request sends and the detail pages read back (the details' texts use the same codes).
 */
public class PublishOptions {

    /**
     * Reads the arguments as text and code pairs: even slots must be Strings and odd slots
     * Integers (int literals are autoboxed), or the cast throws ClassCastException; an odd count
     * throws ArrayIndexOutOfBoundsException after the last text; no arguments gives an empty list.
     * E.g. items("出租", 1, "出售", 2) yields two items, with texts at 0 and 2 and codes at 1 and 3.
     */
    static List<MultiRadioItem> items(Object... textsAndValues) {
        // A new list on each call, so a caller that edits its result leaves other callers' lists
        // alone.
        List<MultiRadioItem> items = new ArrayList<>();
        for (int i = 0; i < textsAndValues.length; i += 2) {
            items.add(new MultiRadioItem((String) textsAndValues[i], (Integer) textsAndValues[i + 1]));
        }
        return items;
    }

    // factory
    public static List<MultiRadioItem> getRentSaleTypeOptions() {
        return items("出租", 1, "出售", 2);
    }

    public static List<MultiRadioItem> getPriceUnitsRent() {
        // Codes are not positions: the rent units are 0 and 2 while the sale units are 1 and 2, so
        // a saved price unit has to be matched by value, not by index.
        return items("元/㎡/月", 0, "面议", 2);
    }

    public static List<MultiRadioItem> getPriceUnitsSale() {
        return items("元/㎡", 1, "面议", 2);
    }

    public static List<MultiRadioItem> getFactoryTypeOptions() {
        return items("标准厂房", 1, "铁皮厂房", 2, "独院厂房", 3, "园区", 4, "特种厂房", 5, "其他", 6);
    }

    public static List<MultiRadioItem> getStructureOptions() {
        return items("钢结构", 1, "砖混结构", 2, "钢混结构", 3, "水泥结构", 4, "其他", 5);
    }

    public static List<MultiRadioItem> getFloorOptions() {
        return items("一楼", 1, "二楼以上", 2, "独栋", 3, "其他", 4);
    }

    public static List<MultiRadioItem> getConditionOptions() {
        // Some lists count from 0 and others from 1 (this one 0 to 3, fire control 1 to 3), so no
        // shared offset maps a code to its place in the list.
        return items("全新", 0, "九成新", 1, "八成新", 2, "旧厂", 3);
    }

    public static List<MultiRadioItem> getDinnerOptions() {
        return items("共有", 0, "私有", 1, "无", 2);
    }

    public static List<MultiRadioItem> getFireControlOptions() {
        return items("共有", 1, "私有", 2, "无", 3);
    }

    /** "有" asks for the KVA; "无" is stored as -2. */
    public static List<MultiRadioItem> getPowerDistributionOptions() {
        return items("有", 1, "无", 2);
    }

    // office
    public static List<MultiRadioItem> getRentSaleTypes() {
        // Reuses the factory's list, so both forms send 1 for rent and 2 for sale.
        return getRentSaleTypeOptions();
    }

    public static List<MultiRadioItem> getRentPriceUnits() {
        // Display order is 1, 5, 6, 2; the negotiable choice keeps code 2, as in the factory and
        // sale lists.
        return items("元/㎡/月", 1, "元/间/月", 5, "元/工位/月", 6, "面议", 2);
    }

    public static List<MultiRadioItem> getSalePriceUnits() {
        return items("元/㎡", 4, "面议", 2);
    }

    public static List<MultiRadioItem> getOfficeTypes() {
        return items("创意园区", 1, "普通办公", 2, "共享办公", 3);
    }

    public static List<MultiRadioItem> getFloorTypes() {
        return items("低区", 0, "中低区", 1, "中高区", 2, "高区", 3);
    }

    public static List<MultiRadioItem> getDecorationTypes() {
        return items("毛坯", 0, "普装", 1, "精装", 2, "简装", 3, "豪装", 4);
    }

    public static List<MultiRadioItem> getDivisibilityOptions() {
        // In these yes/no lists yes is 0 and no is 1, the reverse of a true/false flag; logon,
        // bonded, cut-apart and plant-transform follow the same pattern.
        return items("是", 0, "否", 1);
    }

    public static List<MultiRadioItem> getLogonOptions() {
        return items("是", 0, "否", 1);
    }

    public static List<MultiRadioItem> getShortestTypeOptions() {
        // Shown from shortest to longest, with the codes 5, 4, 1, 2, 3, 6 out of numeric order.
        return items("一季度", 5, "半年", 4, "一年", 1, "两年", 2, "两年以上", 3, "面议", 6);
    }

    public static List<MultiRadioItem> getPayTypeOptions() {
        return items("押一付三", 0, "押一付二", 1, "押一付一", 2, "押三付一", 3, "押二付一", 4, "半年付", 5, "年付", 6, "面谈", 7);
    }

    // warehouse
    public static List<MultiRadioItem> getPriceUnits() {
        // A single list holds both the rent unit 0 and the sale unit 1, with negotiable as 2.
        return items("元/㎡/月", 0, "元/㎡", 1, "面议", 2);
    }

    public static List<MultiRadioItem> getWareHouseTypes() {
        return items("普通仓库", 1, "冷库", 2, "恒温仓库", 3, "危险品仓库", 4, "其他", 5);
    }

    public static List<MultiRadioItem> getStructures() {
        return getStructureOptions();
    }

    public static List<MultiRadioItem> getFloorFunctions() {
        return items("单层", 1, "多层", 2, "高台", 3);
    }

    public static List<MultiRadioItem> getFloorMaterials() {
        return items("水泥", 1, "环氧", 2, "耐磨", 3, "其他", 4);
    }

    public static List<MultiRadioItem> getBondedOptions() {
        return items("是", 0, "否", 1);
    }

    public static List<MultiRadioItem> getCutApartOptions() {
        return items("是", 0, "否", 1);
    }

    public static List<MultiRadioItem> getPlantTransformOptions() {
        return items("是", 0, "否", 1);
    }

    /** A saved factory's values into the request of an edit (or a restored draft). */
    public static void copyToRequest(ResFactoryInfoBean from, ReqFactoryInfoBean to) {
        // Each field is set from the getter of the same meaning and passed on without conversion
        // or checks; a null source throws NullPointerException at the first getter, and request
        // fields not named here keep their current values.
        to.setDescription(from.getDescription());
        to.setTitle(from.getTitle());
        to.setSellingPoint(from.getSellingPoint());
        to.setHouseType(from.getHouseType());
        to.setProvince(from.getProvince());
        to.setCity(from.getCity());
        to.setArea(from.getArea());
        to.setTown(from.getTown());
        to.setPriceUnit(from.getPriceUnit());
        to.setPrice(from.getPrice());
        to.setUseType(from.getUseType());
        to.setUseStructure(from.getUseStructure());
        to.setStorey(from.getStorey());
        to.setConditions(from.getConditions());
        to.setDistribution(from.getDistribution());
        to.setDinner(from.getDinner());
        to.setFireControl(from.getFireControl());
        to.setWorkSize(from.getWorkSize());
        to.setDormitorySize(from.getDormitorySize());
        to.setFactorySize(from.getFactorySize());
        to.setLogo(from.getLogo());
        to.setImageList(from.getImageList());
        to.setHouseSize(from.getHouseSize());
        to.setIndustry(from.getIndustry());
        to.setProvinceName(from.getProvinceName());
        to.setAreaName(from.getAreaName());
        to.setCityName(from.getCityName());
        to.setTownName(from.getTownName());
    }

    /** A saved warehouse's values into the request of an edit (or a restored draft). */
    public static void copyToRequest(ResWareHouseInfo from, ReqWareHouseBean to) {
        // Copies the id first, then the location through the code getters paired with their name
        // getters.
        to.setId(from.getId());
        to.setPriceUnit(from.getPriceUnit());
        to.setPrice(from.getPrice());
        to.setUseType(from.getUseType());
        to.setStructure(from.getStructure());
        to.setFloorFunction(from.getFloorFunction());
        to.setFloorMaterial(from.getFloorMaterial());
        to.setBondedWareHouse(from.getBondedWareHouse());
        to.setCutApart(from.getCutApart());
        to.setPlantTransform(from.getPlantTransform());
        to.setProvinceCode(from.getProvinceCode());
        to.setLogo(from.getLogo());
        to.setImageList(from.getImageList());
        to.setGroundFloorHeight(from.getGroundFloorHeight());
        to.setAreaSize(from.getAreaSize());
        to.setPowerSupply(from.getPowerSupply());
        to.setAreaCode(from.getAreaCode());
        to.setAreaName(from.getAreaName());
        to.setProvinceName(from.getProvinceName());
        to.setCityCode(from.getCityCode());
        to.setCityName(from.getCityName());
        to.setTownCode(from.getTownCode());
        to.setTownName(from.getTownName());
        to.setDescription(from.getDescription());
        to.setTitle(from.getTitle());
        to.setSellingPoint(from.getSellingPoint());
    }

    /** A saved office's values into the request of an edit (or a restored draft). */
    public static void copyOfficeInfo(ResOfficeInfoBean from, ReqOfficeInfoBean to) {
        // Coded fields such as divisibility, logon, shortest term and pay type are copied as raw
        // codes, the same values the office lists above offer.
        to.setId(from.getId());
        to.setHouseType(from.getHouseType());
        to.setPriceType(from.getPriceType());
        to.setClassify(from.getClassify());
        to.setFloor(from.getFloor());
        to.setDecorate(from.getDecorate());
        to.setProvince(from.getProvince());
        to.setImageList(from.getImageList());
        to.setLogo(from.getLogo());
        to.setName(from.getName());
        to.setHouseSize(from.getHouseSize());
        to.setPrice(from.getPrice());
        to.setAddress(from.getAddress());
        to.setLatitude(from.getLatitude());
        to.setLongitude(from.getLongitude());
        to.setProvinceName(from.getProvinceName());
        to.setCity(from.getCity());
        to.setCityName(from.getCityName());
        to.setArea(from.getArea());
        to.setAreaName(from.getAreaName());
        to.setTown(from.getTown());
        to.setTownName(from.getTownName());
        to.setIsDivisibility(from.getIsDivisibility());
        to.setLogon(from.getLogon());
        to.setShortestType(from.getShortestType());
        to.setPayType(from.getPayType());
        to.setStation(from.getStation());
        to.setConstructionRatio(from.getConstructionRatio());
        to.setPropertyManagementFee(from.getPropertyManagementFee());
        to.setFreeRent(from.getFreeRent());
        to.setTitle(from.getTitle());
        to.setDescription(from.getDescription());
        to.setSellingPoint(from.getSellingPoint());
    }
}
