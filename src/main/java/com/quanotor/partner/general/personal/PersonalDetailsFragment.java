/*
 * Shows a user's profile page: a header with avatar, name, service area, branch, signature and
 * follow button, above a paged list of that user's posts. initData picks the user from the
 * arguments or falls back to the signed-in user, then loadPersonalDetails fetches one page; each
 * successful response refills the header, the follow state, targetUserId and phoneNumber, and
 * appends posts to dynamicList. The follow button calls followUser, which changes followState only
 * after the server accepts. Pulling up loads the next page until noMoreData is set. Tapping a post
 * records its index so a later CircleDeletedEvent can remove that entry.
 */
package com.quanotor.partner.general.personal;

import android.Manifest;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.orhanobut.logger.Logger;
import com.quanotor.module_base.base.BundleBuilder;
import com.quanotor.module_base.utils.PhoneUtils2;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.base.fragment.ImagePagerFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqCircleMyPage;
import com.quanotor.partner.common_lib.ReqContactsOperation;
import com.quanotor.partner.common_lib.ResPersonalDetails;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase.Mode;
import com.quanotor.partner.dialog.ActionSheetDialog;
import com.quanotor.partner.dialog.model.DialogItem;
import com.quanotor.partner.dialog.listener.ItemClickListener;
import com.quanotor.partner.UserPrefs;
import com.quanotor.partner.event.CircleDeletedEvent;
import com.quanotor.partner.event.DynamicMessageEvent;
import com.quanotor.partner.utils.ImageUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.utils.TextStyleUtils;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.http.api.PersonalDetailsApi;
import com.quanotor.partner.http.api.ContactsOperationApi;
import com.quanotor.partner.jpush.JPushManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * Most fields are written by the network callbacks and read by the click handlers, so buttons act
 * on whatever the last successful load returned.
 */
