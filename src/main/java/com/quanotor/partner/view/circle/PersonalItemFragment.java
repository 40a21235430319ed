/*
 * Shows one circle post with its likes and comments, and lets the user like it, comment on it,
 * reply to or delete comments, delete the post and dial the poster's short number. initData reads
 * circleId from the arguments and calls getMessage. When the request succeeds, setData fills the
 * views from the shared detail field, and most handlers later read that field. The comment input
 * panel is opened and closed through updateEditVisible. The first call to it attaches a
 * global-layout listener that tracks the keyboard height: the view scrolls to the bottom when the
 * keyboard opens and the panel hides when it closes. The config field holds the target of the
 * comment being typed, between opening the panel and sending.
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
import com.quanotor.partner.event.CircleDeletedEvent;
import com.quanotor.partner.event.GoPersonDetailEvent;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.format.DateUtil;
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
 * Serves as its own click listener: setListener registers it on six views, and onClick branches on
 * the view id.
 */
public class PersonalItemFragment extends BaseFragment implements View.OnClickListener {
    private ImageView mIvhead;//头像
    private TextView mTvname;//名字
    private TextView mTvBranch;//分行
    private TextView mTvcornet;//短号
    private TextView mTvtime;//时间
    private TextView mTvdelete;
    private TextView mTvDesc;//文字描述
    private GridView mTvimages;//图片九宫格
    /**
     * Row holding the liker avatars: hidden when nobody has liked the post, and tapping it opens
     * the full list of people who liked it.
     */
    private RelativeLayout mTvraiseList;
    /**
     * Last root layout that got the keyboard listener; measureCircleItemPosition compares against
     * it so one view never gets two listeners.
     */
    private RelativeLayout bodyLayout;
    private TextView mTvMore;//更多点赞
    private GridView mGvhead;
    private TextView praiseNum;//点赞数量
    private TextView tv_praise, tv_comment, tv_comment_send;//点赞
    private CommentListView clv_circle_comment_list;//评论列表

    /**
     * Set in setData by comparing the post's user id with the signed-in user; only the owner sees
     * the delete button.
     */
    private boolean isMe;//是不是自己动态

    /**
     * Guards initClick: once true, further taps on the praise button do nothing.
     */
    private boolean likeIt;//false 未点赞 true 已点赞
    /**
     * Image URLs from the detail; setData and setImagesSize call size() on it, so they need the
     * detail to carry a list.
     */
    private List<String> list;//九宫格图片
    /**
     * Backing list shared with praiseAdapter, trimmed to at most eight avatars, so changes to it
     * show up after notifyDataSetChanged.
     */
    private List<ResCircleLikeListBean> likeListBeans = new ArrayList<>();
    private CircleLikeAvatarAdapter praiseAdapter;//点赞头像list
    private ScrollView sl;

    private ActionSheetDialog sheetDialog;
    private EditTextFont et_circle_inputcomment;//评论Input框
    private LinearLayout ll_comment_input;

