/*
 * Builds the commission step of a deal report: owner and customer commission amounts with their
 * sum, expected payment dates, a commission standard, and a list of broker rows, each with a split
 * percentage and a side. Data arrives through fragment arguments (an existing trade's details when
 * editing, plus the request bean being assembled) and is shown in the views. Edits come back
 * through dialogs, through sub-fragments that answer via onEventMainThread, and through row click
 * handlers. Two lists stay paired by index: views holds the inflated broker rows and mList holds
 * the broker chosen for the row at the same position. On submit, setReqTradeSave copies the form
 * into tradeSave, validation runs, and after confirmation submit sends it.
 */
package com.quanotor.partner.view.trade;

import com.quanotor.partner.dialog.ConfirmDialog;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quanotor.partner.R;
import com.quanotor.partner.api.TradeRequests;
import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.listener.SimpleTextWatcher;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.base.fragment.SelectItemFragment;
import com.quanotor.partner.common_lib.Bean;
import com.quanotor.partner.common_lib.ReqTradeSave;
import com.quanotor.partner.common_lib.ResContactSearchList;
import com.quanotor.partner.common_lib.ResTradeDetails;
import com.quanotor.partner.common_lib.ResTradeSave;
import com.quanotor.partner.common_lib.SelectItem;
import com.quanotor.partner.common_lib.SelectWithItem;
import com.quanotor.partner.event.CloseReportEvent;
import com.quanotor.partner.event.ReportBrokerEvent;
import com.quanotor.partner.event.SelectItemEvent;
import com.quanotor.partner.http.client.BeanSubscriber;
import com.quanotor.partner.http.NonoException;
import com.quanotor.partner.http.format.DateUtil;
import com.quanotor.partner.utils.LogUtils;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.utils.ViewHelper;
import com.quanotor.partner.view.mine.fragment.BrokerSearchFragment;
import com.quanotor.partner.widget.timeselector.TimeSelector;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * 成交报告-提交
 */
public class UploadReportSubmitFragment extends BaseFragment {
    /**
     * Holds the most recently opened date picker; both date fields replace it on every tap.
     */
    private TimeSelector diaLog;
    private TextView mOwnerCommissionTime;  // 选择业主支付佣金时间
    private TextView mCustomerCommissionTime; // 选择客户支付佣金时间
    private TextView mAllCommission; // 总佣金
    private EditText mOwnerCommission; // 业主佣金
    private EditText mCustomerCommission; // 客户佣金
    private LinearLayout mListView; // 经纪人列表
    private TextView mAddBroker; // 添加经纪人
    /**
     * Raw time values from TimeSelector or the loaded trade; they stay 0 until picked or loaded
     * and are copied into tradeSave by setReqTradeSave.
     */
    private long mOwnerCommissionTimeLong;
    private long mCustomerCommissionTimeLong;

    /**
     * Non-null only when an existing trade is being edited; its presence is what sets isEdit.
     */
    private ResTradeDetails resTradeDetails;
    //收佣标准
    private TextView mCommissionStandard;

    /**
     * Request bean received by argument; this fragment fills its commission fields, and its
     * condition value decides which classification options a broker row offers.
     */
    private ReqTradeSave tradeSave;
    /**
     * When true, setReqTradeSave copies each broker's id into the request so existing commission
     * records are sent back with their ids.
     */
    private boolean isEdit;

