/*
 * Shows the SelectItem list from the fragment arguments in a ListView through SelectItemAdapter,
 * passing it the single flag, maxNum and right-title setting, and learns of selection changes
 * through onSelectionChanged. The fragment mirrors each reported selection in selectedItems. In
 * single mode every report posts a sticky SelectItemEvent and finishes the activity; otherwise the
 * submit button posts the mirrored list.
 */
package com.quanotor.partner.base.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.adapter.SelectItemAdapter;
import com.quanotor.partner.common_lib.SelectItem;
import com.quanotor.partner.event.SelectItemEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 类描述：选择 large 页面
 */

public class SelectItemLargeFragment extends BaseFragment implements SelectItemAdapter.OnSelectionChangedListener {
    public static final String TITLE_KEY = "title";
    public static final String LIST_KEY = "list";
    public static final String SINGLE_KEY = "single";
    public static final String MAX_NUM_KEY = "maxNum";
    public static final String HAS_RIGHT_TITLE_KEY = "has_right_title";
    /**
     * Same string as SelectItemFragment.TAG, so both screens read their request id from the same
     * argument key.
     */
    public static final String TAG = SelectItemFragment.class.getSimpleName();
    private List<SelectItem> items = new ArrayList<>();
    private boolean single;
    private boolean hasRightTitle;
    private int maxNum;
    /**
     * Seeded from pre-selected items, then replaced wholesale on every adapter report.
     */
    private List<SelectItem> selectedItems = new ArrayList<>();
    //内容区域
    private ListView listView;
    private SelectItemAdapter adapter;
    private TextView submitView;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_item_large;
    }

    @Override
    protected void initView() {
        submitView = (TextView) findViewById(R.id.tv_submit);
        listView = (ListView) findViewById(R.id.listview);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        String title = getArguments().getString(TITLE_KEY);
        ArrayList<SelectItem> list = getArguments().getParcelableArrayList(LIST_KEY);
        hasRightTitle = getArguments().getBoolean(HAS_RIGHT_TITLE_KEY, false);
        // Defaults: no practical limit (Integer.MAX_VALUE), multi-select, and no right title.
        maxNum = getArguments().getInt(MAX_NUM_KEY, Integer.MAX_VALUE);
        single = getArguments().getBoolean(SINGLE_KEY, false);

        setTitle(title);

        //初始化列表项
        if (list != null) {
            for (SelectItem selectItem : list) {
                if (selectItem.isSelect()){
                    selectedItems.add(selectItem);
                }
            }
            items.addAll(list);
        }
        adapter = new SelectItemAdapter(mContext, items);
        adapter.setHasRightTitle(hasRightTitle);
        adapter.setSingle(single);
        adapter.setMaxNum(maxNum);
        listView.setAdapter(adapter);
        // In single mode each selection report already posts and closes, so submit has nothing to
        // do.
        if (single) {
            //单选添加这个fragment不需要确定按钮
            submitView.setVisibility(View.GONE);
        } else {
            submitView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setListener() {
        //提交click
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().postSticky(new SelectItemEvent(getArguments().getInt(TAG) ,selectedItems));
                getActivity().finish();
            }
        });


        // adapter is created in initData, so this registration needs initData to have run first.
        adapter.setOnSelectionChangedListener(this);

    }

    @Override
    public void onSelectionChanged(List<SelectItem> selectedItems) {
        // Copies the reported items into the fragment's own list instead of keeping the passed
        // reference.
        this.selectedItems.clear();
        this.selectedItems.addAll(selectedItems);
        // Single mode commits on the first reported change.
        if (this.single) {
            EventBus.getDefault().postSticky(new SelectItemEvent(getArguments().getInt(TAG), this.selectedItems));
            getActivity().finish();
        }
    }
}
