/*
 * Carries a list of ChooseDemandBean plus an optional list of area names; the one-argument
 * constructor leaves areaNames null, and only the bean list has a getter.
 */
package com.quanotor.partner.event;

import com.quanotor.partner.common_lib.ChooseDemandBean;

import java.io.Serializable;
import java.util.List;

public class DemandBackEvent implements Serializable {


    public List<ChooseDemandBean> getTemp() {
        return temp;
    }

    private List<ChooseDemandBean> temp ;
    private List<CharSequence> areaNames;

    public DemandBackEvent(List<ChooseDemandBean> temp) {
        this.temp = temp;
    }

    public DemandBackEvent(List<ChooseDemandBean> temp, List<CharSequence> areaNames) {
        this.temp = temp;
        this.areaNames = areaNames;
    }


}
