/*
 * Wraps a title-less dialog that lists a customer's demands as text. setRequirements puts the
 * beans in one list and their display strings in the adapter, in the same order, so a tapped
 * position maps straight back to its bean. The height and gravity setters only store values, which
 * showDialog applies to the window after the dialog is shown.
 */
package com.quanotor.customer.function.customerdetail.selectrequirement;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quanotor.customer.R;
import com.quanotor.partner.common_lib.ResRequirementListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * A sheet of a customer's demands; a tap hands the demand to the listener.
 */
public class SelectRequirementDialog {
    private final Dialog dialog;
    private final ListView listView;
    /**
     * Parallel to the adapter's strings: the bean at index i here is the one shown in row i.
     */
    private final List<ResRequirementListBean> requirements = new ArrayList<>();
    private final ArrayAdapter<String> adapter;
    private OnRequirementSelectListener listener;
    /**
     * By default the window wraps its content in height and sits at the bottom. Its width is
     * always set to match the parent in showDialog.
     */
    private int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int gravity = android.view.Gravity.BOTTOM;

    public SelectRequirementDialog(Context context) {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_select_requirement);
        listView = (ListView) dialog.findViewById(R.id.lv_requirement_dialog);
        adapter = new ArrayAdapter<>(context, R.layout.item_requirement_dialog, R.id.tv_requirement_title);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    // Indexing this list by the row position depends on setRequirements filling
                    // both lists in the same order.
                    listener.onSelect(requirements.get(position));
                }
            }
        });
    }

    public void setRequirements(List<ResRequirementListBean> list) {
        // Both the beans and the strings are cleared before refilling, so entries from a previous
        // call do not linger. An empty list leaves the sheet empty.
        requirements.clear();
        requirements.addAll(list);
        adapter.clear();
        for (ResRequirementListBean bean : list) {
            // Each row reads as the title, two spaces, then the description. For example, a
            // factory demand for rent of 100 to 200 square metres gives "厂房 · 租赁  100-200㎡".
            adapter.add(RequirementFormatter.getTitle(bean) + "  " + RequirementFormatter.getDescription(bean));
        }
    }

    public void setOnRequirementSelectListener(OnRequirementSelectListener listener) {
        this.listener = listener;
    }

    public SelectRequirementDialog setDialogHeight(int height) {
        this.height = height;
        return this;
    }

    public SelectRequirementDialog setDialogGravity(int gravity) {
        this.gravity = gravity;
        return this;
    }

    public void showDialog() {
        dialog.show();
        // The layout and gravity are applied after show so that they act on the window as created.
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, height);
        dialog.getWindow().setGravity(gravity);
    }

    public void dismissDialog() {
        dialog.dismiss();
    }

    public interface OnRequirementSelectListener {
        void onSelect(ResRequirementListBean requirement);
    }
}
