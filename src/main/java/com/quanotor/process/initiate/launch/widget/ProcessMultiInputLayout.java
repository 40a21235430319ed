/*
 * Multi-line text field configured from an AppDesign of type 2, whose hint, required flag, maximum
 * size and optional show expression are applied in setupView after setAppDesign. refreshVisibility
 * evaluates the expression against the items given to setAllProcessViews and clears the text when
 * the field is hidden. collectParams checks isFilled and puts the typed text under the first data
 * code.
 */
package com.quanotor.process.initiate.launch.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.partner.common_lib.AppDesign;
import com.quanotor.partner.common_lib.AppDesignData;
import com.quanotor.partner.common_lib.AppDesignProperty;
import com.quanotor.partnerui.commonlayout.CommonRemarkLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 审批多行输入框布局
 */
public class ProcessMultiInputLayout extends CommonRemarkLayout implements ProcessFormItem {
    private AppDesign appDesign;// 原始数据
    private String showExpression;// 显示联动表达式
    private List<ProcessFormItem> processViews;// 所有的ViewItem

    public ProcessMultiInputLayout(Context context) {
        super(context);
    }

    public ProcessMultiInputLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAppDesign(AppDesign appDesign) {
        this.appDesign = appDesign;
    }

    @Override
    public void setupView() {
        // Only type 2 designs are applied; any other type leaves the view unconfigured.
        if (appDesign != null && appDesign.getType() != null && appDesign.getType() == 2) {
            setTitle(appDesign.getLabel());
            AppDesignProperty appDesignProperty = appDesign.getAppDesignProperty();
            if (appDesignProperty != null) {
                // 设置hint
                if (TextUtils.isEmpty(appDesignProperty.getTagInfo())) {
                    setRemarkHint("请输入");
                } else {
                    setRemarkHint(appDesignProperty.getTagInfo());
                }

                // Mandatory only when required is exactly 1.
                setMustFillIn(appDesignProperty.getRequired() != null && appDesignProperty.getRequired().intValue() == 1);
                setMaxSize(appDesignProperty.getMax());

                // 是否显示又联动表达式决定
                if (!TextUtils.isEmpty(appDesignProperty.getShowExpression())) {
                    showExpression = appDesignProperty.getShowExpression();
                    // Starts hidden when an expression exists, until refreshVisibility shows it.
                    setVisibility(GONE);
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
        // Clearing the hidden field's text means it submits no leftover input.
        if (getVisibility() == GONE) {
            setRemarkText(null);
        }
    }

    @Override
    public AppDesign getAppDesign() {
        return appDesign;
    }

    @Override
    public boolean isFilled() {
        // Parsed as (isMustFillIn() && visible) ? hasText : true, so an optional or hidden field
        // always passes.
        return isMustFillIn() && getVisibility() == VISIBLE ? (!TextUtils.isEmpty(getRemarkText())) : true;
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
                // Only the first data entry is used; with none the map stays empty.
                if (appDesignDatas.size() > 0) {
                    params.put(appDesignDatas.get(0).getCode(), getRemarkText());// 输入的内容
                }
            } else {
                // The configured message is preferred over "请完善" plus the label.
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
