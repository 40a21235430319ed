/*
 * Sets up an automatic, paid repeat of a store action: the user picks an hour interval and a count
 * from two pickers, sees the points cost update, and on confirming sends the choice to
 * HouseApi.refreshAuto. The type, store id and remaining free uses come from the fragment
 * arguments in initData, which also fills both option lists and sets the starting cost. The fields
 * time and number hold the current picks and are shared by the picker callback, the cost display
 * and message(). initData needs the views found in initView.
 */
package com.quanotor.partner.view.netstore;

import com.quanotor.partner.dialog.ConfirmDialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.api.HouseApi;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqAutoRefresh;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.utils.LogUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.widget.dialog.ImitationDalog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class RefreshFragment extends BaseFragment implements View.OnClickListener {

    private TextView mTvDetermine;
    private TextView mTvPrompt;
    private List<String> list1;//时间段
    private List<String> list2;//刷新次数
    private TextView mTvIntegral;
    /**
     * Type code from the arguments; 6 is the only value with free uses and a 1-hour minimum, and
     * types 1 to 3 have their own per-use price in getPerIntegral.
     */
    private int mType;
    private String mTypeString;
    private String houseId;
    /**
     * Chosen interval in hours, sent as-is to the server; initData raises the start to 3 for types
     * other than 6 so it matches the first entry of list1.
     */
    private int time = 1;
    /**
     * Chosen count, from 1 to 10, always list2 position plus one.
     */
    private int number = 1;
    /**
     * Free uses left, read from the "number" argument and forced to 0 for types other than 6.
     */
    private int free = 0;
    private TextView spinner;
    private TextView spinner1;

    public RefreshFragment() {
        list1 = new ArrayList<>();
        list2 = new ArrayList<>();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_refresh;
    }

    @Override
    protected void initView() {
        mTvPrompt = (TextView) findViewById(R.id.tv_number_prompt);
        mTvIntegral = (TextView) findViewById(R.id.integral);
        mTvDetermine = (TextView) findViewById(R.id.tv_determine);
        spinner = (TextView) findViewById(R.id.spinner);
        spinner1 = (TextView) findViewById(R.id.spinner1);
    }


    @Override
    protected void initData(Bundle savedInstanceState) {
        // getArguments() must be set before this runs; the defaults cover missing keys, not a
        // missing bundle.
        mType = getArguments().getInt("type", 0);
        mTypeString = NetStoreLogic.getTypeString(mType);
        setTitle("智能" + mTypeString);
        houseId = getArguments().getString("factoryId");

        free = getArguments().getInt("number", 0);

        // only type 6 has free uses; its hour list also starts at 1 instead of 3
        if (mType != 6) {
            free = 0;
            time = 3;
        }


        if (mType == 6)
            mTvPrompt.setText("您还剩" + free + "次免费" + mTypeString + "次数，免费" + mTypeString
                    + "次数用完后，自动收取积分！设置后下个时间段生效！");
        else
            mTvPrompt.setVisibility(View.GONE);

        // Only uses beyond the free ones are charged, e.g. type 6 with 3 free and number 5 costs
        // (5-3)*10 = 20; at start number is 1, so type 1 shows 75 and type 6 with any free use
        // left shows 0.
        if (number > free) {
            int integral = (number - free) * getPerIntegral(mType);
            mTvIntegral.setText(integral + "积分");
        } else {
            mTvIntegral.setText("0积分");
        }

        // Both pickers get ten entries, but for types other than 6 indices 0 and 1 are skipped, so
        // list1 holds 3 to 10 hours (8 entries) and its first entry equals the initial time of 3.
        for (int i = 0; i < 10; i++) {
            if (mType == 6 || i >= 2)
                list1.add(i + 1 + "小时");
            list2.add(i + 1 + "次");
        }
        spinner.setText(list1.get(0));
        spinner1.setText(list2.get(0));

    }

    @Override
    protected void setListener() {
        mTvDetermine.setOnClickListener(this);
        spinner.setOnClickListener(this);
        spinner1.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_determine:
                analytics.onEvent(mContext, "Smart_pay");
                // Nothing is sent until the user confirms; Check dismisses the dialog and then
                // calls message().
                final ConfirmDialog allPromptDiaLog = new ConfirmDialog(getActivity(), "智能" + NetStoreLogic.getTypeString(mType)
                        + "期间，该网店不能进行手动" + NetStoreLogic.getTypeString(mType), "取消", "确定");
                allPromptDiaLog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                    @Override
                    public void Cancel(View v) {
                        allPromptDiaLog.dismiss();
                    }

                    @Override
                    public void Check(View v) {
                        allPromptDiaLog.dismiss();
                        message();
                    }
                });
                allPromptDiaLog.showPrompt();

                break;
            case R.id.spinner:
                // The picker gets the current pick as a list index, time-1 or number-1; showDialog
                // corrects the hour index for types other than 6.
                showDialog(0, time - 1, list1);
                analytics.onEvent(mContext, "Smart_refresh_time");
                break;
            case R.id.spinner1:
                showDialog(1, number - 1, list2);
                analytics.onEvent(mContext, "Smart_refresh_frequency");
                break;
        }
    }

    /**
     * state 0 edits the interval (time) and any other value edits the count (number); post is the
     * index to preselect, e.g. type 1 with time 5 arrives as 4 and becomes 2, the position of the
     * 5-hour entry in list1.
     */
    public void showDialog(final int state, int post, final List<String> list) {

        // the hour list of other types starts at 3 hours, so shift the position by two
        if (mType != 6)
            if (state == 0)
                post = post - 2;

        ImitationDalog dalog = new ImitationDalog(mContext, post, list);
        dalog.setOnDetermine(new ImitationDalog.DetermineListener() {
            @Override
            public void setDetermine(int position) {
                // The chosen position is turned back into hours with the same offset, so position
                // 2 gives 5 hours for types other than 6 and 3 hours for type 6.
                if (state == 0) {

                    if (mType == 6)
                        time = position + 1;
                    else
                        time = position + 3;

                    spinner.setText(time + "小时");
                } else {
                    number = position + 1;
                    spinner1.setText(number + "次");
                }

                // Cost is recomputed after either picker changes, by the same rule as in initData.
                if (number > free) {
                    int integral = (number - free) * getPerIntegral(mType);
                    mTvIntegral.setText(integral + "积分");
                } else {
                    mTvIntegral.setText("0积分");
                }
            }

        });
        dalog.show();
    }

    /**
     * Sends the store id, interval, count and type to HouseApi.refreshAuto, reading the current
     * picks at send time.
     */
    public void message() {
        // Type 6 is sent as 0; mType keeps its value for the screen.
        int type = mType;
        if (type == 6)
            type = 0;

        HouseApi.refreshAuto(getPhoneState(), new ReqAutoRefresh(houseId, time, number, type), new BeanSubscriber<Data>(mContext) {

            @Override
            public void onResponses(Response<Bean<Data>> response) {
                // On success the hosting activity is closed; the server's message is shown as a
                // toast whether or not the request succeeded.
                if (response.body().isSuccess()) getActivity().finish();
                ToastUtils.showLongToast(mContext, response.body().getMsg());
            }


            @Override
            public void onFailures(NonoException e) {
                LogUtils.handleException(mContext, e);
            }
        });
    }

    /**
     * Points per paid use: 75, 60 and 45 for types 1, 2 and 3, and 10 for every other type,
     * including 6.
     */
    private int getPerIntegral(int type) {
        int integral;
        switch (type) {
            case 1:
                integral = 75;
                break;
            case 2:
                integral = 60;
                break;
            case 3:
                integral = 45;
                break;
            default:
                integral = 10;
        }
        return integral;
    }
}
