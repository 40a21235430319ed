/*
 * Customer management screen with two child pages in one container: a CustomerDynamicFragment and
 * a CordovaFragment loading the customer details URL. The dynamic page reports status changes
 * through a callback that is forwarded to the details page. The left tab's enabled state tells
 * which page is current: when it is disabled the dynamic page is showing. That state drives the
 * more button, which opens an edit/delete sheet on the details page and posts a CustomerMoreEvent
 * on the dynamic page. A confirmed delete calls the server, and on success it posts a sticky
 * TimestampHolder and closes the activity.
 */
package com.quanotor.partner.view.customer;

import com.quanotor.partner.dialog.ActionSheetDialog;
import com.quanotor.partner.dialog.ConfirmDialog;
import com.quanotor.partner.dialog.listener.OnSheetItemClickListener;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvivel.im_sdk.model.TimestampHolder;
import com.quanotor.partner.R;
import com.quanotor.partner.api.CustomerApi;
import com.quanotor.partner.base.AppConstants;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ResCId;
import com.quanotor.partner.event.CustomerMoreEvent;
import com.quanotor.partner.event.EnabledEvent;
import com.quanotor.partner.http.bundle.BundleBuilder;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.utils.LogUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.view.CordovaFragment;
import com.quanotor.partner.widget.ToggleTitleBar;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * @Description : 客户管理页面
 */
