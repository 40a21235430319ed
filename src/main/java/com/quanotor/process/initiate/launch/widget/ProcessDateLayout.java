/*
 * Date/time field of the launch form. bindAppDesign configures it from a type-5 AppDesign: title,
 * hint, required flag, selector mode from dateFormat, and a hidden start when a show expression
 * exists. Tapping the field opens a TimeSelector, and onTimeSelected stores the chosen timestamp
 * and displays it in the format for the selector's mode. collectParams submits the stored
 * timestamp as a decimal string, and refreshLinked re-evaluates the show expression through
 * ShowExpressionHelper, clearing the value when the field is hidden.
 */
package com.quanotor.process.initiate.launch.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.partner.common_lib.AppDesign;
import com.quanotor.partner.common_lib.AppDesignData;
import com.quanotor.partner.common_lib.AppDesignProperty;
import com.quanotor.partner.widget.timeselector.TimeSelector;
import com.quanotor.partnerui.commonlayout.CommonSelectLayout;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Describe: 时间类型选择条目
 */
public class ProcessDateLayout extends CommonSelectLayout implements ProcessFormItem, TimeSelector.OnTimeSelectListener {
    private TimeSelector timeSelector;
    private AppDesign appDesign;
    /**
     * The full widget list from the fragment, used by refreshLinked to evaluate the show
     * expression.
     */
    private List<ProcessFormItem> allViews;
    /**
     * Millisecond timestamp from the selector; null until a time is picked, and reset to null when
     * the field is hidden.
     */
    private Long selectedTime;
    /**
     * Stays null unless the property carries an expression, in which case the field starts hidden.
     */
    private String showExpression;


    public ProcessDateLayout(Context context) {
        super(context);
    }

    public ProcessDateLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAppDesign(AppDesign appDesign) {
        this.appDesign = appDesign;
    }

    @Override
    public void bindAppDesign() {
        if (appDesign != null) {
            if (appDesign.getType() != null) {
                if (appDesign.getType() == 5) {
                    timeSelector = new TimeSelector(getContext(), this, TimeSelector.STYLE.NO_LIMIT);
                    setTitle(appDesign.getLabel());
                    AppDesignProperty appDesignProperty = appDesign.getAppDesignProperty();
                    if (appDesignProperty != null) {
                        if (TextUtils.isEmpty(appDesignProperty.getTagInfo())) {
                            setSelectTextHint("请选择时间");
                        } else {
                            setSelectTextHint(appDesignProperty.getTagInfo());
                        }
                        // Only a required value of exactly 1 makes the field mandatory; null or
                        // any other number leaves it optional.
                        setMustFillIn(appDesignProperty.getRequired() != null && appDesignProperty.getRequired() == 1);

                        String dateFormat = appDesignProperty.getDateFormat();
                        if (!TextUtils.isEmpty(dateFormat)) {
                            // Only these three exact strings change the mode; any other format
                            // keeps the selector's default. The configured "hh:mm" is matched
                            // literally, while the display pattern uses "HH:mm".
                            switch (dateFormat) {
                                case "yyyy-MM-dd":
                                    timeSelector.setMode(TimeSelector.MODE.YMD);
                                    break;
                                case "hh:mm":
                                    timeSelector.setMode(TimeSelector.MODE.HM);
                                    break;
                                case "yyyy-MM-dd hh:mm":
                                    timeSelector.setMode(TimeSelector.MODE.YMDHM);
                                    break;
                            }
                        }

                        if (!TextUtils.isEmpty(appDesignProperty.getShowExpression())) {
                            showExpression = appDesignProperty.getShowExpression();
                            // Hidden until refreshLinked evaluates the expression against the
                            // other fields.
                            setVisibility(GONE);
                        }
                    }
                }
            }
        }

        getSelectView().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                timeSelector.show();
            }
        });
    }

    @Override
    public AppDesign getAppDesign() {
        return appDesign;
    }

    @Override
    public boolean isFilled() {
        // The ternary applies to the whole condition: a field that is required and visible needs
        // displayed text, and an optional or hidden field always counts as filled.
        return isMustFillIn() && getVisibility() == VISIBLE ? !TextUtils.isEmpty(getSelectContent()) : true;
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
                // A value is sent only when there is at least one data entry and a time has been
                // chosen. It is keyed by the first entry's code, for example selectedTime 86400000
                // is sent as "86400000".
                if (appDesignDataList.size() > 0 && selectedTime != null) {
                    map.put(appDesignDataList.get(0).getCode(), String.valueOf(selectedTime));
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

    @Override
    public void setAllProcessViews(List<ProcessFormItem> allViews) {
        this.allViews = allViews;
    }

    @Override
    public void setDefault() {
    }

    @Override
    public void refreshLinked() {
        ShowExpressionHelper.applyVisibility(allViews, this, showExpression);

        // Clearing both the shown text and selectedTime means a hidden field neither keeps its old
        // value nor submits one.
        if (getVisibility() == GONE) {
            setSelectContent(null);
            selectedTime = null;
        }
    }

    @Override
    public void onTimeSelected(long timestamp) {
        selectedTime = timestamp;
        TimeSelector.MODE mode = timeSelector.getMode();
        SimpleDateFormat sdf = null;
        // The display pattern follows the selector's current mode, which bindAppDesign set from
        // dateFormat.
        switch (mode) {
            case YMD:
                sdf = new SimpleDateFormat("yyy-MM-dd");
                break;
            case YMDHM:
                sdf = new SimpleDateFormat("yyy-MM-dd HH:mm");
                break;
            case HM:
                sdf = new SimpleDateFormat("HH:mm");
                break;
        }

        // A timestamp of zero or less is still stored, but the displayed text is left unchanged.
        if (timestamp > 0) {
            setSelectContent(sdf.format(new Date(timestamp)));
        }

    }
}
