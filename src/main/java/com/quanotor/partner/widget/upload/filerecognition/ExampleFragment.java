/*
 * Full-screen page showing a sample image of a correctly photographed document. It hides the title
 * bar and makes the status bar translucent, then pads the root container by the status bar height
 * so content starts below it.
 */
package com.quanotor.partner.widget.upload.filerecognition;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.util.ImageLoader;

public class ExampleFragment extends BaseFragment {
    private ImageView backImage;
    private ViewGroup container;

    @Override
    protected void initView() {
        setTitleBarVisible(false);
        setStatusBarTranslucent();
        backImage = (ImageView) findView(R.id.iv_back_fragment_example);
        container = (ViewGroup) findView(R.id.cl_container_fragment_example);
        container.setPadding(0, com.blankj.utilcode.util.BarUtils.getStatusBarHeight(), 0, 0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_example;
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        ImageView exampleImage = (ImageView) findView(R.id.iv_example);
        ImageLoader.loadImage(getContext(), R.drawable.example_page_correct, exampleImage);
    }

    @Override
    protected void bindListeners() {
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes the whole hosting activity rather than popping this fragment.
                getActivity().finish();
            }
        });
    }
}