public class CustomerAdminiFragment extends BaseFragment implements View.OnClickListener {
    private ToggleTitleBar mTtbToggle;
    private ImageView mIvSourceBack;
    private CustomerDynamicFragment mDetailsFragment;//客户动态
    private CordovaFragment mDetailsCordovaFragment;//客户详情
    private long mCustomerId;
    private TextView mIvMore;
    private long mRelationId;
    private String mCustomerCode;
    /**
     * Changed only by an EnabledEvent received while the dynamic page is showing; read when
     * switching back to that page to decide whether the more button appears.
     */
    private boolean mIsKnockdown = false;//客户是否被抢

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_customer_admin;
    }

    @Override
    protected void initView() {
        setVisibleTitleBar(false);
        mTtbToggle = (ToggleTitleBar) findViewById(R.id.ttb_customer_toggle);
        mIvMore = (TextView) findViewById(R.id.tv_customer_more);
        mIvSourceBack = (ImageView) findViewById(R.id.iv_customer_back);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        mTtbToggle.setTitleRight(R.string.customer_admin_left_right_title);
        mTtbToggle.setTitleLeft(R.string.customer_admin_left_title);
        // Missing id arguments read as 0 and a missing customer_code as null; they are copied
        // unchanged into both child bundles.
        mCustomerId = getArguments().getLong("customer_id", 0);
        mRelationId = getArguments().getLong("relationId");
        mCustomerCode = getArguments().getString("customer_code");
        mDetailsFragment = new CustomerDynamicFragment();
        Bundle details = new Bundle();
        details.putLong("customer_id", mCustomerId);
        details.putString("customer_code", mCustomerCode);
        details.putLong("relationId", mRelationId);
        mDetailsFragment.setArguments(details);
        mDetailsCordovaFragment = new CordovaFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("customer_id", mCustomerId);
        // Example: customer id 12 and relation id 34 append ?customerId=12&relationId=34 to the
        // details base URL.
        bundle.putString("url", AppConstants.getCustomerDetailsUrl() + "?customerId=" + mCustomerId + "&relationId=" + mRelationId);
        mDetailsCordovaFragment.setArguments(bundle);
    }

    @Override
    protected void setListener() {
        // Forwards each status code, name and description from the dynamic page straight into the
        // details page, so both pages stay in step without going through this fragment's state.
        mDetailsFragment.setDataCallBack(new CustomerDynamicFragment.StatusCallback() {

            @Override
            public void callBack(int code, String name, String des) {
                mDetailsCordovaFragment.dataBack(code, name, des);
            }
        });
        mIvMore.setOnClickListener(this);
        mIvSourceBack.setOnClickListener(this);
        mTtbToggle.getTitleLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction transaction = getChildFragmentManager().a();
                // The isAdded guard runs the container call only once per page instance; the other
                // page is touched only while visible.
                if (!mDetailsFragment.isAdded()) {
                    transaction.a(R.id.fl_disc_source_contains, mDetailsFragment);
                }
                if (mDetailsCordovaFragment.isVisible()) {
                    transaction.b(mDetailsCordovaFragment);
                }
                transaction.c(mDetailsFragment);
                transaction.h();
                mTtbToggle.getTitleLeft().setEnabled(false);
                mTtbToggle.getTitleRight().setEnabled(true);
                // On the dynamic page the button follows the flag; on the details page it is
                // always shown.
                mIvMore.setVisibility(mIsKnockdown ? View.GONE : View.VISIBLE);
            }
        });
        mTtbToggle.getTitleRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.onEvent(mContext, "Turf_details_follow_page");
                FragmentTransaction transaction = getChildFragmentManager().a();
                if (!mDetailsCordovaFragment.isAdded()) {
                    transaction.a(R.id.fl_disc_source_contains, mDetailsCordovaFragment);
                }
                if (mDetailsFragment.isVisible()) {
                    transaction.b(mDetailsFragment);
                }
                transaction.c(mDetailsCordovaFragment);
                transaction.h();
                mTtbToggle.getTitleLeft().setEnabled(true);
                mTtbToggle.getTitleRight().setEnabled(false);
                mIvMore.setVisibility(View.VISIBLE);
            }
        });
        // Shows the dynamic page first; the listeners and both fragments must exist before this
        // click.
        mTtbToggle.getTitleLeft().performClick();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_customer_back:
                ((Activity) mContext).finish();
                break;
            case R.id.tv_customer_more:
                // An enabled left tab means the details page is current, so the sheet opens there;
                // on the dynamic page the action is left to subscribers of CustomerMoreEvent.
                if (mTtbToggle.getTitleLeft().isEnabled()) {
                    showDiaLog(new String[]{"编辑", "删除"});
                } else {
                    EventBus.getDefault().post(new CustomerMoreEvent());
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a titleless action sheet from the given labels; it is not cancelled by touches
     * outside, so the user must pick an item or dismiss it by other means.
     */
    private void showDiaLog(String[] arrOper) {
        final ActionSheetDialog dialog = new ActionSheetDialog(mContext, arrOper, null);
        dialog.setTitleVisible(false).show();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnSheetItemClickListener(new OnSheetItemClickListener() {
            @Override
            public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                HashMap<String, String> params = new HashMap<>();
                // Position 0 is the first label, edit: it opens AddCustomerFragment with this
                // customer's id. Any other position is treated as delete.
                if (position == 0) {
                    params.put("option", "edit");
                    Bundle bundle = new BundleBuilder().putLong("customer_id",
                            mCustomerId).getBundle();
                    CustomerAdminiFragment.this.go(AddCustomerFragment.class, bundle);
                } else {
                    params.put("option", "delete");
                    // The delete runs only after the user confirms; cancel just closes the prompt.
                    final ConfirmDialog allPromptDiaLog = new ConfirmDialog(mContext,
                            "删除后不能恢复，确定删除？",
                            "取消", "确定");
                    allPromptDiaLog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void Cancel(View v) {
                            allPromptDiaLog.dismiss();
                        }

                        @Override
                        public void Check(View v) {
                            allPromptDiaLog.dismiss();
                            deleteCustomer(mCustomerId, mRelationId);
                        }
                    });
                    allPromptDiaLog.showDialog();
                }
                // Logged as soon as an item is picked, so a delete that is later cancelled is
                // still counted.
                analytics.onEvent(mContext, "Customer_detailed_operation", params);
            }
        });
    }

    /**
     * The parameters shadow the fields of the same name and carry the same values from the confirm
     * handler.
     */
    private void deleteCustomer(final long mCustomerId, final long mRelationId) {
        CustomerApi.removeCustomerByCid(new ResCId(mCustomerId, mRelationId),
                getPhoneState(),
                new BeanSubscriber<Data>(mContext) {
                    @Override
                    public void onResponses(Response<Bean<Data>> response) {
                        // When the server reports success, a sticky event keeps the deleted
                        // customer's id for subscribers that register later, then the activity
                        // closes. Otherwise the server message is shown as a toast.
                        if (response.f().isSuccess()) {
                            EventBus.getDefault().postSticky(new TimestampHolder(mCustomerId));
                            getActivity().finish();
                        } else {
                            ToastUtils.showShortToast(mContext, response.f().getMsg());
                        }
                    }

                    @Override
                    public void onFailures(NonoException t) {
                        // Network or parsing failures go to the shared exception handler; the
                        // screen stays open.
                        LogUtils.handleException(mContext, t);
                    }
                });
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        if (event instanceof EnabledEvent) {
            // Enabled clears the flag and shows the more button, while disabled sets it and hides
            // the button.
            if (((EnabledEvent) event).getEnabled()) {//可编辑状态
                if (!mTtbToggle.getTitleLeft().isEnabled()) {//当前显示左边页签
                    mIsKnockdown = false;
                    mIvMore.setVisibility(View.VISIBLE);
                }
            } else {
                if (!mTtbToggle.getTitleLeft().isEnabled()) {//当前显示左边页签
                    mIsKnockdown = true;
                    mIvMore.setVisibility(View.GONE);
                }
            }
        }
    }
}
