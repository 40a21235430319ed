package com.quanotor.partner.data;

import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.common_lib.ResCustomerGeoCitiesBean;
import com.quanotor.partner.common_lib.ResCustomerGeoDistrictsBean;
import com.quanotor.partner.common_lib.ResCustomerGeoTownsBean;
import com.quanotor.partner.common_lib.ResgetCustomerGeo;
import com.quanotor.partner.corelib.storage.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Shared cache of the customer-demand geography (city, district, town), read from the customergeo.city file that
 * the geography request saves.
 */
public class CustomerManager {
    private static volatile CustomerManager instance;
    private final ResgetCustomerGeo geo;

    private CustomerManager() {
        Object saved = FileUtils.readObject(BaseApplication.instance.getStorageDir().getAbsolutePath() + File.separator
                + "customergeo.city");
        geo = saved instanceof ResgetCustomerGeo ? (ResgetCustomerGeo) saved : new ResgetCustomerGeo();
    }

    public static CustomerManager getInstance() {
        if (instance == null) {
            synchronized (CustomerManager.class) {
                if (instance == null) {
                    instance = new CustomerManager();
                }
            }
        }
        return instance;
    }

    /** The data version sent with the geography request: 0 asks for all of it (nothing is versioned locally). */
    public int getVersion() {
        return 0;
    }

    public List<ResCustomerGeoCitiesBean> getCities() {
        return geo.getCities() == null ? new ArrayList<ResCustomerGeoCitiesBean>() : geo.getCities();
    }

    /** The districts of the city with that id; empty when there is none. */
    public List<ResCustomerGeoDistrictsBean> getDistricts(long cityId) {
        for (ResCustomerGeoCitiesBean city : getCities()) {
            if (city.getCityId() == cityId && city.getDistricts() != null) {
                return city.getDistricts();
            }
        }
        return new ArrayList<>();
    }

    /** The towns of the district with that id, from the given district list; empty when there is none. */
    public List<ResCustomerGeoTownsBean> getTowns(List<ResCustomerGeoDistrictsBean> districts, long districtId) {
        for (ResCustomerGeoDistrictsBean district : districts) {
            if (district.getDistrictId() == districtId && district.getTowns() != null) {
                return district.getTowns();
            }
        }
        return new ArrayList<>();
    }

    /** Drops the cache; the next getInstance() reads the file again. */
    public void clear() {
        instance = null;
    }

    public void release() {
        clear();
    }
}
