/*
 * Serves province, city and area names and ids from an in-memory province tree, loaded from a
 * serialized file in the app storage directory. A configuration object is loaded the same way.
 * Both sit in static fields shared by every instance. The constructor and getInstance each reload
 * them while they are null or, for the provinces, empty, and clear() drops them so the next
 * getInstance reads the files again. The save methods only pass lists to the SQLite table classes
 * and never change the in-memory tree, so rows written there are not seen by the lookups here.
 */
package com.quanotor.partner.data;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.common_lib.CityAreaTownBean;
import com.quanotor.partner.common_lib.CustomerDict;
import com.quanotor.partner.common_lib.ResSearchDetail;
import com.quanotor.partner.common_lib.ResultArea;
import com.quanotor.partner.common_lib.ResultCity;
import com.quanotor.partner.common_lib.ResultConfig;
import com.quanotor.partner.common_lib.ResultProvince;
import com.quanotor.partner.common_lib.ResultProvinces;
import com.quanotor.partner.corelib.storage.FileUtils;
import com.quanotor.partner.area.cache.AreaTable;
import com.quanotor.partner.area.cache.CityTable;
import com.quanotor.partner.area.cache.ProvinceTable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RegionManager {
    private static RegionManager instance = null;

    /**
     * Static, so every instance shares the loaded tree. provinces.getProvinces() must not return
     * null, since the checks and lookups call size() on it or iterate it directly.
     */
    private static ResultProvinces provinces = null;
    private static ResultConfig config = null;
    private String tag = "TerritoryManager";
    private ProvinceTable provinceTable = new ProvinceTable();
    private CityTable cityTable = new CityTable();
    private AreaTable areaTable = new AreaTable();

    public RegionManager() {
        // An empty province list counts as not loaded, so linkCity.city is read again. If the file
        // cannot be read, an empty ResultProvinces keeps later calls from seeing null.
        if (provinces == null || provinces.getProvinces().size() == 0) {
            provinces = (ResultProvinces) FileUtils.readObject(BaseApplication.instance.getStorageDir().getAbsolutePath() + File.separator
                    + "linkCity.city");

            if (provinces == null) {
                provinces = new ResultProvinces();
            }
        }
        if (config == null) {
            config = (ResultConfig) FileUtils.readObject(BaseApplication.instance.getStorageDir().getAbsolutePath() + File.separator
                    + "partner.config");
            if (config == null) {
                config = new ResultConfig();
            }
        }
    }

    public static RegionManager getInstance() {
        if (instance == null) {
            synchronized (RegionManager.class) {
                if (instance == null) {
                    instance = new RegionManager();
                }
            }
        }
        // The load is repeated outside the lock on every call, so a file that was missing or empty
        // when the instance was built is read on a later call.
        if (provinces == null || provinces.getProvinces().size() == 0) {
            provinces = (ResultProvinces) FileUtils.readObject(BaseApplication.instance.getStorageDir().getAbsolutePath() + File.separator
                    + "linkCity.city");

            if (provinces == null) {
                provinces = new ResultProvinces();
            }
        }

        if (config == null) {
            config = (ResultConfig) FileUtils.readObject(BaseApplication.instance.getStorageDir().getAbsolutePath() + File.separator
                    + "partner.config");
            if (config == null) {
                config = new ResultConfig();
            }
        }

        return instance;
    }

    public static CityAreaTownBean loadCityAreaInfo(Context co) {
        // The record is stored as JSON under get_city_area_info. When it is absent, the empty
        // default makes Gson return null, so callers must handle a null result.
        SharedPreferences msharedPreferences = co.getSharedPreferences("city_area_info", Context.MODE_PRIVATE);
        String citystring = msharedPreferences.getString("get_city_area_info", "");
        Gson mgson = new Gson();
        CityAreaTownBean cityAreaTownBean = mgson.fromJson(citystring, CityAreaTownBean.class);
        return cityAreaTownBean;
    }

    public CustomerDict getCustomerDict() {
        // config is null only after clear(), in which case a new empty CustomerDict is returned.
        if (config != null) {
            return config.getDict();
        } else {
            return new CustomerDict();
        }
    }

    public ResSearchDetail loadNewDiscSource() {

        // The file is per user: user id 42 reads 42_newDiscSource.disc from the storage directory.
        return (ResSearchDetail) FileUtils.readObject(BaseApplication.instance.getStorageDir().getAbsolutePath() + File.separator
                + BaseApplication.instance.getUserId() + "_newDiscSource.disc");
    }

    public ResSearchDetail loadDiscSource(long dicIntId) {

        // User id 42 and dicIntId 7 read 42_discSource7.disc, so each user keeps one file per id.
        ResSearchDetail resSearchDetail = (ResSearchDetail) FileUtils.readObject(BaseApplication.instance.getStorageDir().getAbsolutePath() + File.separator
                + BaseApplication.instance.getUserId() + "_discSource" + dicIntId + ".disc");

        return resSearchDetail;
    }

    /**
     * Writes only to the province table; the in-memory tree used by the lookups below stays as
     * loaded from file.
     */
    public void saveProvinces(List<ResultProvince> provinces) {
        provinceTable.saveAll(provinces);
    }

    public void saveCities(List<ResultCity> cities, long provinceId) {
        cityTable.saveCities(cities, provinceId);
    }

    public void saveAreas(List<ResultArea> areas) {
        areaTable.saveAreas(areas);
    }

    public int getVersion() {
        // Reports 0 when no tree is held, which happens only after clear().
        return provinces == null ? 0 : provinces.getVersion();
    }

    public ResultConfig getConfig() {
        return config;
    }

    public List<ResultProvince> getProvinces() {
        if (provinces == null) return new ArrayList<ResultProvince>();
        return provinces.getProvinces();
    }

    public String getProvinceName(long id) {
        if (provinces == null) return "";
        String name = "";
        // Linear scan returning the first province with this id, or an empty string when none
        // matches.
        for (int i = 0; i < provinces.getProvinces().size(); i++) {
            if (id == provinces.getProvinces().get(i).getProviceid()) {
                name = provinces.getProvinces().get(i).getProvince();
                break;
            }
        }
        return name;
    }

    public long getProvinceId(String name) {
        if (provinces == null) return 0;
        long id = 0;
        for (int i = 0; i < provinces.getProvinces().size(); i++) {
            // name must not be null; an unknown name gives 0.
            if (name.equals(provinces.getProvinces().get(i).getProvince())) {
                id = provinces.getProvinces().get(i).getProviceid();
                break;
            }
        }
        return id;
    }

    public List<ResultCity> getCities2(long id) {
        if (provinces == null) return new ArrayList<ResultCity>();
        List<ResultCity> list;
        // A new list is returned with the first matching province's cities. Adding or removing
        // entries does not alter the tree, though the ResultCity objects are shared with it.
        list = new ArrayList<ResultCity>();
        for (int i = 0; i < provinces.getProvinces().size(); i++) {
            if (id == provinces.getProvinces().get(i).getProviceid()) {
                list.addAll(provinces.getProvinces().get(i).getCities());
                break;
            }
        }
        return list;
    }

    /**
     * The city is searched only inside province provinceId. Returns "" if either id is not found.
     */
    public String getCityName(long provinceId, long cityId) {
        if (provinces == null) return "";
        String name = "";
        List<ResultCity> cities = new ArrayList<ResultCity>();
        for (int i = 0; i < provinces.getProvinces().size(); i++) {
            if (provinceId == provinces.getProvinces().get(i).getProviceid()) {
                cities.addAll(provinces.getProvinces().get(i).getCities());
                break;
            }
        }
        for (int i = 0; i < cities.size(); i++) {
            if (cityId == cities.get(i).getCityid()) {
                name = cities.get(i).getCity();
                break;
            }
        }
        return name;
    }

    public String getCityNameByCityId(long id) {
        if (provinces == null) return "";
        String name = "";
        // Searches every province and returns the first city with this id, so a city id used in
        // two provinces resolves to the earlier province.
        for (ResultProvince province : provinces.getProvinces()) {
            for (ResultCity city : province.getCities()) {
                if (id == city.getCityid()) {
                    name = city.getCity();
                    return name;
                }
            }
        }
        return name;
    }

    /**
     * Looks only inside province provinceId and returns 0 if the province or the name is missing. name
     * must not be null.
     */
    public long getCityId(long provinceId, String name) {
        if (provinces == null) return 0;
        long cityId = 0;
        List<ResultCity> cities = new ArrayList<ResultCity>();
        for (int i = 0; i < provinces.getProvinces().size(); i++) {
            if (provinceId == provinces.getProvinces().get(i).getProviceid()) {
                cities.addAll(provinces.getProvinces().get(i).getCities());
                break;
            }
        }
        for (int i = 0; i < cities.size(); i++) {
            if (name.equals(cities.get(i).getCity())) {
                cityId = cities.get(i).getCityid();
                break;
            }
        }
        return cityId;
    }

    /**
     * Finds the province, then the city inside it, each by first match, and returns a new list of
     * that city's areas. An unknown province or city gives an empty list.
     */
    public List<ResultArea> getAreas2(long provinceId, long cityId) {
        if (provinces == null) return new ArrayList<ResultArea>();
        List<ResultCity> cities = new ArrayList<ResultCity>();
        for (int i = 0; i < provinces.getProvinces().size(); i++) {
            if (provinceId == provinces.getProvinces().get(i).getProviceid()) {
                cities.addAll(provinces.getProvinces().get(i).getCities());
                break;
            }
        }
        List<ResultArea> areas = new ArrayList<ResultArea>();
        for (int i = 0; i < cities.size(); i++) {
            if (cityId == cities.get(i).getCityid()) {
                areas.addAll(cities.get(i).getAreas());
                break;
            }
        }
        return areas;
    }

    public String getAreaName(long provinceId, long cityId, long areaId) {
        if (provinces == null) return "";
        String name = "";

        // Same two-step descent as getAreas2: the first matching province supplies the cities, the
        // first matching city supplies the areas.
        List<ResultCity> cities = new ArrayList<ResultCity>();
        for (int i = 0; i < provinces.getProvinces().size(); i++) {
            if (provinceId == provinces.getProvinces().get(i).getProviceid()) {
                cities.addAll(provinces.getProvinces().get(i).getCities());
                break;
            }
        }

        List<ResultArea> areas = new ArrayList<ResultArea>();
        for (int i = 0; i < cities.size(); i++) {
            if (cityId == cities.get(i).getCityid()) {
                areas.addAll(cities.get(i).getAreas());
                break;
            }
        }

        // There is no break here, so if several areas share areaId the last one wins.
        for (int i = 0; i < areas.size(); i++) {
            if (areaId == areas.get(i).getAreaid()) {
                name = areas.get(i).getArea();
            }
        }

        return name;
    }

    /**
     * Returns 0 when nothing matches. areaName must not be null.
     */
    public long getAreaId(long provinceId, long cityId, String areaName) {
        if (provinces == null) return 0;
        long id = 0;
        List<ResultCity> cities = new ArrayList<ResultCity>();
        for (int i = 0; i < provinces.getProvinces().size(); i++) {
            if (provinceId == provinces.getProvinces().get(i).getProviceid()) {
                cities.addAll(provinces.getProvinces().get(i).getCities());
                break;
            }
        }
        List<ResultArea> areas = new ArrayList<ResultArea>();
        for (int i = 0; i < cities.size(); i++) {
            if (cityId == cities.get(i).getCityid()) {
                areas.addAll(cities.get(i).getAreas());
                break;
            }
        }

        // There is no break, so when several areas in the city share the name, the id of the last
        // one is returned.
        for (int i = 0; i < areas.size(); i++) {
            if (areaName.equals(areas.get(i).getArea())) {
                id = areas.get(i).getAreaid();
            }
        }

        return id;
    }

    /**
     * Drops the shared tree, the config and the instance, so the next getInstance builds a new
     * instance and reloads both files. An old instance held elsewhere sees null fields and takes
     * the empty-result branches of its lookups.
     */
    public void clear() {
        provinces = null;
        config = null;
        instance = null;
    }
}
