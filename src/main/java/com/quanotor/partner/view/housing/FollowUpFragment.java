/*
 * Lets the user write a follow-up note for the house given by the disc_source_id argument, choose
 * when it happened, and submit it. A three-wheel picker (day, hour, minute) sets mFollowUpTime,
 * and it starts at the current moment. Submit needs at least five characters of trimmed text,
 * sends a ReqSaveTrace through CustomerApi2.saveTrace, and on success posts a sticky
 * FollowUpRefreshEvent and closes the activity.
 */
package com.quanotor.partner.view.housing;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.api.CustomerApi2;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.FollowUpRefreshEvent;
import com.quanotor.partner.common_lib.ReqSaveTrace;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.utils.LogUtils;
import com.quanotor.partner.utils.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import com.quanotor.partner.widget.linkage_city.WheelView;
import com.quanotor.partner.widget.linkage_city.adapter.DateWheelAdapter;
import com.quanotor.partner.widget.linkage_city.adapter.NumberWheelAdapter;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * 写跟进
 */

public class FollowUpFragment extends BaseFragment implements View.OnClickListener {

    private FrameLayout mLlDate;
    private TextView mTvChooseTime;
    private TextView mTvSave;
    /**
     * Follow-up time in epoch milliseconds; it starts at now and is replaced only by a picked time
     * that is not in the future.
     */
    private long mFollowUpTime;
    private WheelView mWvDate;
    private WheelView mWvHours;
    private WheelView mWvMinute;
    private String mDiscFactoryId;
    private EditText mEtContent;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_follow_up;
    }

    @Override
    protected void initView() {
        mLlDate = (FrameLayout) findViewById(R.id.ll_follow_up_date);
        mTvChooseTime = (TextView) findViewById(R.id.tv_follow_up_choose_time);
        mTvSave = (TextView) findViewById(R.id.tv_follow_up_save);
        mWvDate = (WheelView) findViewById(R.id.wv_follow_up_date);
        mWvHours = (WheelView) findViewById(R.id.wv_follow_up_hours);
        mWvMinute = (WheelView) findViewById(R.id.wv_follow_up_minute);
        mEtContent = (EditText) findViewById(R.id.et_follow_up_content);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("写跟进");
        // The house id is read from disc_source_id and sent as the trace's house id.
        mDiscFactoryId = (String) getArguments().get("disc_source_id");
        initialDataPick();
        SimpleDateFormat pattern = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        Date date = new Date(System.currentTimeMillis());
        mTvChooseTime.setText(pattern.format(date));
        mFollowUpTime = date.getTime();
    }

    @Override
    protected void setListener() {
        mTvChooseTime.setOnClickListener(this);
        mTvSave.setOnClickListener(this);
        mLlDate.setOnClickListener(this);
        setRightTitle("提交", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                analytics.onEvent(mContext,"Follow_page_editor_submit");
                ReqSaveTrace reqSaveTrace = new ReqSaveTrace();
                // Five characters are counted after trimming, so "  abc  " fails the check.
                if (mEtContent.getText().toString().trim().length() >= 5) {
                    reqSaveTrace.setTraceInfo(mEtContent.getText().toString().trim());
                    // A time of 0 (for example after a failed parse) leaves the trace time unset.
                    if (mFollowUpTime > 0) {
                        reqSaveTrace.setTraceTime(mFollowUpTime);
                    }
                    reqSaveTrace.setHouseId(mDiscFactoryId);
                    submitFollowUp(reqSaveTrace);
                } else {
                    ToastUtils.showShortToast(mContext,"内容不少于五个字符");
                }
            }
        });
    }


    private void submitFollowUp(ReqSaveTrace reqSaveTrace) {
        CustomerApi2.saveTrace(reqSaveTrace, getPhoneState(), new BeanSubscriber<Data>(mContext) {
            @Override
            public void onResponses(Response<Bean<Data>> response) {
                // Success closes the screen; otherwise the server message is shown and the user
                // stays on the form.
                if (response.body().isSuccess()) {
                    EventBus.getDefault().postSticky(new FollowUpRefreshEvent());
                    // getActivity() may be null if the fragment was detached before the reply
                    // arrived.
                    if (getActivity() != null) {
                        getActivity().finish();
                    }
                } else {
                    ToastUtils.showShortToast(mContext, response.body().getMsg());
                }
            }

            @Override
            public void onFailures(NonoException e) {
                LogUtils.handleException(mContext, e);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_follow_up_choose_time:
                mLlDate.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_follow_up_date:
                mLlDate.setVisibility(View.GONE);
                break;
            case R.id.tv_follow_up_save:
                // Joins the wheel texts into a string like day text + " 09:05" so the pattern
                // below can parse it.
                String wvDate = mWvDate.getItemText(mWvDate.getCurrentItem());
                String wvHours = mWvHours.getItemText(mWvHours.getCurrentItem());
                String wvMinute = mWvMinute.getItemText(mWvMinute.getCurrentItem());
                String time = wvDate + " " + wvHours + ":" + wvMinute;
                Log.e("date", wvDate + "--" + wvHours);
                SimpleDateFormat pattern = new SimpleDateFormat("yyyy年M月d日 HH:mm");
                // If parsing fails, parse stays 0; that passes the future check and stores 0.
                long parse = 0;
                try {
                    parse = pattern.parse(time).getTime();
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Times later than now are refused and the picker stays open.
                if ((Calendar.getInstance().getTimeInMillis()) < parse) {
                    ToastUtils.showLongToast(mContext, "时间不能超过当前时间");
                    return;
                }
                mFollowUpTime = parse;
                mTvChooseTime.setText(time);
                mLlDate.setVisibility(View.GONE);
                break;
        }
    }


    private void initialDataPick() {
        Calendar calendar = Calendar.getInstance();
        DateWheelAdapter wheelViewAdapter = new DateWheelAdapter(mContext);
        mWvDate.setViewAdapter(wheelViewAdapter);
        mWvDate.setCyclic(false);

        // Hour wheel items 0–23 and minute items 0–59, zero-padded, so wheel position equals the
        // value; the setCurrentItem calls below rely on this.
        NumberWheelAdapter adapter = new NumberWheelAdapter(mContext, 0, 23, "%02d");
        adapter.setLabel("时");
        mWvHours.setViewAdapter(adapter);
        mWvHours.setCyclic(false);
        NumberWheelAdapter adapter1 = new NumberWheelAdapter(mContext, 0, 59, "%02d");
        adapter1.setLabel("分");
        mWvMinute.setViewAdapter(adapter1);
        mWvMinute.setCyclic(false);

        mWvDate.setVisibleItems(7);
        mWvHours.setVisibleItems(7);
        mWvMinute.setVisibleItems(7);

        mWvDate.setDrawShadows(false);
        mWvHours.setDrawShadows(false);
        mWvMinute.setDrawShadows(false);

        mWvDate.setTransverse(true);
        mWvHours.setTransverse(true);
        mWvMinute.setTransverse(true);

        // Starts the wheels at today's date and the current hour and minute.
        int currentIndex = getCurrentIndex();
        mWvDate.setCurrentItem(currentIndex);

        int hoursOfDay = calendar.get(Calendar.HOUR_OF_DAY);
        mWvHours.setCurrentItem(hoursOfDay);

        int minute = calendar.get(Calendar.MINUTE);
        mWvMinute.setCurrentItem(minute);
    }

    /**
     * Returns today's position when days are counted from the first day of the same month one year
     * earlier. For 15 March 2024 (month 2), it adds Jan–Feb 2024 (60) and Mar–Dec 2023 (306), then
     * 15 − 1, giving 380.
     */
    private int getCurrentIndex() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int allYearDay = 0;
        for (int i = 1; i < 13; i++) {
            // Months from the current one onward are taken from last year, and earlier months from
            // this year.
            if (i >= month + 1) {
                allYearDay += getDay(year - 1, i);
            } else {
                allYearDay += getDay(year, i);
            }
        }

        return allYearDay + calendar.get(Calendar.DAY_OF_MONTH) - 1;
    }

    /**
     * Days in a month (1–12). February has 29 days whenever year % 4 == 0, so 2024 gives 29 and
     * 2023 gives 28.
     */
    private int getDay(int year, int month) {
        int day = 30;
        boolean flag = false;
        switch (year % 4) {
            case 0:
                flag = true;
                break;
            default:
                flag = false;
                break;
        }
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                day = 31;
                break;
            case 2:
                day = flag ? 29 : 28;
                break;
            default:
                day = 30;
                break;
        }
        return day;
    }
}
