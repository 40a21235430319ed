// Stand-in for cordova-plugin-contacts (not served): reads one of the device's contacts as the JSON the page gets.
package org.apache.cordova.contacts;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class ContactAccessor {

    /** The contact of that raw contact id: id, displayName, phoneNumbers and emails ([{type, value}]). */
    public abstract JSONObject getContactById(String id) throws JSONException;
}
