/*
 * Holds two lists of departments, sub-offices and parent offices; each entry carries an id, a name
 * and a person count as strings.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;
import java.util.List;

public class CompanyContactsBean implements Serializable {

    public List<DepartmentAgencyBean> subOfficeList;
    public List<DepartmentAgencyBean> parentOfficeList;

    public static class DepartmentAgencyBean {

        public String id;
        public String name;
        public String personCount;
    }
}
