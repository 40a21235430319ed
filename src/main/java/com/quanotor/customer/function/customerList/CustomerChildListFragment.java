/*
 * Shows a paged, pull-to-refresh list of customers for one tab or one keyword search, with
 * classification and sort filters picked from action sheets. initData builds a single
 * ReqNewCustomerList from the arguments and loads the first page. Filter picks, pull-down, error
 * retry and customer add or change events reset its page to the first and reload, while pull-up
 * reuses the page the last success left in it. loadCustomers is where every result lands: it
 * replaces or appends rows in the list the adapter reads and switches the pull mode.
 */
package com.quanotor.customer.function.customerList;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.customer.R;
import com.quanotor.customer.function.customerdetail.CustomerDetailsFragment;
import com.quanotor.partner.adapter.BaseListAdapter;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.CommonFilterBean;
import com.quanotor.partner.common_lib.CustomerContract;
import com.quanotor.partner.common_lib.ReqNewCustomerList;
import com.quanotor.partner.common_lib.ResNewCustomerList;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.dialog.ActionSheetDialog;
import com.quanotor.partner.dialog.listener.ItemClickListener;
import com.quanotor.partner.event.CustomerAddSuccessEvent;
import com.quanotor.partner.event.CustomerChangedEvent;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.CustomerApi;
import com.quanotor.partner.widget.SearchFilterBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Response;

/**
 * One page of the customer list: the customers of a tab of CustomerListFragment (argument "index",
 * the tab position) or of a search (argument "keyword"), filtered by classification, sorted and
 * paged. A row opens the customer's detail.
 */
public class CustomerChildListFragment extends AbsPullRefreshFragment {
    private static final int FIRST_PAGE = 1;
    private static final int PAGE_ROWS = 20;
    /**
     * Filter-bar item ids; showOptions uses them to tell which option list and which request field
     * a pick belongs to.
     */
    private static final int FILTER_CLASSIFICATION = 6;
    private static final int FILTER_SORT = 8;

