/*
 * Lets the user set up a timed automatic operation on a listing (refresh type taken from the
 * fragment arguments), choosing a duration in hours and a number of times, and shows the point
 * cost as the choices change. initData builds the two option lists and the initial cost, the
 * picker dialogs update `hours`/`time` and recompute the cost, and the confirm button opens a tip
 * dialog whose confirmation calls submitRefresh. A successful submit posts a RefreshEvent and
 * closes the host activity.
 */
package com.quanotor.netstore.common;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ToastUtils;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqAutoRefresh;
import com.quanotor.partner.dialog.OptionPickerDialog;
import com.quanotor.partner.dialog.TipDialog;
import com.quanotor.partner.event.RefreshEvent;
import com.quanotor.partner.http.HttpCallback;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.api.HouseApi;
import com.quanotor.partner.log.Logger;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class RefreshFragment extends BaseFragment implements View.OnClickListener {

    private TextView tv_number_prompt;  //积分提示
    private TextView integral;           // 积分
    private TextView tv_determine;  //确定

    private TextView spinner;     // 下拉选择1
    private TextView spinner1;     // 下拉选择2

    /**
     * Selected duration in hours; initData raises it to 3 for every type except 6 so it matches
     * the first option shown.
     */
    private int hours = 1;
    private int time = 1;     // 下拉选择次数
    /**
     * Set to 0 in initData, so the cost is simply time × rate.
     */
    private int baseTime;     // 计算积分的起始次数

    private int refreshType;    //刷新类型
    private int houseType;     // 房源类型
    private String factoryId;  // 房源id

    private List<String> hoursList = new ArrayList<>();
    private List<String> timeList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_refresh;
    }

    @Override
    protected void initView() {
        tv_number_prompt = (TextView) findView(R.id.tv_number_prompt);
        integral = (TextView) findView(R.id.integral);
        tv_determine = (TextView) findView(R.id.tv_determine);

        spinner = (TextView) findView(R.id.spinner);
        spinner1 = (TextView) findView(R.id.spinner1);
    }

    @Override
    protected void initData(Bundle bundle) {
        // Reads the fragment arguments directly, so the fragment must be created with an arguments
        // bundle.
        refreshType = getArguments().getInt("type", 0);
        houseType = getArguments().getInt("houseType");
        setTitle("智能" + RefreshTypes.getName(refreshType));

        factoryId = getArguments().getString("factoryId");
        baseTime = 0;
        tv_number_prompt.setVisibility(View.GONE);
        // With time still at its default of 1 and baseTime 0, the initial cost is one unit; for
        // type 2 that shows "60积分".
        if (time > baseTime) {
            int integers = (time - baseTime) * getPointsPerUnit(refreshType);
            integral.setText(integers + "积分");
        } else {
            integral.setText("0" + "积分");
        }

        // Type 6 gets ten hour options, "1小时" through "10小时"; other types skip i = 0 and 1 and get
        // eight, "3小时" through "10小时". Both cases get ten count options, "1次" through "10次".
        for (int i = 0; i < 10; i++) {
            if (refreshType == 6) {
                hoursList.add((i + 1) + "小时");
            } else if (i >= 2) {
                hoursList.add((i + 1) + "小时");
            }

            timeList.add((i + 1) + "次");
        }

        // 时长选项从3小时开始，默认值与显示的第一项保持一致
        if (refreshType != 6) {
            hours = 3;
        }

        // Shows the first entry of each list, which matches the defaults hours = 3 (or 1 for type
        // 6) and time = 1.
        spinner.setText(hoursList.get(0));
        spinner1.setText(timeList.get(0));

    }

    @Override
    protected void initListener() {
        tv_determine.setOnClickListener(this);
        spinner.setOnClickListener(this);
        spinner1.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_determine) {
            analytics.onEvent(context, "Smart_pay");

            final TipDialog dialog = new TipDialog(getActivity(), "智能" + RefreshTypes.getName(refreshType)
                    + "期间，该网店不能进行手动" + RefreshTypes.getName(refreshType), "取消", "确定");
            dialog.setListener(new TipDialog.TipDialogListener() {
                @Override
                public void onCancel(View v) {
                    dialog.dismiss();
                }

                @Override
                public void onConfirm(View v) {
                    dialog.dismiss();
                    //请求后台数据
                    submitRefresh();
                }
            });
            dialog.showDialog();

        } else if (v.getId() == R.id.spinner) {
            // Passes the current value as a zero-based index; showOptionPicker shifts it for lists
            // that start at 3 hours.
            showOptionPicker(0, hours - 1, hoursList);
            analytics.onEvent(context, "Smart_refresh_time");

        } else if (v.getId() == R.id.spinner1) {
            showOptionPicker(1, time - 1, timeList);
            analytics.onEvent(context, "Smart_refresh_frequency");
        }
    }

    public void showOptionPicker(final int type, int index, List<String> list) {
        int position = index;
        // The hour list for non-6 types starts at 3, so hours = 3 gives index 2 and list position
        // 0.
        if (refreshType != 6 && type == 0) {
            position = index - 2;
        }
        OptionPickerDialog configPickerDialog = new OptionPickerDialog(context, position, list);
        configPickerDialog.setListener(new OptionPickerDialog.OptionPickerListener() {
            @Override
            public void onSelected(int position) {
                // Turns the picked position back into a value: for type 6, position 0 → 1 hour;
                // otherwise position 0 → 3 hours. For counts, position 4 → 5 times.
                if (type == 0) {
                    if (refreshType == 6) {
                        hours = position + 1;
                    } else {
                        hours = position + 3;
                    }
                    spinner.setText(hours + "小时");
                } else {
                    time = position + 1;
                    spinner1.setText(time + "次");
                }
                // Recomputes the cost after either choice; for example type 1 with 4 times gives 4
                // × 75 = 300 points.
                if (time > baseTime) {
                    int integers = (time - baseTime) * getPointsPerUnit(refreshType);
                    integral.setText(integers + "积分");
                } else {
                    integral.setText("0" + "积分");
                }

            }
        });
        configPickerDialog.show();
    }


    /**
     * 提交刷新后台数据
     */
    public void submitRefresh() {
        // The event reports the screen's type (e.g. 6), while the request carries 0.
        final int type = refreshType;
        int requestType = refreshType;
        if (refreshType == 6) {
            // Only the request uses 0; the field keeps its value for later submits.
            requestType = 0;
            analytics.onEvent(context, "InformationManagement_click_renovate");
        } else if (refreshType == 1) {
            analytics.onEvent(context, "InformationManagement_click_top");
        } else if (refreshType == 2) {
            analytics.onEvent(context, "InformationManagement_click_quality");
        } else if (refreshType == 3) {
            analytics.onEvent(context, "InformationManagement_click_recommend");
        }

        // Sends the current hours and count with the adjusted type; the house category comes from
        // the arguments.
        ReqAutoRefresh reqRefreshCard = new ReqAutoRefresh(factoryId, hours, time, requestType);
        reqRefreshCard.setHouseCategory(houseType);

        HouseApi.autoRefresh(getRequestTag(), reqRefreshCard, new HttpCallback<Data>(context) {
            @Override
            public void onSuccess(Response<Bean<Data>> response) {

                // Only a successful body posts the event and finishes the activity; the server
                // message is toasted in both cases.
                if (response.body().isSuccess()) {
                    EventBus.getDefault().post(new RefreshEvent(factoryId, type, hours));
                    getActivity().finish();
                }
                ToastUtils.showShort(response.body().getMsg());
            }

            @Override
            public void onFailure(NonoException e) {
                Logger.log((Object) e.getDisplayMessage());
            }
        });
    }

    /**
     * Points per selected time: 75 for type 1, 60 for type 2, 45 for type 3, and 10 for any other
     * type, including 6.
     */
    private int getPointsPerUnit(int refreshType) {
        switch (refreshType) {
            case 1:
                return 75;
            case 2:
                return 60;
            case 3:
                return 45;
        }
        return 10;
    }

}
