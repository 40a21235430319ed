/*
 * Records a follow-up note for one customer or marks the customer invalid, chosen by the status
 * argument. With status 1 (FLAG), the reason buttons are hidden and the user can attach houses
 * picked in CustomerRecordDiscFragment. Each CustomerRecordDiscEvent appends the house's text to
 * the note and its id to discCodes, and submit sends a ReqNewSaveTrace. With status 3, the user
 * picks a reason whose index becomes invalidType, and submit sends a ReqNewUpdateCustomers. Either
 * request closes the activity on success and shows the server message otherwise; with any other
 * status, submit does nothing.
 */
package com.quanotor.partner.view.customer;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.orhanobut.logger.e;
import com.quanotor.partner.R;
import com.quanotor.partner.api.CustomerRecordApi;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqNewSaveTrace;
import com.quanotor.partner.common_lib.ReqNewUpdateCustomers;
import com.quanotor.partner.common_lib.ResSearchFactory;
import com.quanotor.partner.event.CustomerRecordDiscEvent;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.widget.ManyRadioButton;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Response;

public class CustomerRecordFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {
    private EditText mEtContent;
    private ManyRadioButton manyRadioButton;
    /**
     * Status value for follow-up mode; 3 is the other handled value and has no constant.
     */
    public static final int FLAG = 1;
    private TextView mTvPrompt;
    private int status;
    /**
     * Index of the chosen reason; it stays -1 until a button is checked and is sent as "-1" if
     * submitted then.
     */
    private int invalidType = -1;
    /**
     * Both request objects are created once and reused; each submit overwrites the fields it sets.
     */
    private ReqNewUpdateCustomers updateCustomers;
    private ReqNewSaveTrace saveTrace;
    private long mCustomerId;
    private LinearLayout mAddDiscInfo;
    /**
     * Comma-separated ids of attached houses, in the order they were picked; empty means none.
     */
    private String discCodes = "";


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_record;
    }

    @Override
    protected void initView() {
        mTvPrompt = (TextView) findViewById(R.id.tv_prompt);
        manyRadioButton = (ManyRadioButton) findViewById(R.id.rb_state);
        mEtContent = (EditText) findViewById(R.id.et_content);
        mAddDiscInfo = (LinearLayout) findViewById(R.id.ll_add_disc_info);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("跟进记录");
        // Missing keys default to customer id 0 and status 0.
        mCustomerId = getArguments().getLong("customer_id", 0L);
        status = getArguments().getInt("status", 0);
        saveTrace = new ReqNewSaveTrace();
        updateCustomers = new ReqNewUpdateCustomers();
        if (status == FLAG) {
            manyRadioButton.setVisibility(View.GONE);
            mAddDiscInfo.setVisibility(View.VISIBLE);
            mTvPrompt.setVisibility(View.VISIBLE);
            mTvPrompt.setText("您可在这里填写看房的跟踪记录信息");
        } else if (status == 3) {
            setTitle("标记无效");
            mEtContent.setVisibility(View.GONE);
            mAddDiscInfo.setVisibility(View.GONE);
        }
        List<String> list = new ArrayList<>();
        list.add("单帮");
        list.add("不接受中介");
        list.add("不找了");
        list.add("找到");
        list.add("其他");
        // Button order fixes invalidType: the first label is 0 and the fifth is 4.
        manyRadioButton.initData(list, false);
    }

    @Override
    protected void setListener() {
        manyRadioButton.setOnCheckedChangeListener(this);

        mAddDiscInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                analytics.onEvent(mContext, "Insert_DicsInformation");
                go(CustomerRecordDiscFragment.class);
            }
        });

        setRightTitle("提交", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String content = mEtContent.getText().toString().trim();
                if (status == FLAG) {
                    analytics.onEvent(mContext, "Follow_up_records");

                    saveTrace.setcId(mCustomerId);
                    saveTrace.setcStatus(status);
                    saveTrace.setTraceInfo(content);
                    // houseIds is set only when something was attached, so an empty string is
                    // never sent.
                    if (!TextUtils.isEmpty(discCodes)) {
                        saveTrace.setHouseIds(discCodes);
                    }
                    saveTrace();
                } else if (status == 3) {
                    HashMap<String, String> map = new HashMap<>();
                    // The reason index is sent to analytics as text under the key tag.
                    map.put("tag", "" + invalidType);
                    analytics.onEvent(mContext, "Tag_invalid", map);
                    updateCustomers.setcId(mCustomerId);
                    updateCustomers.setcStatus(status);
                    updateCustomers.setInvalidInfo(content);
                    // Sent as text, e.g. "2" for the third reason; the note sent with it is the
                    // trimmed field text even while the field is hidden.
                    updateCustomers.setInvalidType(String.valueOf(invalidType));
                    updateCustomer();
                }

            }
        });
    }


    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // index of the checked button relative to the first child's id
        invalidType = checkedId - radioGroup.getChildAt(0).getId();
        // Index 4 is the fifth label, the only reason that asks for typed text.
        if (invalidType == 4) {
            mEtContent.setHint("输入其他原因");
            mEtContent.setVisibility(View.VISIBLE);
        } else {
            mEtContent.setVisibility(View.GONE);
        }
    }

    void saveTrace() {
        CustomerRecordApi.saveNewTrace(saveTrace, getPhoneState(), new BeanSubscriber<Data>() {
            @Override
            public void onResponses(Response<Bean<Data>> response) {
                // Success closes the host activity, so mContext must be an Activity here.
                if (response.body().isSuccess()) {
                    ((Activity) mContext).finish();
                } else {
                    ToastUtils.showToast(mContext, response.body().getMsg(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailures(NonoException error) {
                // The failure's display message is passed to e.a, and the screen stays open for
                // another try.
                e.a(error.getDisplayMessage());
            }
        });
    }

    void updateCustomer() {
        CustomerRecordApi.updateCustomers(updateCustomers, getPhoneState(), new BeanSubscriber<Data>() {
            @Override
            public void onResponses(Response<Bean<Data>> response) {
                // Same outcome handling as saveTrace: finish on success, show the server message
                // otherwise.
                if (response.body().isSuccess()) {
                    ((Activity) mContext).finish();
                } else {
                    ToastUtils.showToast(mContext, response.body().getMsg(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailures(NonoException error) {
                e.a(error.getDisplayMessage());
            }
        });
    }

    @Override
    public void onEventMainThread(Object object) {
        super.onEventMainThread(object);
        // Other event types are left to the base handling called above.
        if (object instanceof CustomerRecordDiscEvent) {
            ResSearchFactory.ListBean bean = ((CustomerRecordDiscEvent) object).getBean();
            String content = mEtContent.getText().toString();
            // The picked house is appended to whatever is already typed, as title(houseCode), and
            // the cursor then moves to the end.
            StringBuffer sb = new StringBuffer().append(content).append(bean.getTitle())
                    .append("(").append(bean.getHouseCode()).append(")");
            mEtContent.setText(sb.toString());
            mEtContent.setSelection(mEtContent.getText().length());
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(discCodes);
            // A comma goes only between ids: "" becomes "12", then "12,34".
            if (!TextUtils.isEmpty(discCodes)) {
                stringBuffer.append(",");
            }
            stringBuffer.append(bean.getHouseId());
            discCodes = stringBuffer.toString();
        }
    }
}
