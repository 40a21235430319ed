/*
 * Drives a deal-report form that is either prefilled from a trade detail passed in the fragment
 * arguments (edit mode) or filled from a house imported through an event. initData picks the mode
 * and, when editing, copies the detail into the views. onEventMainThread stores an imported house,
 * and onResume applies it. The pickers and selection events update the views and the shared beans.
 * The next button checks the required fields, copies the form into a ReqTradeSave, and passes it
 * on to UploadReportNextFragment. isEdit, resImportHouse, resTradeDetails, tradeSave and the three
 * time values are shared by all of these paths.
 */
package com.quanotor.partner.view.trade;

import android.os.Bundle;
import android.os.Parcelable;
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
import com.quanotor.partner.common_lib.ResImportHouse;
import com.quanotor.partner.common_lib.ResTradeDetails;
import com.quanotor.partner.common_lib.SelectItem;
import com.quanotor.partner.event.CloseReportEvent;
import com.quanotor.partner.event.ImportDiscEvent;
import com.quanotor.partner.event.SelectItemEvent;
import com.quanotor.partner.http.format.DateUtil;
import com.quanotor.partner.utils.ToastUtils;
import com.quanotor.partner.utils.ViewHelper;
import com.quanotor.partner.widget.timeselector.TimeSelector;

import java.util.ArrayList;
import java.util.List;

/**
 * 成交报告
 */
public class UploadReportFragment extends BaseFragment {

