/*
 * Takes a number plus a unit for either area (TYPE_AREA) or price (TYPE_PRICE), and a price can be
 * marked negotiable instead. The unit list arrives in the arguments as SelectItems and is changed
 * through SelectItemFragment under tag 41. onEventMainThread keeps the list's select flags in step
 * with the answer. selectedIndex holds the chosen unit's index, or 5 while negotiable is on, and
 * the negotiable tap, the number watcher and the unit tap switch between the two. Submit posts a
 * LandSelectItemEvent with type, number text, unit title and selectedIndex, then finishes the
 * activity.
 */
package com.quanotor.netstore.land;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.SelectItem;
import com.quanotor.partner.event.LandSelectItemEvent;
import com.quanotor.partner.event.SelectItemEvent;
import com.quanotor.partner.general.SelectItemFragment;
import com.quanotor.partner.listener.SimpleTextWatcher;
import com.quanotor.partner.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 选择面积/价格  或 自由输入
 */
public class LandReleaseSelectFragment extends BaseFragment {
    /* 自由谈 */
    private View checkIcon;
    private TextView negotiableTitleView;

    //自由输入
    private TextView numTitleView;
    private EditText numInput;
    /* 单位 */
    private View unitLayout;
    private TextView unitView;

    private View negotiableLayout;

    /* 提交按钮 */
    private View submitView;

    /**
     * selectedTitle is the unit label sent on submit; title is the screen title, also used in the
     * empty-number toast and passed to the unit picker; num is the starting number from the
     * arguments.
     */
    private String selectedTitle, num, title;
    private ArrayList<SelectItem> items;
    /**
     * selectedIndex starts at -1 for no unit, then holds the chosen unit's index, or 5 while
     * negotiable is on; type is TYPE_AREA or TYPE_PRICE.
     */
    private int type, selectedIndex = -1;
    private boolean isNegotiable;

    /**
     * Argument keys read in initData; KEY_LIST and KEY_TITLE are reused as the keys when opening
     * the unit picker.
     */
    public final static String KEY_TITLE = "title";
    public final static String KEY_LIST = "list";
    public final static String KEY_NUM = "num";
    public final static String KEY_TYPE = "type";
    public final static String KEY_SELECT = "select";

