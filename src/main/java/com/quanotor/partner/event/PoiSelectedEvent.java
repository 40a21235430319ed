package com.quanotor.partner.event;

import com.amap.api.maps.model.CameraPosition;
import com.quanotor.partner.common_lib.LocationInputs;

public class PoiSelectedEvent {
    private LocationInputs location;
    private CameraPosition cameraPosition;

    public PoiSelectedEvent(LocationInputs location, CameraPosition cameraPosition) {
        this.location = location;
        this.cameraPosition = cameraPosition;
    }

    public LocationInputs getLocation() {
        return location;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }
}
