/*
 * Lets the user rename a group. initData fills the field with the intent's "groupName" and keeps
 * "groupId". The confirm button trims the text, rejects it if empty or longer than MAX_SIZE, and
 * otherwise sends ReqUpdateGroupName through GroupApi.updateGroupName. On success the screen
 * closes, a NoNoGroupRenameEvent carries the new name to listeners, and a toast confirms the
 * change. A text watcher keeps the length counter and the clear icon in step with the field.
 */
package com.quanotor.partner.view.im;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixvivel.im_sdk.ui.NoNoBaseActivity;
import com.ixvivel.im_sdk.widget.NoNoTitleBar;
import com.orhanobut.logger.Logger;
import com.quanotor.partner.R;
import com.quanotor.partner.api.GroupApi;
import com.quanotor.partner.listener.SimpleTextWatcher;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqUpdateGroupName;
import com.quanotor.partner.event.NoNoGroupRenameEvent;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class NoNoGroupRenameActivity extends NoNoBaseActivity {
    private TextView mWordNumber;
    private EditText mGroupName;
    private View mDelete;
    private NoNoTitleBar mTitleBar;
    private String groupId;
    private String groupName;
    /**
     * The limit is checked on the trimmed name at submit time, while the live counter shows the
     * untrimmed length.
     */
    public static final int MAX_SIZE = 13;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_nono_group_rename;
    }

    @Override
    protected void initView() {
        mTitleBar = (NoNoTitleBar) findViewById(R.id.title_bar);
        mWordNumber = (TextView) findViewById(R.id.tv_word_number);
        mGroupName = (EditText) findViewById(R.id.et_group_name);
        mDelete = findViewById(R.id.iv_delete);
    }

    @Override
    protected void setListener() {
        mTitleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mTitleBar.setRightTextClickListener("确定", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming means "  ab  " is sent as "ab" and a name of only spaces is treated as
                // empty.
                final String name = mGroupName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showShortToast(NoNoGroupRenameActivity.this, "群名称不能为空!");
                } else if (name.length() > MAX_SIZE) {
                    ToastUtils.showShortToast(NoNoGroupRenameActivity.this, "请输入" + MAX_SIZE + "字以内的群名称!");

                } else {
                    ReqUpdateGroupName data = new ReqUpdateGroupName(groupId, name);
                    GroupApi.updateGroupName(getPhoneState(), data, new BeanSubscriber<Data>() {

                        @Override
                        public void onResponses(Response<Bean<Data>> response) {
                            if (response.body().isSuccess()) {
                                // Only a successful response closes the screen and posts the
                                // event; a business failure shows the server's message and leaves
                                // the screen open for another try.
                                finish();
                                // Other screens get the new name from this event without reloading
                                // the group.
                                EventBus.getDefault().post(new NoNoGroupRenameEvent(name));
                                ToastUtils.showShortToast(NoNoGroupRenameActivity.this, "修改成功");
                            } else {
                                ToastUtils.showShortToast(NoNoGroupRenameActivity.this.mContext, response.body().getMsg());
                            }
                        }

                        @Override
                        public void onFailures(NonoException exception) {
                            Logger.d(exception.getDisplayMessage());
                            // Transport failures are both logged and shown, using the exception's
                            // display message.
                            ToastUtils.showShortToast(NoNoGroupRenameActivity.this, exception.getDisplayMessage());

                        }
                    });
                }
            }
        });
        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the field also triggers the watcher, which resets the counter to
                // "0/13".
                mGroupName.setText(null);
                mDelete.setVisibility(View.GONE);
            }
        });

        mGroupName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            protected void onChanged(Editable editable) {
                if (editable != null) {
                    // For example, five typed characters show "5/13"; leading and trailing spaces
                    // are counted here.
                    mWordNumber.setText(editable.length() + "/" + MAX_SIZE);
                    mDelete.setVisibility(editable.length() == 0 ? View.GONE : View.VISIBLE);
                }
            }
        });

    }

    @Override
    protected void initData() {
        mTitleBar.setTitle("群名称");
        mTitleBar.setRightImageVisiblilty(false);
        mTitleBar.setRightTextVisiblilty(true);
        Intent intent = getIntent();
        groupId = intent.getStringExtra("groupId");
        groupName = intent.getStringExtra("groupName");
        mGroupName.setText(groupName);

    }
}
