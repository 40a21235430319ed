/*
 * Collects a rejection remark, posts it as a StringEvent on the default EventBus, and closes the
 * hosting activity. ConsultDetailFragment handles that event in onEventMainThread and submits the
 * rejection.
 */
package com.quanotor.partner.view.trade;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.event.StringEvent;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.utils.ViewHelper;
import com.quanotor.partner.widget.timeselector.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

public class DetailRefuseInfoFragment extends BaseFragment {


    private TextView mUpload;
    private EditText mInfo;

    @Override
    protected int getLayoutId() {
        return R.layout.refuse_achievement_info_fragment;
    }

    @Override
    protected void initView() {
        mUpload = (TextView) findViewById(R.id.tv_upload_achievement);
        mInfo = (EditText) findViewById(R.id.et_refuse_achievement);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("审批不通过");
        TextView tvContentTitle = (TextView) findViewById(R.id.tv_content_title);
        ViewHelper.highlightCharAt(tvContentTitle, 2);
    }

    @Override
    protected void setListener() {

        mUpload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String info = mInfo.getText().toString();
                // A remark that is empty or only whitespace is refused with a toast. Otherwise the
                // untrimmed text is posted.
                if (StringUtils.isEmpty(info.trim())) {
                    ToastUtils.showShortToast(getActivity(), "备注信息不能为空");
                } else {
                    EventBus.getDefault().post(new StringEvent(info));
                    // The event is posted before finishing, so the detail screen can pick it up
                    // once this screen closes.
                    getActivity().finish();
                }
            }
        });
    }
}
