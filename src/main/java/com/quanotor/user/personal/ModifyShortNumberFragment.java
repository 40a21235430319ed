/*
 * Edits the user's short telephone number. The field is filled from the "personal_short_number"
 * argument. A clear icon is visible only while the field holds text, and an underline view is
 * recoloured as focus moves. Confirm sends the text as shortTel in an update request. A success
 * reply posts UserInfoUpdateEvent, which makes PersonalDataFragment reload the profile, and then
 * finishes the host activity.
 */
package com.quanotor.user.personal;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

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

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class ModifyShortNumberFragment extends BaseFragment {
    private EditTextFont etShortNumber;
    /**
     * Underline beneath the input. Its colour is the only focus indicator handled here.
     */
    private View line;
    private ImageView ivClear;
    private ButtonFont btnConfirm;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_modify_short_number;
    }

    @Override
    protected void initView() {
        initTitleBar();
        setTitleRightVisibility(View.GONE);
        etShortNumber = (EditTextFont) findView(R.id.et_content_modify_short_number_fragment);
        ivClear = (ImageView) findView(R.id.iv_clear_modify_short_number_fragment);
        btnConfirm = (ButtonFont) findView(R.id.btn_confirm_modify_short_number_fragment);
        line = findView(R.id.line_modify_short_number_fragment);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String content = getArguments().getString("personal_short_number", "");
        // getString's default turns a missing argument into "", which counts as empty and hides
        // the clear icon.
        boolean hasContent = !TextUtils.isEmpty(content);
        etShortNumber.setText(content);
        etShortNumber.setSelection(etShortNumber.getText().toString().length()); //将光标移至文字末尾
        // The icon state is set once here for the initial text. After that the text watcher keeps
        // it in step.
        ivClear.setVisibility(hasContent ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void initListener() {
        etShortNumber.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            protected void afterTextChange(Editable s) {
                // This runs after every edit, including the "" written by the clear icon, so the
                // icon hides itself right after a clear.
                boolean hasContent = etShortNumber.getText().toString().length() > 0;
                ivClear.setVisibility(hasContent ? View.VISIBLE : View.GONE);
            }
        });
        etShortNumber.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The focused state uses app_color and the unfocused state uses gray_line.
                if (hasFocus) {
                    line.setBackgroundColor(ContextCompat.getColor(context, R.color.app_color));
                } else {
                    line.setBackgroundColor(ContextCompat.getColor(context, R.color.gray_line));
                }
            }
        });
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writing "" fires the text watcher above, which hides this icon. No separate
                // visibility call is needed.
                etShortNumber.setText("");
            }
        });
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateShortNumber();
            }
        });


    }

    public void updateShortNumber() {
        ReqUpdataUserInfo request = new ReqUpdataUserInfo();
        // The text is sent as typed, including empty text, because the confirm button's enabled
        // state is never changed in this fragment.
        request.setShortTel(etShortNumber.getText().toString());
        CheckEverydayRequestHelper.updateUserInfo(getRequestTag(), request, new HttpCallback<Data>(context) {
            @Override
            public void onSuccess(Response<Bean<Data>> response) {
                // The server message is toasted for both outcomes. Only an isSuccess reply posts
                // the refresh event and closes the activity, so a rejected number leaves the user
                // here to correct it.
                ToastUtils.showShort(response.body().getMsg());
                if (response.body().isSuccess()) {
                    EventBus.getDefault().post(new UserInfoUpdateEvent());
                    getActivity().finish();
                }
            }

            @Override
            public void onError(NonoException error) {
                // Errors are only logged, and the screen stays open with the entered number.
                Logger.log((Object) error.getDisplayMessage());
            }
        });
    }
}
