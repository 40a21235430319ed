/*
 * Lets the user type a custom industry name, prefilled from CustomerIndusTryFragment's KEY_NEW
 * argument. On submit, the trimmed text is posted as a CustomerIndustryInputEvent and the activity
 * finishes; the industry list and search screens close themselves when they receive that event.
 */
package com.quanotor.business.customer.addcustomer.industry;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.event.CustomerIndustryInputEvent;
import com.quanotor.partner.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class CustomerIndustryInputFragment extends BaseFragment {
    private EditText inputEdit;
    private View submitView;

    private String industryName;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_industry_input;
    }

    @Override
    protected void initView() {
        inputEdit = (EditText) findView(R.id.et_customer_industry_name);
        submitView = findView(R.id.tv_submit);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("其他");
        // The argument is read without a null check, so callers must pass a bundle; a null name
        // leaves the field empty.
        industryName = getArguments().getString(CustomerIndusTryFragment.KEY_NEW);
        inputEdit.setText(industryName);
    }

    @Override
    protected void initListener() {
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Because of the trim, input made only of spaces counts as empty and shows a toast
                // instead of being posted.
                String input = inputEdit.getText().toString().trim();
                if (TextUtils.isEmpty(input)) {
                    ToastUtils.show(context, "输入不能为空");
                } else {
                    EventBus.getDefault().post(new CustomerIndustryInputEvent(input));
                    getActivity().finish();
                }
            }
        });
    }
}
