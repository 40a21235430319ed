/*
 * Builds a screen that shows the Cordova web view under a custom header inside a vertical
 * LinearLayout, which then becomes the activity's content. The header's back icon closes the
 * screen. Its right-hand text opens a second CordovaWebActivity on the credits URL. The footer, if
 * the parent set one, goes below the web view.
 */
package com.quanotor.partner.cordova;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.base.AppConstants;

public class GrabIntelCordovaActivity extends CordovaWebActivity {

    //重写父类的createViews，使得这里的右上角文字不同
    @Override
    protected void createViews() {
        appView.getView().setId(R.id.cordova_id);
        // These frame parameters are replaced further down, once the web view is placed in the
        // vertical LinearLayout.
        appView.getView().setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The header is inflated with no parent, so the LinearLayout gives it default layout
        // parameters instead of the root's layout attributes.
        mHeadView = getLayoutInflater().inflate(R.layout.head_cordova_activity, null);
        mRightText = (TextView) mHeadView.findViewById(R.id.view_tv_right_text);
        ((TextView) mHeadView.findViewById(R.id.view_tv_title)).setText("抢积分");
        mHeadView.findViewById(R.id.view_iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Both right-hand icons are hidden, so only the text label is shown on the right of the
        // header.
        mHeadView.findViewById(R.id.view_iv_right_icon).setVisibility(View.GONE);
        mHeadView.findViewById(R.id.view_iv_right2_icon).setVisibility(View.GONE);
        mRightText.setText("我的积分");
        mRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The new page gets the extras title, url and type 1, the same keys HB uses when
                // it opens pages.
                Intent i = new Intent(GrabIntelCordovaActivity.this, CordovaWebActivity.class);
                i.putExtra("title", "我的积分");
                i.putExtra("url", AppConstants.getMyCreditsUrl());
                i.putExtra("type", 1);
                startActivity(i);
            }
        });

        mLlParent = new LinearLayout(this);
        mLlParent.addView(mHeadView);
        // A height of 0 with weight 1 makes the web view take all the height left after the header
        // and the optional footer.
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, 0);
        params2.weight = 1;
        appView.getView().setLayoutParams(params2);
        mLlParent.addView(appView.getView());
        // mFootView is added only when non-null, so without it the layout holds just the header
        // and the web view.
        if (mFootView != null) {
            mLlParent.addView(mFootView);
        }
        mLlParent.setOrientation(LinearLayout.VERTICAL);
        mLlParent.setBackgroundColor(getResources().getColor(R.color.app_color_red));
        mLlParent.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(mLlParent);
    }
}
