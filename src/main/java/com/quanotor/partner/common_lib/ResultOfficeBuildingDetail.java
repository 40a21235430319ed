/*
 * Serializable type with no fields; its only constructor takes no arguments and does nothing.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ResultOfficeBuildingDetail implements Serializable {

    public ResultOfficeBuildingDetail() {

    }
}
