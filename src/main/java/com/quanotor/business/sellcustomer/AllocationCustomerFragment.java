/*
 * Lets the user pick one agent from a paged list of branch users and allocate a customer to that
 * agent. The customer id, relation id and list position come from the fragment arguments, and the
 * branch id comes from UserPrefs. loadUsers fetches a page and appends it to the shared users
 * list. Whenever the first page is requested it clears the list and the selection, while nextPage
 * tracks which page load-more asks for. Confirming runs validateCustomerRelation and then
 * allocateCustomer, with a confirm dialog in between when the server answers code 704. A
 * successful allocation posts CustomerAllocatedEvent with the position and finishes the activity.
 */
package com.quanotor.business.sellcustomer;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.orhanobut.logger.Logger;
import com.quanotor.partner.UserPrefs;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqRecommendCustomer;
import com.quanotor.partner.common_lib.ReqRecommendUserList;
import com.quanotor.partner.common_lib.ReqValidateCustomerRelationBean;
import com.quanotor.partner.common_lib.ResRecommendUserList;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.dialog.ConfirmDialog;
import com.quanotor.partner.event.CustomerAllocatedEvent;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.http.api.CustomerApi;
import com.quanotor.partner.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class AllocationCustomerFragment extends AbsPullRefreshFragment {
    //已选择的经纪人
    private String selectedUserId;
    private String customerId;

    /**
     * Backing list handed to the adapter; it is changed only through clear and addAll and is never
     * reassigned.
     */
    private List<ResRecommendUserList.UsersBean> users;
    private UserSelectAdapter adapter;


    private int currentPage = 1;
    private int totalCount = 0;
    private List<ReqRecommendCustomer.UsersBean> recommendedCustomers;
    private String branchId;

    private boolean needRefresh = false;

    //分页查询的第一页
    private int firstPage = 1;
    //下一次加载的页
    private int nextPage = 1;
    private String relationId;
    /**
     * Read from the arguments and used only as the payload of CustomerAllocatedEvent.
     */
    private int position;

    @Override
    protected PullToRefreshBase.Mode getMode() {
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_allow_customer;
    }

    public AllocationCustomerFragment() {
        users = new ArrayList<>();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        setTitleText("客户分配");
        // getArguments must be non-null here; if the "position" key is missing, Bundle.getInt
        // returns 0.
        customerId = getArguments().getString("customerId");
        relationId = getArguments().getString("relationId");
        position = getArguments().getInt("position");
        // The branch id is stored as a string and sent with every user-list request.
        branchId = String.valueOf(UserPrefs.getBranchId(context));
        adapter = new UserSelectAdapter(context, users);
        listView.setAdapter(adapter);
        showLoading();
        loadUsers(firstPage, true);

    }

    /**
     * A page equal to firstPage counts as a fresh load, and any other page is appended. When
     * useLoading is false the callback gets a null context instead of the fragment's context.
     */
    private void loadUsers(final int page, boolean useLoading) {
        ReqRecommendUserList request = new ReqRecommendUserList();
        request.setBranchId(branchId);
        request.setCurrentPage(page);
        CustomerApi.getRecommendUserList(request, getRequestTag(), new ResponseCallback<ResRecommendUserList>(useLoading ? context : null) {
            @Override
            public void onResponse(Response<Bean<ResRecommendUserList>> response) {
                hideLoading();
                listView.onRefreshComplete();
                if (response.body().isSuccess()) {
                    ResRecommendUserList resBean = response.body().getData();
                    // A first-page response replaces the list, clears the adapter selection and
                    // selectedUserId, and resets nextPage, so a refresh never keeps a choice from
                    // the earlier rows.
                    if (page == firstPage) {
                        users.clear();
                        adapter.clearSelection();
                        selectedUserId = null;
                        nextPage = firstPage;
                    }
                    // A null or empty users list appends nothing; the empty view appears only when
                    // the whole list is empty.
                    if (resBean.getUsers() != null && resBean.getUsers().size() > 0) {
                        users.addAll(resBean.getUsers());
                    }
                    adapter.notifyDataSetChanged();
                    if (users.size() == 0) {
                        showEmptyView("暂无符合条件经纪人");
                    }
                } else {
                    // On a failed later page, nextPage is rolled back so the next load-more asks
                    // for the same page again. If page 3 fails, nextPage becomes 2, and onLoadMore
                    // raises it back to 3.
                    if (page != firstPage) {
                        nextPage = page - 1;
                    }
                    ToastUtils.showLong(context, response.body().getMsg());
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Retry always restarts from the first page, which also clears the
                            // list and the selection.
                            loadUsers(firstPage, true);
                        }
                    });
                }
            }

            @Override
            public void onFailure(NonoException exception) {
                listView.onRefreshComplete();
                hideLoading();
                Logger.d((Object) exception.getDisplayMessage());
                if (page != firstPage) {
                    nextPage = page - 1;
                }
                showErrorView(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadUsers(firstPage, true);
                    }
                });
            }
        });
    }

    @Override
    protected void setListeners() {
        adapter.setOnUserSelectListener(new UserSelectAdapter.OnUserSelectListener() {
            @Override
            public void onUserSelect(int position, ResRecommendUserList.UsersBean usersBean) {
                // single selection: clear all, then mark the tapped one
                for (int index = 0; index < users.size(); index++) {
                    adapter.getData().get(index).setSelect(false);
                }
                adapter.getData().get(position).setSelect(true);
                adapter.notifyDataSetChanged();
                // The stored id is what both validation and allocation send as the user id.
                long userId = usersBean.getUserId();
                selectedUserId = String.valueOf(userId);
            }
        });

        // Cancel closes the hosting activity without allocating.
        findView(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        findView(R.id.tv_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmAllocation();
            }
        });
    }

    /**
     * The loading view stays up from validation through allocation, and every branch that ends the
     * chain hides it.
     */
    private void confirmAllocation() {
        if (TextUtils.isEmpty(selectedUserId)) {
            ToastUtils.show(context, "请先选择要分配的经纪人");
        } else {
            showLoading();

            ReqValidateCustomerRelationBean validateBean = new ReqValidateCustomerRelationBean();
            validateBean.setCustomerId(customerId);
            validateBean.setRelationId(relationId);
            validateBean.setUserId(selectedUserId);
            CustomerApi.validateCustomerRelation(getRequestTag(), validateBean, new ResponseCallback<Data>() {
                @Override
                public void onResponse(Response<Bean<Data>> bean) {
                    if (bean.body().isSuccess()) {
                        allocateCustomer();
                    } else if (bean.body().getCode() == 704) {
                        hideLoading();
                        final ConfirmDialog dialog = new ConfirmDialog(context, "该经纪人下已存在该相同号码的客户，是否继续分配？", "取消", "继续");
                        dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void onCancel(View cancelView) {
                                dialog.dismiss();
                            }

                            @Override
                            public void onConfirm(View confirmView) {
                                // Loading was hidden before the dialog appeared, so it is shown
                                // again before the allocation call.
                                showLoading();
                                allocateCustomer();
                                dialog.dismiss();
                            }
                        });
                        dialog.showDialog();
                    } else {
                        hideLoading();
                        ToastUtils.show(context, bean.body().getMsg());
                    }
                }

                @Override
                public void onFailure(NonoException e) {
                    hideLoading();
                    ToastUtils.show(context, e.getMessage());
                }
            });


        }
    }

    /**
     * Sends the same three ids as validation. It is reached only after successful validation or
     * after the user confirms the 704 dialog, so selectedUserId is already non-empty here.
     */
    private void allocateCustomer() {
        ReqValidateCustomerRelationBean allocateBean = new ReqValidateCustomerRelationBean();
        allocateBean.setCustomerId(customerId);
        allocateBean.setRelationId(relationId);
        allocateBean.setUserId(String.valueOf(selectedUserId));
        CustomerApi.allocateCustomer(getRequestTag(), allocateBean, new ResponseCallback<Data>() {
            @Override
            public void onResponse(Response<Bean<Data>> bean) {
                hideLoading();
                if (bean.body().isSuccess()) {
                    // The event carries the position received in the arguments, and the activity
                    // closes right after posting it.
                    EventBus.getDefault().post(new CustomerAllocatedEvent(position));
                    getActivity().finish();
                } else {
                    ToastUtils.show(context, bean.body().getMsg());
                }
            }

            @Override
            public void onFailure(NonoException e) {
                hideLoading();
                ToastUtils.show(context, e.getMessage());
            }
        });
    }

    @Override
    public void onRefresh() {
        // nextPage is reset at once, although the first page loads only after the 500 ms delay; a
        // successful first-page response resets it again.
        nextPage = 1;
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadUsers(firstPage, true);
            }
        }, 500L);
    }

    @Override
    public void onLoadMore() {
        // nextPage is incremented before the delayed load, and the runnable reads the field when
        // it runs. After page 1 loads, the first load-more requests page 2.
        nextPage++;
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadUsers(nextPage, true);
            }
        }, 500L);
    }
}
