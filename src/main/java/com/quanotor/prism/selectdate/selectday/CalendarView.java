/*
 * Shows a vertical list of month grids, from a fixed begin month up to the current month, and lets
 * the user pick a start day and then an end day. buildMonths makes one MonthItem of DayItem cells
 * per month. MonthAdapter binds each month to a seven-column grid backed by a cached DayAdapter,
 * and a click there goes to onDaySelected or selectDayRange depending on selectingFirst. Those two
 * methods and setSelection update the shared startTime and endTime, then redraw every cached
 * DayAdapter, which paints the start, end and in-between cells from those fields. Listeners hear
 * about each pick and about ranges over the day limit.
 */
package com.quanotor.prism.selectdate.selectday;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.quanotor.partner.util.RecyclerViewHelper;
import com.quanotor.prism.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CalendarView extends LinearLayout {
    private Calendar calendar;
    private int monthCount;
    private List<MonthItem> months = new ArrayList<>();
    private Map<String, Integer> monthIndexes = new HashMap<>();
    private RecyclerView recyclerView;
    /**
     * Milliseconds of the selected start and end cells, with -1 meaning unset. endTime holds the
     * start of the end day, and getEndTime turns it into that day's last second.
     */
    private long startTime = -1;
    private long endTime = -1;
    private int unavailableColor;
    private int availableColor;

    private FirstDateListener firstDateListener;
    private SecondDateListener secondDateListener;

    private Date today;
    private Context context;
    /**
     * True while the next valid click picks a start day; onDaySelected clears it and a completed
     * selectDayRange sets it again.
     */
    private boolean selectingFirst = true;
    /**
     * DayAdapters keyed by month row position, filled as rows are bound, so the selection methods
     * can redraw every month that has been shown.
     */
    private HashMap<Integer, DayAdapter> dayAdapters = new HashMap<>();


    public CalendarView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CalendarView);
        unavailableColor = typedArray.getColor(R.styleable.CalendarView_unavailableColor, ContextCompat.getColor(context, R.color.black));
        availableColor = typedArray.getColor(R.styleable.CalendarView_availableColor, ContextCompat.getColor(context, R.color.text_color_4));
        typedArray.recycle();
        this.context = context;
        // Every cell takes its time of day from this begin time, here midnight, and setSelection
        // and getEndTime shift whole days around that.
        initDates("2017-09-01 00:00:00");
        setupViews(context);
    }

    private void initDates(String beginTime) {
        calendar = Calendar.getInstance();
        Date start = new Date();
        // An empty string keeps the calendar at the current moment, so counting starts from the
        // current month.
        if (!"".equals(beginTime)) {
            start = TimeUtils.string2Date(beginTime);
            calendar.setTime(start);
        }
        today = new Date();
        // Counts months from the start month to today's month inclusive: the months left in the
        // start year, plus the full years between, plus the months elapsed this year. For start
        // month index 8 and today at month index 2 of the next year, this gives (12 - 8) + 0 * 12
        // + 3 = 7.
        monthCount = (12 - start.getMonth()) +
                (today.getYear() - start.getYear() - 1) * 12 +
                (today.getMonth() + 1);
    }

    private void setupViews(Context context) {
        inflateView(context);
        buildMonths();
    }

    private void inflateView(Context context) {
        // Inflated without attaching, so it can be added explicitly with addView below.
        View view = LayoutInflater.from(context).inflate(R.layout.view_calendar_date, this, false);
        recyclerView = view.findViewById(R.id.calendar_rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.VERTICAL, false));
        addView(view);
    }

    public void buildMonths() {
        months.clear();
        for (int m = 0; m < monthCount; m++) {
            ArrayList<DayItem> days = new ArrayList<>();
            // The shared calendar is advanced in place. The first pass stays on the begin month,
            // and each later pass moves one month past the previous one.
            if (m != 0) calendar.add(Calendar.MONTH, 1);
            else calendar.add(Calendar.MONTH, 0);
            Calendar monthCalendar = (Calendar) calendar.clone();
            monthCalendar.set(Calendar.DAY_OF_MONTH, 1);

            // Determine title for this month
            String title = monthCalendar.getTime().getYear() + 1900 + "年"
                    + (monthCalendar.getTime().getMonth() + 1) + "月";

            // Determine first and last dates of this month
            int firstDayWeek = monthCalendar.get(Calendar.DAY_OF_WEEK) - 1;
            // firstDayWeek is the number of leading cells from the previous month, 0 when the
            // month starts on Sunday. The grid holds those cells plus every day of the month, so a
            // 30-day month starting on Wednesday gives 3 + 30 = 33 cells.
            int days_total = monthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH) + firstDayWeek;
            // Steps back to the Sunday of the first row so the leading cells carry real dates.
            monthCalendar.add(Calendar.DATE, -firstDayWeek);
            // A cell is flagged in-month once the countdown in firstDayWeek reaches 0, which
            // happens at the 1st. The last-day flag compares against the cell's own month, so the
            // last leading cell, the previous month's final day, is flagged too. A cell is
            // available when its time is not after now.
            while (days.size() < days_total) {
                //创造一个月的日期
                days.add(new DayItem(monthCalendar.getTime(),
                        monthCalendar.get(Calendar.DAY_OF_MONTH) == monthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH),
                        firstDayWeek <= 0,
                        monthCalendar.getTime().getTime() <= today.getTime()
                ));
                firstDayWeek--;
                monthCalendar.add(Calendar.DAY_OF_MONTH, 1);
            }
            months.add(new MonthItem(m, days, title));
            // Month titles map back to row positions so setSelection can find the row for a start
            // time.
            monthIndexes.put(title, m);
        }
        recyclerView.setAdapter(new MonthAdapter(R.layout.item_calendarview_date, months));
        // Scrolls toward the end of the list, where the current month sits.
        recyclerView.scrollToPosition(months.size());
    }

    /**
     * Starts a new selection: the clicked day becomes the start and any earlier end is cleared, so
     * the grids show only the start mark until selectDayRange runs.
     */
    public void onDaySelected(DayItem day) {
        startTime = day.getTime2();
        endTime = -1;

        selectingFirst = false;
        if (firstDateListener != null) {
            firstDateListener.onFirstDateSelected(day.getTime2());
        }
        for (Map.Entry<Integer, DayAdapter> entry :
                dayAdapters.entrySet()) {
            entry.getValue().notifyDataSetChanged();
        }
    }

    /**
     * Finishes a selection begun by onDaySelected. A null day only clears the end. With a start
     * set, a pick more than 30 days away is refused through onRangeLimitExceeded when a
     * second-date listener exists; the start stays and the view still waits for an end. Otherwise
     * the two times are ordered so startTime is the earlier.
     */
    public void selectDayRange(DayItem day) {
        if (day == null) {
            endTime = -1;
            selectingFirst = false;
        } else {
            if (startTime != -1) {
                if (isOverThirtyDays(startTime, day.getTime2())) {//点击开始时间，选择超过30天
                    if (secondDateListener != null) {
                        secondDateListener.onRangeLimitExceeded();
                        return;
                    }
                }
                endTime = day.getTime2();
                if (startTime > endTime) {
                    long c = startTime;
                    startTime = endTime;
                    endTime = c;
                }
                // The listener gets the clicked day, which after the swap may be the start rather
                // than the end.
                if (secondDateListener != null)
                    secondDateListener.onSecondDateSelected(day.getTime2());
                // Back to start-picking, so the next click begins a new range.
                selectingFirst = true;
            }
        }
        for (Map.Entry<Integer, DayAdapter> entry :
                dayAdapters.entrySet()) {
            entry.getValue().notifyDataSetChanged();
        }
    }

    /**
     * Shows an existing range. sTime is shifted back one day and forward one second, the inverse
     * of getEndTime: an end of 23:59:59 on day D becomes 00:00:00 on D, matching that cell's time.
     * The adapters are then redrawn, and the list scrolls to the row whose title matches the start
     * month.
     */
    public void setSelection(long fTime, long sTime) {
        startTime = fTime;
        Calendar end = Calendar.getInstance();
        end.setTime(new Date(sTime));
        end.add(Calendar.DATE, -1);
        end.add(Calendar.SECOND, 1);

        endTime = end.getTimeInMillis();

        for (Map.Entry<Integer, DayAdapter> entry :
                dayAdapters.entrySet()) {
            entry.getValue().notifyDataSetChanged();
        }

        //滚动到开始时间
        final String beginTimeTitle = (new Date(startTime).getYear() + 1900) + "年"
                + (new Date(startTime).getMonth() + 1) + "月";
        RecyclerViewHelper.scrollToPosition(recyclerView, monthIndexes.get(beginTimeTitle), false);
    }

    /**
     * Uses the same end-of-list scroll as after building.
     */
    public void refresh() {
        recyclerView.scrollToPosition(months.size());
    }

    /**
     * Returns -1 while no start has been picked.
     */
    public Long getStartTime() {
        return startTime;
    }

    /**
     * Returns the last second of the end day, so midnight on day D gives 23:59:59 on D. An unset
     * -1 passes through unchanged.
     */
    public Long getEndTime() {
        if (endTime == -1) return endTime;
        Calendar end = Calendar.getInstance();
        end.setTime(new Date(endTime));
        end.add(Calendar.DATE, 1);
        end.add(Calendar.SECOND, -1);
        return end.getTimeInMillis();
    }


    /**
     * Counts whole days apart, rounded down by integer division by 86,400,000 ms. So 30 days and
     * 23 hours is allowed, and 31 days is refused.
     */
    private boolean isOverThirtyDays(long start, long end) {
        return (Math.abs(end - start) / (86400000)) > 30;
    }

    public void setSelectFirstDateTimeListener(FirstDateListener listener) {
        this.firstDateListener = listener;
    }

    public void setSelectSecondDateTimeListener(SecondDateListener secondDateListener) {
        this.secondDateListener = secondDateListener;
    }

    /**
     * Represents one month row: its title, its position in months and a copy of its day cells.
     * Getters and setters copy the list, but the DayItem objects inside are shared.
     */
    private class MonthItem {
        private String title;
        private int index;
        private ArrayList<DayItem> days;

        public MonthItem(int index, ArrayList<DayItem> days, String title) {
            this.index = index;
            this.days = (ArrayList<DayItem>) days.clone();
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getIndex() {
            return index;
        }

        public void setIndex(int index) {
            this.index = index;
        }

        public ArrayList<DayItem> getDays() {
            return (ArrayList<DayItem>) this.days.clone();
        }

        public void setDays(ArrayList<DayItem> days) {
            this.days = (ArrayList<DayItem>) days.clone();
        }
    }

    /**
     * Represents one grid cell. The fields follow java.util.Date: year counts from 1900, month is
     * 0-based, and dayOfWeek runs from 0 for Sunday to 6 for Saturday. DayAdapter uses dayOfWeek
     * to find row edges.
     */
    private class DayItem {

        private long time;
        private int dayOfWeek;
        private int dayOfMonth;
        private int month;
        private int year;
        private boolean isFirstDay;
        private boolean isLastDay;
        // 用于判断日期item是否属于本月
        private boolean inMonth;
        // 是否不晚于今日
        private boolean available;

        public DayItem(Date date, boolean isLastDay, boolean inMonth, boolean available) {
            this.time = date.getTime();
            this.dayOfWeek = date.getDay();
            this.dayOfMonth = date.getDate();
            this.month = date.getMonth();
            this.year = date.getYear();
            this.isFirstDay = date.getDate() == 1;
            this.isLastDay = isLastDay;
            this.inMonth = inMonth;
            this.available = available;
        }

        public long getTime2() {
            return time;
        }

        public void setTime(long time) {
            this.time = time;
        }

        public int getDayOfWeek() {
            return dayOfWeek;
        }

        public void setDayOfWeek(int dayOfWeek) {
            this.dayOfWeek = dayOfWeek;
        }

        public int getDayOfMonth() {
            return dayOfMonth;
        }

        public void setDayOfMonth(int dayOfMonth) {
            this.dayOfMonth = dayOfMonth;
        }

        public int getMonth2() {
            return month;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public int getYear2() {
            return year;
        }

        public void setYear(int year) {
            this.year = year;
        }

        public boolean isFirstDay() {
            return isFirstDay;
        }

        public void setFirstDay(boolean firstDay) {
            isFirstDay = firstDay;
        }

        public boolean isLastDay() {
            return isLastDay;
        }

        public void setLastDay(boolean lastDay) {
            isLastDay = lastDay;
        }

        public boolean isInMonth() {
            return inMonth;
        }

        public void setInMonth(boolean inMonth) {
            this.inMonth = inMonth;
        }

        public boolean isAvailable() {
            return available;
        }

        public void setAvailable(boolean available) {
            this.available = available;
        }
    }

    @FunctionalInterface
    public interface FirstDateListener {
        void onFirstDateSelected(long time);
    }

    public interface SecondDateListener {
        void onSecondDateSelected(long time);
        void onRangeLimitExceeded();
    }

    /**
     * Binds one month row: its title and a nested grid of its days.
     */
    private class MonthAdapter extends BaseQuickAdapter<MonthItem, BaseViewHolder> {
        public MonthAdapter(int layoutResId, @Nullable List<MonthItem> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final MonthItem item) {
            RecyclerView daysView = helper.getView(R.id.rv_calendarview_date_item);
            // Recycled rows keep their grid manager, so one is created only the first time a row
            // view is bound.
            if (daysView.getLayoutManager() == null) {
                final GridLayoutManager gridLayoutManager = new GridLayoutManager(mContext, 7);
                gridLayoutManager.setAutoMeasureEnabled(true);
                daysView.setLayoutManager(gridLayoutManager);
            }
            TextView view = helper.getView(R.id.tv_year_month_calendarview_date_item);
            view.setText(item.getTitle());
            view.getPaint().setFakeBoldText(true);
            DayAdapter adapter;
            // Reuses the DayAdapter cached for this position, so the selection methods redraw the
            // same adapter the grid shows. The cache is keyed by row position, not by month.
            if (dayAdapters.get(helper.getLayoutPosition()) == null) {
                adapter = new DayAdapter(R.layout.layout_calendar_text_day, item.getDays());
                dayAdapters.put(helper.getLayoutPosition(), adapter);
                ((RecyclerView) helper.getView(R.id.rv_calendarview_date_item)).setAdapter(adapter);
            } else {
                adapter = dayAdapters.get(helper.getLayoutPosition());
                ((RecyclerView) helper.getView(R.id.rv_calendarview_date_item)).setAdapter(adapter);
            }
            // Clicks on leading cells or on days after now are ignored; other clicks start or
            // finish a selection depending on selectingFirst. The day is looked up by grid
            // position in the row's copied list, which matches because DayAdapter holds the same
            // cells in the same order.
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    DayItem day = item.getDays().get(position);
                    if (!day.available || !day.inMonth) return;
                    if(selectingFirst){
                        onDaySelected(day);
                    }else {
                        selectDayRange(day);
                    }
                }
            });
        }
    }

    /**
     * Paints one day cell from startTime and endTime, and is redrawn whenever the selection
     * changes.
     */
    private class DayAdapter extends BaseQuickAdapter<DayItem, BaseViewHolder> {
        public DayAdapter(int layoutResId, @Nullable List<DayItem> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, DayItem item) {
            // Holders are kept out of the recycle pool. The marks below are only ever switched on
            // in this method, never off.
            helper.setIsRecyclable(false);
            CalendarDayTextView label = helper.getView(R.id.calendar_day_tv);
            label.setText(String.valueOf(item.getDayOfMonth()));
            label.getPaint().setFakeBoldText(true);
            // Leading cells from the previous month get transparent text in the else branch,
            // leaving blanks before the 1st.
            if (item.inMonth) {
                CalendarDayRelativeLayout dayBackground = helper.getView(R.id.calendar_day_rl);
                if (item.available) {
                    label.setTextColor(unavailableColor);
                } else {
                    label.setTextColor(availableColor);
                }

                // The start mark gets a connecting background only when the range continues to the
                // right in the same row. It gets none when no end is set, on a Saturday (end of
                // the row) or on the month's last day.
                if (startTime != -1 && startTime == item.getTime2()) {
                    if (endTime == -1 || item.isLastDay() || item.getDayOfWeek() == 6) {
                        label.setIsSTime(true);
                    } else {
                        label.setIsSTime(true);
                        dayBackground.setSelectedBackground(true);
                    }
                }

                // The end mark likewise connects leftward, except on a Sunday (start of the row)
                // or on the 1st.
                if (endTime != -1 && endTime == item.getTime2()) {
                    if (item.isFirstDay() || item.getDayOfWeek() == 0) {
                        label.setIsETime(true);
                    } else {
                        label.setIsETime(true);
                        dayBackground.setUnselectedBackground(true);
                    }
                }

                if (startTime != -1 && endTime != -1) {
                    // Cells strictly between start and end are filled: a Saturday or last day gets
                    // a closing cap, a Sunday or 1st gets an opening cap, and other days get a
                    // flat band. Only the first matching check applies, so a Saturday that is also
                    // the 1st gets the closing cap.
                    if (startTime < item.getTime2() && endTime > item.getTime2()) {
                        if (item.getDayOfWeek() == 6 || item.isLastDay()) {

                            dayBackground.setEndBackground();
                            label.setTextColor(ContextCompat.getColor(mContext, R.color.app_color));
                        } else if (item.getDayOfWeek() == 0  || item.isFirstDay) {
                            dayBackground.setStartBackground();
                            label.setTextColor(ContextCompat.getColor(mContext, R.color.app_color));
                        } else {
                            dayBackground.setBackgroundColor(ContextCompat.getColor(mContext, R.color.app_color_transparent_94));
                            label.setTextColor(ContextCompat.getColor(mContext, R.color.app_color));
                        }
                    } else if (startTime == item.getTime2() && endTime == item.getTime2()) {
                        // When start and end fall on the same day, the cell gets a plain white
                        // background with no band.
                        dayBackground.setBackground(null);
                        dayBackground.setBackgroundColor(ContextCompat.getColor(mContext, R.color.white));
                    }
                }
            } else {
                label.setTextColor(Color.TRANSPARENT);
            }
        }
    }
}
