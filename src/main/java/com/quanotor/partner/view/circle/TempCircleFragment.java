/*
 * Shows a paged, pull-to-refresh feed of circle posts and handles the actions on each post: like,
 * comment or reply, delete a post or comment, call, and open detail or profile screens. Network
 * results from CircleApi update mList, the list the adapter is built on, or items read back
 * through the adapter, and then the adapter is notified. A bottom comment bar is tied to the soft
 * keyboard by a global layout listener, which measures the keyboard and scrolls the chosen post
 * just above it, using sizes that measureCircleItemPosition captured when the bar opened. Bus
 * events add or remove an unread-messages header, which shifts every list position by one. Other
 * events patch likes, remove a deleted post or force a reload.
 */
package com.quanotor.partner.view.circle;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanotor.partner.dialog.ActionSheetDialog;
import com.quanotor.partner.dialog.model.SheetItem;
import com.quanotor.partner.dialog.listener.OnSheetItemClickListener;
import app.phone.PermissionUtil;
import app.phone.PhoneIntentUtil;

import com.ixvivel.im_sdk.model.ChatTag;
import com.ixvivel.im_sdk.model.ItemLimit;
import com.quanotor.partner.R;
import com.quanotor.partner.adapter.circle.CircleFeedAdapter;
import com.quanotor.partner.api.CircleApi;
import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.CommentConfig;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqCirCleClick;
import com.quanotor.partner.common_lib.ReqCircleDetele;
import com.quanotor.partner.common_lib.ReqCircleList;
import com.quanotor.partner.common_lib.ReqDeleteById;
import com.quanotor.partner.common_lib.ResCircleClick;
import com.quanotor.partner.common_lib.ResCircleCommentListBean;
import com.quanotor.partner.common_lib.ResCircleLikeListBean;
import com.quanotor.partner.common_lib.ResultCircle;
import com.quanotor.partner.common_lib.ResultCircleItem;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.corelib.typeface.EditTextFont;
import com.quanotor.partner.event.CircleDeleteEvent;
import com.quanotor.partner.event.CircleDetailPraiseEvent;
import com.quanotor.partner.event.CircleRefreshEvent;
import com.quanotor.partner.event.TripleStringSubEvent;
import com.quanotor.partner.http.bundle.BundleBuilder;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.http.NonoException;
import com.quanotor.module_base.utils.DensityUtils;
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

public class TempCircleFragment extends AbsPullRefreshFragment {

    /**
     * Page number sent for a full reload. mNextPage is the last page asked for by load-more and is
     * stepped back when that request fails.
     */
    private int mInitialPage = 1;
    private int mNextPage = 1;
    private List<ResultCircleItem> mList = new ArrayList<>();
    private CircleFeedAdapter mAdapter;
    private LinearLayout ll_comment_input;
    private EditTextFont et_circle_inputcomment;
    private TextView tv_comment_send;
    /**
     * Measured height of the post being commented on; getListviewOffset reads it to place the post
     * above the keyboard.
     */
    private int selectCircleItemH;
    private View selectCircleItem;
    private RelativeLayout bodyLayout;
    /**
     * Height of the post's praise and comment block, captured when the comment bar opens.
     */
    private int commentLvHeight;
    private int screenHeight;
    private int editTextBodyHeight;
    /**
     * Last keyboard height seen by the layout listener, so the hide and scroll logic runs only
     * when the height changes.
     */
    private int currentKeyboardH;
    /**
     * For replies, how far the chosen comment row sits inside the praise and comment block; it
     * shifts the scroll target further.
     */
    private int selectCommentItemOffset;
    /**
     * Target of the open comment bar. It is null while the bar is hidden, which also stops the
     * layout listener from scrolling.
     */
    private CommentConfig config;
    private ActionSheetDialog sheetDialog;
    private String mPhone;
    private final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 120;
    private ListView listview;
    private View headView;
    private ImageView mIvHead;
    private TextView mTvContent;
    /**
     * Feed index of the post opened from a row click, used by CircleDeleteEvent; -1 means no post
     * is pending.
     */
    private int mPosition = -1;
    /**
     * True while the unread header is added to the list. Feed item i then sits at list position i
     * + 2 instead of i + 1.
     */
    private boolean isShow = false;
    private int softInputHeight;
    private int top;
    private int type;

