package com.quanotor.partner.data.dao;

import com.quanotor.partner.area.cache.AllCitiesTable;
import com.quanotor.partner.common_lib.ResAllCities;

import java.util.List;

/** The city table of the local database, as the city picker reads it: all cities, and a search by name or pinyin. */
public class CityRepository extends AllCitiesTable {

    public List<ResAllCities.CitiesBean> search(String key) {
        return searchCities(key);
    }
}
