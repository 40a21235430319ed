/*
 * Shows one customer's status and trace history, loaded from the server on every resume, and lets
 * the user move the customer between statuses 0 to 3 through buttons and action sheets.
 * customerStatus fills the trace list, phone fields and the status-specific buttons, stores the
 * status in cStatus and reports it to an optional StatusCallback. onClick and onOperItemClick
 * branch on that stored status, fill the shared updateCustomers request and call updateCustomer,
 * which then reloads, opens the record screen or finishes the host Activity. The phone fields dial
 * directly or after a permission round trip, remembered in phoneState. A TimestampHolder event is
 * posted when the status ends up different from the first one loaded.
 */
package com.quanotor.partner.view.customer;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.phone.PermissionUtil;
import app.phone.PhoneIntentUtil;

import com.quanotor.partner.dialog.ActionSheetDialog;
import com.quanotor.partner.dialog.model.SheetItem;
import com.quanotor.partner.dialog.listener.OnSheetItemClickListener;

import com.ixvivel.im_sdk.model.TimestampHolder;
import com.quanotor.partner.R;
import com.quanotor.partner.adapter.item.CustomerTraceAdapter;
import com.quanotor.partner.api.CustomerApi2;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.Data;
import com.quanotor.partner.common_lib.ReqCustomerStatus;
import com.quanotor.partner.common_lib.ReqNewUpdateCustomers;
import com.quanotor.partner.common_lib.ResCustomerStatus;
import com.quanotor.partner.event.EnabledEvent;
import com.quanotor.partner.event.ShowSheetDialogEvent;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.http.NonoException;
import com.quanotor.module_base.utils.DensityUtils;
import com.quanotor.partner.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class CustomerDynamicFragment extends BaseFragment implements OnSheetItemClickListener,
                                                                     View.OnClickListener {

    private ListView                  mListView;
    private CustomerTraceAdapter      mAdapter;
    /**
     * Backing list owned jointly with mAdapter; it is cleared and refilled in place, so the
     * adapter only needs notifyDataSetChanged to refresh.
     */
    private List<ResCustomerStatus.TracesBean> mList;
    /**
     * Rebuilt whenever a different item set is needed, so onEventMainThread, onOperItemClick and
     * onDestroy always act on the most recently built sheet.
     */
    private ActionSheetDialog         sheetDialog;
    private TextView                  mTvState;
    private TextView                  mSuccessState;
    private TextView                  mTvexplain;
    private TextView                  mTvName;
    private TextView                  mTvPhone1;
    private TextView                  mTvPhone2;
    private TextView                  mTvModifyState;
    private TextView                  mTvDeal;
    private TextView                  mTRecordm;

    private String[]                  states;
    /**
     * One request object reused by every update path; each path sets cStatus before sending, while
     * fields set by an earlier path stay as they were.
     */
    private ReqNewUpdateCustomers     updateCustomers;
    private StatusCallback            callBack;
    private long                      mCustomerId;
    private long                      mRelationId;
    /**
     * Current status, -1 until the first successful load; after a successful update it holds the
     * requested status rather than a reloaded one.
     */
    private int                       cStatus    = -1;
    /**
     * Status from the last server load only; updates never change it.
     */
    private int                       oldcStatus = -1;
    /**
     * Baseline for posting TimestampHolder: taken from the first load only, and moved forward only
     * when updateCustomer posts the event.
     */
    private int                       changStatus=-1;
    private LinearLayout              mLinButtons;
    private String mCustomerCode;
    private String mCustomerName ;

    public CustomerDynamicFragment() {

    }

    /**
     * Receives the status and both phone numbers after every successful load.
     */
    public interface StatusCallback {
        void callBack(int status, String phone, String otherTel);
    }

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
        mTvPhone1 = (TextView) findViewById(R.id.tv_phone1);
        mTvPhone2 = (TextView) findViewById(R.id.tv_phone2);
        mTvModifyState = (TextView) findViewById(R.id.tv_modify_state);
        mListView = (ListView) findViewById(R.id.listView);
        mTvDeal = (TextView) findViewById(R.id.tv_modify_deal);
        mTRecordm = (TextView) findViewById(R.id.tv_modify_record);

        mLinButtons = (LinearLayout) findViewById(R.id.lin_buttons);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // Missing keys fall back to 0; the fragment must be created with arguments, since
        // getArguments is dereferenced directly.
        mCustomerId= getArguments().getLong("customer_id",0);
        mRelationId= getArguments().getLong("relationId",0);
        mCustomerCode = getArguments().getString("customer_code");
        updateCustomers = new ReqNewUpdateCustomers();
        mList = new ArrayList<>();
        // The adapter is given mList itself, which is why customerStatus mutates that list instead
        // of replacing it.
        mAdapter = new CustomerTraceAdapter(mContext, mList);
        mListView.setAdapter(mAdapter);
        states = new String[]{"标记无效"};
        List<SheetItem> list = new ArrayList<>();

        // Default sheet for statuses 0 and 1; positions 0 and 1 map to the two branches in
        // onOperItemClick cases 0 and 1.
        list.add(new SheetItem("推荐客户", 0));
        list.add(new SheetItem("标记无效",0,true));
        analytics.onEvent(mContext,"No_about_state_operation");
        // The dialog must be built first, because showTitle is called on the instance this call
        // assigns.
        showDiaLogWithColor(list);
        sheetDialog.showTitle(false);
    }

    @Override
    protected void setListener() {
        mTvPhone1.setOnClickListener(this);
        mTvPhone2.setOnClickListener(this);
        mTvModifyState.setOnClickListener(this);
        mTvDeal.setOnClickListener(this);
        mTRecordm.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        Bundle bundle =null;
        switch (v.getId()) {
            case R.id.tv_phone1:
                // Records which field to dial if the permission result arrives later.
                phoneState = 1;
                if (PermissionUtil.checkCallPhonePermission(mContext)) {
                    PhoneIntentUtil.dialNumber(mContext, mTvPhone1.getText().toString().trim());
                } else {
                    requestPermissions(new String[]{PermissionUtil.phoneCallSmsPermissions[1]}, MY_PERMISSIONS_REQUEST_READ_CONTACTS);
                }
                break;
            case R.id.tv_phone2:
                phoneState = 2;
                if (PermissionUtil.checkCallPhonePermission(mContext)) {
                    PhoneIntentUtil.dialNumber(mContext, mTvPhone2.getText().toString().trim());
                } else {
                    requestPermissions(new String[]{PermissionUtil.phoneCallSmsPermissions[1]}, MY_PERMISSIONS_REQUEST_READ_CONTACTS);
                }
                break;
            case R.id.tv_modify_state:
                // The three-item sheet is positioned so that item 0, 1 or 2 becomes status 0, 1 or
                // 2 in onOperItemClick case 3.
                if (cStatus == 3) {
                    analytics.onEvent(mContext,"Invalid_modify_state");
                    states = new String[]{"未约出","已看房","已成交"};
                    showDiaLog(states);
                    sheetDialog.title("请选择您要修改的客户状态");
                    sheetDialog.titleTextSize(14);
                    sheetDialog.showTitle(true).show();

                } else if (cStatus == 0) {
                    analytics.onEvent(mContext,"No_about_state_see_apartment");
                    updateCustomers.setcId(mCustomerId);
                    updateCustomers.setcStatus(1);
                    updateCustomers.setInvalidInfo(null);
                    updateCustomers.setInvalidType(null);
                    updateCustomer(true);


                }
                break;
            case R.id.tv_modify_deal:
                // Requests status 2 with isJump true; for status 2, updateCustomer reloads this
                // screen instead of navigating.
                if (cStatus == 1) {
                    analytics.onEvent(mContext,"Already_checking_complete");
                    updateCustomers.setcId(mCustomerId);
                    updateCustomers.setcStatus(2);
                    updateCustomers.setInvalidInfo(null);//已成交
                    updateCustomers.setInvalidType(null);
                    updateCustomer(true);
                }
                break;
            case R.id.tv_modify_record:

                if (cStatus == 1) {//已看房
                    analytics.onEvent(mContext,"Already_checking_follow");
                    bundle = new Bundle();
                    bundle.putLong("customer_id", mCustomerId);
                    bundle.putInt("status", cStatus);
                    go(CustomerRecordFragment.class, bundle);
                } else if (cStatus == 2) {//已成交
                    // One-item sheet; picking it reaches onOperItemClick case 2, which sends
                    // status 0.
                    states = new String[]{ "未约出"};
                    List<SheetItem> list = new ArrayList<>();
                    list.add(new SheetItem("未约出", 0, true));
                    analytics.onEvent(mContext,"No_about_state_operation");
                    showDiaLogWithColor(list);
                    sheetDialog.title("请选择您要修改的客户状态");
                    sheetDialog.titleTextSize(14);
                    sheetDialog.showTitle(true).show();
                }
                break;
        }

    }

    //通话权限申请返回
    private final int MY_PERMISSIONS_REQUEST_READ_CONTACTS = 10055;
    /**
     * 0 means no pending dial, 1 or 2 names the phone field to dial once permission is granted.
     */
    private int phoneState = 0;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_READ_CONTACTS:
                //判断是否有权限
                boolean isAllGranted = true;
                // 判断是否所有的权限都已经授予了
                for (int grant : grantResults) {
                    if (grant != PackageManager.PERMISSION_GRANTED) {
                        isAllGranted = false;
                        break;
                    }
                }
                if (isAllGranted) {
                    //acquire the permission
                    if (phoneState == 1) {
                        PhoneIntentUtil.dialNumber(mContext, mTvPhone1.getText().toString().trim());
                    } else if (phoneState == 2) {
                        PhoneIntentUtil.dialNumber(mContext, mTvPhone2.getText().toString().trim());
                    }
                }
                break;

            default:
                // Other request codes go to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Builds but does not show the sheet; callers set the title and call show. Outside touches do
     * not dismiss it, and item clicks go to onOperItemClick.
     */
    private void showDiaLog(String... param) {
        sheetDialog = new ActionSheetDialog(mContext, param, null);
        sheetDialog.setItemTextColor(R.color.color_af);
        sheetDialog.setCancelTextColor(R.color.color_af);
        sheetDialog.setCanceledOnTouchOutside(false);
        //设置监听事件
        sheetDialog.setOnOperItemClickListener(this);
    }


    /**
     * Same setup as showDiaLog, but built from SheetItem entries so items can carry their own
     * styling flag.
     */
    private void showDiaLogWithColor(List<SheetItem> list) {
        sheetDialog = new ActionSheetDialog(mContext, list, null);
        sheetDialog.setItemTextColor(R.color.color_af);
        sheetDialog.setCancelTextColor(R.color.color_af);
        sheetDialog.setCanceledOnTouchOutside(false);
        //设置监听事件
        sheetDialog.setOnOperItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume picks up changes made on screens opened from here, such as the
        // record screen.
        customerStatus();


    }

    void customerStatus() {

        // Sends both ids from the arguments plus the value from getPhoneState; the UI is updated
        // only from onResponses.
        CustomerApi2.updateCustomerStatus(new ReqCustomerStatus(mCustomerId, mRelationId), getPhoneState(), new BeanSubscriber<ResCustomerStatus>(mContext) {
            @Override
            public void onResponses(Response<Bean<ResCustomerStatus>> response) {

                if (response.body().isSuccess()) {
                    // Clear then addAll replaces the old traces instead of appending to them.
                    mList.clear();
                    ResCustomerStatus data = response.body().getData();
                    mList.addAll(data.getTraces());
                    mAdapter.notifyDataSetChanged();
                    // The callback sees the raw server status before the status branches below
                    // run.
                    if (callBack != null) {
                        callBack.callBack(data.getCStatus(), data.getPhone(), data.getOtherTel());
                    }
                    mTvPhone1.setText(data.getPhone());//customer
                    // The second number and its divider view1 are hidden when otherTel is null or
                    // empty, and shown again otherwise, since views are reused across reloads.
                    if (TextUtils.isEmpty(data.getOtherTel())) {
                        mTvPhone2.setVisibility(View.GONE);
                        findViewById(R.id.view1).setVisibility(View.GONE);
                    } else {
                        mTvPhone2.setVisibility(View.VISIBLE);
                        findViewById(R.id.view1).setVisibility(View.VISIBLE);
                        mTvPhone2.setText(data.getOtherTel());
                    }
                    mSuccessState.setVisibility(View.GONE);
                    mCustomerName = data.getCName();
                    mTvName.setText(mCustomerName);

                    // changStatus is filled only while still -1, so later reloads keep the first
                    // loaded status as the baseline.
                    oldcStatus = cStatus = data.getCStatus();
                    if (changStatus== -1){
                        changStatus=cStatus;
                    }
                    // Statuses outside 0 to 3 match no branch and leave the previous button layout
                    // in place.
                    if (cStatus == 3) {// 无效
                        mTvState.setText("无效");
                        mTvexplain.setText("该用户为您的无效用户！");
                        mLinButtons.setVisibility(View.VISIBLE);
                        mTvDeal.setVisibility(View.GONE);
                        mTRecordm.setVisibility(View.GONE);
                        mTvModifyState.setVisibility(View.VISIBLE);
                        mTvModifyState.setText("修改状态");
                        mTvModifyState.setTextColor(getResources().getColor(R.color.gray));
                        mTvModifyState.setBackgroundResource(R.drawable.gray_round_corner);
                        // EnabledEvent carries false for statuses 3 and 2 and true for statuses 1
                        // and 0.
                        EventBus.getDefault().post(new EnabledEvent(false));
                        mTvState.setTextColor(ContextCompat.getColor(mContext, R.color.color_c6));

                        // 已成交
                    } else if (cStatus == 2) {
                        mTvState.setText("已成交");
                        mLinButtons.setVisibility(View.VISIBLE);
                        mTvDeal.setVisibility(View.GONE);//已成交
                        mTvModifyState.setVisibility(View.GONE);
                        mSuccessState.setVisibility(View.GONE);
                        mTvDeal.setText("提交成交报告");
                        mTvexplain.setText("恭喜您与客户达成交易！赶快提交成交报告作为你们的交易凭证吧！");
                        EventBus.getDefault().post(new EnabledEvent(false));

                        // For status 2, mTRecordm acts as the change-state button, handled by
                        // onClick case tv_modify_record with cStatus 2.
                        mTRecordm.setText("修改状态");
                        mTvState.setTextColor(ContextCompat.getColor(mContext, R.color.app_color_red));
                        // 已看房
                    } else if (cStatus == 1) {
                        mTvState.setText("已看房");
                        mTvexplain.setText("您已约客户看厂！");
                        mLinButtons.setVisibility(View.VISIBLE);
                        mTRecordm.setVisibility(View.VISIBLE);
                        mTvDeal.setVisibility(View.VISIBLE);
                        mTvModifyState.setVisibility(View.GONE);
                        EventBus.getDefault().post(new EnabledEvent(true));
                        mTvState.setTextColor(ContextCompat.getColor(mContext, R.color.app_color_red));
                        // 未约出
                    } else if (cStatus == 0) {
                        mTvState.setText("未约出");
                        // An empty end time counts as 0 and selects the plain message below.
                        long timeLimit = TextUtils.isEmpty(data.getEndTime()) ? 0 : Long.valueOf(data.getEndTime());
                        if (timeLimit > 0) {
                            mTvexplain.setVisibility(View.VISIBLE);
                            String desStr = "距离客户找房截止时间还有" + timeLimit + "天！\n赶紧约客户出来看房吧";
                            // highlight the day count between the fixed prefix and suffix
                            Spannable span = new SpannableString(desStr);
                            // The prefix is 12 characters and the suffix after the number is 13,
                            // so the span covers exactly the digits: for timeLimit 5 the string
                            // has 26 characters and the span is [12, 13).
                            span.setSpan(new AbsoluteSizeSpan(DensityUtils.dp2px(getContext(), 26)), 12, desStr.length() - 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            span.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_1f)), 12, desStr.length() - 13, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                            mTvexplain.setText(span);
                        }else{
                            mTvexplain.setVisibility(View.VISIBLE);
                            mTvexplain.setText("您已成功添加该客户，赶紧约客户出来看房吧");
                        }
                        mLinButtons.setVisibility(View.VISIBLE);
                        mTRecordm.setVisibility(View.GONE);
                        mTvDeal.setVisibility(View.GONE);
                        mTvModifyState.setVisibility(View.VISIBLE);
                        EventBus.getDefault().post(new EnabledEvent(true));
                        mTvState.setTextColor(ContextCompat.getColor(mContext, R.color.app_color_red));
                    }
                } else {
                    // A server-side failure shows its message; transport failures only reach
                    // onFailures and are logged.
                    ToastUtils.showToast(mContext, response.body().getMsg(), 0);
                }
            }

            @Override
            public void onFailures(NonoException e) {
                com.orhanobut.logger.e.a((Object) e.getDisplayMessage());
            }
        });
    }

    void updateCustomer(final boolean isJump) {
        // Sends the shared request; cStatus is set to the requested status only after the server
        // reports success.
        CustomerApi2.updateCustomers(updateCustomers, getPhoneState(), new BeanSubscriber<Data>() {
            @Override
            public void onResponses(Response<Bean<Data>> response) {
                if (response.body().isSuccess()) {
                    cStatus = updateCustomers.getcStatus();
                    // isJump false comes from sheet choices, which end by closing the host
                    // Activity after the event below.
                    if (!isJump) {
                        if (sheetDialog.isShowing()) {
                            sheetDialog.dismiss();
                        }
                        // Posts when the status differs from the baseline and the last loaded
                        // status was not 2; moving changStatus forward keeps onDestroy from
                        // posting the same change again.
                        if (cStatus!=changStatus&&oldcStatus != 2) {
                            EventBus.getDefault().post(new TimestampHolder(mCustomerId));
                            changStatus = cStatus;
                        }
                        ((Activity) mContext).finish();
                    } else {
                        // Status 2 stays on this screen and reloads; any other status opens the
                        // record screen with that status.
                        if (updateCustomers.getcStatus() == 2) {
                            customerStatus();
                        } else {
                            Bundle bundle = new Bundle();
                            bundle.putLong("customer_id", mCustomerId);
                            bundle.putInt("status", updateCustomers.getcStatus());
                            go(CustomerRecordFragment.class, bundle);
                        }
                    }
                } else {
                    ToastUtils.showToast(mContext, response.body().getMsg(), 0);
                }
            }

            @Override
            public void onFailures(NonoException e) {
                com.orhanobut.logger.e.a((Object) e.getDisplayMessage());
            }
        });
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        // Shows whichever sheet was built last, with its current title setting.
        if(event instanceof ShowSheetDialogEvent) {
            sheetDialog.titleTextSize(14).show();
        }
    }

    @Override
    public void onOperItemClick(AdapterView<?> parent, View view, int position, long id) {
        Bundle bundle = null;
        sheetDialog.dismiss();
        switch (cStatus) {
            case 3://已标无效
                updateCustomers.setcId(mCustomerId);
                // The sheet positions equal the new status: picking the third item, position 2,
                // sends status 2.
                updateCustomers.setcStatus(position);
                updateCustomers.setInvalidType(null);
                updateCustomers.setInvalidInfo(null);
                updateCustomer(false);
                break;

            case 0://未约出
                if (position == 0) {
                    analytics.onEvent(mContext, "Recommended_customers");
                    bundle = new Bundle();
                    bundle.putLong("customer_id", mCustomerId);
                    go(ReferenceCustomerFragment.class, bundle);
                } else if (position == 1) {
                    // Position 1 does not send anything; it sets status 3 on the request and
                    // passes status 3 to the record screen.
                    updateCustomers.setcStatus(3);
                    bundle = new Bundle();
                    bundle.putLong("customer_id", mCustomerId);
                    bundle.putInt("status", updateCustomers.getcStatus());
                    go(CustomerRecordFragment.class, bundle);
                }
                break;

            case 1://已看房
                if (position == 0) {
                    analytics.onEvent(mContext, "Recommended_customers");
                    bundle = new Bundle();
                    bundle.putLong("customer_id", mCustomerId);
                    go(ReferenceCustomerFragment.class, bundle);
                } else if (position == 1) {
                    // Same handling as case 0: position 0 opens the recommendation screen,
                    // position 1 hands status 3 to the record screen.
                    updateCustomers.setcStatus(3);
                    bundle = new Bundle();
                    bundle.putLong("customer_id", mCustomerId);
                    bundle.putInt("status", updateCustomers.getcStatus());
                    go(CustomerRecordFragment.class, bundle);
                }
                break;




            case 2://已成交
                // The status 2 sheet has one item, so position is ignored and status 0 is always
                // sent.
                updateCustomers.setcId(mCustomerId);

                updateCustomers.setcStatus(0);
                updateCustomers.setInvalidType(null);
                updateCustomers.setInvalidInfo(null);
                updateCustomer(false);
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // sheetDialog is first built in initData, so it exists by the time the fragment is
        // destroyed.
        if (sheetDialog.isShowing()) {
            sheetDialog.dismiss();
        }
        // Same test as in updateCustomer; it posts for changes made through the isJump path, which
        // never moves changStatus forward.
        if (cStatus!=changStatus&&oldcStatus != 2) {
            EventBus.getDefault().post(new TimestampHolder(mCustomerId));
        }
    }

    /**
     * Only loads that complete after this call are reported; a load already finished is not
     * replayed.
     */
    public void setDataCallBack(StatusCallback data) {
        this.callBack = data;
    }
}
