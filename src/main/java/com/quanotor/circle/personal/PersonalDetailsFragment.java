/*
 * Shows one user's profile page: a header with avatar, name, service area, certified branch and a
 * collapsible bio, a follow button and call bar, and a paged list of that user's posts. Each page
 * comes from loadData, which fills the header and appends posts to dynamicList. currentPage and
 * isLastPage drive the pull-to-load-more callbacks. Follow changes go through requestFollow, and
 * followStatus changes only after the server confirms them. Tapping a post records its index so
 * that a later CircleDeleteEvent can remove that row.
 */
package com.quanotor.circle.personal;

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
import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.im.common.util.string.StringUtil;
import com.quanotor.partner.adapter.circle.PersonalDetailsAdapter;
import com.quanotor.module_base.base.BundleBuilder;
import com.quanotor.module_base.utils.PhoneUtils;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.base.fragment.ImagePagerFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqCircleMyPage;
import com.quanotor.partner.common_lib.ReqContactsOperation;
import com.quanotor.partner.common_lib.ResPersonalDetails;
import com.quanotor.partner.dialog.ActionSheetDialog;
import com.quanotor.partner.dialog.model.ActionSheetItem;
import com.quanotor.partner.dialog.listener.ItemClickListener;
import com.quanotor.partner.event.CircleDeleteEvent;
import com.quanotor.partner.event.UnreadCountEvent;
import com.quanotor.partner.util.ImageLoader;
import com.quanotor.partner.utils.ViewUtils;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.api.CircleHttpClient;
import com.quanotor.partner.http.api.CheckEverydayRequestHelper;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * 个人主页
 */
