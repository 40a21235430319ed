/*
 * Shows the members of one IM group, with a side letter bar and a search entry. initData reads
 * groupId from the intent and, only if the IM SDK's group manager knows that group, creates the
 * adapter and asks the server for the member list, which replaces mList in place. The letter bar
 * scrolls to the adapter's position for a letter. The search row hands the current mList to
 * NoNoGroupMemberSearchActivity under the BUNDLE and MEMBER_LIST keys. Choosing a member opens
 * PersonalDetailsFragment inside TitleBarActivity. When the group is unknown, mAdapter stays null
 * and the listeners check for that.
 */
package com.quanotor.partner.view.im;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.ixvivel.im_sdk.ImManager;
import com.ixvivel.im_sdk.ui.NoNoBaseActivity;
import com.ixvivel.im_sdk.widget.NoNoTitleBar;
import com.orhanobut.logger.Logger;
import com.quanotor.partner.R;
import com.quanotor.partner.api.GroupApi;
import com.quanotor.partner.base.activity.TitleBarActivity;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqGroupMenbers;
import com.quanotor.partner.common_lib.ResGroupMenbers;
import com.quanotor.partner.http.base.Navigator;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.circle.personal.PersonalDetailsFragment;
import com.quanotor.partner.view.im.adapter.GroupMemberItemAdapter;
import com.quanotor.partner.widget.SideLetterBar;

import java.util.ArrayList;

import retrofit2.Response;

public class NoNoGroupMemberListActivity extends NoNoBaseActivity {
    private ListView mListView;
    private SideLetterBar mLetterBar;
    private NoNoTitleBar mTitleBar;
    /**
     * Backs the adapter and is passed to the search screen, so it is changed in place rather than
     * replaced.
     */
    private ArrayList<ResGroupMenbers.GroupMember> mList = new ArrayList<>();
    private GroupMemberItemAdapter mAdapter;
    /**
     * Read from the intent's "groupId" extra in initData and sent with the member request.
     */
    private String groupId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_nono_group_member_list;
    }

    @Override
    protected void initView() {
        mTitleBar = (NoNoTitleBar) findViewById(R.id.title_bar);
        mListView = (ListView) findViewById(R.id.lv_member_list);
        TextView mDialogText = (TextView) findViewById(R.id.tv_letter_overlay);
        mLetterBar = (SideLetterBar) findViewById(R.id.side_letter_bar);
        // "#" is given to the bar as its first index letter.
        mLetterBar.setFirstLetter("#");
        mLetterBar.setOverlay(mDialogText);
        mTitleBar.setRightImageVisiblilty(false);
    }

    @Override
    protected void setListener() {
        mTitleBar.setBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The member click handler is attached only if mAdapter already exists when setListener
        // runs.
        if (mAdapter != null) {
        mAdapter.setOnItemClickLisener(new GroupMemberItemAdapter.MemberItemClickListener() {
            @Override
            public void itemClick(String userId) {
                ImManager.getInstance().getCorelibCallback().onEvent(mContext, "GroupMemberList_click_item");
                Bundle bundle = new Bundle();

                // The profile screen is reached through TitleBarActivity, which receives the
                // fragment class to host and the member's userId in the bundle.
                bundle.putSerializable("targetClass", PersonalDetailsFragment.class);
                bundle.putString("userId", userId);
                Navigator navigator = new Navigator(NoNoGroupMemberListActivity.this);
                navigator.setTarget(TitleBarActivity.class).setBundle(bundle).start();
            }
        });
        }

        mLetterBar.setOnLetterChangedListener(new SideLetterBar.LetterChangedListener() {
            @Override
            public void onLetterChanged(String letter) {
                ImManager.getInstance().getCorelibCallback().onEvent(mContext, "GroupMemberList_click_index");
                // mAdapter is null when the group was not found in initData, so index taps then do
                // nothing.
                if (mAdapter == null) {
                    return;
                }
                // The adapter maps the letter to a list position and the list jumps there.
                int position = mAdapter.getLetterPosition(letter);
                mListView.setSelection(position);
            }
        });
        findViewById(R.id.ll_search_title).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ImManager.getInstance().getCorelibCallback().onEvent(mContext, "GroupMemberList_click_search");
                Intent intent = new Intent(NoNoGroupMemberListActivity.this, NoNoGroupMemberSearchActivity.class);
                Bundle bundle = new Bundle();
                // The list is sent as it is at tap time, so if the member request has not finished
                // yet the search screen gets an empty list.
                bundle.putParcelableArrayList(MEMBER_LIST, mList);
                intent.putExtra(BUNDLE, bundle);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void initData() {
        mTitleBar.setTitle("群组成员");
        Intent intent = getIntent();
        groupId = intent.getStringExtra("groupId");
        // The lookup uses the IM SDK's local group data; if it returns null, nothing is loaded and
        // the screen stays empty.
        if (EMClient.getInstance().groupManager().getGroup(groupId) != null) {
            mAdapter = new GroupMemberItemAdapter(mContext, mList);
            mListView.setAdapter(mAdapter);
            getData();
        }
    }

    private void getData() {
        GroupApi.saveGroupMembers(getPhoneState(), new ReqGroupMenbers(groupId), new BeanSubscriber<ResGroupMenbers>(this) {
            @Override
            public void onResponses(Response<Bean<ResGroupMenbers>> response) {
                if (response.body().isSuccess()) {
                    // A success with no data keeps the current list; otherwise the contents are
                    // replaced in the same list object the adapter holds.
                    if (response.body().getData() != null) {
                        mList.clear();
                        mList.addAll(response.body().getData().getList());
                        mAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.showShortToast(NoNoGroupMemberListActivity.this, response.body().getMsg());
                }
            }

            @Override
            public void onFailures(NonoException exception) {
                Logger.d(exception.getDisplayMessage());

            }
        });
    }

    /**
     * NoNoGroupMemberSearchActivity reads this key as a literal string, so both spellings must
     * stay the same.
     */
    public static final String MEMBER_LIST = "memeber_list";
    /**
     * Also matched by a literal "bundle" in the search screen.
     */
    public static final String BUNDLE = "bundle";
}
