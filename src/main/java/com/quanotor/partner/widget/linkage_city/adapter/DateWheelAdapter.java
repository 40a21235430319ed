package com.quanotor.partner.widget.linkage_city.adapter;

import android.content.Context;

import com.quanotor.partner.widget.linkage_city.WheelAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Days as wheel rows, written "yyyy年M月d日": from the 1st of this month a year ago up to a year from today, so the
 * row of today is the number of days since that first day.
 */
public class DateWheelAdapter extends WheelAdapter<Date> {

    public DateWheelAdapter(Context context) {
        super(context, days());
    }

    private static List<Date> days() {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        Calendar end = (Calendar) day.clone();
        end.add(Calendar.YEAR, 1);
        day.add(Calendar.YEAR, -1);
        day.set(Calendar.DAY_OF_MONTH, 1);
        List<Date> list = new ArrayList<>();
        while (!day.after(end)) {
            list.add(day.getTime());
            day.add(Calendar.DAY_OF_MONTH, 1);
        }
        return list;
    }

    @Override
    public String getItemText(int index) {
        Date date = getItem(index);
        return date == null ? "" : new SimpleDateFormat("yyyy年M月d日", Locale.CHINA).format(date);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }
}