    /**
     * Root view height, refreshed on every global layout and used as the full height in the
     * keyboard calculation.
     */
    private int screenHeight;//屏幕高度
    private int editTextBodyHeight;//评论框高度
    private ResCircleDetail detail;
    /**
     * Comment target set by updateEditVisible (null when the panel is hidden) and read when the
     * send button is tapped.
     */
    private CommentConfig config;
    /**
     * Last keyboard height seen. It starts at 0 and lets the layout listener ignore passes where
     * the height has not changed.
     */
    private int currentKeyboardH;
    /**
     * Post id read from the fragment arguments; it is used for like, delete, public comments and
     * the like list.
     */
    private String circleId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_personal_item;
    }

    /**
     * Binds the views and hides the input panel on touch. It also sets ADJUST_RESIZE, so the
     * window's visible frame shrinks when the keyboard opens; the keyboard height computed in
     * measureCircleItemPosition depends on that shrink.
     */
    @Override
    protected void initView() {
        setTitle("详情");
        mIvhead = (ImageView) findViewById(R.id.iv_mine_avatar);
        mTvname = (TextView) findViewById(R.id.tv_circle_user_name);
        mTvBranch = (TextView) findViewById(R.id.tv_circle_branch);
        mTvcornet = (TextView) findViewById(R.id.tv_circle_cornet);
        mTvtime = (TextView) findViewById(R.id.tv_circle_time);
        mTvDesc = (TextView) findViewById(R.id.tv_item_circle_desc);
        mTvdelete = (TextView) findViewById(R.id.tv_delete);
        mTvimages = (GridView) findViewById(R.id.nsgv_item_circle_images);
        mTvraiseList = (RelativeLayout) findViewById(R.id.rl_item_circle_praise_list);
        mGvhead = (GridView) findViewById(R.id.nsgv_item_circle_praise_list);
        mTvMore = (TextView) findViewById(R.id.tv_item_circle_praise_more);
        praiseNum = (TextView) findViewById(R.id.tv_praise_num);
        tv_praise = (TextView) findViewById(R.id.tv_praise);
        tv_comment = (TextView) findViewById(R.id.tv_comment);

        clv_circle_comment_list = (CommentListView) findViewById(R.id.clv_circle_comment_list);
        ll_comment_input = (LinearLayout) findViewById(R.id.ll_comment_input);
        et_circle_inputcomment = (EditTextFont) findViewById(R.id.et_circle_inputcomment);
        tv_comment_send = (TextView) findViewById(R.id.tv_comment_send);
        sl = (ScrollView) findViewById(R.id.scrollview);
        // A touch on the scroll view while the comment panel is open closes the panel and
        // keyboard. Returning true consumes that touch so it does not also scroll; when the panel
        // is closed, false lets scrolling work as usual.
        sl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean isShown = false;
                if (ll_comment_input.getVisibility() == View.VISIBLE) {
                    updateEditVisible(View.GONE, null);
                    isShown = true;
                }
                return isShown;
            }
        });
        //设置软键盘模式 ：SOFT_INPUT_ADJUST_RESIZE  这个属性表示Activity的主窗口总是会被调整大小，从而保证软键盘显示空间
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

    }

    /*更新 评论 输入框的可见 */
    private void updateEditVisible(int visible, CommentConfig config) {
        // Hiding passes null, so config is cleared every time the panel closes. Callers that need
        // the target must read it before hiding.
        this.config = config;
        ll_comment_input.setVisibility(visible);
        // Clears any leftover draft both when opening and when closing, so a reply never starts
        // with text meant for another target.
        et_circle_inputcomment.setText(null);
        // The global-layout listener is registered on bodyLayout only once per view. It compares
        // against the shared currentKeyboardH, so it acts only when it sees a new height.
        measureCircleItemPosition(config);
        // The visible branch reads config.replyerName, so any call that shows the panel must pass
        // a non-null config.
        if (visible == View.VISIBLE) {
            et_circle_inputcomment.requestFocus();
            // A reply config built from the comment list carries the replyer's name and gets a
            // "回复name：" hint. The public config from tv_comment has no name and gets the plain
            // "评论" hint, and each case logs its own analytics event.
            if (config.replyerName != null) {//回复某人
                et_circle_inputcomment.setHint("回复" + config.replyerName + "：");
                analytics.onEvent(mContext, "Circle_comment_reply");
            } else {//当评论类型是其他的时候 进行评论
                et_circle_inputcomment.setHint("评论");
                analytics.onEvent(mContext, "Circle_comment");
            }
            //弹出键盘
            KeyboardUtils.showKeyboard(et_circle_inputcomment.getContext(), et_circle_inputcomment);

        } else if (View.GONE == visible) {//隐藏编辑评论的输入框
            //隐藏键盘
            KeyboardUtils.hideKeyboard(et_circle_inputcomment.getContext(), et_circle_inputcomment);
        }
    }

    /**
     * 监听键盘高度变化，键盘弹出时将ScrollView滚动到底部
     */
    private void measureCircleItemPosition(CommentConfig config) {
        // The layout is looked up again on each call. If it is the same object already stored, the
        // listener is attached and the method returns. The first call finds bodyLayout null and
        // registers, and a recreated view gets a listener of its own.
        RelativeLayout layout = (RelativeLayout) findViewById(R.id.rl_bodylayout);
        if (layout == bodyLayout) {
            return;
        }
        bodyLayout = layout;
        //键盘的弹出隐藏都在这里处理
        bodyLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        //当前界面可视区域
                        Rect r = new Rect();
                        // The visible frame's top is forced to this value below, so the keyboard
                        // height is measured from under the status bar whether or not the bar is
                        // immersive.
                        int statusBarH = getStatusBarHeight();//状态栏高度
                        bodyLayout.getWindowVisibleDisplayFrame(r);
                        //获取屏幕的高度
                        screenHeight = bodyLayout.getRootView().getHeight();
                        //当高度不相等的时候
                        if (r.top != statusBarH) {
                            //在沉浸式状态栏时r.top＝0，通过getStatusBarHeight获取状态栏高度
                            r.top = statusBarH;
                        }
                        //获取键盘的高度
                        int keyboardH = screenHeight - (r.bottom - r.top);

                        // Layout passes that leave the keyboard height unchanged, such as those
                        // caused by typing, stop here.
                        if (keyboardH == currentKeyboardH) {//当键盘的高度没有变化的时候那么就不进行不必要的处理
                            return;
                        }

                        // Stored before branching. Hiding the panel triggers another layout pass,
                        // which then sees the same height and returns early. The nested
                        // updateEditVisible call also returns from measureCircleItemPosition at
                        // once, because bodyLayout already matches.
                        currentKeyboardH = keyboardH;
                        editTextBodyHeight = et_circle_inputcomment.getHeight();

                        // A height below 50 px counts as the keyboard being closed, for example
                        // after the back key, so the panel is hidden and the config is dropped.
                        // With the keyboard open, say root 1920, top 72 and bottom 1100, keyboardH
                        // = 1920 - (1100 - 72) = 892, which takes the scroll branch.
                        if (keyboardH < 50) {//隐藏键盘的时候
                            //隐藏的时候进行相关处理 这里是编辑评论的输入框
                            updateEditVisible(View.GONE, null);
                            return;
                        } else {
                            // The target y is the root height, which is usually past the content.
                            // ScrollView clamps smoothScrollTo to its maximum scroll, so the view
                            // ends at the bottom, just above the input panel.
                            sl.smoothScrollTo(0, sl.getRootView().getHeight());
                        }


                    }
                });

    }

    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight() {
        // Looks up the platform's status_bar_height dimen by name. A lookup that finds nothing
        // gives id 0, and the method then returns 0.
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    @Override
    protected void setListener() {
        mTvraiseList.setOnClickListener(this);
        mTvdelete.setOnClickListener(this);
        mTvcornet.setOnClickListener(this);
        tv_praise.setOnClickListener(this);
        tv_comment_send.setOnClickListener(this);
        tv_comment.setOnClickListener(this);
        //设置评论监听
        clv_circle_comment_list.setOnItemClickListener(new CommentListView.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                ResCircleCommentListBean listBean = detail.getComments().get(position);
                // 自己的评论可以删除，别人的评论则进行回复
                if (listBean.getReplyer().equals(BaseApplication.instance.getUserId())) {
                    showDeleteCommentDiaLog(position, listBean.getId());
                } else {
                    CommentConfig config = new CommentConfig();
                    // The reply goes to the same post, and replyerId is what initComment later
                    // sends as the reply target.
                    config.circleId = "" + detail.getCircleId();//评论的动态Id
                    config.replyerId = listBean.getReplyer();//评论者的Id
                    config.replyerName = listBean.getReplyerName();//评论者的名字
                    config.commentType = CommentConfig.Type.REPLY;//评论的类型：回复
                    updateEditVisible(View.VISIBLE, config);
                }
            }
        });
    }

    /*点击删除评论的图标dialog*/
    private void showDeleteCommentDiaLog(final int position, final String commentId) {
        // Builds a one-row sheet ("删除") for deleting the tapped comment. The row is added to the
        // list after the dialog is built from it.
        List<SheetItem> itemList = new ArrayList<SheetItem>();
        sheetDialog = new ActionSheetDialog(mContext, itemList, null);
        itemList.add(new SheetItem("删除", 0));
        sheetDialog.setItemTextSize(14);
        // Only the sheet row or its cancel control can close it; a tap outside does not.
        sheetDialog.setCanceledOnTouchOutside(false);
        sheetDialog.show();
        //点击删除评论
        sheetDialog.setOnItemClickListener(new OnSheetItemClickListener() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position1, long id) {
                // The sheet has one row, so its own position1 is ignored. The comment id and list
                // position captured when the sheet opened decide what is deleted.
                sheetDialog.dismiss();
                //点击删除
                analytics.onEvent(mContext, "Circle_delete");
                ReqCircleDetele detele = new ReqCircleDetele(commentId);
                // Calls deleteCircle with a ReqCircleDetele carrying the comment id, not the post
                // id.
                CircleApi.deleteCircle(getPhoneState(), detele, new BeanSubscriber<Data>() {
                    @Override
                    public void onResponses(Response<Bean<Data>> rsp) {
                        if (rsp.body().isSuccess()) {
                            ToastUtils.showShortToast(mContext, rsp.body().getMsg());
                            // On success the comment is removed from the local list and the view
                            // refreshed, with no refetch of the detail. A failed response only
                            // shows the server message.
                            detail.getComments().remove(position);
                            clv_circle_comment_list.setDatas(detail.getComments());
                            clv_circle_comment_list.notifyDataSetChanged();
                        } else {
                            ToastUtils.showShortToast(mContext, rsp.body().getMsg());
                        }
                    }

                    @Override
                    public void onFailures(NonoException e) {

                        // On a transport failure the list stays as it was and the error is only
                        // passed to LogUtils.
                        LogUtils.handleException(mContext, e);
                    }
                });
            }
        });

    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // Expects the caller to put "circleId" in the arguments bundle. The loading view stays
        // until getMessage gets an answer.
        circleId = getArguments().getString("circleId");
        showInitLoading();
        getMessage();
    }

    public void getMessage() {
        // This local request is named detail and hides the field, which is why the success path
        // assigns PersonalItemFragment.this.detail.
        ReqCircleDetail detail = new ReqCircleDetail(circleId);
        CircleApi.getCircleDetail(getPhoneState(), detail, new BeanSubscriber<ResCircleDetail>() {
            @Override
            public void onResponses(Response<Bean<ResCircleDetail>> rsp) {
                // Loading is hidden on every outcome, success or not, before the result is looked
                // at.
                hideInitLoading();
                if (rsp.body().isSuccess()) {
                    PersonalItemFragment.this.detail = rsp.body().getData();
                    // setData runs only after the field is assigned, so every reader of detail
                    // inside it sees the new data.
                    setData();
                } else {
                    ToastUtils.showShortToast(mContext, rsp.body().getMsg());
                }
            }

            @Override
            public void onFailures(NonoException e) {
                hideInitLoading();
                // Code 1000 is the only failure that replaces the page with the no-network view.
                // Other failures are only logged, so the page stays blank.
                if (e.getCode() == 1000) {
                    showMsgPage(getString(R.string.no_network), R.mipmap.no_network);
                }
                LogUtils.handleException(mContext, e);

            }
        });
    }

    public void setData() {
        //头像
        ImageUtils2.loadImageWithPlaceholder(mContext, detail.getIconUrl(), mIvhead, R.drawable.broker_default_icon);//头像
        mTvname.setText(detail.getUserName());//名字
        // Empty or null branch and short number show "无". onClick checks detail.getShortTel()
        // rather than this text, so "无" is never dialed.
        mTvBranch.setText(TextUtils.isEmpty(detail.getBranch()) ? "无" : detail.getBranch());//分行
        mTvcornet.setText(TextUtils.isEmpty(detail.getShortTel()) ? "无" : detail.getShortTel());//短号

        // getAddTime() is divided by 1000 before toRecentDateTime formats it.
        mTvtime.setText(DateUtil.toRecentDateTime(detail.getAddTime() / 1000));//时间
        mTvDesc.setText(detail.getDesc());//内容

        likeIt = detail.isLikedIt();

        list = detail.getImages();
        isMe = BaseApplication.instance.getUserId().equals(detail.getUserId());//判断是否为自己的动态
        mTvdelete.setVisibility(isMe ? View.VISIBLE : View.GONE);//是自己的动态就展示   不是就不展示
        // The count label below uses the full list size before it is cut to eight. With 11 likers
        // the label reads "11人点赞" while the grid shows eight avatars and the "more" text.
        likeListBeans.addAll(detail.getLikeList());

        //点赞人数
        praiseNum.setText(likeListBeans.size() + "人点赞");

        //评论列表处理
        clv_circle_comment_list.setDatas(detail.getComments());

        showIsLike();

        if (likeListBeans.size() > 0) {
            mTvraiseList.setVisibility(View.VISIBLE);
            // Past eight, likeListBeans becomes a subList view of the first eight. That view is
            // what the adapter receives and what initClick later edits.
            if (likeListBeans.size() > 8) {
                likeListBeans = likeListBeans.subList(0, 8);
                mTvMore.setVisibility(View.VISIBLE);
            } else {
                mTvMore.setVisibility(View.GONE);
            }
        } else {
            mTvraiseList.setVisibility(View.GONE);
        }
        // The adapter is built on the current likeListBeans object. Later edits must change that
        // same list in place for notifyDataSetChanged to show them.
        praiseAdapter = new CircleLikeAvatarAdapter(mContext, likeListBeans);
        mGvhead.setAdapter(praiseAdapter);
        praiseAdapter.notifyDataSetChanged();

        // Columns and margins come from the full image count, so 12 images take the three-column
        // branch while only the first nine are shown.
        setImagesSize();
        if (list.size() > 9) {
            mTvimages.setAdapter(new CircleImageAdapter(mContext, list.subList(0, 9)));
        } else {
            mTvimages.setAdapter(new CircleImageAdapter(mContext, list));
        }

    }

    /**
     * Switches the praise button between its liked and unliked icon, color and label. setBounds is
     * required because setCompoundDrawables draws the drawable at the bounds it already has.
     */
    private void showIsLike() {
        if (likeIt) {
            //点赞成功后样式
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.liked);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_praise.setCompoundDrawables(drawable, null, null, null);
            tv_praise.setTextColor(mContext.getResources().getColor(R.color.text_color_2));
            tv_praise.setText("已赞");
        } else {
            //未点赞时候的样式
            Drawable drawable = mContext.getResources().getDrawable(R.drawable.not_praise);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_praise.setCompoundDrawables(drawable, null, null, null);
            tv_praise.setTextColor(mContext.getResources().getColor(R.color.common_blue));
            tv_praise.setText("赞");
        }
    }


    private void setImagesSize() {
        // Picks the column count from the image count: one image uses a single column, two or four
        // use two (four forms a 2×2 block), and every other count, zero included, uses three. The
        // right margins are raw pixel values.
        if (list.size() == 1) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTvimages.getLayoutParams();
            params.setMargins(0, (int) 12, 234, 0);
            mTvimages.setNumColumns(1);
        } else if (list.size() == 4 || list.size() == 2) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTvimages.getLayoutParams();
            params.setMargins(0, (int) 12, 254, 0);
            mTvimages.setNumColumns(2);
        } else {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mTvimages.getLayoutParams();
            params.setMargins(0, (int) 12, 84, 0);
            mTvimages.setNumColumns(3);

        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_delete:
                //点击删除动态
                if (!PermissionUtils.hasPermission(mContext, PermissionUtils.STORAGE_PERMISSION)) {
                    String[] itmes = {"删除"};
                    showDiaLog(itmes, String.valueOf(circleId));
                }
                break;
            // initClick does nothing once likeIt is true, so this button has no unlike action.
            case R.id.tv_praise:
                //点击点赞
                initClick(String.valueOf(circleId));
                break;
            // A public comment carries only the post id, so initComment sends a null replyerId for
            // it.
            case R.id.tv_comment:
                //点击评论 评论动态列表
                CommentConfig config = new CommentConfig();
                config.circleId = circleId;
                config.commentType = CommentConfig.Type.PUBLIC;
                updateEditVisible(View.VISIBLE, config);
                break;
            // Opens CircleLikePeopleFragment for the same post id.
            case R.id.rl_item_circle_praise_list:
                //点在赞 查看点赞列表人名
                Bundle bundle = new Bundle();
                bundle.putString("circleId", String.valueOf(circleId));
                go(CircleLikePeopleFragment.class, bundle);
                break;
            // Does nothing before the detail has loaded or when the poster has no short number.
            case R.id.tv_circle_cornet:
                //点击拨打电话
                if (detail == null || TextUtils.isEmpty(detail.getShortTel())) {
                    break;
                }
                // Without the call permission, a request is made with code 119.
                // onRequestPermissionsResult dials once every requested permission is granted.
                if (PermissionUtil.checkCallPhonePermission(mContext)) {
                    PhoneIntentUtil.dialNumber(mContext, mTvcornet.getText().toString());
                } else {
                    requestPermissions(
                            new String[]{PermissionUtil.phoneCallSmsPermissions[1]}, MY_PERMISSIONS_REQUEST_READ_CONTACTS);
                }
                break;
            case R.id.tv_comment_send:
                //点击发送评论
                String contentString = et_circle_inputcomment.getText().toString().trim();
                if (TextUtils.isEmpty(contentString)) {
                    ToastUtils.showShortToast(mContext, getString(R.string.content_null_toast));
                    return;
                }
                // initComment must run before hiding, because hiding sets this.config to null and
                // initComment reads commentConfig.replyerId.
                initComment(contentString, this.config);
                updateEditVisible(View.GONE, null);
                break;

        }
    }

    /**
     * Request code sent with the dial permission request and matched in
     * onRequestPermissionsResult.
     */
    private final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 119;

    //    点击评论 评论动态列表  接口
    private void initComment(String content, CommentConfig commentConfig) {
        // Sends the post id, the reply target (null for a public comment) and the trimmed text
        // through CircleApi.unclickCircle.
        ReqCirCleClick click = new ReqCirCleClick(detail.getCircleId() + "", commentConfig.replyerId, content);
        CircleApi.unclickCircle(getPhoneState(), click, new BeanSubscriber<ResCircleCommentListBean>() {
            @Override
            public void onResponses(Response<Bean<ResCircleCommentListBean>> rsp) {
                if (rsp.body().isSuccess()) {
                    List<ResCircleCommentListBean> comments = detail.getComments();
                    // A post without comments may come with no list at all.
                    if (comments == null) {
                        comments = new ArrayList<>();
                        detail.setComments(comments);
                    }
                    // The comment returned by the server is put first, so the newest comment shows
                    // at the top. The same list object stays in detail and in the view.
                    comments.add(0, rsp.body().getData());
                    clv_circle_comment_list.setDatas(comments);
                    clv_circle_comment_list.notifyDataSetChanged();
                } else {
                    ToastUtils.showShortToast(mContext, rsp.body().getMsg());
                }
            }

            @Override
            public void onFailures(NonoException e) {

                LogUtils.handleException(mContext, e);
            }
        });
    }

    //点赞 接口
    public void initClick(final String id) {
        // Updates the screen at once, before the server answers: the user's own avatar goes first
        // in the like row, the button switches to liked, and then clickCircle is sent. The count
        // label changes only when the server replies.
        if (!likeIt) {
            ResCircleLikeListBean bean2 = new ResCircleLikeListBean(BaseApplication.instance.getPhotoUrl());
            if (likeListBeans.size() > 0) {
                likeListBeans.add(0, bean2);
            } else {
                likeListBeans.add(bean2);
            }
            if (likeListBeans.size() > 0) {
                mTvraiseList.setVisibility(View.VISIBLE);
                // Adding the user's avatar to eight existing ones makes nine. Clearing the subList
                // from index 8 drops the last one in place, keeping the list object the adapter
                // holds.
                if (likeListBeans.size() > 8) {
                    likeListBeans.subList(8, likeListBeans.size()).clear();
                    mTvMore.setVisibility(View.VISIBLE);
                } else {
                    mTvMore.setVisibility(View.INVISIBLE);
                }
                mGvhead.setAdapter(praiseAdapter);
            } else {
                mTvraiseList.setVisibility(View.GONE);
            }
            // Set before the request, so taps made while it is pending are ignored.
            likeIt = true;
            showIsLike();
            praiseAdapter.notifyDataSetChanged();
            analytics.onEvent(mContext, "Circle_praise");
            ReqCirCleClick click = new ReqCirCleClick(id);
            CircleApi.clickCircle(getPhoneState(), click, new BeanSubscriber<ResCircleClick>() {
                @Override
                public void onResponses(Response<Bean<ResCircleClick>> rsp) {
                    // On success the whole row is replaced by the server's like list, and the
                    // count label is updated from its size.
                    if (rsp.body().isSuccess()) {
                        likeIt = true;

                        likeListBeans.clear();
                        likeListBeans.addAll(rsp.body().getData().getList());
                        praiseNum.setText(likeListBeans.size() + "人点赞");
                        praiseAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showShortToast(mContext, rsp.body().getMsg());

                    }
                }

                @Override
                public void onFailures(NonoException e) {
                    LogUtils.handleException(mContext, e);
                }
            });
        }

    }

    /**
     * 展示删除动态的操作dialog
     */
    private void showDiaLog(String[] items, final String circleId) {
        final String[] arr;
        arr = items;
        // Builds a titled sheet with the given items, styled red, for deleting the whole post.
        // Tapping outside cancels it.
        final ActionSheetDialog dialog = new ActionSheetDialog(mContext, arr, null);
        dialog.setItemTextColor(ContextCompat.getColor(mContext, R.color.app_color_red));
        dialog.setTitleVisible(true);
        dialog.setTitle("操作");
        dialog.setCancelTextColor(ContextCompat.getColor(mContext, R.color.black));
        dialog.setTitleTextColor(ContextCompat.getColor(mContext, R.color.app_color_red));
        dialog.setCanceledOnTouchOutside(true);
        // Cancelling logs "Circle_delete_button" with state "cancel"; choosing a row logs it with
        // "determine".
        dialog.setCancelListener(new ActionSheetDialog.CancelListener() {
            @Override
            public void cancel() {
                HashMap<String, String> map = new HashMap<>();
                map.put("state", "cancel");
                analytics.onEventWithParams(mContext, "Circle_delete_button", map);
            }
        });
        //点击了某个具体的条目
        dialog.setOnItemClickListener(new OnSheetItemClickListener() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                HashMap<String, String> map = new HashMap<>();
                map.put("state", "determine");
                analytics.onEventWithParams(mContext, "Circle_delete_button", map);
                // Deletes the post by the circleId passed in, through deleteById.
                ReqDeleteById requestById = new ReqDeleteById(circleId);
                CircleApi.deleteById(getPhoneState(), requestById, new BeanSubscriber<Data>(mContext) {
                    @Override
                    public void onResponses(Response<Bean<Data>> response) {

                        //dialog消失
                        dialog.dismiss();
                        //删除成功后发送事件通知
                        if (response.body().isSuccess()) {
                            EventBus.getDefault().post(new CircleDeletedEvent());
                        }
                        ToastUtils.showShortToast(mContext, response.body().getMsg());
                        getActivity().finish();

                    }

                    @Override
                    public void onFailures(NonoException e) {
                        LogUtils.handleException(mContext, e);
                        // On a transport failure only the sheet closes; the screen stays open.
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
            case MY_PERMISSIONS_REQUEST_READ_CONTACTS: {
                // 全部授权后拨打电话
                boolean result = true;
                // A single denied result stops the loop and blocks the call.
                for (int grantResult : grantResults) {
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        result = false;
                        break;
                    }
                }
                if (result) {
                    // Dials the number shown in the short-number view, which setData filled from
                    // the detail.
                    PhoneIntentUtil.dialNumber(mContext, mTvcornet.getText().toString());
                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onEventMainThread(Object obj) {
        super.onEventMainThread(obj);
        if (obj instanceof GoPersonDetailEvent) {
            //点击头像 通过事件跳转至 个人详细信息界面
            GoPersonDetailEvent goPersonDetailEvent = (GoPersonDetailEvent) obj;
            analytics.onEvent(mContext, "Circle_people");
            Bundle bundle = new Bundle();
            bundle.putString("userId", goPersonDetailEvent.getId());
            go(PersonalDetailsFragment.class, bundle);
        }
    }
}
