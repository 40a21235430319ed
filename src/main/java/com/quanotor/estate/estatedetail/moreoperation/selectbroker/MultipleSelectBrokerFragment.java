/*
 * Lets the user pick several brokers from the branch broker list, filter it by name, and send the
 * picks back through an EventBus event. The fragment arguments give JSON id lists of already
 * chosen and blacklisted brokers, plus a count that lowers the cap of three. Once the list is
 * fetched, blacklisted entries are dropped and preselected ones are flagged and put into the
 * shared event. After that, each click toggles the bean's flag, the id list and the event
 * together. allBrokers keeps the list after blacklist removal, and displayedBrokers, which the
 * adapter renders, is rebuilt from it on every search.
 */
package com.quanotor.estate.estatedetail.moreoperation.selectbroker;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.BarUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanotor.estate.R;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ResThisBranchBrokerListBean;
import com.quanotor.partner.event.MultipleBrokerSelectEvent;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.api.BrokerListRequester;
import com.quanotor.partner.log.Logger;
import com.quanotor.partnerui.searchbox.InputSearchBox;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * 按姓名搜索并选择多个接收盘源的经纪人的fragment
 */

public class MultipleSelectBrokerFragment extends BaseFragment {


    private InputSearchBox searchBox;
    private RecyclerView recyclerView;

    /**
     * Master list after blacklist removal; searches always rebuild the displayed list from it, so
     * the same bean objects and their selected flags appear in both lists.
     */
    private List<ResThisBranchBrokerListBean> allBrokers = new ArrayList<>();
    private MultipleSelectBrokerAdapter adapter;

    //当前展示的 items
    private List<ResThisBranchBrokerListBean> displayedBrokers = new ArrayList<>();
    private TextView confirmButton;
    private TextView cancelButton;

