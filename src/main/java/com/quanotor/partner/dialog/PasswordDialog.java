package com.quanotor.partner.dialog;

import android.content.Context;

/**
 * Warns that the password is too simple and offers to change it: the message dialog of ConfirmDialog with the
 * buttons "取消" (Cancel) and "去修改" (Check).
 */
public class PasswordDialog extends ConfirmDialog {

    public PasswordDialog(Context context, String content) {
        super(context, content, "取消", "去修改");
    }

    public interface PasswordDialogListener extends ConfirmListener {
    }
}
