/*
 * Pairs a location item with an AMap camera position, both set in the constructor; there are no
 * setters, though the package-private fields can be assigned from within the package.
 */
package com.quanotor.partner.event;

import com.amap.api.maps.model.CameraPosition;
import com.quanotor.partner.adapter.item.LocationInfo;

public class CameraMoveEvent {

    LocationInfo item;
    CameraPosition cameraPosition;

    public CameraMoveEvent(LocationInfo item, CameraPosition cameraPosition) {
        this.item = item;
        this.cameraPosition = cameraPosition;
    }

    public LocationInfo getItem() {
        return item;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }
}
