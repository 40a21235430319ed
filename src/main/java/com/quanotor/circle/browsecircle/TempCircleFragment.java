/*
 * Shows a paged, pull-to-refresh list of circle posts and lets the user praise posts, comment or
 * reply, delete posts and comments, call a poster and open post details. Pages come from
 * loadCircles into circleItems, which the CircleAdapter shares, and each server reply edits that
 * list in place before notifyDataSetChanged. Adapter callbacks drive praise, comment and delete
 * requests, while EventBus events from other screens patch single rows or reload the list. A
 * bottom comment bar is opened by toggleCommentInput, and a global layout listener measures the
 * keyboard and scrolls the target row so it sits just above the bar. List positions are shifted by
 * one, or by two while the unread-message header is shown, and every index conversion depends on
 * hasUnreadHeader.
 */
package com.quanotor.circle.browsecircle;

import android.Manifest;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.circle.adapter.CircleAdapter;
import com.quanotor.circle.detail.CirCleDetailsFragment;
import com.quanotor.circle.newmessage.CirCleDynamicFragment;
import com.quanotor.circle.praiselist.CircleLikePeopleFragment;
import com.quanotor.module_base.base.BundleBuilder;
import com.quanotor.module_base.utils.PhoneUtils;
import com.quanotor.partner.AppSession;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.CommentConfig;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqCirCleClick;
import com.quanotor.partner.common_lib.ReqCircleDetele;
import com.quanotor.partner.common_lib.ReqCircleList;
import com.quanotor.partner.common_lib.ReqDeleteById;
import com.quanotor.partner.common_lib.ResCircleClick;
import com.quanotor.partner.common_lib.ResCircleCommentListBean;
import com.quanotor.partner.common_lib.ResCircleLikeListBean;
import com.quanotor.partner.common_lib.ResultCircle;
import com.quanotor.partner.common_lib.ResultCircleItem;
import com.quanotor.partner.corelib.typeface.EditTextFont;
import com.quanotor.partner.dialog.ActionSheetDialog;
import com.quanotor.partner.dialog.ActionSheetListeners;
import com.quanotor.partner.dialog.ActionSheetModels;
import com.quanotor.partner.event.CircleChangedEvent;
import com.quanotor.partner.event.CircleDetailPraiseEvent;
import com.quanotor.partner.event.CircleRefreshEvent;
import com.quanotor.partner.event.CommentDismissEvent;
import com.quanotor.partner.event.NewMessageEvent;
import com.quanotor.partner.event.TabBadgeEvent;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.CircleHttpClient;
import com.quanotor.partner.jpush.JPushManager;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.util.ImageLoader;
import com.quanotor.partner.utils.PermissionUtils;
import com.quanotor.partner.widget.CommentListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class TempCircleFragment extends AbsPullRefreshFragment {
    /**
     * Request code for the CALL_PHONE permission request made in onCallClick, and matched again in
     * onPermissionGranted to place the call.
     */
    private static final int requestCallPhoneCode = 345;

    /**
     * Page number sent for a fresh load; every reload and retry path passes it to loadCircles.
     */
    private int firstPage = 1;
    /**
     * Last page asked for by load-more; it is incremented before the request and decremented again
     * if that request fails, so a failed page is requested again next time.
     */
    private int currentPage = 1;
    /**
     * Read from the fragment arguments in initData, with -1 when absent, and passed to the
     * adapter, to every list request and to the details screen.
     */
    private int flag;
    private CircleAdapter adapter;
    /**
     * Shared backing list for the adapter; it is cleared only when page 1 arrives, and later pages
     * are appended.
     */
    private List<ResultCircleItem> circleItems = new ArrayList<>();
    private ActionSheetDialog deleteMenuDialog;
    private String phoneNumber;
    /**
     * Data index of the post last opened in details, or -1; a CircleChangedEvent removes the post
     * at this index.
     */
    private int selectedPosition = -1;
    private ImageView headImage;
    private TextView headerContentText;
    private View headerView;
    private ListView listView;
    /**
     * True while headerView is attached to the list; it shifts every list position by one more and
     * keeps the header from being added twice.
     */
    private boolean hasUnreadHeader = false;

    //输入框
    private int pendingIndex;
    private int pendingOffset;

    private LinearLayout commentInputLayout;
    private EditTextFont commentInput;
    private TextView sendButton;
    /**
     * Target of the open comment bar, set by toggleCommentInput, null while the bar is hidden, and
     * read when Send is pressed.
     */
    private CommentConfig commentConfig;
    /**
     * Last keyboard height measured by the layout listener, in pixels; an unchanged value makes
     * the listener return without scrolling again.
     */
    private int keyboardHeight;
    private int inputHeight;
    private RelativeLayout bodyLayout;
    private int rootHeight;
    private int itemHeight;
    /**
     * Distance from the bottom of the praise/comment block back up to the comment being replied
     * to, computed in measureCommentItem and used only for replies.
     */
    private int replyOffset;
    private View circleItemView;
    /**
     * Height of the praise/comment block of the target row, added back in getCommentOffset so that
     * the block's end lines up above the input bar.
     */
    private int praiseCommentHeight;

    @Override
    protected PullToRefreshBase.Mode getRefreshMode() {
        // Enables both pull-down, which calls onRefresh, and pull-up, which calls onLoadMore.
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_temp_circle;
    }

    @Override
    protected void initViews() {
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The unread-message header is inflated once here but is only added to the list when a
        // NewMessageEvent reports a count above zero.
        headerView = LayoutInflater.from(context).inflate(R.layout.circle_head, refreshListView, false);
        headerView.setLayoutParams(layoutParams);
        listView = refreshListView.getRefreshableView();
        headerContentText = (TextView) headerView.findViewById(R.id.tv_content);
        headImage = (ImageView) headerView.findViewById(R.id.iv_head);

        //评论输入框
        commentInputLayout = (LinearLayout) findView(R.id.ll_comment_input);
        commentInput = (EditTextFont) findView(R.id.et_circle_inputcomment);
        sendButton = (TextView) findView(R.id.tv_comment_send);
        // While the comment bar is open, any touch on the list closes it and returns true, so the
        // touch does not also scroll or click a row.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (commentInputLayout.getVisibility() == View.VISIBLE) {
                    toggleCommentInput(View.GONE, null);
                    return true;
                } else {
                    return false;
                }
            }
        });

        //实时判断键盘的高度
        observeKeyboardHeight();
    }

    /**
     * Watches every layout pass of the body layout to learn when the soft keyboard opens or
     * closes, then scrolls the row being commented on.
     */
    private void observeKeyboardHeight() {
        bodyLayout = (RelativeLayout) findView(R.id.rl_bodylayout);
        bodyLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Filled with the part of the window left visible, which shrinks from the bottom
                // when the keyboard is up.
                Rect r = new Rect();
                int statusBarHeight = BarUtils.getStatusBarHeight();
                bodyLayout.getWindowVisibleDisplayFrame(r);
                rootHeight = bodyLayout.getRootView().getHeight();
                // Pins the top of the visible frame to the status bar height, so a different reported top does not
                // change the computed height.
                if (r.top != statusBarHeight) {
                    r.top = statusBarHeight;
                }
                // Whatever the root view has beyond the visible frame counts as keyboard; for
                // example, with rootHeight 1920, r.bottom 1120 and a status bar of 60, this gives
                // 1920 - (1120 - 60) = 860.
                int keyboardHeight = rootHeight - (r.bottom - r.top);
                // Layout passes fire often, so only a real change in the measured height goes on
                // to hide the bar or scroll.
                if (keyboardHeight == TempCircleFragment.this.keyboardHeight) {
                    return;
                }
                TempCircleFragment.this.keyboardHeight = keyboardHeight;
                // Stores the input's current height alongside the keyboard height.
                TempCircleFragment.this.inputHeight = commentInput.getHeight();
                // With the keyboard closed, the difference is about the status bar height, for
                // example 1920 - (1920 - 60) = 60, which is under 150, so the bar is hidden along
                // with the keyboard.
                if (keyboardHeight < 150) {//说明是隐藏键盘的情况
                    toggleCommentInput(View.GONE, null);
                    return;
                }
                // A keyboard opened by something other than a comment click has no target row, so
                // no scroll is done.
                if (adapter == null || commentConfig == null) {
                    return;
                }

                // The adapter index becomes a list position by adding 1, or 2 when the unread
                // header sits in front of the data.
                if (hasUnreadHeader) {
                    listView.setSelectionFromTop(commentConfig.circlePosition + 2, getCommentOffset(commentConfig));
                } else {
                    listView.setSelectionFromTop(commentConfig.circlePosition+1, getCommentOffset(commentConfig));
                }
            }
        });
    }

    /**
     * Gives the top offset in pixels for setSelectionFromTop, so that the target row's
     * praise/comment block ends just above the keyboard; a null config gives 0.
     */
    private int getCommentOffset(CommentConfig config) {
        if (config == null) return 0;
        // Worked example: with rootHeight 1920, itemHeight 600, keyboardHeight 800,
        // praiseCommentHeight 200 and SizeUtils.dp2px(20.0F) giving 40, the row top goes to 1920 - 600 - 800 +
        // 200 + 40 = 760.
        int listviewOffset = rootHeight - itemHeight - keyboardHeight + praiseCommentHeight + SizeUtils.dp2px(20.0F); //列表本身要偏移的位置
        if (config.commentType == CommentConfig.Type.REPLY) {
            // A reply anchors on one comment inside the list, not on the end of the praise/comment
            // block, so replyOffset (set in measureCommentItem) and a further SizeUtils.dp2px(10.0F) are taken
            // off.
            listviewOffset = listviewOffset - replyOffset - SizeUtils.dp2px(10.0F);
        }
        return listviewOffset;
    }

    /**
     * Every open and close of the comment bar goes through here; a null config is passed when
     * hiding, and showing needs a non-null config because its replyerName is read.
     */
    private void toggleCommentInput(int visible, CommentConfig config) {
        // Replaces the stored target even when hiding, so the Send handler must read commentConfig
        // before it calls this method.
        commentConfig = config;
        commentInputLayout.setVisibility(visible);
        // Clears any draft text, so text typed for one post is never sent to another.
        commentInput.setText(null);
        // Measures the target row now, while it is still on screen, because the layout listener
        // later uses these sizes to scroll once the keyboard has opened.
        measureCommentItem(config);

        if (visible == View.VISIBLE) {
            commentInput.requestFocus();
            // A config that names a replyer is a reply, and the hint and analytics event switch to
            // the reply form.
            if (config.replyerName != null) {
                commentInput.setHint("回复" + config.replyerName + "：");
                analytics.onEvent(context, "Circle_comment_reply");
            } else {
                commentInput.setHint("评论");
                analytics.onEvent(context, "Circle_comment");
            }
            KeyboardUtils.showSoftInput(commentInput);
        } else if (View.GONE == visible) {
            KeyboardUtils.hideSoftInput(commentInput);
        }
    }

    /**
     * Measures the on-screen row for config.circlePosition and, for replies, how far the chosen
     * comment sits above the end of the praise/comment block; a null config, or a row that is not
     * visible, leaves the earlier sizes unchanged.
     */
    private void measureCommentItem(CommentConfig config) {
        if (config == null) return;
        // getChildAt counts only visible children, so the list position is made relative to the
        // first visible one; for example, circlePosition 3 with no header and first visible
        // position 2 gives child 3 + 1 - 2 = 2.
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        if (hasUnreadHeader) {
            circleItemView = listView.getChildAt(config.circlePosition +2 - firstVisiblePosition);
        }else{
            circleItemView = listView.getChildAt(config.circlePosition +1 - firstVisiblePosition);
        }
        if (circleItemView != null) {
            itemHeight = circleItemView.getHeight();
        }
        if (circleItemView != null) {
            praiseCommentHeight = ((RelativeLayout) circleItemView.findViewById(R.id.ll_praise_comment)).getHeight();
        }
        // Only a reply needs the comment's own place inside the row; a plain comment anchors on
        // the end of the block.
        if (config.commentType == CommentConfig.Type.REPLY && circleItemView != null) {
            CommentListView layoutCommentList = (CommentListView) circleItemView.findViewById(R.id.clv_circle_comment_list);
            if (layoutCommentList == null) return;
            int listHeight = layoutCommentList.getHeight();
            // commentPosition is taken as a child index of the comment list view, so a comment
            // that is not laid out there gives null and replyOffset keeps its previous value.
            View commentItem = layoutCommentList.getChildAt(config.commentPosition);
            if (commentItem != null) {
                replyOffset = 0;
                int bottom = 0;
                // Walks up from the comment toward the row and adds, at each level, the space
                // between a child's bottom and its parent's bottom; for example, a comment ending
                // at 120 in a 300-high list adds 180.
                do {
                    bottom = commentItem.getBottom();
                    commentItem = (View) commentItem.getParent();
                    if (null != commentItem) {
                        replyOffset += commentItem.getHeight() - bottom;
                    }
                } while (commentItem != null && commentItem != circleItemView);
                // Turns the sum, taken from the bottom, into a distance measured from the top of
                // the praise/comment block.
                replyOffset = praiseCommentHeight - replyOffset;
            }
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        // Reads the arguments without a null check, so this fragment needs arguments when it is
        // created.
        Bundle bundle = getArguments();
        flag = bundle.getInt("flag", -1);

        // The adapter shares circleItems by reference, and that is why loadCircles and the event
        // handlers can edit the list and then just call notifyDataSetChanged.
        adapter = new CircleAdapter(context, circleItems, flag);
        refreshListView.setAdapter(adapter);
        initLoader();
        // The first load shows neither the footer nor a loading dialog.
        loadCircles(firstPage, false, false);
    }

    @Override
    protected void setListeners() {
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Whitespace-only input counts as empty and only shows a toast.
                String comment = commentInput.getText().toString().trim();
                if (TextUtils.isEmpty(comment)) {
                    ToastUtils.showShort(getString(R.string.content_null_toast));
                    return;
                }
                // The comment is sent before the bar is closed, because closing sets commentConfig
                // to null.
                sendComment(comment, commentConfig);
                toggleCommentInput(View.GONE, null);
            }
        });
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With the unread header, position 1 is that header and data starts at 2; without
                // it, data starts at 1, and the list position just before the data gets no
                // handling.
                if (hasUnreadHeader) {
                    // Opening the unread list zeroes both push counters and posts a zero-count
                    // NewMessageEvent, which removes the header through onEventMainThread.
                    if (position == 1) {
                        analytics.onEvent(context, "Circle_unread");
                        JPushManager.setDynamicCount(0);
                        JPushManager.setDynamicMessageCount(0);
                        EventBus.getDefault().post(new NewMessageEvent(null, 0));
                        startFragment(CirCleDynamicFragment.class);
                    } else {
                        // Recorded so that a CircleChangedEvent from the details screen can remove
                        // this row.
                        selectedPosition = position - 2;
                        // Guards taps on list rows after the data, such as a footer, whose
                        // position maps past the end of circleItems.
                        if (selectedPosition >= circleItems.size()) return;
                        String circleId = circleItems.get(selectedPosition).getCircleId();
                        Bundle bundle = new BundleBuilder().put("circleId", circleId).put("position", selectedPosition).put("from", "circleFragment").put("flag", flag).build();
                        startFragment(CirCleDetailsFragment.class, bundle);
                    }

                } else {
                    if (position > 0) {
                        selectedPosition = position - 1;
                        if (selectedPosition >= circleItems.size()) return;
                        String circleId = circleItems.get(selectedPosition).getCircleId();
                        Bundle bundle = new BundleBuilder().put("circleId", circleId).put("position", selectedPosition).put("from", "circleFragment").put("flag", flag).build();
                        startFragment(CirCleDetailsFragment.class, bundle);
                    }
                }
            }
        });
        adapter.setCircleItemListener(new CircleAdapter.CircleItemListener() {
            @Override
            public void onPraiseClick(int position, String circleId, View view, boolean isLiked) {
                // Records a praise operation in analytics, then sends the praise request through
                // praiseCircle.
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("state", "praise");
                analytics.onEvent(context, "Circle_operation", map);
                praiseCircle(position, circleId);
            }

            @Override
            public void onCommentClick(CommentConfig config) {
                toggleCommentInput(View.VISIBLE, config);
            }

            @Override
            public void onDeleteClick(int position, String circleId) {
                if (PermissionUtils.hasPermission(context, PermissionUtils.PERMISSION_CALL_PHONE)) {
                    return;
                }
                // Opens the single-action sheet that deletes the whole post at this adapter
                // position.
                showDeleteDialog(new String[]{"删除"}, circleId, position);
            }

            @Override
            public void onHeadClick(String userId) {
                analytics.onEvent(context, "Circle_click_head");
                Bundle bundle = new Bundle();
                bundle.putString("userId", userId);
                openRoute(getActivity(), "/circle/personalList", bundle);
            }

            @Override
            public void onMoreLikeClick(String circleId) {
                analytics.onEvent(context, "Circle_praise_more");
                Bundle bundle = new Bundle();
                bundle.putString("circleId", circleId);
                startFragment(CircleLikePeopleFragment.class, bundle);
            }

            @Override
            public void onCallClick(String phone) {
                // Kept until permission is granted, because the call itself is placed in
                // onPermissionGranted.
                phoneNumber = phone;
                requestPermission(new String[]{Manifest.permission.CALL_PHONE}, requestCallPhoneCode);
            }

            @Override
            public void onItemClick(String circleId, int position) {
                // The adapter already gives a data index here, so no header shift is applied,
                // unlike the list's own item click.
                selectedPosition = position;
                Bundle bundle = new BundleBuilder().put("circleId", circleId).put("position", selectedPosition).put("from", "circleFragment").put("flag", flag).build();
                startFragment(CirCleDetailsFragment.class, bundle);
            }

            @Override
            public void onDeleteCommentClick(int circlePosition, int commentPosition, final String commentId) {
                showDeleteCommentDialog(circlePosition, commentPosition, commentId);
            }
        });
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        switch (requestCode) {
            case requestCallPhoneCode:
                PhoneUtils.callPhone(context, phoneNumber);
                break;
        }
    }

    /**
     * Sends a praise for one post and, on success, copies the server's total likes and like list
     * into the row at position and marks it liked by this user.
     */
    public void praiseCircle(final int position, String circleId) {
        analytics.onEvent(context, "Circle_praise");
        ReqCirCleClick reqCirCleClick = new ReqCirCleClick(circleId);
        CircleHttpClient.request(this.getRequestTag(), reqCirCleClick, new HttpCallback<ResCircleClick>() {
            @Override
            public void onSuccess(Response<Bean<ResCircleClick>> response) {
                if (response.body().isSuccess()) {
                    // position is an adapter index and is read when the reply arrives, so the row
                    // it points to is whatever sits at that index at that moment.
                    adapter.getList().get(position).setLiked(response.body().getData().getTotalLike());
                    adapter.getList().get(position).setLikeList(response.body().getData().getList());
                    adapter.getList().get(position).setLikedIt(true);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            @Override
            public void onError(NonoException e) {
                Logger.print((Object) e.getDisplayMessage());
            }
        });
    }

    /**
     * Posts a comment or reply for config's post; a success puts the server's returned comment at
     * the front of that post's comment list.
     */
    private void sendComment(String comment, final CommentConfig config) {
        ReqCirCleClick reqCirCleClick = new ReqCirCleClick(config.circleId, config.replyerId, comment);
        CircleHttpClient.requestComment(this.getRequestTag(), reqCirCleClick, new HttpCallback<ResCircleCommentListBean>() {
            @Override
            public void onSuccess(Response<Bean<ResCircleCommentListBean>> response) {
                if (response.body().isSuccess()) {
                    List<ResCircleCommentListBean> comments = adapter.getList().get(config.circlePosition).getComments();
                    // Inserted at index 0 so that the new comment shows first, which matches the
                    // order the comment indexes in the row use.
                    comments.add(0, response.body().getData());
                    adapter.getList().get(config.circlePosition).setComments(comments);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            @Override
            public void onError(NonoException e) {
                Logger.print((Object) e.getDisplayMessage());
            }
        });
    }

    /**
     * @param currentPage  页码
     * @param isShowFooter 是否加载更多
     * @param isShowDig    是否显示加载框
     */
    public void loadCircles(final int currentPage, final boolean isShowFooter, boolean isShowDig) {
        ReqCircleList reqCircleList = new ReqCircleList(currentPage, flag);
        // Passing the context to the callback only when isShowDig is true is how the loading
        // dialog is turned on or off.
        CircleHttpClient.request(this.getRequestTag(), reqCircleList, new HttpCallback<ResultCircle>(isShowDig ? context : null) {
            @Override
            public void onSuccess(Response<Bean<ResultCircle>> response) {
                refreshListView.onRefreshComplete();
                hideLoading();
                if (response.body().isSuccess()) {
                    // This is the parameter, not the field, so any request for page 1, whether a
                    // refresh or a retry, replaces the list, and later pages append to it.
                    if (currentPage == 1) {
                        circleItems.clear();
                    }
                    List<ResultCircleItem> resultCircleItems = response.body().getData().getList();
                    if (resultCircleItems != null) {
                        circleItems.addAll(resultCircleItems);
                    }
                    adapter.notifyDataSetChanged();
                    // The empty view appears only when the list is still empty after the reply is
                    // applied, so a load-more that brings no rows leaves the list as it is.
                    if (circleItems.size() == 0) {
                        showEmpty("暂无圈子数据");
                    }
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                    // A failed load-more gives back the page number it took, so that the next
                    // pull-up asks for the same page again; for example, page 3 failing sets the
                    // field back to 2.
                    if (isShowFooter)
                        TempCircleFragment.this.currentPage--;
                    showRetry(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry always restarts from page 1 with a loading dialog, which also
                            // clears any appended pages.
                            TempCircleFragment.this.currentPage = 1;
                            loadCircles(firstPage, false, true);
                        }
                    });
                }
            }

            @Override
            public void onError(NonoException e) {
                if (isShowFooter)
                    TempCircleFragment.this.currentPage--;
                refreshListView.onRefreshComplete();
                hideLoading();
                Logger.print((Object) e.getDisplayMessage());
                showRetry(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        TempCircleFragment.this.currentPage = 1;
                        loadCircles(firstPage, false, true);
                    }
                });
            }
        });
    }

    /**
     * Shows a one-item sheet that deletes a single comment and, on success, removes it from the
     * post's comment list by its index.
     */
    private void showDeleteCommentDialog(final int circlePosition, final int commentIndex, final String commentId) {
        List<ActionSheetModels.ActionSheetItem> items = new ArrayList<>();
        deleteMenuDialog = new ActionSheetDialog(context, items, null);
        // The item is added after the dialog is built, so the list passed in is relied on to be
        // the one the dialog later reads.
        items.add(new ActionSheetModels.ActionSheetItem("删除", 0));
        deleteMenuDialog.setTextSize(14f);
        deleteMenuDialog.setCanceledOnTouchOutside(false);
        deleteMenuDialog.show();
        deleteMenuDialog.setItemClickListener(new ActionSheetListeners.ItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                deleteMenuDialog.dismiss();
                analytics.onEvent(context, "Circle_delete");
                ReqCircleDetele reqCircleDetele = new ReqCircleDetele(commentId);
                CircleHttpClient.request(getRequestTag(), reqCircleDetele, new HttpCallback<Data>() {
                    @Override
                    public void onSuccess(Response<Bean<Data>> response) {
                        if (response.body().isSuccess()) {
                            ToastUtils.showShort(response.body().getMsg());
                            List<ResCircleCommentListBean> comments = adapter.getList().get(circlePosition).getComments();
                            // commentIndex is a list index, so this removes the comment at that
                            // place in the current list.
                            comments.remove(commentIndex);
                            adapter.getList().get(circlePosition).setComments(comments);
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showShort(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onError(NonoException e) {
                        Logger.print((Object) e.getDisplayMessage());
                    }
                });
            }
        });
    }

    @Override
    public void onRefresh() {
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage = 1;
                loadCircles(firstPage, false, true);
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                currentPage++;
                loadCircles(currentPage, true, true);
            }
        }, 500);
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        if (event instanceof CircleChangedEvent) {
            // Removes the post last opened in details, then clears the index so a second event
            // removes nothing.
            if (selectedPosition >= 0) {
                circleItems.remove(selectedPosition);
                adapter.notifyDataSetChanged();
            }
            selectedPosition = -1;
        }
        if (event instanceof CircleRefreshEvent) {
            currentPage = 1;
            loadCircles(firstPage, false, true);
            // A full reload also posts a zero badge count for the tab.
            EventBus.getDefault().post(new TabBadgeEvent(0));
        }
        if (event instanceof CircleDetailPraiseEvent) {
            // The like count is kept as a string, so it is parsed, incremented and stored back;
            // for example, "7" becomes "8".
            int likedTotal = Integer.parseInt(adapter.getList().get(((CircleDetailPraiseEvent) event).getPosition()).getLiked());
            adapter.getList().get(((CircleDetailPraiseEvent) event).getPosition()).setLiked(String.valueOf(likedTotal + 1));
            List<ResCircleLikeListBean> listBeanList = adapter.getList().get(((CircleDetailPraiseEvent) event).getPosition()).getLikeList();
            // The current user is put first in the like list, so the row shows the new praise at
            // once without fetching the post again.
            listBeanList.add(0, new ResCircleLikeListBean(UserUtils.getUserId(context)));
            adapter.getList().get(((CircleDetailPraiseEvent) event).getPosition()).setLikeList(listBeanList);
            adapter.getList().get(((CircleDetailPraiseEvent) event).getPosition()).setLikedIt(true);
            adapter.notifyDataSetChanged();
        }
        if (event instanceof NewMessageEvent) {
            final NewMessageEvent newMessageEvent = (NewMessageEvent) event;
            // Any count above zero shows or refreshes the unread header, and zero or below removes
            // it; both UI changes are posted to the UI thread.
            if (newMessageEvent.getCount() > 0) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ImageLoader.load(AppSession.getInstance().getAvatarUrl(), newMessageEvent.getImage(), headImage, R.drawable.broker_default_icon);
                        // Counts above 99 are capped in the text; for example, a count of 150
                        // shows "99条新消息".
                        headerContentText.setText(newMessageEvent.getCount() > 99 ? "99条新消息" : newMessageEvent.getCount() + "条新消息");
                        // Only the first positive event adds the header, so a repeated event
                        // updates the avatar and text without adding the header again.
                        if (!hasUnreadHeader) {
                            listView.addHeaderView(headerView);
                        }
                        hasUnreadHeader = true;
                        adapter.notifyDataSetChanged();
                    }
                });
            } else {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Removes the header only if it was added, then clears the flag so list
                        // positions shift back by one.
                        if (hasUnreadHeader) {
                            listView.removeHeaderView(headerView);
                        }
                        hasUnreadHeader = false;
                        adapter.notifyDataSetChanged();
                    }
                });
            }

        }
        // Closes the comment bar when another part of the app asks for it; the commentInput check
        // means the event is ignored before initViews has run.
        if (event instanceof CommentDismissEvent && commentInput != null) {
            if (commentInputLayout.getVisibility() == View.VISIBLE) {
                toggleCommentInput(View.GONE, null);
            }
        }
    }

    /**
     * Asks to confirm deleting a whole post; commentId here is the post id passed in by
     * onDeleteClick, and position is its index in circleItems.
     */
    private void showDeleteDialog(String[] items, final String commentId, final int position) {
        final ActionSheetDialog dialog = new ActionSheetDialog(context, items, null);
        dialog.setTitleColor(android.support.v4.content.ContextCompat.getColor(context, R.color.app_color));
        dialog.setTitleVisible(true);
        dialog.setTitle("操作");
        dialog.setCancelColor(android.support.v4.content.ContextCompat.getColor(context, R.color.black));
        dialog.setButtonColor(android.support.v4.content.ContextCompat.getColor(context, R.color.app_color));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelListener(new ActionSheetDialog.ActionSheetCallback() {
            @Override
            public void onCancel() {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("state", "cancel");
                analytics.onEvent(context, "Circle_delete_button", map);
            }
        });
        dialog.setItemClickListener(new ActionSheetListeners.ItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int itemPosition, long id) {
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("state", "determine");
                analytics.onEvent(context, "Circle_delete_button", map);
                // The post is removed from the list only after the server confirms; on an error
                // reply the dialog stays open, and on a network error it closes.
                ReqDeleteById data = new ReqDeleteById(commentId);
                CircleHttpClient.request(getRequestTag(), data, new HttpCallback<Data>(context) {
                    @Override
                    public void onSuccess(Response<Bean<Data>> response) {
                        if (response.body().isSuccess()) {
                            // The index was captured when the sheet was opened, so it points at
                            // whatever row is at that index when the reply arrives.
                            circleItems.remove(position);
                            adapter.notifyDataSetChanged();
                            dialog.dismiss();
                        } else {
                            ToastUtils.showShort(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onError(NonoException e) {
                        dialog.dismiss();
                        Logger.print((Object) e.getDisplayMessage());
                    }
                });
            }
        });
        dialog.show();
    }

    @Override
    public void onResume() {
        super.onResume();
        selectedPosition = -1;
    }
}
