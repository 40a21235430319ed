/*
 * Lists whole years newest first, from the current year back to the year of a fixed earliest
 * month, and returns the tapped year as the activity result. generateYears fills yearBeans before
 * initData wraps it in an adapter, together with any start and end times passed in the arguments.
 * A tap puts date type 2 and that bean's start and end times on the result and finishes the
 * activity.
 */
package com.quanotor.prism.selectdate.selectyear;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.blankj.utilcode.util.TimeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.prism.bean.SelectYearForBossBean;
import com.quanotor.prism.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SelectYearForBossFragment extends BaseFragment {

    private RecyclerView yearList;

    private YearSelectAdapter yearAdapter;

    private List<SelectYearForBossBean> yearBeans = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_year_for_boss;
    }

    @Override
    protected void initViews() {
        yearList = (RecyclerView) findView(R.id.rv_select_year_for_boss_fragment);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        generateYears();
        yearAdapter = new YearSelectAdapter(yearBeans);
        // Either time is -1 when its argument is absent.
        yearAdapter.setStartDate(getArguments().getLong("select_start_date", -1));
        yearAdapter.setEndDate(getArguments().getLong("select_end_date", -1));
        yearList.setLayoutManager(new LinearLayoutManager(context));
        yearList.setAdapter(yearAdapter);
    }

    @Override
    protected void initListeners() {
        yearAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SelectYearForBossBean bean = yearBeans.get(position);
                // The activity's own intent carries the result, so extras already on it are kept
                // and these three keys are overwritten.
                Intent data = getActivity().getIntent();
                if (data == null) {
                    data = new Intent();
                }
                data.putExtra("select_date_type", 2);
                data.putExtra("select_start_date", bean.getStartTime());
                data.putExtra("select_end_date", bean.getEndTime());
                getActivity().setResult(Activity.RESULT_OK, data);
                getActivity().finish();
            }
        });
    }

    private void generateYears() {
        Calendar calendar = Calendar.getInstance();
        Date month26 = TimeUtils.string2Date("2017-09-01 00:00:00");
        calendar.setTime(month26);
        // The count of calendar years, inclusive, from the earliest month's year to now. Unlike
        // the month picker, nothing rolls over on the 26th, so the head is always the current
        // year.
        int years = new Date().getYear() - month26.getYear() + 1;

        Date date = TimeUtils.string2Date("2017-09-01 00:00:00");
        date.setYear(new Date().getYear());
        date.setMonth(new Date().getMonth());

        calendar.setTime(date);
        for (int i = 0; i < years; i++) {
            // Date.getYear counts from 1900, so adding 1900 and stepping back i gives each
            // calendar year, newest first.
            yearBeans.add(new SelectYearForBossBean(date.getYear() + 1900 - i));
        }
    }
}
