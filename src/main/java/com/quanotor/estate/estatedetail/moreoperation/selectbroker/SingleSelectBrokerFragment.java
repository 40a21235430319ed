/*
 * Lets the user pick one broker from the branch broker list, searchable by name, and reports the
 * choice through a BrokerSelectedEvent before closing the activity. The arguments give a JSON id
 * blacklist, whose brokers are removed once the list arrives, and a select_position value that is
 * passed back unchanged in the event. allBrokers keeps the list after blacklist removal, and
 * displayedBrokers, the adapter's backing list, is rebuilt from it on each search.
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
import com.quanotor.partner.event.BrokerSelectedEvent;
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
 * 按姓名搜索并选择一个接收盘源的经纪人的fragment
 */

public class SingleSelectBrokerFragment extends BaseFragment {

    /**
     * Read in initViews with a default of 0 and sent as the first field of the selection event.
     */
    private Integer selectPosition;

    private InputSearchBox searchBox;
    private RecyclerView recyclerView;

    private List<ResThisBranchBrokerListBean> allBrokers = new ArrayList<>();

    private SingleSelectBrokerAdapter adapter;

    private List<ResThisBranchBrokerListBean> displayedBrokers = new ArrayList<>();
    private TextView cancelButton;

    private List<Long> blackListIds = new ArrayList<>();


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
        selectPosition = getArguments().getInt("select_position", 0);
        cancelButton = (TextView) findView(R.id.tv_cancel_select_broker_fragment);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        searchBox.setHint("\u8f93\u5165\u59d3\u540d\u641c\u7d22\u63a5\u6536\u76d8\u6e90\u7684\u7ecf\u7eaa\u4eba");

        // A missing argument gives an empty string, which parseIdList turns into an empty list, so
        // nothing is filtered.
        blackListIds.addAll(parseIdList(getArguments().getString("black_list", "")));

        // Backed directly by displayedBrokers, so refilling that list and notifying is how the
        // screen updates.
        adapter = new SingleSelectBrokerAdapter(displayedBrokers);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        fetchBrokers();
    }

    private void fetchBrokers() {
        BrokerListRequester.requestThisBranchBrokerList(new HttpCallback<ArrayList<ResThisBranchBrokerListBean>>() {
            @Override
            public void onSuccess(Response<Bean<ArrayList<ResThisBranchBrokerListBean>>> response) {
                if (response.body().isSuccess()) {
                    allBrokers.clear();
                    allBrokers.addAll(response.body().getData());

                    // Runs before the copy into displayedBrokers so blacklisted brokers never
                    // appear.
                    removeBlacklisted();

                    displayedBrokers.clear();
                    displayedBrokers.addAll(allBrokers);
                    adapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showShort(response.body().getMsg());
                }
            }

            @Override
            public void onFailure(NonoException exception) {
                // Failure is only logged. The lists stay as they were, which is empty on first
                // load, and no message is shown.
                Logger.log((Object) exception.getDisplayMessage());
            }
        });
        // These listeners are registered right after the request is issued, not inside the
        // callback, so cancel and search work while loading. A search before the data arrives
        // filters an empty list.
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

    private void filterByName(String searchKey) {
        displayedBrokers.clear();
        for (ResThisBranchBrokerListBean allBroker : allBrokers) {
            // String.contains is true for an empty key, so clearing the search restores the full
            // list; matching is a case-sensitive substring test.
            if (allBroker.getRealName().contains(searchKey)) {
                displayedBrokers.add(allBroker);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void bindListeners() {

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the filtered list on screen, not allBrokers.
                ResThisBranchBrokerListBean broker = displayedBrokers.get(position);

                // The first click posts the event and closes the activity, so there is exactly one
                // pick per screen and no selection state is kept.
                EventBus.getDefault().post(new BrokerSelectedEvent(
                        selectPosition, broker.getRealName(), broker.getUserId(), broker.getOfficeName(),broker.getOfficeId()));

                getActivity().finish();
            }
        });
    }

    private void removeBlacklisted() {

        // Matches are gathered first and removed after the loop, because removing from allBrokers
        // during iteration would throw ConcurrentModificationException.
        List<ResThisBranchBrokerListBean> needRemoveBrokers = new ArrayList<>();

        for (ResThisBranchBrokerListBean allBroker : allBrokers) {
            for (long black : blackListIds) {
                if (allBroker.getUserId().equals(black)) {
                    needRemoveBrokers.add(allBroker);
                }
            }

        }

        allBrokers.removeAll(needRemoveBrokers);
    }


    private List<Long> parseIdList(String idListJson) {
        // An empty or missing argument returns a new empty list without calling Gson.
        if (TextUtils.isEmpty(idListJson)) return new ArrayList<>();
        // TypeToken keeps the generic type, so Gson yields a List of Long; for example, "[5,9]"
        // gives two ids.
        return new Gson().fromJson(idListJson, new TypeToken<List<Long>>() {
        }.getType());
    }


}
