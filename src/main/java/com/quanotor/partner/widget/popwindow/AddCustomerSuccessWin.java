/*
 * Full-screen popup shown after a customer is added, offering three choices: add another, go on to
 * the customer list, or close. Each tap navigates through the hosting BaseActivity and then
 * records a click event with the chosen option, but only when an Analytics instance was given.
 */
package com.quanotor.partner.widget.popwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.base.activity.BaseActivity;
import com.quanotor.partner.corelib.analytics.Analytics;
import com.quanotor.partner.view.customer.AddCustomerFragment;
import com.quanotor.partner.view.customer.CustomerListFragment;

import java.util.HashMap;

/**
 * 添加客户成功弹窗
 */
public class AddCustomerSuccessWin extends BasePopupWindow implements View.OnClickListener {

    private Context mContext;
    private TextView mAdd;
    private TextView mNext;
    private ImageView mClose;
    private Analytics analytics;

    /**
     * mContext must be a BaseActivity, because onClick casts it for navigation; the MATCH_PARENT
     * size set here replaces the WRAP_CONTENT size the base class sets.
     */
    public AddCustomerSuccessWin(Context mContext, Analytics analytics) {
        super(mContext, R.layout.pop_win_add_customer_success);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);

        this.mContext = mContext;
        this.analytics = analytics;

        mAdd = (TextView) findViewById(R.id.tv_add);
        mNext = (TextView) findViewById(R.id.tv_next);
        mClose = (ImageView) findViewById(R.id.iv_customer_close);

        mAdd.setOnClickListener(this);
        mNext.setOnClickListener(this);
        mClose.setOnClickListener(this);
    }

    public void show(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // mWidth is the layout's unconstrained measured width from BasePopupWindow, not the window
        // width; for example, an anchor at x=600 with mWidth=400 puts the popup's left edge at
        // 200, level with the anchor's top.
        showAtLocation(view, Gravity.NO_GRAVITY, location[0] - mWidth, location[1]);
    }


    @Override
    public void onClick(View v) {
        // Only the add and next taps put an "option" entry in the map, so a close tap sends the
        // same event with an empty map.
        HashMap map = new HashMap();
        switch (v.getId()) {
            case R.id.tv_add:
                map.put("option","add");
                ((BaseActivity) mContext).go(AddCustomerFragment.class, true);

                break;
            case R.id.tv_next:
                // Finishes the host activity first and then opens the customer list, whereas add
                // keeps the host and passes true to go.
                map.put("option","next");
                ((BaseActivity) mContext).finish();
                ((BaseActivity) mContext).go(CustomerListFragment.class);
                break;
            case R.id.iv_customer_close:
                ((BaseActivity) mContext).finish();
                break;
        }
        // Runs after the switch for every tapped view, so the event is recorded after navigation
        // has been started.
        if (analytics != null) analytics.trackEvent(mContext,"Click_add_button",map);
    }
}
