/*
 * Searches brokers by name and shows the results in a pull-to-refresh list grouped by branch. A
 * keyboard search action, a pull-down refresh and a pull-up load more all go through
 * requestDataList. It sends the name, an area id and a page number, then flattens the reply into
 * one list in which a title-only row comes before each branch's users. When the fragment was
 * opened without an id, tapping a user hands it back to the report screen as a sticky event;
 * otherwise the tap opens the user's detail page. The adapter's call callback dials a number and
 * first asks for the phone permission when it is not held.
 */
package com.quanotor.partner.view.mine.fragment;

import android.content.pm.PackageManager;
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

import app.phone.PermissionUtil;
import app.phone.PhoneIntentUtil;

import com.quanotor.partner.R;
import com.quanotor.partner.api.UserRequests;
import com.quanotor.partner.listener.SimpleTextWatcher;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqContacrSearchList;
import com.quanotor.partner.common_lib.ResContactSearchList;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.event.ReportBrokerEvent;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.utils.LogUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.circle.personal.PersonalDetailsFragment;
import com.quanotor.partner.view.mine.adapter.BrokerSearchAdapter;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class BrokerSearchFragment extends AbsPullRefreshFragment implements BrokerSearchAdapter.PhoneCallListener {
    private BrokerSearchAdapter mAdapter;
    private EditText mBrokerName;
    private TextView mCancel;
    private View mTvEmpty;
    /**
     * Page 1 is special: a page-1 reply replaces the list, while replies for later pages are
     * appended.
     */
    private int mInitialPage = 1;
    /**
     * The page the next load more will ask for. Search and refresh both reset it to 1.
     */
    private int mNextPage = 1;
    /**
     * Area id taken from the arguments. It is -1 when the argument is absent, and that value
     * selects the report flow.
     */
    private int id;
    private boolean fromReport;
    /**
     * User ids already added on the report screen. A tap on one of these shows a toast instead of
     * adding the user again.
     */
    private ArrayList<String> mBrokerIds;
    /**
     * Request code for the phone permission request, matched again in onRequestPermissionsResult.
     */
    private final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 112;
    /**
     * The number is kept here so it can still be dialed when the permission result arrives later.
     */
    private String phone;

    private View delete;
    @Override
    protected PullToRefreshBase.Mode setMode() {
        // Both directions are enabled: pulling down refreshes and pulling up loads more.
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_broker_search;
    }


    /**
     * Flattened rows shown by the adapter, with title rows and user rows mixed in reply order. The
     * adapter shares this list, so notifyDataSetChanged shows any change to it.
     */
    private List<ResContactSearchList.ListBean.UsersBean> mList = new ArrayList<>();

    @Override
    protected void initView() {
        setVisibleTitleBar(false);
        mBrokerName = (EditText) findViewById(R.id.et_name);
        mCancel = (TextView) findViewById(R.id.tv_cancel);
        mTvEmpty = findViewById(R.id.ll_no_list);
        delete = findViewById(R.id.iv_delete_search);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        id = getArguments().getInt("id", -1);
        if (id == -1) {
            fromReport = true;
            mBrokerIds = getArguments().getStringArrayList("broker_ids");
        }
        // The adapter gets the same mList the requests fill in.
        mAdapter = new BrokerSearchAdapter(mContext, this, mList);
        mAdapter.setFromReport(fromReport);
        mListView.setAdapter(mAdapter);
    }

    @Override
    protected void setListener() {
        mBrokerName.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onChanged(Editable s) {
                // The clear button shows only while the field has text.
                if (s.toString().length() == 0) {
                    delete.setVisibility(View.GONE);
                } else {
                    delete.setVisibility(View.VISIBLE);
                }
            }
        });
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        mBrokerName.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard is hidden on any editor action, but only the search action starts a
                // request.
                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(getActivity().INPUT_METHOD_SERVICE);
                imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
                imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The page is reset so that the next load more after a new search asks for
                    // page 2.
                    mNextPage = mInitialPage;
                    requestDataList(mInitialPage);
                    return true;
                }

                return false;
            }
        });

        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mBrokerName.setText("");
            }
        });
        mAdapter.setCallPhone(this);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row positions run one ahead of mList indices, so position n maps to mList.get(n
                // - 1).
                if (mList.size() >= position) {
                    // A branch title row is no broker.
                    if (!TextUtils.isEmpty(mList.get(position - 1).getTitle())) {
                        return;
                    }
                    if (fromReport) {
                        // 如果为true 则是点击经纪人时添加report
                        ResContactSearchList.ListBean.UsersBean bean = mList.get(position - 1);
                        // Ids are compared as strings, so the numeric user id is turned into text
                        // first.
                        for (String brokerId : mBrokerIds) {
                            if (TextUtils.equals(String.valueOf(bean.getUserId()), brokerId)) {
                                ToastUtils.showToast(mContext, "已添加该经纪人", Toast.LENGTH_SHORT);
                                return;
                            }
                        }
                        // A sticky post lets the receiving screen get the broker even if it
                        // subscribes after this screen finishes. The index argument, or -1 when it
                        // is absent, is sent along with the broker.
                        EventBus.getDefault().postSticky(new ReportBrokerEvent(bean, getArguments().getInt("index", -1)));
                        getActivity().finish();
                    } else {
                        ResContactSearchList.ListBean.UsersBean bean = mList.get(position - 1);
                        Bundle bundle = new Bundle();
                        bundle.putString("userId", String.valueOf(bean.getUserId()));
                        go(PersonalDetailsFragment.class, bundle);
                    }
                }
            }
        });
    }

    private void requestDataList(final int page) {

        String brokerNameStr = mBrokerName.getText().toString();
        // An empty name shows a toast, ends any refresh and sends no request.
        if (TextUtils.isEmpty(brokerNameStr)) {
            ToastUtils.showToast(mContext, "您输入的名称不能为空", Toast.LENGTH_SHORT);
            mListView.onRefreshComplete();
        } else {
            ReqContacrSearchList list = new ReqContacrSearchList();
            list.setUserName(brokerNameStr);
            // In the normal flow, a positive id filters by area and an id of 0 or less sends no
            // area. The report flow always sends -1.
            if (!fromReport) {
                if (id > 0)
                    list.setAreaId(id);
            } else {
                list.setAreaId(-1L);
            }
            list.setCurrentPage(page);

            UserRequests.searchContacts(getPhoneState(), list, new BeanSubscriber<ResContactSearchList>() {
                @Override
                public void onResponses(Response<Bean<ResContactSearchList>> response) {
                    hideInitLoading();
                    mListView.onRefreshComplete();
                    if (response.body().isSuccess()) {
                        ResContactSearchList data = response.body().getData();
                        if (page == 1)
                            mList.clear();
                        // A null or empty branch list adds nothing. After page 1 that leaves the
                        // earlier rows as they are; for page 1 the list stays cleared.
                        if (data.getList() != null && data.getList().size() > 0)
                            mList.addAll(dealData(data.getList()));
                        mAdapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showShortToast(mContext, response.body().getMsg());
                    }
                    // Runs after both success and failure, so the empty view always matches the
                    // adapter.
                    listIsEmpty();
                }

                @Override
                public void onFailures(NonoException nonoException) {
                    hideInitLoading();
                    mListView.onRefreshComplete();
                    LogUtils.handleException(mContext, nonoException);
                    listIsEmpty();
                }
            });
        }
    }

    /**
     * Flattens branches into rows. Each non-null branch adds a new UsersBean that carries only the
     * branch name as its title, followed by that branch's users. For example, branch A with two
     * users and branch B with none give the rows A title, user, user, B title. onItemClick ignores
     * rows that have a title.
     */
    private List<ResContactSearchList.ListBean.UsersBean> dealData(List<ResContactSearchList.ListBean> list) {
        List<ResContactSearchList.ListBean.UsersBean> listBeans = new ArrayList<>();
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                ResContactSearchList.ListBean listBean = list.get(i);
                if (listBean != null) {
                    // 添加一个item 相当于分组标题使用
                    ResContactSearchList.ListBean.UsersBean usersBean = new ResContactSearchList.ListBean.UsersBean();
                    usersBean.setTitle(listBean.getBranchName());
                    listBeans.add(usersBean);
                    if (listBean.getUsers() != null) {
                        listBeans.addAll(listBean.getUsers());
                    }
                }
            }
        }
        return listBeans;
    }

    /**
     * Shows either the list or the empty view, depending on whether the adapter has any rows.
     */
    private void listIsEmpty() {
        if (mAdapter.isEmpty()) {
            mListView.setVisibility(View.GONE);
            mTvEmpty.setVisibility(View.VISIBLE);
        } else {
            mListView.setVisibility(View.VISIBLE);
            mTvEmpty.setVisibility(View.GONE);
        }
    }

    @Override
    public void onRefresh() {
        // Refresh always asks for page 1 after a 500 ms delay.
        mNextPage = 1;
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestDataList(mInitialPage);
            }
        }, 500L);
    }

    @Override
    public void onLoadMore() {
        // The page is increased before the request, so the first load more after a search asks for
        // page 2.
        mNextPage++;
        mListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestDataList(mNextPage);
            }
        }, 500L);
    }

    @Override
    public void call(String phone) {
        // Only numbers made entirely of digits are handled. For example, 12345 is dialed, while a
        // number with spaces or a plus sign does nothing.
        if (phone.matches("^[0-9]+$")) {
            this.phone = phone;
            if (PermissionUtil.checkCallPhonePermission(mContext)) {
                PhoneIntentUtil.dialNumber(mContext, phone);
            } else {
                // Asks only for the second entry of PermissionUtil.phoneCallSmsPermissions.
                String[] permissions = new String[]{PermissionUtil.phoneCallSmsPermissions[1]};
                requestPermissions(permissions, MY_PERMISSIONS_REQUEST_READ_CONTACTS);
            }
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_CONTACTS:
                boolean granted = true;
                // Any result that is not granted stops the dialing. An empty results array leaves
                // granted as true.
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }
                if (granted) {
                    PhoneIntentUtil.dialNumber(mContext, phone);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
