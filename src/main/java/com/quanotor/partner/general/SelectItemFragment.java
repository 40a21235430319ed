/*
 * Shows a list of SelectItem options from the fragment arguments and hands the user's choice back
 * as a sticky SelectItemEvent, then finishes the host activity. initData reads the flags, copies
 * the list into items and seeds selectedItems with entries already marked selected. It then builds
 * one row per item, either a tappable choice row or a labelled text field, and keeps itemViews
 * index-aligned with items. Click and text listeners change the SelectItem objects in place and
 * keep selectedItems in step with them. Plain single choice posts as soon as a row is tapped;
 * every other mode posts from the submit button after validation.
 */
package com.quanotor.partner.general;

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

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.SelectItem;
import com.quanotor.partner.common_lib.SelectWithItem;
import com.quanotor.partner.event.SelectItemEvent;
import com.quanotor.partner.listener.SimpleTextWatcher;
import com.quanotor.partner.widget.timeselector.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Expects a non-null arguments Bundle, since initData and every post read getArguments() without a
 * check.
 */
@Route(path = "/SelectItemFragment/SelectItemFragment")
public class SelectItemFragment extends BaseFragment {

    public static final String TAG = SelectItemFragment.class.getSimpleName();
    /**
     * True under this key switches to input mode: each item becomes a text field bound to its
     * first SelectWithItem, and submit returns the whole items list instead of the selection.
     */
    public static final String KEY_FLAG = "flag";
    public static final boolean DEFAULT_TRUE = true;
    public static final boolean DEFAULT_FALSE = false;

    public static final String KEY_TITLE = "title";
    public static final String KEY_LIST = "list";
    public static final String KEY_HAS_OTHER = "hasOther";
    public static final String KEY_HAS_INPUT = "hasInput";
    /**
     * When true, touching one text field empties every other field collected in inputViews.
     */
    public static final String KEY_INPUT_MUTEX = "input_mutex";
    //是否能多选
    public static final String KEY_ABLE_SELECT_MORE = "ableSelectMore";
    //最多可选数量
    public static final String KEY_MAX_NUM = "maxNum";

    private TextView submitView;
    private LinearLayout listContainer;

    private boolean inputMode;
    private String title;
    /**
     * itemViews holds the inflated row for the item at the same index; resetSelection and
     * clearOtherSelections rely on that pairing.
     */
    private List<SelectItem> items = new ArrayList<>();
    private List<View> itemViews = new ArrayList<>();
    /**
     * Holds the same SelectItem objects as items, so a flag change shows in both; a single-choice
     * tap clears it before adding, leaving at most one entry.
     */
    private List<SelectItem> selectedItems = new ArrayList<>();
    private boolean selectMore;
    /**
     * Selection limit for multi-select; the Integer.MAX_VALUE default leaves it effectively
     * unlimited.
     */
    private int maxNum;