    @Override
    protected PullToRefreshBase.Mode setMode() {
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_temp_circle;
    }

    @Override
    protected void initView() {

        // The header needs AbsListView params because it is added to the list through
        // addHeaderView only when an unread-count event arrives.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        headView = LayoutInflater.from(mContext).inflate(R.layout.circle_head, mListView, false);
        headView.setLayoutParams(layoutParams);
        listview = mListView.getRefreshableView();
        mTvContent = (TextView) headView.findViewById(R.id.tv_content);
        mIvHead = (ImageView) headView.findViewById(R.id.iv_head);
        ll_comment_input = (LinearLayout) findViewById(R.id.ll_comment_input);
        et_circle_inputcomment = (EditTextFont) findViewById(R.id.et_circle_inputcomment);
        tv_comment_send = (TextView) findViewById(R.id.tv_comment_send);
        // While the comment bar is open, the first touch on the list only closes it; returning
        // true consumes the touch so it does not also scroll or click a row.
        listview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean hasConsume = false;
                if (ll_comment_input.getVisibility() == View.VISIBLE) {
                    updateEditVisible(View.GONE, null);
                    hasConsume = true;
                }
                return hasConsume;
            }
        });
        setViewTreeObserver();
    }

    private void setViewTreeObserver() {
        bodyLayout = (RelativeLayout) findViewById(R.id.rl_bodylayout);
        // Reacts to every relayout of the body, which includes the window resizing when the soft
        // keyboard opens or closes.
        ViewTreeObserver swipeRefreshLayoutVTO = bodyLayout.getViewTreeObserver();
        swipeRefreshLayoutVTO.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();

                int statusBarHeight = getStatusBarHeight();


                bodyLayout.getWindowVisibleDisplayFrame(r);
                screenHeight = bodyLayout.getRootView().getHeight();
                // Forces the visible frame to start below the status bar, so the status bar is
                // always counted in the height difference.
                if(r.top != statusBarHeight) {
                    r.top = statusBarHeight;
                }


                // The keyboard height is the root height minus the visible height. For a 1920 px
                // root, a 60 px status bar and r.bottom 1100, it is 1920 - 1040 = 880. With the
                // keyboard closed and r.bottom 1920 it is 60, which is below the 150 threshold.
                int keyboardHeight = screenHeight - (r.bottom - r.top);
                if (keyboardHeight != currentKeyboardH) {
                    currentKeyboardH = keyboardHeight;
                    editTextBodyHeight = et_circle_inputcomment.getHeight();
                    //软键盘隐藏
                    if (keyboardHeight < 150) {
                        updateEditVisible(View.GONE, null);
                    } else {
                        //软键盘现实
                        if (mAdapter != null && config != null) {
                            // Moves the selected post so that its top sits getListviewOffset
                            // pixels from the list top. The +1 or +2 turns a feed index into a
                            // list position, depending on whether the unread header is shown.
                            if (isShow) {
                                listview.setSelectionFromTop(config.circlePosition + 2, getListviewOffset(config));
                            } else {
                                listview.setSelectionFromTop(config.circlePosition + 1, getListviewOffset(config));

                            }
                        }
                    }
                }


            }
        });
    }

    /**
     * Works out where the selected post's top should sit so that its praise and comment block ends
     * just above the keyboard. The inputs are the screen height, the post height, the keyboard
     * height and the block height, plus a 20 dp margin.
     */
    private int getListviewOffset(CommentConfig commentConfig) {
        if (commentConfig == null) return 0;
        //计算选中条目滚动到软键盘上方所需的偏移量
        int listviewOffset = screenHeight - selectCircleItemH - currentKeyboardH + commentLvHeight + DensityUtils.dip2px(mContext, 20);
        if (commentConfig.commentType == CommentConfig.Type.REPLY) {
            //回复评论的情况
            listviewOffset = listviewOffset - selectCommentItemOffset - DensityUtils.dip2px(mContext, 10);
        }
        return listviewOffset;
    }

    private int getStatusBarHeight() {
        int result = 0;
        // Reads the platform's status bar dimension by name. If it is not found the result stays
        // 0.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 显示或影藏编辑输入栏
     *
     * @param visible       是否可见
     * @param commentConfig 评论配置对象
     */
    private void updateEditVisible(int visible, CommentConfig commentConfig) {
        // Set config before the keyboard moves: the layout listener that follows reads it to
        // decide whether and where to scroll.
        config = commentConfig;
        ll_comment_input.setVisibility(visible);
        // Clears any text left over from an earlier target.
        et_circle_inputcomment.setText(null);
        // Measured now, while the post is still on screen and before the keyboard resizes the
        // window; on hide the null config makes this a no-op.
        measureCircleItemPosition(commentConfig);
        if (View.VISIBLE == visible) {
            et_circle_inputcomment.requestFocus();
            // The VISIBLE path needs a non-null commentConfig; every VISIBLE call in this class
            // passes the adapter's config.
            if (commentConfig.replyerName != null) {
                et_circle_inputcomment.setHint("回复" + commentConfig.replyerName + "：");
                analytics.onEvent(mContext, "Circle_comment_reply");
            } else {
                et_circle_inputcomment.setHint("评论");
                analytics.onEvent(mContext, "Circle_comment");
            }
            KeyboardUtils.showSoftInput(et_circle_inputcomment.getContext(), et_circle_inputcomment);
        } else if (View.GONE == visible) {
            KeyboardUtils.hideSoftInput(et_circle_inputcomment.getContext(), et_circle_inputcomment);
        }
    }

    /**
     * 测量circleItem距离列表底部的高度和点赞布局位于circleItem中的高度
     */
    private void measureCircleItemPosition(CommentConfig commentConfig) {
        if (commentConfig == null) return;
        // getChildAt indexes only attached rows, so the feed position has to be made relative to
        // the first visible row.
        int firstPosition = listview.getFirstVisiblePosition();
        //只能返回当前可见区域（列表可滚动）的子项
        if (isShow) {
            selectCircleItem = listview.getChildAt(commentConfig.circlePosition + 2 - firstPosition);
        } else {
            selectCircleItem = listview.getChildAt(commentConfig.circlePosition + 1 - firstPosition);
        }
        // If the post is off screen, the sizes keep their earlier values and the scroll uses them.
        if (selectCircleItem == null) {
            return;
        }
        selectCircleItemH = selectCircleItem.getHeight();
        RelativeLayout llComment = (RelativeLayout) selectCircleItem.findViewById(R.id.ll_praise_comment);
        commentLvHeight = llComment.getHeight();


        if (commentConfig.commentType == CommentConfig.Type.REPLY) {
            //回复评论的情况
            CommentListView commentLv = (CommentListView) selectCircleItem.findViewById(R.id.clv_circle_comment_list);
            if (commentLv != null) {
                commentLv.getHeight();
                View selectCommentItem = commentLv.getChildAt(commentConfig.commentPosition);
                if (selectCommentItem != null) {
                    //选择的commentItem距选择的CircleItem底部的距离
                    selectCommentItemOffset = 0;
                    View parentView = null;
                    do {
                        int subItemBottom = selectCommentItem.getBottom();

                        parentView = (View) selectCommentItem.getParent();
                        if (parentView != null) {
                            selectCommentItemOffset += parentView.getHeight() - subItemBottom;
                        }

                        selectCommentItem = parentView;
                    } while (parentView != null && parentView != selectCircleItem);
                }
                // Turns the distance below the row into its position within the block. For a 300
                // px block and a 250 px sum, this gives 50.
                selectCommentItemOffset = commentLvHeight - selectCommentItemOffset;


            }
        }
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // The "flag" argument picks the feed type and defaults to -1. The same value goes to the
        // adapter, the list request and the detail screens.
        type = getArguments().getInt("flag", -1);
        showListPageMsg("暂无动态......", R.drawable.icon_circle_empty);
        mAdapter = new CircleFeedAdapter(mContext, mList, type);
        mListView.setAdapter(mAdapter);

        // The first page is fetched as a full reload, so it clears mList.
        requestDataList(mInitialPage, false);
    }

    @Override
    protected void setListener() {
        tv_comment_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = et_circle_inputcomment.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showToast(mContext, getString(R.string.content_null_toast));
                } else {
                    // Sends the comment before hiding the bar, because hiding sets config to null.
                    // initComment keeps its own reference to the config.
                    initComment(content, config);
                    updateEditVisible(View.GONE, null);
                }
            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With the unread header shown, position 1 is the header and posts start at 2;
                // without it, posts start at 1.
                if (isShow) {
                    if (position == 1) {
                        analytics.onEvent(mContext, "Circle_unread");
                        go(CirCleDynamicFragment.class);
                    } else {
                        mPosition = position - 2;
                        // Guards against footer or stale positions past the end of the feed.
                        if (mPosition < mList.size()) {
                            String circleId = mList.get(mPosition).getCircleId();
                            Bundle bundle = new BundleBuilder().putString("circleId", circleId).putInt("position", mPosition).putString("from", "circleFragment").putInt("flag", type).getBundle();
                            go(CirCleDetailsFragment.class, bundle);
                        }
                    }
                } else if (position > 0) {
                    mPosition = position - 1;
                    if (mPosition < mList.size()) {
                        String circleId = mList.get(mPosition).getCircleId();
                        Bundle bundle = new BundleBuilder().putString("circleId", circleId).putInt("position", mPosition).putString("from", "circleFragment").putInt("flag", type).getBundle();
                        go(CirCleDetailsFragment.class, bundle);
                    }
                }
            }
        });
        mAdapter.setListener(new CircleFeedAdapter.CircleActionListener() {
            @Override
            public void praise(int position, String circleId, View view, boolean likeIt) {
                HashMap<String, String> map = new HashMap<>();
                map.put("state", "praise");
                analytics.onEventWithParams(mContext, "Circle_operation", map);
                initClick(position, circleId);

            }

            @Override
            public void comment(CommentConfig config) {
                updateEditVisible(View.VISIBLE, config);
            }

            @Override
            public void delete(int position, String circleId) {
                // The delete dialog opens only when the permission check does not report
                // CIRCLE_DELETE as denied.
                if (!PermissionUtils.isDenied(mContext, PermissionUtils.CIRCLE_DELETE)) {
                    showDiaLog(new String[]{"删除"}, circleId, position);
                }
            }

            @Override
            public void goDetailInfo(String userId) {
                analytics.onEvent(mContext, "Circle_click_head");
                Bundle bundle = new Bundle();
                bundle.putString("userId", userId);
                go(PersonalDetailsFragment.class, bundle);
            }

            @Override
            public void goPraiseList(String circleId) {
                analytics.onEvent(mContext, "Circle_praise_more");
                Bundle bundle = new Bundle();
                bundle.putString("circleId", circleId);
                go(CircleLikePeopleFragment.class, bundle);
            }

            @Override
            public void call(String mobile) {
                // Saved so onRequestPermissionsResult can dial the number once the call permission
                // is granted.
                mPhone = mobile;
                if (PermissionUtil.checkCallPhonePermission(mContext)) {
                    PhoneIntentUtil.dialNumber(mContext, mobile);
                } else {
                    // The request code ties the answer back to the branch in
                    // onRequestPermissionsResult.
                    requestPermissions(new String[]{PermissionUtil.phoneCallSmsPermissions[1]}, MY_PERMISSIONS_REQUEST_READ_CONTACTS);
                }
            }

            @Override
            public void goCircleDetailList(String circleId, int position) {
                Bundle bundle = new BundleBuilder().putString("circleId", circleId).putInt("position", position).putString("from", "circleFragment").putInt("flag", type).getBundle();
                go(CirCleDetailsFragment.class, bundle);
            }

            @Override
            public void deleteComment(int circlePosition, int commentPosition, String commentId) {
                showDiaLog(circlePosition, commentPosition, commentId);
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_CONTACTS:
                boolean camera = true;
                // Dials only if every requested permission was granted; one denial skips the call.
                for (int i : grantResults) {
                    if (i != PackageManager.PERMISSION_GRANTED) {
                        camera = false;
                        break;
                    }
                }
                if (camera) {
                    PhoneIntentUtil.dialNumber(mContext, mPhone);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    /**
     * Likes a post. On success the count, the liker list and the liked flag of the item at
     * position are replaced from the server reply. The position is a feed index, not a list
     * position.
     */
    public void initClick(final int position, String circleId) {
        analytics.onEvent(mContext, "Circle_praise");
        ReqCirCleClick reqCirCleClick = new ReqCirCleClick(circleId);
        CircleApi.clickCircle(getPhoneState(), reqCirCleClick, new BeanSubscriber<ResCircleClick>() {


            @Override
            public void onResponses(Response<Bean<ResCircleClick>> response) {
                // A reply marked unsuccessful shows the server message and leaves the item
                // unchanged.
                if (response.body().isSuccess()) {
                    mAdapter.getList().get(position).setLiked(response.body().getData().getTotalLike());
                    mAdapter.getList().get(position).setLikeList(response.body().getData().getList());
                    mAdapter.getList().get(position).setLikedIt(true);
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showToast(mContext, response.body().getMsg());
                }
            }

            @Override
            public void onFailures(NonoException bean) {
                LogUtils.handleException(mContext, bean);
            }
        });
    }

    /**
     * Posts a comment or reply for config's post; replyerId in the request carries the reply
     * target.
     */
    private void initComment(String trim, final CommentConfig config) {
        ReqCirCleClick reqCircleClick = new ReqCirCleClick(config.circleId, config.replyerId, trim);
        CircleApi.unclickCircle(getPhoneState(), reqCircleClick, new BeanSubscriber<ResCircleCommentListBean>() {


            @Override
            public void onResponses(Response<Bean<ResCircleCommentListBean>> response) {
                if (response.body().isSuccess()) {

                    // The server's new comment is put first in the post's comment list, and that
                    // list is then stored back on the item.
                    List<ResCircleCommentListBean> list = mAdapter.getList().get(config.circlePosition).getComments();
                    list.add(0, response.body().getData());
                    mAdapter.getList().get(config.circlePosition).setComments(list);
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showToast(mContext, response.body().getMsg());
                }
            }

            @Override
            public void onFailures(NonoException bean) {
                LogUtils.handleException(mContext, bean);
            }
        });
    }

    /**
     * Loads one page of the feed for the current type. Page 1 replaces mList; other pages append
     * to it, and a null page list adds nothing.
     */
    public void requestDataList(final int pageNo, final boolean isLoadMore) {
        ReqCircleList reqCircle = new ReqCircleList(pageNo, type);
        CircleApi.getCircleList(getPhoneState(), reqCircle, new BeanSubscriber<ResultCircle>(mContext) {
            @Override
            public void onResponses(Response<Bean<ResultCircle>> response) {
                // Both outcomes end the pull indicator and the first-load spinner; otherwise the
                // list stays in its refreshing state.
                mListView.onRefreshComplete();
                hideInitLoading();
                if (response.body().isSuccess()) {
                    if (pageNo == 1) {
                        mList.clear();
                    }
                    List<ResultCircleItem> list = response.body().getData().getList();
                    if (list != null) {
                        mList.addAll(list);
                    }
                    mAdapter.notifyDataSetChanged();

                } else {
                    ToastUtils.showToast(mContext, response.body().getMsg());
                    if (isLoadMore) {
                        // Undoes the page step from onLoadMore, so the next load-more asks for the
                        // same page again. For example, 2 becomes 3 for the request and goes back
                        // to 2 on failure.
                        mNextPage--;
                    }
                }
            }

            @Override
            public void onFailures(NonoException bean) {
                if (isLoadMore) {
                    mNextPage--;
                }
                mListView.onRefreshComplete();
                hideInitLoading();
                LogUtils.handleException(mContext, bean);
            }
        });
    }

    /**
     * Sheet for deleting a comment. The only item is delete, so the clicked index is not read.
     */
    private void showDiaLog(final int position, final int commentPosition, final String commentId) {
        final List<SheetItem> sheetItems = new ArrayList<SheetItem>();
        sheetDialog = new ActionSheetDialog(mContext, sheetItems, null);
        // The item is added after the dialog is built but before show, on the same list object
        // passed to the dialog.
        sheetItems.add(new SheetItem("删除", 0));
        sheetDialog.setItemTextSize(14);
        sheetDialog.setCanceledOnTouchOutside(false);
        sheetDialog.show();
        sheetDialog.setOnItemClickListener(new OnSheetItemClickListener() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int index, long id) {
                sheetDialog.dismiss();
                analytics.onEvent(mContext, "Circle_delete");
                // Deletes by the comment id. On success the comment at commentPosition is removed
                // from the post at position.
                ReqCircleDetele reqCircleDetele = new ReqCircleDetele(commentId);
                CircleApi.deleteCircle(getPhoneState(), reqCircleDetele, new BeanSubscriber<Data>() {


                    @Override
                    public void onResponses(Response<Bean<Data>> response) {
                        if (response.body().isSuccess()) {
                            ToastUtils.showToast(mContext, response.body().getMsg());
                            List<ResCircleCommentListBean> list = mAdapter.getList().get(position).getComments();
                            list.remove(commentPosition);
                            mAdapter.getList().get(position).setComments(list);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showToast(mContext, response.body().getMsg());
                        }

                    }

                    @Override
                    public void onFailures(NonoException bean) {

                        LogUtils.handleException(mContext, bean);

                    }
                });
            }
        });
    }


    @Override
    public void onRefresh() {
        // Waits 500 ms before reloading. This resets load-more paging to page 1 and posts
        // ItemLimit(0).
        mListView.postDelayed(new Runnable() {
            public void run() {
                mNextPage = 1;
                requestDataList(mInitialPage, false);
                // The value 0 does not match the check for 2 in onEventMainThread, so this post
                // does not start another refresh here.
                EventBus.getDefault().post(new ItemLimit(0));
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        mListView.postDelayed(new Runnable() {
            public void run() {
                // Steps the page before the request; requestDataList steps it back if the request
                // fails.
                mNextPage++;
                requestDataList(mNextPage, true);
            }
        }, 500);
    }

    @Override
    public void onEventMainThread(Object obj) {
        super.onEventMainThread(obj);
        if (obj instanceof CircleDeleteEvent) {
            // Removes the post opened from a row click. onResume clears mPosition, so the removal
            // happens only if the event arrives before this fragment resumes.
            if (mPosition >= 0) {
                mList.remove(mPosition);
                mAdapter.notifyDataSetChanged();
            }
            mPosition = -1;
        }
        if (obj instanceof CircleRefreshEvent) {
            // Full reload from page 1; load-more paging restarts too.
            mNextPage = 1;
            requestDataList(mInitialPage, false);
        }
        if (obj instanceof CircleDetailPraiseEvent) {
            CircleDetailPraiseEvent praiseEvent = (CircleDetailPraiseEvent) obj;
            // Applies a like made on the detail screen: the count goes up by one, the current
            // user's photo goes first in the liker list, and the post is marked liked.
            mAdapter.getList().get(praiseEvent.getPosition()).setLiked(mAdapter.getList().get(praiseEvent.getPosition()).getLiked() + 1);
            List<ResCircleLikeListBean> likeList = mAdapter.getList().get(praiseEvent.getPosition()).getLikeList();
            likeList.add(0, new ResCircleLikeListBean(BaseApplication.instance.getPhotoUrl()));
            mAdapter.getList().get(praiseEvent.getPosition()).setLikeList(likeList);
            mAdapter.getList().get(praiseEvent.getPosition()).setLikedIt(true);
            mAdapter.notifyDataSetChanged();
        }
        if (obj instanceof ChatTag) {
            final ChatTag likeNumberEvent = (ChatTag) obj;
            // A positive count shows or updates the unread header; any other count removes it.
            // Both run on the UI thread through the hosting Activity.
            if (likeNumberEvent.getCount() > 0) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        ImageUtils2.loadImageWithPlaceholder(BaseApplication.instance, likeNumberEvent.getAvatarUrl(), mIvHead, R.drawable.broker_default_icon);
                        // Counts above 99 are shown as 99.
                        mTvContent.setText(likeNumberEvent.getCount() > 99 ? "99条新消息" : likeNumberEvent.getCount() + "条新消息");
                        // The header is added only once; isShow is the guard, and it also shifts
                        // list positions by two.
                        if (!isShow) {
                            listview.addHeaderView(headView);
                        }
                        isShow = true;
                        mAdapter.notifyDataSetChanged();
                    }
                });

            } else {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Removes the header only if it was added, then drops the position shift
                        // back to one.
                        if (isShow) {
                            listview.removeHeaderView(headView);
                        }
                        isShow = false;
                        mAdapter.notifyDataSetChanged();
                    }
                });

            }

        }

        if (obj instanceof TripleStringSubEvent) {
            // Closes the comment bar and keyboard on this event, but only if the bar is open.
            if (et_circle_inputcomment != null && ll_comment_input.getVisibility() == View.VISIBLE) {
                updateEditVisible(View.GONE, null);
            }
        }
        if (obj instanceof ItemLimit) {
            ItemLimit event = (ItemLimit) obj;
            // Only the value 2 triggers a delayed refresh.
            if (event.getValue() == 2) {
                onRefresh();
            }
        }

    }


    /**
     * Confirmation sheet for deleting a whole post. Both cancel and confirm are sent to analytics
     * with a state value.
     */
    private void showDiaLog(String[] sheetItemString, final String circleId, final int position) {
        final ActionSheetDialog dialog = new ActionSheetDialog(mContext, sheetItemString, null);
        dialog.setItemTextColor(ContextCompat.getColor(mContext, R.color.app_color_red));
        dialog.setTitleShow(true);
        dialog.setTitle("操作");
        dialog.setTitleTextColor(ContextCompat.getColor(mContext, R.color.black));
        dialog.setCancelTextColor(ContextCompat.getColor(mContext, R.color.app_color_red));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelListener(new ActionSheetDialog.CancelListener() {
            @Override
            public void cancel() {
                HashMap<String, String> map = new HashMap<>();
                map.put("state", "cancel");
                analytics.onEventWithParams(mContext, "Circle_delete_button", map);
            }
        });
        dialog.setOnItemClickListener(new OnSheetItemClickListener() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int index, long id) {
                HashMap<String, String> map = new HashMap<>();
                map.put("state", "determine");
                analytics.onEventWithParams(mContext, "Circle_delete_button", map);
                ReqDeleteById reqDeleteById = new ReqDeleteById(circleId);
                // On success the post at position is removed locally. On a server-side failure the
                // dialog stays open after the message.
                CircleApi.deleteById(getPhoneState(), reqDeleteById, new BeanSubscriber<Data>(mContext) {


                    @Override
                    public void onResponses(Response<Bean<Data>> response) {

                        if (response.body().isSuccess()) {
                            mList.remove(position);
                            mAdapter.notifyDataSetChanged();
                            dialog.dismiss();
                        } else {
                            ToastUtils.showToast(mContext, response.body().getMsg());
                        }
                    }

                    @Override
                    public void onFailures(NonoException bean) {
                        // A transport failure closes the dialog as well as reporting the error.
                        dialog.dismiss();
                        LogUtils.handleException(mContext, bean);
                    }
                });
            }
        });
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the pending post index whenever the fragment returns to the foreground.
        mPosition = -1;
    }
}
