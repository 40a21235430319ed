/*
 * Shows the top-level industry list for a customer and hands off to three follow-up screens: a
 * sub-industry picker, a keyword search and a free-text input. The list is copied from
 * AppManager's shared industry data, or fetched through ApiRequest with industryHandler when that
 * data is empty, and an extra 其他 row is appended. Each follow-up screen reports back with an event
 * that onEventMainThread receives, and this fragment then finishes its activity. For the
 * sub-industry picker, it first re-posts the chosen parent id, or 0, as a CustomerIndustryEvent.
 */
package com.quanotor.business.customer.addcustomer.industry;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quanotor.partner.UserPrefs;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.manager.AppManager;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ResAllIndustry;
import com.quanotor.partner.common_lib.SelectItem;
import com.quanotor.partner.event.CustomerIndustryEvent;
import com.quanotor.partner.event.CustomerIndustryInputEvent;
import com.quanotor.partner.event.CustomerIndustrySearchEvent;
import com.quanotor.partner.event.SelectItemEvent;
import com.quanotor.partner.general.SelectItemFragment;
import com.quanotor.partner.http.request.ApiRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CustomerIndusTryFragment extends BaseFragment {
    /**
     * These are the argument keys. The two ids are the previously selected parent and child, read
     * with -1 as the default when absent. KEY_NEW holds a previously typed industry name, which is
     * passed on to the search and input screens.
     */
    public static final String KEY_PARENT_ID = "industry_parent_id";
    public static final String KEY_CHILD_ID = "industry_child_id";
    public static final String KEY_NEW = "industry_new";

    private ListView listView;
    private IndustryAdapter adapter;
    private View searchTitleView;

    /**
     * This list is shared with the adapter created in initData and is filled in place after that
     * adapter exists.
     */
    private List<ResAllIndustry.IndustriesBean> industries = new ArrayList<>();;
    /**
     * Starts as the passed-in parent id and is overwritten with the tapped row's id before the
     * sub-industry picker opens, so the later result event reports that row.
     */
    private int selectedParentId;
    private int selectedChildId;
    private String newIndustryName;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_industry;
    }

    @Override
    protected void initView() {
        listView = (ListView) findView(R.id.listView);
        searchTitleView = findView(R.id.ll_search_title);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // getArguments is used without a null check, so this screen must be started with an
        // argument bundle.
        selectedParentId = getArguments().getInt(KEY_PARENT_ID, -1);
        selectedChildId = getArguments().getInt(KEY_CHILD_ID, -1);
        newIndustryName = getArguments().getString(KEY_NEW);

        setTitleRes(R.string.add_customer_choose_industry);
        // Pressing back logs a Customer_industry statistics event with state back, then closes the
        // activity.
        setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HashMap<String, Object> params = new HashMap<>();
                params.put("state", "back");
                statistics.onEvent(context, "Customer_industry", params);
                ((Activity)context).finish();
            }
        });

        adapter = new IndustryAdapter(context, industries);
        listView.setAdapter(adapter);

        // Cached industries are copied into the adapter's list. When the cache is empty, a network
        // request is sent instead, and industryHandler rebuilds the list when it answers.
        industries.addAll(AppManager.getInstance().getIndustries());
        adapter.setSelectedId(selectedParentId);
        if (industries.size() == 0) {
            ApiRequest.requestIndustries(getRequestTag(), UserPrefs.getToken(context), industryHandler);
        } else {
            ResAllIndustry.IndustriesBean industriesBean = new ResAllIndustry.IndustriesBean("其他");
            // The 其他 row gets id -1 when a custom name was already entered; the click handler
            // treats a 其他 row with an id of 0 or less as the free-text entry.
            if (!TextUtils.isEmpty(newIndustryName)) industriesBean.setId(-1);
            industries.add(industriesBean);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initListener() {
        searchTitleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle args = new Bundle();
                args.putString(CustomerIndusTryFragment.KEY_NEW, newIndustryName);
                CustomerIndusTryFragment.this.startFragment(CustomerIndustrySearchFragment.class, args);
            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Positions outside the current list are ignored.
                if (industries.size() > position) {
                    ResAllIndustry.IndustriesBean industriesBean = industries.get(position);
                    // The 其他 row opens the free-text input screen, prefilled with the earlier
                    // name; any other row opens the generic picker with its sub-industries.
                    if (TextUtils.equals("其他", industriesBean.getName()) && industriesBean.getId() <= 0) {
                        Bundle input = new Bundle();
                        input.putString(CustomerIndusTryFragment.KEY_NEW, newIndustryName);
                        CustomerIndusTryFragment.this.startFragment(CustomerIndustryInputFragment.class, input);
                    } else {
                        selectedParentId = industriesBean.getId();
                        Bundle data = new Bundle();
                        ArrayList<SelectItem> selectItems = new ArrayList<>();
                        List<ResAllIndustry.IndustriesBean.SubsBean> subs = industriesBean.getSubs();
                        for (ResAllIndustry.IndustriesBean.SubsBean subsBean : subs) {
                            // Each sub-industry becomes a SelectItem, marked as selected when its
                            // id equals the previously chosen child id.
                            selectItems.add(new SelectItem(subsBean.getName(), subsBean.getId(), selectedChildId == subsBean.getId()));
                        }
                        // Tag 59 identifies this request, and onEventMainThread acts only on
                        // SelectItemEvents that carry the same tag, so the two numbers must change
                        // together.
                        data.putInt(SelectItemFragment.KEY_TAG, 59);
                        data.putParcelableArrayList("list", selectItems);
                        data.putString("title", industriesBean.getName());
                        CustomerIndusTryFragment.this.startFragment(SelectItemFragment.class, data);
                    }

                }
            }
        });

    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        if (event instanceof SelectItemEvent) {
            SelectItemEvent selectItemEvent = (SelectItemEvent) event;
            List<SelectItem> selectItems = selectItemEvent.getItems();
            switch (selectItemEvent.getTag()) {
                case 59:
                    // An empty selection posts parent id 0; otherwise the event carries the parent
                    // id stored when the row was tapped. The selected sub-items themselves are not
                    // forwarded, and the activity closes in both cases.
                    if (selectItems.size() == 0) {
                        EventBus.getDefault().post(new CustomerIndustryEvent(0));
                    } else {
                        EventBus.getDefault().post(new CustomerIndustryEvent(selectedParentId));
                    }
                    getActivity().finish();
                    break;
            }
        } else if (event instanceof CustomerIndustrySearchEvent) {
            // A search pick or a typed name means the user finished on another screen, so this one
            // closes too.
            getActivity().finish();
        } else if (event instanceof CustomerIndustryInputEvent) {
            getActivity().finish();
        }
    }

    /**
     * This handler is passed to the industries request. On any message it rebuilds the list from
     * AppManager, appending 其他 only when data arrived, and it does not read the message contents.
     */
    Handler industryHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            industries.clear();
            industries.addAll(AppManager.getInstance().getIndustries());
            if (industries.size() > 0) {
                ResAllIndustry.IndustriesBean industriesBean = new ResAllIndustry.IndustriesBean("其他");
                industries.add(industriesBean);
            }
            adapter.setSelectedId(selectedParentId);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending handler messages are dropped so that no rebuild runs after destruction; the
        // shared AppManager is then cleared.
        industryHandler.removeCallbacksAndMessages(null);
        AppManager.getInstance().clear();
    }
}
