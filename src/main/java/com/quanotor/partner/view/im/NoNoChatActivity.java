package com.quanotor.partner.view.im;

import com.ixvivel.im_sdk.ui.NoNoBaseActivity;
import com.quanotor.partner.R;

/**
 * Hosts the chat screen; the extras it is started with (userId, chatType) are the fragment's
 * arguments.
 */
public class NoNoChatActivity extends NoNoBaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.nono_activity_chat;
    }

    @Override
    protected void initView() {
        if (getSupportFragmentManager().findFragmentById(R.id.fl_nono_chat) != null) {
            return;
        }
        NoNoChatFragment fragment = new NoNoChatFragment();
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().add(R.id.fl_nono_chat, fragment).commit();
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void setListener() {
    }
}