    /**
     * True only when the arguments carried a trade detail. It decides which checks the next button
     * runs, which pickers are enabled, and whether setSaveData takes house ids from the detail or
     * from the import.
     */
    private boolean isEdit;
    private TextView mDiscNo;
    private TextView mTurnOverSituation;
    private TextView mPropertyName;
    private TextView mPropertyAddress;
    private EditText mAllArea;
    private TextView mFactoryStructure;
    private EditText mFactoryUnitPrice;
    private EditText mFactoryArea;
    private EditText mDormitoryUnitPrice;
    private EditText mDormitoryArea;
    private TextView mOwnerName;
    private TextView mOwnerJob;
    private TextView mOwnerPhone;
    private TextView mOwnerUnit;
    private TextView mDelegation;
    private TextView mOwnerType;
    private EditText mOwnerAddress;
    private TextView mTurnOverTime;
    private TextView mBeginTime;
    private TextView mEndTime;
    private TimeSelector diaLog;
    /**
     * House chosen through the import search. Non-null means an import has arrived. It can be set
     * in edit mode as well, and setSaveData then prefers it over the detail's house.
     */
    private ResImportHouse resImportHouse;
    /**
     * Set when an import event arrives and cleared once onResume has copied the house into the
     * views, so each import fills the form only once.
     */
    private boolean mImportPending;
    /**
     * Detail passed in the arguments; null when a new report is being created.
     */
    private ResTradeDetails resTradeDetails;
    /**
     * Request bean created in initData. Its condition is set early, by setData or by a tag 62
     * selection. The other fields are written only in setSaveData, just before navigating.
     */
    private ReqTradeSave tradeSave;
    /**
     * Raw values from the TimeSelector callback or from the detail. In setData a value of 10000 or
     * less is shown as blank, and the next button compares begin and end only when both are above
     * zero.
     */
    private long mTurnOverTimeLong;
    private long mBeginTimeLong;
    private long mEndTimeLong;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_upload_report;
    }

    /**
     * Caches every form view. Later steps dereference these fields, so they must be bound before
     * initData or setListener use them.
     */
    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_turnover_title)).getPaint().setFakeBoldText(true);
        ((TextView) findViewById(R.id.tv_disc_title)).getPaint().setFakeBoldText(true);

        mDiscNo = (TextView) findViewById(R.id.tv_disc_no);
        mTurnOverSituation = (TextView) findViewById(R.id.tv_turnover_situation);
        mPropertyName = (TextView) findViewById(R.id.tv_property_name);
        mPropertyAddress = (TextView) findViewById(R.id.tv_property_address);
        mAllArea = (EditText) findViewById(R.id.et_all_area);
        mFactoryStructure = (TextView) findViewById(R.id.tv_factory_structure);
        mFactoryUnitPrice = (EditText) findViewById(R.id.et_factory_unit_price);
        mFactoryArea = (EditText) findViewById(R.id.et_factory_area);
        mDormitoryUnitPrice = (EditText) findViewById(R.id.et_dormitory_unit_price);
        mDormitoryArea = (EditText) findViewById(R.id.et_dormitory_area);
        mOwnerName = (TextView) findViewById(R.id.tv_owner_name);
        mOwnerJob = (TextView) findViewById(R.id.tv_owner_job);
        mOwnerPhone = (TextView) findViewById(R.id.tv_owner_phone);
        mOwnerUnit = (TextView) findViewById(R.id.tv_owner_unit);
        mDelegation = (TextView) findViewById(R.id.tv_delegation);
        mOwnerType = (TextView) findViewById(R.id.tv_owner_type);
        mOwnerAddress = (EditText) findViewById(R.id.et_owner_address);
        mTurnOverTime = (TextView) findViewById(R.id.tv_turnover_time);
        mBeginTime = (TextView) findViewById(R.id.tv_begin_time);
        mEndTime = (TextView) findViewById(R.id.tv_end_time);

    }

    /**
     * The arguments are read without a null check, so this fragment must always be created with a
     * Bundle. The key customer_trade_details alone decides edit mode.
     */
    @Override
    protected void initData(Bundle savedInstanceState) {

        setTitle("成交报告");
        ViewHelper.alignText((TextView) findViewById(R.id.tv_disc_no_title), 4);
        ViewHelper.alignText((TextView) findViewById(R.id.tv_turnover_situation_title), 4);
        ViewHelper.alignText((TextView) findViewById(R.id.tv_all_area_title), 5);
        ViewHelper.alignText((TextView) findViewById(R.id.tv_turnover_time_title), 4);

        // Keeps the keyboard hidden on entry and pans the window instead of resizing it when an
        // input gains focus.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        // Must be created before setData runs, because setData writes the condition straight into
        // this bean.
        tradeSave = new ReqTradeSave();
        Bundle args = getArguments();
        resTradeDetails = (ResTradeDetails) args.getSerializable("customer_trade_details");
        if (resTradeDetails != null) {
            //编辑
            isEdit = true;
            setData();
        } else {
            isEdit = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The import event only stores the bean, so the form is filled here when the fragment
        // returns to the front. It runs only once per received import, so later edits to the house
        // fields are kept on subsequent resumes.
        if (resImportHouse != null && mImportPending) {
            mImportPending = false;
            importData();
        }
    }

    /**
     * Copies the detail's house into the views and sets the condition in tradeSave, which the
     * condition picker and saving read later. It recolours the titles and realigns the structure
     * and price labels, as importData does.
     */
    private void setData() {
        setImportTitleColor(R.color.text_color_2, R.id.tv_disc_name_title, R.id.tv_disc_address_title, R.id.tv_factory_structure_title,
                R.id.tv_factory_unit_price_title, R.id.tv_factory_area_title, R.id.tv_dormitory_unit_price_title,
                R.id.tv_dormitory_area_title, R.id.tv_owner_name_title, R.id.tv_owner_phone_title, R.id.tv_owner_job_title,
                R.id.tv_owner_unit_title, R.id.tv_delegation_title, R.id.tv_owner_type_title);
        ViewHelper.alignText((TextView) findViewById(R.id.tv_factory_structure_title), 4);
        ViewHelper.alignText((TextView) findViewById(R.id.tv_factory_unit_price_title), 4);
        ViewHelper.alignText((TextView) findViewById(R.id.tv_factory_area_title), 4);


        mPropertyName.setText(resTradeDetails.getHouse().getHouseTitle());
        mDiscNo.setText(resTradeDetails.getHouse().getHouseCode());
        mPropertyAddress.setText(resTradeDetails.getHouse().getHouseAddress());
        mFactoryStructure.setText(resTradeDetails.getHouse().getStructureText());
        mFactoryUnitPrice.setText(resTradeDetails.getHouse().getPriceHouse());
        mFactoryArea.setText(resTradeDetails.getHouse().getAreaHouse());
        mDormitoryUnitPrice.setText(resTradeDetails.getHouse().getPriceDorm());
        mDormitoryArea.setText(resTradeDetails.getHouse().getAreaDorm());
        mOwnerName.setText(resTradeDetails.getHouse().getOwnerName());
        mOwnerJob.setText(resTradeDetails.getHouse().getOwnerPosition());
        mOwnerPhone.setText(resTradeDetails.getHouse().getOwnerPhone());
        mOwnerUnit.setText(resTradeDetails.getHouse().getOwnerCompany());
        mDelegation.setText(resTradeDetails.getHouse().getDelegationText());
        mOwnerType.setText(resTradeDetails.getHouse().getOwnerTypeText());

        mAllArea.setText(resTradeDetails.getHouse().getAreaTotal());
        mOwnerAddress.setText(resTradeDetails.getHouse().getOwnerAddress());

        tradeSave.setCondition(resTradeDetails.getHouse().getCondition());
        mTurnOverTimeLong = resTradeDetails.getHouse().getDealTime();
        mBeginTimeLong = resTradeDetails.getHouse().getStartTime();
        mEndTimeLong = resTradeDetails.getHouse().getEndTime();

        mTurnOverSituation.setText(resTradeDetails.getHouse().getConditionText());
        // A stored time of 0 fails the > 10000 test and shows as empty text. For the deal time,
        // the next button then reports it as missing until a date is picked.
        mTurnOverTime.setText(mTurnOverTimeLong > 10000 ? DateUtil.formatDate(mTurnOverTimeLong) : "");
        mBeginTime.setText(mBeginTimeLong > 10000 ? DateUtil.formatDate(mBeginTimeLong) : "");
        mEndTime.setText(mEndTimeLong > 10000 ? DateUtil.formatDate(mEndTimeLong) : "");
    }

    /**
     * Fills only the house and owner fields from the import. Total area, owner address, condition
     * and the three times are left alone, so values the user already entered survive an import.
     */
    private void importData() {
        setImportTitleColor(R.color.text_color_2, R.id.tv_disc_name_title, R.id.tv_disc_address_title, R.id.tv_factory_structure_title,
                R.id.tv_factory_unit_price_title, R.id.tv_factory_area_title, R.id.tv_dormitory_unit_price_title,
                R.id.tv_dormitory_area_title, R.id.tv_owner_name_title, R.id.tv_owner_phone_title, R.id.tv_owner_job_title,
                R.id.tv_owner_unit_title, R.id.tv_delegation_title, R.id.tv_owner_type_title);
        ViewHelper.alignText((TextView) findViewById(R.id.tv_factory_structure_title), 4);
        ViewHelper.alignText((TextView) findViewById(R.id.tv_factory_unit_price_title), 4);
        ViewHelper.alignText((TextView) findViewById(R.id.tv_factory_area_title), 4);

        mPropertyName.setText(resImportHouse.getHouseTitle());
        mDiscNo.setText(resImportHouse.getHouseCode());
        mPropertyAddress.setText(resImportHouse.getHouseAddress());
        mFactoryStructure.setText(resImportHouse.getStructureText());
        mFactoryUnitPrice.setText(resImportHouse.getPriceHouse());
        mFactoryArea.setText(resImportHouse.getAreaHouse());
        mDormitoryUnitPrice.setText(resImportHouse.getPriceDorm());
        mDormitoryArea.setText(resImportHouse.getAreaDorm());
        mOwnerName.setText(resImportHouse.getOwnerName());
        mOwnerJob.setText(resImportHouse.getOwnerPosition());
        mOwnerPhone.setText(resImportHouse.getOwnerPhone());
        mOwnerUnit.setText(resImportHouse.getOwnerCompany());
        mDelegation.setText(resImportHouse.getDelegationText());
        mOwnerType.setText(resImportHouse.getOwnerTypeText());
    }

    /**
     * Each id must belong to a TextView, otherwise the cast throws. The colour is looked up again
     * for every view.
     */
    private void setImportTitleColor(int colorId, int... id) {
        for (int i = 0; i < id.length; i++) {
            ((TextView) findViewById(id[i])).setTextColor(mContext.getResources().getColor(colorId));
        }
    }

    /**
     * 保存数据到trade
     */
    private void setSaveData() {
        // Only in edit mode is the existing record's id copied into the bean. New reports leave it
        // untouched.
        if (isEdit) {
            tradeSave.setId(resTradeDetails.getId());
        }
        // Text values are taken as displayed, so imported or edited text and user typing are saved
        // the same way.
        tradeSave.setHouseCode(mDiscNo.getText().toString());
        tradeSave.setHouseTitle(mPropertyName.getText().toString());
        tradeSave.setHouseAddress(mPropertyAddress.getText().toString());
        tradeSave.setAreaHouse(mFactoryArea.getText().toString());
        tradeSave.setAreaDorm(mDormitoryArea.getText().toString());
        tradeSave.setPriceHouse(mFactoryUnitPrice.getText().toString());
        tradeSave.setPriceDorm(mDormitoryUnitPrice.getText().toString());
        tradeSave.setOwnerName(mOwnerName.getText().toString());
        tradeSave.setOwnerPosition(mOwnerJob.getText().toString());
        tradeSave.setOwnerCompany(mOwnerUnit.getText().toString());
        tradeSave.setOwnerPhone(mOwnerPhone.getText().toString());
        tradeSave.setOwnerAddress(mOwnerAddress.getText().toString());
        // Begin and end may still be 0 if no date was picked; they are passed through unchanged.
        tradeSave.setDealTime(mTurnOverTimeLong);
        tradeSave.setStartTime(mBeginTimeLong);
        tradeSave.setEndTime(mEndTimeLong);
        tradeSave.setAreaTotal(mAllArea.getText().toString());
        // Reaching here with isEdit false means resImportHouse is non-null, because the next
        // button calls this only when isEdit or an import is present. An import always wins, even
        // when editing. In this branch the condition is not set, so tradeSave keeps whatever
        // setData or the tag 62 selection stored.
        if (!isEdit || resImportHouse != null) {
            //曾经没有进入编辑页面
            tradeSave.setHouseId(resImportHouse.getHouseId());
            tradeSave.setStructure(resImportHouse.getStructure());
            tradeSave.setDelegation(resImportHouse.getDelegation());
            tradeSave.setDelegationUser(resImportHouse.getDelegationUser());
            tradeSave.setDelegationUserIds(resImportHouse.getDelegationUserIds());
            tradeSave.setOwnerType(resImportHouse.getOwnerType());
        } else {
            //是编辑页面过来的
            tradeSave.setHouseId(resTradeDetails.getHouse().getHouseId());
            tradeSave.setStructure(resTradeDetails.getHouse().getStructure());
            tradeSave.setDelegation(resTradeDetails.getHouse().getDelegation());
            tradeSave.setDelegationUser(resTradeDetails.getHouse().getDelegationUser());
            tradeSave.setDelegationUserIds(resTradeDetails.getHouse().getDelegationUserIds());
            tradeSave.setOwnerType(resTradeDetails.getHouse().getOwnerType());
            tradeSave.setCondition(resTradeDetails.getHouse().getCondition());
        }

    }

    @Override
    protected void setListener() {
        // Checks run in this order, and the first empty or invalid field shows its toast and stops
        // the rest. With neither an edit detail nor an import, only the import hint is shown.
        findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEdit || resImportHouse != null) {
                    if (TextUtils.isEmpty(mTurnOverSituation.getText().toString())) {
                        ToastUtils.showToast(mContext, "成交情况不能为空", Toast.LENGTH_SHORT);
                    } else if (TextUtils.isEmpty(mAllArea.getText().toString())) {
                        ToastUtils.showToast(mContext, "成交总面积不能为空", Toast.LENGTH_SHORT);
                    } else if (TextUtils.isEmpty(mTurnOverTime.getText().toString())) {
                        ToastUtils.showToast(mContext, "成交时间不能为空", Toast.LENGTH_SHORT);
                    } else if (mBeginTimeLong > 0 && mEndTimeLong > 0 && mBeginTimeLong > mEndTimeLong) {
                        ToastUtils.showToast(mContext, "合同结束时间必须大于合同开始时间", Toast.LENGTH_SHORT);
                    } else if (TextUtils.isEmpty(mFactoryStructure.getText().toString())) {
                        ToastUtils.showToast(mContext, "厂房结构不能为空", Toast.LENGTH_SHORT);
                    } else if (TextUtils.isEmpty(mFactoryUnitPrice.getText().toString())) {
                        ToastUtils.showToast(mContext, "厂房单价不能为空", Toast.LENGTH_SHORT);
                    } else if (TextUtils.isEmpty(mFactoryArea.getText().toString())) {
                        ToastUtils.showToast(mContext, "厂房面积不能为空", Toast.LENGTH_SHORT);
                    } else {
                        // The detail is passed even when it is null (new report), together with
                        // the filled bean.
                        setSaveData();
                        Bundle args = new Bundle();
                        args.putSerializable("customer_trade_details", resTradeDetails);
                        args.putSerializable("customer_trade_bean", tradeSave);
                        go(UploadReportNextFragment.class, args);
                    }
                } else {
                    ToastUtils.showToast(mContext, "请先通过盘源编号搜索盘源，导入盘源信息", Toast.LENGTH_SHORT);
                }
            }
        });
        // Opens the search. Its result comes back as an ImportDiscEvent, which is applied on the
        // next onResume.
        findViewById(R.id.ll_disc_no).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.onEvent(mContext, "Deal_report_properties_number");
                go(ImportDiscSearchFragment.class);
            }
        });
        // In edit mode a tap does nothing. Without an import it shows a hint, and only a new
        // report with an import opens the picker.
        mTurnOverSituation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 编辑时成交情况不可修改
                if (!isEdit && resImportHouse != null) {
                    Bundle args = new Bundle();
                    List<SelectItem> list = new ArrayList<>();
                    // The entry whose index equals the bean's current condition is preselected.
                    // Tag 62 routes the picker's answer to the matching case in onEventMainThread.
                    list.add(new SelectItem("本分行", 0, tradeSave.getCondition() == 0));
                    list.add(new SelectItem("合作", 1, tradeSave.getCondition() == 1));
                    args.putInt(SelectItemFragment.TAG, 62);
                    args.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) list);
                    args.putString("title", "成交情况");
                    go(SelectItemFragment.class, args);
                } else if (!isEdit) {
                    ToastUtils.showToast(mContext, "请先导入盘源信息", Toast.LENGTH_SHORT);
                }
            }
        });
        // Three cases: no source shows a hint, edit without import edits the detail's house, and
        // any import edits the imported house. The same split is used again when the tag 3 result
        // arrives.
        mFactoryStructure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isEdit && resImportHouse == null) {
                    ToastUtils.showToast(mContext, "请先导入盘源信息", Toast.LENGTH_SHORT);
                } else if (isEdit && resImportHouse == null) {
                    Bundle args = new Bundle();
                    List<SelectItem> list = new ArrayList<>();

                    // Indices are not in list order (5 sits between 2 and 3). The selection
                    // handler uses getIndex, not position, so the mapping stays correct.
                    list.add(new SelectItem("标准厂房", 0
                            , resTradeDetails.getHouse().getStructure() == 0));
                    list.add(new SelectItem("钢结构", 1
                            , resTradeDetails.getHouse().getStructure() == 1));
                    list.add(new SelectItem("独院含宿舍", 2
                            , resTradeDetails.getHouse().getStructure() == 2));
                    list.add(new SelectItem("独院不含宿舍", 5
                            , resTradeDetails.getHouse().getStructure() == 5));
                    list.add(new SelectItem("独栋", 3
                            , resTradeDetails.getHouse().getStructure() == 3));
                    list.add(new SelectItem("铁皮房", 4
                            , resTradeDetails.getHouse().getStructure() == 4));
                    args.putInt(SelectItemFragment.TAG, 3);
                    args.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) list);
                    args.putString("title", "结构");
                    go(SelectItemFragment.class, args);
                } else if (resImportHouse != null) {
                    Bundle args = new Bundle();
                    List<SelectItem> list = new ArrayList<>();

                    list.add(new SelectItem("标准厂房", 0
                            , resImportHouse.getStructure() == 0));
                    list.add(new SelectItem("钢结构", 1
                            , resImportHouse.getStructure() == 1));
                    list.add(new SelectItem("独院含宿舍", 2
                            , resImportHouse.getStructure() == 2));
                    list.add(new SelectItem("独院不含宿舍", 5
                            , resImportHouse.getStructure() == 5));
                    list.add(new SelectItem("独栋", 3
                            , resImportHouse.getStructure() == 3));
                    list.add(new SelectItem("铁皮房", 4
                            , resImportHouse.getStructure() == 4));
                    args.putInt(SelectItemFragment.TAG, 3);
                    args.putParcelableArrayList("list", (ArrayList<? extends Parcelable>) list);
                    args.putString("title", "结构");
                    go(SelectItemFragment.class, args);
                }
            }
        });
        // Allowed once a detail or an import exists. Each tap builds a new selector in diaLog,
        // replacing the earlier reference.
        mTurnOverTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEdit || resImportHouse != null) {
                    // The callback stores the raw value used for saving and for the begin/end
                    // check, and shows the formatted date.
                    diaLog = new TimeSelector(mContext, new TimeSelector.OnTimeSelectListener() {
                        @Override
                        public void handle(long time) {
                            mTurnOverTimeLong = time;
                            String s = DateUtil.formatDate(time);
                            mTurnOverTime.setText(s);
                        }
                    }, TimeSelector.STYLE.NO_LIMIT);
                    // Year-month-day mode; the dialog can be dismissed without choosing, which
                    // leaves the previous value unchanged.
                    diaLog.setMode(TimeSelector.MODE.YMD);
                    diaLog.setCancelable(true);
                    diaLog.show();
                } else {
                    ToastUtils.showToast(mContext, "请先导入盘源信息", Toast.LENGTH_SHORT);
                }
            }
        });
        // Same flow as the deal-time picker, writing mBeginTimeLong, which the next button
        // compares against the end time.
        mBeginTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEdit || resImportHouse != null) {
                    diaLog = new TimeSelector(mContext, new TimeSelector.OnTimeSelectListener() {
                        @Override
                        public void handle(long time) {
                            mBeginTimeLong = time;
                            String s = DateUtil.formatDate(time);
                            mBeginTime.setText(s);
                        }
                    }, TimeSelector.STYLE.NO_LIMIT);
                    diaLog.setMode(TimeSelector.MODE.YMD);
                    diaLog.setCancelable(true);
                    diaLog.show();
                } else {
                    ToastUtils.showToast(mContext, "请先导入盘源信息", Toast.LENGTH_SHORT);
                }
            }
        });
        // Same flow again, writing mEndTimeLong. A value that is never picked stays 0 and skips
        // the ordering check.
        mEndTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isEdit || resImportHouse != null) {
                    diaLog = new TimeSelector(mContext, new TimeSelector.OnTimeSelectListener() {
                        @Override
                        public void handle(long time) {
                            mEndTimeLong = time;
                            String s = DateUtil.formatDate(time);
                            mEndTime.setText(s);
                        }
                    }, TimeSelector.STYLE.NO_LIMIT);
                    diaLog.setMode(TimeSelector.MODE.YMD);
                    diaLog.setCancelable(true);
                    diaLog.show();
                } else {
                    ToastUtils.showToast(mContext, "请先导入盘源信息", Toast.LENGTH_SHORT);
                }
            }
        });
        // Registered only if isEdit is already false when this runs, so it relies on initData
        // having set the mode first.
        if(!isEdit) {
            findViewById(R.id.ll_parent).setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (resImportHouse == null) {
                        ToastUtils.showToast(mContext, "请先通过盘源编号搜索盘源，导入盘源信息", Toast.LENGTH_SHORT);
                    }
                    // Returning false leaves the touch unconsumed, so normal touch handling still
                    // happens after the hint.
                    return false;
                }
            });
        }
    }


    /**
     * super runs first so the base class handles the event before this fragment does.
     */
    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        if (event instanceof ImportDiscEvent) {
            // A later import replaces an earlier one. The form is filled from it on the next
            // resume, not here.
            resImportHouse = ((ImportDiscEvent) event).getBean();
            mImportPending = true;
        } else if (event instanceof CloseReportEvent) {
            // Closes the whole host activity, not only this fragment.
            getActivity().finish();
        } else if (event instanceof SelectItemEvent) {
            SelectItemEvent selectItemEvent = (SelectItemEvent) event;
            switch (selectItemEvent.getTag()) {
                // The structure picker's answer. The first selected item's index becomes the
                // structure and the label is refreshed from the bean's own text. The target bean
                // follows the same edit/import split as the click handler.
                case 3:
                    List<SelectItem> items = selectItemEvent.getItems();
                    if (items.size() > 0) {
                        if (isEdit && resImportHouse == null) {
                            resTradeDetails.getHouse().setStructure(items.get(0).getIndex());
                            mFactoryStructure.setText(resTradeDetails.getHouse().getStructureText());
                        } else if (resImportHouse != null) {
                            resImportHouse.setStructure(items.get(0).getIndex());
                            mFactoryStructure.setText(resImportHouse.getStructureText());
                        }

                    } else {
                        // An empty selection stores -1 and blanks the label. The next button then
                        // stops at the factory-structure check.
                        if (isEdit && resImportHouse == null) {
                            resTradeDetails.getHouse().setStructure(-1);
                            mFactoryStructure.setText("");
                        } else if (resImportHouse != null) {
                            resImportHouse.setStructure(-1);
                            mFactoryStructure.setText("");
                        }
                    }
                    break;
                // The condition picker's answer, stored straight in tradeSave. An empty selection
                // sets -1 and blank text, which fails the condition check on next.
                case 62:
                    List<SelectItem> items1 = selectItemEvent.getItems();
                    if (items1.size() > 0) {
                        tradeSave.setCondition(items1.get(0).getIndex());
                        mTurnOverSituation.setText(tradeSave.getConditionText());
                    } else {
                        tradeSave.setCondition(-1);
                        mTurnOverSituation.setText("");
                    }
                    break;
            }

        }
    }
}
