/*
 * Shows a single-choice list used for two questions, chosen by the "type" extra: whether the
 * property fee is included ("cleaningFee") or whether the office is divisible (any other value).
 * The saved answer in the publish request is preselected. A tap picks a row, or clears the choice
 * if that row was already selected. It then posts the resulting index on the default EventBus and
 * closes the activity.
 */
package com.quanotor.partner.view.netstore.office;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.list.HouseTypeAdapter;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.ReqPublishOffice;

import org.greenrobot.eventbus.EventBus;

public class CleaningFeeAndDivisibilityFragment extends BaseFragment {

    private ListView mLvCleaningFee;
    private HouseTypeAdapter mSimpleAdapter;
    private ReqPublishOffice mReqPublishOffice;
    /**
     * Row index of the current answer; -1 matches AdapterView.INVALID_POSITION, meaning no answer.
     */
    private int mSelectedPos = -1;
    private String mType;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_cleaning_fee;
    }

    @Override
    protected void initView() {
        String[] strings;
        mType = getActivity().getIntent().getStringExtra("type");
        mReqPublishOffice = (ReqPublishOffice) getActivity().getIntent().getSerializableExtra("reqPublishOffice");
        if (mType.equals("cleaningFee")) {
            setTitle("是否包含物业费");
            strings = getResources().getStringArray(R.array.cleaning_fee);
            // The stored value is used directly as a row index, so it has to follow the order of
            // the cleaning_fee array.
            mSelectedPos = mReqPublishOffice.getIsInPropertyFee();

        } else {
            setTitle("是否可分割");
            strings = getResources().getStringArray(R.array.divisibility);
            mSelectedPos = mReqPublishOffice.getIsDivisibility();

        }
        mLvCleaningFee = (ListView) findViewById(R.id.lv_cleaning_fee);
        mSimpleAdapter = new HouseTypeAdapter(getContext(), strings, 16);
        mSimpleAdapter.setSelectedPosition(mSelectedPos);
        mLvCleaningFee.setAdapter(mSimpleAdapter);

        mLvCleaningFee.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Tapping the selected row again clears it. Example: saved answer 1, tapping row 1
                // posts -1, while tapping row 0 posts 0.
                if (mSimpleAdapter.getSelectedPosition() == i) {
                    mSimpleAdapter.setSelectedPosition(AdapterView.INVALID_POSITION);
                } else {
                    mSimpleAdapter.setSelectedPosition(i);
                }
                Message message = new Message();
                if (mType.equals("cleaningFee")) {
                    // The code 20 or 21 tells listeners which of the two questions the posted
                    // index answers.
                    message.what = 20;
                } else {
                    message.what = 21;
                }
                message.obj = mSimpleAdapter.getSelectedPosition();
                EventBus.getDefault().post(message);
                // The activity closes after every tap, so each tap sends exactly one answer.
                getActivity().finish();
            }
        });
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {

    }
}
