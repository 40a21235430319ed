/*
 * Request type with no fields, so an instance carries no data.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqBannerImage implements Serializable {
}
