/*
 * Edits the floor number and total floor count of an office listing and hands them back to
 * listeners on the default EventBus. initView reads the ReqPublishOffice request from the hosting
 * activity's intent, prefills both fields from it, and wires the commit button. The button posts a
 * Message carrying a Bundle with both values and then finishes the activity, so the result travels
 * only through the event.
 */
package com.quanotor.netstore.office;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqPublishOffice;
import com.quanotor.partner.widget.timeselector.util.StringUtils;

import org.greenrobot.eventbus.EventBus;

public class OfficeFloorFragment extends BaseFragment {

    private EditText floorCountEditText;
    private EditText floorEditText;
    private Button commitButton;
    private ReqPublishOffice request;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_office_floor;
    }

    @Override
    protected void initView() {
        // The activity must be started with this extra, because fillFromRequest dereferences
        // request without a null check.
        request = (ReqPublishOffice) getActivity().getIntent().getSerializableExtra("reqPublishOffice");
        setTitle("楼层");
        floorCountEditText = (EditText) findView(R.id.et_floor_count);
        floorEditText = (EditText) findView(R.id.et_floor);
        // Runs only after both EditTexts are found, since it writes into them; a blank stored
        // value leaves the field's layout default in place.
        fillFromRequest();
        commitButton = (Button) findView(R.id.btn_commit);
        commitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String floor = floorEditText.getText().toString().trim();
                String floorTotalNumber = floorCountEditText.getText().toString().trim();
                // Both values are trimmed first, so input of only spaces counts as empty and
                // nothing is posted.
                if (TextUtils.isEmpty(floor) || TextUtils.isEmpty(floorTotalNumber)){
                    Toast.makeText(getContext(), "请输入楼层信息", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Receivers tell this event apart by what = 18 and read the values under the keys
                // floorNumber and floorTotal.
                Message message = new Message();
                message.what = 18;
                Bundle args = new Bundle();
                args.putString("floorNumber",floor);
                args.putString("floorTotal",floorTotalNumber);
                message.obj = args;
                EventBus.getDefault().post(message);
                getActivity().finish();
            }
        });
    }

    private void fillFromRequest() {
        String floorNumber = request.getFloorNumber();
        String floorTotalNumber = request.getFloorTotalNumber();
        if (!TextUtils.isEmpty(floorNumber)){
            floorEditText.setText(floorNumber);
        }
        if (!StringUtils.isEmpty(floorTotalNumber)){
            floorCountEditText.setText(floorTotalNumber);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initListener() {

    }
}
