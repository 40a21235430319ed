/*
 * Searches circle posts by keyword within a chosen city, and lets the user like, comment on, reply
 * to and delete the posts and comments in the results. A keyword submitted from the keyboard, or a
 * pull gesture, calls getMessage, which pages search results into mList and the feed adapter. The
 * adapter's action listener sends likes, comments, deletions, calls and navigation back into this
 * fragment. The comment input bar shares the config field with a global-layout listener:
 * updateEditVisible stores the target and measures the tapped row, then the listener sees the
 * keyboard height change and scrolls the list so the row sits just above the input. Events from
 * other screens keep the list in step, removing a post deleted in its detail page or applying a
 * like made there.
 */
package com.quanotor.partner.view.circle;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.phone.PermissionUtil;
import app.phone.PhoneIntentUtil;

import com.orhanobut.logger.e;
import com.quanotor.partner.R;
import com.quanotor.partner.adapter.circle.CircleFeedAdapter;
import com.quanotor.partner.api.CircleApi;
import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.listener.SimpleTextWatcher;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.CircleCities;
import com.quanotor.partner.common_lib.CircleSearchBean;
import com.quanotor.partner.common_lib.CommentConfig;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqCirCleClick;
import com.quanotor.partner.common_lib.ReqCircleDetele;
import com.quanotor.partner.common_lib.ReqDeleteById;
import com.quanotor.partner.common_lib.ResCircleClick;
import com.quanotor.partner.common_lib.ResCircleCommentListBean;
import com.quanotor.partner.common_lib.ResCircleLikeListBean;
import com.quanotor.partner.common_lib.ResultCircle;
import com.quanotor.partner.common_lib.ResultCircleItem;
import com.quanotor.partner.common_lib.ResultConfig;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.corelib.typeface.EditTextFont;
import com.quanotor.partner.data.RegionManager;
import com.quanotor.partner.event.CircleDeletedEvent;
import com.quanotor.partner.event.CircleDetailPraiseEvent;
import com.quanotor.partner.event.GoPersonDetailEvent;
import com.quanotor.partner.event.TripleStringSubEvent;
import com.quanotor.partner.http.bundle.BundleBuilder;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.http.NonoException;
import com.quanotor.module_base.utils.DensityUtils;
import com.quanotor.partner.utils.KeyboardUtils;
import com.quanotor.partner.utils.LogUtils;
import com.quanotor.partner.utils.PermissionUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.widget.CommentListView;
import com.quanotor.partner.widget.popwindow.spinner.CustemObject;
import com.quanotor.partner.widget.popwindow.spinner.SpinerAdapter;
import com.quanotor.partner.widget.popwindow.spinner.SpinerPopWindow;

import com.quanotor.partner.dialog.ActionSheetDialog;
import com.quanotor.partner.dialog.model.SheetItem;
import com.quanotor.partner.dialog.listener.OnSheetItemClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

/**
 * <p>
 * 搜索圈子
 */

public class SearchCircleFragment extends AbsPullRefreshFragment implements View.OnClickListener, SpinerPopWindow.OnSpinerItemClickListener {
    /**
     * Search text; getMessage refuses to query while it is empty, and its text listener toggles
     * the clear button.
     */
    private EditText mKeyWord;
    /**
     * Next page number to request; it is reset to 1 on refresh and incremented after each
     * successful page, so after the first page loads it is 2 and load-more asks for page 2.
     */
    private int mCurrentPage;
    private TextView mBranch;
    /**
     * City id sent with every search; it starts as the user's city, changes when a spinner entry
     * is picked, and getCityName may overwrite it with the fallback id.
     */
    private long mBranchId;
    /**
     * Rows shown by the feed; handed to the adapter at creation, cleared or appended by
     * getMessage, and removed from by post deletion and by CircleDeletedEvent.
     */
    private List<ResultCircleItem> mList = new ArrayList<>();
    private CircleFeedAdapter mAdapter;
    private View mDelete;
    /**
     * Spinner entries built in initData from the configured cities, or from two fixed entries when
     * none come back.
     */
    private List<CustemObject> nameList = new ArrayList<>();
    private SpinerPopWindow mSpinerPopWindow;
    private SpinerAdapter mSpinnerAdapter;
    private ListView listview;
    /**
     * Number stored by the call action so the permission callback can dial it after access is
     * granted.
     */
    private String mPhone;
    /**
     * Request code that ties the call-permission request to its branch in
     * onRequestPermissionsResult.
     */
    private final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 120;
    /**
     * Index into mList of the post last opened in the detail screen, or -1; a CircleDeletedEvent
     * removes that row and resets this to -1.
     */
    private int mPosition = -1;

