/*
 * Lets the user search circle posts by keyword within a chosen city, then praise, comment, reply,
 * delete, call and open details from the results. Results build up in circleItems, the list handed
 * to CircleAdapter. Row actions come back through CircleAdapter.CircleItemListener, call
 * CircleHttpClient, update the affected row by position and then notify the adapter. One comment
 * bar serves both comments and replies: opening it stores a CommentConfig and measures the target
 * row, and a global-layout listener later uses those sizes to scroll the row above the soft
 * keyboard. Bus events from other screens reach onEventMainThread and update the same list.
 */
package com.quanotor.circle.search;

import android.Manifest;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.quanotor.circle.adapter.CircleAdapter;
import com.quanotor.circle.detail.CirCleDetailsFragment;
import com.quanotor.circle.praiselist.CircleLikePeopleFragment;
import com.quanotor.module_base.base.BundleBuilder;
import com.quanotor.module_base.utils.PhoneUtils;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.CircleCities;
import com.quanotor.partner.common_lib.CircleSearchBean;
import com.quanotor.partner.common_lib.CommentConfig;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqCirCleClick;
import com.quanotor.partner.common_lib.ReqCircleDetele;
import com.quanotor.partner.common_lib.ReqDeleteById;
import com.quanotor.partner.common_lib.ResCircleClick;
import com.quanotor.partner.common_lib.ResCircleCommentListBean;
import com.quanotor.partner.common_lib.ResCircleLikeListBean;
import com.quanotor.partner.common_lib.ResultCircle;
import com.quanotor.partner.common_lib.ResultCircleItem;
import com.quanotor.partner.common_lib.ResultConfig;
import com.quanotor.partner.corelib.typeface.EditTextFont;
import com.quanotor.partner.config.ConfigHolder;
import com.quanotor.partner.dialog.ActionSheetDialog;
import com.quanotor.partner.dialog.model.ActionSheetItem;
import com.quanotor.partner.dialog.listener.ItemClickListener;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.event.CircleChangedEvent;
import com.quanotor.partner.event.CircleDetailPraiseEvent;
import com.quanotor.partner.event.CommentDismissEvent;
import com.quanotor.partner.event.GoPersonDetailEvent;
import com.quanotor.partner.utils.PermissionUtils;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.api.CircleHttpClient;
import com.quanotor.partner.listener.SimpleTextWatcher;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.widget.CommentListView;
import com.quanotor.partner.widget.popwindow.spinner.CustemObject;
import com.quanotor.partner.widget.popwindow.spinner.SpinnerAdapter;
import com.quanotor.partner.widget.popwindow.spinner.SpinnerPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

/**
 * Serves as its own click listener for the city label and the cancel button, and as the city
 * popup's selection listener.
 */
