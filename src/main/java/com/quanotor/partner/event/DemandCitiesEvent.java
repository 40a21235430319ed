package com.quanotor.partner.event;

import android.text.TextUtils;
import com.quanotor.partner.common_lib.ChooseDemandBean;
import java.util.List;

public class DemandCitiesEvent {
    private List<ChooseDemandBean> demands;

    public DemandCitiesEvent(List<ChooseDemandBean> demands) {
        this.demands = demands;
    }

    /** The chosen areas as one line: each area's most precise name (town, else district, else city), joined by "、". */
    public String getAreaText() {
        if (demands == null) {
            return "";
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

    public String getCitiesText() {
        return getAreaText();
    }

    public String getDisplayText() {
        return getAreaText();
    }
}
