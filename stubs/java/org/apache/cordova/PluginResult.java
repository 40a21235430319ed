// Stand-in for Apache Cordova (not served): a plugin's answer to a call from the page (status and JSON message).
package org.apache.cordova;

import org.json.JSONArray;
import org.json.JSONObject;

public class PluginResult {
    /**
     * Only three statuses exist here, so ERROR's ordinal, sent to the page as the status number,
     * is 2; Cordova's Status has ten values and ERROR is 9.
     */
    public enum Status {NO_RESULT, OK, ERROR}

    private final Status status;
    private final String encodedMessage;
    private boolean keepCallback;

    public PluginResult(Status status) {
        this(status, (String) null);
    }

    public PluginResult(Status status, String message) {
        this.status = status;
        encodedMessage = message == null ? "null" : JSONObject.quote(message);
    }

    public PluginResult(Status status, int message) {
        this.status = status;
        encodedMessage = String.valueOf(message);
    }

    public PluginResult(Status status, JSONObject message) {
        this.status = status;
        encodedMessage = message.toString();
    }

    public PluginResult(Status status, JSONArray message) {
        this.status = status;
        encodedMessage = message.toString();
    }

    public void setKeepCallback(boolean keepCallback) {
        this.keepCallback = keepCallback;
    }

    public boolean getKeepCallback() {
        return keepCallback;
    }

    public int getStatus() {
        return status.ordinal();
    }

    /** The message as JSON text. */
    public String getMessage() {
        return encodedMessage;
    }
}
