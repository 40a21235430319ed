/*
 * Searches sub-industries by keyword for a customer. The query runs when the keyboard's search
 * action fires: it reads AppManager's shared industry data or, if that is empty, requests the data
 * and filters in searchHandler once the request answers. filterIndustries fills results, which the
 * adapter displays, with each sub-industry whose name contains the trimmed query, and it switches
 * between the list and an empty view with a hint. Picking a result posts a
 * CustomerIndustrySearchEvent with its parent id, id and name, then closes the screen. The input
 * link opens CustomerIndustryInputFragment, whose event also closes this screen.
 */
package com.quanotor.business.customer.addcustomer.industry;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotor.partner.UserPrefs;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.manager.AppManager;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ResAllIndustry;
import com.quanotor.partner.event.CustomerIndustryInputEvent;
import com.quanotor.partner.event.CustomerIndustrySearchEvent;
import com.quanotor.partner.listener.SimpleTextWatcher;
import com.quanotor.partner.http.request.ApiRequest;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CustomerIndustrySearchFragment extends BaseFragment {
    private EditText searchEdit;
    private TextView cancelView;
    private View clearView;
    private ListView listView;
    private View emptyView;
    private TextView emptyHintView;
    private View inputIndustryView;

    private IndustrySearchAdapter adapter;
    private String newIndustryName;

    /**
     * This is the adapter's backing list, cleared and refilled in place by each filter run.
     */
    private List<ResAllIndustry.IndustriesBean.SubsBean> results = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_industry_search;
    }

    @Override
    protected void initView() {
        searchEdit = (EditText) findView(R.id.et_name);
        clearView = findView(R.id.iv_delete_search);
        cancelView = (TextView) findView(R.id.tv_cancel);
        listView = (ListView) findView(R.id.listView);
        emptyView = findView(R.id.ll_empty);
        emptyHintView = (TextView) findView(R.id.tv_industry_empty_hint);
        inputIndustryView = findView(R.id.tv_input_industry);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The layout supplies its own cancel control, so the base title bar is hidden.
        setTitleBarVisible(false);
        newIndustryName = getArguments().getString(CustomerIndusTryFragment.KEY_NEW);
        adapter = new IndustrySearchAdapter(context, results);
        listView.setAdapter(adapter);
    }

    @Override
    protected void initListener() {
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });

        searchEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onTextEdited(Editable editable) {
                // The clear icon is visible only while the box has text.
                if (editable.toString().length() == 0) {
                    clearView.setVisibility(View.GONE);
                } else {
                    clearView.setVisibility(View.VISIBLE);
                }
            }
        });

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
                boolean isHandled = false;
                // Calling showSoftInput and then hideSoftInputFromWindow leaves the keyboard
                // hidden after any editor action. The search runs only for IME_ACTION_SEARCH;
                // other actions return false, so default handling still applies.
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_FORCED);
                inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    loadIndustries();
                    isHandled = true;
                }
                return isHandled;
            }
        });
        clearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchEdit.setText("");
            }
        });
        inputIndustryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle input = new Bundle();
                input.putString(CustomerIndusTryFragment.KEY_NEW, newIndustryName);
                CustomerIndustrySearchFragment.this.startFragment(CustomerIndustryInputFragment.class, input);
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // This check equals position < results.size(), so taps outside the current results
                // do nothing.
                if (results.size()-1 >= position) {
                    ResAllIndustry.IndustriesBean.SubsBean subsBean = results.get(position);
                    CustomerIndustrySearchEvent event = new CustomerIndustrySearchEvent(subsBean.getParentId(), subsBean.getId(), subsBean.getName());
                    EventBus.getDefault().post(event);
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        if (event instanceof CustomerIndustryInputEvent) {
            getActivity().finish();
        }
    }

    /**
     * Uses the cached industries when present; otherwise it requests them and lets searchHandler
     * filter once the request answers, so the query used is whatever text is in the box at that
     * moment.
     */
    private void loadIndustries() {
        List<ResAllIndustry.IndustriesBean> industriesBeens = AppManager.getInstance().getIndustries();
        if (industriesBeens.size() == 0) {
            ApiRequest.requestIndustries(getRequestTag(), UserPrefs.getToken(context), searchHandler);
        } else {
            filterIndustries(industriesBeens);
        }
    }

    private void filterIndustries(List<ResAllIndustry.IndustriesBean> industries) {
        // With no industry data the method returns before touching results, so the list and empty
        // view keep their previous state.
        if (industries == null || industries.size() == 0) return;
        String searchKey = searchEdit.getText().toString().trim();
        results.clear();
        for (int i=0; i<industries.size(); i++) {
            List<ResAllIndustry.IndustriesBean.SubsBean> subsBeans = industries.get(i).getSubs();
            for (int j=0; j<subsBeans.size(); j++) {
                ResAllIndustry.IndustriesBean.SubsBean subsBean = subsBeans.get(j);
                // An empty query matches nothing, so pressing search on a blank box shows the
                // empty view. Matching is a case-sensitive substring test; for example, the query
                // 金融 matches a sub-industry named 互联网金融.
                if (subsBean.getName() != null && !TextUtils.isEmpty(searchKey) && subsBean.getName().contains(searchKey)) {
                    results.add(subsBean);
                }
            }
        }

        // When nothing matches, the hint text embeds the trimmed query so the user sees which
        // keyword failed.
        if (results.size() == 0) {
            listView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            emptyHintView.setText(String.format("无法筛选到符合关键字 “%s”的数据请调整关键字或点选其他手动输入客户所在行业", searchKey));
        } else {
            listView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * This handler is given to the industries request. On any message it re-reads AppManager's
     * data and filters it; if the data is still empty, filterIndustries returns at once.
     */
    Handler searchHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            List<ResAllIndustry.IndustriesBean> industriesBeens = AppManager.getInstance().getIndustries();
            filterIndustries(industriesBeens);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops pending messages so that no filter runs after the views are gone.
        searchHandler.removeCallbacksAndMessages(null);
    }
}
