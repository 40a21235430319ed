/*
 * Lets the user pick a delivery date and one of three delivery states, then returns both by
 * posting a sticky EnteringDiscDeliveryEvent and closing the activity. The arguments under TIME (a
 * millisecond string) and DELIVERY_STATUS seed the initial date text and highlighted state.
 * initView builds the views and selectCheck lists in the same order, so index i pairs a state
 * label with its check mark, and cleanColor relies on that pairing to reset all three before one
 * is highlighted. Date picks arrive through handle, the TimeSelector callback, which updates both
 * the stored time and the shown text.
 */
package com.quanotor.partner.view.housing;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.quanotor.partner.R;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.event.EnteringDiscDeliveryEvent;
import com.quanotor.partner.http.format.DateUtil;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.widget.timeselector.TimeSelector;
import com.quanotor.partner.widget.timeselector.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class EnteringDiscDeliveryFragment extends BaseFragment implements TimeSelector.OnTimeSelectListener {
    private TextView mDeliveryTime;
    private TextView mSubmit;
    private TimeSelector timeSelector;
    /**
     * Chosen delivery date in milliseconds; 0 means none was passed in.
     */
    private long time;
    private TextView mStatus1, mStatus2, mStatus3;
    private List<TextView> views = new ArrayList<>();
    private View mStatusCheck1, mStatusCheck2, mStatusCheck3;
    private List<View> selectCheck = new ArrayList<>();
    /**
     * -1 means no state is chosen; submit does not require one, so -1 can be posted.
     */
    private int deliveryStatus = -1;
    public static final String DELIVERY_STATUS ="deliveryStatus";
    public static final String TIME ="time";
    /**
     * These three values match the list indices and the literals set by the click handlers: first
     * label 0, second 1, third 2.
     */
    public static final int HAS_CLEAN=0;
    public static final int CREATEING=1;
    public static final int USING=2;


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_entering_disc_delivery;
    }

    @Override
    protected void initView() {
        mDeliveryTime = (TextView) findViewById(R.id.tv_delivery_time);
        mSubmit = (TextView) findViewById(R.id.tv_submit);
        mStatus1 = (TextView) findViewById(R.id.tv_delivery_status_1);
        mStatus2 = (TextView) findViewById(R.id.tv_delivery_status_2);
        mStatus3 = (TextView) findViewById(R.id.tv_delivery_status_3);
        views.add(mStatus1);
        views.add(mStatus2);
        views.add(mStatus3);
        mStatusCheck1 = findViewById(R.id.iv_select_check_status_1);
        mStatusCheck2 = findViewById(R.id.iv_select_check_status_2);
        mStatusCheck3 = findViewById(R.id.iv_select_check_status_3);
        selectCheck.add(mStatusCheck1);
        selectCheck.add(mStatusCheck2);
        selectCheck.add(mStatusCheck3);

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("时间");
        // A missing or empty TIME argument becomes "0", so time is 0, the date text stays empty
        // and submit will ask for a date.
        time = Long.valueOf(StringUtils.isEmpty(getArguments().getString(TIME)) ? "0" : getArguments().getString(TIME));
        deliveryStatus = getArguments().getInt(DELIVERY_STATUS, -1);
        if (time > 0) {
            mDeliveryTime.setText(DateUtil.formatDate(time));
        }
        timeSelector = new TimeSelector(mContext, this, TimeSelector.STYLE.NO_LIMIT);
        // Runs after deliveryStatus is read, so the state from the arguments is highlighted on
        // open; -1 or an unknown value highlights nothing.
        initDeliveryStutus();
    }

    private void initDeliveryStutus() {
        switch (deliveryStatus) {
            case HAS_CLEAN:
                mStatus1.setTextColor(mContext.getResources().getColor(R.color.app_color));
                mStatusCheck1.setVisibility(View.VISIBLE);
                break;
            case CREATEING:
                mStatus2.setTextColor(mContext.getResources().getColor(R.color.app_color));
                mStatusCheck2.setVisibility(View.VISIBLE);
                break;
            case USING:
                mStatus3.setTextColor(mContext.getResources().getColor(R.color.app_color));
                mStatusCheck3.setVisibility(View.VISIBLE);
                break;

        }

    }

    @Override
    protected void setListener() {

        findViewById(R.id.ll_delivery_time).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                timeSelector.setMode(TimeSelector.MODE.YMD);
                timeSelector.setCancelable(true);
                timeSelector.show();
            }
        });

        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the shown date text is checked, so a date from the arguments or from the
                // picker is enough to submit.
                if (TextUtils.isEmpty(mDeliveryTime.getText().toString())) {
                    ToastUtils.showToast(mContext, "请选择交房时间", Toast.LENGTH_SHORT);
                } else {
                    // Posted as sticky so the receiving screen gets the values even if it
                    // subscribes after this activity closes.
                    EventBus.getDefault().postSticky(new EnteringDiscDeliveryEvent(time, deliveryStatus));
                    getActivity().finish();
                }
            }
        });
        mStatus1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the highlight and check mark of every state before the clicked one is
                // marked, keeping at most one selected.
                cleanColor();
                mStatus1.setTextColor(mContext.getResources().getColor(R.color.app_color));
                mStatusCheck1.setVisibility(View.VISIBLE);
                deliveryStatus = 0;
            }
        });
        mStatus2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanColor();
                mStatus2.setTextColor(mContext.getResources().getColor(R.color.app_color));
                mStatusCheck2.setVisibility(View.VISIBLE);
                deliveryStatus = 1;
            }
        });
        mStatus3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanColor();
                mStatus3.setTextColor(mContext.getResources().getColor(R.color.app_color));
                mStatusCheck3.setVisibility(View.VISIBLE);
                deliveryStatus=2;
            }
        });
    }

    private void cleanColor() {
        // Walks both lists by the same index, so they must stay the same length and order.
        for (int i = 0; i < views.size(); i++) {
            views.get(i).setTextColor(mContext.getResources().getColor(R.color.text_color_2));
            selectCheck.get(i).setVisibility(View.GONE);
        }
    }

    @Override
    public void handle(long time) {
        // The picker's value overwrites any time passed in, so submit posts the newly picked date.
        this.time = time;
        mDeliveryTime.setText(DateUtil.formatDate(time));

    }
}