    //存储已经选择的子项
    private List<Long> selectedUserIds = new ArrayList<>();
    //黑名单中的选项,不能展示在列表中
    private List<Long> blackListIds = new ArrayList<>();
    //最大可以选择的子项
    private int maxSelectCount = 3;
    /**
     * Collects the chosen brokers across restored selections and clicks; this one instance is
     * posted on confirm.
     */
    private MultipleBrokerSelectEvent selectEvent = new MultipleBrokerSelectEvent();


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_broker;
    }

    @Override
    protected void initViews() {
        setStatusBar(false, R.color.white);
        BarUtils.setStatusBarLightMode(getActivity(), true);
        searchBox = (InputSearchBox) findView(R.id.isb_search_box_select_broker_fragment);
        recyclerView = (RecyclerView) findView(R.id.rv_select_broker_fragment);
        confirmButton = (TextView) findView(R.id.tv_confirm_select_broker_fragment);
        confirmButton.setVisibility(View.VISIBLE);
        cancelButton = (TextView) findView(R.id.tv_cancel_select_broker_fragment);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        searchBox.setHint("\u8f93\u5165\u59d3\u540d\u641c\u7d22\u63a5\u6536\u76d8\u6e90\u7684\u7ecf\u7eaa\u4eba");

        selectedUserIds.clear();
        // Ids arrive as a JSON array of numbers, and a missing argument gives an empty string that
        // parseIdList turns into an empty list. Restored ids count toward the cap below.
        selectedUserIds.addAll(parseIdList(getArguments().getString("selected_items","")));
        blackListIds.addAll(parseIdList(getArguments().getString("black_list","")));
        // Cap left for this screen: for example, selected_count 1 gives 2, so once selectedUserIds
        // holds two ids the next pick is refused. A count of 3 or more gives 0 or less, which
        // refuses every new pick.
        maxSelectCount = 3 - getArguments().getInt("selected_count", 0);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter is given displayedBrokers itself, so every update reaches the screen by
        // clearing and refilling that list and then calling notifyDataSetChanged.
        adapter = new MultipleSelectBrokerAdapter(displayedBrokers);
        recyclerView.setAdapter(adapter);

        fetchBrokers();
    }

    @Override
    protected void bindListeners() {
        //选中
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the filtered list currently shown, not allBrokers.
                ResThisBranchBrokerListBean broker = displayedBrokers.get(position);

                if (broker.getSelected()){
                    //已经选过
                    broker.setSelected(false);
                    selectEvent.removeBroker(broker);
                    // getUserId returns an object (it is compared with equals elsewhere), so this
                    // calls List.remove(Object) and removes by value, not by index.
                    if (selectedUserIds.contains(broker.getUserId())) selectedUserIds.remove(broker.getUserId());
                }else {
                    // The check comes before adding, so clicks never push the list past
                    // maxSelectCount. Deselecting still works at the cap.
                    if (selectedUserIds.size() >= maxSelectCount){
                        ToastUtils.showShort("\u76d8\u65b9\u4eba\u6570\u91cf\u6700\u591a3\u4e2a\uff0c\u5df2\u8fbe\u4e0a\u9650");
                        return;
                    }
                    broker.setSelected(true);
                    selectedUserIds.add(broker.getUserId());
                    selectEvent.addBroker(broker);
                }

                // Confirm is usable only while at least one id is selected.
                confirmButton.setEnabled(selectedUserIds.size() > 0);
                confirmButton.setClickable(selectedUserIds.size() > 0);

                // Redraws the whole list so the toggled row shows its new state.
                MultipleSelectBrokerFragment.this.adapter.notifyDataSetChanged();
            }
        });

        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event carries every broker that was added and not removed since the screen
                // opened, including ones restored from selected_items.
                EventBus.getDefault().post(selectEvent);
                getActivity().finish();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        searchBox.setTextChangeListener(new InputSearchBox.OnTextChangeListener() {
            @Override
            public void onTextChanged2(String s) {
                filterByName(s);
            }
        });
    }

    private void fetchBrokers() {
        BrokerListRequester.requestThisBranchBrokerList(new HttpCallback<ArrayList<ResThisBranchBrokerListBean>>() {
            @Override
            public void onSuccess(Response<Bean<ArrayList<ResThisBranchBrokerListBean>>> response) {
                // An unsuccessful body or a failed request leaves the list as it was, which is
                // empty on first load. Failures are shown to the user and disable confirm.
                if (response.body().isSuccess()){
                    allBrokers.clear();
                    allBrokers.addAll(response.body().getData());

                    // This must run before the copy into displayedBrokers, so that blacklisted
                    // entries never show and restored selections appear checked.
                    prepareBrokerList();
                    displayedBrokers.clear();
                    displayedBrokers.addAll(allBrokers);
                    adapter.notifyDataSetChanged();

                    // Restored ids from the arguments can enable confirm right after loading,
                    // before any click.
                    confirmButton.setEnabled(selectedUserIds.size() > 0);
                    confirmButton.setClickable(selectedUserIds.size() > 0);
                }else {
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(NonoException exception) {
                Logger.log((Object) exception.getDisplayMessage());
                ToastUtils.showShort(exception.getDisplayMessage());
                confirmButton.setEnabled(false);
                confirmButton.setClickable(false);
            }
        });
    }

    //从原始数据中去除黑名单中的数据，并将已经选择的bean设置为选中状态
    private void prepareBrokerList() {

        // Removals are gathered here and applied after the loop, because removing from allBrokers
        // while iterating over it would throw ConcurrentModificationException.
        List<ResThisBranchBrokerListBean> needRemoveBrokers = new ArrayList<>();

        for (ResThisBranchBrokerListBean allBroker : allBrokers) {
            for (long selectedUserId : selectedUserIds) {
                // The primitive id is boxed for equals, so a broker is matched by the id's value.
                if (allBroker.getUserId().equals(selectedUserId)){
                    allBroker.setSelected(true);
                    selectEvent.addBroker(allBroker);
                }
            }

            for (long black : blackListIds) {
                if (allBroker.getUserId().equals(black)){
                    needRemoveBrokers.add(allBroker);
                }
            }

        }

        allBrokers.removeAll(needRemoveBrokers);
    }


    private List<Long> parseIdList(String idListJson){
        // An empty or missing argument yields a fresh empty list without calling Gson.
        if (TextUtils.isEmpty(idListJson)) return new ArrayList<>();
        // TypeToken keeps the generic type, so Gson builds a List of Long; for example, "[12,34]"
        // gives two ids.
        return new Gson().fromJson(idListJson,new TypeToken<List<Long>>(){}.getType());
    }

    private void filterByName(String searchKey) {
        displayedBrokers.clear();
        for (ResThisBranchBrokerListBean allBroker : allBrokers) {
            // String.contains is true for an empty key, so clearing the search box shows every
            // broker again. Matching is a case-sensitive substring test.
            if (allBroker.getRealName().contains(searchKey)){
                displayedBrokers.add(allBroker);
            }
        }
        adapter.notifyDataSetChanged();
    }


}
