/*
 * Shows one paged, pull-to-refresh list of recommended customers. The "index" argument picks the
 * query: 0 asks for customers received by the user, 1 for customers the user referred. loadData is
 * the single path for network loads: initial load, pull-down, pull-up, retry and event bus
 * refreshes all call it. On success it resets or appends to items, which is shared with the
 * adapter, and it switches the pull mode off at the last page. Item clicks open
 * RecommendDetailFragment with a detail mode derived from the tab and the item status.
 */
package com.quanotor.business.customer.recommendreceive;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.orhanobut.logger.e;
import com.quanotor.business.customer.CustomerAdapter;
import com.quanotor.business.customer.recommenddetail.RecommendDetailFragment;
import com.quanotor.partner.UserPrefs;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqRecommendCustomerList;
import com.quanotor.partner.common_lib.ResRecommendCustomerList;
import com.quanotor.partner.common_lib.ResRecommendListBean;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase.Mode;
import com.quanotor.partner.event.HideOperationEvent;
import com.quanotor.partner.event.PhoneRecommendEvent;
import com.quanotor.partner.event.ReceiveStatusEvent;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.http.request.CustomerApi;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class TempRecommendReceiveFragment extends AbsPullRefreshFragment {

    private CustomerAdapter adapter;

    /**
     * Shared with the adapter and only changed in place with clear and addAll, so
     * notifyDataSetChanged is enough to redraw the list.
     */
    private List<ResRecommendListBean> items = new ArrayList<>();
    /**
     * Never reassigned, so it stays 1. Pull-down, retry and event refreshes therefore always
     * reload the first page.
     */
    private int currentPage = 1;
    /**
     * Page requested on pull-up. A page-1 response resets it to 1, and each response that is not
     * the last page increments it.
     */
    private int nextPage = 1;
    private int index;
    public static final String KEY_INDEX = "index";
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_temp_recommend_receive;
    }

    @Override
    protected Mode getMode() {
        return Mode.BOTH;
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Supplied by the host pager adapter. Defaults to 0 when the key is absent.
        index = getArguments().getInt(KEY_INDEX, 0);
        if (index == 0) {
            adapter = new CustomerAdapter(mContext, items,  true,0);
        } else if (index == 1) {
            adapter = new CustomerAdapter(mContext, items, true,1);
        }
        listView.setAdapter(adapter);
        initRefresh();
        loadData(currentPage, false);
    }

    @Override
    protected void bindListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is ignored, and every other position maps to items at position - 1.
                if(position >= 1){
                    int index_item = position - 1;
                    ResRecommendListBean bean = items.get(index_item);
                    Bundle bundle = new Bundle();
                    bundle.putString("relationId", String.valueOf(bean.getRelationId()));
                    // On the received tab, status 1 gives mType 2, status 0 gives mType 3, and any
                    // other status gives mType 1. On the recommended tab, mType is always 2 and
                    // able_edit is true.
                    if (index ==0 ){
                        if (bean.getStatus()==1){
                            bundle.putInt("mType" , 2);
                        }else if (bean.getStatus() == 0){
                            bundle.putInt("mType" , 3);
                        }else {
                            bundle.putInt("mType" , 1);
                        }
                    }else if ( index== 1){
                        bundle.putInt("mType" , 2);
                        bundle.putBoolean("able_edit" , true);
                    }
                    startFragment(RecommendDetailFragment.class, bundle);
                }
            }
        });
    }

    private void loadData(int pageIndex, boolean showDialog) {


        ReqRecommendCustomerList request = new ReqRecommendCustomerList();
        request.setCurrentPage(pageIndex);
        // The received tab filters by userId with searchType 2. The recommended tab filters by
        // referrerId with searchType 1. Both use the stored user id.
        if (index == 0) {
            request.setUserId(UserPrefs.getUserId(mContext));
            request.setSearchType(2);
        } else if (index == 1) {
            request.setSearchType(1);
            request.setReferrerId(UserPrefs.getUserId(mContext));
        }

        request.setStatus(null);

        // The context is handed to the callback only when showDialog is true; otherwise null is
        // passed.
        CustomerApi.requestRecommendCustomerList(request, new ResponseCallback<ResRecommendCustomerList>(showDialog ? mContext : null) {
            @Override
            public void onSuccess(Response<Bean<ResRecommendCustomerList>> response) {
                dismissLoading();
                listView.onRefreshComplete();
                if (response.body().isSuccess()) {
                    ResRecommendCustomerList data = response.body().getData();
                    // A page-1 response replaces the list instead of appending, so a refresh does
                    // not duplicate rows.
                    if (data.getCurrentPage() == 1) {
                        items.clear();
                        nextPage = 1;
                    }
                    if (data.getList() != null && data.getList().size() > 0) {
                        items.addAll(response.body().getData().getList());
                    }

                    // Example with pageNum 3: page 1 sets nextPage to 2, a pull-up loads page 2
                    // and sets nextPage to 3, and page 3 equals pageNum, so pull-up is disabled
                    // and nextPage stays 3.
                    if (data.getCurrentPage() == data.getPageNum()) {
                        listView.setMode(Mode.PULL_FROM_START);
                    } else {
                        listView.setMode(Mode.BOTH);
                        nextPage++;
                    }

                    adapter.notifyDataSetChanged();
                    // The empty message is checked only after a successful response, using the
                    // tab-specific text.
                    if(items.size() == 0 ){
                        if(index ==0){
                            showEmpty("暂无我接收的客户");
                        }else if (index ==1){
                            showEmpty("暂无我推荐的客户");
                        }
                    }
                } else {
                    // A server-side error shows its message and a retry action that reloads
                    // currentPage with the dialog flag set.
                    ToastUtils.show(mContext, response.body().getMsg(), Toast.LENGTH_SHORT);
                    showRetry(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadData(currentPage, true);
                        }
                    });
                }

            }

            @Override
            public void onFailure(NonoException exception) {
                // The refresh indicator is stopped on failure as well, so the pull gesture does
                // not stay stuck.
                dismissLoading();
                listView.onRefreshComplete();
                e.a(exception.getDisplayMessage());
                showRetry(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData(currentPage, true);
                    }
                });
            }
        });
    }

    @Override
    public void onPullDownToRefresh() {
        // The reload runs 500 ms after the pull gesture, posted on the list view.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData(currentPage, true);
            }
        }, 500);
    }

    @Override
    public void onPullUpToRefresh() {
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadData(nextPage, true);
            }
        }, 500);
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        // Status and hide-operation events reload page 1. A phone recommend event only patches
        // matching rows locally, without a request.
        if (event instanceof ReceiveStatusEvent) {
            loadData(currentPage, true);
        }else if(event instanceof PhoneRecommendEvent){
            PhoneRecommendEvent receiveStatusEvent = (PhoneRecommendEvent) event;
            for (ResRecommendListBean item : items) {
                // relationId is compared as a string against the event's id, and every matching
                // row is set to type 1.
                if (TextUtils.equals(String.valueOf(item.getRelationId()), receiveStatusEvent.getRelationId())) {
                    item.setType(1);
                }
            }
            adapter.notifyDataSetChanged();
        }else if(event instanceof HideOperationEvent){
            loadData(currentPage,true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
