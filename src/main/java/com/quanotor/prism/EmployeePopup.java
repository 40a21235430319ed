/*
 * Inflates a list layout into a popup that is full width and as tall as its content, and binds a
 * quick adapter to its own employee list. setEmployees replaces that list and redraws the rows. A
 * tap on a row hands the matching bean to the listener and then closes the popup.
 */
package com.quanotor.prism;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotor.partner.common_lib.ResEmployeeListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The lead's list of the department's people under the prism's people button; a tap picks the person and closes
 * the list.
 */
public class EmployeePopup extends android.widget.PopupWindow {
    /**
     * The adapter is built over this list, so setEmployees changes the list in place instead of
     * replacing it.
     */
    private final List<ResEmployeeListBean> employees = new ArrayList<>();
    private final BaseQuickAdapter<ResEmployeeListBean, BaseViewHolder> adapter;
    private OnEmployeeClickListener listener;

    public interface OnEmployeeClickListener {
        void onEmployeeSelected(ResEmployeeListBean bean);
    }

    public EmployeePopup(Context context) {
        // The layout is inflated without a parent, so its root layout params are dropped and the
        // popup's size comes from the two values given here.
        super(LayoutInflater.from(context).inflate(R.layout.popup_prism_employee, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        RecyclerView list = getContentView().findViewById(R.id.rv_popup_prism_employee);
        list.setLayoutManager(new LinearLayoutManager(context));
        adapter = new BaseQuickAdapter<ResEmployeeListBean, BaseViewHolder>(R.layout.item_popup_prism_employee, employees) {
            @Override
            protected void convert(BaseViewHolder helper, ResEmployeeListBean item) {
                helper.setText(R.id.tv_name_item_popup_prism_employee, item.getRealName());
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Without a listener, a tap only closes the popup.
                if (listener != null) {
                    listener.onEmployeeSelected(employees.get(position));
                }
                dismiss();
            }
        });
        list.setAdapter(adapter);
    }

    public void setOnEmployeeClickListener(OnEmployeeClickListener listener) {
        this.listener = listener;
    }

    /**
     * The list passed in must not be null, because addAll is called on it after the old rows are
     * cleared.
     */
    public void setEmployees(List<ResEmployeeListBean> list) {
        employees.clear();
        employees.addAll(list);
        refreshList();
    }

    public void refreshList() {
        adapter.notifyDataSetChanged();
    }
}
