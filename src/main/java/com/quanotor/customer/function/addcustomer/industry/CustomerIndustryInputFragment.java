/*
 * Lets the user type a custom industry name, prefilled with the INDUSTRY_NEW argument passed by
 * the industry list screen. On submit, the trimmed text is checked; empty input shows a toast, and
 * anything else posts a CustomerIndustryInputEvent and finishes the activity.
 * CustomerIndusTryFragment also finishes its activity when that event reaches it.
 */
package com.quanotor.customer.function.addcustomer.industry;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.event.CustomerIndustryInputEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 输入其它行业名字
 */
@Route(path = "/CustomerIndustryInputFragment/CustomerIndustryInputFragment")
public class CustomerIndustryInputFragment extends BaseFragment {

    private EditText inputEditText;
    private View submitView;
    private String newIndustryName;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_industry_input;
    }

    @Override
    protected void initViews() {
        inputEditText = (EditText) findView(R.id.et_customer_industry_name);
        submitView = findView(R.id.tv_submit);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        showTitleBar();
        setTitle("其他");
        // The key is the same constant the list screen uses when starting this fragment.
        newIndustryName = getArguments().getString(CustomerIndusTryFragment.INDUSTRY_NEW);
        inputEditText.setText(newIndustryName);
    }

    @Override
    protected void initListener() {
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes whitespace-only input count as empty.
                String industryName = inputEditText.getText().toString().trim();
                if (TextUtils.isEmpty(industryName)) {
                    ToastUtils.showShort("输入不能为空");
                    return;
                }
                // The event is posted before finish so listeners receive the typed name while this
                // screen is closing.
                EventBus.getDefault().post(new CustomerIndustryInputEvent(industryName));
                getActivity().finish();

            }
        });
    }
}
