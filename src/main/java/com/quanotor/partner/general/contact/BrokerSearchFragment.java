/*
 * Searches brokers by name and shows a flat list in which branch title rows come before the
 * brokers of that branch. Two modes come from the arguments. With an area "id", tapping a broker
 * opens its details. Without one, in select mode, tapping a broker not already in "broker_ids"
 * posts a sticky ReportBrokerEvent and finishes the activity. A new search starts from the
 * keyboard's search action, a pull-down or the error view, and each one calls clearSearchState
 * before requesting page 1. A pull-up requests the next page and appends it. buildListItems
 * flattens the area, branch and user nesting, and branchKeys keeps any branch title from appearing
 * twice across pages.
 */
package com.quanotor.partner.general.contact;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.logger.Logger;
import com.quanotor.module_base.utils.PhoneUtils2;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqContacrSearchList;
import com.quanotor.partner.common_lib.ResContactAreaSearchList;
import com.quanotor.partner.common_lib.ResContactSearchList;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.event.ReportBrokerEvent;
import com.quanotor.partner.listener.SimpleTextWatcher;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.general.personal.PersonalDetailsFragment;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.http.request.ContactsOperationApi;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * Description: 搜索具体经纪人的Fragment
 */

public class BrokerSearchFragment extends AbsPullRefreshFragment implements BrokerAdapter.PhoneCallListener {
    private EditText searchInput;
    private TextView cancelButton;
    private View clearButton;
    /**
     * -1 when no "id" argument is given, which selects select mode; a value above 0 limits the
     * search to that area, and 0 sends no area.
     */
    private int areaId;
    /**
     * When true, title rows read "area->branch"; searchBrokers forces it true in select mode.
     */
    private boolean isFromRoot;

    /**
     * Page number that marks a fresh search; a response for it clears the list.
     */
    private int firstPage = 1;
    /**
     * Advanced before each load-more request and reset by clearSearchState; the server gives it no
     * upper bound here.
     */
    private int currentPage = 1;
    /**
     * Mixed rows: entries with a non-empty title are branch headers built locally, the rest are
     * brokers; shared with the adapter.
     */
    private List<ResContactAreaSearchList.ListBean.BranchsBean.UsersBean> brokers = new ArrayList<>();
    private BrokerAdapter adapter;
    /**
     * Set only when areaId is -1.
     */
    private boolean isSearchByIds;
    /**
     * Broker ids the caller has already chosen, compared as strings with a tapped broker's userId.
     */
    private ArrayList<String> selectedBrokerIds;
    private Set<String> searchedKeys;
    private String phone;

    @Override
    protected PullToRefreshBase.Mode getRefreshMode() {
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_broker_search;
    }

    @Override
    protected void initViews() {
       // The title bar is hidden; the layout's own cancel button closes the screen.
       setTitleBarVisible(false);
        searchInput = (EditText) findView(R.id.et_name);
        cancelButton = (TextView) findView(R.id.tv_cancel);
        clearButton = findView(R.id.iv_delete_search);

    }

    @Override
    protected void initData(Bundle bundle) {
        areaId = getArguments().getInt("id", -1);
        if (areaId == -1) {
            isSearchByIds = true;
            selectedBrokerIds = getArguments().getStringArrayList("broker_ids");
        }
        isFromRoot = getArguments().getBoolean("isFromRoot", false);
        adapter = new BrokerAdapter(mContext,this, brokers);
        // The adapter shows its select-mode rows when searching by ids.
        adapter.setSelectMode(isSearchByIds);
        mListView.setAdapter(adapter);
        // Both sets are created here, so clearSearchState and buildListItems must not run before
        // initData.
        searchedKeys = new HashSet<>();
        branchKeys = new HashSet<>();
    }


