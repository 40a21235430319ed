/*
 * Shows a titled two-thumb range picker with a text summary and an optional row of preset ranges.
 * The seek bar's change callback stores the thumb values, rewrites the summary with values at or
 * above maxSize shown as 无限, and forwards integers to registered RangeListeners, where
 * Integer.MAX_VALUE stands for no upper limit. Picking a preset moves the bar to that preset and
 * shows the preset's label, while user drags refresh the presets. maxSize caps the bar, and
 * setDatas lowers it to the start of an open-ended preset. setUnit must be called before setDatas
 * and setValue for the unit to appear in their texts.
 */
package com.quanotor.partner.widget.common;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanotor.module_base.widget.rangeseekbar.OnRangeChangedListener;
import com.quanotor.module_base.widget.rangeseekbar.RangeSeekBar;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.widget.flexbox.MultiRadioLayout;
import com.quanotor.partner.widget.flexbox.RadioItem;

import java.util.ArrayList;
import java.util.List;

public class RequireSeekBarLayout extends LinearLayout {

    private View rootView;
    private TextView titleView;
    private TextView rangeView;
    private RangeSeekBar rangeSeekBar;
    private MultiRadioLayout radioLayout;
    private float minValue, maxValue;
    private String unit;
    private ArrayList<RangeListener> listeners;
    private View starView;
    /**
     * Top of the bar; any value at or above it counts as unlimited. Defaults to 10000.
     */
    private int maxSize = 10000;
    /**
     * Presets from setDatas, matched to radio positions by their index rather than by list
     * position.
     */
    private List<RangeItem> datas;

    public RequireSeekBarLayout(Context context) {
        this(context, null);
    }

