/*
 * Runs the customer-details step of a trade report form, reading a ReqTradeSave and an optional
 * ResTradeDetails from the fragment arguments. When the details are present the form opens in edit
 * mode and is prefilled from them; otherwise customer data must first be imported, and
 * ImportCustomerEvent delivers it. The pickers for type, channel, industry and date open other
 * screens or dialogs, and their results come back through onEventMainThread, which updates the
 * import info, the trade details or tradeSave. onResume then refreshes the type label and applies
 * a pending import once. The next button validates the form, copies it into tradeSave and passes
 * both beans to UploadReportSubmitFragment.
 */
package com.quanotor.partner.view.trade;

import android.os.Bundle;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quanotor.partner.R;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.base.fragment.SelectItemFragment;
import com.quanotor.partner.common_lib.ReqTradeSave;
import com.quanotor.partner.common_lib.ResImportCustomerInfo;
import com.quanotor.partner.common_lib.ResTradeDetails;
import com.quanotor.partner.common_lib.SelectItem;
import com.quanotor.partner.common_lib.SelectWithItem;
import com.quanotor.partner.event.CloseReportEvent;
import com.quanotor.partner.event.CustomerIndustryEvent;
import com.quanotor.partner.event.ImportCustomerEvent;
import com.quanotor.partner.event.SelectItemEvent;
import com.quanotor.partner.http.format.DateUtil;
import com.quanotor.partner.utils.NumberParser;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.utils.ViewHelper;
import com.quanotor.partner.view.customer.CustomerIndusTryFragment;
import com.quanotor.partner.widget.timeselector.TimeSelector;
import com.quanotor.partner.widget.timeselector.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class UploadReportNextFragment extends BaseFragment {

    //客户编号
    private TextView mCustomerNo;
    //客户姓名
    private EditText mCustomerName;
    //客户电话
    private EditText mCustomerPhone;
    //其他电话
    private EditText mCustomerOtherTel;
    //行业
    private TextView mCustomerIndustry;
    //渠道来源
    private TextView mCustomerChannel;
    // 客户类型
    private TextView mCutomerStyle;
    // 分客日期
    private TextView mDivTime;
    /**
     * Allocation time as a long, set from the trade details or the time selector and copied into
     * tradeSave by setReqTradeSave; the label mDivTime is what the next-step check reads.
     */
    private long mDivTimeLong;
    //成交备注
    private EditText mTurnoverRemarks;


    /**
     * Present only in edit mode; its customer object is both a prefill source and the place where
     * picker results are stored when nothing has been imported.
     */
    private ResTradeDetails resTradeDetails;
    /**
     * Request bean shared with the submit step; it also holds the customer type, which onResume
     * reads on every resume, so it must never be null.
     */
    private ReqTradeSave tradeSave;
    private ResImportCustomerInfo importCustomerInfo;
    /**
     * True only when the details argument was supplied; it decides which source, import info or
     * trade details, the pickers and setReqTradeSave use.
     */
    private boolean isEdit;
    private TimeSelector diaLog;
    /**
     * Set when an import event arrives and cleared by onResume, so imported values overwrite the
     * fields exactly once.
     */
    private boolean importPending;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_upload_report_next;
    }

    @Override
    protected void initView() {

        TextView tvTitle = (TextView) findViewById(R.id.tv_customer_title);
        TextPaint paint = tvTitle.getPaint();
        paint.setFakeBoldText(true);
        TextView tvTitle2 = (TextView) findViewById(R.id.tv_turnover_remarks_title);
        TextPaint paint1 = tvTitle2.getPaint();
        paint1.setFakeBoldText(true);

        mCustomerNo = (TextView) findViewById(R.id.tv_customer_no);
        mCustomerName = (EditText) findViewById(R.id.et_customer_name);
        mCustomerPhone = (EditText) findViewById(R.id.et_customer_phone);
        mCustomerOtherTel = (EditText) findViewById(R.id.et_customer_other_tel);
        mCustomerIndustry = (TextView) findViewById(R.id.tv_customer_industry);
        mCustomerChannel = (TextView) findViewById(R.id.tv_customer_channel);
        mCutomerStyle = (TextView) findViewById(R.id.tv_cutomer_style);
        mDivTime = (TextView) findViewById(R.id.tv_div_customer_time);
        mTurnoverRemarks = (EditText) findViewById(R.id.et_turnover_remarks);
    }

    @Override
    protected void initData(Bundle bundle) {
        setTitle("成交报告");
        ViewHelper.highlightCharAt((TextView) findViewById(R.id.tb_customer_no_title), 4);
        // Changes the soft input mode of the host activity's window, so the keyboard stays hidden
        // on entry and the window pans rather than resizes.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Both keys must match what the caller puts in the arguments; a missing trade bean makes
        // onResume fail on its first dereference.
        resTradeDetails = (ResTradeDetails) getArguments().getSerializable("customer_trade_details");
        tradeSave = (ReqTradeSave) getArguments().getSerializable("customer_trade_bean");
        // setData runs here, before the first onResume, so the customer type it copies into
        // tradeSave is already in place when the label is drawn.
        if (resTradeDetails != null) {
            isEdit = true;
            setData();
        } else {
            isEdit = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Type 0 means "other" with free text: empty text shows the "other" label, otherwise the
        // typed text is shown. Any other value, including -1 after a cleared selection, shows
        // getCustomerTypeIntText; e.g. picking index 3 in the type picker sets 3 and the next
        // resume shows its text.
        if (tradeSave.getCustomerTypeInt() == 0) {
            if (StringUtils.isEmpty(tradeSave.getCustomerType())) {
                mCutomerStyle.setText("其他");
            } else {
                mCutomerStyle.setText(tradeSave.getCustomerType());
            }
        } else {
            mCutomerStyle.setText(tradeSave.getCustomerTypeIntText());
        }


        // The imported values are written into the fields once, on the first resume after an
        // import, so later edits are kept.
        if (importCustomerInfo != null && importPending) {
            importPending = false;
            importData();
        }


    }

    /*填充导入的客户数据*/
    private void importData() {
        // Recolors the five field titles to text_color_2 once customer data is present.
        setImportTitleColor(R.color.text_color_2,
                R.id.tv_customer_name_title,
                R.id.tv_customer_phone_title,
                R.id.tv_customer_other_tel_title,
                R.id.tv_customer_industry_title,
                R.id.tv_customer_channel_title
        );

        mCustomerNo.setText(importCustomerInfo.getCustomerCode());
        mCustomerName.setText(importCustomerInfo.getCustomerName());
        mCustomerPhone.setText(importCustomerInfo.getCustomerPhone());
        mCustomerOtherTel.setText(importCustomerInfo.getCustomerChannelOther());
        // A value that fails to parse (default -1) is custom text and is shown as-is; a numeric
        // value is an industry id, so the stored industry name is shown instead. For example "12"
        // parses to 12 and shows the name, while free text gives -1 and shows that text.
        if (NumberParser.parseInt(importCustomerInfo.getCustomerIndustry(), -1) == -1) {
            //自定义职业
            mCustomerIndustry.setText(importCustomerInfo.getCustomerIndustry());
        } else {
            //选择的职业
            mCustomerIndustry.setText(importCustomerInfo.getIndustryName());
        }
        // Channel 0 shows a fixed label. Channel 6 is rewritten to 5 in the import bean and shown
        // as the "other website" label, so a later save sends 5; every other value uses the bean's
        // own channel text.
        if (importCustomerInfo.getCustomerChannel() == 0) {
            mCustomerChannel.setText("中工客");
        } else {
            if (importCustomerInfo.getCustomerChannel() == 6) {
                importCustomerInfo.setCustomerChannel(5);
                mCustomerChannel.setText("其他网站");
            } else {
                mCustomerChannel.setText(importCustomerInfo.getCustomerChannelText());
            }
        }
    }

    /**
     * Looks up each given view id and sets its text color to the resolved color resource; every id
     * must belong to a TextView.
     */
    private void setImportTitleColor(int colorId, int... viewId) {
        for (int i = 0; i < viewId.length; i++) {
            ((TextView) findViewById(viewId[i])).setTextColor(mContext.getResources().getColor(colorId));
        }
    }

    /*编辑客户数据*/
    private void setData() {
        // Fills the form from the trade details in the same way as importData, and also sets the
        // remark and allocation time; here the industry counts as custom text when it parses to 0
        // or fails to parse.
        setImportTitleColor(R.color.text_color_2,
                R.id.tv_customer_name_title,
                R.id.tv_customer_phone_title,
                R.id.tv_customer_other_tel_title,
                R.id.tv_customer_industry_title,
                R.id.tv_customer_channel_title
        );

        mCustomerNo.setText(resTradeDetails.getCustomer().getCustomerCode());
        mCustomerName.setText(resTradeDetails.getCustomer().getCustomerName());
        mCustomerPhone.setText(resTradeDetails.getCustomer().getCustomerPhone());
        mCustomerOtherTel.setText(resTradeDetails.getCustomer().getCustomerChannelOther());
        //成交备注
        mTurnoverRemarks.setText(resTradeDetails.getCustomer().getTradeRemark());

        if (NumberParser.parseInt(resTradeDetails.getCustomer().getCustomerIndustry(), 0) == 0) {
            //自定义职业
            mCustomerIndustry.setText(resTradeDetails.getCustomer().getCustomerIndustry());
        } else {
            //选择的职业
            mCustomerIndustry.setText(resTradeDetails.getCustomer().getIndustryName());
        }
        if (resTradeDetails.getCustomer().getCustomerChannel() == 0) {
            mCustomerChannel.setText("中工客");
        } else {
            if (resTradeDetails.getCustomer().getCustomerChannel() == 6) {
                resTradeDetails.getCustomer().setCustomerChannel(5);
                mCustomerChannel.setText("其他网站");
            } else {
                mCustomerChannel.setText(resTradeDetails.getCustomer().getCustomerChannelText());
            }
        }
        mDivTimeLong = resTradeDetails.getCustomer().getAllocTime();
        // Values of 10000 or less are shown as an empty label, which the next-step date check then
        // rejects, so the user must pick a date.
        mDivTime.setText((mDivTimeLong > 10000) ? DateUtil.formatDate(mDivTimeLong) : "");

        // Copies the stored customer type into tradeSave so the type label and the type picker's
        // preselection start from the saved values.
        tradeSave.setCustomerTypeInt(resTradeDetails.getCustomer().getCustomerTypeInt());
        tradeSave.setCustomerType(resTradeDetails.getCustomer().getCustomerType());
    }

    /**
     * Copies the visible fields and the chosen customer source into tradeSave; it is called only
     * after the next-step checks pass.
     */
    private void setReqTradeSave() {


        tradeSave.setCustomerCode(mCustomerNo.getText().toString());
        tradeSave.setCustomerName(mCustomerName.getText().toString());
        tradeSave.setCustomerPhone(mCustomerPhone.getText().toString());
        tradeSave.setCustomerChannelOther(mCustomerOtherTel.getText().toString());
        tradeSave.setAllocTime(mDivTimeLong);
        tradeSave.setTradeRemark(mTurnoverRemarks.getText().toString());


        // In edit mode with nothing imported, the customer comes from the trade details. Otherwise
        // it comes from the import info, which the next-step guard has already made non-null.
        // These setters run after the field copies above, so values set here replace them,
        // except the other-number field, which keeps the typed value.
        if (isEdit && importCustomerInfo == null) {
            tradeSave.setCustomerId(resTradeDetails.getCustomer().getCustomerId());
            tradeSave.setCustomerIndustry(resTradeDetails.getCustomer().getCustomerIndustry());
            tradeSave.setCustomerChannel(resTradeDetails.getCustomer().getCustomerChannel());
            tradeSave.setCustomerChannelOther(mCustomerOtherTel.getText().toString());
            tradeSave.setParentIndustry(resTradeDetails.getCustomer().getParentIndustry());


            // Custom industry text is taken from the label; a numeric id is stored as its string
            // form.
            if (NumberParser.parseInt(resTradeDetails.getCustomer().getCustomerIndustry(), -1) == -1) {
                //自定义职业
                tradeSave.setCustomerIndustry(mCustomerIndustry.getText().toString());
            } else {
                //选择的职业
                tradeSave.setCustomerIndustry(String.valueOf(resTradeDetails.getCustomer().getCustomerIndustry()));
            }
        } else {
            tradeSave.setCustomerId(importCustomerInfo.getCustomerId());
            tradeSave.setCustomerIndustry(importCustomerInfo.getCustomerIndustry());
            tradeSave.setCustomerChannel(importCustomerInfo.getCustomerChannel());
            tradeSave.setCustomerChannelOther(mCustomerOtherTel.getText().toString());
            tradeSave.setParentIndustry(importCustomerInfo.getParentIndustry());


            if (NumberParser.parseInt(importCustomerInfo.getCustomerIndustry(), -1) == -1) {
                //自定义职业
                tradeSave.setCustomerIndustry(mCustomerIndustry.getText().toString());
            } else {
                //选择的职业
                tradeSave.setCustomerIndustry(String.valueOf(importCustomerInfo.getCustomerIndustry()));
            }
        }
    }

    @Override
    protected void setListener() {

        // Opens the customer search screen; the chosen customer returns as an ImportCustomerEvent.
        findViewById(R.id.ll_customer_no).setOnClickListener(view -> go(ImportCustomerSearchFragment.class));

        //客户类型
        findViewById(R.id.ll_cutomer_style).setOnClickListener(v -> {
            // Builds the type picker with indices 1 to 4 plus "other" at index 0; the other item
            // carries a with-item prefilled with the current free text only when the stored type
            // int is 0 or less. Tag 37 lets onEventMainThread recognise the reply.
            if (isEdit || importCustomerInfo != null) {
                Bundle bundle = new Bundle();
                ArrayList<SelectItem> list = new ArrayList<>();
                list.add(new SelectItem("实业客(租)", 1, tradeSave.getCustomerTypeInt() == 1));
                list.add(new SelectItem("实业客(买)", 2, tradeSave.getCustomerTypeInt() == 2));
                list.add(new SelectItem("投资客(租)", 3, tradeSave.getCustomerTypeInt() == 3));
                list.add(new SelectItem("投资客(买)", 4, tradeSave.getCustomerTypeInt() == 4));
                ArrayList<SelectWithItem> withItems = new ArrayList<>();
                withItems.add(new SelectWithItem(tradeSave.getCustomerTypeInt() > 0 ? "" : tradeSave.getCustomerType(), "", 20));
                list.add(new SelectItem("其他", 0, tradeSave.getCustomerTypeInt() == 0, withItems));
                bundle.putBoolean("hasOther", true);
                bundle.putInt(SelectItemFragment.TAG, 37); // 客户类型
                bundle.putParcelableArrayList("list", list);
                bundle.putString("title", "客户类型");
                go(SelectItemFragment.class, bundle);
            } else {
                ToastUtils.showToast(mContext, "请先导入客户信息", Toast.LENGTH_SHORT);
            }
        });

        //渠道来源
        mCustomerChannel.setOnClickListener(v -> {

            // The two inner branches exclude each other: the first needs edit mode with no import,
            // the second needs an import, so exactly one picker opens. Both list channels 1 to 5
            // with the current one preselected, under tag 25.
            if (isEdit || importCustomerInfo != null) {
                if (isEdit && importCustomerInfo == null) {
                    Bundle bundle = new Bundle();
                    ArrayList<SelectItem> list = new ArrayList<>();
                    list.add(new SelectItem(getResources().getString(R.string.add_customer_channel2), 1, 1 == resTradeDetails.getCustomer().getCustomerChannel()));
                    list.add(new SelectItem(getResources().getString(R.string.add_customer_channel3), 2, 2 == resTradeDetails.getCustomer().getCustomerChannel()));
                    list.add(new SelectItem(getResources().getString(R.string.add_customer_channel4), 3, 3 == resTradeDetails.getCustomer().getCustomerChannel()));
                    list.add(new SelectItem(getResources().getString(R.string.add_customer_channel5), 4, 4 == resTradeDetails.getCustomer().getCustomerChannel()));
                    list.add(new SelectItem(getResources().getString(R.string.add_customer_channel6), 5, (5 == resTradeDetails.getCustomer().getCustomerChannel()) ? true : false));
                    bundle.putInt(SelectItemFragment.TAG, 25); // 客户渠道
                    bundle.putParcelableArrayList("list", list);
                    bundle.putString("title", "客户来源");
                    go(SelectItemFragment.class, bundle);
                }
                if (importCustomerInfo != null) {
                    Bundle bundle = new Bundle();
                    ArrayList<SelectItem> list = new ArrayList<>();
                    list.add(new SelectItem(getResources().getString(R.string.add_customer_channel2), 1, 1 == importCustomerInfo.getCustomerChannel()));
                    list.add(new SelectItem(getResources().getString(R.string.add_customer_channel3), 2, 2 == importCustomerInfo.getCustomerChannel()));
                    list.add(new SelectItem(getResources().getString(R.string.add_customer_channel4), 3, 3 == importCustomerInfo.getCustomerChannel()));
                    list.add(new SelectItem(getResources().getString(R.string.add_customer_channel5), 4, 4 == importCustomerInfo.getCustomerChannel()));
                    list.add(new SelectItem(getResources().getString(R.string.add_customer_channel6), 5, (5 == importCustomerInfo.getCustomerChannel()) ? true : false));
                    bundle.putInt(SelectItemFragment.TAG, 25); // 客户渠道
                    bundle.putParcelableArrayList("list", list);
                    bundle.putString("title", "客户来源");
                    go(SelectItemFragment.class, bundle);
                }
            } else {
                ToastUtils.showToast(mContext, "请先导入客户信息", Toast.LENGTH_SHORT);
            }

        });
        //行业
        mCustomerIndustry.setOnClickListener(v -> {

            // Passes the current parent and child industry ids only when they are nonzero, so a
            // custom text industry opens the picker with no child preselected; the choice returns
            // through the events handled in onEventMainThread.
            if (isEdit || importCustomerInfo != null) {
                Bundle bundle = new Bundle();
                if (isEdit && importCustomerInfo == null) {
                    if (resTradeDetails.getCustomer().getParentIndustry() != 0) {
                        bundle.putInt("industry_parent_id", resTradeDetails.getCustomer().getParentIndustry());
                    }
                    if (NumberParser.parseInt(resTradeDetails.getCustomer().getCustomerIndustry(), 0) != 0) {
                        bundle.putInt("industry_child_id", NumberParser.parseInt(resTradeDetails.getCustomer().getCustomerIndustry(), 0));
                    }
                    go(CustomerIndusTryFragment.class, bundle);
                }
                if (importCustomerInfo != null) {
                    if (importCustomerInfo.getParentIndustry() != 0) {
                        bundle.putInt("industry_parent_id", importCustomerInfo.getParentIndustry());
                    }
                    if (NumberParser.parseInt(importCustomerInfo.getCustomerIndustry(), 0) != 0) {
                        bundle.putInt("industry_child_id", NumberParser.parseInt(importCustomerInfo.getCustomerIndustry(), 0));
                    }
                    go(CustomerIndusTryFragment.class, bundle);

                }
            } else {
                ToastUtils.showToast(mContext, "请先导入客户信息", Toast.LENGTH_SHORT);
            }
        });
        //分客日期
        findViewById(R.id.ll_div_customer_time).setOnClickListener(v -> {
            if (isEdit || importCustomerInfo != null) {
                // The callback stores the picked value and its formatted date; year-month-day mode
                // with no range limit.
                diaLog = new TimeSelector(mContext, new TimeSelector.OnTimeSelectListener() {
                    @Override
                    public void handle(long selectTime) {
                        mDivTimeLong = selectTime;
                        String s = DateUtil.formatDate(selectTime);
                        mDivTime.setText(s);
                    }
                }, TimeSelector.STYLE.NO_LIMIT);
                diaLog.setMode(TimeSelector.MODE.YMD);
                diaLog.setCancelable(true);
                diaLog.show();
            } else {
                ToastUtils.showToast(mContext, "请先导入客户信息", Toast.LENGTH_SHORT);
            }
        });

        // Only in new-report mode: touching anywhere in the parent layout before an import shows
        // the prompt. Returning false leaves the touch unconsumed, so child views still receive
        // it.
        if (!isEdit) {
            findViewById(R.id.ll_parent).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (importCustomerInfo == null) {
                        ToastUtils.showToast(mContext, "请先导入客户信息", Toast.LENGTH_SHORT);
                    }
                    return false;
                }
            });
        }

        //下一步
        findViewById(R.id.tv_next).setOnClickListener(v -> {

            // Checks run in order, and the first failure shows its message and stops; without an
            // import outside edit mode, setReqTradeSave would have no source for the customer id.
            if (!isEdit && importCustomerInfo == null) {
                ToastUtils.showToast(mContext, "请先导入客户信息", Toast.LENGTH_SHORT);
                return;
            }
            // The name must be 1 to 5 characters long.
            if (TextUtils.isEmpty(mCustomerName.getText().toString()) || mCustomerName.getText().toString().toString().length() > 5) {
                ToastUtils.showToast(mContext, "请输入1-5个字符的客户姓名", Toast.LENGTH_SHORT);
                return;
            }

            // At least one of the mobile phone and the other number is required.
            if (TextUtils.isEmpty(mCustomerPhone.getText().toString()) && TextUtils.isEmpty(mCustomerOtherTel.getText().toString())) {
                ToastUtils.showToast(mContext, "请输入11位有效数字的联系手机", Toast.LENGTH_SHORT);
                return;
            }

            // A given mobile number is checked only for a length of exactly 11 characters, and the
            // other number is then not checked. Without a mobile, the other number may have up to
            // 20 characters; e.g. an empty phone and a 12-character other number pass.
            if (!TextUtils.isEmpty(mCustomerPhone.getText().toString())) {
                if (mCustomerPhone.getText().toString().length() != 11) {
                    ToastUtils.showToast(mContext, "请输入11位有效数字的联系手机", Toast.LENGTH_SHORT);
                    return;
                }
            } else {
                if (mCustomerOtherTel.getText().toString().length() > 20) {
                    ToastUtils.showToast(mContext, "请输入20位以内有效数字的其他号码", Toast.LENGTH_SHORT);
                    return;
                }
            }


            // Reads the label rather than mDivTimeLong, so a date hidden by setData's 10000
            // threshold counts as missing.
            if (TextUtils.isEmpty(mDivTime.getText().toString())) {
                ToastUtils.showToast(mContext, "请选择分客日期", Toast.LENGTH_SHORT);
                return;
            }

            if (TextUtils.isEmpty(mCutomerStyle.getText().toString())) {
                ToastUtils.showToast(mContext, "请选择客户类型", Toast.LENGTH_SHORT);
                return;
            }

            if (TextUtils.isEmpty(mCustomerIndustry.getText().toString())) {
                ToastUtils.showToast(mContext, "请选择客户行业", Toast.LENGTH_SHORT);
                return;
            }


            if (TextUtils.isEmpty(mCustomerChannel.getText().toString())) {
                ToastUtils.showToast(mContext, "请选择客户来源", Toast.LENGTH_SHORT);
                return;
            }

            // resTradeDetails is null outside edit mode and is passed on as is.
            setReqTradeSave();
            Bundle bundle = new Bundle();
            bundle.putSerializable("customer_trade_details", resTradeDetails);
            bundle.putSerializable("customer_trade_bean", tradeSave);
            go(UploadReportSubmitFragment.class, bundle);
        });
    }

    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        if (event instanceof CloseReportEvent) {
            // Finishes the host activity, closing the whole report flow.
            getActivity().finish();
        } else if (event instanceof CustomerIndustryEvent) {
            CustomerIndustryEvent e = (CustomerIndustryEvent) event;
            // The parent industry is recorded on imported data, or on the trade details in edit
            // mode without an import.
            if (importCustomerInfo != null) {
                importCustomerInfo.setParentIndustry(e.getIndustryParentId());
            } else if (isEdit) {
                resTradeDetails.getCustomer().setParentIndustry(e.getIndustryParentId());
            }
        } else if (event instanceof ImportCustomerEvent) {
            // Only stores the bean and flags it; the fields are filled on the next onResume, which
            // runs when this fragment returns from the search screen.
            importCustomerInfo = ((ImportCustomerEvent) event).getBean();
            importPending = true;
        } else if (event instanceof SelectItemEvent) {
            SelectItemEvent e = (SelectItemEvent) event;
            switch (e.getTag()) {
                case 59://客户行业
                    List<SelectItem> list = e.getItems();
                    // The industry label is cleared first, then shows the chosen item's name. Its
                    // index goes to the import info, or to the trade details in edit mode without
                    // one.
                    mCustomerIndustry.setText("");
                    // Every selected item overwrites the label in turn, so with several selected
                    // the last one wins; with none the label stays empty and the next-step
                    // industry check blocks.
                    for (SelectItem item : list) {
                        if (item.isSelect()) {
                            mCustomerIndustry.setText(item.getTitle());
                            if (importCustomerInfo != null) {
                                importCustomerInfo.setIndustryName(item.getTitle());
                                importCustomerInfo.setCustomerIndustry(String.valueOf(item.getIndex()));
                            } else if (isEdit) {
                                resTradeDetails.getCustomer().setCustomerIndustry(String.valueOf(item.getIndex()));
                            }
                        }
                    }
                    break;
                case 25://客户渠道
                    // 获取条目集合
                    List<SelectItem> channerLists = e.getItems();
                    // Only the first returned item is used. An empty list sets the channel to -1
                    // and clears the label, which the next-step channel check then rejects.
                    if (channerLists.size() > 0) {
                        if (isEdit && importCustomerInfo == null) {
                            resTradeDetails.getCustomer().setCustomerChannel(channerLists.get(0).getIndex());
                            mCustomerChannel.setText(resTradeDetails.getCustomer().getCustomerChannelText());
                        }
                        // Runs after the edit-mode branch, which only applies without an import,
                        // so only one source is updated.
                        if (importCustomerInfo != null) {
                            importCustomerInfo.setCustomerChannel(channerLists.get(0).getIndex());
                            mCustomerChannel.setText(importCustomerInfo.getCustomerChannelText());
                        }
                    } else {
                        if (isEdit && importCustomerInfo == null) {
                            resTradeDetails.getCustomer().setCustomerChannel(-1);
                            mCustomerChannel.setText("");
                        }
                        if (importCustomerInfo != null) {
                            importCustomerInfo.setCustomerChannel(-1);
                            mCustomerChannel.setText("");
                        }
                    }
                    break;

                case 37://客户类型
                    List<SelectItem> typeList = e.getItems();
                    if (typeList.size() > 0) {

                        // The label is not set here; onResume redraws it from tradeSave when this
                        // fragment is shown again.
                        tradeSave.setCustomerTypeInt(typeList.get(0).getIndex());

                        // Index 0 is "other", so its free text comes from the first with-item's
                        // number field; any other index clears the free text so the label uses the
                        // type's own text.
                        if (typeList.get(0).getIndex() == 0) {
                            tradeSave.setCustomerType(typeList.get(0).getWithItems().get(0).getNum());
                        } else {
                            tradeSave.setCustomerType("");
                        }

                    } else {
                        // An empty selection stores -1 with no text, and onResume then shows
                        // getCustomerTypeIntText for -1.
                        tradeSave.setCustomerTypeInt(-1);
                        tradeSave.setCustomerType("");
                    }
                    break;
            }
        }
    }
}
