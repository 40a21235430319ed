/*
 * Shows the dialog_factory_protect layout through the base dialog. Any click sent to this
 * listener, which is set only on tv_know, dismisses it.
 */
package com.quanotor.partner.widget.dialog;

import android.content.Context;
import android.view.View;

import com.quanotor.partner.R;

/**
 * 点击"知道了"即关闭的提示dialog
 */
public class FactoryProtectDialog extends MyBaseDiaLog implements View.OnClickListener {

    public FactoryProtectDialog(Context context) {
        super(context, R.layout.dialog_factory_protect);
        findViewById(R.id.tv_know).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
