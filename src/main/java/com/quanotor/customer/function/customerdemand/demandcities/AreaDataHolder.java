package com.quanotor.customer.function.customerdemand.demandcities;

import android.text.TextUtils;

import com.quanotor.partner.common_lib.ChooseDemandBean;
import com.quanotor.partner.common_lib.DemandCityBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The demand areas being picked for a customer demand, shared by the demand form (office, factory, land, investment,
 * house...) and the city / area picker screens. The form hands its current list in (setDemands and its other names),
 * the pickers change the selection, and the form reads it back (getDemands) when the picker posts CityChangeEvent.
 * clear() empties it when a form closes.
 */
public final class AreaDataHolder {
    /** The selected areas; the same list instance lives as long as the process, so adapters can hold it. */
    private static final List<ChooseDemandBean> SELECTED = new ArrayList<>();

    private AreaDataHolder() {
    }

    /** Starts the app with no selection left over. */
    public static void preload() {
        clear();
    }

    public static void clear() {
        SELECTED.clear();
    }

    public static void setDemands(List<ChooseDemandBean> demands) {
        SELECTED.clear();
        if (demands != null) {
            SELECTED.addAll(demands);
        }
    }

    public static void setSelectedDemands(List<ChooseDemandBean> demands) {
        setDemands(demands);
    }

    public static void setCities(List<ChooseDemandBean> demands) {
        setDemands(demands);
    }

    /** A copy of the selection, for the form to keep. */
    public static List<ChooseDemandBean> getDemands() {
        return new ArrayList<>(SELECTED);
    }

    public static List<ChooseDemandBean> getSelectedDemands() {
        return getDemands();
    }

    public static List<ChooseDemandBean> getCities() {
        return getDemands();
    }

    /** The live selection list (the pickers' "selected" panel shows and edits it). */
    public static List<ChooseDemandBean> getSelectedAreas() {
        return SELECTED;
    }

    public static int getSelectedCount() {
        return SELECTED.size();
    }

    /** The selection handed on with CityChangeEvent when a picker is confirmed. */
    public static List<ChooseDemandBean> getSelectedResult() {
        return getDemands();
    }

    public static List<ChooseDemandBean> getDemandCityResult() {
        return getDemands();
    }

    /** The selection as a DemandCityBean: the names of the chosen cities, areas and towns. */
    public static DemandCityBean getDemandCity() {
        DemandCityBean city = new DemandCityBean();
        List<String> cityNames = new ArrayList<>();
        List<String> areaNames = new ArrayList<>();
        List<String> townNames = new ArrayList<>();
        for (ChooseDemandBean demand : SELECTED) {
            cityNames.add(demand.getCityName());
            areaNames.add(demand.getDistrictName());
            townNames.add(demand.getTownName());
        }
        city.setCheckCityName(cityNames);
        city.setCheckAreaName(areaNames);
        city.setCheckTownName(townNames);
        return city;
    }

    /** The selection for the form's "需求区域" row: each area's most precise name, joined by "、"; "" when none. */
    public static String getSelectText() {
        StringBuilder sb = new StringBuilder();
        for (ChooseDemandBean demand : SELECTED) {
            String name = !TextUtils.isEmpty(demand.getTownName()) ? demand.getTownName()
                    : !TextUtils.isEmpty(demand.getDistrictName()) ? demand.getDistrictName() : demand.getCityName();
            if (TextUtils.isEmpty(name)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append("、");
            }
            sb.append(name);
        }
        return sb.toString();
    }

    public static String getSelectedText() {
        return getSelectText();
    }

    public static String getDemandsText() {
        return getSelectText();
    }

    public static String getCitiesText() {
        return getSelectText();
    }
}