    private boolean hasOther;
    //其余项是否有输入框
    private boolean hasInput;
    //输入框是否互斥
    private boolean inputMutex;
    /**
     * Every EditText created by bindWithItems or bindInputItem, kept for the mutual clearing when
     * inputMutex is set.
     */
    private List<EditText> inputViews = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_item;
    }

    @Override
    protected void initView() {
        submitView = (TextView) findView(R.id.tv_submit);
        listContainer = (LinearLayout) findView(R.id.listview);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initTitleBar();

        title = getArguments().getString(KEY_TITLE);
        inputMode = getArguments().getBoolean(KEY_FLAG, DEFAULT_FALSE);
        ArrayList<SelectItem> list = getArguments().getParcelableArrayList(KEY_LIST);
        hasOther = getArguments().getBoolean(KEY_HAS_OTHER, false);
        selectMore = getArguments().getBoolean(KEY_ABLE_SELECT_MORE, false);
        hasInput = getArguments().getBoolean(KEY_HAS_INPUT, false);
        inputMutex = getArguments().getBoolean(KEY_INPUT_MUTEX, false);
        maxNum = getArguments().getInt(KEY_MAX_NUM, Integer.MAX_VALUE);
        setTitle(title);
        // Items already flagged selected in the incoming list start in selectedItems, so reopening
        // the screen keeps earlier picks.
        if (list != null) {
            for (SelectItem item : list) {
                if (item.isSelect()) {
                    selectedItems.add(item);
                }
            }
            items.addAll(list);
        }
        // Submit is hidden only for plain single choice, where tapping a row posts the result
        // itself.
        if (!inputMode && !selectMore && !hasOther && !hasInput) {
            submitView.setVisibility(View.GONE);
        }
        if (!inputMode) {
            addSelectItems();
        } else {
            addInputItems();
        }
    }


    //选择输入布局
    private void addInputItems() {
        // Rows are appended in the same order as items, so index i names the same entry in items
        // and itemViews.
        for (int i = 0; i < items.size(); i++) {
            LinearLayout view = inflateInputItemView();
            itemViews.add(view);
            listContainer.addView(view);
            bindInputItem(view, items.get(i), i);
        }
    }

    private void addSelectItems() {
        for (int i = 0; i < items.size(); i++) {
            LinearLayout view = inflateSelectItemView();
            itemViews.add(view);
            listContainer.addView(view);
            bindSelectItem(view, items.get(i), i);
        }
    }

    private LinearLayout inflateSelectItemView() {
        // Inflated without a parent, so layout_ attributes on the row's root are dropped and
        // addView gives it the container's default layout params.
        LinearLayout inflate = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_select_item, null);
        return inflate;
    }

    private LinearLayout inflateInputItemView() {
        LinearLayout inflate = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_input_item, null);
        return inflate;
    }

    /**
     * Fills a choice row and wires its listeners; index is the item's position in items and the
     * click listener uses it to look the item up again. When hasOther is set, rows titled 其他 or
     * 自定义 show a free-text field seeded from their first SelectWithItem.
     */
    private void bindSelectItem(LinearLayout view, SelectItem selectItem, int index) {
        EditText etOther = view.findViewById(R.id.et_other);
        LinearLayout ll_other = view.findViewById(R.id.ll_other);
        TextView tv_other = view.findViewById(R.id.tv_other);
        TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
        View iv_select = view.findViewById(R.id.iv_select_check);
        tv_title.setText(selectItem.getTitle());
        updateCheckState(selectItem.isSelect(), tv_title, iv_select);
        if (hasInput) {   //加载withItem
            bindWithItems(view, selectItem);
        }
        if (hasOther
                && (TextUtils.equals(selectItem.getTitle(), "其他")
                || TextUtils.equals(selectItem.getTitle(), "自定义"))) {
            view.findViewById(R.id.inner_line).setVisibility(View.VISIBLE);
            ll_other.setVisibility(View.VISIBLE);
            if (selectItem.getWithItems() != null && selectItem.getWithItems().size() > 0) {
                etOther.setInputType(selectItem.getWithItems().get(0).getInputType());
                // Input type, length limit, text and unit all come from the first SelectWithItem;
                // the unit label stays hidden when that unit is empty.
                etOther.setFilters(new InputFilter[]{new InputFilter.LengthFilter(selectItem.getWithItems().get(0).getMaxLength())});
                etOther.setText(selectItem.getWithItems().get(0).getNum());
                if (!StringUtils.isEmpty(selectItem.getWithItems().get(0).getUnit())) {
                    tv_other.setVisibility(View.VISIBLE);
                    tv_other.setText(selectItem.getWithItems().get(0).getUnit());
                }
            }
        }
        // Attached to every row's field, even one that stays hidden. Typing first selects the row
        // if needed, then stores the trimmed text as a single SelectWithItem with an empty unit on
        // the first selected item, but only when that item is titled 其他 or 自定义.
        etOther.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextUpdated(Editable updatedText) {
                if (!selectItem.isSelect()) {
                    // performClick runs this row's click listener, so the row is selected before
                    // the text is copied.
                    view.performClick();
                }
                if (selectedItems.size() < 1) {
                    return;
                }
                SelectItem item = selectedItems.get(0);
                if (TextUtils.equals(item.getTitle(), "其他") || TextUtils.equals(item.getTitle(), "自定义")) {
                    List<SelectWithItem> withItems = new ArrayList<>();
                    withItems.add(new SelectWithItem(etOther.getText().toString().trim(), ""));
                    item.setWithItems(withItems);
                }
            }
        });
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectItem currentItem = items.get(index);
                // Plain single choice: tapping the already selected item empties selectedItems,
                // and any other tap selects that item alone; either way the result is posted and
                // the activity finishes at once.
                if (!selectMore && !hasOther && !hasInput) {
                    // A reference comparison, which works because selectedItems holds the same
                    // objects as items.
                    if (selectedItems.size() != 0 && selectedItems.get(0) == currentItem) {
                        selectedItems.clear();
                    } else {
                        selectedItems.clear();
                        // Unchecks every other row first, so the toggle below leaves at most one
                        // row checked.
                        clearOtherSelections(currentItem);
                        currentItem.setSelect(!currentItem.isSelect());
                        updateCheckState(currentItem.isSelect(), tv_title, iv_select);
                        if (currentItem.isSelect()) {
                            selectedItems.add(currentItem);
                        }
                    }
                    // Carries the int argument stored under TAG with the selection; postSticky
                    // keeps the event for subscribers that register after this activity closes.
                    EventBus.getDefault().postSticky(new SelectItemEvent(getArguments().getInt(TAG), selectedItems));
                    getActivity().finish();
                } else {
                    //点击选项
                    if (selectMore) {
                        // Below the limit any tap toggles. At the limit only deselecting works,
                        // and selecting shows a toast. Example with maxNum 2 and two items chosen:
                        // tapping a third leaves it unchecked, while tapping a chosen one unchecks
                        // it.
                        if (maxNum > selectedItems.size()) {
                            currentItem.setSelect(!currentItem.isSelect());
                        } else {
                            if (currentItem.isSelect()) {
                                currentItem.setSelect(!currentItem.isSelect());
                            } else {
                                ToastUtils.showShort("您最多只能选择" + maxNum + "项");
                            }
                        }
                        // The row's look and selectedItems are both refreshed from the item's flag
                        // after the toggle.
                        boolean selected = currentItem.isSelect();
                        updateCheckState(selected, tv_title, iv_select);
                        if (selected) {
                            selectedItems.add(currentItem);
                        } else {
                            removeSelectedItem(currentItem);
                        }
                    } else {
                        // Single choice with other or input rows: uncheck the rest, then toggle
                        // this one, so tapping the selected row leaves nothing selected and no
                        // post happens until submit.
                        clearOtherSelections(currentItem);
                        selectedItems.clear();
                        currentItem.setSelect(!currentItem.isSelect());
                        boolean selected = currentItem.isSelect();
                        updateCheckState(selected, tv_title, iv_select);
                        if (selected) {
                            // If the 其他 or 自定义 field already holds text when the row is selected,
                            // that text becomes the item's only SelectWithItem, so the submit
                            // check sees it.
                            if (!TextUtils.isEmpty(etOther.getText().toString().trim()) && (TextUtils.equals(currentItem.getTitle(), "其他") || TextUtils.equals(currentItem.getTitle(), "自定义"))) {
                                List<SelectWithItem> withItems = new ArrayList<>();
                                withItems.add(new SelectWithItem(etOther.getText().toString().trim(), ""));
                                currentItem.setWithItems(withItems);
                            }
                            selectedItems.add(currentItem);
                        }
                    }
                }
            }
        });
    }

    /**
     * Appends one unit-and-value field to the row for each SelectWithItem; typing writes the
     * trimmed text straight back into that SelectWithItem through setNum. A null list adds
     * nothing.
     */
    private void bindWithItems(LinearLayout parentView, SelectItem selectItem) {
        List<SelectWithItem> withItems = selectItem.getWithItems();
        if (withItems != null) {
            for (int i = 0; i < withItems.size(); i++) {
                SelectWithItem withItem = withItems.get(i);
                LinearLayout innerView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_select_item_input, null);
                parentView.addView(innerView);
                TextView tvUnit = innerView.findViewById(R.id.tv_unit);
                EditText etInput = innerView.findViewById(R.id.et_input);

                inputViews.add(etInput);
                tvUnit.setText(withItem.getUnit());
                etInput.setText(withItem.getNum());
                etInput.setInputType(withItem.getInputType());
                etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(withItem.getMaxLength())});
                etInput.addTextChangedListener(new SimpleTextWatcher() {
                    @Override
                    public void afterTextUpdated(Editable updatedText) {
                        withItem.setNum(updatedText.toString().trim());
                    }
                });
                // Runs for every touch event on the field. An unselected parent row is selected
                // via performClick, and with inputMutex every other field is emptied. Returning
                // false lets the EditText still take focus and place the cursor.
                etInput.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (!selectItem.isSelect()) {
                            parentView.performClick();
                        }

                        if (inputMutex) {
                            for (EditText inputView : inputViews) {
                                if (!inputView.equals(etInput)) {
                                    inputView.setText("");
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
     * Input-mode row with a title and one field bound to the item's first SelectWithItem.
     * getWithItems().get(0) is read before any size check, so every item in input mode needs a
     * non-null list with at least one entry.
     */
    private void bindInputItem(LinearLayout view, SelectItem selectItem, int index) {
        TextView tvTitle = view.findViewById(R.id.tv_title);
        TextView tvUnit = view.findViewById(R.id.tv_unit);
        EditText etInput = view.findViewById(R.id.et_input);

        inputViews.add(etInput);
        tvTitle.setText(selectItem.getTitle());
        etInput.setHint("请输入");
        etInput.setText(selectItem.getWithItems().get(0).getNum());
        List<SelectWithItem> withItems = selectItem.getWithItems();
        if (withItems.size() > 0) {
            tvUnit.setText(withItems.get(0).getUnit());
        }
        etInput.setInputType(selectItem.getWithItems().get(0).getInputType());
        etInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(selectItem.getWithItems().get(0).getMaxLength())});
        etInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextUpdated(Editable updatedText) {
                // Written back through items.get(index), so the items list posted on submit
                // carries the typed values.
                items.get(index).getWithItems().get(0).setNum(updatedText.toString().trim());
            }
        });
        etInput.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // With inputMutex, touching this field empties all the other input fields, so only
                // one value is kept.
                if (inputMutex) {
                    for (EditText inputView : inputViews) {
                        if (!inputView.equals(etInput)) {
                            inputView.setText("");
                        }
                    }
                }
                return false;
            }
        });
    }

    /**
     * Selected rows use app_color and show the check icon; unselected rows use text_color_2 and
     * hide it. A null icon view changes only the text colour.
     */
    private void updateCheckState(boolean select, TextView titleView, View iconView) {
        if (select) {
            titleView.setTextColor(context.getResources().getColor(R.color.app_color));
            if (iconView != null) {
                iconView.setVisibility(View.VISIBLE);
            }
        } else {
            titleView.setTextColor(context.getResources().getColor(R.color.text_color_2));
            if (iconView != null) {
                iconView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Clears the flag and the look of every row, relying on itemViews matching items by index;
     * selectedItems is left as it is.
     */
    private void resetSelection() {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelect(false);
            LinearLayout linearLayout = (LinearLayout) itemViews.get(i);
            View tv = linearLayout.findViewById(R.id.tv_title);
            View checkIcon = linearLayout.findViewById(R.id.iv_select_check);
            updateCheckState(false, (TextView) tv, checkIcon);
        }
    }

    /**
     * An item counts as the target when both its title and getIndex match; every other item gets
     * its flag cleared and its row greyed. Two items sharing title and index would both count as
     * the target.
     */
    private void clearOtherSelections(SelectItem target) {
        for (int i = 0; i < items.size(); i++) {
            SelectItem item = items.get(i);
            if (!TextUtils.equals(item.getTitle(), target.getTitle())
                    || item.getIndex() != target.getIndex()) {
                item.setSelect(false);
                LinearLayout linearLayout = (LinearLayout) itemViews.get(i);
                View tv = linearLayout.findViewById(R.id.tv_title);
                View checkIcon = linearLayout.findViewById(R.id.iv_select_check);
                updateCheckState(false, (TextView) tv, checkIcon);
            }
        }
    }

    /**
     * Accepts anything Double.parseDouble accepts, including signs, exponents and the words NaN
     * and Infinity.
     */
    private boolean isNumber(String text) {
        try {
            Double.parseDouble(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * Matches by title plus getIndex rather than by reference; a null target gives false.
     */
    private boolean isItemSelected(SelectItem target) {
        if (target == null) {
            return false;
        }
        for (SelectItem selected : selectedItems) {
            if (TextUtils.equals(selected.getTitle(), target.getTitle())
                    && selected.getIndex() == target.getIndex()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes only the first entry whose title and getIndex match the target; a null target does
     * nothing.
     */
    private void removeSelectedItem(SelectItem target) {
        if (target == null) {
            return;
        }
        for (int i = 0; i < selectedItems.size(); i++) {
            SelectItem selected = selectedItems.get(i);
            if (TextUtils.equals(selected.getTitle(), target.getTitle())
                    && selected.getIndex() == target.getIndex()) {
                selectedItems.remove(i);
                break;
            }
        }
    }

    @Override
    protected void initListener() {
        // Validates per mode; any failed check shows a toast and returns, leaving the screen open.
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!inputMode) {
                    // With hasOther, a selected 其他 or 自定义 item must have non-empty text in its
                    // first SelectWithItem. An empty selection is posted unchanged.
                    if (hasOther) {
                        if (selectedItems != null && selectedItems.size() > 0) {
                            SelectItem selectItem = selectedItems.get(0);
                            if (TextUtils.equals(selectItem.getTitle(), "其他") || TextUtils.equals(selectItem.getTitle(), "自定义")) {
                                if (selectItem.getWithItems() == null || selectItem.getWithItems().isEmpty()
                                        || TextUtils.isEmpty(selectItem.getWithItems().get(0).getNum())) {
                                    ToastUtils.showShort("请输入" + title);
                                    return;
                                }
                            }
                            EventBus.getDefault().postSticky(new SelectItemEvent(getArguments().getInt(TAG), selectedItems));
                        } else {
                            EventBus.getDefault().postSticky(new SelectItemEvent(getArguments().getInt(TAG), selectedItems));
                        }
                    } else {
                        // For the title 配电, choosing the item titled 有 requires the value of its
                        // first SelectWithItem to be filled.
                        if (title.equals("配电") && selectedItems != null && selectedItems.size() > 0) {
                            SelectItem selectItem = selectedItems.get(0);
                            if (selectItem.getTitle().equals("有") && TextUtils.isEmpty(selectItem.getWithItems().get(0).getNum())) {
                                ToastUtils.showShort("请输入配电信息");
                                return;
                            }
                        }
                        EventBus.getDefault().postSticky(new SelectItemEvent(getArguments().getInt(TAG), selectedItems));
                    }
                } else {
                    //判断合法性
                    if (items != null && items.size() > 0) {
                        // The checks below read the first two items and their first
                        // SelectWithItem, so input mode needs at least two such items.
                        SelectItem item0 = items.get(0);
                        SelectItem item1 = items.get(1);
                        // Only the exact text "0" is rejected for the lift count or lift load
                        // rows.
                        if (TextUtils.equals(item0.getTitle(), "电梯数量") && "0".equals(item0.getWithItems().get(0).getNum())) {
                            ToastUtils.showShort("请输入正确的电梯数量");
                            return;
                        } else if (TextUtils.equals(item1.getTitle(), "电梯载重（单部电梯）") && "0".equals(item1.getWithItems().get(0).getNum())) {
                            ToastUtils.showShort("请输入正确的电梯载重能力");
                            return;
                        }
                        String num0 = item0.getWithItems().get(0).getNum();
                        String num1 = item1.getWithItems().get(0).getNum();

                        // For 厂房面积 both bounds are required and the first, the minimum, may not
                        // exceed the second. Example: 500 and 300 shows a toast, while 300 and 500
                        // pass.
                        if (TextUtils.equals(title, "厂房面积")) {
                            if (TextUtils.isEmpty(num0) || TextUtils.isEmpty(num1)) {
                                ToastUtils.showShort("最大面积和最小面积不能为空");
                                return;
                            } else if (Integer.parseInt(num0) > Integer.parseInt(num1)) {
                                ToastUtils.showShort("最小面积不能大于最大面积");
                                return;
                            }
                        }
                        // For 单价意向 both prices are required and numeric, the first may not exceed
                        // the second, and each must be at most 99999.
                        if (TextUtils.equals(title, "单价意向")) {
                            if (TextUtils.isEmpty(num0) || TextUtils.isEmpty(num1)) {
                                ToastUtils.showShort("最高单价和最低单价不能为空");
                                return;
                            } else if (!isNumber(num0) || !isNumber(num1)) {
                                ToastUtils.showShort("单价只能输入99999以内的数字");
                                return;
                            } else if (Double.parseDouble(num0) > Double.parseDouble(num1)) {
                                ToastUtils.showShort("最低单价不能高于最高单价");
                                return;
                            } else if (Double.parseDouble(num0) > 99999 || Double.parseDouble(num1) > 99999) {
                                ToastUtils.showShort("单价只能输入99999以内的数字");
                                return;
                            }
                            // The substring starts at the dot and includes it, so a length above 3
                            // means more than two decimals: 12.345 gives .345, length 4, rejected;
                            // 12.34 gives .34, length 3, accepted.
                            if (num0.contains(".")) {
                                String substring = num0.substring(num0.indexOf("."));
                                if (substring.length() > 3) {
                                    ToastUtils.showShort("单价小数不能超过两位");
                                    return;
                                }
                            }
                            if (num1.contains(".")) {
                                String substring = num1.substring(num1.indexOf("."));
                                if (substring.length() > 3) {
                                    ToastUtils.showShort("单价小数不能超过两位");
                                    return;
                                }
                            }
                        }
                    }
                    // Input mode returns the whole items list with the typed values, not
                    // selectedItems.
                    EventBus.getDefault().postSticky(new SelectItemEvent(getArguments().getInt(TAG), items));
                }
                // Reached only when no check returned early.
                getActivity().finish();
            }
        });
    }

}
