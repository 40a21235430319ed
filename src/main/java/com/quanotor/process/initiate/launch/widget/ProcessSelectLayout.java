/*
 * Inline single- or multiple-choice field configured from an AppDesign of type 3; its options are
 * shown directly in the view's radio group instead of on a separate screen. setupView, run after
 * setAppDesign, reads the required and multi-select flags, decides whether a choice can be
 * cancelled, hides the field when a show expression exists and loads the options with their
 * positions and values. The current selection is read back from the radio group. refreshVisibility
 * clears it when the field is hidden, and collectParams checks isFilled before mapping the label
 * and value codes.
 */
package com.quanotor.process.initiate.launch.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.partner.common_lib.AppDesign;
import com.quanotor.partner.common_lib.AppDesignData;
import com.quanotor.partner.common_lib.AppDesignOption;
import com.quanotor.partner.common_lib.AppDesignProperty;
import com.quanotor.partnerui.commonlayout.CommonMultiSelectLayout;
import com.quanotor.partnerui.multiradiolayout.MultiRadioItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 审批选择布局
 */
public class ProcessSelectLayout extends CommonMultiSelectLayout implements ProcessFormItem {
    private AppDesign appDesign;// 原始数据
    /**
     * False by default; true only when the property's multiple value is exactly 1.
     */
    private boolean multiple;// 是否多选
    private String showExpression;// 显示联动表达式
    private List<ProcessFormItem> processViews;// 所有的ViewItem

    public ProcessSelectLayout(Context context) {
        super(context);
    }

    public ProcessSelectLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAppDesign(AppDesign appDesign) {
        this.appDesign = appDesign;
    }

    @Override
    public void setupView() {
        // Only type 3 designs are applied; others leave the view empty.
        if (appDesign != null && appDesign.getType() != null && appDesign.getType() == 3) {
            setTitle(appDesign.getLabel());
            AppDesignProperty appDesignProperty = appDesign.getAppDesignProperty();
            if (appDesignProperty != null) {
                boolean required = appDesignProperty.getRequired() != null && appDesignProperty.getRequired().intValue() == 1;
                setMustFillIn(required);
                multiple = appDesignProperty.getMultiple() != null && appDesignProperty.getMultiple().intValue() == 1;
                // The maximum count is passed to the radio group unchanged.
                getMultiRadioView().setMultiSelect(multiple, appDesignProperty.getMultipleNum());
                // A multiple choice can always be deselected; a single choice can be deselected
                // only when the field is optional.
                if (multiple) {// 多选可以取消选择
                    getMultiRadioView().setCancelAble(true);
                } else {
                    getMultiRadioView().setCancelAble(!required);
                }

                // 是否显示又联动表达式决定
                if (!TextUtils.isEmpty(appDesignProperty.getShowExpression())) {
                    showExpression = appDesignProperty.getShowExpression();
                    setVisibility(GONE);
                }
            }
            // The options load even when the property is missing, each with its index as position
            // and its value.
            ArrayList<MultiRadioItem> datas = new ArrayList<>();
            for (int i = 0; i < appDesign.getAppDesignOptionList().size(); i++) {
                AppDesignOption appDesignOption = appDesign.getAppDesignOptionList().get(i);
                datas.add(new MultiRadioItem(appDesignOption.getLabel(), i, appDesignOption.getValue()));
            }
            setDatas(datas);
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
        // A hidden field loses its selection, so it contributes no chosen values.
        if (getVisibility() == GONE) {
            getMultiRadioView().clearSelect();
        }
    }

    @Override
    public AppDesign getAppDesign() {
        return appDesign;
    }

    @Override
    public boolean isFilled() {
        // Parsed as (isMustFillIn() && visible) ? hasSelected : true, so an optional or hidden
        // field always passes.
        return isMustFillIn() && getVisibility() == VISIBLE ? getMultiRadioView().hasSelected() : true;
    }

    @Override
    public Map<String, Object> getParams() {
        return collectParams(false);
    }

    @Override
    public Map<String, Object> collectParams(boolean showTip) {
        Map<String, Object> params = new HashMap<>();
        if (appDesign != null) {
            if (isFilled()) {// 校验
                List<AppDesignData> appDesignDatas = appDesign.getAppDesignDataList();
                // Output is produced only for exactly two data entries, one label and one value;
                // any other count gives an empty map.
                if (appDesignDatas.size() == 2) {// 处理数据结构
                    if (multiple) {// 是否可以多选
                        List<String> valueStr = new ArrayList<>();
                        StringBuilder labelStr = new StringBuilder();
                        for (MultiRadioItem selectItem : getMultiRadioView().getSelectItems()) {
                            // Only items flagged as selected are kept; each value goes in as a
                            // string.
                            if (selectItem.isSelected()) {
                                valueStr.add(String.valueOf(selectItem.getValue()));
                                labelStr.append(selectItem.getLabel()).append(",");
                            }
                        }
                        // Labels stay null when nothing is selected. "Red,Blue," becomes
                        // "Red,Blue" once the trailing comma is cut. The value list is put even
                        // when it is empty.
                        String labels = null;
                        if (!TextUtils.isEmpty(labelStr.toString())) {
                            labels = labelStr.toString().substring(0, labelStr.toString().length() - 1);
                        }
                        // The entry whose name contains "LABEL" gets the joined labels. If the
                        // first does not, the first gets the values and the second the labels.
                        if (appDesignDatas.get(0).getName().contains("LABEL")) {
                            params.put(appDesignDatas.get(0).getCode(), labels);// label code 拼接后的显示内容
                            params.put(appDesignDatas.get(1).getCode(), valueStr);// value code 选中的值列表
                        } else {
                            params.put(appDesignDatas.get(0).getCode(), valueStr);// value code 选中的值列表
                            params.put(appDesignDatas.get(1).getCode(), labels);// label code 拼接后的显示内容
                        }
                    } else {// 单选
                        // Single choice puts the label and value of the one selected item; with
                        // nothing selected both are null.
                        boolean hasSelect = getMultiRadioView().getSelectItem() != null;
                        if (appDesignDatas.get(0).getName().contains("LABEL")) {
                            params.put(appDesignDatas.get(0).getCode(), hasSelect ? getMultiRadioView().getSelectItem().getLabel() : null);// label code 显示内容
                            params.put(appDesignDatas.get(1).getCode(), hasSelect ? getMultiRadioView().getSelectItem().getValue() : null);// value code 值
                        } else {
                            params.put(appDesignDatas.get(0).getCode(), hasSelect ? getMultiRadioView().getSelectItem().getValue() : null);// value code 值
                            params.put(appDesignDatas.get(1).getCode(), hasSelect ? getMultiRadioView().getSelectItem().getLabel() : null);// label code 显示内容
                        }
                    }
                }
            }else {
                // Prefers the configured required message, else "请完善" plus the label.
                if (showTip) {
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

    @Override
    public void setDefault() {

    }
}
