/*
 * Has no fields, so only its type tells instances apart; it implements Serializable.
 */
package com.ixvivel.im_sdk.model;

import java.io.Serializable;

public class CleanGroupRecordEvent  implements Serializable {

    public CleanGroupRecordEvent() {
    }
}