    public RequireSeekBarLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
        bindListeners();
    }

    private void bindListeners() {
        //滑动事件
        rangeSeekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {

                // Raw thumb values, stored for getMin and getMax.
                maxValue = max;
                minValue = min;
                StringBuilder sb = new StringBuilder();
                sb.append((int) min).append("-");
                // For example, with maxSize 10000, min 2000 and max 10000 give "2000-无限" followed
                // by the unit.
                if (max >= maxSize) {
                    view.getRightSeekBar().setIndicatorText("无限");
                    sb.append("无限");
                } else {
                    view.getLeftSeekBar().setIndicatorText(null);
                    view.getRightSeekBar().setIndicatorText(null);
                    sb.append((int) max);
                }
                sb.append(unit);
                rangeView.setText(sb.toString());
                if (isFromUser) {//如果是通过滑动rangeseekBarView改变的价格
                    radioLayout.refresh();
                }
                if (listeners != null) {
                    // Values under 1 are taken as fractions of maxSize: with maxSize 10000, min
                    // 0.2 and max 0.5 report (2000, 5000).
                    if (max < 1) {
                        for (RangeListener listener : listeners) {
                            listener.onRangeChanged((int) (maxSize * min), (int) (maxSize * max));
                        }
                    } else if (max == 1) {
                        // When max is exactly 1, the upper bound reported is maxSize, or
                        // Integer.MAX_VALUE when min is also 1.
                        if (min < 1) {
                            for (RangeListener listener : listeners) {
                                listener.onRangeChanged((int) (maxSize * min), maxSize);
                            }
                        } else {
                            for (RangeListener listener : listeners) {
                                listener.onRangeChanged((int) (maxSize * min), Integer.MAX_VALUE);
                            }
                        }
                    } else if ((int) max == maxSize) {//达到了最大值
                        for (RangeListener listener : listeners) {
                            //Integer.MAX_VALUE表示无限
                            listener.onRangeChanged((int) min, Integer.MAX_VALUE);
                        }
                    } else {
                        for (RangeListener listener : listeners) {
                            listener.onRangeChanged((int) min, (int) max);
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isLeft) {

            }
        });

        radioLayout.addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelect(RadioItem item, int position) {

                // Looks the preset up by its index and maps an open-ended max to maxSize so the
                // bar can show it.
                if (datas != null) {
                    for (RangeItem rangeItem : datas) {
                        if (rangeItem.getIndex() == position) {
                            rangeSeekBar.setValue(rangeItem.getMin(), rangeItem.getMax() == Integer.MAX_VALUE ? maxSize : rangeItem.getMax());
                        }

                    }
                }
                // The preset's label replaces the numeric summary.
                rangeView.setText(item.getText());
            }
        });
    }

    /**
     * Sets the thumbs and summary from integers, where Integer.MAX_VALUE means unlimited. With
     * maxSize 10000, min 3000 puts the thumbs at 3000 and 10000 and shows "3000-无限"; a min at or
     * above maxSize puts both thumbs at min. The summary is still written when the bar is missing.
     */
    public void setValue(int min, int max) {
        StringBuilder sb = new StringBuilder();
        sb.append(min).append("-");
        if(rangeSeekBar!=null){
            if (max == Integer.MAX_VALUE) {
                if (min < maxSize) {
                    rangeSeekBar.setValue(min, maxSize);
                    rangeSeekBar.getRightSeekBar().setIndicatorText("无限");
                    sb.append("无限");
                } else {
                    rangeSeekBar.setValue(min, min);
                    sb.append("无限");
                }
            } else {
                rangeSeekBar.setValue(min, max);
                if (max >= maxSize) {
                    rangeSeekBar.getRightSeekBar().setIndicatorText("无限");
                    sb.append("无限");
                } else {
                    sb.append(max);
                }
            }
        }

        sb.append(unit);
        setRangeText(sb.toString());
    }

    public void setRangeText(String rangeStr) {
        if(rangeView!=null){
            rangeView.setText(rangeStr);
        }
    }

    /**
     * Returns null only when the range view was not found in the layout.
     */
    public String getRangeText() {
        return rangeView != null ? rangeView.getText().toString().trim() : null;
    }

    /**
     * Also changes the unlimited threshold and the fraction scale used in the change callback.
     */
    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        rangeSeekBar.setMaxProgress(this.maxSize);
    }

    /**
     * Last value from the change callback; 0 before the first callback.
     */
    public float getMin() {
        return minValue;
    }

    public float getMax() {
        return maxValue;
    }

    /**
     * Read each time a text is built; StringBuilder writes a null unit as the word null.
     */
    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void addListener(RangeListener listener) {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        listeners.add(listener);
    }

    private void initView() {

        rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_req_seekbar, null);

        titleView = rootView.findViewById(R.id.tv_title);
        rangeView = rootView.findViewById(R.id.tv_range);

        rangeSeekBar = rootView.findViewById(R.id.rsb);

        starView = rootView.findViewById(R.id.tv_star);

        radioLayout = rootView.findViewById(R.id.mrl_range);

        // Indicators show whole numbers with a 元 suffix, and the right one reads 无限 by default.
        rangeSeekBar.setMaxProgress(maxSize);
        rangeSeekBar.setIndicatorTextDecimalFormat("0");
        rangeSeekBar.setIndicatorTextStringFormat("%s元");
        rangeSeekBar.getRightSeekBar().setDefaultIndicatorText("无限");
        rangeSeekBar.setTypeface(Typeface.DEFAULT_BOLD);
        addView(rootView);

    }

    public void setStarVisibility(int visibility) {
        if (starView != null) {
            starView.setVisibility(visibility);
        }
    }

    public void setIndicatorTextStringFormat(String IndicatorTextStringFormat) {
        rangeSeekBar.setIndicatorTextStringFormat(IndicatorTextStringFormat);
    }

    public interface RangeListener {
        void onRangeChanged(int min, int max);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * A null list hides the presets; otherwise each item becomes a label. Min 0 gives
     * "{max}{unit}以下", max Integer.MAX_VALUE gives "{min}{unit}以上" and sets maxSize to min, and
     * any other item gives "{min}-{max}{unit}". For example, [0,500], [500,1000] and [1000,MAX]
     * with unit 元 give "500元以下", "500-1000元" and "1000元以上", and maxSize becomes 1000.
     */
    public void setDatas(ArrayList<RangeItem> datas) {
        if (datas == null) {
            radioLayout.setVisibility(GONE);
        } else {
            this.datas = datas;
            ArrayList<RadioItem> radioItems = new ArrayList<>();
            for (RangeItem rangeItem : datas) {
                StringBuilder sb = new StringBuilder();
                // This check comes first, so an item with min 0 and an unlimited max is labelled
                // by its max and does not change maxSize.
                if (rangeItem.getMin() == 0) {
                    sb.append(rangeItem.getMax()).append(unit).append("以下");
                } else if (rangeItem.getMax() == Integer.MAX_VALUE) {
                    setMaxSize(rangeItem.getMin());
                    sb.append(rangeItem.getMin()).append(unit).append("以上");
                } else {
                    sb.append(rangeItem.getMin()).append("-").append(rangeItem.getMax()).append(unit);
                }
                radioItems.add(new RadioItem(sb.toString(), rangeItem.getIndex()));
            }
            // An empty list also hides the presets.
            if (radioItems != null && radioItems.size() > 0) {
                radioLayout.setDatas(radioItems);
            } else {
                radioLayout.setVisibility(GONE);
            }
        }
    }
}
