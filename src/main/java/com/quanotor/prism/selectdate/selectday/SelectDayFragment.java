/*
 * Hosts a CalendarView for picking a day range and reports the result. In day-range mode, the
 * arguments restore an earlier range. The first pick shows a prompt and sets waitingSecondPick;
 * the second pick clears it and posts a DateSelectEvent of type 0 with the start time and the end
 * day's last second. A pick over the view's 30-day limit only shows a notice. calendarView is
 * looked up in initView and used by the other hooks, so those hooks must run after it.
 */
package com.quanotor.prism.selectdate.selectday;

import android.os.Bundle;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.event.DateSelectEvent;
import com.quanotor.prism.R;

import org.greenrobot.eventbus.EventBus;

@Route(path = "/SelectDayFragment/SelectDayFragment")
public class SelectDayFragment extends BaseFragment {
    private CalendarView calendarView;

    /**
     * True between the first and the second pick; callers read it through isWaitingSecondPick.
     */
    private boolean waitingSecondPick;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_day;
    }

    @Override
    protected void initView() {
        calendarView = (CalendarView) findView(R.id.cv_select_day_fragment);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Type 0 is the day-range mode, the same code posted in DateSelectEvent. A selection is
        // restored only when both bounds are set. A missing key reads as -1.
        if (getArguments().getInt("date_select_type") == 0) {
            long startTime = getArguments().getLong("select_start_date", -1);
            long endTime = getArguments().getLong("select_end_date", -1);
            if (startTime != -1 && endTime != -1) {
                calendarView.setSelection(startTime, endTime);
            }
        }
    }



    @Override
    protected void initListener() {
        calendarView.setSelectFirstDateTimeListener(new CalendarView.FirstDateListener() {
            @Override
            public void onFirstDateSelected(long time) {
                ToastUtils.showShort("请再选择一个日期");
                setWaitingSecondPick(true);
            }
        });

        calendarView.setSelectSecondDateTimeListener(new CalendarView.SecondDateListener() {
            @Override
            public void onSecondDateSelected(long time) {
                // Read after the view has ordered the two times, so the posted start is never
                // later than the end.
                setWaitingSecondPick(false);
                statistics.onEvent(context, "Prism_Time_Day");
                EventBus.getDefault().post(new DateSelectEvent(0,
                        calendarView.getStartTime(), calendarView.getEndTime()));
            }

            @Override
            public void onRangeLimitExceeded() {
                // The view keeps the start pick, so the user can choose another end day.
                ToastUtils.showShort("最多30天");
            }

        });
    }


    public boolean isWaitingSecondPick() {
        return waitingSecondPick;
    }

    private void setWaitingSecondPick(boolean waitingSecondPick) {
        this.waitingSecondPick = waitingSecondPick;
    }



    /**
     * Scrolls the calendar back to the latest month.
     */
    public void refreshCalendar() {
        calendarView.refresh();
    }
}
