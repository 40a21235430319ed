/*
 * Text or numeric input field of the launch form. bindAppDesign configures it from a type-0
 * AppDesign. Depending on numberFlag, decimals and rangeType, it sets the keyboard type and either
 * adds watchers that enforce a value or decimal limit, or sets a length filter; it also sets the
 * hint and hides the field when a show expression exists. collectParams submits the raw text under
 * the first data code. refreshLinked re-evaluates the show expression through ShowExpressionHelper
 * and empties the input when the field is hidden.
 */
package com.quanotor.process.initiate.launch.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.partner.common_lib.AppDesign;
import com.quanotor.partner.common_lib.AppDesignData;
import com.quanotor.partner.common_lib.AppDesignProperty;
import com.quanotor.partner.listener.DecimalInputWatcher;
import com.quanotor.partner.listener.SimpleTextWatcher;
import com.quanotor.partnerui.commonlayout.CommonInputLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Describe:输入类型
 */
public class ProcessInputLayout extends CommonInputLayout implements ProcessFormItem {
    private AppDesign appDesign;
    /**
     * The full widget list from the fragment, used by refreshLinked to evaluate the show
     * expression.
     */
    private List<ProcessFormItem> allViews;
    /**
     * Stays null unless the property carries an expression, in which case the field starts hidden.
     */
    private String showExpression;

    public ProcessInputLayout(Context context) {
        super(context);
    }

    public ProcessInputLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAppDesign(AppDesign appDesign) {
        this.appDesign = appDesign;
    }

