/*
 * Confirmation screen shown after a process is submitted. initData reads the ResTaskSave result
 * passed under "processInfo". The left button just finishes the activity. The right button opens
 * ProcessFragment with that result's serial number, instance id and type, then finishes the
 * activity.
 */
package com.quanotor.process.initiate.launch;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.ResTaskSave;
import com.quanotor.partner.R;
import com.quanotor.main.process.detail.ProcessFragment;

@Route(path = "/ProcessSubmitSuccessFragment/ProcessSubmitSuccessFragment")
public class ProcessSubmitSuccessFragment extends BaseFragment {

    private TextView leftButton;
    private TextView rightButton;
    private ResTaskSave resultInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_process_submit_success;
    }

    @Override
    protected void initView() {
        leftButton = (TextView) findView(R.id.tv_submit_left);
        rightButton = (TextView) findView(R.id.tv_submit_right);
        TextView textView = (TextView) findView(R.id.tv_success_hint);
        // Fake bold is applied through the paint, so the hint text is bold without changing its
        // typeface.
        textView.getPaint().setFakeBoldText(true);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initTitleBar();
        setTitleText("提交成功");
        // The key must match the one used by the launching fragment; a missing entry leaves
        // resultInfo null.
        resultInfo = (ResTaskSave) getArguments().getSerializable("processInfo");
    }

    @Override
    protected void initListener() {
        leftButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores a tap that ClickUtils reports as a fast repeat.
                if (ClickUtils.isFastClick()) {
                    return;
                }
                getActivity().finish();
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickUtils.isFastClick()) {
                    return;
                }
                Bundle bundle = new Bundle();
                // Without a result there is nothing to open, so the button only closes the
                // activity.
                if (resultInfo != null) {
                    bundle.putString("serialNo", resultInfo.getSerialNo());
                    bundle.putString("procInsId", resultInfo.getProcInsId());
                    // The result's type is passed on under the key "processType".
                    bundle.putString("processType", resultInfo.getType());
                    startFragment(ProcessFragment.class, bundle);
                }
                getActivity().finish();
            }
        });
    }
}