@Route(path = "/PersonalDetailsFragment/PersonalDetailsFragment")
public class PersonalDetailsFragment extends AbsPullRefreshFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
    private TextView nameView;
    private TextView areaView;
    private TextView zoneView;
    private TextView signatureView;
    private TextView expandView;
    private LinearLayout chatLayout;
    private TextView followView;
    private ActionSheetDialog actionDialog;
    private View headView;
    private ImageView avatarView;
    private String userId;
    /**
     * The adapter is built on the same dynamicList instance, so adding to or removing from the
     * list and then calling notifyDataSetChanged is enough to refresh the rows.
     */
    private PersonalDynamicAdapter dynamicAdapter;
    private List<ResPersonalDetails.ListBean> dynamicList;
    /**
     * Set once the final page has loaded; nothing shown clears it, so later pulls only stop the
     * refresh indicator.
     */
    private boolean noMoreData = false;
    /**
     * Holds the page number to request next, starting at 1, and is replaced by the server's value
     * after each successful load.
     */
    private int currentPage = 1;
    private int totalPages = 0;
    /**
     * Index into dynamicList of the post last opened, or -1 when none; cleared on resume and after
     * a deletion event.
     */
    private int selectedPosition = -1;
    public static final int FOLLOW_YES = 1;
    public static final int FOLLOW_NO = 0;
    private int followOperation; // 关注的操作 1：关注 0：不关注
    /**
     * The initial -1 matches neither constant, so taps on the follow button do nothing until the
     * first load sets a real state.
     */
    private int followState = -1; // 关注状态  1：已关注 0：未关注
    /**
     * Comes from the server response; follow taps are ignored while it is empty.
     */
    private String targetUserId;
    /**
     * Short phone number from the last load; it is dialled only if it consists solely of digits.
     */
    private String phoneNumber;

    private String avatarUrl;
    private String userName;
    private String branchName;
    /**
     * Request code used to match the permission result in onPermissionGranted.
     */
    private static final int REQUEST_CALL_PHONE = 345;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_details;
    }

    @Override
    protected void initView() {
        chatLayout = (LinearLayout) findView(R.id.lin_chat);
        followView = (TextView) findView(R.id.tv_follow);
        headView = findView(R.id.ll_personal_details_head);
        // Header widgets are looked up inside headView so they resolve within the header layout.
        avatarView = (ImageView) headView.findViewById(R.id.iv_mine_avatar);
        nameView = (TextView) headView.findViewById(R.id.tv_mine_name);
        areaView = (TextView) headView.findViewById(R.id.tv_mine_area);
        signatureView = (TextView) headView.findViewById(R.id.tv_mine_signature);
        expandView = (TextView) headView.findViewById(R.id.tv_is_more);
        zoneView = (TextView) headView.findViewById(R.id.tv_mine_zone);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("个人主页");
        dynamicList = new ArrayList<>();
        dynamicAdapter = new PersonalDynamicAdapter(context, dynamicList);
        listView.setAdapter(dynamicAdapter);
        // A missing userId argument falls back to the signed-in user, which turns the page into
        // the user's own profile.
        userId = getArguments().getString("userId");
        if (userId==null){
            userId = UserPrefs.getUserId(context);
        }
        // Viewing your own profile hides the chat and call row and adds a menu icon in its place.
        if (userId.equals(UserPrefs.getUserId(context))) {
            chatLayout.setVisibility(View.GONE);
            setRightImage(R.drawable.icon_more, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    eventTracker.onEvent(context, "PersonalPage_menu");
                    showMoreMenu();
                }
            });
        } else {
            chatLayout.setVisibility(View.VISIBLE);
        }
        // The loading view stays up until the first response. The first load passes false, unlike
        // retries and pulls, so ResponseCallback gets a null context.
        showLoadingView();
        loadPersonalDetails(false);
    }

    @Override
    protected void initListener() {
        listView.setOnItemClickListener(this);
        findView(R.id.tv_call).setOnClickListener(this);
        avatarView.setOnClickListener(this);
        followView.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is skipped, and the index into dynamicList is one less than the list
        // position; tapping position 3, for example, opens dynamicList[2].
        if (position >= 1) {
            selectedPosition = position - 1;
            String circleId = dynamicList.get(selectedPosition).getCircleId();
            Bundle bundle = new BundleBuilder().put("circleId", circleId).put("from", "circleFragment").build();
            navigateWithBundle(getActivity(), "/CirCleDetailsFragment/CirCleDetailsFragment",bundle);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_follow) {
            if (!TextUtils.isEmpty(targetUserId)) {
                // State 0 follows right away, state 1 asks for confirmation first, and any other
                // value does nothing.
                if (followState == FOLLOW_NO) {
                    followOperation = FOLLOW_YES;
                    followUser(targetUserId, followOperation);
                } else if (followState == FOLLOW_YES) {
                    showUnfollowDialog();
                }
            }
        } else if (v.getId() == R.id.tv_call) {
            // The pattern allows digits only, so "8001" passes while "800-1" or a number with a
            // leading plus is rejected. The call itself is placed later, in onPermissionGranted.
            if (!TextUtils.isEmpty(phoneNumber)
                    && phoneNumber.matches("^[0-9]+$")) {
                checkPermissions(new String[]{Manifest.permission.CALL_PHONE},
                        REQUEST_CALL_PHONE);
            }
        } else if (v.getId() == R.id.iv_mine_avatar) {
            // The image pager gets the single avatar URL at index 0, with saving allowed.
            startFragment(ImagePagerFragment.class, new BundleBuilder().put("EXTRA_IMAGE_URLS", avatarUrl).put("EXTRA_IMAGE_INDEX", 0).put("EXTRA_IMAGE_CAN_SAVE", true).build());
        }
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        switch (requestCode) {
            case REQUEST_CALL_PHONE:
                // Dials the phoneNumber held when the permission is granted, not when the button
                // was tapped.
                PhoneUtils2.call(context, phoneNumber);
                break;
        }
    }

    /**
     * 取消关注
     */
    private void showUnfollowDialog() {
        final List<DialogItem> list = new ArrayList<>();
        actionDialog = new ActionSheetDialog(context, list, null);
        list.add(new DialogItem("确定", 0));
        // followOperation is set here so that the confirm item sends an unfollow request.
        followOperation = FOLLOW_NO;
        actionDialog.setTitle("确定不在关注此人?");
        actionDialog.setTitleSize(14.0f);
        actionDialog.setCanceledOnTouchOutside(false);
        actionDialog.show();
        // The listener is attached after show; any item click closes the dialog and sends the
        // request.
        actionDialog.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                actionDialog.dismiss();
                followUser(targetUserId, followOperation);
            }
        });
    }

    /**
     * The requested state is captured, so on success followState becomes exactly what was asked
     * for and the button is redrawn. A rejected request shows the server's message, and a network
     * failure is only logged, leaving the button as it was.
     */
    private void followUser(String targetId, final int state) {
        ReqContactsOperation request = new ReqContactsOperation(targetId, state);
        ContactsOperationApi.contactsOperation(getRequestTag(), request, new ResponseCallback<Data>(context) {
            @Override
            public void onResponse(Response<Bean<Data>> response) {
                if (response.body().isSuccess()) { // 操作成功
                    followState = state;
                    updateFollowButton();
                } else { // 操作失败
                    ToastUtils.showShort(context, response.body().getMsg());
                }
            }

            @Override
            public void onFailure(NonoException e) {
                Logger.d(e.getDisplayMessage());
            }
        });
    }

    public void loadPersonalDetails(final boolean refresh) {
        // Requests whatever page currentPage currently names, so after the first success each call
        // fetches the next page rather than reloading.
        ReqCircleMyPage request = new ReqCircleMyPage(userId, currentPage);
        PersonalDetailsApi.getCircleMyPage(getRequestTag(), request, new ResponseCallback<ResPersonalDetails>(refresh ? context : null) {
            @Override
            public void onResponse(Response<Bean<ResPersonalDetails>> response) {
                // The refresh indicator and loading view are cleared on both the success and the
                // error paths, so neither stays on screen.
                listView.onRefreshComplete();
                hideLoadingView();
                if (response.body().isSuccess()) { // 获取个人详情成功
                    headView.setVisibility(View.VISIBLE);
                    ResPersonalDetails mData = response.body().getData();
                    // The server's page number replaces the local one. For example, page 2 of 3
                    // sets the next request to page 3. Page 3 of 3 disables pulling and sets
                    // noMoreData, and so does a page count of 0.
                    currentPage = mData.getCurrentPage();
                    totalPages = mData.getPageNum();
                    // Reaching the page count marks the final page. Pulling stays disabled
                    // from then on, because nothing shown resets the mode.
                    if (currentPage >= totalPages) {
                        listView.setMode(Mode.DISABLED);
                        noMoreData = true;
                    }
                    // The page number only advances while pages remain, so on the final page
                    // currentPage stays equal to totalPages.
                    if (currentPage < totalPages) {
                        currentPage++;
                    }
                    // Header fields are set again on every page, so a later page overwrites them
                    // with the server's latest values.
                    avatarUrl = mData.getIconUrl();
                    userName = mData.getUserName();
                    branchName = mData.getBranchName();
                    ImageUtils.loadAvatar(context, avatarUrl, avatarView, R.drawable.broker_default_icon);
                    nameView.setText(userName);
                    areaView.setText(TextUtils.isEmpty(mData.getZone()) ? "服务区域：无" : mData.getZone());
                    setSignature(mData.getProfile());
                    zoneView.setText(TextUtils.isEmpty(mData.getBranchName()) ? "认证分行：无" : mData.getBranchName());
                    // The server's follow state replaces any local one, and updateFollowButton
                    // redraws to match it.
                    followState = mData.getHasFollow();
                    targetUserId = mData.getUserId();
                    phoneNumber = mData.getShortTel();
                    updateFollowButton();
                    // Posts are appended and the list is never cleared here, so pages accumulate;
                    // for example, pages 1 and 2 together fill the list with both sets.
                    dynamicList.addAll(mData.getList());
                    dynamicAdapter.notifyDataSetChanged();
                    // The empty view appears only when no posts have gathered across all pages
                    // loaded so far.
                    if (dynamicList.size() == 0) {
                        showEmptyView("暂无动态");
                    }
                } else { // 获取个人详情失败
                    // On a rejected request the header is hidden, and the retry action reloads the
                    // same currentPage with refresh set to true.
                    headView.setVisibility(View.GONE);
                    ToastUtils.show(context, response.body().getMsg());
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadPersonalDetails(true);
                        }
                    });
                }
            }

            @Override
            public void onFailure(NonoException e) {
                listView.onRefreshComplete();
                headView.setVisibility(View.GONE);
                hideLoadingView();
                Logger.d(e.getDisplayMessage());
                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadPersonalDetails(true);
                    }
                });
            }
        });
    }

    // 更新关注按钮UI
    private void updateFollowButton() {
        // Any value other than 1, including the initial -1, shows the button as not followed.
        if (followState == FOLLOW_YES) {
            followView.setSelected(true);
            followView.setText("已关注");
        } else {
            followView.setSelected(false);
            followView.setText("关注");
        }
    }

    private void setSignature(String signature) {
        // An empty signature only sets the placeholder text; the expand toggle is left as it was.
        if (TextUtils.isEmpty(signature)) {
            signatureView.setText("此人很懒，什么都没留下");
        } else {
            // The toggle starts collapsed, and the text is first laid out with no line limit so
            // that its full line count can be measured.
            TextStyleUtils.setCollapsed(expandView,true);
            signatureView.setSingleLine(false);
            signatureView.setEllipsize(null);
            signatureView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    // The listener removes itself, so the measurement runs only on the first draw
                    // after the text is set.
                    signatureView.getViewTreeObserver().removeOnPreDrawListener(this);
                    // Text longer than one line is cut to one line with an ending ellipsis and the
                    // toggle appears; shorter text hides the toggle.
                    if (signatureView.getLineCount() > 1) {
                        signatureView.setLines(1);
                        signatureView.setEllipsize(TextUtils.TruncateAt.END);
                        expandView.setVisibility(View.VISIBLE);
                    } else {
                        signatureView.setEllipsize(null);
                        expandView.setVisibility(View.GONE);
                    }
                    // Returning false cancels this draw pass, so the view is drawn again with the
                    // new line settings rather than the unclipped text.
                    return false;
                }
            });
            // The text is set after the listener is registered, so the layout it triggers reaches
            // the measuring code.
            signatureView.setText(signature);
            expandView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The direction depends on the toggle's current label: when it reads as
                    // "expand", the signature opens to multiple lines; otherwise it goes back to
                    // one ellipsized line.
                    if (expandView.getText().toString().trim().equals("展开")) {
                        signatureView.setSingleLine(false);
                        signatureView.setEllipsize(null);
                        TextStyleUtils.setCollapsed(expandView,false);
                    } else {
                        signatureView.setSingleLine(true);
                        signatureView.setEllipsize(TextUtils.TruncateAt.END);
                        TextStyleUtils.setCollapsed(expandView,true);
                    }
                }
            });
        }
    }

    @Override
    public void onPullDownToRefresh() {
        // Both pull directions wait 500 ms and then load the next page instead of reloading from
        // the start; once noMoreData is set they only end the refresh animation.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (noMoreData) {
                    listView.onRefreshComplete();
                } else {
                    loadPersonalDetails(true);

                }
            }
        }, 500);
    }

    @Override
    public void onPullUpToRefresh() {
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (noMoreData) {
                    listView.onRefreshComplete();
                } else {
                    loadPersonalDetails(true);
                }
            }
        }, 500);
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        // Removes the post that was last opened from this list, then clears the index so a second
        // event cannot remove another entry.
        if (event instanceof CircleDeletedEvent) {
            if (selectedPosition >= 0) {
                dynamicList.remove(selectedPosition);
                dynamicAdapter.notifyDataSetChanged();
            }
            selectedPosition = -1;
        }
    }

    @Override
    protected Mode getPullMode() {
        // Only pulling from the end of the list is offered, which fits the append-only paging.
        return Mode.PULL_FROM_END;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the index here means only a deletion event handled before this fragment resumes
        // can remove an entry.
        selectedPosition = -1;
    }

    /**
     * 显示更多菜单对话框
     */
    private void showMoreMenu() {
        // The menu has a single entry, so only position 0 is handled.
        final ActionSheetDialog dialog = new ActionSheetDialog(context, new String[]{"动态消息"}, null);
        dialog.setTitleVisible(false).show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                if (position == 0) {
                    eventTracker.onEvent(context, "PersonalPage_DynamicMessage");
                    // Both push counters are set to 0, and a DynamicMessageEvent with null and 0
                    // is posted so subscribers can clear their badges before the message page
                    // opens.
                    JPushManager.setDynamicCount(0);
                    JPushManager.setDynamicMessageCount(0);
                    EventBus.getDefault().post(new DynamicMessageEvent(null, 0));
                    navigate(getActivity(), "/CirCleDynamicFragment/CirCleDynamicFragment");
                }
            }
        });
    }
}