public class SearchCircleFragment extends AbsPullRefreshFragment implements View.OnClickListener, SpinnerPopupWindow.SpinnerSelectListener {
    /**
     * Request code checked in onPermissionGranted, so pendingPhone is dialed only when this
     * permission request returns.
     */
    private static final int CALL_PHONE_REQUEST_CODE = 345;
    /**
     * Next page number sent with a search. It is reset to 1 for a fresh search and raised by one
     * after each successful response.
     */
    private int page;
    private CircleAdapter adapter;
    private EditText keywordEdit;
    private TextView branchView;
    private SpinnerPopupWindow branchPopup;
    private View deleteView;
    private ListView listView;
    /**
     * Backing list passed to the adapter. The list view has a header at position 0, so list
     * position p shows circleItems index p - 1.
     */
    private List<ResultCircleItem> circleItems = new ArrayList<>();
    /**
     * City sent with every search. It starts as the user's stored city, getCityName can replace
     * it, and a popup selection can change it.
     */
    private long cityId;
    private SpinnerAdapter spinnerAdapter;
    /**
     * Shared with spinnerAdapter, so a popup position is also an index into this list.
     */
    private List<CustemObject> cityOptions = new ArrayList<>();
    private List<CircleCities> cities;
    /**
     * Kept while the CALL_PHONE permission request is pending, then dialed once it is granted.
     */
    private String pendingPhone;
    private ActionSheetDialog actionDialog;
    private LinearLayout commentInputLayout;
    private EditTextFont commentInput;
    /**
     * Target of the open comment bar. It is null while the bar is hidden, and both the send button
     * and the keyboard listener read it.
     */
    private CommentConfig commentConfig;
    private TextView sendButton;
    /**
     * Index in circleItems of the post last opened in detail, or -1. A CircleChangedEvent removes
     * this row.
     */
    private int selectedPosition = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_circle;
    }

    @Override
    protected void initView() {
        setTitleBarVisible(false);
        branchView = (TextView) findView(R.id.search_circle_branch);
        keywordEdit = (EditText) findView(R.id.search_circle_keyword);
        deleteView = findView(R.id.iv_delete);
        commentInputLayout = (LinearLayout) findView(R.id.ll_comment_input);
        commentInput = (EditTextFont) findView(R.id.et_circle_inputcomment);
        sendButton = (TextView) findView(R.id.tv_comment_send);
        // While the comment bar is open, a touch on the list closes it and consumes the touch, so
        // the list neither scrolls nor clicks. Otherwise it returns false and normal handling goes
        // on.
        refreshView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (commentInputLayout.getVisibility() == View.VISIBLE) {
                    setCommentInputVisible(View.GONE, null);
                    return true;
                }
                return false;
            }
        });
        setupKeyboardListener();
    }


    /**
     * Height of the whole root view, read again at each global layout.
     */
    private int rootHeight;
    /**
     * Keyboard height from the previous layout pass, used to skip passes where it has not changed.
     */
    private int lastKeyboardHeight;
    /**
     * Height of the target row, taken in measureCommentItem when the comment bar opens.
     */
    private int itemHeight;
    /**
     * Height of the row's praise-and-comment block, measured together with itemHeight.
     */
    private int praiseCommentHeight;
    private int spacerHeight;
    /**
     * For replies, the distance from the replied comment's bottom to the row's bottom.
     */
    private int replyOffset;
    private int inputHeight;
    private RelativeLayout bodyLayout;
    private int currentPosition;

    /**
     * Infers the keyboard height on every layout pass: the root height minus the height of the
     * visible frame. Example: root 1920, status bar 72 and frame bottom 1100 give 1920 - (1100 -
     * 72) = 892. When the height changes and a comment target is set, the list scrolls so the
     * target row sits above the keyboard.
     */
    private void setupKeyboardListener() {
        bodyLayout = (RelativeLayout) findView(R.id.rl_bodylayout);
        ViewTreeObserver viewTreeObserver = bodyLayout.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect bodyRect = new Rect();
                int statusBarHeight = getStatusBarHeight();
                bodyLayout.getWindowVisibleDisplayFrame(bodyRect);
                rootHeight = bodyLayout.getRootView().getHeight();
                // Pins the frame top to the status bar height, so the result does not change with
                // whatever top the window reports.
                if (bodyRect.top != statusBarHeight) {
                    bodyRect.top = statusBarHeight;
                }
                int currentKeyboardHeight = rootHeight - (bodyRect.bottom - bodyRect.top);
                // Layout passes happen often. The list is only moved when the keyboard height
                // actually changes.
                if (currentKeyboardHeight == lastKeyboardHeight) return;

                lastKeyboardHeight = currentKeyboardHeight;
                inputHeight = commentInput.getHeight();

                // A height under 50 px counts as a closed keyboard. Closing the keyboard, for
                // example with back, therefore also hides the bar and clears commentConfig.
                if (currentKeyboardHeight < 50) {
                    setCommentInputVisible(View.GONE, null);
                    return;
                }

                if (adapter == null || commentConfig == null) return;
                Logger.log((Object) ("config.circlePosition" + commentConfig.circlePosition));
                // The + 1 skips the header row. The offset sets how far the row's top sits from
                // the top of the list.
                listView.setSelectionFromTop(commentConfig.circlePosition + 1, calculateScrollOffset(commentConfig));
            }
        });
    }

    /**
     * Returns a y position for the target row's top from the sizes measured earlier. Example: root
     * 1920, item 600, keyboard 892, praise block 300 and 20dp = 60 px give 1920 - 600 - 892 + 300
     * + 60 = 788. For a reply with replyOffset 120 and 10dp = 30 px, the result is 788 - 120 - 30
     * = 638, which lifts the row further.
     */
    private int calculateScrollOffset(CommentConfig config) {
        if (config == null) return 0;

        int offset = rootHeight - itemHeight - lastKeyboardHeight + praiseCommentHeight + SizeUtils.dp2px(20.0F);
        if (config.commentType == CommentConfig.Type.REPLY) {
            return offset - replyOffset - SizeUtils.dp2px(10.0F);
        }
        return offset;
    }

    /**
     * Reads the framework's status_bar_height dimension. It returns 0 when the resource id is not
     * found.
     */
    private int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Shows or hides the comment bar. The config is stored first, so hiding with null also clears
     * the target. The row is measured now, before the keyboard's layout pass needs the sizes.
     * Showing requires a non-null config, because replyerName is read from it. A non-null
     * replyerName gives the reply hint and reply analytics; otherwise the plain comment hint and
     * event are used.
     */
    private void setCommentInputVisible(int visible, CommentConfig config) {
        commentConfig = config;
        commentInputLayout.setVisibility(visible);
        commentInput.setText(null);
        measureCommentItem(config);
        if (View.VISIBLE == visible) {
            commentInput.requestFocus();
            if (config.replyerName != null) {
                commentInput.setHint("回复" + config.replyerName + "：");
                analytics.onEvent(context, "Circle_comment_reply");
            } else {
                commentInput.setHint("评论");
                analytics.onEvent(context, "Circle_comment");
            }
            // Bringing up the keyboard here triggers the layout pass that scrolls the row into
            // place.
            KeyboardUtils.showSoftInput(commentInput);
        } else if (View.GONE == visible) {
            KeyboardUtils.hideSoftInput(commentInput);
        }
    }

    /**
     * Finds the on-screen view of the target row: its child index is circlePosition + 1 (for the
     * header) minus the first visible position. Example: circlePosition 4 with first visible
     * position 3 gives child 2. If that row is off screen the view is null and the earlier heights
     * are kept.
     */
    private void measureCommentItem(CommentConfig config) {
        if (config == null) return;
        // 测量 itemHeight 和 praiseCommentHeight
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        View view = listView.getChildAt(config.circlePosition + 1 - firstVisiblePosition);
        Logger.log((Object) ("circlePosition==" + currentPosition + "----" + firstVisiblePosition));
        if (view != null) {
            itemHeight = view.getHeight();
        }


        if (view != null) {
            praiseCommentHeight = ((RelativeLayout)view.findViewById(R.id.ll_praise_comment)).getHeight();
        }
        // 计算偏移
        if (config.commentType == CommentConfig.Type.REPLY && view != null) {
            CommentListView commentListView = (CommentListView) view.findViewById(R.id.clv_circle_comment_list);
            if (commentListView != null) {
                commentListView.getHeight();
                // 如果是回复 ,需要偏移
                View commentItem = commentListView.getChildAt(config.commentPosition);
                if (commentItem != null) {
                    // 对于回复 始终y轴偏移 评论item到一条回复线的距离
                    replyOffset = 0;
                    View parentView;
                    do {
                        int subItemBottom = commentItem.getBottom();
                        parentView = (View) commentItem.getParent();
                        if (parentView != null) {
                            replyOffset += (parentView.getHeight() - subItemBottom);
                        }
                        commentItem = parentView;
                    } while (parentView != null && parentView != view);
                }
            }
        }
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // With resize mode the window shrinks for the keyboard, which is what the visible-frame
        // measurement in the layout listener detects.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        cityId = UserUtils.getCityId(context);

        spinnerAdapter = new SpinnerAdapter(context, cityOptions);
        // Builds one option per configured city, marking the one that matches the user's city as
        // selected.
        ResultConfig resultConfig = ConfigHolder.getInstance().getConfig();
        if (resultConfig != null) {
            cities = resultConfig.getCircleCityes();
            if (cities != null && cities.size() > 0) {
                for (CircleCities city : cities) {
                    CustemObject custemObject = new CustemObject();
                    custemObject.setData(city.getCityName());
                    custemObject.setId(city.getCityId());
                    if (city.getCityId() == cityId) {
                        custemObject.setSelect(true);
                    }
                    cityOptions.add(custemObject);
                }
            }
        }
        // When the config gives no cities, two fixed options are used instead, and each is marked
        // selected only if its id equals cityId.
        if (cityOptions.size() == 0) {
            CustemObject dongguan = new CustemObject();
            dongguan.setData("东莞");
            dongguan.setId(441900);
            dongguan.setSelect(441900 == cityId);
            cityOptions.add(dongguan);
            CustemObject shenzhen = new CustemObject();
            shenzhen.setData("深圳");
            shenzhen.setId(440300);
            shenzhen.setSelect(440300 == cityId);
            cityOptions.add(shenzhen);
        }
        branchPopup = new SpinnerPopupWindow(context);
        branchPopup.setAdapter(spinnerAdapter);
        branchPopup.setSelectListener(this);

        // initListener dereferences listView and adapter, so it depends on this method having
        // assigned them first.
        listView = refreshView.getRefreshableView();
        adapter = new CircleAdapter(context, circleItems, Integer.MAX_VALUE);
        listView.setAdapter(adapter);

        // Looking up the label can also reset cityId, when the stored city is not among the
        // options.
        branchView.setText(getCityName(cityId));
    }

    @Override
    protected void initListener() {
        findView(R.id.search_circle_cancel).setOnClickListener(this);
        branchView.setOnClickListener(this);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blank input shows a toast and leaves the bar open. sendComment receives
                // commentConfig before the hide call sets it to null, so this order must stay.
                String content = commentInput.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtils.showShort(getString(R.string.content_null_toast));
                    return;
                }
                sendComment(content, commentConfig);
                setCommentInputVisible(View.GONE, null);
            }
        });
        // Any editor action hides the keyboard. A search starts only on IME_ACTION_SEARCH with
        // non-empty text, and the listener always returns false.
        keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //隐藏软键盘
                Logger.log((Object) (actionId + "action id"));
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    analytics.onEvent(context, "Search_for_circles");
                    if (TextUtils.isEmpty(keywordEdit.getText().toString())) {
                        return false;
                    }
                    page = 1;
                    loadSearchResults(true);
                    analytics.onEvent(context, "Search_click_search");
                }
                return false;
            }
        });
        keywordEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            protected void onAfterTextChanged(Editable s) {
                // Shows the clear icon only while the keyword box holds text.
                if (s.toString().length() == 0) {
                    deleteView.setVisibility(View.GONE);
                } else {
                    deleteView.setVisibility(View.VISIBLE);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {//0是列表头
                    // Turns the list position into a circleItems index. Positions past the end of
                    // the data are ignored, and the index goes into the bundle so detail events
                    // can refer back to the row.
                    selectedPosition = position - 1;
                    if (selectedPosition >= circleItems.size()) {
                        return;
                    }
                    String circleId = circleItems.get(selectedPosition).getCircleId();
                    Bundle bundle = new BundleBuilder()
                            .put("circleId", circleId)
                            .put("position", selectedPosition)
                            .put("from", "circleFragment")
                            .put("flag", Integer.MAX_VALUE).build();
                    startFragment(CirCleDetailsFragment.class, bundle);
                }
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text also fires the text watcher, which hides the icon as well.
                keywordEdit.setText("");
                deleteView.setVisibility(View.GONE);
            }
        });
        adapter.setItemListener(new CircleAdapter.CircleItemListener() {
            @Override
            public void onPraise(int position, String circleId, View view, boolean mflag) {
                HashMap<String, String> attributes = new HashMap<>();
                attributes.put("state", "praise");
                analytics.onEvent(context, "Circle_operation", attributes);
                praiseCircle(position, circleId);

            }

            @Override
            public void onComment(CommentConfig config) {
                setCommentInputVisible(View.VISIBLE, config);
            }

            @Override
            public void onDelete(int position, String circleId) {
                // When PermissionUtils.checkPermission returns true, no delete sheet is shown.
                if (PermissionUtils.checkPermission(context, PermissionUtils.permission)) {
                    return;
                }
                String[] items = new String[]{"删除"};
                showOperationDialog(items, circleId, position);
            }

            @Override
            public void onHeadClick(String userId) {
                analytics.onEvent(context, "Circle_click_head");
                Bundle bundle = new Bundle();
                bundle.putString("userId", userId);
                startRoute(getActivity(), "/circle/personalList", bundle);
            }

            @Override
            public void onPraiseMore(String circleId) {
                analytics.onEvent(context, "Circle_praise_more");
                Bundle bundle = new Bundle();
                bundle.putString("circleId", circleId);
                startFragment(CircleLikePeopleFragment.class, bundle);
            }

            @Override
            public void onCall(String phone) {
                // The phone number is dialed in onPermissionGranted once this request succeeds.
                pendingPhone = phone;
                checkAndRequestPermissions(new String[]{Manifest.permission.CALL_PHONE}, CALL_PHONE_REQUEST_CODE);
            }

            @Override
            public void onItemClick(String circleId, int from) {
                // Looks up the row index by circle id, and the last match wins. If no row matches,
                // the index stays -1, so a later CircleChangedEvent removes nothing.
                selectedPosition = -1;
                for (int i = 0; i < circleItems.size(); i++) {
                    if (TextUtils.equals(circleItems.get(i).getCircleId(), circleId)) {
                        selectedPosition = i;
                    }
                }
                Bundle bundle = new BundleBuilder()
                        .put("circleId", circleId)
                        .put("position", selectedPosition)
                        .put("from", "circleFragment")
                        .put("flag", Integer.MAX_VALUE).build();
                startFragment(CirCleDetailsFragment.class, bundle);
            }

            @Override
            public void onDeleteComment(int position, int commentPosition, String commentId) {
                showDeleteDialog(position, commentPosition, commentId);
            }
        });
    }


    @Override
    public void onClick(View v) {
        // The city label opens the city popup below itself, and cancel finishes the hosting
        // activity.
        if (v.getId() == R.id.search_circle_branch) {
            branchPopup.showAsDropDown(branchView);
        } else if (v.getId() == R.id.search_circle_cancel) {
            getActivity().finish();
        }
    }

    /**
     * Posts a comment or reply to config.circleId. On success the comment the server returns is
     * placed first in the row at config.circlePosition, so that row must still be at that index. A
     * server-side failure shows its message; a network failure is only logged.
     */
    private void sendComment(final String content, final CommentConfig config) {
        ReqCirCleClick reqCirCleClick = new ReqCirCleClick(config.circleId, config.replyerId, content);
        CircleHttpClient.sendComment(getRequestTag(), reqCirCleClick, new HttpCallback<ResCircleCommentListBean>() {
            @Override
            public void onSuccess(Response<Bean<ResCircleCommentListBean>> response) {
                if (response.body().isSuccess()) {

                    List<ResCircleCommentListBean> commentsList = adapter.getList().get(config.circlePosition).getComments();
                    commentsList.add(0, response.body().getData());
                    adapter.getList().get(config.circlePosition).setComments(commentsList);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(NonoException msg) {
                Logger.log((Object) msg.getDisplayMessage());
            }
        });
    }

    @Override
    protected PullToRefreshBase.Mode getPullMode() {
        // Only pull-down is enabled at first. A successful load switches the mode to BOTH, which
        // enables load-more.
        return PullToRefreshBase.Mode.PULL_FROM_START;
    }

    @Override
    public void onRefresh() {
        // After a 200 ms delay, starts a fresh search from page 1.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 1;
                loadSearchResults(true);
            }
        }, 200L);
    }

    @Override
    public void onLoadMore() {
        // Fetches the current page and appends it. Because page was already raised after the last
        // success, this requests the next page.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadSearchResults(false);
            }
        }, 200L);
    }

    /**
     * When showProgress is true, this is a fresh search: page goes back to 1 and the results
     * replace the list. When it is false, the next page is appended. Example: a first search loads
     * page 1 and page becomes 2; a load-more then asks for page 2 and page becomes 3. An empty
     * keyword shows a toast and ends the refresh spinner without a request.
     */
    private void loadSearchResults(final boolean showProgress) {
        final String keyword = keywordEdit.getText().toString();
        if (TextUtils.isEmpty(keyword)) {
            ToastUtils.showShort("请输入查询条件");
            refreshView.onRefreshComplete();
            return;
        }

        if (showProgress) {
            page = 1;
        }
        CircleHttpClient.searchCircle(getRequestTag(), new CircleSearchBean(page, cityId, keyword), new HttpCallback<ResultCircle>(context) {
            @Override
            public void onSuccess(Response<Bean<ResultCircle>> response) {
                SearchCircleFragment.this.hideLoading();
                SearchCircleFragment.this.refreshView.onRefreshComplete();
                if (response.body().isSuccess()) {
                    if (showProgress)
                        circleItems.clear();
                    circleItems.addAll(response.body().getData().getList());
                    // page rises only on success, so a failed load-more asks for the same page
                    // again.
                    page++;
                    adapter.notifyDataSetChanged();
                    SearchCircleFragment.this.refreshView.setMode(PullToRefreshBase.Mode.BOTH);
                    // The empty view appears only when nothing has built up, even after appending.
                    if (circleItems.size() == 0) {
                        SearchCircleFragment.this.showEmptyView("暂无符合\"" + keyword + "\"关键字的圈子，请检查您的输入是否正确");
                    }
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                    // A server-side failure shows the error view, and its retry runs a fresh
                    // search.
                    SearchCircleFragment.this.showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadSearchResults(true);
                        }
                    });
                }
            }

            @Override
            public void onFailure(NonoException msg) {
                SearchCircleFragment.this.hideLoading();
                SearchCircleFragment.this.refreshView.onRefreshComplete();
                Logger.log((Object) msg.getDisplayMessage());
                // A network failure shows the error view only if there are no rows to keep on
                // screen.
                if (circleItems.isEmpty()) {
                    SearchCircleFragment.this.showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadSearchResults(true);
                        }
                    });
                }
            }
        });
    }

    /**
     * Opens a one-item sheet for deleting a single comment. The item is added to the list after
     * the dialog is built from it. A tap closes the sheet and sends the delete; on success the
     * comment at commentPosition is removed from the row at position.
     */
    private void showDeleteDialog(final int position, final int commentPosition, final String commentId) {
        List<ActionSheetItem> items = new ArrayList<>();
        actionDialog = new ActionSheetDialog(context, items, null);
        items.add(new ActionSheetItem("删除", 0));
        actionDialog.setItemTextSize(14f);
        // Tapping outside does not close this sheet.
        actionDialog.setCanceledOnTouchOutside(false);
        actionDialog.show();
        actionDialog.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int which,
                                    long itemId) {
                actionDialog.dismiss();
                analytics.onEvent(context, "Circle_delete");
                ReqCircleDetele reqCircleDetele = new ReqCircleDetele(commentId);
                CircleHttpClient.deleteComment(getRequestTag(), reqCircleDetele, new HttpCallback<Data>() {
                    @Override
                    public void onSuccess(Response<Bean<Data>> response) {
                        if (response.body().isSuccess()) {
                            ToastUtils.showShort(response.body().getMsg());
                            List<ResCircleCommentListBean> commentsList = adapter.getList().get(position).getComments();
                            commentsList.remove(commentPosition);
                            adapter.getList().get(position).setComments(commentsList);
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtils.showShort(response.body().getMsg());
                        }
                    }

                    @Override
                    public void onFailure(NonoException msg) {
                        Logger.log((Object) msg.getDisplayMessage());
                    }
                });
            }
        });
    }

    /**
     * Praises a post optimistically. If the user has not liked it yet, the count goes up by one,
     * the user's id is put first in the like list, the row is marked liked and redrawn, all before
     * the request. Example: 3 likes show as 4 at once. The request is sent in every case, and on
     * success the server's total and like list replace the local guess.
     */
    public void praiseCircle(final int position,String circleId) {
        if (!adapter.getList().get(position).isLikedIt()) {
            adapter.getList().get(position).setLiked(adapter.getList().get(position).getLiked() + 1);
            List<ResCircleLikeListBean> likeList = adapter.getList().get(position).getLikeList();
            if (likeList == null) {
                likeList = new ArrayList<>();
            }
            likeList.add(0, new ResCircleLikeListBean(UserUtils.getUserId(context)));
            adapter.getList().get(position).setLikeList(likeList);
            adapter.getList().get(position).setLikedIt(true);
            adapter.notifyDataSetChanged();
        }
        analytics.onEvent(context, "Circle_praise");
        //网络请求告知服务器
        ReqCirCleClick reqCirCleClick = new ReqCirCleClick(circleId);
        CircleHttpClient.praiseCircle(getRequestTag(), reqCirCleClick, new HttpCallback<ResCircleClick>() {
            @Override
            public void onSuccess(Response<Bean<ResCircleClick>> response) {
                if (response.body().isSuccess()) {
                    // The server's total replaces the locally raised count.
                    adapter.getList().get(position).setLiked(response.body().getData().getTotalLike());
                    //设置赞
                    adapter.getList().get(position).setLikeList(response.body().getData().getList());
                    adapter.getList().get(position).setLikedIt(true);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(NonoException msg) {
                Logger.log((Object) msg.getDisplayMessage());
            }
        });
    }

    /**
     * Confirmation sheet for deleting a whole post. Analytics record cancel versus confirm. On
     * success the row is removed locally by position; the sheet closes and the server message is
     * shown either way.
     */
    private void showOperationDialog(String[] items, final String circleId, final int position) {
        final ActionSheetDialog dialog = new ActionSheetDialog(context, items, null);
        dialog.setTitleColor(ContextCompat.getColor(context, R.color.app_color));
        dialog.setTitleVisible(true);
        dialog.setTitle("操作");
        dialog.setCancelTextColor(ContextCompat.getColor(context, R.color.black));
        dialog.setItemTextColor(ContextCompat.getColor(context, R.color.app_color));
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new ActionSheetDialog.ActionSheetCallback() {
            @Override
            public void onCancel() {
                HashMap<String, String> attributes = new HashMap<>();
                attributes.put("state", "cancel");
                analytics.onEvent(context, "Circle_delete_button", attributes);
            }
        });
        dialog.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int which, long itemId) {
                HashMap<String, String> attributes = new HashMap<>();
                attributes.put("state", "determine");
                analytics.onEvent(context, "Circle_delete_button", attributes);

                final ReqDeleteById reqDeleteById = new ReqDeleteById(circleId);
                // The sheet stays open while the request runs, and both callbacks close it.
                CircleHttpClient.deleteCircle(getRequestTag(), reqDeleteById, new HttpCallback<Data>(context) {
                    @Override
                    public void onSuccess(Response<Bean<Data>> response) {
                        dialog.dismiss();
                        if (response.body().isSuccess()) {
                            // Removes the row at the index captured when the sheet was opened.
                            circleItems.remove(position);
                            adapter.notifyDataSetChanged();
                        }
                        ToastUtils.showShort(response.body().getMsg());
                    }

                    @Override
                    public void onFailure(NonoException e) {
                        // A network failure closes the sheet and only logs the error, with no
                        // toast.
                        dialog.dismiss();
                        Logger.log((Object) e.getDisplayMessage());
                    }
                });
            }
        });
        dialog.show();
    }

    @Override
    public void onItemSelected(int position) {
        CustemObject custemObject = cityOptions.get(position);
        branchView.setText(custemObject.getData());
        cityId = custemObject.getId();
        loadSearchResults(true);
    }

    /**
     * Returns the name of the option whose id matches. With no match, it sets this.cityId to the
     * fallback id that goes with the returned name, so later searches use the city the label
     * shows.
     */
    private String getCityName(long cityId) {
        for (CustemObject cutemObject : cityOptions) {
            if (cutemObject.getId() == cityId) {
                return cutemObject.getData();
            }
        }
        this.cityId = 440300;
        return "深圳";
    }

    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        if (requestCode == CALL_PHONE_REQUEST_CODE) {
            // Dials only for the call request, using the number stored when the call was tapped.
            PhoneUtils.callPhone(context, pendingPhone);
        }
    }

    @Override
    public void onEventMainThread(Object msg) {
        super.onEventMainThread(msg);
        if (msg instanceof CircleChangedEvent) {
            // Removes the post last opened in detail, then resets the index so a repeated event
            // removes nothing more.
            if (selectedPosition >= 0) {
                circleItems.remove(selectedPosition);
                adapter.notifyDataSetChanged();
            }
            selectedPosition = -1;//重置
        } else if (msg instanceof CircleDetailPraiseEvent) {
            // Does the same local praise update as praiseCircle, using the event's position as the
            // index, but without the already-liked check and without a request.
            CircleDetailPraiseEvent praiseEvent = (CircleDetailPraiseEvent) msg;
            adapter.getList().get(praiseEvent.getPosition()).setLiked(adapter.getList().get(praiseEvent.getPosition()).getLiked() + 1);
            List<ResCircleLikeListBean> likeList = adapter.getList().get(praiseEvent.getPosition()).getLikeList();
            if (likeList == null) {
                likeList = new ArrayList<>();
            }
            likeList.add(0, new ResCircleLikeListBean(UserUtils.getUserId(context)));
            adapter.getList().get(praiseEvent.getPosition()).setLikeList(likeList);
            adapter.getList().get(praiseEvent.getPosition()).setLikedIt(true);
            adapter.notifyDataSetChanged();
        } else if (msg instanceof CommentDismissEvent) {
            // Closes the comment bar only if it is currently showing.
            if (commentInput != null && commentInputLayout.getVisibility() == View.VISIBLE) {
                setCommentInputVisible(View.GONE, null);
            }
        } else if (msg instanceof GoPersonDetailEvent) {
            // Opens the person's page through the same route used by a head tap.
            GoPersonDetailEvent eventMsg = (GoPersonDetailEvent) msg;
            analytics.onEvent(context, "Circle_people");
            Bundle bundle = new Bundle();
            bundle.putString("userId", eventMsg.getId());
            startRoute(getActivity(), "/circle/personalList", bundle);
        }

    }
}
