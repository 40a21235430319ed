/*
 * Top-level screen that switches between the receive and recommend fragments with a two-button
 * radio group, keeping both in one container and toggling which one is shown. initView finds the
 * controls and creates fresh instances. initData adds them under the tags "receive" and
 * "recommend" unless the fragment manager already holds fragments with those tags, then shows the
 * receive one. The back button finishes the hosting activity.
 */
package com.quanotor.customer.function.recommendreceive;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.R;

@Route(path = "/customer/recommendReceive")
public class RecommendReceiveFragment extends BaseFragment {
    private ImageView backButton;
    private RadioGroup typeGroup;
    private RadioButton receptionButton;
    private RadioButton recommendationButton;
    /**
     * These fresh instances are swapped in initData for any already held by the manager under the
     * matching tag, so later show and hide calls target the attached instance.
     */
    private ReceiveFragment receiveFragment;
    private RecommendFragment recommendFragment;
    private FragmentManager fragmentManager;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend_receive;
    }

    @Override
    protected void initView() {
        setTitleBarVisible(false);
        //返回按钮
        backButton = (ImageView) findView(R.id.iv_back_recommend_receive_fragment);
        //接待、推荐按钮整体
        typeGroup = (RadioGroup) findView(R.id.rg_selectType_recommend_receive_fragment);
        //接待按钮
        receptionButton = (RadioButton) typeGroup.findViewById(R.id.rb_my_reception_recommend_receive_fragment);
        //推荐按钮
        recommendationButton = (RadioButton) typeGroup.findViewById(R.id.rb_my_recommendation_recommend_receive_fragment);
        //我的接待fragment
        receiveFragment = new ReceiveFragment();
        //我的推荐fragment
        recommendFragment = new RecommendFragment();
        //fragment的管理类
        fragmentManager = getFragmentManager();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The radio state matches the transaction below, which shows the receive fragment first.
        receptionButton.setChecked(true);
        recommendationButton.setChecked(false);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Reusing a tagged instance avoids adding a second copy when the manager already has one,
        // for example after the host is recreated with saved state.
        if (fragmentManager.findFragmentByTag("receive") instanceof ReceiveFragment) {
            receiveFragment = (ReceiveFragment) fragmentManager.findFragmentByTag("receive");
        } else {
            transaction.add(R.id.fl_container_recommend_receive_fragment, receiveFragment, "receive");
        }
        if (fragmentManager.findFragmentByTag("recommend") instanceof RecommendFragment) {
            recommendFragment = (RecommendFragment) fragmentManager.findFragmentByTag("recommend");
        } else {
            transaction.add(R.id.fl_container_recommend_receive_fragment, recommendFragment, "recommend");
        }
        // Both fragments are in the manager before show and hide, so after the commit only the
        // receive one is visible in the shared container.
        transaction.show(receiveFragment);
        transaction.hide(recommendFragment);
        transaction.commit();
    }

    @Override
    protected void initListener() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        typeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // A checkedId that matches neither button commits an empty transaction, leaving
                // visibility unchanged.
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                if (checkedId == R.id.rb_my_reception_recommend_receive_fragment) {
                    transaction.show(receiveFragment);
                    transaction.hide(recommendFragment);

                } else if (checkedId == R.id.rb_my_recommendation_recommend_receive_fragment) {
                    transaction.show(recommendFragment);
                    transaction.hide(receiveFragment);
                }
                transaction.commit();
            }
        });
    }
}
