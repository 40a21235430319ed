/*
 * Edits the floor number and total floor count of an office listing, prefilled from the
 * ReqPublishOffice in the activity's intent. Commit requires both fields, posts the two values on
 * EventBus in a Message with what 18, and closes the activity.
 */
package com.quanotor.partner.view.netstore.office;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.quanotor.partner.R;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.ReqPublishOffice;
import com.quanotor.partner.widget.timeselector.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

public class OfficeFloorFragment extends BaseFragment {

    private Button mBtnCommit;
    private EditText mEtFloorCount;
    private EditText mEtFloorLocation;
    private ReqPublishOffice mReqPublishOffice;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_office_floor;
    }

    @Override
    protected void initView() {
        // Read from the hosting activity's intent rather than fragment arguments; setText depends
        // on it being present.
        mReqPublishOffice = (ReqPublishOffice) getActivity().getIntent().getSerializableExtra("reqPublishOffice");

        setTitle("楼层");
        mEtFloorCount = (EditText) findViewById(R.id.et_floor_count);
        mEtFloorLocation = (EditText) findViewById(R.id.et_floor);
        setText();
        mBtnCommit = (Button) findViewById(R.id.btn_commit);
        mBtnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String strFloorLocation = mEtFloorLocation.getText().toString().trim();
                String strFloorCount = mEtFloorCount.getText().toString().trim();

                // Both trimmed values must be non-empty, otherwise a toast asks for floor info and
                // the screen stays open.
                if (!TextUtils.isEmpty(strFloorLocation) && !TextUtils.isEmpty(strFloorCount)) {
                    //发给上一个界面
                    Message message = new Message();
                    // Receivers recognise the result by what 18 and read "floorNumber" and
                    // "floorTotal" from the bundle in obj.
                    message.what = 18;
                    Bundle bundle = new Bundle();
                    bundle.putString("floorNumber", strFloorLocation);
                    bundle.putString("floorTotal", strFloorCount);
                    message.obj = bundle;
                    EventBus.getDefault().post(message);
                    getActivity().finish();

                } else {
                    Toast.makeText(getContext(), "请输入楼层信息", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void setText() {

        // Only non-empty stored values are copied in, so blank fields keep the layout's defaults.
        String floorNumber = mReqPublishOffice.getFloorNumber();
        String floorTotal = mReqPublishOffice.getFloorTotalNumber();
        if (!TextUtils.isEmpty(floorNumber)) {
            mEtFloorLocation.setText(floorNumber);
        }
        if (!StringUtils.isEmpty(floorTotal)) {
            mEtFloorCount.setText(floorTotal);
        }

    }

    @Override
    protected void setListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }
}
