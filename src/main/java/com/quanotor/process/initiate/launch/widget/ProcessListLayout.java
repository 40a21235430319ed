/*
 * Form field that lets the user pick one or more options on a separate selection screen,
 * configured from an AppDesign of type 4. setAppDesign must come before setupView, which reads the
 * title, hint, required and multi-select flags, an optional show expression and the option list;
 * setDefault may then seed one selected item. A tap builds the option list with the current
 * selection marked and hands it, with this view's id, to the selection route. onSelectItemEvent
 * later replaces the selection and shows the titles joined by commas. Text changes re-run
 * refreshVisibility on every item given to setAllProcessViews, and collectParams checks isFilled
 * before mapping the label and value codes.
 */
package com.quanotor.process.initiate.launch.widget;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.module_base.utils.ClickUtils;
import com.quanotor.partner.arouterlibrary.Arouter;
import com.quanotor.partner.common_lib.AppDesign;
import com.quanotor.partner.common_lib.AppDesignData;
import com.quanotor.partner.common_lib.AppDesignOption;
import com.quanotor.partner.common_lib.AppDesignProperty;
import com.quanotor.partner.common_lib.SelectItem;
import com.quanotor.partner.event.SelectItemEvent;
import com.quanotor.partner.general.SelectItemFragment;
import com.quanotor.partner.listener.SimpleTextWatcher;
import com.quanotor.partnerui.commonlayout.CommonSelectLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 审批选择布局
 */
public class ProcessListLayout extends CommonSelectLayout implements ProcessFormItem {
    /**
     * Null until setAppDesign is called; every method that reads it checks for null first.
     */
    private AppDesign appDesign;// 原始数据
    /**
     * Stays null when the design has no property; only the value 1 turns on multi-select, both in
     * the picker bundle and in collectParams.
     */
    private Integer multiple;// 是否可以多选
    /**
     * Passed to the picker only when it is greater than zero.
     */
    private Integer multipleNum;// 多选的话可以选择的最大个数
    private String showExpression;// 显示联动表达式
    /**
     * Rebuilt on every tap; it must be an ArrayList because Bundle.putParcelableArrayList takes
     * that type.
     */
    private ArrayList<SelectItem> clickItems = new ArrayList<>();// 点击弹框展示的数据源
    /**
     * Matched against option labels by title. It is replaced by the list from each selection event
     * and cleared when the field becomes hidden.
     */
    private List<SelectItem> selectedItems = new ArrayList<>();// 选中的条目
    /**
     * Math.random() is in [0, 1), so the value is 1 to 1000. The same number is set as the view id
     * and put into the picker bundle.
     */
    private int viewId = (int) (Math.random() * 1000 + 1);// 当前控件随机生成一个id
    /**
     * Starts empty, so a tap before setupView, or on a design that is not type 4, builds no items
     * and opens nothing.
     */
    private List<AppDesignOption> options = new ArrayList<>();// 选择的数据源
    /**
     * Null until setAllProcessViews is called; the text watcher returns early while it is null.
     */
    private List<ProcessFormItem> processViews;// 所有的ViewItem

    public ProcessListLayout(Context context) {
        super(context);
    }

    public ProcessListLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAppDesign(AppDesign appDesign) {
        this.appDesign = appDesign;
    }