    /**
     * Inflated broker rows in screen order; a row's position here is the index used as the
     * SelectItem tag, the BrokerSearchFragment index and the mList index.
     */
    private List<View> views = new ArrayList<>();
    /**
     * Broker chosen for each row at the same index; it can be shorter than views while trailing
     * rows have no broker picked yet.
     */
    private List<ResContactSearchList.ListBean.UsersBean> mList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_upload_report_submit;
    }

    @Override
    protected void initView() {
        // Only looks up views and bolds the two section headers; listeners and data come later in
        // setListener and initData.
        TextView mCommissionSituation = (TextView) findViewById(R.id.tv_commission_situation_title);
        TextView mCommissionMatchingTitle = (TextView) findViewById(R.id.tv_commission_match_title);
        mCommissionSituation.getPaint().setFakeBoldText(true);
        mCommissionMatchingTitle.getPaint().setFakeBoldText(true);

        mOwnerCommissionTime = (TextView) findViewById(R.id.tv_owner_commission_time);
        mCustomerCommissionTime = (TextView) findViewById(R.id.tv_customer_commission_time);

        mAllCommission = (TextView) findViewById(R.id.tv_all_commission);
        mCommissionStandard = (TextView) findViewById(R.id.tv_commission_standard);
        mOwnerCommission = (EditText) findViewById(R.id.et_owner_commission);
        mCustomerCommission = (EditText) findViewById(R.id.et_customer_commission);

        mListView = (LinearLayout) findViewById(R.id.ll_broker_list);
        mAddBroker = (TextView) findViewById(R.id.tv_add_broker);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        ViewHelper.alignText((TextView) findViewById(R.id.tv_owner_commission_title), 4);
        ViewHelper.alignText((TextView) findViewById(R.id.tv_customer_commission_title), 4);
        ViewHelper.alignText((TextView) findViewById(R.id.tv_all_commission_title), 4);
        ViewHelper.alignText((TextView) findViewById(R.id.tv_commission_standard_title), 4);

        setTitle("成交报告");

        // Row 0 is created before the arguments are read, so isEdit is still false and the row is
        // prefilled with the current user's name and branch; in edit mode setData overwrites those
        // texts afterwards.
        addBroker(false);
        // Keeps the keyboard hidden when the page opens and pans the window rather than resizing
        // it when an input gains focus.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        resTradeDetails = (ResTradeDetails) getArguments().getSerializable("customer_trade_details");
        tradeSave = (ReqTradeSave) getArguments().getSerializable("customer_trade_bean");

        // Editing fills the form from the loaded trade; a new report instead seeds mList with the
        // current user so that mList[0] pairs with row 0.
        if (resTradeDetails != null) {
            isEdit = true;
            setData();
        } else {
            //把自己先添加进去
            ResContactSearchList.ListBean.UsersBean bean = new ResContactSearchList.ListBean.UsersBean();
            // The user id is parsed with Long.valueOf, so it must be numeric text.
            bean.setUserId(Long.valueOf(BaseApplication.instance.getUserIdValue()));
            bean.setUserName(BaseApplication.instance.getUserName());
            bean.setBranchName(BaseApplication.instance.getBranchName());

            mList.add(bean);
        }
    }

    /**
     * 为编辑成交数据赋值
     */
    private void setData() {
        // Copies the three amounts as text into their fields; the total shown is the stored total,
        // not a fresh sum.
        mOwnerCommission.setText(resTradeDetails.getCommission().getOwnerCommission());
        mCustomerCommission.setText(resTradeDetails.getCommission().getCustomerCommission());
        mAllCommission.setText(resTradeDetails.getCommission().getCommissionTotal());
        mCustomerCommissionTimeLong = resTradeDetails.getCommission().getCustomerPredictProceedsDate();
        mOwnerCommissionTimeLong = resTradeDetails.getCommission().getOwnerPredictProceedsDate();

        // Stored dates of 10000 or less are shown as empty text; for example 0 displays nothing,
        // while the raw value is still kept in the field and sent back.
        mCustomerCommissionTime.setText(mCustomerCommissionTimeLong > 10000 ? DateUtil.formatDate(mCustomerCommissionTimeLong) : "");
        mOwnerCommissionTime.setText(mOwnerCommissionTimeLong > 10000 ? DateUtil.formatDate(mOwnerCommissionTimeLong) : "");

        //收佣标准
        tradeSave.setCommissionStandard(resTradeDetails.getCommission().getCommissionStandard());
        tradeSave.setCommissionStandardOther(resTradeDetails.getCommission().getCommissionStandardOther());
        if (tradeSave.getCommissionStandard() == 3) {
            mCommissionStandard.setText(tradeSave.getCommissionStandardOther());
        } else {
            mCommissionStandard.setText(tradeSave.getCommissionStandardText());
        }

        List<ResTradeDetails.CommissionBean.CommissionsBean> commissions = resTradeDetails.getCommission().getCommissions();

        // The first commission reuses row 0 from initData and each later one inflates a deletable
        // row, so 3 commissions give rows 0, 1 and 2 paired with mList entries 0, 1 and 2.
        for (int i = 0; i < commissions.size(); i++) {
            ResTradeDetails.CommissionBean.CommissionsBean bean = commissions.get(i);

            ResContactSearchList.ListBean.UsersBean usersBean = new ResContactSearchList.ListBean.UsersBean();

            usersBean.setId(bean.getId());
            usersBean.setUserId(bean.getUserId());
            usersBean.setUserName(bean.getUserName());
            usersBean.setBranchName(bean.getBranchName());
            usersBean.setBranchId(bean.getBranchId());
            usersBean.setPhotoUrl(bean.getUrl());

            usersBean.setUserType(bean.getUserType());
            usersBean.setType(bean.getType());
            usersBean.setCommission(bean.getCommission());
            usersBean.setSide(bean.getSide());
            usersBean.setPhotoUrl(bean.getUrl());

            mList.add(usersBean);
            if (i != 0) {
                addBroker(true);
            }
        }

        // Second pass fills each row's labels and inputs from the broker at the same index,
        // including the saved percentage and side.
        for (int j = 0; j < views.size(); j++) {
            LinearLayout linearLayout = (LinearLayout) views.get(j);
            if (mList.size() > 0) {
                ResContactSearchList.ListBean.UsersBean bean = mList.get(j);
                TextView tvBrokerName = (TextView) linearLayout.findViewById(R.id.tv_broker_name);
                TextView tvBrokerBranch = (TextView) linearLayout.findViewById(R.id.et_broker_branch);
                TextView tvBrokerClassify = (TextView) linearLayout.findViewById(R.id.tv_broker_classify);
                EditText etBrokerProportion = (EditText) linearLayout.findViewById(R.id.et_broker_proportion);
                EditText etBrokerEdge = (EditText) linearLayout.findViewById(R.id.et_broker_edge);

                tvBrokerName.setText(bean.getUserName());
                tvBrokerBranch.setText(bean.getBranchName());
                tvBrokerClassify.setText(bean.getTypeText());

                etBrokerProportion.setText(bean.getCommission());
                etBrokerEdge.setText(bean.getSide());
            }
        }
    }

    @Override
    protected void setListener() {
        // Recomputes the total as integer owner plus integer customer; when one side is empty the
        // total just copies the other side's text. For example owner "3000" and customer "2000"
        // give "5000", and clearing the owner then shows "2000". Both texts go through
        // Integer.valueOf when both are present.
        mOwnerCommission.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            protected void onChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    if (!TextUtils.isEmpty(mCustomerCommission.getText().toString())) {
                        mAllCommission.setText(String.valueOf(Integer.valueOf(s.toString()) + Integer.valueOf(mCustomerCommission.getText().toString())));
                    } else {
                        mAllCommission.setText(s.toString());
                    }
                } else {
                    mAllCommission.setText(mCustomerCommission.getText().toString());
                }
            }
        });

        // Mirror of the owner watcher, so the total follows whichever field is edited.
        mCustomerCommission.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            protected void onChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())) {
                    if (!TextUtils.isEmpty(mOwnerCommission.getText().toString())) {
                        mAllCommission.setText(String.valueOf(Integer.valueOf(s.toString()) + Integer.valueOf(mOwnerCommission.getText().toString())));
                    } else {
                        mAllCommission.setText(s.toString());
                    }
                } else {
                    mAllCommission.setText(mOwnerCommission.getText().toString());
                }
            }
        });

        //选择业主支付佣金日期
        mOwnerCommissionTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                diaLog = new TimeSelector(mContext, new TimeSelector.OnTimeSelectListener() {
                    @Override
                    public void handle(long time) {
                        mOwnerCommissionTimeLong = time;
                        String formatDate = DateUtil.formatDate(time);
                        mOwnerCommissionTime.setText(formatDate);
                    }
                }, TimeSelector.STYLE.NO_LIMIT);

                diaLog.setMode(TimeSelector.MODE.YMD);
                diaLog.setCancelable(true);
                diaLog.show();
            }
        });

        //选择客方支付佣金日期
        mCustomerCommissionTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same picker flow for the customer date, writing mCustomerCommissionTimeLong.
                diaLog = new TimeSelector(mContext, new TimeSelector.OnTimeSelectListener() {
                    @Override
                    public void handle(long time) {
                        mCustomerCommissionTimeLong = time;
                        String formatDate = DateUtil.formatDate(time);
                        mCustomerCommissionTime.setText(formatDate);
                    }
                }, TimeSelector.STYLE.NO_LIMIT);

                diaLog.setMode(TimeSelector.MODE.YMD);
                diaLog.setCancelable(true);
                diaLog.show();
            }
        });

        //选择收佣标准
        mCommissionStandard.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the options with the current standard checked; the "其他" entry carries an
                // input prefilled with the current free text. Tag 60 marks the result as a
                // commission standard, so onEventMainThread can tell it apart from broker
                // classification results, which use the row index as their tag.
                Bundle bundle = new Bundle();
                ArrayList<SelectItem> selectItems = new ArrayList<>();
                selectItems.add(new SelectItem("半佣", 0, tradeSave.getCommissionStandard() == 0));
                selectItems.add(new SelectItem("全佣", 1, tradeSave.getCommissionStandard() == 1));
                selectItems.add(new SelectItem("双佣", 2, tradeSave.getCommissionStandard() == 2));

                ArrayList<SelectWithItem> items = new ArrayList<>();
                items.add(new SelectWithItem(tradeSave.getCommissionStandardOther(), "", 6));
                selectItems.add(new SelectItem("其他", 3, tradeSave.getCommissionStandard() == 3, items));
                bundle.putBoolean("hasOther", true);
                bundle.putInt(SelectItemFragment.TAG, 60);
                bundle.putParcelableArrayList("list", selectItems);
                bundle.putString("title", "收佣标准");
                go(SelectItemFragment.class, bundle);
            }
        });

        // Adds an empty deletable row; mList only grows when a broker is picked for it through
        // setBrokerData.
        mAddBroker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addBroker(true);
            }
        });

        //提交
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                analytics.onEvent(mContext, "Deal_report_commission_submit");

                // Checks run in order: no brokers at all, then more rows than picked brokers (for
                // example 3 rows but 2 brokers), then the built commissions are checked for
                // classification, for filled percentages and for a sum of 100.
                if (mList.size() == 0) {
                    ToastUtils.showToast(mContext, "经纪人不能为空", Toast.LENGTH_SHORT);
                } else if (views != null && views.size() > mList.size()) {
                    ToastUtils.showToast(mContext, "经纪人不能为空", Toast.LENGTH_SHORT);
                } else {
                    // Must run before the checks below because they read the commission list that
                    // setReqTradeSave stores in tradeSave.
                    boolean isAll = setReqTradeSave();
                    if (!isLegalBrokerClassify(tradeSave.getCommissions())) {
                        ToastUtils.showToast(mContext, "经纪人所属分类不能为空", Toast.LENGTH_SHORT);
                    } else if (!isAll) {
                        ToastUtils.showToast(mContext, "请填写分佣比例", Toast.LENGTH_SHORT);
                    } else if (!isLegalBrokerPercent(tradeSave.getCommissions())) {
                        ToastUtils.showToast(mContext, "所有经纪人分佣比例之和需等于100", Toast.LENGTH_SHORT);
                    } else {
                        // Only the confirm button of the dialog calls submit; cancel just closes
                        // it.
                        final ConfirmDialog dialog = new ConfirmDialog(mContext, getString(R.string.upload_report_submit_dialog));
                        dialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                            @Override
                            public void Cancel(View v) {
                                dialog.dismiss();
                            }

                            @Override
                            public void Check(View v) {
                                dialog.dismiss();
                                submit();
                            }
                        });
                        dialog.showDialog();
                    }
                }
            }
        });
    }

    /**
     * 检查所有经纪人是否都选择了所属分类
     */
    private boolean isLegalBrokerClassify(List<ReqTradeSave.TracesBean> list) {
        // Returns false at the first entry whose type is -1, the value set when a row's
        // classification is cleared; otherwise, including for an empty list, it returns true.
        boolean isLegal = false;
        for (int i = 0; i < list.size(); i++) {
            ReqTradeSave.TracesBean bean = list.get(i);
            if (bean.getType() == -1) {
                return isLegal;
            }
        }
        return !isLegal;
    }

    /**
     * 检查所有经纪人分佣比例之和是否等于100
     */
    private boolean isLegalBrokerPercent(List<ReqTradeSave.TracesBean> list) {
        // Sums every non-empty percentage as a double, treating empty ones as 0, and accepts the
        // total when it lies within 1e-6 of 100, so fractional splits such as 33.3 + 33.3 + 33.4
        // pass despite floating-point rounding.
        boolean isLegal = false;
        double percent = 0;
        for (int i = 0; i < list.size(); i++) {
            ReqTradeSave.TracesBean bean = list.get(i);
            String commission = bean.getCommission();
            if (!TextUtils.isEmpty(commission)) {
                percent = percent + Double.valueOf(commission);
            }
        }
        if (Math.abs(percent - 100) < 1e-6) {
            return !isLegal;
        }
        return isLegal;
    }

    /**
     * 发送数据
     */
    private void submit() {
        // Sends the assembled tradeSave together with getPhoneState; both callbacks hide the
        // loading indicator.
        TradeRequests.saveTrade(tradeSave, getPhoneState(), new BeanSubscriber<ResTradeSave>(mContext) {
            @Override
            public void onResponses(Response<Bean<ResTradeSave>> response) {
                hideInitLoading();
                // On success it posts a sticky CloseReportEvent, which EventBus also delivers to
                // subscribers that register later, opens the success page with the returned report
                // id and finishes the host activity; otherwise it shows the server's message.
                if (response.body().isSuccess()) {
                    EventBus.getDefault().postSticky(new CloseReportEvent());
                    ToastUtils.showShortToast(mContext, "提交成功!");
                    Bundle bundle = new Bundle();
                    bundle.putLong("tradeReportId", response.body().getData().getTradeReportId());
                    go(UploadReportSuccessFragment.class, bundle);
                    getActivity().finish();
                } else {
                    ToastUtils.showShortToast(mContext, response.body().getMsg());
                }
            }

            @Override
            public void onFailures(NonoException e) {
                hideInitLoading();
                // Transport or parsing failures are passed to LogUtils for handling.
                LogUtils.handleException(mContext, e);
            }
        });
    }

    /**
     * 判断经纪人姓名、分行是否都为空
     */
    private boolean isNoNullInBroker(LinearLayout linearLayout) {
        // Returns true when both the name and the branch text of the row are empty, meaning no
        // broker has been shown in it.
        TextView tvBrokerName = (TextView) linearLayout.findViewById(R.id.tv_broker_name);
        TextView tvBrokerBranch = (TextView) linearLayout.findViewById(R.id.et_broker_branch);
        return TextUtils.isEmpty(tvBrokerName.getText().toString()) && TextUtils.isEmpty(tvBrokerBranch.getText().toString());
    }

    /**
     * 收集经纪人分佣信息，返回是否每个经纪人都填写了分佣比例
     */
    private boolean setReqTradeSave() {
        // Walks the rows in screen order and stops at the first row whose name and branch are both
        // blank, so neither that row nor any later row reaches the request.
        List<ReqTradeSave.TracesBean> list = new ArrayList<>();
        boolean isAll = true;

        for (int i = 0; i < views.size(); i++) {
            ReqTradeSave.TracesBean tracesBean = new ReqTradeSave.TracesBean();
            LinearLayout linearLayout = (LinearLayout) views.get(i);
            if (isNoNullInBroker(linearLayout)) {
                break;
            }

            // The lookup yields i for this row; broker identity fields are copied only when mList
            // has a broker at that index, otherwise the entry keeps its default values.
            int index = views.indexOf(linearLayout);
            if (index >= 0) {
                if (index < mList.size()) {
                    ResContactSearchList.ListBean.UsersBean bean = mList.get(index);
                    // Ids are copied only when editing, so that saved commission records are sent
                    // back with their ids.
                    if (isEdit) {
                        tracesBean.setId(bean.getId());
                    }
                    tracesBean.setUserId(bean.getUserId());
                    tracesBean.setUserName(bean.getUserName());
                    tracesBean.setBranchName(bean.getBranchName());
                    tracesBean.setType(bean.getType());
                    tracesBean.setUserType(bean.getUserType());
                }
            }

            // Side and percentage come from the row's inputs rather than from mList, so typed
            // changes are captured; an empty percentage is still added but clears isAll.
            EditText etBrokerProportion = (EditText) linearLayout.findViewById(R.id.et_broker_proportion);
            EditText etBrokerEdge = (EditText) linearLayout.findViewById(R.id.et_broker_edge);
            tracesBean.setSide(etBrokerEdge.getText().toString());

            String percent = etBrokerProportion.getText().toString();
            if (TextUtils.isEmpty(percent)) {
                isAll = false;
            }
            tracesBean.setCommission(percent);
            list.add(tracesBean);
        }

        // Stores the collected rows and the summary amounts and dates in tradeSave, which the
        // validators and submit then read.
        tradeSave.setCommissions(list);
        tradeSave.setOwnerCommission(mOwnerCommission.getText().toString());
        tradeSave.setCustomerCommission(mCustomerCommission.getText().toString());
        tradeSave.setCommissionTotal(mAllCommission.getText().toString());
        tradeSave.setCustomerPredictProceedsDate(mCustomerCommissionTimeLong);
        tradeSave.setOwnerPredictProceedsDate(mOwnerCommissionTimeLong);

        return isAll;
    }

    /**
     * 添加经纪人
     */
    private void addBroker(boolean isView) {
        // Inflates one broker row with no parent; it is attached to the container at the end of
        // this method.
        final LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.item_broker_commision, null);

        ViewHelper.alignText((TextView) linearLayout.findViewById(R.id.tv_broker_classify_title), 2);
        ViewHelper.alignText((TextView) linearLayout.findViewById(R.id.tv_broker_proportion_title), 4);

        // Deletable rows get a delete button that asks for confirmation first.
        if (isView) {
            linearLayout.findViewById(R.id.ll_delete).setVisibility(View.VISIBLE);
            linearLayout.findViewById(R.id.tv_delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final ConfirmDialog confirmDialog = new ConfirmDialog(mContext, getString(R.string.upload_report_submit_delete_broker_dialog));
                    confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmListener() {
                        @Override
                        public void Cancel(View v) {
                            confirmDialog.dismiss();
                        }

                        @Override
                        public void Check(View v) {
                            // Removes the row from views and from the container, and removes the
                            // broker at the same index only when that row had one, keeping both
                            // lists paired. For example, with rows 0 to 2 and brokers for rows 0
                            // and 1, deleting row 2 leaves mList unchanged.
                            int index = views.indexOf(linearLayout);
                            views.remove(linearLayout);
                            mListView.removeView(linearLayout);

                            if (mList.size() > index) {
                                mList.remove(index);
                            }

                            confirmDialog.dismiss();
                        }
                    });
                    confirmDialog.showDialog();
                }
            });
        } else {
            // Row 0 has no delete control, so at least one row always remains.
            linearLayout.findViewById(R.id.ll_delete).setVisibility(View.GONE);

            if (!isEdit) {
                //如果是自己，把自己的信息写上
                TextView tvBrokerName = (TextView) linearLayout.findViewById(R.id.tv_broker_name);
                TextView tvBrokerBranch = (TextView) linearLayout.findViewById(R.id.et_broker_branch);

                tvBrokerName.setText(BaseApplication.instance.getUserName());
                tvBrokerBranch.setText(BaseApplication.instance.getBranchName());
            }
        }

        // Opens broker search for this row, passing the row index and the ids of brokers already
        // chosen; the choice comes back as a ReportBrokerEvent. With 2 brokers in mList, row 2 can
        // be clicked but row 3 cannot.
        linearLayout.findViewById(R.id.tv_broker_name).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int index = views.indexOf(linearLayout);
                // Row 0 is the fixed first broker and cannot be reselected. Rows are filled in
                // order, so a row after an unselected one cannot be picked yet.
                if (index != 0 && index <= mList.size()) {
                    ArrayList<String> userIds = new ArrayList<String>();
                    for (ResContactSearchList.ListBean.UsersBean bean : mList) {
                        userIds.add(String.valueOf(bean.getUserId()));
                    }

                    Bundle bundle = new Bundle();
                    bundle.putInt("index", index);
                    bundle.putStringArrayList("broker_ids", userIds);
                    go(BrokerSearchFragment.class, bundle);
                }
            }
        });

        //所属分类
        linearLayout.findViewById(R.id.ll_broker_classify).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A classification needs a broker in this row first; the options depend on
                // tradeSave.getCondition: condition 0 offers types 0 and 1, condition 1 offers
                // types 2, 3 and 0, and any other value opens an empty list. The row index is sent
                // as the tag.
                int index = views.indexOf(linearLayout);

                if (mList.size() <= index) {
                    ToastUtils.showToast(mContext, "请选择经纪人", Toast.LENGTH_SHORT);
                } else {
                    ResContactSearchList.ListBean.UsersBean bean = mList.get(index);

                    Bundle bundle = new Bundle();
                    ArrayList<SelectItem> selectItems = new ArrayList<>();

                    if (tradeSave.getCondition() == 0) {
                        selectItems.add(new SelectItem("盘方", 0, bean.getType() == 0));
                        selectItems.add(new SelectItem("客方", 1, bean.getType() == 1));
                    } else if (tradeSave.getCondition() == 1) {
                        selectItems.add(new SelectItem("推荐方", 2, bean.getType() == 2));
                        selectItems.add(new SelectItem("接收方", 3, bean.getType() == 3));
                        selectItems.add(new SelectItem("盘方", 0, bean.getType() == 0));
                    }
                    bundle.putInt(SelectItemFragment.TAG, index);
                    bundle.putParcelableArrayList("list", selectItems);
                    bundle.putString("title", "所属");
                    go(SelectItemFragment.class, bundle);
                }
            }
        });

        // Every row is registered in views and in the container together, so positions in views
        // match screen order.
        views.add(linearLayout);
        mListView.addView(linearLayout);
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        // Broker search results go to setBrokerData; selection results are routed by tag.
        if (event instanceof ReportBrokerEvent) {
            ReportBrokerEvent bean = (ReportBrokerEvent) event;
            setBrokerData(bean.getBean(), bean.getIndex());
        } else if (event instanceof SelectItemEvent) {
            SelectItemEvent selectItemEvent = (SelectItemEvent) event;
            List<SelectItem> items = selectItemEvent.getItems();
            int tag = selectItemEvent.getTag();
            // Tag 60 is the commission standard: the first selected item's index becomes the
            // standard, and for 3 the free text is read from its first input. An empty selection
            // resets the standard to -1 and clears its text.
            if (tag == 60) {
                if (items.size() > 0) {
                    tradeSave.setCommissionStandard(items.get(0).getIndex());
                    if (items.get(0).getIndex() == 3) {
                        tradeSave.setCommissionStandardOther(items.get(0).getWithItems().get(0).getNum());
                    } else {
                        tradeSave.setCommissionStandardOther("");
                    }
                    mCommissionStandard.setText(tradeSave.getCommissionStandardText());
                } else {
                    mCommissionStandard.setText("");
                    tradeSave.setCommissionStandard(-1);
                    tradeSave.setCommissionStandardOther("");
                }
            } else {
                // Any other tag is a row index; the broker's type becomes the first selected
                // index, or -1 when nothing is selected, which isLegalBrokerClassify later
                // rejects.
                ResContactSearchList.ListBean.UsersBean bean = mList.get(tag);
                LinearLayout linearLayout = (LinearLayout) views.get(tag);
                TextView tvBrokerClassify = (TextView) linearLayout.findViewById(R.id.tv_broker_classify);
                if (items.size() > 0) {
                    bean.setType(items.get(0).getIndex());
                } else {
                    bean.setType(-1);
                }
                tvBrokerClassify.setText(bean.getTypeText());
            }
        }
    }

    /**
     * 修改经纪人信息
     */
    private void setBrokerData(ResContactSearchList.ListBean.UsersBean bean, int index) {
        // Shows the chosen broker in the row and clears the classification label, because a newly
        // chosen broker must be classified again.
        LinearLayout linearLayout = (LinearLayout) views.get(index);

        TextView tvBrokerName = (TextView) linearLayout.findViewById(R.id.tv_broker_name);
        TextView tvBrokerBranch = (TextView) linearLayout.findViewById(R.id.et_broker_branch);
        TextView tvBrokerClassify = (TextView) linearLayout.findViewById(R.id.tv_broker_classify);

        tvBrokerName.setText(bean.getUserName());
        tvBrokerBranch.setText(bean.getBranchName());
        tvBrokerClassify.setText("");

        // 该行已有经纪人时替换，否则追加
        if (index < mList.size()) {
            mList.set(index, bean);
        } else {
            mList.add(index, bean);
        }
    }
}
