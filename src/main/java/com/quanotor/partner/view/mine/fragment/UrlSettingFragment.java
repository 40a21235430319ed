/*
 * Lets the user enter a server URL, checks its form with a regular expression, and saves it with a
 * trailing slash in PreferenceStore under KEY; the reset button removes that entry. The toasts
 * tell the user that a restart is needed before the change applies.
 */
package com.quanotor.partner.view.mine.fragment;

import com.quanotor.module_base.utils.PreferenceStore;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.quanotor.partner.R;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.utils.ToastUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UrlSettingFragment extends BaseFragment {

    public static final String KEY = "url_setting";
    private EditText mUrl;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_url_setting;
    }

    @Override
    protected void initView() {
        mUrl = (EditText) findViewById(R.id.et_url);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // This screen hides the title bar.
        setVisibleTitleBar(false);
    }

    @Override
    protected void setListener() {
        findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                String url = mUrl.getText().toString();
                if (!TextUtils.isEmpty(url) && isUrl(url)) {
                    PreferenceStore.put(mContext, KEY, url + "/");
                    ToastUtils.showShortToast(mContext,"修改成功,重启使用!");
                }else{
                    ToastUtils.showShortToast(mContext,"未输入url或者格式错误!");
                }
            }
        });

        findViewById(R.id.btn_reset).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                PreferenceStore.remove(mContext,KEY);
                ToastUtils.showShortToast(mContext,"重置成功,重启使用!");
            }
        });
    }

    private boolean isUrl(String url){
        String regex="^((https|http|ftp|rtsp|mms)?:\\/\\/)[^\\s]+";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(url);
        return m.matches();
    }
}
