/*
 * Shows a month picker: a list of months running newest first, from the current month (or the next
 * one from the 26th on) back to the year of a fixed earliest month, beside a list of years.
 * generateMonths fills monthBeans, monthPositions and yearBeans, and initData then wraps them in
 * adapters and can preselect a range passed in the arguments. In single-select mode one tap
 * returns that month. Otherwise a first tap picks the start and a second picks the end, spanning
 * at most six calendar months, and the range is posted on the EventBus or returned as the activity
 * result. Tapping a year scrolls the months, and scrolling the months can move the highlighted
 * year.
 */
package com.quanotor.prism.selectdate.selectmonth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.event.DateSelectEvent;
import com.quanotor.partner.util.RecyclerViewUtil;
import com.quanotor.prism.bean.SelectMonthBean;
import com.quanotor.prism.bean.SelectYearBean;
import com.quanotor.prism.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/SelectMonthFragment/SelectMonthFragment")
public class SelectMonthFragment extends BaseFragment {

    private RecyclerView monthList;

    private MonthSelectAdapter monthAdapter;

    private RecyclerView yearList;
    private YearListAdapter yearAdapter;

    /**
     * One bean per calendar year, newest first, so a position here is the number of years back
     * from the head year; the first starts selected.
     */
    private List<SelectYearBean> yearBeans = new ArrayList<>();

    private Map<Integer, Integer> yearPositions = new HashMap<>();
    /**
     * Index of each month row in monthBeans, keyed by YEAR * 12 plus zero-based MONTH; the first
     * (newest) index stored for a key is kept.
     */
    private Map<Integer, Integer> monthPositions = new HashMap<>();

    /**
     * Month rows newest first; an index here is also the adapter position used by clicks and
     * scrolling.
     */
    private List<SelectMonthBean> monthBeans = new ArrayList<>();

    /**
     * When true, one tap sets a whole-month range and finishes the activity, ignoring fromPrism.
     */
    private boolean singleSelectMode;

    /**
     * True while the next range-mode tap picks the start; it turns false after that tap and back
     * to true only after a valid end tap.
     */
    private boolean selectingStart = true;