    @Override
    protected void initListeners() {
        searchInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChange(Editable s) {
                // The clear button is shown only while the field holds text.
                if (s.toString().length() == 0) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel finishes the whole hosting activity, not just this fragment.
                getActivity().finish();
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Every editor action hides the keyboard, but only the search action starts a
                // search and consumes the event; other actions return false for default handling.
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // State is reset first so title rows from the previous query are emitted
                    // again.
                    clearSearchState();
                    searchBrokers(firstPage);
                    return true;
                }

                return false;
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears only the text; the results list stays as it is.
                searchInput.setText("");
            }
        });

        adapter.setPhoneCallListener(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the list header
                if (position > 0 && brokers.size() >= position) {

                    if (isSearchByIds) {
                        ResContactAreaSearchList.ListBean.BranchsBean.UsersBean user = brokers.get(position - 1);
                        // Title rows have flag 0 and do nothing when tapped.
                        if (getInvalidFlag(user) == 0) {
                            return;
                        }
                        // A broker already chosen by the caller is refused with a toast, and no
                        // event is posted.
                        for (String searchId : selectedBrokerIds) {
                            if (TextUtils.equals(String.valueOf(user.getUserId()), searchId)) {
                                ToastUtils.showForDuration(mContext, "已添加该经纪人", Toast.LENGTH_SHORT);
                                return;
                            }
                        }
                        // Posted sticky so a subscriber that registers later still receives it;
                        // "index" defaults to -1 if the caller gave none.
                        EventBus.getDefault().postSticky(new ReportBrokerEvent(toContactUser(user),getArguments().getInt("index",-1)));
                        getActivity().finish();
                        return;
                    }

                    ResContactAreaSearchList.ListBean.BranchsBean.UsersBean user = brokers.get(position - 1);
                    // Outside select mode only broker rows (flag 1) open details, keyed by userId
                    // rather than id.
                    switch (getInvalidFlag(user)) {
                        case 1: // 可点击
                            Bundle bundle = new Bundle();
                            bundle.putString("userId", String.valueOf(user.getUserId()));
                            startFragment(PersonalDetailsFragment.class, bundle);
                            break;
                    }
                }
            }
        });

    }


    private void searchBrokers(final int page) {
        // The text is read on every call, so load-more searches whatever the field holds at that
        // moment.
        final String name = searchInput.getText().toString();
        // An empty name only shows a toast and stops the refresh spinner; no request is sent.
        if (TextUtils.isEmpty(name)) {
            ToastUtils.showForDuration(mContext, "您输入的名称不能为空", Toast.LENGTH_SHORT);
            mListView.onRefreshComplete();
        } else {
            ReqContacrSearchList search = new ReqContacrSearchList();
            search.setUserName(name);
            // Select mode searches every area with -1 and switches title rows to the
            // "area->branch" form.
            if (isSearchByIds) {
                search.setAreaId(-1);
                isFromRoot = true;
            } else {
                if (areaId > 0) {
                    search.setAreaId(areaId);
                }
            }
            search.setCurrentPage(page);
            // Unlike the list screens, this callback always receives the context.
            ContactsOperationApi.searchBrokers(getRequestTag(), search, new ResponseCallback<ResContactAreaSearchList>(mContext) {
                @Override
                public void onSuccess(Response<Bean<ResContactAreaSearchList>> response) {
                    hideLoadingView();
                    mListView.onRefreshComplete();
                    if (response.body().isSuccess()) {
                        ResContactAreaSearchList data = response.body().getData();
                        if (page == firstPage) {
                            brokers.clear();
                        }
                        // A null or empty result adds nothing, so a later empty page leaves the
                        // list unchanged.
                        if (data.getList() != null && data.getList().size() > 0) {
                            brokers.addAll(buildListItems(data.getList(), isFromRoot));
                        }

                        adapter.notifyDataSetChanged();
                        // The empty view appears only when no rows exist at all, title rows
                        // included.
                        if (brokers.size() == 0) {
                            showEmptyView("暂无符合\"" + name + "\"关键字的经纪人，请检查您的输入是否正确");
                        }

                    } else {
                        ToastUtils.showMessage(mContext,response.body().getMsg());
                        showErrorView(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Retry restarts the current text from page 1 with cleared keys.
                                clearSearchState();
                                searchBrokers(firstPage);
                            }
                        });
                    }
                }

                @Override
                public void onFailure(NonoException e) {
                    hideLoadingView();
                    mListView.onRefreshComplete();
                    Logger.d((Object) e.getDisplayMessage());
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clearSearchState();
                            searchBrokers(firstPage);
                        }
                    });
                }
            });
        }
    }

    /**
     * Title keys emitted since the last clearSearchState; they persist across pages so a branch
     * continuing onto the next page gets no second header.
     */
    private Set<String> branchKeys;

    /**
     * Example: area "A" with branch "B1" (users u1, u2) and "B2" (user u3), with isFromRoot true,
     * gives [title "A->B1", u1, u2, title "A->B2", u3]. A later page holding "B1" with u4 appends
     * only u4. When isFromRoot is false the key is the branch name alone, so equal branch names in
     * two areas share one header.
     */
    private List<ResContactAreaSearchList.ListBean.BranchsBean.UsersBean> buildListItems(List<ResContactAreaSearchList.ListBean> list, boolean isFromRoot) {
        List<ResContactAreaSearchList.ListBean.BranchsBean.UsersBean> usersBeanList = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                ResContactAreaSearchList.ListBean bean = list.get(i);
                if (bean != null) {
                    String areaName = bean.getAreaName();
                    List<ResContactAreaSearchList.ListBean.BranchsBean> branchs = bean.getBranchs();
                    if (branchs != null) {
                        for (ResContactAreaSearchList.ListBean.BranchsBean branchsBean : branchs) {
                            String branchName = branchsBean.getBranchName();
                            if (isFromRoot) {
                                // HashSet.add returns false for a key already present, so a title
                                // row is created only the first time.
                                if (branchKeys.add(areaName + "->" + branchName)) {
                                    ResContactAreaSearchList.ListBean.BranchsBean.UsersBean usersBean = new ResContactAreaSearchList.ListBean.BranchsBean.UsersBean();
                                    usersBean.setTitle(areaName + "->" + branchName);
                                    usersBeanList.add(usersBean);
                                }
                            } else {
                                if (branchKeys.add(branchName)) {
                                    ResContactAreaSearchList.ListBean.BranchsBean.UsersBean usersBean = new ResContactAreaSearchList.ListBean.BranchsBean.UsersBean();
                                    usersBean.setTitle(branchName);
                                    usersBeanList.add(usersBean);
                                }
                            }
                            // A branch's users are appended whether or not its title row was just
                            // emitted.
                            if (branchsBean.getUsers() != null) {
                                usersBeanList.addAll(branchsBean.getUsers());
                            }
                        }
                    }
                }
            }
        }
        return usersBeanList;
    }

    @Override
    public void onRefresh() {
        // Paging and keys reset at once, while the request itself runs 500 ms later.
        currentPage = firstPage;
        clearSearchState();
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchBrokers(firstPage);
            }
        }, 500);
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request is scheduled, and the delayed runnable reads the
        // field when it runs.
        ++currentPage;
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                searchBrokers(currentPage);
            }
        }, 500);
    }

    // 1 for a broker row, 0 for a branch title row
    public int getInvalidFlag(ResContactAreaSearchList.ListBean.BranchsBean.UsersBean user) {
        // Title rows are beans created by buildListItems with only the title set, so an empty
        // title identifies a broker.
        return TextUtils.isEmpty(user.getTitle()) ? 1 : 0;
    }


    @Override
    public void onPhoneClick(final String phone) {
        // Only all-digit numbers are stored and go on to the permission check.
        if (phone.matches("^[0-9]+$")) {
            this.phone = phone;
            checkPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CODE_CALL_PHONE_SEARCH);
        }
    }

    /**
     * Must match the case in onPermissionGranted for the stored number to be dialed.
     */
    private static final int REQUEST_CODE_CALL_PHONE_SEARCH = 3425;

    @Override
    public void onPermissionGranted(int requestCode) {
        super.onPermissionGranted(requestCode);
        switch (requestCode) {
            case REQUEST_CODE_CALL_PHONE_SEARCH:
                PhoneUtils2.call(mContext, phone);
                break;
        }
    }

    /**
     * Copies each field one to one into the bean type that ReportBrokerEvent carries.
     */
    private ResContactSearchList.ListBean.UsersBean toContactUser(ResContactAreaSearchList.ListBean.BranchsBean.UsersBean usersBean) {
        ResContactSearchList.ListBean.UsersBean originUser = new ResContactSearchList.ListBean.UsersBean();
        originUser.setBranchId(usersBean.getBranchId());
        originUser.setBranchName(usersBean.getBranchName());
        originUser.setCommission(usersBean.getCommission());
        originUser.setId(usersBean.getId());
        originUser.setMyFollow(usersBean.getMyFollow());
        originUser.setPhotoUrl(usersBean.getPhotoUrl());
        originUser.setShortTel(usersBean.getShortTel());
        originUser.setSide(usersBean.getSide());
        originUser.setTitle(usersBean.getTitle());
        originUser.setType(usersBean.getType());
        originUser.setUserId(usersBean.getUserId());
        originUser.setUserName(usersBean.getUserName());
        originUser.setUserType(usersBean.getUserType());
        return originUser;
    }

    /**
     * Resets paging and the title keys; it must precede any fresh page-1 search, or branches seen
     * earlier would lose their headers.
     */
    private void clearSearchState() {
        currentPage = firstPage;
        branchKeys.clear();
        searchedKeys.clear();
    }
}
