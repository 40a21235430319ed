/*
 * Declares an empty serializable type with no fields or methods.
 */
package com.quanotor.partner.event;

import java.io.Serializable;

public class ApplyServiceFeeSubmitEvent implements Serializable {

}