    private SearchFilterBar filterBar;
    /**
     * The one request reused by every load; its currentPage is the page the next load asks for.
     */
    private ReqNewCustomerList listRequest;
    /**
     * Kept as the same instance and changed in place, so the adapter sees each change after
     * notifyDataSetChanged.
     */
    private final List<ResNewCustomerList.ListBean> customers = new ArrayList<>();
    private CustomerAdapter adapter;
    private final List<CommonFilterBean> classificationOptions = new ArrayList<>();
    private final List<CommonFilterBean> sortOptions = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_child_list;
    }

    @Override
    protected void initViews() {
        filterBar = findView(R.id.search_filter_bar_customer_list_fragment);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The fragment must be created with arguments; a missing "keyword" argument leaves the
        // keyword null.
        listRequest = new ReqNewCustomerList(null, null, null, null, getArguments().getString("keyword"), null, FIRST_PAGE, PAGE_ROWS);
        // a search lists all customers; a tab page lists the customers of its tab
        listRequest.setIndex(getArguments().containsKey("index") ? getArguments().getInt("index") : null);
        // The option lists must be filled before any filter tap, since showOptions reads them
        // directly.
        initFilterData();
        ArrayList<SearchFilterBar.FilterItem> filterItems = new ArrayList<>();
        filterItems.add(new SearchFilterBar.FilterItem("分类", FILTER_CLASSIFICATION));
        filterItems.add(new SearchFilterBar.FilterItem("排序", FILTER_SORT));
        filterBar.setFilter(filterItems);
        adapter = new CustomerAdapter(customers);
        refreshListView.setAdapter(adapter);
        // The first load uses the page's own loading view, not the HTTP progress, and hideLoading
        // in both callbacks ends it.
        showLoading();
        loadCustomers(false);
    }

    @Override
    protected void initListeners() {
        filterBar.setOnItemClickListener(new SearchFilterBar.FilterItemClickListener() {
            @Override
            public void itemClick(View view, int itemId) {
                // Any item id other than FILTER_CLASSIFICATION is treated as the sort item.
                showOptions(itemId, itemId == FILTER_CLASSIFICATION ? classificationOptions : sortOptions);
            }
        });
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // getItemAtPosition accounts for any header rows the list view adds, which
                // indexing customers by position would not.
                ResNewCustomerList.ListBean customer = (ResNewCustomerList.ListBean) parent.getItemAtPosition(position);
                if (customer == null) {
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putString("customer_id", String.valueOf(customer.getId()));
                // a customer without a referrer passes none, so the detail takes its "-1"
                bundle.putString("referUserId", customer.getReferUserId());
                bundle.putString("referrerId", customer.getReferrerId());
                startFragment(CustomerDetailsFragment.class, bundle);
            }
        });
    }

    private void initFilterData() {
        // Each option carries the value sent to the server; a null index (不限) means no filter for
        // that item.
        classificationOptions.add(new CommonFilterBean("不限", null));
        classificationOptions.add(new CommonFilterBean("厂房", 3));
        classificationOptions.add(new CommonFilterBean("写字楼", 4));
        classificationOptions.add(new CommonFilterBean("土地", 5));
        classificationOptions.add(new CommonFilterBean("协同产业", 6));
        classificationOptions.add(new CommonFilterBean("宅/铺/寓等", 7));
        classificationOptions.add(new CommonFilterBean("A类", 11));
        sortOptions.add(new CommonFilterBean("不限", null));
        sortOptions.add(new CommonFilterBean("录入时间倒序", 1));
        sortOptions.add(new CommonFilterBean("录入时间顺序", 2));
        sortOptions.add(new CommonFilterBean("最后跟进时间倒序", 3));
        sortOptions.add(new CommonFilterBean("最后跟进时间顺序", 4));
    }

    /**
     * The options of a filter item; the chosen one becomes the item's text and the list reloads
     * from the first page.
     */
    private void showOptions(final int itemId, final List<CommonFilterBean> options) {
        // The labels are built in option order, so a tapped position maps straight back to
        // options.get(position).
        String[] items = new String[options.size()];
        for (int i = 0; i < options.size(); i++) {
            items[i] = options.get(i).getContent();
        }
        final ActionSheetDialog dialog = new ActionSheetDialog(context, items, null);
        dialog.isTitleShow(false);
        dialog.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommonFilterBean option = options.get(position);
                boolean none = option.getIndex() == null;
                // 不限 restores the item's default label and clears its active state. Any other
                // choice shows its own text; for example, picking 厂房 shows 厂房 and sends [3].
                filterBar.setFilterItemContent(itemId, none ? (itemId == FILTER_SORT ? "排序" : "分类") : option.getContent());
                filterBar.setFilterItemStatus(itemId, !none);
                if (itemId == FILTER_SORT) {
                    // A null index is stored as is, so 不限 clears the sort flag.
                    listRequest.setSortFlag(option.getIndex());
                } else {
                    // Classification is sent as a one-element list, or as null for no filter.
                    listRequest.setSearchTypeList(none ? null : Collections.singletonList(option.getIndex()));
                }
                // Going back to page one makes the success handler clear the old rows instead of
                // appending the filtered ones.
                listRequest.setCurrentPage(FIRST_PAGE);
                dialog.dismiss();
                // Passing true gives HttpCallback the context; pull gestures and the first load
                // pass false and give it null.
                loadCustomers(true);
            }
        });
        dialog.show();
    }

    private void loadCustomers(boolean showProgress) {
        CustomerApi.getCustomerList(getRequestTag(), listRequest, new HttpCallback<ResNewCustomerList>(showProgress ? context : null) {
            @Override
            public void onSuccess(Response<Bean<ResNewCustomerList>> response) {
                // Loading and the pull indicator end before the success check, so a failed
                // response doesn't leave them running.
                hideLoading();
                refreshListView.onRefreshComplete();
                // A server-reported failure shows its message and leaves the rows, the page and
                // the pull mode as they were.
                if (!response.body().isSuccess()) {
                    ToastUtils.showShort(response.body().getMsg());
                    return;
                }
                ResNewCustomerList data = response.body().getData();
                // the first page replaces the rows, a later one adds to them
                if (listRequest.getCurrentPage() == FIRST_PAGE) {
                    customers.clear();
                }
                // A null list still counts as a page: nothing is added, but the paging below still
                // advances.
                if (data.getList() != null) {
                    customers.addAll(data.getList());
                }
                adapter.notifyDataSetChanged();
                // currentPage holds the next page to ask for; on the last page pulling up stops
                if (listRequest.getCurrentPage() < data.getPageNum()) {
                    // With pageNum 3, page 1 moves currentPage to 2 and keeps pull-up on. Page 3
                    // leaves it at 3 and allows only pull-down.
                    listRequest.setCurrentPage(listRequest.getCurrentPage() + 1);
                    refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                } else {
                    refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                // This is checked after the rows change, so a refresh that empties the list also
                // shows the message.
                if (customers.isEmpty()) {
                    showListPageMsg("暂无客户", 0);
                }
            }

            @Override
            public void onError(NonoException e) {
                hideLoading();
                refreshListView.onRefreshComplete();
                // An error keeps the current rows; the error view's retry starts again from page
                // one with progress shown.
                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listRequest.setCurrentPage(FIRST_PAGE);
                        loadCustomers(true);
                    }
                });
            }
        });
    }

    @Override
    public void onRefresh() {
        listRequest.setCurrentPage(FIRST_PAGE);
        loadCustomers(false);
    }

    @Override
    public void onLoadMore() {
        // Pull-up asks for the page the last success advanced to. After an error that page is
        // unchanged, so the same page is asked for again.
        loadCustomers(false);
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        // Adding or changing a customer reloads from page one, so the row appears or updates.
        if (event instanceof CustomerAddSuccessEvent || event instanceof CustomerChangedEvent) {
            onRefresh();
        }
    }

    /**
     * A row: the name, the customer's number and the first contact.
     */
    private static class CustomerAdapter extends BaseListAdapter<ResNewCustomerList.ListBean> {
        CustomerAdapter(List<ResNewCustomerList.ListBean> list) {
            // The context is null, which is why bindView inflates from parent.getContext() rather
            // than mContext.
            super(null, list);
        }

        @Override
        public View bindView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_customer_child_list, parent, false);
            }
            ResNewCustomerList.ListBean customer = getItem(position);
            List<CustomerContract> contacts = customer.getCustomerContacts();
            ((TextView) convertView.findViewById(R.id.tv_customer_name)).setText(customer.getName());
            ((TextView) convertView.findViewById(R.id.tv_customer_code)).setText(customer.getCode());
            ((TextView) convertView.findViewById(R.id.tv_customer_phone)).setText(contacts == null || contacts.isEmpty() ? "" : contacts.get(0).getContactContext());
            return convertView;
        }
    }
}
