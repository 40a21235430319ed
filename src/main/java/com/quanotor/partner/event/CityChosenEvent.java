package com.quanotor.partner.event;

public class CityChosenEvent {
    private String cityCode;
    private String cityName;
    private String type;

    public CityChosenEvent(String cityCode, String cityName, String type) {
        this.cityCode = cityCode;
        this.cityName = cityName;
        this.type = type;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getCityName() {
        return cityName;
    }
}