    public final static int TYPE_AREA = 1;
    public final static int TYPE_PRICE = 2;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_land_release_select;
    }

    @Override
    protected void initView() {
        negotiableLayout = findView(R.id.rl_negotiable);
        negotiableTitleView = (TextView) findView(R.id.tv_title_negotiable);
        checkIcon = findView(R.id.iv_select_check);
        numTitleView = (TextView) findView(R.id.tv_num_title);
        numInput = (EditText) findView(R.id.et_num_input);
        unitLayout = findView(R.id.ll_unit);
        unitView = (TextView) findView(R.id.tv_unit);
        submitView = findView(R.id.tv_submit);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        title = getArguments().getString(KEY_TITLE);
        setTitle(title);
        num = getArguments().getString(KEY_NUM);
        // KEY_LIST must be present, because the loop below iterates it without a null check.
        items = getArguments().getParcelableArrayList(KEY_LIST);
        type = getArguments().getInt(KEY_TYPE);
        isNegotiable = getArguments().getBoolean(KEY_SELECT, false);
        // The first item flagged as selected sets the unit label, selectedTitle and selectedIndex;
        // with none, selectedIndex stays -1.
        for (SelectItem item : items) {
            if (item.isSelect()) {
                unitView.setText(item.getTitle());
                selectedTitle = item.getTitle();
                selectedIndex = item.getIndex();
                break;
            }
        }
        // Area hides the negotiable row, so only a price can be toggled negotiable by tap.
        if (type == TYPE_AREA) {
            negotiableLayout.setVisibility(View.GONE);
            numTitleView.setText("面积:");
        } else {
            numTitleView.setText("价格:");
        }
        // An incoming negotiable flag overrides the unit index with 5 and leaves the number field
        // unfilled; otherwise the passed number is shown.
        if (isNegotiable) {
            selectedIndex = 5;
            negotiableTitleView.setTextColor(getResources().getColor(R.color.app_color));
            checkIcon.setVisibility(View.VISIBLE);
        } else {
            negotiableTitleView.setTextColor(getResources().getColor(R.color.text_color_2));
            numInput.setText(num);
        }
    }

    @Override
    protected void setListeners() {
        negotiableLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchecking goes back to the chosen unit's index (-1 with none). The unit label
                // stays visible.
                if (isNegotiable) {
                    selectedIndex = unitIndex();
                    negotiableTitleView.setTextColor(getResources().getColor(R.color.text_color_2));
                    checkIcon.setVisibility(View.GONE);
                } else {
                    selectedIndex = 5;
                    negotiableTitleView.setTextColor(getResources().getColor(R.color.app_color));
                    checkIcon.setVisibility(View.VISIBLE);
                }
                isNegotiable = !isNegotiable;
            }
        });

        numInput.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            protected void onAfterTextChanged(Editable s) {
                // Any edit to the number, deletion included, turns negotiable off and restores the
                // chosen unit's index.
                if (selectedIndex == 5) {
                    selectedIndex = unitIndex();
                    isNegotiable = false;
                    negotiableTitleView.setTextColor(getResources().getColor(R.color.text_color_2));
                    checkIcon.setVisibility(View.GONE);
                }
            }
        });
        // 单位
        unitLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the unit picker for a price also leaves negotiable mode.
                if (type == TYPE_PRICE && selectedIndex == 5) {
                    selectedIndex = unitIndex();
                    isNegotiable = false;
                    negotiableTitleView.setTextColor(getResources().getColor(R.color.text_color_2));
                    checkIcon.setVisibility(View.GONE);
                }
                Bundle bundle = new Bundle();
                bundle.putInt(SelectItemFragment.KEY_TAG, 41);
                // The same items list is passed, so the picker starts from the current select
                // flags.
                bundle.putParcelableArrayList(KEY_LIST, items);
                bundle.putString(KEY_TITLE, title);
                startFragment(SelectItemFragment.class, bundle);
            }
        });
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While negotiable, neither check applies and whatever the number field holds is
                // sent; otherwise a number and then a unit label are required.
                if (selectedIndex != 5) {
                    if (selectedIndex != 5 && TextUtils.isEmpty(numInput.getText().toString())) {
                        ToastUtils.showShort(context, "请输入" + title);
                        return;
                    }
                    if (selectedIndex != 5 && TextUtils.isEmpty(unitView.getText().toString())) {
                        ToastUtils.showShort(context, "请填写单位");
                        return;
                    }
                }
                // The number goes out as raw text, unparsed.
                EventBus.getDefault().post(new LandSelectItemEvent(type, numInput.getText().toString(), selectedTitle, selectedIndex));
                getActivity().finish();
            }
        });
    }

    /**
     * The index of the chosen unit, or -1 with none.
     */
    private int unitIndex() {
        for (SelectItem item : items) {
            if (item.isSelect()) {
                return item.getIndex();
            }
        }
        return -1;
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        if (event instanceof SelectItemEvent) {
            SelectItemEvent selectItemEvent = (SelectItemEvent) event;
            switch (selectItemEvent.getTag()) {
                case 41:
                    // The local list shadows the field, hence this.items below. Flags are
                    // rewritten so only the picked index is set, which keeps unitIndex() and the
                    // next picker opening in step with the choice. An empty answer clears every
                    // flag and the label, and sets selectedIndex to -1.
                    List<SelectItem> items = selectItemEvent.getItems();
                    if (items.size() > 0) {
                        selectedTitle = items.get(0).getTitle();
                        selectedIndex = items.get(0).getIndex();
                        for (SelectItem item : this.items) {
                            if (item.getIndex() == selectedIndex) {
                                item.setSelect(true);
                            } else {
                                item.setSelect(false);
                            }
                        }
                    } else {
                        selectedTitle = "";
                        selectedIndex = -1;
                        for (SelectItem item : this.items) {
                            item.setSelect(false);
                        }
                    }
                    unitView.setText(selectedTitle);
                    break;
            }
        }
    }
}
