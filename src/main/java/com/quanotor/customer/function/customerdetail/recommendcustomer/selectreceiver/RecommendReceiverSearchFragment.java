/*
 * Searches receivers by keyword and lets the user toggle one receiver before returning the merged
 * selection to the previous screen through an EventBus event. The arguments supply the paged
 * request and, as JSON, the receivers already selected. Each text change restarts the search at
 * page 1 and cancels the request still pending, and markSelected then checks results that match
 * the earlier selection. A toggle updates the result and the matching entry in the earlier
 * selection, then confirmSelection posts the merged list as JSON and the activity closes. The
 * cancel button posts and closes the same way.
 */
package com.quanotor.customer.function.customerdetail.recommendcustomer.selectreceiver;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanotor.customer.function.customerdetail.recommendcustomer.selectreceiver.adapter.ReceiverListAdapter;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.module_base.widget.SpaceItemDecoration;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.RecommendReceiverPageBean;
import com.quanotor.partner.common_lib.ReqRecommendOffice;
import com.quanotor.partner.event.RecommendReceiverSelectedEvent;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.CheckEverydayRequestHelper;
import com.quanotor.partner.listener.SimpleTextWatcher;
import com.quanotor.partner.log.Logger;
import com.quanotor.partnerui.searchbox.InputSearchBox;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

import rx.Subscription;

public class RecommendReceiverSearchFragment extends BaseFragment implements BaseQuickAdapter.OnItemChildClickListener {

    private InputSearchBox searchBox;
    private View cancelView;
    private RecyclerView recyclerView;
    private ReceiverListAdapter adapter;

    private List<RecommendReceiverPageBean.AreaAgencyBean> receivers = new ArrayList<>();
    /**
     * Selection passed in as JSON; it stays null when that argument is missing or empty, and its
     * size is what the three-receiver cap counts.
     */
    private List<RecommendReceiverPageBean.AreaAgencyBean> selectedReceivers;

    private ReqRecommendOffice request;
    private int currentPage = 1;
    /**
     * Sent as the number of rows per page.
     */
    private int pageSize = 10;

