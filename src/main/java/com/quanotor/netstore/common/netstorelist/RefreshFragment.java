/*
 * Lets the user set up a timed automatic action on one property listing by picking an interval in
 * hours and a number of runs, seeing the point cost, confirming, and submitting. initData reads
 * type, houseType, factoryId and the free count from the arguments and fills the option lists. The
 * picker callbacks update refreshHours or refreshTimes and recompute the cost, and
 * submitAutoRefresh sends those fields to the server. Type 6 is the only type that keeps free
 * runs, offers 1-hour and 2-hour intervals and shows the prompt; every other type starts at 3
 * hours.
 */
package com.quanotor.netstore.common.netstorelist;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.orhanobut.logger.Logger;
import com.quanotor.netstore.common.HouseActionHelper;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.R;
import com.quanotor.partner.common_lib.ReqAutoRefresh;
import com.quanotor.partner.dialog.ConfirmDialog;
import com.quanotor.partner.dialog.OptionPickerDialog;
import com.quanotor.partner.event.RefreshEvent;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.ResponseCallback;
import com.quanotor.partner.http.api.ApiService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * 刷新的界面
 */
public class RefreshFragment extends BaseFragment implements View.OnClickListener {
    private int type;
    private TextView promptText;
    private TextView integralText;
    private TextView determineButton;
    private TextView refreshTimeSpinner;
    private TextView refreshCountSpinner;
    /**
     * Stays 1 for type 6; initData changes it to 3 for other types to match their first hour
     * option.
     */
    private int refreshHours = 1;//刷新时间
    private int refreshTimes = 1;//刷新次数
    /**
     * Runs that cost nothing; initData forces this to 0 unless type is 6.
     */
    private int freeCount = 0;//免费刷新的次数
    //刷新时间下拉框数据
    private List<String> hourOptions = new ArrayList<>();
    //刷新次数下拉框数据
    private List<String> timesOptions = new ArrayList<>();
    private String categoryName;
    private String factoryId;
    private int houseType;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_refresh;
    }

    @Override
    protected void initViews() {
        promptText = (TextView) findView(R.id.tv_number_prompt);
        integralText = (TextView) findView(R.id.integral);
        determineButton = (TextView) findView(R.id.tv_determine);
        refreshTimeSpinner = (TextView) findView(R.id.spinner);
        refreshCountSpinner = (TextView) findView(R.id.spinner1);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // getArguments() must be non-null here, holding type, houseType, factoryId and number.
        type = getArguments().getInt("type", 0);
        houseType = getArguments().getInt("houseType");
        categoryName = HouseActionHelper.getActionName(type);
        setTitle("智能" + categoryName);

        factoryId = getArguments().getString("factoryId");
        freeCount = getArguments().getInt("number", 0);
        if (type != 6) {
            freeCount = 0;
        }
        if (type == 6) {
            promptText.setText("您还剩" + freeCount + "次免费" + categoryName + "次数，免费" + categoryName + "次数用完后，自动收取积分！设置后下个时间段生效！");
        } else {
            promptText.setVisibility(View.GONE);
        }

        // Points are charged only for runs above the free count. Example: type 6 with 2 free runs
        // and refreshTimes 5 costs (5 - 2) * 10 = 30 points, while type 1 with one run costs 75.
        if (refreshTimes > freeCount) {
            int score = (refreshTimes - freeCount) * getPointsPerTime(type);
            integralText.setText(score + "积分");
        } else {
            integralText.setText("0积分");
        }
        //初始化下拉列表和刷新次数均为1次
        for (int i = 0; i < 10; i++) {
            if (type == 6 || i >= 2) {
                hourOptions.add(i + 1 + "小时");
            }
            timesOptions.add(i + 1 + "次");
        }
        //时间选项从3小时开始时，默认时间与第一个选项一致
        if (type != 6) {
            refreshHours = 3;
        }
        // Both labels show the first option, which matches refreshHours and refreshTimes as set
        // above.
        refreshTimeSpinner.setText(hourOptions.get(0));
        refreshCountSpinner.setText(timesOptions.get(0));
    }

    @Override
    protected void initListeners() {
        determineButton.setOnClickListener(this);
        refreshTimeSpinner.setOnClickListener(this);
        refreshCountSpinner.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_determine) {
            statistics.onEvent(context, "Smart_pay");
            final ConfirmDialog dialog = new ConfirmDialog(getActivity(), "智能" + HouseActionHelper.getActionName(type) + "期间，该网店不能进行手动" + HouseActionHelper.getActionName(type), "取消", "确定");
            dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                @Override
                public void onCancel(View v) {
                    dialog.dismiss();
                }

                @Override
                public void onConfirm(View v) {
                    dialog.dismiss();
                    submitAutoRefresh();
                }
            });
            dialog.showDialog();
        } else if (v.getId() == R.id.spinner) {
            //选择智能刷新的时间
            showOptionPicker(0, refreshHours - 1, hourOptions);
            statistics.onEvent(context, "Smart_refresh_time");
        } else if (v.getId() == R.id.spinner1) {
            //选择智能刷新的次数
            showOptionPicker(1, refreshTimes - 1, timesOptions);
            statistics.onEvent(context, "Smart_refresh_frequency");
        }
    }

    /**
     * 打开选择界面
     *
     * @param index   为刷新时间/次数
     */
    public void showOptionPicker(final int index, int checked, final List<String> data) {

        // The hour list for types other than 6 starts at 3, so a stored 3 hours becomes 3 - 1 - 2
        // = index 0.
        if (type != 6 && index == 0) {
            checked -= 2;
        }

        OptionPickerDialog optionPickerDialog = new OptionPickerDialog(context, checked, data);
        optionPickerDialog.setOnOptionSelectListener(new OptionPickerDialog.OptionSelectListener() {
            @Override
            public void onOptionSelected(int position) {
                if (index == 0) {
                    //刷新时间
                    if (type == 6) {
                        refreshHours = position + 1;
                    } else {
                        // Inverse of the shift above: position 0 maps back to 3 hours.
                        refreshHours = position + 3;
                    }
                    refreshTimeSpinner.setText(refreshHours + "小时");
                } else {
                    //刷新次数
                    refreshTimes = position + 1;
                    refreshCountSpinner.setText(refreshTimes + "次");
                }
                // Same cost rule as in initData, rerun after either choice changes.
                if (refreshTimes > freeCount) {
                    int num = (refreshTimes - freeCount) * getPointsPerTime(type);
                    integralText.setText(num + "积分");
                } else {
                    integralText.setText("0积分");
                }
            }
        });
        optionPickerDialog.show();
    }

    /**
     * 智能刷新
     */
    public void submitAutoRefresh() {
        // Uses a local copy, so the field keeps its value and the screen still behaves as its own
        // type after a submit.
        int reqType = type;
        // Type 6 is sent to the server as 0; every other type is sent unchanged.
        if (reqType == 6) {
            reqType = 0;
        }

        ReqAutoRefresh req = new ReqAutoRefresh(factoryId, refreshHours, refreshTimes, reqType);
        req.setHouseCategory(houseType);

        ApiService.autoRefresh(getRequestTag(), req, new ResponseCallback<Data>(context) {
            @Override
            public void onSuccess(Response<Bean<Data>> response) {
                // On success the host activity finishes before the event is posted, and the server
                // message is shown whether or not isSuccess() is true.
                if (response.body().isSuccess()) {
                    getActivity().finish();
                    EventBus.getDefault().post(new RefreshEvent());
                }
                ToastUtils.show(context, response.body().getMsg());
            }

            @Override
            public void onFailure(NonoException e) {
                // Failures are only logged here, and the screen stays open.
                Logger.d(e.getDisplayMessage());
            }
        });
    }

    /**
     * 刷新一次所需要的积分数
     */
    private int getPointsPerTime(int type) {
        // Points per run by type: 75 for 1, 60 for 2, 45 for 3, and 10 for any other type,
        // including 6.
        int score = 10;
        switch (type) {
            case 1:
                score = 75;
                break;
            case 2:
                score = 60;
                break;
            case 3:
                score = 45;
                break;
            default:
                score = 10;
                break;
        }
        return score;
    }
}
