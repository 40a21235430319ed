/*
 * Edits the find-factory reason held in a customer detail passed in the arguments. The detail
 * carries a due date and a reason type: 0 for a new factory, 1 for moving factory, -1 for none
 * chosen. The moving-factory fields (reason, original address, area) are shown only for type 1.
 * The time selector reports through handle, which writes the due time into the detail. The two
 * option views toggle reasonType and visibility. Submit copies the text fields only for type 1,
 * posts the detail on EventBus and finishes.
 */
package com.quanotor.partner.view.customer;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.common_lib.ResultCustomerDetails;
import com.quanotor.partner.http.format.DateUtil;
import com.quanotor.partner.widget.timeselector.TimeSelector;

import org.greenrobot.eventbus.EventBus;

/**
 * 找厂原因碎片
 */
public class FindFactoryReasonFragment extends BaseFragment implements TimeSelector.OnTimeSelectListener {

    private TextView mDeliveryTime;
    private TextView mSubmit;
    /**
     * Due time in milliseconds, while the detail stores it in seconds.
     */
    private long time;
    private TimeSelector timeSelector;
    private TextView mNewFactory;
    private TextView mMoveFactory;
    /**
     * The object that every handler changes and that submit posts. It is created empty when no
     * detail was passed.
     */
    private ResultCustomerDetails mDetail;
    private LinearLayout mMoveFactoryLayout;
    private EditText mEtMoveReason;
    private EditText mEtFactoryAddress;
    private EditText mTvFactoryAddressSize;
    private View mNewFactoryCheck;
    private View mMoveFactoryCheck;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find_factory_reason;
    }

    @Override
    protected void initView() {
        mDeliveryTime = (TextView) findViewById(R.id.tv_delivery_time);
        mSubmit = (TextView) findViewById(R.id.tv_submit);
        mNewFactory = (TextView) findViewById(R.id.new_factory);
        mMoveFactory = (TextView) findViewById(R.id.move_factory);
        mEtMoveReason = (EditText) findViewById(R.id.tv_move_reason);
        mEtFactoryAddress = (EditText) findViewById(R.id.tv_original_factory_address);
        mTvFactoryAddressSize = (EditText) findViewById(R.id.tv_original_factory_address_size);
        mMoveFactoryLayout = (LinearLayout) findViewById(R.id.move_factory_layout);
        mNewFactoryCheck = findViewById(R.id.iv_select_check_new_factory);
        mMoveFactoryCheck = findViewById(R.id.iv_select_check_move_factory);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        setTitle("找厂原因");
        // Requires the arguments bundle to be set, or getArguments() returns null and this throws.
        // The detail under find_factory_detail may itself be absent.
        mDetail = (ResultCustomerDetails) getArguments().getSerializable("find_factory_detail");
        if (mDetail == null) {
            mDetail = new ResultCustomerDetails();
        }
        // Seconds are converted to milliseconds, e.g. 90 s becomes 90,000 ms. The L literal makes
        // the product a long even if the getter returns an int.
        time = mDetail.getDueTime() * 1000L;
        // A due time of zero leaves the date text as the layout set it.
        if (time > 0) {
            mDeliveryTime.setText(DateUtil.formatSlashDate(time));
        }
        timeSelector = new TimeSelector(mContext, this, TimeSelector.STYLE.NO_LIMIT);
        int type = mDetail.getReasonType();
        // The moving section starts hidden. Any reason type other than 0 or 1 shows neither option
        // as selected.
        mMoveFactoryLayout.setVisibility(View.GONE);
        if (type == 0) {
            mNewFactory.setTextColor(getResources().getColor(R.color.app_color_red));
            mNewFactoryCheck.setVisibility(View.VISIBLE);
        } else if (type == 1) {
            mMoveFactoryLayout.setVisibility(View.VISIBLE);
            mMoveFactory.setTextColor(getResources().getColor(R.color.app_color_red));
            mMoveFactoryCheck.setVisibility(View.VISIBLE);
            mEtMoveReason.setText(mDetail.getReason());
            mEtFactoryAddress.setText(mDetail.getOriginAddr());
            mTvFactoryAddressSize.setText(mDetail.getOriginArea());
        }
    }

    @Override
    protected void setListener() {
        //时间选择器
        findViewById(R.id.ll_delivery_time).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The picker only asks for year, month and day.
                timeSelector.setMode(TimeSelector.MODE.YMD);
                timeSelector.setCancelable(true);
                timeSelector.show();
            }
        });

        //提交监听
        mSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only type 1 copies the text fields. For types 0 and -1, the reason and address
                // values already on mDetail are posted unchanged.
                if (mDetail.getReasonType() == 1) {
                    String moveReason = mEtMoveReason.getText().toString().trim();
                    String factoryAddress = mEtFactoryAddress.getText().toString().trim();
                    String factoryAddressSize = mTvFactoryAddressSize.getText().toString().trim();
                    mDetail.setReason(moveReason);
                    mDetail.setOriginAddr(factoryAddress);
                    mDetail.setOriginArea(factoryAddressSize);
                }
                // A plain post reaches only subscribers registered at this moment, so the
                // receiving screen must already be listening.
                EventBus.getDefault().post(mDetail);
                getActivity().finish();
            }
        });
        //搬厂监听
        mMoveFactory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the selected moving option clears it to -1. Tapping it otherwise selects
                // it, reveals its fields and deselects the new-factory option.
                if (mDetail.getReasonType() == 1) {
                    mMoveFactoryLayout.setVisibility(View.GONE);
                    mMoveFactory.setTextColor(getResources().getColor(R.color.text_color_2));
                    mMoveFactoryCheck.setVisibility(View.GONE);
                    mDetail.setReasonType(-1);
                } else {
                    mMoveFactoryLayout.setVisibility(View.VISIBLE);
                    mNewFactory.setTextColor(getResources().getColor(R.color.text_color_2));
                    mNewFactoryCheck.setVisibility(View.GONE);
                    mMoveFactory.setTextColor(getResources().getColor(R.color.app_color_red));
                    mMoveFactoryCheck.setVisibility(View.VISIBLE);
                    mDetail.setReasonType(1);
                }
            }
        });
        //新建厂监听
        mNewFactory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Mirrors the moving option: a second tap clears the choice to -1, and a first tap
                // hides the moving fields.
                if (mDetail.getReasonType() == 0) {
                    mDetail.setReasonType(-1);
                    mNewFactory.setTextColor(getResources().getColor(R.color.text_color_2));
                    mNewFactoryCheck.setVisibility(View.GONE);
                } else {
                    mMoveFactoryLayout.setVisibility(View.GONE);
                    mMoveFactory.setTextColor(getResources().getColor(R.color.text_color_2));
                    mMoveFactoryCheck.setVisibility(View.GONE);
                    mNewFactory.setTextColor(getResources().getColor(R.color.app_color_red));
                    mNewFactoryCheck.setVisibility(View.VISIBLE);
                    mDetail.setReasonType(0);
                }
            }
        });
    }

    @Override
    public void handle(long time) {
        this.time = time;
        // The picker gives milliseconds and the detail stores seconds. Integer division truncates,
        // so 90,500 ms is stored as 90 s.
        mDetail.setDueTime(this.time / 1000);
        mDeliveryTime.setText(DateUtil.formatSlashDate(time));
    }
}
