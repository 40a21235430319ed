/*
 * Second page of a listing-entry flow that edits a ResSearchDetail shared through BaseApplication.
 * onResume takes the shared record and fills the text and edit fields from it. Each selectable row
 * opens SelectItemFragment with a bundle holding its options and a numeric tag, and the matching
 * SelectItemEvent comes back through onEventMainThread, where that tag decides which record fields
 * to set. nextSetup copies typed values into the record, and it runs before the record is stored
 * back on the next button, on back and in onStop. Fee rows use a string code: "0" for the
 * government-standard option, "-1" or empty for unset, and anything else for a custom amount.
 */
package com.quanotor.partner.view.housing;

import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.quanotor.partner.R;
import com.quanotor.partner.base.BaseApplication;
import com.quanotor.partner.base.fragment.BaseFragment;
import com.quanotor.partner.base.fragment.SelectItemFragment;
import com.quanotor.partner.common_lib.ResSearchDetail;
import com.quanotor.partner.common_lib.SelectItem;
import com.quanotor.partner.common_lib.SelectWithItem;
import com.quanotor.partner.event.FinishEvent;
import com.quanotor.partner.event.SelectItemEvent;
import com.quanotor.partner.utils.ViewHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment keeps only view references and a reference to the record. The record's fields are
 * the source of truth for every label that initLayout renders.
 */
public class EnteringDiscFragmentTwo extends BaseFragment {
    /**
     * These are free-entry fields. nextSetup writes their contents into the record, and initLayout
     * restores them only when the record value is not empty.
     */
    protected EditText mEtSourceTotalElectricity;
    protected EditText mEtSourceManageFee;
    protected EditText mEtSourceHealthFee;
    protected EditText mEtSourceSecurityFee;
    protected EditText mEtSourceElevatorFee;
    protected EditText mEtSourceMinYears;
    protected EditText mEtSourceMaxYears;
    /**
     * These are read-only labels built from the record. Each one changes only through its picker
     * row, never by typing.
     */
    protected TextView mFireStatus;
    protected TextView mElevator;
    protected TextView mElecFee;
    protected TextView mWatherFee;
    protected TextView mPayWay;
    protected TextView mDormitoryRent;
    protected TextView mAddRent;