    @Override
    public void bindAppDesign() {
        if (appDesign != null && appDesign.getType() != null) {
            if (appDesign.getType() == 0) {
                setTitle(appDesign.getLabel());
                final AppDesignProperty appDesignProperty = appDesign.getAppDesignProperty();
                if (appDesignProperty != null) {
                    // Only a required value of exactly 1 makes the field mandatory.
                    setMustFillIn(appDesignProperty.getRequired() != null && appDesignProperty.getRequired() == 1);

                    // A numberFlag of 1 makes the field numeric; the decimals count then decides
                    // whether a decimal point is allowed.
                    if (appDesignProperty.getNumberFlag() != null && appDesignProperty.getNumberFlag() == 1) {
                        //1.需要小数点
                        if (appDesignProperty.getDecimals() > 0) {
                            getInputView().setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

                            // With rangeType 1, max is an upper bound on the numeric value, and
                            // DecimalInputWatcher gets Integer.MAX_VALUE, so it only limits the
                            // decimal places. Otherwise max is passed to DecimalInputWatcher
                            // itself.
                            if (appDesignProperty.getRangeType() == 1) {
                                getInputView().addTextChangedListener(new SimpleTextWatcher() {
                                    @Override
                                    protected void onAfterTextChanged(Editable s) {
                                        // Empty text and a lone "." are skipped because
                                        // Double.valueOf cannot parse them.
                                        if (TextUtils.isEmpty(s) || ".".equals(s.toString())) {
                                            return;
                                        }
                                        if (Double.valueOf(s.toString()) > appDesignProperty.getMax()) {
                                            ToastUtils.showShort("最大不允许超过" + appDesignProperty.getMax());
                                            StringBuilder stringBuilder = new StringBuilder(s.toString());
                                            // Removes the character just before the cursor, which
                                            // is the one just typed. For example, with max 100,
                                            // typing 5 after "10" gives "105", which becomes "10"
                                            // again.
                                            stringBuilder.deleteCharAt(getInputView().getSelectionStart() - 1);
                                            // Setting the text fires the watchers again with the
                                            // shortened value, and the cursor is then moved to the
                                            // end.
                                            getInputView().setText(stringBuilder.toString());
                                            getInputView().setSelection(getInputView().getText().length());
                                        }
                                    }
                                });
                                getInputView().addTextChangedListener(new DecimalInputWatcher(getInputView(), Integer.MAX_VALUE, appDesignProperty.getDecimals()));
                            } else {
                                getInputView().addTextChangedListener(new DecimalInputWatcher(getInputView(), appDesignProperty.getMax(), appDesignProperty.getDecimals()));
                            }

                        }
                        //2.不需要小数点
                        else {
                            // Without decimals only digits can be typed, so the value check below
                            // needs no "." guard.
                            getInputView().setInputType(InputType.TYPE_CLASS_NUMBER);
                            if (appDesignProperty.getRangeType() == 1) {
                                getInputView().addTextChangedListener(new SimpleTextWatcher() {
                                    @Override
                                    protected void onAfterTextChanged(Editable s) {
                                        if (TextUtils.isEmpty(s)) {
                                            return;
                                        }
                                        if (Double.valueOf(s.toString()) > appDesignProperty.getMax()) {
                                            ToastUtils.showShort("最大不允许超过" + appDesignProperty.getMax());
                                            StringBuilder stringBuilder = new StringBuilder(s.toString());
                                            stringBuilder.deleteCharAt(getInputView().getSelectionStart() - 1);
                                            getInputView().setText(stringBuilder.toString());
                                            getInputView().setSelection(getInputView().getText().length());
                                        }
                                    }
                                });
                            } else {
                                // When the value is not range-checked, max becomes a limit on the
                                // number of characters; for example, max 5 allows at most five
                                // digits.
                                getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(appDesignProperty.getMax())});
                            }
                        }

                        if (TextUtils.isEmpty(appDesignProperty.getTagInfo())) {
                            setInputTextHint("请输入数量");
                        } else {
                            setInputTextHint(appDesignProperty.getTagInfo());
                        }
                    } else {
                        //3.普通输入内容
                        getInputView().setFilters(new InputFilter[]{new InputFilter.LengthFilter(appDesignProperty.getMax())});
                        if (TextUtils.isEmpty(appDesignProperty.getTagInfo())) {
                            setInputTextHint("请输入");
                        } else {
                            setInputTextHint(appDesignProperty.getTagInfo());
                        }

                    }

                    // Hidden until refreshLinked evaluates the expression against the other
                    // fields.
                    if (!TextUtils.isEmpty(appDesignProperty.getShowExpression())) {
                        showExpression = appDesignProperty.getShowExpression();
                        setVisibility(GONE);
                    }

                }
            }
        }
    }

    /**
     * An input field has no default value.
     */
    @Override
    public void setDefault() {

    }

    @Override
    public void setAllProcessViews(List<ProcessFormItem> allViews) {
        this.allViews = allViews;
    }

    @Override
    public void refreshLinked() {
        ShowExpressionHelper.applyVisibility(allViews, this, showExpression);
        // Emptying a hidden field keeps stale text out of the submitted values.
        if (getVisibility() == GONE) {
            setInputText(null);
        }
    }

    @Override
    public AppDesign getAppDesign() {
        return appDesign;
    }

    @Override
    public boolean isFilled() {
        // The ternary applies to the whole condition: a field that is required and visible needs
        // non-empty text, and an optional or hidden field always counts as filled.
        return isMustFillIn() && getVisibility() == VISIBLE ? !TextUtils.isEmpty(getInputText()) : true;
    }

    @Override
    public Map<String, Object> getParams() {
        return collectParams(false);
    }

    @Override
    public Map<String, Object> collectParams(boolean showToast) {
        Map<String, Object> map = new HashMap<>();
        if (appDesign != null) {
            if (isFilled()) {
                List<AppDesignData> appDesignDataList = appDesign.getAppDesignDataList();
                if (appDesignDataList.size() > 0) {
                    // An optional field left blank still puts its current text under the first
                    // data code, as long as at least one data entry exists.
                    map.put(appDesignDataList.get(0).getCode(), getInputText());
                }
            } else {
                if (showToast) {
                    // The configured requiredMsg is preferred; otherwise the toast reads "请完善"
                    // followed by the field label.
                    if (appDesign.getAppDesignProperty() != null && !TextUtils.isEmpty(appDesign.getAppDesignProperty().getRequiredMsg()))
                        ToastUtils.showShort(appDesign.getAppDesignProperty().getRequiredMsg());
                    else
                        ToastUtils.showShort("请完善" + appDesign.getLabel());
                }
            }
        }

        return map;
    }
}
