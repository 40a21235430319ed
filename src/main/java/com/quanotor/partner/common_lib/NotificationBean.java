package com.quanotor.partner.common_lib;

import java.io.Serializable;
import org.json.JSONTokener;

public class NotificationBean implements Serializable {
    private JSONTokener extern;

    public JSONTokener getExtern() {
        return extern;
    }
}
