package com.quanotor.partner.event;

import android.text.TextUtils;
import com.quanotor.partner.common_lib.ChooseDemandBean;
import java.util.List;

public class CityChangeEvent {
    private String cityId;
    private String cityName;
    private List<ChooseDemandBean> demands;

    public CityChangeEvent(List<ChooseDemandBean> demands) {
        this.demands = demands;
    }

    public CityChangeEvent(String cityId, String cityName) {
        this.cityId = cityId;
        this.cityName = cityName;
    }

    public String getCityId() {
        return cityId;
    }

    /** The chosen city, or for a choice of areas their names (see getAreaText). */
    public String getCityName() {
        return getAreaText();
    }

    /** The chosen areas as one line: each area's most precise name (town, else district, else city), joined by "、". */
    public String getAreaText() {
        if (demands == null) {
            return cityName;
        }
        StringBuilder sb = new StringBuilder();
        for (ChooseDemandBean demand : demands) {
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

    public String getSelectText() {
        return getAreaText();
    }

    public String getAreaNames() {
        return getAreaText();
    }
}
