/*
 * Shows a paged, pull-to-refresh list of users for one branch, optionally filtered by a typed
 * name, and submits the users ticked in the adapter as recommendations of the customer given in
 * the "customer_id" argument. Every load goes through requestDataList with a page number: the
 * initial load, pull-down, pull-up, the search key and a branch choice. A page-1 response replaces
 * the list and later pages append to it. The adapter hands its set of selected user ids back
 * through selectPeopleSet, and submit turns that set into request entries. The branch picker needs
 * town data; when none is loaded, getTown fetches and caches it, and myHandler opens the picker
 * once the cache write reports back.
 */
package com.quanotor.partner.view.customer;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.quanotor.partner.R;
import com.quanotor.partner.api.CustomerApi;
import com.quanotor.partner.api.TownApi;
import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqRecommendCustomer;
import com.quanotor.partner.common_lib.ReqRecommendUserList;
import com.quanotor.partner.common_lib.ResRecommendUserList;
import com.quanotor.partner.common_lib.ResTown;
import com.quanotor.partner.corelib.cache.ObjectCache;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.http.client.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.manager.TownDataManager;
import com.quanotor.partner.utils.AuthorityUtils;
import com.quanotor.partner.utils.ExceptionUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.view.customer.adapter.ReferenceCustomerAdapter;
import com.quanotor.partner.widget.dialog.SearchHousingDiaLog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import retrofit2.Response;

/**
 * 选择推荐好友界面；
 */