    @Override
    public void setupView() {
        // The id is set before the type check, so every instance gets it even when the design is
        // not type 4.
        setId(viewId);
        if (appDesign != null && appDesign.getType() != null && appDesign.getType() == 4) {
            setTitle(appDesign.getLabel());
            AppDesignProperty appDesignProperty = appDesign.getAppDesignProperty();
            if (appDesignProperty != null) {
                // 设置hint
                if (TextUtils.isEmpty(appDesignProperty.getTagInfo())) {
                    setSelectTextHint("请选择");
                } else {
                    setSelectTextHint(appDesignProperty.getTagInfo());
                }

                // Only a required value of exactly 1 makes the field mandatory; null or any other
                // number leaves it optional.
                setMustFillIn(appDesignProperty.getRequired() != null && appDesignProperty.getRequired().intValue() == 1);
                multiple = appDesignProperty.getMultiple();
                multipleNum = appDesignProperty.getMultipleNum();

                // 是否显示又联动表达式决定
                if (!TextUtils.isEmpty(appDesignProperty.getShowExpression())) {
                    showExpression = appDesignProperty.getShowExpression();
                    // A field with an expression starts hidden, and refreshVisibility decides
                    // later whether to show it.
                    setVisibility(GONE);
                }

                // 输入框内容改变 刷新联动
                getSelectView().addTextChangedListener(new SimpleTextWatcher() {
                    @Override
                    protected void onAfterTextChanged(Editable s) {
                        // 刷新联动
                        if (processViews == null) {
                            return;
                        }
                        for (ProcessFormItem processView : processViews) {
                            processView.refreshVisibility();
                        }
                    }
                });
            }
            options = appDesign.getAppDesignOptionList();
        }

        getSelectView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignores rapid repeated taps so the picker is not opened twice.
                if(ClickUtils.isFastDoubleClick()){
                    return;
                }
                // 计算数据源
                clickItems.clear();
                for (int i = 0; i < options.size(); i++) {
                    boolean isSelect = false;
                    if (selectedItems != null && selectedItems.size() >= 0) {
                        for (int index = 0; index < selectedItems.size(); index++) {
                            // Options are matched to the selection by label text. For example,
                            // options "A" and "B" with selected title "B" give A unmarked at
                            // position 0 and B marked at position 1. Options with duplicate labels
                            // are all marked.
                            if (TextUtils.equals(options.get(i).getLabel(), selectedItems.get(index).getTitle())) {
                                isSelect = true;
                                break;
                            }
                        }
                    }
                    AppDesignOption appDesignOption = options.get(i);
                    clickItems.add(new SelectItem(appDesignOption.getLabel(), i, isSelect, appDesignOption.getValue()));
                }
                // With no options there is nothing to show, so no screen is opened.
                if (clickItems.size() > 0) {
                    Bundle bundle = new Bundle();
                    bundle.putInt(SelectItemFragment.TAG, viewId);
                    bundle.putParcelableArrayList("list", clickItems);// 数据源
                    bundle.putString("title", getTitleView().getText().toString());// 标题
                    bundle.putBoolean("ableSelectMore", multiple != null && multiple == 1);// 是否可以多选
                    // When maxNum is left out, the picker uses whatever limit it has by default.
                    if (multipleNum != null && multipleNum > 0) {
                        bundle.putInt("maxNum", multipleNum);// 最大选择个数
                    }
                    Arouter.getInstance().go(getContext(), "/SelectItemFragment/SelectItemFragment", bundle);
                }
            }
        });
    }

    @Override
    public void setDefault() {
        // Appends the default to the current selection, with position 0 and marked selected;
        // nothing is added when the default label is empty.
        if (appDesign != null) {
            if (appDesign.getAppDesignProperty() != null) {
                if (!TextUtils.isEmpty(appDesign.getAppDesignProperty().getDefualtLabel())) {
                    selectedItems.add(new SelectItem(appDesign.getAppDesignProperty().getDefualtLabel(), 0, true, appDesign.getAppDesignProperty().getDefualtValue()));
                    setSelectContent(appDesign.getAppDesignProperty().getDefualtLabel());
                }
            }
        }
    }

    @Override
    public void setAllProcessViews(List<ProcessFormItem> processViews) {
        this.processViews = processViews;
    }

    @Override
    public void refreshVisibility() {
        // 联动表达式处理控件是否将要改变显示/隐藏
        LinkageUtils.refresh(processViews, this, showExpression);
        // Once the expression has hidden the field, its text and selection are dropped, so a
        // hidden field submits no chosen values.
        if (getVisibility() == GONE) {
            if (!TextUtils.isEmpty(getSelectContent())) {
                setSelectContent(null);
            }
            selectedItems.clear();
        }
    }

    public void onSelectItemEvent(SelectItemEvent eventBus) {
        // Titles "A" and "B" build "A,B,", and the last character is cut to give "A,B"; an empty
        // list leaves the builder empty, so the content is set to null.
        selectedItems = eventBus.getItems();
        StringBuilder sb = new StringBuilder();
        for (SelectItem selectItem : selectedItems) {
            sb.append(selectItem.getTitle()).append(",");
        }

        // 设置显示的类容
        if (!TextUtils.isEmpty(sb.toString().trim())) {
            setSelectContent(sb.toString().substring(0, sb.toString().length() - 1));
        } else {
            setSelectContent(null);
        }
    }

    @Override
    public AppDesign getAppDesign() {
        return appDesign;
    }

    @Override
    public boolean isFilled() {
        // Parsed as (isMustFillIn() && visible) ? hasSelection : true, so an optional or
        // non-visible field always counts as filled.
        return isMustFillIn() && getVisibility() == VISIBLE ? (selectedItems.size() > 0) : true;
    }

    @Override
    public Map<String, Object> getParams() {
        return collectParams(false);
    }

    @Override
    public Map<String, Object> collectParams(boolean showTip) {
        Map<String, Object> params = new HashMap<>();
        if (appDesign != null) {
            // When the check fails the map stays empty, and a toast is shown only if showTip is
            // true.
            if (isFilled()) {// 校验
                List<AppDesignData> appDesignDatas = appDesign.getAppDesignDataList();
                // Output is produced only when there are exactly two data entries, one for the
                // label and one for the value; any other count gives an empty map.
                if (appDesignDatas.size() == 2) {// 处理数据结构
                    if (multiple != null && multiple == 1) {// 是否可以多选
                        List<String> valueStr = new ArrayList<>();
                        for (SelectItem selectItem : selectedItems) {
                            // Only items still flagged as selected go into the value list; the
                            // default item from setDefault is always flagged.
                            if (selectItem.isSelect()) {
                                valueStr.add(String.valueOf(selectItem.getArg()));
                            }
                        }
                        // If the first entry's name contains "LABEL" it gets the display text and
                        // the second gets the values. Otherwise the order is reversed.
                        if (appDesignDatas.get(0).getName().contains("LABEL")) {
                            params.put(appDesignDatas.get(0).getCode(), getSelectContent());// label code 拼接后的显示内容
                            params.put(appDesignDatas.get(1).getCode(), valueStr);// value code 选中的值列表
                        } else {
                            params.put(appDesignDatas.get(0).getCode(), valueStr);// value code 选中的值列表
                            params.put(appDesignDatas.get(1).getCode(), getSelectContent());// label code 拼接后的显示内容
                        }
                    } else {
                        // Single choice sends the first selected item's arg; with nothing selected
                        // neither key is put.
                        if (selectedItems.size() > 0) {
                            if (appDesignDatas.get(0).getName().contains("LABEL")) {
                                params.put(appDesignDatas.get(0).getCode(), getSelectContent());// label code 显示内容
                                params.put(appDesignDatas.get(1).getCode(), selectedItems.get(0).getArg());// value code 值
                            } else {
                                params.put(appDesignDatas.get(0).getCode(), selectedItems.get(0).getArg());// value code 值
                                params.put(appDesignDatas.get(1).getCode(), getSelectContent());// label code 显示内容
                            }
                        }
                    }
                }
            } else {
                if (showTip) {
                    // The configured required message is preferred; otherwise the toast is "请完善"
                    // followed by the field label.
                    if (appDesign.getAppDesignProperty() != null
                            && !TextUtils.isEmpty(appDesign.getAppDesignProperty().getRequiredMsg())) {
                        ToastUtils.showShort(appDesign.getAppDesignProperty().getRequiredMsg());
                    } else {
                        ToastUtils.showShort("请完善" + appDesign.getLabel());
                    }
                }
            }
        }
        return params;
    }
}
