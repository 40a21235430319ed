/*
 * Shows the top-level industries for the customer-entry flow, highlights the parent industry
 * passed in the arguments, and opens a sub-item picker for the tapped industry. Industries are
 * read from IndustryCache. If the cache is empty at start, LoginManager.getAllIndustry is called
 * with the handler, and handleMessage reloads the list from the cache. When the picker answers
 * with a SelectItemEvent tagged 59, the fragment posts a CustomerIndustryEvent with the parent id,
 * or 0 if nothing was chosen, and finishes the activity; the cache is cleared on destroy.
 */
package com.quanotor.partner.view.customer;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.item.IndustryAdapter;
import com.quanotor.partner.api.LoginManager;
import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.base.fragment.SelectItemFragment;
import com.quanotor.partner.common_lib.ResAllIndustry;
import com.quanotor.partner.common_lib.SelectItem;
import com.quanotor.partner.data.IndustryCache;
import com.quanotor.partner.event.CustomerIndustryEvent;
import com.quanotor.partner.event.SelectItemEvent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 客源信息输入行业界面
 */

public class CustomerIndusTryFragment extends BaseFragment {
    /**
     * Argument keys read in initData; a missing key yields -1, which matches no industry id shown
     * in the list.
     */
    public static final String INDUSTRY_PARENT_ID = "industry_parent_id";
    public static final String INDUSTRY_CHILD_ID = "industry_child_id";
    private ListView mListView;
    private IndustryAdapter mAdapter;
    private List<ResAllIndustry.IndustriesBean> mList = new ArrayList<>();

    /**
     * Used only to pre-check the matching sub item in the picker; this fragment never updates it
     * from the picker's answer.
     */
    private int industryChildId;
    /**
     * Starts as the argument value, is overwritten on each tap, and is the id later posted in
     * CustomerIndustryEvent.
     */
    private int industryParentId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_industry;
    }

    @Override
    protected void initView() {
        mListView = (ListView) findViewById(R.id.listView);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // getArguments() is dereferenced directly, so the fragment must be opened with an
        // arguments Bundle.
        industryParentId = getArguments().getInt(INDUSTRY_PARENT_ID, -1);
        industryChildId = getArguments().getInt(INDUSTRY_CHILD_ID, -1);
        setTitle(R.string.add_customer_choose_industry);
        setBackToDo(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HashMap<String, String> map = new HashMap<>();
                map.put("state","back");
                analytics.track(mContext,"Customer_industry",map);
                ((Activity) mContext).finish();
            }
        });
        // The adapter is given mList itself, so the later addAll and clear calls on mList change
        // what it shows.
        mAdapter = new IndustryAdapter(mContext, mList);
        mListView.setAdapter(mAdapter);
        mList.addAll(IndustryCache.getInstance().getIndustries());
        mAdapter.setSelectedId(industryParentId);

        // A network fetch is made only when the cache had nothing; the handler then rereads the
        // cache instead of using the message contents.
        if (mList.size() == 0) {
            LoginManager.getAllIndustry(getPhoneState(), BaseApplication.instance.getIndustryVersion(), handler);
        }
    }

    @Override
    protected void setListener() {

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores a tap whose position is past the end of the current list.
                if (mList.size() > position) {
                    ResAllIndustry.IndustriesBean bean = mList.get(position);
                    industryParentId = bean.getId();
                    Bundle bundle = new Bundle();
                    ArrayList<SelectItem> items = new ArrayList<>();
                    for (ResAllIndustry.IndustriesBean.SubsBean item : bean.getSubs()) {
                        // A sub item is marked selected when its id equals the child id from the
                        // arguments, so a reopened picker shows the earlier choice.
                        items.add(new SelectItem(item.getName(), item.getId(), industryChildId == item.getId()));
                    }
                    // Tag 59 labels this request; onEventMainThread acts only on a SelectItemEvent
                    // carrying the same tag.
                    bundle.putInt(SelectItemFragment.TAG, 59);
                    bundle.putParcelableArrayList("list", items);
                    bundle.putString("title", bean.getName());

                    go(SelectItemFragment.class, bundle);
                }

            }
        });
    }

    /**
     * 获取行业 handler
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Clearing first keeps entries already added in initData from being duplicated.
            mList.clear();
            mList.addAll(IndustryCache.getInstance().getIndustries());
            mAdapter.setSelectedId(industryParentId);

        }
    };

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        if (event instanceof SelectItemEvent) {
            SelectItemEvent item = (SelectItemEvent) event;
            List<SelectItem> items = item.getItems();
            switch (item.getTag()) {
                case 59:
                    // An empty selection posts 0 instead of the parent id; for example, tapping
                    // industry 12 and choosing nothing posts 0, while choosing any sub item posts
                    // 12.
                    if (items.size() == 0) {
                        EventBus.getDefault().post(new CustomerIndustryEvent(0));
                    } else {
                        EventBus.getDefault().post(new CustomerIndustryEvent(industryParentId));
                    }
                    getActivity().finish();
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Because the shared cache is emptied here, the next instance finds it empty and requests
        // the industries again.
        IndustryCache.getInstance().clear();
    }
}
