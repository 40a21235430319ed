/*
 * Lets the user pick up to three special tags for an office listing and posts the choice back over
 * EventBus. The tag list and the request object both come from the host activity's intent. Tag
 * labels feed the adapter in list order, so an adapter position is also an index into
 * mSpecialTags. Tags already stored in the request's feature tag are marked before the adapter is
 * attached. Confirm joins the chosen values and labels into comma-terminated strings, posts them
 * in a Bundle inside a Message with what 22, and finishes the activity.
 */
package com.quanotor.partner.view.netstore.office;

import android.app.Activity;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.list.HouseTypeAdapter;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.ReqPublishOffice;
import com.quanotor.partner.common_lib.ResultCircleAndLabel;
import com.quanotor.partner.utils.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class SpecialTagFragment extends BaseFragment {

    private ListView mLvSpecialTag;
    private Button mBtnConfirm;
    private HouseTypeAdapter mSimpleAdapter;
    private ArrayList<ResultCircleAndLabel.SpecialTagsBean> mSpecialTags;
    private ReqPublishOffice mReqPublishOffice;
    /**
     * Built up by the confirm handler as each chosen value followed by a comma.
     */
    private String mSelectedTagValue = "";


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_special_tags;
    }

    @Override
    protected void initView() {
        mSpecialTags = (ArrayList<ResultCircleAndLabel.SpecialTagsBean>) ((Activity) getContext())
                .getIntent().getSerializableExtra("specialTags");
        mReqPublishOffice = (ReqPublishOffice) getActivity()
                .getIntent().getSerializableExtra("reqPublishOffice");
        setTitle("特色标签");
        mLvSpecialTag = (ListView) findViewById(R.id.lv_specialTags);
        mSimpleAdapter = new HouseTypeAdapter(getContext(), getSpecialTagNames(mSpecialTags),
                128, 3);
        // Selections are restored before setAdapter, so the first draw already shows them.
        addSelectedPositions();
        mLvSpecialTag.setAdapter(mSimpleAdapter);
        mBtnConfirm = (Button) findViewById(R.id.btn_confirm);

    }

    /**
     * Marks the tag whose value equals each comma-separated token of the stored feature tag.
     * Tokens with no match are skipped, and only the first matching tag counts. String.split drops
     * trailing empty strings, so a stored "7,9," yields the two tokens "7" and "9".
     */
    private void addSelectedPositions() {
        String featureTag = mReqPublishOffice.getFeatureTag();
        if (!TextUtils.isEmpty(featureTag)) {
            String[] split = featureTag.split(",");
            for (int i = 0; i < split.length; i++) {
                String s = split[i];
                if (mSpecialTags != null && mSpecialTags.size() > 0) {
                    for (int j = 0; j < mSpecialTags.size(); j++) {
                        if (s.equals(mSpecialTags.get(j).getValue())) {
                            mSimpleAdapter.addSelectedPosition(j);
                            break;
                        }
                    }
                }
            }

        }
    }

    /**
     * Returns labels in list order. A null or empty list gives an empty array and so an empty list
     * view.
     */
    private String[] getSpecialTagNames(ArrayList<ResultCircleAndLabel.SpecialTagsBean> mSpecialTags) {
        ArrayList<String> specialTagNames = new ArrayList<>();
        if (mSpecialTags != null && mSpecialTags.size() > 0) {
            for (ResultCircleAndLabel.SpecialTagsBean b : mSpecialTags) {
                specialTagNames.add(b.getLabel());
            }
        }
        return specialTagNames.toArray(new String[specialTagNames.size()]);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void setListener() {
        mLvSpecialTag.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping a selected row clears it; once none remain, the request's feature tag is
                // reset to an empty string.
                if (mSimpleAdapter.isPositionSelected(position)) {
                    mSimpleAdapter.removeSelectedPosition(position);
                    if(mSimpleAdapter.getSelectedPositions().size()==0){
                        mReqPublishOffice.setFeatureTag("");
                    }
                } else {
                    // A fourth selection is refused with a toast, keeping the cap at three.
                    if (mSimpleAdapter.getSelectedPositions().size() == 3) {
                        ToastUtils.showToast(getContext(), "最多只能选择三个", Toast.LENGTH_SHORT);
                    } else {
                        mSimpleAdapter.addSelectedPosition(position);
                    }
                }
                mSimpleAdapter.notifyDataSetChanged();
            }
        });

        mBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Integer> selectedPositions = mSimpleAdapter.getSelectedPositions();
                if (selectedPositions.size() > 0) {
                    StringBuilder labName = new StringBuilder();
                    // Both strings follow the order in which the adapter returns positions, with
                    // each entry ending in a comma; two tags give a value string such as "7,9,".
                    for (Integer i : selectedPositions) {
                        mSelectedTagValue += mSpecialTags.get(i).getValue() + ",";
                        labName.append(mSpecialTags.get(i).getLabel()).append(",");
                    }

                    Message message = new Message();
                    message.what = 22;
                    Bundle bundle = new Bundle();
                    bundle.putString("specialLabelName", labName.toString());
                    bundle.putString("specialLabelValue", mSelectedTagValue);
                    message.obj = bundle;

                    EventBus.getDefault().post(message);
                    getActivity().finish();
                } else {
                    // With nothing chosen, a toast is shown and the screen stays open.
                    Toast.makeText(getContext(), "请选择标签", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
