/*
 * Full-screen popup listing one or two phone numbers for a customer; tapping a row hands that
 * number to PhoneIntentUtil.dialNumber and closes the popup. The first row is always present,
 * while the second row and its divider appear only when the second number is non-empty.
 */
package com.quanotor.partner.widget.popwindow;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import app.phone.PhoneIntentUtil;

import com.quanotor.partner.R;

/**
 * 客户详情 打电话弹窗
 *
 */
public class CustomerDetailLineWin extends BasePopupWindow implements View.OnClickListener {

    private Context mContext;
    private String phone1, phone2;

    public CustomerDetailLineWin(Context mContext, String phone1, String phone2) {
        super(mContext, R.layout.win_customer_detail_line);
        // -1 is the value of ViewGroup.LayoutParams.MATCH_PARENT, so the window fills the screen
        // in both directions.
        setWidth(-1);
        setHeight(-1);

        this.mContext = mContext;
        this.phone1 = phone1;
        this.phone2 = phone2;

        View rlPhone1 = findViewById(R.id.rl_phone1);
        View rlPhone2 = findViewById(R.id.rl_phone2);
        View viewLine = findViewById(R.id.view_line);
        // When phone1 is null or empty, the first row keeps whatever text the layout gives it.
        if (!TextUtils.isEmpty(phone1))
            ((TextView) findViewById(R.id.tv_phone1)).setText(phone1);

        if (!TextUtils.isEmpty(phone2)) {
            rlPhone2.setVisibility(View.VISIBLE);
            viewLine.setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_phone2)).setText(phone2);
        } else {
            rlPhone2.setVisibility(View.GONE);
            viewLine.setVisibility(View.GONE);
        }

        rlPhone1.setOnClickListener(this);
        // The listener is attached even when the row is GONE; a GONE view receives no taps, so it
        // only fires when phone2 was given.
        rlPhone2.setOnClickListener(this);
    }

    public void show(View view) {
        int[] location = new int[2];
        // 位置信息
        view.getLocationOnScreen(location);
        // Uses the layout's natural measured width as the left offset from the anchor, though the
        // window itself is MATCH_PARENT.
        showAtLocation(view, Gravity.NO_GRAVITY, location[0] - mWidth, location[1]);

    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.rl_phone1:
                // Each row dials its own stored number and then closes the popup.
                PhoneIntentUtil.dialNumber(mContext, phone1);
                dismiss();
                break;
            case R.id.rl_phone2:
                PhoneIntentUtil.dialNumber(mContext, phone2);
                dismiss();
                break;
        }
    }
}
