/*
 * Shows a paged, pull-to-refresh list of received customer recommendations for the current user,
 * and opens a detail screen when a row is tapped. The status and list type come in as fragment
 * arguments. The type picks the adapter variant, the request fields that get filled and the detail
 * arguments built on a tap. One ReqRecommendCustomerList is reused for every load, and its current
 * page works as the paging cursor: a refresh or retry resets it to startPage, and each successful
 * page moves it forward while more pages remain. Rows build up in beans, which the adapter reads
 * directly, so the list is cleared only on a refreshing load.
 */
package com.quanotor.customer.function.recommendreceive;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.customer.R;
import com.quanotor.customer.function.CustomerListAdapter;
import com.quanotor.customer.function.recommenddetail.RecommendDetailFragment;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqRecommendCustomerList;
import com.quanotor.partner.common_lib.ResRecommendCustomerList;
import com.quanotor.partner.common_lib.ResRecommendListBean;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.RequestSender;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 推荐收到的客户-列表
 */

@Route(path = "/RecommendReceiveListFragment/RecommendReceiveListFragment")
public class RecommendReceiveListFragment extends AbsPullRefreshFragment {


    /**
     * 推荐收到的客户状态
     */
    public static final int STATUS_ALL=-1;
    public static final int STATUS_PENDING=0;
    public static final int STATUS_ACCEPTED=1;
    public static final int STATUS_REJECTED=2;
    public static final int STATUS_EXPIRED=3;
    public static final int STATUS_CLOSED=4;

    /**
     * 推荐收到的客户列表类型
     */
    public static final int TYPE_PROXY=0;
    public static final int TYPE_REFERRER=1;
    public static final int TYPE_USER=2;

    /**
     * 推荐详情类型
     */
    public static final int DETAIL_TYPE_NONE=0;
    public static final int DETAIL_TYPE_EDITABLE=1;
    public static final int DETAIL_TYPE_PENDING=2;
    public static final int DETAIL_TYPE_CONFIRMED=3;
    public static final int DETAIL_TYPE_REJECTED=4;

    public static final int CODE_10=10;
    public static final int CODE_11=11;
    public static final int CODE_12=12;
    public static final int CODE_13=13;