    //评论相关==================
    private CommentConfig config;//操作类型，评论，回复

    private LinearLayout ll_comment_input;
    private EditTextFont et_circle_inputcomment;
    private TextView tv_comment_send;
    private RelativeLayout bodyLayout;
    private int screenHeight;//屏幕高度
    private int editTextBodyHeight;//评论输入框的高度
    /**
     * Updated only by the layout listener and starts at 0; only a different value triggers
     * handling, and getListviewOffset subtracts it.
     */
    private int currentKeyboardH;//当前软键盘高度
    private ActionSheetDialog sheetDialog;
    private List<CircleCities> mCircleCities;
    private int softInputHeight;
    private int circlePosition;
    private int commentLvHeight;//当前操作的CircleItem中评论和赞区域的高度
    private int selectCircleItemH;//被点击的CircleItem的高度
    /**
     * Computed by walking up from the tapped comment in measureCircleItemPosition and used only
     * for replies.
     */
    private int selectCommentItemOffset;//被点击的评论到所属CircleItem底部的距离

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_circle;
    }

    @Override
    protected void initView() {
        setVisibleTitleBar(false);
        mBranch = (TextView) findViewById(R.id.search_circle_branch);
        mKeyWord = (EditText) findViewById(R.id.search_circle_keyword);
        mDelete = findViewById(R.id.iv_delete);
        ll_comment_input = (LinearLayout) findViewById(R.id.ll_comment_input);
        et_circle_inputcomment = (EditTextFont) findViewById(R.id.et_circle_inputcomment);
        tv_comment_send = (TextView) findViewById(R.id.tv_comment_send);

        // While the comment bar is open, any touch on the list closes it and returns true, so the
        // touch is consumed instead of scrolling or clicking a row.
        mListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (ll_comment_input.getVisibility() == View.VISIBLE) {
                    updateEditVisible(View.GONE, null);
                    return true;
                } else {
                    return false;
                }
            }
        });
        // Registered after the comment views are looked up, because the listener reads
        // et_circle_inputcomment.
        setViewTreeObserver();
    }

    @Override
    protected void initData(Bundle bundle) {
        // Starts from the signed-in user's city so the matching spinner entry can be marked
        // selected below.
        mBranchId = BaseApplication.userInfo.getCity();
        mSpinnerAdapter = new SpinerAdapter(mContext, nameList);
        //配置信息
        ResultConfig config = RegionManager.getInstance().getConfig();
        if (config != null) {
            mCircleCities = config.getCircleCityes();
            if (mCircleCities != null) {
                // Each configured city becomes one spinner entry; the one whose id equals
                // mBranchId is flagged selected.
                for (CircleCities cityes : mCircleCities) {
                    CustemObject custemObject = new CustemObject();
                    custemObject.setData(cityes.getCityName());
                    custemObject.setId(cityes.getCityId());
                    if (cityes.getCityId() == mBranchId) {
                        custemObject.setSelect(true);
                    }
                    nameList.add(custemObject);
                }
            }
        }
        // Fallback when the config is missing or lists no cities: two fixed entries, each selected
        // only if its id equals mBranchId.
        if (nameList.size() == 0) {
            CustemObject custemObject = new CustemObject();
            custemObject.setData("东莞");
            custemObject.setId(441900);
            custemObject.setSelect(441900L == mBranchId ? true : false);
            nameList.add(custemObject);

            custemObject = new CustemObject();
            custemObject.setData("深圳");
            custemObject.setId(440300);
            custemObject.setSelect(440300L == mBranchId ? true : false);
            nameList.add(custemObject);
        }
        // The popup reads its entries through mSpinnerAdapter, and picks come back to onItemClick.
        mSpinerPopWindow = new SpinerPopWindow(mContext);
        mSpinerPopWindow.setAdatper(mSpinnerAdapter);
        mSpinerPopWindow.setOnItemClickListener(this);
        // The pull-to-refresh wrapper's inner ListView; setListener and the layout listener
        // dereference this field, so it has to be assigned before they run.
        listview = mListView.getRefreshableView();
        mAdapter = new CircleFeedAdapter(mContext, mList, Integer.MAX_VALUE);
        listview.setAdapter(mAdapter);
        // Resolves the label; if mBranchId matches no entry, getCityName also resets mBranchId to
        // the fallback id.
        mBranch.setText(getCityName(mBranchId));
    }

    /**
     * 设置监听，主要是监听键盘弹出和收起之后对输入框的位置调整
     */
    private void setViewTreeObserver() {

        bodyLayout = (RelativeLayout) findViewById(R.id.rl_bodylayout);
        // Fires on every layout pass; it derives the keyboard height from the visible frame and
        // acts only when that height changes.
        bodyLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                int statusBarH = getStatusBarHeight();//状态栏高度
                //获取当前界面可视部分
                bodyLayout.getWindowVisibleDisplayFrame(r);
                //获取屏幕的高度
                screenHeight = bodyLayout.getRootView().getHeight();
                //计算需要的高度
                if (r.top != statusBarH) {
                    //r.top代表的是状态栏高度，在沉浸式状态栏时r.top＝0，通过getStatusBarHeight获取状态栏高度
                    r.top = statusBarH;
                }
                // Example: root height 1920, top forced to 72 and visible bottom 1100 give 1920 -
                // (1100 - 72) = 892, which is handled as an open keyboard.
                int keyboardH = screenHeight - (r.bottom - r.top);
                // Skipping unchanged heights keeps the scroll from being reapplied on layout
                // passes that did not move the keyboard.
                if (keyboardH == currentKeyboardH) {//有变化时才处理
                    return;
                }

                currentKeyboardH = keyboardH;//当前键盘高度
                editTextBodyHeight = et_circle_inputcomment.getHeight();
                // Heights below 50 px count as a closed keyboard, so the comment bar is hidden and
                // config is cleared as well.
                if (keyboardH < 50) {//说明是隐藏键盘
                    updateEditVisible(View.GONE, null);

                } else {//显示键盘

                    // config is non-null only while updateEditVisible has set a comment target;
                    // the post at config.circlePosition is then placed at the pixel offset from
                    // the list top that getListviewOffset computes.
                    if (mAdapter != null && config != null) {
                        LogUtils.logError("config.circlePosition" + config.circlePosition);
                        listview.setSelectionFromTop(config.circlePosition, getListviewOffset(config));//这个方法实现挪动，类似scrollto
                    }
                }
            }
        });
    }

    /**
     * 测量出 comment_input在哪个位置之下
     * 评论的位置 -- 控件底部 到 cirle底部的距离=选中item的底部到屏幕底部距离
     * 当选中评论时，需要 评论位置到listview底部 + 控件底部 到 cirle底部的距离
     */
    private int getListviewOffset(CommentConfig commentConfig) {
        // With no target there is nothing to align, so the row is placed at the top.
        if (commentConfig == null) {
            return 0;
        }
        // Example at density 3 (20 dp = 60 px): screen 1920, row 600, keyboard 800,
        // like-and-comment area 200 give 1920 - 600 - 800 + 200 + 60 = 780 px from the list top.
        int listviewOffset =
                screenHeight - selectCircleItemH - currentKeyboardH + commentLvHeight//这就是除去键盘，除去 cirleItem除去 都减去后是 输入框上面的可用部分高度,
                        + DensityUtils.dip2px(mContext, 20);//输入框上面的缝隙
        // For a reply the row moves further up by the tapped comment's distance to the row bottom
        // plus 10 dp; with a 100 px distance and 30 px, 780 becomes 650.
        if (commentConfig.commentType == CommentConfig.Type.REPLY) {//如果是评论评论
            listviewOffset = listviewOffset - selectCommentItemOffset - DensityUtils.dip2px(mContext, 10);
        }
        return listviewOffset;
    }


    /**
     * 获取状态栏高度
     */
    private int getStatusBarHeight() {
        // Stays 0 when the platform's status_bar_height dimen is not found, because getIdentifier
        // then returns 0.
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height",
                "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * 编辑框显示与隐藏的时候处理
     */
    private void updateEditVisible(int visibility, CommentConfig commentConfig) {
        // Stored before measuring so measureCircleItemPosition and the layout listener see the new
        // target; passing null when hiding stops the listener from scrolling.
        config = commentConfig;
        ll_comment_input.setVisibility(visibility);
        // Clears any draft each time the bar is shown or hidden.
        et_circle_inputcomment.setText(null);

        measureCircleItemPosition(config);//计算出 当前点击的Item的位置，包括高度以及点击的评论的位置，用于后面计算滑动距离
        // When showing, commentConfig must be non-null because its replyerName is read; the hint
        // and analytics event differ between a reply and a plain comment.
        if (View.VISIBLE == visibility) {
            et_circle_inputcomment.requestFocus();
            if (commentConfig.replyerName != null) {
                et_circle_inputcomment.setHint("回复" + commentConfig.replyerName + "：");
                analytics.onEvent(mContext, "Circle_comment_reply");
            } else {
                et_circle_inputcomment.setHint("评论");
                analytics.onEvent(mContext, "Circle_comment");
            }
            // Opening the keyboard changes the layout, so the listener then scrolls using the
            // values just measured.
            KeyboardUtils.showKeyboard(et_circle_inputcomment.getContext(), et_circle_inputcomment);
        } else if (View.GONE == visibility) {
            KeyboardUtils.hideKeyboard(et_circle_inputcomment.getContext(), et_circle_inputcomment);
        }
    }

    /**
     * 测量出 所有需要测的值
     */
    private void measureCircleItemPosition(CommentConfig config) {
        // The measurements keep their previous values when there is no target or the row is not on
        // screen.
        if (config == null) {
            return;
        }
        int firstPosition = listview.getFirstVisiblePosition();//如果有headerview的话，这个是会算上这个headerview
        // getChildAt takes an index among visible children, and the +1 skips a header row counted
        // by getFirstVisiblePosition; post 5 with first visible position 3 is child 5 + 1 - 3 = 3.
        View selectCircleItem = listview.getChildAt(config.circlePosition + 1 - firstPosition);
        LogUtils.logError("circlePosition==" + circlePosition + "----" + firstPosition);
        if (selectCircleItem == null) {
            return;
        }
        selectCircleItemH = selectCircleItem.getHeight();

        // Height of the like-and-comment area, added back in getListviewOffset.
        commentLvHeight = ((RelativeLayout) selectCircleItem.findViewById(R.id.ll_praise_comment)).getHeight();//评论和赞的高度

        // Only replies need the tapped comment's offset; plain comments use the row measurements
        // alone.
        if (config.commentType == CommentConfig.Type.REPLY) {//如果是评论评论
            //找到要回复的评论view,计算出该view距离所属动态底部的距离selectCommentItemOffset
            CommentListView commentLv = (CommentListView) selectCircleItem.findViewById(R.id.clv_circle_comment_list);
            if (commentLv == null) {
                return;
            }
            int commentLvH = commentLv.getHeight();//当前动态评论的高度
            //找到要回复的评论view
            View selectCommentItem = commentLv.getChildAt(config.commentPosition);
            if (selectCommentItem != null) {
                //选择的commentItem距选择的CircleItem底部的距离
                selectCommentItemOffset = 0;
                View parentView = selectCommentItem;
                // Walks up from the comment to the post row, adding at each level the gap between
                // a child's bottom and its parent's height; a comment bottom of 120 in a 200-high
                // parent adds 80, then that parent's bottom of 400 in a 500-high row adds 100, for
                // 180 in total; it stops early if the chain ends without reaching the row.
                do {
                    int subItemBottom = parentView.getBottom();
                    parentView = (View) parentView.getParent();
                    if (null != parentView) {
                        selectCommentItemOffset += parentView.getHeight() - subItemBottom;
                    }
                    if (null == parentView) {
                        break;
                    }
                } while (parentView != selectCircleItem);
            }
        }
    }

    @Override
    protected void setListener() {
        findViewById(R.id.search_circle_cancel).setOnClickListener(this);
        mBranch.setOnClickListener(this);
        tv_comment_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String commentContent = et_circle_inputcomment.getText().toString().trim();
                if (TextUtils.isEmpty(commentContent)) {
                    ToastUtils.showShortToast(mContext, getString(R.string.content_null_toast));
                } else {
                    // initComment receives config before updateEditVisible clears it; swapping
                    // these two calls would send the comment with a null target.
                    initComment(commentContent, config);
                    updateEditVisible(View.GONE, null);
                }
            }
        });
        mKeyWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtils.logError(actionId + "action id");
                // The keyboard is dismissed on every editor action; only the search action with a
                // nonempty keyword starts a fresh first-page search.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // 隐藏软键盘
                imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    analytics.onEvent(mContext, "Search_for_circles");
                    if (!TextUtils.isEmpty(mKeyWord.getText().toString())) {
                        mCurrentPage = 1;
                        getMessage(true);
                        analytics.onEvent(mContext, "Search_click_search");
                    }
                }
                // Returning false lets the default editor-action handling continue.
                return false;
            }
        });
        // The clear button is shown only while the keyword is nonempty.
        mKeyWord.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            protected void onChanged(Editable s) {
                if (s.toString().length() == 0) {
                    mDelete.setVisibility(View.GONE);
                } else {
                    mDelete.setVisibility(View.VISIBLE);
                }
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is a header row, so list positions are shifted down by one into
                // mList; the index is kept in mPosition so a deletion in the detail screen can
                // remove this row.
                if (position > 0) {
                    mPosition = position - 1;
                    if (mPosition < mList.size()) {
                        String circleId = mList.get(mPosition).getCircleId();
                        Bundle bundle = new BundleBuilder().putString("circleId", circleId).putInt("position", mPosition).putString("from", "circleFragment").putInt("flag", Integer.MAX_VALUE).getBundle();
                        go(CirCleDetailsFragment.class, bundle);
                    }
                }
            }
        });

        mDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the keyword and hides the clear button directly.
                mKeyWord.setText("");
                mDelete.setVisibility(View.GONE);
            }
        });


        // Adapter actions route back here, and likes, comments and deletions update the adapter's
        // rows by the position the adapter passes.
        mAdapter.setListener(new CircleFeedAdapter.CircleActionListener() {
            @Override
            public void praise(final int position, final String circleId, View view, boolean isPraise) {
                HashMap<String, String> map = new HashMap<>();
                map.put("state", "praise");
                analytics.onEvent(mContext, "Circle_operation", map);
                initClick(position, circleId);
            }


            @Override
            public void comment(CommentConfig commentConfig) {
                updateEditVisible(View.VISIBLE, commentConfig);
            }

            @Override
            public void delete(int position, String id) {
                // The delete dialog opens only when the storage permission is not lacking;
                // otherwise the tap does nothing.
                if (!PermissionUtils.lacksPermission(mContext, PermissionUtils.STORAGE_PERMISSION)) {
                    showDiaLog(new String[]{"删除"}, id, position);
                }
            }

            //查看个人详情
            @Override
            public void goDetailInfo(String userId) {
                analytics.onEvent(mContext, "Circle_click_head");
                Bundle bundle = new Bundle();
                bundle.putString("userId", userId);
                go(PersonalDetailsFragment.class, bundle);
            }

            @Override
            public void goPraiseList(String id) {
                analytics.onEvent(mContext, "Circle_praise_more");
                Bundle bundle = new Bundle();
                bundle.putString("circleId", id);
                go(CircleLikePeopleFragment.class, bundle);
            }

            @Override
            public void call(String phone) {
                // Kept for onRequestPermissionsResult; without the call permission, dialing
                // happens there after a grant.
                mPhone = phone;
                if (PermissionUtil.checkCallPhonePermission(mContext)) {
                    PhoneIntentUtil.dialNumber(mContext, phone);
                } else {
                    requestPermissions(new String[]{PermissionUtil.phoneCallSmsPermissions[1]}, MY_PERMISSIONS_REQUEST_READ_CONTACTS);
                }
            }

            //查看最新评论
            @Override
            public void goCircleDetailList(String circleId, int position) {
                // Opens the detail screen from a post's comment link; unlike a row tap, it leaves
                // mPosition unchanged.
                Bundle bundle = new BundleBuilder().putString("circleId", circleId).putInt("position", position).putString("from", "circleFragment").putInt("flag", Integer.MAX_VALUE).getBundle();
                go(CirCleDetailsFragment.class, bundle);
            }

            //删除评论
            @Override
            public void deleteComment(final int position, int circlePosition, String commentId) {
                // position identifies the post and circlePosition the comment within it, as the
                // success handler uses them.
                showDiaLog(position, circlePosition, commentId);
            }
        });
    }

    //删除评论
    private void showDiaLog(final int position, final int circlePosition, final String commentId) {
        // Sheet with a single delete item; the captured indices pick which comment is removed on
        // success.
        List<SheetItem> mList = new ArrayList<>();
        sheetDialog = new ActionSheetDialog(mContext, mList, null);
        mList.add(new SheetItem("删除", 0));
        sheetDialog.setItemTextSize(14);
        sheetDialog.setCanceledOnTouchOutside(false);
        sheetDialog.show();
        sheetDialog.setOnSheetItemClickListener(new OnSheetItemClickListener() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position1, long id) {
                sheetDialog.dismiss();
                analytics.onEvent(mContext, "Circle_delete");
                ReqCircleDetele circleDetele = new ReqCircleDetele(commentId);
                CircleApi.deleteCircle(getPhoneState(), circleDetele, new BeanSubscriber<Data>() {
                    @Override
                    public void onResponses(Response<Bean<Data>> response) {
                        // Success removes the comment at circlePosition from the comments of post
                        // position and redraws; the server message is toasted in both branches.
                        if (response.body().isSuccess()) {
                            ToastUtils.showShortToast(mContext, response.body().getMsg());
                            List<ResCircleCommentListBean> mlist = mAdapter.getList().get(position).getComments();
                            mlist.remove(circlePosition);
                            mAdapter.getList().get(position).setComments(mlist);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showShortToast(mContext, response.body().getMsg());
                        }
                    }

                    @Override
                    public void onFailures(NonoException exception) {
                        LogUtils.handleException(mContext, exception);
                    }
                });
            }
        });
    }

    public void initClick(final int position, final String circleId) {
        // Optimistic update: when the post is not yet liked, the count rises by one, the user's
        // avatar goes first in the like list (created if null) and the post is marked liked before
        // the request returns, so 4 likes show as 5 at once.
        if (!mAdapter.getList().get(position).isLikedIt()) {
            mAdapter.getList().get(position).setLiked(mAdapter.getList().get(position).getLiked() + 1);
            List<ResCircleLikeListBean> praiseList = mAdapter.getList().get(position).getLikeList();
            if (praiseList == null) {
                praiseList = new ArrayList<>();
            }
            praiseList.add(0, new ResCircleLikeListBean(BaseApplication.userInfo.getPhotoUrl()));
            mAdapter.getList().get(position).setLikeList(praiseList);
            mAdapter.getList().get(position).setLikedIt(true);
            mAdapter.notifyDataSetChanged();
        }
        analytics.onEvent(mContext, "Circle_praise");
        // The request is sent even if the post was already liked; a successful reply replaces the
        // local count and like list with the server's values.
        ReqCirCleClick request = new ReqCirCleClick(circleId);
        CircleApi.clickCircle(getPhoneState(), request, new BeanSubscriber<ResCircleClick>() {
            @Override
            public void onResponses(Response<Bean<ResCircleClick>> response) {
                if (response.body().isSuccess()) {
                    mAdapter.getList().get(position).setLiked(response.body().getData().getTotalLike());
                    mAdapter.getList().get(position).setLikeList(response.body().getData().getList());
                    mAdapter.getList().get(position).setLikedIt(true);
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showShortToast(mContext, response.body().getMsg());
                }
            }

            @Override
            public void onFailures(NonoException exception) {
                LogUtils.handleException(mContext, exception);
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Cancel closes the host activity; the city label opens the spinner below itself.
        switch (v.getId()) {
            case R.id.search_circle_cancel:
                getActivity().finish();
                break;
            case R.id.search_circle_branch:
                mSpinerPopWindow.showAsDropDown(mBranch);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化评论
     */
    private void initComment(String commentContent, final CommentConfig commentConfig) {
        // Sends the target post id, the replyer id and the text; commentConfig is captured, so the
        // result lands on the post that was the target when sending.
        ReqCirCleClick request = new ReqCirCleClick(commentConfig.circleId, commentConfig.replyerId, commentContent);
        CircleApi.unclickCircle(getPhoneState(), request, new BeanSubscriber<ResCircleCommentListBean>() {
            @Override
            public void onResponses(Response<Bean<ResCircleCommentListBean>> response) {
                if (response.body().isSuccess()) {
                    List<ResCircleCommentListBean> mlist = mAdapter.getList().get(commentConfig.circlePosition).getComments();
                    // The new comment returned by the server is inserted first in that post's
                    // comment list.
                    mlist.add(0, response.body().getData());
                    mAdapter.getList().get(commentConfig.circlePosition).setComments(mlist);
                    mAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showShortToast(mContext, response.body().getMsg());
                }
            }

            @Override
            public void onFailures(NonoException exception) {
                LogUtils.handleException(mContext, exception);
            }
        });

    }

    @Override
    protected PullToRefreshBase.Mode setMode() {
        // Only pull-from-start is enabled until a search succeeds; getMessage then switches to
        // both directions.
        return PullToRefreshBase.Mode.PULL_FROM_START;
    }

    @Override
    public void onRefresh() {
        // Runs 200 ms later; refresh resets to page 1 and replaces the list.
        listview.postDelayed(new Runnable() {
            @Override
            public void run() {
                mCurrentPage = 1;
                getMessage(true);
            }
        }, 200);
    }

    @Override
    public void onLoadMore() {
        listview.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Load-more keeps mCurrentPage, so it requests the page after the last one that
                // loaded.
                getMessage(false);
            }
        }, 200);
    }

    private void getMessage(final boolean isRefresh) {
        String s = mKeyWord.getText().toString();
        // An empty keyword shows a prompt and sends no request.
        if (TextUtils.isEmpty(s)) {
            ToastUtils.showLongToast(mContext, "请输入查询条件");
            return;
        }
        if (isRefresh) {
            mCurrentPage = 1;
        }
        CircleSearchBean searchBean = new CircleSearchBean(mCurrentPage, mBranchId, s);
        CircleApi.searchCircle(getPhoneState(), searchBean, new BeanSubscriber<ResultCircle>() {
            @Override
            public void onResponses(Response<Bean<ResultCircle>> response) {
                // Stops the refresh indicator before the result is checked.
                mListView.onRefreshComplete();
                if (response.body().isSuccess()) {
                    // Refresh replaces the rows and load-more appends them; in both cases the page
                    // counter advances by one.
                    if (isRefresh) {
                        mList.clear();
                    }
                    mList.addAll(response.body().getData().getList());
                    mCurrentPage++;
                    mAdapter.notifyDataSetChanged();

                    // Load-more is enabled after a success, but withdrawn again, with a no-results
                    // toast, when the whole list is still empty.
                    mListView.setMode(PullToRefreshBase.Mode.BOTH);
                    if (mList.size() == 0) {
                        ToastUtils.showShortToast(getContext(), "没有您要搜索的信息");
                        mListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                } else {
                    ToastUtils.showShortToast(mContext, response.body().getMsg());
                }
            }

            @Override
            public void onFailures(NonoException exception) {
                // A failure ends the refresh indicator and leaves the list and the page counter
                // unchanged.
                mListView.onRefreshComplete();
                e.a(exception.getDisplayMessage());
            }
        });
    }

    //弹出对话框
    private void showDiaLog(String[] items, final String id, final int position) {
        // Action sheet for deleting a whole post; cancel and confirm each send an analytics event
        // with a different state value.
        final ActionSheetDialog dialog = new ActionSheetDialog(mContext, items, null);
        dialog.setItemTextColor(ContextCompat.getColor(mContext, R.color.app_color_red));
        dialog.setTitleVisible(true);
        dialog.setTitleText("操作");
        dialog.setTitleTextColor(ContextCompat.getColor(mContext, R.color.black));
        dialog.setCancelTextColor(ContextCompat.getColor(mContext, R.color.app_color_red));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelListener(new ActionSheetDialog.CancelListener() {
            @Override
            public void cancel() {
                HashMap<String, String> map = new HashMap<>();
                map.put("state", "cancel");
                analytics.onEvent(mContext, "Circle_delete_button", map);
            }
        });
        dialog.setOnSheetItemClickListener(new OnSheetItemClickListener() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int pos,
                                        long id1) {
                HashMap<String, String> map = new HashMap<>();
                map.put("state", "determine");
                analytics.onEvent(mContext, "Circle_delete_button", map);
                // Confirm sends the post id captured when the dialog was built; on failure the
                // dialog closes and the error is handled.
                ReqDeleteById delete = new ReqDeleteById(id);
                CircleApi.deleteById(getPhoneState(), delete, new BeanSubscriber<Data>(mContext) {
                    @Override
                    public void onResponses(Response<Bean<Data>> response) {
                        // Only HTTP 200 with a success flag removes the row at the position
                        // captured when the dialog opened and dismisses the dialog. The server
                        // message is toasted either way.
                        if (response.code() == 200 && response.body().isSuccess()) {
                            mList.remove(position);
                            mAdapter.notifyDataSetChanged();
                            dialog.dismiss();
                        }
                        ToastUtils.showShortToast(mContext, response.body().getMsg());
                    }

                    @Override
                    public void onFailures(NonoException exception) {
                        dialog.dismiss();
                        LogUtils.handleException(mContext, exception);
                    }
                });
            }
        });
        dialog.show();
    }

    @Override
    public void onItemClick(int pos) {
        // Picking a city updates the label and mBranchId, then reruns the search from page 1; with
        // an empty keyword getMessage only shows its prompt.
        final CustemObject custemObject = nameList.get(pos);
        mBranch.setText(custemObject.getData());
        mBranchId = custemObject.getId();
        getMessage(true);
    }

    private String getCityName(long cityId) {
        // Returns the matching entry's name; with no match it sets mBranchId to the fallback id as
        // a side effect and returns the fallback name, so the label and the id used in searches
        // stay paired.
        long id = 440300L;
        String city = "深圳";
        for (CustemObject object : nameList) {
            if (object.getId() == cityId) {
                return object.getData();
            }
        }
        mBranchId = id;
        return city;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResult) {
        // Dialing happens only if every entry in grantResult is granted; an empty array leaves the
        // flag true, and other request codes go to the superclass.
        boolean permissionEnable = true;
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_CONTACTS:
                for (int grant : grantResult) {
                    if (grant != PackageManager.PERMISSION_GRANTED) {
                        permissionEnable = false;
                    }
                }
                if (permissionEnable) {
                    PhoneIntentUtil.dialNumber(mContext, mPhone);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResult);
                break;
        }
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);

        // Removes the row last opened in the detail screen and resets mPosition to -1, so a
        // repeated event removes nothing more.
        if (event instanceof CircleDeletedEvent) {
            if (mPosition >= 0) {
                mList.remove(mPosition);
                mAdapter.notifyDataSetChanged();
            }
            mPosition = -1;
        } else if (event instanceof CircleDetailPraiseEvent) {
            // Applies a like made in the detail screen the way initClick does its optimistic
            // update, using the event's position into the adapter list.
            CircleDetailPraiseEvent subEvent = (CircleDetailPraiseEvent) event;
            mAdapter.getList().get(subEvent.getPosition()).setLiked(mAdapter.getList().get(subEvent.getPosition()).getLiked() + 1);
            List<ResCircleLikeListBean> list = mAdapter.getList().get(subEvent.getPosition()).getLikeList();
            if (list == null) {
                list = new ArrayList<>();
            }
            list.add(0, new ResCircleLikeListBean(BaseApplication.userInfo.getPhotoUrl()));
            mAdapter.getList().get(subEvent.getPosition()).setLikeList(list);
            mAdapter.getList().get(subEvent.getPosition()).setLikedIt(true);
            mAdapter.notifyDataSetChanged();
        } else if (event instanceof TripleStringSubEvent) {

            // Closes the comment bar only if it is open.
            if (et_circle_inputcomment != null && ll_comment_input.getVisibility() == View.VISIBLE) {
                updateEditVisible(View.GONE, null);
            }
        } else if (event instanceof GoPersonDetailEvent) {
            // Opens the profile screen for the user id carried by the event.
            GoPersonDetailEvent subEvent = (GoPersonDetailEvent) event;
            analytics.onEvent(mContext, "Circle_people");
            Bundle bundle = new Bundle();
            bundle.putString("userId", subEvent.getId());
            go(PersonalDetailsFragment.class, bundle);
        }
    }
}
