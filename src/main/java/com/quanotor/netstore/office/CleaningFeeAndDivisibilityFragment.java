/*
 * Shows a single-choice list for one of two fields of an office listing, chosen by the "type"
 * intent extra: "cleaningFee" (property-fee question, array cleaning_fee) or anything else
 * (divisibility). The current value comes from the ReqPublishOffice in the host activity's intent,
 * and each tap posts the new index on the default EventBus as a Message and finishes the activity.
 * All setup is done in initViews; initData and setListeners are empty.
 */
package com.quanotor.netstore.office;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quanotor.netstore.common.SingleChoiceAdapter;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqPublishOffice;

import org.greenrobot.eventbus.EventBus;

/**
 * 类描述：保洁费和可否分割
 */

public class CleaningFeeAndDivisibilityFragment extends BaseFragment {
    private ListView optionListView;

    private SingleChoiceAdapter optionAdapter;

    private int selectedIndex = -1;

    private String type;
    private ReqPublishOffice reqPublishOffice;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cleaning_fee;
    }

    @Override
    protected void initViews() {
        type = getActivity().getIntent().getStringExtra("type");

        reqPublishOffice = (ReqPublishOffice) getActivity().getIntent().getSerializableExtra("reqPublishOffice");

        String[] options;
        if (type.equals("cleaningFee")) {
            setTitle("是否包含物业费");
            options = getResources().getStringArray(R.array.cleaning_fee);
            // The stored value is used directly as a list position, so it must be an index into
            // the array or -1 for none.
            selectedIndex = reqPublishOffice.getIsInPropertyFee();
        } else {
            setTitle("是否可分割");
            options = getResources().getStringArray(R.array.divisibility);
            selectedIndex = reqPublishOffice.getIsDivisibility();
        }

        optionListView = (ListView) findView(R.id.lv_cleaning_fee);
        optionAdapter = new SingleChoiceAdapter(getContext(), options, 16);

        optionAdapter.setSelectedPosition(selectedIndex);
        optionListView.setAdapter(optionAdapter);

        optionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicking the selected option again clears the selection
                if (optionAdapter.getSelectedPosition() == position) {
                    optionAdapter.setSelectedPosition(-1);
                } else {
                    optionAdapter.setSelectedPosition(position);
                }

                // what 20 marks the property-fee answer and 21 divisibility; obj is the boxed
                // position read after the toggle, so it is -1 when the tap cleared the choice.
                Message msg = new Message();
                if (type.equals("cleaningFee")) {
                    msg.what = 20;
                } else {
                    msg.what = 21;
                }
                msg.obj = optionAdapter.getSelectedPosition();
                EventBus.getDefault().post(msg);
                // Every tap, including one that clears the choice, closes the screen.
                getActivity().finish();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void setListeners() {

    }
}