    /**
     * Status filter from the arguments; it is sent as status, or as proxy status for TYPE_PROXY.
     */
    private int receiveStatus;
    /**
     * One of the TYPE_ constants; it selects the adapter, the request fields and the detail
     * arguments.
     */
    private int receiveType;
    private CustomerListAdapter listAdapter;
    /**
     * Shared by every load; it holds the page number the next load will fetch.
     */
    private ReqRecommendCustomerList request;
    private int startPage=1;
    /**
     * Backing list handed to the adapter, so it is changed in place and never replaced.
     */
    private List<ResRecommendListBean> beans =new ArrayList<>();
    /**
     * Checked by onLoadMore; onRefresh sets it back to true.
     */
    private boolean hasMore=true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend_receive_list;
    }

    @Override
    protected PullToRefreshBase.Mode getRefreshMode() {
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // getArguments() must not be null. A missing int key reads as 0, which is STATUS_PENDING
        // for the status and TYPE_PROXY for the type.
        receiveStatus = getArguments().getInt("recommend_receive_status");
        receiveType = getArguments().getInt("recommend_receive_type");
        // User lists pass 0 as the last adapter argument; referrer and proxy lists pass 1.
        if(receiveType==TYPE_USER){
            listAdapter = new CustomerListAdapter(context, beans, true,0);
        }else if(receiveType==TYPE_REFERRER){
            listAdapter = new CustomerListAdapter(context, beans, true, 1);
        }else if(receiveType==TYPE_PROXY){
            listAdapter = new CustomerListAdapter(context, beans, true, 1);
        }
        request=new ReqRecommendCustomerList();
        request.setCurrentPage(startPage);
        refreshListView.setAdapter(listAdapter);

        // The loading view is shown here, so the first load passes showLoading=false and its
        // callback gets a null context.
        showLoading();
        loadData(true,false);
    }

    @Override
    protected void initListener() {
        refreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // the first row is the pull-to-refresh header
                if(position<1) return;
                // List position 1 maps to beans index 0.
                ResRecommendListBean bean = beans.get(position - 1);
                Bundle bundle=new Bundle();
                bundle.putString("relationId",String.valueOf(bean.getRelationId()));
                // For user lists the detail type follows the row status: status 1 gives
                // DETAIL_TYPE_PENDING, 0 gives DETAIL_TYPE_CONFIRMED, and any other status gives
                // DETAIL_TYPE_EDITABLE.
                if(receiveType==TYPE_USER){
                    if(bean.getStatus()==1){//已采纳
                        bundle.putInt("type",DETAIL_TYPE_PENDING);
                    }else if(bean.getStatus()==0){//待确认
                        bundle.putInt("type",DETAIL_TYPE_CONFIRMED);
                    }else{//已拒绝、已过期、已关闭
                        bundle.putInt("type",DETAIL_TYPE_EDITABLE);
                    }
                }else if(receiveType==TYPE_REFERRER){
                    // Referrer and proxy rows always open as DETAIL_TYPE_PENDING with editing
                    // allowed, whatever their status.
                    bundle.putInt("type",DETAIL_TYPE_PENDING);
                    bundle.putBoolean("able_edit",true);
                }else if(receiveType==TYPE_PROXY){
                    bundle.putInt("type",DETAIL_TYPE_PENDING);
                    bundle.putBoolean("able_edit",true);
                }
                startFragment(RecommendDetailFragment.class,bundle);
            }
        });
    }

    @Override
    public void onRefresh() {
        // After 500 ms, goes back to startPage, re-allows load-more and reloads with the list
        // replaced.
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                request.setCurrentPage(startPage);
                hasMore=true;
                loadData(true,true);
            }
        }, 500L);
    }

    @Override
    public void onLoadMore() {
        // When hasMore is true, waits 500 ms and then fetches the page already stored in request,
        // appending its rows to beans.
        if(!hasMore) return;
        refreshListView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData(false,true);
            }
        }, 500);
    }

    private void loadData(final boolean refresh,boolean showLoading) {

        // Fills the filter for the list type. The proxy type sends searchType 1, the same as
        // TYPE_REFERRER, and puts the status in proxyStatus instead of status.
        if(receiveType==TYPE_USER){
            request.setUserId(UserUtils.getUserId(context));
            request.setSearchType(receiveType);
            request.setStatus(receiveStatus);
        }else if(receiveType==TYPE_REFERRER){
            request.setReferrerId(UserUtils.getUserId(context));
            request.setSearchType(receiveType);
            request.setStatus(receiveStatus);
        }else if(receiveType==TYPE_PROXY){
            request.setReferrerId(UserUtils.getUserId(context));
            request.setSearchType(1);
            request.setProxyStatus(receiveStatus);
        }
        RequestSender.getRecommendCustomerList(request, new HttpCallback<ResRecommendCustomerList>(showLoading?context:null) {
            @Override
            public void onSuccess(Response<Bean<ResRecommendCustomerList>> response) {
                // Both outcomes end the loading view and the pull gesture before the body is read.
                hideLoading();
                refreshListView.onRefreshComplete();
                if(response.body().isSuccess()){
                    ResRecommendCustomerList data = response.body().getData();
                    if(refresh){
                        beans.clear();
                        // Compares the boxed values with equals. When the reply's current page
                        // differs from its page count, pulling from both ends stays on; otherwise
                        // only pull-down refresh is left.
                        if(!data.getPageNum().equals(data.getCurrentPage())){
                            refreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                        }else{
                            refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                        }
                    }
                    beans.addAll(data.getList());
                    listAdapter.notifyDataSetChanged();

                    // Once the fetched page reaches the page count, load-more is switched off.
                    // Example: with pageNum 3 and page 3 just loaded, the mode becomes
                    // PULL_FROM_START and the page stays 3.
                    if(request.getCurrentPage()>=data.getPageNum()){
                        refreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    }
                    // The empty state shows only when nothing has built up, for example after a
                    // refresh that returned no rows.
                    if(beans.size()==0){
                        showEmpty("暂无数据");
                    }
                    // Moves the cursor on for the next onLoadMore. Example: with pageNum 3 and
                    // page 1 loaded, request now asks for page 2.
                    if(request.getCurrentPage()<data.getPageNum()){
                        request.setCurrentPage(request.getCurrentPage()+1);
                    }
                }else{
                    // A server-side failure shows its message as a toast and shows an error view;
                    // its retry goes back to startPage and replaces the list.
                    ToastUtils.showShort(response.body().getMsg());
                    showError(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            request.setCurrentPage(startPage);
                            loadData(true, true);
                        }
                    });
                }
            }

            @Override
            public void onError(NonoException e) {
                hideLoading();
                refreshListView.onRefreshComplete();
                // Network failures only log the message; the user sees the error view, not a
                // toast.
                Logger.log((Object) e.getDisplayMessage());
                showError(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A retry after a network error also starts again from the first page
                        // and replaces the list.
                        request.setCurrentPage(startPage);
                        loadData(true, true);
                    }
                });
            }
        });
    }

    @Override
    protected void initView() {}

}