    /**
     * In range mode, picks between posting a DateSelectEvent (true) and returning the range as the
     * activity result (false).
     */
    private boolean fromPrism = true;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_month;
    }

    @Override
    protected void initViews() {
        monthList = (RecyclerView) findView(R.id.rv_month_select_month_fragment);
        yearList = (RecyclerView) findView(R.id.rv_year_select_month_fragment);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Must run before the adapters are built, since they are given these same lists.
        generateMonths();
        monthAdapter = new MonthSelectAdapter(monthBeans);
        monthList.setLayoutManager(new LinearLayoutManager(context));
        monthList.setAdapter(monthAdapter);
        yearAdapter = new YearListAdapter(yearBeans);
        yearList.setLayoutManager(new LinearLayoutManager(context));
        yearList.setAdapter(yearAdapter);
        singleSelectMode = getArguments().getBoolean("is_single_select_mode", false);
        fromPrism = getArguments().getBoolean("is_from_prism", true);

        // Type 1 carries a month range to preselect; -1 from either getLong means that end is
        // absent and nothing is preselected.
        if (getArguments().getInt("date_select_type") == 1) {
            long start = getArguments().getLong("select_start_date", -1);
            long end = getArguments().getLong("select_end_date", -1);
            if (start != -1 && end != -1) {
                monthAdapter.setStartDate(start);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(new Date(end));
                calendar.set(Calendar.DATE, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
                calendar.set(Calendar.HOUR, -12);
                calendar.set(Calendar.MINUTE, calendar.getActualMinimum(Calendar.MINUTE));
                calendar.set(Calendar.SECOND, calendar.getActualMinimum(Calendar.SECOND));
                // The adjusted calendar, not the raw argument, becomes the stored end and also
                // decides the row scrolled to and the year highlighted.
                end = calendar.getTimeInMillis();
                monthAdapter.setEndDate(end);
                monthAdapter.notifyDataSetChanged();
                Integer pos = monthPositions.get(calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH));
                // A month with no row leaves the list at the top, the newest month.
                int offset = pos == null ? 0 : pos;
                monthList.getLayoutManager().scrollToPosition(offset);
                selectYear(calendar.get(Calendar.YEAR));
                yearAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void initListeners() {
        monthAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SelectMonthBean date = monthBeans.get(position);
                // Rows whose first moment is not after the fixed earliest month are built
                // unselectable in generateMonths, so tapping them only shows a toast.
                if (!date.isSelectable()) {
                    ToastUtils.showShort("当前点选月份暂无数据");
                    return;
                }
                if (singleSelectMode) {
                    monthAdapter.setStartDate(date.getDate().getTime());
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(date.getDate());
                    // Adding one month and taking off one second turns the month's first moment
                    // into the last second of that same month.
                    calendar.add(Calendar.MONTH, 1);
                    calendar.add(Calendar.SECOND, -1);
                    monthAdapter.setEndDate(calendar.getTimeInMillis());
                    // The activity's own intent carries the result, so extras already on it stay,
                    // and the three keys are overwritten.
                    Intent data = getActivity().getIntent();
                    if (data == null) {
                        data = new Intent();
                    }
                    data.putExtra("select_date_type", 1);
                    data.putExtra("select_start_date", monthAdapter.getStartDate());
                    data.putExtra("select_end_date", monthAdapter.getEndDate());
                    getActivity().setResult(Activity.RESULT_OK, data);
                    getActivity().finish();
                } else {
                    if (selectingStart) {
                        monthAdapter.setStartDate(date.getDate().getTime());
                        // A fresh start tap drops any previous end so the adapter shows only the
                        // new start.
                        monthAdapter.setEndDate(-1);
                        selectingStart = false;
                        ToastUtils.showShort("请再选择一个月份");
                        monthAdapter.notifyDataSetChanged();
                    } else {
                        if (monthAdapter.getStartDate() == -1) {
                            return;
                        }
                        // An out-of-range end keeps the start and leaves selectingStart false, so
                        // the next tap tries another end.
                        if (!isWithinSixMonths(monthAdapter.getStartDate(), date.getDate().getTime())) {
                            monthAdapter.setEndDate(-1);
                            ToastUtils.showShort("最多6个月");
                        } else {
                            long start = monthAdapter.getStartDate();
                            long end = date.getDate().getTime();
                            // Taps may come in either order: a start in May then a tap in March
                            // gives March as start and May as the month whose end closes the
                            // range.
                            if (start > end) {
                                end = start;
                                start = date.getDate().getTime();
                            }
                            monthAdapter.setStartDate(start);
                            Calendar calendar = Calendar.getInstance();
                            calendar.setTime(new Date(end));
                            calendar.add(Calendar.MONTH, 1);
                            calendar.add(Calendar.SECOND, -1);
                            monthAdapter.setEndDate(calendar.getTimeInMillis());
                            // Resetting here makes the next tap begin a new range.
                            selectingStart = true;
                            analytics.onEvent(context,"Prism_Time_Month");
                            monthAdapter.notifyDataSetChanged();
                            if (fromPrism) {
                                EventBus.getDefault().post(new DateSelectEvent(1, monthAdapter.getStartDate(), monthAdapter.getEndDate()));
                            } else {
                                Intent data = getActivity().getIntent();
                                if (data == null) {
                                    data = new Intent();
                                }
                                data.putExtra("select_date_type", 1);
                                data.putExtra("select_start_date", monthAdapter.getStartDate());
                                data.putExtra("select_end_date", monthAdapter.getEndDate());
                                getActivity().setResult(Activity.RESULT_OK, data);
                                getActivity().finish();
                            }
                        }
                    }
                }
            }
        });
        yearAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping the already highlighted year neither redraws nor scrolls.
                if (yearBeans.get(position).isSelected()) {
                    return;
                }
                selectYear(yearBeans.get(position).getYear());
                yearAdapter.notifyDataSetChanged();
                // The year's position equals years back from the head year, which is what
                // getMonthOffset expects.
                RecyclerViewUtil.moveToPosition(monthList, getMonthOffset(position), true);
            }
        });
        monthList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // The year is only updated when the top visible row has getMonth() of 12 or is the
                // very first row.
                int pos = ((LinearLayoutManager) monthList.getLayoutManager()).findFirstVisibleItemPosition();
                if (monthBeans.get(pos).getMonth() == 12) {
                    selectYear(monthBeans.get(pos).getYear());
                    yearAdapter.notifyDataSetChanged();
                } else if (pos == 0) {
                    selectYear(monthBeans.get(pos).getYear());
                    yearAdapter.notifyDataSetChanged();
                }
            }

        });
    }

    private void generateMonths() {
        Calendar calendar = Calendar.getInstance();
        Date month26 = TimeUtils.string2Date("2017-09-01 00:00:00");
        calendar.setTime(month26);
        // Date.getYear counts from 1900, so the difference is the count of calendar years from the
        // earliest month's year to now, inclusive.
        int years = new Date().getYear() - month26.getYear() + 1;
        // Full years back to the earliest year plus this year's months so far; e.g. two years
        // after the earliest year, in March, gives 3 * 12 - 12 + 3 = 27 rows, reaching back to
        // January of the earliest year.
        int months = years * 12 - 12 + (new Date().getMonth() + 1);
        if (new Date().getDate() >= 26) {
            months += 1;
        }

        // From the 26th on, the list starts with the next month
        Date date = TimeUtils.string2Date("2017-09-01 00:00:00");
        // Parsed from the same fixed string, then moved to the current year and month, so its
        // remaining fields come from that string.
        date.setYear(new Date().getYear());
        date.setMonth(new Date().getMonth());
        if (new Date().getDate() >= 26) {
            // From the 26th in December, the head row rolls over to January of the next year
            // instead of a thirteenth month.
            if (date.getMonth() != 11) {
                date.setMonth(date.getMonth() + 1);
            } else {
                date.setYear(date.getYear() + 1);
                date.setMonth(0);
            }
        }

        calendar.setTime(date);
        // Each pass records the row and steps one month back, so index 0 is the head month and the
        // last index is January of the earliest year.
        for (int i = 0; i < months; i++) {
            Date month = calendar.getTime();
            if (!yearPositions.containsKey(String.valueOf(calendar.get(Calendar.YEAR))))
                yearPositions.put(calendar.get(Calendar.YEAR), i);
            if (!monthPositions.containsKey(calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH)))
                monthPositions.put(calendar.get(Calendar.YEAR) * 12 + calendar.get(Calendar.MONTH), i);
            // Only rows starting strictly after the earliest moment are selectable, so the
            // earliest month and any months before it in its year are not.
            monthBeans.add(new SelectMonthBean(month, month.getTime() > month26.getTime()));
            calendar.add(Calendar.MONTH, -1);
        }

        // One bean per year from the head year back to the earliest year, adding 1900 to turn
        // Date.getYear into a calendar year; when the head is January of next year, that year is
        // included.
        for (int i = 0; i < date.getYear() - month26.getYear() + 1; i++) {
            if (i == 0) {
                SelectYearBean bean = new SelectYearBean(date.getYear() + 1900 - i);
                bean.setSelected(true);
                yearBeans.add(bean);
            } else {
                yearBeans.add(new SelectYearBean(date.getYear() + 1900 - i));
            }
        }
    }

    private void selectYear(int year) {
        // At most one bean ends up selected, and none does if the year is not in the list.
        for (int i = 0; i < yearBeans.size(); i++) {
            yearBeans.get(i).setSelected(yearBeans.get(i).getYear() == year);
        }
    }

    /**
     * Index of the first month row for the year at yearOffset. Rows of the head year come
     * first, one per month so far plus the next month from the 26th on. E.g. on March 10
     * (getMonth() 2), offset 1 gives 3 and offset 2 gives 15.
     */
    private final int getMonthOffset(int yearOffset) {
        if (yearOffset <= 0) {
            return 0;
        }
        int headRows = new Date().getMonth() + 1;
        if (new Date().getDate() >= 26) {
            // Only December is affected by the wrap: from the 26th there, getMonth() 11 gives 12
            // rows, then 12 % 12 + 1 = 1, because the head year becomes next year, which has one
            // row so far.
            headRows = headRows % 12 + 1;
        }
        return (yearOffset - 1) * 12 + headRows;
    }

    private boolean isWithinSixMonths(long time1, long time2) {
        Date date1;
        Date date2;
        // The times are ordered first, so the argument order does not matter.
        if (time1 > time2) {
            date1 = new Date(time2);
            date2 = new Date(time1);
        } else {
            date1 = new Date(time1);
            date2 = new Date(time2);
        }
        if (date1.getYear() == date2.getYear()) {
            // Only calendar months count, not days: same-year months at most five apart, six
            // months inclusive, pass.
            return date2.getMonth() - date1.getMonth() <= 5;
        } else if (date2.getYear() - date1.getYear() > 1) {
            return false;
        } else {
            // Across a year boundary the months wrap: November (10) to April (3) gives 3 + 12 - 10
            // = 5 and passes, while November to May gives 6 and fails.
            return date2.getMonth() + 12 - date1.getMonth() <= 5;
        }
    }

    /**
     * Lets callers see whether a range has only its start picked so far.
     */
    public boolean isSelectingStart() {
        return selectingStart;
    }
}
