/*
 * Pairs the old and new password as given. Nothing here compares them or checks their form.
 */
package com.quanotor.partner.common_lib;

import java.io.Serializable;

public class ReqUpdatePassword implements Serializable {
    private String oldPassword;
    private String newPassword;

    public ReqUpdatePassword(String oldPassword, String newPassword) {
        this.oldPassword = oldPassword;
        this.newPassword = newPassword;
    }
}
