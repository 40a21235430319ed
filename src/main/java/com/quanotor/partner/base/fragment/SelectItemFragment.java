/*
 * Builds a screen of rows from a parcelable SelectItem list passed in the fragment arguments,
 * either as tappable choice rows or as text-entry rows, and reports the result by posting a sticky
 * SelectItemEvent on EventBus and then finishing the host activity. initData reads the argument
 * flags, seeds selectedItems from items already marked selected, and inflates one row per item
 * into listLayout. items and itemViews share indices, and the deselect helpers rely on that. Row
 * clicks implement plain single-select (posts at once), multi-select capped at maxNum, or
 * single-select with inputs; the last two are committed by the submit button. Typed text is
 * written back into each item's SelectWithItem entries, so the posted list carries both selection
 * state and input.
 */
package com.quanotor.partner.base.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanotor.partner.R;
import com.quanotor.partner.listener.SimpleTextWatcher;
import com.quanotor.partner.common_lib.SelectItem;
import com.quanotor.partner.common_lib.SelectWithItem;
import com.quanotor.partner.event.SelectItemEvent;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.widget.timeselector.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 类描述：选择 field 页面
 */
public class SelectItemFragment extends BaseFragment {
    /**
     * Argument key for the screen title; the title is also used to build the submit prompt when
     * the other/custom text is empty.
     */
    public static final String TITLE_KEY = "title";
    //传递true 是field 输入，传递false是field 选择
    public static final String FLAG_KEY = "flag";
    /**
     * FALSE_VALUE is the default for FLAG_KEY: false builds choice rows, true builds input rows.
     */
    public static final boolean TRUE_VALUE = true;
    public static final boolean FALSE_VALUE = false;
    //列表项
    public static final String LIST_KEY = "list";
    //是否有其他，有的话就显示
    public static final String HAS_OTHER_KEY = "hasOther";
    //输入框（其他置空，仅输入框使用）
    public static final String HAS_INPUT_KEY = "hasInput";
    //输入框互斥
    public static final String INPUT_MUTEX_KEY = "input_mutex";
    //可以多选
    public static final String ABLE_SELECT_MORE_KEY = "ableSelectMore";
    //最大可选项
    public static final String MAX_NUM_KEY = "maxNum";
    /**
     * Also the argument key for the int request id that every posted SelectItemEvent carries back,
     * so callers must put that int under this name.
     */
    public static final String TAG = SelectItemFragment.class.getSimpleName();
    /**
     * Rows in argument order; index i here matches the view at index i in itemViews and the
     * position captured by that row's click listener.
     */
    private List<SelectItem> items = new ArrayList<>();
    private List<View> itemViews = new ArrayList<>();
    private boolean flag;
    private boolean hasOther;
    private boolean hasInput;
    private boolean inputMutex;
    private boolean ableSelectMore;
    private int maxNum;
    /**
     * Seeded in initData from items whose isSelect is already true. Input mode does not use it,
     * because its submit posts items instead.
     */
    private List<SelectItem> selectedItems = new ArrayList<>();
    private TextView submitView;
    private LinearLayout listLayout;
    /**
     * Every EditText created by either row kind, across all rows; the inputMutex touch handlers
     * clear all of them except the one touched.
     */
    private List<EditText> inputEditTexts = new ArrayList<>();//输入框
    private String title;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_item;
    }

    @Override
    protected void initView() {
        submitView = (TextView) findViewById(R.id.tv_submit);
        listLayout = (LinearLayout) findViewById(R.id.listview);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        title = getArguments().getString(TITLE_KEY);
        // Each flag falls back to false when absent and maxNum to Integer.MAX_VALUE, so without
        // MAX_NUM_KEY multi-select has no practical cap.
        flag = getArguments().getBoolean(FLAG_KEY, FALSE_VALUE);
        ArrayList<SelectItem> list = getArguments().getParcelableArrayList(LIST_KEY);
        hasOther = getArguments().getBoolean(HAS_OTHER_KEY, false);
        ableSelectMore = getArguments().getBoolean(ABLE_SELECT_MORE_KEY, false);
        hasInput = getArguments().getBoolean(HAS_INPUT_KEY, false);
        inputMutex = getArguments().getBoolean(INPUT_MUTEX_KEY, false);
        maxNum = getArguments().getInt(MAX_NUM_KEY, Integer.MAX_VALUE);

        setTitle(title);

        //初始化列表项
        if (list != null) {
            // Pre-selected items enter selectedItems before being copied into items, so earlier
            // choices count toward maxNum from the start.
            for (SelectItem selectItem : list) {
                if (selectItem.isSelect()){
                    selectedItems.add(selectItem);
                }
            }
            items.addAll(list);
        }

        //是否显示确定按钮
        if (flag ||ableSelectMore || hasOther ||hasInput ) {
        } else {
            // Submit is needed only when a tap does not commit by itself. Input mode,
            // multi-select, hasOther and hasInput all keep it; plain single-select hides it
            // because tapping a row posts and finishes.
            submitView.setVisibility(View.GONE);
        }


        //初始化列表 选择子项
        if (!flag){
            addSelectRows();
        }else {
            addInputRows();
        }
    }

    /**
     * Input mode: one text-entry row per item, added to listLayout and itemViews before binding so
     * indices stay aligned.
     */
    private void addInputRows() {
        for (int i = 0; i < items.size(); i++) {
            LinearLayout itemView = inflateInputItemView();
            itemViews.add(itemView);
            listLayout.addView(itemView);
            bindInputRow(itemView, items.get(i), i);
        }
    }

    /**
     * 添加不同类型的选择
     */
    private void addSelectRows() {
        for (int i = 0; i < items.size(); i++) {
            LinearLayout itemView = inflateSelectItemView();
            itemViews.add(itemView);
            listLayout.addView(itemView);
            bindSelectRow(itemView, items.get(i), i);
        }
    }

    private LinearLayout inflateSelectItemView() {
        return (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_select_item, null);
    }

    private LinearLayout inflateInputItemView() {
        return (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_input_item, null);
    }

    /**
     * Binds one choice row: title colour and check mark from the item, optional per-item inputs,
     * the free-text box for rows titled 其他 or 自定义 when hasOther is set, and the click listener
     * that applies the selection mode. position is the item's index in items and itemViews.
     */
    private void bindSelectRow(LinearLayout layout, SelectItem item, int position) {
        EditText et = (EditText) layout.findViewById(R.id.et_other);
        LinearLayout llOther = (LinearLayout) layout.findViewById(R.id.ll_other);
        TextView tvOther = (TextView) layout.findViewById(R.id.tv_other);
        TextView tvTitle = (TextView) layout.findViewById(R.id.tv_title);
        View ivCheck = layout.findViewById(R.id.iv_select_check);
        tvTitle.setText(item.getTitle());
        // 更新选中状态
        updateItemState(item.isSelect(), tvTitle, ivCheck);

        // 输入框
        if (hasInput) {
            bindWithItemInputs(layout, item);
        }
        // 展示其他的输入框的
        if (hasOther && (TextUtils.equals(item.getTitle(), "其他") || TextUtils.equals(item.getTitle(), "自定义"))) {
            layout.findViewById(R.id.inner_line).setVisibility(View.VISIBLE);
            llOther.setVisibility(View.VISIBLE);
            if (item.getWithItems() != null && item.getWithItems().size() > 0) {
                et.setInputType(item.getWithItems().get(0).getInputType());
                et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(item.getWithItems().get(0).getMaxLength())});
                et.setText(item.getWithItems().get(0).getNum());
                if (!StringUtils.isEmpty(item.getWithItems().get(0).getUnit())) {
                    tvOther.setVisibility(View.VISIBLE);
                    tvOther.setText(item.getWithItems().get(0).getUnit());
                }
            }
        }
        // Attached to every row's box, even where it stays hidden. Typing into an unselected row
        // clicks it first so it becomes selected. Then, if the first selected item is an
        // other/custom row, its withItems are replaced by one entry holding the trimmed text.
        et.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onChanged(Editable s) {
                if (!item.isSelect()) {
                    layout.performClick();
                }
                if (selectedItems.size() >= 1){
                    SelectItem selectItem = selectedItems.get(0);
                    if (TextUtils.equals(selectItem.getTitle(), "其他")||TextUtils.equals(selectItem.getTitle(), "自定义")){
                        List<SelectWithItem> selectWithItems = new ArrayList<>() ;
                        selectWithItems.add(new SelectWithItem(et.getText().toString().trim(),""));
                        selectItem.setWithItems(selectWithItems);
                    }
                }



            }
        });
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-read by position; this is the same object that was bound, since items is not
                // reordered after initData.
                SelectItem item = items.get(position);
                // Plain single-select applies only when multi-select, other and input are all off.
                // Other rows are cleared, this row toggles, and the list is posted and the screen
                // closed. The list is empty if the row was already selected and got toggled off.
                if (!ableSelectMore && !hasOther && !hasInput) {
                    //单选
                    selectedItems.clear();
                    deselectOthers(item);
                    item.setSelect(!item.isSelect());
                    updateItemState(item.isSelect(), tvTitle, ivCheck);
                    if (item.isSelect()) {
                        selectedItems.add(item);
                    }

                    EventBus.getDefault().postSticky(new SelectItemEvent(getArguments().getInt(TAG), selectedItems));
                    getActivity().finish();
                } else if (ableSelectMore) {
                    //多选
                    if (maxNum > selectedItems.size()) {
                        // Multi-select: toggling is free while fewer than maxNum are selected; at
                        // the cap only deselection works. Example: with maxNum 2 and two selected,
                        // tapping a third row shows the toast, its select stays false, and
                        // removeFromSelected finds nothing to remove.
                        item.setSelect(!item.isSelect());
                    } else if (item.isSelect()) {
                        item.setSelect(!item.isSelect());
                    } else {
                        ToastUtils.showToast(mContext, "您最多只能选择" + maxNum + "项", Toast.LENGTH_SHORT);
                    }

                    // selectedItems follows the item's final state, so a refused pick falls into
                    // the remove branch and leaves the list unchanged.
                    boolean select = item.isSelect();
                    updateItemState(select, tvTitle, ivCheck);
                    if (select) {
                        selectedItems.add(item);
                    } else {
                        removeFromSelected(item);
                    }
                } else {
                    //可以输入。只能选择一个
                    deselectOthers(item);
                    // Single choice with other or inputs: other rows are cleared and the list
                    // emptied before this row toggles. The screen stays open for submit. A
                    // selected other/custom row with non-empty text gets that text as its only
                    // SelectWithItem before it is added.
                    selectedItems.clear();
                    item.setSelect(!item.isSelect());
                    boolean select = item.isSelect();
                    updateItemState(select, tvTitle, ivCheck);
                    if (select) {
                        if (!TextUtils.isEmpty(et.getText().toString().trim())) {
                            if (TextUtils.equals(item.getTitle(),"其他")||TextUtils.equals(item.getTitle(),"自定义")){
                                List<SelectWithItem> selectWithItems = new ArrayList<>() ;
                                selectWithItems.add(new SelectWithItem(et.getText().toString().trim(),""));
                                item.setWithItems(selectWithItems);
                            }

                        }
                        selectedItems.add(item);
                    }
                }
            }
        });
    }


    /**
     * add input boxs for a row
     *
     * @param layout : row layout inflated from the parent
     * @param item   : SelectItem entity
     */
    private void bindWithItemInputs(LinearLayout layout, SelectItem item) {
        // input box below the line
        List<SelectWithItem> withItems = item.getWithItems();

        // Adds one input sub-row per SelectWithItem under the row; nothing is added when withItems
        // is null.
        if (withItems != null) {
            for (int i = 0; i < withItems.size(); i++) {
                final SelectWithItem withItem = withItems.get(i);
                LinearLayout withItemLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_select_item_input, null);
                layout.addView(withItemLayout);
                TextView unitView = (TextView) withItemLayout.findViewById(R.id.tv_unit);
                final EditText inputView = (EditText) withItemLayout.findViewById(R.id.et_input);
                // Registered in the shared list so the mutex handler of any row can clear it.
                inputEditTexts.add(inputView);

                unitView.setText(withItem.getUnit());
                inputView.setText(withItem.getNum());
                inputView.setInputType(withItem.getInputType());
                inputView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(withItem.getMaxLength())});

                // Trimmed text goes straight into the SelectWithItem, so the item carries it when
                // posted.
                inputView.addTextChangedListener(new SimpleTextWatcher() {
                    @Override
                    public void onChanged(Editable s) {
                        withItem.setNum(s.toString().trim());
                    }
                });
                // Touching an input of an unselected row selects the row through its click
                // listener. With inputMutex set, every other tracked EditText is cleared, and
                // their watchers then empty their own stored nums. Returning false lets the
                // EditText still take focus and place the cursor.
                inputView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (!item.isSelect()) {
                            layout.performClick();
                        }
                        if (inputMutex) {
                            for (EditText editText : inputEditTexts) {
                                if (!editText.equals(inputView)) {
                                    editText.setText("");
                                }
                            }
                        }
                        return false;
                    }
                });
            }

        }
    }

    /**
     * Input-mode row: the num, unit, input type and max length all come from the item's first
     * SelectWithItem, so each item here needs at least one. Edits are written back through
     * items.get(position).
     */
    private void bindInputRow(LinearLayout layout, SelectItem item, final int position) {
        TextView tvTitle = (TextView) layout.findViewById(R.id.tv_title);
        TextView unitTv = (TextView) layout.findViewById(R.id.tv_unit);
        final EditText et = (EditText) layout.findViewById(R.id.et_input);
        inputEditTexts.add(et);
        tvTitle.setText(item.getTitle());
        et.setHint("请输入");
        et.setText(item.getWithItems().get(0).getNum());
        List<SelectWithItem> withItems = item.getWithItems();
        if (withItems.size() > 0) {
            unitTv.setText(withItems.get(0).getUnit());
        }
        et.setInputType(item.getWithItems().get(0).getInputType());
        et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(item.getWithItems().get(0).getMaxLength())});
        et.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void onChanged(Editable s) {
                items.get(position).getWithItems().get(0).setNum(s.toString().trim());
            }
        });
        // Same mutex as the choice-row inputs, with no selection step because input rows have no
        // selected state.
        et.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (inputMutex) {
                    for (EditText editText : inputEditTexts) {
                        if (!editText.equals(et)) {
                            editText.setText("");
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * 根据单个item 的 selecte 的状态改变ui
     *
     * @param selected
     */
    private void updateItemState(boolean selected, TextView tvTitle, View ivCheck) {
        //标题
        if (selected) {
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.app_color_red));
            // ivCheck is null-checked, so a row layout without the check view only gets the title
            // colour change.
            if (ivCheck != null) ivCheck.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setTextColor(mContext.getResources().getColor(R.color.text_color_2));
            if (ivCheck != null) ivCheck.setVisibility(View.GONE);
        }
    }

    //    未选中
    private void deselectAll() {
        // Clears selection on every item and its view by shared index; selectedItems is not
        // touched.
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelect(false);
            LinearLayout itemView = (LinearLayout) itemViews.get(i);
            View tvTitle = itemView.findViewById(R.id.tv_title);
            View ivCheck = itemView.findViewById(R.id.iv_select_check);
            updateItemState(false, (TextView) tvTitle, ivCheck);
        }
    }

    /**
     * 单选模式下，只保留一个选项为true，其余都更新成false
     *
     * @param item
     */
    private void deselectOthers(SelectItem item) {
        for (int i = 0; i < items.size(); i++) {
            SelectItem entry = items.get(i);
            // An entry is cleared when its title or its index differs from the tapped item, so
            // only an exact title-and-index match is kept. Example: two rows titled A with index 0
            // and 1; tapping index 1 clears the index 0 row. The tapped item is left for the
            // caller to toggle.
            if (!TextUtils.equals(entry.getTitle(), item.getTitle()) || entry.getIndex() != item.getIndex()) {
                entry.setSelect(false);
                LinearLayout itemView = (LinearLayout) itemViews.get(i);
                View tvTitle = itemView.findViewById(R.id.tv_title);
                View ivCheck = itemView.findViewById(R.id.iv_select_check);
                updateItemState(false, (TextView) tvTitle, ivCheck);
            }
        }
    }

    /**
     * check whether the item is in the selected list
     *
     * @param item
     * @return
     */
    private boolean isInSelected(SelectItem item) {
        // Membership is by title plus index, not object identity; null gives false.
        if (item != null) {
            for (SelectItem i : selectedItems) {
                if (TextUtils.equals(i.getTitle(), item.getTitle()) && i.getIndex() == item.getIndex()) {
                    return true;
                }
            }
            return false;
        } else {
            return false;
        }
    }

    /**
     * remove the item from the selected list
     *
     * @param item
     */
    private void removeFromSelected(SelectItem item) {
        // Removes only the first entry matching title and index; null or no match leaves the list
        // unchanged.
        if (item != null) {
            for (int i = 0; i < selectedItems.size(); i++) {
                SelectItem selectedItem = selectedItems.get(i);
                if (TextUtils.equals(selectedItem.getTitle(), item.getTitle()) && selectedItem.getIndex() == item.getIndex()) {
                    selectedItems.remove(i);
                    break;
                }
            }
        }
    }

    /**
     * 初始化监听器
     */
    @Override
    protected void setListener() {
        //提交click
        submitView.setOnClickListener(new View.OnClickListener() {
            // Select mode: with hasOther set and an other/custom first selected item, the post
            // happens only if that item's first SelectWithItem has a non-empty num. Otherwise a
            // toast asks for input and the handler returns without finishing. Every other
            // select-mode case posts selectedItems as is, even when empty.
            @Override
            public void onClick(View v) {
                //如果是选择模式
                if (!flag){
                    //其他是否可以输入哦
                    if (hasOther){
                        if (selectedItems!=null&&selectedItems.size()>0){
                            SelectItem selectItem = selectedItems.get(0);
                            if (TextUtils.equals(selectItem.getTitle(), "其他")||TextUtils.equals(selectItem.getTitle(), "自定义")){
                                if (selectItem.getWithItems() != null && selectItem.getWithItems().size() > 0 && !TextUtils.isEmpty(selectItem.getWithItems().get(0).getNum())){
                                    EventBus.getDefault().postSticky(new SelectItemEvent(getArguments().getInt(TAG), selectedItems));

                                }else {
                                    if (title.equals("厂房价格")){
                                        // This title gets its own fixed prompt; any other title
                                        // gets 请输入 followed by the title.
                                        ToastUtils.showToast(mContext,"请输入厂房价格",Toast.LENGTH_SHORT);
                                        return;
                                    }
                                    ToastUtils.showToast(mContext,"请输入"+title,Toast.LENGTH_SHORT);

                                    return;
                                }
                            }else {
                                EventBus.getDefault().postSticky(new SelectItemEvent(getArguments().getInt(TAG), selectedItems));
                            }
                        }else {
                            EventBus.getDefault().postSticky(new SelectItemEvent(getArguments().getInt(TAG), selectedItems));
                        }

                    }else {
                        EventBus.getDefault().postSticky(new SelectItemEvent(getArguments().getInt(TAG), selectedItems));
                    }
                }else {
                    //输入但是不完全
                    if (items!=null&&items.size()>0){
                        // Input mode checks only the first two items, by title. A first item
                        // titled 电梯数量 or a second titled 电梯载重（单部电梯） whose num is exactly "0" shows
                        // a toast and blocks submit.
                        SelectItem selectItem = items.get(0);
                        SelectItem selectItem1 = items.size() > 1 ? items.get(1) : null;
                        if (TextUtils.equals(selectItem.getTitle(),"电梯数量")){
                            if (selectItem.getWithItems().get(0).getNum().equals("0")){
                                ToastUtils.showToast(mContext,"请输入正确的电梯数量",Toast.LENGTH_SHORT);
                                return;
                            }
                        }
                        if (selectItem1 != null && TextUtils.equals(selectItem1.getTitle(),"电梯载重（单部电梯）")){
                            if (selectItem1.getWithItems().get(0).getNum().equals("0")){
                                ToastUtils.showToast(mContext,"请输入正确的电梯载重能力",Toast.LENGTH_SHORT);
                                return;
                            }
                        }

                    }
                    // Input mode posts the whole items list, with nums filled in by the row
                    // watchers, instead of selectedItems.
                    EventBus.getDefault().postSticky(new SelectItemEvent(getArguments().getInt(TAG), items));

                }

                // Reached after every post; the validation branches return earlier, so the screen
                // stays open for correction.
                getActivity().finish();
            }
        });
    }

}
