/*
 * Shows a searchable, paged list of customers and returns the one the user taps to whoever listens
 * on the EventBus. initData builds one shared request from the "business_type" argument and loads
 * the first page. Typing a keyword, pulling down and pulling up all change that request and call
 * loadCustomers. loadCustomers fills the customers list, which the adapter shares, and switches
 * the pull mode and page number based on the response. A tap posts a SelectCustomerEvent and
 * closes the host activity.
 */
package com.quanotor.customer.function.customerdetail.recommendcustomer.selectcustomer;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.customer.R;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqSelectCustomer;
import com.quanotor.partner.common_lib.ResSelectCustomer;
import com.quanotor.partner.common_lib.SelectCustomerEvent;
import com.quanotor.partner.corelib.typeface.EditTextFont;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.RequestSender;
import com.quanotor.partner.listener.SimpleTextWatcher;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

@Route(path = "/SelectCustomerFragment/SelectCustomerFragment")
public class SelectCustomerFragment extends AbsPullRefreshFragment{
    /**
     * Pages start at 1; a search, a refresh and every retry set the request back to this page.
     */
    private static final int FIRST_PAGE = 1;
    private static final int PAGE_SIZE = 30;
    /**
     * The one request object reused by every load; its page and search key are changed in place,
     * so each load sends whatever state it holds at that moment.
     */
    private ReqSelectCustomer request;
    /**
     * The adapter holds this same list instance, so it is cleared and appended in place and
     * followed by notifyDataSetChanged rather than being reassigned.
     */
    private List<ResSelectCustomer.ListBean> customers = new ArrayList<ResSelectCustomer.ListBean>();
    private SelectCustomerAdapter adapter;
    private EditTextFont keywordEdit;
    private ImageView clearButton;
    private View emptyView;

    @Override
    protected PullToRefreshBase.Mode getRefreshMode() {
        // Both pull directions start enabled; loadCustomers narrows this to PULL_FROM_START once
        // paging stops.
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_customer;
    }

    @Override
    protected void initView() {
        setTitle("选择客户");
        keywordEdit = (EditTextFont) findView(R.id.et_keyword_select_customer_fragment);
        clearButton = (ImageView) findView(R.id.iv_cancel_select_customer_fragment);
        initEmptyView();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // getArguments() must not be null here; a missing key gives business type 0.
        int businessType = getArguments().getInt("business_type",0);
        request = new ReqSelectCustomer(FIRST_PAGE,PAGE_SIZE,null,businessType);

        adapter = new SelectCustomerAdapter(context,customers);
        refreshListView.setAdapter(adapter);
        showLoading();
        loadCustomers(true);
    }

    @Override
    protected void bindListeners() {
        keywordEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            protected void onAfterTextChanged(Editable editable) {
                String keyword = keywordEdit.getText().toString().trim();
                if (!TextUtils.isEmpty(keyword)) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
                // The page is reset before the new key is set, and loadCustomers(true) clears the
                // list, so each keystroke replaces the results instead of appending to them.
                request.setCurrentPage(FIRST_PAGE);
                request.setSearchKey(keyword);
                loadCustomers(true);
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                keywordEdit.setText("");
            }
        });
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // Position 0 is not a customer row, so list positions are shifted by one; position
                // 3, for example, reads customers.get(2).
                if (position == 0) return;
                ResSelectCustomer.ListBean listBean = customers.get(position - 1);
                EventBus.getDefault().post(new SelectCustomerEvent(listBean.getName(), listBean.getCode(), listBean.getId(), getContactNames(listBean.getCustomerContacts())));
                // The event is posted before finishing, so subscribers receive the selection while
                // this screen closes.
                getActivity().finish();
            }
        });

    }

    @Override
    public void onRefresh() {
        // Refresh waits 500 ms, then reloads page 1 and replaces the list.
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                request.setCurrentPage(FIRST_PAGE);
                loadCustomers(true);
            }
        },500);
    }

    @Override
    public void onLoadMore() {
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Load-more does not change the page itself; it relies on the page that the
                // previous successful load advanced.
                loadCustomers(false);
            }
        },500);
    }

    private void loadCustomers(final boolean refresh) {
        RequestSender.selectCustomer(request, new HttpCallback<ResSelectCustomer>() {
            @Override
            public void onSuccess(Response<Bean<ResSelectCustomer>> response) {
                hideLoading();
                refreshListView.onRefreshComplete();
                if (response.body().isSuccess()) {
                    ResSelectCustomer customerDetailList = response.body().getData();
                    // Only a refresh clears the list; a load-more appends the new page after the
                    // existing rows.
                    if (refresh) customers.clear();
                    if (customerDetailList != null && customerDetailList.getList() != null) {
                        customers.addAll(customerDetailList.getList());
                    }
                    adapter.notifyDataSetChanged();
                    // If there is no data, or the response reports the same page that was
                    // requested, pull-up is turned off. Otherwise both directions stay on, and the
                    // next page is prepared. Example: request page 2, response page 3 with pageNum
                    // 5 gives a next request page of 3.
                    if (customerDetailList == null || request.getCurrentPage() == customerDetailList.getCurrentPage()) {
                        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    } else {
                        refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        if (request.getCurrentPage() < customerDetailList.getPageNum()) {
                            request.setCurrentPage(request.getCurrentPage() + 1);
                        }
                    }

                    //如果查询结果为空,显示空VIew
                    if (customers.size() == 0) {
                        // The hint quotes the current keyword, or a generic word when the keyword
                        // is blank.
                        showEmptyHint(keywordEdit.getText().toString().trim());
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A retry always starts again from the first page with a cleared list.
                            request.setCurrentPage(FIRST_PAGE);
                            loadCustomers(true);
                        }
                    });
                }
            }

            @Override
            public void onFailure(NonoException e) {
                hideLoading();
                // The list is cleared on any failure, so a failed load-more also empties the rows
                // already shown.
                customers.clear();
                adapter.notifyDataSetChanged();
                refreshListView.onRefreshComplete();
                Logger.log((Object) e.getDisplayMessage());
                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        request.setCurrentPage(FIRST_PAGE);
                        loadCustomers(true);
                    }
                });
            }
        });
    }

    private String[] getContactNames(List<ResSelectCustomer.ListBean.CustomerContactsBean> contacts) {
        // A null contact list yields an empty array, so the event never carries a null names
        // array.
        if (contacts == null) return new String[]{};
        String nameArr[] = new String[contacts.size()];
        for (int i = 0; i < contacts.size(); i++) {
            // Each contact's getContactContext value is copied in the same order as the contacts.
            nameArr[i] = contacts.get(i).getContactContext();
        }
        return nameArr;

    }

    /**
     * 初始化空白页,但是并不显示
     */

    private void initEmptyView() {
        // The view is inflated without a parent and registered as the list's empty view;
        // loadCustomers also sets its visibility explicitly.
        emptyView = View.inflate(getActivity(), R.layout.layout_customer_empty, null);
        refreshListView.setEmptyView(emptyView);
    }
    /**
     * 显示没有搜索结果
     *
     */
    private void showEmptyHint(String content) {
        // Does nothing if initEmptyView has not run yet.
        if (emptyView != null) {
            TextView emptyContentText = (TextView) emptyView.findViewById(R.id.tv_content_customer_empty);
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("没有找到与“");
            // A blank search falls back to the word for "keyword", giving a message that reads "no
            // results related to 'keyword'".
            if (TextUtils.isEmpty(content))
                stringBuffer.append("关键字");
            else
                stringBuffer.append(content);
            stringBuffer.append("”相关的结果。");
            emptyContentText.setText(stringBuffer.toString());
        }
    }


}
