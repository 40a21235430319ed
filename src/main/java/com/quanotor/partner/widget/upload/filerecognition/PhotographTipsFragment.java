/*
 * Static tips page that sets a title, applies the title bar style and hides the right title
 * button; all content comes from its layout, so data loading and listener binding do nothing.
 */
package com.quanotor.partner.widget.upload.filerecognition;

import android.os.Bundle;
import android.view.View;

import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.R;

public class PhotographTipsFragment extends BaseFragment {
    @Override
    protected void initView() {
        setTitle("拍摄小窍门");
        initTitleBarStyle();
        setTitleRightVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_photograph_tips;
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {

    }

    @Override
    protected void bindListeners() {

    }
}
