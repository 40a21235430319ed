/*
 * Shows the industry list from IndustryDataManager so that a parent industry and then a
 * sub-industry can be picked. If the cache is empty, ApiRequest.getAllIndustry is sent with the
 * Handler, and any message on it reloads the list from the manager. A synthetic "其他" entry is
 * appended to the list. Tapping it opens CustomerIndustryInputFragment; tapping a real industry
 * records its id and opens SelectItemFragment with its sub-industries under tag 59.
 * onEventMainThread turns a tag-59 SelectItemEvent into a CustomerIndustryEvent and finishes the
 * activity, and it also finishes on search or input events.
 */
package com.quanotor.customer.function.addcustomer.industry;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.ResAllIndustry;
import com.quanotor.partner.common_lib.SelectItem;
import com.quanotor.partner.adapter.item.IndustryAdapter;
import com.quanotor.partner.data.IndustryDataManager;
import com.quanotor.partner.event.CustomerIndustryEvent;
import com.quanotor.partner.event.CustomerIndustryInputEvent;
import com.quanotor.partner.event.CustomerIndustrySearchEvent;
import com.quanotor.partner.event.SelectItemEvent;
import com.quanotor.partner.general.SelectItemFragment;
import com.quanotor.partner.http.api.ApiRequest;
import com.quanotor.partnerui.searchbox.ExhibitionSearchBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/CustomerIndusTryFragment/CustomerIndusTryFragment")
public class CustomerIndusTryFragment extends BaseFragment {

    //添加客户页面跳转过来 添加的字段
    public static final String INDUSTRY_PARENT_ID = "industry_parent_id";
    public static final String INDUSTRY_CHILD_ID = "industry_child_id";
    public static final String INDUSTRY_NEW = "industry_new";
    /**
     * Initialised from the arguments, with -1 when none is given; it is overwritten on each tap of
     * a real industry.
     */
    private int selectedParentId;
    private int selectedChildId;
    private ListView industryListView;
    private ExhibitionSearchBox searchBox;
    private IndustryAdapter adapter;
    private String newIndustryName;

    private List<ResAllIndustry.IndustriesBean> industries = new ArrayList<>();

    /**
     * Built without a Looper, so it runs on the looper of the thread that creates the fragment;
     * the message contents are ignored, and any message triggers a reload.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            // Clearing first means that repeated messages rebuild the list instead of duplicating
            // it.
            industries.clear();
            //读取本地最新的行业数据并刷新UI

            industries.addAll(IndustryDataManager.getInstance().getIndustries());
            //添加其他
            if (industries.size() > 0) {
                ResAllIndustry.IndustriesBean bean = new ResAllIndustry.IndustriesBean("其他");
                industries.add(bean);
            }
            adapter.setSelectedId(selectedParentId);
        }
    };

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_industry;
    }

    @Override
    protected void initViews() {
        industryListView = (ListView) findView(R.id.listView);
        searchBox = (ExhibitionSearchBox) findView(R.id.esb);
    }

    @Override
    protected void initData(final Bundle savedInstanceState) {
        showTitleBar();
        searchBox.setKey("请输入行业关键词");

        // A missing key yields -1, so no parent or child is preselected.
        selectedParentId = getArguments().getInt(INDUSTRY_PARENT_ID, -1);
        selectedChildId = getArguments().getInt(INDUSTRY_CHILD_ID, -1);
        newIndustryName = getArguments().getString(INDUSTRY_NEW);
        setTitle(R.string.add_customer_choose_industry);
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<>();
                map.put("state", "back");
                // An analytics event with state "back" is sent before the activity closes.
                analytics.onEvent(context, "Customer_industry", map);
                ((Activity) context).finish();
            }
        });
        // The adapter wraps the industries list itself, so later clear and addAll calls change
        // what it shows.
        adapter = new IndustryAdapter(context, industries);
        industryListView.setAdapter(adapter);

        industries.addAll(IndustryDataManager.getInstance().getIndustries());
        adapter.setSelectedId(selectedParentId);
        // An empty cache triggers a network fetch whose completion is reported to the handler
        // above.
        if (industries.size() == 0) {
            ApiRequest.getAllIndustry(getRequestTag(), UserUtils.getUserId(context), handler);
        } else {
            ResAllIndustry.IndustriesBean bean = new ResAllIndustry.IndustriesBean("其他");
            if (!TextUtils.isEmpty(newIndustryName)) {
                // With an existing custom name, "其他" gets id -1, which the click handler's id <= 0
                // test treats as the entry for typing a name.
                bean.setId(-1);
            }
            industries.add(bean);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void initListener() {
        searchBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString(INDUSTRY_NEW, newIndustryName);
                startFragment(CustomerIndustrySearchFragment.class, bundle);
            }
        });
        industryListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
                // Guards against a position beyond the list, for example after the handler has
                // rebuilt it.
                if (industries.size() > position) {
                    ResAllIndustry.IndustriesBean bean = industries.get(position);

                    // Both the name and id <= 0 must match, so a real industry named "其他" with a
                    // positive id still opens its sub-list.
                    if (TextUtils.equals("其他", bean.getName()) && bean.getId() <= 0) {
                        //如果点击的是其他 就进入行业输入界面
                        Bundle bundle = new Bundle();
                        bundle.putString(INDUSTRY_NEW, newIndustryName);
                        startFragment(CustomerIndustryInputFragment.class, bundle);
                        return;
                    }

                    // Stored before the picker opens because the later SelectItemEvent reply
                    // reports this parent id.
                    selectedParentId = bean.getId();
                    Bundle bundle = new Bundle();
                    List<SelectItem> items = new ArrayList<>();

                    for (ResAllIndustry.IndustriesBean.SubsBean subsBean : bean.getSubs()) {
                        // The sub-industry whose id equals selectedChildId starts out checked.
                        items.add(new SelectItem(subsBean.getName(), subsBean.getId(),
                                selectedChildId == subsBean.getId()));
                    }
                    // Tag 59 is matched in onEventMainThread to recognise replies to this request.
                    bundle.putInt(SelectItemFragment.TAG, 59);
                    // The cast holds because items was created as an ArrayList.
                    bundle.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) items);
                    bundle.putString("title", bean.getName());
                    startFragment(SelectItemFragment.class, bundle);
                }
            }
        });
    }

    @Override
    public void onEventMainThread(final Object event) {
        super.onEventMainThread(event);
        if (event instanceof SelectItemEvent) {
            SelectItemEvent sie = (SelectItemEvent) event;
            List<SelectItem> itemsList = sie.getItems();
            if (sie.getTag() == 59) {
                // An empty selection is reported as parent id 0 instead of the tapped industry.
                if (itemsList.size() == 0) {
                    EventBus.getDefault().post(new CustomerIndustryEvent(0));
                } else {
                    EventBus.getDefault().post(new CustomerIndustryEvent(selectedParentId));
                }
                getActivity().finish();
            }
        } else if (event instanceof CustomerIndustrySearchEvent) {
            getActivity().finish();
        }else if(event instanceof CustomerIndustryInputEvent){
            getActivity().finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are dropped so the handler cannot rebuild the list after destruction;
        // the manager is then released.
        handler.removeCallbacksAndMessages(null);
        IndustryDataManager.getInstance().release();
    }
}
