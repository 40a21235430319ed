/*
 * Server answer wrapper whose only held field is the success flag.
 */
package com.quanotor.im.bean;

import java.io.Serializable;

public class Bean<T> implements Serializable {
    private boolean success;

    public boolean isSuccess() {
        return success;
    }
}
