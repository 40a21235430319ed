/*
 * Shows a user's personal page: a list header with avatar, name, service area, profile text and
 * branch, followed by a paged list of that user's circle posts. initData picks whose page it is
 * (the "userId" argument, or the logged-in user) and calls getMessage. Its callback fills the
 * header, follow state and phone number, then appends one page to mList. Pull-to-refresh and
 * load-more both call getMessage again until the last page has been reached. The follow, call and
 * chat buttons act on fields that getMessage stored, so they need at least one successful load
 * first.
 */
package com.quanotor.partner.view.circle;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanotor.partner.dialog.ActionSheetDialog;
import com.quanotor.partner.dialog.model.SheetItem;
import com.quanotor.partner.dialog.listener.OnSheetItemClickListener;

import app.phone.PermissionUtil;
import app.phone.PhoneIntentUtil;

import com.ixvivel.im_sdk.chat.ContactManager;
import com.ixvivel.im_sdk.model.ImMember;
import com.orhanobut.logger.e;
import com.quanotor.partner.R;
import com.quanotor.partner.adapter.circle.PersonalDetailsAdapter;
import com.quanotor.partner.api.CircleApi;
import com.quanotor.partner.api.UserRequests;
import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqCircleMyPage;
import com.quanotor.partner.common_lib.ReqContactsOperation;
import com.quanotor.partner.common_lib.ResPersonalDetails;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.event.CircleItemDeletedEvent;
import com.quanotor.partner.http.bundle.BundleBuilder;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.utils.ImageUtils2;
import com.quanotor.partner.utils.LogUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.utils.ViewHelper;
import com.quanotor.partner.view.im.NoNoChatActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class PersonalDetailsFragment extends AbsPullRefreshFragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * These codes are compared with mMyFollow, which holds the server's hasFollow value, and are
     * sent as the operation in ReqContactsOperation.
     */
    public static final int CANCEL_FOLLOW = 0;
    public static final int FOLLOW = 1;
    private ImageView mImgHead;
    private TextView mTvZone;

    private PersonalDetailsAdapter mAdapter;
    private List<ResPersonalDetails.ListBean> mList;

    private TextView mTvname, mTvArea, mTvSignature, mIsMore;

    private LinearLayout mLinChat;
    private TextView mFollowOperation;
    private ActionSheetDialog sheetDialog;
    /**
     * Operation code passed to contactsOperation: FOLLOW before a direct follow, and 0
     * (CANCEL_FOLLOW) once the unfollow confirmation is shown.
     */
    private int operationFlag;
    /**
     * userId is the page owner, used for paging requests and chat; phone is filled from the short
     * tel in each page response.
     */
    private String userId, phone;
    /**
     * Set once the current page equals the page count; after that, refresh and load-more only stop
     * the spinner.
     */
    private boolean mIsBottom = false;
    /**
     * Next page to request, starting at 1. It is overwritten by the server's currentPage and then
     * advanced while below pageNum: a response with currentPage 2 of pageNum 4 makes the next
     * request ask for page 3.
     */
    private int CURRENT_PAGE = 1;
    private int ALL_CURRENT_PAGE = 0;
    /**
     * Index into mList of the item opened last from the list, or -1 when none; onEventMainThread
     * consumes it.
     */
    private int mPosition = -1;
    /**
     * Stays -1 until the first page arrives, and -1 matches neither branch in the follow click, so
     * the button does nothing until then.
     */
    private int mMyFollow = -1;
    /**
     * mUserId is the id as returned by the server and is the one used for follow operations;
     * branchName is copied into the chat contact.
     */
    private String mUserId, branchName;
    private final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 112;
    private String userAvatar;
    private String userNick;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_persona_details;
    }

    @Override
    protected void initView() {
        mLinChat = (LinearLayout) findViewById(R.id.lin_chat);
        mFollowOperation = (TextView) findViewById(R.id.tv_follow);

        // The header is inflated without a parent and added as a list header, which shifts the
        // positions that onItemClick receives.
        View view = LayoutInflater.from(mContext).inflate(R.layout.fragment_persona_details_head, null);
        mImgHead = (ImageView) view.findViewById(R.id.iv_mine_avatar);
        mTvname = (TextView) view.findViewById(R.id.tv_mine_name);
        mTvArea = (TextView) view.findViewById(R.id.tv_mine_area);
        mTvSignature = (TextView) view.findViewById(R.id.tv_mine_signature);
        mIsMore = (TextView) view.findViewById(R.id.tv_is_more);
        mTvZone = (TextView) view.findViewById(R.id.tv_mine_zone);

        // Older ListView versions require header views to be added before setAdapter is called.
        mListView.getRefreshableView().addHeaderView(view);
    }

    @Override
    protected void initData(Bundle bundle) {
        setTitle("个人主页");
        mList = new ArrayList<>();
        mAdapter = new PersonalDetailsAdapter(mContext, mList);
        mListView.setAdapter(mAdapter);

        // A missing "userId" argument falls back to the logged-in user, so the page then shows the
        // viewer's own profile.
        userId = getArguments().getString("userId");
        if (userId == null) {
            userId = BaseApplication.instance.getUserId();
        }

        // On the viewer's own page the chat/call bar is hidden and a menu icon opens showDialog
        // instead.
        if (userId.equals(BaseApplication.instance.getUserId())) {
            mLinChat.setVisibility(View.GONE);
            setRightImage(R.drawable.icon_more, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    analytics.onEvent(mContext,"PersonalPage_menu");
                    showDialog();

                }
            });

        } else {
            mLinChat.setVisibility(View.VISIBLE);
        }
        showInitLoading();

        // The loading view shown just before is hidden by whichever getMessage callback runs
        // first, guarded by init.
        getMessage();
    }


    @Override
    protected void setListener() {
        mListView.setOnItemClickListener(this);
        findViewById(R.id.tv_chat).setOnClickListener(this);
        findViewById(R.id.tv_call).setOnClickListener(this);
        mFollowOperation.setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions 0 and 1 are treated as non-items and 2 is subtracted, so position 2 maps to
        // mList index 0.
        if (position > 1) {
            mPosition = position-2;
            go(PersonalItemFragment.class, new BundleBuilder().put("circleId", mList.get(mPosition).getCircleId()).build());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_call:
                // Dialing happens only for a non-empty, digits-only number: "4001234" passes,
                // while "400-123" is ignored without feedback.
                if (!TextUtils.isEmpty(phone) && phone.matches("^[0-9]+$")) {
                    if (PermissionUtil.checkCallPhonePermission(mContext)) {
                        PhoneIntentUtil.dialNumber(mContext, phone);
                    } else {
                        // Without permission, the second entry of phoneCallSmsPermissions is
                        // requested; the dial then happens in onRequestPermissionsResult under the
                        // same request code.
                        requestPermissions(new String[]{PermissionUtil.phoneCallSmsPermissions[1]}, MY_PERMISSIONS_REQUEST_READ_CONTACTS);
                    }
                }
                break;
            case R.id.tv_follow:
                // When not followed, the follow request is sent at once; when already followed, a
                // confirmation sheet is shown first.
                if (!TextUtils.isEmpty(mUserId)) {
                    if (mMyFollow == CANCEL_FOLLOW) {
                        operationFlag = FOLLOW;
                        contactsOperation(mUserId, operationFlag);

                    } else if (mMyFollow == FOLLOW) {
                        showDiaLog();
                    }
                }
                break;
            case R.id.tv_chat:
                analytics.onEvent(mContext,"Uhome_click_chat");
                if(BaseApplication.imAvailable) {
                    // userId must be a decimal number here, because Long.parseLong throws
                    // NumberFormatException otherwise.
                    ImMember member = ContactManager.getInstance().getContact(Long.parseLong(userId));
                    if (member == null) {
                        member = new ImMember();
                        member.setMemberId(Long.parseLong(userId));
                    }
                    // Values from the last getMessage response overwrite the stored contact, so
                    // the chat screen shows the current avatar, name and branch; they are null if
                    // no page has loaded yet.
                    member.setMemberAvatar(userAvatar);
                    member.setMemberName(userNick);
                    member.setMemberBranchName(branchName);
                    ContactManager.getInstance().saveContact(member);
                    Bundle bundle = new Bundle();
                    bundle.putString("userId", userId);
                    nav().to(NoNoChatActivity.class).withExtras(bundle).withFinish(false).start();
                }
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_CONTACTS: {

                // an empty result means the request was cancelled
                boolean isGranted = grantResults.length > 0;
                // Any single result that is not granted cancels the dial.
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        isGranted = false;
                        break;
                    }
                }
                if (isGranted) {
                    // 获取到该权限
                    PhoneIntentUtil.dialNumber(mContext, phone);
                }
                break;
            }
            default:
                // Request codes other than the one this page uses are passed to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * 弹出Dialog提示取消关注
     */
    private void showDiaLog() {
        String strCancel = "确定不在关注此人?";
        List<SheetItem> lists = new ArrayList<>();
        sheetDialog = new ActionSheetDialog(mContext, lists, null);
        lists.add(new SheetItem("确定", 0));

        // 0 equals CANCEL_FOLLOW, so confirming the sheet sends an unfollow.
        operationFlag = 0;
        sheetDialog.setSheetTitle(strCancel);
        sheetDialog.setSheetTitleSize(14.0F);
        sheetDialog.setCanceledOnTouchOutside(false);
        sheetDialog.show();
        sheetDialog.setOnSheetItemClickListener(new OnSheetItemClickListener() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                sheetDialog.dismiss();
                contactsOperation(mUserId, operationFlag);
            }
        });

    }

    /***
     * 关注取消关注
     */
    private void contactsOperation(final String id, final int operation) {
        ReqContactsOperation reqContactsOperation = new ReqContactsOperation(id, operation);
        UserRequests.operateContacts(getPhoneState(), reqContactsOperation, new BeanSubscriber<Data>(mContext) {
            @Override
            public void onResponses(Response<Bean<Data>> response) {
                // On success, mMyFollow takes the requested operation and the button is redrawn; a
                // server rejection only shows its message and leaves the follow state unchanged.
                if (response.body().isSuccess()) {
                    mMyFollow = operation;
                    changeText();

                } else {
                    ToastUtils.showShortToast(mContext, response.body().getMsg());
                }
            }

            @Override
            public void onFailures(NonoException error) {
                e.a((Object) error.getDisplayMessage());
            }
        });
    }

    public void getMessage() {
        // Requests page CURRENT_PAGE, so each successful call fetches the next page and appends to
        // it.
        ReqCircleMyPage page = new ReqCircleMyPage(userId, CURRENT_PAGE);
        CircleApi.getMyCirclePage(getPhoneState(), page, new BeanSubscriber<ResPersonalDetails>() {
            @Override
            public void onResponses(Response<Bean<ResPersonalDetails>> response) {
                mListView.onRefreshComplete();
                // init is true only until the first response, success or failure, so the initial
                // loader is hidden exactly once.
                if (init) {
                    hideInitLoading();
                    init = false;
                }
                if (response.body().isSuccess()) {
                    ResPersonalDetails data = response.body().getData();

                    CURRENT_PAGE = data.getCurrentPage();
                    ALL_CURRENT_PAGE = data.getPageNum();
                    // When the last page is reached, pulling is disabled and mIsBottom is set:
                    // with pageNum 1 and currentPage 1, this happens on the first load.
                    if (CURRENT_PAGE == ALL_CURRENT_PAGE) {
                        mListView.setMode(PullToRefreshBase.Mode.DISABLED);
                        mIsBottom = true;
                    }

                    if (CURRENT_PAGE < ALL_CURRENT_PAGE) {
                        CURRENT_PAGE++;
                    }

                    userAvatar = data.getIconUrl();
                    userNick = data.getUserName();
                    branchName = data.getBranchName();

                    ImageUtils2.loadImageWithPlaceholder(mContext, userAvatar, mImgHead, R.drawable.broker_default_icon);
                    mTvname.setText(userNick);
                    // An empty zone shows the "服务区域：无" placeholder instead.
                    mTvArea.setText(TextUtils.isEmpty(data.getZone()) ? "服务区域：无" : data.getZone());

                    dealTextLine(data.getProfile());

                    mTvZone.setText(TextUtils.isEmpty(data.getBranchName()) ? "认证分行：无" : data.getBranchName());

                    // Header fields, follow state and phone are refreshed on every page load, not
                    // only the first.
                    mMyFollow = data.getHasFollow();
                    mUserId = data.getUserId();
                    phone = data.getShortTel();

                    changeText();
                    // 之后数据处理
                    mList.addAll(data.getList());
                    mAdapter.notifyDataSetChanged();

                } else {
                    ToastUtils.showLongToast(mContext, response.body().getMsg());
                }

            }

            @Override
            public void onFailures(NonoException error) {
                mListView.onRefreshComplete();
                if (init) {
                    hideInitLoading();
                    // Error code 1000 replaces the page with the no-network message only on the
                    // initial load; later failures are only passed to LogUtils.
                    if (error.getCode() == 1000) {
                        setVisibleTitleBar(true);
                        showMsgPage(getString(R.string.no_network), R.mipmap.no_network);
                    }
                    init = false;
                }
                LogUtils.handleException(mContext, error);
            }
        });
    }

    /**
     * Any value other than FOLLOW, including the initial -1, shows the unfollowed label.
     */
    private void changeText() {
        if (mMyFollow == FOLLOW) {
            mFollowOperation.setSelected(true);
            mFollowOperation.setText("已关注");
        } else {
            mFollowOperation.setSelected(false);
            mFollowOperation.setText("关注");
        }
    }

    /**
     * An empty profile gets the placeholder text and leaves the expand label untouched. Otherwise
     * the text is first laid out on unlimited lines so it can be measured before the first draw.
     */
    private void dealTextLine(String profile) {
        if (TextUtils.isEmpty(profile)) {
            mTvSignature.setText("此人很懒，什么都没留下");
        } else {
            ViewHelper.setExpandLabel(mIsMore, true);
            mTvSignature.setSingleLine(false);
            mTvSignature.setEllipsize(null);

            mTvSignature.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {

                    // The listener removes itself so it runs once per call. Returning false
                    // cancels this draw pass, so the view is redrawn with the new line settings.
                    mTvSignature.getViewTreeObserver().removeOnPreDrawListener(this);
                    // More than one measured line collapses the text to a single ellipsized line
                    // and shows the toggle; one line hides it.
                    if (mTvSignature.getLineCount() > 1) {
                        mTvSignature.setLines(1);
                        mTvSignature.setEllipsize(TextUtils.TruncateAt.END);//限制单行并且后面显示省略号
                        mIsMore.setVisibility(View.VISIBLE);
                    } else {
                        mTvSignature.setEllipsize(null);
                        mIsMore.setVisibility(View.GONE);
                    }
                    return false;
                }
            });

            mTvSignature.setText(profile);

            // setOnClickListener replaces the previous listener, so repeated page loads do not
            // stack toggles.
            mIsMore.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The label text decides the direction: "展开" expands the text, any other text
                    // collapses it, and each branch resets the label with the opposite flag.
                    if (mIsMore.getText().toString().trim().equals("展开")) {
                        mTvSignature.setSingleLine(false);
                        mTvSignature.setEllipsize(null);
                        ViewHelper.setExpandLabel(mIsMore, false);
                    } else {
                        mTvSignature.setSingleLine(true);
                        mTvSignature.setEllipsize(TextUtils.TruncateAt.END);
                        ViewHelper.setExpandLabel(mIsMore, true);
                    }
                }
            });
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onRefresh() {
        // After a 500 ms delay, the spinner is either stopped at the bottom or the next page is
        // fetched; pulling down does not reset to page 1.
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mIsBottom) {
                    mListView.onRefreshComplete();
                } else {
                    getMessage();
                }
            }
        }, 500);
    }

    /**
     * 上拉加载
     */
    @Override
    public void onLoadMore() {
        // Same flow as onRefresh, and both advance through the same CURRENT_PAGE counter.
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mIsBottom) {
                    mListView.onRefreshComplete();
                } else {
                    getMessage();
                }
            }
        }, 500);
    }


    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        // A deletion event removes the item opened last. mPosition is then reset, so a second
        // event removes nothing.
        if (event instanceof CircleItemDeletedEvent) {
            if (mPosition >= 0) {
                mList.remove(mPosition);
                mAdapter.notifyDataSetChanged();
            }
            mPosition = -1;
        }
    }

    @Override
    protected PullToRefreshBase.Mode setMode() {
        // Only pulling from the end is enabled, which drives onLoadMore for paging.
        return PullToRefreshBase.Mode.PULL_FROM_END;
    }


    @Override
    public void onResume() {
        super.onResume();
        // Resuming forgets the last opened item, so a deletion event that arrives afterwards
        // removes nothing.
        mPosition = -1;
    }

    private void showDialog() {
        // A single-entry sheet, "动态消息"; position 0 opens CirCleDynamicFragment.
        final ActionSheetDialog dialog = new ActionSheetDialog(mContext, new String[]{"动态消息"}, null);
        dialog.setTitleVisible(false).show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnSheetItemClickListener(new OnSheetItemClickListener() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                if(position == 0){
                    analytics.onEvent(mContext,"PersonalPage_DynamicMessage");
                    go(CirCleDynamicFragment.class);
                }
            }
        });
    }

    /**
     * True until the first getMessage callback; it gates hiding the initial loader and the
     * no-network page.
     */
    boolean init = true;

}
