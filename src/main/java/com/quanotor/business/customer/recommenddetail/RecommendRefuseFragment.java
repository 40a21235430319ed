/*
 * Collects a refusal reason. A text watcher shows a live character count as "n/100". The submit
 * button is debounced through ClickUtils.isFastDoubleClick, posts the trimmed reason as a
 * RefuseEvent on the default EventBus and finishes the hosting activity; a reason shorter than two
 * characters after trimming shows a toast instead.
 */
package com.quanotor.business.customer.recommenddetail;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quanotor.business.R;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.event.RefuseEvent;
import com.quanotor.partner.listener.SimpleTextWatcher;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.partner.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

public class RecommendRefuseFragment extends BaseFragment {
    private EditText reasonEdit;
    private TextView reasonCountText;
    private TextView submitText;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend_refuse;
    }

    @Override
    protected void initViews() {
        reasonEdit = (EditText) findView(R.id.et_resaon);
        reasonCountText = (TextView) findView(R.id.tv_reason_size);
        submitText = (TextView) findView(R.id.tv_submit);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitleText("拒绝");
    }

    @Override
    protected void setListeners() {
        reasonEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            protected void onAfterTextChanged(Editable editable) {
                if (editable != null) {
                    // Counts the untrimmed text, so "  ab" shows 4/100; this listener does not
                    // check the 100 limit.
                    reasonCountText.setText(editable.toString().length() + "/100");
                }
            }
        });

        submitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickUtils.isFastDoubleClick()) {
                    String refuseValue = reasonEdit.getText().toString().trim();
                    // Requires at least two characters after trimming, so " a " is rejected.
                    if (!TextUtils.isEmpty(refuseValue) && refuseValue.length() >= 2) {
                        EventBus.getDefault().post(new RefuseEvent(refuseValue));

                        // The reason is posted before the activity is closed.
                        getActivity().finish();
                    } else {
                        ToastUtils.showToast(context, "请完善2-100字的理由");
                    }
                }
            }
        });
    }
}
