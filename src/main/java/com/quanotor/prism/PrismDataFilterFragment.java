/*
 * Shows labels from a JSON string argument as a four-column grid in which at most one label is
 * selected at a time. Clicking a selected label clears it; clicking another one logs a tracking
 * event and selects only that label. The registered listener then receives the resulting state.
 * Selection lives on the beans themselves, which the adapter shares, so each change is followed by
 * notifyDataSetChanged to show it.
 */
package com.quanotor.prism;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.ResPrismDataBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PrismDataFilterFragment extends BaseFragment {
    private PrismDataFilterAdapter adapter;
    /**
     * Shared with the adapter, so it is refilled in place rather than replaced.
     */
    private List<ResPrismDataBean.StatisticsLabelValueVOListBean> beans = new ArrayList<>();
    private RecyclerView recyclerView;
    private SelectionListener listener;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_prism_data_filter;
    }

    @Override
    protected void initView() {
        recyclerView = findView(R.id.rv_fragment_prism_data_filter);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {

        beans.clear();
        // Cleared first so a second initData call does not duplicate labels; the fragment must
        // have arguments with this key.
        beans.addAll(parseBeans(getArguments().getString("prism_data_filter_list")));

        adapter = new PrismDataFilterAdapter(beans);
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4, GridLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        // With no item animator, notifyDataSetChanged redraws selection changes without change
        // animations.
        recyclerView.setItemAnimator(null);
    }

    @Override
    protected void initListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Without a listener, clicks change no selection at all.
                if (listener == null) return;
                ResPrismDataBean.StatisticsLabelValueVOListBean bean = beans.get(position);
                if (bean.isSelected()) {
                    bean.setSelected(false);
                } else {
                    HashMap map_label = new HashMap<>();
                    map_label.put("label", bean.getLabel());
                    mEventTracker.onEvent(mContext, "Prism_Click_Label", map_label);
                    selectOnly(position);
                }
                // Receives the bean's final state: false after a toggle-off, true after
                // selectOnly.
                listener.onSelectionChanged(bean.isSelected(), bean);
                PrismDataFilterFragment.this.adapter.notifyDataSetChanged();
            }
        });
    }

    public void clearSelection() {
        for (ResPrismDataBean.StatisticsLabelValueVOListBean bean : beans) {
            bean.setSelected(false);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * An empty value leaves the selection as it is; a value with no match clears every label. The
     * adapter is not notified here.
     */
    public void selectByValue(String value) {
        if (TextUtils.isEmpty(value)) return;
        for (ResPrismDataBean.StatisticsLabelValueVOListBean bean : beans) {
            bean.setSelected(value.equals(bean.getValue()));
        }
    }

    private void selectOnly(int position) {
        for (int i = 0; i < beans.size(); i++) {
            beans.get(i).setSelected(position == i);
        }
    }

    public void setSelectionListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * An empty string gives an empty list; otherwise Gson parses the string as a JSON array of
     * label beans.
     */
    private List<ResPrismDataBean.StatisticsLabelValueVOListBean> parseBeans(String string) {
        if (TextUtils.isEmpty(string)) return new ArrayList<>();
        return new Gson().fromJson(string, new TypeToken<List<ResPrismDataBean.StatisticsLabelValueVOListBean>>() {
        }.getType());
    }

    @FunctionalInterface
    public interface SelectionListener {
        void onSelectionChanged(boolean selected, ResPrismDataBean.StatisticsLabelValueVOListBean selecttedItem);
    }
}