@Route(path = "/circle/personalList")
public class PersonalDetailsFragment extends com.quanotor.partner.base.fragment.AbsPullRefreshFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * These values match the server's hasFollow field and are also sent as the requested state
     * when following or unfollowing.
     */
    public static final int NO_FOLLOW = 0; // 无关注关系
    public static final int FOLLOWED = 1; // 有关注关系

    /**
     * Passed to checkPermissions; onPermissionGranted matches on it before dialing.
     */
    private static final int REQUEST_CODE_CALL_PHONE = 345; // 拨打电话请求权限

    /**
     * The user whose page was requested. userId below is the id the server returns, and follow
     * requests use that one.
     */
    private String targetUserId;
    private String userId;
    private String userName;
    private String avatarUrl;
    private String branchName;
    private String phone;

    private ImageView avatarView;
    private TextView nameView;
    private TextView areaView;
    private TextView signatureView;
    private TextView zoneView;
    private TextView moreView;
    private TextView followView;

    private LinearLayout chatLayout;

    private View headView;

    private PersonalDetailsAdapter adapter;
    private List<ResPersonalDetails.ListBean> dynamicList;

    private boolean isLastPage = false;
    /**
     * After a successful load this holds the page the next loadData will request. It is advanced
     * only while pages remain.
     */
    private int currentPage = 1;
    private int pageNum = 0;
    private int selectedPosition = -1;   // 点击条目对应位置

    /**
     * Stays -1 until the first load succeeds. While it matches neither constant, tapping the
     * follow button does nothing.
     */
    private int followStatus = -1;
    /**
     * The state sent by the pending follow request, either set directly or armed before the
     * unfollow confirmation.
     */
    private int pendingFollow;
    private ActionSheetDialog actionSheet;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_details;
    }

    /**
     * 初始化布局
     */
    @Override
    protected void initView() {

        //聊天栏
        chatLayout = (LinearLayout) findView(R.id.lin_chat);
        //关注
        followView = (TextView) findView(R.id.tv_follow);
        //头部布局
        headView = findView(R.id.ll_personal_details_head);
        //头像
        avatarView = (ImageView) headView.findViewById(R.id.iv_mine_avatar);
        //姓名
        nameView = (TextView) headView.findViewById(R.id.tv_mine_name);
        //服务区域
        areaView = (TextView) headView.findViewById(R.id.tv_mine_area);
        //签名
        signatureView = (TextView) headView.findViewById(R.id.tv_mine_signature);
        //展开/收起
        moreView = (TextView) headView.findViewById(R.id.tv_is_more);
        //认证分行
        zoneView = (TextView) headView.findViewById(R.id.tv_mine_zone);
    }

    /**
     * 初始化参数
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("个人主页");
        dynamicList = new ArrayList<>();
        adapter = new PersonalDetailsAdapter(context, dynamicList);
        refreshListView.setAdapter(adapter);
        // With no target in the arguments, the page falls back to the signed-in user's own
        // profile.
        targetUserId = getStringArgument("id", "userId");
        if (targetUserId == null) {
            targetUserId = UserUtils.getUserId(context);
        }
        // The current user's own page has no chat or call bar and gets a menu button instead.
        if (targetUserId.equals(UserUtils.getUserId(context))) { // 如果是自己的主页，隐藏聊天一栏

            chatLayout.setVisibility(View.GONE);
            //动态消息
            setRightButton(R.drawable.icon_more, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    analytics.onEvent(context,"PersonalPage_menu");
                    showMoreMenu();
                }
            });
        } else {
            chatLayout.setVisibility(View.VISIBLE);
        }
        showLoading();
        // The first load passes false, so refresh and retry are the only loads that pass
        // showErrorTips as true.
        loadData(false);
    }

    @Override
    protected void initListener() {
        refreshListView.setOnItemClickListener(this);   // 监听条目被点击
        findView(R.id.tv_call).setOnClickListener(this);
        avatarView.setOnClickListener(this);
        followView.setOnClickListener(this);
    }

    /**
     * 点击进入 圈子详情页
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Position 0 is the header, so the tap is ignored. For position 3, index 2 of dynamicList
        // is opened.
        if (position >= 1) {
            // Kept so onEventMainThread knows which row to drop if the opened post is deleted.
            selectedPosition = position - 1;  // ListView 头部占据了第一个位置
            String circleId = dynamicList.get(selectedPosition).getCircleId();
            Bundle bundle = new BundleBuilder()
                    .put("circleId", circleId)
                    .put("from", "circleFragment")
                    .build();
            navigateTo(getActivity(), "/circle/detail", bundle);
        }
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.tv_follow) {
            // 执行联系人关注的相关操作
            if (TextUtils.isEmpty(userId)) {
                return;
            }

            // Following is sent at once. Unfollowing first needs confirmation in a dialog.
            if (followStatus == NO_FOLLOW) {
                pendingFollow = FOLLOWED; // 记录待执行的关注操作
                requestFollow(userId, pendingFollow);
            } else if (followStatus == FOLLOWED) {
                showUnfollowDialog();
            }

        } else if (v.getId() == R.id.tv_call) {
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showShort("用户无电话号码信息");
                return;
            }

            // A number with any non-digit, for example "010-1234" or "+86…", is dropped with no
            // message.
            if (!phone.matches("^[0-9]+$")) {
                return;
            }

            // The call itself is placed in onPermissionGranted once the permission is held.
            checkPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_CALL_PHONE);

        } else if (v.getId() == R.id.iv_mine_avatar) {
            startFragment(ImagePagerFragment.class, new BundleBuilder()
                    .put("EXTRA_IMAGE_URLS", avatarUrl)
                    .put("EXTRA_IMAGE_INDEX", 0)
                    .put("EXTRA_IMAGE_CAN_SAVE", true)
                    .build());
        }
    }
    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        if (requestCode == REQUEST_CODE_CALL_PHONE) {
            PhoneUtils.callPhone(context, phone);
        }
    }

    private void showUnfollowDialog() {
        List<ActionSheetItem> mData = new ArrayList<ActionSheetItem>();
        // The sheet has a single "confirm" item, so any item click means the user confirmed the
        // unfollow.
        actionSheet = new ActionSheetDialog(context, mData, null);
        mData.add(new ActionSheetItem("确定", 0));
        pendingFollow = NO_FOLLOW; // 记录待执行的关注操作
        actionSheet.setTitleText("确定不在关注此人?");
        actionSheet.setTitleTextSize(14);
        // Only the item confirms; tapping outside does not close the sheet.
        actionSheet.setCanceledOnTouchOutside(false);
        actionSheet.show();
        actionSheet.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                actionSheet.dismiss();
                requestFollow(userId, pendingFollow);
            }
        });
    }

    /**
     * The button is updated only when the server reports success. Otherwise it shows the server's
     * message, and on a network failure it only logs, so the old state stays on screen.
     */
    private void requestFollow(final String userId, final int followState) {

        CheckEverydayRequestHelper.operateContact(getRequestTag(), new ReqContactsOperation(userId, followState), new HttpCallback<Data>(context) {

            @Override
            public void onSuccess(Response<Bean<Data>> response) {
                if (response.body().isSuccess()) {
                    followStatus = followState;
                    updateFollowButton();
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(NonoException exception) {
                Logger.log((Object) exception.getDisplayMessage());
            }
        });
    }

    public void loadData(final boolean showErrorTips) {

        ReqCircleMyPage circleIndex = new ReqCircleMyPage(targetUserId, currentPage);
        // Each success appends the returned page to dynamicList. The header fields are rewritten
        // every time from the same response.
        CircleHttpClient.getPersonalPage(getRequestTag(), circleIndex, new HttpCallback<ResPersonalDetails>(showErrorTips ? context : null) {

            @Override
            public void onSuccess(Response<Bean<ResPersonalDetails>> response) {

                // The pull indicator and loading overlay are cleared before the result is checked,
                // so they stop on success and on server error alike.
                refreshListView.onRefreshComplete();
                hideLoading();
                if (response.body().isSuccess()) {
                    headView.setVisibility(View.VISIBLE);
                    ResPersonalDetails data = response.body().getData();
                    currentPage = data.getCurrentPage();
                    pageNum = data.getPageNum();

                    // On the final page (or past it, as with pageNum 0 for no posts), pulling is
                    // turned off and onRefresh/onLoadMore only stop the indicator.
                    if (currentPage >= pageNum) {
                        refreshListView.setMode(PullToRefreshBase.Mode.DISABLED);
                        isLastPage=true;

                    }

                    // Example: the server reports page 1 of 3, so the next request asks for page
                    // 2. On page 3 of 3 the value stays at 3, and isLastPage stops further
                    // requests.
                    if (currentPage < pageNum) {
                        currentPage++;
                    }

                    avatarUrl = data.getIconUrl();
                    userName = data.getUserName();
                    branchName = data.getBranchName();

                    ImageLoader.load(PersonalDetailsFragment.this.context, avatarUrl, avatarView, R.drawable.broker_default_icon);
                    nameView.setText(userName);
                    areaView.setText(TextUtils.isEmpty(data.getZone()) ? "服务区域：无" : data.getZone());
                    //个人简介
                    setProfile(data.getProfile());
                    zoneView.setText(TextUtils.isEmpty(data.getBranchName()) ? "认证分行：无" : data.getBranchName());
                    followStatus = data.getHasFollow();
                    userId = data.getUserId();
                    // A short number is preferred when the server gives one. Otherwise the full
                    // phone number is used.
                    phone = StringUtil.isEmpty(data.getShortTel()) ?
                            data.getTelPhone() : data.getShortTel();
                    updateFollowButton();
                    dynamicList.addAll(data.getList());
                    adapter.notifyDataSetChanged();

                    // The empty view appears only when no posts have been loaded at all, not when
                    // a later page is empty.
                    if (dynamicList.size()==0){
                        showEmptyView("暂无动态");
                    }

                } else {
                    // On a server error the header is hidden and a retry view is shown. A retry
                    // loads the same currentPage with error tips on.
                    headView.setVisibility(View.GONE);
                    ToastUtils.showShort(response.body().getMsg());
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            PersonalDetailsFragment.this.loadData(true);
                        }
                    });
                }
            }

            @Override
            public void onFailure(NonoException exception) {
                refreshListView.onRefreshComplete();
                headView.setVisibility(View.GONE);
                hideLoading();
                Logger.log((Object) exception.getDisplayMessage());
                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PersonalDetailsFragment.this.loadData(true);
                    }
                });
            }
        });
    }

    /**
     * Any status other than FOLLOWED, including the initial -1, shows the unselected "follow"
     * label.
     */
    private void updateFollowButton() {
        if (followStatus == FOLLOWED) {
            followView.setSelected(true);
            followView.setText("已关注");
        } else {
            followView.setSelected(false);
            followView.setText("关注");
        }
    }

    private void setProfile(String profile) {

        // An empty bio shows placeholder text and leaves the expand/collapse control as it was.
        if (TextUtils.isEmpty(profile)) {
            signatureView.setText("此人很懒，什么都没留下");
        } else {
            // The text is first laid out in full, multi-line, so the pre-draw pass can count its
            // real lines.
            ViewUtils.setCollapsed(moreView, true);
            signatureView.setSingleLine(false);
            signatureView.setEllipsize(null);
            // Runs once, after layout and before the first draw, when getLineCount is valid. It
            // removes itself so later redraws do not collapse the text again.
            signatureView.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    signatureView.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (signatureView.getLineCount() > 1) {
                        signatureView.setLines(1);
                        signatureView.setEllipsize(TextUtils.TruncateAt.END);
                        moreView.setVisibility(View.VISIBLE);
                    } else {
                        signatureView.setEllipsize(null);
                        moreView.setVisibility(View.GONE);
                    }
                    // Returning false cancels this frame so the view is drawn again with the new
                    // line settings.
                    return false;
                }
            });
            signatureView.setText(profile);
            moreView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The current state is read from the toggle's label. When it shows "expand"
                    // the bio is opened in full, and otherwise it is collapsed back to one
                    // ellipsized line.
                    if (moreView.getText().toString().trim().equals("展开")) {
                        signatureView.setSingleLine(false);
                        signatureView.setEllipsize(null);
                        ViewUtils.setCollapsed(moreView, false);
                    } else {
                        signatureView.setSingleLine(true);
                        signatureView.setEllipsize(TextUtils.TruncateAt.END);
                        ViewUtils.setCollapsed(moreView, true);
                    }
                }
            });
        }
    }

    @Override
    public void onRefresh() {
        // The 500 ms delay lets the pull animation show before the request starts. On the last
        // page the indicator is just stopped.
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {

                if (isLastPage) {
                    refreshListView.onRefreshComplete();
                } else {
                    loadData(true);
                }
            }
        }, 500);
    }

    /**
     * Because the refresh mode is PULL_FROM_END, this is the path that fetches the next page in
     * normal use.
     */
    @Override
    public void onLoadMore() {
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isLastPage) {
                    refreshListView.onRefreshComplete();
                } else {
                    loadData(true);
                }
            }
        }, 500);
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        if (event instanceof CircleDeleteEvent) {
            // A delete only removes a row when a post was opened from this list and the index has
            // not yet been cleared. The index is cleared afterwards so one event removes at most
            // one row.
            if (selectedPosition >= 0) {
                dynamicList.remove(selectedPosition);
                adapter.notifyDataSetChanged();
            }
            selectedPosition = -1;
        }
    }

    @Override
    protected PullToRefreshBase.Mode getRefreshMode() {
        return PullToRefreshBase.Mode.PULL_FROM_END;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The remembered index is cleared whenever the page resumes. A delete event handled after
        // resuming therefore removes nothing.
        selectedPosition = -1;
    }

    private void showMoreMenu() {
        ActionSheetDialog sheet = new ActionSheetDialog(context, new String[]{"动态消息"}, null);
        // The title is hidden, leaving just the "dynamic messages" item, and taps outside do not
        // close the sheet.
        sheet.setTitleVisible(false).show();
        sheet.setCanceledOnTouchOutside(false);
        sheet.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                sheet.dismiss();
                switch (position) {
                    case 0:
                        //进入动态页
                        analytics.onEvent(context,"PersonalPage_DynamicMessage");
                        //先清零动态消息数，再进入
                        com.quanotor.partner.jpush.JPushManager.setDynamicCount(0);
                        // Both dynamic counters are zeroed and an UnreadCountEvent with count 0 is
                        // posted, so unread badges clear before the dynamic page opens.
                        com.quanotor.partner.jpush.JPushManager.setDynamicMessageCount(0);
                        EventBus.getDefault().post(new UnreadCountEvent(null,0));
                        navigateTo(getActivity(), "/CirCleDynamicFragment/CirCleDynamicFragment");
                        break;
                    default:
                        break;
                }
            }
        });
    }

}
