/*
 * Edits the user's introduction text. initData fills the field and a length counter from the
 * "personal_introduction" argument. The text watcher keeps the counter and the confirm button in
 * step with each edit. Confirm sends the text as the description in an update request. A success
 * reply posts UserInfoUpdateEvent, which PersonalDataFragment handles by reloading the profile,
 * and then closes the host activity.
 */
package com.quanotor.user.personal;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.res.R;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqUpdataUserInfo;
import com.quanotor.partner.event.UserInfoUpdateEvent;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.CheckEverydayRequestHelper;
import com.quanotor.partner.listener.SimpleTextWatcher;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.corelib.typeface.ButtonFont;
import com.quanotor.partner.corelib.typeface.EditTextFont;
import com.quanotor.partner.corelib.typeface.TextViewFont;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class ModifyIntroductionFragment extends BaseFragment {
    private EditTextFont etContent;
    private TextViewFont tvContentCount;
    private ButtonFont btnConfirm;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_modify_introduction;
    }

    @Override
    protected void initView() {
        initTitleBar();
        setTitleRightVisibility(View.GONE);
        etContent = (EditTextFont) findView(R.id.et_content_modify_introduction_fragment);
        btnConfirm = (ButtonFont) findView(R.id.btn_confirm_modify_introduction_fragment);
        tvContentCount = (TextViewFont) findView(R.id.tv_content_count_modify_introduction_fragment);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Limit shown in the counter. The first display clamps the count to it, so a 45-character
        // argument gives length 30 and shows "30/30".
        int MAX_COUNT = 30;
        String content = getArguments().getString("personal_introduction", "");
        etContent.setText(content);
        int length = content.length() > MAX_COUNT ? MAX_COUNT : content.length();
        tvContentCount.setText(length + "/" + MAX_COUNT);
        // An exception from setSelection is only logged, so the confirm button state below is
        // still set.
        try {
            etContent.setSelection(content.length()); //将光标移至文字末尾
        } catch (Exception e) {
            Logger.log((Object) e.getMessage());
        }
        // getString falls back to "" when the key is missing, so a missing argument leaves confirm
        // disabled just like an empty one.
        btnConfirm.setEnabled(content.length() > 0);
    }

    @Override
    protected void initListener() {
        etContent.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            protected void afterTextChange(Editable s) {
                // Emptying the field disables confirm again, so an empty description cannot be
                // submitted from here.
                btnConfirm.setEnabled(etContent.getText().toString().length() > 0);
                // Here the shown count is the raw text length and is not clamped to the limit.
                tvContentCount.setText(etContent.getText().length() + "/30");
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateIntroduction();
            }
        });
    }

    public void updateIntroduction() {
        ReqUpdataUserInfo request = new ReqUpdataUserInfo();
        request.setDescription(etContent.getText().toString());
        // The server message is toasted whatever the outcome. Only an isSuccess reply fires the
        // refresh event and finishes, so after a rejection the user stays here with the text
        // intact.
        CheckEverydayRequestHelper.updateUserInfo(getRequestTag(), request, new HttpCallback<Data>(context) {
            @Override
            public void onSuccess(Response<Bean<Data>> response) {
                ToastUtils.showShort(response.body().getMsg());
                if (response.body().isSuccess()) {
                    EventBus.getDefault().post(new UserInfoUpdateEvent());
                    getActivity().finish();
                }
            }

            @Override
            public void onError(NonoException error) {
                // Transport errors are only logged, and the screen stays open for another try.
                Logger.log((Object) error.getDisplayMessage());
            }
        });
    }
}
