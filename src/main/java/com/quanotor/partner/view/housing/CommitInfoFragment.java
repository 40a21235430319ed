/*
 * Sends a free-text correction for the listing whose id is passed in. When the text is blank it
 * asks for confirmation first, and it closes the screen once the server reports success.
 */
package com.quanotor.partner.view.housing;

import com.quanotor.partner.dialog.ConfirmDialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.quanotor.partner.R;
import com.quanotor.partner.api.CustomerApi2;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqFactoryError;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.utils.LogUtils;
import com.quanotor.partner.utils.ToastUtils;

import retrofit2.Response;

public class CommitInfoFragment extends BaseFragment {

    private EditText mEtContent;
    private String mHousingId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_commit_info;
    }

    @Override
    protected void initView() {
        mEtContent = (EditText) findViewById(R.id.tv_commit_info_content);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("盘源信息纠错");
        mHousingId = getArguments().getString("disc_source_id");
    }

    @Override
    protected void setListener() {
        setRightTitle("提交", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.onEvent(mContext, "Mistake_submit");
                // Without a listing id the tap does nothing and shows no message.
                if (!TextUtils.isEmpty(mHousingId)) {
                    // The text is trimmed first, so whitespace-only input counts as blank and also
                    // triggers the confirmation.
                    if (TextUtils.isEmpty(mEtContent.getText().toString().trim())) {
                        final ConfirmDialog dialog = new ConfirmDialog(mContext, "您什么内容都没填写，确定要提交吗？", getString(R.string.abandon), getString(R.string.determine));
                        dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void Cancel(View V) {
                                dialog.dismiss();
                            }

                            @Override
                            public void Check(View V) {
                                // Only the confirm button submits; cancel just closes the dialog.
                                dialog.dismiss();
                                saveError();
                            }
                        });
                        dialog.showDialog();
                    } else {
                        saveError();
                    }

                }
            }
        });
    }

    private void saveError() {
        // The trimmed text is sent, so confirmed blank input goes out as an empty string. The
        // server's message is shown as a toast for both outcomes, but the screen closes only on
        // success.
        CustomerApi2.reportFactoryError(new ReqFactoryError(mHousingId, mEtContent.getText().toString().trim()),
                getPhoneState(), new BeanSubscriber<Data>(mContext) {
                    @Override
                    public void onResponses(Response<Bean<Data>> response) {
                        ToastUtils.showShortToast(mContext, response.body().getMsg());
                        if (response.body().isSuccess()) {
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onFailures(NonoException e) {
                        LogUtils.handleException(mContext, e);
                    }
                });
    }
}
