/*
 * A titled range picker that combines a two-thumb seek bar, a text line showing the chosen range
 * with its unit, and a row of preset options. Dragging the bar records the raw values, rewrites
 * the text, clears any preset selection and reports whole-number bounds to every registered
 * ValueChangeListener, with Integer.MAX_VALUE standing for an open upper end. Picking a preset
 * moves the bar to that option's bounds, and setValue does the same from code. setUnit should come
 * before setDatas and before any value is shown, because both build their text from the unit at
 * that moment.
 */
package com.quanotor.customer.view;

import android.content.Context;
import android.graphics.Typeface;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanotor.customer.R;
import com.quanotor.partnerui.multiradiolayout.MultiRadioItem;
import com.quanotor.partnerui.multiradiolayout.MultiRadioLayout;
import com.quanotor.partnerui.rangeseekbar.OnRangeSeekBarListener;
import com.quanotor.module_base.widget.rangeseekbar.RangeSeekBar;

import java.util.ArrayList;
import java.util.List;

public class RequireSeekBarLayout extends LinearLayout {
    private View rootView;
    private TextView titleView, rangeTextView;
    private MultiRadioLayout multiRadioLayout;
    private RangeSeekBar rangeSeekBar;
    /**
     * Upper end of the bar: a value at or above it is shown as 无限 and reported as open, and
     * setDatas may lower it to an open preset's lower bound.
     */
    private int maxSize = 10000;
    private ArrayList<ValueChangeListener> listeners;
    private View starView;
    private String unit;
    /**
     * Raw floats last reported by the bar, kept unscaled; both stay 0 until the bar first reports
     * a change.
     */
    private float minValue, maxValue;
    /**
     * Presets from setDatas, searched by id when a preset is picked; null until a non-null list is
     * set.
     */
    private List<RangeOption> datas;

    public RequireSeekBarLayout(Context context) {
        this(context, null);
    }

