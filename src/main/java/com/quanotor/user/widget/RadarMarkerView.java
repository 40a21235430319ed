/*
 * Shows a popup marker for a highlighted MPAndroidChart entry. It displays the entry's Y value
 * rounded to a whole number with a percent sign, placed centered above the touched point.
 */
package com.quanotor.user.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.quanotor.common.R;

import java.text.DecimalFormat;

/**
 * 雷达数据markerview
 */
@SuppressLint("ViewConstructor")
public class RadarMarkerView extends MarkerView {

    private final TextView valueText;
    /**
     * With no decimal places, 42.6 prints as "43".
     */
    private final DecimalFormat formatter = new DecimalFormat("##0");

    /**
     * Constructor. Sets up the MarkerView with a custom layout resource.
     *
     * @param context
     * @param layoutResource the layout resource to use for the MarkerView
     */
    public RadarMarkerView(Context context, int layoutResource) {
        super(context, layoutResource);

        // The given layout must contain a TextView with id tvContent.
        valueText = findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        // The doubled percent sign prints a literal percent, so the text reads like "43 %".
        valueText.setText(String.format("%s %%", formatter.format(e.getY())));

        // The text is set before the base call so the marker's content is current when the base
        // class handles it.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Shifting left by half the width and up by the height plus 10px centers the marker just
        // above the point.
        return new MPPointF(-(getWidth() / 2), -getHeight() - 10);
    }
}