public class ReferenceCustomerFragment extends AbsPullRefreshFragment implements
        DialogInterface.OnDismissListener, View.OnClickListener,
        ReferenceCustomerAdapter.OnSelectChangeListener, SearchHousingDiaLog.OnDetermineListener {


    /**
     * take 方式推荐类型 0
     */
    public static final int REFERENCE_BY_TAKE = 0;
    /**
     * 电话推荐类型 1
     */
    public static final int REFERENCE_BY_PHONE = 1;


    // 最开始的page;
    private int mInitialPage = 1;
    /**
     * Page the next load-more will ask for. It is reset to 1 whenever the list is reloaded from
     * the first page (refresh, search, branch change), so the first pull-up after any of these
     * asks for page 2.
     */
    private int mNextPage = 1;
    /**
     * Backing list shared with mAdapter. It is cleared on page-1 responses and appended to on
     * later pages, and the adapter sees changes only after notifyDataSetChanged.
     */
    private List<ResRecommendUserList.UsersBean> mList = new ArrayList<>();
    /**
     * Selected user ids as last handed over by the adapter through selectPeopleSet. It stays null
     * until the adapter first reports, and submit treats null the same as empty.
     */
    private Set<Long> mSet;
    /**
     * Read from the arguments, 0 when absent; it is sent with each recommendation and forwarded to
     * HasReferenceFragment.
     */
    private long mCustomerId;


    // 标题布局
    private LinearLayout mLinBranch;
    // 标题字
    private TextView mTvBranch;
    // take 方式推荐的按钮;
    private View mSubmitByTake;
    // 通过电话推荐的按钮；
    private View mSubmitByPhone;
    // 已经推荐过的人;
    private TextView mTvhasReference;


    private ReferenceCustomerAdapter mAdapter;

    /**
     * Name filter whose text is read on every request, so refresh and paging keep applying
     * whatever is currently typed, even without pressing search.
     */
    private EditText mName;

    /**
     * Branch whose users are listed. It starts as the logged-in user's branch, is replaced by
     * setDetermine, and is stamped on every submitted entry.
     */
    private String branchId;

    // 没有数据的字;
    private LinearLayout mTvEmpty;

    // 提交给服务器的需要推荐的人
    private List<ReqRecommendCustomer.UsersBean> mSelectList;
    // 搜索框对话框;
    private SearchHousingDiaLog diaLog;
    // 分行的名字
    private String name;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_reference_customer;
    }

    @Override
    protected void initView() {

        // ADJUST_PAN shifts the window content when the keyboard opens for the name field instead
        // of resizing the layout.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        mTvBranch = (TextView) findViewById(R.id.tv_branch);
        mLinBranch = (LinearLayout) findViewById(R.id.lin_branch);
        mSubmitByPhone = findViewById(R.id.rl_by_phone);
        mSubmitByTake = findViewById(R.id.rl_by_take);
        mTvhasReference = (TextView) findViewById(R.id.tv_has_reference);
        mTvEmpty = (LinearLayout) findViewById(R.id.view_tv_loading_msg);
        mName = (EditText) findViewById(R.id.et_name);


    }

    @SuppressWarnings({"unchecked", "ConstantConditions"})
    @Override
    protected void initData(Bundle savedInstanceState) {
        setVisibleTitleBar(false);
        // A missing "customer_id" argument yields 0.
        mCustomerId = getArguments().getLong("customer_id", 0);

        // 默认当前登录用户的分行id;
        branchId = String.valueOf(BaseApplication.prefs.getBranchId());
        // Title precedence: the branch name selected in TownDataManager, then the stored branch
        // name; if both are empty the label keeps its layout text and name stays empty or null.
        name = TownDataManager.getInstance().getSelectedBranchName();
        if (!TextUtils.isEmpty(name)) {
            mTvBranch.setText(name);
        } else if (!TextUtils.isEmpty(BaseApplication.prefs.getBranchName())) {
            name = BaseApplication.prefs.getBranchName();
            mTvBranch.setText(name);
        }

        //初始化搜索对话框
        diaLog = new SearchHousingDiaLog(mContext, name);
        // The dialog is built with the name resolved above; showMessage repeats this same setup
        // whenever diaLog has been set to null.
        diaLog.setCanceledOnTouchOutside(true);
        diaLog.setCancelable(true);
        diaLog.setOnDismissListener(this);
        diaLog.setOnDetermine(this);

        // The first load asks for page 1 with the current branch and whatever text the name box
        // holds.
        requestDataList(mInitialPage);

        mAdapter = new ReferenceCustomerAdapter(mContext, mList);
        mListView.setAdapter(mAdapter);
    }

    /**
     * 获取推荐列表
     */
    private void requestDataList(final int page) {

        // Builds the query from the name box, the current branchId and the given page; a blank
        // name sends no name filter at all.
        ReqRecommendUserList params = new ReqRecommendUserList();
        String realName = mName.getText().toString();
        if (!TextUtils.isEmpty(realName)) {
            params.setRealName(realName);
        }
        params.setBranchId(branchId);
        params.setCurrentPage(page);

        CustomerApi.getRecommendUserList(params, getPhoneState(), new HttpCallback<ResRecommendUserList>() {
            @Override
            public void onResponses(Response<Bean<ResRecommendUserList>> response) {
                // Both callback paths stop the loading indicator and the pull gesture first, so
                // the list is not left in its refreshing state.
                hideInitLoading();
                mListView.onRefreshComplete();
                if (response.f().isSuccess()) {

                    ResRecommendUserList model = response.f().getData();
                    // Page 1 replaces rather than appends, and the adapter's clearSelect is called
                    // together with the clear.
                    if (page == 1) {
                        mList.clear();
                        mAdapter.clearSelect();
                    }
                    // A null or empty users list appends nothing, so a load-more past the last
                    // page leaves the rows unchanged.
                    if (model.getUsers() != null && model.getUsers().size() > 0) {
                        mList.addAll(model.getUsers());
                    }
                    mAdapter.notifyDataSetChanged();

                } else {
                    // On a reported failure the server message is shown and the current rows stay.
                    ToastUtils.showTip(mContext, response.f().getMsg());
                }
                // Runs after both success and failure, so the empty view also reflects a failed
                // first load.
                listIsEmpty();

            }

            @Override
            public void onFailures(NonoException error) {
                hideInitLoading();
                mListView.onRefreshComplete();
                ExceptionUtils.handleException(mContext, error);
                listIsEmpty();
            }
        });
    }

    /**
     * 判断列表有无数据
     */
    private void listIsEmpty() {
        // Decided from the adapter's count: with no rows the list is hidden and the empty view
        // shown, otherwise the reverse.
        if (mAdapter.isEmpty()) {
            mListView.setVisibility(View.GONE);
            mTvEmpty.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            mTvEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setListener() {
        mLinBranch.setOnClickListener(this);
        mSubmitByPhone.setOnClickListener(this);
        mSubmitByTake.setOnClickListener(this);
        mTvhasReference.setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        // Uses mAdapter, which initData creates, so this registration needs initData to have run
        // first.
        mAdapter.setOnSelectChangeListener(this);
        mName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                //隐藏软键盘
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                boolean send = false;
                // Only the search action reloads: it resets paging and fetches page 1 with the
                // typed name. Any other action returns false so default handling continues, though
                // the keyboard is hidden for every action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    mNextPage = 1;
                    requestDataList(mInitialPage);
                    send = true;
                }
                return send;
            }
        });
    }

    @Override
    protected PullToRefreshBase.Mode setMode() {
        // BOTH enables pull-down to refresh and pull-up to load more.
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    public void onRefresh() {
        // Paging is reset before the delayed request, so a load-more arriving afterwards continues
        // from page 2. The request itself is posted on the list view 500 ms later.
        mNextPage = 1;
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestDataList(mInitialPage);
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request: with mNextPage at 1 after a refresh, the first pull-up
        // requests page 2.
        mNextPage++;
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestDataList(mNextPage);
            }
        }, 500);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                getActivity().finish();
                break;
            case R.id.lin_branch:
                analytics.onEvent(mContext, "Select_the_branch");
                // With towns already loaded the picker opens at once; otherwise getTown(1) fetches
                // them, and myHandler opens the picker after the data is cached.
                if (TownDataManager.getInstance().getTownList().size() > 0) {
                    showMessage();
                } else {
                    getTown(1);
                }

                break;
            case R.id.tv_has_reference:
                //已经被推荐的经纪人//
                analytics.onEvent(mContext, "Broker_been_recommended");
                Bundle b = new Bundle();
                b.putLong("customer_id", mCustomerId);
                go(HasReferenceFragment.class, b);
                break;
            case R.id.rl_by_take:
                // Each submit button checks its own authority constant; when isForbidden returns
                // true nothing is sent.
                if (!AuthorityUtils.isForbidden(mContext, AuthorityUtils.RECOMMEND_TAKE)) {
                    analytics.onEvent(mContext, "Identify_recommendations");
                    submit(REFERENCE_BY_TAKE);
                }

                break;
            case R.id.rl_by_phone:  //电话推荐
                if (!AuthorityUtils.isForbidden(mContext, AuthorityUtils.RECOMMEND_PHONE)) {
                    analytics.onEvent(mContext, "Identify_recommendations");
                    submit(REFERENCE_BY_PHONE);
                }
                break;
        }

    }

    /***
     * 提交推荐；
     *
     * @param type 提交类型 {@link #REFERENCE_BY_TAKE} 提交类型 {@link #REFERENCE_BY_PHONE} ;
     */
    private void submit(int type) {


        // A null set means the adapter never reported a selection; both null and empty show a
        // toast and send nothing.
        if (mSet == null || mSet.size() == 0) {
            ToastUtils.showToast(mContext, "\u8bf7\u9009\u62e9\u9700\u8981\u63a8\u8350\u7684\u7ecf\u7eaa\u4eba");
        } else {
            ReqRecommendCustomer params = new ReqRecommendCustomer();

            params.setType(type);
            params.setCustomerId(mCustomerId);

            // A new list is built on each call, with one entry per selected id, each tagged with
            // the branchId current at submit time.
            mSelectList = new ArrayList<>();
            //往params中添加需要推荐的人
            for (Long aSet : mSet) {

                ReqRecommendCustomer.UsersBean model = new ReqRecommendCustomer.UsersBean();

                model.setBranchId(branchId);
                model.setUserId(aSet);

                mSelectList.add(model);
            }

            params.setUsers(mSelectList);
            mAdapter.notifyDataSetChanged();

            CustomerApi.recommendCustomer(params, getPhoneState(), new HttpCallback<Data>() {
                @Override
                public void onResponses(Response<Bean<Data>> response) {
                    // Success closes the activity. A reported failure keeps the screen and its
                    // selection so the user can submit again.
                    if (response.f().isSuccess()) {
                        ToastUtils.showToastDuration(mContext, "\u63a8\u8350\u6210\u529f", Toast.LENGTH_SHORT);
                        getActivity().finish();
                    } else {
                        ToastUtils.showToastDuration(mContext, response.c(), Toast.LENGTH_SHORT);
                    }
                }

                @Override
                public void onFailures(NonoException error) {
                    ToastUtils.showToastDuration(mContext, error.getDisplayMessage(), Toast.LENGTH_SHORT);
                    Logger.b(error.getDisplayMessage());
                }
            });

        }

    }


    public void showMessage() {
        // Rebuilt only after myHandler or getTown has set diaLog to null, so the new dialog is
        // constructed with the latest branch name.
        if (diaLog == null) {
            diaLog = new SearchHousingDiaLog(mContext, name);
            diaLog.setOnDismissListener(this);
            diaLog.setCanceledOnTouchOutside(true);
            diaLog.setCancelable(true);
            diaLog.setOnDetermine(this);
        }
        diaLog.show();

        // While the dialog is open the title shows the up icon, and onDismiss puts back the down
        // icon. setBounds is needed because setCompoundDrawables draws with the bounds already set
        // on the drawable.
        Drawable drawable = ContextCompat.a(mContext, R.drawable.title_select_up_black_icon);
        assert drawable != null;
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mTvBranch.setCompoundDrawables(drawable, null, null, null);

    }

    /**
     * Receives the notice that getTown passes to ObjectCache.saveAndNotify. It re-checks
     * TownDataManager rather than reading the message. When towns exist it refreshes the title,
     * drops the old dialog so showMessage builds one with the new name, and opens it.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (TownDataManager.getInstance().getTownList().size() > 0) {
                name = TownDataManager.getInstance().getSelectedBranchName();
                if (!TextUtils.isEmpty(name)) {
                    mTvBranch.setText(name);
                }
                diaLog = null;
                showMessage();
            } else {
                ToastUtils.showToast(mContext, "\u670d\u52a1\u5668\u6b63\u5728\u6574\u7406\u6570\u636e\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5!");
            }

        }
    };

    /**
     * 弹出对话框之前先请求城市数据
     *
     * @param state 是否弹出对话框
     */
    private void getTown(final int state) {

        // Town state is reset before the request is sent.
        TownDataManager.getInstance().resetTownData();

        TownApi.requestTownList(getPhoneState(), TownDataManager.getInstance().getTownRequestParam(), new HttpCallback<ResTown>(mContext) {
            @Override
            public void onResponses(Response<Bean<ResTown>> response) {
                // A non-success response is ignored here: no toast and no dialog.
                if (response.f().isSuccess()) {

                    final ResTown model = response.f().getData();
                    // An empty town list shows a toast and caches nothing, so no dialog opens.
                    if (!model.getList().isEmpty()) {

                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The cache file town.city is written on a separate thread. With
                                // state 1 the save also notifies myHandler, which opens the
                                // picker; any other state only saves and sets diaLog to null, so
                                // the next showMessage rebuilds the dialog.
                                if (state != 1) {
                                    diaLog = null;
                                    ObjectCache.save(BaseApplication.prefs.getCacheDirectory().getAbsolutePath() + File.separator + "town.city", model);
                                } else {
                                    ObjectCache.saveAndNotify(BaseApplication.prefs.getCacheDirectory().getAbsolutePath() + File.separator + "town.city", model, myHandler);
                                }
                            }
                        }).start();
                    } else {
                        ToastUtils.showToast(mContext, "\u670d\u52a1\u5668\u6b63\u5728\u6574\u7406\u6570\u636e\uff0c\u8bf7\u7a0d\u5019\u518d\u8bd5!");
                    }

                }
            }

            @Override
            public void onFailures(NonoException error) {
                ExceptionUtils.handleException(mContext, error);
            }
        });


    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        // Puts back the down icon that showMessage replaced, using the same setBounds step.
        Drawable drawable = ContextCompat.a(mContext, R.drawable.title_select_down_black_icon);
        assert drawable != null;
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        mTvBranch.setCompoundDrawables(drawable, null, null, null);
    }

    @Override
    public void setDetermine(String id, String name) {
        // Called by the dialog with the chosen branch. Paging is reset and page 1 is reloaded for
        // the new id, and the typed name filter still applies.
        branchId = id;
        mNextPage = 1;
        mTvBranch.setText(name);
        requestDataList(mInitialPage);
    }


    @Override
    public void selectPeopleSet(HashSet<Long> set) {
        // Keeps the reference the adapter passes in. If the adapter later changes that same set,
        // submit sees the change without another callback.
        mSet = set;

    }
}