    /**
     * Views are built before listeners are attached because initListeners dereferences the bar and
     * the preset row.
     */
    public RequireSeekBarLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
        initListeners();
    }

    private void initListeners() {
        rangeSeekBar.setOnRangeChangedListener(new OnRangeSeekBarListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                maxValue = max;
                minValue = min;
                StringBuilder sb = new StringBuilder().append(((int) min)).append("-");
                // At or past maxSize the right thumb shows 无限 instead of its number; otherwise
                // both thumbs go back to their default indicator text.
                if (max >= maxSize) {
                    view.getRightSeekBar().setIndicatorText("无限");
                    sb.append("无限");
                } else {
                    view.getLeftSeekBar().setIndicatorText(null);
                    view.getRightSeekBar().setIndicatorText(null);
                    sb.append(((int) max));
                }
                // If setUnit was never called, StringBuilder appends the text null here.
                sb.append(unit);
                rangeTextView.setText(sb.toString());
                // Only a drag by the user clears the preset selection, so a move made by picking a
                // preset keeps that preset checked.
                if (isFromUser) {
                    multiRadioLayout.resetItems();
                }
                if (listeners != null) {
                    // A max below 1 is read as a fraction of maxSize and scaled: with maxSize
                    // 10000, min 0.2 and max 0.5 report 2000 and 5000.
                    if (max < 1.0f) {
                        for (ValueChangeListener listener : listeners) {
                            listener.onRangeChanged((int) (maxSize * min), (int) (maxSize * max));
                        }
                    } else if (max == 1.0f) {
                        if (min < 1.0f) {
                            for (ValueChangeListener listener : listeners) {
                                listener.onRangeChanged((int) (min * maxSize), maxSize);
                            }
                        } else {
                            for (ValueChangeListener listener : listeners) {
                                listener.onRangeChanged((int) (min * maxSize), Integer.MAX_VALUE);
                            }
                        }
                    } else {
                        // Otherwise the values are absolute: with maxSize 10000, a max of 10000
                        // reports Integer.MAX_VALUE and a max of 8000 reports 8000, with min
                        // truncated in both cases.
                        int maxV = (int) max;
                        if (maxV == maxSize) {
                            for (ValueChangeListener listener : listeners) {
                                listener.onRangeChanged((int) min, Integer.MAX_VALUE);
                            }
                        } else {
                            for (ValueChangeListener listener : listeners) {
                                listener.onRangeChanged((int) min, maxV);
                            }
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
        multiRadioLayout.addSelectListener(new MultiRadioLayout.OnSelectListener() {
            @Override
            public void onSelected(MultiRadioItem item, int position) {
                if (datas != null) {
                    for (RangeOption option : datas) {
                        // Option ids are compared with the row position, so ids must equal list
                        // positions for a preset to move the bar; an open upper end is placed at
                        // maxSize.
                        if (option.getId() == position) {
                            rangeSeekBar.setValue(option.getMin(), option.getMax() == Integer.MAX_VALUE ? maxSize : option.getMax());
                        }
                    }
                }
                // Set after moving the bar so the preset's own label replaces any text the bar's
                // change callback wrote.
                rangeTextView.setText(item.getText());
            }

        });
    }

    /**
     * Integer.MAX_VALUE as max means no upper bound: the right thumb goes to maxSize with the 无限
     * label, or, when min already reaches maxSize, both thumbs sit at min. The text is rebuilt
     * here, e.g. setValue(2000, 5000) with unit 元 shows 2000-5000元.
     */
    public void setValue(int min, int max) {
        StringBuilder sb = new StringBuilder().append(min).append("-");
        if (rangeSeekBar != null) {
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

    public void setRangeText(String text) {
        if (rangeTextView != null)
            rangeTextView.setText(text);
    }

    public TextView getRangeTextView() {
        return rangeTextView;
    }

    public String getRangeText() {
        return rangeTextView != null ? rangeTextView.getText().toString().trim() : null;
    }

    /**
     * Changes both the threshold for open ends and the scale used for fractional values, so call
     * it before values are set.
     */
    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
        rangeSeekBar.setMaxProgress(maxSize);
    }

    public float getMin() {
        return minValue;
    }

    public float getMax() {
        return maxValue;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    /**
     * The list is created on first registration; a listener added twice is called twice.
     */
    public void addValueChangeListener(ValueChangeListener listener) {
        if (listeners == null) listeners = new ArrayList<>();
        listeners.add(listener);
    }

    private void initViews() {
        // Inflated without a parent and then added as the only child of this layout.
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.item_req_seekbar, null);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        rangeTextView = (TextView) rootView.findViewById(R.id.tv_range);
        rangeSeekBar = (RangeSeekBar) rootView.findViewById(R.id.rsb);
        starView = rootView.findViewById(R.id.tv_star);
        multiRadioLayout = (MultiRadioLayout) rootView.findViewById(R.id.mrl_range);
        // Indicator defaults: whole numbers followed by 元, and 无限 on the right thumb.
        rangeSeekBar.setMaxProgress(maxSize);
        rangeSeekBar.setIndicatorTextDecimalFormat("0");
        rangeSeekBar.setIndicatorTextStringFormat("%s元");
        rangeSeekBar.getRightSeekBar().setDefaultIndicatorText("无限");
        rangeSeekBar.setTypeface(Typeface.DEFAULT_BOLD);
        addView(rootView);
    }

    public void setStarVisibility(int visible) {
        if (starView != null)
            starView.setVisibility(visible);
    }

    /**
     * 设置气泡 format
     */
    public void setIndicatorTextStringFormat(String format) {
        rangeSeekBar.setIndicatorTextStringFormat(format);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    /**
     * 设置固定数据选项
     */
    public void setDatas(ArrayList<RangeOption> datas) {
        // A null list hides the preset row but keeps any earlier presets for lookup.
        if (datas == null) {
            multiRadioLayout.setVisibility(GONE);
        } else {
            this.datas = datas;
            ArrayList<MultiRadioItem> items = new ArrayList<>();
            for (RangeOption data : datas) {
                StringBuilder stringBuilder = new StringBuilder();
                // A zero lower bound labels the option by its max alone; an open upper end labels
                // it by its min and also lowers maxSize to that min, e.g. presets 0-1000,
                // 1000-5000 and 5000-open make maxSize 5000. The zero check runs first, so a
                // 0-open option is labelled by Integer.MAX_VALUE.
                if (data.getMin() == 0) {
                    stringBuilder.append(data.getMax()).append(unit).append("以下");
                } else if (data.getMax() == Integer.MAX_VALUE) {
                    setMaxSize(data.getMin());
                    stringBuilder.append(data.getMin()).append(unit).append("以上");
                } else {
                    stringBuilder.append(data.getMin()).append("-").append(data.getMax()).append(unit);
                }
                MultiRadioItem item = new MultiRadioItem(stringBuilder.toString(), data.getId());
                items.add(item);
            }
            // An empty list hides the row rather than showing it with no options.
            if (items.size() > 0) {
                multiRadioLayout.setDatas(items);
            } else {
                multiRadioLayout.setVisibility(GONE);
            }
        }

    }

    public interface ValueChangeListener {
        void onRangeChanged(int min, int max);
    }
}
