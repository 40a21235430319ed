/*
 * Shows a popup for the highlighted chart point, using the entry's x value as an index into
 * whichever statistics object it holds. Real-time data shows today's and yesterday's counts under
 * an HH:mm time, and history data shows one daily browse count under an MM-dd date. The popup is
 * hidden when the index is negative or past the end of the list. setMarkerData can swap the data
 * source before the next highlight, and getOffset places the popup centred above the point.
 */
package com.quanotor.netstore.netstorebrowser;

import android.content.Context;
import android.widget.RelativeLayout;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.quanotor.netstore.R;
import com.quanotor.partner.common_lib.ResHistorySituationData;
import com.quanotor.partner.common_lib.ResRealStatisticsData;
import com.quanotor.partner.corelib.typeface.TextViewFont;

import java.text.SimpleDateFormat;

public class ChartMarkerView extends MarkerView {


    /*** 日期格式转换 */
    private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    /**
     * Both formatters are shared by every refresh; timeFormat is used for real-time data and
     * dateFormat for history data.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd");

    /**
     * Holds either a ResRealStatisticsData or a ResHistorySituationData; any other type leaves the
     * text views showing whatever the previous refresh wrote.
     */
    private Object data;

    /**
     * 构造函数，使用标记视图的布局。
     */
    public ChartMarkerView(Context context, Object object) {
        super(context, R.layout.marker_view_recent);
        data = object;

    }


    public void setMarkerData(Object object) {
        data = object;
    }

    /**
     * 每次调用MarkerView重绘时，回调基本刷新其内容（用户自定义描述符），可用于此视图的任何动态视图更新。
     *
     * @param e         the selected Entry
     * @param highlight the corresponding highlight object that contains information
     *                  about the highlighted position such as dataSetIndex, ...
     */
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        RelativeLayout rlMarkerView = findViewById(R.id.rl_marker_view);
        TextViewFont tvTime = findViewById(R.id.tv_time);
        TextViewFont tvContent = findViewById(R.id.tv_content);
        TextViewFont tvSubContent = findViewById(R.id.tv_sub_content);

        // The x value is truncated toward zero, so an entry at x = 3.7 reads list element 3.
        int index = (int) e.getX();
        if (index < 0) {
            rlMarkerView.setVisibility(GONE);
        } else {
            if (data instanceof ResRealStatisticsData) {
                ResRealStatisticsData estateVisitorData = (ResRealStatisticsData) data;
                // In real-time mode the yesterday list alone bounds the index, and the today list
                // is read at the same index.
                if (index >= estateVisitorData.getYesTerdayList().size()) {
                    rlMarkerView.setVisibility(GONE);
                } else {
                    rlMarkerView.setVisibility(VISIBLE);
                    tvSubContent.setVisibility(VISIBLE);
                    // Dates holds epoch milliseconds as a decimal string; it is parsed to a Long
                    // before formatting.
                    Long date = Long.parseLong(estateVisitorData.getYesTerdayList().get(index).getDates());
                    tvTime.setText(timeFormat.format(date));
                    tvContent.setText("今日：" + estateVisitorData.getTodayList().get(index).getNumber());
                    tvSubContent.setText("昨日：" + estateVisitorData.getYesTerdayList().get(index).getNumber());
                }
            } else if (data instanceof ResHistorySituationData) {
                ResHistorySituationData estateBrowserData = (ResHistorySituationData) data;
                if (index >= estateBrowserData.getDayList().size()) {
                    rlMarkerView.setVisibility(GONE);
                } else {
                    rlMarkerView.setVisibility(VISIBLE);
                    // History mode has only one value per point, so the second line is hidden.
                    tvSubContent.setVisibility(GONE);
                    Long date = Long.parseLong(estateBrowserData.getDayList().get(index).getDates());
                    tvTime.setText(dateFormat.format(date));
                    tvContent.setText("浏览量：" + estateBrowserData.getDayList().get(index).getNumber());
                }
            }
        }
        // Runs after the text is set, so the base class measures and lays out the updated content.
        super.refreshContent(e, highlight);

    }

    @Override
    public MPPointF getOffset() {
        // Moves the popup left by half its width and up by its full height plus 50 px. For
        // example, a 200 x 80 view gets the offset (-100, -130).
        return new MPPointF(-(getWidth() / 2), -getHeight() - 50);
    }
}