    /**
     * This is the shared record being edited. It is assigned in onResume, so every click handler
     * and nextSetup depend on onResume having run first.
     */
    private ResSearchDetail mDiscSource;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_entering_disc_two;
    }

    /**
     * Views are looked up once here. The three section headings are made bold through their paint
     * rather than through the layout.
     */
    @Override
    protected void initView() {
        ((TextView) findViewById(R.id.tv_disc_entering_mating)).getPaint().setFakeBoldText(true);
        ((TextView) findViewById(R.id.tv_disc_entering_rent_condition)).getPaint().setFakeBoldText(true);
        ((TextView) findViewById(R.id.tv_disc_entering_other_cost)).getPaint().setFakeBoldText(true);
        mEtSourceTotalElectricity = (EditText) findViewById(R.id.et_entering_total_electricity);
        mEtSourceManageFee = (EditText) findViewById(R.id.et_entering_manage_fee);
        mEtSourceHealthFee = (EditText) findViewById(R.id.et_entering_health_fee);
        mEtSourceSecurityFee = (EditText) findViewById(R.id.et_entering_security_fee);
        mEtSourceElevatorFee = (EditText) findViewById(R.id.et_entering_elevator_fee);
        mEtSourceMinYears = (EditText) findViewById(R.id.et_entering_min_years);
        mEtSourceMaxYears = (EditText) findViewById(R.id.et_entering_max_years);
        mFireStatus = (TextView) findViewById(R.id.tv_disc_entering_fire_control);
        mDormitoryRent = (TextView) findViewById(R.id.tv_disc_entering_dormitory_rent);
        mAddRent = (TextView) findViewById(R.id.tv_disc_entering_add_rent);
        mElevator = (TextView) findViewById(R.id.tv_disc_entering_elevator);
        mElecFee = (TextView) findViewById(R.id.tv_disc_entering_power_rate);
        mWatherFee = (TextView) findViewById(R.id.tv_disc_entering_water_rate);
        mPayWay = (TextView) findViewById(R.id.tv_disc_entering_pay_way);
    }

    @Override
    protected void initData(Bundle state) {
        setTitle(R.string.disc_entering);
        // Keeps the keyboard hidden when the page opens, and pans the window instead of resizing
        // it when an edit field takes focus.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    protected void setListener() {
        // Fire-control picker, tag 10, with three fixed options indexed 0 to 2. The option
        // matching the record's current fire status is pre-marked, and a status outside 0 to 2,
        // such as -1, marks none.
        findViewById(R.id.ll_disc_entering_fire_control).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                ArrayList<SelectItem> itemList = new ArrayList<>();
                itemList.add(new SelectItem("无", 0, mDiscSource.getFireStatus() == 0 ? true : false));
                itemList.add(new SelectItem("主体消防", 1, mDiscSource.getFireStatus() == 1 ? true : false));
                itemList.add(new SelectItem("喷淋消防", 2, mDiscSource.getFireStatus() == 2 ? true : false));

                // The tag comes back in SelectItemEvent and selects case 10 in onEventMainThread,
                // so each tag sent here must match its case there.
                bundle.putInt(SelectItemFragment.TAG, 10);
                bundle.putParcelableArrayList("list", itemList);
                bundle.putString("title", "消防");
                go(SelectItemFragment.class, bundle);
            }
        });
        // Dormitory-rent editor, tag 11. It sends two items, each wrapping one decimal input
        // prefilled from the record: room rent first, area rent second. Case 11 reads them back by
        // that position.
        findViewById(R.id.ll_disc_entering_dormitory_rent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                ArrayList<SelectItem> itemList = new ArrayList<>();
                //宿舍租金
                ArrayList<SelectWithItem> dormitoryRent = new ArrayList<>();
                dormitoryRent.add(new SelectWithItem(mDiscSource.getRoomRent(),
                        getString(R.string.company_room), InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER, 7));
                ArrayList<SelectWithItem> dormitoryRent1 = new ArrayList<>();
                dormitoryRent1.add(new SelectWithItem(mDiscSource.getAreaRent(),
                        getString(R.string.company_area), InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER, 7));
                itemList.add(new SelectItem("", dormitoryRent));
                itemList.add(new SelectItem("", dormitoryRent1));

                bundle.putInt(SelectItemFragment.TAG, 11);
                bundle.putBoolean("flag", true);
                bundle.putBoolean("input_mutex", true);
                bundle.putParcelableArrayList("list", itemList);
                bundle.putString("title", "宿舍租金");
                go(SelectItemFragment.class, bundle);
            }
        });
        // Rent-increase editor, tag 12. The first item holds the year interval and the second
        // holds the increase amount, both prefilled from the record. Case 12 reads them back in
        // the same order.
        findViewById(R.id.ll_disc_entering_add_rent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                ArrayList<SelectItem> itemList = new ArrayList<>();
                //递增租金
                ArrayList<SelectWithItem> addRent = new ArrayList<>();
                addRent.add(new SelectWithItem(mDiscSource.getIncrYear(),
                        getString(R.string.disc_entering_year),
                        InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER, 3));
                ArrayList<SelectWithItem> addRent1 = new ArrayList<>();
                addRent1.add(new SelectWithItem(mDiscSource.getIncrDegree(),
                        getString(R.string.disc_entering_price_rate),
                        InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER, 4));
                itemList.add(new SelectItem("每", addRent));
                itemList.add(new SelectItem("递增", addRent1));

                bundle.putInt(SelectItemFragment.TAG, 12);
                bundle.putBoolean("flag", true);
                bundle.putParcelableArrayList("list", itemList);
                bundle.putString("title", "递增税金");
                go(SelectItemFragment.class, bundle);
            }
        });
        // Elevator picker, tag 13. Only the first option carries inputs: elevator count (whole
        // numbers only) and then load (decimal allowed). Case 13 reads these back as positions 0
        // and 1.
        findViewById(R.id.ll_disc_entering_elevator).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                ArrayList<SelectItem> itemList = new ArrayList<>();
                //电梯
                ArrayList<SelectWithItem> elevator = new ArrayList<>();
                elevator.add(new SelectWithItem(mDiscSource.getElevator(),
                        mContext.getString(R.string.disc_entering_part), InputType.TYPE_CLASS_NUMBER, 3));
                elevator.add(new SelectWithItem(mDiscSource.getElevatorWeight(),
                        mContext.getString(R.string.disc_entering_ton), InputType.TYPE_NUMBER_FLAG_DECIMAL |
                        InputType.TYPE_CLASS_NUMBER, 3));
                // The option with inputs has index 1 and is marked when the stored elevator status
                // is 1. The option without inputs has index 0 and is marked when the status is 0.
                // A status of -1 marks neither.
                itemList.add(new SelectItem("有", 1, mDiscSource.getElevatorStatus() == 1, elevator));
                itemList.add(new SelectItem("无", 0, mDiscSource.getElevatorStatus() == 0));

                bundle.putInt(SelectItemFragment.TAG, 13);
                bundle.putBoolean("hasInput", true);
                bundle.putParcelableArrayList("list", itemList);
                bundle.putString("title", "电梯");
                go(SelectItemFragment.class, bundle);
            }
        });
        findViewById(R.id.ll_disc_entering_power_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                ArrayList<SelectItem> itemList = new ArrayList<>();
                //电费
                ArrayList<SelectWithItem> powerRate = new ArrayList<>();
                // The custom amount is prefilled only when the stored fee is a real value. For "0"
                // or "-1" the box starts empty. For example, stored "1.2" prefills 1.2, while
                // stored "0" prefills nothing.
                powerRate.add(new SelectWithItem(TextUtils.equals(mDiscSource.getElecFee(), "0")
                        || TextUtils.equals(mDiscSource.getElecFee(), "-1") ?
                        "" : mDiscSource.getElecFee(), mContext.getString(R.string.disc_entering_price_in_limit_elect),
                        InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER, 3));

                // The custom option starts selected only when the stored value is non-empty and
                // neither "0" nor "-1". The government option below starts selected only for "0".
                // For an empty value or "-1", neither option is marked.
                itemList.add(new SelectItem("自定义", 1, (!TextUtils.isEmpty(mDiscSource.getElecFee()) && !TextUtils.equals(mDiscSource.getElecFee(), "0")
                        && !TextUtils.equals(mDiscSource.getElecFee(), "-1")) ?
                        true : false, powerRate));
                itemList.add(new SelectItem("政府标准", 0, TextUtils.equals(mDiscSource.getElecFee(), "0") ? true : false));

                bundle.putInt(SelectItemFragment.TAG, 14);
                bundle.putBoolean("hasInput", true);
                bundle.putParcelableArrayList("list", itemList);
                bundle.putString("title", "电费");
                go(SelectItemFragment.class, bundle);
            }
        });
        // Water-fee picker, tag 15. It follows the same scheme as the power-rate picker, with the
        // same handling of "0" and "-1" for the stored fee.
        findViewById(R.id.ll_disc_entering_water_rate).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                ArrayList<SelectItem> itemList = new ArrayList<>();
                //水费
                ArrayList<SelectWithItem> waterRate = new ArrayList<>();
                waterRate.add(new SelectWithItem(TextUtils.equals(mDiscSource.getWaterFee(), "0")
                        || TextUtils.equals(mDiscSource.getWaterFee(), "-1") ?
                        "" : mDiscSource.getWaterFee(), mContext.getString(R.string.disc_entering_price_in_limit_water),
                        InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_CLASS_NUMBER, 3));

                itemList.add(new SelectItem("自定义", 1, (!TextUtils.isEmpty(mDiscSource.getWaterFee())
                        && !TextUtils.equals(mDiscSource.getWaterFee(), "0")
                        && !TextUtils.equals(mDiscSource.getWaterFee(), "-1")) ? true : false,
                        waterRate));
                itemList.add(new SelectItem("政府标准", 0, TextUtils.equals(mDiscSource.getWaterFee(), "0") ? true : false));

                bundle.putInt(SelectItemFragment.TAG, 15);
                bundle.putBoolean("hasInput", true);
                bundle.putParcelableArrayList("list", itemList);
                bundle.putString("title", "水费");
                go(SelectItemFragment.class, bundle);
            }
        });
        // Deposit-method picker, tag 16. It has two fixed options at indices 0 and 1, plus an
        // index-2 option carrying one free-text input prefilled with the stored deposit info.
        findViewById(R.id.ll_disc_entering_pay_way).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                ArrayList<SelectItem> itemList = new ArrayList<>();
                itemList.add(new SelectItem("押二付一", 0, mDiscSource.getDepositType() == 0 ? true : false));
                itemList.add(new SelectItem("押一付一", 1, mDiscSource.getDepositType() == 1 ? true : false));
                ArrayList<SelectWithItem> others = new ArrayList<>();
                // Unlike the numeric inputs on this page, this input gets an empty unit and no
                // input type.
                others.add(new SelectWithItem(mDiscSource.getDepositInfo(), "", 20));
                itemList.add(new SelectItem("其他", 2, mDiscSource.getDepositType() == 2 ? true : false,
                        others));

                bundle.putBoolean("hasOther", true);
                bundle.putInt(SelectItemFragment.TAG, 16);
                bundle.putParcelableArrayList("list", itemList);
                bundle.putString("title", "押付方式");
                go(SelectItemFragment.class, bundle);
            }
        });
        // The typed inputs must be copied into the record before it is stored, or the next step
        // would see stale values.
        findViewById(R.id.tv_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                analytics.track(mContext, "Add_second_step");
                nextSetup();
                // The record is stored back after nextSetup so that the next step reads the
                // updated values from BaseApplication.
                BaseApplication.instance.setSearchDetail(mDiscSource);
                go(EnteringDiscFragmentThree.class);

            }
        });

        // Back uses the same save order as the next button, then closes the whole activity instead
        // of moving on.
        setBackToDo(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nextSetup();
                BaseApplication.instance.setSearchDetail(mDiscSource);
                getActivity().finish();
            }
        });
    }

    /**
     * Re-reads the shared record on every resume and redraws all views from it, so stored changes
     * show up when this page comes back to the front.
     */
    @Override
    public void onResume() {
        super.onResume();
        mDiscSource = BaseApplication.instance.getSearchDetail();
        initLayout();
    }

    /**
     * Saving here keeps typed values even when the page is left without using the next or back
     * button.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    public void onStop() {
        super.onStop();
        nextSetup();
        BaseApplication.instance.setSearchDetail(mDiscSource);
    }

    /**
     * Renders the record into the views. Empty record values leave the matching edit fields as
     * they are instead of clearing them.
     */
    private void initLayout() {
        mFireStatus.setText(mDiscSource.getFireStatusText());
        // Builds the elevator summary in this order: status text, the elevator word (only when a
        // status text exists), count plus unit and a space, then load plus unit. For example, with
        // a status, count "2" and load "1.5", the result is status + "电梯" + "2" + part unit + " "
        // + "1.5" + ton unit.
        StringBuffer buffer = new StringBuffer();
        buffer.append(mDiscSource.getElevatorStatusText());
        if (!TextUtils.isEmpty(mDiscSource.getElevatorStatusText())) {
            buffer.append("电梯");
        }
        if (!TextUtils.isEmpty(mDiscSource.getElevator())) {
            buffer.append(mDiscSource.getElevator());
            buffer.append(getString(R.string.disc_entering_part));
            buffer.append(" ");
        }
        if (!TextUtils.isEmpty(mDiscSource.getElevatorWeight())) {
            buffer.append(mDiscSource.getElevatorWeight());
            buffer.append(getString(R.string.disc_entering_ton));
        }
        mElevator.setText(buffer.toString());
        // Empty or "-1" shows nothing, "0" shows the government-standard label, and any other
        // value is shown with the unit string appended.
        if (!TextUtils.isEmpty(mDiscSource.getElecFee()) && !TextUtils.equals(mDiscSource.getElecFee(), "-1")) {
            if (TextUtils.equals(mDiscSource.getElecFee(), "0")) {
                mElecFee.setText(getString(R.string.disc_entering_government_standard));
            } else
                mElecFee.setText(mDiscSource.getElecFee() + getString(R.string.disc_entering_price_in_limit_elect));
        } else mElecFee.setText("");
        // The water label follows the same empty, "-1" and "0" rules as the power label above.
        if (!TextUtils.isEmpty(mDiscSource.getWaterFee()) && !TextUtils.equals(mDiscSource.getWaterFee(), "-1")) {
            if (TextUtils.equals(mDiscSource.getWaterFee(), "0")) {
                mWatherFee.setText(getString(R.string.disc_entering_government_standard));
            } else {
                mWatherFee.setText(mDiscSource.getWaterFee() + getString(R.string.disc_entering_price_in_limit_water));
            }
        } else mWatherFee.setText("");

        // A lease/sale value of 1 hides the rent-condition section. Any other value shows it and
        // fills in the rent, increase, deposit and term fields.
        if (mDiscSource.getLeaseSale() != 1) {
            findViewById(R.id.ll_disc_entering_rent_condition).setVisibility(View.VISIBLE);
            // Room rent and area rent are joined back to back, each followed by its unit.
            // Whichever value is empty is skipped.
            StringBuffer dormitoryRent = new StringBuffer();
            if (!TextUtils.isEmpty(mDiscSource.getRoomRent())) {
                dormitoryRent.append(mDiscSource.getRoomRent())
                        .append(getString(R.string.company_room));
            }
            if (!TextUtils.isEmpty(mDiscSource.getAreaRent())) {
                dormitoryRent.append(mDiscSource.getAreaRent())
                        .append(getString(R.string.company_area));
            }
            mDormitoryRent.setText(dormitoryRent.toString());
            StringBuffer addRent = new StringBuffer();
            if (!TextUtils.isEmpty(mDiscSource.getIncrYear())) {
                addRent.append(mDiscSource.getIncrYear())
                        .append(getString(R.string.disc_entering_year));
            }
            if (!TextUtils.isEmpty(mDiscSource.getIncrDegree())) {
                addRent.append(mDiscSource.getIncrDegree())
                        .append(getString(R.string.disc_entering_price_rate));
            }
            mAddRent.setText(addRent.toString());
            // For the "其他" deposit type, the label shows the free-text deposit info. For any other
            // type, it shows the type's own text.
            mPayWay.setText(TextUtils.equals("其他", mDiscSource.getDepositTypeText()) ?
                    mDiscSource.getDepositInfo() : mDiscSource.getDepositTypeText());
            // The minimum and maximum years fields are filled only while the rent section is
            // visible. This matches nextSetup, which saves them only in that case.
            ViewHelper.setTextIfNotEmpty(mDiscSource.getMinYears(), mEtSourceMinYears);
            ViewHelper.setTextIfNotEmpty(mDiscSource.getMaxYears(), mEtSourceMaxYears);
        } else {
            findViewById(R.id.ll_disc_entering_rent_condition).setVisibility(View.GONE);
        }

        // The fee and electricity inputs are filled for every lease/sale value, because nextSetup
        // always saves them.
        ViewHelper.setTextIfNotEmpty(mDiscSource.getTotalElectricity(), mEtSourceTotalElectricity);
        ViewHelper.setTextIfNotEmpty(mDiscSource.getManageFee(), mEtSourceManageFee);
        ViewHelper.setTextIfNotEmpty(mDiscSource.getHealthFee(), mEtSourceHealthFee);
        ViewHelper.setTextIfNotEmpty(mDiscSource.getSecurityFee(), mEtSourceSecurityFee);
        ViewHelper.setTextIfNotEmpty(mDiscSource.getElevatorFee(), mEtSourceElevatorFee);
    }

    /**
     * Copies the edit fields into the record using property-name keys. Each key string must match
     * what ViewHelper.setSearchDetailField expects for that field.
     */
    @SuppressWarnings("ConstantConditions")
    private void nextSetup() {

        ViewHelper.setSearchDetailField(mDiscSource, "totalElectricity", mEtSourceTotalElectricity);
        ViewHelper.setSearchDetailField(mDiscSource, "manageFee", mEtSourceManageFee);
        ViewHelper.setSearchDetailField(mDiscSource, "healthFee", mEtSourceHealthFee);
        ViewHelper.setSearchDetailField(mDiscSource, "securityFee", mEtSourceSecurityFee);
        ViewHelper.setSearchDetailField(mDiscSource, "elevatorFee", mEtSourceElevatorFee);

        // When the rent section is hidden (lease/sale 1), its stored values are cleared instead of
        // read, and deposit type goes back to -1. This way, values entered before the switch do
        // not stay in the record.
        if (mDiscSource.getLeaseSale() != 1) {
            ViewHelper.setSearchDetailField(mDiscSource, "minYears", mEtSourceMinYears);
            ViewHelper.setSearchDetailField(mDiscSource, "maxYears", mEtSourceMaxYears);
        } else {
            mDiscSource.setRoomRent("");
            mDiscSource.setAreaRent("");
            mDiscSource.setDepositType(-1);
            mDiscSource.setDepositInfo("");
            mDiscSource.setMinYears("");
            mDiscSource.setMaxYears("");
            mDiscSource.setIncrYear("");
            mDiscSource.setIncrDegree("");
        }
    }

    /**
     * Picker results arrive here. The tag identifies which picker sent them. An empty item list
     * resets the field, except in the two rent editors, which leave the old values unchanged.
     */
    @Override
    public void onEventMainThread(Object event) {
        super.onEventMainThread(event);
        // Closes the hosting activity without saving here. onStop still runs afterwards and saves
        // the inputs.
        if (event instanceof FinishEvent) {
            getActivity().finish();
        } else if (event instanceof SelectItemEvent) {
            SelectItemEvent eventItem = (SelectItemEvent) event;
            switch (eventItem.getTag()) {
                case 10:
                    // Only the first returned item is used, and its index becomes the fire status.
                    // An empty result stores -1.
                    List<SelectItem> fireStatus = eventItem.getItems();
                    if (fireStatus.size() > 0) {
                        mDiscSource.setFireStatus(fireStatus.get(0).getIndex());
                    } else {
                        mDiscSource.setFireStatus(-1);
                    }
                    break;
                case 11:
                    // A non-empty result is assumed to hold both items in the order they were
                    // sent, each with one input. An empty result keeps the old rents.
                    List<SelectItem> dormitoryRent = eventItem.getItems();
                    if (dormitoryRent.size() > 0) {
                        String dormitoryRentRoom = dormitoryRent.get(0).getWithItems().get(0).getNum();
                        String dormitoryRentArea = dormitoryRent.get(1).getWithItems().get(0).getNum();

                        mDiscSource.setRoomRent(dormitoryRentRoom);
                        mDiscSource.setAreaRent(dormitoryRentArea);
                    }
                    break;
                case 12:
                    // Like case 11, this reads the year interval from item 0 and the increase
                    // amount from item 1. An empty result keeps the old values.
                    List<SelectItem> addRent = eventItem.getItems();
                    if (addRent.size() > 0) {
                        String addRentYear = addRent.get(0).getWithItems().get(0).getNum();
                        String addRentDegree = addRent.get(1).getWithItems().get(0).getNum();
                        mDiscSource.setIncrYear(addRentYear);
                        mDiscSource.setIncrDegree(addRentDegree);
                    }
                    break;
                case 13:
                    // The status comes from the first item's index. Inputs exist only on the
                    // index-1 option, so a null input list clears count and load.
                    List<SelectItem> elevatorSelect = eventItem.getItems();
                    if (elevatorSelect.size() > 0) {
                        mDiscSource.setElevatorStatus(elevatorSelect.get(0).getIndex());
                        if (elevatorSelect.get(0).getWithItems() != null) {
                            String elevatorSelectPart = elevatorSelect.get(0).getWithItems().get(0).getNum();
                            String elevatorSelectTon = elevatorSelect.get(0).getWithItems().get(1).getNum();
                            mDiscSource.setElevator(elevatorSelectPart);
                            mDiscSource.setElevatorWeight(elevatorSelectTon);
                        } else {
                            mDiscSource.setElevator("");
                            mDiscSource.setElevatorWeight("");
                        }
                    } else {
                        mDiscSource.setElevatorStatus(-1);
                        mDiscSource.setElevator("");
                        mDiscSource.setElevatorWeight("");
                    }
                    break;
                case 14:
                    // Index 0 stores "0" for the government standard. Index 1 stores the typed
                    // amount, or "-1" if it was left blank. An empty result also stores "-1",
                    // which initLayout shows as an empty label. Any other index leaves the fee
                    // unchanged.
                    List<SelectItem> powerRateSelect = eventItem.getItems();
                    if (powerRateSelect.size() > 0) {
                        switch (powerRateSelect.get(0).getIndex()) {
                            case 0:
                                mDiscSource.setElecFee("0");
                                break;
                            case 1:
                                String powerSelectLimitElect = powerRateSelect.get(0).getWithItems().get(0).getNum();
                                if (TextUtils.isEmpty(powerSelectLimitElect)) {
                                    mDiscSource.setElecFee("-1");
                                } else mDiscSource.setElecFee(powerSelectLimitElect);
                                break;
                            default:
                                break;
                        }
                    } else mDiscSource.setElecFee("-1");
                    break;
                case 15:
                    // Applies the same encoding as case 14, but to the water fee.
                    List<SelectItem> waterRate = eventItem.getItems();
                    if (waterRate.size() > 0) {
                        switch (waterRate.get(0).getIndex()) {
                            case 0:
                                mDiscSource.setWaterFee("0");
                                break;
                            case 1:
                                String waterRateLimitWater = waterRate.get(0).getWithItems().get(0).getNum();
                                if (TextUtils.isEmpty(waterRateLimitWater)) {
                                    mDiscSource.setWaterFee("-1");
                                } else mDiscSource.setWaterFee(waterRateLimitWater);
                                break;
                            default:
                                break;
                        }
                    } else mDiscSource.setWaterFee("-1");
                    break;
                case 16:
                    // The deposit info is kept only for index 2, the option with the free-text
                    // input. Other choices clear it, and an empty result resets the type to -1 as
                    // well.
                    List<SelectItem> payWay = eventItem.getItems();
                    if (payWay.size() > 0) {
                        mDiscSource.setDepositType(payWay.get(0).getIndex());
                        if (payWay.get(0).getIndex() == 2) {
                            mDiscSource.setDepositInfo(payWay.get(0).getWithItems().get(0).getNum());
                        } else mDiscSource.setDepositInfo("");
                    } else {
                        mDiscSource.setDepositType(-1);
                        mDiscSource.setDepositInfo("");
                    }

                    break;
                default:
                    break;
            }
        }
    }
}