    private Subscription subscription;
    private static final int REQUEST_CODE = 101;
    private int maxRecommend = 3;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_recommend_receiver_search;
    }

    @Override
    protected void initViews() {
        searchBox = (InputSearchBox) findView(R.id.isb_search);
        cancelView = findView(R.id.tv_cancel);
        recyclerView = (RecyclerView) findView(R.id.recycler_view);
    }

    private void initAdapter() {
        if (adapter == null) {
            adapter = new ReceiverListAdapter(receivers);
        }
        // initAdapter runs from loadData, after initViews has found the RecyclerView.
        recyclerView.addItemDecoration(new SpaceItemDecoration(SizeUtils.dp2px(5.0F)));
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                currentPage++;
                search();
            }
        }, recyclerView);
        // Item-child clicks are wired here rather than in initListeners.
        adapter.setOnItemChildClickListener(this);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // receivers is the adapter's own backing list, so the position matches.
                RecommendReceiverPageBean.AreaAgencyBean receiver = receivers.get(position);
                openProfile(receiver);
            }
        });
    }

    @Override
    protected void loadData(Bundle savedInstanceState) {
        // Adjust-resize makes the window shrink when the keyboard opens, so the result list stays
        // visible above it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initStatusBar(false, R.color.white);
        BarUtils.setStatusBarLightMode(getActivity(), true);
        searchBox.setHint("姓名、岗位、职级、联系方式");
        // The adapter is built before readArguments, so until the request is read a search returns
        // early at the null check on request.
        initAdapter();
        readArguments();
    }

    private void readArguments() {
        Bundle bundle = getArguments();
        request = (ReqRecommendOffice) bundle.getSerializable("ReqRecommendOffice");
        request.setPageRows(pageSize);
        request.setCurrentPage(currentPage);
        String receiversData = bundle.getString("recommend_receiver_data");
        // With no selection JSON, selectedReceivers stays null: markSelected does nothing and the
        // selection cap is not checked.
        if (StringUtils.isEmpty((CharSequence) receiversData)) {
            return;
        }
        Gson gson = new Gson();
        // A TypeToken is needed because Gson can't recover the generic List element type from a
        // plain class.
        selectedReceivers = gson.fromJson(receiversData, new TypeToken<List<RecommendReceiverPageBean.AreaAgencyBean>>() {
        }.getType());
    }

    @Override
    protected void initListeners() {
        searchBox.getSearchKeyEditText().addTextChangedListener(new SimpleTextWatcher() {
            @Override
            protected void onAfterTextChanged(Editable editable) {
                // Every edit, including clearing the box, resets paging and searches again.
                currentPage = 1;
                search();
            }
        });

        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaving with cancel still posts the merged selection before the activity closes.
                confirmSelection();
                getActivity().finish();
            }
        });
    }

    /**
     * 将选择好的数据传递到上一个fragment，操作如下：
     * 1、将点击后属于选中状态（非false）的元素保存到newSelectedReceiver中
     * 2、将selectedReceivers中选中的、且receivers中没有选中的元素也添加到newSelectedReceiver中
     */
    private void confirmSelection() {
        // When there are no results, for example an empty keyword, no event is posted at all, so
        // the previous screen keeps its own selection.
        if (receivers == null || receivers.size() == 0) {
            return;
        }
        Set<String> existedUserIds = new HashSet<>();
        List<RecommendReceiverPageBean.AreaAgencyBean> newSelectedReceiver = new ArrayList<>();
        // Checked results come first and their userIds are recorded, so the merge below can skip
        // them.
        for (int i = 0; i < receivers.size(); i++) {
            RecommendReceiverPageBean.AreaAgencyBean item = receivers.get(i);
            if (item.isCheck()) {
                newSelectedReceiver.add(item);
                existedUserIds.add(item.getUserId());
            }
        }
        if (selectedReceivers != null) {
            for (int j = 0; j < selectedReceivers.size(); j++) {
                // Example: earlier selection A and B, both checked; results show B checked and C
                // checked; the output is B, C, A. If B was unchecked here, its entry in the
                // earlier selection was unchecked too, so B is left out.
                if (selectedReceivers.get(j).isCheck() && !existedUserIds.contains(selectedReceivers.get(j).getUserId())) {
                    newSelectedReceiver.add(selectedReceivers.get(j));
                }
            }
        }
        String receiverData = new Gson().toJson(newSelectedReceiver);
        RecommendReceiverSelectedEvent event = new RecommendReceiverSelectedEvent(receiverData);
        // The posted event carries only the JSON text of the merged list.
        EventBus.getDefault().post(event);
    }

    private void search() {
        // Cancelling the older request keeps results for an earlier keyword from arriving after
        // newer ones.
        if (subscription != null) {
            subscription.unsubscribe();
        }

        final String key = searchBox.getKey();
        // An empty keyword clears the results locally without calling the server.
        if (TextUtils.isEmpty(key)) {
            receivers.clear();
            adapter.notifyDataSetChanged();
            showContent();
            return;
        }
        if (request == null) return;
        request.setCurrentPage(currentPage);
        request.setSearchKey(key);
        subscription = CheckEverydayRequestHelper.getRecommendReceiverList(request, new HttpCallback<RecommendReceiverPageBean>() {
            @Override
            public void onSuccess(Response<Bean<RecommendReceiverPageBean>> response) {
                showContent();
                if (!response.body().isSuccess()) {
                    ToastUtils.showShort(response.body().getMsg());
                    showErrorView(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            currentPage = 1;
                            search();
                        }
                    });
                    return;
                }
                RecommendReceiverPageBean data = response.body().getData();
                // Page 1 replaces the results, and load-more pages append.
                if (currentPage == 1) {
                    receivers.clear();
                }

                if (data.getList() != null && data.getList().size() > 0) {
                    receivers.addAll(data.getList());
                }

                // The check flags must be set before the adapter refresh so the marks show on
                // screen.
                markSelected();

                adapter.notifyDataSetChanged();

                // The empty message includes the keyword that found nothing.
                if (receivers.size() == 0 && !TextUtils.isEmpty(key)) {
                    showEmptyView("暂无符合\"" + key + "\"关键字的人员，请检查您的输入是否正确");
                }
                adapter.setKeyword(key);
                // Paging ends once the server's current page reaches its page count.
                if (data.getCurrentPage() >= data.getPageNum()) {
                    adapter.loadMoreEnd();
                } else {
                    adapter.loadMoreComplete();
                }
            }

            @Override
            public void onError(NonoException exception) {
                Logger.log((Object) exception.getDisplayMessage());
                // Only load-more failures roll the page back for a retry; a page 1 failure is only
                // logged.
                if (currentPage > 1) {
                    currentPage--;
                    adapter.loadMoreFail();
                }
            }
        });
    }

    //在接口返回的结果中标记已选择的元素：遍历已选元素，将在返回结果中包含的已选元素的check标记为true
    private void markSelected() {
        if (selectedReceivers == null || selectedReceivers.size() == 0)
            return;
        if (receivers == null)
            return;
        for (int i = 0; i < selectedReceivers.size(); i++) {
            RecommendReceiverPageBean.AreaAgencyBean areaAgencyBean = selectedReceivers.get(i);
            if (areaAgencyBean == null || StringUtils.isEmpty((CharSequence) areaAgencyBean.getUserId())) {
                continue;
            }
            // contains and indexOf use the bean's equals. The matching result is replaced by the
            // selected object itself, so both lists share that instance and its check flag.
            if (receivers.contains(areaAgencyBean)) {
                areaAgencyBean.setCheck(true);
                int index = receivers.indexOf(areaAgencyBean);
                receivers.set(index, areaAgencyBean);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels and drops any pending search so its callback does not touch views that are gone.
        if (subscription != null) {
            subscription.unsubscribe();
            subscription = null;
        }
        super.onDestroyView();
    }

    private void openProfile(RecommendReceiverPageBean.AreaAgencyBean receiver) {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }

        mAnalytics.onEvent(mContext, "contacts_click_ThirdlyDirectoryAgentProfile");
        Bundle bundle = new Bundle();
        if (receiver == null) {
            return;
        }
        bundle.putString("userId", receiver.getUserId());
        navigate(mContext, "/circle/personalList", bundle);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {
        if (ClickUtils.isFastDoubleClick()) {
            return;
        }
        // adapter.getData is the same list as receivers.
        RecommendReceiverPageBean.AreaAgencyBean receiver = adapter.getData().get(position);
        if (receiver == null) return;
        if (!receiver.isIfRecommend()) {
            ToastUtils.showShort("该人员由于上一周期考核不达标无法接收客户");
            return;
        }
        //检查已选的个数，如果超过限定值，那么提示，并且不能勾选
        if (!receiver.isCheck()) {
            // Example: with 3 earlier selections the toast is shown and nothing changes; with 2
            // the receiver is checked, which may bring the merged list to 3.
            if (selectedReceivers != null) {
                int currentCount = selectedReceivers.size();
                if (currentCount >= maxRecommend) {
                    ToastUtils.showShort(String.format("推荐最多可推荐%d人", maxRecommend));
                    return;
                }
            }
            receiver.setCheck(true);
        } else {
            receiver.setCheck(false);
        }
        //更新缓存数据selectedReceivers里面的对应的元素的选中状态
        if (selectedReceivers != null) {
            // Copies the new check flag to the matching userId in the earlier selection, so
            // confirmSelection does not bring back a receiver that was just unchecked.
            for (int i = 0; i < selectedReceivers.size(); i++) {
                RecommendReceiverPageBean.AreaAgencyBean temp = selectedReceivers.get(i);
                if (temp == null || StringUtils.isEmpty((CharSequence) temp.getUserId())) {
                    continue;
                }
                //将选中的元素的选中状态与selectedReceivers中对应的元素的状态保持一致
                if (receiver.getUserId().equals(temp.getUserId())) {
                    temp.setCheck(receiver.isCheck());
                }
            }
        }
        this.receivers.set(position, receiver);
        adapter.notifyDataSetChanged();
        //发送选中结果
        confirmSelection();
        getActivity().finish();
    }
}
