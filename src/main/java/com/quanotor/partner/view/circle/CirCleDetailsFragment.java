/*
 * Shows one circle post in full: it fetches the post named by the "circleId" argument, fills the
 * header, label, comment list, like avatars and up to nine images, and then lets the user like it,
 * comment or reply, delete their own comments or the whole post, call the poster and open
 * profiles. The field `detail` is set only when getMessage succeeds, and most click handlers read
 * it, so they assume the fetch has finished. The comment input bar opens and closes only through
 * updateEditVisible, which keeps the active CommentConfig in `config` for the send button. A
 * global-layout listener watches the keyboard height and closes the bar when the keyboard goes
 * away. A successful like is posted on EventBus as a sticky event, and a successful post delete as
 * a normal one.
 */
package com.quanotor.partner.view.circle;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quanotor.partner.dialog.ActionSheetDialog;
import com.quanotor.partner.dialog.model.SheetItem;
import com.quanotor.partner.dialog.listener.OnSheetItemClickListener;

import app.phone.PermissionUtil;
import app.phone.PhoneIntentUtil;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.circle.CircleImageAdapter;
import com.quanotor.partner.adapter.circle.CircleLikeAvatarAdapter;
import com.quanotor.partner.api.CircleApi;
import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.CommentConfig;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqCirCleClick;
import com.quanotor.partner.common_lib.ReqCircleDetail;
import com.quanotor.partner.common_lib.ReqCircleDetele;
import com.quanotor.partner.common_lib.ReqDeleteById;
import com.quanotor.partner.common_lib.ResCircleClick;
import com.quanotor.partner.common_lib.ResCircleCommentListBean;
import com.quanotor.partner.common_lib.ResCircleDetail;
import com.quanotor.partner.common_lib.ResCircleLikeListBean;
import com.quanotor.partner.corelib.typeface.EditTextFont;
import com.quanotor.partner.event.CircleDetailPraiseEvent;
import com.quanotor.partner.event.CircleDeletedEvent;
import com.quanotor.partner.event.GoPersonDetailEvent;
import com.quanotor.partner.http.format.DateUtil;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.utils.ImageUtils2;
import com.quanotor.partner.utils.KeyboardUtils;
import com.quanotor.partner.utils.LogUtils;
import com.quanotor.partner.utils.PermissionUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.widget.CommentListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * The fragment is its own click listener, so setListener routes every button tap into the single
 * onClick switch keyed by view id; comment list rows have their own listener.
 */
public class CirCleDetailsFragment extends BaseFragment implements View.OnClickListener {
    // 急客
    private final int UNEXPECTED = 3;
    // 靓盘
    private final int GOOD_PLATE = 4;

    private ImageView mAvatar;
    private TextView mName;
    private TextView mTime;
    private TextView mBranch;
    private TextView mInfo;
    private TextView mLabel;
    private TextView call;
    private TextView mDelete;
    private GridView mPraiseGridView;
    /**
     * Built in setData or initClick over `likeListBeans` or a leading view of it; initClick calls
     * notifyDataSetChanged on it after changing that list.
     */
    private CircleLikeAvatarAdapter praiseAdapter;
    private View mPraiseMore;
    private GridView mGvimages;
    private ActionSheetDialog sheetDialog;
    private RelativeLayout praises;
    private TextView praiseNum;
    /**
     * Post id from the arguments; it is sent with every request, and for replies it is used in
     * place of `detail`'s own id.
     */
    private String circleId;
    private int type;
    /**
     * Null until the detail request succeeds, then replaced by the server object; the comment list
     * view is always handed this object's comment list.
     */
    private ResCircleDetail detail;
    /**
     * Whether the current user has liked the post; initClick only acts while this is false, so
     * there is no unlike path.
     */
    private boolean likeIt;
    /**
     * True when the post's user id equals the logged-in user's id; it decides whether the delete
     * button is shown.
     */
    private boolean isMe;

    private TextView tv_praise;
    private TextView tv_comment;

    private CommentListView clv_circle_comment_list;
    private LinearLayout ll_comment_input;
    private EditTextFont et_circle_inputcomment;
    private TextView tv_comment_send;

