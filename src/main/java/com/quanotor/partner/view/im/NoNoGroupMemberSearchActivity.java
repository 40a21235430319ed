/*
 * Searches a group member list passed in by NoNoGroupMemberListActivity. initData takes the full
 * list from the intent bundle and binds GroupMemberSearchAdapter to the separate mSearchList. A
 * search runs only when the keyboard's search action is pressed: searchList refills mSearchList
 * with members whose user name or short number contains the typed text, then shows either the list
 * or the empty view. Typing only toggles the clear button. Choosing a result opens that member's
 * profile and closes this screen.
 */
package com.quanotor.partner.view.im;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvivel.im_sdk.ui.NoNoBaseActivity;
import com.quanotor.partner.R;
import com.quanotor.partner.listener.SimpleTextWatcher;
import com.quanotor.partner.base.activity.TitleBarActivity;
import com.quanotor.partner.common_lib.ResGroupMenbers;
import com.quanotor.partner.http.base.Navigator;
import com.quanotor.circle.personal.PersonalDetailsFragment;
import com.quanotor.partner.view.im.adapter.GroupMemberItemAdapter;
import com.quanotor.partner.view.im.adapter.GroupMemberSearchAdapter;

import java.util.ArrayList;

public class NoNoGroupMemberSearchActivity extends NoNoBaseActivity {
    /**
     * Replaced in initData by the list from the intent; it is only read here, never shown
     * directly.
     */
    private ArrayList<ResGroupMenbers.GroupMember> mList = new ArrayList<>();
    /**
     * The adapter's backing list, cleared and refilled in place on each search.
     */
    private ArrayList<ResGroupMenbers.GroupMember> mSearchList = new ArrayList<>();
    private GroupMemberSearchAdapter mAdapter;
    private ListView mListView;
    private TextView mCancel;
    private View mTvEmpty;
    private EditText mKey;
    private View delete;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_nono_group_member_search;
    }

    @Override
    protected void initView() {
        mKey = (EditText) findViewById(R.id.et_name);
        mCancel = (TextView) findViewById(R.id.tv_cancel);
        delete = findViewById(R.id.iv_delete_search);
        mListView = (ListView) findViewById(R.id.lv_member_list);
        mTvEmpty = findViewById(R.id.ll_no_list);
    }

    @Override
    protected void setListener() {
        mKey.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            protected void onChanged(Editable editable) {
                // The clear icon is visible only while the field has text.
                if (editable.toString().length() == 0) {
                    delete.setVisibility(View.GONE);
                } else {
                    delete.setVisibility(View.VISIBLE);
                }
            }
        });

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mKey.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //虚拟键盘隐藏与显示
                InputMethodManager imm = (InputMethodManager)
                        getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard is hidden on any editor action, before the action type is checked.
                imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //隐藏键盘
                // Only the search action runs a search and consumes the event; other actions
                // return false so the default handling still applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    //处理事件
                    searchList();
                    return true;
                }
                return false;
            }
        });


        mAdapter.setOnItemClickLisener(new GroupMemberItemAdapter.MemberItemClickListener() {
            @Override
            public void itemClick(String userId) {
                Bundle bundle = new Bundle();

                bundle.putSerializable("targetClass", PersonalDetailsFragment.class);
                bundle.putString("userId", userId);
                Navigator navigator = new Navigator(NoNoGroupMemberSearchActivity.this);
                navigator.setTarget(TitleBarActivity.class).setBundle(bundle).start();
                // The search screen closes after opening the profile, so Back from the profile
                // returns to the member list.
                finish();
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text hides the clear icon through the watcher, but the shown
                // results stay until the next search.
                mKey.setText("");
            }
        });

    }

    private void searchList() {
        mSearchList.clear();
        String key = mKey.getText().toString();
        for (ResGroupMenbers.GroupMember groupMember : mList) {
            // Matching is a case-sensitive substring test on either field: the key "13" matches a
            // short number "6613", and an empty key matches every member.
            if (groupMember.getUserName().contains(key) || groupMember.getShortTel().contains(key)) {
                mSearchList.add(groupMember);
            }
        }
        mAdapter.notifyDataSetChanged();
        // Visibility is recomputed after every search, so a search with no matches replaces the
        // list with the empty view.
        listIsEmpty();
    }

    private void listIsEmpty() {
        // Empty means the adapter reports no rows, that is, mSearchList has no members.
        if (mAdapter.isEmpty()) {
            mListView.setVisibility(View.GONE);
            mTvEmpty.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            mTvEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        Bundle bundle = intent.getBundleExtra("bundle");
        if (bundle != null) {
            // These keys match BUNDLE and MEMBER_LIST in NoNoGroupMemberListActivity; without the
            // bundle, no adapter is created.
            mList = bundle.getParcelableArrayList("memeber_list");
            mAdapter = new GroupMemberSearchAdapter(this, mSearchList);
            mListView.setAdapter(mAdapter);
        }
    }
}
