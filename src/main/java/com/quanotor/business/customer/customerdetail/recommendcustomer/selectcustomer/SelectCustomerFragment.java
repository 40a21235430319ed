/*
 * Lets the user pick a customer from a paged, searchable list, and returns the choice through
 * EventBus before closing the activity. One ReqSelectCustomer object holds the search key and page
 * number shared by all loads. Typing and pull-down reset it to the first page and replace the
 * list. Pull-up appends the page that the previous successful load advanced to. Each response also
 * decides whether pull-up stays enabled and whether the empty view shows a message built from the
 * current keyword.
 */
package com.quanotor.business.customer.customerdetail.recommendcustomer.selectcustomer;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.quanotor.partner.base.fragment.AbsPullRefreshFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqSelectCustomer;
import com.quanotor.partner.common_lib.ResSelectCustomer;
import com.quanotor.partner.common_lib.SelectCustomerEvent;
import com.quanotor.partner.corelib.pulltorefresh.PullToRefreshBase;
import com.quanotor.partner.corelib.typeface.EditTextFont;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.http.api.CustomerApi;
import com.quanotor.partner.listener.SimpleTextWatcher;
import com.quanotor.partner.utils.ToastUtil;
import com.quanotor.res.R;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * 选择客户
 */
public class SelectCustomerFragment extends AbsPullRefreshFragment {
    /**
     * Optional argument passed into the request; it defaults to 0 when absent.
     */
    public static final String KEY_BUSINESS_TYPE = "business_type";
    private EditTextFont keywordEditText;
    private ImageView clearImageView;
    private List<ResSelectCustomer.ListBean> customerList = new ArrayList<>();
    private SelectCustomerAdapter adapter;
    /**
     * Shared paging and search state. loadData reads its page, and the success path moves it
     * forward after each load.
     */
    private ReqSelectCustomer reqSelectCustomer;
    /**
     * 30 rows per request; pages are numbered from 1.
     */
    private static final int PAGE_SIZE = 30;
    private static final int FIRST_PAGE = 1;
    private View emptyView;
    @Override
    protected PullToRefreshBase.Mode getRefreshMode() {
        // Both pull directions start enabled; loadData later limits this to pull-down once paging
        // ends.
        return PullToRefreshBase.Mode.BOTH;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_customer;
    }

    @Override
    protected void initView() {
        setTitleText("选择客户");
        keywordEditText = (EditTextFont) findView(R.id.et_keyword_select_customer_fragment);
        clearImageView = (ImageView) findView(R.id.iv_cancel_select_customer_fragment);
        // listView comes from the base class and must exist before the empty view can be attached
        // to it.
        initEmptyView();
    }

    @Override
    protected void initData(Bundle bundle) {
        //初始化分页搜索对象
        reqSelectCustomer = new ReqSelectCustomer(FIRST_PAGE,PAGE_SIZE,null,getArguments().getInt(KEY_BUSINESS_TYPE,0));
        adapter = new SelectCustomerAdapter(context,customerList);
        listView.setAdapter(adapter);
        showLoading();
        // The first load is a refresh, so the list is cleared before rows are added.
        loadData(true);
    }

