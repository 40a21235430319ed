/*
 * Carries the selected receivers as a string-to-string HashMap, kept by reference and returned as
 * is by getSelectedMap.
 */
package com.quanotor.partner.event;

import java.util.HashMap;

public class SelectedReceiverEvent {
    private HashMap<String, String> selectedMap;

    public SelectedReceiverEvent(HashMap<String, String> selectedMap) {
        this.selectedMap = selectedMap;
    }

    public HashMap<String, String> getSelectedMap() {
        return selectedMap;
    }
}
