/*
 * Lets the user search industry sub-entries by keyword and pick one, or open a page for typing an
 * industry by hand. Each change of the search text calls loadIndustries. It reads the industry
 * list cached in IndustryDataManager, or requests it through ApiRequest with the handler when the
 * cache is empty; the handler then reads the cache again. Either path ends in showIndustries,
 * which refills filteredSubs (the adapter's list) and switches between the list and the empty
 * view. Picking an entry posts a CustomerIndustrySearchEvent and finishes the host activity, and
 * so does receiving a CustomerIndustryInputEvent.
 */
package com.quanotor.customer.function.addcustomer.industry;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.BarUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.quanotor.customer.R;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.ResAllIndustry;
import com.quanotor.partner.data.IndustryDataManager;
import com.quanotor.partner.UserUtils;
import com.quanotor.partner.event.CustomerIndustryInputEvent;
import com.quanotor.partner.event.CustomerIndustrySearchEvent;
import com.quanotor.partner.http.api.ApiRequest;
import com.quanotor.partnerui.searchbox.InputSearchBox;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 客户行业搜索页面
 * 展示行业的列表，
 * 搜索行业
 * 选择行业
 * 手动输入行业
 */
@Route(path = "/CustomerIndustrySearchFragment/CustomerIndustrySearchFragment")
public class CustomerIndustrySearchFragment extends BaseFragment {
    private InputSearchBox searchBox;
    private TextView cancelView;
    private ListView listView;
    private View emptyView;
    private TextView emptyHintView;
    private View inputIndustryView;

    private IndustryListAdapter adapter;


    //列表页面的行业
    private List<ResAllIndustry.IndustriesBean.SubsBean> filteredSubs = new ArrayList<>();

    /**
     * Read from the "industry_new" argument and passed on unchanged to the manual-input page.
     */
    private String industryNew;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_industry_search;
    }

    @Override
    protected void initViews() {
        searchBox = (InputSearchBox) findView(R.id.isb_search);
        cancelView = (TextView) findView(R.id.tv_cancel);
        listView = (ListView) findView(R.id.listView);
        emptyView = findView(R.id.ll_empty);
        emptyHintView = (TextView) findView(R.id.tv_industry_empty_hint);
        inputIndustryView = findView(R.id.tv_input_industry);


    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // ADJUST_RESIZE shrinks the window when the keyboard opens, so the results and the empty
        // hint stay above it.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setTitleBarVisible(false, R.color.white);
        BarUtils.setStatusBarLightMode(getActivity(), true);
        searchBox.setHint("请输入行业关键词");

        // getArguments() must be non-null here, or this line throws.
        industryNew = getArguments().getString("industry_new");

        adapter = new IndustryListAdapter(context, filteredSubs);
        listView.setAdapter(adapter);


    }

    @Override
    protected void initListeners() {
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        searchBox.setTextChangeListener(new InputSearchBox.OnTextChangeListener() {
            @Override
            public void onTextChanged2(String text) {
                // A blank key clears the results and shows the (empty) list rather than the empty
                // view, so no "no match" hint appears for blank input.
                if (TextUtils.isEmpty(text)) {
                    listView.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                    filteredSubs.clear();
                    adapter.notifyDataSetChanged();
                } else {
                    // Runs on every non-empty change, with no delay between keystrokes.
                    loadIndustries();
                }
            }
        });
        searchBox.setSearchButtonListener(new InputSearchBox.OnSearchButtonListener() {
            @Override
            public void onSearch(String key) {
                //当点击键盘搜索按钮时，收起键盘
                KeyboardUtils.hideSoftInput(getActivity());
            }
        });

        inputIndustryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("industry_new", industryNew);
                startFragment(CustomerIndustryInputFragment.class, bundle);
            }
        });
        //选择行业
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Ignores positions past the end of filteredSubs, e.g. size 3 and position 3 gives
                // 2 < 3 and returns.
                if (filteredSubs.size() - 1 < position) return;
                ResAllIndustry.IndustriesBean.SubsBean subsBean = filteredSubs.get(position);
                CustomerIndustrySearchEvent event = new CustomerIndustrySearchEvent(subsBean.getParentId(), subsBean.getId(), subsBean.getName());
                EventBus.getDefault().post(event);
                getActivity().finish();
            }
        });


    }

    /**
     * 判断加载行业数据，如果缓存没有，从网络获取，如果缓存有，直接使用
     */
    private void loadIndustries() {
        List<ResAllIndustry.IndustriesBean> industryData = IndustryDataManager.getInstance().getIndustries();
        // getIndustries() is assumed non-null; an empty cache sends a network request whose result
        // arrives later through the handler.
        if (industryData.size() == 0) {
            ApiRequest.requestAllIndustries(getRequestTag(), UserUtils.getUserId(context), handler);
        } else {
            showIndustries(industryData);
        }
    }

    /**
     * 加载过滤数据
     */
    private void showIndustries(List<ResAllIndustry.IndustriesBean> data) {

        // Returns without touching the views, so the previous results stay on screen.
        if(data == null || data.size() == 0)return;

        // The key is read now rather than passed in, so a late network result is filtered with the
        // latest text.
        String key = searchBox.getKey();


        filteredSubs.clear();
        for (int i = 0; i < data.size(); i++) {
            List<ResAllIndustry.IndustriesBean.SubsBean> subs = data.get(i).getSubs();
            for (int j = 0; j < subs.size(); j++) {
                ResAllIndustry.IndustriesBean.SubsBean subsBean = subs.get(j);
                if (subsBean.getName() == null) {
                    continue;
                }
                // Case-sensitive substring match via String.contains, e.g. key "软件" matches
                // "软件开发"; an empty key matches nothing.
                if (!TextUtils.isEmpty(key) && subsBean.getName().contains(key)) {
                    filteredSubs.add(subsBean);
                }
            }
        }
        if (filteredSubs.size() == 0) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyHintView.setText(String.format("无法筛选到符合关键字 “%s”的数据请调整关键字或点选其他手动输入客户所在行业", key));
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();

    }


    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        if (event instanceof CustomerIndustryInputEvent) {
            getActivity().finish();
        }
    }

    /**
     * Ignores the message contents and reads the cache again, so it shows whatever the cache holds
     * after the request.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            List<ResAllIndustry.IndustriesBean> data = IndustryDataManager.getInstance().getIndustries();
            showIndustries(data);


        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending messages so handleMessage cannot update views after the fragment is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