    @Override
    protected void initListener() {
        keywordEditText.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            protected void onAfterTextChanged(Editable s) {
                // The trimmed text drives both the clear icon and the search, so whitespace-only
                // input counts as empty.
                String keyword = keywordEditText.getText().toString().trim();
                if(!TextUtils.isEmpty(keyword)){
                    clearImageView.setVisibility(View.VISIBLE);
                }else{
                    clearImageView.setVisibility(View.GONE);
                }
                reqSelectCustomer.setSearchKey(keyword);
                // Every text change resets to page 1 and reloads, so a new keyword never appends
                // to the old results.
                reqSelectCustomer.setCurrentPage(FIRST_PAGE);
                loadData(true);
            }
        });
        clearImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the text to empty fires the watcher above, which hides the icon and
                // reloads with an empty key.
                keywordEditText.setText("");
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions are offset by one, so position 0 is skipped and position n maps to
                // customerList index n-1.
                if(position != 0 ){
                    ResSelectCustomer.ListBean bean = customerList.get(position-1);
                    // Null contacts become an empty array through toContactArray, so subscribers
                    // always get a non-null array.
                    EventBus.getDefault().post(new SelectCustomerEvent(bean.getName(),bean.getCode(),bean.getId(),toContactArray(bean.getCustomerContacts())));
                    getActivity().finish();
                }

            }
        });
    }

    @Override
    public void onPullDownToRefresh() {
        // The reload is delayed by 500 ms and the page is reset to 1 before it starts.
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                reqSelectCustomer.setCurrentPage(FIRST_PAGE);
                loadData(true);
            }
        }, 500);
    }

    @Override
    public void onPullUpToRefresh() {
        listView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // No page reset here: it loads whatever page the last successful response advanced
                // the request to.
                loadData(false);
            }
        }, 500);
    }

    private void loadData(final boolean isRefresh) {
        CustomerApi.selectCustomer(reqSelectCustomer, new ResponseCallback<ResSelectCustomer>() {
            @Override
            public void onSuccess(Response<Bean<ResSelectCustomer>> response) {
                hideLoading();
                listView.onRefreshComplete();
                if(response.body().isSuccess()){
                    ResSelectCustomer resSelectCustomer = response.body().getData();
                    // The list is only cleared on success, so a failed refresh does not reach this
                    // clear (onFailure clears on its own).
                    if(isRefresh) customerList.clear();
                    if(resSelectCustomer != null && resSelectCustomer.getList()!=null)
                        customerList.addAll(resSelectCustomer.getList());
                    adapter.notifyDataSetChanged();
                    //如果当前页码等于请求页码，说明数据已经加载完，不能在上滑加载
                    if(resSelectCustomer == null || reqSelectCustomer.getCurrentPage() == resSelectCustomer.getCurrentPage())
                        listView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                    else {
                        listView.setMode(PullToRefreshBase.Mode.BOTH);
                        // Worked case: a request for page 1 returns currentPage 2 with pageNum 5,
                        // so both modes stay on and the request moves to page 2. Once the request
                        // page reaches pageNum it is no longer advanced.
                        if(reqSelectCustomer.getCurrentPage()<resSelectCustomer.getPageNum()){
                            reqSelectCustomer.setCurrentPage(reqSelectCustomer.getCurrentPage()+1);
                        }
                    }
                    // An empty result, on refresh or after appending, shows the empty view with
                    // the trimmed keyword in its message.
                    if(customerList.size() == 0){
                        showEmptyText(keywordEditText.getText().toString().trim());
                        emptyView.setVisibility(View.VISIBLE);
                    }else{
                        emptyView.setVisibility(View.GONE);
                    }
                }else{
                    // A server-side rejection shows its message, and the retry reloads from page
                    // 1.
                    ToastUtil.show(context,response.body().getMsg());
                    showRetry(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            reqSelectCustomer.setCurrentPage(FIRST_PAGE);
                            loadData(true);
                        }
                    });
                }
            }

            @Override
            public void onFailure(NonoException ne) {
                hideLoading();
                // The visible list is emptied on any network failure, including a failed pull-up.
                customerList.clear();
                adapter.notifyDataSetChanged();
                listView.onRefreshComplete();
                Logger.d(ne.getDisplayMessage());
                showRetry(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reqSelectCustomer.setCurrentPage(FIRST_PAGE);
                        loadData(true);
                    }
                });
            }
        });
    }

    /**
     * 将客户联系方式列表转换为联系内容数组
     */
    private String[] toContactArray(List<ResSelectCustomer.ListBean.CustomerContactsBean> srcArray){
        // Keeps the source order, one entry per contact; a null list gives a zero-length array.
        String[] destArray;
        if(srcArray == null){
            destArray = new String[0];
        }else{
            destArray = new String[srcArray.size()];
            for (int i = 0; i < srcArray.size(); i++) {
                destArray[i] = srcArray.get(i).getContactContext();
            }
        }
        return destArray;
    }
    private void initEmptyView() {
        // Inflated without a parent and registered as the list's empty view; showEmptyText only
        // edits its text.
        emptyView = View.inflate(getActivity(), R.layout.layout_customer_empty,null);
        listView.setEmptyView(emptyView);
    }
    private void showEmptyText(String keyword) {
        if (emptyView != null) {
            TextView textView = (TextView) emptyView.findViewById(R.id.tv_content_customer_empty);
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("没有找到与“");
            // An empty keyword puts a fixed placeholder word inside the quotes instead of the
            // search text.
            if(TextUtils.isEmpty(keyword)){
                stringBuffer.append("关键字");
            }else {
                stringBuffer.append(keyword);
            }
            stringBuffer.append("”相关的结果。");
            textView.setText(stringBuffer.toString());
        }
    }
}
