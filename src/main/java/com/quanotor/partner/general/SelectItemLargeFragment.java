/*
 * Shows a long SelectItem list in a ListView through SelectItemAdapter and hands the chosen items
 * back as a sticky SelectItemEvent. The adapter applies the selection rules and reports each
 * change to onSelectionChanged, which replaces selectedItems. In single mode the first reported
 * change posts and closes the activity; otherwise the submit button posts the current selection.
 */
package com.quanotor.partner.general;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotor.partner.adapter.adapter.SelectItemAdapter;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.SelectItem;
import com.quanotor.partner.event.SelectItemEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SelectItemLargeFragment extends BaseFragment implements SelectItemAdapter.OnSelectionChangedListener {

    /**
     * Uses SelectItemFragment's simple name as the argument key, so both screens read the request
     * code under the same key string.
     */
    public static final String TAG = SelectItemFragment.class.getSimpleName();
    public static final String KEY_TITLE = "title";
    public static final String KEY_LIST = "list";
    public static final String KEY_SINGLE = "single";
    public static final String KEY_MAX_NUM = "maxNum";
    public static final String KEY_HAS_RIGHT_TITLE = "has_right_title";

    private TextView submitView;
    private ListView listView;
    private boolean hasRightTitle;
    private boolean single;
    private int maxNum;

    private List<SelectItem> items = new ArrayList<>();
    private List<SelectItem> selectedItems = new ArrayList<>();

    private SelectItemAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_item_large;
    }

    @Override
    protected void initView() {
        submitView = (TextView) findView(R.id.tv_submit);
        listView = (ListView) findView(R.id.listview);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String title = getArguments().getString(KEY_TITLE);
        ArrayList<SelectItem> list = getArguments().getParcelableArrayList(KEY_LIST);
        hasRightTitle = getArguments().getBoolean(KEY_HAS_RIGHT_TITLE, false);
        maxNum = getArguments().getInt(KEY_MAX_NUM, Integer.MAX_VALUE);
        single = getArguments().getBoolean(KEY_SINGLE, false);
        setTitle(title);
        if (list != null) {
            for (SelectItem item : list) {
                if (item.isSelect()) {
                    selectedItems.add(item);
                }
            }
            items.addAll(list);
        }
        // The adapter gets this fragment's items list and is set up with the right-title, single
        // and maxNum options before it is attached to the ListView.
        adapter = new SelectItemAdapter(context, items);
        adapter.setHasRightTitle(hasRightTitle);
        adapter.setSingle(single);
        adapter.setMaxNum(maxNum);
        listView.setAdapter(adapter);
        // Submit is hidden in single mode because a selection change posts the result itself.
        if (single) {
            submitView.setVisibility(View.GONE);
        } else {
            submitView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListener() {
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts selectedItems, which starts with the items flagged selected in the
                // arguments and is replaced on each adapter callback.
                EventBus.getDefault().postSticky(new SelectItemEvent(getArguments().getInt(TAG), selectedItems));
                getActivity().finish();
            }
        });
        // adapter is created in initData, so it must exist before this registration runs.
        adapter.setOnSelectionChangedListener(this);
    }

    @Override
    public void onSelectionChanged(List<SelectItem> selected) {
        // Copies the entries into this fragment's own list instead of keeping the list the adapter
        // passed in.
        selectedItems.clear();
        selectedItems.addAll(selected);
        if (single) {
            EventBus.getDefault().postSticky(new SelectItemEvent(getArguments().getInt(TAG), selectedItems));
            getActivity().finish();
        }
    }
}
