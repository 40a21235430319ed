/*
 * Lets the user change a listing's rent or sale state, choosing from six fixed options, and edit a
 * remark, then submits both for the id passed in. The starting state and remark come from the
 * fragment arguments. A pick in the dialog updates the label and rentType, and the submit button
 * sends the current rentType with the edit box text. On a successful result the activity finishes
 * and a sticky event carries the remark and the chosen state to subscribers.
 */
package com.quanotor.partner.view.housing;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.api.CustomerApi2;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqRentStateChange;
import com.quanotor.partner.common_lib.SelectItem;
import com.quanotor.partner.event.CountNameEvent;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.utils.LogUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.widget.dialog.ChooseListDialog;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class ChangeRentFragment extends BaseFragment {

    private List<SelectItem> mLendState = new ArrayList<>();
    private TextView mSelect;
    private EditText mEtMark;
    private ChooseListDialog dialog;
    private String mHousingId;
    /**
     * Currently chosen state code, 0 to 5, matching the index of one entry in mLendState.
     */
    private int rentType;
    private String remarkContent = "";

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_change_rent;
    }

    @Override
    protected void initView() {
        mSelect = (TextView) findViewById(R.id.spinner_change_rent_text);
        mEtMark = (EditText) findViewById(R.id.et_change_rent_mark);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("修改出租状态");
        mHousingId = getArguments().getString("disc_source_id");
        rentType = getArguments().getInt("disc_source_rent_type");
        remarkContent = getArguments().getString("disc_source_remark");
        // When the passed remark equals the placeholder "未填写", the box is left empty, so the
        // placeholder is not submitted back as a real remark.
        if (!TextUtils.equals(remarkContent, "未填写")) {
            mEtMark.setText(remarkContent);
        }
        initList();
    }

    private void initList() {
        mLendState.add(new SelectItem("未出租", 0, rentType == 0));
        mLendState.add(new SelectItem("全部出租", 1, rentType == 1));
        mLendState.add(new SelectItem("部分出租", 2, rentType == 2));
        mLendState.add(new SelectItem("未出售", 3, rentType == 3));
        mLendState.add(new SelectItem("全部出售", 4, rentType == 4));
        mLendState.add(new SelectItem("部分出售", 5, rentType == 5));

        // If rentType matches none of the six options, the label keeps its layout text.
        for (int i = 0; i < mLendState.size(); i++) {
            SelectItem item = mLendState.get(i);
            if (item.isSelect()) {
                mSelect.setText(item.getTitle());
            }
        }
    }

    @Override
    protected void setListener() {
        mSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setList();
                showDiaLog();
            }
        });

        setRightTitle("提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.onEvent(mContext, "Modify_rent_state_submit");
                changeRentType(rentType);
            }
        });
    }

    private void setList() {
        for (int i = 0; i < mLendState.size(); i++) {
            // This relies on each option's index equalling its position in the list, so the dialog
            // opens with the current rentType checked.
            mLendState.get(i).setSelect(rentType == i);
        }
    }

    private void showDiaLog() {
        // A new dialog is built on every tap; a null pick only closes it and keeps the previous
        // state.
        dialog = new ChooseListDialog(mContext, mLendState, new ChooseListDialog.ItemSelectListener() {
            @Override
            public void click(SelectItem item) {
                dialog.dismiss();
                if (item != null) {
                    mSelect.setText(item.getTitle());
                    rentType = item.getIndex();
                }
            }
        });
        dialog.setTitle("出租状态");
        dialog.show();
    }

    private void changeRentType(final int rentType) {
        // The remark is read from the box at submit time, and the server's message is shown as a
        // toast whatever the result.
        CustomerApi2.changeRentState(new ReqRentStateChange(mHousingId, mEtMark.getText().toString(), rentType),
                getPhoneState(), new BeanSubscriber<Data>(mContext) {
                    @Override
                    public void onResponses(Response<Bean<Data>> response) {
                        ToastUtils.showShortToast(mContext, response.body().getMsg());
                        if (response.body().isSuccess()) {
                            // The event is still posted after finish because this callback
                            // continues running; as a sticky post it also reaches subscribers that
                            // register for sticky events later.
                            getActivity().finish();
                            CountNameEvent event = new CountNameEvent();
                            event.setName(mEtMark.getText().toString());
                            event.setCount(rentType);
                            EventBus.getDefault().postSticky(event);
                        }
                    }

                    @Override
                    public void onFailures(NonoException e) {
                        LogUtils.handleException(mContext, e);
                    }
                });
    }
}
