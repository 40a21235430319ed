/*
 * A search screen for saved records. Each edit of the search box cancels the pending request and
 * stores the text as the search key in one shared request object. Empty text then clears the list;
 * any other text fetches matching rows. Results go into the list the adapter shows, and the inner
 * callback replaces them and sets an empty or retry view. The listeners use the adapter and
 * request built in initData, so initData has to run before initListener.
 */
package com.quanotor.prism.collect;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqPrismCollectList;
import com.quanotor.partner.common_lib.ResStatisticsList;
import com.quanotor.partner.event.FavoriteChangedEvent;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.HttpRequests;
import com.quanotor.partner.log.Logger;
import com.quanotor.partner.widget.TipDialog;
import com.quanotor.partnerui.defaultview.DefaultViewHelper;
import com.quanotor.partnerui.searchbox.InputSearchBox;
import com.quanotor.prism.PrismCollectAdapter;
import com.quanotor.prism.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

@Route(path = "/PrismCollectSearchFragment/PrismCollectSearchFragment")
public class PrismCollectSearchFragment extends BaseFragment {

    private InputSearchBox searchBox;
    private TextView cancelView;
    private RecyclerView resultList;

    /**
     * The adapter is built on this same list, so the callback changes it in place and then calls
     * notifyDataSetChanged instead of handing the adapter a new list.
     */
    private List<ResStatisticsList.ListBean> results = new ArrayList<>();
    private PrismCollectAdapter adapter;
    private ReqPrismCollectList request;
    /**
     * Holds the callback of the latest request so the next text change can unsubscribe it;
     * requestCollectList makes a new instance each time.
     */
    private SearchResultCallback searchCallback;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_prism_collect_search;
    }

    @Override
    protected void initView() {
        searchBox = (InputSearchBox) findView(R.id.isb_search);
        cancelView = (TextView) findView(R.id.tv_cancel);
        resultList = (RecyclerView) findView(R.id.rv_collect);
        //设置tip
        try {
            // The tip text is the user id followed directly by the real name, or by the nickname
            // when the real name is empty; any exception while building or showing it is only
            // logged, so the screen still opens.
            String text =  UserUtils.getUserId(context) + (TextUtils.isEmpty(UserUtils.getRealName(context))?
                    UserUtils.getNickName(context):UserUtils.getRealName(context));
            TipDialog.getInstance().show(getActivity(), text);
        }catch (Exception e){
            Logger.log(e.getMessage());
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        //设置软键盘弹出方式
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        //控制通知栏
        setStatusBar(false, R.color.white);
        BarUtils.setStatusBarLightMode(getActivity(), true);
        searchBox.setHint("搜索录入人、记录内容");

        resultList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new PrismCollectAdapter(results);
        resultList.setAdapter(adapter);


        // Page and page size are set once here and never changed, so every search asks for page 1
        // with up to 100 rows; only the search key varies.
        request = new ReqPrismCollectList();
        request.setCurrentPage(1);
        request.setPageRows(100);
    }

    private void requestCollectList(){
        searchCallback = new SearchResultCallback();
        HttpRequests.getPrismCollectList(request, searchCallback);
    }

    @Override
    protected void initListener() {
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        searchBox.setTextChangeListener(new InputSearchBox.TextChangeListener() {
            @Override
            public void onTextChanged(String text) {
                // The previous search's callback is unsubscribed before the key changes, so only
                // the request for the newest text is left to fill the list.
                if (searchCallback != null) {
                    searchCallback.unsubscribe();
                }
                request.setSearchKey(text);

                // Clearing the text empties the list locally and sends no request.
                if(TextUtils.isEmpty(text)){
                    results.clear();
                    adapter.notifyDataSetChanged();
                }else{
                    requestCollectList();
                }
            }
        });


        searchBox.setSearchButtonListener(new InputSearchBox.SearchButtonListener() {
            @Override
            public void onSearch(String content) {
                // The search button only hides the keyboard, because searching already happens on
                // every text change.
                KeyboardUtils.hideSoftInput(getActivity());
            }
        });

        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                //判断两次点击事件间隔
                if (ClickUtils.isFastClick()) {
                    return;
                }
                if(R.id.tv_collect == view.getId()) {
                    ResStatisticsList.ListBean bean = PrismCollectSearchFragment.this.adapter.getItem(position);
                    // The favorite toggle is handed to the adapter with the row position and the
                    // record id.
                    PrismCollectSearchFragment.this.adapter.collect(context, position, bean.getId());
                }
            }
        });

    }

    @Override
    public void onEventMainThread(Object data) {
        super.onEventMainThread(data);
        if (data instanceof FavoriteChangedEvent) {
            // After a favorite change, the not-found empty view is set if no rows are listed.
            if (results.isEmpty()) {
                adapter.setEmptyView(DefaultViewHelper.create(context, "抱歉，找不到结果"));
            }
        }
    }

    /**
     * Result handler for one search request: it rebuilds the shared results list and sets the
     * empty or retry view.
     */
    private class SearchResultCallback extends HttpCallback<ResStatisticsList> {

        @Override
        public void onSuccess(Response<Bean<ResStatisticsList>> response) {
            if (response.body().isSuccess()) {
                // A successful body with no data keeps the previous rows; only the empty check
                // below runs.
                if (response.body().getData() != null) {
                    results.clear();
                    for (ResStatisticsList.ListBean bean : response.body().getData().getList()) {
                        // Every returned row has its favorite flag set to 0 before it is shown.
                        bean.setFavorite(0);
                        results.add(bean);
                    }
                }
                if(results.isEmpty()){
                    adapter.setEmptyView(DefaultViewHelper.create(context, "抱歉，找不到结果"));
                }
            } else {
                // A failed body only shows its message; the current rows stay.
                ToastUtils.showShort(response.body().getMsg());
            }
            adapter.notifyDataSetChanged();
        }

        @Override
        public void onError(NonoException requestException) {
            // Any error empties the list and shows a retry view; retry reruns the search with the
            // same request, including its current key.
            results.clear();
            Logger.log(requestException.getDisplayMessage());
            adapter.setEmptyView(DefaultViewHelper.createWithRetry(context, "服务器开小差", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    requestCollectList();
                }
            }));
            adapter.notifyDataSetChanged();
        }
    }

}
