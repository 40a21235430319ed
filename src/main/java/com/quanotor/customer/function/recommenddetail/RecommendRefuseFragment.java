/*
 * Collects a refusal reason and shows its length as the user types. On submit it posts the trimmed
 * reason as a RecommendRefuseEvent over EventBus and closes the hosting activity. The refusal
 * itself is left to whatever subscribes to that event.
 */
package com.quanotor.customer.function.recommenddetail;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.customer.R;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.event.RecommendRefuseEvent;
import com.quanotor.partner.listener.SimpleTextWatcher;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/RecommendRefuseFragment/RecommendRefuseFragment")
public class RecommendRefuseFragment extends BaseFragment {

    private EditText reasonEdit;
    private TextView reasonSizeText;
    private TextView submitText;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend_refuse;
    }

    @Override
    protected void initViews() {
        reasonEdit = (EditText) findView(R.id.et_resaon);
        reasonSizeText = (TextView) findView(R.id.tv_reason_size);
        submitText = (TextView) findView(R.id.tv_submit);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("拒绝");
    }

    @Override
    protected void bindListeners() {
        reasonEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            protected void onAfterTextChanged(Editable s) {
                if(s != null){
                    // Counts the untrimmed text, so leading and trailing spaces count here even
                    // though they are trimmed on submit.
                    reasonSizeText.setText(s.toString().length() + "/100");
                }
            }
        });

        submitText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ClickUtils reports as too fast are dropped before any validation.
                if(ClickUtils.isFastClick()){
                    return;
                }
                String trimReason = reasonEdit.getText().toString().trim();
                // Only the lower bound of 2 trimmed characters is checked here. For example " a "
                // trims to "a" and is refused with the toast.
                if (TextUtils.isEmpty(trimReason) || trimReason.length() < 2) {
                    ToastUtils.showShort("请完善2-100字的理由");
                    return;
                }
                EventBus.getDefault().post(new RecommendRefuseEvent(trimReason));
                // Finishes the whole hosting activity, not just this fragment.
                getActivity().finish();
            }
        });
    }
}