    private int screenHeight;////屏幕高度
    private int editTextBodyHeight;//编辑器高度
    /**
     * Last keyboard height the layout listener handled; each new measurement is compared with it
     * so only changes are acted on.
     */
    private int currentKeyboardH;//键盘高度
    private int selectCircleItemH;//选中的动态item的高度
    private int softInputHeight;
    /**
     * Remembers the layout the listener is attached to, so measureCircleItemPosition attaches it
     * only once per layout instance.
     */
    private RelativeLayout bodyLayout;
    private ScrollView sl;
    private int top;

    /**
     * Config of the open input bar; it is null whenever the bar is hidden, because hiding passes
     * null.
     */
    private CommentConfig config;
    /**
     * Avatars shown in the like grid; it is filled from the detail, grown locally on a tap, and
     * then replaced by the server's list.
     */
    private List<ResCircleLikeListBean> likeListBeans = new ArrayList<>();

    /**
     * Source screen from the arguments; the value "dynamic" opens the reply bar at once.
     */
    private String from;
    /**
     * Request code checked in onRequestPermissionsResult to dial after the phone permission
     * dialog.
     */
    private final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 119;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_circle_details;
    }

    /**
     * Binds views and sets the window's keyboard mode; listeners are attached later in
     * setListener.
     */
    @Override
    protected void initView() {
        mName = (TextView) findViewById(R.id.tv_circle_user_name);
        mTime = (TextView) findViewById(R.id.tv_circle_time);
        mAvatar = (ImageView) findViewById(R.id.iv_mine_avatar);
        mBranch = (TextView) findViewById(R.id.tv_circle_branch);
        praises = (RelativeLayout) findViewById(R.id.rl_item_circle_praise_list);
        mInfo = (TextView) findViewById(R.id.tv_item_circle_info);
        mDelete = (TextView) findViewById(R.id.tv_delete);
        praiseNum = (TextView) findViewById(R.id.tv_praise_num);
        mLabel = (TextView) findViewById(R.id.tv_label);
        call = (TextView) findViewById(R.id.tv_call);
        mPraiseMore = (View) findViewById(R.id.tv_item_circle_praise_more);
        mPraiseGridView = (GridView) findViewById(R.id.nsgv_item_circle_praise_list);
        mGvimages = (GridView) findViewById(R.id.nsgv_item_circle_images);
        //赞
        tv_praise = (TextView) findViewById(R.id.tv_praise);
        //评论
        tv_comment = (TextView) findViewById(R.id.tv_comment);

        clv_circle_comment_list = (CommentListView) findViewById(R.id.clv_circle_comment_list);

        ll_comment_input = (LinearLayout) findViewById(R.id.ll_comment_input);
        et_circle_inputcomment = (EditTextFont) findViewById(R.id.et_circle_inputcomment);
        tv_comment_send = (TextView) findViewById(R.id.tv_comment_send);

        sl = (ScrollView) findViewById(R.id.scrollview);
        // While the input bar is open, the first touch on the scroll view only closes it.
        // Returning true consumes that touch, so the content does not scroll during the close.
        sl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (ll_comment_input.getVisibility() == View.VISIBLE) {
                    updateEditVisible(View.GONE, null);
                    return true;
                }
                return false;
            }
        });
        // ADJUST_RESIZE shrinks the visible window frame when the keyboard opens, and that is what
        // the layout listener measures; the mode is set on the host activity's window, so it
        // affects the whole activity.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Hiding always passes a null config. Showing needs a non-null one, because `replyerName` is
     * read from it. So `config` only holds a value while the input bar is open. A global-layout
     * listener is registered once per body layout.
     */
    private void updateEditVisible(int visibility, CommentConfig commentConfig) {
        // Stores the config first; a hide call clears it, so any code that needs the config must
        // read it before hiding.
        config = commentConfig;
        ll_comment_input.setVisibility(visibility);
        // The typed text is cleared on both show and hide, so a reopened bar never keeps an
        // earlier draft.
        et_circle_inputcomment.setText(null);
        // Called on every show and hide, but after the first call it returns at once because the
        // layout is already tracked.
        measureCircleItemPosition(commentConfig);
        if (View.VISIBLE == visibility) { //键盘的弹出与现实
            et_circle_inputcomment.requestFocus();
            // Public comments from the comment button leave replyerName unset, so they get the
            // plain hint and their own analytics event.
            if (commentConfig.replyerName != null) {
                et_circle_inputcomment.setHint("回复" + commentConfig.replyerName + "：");
                analytics.onEvent(mContext, "Circle_comment_reply");
            } else {
                et_circle_inputcomment.setHint("评论");
                analytics.onEvent(mContext, "Circle_comment");
            }
            KeyboardUtils.showSoftKeyboard(et_circle_inputcomment.getContext(), et_circle_inputcomment); //弹出键盘
        } else if (View.GONE == visibility) { //键盘的隐藏
            KeyboardUtils.hideSoftKeyboard(et_circle_inputcomment.getContext(), et_circle_inputcomment); //隐藏键盘
        }
    }

    /**
     * The config argument is not read. The method looks up the body layout and attaches a listener
     * that turns the keyboard height into a hide or a scroll.
     */
    private void measureCircleItemPosition(CommentConfig commentConfig) {

        //1.父布局，测量屏幕高度
        //2.键盘弹出之后，会把xml推上去，产生一个键盘高度，所以这个布局的高度,可以用它算出键盘高度
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.rl_bodylayout);
        // Identity check against the stored layout; only a new layout instance gets a new
        // listener, so calls on later shows and hides add nothing.
        if (layout == bodyLayout) {
            return;
        }
        bodyLayout = layout;
        // The listener is never removed and runs on every layout pass of the tree, which is why it
        // filters by height change below.
        bodyLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                int statusBarHeight = getStatusBarHeight();
                //获取当前界面可视部分
                bodyLayout.getWindowVisibleDisplayFrame(r);
                //获取屏幕的高度
                screenHeight = bodyLayout.getRootView().getHeight();
                //由状态栏影响，高度可能不同
                if (r.top != statusBarHeight) {
                    r.top = statusBarHeight;
                }
                // The keyboard height is the screen height minus the visible frame height. For
                // example, a 1920 px screen with a 72 px status bar and a frame bottom of 1200
                // gives 1920 - (1200 - 72) = 792.
                int keyboardHeight = screenHeight - (r.bottom - r.top);
                // The listener only acts when the height differs from `currentKeyboardH`.
                if (keyboardHeight == currentKeyboardH) {//有变化时才处理，否则会陷入死循环
                    return;
                }
                // Updated before acting, so the hide call below, which changes the layout again,
                // does not run this branch a second time for the same height.
                currentKeyboardH = keyboardHeight;
                editTextBodyHeight = et_circle_inputcomment.getHeight();
                // Heights under 50 px count as a closed keyboard, for example when the user
                // dismisses it with the back key; the bar is then hidden too, and config becomes
                // null.
                if (keyboardHeight < 50) {//说明是隐藏键盘的情况
                    updateEditVisible(View.GONE, null);
                    return;
                }
                // 推布局
                sl.smoothScrollTo(0, sl.getRootView().getHeight());
            }
        });
    }

    /**
     * Looks up the platform's status_bar_height dimension by name; if the id is not found,
     * getIdentifier returns 0 and the result stays 0.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    protected void setListener() {
        call.setOnClickListener(this);
        praises.setOnClickListener(this);
        mAvatar.setOnClickListener(this);
        mDelete.setOnClickListener(this);
        tv_praise.setOnClickListener(this);
        tv_comment.setOnClickListener(this);
        tv_comment_send.setOnClickListener(this);
        clv_circle_comment_list.setOnItemClickListener(new CommentListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes `detail`'s comment list, the same list given to the view,
                // so the list view's rows and this lookup stay aligned.
                ResCircleCommentListBean replyBean = (ResCircleCommentListBean) detail.getComments().get(position);
                // A tap on the user's own comment offers deletion; a tap on anyone else's opens
                // the bar as a reply addressed to that comment's replyer.
                if (replyBean.getReplyer().equals(BaseApplication.instance.getUserId())) {
                    showDeleteCommentDiaLog(position, replyBean.getId());
                } else {
                    CommentConfig replyConfig = new CommentConfig();
                    // Concatenating with "" turns the detail's circle id into the String field
                    // that CommentConfig holds.
                    replyConfig.circleId = detail.getCircleId() + "";
                    replyConfig.replyerId = replyBean.getReplyer();
                    replyConfig.replyerName = replyBean.getReplyerName();
                    replyConfig.commentType = CommentConfig.Type.REPLY;
                    updateEditVisible(View.VISIBLE, replyConfig);
                }
            }
        });
    }

    /**
     * The sheet has a single "删除" entry, so `itemPosition` is not read. The comment with
     * `commentId` is removed from the local list only after the server reports success.
     */
    private void showDeleteCommentDiaLog(final int position, final String commentId) {
        final List<SheetItem> items = new ArrayList<>();
        sheetDialog = new ActionSheetDialog(mContext, items, null);
        items.add(new SheetItem("删除", 0));
        sheetDialog.setItemTextSize(14F);
        // Outside touches do not close this sheet; it closes when its entry is chosen.
        sheetDialog.setCanceledOnTouchOutside(false);
        sheetDialog.show();
        sheetDialog.setOnItemClickListener(new OnSheetItemClickListener() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
                sheetDialog.dismiss();
                analytics.onEvent(mContext, "Circle_delete");
                ReqCircleDetele request = new ReqCircleDetele(commentId);
                // Sends the comment id through CircleApi.deleteCircle; the list is changed only in
                // the success branch.
                CircleApi.deleteCircle(getPhoneState(), request, new BeanSubscriber<Data>() {
                    @Override
                    public void onResponses(Response<Bean<Data>> response) {
                        if (response.body().isSuccess()) {
                            // Both outcomes show the server's message; only success changes the
                            // list.
                            ToastUtils.showShortToast(CirCleDetailsFragment.this.mContext, response.body().getMsg());
                            // The entry is matched by id, because comments may have been added at
                            // index 0 between the tap and the response.
                            List<ResCircleCommentListBean> comments = detail.getComments();
                            for (int i = 0; i < comments.size(); i++) {
                                if (commentId.equals(comments.get(i).getId())) {
                                    comments.remove(i);
                                    break;
                                }
                            }
                            // The same list object is set again before notifying, so the view
                            // redraws from the list as it now stands.
                            clv_circle_comment_list.setDatas(detail.getComments());
                            clv_circle_comment_list.notifyDataSetChanged();
                        } else {
                            ToastUtils.showShortToast(CirCleDetailsFragment.this.mContext, response.body().getMsg());
                        }
                    }

                    @Override
                    public void onFailures(NonoException exception) {
                        LogUtils.handleException(CirCleDetailsFragment.this.mContext, exception);
                    }
                });
            }
        });
    }

    /**
     * Reads the "circleId", "flag" and "from" arguments and starts the fetch. When "from" is
     * "dynamic", the reply bar opens with "replyId" and "replyName" before the detail has arrived.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("详情");
        circleId = getArguments().getString("circleId");
        type = getArguments().getInt("flag");
        from = getArguments().getString("from");
        if (from.equals("dynamic")) {
            CommentConfig commentConfig = new CommentConfig();
            commentConfig.circleId = circleId;
            commentConfig.replyerId = getArguments().getString("replyId");
            commentConfig.replyerName = getArguments().getString("replyName");
            commentConfig.commentType = CommentConfig.Type.REPLY;
            updateEditVisible(View.VISIBLE, commentConfig);
        }
        // Shows the loading view first; both getMessage callbacks hide it.
        showInitLoading();
        getMessage();
    }

    /**
     * 获取动态详情
     */
    public void getMessage() {
        // This local `detail` shadows the field, which is why the callback writes through
        // CirCleDetailsFragment.this.detail.
        ReqCircleDetail detail = new ReqCircleDetail(circleId);
        CircleApi.getCircleDetail(getPhoneState(), detail, new BeanSubscriber<ResCircleDetail>(mContext) {
            @Override
            public void onResponses(Response<Bean<ResCircleDetail>> response) {
                hideInitLoading();
                // The views are filled only after a successful response; a failure flag leaves the
                // page empty and shows a toast with the server's message.
                if (response.body().isSuccess()) {
                    CirCleDetailsFragment.this.detail = response.body().getData();
                    setData();
                } else
                    ToastUtils.showShortToast(CirCleDetailsFragment.this.mContext, response.body().getMsg());
            }

            @Override
            public void onFailures(NonoException exception) {
                hideInitLoading();
                // Only exception code 1000 replaces the page with the no-network message; every
                // failure is also passed to LogUtils.
                if (exception.getCode() == 1000) {
                    showMsgPage(getString(R.string.no_network), R.mipmap.no_network);
                }
                LogUtils.handleException(CirCleDetailsFragment.this.mContext, exception);
            }
        });
    }

    /**
     * Fills every view from `detail`. It runs after each successful fetch, and it appends the like
     * list into `likeListBeans`.
     */
    public void setData() {
        likeIt = detail.isLikedIt();
        isMe = detail.getUserId().equals(BaseApplication.instance.getUserId());
        mName.setText(detail.getUserName());
        mTime.setText(DateUtil.toRecentDate(detail.getAddTime()));
        ImageUtils2.loadImageWithPlaceholder(mContext, detail.getIconUrl(), mAvatar, R.drawable.broker_default_icon);
        mBranch.setText(detail.getBranch());
        mInfo.setText(detail.getDesc());
        // The label is always made visible; only source types 3 and 4 set its text, and any other
        // type keeps whatever text the layout gives it.
        mLabel.setVisibility(View.VISIBLE);
        if (UNEXPECTED == detail.getSourceType()) {
            mLabel.setText("急客");
        } else if (GOOD_PLATE == detail.getSourceType()) {
            mLabel.setText("靓盘");
        }

        //评论
        clv_circle_comment_list.setDatas(detail.getComments());

        // The delete button is shown only to the post's owner.
        mDelete.setVisibility(isMe ? View.VISIBLE : View.GONE);

        showIsLike();
        // With 12 likes, the text reads "12人点赞", the grid shows a view of the first 8, and the
        // "more" view becomes visible. With 5 likes, all 5 are shown and "more" stays INVISIBLE,
        // so it keeps its space.
        if (null != detail.getLikeList() && detail.getLikeList().size() > 0) {
            praises.setVisibility(View.VISIBLE);
            likeListBeans.addAll(detail.getLikeList());
            praiseNum.setText(likeListBeans.size() + "人点赞");
            if (detail.getLikeList().size() > 8) {
                praiseAdapter = new CircleLikeAvatarAdapter(mContext, likeListBeans.subList(0, 8));
                mPraiseMore.setVisibility(View.VISIBLE);
            } else {
                praiseAdapter = new CircleLikeAvatarAdapter(mContext, likeListBeans);
                mPraiseMore.setVisibility(View.INVISIBLE);
            }
            mPraiseGridView.setAdapter(praiseAdapter);
        } else {
            praises.setVisibility(View.GONE);
        }

        // With 12 images, the adapter gets the first nine; null or at most nine images are passed
        // as they are.
        List<String> images = detail.getImages();
        if (null == images || images.size() <= 9)
            mGvimages.setAdapter(new CircleImageAdapter(mContext, images));
        else
            mGvimages.setAdapter(new CircleImageAdapter(mContext, images.subList(0, 9))); //最多显示9张图片

        // The image grid is hidden for posts of source type 3 and for posts without images.
        mGvimages.setVisibility(UNEXPECTED == detail.getSourceType() || null == images || 0 == images.size() ? View.GONE : View.VISIBLE);
    }

    /**
     * Sets the like button's icon, color and text from likeIt.
     */
    private void showIsLike() {
        if (likeIt) {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.liked);
            // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to
            // its minimum size first; without them, the icon would have zero size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_praise.setCompoundDrawables(drawable, null, null, null);
            tv_praise.setTextColor(mContext.getResources().getColor(R.color.text_color_2));
            tv_praise.setText("已赞");
        } else {
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.not_praise);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_praise.setCompoundDrawables(drawable, null, null, null);
            tv_praise.setTextColor(mContext.getResources().getColor(R.color.common_blue));
            tv_praise.setText("赞");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the full list of people who liked the post, keyed by this post's id.
            case R.id.rl_item_circle_praise_list:
                Bundle bundle = new Bundle();
                bundle.putString("circleId", String.valueOf(circleId));
                go(CircleLikePeopleFragment.class, bundle);
                break;
            case R.id.iv_mine_avatar: //跳到个人信息
                analytics.onEvent(mContext, "Circle_click_head");
                bundle = new Bundle();
                bundle.putString("userId", detail.getUserId());
                go(PersonalDetailsFragment.class, bundle, true);
                break;
            case R.id.tv_call:
                // With the call permission held, the poster's short number is dialed at once.
                // Otherwise the permission is requested, and onRequestPermissionsResult dials it
                // once the request is granted.
                if (PermissionUtil.checkCallPhonePermission(mContext))
                    PhoneIntentUtil.dialNumber(mContext, detail.getShortTel());
                else
                    requestPermissions(new String[]{PermissionUtil.phoneCallSmsPermissions[1]}, MY_PERMISSIONS_REQUEST_READ_CONTACTS);
                break;
            case R.id.tv_delete: //删除
                if (!PermissionUtils.hasPermission(mContext, PermissionUtils.storagePermission)) {
                    showDiaLog(new String[]{"删除"}, circleId + "");
                }
                break;
            case R.id.tv_praise: //点赞
                // A tap after the post is liked does nothing, because initClick returns when
                // likeIt is true.
                initClick(circleId + "");
                break;
            case R.id.tv_comment: //评论跳转
                // A public comment has no replyer, so replyerId stays null in the request that
                // initComment builds.
                CommentConfig commonConfig = new CommentConfig();
                commonConfig.circleId = circleId;
                commonConfig.commentType = CommentConfig.Type.PUBLIC;
                updateEditVisible(View.VISIBLE, commonConfig);
                break;

            case R.id.tv_comment_send: //評論发送
                // 发送
                String content = et_circle_inputcomment.getText().toString().trim();
                // Text that is empty after trimming shows a toast and leaves the bar open with its
                // text.
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showShortToast(mContext, getString(R.string.content_null_toast));
                    return;
                }
                // Must run before the hide on the next line, because hiding sets `config` to null.
                initComment(content, config);
                updateEditVisible(View.GONE, null);
                break;

            default:
                break;
        }
    }

    /**
     * Sends the comment with the replyer id from the config, which is null for public comments. On
     * success, the server's comment is placed at index 0 of `detail`'s list.
     */
    private void initComment(String content, final CommentConfig config) {
        ReqCirCleClick reqCirCleClick = new ReqCirCleClick(circleId, config.replyerId, content);
        CircleApi.unclickCircle(getPhoneState(), reqCirCleClick, new BeanSubscriber<ResCircleCommentListBean>() {
            @Override
            public void onResponses(Response<Bean<ResCircleCommentListBean>> response) {
                if (response.body().isSuccess()) {
                    // A reply sent from the "dynamic" entry before the detail has loaded has
                    // nowhere to go, so the returned comment is dropped.
                    if (detail == null) {
                        return;
                    }
                    ResCircleCommentListBean data = response.body().getData();
                    List<ResCircleCommentListBean> comments = detail.getComments();
                    // A post without comments may come with no list at all.
                    if (comments == null) {
                        comments = new ArrayList<>();
                        detail.setComments(comments);
                    }
                    comments.add(0, data); //add在第一个
                    clv_circle_comment_list.setDatas(comments);
                    clv_circle_comment_list.notifyDataSetChanged();
                } else {
                    ToastUtils.showShortToast(CirCleDetailsFragment.this.mContext, response.body().getMsg());
                }

            }

            @Override
            public void onFailures(NonoException exception) {
                LogUtils.handleException(CirCleDetailsFragment.this.mContext, exception);
            }
        });
    }

    /**
     * 点赞
     */
    public void initClick(final String circleId) {
        if (!likeIt) {
            if (likeListBeans.size() > 0) {
                likeListBeans.add(0, new ResCircleLikeListBean(BaseApplication.instance.getPhotoUrl()));
            } else {
                likeListBeans.add(new ResCircleLikeListBean(BaseApplication.instance.getPhotoUrl()));
                // When the post had no likes, setData built no adapter, so one is created here
                // over the list that now holds only the new avatar.
                praiseAdapter = new CircleLikeAvatarAdapter(mContext, likeListBeans);
            }
            if (likeListBeans.size() > 0) {
                praises.setVisibility(View.VISIBLE);
                // Beyond eight entries, the field is switched to a view of the first eight and the
                // "more" view is shown, matching the limit used in setData.
                if (likeListBeans.size() > 8) {
                    likeListBeans = likeListBeans.subList(0, 8);
                    praiseAdapter = new CircleLikeAvatarAdapter(mContext, likeListBeans);
                    mPraiseMore.setVisibility(View.VISIBLE);
                } else {
                    mPraiseMore.setVisibility(View.GONE);
                }
                mPraiseGridView.setAdapter(praiseAdapter);
            } else {
                praises.setVisibility(View.GONE);
            }

            // The liked state and the button change before the server answers, so the tap shows at
            // once; the failure callbacks do not reset them.
            likeIt = true;
            showIsLike();
            praiseAdapter.notifyDataSetChanged();
            analytics.onEvent(mContext, "Circle_praise");
            ReqCirCleClick reqCirCleClick = new ReqCirCleClick(circleId);
            CircleApi.clickCircle(getPhoneState(), reqCirCleClick, new BeanSubscriber<ResCircleClick>() {

                @Override
                public void onResponses(Response<Bean<ResCircleClick>> response) {
                    if (response.body().isSuccess()) {
                        likeIt = true;
                        likeListBeans.clear();
                        // The server's like list replaces the local one, and the count text is
                        // taken from it.
                        List<ResCircleLikeListBean> data = response.body().getData().getList();
                        likeListBeans.addAll(data);
                        praiseNum.setText(likeListBeans.size() + "人点赞");
                        praiseAdapter.notifyDataSetChanged();

                        // A "position" argument of -1 (the default) means there is no list row to
                        // update. Otherwise a sticky event carries the row index, so a subscriber
                        // that registers later still receives it.
                        int position = getArguments().getInt("position", -1);
                        if (position > -1)
                            EventBus.getDefault().postSticky(new CircleDetailPraiseEvent(position));
                    } else {
                        ToastUtils.showShortToast(CirCleDetailsFragment.this.mContext, response.body().getMsg());
                    }
                }


                @Override
                public void onFailures(NonoException exception) {
                    LogUtils.handleException(CirCleDetailsFragment.this.mContext, exception);
                }
            });
        }
    }

    /**
     * Shows an action sheet for deleting the post with `circleId`. Each choice, confirm or cancel,
     * is logged with a "state" value, and a confirm sends the delete request.
     */
    private void showDiaLog(final String[] items, final String circleId) {
        final ActionSheetDialog dialog = new ActionSheetDialog(mContext, items, null);
        dialog.setTitleTextColor(ContextCompat.getColor(mContext, R.color.app_color_red));
        dialog.setTitleVisible(true);
        dialog.setTitleText("操作");
        dialog.setCancelTextColor(ContextCompat.getColor(mContext, R.color.black));
        dialog.setItemTextColor(ContextCompat.getColor(mContext, R.color.app_color_red));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelListener(new ActionSheetDialog.CancelListener() {
            @Override
            public void cancel() {
                HashMap map = new HashMap();
                map.put("state", "cancel");
                analytics.onEvent(mContext, "Circle_delete_button", map);
            }
        });

        dialog.setOnItemClickListener(new OnSheetItemClickListener() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap map = new HashMap();
                map.put("state", "determine");
                analytics.onEvent(mContext, "Circle_delete_button", map);
                ReqDeleteById reqDeleteById = new ReqDeleteById(circleId);

                CircleApi.deleteById(getPhoneState(), reqDeleteById, new BeanSubscriber<Data>(mContext) {
                    @Override
                    public void onResponses(Response<Bean<Data>> response) {
                        // The sheet stays open while the request runs and closes when either
                        // callback fires; a non-success response closes it without a message.
                        dialog.dismiss();
                        if (response.body().isSuccess()) {
                            // Listeners of CircleDeletedEvent are told before the host activity
                            // finishes, so the post is gone from the whole flow.
                            EventBus.getDefault().post(new CircleDeletedEvent());
                            ToastUtils.showShortToast(CirCleDetailsFragment.this.mContext, response.body().getMsg());
                            getActivity().finish();
                        }
                    }

                    @Override
                    public void onFailures(NonoException exception) {
                        LogUtils.handleException(CirCleDetailsFragment.this.mContext, exception);
                        dialog.dismiss();
                    }
                });
            }
        });
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_CONTACTS:
                // Dialing happens only if every returned result is PERMISSION_GRANTED; the loop
                // stops at the first denial.
                boolean hasGrantedPermission = true;
                for (int result : grantResults) {
                    if (PackageManager.PERMISSION_GRANTED != result) { //检测到有一个权限没有授予就退出循环
                        hasGrantedPermission = false;
                        break;
                    }
                }

                if (hasGrantedPermission) {
                    PhoneIntentUtil.dialNumber(mContext, detail.getShortTel());
                }
                break;
            default:
                // Request codes other than this fragment's own go to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void onEventMainThread(Object o) {
        super.onEventMainThread(o);
        if (o instanceof GoPersonDetailEvent) {
            GoPersonDetailEvent event = (GoPersonDetailEvent) o;
            analytics.onEvent(mContext, "Circle_people");
            Bundle bundle = new Bundle();
            bundle.putString("userId", event.getId());
            go(PersonalDetailsFragment.class, bundle);
        }
    }
}
