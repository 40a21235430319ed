/*
 * Loads and shows one customer's follow-up status and trace history. On data init, the customer
 * and relation ids from the fragment arguments are sent in a status request. A successful reply
 * refills the trace list shared with the adapter, shows the customer name, and picks a state
 * label, color and explanation from the returned status code. An unsuccessful reply shows the
 * server message as a toast, and a request error is only logged.
 */
package com.quanotor.partner.view.customer;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.quanotor.partner.R;
import com.quanotor.partner.adapter.item.CustomerTraceAdapter;
import com.quanotor.partner.api.CustomerApi2;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqCustomerStatus;
import com.quanotor.partner.common_lib.ResCustomerStatus;
import com.quanotor.partner.http.format.DateUtil;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.module_base.utils.DensityUtils;
import com.quanotor.partner.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * 用户动态 List tab页
 */
public class CustomerDynamicByTakeFragment extends BaseFragment {
    /**
     * The adapter is built with this same list instance, so it is cleared and refilled in place
     * and then the adapter is notified, rather than being replaced.
     */
    private List<ResCustomerStatus.TracesBean> mList;
    private CustomerTraceAdapter mAdapter;
    private TextView mTvState, mTvexplain, mSuccessState, mTvName;
    private ListView mListView;
    /**
     * Stays -1 until a successful reply arrives; only the codes 0 to 3 change the state views.
     */
    private int cStatus = -1;//客户状态
    private String mCustomerName;
    private long mCustomerId, mRelationId;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_dynamic;
    }

    @Override
    protected void initView() {
        mTvState = (TextView) findViewById(R.id.tv_state);
        mSuccessState = (TextView) findViewById(R.id.tv_success_state);
        mTvexplain = (TextView) findViewById(R.id.tv_explain);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mListView = (ListView) findViewById(R.id.listView);
        findViewById(R.id.tv_phone1).setVisibility(View.GONE);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Both ids default to 0 when missing, but the arguments bundle itself must be set. This
        // method also uses mListView, so initView has to run before it.
        mCustomerId = getArguments().getLong("customer_id", 0);
        mRelationId = getArguments().getLong("relationId", 0);
        mList = new ArrayList<>();
        mAdapter = new CustomerTraceAdapter(mContext, mList);
        mListView.setAdapter(mAdapter);
        customerStatus();
    }

    @Override
    protected void setListener() {
    }

    /**
     * 关联的客户信息更新过跟踪动态
     */
    void customerStatus() {

        // One request is sent per initData call. The callbacks update views through mContext and
        // the fields found in initView.
        CustomerApi2.updateCustomerStatus(new ReqCustomerStatus(mCustomerId, mRelationId), getPhoneState(), new BeanSubscriber<ResCustomerStatus>(mContext) {
            @Override
            public void onResponses(Response<Bean<ResCustomerStatus>> response) {
                if (response.body().isSuccess()) {
                    // Clearing first makes a repeated load replace the old traces instead of
                    // appending to them.
                    mList.clear();
                    ResCustomerStatus data = response.body().getData();
                    mList.addAll(data.getTraces());
                    mAdapter.notifyDataSetChanged();
                    mSuccessState.setVisibility(View.GONE);
                    mCustomerName = data.getCName();
                    mTvName.setText(mCustomerName);
                    cStatus = data.getCStatus();
                    // Each known code sets the label, its color and the explanation text. Any
                    // other code leaves these views as the layout defines them.
                    if (cStatus == 3) {
                        mTvState.setText("无效");
                        mTvexplain.setText("该用户为您的无效用户！");
                        mTvState.setTextColor(ContextCompat.getColor(mContext, R.color.color_c6));
                    } else if (cStatus == 2) {
                        mTvState.setText("已成交");
                        mSuccessState.setVisibility(View.GONE);
                        mTvexplain.setText("恭喜您与客户达成交易！赶快提交成交报告作为你们的交易凭证吧！");
                        mTvState.setTextColor(ContextCompat.getColor(mContext, R.color.app_color_red));
                    } else if (cStatus == 1) {
                        mTvState.setText("已看房");
                        mTvexplain.setText("您已约客户看厂！");
                        mTvState.setTextColor(ContextCompat.getColor(mContext, R.color.app_color_red));
                    } else if (cStatus == 0) {
                        mTvState.setText("未约出");
                        // Whether this day count is positive decides between the countdown text
                        // and the fallback message.
                        long daysLeft = DateUtil.daysUntil(data.getCloseTime());
                        if (daysLeft > 0) {//距离截止时间还剩的天数
                            mTvexplain.setVisibility(View.VISIBLE);
                            String text = "距离客户找房截止时间还有" + daysLeft + "天！\n赶紧约客户出来看房吧";
                            SpannableString spannableString = new SpannableString(text);
                            AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(DensityUtils.dpToPx(getContext(), 26.0F));
                            // The text before the number is 12 characters and the text after it is
                            // 13, so the span covers exactly the digits. For example, with
                            // daysLeft 5 the text is 26 characters long, the span runs from 12 to
                            // 13, and only "5" is enlarged.
                            spannableString.setSpan(absoluteSizeSpan, 12, spannableString.length() - 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            // Uses the same range as the size span, so the color applies to the
                            // same digits.
                            spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_1f)), 12, spannableString.length() - 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            mTvexplain.setText(spannableString);
                        } else {
                            // Covers zero or negative days, where a countdown would make no sense.
                            mTvexplain.setVisibility(View.VISIBLE);
                            mTvexplain.setText("您已成功添加该客户，赶紧约客户出来看房吧");
                        }
                        mTvState.setTextColor(ContextCompat.getColor(mContext, R.color.app_color_red));
                    }
                } else {
                    // The list, name and state views keep their previous content in this case.
                    ToastUtils.showToast(mContext, response.body().getMsg(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onFailures(NonoException error) {
                // Only logged. No toast is shown, and the views keep whatever they showed before.
                com.orhanobut.logger.Logger.d((Object) error.getDisplayMessage());
            }
        });
    }


}
